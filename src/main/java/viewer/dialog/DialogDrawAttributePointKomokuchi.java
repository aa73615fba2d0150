/*
 * A modal Swing dialog for editing the outline and fill drawing attributes tied to one item value:
 * line kind, line width, and red, green, blue and transparency for both outline and fill. The
 * constructor picks a working EgnLayerDrawInfo. If kp holds no draw info for the value, it is
 * built from the layer's own draw info; otherwise it is the object kp returns. The constructor
 * then builds four absolutely positioned panels from that object and blocks in setVisible(true)
 * until the dialog closes. Sliders and colour-sample picks write into disabled text fields, and
 * 設定・終了 parses those fields into the working draw info. Callers then read getResult,
 * getDrawDrawInfo and isLayerSelected.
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
 * Used as its own ActionListener for the line kind, line width and colour-sample commands; the
 * buttons and window events go through the inner adapter classes.
 */
public class DialogDrawAttributePointKomokuchi extends JDialog implements ActionListener {
	public final static int ENTRY = 0;
	public final static int CANCEL = 1;

	/**
	 * Starts as CANCEL, so any way of closing other than 設定・終了 reports CANCEL.
	 */
	private int result = CANCEL;
	private DUColorSampleCanvasLine colorSampleCanvasLine = null ;
	private DUColorSampleCanvasFill colorSampleCanvasFill = null ;
	private DUColorCircleCanvas circle = null ;
	private DUColorCircleCanvas circle2 = null ;

	private String fontKind  = "" ;
	private int fontType = Font.PLAIN ;
	private int fontSize = 12 ;
	/**
	 * Built once when the field is initialised, so later changes to fontKind, fontType or fontSize
	 * do not affect this shared font.
	 */
	private Font font01 = new Font( fontKind, fontType, fontSize );;

	private JFrame jframe = null ;
	/**
	 * Its items are the strings "1" to "10", so a line width w sits at index w-1.
	 */
	private JComboBox lineWidthChoice = null ;

	/**
	 * These outline text fields are what changeDrawParam parses on commit. They are disabled, so
	 * only the sliders and the colour-sample dialog change their text.
	 */
	private JTextField lineRedColorText = null ;
	private JTextField lineGreenColorText = null ;
	private JTextField lineBlueColorText = null ;
	private JTextField lineTokadoText = null ;

	/**
	 * Fill counterparts of the outline fields above, likewise parsed on commit.
	 */
	private JTextField fillRedColorText = null ;
	private JTextField fillGreenColorText = null ;
	private JTextField fillBlueColorText = null ;
	private JTextField fillTokadoText = null ;

	private JSlider lineRedColorSlider = null ;
	private JSlider lineGreenColorSlider = null ;
	private JSlider lineBlueColorSlider = null ;
	private JSlider lineTokaSlider = null ;

	private JSlider fillRedColorSlider = null ;
	private JSlider fillGreenColorSlider = null ;
	private JSlider fillBlueColorSlider = null ;
	private JSlider fillTokaSlider = null ;

	/**
	 * The caller's button, coloured cyan while this dialog is open and reset to its default
	 * background by closing.
	 */
	private JButton byogaZokuseiButton = null;
	private JLabel senshuSelectorLbl = null ;

	private String itemValue = "" ;

	/** 選択中の線種：設定・終了で描画情報にセットされる */
	private int lineKind = 0 ;

	private EgnKomokuchiParameter komokuchiParam = null ;

	/** レイヤー描画情報：レイヤーの現在の描画情報 */
	private EgnLayerDrawInfo layerDrawInfo = null ;

	/** レイヤー描画情報：指定されたアイテムに対してセットされる描画情報 */
	private EgnLayerDrawInfo drawDrawInfo = null ;

