/*
 * Creates the point-data editor that matches an edit mode and stores it in the inherited
 * zukeiEditor field; every editor is built on the shared draw panel from EgnStaticDrawParameter.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * 点の編集コントローラ
 *
 */

public class EdtPointController extends EdtAbstractZukeiController {

	/**
	 * 処理モードに応じた図形エディタを生成
	 */
	@Override
	public void createZukeiEditor(int shoriMode, int layerKind) {
		// A mode with no matching case leaves zukeiEditor holding whatever editor it had before.
		switch (shoriMode) {
		// Add mode also changes the surrounding layout: the lower-left tabbed pane shows tab index
		// 1 and the lower split pane divider is set to 0.2.
		case EdtEditorController.EDIT_MODE_ADD:
			//作図要素の追加
			zukeiEditor = new EdtPointAddEditor(EgnStaticDrawParameter.getDrawPanel());
        	// The selection is only changed when a different tab is showing.
        	if (EgnStaticDrawParameter.getUnderLeftJTabbedPane().getSelectedIndex() != 1) {
        		//下左側のタブを作図パーツに切替
        		EgnStaticDrawParameter.getUnderLeftJTabbedPane().setSelectedIndex(1);
            }
    		//エディタ領域の分割比率設定
    		EgnStaticDrawParameter.getUnderSplitPane().setDividerLocation(0.2);

			break;
		case EdtEditorController.EDIT_MODE_DELETE:
			//作図要素の削除
			zukeiEditor = new EdtPointDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_MOVE:
			//作図要素の移動
			zukeiEditor = new EdtPointMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_COPY:
			//作図要素のコピー
			zukeiEditor = new EdtPointCopyEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_MODIFY:
			//作図要素の修正
			zukeiEditor = new EdtPointModifyEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
	
		case EdtEditorController.EDIT_MODE_AREA_DELETE:
			//エリア選択による作図要素の削除
			zukeiEditor = new EdtPointAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_MOVE:
			//エリア選択による作図要素の移動
			zukeiEditor = new EdtPointAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_COPY:
			//エリア選択による作図要素のコピー
			zukeiEditor = new EdtPointAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
			
		// Rotate and expand appear only as area modes in this switch, with no single-element
		// cases.
		case EdtEditorController.EDIT_MODE_AREA_ROTATE:
			//エリア選択による回転
			zukeiEditor = new EdtPointAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_EXPAND:
			//エリア選択による拡大・縮小
			zukeiEditor = new EdtPointAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		}
	}
}
