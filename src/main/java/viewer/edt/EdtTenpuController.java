package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * Picks the editor for the selected operation.
 */
public class EdtTenpuController extends EdtAbstractZukeiController {

	@Override
	public void createZukeiEditor( int shoriMode , int layerKind ) {

		// Codes below 1000 act on single items, codes from 1020 act on an area, and 3040 opens. An
		// unlisted code leaves zukeiEditor unchanged.
		switch ( shoriMode ) {
			case 10 :
				zukeiEditor = new EdtTenpuAddEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 20 :
				zukeiEditor = new EdtTenpuDeleteEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 30 :
				zukeiEditor = new EdtTenpuMoveEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 40 :
				zukeiEditor = new EdtTenpuCopyEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 3040 :
				zukeiEditor = new EdtTenpuOpenEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;
				
			case 1020 :
				zukeiEditor = new EdtTenpuAreaDeleteEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 1030 :
				zukeiEditor = new EdtTenpuAreaMoveEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 1040 :
				zukeiEditor = new EdtTenpuAreaCopyEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 1060 :
				zukeiEditor = new EdtTenpuAreaRotateEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;

			case 1070 :
				zukeiEditor = new EdtTenpuAreaExpandEditor( EgnStaticDrawParameter.getDrawPanel() );
				break;
		}
	}
}
