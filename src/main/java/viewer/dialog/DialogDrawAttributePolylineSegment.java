/*
 * Shows a modal Swing dialog that edits the line style of one polyline segment: the line kind, the
 * width from 1 to 10, and red, green, blue and transparency values from 0 to 255. The constructor
 * stores the segment and the layer draw info, then builds the header panel, the line-style panel
 * and the button panel, in that order. It then shows the dialog modally, so the constructor
 * returns only after closing hides and disposes it. Edits live only in the widgets and
 * selectedLineKind until the confirm button runs changeDrawParam. That method writes them into the
 * draw info chosen by addHeaderPanel, and callers then read getResult, getDrawDrawInfo and
 * isLayerSelected.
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
import viewer.egn.EgnUtilityUtility;

/**
 * <P>ポリライン描画要素の 線種・色の設定ダイアログクラス</P>
 */
public class DialogDrawAttributePolylineSegment extends JDialog implements ActionListener
{

	public static final int ENTRY = 0; //入力値OK
	public static final int CANCEL = 1;//キャンセルされた

	/**
	 * Starts as CANCEL, so any exit that does not go through the confirm button reports cancel.
	 */
	private int result = CANCEL;	

	/**
	 * Draws a preview using the current kind and width; the listeners and actionPerformed repaint
	 * it after each change.
	 */
	private DUColorSampleCanvasLine colorSampleCanvasLine = null;

