/*
 * Builds a modeless, fixed-size dialog that lists every layer in EgnStaticDataBuffer not flagged
 * by getDataHaki as one row. Each row shows the layer name and an ON, OFF or "---" state for seven
 * thematic-map settings. The constructor counts those layers and places everything with absolute
 * coordinates: a header row, a clipped data area holding a taller NorthPanel, a vertical scrollbar
 * beside it, and a close-button panel. The scrollbar and the mouse wheel both move NorthPanel
 * upward by the scrollbar value. Each column's text comes from its own getShudaiState method,
 * which checks the layer kind first and then reads one named parameter's display flag. Closing
 * through the button or the window frame restores the optional menu button's background and
 * disposes the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnEnScaleParameter;
import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;

/**
 * 主題図設定情報一覧表示ダイアログクラス
 *
 *
 */
public class DialogShudaizuJSATIchiran_SANKO extends JDialog implements AdjustmentListener {

    /**
     * Font settings are static and shared by every instance; font01 below is built from them once
     * per dialog and reused by all header and row labels and the close button.
     */
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * Maps a row index to the index of its layer in EgnStaticDataBuffer's list, so row k need not
     * be layer k when discarded layers are skipped.
     */
    private int[] layerIndexArray = null;
    /**
     * This and the arrays below run in parallel by row index, one entry per non-discarded layer.
     * They stay null when the layer list is empty or every layer is discarded.
     */
    private JPanel[] linePanel = null;
    private JTextField[] layerName = null;
    private JLabel[] dbKomukuLbl = null;
    private JLabel[] dankaiKubunLbl = null;
    private JLabel[] komokuchiLbl = null;
    private JLabel[] jokenshikiLbl = null;
    private JLabel[] graphDispLbl = null;
    private JLabel[] enScaleLbl = null;
    private JLabel[] polygonColorChangeLbl = null;

