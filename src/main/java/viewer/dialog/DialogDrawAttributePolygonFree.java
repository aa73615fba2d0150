/*
 * Shows a modal dialog for editing the outline and fill attributes of a free-form polygon held in
 * an EgnLayerDrawInfo, and writes the edited values back into that same object when the user
 * confirms. The constructor keeps the draw info, builds the outline section, the fill section and
 * the two command buttons in that order, then shows the dialog. Because the dialog is modal, the
 * constructor returns only after the dialog closes, so callers read getResult() and getDrawInfo()
 * afterwards. While the dialog is open, disabled text fields hold the current red, green, blue and
 * transparency numbers and follow the sliders and colour-sample picks. On confirm,
 * changeDrawParam() reads those fields, the width combo and the lineKind field. Only 設定・終了 sets
 * the result to ENTRY, and all three close paths restore the caller's button through closing().
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnUtilityUtility;

/**
 * 多角形（自由図形）属性ダイアログ
 */
public class DialogDrawAttributePolygonFree extends JDialog implements ActionListener{
        //-----------------
        // 定数定義
        //-----------------
        /** 入力完了 */
        public static final int ENTRY = 0;
        /** キャンセル */
        public static final int CANCEL = 1;

        //-----------------
        // 変数定義
        //-----------------
        /** 実行結果 */
        private int result = CANCEL;

        /** 線種サンプルキャンバス */
        private DUColorSampleCanvasLine colorSampleCanvasLine = null;
        /** 塗潰色サンプルキャンバス */
        private DUColorSampleCanvasFill colorSampleCanvasFill = null;

        /** 色円キャンバス */
        private DUColorCircleCanvas circle = null;
        /** 色円キャンバス2 */
        private DUColorCircleCanvas circle2 = null;

        /** フォント */
        private String fontKind = "";
        /**
         * Together with fontKind, these two fields exist only to build font01; nothing else in the
         * class reads them.
         */
        private int fontType = Font.PLAIN;
        private int fontSize = 12;
        /**
         * Shared by every label, button and titled border built here. It is created once during
         * field initialization, which runs top to bottom, so the three fields above must stay
         * above it, and changing them later has no effect on it.
         */
        private Font font01 = new Font(fontKind, fontType, fontSize);

        /** 親フレーム（子ダイアログの親として使用） */
        private JFrame jframe = null;

        /** 線幅<br> */
        private JComboBox lineWidthChoice = null;

        /** 線色Ｒ */
        private JTextField lineRedColorText = null;
        /** 線色Ｇ */
        private JTextField lineGreenColorText = null;
        /** 線色Ｂ */
        private JTextField lineBlueColorText = null;
        /** 線透過度 */
        private JTextField lineTokadoText = null;

        /** 塗潰色Ｒ */
        private JTextField fillRedColorText = null;
        /** 塗潰色Ｇ */
        private JTextField fillGreenColorText = null;
        /** 塗潰色Ｂ */
        private JTextField fillBlueColorText = null;
        /** 塗潰透過度 */
        private JTextField fillTokadoText = null;

        /** 枠線色Ｒスライダ */
        private JSlider lineRedColorSlider = null;
        /** 枠線色Ｇスライダ */
        private JSlider lineGreenColorSlider = null;
        /** 枠線色Ｂスライダ */
        private JSlider lineBlueColorSlider = null;
        /** 枠線透過スライダ */
        private JSlider lineTokaSlider = null;

        /** 塗潰色Ｒスライダ */
        private JSlider fillRedColorSlider = null;
        /** 塗潰色Ｇスライダ */
        private JSlider fillGreenColorSlider = null;
        /** 塗潰色Ｂスライダ */
        private JSlider fillBlueColorSlider = null;
        /** 塗潰透過スライダ */
        private JSlider fillTokaSlider = null;

        /** 呼び元の作図属性ボタン */
        private JButton byogaZokuseiButton = null;

        // 線種選択ラベル
        private JLabel senshuSelectorLbl = null;
        // 選択中の線種
        private int lineKind = 0;

        /** 描画属性 */
        private EgnLayerDrawInfo drawIinfo = new EgnLayerDrawInfo();

//#########################################################################################

        /**
         * コンストラクタ
         * 多角形（自由図形）属性
         *
         * @param frame
         * @param dinfo 描画情報
         * @param title ダイアログのタイトル
         * @param btn 作図属性ボタン
         */
        public DialogDrawAttributePolygonFree(
                JFrame frame,
                EgnLayerDrawInfo dinfo,
                String title,
                JButton btn){

                // The third argument makes the dialog modal, so the setVisible(true) call at the
                // end of this constructor blocks until closing() hides the dialog.
                super(frame, title, true);

                // Kept as the parent for the line kind selector and the two colour sample dialogs
                // opened from actionPerformed.
                jframe = frame;

                // 描画情報を設定
                setDrawInfo(dinfo);

                // A null button is allowed; in that case closing() has no button to restore.
                if(btn != null){
                        byogaZokuseiButton = btn;
                        // The caller's button stays cyan while this dialog is open, and closing()
                        // clears that colour and enables the button again.
                        byogaZokuseiButton.setBackground(Color.CYAN);
                }

                // 初期化
                myInit();

                // サイズ・位置を設定して表示
                setSize(353, 654);
                // Resizing is turned off because every component is placed with fixed pixel bounds
                // under null layouts, so the components would not follow a larger window.
                setResizable(false);
                setLocation(640, 20);
                // This call must come last: for a modal dialog it does not return until the dialog
                // is closed, so every component and listener has to exist before it runs.
                setVisible(true);
        }

