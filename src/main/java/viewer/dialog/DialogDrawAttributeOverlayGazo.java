/*
 * A modal Swing dialog that edits the drawing attributes of one overlay-image layer while the main
 * view updates live: whether the file name is shown and in which colour, the image alpha (0..100),
 * whether the image frame is shown, and the frame's line kind, width and RGBA colour. The
 * constructor snapshots the layer's draw info, tints the calling button, lays out fixed-position
 * panels through myInit and then shows itself. Each inner listener writes its value straight into
 * layerInfo.getLayerDrawInfo(), either as a string parameter or through a typed setter, and
 * repaints the shared draw panel from EgnStaticDrawParameter. Confirming keeps those edits; cancel
 * puts the snapshot back; both, like closing the window, end in closing().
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;

/**
 * Holds the widgets that the inner listener classes read, plus the edited layer and the snapshot
 * taken when the dialog opened.
 */
public class DialogDrawAttributeOverlayGazo extends JDialog implements ActionListener {

    // 表示フォント
    private String fontKind = "";
    /**
     * Field initialisers run in declaration order, so fontKind, fontType and fontSize already hold
     * their values when font01 is built; changing fontSize later does not change font01.
     */
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * 18-point variant, used only for the alpha number field.
     */
    private int fontSize2 = 18;
    private Font font02 = new Font(fontKind, fontType, fontSize2);

    /**
     * Owner passed to the line-kind selector and colour-sample dialogs opened from here.
     */
    private JFrame jframe = null;
    //表示状態保存用
    private EgnLayerDrawInfo orgDrawInfo = null;

    //変更個所保存用
    private EgnLayer layerInfo = null;
    //呼び出し元ボタン(ダイアログ表示中は色を変える)
    private JButton button = null;

    /**
     * Read-only display of the layer name.
     */
    private JTextField layerNameText = null;
    /**
     * Image alpha slider over 0..100; paired with tokaText and kept in step by TokaChangeListener
     * and TextChangeAction.
     */
    private JSlider tokaSlider = null;
    private JTextField tokaText = null;
    private JCheckBox fnchk = null;        //ファイル名表示
    private JCheckBox gazoWakuChk = null;  //画像枠表示

    //色見本用
    private DUColorSampleCanvasLine colorSampleCanvasLine = null;
    //円形状の色調整用コンポーネント
    private DUColorCircleCanvas circle = null;

    //線幅選択用
    private JComboBox lineWidthChoice = null;
    //枠線色調整用スライダー
    private JTextField lineRedColorText = null;
    private JTextField lineGreenColorText = null;
    private JTextField lineBlueColorText = null;
    private JTextField lineTokadoText = null;

    /**
     * Frame colour sliders, each 0..255; the circle canvas also gets them, and the colour-sample
     * button sets all four.
     */
    private JSlider lineRedColorSlider = null;
    private JSlider lineGreenColorSlider = null;
    private JSlider lineBlueColorSlider = null;
    private JSlider lineTokaSlider = null;

    /**
     * Shows the current line-kind name and is updated after the line-kind selector returns.
     */
    private JLabel senshuSelectorLbl = null;

    /**
     * btn may be null; info is edited in place for as long as the dialog is open.
     */
    public DialogDrawAttributeOverlayGazo(JFrame parent, JButton btn, EgnLayer info) {
        // The true argument makes the dialog modal.
        super(parent, "レイヤ描画情報編集（オーバーレイ画像）", true);
        this.jframe = parent;
        this.button = btn;
        this.layerInfo = info;

        EgnUtilityUtility	utilutil = new EgnUtilityUtility();
        // The snapshot is taken before myInit attaches any listener, so no edit from this dialog
        // can reach it; CancelBtnAdapter installs it back as the layer's draw info.
        this.orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());

        // Marks the calling button while the dialog is open; closing() clears it again.
        if (button != null) {
            button.setBackground( Color.CYAN );
        }

        // With a null layout every panel is placed by the bounds passed to the add methods below.
        getContentPane().setLayout(null); // 絶対配置用

        // 690 pixels of height leave room for the button panel, which ends at y = 600 + 46 = 646.
        setSize(362, 690);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(true);

        // Routes the window close box through closing(), so closing the window keeps the edits, as
        // the confirm button does.
        addWindowListener(new WinAdapter());

        myInit(info);

