package viewer.gis;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

import viewer.dialog.DialogAttDispOne;
import viewer.dialog.DialogAttEditDataIchiran;
import viewer.dialog.DialogAttEditDataOne;
import viewer.dialog.DialogAttEditItemEdit;
import viewer.dialog.DialogAttEditTypeEdit;
import viewer.dialog.DialogAttIchiran;
import viewer.dialog.DialogIdoKeido;
import viewer.dialog.DialogKyoriDisp;
import viewer.dialog.DialogMensekiDisp;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnInfoPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * FalconEyeのメイン画面です。
 */
public class GisMainPanel extends JPanel implements ActionListener,ChangeListener {

    /**
     * These fields are read once, when the class loads, to build font01 and fontBig, so later
     * changes to fontKind, fontType or fontSize do not alter those two fonts.
     */
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    private static Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * Size 12 is written out here rather than taken from fontSize, so changing fontSize does not
     * resize this font.
     */
    private static Font fontBig = new Font(fontKind, fontType, 12);

    private static final int LAYOUT_MERGIN_X = 4;

    private static final int LAYOUT_MERGIN_Y = 0;



    private JFrame frame = null;

    private JPanel topPanel = new JPanel();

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
    /** ツールバー03(拡大縮小部分) */
    private JToolBar toolBarKakushuku = new JToolBar();
    /** ツールバー04(移動部分) */
    private JToolBar toolBarIdo = new JToolBar();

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

    private JTabbedPane chizuTabbedPane = new JTabbedPane();
    private JTabbedPane toolMenuTabbedPane = new JTabbedPane();
    private JTabbedPane treeTabbedPane = new JTabbedPane();

    private JSplitPane underSplitPane = new JSplitPane();

    private JTabbedPane mainTabbedPane = null;

    private JPanel rightPanel = new JPanel();
    private EgnDrawPanel drawPanel = new EgnDrawPanel();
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

    private JCheckBox cmdAreaAllPointCheckBox = null;

    private JButton arDeleteButton = null;
    private JButton arMoveButton = null;
    private JButton arCopyButton = null;
    private JButton arExpandButton = null;
    private JButton arRotateButton = null;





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


    private JCheckBox searchAllPointCheckBox = null;


    /** 矩形内検索 */
    private JButton kukeinaiSearchButton = null;

    /** 多角形内検索 */
    private JButton takakkeinaiSearchButton = null;

    /** 円内検索 */
    private JButton ennaiSearchButton = null;

    /** 住所検索 */
    private JButton adrSearchButton = null;


    private JButton idoKeidoSearch10Button = null;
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



    private JButton zahyoCopyFormButton = null;


    private JButton zahyoCopyStartStopButton = null;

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




    private JTabbedPane underLeftPane = null;



    public JMenuItem getProjectOpenItem() {
        return projectOpenItem;
    }

    /** アイコン一覧パネル */
    private EgnIconIchiranPanel iconIchiran = null;

    /**
     * This copies the reference held in EgnStaticDefine.AAA when the class loads. Assigning a new
     * string to EgnStaticDefine.AAA later does not change this field, so the two can differ.
     */
    private static String aaa = EgnStaticDefine.AAA;

