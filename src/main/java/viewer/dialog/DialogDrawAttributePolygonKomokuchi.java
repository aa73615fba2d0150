/*
 * Modal dialog that edits the outline (line kind, width and RGBA) and fill RGBA used to draw one
 * item value, working on a per-item draw info or on a deep copy of the layer's draw info when the
 * item has none yet. The constructor chooses that object, builds the panels in a fixed order and
 * then blocks in setVisible until the dialog is hidden, so the caller reads getResult,
 * getDrawDrawInfo and isLayerSelected after it returns. Each slider feeds a read-only text field
 * through ColorChangeListener and repaints both sample canvases, and the color sample dialogs
 * write into the same text fields and sliders. The settle button copies the text fields, the width
 * combo and lineKind into the draw info, then records ENTRY. The cancel button and window closing
 * record CANCEL without writing anything.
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
import javax.swing.JCheckBox;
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

import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * 各項目値の１個の色/線種/線幅を指定するダイアログ
 *
 */
public class DialogDrawAttributePolygonKomokuchi extends JDialog implements ActionListener {
	/**
	 * Result codes returned by getResult, which the caller compares against once the constructor
	 * has returned.
	 */
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;
	/**
	 * Starts as CANCEL, so any close that does not pass through setResult(ENTRY) reports
	 * cancellation.
	 */
	private int result = CANCEL;
	/**
	 * Sample canvases for the outline and the fill. The fill sample is also given the width combo,
	 * the outline text fields and the line kind, so every color, kind or width change repaints
	 * both of them.
	 */
	private DUColorSampleCanvasLine colorSampleCanvasLine = null;
	private DUColorSampleCanvasFill colorSampleCanvasFill = null;
	/**
	 * circle is wired to the four outline text fields and sliders, and circle2 to the four fill
	 * ones.
	 */
	private DUColorCircleCanvas circle = null;
	private DUColorCircleCanvas circle2 = null;

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built once from the three fields above during field initialization, so later changes to
	 * those fields do not alter it.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Parent frame, reused as the owner of the line kind selector and the color sample dialogs
	 * opened from actionPerformed.
	 */
	private JFrame jframe = null;

	/**
	 * Holds the strings "1" to "10"; the selected string is parsed as the outline width by
	 * changeDrawParam and by the LINE_WIDTH action.
	 */
	private JComboBox lineWidthChoice = null;
	/**
	 * Disabled text fields that show each channel's 0..255 value. changeDrawParam reads these
	 * rather than the sliders, so every path that moves a slider must also keep its text in step.
	 */
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineTokadoText = null;
	private JTextField fillRedColorText = null;
	private JTextField fillGreenColorText = null;
	private JTextField fillBlueColorText = null;
	private JTextField fillTokadoText = null;
	/**
	 * The sliders are the user's input; ColorChangeListener copies each slider's value into the
	 * matching text field.
	 */
	private JSlider lineRedColorSlider = null;
	private JSlider lineGreenColorSlider = null;
	private JSlider lineBlueColorSlider = null;
	private JSlider lineTokaSlider = null;
	private JSlider fillRedColorSlider = null;
	private JSlider fillGreenColorSlider = null;
	private JSlider fillBlueColorSlider = null;
	private JSlider fillTokaSlider = null;

	/**
	 * Turned cyan while this dialog is open; closing() clears its background and enables it again.
	 */
	private JButton byogaZokuseiButton = null; // 呼び元の画面のボタン
	private JLabel senshuSelectorLbl = null;
	/**
	 * Line kind chosen in this dialog, initialized from the draw info and written back only by
	 * changeDrawParam.
	 */
	private int lineKind = 0;
	private String itemValue = "";

	private EgnKomokuchiParameter komokuchiParam = null;

