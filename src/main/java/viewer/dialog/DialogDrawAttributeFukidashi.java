/*
 * Collects the settings for a speech-balloon drawing in a modal dialog: the balloon text, a
 * balloon fill colour picked from a fixed palette, an RGBA text colour set with sliders, and the
 * frame, frame-colour and end-point options. Each constructor builds all sub-panels through
 * myInit, may load an existing primitive's parameters, and then calls setVisible(true), which for
 * a modal dialog blocks until closing() runs. Callers read getEditStatus and the public getters
 * after the constructor returns; only the 設定 button with non-blank text stores KAKUTEI, and every
 * other exit leaves CANCEL. The sample panel repaints from the shared component fields, so palette
 * clicks and slider-listener notifications update the preview.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * <p>Title: 吹き出し編集ダイアログ</p>
 * <p>Descriptions: 吹き出しを編集するダイアログクラス</p>
 */

public class DialogDrawAttributeFukidashi extends JDialog implements ActionListener {
  /**
   * fontName, fontType and fontSize are read by the font01 initializer below, so they must stay
   * declared above it; field initializers run top to bottom before any constructor body, which is
   * why the inner panels can already use font01 inside myInit.
   */
  private String fontName = "";
  private int fontType = Font.PLAIN;
  private int fontSize = 12;
  private Font font01 = new Font(fontName, fontType, fontSize);

  /**
   * Assigned by MojiInputPanel during myInit; setTextData, getTextData and the 設定 handler all
   * dereference it, so they only work once myInit has run.
   */
  private JTextArea textArea = null;
  
  // 終了時のボタン状態
  public static final int KAKUTEI = 0;
  public static final int CANCEL = 1;
  /**
   * Starts as CANCEL so that any exit other than a successful 設定 press reports cancellation;
   * KakuteiBtnAdapter is the only place that stores KAKUTEI.
   */
  private int editStatus = CANCEL;

  // サンプル表示パネル
  private SampleDrawPanel sampleDrawPanel = null;
  // 文字入力パネル
  private MojiInputPanel mojiInputPanel = null;
  // 文字色パネル
  private MojiColorPanel mojiColorPanel = null;
  // 各種設定選択パネル
  private ParameterPanel parameterPanel = null;

  // 背景の吹き出しの色
  private Color fukidashiColor = Color.WHITE;
  
  // 各種オプション設定
  JCheckBox wakuUmucb = null;   // 枠線有無
  /**
   * Assigned by FusenshiSelectorPanel; while it is selected the preview skips the balloon fill.
   */
  JCheckBox tomeicb = null;     // 吹き出し背景透明化
  /**
   * radio1_1 and radio1_2 share a ButtonGroup, so isWakuSelected can report the frame state from
   * radio1_1 alone.
   */
  JRadioButton radio1_1 = null; // 枠線あり
  JRadioButton radio1_2 = null; // 枠線なし
  /**
   * getColorKind turns radio2_1 into code 1 and anything else into code 2.
   */
  JRadioButton radio2_1 = null; // 黒色
  JRadioButton radio2_2 = null; // 文字色と同じ
  /**
   * The three end-point buttons stand for codes 1, 2 and 3 in setTantenKind and getTantenKind;
   * both fall back to 1 when nothing matches.
   */
  JRadioButton radio3_1 = null; // 端点の形状（丸）
  JRadioButton radio3_2 = null; // 端点の形状（四角）
  JRadioButton radio3_3 = null; // 端点の形状（三角）

  // 色見本ダイアログの親フレーム
  private JFrame jframe = null;

  // 色選択本
  private DUColorCircleCanvas circle = null;

  // R,G,B, 透過度
  private JTextField lineRedColorText = null;
  /**
   * The four fields show the colour components as decimal text; they are disabled so the user
   * cannot type into them, and SampleDrawPanel.paint parses them to build the preview colour.
   */
  private JTextField lineGreenColorText = null;
  private JTextField lineBlueColorText = null;
  private JTextField lineTokadoText = null;

  // R,G,Bの色レイテフィールドに対応するスライダー
  private JSlider lineRedColorSlider = null;
  /**
   * Each slider runs from 0 to 255; getMojiColor reads these sliders and setMojiColor writes them,
   * so they hold the text colour that callers receive.
   */
  private JSlider lineGreenColorSlider = null;
  private JSlider lineBlueColorSlider= null;
  private JSlider lineTokaSlider= null;

