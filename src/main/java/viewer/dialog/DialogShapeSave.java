/*
 * Shows a dialog that exports the current layer from EgnStaticDataBuffer as a shapefile set (.shp,
 * .shx, .dbf, .cpg, .prj). The constructors build the form through constCommon and myInit, which
 * lists each DB field with its type and an exclusion check box in a hand-scrolled panel. The
 * SJIS/UTF-8 radio buttons redraw the field names, marking in yellow any name that must be cut to
 * fit in UTF-8. The start button copies the exclusion flags, asks for a target through
 * DUFileSaveDialog, runs the writers in shapeSaveMain (in a temp folder when zipping) and closes.
 * After closing, callers read getResult and getJogaiItemIndex.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeCpgWriter;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDbfWriter;
import viewer.egn.EgnShapeDbfWriterUTF8;
import viewer.egn.EgnShapePrjWriter;
import viewer.egn.EgnShapeShpWriter;
import viewer.egn.EgnShapeShxWriter;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityCodeConvert;
import viewer.egn.EgnUtilityShapeZip;
import viewer.egn.EgnUtilityUtility;

/**
 * [ シェープファイル出力ダイアログ ]
 * <br>
 *   対象ﾚｲﾔのﾃﾞｰﾀをシェープﾌｧｲﾙ（JGD2011）に出力するﾀﾞｲｱﾛｸﾞ
 *   出力されるシェープファイルのDBF文字コードはSJISかUTF-8で選択可能、
 *   但しUTF-8で出力する場合はDB項目名の文字数を制限する。（最大字数は半角英数字使用時10文字、全角文字の場合は3文字程度）
 * <br>
 * <pre>
 *   [呼び出し方法]
 *     例・・・
 *     JButton btn = ...;
 *     new DialogShapeSave(jf, "Shapeファイル保存", btn);
 * </pre>
 *
 */
@SuppressWarnings("serial")
public class DialogShapeSave extends JDialog implements AdjustmentListener {
    /**
     * Every component in the dialog shares this one font.
     */
    private final String fontKind = "";
    private final int fontType = Font.PLAIN;
    private final int fontSize = 12;
    private final Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * result starts as CANCEL, so closing with the window's × button reports CANCEL unless the
     * start button ran first.
     */
    public static final int ENTRY = 0;   // OKﾎﾞﾀﾝでclosingした
    public static final int CANCEL = 1;   // ｷｬﾝｾﾙﾎﾞﾀﾝでclosingした
    private int result = CANCEL;
    
    /**
     * Used as the parent of the file save dialog opened in shapeSave.
     */
    private JFrame jframe = null;
    /**
     * The calling button is tinted cyan while the dialog is open, and closing() resets its
     * background.
     */
    private JButton menuBtn = null;

    private JCheckBox zipShapeCb = null;
    /**
     * Created here rather than in myInit so that setItemName and setItemNameSJIS2UTF8 can rewrite
     * its text and colour whenever the encoding changes.
     */
    private JTextArea utf8MsgArea = new JTextArea();

    /**
     * scrollPanel holds every field row and is moved up by the scroll value inside a fixed-size
     * basePanel; that move is the scrolling.
     */
    private JPanel scrollPanel = null;  //項目リストのスクロールパネル
    private JScrollBar tateSBar = null;  //縦スクロールバー

    /**
     * These arrays run parallel to the layer's DB header: index i is field i.
     */
    private JLabel[]  itemNameLbl = null;  //項目名Lblの部品用
    private JLabel[]  dataTypeLbl = null;  //値の部品用  C,N,D  →「文字型」「数値型」「日付型」
    private JCheckBox[] outCheck = null;  //除外チェックボックスの部品用
    /**
     * Stays null until the start button is pressed, so getJogaiItemIndex returns null after a
     * cancel; true means the field is not written.
     */
    private boolean[] jogaiFlag = null;  //除外フラグ

    /**
     * Passed unchanged to every writer in partial mode; it stays null in all-segment mode.
     */
    private ArrayList segmentIndexList = null;  //選択セグメント番号リスト
    private boolean allSegment = true;  //true --> 全セグメント
                                        //false --> 一部セグメント

