/*
 * Modal Swing dialog for editing the outline and fill drawing attributes of an EgnLayerDrawInfo:
 * line kind, line width, and red, green, blue and transparency values for the line and for the
 * fill. The constructor works on the object returned by deepCopy, builds every control from it,
 * then blocks in setVisible(true) until the dialog is hidden, so the caller reads getResult() and
 * getDrawDrawInfo() once construction returns. Sliders copy their values into disabled text
 * fields, and those fields are what changeDrawParam writes back when 設定・終了 is pressed. The line
 * kind is the exception: it is written to the edited object as soon as the line-kind selector
 * returns. Closing, cancelling or confirming all go through closing(), which restores the optional
 * caller button and disposes the window.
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

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

//---------------------------------------------------------------------------
/*!	ＤＲＡＷ表示属性ダイアログ（枠線・塗潰）
*/
public class DialogDrawAttributePointJokenchi extends JDialog implements ActionListener {
    /**
     * Result codes returned by getResult(); only the 設定・終了 handler sets ENTRY, and every other way
     * of closing leaves or sets CANCEL.
     */
    public static final int ENTRY = 0;
    public static final int CANCEL = 1;

    /**
     * Starts as CANCEL, so a dialog closed by any path other than the confirm button reports
     * CANCEL to the caller.
     */
    private int result = CANCEL;

    //色サンプルキャンバス
    private DUColorSampleCanvasLine colorSampleCanvasLine = null;
    /**
     * Sample previews: the line canvas is built from the four line text fields and the fill canvas
     * from the width combo plus all eight text fields. Every slider listener repaints both of
     * them.
     */
    private DUColorSampleCanvasFill colorSampleCanvasFill = null;

    //色指定サークルキャンバス
    private DUColorCircleCanvas circle = null;
    /**
     * Colour circles for the line and fill groups; each one is given the same text fields and
     * sliders as its group, so it works on the same values the sliders show.
     */
    private DUColorCircleCanvas circle2 = null;

    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    /**
     * Shared plain 12-point font applied to the buttons, labels and titled borders.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * Parent frame, kept so the line-kind and colour-sample dialogs opened from actionPerformed
     * use the same owner.
     */
    private JFrame jframe = null;

    //入力フィールド
    private JComboBox lineWidthChoice = null;

    /**
     * The numeric text fields are disabled and only ever set from slider values or a picked Color,
     * so they always hold integers; changeDrawParam parses these fields, not the sliders.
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
     * All eight sliders run from 0 to 255 and drive their matching text field through
     * ColorChangeListener.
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
     * Optional button from the caller; it is painted cyan while the dialog is open, and closing()
     * clears its background and re-enables it.
     */
    private JButton byogaZokuseiButton = null;

    //ＤＲＡＷ表示属性
    private EgnLayerDrawInfo drawDrawInfo = null;

    //選択レイヤー
    private JCheckBox layerCheckBox = null;
    /**
     * Shows the text of the current line kind; actionPerformed updates it after the selector
     * returns.
     */
    private JLabel senshuSelectorLbl = null;


    //---------------------------------------------------------------------------	
    /*！コンストラクタ
    */
    public DialogDrawAttributePointJokenchi(JFrame parent, EgnLayer layerInfo, EgnLayerDrawInfo dinfo, String title, JButton btn) {
        // The true argument makes the dialog modal, which is why setVisible(true) at the end of
        // the constructor does not return until closing() hides it.
        super(parent, title, true);
        this.jframe = parent;

        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // All edits, including the immediate line-kind update, go to the object returned by
        // deepCopy rather than to dinfo itself; the caller gets the edited values through
        // getDrawDrawInfo().
        this.setDrawDrawInfo((EgnLayerDrawInfo)utilutil.deepCopy(dinfo));

        if(btn != null){
            this.byogaZokuseiButton = btn;
            this.byogaZokuseiButton.setBackground(Color.CYAN);
        }

        // Must run before setSize and setVisible, because the absolute-positioned panels have to
        // exist before the modal dialog starts blocking.
        myInit();

        setSize(353, 699);
        setResizable(false);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

        // Blocks here until closing() hides the dialog; by then result and drawDrawInfo hold their
        // final values.
        setVisible(true);
    }