  /**
   * コンストラクタ
   * @param parent JFrame 親フレーム
   * @param title String タイトル文字列
   */
  public DialogDrawAttributeFukidashi(JFrame parent,String title) {
    // Modal: the setVisible(true) at the end of this constructor does not return until closing()
    // hides and disposes the dialog.
    super(parent, title, true);
    this.jframe = parent;
    myInit(parent,title);
    // Sends the title-bar close through WinAdapter so it records CANCEL exactly like the 終了
    // button.
    addWindowListener(new WinAdapter());
    // The fixed 475 by 885 size fits the absolute bounds of the stacked panels, the lowest of
    // which ends at y 840 (790 + 50); setResizable(false) keeps that layout from being stretched.
    setSize(475, 885);
    setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
    setResizable(false);
    // Must stay last: because the dialog is modal, this call blocks, and anything placed after it
    // would run only after the user has closed the dialog.
    setVisible(true);
  }
  /**
   * コンストラクタ
   * @param parent JFrame 親フレーム
   * @param title String タイトル文字列
   * @param  prim EgnAllPrimitive プリミティブ情報
   */
  public DialogDrawAttributeFukidashi(JFrame parent,String title, EgnAllPrimitive prim) {
    // Same setup as the two-argument constructor, except the primitive's values are loaded before
    // the dialog is shown.
    super(parent, title, true);
    this.jframe = parent;
    myInit(parent,title);
    addWindowListener(new WinAdapter());
    setSize(475, 885);
    setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
    setResizable(false);
    // Runs after myInit because it writes into the text area, sliders, checkbox and radio buttons
    // that myInit creates, and before setVisible because that call blocks.
    setPrimitiveParameter(prim);
    // The repaint requests make the loaded values appear as soon as the dialog is displayed.
    this.sampleDrawPanel.repaint();
    this.mojiInputPanel.repaint();
    this.mojiColorPanel.repaint();
    this.parameterPanel.repaint();
    setVisible(true);
  }

  /**
   * 指定したプリミティブ情報を設定する
   * @param prim プリミティブ情報
   */
  private void setPrimitiveParameter(EgnAllPrimitive prim){
    // Each key is cast to a fixed type: FukidashiTextData, Tomei, WakuUmu, ColorKind and
    // TantenKeijo to String, MojiColor and FukidashiColor to Color; a value of any other type
    // throws ClassCastException.
    String moji = (String)prim.getParameter("FukidashiTextData");
    setTextData(moji);
    Color mojiColor = (Color)prim.getParameter("MojiColor");
    // setMojiColor calls methods on the colour, so a missing MojiColor ends in a
    // NullPointerException.
    setMojiColor(mojiColor);
    Color fukidashiColor = (Color)prim.getParameter("FukidashiColor");
    setFukidashiColor(fukidashiColor);
    // 透明化
    String tomeiStr = (String)prim.getParameter("Tomei");
    // Only the exact string "true" selects transparency; null, "false", "TRUE" or any other text
    // leaves it unselected.
    if("true".equals(tomeiStr)){
      setTomeiSelected(true);
    } else {
      setTomeiSelected(false);
    }
    // 枠線有無
    String wakuUmuStr = (String)prim.getParameter("WakuUmu");
    // Same rule for the frame: anything but "true", null included, selects 枠線無し.
    if("true".equals(wakuUmuStr)){
      setWakuSelected(true);
    } else {
      setWakuSelected(false);
    }
    String colorKindStr = (String)prim.getParameter("ColorKind");
    // Integer.parseInt throws NumberFormatException for null or non-numeric text, so ColorKind
    // must be present as digits; numbers outside the known codes still parse and fall back in the
    // setter, e.g. "7" selects 黒色.
    int colorKind = Integer.parseInt(colorKindStr);
    setColorKind(colorKind);
    String tantenKeijoStr = (String)prim.getParameter("TantenKeijo");
    // Same rule for the end point: "3" selects ▲, while "0" falls back to ●.
    int tantenKeijo = Integer.parseInt(tantenKeijoStr);
    setTantenKind(tantenKeijo);
  }

  /**
   *初期化を行う
   * @param parent JFrame 親フレーム
   * @param title String タイトル文字列
   */
  private void myInit(JFrame parent,String title){
    // With a null layout every child is placed by setBounds; each panel below is 450 wide and the
    // panels are stacked from y 5 down to y 840 with 5-pixel gaps.
    getContentPane().setLayout(null);
    // 説明パネルの表示
    SetumeiPanel tp = new SetumeiPanel();
    tp.setBorder(new LineBorder(Color.black, 1, true));
    tp.setBounds(5, 5, 450, 90);
    getContentPane().add(tp);

    // サンプルパネルの表示
    sampleDrawPanel = new SampleDrawPanel();
    sampleDrawPanel.setBorder(new LineBorder(Color.black, 1, true));
    sampleDrawPanel.setBounds(5, 100, 450, 50);
    getContentPane().add(sampleDrawPanel);

    // 文字入力パネルの表示
    mojiInputPanel = new MojiInputPanel();
    mojiInputPanel.setBorder(new LineBorder(Color.black, 1, true));
    mojiInputPanel.setBounds(5, 155, 450, 120);
    getContentPane().add(mojiInputPanel);

    // 吹出しの色選択パネルの表示
    FusenshiSelectorPanel fsp = new FusenshiSelectorPanel();
    fsp.setBorder(new LineBorder(Color.black, 1, true));
    fsp.setBounds(5, 280, 450, 180);
    getContentPane().add(fsp);

    // 色設定パネルの表示
    mojiColorPanel = new MojiColorPanel();
    mojiColorPanel.setBorder(new LineBorder(Color.black, 1, true));
    mojiColorPanel.setBounds(5, 465, 450, 220);
    getContentPane().add(mojiColorPanel);

    // 各種設定パネルの表示
    parameterPanel = new ParameterPanel();
    parameterPanel.setBorder(new LineBorder(Color.black, 1, true));
    parameterPanel.setBounds(5, 690, 450, 95);
    getContentPane().add(parameterPanel);

    // ボタンパネルの表示
    ButtonPanel btp = new ButtonPanel();
    btp.setBorder(new LineBorder(Color.black, 1, true));
    btp.setBounds(5, 790, 450, 50);
    getContentPane().add(btp);

    this.sampleDrawPanel.repaint();
  }