	/**
	 * Created only when a draw info for the item value already exists; it stays null otherwise,
	 * which isLayerSelected treats as not selected.
	 */
	private JCheckBox layerCheckBox = null;


/**
 * Because the dialog is modal (the true passed to super) and setVisible(true) is the last step,
 * this constructor returns only after the user has closed the dialog, so the result and draw info
 * are final by then.
 */
public DialogDrawAttributePointKomokuchi(JFrame parent, EgnLayer layerInfo, EgnKomokuchiParameter kp, String value, String title, JButton btn){
	super(parent, title, true);

	jframe = parent ;

	setItemValue(value) ;
	setKomokuchiParameter(kp) ;
	setLayerDrawInfo(layerInfo.getLayerDrawInfo()) ;

	// Decides whether the dialog starts from the layer's attributes or from those previously
	// applied to this item value.
	if( kp.getDrawInfo(value) == null ){
		// 適用された描画情報がまだ存在しない場合

		// 現在のレイヤー描画情報のコピーをセット
		EgnUtilityUtility utilutil = new EgnUtilityUtility() ;
		// The cast requires deepCopy to return an EgnLayerDrawInfo; any other type throws
		// ClassCastException here.
		setDrawDrawInfo( (EgnLayerDrawInfo)utilutil.deepCopy(layerInfo.getLayerDrawInfo()) ); // レイヤーの描画情報をコピーセットする

	} else {
		// 前回適用した描画属性が存在する場合

		// それを対象項目に対する描画情報として取得する
		setDrawDrawInfo( (EgnLayerDrawInfo)kp.getDrawInfo(value) );

	}

	// btn may be null, in which case no button is highlighted or restored.
	if( btn != null ){
		byogaZokuseiButton = btn;
		byogaZokuseiButton.setBackground(Color.CYAN);
	}

	// Must run after setDrawDrawInfo, because every panel reads its initial values from
	// getDrawDrawInfo().
	myInit();
	setSize(353,699);
	// With a null layout every child has fixed bounds, so resizing would only expose empty space.
	setResizable(false);
	setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
	// Blocks here until closing calls setVisible(false).
	setVisible(true);

}

private void setItemValue(String value) { itemValue = value ; }
private String getItemValue() { return itemValue ; }

private void setKomokuchiParameter(EgnKomokuchiParameter kp) { komokuchiParam = kp ; }
public EgnKomokuchiParameter getKomokuchiParameter() { return komokuchiParam ;  }

private void setLayerDrawInfo(EgnLayerDrawInfo dinfo) { layerDrawInfo = dinfo ; }
public EgnLayerDrawInfo getLayerDrawInfo() { return layerDrawInfo ;  }

private void setDrawDrawInfo(EgnLayerDrawInfo dinfo) { drawDrawInfo = dinfo ; }
public EgnLayerDrawInfo getDrawDrawInfo() { return drawDrawInfo ;  }

public boolean isLayerSelected(){
	if( layerCheckBox == null ) return false ;

	return layerCheckBox.isSelected() ;

}

public int getResult() { return result; }
private void setResult(int r) { result = r; }

/**
 * Maps line kind codes 1 to 8 to their display names. Any other code, including the field's
 * initial 0, falls through the switch and yields an empty label.
 */
private String getLineKindStr(int kind){
	String kindStr = "" ;

	switch( kind ){
	case 1 :
		kindStr = "実線" ;
		break ;
	case 2 :
		kindStr = "点線" ;
		break ;
	case 3 :
		kindStr = "破線" ;
		break ;
	case 4 :
		kindStr = "跳び破線" ;
		break ;
	case 5 :
		kindStr = "一点鎖線" ;
		break ;
	case 6 :
		kindStr = "二点鎖線" ;
		break ;
	case 7 :
		kindStr = "一点長鎖線" ;
		break ;
	case 8 :
		kindStr = "二点長鎖線" ;
		break ;
	}

	return kindStr ;
}

/**
 * The order matters. addWakuColorPanel creates colorSampleCanvasFill and the fill text fields, and
 * addFillColorPanel uses them without null checks, so swapping the two calls would throw
 * NullPointerException.
 */
private void myInit(){
	//WindowListener
	getContentPane().setLayout(null);
	addWindowListener(new WinAdapter());

	// 項目値表示パネル
	addHeaderPanel();

	// 枠線パラメータ設定パネル
	addWakuColorPanel();

	// 塗潰しパラメータ設定パネル
	addFillColorPanel() ;

	// 操作パネル（設定・終了・キャンセル）
	addSousaPanel();
}

/**
 * Adds the commit and cancel buttons in a strip below the fill panel.
 */
private void addSousaPanel()
{
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(null);
	buttonPanel.setBounds(0,623,370,46);
	getContentPane().add(buttonPanel);

	JButton kakuteiBtn = new JButton("設定・終了");
	kakuteiBtn.setBounds(73,10,100,30);
	kakuteiBtn.setFont(font01);
	buttonPanel.add(kakuteiBtn);
	kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

	JButton cancelBtn = new JButton("キャンセル");
	cancelBtn.setBounds(183,10,100,30);
	cancelBtn.setFont(font01);
	buttonPanel.add(cancelBtn);
	cancelBtn.addActionListener(new CancelBtnAdapter());

}

private void addHeaderPanel(){
	JPanel headerPanel = new JPanel();
	headerPanel.setLayout(null);
	headerPanel.setBounds(2,3,341,40);
	getContentPane().add(headerPanel);

	//項目値
	JLabel itemValueLabel = new JLabel("項目値");
	itemValueLabel.setFont(font01);
	itemValueLabel.setBounds(10,3,45,30);
	headerPanel.add(itemValueLabel);

	// This local shadows the field of the same name but holds the same value.
	String itemValue = getItemValue();
	JTextField dataNoText = new JTextField(itemValue);
	// Disabled so the value cannot be edited. The disabled text colour keeps it readable in blue
	// rather than greyed out.
	dataNoText.setEnabled(false);
	dataNoText.setDisabledTextColor(Color.BLUE);
	dataNoText.setBounds(60,3,120,30);
	headerPanel.add(dataNoText);

	// レイヤー描画情報に戻すチェックボックス
	if( getKomokuchiParameter().getDrawInfo(getItemValue()) != null ){
		layerCheckBox = new JCheckBox("レイヤ描画情報に戻す");
		layerCheckBox.setSelected(false);
		layerCheckBox.setFont(font01);;
		layerCheckBox.setBounds(190,3,150,30);
		headerPanel.add(layerCheckBox);
	}

	headerPanel.setBorder(new LineBorder(Color.black, 1, true));

}

/**
 * Builds the line kind and width row and the outline colour panel. It also creates both sample
 * canvases and all eight colour text fields, because the fill canvas is given the outline fields
 * and the combo box as well.
 */
private void addWakuColorPanel(){
	String lineRedRate = Integer.toString(getDrawDrawInfo().getLineRedRate()) ;
	String lineGreenRate = Integer.toString(getDrawDrawInfo().getLineGreenRate()) ;
	String lineBlueRate = Integer.toString(getDrawDrawInfo().getLineBlueRate()) ;
	String lineTransRate = Integer.toString(getDrawDrawInfo().getLineTrans()) ;

	// 線種・線幅
	JPanel lineKindPanel = new JPanel();
	lineKindPanel.setLayout(null);
	lineKindPanel.setBounds(2,47,341,40);
	lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
	getContentPane().add(lineKindPanel);

	JLabel senshuLbl = new JLabel("線種：");
	senshuLbl.setBounds(10,3,42,30);
	senshuLbl.setFont(font01);
	senshuLbl.setOpaque(true);
	lineKindPanel.add(senshuLbl);

	// lineKind keeps this starting value until the line kind selector changes it, and
	// changeDrawParam writes it back on commit.
	lineKind = getDrawDrawInfo().getLineKind() ;
	String lineKindStr = getLineKindStr(lineKind) ;

	senshuSelectorLbl = new JLabel(lineKindStr);
	senshuSelectorLbl.setBounds(57,3,60,30);
	senshuSelectorLbl.setFont(font01);
	senshuSelectorLbl.setOpaque(true);
	lineKindPanel.add(senshuSelectorLbl);

	JButton lineKindBtn = new JButton("線種変更");
	lineKindBtn.setBounds(130,4,90,30);
	lineKindBtn.setFont(font01);
	lineKindBtn.setActionCommand("LINE_KIND");
	lineKindBtn.addActionListener(this);
	lineKindPanel.add(lineKindBtn);

	JLabel wakuLineWidthLbl = new JLabel("線幅");
	wakuLineWidthLbl.setBounds(240,3,30,30);
	wakuLineWidthLbl.setOpaque(true);
	wakuLineWidthLbl.setFont(font01);
	lineKindPanel.add(wakuLineWidthLbl);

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

	int lw = getDrawDrawInfo().getLineWidth() ;
	// For example, a stored width of 3 selects index 2, the item "3". This runs before the
	// listeners are added, so the initial selection fires neither of them.
	lineWidthChoice.setSelectedIndex(lw -1);
	// The item listener only repaints; the LINE_WIDTH action below is what passes the new width to
	// the canvases.
	lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
	lineWidthChoice.setBounds(275,4,60,30);
	lineWidthChoice.setActionCommand("LINE_WIDTH");
	lineWidthChoice.addActionListener(this);
	lineKindPanel.add(lineWidthChoice);

	// 枠線変更パネル
	JPanel wakuAllPanel = new JPanel();
	wakuAllPanel.setBounds(0,92,345,265);
	wakuAllPanel.setLayout(null);

	LineBorder lineborder = new LineBorder(Color.BLACK,1) ;
	TitledBorder tborder = new TitledBorder(lineborder,"枠線",
		TitledBorder.LEFT,TitledBorder.TOP,
		font01,Color.BLACK );
	wakuAllPanel.setBorder(tborder);
	getContentPane().add(wakuAllPanel);

	lineRedColorText = new JTextField() ;
	lineGreenColorText = new JTextField() ;
	lineBlueColorText = new JTextField() ;
	lineTokadoText = new JTextField() ;

	// The canvas is given the text field objects rather than numbers, so it holds the same fields
	// the sliders and colour-sample picks update.
	colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText) ;
	colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind()) ;
	colorSampleCanvasLine.setLineWidth(lw) ;

	fillRedColorText = new JTextField() ;
	fillGreenColorText = new JTextField() ;
	fillBlueColorText = new JTextField() ;
	fillTokadoText = new JTextField() ;

	// Created here, before addFillColorPanel runs, because the ColorChangeListeners built below
	// for the outline sliders repaint it too.
	colorSampleCanvasFill = new DUColorSampleCanvasFill(lineWidthChoice, lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText, fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText) ;
	colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind()) ;
	colorSampleCanvasFill.setLineWidth(lw) ;

	// 枠線色見本表示パネル
	JPanel lineColorChoicePanel = new JPanel();
	lineColorChoicePanel.setBounds(10,25,230,50);
	lineColorChoicePanel.setLayout(null);
	lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
	wakuAllPanel.add(lineColorChoicePanel);

	colorSampleCanvasLine.setBounds(10,10,90,30);
	colorSampleCanvasLine.setBackground(new Color(240,240,240));
	lineColorChoicePanel.add(colorSampleCanvasLine);

	JButton colorChoiceButton = new JButton("色見本表示");
	colorChoiceButton.setBounds(110,10,100,30);
	colorChoiceButton.setFont(font01);
	// The action command routes this button to the COLOR_SAMPLE_LINE branch of actionPerformed.
	colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
	colorChoiceButton.addActionListener(this);
	lineColorChoicePanel.add(colorChoiceButton);

	// 枠線赤パネル
	lineRedColorText.setText(lineRedRate);
	lineRedColorText.setEnabled(false);
	lineRedColorText.setDisabledTextColor(Color.BLUE);

	// The range is 0 to 255. JSlider throws IllegalArgumentException if the stored rate lies
	// outside that range.
	lineRedColorSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineRedRate).intValue());

	// Each colour row is assembled from its label, text field, initial string, slider and a
	// listener that keeps the text in step with the slider.
	JPanel redPanel = new DUCreateColorPanel().createColorPanel(
		"赤色",
		lineRedColorText,
		lineRedRate,
		lineRedColorSlider,
		new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	redPanel.setBounds(10,80,230,40);
	// Alpha 130 tints each row with its channel colour while leaving the panel partly see-through.
	redPanel.setBackground(new Color(255,0,0,130));
	wakuAllPanel.add(redPanel);

	// 枠線緑パネル
	lineGreenColorText.setText(lineGreenRate);
	lineGreenColorText.setEnabled(false);
	lineGreenColorText.setDisabledTextColor(Color.BLUE);

	lineGreenColorSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineGreenRate).intValue());

	JPanel greenPanel = new DUCreateColorPanel().createColorPanel(
		"緑色",
		lineGreenColorText,
		lineGreenRate,
		lineGreenColorSlider,
		new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	greenPanel.setBounds(10,125,230,40);
	greenPanel.setBackground(new Color(0,255,0,130));
	wakuAllPanel.add(greenPanel);

	// 枠線青パネル
	lineBlueColorText.setText(lineBlueRate);
	lineBlueColorText.setEnabled(false);
	lineBlueColorText.setDisabledTextColor(Color.BLUE);

	lineBlueColorSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineBlueRate).intValue());

	JPanel bluePanel = new DUCreateColorPanel().createColorPanel(
		"青色",
		lineBlueColorText,
		lineBlueRate,
		lineBlueColorSlider,
		new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	bluePanel.setBounds(10,170,230,40);
	bluePanel.setBackground(new Color(0,0,255,130));
	wakuAllPanel.add(bluePanel);

	// 枠線透過パネル
	lineTokadoText.setText(lineTransRate);
	lineTokadoText.setEnabled(false);
	lineTokadoText.setDisabledTextColor(Color.BLUE);

	lineTokaSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineTransRate).intValue());

	JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel(
		"透過",
		lineTokadoText,
		lineTransRate,
		lineTokaSlider,
		new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	lineTokaColorPanel.setBounds(10,215,230,40);
	lineTokaColorPanel.setBackground(new Color(50,50,50,130));
	wakuAllPanel.add(lineTokaColorPanel);

	// circleパネル
	circle = new DUColorCircleCanvas(
		lineRedColorText,
		lineGreenColorText,
		lineBlueColorText,
		lineTokadoText,
		lineRedColorSlider,
		lineGreenColorSlider,
		lineBlueColorSlider,
		lineTokaSlider
	);
	circle.setBounds(245,25,90,90);
	wakuAllPanel.add(circle);

}

