package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * Maps processing mode codes to image editors.
 */
public class EdtGazoController extends EdtAbstractZukeiController {
	
	/**
	 * 処理モードから画像エディタを生成
	 */
	@Override
	public void createZukeiEditor(int shoriMode,int layerKind){
		// Area modes are the single-item code plus 1000, e.g. 60 and 1060 for rotate. There is no
		// area variant for add. An unlisted code leaves zukeiEditor as it was.
		switch(shoriMode){
			case 10:
				zukeiEditor = new EdtGazoAddEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 20:
				zukeiEditor = new EdtGazoDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 30:
				zukeiEditor = new EdtGazoMoveEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 40:
				zukeiEditor = new EdtGazoCopyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 60:
				zukeiEditor = new EdtGazoRotateEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 70:
				zukeiEditor = new EdtGazoExpandEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			// 領域の場合
			case 1020:
				zukeiEditor = new EdtGazoAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 1030:
				zukeiEditor = new EdtGazoAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 1040:
				zukeiEditor = new EdtGazoAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 1060:
				zukeiEditor = new EdtGazoAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
			case 1070:
				zukeiEditor = new EdtGazoAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
				break;
		}
	}
}