        /**
         * 描画情報を設定
         * @param dinfo
         */
        private void setDrawInfo(EgnLayerDrawInfo dinfo){
                // Only the reference is kept, so changeDrawParam() writes straight into the
                // caller's EgnLayerDrawInfo. This must run before myInit(), which reads every
                // initial value from it, so a null dinfo fails there.
                drawIinfo = dinfo;
        }

        /**
         * 描画情報を返す
         * @return drawIinfo 描画情報
         */
        public EgnLayerDrawInfo getDrawInfo(){
                // Returns the same object passed to the constructor, which holds the edited values
                // once 設定・終了 has been pressed.
                return(drawIinfo);
        }

        /**
         * 実行結果を返す
         * @return result 実行結果
         */
        public int getResult(){
                // Returns ENTRY (0) only after 設定・終了; on any other close path it keeps the CANCEL
                // (1) value it was given at construction.
                return(result);
        }

        /**
         * 実行結果を設定する
         * @param r　実行結果
         */
        private void setResult(int r){
                // Called by the button adapters and the window adapter, each time just before
                // closing().
                result = r;
        }

        /**
         * 線種ラベル文字列を返す
         *
         * @param kind　線種コード
         * @return kindStr
         */
        private String getLineKindStr(int kind){

                // Codes 1 to 8 map to the eight dash style labels, and any other code leaves the
                // label empty. For example, kind 5 gives 一点鎖線 and kind 9 gives an empty label.
                String kindStr = "";
                switch(kind){
                case 1:
                        kindStr = "実線";
                        break;

                case 2:
                        kindStr = "点線";
                        break;

                case 3:
                        kindStr = "破線";
                        break;

                case 4:
                        kindStr = "跳び破線";
                        break;

                case 5:
                        kindStr = "一点鎖線";
                        break;

                case 6:
                        kindStr = "二点鎖線";
                        break;

                case 7:
                        kindStr = "一点長鎖線";
                        break;

                case 8:
                        kindStr = "二点長鎖線";
                        break;
                }

                return(kindStr);
        }
        //==============================================================

//############################################################
// 初期化処理
//############################################################
        /**
         * 初期化
         */
        private void myInit(){

                // レイアウトを解除
                getContentPane().setLayout(null);

                // ウインドウアダプタをセット
                addWindowListener(new WinAdapter());

                // 枠部分パネル
                addWakuColorPanel();

                // 塗潰部分パネル
                addFillColorPanel();

                // 確定/中断
                addSousaPanel();

        }

//#############################################################################
//  操作ボタン
//#############################################################################
        /**
         * 2つの操作ボタンを追加
         */
        private void addSousaPanel(){

                // Holds the two command buttons below the fill section. Bounds are absolute
                // because both the content pane and this panel use a null layout.
                JPanel buttonPanel = new JPanel();
                buttonPanel.setLayout(null);
                buttonPanel.setBounds(0, 578, 370, 46);
                getContentPane().add(buttonPanel);

                // 決定
                JButton kakuteiBtn = new JButton("設定・終了");
                kakuteiBtn.setBounds(73, 10, 100, 30);
                kakuteiBtn.setFont(font01);
                buttonPanel.add(kakuteiBtn);
                // On confirm, SetteiEndBtnAdapter writes the edits into the draw info, sets ENTRY
                // and then closes the dialog.
                kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

                // キャンセル
                JButton cancelBtn = new JButton("キャンセル");
                cancelBtn.setBounds(183, 10, 100, 30);
                cancelBtn.setFont(font01);
                buttonPanel.add(cancelBtn);
                // On cancel, CancelBtnAdapter sets CANCEL and closes the dialog without calling
                // changeDrawParam().
                cancelBtn.addActionListener(new CancelBtnAdapter());
        }
//#############################################################################
// 枠線情報部分
//#############################################################################
        /**
         * 枠線情報部分Panelを追加
         */
        private void addWakuColorPanel(){

                // 枠線の色・透過度
                String lineRedRate  = Integer.toString(getDrawInfo().getLineRedRate());
                // The stored numbers are converted to strings because the same value seeds both a
                // text field and a slider below. changeDrawParam() later parses the text fields
                // back into numbers.
                String lineGreenRate = Integer.toString(getDrawInfo().getLineGreenRate());
                String lineBlueRate = Integer.toString(getDrawInfo().getLineBlueRate());
                String lineTransRate = Integer.toString(getDrawInfo().getLineTrans());

                // 線種・線幅用パネル
                JPanel lineKindPanel = new JPanel();
                lineKindPanel.setLayout(null);
                lineKindPanel.setBounds(2, 2, 341, 40);
                lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
                getContentPane().add(lineKindPanel);

                JLabel senshuLbl = new JLabel("線種：");
                senshuLbl.setBounds(10, 3, 42, 30);
                senshuLbl.setFont(font01);
                senshuLbl.setOpaque(true);
                lineKindPanel.add(senshuLbl);

                // lineKind starts as the stored kind, so confirming without using 線種変更 writes the
                // same kind back. actionPerformed replaces it when the selector is used.
                lineKind = getDrawInfo().getLineKind();
                String lineKindStr = getLineKindStr(getDrawInfo().getLineKind());
                // The label shows the name from getLineKindStr, so a stored kind outside 1 to 8
                // shows as an empty label.
                senshuSelectorLbl = new JLabel(lineKindStr);
                senshuSelectorLbl.setBounds(57, 3, 60, 30);
                senshuSelectorLbl.setFont(font01);
                senshuSelectorLbl.setOpaque(true);
                lineKindPanel.add(senshuSelectorLbl);

                // 線種変更ボタン
                JButton lineKindBtn = new JButton("線種変更");
                lineKindBtn.setBounds(130, 4, 90, 30);
                lineKindBtn.setFont(font01);
                // Both buttons and the width combo route into the one actionPerformed of this
                // class. The action command string chooses the branch there, so these strings must
                // match the ones tested in actionPerformed.
                lineKindBtn.setActionCommand("LINE_KIND");
                lineKindBtn.addActionListener(this);
                lineKindPanel.add(lineKindBtn);

                // 枠線の線幅ラベル
                JLabel wakuLineWidthLbl = new JLabel("線幅");
                wakuLineWidthLbl.setBounds(240, 3, 30, 30);
                wakuLineWidthLbl.setOpaque(true);
                wakuLineWidthLbl.setFont(font01);
                lineKindPanel.add(wakuLineWidthLbl);

                // 線幅選択
                lineWidthChoice = new JComboBox();
                lineWidthChoice.setMaximumRowCount(10);
                // The items are strings, not numbers, so every reader casts getSelectedItem() to
                // String and parses it.
                lineWidthChoice.addItem("1");
                lineWidthChoice.addItem("2");
                lineWidthChoice.addItem("3");
                lineWidthChoice.addItem("4");
                lineWidthChoice.addItem("5");
                lineWidthChoice.addItem("6");
                lineWidthChoice.addItem("7");
                lineWidthChoice.addItem("8");
                lineWidthChoice.addItem("9");
                lineWidthChoice.addItem("10");
                // 表示線幅をセット
                int lw = getDrawInfo().getLineWidth();
                // The item index is the width minus one: a stored width of 4 selects index 3,
                // which is item "4". The stored width must be 1 to 10. JComboBox throws
                // IllegalArgumentException for an index past the last item, and a width of 0 gives
                // index -1, which leaves nothing selected.
                lineWidthChoice.setSelectedIndex(lw - 1);
                // Both listeners are added after the initial selection so that setting it fires
                // neither a repaint nor a LINE_WIDTH action. That matters because the sample
                // canvases those handlers use are created further down.
                lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
                lineWidthChoice.setBounds(275, 4, 60, 30);
                lineWidthChoice.setActionCommand("LINE_WIDTH");
                // Each selection change fires this ActionListener, which passes the new width to
                // the canvases, as well as the ItemListener above, which only repaints.
                lineWidthChoice.addActionListener(this);
                lineKindPanel.add(lineWidthChoice);

                // 枠パネル
                JPanel wakuAllPanel = new JPanel();
                wakuAllPanel.setBounds(0, 47, 345, 265);
                wakuAllPanel.setLayout(null);
                LineBorder lineborder = new LineBorder(Color.BLACK, 1);// 単純な線タイプのボーダー、線の色、線の幅を、パラメータとして指定
                TitledBorder tborder = new TitledBorder(lineborder,  "枠線", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
                wakuAllPanel.setBorder(tborder);
                getContentPane().add(wakuAllPanel);

                // These four fields are created before the sample canvases because both canvases
                // receive them in their constructors. Their text is filled in further down, next
                // to each slider.
                lineRedColorText = new JTextField();
                lineGreenColorText = new JTextField();
                lineBlueColorText = new JTextField();
                lineTokadoText = new JTextField();

                //--------------------------
                // 選択色のサンプル画像用Panelを追加
                //--------------------------
                colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText);
                // The line sample starts with the stored kind and width; later changes to either
                // reach it through actionPerformed.
                colorSampleCanvasLine.setLineKind(getDrawInfo().getLineKind());
                colorSampleCanvasLine.setLineWidth(lw);

                //--------------------------
                // Colorサンプルの塗潰部分
                //--------------------------
                fillRedColorText = new JTextField();
                // The fill fields and the fill sample canvas are created here rather than in
                // addFillColorPanel because the fill canvas also needs the outline fields and the
                // width combo. addFillColorPanel only places the canvas and fills in these fields'
                // text.
                fillGreenColorText = new JTextField();
                fillBlueColorText = new JTextField();
                fillTokadoText = new JTextField();

                //--------------------------------------------------------------------
                // 枠線と塗潰を合わせて表示する塗潰色サンプルキャンバスを作成
                //--------------------------------------------------------------------
                colorSampleCanvasFill =
                        new DUColorSampleCanvasFill(lineWidthChoice, lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText, fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText);
                colorSampleCanvasFill.setLineKind(getDrawInfo().getLineKind());
                colorSampleCanvasFill.setLineWidth(lw);

                JPanel lineColorChoicePanel = new JPanel();
                lineColorChoicePanel.setBounds(10, 25, 230, 50);
                lineColorChoicePanel.setLayout(null);
                lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
                wakuAllPanel.add(lineColorChoicePanel);

                // The sample sits on the left of the small choice panel, and the colour sample
                // button sits to its right.
                colorSampleCanvasLine.setBounds(10, 10, 90, 30);
                colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
                lineColorChoicePanel.add(colorSampleCanvasLine);

                JButton colorChoiceButton = new JButton("色見本表示");
                colorChoiceButton.setBounds(110, 10, 100, 30);
                colorChoiceButton.setFont(font01);
                // This button opens DialogColorSample through actionPerformed. A confirmed pick
                // overwrites all four outline values, including transparency.
                colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
                colorChoiceButton.addActionListener(this);
                lineColorChoicePanel.add(colorChoiceButton);

                //--------------------------------------------------
                // 赤色スライダーパネルを作成
                //--------------------------------------------------
                lineRedColorText.setText(lineRedRate);
                // The field is disabled so it cannot be typed into, which keeps its text a plain
                // integer for changeDrawParam(). Setting the disabled text colour to blue keeps
                // the number readable.
                lineRedColorText.setEnabled(false);
                lineRedColorText.setDisabledTextColor(Color.BLUE);
                // The range is 0 to 255, so every stored color and transparency value must lie in
                // that range, or the constructor throws IllegalArgumentException. The same holds
                // for the other seven sliders. The int to string to int round trip gives back the
                // same number, for example 128 becomes "128" and then 128 again.
                lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineRedRate)).intValue());
                // A new helper instance is made for each of the four panels. The text field, the
                // initial string, the slider and a listener are all handed to createColorPanel.
                DUCreateColorPanel createSliderPanel = new DUCreateColorPanel();
                // The listener redraws both sample canvases, not just the line sample, because the
                // fill sample draws the outline as well as the fill.
                JPanel redPanel = createSliderPanel.createColorPanel(
                 "赤色", lineRedColorText, lineRedRate, lineRedColorSlider, new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                redPanel.setBounds(10, 80, 230, 40);
                // An alpha of 130 out of 255 gives each slider panel a translucent tint in its
                // channel's colour.
                redPanel.setBackground(new Color(255, 0, 0, 130));
                wakuAllPanel.add(redPanel);

                //--------------------------------------------------
                // 緑色スライダーパネルを作成
                //--------------------------------------------------
                lineGreenColorText.setText(lineGreenRate);
                lineGreenColorText.setEnabled(false);
                lineGreenColorText.setDisabledTextColor(Color.BLUE);
                // Built in the same way as the red slider, from the stored green value, within 0
                // to 255.
                lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineGreenRate)).intValue());
                createSliderPanel = new DUCreateColorPanel();
                JPanel greenPanel = createSliderPanel.createColorPanel(
                 "緑色", lineGreenColorText, lineGreenRate, lineGreenColorSlider, new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                greenPanel.setBounds(10, 125, 230, 40);
                greenPanel.setBackground(new Color(0, 255, 0, 130));
                wakuAllPanel.add(greenPanel);

                //--------------------------------------------------
                // 青色スライダーパネルを作成
                //--------------------------------------------------
                lineBlueColorText.setText(lineBlueRate);
                lineBlueColorText.setEnabled(false);
                lineBlueColorText.setDisabledTextColor(Color.BLUE);
                // Built in the same way as the red slider, from the stored blue value, within 0 to
                // 255.
                lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineBlueRate)).intValue());
                createSliderPanel = new DUCreateColorPanel();
                JPanel bluePanel = createSliderPanel.createColorPanel(
                 "青色", lineBlueColorText, lineBlueRate, lineBlueColorSlider, new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                bluePanel.setBounds(10, 170, 230, 40);
                bluePanel.setBackground(new Color(0, 0, 255, 130));
                wakuAllPanel.add(bluePanel);

                //--------------------------------------------------
                // 透過スライダーパネルを作成
                //--------------------------------------------------
                lineTokadoText.setText(lineTransRate);
                lineTokadoText.setEnabled(false);
                lineTokadoText.setDisabledTextColor(Color.BLUE);
                // Transparency uses the same 0 to 255 range as the colour channels, and a colour
                // sample pick writes the picked colour's alpha into this slider.
                lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineTransRate)).intValue());
                createSliderPanel = new DUCreateColorPanel();
                JPanel lineTokaColorPanel = createSliderPanel.createColorPanel(
                 "透過", lineTokadoText, lineTransRate, lineTokaSlider, new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                lineTokaColorPanel.setBounds(10, 215, 230, 40);
                lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
                wakuAllPanel.add(lineTokaColorPanel);

                //--------------------------------------------------
                // 色円パネルを作成
                //--------------------------------------------------
                circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
                    lineRedColorSlider, lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
                // The colour circle receives all four outline fields and sliders and is placed to
                // the right of the slider panels.
                circle.setBounds(245, 25, 90, 90);
                wakuAllPanel.add(circle);
        }

