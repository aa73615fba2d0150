/*
 * Shows a modal dialog in which the user picks a fill color as red, green, blue and alpha values,
 * and hands the choice back to the caller. The constructor stores the initial color, builds the
 * panels from it and then blocks in setVisible until the dialog is hidden, so the caller reads
 * getResult and getSelectColor once the constructor returns. Sliders, the color circle and the
 * color-sample dialog all write into four disabled text fields. Those texts, not the sliders, are
 * what entry parses into the stored Color when the settle button is pressed. The close button and
 * closing the window both set the result to CANCEL.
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
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * 色設定ダイアログ。
 */
public class DialogColorSelector extends JDialog implements ActionListener {
	/**
	 * Result codes reported by getResult; callers compare the returned int with these values.
	 */
	public static int ENTRY = 0;
	public static int CANCEL = 1;
	/**
	 * Starts as CANCEL, so any way of closing other than a successful settle button reports
	 * cancel.
	 */
	private int result = CANCEL;
	/**
	 * Not assigned in this class, so it is null when passed to each ColorChangeListener, which
	 * skips a null canvas before repainting.
	 */
	private DUColorSampleCanvasLine colorSampleCanvasLine = null;
	private DUColorSampleCanvasFill colorSampleCanvasFill = null;
	private DUColorCircleCanvas circle = null;
	private DUColorCircleCanvas circle2 = null;

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built once at field initialization from the three fields above, so changing them later does
	 * not alter the font used by the buttons and the border title.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Parent frame kept so the color-sample dialog can be opened with the same owner.
	 */
	private JFrame jframe = null;

	// テキスト
	private JTextField lineRedColorText   = null;
	/**
	 * The line-color texts are only handed to the fill sample canvas and are not bound to any
	 * slider here, so they keep their starting values of 0, 0, 0 and 255.
	 */
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText  = null;
	private JTextField lineTokadoText     = null;
	/**
	 * The fill texts are disabled for typing and are the values entry parses; sliders, the circle
	 * and the sample dialog keep them current.
	 */
	private JTextField fillRedColorText   = null;
	private JTextField fillGreenColorText = null;
	private JTextField fillBlueColorText  = null;
	private JTextField fillTokadoText     = null;
	
	// スライダー
	private JSlider fillRedColorSlider   = null;
	/**
	 * Each fill slider runs from 0 to 255, so any value copied from it into a text fits a Color
	 * component.
	 */
	private JSlider fillGreenColorSlider = null;
	private JSlider fillBlueColorSlider  = null;
	private JSlider fillTokaSlider       = null;
	
	
	// 色
	private Color selectColor = new Color(0, 200, 255, 200);
	
	/**
	 * コンストラクタ。
	 *
	 * @param f 親フレーム
	 * @param title ダイアログタイトル
	 * @param color 初期色
	 */
	public DialogColorSelector(JFrame f, String title, Color color){
		// The true flag makes the dialog modal, which is why setVisible at the end of the
		// constructor blocks until closing hides it.
		super(f, title, true);
		jframe = f;

		// Must run before myInit, because addFillColorPanel reads the stored color for the
		// starting text and slider values, and the color must not be null since its components are
		// read there. Example: passing (10, 20, 30, 128) starts the red slider at 10 and the alpha
		// slider at 128.
		this.setSelectColor(color);
		
		myInit();

		// Fixed size fitting the absolute bounds of the two panels: the fill panel is 265 high and
		// the button panel starts at y 263.
		this.setSize(362,344);
		this.setResizable(false);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		// Blocks here until closing hides the dialog; only then does the constructor return to the
		// caller.
		this.setVisible(true);
	}
		
	/**
	 * 初期化。
	 */
	private void myInit(){
		// With a null layout every child is placed by the setBounds calls below, which is why
		// resizing is turned off in the constructor.
		getContentPane().setLayout(null);
		addWindowListener(new WinAdapter());
					
		addFillColorPanel();
		addSousaPanel();

	}

