/*
 * Creates the GPS way point editor that matches the requested editing mode: add, delete, move,
 * area delete or area move.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 *  GPSポイントのコントローラ
 *
 */
public class EdtGPSWayController extends EdtAbstractZukeiController{


	/**
	 * 処理モードに応じた図形エディター生成
	 */
	public void createZukeiEditor(int shoriMode, int layerKind){
		// Each editor is bound to the shared draw panel from EgnStaticDrawParameter. A mode with
		// no case here leaves zukeiEditor unchanged.
		switch (shoriMode){
		case EdtEditorController.EDIT_MODE_ADD://GPS座標ポイントの追加モード
			zukeiEditor = new EdtGPSWayAddEditor(
				EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_DELETE://ポイントデータの削除モード
			zukeiEditor = new EdtGPSWayDeleteEditor(
					EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_MOVE://ポイントデータの移動モード
			zukeiEditor = new EdtGPSWayMoveEditor(
					EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_DELETE://ポイントデータの範囲削除モード
			zukeiEditor = new EdtGPSWayAreaDeleteEditor(
					EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_MOVE://ポイントデータの範囲移動モード
			zukeiEditor = new EdtGPSWayAreaMoveEditor(
					EgnStaticDrawParameter.getDrawPanel());
			break;
		}
	}

}
