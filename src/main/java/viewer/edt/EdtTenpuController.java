/*
 * Builds the Tenpu editor that matches the requested edit mode and stores it in the inherited
 * zukeiEditor field. Every editor is built on the draw panel returned by
 * EgnStaticDrawParameter.getDrawPanel.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtTenpuController extends EdtAbstractZukeiController {

	@Override
	public void createZukeiEditor( int shoriMode , int layerKind ) {

		// A shoriMode with no matching case leaves zukeiEditor as it was.
		switch ( shoriMode ) {
			case EdtEditorController.EDIT_MODE_ADD :
				zukeiEditor = new EdtTenpuAddEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_DELETE :
				zukeiEditor = new EdtTenpuDeleteEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_MOVE :
				zukeiEditor = new EdtTenpuMoveEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_COPY :
				zukeiEditor = new EdtTenpuCopyEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_FILE_OPEN :
				zukeiEditor = new EdtTenpuOpenEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;
				
			// The area modes map to the area editors, including the move, rotate and expand
			// preview editors.
			case EdtEditorController.EDIT_MODE_AREA_DELETE :
				zukeiEditor = new EdtTenpuAreaDeleteEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_AREA_MOVE :
				zukeiEditor = new EdtTenpuAreaMoveEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_AREA_COPY :
				zukeiEditor = new EdtTenpuAreaCopyEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_AREA_ROTATE :
				zukeiEditor = new EdtTenpuAreaRotateEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case EdtEditorController.EDIT_MODE_AREA_EXPAND :
				zukeiEditor = new EdtTenpuAreaExpandEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;
		}
	}
}
