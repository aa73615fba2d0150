/*
 * Shows a modal dialog for editing how a polygon layer is drawn: its outline's line kind, width
 * and RGBA colour, and its fill's RGBA colour. The dialog edits the object returned by deepCopy
 * rather than the caller's dinfo. Each channel has a slider mirrored into a disabled text field,
 * and both colour samples are repainted on every change. Picking a colour from a sample dialog
 * writes into those same fields and sliders. On 設定・終了, changeDrawParam copies the text field
 * values into the working info and the result becomes ENTRY; cancel or the window's close box
 * leaves it CANCEL. Callers read getResult() and getDrawDrawInfo() after the constructor returns.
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

/**
 * The dialog is its own ActionListener for the line kind, line width and colour sample commands;
 * buttons that end the dialog use inner adapter classes instead.
 */
public class DialogDrawAttributePolygonJokenchi extends JDialog implements ActionListener{//JSlider対応
    public final static int ENTRY   = 0;
    public final static int CANCEL  = 1;
    /**
     * Starts as CANCEL, so any way of closing that does not pass through SetteiEndBtnAdapter
     * reports a cancel.
     */
    private int result = CANCEL;
    /**
     * The two sample canvases preview the outline and the fill. Both are repainted by every slider
     * and width change, because the fill sample is also given the outline's width box and text
     * fields.
     */
    private DUColorSampleCanvasLine colorSampleCanvasLine = null;
    private DUColorSampleCanvasFill colorSampleCanvasFill = null;
    /**
     * Colour circles for the outline panel (circle) and the fill panel (circle2), each given that
     * panel's four text fields and four sliders.
     */
    private DUColorCircleCanvas circle = null;
    private DUColorCircleCanvas circle2 = null;
    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12; // ポイント
    /**
     * Plain 12-point font shared by the labels, buttons and titled borders.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);
    /**
     * Kept as the owner for the child dialogs opened from actionPerformed.
     */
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
     * Working draw info edited by this dialog; it is set once in the constructor before myInit,
     * because building the panels reads its starting values.
     */
    private EgnLayerDrawInfo drawDrawInfo = null;
    private JCheckBox layerCheckBox = null;

