/*
 * Picks the GPS track editor for an edit mode (add, delete, move, area delete or area move),
 * builds it on the shared draw panel and stores it in the inherited zukeiEditor field.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 ***********************************************************************<br>
 * GPS軌跡の図形編集処理の制御を行うクラス<br>
 ***********************************************************************<br>
 */
public class EdtGPSTrkController extends EdtAbstractZukeiController {

	/**
	 * <p>作図種類に応じたエディタインスタンスを生成する<br>
	 * <p>
	 *
	 * @param shoriMode 図形処理種別値
	 * @param layerKind レイヤ種別値
	 */
	@Override
	public void createZukeiEditor(int shoriMode, int layerKind) {

		// An edit mode with no matching case leaves zukeiEditor as it was. Each case builds a new
		// editor, and EdtGPSTrkDeleteEditor registers its mouse listener on the panel inside its
		// constructor.
		switch (shoriMode) {
		// 点追加
		case EdtEditorController.EDIT_MODE_ADD:
			this.zukeiEditor =
				new EdtGPSTrkAddEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		// 点削除
		case EdtEditorController.EDIT_MODE_DELETE:
			this.zukeiEditor =
				new EdtGPSTrkDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		// 点移動
		case EdtEditorController.EDIT_MODE_MOVE:
			this.zukeiEditor =
				new EdtGPSTrkMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		// 範囲選択後地物削除
		case EdtEditorController.EDIT_MODE_AREA_DELETE:
			this.zukeiEditor =
					new EdtGPSTrkAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		// 範囲選択後地物移動
		case EdtEditorController.EDIT_MODE_AREA_MOVE:
			this.zukeiEditor =
					new EdtGPSTrkAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		}
	}

}
