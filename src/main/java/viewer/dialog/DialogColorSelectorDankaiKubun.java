/*
 * Modal dialog that lets the user pick an opaque RGB fill color, starting from the color passed to
 * the constructor. The constructor stores that color, builds the fill panel and the button row
 * with absolute positions, then blocks in setVisible(true) until the dialog closes, after which
 * the caller reads getResult and getSelectColor. Each of the three sliders writes its value into a
 * disabled text field through ColorChangeListener and repaints the fill sample, and the
 * color-sample button pushes a chosen color into both the fields and the sliders. Pressing 設定
 * parses the three fields in entry(); only a successful parse stores the new color and sets the
 * result to ENTRY, while 閉じる or the window close box leave CANCEL.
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
 *  ダイアログ　RGB　カラー選択
 */

public class DialogColorSelectorDankaiKubun extends JDialog implements ActionListener{
	/** 結果 */
	public static int ENTRY = 0, CANCEL = 1;
	/** 結果 */
	private int result = DialogColorSelectorDankaiKubun.CANCEL;
		
    /** 接続図サンプルキャンバス 線 */
    private DUColorSampleCanvasLine colorSampleCanvasLine = null;
    /** 接続図サンプルキャンバス　塗潰 */
    private DUColorSampleCanvasFill colorSampleCanvasFill = null;

    /** 円 */
    private DUColorCircleCanvas circle = null;
    private DUColorCircleCanvas circle2 = null;

    /** フォント */
    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    /**
     * Field initializers run in declaration order, so fontKind, fontType and fontSize must stay
     * declared above this line, otherwise the reference is an illegal forward reference; every
     * label and button in the dialog shares this font.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);
    
    /** ＪＦｒａｍｅ */
    private JFrame jframe = null;
    
    /**
     * The line color fields are never added to a panel; they keep the text "0" and are only handed
     * to the fill sample canvas together with the line-width combo.
     */
    private JTextField lineRedColorText = null;
    private JTextField lineGreenColorText = null;
    private JTextField lineBlueColorText = null;
    
    /**
     * The fill color fields mirror the sliders and are disabled, so the user changes a component
     * only through its slider or the color-sample dialog, and entry() normally finds integers in
     * them.
     */
    private JTextField fillRedColorText = null;
    private JTextField fillGreenColorText = null;
    private JTextField fillBlueColorText = null;
    /**
     * Slider range 0 to 255 matches the range of a Color component.
     */
    private JSlider fillRedColorSlider = null;
    private JSlider fillGreenColorSlider = null;
    private JSlider fillBlueColorSlider = null;
    
    /**
     * Default value, replaced by the constructor argument before any component reads it.
     */
    private Color selectColor = new Color(0,200,255,200);
    
    public DialogColorSelectorDankaiKubun(JFrame parent,String title,Color color){
        super(parent,title,true);
        jframe = parent;
        // Must run before myInit, because addFillColorPanel reads this color's RGB values to seed
        // the fields and sliders; a null color fails there with a NullPointerException.
        setSelectColor(color);
        myInit();
        this.setSize(351,295);
        this.setResizable(false);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
        // The dialog is modal, so this call blocks until closing() hides and disposes it; only
        // then does the constructor return and the caller can read the result.
        this.setVisible(true);
	}
	private void myInit(){
		// With a null layout every component is placed by setBounds, which fits the fixed,
		// non-resizable 351 by 295 size.
		getContentPane().setLayout(null);
		addWindowListener(new WinAdapter());  //ウィンドウリスナーの設定
	    // The fill panel covers y 0 to 220 and the button panel is placed just below it at y 220.
	    addFillColorPanel();
		addSousaPanel();
	}

