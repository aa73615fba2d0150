/*
 * Modal dialog that edits one polygon segment's drawing attributes: the line kind, the line width,
 * and red, green, blue and transparency values for both outline and fill. The header step picks
 * which EgnLayerDrawInfo is edited: the segment's own draw info when it has one, otherwise the
 * layer draw info passed in. The later panel builders read their starting values from that object,
 * so the build order in myInit matters. Sliders, color-sample picks and the line-kind and width
 * choices only update text fields, the sample canvases and selectedLineKind. Those values are
 * copied into drawDrawInfo by changeDrawParam, which the 設定・終了 button runs.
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

import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * ポリゴンセグメント描画属性指定ダイアログ
 */
public class DialogDrawAttributePolygonSegment extends JDialog implements ActionListener {

	/**
	 * Result codes read through getResult and returned by entry; ENTRY means changeDrawParam has
	 * written the edited values into drawDrawInfo.
	 */
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;
	
	/**
	 * Starts as CANCEL and is set to ENTRY only by the 設定・終了 handler, so closing through the
	 * window frame or the Cancel button leaves CANCEL.
	 */
	private int result = CANCEL;
	
	/**
	 * Preview canvases for the outline and the fill; the fill canvas is created in
	 * addWakuColorPanel and placed on screen in addFillColorPanel.
	 */
	private DUColorSampleCanvasLine	colorSampleCanvasLine = null;
	private DUColorSampleCanvasFill	colorSampleCanvasFill = null;