    /**
     * Because super(..., true) makes the dialog modal, setVisible(true) at the end blocks until
     * closing() disposes it, so the constructor returns only after the user has finished.
     */
    public DialogDrawAttributePolygonJokenchi(JFrame parent, EgnLayer layerInfo, EgnLayerDrawInfo dinfo, String title, JButton btn) {
        super(parent, title, true);
        jframe = parent;
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The panels and changeDrawParam use the object returned by deepCopy, not dinfo itself,
        // and that object is what getDrawDrawInfo() hands back.
        setDrawDrawInfo((EgnLayerDrawInfo)utilutil.deepCopy(dinfo));
        // The button that opened the dialog is tinted cyan while the dialog is open, and closing()
        // restores it.
        if(btn != null) {
            byogaZokuseiButton = btn;
            byogaZokuseiButton.setBackground(Color.CYAN);
        }
        // The components must exist before the fixed size and setVisible, since setVisible blocks
        // on a modal dialog.
        myInit();
        setSize(353,699);
        setResizable(false);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
        setVisible(true);
    }
    private void setDrawDrawInfo(EgnLayerDrawInfo dinfo) {
        drawDrawInfo = dinfo;
    }
    public EgnLayerDrawInfo getDrawDrawInfo() {
        return drawDrawInfo;
    }
    public boolean isLayerSelected() {
        if(layerCheckBox == null) {
            return false;
        }
        return layerCheckBox.isSelected();
    }
    /**
     * ENTRY only after 設定・終了; read it once the constructor has returned.
     */
    public int getResult() {
        return result;
    }
    private void setResult(int r) {
        result = r;
    }
    /**
     * Maps line kind codes 1 to 8 to their Japanese labels, for example 3 gives 破線. Any other code
     * gives an empty string, so the label is simply blank.
     */
    private String getLineKindStr(int kind) {
        String kindStr = "";
        switch(kind) {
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
     * With a null layout, every component below is placed by its setBounds values.
     */
    private void myInit() {
        getContentPane().setLayout(null);
        addWindowListener(new WinAdapter());
        // The order matters: addWakuColorPanel creates colorSampleCanvasFill and the fill text
        // fields, and addFillColorPanel then positions and fills them. Reversing these calls would
        // leave those fields null.
        addWakuColorPanel();//枠線
        addFillColorPanel();//塗りつぶし
        addSousaPanel();//操作
    }
    /**
     * The button strip sits at y 623, below the fill panel, which ends at 360 + 265 = 625.
     */
    private void addSousaPanel() {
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
    /**
     * Builds the line kind and width row, then the outline panel with its sample, four channel
     * sliders and colour circle. It also creates the fill sample and the fill text fields for
     * addFillColorPanel.
     */
    private void addWakuColorPanel() {//枠線
        String lineRedRate = Integer.toString(getDrawDrawInfo().getLineRedRate());
        String lineGreenRate = Integer.toString(getDrawDrawInfo().getLineGreenRate());
        String lineBlueRate = Integer.toString(getDrawDrawInfo().getLineBlueRate());
        String lineTransRate = Integer.toString(getDrawDrawInfo().getLineTrans());

        //線種指定パネル
        JPanel lineKindPanel = new JPanel();
        lineKindPanel.setLayout(null);
        lineKindPanel.setBounds(2, 47, 341, 40);
        lineKindPanel.setBorder(new LineBorder(Color.black,1,true));
        getContentPane().add(lineKindPanel);

        //線種項目
        JLabel senshuLbl = new JLabel("線種：");
        senshuLbl.setBounds(10,3,42,30);
        senshuLbl.setFont(font01);
        senshuLbl.setOpaque(true);
        lineKindPanel.add(senshuLbl);

        // The label shows the current kind and is updated by the LINE_KIND action.
        String lineKindStr = getLineKindStr(getDrawDrawInfo().getLineKind());
        senshuSelectorLbl = new JLabel(lineKindStr);
        senshuSelectorLbl.setBounds(57,3,60,30);
        senshuSelectorLbl.setFont(font01);
        senshuSelectorLbl.setOpaque(true);
        lineKindPanel.add(senshuSelectorLbl);
        //線種ボタン
        JButton lineKindBtn = new JButton("線種変更");
        lineKindBtn.setBounds(130,4,90,30);
        lineKindBtn.setFont(font01);
        // The action command sends the click to actionPerformed's LINE_KIND branch.
        lineKindBtn.setActionCommand("LINE_KIND");
        lineKindBtn.addActionListener(this);
        lineKindPanel.add(lineKindBtn);

        //枠線太さ項目
        JLabel wakuLineWidthLbl = new JLabel("線幅");
        wakuLineWidthLbl.setBounds(240, 3, 30, 30);
        wakuLineWidthLbl.setOpaque(true);
        wakuLineWidthLbl.setFont(font01);
        lineKindPanel.add(wakuLineWidthLbl);
        //枠線太さ選択
        lineWidthChoice = new JComboBox();
        // Ten widths, "1" to "10"; a row count of 11 lets the popup show them all without
        // scrolling.
        lineWidthChoice.setMaximumRowCount(11);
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
        // Width w selects index w - 1, for example width 3 selects "3" at index 2, so a stored
        // width must be between 1 and 10 to preselect an item.
        lineWidthChoice.setSelectedIndex(lw - 1);
        // Both listeners are added after setSelectedIndex, so choosing the starting width fires
        // neither of them.
        lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
        lineWidthChoice.setBounds(275,4,60,30);
        // Each later change of selection also fires actionPerformed with LINE_WIDTH, which passes
        // the new width to both samples.
        lineWidthChoice.setActionCommand("LINE_WIDTH");
        lineWidthChoice.addActionListener(this);
        lineKindPanel.add(lineWidthChoice);

        //枠線パネル
        JPanel wakuAllPanel = new JPanel();
        // The outline panel covers y 92 to 357 and the fill panel starts at 360.
        wakuAllPanel.setBounds(0,92,345,265);
        wakuAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK,1);
        TitledBorder tborder = new TitledBorder(lineborder,"枠線",TitledBorder.LEFT, TitledBorder.TOP, font01,Color.BLACK);
        wakuAllPanel.setBorder(tborder);
        getContentPane().add(wakuAllPanel);
        //枠線色見本
        //枠線色見本用色パラメータ
        lineRedColorText = new JTextField();
        lineGreenColorText = new JTextField();
        lineBlueColorText = new JTextField();
        lineTokadoText = new JTextField();
        // The outline sample is given the four outline text fields and takes its starting kind and
        // width from the working info.
        colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText,lineGreenColorText,lineBlueColorText,lineTokadoText);
        colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
        colorSampleCanvasLine.setLineWidth(lw);
        //塗潰色見本
        fillRedColorText = new JTextField();
        fillGreenColorText = new JTextField();
        fillBlueColorText = new JTextField();
        fillTokadoText = new JTextField();
        // The fill sample is given the width box and all eight text fields, which is why the
        // outline sliders also repaint it.
        colorSampleCanvasFill = new DUColorSampleCanvasFill(lineWidthChoice,lineRedColorText,lineGreenColorText,lineBlueColorText,lineTokadoText,
                                                            fillRedColorText,fillGreenColorText,fillBlueColorText,fillTokadoText);
        colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
        colorSampleCanvasFill.setLineWidth(lw);
        //枠線色見本パネル
        JPanel lineColorChoicePanel = new JPanel();
        lineColorChoicePanel.setBounds(10,25,230,50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
        wakuAllPanel.add(lineColorChoicePanel);
        //枠線色見本
        colorSampleCanvasLine.setBounds(10,10,90,30);
        colorSampleCanvasLine.setBackground(new Color(240,240,240));
        lineColorChoicePanel.add(colorSampleCanvasLine);
        //枠線色見本表示ボタン
        JButton colorChoiceButton = new JButton("色見本表示");
        colorChoiceButton.setBounds(110,10,100,30);
        colorChoiceButton.setFont(font01);
        colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
        colorChoiceButton.addActionListener(this);
        lineColorChoicePanel.add(colorChoiceButton);

        //枠線色関連
        //赤スライダー
        lineRedColorText.setText(lineRedRate);
        lineRedColorText.setEnabled(false);
        lineRedColorText.setDisabledTextColor(Color.BLUE);
        // The stored rate must lie between 0 and 255, otherwise the slider constructor throws
        // IllegalArgumentException.
        lineRedColorSlider= new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineRedRate).intValue());
        // The panel builder is given the label, text field, starting value, slider and a
        // ColorChangeListener bound to this text field and slider pair plus both samples.
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色",lineRedColorText,lineRedRate,lineRedColorSlider,new ColorChangeListener(lineRedColorText,lineRedColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        redPanel.setBounds(10,80,230,40);
        redPanel.setBackground(new Color(255,0,0,130));
        wakuAllPanel.add(redPanel);

        //緑スライダー
        lineGreenColorText.setText(lineGreenRate);
        lineGreenColorText.setEnabled(false);
        lineGreenColorText.setDisabledTextColor(Color.BLUE);
        lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色",lineGreenColorText,lineGreenRate,lineGreenColorSlider,new ColorChangeListener(lineGreenColorText,lineGreenColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        greenPanel.setBounds(10,125,230,40);
        greenPanel.setBackground(new Color(0,255,0,130));
        wakuAllPanel.add(greenPanel);

        //青スライダー
        lineBlueColorText.setText(lineBlueRate);
        lineBlueColorText.setEnabled(false);
        lineBlueColorText.setDisabledTextColor(Color.BLUE);
        lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineBlueRate).intValue());
        JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色",lineBlueColorText,lineBlueRate,lineBlueColorSlider,new ColorChangeListener(lineBlueColorText,lineBlueColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        bluePanel.setBounds(10,170,230,40);
        bluePanel.setBackground(new Color(0,0,255,130));
        wakuAllPanel.add(bluePanel);

        //枠線透過率スライダー
        lineTokadoText.setText(lineTransRate);
        lineTokadoText.setEnabled(false);
        lineTokadoText.setDisabledTextColor(Color.BLUE);
        lineTokaSlider = new JSlider(JSlider.HORIZONTAL,0,255, new Integer(lineTransRate).intValue());
        JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過",lineTokadoText,lineTransRate,lineTokaSlider,new ColorChangeListener(lineTokadoText,lineTokaSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        lineTokaColorPanel.setBounds(10,215,230,40);
        lineTokaColorPanel.setBackground(new Color(50,50,50,130));
        wakuAllPanel.add(lineTokaColorPanel);

        // The circle is given the same four text fields and sliders as the outline sliders above.
        circle = new DUColorCircleCanvas(lineRedColorText,lineGreenColorText,lineBlueColorText,lineTokadoText,lineRedColorSlider,lineGreenColorSlider,lineBlueColorSlider,lineTokaSlider);
        circle.setBounds(245,25,90,90);
        wakuAllPanel.add(circle);

    }
    /**
     * Links one slider to its text field: every slider change writes the value as text and
     * repaints whichever samples are present. Each of the eight sliders gets its own instance.
     */
    class ColorChangeListener implements ChangeListener {
        private JTextField text = null;
        private JSlider slider = null;
        private DUColorSampleCanvasLine lcan = null;
        private DUColorSampleCanvasFill fcan = null;
        public ColorChangeListener(JTextField t,JSlider s,DUColorSampleCanvasLine lc,DUColorSampleCanvasFill fc) {
            text = t;
            slider = s;
            lcan = lc;
            fcan = fc;
        }
        public void stateChanged(ChangeEvent e) {
            // For example, dragging a slider to 128 sets the text to "128", and changeDrawParam
            // later parses that text back to 128.
            text.setText(Integer.toString(slider.getValue()));
            if(lcan != null) lcan.repaint();
            if(fcan != null) fcan.repaint();
        }
    }
    class CircleResetChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            circle.myReset();
        }
    }
    /**
     * Builds the fill panel from the fill text fields and fill sample that addWakuColorPanel
     * already created, so it must run after that method.
     */
    private void addFillColorPanel() {
        String fillRedRate = Integer.toString(getDrawDrawInfo().getFixRedRate());
        String fillGreenRate = Integer.toString(getDrawDrawInfo().getFixGreenRate());
        String fillBlueRate = Integer.toString(getDrawDrawInfo().getFixBlueRate());
        String fillTransRate = Integer.toString(getDrawDrawInfo().getFixTrans());

        //塗りパネル
        JPanel nuriAllPanel = new JPanel();
        nuriAllPanel.setBounds(0,360,345,265);
        nuriAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK,1);
        TitledBorder tborder = new TitledBorder(lineborder,"塗潰",TitledBorder.LEFT, TitledBorder.TOP, font01,Color.BLACK);
        nuriAllPanel.setBorder(tborder);
        getContentPane().add(nuriAllPanel);

        //塗潰色見本パネル
        JPanel nuriColorChoicePanel = new JPanel();
        nuriColorChoicePanel.setBounds(10,25,230,50);
        nuriColorChoicePanel.setLayout(null);
        nuriColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
        nuriAllPanel.add(nuriColorChoicePanel);
        //塗潰色見本
        colorSampleCanvasFill.setBounds(10,10,90,30);
        colorSampleCanvasFill.setBackground(new Color(200,200,240));
        // Sets the line kind again, to the same value that addWakuColorPanel already gave it.
        colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
        nuriColorChoicePanel.add(colorSampleCanvasFill);
        //塗潰色見本表示ボタン
        JButton nuriColorChoiceButton = new JButton("色見本表示");
        nuriColorChoiceButton.setBounds(110,10,100,30);
        nuriColorChoiceButton.setFont(font01);
        nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
        nuriColorChoiceButton.addActionListener(this);
        nuriColorChoicePanel.add(nuriColorChoiceButton);

        //塗潰色関連
        //赤スライダー
        fillRedColorText.setText(fillRedRate);
        fillRedColorText.setEnabled(false);
        fillRedColorText.setDisabledTextColor(Color.BLUE);
        fillRedColorSlider = new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillRedRate).intValue());
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色",fillRedColorText,fillRedRate,fillRedColorSlider,new ColorChangeListener(fillRedColorText,fillRedColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        redPanel.setBounds(10,80,230,40);
        redPanel.setBackground(new Color(255,0,0,130));
        nuriAllPanel.add(redPanel);

        //緑スライダー
        fillGreenColorText.setText(fillGreenRate);
        fillGreenColorText.setEnabled(false);
        fillGreenColorText.setDisabledTextColor(Color.BLUE);
        fillGreenColorSlider= new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色",fillGreenColorText,fillGreenRate,fillGreenColorSlider,new ColorChangeListener(fillGreenColorText,fillGreenColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        greenPanel.setBounds(10,125,230,40);
        greenPanel.setBackground(new Color(0,255,0,130));
        nuriAllPanel.add(greenPanel);

        //青スライダー
        fillBlueColorText.setText(fillBlueRate);
        fillBlueColorText.setEnabled(false);
        fillBlueColorText.setDisabledTextColor(Color.BLUE);
        fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillBlueRate).intValue());
        JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色",fillBlueColorText,fillBlueRate,fillBlueColorSlider,new ColorChangeListener(fillBlueColorText,fillBlueColorSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        bluePanel.setBounds(10,170,230,40);
        bluePanel.setBackground(new Color(0,0,255,130));
        nuriAllPanel.add(bluePanel);

        //塗潰透過率スライダー
        fillTokadoText.setText(fillTransRate);
        fillTokadoText.setEnabled(false);
        fillTokadoText.setDisabledTextColor(Color.BLUE);
        fillTokaSlider = new JSlider(JSlider.HORIZONTAL,0,255, new Integer(fillTransRate).intValue());//透過率
        JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過",fillTokadoText,fillTransRate,fillTokaSlider,new ColorChangeListener(fillTokadoText,fillTokaSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        fixTokaColorPanel.setBounds(10,215,230,40);
        fixTokaColorPanel.setBackground(new Color(50,50,50,130));
        nuriAllPanel.add(fixTokaColorPanel);

        circle2 = new DUColorCircleCanvas(fillRedColorText,fillGreenColorText,fillBlueColorText,fillTokadoText,fillRedColorSlider,fillGreenColorSlider,fillBlueColorSlider,fillTokaSlider);
        circle2.setBounds(245,25,90,90);
        nuriAllPanel.add(circle2);
    }
    /**
     * Handles the four commands by string comparison; a command matching none of them does
     * nothing.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        // The kind is read from the selector right after it is constructed. It is then written
        // straight into the working info, unlike width and colours, which reach it only through
        // changeDrawParam.
        if("LINE_KIND".equals(cmd)) {
            DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択", getDrawDrawInfo().getLineKind());
            String str = getLineKindStr(selector.getLineKind());
            senshuSelectorLbl.setText(str);
            // Because the kind is stored now, a later cancel still leaves it changed in the
            // working info; callers tell the two cases apart through getResult().
            getDrawDrawInfo().setLineKind(selector.getLineKind());
            colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
            colorSampleCanvasLine.repaint();
            colorSampleCanvasFill.setLineKind(getDrawDrawInfo().getLineKind());
            colorSampleCanvasFill.repaint();
        }
        // The width string is parsed once for each sample, for example "4" gives width 4 on both.
        if("LINE_WIDTH".equals(cmd)) {
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
            colorSampleCanvasLine.repaint();
            colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
            colorSampleCanvasFill.repaint();
        }
        if("COLOR_SAMPLE_LINE".equals(cmd)) {
            // The colour sample dialog is placed 415 pixels to the right of this dialog's left
            // edge, just past its 353-pixel width.
            DialogColorSample colorSampleDialog = new DialogColorSample(jframe,"色見本（枠色）", getLocation().x + 415, getLocation().y);
            if(colorSampleDialog.getResult() == DialogColorSample.ENTRY) {
                Color col = colorSampleDialog.getSelectedColor();
                int r = col.getRed();
                int g = col.getGreen();
                int b = col.getBlue();
                int a = col.getAlpha();
                lineRedColorText.setText(String.valueOf(r));
                lineGreenColorText.setText(String.valueOf(g));
                lineBlueColorText.setText(String.valueOf(b));
                // The alpha of the chosen colour becomes the transparency value.
                lineTokadoText.setText(String.valueOf(a));
                // setValue fires the slider's ColorChangeListener only when the value actually
                // changes. The texts are therefore set directly above, so they hold the chosen
                // values even when a slider already had one of them.
                lineRedColorSlider.setValue(r);
                lineGreenColorSlider.setValue(g);
                lineBlueColorSlider.setValue(b);
                lineTokaSlider.setValue(a);
            }
        }
        if("COLOR_SAMPLE_FILL".equals(cmd)) {
            // The fill version uses a 400-pixel offset and writes into the fill text fields and
            // sliders.
            DialogColorSample colorSampleDialog = new DialogColorSample(jframe,"色見本（塗潰色）", getLocation().x + 400, getLocation().y);
            if(colorSampleDialog.getResult() == DialogColorSample.ENTRY) {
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
    }
    /**
     * Shared end of every close path: it restores the opener button's default background, enables
     * it and disposes the dialog, which lets the modal constructor return.
     */
    private void closing() {
        if(byogaZokuseiButton != null) {
            // A null background makes the button use its default look again.
            byogaZokuseiButton.setBackground(null);
            byogaZokuseiButton.setEnabled(true);
        }
        setVisible(false);
        dispose();
    }
    /**
     * Copies the screen values into the working info: the width from the combo box, then the four
     * outline values and the four fill values parsed from their text fields. The fill values go
     * through the setFix... setters.
     */
    private boolean changeDrawParam() {//画面の入力値を描画情報へ反映
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The selected item is one of the strings "1" to "10".
        int lineWidth = utilutil.parseInt((String)lineWidthChoice.getSelectedItem());
        getDrawDrawInfo().setLineWidth(lineWidth);

        // The texts are only ever set from integers, by Integer.toString or String.valueOf, so
        // these parses receive digits.
        int lineRedRate = new Integer(lineRedColorText.getText()).intValue();
        int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
        int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
        int lineTrans = new Integer(lineTokadoText.getText()).intValue();
        getDrawDrawInfo().setLineRedRate(lineRedRate);
        getDrawDrawInfo().setLineGreenRate(lineGreenRate);
        getDrawDrawInfo().setLineBlueRate(lineBlueRate);
        getDrawDrawInfo().setLineTrans(lineTrans);

        int fillRedRate = new Integer(fillRedColorText.getText()).intValue();
        int fillGreenRate = new Integer(fillGreenColorText.getText()).intValue();
        int fillBlueRate = new Integer(fillBlueColorText.getText()).intValue();
        int fillTrans = new Integer(fillTokadoText.getText()).intValue();
        getDrawDrawInfo().setFixRedRate(fillRedRate);
        getDrawDrawInfo().setFixGreenRate(fillGreenRate);
        getDrawDrawInfo().setFixBlueRate(fillBlueRate);
        getDrawDrawInfo().setFixTrans(fillTrans);

        return true;
    }
    /**
     * Ignoring DESELECTED means a change from one width to another repaints once, on the SELECTED
     * event for the new item, not once for each event.
     */
    class LineWidthItemChangeLitener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            if(ie.getStateChange() == ItemEvent.DESELECTED) return;
            colorSampleCanvasLine.repaint();
            if(colorSampleCanvasFill != null) colorSampleCanvasFill.repaint();
        }
    }
    class PreviewBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(entry() != ENTRY) return;
        }
    }
    /**
     * The order of steps matters: the screen values are copied first, result is set before
     * closing(), and closing() disposes the dialog, which releases the waiting constructor so the
     * caller reads ENTRY.
     */
    class SetteiEndBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if(entry() != ENTRY) return;
            result = ENTRY;
            closing();
        }
    }
    /**
     * This applies the screen values to the copy and always returns ENTRY. As a result, 設定・終了
     * always goes on to set ENTRY and close.
     */
    private int entry() {
            changeDrawParam();
            return ENTRY;
    }
    /**
     * Sets CANCEL explicitly, then closes. The line kind may already have been stored in the
     * working info by the LINE_KIND action.
     */
    class CancelBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            setResult(CANCEL);
            closing();
        }
    }
    /**
     * The window's close box acts like キャンセル: the result is CANCEL and closing() also restores the
     * opener button.
     */
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we) {
            setResult(CANCEL);
            closing();
        }
    }
}