	private EgnLayerDrawInfo layerDrawInfo = null;
	/**
	 * The object whose line and fill fields changeDrawParam overwrites; the caller retrieves it
	 * through getDrawDrawInfo.
	 */
	private EgnLayerDrawInfo drawDrawInfo = null;

	/**
	 * Stays null unless addHeaderPanel created it, which it does only when the item already has
	 * its own draw info.
	 */
	private JCheckBox layerCheckBox = null;
/**
  * コンストラクタ
  */
 	public DialogDrawAttributePolygonKomokuchi(
		 JFrame parent,
		 EgnLayer layerInfo,
		 EgnKomokuchiParameter kp,
		 String value, String title, JButton btn) {
			 // The true argument makes the dialog modal, which is what lets the setVisible call
			 // below block until closing() hides it.
			 super(parent, title, true);
			 jframe = parent;
			 setItemValue(value);
			 setKomokuchiParameter(kp);
			 // With no per-item info the dialog edits a deep copy of the layer's draw info, so the
			 // layer's own object is not changed. Otherwise it edits the object returned for this
			 // value, without the deepCopy step.
			 if ( kp.getDrawInfo(value) == null ) {
				 EgnUtilityUtility utilutil = new EgnUtilityUtility();
				 setDrawDrawInfo((EgnLayerDrawInfo) utilutil.deepCopy(layerInfo.getLayerDrawInfo()));
			 } else {
				 setDrawDrawInfo((EgnLayerDrawInfo) kp.getDrawInfo(value));
			 }
		 // A null button is allowed; closing() checks for null before touching it.
		 if ( btn != null ) {
			 byogaZokuseiButton = btn;
			 byogaZokuseiButton.setBackground(Color.CYAN);
		 }
		 // myInit must run after drawDrawInfo and the parameter are set, because the panel
		 // builders read both.
		 myInit();
		 setSize(353, 699);
		 setResizable(false);
		 setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		 // On a modal dialog this call returns only after the dialog is hidden, so the constructor
		 // finishes after the user has settled or cancelled.
		 setVisible(true);


	 }

	 private void setItemValue(String value) {
		 itemValue = value;
	 }
	 private String getItemValue() {
		 return itemValue;
	 }

	 private void setKomokuchiParameter(EgnKomokuchiParameter kp) {
		 komokuchiParam = kp;
	 }

	 public EgnKomokuchiParameter getKomokuchiParameter() {
		 return komokuchiParam;
	 }

	 private void setLayerDrawInfo(EgnLayerDrawInfo dinfo) {
	 	layerDrawInfo = dinfo;
	 }

	 public EgnLayerDrawInfo getLayerDrawInfo() {
		return layerDrawInfo;
	 }

	 private void setDrawDrawInfo(EgnLayerDrawInfo dinfo) {
 		drawDrawInfo = dinfo;
 	 }

 	 public EgnLayerDrawInfo getDrawDrawInfo() {
 		return drawDrawInfo;
 	 }
	 
	 /**
	  * Returns false when the checkbox was never created, that is, when the item had no draw info
	  * of its own.
	  */
	 public boolean isLayerSelected() {
		 if ( layerCheckBox == null ) {
			 return false;
		 }
		 return layerCheckBox.isSelected();
	 }

 /**
  * 押されたボタンを返す。
  * @return ENTRY : 登録ボタンが押された場合
  *         CANCEL : キャンセルボタンが押された場合
  */
	public int getResult() {
		return result;
	}

	/**
	 * 押されたボタン
	 * @param r ENTRY (登録ボタンが押された場合) <br/>
	 *          CANCEL(キャンセルボタンが押された場合) <br/>
	 */
	private void setResult(int r) {
		result = r;
	}


