/*
 * Starts and stops the map commands and keeps the Swing controls in step with the command that is
 * running. editorStart picks a concrete EdtAbstractZukeiController for the requested mode, lets it
 * create its editor, and disables every tool tab except the command's own. It also locks the map
 * tabs and the lower split pane and shows the command name in the info panel. editorStop makes the
 * same controller remove its editor, clears it, and restores tabs, split pane, info panel and
 * undo/redo buttons. All state is static, so there is only one current controller at a time.
 */
package viewer.edt;

import javax.swing.JButton;
import javax.swing.JTabbedPane;

import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInfoPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * コマンドの起動制御や、編集作業に必要なボタン等の状態制御などを行うクラスです。
 */
public class EdtEditorController {

  /** 作図編集系処理 */
  public static final int EDIT_MODE_NON = 0;
  /**
   * Single-shape edit modes are spaced by 10 (10 to 80); editorStart maps all eight to the
   * shape-edit tab, and drawCommand gives each its own label.
   */
  public static final int EDIT_MODE_ADD = 10;
  public static final int EDIT_MODE_DELETE = 20;
  public static final int EDIT_MODE_MOVE = 30;
  public static final int EDIT_MODE_COPY = 40;
  public static final int EDIT_MODE_MODIFY = 50;
  public static final int EDIT_MODE_ROTATE = 60;
  public static final int EDIT_MODE_EXPAND = 70;
  public static final int EDIT_MODE_KOBETUBYOGA = 80;

  /** 領域作図編集系処理 */
  public static final int EDIT_MODE_AREA_DELETE = EDIT_MODE_DELETE + 1000;
  /**
   * Each area mode is its single-shape mode plus 1000, e.g. AREA_MOVE = 30 + 1000 = 1030, so the
   * two families never share a value; editorStart routes the five area modes to the area-edit tab
   * instead of the shape-edit tab.
   */
  public static final int EDIT_MODE_AREA_MOVE = EDIT_MODE_MOVE + 1000;
  public static final int EDIT_MODE_AREA_COPY = EDIT_MODE_COPY + 1000;
  public static final int EDIT_MODE_AREA_ROTATE = EDIT_MODE_ROTATE + 1000;
  public static final int EDIT_MODE_AREA_EXPAND = EDIT_MODE_EXPAND + 1000;

  /** 表示領域指定処理  **/
  public static final int EDIT_MODE_DISP_AREA = 3010;

  /** 距離計算処理 */
  public static final int EDIT_MODE_KYORI_KEISAN = 3020;

  /** 面積計算処理 */
  public static final int EDIT_MODE_MENSEKI_KEISAN = 3030;

  /** 添付ファイルオープン処理 */
  public static final int EDIT_MODE_FILE_OPEN = 3040;

  /** 面の面積指定表示 */
  public static final int EDIT_MODE_MENSEKI_DISP = 3050;

  /** 線の距離指定表示 */
  public static final int EDIT_MODE_KYORI_DISP = 3060;
  
  /** 属性検索(矩形内) */
  public static final int EDIT_MODE_ATT_SEARCH_KUKEINAI = 4010;

  /** 属性検索(多角形内) */
  public static final int EDIT_MODE_ATT_SEARCH_TAKAKKEINAI = 4020;

  /** 属性検索(円内) */
  public static final int EDIT_MODE_ATT_SEARCH_CIRCLENAI = 4030;

  /**
   * 属性検索(属性指定)
   */
  public static final int EDIT_MODE_ATT_SEARCH_ZOKUSEI = 4040;
  
  /**
   * 個別属性
   */
  public static final int EDIT_MODE_ATT_KOBETU_ZOKUSEI = 4050;

  /**
   * 一覧属性
   */
  public static final int EDIT_MODE_ATT_ICHIRAN_ZOKUSEI = 4060;

  /**
   * 属性項目編集(項目追加、項目削除、項目名変更、項目順変更)
   */
  public static final int EDIT_MODE_ATT_ITEM_EDIT = 4070;

  /**
   * 個別属性の属性種別編集
   */
  public static final int EDIT_MODE_ATT_TYPE_EDIT = 4100;

  /**
   * 属性一覧DB編集
   */
  public static final int EDIT_MODE_ATT_ICHIRAN_DB_EDIT = 4080;

