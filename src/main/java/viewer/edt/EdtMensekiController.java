/*
 * Creates the area-calculation editor on the shared draw panel, but only for the area-calculation
 * mode; any other mode leaves zukeiEditor as it was.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * 面積計算の制御クラス
 *
 */
public class EdtMensekiController extends EdtAbstractZukeiController {

	/**
	 * 処理種別に応じた図形編集クラスを生成する。
	 * @param shoriMode 処理種別 サブメニュー内での処理種別
	 * @param layerKind レイヤ種別
	 */
	@Override
	public void createZukeiEditor(int shoriMode, int layerKind) {
		switch (shoriMode) {
			//面積計算
			case EdtEditorController.EDIT_MODE_MENSEKI_KEISAN :
				zukeiEditor = new EdtMensekiKeisanEditor(
						EgnStaticDrawParameter.getDrawPanel());
				break;
			default:
				break;
		}

		return;
	}

}