	private DUColorCircleCanvas circle = null; // 色見本

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType , fontSize);

	private JFrame jframe = null;

	/**
	 * Holds the items "1" to "10", so the selected index is always the width minus one.
	 */
	private JComboBox lineWidthChoice = null; //線幅


	/**
	 * These disabled fields hold the values that changeDrawParam parses on confirm, so they must
	 * always contain decimal integers.
	 */
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineTokadoText = null;
	 
	private JSlider lineRedColorSlider = null;
	private JSlider lineGreenColorSlider = null;
	private JSlider lineBlueColorSlider = null;
	private JSlider lineTokaSlider = null;

	/**
	 * The caller's button, tinted cyan while the dialog is open and restored by closing.
	 */
	private JButton byogaZokuseiButton = null;

	private JLabel senshuSelectorLbl = null;

	/**
	 * A line kind code, 1 to 8 as in getLineKindStr, held here until confirm writes it.
	 */
	private int selectedLineKind = 0; //選択中の線種
	
	private int targetSegIndex = -1;

	private EgnSegment targetSegment = null;

	//元データ
	private EgnLayerDrawInfo layerDrawInfo = null; //元データ
	//編集用
	private EgnLayerDrawInfo drawDrawInfo = null;


	/**
	 * Created only when the segment has its own draw info; otherwise it stays null and
	 * isLayerSelected returns false.
	 */
	private JCheckBox layerCheckBox = null;



	/**
	 * コンストラクタ
	 * @param parent 親フレーム
	 * @param segIndex 選択された要素のインデックス
	 * @param segment 編集対象の要素
	 * @param defaultLayerDrawInfo レイヤの描画情報
	 * @param title ダイアログのタイトル
	 * @param byogaButton 呼び出し元の描画属性ボタン
	 */
	public DialogDrawAttributePolylineSegment(
		 JFrame parent
		,int segIndex
		,EgnSegment segment
		,EgnLayerDrawInfo defaultLayerDrawInfo
		,String title
		,JButton	byogaButton) {

		// The true argument makes the dialog modal, so setVisible(true) at the end of this
		// constructor blocks until closing hides the dialog.
		super(parent, title, true);
		jframe = parent;

		setSegIndex(segIndex);
		setSegment(segment);

		// 元データ
		setLayerDrawInfo(defaultLayerDrawInfo);
		if(byogaButton != null){
			byogaZokuseiButton = byogaButton;
			byogaZokuseiButton.setBackground(Color.CYAN);
		}
		// Must follow setSegment and setLayerDrawInfo, because the header panel reads both to pick
		// the draw info to edit.
		myInit();
		setSize(363, 441);

		//ウィンドウのリサイズを不可に設定
		setResizable(false);

		setLocation(640, 20);
		// Blocks here while the dialog is open; result and the draw info are final once the
		// constructor returns.
		setVisible(true);


	}


	private void setSegIndex(int index){
		this.targetSegIndex = index;
	}
	private int getSegIndex(){
		return this.targetSegIndex;
	}

	private void setSegment(EgnSegment seg){
		this.targetSegment = seg;
	}
	private EgnSegment getSegment(){
		return this.targetSegment;
	}

	private void setLayerDrawInfo(EgnLayerDrawInfo dinfo){
		this.layerDrawInfo = dinfo;
		
		
	}
	public EgnLayerDrawInfo getLayerDrawInfo(){
		return this.layerDrawInfo;
	}

	/**
	 * Called once, from addHeaderPanel; it stores a reference, so a confirm mutates the referenced
	 * object itself.
	 */
	private void setDrawDrawInfo(EgnLayerDrawInfo dinfo){
		this.drawDrawInfo = dinfo;
	}
	/**
	 * After a cancel this returns the same object, left unchanged by this dialog.
	 */
	public EgnLayerDrawInfo getDrawDrawInfo(){
		return this.drawDrawInfo;
	}
	
	public boolean isLayerSelected(){
		if(this.layerCheckBox == null) return false;
		return this.layerCheckBox.isSelected();
	}
	
	/**
	 * 結果取得(ENTRY,CANCEL)
	 * @return　結果
 	 */
	public int getResult(){
        return this.result;
    }

   /**
	 * 結果登録
	 * @param newResult 結果(ENTRY,CANCEL)
 	 */
	private void setResult(int newResult){
        this.result = newResult;
    }

	/**
	 * 線種(コード値)をテキストに変換する
	 */
	private String getLineKindStr(int kind){
		// Codes outside 1 to 8 yield the empty string; for example, 4 yields 跳び破線.
		String kindStr="";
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
		return kindStr;
	}


	/** 初期表示設定 */
	private void myInit()
	{
		// Null layout, so every child is placed by setBounds. The header panel must be added
		// before the line-style panel, because it sets the draw info that addWakuColorPanel reads.
		this.getContentPane().setLayout(null);
		// Closing the window through its frame is treated as a cancel.
		this.addWindowListener(new WinAdapter());

		//データNo パネル追加
		this.addHeaderPanel();

		//線種・線色　パネル追加
		this.addWakuColorPanel();

		//設定・キャンセルボタン　パネル追加
		this.addSousaPanel();


	}

	/**
	 * 設定・キャンセルボタンパネルを追加する
	 */
	private void addSousaPanel(){

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(2, 360, 341, 46);
		this.getContentPane().add(buttonPanel);

		JButton kakuteiBtn = null;
		
		//変更さ確定ボタン
		kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(73, 4, 100, 30);
	    kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

		//キャンセルボタン
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(183, 4, 100, 30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}


	/**
	 * パネルを追加する
	 */
	private void addHeaderPanel(){

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(null);
		headerPanel.setBounds(2, 3, 341, 40);
		this.getContentPane().add(headerPanel);


		JLabel dataNoLabel = new JLabel("データNo");
		dataNoLabel.setFont(font01);
		dataNoLabel.setBackground(Color.PINK);
		dataNoLabel.setBounds(10, 3, 60, 30);
		headerPanel.add(dataNoLabel);

		// Requires a non-null segment; the data number is shown read-only.
		int dataNo = getSegment().getDataNo();
		JTextField dataNoText = new JTextField(String.valueOf(dataNo));
		dataNoText.setEnabled(false);
		dataNoText.setDisabledTextColor(Color.BLUE);
		dataNoText.setBounds(70,3,90,30);
		headerPanel.add(dataNoText);
		
		if(getSegment().getDrawInfo() == null){
			// With no per-segment draw info, the edited info is the layer's own object, not a
			// copy. Values written on ENTRY go straight into the layer draw info.
			this.setDrawDrawInfo(this.getLayerDrawInfo());
		}else {
			// The checkbox is offered only when the segment has its own draw info; this class only
			// reports its state through isLayerSelected and does not act on it.
			this.layerCheckBox = new JCheckBox("レイヤ描画情報に戻す");
			layerCheckBox.setSelected(false);
			layerCheckBox.setFont(font01);
			layerCheckBox.setBounds(175,3,150,30);
			headerPanel.add(layerCheckBox);
			
			// The segment's own draw info object is edited in place on confirm.
			this.setDrawDrawInfo(getSegment().getDrawInfo());
			
		}
		headerPanel.setBorder(new LineBorder(Color.black, 1, true));
	}

	/**
	 * 枠色選択パネルを追加する
	 */
	private void addWakuColorPanel(){

		// Read once here; these four values become the initial text and slider positions.
		String lineRedRate = Integer.toString(this.getDrawDrawInfo().getLineRedRate());
		String lineGreenRate = Integer.toString(this.getDrawDrawInfo().getLineGreenRate());
		String lineBlueRate = Integer.toString(this.getDrawDrawInfo().getLineBlueRate());
		String lineTransRate = Integer.toString(this.getDrawDrawInfo().getLineTrans());

		//枠線線種
		JPanel lineKindPanel = new JPanel();
		lineKindPanel.setLayout(null);
		lineKindPanel.setBounds(2, 47, 341, 40);
		lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
		this.getContentPane().add(lineKindPanel);

		JLabel senshu = new JLabel("線種：");
		senshu.setBounds(10, 3, 42, 30);
		senshu.setFont(font01);
		senshu.setOpaque(true);
		lineKindPanel.add(senshu);

		// Seeds the pending kind from the stored value, so confirming without picking a kind keeps
		// it.
		selectedLineKind = this.getDrawDrawInfo().getLineKind();
		String lineKindStr = getLineKindStr(selectedLineKind);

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

		//枠線線幅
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

		int lw = this.getDrawDrawInfo().getLineWidth();
		// For example, a stored width of 3 selects index 2, which is "3". A width of 0 gives index
		// -1, which leaves nothing selected; other widths outside 1 to 10 make setSelectedIndex
		// throw.
		lineWidthChoice.setSelectedIndex(lw - 1);


		// Listeners are attached after the initial selection, so setting it fires neither a
		// repaint nor an action.
		lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
		lineWidthChoice.setBounds(275, 4, 60, 30);
		lineWidthChoice.setActionCommand("LINE_WIDTH");
		// The dialog's own actionPerformed handles LINE_WIDTH by passing the new width to the
		// preview.
		lineWidthChoice.addActionListener(this);
		lineKindPanel.add(lineWidthChoice);


		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0, 92, 345, 265);
        wakuAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(
        lineborder, "枠線", TitledBorder.LEFT,
		TitledBorder.TOP, font01, Color.BLACK);
		wakuAllPanel.setBorder(tborder);
		this.getContentPane().add(wakuAllPanel);


		lineRedColorText = new JTextField();//南隣に色数値表示
		lineGreenColorText = new JTextField();
		lineBlueColorText = new JTextField();
		lineTokadoText = new JTextField();

		// The preview canvas receives the four text fields that carry the color values.
		colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText,lineTokadoText );
		//表示用色の設定
		colorSampleCanvasLine.setLineKind(this.getDrawDrawInfo().getLineKind()); //線種
		colorSampleCanvasLine.setLineWidth(lw); //線幅

		// color pallet
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10, 25, 230, 50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		wakuAllPanel.add(lineColorChoicePanel);

		colorSampleCanvasLine.setBounds(10, 10, 90, 30);
		colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
		lineColorChoicePanel.add(colorSampleCanvasLine);

		//色表ボタン
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);

		// The text is set before its slider is built, so field and slider start equal.
		lineRedColorText.setText(lineRedRate);
		lineRedColorText.setEnabled(false);
		lineRedColorText.setDisabledTextColor(Color.BLUE);

		// Arguments are the orientation, minimum 0, maximum 255, then the stored value.
		// A stored rate outside 0 to 255 makes the slider constructor throw.
		lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());

		// ColorChangeListener ties this slider to its text field and to the preview.
		JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色" ,lineRedColorText, lineRedRate, lineRedColorSlider,new ColorChangeListener(lineRedColorText ,lineRedColorSlider,colorSampleCanvasLine ));
		redPanel.setBounds(10, 80, 230, 40);
		redPanel.setBackground(new Color(255, 0, 0, 130));
		wakuAllPanel.add(redPanel);

		lineGreenColorText.setText(lineGreenRate);
		lineGreenColorText.setEnabled(false);
		lineGreenColorText.setDisabledTextColor(Color.BLUE);

		lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());

		JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色" ,lineGreenColorText, lineGreenRate, lineGreenColorSlider,new ColorChangeListener(lineGreenColorText, lineGreenColorSlider,colorSampleCanvasLine));
		greenPanel.setBounds(10, 125, 230, 40);
		greenPanel.setBackground(new Color(0, 255, 0, 130));
		wakuAllPanel.add(greenPanel);

		lineBlueColorText.setText(lineBlueRate);
		lineBlueColorText.setEnabled(false);
		lineBlueColorText.setDisabledTextColor(Color.BLUE);


		lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());

		JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色" ,lineBlueColorText, lineBlueRate,lineBlueColorSlider,new ColorChangeListener(lineBlueColorText, lineBlueColorSlider,colorSampleCanvasLine));
		bluePanel.setBounds(10, 170, 230, 40);
		bluePanel.setBackground(new Color(0, 0, 255, 130));
		wakuAllPanel.add(bluePanel);

		lineTokadoText.setText(lineTransRate);
		lineTokadoText.setEnabled(false);
		lineTokadoText.setDisabledTextColor(Color.BLUE);

		// Transparency uses the same 0 to 255 range as the color sliders.
		lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue() );
		JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過" ,lineTokadoText, lineTransRate,lineTokaSlider,new ColorChangeListener(lineTokadoText, lineTokaSlider,colorSampleCanvasLine));

		lineTokaColorPanel.setBounds(10, 215, 230, 40);
		lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
		wakuAllPanel.add(lineTokaColorPanel);



		// Built last, because it needs all four fields and sliders to exist.
		circle = new DUColorCircleCanvas(lineRedColorText,lineGreenColorText,
		                                 lineBlueColorText,lineTokadoText,
										 lineRedColorSlider,lineGreenColorSlider,
										 lineBlueColorSlider,lineTokaSlider);

		circle.setBounds(245,25,90,90);

		wakuAllPanel.add(circle);


	}


	// ---------------------------------------------------------
	/**
	 * 色変更リスナー
	 * Slider値をテキストフィールドに反映する 
	 */
	class ColorChangeListener implements ChangeListener {
		
			private JTextField text = null;
			private JSlider slider = null;
			private DUColorSampleCanvasLine lcan = null;
		
		public ColorChangeListener(JTextField text ,JSlider slider, DUColorSampleCanvasLine canvas) {

			this.text = text;
			this.slider = slider;
			this.lcan = canvas;
		}

		
		/**変更通知*/
		public void stateChanged(ChangeEvent e){                                 

		// Mirroring the slider into the text field is how slider moves reach changeDrawParam,
		// which reads only the text fields.
		text.setText(Integer.toString(slider.getValue()));
			
		// Repaints the preview so it follows the new value.
		if(lcan != null)lcan.repaint();
		
		}
	}


	// ---------------------------------------------------------
	/**
	 * 色円リセットリスナー
	 * 変更時に色円を再設定する
	 */
	class CircleResetChangeListener implements ChangeListener {
			
		/**変更通知*/
		public void stateChanged(ChangeEvent e){                                 
				// Relies on circle having been built in addWakuColorPanel.
				circle.myReset();
		}
	}

	// ---------------------------------------------------------
	/*****************************************************************************************************/
	public void actionPerformed(ActionEvent e){

		// One handler serves three command strings, set on the line-kind button, the width combo
		// box and the color-sample button.
		String cmd = e.getActionCommand();

		//線種選択
		if("LINE_KIND".equals(cmd)){

			// The selector opens with the current pending kind.
			DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択",selectedLineKind);

			// The label is updated at once; a kind outside 1 to 8 leaves it empty.
			String lineKindName = getLineKindStr(selector.getLineKind());
			senshuSelectorLbl.setText(lineKindName);

				// The kind is kept here and written into the edited info only when the
				// setting is confirmed.
				selectedLineKind = selector.getLineKind();
				colorSampleCanvasLine.setLineKind(selectedLineKind);
				colorSampleCanvasLine.repaint();

		}

		//線幅変更
		if("LINE_WIDTH".equals(cmd)){
			//整数判定
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The width is parsed from the combo item text; for example, "7" gives the preview a
			// width of 7.
			colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
			colorSampleCanvasLine.repaint();
		}

		//色見本 呼び出し
		if("COLOR_SAMPLE_LINE".equals(cmd)){

			DialogColorSample colorSampleDialog = null;
			// The sample dialog is placed 415 pixels to the right of this dialog's top-left
			// corner, at the same height.
			colorSampleDialog = new DialogColorSample(jframe,"色見本（枠色）", getLocation().x + 415, getLocation().y);
			// Only an ENTRY result applies the chosen color; otherwise the fields and sliders keep
			// their values.
			if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
				//選択された色取得
				Color col = colorSampleDialog.getSelectedColor();

				int red = col.getRed();
				int green = col.getGreen();
				int blue = col.getBlue();
				// The alpha of the chosen color becomes the transparency value.
				int alpha = col.getAlpha();

				//表示用パネルの枠色の赤色・緑色・青色の変更

				lineRedColorText.setText(String.valueOf(red));
				lineGreenColorText.setText(String.valueOf(green));
				lineBlueColorText.setText(String.valueOf(blue));
				lineTokadoText.setText(String.valueOf(alpha));

				// The sliders are moved to match, so that their positions agree with the text
				// fields that changeDrawParam reads.
				lineRedColorSlider.setValue(red);
				lineGreenColorSlider.setValue(green);
				lineBlueColorSlider.setValue(blue);
				lineTokaSlider.setValue(alpha);
			}
		}
	}


	/**
	 * 終了
	 */
	private void closing(){
		//ボタン復活
		if(byogaZokuseiButton != null){
            // Restores the default background and re-enables the caller's button.
            byogaZokuseiButton.setBackground(null);
            byogaZokuseiButton.setEnabled(true);
        }

        setVisible(false);
        // Hiding the dialog ends the modal wait in the constructor; dispose then releases its
        // window resources.
        dispose();
	}

	/**
	 * 変更値をソースデータへ
	 * @return		TRUE：成功/FALSE：失敗
	 */
	private boolean changeDrawParam(){
		//線幅
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The width is taken from the combo item text, not from the preview.
		int lineWidth = utilutil.parseInt((String) lineWidthChoice.getSelectedItem());
		getDrawDrawInfo().setLineWidth(lineWidth);

		//線の色・透過
		int lineRedRate = (new Integer(lineRedColorText.getText())).intValue();
		// Values come from the text fields, not from the sliders; new Integer throws
		// NumberFormatException if a field holds anything but an integer.
		int lineGreenRate = (new Integer(lineGreenColorText.getText())).intValue();
		int lineBlueRate = (new Integer(lineBlueColorText.getText())).intValue();
		int lineTrans = (new Integer(lineTokadoText.getText())).intValue();
		
		// Writes into whichever object drawDrawInfo references, either the segment's info or the
		// layer's info.
		getDrawDrawInfo().setLineRedRate(lineRedRate);
		getDrawDrawInfo().setLineGreenRate(lineGreenRate);
		getDrawDrawInfo().setLineBlueRate(lineBlueRate);
		getDrawDrawInfo().setLineTrans(lineTrans);

		//線種
		getDrawDrawInfo().setLineKind(selectedLineKind);
		// Returns true on every path that does not throw.
		return true;
	}

	/**
	 * 線幅変更時に色見本を再描画するリスナー
	 */
	class LineWidthItemChangeLitener implements ItemListener{

		public void itemStateChanged(ItemEvent ie){
			// A selection change fires DESELECTED for the old item and SELECTED for the new one;
			// skipping DESELECTED gives one repaint per change.
			if(ie.getStateChange() == ItemEvent.DESELECTED) return;
			colorSampleCanvasLine.repaint();
		}
	}

	/**
	 * 設定・終了ボタン押下時動作
	 *
	 */
	class SetteiEndBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			
			//計算処理
			if(entry() != ENTRY)return;

			// ENTRY is stored before closing, so it is already set when the constructor returns.
			setResult(ENTRY);
			closing();
		}
	}

	/**
	 * This always returns ENTRY, so the confirm button always stores ENTRY and closes the dialog.
	 */
	private int entry(){
		
		// The boolean result is not checked here.
		changeDrawParam();
		
		//終了
		return ENTRY;
	}

	/**
	 * キャンセルボタン押下時動作
	 *
	 */
	class CancelBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// Nothing is written, so the draw info keeps its original values.
			setResult(CANCEL);
			closing();
		}
	}

	class WinAdapter extends WindowAdapter
	{
		public void windowClosing( WindowEvent we)
		{
			// A close through the window frame behaves exactly like the cancel button.
			setResult(CANCEL);
			closing();
		}
	}

}