    private void testAndTest() {
        try {
            //-------------------------------
            // カレントフォルダの場所を調べる。
            //-------------------------------
            System.out.println("FalconEyeGIS が動作しているカレントフォルダ＝" + System.getProperty("user.dir"));

            // 実行環境のカレントパスを取得
            String sCurrentDir = new File(".").getAbsoluteFile().getParent();
            System.out.println("testAndTest() sCurrentDir=" + sCurrentDir);
            // The regex "\\\\" matches one backslash, so every backslash becomes "/". For example,
            // "C:\work\fe" becomes "C:/work/fe".
            String sCurrentDir2 = sCurrentDir.replaceAll("\\\\", "/");
            System.out.println("testAndTest() sCurrentDir2=" + sCurrentDir2);


            // 定数変更テスト
            EgnStaticDefine.AAA = "BBB";
            System.out.println("testAndTest() EgnStaticDefine.AAA=" + EgnStaticDefine.AAA);
            // This prints the value captured at class load, not the "BBB" just assigned above.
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


        frame = frm;

        // With DO_NOTHING_ON_CLOSE, closing the window only fires windowClosing, so the handler
        // below can cancel the close. With the default setting, the frame would hide whatever the
        // confirm answer was.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);


        frame.addWindowListener(new WindowAdapter() {
            //ウィンドウを閉じるときに呼び出されるメソッド
            public void windowClosing(WindowEvent e) {
                // A cancelled confirm returns here without saving or disposing, and the window
                // stays open.
                if(!processEnd2()) {
                    System.out.println("GisMainPanel: windowClosing() processEnd2() == false");
                    return;
                }

                System.out.println("GisMainPanel: windowClosing() Window Close: End...");
                // Parameters are saved before dispose() because saveParamter reads the frame's
                // on-screen location. If that read throws, its catch skips every later save
                // silently.
                saveParamter();
                frame.dispose();
            }

            //ウィンドウを閉じた後に呼び出されるメソッド
            public void windowClosed(WindowEvent e) {
                System.out.println("GisMainPanel: windowClosed() Window Close: End...");
                // This runs only after dispose() above and ends the whole JVM.
                System.exit(0);
            }
        });


        EgnStaticDrawParameter.setJFrame(frame);

        chizuTabbedPane = new JTabbedPane();
        EgnStaticDrawParameter.setChizuJTabbedPane(chizuTabbedPane);

        toolMenuTabbedPane = new JTabbedPane();
        EgnStaticDrawParameter.setToolMenuJTabbedPane(toolMenuTabbedPane);

        treeTabbedPane = new JTabbedPane();
        EgnStaticDrawParameter.setTreeJTabbedPane(treeTabbedPane);

        myCreator();
        buttonEnabled(null);

        EgnStaticDataBuffer.getNewLayerListCombo().setEnabled(true);
        // The drop-down shows up to 11 rows before it scrolls.
        EgnStaticDataBuffer.getNewLayerListCombo().setMaximumRowCount(11);

        // This overwrites EgnStaticDefine.AAA for the rest of the session; see testAndTest.
        testAndTest();
    }





    /**
     * This lists the layers with undoable edits and asks before closing. With no such layers it
     * returns true without prompting, and it returns false when the confirm returns 1.
     */
    private boolean processEnd() {

        ArrayList list = EgnStaticDataBuffer.getLayerList();

        String msg = "編集されたレイヤを保存せずに終了してもよろしいですか？\n【注意】以下のレイヤが編集されています。\n";
        int cnt = 0;

        for(int i = 0; i < list.size(); i++) {
            EgnLayer layer = (EgnLayer)list.get(i);

            // Layers whose getDataHaki() is true are never listed as edited.
            if(layer.getDataHaki() == true) {
                continue;
            }

            // The undo state is looked up by list index i, so the layer list order must match the
            // indexing used by EgnDoUndoManager.
            if(EgnDoUndoManager.isLayerDo(i) == true) {
                System.out.println("GisMainPanel: processEnd() laye name=" + layer.getLayerName() + ", 編集されている");
                msg += "　・" + layer.getLayerName() + "\n";
                cnt++;
            } else {
                System.out.println("GisMainPanel: processEnd() laye name=" + layer.getLayerName() + ", 編集されていない");
            }
        }

        if(cnt > 0) {

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            int value = utilutil.showConfirm(msg);

            if(value == 1) {
                return false;
            }
        }





        return true;
    }


    /**
     * This prompts only when at least one editable or background layer is counted. With both
     * counts at zero it returns true at once. It returns false only when the confirm returns 1.
     */
    private boolean processEnd2() {

        int henshuCnt = EgnStaticDataBuffer.getYukoLayerCnt();
        int haikeiCnt = EgnStaticDataBuffer.getYukoHaikeiLayerCnt();
        if(henshuCnt > 0 || haikeiCnt > 0) {
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            int value = utilutil.showConfirm("終了してもよろしいですか？");
            if(value == 1) {
                return false;
            }
        }



        return true;
    }



    // Sample!!
    private void initDisp() {

        // The value 10 is passed to idokeido2Inner as the zahyokei argument.
        int zahyokei = 10;
        double idoDbl, keidoDbl;


        String ido = "32-54-52"; // 度-分-秒
        String [] idoStr = ido.split("-");

        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        // Degrees, minutes and seconds are combined into decimal degrees. The 60.0D and 3600.0D
        // divisors force floating-point division, since integer division would drop the fraction.
        // Here 32 + 54/60 + 52/3600 = 32.914444.
        idoDbl = utilutil.parseInt(idoStr[0]);
        idoDbl = idoDbl + (utilutil.parseInt(idoStr[1]) / 60.0D);
        idoDbl = idoDbl + (utilutil.parseInt(idoStr[2]) / 3600.0D);


        String keido = "138-28-1"; // 度-分-秒
        String [] keidoStr = keido.split("-");
        // 138 + 28/60 + 1/3600 = 138.466944.
        keidoDbl = utilutil.parseInt(keidoStr[0]);
        keidoDbl = keidoDbl + (utilutil.parseInt(keidoStr[1]) / 60.0D);
        keidoDbl = keidoDbl + (utilutil.parseInt(keidoStr[2]) / 3600.0D);




        EgnUtility util = new EgnUtility();

        double [] po = util.idokeido2Inner(zahyokei, idoDbl, keidoDbl);

        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // Index 1 of the result feeds X with its sign flipped, and index 0 feeds Y unchanged.
        p.setSaMeterX(po[1] * -1.0D);
        p.setSaMeterY(po[0]);

        // The hold values are set to the same point, because saveParamter stores the hold values
        // rather than the current ones.
        p.setHoldSaMeterX(p.getSaMeterX());
        p.setHoldSaMeterY(p.getSaMeterY());



    }


    public JButton getImageSaveButton() {
        return imageSaveButton;
    }

    public JButton getPrintOutButton() {
        return printOutButton;
    }


    /**
     * 終了時にパラメーターを保存する。
     */
    private void saveParamter() {

        // Any exception in this block is swallowed. Properties written before the failure stay
        // saved, and the rest are skipped.
        try {
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            // The hold position is saved, not the current SaMeter values.
            double x = p.getHoldSaMeterX();
            double y = p.getHoldSaMeterY();
            double s = p.getShukushaku();

            EgnUtility util = new EgnUtility();
            util.setUserProperty("endingX", Double.toString(x));
            util.setUserProperty("endingY", Double.toString(y));

            System.out.println("GisMainPanel: saveParamter() A s=" + s);

            // Only the saved scale is clamped, to the range 80 to 4.7777E8, and the panel keeps
            // its own value. For example, 50 is saved as 80 and 5.0E8 is saved as 4.7777E8.
            if(s < 80.0D) {
                s = 80.0D;
            }
            if(s > 4.7777E8) {
                s = 4.7777E8;
            }

            System.out.println("GisMainPanel: saveParamter() B s=" + s);

            util.setUserProperty("endingShukushaku", Double.toString(s));

            // getLocationOnScreen requires the frame to be showing, which is why this runs before
            // dispose().
            int x1 = frame.getLocationOnScreen().x;
            int y1 = frame.getLocationOnScreen().y;

            // If either coordinate is negative, both are reset, so (-8, 120) is saved as (0, 0).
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

            util.setUserProperty("windowSizeX", Integer.toString(windowXSize));
            util.setUserProperty("windowSizeY", Integer.toString(windowYSize));


            boolean f;

            // 背景図の情報を表示するかどうか。
            f = p.getLeftUpInfoSW2();
            // Booleans are stored as the strings "true" and "false".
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
            if(adl == true) {
                util.setUserProperty("autoDownLoad", "true");
            } else {
                util.setUserProperty("autoDownLoad", "false");
            }


            //座標コピーフォーム退避
            HashMap zahyoCopyFormMap = EgnStaticDataBuffer.getParameterMap("zahyoCopyForm");
            // With no stored form map, fixed defaults are written: taisho 0, shoshiki 0, ketasu 4,
            // narabi 1, kugiri 0.
            if(zahyoCopyFormMap == null) {
                util.setUserProperty("zahyoCopyForm_taisho", "0");
                util.setUserProperty("zahyoCopyForm_shoshiki", "0");
                util.setUserProperty("zahyoCopyForm_ketasu", "4");
                util.setUserProperty("zahyoCopyForm_narabi", "1");
                util.setUserProperty("zahyoCopyForm_kugiri", "0");
            } else {

                // Map values are copied unchanged under the same key names they are read from.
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
     * This writes the display flag for each of the three aerial-photo layers. Note that the key
     * names do not follow the getter numbering: 01Std maps to haikeizuDispFlag, 02Std to
     * haikeizuOverDispFlag, and 03Saigai to haikeizuSaigaiDispFlag.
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

}
