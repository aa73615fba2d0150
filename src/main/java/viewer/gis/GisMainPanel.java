/*
 * Builds the main window panel of the map viewer. The top area holds a menu bar and a tabbed set
 * of tool bars. Below it a split pane puts the layer tree, a navigator, an icon list and a memory
 * monitor on the left and the map tabs on the right. Nearly every button, menu item and check box
 * registers this panel as its ActionListener, and actionExecute dispatches on the exact command
 * string to GisFunctionController, the undo manager, the raster download classes and the project
 * load and save classes. Shared state lives in static holders: EgnStaticDrawParameter keeps the
 * frame, tab panes and draw panel, and EgnStaticDataBuffer keeps the layer list, the current layer
 * index and references to many of these controls. The constructor builds everything before
 * buttonEnabled(null) touches the controls, saveParamter writes view, window and background-map
 * settings to user properties on exit, and loadParamter and the builders read them back.
 */
package viewer.gis;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.dialog.DialogAttDispOne;
import viewer.dialog.DialogAttEditDataIchiran;
import viewer.dialog.DialogAttEditDataOne;
import viewer.dialog.DialogAttEditItemEdit;
import viewer.dialog.DialogAttEditTypeEdit;
import viewer.dialog.DialogAttIchiran;
import viewer.dialog.DialogDBInfoLine_SANKO;
import viewer.dialog.DialogIdoKeido;
import viewer.dialog.DialogKyoriDisp;
import viewer.dialog.DialogMensekiDisp;
import viewer.dialog.DialogShudaiDankai;
import viewer.dialog.DialogShudaiEnScale;
import viewer.dialog.DialogShudaiGraph;
import viewer.dialog.DialogShudaiJokenchi;
import viewer.dialog.DialogShudaiKomokuchi;
import viewer.dialog.DialogShudaiLabel;
import viewer.edt.EdtEditorController;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnChizuPanel;
import viewer.egn.EgnDBInfoDialogLocation;
import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnEnScaleParameter;
import viewer.egn.EgnFileReaderPanel;
import viewer.egn.EgnFileReaderPanelHaikei;
import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnInfoPanel;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJSATUtility;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnMemoriMonitorPanel;
import viewer.egn.EgnProjectLoad;
import viewer.egn.EgnProjectSave;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnRasterDownLoadDelete;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDataChiriinTileOver;
import viewer.egn.EgnStaticDataChiriinTileSaigai;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTabKanpaPanel;
import viewer.egn.EgnTabTool01Panel;
import viewer.egn.EgnTabTool02Panel;
import viewer.egn.EgnTopReaderShape;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * FalconEyeのメイン画面です。
 */
public class GisMainPanel extends JPanel implements ActionListener,ChangeListener {

    /**
     * These three static values feed font01 once, when the class is initialised. Assigning new
     * values to them later does not change font01 or any font already set on a component.
     */
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    /**
     * font01 is the font set on nearly every tool-bar button, label, tabbed pane and thematic menu
     * in this panel. It is built once and shared, so all those components change together only if
     * this field is replaced before they are built.
     */
    private static Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * Size 12 is written out here rather than taken from fontSize, so changing fontSize does not
     * resize this font.
     * fontBig uses the same face and style as font01 but a fixed 12-point size. It is used for
     * menus and buttons, and font01 for the auto-download check box.
     */
    private static Font fontBig = new Font(fontKind, fontType, 12);

    private static final int LAYOUT_MERGIN_X = 4;

    private static final int LAYOUT_MERGIN_Y = 0;


    // フレーム
    private JFrame frame = null;

    /**
     * North part of allPanel. myCreatorTopToolItem adds the menu bar mb01 to its North, and
     * myCreatorTopCommandMenu adds the tool-bar tab pane to its South, so the two rows stack in
     * that order.
     */
    private JPanel topPanel = new JPanel();

    /**
     * Not installed as the frame's menu bar. It is added to topPanel as an ordinary component and
     * also published through EgnStaticDrawParameter.setMenuBar, so menus, a combo box, buttons and
     * a check box can share one row.
     */
    private JMenuBar mb01 = new JMenuBar();
    /** ラスターダウンロードボタン */
    private JButton rasterDownLoadBtn = null;
    /** ラスター更新判定ダウンロードボタン */
    private JButton rasterDownLoadUpdateBtn = null;
    /** 縮尺調整ボタン */
    private JButton shukushakuchoseiBtn = null;
    /** 背景図自動ダウンロードのオン・オフ */
    private JCheckBox haikeizuAutoDownLoad = new JCheckBox();

    /** ツールバー01(描画設定部分) */
    private JToolBar toolBarByogaSettei = new JToolBar();
    /** ツールバー02(背景描画設定部分) */
    private JToolBar toolBarByogaHaikeiSettei = new JToolBar();
    /** ツールバー03(拡大縮小・移動部分) */
    private JToolBar toolBarKakushuku = new JToolBar();

    /** ツールバー05(検索部分) */
    private JToolBar toolBarKensaku = new JToolBar();
    /** ツールバー06(図形編集部分) */
    private JToolBar toolBarZukeiEdit = new JToolBar();
    /** ツールバー07(図形範囲編集部分) */
    private JToolBar toolBarZukeiAreaEdit = new JToolBar();
    /** ツールバー08(データベース部分) */
    private JToolBar toolBarDbEdit = new JToolBar();

    /** ツールバー09(主題図部分) */
    private JToolBar toolBarShudai = new JToolBar();

    /** ツールバー10(空間計測部分) */
    private JToolBar toolBarKukan = new JToolBar();

    /** ツールバー11(ロード、セーブ部分) */
    private JToolBar toolBarLoadSave = new JToolBar();

    /**
     * These three initial instances are replaced in the constructor before myCreator runs. The
     * builders read the panes back from EgnStaticDrawParameter, so the instances registered there
     * are the ones that end up on screen.
     */
    private JTabbedPane chizuTabbedPane = new JTabbedPane();
    private JTabbedPane toolMenuTabbedPane = new JTabbedPane();
    private JTabbedPane treeTabbedPane = new JTabbedPane();

    /**
     * Horizontal split filled in myCreatorUnderPane. Its left side is the tree, navigator and
     * monitor column and its right side is rightPanel with the map tabs. myCreator places it in
     * the Center of allPanel.
     */
    private JSplitPane underSplitPane = new JSplitPane();

    /**
     * Set in myCreatorRightPanel to the map tab pane held in EgnStaticDrawParameter. Tabs are
     * added there in a fixed order, and the green colouring of tab 5 depends on that order.
     */
    private JTabbedPane mainTabbedPane = null;

    /**
     * Right side of underSplitPane. It is created here and only filled in myCreatorRightPanel, so
     * myCreatorUnderPane can attach it before or after it has content.
     */
    private JPanel rightPanel = new JPanel();
    /**
     * The map canvas placed in the map tab. The auto-download flag and the coordinate-copy flag
     * are set on this field instance directly in actionExecute, while most other settings go
     * through EgnStaticDrawParameter.getDrawPanel().
     */
    private EgnDrawPanel drawPanel = new EgnDrawPanel();
    /**
     * Info strip placed in the South of the map tab, under drawPanel.
     */
    private EgnInfoPanel bottomPanel = new EgnInfoPanel();



    /** プロジェクトを開くメニューアイテム */
    private JMenuItem projectOpenItem = null;

    /** プログラムパスファイル選択メニューアイテム */
    private JMenuItem programPathItem = null;

    /** ユーザー固有情報ファイル選択メニューアイテム */
    private JMenuItem userPropertyItem = null;

    /** プロキシー情報変更メニューアイテム */
    private JMenuItem proxyItem = null;


    /** アイコンビットマップ画像を作成メニューアイテム */
    private JMenuItem createIconGazoItem = null;

    /** アイコンＣＳＶファイルを作成メニューアイテム */
    private JMenuItem createIconTextItem = null;

    /** アイコンビットマップ画像とＣＳＶファイルを作成メニューアイテム */
    private JMenuItem createIconAllItem = null;


    /**
     * Menu items that open the automatic draw-settings dialogs, one for edit layers and one for
     * background layers. Each one passes itself to its GisFunctionController method when its
     * command fires.
     */
    private JMenuItem byogaInfoAutoItem = null;
    private JMenuItem byogaInfoAutoHaikeizuItem = null;



    /** ＦＡＬＣＯＮ ＥＹＥ の動作メニューアイテム */
    private JMenuItem itemDosa = null;

    /** ＦＡＬＣＯＮ ＥＹＥ の制限事項メニューアイテム */
    private JMenuItem itemSeigen = null;

    /** ＦＡＬＣＯＮ ＥＹＥ のバージョンメニューアイテム */
    private JMenuItem itemVersion = null;

    /** ＯＳの情報とＪＡＶＡのバージョンメニューアイテム */
    private JMenuItem itemOsJava = null;

    /** 著作権に関するメニューアイテム */
    private JMenuItem itemChosaku = null;

    /** 承認に関するメニューアイテム */
    private JMenuItem itemShonin = null;

    /** 利用上の注意メニューアイテム */
    private JMenuItem itemRiyoChui = null;


    /** レイヤーの編集を制御するボタン */
    private JButton layerEditButton = null;

    /** 描画属性を編集するボタン */
    private JButton byogaZokuseiButton = null;

    /** 背景色 */
    private JButton backColorButton = null;

    /** 緯度経度指定 */
    private JButton idoKeidoButton = null;

    /** ベクター背景レイヤーの編集を制御するボタン */
    private JButton vectorHaikeizuLayerEditButton = null;

    /** 航空写真(標準)を編集するボタン */
    private JButton haikeizu01EditButton = null;

    /** 航空写真(補足)を編集するボタン */
    private JButton haikeizu02EditButton = null;

    /** 航空写真(災害時)を編集するボタン */
    private JButton haikeizuEditButtonSaigai = null;


    /** 属性項目を編集ボタン */
    private JButton zokuseiItemEditButton = null;

    /** 属性項目のタイプ編集ボタン */
    private JButton zokuseiItemTypeButton = null;

    /** データベース一覧編集ボタン */
    private JButton dbIchiranEditButton = null;

    /** データーベース個別編集ボタン */
    private JButton dbKobetuEditButton = null;

    /** 属性一覧を見るボタン */
    private JButton attIchiranButton = null;

    /** 情報を見るボタン */
    private JButton attributeButton = null;


    /** 添付データをオープンするボタン */
    private JButton tenpuOpenButton = null;


    /** ＲＥＤＯボタン */
    private JButton redoButton = null;

    /** ＵＮＤＯボタン */
    private JButton undoButton = null;

    /** 個別描画ボタン */
    private JButton kobetuByogaButton = null;

    /** 追加ボタン */
    private JButton addButton = null;

    /** 変形ボタン */
    private JButton modifyButton = null;

    /** 削除ボタン */
    private JButton deleteButton = null;

    /** 移動ボタン */
    private JButton moveButton = null;

    /** コピーボタン */
    private JButton copyButton = null;

    /** 拡大・縮小ボタン */
    private JButton expandButton = null;

    /** 回転ボタン */
    private JButton rotateButton = null;


    /** 範囲編集ＲＥＤＯボタン */
    private JButton redoAreaButton = null;

    /** 範囲編集ＵＮＤＯボタン */
    private JButton undoAreaButton = null;

    /**
     * Starts selected. Its state is copied into EgnStaticDataBuffer.setAreaAllPointCheck only when
     * the AREA_ALL_POINT action fires. myCreator also registers it as an edit-command component,
     * and the layer patterns in buttonEnabled switch it on or off.
     */
    private JCheckBox cmdAreaAllPointCheckBox = null;     //全端点を含むチェックボックス

    /*** 領域編集ボタン ***/
    private JButton arDeleteButton = null;              //領域削除
    private JButton arMoveButton = null;                //領域移動
    private JButton arCopyButton = null;                //領域複写
    private JButton arExpandButton = null;              //領域拡縮
    private JButton arRotateButton = null;              //領域回転





    /** 縮尺変更ボタン */
    private JButton shukushakuBtn = null;


    /** 範囲表示 */
    private JButton dispAreaButton = null;


    /** 一つのレイヤー全体を表示 */
    private JButton wholeOneLayerDispButton = null;

    /** 全編集レイヤーを表示 */
    private JButton wholeHenshuLayerDispButton = null;

    /** 全編集対象背景レイヤーを表示 */
    private JButton wholeHenshuHaikeiLayerDispButton = null;




    /** 表示画面レベルの設定 */
    private JComboBox levelCombo = null;



    /** レイヤー属性値検索 */
    private JButton attSearchZokuseiButton = null;

    //  検索の全点チェックボックス
    private JCheckBox searchAllPointCheckBox = null;


    /** 矩形内検索 */
    private JButton kukeinaiSearchButton = null;

    /** 多角形内検索 */
    private JButton takakkeinaiSearchButton = null;

    /** 円内検索 */
    private JButton ennaiSearchButton = null;

    /** 住所検索 */
    private JButton adrSearchButton = null;

    // 緯度経度住所検索１０進ボタン
    private JButton idoKeidoSearch10Button = null;
    // 緯度経度住所検索度数ボタン
    private JButton idoKeidoSearchDosuButton = null;




    /** ラベル */
    private JMenu labelMenu = null;

    /** 段階表示 */
    private JMenu dankaiMenu = null;

    /** 項目値表示 */
    private JMenu komokuchiMenu = null;

    /** 条件値表示 */
    private JMenu jokenchiMenu = null;

    /** グラフ表示 */
    private JMenu graphMenu = null;

    /** 縮尺表示 */
    private JMenu enScaleMenu = null;

    /** JSATのポリゴン色 */
    private JMenu JSATPolygonColorMenu = null;


    /** 距離計算 */
    private JButton kyoriKeisanButton = null;

    /** 線指定距離計算 */
    private JButton kyoriKeisanSensiteiButton = null;

    /** 距離自動計算 */
    private JButton kyoriJidouKeisanButton = null;


    /** 面積計算 */
    private JButton mensekiKeisanButton = null;

    /** 面指定面積計算 */
    private JButton mensekiKeisanMensiteiButton = null;

    /** 面積自動計算 */
    private JButton mensekiJidouKeisanButton = null;


    /** shapeファイル出力ボタン */
    private JButton shapeOutButton = null;

    /** geojsonファイル出力ボタン */
    private JButton geojsonOutButton = null;

    /** csvファイル出力ボタン */
    private JButton csvOutButton = null;

    /** 画像ファイル出力ボタン */
    private JButton imageSaveButton = null;

    /** 印刷ボタン */
    private JButton printOutButton = null;

    /** クリップボードへのコピーボタン */
    private JButton clipBoardButton = null;


    // 座標コピーフォーム表示ボタン
    private JButton zahyoCopyFormButton = null;

    // 座標コピー開始終了ボタン
    private JButton zahyoCopyStartStopButton = null;

    /**
     * Background colour of the coordinate-copy start/stop button, captured in outputMenuBar right
     * after the button is built and before any click can change it.
     */
    private Color zahyoCopyStartStopButtonBackColor = null;






    /** 属性データ一覧編集ダイアログ */
    private DialogAttEditDataIchiran attEditDataIchiranDialog = null;

    /** 属性編集ダイアログ */
    private DialogAttEditDataOne attEditDataOneDialog = null;

    /** 属性表示ダイアログ */
    private DialogAttDispOne attDialog = null;

    /** 属性一覧表示ダイアログ */
    private DialogAttIchiran attIchiranDialog = null;

    /** 緯度経度入力ダイアログ */
    private DialogIdoKeido idokeidoDialog = null;

    /** 属性項目編集ダイアログ */
    private DialogAttEditItemEdit attItemEditDialog = null;

    /** 属性タイプ編集ダイアログ */
    private DialogAttEditTypeEdit attTypeEditDialog = null;

    /** 面積計算ダイアログ */
    private DialogMensekiDisp mensekiDialog = null;

    /** 距離計算ダイアログ */
    private DialogKyoriDisp kyoriDialog = null;




    /** ツールメニュー */
    private JMenu toolMenu = null;

    /** 注意事項メニュー */
    private JMenu chuiJiko = null;

    /** ヘルプメニュー */
    private JMenu helpMenu = null;




    /**
     * Lower-left tab pane holding the navigator map and the icon list. It is registered through
     * EgnStaticDrawParameter.setUnderLeftJTabbedPane and is handed to the icon list panel when
     * that panel is built.
     */
    private JTabbedPane underLeftPane = null;



    /**
     * Returns the menu item for opening the last saved project. It is assigned in
     * myCreatorTopToolItem, so it is null only if called before the constructor has finished.
     */
    public JMenuItem getProjectOpenItem() {
        return projectOpenItem;
    }

    /** アイコン一覧パネル */
    private EgnIconIchiranPanel iconIchiran = null;

    /**
     * Copies the reference held in EgnStaticDefine.AAA once, when GisMainPanel is initialised. A
     * later assignment to EgnStaticDefine.AAA does not reach this field.
     */
    private static String aaa = EgnStaticDefine.AAA;

    /**
     * Diagnostic step run last in the constructor. It prints the working directory, prints the
     * parent of the absolute path of "." before and after converting backslashes, then assigns BBB
     * to EgnStaticDefine.AAA and prints both it and aaa. Any exception is only printed, so this
     * step never stops construction.
     */
    private void testAndTest() {
        try {
            //-------------------------------
            // カレントフォルダの場所を調べる。
            //-------------------------------
            System.out.println("FalconEyeGIS が動作しているカレントフォルダ＝" + System.getProperty("user.dir"));

            // 実行環境のカレントパスを取得
            String sCurrentDir = new File(".").getAbsoluteFile().getParent();
            System.out.println("testAndTest() sCurrentDir=" + sCurrentDir);
            // The Java literal is the regex \\ , which matches one backslash, so each backslash
            // becomes a forward slash. For example, C:\work\gis becomes C:/work/gis.
            String sCurrentDir2 = sCurrentDir.replaceAll("\\\\", "/");
            System.out.println("testAndTest() sCurrentDir2=" + sCurrentDir2);


            // 定数変更テスト
            EgnStaticDefine.AAA = "BBB";
            System.out.println("testAndTest() EgnStaticDefine.AAA=" + EgnStaticDefine.AAA);
            // aaa still prints the value captured at class initialisation and not BBB, because the
            // static field kept its own copy of the old reference.
            System.out.println("testAndTest() aaa(EgnStaticDefine.AAA)=" + aaa);

        } catch (Exception e) {
            System.out.println("testAndTest() Exception Error e=" + e.toString());
        }
    }

    /**
     *  Create the main panel with your frame.
     *  @param frm - frame for this main panel
     */
    public GisMainPanel(JFrame frm) {


        // frm must not be null, because it is used right away. Construction order matters: the
        // frame and the three tab panes are registered in EgnStaticDrawParameter before myCreator,
        // since the builders fetch them from there rather than from this object's fields.
        frame = frm;

        // DO_NOTHING_ON_CLOSE gives the close button entirely to the listener below. If the user
        // cancels the confirmation, the window stays open and the program keeps running.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);


        // Closing runs in two steps. windowClosing asks through processEnd2, saves the settings
        // and disposes the frame. The dispose then causes windowClosed, which ends the JVM.
        frame.addWindowListener(new WindowAdapter() {
            //ウィンドウを閉じるときに呼び出されるメソッド
            public void windowClosing(WindowEvent e) {
                // processEnd2 asks only when edit or background layers are in use. A No answer
                // returns here without dispose, so windowClosed never fires and the program keeps
                // running.
                if(!processEnd2()) {
                    System.out.println("GisMainPanel: windowClosing() processEnd2() == false");
                    return;
                }

                System.out.println("GisMainPanel: windowClosing() Window Close: End...");
                // Settings are saved before dispose. saveParamter reads the frame's location with
                // getLocationOnScreen, which throws if the component is no longer showing on
                // screen.
                saveParamter();
                frame.dispose();
            }

            //ウィンドウを閉じた後に呼び出されるメソッド
            public void windowClosed(WindowEvent e) {
                System.out.println("GisMainPanel: windowClosed() Window Close: End...");
                // Exit happens here rather than in windowClosing so that it runs only after the
                // frame has actually been disposed.
                System.exit(0);
            }
        });


        // Published first so that the builder methods, and any class that uses
        // EgnStaticDrawParameter, can reach the frame during the rest of construction.
        EgnStaticDrawParameter.setJFrame(frame);

        chizuTabbedPane = new JTabbedPane();
        // The map tab pane must be registered before myCreatorRightPanel runs, because that method
        // fetches it from EgnStaticDrawParameter and fills it with tabs.
        EgnStaticDrawParameter.setChizuJTabbedPane(chizuTabbedPane);

        toolMenuTabbedPane = new JTabbedPane();
        EgnStaticDrawParameter.setToolMenuJTabbedPane(toolMenuTabbedPane);

        treeTabbedPane = new JTabbedPane();
        EgnStaticDrawParameter.setTreeJTabbedPane(treeTabbedPane);

        // Builds all menus, tool bars, the tree, the map tabs and the layout. It must come before
        // buttonEnabled, because the enable patterns call setEnabled on the buttons created here.
        myCreator();
        // A null layer gives layer kind -1 and falls to the default case, buttonEnabledNoLayer.
        // That pattern leaves only free distance and area measuring, and the all-layer view when
        // background layers exist, enabled at start.
        buttonEnabled(null);

        // The new-layer combo is enabled again after construction and limited to 11 visible rows
        // in its drop-down. dbEditMenuBar already enabled it and selected index 0.
        EgnStaticDataBuffer.getNewLayerListCombo().setEnabled(true);
        EgnStaticDataBuffer.getNewLayerListCombo().setMaximumRowCount(11);

        // Runs last, after the whole panel exists. It only prints and replaces
        // EgnStaticDefine.AAA, so the UI built above does not depend on it.
        testAndTest();
    }





    /**
     * Builds one confirmation that lists every layer which is not discarded and which
     * EgnDoUndoManager.isLayerDo reports as edited at its list index. The user is asked only when
     * at least one such layer exists, and the method returns false only on a No answer.
     */
    private boolean processEnd() {

        ArrayList list = EgnStaticDataBuffer.getLayerList();

        String msg = "編集されたレイヤを保存せずに終了してもよろしいですか？\n【注意】以下のレイヤが編集されています。\n";
        int cnt = 0;

        for(int i = 0; i < list.size(); i++) {
            EgnLayer layer = (EgnLayer)list.get(i);

            // Discarded layers are skipped, so they are neither counted nor listed. The loop index
            // still advances, so each isLayerDo query uses the layer's own position in the list.
            if(layer.getDataHaki() == true) {
                continue;
            }

            if(EgnDoUndoManager.isLayerDo(i) == true) {
                System.out.println("GisMainPanel: processEnd() laye name=" + layer.getLayerName() + ", 編集されている");
                msg += "　・" + layer.getLayerName() + "\n";
                cnt++;
            } else {
                System.out.println("GisMainPanel: processEnd() laye name=" + layer.getLayerName() + ", 編集されていない");
            }
        }

        // With no edited layers (cnt is 0) no dialog appears and the method returns true. A dialog
        // answer other than NO_OPTION is also treated as consent.
        if(cnt > 0) {

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            int value = utilutil.showConfirm(msg);

            if(value == JOptionPane.NO_OPTION) {
                return false;
            }
        }





        return true;
    }


    /**
     * Asks a single yes/no question, and only when at least one edit layer or background layer is
     * in use. With neither loaded it returns true at once. It returns false only on NO_OPTION.
     * Both the window close handler and the PROCESS_END command use this check.
     */
    private boolean processEnd2() {

        int henshuCnt = EgnStaticDataBuffer.getYukoLayerCnt();
        int haikeiCnt = EgnStaticDataBuffer.getYukoHaikeiLayerCnt();
        if(henshuCnt > 0 || haikeiCnt > 0) {
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            int value = utilutil.showConfirm("終了してもよろしいですか？");
            if(value == JOptionPane.NO_OPTION) {
                return false;
            }
        }



        return true;
    }



    // Sample!!
    private void initDisp() {

        // Sets a fixed starting centre. Latitude 32-54-52 gives 32 + 54/60 + 52/3600 = 32.914444…,
        // and longitude 138-28-1 gives 138 + 28/60 + 1/3600 = 138.466944…. The two values and
        // zahyokei 10 go to idokeido2Inner, and the result is written to the live and held view
        // offsets.
        int zahyokei = 10;
        double idoDbl, keidoDbl;


        String ido = "32-54-52"; // 度-分-秒
        String [] idoStr = ido.split("-");

        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        // Each part is parsed as an int and divided by 60.0D or 3600.0D. The D suffix keeps the
        // division in floating point; int division would turn 54/60 into 0.
        idoDbl = utilutil.parseInt(idoStr[0]);
        idoDbl = idoDbl + (utilutil.parseInt(idoStr[1]) / 60.0D);
        idoDbl = idoDbl + (utilutil.parseInt(idoStr[2]) / 3600.0D);


        String keido = "138-28-1"; // 度-分-秒
        String [] keidoStr = keido.split("-");
        keidoDbl = utilutil.parseInt(keidoStr[0]);
        keidoDbl = keidoDbl + (utilutil.parseInt(keidoStr[1]) / 60.0D);
        keidoDbl = keidoDbl + (utilutil.parseInt(keidoStr[2]) / 3600.0D);




        EgnUtility util = new EgnUtility();

        // idokeido2Inner returns a pair. Index 1, negated, becomes the X offset and index 0
        // becomes the Y offset.
        double [] po = util.idokeido2Inner(zahyokei, idoDbl, keidoDbl);

        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        p.setSaMeterX(po[1] * -1.0D);
        p.setSaMeterY(po[0]);

        // The held copies are what saveParamter writes as endingX and endingY, so they are set
        // equal to the live offsets here.
        p.setHoldSaMeterX(p.getSaMeterX());
        p.setHoldSaMeterY(p.getSaMeterY());



    }


    /**
     * Exposes the image-save button built in outputMenuBar; it is non-null once the constructor
     * has finished.
     */
    public JButton getImageSaveButton() {
        return imageSaveButton;
    }

    /**
     * Exposes the print button built in outputMenuBar; it is non-null once the constructor has
     * finished.
     */
    public JButton getPrintOutButton() {
        return printOutButton;
    }


