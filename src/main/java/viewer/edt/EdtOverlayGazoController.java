/*
 * Chooses the editor object for the overlay image layer from the edit mode picked with the
 * buttons. It builds each editor against the shared draw panel from EgnStaticDrawParameter and
 * stores it in the inherited zukeiEditor field.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * オーバーレイ画像の図形編集機能コントローラークラス
 * ・モード設定
 */
public class EdtOverlayGazoController extends EdtAbstractZukeiController {
    
    /** Creates a new instance of EdtOverlayGazoController */
    public EdtOverlayGazoController() {
    }
    
    
    /* 図形編集の実行 */
    @Override
    public void createZukeiEditor(int shoriMode, int layerKind){
        
        // モード設定（各ボタン）により、実行メソッドへ飛ぶ
        switch(shoriMode){
            // Assigning a new editor here does not call removeListener on the editor it replaces.
            case EdtEditorController.EDIT_MODE_ADD:  // 追加
                zukeiEditor = new EdtOverlayGazoAddEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_DELETE:  // 削除
                zukeiEditor = new EdtOverlayGazoDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_MOVE:  // 移動
            // The move editor adds its mouse listener in its constructor, so it reacts to clicks
            // on the panel as soon as it is created; the delete editor does the same.
            System.out.println("EdtOverlayGazoController: new EdtOverlayGazoMoveEditor()");
                zukeiEditor = new EdtOverlayGazoMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_MODIFY:  // 頂点移動
                zukeiEditor = new EdtOverlayGazoModifyEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
                
            case EdtEditorController.EDIT_MODE_AREA_DELETE:  // 領域削除
                zukeiEditor = new EdtOverlayGazoAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            case EdtEditorController.EDIT_MODE_AREA_MOVE:  // 領域移動
                zukeiEditor = new EdtOverlayGazoAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
                break;
            
            
            // Any other mode leaves zukeiEditor as it was.
            default:
        }
    }
}
