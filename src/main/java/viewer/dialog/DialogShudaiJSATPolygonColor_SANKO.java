/*
 * Modeless Swing dialog that edits how the current layer's JSAT polygon color parameter is drawn:
 * line kind, line width, and the RGBA of the outline and the fill. The constructor snapshots the
 * layer's four thematic-map parameters, then builds panels placed at fixed positions. Each slider
 * copies its value into a disabled text field and repaints the two sample canvases. Those text
 * fields, the width combo box and the line canvas's kind are what changeDrawParam later reads.
 * Preview and set-and-close both go through entry(), which writes a new parameter object into the
 * layer, turns off the other three parameters' display flags, stores the layer back and repaints
 * the map, while cancel writes the snapshots back; each way of closing ends in closing().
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
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;
import viewer.gis.GisFunctionController;

/**
 * Acts as its own ActionListener, so the line-kind button, the width combo box and both
 * color-sample buttons are dispatched by action command in actionPerformed; the three bottom
 * buttons use inner adapter classes instead.
 */
public class DialogShudaiJSATPolygonColor_SANKO extends JDialog implements ActionListener
{
	// --------- Class Variable --------
	public static final int ENTRY  = 0;
	/**
	 * entry() returns ENTRY or CANCEL, and the preview and set-and-close adapters continue only on
	 * ENTRY.
	 */
	public static final int CANCEL = 1;

	private int result = CANCEL;

	public static final int MODE_ADD_CRT  = 10;
	public static final int MODE_ADD_FILE = 11;
	public static final int MODE_MODIFY   = 20;

	private int shoriMode	= -1;					//処理モード。

	/**
	 * The line canvas receives the four outline text fields at construction, and the fill canvas
	 * also receives the width combo box and the fill fields; the sliders and the line-kind and
	 * width handlers repaint both of them.
	 */
	private DUColorSampleCanvasLine colorSampleCanvasLine=null;			//色見本(line)
	private DUColorSampleCanvasFill colorSampleCanvasFill=null;			//色見本(fill)

	/**
	 * Color-wheel canvases, one per group; each is handed the four text fields and four sliders of
	 * its own group.
	 */
	private DUColorCircleCanvas circle = null;		//色選択のためのマウスぐりぐりキャンバス
	private DUColorCircleCanvas circle2 = null;		//色選択のためのマウスぐりぐりキャンバス

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Shared by every label, button and titled border in the dialog; java.awt.Font substitutes its
	 * default family for an unrecognised name such as the empty string.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Parent frame, reused as the owner of the line-kind selector and the color-sample dialogs.
	 */
	private JFrame jframe = null;

	/**
	 * Every setShudaizuParameter call in this dialog goes to this object, whether from preview,
	 * cancel or the default installed in addWakuColorPanel, and entry() stores it back into the
	 * buffer by index.
	 */
	private EgnLayer layerInfo=null;				//選択中レイヤーのlayerInfo

	private javax.swing.JTextField layerNameText = null;		//レイヤー名

	private javax.swing.JComboBox lineWidthChoice = null;			//線幅
	/**
	 * Disabled display fields that hold 0–255 decimal strings; they are changed only by code,
	 * never typed, and changeDrawParam parses them with new Integer.
	 */
	private javax.swing.JTextField lineRedColorText		= null;		//線色R
	private javax.swing.JTextField lineGreenColorText	= null;		//線色G
	private javax.swing.JTextField lineBlueColorText	= null;		//線色B
	private javax.swing.JTextField lineTokadoText		= null;		//線透過度

	private javax.swing.JTextField fillRedColorText		= null;		//塗潰色R
	private javax.swing.JTextField fillGreenColorText	= null;		//塗潰色G
	private javax.swing.JTextField fillBlueColorText	= null;		//塗潰色B
	private javax.swing.JTextField fillTokadoText		= null;		//塗潰透過度

	/**
	 * Range 0–255; each slider's ColorChangeListener copies its value into the matching text
	 * field, so every field and its slider stay paired.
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
	 * Shows the name of the current line kind and is updated when the selector dialog returns.
	 */
	private JLabel senshuSelectorLbl =null;

	/**
	 * Menu that is highlighted cyan while this dialog is open; closing() resets its background.
	 */
	private JMenu JSATPolygonColorMenu = null;
	/**
	 * Static, so it is shared by every instance: set true in the constructor and false in
	 * closing().
	 */
	public static boolean visible = false;

	//--------- パラメータ用変数予約 -----------
	public EgnJSATPolygonColorChangeParameter jsatPolygonColorChangeParameter = null;

	//--------- 階級別表示、等高線を念のため、保存しておく -----------
	private EgnDankaiParameter originalDankaiParameter = null;
	private EgnKomokuchiParameter originalKomokuchiParameter = null;
	private EgnJokenchiParameter originalJokenchiParameter = null;
	/**
	 * Read before addWakuColorPanel can install a default parameter, so this snapshot reflects the
	 * layer as it was when the dialog opened.
	 */
	private EgnJSATPolygonColorChangeParameter originalJSATPolygonColorChangeParameter = null;