	/**
	 * 操作パネル追加
	 */
	private void addSousaPanel(){
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(2,263,340,46);
		this.getContentPane().add(buttonPanel);

		JButton kakuteiBtn = null;
		kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(55,6,100,30);
		kakuteiBtn.setActionCommand("KAKUTEI");
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		// The settle button closes the dialog only when entry accepts all four texts.
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());

		JButton cancelBtn = new JButton("閉じる");
		cancelBtn.setBounds(165,6,100,30);
		cancelBtn.setActionCommand("CANCEL");
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		// Closing through this button always reports CANCEL, whatever the texts hold.
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}

	/**
	 * 色変更リスナー
	 */
	class ColorChangeListener implements ChangeListener {
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		private DUColorSampleCanvasFill fcan = null;

		public ColorChangeListener(JTextField t, JSlider s,
								   DUColorSampleCanvasLine lc,
								   DUColorSampleCanvasFill fc) {
			this.text = t;
			this.slider = s;
			this.lcan = lc;
			this.fcan = fc;
		}    	
		/**
		 * Copies the slider value into its paired text, which is the field entry later parses,
		 * then repaints whichever sample canvases are present.
		 */
		public void stateChanged(ChangeEvent e) {
			this.text.setText(Integer.toString(this.slider.getValue()));

			if (lcan != null) {
				lcan.repaint();
			}
			if (fcan != null) {
				fcan.repaint();
			}
		}
	}

	/**
	 * 円リセットリスナー
	 */
	class CircleResetChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			circle.myReset();
		}
	}

	/**
	 * 塗り色パネル追加
	 */
	private void addFillColorPanel(){
		// The four components of the stored color, as decimal strings, give both the text and the
		// slider starting values.
		String fillRedRate = Integer.toString(getSelectColor().getRed());
		String fillGreenRate = Integer.toString(getSelectColor().getGreen());
		String fillBlueRate = Integer.toString(getSelectColor().getBlue());
		String fillTransRate = Integer.toString(getSelectColor().getAlpha());

		//--------------------------------------------------
		// 塗り色All
		//--------------------------------------------------
		JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds(0,0,345,265);
		nuriAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
		TitledBorder tborder = new TitledBorder(
			lineborder, "塗潰",
			TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
		nuriAllPanel.setBorder(tborder);
		this.getContentPane().add(nuriAllPanel);

		// 色選択パネル
		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10,25,230,50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
		nuriAllPanel.add(nuriColorChoicePanel);

		// 太さ選択（塗り色見本に渡す）
		JComboBox lineWidthChoice = new JComboBox();
		// Offers widths 1 to 10 with the first selected; no listener is attached here, and the
		// fill sample canvas receives the box itself.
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
		lineWidthChoice.setSelectedIndex(0);

		// The fill texts start at these values but are overwritten below with the stored color
		// before their sliders are made.
		lineRedColorText = new JTextField("0");
		lineGreenColorText = new JTextField("0");
		lineBlueColorText = new JTextField("0");
		lineTokadoText = new JTextField("255");
		fillRedColorText = new JTextField("0");
		fillGreenColorText = new JTextField("0");
		fillBlueColorText = new JTextField("0");
		fillTokadoText = new JTextField("255");


		// 塗り色見本
		colorSampleCanvasFill = new DUColorSampleCanvasFill(
			lineWidthChoice,
			lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
			fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText);
		colorSampleCanvasFill.setBounds(10,10,90,30);
		colorSampleCanvasFill.setBackground(new Color(200, 200, 240)); 
		colorSampleCanvasFill.setLineKind(1);
		nuriColorChoicePanel.add(colorSampleCanvasFill);

		// 色見本ボタン
		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds(110,10,100,30);
		nuriColorChoiceButton.setFont(font01);
		nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		// The dialog itself handles this command in actionPerformed.
		nuriColorChoiceButton.addActionListener(this);
		nuriColorChoicePanel.add(nuriColorChoiceButton);
		

		// 赤
		fillRedColorText.setText(fillRedRate);
		// Disabled so the value changes only through the slider, the circle or the sample dialog,
		// which keeps it numeric and within 0 to 255.
		fillRedColorText.setEnabled(false);
		fillRedColorText.setDisabledTextColor(Color.BLUE);
		// The slider starts at the same value as the text by parsing the same string back to an
		// int.
		fillRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
							 new Integer(fillRedRate).intValue());
        // Each channel panel is built the same way, from a label, the text, the starting string,
        // the slider and a listener that keeps the text in step with the slider.
        JPanel redPanel = new DUCreateColorPanel().createColorPanel(
			"赤色", fillRedColorText, fillRedRate, fillRedColorSlider,
			new ColorChangeListener(fillRedColorText, fillRedColorSlider,
									colorSampleCanvasLine, colorSampleCanvasFill));
		redPanel.setBounds(10,80,230,40);
		redPanel.setBackground(new Color(255, 0, 0, 130));
		nuriAllPanel.add(redPanel);

		// 緑
		fillGreenColorText.setText(fillGreenRate);
		fillGreenColorText.setEnabled(false);
		fillGreenColorText.setDisabledTextColor(Color.BLUE);
		fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
							   new Integer(fillGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel(
			"緑色", fillGreenColorText, fillGreenRate, fillGreenColorSlider,
			new ColorChangeListener(fillGreenColorText, fillGreenColorSlider,
									colorSampleCanvasLine, colorSampleCanvasFill));
		greenPanel.setBounds(10,125,230,40);
		greenPanel.setBackground(new Color(0, 255, 0, 130));
		nuriAllPanel.add(greenPanel);

		// 青
		fillBlueColorText.setText(fillBlueRate);
		fillBlueColorText.setEnabled(false);
		fillBlueColorText.setDisabledTextColor(Color.BLUE);
		fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
							  new Integer(fillBlueRate).intValue());
        JPanel bluePanel = new DUCreateColorPanel().createColorPanel(
			"青色", fillBlueColorText, fillBlueRate, fillBlueColorSlider,
			new ColorChangeListener(fillBlueColorText, fillBlueColorSlider,
									colorSampleCanvasLine, colorSampleCanvasFill));
		bluePanel.setBounds(10,170,230,40);
		bluePanel.setBackground(new Color(0, 0, 255, 130));
		nuriAllPanel.add(bluePanel);		

		// 透過
		fillTokadoText.setText(fillTransRate);
		fillTokadoText.setEnabled(false);
		fillTokadoText.setDisabledTextColor(Color.BLUE);
		fillTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255,
						 new Integer(fillTransRate).intValue());
        JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel(
			"透過", fillTokadoText, fillTransRate, fillTokaSlider,
			new ColorChangeListener(fillTokadoText, fillTokaSlider,
									colorSampleCanvasLine, colorSampleCanvasFill));
		fixTokaColorPanel.setBounds(10,215,230,40);
		fixTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
		nuriAllPanel.add(fixTokaColorPanel);		


		// 色選択円
		circle2 = new DUColorCircleCanvas(fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText, fillRedColorSlider, fillGreenColorSlider, fillBlueColorSlider, fillTokaSlider);
		circle2.setBounds(245,25,90,90);
		nuriAllPanel.add(circle2);

	}

	/*****************************************************************************
	 * アクションリスナー（イベント処理）
	 ****************************************************************************/
	public void actionPerformed(ActionEvent e){
		// Only the color-sample command is handled here; the settle and close buttons use their
		// own adapters.
		String cmd = e.getActionCommand();

		if ("COLOR_SAMPLE_FILL".equals(cmd)) {
			// Opened 400 pixels to the right of this dialog's current position, at the same
			// height.
			DialogColorSample colorSampleDialog =
				new DialogColorSample(
					jframe, "色見本（塗潰色）", this.getLocation().x+400, this.getLocation().y);

			// Only an entered choice is copied in; otherwise the current values stay.
			if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();

				// Texts are written directly as well as through the sliders, so they hold the
				// picked values even when a slider's value is unchanged and it fires no change
				// event. Example: picking (10, 20, 30, 128) leaves the texts "10", "20", "30",
				// "128" and the sliders at the same positions.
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

	//*******************************************************************
	// 色を設定
	//*******************************************************************
	public void setSelectColor(Color color){
		this.selectColor = color;
	}
	//*******************************************************************
	// 色を取得
	//*******************************************************************
	public Color getSelectColor(){
		return selectColor;
	}

	//*******************************************************************
	// 結果を取得
	//*******************************************************************
	public int getResult(){
		return result;
	}

	//*******************************************************************
	// 結果を設定
	//*******************************************************************
	private void setResult(int r){
		result = r;
	}

	//*******************************************************************
	// 終了
	//*******************************************************************
	private void closing(){
		// Hiding ends the modal wait in the constructor; dispose then releases the window's
		// resources.
		this.setVisible(false);
		this.dispose();
	}

	//*******************************************************************
	// 太さ変更リスナー
	//*******************************************************************
	class LineWidthItemChangeLitener implements ItemListener{
		public void itemStateChanged(ItemEvent ie){
			// Only the newly selected item leads to a repaint, so one selection change repaints
			// once rather than also for the deselected item.
			if(ie.getStateChange() == ItemEvent.DESELECTED){
				return;
			}
			colorSampleCanvasLine.repaint();
			if (colorSampleCanvasFill != null) {
				colorSampleCanvasFill.repaint();
			}
		}
	}

	//*******************************************************************
	// 適用ボタンアダプタ（ActionListener）
	//*******************************************************************
	class TekiyoBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Stores the parsed color through entry but neither sets the result nor closes the
			// dialog.
			if(entry() != ENTRY) return;
		}
	}

	//*******************************************************************
	// 設定・終了ボタンアダプタ（ActionListener）
	//*******************************************************************
	class KakuteiBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// If a text fails the check, the dialog stays open and the result is unchanged.
			if(entry() != ENTRY) return;
			setResult(ENTRY);
			closing();
		}
	}

	//***********************************************************************
	// 色変更設定（共通：設定・終了ボタン・適用ボタン）
	//***********************************************************************
	private int entry(){
		// Each text is checked before it is parsed; the first one that fails returns CANCEL and
		// leaves the stored color as it was.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		int red = 0, green = 0, blue = 0, alpha = 0;

		if(!utilutil.checkInteger(fillRedColorText.getText()))
			return CANCEL;
		red = utilutil.parseInt(fillRedColorText.getText());
		if(!utilutil.checkInteger(fillGreenColorText.getText()))
			return CANCEL;
		green = utilutil.parseInt(fillGreenColorText.getText());
		if(!utilutil.checkInteger(fillBlueColorText.getText()))
			return CANCEL;
		blue = utilutil.parseInt(fillBlueColorText.getText());
		if(!utilutil.checkInteger(fillTokadoText.getText()))
			return CANCEL;
		alpha = utilutil.parseInt(fillTokadoText.getText());

		// Color rejects components outside 0..255 with IllegalArgumentException. The texts are
		// disabled and only written from the 0..255 sliders or from another Color, which keeps
		// them in range.
		setSelectColor(new Color(red, green, blue, alpha));
		// Reached only after all four values were parsed and the new color stored.
		return ENTRY;
	}

	//*******************************************************************
	// 閉じるボタンアダプタ（ActionListener）
	//*******************************************************************
	class CancelBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// The stored color is left as it was, normally the initial color, so a caller reading
			// it after cancel gets that color back.
			setResult(CANCEL);
			closing();
		}
	}

	//*******************************************************************
	// ウィンドウアダプタ（WindowListener）
	//*******************************************************************
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			// Closing the window from its frame counts as cancel, the same as the close button.
			setResult(CANCEL);
			closing();
		}
	}
}
