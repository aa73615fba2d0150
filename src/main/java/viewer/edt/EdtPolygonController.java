/*
 * Builds the polygon editor that matches a requested edit operation. createZukeiEditor switches on
 * the edit-mode constants of EdtEditorController and stores a new editor in the inherited
 * zukeiEditor field. Each editor is given the shared draw panel from EgnStaticDrawParameter, so
 * that panel must already be registered. A mode with no case leaves the previous editor in place.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

public class EdtPolygonController extends EdtAbstractZukeiController {

    public EdtPolygonController() {
    }

    /**
     * Each call builds a fresh editor, and the editors shown register mouse listeners on the panel
     * in their constructors. The caller is therefore responsible for detaching the old editor
     * before the field is overwritten.
     */
    public void createZukeiEditor(int shoriMode,int layerKind){
        switch(shoriMode){
            case EdtEditorController.EDIT_MODE_ADD:
                zukeiEditor = new EdtPolygonAddEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_DELETE:
                zukeiEditor = new EdtPolygonDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_MOVE:
                zukeiEditor = new EdtPolygonMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_COPY:
                zukeiEditor = new EdtPolygonCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_MODIFY:
                zukeiEditor = new EdtPolygonModifyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_ROTATE:
                zukeiEditor = new EdtPolygonRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_EXPAND:
                zukeiEditor = new EdtPolygonExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_KOBETUBYOGA:
                zukeiEditor = new EdtPolygonKobetuByogaEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            // The area modes below build editors that act on every polygon inside a dragged
            // rectangle, not on a single clicked shape.
            case EdtEditorController.EDIT_MODE_AREA_DELETE:
                zukeiEditor = new EdtPolygonAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
                
            case EdtEditorController.EDIT_MODE_AREA_MOVE:
                zukeiEditor = new EdtPolygonAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_COPY:
                zukeiEditor = new EdtPolygonAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_ROTATE:
                zukeiEditor = new EdtPolygonAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_EXPAND:
                zukeiEditor = new EdtPolygonAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
        }
    }
}