	//---------- JSATPolygonColorChangeParameterクラスのセッター・ゲッター ------------
	private void setJSATPolygonColorChangeParameter(EgnJSATPolygonColorChangeParameter param)	{ jsatPolygonColorChangeParameter = param;}
	private EgnJSATPolygonColorChangeParameter getJSATPolygonColorChangeParameter() 	{ return jsatPolygonColorChangeParameter;}

	//---------- Original DankaiParameterクラスのセッター・ゲッター ------------
	private void setOriginalDankaiParameter(EgnDankaiParameter param)	{ originalDankaiParameter = param;}
	private EgnDankaiParameter getOriginalDankaiParameter() 	{ return originalDankaiParameter;}

	//---------- Original KomokuchiParameterクラスのセッター・ゲッター ------------
	private void setOriginalKomokuchiParameter(EgnKomokuchiParameter param)	{ originalKomokuchiParameter = param;}
	private EgnKomokuchiParameter getOriginalKomokuchiParameter() 	{ return originalKomokuchiParameter;}

	//---------- Original JokenchiParameterクラスのセッター・ゲッター ------------
	private void setOriginalJokenchiParameter(EgnJokenchiParameter param)	{ originalJokenchiParameter = param;}
	private EgnJokenchiParameter getOriginalJokenchiParameter() 	{ return originalJokenchiParameter;}

	//---------- Original JSAT_polygonColorChangeParameterクラスのセッター・ゲッター ------------
	private void setOriginalJSATPolygonColorChangeParameter(EgnJSATPolygonColorChangeParameter param)	{ originalJSATPolygonColorChangeParameter = param;}
	private EgnJSATPolygonColorChangeParameter getOriginalJSATPolygonColorChangeParameter() 	{ return originalJSATPolygonColorChangeParameter;}

