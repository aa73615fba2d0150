/*
 * Creates the distance-calculation editor on the shared draw panel for the distance mode; any
 * other mode leaves zukeiEditor unchanged.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 *  距離測定のControllerです。
 *  EdtAbstractZukeiControllerを継承しています。
 */
public class EdtKyoriController extends EdtAbstractZukeiController {

	/**
	 * 距離表示用にEditorを生成させます。
	 */
	public void createZukeiEditor(int shoriMode, int layerKind) {
		switch (shoriMode) {
			case EdtEditorController.EDIT_MODE_KYORI_KEISAN:
				zukeiEditor = new EdtKyoriKeisanEditor(	EgnStaticDrawParameter.getDrawPanel());
				break;
			default:
				break;
		}
	}
}