    /**
     * [ コンストラクター（全セグメント） ]
     */
    public DialogShapeSave(JFrame parent, String title, JButton btn) {
        // The dialog is modal, so the setVisible(true) call in constCommon blocks this constructor
        // until the dialog closes.
        super(parent, title, true);

        jframe = parent;
        if (btn != null) {
            menuBtn = btn;
            menuBtn.setBackground(Color.CYAN);
        }

        allSegment = true;

        constCommon();
    }

    /**
     * [ コンストラクター（一部セグメント） ]
     *   引数：segIndexList --> 選択セグメント番号リスト
     */
    public DialogShapeSave(JFrame parent, String title, JButton btn, ArrayList segIndexList) {
        // The dialog is modeless here, so this constructor returns as soon as the dialog is shown.
        super(parent, title, false);
        
        jframe = parent;
        // Only the reference is kept; the list contents are read when the files are written.
        segmentIndexList = segIndexList;  //選択セグメント番号リスト

        if (btn != null) {
            menuBtn = btn;
            menuBtn.setBackground(Color.CYAN);
        }

        allSegment = false;

        constCommon();
    }

    /**
     * Order matters: the null layout must be set before myInit places components by absolute
     * bounds, and the dialog height comes from myInit's return value.
     */
    private void constCommon() {
        addWindowListener(new WinAdapter());

        getContentPane().setLayout(null);
        int ysize = myInit();

        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setSize(970, ysize);
        setResizable(false); //サイズは不変
        // Blocks here for the modal (all-segment) constructor until closing() runs.
        setVisible(true);
    }

    /**
     * shapeSaveMain reads these radio buttons to choose the DBF writer and the CPG encoding name.
     */
    private JRadioButton sjisRdBtn = null;
    private JRadioButton utf8RdBtn = null;

    /**
     * Builds every component and returns the dialog height, which depends on how many field rows
     * are visible.
     */
    private int myInit() {
        JTextArea msgArea = new JTextArea();
        msgArea.setBounds(380, 30, 560, 40);
        msgArea.setOpaque(true); //不透明にする
        msgArea.setBackground(Color.white);  //背景色
        LineBorder  textAreaBorder = new LineBorder(Color.black, 1, true);
        msgArea.setBorder(textAreaBorder);
        String shapeSaveMsg = "世界測地系、緯度経度座標系のデータとしてシェープファイルを作成します。";
        msgArea.setText(shapeSaveMsg);
        msgArea.setEnabled(false);
        msgArea.setDisabledTextColor(Color.black);
        msgArea.setFont(font01);
        getContentPane().add(msgArea);

        ButtonGroup  mojiGrp = new ButtonGroup();  //グループ
        sjisRdBtn = new JRadioButton("SJIS(MS932)のデータとしてシェープファイルを作成する");
        sjisRdBtn.setOpaque(true); //不透明にする
        sjisRdBtn.setBounds(380, 85, 500, 20);
        sjisRdBtn.addActionListener(new SjisBtnAdapter());
        sjisRdBtn.setFont(font01);
        mojiGrp.add(sjisRdBtn);  //グループに入れる
        getContentPane().add(sjisRdBtn);
        // setSelected does not fire the action listener, so the call to setItemName at the end of
        // myInit fills the initial SJIS display.
        sjisRdBtn.setSelected(true);
        utf8RdBtn = new JRadioButton("UTF-8のデータとしてシェープファイルを作成する。");
        utf8RdBtn.setOpaque(true); //不透明にする
        utf8RdBtn.setBounds(380, 105, 500, 20);
        utf8RdBtn.addActionListener(new Utf8BtnAdapter());
        utf8RdBtn.setFont(font01);
        mojiGrp.add(utf8RdBtn);  //グループに入れる
        getContentPane().add(utf8RdBtn);

        // shapeSave reads this check box both to pick the file filter and to decide whether to
        // write into the temp folder.
        zipShapeCb = new JCheckBox("ZIPファイルに圧縮する。");
        zipShapeCb.setFont(font01);
        String shapeSaveErrMsg = "<html>シェープファイル(5ファイル)をZIPファイルに圧縮して作成します。</html>";
        zipShapeCb.setToolTipText(shapeSaveErrMsg);
        zipShapeCb.setBounds(380, 135, 500, 20);
        getContentPane().add(zipShapeCb);

        utf8MsgArea.setBounds(380, 170, 560, 120);
        utf8MsgArea.setOpaque(true); //不透明にする
        utf8MsgArea.setBackground(new Color(200, 220, 250));  //背景色
        utf8MsgArea.setBorder(textAreaBorder);
        // Left blank here; setItemName at the end of myInit fills it.
        String msg = "";
        utf8MsgArea.setText(msg);
        utf8MsgArea.setEnabled(false);
        utf8MsgArea.setDisabledTextColor(Color.black);
        utf8MsgArea.setFont(font01);
        getContentPane().add(utf8MsgArea);

        //[決定] ﾎﾞﾀﾝをつくる
        JButton kakuteiBtn = new JButton("出力開始");
        kakuteiBtn.setBounds(380, 316, 100, 30);
        kakuteiBtn.setFont(font01);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
        getContentPane().add(kakuteiBtn);

        //[ｷｬﾝｾﾙ] ﾎﾞﾀﾝをつくる
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(490, 316, 100, 30);
        cancelBtn.setFont(font01);
        cancelBtn.addActionListener(new CancelBtnAdapter());
        getContentPane().add(cancelBtn);

        //項目一覧の見出し
        //項目名
        JLabel itemNamelbl = new JLabel("【項目名】");
        itemNamelbl.setFont(font01);
        itemNamelbl.setOpaque(true); //不透明にする
        itemNamelbl.setBounds(30, 5, 70, 20);
        getContentPane().add(itemNamelbl);
        //データ型
        JLabel itemValuelbl = new JLabel("【データ型】");
        itemValuelbl.setFont(font01);
        itemValuelbl.setOpaque(true); //不透明にする
        itemValuelbl.setBounds(140, 80, 80, 20);
        itemValuelbl.setBounds(140, 5, 80, 20);
        getContentPane().add(itemValuelbl);

        //DB項目数
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);  //レイヤ情報を取得する
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        int itemNum = header.getDBFieldNum();

