/*
 * Builds a Swing panel with two side-by-side groups for a rectangle, one for the outline color and
 * one for the fill color, each with a preview canvas, a swatch button, four 0–255 sliders paired
 * with disabled text fields, and a color circle. The eight text fields are the shared state: the
 * preview canvases and circles receive the same field objects, and this class rebuilds both stored
 * Colors by parsing them. Moving a slider runs ColorChangeListener, which copies the slider value
 * into its field, recomputes both Colors, repaints the previews and asks the owning dialog to
 * repaint its sample. actionPerformed handles the swatch buttons, pushing a chosen color into the
 * fields and sliders of one group.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnUtilityUtility;

/**
 * Uses a null layout throughout, so every child is placed by fixed pixel bounds; it listens to its
 * own swatch buttons through actionPerformed.
 */
public class DUEditTextIconHaikei extends JPanel implements ActionListener {
	//枠線・塗潰選択コンポーネント
	public DUColorSampleCanvasLine colorSampleCanvasLine = null;
	/**
	 * Both preview canvases are built in addWakuColorPanel, because the outline sliders' listeners
	 * already need the fill canvas.
	 */
	public DUColorSampleCanvasFill colorSampleCanvasFill = null;
	
	//色選択円
	private DUColorCircleCanvas circle = null;
	/**
	 * Outline circle is circle; circle2 is wired to the fill fields and sliders.
	 */
	private DUColorCircleCanvas circle2 = null;
	
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built once when the field is initialized from the three fields above, so later changes to
	 * them do not alter font01; it is used for the titled borders and the swatch buttons.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);
	
	//初期値（すべて文字列）
	private final String _DEFAULT_LINE_KIND = "1";			//実線
	private final String _DEFAULT_LINE_WIDTH = "1";			//１ポイント
	private final String _DEFAULT_LINE_RED_RATE = "0";		//赤＝0
	private final String _DEFAULT_LINE_GREEN_RATE = "0";	//緑＝0
	private final String _DEFAULT_LINE_BLUE_RATE = "0";		//青＝0
	private final String _DEFAULT_LINE_TRANS_RATE = "255";	//不透明
	private final String _DEFAULT_FILL_RED_RATE = "128";	//赤＝128
	private final String _DEFAULT_FILL_GREEN_RATE = "128";	//緑＝128
	private final String _DEFAULT_FILL_BLUE_RATE = "128";	//青＝128
	private final String _DEFAULT_FILL_TRANS_RATE = "128";	//半透明
	
	private JFrame jframe = null;
	
	private JPanel wakuAllPanel = null;
	private JPanel nuriAllPanel = null;
	
	/**
	 * Supplied by the caller and shared with the fill canvas; item index is the line width minus
	 * one.
	 */
	private JComboBox lineWidthChoice = null;
	
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineTokadoText = null;
	
	private JTextField fillRedColorText = null;
	private JTextField fillGreenColorText = null;
	private JTextField fillBlueColorText = null;
	private JTextField fillTokadoText = null;
	
	public JSlider lineRedColorSlider = null;
	public JSlider lineGreenColorSlider = null;
	public JSlider lineBlueColorSlider = null;
	public JSlider lineTokaSlider = null;
	
	public JSlider fillRedColorSlider = null;
	public JSlider fillGreenColorSlider = null;
	public JSlider fillBlueColorSlider = null;
	public JSlider fillTokaSlider = null;
	
	private JLabel senshuSelectorLbl = null;
	
	/**
	 * These two fields are kept apart from the canvases: the setters below change only them, and
	 * setCompoLineKind changes only the canvases.
	 */
	private int lineKind = 1;
	private int lineWidth = 1;
	
	private Color kukeiLineColor = new Color(0, 0, 0, 255);	//輪郭の色。カラーパレット上の色指定ではなく、色を真に具体的に表す
	/**
	 * Both initial values are replaced in myInit; with the defaults the fill becomes
	 * (128,128,128,128), not the alpha 255 written here.
	 */
	private Color kukeiFillColor = new Color(128, 128, 128, 255);	//塗り色。カラーパレット上の色指定ではなく、色を真に具体的に表す
	
	private DUEditTextIconMoji mojiCompo = null;
	
	/**
	 * Told to repaint its sample after every slider change; a null dialog is allowed and then
	 * skipped.
	 */
	private DialogCreateTextIcon pdailog = null;
	
	public DUEditTextIconHaikei(JFrame parent, DialogCreateTextIcon dailog, JComboBox lineWidthCombo) {
		jframe = parent;
		pdailog = dailog;
		
		lineWidthChoice = lineWidthCombo;
		
		// Everything, including the parsing of the text fields, is done during construction, so
		// the getters return real colors as soon as the object exists.
		myInit();
	}
	
	private void myInit() {
		
		// With no layout manager, the outline group sits at x 0 and the fill group at x 350, each
		// 345 by 265 pixels.
		setLayout(null);
		
		// Order matters: addWakuColorPanel creates the fill text fields and the fill canvas that
		// addFillColorPanel then configures.
		addWakuColorPanel();
		addFillColorPanel();
		
		//輪郭の色
		int lineR = new Integer(lineRedColorText.getText()).intValue();
		int lineG = new Integer(lineGreenColorText.getText()).intValue();
		int lineB = new Integer(lineBlueColorText.getText()).intValue();
		int lineT = new Integer(lineTokadoText.getText()).intValue();
		final Color haikeiLineColor = new Color(lineR, lineG, lineB, lineT);
		
		//塗り色
		int fillR = new Integer(fillRedColorText.getText()).intValue();
		int fillG = new Integer(fillGreenColorText.getText()).intValue();
		int fillB = new Integer(fillBlueColorText.getText()).intValue();
		int fillT = new Integer(fillTokadoText.getText()).intValue();
		final Color haikeiFillColor = new Color(fillR, fillG, fillB, fillT);
		
		//Colorをセットする
		setKukeiLineColor(haikeiLineColor);
		setKukeiFillColor(haikeiFillColor);
	}
	
	/**
	 * Must be called before any button is pressed, since actionPerformed repaints the text
	 * component's canvas without a null check.
	 */
	public void setMojiCompo(DUEditTextIconMoji compo) {
		mojiCompo = compo;
	}
	
	private DUEditTextIconMoji getMojiCompo() {
		return mojiCompo;
	}
	
	/**
	 * Changes only the two preview canvases; it neither updates lineKind nor repaints.
	 */
	public void setCompoLineKind(int kind) {
		colorSampleCanvasLine.setLineKind(kind);
		colorSampleCanvasFill.setLineKind(kind);
	}
	
	/**
	 * For example width 3 selects index 2; width 0, a negative width, or one above the item count
	 * leaves the selection unchanged.
	 */
	public void setCompoLineWidth(int width) {
		int index = width - 1;
		
		if (index < 0) return;
		if (index >= lineWidthChoice.getItemCount()) return;
		
		lineWidthChoice.setSelectedIndex(index);
	}
	
	public void setLineKind(int kind) {
		lineKind = kind;
	}
	
	public int getLineKind() {
		return lineKind;
	}
	
	public void setLineWidth(int width) {
		lineWidth = width;
	}
	
	public int getLineWidth() {
		return lineWidth;
	}
	
	private void setKukeiLineColor(Color col) {
		kukeiLineColor = col;
	}
	
	public Color getKukeiLineColor() {
		return kukeiLineColor;
	}
	
	private void setKukeiFillColor(Color col) {
		kukeiFillColor = col;
	}
	
	public Color getKukeiFillColor() {
		return kukeiFillColor;
	}
	
	/**
	 * Maps kinds 1 to 8 to their display names; any other value yields an empty label text.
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
				
			default:
				break;
		}
		return kindStr;
	}
	
	/**
	 * 枠線色選択パネル
	 */
	private void addWakuColorPanel() {
		
		//枠線初期値
		String lineKind = _DEFAULT_LINE_KIND;
		// Only lineKind is read below; these other defaults are kept alongside it.
		String lineWidth = _DEFAULT_LINE_WIDTH;
		String lineRedRate = _DEFAULT_LINE_RED_RATE;
		String lineGreenRate = _DEFAULT_LINE_GREEN_RATE;
		String lineBlueRate = _DEFAULT_LINE_BLUE_RATE;
		String lineTransRate = _DEFAULT_LINE_TRANS_RATE;
		
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		
		// Outline group occupies the left half of this panel.
		wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0, 0, 345, 265);
		wakuAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
		TitledBorder tborder = new TitledBorder(lineborder, "矩形の枠線", TitledBorder.LEFT,
				TitledBorder.TOP, font01, Color.BLACK);
		wakuAllPanel.setBorder(tborder);
		add(wakuAllPanel);
		
		//枠線色プレビューコンポーネント
		lineRedColorText = new JTextField();
		lineGreenColorText = new JTextField();
		lineBlueColorText = new JTextField();
		lineTokadoText = new JTextField();
		// Canvas takes the four outline fields so it can read the current outline color from them
		// when drawing.
		colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText);
		
		//線種の初期値設定
		if (!utilUtil.checkInteger(lineKind)) return;
		// Reached only when checkInteger accepts the default kind on the line above; otherwise the
		// method returns and nothing after it, including the fill fields addFillColorPanel needs,
		// is created.
		colorSampleCanvasLine.setLineKind(utilUtil.parseInt(lineKind));
		
		//塗潰色プレビューコンポーネント
		fillRedColorText = new JTextField();
		fillGreenColorText = new JTextField();
		fillBlueColorText = new JTextField();
		fillTokadoText = new JTextField();
		// Fill canvas receives the width combo and all eight fields, so it can draw the outline
		// and the fill together.
		colorSampleCanvasFill = new DUColorSampleCanvasFill(lineWidthChoice, lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText, fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText);
		
		//枠線色選択パネル
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10, 25, 230, 50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		wakuAllPanel.add(lineColorChoicePanel);
		
		//枠線色サンプル表示キャンバス
		colorSampleCanvasLine.setBounds(10, 10, 90, 30);
		colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
		lineColorChoicePanel.add(colorSampleCanvasLine);
		
		//枠線色色見本表示ボタン
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);
		
		//赤色設定パネル
		lineRedColorText.setText(lineRedRate);
		lineRedColorText.setEnabled(false);
		lineRedColorText.setDisabledTextColor(Color.BLUE);
		// The range of 0 to 255 matches one Color channel. The initial value is parsed from the
		// same default string as the text field.
		lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());
		// Each listener gets its own field and slider plus both canvases, so moving any one slider
		// rewrites that field and then recomputes both colors from all eight fields.
		JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", lineRedColorText, lineRedRate, lineRedColorSlider, new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		redPanel.setBounds(10,  80, 230, 40);
		// An alpha of 130 tints the row translucently in the channel's color.
		redPanel.setBackground(new Color(255, 0, 0, 130));
		wakuAllPanel.add(redPanel);
		
		//緑色設定パネル
		lineGreenColorText.setText(lineGreenRate);
		lineGreenColorText.setEnabled(false);
		lineGreenColorText.setDisabledTextColor(Color.BLUE);
		lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", lineGreenColorText, lineGreenRate, lineGreenColorSlider, new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		greenPanel.setBounds(10,  125, 230, 40);
		greenPanel.setBackground(new Color(0, 255, 0, 130));
		wakuAllPanel.add(greenPanel);
		
		//青色設定パネル
		lineBlueColorText.setText(lineBlueRate);
		lineBlueColorText.setEnabled(false);
		lineBlueColorText.setDisabledTextColor(Color.BLUE);
		lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", lineBlueColorText, lineBlueRate, lineBlueColorSlider, new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		bluePanel.setBounds(10, 170, 230, 40);
		bluePanel.setBackground(new Color(0, 0, 255, 130));
		wakuAllPanel.add(bluePanel);
		
		//透過設定パネル
		lineTokadoText.setText(lineTransRate);
		lineTokadoText.setEnabled(false);
		lineTokadoText.setDisabledTextColor(Color.BLUE);
		lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue());
		JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", lineTokadoText, lineTransRate, lineTokaSlider, new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		lineTokaColorPanel.setBounds(10, 215, 230, 40);
		lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
		wakuAllPanel.add(lineTokaColorPanel);
		
		//色情報入力パネルを円の形で表したもの
		circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText, lineRedColorSlider, lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
		circle.setBounds(245, 25, 90, 90);
		wakuAllPanel.add(circle);
	}
	
	/**
	 * 塗り色選択パネル
	 */
	private void addFillColorPanel() {
		//塗り初期値
		final String fillRedRate = _DEFAULT_FILL_RED_RATE;
		final String fillGreenRate = _DEFAULT_FILL_GREEN_RATE;
		final String fillBlueRate = _DEFAULT_FILL_BLUE_RATE;
		final String fillTransRate = _DEFAULT_FILL_TRANS_RATE;
		
		//塗り色選択パネル
		nuriAllPanel = new JPanel();
		// Placed at x 350, just right of the outline group's 345-pixel width, leaving a 5-pixel
		// gap.
		nuriAllPanel.setBounds(350, 0, 345, 265);
		nuriAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
		TitledBorder tborder = new TitledBorder(lineborder, "矩形の塗潰", TitledBorder.LEFT,
				TitledBorder.TOP, font01, Color.BLACK);
		nuriAllPanel.setBorder(tborder);
		add(nuriAllPanel);
		
		//塗り色選択パネル
		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10, 25, 230, 50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
		nuriAllPanel.add(nuriColorChoicePanel);
				
		//塗り色サンプルキャンバス
		colorSampleCanvasFill.setBounds(10, 10, 90, 30);
		colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// Parses the same default kind as the outline canvas, so both previews start with the same
		// line kind.
		colorSampleCanvasFill.setLineKind(utilUtil.parseInt(_DEFAULT_LINE_KIND));
		nuriColorChoicePanel.add(colorSampleCanvasFill);
				
		//塗り色色見本表示ボタン
		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds(110, 10, 100, 30);
		nuriColorChoiceButton.setFont(font01);
		nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		nuriColorChoiceButton.addActionListener(this);
		nuriColorChoicePanel.add(nuriColorChoiceButton);
				
		//赤色設定パネル
		fillRedColorText.setText(fillRedRate);
		fillRedColorText.setEnabled(false);
		fillRedColorText.setDisabledTextColor(Color.BLUE);
		fillRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillRedRate).intValue());
		JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", fillRedColorText, fillRedRate, fillRedColorSlider, new ColorChangeListener(fillRedColorText, fillRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		redPanel.setBounds(10,  80, 230, 40);
		redPanel.setBackground(new Color(255, 0, 0, 130));
		nuriAllPanel.add(redPanel);
		
		//緑色設定パネル
		fillGreenColorText.setText(fillGreenRate);
		fillGreenColorText.setEnabled(false);
		fillGreenColorText.setDisabledTextColor(Color.BLUE);
		fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillGreenRate).intValue());
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", fillGreenColorText, fillGreenRate, fillGreenColorSlider, new ColorChangeListener(fillGreenColorText, fillGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		greenPanel.setBounds(10,  125, 230, 40);
		greenPanel.setBackground(new Color(0, 255, 0, 130));
		nuriAllPanel.add(greenPanel);
		
		//青色設定パネル
		fillBlueColorText.setText(fillBlueRate);
		fillBlueColorText.setEnabled(false);
		fillBlueColorText.setDisabledTextColor(Color.BLUE);
		fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillBlueRate).intValue());
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", fillBlueColorText, fillBlueRate, fillBlueColorSlider, new ColorChangeListener(fillBlueColorText, fillBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		bluePanel.setBounds(10, 170, 230, 40);
		bluePanel.setBackground(new Color(0, 0, 255, 130));
		nuriAllPanel.add(bluePanel);
		
		//透過設定パネル
		fillTokadoText.setText(fillTransRate);
		fillTokadoText.setEnabled(false);
		fillTokadoText.setDisabledTextColor(Color.BLUE);
		fillTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillTransRate).intValue());
		// Transparency is the alpha channel of the fill Color, 0 to 255.
		JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", fillTokadoText, fillTransRate, fillTokaSlider, new ColorChangeListener(fillTokadoText, fillTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill));
		fixTokaColorPanel.setBounds(10, 215, 230, 40);
		fixTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
		nuriAllPanel.add(fixTokaColorPanel);
		
		//色情報入力パネルを円の形で表したもの
		circle2 = new DUColorCircleCanvas(fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText, fillRedColorSlider, fillGreenColorSlider, fillBlueColorSlider, fillTokaSlider);
		circle2.setBounds(245, 25, 90, 90);
		nuriAllPanel.add(circle2);
	}
	
	/* (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Branches are checked in turn, and the final repaint runs for every command.
		String cmd = e.getActionCommand();	//アクションコマンド
		//線種選択ボタン（ダイアログを表示、選択された線種をコンポーネントのラベルにセット）
		if ("LINE_KIND".equals(cmd)) {
			// Dialog starts at the outline canvas's current kind; the chosen kind updates the
			// label, lineKind and both canvases.
			DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択", colorSampleCanvasLine.getLineKind());
			String str = getLineKindStr(selector.getLineKind());
			senshuSelectorLbl.setText(str);
			//線種をインスタンス変数にセット
			setLineKind(selector.getLineKind());
			//色見本コンポーネント（輪郭色、塗色それぞれ）にも線種をセット
			colorSampleCanvasLine.setLineKind(selector.getLineKind());
			colorSampleCanvasLine.repaint();
			colorSampleCanvasFill.setLineKind(selector.getLineKind());
			colorSampleCanvasFill.repaint();
		}
		
		//色見本（枠色）のボタンを押したときの処理
		if ("COLOR_SAMPLE_LINE".equals(cmd)) {
			// Outline dialog is offset 415 pixels right of this panel, the fill dialog 400.
			DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（枠色）", getLocation().x + 415, getLocation().y);
			// Values are copied only when the dialog reports ENTRY; any other result leaves fields
			// and sliders as they were.
			if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
				// Text is set directly because JSlider.setValue fires a change event only when the
				// value actually changes; when it does, the listener rewrites the same text and
				// recomputes both colors.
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
		
		//色見本（塗色）のボタンを押したときの処理
		if ("COLOR_SAMPLE_FILL".equals(cmd)) {
			DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（塗潰色）", getLocation().x + 400, getLocation().y);
			if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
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
		
		// Requires setMojiCompo to have been called; repaints the text component's preview
		// whatever the command was.
		getMojiCompo().colorSampleCanvas.repaint();
	}
	
	/**
	 * Inner class, so it reads the enclosing panel's eight text fields and writes its colors and
	 * dialog.
	 */
	class ColorChangeListener implements ChangeListener {
		
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		private DUColorSampleCanvasFill fcan = null;
		
		public ColorChangeListener(JTextField t, JSlider s, DUColorSampleCanvasLine lc, DUColorSampleCanvasFill fc) {
			text = t;
			slider = s;
			lcan = lc;
			fcan = fc;
		}
		
		@Override
		public void stateChanged(ChangeEvent e) {
			// Copying first keeps the field in step, so the parse below sees the new value for
			// this channel.
			text.setText(Integer.toString(slider.getValue()));
			
			//輪郭の色
			int lineR = new Integer(lineRedColorText.getText()).intValue();
			int lineG = new Integer(lineGreenColorText.getText()).intValue();
			int lineB = new Integer(lineBlueColorText.getText()).intValue();
			int lineT = new Integer(lineTokadoText.getText()).intValue();
			final Color haikeiLineColor = new Color(lineR, lineG, lineB, lineT);
			setKukeiLineColor(haikeiLineColor);
			
			//塗り潰しの色
			int fillR = new Integer(fillRedColorText.getText()).intValue();
			int fillG = new Integer(fillGreenColorText.getText()).intValue();
			int fillB = new Integer(fillBlueColorText.getText()).intValue();
			int fillT = new Integer(fillTokadoText.getText()).intValue();
			final Color haikeiFillColor = new Color(fillR, fillG, fillB, fillT);
			setKukeiFillColor(haikeiFillColor);
			
			// Null canvases are skipped, so a listener built without them only updates fields and
			// colors.
			if (lcan != null) lcan.repaint();
			if (fcan != null) fcan.repaint();
			
			// Lets the owning dialog refresh its sample with the new colors.
			if (pdailog != null) {
				pdailog.repaintSample();
			}
		}
	}
	
	/**
	 * Resets only the outline circle, never circle2.
	 */
	class CircleResetChangeListener implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			circle.myReset();
		}
	}
}