        // Because the dialog is modal, this call does not return until the dialog is hidden, so
        // the constructor finishes only after closing().
        this.setVisible(true);

    }

    /**
     * Stacks the panels top to bottom, all 341 pixels wide; each add method takes x, y, width,
     * height and the layer whose values fill the widgets.
     */
    private void myInit(EgnLayer layer) {

        getContentPane().setLayout(null); // 絶対配置用

        // The panels have no shared layout; moving one means changing its y value here and
        // checking it does not overlap the next (for example, alpha ends at 211 and the frame
        // panel starts at 240).
        addLayerNamePanel(2, 3, 341, 40, layer);

        addFileNameDispCheckPanel(2, 47, 341, 90, layer);

        addAlphaSliderPanel(2, 141, 341, 70, layer);

        addGazoWakuDispPanel(2, 240, 341, 46, layer);

        addLineKindWidthPanel(2, 290, 341, 40, layer);

        addLineColorPanel(2, 340, 341, 260, layer);

        addButtonPanel(2, 600, 341, 46);

    }

    /**
     * Label and non-editable text field that show the layer name; nothing here writes back to the
     * layer.
     */
    private void addLayerNamePanel(int xo, int yo, int xs, int ys, EgnLayer info) {

        JPanel layerNamePanel = new JPanel();
        layerNamePanel.setLayout(null);
        layerNamePanel.setBounds(xo, yo, xs, ys);
        getContentPane().add(layerNamePanel);

        JLabel gazoLabel = new JLabel("レイヤ名");
        gazoLabel.setFont(font01);
        gazoLabel.setBounds(10, 3, 80, 30);
        layerNamePanel.add(gazoLabel);

        layerNameText = new JTextField();
        layerNameText.setText(info.getLayerName());
        layerNameText.setFont(font01);
        layerNameText.setBounds(73, 3, 200, 30);
        layerNameText.setEditable(false);
        layerNamePanel.add(layerNameText);

        layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));

    }

    /**
     * Builds the file-name checkbox and three radio buttons for its colour, all initialised from
     * the draw-info parameters before any listener is attached.
     */
    private void addFileNameDispCheckPanel(int xo, int yo, int xs, int ys, EgnLayer layer) {

        JPanel FnameCheckPanel = new JPanel();
        FnameCheckPanel.setBorder(new LineBorder(Color.black, 1, true));
        FnameCheckPanel.setLayout(null);

        FnameCheckPanel.setBounds(xo, yo, xs, ys);
        this.getContentPane().add(FnameCheckPanel);

        JLabel dispLabel = new JLabel("ファイル名表示有無");
        dispLabel.setFont(font01);
        dispLabel.setBounds(10, 3, 110, 30);
        FnameCheckPanel.add(dispLabel);

        fnchk = new JCheckBox();
        // Only a provisional state; the fnameDispFlag check just below always overrides it.
        fnchk.setSelected(layer.getHyoji());
        fnchk.setBounds(130, 6, 25, 25);
        FnameCheckPanel.add(fnchk);

        //一応、配置前の表示状況を与えておく
        String dispFlag = (String)layer.getLayerDrawInfo().getParameter("fnameDispFlag");
        // Only the exact string "1" counts as shown; a missing (null) parameter or any other value
        // leaves the box cleared.
        if("1".equals(dispFlag)) {
            fnchk.setSelected(true);
        }else {
            fnchk.setSelected(false);
        }

        // Attached after the initial selection, so setting up the box does not write the flag
        // back. A ChangeListener on a checkbox is told of every button-model change, including
        // rollover and press, and each time it writes the flag from isSelected.
        fnchk.addChangeListener(new FnameDispChangeLitener());
        FnameCheckPanel.add(fnchk);

        //色指定
        JLabel koumokuDispLbl = new JLabel("ファイル名の表示色");
        koumokuDispLbl.setFont(font01);
        koumokuDispLbl.setBackground(Color.CYAN);
        koumokuDispLbl.setBounds(180, 7, 150, 20);
        FnameCheckPanel.add(koumokuDispLbl);

        // The group lets only one of the three colour buttons be selected at a time.
        ButtonGroup grp = new ButtonGroup();

        JRadioButton fnameColorBlackRB = new JRadioButton("黒色");
        fnameColorBlackRB.setBounds(200,25,50,20);
        fnameColorBlackRB.setFont(font01);

        // Action events fire only on user clicks, not on setSelected, so the initial selection
        // below does not write the colour back.
        fnameColorBlackRB.addActionListener(new FnameDispColorBlackAdapter());
        grp.add(fnameColorBlackRB);
        FnameCheckPanel.add(fnameColorBlackRB);

        JRadioButton fnameColorWhiteRB = new JRadioButton("白色");
        fnameColorWhiteRB.setBounds(200, 45, 50, 20);
        fnameColorWhiteRB.setFont(font01);

        fnameColorWhiteRB.addActionListener(new FnameDispColorWhiteAdapter());
        grp.add(fnameColorWhiteRB);
        FnameCheckPanel.add(fnameColorWhiteRB);

        JRadioButton fnameColorRedRB = new JRadioButton("赤色");
        fnameColorRedRB.setBounds(200, 65, 50, 20);
        fnameColorRedRB.setFont(font01);

        grp.add(fnameColorRedRB);
        FnameCheckPanel.add(fnameColorRedRB);

        fnameColorRedRB.addActionListener(new FnameDispColorRedAdapter());

        //一応色の初期設定
        String fnameDispColorStr = (String)layer.getLayerDrawInfo().getParameter("fnameDispColor");
        // Unknown or missing values fall back to black, matching the explicit black case.
        if("Black".equals(fnameDispColorStr)) {
            fnameColorBlackRB.setSelected(true);
        }else if("White".equals(fnameDispColorStr)) {
            fnameColorWhiteRB.setSelected(true);
        }else if("Red".equals(fnameDispColorStr)) {
            fnameColorRedRB.setSelected(true);
        }else {
            fnameColorBlackRB.setSelected(true);//黒色を初期設定とする
        }

    }

    //alpha値変更(透過設定)
    private JPanel addAlphaSliderPanel(int xo, int yo, int xs, int ys, EgnLayer layer) {
        // Builds the alpha slider and a number field that edit the alpha parameter, normalised to
        // 0..100.
        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(xo, yo, xs, ys);
        panel.setBorder(new LineBorder(Color.black, 1, true));
        getContentPane().add(panel);

        JLabel sliderLabel = new JLabel("画像の透過設定(スライダー)");
        sliderLabel.setFont(font01);
        sliderLabel.setBackground(Color.CYAN);
        sliderLabel.setBounds(10, 3, 200, 30);
        panel.add(sliderLabel);

        JLabel kbinputLabel = new JLabel("数値入力");
        kbinputLabel.setFont(font01);
        kbinputLabel.setBackground(Color.CYAN);
        kbinputLabel.setBounds(270, 3, 80, 30);
        panel.add(kbinputLabel);

        // Horizontal slider over 0..100 with a start value of 100. The stored value replaces the
        // start value below.
        tokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 100, 100);

        //初期値表示
        String alphaStr = (String)layer.getLayerDrawInfo().getParameter("alpha");
        // The alpha parameter must already exist as a String, because trim is called on it
        // directly.
        alphaStr = alphaStr.trim();
        EgnUtilityUtility uu = new EgnUtilityUtility();
        // Normalisation: "40" stays 40, "abc" becomes "100", "-5" parses to -5 and is reset to
        // 100, "150" is capped at 100.
        if(uu.checkInteger(alphaStr) == false) {//整数でない場合は、100とする
            alphaStr = "100";
        }
        int alphaInt = uu.parseInt(alphaStr);
        if(alphaInt < 0) {
            alphaInt = 100;
        }

        if(alphaInt > 100) {
            alphaInt = 100;
        }
        // Set before TokaChangeListener is attached, so normalising the value does not write alpha
        // back to the layer.
        tokaSlider.setValue(alphaInt);

        tokaSlider.setPaintTicks(true);
        // Major ticks every 5 give 21 marks over 0..100; no labels are painted.
        tokaSlider.setMajorTickSpacing(5);

        // Same light background for the slider and the number field.
        Color color = new Color(220, 220, 255);  //スライダの背景
        tokaSlider.addChangeListener(new TokaChangeListener());
        tokaSlider.setBounds(10, 32, 240, 30);
        tokaSlider.setBackground(color);
        tokaSlider.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(tokaSlider);

        tokaText = new JTextField();
        tokaText.setBounds(270, 32, 50, 30);
        tokaText.setFont(font02);
        tokaText.setBorder(new LineBorder(Color.BLACK, 1, true));
        tokaText.setBackground(color);
        // Shows the normalised value, not the raw parameter text.
        tokaText.setText(Integer.toString(alphaInt));
        // A JTextField fires an action event when Enter is pressed, which is when TextChangeAction
        // applies the typed number.
        tokaText.addActionListener(new TextChangeAction());
        panel.add(tokaText);

        return panel;
    }

    //画像枠表示の設定
    private void addGazoWakuDispPanel(int xo, int yo, int xs, int ys, EgnLayer layer) {

        JPanel gazoWakuPanel = new JPanel();
        gazoWakuPanel.setLayout(null);
        gazoWakuPanel.setBounds(xo, yo, xs, ys);
        gazoWakuPanel.setBorder(new LineBorder(Color.black, 1, true));
        this.getContentPane().add(gazoWakuPanel);

        JLabel senshuLbl = new JLabel("画像枠の表示有無");
        senshuLbl.setBounds(10, 7, 160, 30);

        // These locals shadow the fields of the same names, so this 18-point font leaves font01
        // unchanged.
        String fontKind	 = "";
        int fontType = Font.PLAIN;
        int fontSize = 18;

        Font fontBig =
            new Font(fontKind,
                     fontType,
                     fontSize);
        senshuLbl.setFont(fontBig);
        senshuLbl.setOpaque(true);
        gazoWakuPanel.add(senshuLbl);

        this.gazoWakuChk = new JCheckBox();
        // Provisional; the wakuDispFlag check below always replaces it.
        gazoWakuChk.setSelected(layer.getHyoji());
        gazoWakuChk.setBounds(170, 11, 25, 25);

        //一応描画条件を整える
        String wakuDispFlag = (String)layer.getLayerDrawInfo().getParameter("wakuDispFlag");
        // Only the string "1" shows the frame; null or any other value clears the box.
        if("1".equals(wakuDispFlag)) {
            gazoWakuChk.setSelected(true);
        }else {
            gazoWakuChk.setSelected(false);
        }

        // Attached after the initial state is set, so setup does not write the flag back.
        gazoWakuChk.addChangeListener(new WakuDispChangeLitener());
        gazoWakuPanel.add(gazoWakuChk);
    }
    //線の種類や線幅の設定
    private void addLineKindWidthPanel(int xo, int yo, int xs, int ys, EgnLayer layer) {

        EgnLayerDrawInfo dinfo = layer.getLayerDrawInfo();

        JPanel lineKindPanel = new JPanel();
        lineKindPanel.setLayout(null);
        lineKindPanel.setBounds(xo, yo, xs, ys);
        lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
        this.getContentPane().add(lineKindPanel);

        JLabel senshuLbl = new JLabel("線種：");
        senshuLbl.setBounds(10, 3, 42, 30);
        senshuLbl.setFont(font01);
        senshuLbl.setOpaque(true);
        lineKindPanel.add(senshuLbl);

        // Kinds 1..8 map to names; any other value shows an empty label.
        String lineKindStr = this.getLineKindStr(dinfo.getLineKind());

        this.senshuSelectorLbl = new JLabel(lineKindStr);
        senshuSelectorLbl.setBounds(57, 3, 60, 30);
        senshuSelectorLbl.setFont(font01);
        senshuSelectorLbl.setOpaque(true);
        lineKindPanel.add(senshuSelectorLbl);

        // Opens the line-kind selector through LineKindBtnAdapter.
        JButton lineKindBtn = new JButton("線種変更");
        lineKindBtn.setBounds(130, 4, 90, 30);
        lineKindBtn.setFont(font01);
        lineKindBtn.addActionListener(new LineKindBtnAdapter());
        lineKindPanel.add(lineKindBtn);

        JLabel wakuLineWidthLbl = new JLabel("線幅");
        wakuLineWidthLbl.setBounds(240, 3, 30, 30);
        wakuLineWidthLbl.setOpaque(true);
        wakuLineWidthLbl.setFont(font01);
        lineKindPanel.add(wakuLineWidthLbl);

        // Items "1".."10" are added in order, so the item at index i is the width i+1.
        this.lineWidthChoice = new JComboBox<>();
        lineWidthChoice.setMaximumRowCount(10);            // 行数を10に
        lineWidthChoice.addItem("1"); // リストにアイテムを追加する。
        lineWidthChoice.addItem("2");
        lineWidthChoice.addItem("3");
        lineWidthChoice.addItem("4"); // リストにアイテムを追加する。
        lineWidthChoice.addItem("5");
        lineWidthChoice.addItem("6");
        lineWidthChoice.addItem("7"); // リストにアイテムを追加する。
        lineWidthChoice.addItem("8");
        lineWidthChoice.addItem("9");
        lineWidthChoice.addItem("10"); // リストにアイテムを追加する。

        int lw = dinfo.getLineWidth();
        // Width 3 selects index 2, which is "3". A width of 0 gives index -1, which clears the
        // selection; a width below 0 or above 10 gives an index JComboBox rejects with
        // IllegalArgumentException.
        lineWidthChoice.setSelectedIndex(lw-1); // n番目のアイテムを選択状態にする。n は0から始まる　。線幅は1が最小
        // Attached after the initial selection, so setting it does not change the layer.
        lineWidthChoice.addItemListener(new DialogDrawAttributeOverlayGazo.LineWidthItemChangeLitener());
        lineWidthChoice.setBounds(275, 4, 60, 30);
        lineWidthChoice.setActionCommand("LINE_WIDTH");
        // Registers the dialog's own actionPerformed, which does nothing; width changes are
        // handled by the item listener above.
        lineWidthChoice.addActionListener(this);

        lineKindPanel.add(lineWidthChoice);

    }

    /**
     * Builds the frame-colour section: sample canvas, colour-sample button, four slider rows for
     * red, green, blue and transparency, and the circle canvas. All of them share the same four
     * text fields.
     */
    private void addLineColorPanel(int xo, int yo, int xs, int ys, EgnLayer layer) {
        //枠線色

        EgnLayerDrawInfo dinfo = layer.getLayerDrawInfo();

        // Current rates as text, used both to fill the text fields and as the sliders' start
        // values.
        String lineRedRate = Integer.toString(dinfo.getLineRedRate());
        String lineGreenRate = Integer.toString(dinfo.getLineGreenRate());
        String lineBlueRate = Integer.toString(dinfo.getLineBlueRate());
        String lineTransRate = Integer.toString(dinfo.getLineTrans());

        int lw = dinfo.getLineWidth();

        //枠線色
        JPanel wakuAllPanel = new JPanel();
        wakuAllPanel.setBounds(xo,yo,xs,ys);
        wakuAllPanel.setLayout(null);

        LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(lineborder,"枠線", TitledBorder.LEFT, TitledBorder.TOP, this.font01, Color.BLACK);

        wakuAllPanel.setBorder(tborder);
        this.getContentPane().add(wakuAllPanel);

        //色テキスト
        lineRedColorText = new JTextField();
        lineGreenColorText = new JTextField();
        lineBlueColorText = new JTextField();
        lineTokadoText = new JTextField();

        //枠線の色と線種
        this.colorSampleCanvasLine
            = new DUColorSampleCanvasLine(this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText);

        // Gives the sample the current kind and width; LineKindBtnAdapter and
        // LineWidthItemChangeLitener keep it current later.
        colorSampleCanvasLine.setLineKind(dinfo.getLineKind());
        colorSampleCanvasLine.setLineWidth(lw);

        JPanel lineColorChoicePanel = new JPanel();
        lineColorChoicePanel.setBounds(10, 25, 230, 50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
        wakuAllPanel.add(lineColorChoicePanel);

        this.colorSampleCanvasLine.setBounds(10, 10, 90, 30);
        this.colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
        lineColorChoicePanel.add(this.colorSampleCanvasLine);

        JButton colorChoiceButton = new JButton("色見本表示");
        colorChoiceButton.setBounds(110, 10, 100, 30);
        colorChoiceButton.setFont(this.font01);
        // Opens the colour-sample dialog and, if the user confirms, copies the chosen RGBA into
        // the fields and sliders.
        colorChoiceButton.addActionListener(new ColorSampleBtnAdapter());
        lineColorChoicePanel.add(colorChoiceButton);

        //line赤
        this.lineRedColorText.setText(lineRedRate);
        // Disabled so the user cannot type here; the value changes only through the slider, the
        // circle or the colour sample. The blue disabled text keeps it readable.
        this.lineRedColorText.setEnabled(false);
        this.lineRedColorText.setDisabledTextColor(Color.BLUE);

        // Start value parsed from the same string as the text field, so the slider and field begin
        // in agreement.
        this.lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());

        // The row is handed a ColorChangeListener bound to this field, this slider and the sample
        // canvas.
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", this.lineRedColorText, lineRedRate, this.lineRedColorSlider,
                                                                      new ColorChangeListener(this.lineRedColorText, this.lineRedColorSlider, this.colorSampleCanvasLine) );
        redPanel.setBounds(10, 80, 230, 40);
        // Alpha 130 gives each row a see-through tint of its colour.
        redPanel.setBackground(new Color(255, 0, 0, 130));
        wakuAllPanel.add(redPanel);

        //line緑色
        this.lineGreenColorText.setText(lineGreenRate);
        this.lineGreenColorText.setEnabled(false);
        this.lineGreenColorText.setDisabledTextColor(Color.BLUE);

        this.lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", this.lineGreenColorText, lineGreenRate, this.lineGreenColorSlider,
                                                                       new ColorChangeListener(this.lineGreenColorText, this.lineGreenColorSlider, this.colorSampleCanvasLine ) );
        greenPanel.setBounds(10, 125, 230, 40);
        greenPanel.setBackground(new Color(0, 255, 0, 130));
        wakuAllPanel.add(greenPanel);
        //line青色
        this.lineBlueColorText.setText(lineBlueRate);
        this.lineBlueColorText.setEnabled(false);
        this.lineBlueColorText.setDisabledTextColor(Color.BLUE);

        this.lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());
        JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", this.lineBlueColorText, lineBlueRate, this.lineBlueColorSlider,
                                                                      new ColorChangeListener(this.lineBlueColorText, this.lineBlueColorSlider, this.colorSampleCanvasLine ) );
        bluePanel.setBounds(10, 170, 230, 40);
        bluePanel.setBackground(new Color(0, 0, 255, 130));
        wakuAllPanel.add(bluePanel);

        //透過度
        this.lineTokadoText.setText(lineTransRate);
        this.lineTokadoText.setEnabled(false);
        this.lineTokadoText.setDisabledTextColor(Color.BLUE);

        // The frame transparency runs 0..255, unlike the image alpha slider, which runs 0..100.
        this.lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue());
        JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", this.lineTokadoText, lineTransRate, this.lineTokaSlider,
                                                                       new ColorChangeListener(this.lineTokadoText, this.lineTokaSlider, this.colorSampleCanvasLine) );
        lineTokaColorPanel.setBounds(10, 215, 230, 40);
        lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
        wakuAllPanel.add(lineTokaColorPanel);

        // The circle receives every field and slider, so changes made on it reach the same widgets
        // the rows use.
        this.circle
            = new DUColorCircleCanvas(this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText,
                                        this.lineRedColorSlider, this.lineGreenColorSlider, this.lineBlueColorSlider, this.lineTokaSlider);

        circle.setBounds(245, 25, 90, 90);
        wakuAllPanel.add(circle);

    }

    /**
     * Maps kinds 1..8 to display names; any other value, including 0, returns an empty string.
     */
    private String getLineKindStr(int kind) {

        String kindStr = "";

        switch(kind) {
            case 1: kindStr = "実線";
                    break;
            case 2: kindStr = "点線";
                    break;
            case 3: kindStr = "破線";
                    break;
            case 4: kindStr = "跳び破線";
                    break;
            case 5: kindStr = "一点鎖線";
                    break;
            case 6: kindStr = "二点鎖線";
                    break;
            case 7: kindStr = "一点長鎖線";
                    break;
            case 8: kindStr = "二点長鎖線";
                    break;

        }

        return kindStr;
    }

    // 線幅の変更はLineWidthItemChangeLitenerで処理するため、ここでは何もしない
    @Override
    public void actionPerformed(ActionEvent e) {

    }

    /**
     * Writes fnameDispFlag as "1" or "0" from the checkbox and repaints, so the view changes
     * before the dialog is confirmed.
     */
    class FnameDispChangeLitener implements ChangeListener {

    //ファイル表示のon/off
    @Override
    public void stateChanged(ChangeEvent ce) {

        if (fnchk.isSelected()) {//表示
            layerInfo.getLayerDrawInfo().addParameter("fnameDispFlag", "1");//表示
        } else {//非表示
            layerInfo.getLayerDrawInfo().addParameter("fnameDispFlag", "0");//非表示
        }
        // All listeners repaint the same shared draw panel after changing the live draw info.
        EgnStaticDrawParameter.getDrawPanel().repaint();

    }

    }

    /**
     * Same pattern as the file-name flag, using the wakuDispFlag parameter.
     */
    class WakuDispChangeLitener implements ChangeListener {
        //画像枠のon/off
        @Override
        public void stateChanged(ChangeEvent ce) {

            if (gazoWakuChk.isSelected()) {//表示
                layerInfo.getLayerDrawInfo().addParameter("wakuDispFlag", "1");//表示
            } else {//非表示
                layerInfo.getLayerDrawInfo().addParameter("wakuDispFlag", "0");//非表示
            }
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }

    }

    /**
     * Picking a colour also checks the file-name box; if it was cleared, that change makes
     * FnameDispChangeLitener store fnameDispFlag "1".
     */
    class FnameDispColorBlackAdapter implements ActionListener {

    //ファイル名表示色：黒
    @Override
    public void actionPerformed(ActionEvent e) {

        // Ticking the box first means choosing a colour always leaves the file name shown.
        fnchk.setSelected(true);
        layerInfo.getLayerDrawInfo().addParameter("fnameDispColor", "Black");
        EgnStaticDrawParameter.getDrawPanel().repaint();

    }

    }

    /**
     * Same as the black case, storing "White".
     */
    class FnameDispColorWhiteAdapter implements ActionListener {

    //ファイル名表示色：白
    @Override
    public void actionPerformed(ActionEvent e) {

        fnchk.setSelected(true);
        layerInfo.getLayerDrawInfo().addParameter("fnameDispColor", "White");
        EgnStaticDrawParameter.getDrawPanel().repaint();

    }

    }

    /**
     * Same as the black case, storing "Red".
     */
    class FnameDispColorRedAdapter implements ActionListener {

    //ファイル名表示色：赤
    @Override
    public void actionPerformed(ActionEvent e) {

        fnchk.setSelected(true);
        layerInfo.getLayerDrawInfo().addParameter("fnameDispColor", "Red");
        EgnStaticDrawParameter.getDrawPanel().repaint();

    }

    }

    /**
     * Opens the line-kind selector with the current kind, then applies its result to the label,
     * the draw info and the sample canvas, in that order.
     */
    class LineKindBtnAdapter implements ActionListener {
    //線種変更
    @Override
    public void actionPerformed( ActionEvent e ) {

        DialogLineKindSelector selector =
            new DialogLineKindSelector(jframe,
                                            "線種の選択",
                                            layerInfo.getLayerDrawInfo().getLineKind());

        // The selector's kind is read three times; an unknown kind leaves the label empty but is
        // still stored.
        String str = getLineKindStr(selector.getLineKind());

        senshuSelectorLbl.setText(str);
        layerInfo.getLayerDrawInfo().setLineKind(selector.getLineKind());

        colorSampleCanvasLine.setLineKind(selector.getLineKind());
        colorSampleCanvasLine.repaint();

        EgnStaticDrawParameter.getDrawPanel().repaint();

    }

    }

    //線幅コンボボックス(枠線幅)
    class LineWidthItemChangeLitener implements ItemListener {

    /**
     * Applies the chosen width to both the sample canvas and the draw info.
     */
    @Override
    public void itemStateChanged(ItemEvent ie) {

    // A change of selection sends DESELECTED for the old item and SELECTED for the new one. Going
    // from 2 to 5, the "2" event is ignored here and only "5" is applied, so the work runs once.
    if( ie.getStateChange() == ItemEvent.DESELECTED ) {
        return;
    }

       //ユーティリティクラス
        EgnUtilityUtility    utilutil =
            new EgnUtilityUtility();

        //色見本用関連キャンバス
        colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
        colorSampleCanvasLine.repaint();

        // The selected item is one of the strings "1".."10", so the stored width is in 1..10.
        layerInfo.getLayerDrawInfo().setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));

        EgnStaticDrawParameter.getDrawPanel().repaint();//一応再描画してみる(線幅も)

    }

    }

    /**
     * Opens the colour sample 415 pixels to the right of this dialog and applies the colour only
     * if the user confirmed it.
     */
    class ColorSampleBtnAdapter implements ActionListener {
    //見本色選択(枠線色呼び出し)
    @Override
    public void actionPerformed( ActionEvent e ) {
    // 色見本ダイアログを表示する。
    DialogColorSample colorSampleDialog =
                            new DialogColorSample( jframe, "色見本（枠色）", getLocation().x + 415, getLocation().y);

        //決定ボタンが押されたか?
        if( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
            // 色見本で選択した色を取得する。
            Color col = colorSampleDialog.getSelectedColor();

            // 選択した色のRGB値を取得する。
            int r = col.getRed();
            // All four components, including alpha, come from the chosen Color, so alpha replaces
            // the current transparency too.
            int g = col.getGreen();
            int b = col.getBlue();
            int a = col.getAlpha();

            // The fields are filled before any slider moves, so any listener that reacts to the
            // sliders and reads all four fields sees the complete new colour.
            lineRedColorText.setText(String.valueOf(r));
            lineGreenColorText.setText(String.valueOf(g));
            lineBlueColorText.setText(String.valueOf(b));
            lineTokadoText.setText(String.valueOf(a));

            // RGB値をスライダに設定する。
            // この処理により、設定したRGB値で見本に色は変更されたことになる
            lineRedColorSlider.setValue(r);
            lineGreenColorSlider.setValue(g);
            lineBlueColorSlider.setValue(b);
            lineTokaSlider.setValue(a);
        }
    }

    }

    /**
     * One instance per colour row: it copies its own slider value into its own text field, then
     * rebuilds the whole RGBA from all four fields and stores it in the draw info.
     */
    class ColorChangeListener implements ChangeListener {

        //自分用のテキストである
        private JTextField text = null;
        //自分用のスライダである
        private JSlider slider = null;
        //合わせて設定するキャンバス
        private DUColorSampleCanvasLine lcan = null;

        /**
         * lc may be null; stateChanged then skips the canvas repaint.
         */
        public ColorChangeListener(JTextField t, JSlider s, DUColorSampleCanvasLine lc) {
            this.text = t;
            this.slider = s;
            this.lcan = lc;
        }

        //色の変更用
        @Override
        public void stateChanged(ChangeEvent e) {
            //　このクラスに表示用など
            text.setText(Integer.toString(slider.getValue()));
            //連動キャンバスを再描画
            if(this.lcan != null) {
                this.lcan.repaint();
            }

            // Every field must hold integer text, or these parses throw NumberFormatException. The
            // fields are disabled, so they change only through code. Example: red moved to 200
            // while green, blue and transparency read 0, 0 and 255 stores (200, 0, 0, 255).
            int lineRedRate = new Integer(lineRedColorText.getText()).intValue();
            int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
            int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
            int lineTransRate = new Integer(lineTokadoText.getText()).intValue();

            //描画情報に設定する
            layerInfo.getLayerDrawInfo().setLineRedRate(lineRedRate);
            layerInfo.getLayerDrawInfo().setLineGreenRate(lineGreenRate);
            layerInfo.getLayerDrawInfo().setLineBlueRate(lineBlueRate);
            layerInfo.getLayerDrawInfo().setLineTrans(lineTransRate);

            EgnStaticDrawParameter.getDrawPanel().repaint();

        }
    }

    /**
     * Returns the circle canvas to its start state; circle is set only after addLineColorPanel has
     * run.
     */
    class CircleResetChangeListener implements ChangeListener {

        //色調整用の円を初期状態にもどす
        @Override
        public void stateChanged(ChangeEvent e) {

            circle.myReset();

        }
    }

    /**
     * Confirm and cancel buttons; both end in closing().
     */
    private JPanel addButtonPanel(int xo, int yo, int xs, int ys) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(xo, yo, xs, ys);
        getContentPane().add(buttonPanel);

        //決定・終了ボタン
        JButton kakuteiBtn = null;
        kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(65, 8, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        // Confirming only closes, because every edit was already written to the layer as it was
        // made.
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        //キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(175, 8, 100, 30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        // Cancel restores the snapshot before closing.
        cancelBtn.addActionListener(new CancelBtnAdapter());

        return buttonPanel;

    }

    //設定・終了ボタン
    class SetteiEndBtnAdapter implements ActionListener {

        /**
         * Keeps the live edits and closes.
         */
        @Override
        public void actionPerformed(ActionEvent e) {

            closing();

        }

    }

    //キャンセル
    class CancelBtnAdapter implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Replaces the whole draw-info object with the snapshot taken in the constructor,
            // undoing every change made in this dialog at once.
            layerInfo.setLayerDrawInfo(orgDrawInfo);

            // The repaint comes before closing(), so the view shows the restored state.
            EgnStaticDrawParameter.getDrawPanel().repaint();

            closing();
        }

    }

    /**
     * Mirrors the slider into the number field and stores it as the alpha parameter string; values
     * stay in 0..100 because that is the slider's range.
     */
    class TokaChangeListener implements ChangeListener {
        public TokaChangeListener() {}
        //透過度バーの値を変更
        @Override
        public void stateChanged(ChangeEvent e) {

            int value = tokaSlider.getValue();
            tokaText.setText(String.valueOf(value));

            layerInfo.getLayerDrawInfo().addParameter("alpha", String.valueOf(value));
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }

    }

    /**
     * Applies a number typed into the alpha field when Enter is pressed.
     */
    public class TextChangeAction implements ActionListener {

        // TextFieldで確定(Enter)された時に呼び出される。
        @Override
        public void actionPerformed(ActionEvent e) {

            String text = tokaText.getText();

            //整数以外は無視する
            EgnUtilityUtility	uu = new EgnUtilityUtility();
            // Text that is not an integer is ignored, and the field keeps what was typed.
            if(uu.checkInteger(text) == false) return;
                int value = uu.parseInt(text);
                // Clamps to 0..100: "-20" becomes 0, "250" becomes 100, "60" stays 60. Unlike the
                // start-up rule, a negative value goes to 0 here, not to 100.
                if(value < 0) {
                    value = 0;
                }
                if(value > 100) {
                    value = 100;
                }

                // If the value differs from the slider's, TokaChangeListener also runs and stores
                // it.
                tokaSlider.setValue(value);

                // Storing again covers the case where the slider already held this value and so
                // sent no change event.
                layerInfo.getLayerDrawInfo().addParameter("alpha", String.valueOf(value));
                EgnStaticDrawParameter.getDrawPanel().repaint();
        }

    }

    /**
     * Shared end point for confirm, cancel and the window close box.
     */
    private void closing() {

        if(button != null) {

        // A null background lets the calling button take its background from its parent again.
        button.setBackground( null );

        }

        // Hiding the modal dialog lets the constructor's setVisible(true) call return; dispose
        // then frees the window resources.
        this.setVisible(false);

        this.dispose();

    }

    // ウィンドウ処理
    class WinAdapter extends WindowAdapter {
        // 閉じるときの動作
        @Override
        public void windowClosing( WindowEvent we ) {
            // The close box goes through the same path as confirm and does not restore the
            // snapshot.
            closing();
        }
    }

}