        //スクロール用パネル(縦x個分の大きさ)
        //  TATE_GYO_SIZE --> 1行分の縦幅
        final int TATE_GYO_SIZE = 24;
        //  ITEM_MAX --> 項目数MAX
        final int ITEM_MAX = EgnStaticDefine.DB_ITEM_MAX;
        //  LINE_DISP_MAX --> 1画面に表示する項目数
        final int LINE_DISP_MAX = 20;
        JPanel basePanel = new JPanel();
        basePanel.setLayout(null);
        // The visible list is held between 13 and 20 rows: 5 fields give 120, raised to 312; 30
        // fields give 720, cut to 480.
        int tateSize = TATE_GYO_SIZE * itemNum;
        if (tateSize < TATE_GYO_SIZE*13)  tateSize = TATE_GYO_SIZE*13;
        //スクロールBarによりスクロール
        if (tateSize > TATE_GYO_SIZE*LINE_DISP_MAX)  tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
        LineBorder  bb = new LineBorder(Color.black, 1, true);
        // The width of 360 leaves a 20 px strip on the right for the scroll bar.
        basePanel.setSize(340+20, tateSize+4);
        basePanel.setLocation(1, 1);

        JPanel wakuPanel = new JPanel();  //枠を作る
        wakuPanel.setLayout(null);
        wakuPanel.setSize(basePanel.getWidth()+2, basePanel.getHeight()+2);  //枠を広げる
        wakuPanel.setLocation(3, 30);
        wakuPanel.setBorder(bb);
        getContentPane().add(wakuPanel);
        wakuPanel.add(basePanel);

        scrollPanel = new JPanel();
        scrollPanel.setLayout(null);
        // The panel is made two ITEM_MAX rows tall so that rows below the visible area still lie
        // inside it and appear when it is shifted upward.
        scrollPanel.setSize(340, TATE_GYO_SIZE*ITEM_MAX+TATE_GYO_SIZE*ITEM_MAX); //ｽｸﾛｰﾙ表示できるようにひきのばす
        scrollPanel.setLocation(0, 0);
        basePanel.add(scrollPanel);

        //マウスホイールリスナー
        WheelAdapter wheelAdapter = new WheelAdapter();
        scrollPanel.addMouseWheelListener(wheelAdapter);