  /**
   * 表示する文字列を設定する
   * @param t 文字列
   */
  public void setTextData(String t){
    // Called while loading a primitive, with its FukidashiTextData value.
    textArea.setText(t);
  }

  /**
   * 文字列を取得する
   * @return String 入力された文字列
   */
  public String getTextData(){
    // Returns "" for null or empty text and the text unchanged otherwise; whitespace is not
    // trimmed here, unlike in the 設定 check, so "  " comes back as "  ".
    String t = "";
    if(textArea.getText() == null){
      t = "";
    } else if(textArea.getText().length() == 0){
      t = "";
    } else {
      t = textArea.getText();
    }

    return t;
  }

  /**
   * 文字色を設定する
   * @param col 文字色
   */
  private void setMojiColor(Color col){
    // Copies all four components into the sliders; alpha comes from getAlpha, so e.g. new
    // Color(10, 20, 30) moves the transparency slider to 255.
    int red = col.getRed();
    int green = col.getGreen();
    int blue = col.getBlue();
    int toka = col.getAlpha();
    this.lineRedColorSlider.setValue(red);
    this.lineGreenColorSlider.setValue(green);
    this.lineBlueColorSlider.setValue(blue);
    this.lineTokaSlider.setValue(toka);
  }

  /**
   * 文字色を取得する
   * @return Color
   */
  public Color getMojiColor(){
    // Rebuilds the colour from the current slider positions; e.g. sliders at 255, 0, 0 and 128
    // give a half-transparent red.
    int red = this.lineRedColorSlider.getValue();
    int green = this.lineGreenColorSlider.getValue();
    int blue = this.lineBlueColorSlider.getValue();
    int toka = this.lineTokaSlider.getValue();
    return new Color(red, green, blue, toka);
  }

  /**
   * 吹き出し色を設定する
   * @param col 吹き出しの色
   */
  private void setFukidashiColor(Color col){
    // Stored as given; the preview fills with it unless transparency is selected.
    fukidashiColor = col;
  }

  /**
   * 吹き出しの色を取得する
   * @return Color 吹き出しの色
   */
  public Color getFukidashiColor(){
    // Starts as white and changes only through a palette button or a loaded primitive.
    return fukidashiColor;
  }

  /**
   * 透明化が選択されているかを設定する
   * @param sw 透明化が選択されている場合　true
   */
  private void setTomeiSelected(boolean sw){
    tomeicb.setSelected(sw);
  }

  /**
   * 透明化が選択されているかを取得する
   * @return boolean 透明化が選択されている場合 true
   */
  public boolean isTomeiSelected(){
    return tomeicb.isSelected();
  }

  /**
   * 枠線の有無が選択されているかを設定する
   * @param wakuUmu 枠線有りの場合　true
   */
  private void setWakuSelected(boolean wakuUmu){
    // Selecting one member of the ButtonGroup deselects the other, so exactly one of 有り and 無し
    // stays chosen.
    if(wakuUmu == true){
      radio1_1.setSelected(true);
    } else {
      radio1_2.setSelected(true);
    }
  }

  /**
   * 枠線が選択されているかを取得する
   * @return boolean 枠線が選択されている場合 true
   */
  public boolean isWakuSelected(){
    // Reads only radio1_1; since the two share a group and radio1_1 starts selected, false here
    // means 枠線無し.
    return radio1_1.isSelected();
  }

  /**
   * 枠線の色種類を設定する
   * @param kind 枠線の色種類
   */
  private void setColorKind(int kind){
    if(kind == 1){
      radio2_1.setSelected(true);
    } else if(kind == 2) {
      radio2_2.setSelected(true);
    } else {
      // 未設定の場合は黒をデフォルトとして表示する
      radio2_1.setSelected(true);
    }
  }

  /**
   * 色種類を取得する
   * @return int 黒色:1、文字色と同じ:2
   */
  public int getColorKind(){
    // Returns only 1 or 2, so passing the result back to setColorKind restores the same selection.
    if(radio2_1.isSelected() == true){
      return 1;
    } else {
      return 2;
    }
  }

  /**
   * 端点の形状を設定する
   * @param kind 端点の形状
   */
  private void setTantenKind(int kind){
    // Maps code 1 to ●, 2 to ■ and 3 to ▲; e.g. 2 selects radio3_2.
    switch (kind) {
      case 1:
        radio3_1.setSelected(true);
        break;
      case 2:
        radio3_2.setSelected(true);
        break;
      case 3:
        radio3_3.setSelected(true);
        break;
      default:
        // デフォルトの場合は丸の状態にしておく
        radio3_1.setSelected(true);
        break;
    }
  }

