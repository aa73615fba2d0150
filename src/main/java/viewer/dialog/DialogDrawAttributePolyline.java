/*
 * Shows a modal Swing dialog that sets a polyline layer's line style: line kind, a width from 1 to
 * 10, and red, green, blue and transparency values from 0 to 255. The constructor picks one of
 * three modes. It either builds a new layer with the default style, or edits a passed layer after
 * deep-copying its draw info so it can be restored. It then builds the panels and blocks in
 * setVisible until the dialog closes. Sliders and the color sample dialog write into read-only
 * text fields, which changeDrawParam reads later. entry validates the name, replaces the layer's
 * draw info, adds or updates the layer in EgnStaticDataBuffer and repaints.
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

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * Callers read getResult and getLayer after construction returns, because the constructor's
 * setVisible call returns only once closing has hidden and disposed the dialog.
 */
public class DialogDrawAttributePolyline
    extends JDialog
    implements ActionListener {

  /**
   * Result codes. entry also returns them to tell its callers whether validation and storing went
   * through.
   */
  public static final int ENTRY = 0;
  public static final int CANCEL = 1;
  /**
   * Starts as CANCEL and becomes ENTRY only in the set/end handler, so leaving by the window close
   * box or the cancel button keeps CANCEL.
   */
  private int result = CANCEL;

  /**
   * Processing modes. They decide which buttons appear, whether the name can be edited and how
   * entry stores the layer.
   */
  public static final int MODE_ADD_CRT = 10;
  public static final int MODE_ADD_FILE = 11;
  public static final int MODE_MODIFY = 20;
  /**
   * Stays -1 until the constructor sets it. Every later switch on it expects one of the three
   * MODE_ values.
   */
  private int shoriMode = -1;

  private void setShoriMode(int m) {
    shoriMode = m;
  }

  private int getShoriMode() {
    return shoriMode;
  }

  /**
   * Sample of the line, drawn with the chosen kind and width. Every control that changes the style
   * repaints it.
   */
  private DUColorSampleCanvasLine colorSampleCanvasLine = null;
  private DUColorCircleCanvas circle = null;

  private String fontKind = "";
  private int fontType = Font.PLAIN;
  private int fontSize = 12;
  private Font font01 = new Font(fontKind, fontType, fontSize);

  /**
   * Defaults for a new layer, kept as strings and parsed with Integer.parseInt in the constructor.
   * The transparency default of 128 sits near the middle of the 0 to 255 slider range.
   */
  private final String _DEFAULT_LINE_KIND = "1";
  private final String _DEFAULT_LINE_WIDTH = "1";
  private final String _DEFAULT_LINE_RED_RATE = "30";
  private final String _DEFAULT_LINE_GREEN_RATE = "30";
  private final String _DEFAULT_LINE_BLUE_RATE = "30";
  private final String _DEFAULT_LINE_TRANS_RATE = "128";

  /**
   * Owner frame for the line kind selector and color sample dialogs opened from actionPerformed.
   */
  private JFrame jframe = null;

  /**
   * Optional extra panel that is repainted after each successful entry. It may be null.
   */
  private JPanel samplePanel = null;
  /**
   * The layer being edited. In MODE_ADD_CRT it is built in the constructor and reaches the buffer
   * only through entry.
   */
  private EgnLayer layerInfo = null;

  /**
   * Copy of the draw info taken at dialog start in MODE_ADD_FILE and MODE_MODIFY. The cancel paths
   * put it back only in MODE_MODIFY.
   */
  private EgnLayerDrawInfo orgDrawInfo = null;

  private JTextField layerNameText = null;

  private JComboBox lineWidthChoice = null;

  private JTextField lineRedColorText = null;
  private JTextField lineGreenColorText = null;
  private JTextField lineBlueColorText = null;
  private JTextField lineTokadoText = null;

  private JSlider lineRedColorSlider = null;
  private JSlider lineGreenColorSlider = null;
  private JSlider lineBlueColorSlider = null;
  private JSlider lineTokaSlider = null;

  /**
   * Button that opened the dialog. It is tinted cyan while the dialog is open, and closing
   * restores it.
   */
  private JButton byogaZokuseiButton = null;

  /**
   * Shows the name of the current line kind and is updated after the line kind selector returns.
   */
  private JLabel senshuSelectorLbl = null;

//****************************************************************
  public DialogDrawAttributePolyline(JFrame parent, JPanel sp, String title, JButton btn,
                                     EgnLayer info, int mode) {
    // Modal dialog: setVisible(true) at the end of this constructor blocks until the dialog is
    // hidden, so the constructor returns only after the user finishes.
    super(parent, title, true);

    // Stack trace index 1 is normally this constructor's frame and index 2 its caller. Both class
    // names are printed only for tracing.
    String className = Thread.currentThread().getStackTrace()[1].getClassName();
    System.out.println("DialogDrawAttributePolyline:DialogDrawAttributePolyline() my class name=" +
                       className);

    String className2 = Thread.currentThread().getStackTrace()[2].getClassName();
    System.out.println(
        "DialogDrawAttributePolyline:DialogDrawAttributePolyline() parent class name=" +
        className2);

    jframe = parent;
    samplePanel = sp;

    // mode must be one of the MODE_ constants. The switch has no default branch, and myInit reads
    // layerInfo right after it.
    setShoriMode(mode);

    switch (getShoriMode()) {
      // info is ignored here. A fresh edit layer gets a generated polyline name, a display order
      // from the buffer and the default style.
      case MODE_ADD_CRT:
        layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

        EgnUtility util = new EgnUtility();

        // The same kind is passed to name creation and to setLayerKind, so the generated name
        // matches the layer kind.
        String layerName = util.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT,
            EgnStaticDefine.LAYER_KIND_POLYLINE);
        layerInfo.setLayerName(layerName);

        layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYLINE);
        // An edit layer routes entry() to the normal layer list, where ADD_CRT appends the
        // layer.
        layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
        layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());

        // New draw info with the defaults: kind 1, width 1, each color rate 30 and transparency
        // 128.
        EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();

        // 線種
        dinfo.setLineKind(Integer.parseInt(_DEFAULT_LINE_KIND));
        // 線幅
        dinfo.setLineWidth(Integer.parseInt(_DEFAULT_LINE_WIDTH));
        // 赤色比率
        dinfo.setLineRedRate(Integer.parseInt(_DEFAULT_LINE_RED_RATE));
        // 緑色比率
        dinfo.setLineGreenRate(Integer.parseInt(_DEFAULT_LINE_GREEN_RATE));
        // 青色比率
        dinfo.setLineBlueRate(Integer.parseInt(_DEFAULT_LINE_BLUE_RATE));
        // 透過
        dinfo.setLineTrans(Integer.parseInt(_DEFAULT_LINE_TRANS_RATE));

        layerInfo.setLayerDrawInfo(dinfo);

        break;
      // orgDrawInfo takes what deepCopy returns for the current draw info. The line kind handler
      // later changes the current object in place, so restoring it relies on this being a separate
      // object.
      case MODE_ADD_FILE:
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.
            getLayerDrawInfo());

        // The passed layer object itself is edited, so changes are visible to anything else that
        // holds it.
        layerInfo = info;
        break;
      // Same setup as MODE_ADD_FILE. The two modes differ in their buttons and in whether cancel
      // restores orgDrawInfo.
      case MODE_MODIFY:
        utilutil = new EgnUtilityUtility();
        orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());

        layerInfo = info;
        break;
    }

    // btn may be null. When given, it stays cyan until closing clears the background.
    if (btn != null) {
      byogaZokuseiButton = btn;
      byogaZokuseiButton.setBackground(Color.CYAN);
    }

    // Builds the controls from layerInfo, which every mode branch above has set.
    myInit(layerInfo);

    // Fixed size with resizing turned off, because every panel is placed with absolute bounds in a
    // null layout.
    setSize(363, 441);
    setResizable(false);

    setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

    // Blocks here until closing hides and disposes the modal dialog.
    setVisible(true);
  }

  /**
   * Returns ENTRY after set/end succeeded and CANCEL otherwise. The value is meaningful once the
   * constructor has returned.
   */
  public int getResult() {
    return result;
  }

  private void setResult(int r) {
    result = r;
  }

  /**
   * In MODE_ADD_CRT this is the layer created in the constructor, carrying the name and draw info
   * that entry stored.
   */
  public EgnLayer getLayer() {
    return layerInfo;
  }

  /**
   * Returns the name field's text with surrounding spaces removed; for example " road " gives
   * "road".
   */
  public String getLayerName() {
    String name = layerNameText.getText();
    if (name == null) {
      return null;
    }

    name = name.trim();

    return name;
  }

  /**
   * Maps line kinds 1 to 8 to their display names. Any other kind gives an empty string, so the
   * label shows nothing.
   */
  private String getLineKindStr(int kind) {
    String kindStr = "";
    switch (kind) {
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
    return kindStr;
  }

  //***************************************************************************
  private void myInit(EgnLayer info) {
    // Null layout: each panel below is placed by explicit setBounds within the fixed dialog size.
    getContentPane().setLayout(null);
    // Sends the window close box through the same restore-and-cancel handling as the cancel
    // button.
    addWindowListener(new WinAdapter());

    // レイヤ名パネルを作る。
    addLayerNamePanel(info);

    // 枠線色パネルを作る。
    addWakuColorPanel();

    // 操作パネルを作る。
    addSousaPanel();

  } // myInit

  //***************************************************************************
  private void addSousaPanel() {
    // Bottom strip at y 360, just below the color panel, which ends at 92 + 265 = 357.
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(null);
    buttonPanel.setBounds(2, 360, 341, 46);
    getContentPane().add(buttonPanel);

    // レイヤ編集
    JButton kakuteiBtn = null;
    // ADD_CRT gets set/end and cancel, ADD_FILE gets preview and set/end, and MODIFY gets all
    // three. Any other mode gets no buttons.
    switch (getShoriMode()) {
      case MODE_ADD_CRT:
        // 設定・終了ボタン
        kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(50, 4, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        // キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(160, 4, 100, 30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        cancelBtn.addActionListener(new CancelBtnAdapter());

        break;

      // This mode has no cancel button. Only the window close box leaves without storing, and in
      // this mode it does not put orgDrawInfo back.
      case MODE_ADD_FILE:

        // プレビューボタン
        JButton tekiyoBtn = new JButton("プレビュー");
        tekiyoBtn.setBounds(50, 4, 100, 30);
        tekiyoBtn.setFont(font01);
        buttonPanel.add(tekiyoBtn);
        // Preview stores the current settings through entry but leaves the dialog open.
        tekiyoBtn.addActionListener(new PreviewBtnAdapter());

        // 設定・終了ボタン
        kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(160, 4, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        break;

      case MODE_MODIFY:
        // プレビューボタン
        tekiyoBtn = new JButton("プレビュー");
        tekiyoBtn.setBounds(10, 4, 100, 30);
        tekiyoBtn.setFont(font01);
        buttonPanel.add(tekiyoBtn);
        tekiyoBtn.addActionListener(new PreviewBtnAdapter());

        // 設定・終了ボタン
        kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(120, 4, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        // キャンセルボタン
        cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(230, 4, 100, 30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        cancelBtn.addActionListener(new CancelBtnAdapter());

        break;
    }

  } // addSousaPanel

  //***************************************************************************
  private void addLayerNamePanel(EgnLayer info) {

    JPanel layerNamePanel = new JPanel();
    layerNamePanel.setLayout(null);
    layerNamePanel.setBounds(2, 3, 341, 40);
    getContentPane().add(layerNamePanel);

    // レイヤ名
    JLabel gazoLabel = new JLabel("レイヤ名");
    gazoLabel.setFont(font01);
    gazoLabel.setBounds(10, 3, 80, 30);
    layerNamePanel.add(gazoLabel);

    layerNameText = new JTextField();
    // Shows the layer's current name. In ADD_CRT this is the generated name, which the user may
    // replace.
    layerNameText.setText(info.getLayerName());
    layerNameText.setFont(font01);
    layerNameText.setBounds(73, 3, 200, 30);

    // In ADD_FILE and MODIFY, entry finds the stored layer by the name read back from this field.
    // Making the field read-only keeps that lookup on the same layer.
    if (getShoriMode() == MODE_MODIFY || getShoriMode() == MODE_ADD_FILE) {
      // 編集不可
      layerNameText.setEditable(false);
    }

    layerNamePanel.add(layerNameText);

    layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));
  } // addLayerNamePanel

  //***************************************************************************
  private void addWakuColorPanel() {
    // Every control below starts from the layer's current draw info. The rates are turned into
    // strings for the text fields and used as the sliders' starting values.
    EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
    String lineRedRate = Integer.toString(dinfo.getLineRedRate());
    String lineGreenRate = Integer.toString(dinfo.getLineGreenRate());
    String lineBlueRate = Integer.toString(dinfo.getLineBlueRate());
    String lineTransRate = Integer.toString(dinfo.getLineTrans());

    JPanel lineKindPanel = new JPanel();
    lineKindPanel.setLayout(null);
    lineKindPanel.setBounds(2, 47, 341, 40);
    lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));

    getContentPane().add(lineKindPanel);

    // 線種
    JLabel senshuLbl = new JLabel("線種：");
    senshuLbl.setBounds(10, 3, 42, 30);
    senshuLbl.setFont(font01);
    senshuLbl.setOpaque(true);
    lineKindPanel.add(senshuLbl);

    String lineKindStr = getLineKindStr(dinfo.getLineKind());
    senshuSelectorLbl = new JLabel(lineKindStr);
    senshuSelectorLbl.setBounds(57, 3, 60, 30);
    senshuSelectorLbl.setFont(font01);
    senshuSelectorLbl.setOpaque(true);
    lineKindPanel.add(senshuSelectorLbl);

    // 線種変更
    JButton lineKindBtn = new JButton("線種変更");
    lineKindBtn.setBounds(130, 4, 90, 30);
    lineKindBtn.setFont(font01);
    // actionPerformed tells this button apart from the width combo and the color sample button by
    // these command strings.
    lineKindBtn.setActionCommand("LINE_KIND"); // ActionListner
    lineKindBtn.addActionListener(this); // ActionListner
    lineKindPanel.add(lineKindBtn);

    // 枠線線幅
    JLabel wakuLineWidthLbl = new JLabel("線幅");
    wakuLineWidthLbl.setBounds(240, 3, 30, 30);
    wakuLineWidthLbl.setOpaque(true);
    wakuLineWidthLbl.setFont(font01);
    lineKindPanel.add(wakuLineWidthLbl);

    // Items "1" to "10" are added in order, so each item's index is its width minus one.
    lineWidthChoice = new JComboBox();
    lineWidthChoice.setMaximumRowCount(10);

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

    // 線幅
    int lw = dinfo.getLineWidth();
    // Width 1 to 10 maps to index 0 to 9; for example, width 3 selects "3" at index 2. Width 0
    // gives -1 and clears the selection, and any other value makes JComboBox throw
    // IllegalArgumentException.
    lineWidthChoice.setSelectedIndex(lw - 1);
    // Both listeners are added after setSelectedIndex, so the initial selection fires no events to
    // them.
    lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
    lineWidthChoice.setBounds(275, 4, 60, 30);
    lineWidthChoice.setActionCommand("LINE_WIDTH"); // ActionListner
    lineWidthChoice.addActionListener(this); // ActionListner
    lineKindPanel.add(lineWidthChoice);

    // 枠線色
    JPanel wakuAllPanel = new JPanel();
    wakuAllPanel.setBounds(0, 92, 345, 265);
    wakuAllPanel.setLayout(null);

    LineBorder lineborder = new LineBorder(Color.BLACK, 1);
    TitledBorder tborder = new TitledBorder(lineborder, "枠線", TitledBorder.LEFT,
                                            TitledBorder.TOP, font01, Color.BLACK);
    wakuAllPanel.setBorder(tborder);

    getContentPane().add(wakuAllPanel);

    // The four text fields are created before the sample canvas and the color circle, because both
    // receive them.
    lineRedColorText = new JTextField();
    lineGreenColorText = new JTextField();
    lineBlueColorText = new JTextField();
    lineTokadoText = new JTextField();

    // The canvas receives the same text fields that the sliders and the color sample button write
    // to. Kind and width are set on it separately.
    colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText,
        lineGreenColorText,
        lineBlueColorText,
        lineTokadoText);
    colorSampleCanvasLine.setLineKind(dinfo.getLineKind());
    colorSampleCanvasLine.setLineWidth(lw);

    JPanel lineColorChoicePanel = new JPanel();
    lineColorChoicePanel.setBounds(10, 25, 230, 50);
    lineColorChoicePanel.setLayout(null);
    lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
    wakuAllPanel.add(lineColorChoicePanel);

    // 枠線色サンプルCanvas
    colorSampleCanvasLine.setBounds(10, 10, 90, 30);
    colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
    lineColorChoicePanel.add(colorSampleCanvasLine);

    // 色見本表示ボタン
    JButton colorChoiceButton = new JButton("色見本表示");
    colorChoiceButton.setBounds(110, 10, 100, 30);
    colorChoiceButton.setFont(font01);
    colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE"); // ActionListner
    colorChoiceButton.addActionListener(this); // ActionListner
    lineColorChoicePanel.add(colorChoiceButton);

    // *************************** 枠線色：赤成分
    // Textfield
    lineRedColorText.setText(lineRedRate);
    // The text fields are disabled, so their values come only from the sliders or the color sample
    // dialog. This keeps them integer strings from 0 to 255 for changeDrawParam, and the blue
    // disabled color keeps them readable.
    lineRedColorText.setEnabled(false);
    lineRedColorText.setDisabledTextColor(Color.BLUE);

    // Slider
    lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
                                     new Integer(lineRedRate).intValue());

    // Panel
    DUCreateColorPanel cCP = new DUCreateColorPanel();
    JPanel redPanel = null;

    // Each channel gets its own listener, which ties its slider to its text field and to the
    // sample canvas.
    ColorChangeListener redCCL = new ColorChangeListener(lineRedColorText,
        lineRedColorSlider,
        colorSampleCanvasLine);
    // createColorPanel receives the label, text field, start value, slider and listener, and
    // returns the panel placed below.
    redPanel = cCP.createColorPanel("赤色", lineRedColorText, lineRedRate,
                                    lineRedColorSlider, redCCL);

    redPanel.setBounds(10, 80, 230, 40);

    // A translucent red background (alpha 130) marks the channel. The green, blue and gray panels
    // follow the same pattern.
    redPanel.setBackground(new Color(255, 0, 0, 130));
    wakuAllPanel.add(redPanel);

    // *************************** 枠線色：緑成分
    // Textfield
    lineGreenColorText.setText(lineGreenRate);
    lineGreenColorText.setEnabled(false);
    lineGreenColorText.setDisabledTextColor(Color.BLUE);

    // Slider
    lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
                                       new Integer(lineGreenRate).intValue());

    // Panel
    cCP = new DUCreateColorPanel();
    JPanel greenPanel = null;

    ColorChangeListener greenCCL = new ColorChangeListener(lineGreenColorText,
        lineGreenColorSlider,
        colorSampleCanvasLine);
    greenPanel = cCP.createColorPanel("緑色", lineGreenColorText, lineGreenRate,
                                      lineGreenColorSlider, greenCCL);

    greenPanel.setBounds(10, 125, 230, 40);

    greenPanel.setBackground(new Color(0, 255, 0, 130));
    wakuAllPanel.add(greenPanel);

    // *************************** 枠線色：青成分
    // Textfield
    lineBlueColorText.setText(lineBlueRate);
    lineBlueColorText.setEnabled(false);
    lineBlueColorText.setDisabledTextColor(Color.BLUE);

    // Slider
    lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
                                      new Integer(lineBlueRate).intValue());

    // Panel
    cCP = new DUCreateColorPanel();
    JPanel bluePanel = null;

    ColorChangeListener blueCCL = new ColorChangeListener(lineBlueColorText,
        lineBlueColorSlider,
        colorSampleCanvasLine);
    bluePanel = cCP.createColorPanel("青色", lineBlueColorText, lineBlueRate,
                                     lineBlueColorSlider, blueCCL);

    bluePanel.setBounds(10, 170, 230, 40);

    bluePanel.setBackground(new Color(0, 0, 255, 130));
    wakuAllPanel.add(bluePanel);

    // *************************** 枠線色：Alpha（透過）
    // Textfield
    lineTokadoText.setText(lineTransRate);
    lineTokadoText.setEnabled(false);
    lineTokadoText.setDisabledTextColor(Color.BLUE);

    // Slider
    lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
                                 new Integer(lineTransRate).intValue());

    // Panel
    cCP = new DUCreateColorPanel();
    JPanel lineTokaColorPanel = null;

    ColorChangeListener tokaCCL = new ColorChangeListener(lineTokadoText,
        lineTokaSlider,
        colorSampleCanvasLine);
    lineTokaColorPanel = cCP.createColorPanel("透過", lineTokadoText, lineTransRate,
                                          lineTokaSlider, tokaCCL);

    lineTokaColorPanel.setBounds(10, 215, 230, 40);
    // 背景色
    lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
    wakuAllPanel.add(lineTokaColorPanel);

    // Built only after every text field and slider exists, since the circle receives all eight.
    circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText,
                                     lineBlueColorText,
                                     lineTokadoText, lineRedColorSlider,
                                     lineGreenColorSlider, lineBlueColorSlider,
                                     lineTokaSlider);
    circle.setBounds(245, 25, 90, 90);
    wakuAllPanel.add(circle);

  } // addWakuColorPanel

  //***************************************************************************
  class ColorChangeListener
      implements ChangeListener {
    /**
     * The channel's read-only text field, which the slider's value is copied into.
     */
    private JTextField text = null;
    private JSlider slider = null;
    private DUColorSampleCanvasLine lcan = null;

    public ColorChangeListener(JTextField t, JSlider s,
                               DUColorSampleCanvasLine lc) {
      text = t;
      slider = s;
      lcan = lc;
    }

    /**
     * Copies the slider value into the text field as a decimal string, so 200 gives "200". It then
     * repaints the sample if one was given. changeDrawParam later reads this text.
     */
    public void stateChanged(ChangeEvent e) {
      text.setText(Integer.toString(slider.getValue()));

      if (lcan != null) {
        lcan.repaint();
      }
    }
  } // ColorChangeListener


  //***************************************************************************
  class CircleResetChangeListener
      implements ChangeListener {
    public CircleResetChangeListener() {

    }

    /**
     * Resets the color circle on any change event from whatever the listener is added to.
     */
    public void stateChanged(ChangeEvent e) {
      circle.myReset();
    }
  } // CircleResetChangeListener

  //**************************************************************************
  public void actionPerformed(ActionEvent e) {
    // Dispatches on the command strings set in addWakuColorPanel. Each if is independent, and at
    // most one matches a given command.
    String cmd = e.getActionCommand();

    // 線種選択
    if ("LINE_KIND".equals(cmd)) {
      // The selector opens with the current kind, and its getLineKind is read as soon as its
      // constructor returns.
      DialogLineKindSelector selector = new DialogLineKindSelector(jframe,
          "線種の選択", layerInfo.getLayerDrawInfo().getLineKind());

      String str = getLineKindStr(selector.getLineKind());
      senshuSelectorLbl.setText(str);

      // The kind is written straight into the layer's current draw info, which is where
      // changeDrawParam reads it. In MODIFY, the cancel paths undo this by restoring orgDrawInfo.
      layerInfo.getLayerDrawInfo().setLineKind(selector.getLineKind());
      colorSampleCanvasLine.setLineKind(layerInfo.getLayerDrawInfo().
                                        getLineKind());

      colorSampleCanvasLine.repaint();
    }

    // 線幅
    if ("LINE_WIDTH".equals(cmd)) {
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // Parses the selected item, so "4" gives width 4, and updates only the sample. The layer
      // gets the width in changeDrawParam.
      colorSampleCanvasLine.setLineWidth(utilutil.parseInt( (String) (
          lineWidthChoice.getSelectedItem())));
      colorSampleCanvasLine.repaint();
    }

    // 色見本（枠色）
    if ("COLOR_SAMPLE_LINE".equals(cmd)) {
      // Opens the color sample dialog 415 pixels to the right of this dialog, at the same height.
      DialogColorSample colorSampleDialog = new DialogColorSample(jframe,
          "色見本（枠色）",
          getLocation().x + 415,
          getLocation().y);

      // Nothing changes unless the color dialog ended with ENTRY.
      if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
        Color col = colorSampleDialog.getSelectedColor();

        int r = col.getRed();
        int g = col.getGreen();
        int b = col.getBlue();
        int a = col.getAlpha();

        // Text fields and sliders are both set so they agree and changeDrawParam reads the chosen
        // color. The alpha value goes to the transparency field.
        lineRedColorText.setText(String.valueOf(r));
        lineGreenColorText.setText(String.valueOf(g));
        lineBlueColorText.setText(String.valueOf(b));
        lineTokadoText.setText(String.valueOf(a));

        lineRedColorSlider.setValue(r);
        lineGreenColorSlider.setValue(g);
        lineBlueColorSlider.setValue(b);
        lineTokaSlider.setValue(a);
      }
    }
  }

  // ****************************************************************

  private void closing() {
    // Clears the cyan tint and re-enables the opener button, if one was given.
    if (byogaZokuseiButton != null) {
      byogaZokuseiButton.setBackground(null);
      byogaZokuseiButton.setEnabled(true);
    }

    // Hiding ends the blocked setVisible call in the constructor, and dispose releases the window.
    setVisible(false);
    dispose();
  } // closing

  /**
   * Validates the name, then builds new draw info from the controls and sets it on the layer. On
   * the first failed check it shows a message, changes nothing and returns false.
   */
  private boolean changeDrawParam() {
    EgnUtilityUtility utilutil = new EgnUtilityUtility();

    String layerName = layerNameText.getText();
    if (layerName == null) {
      utilutil.showMessage("レイヤ名を入力して下さい。");
      return false;
    }

    if (layerName.trim().length() == 0) {
      utilutil.showMessage("レイヤ名を入力して下さい。");
      return false;

    }

    // The empty check above ignores surrounding spaces. The illegal-character and duplicate checks
    // see the trimmed name.
    layerName = layerName.trim();

    // Rejects names that checkIllegalString refuses. The message lists the forbidden symbols.
    if (utilutil.checkIllegalString(layerName) == false) {
      utilutil.showMessage(
          "レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
      return false;

    }

    // Only a new layer is checked for a duplicate name, within its own layer kind. The other modes
    // keep the name read-only.
    if (getShoriMode() == MODE_ADD_CRT) {
      EgnUtility util = new EgnUtility();
      if (util.checkLayerNameDuplicate(layerInfo.getKindEditHaikei(),
          layerName) == false) {
        utilutil.showMessage("この" + "レイヤ名（" + layerName + "）はすでに使用されています。");
        return false;
      }
    }

    // The name is stored trimmed, so " road " becomes "road".
    layerInfo.setLayerName(layerName);

    // A fresh object replaces the draw info, so the previous object and orgDrawInfo are not
    // changed here.
    EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
    //線種
    drawInfo.setLineKind(layerInfo.getLayerDrawInfo().getLineKind());


    // 線幅
    int lineWidth = utilutil.parseInt(
        (String) lineWidthChoice.getSelectedItem());
    drawInfo.setLineWidth(lineWidth);

    // Color texts are parsed with new Integer. They hold slider or color dialog values, so each is
    // an integer from 0 to 255.
    int lineRedRate = (new Integer(lineRedColorText.getText())).
        intValue();
    int lineGreenRate = (new Integer(lineGreenColorText.getText())).
        intValue();
    int lineBlueRate = (new Integer(lineBlueColorText.getText())).
        intValue();
    int lineTrans = (new Integer(lineTokadoText.getText())).
        intValue();

    drawInfo.setLineRedRate(lineRedRate);
    drawInfo.setLineGreenRate(lineGreenRate);
    drawInfo.setLineBlueRate(lineBlueRate);
    drawInfo.setLineTrans(lineTrans);

    layerInfo.setLayerDrawInfo(drawInfo);

    return true;
  } // changeDrawParam

  //***************************************************************************
  class LineWidthItemChangeLitener
      implements ItemListener {
    public void itemStateChanged(ItemEvent ie) {
      // A selection change fires DESELECTED for the old item and SELECTED for the new one.
      // Skipping DESELECTED gives one repaint per change.
      if (ie.getStateChange() == ItemEvent.DESELECTED) {
        return;
      }

      colorSampleCanvasLine.repaint();
    }
  } // LineWidthItemChangeLitener

  //***************************************************************************

  class PreviewBtnAdapter
      implements ActionListener {
    /**
     * Stores the settings through entry without closing. If validation fails, entry has already
     * shown a message, so both outcomes just return and the dialog stays open.
     */
    public void actionPerformed(ActionEvent e) {
      if (entry() != ENTRY) {
        return;
      }
      return;
    }

  } // PreviewBtnAdapter

  // ***********************************************************

  class SetteiEndBtnAdapter
      implements ActionListener {
    /**
     * The result becomes ENTRY and the dialog closes only when entry stored the layer. Otherwise
     * the dialog stays open so the user can correct the input.
     */
    public void actionPerformed(ActionEvent e) {
      if (entry() != ENTRY) {
        return;
      }

      setResult(ENTRY);

      closing();
    }

  } // SetteiEndBtnAdapter

  // ***********************************************************

  private int entry() {
    // CANCEL here means nothing was stored, and the caller keeps the dialog open.
    if (changeDrawParam() == false) {
      return CANCEL;
    }

    // Where the layer is stored depends first on whether it is a normal edit layer or a background
    // layer, then on the mode.
    switch (layerInfo.getKindEditHaikei()) {

      case EgnLayer.KIND_LAYER_EDIT:
        switch (getShoriMode()) {
          // Reached only from set/end, which closes the dialog on success, so the new layer is
          // added once.
          case MODE_ADD_CRT:
            // ①エジン上のHeaderを捏造する。
            EgnUtility util = new EgnUtility();
            // A new layer gets a dummy database header from createDBDummyHeader before it joins
            // the layer list.
            EgnShapeDBHeader header = util.createDBDummyHeader();
            // レイヤ情報にセットする。
            EgnLayer info = getLayer();
            info.setDBHeader(header);

            // ②レイヤ情報のリストへ加える。
            EgnStaticDataBuffer.addLayer(info);

            break;
          case MODE_ADD_FILE:
            // 変更内容反映
            int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
            EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);
            break;
          case MODE_MODIFY:
            // 変更内容反映
            layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.
                getLayerName());
            EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);

            break;
        }
        break;

      // Background layers are updated the same way in the background list, whatever the mode.
      case EgnLayer.KIND_LAYER_HAIKEI:

        // 変更内容反映
        int haikeiLayerIndex = EgnStaticDataBuffer.getHaikeizuLayerIndex(
            layerInfo.getLayerName());
        EgnStaticDataBuffer.modHaikeizuLayer(haikeiLayerIndex, layerInfo);

        break;
    }

    // Repaints the optional sample panel and the main drawing panel so the new style shows. This
    // runs even when the layer kind matched neither case.
    if (samplePanel != null) {
      samplePanel.repaint();
    }

    EgnStaticDrawParameter.getDrawPanel().repaint();

    return ENTRY;
  } // entry

  // ***********************************************************

  class CancelBtnAdapter
      implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // Only MODE_MODIFY restores orgDrawInfo and repaints. ADD_CRT has nothing stored yet,
      // because its layer is added only by entry.
      if (getShoriMode() == MODE_MODIFY) {
        // 元へ戻す。
        layerInfo.setLayerDrawInfo(orgDrawInfo);
        EgnStaticDrawParameter.getDrawPanel().repaint();
      }

      // The result stays CANCEL regardless of what earlier previews stored.
      setResult(CANCEL);

      closing();
    }

  } // CancelBtnAdapter

  // ***********************************************************
  class WinAdapter
      extends WindowAdapter {
    /**
     * Closing the window counts as CANCEL and, like the cancel button, restores orgDrawInfo in
     * MODE_MODIFY.
     */
    public void windowClosing(WindowEvent we) {
      if (getShoriMode() == MODE_MODIFY) {
        // 元へ戻す。
        layerInfo.setLayerDrawInfo(orgDrawInfo);
        EgnStaticDrawParameter.getDrawPanel().repaint();
      }

      setResult(CANCEL);

      closing();
    }
  } // WinAdapter

} // DialogDrawAttributePolyline