//#############################################################################
    /**
     * スライダーフィードバックリスナー
     */
    class ColorChangeListener implements ChangeListener{

        /**
         * Each instance is bound to one text field and slider pair. Eight instances are made, one
         * for each slider in the outline and fill sections.
         */
        private JTextField text = null;
        private JSlider slider = null;
        private DUColorSampleCanvasLine lcan = null;
        private DUColorSampleCanvasFill fcan = null;

        public ColorChangeListener(
                JTextField t, 
                JSlider s,
                DUColorSampleCanvasLine lc,
                DUColorSampleCanvasFill fc){

                text = t;
                slider = s;
                lcan = lc;
                fcan = fc;
         }

        public void stateChanged(ChangeEvent e){

                 // Copies the slider position into its text field, which is the value
                 // changeDrawParam() later reads. For example, dragging to 200 sets the text to
                 // "200".
                 text.setText(Integer.toString(slider.getValue()));
                 // Either canvas may be null and is then skipped. When both exist, both are
                 // redrawn because the fill sample also shows the outline.
                 if(lcan != null){
                        lcan.repaint();
                 }
                 if(fcan != null){
                        fcan.repaint();
                 }
        }
    }

    /**
     * 色円パネルのリセット用リスナー
     */
    class CircleResetChangeListener implements ChangeListener{

        public void stateChanged(ChangeEvent e){
                 // Resets only the outline colour circle (circle); circle2 is not touched here.
                 circle.myReset();
        }
    }

