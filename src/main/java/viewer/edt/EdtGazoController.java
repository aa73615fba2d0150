/*
 * Builds the image-primitive editor that matches an editing mode and stores it in the inherited
 * zukeiEditor field. Single-primitive modes and area modes each map to their own editor class, and
 * every editor is built on the shared draw panel from EgnStaticDrawParameter.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtGazoController extends EdtAbstractZukeiController {
	
	/**
	 * 処理モードから画像エディタを生成
	 */
	@Override
	public void createZukeiEditor(int shoriMode,int layerKind){
		// With no default branch, any mode not listed leaves zukeiEditor as it was.
		switch(shoriMode){
			case EdtEditorController.EDIT_MODE_ADD:
				zukeiEditor = new EdtGazoAddEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_DELETE:
				zukeiEditor = new EdtGazoDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_MOVE:
				zukeiEditor = new EdtGazoMoveEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_COPY:
				zukeiEditor = new EdtGazoCopyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_ROTATE:
				zukeiEditor = new EdtGazoRotateEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_EXPAND:
				zukeiEditor = new EdtGazoExpandEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			// 領域の場合
			case EdtEditorController.EDIT_MODE_AREA_DELETE:
				zukeiEditor = new EdtGazoAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_MOVE:
				zukeiEditor = new EdtGazoAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_COPY:
				zukeiEditor = new EdtGazoAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_ROTATE:
				// Area rotation uses the editor that previews the turn with the images themselves.
				zukeiEditor = new EdtGazoAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_EXPAND:
				zukeiEditor = new EdtGazoAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
		}
	}
}
