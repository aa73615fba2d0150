/*
 * Chooses the editor for image primitives from the processing mode and stores it in the inherited
 * zukeiEditor field. Each editor is built on the draw panel held by EgnStaticDrawParameter, and
 * each of the twelve listed modes gets its own editor class.
 */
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
	
	// The choice depends on shoriMode alone.
	switch (shoriMode){
	    
	case EdtEditorController.EDIT_MODE_ADD:
	    zukeiEditor = new EdtExifAddEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case EdtEditorController.EDIT_MODE_DELETE:
	    zukeiEditor = new EdtExifDeleteEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case EdtEditorController.EDIT_MODE_MOVE:
	    zukeiEditor = new EdtExifMoveEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case EdtEditorController.EDIT_MODE_COPY:
	    zukeiEditor = new EdtExifCopyEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case EdtEditorController.EDIT_MODE_MODIFY:
	    zukeiEditor = new EdtExifModifyEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case EdtEditorController.EDIT_MODE_ROTATE:
	    zukeiEditor = new EdtExifRotateEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	case EdtEditorController.EDIT_MODE_EXPAND:
	    zukeiEditor = new EdtExifExpandEditor(
                              EgnStaticDrawParameter.getDrawPanel());
	    break;
	    
	// The area modes map to editors that act on every image inside a dragged rectangle, such as
	// EdtExifAreaMoveEditor, EdtExifAreaRotateEditor and EdtExifAreaExpandEditor.
	case EdtEditorController.EDIT_MODE_AREA_DELETE:
            zukeiEditor = new EdtExifAreaDeleteEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	case EdtEditorController.EDIT_MODE_AREA_MOVE:
            zukeiEditor = new EdtExifAreaMoveEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	case EdtEditorController.EDIT_MODE_AREA_COPY:
            zukeiEditor = new EdtExifAreaCopyEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	case EdtEditorController.EDIT_MODE_AREA_ROTATE:
            zukeiEditor = new EdtExifAreaRotateEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
        case EdtEditorController.EDIT_MODE_AREA_EXPAND:
            zukeiEditor = new EdtExifAreaExpandEditor(
                              EgnStaticDrawParameter.getDrawPanel());
            break;
	    
	// An unlisted mode leaves zukeiEditor unchanged, so it keeps whatever it held before.
	default:
	    break;
	    
	}
	
    }

}
