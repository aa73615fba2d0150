package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtDispController
	extends EdtAbstractZukeiController {
	public void createZukeiEditor(int shoriMode, int layerKind) {
		switch (shoriMode) {
			case 3010 :
				zukeiEditor = new EdtDispAreaEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			// Any other shoriMode leaves zukeiEditor as it was.
			default :
				break;
		}

	}

}