	private void addSousaPanel(){
	    JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(2,220,340,41);
		getContentPane().add(buttonPanel);
        JButton kakuteiBtn = null;
        kakuteiBtn = new JButton("設定");
        kakuteiBtn.setBounds(60,8,100,30);
 		kakuteiBtn.setActionCommand("KAKUTEI");
        kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		// 設定 keeps the dialog open when entry() rejects a field; it closes only after a valid
		// color is stored.
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		JButton cancelBtn = new JButton("閉じる");
        cancelBtn.setBounds(170,8,100,30);
 		cancelBtn.setActionCommand("CANCEL");
        cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}
	/**
	 * Copies the slider's current value into its paired text field, so the field always shows the
	 * slider position, then repaints whichever sample canvases were supplied, skipping a null one.
	 */
	class ColorChangeListener implements ChangeListener{
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		private DUColorSampleCanvasFill fcan = null;
        public ColorChangeListener(JTextField t,JSlider s,DUColorSampleCanvasLine lc,DUColorSampleCanvasFill fc) {
			this.text = t;
			this.slider = s;
			this.lcan = lc;
			this.fcan = fc;
        }
        public void stateChanged(ChangeEvent e) {
			// For example, moving the red slider to 128 sets the red field to "128" before the
			// fill sample repaints.
			text.setText(Integer.toString(slider.getValue()));
			// サンプルキャンバスのRepaintの実行
			if (lcan != null) lcan.repaint();
			if (fcan != null) fcan.repaint();
         }
	}
	class CircleResetChangeListener implements ChangeListener{
        public void stateChanged(ChangeEvent e) {
			circle.myReset();
         }
	}
	//Fill色設定パネル
	private void addFillColorPanel(){
		// Seeds the fields and sliders from selectColor; a color of (0,200,255) gives the texts
		// "0", "200" and "255".
		String fillRedRate = Integer.toString(getSelectColor().getRed());
		String fillGreenRate = Integer.toString(getSelectColor().getGreen());
		String fillBlueRate = Integer.toString(getSelectColor().getBlue());
		String fillAlphaRate = Integer.toString(getSelectColor().getAlpha());
	    JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds(0,0,345,220);
		nuriAllPanel.setLayout(null);
	    LineBorder lineborder = new LineBorder(Color.BLACK,1);
	    TitledBorder tborder = new TitledBorder(lineborder,"塗潰",TitledBorder.LEFT,TitledBorder.TOP,font01,Color.BLACK);
	    nuriAllPanel.setBorder(tborder);
		getContentPane().add(nuriAllPanel);

	    JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds(10,25,230,50);
		nuriColorChoicePanel.setLayout(null);
		nuriColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
		nuriAllPanel.add(nuriColorChoicePanel);

	    //線サンプルのバックグランド線幅コンボボックス
	    JComboBox lineWidthChoice = new JComboBox();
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

		//Line色ＪＴｅｘｔ
		lineRedColorText = new JTextField("0");
		lineGreenColorText = new JTextField("0");
		lineBlueColorText = new JTextField("0");
		//Fill色ＪＴｅｘｔ
		fillRedColorText = new JTextField("0");
		fillGreenColorText = new JTextField("0");
		fillBlueColorText = new JTextField("0");
		// 塗潰サンプル
		colorSampleCanvasFill = new DUColorSampleCanvasFill(lineWidthChoice,lineRedColorText,lineGreenColorText,lineBlueColorText,null,fillRedColorText,fillGreenColorText,fillBlueColorText,null);
		colorSampleCanvasFill.setBounds(10,10,90,30);
		colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
		colorSampleCanvasFill.setLineKind(1);
		nuriColorChoicePanel.add(colorSampleCanvasFill);
		
		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds(110,10,100,30);
		nuriColorChoiceButton.setFont(font01);
		nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
		nuriColorChoiceButton.addActionListener(this); //ボタンリスナーの設定
		nuriColorChoicePanel.add(nuriColorChoiceButton);
		//Fill色 R
	    fillRedColorText.setText(fillRedRate);
	    fillRedColorText.setEnabled(false);
	    fillRedColorText.setDisabledTextColor(Color.BLUE);
	    // The slider starts from the same parsed number as its field, so field and slider agree
	    // before any listener fires.
	    fillRedColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,new Integer(fillRedRate).intValue());
	    // colorSampleCanvasLine is still null when these listeners are built, so only the fill
	    // sample is repainted on slider changes.
	    JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色",fillRedColorText,fillRedRate,fillRedColorSlider,new ColorChangeListener(fillRedColorText,fillRedColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		redPanel.setBounds(10,80,230,40);
		redPanel.setBackground(new Color(255,0,0,130));
		nuriAllPanel.add(redPanel);
		//Fill色 G
	    fillGreenColorText.setText(fillGreenRate);
	    fillGreenColorText.setEnabled(false);
	    fillGreenColorText.setDisabledTextColor(Color.BLUE);
	    fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,new Integer(fillGreenRate).intValue());
	    JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色",fillGreenColorText,fillGreenRate,fillGreenColorSlider,new ColorChangeListener(fillGreenColorText,fillGreenColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		greenPanel.setBounds(10,125,230,40);
		greenPanel.setBackground(new Color(0,255,0,130));
		nuriAllPanel.add(greenPanel);
		//Fill色 B
	    fillBlueColorText.setText(fillBlueRate);
	    fillBlueColorText.setEnabled(false);
	    fillBlueColorText.setDisabledTextColor(Color.BLUE);
	    fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,new Integer(fillBlueRate).intValue());
	    JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色",fillBlueColorText,fillBlueRate,fillBlueColorSlider,new ColorChangeListener(fillBlueColorText,fillBlueColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
		bluePanel.setBounds(10,170,230,40);
		bluePanel.setBackground(new Color(0,0,255,130));
		nuriAllPanel.add(bluePanel);
	    //同期
		circle2 = new DUColorCircleCanvas(fillRedColorText,fillGreenColorText,fillBlueColorText,null,fillRedColorSlider,fillGreenColorSlider,fillBlueColorSlider,null);
		circle2.setBounds(245,25,90,90);
		nuriAllPanel.add(circle2);
	}
	// 色見本ボタンによる処理
	 public void actionPerformed(ActionEvent e){
	 	String cmd = e.getActionCommand();
		// Only the color-sample command is handled; any other command is ignored.
		if("COLOR_SAMPLE_FILL".equals(cmd)){
			//色見本Dialogを開く
			DialogColorSample colorSampleDialog = new DialogColorSample(jframe,"色見本（塗潰色）",this.getLocation().x+400,this.getLocation().y);
			//色見本表で何か選択した場合の処理
			if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY){
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int alpha = col.getAlpha();
				this.fillRedColorText.setText(String.valueOf(r));
				this.fillGreenColorText.setText(String.valueOf(g));
				this.fillBlueColorText.setText(String.valueOf(b));
				// Setting a slider to a new value fires ColorChangeListener, which writes the same
				// number into the field again and repaints the sample.
				this.fillRedColorSlider.setValue(r);
				this.fillGreenColorSlider.setValue(g);
				this.fillBlueColorSlider.setValue(b);
			}
		}
	}

	public void setSelectColor(Color color){
		selectColor = color;
	}
	public Color getSelectColor(){
		return selectColor;
	}
	/***復帰値の引渡し**/
	public int getResult(){
		return result;
	}
	private void setResult(int r){
		result = r;
	}
	/*
	 *  ダイアログ終了
	 * 
	 * */
	private void closing(){
		setVisible(false);
		// Hiding and disposing the dialog ends the modal wait in the constructor.
		dispose();
	} 
	
	/*** 線幅選択変更時のリスナー ***/
	class LineWidthItemChangeLitener implements ItemListener {
		public void itemStateChanged(ItemEvent ie){
			if (ie.getStateChange() == ItemEvent.SELECTED){
				colorSampleCanvasLine.repaint();
				if (colorSampleCanvasFill != null) colorSampleCanvasFill.repaint();
			}
		}
	}
	class TekiyoBtnAdapter implements ActionListener{
        public void actionPerformed(ActionEvent e){
			if ( entry() != ENTRY ) return;
		}
	}
	class KakuteiBtnAdapter implements ActionListener{
        public void actionPerformed(ActionEvent e){
			if ( entry() != ENTRY ) return;
			setResult(ENTRY);
			closing();
		}
	}
	private int entry(){
		// Returns CANCEL at the first field that checkInteger rejects, leaving selectColor
		// unchanged; otherwise it stores an opaque color, so fields "0", "200", "255" give
		// Color(0,200,255) with alpha 255, even if the initial color was semi-transparent. A value
		// outside 0 to 255 would make the Color constructor throw IllegalArgumentException.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if (!utilutil.checkInteger(this.fillRedColorText.getText())){
		    return CANCEL;
		}
		int red = utilutil.parseInt(this.fillRedColorText.getText());
		if (!utilutil.checkInteger(this.fillGreenColorText.getText())){
		    return CANCEL;
		}
		int green = utilutil.parseInt(this.fillGreenColorText.getText());
		if (!utilutil.checkInteger(this.fillBlueColorText.getText())){
		    return CANCEL;
		}
		int blue = utilutil.parseInt(this.fillBlueColorText.getText());
		setSelectColor(new Color(red,green,blue));
		return ENTRY;
	}
	class CancelBtnAdapter implements ActionListener{
        public void actionPerformed(ActionEvent e){
			// The result is forced to CANCEL; selectColor is not reset here.
			setResult(CANCEL);
			closing();
		}
	}
	class WinAdapter extends WindowAdapter{
        public void windowClosing(WindowEvent we){
			// Closing the window behaves exactly like the 閉じる button.
			setResult(CANCEL);
			closing();
        }
    }
}