/* ChangeListener　*/
class ColorChangeListener implements ChangeListener{
	private JTextField text = null ;
	private JSlider slider = null ;
	private DUColorSampleCanvasLine lcan = null ;
	private DUColorSampleCanvasFill fcan = null ;

	public ColorChangeListener(JTextField t, JSlider s, DUColorSampleCanvasLine lc, DUColorSampleCanvasFill fc){
		text = t ;
		slider = s ;
		lcan = lc ;
		fcan = fc ;
	}

	public void stateChanged(ChangeEvent e){
		// For example, dragging the red slider to 200 makes the paired text field read "200",
		// which is the value parsed on commit.
		text.setText(Integer.toString(slider.getValue()));
		if( lcan != null) lcan.repaint();
		if( fcan != null) fcan.repaint();
	}
}


/* ChangeListener　*/
class CircleResetChangeListener implements ChangeListener{

	public void stateChanged(ChangeEvent e){
		circle.myReset() ;
	}
}

/**
 * Builds the fill panel from the getFix* values. It reuses colorSampleCanvasFill and the fill text
 * fields created in addWakuColorPanel, so it must run after it.
 */
private void addFillColorPanel(){
	//add ColorChoicePanel
	String fillRedRate = Integer.toString(getDrawDrawInfo().getFixRedRate()) ;
	String fillGreenRate = Integer.toString(getDrawDrawInfo().getFixGreenRate()) ;
	String fillBlueRate = Integer.toString(getDrawDrawInfo().getFixBlueRate()) ;
	String fillTransRate = Integer.toString(getDrawDrawInfo().getFixTrans()) ;


	JPanel nuriAllPanel = new JPanel();
	nuriAllPanel.setBounds(0,360,345,265);
	nuriAllPanel.setLayout(null);

	LineBorder lineborder = new LineBorder(Color.BLACK,1) ;
	TitledBorder tborder = new TitledBorder(lineborder,"塗潰",
		TitledBorder.LEFT,TitledBorder.TOP,
		font01,Color.BLACK );
	nuriAllPanel.setBorder(tborder);
	getContentPane().add(nuriAllPanel);

	// 塗潰色見本表示パネル
	JPanel nuriColorChoicePanel = new JPanel();
	nuriColorChoicePanel.setBounds(10,25,230,50);
	nuriColorChoicePanel.setLayout(null);
	nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
	nuriAllPanel.add(nuriColorChoicePanel);

	colorSampleCanvasFill.setBounds(10,10,90,30);
	colorSampleCanvasFill.setBackground(new Color(200,200,240));
	// The line kind is set again from the working draw info, the same value addWakuColorPanel
	// already set.
	colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
	nuriColorChoicePanel.add(colorSampleCanvasFill);


	JButton nuriColorChoiceButton = new JButton("色見本表示");
	nuriColorChoiceButton.setBounds(110,10,100,30);
	nuriColorChoiceButton.setFont(font01);
	nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
	// The action command routes this button to the COLOR_SAMPLE_FILL branch of actionPerformed.
	nuriColorChoiceButton.addActionListener(this);
	nuriColorChoicePanel.add(nuriColorChoiceButton);

	// 塗潰赤パネル
	fillRedColorText.setText(fillRedRate);
	fillRedColorText.setEnabled(false);
	fillRedColorText.setDisabledTextColor(Color.BLUE);

	fillRedColorSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillRedRate).intValue());

	JPanel redPanel = new DUCreateColorPanel().createColorPanel(
		"赤色",
		fillRedColorText,
		fillRedRate,
		fillRedColorSlider,
		new ColorChangeListener(fillRedColorText, fillRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	redPanel.setBounds(10,80,230,40);
	redPanel.setBackground(new Color(255,0,0,130));
	nuriAllPanel.add(redPanel);

	// 塗潰緑パネル
	fillGreenColorText.setText(fillGreenRate);
	fillGreenColorText.setEnabled(false);
	fillGreenColorText.setDisabledTextColor(Color.BLUE);

	fillGreenColorSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillGreenRate).intValue());

	JPanel greenPanel = new DUCreateColorPanel().createColorPanel(
		"緑色",
		fillGreenColorText,
		fillGreenRate,
		fillGreenColorSlider,
		new ColorChangeListener(fillGreenColorText, fillGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	greenPanel.setBounds(10,125,230,40);
	greenPanel.setBackground(new Color(0,255,0,130));
	nuriAllPanel.add(greenPanel);

	// 塗潰青パネル
	fillBlueColorText.setText(fillBlueRate);
	fillBlueColorText.setEnabled(false);
	fillBlueColorText.setDisabledTextColor(Color.BLUE);

	fillBlueColorSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillBlueRate).intValue());

	JPanel bluePanel = new DUCreateColorPanel().createColorPanel(
		"青色",
		fillBlueColorText,
		fillBlueRate,
		fillBlueColorSlider,
		new ColorChangeListener(fillBlueColorText, fillBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	bluePanel.setBounds(10,170,230,40);
	bluePanel.setBackground(new Color(0,0,255,130));
	nuriAllPanel.add(bluePanel);

	// 塗潰透過パネル
	fillTokadoText.setText(fillTransRate);
	fillTokadoText.setEnabled(false);
	fillTokadoText.setDisabledTextColor(Color.BLUE);

	fillTokaSlider =
		new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillTransRate).intValue());

	JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel(
		"透過",
		fillTokadoText,
		fillTransRate,
		fillTokaSlider,
		new ColorChangeListener(fillTokadoText, fillTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill)
	);

	fixTokaColorPanel.setBounds(10,215,230,40);
	fixTokaColorPanel.setBackground(new Color(50,50,50,130));
	nuriAllPanel.add(fixTokaColorPanel);

	// circle2パネル
	circle2 = new DUColorCircleCanvas(
		fillRedColorText,
		fillGreenColorText,
		fillBlueColorText,
		fillTokadoText,
		fillRedColorSlider,
		fillGreenColorSlider,
		fillBlueColorSlider,
		fillTokaSlider
	);
	circle2.setBounds(245,25,90,90);
	nuriAllPanel.add(circle2);

}