    //---------------------------------------------------------------------------	
    /*！ＤＲＡＷ表示属性のセット
     */
    private void setDrawDrawInfo(EgnLayerDrawInfo dinfo) {
        this.drawDrawInfo = dinfo;
    }


    //---------------------------------------------------------------------------	
    /*！ＤＲＡＷ表示属性の取得
     */
    public EgnLayerDrawInfo getDrawDrawInfo() {
        // After ENTRY this object holds the confirmed width and colours; after CANCEL it can still
        // hold a line kind changed through the selector, so the caller should check getResult()
        // first.
        return this.drawDrawInfo;
    }


    //---------------------------------------------------------------------------	
    public boolean isLayerSelected() {
        // layerCheckBox is never assigned in this class, so this returns false unless the field is
        // set some other way.
        if ( this.layerCheckBox == null )    return false;
        return this.layerCheckBox.isSelected();
    }

    //---------------------------------------------------------------------------	
    /*！結果を得る
    */
    public int getResult() {
        return this.result;
    }

    //---------------------------------------------------------------------------	
    private void setResult(int resultValue) {
        this.result = resultValue;
    }

    //---------------------------------------------------------------------------	
    private String getLineKindStr(int kind){
        // Converts a line-kind code to its label, for example 3 becomes 破線 and 7 becomes 一点長鎖線.
        // Any code outside 1 to 8 falls through the switch and returns the empty string, which
        // leaves the label blank.
        String kindStr = "";

        switch( kind ){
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

    //---------------------------------------------------------------------------	
    /*！画面の初期化
    */
    private void myInit() {
        //１．GUIの初期化
        this.getContentPane().setLayout(null);

        //２．ウインドウリスナーの登録
        this.addWindowListener(new WinAdapter());

        //３．パネルをセットする
        addWakuColorPanel();
        // Order matters: addWakuColorPanel creates the fill text fields and colorSampleCanvasFill,
        // and addFillColorPanel only positions and fills them in. Swapping these calls would hit
        // null fields.
        addFillColorPanel();

        // The content pane has no layout manager, so each panel is placed by absolute bounds; the
        // button strip runs from y=623 to 669, inside the 699-pixel dialog height.
        addSousaPanel();
    }


    //---------------------------------------------------------------------------	
    /*！設定・終了、キャンセルボタンパネル
    */
    private void addSousaPanel() {

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(0, 623, 370, 46);
        this.getContentPane().add(buttonPanel);

        //設定・終了ボタン
        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(73, 10, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        // The confirm button goes through entry(), which writes the controls into drawDrawInfo
        // before the result is set to ENTRY and the dialog closes.
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        //キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(183, 10, 100, 30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        // Cancel sets CANCEL and closes without calling changeDrawParam, so only the line kind,
        // which was written earlier, has reached the edited object.
        cancelBtn.addActionListener(new CancelBtnAdapter());

    }


    //---------------------------------------------------------------------------	
    /*！枠色パネル
    */
    private void addWakuColorPanel() {
        // The four line values are turned into strings once and used for both the text fields and
        // the initial slider positions.
        String lineRedRate = Integer.toString(getDrawDrawInfo().getLineRedRate());
        String lineGreenRate = Integer.toString(getDrawDrawInfo().getLineGreenRate());
        String lineBlueRate = Integer.toString(getDrawDrawInfo().getLineBlueRate());
        String lineTransRate = Integer.toString(getDrawDrawInfo().getLineTrans());

        //線種パネル
        JPanel lineKindPanel = new JPanel();
        lineKindPanel.setLayout(null);
        lineKindPanel.setBounds(2, 47, 341, 40);
        lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
        this.getContentPane().add(lineKindPanel);

        //線種ラベル
        JLabel senshuLbl = new JLabel("線種：");
        senshuLbl.setBounds(10, 3, 42, 30);
        senshuLbl.setFont(font01);
        senshuLbl.setOpaque(true);
        lineKindPanel.add(senshuLbl);

        // The label starts from the stored line kind; a code outside 1 to 8 shows an empty label.
        String lineKindStr = this.getLineKindStr(getDrawDrawInfo().getLineKind());
        senshuSelectorLbl = new JLabel(lineKindStr);
        senshuSelectorLbl.setBounds(57, 3, 60, 30);
        senshuSelectorLbl.setFont(font01);
        senshuSelectorLbl.setOpaque(true);
        lineKindPanel.add(senshuSelectorLbl);

        //線種選択ボタン
        JButton lineKindBtn = new JButton("線種変更");
        lineKindBtn.setBounds(130, 4, 90, 30);
        lineKindBtn.setFont(font01);
        // Routed to this class's actionPerformed, which tells the buttons and the combo apart by
        // their action command strings.
        lineKindBtn.setActionCommand("LINE_KIND");
        lineKindBtn.addActionListener(this);
        lineKindPanel.add(lineKindBtn);

        //線幅
        JLabel wakuLineWidthLbl = new JLabel("線幅");
        wakuLineWidthLbl.setBounds(240, 3, 30, 30);
        wakuLineWidthLbl.setOpaque(true);
        wakuLineWidthLbl.setFont(font01);
        lineKindPanel.add(wakuLineWidthLbl);

        //線幅の選択ボックス
        this.lineWidthChoice = new JComboBox();
        // Items are the strings "1" to "10", so index i stands for width i+1.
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
        int lw = getDrawDrawInfo().getLineWidth();
        // Maps the stored width to a combo index: width 3 selects index 2, which is "3". Width 0
        // gives index -1, which clears the selection. JComboBox throws IllegalArgumentException
        // for any other width outside 1 to 10.
        lineWidthChoice.setSelectedIndex(lw - 1);
        //リスナー
        lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
        lineWidthChoice.setBounds(275, 4, 60, 30);
        lineWidthChoice.setActionCommand("LINE_WIDTH");
        lineWidthChoice.addActionListener(this);
        lineKindPanel.add(lineWidthChoice);

        //枠色設定用パネル
        JPanel wakuAllPanel = new JPanel();
        wakuAllPanel.setBounds(0, 92, 345, 265);
        wakuAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(lineborder, "枠線", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
        wakuAllPanel.setBorder(tborder);
        this.getContentPane().add(wakuAllPanel);

        //サンプルキャンバス
        this.lineRedColorText = new JTextField();
        this.lineGreenColorText = new JTextField();
        this.lineBlueColorText = new JTextField();
        this.lineTokadoText = new JTextField();
        // The line text fields are created here, before the sample canvas, so the canvas is built
        // with the same JTextField objects that the sliders later update.
        colorSampleCanvasLine =
                new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText);
        colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
        colorSampleCanvasLine.setLineWidth(lw);

        this.fillRedColorText = new JTextField();
        this.fillGreenColorText = new JTextField();
        this.fillBlueColorText = new JTextField();
        this.fillTokadoText = new JTextField();
        // The fill fields are also created in this method, so both sample canvases exist before
        // any slider listener is built. Each ColorChangeListener below captures both canvases when
        // it is constructed.
        colorSampleCanvasFill =
            new DUColorSampleCanvasFill(lineWidthChoice,
            		                    lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
            		                    fillRedColorText, fillGreenColorText, fillBlueColorText, fillTokadoText);
        colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
        colorSampleCanvasFill.setLineWidth(lw);

        //色見本パネル
        //「枠色の見本」
        JPanel lineColorChoicePanel = new JPanel();
        lineColorChoicePanel.setBounds(10, 25, 230, 50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
        wakuAllPanel.add(lineColorChoicePanel);
        colorSampleCanvasLine.setBounds(10, 10, 90, 30); //横、縦、横幅、高さ
        colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
        lineColorChoicePanel.add(colorSampleCanvasLine);

        //色見本選択ボタン
        JButton colorChoiceButton = new JButton("色見本表示");
        colorChoiceButton.setBounds(110, 10, 100, 30);
        colorChoiceButton.setFont(font01);
        colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
        colorChoiceButton.addActionListener(this);
        lineColorChoicePanel.add(colorChoiceButton);

        // 赤色のパネル
        this.lineRedColorText.setText(lineRedRate);
        // Disabled so the value can only change through the slider, the colour circle or the
        // colour-sample dialog. The blue disabled text colour keeps it readable.
        this.lineRedColorText.setEnabled(false); //テキストを編集不可にする
        this.lineRedColorText.setDisabledTextColor(Color.BLUE);
        // The JSlider constructor throws IllegalArgumentException if the stored value is outside 0
        // to 255, and new Integer throws if the string is not numeric.
        lineRedColorSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());
        // The listener passed here keeps the text field in step with the slider and repaints both
        // samples; DUCreateColorPanel assembles the label, field and slider into one panel.
        JPanel redPanel = (new DUCreateColorPanel())
                .createColorPanel("赤色", this.lineRedColorText, lineRedRate, this.lineRedColorSlider,
                               new ColorChangeListener(this.lineRedColorText, this.lineRedColorSlider,
                                                       this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        redPanel.setBounds(10, 80, 230, 40);
        redPanel.setBackground(new Color(255, 0, 0, 130));
        wakuAllPanel.add(redPanel);

        // 緑色のパネル
        this.lineGreenColorText.setText(lineGreenRate);
        this.lineGreenColorText.setEnabled(false);
        this.lineGreenColorText.setDisabledTextColor(Color.BLUE);
        this.lineGreenColorSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());
        JPanel greenPanel = (new DUCreateColorPanel())
                .createColorPanel("緑色", this.lineGreenColorText, lineGreenRate, this.lineGreenColorSlider,
                                new ColorChangeListener(this.lineGreenColorText, this.lineGreenColorSlider,
                                                       this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        greenPanel.setBounds(10, 125, 230, 40);
        greenPanel.setBackground(new Color(0, 255, 0, 130));
        wakuAllPanel.add(greenPanel);

        // 青色のパネル
        this.lineBlueColorText.setText(lineBlueRate);
        this.lineBlueColorText.setEnabled(false);
        this.lineBlueColorText.setDisabledTextColor(Color.BLUE);
        this.lineBlueColorSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());
        JPanel bluePanel = (new DUCreateColorPanel())
                .createColorPanel("青色", this.lineBlueColorText, lineBlueRate, this.lineBlueColorSlider,
                                new ColorChangeListener(this.lineBlueColorText, this.lineBlueColorSlider,
                                                       this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        bluePanel.setBounds(10, 170, 230, 40);
        bluePanel.setBackground(new Color(0, 0, 255, 130));
        wakuAllPanel.add(bluePanel);

        // 透過度のパネル
        this.lineTokadoText.setText(lineTransRate);
        this.lineTokadoText.setEnabled(false);
        this.lineTokadoText.setDisabledTextColor(Color.BLUE);
        this.lineTokaSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue());
        JPanel lineTokaColorPanel = (new DUCreateColorPanel())
                .createColorPanel("透過", this.lineTokadoText, lineTransRate, this.lineTokaSlider,
                                new ColorChangeListener(this.lineTokadoText, this.lineTokaSlider,
                                                       this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        lineTokaColorPanel.setBounds(10, 215, 230, 40);
        lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
        wakuAllPanel.add(lineTokaColorPanel);
        
        //枠線用サークル
        this.circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
                                              lineRedColorSlider, lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
        this.circle.setBounds(245, 25, 90, 90);
        wakuAllPanel.add(circle);
    }
    
	//色スライダー
    class ColorChangeListener implements ChangeListener {
		/**
		 * One instance per slider: it holds the slider, the text field it copies into, and the two
		 * sample canvases to refresh.
		 */
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		private DUColorSampleCanvasFill fcan = null;

		public ColorChangeListener(JTextField t, JSlider s,
				                   DUColorSampleCanvasLine lc, DUColorSampleCanvasFill fc){
			this.text = t;
			this.slider = s;
			this.lcan = lc;
			this.fcan = fc;
		}
		
		public void stateChanged(ChangeEvent e) {
			// Copies the slider value into the disabled text field first, so the canvases
			// repainted next and changeDrawParam both see the new number.
			text.setText(Integer.toString(this.slider.getValue()));
			if ( this.lcan != null )    this.lcan.repaint();
			if ( this.fcan != null )    this.fcan.repaint();
		}
	}    

    class CircleResetChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// Resets the line colour circle only; no code in this class registers this listener.
			DialogDrawAttributePointJokenchi.this.circle.myReset();
		}
	}      

    //---------------------------------------------------------------------------	
    /*！塗潰し色パネル
    */
    private void addFillColorPanel() {
        // Same steps as the line panel, fed from the Fix* fill values of the edited object.
        String fillRedRate = Integer.toString(getDrawDrawInfo().getFixRedRate());
        String fillGreenRate = Integer.toString(getDrawDrawInfo().getFixGreenRate());
        String fillBlueRate = Integer.toString(getDrawDrawInfo().getFixBlueRate());
        String fillTransRate = Integer.toString(getDrawDrawInfo().getFixTrans());

        //塗潰し設定用パネル
        JPanel nuriAllPanel = new JPanel();
        nuriAllPanel.setBounds(0, 360, 345, 265);
        nuriAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(lineborder, "塗潰", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
        nuriAllPanel.setBorder(tborder);
        this.getContentPane().add(nuriAllPanel);

        //色見本パネル
        //「塗り潰し色の見本」
        JPanel nuriColorChoicePanel = new JPanel();
        nuriColorChoicePanel.setBounds(10, 25, 230, 50); //横、縦、幅、高
        nuriColorChoicePanel.setLayout(null);
        nuriColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true)); //線枠
        nuriAllPanel.add(nuriColorChoicePanel);

        // Positions the fill canvas created in addWakuColorPanel and sets its line kind again from
        // the edited object.
        colorSampleCanvasFill.setBounds(10, 10, 90, 30); //横、縦、幅、高
        colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
        colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());//枠線種を設定する
        nuriColorChoicePanel.add(colorSampleCanvasFill);

        //色見本選択ボタン
        JButton nuriColorChoiceButton = new JButton("色見本表示");
        nuriColorChoiceButton.setBounds(110, 10, 100, 30);
        nuriColorChoiceButton.setFont(font01);
        nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
        // Shares actionPerformed with the line controls; the COLOR_SAMPLE_FILL command selects the
        // fill branch.
        nuriColorChoiceButton.addActionListener(this); //枠色と共用
        nuriColorChoicePanel.add(nuriColorChoiceButton);

        // 赤色のパネル
        this.fillRedColorText.setText(fillRedRate);
        this.fillRedColorText.setEnabled(false); //テキストを編集不可にする
        this.fillRedColorText.setDisabledTextColor(Color.BLUE);
        this.fillRedColorSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillRedRate).intValue());
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", this.fillRedColorText, fillRedRate,
        		                                                 this.fillRedColorSlider, new ColorChangeListener(this.fillRedColorText,
        								                                fillRedColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        redPanel.setBounds(10, 80, 230, 40);
        redPanel.setBackground(new Color(255, 0, 0, 130));
        nuriAllPanel.add(redPanel);

        // 緑色のパネル
        this.fillGreenColorText.setText(fillGreenRate);
        this.fillGreenColorText.setEnabled(false);
        this.fillGreenColorText.setDisabledTextColor(Color.BLUE);
        this.fillGreenColorSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", this.fillGreenColorText,
        		                                                      fillGreenRate, fillGreenColorSlider, new ColorChangeListener(this.fillGreenColorText,
                                                                      fillGreenColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        greenPanel.setBounds(10, 125, 230, 40);
        greenPanel.setBackground(new Color(0, 255, 0, 130));
        nuriAllPanel.add(greenPanel);

        // 青色のパネル
        this.fillBlueColorText.setText(fillBlueRate);
        this.fillBlueColorText.setEnabled(false);
        this.fillBlueColorText.setDisabledTextColor(Color.BLUE);
        this.fillBlueColorSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillBlueRate).intValue());
        JPanel bluePanel =  new DUCreateColorPanel().createColorPanel("青色", this.fillBlueColorText,
        		                                                      fillBlueRate, fillBlueColorSlider, new ColorChangeListener(fillBlueColorText,
        				                                                      fillBlueColorSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        bluePanel.setBounds(10,  170, 230, 40);
        bluePanel.setBackground(new Color(0, 0, 255, 130));
        nuriAllPanel.add(bluePanel);

        // 透過度のパネル
        this.fillTokadoText.setText(fillTransRate);
        this.fillTokadoText.setEnabled(false);
        this.fillTokadoText.setDisabledTextColor(Color.BLUE);
        this.fillTokaSlider =
                new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(fillTransRate).intValue());
        JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", this.fillTokadoText, fillTransRate, fillTokaSlider, 
                new ColorChangeListener(this.fillTokadoText, fillTokaSlider, this.colorSampleCanvasLine, this.colorSampleCanvasFill));
        fixTokaColorPanel.setBounds(10, 215, 230, 40);
        fixTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
        nuriAllPanel.add(fixTokaColorPanel);
        
        //塗潰し用サークル
        this.circle2 = new DUColorCircleCanvas(this.fillRedColorText, this.fillGreenColorText, this.fillBlueColorText, this.fillTokadoText,
        		                              this.fillRedColorSlider, this.fillGreenColorSlider, this.fillBlueColorSlider, this.fillTokaSlider);
        this.circle2.setBounds(245, 25, 90, 90);
        nuriAllPanel.add(circle2);

    }

    class LineWidthItemChangeLitener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            // A combo selection change sends a DESELECTED event for the old item and a SELECTED
            // event for the new one; skipping DESELECTED repaints once per change.
            if (ie.getStateChange() == ItemEvent.DESELECTED)
                return;

            // Repaints only; the new width reaches the canvases through the LINE_WIDTH branch of
            // actionPerformed.
            DialogDrawAttributePointJokenchi.this.colorSampleCanvasLine.repaint();
            if ( DialogDrawAttributePointJokenchi.this.colorSampleCanvasFill != null ) {
                DialogDrawAttributePointJokenchi.this.colorSampleCanvasFill.repaint();
            }
        }
    }