//#############################################################################
// 塗潰色情報部分
//#############################################################################
        /**
         * 塗潰部分のColorPanelを追加
         */
        private void addFillColorPanel(){
                //---------------------------------------------------------------------
                // 塗潰色のスライダーパネルを表示
                //---------------------------------------------------------------------
                // 塗潰の色・透過度
                String fillRedRate  = Integer.toString(getDrawInfo().getFixRedRate());
                // The fill values come from the Fix getters of the draw info and are written back
                // through the matching Fix setters in changeDrawParam().
                String fillGreenRate = Integer.toString(getDrawInfo().getFixGreenRate());
                String fillBlueRate = Integer.toString(getDrawInfo().getFixBlueRate());
                String fillTransRate = Integer.toString(getDrawInfo().getFixTrans());

                //--------------------
                // 塗つぶしパネル作成
                //--------------------
                JPanel nuriAllPanel = new JPanel();
                // Placed directly under the outline section, which spans y 47 to 312, with the
                // same width and height.
                nuriAllPanel.setBounds(0, 315, 345, 265);
                nuriAllPanel.setLayout(null);
                LineBorder lineborder = new LineBorder(Color.BLACK, 1);// 単純な線タイプのボーダー、線の色、線の幅を、パラメータとして指定
                TitledBorder tborder = new TitledBorder(lineborder,  "塗潰", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
                nuriAllPanel.setBorder(tborder);
                getContentPane().add(nuriAllPanel);

                //--------------------------
                // 選択色のサンプル画像用Panelを追加
                //--------------------------
                JPanel nuriColorChoicePanel = new JPanel();
                nuriColorChoicePanel.setBounds(10, 25, 230, 50);
                nuriColorChoicePanel.setLayout(null);
                nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
                nuriAllPanel.add(nuriColorChoicePanel);

                // This method depends on addWakuColorPanel having run first, because that method
                // creates colorSampleCanvasFill and the four fill text fields. Calling this method
                // earlier would throw NullPointerException at this line.
                colorSampleCanvasFill.setBounds(10, 10, 90, 30);
                colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
                // Sets the same stored kind a second time; the width was already set when the
                // canvas was built.
                colorSampleCanvasFill.setLineKind(getDrawInfo().getLineKind());
                nuriColorChoicePanel.add(colorSampleCanvasFill);

                JButton nuriColorChoiceButton = new JButton("色見本表示");
                nuriColorChoiceButton.setBounds(110, 10, 100, 30);
                nuriColorChoiceButton.setFont(font01);
                nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
                // Routes to the COLOR_SAMPLE_FILL branch of actionPerformed, which overwrites all
                // four fill values when a colour is confirmed.
                nuriColorChoiceButton.addActionListener(this);
                nuriColorChoicePanel.add(nuriColorChoiceButton);

                //--------------------------------------------------
                // 赤色スライダーパネルを作成
                //--------------------------------------------------
                fillRedColorText.setText(fillRedRate);
                // Disabled for the same reason as the outline fields: the number changes through
                // the slider or a sample pick, never by typing.
                fillRedColorText.setEnabled(false);
                fillRedColorText.setDisabledTextColor(Color.BLUE);
                // The fill sliders keep the same 0 to 255 rule as the outline sliders, so each
                // stored Fix value must lie in that range.
                fillRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillRedRate)).intValue());
                DUCreateColorPanel createSliderPanel = new DUCreateColorPanel();
                JPanel redPanel = createSliderPanel.createColorPanel(
                 "赤色", fillRedColorText, fillRedRate, fillRedColorSlider, new ColorChangeListener(fillRedColorText, fillRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                redPanel.setBounds(10, 80, 230, 40);
                redPanel.setBackground(new Color(255, 0, 0, 130));
                nuriAllPanel.add(redPanel);

                //--------------------------------------------------
                // 緑色スライダーパネルを作成
                //--------------------------------------------------
                fillGreenColorText.setText(fillGreenRate);
                fillGreenColorText.setEnabled(false);
                fillGreenColorText.setDisabledTextColor(Color.BLUE);
                fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillGreenRate)).intValue());
                createSliderPanel = new DUCreateColorPanel();
                JPanel greenPanel = createSliderPanel.createColorPanel(
                 "緑色", fillGreenColorText, fillGreenRate, fillGreenColorSlider, new ColorChangeListener(fillGreenColorText, fillGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                greenPanel.setBounds(10, 125, 230, 40);
                greenPanel.setBackground(new Color(0, 255, 0, 130));
                nuriAllPanel.add(greenPanel);

                //--------------------------------------------------
                // 青色スライダーパネルを作成
                //--------------------------------------------------
                fillBlueColorText.setText(fillBlueRate);
                fillBlueColorText.setEnabled(false);
                fillBlueColorText.setDisabledTextColor(Color.BLUE);
                fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillBlueRate)).intValue());
                createSliderPanel = new DUCreateColorPanel();
                JPanel bluePanel = createSliderPanel.createColorPanel(
                 "青色", fillBlueColorText, fillBlueRate, fillBlueColorSlider, new ColorChangeListener(fillBlueColorText, fillBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                bluePanel.setBounds(10, 170, 230, 40);
                bluePanel.setBackground(new Color(0, 0, 255, 130));
                nuriAllPanel.add(bluePanel);

                //--------------------------------------------------
                // 透過スライダーパネルを作成
                //--------------------------------------------------
                fillTokadoText.setText(fillTransRate);
                fillTokadoText.setEnabled(false);
                fillTokadoText.setDisabledTextColor(Color.BLUE);
                // The fill transparency slider is seeded from the stored Fix transparency and
                // receives the alpha of a confirmed fill colour pick.
                fillTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillTransRate)).intValue());
                createSliderPanel = new DUCreateColorPanel();
                JPanel fixTokaColorPanel = createSliderPanel.createColorPanel(
                 "透過", fillTokadoText, fillTransRate, fillTokaSlider, new ColorChangeListener(fillTokadoText, fillTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill));
                fixTokaColorPanel.setBounds(10, 215, 230, 40);
                fixTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
                nuriAllPanel.add(fixTokaColorPanel);

                //--------------------------------------------------
                // 色円パネルを作成
                //--------------------------------------------------
                circle2 = new DUColorCircleCanvas(fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText,
                    fillRedColorSlider, fillGreenColorSlider, fillBlueColorSlider, fillTokaSlider);
                // circle2 mirrors circle but is wired to the fill fields and sliders, in the same
                // position inside the fill section.
                circle2.setBounds(245, 25, 90, 90);
                nuriAllPanel.add(circle2);
        }