    private JFrame jframe = null;
    /**
     * Each row panel is 26 high and each cell 23 high, placed at y=3 inside it. Header cells use
     * the same 23 so the columns line up with the rows.
     */
    private static int GYO_TATE_SIZE_COMPO= 23;  // 行縦サイズ（コンポーネントの）
    private static int GYO_TATE_SIZE_PANEL= 26;  // 行縦サイズ（パネルの）
    private JButton menuBtn = null;
    /**
     * The constructor assigns a new scrollbar to this field before adding it.
     * adjustmentValueChanged and WheelAdapter read whatever this field holds at event time.
     */
    private JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);  // 縦スクロールバー
    private JPanel baseDataPanel = null;
    /**
     * Shared between the constructor, which sizes it, and adjustmentValueChanged, which moves it
     * to scroll.
     */
    private NorthPanel panelNorth = null;
    /**
     * Number of rows visible at once; the data area is 26*12 = 312 pixels high, and anything of
     * NorthPanel below that is clipped.
     */
    private int MAX_BASE_LINE = 12;         // 基本情報行数(デフォルト)
    private int TITLE_TATE_SIZE = 30;       // タイトル縦サイズ
    /**
     * Added to the 843 base width to fit the seventh column; 843+111 = 954, the width used for the
     * header, data and base panels.
     */
    private int EXTRA_WIDTH = 111;          // 幅の拡張

    /**
     * コンストラクタ
     */
    public DialogShudaizuJSATIchiran_SANKO(JFrame frm, String title, JButton btn) {
        // The final false makes the dialog modeless, so the owner frame stays usable while the
        // list is open.
        super(frm, title, false);    // モーダレスダイアログで生成

        jframe = frm;

        // レイアウトマネージャ非動作
        getContentPane().setLayout(null);

        // Width 831+111+50 = 992 and height 26*12+30+75+10 = 427 leave room for the scrollbar to
        // the right and the button panel below the 342-high base panel.
        setSize(831+EXTRA_WIDTH+50, GYO_TATE_SIZE_PANEL*MAX_BASE_LINE+TITLE_TATE_SIZE+75+10);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

        // The caller's button is highlighted cyan while the dialog is open; closing() puts its
        // background back to null. A null btn is allowed and simply skipped.
        if (btn != null) {
            menuBtn = btn;
            menuBtn.setBackground(Color.CYAN);
        }

        // レイヤ一覧作成（配置対象となるレイヤ個数算出）
        int layerCnt = 0;
        // Counts only layers whose getDataHaki() is false. The count must match the rows
        // LayerPanel creates, because it fixes both NorthPanel's height and the scroll range.
        ArrayList list = EgnStaticDataBuffer.getLayerList();
        for (int i = 0; i < list.size(); i++) {
            EgnLayer layerInfo = (EgnLayer)list.get(i);
            if (!layerInfo.getDataHaki()) {
                layerCnt++;
            }
        }

        //
        // 基本情報＆レイヤ基本情報＆主題図設定情報のベースとなるパネル
        //
        JPanel basePanel = new JPanel();
        basePanel.setLayout(null);
        // 954 wide and 26*12+30 = 342 high, enough for the 30-pixel header plus the 312-pixel data
        // area.
        basePanel.setBounds(0, 0,
                              843+EXTRA_WIDTH, GYO_TATE_SIZE_PANEL*MAX_BASE_LINE+TITLE_TATE_SIZE);
        basePanel.setBackground(Color.RED);
        getContentPane().add(basePanel);

        //
        // タイトルパネル
        //
        TitlePanel titlePanel = new TitlePanel();
        // Header sits at the top of basePanel; its column x positions must match the cell
        // positions LayerPanel uses.
        titlePanel.setBounds(0, 0, 954, TITLE_TATE_SIZE);
        basePanel.add(titlePanel);

        //
        // 基本情報＆レイヤ基本情報＆主題図設定情報一覧表示パネル
        //
        baseDataPanel = new JPanel();
        baseDataPanel.setLayout(null);
        // Placed at y=30, just under the header. With a null layout, the taller NorthPanel inside
        // it is clipped to this 312-pixel window, and that clipping is what makes the scrolling
        // work.
        baseDataPanel.setBounds(0, TITLE_TATE_SIZE,
                          843+EXTRA_WIDTH, GYO_TATE_SIZE_PANEL*MAX_BASE_LINE);
        basePanel.add(baseDataPanel);

        //--------------------------
        // 主題図設定情報パネル（北）
        //--------------------------
        panelNorth = new NorthPanel(layerCnt);
        // Height is (live layers + 2) rows; for example 20 layers give 22*26 = 572 pixels.
        panelNorth.setBounds(0, 0, 843+EXTRA_WIDTH, (layerCnt+2)*GYO_TATE_SIZE_PANEL);
        baseDataPanel.add(panelNorth);

        //
        // 縦スクロールバー
        //
        tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);
        tateSBar.setBackground(new Color(130,180,255,255));
        // basePanel sits at the content pane origin, so baseDataPanel's location (0,30) is also
        // its content-pane position. The 20-pixel bar starts at x=954 and matches the data area's
        // height.
        tateSBar.setBounds(baseDataPanel.getLocation().x+baseDataPanel.getWidth()-0,
                           baseDataPanel.getLocation().y,
                           20,
                           baseDataPanel.getHeight()+0);
        // adjustmentValueChanged identifies this bar by this name, so the name and the check there
        // must stay in step.
        tateSBar.setName("tate");
        tateSBar.addAdjustmentListener(this);
        tateSBar.setVisible(true);
        getContentPane().add(tateSBar);

        // スクロール量（最大値）再設定
        int max = (layerCnt+2)*GYO_TATE_SIZE_PANEL - baseDataPanel.getHeight();

        if (max < 0) {
            max = 0;
        }

        // The bar keeps the visible amount of 10 given at creation. JScrollBar's model caps the
        // value at maximum minus that amount, so drags and setValue calls stop there.
        tateSBar.setMaximum(max);

        //------------------------------------------
        // ボタンパネル（最下段部）
        //------------------------------------------
        SouthPanel panelSouth = new SouthPanel();
        // Placed 5 pixels under the 342-high base panel, at y=347, with a height of 36 for the
        // 30-high button at y=3.
        panelSouth.setBounds(0, basePanel.getHeight()+5,
                             basePanel.getWidth(), 36);
        getContentPane().add(panelSouth);

        // Registered on the dialog itself, so wheel turns over any part of the window scroll the
        // list.
        WheelAdapter wheelAdapter = new WheelAdapter();
        addMouseWheelListener(wheelAdapter);  // マウスホイールリスナ登録

        // Windowsリスナ登録
        addWindowListener(new WinAdapter());

        // Fixed size, because every child is positioned by absolute coordinates that would not
        // adapt. setVisible comes last so the dialog appears only after all panels are added;
        // constructing the object is enough to show it.
        setResizable( false );  // リサイズはさせない
        setVisible(true);
    }

    /**
     * 最下部ボタンパネルクラス
     *
     *
     */
    private class SouthPanel extends JPanel implements ActionListener {

        /**
         * A null layout is set before myInit so the close button's absolute bounds are respected.
         */
        public SouthPanel() {
            setLayout(null);

            // 主画面上のコンポーネント初期化
            myInit();
        }

        /**
         * 主画面上のコンポーネント初期化
         */
        private void myInit() {
            // The button is centred by hand: x=430 in a panel that is basePanel's width.
            JButton cancelBtn = new JButton("閉じる");
            cancelBtn.setActionCommand("CANCEL");
            cancelBtn.setFont(font01);
            cancelBtn.setBounds(430, 3, 100, 30);
                                                               
            cancelBtn.addActionListener(this);
            add(cancelBtn);
        }

        /**
         * アクションイベント処理
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();

            // CANCEL is the only action command this panel registers, so any other command is
            // ignored.
            if (cmd.equals("CANCEL")) {
                closing();
            }
        }
    }

    /**
     * アジャストメントリスナ実装部
     *
     * （引数）AdjustmentEvent e：アジャストメントイベント情報
     *
     */
    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // The cast assumes every event source is a JScrollBar; only tateSBar registers this
        // listener.
        Object obj = e.getSource();

        JScrollBar sbar = (JScrollBar)obj;
        String name = sbar.getName();

        // 縦（タテ）
        if ("tate".equals(name)) {
            // The value is read from the field rather than from the event; both refer to the same
            // bar in this dialog.
            int value = tateSBar.getValue();

            // 北（パネル）位置再設定
            panelNorth.setLocation(0, -value*1);

            // Both the dialog and the moved panel are repainted so the area the panel vacated is
            // redrawn.
            repaint();
            panelNorth.repaint();
        }
    }

    /**
     * マウスホイールリスナ登録用アダプタクラス
     *
     */
    public class WheelAdapter implements MouseWheelListener {

        /**
         * Uses the current value of tateSBar and clamps it to 0..getMaximum(), so the wheel never
         * tries to move past either end of the range.
         */
        @Override
        public void mouseWheelMoved(MouseWheelEvent me) {
            if (tateSBar == null) {  // 縦スクロールがないときは即リターン
                return;
            }

            // 現在位置取得
            int rotation = me.getWheelRotation();  // 回転量取得
            int value    = tateSBar.getValue();    // 現在のスクロール位置(0s)

            // Each wheel event moves 30 pixels, whatever the size of getWheelRotation(). A
            // rotation of 0 moves nothing.
            if (rotation < 0) {                    // 上方向回転時
                value -= 30;

                // Example: at value 20, an upward turn gives -10, so the bar is set to 0 instead.
                if (value > 0) {
                    tateSBar.setValue(value);
                } else {
                    tateSBar.setValue(0);
                }
            } else if (rotation > 0) {             // 下方向回転時
                value += 30;

                // Example: with maximum 260 and value 250, a downward turn gives 280, so the bar
                // is set to the maximum, and the model then caps it at maximum minus the visible
                // amount.
                if (value < tateSBar.getMaximum()) {
                    tateSBar.setValue(value);
                } else {
                    tateSBar.setValue(tateSBar.getMaximum());
                }
            }
        }
    }

    /**
     * タイトルパネルクラス
     *
     */
    private class TitlePanel extends JPanel {

        public TitlePanel() {
            // タイトルパネル内コンポーネント作成
            myTitleInit();
        }

        /**
         * タイトルパネル内コンポーネント作成
         */
        private void myTitleInit() {
            // Every column is 110 wide and starts 111 pixels after the previous one (174, 285, ...
            // 840), leaving a one-pixel gap. The seventh column ends at 950, inside the 954-wide
            // panel.
            setLayout(null);

            int YOKOSIZE = 110;
            LineBorder border = new LineBorder(Color.BLACK, 1);
            // A null background makes each opaque header label take its background from its parent
            // panel.
            Color bgCol = null;

            // レイヤ名
            JLabel layerNameHeaderLbl = new JLabel("レイヤ名", SwingConstants.CENTER);
            layerNameHeaderLbl.setFont(font01);
            layerNameHeaderLbl.setOpaque(true);
            layerNameHeaderLbl.setBackground(bgCol);
            layerNameHeaderLbl.setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
            layerNameHeaderLbl.setBorder(border);
            add(layerNameHeaderLbl);

            // DB項目値表示
            JLabel dbLbl = new JLabel("DB項目値表示", SwingConstants.CENTER);
            dbLbl.setFont(font01);
            dbLbl.setOpaque(true);
            dbLbl.setBackground(bgCol);
            dbLbl.setBounds(174, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            dbLbl.setBorder(border);
            add(dbLbl);

            // 段階色区分
            JLabel dankaiLbl = new JLabel("段階色区分", SwingConstants.CENTER);
            dankaiLbl.setFont(font01);
            dankaiLbl.setOpaque(true);
            dankaiLbl.setBackground(bgCol);
            dankaiLbl.setBounds(285, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            dankaiLbl.setBorder(border);
            add(dankaiLbl);

            // 項目値色区分
            JLabel komokuLbl = new JLabel("項目値色区分", SwingConstants.CENTER);
            komokuLbl.setFont(font01);
            komokuLbl.setOpaque(true);
            komokuLbl.setBackground(bgCol);
            komokuLbl.setBounds(396, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            komokuLbl.setBorder(border);
            add(komokuLbl);

            // 条件式色区分
            JLabel jokenLbl = new JLabel("条件式色区分", SwingConstants.CENTER);
            jokenLbl.setFont(font01);
            jokenLbl.setOpaque(true);
            jokenLbl.setBackground(bgCol);
            jokenLbl.setBounds(507, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            jokenLbl.setBorder(border);
            add(jokenLbl);

            // グラフ表示
            JLabel graphLbl = new JLabel("グラフ表示", SwingConstants.CENTER);
            graphLbl.setFont(font01);
            graphLbl.setOpaque(true);
            graphLbl.setBackground(bgCol);
            graphLbl.setBounds(618, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            graphLbl.setBorder(border);
            add(graphLbl);

            // 円スケール表示
            JLabel enScaleLbl = new JLabel("円スケール表示", SwingConstants.CENTER);
            enScaleLbl.setFont(font01);
            enScaleLbl.setOpaque(true);
            enScaleLbl.setBackground(bgCol);
            enScaleLbl.setBounds(729, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            enScaleLbl.setBorder(border);
            add(enScaleLbl);

            // JSATポリゴン色替表示
            JLabel polygonColorChangeLbl = new JLabel("JSATポリゴン色替表示", SwingConstants.CENTER);
            polygonColorChangeLbl.setFont(font01);
            polygonColorChangeLbl.setOpaque(true);
            polygonColorChangeLbl.setBackground(bgCol);
            polygonColorChangeLbl.setBounds(840, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
            polygonColorChangeLbl.setBorder(border);
            add(polygonColorChangeLbl);
        }
    }

    /**
     * 北側パネル
     *
     * レイヤ一覧の行群を縦スクロールで移動させるためのパネル
     *
     */
    private class NorthPanel extends JPanel {

        /**
         * コンストラクタ
         *
         * （引数）layerCnt：レイヤ個数
         */
        public NorthPanel(int layerCnt) {
            // The constructor's layerCnt only sizes LayerPanel; LayerPanel counts the live layers
            // again itself.
            setLayout(null);

            LayerPanel lp = new LayerPanel();
            // Rows occupy the top 26*layerCnt pixels of this 1300-wide panel, which is wider than
            // the visible area, so the right edge is clipped.
            lp.setBounds(0, 0, 1300, 30 * layerCnt);
            add(lp);
        }

        /**
         * レイヤパネルクラス
         *
         */
        private class LayerPanel extends JPanel {

            public LayerPanel() {
                myLayerInit();
            }

            /**
             * Builds one row panel per non-discarded layer and fills its eight cells. It relies on
             * EgnStaticDataBuffer returning the same list the constructor counted.
             */
            private void myLayerInit() {
                setLayout(null);

                int layerCnt = EgnStaticDataBuffer.getLayerListSize();  // レイヤ個数取得

                // An empty list returns before any array is created, so all the per-row arrays
                // stay null and no rows are shown.
                if (layerCnt <= 0) {
                    return;
                }

                // レイヤ個数＆配列作成
                int compoCnt = 0;
                ArrayList layerList = EgnStaticDataBuffer.getLayerList();

                // First pass only counts live layers, so that every parallel array can be sized
                // exactly before any row is built.
                for (Iterator it = layerList.iterator(); it.hasNext();) {
                    EgnLayer info = (EgnLayer)it.next();

                    // 破棄済みデータの場合スキップ
                    if (info.getDataHaki()) {
                        continue;
                    }

                    compoCnt++;
                }

                // Every layer discarded gives the same result as an empty list: no arrays and no
                // rows.
                if (compoCnt <= 0) {  // ★おそらくありえないが一応チェック
                    return;
                }

                layerIndexArray = new int[compoCnt];
                linePanel = new JPanel[compoCnt];
                layerName = new JTextField[compoCnt];
                dbKomukuLbl = new JLabel[compoCnt];
                dankaiKubunLbl = new JLabel[compoCnt];
                komokuchiLbl = new JLabel[compoCnt];
                jokenshikiLbl = new JLabel[compoCnt];
                graphDispLbl = new JLabel[compoCnt];
                enScaleLbl = new JLabel[compoCnt];
                polygonColorChangeLbl = new JLabel[compoCnt];

                // コンポーネント作成開始
                Color bgCol = new Color(0, 200, 255);
                LineBorder border = new LineBorder(Color.BLACK, 1);

                // 行内コンポーネント
                int compoIndex = 0;

                // Here i walks the whole list while compoIndex advances only for live layers. For
                // example, with [A, discarded B, C], rows 0 and 1 record list indexes 0 and 2 in
                // layerIndexArray.
                for (int i = 0; i < layerList.size(); i++) {
                    EgnLayer layerInfo = (EgnLayer)layerList.get(i);

                    // 破棄済みデータの場合スキップ
                    if (layerInfo.getDataHaki()) {
                        continue;
                    }

                    layerIndexArray[compoIndex] = i;

                    linePanel[compoIndex] = new JPanel();
                    linePanel[compoIndex].setLayout(null);
                    // Row y is compoIndex*26, so the rows stack with no gaps whatever layers were
                    // skipped.
                    linePanel[compoIndex].setBounds(0, compoIndex*GYO_TATE_SIZE_PANEL, 1300, GYO_TATE_SIZE_PANEL);
                    add(linePanel[compoIndex]);

                    // レイヤ名
                    layerName[compoIndex] = new JTextField();
                    layerName[compoIndex].setText(layerInfo.getLayerName());
                    layerName[compoIndex].setOpaque(true);
                    layerName[compoIndex].setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
                    layerName[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(layerName[compoIndex]);

                    // DB項目値表示
                    dbKomukuLbl[compoIndex] = new JLabel("");
                    dbKomukuLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    dbKomukuLbl[compoIndex].setFont(font01);
                    dbKomukuLbl[compoIndex].setOpaque(true);
                    dbKomukuLbl[compoIndex].setBounds(174, 3, 110, GYO_TATE_SIZE_COMPO);
                    dbKomukuLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(dbKomukuLbl[compoIndex]);

                    // 段階色区分
                    dankaiKubunLbl[compoIndex] = new JLabel("");
                    dankaiKubunLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    dankaiKubunLbl[compoIndex].setFont(font01);
                    dankaiKubunLbl[compoIndex].setOpaque(true);
                    dankaiKubunLbl[compoIndex].setBounds(285, 3, 110, GYO_TATE_SIZE_COMPO);
                    dankaiKubunLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(dankaiKubunLbl[compoIndex]);

                    // 項目値色区分
                    komokuchiLbl[compoIndex] = new JLabel("");
                    komokuchiLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    komokuchiLbl[compoIndex].setFont(font01);
                    komokuchiLbl[compoIndex].setOpaque(true);
                    komokuchiLbl[compoIndex].setBounds(396, 3, 110, GYO_TATE_SIZE_COMPO);
                    komokuchiLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(komokuchiLbl[compoIndex]);

                    // 条件式色区分
                    jokenshikiLbl[compoIndex] = new JLabel("");
                    jokenshikiLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    jokenshikiLbl[compoIndex].setFont(font01);
                    jokenshikiLbl[compoIndex].setOpaque(true);
                    jokenshikiLbl[compoIndex].setBounds(507, 3, 110, GYO_TATE_SIZE_COMPO);
                    jokenshikiLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(jokenshikiLbl[compoIndex]);

                    // グラフ表示
                    graphDispLbl[compoIndex] = new JLabel("");
                    graphDispLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    graphDispLbl[compoIndex].setFont(font01);
                    graphDispLbl[compoIndex].setOpaque(true);
                    graphDispLbl[compoIndex].setBounds(618, 3, 110, GYO_TATE_SIZE_COMPO);
                    graphDispLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(graphDispLbl[compoIndex]);

                    // 円スケール表示
                    enScaleLbl[compoIndex] = new JLabel("");
                    enScaleLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    enScaleLbl[compoIndex].setFont(font01);
                    enScaleLbl[compoIndex].setOpaque(true);
                    enScaleLbl[compoIndex].setBounds(729, 3, 110, GYO_TATE_SIZE_COMPO);
                    enScaleLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(enScaleLbl[compoIndex]);

                    // JSATポリゴン色替表示
                    polygonColorChangeLbl[compoIndex] = new JLabel("");
                    polygonColorChangeLbl[compoIndex].setHorizontalAlignment(SwingConstants.CENTER);
                    polygonColorChangeLbl[compoIndex].setFont(font01);
                    polygonColorChangeLbl[compoIndex].setOpaque(true);
                    polygonColorChangeLbl[compoIndex].setBounds(840, 3, 110, GYO_TATE_SIZE_COMPO);
                    polygonColorChangeLbl[compoIndex].setBorder(border);
                    linePanel[compoIndex].add(polygonColorChangeLbl[compoIndex]);

                    // レイヤ内データ設定
                    // DB項目値表示
                    String state = "";
                    // Each column uses the same pattern: "ON" cells get a light-blue background,
                    // while "OFF" and "---" keep the label's default background.
                    state = getShudaiState1(layerInfo);
                    dbKomukuLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        dbKomukuLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // 段階色区分
                    state = getShudaiState2(layerInfo);
                    dankaiKubunLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        dankaiKubunLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // 項目値色区分
                    state = getShudaiState3(layerInfo);
                    komokuchiLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        komokuchiLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // 条件式色区分
                    state = getShudaiState4(layerInfo);
                    jokenshikiLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        jokenshikiLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // グラフ表示
                    state = getShudaiState5(layerInfo);
                    graphDispLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        graphDispLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // 円スケール表示
                    state = getShudaiState6(layerInfo);
                    enScaleLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        enScaleLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // JSATポリゴン色替表示
                    state = getShudaiState_polygonColorChange(layerInfo);
                    polygonColorChangeLbl[compoIndex].setText(state);

                    if ("ON".equals(state)) {
                        polygonColorChangeLbl[compoIndex].setBackground(new Color(180, 200, 255));
                    }

                    // Advanced only for rows that were built, which keeps the row index, the
                    // arrays and the y position in step.
                    compoIndex++;
                }
            }
        }
    }

    /**
     * （主題図設定情報）レイヤ単位ＤＢ項目表示固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState1(EgnLayer layerInfo) {
        // Fusenshi and fukidashi layers show "---" in this column. Every other kind reads the
        // label parameter.
        int layerKind = layerInfo.getLayerKind();

        // Only two kinds are excluded here, so text, image and other kinds still get an ON/OFF
        // state in this column, unlike the columns that follow.
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
                return "---";

            default:
                String state = "";

                // ラベル表示
                EgnLabelParameter param = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");
                // A layer with no label parameter counts as OFF, not as "---". "---" comes only
                // from the layer kind.
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }

    /**
     * （主題図設定情報）レイヤ単位段階区分固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState2(EgnLayer layerInfo) {
        // The returned text drives both the cell label and its highlight colour, which is set only
        // for "ON".
        int layerKind = layerInfo.getLayerKind();

        // Seven kinds have no graded-colour state and return "---" before any parameter lookup.
        // The next three methods exclude the same seven kinds.
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_GAZO:
            case EgnStaticDefine.LAYER_KIND_TENPU:
            case EgnStaticDefine.LAYER_KIND_EXIF:
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return "---";

            default:
                String state = "OFF";

                // 段階色区分
                EgnDankaiParameter param = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }

    /**
     * （主題図設定情報）レイヤ単位項目値色区分固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState3(EgnLayer layerInfo) {
        int layerKind = layerInfo.getLayerKind();

        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_GAZO:
            case EgnStaticDefine.LAYER_KIND_TENPU:
            case EgnStaticDefine.LAYER_KIND_EXIF:
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return "---";

            default:
                String state = "OFF";

                // 項目値色区分
                EgnKomokuchiParameter param = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }

    /**
     * （主題図設定情報）レイヤ単位条件式色区分固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState4(EgnLayer layerInfo) {
        int layerKind = layerInfo.getLayerKind();

        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_GAZO:
            case EgnStaticDefine.LAYER_KIND_TENPU:
            case EgnStaticDefine.LAYER_KIND_EXIF:
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return "---";

            default:
                String state = "OFF";

                // 条件式色区分
                EgnJokenchiParameter param = (EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }

    /**
     * （主題図設定情報）レイヤ単位グラフ表示固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState5(EgnLayer layerInfo) {
        int layerKind = layerInfo.getLayerKind();

        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_GAZO:
            case EgnStaticDefine.LAYER_KIND_TENPU:
            case EgnStaticDefine.LAYER_KIND_EXIF:
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return "---";

            default:
                String state = "OFF";

                // グラフ表示
                EgnGraphParameter param = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }

    /**
     * （主題図設定情報）レイヤ単位円スケール表示固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState6(EgnLayer layerInfo) {
        int layerKind = layerInfo.getLayerKind();

        // This column excludes polyline and polygon as well as the seven kinds used by the 段階 to
        // グラフ columns.
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_POLYLINE:
            case EgnStaticDefine.LAYER_KIND_POLYGON:
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_GAZO:
            case EgnStaticDefine.LAYER_KIND_TENPU:
            case EgnStaticDefine.LAYER_KIND_EXIF:
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return "---";

            default:
                String state = "OFF";

                // 円スケール表示
                EgnEnScaleParameter param = (EgnEnScaleParameter)layerInfo.getShudaizuParameter("EnScaleParameter");
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }
    
    /**
     * （主題図設定情報）レイヤ単位JSATポリゴン色替表示固有情報取得
     *
     * （引数）EgnLayer layerInfo：レイヤ基本情報
     *
     */
    private String getShudaiState_polygonColorChange(EgnLayer layerInfo) {
        // The kind is checked before the parameter, so an excluded layer shows "---" even if it
        // stores this parameter.
        int layerKind = layerInfo.getLayerKind();

        // Excludes polyline but not polygon, unlike the 円スケール list above.
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_POLYLINE:
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_GAZO:
            case EgnStaticDefine.LAYER_KIND_TENPU:
            case EgnStaticDefine.LAYER_KIND_EXIF:
            case EgnStaticDefine.LAYER_KIND_FUSENSHI:
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return "---";

            default:
                String state = "OFF";

                // JSATポリゴン色替表示
                EgnJSATPolygonColorChangeParameter param =
                	(EgnJSATPolygonColorChangeParameter)layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter");
                
                // A layer with no entry under this key counts as OFF, so polygon layers without
                // the setting still show OFF rather than "---".
                if (param == null) {
                    state = "OFF";
                } else {
                    boolean dispFlag = param.getDispFlag();

                    if (dispFlag) {
                        state = "ON";
                    } else {
                        state = "OFF";
                    }
                }

                return state;
        }
    }

    /**
     * 画面クローズ処理
     */
    private void closing() {
        // Clears the cyan highlight the constructor set; a null background makes the button take
        // its parent's background again.
        if (menuBtn != null) {
            menuBtn.setBackground(null);
        }

        // The dialog is hidden and then disposed, which releases its window resources. Every close
        // path runs through this method, so nothing else is needed to tidy up.
        setVisible(false);
        dispose();
    }

    /**
     * Sends the window's close button through closing(), so the menu button is reset and the
     * dialog is disposed just as with the close button.
     */
    class WinAdapter extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }
}
