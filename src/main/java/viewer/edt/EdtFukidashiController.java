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
		// Maps the processing mode code to its balloon editor; 1020 and 1030 are the area delete
		// and area move variants. An unknown code leaves zukeiEditor unchanged.
		switch(shoriMode){
		    case 10: 
		        zukeiEditor = new EdtFukidashiAddEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 20: 
		        zukeiEditor = new EdtFukidashiDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 30: 
		        zukeiEditor = new EdtFukidashiMoveEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 40: 
		        zukeiEditor = new EdtFukidashiCopyEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 50: 
		        zukeiEditor = new EdtFukidashiModifyEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 70: 
		        zukeiEditor = new EdtFukidashiExpandEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 1020: 
		        zukeiEditor = new EdtFukidashiAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
		    case 1030: 
		        zukeiEditor = new EdtFukidashiAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
		        break;
			default:
		}
	}
}