	/**
	 * Order matters here. The snapshots and the working parameter come from the current layer
	 * before myInit builds the panels, because addWakuColorPanel may write a default parameter
	 * into that same layer. The dialog is modeless (false in super), so setVisible(true) returns
	 * at once and the constructor ends with the dialog still open.
	 */
	public DialogShudaiJSATPolygonColor_SANKO(JFrame jframe, String title, JMenu JSATPolygonColorMenu) {

		super(jframe, title, false);

		this.jframe = jframe;
		this.visible = true;

		this.jframe = jframe;
		this.JSATPolygonColorMenu = JSATPolygonColorMenu;
		// Dereferenced here, so the menu passed in must not be null; closing() clears this
		// highlight again.
		this.JSATPolygonColorMenu.setBackground(Color.CYAN);

		// The layer is fixed by the buffer's current index at open time; this dialog keeps working
		// on that layer even if the current index changes later.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();	//選択レイヤーを取得
		EgnLayer info = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		this.layerInfo	= info;

		//--------- キャンセル用に元のパラメータをdeep copyで保存 -----------------------------------------------
		setOriginalDankaiParameter( 		(EgnDankaiParameter)utilutil.deepCopy( 			(EgnDankaiParameter) layerInfo.getShudaizuParameter("DankaiParameter")) );
		setOriginalKomokuchiParameter( 		(EgnKomokuchiParameter)utilutil.deepCopy( 			(EgnKomokuchiParameter) layerInfo.getShudaizuParameter("KomokuchiParameter")) );
		setOriginalJokenchiParameter( 		(EgnJokenchiParameter)utilutil.deepCopy( 			(EgnJokenchiParameter) layerInfo.getShudaizuParameter("JokenchiParameter")) );
		setOriginalJSATPolygonColorChangeParameter( (EgnJSATPolygonColorChangeParameter)utilutil.deepCopy( 	(EgnJSATPolygonColorChangeParameter) layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter")) );

		//JSAT_polygonColorChangeParameterに値が入っているかを調べる
		EgnJSATPolygonColorChangeParameter tmp = (EgnJSATPolygonColorChangeParameter) layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter");
		// When the layer has no JSAT parameter, the working object is a fresh default; otherwise
		// it is the result of deepCopy on the stored one.
		if(tmp==null){
			setJSATPolygonColorChangeParameter(new EgnJSATPolygonColorChangeParameter());
		}else{
			setJSATPolygonColorChangeParameter((EgnJSATPolygonColorChangeParameter)utilutil.deepCopy(tmp));
		}

		this.myInit(layerInfo);

		// The fixed 353×699 size matches the absolute bounds used below: panels are stacked from
		// y=3 down to the 46-pixel-high button panel at y=623.
		setSize(353, 699);
		this.setResizable(false);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setVisible(true);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//																Getter/Setter							//
	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//＊		ダイアログのパラメータ　Getter/Setter												＊
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	public EgnLayer getLayer(){
		// Returns the same layer object this dialog writes to.
		return this.layerInfo;
	}

	//----------	レイヤー名 ---------------------------------------------
	public String getLayerName(){
		// Reads the name field and trims it, so "  roads " gives "roads"; entry() finds the layer
		// by its stored name, not by this field.
		String name = layerNameText.getText();
		if( name == null )	return null;

		return name.trim();
	}

	//----------	線種の漢字を返す ---------------------------------------------
	private String getLineKindStr(int kind){
		// Maps line-kind codes 1 to 8 to their names, e.g. 5 gives 一点鎖線; any other code returns
		// the empty string and leaves the label blank.
		String kindStr = "";
		switch(kind){
			case  1: 	kindStr  = "実線";
				break;
			case  2: 	kindStr  = "点線";
				break;
			case  3: 	kindStr  = "破線";
				break;
			case  4: 	kindStr  = "跳び破線";
				break;
			case  5: 	kindStr  = "一点鎖線";
				break;
			case  6: 	kindStr  = "二点鎖線";
				break;
			case  7: 	kindStr  = "一点長鎖線";
				break;
			case  8: 	kindStr  = "二点長鎖線";
				break;
		}
		return kindStr;
	}

	//
	//*********************************************
	//*													画面の初期化									*
	//*********************************************

	private void myInit(EgnLayer info){

		// Null layout: every panel below is placed with setBounds, so positions have to stay
		// consistent with the fixed dialog size.
		getContentPane().setLayout(null);

		//---------- ウィンドウアダプタの設定 -----------------------------------
		this.addWindowListener(new WinAdapter());

		//---------- レイヤー名セット -----------------------------------
		addLayerNamePanel(info);

		//---------- 枠パネル ----------
		addWakuColorPanel();

		// Must run after addWakuColorPanel, which guarantees a JSAT parameter on the layer and
		// creates the fill canvas and fill text fields that this method uses.
		addFillColorPanel();

		//---------- 操作パネル ----------------------------------------
		addSousaPanel();
	}

	//
	//*********************************************************************
	//	処理		：	操作パネルつくる																*
	//*********************************************************************
	private void addSousaPanel(){

		//--------- パネル -------
		JPanel buttonPanel = new JPanel();
		// The button row sits at y=623, directly under the fill panel that runs from y=360 to 625.
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0,623,370,46);
		getContentPane().add(buttonPanel);

		//---------- ボタン ---------
		JButton kakuteiBtn = null;

		JButton previewBtn = new JButton("プレビュー");
		previewBtn.setBounds(10,10,100,30);
		previewBtn.setFont(font01);
		buttonPanel.add(previewBtn);
		// Preview applies the settings through entry() but leaves the dialog open.
		previewBtn.addActionListener(new PreviewBtnAdapter());

		kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(120,10,100,30);
		kakuteiBtn.setFont(font01);

		buttonPanel.add(kakuteiBtn);
		// Applies the settings through entry() and closes only when it returns ENTRY.
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(230,10,100,30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		// Writes back the snapshots and closes.
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}

	//
	//*********************************************************************
	//	処理		：	レイヤー名パネル																*
	//*********************************************************************
	private void addLayerNamePanel(EgnLayer info){

		//---------- パネル -------------
		JPanel layerNamePanel = new JPanel();
		layerNamePanel.setLayout(null);
		layerNamePanel.setBounds(2,3,341,40);
		getContentPane().add(layerNamePanel);

		//---------- layerNameLbl -------------
		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);
		gazoLabel.setBounds(10, 3,80, 30);
		layerNamePanel.add(gazoLabel);

		//---------- layerNameText -------------
		layerNameText = new javax.swing.JTextField();
		// Starts with the layer's stored name.
		layerNameText.setText(info.getLayerName());
		layerNameText.setFont(font01);
		layerNameText.setBounds(73,3,200,30);
		layerNamePanel.add(layerNameText);

		layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));
	}

