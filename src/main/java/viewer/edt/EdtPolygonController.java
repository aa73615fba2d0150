package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * Chooses the polygon editor for a processing mode code.
 */
public class EdtPolygonController extends EdtAbstractZukeiController {

    public EdtPolygonController() {
    }

    /**
     * Codes 10 to 80 edit a single shape. Codes 1020 to 1070 are the area versions of delete,
     * move, copy, rotate and expand, at 1000 plus the single-shape code. Any other code leaves
     * zukeiEditor unchanged.
     */
    public void createZukeiEditor(int shoriMode,int layerKind){
        switch(shoriMode){
            case 10:
                zukeiEditor = new EdtPolygonAddEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 20:
                zukeiEditor = new EdtPolygonDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 30:
                zukeiEditor = new EdtPolygonMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 40:
                zukeiEditor = new EdtPolygonCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 50:
                zukeiEditor = new EdtPolygonModifyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 60:
                zukeiEditor = new EdtPolygonRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 70:
                zukeiEditor = new EdtPolygonExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 80:
                zukeiEditor = new EdtPolygonKobetuByogaEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1020:
                zukeiEditor = new EdtPolygonAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
                
            case 1030:
                zukeiEditor = new EdtPolygonAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1040:
                zukeiEditor = new EdtPolygonAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1060:
                zukeiEditor = new EdtPolygonAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1070:
                zukeiEditor = new EdtPolygonAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
        }
    }
}