  /**
   * 各個別属性DB編集
   */
  public static final int EDIT_MODE_ATT_KOBETU_DB_EDIT = 4090;

  /** 主題図系処理 */
  public static final int EDIT_MODE_SHUDAIZU_LABEL = 5010;
  /**
   * DANKAI, together with LABEL and GRAPH, is one of the only three modes for which editorStop
   * re-enables all tool tabs while no controller is active; the other thematic modes get no
   * special handling in this class.
   */
  public static final int EDIT_MODE_SHUDAIZU_DANKAI = 5020;
  public static final int EDIT_MODE_SHUDAIZU_GRAPH = 5030;
  public static final int EDIT_MODE_SHUDAIZU_KOMOKUCHI = 5040;
  public static final int EDIT_MODE_SHUDAIZU_JOKENCHI = 5050;
  public static final int EDIT_MODE_SHUDAIZU_ENSCALE = 5060;
  public static final int EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR = 6010;
  
  /** 音処理系処理 */
  public static final int EDIT_MODE_SOUND_RECORD = 10010;
  /**
   * No branch of editorStart tests the sound, voice or video modes, so if one were passed there it
   * would take the final layer-based branch like any unlisted mode.
   */
  public static final int EDIT_MODE_SOUND_PLAY = 10020;
  public static final int EDIT_MODE_VOICE_RECORD = 10030;
  public static final int EDIT_MODE_VOICE_PLAY = 10040;
  public static final int EDIT_MODE_PLAY_VIDEO = 10050;
  
  
  /** ツールメニューコントローラーのタブ */
  public static final int CMD_TAB_INDEX_0_BYOGASETTEI = 0;
  public static final int CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI = 1;
  public static final int CMD_TAB_INDEX_2_KAKUSHUKUIDO = 2;
  public static final int CMD_TAB_INDEX_3_KENSAKU = 3;
  public static final int CMD_TAB_INDEX_4_LAYER_DB_EDIT = 4;
  public static final int CMD_TAB_INDEX_5_ZUKEIHENSHU = 5;
  public static final int CMD_TAB_INDEX_6_ZUKEIAREAHENSHU = 6;
  public static final int CMD_TAB_INDEX_7_SHUDAIZU = 7;
  public static final int CMD_TAB_INDEX_8_KUKAN = 8;
  public static final int CMD_TAB_INDEX_9_HOZONINSATU = 9;
  /**
   * Arguments for setEnabledChizuTabControl. CHIZU_TAB_ALL_ACTIVE has the value 2, the same as
   * CMD_TAB_INDEX_2_KAKUSHUKUIDO, so when editorStart passes it to setEnableTabContorol for the
   * display-area mode, that method takes the case for tab 2 and leaves only the zoom/move tab
   * enabled.
   */
  public static final int CHIZU_TAB_CHIZU_ONLY = 1;
  public static final int CHIZU_TAB_ALL_ACTIVE = 2;

  /** 実行中の編集モード */
  private static int editMode = EDIT_MODE_NON;
  private static int editModeZukei = EDIT_MODE_NON;
  private static int editModeControll = EDIT_MODE_NON;
  private static int editModeControll2 = EDIT_MODE_NON;

  /** 実行中の図形種別 */
  private static int zukeiKind = 0;

  /**
   * Controller of the command now running; editorStart replaces it and editorStop calls
   * removeZukeiEditor on it and sets it back to null, so null means no command is active.
   * editorStop relies on this: a null controller makes it return early.
   */
  public static EdtAbstractZukeiController controller = null;

  /**
   * The four buttons are registered by the setters below and are toggled by both editorStart and
   * editorStop, so they must be set before either method first runs.
   */
  private static JButton undoBtn = null;

  private static JButton redoBtn = null;
  
  /**
   * Area-edit undo/redo buttons are always switched together with the single-shape pair, so both
   * pairs show the same state.
   */
  private static JButton undoAreaBtn = null;

  private static JButton redoAreaBtn = null;

