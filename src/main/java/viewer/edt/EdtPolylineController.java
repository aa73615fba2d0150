package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * 線分データ操作系のエディタの生成・取り込みを管理する<br>
 */
public class EdtPolylineController extends EdtAbstractZukeiController{

    /**
     * 線分編集エディタの生成
     *
     * @param shoriMode 処理モード
     * @param layerKind レイヤ種別
     */
    public void createZukeiEditor(int shoriMode,int layerKind){
        // Single-segment editors use codes 10 to 80. Area editors use the matching code plus 1000,
        // for example 20 delete and 1020 area delete. An unknown code leaves zukeiEditor
        // unchanged.
        switch(shoriMode){
            case 10:
                // The copy and delete editors add their mouse listener to the panel in their
                // constructors. The previous editor's removeListener needs to run before it is
                // replaced, or both keep receiving clicks.
                zukeiEditor = new EdtPolylineAddEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 20:
                zukeiEditor = new EdtPolylineDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 30:
                zukeiEditor = new EdtPolylineMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 40:
                zukeiEditor = new EdtPolylineCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 50:
                zukeiEditor = new EdtPolylineModifyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 60:
                zukeiEditor = new EdtPolylineRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 70:
                zukeiEditor = new EdtPolylineExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 80:
                zukeiEditor = new EdtPolylineKobetuByogaEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1020:
                zukeiEditor = new EdtPolylineAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1030:
                zukeiEditor = new EdtPolylineAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1040:
                zukeiEditor = new EdtPolylineAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1060:
                zukeiEditor = new EdtPolylineAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case 1070:
                zukeiEditor = new EdtPolylineAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            default:
                break;
        }
    }
}