	/**
	 * Color circles wired to the outline controls (circle) and the fill controls (circle2), each
	 * given its own four text fields and four sliders.
	 */
	private DUColorCircleCanvas circle = null;
	private DUColorCircleCanvas circle2 = null;
	
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontKind,fontType,fontSize);
	
	private JFrame jframe = null;
	
	private JComboBox lineWidthChoice = null;
	
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineTokadoText = null;

	private JTextField fillRedColorText = null;
	private JTextField fillGreenColorText = null;
	private JTextField fillBlueColorText = null;
	private JTextField fillTokadoText = null;

	private JSlider lineRedColorSlider = null;
	private JSlider lineGreenColorSlider = null;
	private JSlider lineBlueColorSlider = null;
	private JSlider lineTokaSlider = null;

	private JSlider fillRedColorSlider = null;
	private JSlider fillGreenColorSlider = null;
	private JSlider fillBlueColorSlider = null;
	private JSlider fillTokaSlider = null;
	
	private JButton byogaZokuseiButton = null;

	private JLabel senshuSelectorLbl = null;

	/**
	 * Set from drawDrawInfo while the outline panel is built, replaced on each LINE_KIND choice,
	 * and copied into drawDrawInfo by changeDrawParam.
	 */
	private int selectedLineKind = 0; //選択中の線種
	
	private int targetSegIndex = -1;
	private EgnSegment targetSegment = null;
	
	/**
	 * layerDrawInfo is the object passed in by the caller; drawDrawInfo is the object actually
	 * edited, chosen in addHeaderPanel.
	 */
	private EgnLayerDrawInfo layerDrawInfo = null;
	private EgnLayerDrawInfo drawDrawInfo = null;
	
	/**
	 * Created only when the segment has its own draw info, so it stays null otherwise and
	 * isLayerSelected then reports false.
	 */
	private JCheckBox layerCheckBox = null;

	/**
	 * Field setup must come before myInit, because the panel builders read the segment and the
	 * layer draw info through these getters.
	 */
	public DialogDrawAttributePolygonSegment(JFrame jframe, int segIndex, EgnSegment segment, EgnLayerDrawInfo layerDrawInfo, String title, JButton byogaZokuseiBtn)
	{
		super(jframe, title, true);

		this.jframe = jframe;

		this.setSegIndex(segIndex);
		this.setSegment(segment);
		
		this.setLayerDrawInfo(layerDrawInfo);
		
		// The caller's attribute button is tinted cyan while the dialog is open; closing resets
		// its background and enables it again.
		if ( byogaZokuseiBtn != null ) {
			this.byogaZokuseiButton = byogaZokuseiBtn;
			this.byogaZokuseiButton.setBackground(Color.CYAN);
		}

		// Builds every child component with explicit bounds; the size set below is chosen to hold
		// the stacked panels, whose bottom edge is at 623 + 46 = 669.
		this.myInit();

		setSize(363,709);
		setResizable(false);
		
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		// The dialog is modal, so this call blocks until closing disposes it, and the constructor
		// returns only after the user has finished.
		setVisible(true);
	}



	private void setSegIndex(int index) 
	{
		targetSegIndex = index;
	}
	
	private int getSegIndex() 
	{
		return targetSegIndex;
	}

	private void setSegment(EgnSegment seg) 
	{
		targetSegment = seg;
	}

	private EgnSegment getSegment() 
	{
		return targetSegment;
	}
	
	private void setLayerDrawInfo(EgnLayerDrawInfo dinfo) 
	{
		layerDrawInfo = dinfo;
	}

	public EgnLayerDrawInfo getLayerDrawInfo() 
	{
		return layerDrawInfo;
	}
	
	private void setDrawDrawInfo(EgnLayerDrawInfo dinfo) 
	{
		drawDrawInfo = dinfo;
	}

	public EgnLayerDrawInfo getDrawDrawInfo() 
	{
		return drawDrawInfo;
	}

	/**
	 * False both when no checkbox was built (segment without its own draw info) and when the box
	 * is left unchecked.
	 */
	public boolean isLayerSelected()
	{
		if ( this.layerCheckBox == null ) return false;
		return this.layerCheckBox.isSelected();
	}
	
	/**
	 * Meaningful after the constructor has returned, since the modal setVisible call blocks until
	 * the dialog closes.
	 */
	public int getResult()
	{
		return this.result;
	}
	private void setResult(int r)
	{
		this.result = r;
	}

	//---------------------
	// 線種コード→表示名
	//---------------------
	private String getLineKindStr(int kind)
	{
		// Codes 1 through 8 each map to one Japanese label; any other code, including the initial
		// 0, yields the empty string, so the label shows blank.
		String kindStr = "";
		switch ( kind ) {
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
	
	
	//---------------------
	// ＵＩ組み立て
	//---------------------
	private void myInit() 
	{
        // Null layout means every panel and control is placed by setBounds. The steps after this
        // must run in order: the header selects drawDrawInfo, the outline panel reads it and
        // creates the fill canvas and fill text fields, and the fill panel then fills those in.
        this.getContentPane().setLayout(null);
 		
		// Routes the title-bar close through WinAdapter so it records CANCEL and runs the same
		// closing steps as the Cancel button.
		this.addWindowListener(new WinAdapter());
		
		// ヘッダ
		addHeaderPanel();
		
		// 枠線色選択ＵＩ
		addWakuColorPanel();
		
		// 塗潰色選択ＵＩ
		addFillColorPanel();
		
		// 操作ＵＩ
		addSousaPanel();
	}


	//---------------------
	// 操作ＵＩ
	//---------------------
	private void addSousaPanel()
	{
		// Bottom strip below the fill panel, which ends at 360 + 265 = 625, slightly overlapping
		// this panel's top at 623.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0,623,370,46);
		this.getContentPane().add(buttonPanel);

		// 属性設定・終了ボタン
		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(73, 10, 100, 30);
		kakuteiBtn.setFont(font01);

		buttonPanel.add(kakuteiBtn);
		// Applies the edits through entry, records ENTRY and closes.
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());	

		// キャンセル
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(183, 10, 100, 30);
		cancelBtn.setFont(font01);

		buttonPanel.add(cancelBtn);
		// Closes with CANCEL without calling changeDrawParam, so drawDrawInfo keeps its earlier
		// values.
		cancelBtn.addActionListener(new CancelBtnAdapter());	
		
	}


	//---------------------
	// ヘッダ
	//---------------------
	private void addHeaderPanel()
	{
		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(null);
		headerPanel.setBounds(2,3,341,40);
		this.getContentPane().add(headerPanel);

		// データNo
		JLabel dataNoLabel = new JLabel("データNo");
		dataNoLabel.setFont(font01);
		dataNoLabel.setBackground(Color.PINK);
		dataNoLabel.setBounds(10, 3, 60, 30);
		headerPanel.add(dataNoLabel);
		
		// Requires a non-null segment; the data number is shown in a disabled field, so it is
		// visible but not editable.
		int dataNo = this.getSegment().getDataNo();
		
		JTextField dataNoText = new JTextField(String.valueOf(dataNo));
		dataNoText.setEnabled(false);
		dataNoText.setDisabledTextColor(Color.BLUE);
		dataNoText.setBounds(70,3, 90, 30);
		headerPanel.add(dataNoText);

		// レイヤ情報に合わせるチェックボックス
		if ( this.getSegment().getDrawInfo() == null ) {
			// With no segment-level draw info the layer's own EgnLayerDrawInfo object becomes the
			// edit target, so confirming writes into the object the caller passed in.
			this.setDrawDrawInfo(this.getLayerDrawInfo());

		} else {
			// Offered only when the segment has its own draw info, giving the caller a flag to
			// read back through isLayerSelected.
			layerCheckBox = new JCheckBox("レイヤ描画情報に戻す");
			layerCheckBox.setSelected(false);
			layerCheckBox.setFont(font01);
			layerCheckBox.setBounds(175, 3, 150, 30);
			headerPanel.add(this.layerCheckBox);
			
			// Edits go into the object returned by the segment's getDrawInfo.
			this.setDrawDrawInfo(this.getSegment().getDrawInfo());
		}

		headerPanel.setBorder(new LineBorder(Color.black, 1, true));
	}


	//---------------------
	// 線色選択ＵＩ
	//---------------------
	private void addWakuColorPanel()
	{
		// These values seed both the text fields and the 0..255 sliders; JSlider rejects a start
		// value outside its range with IllegalArgumentException.
		String lineRedRate = Integer.toString(this.getDrawDrawInfo().getLineRedRate());
		String lineGreenRate = Integer.toString(this.getDrawDrawInfo().getLineGreenRate());
		String lineBlueRate = Integer.toString(this.getDrawDrawInfo().getLineBlueRate());
		String lineTransRate = Integer.toString(this.getDrawDrawInfo().getLineTrans());
			
		//---------------------
		// 線種＆線幅ＵＩ
		//---------------------
		JPanel lineKindPanel = new JPanel();
		lineKindPanel.setLayout(null);
		lineKindPanel.setBounds(2,47,341,40);
		lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
		this.getContentPane().add(lineKindPanel);

		// 選択物件の線種（ラベルのみ）
		JLabel senshuLbl = new JLabel("線種：");
		senshuLbl.setBounds(10, 3, 42, 30);		
		senshuLbl.setFont(font01);
		senshuLbl.setOpaque(true);

		lineKindPanel.add(senshuLbl);
			
		// Kept separately from drawDrawInfo so that choosing a new kind changes nothing until
		// confirmation.
		selectedLineKind = this.getDrawDrawInfo().getLineKind();
		String lineKindStr = this.getLineKindStr(this.getDrawDrawInfo().getLineKind());
		
		senshuSelectorLbl = new JLabel(lineKindStr);
		senshuSelectorLbl.setBounds(57, 3, 60, 30);		
		senshuSelectorLbl.setFont(font01);
		senshuSelectorLbl.setOpaque(true);

		lineKindPanel.add(senshuSelectorLbl);
			
		// 線種変更ボタン
		JButton lineKindBtn = new JButton("線種変更");
		lineKindBtn.setBounds(130, 4, 90, 30);
		lineKindBtn.setFont(font01);
		lineKindBtn.setActionCommand("LINE_KIND");
		lineKindBtn.addActionListener(this);

		lineKindPanel.add(lineKindBtn);
			
		//------------------------
		// 線幅
		//------------------------
		JLabel wakuLineWidthLbl = new JLabel("線幅");
		wakuLineWidthLbl.setBounds(240, 3, 30, 30);
		wakuLineWidthLbl.setOpaque(true);
		wakuLineWidthLbl.setFont(font01);
		lineKindPanel.add(wakuLineWidthLbl);
		
		// Item i holds the text of width i + 1, so widths 1 to 10 map to indices 0 to 9.
		lineWidthChoice = new JComboBox<>();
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

		int lw = this.getDrawDrawInfo().getLineWidth();
		// For example, width 3 selects index 2, the item "3". Width 0 gives index -1, which clears
		// the selection, and JComboBox throws IllegalArgumentException below -1 or at 10 and
		// above. Listeners are added only afterwards, so this initial selection fires no width
		// handler.
		lineWidthChoice.setSelectedIndex(lw - 1); // 線幅1がインデックス0

		// A selection change reaches both this item listener and the LINE_WIDTH action handler;
		// the action handler is the one that passes the new width to the canvases.
		lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
		
		lineWidthChoice.setBounds(275, 4, 60, 30);
		lineWidthChoice.setActionCommand("LINE_WIDTH");
		lineWidthChoice.addActionListener(this);
		lineKindPanel.add(lineWidthChoice);

		
		//---------------------------
		// 枠線色選択ＵＩ
		//---------------------------
		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0,92,345,265);
		wakuAllPanel.setLayout(null);
		
		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder,"枠線",TitledBorder.LEFT,TitledBorder.TOP, font01, Color.BLACK );
		wakuAllPanel.setBorder(tborder);
		
		this.getContentPane().add(wakuAllPanel);
			
		//---------------------------
		// カラーサンプル選択指示ＵＩ
		//---------------------------

		this.lineRedColorText = new JTextField();
		this.lineGreenColorText = new JTextField();
		this.lineBlueColorText = new JTextField();
		this.lineTokadoText = new JTextField();
		
		// The outline canvas is handed the four outline text fields plus the stored line kind and
		// width.
		this.colorSampleCanvasLine = new DUColorSampleCanvasLine(this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText);
		this.colorSampleCanvasLine.setLineKind(this.getDrawDrawInfo().getLineKind());
		this.colorSampleCanvasLine.setLineWidth(lw);

		//---------------------------
		// カラーサンプル選択指示ＵＩ
		//---------------------------
		this.fillRedColorText = new JTextField();
		this.fillGreenColorText = new JTextField();
		this.fillBlueColorText = new JTextField();
		this.fillTokadoText = new JTextField();

		// Built here rather than in addFillColorPanel because the outline ColorChangeListeners
		// below receive it, so it must exist before they are created; it is also given the width
		// combo and all eight text fields.
		DUColorSampleCanvasFill colorSampleCanvas = new DUColorSampleCanvasFill(this.lineWidthChoice, this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText, this.fillRedColorText, this.fillGreenColorText, this.fillBlueColorText, this.fillTokadoText);
		this.colorSampleCanvasFill = colorSampleCanvas;
		this.colorSampleCanvasFill.setLineKind(this.getDrawDrawInfo().getLineKind());
		this.colorSampleCanvasFill.setLineWidth(lw);
		
		
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10,25,230,50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		wakuAllPanel.add(lineColorChoicePanel);

		// 輪郭線色廻り
		this.colorSampleCanvasLine.setBounds(10,10,90,30);
		this.colorSampleCanvasLine.setBackground(new Color(240,240,240)); 
		lineColorChoicePanel.add(this.colorSampleCanvasLine);

		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);		

		//-------------------
		// 赤	
		//-------------------
		lineRedColorText.setText(lineRedRate);
		lineRedColorText.setEnabled(false);
		lineRedColorText.setDisabledTextColor(Color.BLUE);
		// Slider range 0..255 matches the component range of java.awt.Color; the text field is
		// disabled, so the slider and the color sample are the ways to change the value.
		lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());		
		
		// The listener copies the slider value into the text field on each change and repaints
		// both sample canvases.
		JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", lineRedColorText, lineRedRate, lineRedColorSlider, new ColorChangeListener(lineRedColorText, lineRedColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
			
		redPanel.setBounds(10,80,230,40);
		redPanel.setBackground(new Color(255,0,0,130));

		wakuAllPanel.add(redPanel);
		
		//-------------------
		// 緑	
		//-------------------
		lineGreenColorText.setText(lineGreenRate);
		lineGreenColorText.setEnabled(false);
		lineGreenColorText.setDisabledTextColor(Color.BLUE);
		lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());		
		
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", lineGreenColorText, lineGreenRate, lineGreenColorSlider, new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
			
		greenPanel.setBounds(10,125,230,40);
		greenPanel.setBackground(new Color(0,255,0,130));

		wakuAllPanel.add(greenPanel);

		//-------------------
		// 青	
		//-------------------
		lineBlueColorText.setText(lineBlueRate);
		lineBlueColorText.setEnabled(false);
		lineBlueColorText.setDisabledTextColor(Color.BLUE);
		lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());		
		
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", lineBlueColorText, lineBlueRate, lineBlueColorSlider, new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));		

		bluePanel.setBounds(10,170,230,40);
		bluePanel.setBackground(new Color(0,0,255,130));

		wakuAllPanel.add(bluePanel);

		//-------------------
		// 透過	
		//-------------------
		lineTokadoText.setText(lineTransRate);
		lineTokadoText.setEnabled(false);
		lineTokadoText.setDisabledTextColor(Color.BLUE);
		lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue());		
						
		JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", lineTokadoText, lineTransRate, lineTokaSlider, new ColorChangeListener(lineTokadoText, lineTokaSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));		

		lineTokaColorPanel.setBounds(10,215,230,40);
		lineTokaColorPanel.setBackground(new Color(50,50,50,130));
		
		wakuAllPanel.add(lineTokaColorPanel);


		//--------------------------------
		// 赤・緑・青リセットのカラー円Canvas
		//--------------------------------
		this.circle = new DUColorCircleCanvas(this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText, this.lineRedColorSlider, this.lineGreenColorSlider, this.lineBlueColorSlider, this.lineTokaSlider);

		// Placed to the right of the color-sample row in the outline panel.
		this.circle.setBounds(245,25,90,90);
		wakuAllPanel.add(circle);
		
	}


	//------------------------------------------
	// カラースライダー変更リスナー
	//------------------------------------------
	class ColorChangeListener implements ChangeListener 
	{
			
		/**
		 * One instance serves one slider and its text field; a null canvas is skipped in
		 * stateChanged.
		 */
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		private DUColorSampleCanvasFill fcan = null;
		
		public ColorChangeListener(JTextField t, JSlider s, DUColorSampleCanvasLine lc, DUColorSampleCanvasFill fc)
		{
			this.text = t;
			this.slider = s;
			this.lcan = lc;
			this.fcan = fc;
		}
			
		@Override
		public void stateChanged(ChangeEvent e) 
		{
			// The text field is rewritten from the slider, so the text field always carries the
			// value that changeDrawParam later parses.
			text.setText(Integer.toString(slider.getValue()));
				
			if ( lcan != null ) {
				lcan.repaint();
			}
			if ( fcan != null ) {
				fcan.repaint();
			}
				
		}
		
	}


	//------------------------------------------
	// 円リセットリスナー
	//------------------------------------------
	class CircleResetChangeListener implements ChangeListener 
	{
			
		@Override
		public void stateChanged(ChangeEvent e) 
		{
			// Resets only the outline color circle, not circle2.
			circle.myReset();
		}
	}

	//---------------------
	// 塗潰色選択ＵＩ
	//---------------------
	private void addFillColorPanel()
	{
		// Fill values come from the getFix* accessors and, like the outline values, must lie in
		// 0..255 for the sliders below.
		String fillRedRate = Integer.toString(this.getDrawDrawInfo().getFixRedRate());
		String fillGreenRate = Integer.toString(this.getDrawDrawInfo().getFixGreenRate());
		String fillBlueRate = Integer.toString(this.getDrawDrawInfo().getFixBlueRate());
		String fillTransRate = Integer.toString(this.getDrawDrawInfo().getFixTrans());
			
		//---------------------
		// 塗潰色指定ＵＩ
		//---------------------
		JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds(0,360,345,265);
		nuriAllPanel.setLayout(null);
		
		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder,"塗潰",TitledBorder.LEFT,TitledBorder.TOP, font01, Color.BLACK );
		nuriAllPanel.setBorder(tborder);
		
		this.getContentPane().add(nuriAllPanel);
			
		//---------------------------------
		// カラーサンプル選択指示ＵＩ
		//---------------------------------
		
		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10,25,230,50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		nuriAllPanel.add(nuriColorChoicePanel);

		// 塗潰色廻り
		this.colorSampleCanvasFill.setBounds(10,10,90,30);
		// The canvas object was created in addWakuColorPanel with the stored line kind and width;
		// it is placed here inside the fill section.
		this.colorSampleCanvasFill.setBackground(new Color(200,200,240)); 
		// Sets the stored line kind again on the same canvas that addWakuColorPanel already
		// configured.
		this.colorSampleCanvasFill.setLineKind(this.getDrawDrawInfo().getLineKind());
		nuriColorChoicePanel.add(this.colorSampleCanvasFill);
			
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		colorChoiceButton.addActionListener(this);

		nuriColorChoicePanel.add(colorChoiceButton);		

			
		//-------------------
		// 赤	
		//-------------------
		this.fillRedColorText.setText(fillRedRate);
		this.fillRedColorText.setDisabledTextColor(Color.BLUE);
		this.fillRedColorText.setEnabled(false);
		// Same 0..255 range rule as the outline sliders; an out-of-range fill value makes this
		// constructor throw.
		this.fillRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillRedRate).intValue());		
			
		// Fill sliders also repaint both canvases, so a fill change refreshes the outline sample
		// too.
		JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", this.fillRedColorText, fillRedRate, this.fillRedColorSlider, new ColorChangeListener(this.fillRedColorText, this.fillRedColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
			
		redPanel.setBounds(10,80,230,40);
		redPanel.setBackground(new Color(255,0,0,130));

		nuriAllPanel.add(redPanel);
		
		//-------------------
		// 緑	
		//-------------------
		this.fillGreenColorText.setText(fillGreenRate);
		this.fillGreenColorText.setDisabledTextColor(Color.BLUE);
		this.fillGreenColorText.setEnabled(false);
		this.fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillGreenRate).intValue());		
			
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", this.fillGreenColorText, fillGreenRate, this.fillGreenColorSlider, new ColorChangeListener(this.fillGreenColorText, this.fillGreenColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
			
		greenPanel.setBounds(10,125,230,40);
		greenPanel.setBackground(new Color(0,255,0,130));

		nuriAllPanel.add(greenPanel);

		//-------------------
		// 青	
		//-------------------
		this.fillBlueColorText.setText(fillBlueRate);
		this.fillBlueColorText.setDisabledTextColor(Color.BLUE);
		this.fillBlueColorText.setEnabled(false);
		this.fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillBlueRate).intValue());		
		
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", this.fillBlueColorText, fillBlueRate, this.fillBlueColorSlider, new ColorChangeListener(this.fillBlueColorText, this.fillBlueColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));		

		bluePanel.setBounds(10,170,230,40);
		bluePanel.setBackground(new Color(0,0,255,130));

		nuriAllPanel.add(bluePanel);

		//-------------------
		// 透過	
		//-------------------
		this.fillTokadoText.setText(fillTransRate);
		this.fillTokadoText.setDisabledTextColor(Color.BLUE);
		this.fillTokadoText.setEnabled(false);
		this.fillTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillTransRate).intValue());		
						
		JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", this.fillTokadoText, fillTransRate, this.fillTokaSlider, new ColorChangeListener(this.fillTokadoText, this.fillTokaSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));		

		fixTokaColorPanel.setBounds(10,215,230,40);
		fixTokaColorPanel.setBackground(new Color(50,50,50,130));
		
		nuriAllPanel.add(fixTokaColorPanel);

		
		//--------------------------------
		// 赤・緑・青リセットのカラー円Canvas
		//--------------------------------
		this.circle2 = new DUColorCircleCanvas(this.fillRedColorText, this.fillGreenColorText, this.fillBlueColorText, this.fillTokadoText, this.fillRedColorSlider, this.fillGreenColorSlider, this.fillBlueColorSlider, this.fillTokaSlider);

		// Same position as circle within its own section, wired to the fill text fields and
		// sliders.
		this.circle2.setBounds(245,25,90,90);
		nuriAllPanel.add(circle2);
		
	}


	//---------------------
	// ボタン・コンボ操作
	//---------------------
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Four action commands are handled: line kind, line width, and the two color-sample
		// pickers; any other command falls through with no effect.
		String cmd = e.getActionCommand();

		// 線種メニュー
		if ( "LINE_KIND".equals(cmd) ) {

			// The chosen line kind is kept here and written into drawDrawInfo only in
			// changeDrawParam.
			DialogLineKindSelector selector = new DialogLineKindSelector(this.jframe, "線種の選択", selectedLineKind);
		
			// The label, selectedLineKind and both canvases all take the value that
			// selector.getLineKind returns once the selector dialog's constructor has returned.
			String str = this.getLineKindStr(selector.getLineKind());
			this.senshuSelectorLbl.setText(str);
			selectedLineKind = selector.getLineKind();
			
			this.colorSampleCanvasLine.setLineKind(selectedLineKind);
			this.colorSampleCanvasLine.repaint();

			this.colorSampleCanvasFill.setLineKind(selectedLineKind);
			this.colorSampleCanvasFill.repaint();

		}

		// 線幅変更
		if ( "LINE_WIDTH".equals(cmd) ) {

			// ラインの色見本を書き換える
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The selected item text is parsed back to an int, so item "4" gives width 4 on both
			// canvases.
			this.colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem()));
			this.colorSampleCanvasLine.repaint();

			this.colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem()));
			this.colorSampleCanvasFill.repaint();
		}

		
		// カラーサンプル表示（線）
		if ( "COLOR_SAMPLE_LINE".equals(cmd) ) {
			// The picker dialog is offset to the right of this dialog's current position so both
			// can be seen.
			DialogColorSample colorSampleDialog = new DialogColorSample(this.jframe, "色見本（枠色）", this.getLocation().x+415, this.getLocation().y);	
			
			// Only an ENTRY result copies the chosen color; any other result leaves the outline
			// controls unchanged.
			if ( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
		
				// 枠描画指定領域
				this.lineRedColorText.setText(String.valueOf(r));
				this.lineGreenColorText.setText(String.valueOf(g));
				this.lineBlueColorText.setText(String.valueOf(b));
				this.lineTokadoText.setText(String.valueOf(a));
		
				// Each setValue that changes a slider fires its ColorChangeListener, which
				// rewrites the matching text field and repaints the samples.
				this.lineRedColorSlider.setValue(r);
				this.lineGreenColorSlider.setValue(g);
				this.lineBlueColorSlider.setValue(b);
				this.lineTokaSlider.setValue(a);
				
			}
			
		}

		// カラーサンプル表示（塗潰色）
		if ( "COLOR_SAMPLE_FILL".equals(cmd) ) {
			// Same flow as the outline picker, but it writes the fill text fields and sliders; the
			// horizontal offset is 400 here against 415 there.
			DialogColorSample colorSampleDialog = new DialogColorSample(this.jframe, "色見本（塗潰色）", this.getLocation().x+400, this.getLocation().y);	

			// Alpha from the picked Color goes into the transparency field and slider, whose
			// 0..255 range fits Color components.
			if ( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
		
				// 塗潰描画指定領域
				this.fillRedColorText.setText(String.valueOf(r));
				this.fillGreenColorText.setText(String.valueOf(g));
				this.fillBlueColorText.setText(String.valueOf(b));
				this.fillTokadoText.setText(String.valueOf(a));
		
				this.fillRedColorSlider.setValue(r);
				this.fillGreenColorSlider.setValue(g);
				this.fillBlueColorSlider.setValue(b);
				this.fillTokaSlider.setValue(a);
				
			}			
		}
			
				
	}
	
	//---------------------
	// 終了
	//---------------------
	private void closing()
	{
		// 属性ボタン連携
		if ( this.byogaZokuseiButton != null ) {
			// Resetting the background to null drops the cyan tint set by the constructor.
			this.byogaZokuseiButton.setBackground(null);
			this.byogaZokuseiButton.setEnabled(true);
		}
		// Runs on every exit path: confirm, Cancel and the window close box.
		setVisible(false);
		dispose();
	}
	

	//---------------------------------------------
	// 描画パラメータ全変更
	//---------------------------------------------
	private boolean changeDrawParam()
	{
		//-------------------
		// 線色＆線幅
		//-------------------
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// Reads every value from the controls, not from the canvases: width from the combo, colors
		// from the text fields, kind from selectedLineKind.
		int lineWidth = utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem());			

		// Each setter writes straight into the object chosen in addHeaderPanel, which may be the
		// caller's layer draw info.
		this.getDrawDrawInfo().setLineWidth(lineWidth);

		// The text fields are filled only from integers (slider values or Color components);
		// Integer parsing of non-numeric text would throw NumberFormatException.
		int lineRedRate = new Integer(this.lineRedColorText.getText()).intValue();
		int lineGreenRate = new Integer(this.lineGreenColorText.getText()).intValue();
		int lineBlueRate = new Integer(this.lineBlueColorText.getText()).intValue();
		int lineTrans = new Integer(this.lineTokadoText.getText()).intValue();

		this.getDrawDrawInfo().setLineRedRate(lineRedRate);					
		this.getDrawDrawInfo().setLineGreenRate(lineGreenRate);					
		this.getDrawDrawInfo().setLineBlueRate(lineBlueRate);
		this.getDrawDrawInfo().setLineTrans(lineTrans);

		//線種
		this.getDrawDrawInfo().setLineKind(selectedLineKind);
	
		//-------------------
		// 充填色指定
		//-------------------
		int fillRedRate = new Integer(this.fillRedColorText.getText()).intValue();
		int fillGreenRate = new Integer(this.fillGreenColorText.getText()).intValue();
		int fillBlueRate = new Integer(this.fillBlueColorText.getText()).intValue();
		int fillTrans = new Integer(this.fillTokadoText.getText()).intValue();

		// The fill values go to the setFix* counterparts of the getFix* getters used to seed the
		// fill panel.
		this.getDrawDrawInfo().setFixRedRate(fillRedRate);
		this.getDrawDrawInfo().setFixGreenRate(fillGreenRate);					
		this.getDrawDrawInfo().setFixBlueRate(fillBlueRate);
		this.getDrawDrawInfo().setFixTrans(fillTrans);
		
		// Returns true once every field has been written, so entry then reports ENTRY.
		return true;
	}
		
	//'ITEM STATE CHANGED：線幅変更
	class LineWidthItemChangeLitener implements ItemListener {

		@Override
		public void itemStateChanged( ItemEvent ie )
		{ 
			// A selection change sends a DESELECTED event for the old item and a SELECTED event
			// for the new one; returning on DESELECTED repaints once per change.
			if ( ie.getStateChange() == ItemEvent.DESELECTED ) {
				return;
			}
			// ラインの色見本を書き換える
			colorSampleCanvasLine.repaint();

			// The fill canvas is checked for null here, while the line canvas is repainted without
			// a check.
			if ( colorSampleCanvasFill != null ) {
				colorSampleCanvasFill.repaint();
			}
		}		
	}

	//-----------------------------------------------------
	// プレビューボタンリスナー
	//-----------------------------------------------------
	class PreviewBtnAdapter implements ActionListener  
	{
		/**
		 * Writes all parameters through entry but neither sets the result nor closes the dialog.
		 */
		public void actionPerformed(ActionEvent e) 
		{
			// 描画パラメータを全変更する
			if ( entry() != ENTRY ) {
				return;
			}
			
		}
	}


	//-----------------------------------------------------
	// 設定・終了ボタンリスナー
	//-----------------------------------------------------
	class SetteiEndBtnAdapter implements ActionListener  
	{
		public void actionPerformed(ActionEvent e) 
		{
			// 描画パラメータを全変更する
			if ( entry() != ENTRY ) {
				return;
			}
			
			// The result is recorded only after entry succeeds, and before closing disposes the
			// dialog.
			setResult(ENTRY);
			closing();
		}
	}


	//-----------------------------------------------------
	// 設定・終了処理
	//-----------------------------------------------------
	private int entry() 
	{
		// 描画パラメータを全変更する
		if ( changeDrawParam() == false ) {
			return CANCEL;
		}
		
		// ENTRY is returned only when changeDrawParam reports true; false maps to CANCEL.
		return ENTRY;
	}

	
	//-----------------------------------------------------
	// キャンセルボタンリスナー
	//-----------------------------------------------------
	class CancelBtnAdapter implements ActionListener  
	{
		public void actionPerformed(ActionEvent e) 
		{
			// Nothing is written to drawDrawInfo on this path.
			setResult(CANCEL);
			closing();
		}
	}


	//---------------------
	// ウィンドウ処理
	//---------------------
	class WinAdapter extends WindowAdapter 
	{
		
		@Override
		public void windowClosing(WindowEvent we)
		{
			// Closing through the window frame is treated exactly like the Cancel button.
			setResult(CANCEL);
			closing();
		}
		
	}

	
}
