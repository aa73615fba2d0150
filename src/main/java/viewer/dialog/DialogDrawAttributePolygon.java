/*
 * Shows a modal dialog where the user edits how a polygon layer is drawn: the outline's kind,
 * width and colour, the fill colour, and both transparencies. The constructor picks the layer to
 * edit by mode. MODE_ADD_CRT builds a new edit layer with default values. The file-add and modify
 * modes use the caller's layer and keep a deep copy of its draw info. The constructor then builds
 * the panels and blocks in setVisible until the dialog closes. Sliders copy their values into
 * read-only text fields and repaint the sample canvases. changeDrawParam reads those fields back
 * into a new draw info. entry() writes the layer into EgnStaticDataBuffer and repaints. After the
 * constructor returns, the caller reads getResult and getLayer.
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
 * 多角形の作画属性を設定するためのダイアログです。
 *
 */
public class DialogDrawAttributePolygon  extends JDialog implements ActionListener {

    /**
     * Result code for a confirmed edit. entry() also returns it when the input passes the checks
     * and has been applied.
     */
    public static final int ENTRY = 0;

    /** CANCEL の定義 */
    public static final int CANCEL = 1;

    /**
     * Stays CANCEL unless the setting/end button succeeds. Preview, the cancel button and closing
     * the window all leave the result as CANCEL.
     */
    private int result = CANCEL;

    /** 追加処理の定義 */
    public static final int MODE_ADD_CRT = 10;

    /** ファイルを入力した場合の追加処理の定義 */
    public static final int MODE_ADD_FILE = 11;

    /** 変更処理の定義 */
    public static final int MODE_MODIFY = 20;


    /**
     * Set once by the constructor. It decides where the layer comes from, whether the name can be
     * edited, which buttons appear and what entry() does with the layer.
     */
    private int shoriMode = -1;

    /**
     * Outline sample. It is built from the four outline text fields, and the colour listeners and
     * line kind/width handlers repaint it.
     */
    private DUColorSampleCanvasLine colorSampleCanvasLine = null;

    /**
     * Fill sample. It is built from the width combo plus both the outline and fill text fields, so
     * it is repainted on outline changes as well as fill changes.
     */
    private DUColorSampleCanvasFill colorSampleCanvasFill = null;

    /**
     * Colour wheel for the outline, wired to the outline text fields and sliders.
     */
    private DUColorCircleCanvas circle = null;
    /**
     * Colour wheel for the fill, wired to the fill text fields and sliders.
     */
    private DUColorCircleCanvas circle2 = null;

    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;

    /**
     * Built once from the three fields above when the dialog is created, so changing those fields
     * later does not change this font.
     */
    private Font font01 = new Font(fontKind,fontType,fontSize);

    /**
     * Defaults used only in MODE_ADD_CRT. The constructor parses them with Integer.parseInt, so
     * each must stay a decimal integer. Colour and transparency values must stay within the
     * sliders' 0..255 range, and the width must stay within the combo's 1..10.
     */
    private final String _DEFAULT_LINE_KIND = "1";
    private final String _DEFAULT_LINE_WIDTH = "1";
    private final String _DEFAULT_LINE_RED_RATE = "30";
    private final String _DEFAULT_LINE_GREEN_RATE = "30";
    private final String _DEFAULT_LINE_BLUE_RATE = "30";
    private final String _DEFAULT_LINE_TRANS_RATE = "128";
    private final String _DEFAULT_FILL_RED_RATE = "128";
    private final String _DEFAULT_FILL_GREEN_RATE = "128";
    private final String _DEFAULT_FILL_BLUE_RATE = "128";
    private final String _DEFAULT_FILL_TRANS_RATE = "128";

    /**
     * Owner window for the child dialogs opened by actionPerformed (line kind selector and colour
     * samples).
     */
    private JFrame jframe = null;

    /**
     * Optional panel that entry() repaints after applying changes; it may be null.
     */
    private JPanel samplePanel = null;

    /**
     * Layer being edited. In file-add and modify modes this is the caller's own object, so every
     * change to it is visible to the caller at once.
     */
    private EgnLayer layerInfo = null;
    /**
     * Deep copy of the draw info taken before editing. The cancel button and the window-close
     * handler put it back in MODE_MODIFY.
     */
    private EgnLayerDrawInfo orgDrawInfo = null;

    private JTextField  layerNameText  = null;

    /**
     * Holds the strings "1" to "10", so a width w sits at index w-1.
     */
    private JComboBox lineWidthChoice = null;
    /**
     * These eight fields are disabled and display only. They hold the current values, which
     * changeDrawParam parses.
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
     * All eight sliders run from 0 to 255 and start at the value shown in the matching text field.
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
     * Caller's button, highlighted cyan while the dialog is open; closing() clears the colour and
     * re-enables it.
     */
    private JButton byogaZokuseiButton = null;

    /**
     * Shows the name of the current line kind; the LINE_KIND handler updates it after a new kind
     * is picked.
     */
    private JLabel senshuSelectorLbl = null;

    private void setShoriMode(int m) {
        this.shoriMode = m;
    }

    private int getShoriMode() {
        return this.shoriMode;
    }

