package viewer.gis;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnProjectLoad;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * The top tool panel. Every menu item, button and the auto-download check box sends its action
 * command to this class. The layer combo is handled by the inner LayerItemListener instead.
 */
public class GisMainPanel extends javax.swing.JPanel implements ActionListener , ChangeListener {
    private static Font font01 = new java.awt.Font( fontKind, fontType, fontSize );
    /**
     * fontBig uses the same face and style as font01 but a fixed 12-point size. It is used for
     * menus and buttons, and font01 for the auto-download check box.
     */
    private static Font fontBig = new java.awt.Font( fontKind, fontType, 12 );
    
    private JPanel topPanel = new JPanel();

    private JMenuBar mb01 = new JMenuBar();
    private JButton rasterDownLoadBtn = null;
    private JButton rasterDownLoadUpdateBtn = null;
    private JButton shukushakuchoseiBtn = null; 
    private JCheckBox haikeizuAutoDownLoad = new JCheckBox(); 
    private JMenuItem projectOpenItem = null;
    private JMenuItem programPathItem = null;
    private JMenuItem userPropertyItem = null;
    private JMenuItem proxyItem = null;
    private JMenuItem createIconGazoItem = null;
    private JMenuItem createIconTextItem = null;
    private JMenuItem createIconAllItem = null;
    private JMenuItem byogaInfoAutoItem = null;
    private JMenuItem byogaInfoAutoHaikeizuItem = null;
    private JMenuItem itemDosa = null;
    private JMenuItem itemSeigen = null;
    private JMenuItem itemVersion = null;
    private JMenuItem itemOsJava = null;
    private JMenuItem itemChosaku = null;
    private JMenuItem itemShonin = null;
    private JMenuItem itemRiyoChui = null;
    private JMenu toolMenu = null;
    private JMenu chuiJiko = null;
    private JMenu helpMenu = null;
    
    /**
     * A combo fires two item events on a change: DESELECTED for the old item, then SELECTED for
     * the new one. The deselect step only disables the whole-layer button. Only a selected item
     * that resolves to a layer index reaches myItemChange.
     */
    class LayerItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            if(ie.getStateChange() == ItemEvent.DESELECTED) {
                System.out.println("LayerItemListener itemStateChanged() AAA ItemEvent.DESELECTED");
                EgnStaticDataBuffer.getWholeOneLayerDispButton().setEnabled(false);   // 「選択レイヤ全域」ボタン使用禁止。
                return;
            }
            // The layer is found by its displayed text, so the combo entry must match the name
            // that getLayerIndex searches for.
            String item = ie.getItem().toString();
            System.out.println("LayerItemListener itemStateChanged() item=" + item);
            int layerIndex = EgnStaticDataBuffer.getLayerIndex(item);
            // A negative index means no layer matched. The whole-layer button is left disabled and
            // myItemChange is not called, so nothing is done with an unknown index.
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
        // FlowLayout puts the menus, label, combo, buttons and check box left to right with
        // 4-pixel gaps and lets them wrap, instead of the menu bar's default single row.
        mb01.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
        JButton jb = new JButton("画面サイズ変更⇒許可");
        jb.setBackground(Color.GREEN);
        jb.setFont(font01);
        JMenu file01 = new JMenu("プロジェクト");
        file01.setFont(fontBig);
        // The action command strings are what actionPerformed receives from these items. Renaming
        // one here breaks dispatch unless the handler is changed in step.
        file01.setActionCommand("MENU_PROJECT");
        file01.addActionListener(this);
        file01.addSeparator();
        projectOpenItem = new JMenuItem("開く：最後に保存したプロジェクトを開く");
        projectOpenItem.setActionCommand("LAST_PROJECT_LOAD");
        projectOpenItem.addActionListener(this);
        projectOpenItem.setFont(fontBig);
        // Tool Tip を追加する。
        EgnProjectLoad proLoad = new EgnProjectLoad();
        String lastProject = proLoad.getLastUpdateProject();
        // Both null and an empty name are shown as "none". Only a real name gets the "opens the
        // last saved project" prefix. The tooltip is set once while the bar is built, so it shows
        // the project that was last saved at that moment.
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
        item01_2.setActionCommand("SITEI_PROJECT_LOAD");
        item01_2.addActionListener(this);
        item01_2.setFont(fontBig);
        // An html tooltip wraps the long text and keeps the description of the sort order
        // (half-width digits and letters, then kana, kanji, full-width characters) on one popup.
        item01_2.setToolTipText("<html>プロジェクトの名称順に表示します。半角数字・英字、全角ひらがな、カタカナ、漢字、全角数字・英字の順番です。</html>");
        file01.add(item01_2);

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
        JMenuItem itemEnd = new JMenuItem("終了：プログラムを終了する");
        itemEnd.setActionCommand("PROCESS_END");
        itemEnd.addActionListener(this);
        itemEnd.setBackground(new Color(180, 180, 255));
        itemEnd.setFont(fontBig);
        itemEnd.setToolTipText("<html>プログラムを終了します。</html>");
        file01.add(itemEnd);
        