/**
 * Dispatches on the action command. The four checks are independent ifs, and each command string
 * matches only one.
 */
@Override
public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand() ;

	if( "LINE_KIND".equals(cmd) ){
		// DialogBox 線種選択
		DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択", lineKind );

		String str = getLineKindStr( selector.getLineKind() ) ;
		senshuSelectorLbl.setText(str); // 線種表示ラベルの変更

		// The line kind is held in lineKind and written into drawDrawInfo by changeDrawParam.
		// Line kind, width and colours are written only by 設定・終了.
		lineKind = selector.getLineKind();

		// Only the previews change here; drawDrawInfo still holds the old kind until commit.
		colorSampleCanvasLine.setLineKind(lineKind) ;
		colorSampleCanvasLine.repaint();

		colorSampleCanvasFill.setLineKind(lineKind) ;
		colorSampleCanvasFill.repaint();

	}

	if( "LINE_WIDTH".equals(cmd) ){
		EgnUtilityUtility utilutil = new EgnUtilityUtility() ;
		// Reads the selected item again, so the previews follow the combo box; drawDrawInfo gets
		// the width only in changeDrawParam.
		colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem())) ;
		colorSampleCanvasLine.repaint();

		colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem())) ;
		colorSampleCanvasFill.repaint();

	}

	if( "COLOR_SAMPLE_LINE".equals(cmd) ){
		// The offset from this dialog's own location places the colour-sample window beside it.
		DialogColorSample colorSampleDialog = new DialogColorSample(jframe,"色見本（枠色）", getLocation().x + 415, getLocation().y);

		// Nothing changes unless the sample dialog reports ENTRY; its chosen colour's alpha goes
		// to the transparency field.
		if( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ){
			Color col = colorSampleDialog.getSelectedColor() ;

			int r = col.getRed() ;
			int g = col.getGreen() ;
			int b = col.getBlue() ;
			int a = col.getAlpha() ;

			lineRedColorText.setText(String.valueOf(r));
			lineGreenColorText.setText(String.valueOf(g));
			lineBlueColorText.setText(String.valueOf(b));
			lineTokadoText.setText(String.valueOf(a)) ;

			// The text is set first and the sliders second. A slider fires a change only when its
			// value actually changes. If it fires, ColorChangeListener writes the same number and
			// repaints the samples; if not, the setText above has already updated the field.
			lineRedColorSlider.setValue(r) ;
			lineGreenColorSlider.setValue(g);
			lineBlueColorSlider.setValue(b) ;
			lineTokaSlider.setValue(a);

		}

	}

	if( "COLOR_SAMPLE_FILL".equals(cmd) ){
		// Same as the outline branch, but fills the fill fields and sliders, with a slightly
		// different horizontal offset.
		DialogColorSample colorSampleDialog = new DialogColorSample(jframe,"色見本（塗潰色）", getLocation().x + 400, getLocation().y);

		if( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ){
			Color col = colorSampleDialog.getSelectedColor() ;

			int r = col.getRed() ;
			int g = col.getGreen() ;
			int b = col.getBlue() ;
			int a = col.getAlpha() ;

			fillRedColorText.setText(String.valueOf(r));
			fillGreenColorText.setText(String.valueOf(g));
			fillBlueColorText.setText(String.valueOf(b));
			fillTokadoText.setText(String.valueOf(a)) ;

			fillRedColorSlider.setValue(r) ;
			fillGreenColorSlider.setValue(g);
			fillBlueColorSlider.setValue(b) ;
			fillTokaSlider.setValue(a);

		}

	}

}

