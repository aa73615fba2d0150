package viewer.gis;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * Builds the tabbed tool menu; this panel is the listener for every button and radio item, telling
 * them apart by action command.
 */
public class GisMainPanel  extends JPanel implements ActionListener, ChangeListener{
    /**
     * Shared by every instance and used for all labels, menus and tabs built here.
     */
    private  static Font font01  = new Font(fontKind,fontType,fontSize);

    private  JPanel topPanel = new JPanel();

    private JToolBar toolBarByogaSettei = new JToolBar();
    private JToolBar toolBarByogaHaikeiSettei = new JToolBar();
    private JToolBar toolBarKakushuku = new JToolBar();
    private JToolBar toolBarIdo = new JToolBar();
    private JToolBar toolBarKensaku = new JToolBar();
    private JToolBar toolBarZukeiEdit = new JToolBar();
    private JToolBar toolBarZukeiAreaEdit = new JToolBar();
    private JToolBar toolBarDbEdit = new JToolBar();

    private JToolBar toolBarShudai = new JToolBar();
    private JToolBar toolBarKukan = new JToolBar();
    private JToolBar toolBarLoadSave = new JToolBar();
    
    private JButton layerEditButton = null;
    private JButton byogaZokuseiButton = null;
    private JButton backColorButton = null;
    private JButton idoKeidoButton = null;

    private JButton vectorHaikeizuLayerEditButton = null;		//  背景図用として読込まれたレイヤの編集
    private JButton haikeizu01EditButton = null;
    private JButton haikeizu02EditButton = null;
    private JButton haikeizuEditButtonSaigai = null;
    
    /**
     *  トップメニューを設定する
     */
    private void myCreatorTopCommandMenu(){
        // Each builder fills its tool bar and creates the button fields, which stay null until
        // this runs, so these calls must come before the tabs are added.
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

        // The shared tab pane is fetched, filled and stored back, so other code reaching it
        // through EgnStaticDrawParameter sees these tabs.
        JTabbedPane tp = EgnStaticDrawParameter.getToolMenuJTabbedPane();
        tp.setFont(font01);

        tp.add("描画設定", toolBarByogaSettei);
        // Non-floatable, so the tool bar cannot be dragged out of its tab.
        toolBarByogaSettei.setFloatable(false);
        tp.add("描画設定(背景)", toolBarByogaHaikeiSettei);
        toolBarByogaHaikeiSettei.setFloatable(false);

        tp.add("拡縮", toolBarKakushuku);
        toolBarKakushuku.setFloatable(false);
        // The expansion and movement tool bars are both handed to the same setter.
        EgnStaticDrawParameter.setToolBarExpand(toolBarKakushuku);

        tp.add("移動", toolBarIdo);
        toolBarIdo.setFloatable(false);
        EgnStaticDrawParameter.setToolBarExpand(toolBarIdo);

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

        tp.add("主題図", toolBarShudai);
        toolBarShudai.setFloatable(false);

        tp.add("計算(空間)", toolBarKukan);
        toolBarKukan.setFloatable(false);
        EgnStaticDrawParameter.setToolBarKukan(toolBarKukan);

        tp.add("保存・印刷・クリップボード", toolBarLoadSave);
        toolBarLoadSave.setFloatable(false);

        topPanel.add(BorderLayout.SOUTH, tp);

        EgnStaticDrawParameter.setToolMenuJTabbedPane(tp);

    }



    /**
     *  描画設定メニュー
     */
    private void byogasetteiMenuBar(){
        JMenuBar mb = new JMenuBar();
        // Left-aligned flow with a 4 px horizontal gap and no vertical gap keeps the buttons in
        // one compact row.
        mb.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        toolBarByogaSettei.add(BorderLayout.WEST, mb);

        //  レイヤ編集ボタン
        layerEditButton  = new JButton("ﾚｲﾔ(編集用)編集");
        layerEditButton.setFont(font01);
        // Starts disabled and nothing in this class enables it; the reference registered below is
        // the only other handle on it.
        layerEditButton.setEnabled(false);
        layerEditButton.addActionListener(this);
        // The handler tells buttons apart by this string, so it must stay in step with
        // actionPerformed.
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

        JMenu japanMenu = new JMenu("　日本地図　");
        japanMenu.setFont(font01);
        // Opaque so the menu paints its own background inside the rounded border, looking like the
        // buttons beside it.
        japanMenu.setOpaque(true);
        japanMenu.setToolTipText("<html>日本地図の表示・非表示等を選択します。</html>");
	    // Gray, 1 px thick, with rounded corners.
	    LineBorder border = new LineBorder(Color.GRAY, 1, true);
        japanMenu.setBorder(border);
        mb2.add(japanMenu);           //  日本地図メニュー（ボタン）

        // The group keeps the four map choices mutually exclusive, so exactly one stays selected
        // after the restore below.
        ButtonGroup group = new ButtonGroup();
            JRadioButtonMenuItem itemJapanMap0 = new JRadioButtonMenuItem("非表示");
            itemJapanMap0.setFont(font01);
            itemJapanMap0.setEnabled(true);
            itemJapanMap0.addActionListener(this);
            itemJapanMap0.setActionCommand("japanMap0");
            japanMenu.add(itemJapanMap0);
            group.add(itemJapanMap0);

            // Separates hidden from the three cumulative levels below it.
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
            // Only "0" to "3" select a matching item; a missing or any other value falls back to
            // hidden. setSelected fires no ActionEvent, so restoring the choice does not run the
            // handler or redraw the map here.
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
        // One border instance is shared by the three background buttons and the display-control
        // button, so all four look alike.
        Border eb = new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);
        haikeizu01EditButton.setBorder(eb);
        haikeizu01EditButton.setFont(font01);
        // A custom border replaces the look-and-feel border, letting the tint show: light blue
        // (200,200,255) here, light green for map 2, light red for map 3.
        haikeizu01EditButton.setBackground(new Color(200,200,255));
        mb2.add(haikeizu01EditButton);
        haikeizu01EditButton.addActionListener(this);
        haikeizu01EditButton.setActionCommand("Haikeizu_Edit");
        haikeizu01EditButton.setToolTipText("<html>縮尺のレベルごとに背景図1(標準)の地図種別を設定することができます。<br>パソコンにキャッシュ(保存)されている背景図の画像ファイルを削除する場合もこの画面から行います。</html>");
        // Needs the draw panel to exist already, since getDrawPanel() is dereferenced here; image
        // info display is switched off as soon as the background tab is built.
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
        haikeizuEditButtonSaigai.setActionCommand("HaikeizuSaigai Edit");
        haikeizuEditButtonSaigai.setToolTipText("<html>縮尺のレベルごとに背景図3(災害)の地図種別を設定することができます。<br>パソコンにキャッシュ(保存)されている背景図の画像ファイルを削除する場合もこの画面から行います。</html>");

        mb2.add(new JLabel("｜"));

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
    JButton haikeizuDispControllButton = null;

}