//#############################################################################
// アクションイベント
//#############################################################################
        /**
         * アクション　イベント
         *
         * @param e
         */
        public void actionPerformed(ActionEvent e){

                // Several controls share this listener, and the action command picks the branch.
                // The four branches are independent tests, so at most one of them matches and an
                // unknown command does nothing.
                String cmd = e.getActionCommand();

                //----------------
                // 線種選択
                //----------------
                if("LINE_KIND".equals(cmd)){

                        // 線種選択ダイアログを表示
                        DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択", lineKind);
                        // The label and both sample canvases take the kind returned by the
                        // selector, so they stay in step.
                        String str = getLineKindStr(selector.getLineKind());
                        senshuSelectorLbl.setText(str);
                        // The line kind is stored in the draw info only when 設定・終了 is pressed.
                        lineKind = selector.getLineKind();
                        colorSampleCanvasLine.setLineKind(lineKind);
                        // repaint() only schedules a redraw, so the kind is set on each canvas
                        // first to make the next paint use it.
                        colorSampleCanvasLine.repaint();
                        colorSampleCanvasFill.setLineKind(lineKind);
                        colorSampleCanvasFill.repaint();
                }

                //----------------
                // 線幅選択
                //----------------
                if("LINE_WIDTH".equals(cmd)){

                  // 線幅サンプルのキャンバスを更新
                  EgnUtilityUtility utilutil = new EgnUtilityUtility();
                  // The selected item is cast and parsed: choosing "7" sets width 7 on both
                  // samples. The draw info itself is updated only later, by changeDrawParam().
                  colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)(lineWidthChoice.getSelectedItem())));
                  colorSampleCanvasLine.repaint();

                  colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)(lineWidthChoice.getSelectedItem())));
                  colorSampleCanvasFill.repaint();
                }

                //----------------
                // 枠線色
                //----------------
                if("COLOR_SAMPLE_LINE".equals(cmd)){
                        // 色見本表示
                        DialogColorSample colorSampleDialog =
                                new DialogColorSample(jframe, "色見本（枠色）", getLocation().x + 415, getLocation().y);
                        // Only an ENTRY result copies the picked colour; any other result leaves
                        // all four outline values unchanged.
                        if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY){
                                Color col = colorSampleDialog.getSelectedColor();
                                int r = col.getRed();
                                int g = col.getGreen();
                                int b = col.getBlue();
                                // The colour's alpha becomes the transparency value, so a fully
                                // opaque pick sets 透過 to 255.
                                int a = col.getAlpha();
                                // The text fields are set directly as well as through the sliders.
                                // This keeps the values changeDrawParam() reads correct even when
                                // JSlider.setValue fires no change event, which happens when the
                                // value is already equal.
                                lineRedColorText.setText(String.valueOf(r));
                                lineGreenColorText.setText(String.valueOf(g));
                                lineBlueColorText.setText(String.valueOf(b));
                                lineTokadoText.setText(String.valueOf(a));
                                // The sliders are moved too, so their positions match the numbers
                                // just written into the text fields.
                                lineRedColorSlider.setValue(r);
                                lineGreenColorSlider.setValue(g);
                                lineBlueColorSlider.setValue(b);
                                lineTokaSlider.setValue(a);
                        }
                }

                //----------------
                // 塗つぶし色
                //----------------
                if("COLOR_SAMPLE_FILL".equals(cmd)){
                        // 色見本表示
                        DialogColorSample colorSampleDialog =
                                new DialogColorSample(jframe, "色見本（塗潰色）", getLocation().x + 400, getLocation().y);
                        // Works like the outline branch but on the fill fields and sliders; this
                        // sample dialog opens 400 pixels to the right of this one instead of 415.
                        if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY){
                                Color col = colorSampleDialog.getSelectedColor();
                                int r = col.getRed();
                                int g = col.getGreen();
                                int b = col.getBlue();
                                int a = col.getAlpha();
                                // As in the outline branch, text is written before the sliders are
                                // moved, and the picked alpha becomes the fill transparency.
                                fillRedColorText.setText(String.valueOf(r));
                                fillGreenColorText.setText(String.valueOf(g));
                                fillBlueColorText.setText(String.valueOf(b));
                                fillTokadoText.setText(String.valueOf(a));
                                fillRedColorSlider.setValue(r);
                                fillGreenColorSlider.setValue(g);
                                fillBlueColorSlider.setValue(b);
                                fillTokaSlider.setValue(a);
                        }
                }
    }