    /**
     * info is not used in MODE_ADD_CRT. Because the dialog is modal, this constructor only returns
     * after closing() hides the window.
     */
    public DialogDrawAttributePolygon(JFrame parent,JPanel sp,String title,JButton btn,EgnLayer info,int mode) {

        // The true flag makes the dialog modal, which is why setVisible(true) at the end blocks.
        super(parent,title,true);


        this.jframe = parent;
        this.samplePanel = sp;
        this.setShoriMode(mode);

        switch(this.getShoriMode()) {

        // 附加処理の場合
        case MODE_ADD_CRT:

            // New layers are always edit layers, so entry() takes the edit branch and adds them to
            // the main layer list.
            this.layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
            // Helper used only to generate the layer name below.
            EgnUtility util = new EgnUtility();

            // レイヤ名は、レイヤ種別に対応したものを自動で設定する。
            String layerName = util.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT,
                    EgnStaticDefine.LAYER_KIND_POLYGON);

            // The generated name shows in the name field, where the user may still change it
            // before confirming.
            this.layerInfo.setLayerName(layerName);
            this.layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYGON);
            // An edit layer makes entry() add this layer to the main layer list.
            this.layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);

            // 表示順をセットする。
            this.layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());

            // 作画情報を設定する。
            EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
            // Every default string is parsed here. A non-numeric value would throw
            // NumberFormatException and the dialog would never open.
            dinfo.setLineKind(Integer.parseInt(this._DEFAULT_LINE_KIND));
            dinfo.setLineWidth(Integer.parseInt(this._DEFAULT_LINE_WIDTH));
            dinfo.setLineRedRate(Integer.parseInt(this._DEFAULT_LINE_RED_RATE));
            dinfo.setLineGreenRate(Integer.parseInt(this._DEFAULT_LINE_GREEN_RATE));
            dinfo.setLineBlueRate(Integer.parseInt(this._DEFAULT_LINE_BLUE_RATE));
            dinfo.setLineTrans(Integer.parseInt(this._DEFAULT_LINE_TRANS_RATE));

            // The fill colour uses the Fix* setters; addFillColorPanel and changeDrawParam read
            // and write the same properties.
            dinfo.setFixRedRate(Integer.parseInt(this._DEFAULT_FILL_RED_RATE));
            dinfo.setFixGreenRate(Integer.parseInt(this._DEFAULT_FILL_GREEN_RATE));
            dinfo.setFixBlueRate(Integer.parseInt(this._DEFAULT_FILL_BLUE_RATE));
            dinfo.setFixTrans(Integer.parseInt(this._DEFAULT_FILL_TRANS_RATE));
            this.layerInfo.setLayerDrawInfo(dinfo);

            break;

        // ファイルからの附加処理の場合
        case MODE_ADD_FILE:

            // 入力された作画情報を保存しておく。
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The copy is taken in this mode too, but only the MODE_MODIFY branches of the cancel
            // and close handlers restore it.
            this.orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());

            // レイヤ情報は、引数で受け取ったものをそのまま使用する。
            this.layerInfo = info;

            break;

        // 変更処理の場合
        case MODE_MODIFY:

            // 入力された作画情報を保存しておく。
            utilutil = new EgnUtilityUtility();
            // Kept so that cancel or window close can undo the kind change and any preview made
            // while the dialog was open.
            this.orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());

            // レイヤ情報は、引数で受け取ったものをそのまま使用する。
            this.layerInfo = info;

            break;

        default:
            break;

        }

        // The button is optional; if it is null, closing() has nothing to reset.
        if(btn != null) {
            this.byogaZokuseiButton = btn;
            this.byogaZokuseiButton.setBackground(Color.CYAN);
        }

        // myInit reads layerInfo and its draw info, so the mode switch above must already have set
        // it.
        this.myInit(this.layerInfo);

        // Fixed size to fit the absolute layout: panels are stacked down to the button panel,
        // which starts at y=623 and is 46 high.
        this.setSize(363, 709);
        this.setResizable(false);
        // Position comes from shared constants, not from the parent frame.
        this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        // Blocks here until closing() hides the dialog.
        this.setVisible(true);

    }

    /**
     * Read after the constructor returns. It is ENTRY only if the setting/end button passed
     * entry(); otherwise it is CANCEL.
     */
    public int getResult() {
        return this.result;
    }

    private void setResult(int r) {
        this.result = r;
    }

    /**
     * 作成したレイヤ情報を外部より取得する。
     */
    public EgnLayer getLayer() {
        // Returns the same object the dialog edited. After a confirmed MODE_ADD_CRT it also
        // carries the dummy DB header and is already in EgnStaticDataBuffer.
        return this.layerInfo;
    }

    /**
     * 入力されたレイヤ名を前後の空白を除いて返します。
     */
    public String getLayerName() {

        // Reads the text field directly, so the value may differ from the stored layer name until
        // changeDrawParam runs.
        String name = this.layerNameText.getText();
        if(name == null) return null;

        name = name.trim();

        return name;

    }


    /**
     * 線種の文字列の設定
     *
     * @return kindstr 文字列の線種<br>
     * @param kind 数字の線種
     */
    private String getLineKindStr(int kind) {
    	
        // Maps kinds 1..8 to their display names. Any other value leaves the label text empty.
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
        }
        
        return kindStr;

    }

    /**
     * 初期化を行います。
     */
    private void myInit(EgnLayer info) {

        // レイアウト設定
        this.getContentPane().setLayout(null);

        // ウィンドウリスナ追加
        this.addWindowListener(new WinAdapter());

        // レイヤ名
        this.addLayerNamePanel(info);

        // 作画属性のうち線に関すること（線色・パターンなど）
        this.addWakuColorPanel();

        // 作画属性のうち塗りに関すること（塗り色・透過率など）
        this.addFillColorPanel();

        // 操作
        this.addSousaPanel();

    }

    /**
     * Builds the bottom button row by mode. MODE_ADD_CRT gets set/end and cancel. MODE_ADD_FILE
     * gets preview and set/end, with no cancel button, though closing the window still cancels.
     * MODE_MODIFY gets all three. Any other mode adds no buttons.
     */
    private void addSousaPanel() {

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(null);
        // The row sits below the fill panel, which ends near y=625, inside the dialog's fixed
        // height of 709.
        buttonPanel.setBounds(0,623,370,46);
        this.getContentPane().add(buttonPanel);

        JButton kakuteiBtn = null;
        switch(this.getShoriMode()) {

        case MODE_ADD_CRT:
            kakuteiBtn = new JButton("設定・終了");
            kakuteiBtn.setBounds(50,8,100,30);
            kakuteiBtn.setFont(this.font01);
            buttonPanel.add(kakuteiBtn);
            kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

            JButton cancelBtn = new JButton("キャンセル");
            cancelBtn.setBounds(160,8,100,30);
            cancelBtn.setFont(this.font01);
            buttonPanel.add(cancelBtn);
            cancelBtn.addActionListener(new CancelBtnAdapter());

            break;

        case MODE_ADD_FILE:

            JButton previewBtn = new JButton("プレビュー");
            previewBtn.setBounds(50,10,100,30);
            previewBtn.setFont(this.font01);
            buttonPanel.add(previewBtn);
            previewBtn.addActionListener(new PreviewBtnAdapter());

            kakuteiBtn = new JButton("設定・終了");
            kakuteiBtn.setBounds(160,10,100,30);
            kakuteiBtn.setFont(this.font01);
            buttonPanel.add(kakuteiBtn);
            kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

            break;

        case MODE_MODIFY:

            previewBtn = new JButton("プレビュー");
            previewBtn.setBounds(10,10,100,30);
            previewBtn.setFont(this.font01);
            buttonPanel.add(previewBtn);
            previewBtn.addActionListener(new PreviewBtnAdapter());

            kakuteiBtn = new JButton("設定・終了");
            kakuteiBtn.setBounds(120,10,100,30);
            kakuteiBtn.setFont(this.font01);
            buttonPanel.add(kakuteiBtn);
            kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

            cancelBtn = new JButton("キャンセル");
            cancelBtn.setBounds(230,10,100,30);
            cancelBtn.setFont(this.font01);
            buttonPanel.add(cancelBtn);
            cancelBtn.addActionListener(new CancelBtnAdapter());

            break;

        default:
            break;

        }

    }

    /**
     * レイヤ名パネルを追加します。
     */
    private void addLayerNamePanel(EgnLayer info) {

        // Top strip holding the layer name label and text field.
        JPanel layerNamePanel = new JPanel();
        layerNamePanel.setLayout(null);
        layerNamePanel.setBounds(2,3,341,40);
        this.getContentPane().add(layerNamePanel);

        // ラベル
        JLabel gazoLabel = new JLabel("レイヤ名");
        gazoLabel.setFont(this.font01);
        gazoLabel.setBounds(10,3,80,30);
        layerNamePanel.add(gazoLabel);

        // テキスト
        this.layerNameText = new JTextField();
        // Prefilled with the generated name (create mode) or the existing name (other modes).
        this.layerNameText.setText(info.getLayerName());
        this.layerNameText.setFont(this.font01);
        this.layerNameText.setBounds(73,3,200,30);
         // 変更処理、ファイル附加処理の場合はレイヤ名を編集できなくする。
        if(this.getShoriMode() == MODE_MODIFY || this.getShoriMode() == MODE_ADD_FILE) {
            // entry() finds an existing layer by this name in these modes, so a renamed layer
            // would not be found in the buffer.
            this.layerNameText.setEditable(false);
        }

        layerNamePanel.add(this.layerNameText);

        layerNamePanel.setBorder(new LineBorder(Color.black,1,true));

    }


    /**
     * 枠線色パネルを追加します。
     */
    private void addWakuColorPanel() {

        // Reads the draw info that the constructor set or received; the widgets below start from
        // its values.
        EgnLayerDrawInfo dinfo = this.layerInfo.getLayerDrawInfo();

        String lineRedRate = Integer.toString(dinfo.getLineRedRate());
        String lineGreenRate = Integer.toString(dinfo.getLineGreenRate());
        String lineBlueRate = Integer.toString(dinfo.getLineBlueRate());
        String lineTransRate = Integer.toString(dinfo.getLineTrans());

        // 線種関係
        JPanel lineKindPanel = new JPanel();
        lineKindPanel.setLayout(null);
        lineKindPanel.setBounds(2,47,341,40);
        lineKindPanel.setBorder(new LineBorder(Color.black,1,true));
        this.getContentPane().add(lineKindPanel);

        // ラベル（線種）
        JLabel senshuLbl = new JLabel("線種：");
        senshuLbl.setBounds(10,3,42,30);
        senshuLbl.setFont(this.font01);
        senshuLbl.setOpaque(true);
        lineKindPanel.add(senshuLbl);

        // For example, kind 3 shows "破線"; an unknown kind shows a blank label.
        String lineKindStr = this.getLineKindStr(dinfo.getLineKind());

        this.senshuSelectorLbl = new JLabel(lineKindStr);
        this.senshuSelectorLbl.setBounds(57,3,60,30);
        this.senshuSelectorLbl.setFont(this.font01);
        this.senshuSelectorLbl.setOpaque(true);
        lineKindPanel.add(this.senshuSelectorLbl);

        // 線種選択ボタン
        JButton lineKindBtn = new JButton("線種変更");
        lineKindBtn.setBounds(130,4,90,30);
        lineKindBtn.setFont(this.font01);
        // The action command routes the click to this class's actionPerformed.
        lineKindBtn.setActionCommand("LINE_KIND");
        lineKindBtn.addActionListener(this);
        lineKindPanel.add(lineKindBtn);

        // ラベル（線幅）
        JLabel wakuLineWidthLbl = new JLabel("線幅");
        wakuLineWidthLbl.setBounds(240,3,30,30);
        wakuLineWidthLbl.setOpaque(true);
        wakuLineWidthLbl.setFont(this.font01);
        lineKindPanel.add(wakuLineWidthLbl);

        // Width combo. It feeds the samples while editing and changeDrawParam on confirm.
        this.lineWidthChoice = new JComboBox();
        this.lineWidthChoice.setMaximumRowCount(10);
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


        int lw = dinfo.getLineWidth();
        // Width 3 selects index 2, which holds "3". Width 0 gives -1, which clears the selection.
        // JComboBox rejects an index past 9 with IllegalArgumentException.
        this.lineWidthChoice.setSelectedIndex(lw-1);
        // Listeners are added after the initial selection, so setting the initial width fires no
        // events. On later changes the item listener repaints and the action listener also pushes
        // the new width into the samples.
        this.lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
        this.lineWidthChoice.setBounds(275,4,60,30);
        this.lineWidthChoice.setActionCommand("LINE_WIDTH");
        this.lineWidthChoice.addActionListener(this);
        lineKindPanel.add(this.lineWidthChoice);

        // 枠線色画面
        JPanel wakuAllPanel = new JPanel();
        wakuAllPanel.setBounds(0,92,345,265);
        wakuAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK,1);
        TitledBorder tborder = new TitledBorder(lineborder,"枠線",TitledBorder.LEFT,TitledBorder.TOP,this.font01,Color.BLACK);
        wakuAllPanel.setBorder(tborder);
        this.getContentPane().add(wakuAllPanel);

        // Both text field sets are created before the samples, because both sample constructors
        // take them. The fill fields get their values later in addFillColorPanel.
        this.lineRedColorText = new JTextField();
        this.lineGreenColorText = new JTextField();
        this.lineBlueColorText = new JTextField();
        this.lineTokadoText = new JTextField();
        // The initial kind and width are pushed into the sample so its first paint matches the
        // layer.
        this.colorSampleCanvasLine = new DUColorSampleCanvasLine(this.lineRedColorText,this.lineGreenColorText,this.lineBlueColorText,this.lineTokadoText);
        this.colorSampleCanvasLine.setLineKind(dinfo.getLineKind());
        this.colorSampleCanvasLine.setLineWidth(lw);

        this.fillRedColorText = new JTextField();
        this.fillGreenColorText = new JTextField();
        this.fillBlueColorText = new JTextField();
        this.fillTokadoText = new JTextField();
        // The fill sample also gets the width combo and outline fields, so it can draw the outline
        // over the fill.
        this.colorSampleCanvasFill = new DUColorSampleCanvasFill(this.lineWidthChoice,this.lineRedColorText,this.lineGreenColorText,this.lineBlueColorText,this.lineTokadoText,this.fillRedColorText,this.fillGreenColorText,this.fillBlueColorText,this.fillTokadoText);
        this.colorSampleCanvasFill.setLineKind(dinfo.getLineKind());
        this.colorSampleCanvasFill.setLineWidth(lw);

        // 色見本（ライン）
        JPanel lineColorChoicePanel = new JPanel();
        lineColorChoicePanel.setBounds(10,25,230,50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
        wakuAllPanel.add(lineColorChoicePanel);

        this.colorSampleCanvasLine.setBounds(10,10,90,30);
        this.colorSampleCanvasLine.setBackground(new Color(240,240,240));
        lineColorChoicePanel.add(this.colorSampleCanvasLine);

        JButton colorChoiceButton = new JButton("色見本表示");
        colorChoiceButton.setBounds(110,10,100,30);
        colorChoiceButton.setFont(this.font01);
        colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
        colorChoiceButton.addActionListener(this);
        lineColorChoicePanel.add(colorChoiceButton);


        // 赤数値テキスト表示
        this.lineRedColorText.setText(lineRedRate);
        this.lineRedColorText.setEnabled(false);
        this.lineRedColorText.setDisabledTextColor(Color.BLUE);

        // Starts at the stored value; for example, a stored red of 30 gives the string "30", which
        // is parsed back to 30.
        this.lineRedColorSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(lineRedRate).intValue());
        // The listener goes to DUCreateColorPanel together with this slider and field; it updates
        // this field and repaints both samples.
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色",this.lineRedColorText,lineRedRate,this.lineRedColorSlider,new ColorChangeListener(this.lineRedColorText,this.lineRedColorSlider,this.colorSampleCanvasLine,this.colorSampleCanvasFill));
        redPanel.setBounds(10,80,230,40);
        redPanel.setBackground(new Color(255,0,0,130));
        wakuAllPanel.add(redPanel);

        // 緑数値テキスト表示
        this.lineGreenColorText.setText(lineGreenRate);
        this.lineGreenColorText.setEnabled(false);
        this.lineGreenColorText.setDisabledTextColor(Color.BLUE);

        this.lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(lineGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色",this.lineGreenColorText,lineGreenRate,this.lineGreenColorSlider,new ColorChangeListener(this.lineGreenColorText,this.lineGreenColorSlider,this.colorSampleCanvasLine,this.colorSampleCanvasFill));
        greenPanel.setBounds(10,125,230,40);
        greenPanel.setBackground(new Color(0,255,0,130));
        wakuAllPanel.add(greenPanel);

        // 青数値テキスト表示
        this.lineBlueColorText.setText(lineBlueRate);
        this.lineBlueColorText.setEnabled(false);
        this.lineBlueColorText.setDisabledTextColor(Color.BLUE);

        this.lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(lineBlueRate).intValue());
        JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色",this.lineBlueColorText,lineBlueRate,this.lineBlueColorSlider,new ColorChangeListener(this.lineBlueColorText,this.lineBlueColorSlider,this.colorSampleCanvasLine,this.colorSampleCanvasFill));
        bluePanel.setBounds(10,170,230,40);
        bluePanel.setBackground(new Color(0,0,255,130));
        wakuAllPanel.add(bluePanel);

        //　透過数値テキスト表示
        this.lineTokadoText.setText(lineTransRate);
        this.lineTokadoText.setEnabled(false);
        this.lineTokadoText.setDisabledTextColor(Color.BLUE);

        this.lineTokaSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(lineTransRate).intValue());
        JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過",this.lineTokadoText,lineTransRate,this.lineTokaSlider,new ColorChangeListener(this.lineTokadoText,this.lineTokaSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        lineTokaColorPanel.setBounds(10,215,230,40);
        lineTokaColorPanel.setBackground(new Color(50,50,50,130));
        wakuAllPanel.add(lineTokaColorPanel);


        // カラーサークル描画
        this.circle = new DUColorCircleCanvas(this.lineRedColorText,this.lineGreenColorText,this.lineBlueColorText,this.lineTokadoText,this.lineRedColorSlider,this.lineGreenColorSlider,this.lineBlueColorSlider,this.lineTokaSlider);
        this.circle.setBounds(245,25,90,90);
        wakuAllPanel.add(this.circle);


    }

    /**
     * Keeps a text field in step with its slider. The text field is what changeDrawParam later
     * reads, so any slider movement reaches the layer only through this copy.
     */
    class ColorChangeListener implements ChangeListener {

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
            // For example, moving the slider to 200 sets the text to "200"; both samples are then
            // repainted to show it.
            text.setText(Integer.toString(slider.getValue()));
            // Either sample reference may be null, so each is checked before repainting.
            if(this.lcan != null) {
                this.lcan.repaint();
            }
            if(this.fcan != null) {
                this.fcan.repaint();
            }
        }
    }



    /**
     * Resets the outline wheel (circle, not circle2) on any change event it receives.
     */
    class CircleResetChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            circle.myReset();
        }
    }

    /**
     * 塗り色パネルを追加します。
     */
    private void addFillColorPanel() {

        // Relies on addWakuColorPanel having already created colorSampleCanvasFill and the fill
        // text fields; myInit calls the two in that order.
        EgnLayerDrawInfo dinfo = this.layerInfo.getLayerDrawInfo();

        String fillRedRate = Integer.toString(dinfo.getFixRedRate());
        String fillGreenRate = Integer.toString(dinfo.getFixGreenRate());
        String fillBlueRate = Integer.toString(dinfo.getFixBlueRate());
        String fillTransRate = Integer.toString(dinfo.getFixTrans());


        // 塗り線色画面
        JPanel nuriAllPanel = new JPanel();
        nuriAllPanel.setBounds(0,360,345,265);
        nuriAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK,1);
        TitledBorder tborder = new TitledBorder(lineborder,"塗潰",TitledBorder.LEFT,TitledBorder.TOP,this.font01,Color.BLACK);
        nuriAllPanel.setBorder(tborder);
        this.getContentPane().add(nuriAllPanel);

        // 色見本
        JPanel nuriColorChoicePanel = new JPanel();
        nuriColorChoicePanel.setBounds(10,25,230,50);
        nuriColorChoicePanel.setLayout(null);
        nuriColorChoicePanel.setBorder(new LineBorder(Color.black,1,true));
        nuriAllPanel.add(nuriColorChoicePanel);

        // The fill sample already exists; here it is only placed and given its background and line
        // kind.
        this.colorSampleCanvasFill.setBounds(10,10,90,30);
        this.colorSampleCanvasFill.setBackground(new Color(200,200,240));
        this.colorSampleCanvasFill.setLineKind(dinfo.getLineKind());
        nuriColorChoicePanel.add(this.colorSampleCanvasFill);

        JButton nuriColorChoiceButton = new JButton("色見本表示");
        nuriColorChoiceButton.setBounds(110,10,100,30);
        nuriColorChoiceButton.setFont(this.font01);
        // Handled in actionPerformed, which opens the colour sample dialog for the fill.
        nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
        nuriColorChoiceButton.addActionListener(this);
        nuriColorChoicePanel.add(nuriColorChoiceButton);

        // 赤数値テキスト表示
        this.fillRedColorText.setText(fillRedRate);
        this.fillRedColorText.setEnabled(false);
        this.fillRedColorText.setDisabledTextColor(Color.BLUE);

        // Starts the fill red slider at the stored value, which must lie within 0..255.
        this.fillRedColorSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(fillRedRate).intValue());
        JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色",this.fillRedColorText,fillRedRate,this.fillRedColorSlider,new ColorChangeListener(this.fillRedColorText,this.fillRedColorSlider,this.colorSampleCanvasLine,this.colorSampleCanvasFill));
        redPanel.setBounds(10,80,230,40);
        redPanel.setBackground(new Color(255,0,0,130));
        nuriAllPanel.add(redPanel);

        // 緑数値テキスト表示
        this.fillGreenColorText.setText(fillGreenRate);
        this.fillGreenColorText.setEnabled(false);
        this.fillGreenColorText.setDisabledTextColor(Color.BLUE);

        this.fillGreenColorSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(fillGreenRate).intValue());
        JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色",this.fillGreenColorText,fillGreenRate,this.fillGreenColorSlider,new ColorChangeListener(this.fillGreenColorText,this.fillGreenColorSlider,this.colorSampleCanvasLine,this.colorSampleCanvasFill));
        greenPanel.setBounds(10,125,230,40);
        greenPanel.setBackground(new Color(0,255,0,130));
        nuriAllPanel.add(greenPanel);

        // 青数値テキスト表示
        this.fillBlueColorText.setText(fillBlueRate);
        this.fillBlueColorText.setEnabled(false);
        this.fillBlueColorText.setDisabledTextColor(Color.BLUE);

        this.fillBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(fillBlueRate).intValue());
        JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色",this.fillBlueColorText,fillBlueRate,this.fillBlueColorSlider,new ColorChangeListener(this.fillBlueColorText,this.fillBlueColorSlider,this.colorSampleCanvasLine,this.colorSampleCanvasFill));
        bluePanel.setBounds(10,170,230,40);
        bluePanel.setBackground(new Color(0,0,255,130));
        nuriAllPanel.add(bluePanel);

        //　透過数値テキスト表示
        this.fillTokadoText.setText(fillTransRate);
        this.fillTokadoText.setEnabled(false);
        this.fillTokadoText.setDisabledTextColor(Color.BLUE);

        this.fillTokaSlider = new JSlider(JSlider.HORIZONTAL,0, 255, new Integer(fillTransRate).intValue());
        // Fill transparency, wired the same way as the outline transparency row.
        JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過",this.fillTokadoText,fillTransRate,this.fillTokaSlider,new ColorChangeListener(this.fillTokadoText,this.fillTokaSlider,colorSampleCanvasLine,colorSampleCanvasFill));
        fixTokaColorPanel.setBounds(10,215,230,40);
        fixTokaColorPanel.setBackground(new Color(50,50,50,130));
        nuriAllPanel.add(fixTokaColorPanel);

        // カラーサークル描画
        this.circle2 = new DUColorCircleCanvas(this.fillRedColorText,this.fillGreenColorText,this.fillBlueColorText,this.fillTokadoText,this.fillRedColorSlider,this.fillGreenColorSlider,this.fillBlueColorSlider,this.fillTokaSlider);
        this.circle2.setBounds(245,25,90,90);
        nuriAllPanel.add(this.circle2);

    }


    /**
     * アクションイベントを受け取ります。
     */
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the action command set on each source. An event whose command matches none
        // of these checks does nothing.
        String cmd = e.getActionCommand();
        if("LINE_KIND".equals(cmd)) {
            // Opens the modal line kind selector, starting from the current kind; the code
            // continues once it closes.
            DialogLineKindSelector selector = new DialogLineKindSelector(
                this.jframe,
                "線種の選択",
                this.layerInfo.getLayerDrawInfo().getLineKind()
            );
           	// The selector's kind is used whether or not the user confirmed it; the code checks no
           	// result here.
           	String str = this.getLineKindStr(selector.getLineKind());

            this.senshuSelectorLbl.setText(str);
            // Writes the kind into the layer's current draw info right away. In modify mode that
            // is the caller's object. changeDrawParam later copies the kind from here, and cancel
            // in MODE_MODIFY restores it from orgDrawInfo.
            this.layerInfo.getLayerDrawInfo().setLineKind(selector.getLineKind());
            this.colorSampleCanvasLine.setLineKind(this.layerInfo.getLayerDrawInfo().getLineKind());
            this.colorSampleCanvasLine.repaint();
            this.colorSampleCanvasFill.setLineKind(this.layerInfo.getLayerDrawInfo().getLineKind());
            this.colorSampleCanvasFill.repaint();

        }
        if("LINE_WIDTH".equals(cmd)) {
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // Only the samples change here. The layer's width is read from the combo in
            // changeDrawParam.
            this.colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem()));
            this.colorSampleCanvasLine.repaint();
            this.colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem()));
            this.colorSampleCanvasFill.repaint();
        }

        if("COLOR_SAMPLE_LINE".equals(cmd)) {
            // The x offset places the colour sample dialog beside this dialog, which is 363 wide.
            DialogColorSample colorSampleDialog = new DialogColorSample(this.jframe,"色見本（枠色）",this.getLocation().x+415,this.getLocation().y);
            // Widgets change only when the sample dialog returns ENTRY.
            if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
                Color col = colorSampleDialog.getSelectedColor();

                int r = col.getRed();
                int g = col.getGreen();
                int b = col.getBlue();
                int a = col.getAlpha();
                // The fields are set directly, then the sliders. setValue fires
                // ColorChangeListener, which writes the same numbers back and repaints the
                // samples.
                this.lineRedColorText.setText(String.valueOf(r));
                this.lineGreenColorText.setText(String.valueOf(g));
                this.lineBlueColorText.setText(String.valueOf(b));
                this.lineTokadoText.setText(String.valueOf(a));

                this.lineRedColorSlider.setValue(r);
                this.lineGreenColorSlider.setValue(g);
                this.lineBlueColorSlider.setValue(b);
                this.lineTokaSlider.setValue(a);
            }
        }

        if("COLOR_SAMPLE_FILL".equals(cmd)) {
            // Same flow as the outline sample, applied to the fill fields and sliders.
            DialogColorSample colorSampleDialog = new DialogColorSample(this.jframe,"色見本（塗潰色）",this.getLocation().x+400,this.getLocation().y);
            if(colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
                Color col = colorSampleDialog.getSelectedColor();

                int r = col.getRed();
                int g = col.getGreen();
                int b = col.getBlue();
                int a = col.getAlpha();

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


    /**
     * ダイアログを閉じます。
     */
    private void closing() {

        // Clears the highlight the constructor put on the caller's button.
        if(this.byogaZokuseiButton != null) {
            this.byogaZokuseiButton.setBackground(null);
            this.byogaZokuseiButton.setEnabled(true);
        }

        // Hiding the dialog lets the blocked setVisible(true) in the constructor return; dispose
        // then releases the window.
        this.setVisible(false);
        this.dispose();

    }


    /**
     * 変更された作画情報を、レイヤ情報に変更します。
     */
    private boolean changeDrawParam() {

        // Checks the name, then replaces the layer's draw info with one built from the widgets. It
        // returns false after a message and leaves the layer unchanged if a check fails.
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        String layerName = this.layerNameText.getText();
        if(layerName == null) {
            utilutil.showMessage("レイヤ名を入力して下さい。");
            return false;
        }
        // A name of only spaces is rejected, just like an empty one.
        if(layerName.trim().length() == 0) {
            utilutil.showMessage("レイヤ名を入力して下さい。");
            return false;
        }

        layerName = layerName.trim();
        // The name is checked only after trimming, so leading and trailing spaces never cause a
        // rejection.
        if(utilutil.checkIllegalString(layerName) == false) {
            utilutil.showMessage("レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
            return false;
        }

        // Only create mode checks for duplicate names; in the other modes the name field cannot be
        // edited.
        if(this.getShoriMode() == this.MODE_ADD_CRT) {
            EgnUtility util = new EgnUtility();
            if(util.checkLayerNameDuplicate(
                    this.layerInfo.getKindEditHaikei() ,layerName) == false) {
                utilutil.showMessage("このレイヤ名（" + layerName + "）はすでに使用されています。");
                return false;
            }
        }

        // The trimmed name is stored before the draw info is built; for example, "  roads "
        // becomes "roads".
        this.layerInfo.setLayerName(layerName);

        // A new object replaces the current draw info rather than changing it in place; the line
        // kind is taken from where the LINE_KIND handler stored it.
        EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();

        // 線種
        drawInfo.setLineKind(this.layerInfo.getLayerDrawInfo().getLineKind());

        // 線幅
        int lineWidth = utilutil.parseInt((String)this.lineWidthChoice.getSelectedItem());
        // The combo holds "1" to "10", so the width is always one of those values.
        drawInfo.setLineWidth(lineWidth);

        // 枠線色・透過
        int lineRedRate = new Integer(this.lineRedColorText.getText()).intValue();
        // The fields are disabled and written only by the slider listeners and the colour sample
        // handler, so they hold slider values; new Integer would throw NumberFormatException on
        // anything non-numeric.
        int lineGreenRate = new Integer(this.lineGreenColorText.getText()).intValue();
        int lineBlueRate = new Integer(this.lineBlueColorText.getText()).intValue();
        int lineTrans = new Integer(this.lineTokadoText.getText()).intValue();
        drawInfo.setLineRedRate(lineRedRate);
        drawInfo.setLineGreenRate(lineGreenRate);
        drawInfo.setLineBlueRate(lineBlueRate);
        drawInfo.setLineTrans(lineTrans);

        // 塗潰色・透過
        int fillRedRate = new Integer(this.fillRedColorText.getText()).intValue();
        int fillGreenRate = new Integer(this.fillGreenColorText.getText()).intValue();
        int fillBlueRate = new Integer(this.fillBlueColorText.getText()).intValue();
        int fillTrans = new Integer(this.fillTokadoText.getText()).intValue();
        drawInfo.setFixRedRate(fillRedRate);
        drawInfo.setFixGreenRate(fillGreenRate);
        drawInfo.setFixBlueRate(fillBlueRate);
        drawInfo.setFixTrans(fillTrans);

        // From here on, the layer shows the values in the dialog.
        this.layerInfo.setLayerDrawInfo(drawInfo);

        return true;

    }


    /**
     * Applies the changes and repaints without closing; the result stays CANCEL unless set/end is
     * pressed later.
     */
    class PreviewBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // If a check fails, the message has already been shown and the dialog stays open
            // unchanged.
            if(entry() != ENTRY) {
                return;
            }

        }
    }

    /**
     * Confirms the edit: applies the changes and closes only if entry() succeeds.
     */
    class SetteiEndBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            if(entry() != ENTRY) {
                return;
            }

            // 画面を閉じる。
            setResult(ENTRY);
            // The result is set before closing(), so it is ready when the constructor returns to
            // the caller.
            closing();

        }
    }


    /**
     * 入力内容をレイヤ情報に反映し、再描画します。
     */
    private int entry() {

            // Nothing is written to the buffers if the name or draw values fail the checks.
            if(changeDrawParam() == false) {
                return CANCEL;
            }

            // An edit layer goes to the main layer list and a background layer to the background
            // layer list. For any other kind no buffer is updated, but the panels below are still
            // repainted.
            switch(this.layerInfo.getKindEditHaikei()) {
            // Edit layers live in the main layer list; the mode decides whether to add the layer
            // or replace it.
            case EgnLayer.KIND_LAYER_EDIT:

                switch(this.getShoriMode()) {
                    case MODE_ADD_CRT:
                        EgnUtility util = new EgnUtility();
                        // A new layer gets a dummy DB header before it is added to the buffer.
                        EgnShapeDBHeader header = util.createDBDummyHeader();

                        EgnLayer info = this.getLayer();
                        info.setDBHeader(header);

                        // Create mode has no preview button, so this add runs once per dialog: a
                        // successful set/end closes it right away.
                        EgnStaticDataBuffer.addLayer(info);
                        break;

                    // ファイルの場合は、layerInfo の作画属性を、既存のレイヤの作画属性と取り替える。
                    case MODE_ADD_FILE:
                        // The layer is found by name, which cannot change in this mode, and the
                        // found entry is replaced with layerInfo.
                        int layerIndex = EgnStaticDataBuffer.getLayerIndex(this.layerInfo.getLayerName());
                        EgnStaticDataBuffer.modLayer(layerIndex,this.layerInfo);
                        break;

                    case MODE_MODIFY:
                        // Same lookup and replace as the file case; a preview followed by set/end
                        // runs it twice on the same layer.
                        layerIndex = EgnStaticDataBuffer.getLayerIndex(this.layerInfo.getLayerName());
                        EgnStaticDataBuffer.modLayer(layerIndex,this.layerInfo);
                        break;

                }

                break;

            case EgnLayer.KIND_LAYER_HAIKEI:
                // Background layers are found by name in the background list and replaced there.
                int haikeiLayerIndex = EgnStaticDataBuffer.getHaikeizuLayerIndex(this.layerInfo.getLayerName());
                EgnStaticDataBuffer.modHaikeizuLayer(haikeiLayerIndex,this.layerInfo);
                break;

            }

        // Repainted even if no buffer was updated for this layer kind.
        if(this.samplePanel != null) {
            this.samplePanel.repaint();
        }

        // Repaints the main drawing panel so the map shows the new attributes.
        EgnStaticDrawParameter.getDrawPanel().repaint();

        return ENTRY;

    }


    /**
     * Only MODE_MODIFY undoes changes. In create mode the new layer was never added, so there is
     * nothing to undo.
     */
    class CancelBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            if(DialogDrawAttributePolygon.this.getShoriMode() == MODE_MODIFY) {
                // Restores the copy taken in the constructor, undoing both the kind change and any
                // preview.
                DialogDrawAttributePolygon.this.layerInfo.setLayerDrawInfo(DialogDrawAttributePolygon.this.orgDrawInfo);
                EgnStaticDrawParameter.getDrawPanel().repaint();
            }

            setResult(CANCEL);
            closing();
        }
    }

    /**
     * ウィンドウを閉じた場合の処理を行うリスナです。
     */
    class WinAdapter extends WindowAdapter {

        /**
        * Windowが閉じられたときに呼び出されます。
        */
        public void windowClosing(WindowEvent we) {
            // Closing the window acts the same as the cancel button, including the restore in
            // MODE_MODIFY.
            if(DialogDrawAttributePolygon.this.getShoriMode() == MODE_MODIFY) {
                DialogDrawAttributePolygon.this.layerInfo.setLayerDrawInfo(DialogDrawAttributePolygon.this.orgDrawInfo);
                EgnStaticDrawParameter.getDrawPanel().repaint();
            }
            setResult(CANCEL);
            closing();
        }

    }

    /**
     * Repaints the samples when the width combo selection changes.
     */
    class LineWidthItemChangeLitener implements ItemListener {
        public void itemStateChanged(ItemEvent ie) {
            // A selection change fires a DESELECTED event for the old item and a SELECTED event
            // for the new one; skipping DESELECTED means one repaint per change.
            if(ie.getStateChange() == ItemEvent.DESELECTED) return;
            colorSampleCanvasLine.repaint();
            if(colorSampleCanvasFill != null) {
                colorSampleCanvasFill.repaint();
            }
        }
    }

}
