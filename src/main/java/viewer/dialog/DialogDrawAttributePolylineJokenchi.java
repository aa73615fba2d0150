/*
 * Builds a modal Swing dialog that edits a polyline's outline style: line kind, width 1 to 10, and
 * RGB plus transparency values from 0 to 255. The constructor copies the passed draw info through
 * deepCopy, and all edits go to that copy. Sliders feed read-only text fields through
 * ColorChangeListener, and the sample canvas and color circle are built over those same fields and
 * sliders. Because the dialog is modal and shown at the end of the constructor, the constructor
 * returns only after closing() runs. The caller then reads getResult() and, on ENTRY,
 * getDrawDrawInfo().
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
 * ポリラインを描画する際のユーザの設定値を持つダイアログ
 * 主に枠線の線種、線幅、色情報
 *
 */
public class DialogDrawAttributePolylineJokenchi extends JDialog implements ActionListener {

    public static final int ENTRY = 0;
    public static final int CANCEL = 1;

    /**
     * Starts as CANCEL, so any close path other than the settings button reports CANCEL to the
     * caller.
     */
    private int result = CANCEL;

    private DUColorSampleCanvasLine	colorSampleCanvasLine = null;

    private DUColorCircleCanvas circle = null;


    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;

    private Font font01 = new Font(fontKind, fontType, fontSize);

    private JFrame jframe = null;

    private JComboBox lineWidthChoice = null;
    private JTextField lineRedColorText = null;
    private JTextField lineGreenColorText = null;
    private JTextField lineBlueColorText = null;
    private JTextField lineTokadoText = null;
    private JSlider lineRedColorSlider = null;
    private JSlider lineGreenColorSlider = null;
    private JSlider lineBlueColorSlider = null;
    private JSlider lineTokaSlider = null;

    private JButton			byogaZokuseiButton = null;

    private JLabel			senshuSelectorLbl = null;

    /**
     * Working copy returned by deepCopy. The line kind is written here as soon as it is chosen,
     * but width and color are written only by changeDrawParam, so after CANCEL the copy may
     * already hold a changed line kind.
     */
    private EgnLayerDrawInfo drawDrawInfo = null;

    private JCheckBox layerCheckBox = null;

    public DialogDrawAttributePolylineJokenchi(JFrame parent, EgnLayer layerInfo,
                                               EgnLayerDrawInfo dinfo, String title, JButton btn){
        // The third argument makes the dialog modal; that is why setVisible(true) at the end
        // blocks until closing() hides it.
        super(parent, title, true);
        jframe = parent;

        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The copy must exist before myInit, because addWakuColorPanel reads its initial values
        // from getDrawDrawInfo().
        setDrawDrawInfo((EgnLayerDrawInfo)utilutil.deepCopy(dinfo));

        if(btn != null){
            byogaZokuseiButton = btn;
            // Marks the button that opened the dialog; closing() clears this color and re-enables
            // the button.
            byogaZokuseiButton.setBackground(Color.CYAN);
        }
        // Components are built before sizing and showing, since setVisible(true) on a modal dialog
        // does not return until the dialog closes.
        myInit();
        setSize(353,699);
        setResizable(false);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
        setVisible(true);
    }

    private void setDrawDrawInfo(EgnLayerDrawInfo dinfo){
        drawDrawInfo = dinfo;
    }

    public EgnLayerDrawInfo getDrawDrawInfo(){
        return drawDrawInfo;
    }

    public boolean isLayerSelected(){
        // Returns false while the checkbox field is null.
        if(layerCheckBox == null)
            return false;
        return layerCheckBox.isSelected();
    }

    public int getResult(){
        return result;
    }

    private void setResult(int r){
        result = r;
    }

    /**
     * Maps kinds 1 to 8 to their display labels; any other value gives an empty label rather than
     * an error.
     */
    private String getLineKindStr(int kind){

        String kindStr = "";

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

            default:
                break;
        }

