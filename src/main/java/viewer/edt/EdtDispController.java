/*
 * Builds the display area editor on the shared draw panel for the display area mode; other modes
 * leave the editor unassigned.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtDispController
	extends EdtAbstractZukeiController {
	public void createZukeiEditor(int shoriMode, int layerKind) {
		switch (shoriMode) {
			case EdtEditorController.EDIT_MODE_DISP_AREA :
				zukeiEditor = new EdtDispAreaEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			default :
				break;
		}

	}

}
