/*
 * A modal Swing dialog that edits the line kind, line width, RGB colour and transparency used to
 * draw one item value of a layer. The constructor picks the working draw info, builds absolutely
 * positioned panels, and then shows itself, so it blocks until the dialog closes. The controls
 * share drawDrawInfo, selectedLineKind and four text fields; sliders, the colour circle and the
 * colour sample dialog update those fields, and the sample canvas is repainted on each change. The
 * 設定・終了 button copies the widget values into drawDrawInfo and sets the result to ENTRY. Cancel and
 * the window close box only set CANCEL. The caller reads getResult, getDrawDrawInfo and
 * isLayerSelected once the constructor returns, and this class never stores drawDrawInfo back into
 * komokuchiParam.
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

import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 * 項目値ごとの線の描画属性（線種・線幅・色・透過）を設定するダイアログ
 */

public class DialogDrawAttributePolylineKomokuchi extends JDialog implements ActionListener {
    /**
     * Result code for a confirmed edit, reported only after the 設定・終了 button has saved the widget
     * values into drawDrawInfo.
     */
    public static final int ENTRY = 0;

    public static final int CANCEL = 1;

    /**
     * Starts as CANCEL, so any path that closes the dialog without the confirm button reports
     * CANCEL to the caller.
     */
    private int result = CANCEL;

    private DUColorSampleCanvasLine colorSampleCanvasLine = null; // 色見本用キャンバス

    /**
     * Assigned in addWakuColorPanel and used by CircleResetChangeListener.
     */
    private DUColorCircleCanvas circle = null;

    private DUColorCircleCanvas circle2 = null;

    private String fontKind = "";

    private int fontType = Font.PLAIN;

    private int fontSize = 12;

    /**
     * Built once when the field initializers run, in textual order after fontKind, fontType and
     * fontSize, so later changes to those three fields do not alter this font.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * Kept as the owner of the line kind selector and colour sample dialogs that actionPerformed
     * opens.
     */
    private JFrame jframe = null;

    // 線幅コンボボックス
    private JComboBox lineWidthChoice = null;

    /**
     * These four fields hold red, green, blue and transparency as decimal text; changeDrawParam
     * reads them rather than the sliders, so their text is what gets saved.
     */
    private JTextField lineRedColorText = null;
    private JTextField lineGreenColorText = null;
    private JTextField lineBlueColorText = null;
    private JTextField lineTokadoText = null;

    /**
     * Each slider spans 0 to 255 and starts at the value taken from drawDrawInfo.
     */
    private JSlider lineRedColorSlider = null;
    private JSlider lineGreenColorSlider = null;
    private JSlider lineBlueColorSlider = null;
    private JSlider lineTokaSlider = null;

    private JButton byogaZokuseiButton = null;

    // 選択された線種を示すラベル
    private JLabel senshuSelectorLbl = null;

    // 画面で選択された線種（changeDrawParamで描画情報に設定する）
    private int selectedLineKind = 0;

    /**
     * The item value being edited, shown in the header and used as the key for getDrawInfo.
     */
    private String itemValue = "";

    private EgnKomokuchiParameter komokuchiParam = null;
    /**
     * Kept for callers through getLayerDrawInfo; the dialog itself does not edit this object.
     */
    private EgnLayerDrawInfo layerDrawInfo = null;
    private EgnLayerDrawInfo drawDrawInfo = null; // 新規にセッティングされたデータ（コンストラクタ内で作成）

    /**
     * Created only when the item already has its own draw info and null otherwise, which
     * isLayerSelected checks.
     */
    private JCheckBox layerCheckBox = null;

