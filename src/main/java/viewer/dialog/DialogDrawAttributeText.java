/*
 * Modal Swing dialog that creates a new text-drawing layer or edits the draw attributes of an
 * existing one: font name and style, line kind and width, and RGBA values for outline and fill.
 * The constructor picks add mode when no layer is given, building one with default colours, or
 * modify mode otherwise, keeping a deep copy of the old draw info. It then lays out panels with
 * absolute bounds, shows the dialog and blocks until it closes. Sliders write their values into
 * read-only text fields, which the preview canvases and changeDrawParam read back. entry
 * validates, rebuilds the draw info and hands the layer to EgnStaticDataBuffer; cancel or window
 * close restores the saved draw info in modify mode, and callers read getResult and getLayer after
 * the constructor returns.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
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
 *
 *
 *  図形（文字）情報を作成・修正するダイアログです。
 */
public class DialogDrawAttributeText extends JDialog implements ActionListener {
	/**
	 * Result codes reported by getResult once the modal dialog has closed.
	 */
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;
	/**
	 * Starts as CANCEL in the constructor; only a successful set-and-close turns it into ENTRY, so
	 * leaving the dialog by any other path reports CANCEL.
	 */
	private int result;
	//
	private DUColorSampleCanvasLine colorSampleCanvasLine = null;
	/**
	 * Small preview panels for outline and fill; the fill one is built inside addWakuColorPanel so
	 * the outline colour listeners created there can already repaint it.
	 */
	private DUColorSampleCanvasFill colorSampleCanvasFill = null;
	/**
	 * Colour circle canvases, each wired to the four text fields and four sliders of its group:
	 * circle to the outline group, circle2 to the fill group.
	 */
	private DUColorCircleCanvas circle = null;
	private DUColorCircleCanvas circle2 = null;
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Shared 12-point plain font used for every label, button, combo box and titled border; built
	 * once from the three fields above when the instance is created.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);
	//
	private final String _DEFAULT_LINE_KIND = "1";
	private final String _DEFAULT_LINE_WIDTH = "1";
	//
	private final String _DEFAULT_LINE_RED_RATE = "30";
	private final String _DEFAULT_LINE_GREEN_RATE = "30";
	private final String _DEFAULT_LINE_BLUE_RATE = "30";
	private final String _DEFAULT_LINE_TRANS_RATE = "128";
	//
	private final String _DEFAULT_FILL_RED_RATE = "128";
	private final String _DEFAULT_FILL_GREEN_RATE = "128";
	private final String _DEFAULT_FILL_BLUE_RATE = "128";
	private final String _DEFAULT_FILL_TRANS_RATE = "128";
	//
	private final static int MODE_ADD = 1;
	private final static int MODE_MOD = 2;
	/**
	 * Set once by the constructor; it decides which buttons appear, whether the name can be
	 * edited, whether the duplicate-name check runs and whether cancel restores orgDrawInfo.
	 */
	private int mode = -1;//作成モード=1,修正モード=2

	//
	private JFrame jframe = null;
	/**
	 * Optional extra panel repainted after a successful entry; null is allowed and skipped.
	 */
	private JPanel samplePanel = null;//描画用パネル
	/**
	 * Name of the layer being modified, captured at construction; stays empty in add mode.
	 */
	private String originalLayerName = "";
	private JTextField layerNameText = null;
	private JComboBox fontNameBox = null;
	private JComboBox fontTypeBox = null;
	private JPanel colorSampleCanvas = null;
	private JComboBox lineWidthChoice = null;
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineTokadoText = null;//透過度
	private JTextField fillRedColorText = null;
	private JTextField fillGreenColorText = null;
	private JTextField fillBlueColorText = null;
	private JTextField fillTokadoText = null;//透過度
	private JSlider lineRedColorSlider = null;
	private JSlider lineGreenColorSlider = null;
	private JSlider lineBlueColorSlider = null;
	private JSlider lineTokaSlider = null;//透過
	private JSlider fillRedColorSlider = null;
	private JSlider fillGreenColorSlider = null;
	private JSlider fillBlueColorSlider = null;
	private JSlider fillTokaSlider = null;//透過
	//
	private JButton byogaZokuseiButton = null;
	//
	private JLabel senshuSelectorLbl = null;
	//
	private EgnLayer layerInfo = null;
	/**
	 * Deep copy of the layer's draw info taken before any edit in modify mode; cancel and window
	 * close put it back on the layer. Null in add mode, where it is never read.
	 */
	private EgnLayerDrawInfo orgDrawInfo = null;


	/**
	 * コンストラクタ<br>
	 *
	 * @param parent 親フレーム<br>
	 * @param sp 描画パネル<br>
	 * @param title タイトル<br>
	 * @param btn ボタン<br>
	 * @param info 作成・修正レイヤ<br>
	 */
	public DialogDrawAttributeText(JFrame parent, JPanel sp, String title, JButton btn, EgnLayer info) {
		// The dialog is modal, so the setVisible(true) at the end of the constructor blocks until
		// closing hides it.
		super(parent, title, true);
		result = CANCEL;
		//
		this.jframe = parent;
		this.samplePanel = sp;
		//
		if (info == null) {
			this.mode = MODE_ADD;
			this.layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
			//
			EgnUtility util = new EgnUtility();
			String layerName = util.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT, EgnStaticDefine.LAYER_KIND_TEXT);
			this.layerInfo.setLayerName(layerName);
			this.layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_TEXT);
			this.layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
			this.layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
			//
			EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
			dinfo.setLineKind(Integer.parseInt(_DEFAULT_LINE_KIND));
			dinfo.setLineWidth(Integer.parseInt(_DEFAULT_LINE_WIDTH));
			dinfo.setLineRedRate(Integer.parseInt(_DEFAULT_LINE_RED_RATE));
			dinfo.setLineGreenRate(Integer.parseInt(_DEFAULT_LINE_GREEN_RATE));
			dinfo.setLineBlueRate(Integer.parseInt(_DEFAULT_LINE_BLUE_RATE));
			dinfo.setLineTrans(Integer.parseInt(_DEFAULT_LINE_TRANS_RATE));
			dinfo.setFixRedRate(Integer.parseInt(_DEFAULT_FILL_RED_RATE));
			dinfo.setFixGreenRate(Integer.parseInt(_DEFAULT_FILL_GREEN_RATE));
			dinfo.setFixBlueRate(Integer.parseInt(_DEFAULT_FILL_BLUE_RATE));
			dinfo.setFixTrans(Integer.parseInt(_DEFAULT_FILL_TRANS_RATE));
			this.layerInfo.setLayerDrawInfo(dinfo);
			//
		} else {
			// Modify mode works on the caller's own layer object, so anything written straight
			// into its draw info, such as the line kind in actionPerformed, changes it at once;
			// the deep copy below is what lets cancel undo that.
			this.mode = MODE_MOD;
			this.originalLayerName = info.getLayerName();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			this.orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());
			this.layerInfo = info;
			//
		}
		// Highlights the button that opened the dialog; closing clears the highlight and
		// re-enables it.
		if (btn != null) {
			byogaZokuseiButton = btn;
			byogaZokuseiButton.setBackground(Color.CYAN);
		}
		//
		myInit(this.layerInfo);
		//
		this.setSize(707, 443);
		this.setResizable(false);

		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		// Blocks here until closing; afterwards getResult and getLayer hold the outcome.
		setVisible(true);

	}


	/**
	 * リザルト値の取得<br>
	 *
	 * @return int
	 */
	public int getResult() {
		// CANCEL unless the set-and-close button passed entry.
		return this.result;
	}


	/**
	 * リザルト値の設定<br>
	 *
	 * @param r リザルト値<br>
	 */
	private void setResult(int r) {
		this.result = r;
	}


	/**
	 * レイヤ情報の取得<br>
	 *
	 * @return EgnLayer
	 */
	public EgnLayer getLayer() {
		// In add mode the layer built by the constructor, in modify mode the object the caller
		// passed; after a confirmed entry its draw info has been replaced by changeDrawParam.
		return this.layerInfo;
	}


	/**
	 * レイヤ名の取得<br>
	 *
	 * @return String
	 */
	public String getLayerName() {
		// Returns the name field trimmed; unlike changeDrawParam it validates nothing, so the
		// result can be empty.
		String name = this.layerNameText.getText();
		if (name == null) {
			return null;
		}
		return name.trim();
	}


	/**
	 * 線種文字列の取得<br>
	 *
	 * @param kind 線種番号<br>
	 * @return String
	 */
	private String getLineKindStr(int kind) {
		// Display label for line kinds 1 to 8; any other number yields an empty string, so the
		// line-kind label then shows nothing.
		String kindStr = "";
		switch(kind) {
			case 1:   kindStr = "実線"; break;
			case 2:   kindStr = "点線"; break;
			case 3:   kindStr = "破線"; break;
			case 4:   kindStr = "跳び破線"; break;
			case 5:   kindStr = "一点鎖線"; break;
			case 6:   kindStr = "二点鎖線"; break;
			case 7:   kindStr = "一点長鎖線"; break;
			case 8:   kindStr = "二点長鎖線"; break;
		}
		return kindStr;
	}


	/**
	 * 初期処理<br>
	 *
	 * @param info 修正レイヤ
	 */
	private void myInit(EgnLayer info) {
		// Null layout: each child is placed by setBounds. The call order matters:
		// colorSampleCanvas must exist before the colour listeners that repaint it, and
		// addWakuColorPanel creates the fill text fields and fill preview that addFillColorPanel
		// then fills in and places.
		getContentPane().setLayout(null);
		this.addWindowListener(new WinAdapter());
		//
		addLayerNamePanel(info);
		//
		addTextTypePanel(info);
		//
		this.colorSampleCanvas = new ColorSampleCanvas();
		this.colorSampleCanvas.setLayout(null);
		// The large preview draws sample text in the current font and colours; its paint reads all
		// eight colour text fields, which the two colour panels below create and fill.
		this.colorSampleCanvas.setBounds(346, 3, 180, 129);
		this.colorSampleCanvas.setBackground(new Color(255, 200, 200));
		this.add(this.colorSampleCanvas);
		//
		addWakuColorPanel();
		//
		addFillColorPanel();

		//
		addSousaPanel();
	}


	/**
	 * 操作パネルの追加<br>
	 *
	 */
	private void addSousaPanel() {
		// Buttons depend on mode: add mode shows set-and-close and cancel; modify mode puts a
		// preview button above them that commits without closing.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(550, 5, 120, 125);
		getContentPane().add(buttonPanel);
		//
		JButton kakuteiBtn = null;
		if (this.mode == MODE_ADD) {
			kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(10, 5, 100, 30);
			kakuteiBtn.setFont(this.font01);
			buttonPanel.add(kakuteiBtn);
			kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
			//
			JButton cancelBtn = new JButton("キャンセル");
			cancelBtn.setBounds(10, 40, 100, 30);
			cancelBtn.setFont(this.font01);
			buttonPanel.add(cancelBtn);
			cancelBtn.addActionListener(new CancelBtnAdapter());
		} else {
			// Preview runs entry, storing the edited layer and repainting the drawing, but leaves
			// the dialog open; only modify mode offers it.
			JButton tekiyoBtn = new JButton("プレビュー");
			tekiyoBtn.setBounds(10, 5, 100, 30);
			tekiyoBtn.setFont(this.font01);
			buttonPanel.add(tekiyoBtn);
			tekiyoBtn.addActionListener(new PreviewBtnAdapter());
			//
			kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(10, 40, 100, 30);
			kakuteiBtn.setFont(this.font01);
			buttonPanel.add(kakuteiBtn);
			kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

			//
			JButton cancelBtn = new JButton("キャンセル");
			cancelBtn.setBounds(10, 75, 100, 30);
			cancelBtn.setFont(this.font01);
			buttonPanel.add(cancelBtn);
			cancelBtn.addActionListener(new CancelBtnAdapter());
		}
	}


	/**
	 * レイヤ名パネル追加<br>
	 *
	 * @param info レイヤ情報
	 */
	private void addLayerNamePanel(EgnLayer info) {
		JPanel layerNamePanel = new JPanel();
		layerNamePanel.setLayout(null);
		layerNamePanel.setBounds(2, 3, 341, 40);
		getContentPane().add(layerNamePanel);
		//

		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(this.font01);
		gazoLabel.setBounds(10, 3, 80, 30);
		layerNamePanel.add(gazoLabel);

		//
		this.layerNameText = new JTextField();
		// Holds the generated name in add mode or the existing name in modify mode.
		this.layerNameText.setText(info.getLayerName());
		this.layerNameText.setFont(this.font01);
		this.layerNameText.setBounds(73, 4, 200, 30);
		// The name is fixed in modify mode, so entry can find the stored layer by that name and
		// the duplicate check is skipped.
		if (this.mode == MODE_MOD) {
			this.layerNameText.setEditable(false);
		}
		layerNamePanel.add(this.layerNameText);


		layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));
	}


	/**
	 * 文字タイプ・種類パネル追加<br>
	 *
	 * @param info レイヤ情報
	 */
	private void addTextTypePanel(EgnLayer info) {
		JPanel textTypePanel = new JPanel();
		textTypePanel.setLayout(null);
		textTypePanel.setBounds(2, 47, 341, 40);
		textTypePanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(textTypePanel);
		//
		JLabel fontNameLbl = new JLabel("フォント名");
		fontNameLbl.setFont(this.font01);
		fontNameLbl.setBounds(10, 3, 67, 30);
		fontNameLbl.setOpaque(true);
		textTypePanel.add(fontNameLbl);
		//
		int fontNameSelectedIndex = getFontNameSelectedIndex(info.getLayerDrawInfo());
		String[] fontName = {"Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif"};
        this.fontNameBox = new JComboBox<>(fontName);
        // Both font boxes share the command fontNameBox, which no branch of actionPerformed
        // matches; their events therefore only reach the big-preview repaint at its end.
        this.fontNameBox.setActionCommand("fontNameBox");
		this.fontNameBox.setFont(this.font01);
        this.fontNameBox.setSelectedIndex(fontNameSelectedIndex);
        // Editable, so a typed font name not in the list passes through as is to the preview and
        // to the saved draw info.
        this.fontNameBox.setEditable(true);
        // The listener is added after the initial selection, so setting the stored value fires no
        // action event.
        this.fontNameBox.addActionListener (this);
        this.fontNameBox.setBounds(78, 8, 105, 22);
        textTypePanel.add(this.fontNameBox);

		//
		JLabel fontTypeLbl = new JLabel("タイプ");
		fontTypeLbl.setFont(this.font01);
		fontTypeLbl.setBounds(210, 3, 42, 30);
		fontTypeLbl.setOpaque(true);
		textTypePanel.add(fontTypeLbl);
		//
		int selectedFontType = info.getLayerDrawInfo().getFontType();
		String[] fontType = {"PLAIN", "BOLD", "ITALIC"};
        this.fontTypeBox = new JComboBox<>(fontType);
        this.fontTypeBox.setActionCommand("fontNameBox");
		this.fontTypeBox.setFont(this.font01);
        this.fontTypeBox.setSelectedIndex(selectedFontType);
        this.fontTypeBox.setEditable(true);
        this.fontTypeBox.addActionListener (this);
        this.fontTypeBox.setBounds(255, 8, 80, 22);
        textTypePanel.add(this.fontTypeBox);
	}


	/**
	 * フォント種類のインデックス取得<br>
	 *
	 * @param drawInfo
	 * @return int
	 */
	private int getFontNameSelectedIndex(EgnLayerDrawInfo drawInfo) {
		// Maps the stored font name to its position in the list; for example SansSerif gives 4,
		// while null or any other name gives 0.
		String selectedFontName = drawInfo.getFontName();
		int index = 0;
		if ("Dialog".equals(selectedFontName)) {
			index = 0;
		} else if ("DialogInput".equals(selectedFontName)) {
			index = 1;
		} else if ("Monospaced".equals(selectedFontName)) {
			index = 2;
		} else if ("Serif".equals(selectedFontName)) {
			index = 3;
		} else if ("SansSerif".equals(selectedFontName)) {
			index = 4;
		} else {//Dialog
			index = 0;
		}
		return index;
	}


	/**
	 * 枠色パネルの追加<br>
	 *
	 */
	private void addWakuColorPanel() {
		// Reads the current draw info so the outline controls start at the stored values; they are
		// kept as strings because the text fields hold them.
		EgnLayerDrawInfo dinfo = this.layerInfo.getLayerDrawInfo();
		String lineRedRate = Integer.toString(dinfo.getLineRedRate());
		String lineGreenRate = Integer.toString(dinfo.getLineGreenRate());
		String lineBlueRate = Integer.toString(dinfo.getLineBlueRate());
		String lineTransRate = Integer.toString(dinfo.getLineTrans());
		//
		JPanel lineKindPanel = new JPanel();
		lineKindPanel.setLayout(null);
		lineKindPanel.setBounds(2, 92, 341, 40);
		lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(lineKindPanel);
		//
		JLabel senshuLbl = new JLabel("線種：");
		senshuLbl.setBounds(10, 3, 42, 30);
		senshuLbl.setFont(this.font01);
		senshuLbl.setOpaque(true);
		lineKindPanel.add(senshuLbl);
		//
		String lineKindStr = getLineKindStr(dinfo.getLineKind());
		this.senshuSelectorLbl = new JLabel(lineKindStr);
		this.senshuSelectorLbl.setBounds(57, 3, 60, 30);
		this.senshuSelectorLbl.setFont(this.font01);
		this.senshuSelectorLbl.setOpaque(true);
		lineKindPanel.add(this.senshuSelectorLbl);
		//
		JButton lineKindBtn = new JButton("線種変更");
		lineKindBtn.setBounds(130, 4, 90, 30);
		lineKindBtn.setFont(this.font01);
		// LINE_KIND makes actionPerformed open the line-kind selector.
		lineKindBtn.setActionCommand("LINE_KIND");
		lineKindBtn.addActionListener(this);
		lineKindPanel.add(lineKindBtn);
		//
		JLabel wakuLineWidthLbl = new JLabel("線幅");
		wakuLineWidthLbl.setBounds(240, 3, 30, 30);
		wakuLineWidthLbl.setOpaque(true);
		wakuLineWidthLbl.setFont(this.font01);
		lineKindPanel.add(wakuLineWidthLbl);
		//
		this.lineWidthChoice = new JComboBox<>();
		lineWidthChoice.setMaximumRowCount(10);
		this.lineWidthChoice.addItem("1");
		this.lineWidthChoice.addItem("2");
		this.lineWidthChoice.addItem("3");
		this.lineWidthChoice.addItem("4");
		this.lineWidthChoice.addItem("5");
		this.lineWidthChoice.addItem("6");
		this.lineWidthChoice.addItem("7");
		this.lineWidthChoice.addItem("8");
		this.lineWidthChoice.addItem("9");
		this.lineWidthChoice.addItem("10");

		// Width w is item w-1, e.g. width 3 selects index 2, the item "3"; only widths 1 to 10
		// have an item.
		int lw = dinfo.getLineWidth();
		this.lineWidthChoice.setSelectedIndex(lw-1);
		// Both listeners are attached after the initial selection: an action event fired then
		// would reach actionPerformed before colorSampleCanvasLine exists. The item listener
		// repaints; the LINE_WIDTH action pushes the new width into both small previews.
		this.lineWidthChoice.addItemListener (new LineWidthItemChangeLitener());
		this.lineWidthChoice.setBounds(275, 4, 60, 30);
		this.lineWidthChoice.setActionCommand("LINE_WIDTH");
		this.lineWidthChoice.addActionListener(this);
		lineKindPanel.add(this.lineWidthChoice);
		//
		//形状・線・塗潰しパネル
		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0, 137, 345, 265);
		wakuAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
		TitledBorder tborder = new TitledBorder(lineborder,
			"枠線", TitledBorder.LEFT, TitledBorder.TOP , this.font01, Color.BLACK);
		wakuAllPanel.setBorder(tborder);
		getContentPane().add(wakuAllPanel);
		//
		this.lineRedColorText = new JTextField();
		this.lineGreenColorText = new JTextField();
		this.lineBlueColorText = new JTextField();
		this.lineTokadoText = new JTextField();

		// The line preview starts with the stored line kind and width.
		this.colorSampleCanvasLine = new DUColorSampleCanvasLine(
			this.lineRedColorText, this.lineGreenColorText,
			this.lineBlueColorText, this.lineTokadoText
			);
		this.colorSampleCanvasLine.setLineKind(dinfo.getLineKind());
		this.colorSampleCanvasLine.setLineWidth(lw);
		//
		this.fillRedColorText = new JTextField();
		this.fillGreenColorText = new JTextField();
		this.fillBlueColorText = new JTextField();
		this.fillTokadoText = new JTextField();
		//
		colorSampleCanvasFill = new DUColorSampleCanvasFill(
			this.lineWidthChoice,
			this.lineRedColorText, this.lineGreenColorText,
			this.lineBlueColorText, this.lineTokadoText,
			this.fillRedColorText, this.fillGreenColorText,
			this.fillBlueColorText, this.fillTokadoText
			);
		//
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10, 25, 230, 50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		wakuAllPanel.add(lineColorChoicePanel);
		//
		this.colorSampleCanvasLine.setBounds(10, 10, 90, 30);
		this.colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
		lineColorChoicePanel.add(this.colorSampleCanvasLine);
		//
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(this.font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);
		//
		this.lineRedColorText.setText(lineRedRate);
		// Disabled, the field only displays the slider value in blue and acts as the value store
		// read by the previews and by changeDrawParam.
		this.lineRedColorText.setEnabled(false);
		this.lineRedColorText.setDisabledTextColor(Color.BLUE);
		// A horizontal slider over 0 to 255, starting at the stored value.
		this.lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());
		// Each colour row links its text field and slider through a ColorChangeListener that
		// repaints both small previews and the big one, so moving any slider updates every sample.
		JPanel redPanel = new DUCreateColorPanel().createColorPanel(
			"赤色", this.lineRedColorText, lineRedRate, this.lineRedColorSlider,
			new ColorChangeListener(this.lineRedColorText, this.lineRedColorSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		redPanel.setBounds(10, 80, 230, 40);
		redPanel.setBackground(new Color(255, 0, 0, 130));
		wakuAllPanel.add(redPanel);
		//
		this.lineGreenColorText.setText(lineGreenRate);
		this.lineGreenColorText.setEnabled(false);
		this.lineGreenColorText.setDisabledTextColor(Color.BLUE);
		this.lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel(
			"緑色", this.lineGreenColorText, lineGreenRate, this.lineGreenColorSlider,
			new ColorChangeListener(this.lineGreenColorText, this.lineGreenColorSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		greenPanel.setBounds(10, 125, 230, 40);
		greenPanel.setBackground(new Color(0, 255, 0, 130));
		wakuAllPanel.add(greenPanel);
		//
		this.lineBlueColorText.setText(lineBlueRate);
		this.lineBlueColorText.setEnabled(false);
		this.lineBlueColorText.setDisabledTextColor(Color.BLUE);
		this.lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel(
			"青色", this.lineBlueColorText, lineBlueRate, this.lineBlueColorSlider,
			new ColorChangeListener(this.lineBlueColorText, this.lineBlueColorSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		bluePanel.setBounds(10, 170, 230, 40);
		bluePanel.setBackground(new Color(0, 0, 255, 130));
		wakuAllPanel.add(bluePanel);
		//
		this.lineTokadoText.setText(lineTransRate);
		this.lineTokadoText.setEnabled(false);
		this.lineTokadoText.setDisabledTextColor(Color.BLUE);
		this.lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue());
		JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel(
			"透過", this.lineTokadoText, lineTransRate, this.lineTokaSlider,
			new ColorChangeListener(this.lineTokadoText, this.lineTokaSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		lineTokaColorPanel.setBounds(10, 215, 230, 40);
		lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
		wakuAllPanel.add(lineTokaColorPanel);
		//クライアント領域に色相・彩度遷移図描画
		this.circle = new DUColorCircleCanvas(
			this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText,
			this.lineRedColorSlider, this.lineGreenColorSlider, this.lineBlueColorSlider, this.lineTokaSlider
			);
		// Sits to the right of the four outline colour rows.
		circle.setBounds(245, 25, 90, 90);
		wakuAllPanel.add(circle);
	} //end of addWakuColorPanel


	/**
	 * リスナー
	 */
	class ColorChangeListener implements ChangeListener {
		/**
		 * Slider-to-text link for one colour channel; lcan and fcan may be null, in which case
		 * their repaint is skipped.
		 */
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		private DUColorSampleCanvasFill fcan = null;
		public ColorChangeListener(JTextField t, JSlider s,
			DUColorSampleCanvasLine lc, DUColorSampleCanvasFill fc) {
			this.text = t;
			this.slider = s;
			this.lcan = lc;
			this.fcan = fc;
		}
		//
		public void stateChanged(ChangeEvent e) {
			// The slider value goes into the text field first, because every preview repainted
			// below reads its colour from the text, not from the slider.
			this.text.setText(Integer.toString(this.slider.getValue()));
			if (this.lcan != null) {
				this.lcan.repaint();
			}
			if (this.fcan != null) {
				fcan.repaint();
			}
			colorSampleCanvas.repaint();
		}
	}


	/**
	 * Change listener that calls myReset on the outline circle (circle, not circle2) for each
	 * event it receives.
	 */
	class CircleResetChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			circle.myReset();
		}
	}



	/**
	 * 塗潰し色パネルの追加<br>
	 *
	 */
	private void addFillColorPanel() {
		// Same reading as in addWakuColorPanel, but for the fill (Fix) values.
		EgnLayerDrawInfo dinfo = this.layerInfo.getLayerDrawInfo();
		String fillRedRate = Integer.toString(dinfo.getFixRedRate());
		String fillGreenRate = Integer.toString(dinfo.getFixGreenRate());
		String fillBlueRate = Integer.toString(dinfo.getFixBlueRate());
		String fillTransRate = Integer.toString(dinfo.getFixTrans());
		//
		//形状・線・塗潰しパネル
		JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds(345, 137, 345, 265);
		nuriAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
		TitledBorder tborder = new TitledBorder(lineborder,
			"塗潰", TitledBorder.LEFT, TitledBorder.TOP , this.font01, Color.BLACK);
		nuriAllPanel.setBorder(tborder);
		// add on a JDialog goes to its content pane, the same target as getContentPane().add used
		// elsewhere.
		this.add(nuriAllPanel);
		//
		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10, 25, 230, 50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		nuriAllPanel.add(nuriColorChoicePanel);
		//
		this.colorSampleCanvasFill.setBounds(10, 10, 90, 30);
		this.colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
		this.colorSampleCanvasFill.setLineKind(dinfo.getLineKind());
		nuriColorChoicePanel.add(this.colorSampleCanvasFill);
		//
		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds(110, 10, 100, 30);
		nuriColorChoiceButton.setFont(this.font01);
		nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		nuriColorChoiceButton.addActionListener(this);
		nuriColorChoicePanel.add(nuriColorChoiceButton);
		//
		this.fillRedColorText.setText(fillRedRate);
		this.fillRedColorText.setEnabled(false);
		this.fillRedColorText.setDisabledTextColor(Color.BLUE);
		// Same 0 to 255 slider as for the outline channels, started at the stored fill value.
		this.fillRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillRedRate).intValue());
		JPanel redPanel = new DUCreateColorPanel().createColorPanel(
			"赤色", this.fillRedColorText, fillRedRate, this.fillRedColorSlider,
			new ColorChangeListener(this.fillRedColorText, this.fillRedColorSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		redPanel.setBounds(10, 80, 230, 40);
		redPanel.setBackground(new Color(255, 0, 0, 130));
		nuriAllPanel.add(redPanel);
		//
		this.fillGreenColorText.setText(fillGreenRate);
		this.fillGreenColorText.setEnabled(false);
		this.fillGreenColorText.setDisabledTextColor(Color.BLUE);
		this.fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillGreenRate).intValue());
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel(
			"緑色", this.fillGreenColorText, fillGreenRate, this.fillGreenColorSlider,
			new ColorChangeListener(this.fillGreenColorText, this.fillGreenColorSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		greenPanel.setBounds(10, 125, 230, 40);
		greenPanel.setBackground(new Color(0, 255, 0, 130));
		nuriAllPanel.add(greenPanel);
		//
		this.fillBlueColorText.setText(fillBlueRate);
		this.fillBlueColorText.setEnabled(false);
		this.fillBlueColorText.setDisabledTextColor(Color.BLUE);
		this.fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillBlueRate).intValue());
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel(
			"青色", this.fillBlueColorText, fillBlueRate, this.fillBlueColorSlider,
			new ColorChangeListener(this.fillBlueColorText, this.fillBlueColorSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		bluePanel.setBounds(10, 170, 230, 40);
		bluePanel.setBackground(new Color(0, 0, 255, 130));
		nuriAllPanel.add(bluePanel);
		//
		this.fillTokadoText.setText(fillTransRate);
		this.fillTokadoText.setEnabled(false);
		this.fillTokadoText.setDisabledTextColor(Color.BLUE);
		this.fillTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillTransRate).intValue());
		JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel(
			"透過", this.fillTokadoText, fillTransRate, this.fillTokaSlider,
			new ColorChangeListener(this.fillTokadoText, this.fillTokaSlider,
				this.colorSampleCanvasLine, this.colorSampleCanvasFill
			));
		fixTokaColorPanel.setBounds(10, 215, 230, 40);
		fixTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
		nuriAllPanel.add(fixTokaColorPanel);
		//クライアント領域に色相・彩度遷移図描画
		circle2 = new DUColorCircleCanvas(
			this.fillRedColorText, this.fillGreenColorText, this.fillBlueColorText, this.fillTokadoText,
			this.fillRedColorSlider, this.fillGreenColorSlider, this.fillBlueColorSlider, this.fillTokaSlider
			);
		// Placed like circle, to the right of the fill colour rows.
		circle2.setBounds(245, 25, 90, 90);
		nuriAllPanel.add(circle2);
	} //addFillColorPanel


	/**
	 * 制御関数<br>
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the action command; every path, including commands no branch matches, ends
		// by repainting the big preview.
		String cmd = e.getActionCommand();
		if ("LINE_KIND".equals(cmd)) {
			// The chosen kind is read right after the selector is constructed and written straight
			// into the layer's draw info, because no widget keeps it; changeDrawParam later copies
			// it from there, and in modify mode cancel undoes it by restoring orgDrawInfo.
			DialogLineKindSelector selector = new DialogLineKindSelector(
				this.jframe, "線種の選択", this.layerInfo.getLayerDrawInfo().getLineKind());
			//
			String str = getLineKindStr(selector.getLineKind());
			senshuSelectorLbl.setText(str);
			//
			this.layerInfo.getLayerDrawInfo().setLineKind(selector.getLineKind());
			//
			this.colorSampleCanvasLine.setLineKind(this.layerInfo.getLayerDrawInfo().getLineKind());
			this.colorSampleCanvasLine.repaint();
			//
			this.colorSampleCanvasFill.setLineKind(this.layerInfo.getLayerDrawInfo().getLineKind());
			this.colorSampleCanvasFill.repaint();
		}
		if ("LINE_WIDTH".equals(cmd)) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// parseInt from EgnUtilityUtility turns the selected item text into the width given to
			// both small previews.
			this.colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem()));
			this.colorSampleCanvasLine.repaint();
			//
			this.colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem()));
			this.colorSampleCanvasFill.repaint();
		}
		if ("COLOR_SAMPLE_LINE".equals(cmd)) {
			// Colour-chart dialog placed to the right of this one, at x + 415 for the outline and
			// x + 400 for the fill.
			DialogColorSample colorSampleDialog = new DialogColorSample(
				this.jframe, "色見本（枠色）", super.getLocation().x+415, super.getLocation().y);
			// Only an ENTRY result applies the picked colour; each RGBA component goes to both its
			// text field and its slider.
			if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
				//
				this.lineRedColorText.setText(String.valueOf(r));
				this.lineGreenColorText.setText(String.valueOf(g));
				this.lineBlueColorText.setText(String.valueOf(b));
				this.lineTokadoText.setText(String.valueOf(a));
				//
				this.lineRedColorSlider.setValue(r);
				this.lineGreenColorSlider.setValue(g);
				this.lineBlueColorSlider.setValue(b);
				this.lineTokaSlider.setValue(a);
			}
		}
		if ("COLOR_SAMPLE_FILL".equals(cmd)) {
			DialogColorSample colorSampleDialog = new DialogColorSample(
				this.jframe, "色見本（塗潰色）", super.getLocation().x + 400, super.getLocation().y);
			if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
				//
				this.fillRedColorText.setText(String.valueOf(r));
				this.fillGreenColorText.setText(String.valueOf(g));
				this.fillBlueColorText.setText(String.valueOf(b));
				this.fillTokadoText.setText(String.valueOf(a));
				//
				this.fillRedColorSlider.setValue(r);
				this.fillGreenColorSlider.setValue(g);
				this.fillBlueColorSlider.setValue(b);
				this.fillTokaSlider.setValue(a);
			}
		}
		// Runs after every command so the big preview reflects the current font, width, kind and
		// colours.
		this.colorSampleCanvas.repaint();
	}//end of actionPerformed


	/**
	 * 終了処理・ウィンドウ閉処理<br>
	 *
	 */
	private void closing() {
		// Returns the opening button to normal before the dialog goes away.
		if (this.byogaZokuseiButton != null) {
			this.byogaZokuseiButton.setBackground(null);
			this.byogaZokuseiButton.setEnabled(true);
		}
		// Hiding the dialog ends the blocking setVisible call in the constructor; dispose then
		// releases its window resources.
		this.setVisible(false);
		this.dispose();
	}


	/**
	 * 描画変数の変更<br>
	 *
	 * @return boolean
	 */
	private boolean changeDrawParam() {
		// Validates the name and, if it passes, replaces the layer's draw info with a new one
		// built from the widgets; on failure it shows a message, returns false and leaves the
		// layer's draw info untouched.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		//レイヤ名
		String layerName = this.layerNameText.getText();
		// A null name and a blank name give the same message.
		if (layerName == null) {
			utilutil.showMessage("レイヤ名を入力して下さい。");
			return false;
		}
		if (layerName.trim().length() == 0) {
			utilutil.showMessage("レイヤ名を入力して下さい。");
			return false;
		}
		layerName = layerName.trim();
		// The name is checked after trimming, so surrounding spaces never count against it.
		if (!utilutil.checkIllegalString(layerName)) {
			utilutil.showMessage(
				"レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
			return false;
		}
		// Only add mode checks for a duplicate, within the layer's edit or background kind; in
		// modify mode the name cannot change.
		if (this.mode == MODE_ADD) {
			EgnUtility util = new EgnUtility();
			//
			if (!util.checkLayerNameDuplicate(
				this.layerInfo.getKindEditHaikei(), layerName)) {
				utilutil.showMessage("この" + "レイヤ名（" + layerName + "）" + "はすでに使用されています。");
				return false;
			}
		}
		// The name is stored before the draw info; both come from this one validated pass.
		this.layerInfo.setLayerName(layerName);
		//
		EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
		//
		//
		drawInfo.setFontName((String)this.fontNameBox.getSelectedItem());
        //
        String fontStr = (String)this.fontTypeBox.getSelectedItem();
        // A typed or unknown style becomes Font.PLAIN here, as in the preview.
        int fontInt = fontStr2Fontint(fontStr);
		drawInfo.setFontType(fontInt);
		//
		drawInfo.setLineKind(this.layerInfo.getLayerDrawInfo().getLineKind());
		// The line kind is taken from the layer's current draw info, where actionPerformed stored
		// the selector's choice, while the width comes from the combo box.
		int lineWidth = utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem());
		drawInfo.setLineWidth(lineWidth);

		// Colour values are read from the text fields rather than the sliders; the fields are
		// filled from the stored values, the sliders or the colour chart.
		int lineRedRate = new Integer(this.lineRedColorText.getText()).intValue();
		int lineGreenRate = new Integer(this.lineGreenColorText.getText()).intValue();
		int lineBlueRate = new Integer(this.lineBlueColorText.getText()).intValue();
		int lineTrans = new Integer(this.lineTokadoText.getText()).intValue();
		drawInfo.setLineRedRate(lineRedRate);
		drawInfo.setLineGreenRate(lineGreenRate);
		drawInfo.setLineBlueRate(lineBlueRate);
		drawInfo.setLineTrans(lineTrans);

		// Fill values are read the same way as the outline values above.
		int fillRedRate = new Integer(this.fillRedColorText.getText()).intValue();
		int fillGreenRate = new Integer(this.fillGreenColorText.getText()).intValue();
		int fillBlueRate = new Integer(this.fillBlueColorText.getText()).intValue();
		int fillTrans = new Integer(this.fillTokadoText.getText()).intValue();
		drawInfo.setFixRedRate(fillRedRate);
		drawInfo.setFixGreenRate(fillGreenRate);
		drawInfo.setFixBlueRate(fillBlueRate);
		drawInfo.setFixTrans(fillTrans);

		//
		this.layerInfo.setLayerDrawInfo(drawInfo);
		//
		return true;
	}


	/**
	 * オリジナル・キャンバスクラス<br>
	 *
	 */
	class ColorSampleCanvas extends JPanel {

		/**
		 * コンストラクタ<br>
		 *
		 */
		public ColorSampleCanvas() {
			// Sets a white background; paintComponent also paints its own white fill over the
			// panel.
			this.setBackground(Color.WHITE);
		}

		/**
		 * 再描画関数<br>
		 *
		 * @param g Graphics
		 */
		public void paintComponent(Graphics g) {
			//
			Graphics2D g2d = (Graphics2D) g;

			//線色設定
			int lineR = new Integer(lineRedColorText.getText()).intValue();
			// Colours are rebuilt from the text fields on every paint; java.awt.Color throws
			// IllegalArgumentException for any component outside 0 to 255.
			int lineG = new Integer(lineGreenColorText.getText()).intValue();
			int lineB = new Integer(lineBlueColorText.getText()).intValue();
			int lineT = new Integer(lineTokadoText.getText()).intValue();
			Color lineColor = new Color(lineR, lineG, lineB, lineT);
			//
			int fillR = new Integer(fillRedColorText.getText()).intValue();
			int fillG = new Integer(fillGreenColorText.getText()).intValue();
			int fillB = new Integer(fillBlueColorText.getText()).intValue();
			int fillT = new Integer(fillTokadoText.getText()).intValue();
			Color fillColor = new Color(fillR, fillG, fillB, fillT);
			//
			BasicStroke widthStroke = new BasicStroke(1.0f);
			g2d.setStroke(widthStroke);
			//
			int width = this.getWidth();
			int height = this.getHeight();
			// Opaque white background with a black border, both drawn one pixel short of the panel
			// size so the border stays inside it.
			g.setColor(new Color(255, 255, 255, 255));
			g.fillRect(0, 0, width-1, height-1);
			g.setColor(new Color(0, 0, 0, 255));
			g.drawRect(0, 0, width-1, height-1);
			//
			EgnLayerDrawInfo dinf = new EgnLayerDrawInfo();
			//
			dinf.setFontName((String)fontNameBox.getSelectedItem());
            //
            String fontStr = (String)fontTypeBox.getSelectedItem();
            int fontInt = fontStr2Fontint(fontStr);
			dinf.setFontType(fontInt);
			//
			dinf.setLineRedRate(lineR);
			dinf.setLineGreenRate(lineG);
			dinf.setLineBlueRate(lineB);
			dinf.setLineTrans(lineT);
			//
			dinf.setFixRedRate(fillR);
			dinf.setFixGreenRate(fillG);
			dinf.setFixBlueRate(fillB);
			dinf.setFixTrans(fillT);
			//
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The width comes from the combo box, so the preview follows it before any entry.
			int lineWidth = utilutil.parseInt((String)lineWidthChoice.getSelectedItem());
			// The kind is taken from the layer's draw info, since the temporary dinf built above
			// carries only font and colour values.
			int lineKind = layerInfo.getLayerDrawInfo().getLineKind();
			//
			EgnUtility util = new EgnUtility();
			util.setLineWidthKind(g, lineWidth, lineKind);
			// Two sample strings, one Japanese and one Latin, become shapes built from the
			// temporary draw info; each is filled with the fill colour first and then outlined, so
			// the outline stays on top.
			Shape shape3 = util.createDrawShapeExpandString2(
				dinf, 70, 200, 18, 6, "見本", 0.0, 1.0);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(fillColor);
			g2d.fill(shape3);
			g2d.setColor(lineColor);
			g2d.draw(shape3);
			//
			Shape shape4 = util.createDrawShapeExpandString2(
				dinf, 39, 200, 8, 85, "Sample", 0.0, 1.0);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setColor(fillColor);
			g2d.fill(shape4);
			g2d.setColor(lineColor);
			g2d.draw(shape4);

			//
		} //end of paintConponent


	} //end of class ColorSampleCanvas



	/**
	 * フォントストリングからインデックスを取得<br>
	 *
	 * @param type フォントストリング<br>
	 * @return int
	 */
	private int fontStr2Fontint(String type) {
		// Converts a style name from the font type box to its Font constant; anything else,
		// including a typed value or null, yields Font.PLAIN.
		if ("PLAIN".equals(type)) {
			return Font.PLAIN;
		}
		if ("BOLD".equals(type)) {
			return Font.BOLD;
		}
		if ("ITALIC".equals(type)) {
			return Font.ITALIC;
		}
		return Font.PLAIN;
	}


	/**
	 * リスナー・クラス<br>
	 *
	 */
	class LineWidthItemChangeLitener implements ItemListener {
		/**
		 * Reacts only to the newly selected item; the DESELECTED event that accompanies each
		 * change is ignored so each change repaints once.
		 */
		public void itemStateChanged(ItemEvent ie) {
			if (ie.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			// The line preview always exists by the time this listener can fire; the fill preview
			// is checked for null before it is repainted.
			colorSampleCanvasLine.repaint();
			//
			if (colorSampleCanvasFill != null) {
				colorSampleCanvasFill.repaint();
			}
			//
			colorSampleCanvas.repaint();
		}
	}


	/**
	 * リスナー・クラス<br>
	 *
	 */
	class PreviewBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Commits through entry and keeps the dialog open; when a check fails, changeDrawParam
			// has already shown its message.
			if (entry() != ENTRY) {
				return;
			}
		}
	}


	/**
	 * リスナー・クラス<br>
	 *
	 */
	class SetteiEndBtnAdapter implements ActionListener {
		/**
		 * Closes only after a successful entry; on a failed check the dialog stays open for
		 * correction.
		 */
		public void actionPerformed(ActionEvent e) {
			if (entry() != ENTRY) {
				return;
			}
			setResult(ENTRY);
			closing();
		}
	}


	/**
	 * 登録・設定<br>
	 *
	 */
	private int entry() {
		// Nothing is stored unless the name and draw info pass changeDrawParam.
		if (!changeDrawParam()) {
			return CANCEL;
		}
		//
		switch(layerInfo.getKindEditHaikei()) {
			// Edit layers are added in add mode or replaced by the index found from their name in
			// modify mode; background layers are replaced by name in the background list.
			case EgnLayer.KIND_LAYER_EDIT:
				switch(this.mode) {
					case MODE_ADD:
						// A new layer gets a dummy DB header before it is handed to the buffer.
						EgnUtility util = new EgnUtility();
						EgnShapeDBHeader header = util.createDBDummyHeader();
						//
						EgnLayer info = getLayer();
						info.setDBHeader(header);
						EgnStaticDataBuffer.addLayer(info);
						break;
					case MODE_MOD:
						// The lookup relies on the name being unchanged, which holds because the
						// name field is read-only in modify mode.
						int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
						EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);
						break;
					default:
						break;
				}
				break;
			case EgnLayer.KIND_LAYER_HAIKEI:
				int haikeiLayerIndex =
					EgnStaticDataBuffer.getHaikeizuLayerIndex(layerInfo.getLayerName());
				EgnStaticDataBuffer.modHaikeizuLayer(haikeiLayerIndex, layerInfo);
				break;
			default:
				break;
		}

		//再描画
		if (samplePanel != null) {
			// Repaints the optional extra panel and then the main drawing panel so the stored
			// changes show at once.
			samplePanel.repaint();
		}
		EgnStaticDrawParameter.getDrawPanel().repaint();
		//
		return ENTRY;
	}


	/**
	 * リスナー・クラス<br>
	 *
	 */
	class CancelBtnAdapter implements ActionListener {
		/**
		 * In modify mode puts the deep copy back on the layer and repaints the drawing panel,
		 * undoing line-kind changes made in this dialog; in add mode there is nothing to restore.
		 */
		public void actionPerformed(ActionEvent e) {
			//修正モードでは描画情報を元に戻して再表示
			if (mode == MODE_MOD) {
				layerInfo.setLayerDrawInfo(orgDrawInfo);
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			setResult(CANCEL);
			closing();
		}
	}


	/**
	 * アダプター・クラス<br>
	 *
	 */
	class WinAdapter extends WindowAdapter {
		/**
		 * The title-bar close goes through the same steps as the cancel button.
		 */
		public void windowClosing(WindowEvent we) {
			// Closing the window counts as cancel. Like the cancel button, it puts back the
			// layer's original draw info in modify mode.
			if (mode == MODE_MOD) {
				layerInfo.setLayerDrawInfo(orgDrawInfo);
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			// Reports CANCEL even if preview already stored changes through entry.
			setResult(CANCEL);
			closing();
		}
	}


} // end of class DialogDrawAttributeText
