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
    // Codes 10 to 70 create single-figure editors, and 1000 plus the same step creates the area
    // (面) variant. Codes 1010 and 1050 have no case here. The layerKind parameter does not affect
    // the choice.
    switch(shoriMode) {
      case 10:                   //作図モードEdtTextAddEditor
        // Every editor is given the shared draw panel from EgnStaticDrawParameter rather than a
        // panel of its own.
        zukeiEditor = new EdtTextAddEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 20:                   //削除モードEdtTextDeleteEditor
        zukeiEditor = new EdtTextDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 30:                   //移動モードEdtTextMoveEditor
        zukeiEditor = new EdtTextMoveEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 40:                   //複写モードEdtTextCopyEditor
        zukeiEditor = new EdtTextCopyEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 50:                   //変更モードEdtTextModifyEditor
        zukeiEditor = new EdtTextModifyEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 60:                   //回転モードEdtTextRotateEditor
        zukeiEditor = new EdtTextRotateEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 70:                   //拡大縮小モードEdtTextExpandEditor
        zukeiEditor = new EdtTextExpandEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 1020:                 //面削除モードEdtTextAreaDeleteEditor
        zukeiEditor = new EdtTextAreaDeleteEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 1030:                 //面移動モードEdtTextAreaMoveEditor
        zukeiEditor = new EdtTextAreaMoveEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 1040:                 //面複写モードEdtTextAreaCopyEditor
        zukeiEditor = new EdtTextAreaCopyEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 1060:                 //面回転モードEdtTextAreaRotateEditor
        zukeiEditor = new EdtTextAreaRotateEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      case 1070:                 //面拡大縮小モードEdtTextAreaExpandEditor
        zukeiEditor = new EdtTextAreaExpandEditor(EgnStaticDrawParameter.getDrawPanel());
        break;
      // An unlisted code leaves zukeiEditor holding its previous value.
      default:
        break;
    }
  }



}
