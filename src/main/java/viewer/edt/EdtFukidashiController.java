/*
 * Builds the balloon editor that matches an edit mode and stores it in the inherited zukeiEditor
 * field, handing each one the shared draw panel from EgnStaticDrawParameter.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * 作図コントローラ
 */
public class EdtFukidashiController extends EdtAbstractZukeiController {
	/**
	 * 作図オブジェクトの生成
	 */
	public void createZukeiEditor(int shoriMode,int layerKind){
		// There is one editor class per mode, eight in all. Any other mode leaves zukeiEditor as
		// it was, so an editor created earlier stays in place.
		switch(shoriMode){
		    case EdtEditorController.EDIT_MODE_ADD: 
		        zukeiEditor = new EdtFukidashiAddEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_DELETE: 
		        zukeiEditor = new EdtFukidashiDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_MOVE: 
		        zukeiEditor = new EdtFukidashiMoveEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_COPY: 
		        zukeiEditor = new EdtFukidashiCopyEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_MODIFY: 
		        zukeiEditor = new EdtFukidashiModifyEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_EXPAND: 
		        zukeiEditor = new EdtFukidashiExpandEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_AREA_DELETE: 
		        zukeiEditor = new EdtFukidashiAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case EdtEditorController.EDIT_MODE_AREA_MOVE: 
		        // Area move uses EdtFukidashiAreaMoveEditor, which paints the drag feedback for
		        // the selected area.
		        zukeiEditor = new EdtFukidashiAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
			default:
		}
	}
}