  /**
   * 端点の形状を取得する
   * @return int 丸：1、四角：2、三角：3
   */
  public int getTantenKind(){
    // The final branch returns 1 when none of the three is selected, matching the setter's default
    // of ●.
    if(radio3_1.isSelected() == true){
      return 1;
    } else if(radio3_2.isSelected() == true) {
      return 2;
    } else if(radio3_3.isSelected() == true) {
      return 3;
    } else {
      return 1;
    }
  }

  /**
   * 説明表記パネルクラス
   */
  private class SetumeiPanel extends JPanel {
    /**
     * コンストラクタ
     */
    public SetumeiPanel() {
      myInit();
    }

    /**
     * 初期化を行う
     */
    private void myInit(){
      // Four instruction lines stacked at 20-pixel steps from y 5, each spanning the 430-pixel
      // width.
      setLayout(null);

      JLabel msgLbl1 = new JLabel("1.文字を入力して下さい。");
      msgLbl1.setOpaque(true);
      msgLbl1.setBounds(10,5,430,20);
      msgLbl1.setFont(font01);
      add(msgLbl1);

      JLabel msgLbl2 = new JLabel("2.吹出しの色を選択して下さい。");
      msgLbl2.setOpaque(true);
      msgLbl2.setBounds(10,25,430,20);
      msgLbl2.setFont(font01);
      add(msgLbl2);

      JLabel msgLbl3 = new JLabel("3.文字の色を設定して下さい。");
      msgLbl3.setOpaque(true);
      msgLbl3.setBounds(10,45,430,20);
      msgLbl3.setFont(font01);
      add(msgLbl3);

      JLabel msgLbl4 = new JLabel("4.引出線、枠線、端点等を設定して下さい。");
      msgLbl4.setOpaque(true);
      msgLbl4.setBounds(10,65,430,20);
      msgLbl4.setFont(font01);
      add(msgLbl4);
    }
  }

  /**
   * 文字入力パネル
   */
  private class MojiInputPanel extends JPanel{

    /**
     * コンストラクタ
     */
    public MojiInputPanel() {
      myInit();
    }

    /**
     * 初期化を行う
     */
    private void myInit(){
      setLayout(null);

      JLabel lbl = new JLabel("文字を入力して下さい。複数行を入力できます。");
      lbl.setOpaque(true);
      lbl.setBounds(10,5,430,20);
      lbl.setFont(font01);
      add(lbl);

      // Assigns the shared field; wrapping the area in a JScrollPane lets multi-line text scroll
      // within the 430 by 80 region placed below the label.
      textArea = new JTextArea();
      textArea.setBounds(5,5,400,80);
      textArea.setText("");
      JScrollPane scrollpane = new JScrollPane(textArea);
      scrollpane.setBounds( 10, 30, 430, 80);
      add(scrollpane);
    }
  }

  /**
   * サンプル表示パネルクラス
   */
  private class SampleDrawPanel extends JPanel {
    /**
     * コンストラクタ
     */
    public SampleDrawPanel() {

    }

    /**
     * 現在の設定でサンプルを描画する
     * @param g Graphics
     */
    public void paint(Graphics g) {
      // super.paint clears the panel and draws its border first, so the layers below are drawn
      // over a fresh background.
      super.paint(g);
      Graphics2D g2 = (Graphics2D)g;
      // Antialiasing smooths the rectangle edges and the filled outline of the sample text.
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                          RenderingHints.VALUE_ANTIALIAS_ON);
      // 透明化が選択されていない場合は吹き出しの色で塗りつぶす
      if(isTomeiSelected() == false){
        Color col = getFukidashiColor();
        g2.setColor(col);
        // The balloon sample is the 200 by 40 rectangle at (100, 5); the frame below is drawn on
        // the same rectangle so it outlines the fill.
        g2.fillRect(100, 5,  200, 40);
      }
      // 枠線が選択されている場合
      if(isWakuSelected()){
        // Code 1 draws the frame in black; any other code uses the current text colour from the
        // sliders.
        int colorKind = getColorKind();
        if(colorKind == 1){
          // 黒枠の場合
          g2.setColor(Color.BLACK);
        } else {
          Color mojiColor = getMojiColor();
          // 文字色の枠の場合
          g2.setColor(mojiColor);
        }
        g2.drawRect(100, 5,  200, 40);
      }
      // Resets to black so the caption is not drawn in the fill or frame colour.
      g2.setColor(Color.BLACK);
      g2.drawString("【現在の設定】", 5, 15);

      // Defaults give opaque black; a field that is null (not yet created by MojiColorPanel) or
      // not an integer keeps its default, e.g. red text "abc" leaves lineR at 0.
      int lineR=0,lineG=0,lineB=0;
      int lineT = 255;
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // 各色のレイテフィールドから色情報を作成する
      if( lineRedColorText != null &&
          utilutil.checkInteger(lineRedColorText.getText()))
        lineR = utilutil.parseInt(lineRedColorText.getText());
      if( lineGreenColorText != null &&
          utilutil.checkInteger(lineGreenColorText.getText()))
        lineG = utilutil.parseInt(lineGreenColorText.getText());
      if( lineBlueColorText != null &&
          utilutil.checkInteger(lineBlueColorText.getText()))
        lineB = utilutil.parseInt(lineBlueColorText.getText());
      if( lineTokadoText != null &&
          utilutil.checkInteger(lineTokadoText.getText()))
        lineT = utilutil.parseInt(lineTokadoText.getText());
      // The Color constructor throws IllegalArgumentException for any component outside 0 to 255;
      // the field values come from the 0-to-255 sliders or from a chosen Color.
      Color color = new Color(lineR,lineG,lineB,lineT);
      g2.setColor(color);
      // Writes the parsed colour back into the sliders so getMojiColor returns the colour that was
      // just previewed.
      setMojiColor(color);