	/**
	 * Maps kinds 1 to 8 to their labels; for example 3 gives "破線". Any other kind, including 0,
	 * leaves the label text empty.
	 */
	private String getLineKindStr(int kind) {
		String kindStr = "";
		switch(kind) {
		case 1:
			kindStr = "実線"; break;
		case 2:
			kindStr = "点線"; break;
		case 3:
			kindStr = "破線"; break;
		case 4:
			kindStr = "跳び破線"; break;
		case 5:
			kindStr = "一点鎖線"; break;
		case 6:
			kindStr = "二点鎖線"; break;
		case 7:
			kindStr = "一点長鎖線"; break;
		case 8:
			kindStr = "二点長鎖線"; break;
		}
		return kindStr;
	}
    /**
     * Uses absolute positioning throughout. The outline panel must be built before the fill panel,
     * because it creates colorSampleCanvasFill and the fill text fields that addFillColorPanel
     * uses.
     */
    private void myInit() {
    	getContentPane().setLayout(null);
    	addWindowListener(new WinAdapter());
		addHeaderPanel();
		addWakuColorPanel();
		addFillColorPanel();
    	addSousaPanel();
    }
/**
 * 下部の決定・キャンセルボタンのパネルを定義する。
 */
	private void addSousaPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0, 623, 370, 46);
		getContentPane().add(buttonPanel);

		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(73, 10, 100, 30);
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		// The settle button goes through entry(), which writes the controls into the draw info
		// before the result is set and the dialog closes.
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(183, 10, 100, 30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}

	private void addHeaderPanel() {
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(null);
		headerPanel.setBounds(2, 3, 341, 40);
		getContentPane().add(headerPanel);

		JLabel itemValueLabel = new JLabel("項目値");
		itemValueLabel.setFont(font01);
		itemValueLabel.setBounds(10, 3, 45, 30);
		headerPanel.add(itemValueLabel);

		// This local variable hides the field of the same name and reads it through the getter.
		String itemValue = getItemValue();
		JTextField dataNoText = new JTextField(itemValue);
		dataNoText.setEnabled(false); dataNoText.setDisabledTextColor(Color.BLUE);
		dataNoText.setBounds(60, 3, 120, 30);
		headerPanel.add(dataNoText);
		// The checkbox is offered only when the parameter already holds info for this value, so
		// there is something to revert from.
		if ( getKomokuchiParameter().getDrawInfo(getItemValue()) != null ) {
			layerCheckBox = new JCheckBox("レイヤ描画情報に戻す");
			layerCheckBox.setSelected(false);
			layerCheckBox.setFont(font01);
			layerCheckBox.setBounds(190, 3, 150, 30);
			headerPanel.add(layerCheckBox);
		}
		headerPanel.setBorder(new LineBorder(Color.black, 1, true));
	}
	private void addWakuColorPanel() {

		// The current outline values are turned into strings once and used both as the initial
		// text and as the initial slider position.
		String lineRedRate = Integer.toString(getDrawDrawInfo().getLineRedRate());
		String lineGreenRate = Integer.toString(getDrawDrawInfo().getLineGreenRate());
		String lineBlueRate = Integer.toString(getDrawDrawInfo().getLineBlueRate());
		String lineTransRate = Integer.toString(getDrawDrawInfo().getLineTrans());

		JPanel lineKindPanel = new JPanel();
		lineKindPanel.setLayout(null);
		lineKindPanel.setBounds(2, 47, 341, 40);
		lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(lineKindPanel);
		JLabel senshuLbl = new JLabel("線種：");
		senshuLbl.setBounds(10, 3, 42, 30);
		senshuLbl.setFont(font01);
		senshuLbl.setOpaque(true);
		lineKindPanel.add(senshuLbl);
		// The label and the canvases both start from the stored kind, so an unchanged dialog
		// writes the same kind back.
		lineKind = getDrawDrawInfo().getLineKind();
		String lineKindStr = getLineKindStr(getDrawDrawInfo().getLineKind());
		senshuSelectorLbl = new JLabel(lineKindStr);
		senshuSelectorLbl.setBounds(57, 3, 60, 30);
		senshuSelectorLbl.setFont(font01);
		senshuSelectorLbl.setOpaque(true);
		lineKindPanel.add(senshuSelectorLbl);

		JButton lineKindBtn = new JButton("線種変更");
		lineKindBtn.setBounds(130, 4, 90, 30);
		lineKindBtn.setFont(font01);

		lineKindBtn.setActionCommand("LINE_KIND");
		lineKindBtn.addActionListener(this);
		lineKindPanel.add(lineKindBtn);

		JLabel wakuLineWidthLbl = new JLabel("線幅");
		wakuLineWidthLbl.setBounds(240, 3, 30, 30);
		wakuLineWidthLbl.setOpaque(true);
		wakuLineWidthLbl.setFont(font01);
		lineKindPanel.add(wakuLineWidthLbl);
		lineWidthChoice = new JComboBox();
		lineWidthChoice.setMaximumRowCount(10);
		lineWidthChoice.addItem("1"); lineWidthChoice.addItem("2");
		lineWidthChoice.addItem("3"); lineWidthChoice.addItem("4");
		lineWidthChoice.addItem("5"); lineWidthChoice.addItem("6");
		lineWidthChoice.addItem("7"); lineWidthChoice.addItem("8");
		lineWidthChoice.addItem("9"); lineWidthChoice.addItem("10");
		int lw = getDrawDrawInfo().getLineWidth();
		// Width maps to index width-1, so width 4 selects "4" at index 3. A width of 0 gives index
		// -1, which clears the selection, and a width above 10 makes setSelectedIndex throw.
		lineWidthChoice.setSelectedIndex(lw -1);
		// Both listeners are added after the initial selection, so setting the starting width
		// fires no event.
		lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
		lineWidthChoice.setBounds(275, 4, 60, 30);
		lineWidthChoice.setActionCommand("LINE_WIDTH");
		// A width change reaches both the item listener and this action listener; the action path
		// also pushes the new width into both canvases.
		lineWidthChoice.addActionListener(this);
		lineKindPanel.add(lineWidthChoice);

		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0, 92, 345, 265);
		wakuAllPanel.setLayout(null);

		// パネルの枠線を定義
		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder, "枠線",
		                       TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
		wakuAllPanel.setBorder(tborder);

		getContentPane().add(wakuAllPanel);
		//　色テーブルの色見本キャンバスを表示
		lineRedColorText = new JTextField();
		lineGreenColorText = new JTextField();
		lineBlueColorText = new JTextField();
		lineTokadoText = new JTextField();
		colorSampleCanvasLine = new DUColorSampleCanvasLine(
			lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText);
		colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
		colorSampleCanvasLine.setLineWidth(lw);
		// The fill text fields are created here rather than in addFillColorPanel because the fill
		// canvas constructor below needs them.
		fillRedColorText = new JTextField();
		fillGreenColorText = new JTextField();
		fillBlueColorText = new JTextField();
		fillTokadoText = new JTextField();
		colorSampleCanvasFill = new DUColorSampleCanvasFill(
			lineWidthChoice,
			lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
			fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText);
		colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
		colorSampleCanvasFill.setLineWidth(lw);

		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10, 25, 230, 50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		wakuAllPanel.add(lineColorChoicePanel);

		//色見本を付ける
		colorSampleCanvasLine.setBounds(10, 10, 90, 30);
		colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
		lineColorChoicePanel.add(colorSampleCanvasLine);
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(font01);

		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);

		// The text is filled before the slider is built. Then the slider's starting position and
		// the value changeDrawParam would read agree even if no slider event ever fires.
		lineRedColorText.setText(lineRedRate);
    	lineRedColorText.setEnabled(false); lineRedColorText.setDisabledTextColor(Color.BLUE);
    	// The range is 0..255. A stored value outside that range makes the constructor throw, and
    	// the text must parse as an int.
    	lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineRedRate)).intValue());
    	// The listener passed here keeps this channel's text equal to its slider and repaints both
    	// sample canvases.
    	JPanel redPanel = (new DUCreateColorPanel()).createColorPanel(
    		"赤色", lineRedColorText, lineRedRate, lineRedColorSlider,
    		new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	redPanel.setBounds(10, 80, 230, 40);
    	// An alpha of 130 tints the channel row translucently; it does not affect the stored
    	// color.
    	redPanel.setBackground(new Color(255, 0, 0, 130));
		wakuAllPanel.add(redPanel);

  		lineGreenColorText.setText(lineGreenRate);
    	lineGreenColorText.setEnabled(false); lineGreenColorText.setDisabledTextColor(Color.BLUE);
    	lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineGreenRate)).intValue());
    	JPanel greenPanel = (new DUCreateColorPanel()).createColorPanel(
    			"緑色", lineGreenColorText, lineGreenRate, lineGreenColorSlider,
    			new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	greenPanel.setBounds(10, 125, 230, 40);
    	greenPanel.setBackground(new Color(0, 255, 0, 130));
    	wakuAllPanel.add(greenPanel);

  		lineBlueColorText.setText(lineBlueRate);
    	lineBlueColorText.setEnabled(false); lineBlueColorText.setDisabledTextColor(Color.BLUE);
    	lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineBlueRate)).intValue());
    	JPanel bluePanel = (new DUCreateColorPanel()).createColorPanel(
    			"青色", lineBlueColorText, lineBlueRate, lineBlueColorSlider,
    			new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	bluePanel.setBounds(10, 170, 230, 40);
    	bluePanel.setBackground(new Color(0, 0, 255, 130));
    	wakuAllPanel.add(bluePanel);
    	lineTokadoText.setText(lineTransRate);
    	lineTokadoText.setEnabled(false); lineTokadoText.setDisabledTextColor(Color.BLUE);
    	lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineTransRate)).intValue());
    	JPanel lineTokaColorPanel = (new DUCreateColorPanel()).createColorPanel(
    			"透過", lineTokadoText, lineTransRate, lineTokaSlider,
    			new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	lineTokaColorPanel.setBounds(10, 215, 230, 40);
    	lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
    	wakuAllPanel.add(lineTokaColorPanel);
		// The circle canvas receives the same four outline texts and sliders as the rows above.
		circle = new DUColorCircleCanvas(
			lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
			lineRedColorSlider, lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
		circle.setBounds(245, 25, 90, 90);
		wakuAllPanel.add(circle);
	}

 /**
  * Shared by all eight sliders. Each instance binds one slider to its own text field, plus the two
  * sample canvases to repaint.
  */
 class ColorChangeListener implements ChangeListener {
	private JTextField text = null;
	private JSlider slider = null;
	private DUColorSampleCanvasLine lcan = null;
	private DUColorSampleCanvasFill fcan = null;
	public ColorChangeListener(
		JTextField t, JSlider s, DUColorSampleCanvasLine lc, DUColorSampleCanvasFill fc) {
		text = t;
		slider = s;
		lcan = lc;
		fcan = fc;
	}
	/**
	 * Converts the slider's int value to decimal text, which is the form changeDrawParam parses
	 * back. Null canvases are skipped.
	 */
	public void stateChanged(ChangeEvent e) {
		text.setText(Integer.toString(slider.getValue()));
        if ( lcan != null ) { lcan.repaint(); }
        if ( fcan != null ) { fcan.repaint(); }
	}
 }
 /**
  * Calls myReset on the outline circle only; circle2 is not touched.
  */
 class CircleResetChangeListener implements ChangeListener {
	public void stateChanged(ChangeEvent e) {
		circle.myReset();
	}
 }

	private void addFillColorPanel() {

		// Fill values come from the Fix getters, and changeDrawParam writes them back through the
		// matching Fix setters.
		String fillRedRate = Integer.toString(getDrawDrawInfo().getFixRedRate());
		String fillGreenRate = Integer.toString(getDrawDrawInfo().getFixGreenRate());
		String fillBlueRate = Integer.toString(getDrawDrawInfo().getFixBlueRate());
		String fillTransRate = Integer.toString(getDrawDrawInfo().getFixTrans());

		// Placed at y 360, just below the outline panel, which spans y 92 to 357.
		JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds(0, 360, 345, 265);
		nuriAllPanel.setLayout(null);

		// パネルの枠線を定義
		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder, "塗潰",
		                       TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
		nuriAllPanel.setBorder(tborder);
		getContentPane().add(nuriAllPanel);

		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10, 25, 230, 50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		nuriAllPanel.add(nuriColorChoicePanel);
		//色見本を付ける
		colorSampleCanvasFill.setBounds(10, 10, 90, 30);
		colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
		// Sets the same kind that addWakuColorPanel already set, so this call leaves the canvas's
		// kind unchanged.
		colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
		nuriColorChoicePanel.add(colorSampleCanvasFill);
		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds(110, 10, 100, 30);
		nuriColorChoiceButton.setFont(font01);
		nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		nuriColorChoiceButton.addActionListener(this);
		nuriColorChoicePanel.add(nuriColorChoiceButton);

		fillRedColorText.setText(fillRedRate);
    	fillRedColorText.setEnabled(false); fillRedColorText.setDisabledTextColor(Color.BLUE);
    	fillRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillRedRate)).intValue());
    	JPanel redPanel = (new DUCreateColorPanel()).createColorPanel(
    		"赤色", fillRedColorText, fillRedRate, fillRedColorSlider,
    		new ColorChangeListener(fillRedColorText, fillRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	redPanel.setBounds(10, 80, 230, 40);
    	redPanel.setBackground(new Color(255, 0, 0, 130));
		nuriAllPanel.add(redPanel);

  		fillGreenColorText.setText(fillGreenRate);
    	fillGreenColorText.setEnabled(false); fillGreenColorText.setDisabledTextColor(Color.BLUE);
    	fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillGreenRate)).intValue());
    	JPanel greenPanel = (new DUCreateColorPanel()).createColorPanel(
    		"緑色", fillGreenColorText, fillGreenRate, fillGreenColorSlider,
    		new ColorChangeListener(fillGreenColorText, fillGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	greenPanel.setBounds(10, 125, 230, 40);
    	greenPanel.setBackground(new Color(0, 255, 0, 130));
    	nuriAllPanel.add(greenPanel);

  		fillBlueColorText.setText(fillBlueRate);
    	fillBlueColorText.setEnabled(false); fillBlueColorText.setDisabledTextColor(Color.BLUE);
    	fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillBlueRate)).intValue());
    	JPanel bluePanel = (new DUCreateColorPanel()).createColorPanel(
    		"青色", fillBlueColorText, fillBlueRate, fillBlueColorSlider,
    		new ColorChangeListener(fillBlueColorText, fillBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	bluePanel.setBounds(10, 170, 230, 40);
    	bluePanel.setBackground(new Color(0, 0, 255, 130));
    	nuriAllPanel.add(bluePanel);

 			fillTokadoText.setText(fillTransRate);
    	fillTokadoText.setEnabled(false); fillTokadoText.setDisabledTextColor(Color.BLUE);
    	// Same pattern as the outline rows: the text is set first, then the slider starts at the
    	// parsed value.
    	fillTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(fillTransRate)).intValue());
    	JPanel fixTokaColorPanel = (new DUCreateColorPanel()).createColorPanel(
    			"透過", fillTokadoText, fillTransRate, fillTokaSlider,
    			new ColorChangeListener(fillTokadoText, fillTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill)
    	);
    	fixTokaColorPanel.setBounds(10, 215, 230, 40);
    	fixTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
    	nuriAllPanel.add(fixTokaColorPanel);
		// Fill counterpart of circle, bound to the four fill texts and sliders.
		circle2 = new DUColorCircleCanvas(
			fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText,
			fillRedColorSlider, fillGreenColorSlider, fillBlueColorSlider, fillTokaSlider);
		circle2.setBounds(245, 25, 90, 90);
		nuriAllPanel.add(circle2);
	}

	/**
	 * Dispatches on the action command set in the panel builders. Each command matches at most one
	 * of the independent if blocks below.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if ( "LINE_KIND".equals(cmd) ) {
			// The selector starts from the current lineKind, and its chosen kind is read as soon
			// as its constructor returns.
			DialogLineKindSelector selector = new DialogLineKindSelector(
				jframe, "線種の選択", lineKind);
			String str = getLineKindStr(selector.getLineKind());
			senshuSelectorLbl.setText(str); // 線種をセット
			// The line kind is kept here and written into the draw info only in changeDrawParam(),
			// like the other attributes.
			lineKind = selector.getLineKind();
			colorSampleCanvasLine.setLineKind(lineKind);
			colorSampleCanvasLine.repaint();
			colorSampleCanvasFill.setLineKind(lineKind);
			colorSampleCanvasFill.repaint();

		}
		if ( "LINE_WIDTH".equals(cmd) ) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The combo string is parsed once for each canvas; for example "6" sets width 6 on
			// both samples before they repaint.
			colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
			colorSampleCanvasLine.repaint();
			colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
			colorSampleCanvasFill.repaint();
		}
		if ( "COLOR_SAMPLE_LINE".equals(cmd) ) {
			// Opened 415 pixels to the right of this dialog, at the same height.
			DialogColorSample colorSampleDialog = new DialogColorSample(
					jframe, "色見本（枠色）", getLocation().x + 415, getLocation().y);
    		// Only an ENTRY result copies the picked color; any other result leaves the fields as
    		// they were.
    		if ( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
    			Color col = colorSampleDialog.getSelectedColor();
    			int r = col.getRed();
    			int g = col.getGreen();
    			int b = col.getBlue();
    			int a = col.getAlpha();
    			// 赤
    			lineRedColorText.setText(String.valueOf(r));
    			// 緑
    			lineGreenColorText.setText(String.valueOf(g));
    			// 青
    			lineBlueColorText.setText(String.valueOf(b));
    			// 透過
    			lineTokadoText.setText(String.valueOf(a));
    			// The texts are set before the sliders. JSlider fires a change only when its value
    			// differs, so the direct text update covers a picked value equal to the current
    			// one. Color's components are all 0..255, which fits the slider range.
    			lineRedColorSlider.setValue(r);
    			lineGreenColorSlider.setValue(g);
    			lineBlueColorSlider.setValue(b);
    			lineTokaSlider.setValue(a);
    		}
		}
		if ( "COLOR_SAMPLE_FILL".equals(cmd) ) {
			DialogColorSample colorSampleDialog = new DialogColorSample(
				jframe, "色見本（塗潰色）", getLocation().x + 400, getLocation().y);
    		if ( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
    			Color col = colorSampleDialog.getSelectedColor();
    			int r = col.getRed();
    			int g = col.getGreen();
    			int b = col.getBlue();
    			int a = col.getAlpha();
    			// 赤
    			fillRedColorText.setText(String.valueOf(r));
    			// 緑
    			fillGreenColorText.setText(String.valueOf(g));
    			// 青
    			fillBlueColorText.setText(String.valueOf(b));
    			// 透過
    			fillTokadoText.setText(String.valueOf(a));
    			// Same ordering as in the outline case: the texts come first, then the sliders
    			// move, and any real change repaints the samples.
    			fillRedColorSlider.setValue(r);
    			fillGreenColorSlider.setValue(g);
    			fillBlueColorSlider.setValue(b);
    			fillTokaSlider.setValue(a);
    		}
		}
	}

    /**
     * Shared by the settle, cancel and window-close paths, so the caller's button is restored
     * however the dialog ends.
     */
    private void closing() {
    	if ( byogaZokuseiButton != null ) {
			byogaZokuseiButton.setBackground(null);
			byogaZokuseiButton.setEnabled(true);
		}
    	// Hiding ends the modal wait in the constructor; dispose then releases the window's
    	// resources.
    	this.setVisible(false);
    	dispose();
    }

	/**
	 * Writes the width, the kind and the eight channel values into drawDrawInfo, all read from the
	 * controls at the moment of the call.
	 */
	private boolean changeDrawParam() {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// 枠線線幅を変更
		int lineWidth = utilutil.parseInt((String)lineWidthChoice.getSelectedItem());
		getDrawDrawInfo().setLineWidth(lineWidth);
		getDrawDrawInfo().setLineKind(lineKind);
		// 枠線線色
		int lineRedRate = (new Integer(lineRedColorText.getText())).intValue();
		int lineGreenRate = (new Integer(lineGreenColorText.getText())).intValue();
		int lineBlueRate = (new Integer(lineBlueColorText.getText())).intValue();
		int lineTrans = (new Integer(lineTokadoText.getText())).intValue();
		getDrawDrawInfo().setLineRedRate(lineRedRate);
		getDrawDrawInfo().setLineGreenRate(lineGreenRate);
		getDrawDrawInfo().setLineBlueRate(lineBlueRate);
		getDrawDrawInfo().setLineTrans(lineTrans);
		// 塗潰色
		int fillRedRate = (new Integer(fillRedColorText.getText())).intValue();
		int fillGreenRate = (new Integer(fillGreenColorText.getText())).intValue();
		int fillBlueRate = (new Integer(fillBlueColorText.getText())).intValue();
		int fillTrans = (new Integer(fillTokadoText.getText())).intValue();
		getDrawDrawInfo().setFixRedRate(fillRedRate);
		getDrawDrawInfo().setFixGreenRate(fillGreenRate);
		getDrawDrawInfo().setFixBlueRate(fillBlueRate);
		getDrawDrawInfo().setFixTrans(fillTrans);

		return true;

	}

	/**
	 * Repaints the samples when the width combo's selection changes. The canvases receive their
	 * width through the LINE_WIDTH action.
	 */
	class LineWidthItemChangeLitener implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// skipping the first gives one repaint per change.
			if ( ie.getStateChange() == ItemEvent.DESELECTED ) { return; }
			colorSampleCanvasLine.repaint();
			if ( colorSampleCanvasFill != null ) {
				colorSampleCanvasFill.repaint();
			}
		}

	}

	/**
	 * Writes the current controls into the draw info without setting the result or closing the
	 * dialog.
	 */
	class PreviewBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if ( entry() != ENTRY) { return; }
		}
	}

	/**
	 * entry() writes the controls and returns ENTRY, after which the result is recorded and the
	 * dialog closes.
	 */
	class SetteiEndBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (entry() != ENTRY)
				return;
			setResult(ENTRY);
			closing();
		}
	}

	/**
	 * The boolean from changeDrawParam is not inspected, and ENTRY is returned in every case.
	 */
	private int entry() {
		changeDrawParam();
		return ENTRY;
	}

	/**
	 * Cancel never calls changeDrawParam, so drawDrawInfo keeps whatever it held when the dialog
	 * opened.
	 */
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setResult(CANCEL);
			closing();
		}
	}

    /**
     * Registered in myInit so that the title bar close button takes the same closing() path as the
     * buttons.
     */
    class WinAdapter extends WindowAdapter {
        /**
         * Closing the window counts as cancel. The draw info is not rewritten from the fields.
         */
        public void windowClosing(WindowEvent we) {
			setResult(CANCEL);
            closing();
        }
    }


}
