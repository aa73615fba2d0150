/*
 * Creates the text editor that matches the requested editing mode, binds it to the shared draw
 * panel from EgnStaticDrawParameter, and stores it in the inherited zukeiEditor field for the
 * controller to use. Single-object modes and area modes such as delete, move, copy, rotate and
 * expand each get their own class.
 */
package viewer.edt;

import viewer.egn.EgnStaticDrawParameter;

/**
 * REPについて<br>REP管理用エディタ・コントローラー
 *
*/
public class EdtTextController extends EdtAbstractZukeiController {

  /**
   * エディター・インスタンス生成
   * @param shoriMode int
   * @param layerKind int
   */
  public void createZukeiEditor(int shoriMode,int layerKind) {
    // Each matching case builds a fresh editor, so no selection or drag state from an earlier
    // editor of the same kind is carried over.
    switch(shoriMode) {
      case EdtEditorController.EDIT_MODE_ADD:                   //作図モードEdtTextAddEditor
        zukeiEditor = new EdtTextAddEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_DELETE:                   //削除モードEdtTextDeleteEditor
        zukeiEditor = new EdtTextDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_MOVE:                   //移動モードEdtTextMoveEditor
        zukeiEditor = new EdtTextMoveEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_COPY:                   //複写モードEdtTextCopyEditor
        zukeiEditor = new EdtTextCopyEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_MODIFY:                   //変更モードEdtTextModifyEditor
        zukeiEditor = new EdtTextModifyEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_ROTATE:                   //回転モードEdtTextRotateEditor
        zukeiEditor = new EdtTextRotateEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_EXPAND:                   //拡大縮小モードEdtTextExpandEditor
        zukeiEditor = new EdtTextExpandEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      // The area modes map to the EdtTextArea classes, such as EdtTextAreaRotateEditor, which work
      // from a rectangle drawn on the panel instead of from one picked segment.
      case EdtEditorController.EDIT_MODE_AREA_DELETE:                 //面削除モードEdtTextAreaDeleteEditor
        zukeiEditor = new EdtTextAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_AREA_MOVE:                 //面移動モードEdtTextAreaMoveEditor
        zukeiEditor = new EdtTextAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_AREA_COPY:                 //面複写モードEdtTextAreaCopyEditor
        zukeiEditor = new EdtTextAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_AREA_ROTATE:                 //面回転モードEdtTextAreaRotateEditor
        zukeiEditor = new EdtTextAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case EdtEditorController.EDIT_MODE_AREA_EXPAND:                 //面拡大縮小モードEdtTextAreaExpandEditor
        zukeiEditor = new EdtTextAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      // An unknown mode leaves zukeiEditor as it was, which may be null or the previous editor.
      default:
        break;
    }
  }



}