//==========================================================
// 終了処理
//==========================================================
    /**
     * 閉じる
     */
    private void closing(){

        //--------------
        // 作図属性ボタンを元に戻す
        //--------------
        if(byogaZokuseiButton != null){
                // A null background lets the button fall back to its inherited colour, undoing the
                // cyan set in the constructor. The button is also enabled again.
                byogaZokuseiButton.setBackground(null);
                byogaZokuseiButton.setEnabled(true);
        }

        // ダイアログを閉じて解放
        setVisible(false);
        // Hiding the modal dialog is what lets the constructor's setVisible(true) call return.
        // dispose() then releases the window's resources.
        dispose();
    }

//==========================================================
// 描画パラメータを変更
//==========================================================
    /**
     * 描画パラメータを変更
     */
    private boolean changeDrawParam(){

       //--------------------------------------------------------
        // 枠線の描画パラメータを設定
        //--------------------------------------------------------
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The width comes from the combo string, so "3" gives 3. The kind comes from the lineKind
        // field, not from the label text.
        int lineWidth = utilutil.parseInt(((String)(lineWidthChoice.getSelectedItem())));
        getDrawInfo().setLineWidth(lineWidth);
        getDrawInfo().setLineKind(lineKind);

        // Values are parsed from the disabled text fields, not read from the sliders. Each text
        // was produced by Integer.toString or String.valueOf, so it parses back unchanged, for
        // example "128" to 128. Non-numeric text would throw NumberFormatException after the width
        // and kind are set but before any colour setter runs.
        int lineRedRate  = new Integer(lineRedColorText.getText()).intValue();
        int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
        int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
        int lineTrans = new Integer(lineTokadoText.getText()).intValue();

        // These setters write into the object the caller passed in. A cancel needs nothing undone
        // because no cancel path reaches this method.
        getDrawInfo().setLineRedRate(lineRedRate);
        getDrawInfo().setLineGreenRate(lineGreenRate);
        getDrawInfo().setLineBlueRate(lineBlueRate);
        getDrawInfo().setLineTrans(lineTrans);

        //---------------------------------------------------------------------
        // 塗潰の描画パラメータを設定
        //---------------------------------------------------------------------
        int fillRedRate  = new Integer(fillRedColorText.getText()).intValue();
        // The fill values are parsed from their text fields in the same way as the outline values
        // above.
        int fillGreenRate = new Integer(fillGreenColorText.getText()).intValue();
        int fillBlueRate = new Integer(fillBlueColorText.getText()).intValue();
       	int fillTrans = new Integer(fillTokadoText.getText()).intValue();

        // The fill values go into the Fix fields of the draw info, the same ones addFillColorPanel
        // read at start-up.
        getDrawInfo().setFixRedRate(fillRedRate);
        getDrawInfo().setFixGreenRate(fillGreenRate);
        getDrawInfo().setFixBlueRate(fillBlueRate);
        getDrawInfo().setFixTrans(fillTrans);

        // The result is always true, and entry() does not read it.
        return(true);
    }