    /**
     * 終了時にパラメーターを保存する。
     */
    private void saveParamter() {

        // The whole save is wrapped in one try block. If any step throws, the keys before it are
        // already written, the keys after it are not, and closing continues because the catch is
        // empty.
        try {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            // The held offsets are saved, not getSaMeterX and getSaMeterY. loadParamter later
            // restores both the live and the held values from these two keys.
            double x = p.getHoldSaMeterX();
            double y = p.getHoldSaMeterY();
            double s = p.getShukushaku();

            EgnUtility util = new EgnUtility();
            util.setUserProperty("endingX", Double.toString(x));
            util.setUserProperty("endingY", Double.toString(y));

            System.out.println("GisMainPanel: saveParamter() A s=" + s);

            // The scale is clamped to the range 80 to 4.7777E8 before it is written. For example,
            // 35.0 is saved as 80.0 and 6.0E8 is saved as 4.7777E8. loadParamter does not clamp
            // again when it reads the value.
            if(s < 80.0D) {
                s = 80.0D;
            }
            if(s > 4.7777E8) {
                s = 4.7777E8;
            }

            System.out.println("GisMainPanel: saveParamter() B s=" + s);

            util.setUserProperty("endingShukushaku", Double.toString(s));

            // getLocationOnScreen is the reason callers save before dispose: it needs the frame to
            // still be showing.
            int x1 = frame.getLocationOnScreen().x;
            int y1 = frame.getLocationOnScreen().y;

            // If either coordinate is negative, both are reset to 0. For example, (-8, 120) is
            // saved as (0, 0), not (0, 120). loadParamter clamps each axis separately when it
            // reads them.
            if(x1 < 0) {
                x1 = 0;
                y1 = 0;
            }

            if(y1 < 0) {
                x1 = 0;
                y1 = 0;
            }

            util.setUserProperty("windowLocationX", Integer.toString(x1));
            util.setUserProperty("windowLocationY", Integer.toString(y1));

            // Size の Ｘ，Ｙは間違えないように
            int windowXSize = (int)frame.getSize().getWidth();
            int windowYSize = (int)frame.getSize().getHeight();

            System.out.println("GisMainPanel: saveParamter() windowXSize=" + windowXSize);
            System.out.println("GisMainPanel: saveParamter() windowYSize=" + windowYSize);

            // Stored as whole-pixel width and height. loadParamter applies them with frame.setSize
            // only when both strings parse as integers.
            util.setUserProperty("windowSizeX", Integer.toString(windowXSize));
            util.setUserProperty("windowSizeY", Integer.toString(windowYSize));


            boolean f;

            // 背景図の情報を表示するかどうか。
            f = p.getLeftUpInfoSW2();
            // Each flag is written as the text true or false. The readers in myCreatorTopToolItem
            // and loadParamter compare with "true".equals, so any other stored text reads as
            // false.
            if(f == true) {
                util.setUserProperty("serviceHaikeizuInfo", "true");
            } else {
                util.setUserProperty("serviceHaikeizuInfo", "false");
            }

            // 航空写真（標準）のメニューを表示するかどうか。
            f = p.getHaikeizu01StdMenu();
            if(f == true) {
                util.setUserProperty("serviceHaikeizu01StdMenu", "true");
            } else {
                util.setUserProperty("serviceHaikeizu01StdMenu", "false");
            }

            // 航空写真（補足）のメニューを表示するかどうか。
            f = p.getHaikeizu02StdMenu();
            if(f == true) {
                util.setUserProperty("serviceHaikeizu02StdMenu", "true");
            } else {
                util.setUserProperty("serviceHaikeizu02StdMenu", "false");
            }

            // 航空写真（災害時）のメニューを表示するかどうか。
            f = p.getHaikeizu03SaigaiMenu();
            if(f == true) {
                util.setUserProperty("serviceHaikeizu03SaigaiMenu", "true");
            } else {
                util.setUserProperty("serviceHaikeizu03SaigaiMenu", "false");
            }

            // 航空写真の１，２，３で使われている透過の値
            getHaikeizu3KindTokaValueAndSetUserPropertyFile();

            // 航空写真の１，２，３を表示するフラグ、ＯＦＦＯＮ
            getHaikeizu3KindDispFlagAndSetUserPropertyFile();


            // 航空写真の自動ダウンロードＯＰＴＩＯＮ
            boolean adl = haikeizuAutoDownLoad.isSelected();
            // Mirrors the check box. myCreatorTopToolItem restored the box from this same
            // autoDownLoad key at start-up, so the choice survives a restart.
            if(adl == true) {
                util.setUserProperty("autoDownLoad", "true");
            } else {
                util.setUserProperty("autoDownLoad", "false");
            }


            //座標コピーフォーム退避
            HashMap zahyoCopyFormMap = EgnStaticDataBuffer.getParameterMap("zahyoCopyForm");
            // A missing map means the coordinate-copy form was never put in the buffer. In that
            // case the defaults 0, 0, 4, 1 and 0 are written for taisho, shoshiki, ketasu, narabi
            // and kugiri.
            if(zahyoCopyFormMap == null) {
                util.setUserProperty("zahyoCopyForm_taisho", "0");
                util.setUserProperty("zahyoCopyForm_shoshiki", "0");
                util.setUserProperty("zahyoCopyForm_ketasu", "4");
                util.setUserProperty("zahyoCopyForm_narabi", "1");
                util.setUserProperty("zahyoCopyForm_kugiri", "0");
            } else {

                // Each map value is cast to String. loadParamter fills this map with the raw
                // property strings, which are null for keys that were never saved.
                String taishoIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_taisho");
                util.setUserProperty("zahyoCopyForm_taisho", taishoIndexStr);


                String shoshikiIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_shoshiki");
                util.setUserProperty("zahyoCopyForm_shoshiki", shoshikiIndexStr);


                String ketasuIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_ketasu");
                util.setUserProperty("zahyoCopyForm_ketasu", ketasuIndexStr);


                String naranbiIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_narabi");
                util.setUserProperty("zahyoCopyForm_narabi", naranbiIndexStr);


                String kugiriIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_kugiri");
                util.setUserProperty("zahyoCopyForm_kugiri", kugiriIndexStr);
            }


        } catch (Exception e) {

        }

    }

    /**
     * Writes the three background-map display flags as true or false text under haikeizuDispFlag,
     * haikeizuOverDispFlag and haikeizuSaigaiDispFlag. getUserPropertyAndSetHaikeizu3KindDispFlag
     * reads the same three keys back on load.
     */
    private void getHaikeizu3KindDispFlagAndSetUserPropertyFile() {
        EgnUtility util = new EgnUtility();

        boolean flag;


        flag = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdDispFlag();
        if(flag == true) {
            util.setUserProperty("haikeizuDispFlag", "true");
        } else {
            util.setUserProperty("haikeizuDispFlag", "false");
        }


        flag = EgnStaticDrawParameter.getDrawPanel().getHaikeizu02StdDispFlag();
        if(flag == true) {
            util.setUserProperty("haikeizuOverDispFlag", "true");
        } else {
            util.setUserProperty("haikeizuOverDispFlag", "false");
        }


        flag = EgnStaticDrawParameter.getDrawPanel().getHaikeizu03SaigaiDispFlag();
        if(flag == true) {
            util.setUserProperty("haikeizuSaigaiDispFlag", "true");
        } else {
            util.setUserProperty("haikeizuSaigaiDispFlag", "false");
        }

    }


	// 背景図3種の透過率値を利用者プロパティに保存する
	private void getHaikeizu3KindTokaValueAndSetUserPropertyFile() {

		// Each alpha value is stored as plain integer text.
		// getUserPropertyAndSetHaikeizu3KindTokaValue accepts 0 to 100 and replaces any other
		// integer with 100.
		EgnUtility util = new EgnUtility();

		int value01 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdAlpah();

		String valueStr01 = Integer.toString(value01);

		util.setUserProperty("haikeizuTokaValue", valueStr01);

		int value02 = EgnStaticDrawParameter.getDrawPanel().getHaikeizuOverAlpah();

		String valueStr02 = Integer.toString(value02);

		util.setUserProperty("haikeizuOverTokaValue", valueStr02);

		int value03 = EgnStaticDrawParameter.getDrawPanel().getHaikeizuSaigaiAlpah();

		String valueStr03 = Integer.toString(value03);

		util.setUserProperty("haikeizuSaigaiTokaValue", valueStr03);

	}

	/**
	 * Counterpart of saveParamter. It restores the view offsets, scale, window position and size,
	 * map background colour, background-map info and menu flags, display flags, transparency and
	 * the coordinate-copy format. Missing or unparsable offsets fall back to initDisp's fixed
	 * centre, and other missing values leave the current state or use defaults. It always returns
	 * true, and it needs the frame and the draw panel to exist already.
	 */
	public boolean loadParamter() {

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		EgnUtility util = new EgnUtility();

		String xStr = util.getUserProperty("endingX");

		String yStr = util.getUserProperty("endingY");

		String shukushakuStr = util.getUserProperty("endingShukushaku");

		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();

		// Both offsets must be valid doubles, otherwise neither is used and initDisp sets the
		// fixed centre instead. The held values are then made equal to the live ones.
		if(utilutil.checkDouble(xStr) && utilutil.checkDouble(yStr)) {
			p.setSaMeterX(utilutil.parseDouble(xStr));
			p.setSaMeterY(utilutil.parseDouble(yStr));
			p.setHoldSaMeterX(p.getSaMeterX());
			p.setHoldSaMeterY(p.getSaMeterY());
		} else {
			initDisp();
		}

		// The saved scale is applied without the 80 to 4.7777E8 clamp that saveParamter uses, so a
		// hand-edited value outside that range is used as it is.
		if(utilutil.checkDouble(shukushakuStr)) {
			p.setShukushaku(utilutil.parseDouble(shukushakuStr));
		}

		String xLocation = util.getUserProperty("windowLocationX");

		String yLocation = util.getUserProperty("windowLocationY");

		if(utilutil.checkInteger(xLocation) && utilutil.checkInteger(yLocation)) {

			int xl = utilutil.parseInt(xLocation);

			int yl = utilutil.parseInt(yLocation);

			// Each axis is clamped to 0 on its own. For example, a saved (-5, 300) moves the frame
			// to (0, 300).
			if(xl < 0) {
				xl = 0;
			}

			if(yl < 0) {
				yl = 0;
			}

			frame.setLocation(xl, yl);

		}

		String xSize = util.getUserProperty("windowSizeX");

		String ySize = util.getUserProperty("windowSizeY");

		System.out.println("GisMainPanel: loadParamter() xSize=" + xSize);

		System.out.println("GisMainPanel: loadParamter() ySize=" + ySize);

		// Size is applied only when both strings are integers. No minimum or maximum size is
		// enforced here.
		if(utilutil.checkInteger(xSize) && utilutil.checkInteger(ySize)) {

			frame.setSize(utilutil.parseInt(xSize), utilutil.parseInt(ySize));

		}

		// 地図の背景色を、ユーザ設定から読み取る。
		String colorStr = util.getUserProperty("mapBackgroundColor");

		// mapBackgroundColor is read as r:g:b:a. For example, 255:255:255:255 gives opaque white.
		// A missing key or a split that does not give exactly four parts leaves the current
		// background colour.
		if(colorStr != null) {

			String[] rgba = colorStr.split(":");

			// new Color throws IllegalArgumentException when any part is outside 0 to 255. This
			// method has no try block, so that exception leaves loadParamter.
			if(rgba != null && rgba.length == 4) {

				int r = utilutil.parseInt(rgba[0]);

				int g = utilutil.parseInt(rgba[1]);

				int b = utilutil.parseInt(rgba[2]);

				int a = utilutil.parseInt(rgba[3]);

				Color co = new Color(r, g, b, a);

				EgnStaticDrawParameter.getDrawPanel().setChizuBackColor(co);

			}

		}

		// Only the exact text true turns each of these four flags on. A missing key or any other
		// text turns the flag off.
		String flagStr = util.getUserProperty("serviceHaikeizuInfo");

		if("true".equals(flagStr)) {
			p.setLeftUpInfoSW2(true);
		} else {
			p.setLeftUpInfoSW2(false);
		}

		flagStr = util.getUserProperty("serviceHaikeizu01StdMenu");

		if("true".equals(flagStr)) {
			p.setHaikeizu01StdMenu(true);
		} else {
			p.setHaikeizu01StdMenu(false);
		}

		flagStr = util.getUserProperty("serviceHaikeizu02StdMenu");

		if("true".equals(flagStr)) {
			p.setHaikeizu02StdMenu(true);
		} else {
			p.setHaikeizu02StdMenu(false);
		}

		flagStr = util.getUserProperty("serviceHaikeizu03SaigaiMenu");

		if("true".equals(flagStr)) {
			p.setHaikeizu03SaigaiMenu(true);
		} else {
			p.setHaikeizu03SaigaiMenu(false);
		}

		/////////////////////////利用者プロパティから背景図をロードし表示フラグを作成するモジュールをコール///////////////////////////

		this.getUserPropertyAndSetHaikeizu3KindDispFlag();

		/////////////////////////利用者プロパティから背景図の透過率値をロードする///////////////////////////

		this.getUserPropertyAndSetHaikeizu3KindTokaValue();

		/////////////////////////座標複写の書式を利用者プロパティからロードして，バッファに保存する///////////////////////////

		String taisho = util.getUserProperty("zahyoCopyForm_taisho");

		String shoshiki = util.getUserProperty("zahyoCopyForm_shoshiki");

		String ketasu = util.getUserProperty("zahyoCopyForm_ketasu");

		String narabi = util.getUserProperty("zahyoCopyForm_narabi");

		String kugiri = util.getUserProperty("zahyoCopyForm_kugiri");

		// The five values are stored as read, including nulls for keys never saved. Because a map
		// now exists, a later saveParamter writes these values back instead of the defaults.
		HashMap zahyoCopyFormMap = new HashMap();

		zahyoCopyFormMap.put("zahyoCopyForm_taisho", taisho);

		zahyoCopyFormMap.put("zahyoCopyForm_shoshiki", shoshiki);

		zahyoCopyFormMap.put("zahyoCopyForm_ketasu", ketasu);

		zahyoCopyFormMap.put("zahyoCopyForm_narabi", narabi);

		zahyoCopyFormMap.put("zahyoCopyForm_kugiri", kugiri);

		// Replaces any coordinate-copy form already held under zahyoCopyForm with the values just
		// read.
		EgnStaticDataBuffer.setParameterMap("zahyoCopyForm", zahyoCopyFormMap);

		return true;

	}

	/**
	 * Restores the three display flags. Only the exact text false hides a map; a missing key or
	 * any other text shows it. For example, haikeizuDispFlag=no shows map 1.
	 */
	private void getUserPropertyAndSetHaikeizu3KindDispFlag() {

		EgnUtility util = new EgnUtility();

		String flag01 = util.getUserProperty("haikeizuDispFlag");

		// A missing key counts as shown, the same as true. The download-control rule below tests
		// the raw strings, so a null key also keeps the controls enabled.
		if(flag01 == null) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
		} else if ("true".equals(flag01)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
		} else if ("false".equals(flag01)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(false);
		} else {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
		}

		String flag02 = util.getUserProperty("haikeizuOverDispFlag");

