/*
 * Maps an edit-mode code to the GPS route editor for that mode, builds it on the shared draw panel
 * from EgnStaticDrawParameter, and stores it in the inherited zukeiEditor field.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtGPSRteController extends EdtAbstractZukeiController {

	public EdtGPSRteController(){
	}
	/**
	 * Creates the editor matching the given processing mode.
	 */
	public void createZukeiEditor(int shoriMode,int layerKind){
		// A mode not listed here leaves zukeiEditor unchanged; layerKind is not read.
		switch(shoriMode){
		case EdtEditorController.EDIT_MODE_ADD:
			zukeiEditor = new EdtGPSRteAddEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_DELETE:
			zukeiEditor = new EdtGPSRteDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_MOVE:
			zukeiEditor = new EdtGPSRteMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_DELETE:
			zukeiEditor = new EdtGPSRteAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		case EdtEditorController.EDIT_MODE_AREA_MOVE:
			zukeiEditor = new EdtGPSRteAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
			break;
		}
	}
	
}