/**
 * Shared by commit, cancel and window close. It restores the caller's button to its default
 * background and enables it, then hides and disposes the dialog, which releases the constructor
 * blocked in setVisible(true).
 */
private void closing(){
	if (byogaZokuseiButton != null){
		byogaZokuseiButton.setBackground( null );
		byogaZokuseiButton.setEnabled(true);
	}
	setVisible(false);
	dispose();
}

/**
 * Copies every control value into drawDrawInfo: the width parsed from the combo item, the lineKind
 * field, and eight integers parsed from the text fields. The layer's own draw info held in
 * layerDrawInfo is not written. It returns true on every path.
 */
private boolean changeDrawParam() {

	// 取り出し
	EgnUtilityUtility utilutil = new EgnUtilityUtility() ;
	int lineWidth = utilutil.parseInt((String)lineWidthChoice.getSelectedItem()) ;

	// 線幅値セット
	getDrawDrawInfo().setLineWidth(lineWidth) ;

	// 線種値セット
	getDrawDrawInfo().setLineKind(lineKind) ;

	// The text fields are disabled and written only from slider values or the chosen colour, so
	// each holds a decimal integer from 0 to 255.
	int lineRedRate = new Integer(lineRedColorText.getText()).intValue() ;
	int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue() ;
	int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue() ;
	int lineTrans = new Integer(lineTokadoText.getText()).intValue() ;

	// 枠線変更値のセット
	getDrawDrawInfo().setLineRedRate(lineRedRate);
	getDrawDrawInfo().setLineGreenRate(lineGreenRate);
	getDrawDrawInfo().setLineBlueRate(lineBlueRate);
	getDrawDrawInfo().setLineTrans(lineTrans);


	int fillRedRate = new Integer(fillRedColorText.getText()).intValue() ;
	int fillGreenRate = new Integer(fillGreenColorText.getText()).intValue() ;
	int fillBlueRate = new Integer(fillBlueColorText.getText()).intValue() ;
	int fillTrans = new Integer(fillTokadoText.getText()).intValue() ;

	// 塗潰変更値のセット
	getDrawDrawInfo().setFixRedRate(fillRedRate);
	getDrawDrawInfo().setFixGreenRate(fillGreenRate);
	getDrawDrawInfo().setFixBlueRate(fillBlueRate);
	getDrawDrawInfo().setFixTrans(fillTrans);

	return true;
}