	//
	//*********************************************************************
	//	処理		：	枠色くりくりパネル																*
	//*********************************************************************
	private void addWakuColorPanel(){

		//レイヤに設定されているパラメータ
		EgnJSATPolygonColorChangeParameter jsatp = (EgnJSATPolygonColorChangeParameter) layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter");
		// Installing the default writes into the layer while the panel is being built, before the
		// user has applied anything.
		if(jsatp == null){		//レイヤにJSAT_polygonColorChangeParameterがなかった場合(nullを返してきた場合は、自分でnewする。nullが返ってくるとnullpointerで落ちる
			layerInfo.setShudaizuParameter("JSAT_polygonColorChangeParameter", new EgnJSATPolygonColorChangeParameter());				//setする。
			jsatp = (EgnJSATPolygonColorChangeParameter) layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter");	//データを取得する。
		}
		//-----　初期色取得
		final int lineKindJSAT	= jsatp.getLineKind();
		final int lineWidthJSAT = jsatp.getLineWidth();
		final Color lineColorJSAT = jsatp.getLineColor();
		final String lineRedRate = Integer.toString(lineColorJSAT.getRed());
		final String lineGreenRate = Integer.toString(lineColorJSAT.getGreen());
		final String lineBlueRate = Integer.toString(lineColorJSAT.getBlue());
		final String lineTransRate = Integer.toString(lineColorJSAT.getAlpha());

		//---------- パネル ----------
		JPanel lineKindPanel = new JPanel();
		lineKindPanel.setLayout(null);
		lineKindPanel.setBounds(2,47,341,40);
		lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(lineKindPanel);

		JLabel senshuLbl = new JLabel("線種：");
		senshuLbl.setBounds(10, 3,42, 30);
		senshuLbl.setFont(font01);
		senshuLbl.setOpaque(true);		//背景描画のため
		lineKindPanel.add(senshuLbl);

		// The label comes from the code map, so a kind outside 1–8 shows blank.
		String lineKindStr = getLineKindStr(lineKindJSAT);
		senshuSelectorLbl = new JLabel(lineKindStr);
		senshuSelectorLbl.setBounds(57, 3, 60, 30);
		senshuSelectorLbl.setFont(font01);
		senshuSelectorLbl.setOpaque(true);
		lineKindPanel.add(senshuSelectorLbl);

		JButton lineKindBtn = new JButton("線種変更");
		lineKindBtn.setBounds(130, 4,90, 30);
		lineKindBtn.setFont(font01);
		lineKindBtn.setActionCommand("LINE_KIND");
		lineKindBtn.addActionListener(this);
		lineKindPanel.add(lineKindBtn);

		JLabel wakuLineWidthLbl = new JLabel("線幅");
		wakuLineWidthLbl.setBounds(240,3,30, 30);
		wakuLineWidthLbl.setOpaque(true);		//背景描画のため
		wakuLineWidthLbl.setFont(font01);
		lineKindPanel.add(wakuLineWidthLbl);

		lineWidthChoice = new javax.swing.JComboBox();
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
		int lw = lineWidthJSAT;
		// The index is the width minus one because the items run "1" to "10" in order, so width 3
		// selects index 2, the item "3". A width of 0 gives index -1, which clears the selection,
		// and a width above 10 makes JComboBox throw IllegalArgumentException.
		lineWidthChoice.setSelectedIndex(lw-1);
		// The listeners are added after setSelectedIndex, so setting the initial width triggers
		// neither. The item listener only repaints, while the LINE_WIDTH branch of actionPerformed
		// pushes the parsed width into both canvases.
		lineWidthChoice.addItemListener(this.new LineWidthItemChangeLitener());
		lineWidthChoice.setBounds(275, 4,60,30);
		lineWidthChoice.setActionCommand("LINE_WIDTH");
		lineWidthChoice.addActionListener(this);
		lineKindPanel.add(lineWidthChoice);

		//------------- 線色くりくりパネル -------------------------------------
		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0,92,345,265);
		wakuAllPanel.setLayout(null);

		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder,"枠線",TitledBorder.LEFT,TitledBorder.TOP,font01,Color.BLACK);

		wakuAllPanel.setBorder(tborder);
		this.getContentPane().add(wakuAllPanel);

		//--------- 線 ---------
		//テキスト
		lineRedColorText	= new javax.swing.JTextField();
		lineGreenColorText	= new javax.swing.JTextField();
		lineBlueColorText	= new javax.swing.JTextField();
		lineTokadoText	= new javax.swing.JTextField();

		//キャンバス
		colorSampleCanvasLine = new DUColorSampleCanvasLine( lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText );
		// Both canvases start from the stored kind and width.
		colorSampleCanvasLine.setLineKind( lineKindJSAT );
		colorSampleCanvasLine.setLineWidth(lw);

		//塗り潰し　テキスト
		fillRedColorText	= new javax.swing.JTextField();
		fillGreenColorText	= new javax.swing.JTextField();
		fillBlueColorText	= new javax.swing.JTextField();
		fillTokadoText	= new javax.swing.JTextField();

		// The fill canvas is built here, before addFillColorPanel places it, because the
		// ColorChangeListeners of the outline sliders below need a reference to it.
		colorSampleCanvasFill = new DUColorSampleCanvasFill( lineWidthChoice, lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
															 fillRedColorText, fillGreenColorText,fillBlueColorText,fillTokadoText );

		colorSampleCanvasFill.setLineKind( lineKindJSAT );
		colorSampleCanvasFill.setLineWidth(lw);

		//線色の色見本表示用のパネル
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10, 25, 230, 50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		wakuAllPanel.add(lineColorChoicePanel);

		colorSampleCanvasLine.setBounds(10,10,90, 30);
		colorSampleCanvasLine.setBackground(new Color(240,240,240));			//線色見本表示領域

		lineColorChoicePanel.add(colorSampleCanvasLine);

		//選択ボタン
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110,10,100, 30);
		colorChoiceButton.setFont(font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);



		lineRedColorText.setText(lineRedRate);
		// Disabled so the user cannot type in it, which keeps the contents a parseable 0–255
		// integer; the blue disabled-text color keeps the value readable.
		lineRedColorText.setEnabled(false);
		lineRedColorText.setDisabledTextColor(Color.BLUE);
		// The slider starts at the stored component, parsed back from the same string: red 200
		// gives the text "200" and slider position 200.
		lineRedColorSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(lineRedRate).intValue());
		// The ColorChangeListener handed to createColorPanel copies this slider's value into
		// lineRedColorText and repaints both samples.
		JPanel redPanel = (new DUCreateColorPanel()).createColorPanel("赤色", lineRedColorText,lineRedRate, lineRedColorSlider, new ColorChangeListener(lineRedColorText, lineRedColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		redPanel.setBounds(10, 80, 230, 40);
		redPanel.setBackground(new Color(255,0,0,130));
		wakuAllPanel.add(redPanel);

		lineGreenColorText.setText(lineGreenRate);
		lineGreenColorText.setEnabled(false);
		lineGreenColorText.setDisabledTextColor(Color.BLUE);
		lineGreenColorSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(lineGreenRate).intValue());
		JPanel greenPanel = (new DUCreateColorPanel()).createColorPanel("緑色", lineGreenColorText,lineGreenRate,lineGreenColorSlider, new ColorChangeListener(lineGreenColorText,lineGreenColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		greenPanel.setBounds(10, 125, 230, 40);
		greenPanel.setBackground(new Color(0,255,0,130));
		wakuAllPanel.add(greenPanel);

		lineBlueColorText.setText(lineBlueRate);
		lineBlueColorText.setEnabled(false);
		lineBlueColorText.setDisabledTextColor(Color.BLUE);
		lineBlueColorSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(lineBlueRate).intValue());
		JPanel bluePanel = (new DUCreateColorPanel()).createColorPanel("青色",lineBlueColorText, lineBlueRate,lineBlueColorSlider, new ColorChangeListener(lineBlueColorText, lineBlueColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		bluePanel.setBounds(10, 170,230, 40);
		bluePanel.setBackground(new Color(0,0,255,130));
		wakuAllPanel.add(bluePanel);

		lineTokadoText.setText(lineTransRate);
		lineTokadoText.setEnabled(false);
		lineTokadoText.setDisabledTextColor(Color.BLUE);
		// Alpha uses the same 0–255 range; with java.awt.Color, 255 is opaque and 0 fully
		// transparent.
		lineTokaSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(lineTransRate).intValue());
		JPanel lineTokaColorPanel = (new DUCreateColorPanel()).createColorPanel("透過",lineTokadoText, lineTransRate,lineTokaSlider, new ColorChangeListener(lineTokadoText, lineTokaSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		lineTokaColorPanel.setBounds(10, 215, 230, 40);
		lineTokaColorPanel.setBackground(new Color(50,50,50,130));
		wakuAllPanel.add(lineTokaColorPanel);

		//クリクリパネル
		circle = new DUColorCircleCanvas(lineRedColorText,lineGreenColorText,lineBlueColorText,lineTokadoText, lineRedColorSlider,lineGreenColorSlider,lineBlueColorSlider,lineTokaSlider);
		// The wheel sits at the right of the outline panel and gets the same four fields and
		// sliders as the rows on the left.
		circle.setBounds(245, 25,90, 90);
		wakuAllPanel.add(circle);
	}


    /**
     * One instance per slider, tying that slider to one text field; either canvas may be null and
     * is then skipped.
     */
    class ColorChangeListener implements ChangeListener
	{
    	private JTextField text		= null;
    	private JSlider slider  	= null;
        private DUColorSampleCanvasLine lcan  = null;
        private DUColorSampleCanvasFill fcan  = null;

    	public ColorChangeListener(JTextField textField, JSlider sliderBar, DUColorSampleCanvasLine lineCanvas, DUColorSampleCanvasFill fillCanvas){
    		this.text   = textField;
    		this.slider = sliderBar;
    		this.lcan       = lineCanvas;
    		this.fcan       = fillCanvas;
    	}

		public void stateChanged(ChangeEvent e){
			// The text always mirrors the slider: moving red to 128 writes "128", which
			// changeDrawParam later parses.
			this.text.setText(Integer.toString(slider.getValue()));
			if( lcan != null ) this.lcan.repaint();
			if( fcan != null ) this.fcan.repaint();
		}
	}

	/**
	 * Calls myReset on the outline wheel for each change event; it reads the circle field, which
	 * is set only once addWakuColorPanel has run.
	 */
	class CircleResetChangeListener implements ChangeListener
	{
		public void stateChanged(ChangeEvent e){
			circle.myReset();
		}
	}


	//*********************************************************************
	//	処理		：	塗り潰し色パネルくりくり															*
	//*********************************************************************
	private void addFillColorPanel(){

		// No null check here, because addWakuColorPanel has already made sure the layer holds a
		// parameter.
		EgnJSATPolygonColorChangeParameter jsatp = (EgnJSATPolygonColorChangeParameter) layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter");

		final Color fillColorJSAT = jsatp.getFillColor();
		final String fillRedRate = Integer.toString(fillColorJSAT.getRed());
		final String fillGreenRate = Integer.toString(fillColorJSAT.getGreen());
		final String fillBlueRate = Integer.toString(fillColorJSAT.getBlue());
		final String fillTransRate = Integer.toString(fillColorJSAT.getAlpha());

		//--------- 塗り潰しパネル ---------
		JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds(0,360,345,265);
		nuriAllPanel.setLayout(null);

		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder,"塗潰",TitledBorder.LEFT,TitledBorder.TOP,font01,Color.BLACK);

		nuriAllPanel.setBorder(tborder);
		this.getContentPane().add(nuriAllPanel);

		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10, 25, 230, 50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		nuriAllPanel.add(nuriColorChoicePanel);


		// colorSampleCanvasFill was created in addWakuColorPanel; this only places it and sets its
		// background.
		colorSampleCanvasFill.setBounds(10,10,90, 30);
		colorSampleCanvasFill.setBackground(new Color(200,200,240));			//塗り色見本表示領域
		// The kind is read from the same layer parameter that addWakuColorPanel used, so both
		// canvases start with the same kind.
		colorSampleCanvasFill.setLineKind(jsatp.getLineKind());
		nuriColorChoicePanel.add(colorSampleCanvasFill);

		//選択ボタン
		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds(110,10,100, 30);
		nuriColorChoiceButton.setFont(font01);
		nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		nuriColorChoiceButton.addActionListener(this);
		nuriColorChoicePanel.add(nuriColorChoiceButton);

   		//--------- 赤色 ------------------------------------------------------------------------------------------
		fillRedColorText.setText(fillRedRate);
		// The fill rows mirror the outline rows: disabled field, 0–255 slider, and a listener that
		// repaints both samples.
		fillRedColorText.setEnabled(false);
		fillRedColorText.setDisabledTextColor(Color.BLUE);
		fillRedColorSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(fillRedRate).intValue());
		JPanel redPanel = (new DUCreateColorPanel()).createColorPanel("赤色", fillRedColorText, fillRedRate, fillRedColorSlider, new ColorChangeListener(fillRedColorText,fillRedColorSlider, colorSampleCanvasLine,colorSampleCanvasFill));
		redPanel.setBounds(10, 80,230, 40);
		redPanel.setBackground(new Color(255,0,0,130));
		nuriAllPanel.add(redPanel);

		//--------- 緑色 -----------------------------------------------------------------------------------------
		fillGreenColorText.setText(fillGreenRate);
		fillGreenColorText.setEnabled(false);
		fillGreenColorText.setDisabledTextColor(Color.BLUE);
		fillGreenColorSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(fillGreenRate).intValue());
		JPanel greenPanel = (new DUCreateColorPanel()).createColorPanel("緑色", fillGreenColorText, fillGreenRate, fillGreenColorSlider, new ColorChangeListener(fillGreenColorText,fillGreenColorSlider, colorSampleCanvasLine,colorSampleCanvasFill));
		greenPanel.setBounds(10, 125,230, 40);
		greenPanel.setBackground(new Color(0,255,0,130));
		nuriAllPanel.add(greenPanel);

		//--------- 青色 -----------------------------------------------------------------------------------------
		fillBlueColorText.setText(fillBlueRate);
		fillBlueColorText.setEnabled(false);
		fillBlueColorText.setDisabledTextColor(Color.BLUE);
		fillBlueColorSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(fillBlueRate).intValue());
		JPanel bluePanel = (new DUCreateColorPanel()).createColorPanel("青色", fillBlueColorText, fillBlueRate, fillBlueColorSlider, new ColorChangeListener(fillBlueColorText,fillBlueColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		bluePanel.setBounds(10, 170,230, 40);
		bluePanel.setBackground(new Color(0,0,255,130));
		nuriAllPanel.add(bluePanel);

		//------ 透過度 ------
		fillTokadoText.setText(fillTransRate);
		fillTokadoText.setEnabled(false);
		fillTokadoText.setDisabledTextColor(Color.BLUE);
		fillTokaSlider=new JSlider(JSlider.HORIZONTAL, 0,255, new Integer(fillTransRate).intValue());
		JPanel fixTokaColorPanel = (new DUCreateColorPanel()).createColorPanel("透過", fillTokadoText, fillTransRate, fillTokaSlider, new ColorChangeListener(fillTokadoText, fillTokaSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		fixTokaColorPanel.setBounds(10, 215, 230, 40);
		fixTokaColorPanel.setBackground(new Color(50,50,50,130));
		nuriAllPanel.add(fixTokaColorPanel);

		//クリクリパネル
		circle2 = new DUColorCircleCanvas(fillRedColorText,fillGreenColorText,fillBlueColorText,fillTokadoText, fillRedColorSlider,fillGreenColorSlider,fillBlueColorSlider,fillTokaSlider);
		// The fill wheel works only on the fill fields and sliders.
		circle2.setBounds(245, 25,90, 90);
		nuriAllPanel.add(circle2);
	}

	//*********************************************
	//*							アクションリスナ											    *
	//*********************************************

	public void actionPerformed(ActionEvent e){

		// Each branch tests the command on its own; since the four commands are distinct, one
		// event runs exactly one branch.
		String cmd = e.getActionCommand();			//ActionCommand獲得

		//---------- 線種指示終わり ----------

		if( "LINE_KIND".equals(cmd) ){

    		// The selector starts from the kind currently shown in the line sample canvas. The
    		// chosen kind is kept only in the sample
    		// canvases, and changeDrawParam reads it back from colorSampleCanvasLine.
    		DialogLineKindSelector selector = new DialogLineKindSelector(jframe,"線種の選択", colorSampleCanvasLine.getLineKind());
    		// The chosen kind is read once the selector's constructor returns, and the same value
    		// feeds the label and both canvases.
    		String lineKindStr = getLineKindStr(selector.getLineKind());
			senshuSelectorLbl.setText(lineKindStr);

			// Both canvases get the same kind, so the outline and fill samples match.
			colorSampleCanvasLine.setLineKind( selector.getLineKind() );
			colorSampleCanvasLine.repaint();

			colorSampleCanvasFill.setLineKind( selector.getLineKind() );
			colorSampleCanvasFill.repaint();

		}
		//---------- 線幅指示終わり ----------

		if( "LINE_WIDTH".equals(cmd) ){
			// Parses the selected item, e.g. "4" gives width 4, and passes it to both canvases.
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()) );
			colorSampleCanvasLine.repaint();

			colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()) );
			colorSampleCanvasFill.repaint();

			colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()) );
			colorSampleCanvasLine.repaint();

			colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()) );
			colorSampleCanvasFill.repaint();
		}

		//---------- 枠線色　色確認 -------------
		if( "COLOR_SAMPLE_LINE".equals(cmd) ){
			// Opened 415 px to the right of this dialog so that it appears beside it.
			DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（枠色）", getLocation().x+415, getLocation().y);
			// Nothing changes unless the sample dialog reports ENTRY.
			if(  colorSampleDialog.getResult() == colorSampleDialog.ENTRY ){
				Color color = colorSampleDialog.getSelectedColor();
				int red		= color.getRed();
				int green	= color.getGreen();
				int blue	= color.getBlue();
				int alpha	= color.getAlpha();

				// The fields are set first, then the sliders. JSlider.setValue fires the slider's
				// listener only when the value actually changes; that listener writes the same
				// text again and repaints both samples. When every value is unchanged, no repaint
				// comes from here.
				lineRedColorText.setText(String.valueOf(red));
				lineGreenColorText.setText(String.valueOf(green));
				lineBlueColorText.setText(String.valueOf(blue));
				lineTokadoText.setText(String.valueOf(alpha));

				lineRedColorSlider.setValue(red);
				lineGreenColorSlider.setValue(green);
				lineBlueColorSlider.setValue(blue);
				lineTokaSlider.setValue(alpha);
			}
		}

		//---------- 塗潰色　色確認 -------------
		if( "COLOR_SAMPLE_FILL".equals(cmd) ){
			// Opened 400 px to the right of this dialog for the fill color.
			DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（塗潰色）", getLocation().x+400, getLocation().y);
			if(  colorSampleDialog.getResult() == colorSampleDialog.ENTRY ){
				Color color = colorSampleDialog.getSelectedColor();
				int red		= color.getRed();
				int green	= color.getGreen();
				int blue	= color.getBlue();
				int alpha	= color.getAlpha();

				fillRedColorText.setText(String.valueOf(red));
				fillGreenColorText.setText(String.valueOf(green));
				fillBlueColorText.setText(String.valueOf(blue));
				fillTokadoText.setText(String.valueOf(alpha));

				fillRedColorSlider.setValue(red);
				fillGreenColorSlider.setValue(green);
				fillBlueColorSlider.setValue(blue);
				fillTokaSlider.setValue(alpha);
			}
		}
	}

	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	//＊		ウィンドゥアダプタ																	＊
	//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
	class WinAdapter extends WindowAdapter{
		/**
		 * Closing from the window frame goes straight to closing(), so nothing is applied or
		 * restored, and anything a preview wrote stays on the layer.
		 */
		public void windowClosing(WindowEvent we){
			closing();
		}
	}

	private void closing(){

		// Undoes the cyan highlight set in the constructor.
		if( JSATPolygonColorMenu != null ) this.JSATPolygonColorMenu.setBackground(null);

		// Notifies GisFunctionController with code 6010 and null before the dialog hides.
		GisFunctionController.hyojiContorol_2(6010, null);

		// Clears the shared static flag.
		visible = false;

		this.setVisible(false);
		// dispose releases the dialog's window resources after it is hidden.
		dispose();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//　処理　設定パネルに配置されてるパラメータをEgnJSATPolygonColorChangeParameterにセットし、レイヤに設定する
	//
	private boolean changeDrawParam(){

		// Builds a new parameter object from the widgets rather than editing the stored one, then
		// replaces the layer's entry with it; the display flag is always set true.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnJSATPolygonColorChangeParameter jsatp = new EgnJSATPolygonColorChangeParameter();

		jsatp.setDispFlag( true );	// レイヤ表示する

		//-----線種取得-----
		int lineKind = colorSampleCanvasLine.getLineKind();
		jsatp.setLineKind( lineKind);

		//-----線幅取得-----
		int lineWidth = utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem());
		// The width is the selected combo item parsed as an integer, e.g. item "7" gives 7.
		jsatp.setLineWidth(lineWidth);

		//-----線色取得-----
		int lineRedRate   = new Integer(lineRedColorText.getText()).intValue();
		int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
		int lineBlueRate  = new Integer(lineBlueColorText.getText()).intValue();
		int lineTrans     = new Integer(lineTokadoText.getText()).intValue();
		// java.awt.Color(int,int,int,int) expects each value in 0–255, and the slider-driven
		// fields stay in that range; e.g. fields 0, 128, 255 and 200 give Color(0,128,255,200).
		jsatp.setLineColor( new Color(lineRedRate, lineGreenRate, lineBlueRate, lineTrans) );

		//-----塗潰色取得-----
		int fillRedRate   = new Integer(fillRedColorText.getText()).intValue();
		int fillGreenRate = new Integer(fillGreenColorText.getText()).intValue();
		int fillBlueRate  = new Integer(fillBlueColorText.getText()).intValue();
		int fillTrans     = new Integer(fillTokadoText.getText()).intValue();

		// The fill color is built the same way from the four fill fields.
		jsatp.setFillColor( new Color(fillRedRate, fillGreenRate, fillBlueRate, fillTrans) );

		//-----　取得したパラメータをレイヤにセットする-----
		layerInfo.setShudaizuParameter("JSAT_polygonColorChangeParameter", jsatp);

		// Every path through this method returns true, so entry() never stops at this step.
		return true;
	}

	class LineWidthItemChangeLitener implements ItemListener{
		public void itemStateChanged( ItemEvent ie){
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// skipping DESELECTED repaints only once per change.
			if(ie.getStateChange() == ItemEvent.DESELECTED) return;
			DialogShudaiJSATPolygonColor_SANKO.this.colorSampleCanvasLine.repaint();
			// Guards the fill canvas with a null check; the line canvas already exists before this
			// listener is added.
			if( colorSampleCanvasFill != null )
				DialogShudaiJSATPolygonColor_SANKO.this.colorSampleCanvasFill.repaint();
		}
	}


	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//										ボタンのアダプタ														//
	//																										//
	//////////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//*********************************************************************
	//		プレビューボタンアダプタ																		*
	//*********************************************************************
	class PreviewBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			// Applies the current widgets through entry() and keeps the dialog open; cancel can
			// still restore the snapshots afterwards.
			if( entry() != ENTRY )		return;
		}
	}

	//
	//*********************************************
	//*				 	 	設定・終了ボタンアダプタ	　								*
	//*********************************************
	class SetteiEndBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e) {

			// Closes only when entry() reports ENTRY.
			if( entry() != ENTRY )		return;

			//-------- 終了処理 --------------
			DialogShudaiJSATPolygonColor_SANKO.this.closing();
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	//処理　	　変更されたパラメータをレイヤに反映し、他の主題図表示を非表示にする
    //
	private int entry(){


		//-----レイヤ基本情報設定-----
		if( !changeDrawParam() )	return CANCEL;

		//-----レイヤ別数値設定-----
		if( layerInfo.getShudaizuParameter("DankaiParameter") != null )
			((EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter")).setDispFlag( false );

		// Each of DankaiParameter, KomokuchiParameter and JokenchiParameter that exists on the
		// layer has its display flag set false, so the JSAT coloring is what gets drawn; a missing
		// one is skipped.
		if( layerInfo.getShudaizuParameter("KomokuchiParameter") != null )
			((EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter")).setDispFlag( false );

		if( layerInfo.getShudaizuParameter("JokenchiParameter") != null )
			((EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter")).setDispFlag( false );

		//-----　レイヤ設定-----
		int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
		// The index is looked up by the layer's stored name, and the same layer object is stored
		// back at that index.
		EgnStaticDataBuffer.modLayer(layerIndex,layerInfo);


		// Repaints the map panel so the new colors show at once.
		EgnStaticDrawParameter.getDrawPanel().repaint();

		return ENTRY;
	}


	//*********************************************
	//*						キャンセルボタンアダプタ										    *
	//*********************************************
	class CancelBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e)
		{
			//-------- 階級別表示、等高線を戻したいの時に使用する ---------------

			layerInfo.setShudaizuParameter("DankaiParameter",getOriginalDankaiParameter());

			// These snapshots were taken before any entry() cleared display flags, so writing them
			// back also brings back the flags those parameters had at opening.
			layerInfo.setShudaizuParameter("KomokuchiParameter",getOriginalKomokuchiParameter());

			layerInfo.setShudaizuParameter("JokenchiParameter",getOriginalJokenchiParameter());
			// Also replaces any JSAT parameter written by a preview with the snapshot taken at
			// opening.
			layerInfo.setShudaizuParameter("JSAT_polygonColorChangeParameter",getOriginalJSATPolygonColorChangeParameter());

			// Unlike entry(), this path does not call modLayer; the snapshots are written straight
			// into layerInfo and the map is then repainted.
			EgnStaticDrawParameter.getDrawPanel().repaint();

			// Closes through the same closing() path as the other exits.
			DialogShudaiJSATPolygonColor_SANKO.this.closing();
		}
	}


}
