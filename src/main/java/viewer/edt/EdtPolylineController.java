/*
 * Factory that turns an edit mode into the matching polyline editor and stores it in the inherited
 * zukeiEditor field. Every editor is built on the shared draw panel taken from
 * EgnStaticDrawParameter.
 */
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
        // Each case creates a new editor bound to the current draw panel. An unknown mode falls to
        // default and leaves zukeiEditor holding whatever it held before. The layerKind argument
        // does not affect the choice.
        switch(shoriMode){
            case EdtEditorController.EDIT_MODE_ADD:
                // Constructing an editor attaches listeners to the panel, as the copy and delete
                // editors do in their constructors. Removing the previous editor's listeners
                // through removeListener is not done here.
                zukeiEditor = new EdtPolylineAddEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_DELETE:
                zukeiEditor = new EdtPolylineDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_MOVE:
                zukeiEditor = new EdtPolylineMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_COPY:
                zukeiEditor = new EdtPolylineCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_MODIFY:
                zukeiEditor = new EdtPolylineModifyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_ROTATE:
                zukeiEditor = new EdtPolylineRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_EXPAND:
                zukeiEditor = new EdtPolylineExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_KOBETUBYOGA:
                zukeiEditor = new EdtPolylineKobetuByogaEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_DELETE:
                zukeiEditor = new EdtPolylineAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_MOVE:
                zukeiEditor = new EdtPolylineAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_COPY:
                zukeiEditor = new EdtPolylineAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            // Area modes get the rectangle-based editors. The rotate one draws its preview about
            // the rectangle's centre.
            case EdtEditorController.EDIT_MODE_AREA_ROTATE:
                zukeiEditor = new EdtPolylineAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_EXPAND:
                zukeiEditor = new EdtPolylineAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            default:
                break;
        }
    }
}