/**
 * Changing the selection fires DESELECTED for the old item and SELECTED for the new one; returning
 * on DESELECTED repaints once per change.
 */
class LineWidthItemChangeLitener implements ItemListener {

	public void itemStateChanged(ItemEvent ie){
		if ( ie.getStateChange() == ItemEvent.DESELECTED )return;

		colorSampleCanvasLine.repaint();

		if( colorSampleCanvasFill != null){
			colorSampleCanvasFill.repaint();
		}
	}
}


/**
 * Commits the control values into drawDrawInfo without setting the result or closing the dialog.
 */
class PreviewBtnAdapter implements ActionListener{

	@Override
	public void actionPerformed(ActionEvent e) {
		if( entry() != ENTRY ){
			return ;
		}
		return ;
	}

}

/**
 * Commits first and only then records ENTRY and closes. If entry() reported CANCEL, the result
 * stays unchanged and the dialog stays open.
 */
class SetteiEndBtnAdapter implements ActionListener{

public void actionPerformed(ActionEvent e){

	if( entry() != ENTRY ){
		return ;
	}

	setResult(ENTRY) ;

	closing();
}

}



/**
 * Converts the boolean from changeDrawParam into the ENTRY or CANCEL code that the button handlers
 * compare against.
 */
private int entry(){
	if( changeDrawParam() != true ) return CANCEL ;

	return ENTRY;

}
/**
 * Records CANCEL and closes. This handler writes nothing to drawDrawInfo.
 */
class CancelBtnAdapter implements ActionListener{

	public void actionPerformed(ActionEvent e){
		setResult(CANCEL);
		closing();
	}

}

/**
 * Closing from the title bar is treated exactly like キャンセル: the result is CANCEL and closing
 * restores the caller's button.
 */
class WinAdapter extends WindowAdapter{

	public void windowClosing(WindowEvent we){
		setResult(CANCEL);
		closing();
	}

}


}