    public DialogDrawAttributePolylineKomokuchi(JFrame jframe, EgnLayer egnLayer,
            EgnKomokuchiParameter komokuchiParam, String itemStr, String title, JButton byogaZokuseiButton) {
        // Modal dialog, so the setVisible(true) at the end of this constructor does not return
        // until the dialog is hidden.
        super(jframe, title, true);
        this.jframe = jframe;
        this.setItemValue(itemStr);
        this.setKomokuchiParameter(komokuchiParam);

        // レイヤの描画情報
        setLayerDrawInfo(egnLayer.getLayerDrawInfo());

        // 項目値に対応する描画情報がなければ、レイヤの描画情報のdeepCopyを使う
        if (komokuchiParam.getDrawInfo(itemStr) == null) {
            // With no item-specific info, the working object is whatever deepCopy returns for the
            // layer's draw info, cast back to EgnLayerDrawInfo.
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            setDrawDrawInfo((EgnLayerDrawInfo) utilutil.deepCopy(egnLayer.getLayerDrawInfo()));
        } else {
            // When the item already has draw info, the dialog edits the object getDrawInfo
            // returns, so saving writes into that object.
            setDrawDrawInfo((EgnLayerDrawInfo) komokuchiParam.getDrawInfo(itemStr));
        }

        // The optional button is shown in cyan while the dialog is open; closing clears the colour
        // and enables the button again.
        if (byogaZokuseiButton != null) {
            this.byogaZokuseiButton = byogaZokuseiButton;
            this.byogaZokuseiButton.setBackground(Color.CYAN);
        }

        // myInit reads getDrawDrawInfo, so the working info must be chosen above before this call.
        myInit();

        // Fixed size that fits the absolute panel bounds; the button panel ends at y 669, inside
        // the 699 height.
        this.setSize(353, 699);
        this.setResizable(false);

        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        this.setVisible(true);
    }

    // itemValueを設定する
    private void setItemValue(String val) {
        this.itemValue = val;
    }

    // itemValueを返す
    private String getItemValue() {
        return this.itemValue;
    }

    private void setKomokuchiParameter(EgnKomokuchiParameter kp) {
        this.komokuchiParam = kp;
    }

    public EgnKomokuchiParameter getKomokuchiParameter() {
        return this.komokuchiParam;
    }

    private void setLayerDrawInfo(EgnLayerDrawInfo drawInfo) {
        this.layerDrawInfo = drawInfo;
    }

    public EgnLayerDrawInfo getLayerDrawInfo() {
        return this.layerDrawInfo;
    }

    private void setDrawDrawInfo(EgnLayerDrawInfo drawInfo) {
        this.drawDrawInfo = drawInfo;
    }

    public EgnLayerDrawInfo getDrawDrawInfo() {
        return this.drawDrawInfo;
    }

    // 「レイヤ描画情報に戻す」チェックボックスの選択状態
    public boolean isLayerSelected() {
        // Returns false when the check box was never created, that is, when the item had no draw
        // info of its own at construction.
        if (this.layerCheckBox == null)
            return false;
        return this.layerCheckBox.isSelected();
    }

    // 処理結果を返す
    public int getResult() {
        // Meaningful once the constructor has returned; it is CANCEL unless the confirm button was
        // used.
        return this.result;
    }

    // 処理結果設定
    private void setResult(int res) {
        this.result = res;
    }

    /**
     * Maps line kind codes 1 to 8 to display names; any other code gives an empty label.
     */
    private String getLineKindStr(int lineKind) {
        String kindStr = "";
        switch (lineKind) {
        case 1: // 実線
            kindStr = "実線";
            break;
        case 2: // 点線
            kindStr = "点線";
            break;
        case 3: // 破線
            kindStr = "破線";
            break;
        case 4: // 跳び破線
            kindStr = "跳び破線";
            break;
        case 5: // 一点鎖線
            kindStr = "一点鎖線";
            break;
        case 6: // 二点鎖線
            kindStr = "二点鎖線";
            break;
        case 7: // 一点長鎖線
            kindStr = "一点長鎖線";
            break;
        case 8: // 二点長鎖線
            kindStr = "二点長鎖線";
            break;
        }

        return kindStr;
    }