    //---------------------------------------------------------------------------	
    /*!	プレビューボタンイベントアダプタクラス
     */
    class PreviewBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Writes the current controls into drawDrawInfo through entry() without setting a
            // result or closing. No code in this class registers this adapter.
            if (DialogDrawAttributePointJokenchi.this.entry() != ENTRY) {
                return;
            }
        }
    }

    //---------------------------------------------------------------------------	
    /*!	設定・終了ボタンイベントアダプタクラス
     */
    class SetteiEndBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (DialogDrawAttributePointJokenchi.this.entry() != ENTRY) {
                return;
            }
            // The result is set to ENTRY only after entry() has copied the controls, so an ENTRY
            // result always goes with updated values.
            DialogDrawAttributePointJokenchi.this.setResult(ENTRY);
            DialogDrawAttributePointJokenchi.this.closing();
        }
    }

    //---------------------------------------------------------------------------	
    /*!	入力の反映
     */
    private int entry() {
        // Copies width and colours into drawDrawInfo; changeDrawParam's boolean return value is
        // ignored.
        changeDrawParam();
        return ENTRY;
    }


    //---------------------------------------------------------------------------	
    /*!	キャンセルボタンイベントアダプタクラス
     */
    class CancelBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            DialogDrawAttributePointJokenchi.this.setResult(CANCEL);
            DialogDrawAttributePointJokenchi.this.closing();
        }
    }

    //---------------------------------------------------------------------------	
    /*! 線種、線幅、色見本のイベント処理
    */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        //線種変更
        if ("LINE_KIND".equals(cmd)) {
            // Opens the selector with the current kind and reads getLineKind() straight after
            // construction.
            DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択", getDrawDrawInfo().getLineKind());
            String lineKindText = this.getLineKindStr(selector.getLineKind());
            senshuSelectorLbl.setText(lineKindText);

            // Written to the edited object at once, unlike width and colours, which are only
            // applied on confirm; both canvases then redraw with the new kind.
            getDrawDrawInfo().setLineKind(selector.getLineKind());
            colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
            colorSampleCanvasLine.repaint();

            colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
            colorSampleCanvasFill.repaint();
        }

        //線幅変更
        if ("LINE_WIDTH".equals(cmd)) {
            // Parses the selected item, a string from "1" to "10", once for each canvas and
            // repaints each one.
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            this.colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String) lineWidthChoice.getSelectedItem()));
            this.colorSampleCanvasLine.repaint();
            this.colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
            this.colorSampleCanvasFill.repaint();
        }

        //枠色変更
        if ("COLOR_SAMPLE_LINE".equals(cmd)) {
            // The colour-sample dialog opens 415 pixels to the right of this dialog at the same
            // height; values are only applied when it reports ENTRY.
            DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（枠色）", getLocation().x + 415, getLocation().y);
            if (colorSampleDialog.getResult() == DialogColorSample.ENTRY) {
                Color col = colorSampleDialog.getSelectedColor();
                int red = col.getRed();
                int green = col.getGreen();
                int blue = col.getBlue();
                int alpha = col.getAlpha();
                // The picked colour's alpha goes into the transparency field, so a colour with
                // alpha 128 sets the 透過 field and slider to 128.
                this.lineRedColorText.setText(String.valueOf(red));
                this.lineGreenColorText.setText(String.valueOf(green));
                this.lineBlueColorText.setText(String.valueOf(blue));
                this.lineTokadoText.setText(String.valueOf(alpha));

                // Setting a slider fires its ColorChangeListener only when the value actually
                // changes, which then rewrites the text and repaints. The text was set above, so
                // the fields are correct even when no event fires.
                this.lineRedColorSlider.setValue(red);
                this.lineGreenColorSlider.setValue(green);
                this.lineBlueColorSlider.setValue(blue);
                this.lineTokaSlider.setValue(alpha);
            }
        }

        //塗潰し色変更
        if ("COLOR_SAMPLE_FILL".equals(cmd)) {
            // Same as the line branch but for the fill fields and sliders, with the picker opened
            // 400 pixels to the right.
            DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（塗潰色）", getLocation().x + 400, getLocation().y);
            if (colorSampleDialog.getResult() == DialogColorSample.ENTRY) {
                Color col = colorSampleDialog.getSelectedColor();
                int red = col.getRed();
                int green = col.getGreen();
                int blue = col.getBlue();
                int alpha = col.getAlpha();
                this.fillRedColorText.setText(String.valueOf(red));
                this.fillGreenColorText.setText(String.valueOf(green));
                this.fillBlueColorText.setText(String.valueOf(blue));
                this.fillTokadoText.setText(String.valueOf(alpha));

                this.fillRedColorSlider.setValue(red);
                this.fillGreenColorSlider.setValue(green);
                this.fillBlueColorSlider.setValue(blue);
                this.fillTokaSlider.setValue(alpha);
            }
        }
    }


    //---------------------------------------------------------------------------	
    /*! ウインドウを閉じる
    */
    private void closing() {
        // Restores the caller's button that the constructor turned cyan: clears its background and
        // re-enables it.
        if (this.byogaZokuseiButton != null) {
            this.byogaZokuseiButton.setBackground(null);
            this.byogaZokuseiButton.setEnabled(true);
        }
        // Hiding ends the blocking setVisible(true) in the constructor, and dispose then releases
        // the window resources.
        this.setVisible(false);
        this.dispose();
    }


    //---------------------------------------------------------------------------	
    /*!	ＤＲＡＷパラメータを変える
     */
    private boolean changeDrawParam() {

        //線幅
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The combo always holds a string from "1" to "10", so the stored width is one of those
        // values.
        int lineWidth = utilutil.parseInt((String) lineWidthChoice.getSelectedItem());
        getDrawDrawInfo().setLineWidth(lineWidth); //線幅

        // 枠色
        int lineRedRate = new Integer(lineRedColorText.getText()).intValue();
        int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
        int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
        int lineTrans = new Integer(lineTokadoText.getText()).intValue();
        getDrawDrawInfo().setLineRedRate(lineRedRate);
        getDrawDrawInfo().setLineGreenRate(lineGreenRate);
        getDrawDrawInfo().setLineBlueRate(lineBlueRate);
        getDrawDrawInfo().setLineTrans(lineTrans);

        // 塗潰し色
        int fillRedRate = new Integer(fillRedColorText.getText()).intValue();
        int fillGreenRate = new Integer(fillGreenColorText.getText()).intValue();
        int fillBlueRate = new Integer(fillBlueColorText.getText()).intValue();
        int fillTrans = new Integer(fillTokadoText.getText()).intValue();
        getDrawDrawInfo().setFixRedRate(fillRedRate);
        getDrawDrawInfo().setFixGreenRate(fillGreenRate);
        getDrawDrawInfo().setFixBlueRate(fillBlueRate);
        getDrawDrawInfo().setFixTrans(fillTrans);

        // Always returns true; entry() ignores the return value.
        return true;
    }

    //---------------------------------------------------------------------------	
    //　ウィンドウアダプタ
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we) {
            // Closing the window from its frame counts as cancel and takes the same cleanup path
            // as the cancel button.
            DialogDrawAttributePointJokenchi.this.setResult(CANCEL);
            DialogDrawAttributePointJokenchi.this.closing();
        }
    }
}