//#################################################################################
// アダプタclass群
//#################################################################################
    /**
     * アイテムステートチェンジリスナークラス
     */
    class LineWidthItemChangeLitener implements ItemListener{

            public void itemStateChanged(ItemEvent ie){

                    // A selection change fires DESELECTED for the old item and SELECTED for the
                    // new one. Returning on DESELECTED means one change causes one round of
                    // repaints.
                    if(ie.getStateChange() == ItemEvent.DESELECTED){
                            return;
                    }else{
                            // This only repaints. The new width reaches the canvases through the
                            // LINE_WIDTH branch of actionPerformed.
                            colorSampleCanvasLine.repaint();
                            if(colorSampleCanvasFill != null){
                                    colorSampleCanvasFill.repaint();
                            }
                    }
            }
    }

    /**
     * プレビュー ボタン アダプタクラス
     */
    class PreviewBtnAdapter implements ActionListener{

            /**
             * Writes the current edits into the draw info without setting the result or closing
             * the dialog.
             */
            public void actionPerformed(ActionEvent e){

                    //-------------------------
                    // 設定をメモリ上に保持
                    //-------------------------
                    if(entry() != ENTRY){
                            return;
                    }

            }
    }

    /**
     * 設定終了 ボタン アダプタクラス
     */
    class SetteiEndBtnAdapter implements ActionListener{

            /**
             * Steps run in a fixed order: write the edits, set ENTRY, then close. When the
             * constructor returns, the caller therefore sees both the new values and the ENTRY
             * result.
             */
            public void actionPerformed(ActionEvent e){

                    //-------------------------
                    // 設定をメモリ上に保持
                    //-------------------------
                    if(entry() != ENTRY){
                            return;
                    }

                    // 設定完了Flagセット
                    setResult(ENTRY);

                    // 設定のみなら、ボタン用フラグを解除して閉じるだけ
                    closing();
            }
    }

    /**
     * 設定処理
     */
    private int entry(){

        // 描画パラメータを変更
        changeDrawParam();
        // Returns ENTRY unconditionally after changeDrawParam(), and both button adapters compare
        // against this value.
        return(ENTRY);
    }

    /**
     * キャンセル ボタン アダプタクラス
     */
    class CancelBtnAdapter implements ActionListener{

            /**
             * Cancel only sets the result and closes; changeDrawParam() is not called on this
             * path.
             */
            public void actionPerformed(ActionEvent e){

                    // 処理中断フラグをON
                    setResult(CANCEL);

                    // ボタン用フラグをOFFにして、閉じる
                    closing();
            }
    }

    /**
     * ウインドウクローズ
     */
    class WinAdapter extends WindowAdapter {

        /**
         * ウィンドウが閉じられる際のイベント処理
         * @param we
         */
        public void windowClosing(WindowEvent we) {
                // Closing with the window button counts as a cancel: the result is CANCEL and
                // changeDrawParam() is not called.
                setResult(CANCEL);

                // ボタン用フラグをOFFにして、閉じる
                closing();
        }
    }

} // クラス終わり