        // This is the scroll range in pixels: 30 fields give 720 − 480 = 240. The bar is only
        // created when there are more than 20 fields, so the value here is then at least 24. With
        // a visible amount of 2, the bar's value can reach at most maximum − 2.
        int maxSize = TATE_GYO_SIZE*(itemNum+0) - TATE_GYO_SIZE*LINE_DISP_MAX;
        if (maxSize < 2)  maxSize = 2;
        //  SwingConstants.VERTICAL --> 縦方向
        //  0 --> 初期値
        //  2 --> バーの表示幅
        //  0 --> 最小値
        //  maxSize --> 最大値
        if (itemNum > LINE_DISP_MAX) {
            tateSBar = new JScrollBar(SwingConstants.VERTICAL, 0, 2, 0, maxSize);
            tateSBar.setBackground(new Color(130, 180, 255, 255));  //背景色
            // x = 1 + 360 − 20 = 341 puts the bar on the right-hand 20 px of basePanel, at full
            // height.
            tateSBar.setBounds(basePanel.getLocation().x + basePanel.getWidth()-20, 0, 20, basePanel.getHeight()+0);
            // adjustmentValueChanged checks this name before acting on an event.
            tateSBar.setName("tate");  // 縦のスクロールを設定
            tateSBar.addAdjustmentListener(this);
            tateSBar.setVisible(true);
            basePanel.add(tateSBar);
        }

        LineBorder  border = new LineBorder(Color.black, 1, true);
        itemNameLbl = new JLabel[itemNum];

        dataTypeLbl = new JLabel[itemNum];
        outCheck    = new JCheckBox[itemNum];
        // Each row sits at y = 2 + i·24; for example, field 3 is at y 74. The columns are the name
        // at x 10, the type at 125 and the check box at 233, each 100 px wide.
        for (int i=0; i<itemNum; i++) {
            EgnShapeDBField field = header.getDBField(i);

            itemNameLbl[i] = new JLabel("");
            itemNameLbl[i].setFont(font01);
            itemNameLbl[i].setOpaque(true); //不透明にする
            itemNameLbl[i].setBorder(border);
            itemNameLbl[i].setVisible(true);
            itemNameLbl[i].setBounds(10, 2+i*TATE_GYO_SIZE, 100, 20);
            scrollPanel.add(itemNameLbl[i]);

            // Codes other than C, N and D are shown as character type.
            String dataType = getAttJapanType(field.getFieldType());  //属性型
            dataTypeLbl[i] = new JLabel(dataType);
            dataTypeLbl[i].setHorizontalAlignment(JLabel.CENTER);
            dataTypeLbl[i].setFont(font01);
            dataTypeLbl[i].setOpaque(true); //不透明にする
            dataTypeLbl[i].setBorder(border);
            dataTypeLbl[i].setVisible(true);
            dataTypeLbl[i].setBounds(itemNameLbl[i].getX()+itemNameLbl[i].getWidth()+15, 2+i*TATE_GYO_SIZE, 100, 20);
            scrollPanel.add(dataTypeLbl[i]);
            
            outCheck[i] = new JCheckBox("出力しない");
            outCheck[i].setFont(font01);
            outCheck[i].setOpaque(true); //不透明にする
            outCheck[i].setBorder(border);
            outCheck[i].setVisible(true);
            outCheck[i].setBounds(dataTypeLbl[i].getX()+dataTypeLbl[i].getWidth()+8, 2+i*TATE_GYO_SIZE, 100, 20);
            scrollPanel.add(outCheck[i]);
        }

        // SJIS is the default, so the stored names are shown unchanged at first.
        setItemName();