        return kindStr;
    }

    private void myInit(){

        // A null layout means every component is placed by the absolute setBounds values below,
        // sized for the fixed 353 by 699 window.
        getContentPane().setLayout(null);
        addWindowListener(new WinAdapter());

        addWakuColorPanel();

        addSousaPanel();
    }

    private void addSousaPanel(){

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(0,623,370,46);
        getContentPane().add(buttonPanel);

        //設定・終了ボタン
        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(73,10,100,30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        //キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(183,10,100,30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        cancelBtn.addActionListener(new CancelBtnAdapter());
    }

    private void addWakuColorPanel(){

        // Each rate is turned into a string because it seeds both a text field and, after parsing
        // back, a slider. A JSlider throws IllegalArgumentException if its initial value lies
        // outside 0 to 255, so the stored rates must stay in that range.
        String lineRedRate = Integer.toString(getDrawDrawInfo().getLineRedRate());
        String lineGreenRate = Integer.toString(getDrawDrawInfo().getLineGreenRate());
        String lineBlueRate = Integer.toString(getDrawDrawInfo().getLineBlueRate());
        String lineTransRate = Integer.toString(getDrawDrawInfo().getLineTrans());

        //枠線パネル
        JPanel lineKindPanel = new JPanel();
        lineKindPanel.setLayout(null);
        lineKindPanel.setBounds(2,47,341,40);
        lineKindPanel.setBorder(new LineBorder(Color.black,1,true));
        getContentPane().add(lineKindPanel);

        //枠線の線種ラベル
        JLabel senshuLbl = new JLabel("線種：");
        senshuLbl.setBounds(10,3,42,30);
        senshuLbl.setFont(font01);
        senshuLbl.setOpaque(true);
        lineKindPanel.add(senshuLbl);

        String lineKindStr = getLineKindStr(getDrawDrawInfo().getLineKind());

        //枠線の線種ラベル
        senshuSelectorLbl = new JLabel(lineKindStr);
        senshuSelectorLbl.setBounds(57,3,60,30);
        senshuSelectorLbl.setFont(font01);
        senshuSelectorLbl.setOpaque(true);
        lineKindPanel.add(senshuSelectorLbl);

        //枠線の線種選択ボタン
        JButton lineKindBtn = new JButton("線種変更");
        lineKindBtn.setBounds(130,4,90,30);
        lineKindBtn.setFont(font01);
        lineKindBtn.setActionCommand("LINE_KIND");
        lineKindBtn.addActionListener(this);
        lineKindPanel.add(lineKindBtn);

        //枠線の線幅ラベル
        JLabel wakuLineWidthLbl = new JLabel("線幅");
        wakuLineWidthLbl.setBounds(240,3,30,30);
        wakuLineWidthLbl.setOpaque(true);
        wakuLineWidthLbl.setFont(font01);
        lineKindPanel.add(wakuLineWidthLbl);

        //枠線の線幅選択コンボボックス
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

        int lw = getDrawDrawInfo().getLineWidth();
        // Item i holds the text of i+1, so width 3 selects index 2, which shows "3". A width
        // outside 1 to 10 gives an index the combo box cannot select.
        lineWidthChoice.setSelectedIndex(lw - 1);

        // Both listeners fire on a width change. The item listener only repaints, while the
        // LINE_WIDTH action also passes the new width to the sample canvas.
        lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
        lineWidthChoice.setBounds(275,4,60,30);
        lineWidthChoice.setActionCommand("LINE_WIDTH");
        lineWidthChoice.addActionListener(this);
        lineKindPanel.add(lineWidthChoice);

        //全パネル
        JPanel wakuAllPanel = new JPanel();
        wakuAllPanel.setBounds(0,92,345,265);
        wakuAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK,1);
        TitledBorder tborder = new TitledBorder(lineborder, "枠線", TitledBorder.LEFT,
                TitledBorder.TOP,font01, Color.BLACK);
        wakuAllPanel.setBorder(tborder);
        getContentPane().add(wakuAllPanel);

        lineRedColorText = new JTextField();
        lineGreenColorText = new JTextField();
        lineBlueColorText = new JTextField();
        lineTokadoText = new JTextField();

        // The sample canvas is given the four text fields, which this class keeps updated from the
        // sliders and the color sample dialog.
        colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText,
                lineBlueColorText, lineTokadoText);

        // The sample starts with the stored kind and width so the preview matches the initial
        // settings.
        colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
        colorSampleCanvasLine.setLineWidth(lw);

        JPanel lineColorChoicePanel = new JPanel();
        lineColorChoicePanel.setBounds(10,25,230,50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
        wakuAllPanel.add(lineColorChoicePanel);

        //サンプルキャンバス
        colorSampleCanvasLine.setBounds(10,10,90,30);
        colorSampleCanvasLine.setBackground(new Color(240,240,240));
        lineColorChoicePanel.add(colorSampleCanvasLine);

        //色見本ボタン
        JButton colorChoiceButton = new JButton("色見本表示");
        colorChoiceButton.setBounds(110,10,100,30);
        colorChoiceButton.setFont(font01);
        colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
        colorChoiceButton.addActionListener(this);
        lineColorChoicePanel.add(colorChoiceButton);

        //赤
        lineRedColorText.setText(lineRedRate);
        // Disabled fields cannot be typed into, so their text is always an integer set from a
        // slider or a chosen color; changeDrawParam relies on that when it parses them.
        lineRedColorText.setEnabled(false);
        lineRedColorText.setDisabledTextColor(Color.BLUE);

        lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineRedRate)).intValue());

        // The ColorChangeListener ties this slider to its text field and the sample canvas, so
        // each drag updates the number and the preview.
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", lineRedColorText, lineRedRate,
                lineRedColorSlider, new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine));

        redPanel.setBounds(10,80,230,40);
        redPanel.setBackground(new Color(255,0,0,130));
        wakuAllPanel.add(redPanel);

        //緑
        lineGreenColorText.setText(lineGreenRate);
        lineGreenColorText.setEnabled(false);
        lineGreenColorText.setDisabledTextColor(Color.BLUE);

        lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineGreenRate)).intValue());

        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", lineGreenColorText, lineGreenRate,
                lineGreenColorSlider, new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine));

        greenPanel.setBounds(10,125,230,40);
        greenPanel.setBackground(new Color(0,255,0,130));
        wakuAllPanel.add(greenPanel);

        //青
        lineBlueColorText.setText(lineBlueRate);
        lineBlueColorText.setEnabled(false);
        lineBlueColorText.setDisabledTextColor(Color.BLUE);

        lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineBlueRate)).intValue());

        JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", lineBlueColorText, lineBlueRate,
                lineBlueColorSlider, new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine));

        bluePanel.setBounds(10,170,230,40);
        bluePanel.setBackground(new Color(0,0,255,130));
        wakuAllPanel.add(bluePanel);

        //透過度
        lineTokadoText.setText(lineTransRate);
        lineTokadoText.setEnabled(false);
        lineTokadoText.setDisabledTextColor(Color.BLUE);
        lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, (new Integer(lineTransRate)).intValue());

        JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", lineTokadoText, lineTransRate,
                lineTokaSlider, new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine));
        lineTokaColorPanel.setBounds(10,215,230,40);
        lineTokaColorPanel.setBackground(new Color(50,50,50,130));
        wakuAllPanel.add(lineTokaColorPanel);

        // The color circle receives all four fields and sliders, so its own changes reach the same
        // controls as the sliders do.
        circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText,
                lineBlueColorText, lineTokadoText, lineRedColorSlider,
                lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
        circle.setBounds(245,25,90,90);
        wakuAllPanel.add(circle);
    }

    //カラーパネルのイベントリスナー
    class ColorChangeListener implements ChangeListener {

        private JTextField text = null;
        private JSlider slider = null;
        private DUColorSampleCanvasLine lcan = null;

        public ColorChangeListener(JTextField t, JSlider s, DUColorSampleCanvasLine lc) {
            text = t;
            slider = s;
            lcan = lc;
        }

        public void stateChanged(ChangeEvent e) {
            text.setText(Integer.toString(slider.getValue()));
            if (lcan != null) lcan.repaint();
        }
    }

    // カラーチャートリセットスライダーリスナークラス
    class CircleResetChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            circle.myReset();
        }
    }

    public void actionPerformed(ActionEvent e) {

        String cmd = e.getActionCommand();

        //枠線の線種ラベル
        if ("LINE_KIND".equals(cmd)) {

            // The selector is built with the current kind and is read right after construction, so
            // the selected kind is available once the constructor returns.
            DialogLineKindSelector ls = new DialogLineKindSelector(jframe,
                    "線種の選択",
                    getDrawDrawInfo().getLineKind());
            String str = getLineKindStr(ls.getLineKind());
            senshuSelectorLbl.setText(str);

            // The working copy is updated at once, unlike width and color, which wait for
            // changeDrawParam.
            getDrawDrawInfo().setLineKind(ls.getLineKind());
            colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
            colorSampleCanvasLine.repaint();
        }

        if ("LINE_WIDTH".equals(cmd)) {

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The selected item is the width text, so "4" gives width 4 on the sample.
            colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)lineWidthChoice.getSelectedItem()));
            colorSampleCanvasLine.repaint();
        }

        if ("COLOR_SAMPLE_LINE".equals(cmd)) {

            //枠線線の「色見本表示」ボタンを押すと色見本ダイアログ表示
            DialogColorSample cs = new DialogColorSample(jframe, "色見本（枠色）",
                    getLocation().x+415 , getLocation().y);

            // Only a confirmed choice changes the controls; any other result leaves them as they
            // were.
            if(cs.getResult() == cs.ENTRY){

                Color col = cs.getSelectedColor();
                int r = col.getRed();
                int g = col.getGreen();
                int b = col.getBlue();
                int a = col.getAlpha();

                // The text fields are set first, and then the sliders. A slider fires its listener
                // only if its value actually changes, so for a color such as (200,100,50,255) a
                // slider already at 200 stays silent, and its field still shows the new value.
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
    }

    /**
     * Restores the opener button, with a null background meaning no color of its own, then hides
     * and disposes the dialog. Hiding ends the modal wait in the constructor.
     */
    private void closing(){
        if(byogaZokuseiButton != null){
            byogaZokuseiButton.setBackground(null);
            byogaZokuseiButton.setEnabled(true);
        }
        setVisible(false);
        dispose();
    }

    /**
     * Reads the width from the combo box and the four rates from the text fields, then stores them
     * in the working copy. A text that is not an integer throws NumberFormatException instead of
     * returning false. Only non-integer text can reach this point as failure, because the fields
     * are disabled.
     */
    private boolean changeDrawParam(){

        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        int lineWidth = utilutil.parseInt((String)lineWidthChoice.getSelectedItem());
        getDrawDrawInfo().setLineWidth(lineWidth);

        int lineRedRate = (new Integer(lineRedColorText.getText())).intValue();
        int lineGreenRate = (new Integer(lineGreenColorText.getText())).intValue();
        int lineBlueRate = (new Integer(lineBlueColorText.getText())).intValue();
        int lineTrans = (new Integer(lineTokadoText.getText())).intValue();

        getDrawDrawInfo().setLineRedRate(lineRedRate);
        getDrawDrawInfo().setLineGreenRate(lineGreenRate);
        getDrawDrawInfo().setLineBlueRate(lineBlueRate);
        getDrawDrawInfo().setLineTrans(lineTrans);

        return true;
    }

    // 線幅コンボボックスのイベントリスナークラス
    class LineWidthItemChangeLitener implements ItemListener {

        public void itemStateChanged(ItemEvent ie){

            // Ignores the event for the item being deselected, so a single width change repaints
            // once, on the new selection.
            if (ie.getStateChange()==ItemEvent.DESELECTED){
                return;
            }

            colorSampleCanvasLine.repaint();
        }
    }

    //プレビューボタンのイベントアダプタ
    class PreviewBtnAdapter implements ActionListener {

        /**
         * Writes the current control values into the working copy without closing the dialog or
         * setting the result.
         */
        public void actionPerformed(ActionEvent e) {
            if(entry() != ENTRY) return;
        }
    }

    //設定終了ボタンのイベントアダプタ
    class SetteiEndBtnAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {

            // The result is set to ENTRY only after the values are stored, so a caller that sees
            // ENTRY gets the final width and colors.
            if(entry() != ENTRY) return;
            setResult(ENTRY);
            closing();
        }
    }

    /**
     * Returns ENTRY when changeDrawParam returns true, which it does whenever parsing succeeds,
     * and CANCEL otherwise.
     */
    private int entry(){

        //設定変更
        if(changeDrawParam() != true){
            return CANCEL;
        }
        return ENTRY;
    }

    //キャンセルボタンのイベントアダプタ
    class CancelBtnAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Discards nothing already written to the working copy, such as a new line kind; the
            // CANCEL result tells the caller not to use it.
            setResult(CANCEL);
            closing();
        }
    }

    //ウィンドウクロージングのイベントアダプタ
    class WinAdapter extends WindowAdapter {

        /**
         * Closing the window through its frame is treated the same as pressing cancel.
         */
        public void windowClosing(WindowEvent we) {
            setResult(CANCEL);
            closing();
        }
    }
}
