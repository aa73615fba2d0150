package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtGPSRteController extends EdtAbstractZukeiController {

	public EdtGPSRteController(){
	}
	/**
	 * Creates the editor matching the given processing mode.
	 */
	public void createZukeiEditor(int shoriMode,int layerKind){
		// Codes 10, 20 and 30 choose the single-point add, delete and move editors, and 1020 and
		// 1030 the area versions; any other code leaves zukeiEditor unchanged.
		switch(shoriMode){
		case 10:
			zukeiEditor = new EdtGPSRteAddEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case 20:
			zukeiEditor = new EdtGPSRteDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case 30:
			zukeiEditor = new EdtGPSRteMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case 1020:
			zukeiEditor = new EdtGPSRteAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case 1030:
			zukeiEditor = new EdtGPSRteAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		}
	}
	
}