      // サンプル文字列の描画
      EgnUtility util = new EgnUtility();

      // The draw info carries the text colour and a plain Dialog font into createDrawShapeString,
      // which returns the sample text as a Shape.
      EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
      dinfo.setLineColor(color);
      dinfo.setFixColor(color);
      dinfo.setFontName("Dialog");
      dinfo.setFontType(Font.PLAIN);

      EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
      info.setLayerDrawInfo(dinfo);
      Shape shape = util.createDrawShapeString(info,
          15, 100, 105, 10, "サンプル文字", 0.0);
      g2.setColor(color);
      // Filling the returned Shape paints the sample text in the chosen colour, including its
      // alpha.
      g2.fill(shape);
    }
  };

  /**
   * パラメータ選択パネルクラス
   */
  private class ParameterPanel extends JPanel implements ActionListener {
    /**
     * コンストラクタ
     */
    public ParameterPanel() {
      myInit();
    }

    /**
     * 初期化を行う
     */
    private void myInit(){
      setLayout(null);

      JLabel msgLbl1 = new JLabel("枠線の有無");
      msgLbl1.setOpaque(true);
      msgLbl1.setBounds(10,5,110,20);
      msgLbl1.setFont(font01);
      add(msgLbl1);

      radio1_1 = new JRadioButton("枠線有り");
      radio1_1.setOpaque(true);
      radio1_1.setBounds(120,5,100,20);
      radio1_1.setFont(font01);
      add(radio1_1);

      radio1_2 = new JRadioButton("枠線無し");
      radio1_2.setOpaque(true);
      radio1_2.setBounds(120,25,100,20);
      radio1_2.setFont(font01);
      add(radio1_2);

      // Grouping makes the two frame buttons mutually exclusive; with radio1_1 selected,
      // isWakuSelected starts out true.
      ButtonGroup group1 = new ButtonGroup();
      group1.add(radio1_1);
      group1.add(radio1_2);
      radio1_1.setSelected(true);

      JLabel msgLbl2 = new JLabel("引出線・枠線の色");
      msgLbl2.setOpaque(true);
      msgLbl2.setBounds(10,50,110,20);
      msgLbl2.setFont(font01);
      add(msgLbl2);

      radio2_1 = new JRadioButton("黒色");
      radio2_1.setOpaque(true);
      radio2_1.setBounds(120,50,100,20);
      radio2_1.setFont(font01);
      add(radio2_1);

      radio2_2 = new JRadioButton("文字色と同じ");
      radio2_2.setOpaque(true);
      radio2_2.setBounds(120,70,100,20);
      radio2_2.setFont(font01);
      add(radio2_2);

      // The frame-colour pair starts on 黒色, so getColorKind returns 1 until the user changes it.
      ButtonGroup group2 = new ButtonGroup();
      group2.add(radio2_1);
      group2.add(radio2_2);
      radio2_1.setSelected(true);

      JLabel msgLbl3 = new JLabel("端点の形状");
      msgLbl3.setOpaque(true);
      msgLbl3.setBounds(250,5,90,20);
      msgLbl3.setFont(font01);
      add(msgLbl3);

      radio3_1 = new JRadioButton("●");
      radio3_1.setOpaque(true);
      radio3_1.setBounds(340,5,100,20);
      radio3_1.setFont(font01);
      add(radio3_1);

      radio3_2 = new JRadioButton("■");
      radio3_2.setOpaque(true);
      radio3_2.setBounds(340,25,100,20);
      radio3_2.setFont(font01);
      add(radio3_2);

      radio3_3 = new JRadioButton("▲");
      radio3_3.setOpaque(true);
      radio3_3.setBounds(340,45,100,20);
      radio3_3.setFont(font01);
      add(radio3_3);
      // The end-point group starts on ●, so getTantenKind returns 1 by default.
      ButtonGroup group3 = new ButtonGroup();
      group3.add(radio3_1);
      group3.add(radio3_2);
      group3.add(radio3_3);
      radio3_1.setSelected(true);
    }

    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      if("COLOR_SAMPLE_LINE".equals(cmd)){
      }
    }
  }

  /**
   * 文字色パネルクラス
   */
  private class MojiColorPanel extends JPanel implements ActionListener {
       /**
        * Builds the titled text-colour box: one row for each of red, green, blue and alpha, a
        * colour-wheel canvas and a 色見本 button.
        */
       public MojiColorPanel() {
         setLayout(null);
         addWakuColorPanel();
       }

       /**
        * 文字色の設定パネルを作成する
        */
       private void addWakuColorPanel(){
         // The starting rates describe opaque black and are used both as field text and as slider
         // start values, so fields and sliders agree from the outset.
         String lineRedRate ="0";
         String lineGreenRate ="0";
         String lineBlueRate ="0";
         String lineTransRate = "255";
         JPanel wakuAllPanel = new JPanel();
         wakuAllPanel.setBounds( 5, 5, 345, 210);
         wakuAllPanel.setLayout(null);
         LineBorder lineborder = new LineBorder(Color.BLACK,1);
         TitledBorder tborder = new TitledBorder(lineborder,
                                                 "文字の色",
                                                 TitledBorder.LEFT,
                                                 TitledBorder.TOP,
                                                 font01, Color.BLACK);
         wakuAllPanel.setBorder(tborder);
         add(wakuAllPanel);

         // テキストフィールドインスタンスの生成
         lineRedColorText = new JTextField();
         lineGreenColorText = new JTextField();
         lineBlueColorText = new JTextField();
         lineTokadoText = new JTextField();

         // The action command is handled by this panel's actionPerformed, which opens the colour
         // sample dialog.
         JButton colorChoiceButton = new JButton("色見本");
         colorChoiceButton.setBounds(245, 120, 90, 30);
         colorChoiceButton.setFont(font01);
         colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
         colorChoiceButton.addActionListener(this);
         wakuAllPanel.add(colorChoiceButton);

         // 色設定用パネルインスタンスの生成

         // 赤の作成
         lineRedColorText.setText(lineRedRate);
         // The disabled field only displays values; setDisabledTextColor keeps the number readable
         // in blue.
         lineRedColorText.setEnabled(false);
         lineRedColorText.setDisabledTextColor(Color.BLUE);
         // The range 0..255 matches one Color component, so getMojiColor never builds an invalid
         // Color.
         lineRedColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue() );
         // パネル生成
         JPanel redPanel = new  DUCreateColorPanel().createColorPanel("赤色", lineRedColorText, lineRedRate,
                                                                      lineRedColorSlider,
                                                                      new ColorChangeListener(lineRedColorText,lineRedColorSlider));
         // The row returned by createColorPanel was given the field, the slider and a
         // ColorChangeListener bound to that same pair.
         redPanel.setBounds(10, 20, 230, 40);
         // A translucent tint marks which channel the row controls; the green, blue and alpha rows
         // below follow the same pattern.
         redPanel.setBackground(new Color(255,0,0,130));
         wakuAllPanel.add(redPanel);

         // 緑の作成
         lineGreenColorText.setText(lineGreenRate);
         lineGreenColorText.setEnabled(false);
         lineGreenColorText.setDisabledTextColor(Color.BLUE);
         lineGreenColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue() );
         // パネル生成
         JPanel greenPanel = new  DUCreateColorPanel().createColorPanel("緑色", lineGreenColorText, lineGreenRate,
                                                                      lineGreenColorSlider,
                                                                      new ColorChangeListener(lineGreenColorText,lineGreenColorSlider));
         greenPanel.setBounds(10, 65, 230, 40);
         greenPanel.setBackground(new Color(0,255,0,130));
         wakuAllPanel.add(greenPanel);

         // 青の作成
         lineBlueColorText.setText(lineBlueRate);
         lineBlueColorText.setEnabled(false);
         lineBlueColorText.setDisabledTextColor(Color.BLUE);
         lineBlueColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue() );
         // パネル生成
         JPanel bluePanel = new  DUCreateColorPanel().createColorPanel("青色", lineBlueColorText, lineBlueRate,
                                                                      lineBlueColorSlider,
                                                                      new ColorChangeListener(lineBlueColorText,lineBlueColorSlider));
         bluePanel.setBounds(10, 110, 230, 40);
         bluePanel.setBackground(new Color(0,0,255,130));
         wakuAllPanel.add(bluePanel);

         // アルファの作成
         lineTokadoText.setText(lineTransRate);
         lineTokadoText.setEnabled(false);
         lineTokadoText.setDisabledTextColor(Color.BLUE);
         lineTokaSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue() );
         // パネル生成
         JPanel lineTokaColorPanel = new  DUCreateColorPanel().createColorPanel("透過",
                                        lineTokadoText, lineTransRate, lineTokaSlider,
                                        new ColorChangeListener(lineTokadoText,lineTokaSlider));
         lineTokaColorPanel.setBounds(10, 155, 230, 40);
         lineTokaColorPanel.setBackground(new Color(50,50,50,130));
         wakuAllPanel.add(lineTokaColorPanel);

         // The colour wheel receives all four fields and sliders, the same controls the preview
         // and getMojiColor read.
         circle = new DUColorCircleCanvas(
                                     lineRedColorText,
                                     lineGreenColorText,lineBlueColorText,
                                     lineTokadoText,
                                     lineRedColorSlider,
                                     lineGreenColorSlider,
                                     lineBlueColorSlider,
                                     lineTokaSlider );
         // Placed right of the channel rows and above the 色見本 button, which starts at y 120.
         circle.setBounds( 245, 20,  90, 90);
         wakuAllPanel.add(circle);

       }


       /**
        * アクションを実行する
        * @param e アクション
        */
       public void actionPerformed(ActionEvent e) {
         String cmd = e.getActionCommand();

         // The sample dialog is positioned from this panel's location in the dialog plus 415 to
         // the right; at (5, 465) that gives (420, 465).
         if("COLOR_SAMPLE_LINE".equals(cmd)){
           DialogColorSample colorSampleDialog
                 = new DialogColorSample(jframe,"色見本（枠色）",
                                         getLocation().x+415,
                                         getLocation().y);
           // Only an ENTRY result applies the colour; any other result leaves fields and sliders
           // untouched.
           if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY){
             Color col = colorSampleDialog.getSelectedColor();
             int r = col.getRed();
             int g = col.getGreen();
             int b = col.getBlue();
             int a = col.getAlpha();
             // Both fields and sliders are updated, so the preview, which parses the fields, and
             // getMojiColor, which reads the sliders, report the same colour.
             lineRedColorText.setText(String.valueOf(r));
             lineGreenColorText.setText(String.valueOf(g));
             lineBlueColorText.setText(String.valueOf(b));
             lineTokadoText.setText(String.valueOf(a));
             // スライダーに値を設定する
             lineRedColorSlider.setValue(r);
             lineGreenColorSlider.setValue(g);
             lineBlueColorSlider.setValue(b);
             lineTokaSlider.setValue(a);
           }
         }
       }
     }

  /**
   * カラーチェンジリスナークラス
   */
  class ColorChangeListener implements ChangeListener {
  /**
   * The pair this listener keeps in step: the slider is the source, the text field the display.
   */
  private JTextField text = null;
  private JSlider slider = null;

  /**
   * コンストラクタ
   */
  public ColorChangeListener(JTextField t, JSlider s){
    // With this constructor, stateChanged copies the slider's value as decimal text, e.g. 200
    // becomes "200", and then repaints the sample panel.
    this.text = t;
    this.slider = s;
  }

  /**
   * コンストラクタ
   */
  public ColorChangeListener(JTextField t, JSlider s,
                             DUColorSampleCanvasLine lc,
                             DUColorSampleCanvasFill fc){
    this.text = t;
  }

  /**
   * 状態が変化したときに呼び出される
   */
  public void stateChanged(ChangeEvent e) {
         // スライダーの値をテキストフィールドに出力する
         this.text.setText(Integer.toString(this.slider.getValue()));
         // 色更新
         sampleDrawPanel.repaint();
  }
}

  /**
   * 吹き出しの色を選択するパネルクラス
   */
  private class FusenshiSelectorPanel extends JPanel implements ActionListener {
    /**
     * Nine preset balloon colours laid out as a 3 by 3 grid; the action command "row-column"
     * selects index (row - 1) * 3 + (column - 1).
     */
    Color[] colors = { new Color(255, 255, 255),new Color(150, 255, 150),new Color(150, 150, 255),
                       new Color(255, 255, 150),new Color(150, 255, 255),new Color(255, 150, 255),
                       new Color(255, 150, 150),new Color(200, 200, 200),new Color(50, 255, 50)};

    public FusenshiSelectorPanel() {
      setLayout(null);
      JLabel lbl = new JLabel("吹出しの色を選択して下さい。");
      lbl.setOpaque(true);
      lbl.setBounds(10,5,250,20);
      lbl.setFont(font01);
      add(lbl);

      tomeicb = new JCheckBox("透明");
      tomeicb.setBounds(270,5,50,20);
      tomeicb.setFont(font01);
      tomeicb.setSelected(false);
      add(tomeicb);

      // The buttons carry no label and show only their background colour; b1 to b9 sit at x 10,
      // 140 and 270 and y 30, 80 and 130.
      JButton b1 = new JButton("");
      b1.setActionCommand("1-1");
      b1.addActionListener(this);
      b1.setBackground(colors[0]);
      b1.setFont(font01);
      b1.setEnabled(true);
      b1.setBounds(10,30,120,40);
      add(b1);

      JButton b2 = new JButton("");
      b2.setActionCommand("1-2");
      b2.addActionListener(this);
      b2.setBackground(colors[1]);
      b2.setFont(font01);
      b2.setEnabled(true);
      b2.setBounds(140,30,120,40);
      add(b2);

      JButton b3 = new JButton("");
      b3.setActionCommand("1-3");
      b3.addActionListener(this);
      b3.setBackground(colors[2]);
      b3.setFont(font01);
      b3.setEnabled(true);
      b3.setBounds(270,30,120,40);
      add(b3);

      JButton b4 = new JButton("");
      b4.setActionCommand("2-1");
      b4.addActionListener(this);
      b4.setBackground(colors[3]);
      b4.setFont(font01);
      b4.setEnabled(true);
      b4.setBounds(10,80,120,40);
      add(b4);

      JButton b5 = new JButton("");
      b5.setActionCommand("2-2");
      b5.addActionListener(this);
      b5.setBackground(colors[4]);
      b5.setFont(font01);
      b5.setEnabled(true);
      b5.setBounds(140,80,120,40);
      add(b5);

      JButton b6 = new JButton("");
      b6.setActionCommand("2-3");
      b6.addActionListener(this);
      b6.setBackground(colors[5]);
      b6.setFont(font01);
      b6.setEnabled(true);
      b6.setBounds(270,80,120,40);
      add(b6);

      JButton b7 = new JButton("");
      b7.setActionCommand("3-1");
      b7.addActionListener(this);
      b7.setBackground(colors[6]);
      b7.setFont(font01);
      b7.setEnabled(true);
      b7.setBounds(10,130,120,40);
      add(b7);

      JButton b8 = new JButton("");
      b8.setActionCommand("3-2");
      b8.addActionListener(this);
      b8.setBackground(colors[7]);
      b8.setFont(font01);
      b8.setEnabled(true);
      b8.setBounds(140,130,120,40);
      add(b8);

      JButton b9 = new JButton("");
      b9.setActionCommand("3-3");
      b9.addActionListener(this);
      b9.setBackground(colors[8]);
      b9.setFont(font01);
      b9.setEnabled(true);
      b9.setBounds(270,130,120,40);
      add(b9);
    }

    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();

      // e.g. "2-3" gives index (2 - 1) * 3 + (3 - 1) = 5, the colour (255, 150, 255); an unknown
      // command leaves the colour unchanged.
      if(cmd.equals("1-1")){
        setFukidashiColor(colors[0]);
      } else if(cmd.equals("1-2")){
        setFukidashiColor(colors[1]);
      } else if(cmd.equals("1-3")){
        setFukidashiColor(colors[2]);
      } else if(cmd.equals("2-1")){
        setFukidashiColor(colors[3]);
      } else if(cmd.equals("2-2")){
        setFukidashiColor(colors[4]);
      } else if(cmd.equals("2-3")){
        setFukidashiColor(colors[5]);
      } else if(cmd.equals("3-1")){
        setFukidashiColor(colors[6]);
      } else if(cmd.equals("3-2")){
        setFukidashiColor(colors[7]);
      } else if(cmd.equals("3-3")){
        setFukidashiColor(colors[8]);
      }

      // Repaints after every click so the sample shows the new fill, unless 透明 is checked.
      sampleDrawPanel.repaint();
    }
  }

  /**
   * 設定・終了ボタンのパネル
   */
  private class ButtonPanel extends JPanel {
    public ButtonPanel() {
      myInit();
    }

    /**
     * 初期化を行う
     */
    private void myInit(){
      setLayout(null);
      // 設定 checks the text before confirming, while 終了 always cancels.
      JButton kakuteiBtn = new JButton("設定");
      kakuteiBtn.setBounds(125, 10,100, 30);
      kakuteiBtn.setActionCommand("KAKUTEI");
      kakuteiBtn.setFont(font01);
      kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
      add(kakuteiBtn);

      JButton cancelBtn = new JButton("終了");
      cancelBtn.setBounds(235, 10,100, 30);
      cancelBtn.setActionCommand("CANCEL");
      cancelBtn.setFont(font01);
      cancelBtn.addActionListener(new CancelBtnAdapter());
      add(cancelBtn);
    }
  }

  /**
   * 終了時のステータスを設定する
   * @param s ステータス
   */
  private void setEditStatus(int s){
    this.editStatus = s;
  }

  /**
   * 終了時のステータスを取得する
   * @return 終了時のステータス
   */
  public int getEditStatus(){
    return editStatus;
  }

  /**
   * アクションを実行する（処理なし）
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e) {

  }

  /**
   * クローズ処理を行う
   */
  private void closing(){
    // Hiding ends the blocking setVisible(true) in the constructor; dispose then releases the
    // window, while the component fields remain available for the getters.
    setVisible(false);
    dispose();
  }

  /**
   * 設定ボタンが押された時の処理を行うクラス
   */
  class KakuteiBtnAdapter implements ActionListener{
    public void actionPerformed(ActionEvent e){
      // Each early return keeps the dialog open with editStatus unchanged, so the user can fix the
      // text and press 設定 again.
      if(textArea.getText() == null){
        return;
      } else if(textArea.getText().length() == 0){
        return;
      }

      // 空白のみの文字の場合、処理を終了する
      String work = textArea.getText();
      // 改行・空白白文字等
      if(work.trim().length() == 0)
        return;
      // trimZで空白を除去した結果が空の場合も終了
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // String.trim strips only characters up to U+0020, so text made only of, e.g., U+3000
      // ideographic spaces passes the check above and is tested again after trimZ.
      work = utilutil.trimZ(work);
      if(work.length() == 0)
        return;

      // Set the status before closing, because the caller reads it as soon as the modal
      // constructor returns.
      setEditStatus(KAKUTEI);
      closing();
    }
  }

  /**
   * 終了ボタンが押された時の処理を行うクラス
   */
  class CancelBtnAdapter implements ActionListener{
    public void actionPerformed(ActionEvent e){
      // Records cancellation explicitly, so an earlier state cannot leak into getEditStatus.
      setEditStatus(CANCEL);
      closing();

    }
  }
  /**
   * ウィンドウアダプタクラス
   */
  class WinAdapter extends WindowAdapter {
    /**
     * 終了時の処理を行う
     * @param we WindowEvent
     */
    public void windowClosing(WindowEvent we) {
      // Closing from the title bar counts as cancel, the same as the 終了 button.
      setEditStatus(CANCEL);
      closing();
    }
  }
}