  /**
   * 作図編集を開始します。
   * @param shoriMode 処理モード
   * @param layerIndex 選択されたレイヤインデックス
   */
  public static void editorStart(int shoriMode, int layerIndex) {

    // Used only to show the notice when a hidden layer is made visible.
    EgnUtilityUtility utilUtil = new EgnUtilityUtility();

    /*****************************************************/
    /* 表示領域指定処理  */
    /*****************************************************/
    if (shoriMode == EdtEditorController.EDIT_MODE_DISP_AREA) {
      // Display-area selection works on no layer, so -1 is passed as the layer kind and layerIndex
      // is never read in this branch.
      controller = new EdtDispController();
      controller.createZukeiEditor(shoriMode, -1);
      setEnableTabContorol(EdtEditorController.CHIZU_TAB_ALL_ACTIVE);
    }
    /*****************************************************/
    /* 距離計算処理 */
    /*****************************************************/
    else if (shoriMode == EdtEditorController.EDIT_MODE_KYORI_KEISAN) {
      // Distance and area calculation leave only the spatial-analysis tab (8) usable while they
      // run; editorStop later resets that tab's background for both modes.
      controller = new EdtKyoriController();
      controller.createZukeiEditor(shoriMode, -1);
      setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_8_KUKAN);
    }
    /*****************************************************/
    /* 面積計算処理 */
    /*****************************************************/
    else if (shoriMode == EdtEditorController.EDIT_MODE_MENSEKI_KEISAN) {
      controller = new EdtMensekiController();
      controller.createZukeiEditor(shoriMode, -1);
      setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_8_KUKAN);
    }
    /*****************************************************/
    /* 属性検索(矩形内) */
    /*****************************************************/
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_KUKEINAI) {
      // The three shape-search branches and the final branch all first make sure the chosen layer
      // is visible. If its display flag is off, the user is told, the flag is set and the layer
      // tree is refreshed before the layer becomes the tree's target node, so the tree shows the
      // new state when it is selected.
      EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
      // 表示フラグがOFFの場合
      if (layer.getHyoji() == false) {
        // 表示に切り替える旨を通知して表示フラグを立てる
        utilUtil.showMessage("該当のレイヤを「非表示」から「表示」に切り替えます。");
        layer.setHyoji(true);
        // 表示を更新します
        TreeContoroller.updateLayerTree();
      }
      // 選択用のターゲットノードを設定
      TreeContoroller.setTargetNode(layer);
      // Unlike the layer-kind branch below, the search controllers get -1 as layer kind even
      // though a layer was looked up; the layer is conveyed only through
      // TreeContoroller.setTargetNode.
      controller = new EdtAttAreaSearchKukeiController();
      controller.createZukeiEditor(shoriMode, -1);
      setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU);
    }
    /*****************************************************/
    /* 属性検索(多角形内) */
    /*****************************************************/
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_TAKAKKEINAI) {
      // Same visibility and target-node steps as the rectangle search, then the polygon search
      // controller with the search tab (3) as the only usable tool tab.
      EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
      // 表示フラグがOFFの場合
      if (layer.getHyoji() == false) {
        // 表示に切り替える旨を通知して表示フラグを立てる
        utilUtil.showMessage("該当のレイヤを「非表示」から「表示」に切り替えます。");
        layer.setHyoji(true);
        // 表示を更新します
        TreeContoroller.updateLayerTree();
      }
      // 選択用のターゲットノードを設定
      TreeContoroller.setTargetNode(layer);
      controller = new EdtAttAreaSearchTakakkeiController();
      controller.createZukeiEditor(shoriMode, -1);
      setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU);
    }
    /*****************************************************/
    /* 属性検索(円内) */
    /*****************************************************/
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_CIRCLENAI) {
      // Same steps again for the circle search, again with only the search tab left enabled.
      EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
      // 表示フラグがOFFの場合
      if (layer.getHyoji() == false) {
        // 表示に切り替える旨を通知して表示フラグを立てる
        utilUtil.showMessage("該当のレイヤを「非表示」から「表示」に切り替えます。");
        layer.setHyoji(true);
        // 表示を更新します
        TreeContoroller.updateLayerTree();
      }
      // 選択用のターゲットノードを設定
      TreeContoroller.setTargetNode(layer);
      controller = new EdtAttAreaSearchCircleController();
      controller.createZukeiEditor(shoriMode, -1);
      setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU);
    }
    /*****************************************************/
    /* 上記以外は、すべて作図コントローラーを利用します。 */
    /*****************************************************/
    else {

      /** 選択されたレイヤを取得します。 */
      EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

      // 表示フラグがOFFの場合
      if (layer.getHyoji() == false) {
        // 表示に切り替える旨を通知して表示フラグを立てる
        utilUtil.showMessage("該当のレイヤを「非表示」から「表示」に切り替えます。");
        layer.setHyoji(true);
        // 表示を更新します
        TreeContoroller.updateLayerTree();
      }
      // 選択用のターゲットノードを設定
      TreeContoroller.setTargetNode(layer);

      /**
       * 選択されたレイヤからレイヤの種類を判定して、作図コントローラを作成します。
       */
      // レイヤの種類を取得します。
      int layerKind = layer.getLayerKind();

      // The controller class depends only on the layer's kind, not on the mode. The mode is handed
      // to createZukeiEditor, so one controller type serves every edit command on, for example, a
      // polygon layer.
      switch (layerKind) {

      // オーバーレイ画像レイヤ
      case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
        // Each layer kind gets its own controller; the thirteen kinds listed here are the only
        // ones given a controller by this switch.
        controller = new EdtOverlayGazoController();
        break;
      // ポイントレイヤ
      case EgnStaticDefine.LAYER_KIND_POINT:

        controller = new EdtPointController();

        break;

      // ラインレイヤ
      case EgnStaticDefine.LAYER_KIND_POLYLINE:
        controller = new EdtPolylineController();
        break;

      // ポリゴンレイヤ
      case EgnStaticDefine.LAYER_KIND_POLYGON:
        controller = new EdtPolygonController();
        break;

      // テキストレイヤ
      case EgnStaticDefine.LAYER_KIND_TEXT:
        controller = new EdtTextController();
        break;

      // 画像レイヤ
      case EgnStaticDefine.LAYER_KIND_GAZO:
        controller = new EdtGazoController();
        break;

      // 付箋紙レイヤ
      case EgnStaticDefine.LAYER_KIND_FUSENSHI:
        controller = new EdtFusenshiController();
        break;

      // 吹き出しレイヤ
      case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
        controller = new EdtFukidashiController();
        break;

      // 添付レイヤ
      case EgnStaticDefine.LAYER_KIND_TENPU:
        controller = new EdtTenpuController();
        break;

      // EXIFレイヤ
      case EgnStaticDefine.LAYER_KIND_EXIF:
        controller = new EdtExifController();
        break;

      // GPSウェイポイントレイヤ
      case EgnStaticDefine.LAYER_KIND_GPS_WAY:
        controller = new EdtGPSWayController();
        break;
        
      // GPSルートレイヤ
      case EgnStaticDefine.LAYER_KIND_GPS_RTE:
        controller = new EdtGPSRteController();
        break;
        
      // GPSトラックレイヤ
      case EgnStaticDefine.LAYER_KIND_GPS_TRK:
        controller = new EdtGPSTrkController();
        break;
      }

      // タブ制御を行う
      switch (shoriMode) {

      // レイヤ一括編集の場合
      case EdtEditorController.EDIT_MODE_ADD:
      case EdtEditorController.EDIT_MODE_DELETE:
      case EdtEditorController.EDIT_MODE_MOVE:
      case EdtEditorController.EDIT_MODE_COPY:
      case EdtEditorController.EDIT_MODE_MODIFY:
      case EdtEditorController.EDIT_MODE_ROTATE:
      case EdtEditorController.EDIT_MODE_EXPAND:
      case EdtEditorController.EDIT_MODE_KOBETUBYOGA:
        // All eight single-shape modes (10 to 80) share the shape-edit tab as the only enabled
        // tool tab.
        setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU);
        break;
      // 領域一括編集の場合
      case EdtEditorController.EDIT_MODE_AREA_DELETE:
      case EdtEditorController.EDIT_MODE_AREA_MOVE:
      case EdtEditorController.EDIT_MODE_AREA_COPY:
      case EdtEditorController.EDIT_MODE_AREA_ROTATE:
      case EdtEditorController.EDIT_MODE_AREA_EXPAND:
        // All five area modes (1020 to 1070) share the area-edit tab. Modes not listed in this
        // switch, such as file open or the distance/area display modes, change no tab state here.
        setEnableTabContorol(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU);
        break;
      }
      // The editor is created only after the tabs are set, with the real layer kind so the
      // controller can build the editor for that kind.
      controller.createZukeiEditor(shoriMode, layerKind);
    }

    // 各ボタンを制御します。
    getUndoButton().setEnabled(false);
    // Undo and redo stay disabled for the whole command in every branch; editorStop re-enables
    // them according to EgnDoUndoManager once the command ends.
    getRedoButton().setEnabled(false);
    getUndoAreaButton().setEnabled(false);
    getRedoAreaButton().setEnabled(false);
    
    // 編集コマンドの表示
    drawCommand(shoriMode);

    // 主題図前処理
    EgnUtility util = new EgnUtility();
    // The map tab is brought to the front before the other map tabs (indexes 1 to 3) are disabled,
    // so the user stays on the map while the command runs.
    util.dispChizuTab();
    setEnabledChizuTabControl(EdtEditorController.CHIZU_TAB_CHIZU_ONLY);

    // 下部スプリットペインを移動不可にします。
    EgnStaticDrawParameter.getUnderSplitPane().setEnabled(false);

    // 全領域が再描画されるようにリペイントします。
    EgnStaticDrawParameter.getDrawPanel().repaint();
  }

  /**
   * Ends the running command. shoriMode and layerIndex select the layer kind passed to
   * removeZukeiEditor and which tool tab's background is reset, so they are expected to describe
   * the command that editorStart started.
   */
  public static void editorStop(int shoriMode, int layerIndex) {

    // With no controller there is no editor to remove. Only the three thematic modes then
    // re-enable all tool tabs; every other mode returns here and leaves tabs, buttons, split pane
    // and info panel as they are.
    if (controller == null) {
      // 主題図関係の編集の場合
      if (shoriMode == EdtEditorController.EDIT_MODE_SHUDAIZU_LABEL) {
        setEnableTabAll();
      } else if (shoriMode == EdtEditorController.EDIT_MODE_SHUDAIZU_DANKAI) {
        setEnableTabAll();
      } else if (shoriMode == EdtEditorController.EDIT_MODE_SHUDAIZU_GRAPH) {
        setEnableTabAll();
      }
      return;
    }

    /** 選択されたレイヤを取得します。 */
    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

    // Modes started without a layer (display area, distance, area) may come here with an index
    // that gives no layer; -1 is then passed as layer kind, matching the -1 used when they were
    // started.
    if (layer == null) {
      controller.removeZukeiEditor(shoriMode, -1);
    } else {
      controller.removeZukeiEditor(shoriMode, layer.getLayerKind());
    }

    // Cleared right after removal so a later editorStop, or getZukeiController, sees that no
    // command is active.
    controller = null;

    // 距離計算、面積計算
    if (shoriMode == EdtEditorController.EDIT_MODE_KYORI_KEISAN) {
      // Passing null to setBackgroundAt returns the tab to the pane's default background; distance
      // and area calculation both reset the spatial-analysis tab.
      EgnStaticDrawParameter.getToolMenuJTabbedPane().setBackgroundAt(
          CMD_TAB_INDEX_8_KUKAN,
          null);
    } else if (shoriMode == EdtEditorController.EDIT_MODE_MENSEKI_KEISAN) {
      EgnStaticDrawParameter.getToolMenuJTabbedPane().setBackgroundAt(
          CMD_TAB_INDEX_8_KUKAN,
          null);
    }
    // 属性検索(矩形内)
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_KUKEINAI) {
      EgnStaticDrawParameter.getToolMenuJTabbedPane().setBackgroundAt(
          CMD_TAB_INDEX_3_KENSAKU,
          null);
    }
    // 属性検索(多角形内)
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_TAKAKKEINAI) {
      EgnStaticDrawParameter.getToolMenuJTabbedPane().setBackgroundAt(
          CMD_TAB_INDEX_3_KENSAKU,
          null);
    }
    // 属性検索(円内)
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_CIRCLENAI) {
      EgnStaticDrawParameter.getToolMenuJTabbedPane().setBackgroundAt(
          CMD_TAB_INDEX_3_KENSAKU,
          null);
    }
    // 属性検索(属性指定)
    else if (shoriMode == EdtEditorController.EDIT_MODE_ATT_SEARCH_ZOKUSEI) {
      // Attribute search by attribute resets the background of the shape-edit tab (5), not the
      // search tab as the three area searches do.
      EgnStaticDrawParameter.getToolMenuJTabbedPane().setBackgroundAt(
          CMD_TAB_INDEX_5_ZUKEIHENSHU,
          null);
    }
    // 各ボタンを制御します。
    // 作図が行われていた場合、UNDO,REDOボタンを変更します。
    if (EgnDoUndoManager.isCurrentLayerDo()) {
      // UNDOボタンを押せるようにします。
      getUndoButton().setEnabled(true);
      // Undo is offered only if EgnDoUndoManager reports a step that can be undone for the current
      // layer; the area button follows the same flag.
      getUndoAreaButton().setEnabled(true);
    } else {
      // UNDOボタンを押せなくします。
      getUndoButton().setEnabled(false);
      getUndoAreaButton().setEnabled(false);
    }

    // Redo is enabled the same way from the redo flag, so after a command with no edits both pairs
    // end up disabled.
    if (EgnDoUndoManager.isCurrentLayerUndo()) {
      // REDOボタンを押せるようにします。
      getRedoButton().setEnabled(true);
      getRedoAreaButton().setEnabled(true);
    } else {
      getRedoButton().setEnabled(false);
      getRedoAreaButton().setEnabled(false);
    }

    // すべてのタブを使用可にします
    setEnableTabAll();
    // 地図タブをすべて使用可にします
    setEnabledChizuTabControl(EdtEditorController.CHIZU_TAB_ALL_ACTIVE);
    
    // 下部スプリットペインを移動可能にします。
    EgnStaticDrawParameter.getUnderSplitPane().setEnabled(true);
    
    // インフォパネルのコマンド名を空にします。
    EgnInfoPanel infop = EgnStaticDrawParameter.getInfoPanel();
    // The empty name clears what drawCommand showed. Modes that drawCommand does not label
    // therefore show an empty name after the next stop.
    infop.setCommandName("");
    infop.repaint();
  }

  /**
   * アンドゥ・ボタンをセットします。
   * @param btn アンドゥ・ボタン
   */
  public static void setUndoButton(JButton btn) {
    // Stored in a static field and shared by every command; the getters below are private, so only
    // this class changes the button state.
    undoBtn = btn;
  }

  /**
   * アンドゥ・ボタンを取得します。
   * @return アンドゥ・ボタン
   */
  private static JButton getUndoButton() {
    return undoBtn;
  }
  /**
   * リドゥ・ボタンをセットします。
   * @param btn リドゥ・ボタン
   */
  public static void setRedoButton(JButton btn) {
    redoBtn = btn;
  }
  /**
   * リドゥ・ボタンを取得します。
   * @return リドゥ・ボタン
   */
  private static JButton getRedoButton() {
    return redoBtn;
  }
  
  /**
   * 領域編集用のアンドゥ・ボタンをセットします。
   * @param btn アンドゥ・ボタン
   */
  public static void setUndoAreaButton(JButton btn) {
    undoAreaBtn = btn;
  }
  
  /**
   * 領域編集用のアンドゥ・ボタンを取得します。
   * @return アンドゥ・ボタン
   */
  private static JButton getUndoAreaButton() {
    return undoAreaBtn;
  }

  /**
   * 領域編集用のリドゥ・ボタンをセットします。
   * @param btn リドゥ・ボタン
   */
  public static void setRedoAreaButton(JButton btn) {
    redoAreaBtn = btn;
  }

  /**
   * 領域編集用のリドゥ・ボタンを取得します。
   * @return リドゥ・ボタン
   */
  private static JButton getRedoAreaButton() {
    return redoAreaBtn;
  }

  /**
   * Returns the current controller, or null between editorStop and the next editorStart.
   */
  public static EdtAbstractZukeiController getZukeiController() {
    return controller;
  }

  /**
   * Delegates to the current controller, so it is meant to be called only while a command started
   * by editorStart is active.
   */
  public static EdtAbstractZukeiEditor getZukeiEditor() {
    return controller.getZukeiEditor();
  }

  /**
   * 実行中の編集コマンド種別をセットします。
   * @param mode 編集コマンド種別
   */
  public static void setEditMode(int mode) {
    // Only stored here; editorStart and editorStop neither set nor read editMode, so callers keep
    // it current themselves.
    EdtEditorController.editMode = mode;
  }

  /**
   * 実行中の編集コマンド種別を戻します。
   * @return 編集コマンド種別
   */
  public static int getEditMode() {
    return EdtEditorController.editMode;
  }

  /**
   * 実行中の図形種別をセットします。
   * @param kind 図形種別
   */
  public static void setZukeiKind(int kind) {
    // Like editMode, zukeiKind is only stored and returned; this class never reads it.
    EdtEditorController.zukeiKind = kind;
  }

  /**
   * 実行中の図形種別を戻します。
   * @return 図形種別
   */
  public static int getZukeiKind() {
    return EdtEditorController.zukeiKind;
  }

  /**
   * すべてのタブを使用可にします。
   */
  private static void setEnableTabAll() {

    // Enables all ten tool tabs, 0 to 9, no matter which single tab setEnableTabContorol left
    // active.
    JTabbedPane tp = EgnStaticDrawParameter.getToolMenuJTabbedPane();
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, true);
    tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, true);
  }

  /**
   * 指定のタブ以外を使用不可にします。
   */
  private static void setEnableTabContorol(int activeTab) {

    // Leaves exactly one tool tab enabled. In each case the other nine tabs are disabled first and
    // the chosen tab is enabled last; for example, 3 disables 0–2 and 4–9 and enables 3. Values
    // outside 0–9 match no case and change nothing.
    JTabbedPane tp = EgnStaticDrawParameter.getToolMenuJTabbedPane();
    switch (activeTab) {

    /** 表示設定タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      // The chosen tab is enabled after the others are disabled, so it ends enabled even if it was
      // disabled before.
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, true);
      break;

    /** 背景設定タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, true);
      break;

    /** 拡縮移動タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, true);
      break;

    /** 検索系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_3_KENSAKU:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, true);
      break;

    /** レイヤDB編集系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, true);
      break;

    /** 図形編集系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, true);
      break;

    /** 領域作図編集系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, true);
      break;

    /** 主題図作成系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, true);
      break;

    /** 空間解析系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_8_KUKAN:
      // This case disables the nine other tabs in a different order from the rest, but the end
      // state is the same: only tab 8 enabled.
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, true);
      break;

    /** 保存印刷系タブのみを有効にする場合 */
    case EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU:
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_1_BYOGASETTEI_HAIKEI, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_2_KAKUSHUKUIDO, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_3_KENSAKU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_4_LAYER_DB_EDIT, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_5_ZUKEIHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_6_ZUKEIAREAHENSHU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_7_SHUDAIZU, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_8_KUKAN, false);
      tp.setEnabledAt(EdtEditorController.CMD_TAB_INDEX_9_HOZONINSATU, true);
      break;
    }
  }

  /**
   * 地図タブの使用可否を制御します。
   * @param active 地図タブの制御種別
   */
  private static void setEnabledChizuTabControl(int active) {

    // Controls the map JTabbedPane. The first tab is addressed via
    // EgnStaticDefine.MAIN_TAB_INDEX_CHIZU and the others by the literal indexes 1 to 3, so the
    // pane must have at least four tabs. Values other than the two CHIZU_TAB constants change
    // nothing.
    JTabbedPane tp = EgnStaticDrawParameter.getChizuJTabbedPane();
    switch (active) {
    case CHIZU_TAB_CHIZU_ONLY:
      tp.setEnabledAt(EgnStaticDefine.MAIN_TAB_INDEX_CHIZU, true);
      // In both cases the map tab stays enabled; only indexes 1 to 3 are toggled: off while a
      // command runs, on again in editorStop.
      tp.setEnabledAt(1, false);
      tp.setEnabledAt(2, false);
      tp.setEnabledAt(3, false);
      break;

    case CHIZU_TAB_ALL_ACTIVE:
      tp.setEnabledAt(EgnStaticDefine.MAIN_TAB_INDEX_CHIZU, true);
      tp.setEnabledAt(1, true);
      tp.setEnabledAt(2, true);
      tp.setEnabledAt(3, true);
      break;
    }
  }

  /**
   * Writes a fixed label for the mode to the info panel and repaints it so the label appears at
   * once. editorStop clears it with an empty name.
   */
  private static void drawCommand(int shoriMode) {
    
    // 現在のコマンドをインフォパネルに表示します。
    EgnInfoPanel infop = EgnStaticDrawParameter.getInfoPanel();

    switch (shoriMode) {

    /** 作図編集系処理 */
    case EDIT_MODE_ADD:
      // Each case sets a label and then repaints. A mode without a case gets neither step, so the
      // panel keeps whatever name it already had.
      infop.setCommandName("追加");
      infop.repaint();
      break;
    case EDIT_MODE_DELETE:
      infop.setCommandName("削除");
      infop.repaint();
      break;
    case EDIT_MODE_MOVE:
      infop.setCommandName("移動");
      infop.repaint();
      break;
    case EDIT_MODE_COPY:
      infop.setCommandName("複写");
      infop.repaint();
      break;
    case EDIT_MODE_MODIFY:
      infop.setCommandName("変更");
      infop.repaint();
      break;
    case EDIT_MODE_ROTATE:
      infop.setCommandName("回転");
      infop.repaint();
      break;
    case EDIT_MODE_EXPAND:
      infop.setCommandName("拡大・縮小");
      infop.repaint();
      break;
    case EDIT_MODE_KOBETUBYOGA:
      infop.setCommandName("個別描画属性");
      infop.repaint();
      break;
      
    /** 領域作図編集系処理 */
    case EDIT_MODE_AREA_DELETE:
      infop.setCommandName("領域削除");
      infop.repaint();
      break;
    case EDIT_MODE_AREA_MOVE:
      infop.setCommandName("領域移動");
      infop.repaint();
      break;
    case EDIT_MODE_AREA_COPY:
      infop.setCommandName("領域複写");
      infop.repaint();
      break;
    case EDIT_MODE_AREA_ROTATE:
      infop.setCommandName("領域回転");
      infop.repaint();
      break;
    case EDIT_MODE_AREA_EXPAND:
      infop.setCommandName("領域拡大・縮小");
      infop.repaint();
      break;

    /** 表示領域指定処理  **/
    case EDIT_MODE_DISP_AREA:
      infop.setCommandName("表示領域指定");
      infop.repaint();
      break;
    /*****************************************************/
    /* 距離計算処理 */
    /*****************************************************/
    case EDIT_MODE_KYORI_KEISAN:
      infop.setCommandName("距離計算");
      infop.repaint();
      break;
    /*****************************************************/
    /* 面積計算処理 */
    /*****************************************************/
    case EDIT_MODE_MENSEKI_KEISAN:
      infop.setCommandName("面積計算");
      infop.repaint();
      break;
    /*****************************************************/
    /* 添付ファイルオープン処理 */
    /*****************************************************/
    case EDIT_MODE_FILE_OPEN:
      infop.setCommandName("添付ファイル開");
      infop.repaint();
      break;
    /*****************************************************/
    /* 面の面積指定表示 */
    /*****************************************************/
    case EDIT_MODE_MENSEKI_DISP:
      infop.setCommandName("面積表示(面指定)");
      infop.repaint();
      break;
    /*****************************************************/
    /* 線の距離指定表示 */
    /*****************************************************/
    case EDIT_MODE_KYORI_DISP:
      infop.setCommandName("距離表示(線指定)");
      infop.repaint();
      break;
    /*****************************************************/
    /* 属性検索(矩形内) */
    /*****************************************************/
    case EDIT_MODE_ATT_SEARCH_KUKEINAI:
      infop.setCommandName("矩形内検索");
      infop.repaint();
      break;
    /*****************************************************/
    /* 属性検索(多角形内) */
    /*****************************************************/
    case EDIT_MODE_ATT_SEARCH_TAKAKKEINAI:
      infop.setCommandName("多角形内検索");
      infop.repaint();
      break;
    /*****************************************************/
    /* 属性検索(円内) */
    /*****************************************************/
    case EDIT_MODE_ATT_SEARCH_CIRCLENAI:
      infop.setCommandName("円内検索");
      infop.repaint();
      break;
    // Attribute, thematic, sound and other modes without a case set no command name here.
    default:
      break;
    }
  }
}