		if(flag02 == null) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
		} else if ("true".equals(flag02)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
		} else if ("false".equals(flag02)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(false);
		} else {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
		}

		String flag03 = util.getUserProperty("haikeizuSaigaiDispFlag");

		if(flag03 == null) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
		} else if ("true".equals(flag03)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
		} else if ("false".equals(flag03)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(false);
		} else {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
		}

		// The download control is disabled only when all three background maps are off.
		if("false".equals(flag01) && "false".equals(flag02) && "false".equals(flag03)) {

			EgnStaticDataBuffer.setDownLoadCtrlEnabled(false);

		} else {

			EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);

		}

	}

	/**
	 * Restores the three transparency values. A missing key sets alpha 100, an integer from 0 to
	 * 100 is applied as it is, and any other integer becomes 100. A key that is present but fails
	 * checkInteger returns at once, so the maps after it keep their current alpha.
	 */
	private void getUserPropertyAndSetHaikeizu3KindTokaValue() {

		EgnUtility util = new EgnUtility();

		String toka01 = util.getUserProperty("haikeizuTokaValue");

		// Null means the key was never saved, so map 1 gets the default alpha 100.
		if(toka01 == null) {

			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(100);

		} else {

			EgnUtilityUtility uu = new EgnUtilityUtility();

			// For example, haikeizuTokaValue=abc returns here, so haikeizuOverTokaValue and
			// haikeizuSaigaiTokaValue are never read in this call.
			if(uu.checkInteger(toka01) == false) return;

			int value = Integer.parseInt(toka01);

			// Range check with inclusive ends. 65 is applied as it is, while 150 or -1 becomes
			// 100.
			if(value >= 0 && value <= 100) {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(value);

			} else {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(100);

			}

		}

		String toka02 = util.getUserProperty("haikeizuOverTokaValue");

		if(toka02 == null) {

			EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(100);

		} else {

			EgnUtilityUtility uu = new EgnUtilityUtility();

			if(uu.checkInteger(toka02) == false) return;

			int value = Integer.parseInt(toka02);

			if(value >= 0 && value <= 100) {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(value);

			} else {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(100);

			}

		}

		String toka03 = util.getUserProperty("haikeizuSaigaiTokaValue");

		if(toka03 == null) {

			EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(100);

		} else {

			EgnUtilityUtility uu = new EgnUtilityUtility();

			if(uu.checkInteger(toka03) == false) return;

			int value = Integer.parseInt(toka03);

			if(value >= 0 && value <= 100) {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(value);

			} else {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(100);

			}

		}

	}

	/**
	 * Reads the selected tool tab index. For the drawing-settings tab it calls getTabCount and
	 * drops the result, so no state changes for any tab.
	 */
	@Override
	public void stateChanged(ChangeEvent e) {

		int index = EgnStaticDrawParameter.getToolMenuJTabbedPane().getSelectedIndex();

		if(index == EdtEditorController.CMD_TAB_INDEX_0_BYOGASETTEI){

			EgnStaticDrawParameter.getToolMenuJTabbedPane().getTabCount();

		}

	}

	/**
	 * Build order: register this panel, save the point icon list, build the top menus, then the
	 * tool-bar tabs, the tree, the map tabs and finally the lower split pane. The tree must exist
	 * before myCreatorUnderPane, which takes the tree tab pane as its top component. After that
	 * the controls are registered, the layout is assembled, background tile settings and the Japan
	 * outline are loaded, the start centre is set and the map tab is selected.
	 */
	private void myCreator() {

		// Registered first, so the panel is available from EgnStaticDrawParameter for the whole
		// build that follows.
		EgnStaticDrawParameter.setGisMainPanel(this);

		EgnUtilityImage ui = new EgnUtilityImage();

		// savePointIconList is called once, before any menu or panel is created.
		ui.savePointIconList();

		myCreatorTopToolMenu();

		myCreatorTopToolItem();

		myCreatorTopCommandMenu();

		myCreatorTreePanel();

		myCreatorRightPanel();

		myCreatorUnderPane();

		// These controls are handed to EgnStaticDataBuffer as edit-command components. They must
		// already exist, so this block comes after all the menu-bar builders. The same objects are
		// also switched per layer kind by buttonEnabled.
		EgnStaticDataBuffer.setEditCommandCompo(kobetuByogaButton);
		EgnStaticDataBuffer.setEditCommandCompo(addButton);
		EgnStaticDataBuffer.setEditCommandCompo(deleteButton);
		EgnStaticDataBuffer.setEditCommandCompo(moveButton);
		EgnStaticDataBuffer.setEditCommandCompo(copyButton);
		EgnStaticDataBuffer.setEditCommandCompo(expandButton);
		EgnStaticDataBuffer.setEditCommandCompo(modifyButton);
		EgnStaticDataBuffer.setEditCommandCompo(rotateButton);
		EgnStaticDataBuffer.setEditCommandCompo(cmdAreaAllPointCheckBox);

		EgnStaticDataBuffer.setEditCommandCompo(arDeleteButton);
		EgnStaticDataBuffer.setEditCommandCompo(arMoveButton);
		EgnStaticDataBuffer.setEditCommandCompo(arCopyButton);
		EgnStaticDataBuffer.setEditCommandCompo(arExpandButton);
		EgnStaticDataBuffer.setEditCommandCompo(arRotateButton);

		EgnStaticDataBuffer.setEditCommandCompo(kukeinaiSearchButton);
		EgnStaticDataBuffer.setEditCommandCompo(takakkeinaiSearchButton);
		EgnStaticDataBuffer.setEditCommandCompo(ennaiSearchButton);
		EgnStaticDataBuffer.setEditCommandCompo(attSearchZokuseiButton);

		// The thematic JMenus are registered the same way as the buttons, so the JSAT menu is
		// included even when it was not added to the bar.
		EgnStaticDataBuffer.setEditCommandCompo(labelMenu);

		EgnStaticDataBuffer.setEditCommandCompo(dankaiMenu);

		EgnStaticDataBuffer.setEditCommandCompo(komokuchiMenu);

		EgnStaticDataBuffer.setEditCommandCompo(jokenchiMenu);

		EgnStaticDataBuffer.setEditCommandCompo(graphMenu);

		EgnStaticDataBuffer.setEditCommandCompo(enScaleMenu);

		EgnStaticDataBuffer.setEditCommandCompo(JSATPolygonColorMenu);

		// The three export buttons are the last edit-command components registered; the image,
		// print and clipboard buttons are not registered.
		EgnStaticDataBuffer.setEditCommandCompo(shapeOutButton);

		EgnStaticDataBuffer.setEditCommandCompo(geojsonOutButton);

		EgnStaticDataBuffer.setEditCommandCompo(csvOutButton);

		JPanel allPanel = new JPanel();

		allPanel.setLayout(new BorderLayout());

		allPanel.setBackground(new Color(150, 150, 100));

		allPanel.setLayout(new BorderLayout());

		// BorderLayout string constraints: topPanel with the menu bar and tool tabs goes in North,
		// and the main split pane takes the Center.
		allPanel.add(topPanel, "North");

		allPanel.add(underSplitPane, "Center");

		this.setLayout(new BorderLayout());

		this.add(allPanel, "Center");

		// The settings for the three background tile maps are loaded once, after the UI exists and
		// before the first map view is set.
		EgnStaticDataChiriinTile.haikeizuUserLoad();

		EgnStaticDataChiriinTileOver.haikeizuUserLoad();

		EgnStaticDataChiriinTileSaigai.load();

		EgnUtility util = new EgnUtility();

		// The same japanMap property also decides which radio item byogaHaikeiSetteiMenuBar shows
		// checked. A missing value matches none of 0 to 3, so setJapanMap changes nothing while
		// the menu shows 非表示.
		String kind = util.getUserProperty("japanMap");

		setJapanMap(kind);

		// Sets the fixed starting centre. If loadParamter is called afterwards, it replaces this
		// centre with the saved offsets when they parse.
		initDisp();

		// Selects the map tab, so the window opens on the map rather than on the last tab added.
		this.dispTab(EgnStaticDefine.MAIN_TAB_INDEX_CHIZU);

	}

	/**
	 * Selects tab tabIndex in the map tab pane held by EgnStaticDrawParameter. JTabbedPane throws
	 * IndexOutOfBoundsException if the index is not one of the tabs added in myCreatorRightPanel.
	 */
	private void dispTab(int tabIndex) {

		EgnStaticDrawParameter.getChizuJTabbedPane().setSelectedIndex(tabIndex);

	}

	/**
	 * Gives each tool bar a BorderLayout with 1-pixel gaps, so the builders can place one menu-bar
	 * row in West and, for the zoom bar, a second row in South. Each bar also gets a leading
	 * separator. toolBarByogaHaikeiSettei is not given a BorderLayout here.
	 */
	private void myCreatorTopToolMenu() {

		topPanel.setBackground(new Color(100, 100, 100));

		topPanel.setLayout(new BorderLayout(1, 1));

		// The separator is added right after setLayout and without a constraint; the builders then
		// add their rows with West or South constraints.
		toolBarByogaSettei.setLayout(new BorderLayout(1, 1));

		toolBarByogaSettei.addSeparator();

		toolBarKakushuku.setLayout(new BorderLayout(1, 1));

		toolBarKakushuku.addSeparator();

		toolBarKensaku.setLayout(new BorderLayout(1, 1));

		toolBarKensaku.addSeparator();

		toolBarZukeiEdit.setLayout(new BorderLayout(1, 1));

		toolBarZukeiEdit.addSeparator();

		toolBarZukeiAreaEdit.setLayout(new BorderLayout(1, 1));

		toolBarZukeiAreaEdit.addSeparator();

		toolBarDbEdit.setLayout(new BorderLayout(1, 1));

		toolBarDbEdit.addSeparator();

		toolBarShudai.setLayout(new BorderLayout(1, 1));

		toolBarShudai.addSeparator();

		toolBarKukan.setLayout(new BorderLayout(1, 1));

		toolBarKukan.addSeparator();

		toolBarLoadSave.setLayout(new BorderLayout(1, 1));

		toolBarLoadSave.addSeparator();

	}


    /**
     * Item listener on the layer selection combo. A deselect event, or a selected name that
     * getLayerIndex cannot find (index below 0), disables the whole-layer button and stops. Any
     * other selection passes the index to myItemChange.
     */
    class LayerItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            // JComboBox fires DESELECTED for the old item and then SELECTED for the new one on
            // each change. The button is therefore switched off first and set again by
            // buttonEnabled in the second event.
            if(ie.getStateChange() == ItemEvent.DESELECTED) {
                System.out.println("LayerItemListener itemStateChanged() AAA ItemEvent.DESELECTED");
                EgnStaticDataBuffer.getWholeOneLayerDispButton().setEnabled(false);   // 「選択レイヤ全域」ボタン使用禁止。
                return;
            }
            // The layer is found by the item's toString text, not by its position in the combo.
            String item = ie.getItem().toString();
            System.out.println("LayerItemListener itemStateChanged() item=" + item);
            // A negative index means the text matched no layer. The button is disabled and
            // myItemChange is not called, so the current layer index is left as it was.
            int layerIndex = EgnStaticDataBuffer.getLayerIndex(item);
            if (layerIndex < 0) {
                System.out.println("LayerItemListener itemStateChanged() AAA can not search ... item=" + item);
                EgnStaticDataBuffer.getWholeOneLayerDispButton().setEnabled(false);   // 「選択レイヤ全域」ボタン使用禁止。
                return;
            }
            myItemChange(layerIndex);
        }
    }

    /**
     * 上部のメニューバーとツールボタンを作成し、保存されたユーザ設定を描画パネルに反映する。
     */
    private void myCreatorTopToolItem() {
        // A left FlowLayout with 4-pixel gaps replaces the menu bar's default layout. This lets
        // menus, a label, the layer combo, three buttons and a check box sit side by side and
        // wrap.
        mb01.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
        JButton jb = new JButton("画面サイズ変更⇒許可");
        jb.setBackground(Color.GREEN);
        jb.setFont(font01);
        // The top-level menu gets its own command and listener. The MENU_PROJECT branch in
        // actionExecute only prints a line.
        JMenu file01 = new JMenu("プロジェクト");
        file01.setFont(fontBig);
        file01.setActionCommand("MENU_PROJECT");
        file01.addActionListener(this);
        file01.addSeparator();
        projectOpenItem = new JMenuItem("開く：最後に保存したプロジェクトを開く");
        projectOpenItem.setActionCommand("LAST_PROJECT_LOAD");
        projectOpenItem.addActionListener(this);
        projectOpenItem.setFont(fontBig);
        // Tool Tip を追加する。
        EgnProjectLoad proLoad = new EgnProjectLoad();
        // The tooltip shows the last saved project name. A null or an empty name both give the
        // "none" text.
        String lastProject = proLoad.getLastUpdateProject();
        if (lastProject == null) {
            lastProject = "ありません。";
        } else if (lastProject.length() == 0) {
            lastProject = "ありません。";
        } else {
            lastProject = "最後に保存したプロジェクトを開きます ⇒ " + lastProject;
        }
        projectOpenItem.setToolTipText(lastProject);
        
        file01.add(projectOpenItem);
        // 「開く」の項目をMenuItem２行分で表示する。
        JMenuItem item01_2 = new JMenuItem("        ：一覧表から指定したプロジェクトを開く(プロジェクト名称の昇順に表示）");
        // The leading spaces in the labels only line the text up under 開く： above. actionExecute
        // matches the command string, not the label.
        item01_2.setActionCommand("SITEI_PROJECT_LOAD");
        item01_2.addActionListener(this);
        item01_2.setFont(fontBig);
        item01_2.setToolTipText("<html>プロジェクトの名称順に表示します。半角数字・英字、全角ひらがな、カタカナ、漢字、全角数字・英字の順番です。</html>");
        file01.add(item01_2);

        // SITEI_PROJECT_LOAD_NEW differs from SITEI_PROJECT_LOAD only in the argument given to
        // showProjectIchiranLoadDialog: 4 here and -1 for the name-ordered list.
        JMenuItem item0_saikin = new JMenuItem("        ：一覧表から指定したプロジェクトを開く(更新日時の降順に表示)");
        item0_saikin.setActionCommand("SITEI_PROJECT_LOAD_NEW");
        item0_saikin.addActionListener(this);
        item0_saikin.setFont(fontBig);
        item0_saikin.setToolTipText("<html>プロジェクトを更新日時の新しい順番でプロジェクト一覧に表示します。</html>");
        file01.add(item0_saikin);
        
        file01.addSeparator();
        JMenuItem item_close = new JMenuItem("閉じる：プロジェクトを閉じる");
        item_close.setActionCommand("PROJECT_CLOSE");
        item_close.addActionListener(this);
        item_close.setFont(fontBig);
        item_close.setToolTipText("<html>現在開かれているプロジェクトを閉じます。</html>");
        file01.add(item_close);
        file01.addSeparator();
        
        JMenuItem item02_1 = new JMenuItem("保存：プロジェクトを上書きで保存する");
        item02_1.setActionCommand("OVERWRITE_PROJECT_SAVE");
        item02_1.addActionListener(this);
        item02_1.setFont(fontBig);
        item02_1.setToolTipText("<html>読込時と同じプロジェクト名で保存します(上書き保存)。</html>");
        file01.add(item02_1);
        
        JMenuItem item02_2 = new JMenuItem("        ：プロジェクトに名前を付けて保存する");
        item02_2.setActionCommand("SITEI_PROJECT_SAVE");
        item02_2.addActionListener(this);
        item02_2.setFont(fontBig);
        item02_2.setToolTipText("<html>プロジェクトに名前を付けて保存します。</html>");
        file01.add(item02_2);

        file01.addSeparator();
        JMenuItem item03_1 = new JMenuItem("編集：プロジェクトを編集する(プロジェクトの削除、備考の編集)");
        item03_1.setActionCommand("PROJECT_EDIT");
        item03_1.addActionListener(this);
        item03_1.setFont(fontBig);
        item03_1.setToolTipText("<html>不要なプロジェクトを削除したり、備考を編集したりすることができます。</html>");
        file01.add(item03_1);

        file01.addSeparator();
        JMenuItem item04_1 = new JMenuItem("抽出：プロジェクトからレイヤを抽出する");
        item04_1.setActionCommand("LAYER_READ_FROM_PROJECT");
        item04_1.addActionListener(this);
        item04_1.setFont(fontBig);
        item04_1.setToolTipText("<html>選択したプロジェクトの中から指定のレイヤを読込むことができます。</html>");
        file01.add(item04_1);
        file01.addSeparator();
        // PROCESS_END follows the same processEnd2 and saveParamter path as the window close
        // button, but then calls System.exit directly after dispose.
        JMenuItem itemEnd = new JMenuItem("終了：プログラムを終了する");
        itemEnd.setActionCommand("PROCESS_END");
        itemEnd.addActionListener(this);
        itemEnd.setBackground(new Color(180, 180, 255));
        itemEnd.setFont(fontBig);
        itemEnd.setToolTipText("<html>プログラムを終了します。</html>");
        file01.add(itemEnd);
        
        mb01.add(file01);
        
        // toolMenu is also passed as the argument for the project dialogs in actionExecute, not
        // only for the items in this menu.
        toolMenu = new JMenu("ツール");
        toolMenu.setFont(fontBig);
        
        userPropertyItem = new JMenuItem("ユーザプロパティの設定");
        userPropertyItem.setFont(fontBig);
        userPropertyItem.addActionListener(this);
        userPropertyItem.setActionCommand("userProperty");
        userPropertyItem.setToolTipText("<html>プロパティの設定を行います。</html>");
        toolMenu.add(userPropertyItem);
        
        proxyItem = new JMenuItem("プロキシサーバの設定");
        proxyItem.setFont(fontBig);
        proxyItem.addActionListener(this);
        proxyItem.setActionCommand("dialogProxy");
        proxyItem.setToolTipText("<html>プロキシサーバを経由してインターネットに接続している場合に設定が必要です。<br>一般的なご家庭では設定の必要はありません。</html>");
        toolMenu.add(proxyItem);
        
        programPathItem = new JMenuItem("プログラム起動パス設定");
        programPathItem.setFont(fontBig);
        programPathItem.addActionListener(this);
        programPathItem.setActionCommand("dialogProgramPath");
        programPathItem.setToolTipText("<html>添付ファイルを開けない場合は、ここで設定する必要があります。詳細は操作マニュアルを参照して下さい。</html>");
        toolMenu.add(programPathItem);
        
        createIconGazoItem = new JMenuItem("アイコン画像作成");
        createIconGazoItem.setFont(fontBig);
        createIconGazoItem.addActionListener(this);
        createIconGazoItem.setActionCommand("dialogCreateGazoIcon");
        createIconGazoItem.setToolTipText("<html>ポイントレイヤ、GPSレイヤ(Way,Rte,Trk)で使用可能なアイコンを作成・登録することができます。</html>");
        toolMenu.add(createIconGazoItem);
        
        createIconTextItem = new JMenuItem("文字画像作成");
        createIconTextItem.setFont(fontBig);
        createIconTextItem.addActionListener(this);
        createIconTextItem.setActionCommand("dialogCreateTextIcon");
        createIconTextItem.setToolTipText("<html>ポイントレイヤ、GPSレイヤ(Way,Rte,Trk)で使用可能な文字アイコン(文字を画像化したアイコン)を作成・登録することができます。</html>");
        toolMenu.add(createIconTextItem);
        
        createIconAllItem = new JMenuItem("アイコン参照");
        createIconAllItem.setFont(fontBig);
        createIconAllItem.addActionListener(this);
        createIconAllItem.setActionCommand("dialogCreateAllIcon");
        createIconAllItem.setToolTipText("<html>本ソフトウエアで提供しているポイントレイヤ用のアイコン、「アイコン画像作成」「文字画像作成」で<br>利用者が作成したアイコン、文字アイコンを参照することができます。</html>");
        toolMenu.add(createIconAllItem);
        
        byogaInfoAutoItem = new JMenuItem("描画情報自動設定(編集用)");
        byogaInfoAutoItem.setFont(fontBig);
        byogaInfoAutoItem.addActionListener(this);
        byogaInfoAutoItem.setActionCommand("AUTO_BYOGA_INFO");
        byogaInfoAutoItem.setToolTipText("<html>「ベクトル読込(編集用)」－「ファイルの読込時に描画属性を編集する」で、<br>チェックを外した場合に、この機能で設定した描画属性が採用されます。</html>");
        toolMenu.add(byogaInfoAutoItem);
        
        byogaInfoAutoHaikeizuItem = new JMenuItem("描画情報自動設定(背景図用)");
        byogaInfoAutoHaikeizuItem.setFont(fontBig);
        byogaInfoAutoHaikeizuItem.addActionListener(this);
        byogaInfoAutoHaikeizuItem.setActionCommand("AUTO_BYOGA_INFO_HAIKEIZU");
        byogaInfoAutoHaikeizuItem.setToolTipText("<html>「ベクトル読込(背景図用)」－「ファイルの読込時に描画属性を編集する」で、<br>チェックを外した場合に、この機能で設定した描画属性が採用されます。</html>");
        toolMenu.add(byogaInfoAutoHaikeizuItem);
        
        mb01.add(toolMenu);
        
        JMenu envSeigen = new JMenu("動作条件・制限注意事項");
        envSeigen.setFont(fontBig);
        envSeigen.addSeparator();
        itemDosa = new JMenuItem("動作条件について");
        itemDosa.setFont(fontBig);
        itemDosa.addActionListener(this);
        itemDosa.setActionCommand("dialogDosaEnv");
        itemDosa.setToolTipText("本ソフトウエアの動作条件について記載してます。");
        envSeigen.add(itemDosa);
        itemSeigen = new JMenuItem("制限注意事項について");
        itemSeigen.setFont(fontBig);
        itemSeigen.addActionListener(this);
        itemSeigen.setActionCommand("dialogSeigen");
        itemSeigen.setToolTipText("本ソフトウエアの制限事項、注意事項について記載してます。");

        envSeigen.add(itemSeigen);
        mb01.add(envSeigen);
        
        chuiJiko = new JMenu("著作権等");
        chuiJiko.setFont(fontBig);
        chuiJiko.addSeparator();
        itemChosaku = new JMenuItem("著作権について");
        itemChosaku.setFont(fontBig);
        itemChosaku.addActionListener(this);
        itemChosaku.setActionCommand("dialogCopyRight");
        itemChosaku.setToolTipText("本ソフトウエア「フリーウェアFalconEyeGIS」の著作権について記載してます。");
        chuiJiko.add(itemChosaku);
        itemShonin = new JMenuItem("承認・許諾・出典元について");
        itemShonin.setFont(fontBig);
        itemShonin.addActionListener(this);
        itemShonin.setActionCommand("dialogShonin");
        itemShonin.setToolTipText("本ソフトウエア「フリーウェアFalconEyeGIS」の承認・許諾・出典元について記載してます。");
        chuiJiko.add(itemShonin);
        itemRiyoChui = new JMenuItem("サイト(ダウンロードデータ)紹介");
        itemRiyoChui.setFont(fontBig);
        itemRiyoChui.addActionListener(this);
        itemRiyoChui.setActionCommand("dialogRiyoChui");
        itemRiyoChui.setToolTipText("本ソフトウエアで使用することができるデータの入手先(主な政府関連のみ)を紹介しています。");
        chuiJiko.add(itemRiyoChui);
        mb01.add(chuiJiko);
        
        helpMenu = new JMenu("ヘルプ　　　");
        helpMenu.setFont(fontBig);
        helpMenu.addSeparator();
        
        JMenuItem gisswHomePageMenu = new JMenuItem("サンプル工房ホームページ");
        gisswHomePageMenu.setFont(fontBig);
        gisswHomePageMenu.addActionListener(this);
        gisswHomePageMenu.setActionCommand("openGISSoftLaboHomePage");
        gisswHomePageMenu.setToolTipText("事前に「ツール」－「プログラム起動パス設定」でブラウザを設定しておく必要がります。");

        helpMenu.add(gisswHomePageMenu);
        
        itemVersion = new JMenuItem("バージョン");
        itemVersion.setFont(fontBig);
        itemVersion.addActionListener(this);
        itemVersion.setActionCommand("dialogVersion");
        itemVersion.setToolTipText("フリーウェアFalconEyeGISのバージョン番号、リビジョン(小規模な変更)番号を表示します。");
        helpMenu.add(itemVersion);
        itemOsJava = new JMenuItem("Java,モニター");
        itemOsJava.setFont(fontBig);
        itemOsJava.addActionListener(this);
        itemOsJava.setActionCommand("dialogOsJava");
        itemOsJava.setToolTipText("本ソフトウエアが動作しているパソコンのJava環境、モニターの情報を表示します。");
        helpMenu.add(itemOsJava);
        mb01.add(helpMenu);
        JLabel lbl3 = new JLabel("レイヤ選択");
        lbl3.setFont(fontBig);
        mb01.add(lbl3);

        // The layer combo is shared through EgnStaticDataBuffer. Here it only gets its command,
        // size, font and a LayerItemListener, and is added to the bar. myCreator calls this method
        // once, so one listener is added.
        EgnStaticDataBuffer.getLayerListCombo().setActionCommand("selectLayer");
        EgnStaticDataBuffer.getLayerListCombo().setPreferredSize(new Dimension(180, 20));
        EgnStaticDataBuffer.getLayerListCombo().setEditable(false);
        EgnStaticDataBuffer.getLayerListCombo().setFont(fontBig);
        EgnStaticDataBuffer.getLayerListCombo().addItemListener(new LayerItemListener());
        mb01.add(EgnStaticDataBuffer.getLayerListCombo());
        // The download button is registered twice: as the raster download button and as a download
        // control. setDownLoadCtrlEnabled, called from the display-flag loader and the
        // auto-download branch, can therefore switch it.
        rasterDownLoadBtn = new JButton("　背景図DL　");
        // One BevelBorder instance is shared by the three orange buttons. A Swing border keeps no
        // per-component state, so one instance can draw on several buttons.
        Border border = new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);
        rasterDownLoadBtn.setBorder(border);
        rasterDownLoadBtn.setFont(fontBig);
        rasterDownLoadBtn.setBackground(new Color(250, 190, 90));
        rasterDownLoadBtn.setToolTipText("画面領域内の背景図画ダウンロードします（現在の背景図種別が対象）。");
        rasterDownLoadBtn.addActionListener(this);

        rasterDownLoadBtn.setActionCommand("rasterDownLoad");
        EgnStaticDataBuffer.setRasterDownLoadButton(rasterDownLoadBtn);
        EgnStaticDataBuffer.setDownLoadCtrl(rasterDownLoadBtn);
        mb01.add(rasterDownLoadBtn);
        rasterDownLoadUpdateBtn = new JButton("　更新DL　");
        rasterDownLoadUpdateBtn.setBorder(border);
        rasterDownLoadUpdateBtn.setFont(fontBig);
        rasterDownLoadUpdateBtn.setBackground(new Color(250, 190, 90));
        rasterDownLoadUpdateBtn.setToolTipText("画面領域内の背景図を一旦削除し、再度、最新の背景図をダウンロードします（現在の背景図種別が対象）。");
        rasterDownLoadUpdateBtn.addActionListener(this);
        rasterDownLoadUpdateBtn.setActionCommand("rasterDownLoadUpdate");
        mb01.add(rasterDownLoadUpdateBtn);
        shukushakuchoseiBtn = new JButton("　クッキリ　");
        shukushakuchoseiBtn.setBorder(border);
        shukushakuchoseiBtn.setFont(fontBig);
        shukushakuchoseiBtn.setBackground(new Color(250, 190, 90));
        shukushakuchoseiBtn.setToolTipText("現在のズームレベルで、より鮮明に表示することができる縮尺に微調整します。");
        shukushakuchoseiBtn.addActionListener(this);
        shukushakuchoseiBtn.setActionCommand("shukushakuChosei");
        mb01.add(shukushakuchoseiBtn);
        
        haikeizuAutoDownLoad = new JCheckBox();
        haikeizuAutoDownLoad = new JCheckBox("自動DL");
        // 保存されたユーザ設定を描画パネルに反映する。
        EgnUtility util = new EgnUtility();
        // Restores auto-download from the saved text. Only the exact text true turns it on, and
        // the check box and the draw panel flag are set together so they start in agreement.
        String adl = util.getUserProperty("autoDownLoad");
        System.out.println("GisMainPanel: myCreatorTopToolItem() util.getUserProperty(\"autoDownLoad\"()=#" + adl + "#");
        if("true".equals(adl)) {
            haikeizuAutoDownLoad.setSelected(true);
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setAutoDownLoad(true);
        } else {
            haikeizuAutoDownLoad.setSelected(false);
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setAutoDownLoad(false);
        }
        mb01.add(haikeizuAutoDownLoad);
        haikeizuAutoDownLoad.setFont(font01);
        // setSelected above fires item events but not action events, so restoring the saved state
        // never runs the HAIKEIZU_AUTO_DOWNLOAD branch and starts no download.
        haikeizuAutoDownLoad.addActionListener(this);
        haikeizuAutoDownLoad.setActionCommand("HAIKEIZU_AUTO_DOWNLOAD");

        haikeizuAutoDownLoad.setToolTipText("<html>自動で背景図をダウンロードします。</html>");
        // Five draw-panel flags are restored from their keys with the same true-only rule.
        // serviceHaikeizuInfo and the three menu keys are read again by loadParamter.
        String idokeidoInfo = util.getUserProperty("serviceIdokeidoInfo");
        if("true".equals(idokeidoInfo)) {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setLeftUpInfoSW1(true);
        } else {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setLeftUpInfoSW1(false);
        }
        String haikeizuInfo = util.getUserProperty("serviceHaikeizuInfo");
        if("true".equals(haikeizuInfo)) {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setLeftUpInfoSW2(true);
        } else {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setLeftUpInfoSW2(false);
        }
        String haikeizuMenu = util.getUserProperty("serviceHaikeizu01StdMenu");
        if("true".equals(haikeizuMenu)) {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setHaikeizu01StdMenu(true);
        } else {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setHaikeizu01StdMenu(false);
        }
        haikeizuMenu = util.getUserProperty("serviceHaikeizu02StdMenu");
        if("true".equals(haikeizuMenu)) {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setHaikeizu02StdMenu(true);
        } else {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setHaikeizu02StdMenu(false);
        }
        haikeizuMenu = util.getUserProperty("serviceHaikeizu03SaigaiMenu");
        if("true".equals(haikeizuMenu)) {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setHaikeizu03SaigaiMenu(true);
        } else {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setHaikeizu03SaigaiMenu(false);
        }
        // The menu bar goes in North of topPanel; myCreatorTopCommandMenu later puts the tool-bar
        // tabs in South.
        topPanel.add("North", mb01);

        EgnStaticDrawParameter.setMenuBar(mb01);
    }


    /**
     *  トップメニューを設定する
     */
    private void myCreatorTopCommandMenu(){
        // All bar contents are built before any tab is added. kakushukuMenuBar and idoMenuBar both
        // fill toolBarKakushuku, one in West and one in South, so that tab shows two rows.
        byogasetteiMenuBar();           //  描画設定メニュー
        byogaHaikeiSetteiMenuBar();     //  描画設定(背景)メニュー
        dbEditMenuBar();    //  レイヤ・DB編集ツールバー
        zukeiEditMenuBar();    //  図形編集ツールバー
        zukeiAreaEditMenuBar();    //  図形領域編集ツールバー
        kakushukuMenuBar();             //  拡縮ツールバー
        idoMenuBar();                   //  移動ツールバー
        kensakuMenuBar();
        shudaiMenuBar();		//  主題図ツールバー
        kukanMenuBar();				//	空間計算
        outputMenuBar();

        // The order of the add calls below fixes the tab indexes. The drawing-settings bar is
        // added first and gets index 0, the index that stateChanged compares with
        // CMD_TAB_INDEX_0_BYOGASETTEI.
        JTabbedPane tp = EgnStaticDrawParameter.getToolMenuJTabbedPane();
        tp.setFont(font01);

        tp.add("描画設定", toolBarByogaSettei);
        // setFloatable(false) stops each bar from being dragged out of its tab into a separate
        // window.
        toolBarByogaSettei.setFloatable(false);
        tp.add("描画設定(背景)", toolBarByogaHaikeiSettei);
        toolBarByogaHaikeiSettei.setFloatable(false);

        // The expansion bar also holds the movement buttons in a second row (idoMenuBar), so one
        // tab and one setter cover both.
        tp.add("拡縮・移動", toolBarKakushuku);
        toolBarKakushuku.setFloatable(false);
        EgnStaticDrawParameter.setToolBarExpand(toolBarKakushuku);

        tp.add("検索", toolBarKensaku);
        toolBarKensaku.setFloatable(false);
        EgnStaticDrawParameter.setToolBarKensaku(toolBarKensaku);

        tp.add("レイヤ・DB編集", toolBarDbEdit);
        toolBarDbEdit.setFloatable(false);
        EgnStaticDrawParameter.setToolBarDbEdit(toolBarDbEdit);

        tp.add("図形編集", toolBarZukeiEdit);
        toolBarZukeiEdit.setFloatable(false);
        EgnStaticDrawParameter.setToolBarZukeiEdit(toolBarZukeiEdit);

        tp.add("図形領域編集", toolBarZukeiAreaEdit);
        toolBarZukeiAreaEdit.setFloatable(false);
        EgnStaticDrawParameter.setToolBarZukeiAreaEdit(toolBarZukeiAreaEdit);

        // The thematic and output bars are added as tabs, but unlike the others they are not
        // registered with EgnStaticDrawParameter.
        tp.add("主題図", toolBarShudai);
        toolBarShudai.setFloatable(false);

        tp.add("計算(空間)", toolBarKukan);
        toolBarKukan.setFloatable(false);
        EgnStaticDrawParameter.setToolBarKukan(toolBarKukan);

        tp.add("保存・印刷・クリップボード", toolBarLoadSave);
        toolBarLoadSave.setFloatable(false);

        topPanel.add(BorderLayout.SOUTH, tp);

        // Registers again the same pane that was fetched at the start of this method, so the
        // stored reference does not change.
        EgnStaticDrawParameter.setToolMenuJTabbedPane(tp);

    }



    /**
     *  描画設定メニュー
     */
    private void byogasetteiMenuBar(){
        // A JMenuBar with a left FlowLayout serves as a plain row container inside the tool bar.
        // The vertical gap of 0 keeps the row one button high.
        JMenuBar mb = new JMenuBar();
        mb.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        toolBarByogaSettei.add(BorderLayout.WEST, mb);

        //  レイヤ編集ボタン
        layerEditButton  = new JButton("ﾚｲﾔ(編集用)編集");
        layerEditButton.setFont(font01);
        // layerEditButton and byogaZokuseiButton start disabled and are handed to
        // EgnStaticDataBuffer. The patterns in buttonEnabled switch byogaZokuseiButton per layer
        // kind but never touch layerEditButton.
        layerEditButton.setEnabled(false);
        layerEditButton.addActionListener(this);
        layerEditButton.setActionCommand("LayerEdit");
        layerEditButton.setToolTipText("<html>レイヤデータの破棄、表示有無、表示順位、表示スケール、描画属性等を表示・編集します。<br>レイヤツリーの「レイヤ(編集用)」を右クリックしても同じ画面が表示されます。</html>");
        EgnStaticDataBuffer.setVecEditDispButton(layerEditButton);
        mb.add(layerEditButton);

        //  描画属性ボタン
        byogaZokuseiButton  = new JButton("描画属性");
        byogaZokuseiButton.setFont(font01);
        byogaZokuseiButton.setEnabled(false);
        byogaZokuseiButton.addActionListener(this);
        byogaZokuseiButton.setActionCommand("BYOGA_ZOKUSEI");
        byogaZokuseiButton.setToolTipText("<html>現在選択中のレイヤの描画属性を表示・編集します。</html>");
        EgnStaticDataBuffer.setVecEditAttButton(byogaZokuseiButton);
        mb.add(byogaZokuseiButton);
        mb.add(new JLabel("｜"));

        //  背景色ボタン
        backColorButton  = new JButton("　画面背景色　");
        backColorButton.setFont(font01);
        backColorButton.addActionListener(this);
        backColorButton.setActionCommand("HAIKEI_COLOR");
        backColorButton.setToolTipText("<html>画面の背景色を設定します。<br>背景図画像が表示されていない領域が設定した色で描画されます。</html>");
        // The background-colour and latitude/longitude buttons are never disabled. Instead,
        // actionExecute ignores their clicks while the button background is Color.CYAN.
        mb.add(backColorButton);

        //  緯度・経度ボタン
        idoKeidoButton  = new JButton("　緯度・経度　");
        idoKeidoButton.setFont(font01);
        idoKeidoButton.addActionListener(this);
        idoKeidoButton.setActionCommand("IDOKEIDO");
        idoKeidoButton.setToolTipText("<html>緯度・経度線の表示有無、間隔等を編集します。</html>");
        mb.add(idoKeidoButton);        
    }

    /**
     *  背景図設定メニューのボタン
     */
    private void byogaHaikeiSetteiMenuBar(){
        JMenuBar mb2 = new JMenuBar();
        mb2.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        toolBarByogaHaikeiSettei.add(BorderLayout.WEST, mb2);

        // setOpaque and a rounded LineBorder make this JMenu look like a button inside the row.
        // Its items are radio items for the Japan outline.
        JMenu japanMenu = new JMenu("　日本地図　");
        japanMenu.setFont(font01);
        japanMenu.setOpaque(true);
        japanMenu.setToolTipText("<html>日本地図の表示・非表示等を選択します。</html>");
	    LineBorder border = new LineBorder(Color.GRAY, 1, true);
        japanMenu.setBorder(border);
        mb2.add(japanMenu);           //  日本地図メニュー（ボタン）

        // The four radio items share one ButtonGroup, so only one is shown checked. Each fires
        // japanMap0 to japanMap3, which reloads the outline layers and saves the choice.
        ButtonGroup group = new ButtonGroup();
            JRadioButtonMenuItem itemJapanMap0 = new JRadioButtonMenuItem("非表示");
            itemJapanMap0.setFont(font01);
            itemJapanMap0.setEnabled(true);
            itemJapanMap0.addActionListener(this);
            itemJapanMap0.setActionCommand("japanMap0");
            japanMenu.add(itemJapanMap0);
            group.add(itemJapanMap0);

            japanMenu.addSeparator();

            JRadioButtonMenuItem itemJapanMap1 = new JRadioButtonMenuItem("海岸線");
            itemJapanMap1.setFont(font01);
            itemJapanMap1.setEnabled(true);
            itemJapanMap1.addActionListener(this);
            itemJapanMap1.setActionCommand("japanMap1");
            itemJapanMap1.setToolTipText("表示縮尺範囲：1/50～1/4000万");
            japanMenu.add(itemJapanMap1);
            group.add(itemJapanMap1);
            
            JRadioButtonMenuItem itemJapanMap2 = new JRadioButtonMenuItem("海岸線＋県境界");
            itemJapanMap2.setFont(font01);
            itemJapanMap2.setEnabled(true);
            itemJapanMap2.addActionListener(this);
            itemJapanMap2.setActionCommand("japanMap2");
            itemJapanMap2.setToolTipText("表示縮尺範囲：1/50～1/4000万");
            japanMenu.add(itemJapanMap2);
            group.add(itemJapanMap2);
            JRadioButtonMenuItem itemJapanMap3 = new JRadioButtonMenuItem("海岸線＋県境界＋市町村境界");
            itemJapanMap3.setFont(font01);
            itemJapanMap3.setEnabled(true);
            itemJapanMap3.addActionListener(this);
            itemJapanMap3.setActionCommand("japanMap3");
            itemJapanMap3.setToolTipText("表示縮尺範囲：海岸線＋県境界 1/50～1/4000万、市町村境界 1/50～1/400万");
            japanMenu.add(itemJapanMap3);
            group.add(itemJapanMap3);

            // 保存済みの設定に応じて選択状態を復元する(未設定時は非表示)
            EgnUtility util = new EgnUtility();
            // Only the check mark is restored here; setSelected fires no action event. myCreator
            // loads the matching layers separately from the same property, and any value other
            // than 0 to 3 shows 非表示.
            String kind = util.getUserProperty("japanMap");
            if ("0".equals(kind)) {
                itemJapanMap0.setSelected(true);
            } else if ("1".equals(kind)) {
                itemJapanMap1.setSelected(true);
            } else if ("2".equals(kind)) {
                itemJapanMap2.setSelected(true);
            } else if ("3".equals(kind)) {
                itemJapanMap3.setSelected(true);
            } else {
                itemJapanMap0.setSelected(true);
            }

        //  背景図レイヤ編集ボタン
        vectorHaikeizuLayerEditButton  = new JButton("レイヤ(背景図)編集");
        vectorHaikeizuLayerEditButton.setFont(font01);
        vectorHaikeizuLayerEditButton.setEnabled(false);
        vectorHaikeizuLayerEditButton.addActionListener(this);
        vectorHaikeizuLayerEditButton.setActionCommand("VectorHaikeizuLayerEdit");
        vectorHaikeizuLayerEditButton.setToolTipText("背景図用として読込まれたレイヤを編集することができます。");
        EgnStaticDataBuffer.setVecHaikeiDispButton(vectorHaikeizuLayerEditButton);
        mb2.add(vectorHaikeizuLayerEditButton);
        
        mb2.add(new JLabel("｜"));

        haikeizu01EditButton = new JButton("　背景図1(標準)　");
        // This BevelBorder is shared by the three background-map buttons and the display-control
        // button.
        Border eb = new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);
        haikeizu01EditButton.setBorder(eb);
        haikeizu01EditButton.setFont(font01);
        haikeizu01EditButton.setBackground(new Color(200,200,255));
        mb2.add(haikeizu01EditButton);
        haikeizu01EditButton.addActionListener(this);
        haikeizu01EditButton.setActionCommand("Haikeizu_Edit");
        haikeizu01EditButton.setToolTipText("<html>縮尺のレベルごとに背景図1(標準)の地図種別を設定することができます。<br>パソコンにキャッシュ(保存)されている背景図の画像ファイルを削除する場合もこの画面から行います。</html>");
        // Turns the image-info overlay off at build time. The Haikeizu_Edit branch calls
        // GisFunctionController.gazoInfoDisp when this button is clicked with CTRL and SHIFT held.
        EgnStaticDrawParameter.getDrawPanel().setGazoInfoDisp(false);

        haikeizu02EditButton = new JButton("　背景図2(標準)　");
        haikeizu02EditButton.setBorder(eb);
        haikeizu02EditButton.setFont(font01);
        haikeizu02EditButton.setBackground(new Color(200,255,200));
        mb2.add(haikeizu02EditButton);
        haikeizu02EditButton.addActionListener(this);
        haikeizu02EditButton.setActionCommand("Haikeizu2_Edit");
        haikeizu02EditButton.setToolTipText("<html>縮尺のレベルごとに背景図2(標準)の地図種別を設定することができます。</html>");

        haikeizuEditButtonSaigai = new JButton("　背景図3(災害)　");
        haikeizuEditButtonSaigai.setBorder(eb);
        haikeizuEditButtonSaigai.setFont(font01);
        haikeizuEditButtonSaigai.setBackground(new Color(255,200,200));
        mb2.add(haikeizuEditButtonSaigai);
        haikeizuEditButtonSaigai.addActionListener(this);
        // The command text contains a space, and actionExecute compares with the same exact
        // string, space included.
        haikeizuEditButtonSaigai.setActionCommand("HaikeizuSaigai Edit");
        haikeizuEditButtonSaigai.setToolTipText("<html>縮尺のレベルごとに背景図3(災害)の地図種別を設定することができます。<br>パソコンにキャッシュ(保存)されている背景図の画像ファイルを削除する場合もこの画面から行います。</html>");

        mb2.add(new JLabel("｜"));

        // The field is declared after this method; it is assigned only here, so it stays null
        // until this builder has run.
        haikeizuDispControllButton = new JButton("　背景図の表示制御　");
        haikeizuDispControllButton.setBorder(eb);
        haikeizuDispControllButton.setFont(font01);
        mb2.add(haikeizuDispControllButton);
        haikeizuDispControllButton.addActionListener(this);
        haikeizuDispControllButton.setActionCommand("haikeizuDispControll");
        haikeizuDispControllButton.setToolTipText("<html>背景図1(標準)、背景図2(標準)、背景図3(災害)の表示・非表示、透過の度合等を設定します。</html>");
    }

    /**
     * Assigned only in byogaHaikeiSetteiMenuBar and null before it runs; unlike the other buttons
     * it is package-private.
     */
    // 背景地図表示ONOFFボタン
    JButton haikeizuDispControllButton = null;


    /**
     *   DB編集用メニューバーの構築
     */
    private void dbEditMenuBar() {

        // Row container for the layer and DB tab, placed in the West of its tool bar.
        JMenuBar dbMenuBar = new JMenuBar();
        dbMenuBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        dbMenuBar.setFont(font01);
        this.toolBarDbEdit.add("West", dbMenuBar);

        JLabel nlLabel = new JLabel("レイヤ追加");
        nlLabel.setFont(font01);
        dbMenuBar.setFont(font01);
        dbMenuBar.add(nlLabel);

        // setSelectedIndex(0) runs before addActionListener, so it does not fire ADD_LAYER during
        // construction. JComboBox throws IllegalArgumentException here if the combo has no items.
        // After this, every action on the combo adds a layer for the selected index.
        EgnStaticDataBuffer.getNewLayerListCombo().setFont(font01);
        EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(0);
        EgnStaticDataBuffer.getNewLayerListCombo().addActionListener(this);
        EgnStaticDataBuffer.getNewLayerListCombo().setActionCommand("ADD_LAYER");
        EgnStaticDataBuffer.getNewLayerListCombo().setEnabled(true);
        EgnStaticDataBuffer.getNewLayerListCombo().setToolTipText("レイヤを追加します。");
        dbMenuBar.add(EgnStaticDataBuffer.getNewLayerListCombo());

        //DB項目編集ボタンの設定
        this.zokuseiItemEditButton = new JButton("DB項目編集");
        this.zokuseiItemEditButton.setFont(font01);
        this.zokuseiItemEditButton.addActionListener(this);
        this.zokuseiItemEditButton.setActionCommand("ZOKUSEI_ITEM_EDIT");
        // The DB buttons start disabled. buttonEnabled turns them on per layer kind, and each is
        // also registered in EgnStaticDataBuffer through its own setter.
        this.zokuseiItemEditButton.setEnabled(false);
        this.zokuseiItemEditButton.setToolTipText("現在選択中のレイヤにDB項目を追加したり、削除することができます。");
        dbMenuBar.add(this.zokuseiItemEditButton);
        EgnStaticDataBuffer.setAttItemEditButton(this.zokuseiItemEditButton);


        //DB項目型編集ボタンの設定
        this.zokuseiItemTypeButton = new JButton("DB項目型編集");
        this.zokuseiItemTypeButton.setFont(font01);
        this.zokuseiItemTypeButton.addActionListener(this);
        this.zokuseiItemTypeButton.setActionCommand("ZOKUSEI_ITEM_TYPE_EDIT");
        this.zokuseiItemTypeButton.setEnabled(false);
        this.zokuseiItemTypeButton.setToolTipText("<html>現在選択されているレイヤのDB項目のデータ型を変更することができます。<br>数値、文字、日付の3種類の型があります。</html>");
        dbMenuBar.add(this.zokuseiItemTypeButton);
        EgnStaticDataBuffer.setAttTypeEditButton(this.zokuseiItemTypeButton);

        dbMenuBar.add(new JLabel("｜"));

        //DB一覧編集ボタンの設定
        this.dbIchiranEditButton = new JButton("DB一覧編集");
        this.dbIchiranEditButton.setFont(font01);
        this.dbIchiranEditButton.addActionListener(this);
        this.dbIchiranEditButton.setActionCommand("DB_ICHIRAN_EDIT");
        this.dbIchiranEditButton.setEnabled(false);
        this.dbIchiranEditButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを編集することができます。</html>");
        dbMenuBar.add(this.dbIchiranEditButton);
        EgnStaticDataBuffer.setDbIchiranButton(this.dbIchiranEditButton);

        //DB個別編集ボタンの設定
        this.dbKobetuEditButton = new JButton("DB個別編集");
        this.dbKobetuEditButton.setFont(font01);
        this.dbKobetuEditButton.addActionListener(this);
        this.dbKobetuEditButton.setActionCommand("DB_KOBETU_EDIT");
        this.dbKobetuEditButton.setEnabled(false);
        this.dbKobetuEditButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを個別に編集することができます。<br>このボタンをクリック後、画面上の図形を選択(クリック)すると図形が赤枠で強調表示され、DB項目値が表示されます。</html>");
        dbMenuBar.add(this.dbKobetuEditButton);
        EgnStaticDataBuffer.setDbKobetuButton(this.dbKobetuEditButton);

        dbMenuBar.add(new JLabel("｜"));

        //属性一覧表示ボタンの設定
        this.attIchiranButton = new JButton("DB一覧表示");
        this.attIchiranButton.setFont(font01);
        this.attIchiranButton.addActionListener(this);
        this.attIchiranButton.setActionCommand("ATT_ICHIRAN");
        this.attIchiranButton.setEnabled(false);
        this.attIchiranButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを表示します。</html>");
        dbMenuBar.add(this.attIchiranButton);
        EgnStaticDataBuffer.setAttIchiranButton(this.attIchiranButton);

        //属性個別表示ボタンの設定
        this.attributeButton = new JButton("DB個別表示");
        this.attributeButton.setFont(font01);
        this.attributeButton.addActionListener(this);
        this.attributeButton.setActionCommand("ZUKEI_ZOKUSEIHYOJI");
        this.attributeButton.setEnabled(false);
        this.attributeButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを個別に表示します。<br>このボタンをクリック後、画面上の図形を選択(クリック)すると図形が赤枠で強調表示され、DB項目値が表示されます。</html>");
        dbMenuBar.add(this.attributeButton);
        EgnStaticDataBuffer.setAttributeButton(this.attributeButton);

        // DB個別ダイアログ（地図上に図形ごとのDB項目値ダイアログを表示する）メニュー
        JMenu dbDialogMenu = new JMenu("DB個別ダイアログ");
        dbDialogMenu.setFont(font01);
        dbDialogMenu.setOpaque(true);
        dbDialogMenu.setBorder(new LineBorder(Color.GRAY, 1, true));
        dbDialogMenu.setToolTipText("<html>現在選択されているレイヤの図形ごとのDB項目値を地図上のダイアログで表示します。</html>");
        // Each row pairs a menu label with its action command. The loop builds one item per row,
        // and actionExecute sends them to dbDispDialog, dbUndispDialog, dbAllUndispDialog and
        // setDBKobetuAllDisp.
        String[][] dbDialogItems = { { "表示", "DB_DISP_DIALOG" }, { "非表示", "DB_UNDISP_DIALOG" },
                { "全レイヤ非表示", "DB_ALL_UNDISP_DIALOG" }, { "引出線設定", "DB_KOBETU_ALL_DISP" } };
        for (int i = 0; i < dbDialogItems.length; i++) {
            JMenuItem item = new JMenuItem(dbDialogItems[i][0]);
            item.setFont(font01);
            item.addActionListener(this);
            item.setActionCommand(dbDialogItems[i][1]);
            dbDialogMenu.add(item);
        }
        dbMenuBar.add(dbDialogMenu);
    }

    /**
     *   図形編集用メニューバーの構築
     */
    private void zukeiEditMenuBar() {

        //メニューバーの作成
        JMenuBar zukeiMenuBar = new JMenuBar();
        // Row container for the figure-edit tab. The undo and redo buttons below keep the default
        // font; the other buttons get font01.
        zukeiMenuBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        zukeiMenuBar.setFont(font01);
        this.toolBarZukeiEdit.add("West", zukeiMenuBar);

        //元に戻すボタンの設定
        this.undoButton = new JButton("元に戻す");
        // Undo and redo start disabled and are given to both EgnDoUndoManager and
        // EdtEditorController, which can switch them. myItemChange also sets them from the undo
        // state of the current layer.
        zukeiMenuBar.add(this.undoButton);
        this.undoButton.addActionListener(this);
        this.undoButton.setActionCommand("UNDO");
        this.undoButton.setEnabled(false);
        this.undoButton.setToolTipText("<html>図形の編集を元に戻します。</html>");
        EgnDoUndoManager.setUndoButton(this.undoButton);
        EdtEditorController.setUndoButton(this.undoButton);

        //やり直すボタンの設定
        this.redoButton = new JButton("やり直す");
        zukeiMenuBar.add(this.redoButton);
        this.redoButton.addActionListener(this);
        this.redoButton.setActionCommand("REDO");
        this.redoButton.setEnabled(false);
        this.redoButton.setToolTipText("<html>図形の編集をやり直します。</html>");
        EgnDoUndoManager.setRedoButton(this.redoButton);
        EdtEditorController.setRedoButton(this.redoButton);

        zukeiMenuBar.add(new JLabel("｜"));

        //個別描画属性編集ボタンの設定
        this.kobetuByogaButton = new JButton("個別描画属性(線・面)");
        this.kobetuByogaButton.setFont(font01);
        // Figure-edit buttons carry the EDIT_MODE_* style commands. In actionExecute each one
        // passes checkCurrentLayer and then calls zukeiEdit with its mode and itself.
        zukeiMenuBar.add(this.kobetuByogaButton);
        this.kobetuByogaButton.addActionListener(this);
        this.kobetuByogaButton.setActionCommand("EDIT_MODE_KOBETUBYOGA");
        this.kobetuByogaButton.setToolTipText("<html>図形ごとに描画属性を設定することができます。<br>レイヤの描画属性と異なる属性を設定したい場合に利用します。<br>※線レイヤ、面レイヤのみ操作可能です。</html>");

        zukeiMenuBar.add(new JLabel("｜"));

        //図形追加ボタンの設定
        this.addButton = new JButton("追加");
        this.addButton.setFont(font01);
        zukeiMenuBar.add(this.addButton);
        this.addButton.addActionListener(this);
        this.addButton.setActionCommand("ZUKEI_ADD");
        this.addButton.setToolTipText("<html>現在選択中のレイヤに図形を追加します。</html>");

        //図形変更ボタンの設定
        this.modifyButton = new JButton("変更");
        this.modifyButton.setFont(font01);
        zukeiMenuBar.add(this.modifyButton);
        this.modifyButton.addActionListener(this);
        this.modifyButton.setActionCommand("ZUKEI_MODIFY");
        this.modifyButton.setToolTipText("<html>現在選択中のレイヤの図形を変更します。</html>");

        //図形削除ボタンの設定
        this.deleteButton = new JButton("削除");
        this.deleteButton.setFont(font01);
        zukeiMenuBar.add(this.deleteButton);
        this.deleteButton.addActionListener(this);
        this.deleteButton.setActionCommand("ZUKEI_DELETE");
        this.deleteButton.setToolTipText("<html>現在選択中のレイヤの図形を削除します。</html>");

        //図形移動ボタンの設定
        this.moveButton = new JButton("移動");
        this.moveButton.setFont(font01);
        zukeiMenuBar.add(this.moveButton);
        this.moveButton.addActionListener(this);
        this.moveButton.setActionCommand("ZUKEI_MOVE");
        this.moveButton.setToolTipText("<html>現在選択中のレイヤの図形を移動します。</html>");

        //図形複写ボタンの設定
        this.copyButton = new JButton("複写");
        this.copyButton.setFont(font01);
        zukeiMenuBar.add(this.copyButton);
        this.copyButton.addActionListener(this);
        this.copyButton.setActionCommand("ZUKEI_COPY");
        this.copyButton.setToolTipText("<html>現在選択中のレイヤの図形を複写します。</html>");

        //図形拡縮ボタンの設定
        this.expandButton = new JButton("拡縮");
        this.expandButton.setFont(font01);
        zukeiMenuBar.add(this.expandButton);
        this.expandButton.addActionListener(this);
        this.expandButton.setActionCommand("ZUKEI_EXPAND");
        this.expandButton.setToolTipText("<html>現在選択中のレイヤの図形を拡縮します。</html>");

        //図形回転ボタンの設定
        this.rotateButton = new JButton("回転");
        this.rotateButton.setFont(font01);
        zukeiMenuBar.add(this.rotateButton);
        this.rotateButton.addActionListener(this);
        this.rotateButton.setActionCommand("ZUKEI_ROTATE");
        this.rotateButton.setToolTipText("<html>現在選択中のレイヤの図形を回転します。</html>");

        zukeiMenuBar.add(new JLabel("｜"));

        //添付ファイルを開くボタンの設定
        this.tenpuOpenButton = new JButton("添付ファイルを開く");
        // Starts disabled. Among the patterns in buttonEnabled, only buttonEnabledTenpu leaves it
        // enabled.
        zukeiMenuBar.add(this.tenpuOpenButton);
        this.tenpuOpenButton.setFont(font01);
        this.tenpuOpenButton.addActionListener(this);
        this.tenpuOpenButton.setActionCommand("TENPU_OPEN");
        this.tenpuOpenButton.setEnabled(false);
        this.tenpuOpenButton.setToolTipText("<html>現在選択中のレイヤの図形(添付ファイル)を開きます(ダブルクリック)。</html>");
    }


	/*** 図形編集ボタンメニューバー作成 ***********************************************/
	private void zukeiAreaEditMenuBar(){

		// Row container for the area-edit tab.
		JMenuBar mb3 = new JMenuBar();
		mb3.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		mb3.setFont(font01);
		this.toolBarZukeiAreaEdit.add(BorderLayout.WEST, mb3);
		//もとに戻す
		this.undoAreaButton = new JButton("元に戻す");
		// The area tab has its own undo/redo pair that sends the same UNDO and REDO commands.
		// myItemChange always sets both pairs to the same state.
		mb3.add(undoAreaButton);
		undoAreaButton.addActionListener(this);
		undoAreaButton.setActionCommand("UNDO");
		undoAreaButton.setEnabled(false);  //初期はDisabledにする
		undoAreaButton.setToolTipText("<html>"
			+"図形の編集を元に戻します。"
			+"</html>");
		EgnDoUndoManager.setUndoAreaButton(undoAreaButton);
		EdtEditorController.setUndoAreaButton(undoAreaButton);  //edt対応
		//やり直し
		this.redoAreaButton = new JButton("やり直す");
		mb3.add(redoAreaButton);
		redoAreaButton.addActionListener(this);
		redoAreaButton.setActionCommand("REDO");
		redoAreaButton.setEnabled(false);  //初期はDisbledにする
		redoAreaButton.setToolTipText("<html>"
			+"図形の編集をやり直します。"
			+"</html>");
		EgnDoUndoManager.setRedoAreaButton(redoAreaButton);
		EdtEditorController.setRedoAreaButton(redoAreaButton);  //edt対応
		//境界線
		mb3.add(new JLabel("｜"));
		// 全端点を含むか」を指定する
		this.cmdAreaAllPointCheckBox = new JCheckBox("全端点を含む");
		this.cmdAreaAllPointCheckBox.setSelected(true);//チェックオン
		mb3.add(cmdAreaAllPointCheckBox);
		cmdAreaAllPointCheckBox.setFont(font01);
		// The check box sends AREA_ALL_POINT on each toggle. The buffer value is set only then,
		// not from the initial checked state.
		cmdAreaAllPointCheckBox.addActionListener(this);
		cmdAreaAllPointCheckBox.setActionCommand("AREA_ALL_POINT");
		cmdAreaAllPointCheckBox.setToolTipText("<html>"
			+"領域編集の機能で、指定領域内に全端点を含む図形を検索対象とするか、"
			+"一部端点のみを含む図形も検索対象とするかを指定します。"
			+"</html>");
		//領域削除
		this.arDeleteButton = new JButton("領域削除");
		// All five area commands pass checkCurrentLayer and then checkSpaceMemory(20) in
		// actionExecute before their edit mode is entered.
		mb3.add(arDeleteButton);
		arDeleteButton.setFont(font01);
		arDeleteButton.addActionListener(this);
		arDeleteButton.setActionCommand("ZUKEI_AREA_DELETE");
		arDeleteButton.setToolTipText("<html>"
		+"①削除領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③削除領域の右下点をクリックして下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域移動
		this.arMoveButton = new JButton("領域移動");
		mb3.add(arMoveButton);
		arMoveButton.setFont(font01);
		arMoveButton.addActionListener(this);
		arMoveButton.setActionCommand("ZUKEI_AREA_MOVE");
		arMoveButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④任意の場所で左ボタンを押下し、ボタンを押したままでマウスを移動させます(移動対象の図形がマウスとともに移動します)。<br>"
		+"⑤移動確定位置でマウスボタンを離して下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域複写
		this.arCopyButton = new JButton("領域複写");
		mb3.add(arCopyButton);
		arCopyButton.setFont(font01);
		arCopyButton.addActionListener(this);
		arCopyButton.setActionCommand("ZUKEI_AREA_COPY");
		arCopyButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④任意の場所で左ボタンを押下し、ボタンを押したままでマウスを移動させます(複写対象の図形がマウスとともに移動します)。<br>"
		+"⑤複写確定位置でマウスボタンを離して下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域拡縮
		this.arExpandButton = new JButton("領域拡縮");
		mb3.add(arExpandButton);
		arExpandButton.setFont(font01);
		arExpandButton.addActionListener(this);
		arExpandButton.setActionCommand("ZUKEI_AREA_EXPAND");
		arExpandButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④マウスのホイールを操作し、拡大・縮小させて下さい(対象の図形がマウスとともに拡縮します)。<br>"
		+"⑤希望のサイズになれば、マウスをクリックして下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域回転
		this.arRotateButton = new JButton("領域回転");
		mb3.add(arRotateButton);
		arRotateButton.setFont(font01);
		arRotateButton.addActionListener(this);
		arRotateButton.setActionCommand("ZUKEI_AREA_ROTATE");
		arRotateButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④対象領域の中心を基点にマウスを右、または左方向に回転させて下さい(対象の図形がマウスとともに回転します)。<br>"
		+"⑤希望の位置で、マウスをクリックして下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
	}
	/*** 縮尺設定ボタンメニューバー作成 **************************************/
	private void kakushukuMenuBar(){

		// Row container for the zoom tab, placed in West of toolBarKakushuku; idoMenuBar adds the
		// second row in South.
		BevelBorder bb =
			new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);

		JMenuBar mb = new JMenuBar();
		mb.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		toolBarKakushuku.add(BorderLayout.WEST, mb);

		//ズームレベル指定
		JLabel nlLabel = new JLabel("ズームレベル指定");
		nlLabel.setFont(font01);
		mb.setFont(font01);
		mb.add(nlLabel);

		//ズームレベル（コンボボックス）設定
		String[] levelNo = { "      ", "レベル0", "レベル1", "レベル2",
							"レベル3", "レベル4", "レベル5", "レベル6",
							"レベル7", "レベル8", "レベル9", "レベル10",
							"レベル11", "レベル12", "レベル13", "レベル14",
							"レベル15", "レベル16", "レベル17", "レベル18" };
		// Index 0 is a blank entry, so no level looks chosen at start. Entry i from 1 to 19 stands
		// for level i-1; for example, index 6 is レベル5. ShukushakuLevel subtracts 1 to get the
		// level.
		levelCombo = new JComboBox(levelNo);
		levelCombo.setFont(font01);
		levelCombo.setSelectedIndex(0);
		levelCombo.setMaximumRowCount(20);
		// This combo uses the ShukushakuLevel listener, not this panel. The field shukushakuLevel
		// is an instance initializer, and those run before any constructor code, so it is non-null
		// here.
		levelCombo.addActionListener(shukushakuLevel);
		EgnStaticDataBuffer.setShukushakuLevelCombo(levelCombo);
		mb.add(levelCombo);

		//縮尺設定ボタン
		this.shukushakuBtn = new JButton("　縮尺設定　");
            shukushakuBtn.setFont(font01);
		this.shukushakuBtn.addActionListener(this);
		this.shukushakuBtn.setActionCommand("SHUKUSHAKU_SETTEI");
		this.shukushakuBtn.setToolTipText("<html>"
		+"地図の縮尺を指定します。"
		+"</html>");
		mb.add(shukushakuBtn);
		//表示領域設定ボタン
		this.dispAreaButton = new JButton("　領域指定　");
		mb.add(dispAreaButton);
		dispAreaButton.setFont(font01);
		dispAreaButton.addActionListener(this);
		dispAreaButton.setActionCommand("DISP_AREA");
		dispAreaButton.setToolTipText("<html>"
			+"画面上で指定した領域を表示する縮尺に変更します。<br>"
			+"①対象領域の左上点をクリックして下さい。<br>"
			+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
			+"③対象領域の右下点をクリックして下さい。<br>"
			+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
			+"</html>");
	}

 //////////////////////////////////////////////////////////////////////////////
 //
 // 地図移動
 //
 //////////////////////////////////////////////////////////////////////////////
 private void idoMenuBar() {
	 new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);

	 //地図移動
	 JMenuBar mb = new JMenuBar();
	 mb.setLayout(new FlowLayout(FlowLayout.LEFT,4,0));
	 // Added at South of the same tool bar that kakushukuMenuBar filled at West, which gives the
	 // zoom tab a second row.
	 toolBarKakushuku.add("South",mb);

	 //地図移動（選択レイヤの編集処理対象図形を全図形表示）
	 wholeOneLayerDispButton = new JButton("選択レイヤ全図形表示(編集用)");
	 // The three whole-view buttons start disabled and are registered in EgnStaticDataBuffer.
	 // buttonEnabled switches them, and LayerItemListener disables the first one through the
	 // buffer on deselect.
	 mb.add(wholeOneLayerDispButton);
	 wholeOneLayerDispButton.setFont(font01);
	 wholeOneLayerDispButton.addActionListener(this);
	 wholeOneLayerDispButton.setActionCommand("WHOLE_ONE_LAYER");
	 wholeOneLayerDispButton.setEnabled(false);
	 wholeOneLayerDispButton.setToolTipText("<html>現在選択されている編集用レイヤの図形がすべて表示できる縮尺・位置に変更します。</html>");
	 EgnStaticDataBuffer.setWholeOneLayerDispButton(wholeOneLayerDispButton);

	 //地図移動（全レイヤ編集処理対象図形を全図形表示）
	 wholeHenshuLayerDispButton = new JButton("全レイヤ全図形表示(編集用)");
	 mb.add(wholeHenshuLayerDispButton);
	 wholeHenshuLayerDispButton.setFont(font01);
	 wholeHenshuLayerDispButton.addActionListener(this);
	 wholeHenshuLayerDispButton.setActionCommand("WHOLE_HENSHU_LAYER");
	 wholeHenshuLayerDispButton.setEnabled(false);
	 wholeHenshuLayerDispButton.setToolTipText("<html>編集用全レイヤの図形がすべて表示できる縮尺・位置に変更します。</html>");
	 EgnStaticDataBuffer.setEditWholeAllLayerDispButton(wholeHenshuLayerDispButton);

	 //地図移動（全レイヤ編集・背景用図形を全図形表示）
	 wholeHenshuHaikeiLayerDispButton = new JButton("全レイヤ全図形表示(編集用・背景用)");
	 mb.add(wholeHenshuHaikeiLayerDispButton);
	 wholeHenshuHaikeiLayerDispButton.setFont(font01);
	 wholeHenshuHaikeiLayerDispButton.addActionListener(this);
	 wholeHenshuHaikeiLayerDispButton.setActionCommand("WHOLE_HENSHU_HAIKEI_LAYER");
	 wholeHenshuHaikeiLayerDispButton.setEnabled(false);
	 wholeHenshuHaikeiLayerDispButton.setToolTipText("<html>編集・背景用全レイヤの図形がすべて表示できる縮尺・位置に変更します。</html>");
	 EgnStaticDataBuffer.setEHWholeAllLayerDispButton(wholeHenshuHaikeiLayerDispButton);

	 mb.add(new JLabel("｜"));

	 idoKeidoSearch10Button = new JButton("緯度・経度(10進数)-移動");
	 // The latitude/longitude move buttons are always enabled. actionExecute ignores their clicks
	 // while their background is Color.CYAN.
	 mb.add(idoKeidoSearch10Button);
	 idoKeidoSearch10Button.setFont(font01);
	 idoKeidoSearch10Button.addActionListener(this);
	 idoKeidoSearch10Button.setActionCommand("IDOKEIDO_SEARCH_10SIN");
	 idoKeidoSearch10Button.setToolTipText("<html>入力した緯度・経度(10進数)の位置に地図を移動します。</html>");

	 idoKeidoSearchDosuButton = new JButton("緯度・経度(度数)-移動");
	 mb.add(idoKeidoSearchDosuButton);
	 idoKeidoSearchDosuButton.setFont(font01);
	 idoKeidoSearchDosuButton.addActionListener(this);
	 idoKeidoSearchDosuButton.setActionCommand("IDOKEIDO_SEARCH_DOSU");
	 idoKeidoSearchDosuButton.setToolTipText("<html>入力した緯度・経度(度数)の位置に地図を移動します。</html>");

}//idoMenuBar


  //////////////////////////////////////////////////////////////////////////////
  //
  // 縮尺　レベル
  //
 //////////////////////////////////////////////////////////////////////////////
  private ShukushakuLevel shukushakuLevel = new ShukushakuLevel();

  /**
   * Handles zoom-combo actions. selectedIndex - 1 gives the level: the blank entry gives -1 and is
   * ignored, while levels 0 to 18 get a scale from getLevelScale. The scale is applied to the draw
   * panel, then rasters are downloaded and the panel is repainted.
   */
  private class ShukushakuLevel implements ActionListener	{
    @Override
    public void actionPerformed(ActionEvent e) {
    	System.out.println("GisMainPanel: ShukushakuLevel: actionPerformed() START");

    	//イベントがくる度に処理
   	    //現在の選択
   	    int level = levelCombo.getSelectedIndex()-1;
   	    // Only levels 0 to 18 continue; anything outside that range returns without touching the
   	    // view.
   	    if(level<0) return;
   	    if(level>18) return;

   	    // JComboBox fires an action event even when the index already selected is selected again.
   	    // The listener is removed around setSelectedIndex so this handler is not entered a second
   	    // time.
   	    levelCombo.removeActionListener(shukushakuLevel);
   	    //空白文字行を考慮
   	    levelCombo.setSelectedIndex(level+1);
   	    levelCombo.addActionListener(shukushakuLevel);
	    EgnUtility util = new EgnUtility();
   	    //倍率の取得
        double shukushaku = util.getLevelScale(level);
        //縮尺の設定
        EgnAbstractDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // The scale is set first, so the download and the repaint that follow both use the new
        // scale.
        p.setShukushaku(shukushaku);
        EgnRasterDownLoad load = new EgnRasterDownLoad();
        load.downLoad();
        p.repaint();
   	}
  }

 //////////////////////////////////////////////////////////////////////////////
 //
 // 検索ツールバー
 //
 //////////////////////////////////////////////////////////////////////////////
 private void kensakuMenuBar() {
	 //検索
	 //検索ツールバー　属性検索
	 JMenuBar mb = new JMenuBar();
	 // Row container for the search tab.
	 mb.setLayout(new FlowLayout(FlowLayout.LEFT,4,0));
	 toolBarKensaku.add("West",mb);
	 attSearchZokuseiButton		= new JButton("DB項目値検索");
	 attSearchZokuseiButton.setFont(font01);
	 attSearchZokuseiButton.addActionListener(this);
	 attSearchZokuseiButton.setActionCommand("ATTVALUE_ATT_SEARCH");
	 attSearchZokuseiButton.setToolTipText("<html>条件式を選択、条件値を入力することにより、条件を満たすデータを一覧表画面に表示し、図形を赤色で強調表示します。</html>");
	 mb.add(attSearchZokuseiButton);

	 mb.add(new JLabel("｜"));

	 // Starts checked but disabled. It is enabled for line, polygon and overlay-image layers
	 // through buttonEnabledPolyline, buttonEnabledPolygon and buttonEnabledOverlayGazo. Its state
	 // reaches EgnStaticDataBuffer only on SEARCH_ALL_POINT actions.
	 searchAllPointCheckBox		= new JCheckBox("全端点を含む");
	 searchAllPointCheckBox.setSelected(true);
	 searchAllPointCheckBox.setEnabled(false);
	 searchAllPointCheckBox.setFont(font01);
	 searchAllPointCheckBox.addActionListener(this);
	 searchAllPointCheckBox.setActionCommand("SEARCH_ALL_POINT");
	 searchAllPointCheckBox.setToolTipText("<html>指定領域内に全端点を含む図形を検索対象とするか、一部端点のみを含む図形も検索対象とするかを指定します。</html>");
	 mb.add(searchAllPointCheckBox);

	 //矩形内検索
	 kukeinaiSearchButton 	= new JButton("矩形内検索");
	 // The rectangle, polygon and circle searches each pass checkCurrentLayer and then call
	 // areaSearchContorol with their own mode.
	 kukeinaiSearchButton.setFont(font01);
	 kukeinaiSearchButton.addActionListener(this);
	 kukeinaiSearchButton.setActionCommand("KUKEINAI_ATT_SEARCH");
	 kukeinaiSearchButton.setToolTipText("<html>指定した矩形内の図形を検索します。<br>①対象領域の左上点をクリックして下さい。<br>②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>③対象領域の右下点をクリックして下さい。<br>※操作を中止する場合は、マウスの右ボタンをクリックして下さい。</html>");
	 mb.add(kukeinaiSearchButton);
	 //多角形内検索
	 takakkeinaiSearchButton 	= new JButton("多角形内検索");
	 takakkeinaiSearchButton.setFont(font01);
	 takakkeinaiSearchButton.addActionListener(this);
	 takakkeinaiSearchButton.setActionCommand("TAKAKKEINAI_ATT_SEARCH");
	 takakkeinaiSearchButton.setToolTipText("<html>指定した領域内の図形を検索します。<br>①領域の各点をクリックして下さい。<br>②最終点でダブルクリックして下さい。<br>※操作を中止する場合は、マウスの右ボタンをクリックして下さい。</html>");
	 mb.add(takakkeinaiSearchButton);
	 //円内検索
	 ennaiSearchButton 	= new JButton("円内検索");
	 ennaiSearchButton.setFont(font01);
	 ennaiSearchButton.addActionListener(this);
	 ennaiSearchButton.setActionCommand("ENNAI_ATT_SEARCH");
	 ennaiSearchButton.setToolTipText("<html>指定した円内の図形を検索します。<br>①検索領域の中心点をクリックして下さい。<br>②マウスを移動し、検索範囲を決めてクリックして下さい。<br>※操作を中止する場合は、マウスの右ボタンをクリックして下さい。</html>");
	 mb.add(ennaiSearchButton);

	 mb.add(new JLabel("｜"));

	 //住所検索
	 adrSearchButton = new JButton("住所検索");
	 // Address search needs no current layer and is never disabled; only the Color.CYAN guard in
	 // actionExecute stops a click.
	 mb.add(adrSearchButton);
	 adrSearchButton.setFont(font01);
	 adrSearchButton.addActionListener(this);
	 adrSearchButton.setActionCommand("ADR_SEARCH");
	 adrSearchButton.setToolTipText("<html>入力した住所の地域に地図を移動します。</html>");

}//kensakuMenuBar


  /**
   * 主題図メニューバーの作成
   */
  private void shudaiMenuBar()
  {

    // Row container for the thematic-map tab, placed in the West of its tool bar.
    JMenuBar mbShudai = new JMenuBar();
    //レイアウトの変更
    mbShudai.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
    toolBarShudai.add("West", mbShudai);

    // 「主題図一覧」ボタン
    JButton shudaiIchiranButton = new JButton("主題図状況一覧");
    // setPreferredSize fixes the list button at 120 by 20 pixels, whatever its font.
    shudaiIchiranButton.setPreferredSize(new Dimension(120, 20));
    //フォントを変更
    shudaiIchiranButton.setFont(font01);
    //アクションリスナーの追加
    shudaiIchiranButton.addActionListener(this);
    //アクションコマンドの設定
    shudaiIchiranButton.setActionCommand("SHUDAIZU_ICHIRAN");
    // ツールチップの設定
    shudaiIchiranButton.setToolTipText("<html>全レイヤの主題図の設定状態を一覧表で表示します。</html>");
    mbShudai.add(shudaiIchiranButton);

    //区切
    mbShudai.add(new JLabel("｜"));

    //ラベル
    labelMenu = new JMenu("DB項目値表示");
    //フォントを変更
    labelMenu.setFont(font01);
    // setOpaque and the shared LineBorder make each thematic JMenu look like a button in the row.
    labelMenu.setOpaque(true);
    // ツールチップの設定
    labelMenu.setToolTipText("<html>指定した項目のデータを地図上に表示します。</html>");
    //Borderをつける
    LineBorder border = new LineBorder(Color.GRAY, 1, true);
    labelMenu.setBorder(border);
    mbShudai.add(labelMenu);
    // ラベル表示
    labelItem = new JCheckBoxMenuItem("DB項目値表示");
    //フォントを変更
    labelItem.setFont(font01);
    // Clicking the check item opens the label dialog. Its checked state is then corrected by
    // actionExecute and by changeStateLabelItem from the layer's LabelParameter.
    labelItem.addActionListener(this);
    labelItem.setActionCommand("SHUDAI_LABEL");
    labelMenu.add(labelItem);
    //ラベル解除
    labelKaijoItem = new JMenuItem("表示の解除");

    //フォントを変更
    labelKaijoItem.setFont(font01);
    // The release item starts disabled. It becomes enabled only through changeStateLabelItem, when
    // the layer's display flag is on.
    labelKaijoItem.setEnabled(false);
    labelKaijoItem.addActionListener(this);
    labelKaijoItem.setActionCommand("SHUDAI_LABEL_KAIJO");
    labelMenu.add(labelKaijoItem);

    // The other thematic menus below follow the same pattern as the label menu: a check item, a
    // release item that starts disabled, and a shared border.
    dankaiMenu = new JMenu("段階色区分");
    dankaiMenu.setFont(font01);
    dankaiMenu.setOpaque(true);
    dankaiMenu.setBorder(border);
    // ツールチップの設定
    dankaiMenu.setToolTipText("<html>値の範囲ごとに設定した色階調で図形を表示します。</html>");
    mbShudai.add(dankaiMenu);
    //段階区分表示
    dankaiItem = new JCheckBoxMenuItem("段階色区分");
    //フォントを変更
    dankaiItem.setFont(font01);
    dankaiItem.addActionListener(this);
    dankaiItem.setActionCommand("SHUDAI_DANKAI");
    dankaiMenu.add(dankaiItem);
    //段階区分解除
    dankaiKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    dankaiKaijoItem.setFont(font01);
    dankaiKaijoItem.setEnabled(false);
    dankaiKaijoItem.addActionListener(this);
    dankaiKaijoItem.setActionCommand("SHUDAI_DANKAI_KAIJO");
    dankaiMenu.add(dankaiKaijoItem);


    komokuchiMenu = new JMenu("項目値色区分");
    komokuchiMenu.setFont(font01);
    komokuchiMenu.setOpaque(true);
    komokuchiMenu.setBorder(border);
    // ツールチップの設定
    komokuchiMenu.setToolTipText("<html>値に応じて設定した色階調で図形を表示します。</html>");
    mbShudai.add(komokuchiMenu);
    //項目値区分表示
    komokuchiItem = new JCheckBoxMenuItem("項目値色区分");
    //フォントを変更
    komokuchiItem.setFont(font01);
    komokuchiItem.addActionListener(this);
    komokuchiItem.setActionCommand("SHUDAI_KOMOKUCHI");
    komokuchiMenu.add(komokuchiItem);
    //項目値区分解除
    komokuchiKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    komokuchiKaijoItem.setFont(font01);
    komokuchiKaijoItem.setEnabled(false);
    komokuchiKaijoItem.addActionListener(this);
    komokuchiKaijoItem.setActionCommand("SHUDAI_KOMOKUCHI_KAIJO");
    komokuchiMenu.add(komokuchiKaijoItem);

    //条件式色区分
    jokenchiMenu = new JMenu("条件式色区分");
    jokenchiMenu.setFont(font01);
    jokenchiMenu.setOpaque(true);
    jokenchiMenu.setBorder(border);
    // ツールチップの設定
    jokenchiMenu.setToolTipText("<html>条件式、入力値に合致する図形を指定の描画属性で表示します。</html>");
    mbShudai.add(jokenchiMenu);
    //条件値区分表示
    jokenchiItem = new JCheckBoxMenuItem("条件式色区分");
    //フォントを変更
    jokenchiItem.setFont(font01);
    jokenchiItem.addActionListener(this);
    jokenchiItem.setActionCommand("SHUDAI_JOKENCHI");
    jokenchiMenu.add(jokenchiItem);
    //条件値区分解除
    jokenchiKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    jokenchiKaijoItem.setFont(font01);
    jokenchiKaijoItem.setEnabled(false);
    jokenchiKaijoItem.addActionListener(this);
    jokenchiKaijoItem.setActionCommand("SHUDAI_JOKENCHI_KAIJO");
    jokenchiMenu.add(jokenchiKaijoItem);

    graphMenu = new JMenu("グラフ表示");
    graphMenu.setFont(font01);
    graphMenu.setOpaque(true);
    graphMenu.setBorder(border);
    // ツールチップの設定
    graphMenu.setToolTipText("<html>項目の値をもとに地図上に円グラフ、棒グラフを表示します。</html>");
    mbShudai.add(graphMenu);
    graphItem = new JCheckBoxMenuItem("グラフ表示");
    //フォントを変更
    graphItem.setFont(font01);
    graphItem.addActionListener(this);
    graphItem.setActionCommand("SHUDAI_GRAPH");
    graphMenu.add(graphItem);
    //グラフ表示解除
    graphKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    graphKaijoItem.setFont(font01);
    graphKaijoItem.setEnabled(false);
    graphKaijoItem.addActionListener(this);
    graphKaijoItem.setActionCommand("SHUDAI_GRAPH_KAIJO");
    graphMenu.add(graphKaijoItem);

    //円スケール表示
    enScaleMenu = new JMenu("円スケール表示");
    enScaleMenu.setFont(font01);
    enScaleMenu.setOpaque(true);
    enScaleMenu.setBorder(border);
    // ツールチップの設定
    enScaleMenu.setToolTipText("<html>点レイヤの場合、各点を中心とした円のスケールを表示することができます。</html>");
    mbShudai.add(enScaleMenu);
    enScaleItem = new JCheckBoxMenuItem("円スケール表示");
    //フォントを変更
    enScaleItem.setFont(font01);
    enScaleItem.addActionListener(this);
    enScaleItem.setActionCommand("SHUDAI_ENSCALE");
    enScaleMenu.add(enScaleItem);
    //円スケール表示解除
    enScaleKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    enScaleKaijoItem.setFont(font01);
    enScaleKaijoItem.setEnabled(false);
    enScaleKaijoItem.addActionListener(this);
    enScaleKaijoItem.setActionCommand("SHUDAI_ENSCALE_KAIJO");
    enScaleMenu.add(enScaleKaijoItem);

    //jsatポリゴン色替え
    JSATPolygonColorMenu = new JMenu("JSATポリゴン色替");
    JSATPolygonColorMenu.setFont(font01);
    JSATPolygonColorMenu.setOpaque(true);
    JSATPolygonColorMenu.setBorder(border);
    JSATPolygonColorMenu.setToolTipText("<html>CSV定義と一致したポリゴンを色替え表示します。</html>");
    // The JSAT menu is placed in the bar only when EgnStaticDefine.isJSAT() is true. It is always
    // created and registered, so buttonEnabled can switch it in either case.
    if(EgnStaticDefine.isJSAT()){
      mbShudai.add(JSATPolygonColorMenu);
    }
    //JSATポリゴン色替え
    JSATPolygonColorItem = new JCheckBoxMenuItem("JSATポリゴン色替");
    //フォントを変更
    JSATPolygonColorItem.setFont(font01);
    JSATPolygonColorItem.addActionListener(this);
    JSATPolygonColorItem.setActionCommand("SHUDAI_JSATPOLYGONCOLOR");
    JSATPolygonColorMenu.add(JSATPolygonColorItem);
    //JSATポリゴン色替え解除
    JSATPolygonColorKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    JSATPolygonColorKaijoItem.setFont(font01);
    JSATPolygonColorKaijoItem.setEnabled(false);
    JSATPolygonColorKaijoItem.addActionListener(this);
    JSATPolygonColorKaijoItem.setActionCommand("SHUDAI_JSATPOLYGONCOLOR_KAIJO");
    JSATPolygonColorMenu.add(JSATPolygonColorKaijoItem);

    // The JSAT menu and both of its items are handed to EgnStaticDataBuffer, so they can be
    // reached outside this panel.
    EgnStaticDataBuffer.setJSATMenu(JSATPolygonColorMenu);
    EgnStaticDataBuffer.setJSATBoxMenuItem(JSATPolygonColorItem);
    EgnStaticDataBuffer.setJSATMenuItem(JSATPolygonColorKaijoItem);


  }


  //CheckBoxMenuItem
  /**
   * Each display item is paired with a release item. The check item mirrors the layer
   * parameter's display flag, and the release item is enabled only while that flag is on.
   */
  //label表示
  private JCheckBoxMenuItem labelItem = null;
  //ラベル解除
  private JMenuItem labelKaijoItem = null;

  //段階区分
  private JCheckBoxMenuItem dankaiItem = null;
  //段階区分解除
  private JMenuItem dankaiKaijoItem = null;

  //値区分
  private JCheckBoxMenuItem komokuchiItem = null;
  //項目値区分解除
  private JMenuItem komokuchiKaijoItem = null;

  //条件式色区分
  private JCheckBoxMenuItem jokenchiItem = null;
  //条件式色区分解除
  private JMenuItem jokenchiKaijoItem = null;

  //グラフ表示
  private JCheckBoxMenuItem graphItem = null;
  //グラフ表示解除
  private JMenuItem graphKaijoItem = null;

  //円スケール
  private JCheckBoxMenuItem enScaleItem = null;
  //円スケール解除
  private JMenuItem enScaleKaijoItem = null;

  //jsatポリゴン色替え
  private JCheckBoxMenuItem JSATPolygonColorItem = null;
  //jsatポリゴン色替え解除
  private JMenuItem JSATPolygonColorKaijoItem = null;
   

  /**
   * 空間編集メニューバー作成
   */
  private void kukanMenuBar()
  {
      // Row container for the measuring tab, placed in the West of its tool bar.
      JMenuBar mbKukan2 = new JMenuBar();
      //レイアウトの変更
      mbKukan2.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
      toolBarKukan.add("West", mbKukan2);

      //空間編集ツール 距離計算ボタン追加
      kyoriKeisanButton = new JButton("距離計算");
      //フォントを変更
      kyoriKeisanButton.setFont(font01);
      //アクションリスナーの追加
      kyoriKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      kyoriKeisanButton.setActionCommand("KYORI_KEISAN");
      // ツールチップの設定
      kyoriKeisanButton.setToolTipText("<html>地図画面上でクリックされた点をもとに距離を計算し、表示します。</html>");
      // The free distance and area buttons stay enabled for every layer kind. The line-pick and
      // auto buttons start disabled; buttonEnabledPolyline enables the distance ones, and
      // buttonEnabledPolygon and buttonEnabledOverlayGazo enable the area ones.
      mbKukan2.add(kyoriKeisanButton);
      //空間編集ツール 距離計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setKyoriKeisanButton(kyoriKeisanButton);

      //空間編集ツール 距離表示(線指定)ボタン追加
      kyoriKeisanSensiteiButton = new JButton("距離表示(線指定)");
      //フォントを変更
      kyoriKeisanSensiteiButton.setFont(font01);
      // 使用不可
      kyoriKeisanSensiteiButton.setEnabled(false);
      //アクションリスナーの追加
      kyoriKeisanSensiteiButton.addActionListener(this);
      //アクションコマンドの設定
      kyoriKeisanSensiteiButton.setActionCommand("KYORI_DISP");
      // ツールチップの設定
      kyoriKeisanSensiteiButton.setToolTipText("<html>線レイヤが選択されている場合、マウスで線の図形をクリックすることにより、<br>その線図形の長さ(距離)を計算、表示します。</html>");
      // The line-pick button starts disabled and is registered in EgnStaticDataBuffer as well as
      // being kept in a field.
      mbKukan2.add(kyoriKeisanSensiteiButton);
      //空間編集ツール 距離表示(線指定)ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setKyoriKeisanSensiteiButton(kyoriKeisanSensiteiButton);

      //空間編集ツール 距離自動計算ボタン追加
      kyoriJidouKeisanButton = new JButton("距離自動計算");
      //フォントを変更
      kyoriJidouKeisanButton.setFont(font01);
      // 使用不可
      kyoriJidouKeisanButton.setEnabled(false);
      //アクションリスナーの追加
      kyoriJidouKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      kyoriJidouKeisanButton.setActionCommand("KYORI_KEISAN_AUTO");
      // ツールチップの設定
      kyoriJidouKeisanButton.setToolTipText("<html>線レイヤが選択されている場合、そのレイヤに属している全図形(線)の長さ(距離)を計算し、<br>DB項目「距離(KYORI$)」に、その計算結果を格納します。</html>");
      mbKukan2.add(kyoriJidouKeisanButton);
      //空間編集ツール 距離自動計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setKyoriJidouKeisanButton(kyoriJidouKeisanButton);

      // 区切
      mbKukan2.add(new JLabel("｜"));

      //空間編集ツール 面積計算ボタン追加
      mensekiKeisanButton = new JButton("面積計算");
      //フォントを変更
      mensekiKeisanButton.setFont(font01);
      //アクションリスナーの追加
      mensekiKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      mensekiKeisanButton.setActionCommand("MENSEKI_KEISAN");
      // ツールチップの設定
      mensekiKeisanButton.setToolTipText("<html>地図画面上でクリックされた点をもとに面積を計算し、表示します。</html>");
      mbKukan2.add(mensekiKeisanButton);
      //空間編集ツール 面積計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setMensekiKeisanButton(mensekiKeisanButton);


      //空間編集ツール 面積表示(面指定)ボタン追加
      mensekiKeisanMensiteiButton = new JButton("面積表示(面指定)");
      //フォントを変更
      mensekiKeisanMensiteiButton.setFont(font01);
      // 使用不可
      mensekiKeisanMensiteiButton.setEnabled(false);
      //アクションリスナーの追加
      mensekiKeisanMensiteiButton.addActionListener(this);
      //アクションコマンドの設定
      mensekiKeisanMensiteiButton.setActionCommand("MENSEKI_DISP");
      // ツールチップの設定
      mensekiKeisanMensiteiButton.setToolTipText("<html>面レイヤが選択されている場合、マウスで面の図形をクリックすることにより、<br>その面図形の面積を計算、表示します。</html>");
      mbKukan2.add(mensekiKeisanMensiteiButton);
      //空間編集ツール 面積表示(面指定)ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setMensekiKeisanMensiteiButton(mensekiKeisanMensiteiButton);

      //空間編集ツール 面積自動計算ボタン追加
      mensekiJidouKeisanButton = new JButton("面積自動計算");
      //フォントを変更
      mensekiJidouKeisanButton.setFont(font01);
      // 使用不可
      mensekiJidouKeisanButton.setEnabled(false);
      //アクションリスナーの追加
      mensekiJidouKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      mensekiJidouKeisanButton.setActionCommand("MENSEKI_KEISAN_AUTO");
      // ツールチップの設定
      mensekiJidouKeisanButton.setToolTipText("<html>面レイヤが選択されている場合、そのレイヤに属している全図形(面)の面積・周囲長を計算し、<br>DB項目「面積(MENSEKI$)」「周囲長(SHUICHO$)」に、その計算結果を格納します。</html>");
      mbKukan2.add(mensekiJidouKeisanButton);
      //空間編集ツール 面積自動計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setMensekiJidouKeisanButton(mensekiJidouKeisanButton);

  }


    //---------------------------------------
    // 地図出力・変更
    //---------------------------------------
    private void outputMenuBar() {
        JMenuBar mbLoadSave = new JMenuBar();    // SHAPE/地図/PRINT
        mbLoadSave.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        toolBarLoadSave.add("West", mbLoadSave);
        
        // SHAPE出力ボタン
        shapeOutButton = new JButton("SHAPE出力");
        // SHAPE, geojson and CSV export are disabled when there is no layer and for Fusenshi and
        // Fukidashi layers. Image save, print and clipboard are never disabled by buttonEnabled.
        shapeOutButton.setFont(font01);
        mbLoadSave.add(shapeOutButton);
        shapeOutButton.addActionListener(this);
        shapeOutButton.setActionCommand("SHAPE_OUT");
        shapeOutButton.setToolTipText("現在選択されているレイヤのデータをシェープファイル形式でファイルに保存します。");

        // geojson出力ボタン
        geojsonOutButton = new JButton("geojson出力");
        geojsonOutButton.setFont(font01);
        mbLoadSave.add(geojsonOutButton);
        geojsonOutButton.addActionListener(this);
        geojsonOutButton.setActionCommand("GEOJSON_OUT");
        geojsonOutButton.setToolTipText("現在選択されているレイヤのDB項目データをgeojson形式でファイルに保存します。");

        // CSV出力ボタン
        csvOutButton = new JButton("CSV出力");
        csvOutButton.setFont(font01);
        mbLoadSave.add(csvOutButton);
        csvOutButton.addActionListener(this);
        csvOutButton.setActionCommand("CSV_OUT");
        csvOutButton.setToolTipText("現在選択されているレイヤのDB項目データをCSV形式でファイルに保存します。");

        // イメージ保存ボタン
        imageSaveButton = new JButton("画像保存");
        imageSaveButton.setFont(font01);
        mbLoadSave.add(imageSaveButton);
        imageSaveButton.addActionListener(this);
        imageSaveButton.setActionCommand("IMAGE_SAVE");
        imageSaveButton.setToolTipText("現在表示されている地図のイメージを画像ファイルとして保存します。");
        
        // PRINT出力ボタン
        printOutButton = new JButton("印刷");
        printOutButton.setFont(font01);
        mbLoadSave.add(printOutButton);
        printOutButton.addActionListener(this);
        printOutButton.setActionCommand("PRINT_OUT");
        printOutButton.setToolTipText("現在表示されている地図を印刷します。");
        
        // クリップボードへ地図イメージ
        clipBoardButton = new JButton("地図画面⇒クリップボード");
        clipBoardButton.setFont(font01);
        mbLoadSave.add(clipBoardButton);
        clipBoardButton.addActionListener(this);
        clipBoardButton.setActionCommand("CLIPBOARD_COPY");
        clipBoardButton.setToolTipText("現在表示されている地図の画面イメージをクリップボードにコピーします。");

        // セパレータ設定
        mbLoadSave.add(new JLabel("｜"));
        
        // Zahyo Copy Form 座標コピー書式設定
        zahyoCopyFormButton = new JButton("座標コピー書式設定");
        // Fixed 150 by 20 pixel size for the format button; the start/stop button below is fixed
        // at 120 by 20.
        zahyoCopyFormButton.setPreferredSize(new Dimension(150,20));
        zahyoCopyFormButton.setFont(font01);
        zahyoCopyFormButton.addActionListener(this);        
        zahyoCopyFormButton.setActionCommand("ZAHYO_COPY_FORM");
        zahyoCopyFormButton.setToolTipText("<html>座標値の取得対象、及び表示・取得するときの書式を設定します。</html>");
        mbLoadSave.add(zahyoCopyFormButton);


        // Zahyo Copy Start-Stop 座標コピー開始
        zahyoCopyStartStopButton = new JButton("座標コピー開始");
        zahyoCopyStartStopButton.setPreferredSize(new Dimension(120, 20));
        zahyoCopyStartStopButton.setFont(font01);
        zahyoCopyStartStopButton.addActionListener(this);        
        zahyoCopyStartStopButton.setActionCommand("ZAHYO_COPY_STARTSTOP");
        zahyoCopyStartStopButton.setToolTipText("<html>座標コピーの機能を開始します。<br>右クリックすると、設定された書式で座標値が表示されます。</html>");
        mbLoadSave.add(zahyoCopyStartStopButton);
        
        // The start/stop button is shared through EgnStaticDataBuffer. actionExecute switches its
        // text between 開始 and 中止 without changing its background.
        EgnStaticDataBuffer.setZahyoCopyStartStopButton(zahyoCopyStartStopButton);
        zahyoCopyStartStopButtonBackColor = zahyoCopyStartStopButton.getBackground();
    }
    //---------------------------------------
    // ツリーパネル
    //---------------------------------------
    private void myCreatorTreePanel() {

        // The tree tab pane from EgnStaticDrawParameter gets a preferred size of 320 by 400 and a
        // single tab, the layer tree.
        JTabbedPane tp = EgnStaticDrawParameter.getTreeJTabbedPane();
        tp.setPreferredSize(new Dimension(320,400));
        tp.setFont(font01);
        

        // TreeContoroller.createTreeLayerTree is called before createLayerTree, which returns the
        // JTree that is put in a scroll pane.
        TreeContoroller.createTreeLayerTree();
        JTree tree = TreeContoroller.createLayerTree();
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(340, 680));

        tp.add("レイヤツリー",treePane);
        
        EgnStaticDrawParameter.setTreeJTabbedPane(tp);
    }
    //---------------------------------------
    // Pane
    //---------------------------------------
    class MouseEventAdapter extends MouseAdapter {
        /**
         * Mouse listener on the left split pane. Clicks, presses and releases only print a line.
         */
        public void mouseClicked(MouseEvent me) {
            System.out.println("GisMainPanel: MouseEventAdapter: mouseClicked() START");
        }
        public void mousePressed(MouseEvent me) {
            System.out.println("GisMainPanel: MouseEventAdapter: mousePressed() START");
        }
        public void mouseReleased(MouseEvent me) {
            System.out.println("GisMainPanel: MouseEventAdapter: mouseReleased() START");
        }
    }

    //---------------------------------------
    // Pane
    //---------------------------------------
    class ChangeListenerAdapter implements ChangeListener  {

        /**
         * Change listener on underLeftPane. A tab change only prints a line.
         */
        public void stateChanged(ChangeEvent e)  {
            System.out.println("stateChanged() START");
        }
    }

    /**
     * Left column: a vertical split with the tree tabs on top and, below, another vertical split
     * of underLeftPane (navigator and icons) over the memory monitor. That column becomes the left
     * side of underSplitPane, with rightPanel on the right. myCreatorTreePanel must have run
     * first, because the tree pane is read from EgnStaticDrawParameter.
     */
    private void myCreatorUnderPane() {
        // The true argument turns on continuous layout, so the components resize while the divider
        // is dragged. The orientation is set again two lines below with the same value.
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        pane.setOneTouchExpandable(true);
        pane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        pane.addMouseListener(new MouseEventAdapter());
        pane.setTopComponent(EgnStaticDrawParameter.getTreeJTabbedPane());
        
        underLeftPane = new JTabbedPane();
        underLeftPane.setFont(font01);
        underLeftPane.setSize(300,370);
        underLeftPane.addChangeListener(new ChangeListenerAdapter());
        EgnChizuPanel chizu = new EgnChizuPanel();
        chizu.setPreferredSize(new Dimension(300,100));
        underLeftPane.add("ナビゲータ", chizu);

        // The icon list panel gets both the outer split pane and the lower-left tab pane at
        // construction.
        iconIchiran = new EgnIconIchiranPanel(pane,underLeftPane);
        underLeftPane.add("アイコン", iconIchiran);
        
        underLeftPane.setMinimumSize(new Dimension(10,250));
        
        // 下
        JSplitPane lowerSplitPane = new JSplitPane();
        lowerSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        lowerSplitPane.setTopComponent(underLeftPane);
        lowerSplitPane.setMinimumSize(new Dimension(10,180));
        EgnMemoriMonitorPanel monitor = new EgnMemoriMonitorPanel();
        monitor.setToolTipText("このプログラムに割り当てられているメモリのサイズ、及び現在使用されているメモリのサイズを表示します。");
        monitor.setPreferredSize(new Dimension(300,50));
        monitor.setVisible(true);
        // The monitor's surf member is started right away, before the monitor is put into the
        // split pane.
        monitor.surf.start();
        monitor.setMinimumSize(new Dimension(10,30));
        monitor.setMaximumSize(new Dimension(10,30));
        lowerSplitPane.setBottomComponent(monitor);

        // A resize weight of 0.7 gives the top component 70% of any extra height. For example, 100
        // extra pixels give 70 to the tabs and 30 to the monitor.
        lowerSplitPane.setResizeWeight(0.7);   // 7対3
        pane.setBottomComponent(lowerSplitPane);
        
        EgnStaticDrawParameter.setUnderLeftJTabbedPane(underLeftPane);
        pane.setPreferredSize(new Dimension(255,100));
        // A resize weight of 0.3 gives the tree tabs on top 30% of extra height and the lower
        // split 70%.
        pane.setResizeWeight(0.3);     // 3対7
        // underSplitPane and rightPanel are field initializers. They run before
        // any constructor code, so neither is null here. rightPanel is the same object that
        // myCreatorRightPanel fills, so the two methods can run in either order.
        underSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        underSplitPane.setLeftComponent(pane);
        underSplitPane.setRightComponent(rightPanel);
        underSplitPane.setOneTouchExpandable(true);
        EgnStaticDrawParameter.setUnderSplitPane(underSplitPane);
    }

    //---------------------------------------
    // 右ペイン(地図パネルSet)
    //---------------------------------------
    private void myCreatorRightPanel() {
        
        // eventHandler(true) is called on drawPanel before it is placed in the map tab.
        drawPanel.eventHandler(true);
        mainTabbedPane = EgnStaticDrawParameter.getChizuJTabbedPane();
        mainTabbedPane.setFont(font01);
        
        JPanel panel = new JPanel();
        panel.setBackground(new Color(0,150,150));
        // ボーダーレイアウト
        panel.setLayout(new BorderLayout());
        // Added without a constraint, drawPanel takes BorderLayout.CENTER, and bottomPanel takes
        // the South strip below it.
        panel.add(drawPanel);
        panel.add(bottomPanel,BorderLayout.SOUTH);
        mainTabbedPane.add("地図", panel);
        
        // 地図シェープ読み込みセット
        EgnFileReaderPanel vectorReadPanel = new EgnFileReaderPanel();
        mainTabbedPane.add("ベクトル読込(編集用)", vectorReadPanel );
        
        // 地図_背景図パネル
        EgnFileReaderPanelHaikei jp = new EgnFileReaderPanelHaikei(mainTabbedPane);
        jp.setBackground(new Color(200,150,150));
        mainTabbedPane.add("ベクトル読込(背景図用)", jp);
        
        // ツールパネル
        EgnTabTool01Panel tabTool = new EgnTabTool01Panel();
        mainTabbedPane.add("ツール(1)", tabTool );
        
        // ツールパネル(2)
        EgnTabTool02Panel tabTool2 = new EgnTabTool02Panel();
        mainTabbedPane.add("ツール(2)", tabTool2 );
        
        // カンパお願いパネル
        EgnTabKanpaPanel tabKanpa = new EgnTabKanpaPanel();
        tabKanpa.setBackground(new Color(150,200,150));
        mainTabbedPane.add("カンパのお願い", tabKanpa);
        // Index 5 is the sixth tab added above: 地図, two vector-read tabs, two tool tabs, then
        // カンパのお願い. Adding or removing a tab before it changes which tab turns green.
        mainTabbedPane.setBackgroundAt(5,java.awt.Color.GREEN);
        
        rightPanel.setBackground(new Color(100,150,100));   // 暗い深緑
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(mainTabbedPane, BorderLayout.CENTER);

    }
    public class TabbedMouseMotionAdapter extends MouseMotionAdapter {
        public void mouseMoved(MouseEvent e) {
            // Events with y above 18 return at once, so only moves within the top 18 pixels of the
            // source are printed.
            if (e.getY() > 18) return;
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() START");
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() Source="+e.getSource().toString());
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() e.getX()="+e.getX());
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() e.getY()="+e.getY());
        }
    }

    /*------*/
    /* 内部 */
    /*------*/
    // 前後の空白を除いた数値文字列として比較する
    public class Comparator2 implements Comparator {

        /**
         * Trims both strings and returns the difference of their parsed ints, which gives numeric
         * order. For example, " 12" against "3" gives 9, so 3 sorts first, whereas a string
         * comparison would put 12 first. Arguments that are not Strings throw ClassCastException.
         */
        public int compare(Object first, Object second) {
            String x = (String) first;
            String y = (String) second;
            x = x.trim();
            y = y.trim();
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            return utilutil.parseInt(x) - utilutil.parseInt(y);
        }
    }
    
    /*****************/
    /* アクション処理 */
    /*****************/
    public void actionPerformed(ActionEvent evt) {
        // Every action from a control that registered this panel arrives here and is passed to
        // actionExecute. actionExecute is public, so it can also be called directly with an event.
        actionExecute(evt);
    }


	/**
	 * Dispatches on the exact command string through one if/else chain. Many branches share one
	 * order: checkCurrentLayer (layer visible, not discarded, scale in range), an early return
	 * while the button background is Color.CYAN, then hyojiContorol_2 for the mode, and the dialog
	 * only if that returns true. The current layer index and layer are fetched once at the top,
	 * and layer is used only by the JSAT branch.
	 */
	public void actionExecute(ActionEvent ae) {
		// コマンド文字列
		String cmd = ae.getActionCommand();

		// 変数
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
	    
		// プロセス終了
		if (cmd.equals("PROCESS_END"))
		{
			// Same confirmation and save as the window close handler, then the frame is disposed
			// and System.exit is called directly.
			boolean ret = processEnd2();

			if (!ret) {
				System.out.println("GisMainPanel: actionExecute() processEnd2() == false");
				return;
			}
			System.out.println("GisMainPanel: actionExecute() Window Close: End...");

			//  終了するのでパラメーター書き出し
			saveParamter();

			// フレームの破棄
			frame.dispose();

			// 終了
	        System.exit(0); 

		}
		
		// メニュー：プロジェクト
		else if (cmd.equals("MENU_PROJECT"))
		{
			// The top-level project menu itself has no action beyond this log line; its items
			// carry the real commands.
			System.out.println("GisMainPanel: actionExecute() CMD=MENU_PROJECT");
		}
		
		// 最新プロジェクトをロード
		else if (cmd.equals("LAST_PROJECT_LOAD"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				// Only a null last-project name stops here. An empty name passes this check and
				// loading continues.
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

			// 編集中のレイヤーがあれば、すべて破棄されます。
			if (EgnStaticDataBuffer.getYukoLayerCnt() > 0
					|| EgnStaticDataBuffer.getYukoHaikeiLayerCnt() > 0)
			{
				// 戻り値
				int ret = utilutil.showConfirm("編集中のレイヤがあれば、すべて破棄されます。よろしいですか？");

				// NO_OPTION cancels. Any other answer goes on: wait cursor and dialog, all layers
				// discarded with allLayerHaki, the last project loaded, the map tab shown, then
				// the cursor and dialog restored. The old layers are discarded before the load so
				// they do not mix with the loaded ones.
				if (ret == JOptionPane.NO_OPTION)
				{
					return;
				}
			}
			
	        // ウェイトカーソル設定
	        util.setUtilWaitCursor(this);

	        // ウェイトダイアログ
	        JDialog wait = util.showWaitDialog();

			// レイヤーをすべてはき出します。
			EgnStaticDataBuffer.allLayerHaki();

			// プロジェクトロード
			load.loadLastSaveProject();
			
			// 地図タブ表示
			util.dispChizuTab();

	        // デフォルトカーソル設定
	        util.setUtilDefaultCursor(this);

	        // ウェイトダイアログを閉じます
	        wait.setVisible(false);
	        wait.dispose();
		}
		
		// プロジェクト閉じる
		else if (cmd.equals("PROJECT_CLOSE"))
		{
			// プロジェクト名
			String projectName = (String)EgnStaticDataBuffer.getParameterObject("projectName");
			// A missing project name is treated as an empty one, so trim and the check below
			// behave the same.
			if (projectName == null)
			{
				System.out.println("GisMainPanel: actionExecute() projectName is null");
				projectName = "";
			}
			projectName = projectName.trim();
			
			// The "already closed" message appears only when the name is blank and no edit or
			// background layers are in use. A blank name with layers loaded still closes.
			if ("".equals(projectName)
					&& EgnStaticDataBuffer.getYukoLayerCnt() == 0 && EgnStaticDataBuffer.getYukoHaikeiLayerCnt() == 0)
			{
				utilutil.showMessage("プロジェクトは閉じられています。");
				return;
			}
			
			// 編集中のレイヤーがあれば、すべて破棄されます。
			if (EgnStaticDataBuffer.getYukoLayerCnt() > 0
					|| EgnStaticDataBuffer.getYukoHaikeiLayerCnt() > 0)
			{
				// 戻り値
				int ret = utilutil.showConfirm("すべてのレイヤが破棄されます。よろしいですか？");

				// After confirmation, the project name is cleared and the title refreshed first.
				// Then the background-map layer list is emptied before allLayerHaki discards every
				// layer, the graph and dankai panels are hidden, the map tab is shown and the map
				// repainted.
				if (ret == JOptionPane.NO_OPTION)
				{
					return;
				}
			}
			
	        // ウェイトカーソル設定
	        util.setUtilWaitCursor(this);

	        // ウェイトダイアログ
	        JDialog wait = util.showWaitDialog();

			// プロジェクト閉じる
	        EgnStaticDataBuffer.setParameterObject("projectName", null);

			// タイトルバー
	        TreeContoroller.setFrameTitle();
	        
        	// 背景地図レイヤ番号リストをクリアします。
        	EgnStaticDataBuffer.getHaikeizuLayerList().clear();
        	
        	// レイヤーをすべてはき出します。
			EgnStaticDataBuffer.allLayerHaki();

	        // グラフ・段階パネルを非表示にします。
	        EgnStaticDrawParameter.getDrawPanel().undispGraphDankaiPanel();
        	
			// 地図タブ表示
			util.dispChizuTab();
			
			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();

	        // デフォルトカーソル設定
	        util.setUtilDefaultCursor(this);

	        // ウェイトダイアログを閉じます
	        wait.setVisible(false);
	        wait.dispose();
		}
		
		else if (cmd.equals("OVERWRITE_PROJECT_SAVE"))
		{
			// プロジェクト名
			String projectName = (String)EgnStaticDataBuffer.getParameterObject("projectName");
			// Overwrite needs a current project name. A null name, a blank name and the reserved
			// 000-空プロジェクト name are each refused with a message pointing to save-as.
			if (projectName == null)
			{
				utilutil.showMessage("「プロジェクトに名前を付けて保存する」で保存して下さい。");
				return;
			}
			
			projectName = projectName.trim();
			
			// チェック
			if ("".equals(projectName))
			{
				utilutil.showMessage("「プロジェクトに名前を付けて保存する」で保存して下さい。");
				return;
			}
			
			// The exact reserved name, compared after trim, can never be overwritten.
			if ("000-空プロジェクト".equals(projectName))
			{
				utilutil.showMessage("「000-空プロジェクト」は上書き保存できません。別の名前で保存して下さい。");
				return;
			}
			
			// 確認
			int ret = utilutil.showConfirm(new StringBuilder("プロジェクト「")
				.append(projectName)
				.append("」を上書きで保存してもよろしいですか？").toString());
			
			if (ret == JOptionPane.NO_OPTION)
			{
				return;
			}

			// ウェイトカーソル設定
	        util.setUtilWaitCursor(this);

	        // ウェイトダイアログ
	        JDialog wait = util.showWaitDialog();

	        // プロジェクト上書き保存
        	EgnProjectSave save = new EgnProjectSave();
        	// Saves under the trimmed name and passes null as the second argument.
        	save.saveUpdateProject(projectName, null);
        	
	        // デフォルトカーソル設定
	        util.setUtilDefaultCursor(this);

	        // ウェイトダイアログを閉じます
	        wait.setVisible(false);
	        wait.dispose();
		}

		// プロジェクト指定ロード
		else if (cmd.equals("SITEI_PROJECT_LOAD"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				// The list-load, edit and extract commands first require that at least one project
				// has been saved. Here -1 selects the name-ordered list and the next branch passes
				// 4 for the list ordered by update time.
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranLoadDialog(toolMenu, -1);
		}

		// プロジェクト指定ロード
		else if (cmd.equals("SITEI_PROJECT_LOAD_NEW"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranLoadDialog(toolMenu, 4);
		}

		// プロジェクト指定セーブ
		else if (cmd.equals("SITEI_PROJECT_SAVE"))
		{
		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranSaveDialog(toolMenu);
		}

		// プロジェクト編集
		else if (cmd.equals("PROJECT_EDIT"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");
				return;
			}

		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranEditDialog(toolMenu);
		}

		// プロジェクトからレイヤー読込
		else if (cmd.equals("LAYER_READ_FROM_PROJECT"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				// Save-as is the only project command without the "any saved project" check, so it
				// can create the first project.
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

		    // プロジェクト内のレイヤーを読みますダイアログ
		    GisFunctionController.showProjectReadLayerDialog(toolMenu);
		}

		// ユーザープロパティ
		else if (cmd.equals("userProperty"))
		{
		    // ユーザープロパティダイアログ
		    GisFunctionController.showUserPropertyDialog(userPropertyItem);
		}

		// プロキシサーバ
		else if (cmd.equals("dialogProxy"))
		{
		    // プロキシサーバダイアログ
		    GisFunctionController.showProxyDialog(proxyItem);
		}

		// プログラムパス
		else if (cmd.equals("dialogProgramPath"))
		{
		    // プログラムパスダイアログ
		    GisFunctionController.showProgramPathDialog(programPathItem);
		}

		// 画像アイコン作成
		else if (cmd.equals("dialogCreateGazoIcon"))
		{
		    // 画像アイコン作成ダイアログ
		    GisFunctionController.showCreateGazoIconDialog(createIconGazoItem);
		}

		// 文字アイコン作成
		else if (cmd.equals("dialogCreateTextIcon"))
		{
		    // 文字アイコン作成ダイアログ
		    GisFunctionController.showCreateTextIconDialog(createIconTextItem);
		}

		// 全アイコン表示
		else if (cmd.equals("dialogCreateAllIcon"))
		{
		    // 全アイコン表示ダイアログ
		    GisFunctionController.showShowAllIconDialog(createIconAllItem);
		}
		
		// 描画属性情報自動作成
		else if (cmd.equals("AUTO_BYOGA_INFO"))
		{
			// Each tool and information item passes itself to its GisFunctionController method.
			GisFunctionController.showByogaInfoAutoDialog(byogaInfoAutoItem);
		}

		// 背景地図描画属性情報自動作成
		else if (cmd.equals("AUTO_BYOGA_INFO_HAIKEIZU"))
		{
			GisFunctionController.showByogaInfoAutoHaikeizuDialog(byogaInfoAutoHaikeizuItem);
		}

		// 著作権法
		else if (cmd.equals("dialogCopyRight"))
		{
		    // 著作権法ダイアログ
		    GisFunctionController.showCopyrightLawDialog(itemChosaku);
		}

		// 承認申請等
		else if (cmd.equals("dialogShonin"))
		{
		    // 承認申請等ダイアログ
		    GisFunctionController.showShoninDialog(itemShonin);
		}

		// 利用上の注意
		else if (cmd.equals("dialogRiyoChui"))
		{
		    // 利用上の注意ダイアログ
		    GisFunctionController.showChuiDialog(itemRiyoChui);
		}

		// システム動作環境
		else if (cmd.equals("dialogDosaEnv"))
		{
		    // システム動作環境ダイアログ
		    GisFunctionController.showDosaEnvDialog(itemDosa);
		}

		// 利用上の制限事項
		else if (cmd.equals("dialogSeigen"))
		{
		    // 利用上の制限事項ダイアログ
		    GisFunctionController.showSeigenDialog(itemSeigen);
		}

		// ホームページ
		else if (cmd.equals("openGISSoftLaboHomePage"))
		{
			// Builds a path to a .url file under the system URL folder and opens it with
			// util.fileOpen. The item's tooltip tells the user to set a browser under プログラム起動パス設定
			// first.
			String pathFileName = new StringBuilder(String.valueOf(EgnStaticDefine.EGG_ENV_SYSTEM_URL())).append("/GISソフトラボ.url").toString();
			System.out.println(new StringBuilder("GisMainPanel: pathFileName=").append(pathFileName).toString());

			util.fileOpen(pathFileName);
		}

		// バージョン情報
		else if (cmd.equals("dialogVersion"))
		{
			// 修飾キーモディファイアー取得
			int modifiers = ae.getModifiers();

			// CTRL + SHIFT のとき
			if ((modifiers & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK
					&& (modifiers & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)
			{
				// Choosing バージョン with both CTRL and SHIFT held opens the system manager instead of
				// the version dialog. Both modifier bits must be set; any other key is ignored.
				GisFunctionController.showSystemManager();
			}
			// 普通のとき
			else
			{
				// バージョン情報
				GisFunctionController.showVersionDialog(itemVersion);
			}
		}

		// OS・Java情報
		else if (cmd.equals("dialogOsJava"))
		{
		    // OS・Java情報ダイアログ
		    GisFunctionController.showOsJavaDialog(itemOsJava);
		}

		// ラスタデータダウンロード
		else if (cmd.equals("rasterDownLoad"))
		{
			System.out.println("GisMainPanel: Raster Down Load");
			
			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// Manual download for the current view, followed by a repaint so newly fetched tiles
			// are drawn.
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// ラスタデータダウンロード Update
		else if (cmd.equals("rasterDownLoadUpdate"))
		{
			System.out.println("GisMainPanel: Raster Down Load Update");
			
			// ダウンロードしたファイルを削除します。
			EgnRasterDownLoadDelete del = new EgnRasterDownLoadDelete();
			// Update first deletes the downloaded files with rasterDownLoadFileDelete, then
			// downloads again and repaints.
			del.rasterDownLoadFileDelete();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 縮尺調整
		else if (cmd.equals("shukushakuChosei"))
		{
			// Adjusts the scale, then repaints at the adjusted scale.
			GisFunctionController.shukushakuChosei();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 背景地図自動取得
		else if (cmd.equals("HAIKEIZU_AUTO_DOWNLOAD"))
		{
			// Turning auto-download on also forces background map 1 visible and enables the
			// download controls before downloading and repainting. Turning it off only clears the
			// flag on drawPanel; display flags and controls stay as they are.
			if (haikeizuAutoDownLoad.isSelected())
			{
				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
				// ラスタデータダウンロード
				EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);
				drawPanel.setAutoDownLoad(true);
				EgnRasterDownLoad load = new EgnRasterDownLoad();
				load.downLoad();

				// 再描画
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			else
			{
				drawPanel.setAutoDownLoad(false);
			}
		}

		// ベクター ON OFF
		else if (cmd.equals("VectorONOFF"))
		{
			GisFunctionController.vectorONOFF();
		}

		// 主題図レイヤ編集ボタン
		else if (cmd.equals("LayerEdit"))
		{
			GisFunctionController.showLayerEditDialog(layerEditButton);
		}

		// 描画部品属性一括変更ボタン
		else if (cmd.equals("BYOGA_ZOKUSEI"))
		{
			GisFunctionController.editLayerByogazokusei(byogaZokuseiButton);
		}

		// ベクター背景地図レイヤ編集ボタン
		else if (cmd.equals("VectorHaikeizuLayerEdit"))
		{
			GisFunctionController.showVectorHaikeizuLayerEditDialog(vectorHaikeizuLayerEditButton);
		}

		// 日本地図背景地図設定0
		else if (cmd.equals("japanMap0"))
		{
			// Each outline choice reloads the layers with setJapanMap, stores the digit under
			// japanMap for the next start, and repaints. The stored digit is read again by
			// myCreator and byogaHaikeiSetteiMenuBar.
			setJapanMap("0");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "0");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 日本地図背景地図設定1
		else if (cmd.equals("japanMap1"))
		{
			setJapanMap("1");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "1");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 日本地図背景地図設定２
		else if (cmd.equals("japanMap2"))
		{
			setJapanMap("2");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "2");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 日本地図背景地図設定３
		else if (cmd.equals("japanMap3"))
		{
			setJapanMap("3");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "3");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// ベクター背景地図ON OFF
		else if (cmd.equals("VectorHaikeizuONOFF"))
		{
			GisFunctionController.vectorHaikeizuONOFF();
		}

		// 背景地図１編集ボタン
		else if (cmd.equals("Haikeizu_Edit"))
		{
			// 修飾キーモディファイアー取得
			int modifiers = ae.getModifiers();

			// CTRL + SHIFT のとき
			if ((modifiers & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK
					&& (modifiers & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)
			{
				// The modifier test comes before the cyan test, so CTRL+SHIFT reaches gazoInfoDisp
				// even while the button is cyan.
				System.out.println("GisMainPanel actionExecute() CTRL & SHIFT");

				GisFunctionController.gazoInfoDisp();
				return;
			}

			// getRGB compares colour values, so any background with cyan's RGB value blocks the
			// dialog, not only the Color.CYAN instance.
			int carrentColor = haikeizu01EditButton.getBackground().getRGB();
			int cyanColor = Color.CYAN.getRGB();

			if (carrentColor == cyanColor)
			{
				return;
			}

			GisFunctionController.showHaikeizuChiriintileDialog(haikeizu01EditButton);
		}

		// 背景地図２編集ボタン
		else if (cmd.equals("Haikeizu2_Edit"))
		{
			// 修飾キーモディファイアー取得
			ae.getModifiers();

			int carrentColor = haikeizu02EditButton.getBackground().getRGB();
			int cyanColor = Color.CYAN.getRGB();

			if (carrentColor == cyanColor)
			{
				return;
			}

			GisFunctionController.showHaikeizu2ChiriintileDialog(haikeizu02EditButton);
		}

		// 背景地図被災編集ボタン
		else if (cmd.equals("HaikeizuSaigai Edit"))
		{
			// 修飾キーモディファイアー取得
			ae.getModifiers();

			int carrentColor = haikeizuEditButtonSaigai.getBackground().getRGB();
			int cyanColor = Color.CYAN.getRGB();

			if (carrentColor == cyanColor)
			{
				return;
			}

			GisFunctionController.showHaikeizuSaigaiChiriintileDialog(haikeizuEditButtonSaigai);
		}
		
		// 背景地図表示ONOFFボタン
		else if (cmd.equals("haikeizuDispControll"))
		{
			GisFunctionController.showHaikeizuDispControllDialog(haikeizuDispControllButton);
		}

		// 主題図背景地図白地
		else if (cmd.equals("HAIKEI_COLOR"))
		{
			// Clicks are ignored while the background is the Color.CYAN object, the same guard
			// used by most dialog buttons below.
			Color carrentColor = backColorButton.getBackground();

			if (carrentColor == Color.CYAN)
			{
				return;
			}

			GisFunctionController.setHaikeiColor(backColorButton);
		}
		
		// 主題図緯度経度線作成
		else if (cmd.equals("IDOKEIDO"))
		{
			Color carrentColor = idoKeidoButton.getBackground();

			if (carrentColor == Color.CYAN)
			{
				return;
			}

			GisFunctionController.idokeidoDisp(idoKeidoButton, idoKeidoButton, idokeidoDialog);
		}
		
		// 図形属性アイテム編集
		else if (cmd.equals("ZOKUSEI_ITEM_EDIT"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// Order: layer check, cyan guard, hyojiContorol_2 with the item-edit mode, then the
			// dialog. A false from hyojiContorol_2 stops before any dialog opens.
			Color carrentColor = zokuseiItemEditButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_ITEM_EDIT, zokuseiItemEditButton);
			// The DB branches that follow keep this same order. Only DB_ICHIRAN_EDIT reads the
			// colour before the layer check.
			if (!ret)
			{
				return;
			}

			// 図形属性アイテム編集
			GisFunctionController.attItemEdit(attItemEditDialog, zokuseiItemEditButton);
		}

		// 属性アイテムタイプ編集
		else if (cmd.equals("ZOKUSEI_ITEM_TYPE_EDIT"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = zokuseiItemTypeButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_TYPE_EDIT, zokuseiItemTypeButton);
			if (!ret)
			{
				return;
			}

			// 属性アイテムタイプ編集
			GisFunctionController.attItemTypeEdit(attTypeEditDialog, zokuseiItemTypeButton);
		}

		// DB一覧データ編集
		else if (cmd.equals("DB_ICHIRAN_EDIT"))
		{
			Color carrentColor = dbIchiranEditButton.getBackground();
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_ICHIRAN_DB_EDIT, dbIchiranEditButton);
			if (!ret)
			{
				return;
			}

			// 一覧データ編集
			GisFunctionController.ichiranDataEdit(dbIchiranEditButton, attEditDataIchiranDialog);
		}

		// DB個別編集
		else if (cmd.equals("DB_KOBETU_EDIT"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = dbKobetuEditButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_KOBETU_DB_EDIT, dbKobetuEditButton);
			if (!ret)
			{
				return;
			}

			// 個別データ編集
			GisFunctionController.kobetuDataEdit(dbKobetuEditButton, attEditDataOneDialog);
		}

		// 属性一覧表示
		else if (cmd.equals("ATT_ICHIRAN"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = attIchiranButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_ICHIRAN_ZOKUSEI, attIchiranButton);
			if (!ret)
			{
				return;
			}

			// 属性一覧ダイアログ
			GisFunctionController.attIchiranDisp(attIchiranButton, attIchiranDialog);
		}
		
        // 属性表示ボタン
		else if (cmd.equals("ZUKEI_ZOKUSEIHYOJI"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = attributeButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_KOBETU_ZOKUSEI, attributeButton);
			if (!ret)
			{
				return;
			}

			// 個別属性ダイアログ
			GisFunctionController.kobetuZokuseiDisp(attributeButton, attDialog);
		}

		// DB個別ダイアログ
		else if (cmd.equals("DB_DISP_DIALOG"))
		{
			// The four DB dialog menu commands map one-to-one to the private helpers further down.
			dbDispDialog();
		}
		else if (cmd.equals("DB_UNDISP_DIALOG"))
		{
			dbUndispDialog();
		}
		else if (cmd.equals("DB_ALL_UNDISP_DIALOG"))
		{
			dbAllUndispDialog();
		}
		else if (cmd.equals("DB_KOBETU_ALL_DISP"))
		{
			setDBKobetuAllDisp();
		}
		
		// 縮尺設定ボタン
		else if (cmd.equals("SHUKUSHAKU_SETTEI"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = shukushakuBtn.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// The scale dialog needs no current layer, only a button that is not cyan.
			GisFunctionController.showDialogShukushakuSettei(shukushakuBtn);
		}
		
		// 表示範囲
		else if (cmd.equals("DISP_AREA"))
		{
			// Area display needs no current layer. It uses hyojiContorol, whose result is not
			// checked.
			GisFunctionController.hyojiContorol(EdtEditorController.EDIT_MODE_DISP_AREA, dispAreaButton);
		}
						
		// 全体表示
		else if (cmd.equals("WHOLE_ONE_LAYER"))
		{
			// 全体表示
			GisFunctionController.wholeOneLayerDisp();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// Each whole-view command recomputes the view, then downloads rasters for the new
			// extent and repaints, the same order as the zoom combo.
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 編集レイヤー全体
		else if (cmd.equals("WHOLE_HENSHU_LAYER"))
		{
			// 全体表示
			GisFunctionController.wholeHenshuLayerDisp();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 背景地図レイヤー全体
		else if (cmd.equals("WHOLE_HENSHU_HAIKEI_LAYER"))
		{
			// 全体表示
			GisFunctionController.wholeHenshuHaikeiLayerDisp();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
				
		// 縮小・拡大・上下左右移動はここでは何もしません
		else if (cmd.equals("DISP_SMALL") || cmd.equals("DISP_BIG") || cmd.equals("MOVE_LEFT")
				|| cmd.equals("MOVE_RIGHT") || cmd.equals("MOVE_UP") || cmd.equals("MOVE_DOWN"))
		{
		}

		// 新規レイヤー追加
		else if (cmd.equals("ADD_LAYER"))
		{
			// Runs on every action from the new-layer combo and passes the selected index, index 0
			// included, to addNewLayer.
			GisFunctionController.addNewLayer(EgnStaticDataBuffer.getNewLayerListCombo().getSelectedIndex());
		}
		
		// 戻す
		else if (cmd.equals("UNDO"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Undo and redo from both tool tabs arrive here with the same command. The current
				// layer must be visible and within its scale range.
				return;
			}
			
			// Previousボタン
			EgnDoUndoManager._unDo();
		}
		
		// やり直し
		else if (cmd.equals("REDO"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// nextボタン
			EgnDoUndoManager._Redo();
		}
		
		// 添付ファイルOPEN
		else if (cmd.equals("TENPU_OPEN"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Attachment open only switches to EDIT_MODE_FILE_OPEN. The button's tooltip tells
				// the user to double-click the figure.
				return;
			}

			// HYOJI CONTOROL
			GisFunctionController.hyojiContorol(EdtEditorController.EDIT_MODE_FILE_OPEN, tenpuOpenButton);
		}

		// 個別描画属性編集ボタン
		else if (cmd.equals("EDIT_MODE_KOBETUBYOGA"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 個別描画属性編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_KOBETUBYOGA, kobetuByogaButton);
		}

		// 描画ボタン
		else if (cmd.equals("ZUKEI_ADD"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Add, modify, delete, move, copy, expand and rotate all follow the same path:
				// checkCurrentLayer, then zukeiEdit with the mode and the button itself.
				return;
			}

			// 描画
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_ADD, addButton);
		}

		// 修正ボタン
		else if (cmd.equals("ZUKEI_MODIFY"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_MODIFY, modifyButton);
		}

		// 削除ボタン
		else if (cmd.equals("ZUKEI_DELETE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_DELETE, deleteButton);
		}

		// 移動ボタン
		else if (cmd.equals("ZUKEI_MOVE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_MOVE, moveButton);
		}

		// コピーボタン
		else if (cmd.equals("ZUKEI_COPY"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_COPY, copyButton);
		}

		// 膨張ボタン
		else if (cmd.equals("ZUKEI_EXPAND"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_EXPAND, expandButton);
		}

		// 回転ボタン
		else if (cmd.equals("ZUKEI_ROTATE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_ROTATE, rotateButton);
		}

		// 領域の全点チェックボックス
		else if (cmd.equals("AREA_ALL_POINT"))
		{
        	// 領域の全点をキーにセットします。
			EgnStaticDataBuffer.setAreaAllPointCheck(cmdAreaAllPointCheckBox.isSelected());
		}
		
		// 領域削除モード　ERIA DELETE
		else if (cmd.equals("ZUKEI_AREA_DELETE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Area edits add a memory check after the layer check. checkSpaceMemory(20)
				// requires 20 percent free memory, and if it fails a message is shown and the mode
				// is not entered.
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				// The memory check runs before zukeiEdit, so no area mode is entered while memory
				// is short.
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_AREA_DELETE, arDeleteButton);
		}
		
		// 領域移動モード　ERIA MOVE
		else if (cmd.equals("ZUKEI_AREA_MOVE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_AREA_MOVE, arMoveButton);
		}

		// 領域コピーモード　ERIA COPY
		else if (cmd.equals("ZUKEI_AREA_COPY"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_AREA_COPY, arCopyButton);
		}

		// 領域膨張モード　ERIA EXPAND
		else if (cmd.equals("ZUKEI_AREA_EXPAND"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_AREA_EXPAND, arExpandButton);
		}

		// 領域回転モード　ERIA ROTATE
		else if (cmd.equals("ZUKEI_AREA_ROTATE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_AREA_ROTATE, arRotateButton);
		}

		// 属性値検索　
		else if (cmd.equals("ATTVALUE_ATT_SEARCH"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = attSearchZokuseiButton.getBackground();
			
			// Here the cyan guard runs before the layer check, the reverse of the DB branches
			// above.
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_SEARCH_ZOKUSEI, attSearchZokuseiButton);
			if (!ret)
			{
				return;
			}
			
			// 属性検索ダイアログ
			GisFunctionController.showDialogAttSearchZokusei(attSearchZokuseiButton);
		}

		// 検索の全点チェックボックス
		else if (cmd.equals("SEARCH_ALL_POINT"))
		{
        	// 検索の全点をキーにセットします。
			EgnStaticDataBuffer.setSearchAllPointCheck(searchAllPointCheckBox.isSelected());
		}
				
		// 区画内属性検索　
		else if (cmd.equals("KUKEINAI_ATT_SEARCH"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Area searches skip the cyan guard and hyojiContorol_2 and go straight to
				// areaSearchContorol.
				return;
			}

			// 領域検索
			GisFunctionController.areaSearchContorol(EdtEditorController.EDIT_MODE_ATT_SEARCH_KUKEINAI, kukeinaiSearchButton);
		}

		// 多角形内属性検索　
		else if (cmd.equals("TAKAKKEINAI_ATT_SEARCH"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 領域検索
			GisFunctionController.areaSearchContorol(EdtEditorController.EDIT_MODE_ATT_SEARCH_TAKAKKEINAI, takakkeinaiSearchButton);
		}

		// 円内属性検索　
		else if (cmd.equals("ENNAI_ATT_SEARCH"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 領域検索
			GisFunctionController.areaSearchContorol(EdtEditorController.EDIT_MODE_ATT_SEARCH_CIRCLENAI, ennaiSearchButton);
		}

		// 住所検索
		else if (cmd.equals("ADR_SEARCH"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = adrSearchButton.getBackground();
			
			// Address and latitude/longitude moves need no current layer; only the cyan guard
			// applies.
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// 住所検索ダイアログ
			GisFunctionController.showDialogAddressSearch(adrSearchButton);
		}

		// 緯度経度住所１０進検索
		else if (cmd.equals("IDOKEIDO_SEARCH_10SIN"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = idoKeidoSearch10Button.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// 緯度経度住所１０進検索ダイアログ
			GisFunctionController.showDialogIdoKeidoSearch10Sin(idoKeidoSearch10Button);
		}

		// 緯度経度住所度数検索
		else if (cmd.equals("IDOKEIDO_SEARCH_DOSU"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = idoKeidoSearchDosuButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// 緯度経度住所度数検索ダイアログ
			GisFunctionController.showDialogIdoKeidoSearchDosu(idoKeidoSearchDosuButton);
		}
		
		// 主題図一覧
		else if (cmd.equals("SHUDAIZU_ICHIRAN"))
		{
			// 主題図一覧ダイアログ
			GisFunctionController.showShudaizuIchiranDialog(layerEditButton);
		}

		// 主題図ラベル
		else if (cmd.equals("SHUDAI_LABEL"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiLabel.visible)
			{
				// A JCheckBoxMenuItem toggles its own check before this runs, so every path sets
				// it explicitly. While the dialog is visible it stays checked. Without a usable
				// layer it copies the release item's enabled state, which is on only while the
				// label is displayed.
				labelItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				if (this.labelKaijoItem.isEnabled())
				{
					labelItem.setSelected(true);
				}
				else
				{
					labelItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_LABEL, labelMenu);
			if (!ret)
			{
				// When hyojiContorol_2 refuses, the item is unchecked and release disabled, so the
				// menu does not show a label that was never set.
				labelItem.setSelected(false);
				this.labelKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			labelItem.setSelected(true);
			// Release stays disabled while the dialog opens. changeStateLabelItem enables it from
			// the parameter's display flag the next time buttonEnabled runs.
			this.labelKaijoItem.setEnabled(false);

			// ラベルダイアログ
			GisFunctionController.showShudaiLabelDialog(labelMenu);
		}

		// 主題図ラベル解除
		else if (cmd.equals("SHUDAI_LABEL_KAIJO"))
		{
			this.kaijoLabelItem();
		}

		// 主題図ダンカイ
		else if (cmd.equals("SHUDAI_DANKAI"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiDankai.visible)
			{
				// Same toggle correction as the label item, using DialogShudaiDankai.visible and
				// the dankai release item.
				dankaiItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				if (this.dankaiKaijoItem.isEnabled())
				{
					dankaiItem.setSelected(true);
				}
				else
				{
					dankaiItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_DANKAI, dankaiMenu);
			if (!ret)
			{
				dankaiItem.setSelected(false);
				this.dankaiKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			dankaiItem.setSelected(true);
			this.dankaiKaijoItem.setEnabled(false);

			// ダンカイダイアログ
			GisFunctionController.showShudaiDankaiDialog(dankaiMenu);
		}

		// 主題図ダンカイ解除
		else if (cmd.equals("SHUDAI_DANKAI_KAIJO"))
		{
			this.kaijoDankaiItem();
		}
		
		// 主題図項目値
		else if (cmd.equals("SHUDAI_KOMOKUCHI"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiKomokuchi.visible)
			{
				// Same toggle correction, using the komokuchi dialog and its release item; this
				// branch also prints the hyojiContorol_2 result.
				komokuchiItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				if (this.komokuchiKaijoItem.isEnabled())
				{
					komokuchiItem.setSelected(true);
				}
				else
				{
					komokuchiItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_KOMOKUCHI, komokuchiMenu);
			System.out.println(new StringBuilder("GisMainPanel: actionExecute() hyojiContorol_2() RETURN VALUE=")
			.append(ret).toString());
			if (!ret)
			{
				komokuchiItem.setSelected(false);
				this.komokuchiKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			komokuchiItem.setSelected(true);
			this.komokuchiKaijoItem.setEnabled(false);

			// 項目値ダイアログ
			GisFunctionController.showShudaiKomokuchiDialog(komokuchiMenu);
		}

		// 主題図項目値解除
		else if (cmd.equals("SHUDAI_KOMOKUCHI_KAIJO"))
		{
			this.kaijoKomokuchiItem();
		}

		// 主題図条件値
		else if (cmd.equals("SHUDAI_JOKENCHI"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiJokenchi.visible)
			{
				// Same toggle correction, using the jokenchi dialog and its release item.
				jokenchiItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				if (this.jokenchiKaijoItem.isEnabled())
				{
					jokenchiItem.setSelected(true);
				}
				else
				{
					jokenchiItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JOKENCHI, jokenchiMenu);
			if (!ret)
			{
				jokenchiItem.setSelected(false);
				this.jokenchiKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			jokenchiItem.setSelected(true);
			this.jokenchiKaijoItem.setEnabled(false);

			// 条件値ダイアログ
			GisFunctionController.showShudaiJokenchiDialog(jokenchiMenu);
		}

		// 主題図条件値解除
		else if (cmd.equals("SHUDAI_JOKENCHI_KAIJO"))
		{
			this.kaijoJokenchiItem();
		}

		// 主題図グラフ
		else if (cmd.equals("SHUDAI_GRAPH"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiGraph.visible)
			{
				// Same toggle correction, using the graph dialog and its release item.
				graphItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				if (this.graphKaijoItem.isEnabled())
				{
					graphItem.setSelected(true);
				}
				else
				{
					graphItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_GRAPH, graphMenu);
			if (!ret)
			{
				graphItem.setSelected(false);
				this.graphKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			graphItem.setSelected(true);
			this.graphKaijoItem.setEnabled(false);

			// グラフダイアログ
			GisFunctionController.showShudaiGraphDialog(graphMenu);
		}

		// 主題図グラフ解除
		else if (cmd.equals("SHUDAI_GRAPH_KAIJO"))
		{
			this.kaijoGraphItem();
		}
		
		// 主題図円スケール
		else if (cmd.equals("SHUDAI_ENSCALE"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiEnScale.visible)
			{
				// Same toggle correction, using the en-scale dialog and its release item.
				enScaleItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				if (this.enScaleKaijoItem.isEnabled())
				{
					enScaleItem.setSelected(true);
				}
				else
				{
					enScaleItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				return;
			}

System.out.println("GiSMainPanel: CALL hyojiContorol_2() No.1");
			
			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_ENSCALE, enScaleMenu);
			if (!ret)
			{
				enScaleItem.setSelected(false);
				this.enScaleKaijoItem.setEnabled(false);
				return;
			}
		
			// アイテムトグルポストアクション
			enScaleItem.setSelected(true);
			this.enScaleKaijoItem.setEnabled(false);

			// 円スケールダイアログ
			GisFunctionController.showShudaiEnScaleDialog(enScaleMenu);
		}

		// 主題図円スケール解除
		else if (cmd.equals("SHUDAI_ENSCALE_KAIJO"))
		{
			this.kaijoEnScaleItem();
		}
		
		// 主題図ＪＳＡＴポリゴンカラー
		else if (cmd.equals("SHUDAI_JSATPOLYGONCOLOR"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// The JSAT item has no dialog-visible check. Without a usable layer it copies the
				// release item's enabled state, as the other thematic items do.
				if (this.JSATPolygonColorKaijoItem.isEnabled())
				{
					JSATPolygonColorItem.setSelected(true);
				}
				else
				{
					JSATPolygonColorItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				return;
			}
			
			// 住所ポリゴンチェック
			EgnJSATUtility jsatu = new EgnJSATUtility();
			// isJushoPolygon must accept the current layer before any mode change. If it does not,
			// a message is shown and the item is unchecked.
			boolean addressCheck = jsatu.isJushoPolygon(layer);

			// On a layer without address data the release item is also disabled, so the menu shows
			// no active colouring.
			if (!addressCheck)
			{
				utilutil.showMessage(new StringBuilder("選択されているレイヤには住所情報が格納されていません。")
						.append("\n2020年国勢調査の住所情報を保持したポリゴンレイヤを選択状態にして下さい。").toString());

				JSATPolygonColorItem.setSelected(false);
				this.JSATPolygonColorKaijoItem.setEnabled(false);
				
				return;
			}

System.out.println("GiSMainPanel: CALL hyojiContorol_2() EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR");
			
			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR, JSATPolygonColorMenu);
			if (!ret)
			{
				JSATPolygonColorItem.setSelected(false);
				this.JSATPolygonColorKaijoItem.setEnabled(false);
				return;
			}
		
			// アイテムトグルポストアクション
			JSATPolygonColorItem.setSelected(true);
			this.JSATPolygonColorKaijoItem.setEnabled(false);

			// ＪＳＡＴポリゴンカラーダイアログ
			GisFunctionController.showShudaiJSATPolygonColorDialog(JSATPolygonColorMenu);
		}

		// 主題図ＪＳＡＴポリゴンカラー解除
		else if (cmd.equals("SHUDAI_JSATPOLYGONCOLOR_KAIJO"))
		{
			this.kaijoJSATPolygonColorItem();
		}
		
		// 距離
		else if (cmd.equals("KYORI_KEISAN"))
		{
			// 計算窓
			GisFunctionController.hyojiContorol(EdtEditorController.EDIT_MODE_KYORI_KEISAN, kyoriKeisanButton);
		}

		// 距離の線指定計算
		else if (cmd.equals("KYORI_DISP"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Line-pick distance needs a usable current layer and a button that is not cyan.
				// Free distance and both auto calculations skip checkCurrentLayer.
				return;
			}

	        // ボタンのカレントカラー取得
			Color carrentColor = kyoriKeisanSensiteiButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_KYORI_DISP, kyoriKeisanSensiteiButton);
			if (!ret)
			{
				return;
			}
			
			// 距離ダイアログ
			GisFunctionController.kyoriDisp(kyoriKeisanSensiteiButton, kyoriDialog);
		}

		// 距離自動計算
		else if (cmd.equals("KYORI_KEISAN_AUTO"))
		{
			// 距離自動計算
			GisFunctionController.createKyoriAuto(kyoriJidouKeisanButton);
		}

		// 面積
		else if (cmd.equals("MENSEKI_KEISAN"))
		{
			// 計算窓
			GisFunctionController.hyojiContorol(EdtEditorController.EDIT_MODE_MENSEKI_KEISAN, mensekiKeisanButton);
		}

		// 面積の面指定計算
		else if (cmd.equals("MENSEKI_DISP"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

	        // ボタンのカレントカラー取得
			Color carrentColor = mensekiKeisanMensiteiButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_MENSEKI_DISP, mensekiKeisanMensiteiButton);
			if (!ret)
			{
				return;
			}
			
			// 面積表示ダイアログ
			GisFunctionController.mensekiDisp(mensekiKeisanMensiteiButton, mensekiDialog);
		}

		// 面積自動計算
		else if (cmd.equals("MENSEKI_KEISAN_AUTO"))
		{
			// 面積自動計算
			GisFunctionController.createMensekiAuto(mensekiJidouKeisanButton);
		}
		
		// 座標コピーフォーム
		else if (cmd.equals("ZAHYO_COPY_FORM"))
		{
			// The next branch toggles coordinate copy on drawPanel. If copying is running it stops
			// and the label returns to 開始; if stopped it starts and the label shows 中止.
			GisFunctionController.showZahyoCopyFormDialog(zahyoCopyFormButton);
		}

		// 座標コピー開始終了
		else if (cmd.equals("ZAHYO_COPY_STARTSTOP"))
		{
            // 座標コピーが動作中のとき
			if (drawPanel.getZahyoCopyBln() == true)
			{
				// ボタンのテキストを元に戻します。
				zahyoCopyStartStopButton.setText("座標コピー開始");
				
				// 停止
				drawPanel.setZahyoCopyBln(false);
			}
			
			// 動作停止中のとき
			else
			{
				// ボタンのテキストを座標コピー中に変更します。
				zahyoCopyStartStopButton.setText("座標コピー中止");
	            
				// ボタンのカレントカラー取得
				zahyoCopyStartStopButton.getBackground();
				
				// 作動中のとき、座標コピーモードに遷移
				drawPanel.setZahyoCopyBln(true);
			}
		}

		// シェープファイル出力
		else if (cmd.equals("SHAPE_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = shapeOutButton.getBackground();
			
			// The three file exports and image save and print each use only the cyan guard and
			// then open their dialog or print.
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// シェープファイル保存ダイアログ
			GisFunctionController.showDialogShapeSave(shapeOutButton);
		}

		// GeoJSONファイル出力
		else if (cmd.equals("GEOJSON_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = geojsonOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// GeoJSONファイル出力
			GisFunctionController.showDialogGeojsonSave(geojsonOutButton);
		}

		// CSVファイル出力
		else if (cmd.equals("CSV_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = csvOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// CSV保存ダイアログ
			GisFunctionController.showDialogCsvSave(csvOutButton);
		}

		// 画像保存
		else if (cmd.equals("IMAGE_SAVE"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = imageSaveButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// 画像保存
			GisFunctionController.showDialogImageSave(imageSaveButton);
		}

		// 印刷
		else if (cmd.equals("PRINT_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = printOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// 印刷
			GisFunctionController.printOut(printOutButton);
		}

		// クリップボード
		else if (cmd.equals("CLIPBOARD_COPY"))
		{
			EgnUtilityImage utilImage = new EgnUtilityImage();
			// After the map image is copied to the clipboard, the background is set to null, so
			// the button inherits its parent's background again.
			utilImage.chizu2ClipBoard();
			
			// ボタンの背景色を戻します
			this.clipBoardButton.setBackground(null);
		}
	}

    /*
     * GIS処理クラス
     *
     */

	/**
	 * 日本地図設定処理
	 * @param kind 日本地図の種類
	 */
	private void setJapanMap(String kind) {

		// kind 0 clears the three outline layers, 1 loads the coastline, 2 adds prefecture
		// borders, and 3 adds municipal borders. Every call rebuilds each layer it uses from its
		// shape file and sets the unused ones to null, so switching from 3 to 1 drops the borders.
		// Any other value, including null, changes nothing.
		EgnLayer info1=null;
		EgnLayer info2=null;
		EgnLayer info3=null;

		new EgnUtility();
		EgnTopReaderShape topReader;
		EgnLayerDrawInfo drawInfo;

		// Kind 0 only clears the three buffer slots; no file is read.
		if ("0".equals(kind)) { // なし
			EgnStaticDataBuffer.setLayerKaigansen(null);
			EgnStaticDataBuffer.setLayerKenkyokai(null);
			EgnStaticDataBuffer.setLayerShichosonKyokai(null);
		}
		else if ("1".equals(kind)) { // 海岸線表示
			topReader = new EgnTopReaderShape();
			info1 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"海岸線.shp");
			// The range 50 to 40000000 matches the menu tooltip 1/50～1/4000万. The municipal layer
			// below stops at 4000000, matching 1/400万.
			info1.setMinScale(50);
			info1.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(140);
			drawInfo.setLineGreenRate(140);
			drawInfo.setLineBlueRate(255);
			drawInfo.setLineTrans(255);

			info1.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKaigansen(info1);
			EgnStaticDataBuffer.setLayerKenkyokai(null);
			EgnStaticDataBuffer.setLayerShichosonKyokai(null);
		}
		else if ("2".equals(kind)) {	//海岸線・府県境
			topReader = new EgnTopReaderShape();
			info1 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"海岸線.shp");
			info1.setMinScale(50);
			info1.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(170);
			drawInfo.setLineGreenRate(170);
			drawInfo.setLineBlueRate(255);
			drawInfo.setLineTrans(255);

			info1.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKaigansen(info1);


			// The same topReader reads the second file.
			info2 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"都道府県境界.shp");
			info2.setMinScale(50);
			info2.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(255);
			drawInfo.setLineGreenRate(100);
			drawInfo.setLineBlueRate(100);
			drawInfo.setLineTrans(255);

			info2.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKenkyokai(info2);
			EgnStaticDataBuffer.setLayerShichosonKyokai(null);
		}
		else if ("3".equals(kind)) { // 海岸線・府県境・市区町村境
			topReader = new EgnTopReaderShape();
			info1 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"海岸線.shp");
			info1.setMinScale(50);
			info1.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(140);
			drawInfo.setLineGreenRate(140);
			drawInfo.setLineBlueRate(255);
			drawInfo.setLineTrans(255);

			info1.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKaigansen(info1);


			info2 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"都道府県境界.shp");
			info2.setMinScale(50);
			info2.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(255);
			drawInfo.setLineGreenRate(100);
			drawInfo.setLineBlueRate(100);
			drawInfo.setLineTrans(255);

			info2.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKenkyokai(info2);


			info3 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"市町村境界.shp");
			info3.setMinScale(50);
			// Only municipal borders use the smaller maximum scale, so they are hidden at the
			// widest views while the coastline and prefecture lines remain.
			info3.setMaxScale(4000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(170);
			drawInfo.setLineGreenRate(170);
			drawInfo.setLineBlueRate(170);
			drawInfo.setLineTrans(255);

			info3.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerShichosonKyokai(info3);
		}
	}

	/**
	 * 現在選択中のレイヤが表示中かつ表示縮尺の範囲内であればtrueを返す
	 * falseの場合、エラーメッセージ表示も行う
	 * @return 操作可能：true 操作不可：false
	 */
	private boolean checkCurrentLayer(){
		// Visibility is tested before scale, so a hidden layer is reported as 非表示 even when it is
		// also out of range. A discarded layer also fails the visibility test and gets the same
		// message. No current layer or a null layer returns false with no message.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// isCurrentLayerVisible rejects a negative index, a null layer, a discarded layer and a
		// layer with getHyoji false.
		if(! isCurrentLayerVisible()){
			int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			if(currentLayerIndex < 0){
				return false;
			}
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
			if(layerInfo == null){
				return false;
			}
			String layerName = layerInfo.getLayerName();
			utilutil.showMessage("「"+layerName+"」は非表示です。表示状態にしてから操作して下さい。");
			return false;
		}
		// Reached only for a visible layer; the scale test repeats the index, null and discarded
		// checks before comparing.
		if(! isCurrentLayerScale()){
			int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			if(currentLayerIndex < 0){
				return false;
			}
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
			if(layerInfo == null){
				return false;
			}
			String layerName = layerInfo.getLayerName();
			utilutil.showMessage("「"+layerName+"」は表示縮尺の範囲外です。");
			return false;
		}
		return true;

	}

	/**
	 * 現在選択中のレイヤが表示縮尺内であるかを調べる
	 * @return 表示範囲内：true 表示範囲外：false
	 */
	private boolean isCurrentLayerScale(){
		// The current scale is truncated to int, and both bounds are inclusive. With min 50 and
		// max 40000000, a scale of 50.9 becomes 50 and passes.
		EgnLayer layerInfo = null;
		int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(currentLayerIndex < 0){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerIndex="+currentLayerIndex);
			return false;
		}
		layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
		if(layerInfo == null){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerInfo is null");
			return false;
		}
		if(layerInfo.getDataHaki()){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE getDataHaki() is false");
			return false;
		}
		// Casting cuts off the fraction before comparing, so a scale just below the minimum by
		// less than 1 can still pass.
		int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();
		if(currentScale < layerInfo.getMinScale()){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerInfo.getMinScale()="+layerInfo.getMinScale());
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE currentScale="+currentScale);
			return false;
		}
		if(currentScale > layerInfo.getMaxScale()){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerInfo.getMaxScale()="+layerInfo.getMaxScale());
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE currentScale="+currentScale);
			return false;
		}
		return true;
	}

	/**
	 * 現在選択中のレイヤが表示中か非表示かを調べる
	 * @return 表示：true 非表示：false
	 */
	private boolean isCurrentLayerVisible(){
		// True only for a non-negative index, a non-null layer that is not discarded, and getHyoji
		// true.
		EgnLayer layerInfo = null;
		int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(currentLayerIndex < 0){
			return false;
		}
		layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
		if(layerInfo == null){
			return false;
		}
		if(layerInfo.getDataHaki()){
			return false;
		}
		if(! layerInfo.getHyoji()){
			return false;
		}
		return true;
	}

	/**
	 * 空きメモリの確認を行う
	 * 不足している場合はメッセージを表示する
	 * @param spacePercent 必要な空きメモリの割合
	 * @return trueなら 可能 / falseなら 不可能
	 */
	private boolean checkSpaceMemory(int spacePercent){
		// Asks checkFreeMemory about the JVM's Runtime with the given percentage, and shows a
		// message when the answer is no.
		Runtime runTime = Runtime.getRuntime();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if(! utilutil.checkFreeMemory(runTime,spacePercent)){
			utilutil.showMessage("空きメモリーが不足しています。データ操作は控えて下さい。");
			return false;
		}else{
			return true;
		}
	}

	/**
	 * ラベルメニューの状態を変更する
	 */
	private void changeStateLabelItem(){

		// Both items are reset first, so every early return (no layer, null layer, no
		// LabelParameter) leaves the item unchecked and release disabled. Only a parameter whose
		// display flag is on checks the item and enables release.
		labelItem.setSelected(false);
		labelKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnLabelParameter lp = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");
		if(lp == null){
			return;
		}

		// The checked state and the enabled state of release always move together, so release is
		// available exactly when labels are shown.
		if(lp.getDispFlag()){
			labelItem.setSelected(true);
			labelKaijoItem.setEnabled(true);
		}else{
			labelItem.setSelected(false);
			labelKaijoItem.setEnabled(false);
		}
	}

	/**
	 * 背景地図ダウンロードボタン処理
	 * @param flag true:有効 false:無効
	 */
	public void setHaikeizuDownLoadButton(boolean flag){
		// Uses the button registered in EgnStaticDataBuffer, which is rasterDownLoadBtn from
		// myCreatorTopToolItem. The update variant below uses its field directly.
		EgnStaticDataBuffer.getRasterDownLoadButton().setEnabled(flag);
	}

	/**
	 * 背景地図更新ダウンロードボタン処理
	 * @param flag true:有効 false:無効
	 */
	public void setHaikeizuUpdateDownLoadButton(boolean flag){
		// Switches the update-download button, built in myCreatorTopToolItem.
		rasterDownLoadUpdateBtn.setEnabled(flag);
	}

	/**
	 * ラベル解除メニュー処理
	 */
	private void kaijoLabelItem(){

		// Clears the menu state first, then turns the layer's LabelParameter off and repaints.
		// With no layer or no parameter only the menu is reset and nothing is repainted.
		labelItem.setSelected(false);
		labelKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnLabelParameter lp = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");
		if(lp == null){
			return;
		}

		// Only the display flag is cleared; the label settings stay in the parameter, so turning
		// the label on again reopens with them.
		lp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * DB属性ダイアログ表示
	 */
	private void dbDispDialog(){
		// Shows the DB dialogs for the current layer only when the layer exists, is not discarded,
		// is visible, lies within its scale range, has no dialogs open already, and has at least
		// one segment. Each failing check prints and returns.
		int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			System.out.println("GisMainPanel: dbDispDialog() layerIndex="+layerIndex);
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo is null");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		if(layerInfo.getDataHaki()){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo.getDataHaki() == true");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		if(layerInfo.getHyoji()== false){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo.getHyoji() == false");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();
		if(currentScale < layerInfo.getMinScale()){
			System.out.println("GisMainPanel: dbDispDialog() currentScale < layerInfo.getMinScale()");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		if(currentScale > layerInfo.getMaxScale()){
			System.out.println("GisMainPanel: dbDispDialog() currentScale > layerInfo.getMaxScale()");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}

		// A non-null entry means dialogs are already shown for this layer, so a second set is not
		// opened.
		JDialog[] work = (JDialog[])EgnStaticDrawParameter.getDBInfoDialog(layerIndex);
		if(work != null){
			System.out.println("GisMainPanel: dbDispDialog() work != null");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}



		// A layer with no segments has nothing to attach a dialog to, so the method stops here.
		if(layerInfo.getSegmentNum() == 0){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo.getSegmentNum() == 0");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}

		///Test用
		GisTestProgram pg = new GisTestProgram();
		pg.printSegIndexDataNo(layerIndex);


		// EgnDBInfoDialogLocation places the dialogs for this layer index.
		EgnDBInfoDialogLocation loc = new EgnDBInfoDialogLocation();
		loc.dispDBInfoDialog(layerIndex,layerInfo);
	}

	/**
	 * DB属性ダイアログ非表示処理
	 */
	private void dbUndispDialog(){
		// Removes the dialog info for the current layer only, then repaints; a negative index does
		// nothing.
		int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnStaticDrawParameter.removeDBInfoDialogInfo(layerIndex);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * DB属性ダイアログ全て非表示処理
	 */
	private void dbAllUndispDialog(){
		// Clears by list position from 0 to size-1, discarded layers included, then repaints once.
		ArrayList allLayerlist = EgnStaticDataBuffer.getLayerList();
		for (int i=0;i<allLayerlist.size();i++){
			EgnStaticDrawParameter.removeDBInfoDialogInfo(i);
		}
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * DB個別ダイアログオール表示処理
	 */
	private void setDBKobetuAllDisp(){
		// Creates the leader-line settings dialog with the frame as parent and two null arguments;
		// the instance is not kept.
		new DialogDBInfoLine_SANKO(
				EgnStaticDrawParameter.getJFrame(),
				null,
				"DB個別ダイアログ表示-引出線設定",
				null);
	}


	/**
	 * 段解メニューの状態を変更する
	 */
	private void changeStateDankaiItem(){

		// Same reset-then-sync rule as changeStateLabelItem, using the DankaiParameter.
		dankaiItem.setSelected(false);
		dankaiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		if(dp == null){
			return;
		}

		if(dp.getDispFlag()){
			dankaiItem.setSelected(true);
			dankaiKaijoItem.setEnabled(true);
		}else{
			dankaiItem.setSelected(false);
			dankaiKaijoItem.setEnabled(false);
		}
	}

	/**
	 * 段解解除メニュー処理
	 */
	private void kaijoDankaiItem(){

		// Same as kaijoLabelItem for the DankaiParameter: the menu is reset first and the flag
		// cleared only when the parameter exists.
		dankaiItem.setSelected(false);
		dankaiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		if(dp == null){
			return;
		}

		dp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * 項目値メニューの状態を変更する
	 */
	private void changeStateKomokuchiItem(){

		// Same reset-then-sync rule, using the KomokuchiParameter.
		komokuchiItem.setSelected(false);
		komokuchiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		if(kp == null){
			return;
		}

		if(kp.getDispFlag()){
			komokuchiItem.setSelected(true);
			komokuchiKaijoItem.setEnabled(true);
		}else{
			komokuchiItem.setSelected(false);
			komokuchiKaijoItem.setEnabled(false);
		}
	}

	/**
	 * 項目値解除メニュー処理
	 */
	private void kaijoKomokuchiItem(){

		// Same release rule, using the KomokuchiParameter.
		komokuchiItem.setSelected(false);
		komokuchiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		if(kp == null){
			return;
		}

		kp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * 条件値メニュー状態変更処理
	 */
	private void changeStateJokenchiItem(){

		// Same reset-then-sync rule, using the JokenchiParameter.
		jokenchiItem.setSelected(false);
		jokenchiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnJokenchiParameter jp = (EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");
		if(jp == null){
			return;
		}

		if(jp.getDispFlag()){
			jokenchiItem.setSelected(true);
			jokenchiKaijoItem.setEnabled(true);
		}else{
			jokenchiItem.setSelected(false);
			jokenchiKaijoItem.setEnabled(false);
		}
	}


	/**
	 * Same release rule, using the JokenchiParameter.
	 */
	private void kaijoJokenchiItem() {
		jokenchiItem.setSelected(false);
		jokenchiKaijoItem.setEnabled(false);	// 条件値解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnJokenchiParameter jp = (EgnJokenchiParameter)layerInfo.
				getShudaizuParameter( "JokenchiParameter" );	// 条件値パラメータを取得
		if ( jp == null ) {
			return;
		}
		jp.setDispFlag( false );	// 表示状態をoff
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Same reset-then-sync rule, using the GraphParameter.
	 */
	private void changeStateGraphItem() {	// ステータスを変更
		graphItem.setSelected(false);
		graphKaijoItem.setEnabled(false);	// グラフ解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.
				getShudaizuParameter( "GraphParameter" );	// グラフパラメータを取得
		if ( gp == null ) {
			return;
		}
		if ( gp.getDispFlag() ) {
			graphItem.setSelected(true);
			graphKaijoItem.setEnabled(true);	// グラフ解除メニューアイテムon
		} else {
			graphItem.setSelected(false);
			graphKaijoItem.setEnabled(false);
		}
	}
	/**
	 * Same release rule, using the GraphParameter.
	 */
	private void kaijoGraphItem() {
		graphItem.setSelected(false);
		graphKaijoItem.setEnabled(false);	// グラフ解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.
				getShudaizuParameter( "GraphParameter" );	// グラフパラメータを取得
		if ( gp == null ) {
			return;
		}
		gp.setDispFlag( false );	// 表示状態をoff
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Same reset-then-sync rule, using the EnScaleParameter.
	 */
	private void changeStateEnScaleItem() {	// ステータスを変更
		enScaleItem.setSelected(false);
		enScaleKaijoItem.setEnabled(false);	// 凡例解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnEnScaleParameter esp = (EgnEnScaleParameter)layerInfo.
				getShudaizuParameter( "EnScaleParameter" );	// 凡例パラメータを取得
		if ( esp == null ) {
			return;
		}
		if ( esp.getDispFlag() ) {
			enScaleItem.setSelected(true);
			enScaleKaijoItem.setEnabled(true);	// 凡例解除メニューアイテムon
		} else {
			enScaleItem.setSelected(false);
			enScaleKaijoItem.setEnabled(false);
		}
	}
	/**
	 * Same release rule, using the EnScaleParameter.
	 */
	private void kaijoEnScaleItem() {
		enScaleItem.setSelected(false);
		enScaleKaijoItem.setEnabled(false);	// 凡例解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnEnScaleParameter esp = (EgnEnScaleParameter)layerInfo.
				getShudaizuParameter( "EnScaleParameter" );	// 凡例パラメータを取得
		if ( esp == null ) {
			return;
		}
		esp.setDispFlag( false );	// 表示状態をoff
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Same reset-then-sync rule, using the parameter stored under
	 * JSAT_polygonColorChangeParameter.
	 */
	private void changeJSATPolygonColorItem() {	// ステータスを変更
		JSATPolygonColorItem.setSelected(false);
		JSATPolygonColorKaijoItem.setEnabled(false);	// 色変更解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}

		EgnJSATPolygonColorChangeParameter jcp = (EgnJSATPolygonColorChangeParameter)layerInfo.
				getShudaizuParameter( "JSAT_polygonColorChangeParameter" );	// 色変更パラメータを取得
		if ( jcp == null ) {
			return;
		}

		if ( jcp.getDispFlag() ) {
			JSATPolygonColorItem.setSelected(true);
			JSATPolygonColorKaijoItem.setEnabled(true);	// 色変更解除メニューアイテムon
		} else {
			JSATPolygonColorItem.setSelected(false);
			JSATPolygonColorKaijoItem.setEnabled(false);
		}
	}
	/**
	 * Same release rule for the JSAT colour parameter.
	 */
	private void kaijoJSATPolygonColorItem() {
		JSATPolygonColorItem.setSelected(false);
		JSATPolygonColorKaijoItem.setEnabled(false);	// 色変更解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnJSATPolygonColorChangeParameter jcp = (EgnJSATPolygonColorChangeParameter)layerInfo.
				getShudaizuParameter( "JSAT_polygonColorChangeParameter" );	// 色変更パラメータを取得
		if ( jcp == null ) {
			return;
		}
		jcp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Chooses the enable pattern by layer kind; a null layer or an unknown kind falls to
	 * buttonEnabledNoLayer. Several patterns build on others: polyline on point, polygon on
	 * polyline, text on point, and image, attachment and Exif on text. Every path runs the seven
	 * changeState calls, so the thematic check items follow the current layer.
	 */
	public void buttonEnabled( EgnLayer layer ) {
		int layerKind = -1;
		if ( layer != null ) {
			layerKind = layer.getLayerKind();
		}
		// The edit-or-background kind is only printed; it does not affect which pattern is chosen.
		if ( layer != null ) {
			int henshuORhaikei = layer.getKindEditHaikei();
			System.out.println( "GisMainPanel: buttonEnabled() layerKind     =" + layerKind );
			System.out.println( "GisMainPanel: buttonEnabled() henshuORhaikei=" + henshuORhaikei );
		}
		switch( layerKind ) {
		case EgnStaticDefine.LAYER_KIND_POINT:
			// GPX由来の点レイヤは編集系ボタンを無効にする
			String gpx = (String)layer.getLayerDrawInfo().getParameter("GPX");
			// A point layer whose draw info has GPX set to the text true gets the GPX pattern. A
			// missing value or any other text uses the normal point pattern.
			if ("true".equals(gpx)) {
				buttonEnabledPointGpx();
			} else {
				buttonEnabledPoint();
			}
			break;
		case EgnStaticDefine.LAYER_KIND_POLYLINE:
			buttonEnabledPolyline();
			break;
		case EgnStaticDefine.LAYER_KIND_POLYGON:
			buttonEnabledPolygon();
			break;
		case EgnStaticDefine.LAYER_KIND_TEXT:
			buttonEnabledText();
			break;
		case EgnStaticDefine.LAYER_KIND_GAZO:
			buttonEnabledGazo();
			break;

		case EgnStaticDefine.LAYER_KIND_TENPU:
			buttonEnabledTenpu();
			break;
		case EgnStaticDefine.LAYER_KIND_EXIF:
			buttonEnabledExifGazo();
			break;
		case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			buttonEnabledFusenshi();
			break;
		case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
			buttonEnabledFukidashi();
			break;
		case EgnStaticDefine.LAYER_KIND_GPS_WAY:
			buttonEnabledGPSWay();
			break;
		case EgnStaticDefine.LAYER_KIND_GPS_RTE:
			buttonEnabledGPSRte();
			break;
		case EgnStaticDefine.LAYER_KIND_GPS_TRK:
			buttonEnabledGPSTrk();
			break;

		case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
			buttonEnabledOverlayGazo();
			break;
		// Any kind without its own case, including -1 for a null layer, gets the no-layer pattern.
		default:
			buttonEnabledNoLayer();
			break;
		}
	}
	/**
	 * With no usable layer, only free distance and area measuring stay on, plus the all-layer view
	 * when any background layer is loaded. Everything bound to a layer is off, and the thematic
	 * items are reset from the current layer state.
	 */
	private void buttonEnabledNoLayer() {

		System.out.println("GisMainPanel: buttonEnabledNoLayer() START ----");

		// Free measuring does not depend on any layer, so every pattern in this class leaves these
		// two buttons enabled.
		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		byogaZokuseiButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled( false );	// 属性項目編集ボタン
		zokuseiItemTypeButton.setEnabled( false );	// 属性項目定義(属性タイプ)
		dbIchiranEditButton.setEnabled( false );	// DB一覧編集ボタン
		dbKobetuEditButton.setEnabled( false );		// DB個別編集ボタン
		attIchiranButton.setEnabled( false );
		attributeButton.setEnabled( false );	// 属性表ボタン

		kobetuByogaButton.setEnabled(false);	// 個別表示ボタン
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		moveButton.setEnabled(false);
		copyButton.setEnabled(false);

		expandButton.setEnabled(false);	// 個別頂点移動ボタン
		modifyButton.setEnabled(false);
		rotateButton.setEnabled(false);	// 個別回転ボタン
		cmdAreaAllPointCheckBox.setEnabled(false);	// 全頂点チェックボックス
		arDeleteButton.setEnabled(false);	// 範囲削除ボタン
		arMoveButton.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);	// 範囲頂点移動ボタン
		arRotateButton.setEnabled(false);


		wholeOneLayerDispButton.setEnabled( false );
		wholeHenshuLayerDispButton.setEnabled( false );
		// The all-layer view including background layers is on exactly when getYukoHaikeiLayerCnt
		// is above 0. Every pattern repeats this rule.
		if ( EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0 ) {
			wholeHenshuHaikeiLayerDispButton.setEnabled( false );
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled( true );
		}

		searchAllPointCheckBox.setEnabled( false );
		kukeinaiSearchButton.setEnabled( false );
		takakkeinaiSearchButton.setEnabled( false);
		ennaiSearchButton.setEnabled( false );
		attSearchZokuseiButton.setEnabled( false );

		labelMenu.setEnabled( false );
		dankaiMenu.setEnabled( false );
		komokuchiMenu.setEnabled( false );
		jokenchiMenu.setEnabled( false );
		graphMenu.setEnabled( false );
		enScaleMenu.setEnabled( false );
		JSATPolygonColorMenu.setEnabled( false );

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);	// 自動計測
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		shapeOutButton.setEnabled(false);
		geojsonOutButton.setEnabled(false);
		csvOutButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Point layers: style, DB, add, delete, move, copy, modify, every area edit, the searches and
	 * all thematic menus except JSAT are on. Per-figure style, expand, rotate, line and area pick
	 * and the auto measures end up off.
	 */
	private void buttonEnabledPoint() {
		byogaZokuseiButton.setEnabled(true);
		kobetuByogaButton.setEnabled(true);
		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled( true );	// 属性項目編集ボタン
		zokuseiItemTypeButton.setEnabled( true );	// 属性項目定義(属性タイプ)
		dbIchiranEditButton.setEnabled( true );	// DB一覧編集ボタン
		dbKobetuEditButton.setEnabled( true );	// DB個別編集ボタン
		attIchiranButton.setEnabled( true );
		attributeButton.setEnabled( true );	// 属性表ボタン

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		copyButton.setEnabled(true);
		modifyButton.setEnabled(true);
		cmdAreaAllPointCheckBox.setEnabled(true);	// 全頂点チェックボックス
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		arCopyButton.setEnabled(true);
		arExpandButton.setEnabled(true);	// 範囲頂点移動ボタン
		arRotateButton.setEnabled(true);

		wholeOneLayerDispButton.setEnabled( true );
		wholeHenshuLayerDispButton.setEnabled( true );
		if ( EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0 ) {
			wholeHenshuHaikeiLayerDispButton.setEnabled( false );
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled( true );
		}

		kukeinaiSearchButton.setEnabled( true );
		takakkeinaiSearchButton.setEnabled( true );
		ennaiSearchButton.setEnabled( true );
		attSearchZokuseiButton.setEnabled( true );

		labelMenu.setEnabled( true );
		dankaiMenu.setEnabled( true );
		komokuchiMenu.setEnabled( true );
		jokenchiMenu.setEnabled( true );
		graphMenu.setEnabled( true );
		enScaleMenu.setEnabled( true );

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);
		csvOutButton.setEnabled(true);

		// These calls override the earlier ones in this method, so kobetuByogaButton and
		// tenpuOpenButton end up off. The derived patterns depend on this final state and switch
		// buttons back on after calling this method.
		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);
		expandButton.setEnabled(false);	// 個別頂点移動ボタン
		rotateButton.setEnabled(false);	// 個別回転ボタン
		searchAllPointCheckBox.setEnabled( false );
		JSATPolygonColorMenu.setEnabled( false );


		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);	// 自動計測
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();

	}

	/**
	 * GPX point layers keep the read, DB and search access of a point layer, but every add,
	 * modify, move, copy and area edit is off.
	 */
	private void buttonEnabledPointGpx() {
		byogaZokuseiButton.setEnabled(true);
		kobetuByogaButton.setEnabled(true);
		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled( true );	// 属性項目編集ボタン
		zokuseiItemTypeButton.setEnabled( true );	// 属性項目定義(属性タイプ)
		dbIchiranEditButton.setEnabled( true );		// DB一覧編集ボタン
		dbKobetuEditButton.setEnabled( true );		// DB個別編集ボタン
		attIchiranButton.setEnabled( true );
		attributeButton.setEnabled( true );			// 属性表ボタン
		
		kukeinaiSearchButton.setEnabled( true );
		takakkeinaiSearchButton.setEnabled( true );
		ennaiSearchButton.setEnabled( true );
		attSearchZokuseiButton.setEnabled( true );
		labelMenu.setEnabled( true );
		dankaiMenu.setEnabled( true );
		komokuchiMenu.setEnabled( true );
		jokenchiMenu.setEnabled( true );
		graphMenu.setEnabled( true );
		enScaleMenu.setEnabled( true );
		
		wholeOneLayerDispButton.setEnabled( true );
		wholeHenshuLayerDispButton.setEnabled( true );
		if ( EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0 ) {
			wholeHenshuHaikeiLayerDispButton.setEnabled( false );
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled( true );
		}

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);
		csvOutButton.setEnabled(true);
	
		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);
		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		// The editing buttons are switched off after the enabling block, so the final state is
		// read-only for figures.
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		moveButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);
		cmdAreaAllPointCheckBox.setEnabled(false);
		arDeleteButton.setEnabled(false);
		arMoveButton.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		
		searchAllPointCheckBox.setEnabled( false );
		JSATPolygonColorMenu.setEnabled( false );
		
		
		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);
		
		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * 線レイヤ：点の状態に、頂点移動・回転・個別描画・全頂点検索・距離計測を加える。
	 */
	private void buttonEnabledPolyline() {
		// buttonEnabledPoint must run first. Its trailing calls switch these buttons off, so the
		// changes here have to come after it to take effect.
		buttonEnabledPoint();
		kobetuByogaButton.setEnabled(true);
		expandButton.setEnabled(true);
		rotateButton.setEnabled(true);
		searchAllPointCheckBox.setEnabled(true);
		// Circle scale is for point layers only, so line layers and the patterns built on them
		// disable it.
		enScaleMenu.setEnabled(false);
		kyoriKeisanSensiteiButton.setEnabled(true);
		kyoriJidouKeisanButton.setEnabled(true);
	}

	/**
	 * 面レイヤ：線の状態で、距離計測の代わりに面積計測とJSATポリゴン色替を使う。
	 */
	private void buttonEnabledPolygon() {
		// buttonEnabledPolyline runs first and enabled distance pick and auto; this pattern
		// switches those two off again and uses area measuring and the JSAT menu instead.
		buttonEnabledPolyline();
		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(true);
		mensekiJidouKeisanButton.setEnabled(true);
		JSATPolygonColorMenu.setEnabled(true);
	}

	/**
	 * 文字レイヤ：点の状態に拡縮・回転を加え、色区分と円スケールは使わない。
	 */
	private void buttonEnabledText() {
		// The base is the point pattern, whose changeState calls have already run, so the thematic
		// check items keep the states computed there.
		buttonEnabledPoint();
		expandButton.setEnabled(true);
		rotateButton.setEnabled(true);
		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
	}

	/**
	 * 画像レイヤ：文字の状態で、変更は使わない。
	 */
	private void buttonEnabledGazo() {
		buttonEnabledText();
		modifyButton.setEnabled(false);
	}

	/**
	 * 添付ファイルレイヤ：文字の状態で、変更・拡縮・回転の代わりに添付ファイルを開く。
	 */
	private void buttonEnabledTenpu() {
		// Text pattern with modify, expand and rotate removed.
		buttonEnabledText();
		modifyButton.setEnabled(false);
		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		// tenpuOpenButton ends enabled only in this pattern; every other pattern leaves it
		// disabled.
		tenpuOpenButton.setEnabled(true);
	}

	/**
	 * Exif画像レイヤ：文字の状態で、回転は使わない（写真の向きは変更ダイアログで変える）。
	 */
	private void buttonEnabledExifGazo() {
		// Text pattern with rotate removed.
		buttonEnabledText();
		rotateButton.setEnabled(false);
	}


	/**
	 * Fusenshi layers: figure editing and area delete, move and copy are on. Style, per-figure
	 * style, DB, search, thematic and export controls are all off.
	 */
	private void buttonEnabledFusenshi() {

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		copyButton.setEnabled(true);

		modifyButton.setEnabled(true);
		expandButton.setEnabled(true);

		cmdAreaAllPointCheckBox.setEnabled(true);

		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		arCopyButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		// Figure style and per-figure style are switched off after the edit buttons were enabled.
		byogaZokuseiButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);

		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);

		dbIchiranEditButton.setEnabled(false);
		dbKobetuEditButton.setEnabled(false);

		attIchiranButton.setEnabled(false);
		attributeButton.setEnabled(false);

		rotateButton.setEnabled(false);

		arRotateButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);
		
		kukeinaiSearchButton.setEnabled(false);
		takakkeinaiSearchButton.setEnabled(false);
		ennaiSearchButton.setEnabled(false);

		attSearchZokuseiButton.setEnabled(false);

		labelMenu.setEnabled(false);

		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		
		graphMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		shapeOutButton.setEnabled(false);
		geojsonOutButton.setEnabled(false);

		csvOutButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Same result as the Fusenshi pattern, except that area copy is also off.
	 */
	private void buttonEnabledFukidashi() {

		byogaZokuseiButton.setEnabled(false);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		copyButton.setEnabled(true);

		modifyButton.setEnabled(true);
		expandButton.setEnabled(true);

		cmdAreaAllPointCheckBox.setEnabled(true);

		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		kobetuByogaButton.setEnabled(false);

		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);

		dbIchiranEditButton.setEnabled(false);
		dbKobetuEditButton.setEnabled(false);

		attIchiranButton.setEnabled(false);
		attributeButton.setEnabled(false);

		rotateButton.setEnabled(false);

		arRotateButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		// Area copy is the one control that differs from the Fusenshi pattern.
		arCopyButton.setEnabled(false);
		
		searchAllPointCheckBox.setEnabled(false);
		
		kukeinaiSearchButton.setEnabled(false);
		takakkeinaiSearchButton.setEnabled(false);
		ennaiSearchButton.setEnabled(false);

		attSearchZokuseiButton.setEnabled(false);

		labelMenu.setEnabled(false);

		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		
		graphMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		shapeOutButton.setEnabled(false);
		geojsonOutButton.setEnabled(false);

		csvOutButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * GPS Way, Rte and Trk share one pattern. Style, DB data and display, add, delete, move, area
	 * delete and move, the searches, the thematic menus except JSAT and the exports are on. DB
	 * item and type editing, copy, modify, expand, rotate and the other area edits are off.
	 */
	private void buttonEnabledGPSWay() {

		byogaZokuseiButton.setEnabled(true);

		kobetuByogaButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);
		dankaiMenu.setEnabled(true);
		komokuchiMenu.setEnabled(true);
		jokenchiMenu.setEnabled(true);
		
		graphMenu.setEnabled(true);
		
		enScaleMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);
		// kobetuByogaButton was enabled near the top of this method; this later call leaves it
		// off.
		kobetuByogaButton.setEnabled(false);

		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);

		cmdAreaAllPointCheckBox.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);

		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Same enable result as buttonEnabledGPSWay.
	 */
	private void buttonEnabledGPSRte() {

		byogaZokuseiButton.setEnabled(true);

		kobetuByogaButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);
		dankaiMenu.setEnabled(true);
		komokuchiMenu.setEnabled(true);
		jokenchiMenu.setEnabled(true);
		
		graphMenu.setEnabled(true);

		enScaleMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);

		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);

		cmdAreaAllPointCheckBox.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);

		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Same enable result as buttonEnabledGPSWay.
	 */
	private void buttonEnabledGPSTrk() {

		byogaZokuseiButton.setEnabled(true);

		kobetuByogaButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);
		dankaiMenu.setEnabled(true);
		komokuchiMenu.setEnabled(true);
		jokenchiMenu.setEnabled(true);
		
		graphMenu.setEnabled(true);

		enScaleMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);

		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);

		cmdAreaAllPointCheckBox.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);

		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Overlay images: add, modify and delete are on, but move, copy, expand and rotate are off.
	 * Area delete and move, the searches with the all-point box, the label menu only among the
	 * thematic items, and area pick and auto measuring are on; distance pick is off.
	 */
	private void buttonEnabledOverlayGazo() {

		kobetuByogaButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(true);
		zokuseiItemTypeButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		modifyButton.setEnabled(true);
		deleteButton.setEnabled(true);

		cmdAreaAllPointCheckBox.setEnabled(true);

		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		// Unlike the point-based patterns, the all-point box is enabled here for the area
		// searches.
		searchAllPointCheckBox.setEnabled(true);

		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);
		mensekiKeisanMensiteiButton.setEnabled(true);
		mensekiJidouKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);

		moveButton.setEnabled(false);
		copyButton.setEnabled(false);
		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		arCopyButton.setEnabled(false);

		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		
		graphMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Makes layerIndex current, applies the button pattern for that layer, selects the layer's
	 * node in the tree, then sets undo and redo for both tool tabs.
	 */
	public void myItemChange(int layerIndex) {

		System.out.println("LayerItemListener itemStateChanged() AAA EgnStaticDataBuffer.setCurrentLayerIndex(layerIndex)...layerIndex=" + layerIndex);

		// The current index must be set first, because the changeState calls inside buttonEnabled
		// read the current layer from EgnStaticDataBuffer.
		EgnStaticDataBuffer.setCurrentLayerIndex(layerIndex);
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		// A null layer from getLayer gives the no-layer pattern.
		buttonEnabled(layer);

		// Keeps the layer tree's selection in step with the combo choice.
		TreeContoroller.setTargetNode(layer);

		// 現在レイヤの元に戻す・やり直しの可否をボタンに反映する
		if (EgnDoUndoManager.isCurrentLayerDo()) {
			// Undo is enabled when the current layer has recorded edits, and redo when it has
			// undone ones. Both tabs' buttons always get the same state.
			undoButton.setEnabled(true);
			undoAreaButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
			undoAreaButton.setEnabled(false);
		}

		// isCurrentLayerUndo decides redo: a layer with undone edits can redo them.
		if (EgnDoUndoManager.isCurrentLayerUndo()) {
			redoButton.setEnabled(true);
			redoAreaButton.setEnabled(true);
		} else {
			redoButton.setEnabled(false);
			redoAreaButton.setEnabled(false);
		}
	}

}