        mb01.add(file01);
        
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
        // The html <br> splits the proxy tooltip into two lines, because a plain-text tooltip
        // cannot break lines.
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
        
        // The trailing full-width spaces widen the help menu title and push the layer label and
        // combo further right.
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

        // The layer combo is a shared static object, and each call here adds another
        // LayerItemListener to it. This method must therefore run only once per combo, or every
        // selection is handled several times.
        EgnStaticDataBuffer.getLayerListCombo().setActionCommand("selectLayer");
        // A fixed 180x20 size keeps the combo's width from changing with the longest layer name.
        EgnStaticDataBuffer.getLayerListCombo().setPreferredSize(new Dimension(180, 20));
        EgnStaticDataBuffer.getLayerListCombo().setEditable(false);
        EgnStaticDataBuffer.getLayerListCombo().setFont(fontBig);
        EgnStaticDataBuffer.getLayerListCombo().addItemListener(new LayerItemListener());
        mb01.add(EgnStaticDataBuffer.getLayerListCombo());
        rasterDownLoadBtn = new JButton("　背景図DL　");
        // One raised bevel border object is reused by the three orange buttons so that they look
        // alike.
        Border border = new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);
        rasterDownLoadBtn.setBorder(border);
        rasterDownLoadBtn.setFont(fontBig);
        rasterDownLoadBtn.setBackground(new Color(250, 190, 90));
        rasterDownLoadBtn.setToolTipText("画面領域内の背景図画ダウンロードします（現在の背景図種別が対象）。");
        rasterDownLoadBtn.addActionListener(this);

        rasterDownLoadBtn.setActionCommand("rasterDownLoad");
        // The download button is registered in the shared buffer under two roles, both pointing to
        // the same instance, so other classes can reach it without this panel.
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
        String adl = util.getUserProperty("autoDownLoad");
        System.out.println("GisMainPanel: myCreatorTopToolItem() util.getUserProperty(\"autoDownLoad\"()=#" + adl + "#");
        // Only the exact text "true" turns auto download on. A missing property (null), "TRUE" or
        // any other value gives false, and "true".equals never throws on null. The check box and
        // the draw panel are always set to the same state.
        if("true".equals(adl)) {
            haikeizuAutoDownLoad.setSelected(true);
            // The draw panel must already be registered in EgnStaticDrawParameter before this
            // method runs. Each branch calls a setter on it with no null check.
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setAutoDownLoad(true);
        } else {
            haikeizuAutoDownLoad.setSelected(false);
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            p.setAutoDownLoad(false);
        }
        mb01.add(haikeizuAutoDownLoad);
        haikeizuAutoDownLoad.setFont(font01);
        haikeizuAutoDownLoad.addActionListener(this);
        haikeizuAutoDownLoad.setActionCommand("HAIKEIZU_AUTO_DOWNLOAD");

        haikeizuAutoDownLoad.setToolTipText("<html>自動で背景図をダウンロードします。</html>");
        // The same exact-"true" rule applies to the two top-left info switches and the three
        // background-map menu flags below. Every flag is written in both branches, so a missing
        // property always clears it.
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
        topPanel.add("North", mb01);

        // The menu bar is registered only after every menu, button and the check box have been
        // added, so anything that reads it from EgnStaticDrawParameter sees the complete bar.
        EgnStaticDrawParameter.setMenuBar(mb01);
    }

}
