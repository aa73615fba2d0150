/*
 * Picks the sticky-note (fusenshi) editor that matches an edit mode and stores it in the inherited
 * zukeiEditor field. Each editor is built on the shared draw panel from EgnStaticDrawParameter.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * ＜概要＞<br>
 * 　付箋の編集処理コントロールクラス.
 * 編集処理モードに応じた付箋用の編集クラスを作成する。<br>
 */
public class EdtFusenshiController extends EdtAbstractZukeiController {

	
	/**
	 * 編集処理モードに応じた編集図形クラスを作成する
	 * @param shoriMode: 編集処理モード
	 * @param layerKind: レイヤ種別（本クラスでは使用しない）
	 * */
	@Override
	public void createZukeiEditor(int shoriMode, int layerKind) {
		// Only shoriMode selects the editor. layerKind is ignored, and a mode matching none of the
		// nine cases leaves zukeiEditor unchanged.
		switch (shoriMode) {
			case EdtEditorController.EDIT_MODE_ADD:  		// 追加
				// A new editor object is created on every call, replacing whichever one
				// zukeiEditor held before.
				zukeiEditor = new EdtFusenshiAddEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_DELETE:    	// 削除
				zukeiEditor = new EdtFusenshiDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_MOVE:      	// 移動
				zukeiEditor = new EdtFusenshiMoveEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_COPY:      	// 複写
				zukeiEditor = new EdtFusenshiCopyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_MODIFY:    	// 変更
				zukeiEditor = new EdtFusenshiModifyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_EXPAND:  		// 伸縮
				zukeiEditor = new EdtFusenshiExpandEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_DELETE:  	// 範囲削除
				// Range delete and range move use EdtFusenshiAreaDeleteEditor and
				// EdtFusenshiAreaMoveEditor. These draw the dragged rectangle and a red preview of
				// the notes inside it.
				zukeiEditor = new EdtFusenshiAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_MOVE:    	// 範囲移動
				zukeiEditor = new EdtFusenshiAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case EdtEditorController.EDIT_MODE_AREA_COPY:    	// 範囲複写
				zukeiEditor = new EdtFusenshiAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;	
	    }
	}	
}