        // Height is a 30 px top offset, plus the list, plus 63 px for the title bar and margin;
        // with the 13-row minimum, that is 30 + 312 + 63 = 405.
        return 30+tateSize+63;
    }

    /**
     *　SJISを選択時
     */
    class SjisBtnAdapter implements ActionListener {
        /**
         * The SJIS radio button restores the unmodified names.
         */
        public void actionPerformed(ActionEvent e) {
            setItemName();
        }
    }

    /**
     *　UTF-8を選択時
     */
    class Utf8BtnAdapter implements ActionListener {
        /**
         * The UTF-8 radio button shows the names as they would fit in UTF-8.
         */
        public void actionPerformed(ActionEvent e) {
            setItemNameSJIS2UTF8();
        }
    }

    //現在のDB項目をそのまま表示する
    private void setItemName() {
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);  //レイヤ情報を取得する
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        int itemNum = header.getDBFieldNum();
        for (int i=0; i<itemNum; i++) {
            EgnShapeDBField field = header.getDBField(i);
            itemNameLbl[i].setText(field.getFieldName());
            itemNameLbl[i].setBackground(Color.white);
        }

        String msg = "SJIS(MS932)の文字コードでシェープファイルを作成します。\n";
        utf8MsgArea.setText(msg);
        utf8MsgArea.setBackground(new Color(200, 220, 250));  //背景色
    }

    //現在のSJISのDB項目をUTF-8に変換して表示する
    private void setItemNameSJIS2UTF8() {
        EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();

        //DB項目数
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);  //レイヤ情報を取得する
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        int itemNum = header.getDBFieldNum();

        String msg = "UTF-8の文字コードでシェープファイルを作成します。\n";
        utf8MsgArea.setText(msg);
        utf8MsgArea.setBackground(new Color(200, 220, 250));  //背景色

        //DB項目名を表示する
        for (int i=0; i<itemNum; i++) {
            EgnShapeDBField field = header.getDBField(i);
            // Names are trimmed before their size is checked, so padding spaces do not count
            // toward the limit.
            String name = (field.getFieldName()).trim();
            // getBytes() uses the platform default charset, and its result goes to a conversion
            // that treats the input as MS932; only the resulting length is used here.
            byte[] utfSize = conv.byteConvertMS932toUTF8(name.getBytes());
            if (utfSize.length > EgnStaticDefine.FIELDNAME_MAX_BYTES) {
                byte[] cutBytes = conv.cutStringSJIS2UTF8(name, EgnStaticDefine.FIELDNAME_MAX_BYTES);
                String sjisStr = "";
                try {
                    // If decoding throws, the label shows an empty string and the error goes to
                    // standard output.
                    sjisStr = new String(cutBytes, "UTF-8");
                } catch(Exception e) {
                    System.out.println("DialogShapeSave: setItemNameSJIS2UTF8() e="+e.toString());
                }
                itemNameLbl[i].setText(sjisStr);
                itemNameLbl[i].setBackground(Color.yellow);

                msg = "UTF-8の文字コードでシェープファイルに保存する場合、DB項目名は半角英数字であれば10文字まで\n"
                    + "ですが、全角文字を使用すると3文字程度（全て全角文字の場合）に制限されます。\n"
                    + "黄色で表示されている箇所は文字数制限内に収まるように文字をカットしています。\n\n"
                    + "【参考】項目名は、「レイヤ・DB編集」タブの「DB項目編集」で編集することができます。\n"
                    + "【参考】保存したシェープファイルを他システムで利用する場合は、半角英数字を設定することで\n"
                    + "　　　　文字コードによるトラブルを回避し易くなります。";
                // Once any field is over the limit, the message and the yellow background stay for
                // the rest of the loop, because the else branch touches only the label.
                utf8MsgArea.setText(msg);
                utf8MsgArea.setBackground(Color.YELLOW);  //背景色
            } else {
                itemNameLbl[i].setText(name);
                itemNameLbl[i].setBackground(Color.white);
            }
        }
    }

    /**
     * [ スクロールバーイベント ]
     */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        Object obj = e.getSource();
        JScrollBar sbar = (JScrollBar)obj;
        String name = sbar.getName();
        if ("tate".equals(name)) {  //縦スクロール時
            int value = tateSBar.getValue();

            scrollPanel.setLocation(0, -value*1);
            this.repaint();
            scrollPanel.repaint();
        }
    }

    /**
     * [ マウスホイールのイベント ]
     */
    public class WheelAdapter implements MouseWheelListener {
        /**
         * Without a scroll bar (20 fields or fewer) the wheel does nothing. Each wheel event moves
         * 30 px in the direction of the rotation, however far the wheel turned. The result is
         * clamped at 0 below and at the maximum above, and the bar's model further limits the
         * value to maximum minus its visible amount.
         */
        public void mouseWheelMoved(MouseWheelEvent me) {
            if (tateSBar == null)  return;

            int rotation = me.getWheelRotation();  //値はスクロール方向
            int value = tateSBar.getValue();
            if (rotation < 0) {  //マイナス側にスクロール
                value = value -30;  //スクロールするピクセルを整数値で加減する
                if (value > 0)  tateSBar.setValue(value);
                else  tateSBar.setValue(0);
            } else if (rotation > 0) {
                value = value +30;  //スクロールするピクセルを整数値で加減する
                if (value < tateSBar.getMaximum())  tateSBar.setValue(value);
                else  tateSBar.setValue(tateSBar.getMaximum());
            }
        }
    }

    /**
     * [ 属性型の変換（C,N,D:日本語に変換） ]
     */
    public String getAttJapanType(String typeChr) {
        //属性型（C, N, D:日本語に変換、それ以外は文字型）
        String typeJpn = "";

        if ("C".equals(typeChr)) typeJpn="文字型";
        else if ("N".equals(typeChr)) typeJpn="数値型";
        else if ("D".equals(typeChr)) typeJpn="日付型";
        else typeJpn="文字型";

        return typeJpn;
    }

    /**
     * Closing is shared by the start, cancel and window-close paths: it restores the caller's
     * button colour, hides the dialog and disposes it.
     */
    private void closing() {
        if (menuBtn != null)
            menuBtn.setBackground(null);

        setVisible(false);
        dispose();
    }

    //戻り値を返す
    public int getResult() {
        return result;
    }

    private void setResult(int r) {
        result = r;
    }

    //項目ごとの除外フラグを返す
    public boolean[] getJogaiItemIndex() {
        return jogaiFlag;
    }

    /**
     * [ 選択OKボタン ] <<OUT CALL>>
     */
    class SetteiEndBtnAdapter implements ActionListener {
        /**
         * Flow: copy the exclusion check boxes into jogaiFlag, write the files, mark ENTRY, close.
         * ENTRY is set even when shapeSave returns early.
         */
        public void actionPerformed(ActionEvent e) {
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);  //レイヤ情報を取得する
            EgnShapeDBHeader header = layerInfo.getDBHeader();

            //DB項目がUTF8変換した場合の文字数が10文字を超えないかチェックする
            EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
            int[] kekka = conv.checkDBFieldSizeMS932toUTF8(header);
            boolean sw = true;
            for (int i=0; i<kekka.length; i++) {
                if (kekka[i] > EgnStaticDefine.FIELDNAME_MAX_BYTES)  sw = false;
            }

            // 除外フラグを設定する
            int itemNum = header.getDBFieldNum();
            // The flags must be filled before shapeSave, because the DBF writers in shapeSaveMain
            // read jogaiFlag.
            jogaiFlag = new boolean[itemNum];
            for (int i=0; i<itemNum; i++) {
                jogaiFlag[i] = outCheck[i].isSelected();
            }

            shapeSave(layerInfo.getLayerName());

            setResult(ENTRY);

            closing();
        }
    }

    //シェープファイルに保存する
    //  layerName --> ﾚｲﾔ名
    private void shapeSave(String layerName) {
        // Opens the save dialog, chooses the working shape path, clears the temp folder, writes,
        // clears it again, remembers the folder and restores the cursor.
        EgnUtility util = new EgnUtility();
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        DUFileSaveDialog dialog = null;
        // The zip option changes only the file type offered in the save dialog; the layer name is
        // offered as the default file name.
        if (zipShapeCb.isSelected()) {
            dialog = new DUFileSaveDialog(jframe,
                util.getUserProperty("shapeSaveFolder"), layerName, "ZIPファイル", "zip");
        } else {
            dialog = new DUFileSaveDialog(jframe,
                util.getUserProperty("shapeSaveFolder"), layerName, "シェープファイル", "shp");
        }
        int status = dialog.getStatus();  //OK か CANCEL か ERROR
        // Any status other than APPROVE_OPTION returns here, before the wait cursor and wait
        // dialog exist, so there is nothing to undo.
        if (status != JFileChooser.APPROVE_OPTION) {
            System.out.println("DialogShapeSave: shapeSave()  CANCEL or ERROR");
            return;
        }
        
        //レイヤー設定
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // A current layer index of -1 means no layer is selected, and nothing is written.
        if (layerIndex == -1) {
            System.out.println("DialogShapeSave: shapeSave()  layerIndex == -1");
            return;
        }
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

        // The wait cursor and wait dialog are undone at the end of this method, including when
        // shapeSaveMain returns early.
        util.setUtilWaitCursor(DialogShapeSave.this);
        JDialog wait = util.showWaitDialog();

        //ZIP圧縮時は一時フォルダにシェープファイルを作成する
        String pfn = dialog.getPathFileName();
        String shapePathFileName = "";
        String zipPathFileName = "";
        // When zipping, the loose files are built in the temp folder under the chosen file name
        // only, and the zip goes to the chosen path. shapeSaveMain appends .shp and .zip to these
        // names.
        if (zipShapeCb.isSelected()) {
            EgnUtilityUtility uu = new EgnUtilityUtility();
            String fname = uu.onlyFileName(pfn, "/");
            shapePathFileName = EgnStaticDefine.EGG_TMP() + "/" + fname;
            zipPathFileName = pfn;
        } else {
            shapePathFileName = pfn;
        }
        System.out.println("DialogShapeSave: shapeSave()  shapePathFileName="+shapePathFileName);
        System.out.println("DialogShapeSave: shapeSave()  zipPathFileName="+zipPathFileName);
        
        // The temp folder is emptied before writing, so leftovers from an earlier export are not
        // zipped, and emptied again afterwards. It is cleared in the non-zip case as well.
        utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());

        shapeSaveMain(layer, shapePathFileName, zipPathFileName, zipShapeCb.isSelected());

        utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());
        
        //userPropertyに保存
        //フォルダのフルパスをuserPropertyに保存
        util.setUserProperty("shapeSaveFolder", dialog.getPathName().replaceAll("\\\\", "/"));

        // 処理終了
        util.setUtilDefaultCursor(DialogShapeSave.this);
        wait.setVisible(false);
        wait.dispose();
        
    }

    //-------------------------------------
    //shapeSaveMain()
    //-------------------------------------
    private void shapeSaveMain(EgnLayer layer, String shapePathFileName, String zipPathFileName, boolean zip) {
        
        //出力ファイルパスを作る
        shapePathFileName = shapePathFileName + ".shp";
        String dbfPathFileName = shapePathFileName.replace(".shp", ".dbf");
        dbfPathFileName = dbfPathFileName.replace(".SHP", ".DBF");
        String cpgPathFileName = shapePathFileName.replace(".shp", ".cpg");
        cpgPathFileName = cpgPathFileName.replace(".SHP", ".CPG");
        String prjPathFileName = shapePathFileName.replace(".shp", ".prj");
        prjPathFileName = prjPathFileName.replace(".SHP", ".PRJ");
        String shxPathFileName = shapePathFileName.replace(".shp", ".shx");
        shxPathFileName = shxPathFileName.replace(".SHP", ".SHX");
        System.out.println("DialogShapeSave: shapeSaveMain()  pathFileName="+shapePathFileName);

        // In all-segment mode, every writer gets null as the segment list; partial mode passes
        // segmentIndexList instead.
        if (allSegment) {
            System.out.println("DialogShapeSave: shapeSaveMain()  allSegment == true");
            //EgnShapeShpWriter -----> SHPファイルにヘッダーおよび座標データを保存
            EgnShapeShpWriter writer = new EgnShapeShpWriter();
            writer.putShapeFileData(shapePathFileName, layer, null);
    
            // The ButtonGroup keeps exactly one encoding selected. The DBF writer and the encoding
            // name written to the .cpg file always match.
            if (sjisRdBtn.isSelected()) {
                //EgnShapeDbfWriter -----> DBFファイルにDBヘッダーおよびDBデータを保存
                EgnShapeDbfWriter dbfWriter = new EgnShapeDbfWriter();
                dbfWriter.writeShapeDbf(dbfPathFileName, layer, jogaiFlag, null);
                //CPGファイルの保存を行う
                EgnShapeCpgWriter cpgWritger = new EgnShapeCpgWriter();
                cpgWritger.writeShapeCpg(cpgPathFileName, "SJIS");
            } else if (utf8RdBtn.isSelected()) {
                //EgnShapeDbfWriterUTF8 -----> DBFファイルにDBヘッダーおよびDBデータを保存
                EgnShapeDbfWriterUTF8 dbfWriter = new EgnShapeDbfWriterUTF8();
                dbfWriter.writeShapeDbfUTF8(dbfPathFileName, layer, jogaiFlag, null);
                //CPGファイルの保存を行う
                EgnShapeCpgWriter cpgWritger = new EgnShapeCpgWriter();
                cpgWritger.writeShapeCpg(cpgPathFileName, "UTF-8");
            }
            
            //PRJファイルの保存を行う
            EgnShapePrjWriter prjWritger = new EgnShapePrjWriter();
            // Both branches write the same JGD2011 projection file.
            prjWritger.writeShapePrjJGD2011(prjPathFileName);
            //SHXファイルの保存を行う
            EgnShapeShxWriter shxWriter = new EgnShapeShxWriter();
            shxWriter.writeShapeShx(shxPathFileName, layer, null);
    
        } else {  // !allSegment
            System.out.println("DialogShapeSave: shapeSave()  allSegment == false");
            // A null or empty selection writes no files and also skips the zip step. The caller
            // still clears the temp folder and saves the folder path.
            if (segmentIndexList == null) {
                System.out.println("DialogShapeSave: shapeSaveMain()  segmentIndexList == null, return");
                return;
            }
            if (segmentIndexList.size() == 0) {
                System.out.println("DialogShapeSave: shapeSaveMain()  segmentIndexList.size() == 0, return");
                return;
            }

            //EgnShapeShpWriter -----> SHPファイルにヘッダーおよび一部座標データを保存
            EgnShapeShpWriter writer = new EgnShapeShpWriter();
            writer.putShapeFileData(shapePathFileName, layer, segmentIndexList);
    
            if (sjisRdBtn.isSelected()) {
                //EgnShapeDbfWriter -----> DBFファイルにDBヘッダーおよび一部DBデータを保存
                EgnShapeDbfWriter dbfWriter = new EgnShapeDbfWriter();
                dbfWriter.writeShapeDbf(dbfPathFileName, layer, jogaiFlag, segmentIndexList);
                //CPGファイルの保存を行う
                EgnShapeCpgWriter cpgWritger = new EgnShapeCpgWriter();
                cpgWritger.writeShapeCpg(cpgPathFileName, "SJIS");
            } else if (utf8RdBtn.isSelected()) {
                //EgnShapeDbfWriterUTF8 -----> DBFファイルにDBヘッダーおよび一部DBデータを保存
                EgnShapeDbfWriterUTF8 dbfWriter = new EgnShapeDbfWriterUTF8();
                dbfWriter.writeShapeDbfUTF8(dbfPathFileName, layer, jogaiFlag, segmentIndexList);
                //CPGファイルの保存を行う
                EgnShapeCpgWriter cpgWritger = new EgnShapeCpgWriter();
                cpgWritger.writeShapeCpg(cpgPathFileName, "UTF-8");
            }
            
            //PRJファイルの保存を行う
            EgnShapePrjWriter prjWritger = new EgnShapePrjWriter();
            prjWritger.writeShapePrjJGD2011(prjPathFileName);
            //SHXファイルの保存を行う
            EgnShapeShxWriter shxWriter = new EgnShapeShxWriter();
            shxWriter.writeShapeShx(shxPathFileName, layer, segmentIndexList);
        }
        

        // Bundles the five files just written into one archive at the chosen path plus ".zip".
        if (zip) {
            String zipFile = zipPathFileName + ".zip";
            String[] files = {shapePathFileName, dbfPathFileName, shxPathFileName, prjPathFileName, cpgPathFileName};
            EgnUtilityShapeZip zu = new EgnUtilityShapeZip();
            zu.zipShape(zipFile, files);
        }
    }

    /**
     * [ キャンセルボタン ] <<OUT CALL>>
     */
    class CancelBtnAdapter implements ActionListener {
        /**
         * Records CANCEL explicitly before closing, so no files are written.
         */
        public void actionPerformed(ActionEvent e) {
            setResult(CANCEL);
            closing();
        }
    }

    /**
     * [ ダイアログの×ボタン ]
     */
    class WinAdapter extends WindowAdapter {
        /**
         * Leaves result unchanged, so it stays CANCEL.
         */
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }


}
