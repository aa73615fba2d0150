package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * Exif編集コントローラー
 *
 */
public class EdtExifController extends EdtAbstractZukeiController {

    /**
     * 図形編集オブジェクトの生成
     *
     * @param shoriMode 処理モード
     * @param layerKind レイヤパーツ種別
     */
    @Override
    public void createZukeiEditor(int shoriMode,int layerKind){
	
	// Codes 10 to 70 create editors for single primitives. The area editors use 1000 plus the same
	// code, for example 1030 for area move.
	switch (shoriMode){
	    
	case 10:
	    zukeiEditor = new EdtExifAddEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 20:
	    zukeiEditor = new EdtExifDeleteEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 30:
	    zukeiEditor = new EdtExifMoveEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 40:
	    zukeiEditor = new EdtExifCopyEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 50:
	    zukeiEditor = new EdtExifModifyEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 60:
	    zukeiEditor = new EdtExifRotateEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 70:
	    zukeiEditor = new EdtExifExpandEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case 1020:
            zukeiEditor = new EdtExifAreaDeleteEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	case 1030:
            zukeiEditor = new EdtExifAreaMoveEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	case 1040:
            zukeiEditor = new EdtExifAreaCopyEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	case 1060:
            zukeiEditor = new EdtExifAreaRotateEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
        case 1070:
            zukeiEditor = new EdtExifAreaExpandEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	// Any other code, including 1010 and 1050, leaves zukeiEditor as it was.
	default:
	    break;
	    
	}
	
    }

}