    // コンポーネント配備
    private void myInit() {
        // With a null layout every panel below is placed by setBounds, so moving one means editing
        // its coordinates by hand.
        getContentPane().setLayout(null);

        // Sends the window close box down the same cancel path as the キャンセル button.
        addWindowListener(new WinAdapter());

        // addWakuColorPanel creates the text fields, sliders and sample canvas that
        // actionPerformed and changeDrawParam use later.
        addHeaderPanel();
        addWakuColorPanel();
        addSousaPanel();
    }

    private void addSousaPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        buttonPanel.setBounds(0, 623, 370, 46);
        getContentPane().add(buttonPanel);

        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(73, 10, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        // Confirm runs entry, which saves into drawDrawInfo, then sets ENTRY and closes; the
        // cancel button below closes without saving.
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(183, 10, 100, 30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        cancelBtn.addActionListener(new CancelBtnAdapter());
    }

    private void addHeaderPanel() {
        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(null); // ヘッダパネルレイアウト
        headerPanel.setBounds(2, 3, 341, 40);
        getContentPane().add(headerPanel);

        JLabel itemValueLabel = new JLabel("項目値");
        itemValueLabel.setFont(this.font01);
        itemValueLabel.setBounds(10, 3, 45, 30);
        headerPanel.add(itemValueLabel);

        String itemValue = getItemValue();
        JTextField dataNoText = new JTextField(itemValue);
        // Disabled so the item value is visible in blue but cannot be edited.
        dataNoText.setEnabled(false);
        dataNoText.setDisabledTextColor(Color.BLUE);
        dataNoText.setBounds(60, 3, 120, 30);
        headerPanel.add(dataNoText);

        // 項目値に描画情報が設定済みの場合のみ［レイヤ描画情報に戻す］を表示する
        if (getKomokuchiParameter().getDrawInfo(getItemValue()) != null) {
            // Offered only for an item that already has draw info; the dialog only records the
            // tick, and the caller reads it through isLayerSelected.
            layerCheckBox = new JCheckBox("レイヤ描画情報に戻す");
            layerCheckBox.setSelected(false);
            layerCheckBox.setFont(font01);
            layerCheckBox.setBounds(190, 3, 150, 30);
            headerPanel.add(layerCheckBox);
        }

        headerPanel.setBorder(new LineBorder(Color.black, 1, true));
    }

    private void addWakuColorPanel() {
        // All four values come from the working info chosen in the constructor, turned into
        // strings that seed both the text fields and the sliders.
        String lineRedRate = Integer.toString(getDrawDrawInfo().getLineRedRate());
        String lineGreenRate = Integer.toString(getDrawDrawInfo().getLineGreenRate());
        String lineBlueRate = Integer.toString(getDrawDrawInfo().getLineBlueRate());
        String lineTransRate = Integer.toString(getDrawDrawInfo().getLineTrans());

        JPanel lineKindPanel = new JPanel();
        lineKindPanel.setLayout(null);
        lineKindPanel.setBounds(2, 47, 341, 40);
        lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
        getContentPane().add(lineKindPanel);

        JLabel senshuLbl = new JLabel("線種：");
        senshuLbl.setBounds(10, 3, 42, 30);
        senshuLbl.setFont(font01);
        senshuLbl.setOpaque(true);
        lineKindPanel.add(senshuLbl);

        // selectedLineKind carries the kind from the selector dialog to changeDrawParam, starting
        // from the working info.
        selectedLineKind = getDrawDrawInfo().getLineKind();
        String lineKindStr = getLineKindStr(getDrawDrawInfo().getLineKind());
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
        // Width n sits at index n - 1, so width 3 selects index 2, the item "3"; a stored width
        // outside 1 to 10 makes setSelectedIndex throw IllegalArgumentException.
        lineWidthChoice.setSelectedIndex(lw - 1);
        // The item listener only repaints; the action listener added below is the one that passes
        // the new width to the sample canvas.
        lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
        lineWidthChoice.setBounds(275, 4, 60, 30);
        lineWidthChoice.setActionCommand("LINE_WIDTH");
        lineWidthChoice.addActionListener(this);
        lineKindPanel.add(lineWidthChoice);

        JPanel wakuAllPanel = new JPanel();
        wakuAllPanel.setBounds(0, 92, 345, 265);

        wakuAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(lineborder, "枠線", TitledBorder.LEFT,
                TitledBorder.TOP, font01, Color.BLACK);
        wakuAllPanel.setBorder(tborder);
        getContentPane().add(wakuAllPanel);

        // The text fields are created before the canvas and the circle because both receive them
        // in their constructors.
        lineRedColorText = new JTextField();
        lineGreenColorText = new JTextField();
        lineBlueColorText = new JTextField();
        lineTokadoText = new JTextField();

        // 線の表示サンプル表示
        colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText,
                lineTokadoText);
        // The canvas gets the starting kind and width here; later changes arrive through
        // actionPerformed.
        colorSampleCanvasLine.setLineKind(getDrawDrawInfo().getLineKind());
        colorSampleCanvasLine.setLineWidth(lw);

        // 色見本表示部
        JPanel lineColorChoicePanel = new JPanel();
        lineColorChoicePanel.setBounds(10, 25, 230, 50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder(new LineBorder(Color.black, 1, true));
        wakuAllPanel.add(lineColorChoicePanel);

        // 線種サンプル描画用のキャンバスを色見本表示部に追加
        colorSampleCanvasLine.setBounds(10, 10, 90, 30);
        colorSampleCanvasLine.setBackground(new Color(240, 240, 240));
        lineColorChoicePanel.add(colorSampleCanvasLine);

        JButton colorChoiceButton = new JButton("色見本表示");
        colorChoiceButton.setBounds(110, 10, 100, 30);
        colorChoiceButton.setFont(font01);
        colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
        colorChoiceButton.addActionListener(this);
        lineColorChoicePanel.add(colorChoiceButton);

        // 赤色設定
        lineRedColorText.setText(lineRedRate);
        lineRedColorText.setEnabled(false);
        lineRedColorText.setDisabledTextColor(Color.BLUE);

        // Parses the string made at the top of this method, so the slider starts at the stored red
        // value; a value outside 0 to 255 makes the JSlider constructor throw
        // IllegalArgumentException.
        lineRedColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineRedRate).intValue());
        // Each colour row gets its own ColorChangeListener, which ties its slider to its text
        // field and to the sample canvas.
        DUCreateColorPanel colorPanel = new DUCreateColorPanel();
        JPanel redPanel = colorPanel.createColorPanel("赤色", lineRedColorText, lineRedRate, lineRedColorSlider,
                new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine));
        redPanel.setBounds(10, 80, 230, 40);
        redPanel.setBackground(new Color(255, 0, 0, 130));
        wakuAllPanel.add(redPanel);

        // 緑色設定
        lineGreenColorText.setText(lineGreenRate);
        lineGreenColorText.setEnabled(false);
        lineGreenColorText.setDisabledTextColor(Color.BLUE);

        lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineGreenRate).intValue());
        colorPanel = new DUCreateColorPanel();
        JPanel greenPanel = colorPanel.createColorPanel("緑色", lineGreenColorText, lineGreenRate, lineGreenColorSlider,
                new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine));
        greenPanel.setBounds(10, 125, 230, 40);
        greenPanel.setBackground(new Color(0, 255, 0, 130));
        wakuAllPanel.add(greenPanel);

        // 青色設定
        lineBlueColorText.setText(lineBlueRate);
        lineBlueColorText.setEnabled(false);
        lineBlueColorText.setDisabledTextColor(Color.BLUE);

        lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineBlueRate).intValue());
        colorPanel = new DUCreateColorPanel();
        JPanel bluePanel = colorPanel.createColorPanel("青色", lineBlueColorText, lineBlueRate, lineBlueColorSlider,
                new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine));
        bluePanel.setBounds(10, 170, 230, 40);
        bluePanel.setBackground(new Color(0, 0, 255, 130));
        wakuAllPanel.add(bluePanel);

        // 透過
        lineTokadoText.setText(lineTransRate);
        lineTokadoText.setEnabled(false);
        lineTokadoText.setDisabledTextColor(Color.BLUE);

        // Transparency uses the same 0 to 255 range as the colour channels.
        lineTokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, new Integer(lineTransRate).intValue());
        colorPanel = new DUCreateColorPanel();
        JPanel lineTokaColorPanel = colorPanel.createColorPanel("透過", lineTokadoText, lineTransRate, lineTokaSlider,
                new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine));
        lineTokaColorPanel.setBounds(10, 215, 230, 40);
        lineTokaColorPanel.setBackground(new Color(50, 50, 50, 130));
        wakuAllPanel.add(lineTokaColorPanel);

        // 色円
        circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
                lineRedColorSlider, lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
        // The colour circle gets the same four text fields and sliders as the rows above.
        circle.setBounds(245, 25, 90, 90);
        wakuAllPanel.add(circle);
    }

    // スライダの値をテキストに反映し、線サンプルを再描画する
    class ColorChangeListener implements ChangeListener {
        private JTextField text = null;
        private JSlider slider = null;
        private DUColorSampleCanvasLine canvas = null;

        public ColorChangeListener(JTextField textField, JSlider sliderBar, DUColorSampleCanvasLine lineCanvas) {
            text = textField;
            slider = sliderBar;
            canvas = lineCanvas;
        }

        /**
         * Copies the slider value as decimal text, so position 128 gives "128", then repaints the
         * canvas, which was built with these text fields.
         */
        public void stateChanged(ChangeEvent e) {
            text.setText(Integer.toString(slider.getValue()));
            if (canvas != null) {
                canvas.repaint();
            }
        }
    }

    //色円をリセットする
    class CircleResetChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // circle is set in addWakuColorPanel, so this listener must not fire before myInit has
            // run.
            circle.myReset();
        }
    }

    public void actionPerformed(ActionEvent e) {
        // One handler serves the line kind button, the width combo box and the colour sample
        // button, told apart by the action command strings set in addWakuColorPanel.
        String cmd = e.getActionCommand();
        // 線種選択ダイアログの表示
        if ("LINE_KIND".equals(cmd)) {
            // The selector's getLineKind result updates the label, selectedLineKind and the canvas
            // together, which keeps the three in step.
            DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択",
                    selectedLineKind);
            // Passes the current kind to the selector. The chosen kind is written to drawDrawInfo
            // in changeDrawParam.
            String kindName = getLineKindStr(selector.getLineKind());
            senshuSelectorLbl.setText(kindName);
            selectedLineKind = selector.getLineKind();
            colorSampleCanvasLine.setLineKind(selectedLineKind);
            colorSampleCanvasLine.repaint();
        }

        // 線幅変更
        if ("LINE_WIDTH".equals(cmd)) {
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // Parses the selected item text, so "4" gives width 4 and the preview matches what
            // changeDrawParam will save.
            colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String) lineWidthChoice.getSelectedItem()));
            colorSampleCanvasLine.repaint();
        }

        // 枠色色見本選択
        if ("COLOR_SAMPLE_LINE".equals(cmd)) {
            // The sample dialog opens 415 pixels to the right of this dialog, at the same height.
            DialogColorSample colorSampleDialog = new DialogColorSample(jframe, "色見本（枠色）", this.getLocation().x + 415,
                    this.getLocation().y);
            // Nothing changes unless the sample dialog reports ENTRY.
            if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
                Color col = colorSampleDialog.getSelectedColor();
                int r = col.getRed();
                int g = col.getGreen();
                int b = col.getBlue();
                int alpha = col.getAlpha();
                // The texts are set first because changeDrawParam reads them, and the sliders are
                // then moved to match, so a colour with alpha 200 puts "200" in the transparency
                // field and the slider at 200.
                lineRedColorText.setText(String.valueOf(r));
                lineGreenColorText.setText(String.valueOf(g));
                lineBlueColorText.setText(String.valueOf(b));
                lineTokadoText.setText(String.valueOf(alpha));

                lineRedColorSlider.setValue(r);
                lineGreenColorSlider.setValue(g);
                lineBlueColorSlider.setValue(b);
                lineTokaSlider.setValue(alpha);
            }
        }

    }

    // 終了処理
    private void closing() {
        // Undoes the cyan set in the constructor by setting the background to null, and enables
        // the button whatever its previous state.
        if (byogaZokuseiButton != null) {
            byogaZokuseiButton.setBackground(null);
            byogaZokuseiButton.setEnabled(true);
        }

        // Hiding the modal dialog lets the constructor's setVisible(true) return to the caller;
        // dispose then releases the window.
        setVisible(false);
        dispose();
    }

    // 画面で設定された値を描画情報に設定する。
    private boolean changeDrawParam() {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // 1.まず線幅を取り出す
        int lineWidth = utilutil.parseInt((String) lineWidthChoice.getSelectedItem());
        // Width and kind are written first; selectedLineKind still holds the starting kind if the
        // selector was never used.
        getDrawDrawInfo().setLineWidth(lineWidth);
        getDrawDrawInfo().setLineKind(selectedLineKind);

        // 2.線RGB変換
        int lineRedRate = new Integer(lineRedColorText.getText()).intValue();
        // These parses, with the red one above, run before any colour setter, so non-numeric text
        // throws NumberFormatException after width and kind are written but before any colour is.
        int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
        int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
        int lineTrans = new Integer(lineTokadoText.getText()).intValue();
        // Values are stored as parsed, with no clamping here; for example, text "128" stores 128.
        getDrawDrawInfo().setLineRedRate(lineRedRate);
        getDrawDrawInfo().setLineGreenRate(lineGreenRate);
        getDrawDrawInfo().setLineBlueRate(lineBlueRate);
        getDrawDrawInfo().setLineTrans(lineTrans);

        // true -> 正常終了
        return true;
    }

    // 線幅
    class LineWidthItemChangeLitener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            // Changing the selection fires DESELECTED for the old item and SELECTED for the new
            // one; returning on the first avoids a second repaint.
            if (ie.getStateChange() == ItemEvent.DESELECTED) {
                return;
            }
            colorSampleCanvasLine.repaint();
        }
    }

    //　プレビューボタン
    class PreviewBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // 処理が失敗した場合は
            if (entry() != ENTRY)
                return;
        }
    }

    // 入力内容を描画情報に保存する
    private int entry() {
        // データ保存
        changeDrawParam();
        // Saves through changeDrawParam and reports ENTRY, which the confirm handler turns into
        // the dialog result.
        return ENTRY;
    }

    //　キャンセルボタン
    class CancelBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // キャンセルボタン押下
            setResult(CANCEL);
            // Cancel writes nothing, so drawDrawInfo keeps the values it had when the dialog
            // opened.
            closing();
        }
    }

    // 設定・終了ボタン
    class SetteiEndBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // 処理が失敗した場合は
            if (entry() != ENTRY)
                return;

            // OKボタン押下
            setResult(ENTRY);
            // The result is set to ENTRY before closing, so the caller sees it once the
            // constructor returns.
            closing();
        }
    }

    // ウィンドウ終了処理アダプタ
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we) {
            // キャンセルボタン押下と同じ処理を実施
            setResult(CANCEL);
            // Has the same effect as キャンセル: the result is CANCEL and nothing is saved.
            closing();
        }
    }

}
