/*
 * Modal dialog that edits how a GPS track layer draws its measured points: as a circle mark, as an
 * icon, or not at all, plus whether points are joined by lines and whether direction triangles are
 * shown. The constructor deep-copies the layer's current draw info, builds the widgets from its
 * parameters and then blocks in setVisible until the dialog closes. Preview and Set/End both call
 * entry(), which writes the widget states into the layer through changeDrawParam, stores the layer
 * in EgnStaticDataBuffer and repaints. Cancel and closing the window put the saved copy back
 * instead. Callers read getResult after the constructor returns.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * GPSトラック表示パラメータ編集ダイアログ
 */
public class DialogDrawAttributeGPSTrk extends JDialog implements ActionListener {

    ////////////////////
    //定数の定義開始
    ////////////////////
    public final static int ENTRY = 0;		//設定
    /**
     * result starts as CANCEL, so every way of closing other than Set/End leaves CANCEL as the
     * outcome.
     */
    public final static int CANCEL = 1;		//キャンセル

    ////////////////////
    //定数の定義終了
    ////////////////////
    //
    ////////////////////
    //プロパティの定義開始
    ////////////////////
    //戻り値
    private int result = CANCEL;

    //フォント種類
    private String fontKind = "";		//フォント種類
    private int fontType = Font.PLAIN;	//フォント属性       フォントの種類は以下の３つです。
                                        //                Font.PLAIN 		標準です。
                                        //                Font.BOLD 		太字です。
                                        //                Font.ITALIC 		斜体です。
    private int fontSize = 12;			//フォントサイズ

    //表示用フォント
    private Font font01 = new Font(fontKind, fontType, fontSize);

    //当該クラスを所有しているフレームに対する参照を保持する
    private JFrame jframe = null;

    //サンプルを加えるパネル
    private JPanel samplePanel = null;

    //付属ボタンパネル
    private JPanel buttonPanel = null;

    //レイヤ名のテキストフィールド
    private JTextField layerNameText = null;

    //チェックボックス
    private JCheckBox pinCheck = null;
    /**
     * These two check boxes are created in addPointTypePanel, so they stay null until myInit has
     * run.
     */
    private JCheckBox kessenCheck = null;
    private JCheckBox triangleCheck = null;

    //色サンプルキャンバス
    private JPanel colorSampleCanvas = null;

    //描画属性ボタン
    private JButton byogaZokuseiButton = null;

    /**
     * Unlike the check boxes, the radio buttons exist from field initialization; panel building,
     * changeDrawParam and ColorSampleCanvas painting all read their selection state.
     */
    private JRadioButton radio1 = new JRadioButton();
    private JRadioButton radio2 = new JRadioButton();
    private JRadioButton radio3 = new JRadioButton();

    //表示対象のレイヤ情報
    private EgnLayer layerInfo = null;

    //元の描画情報
    private EgnLayerDrawInfo orgDrawInfo = null;

    //アイコンイメージパスファイル名
    private String iconImagePath = "";

    ////////////////////
    //プロパティの定義終了
    ////////////////////
    //
    ////////////////////
    //コンストラクタの定義開始
    ////////////////////

    /**
     * コンストラクタ
     */
    public DialogDrawAttributeGPSTrk(JFrame jf, JPanel sp, String title, JButton btn, EgnLayer info) {
        // The dialog is modal, so the setVisible(true) at the end of this constructor does not
        // return until closing() hides the dialog.
        super(jf, title, true);

        //当該クラスを所有しているフレームに対する参照を保持する
        this.jframe = jf;
        this.samplePanel = sp;

        //オリジナルを保持する
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // changeDrawParam edits the layer's live draw info in place when it exists, so this deep
        // copy is the only untouched state that Cancel or window closing can restore.
        this.orgDrawInfo = (EgnLayerDrawInfo) utilutil.deepCopy(info.getLayerDrawInfo());

        //明示的に知っておくほうがいい参照のみ保持する
        this.layerInfo = info;

        // The caller's button is highlighted while the dialog is open; closing() clears the colour
        // and re-enables it.
        if (btn != null) {
            this.byogaZokuseiButton = btn;
            this.byogaZokuseiButton.setBackground(Color.CYAN);
        }

        //初期化する
        myInit(layerInfo);

        //サイズ設定
        setSize(330, 336);

        //リサイズ不可
        setResizable(false);

        //表示場所を決める
        this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

        //モーダルウインドウを開く
        setVisible(true);
    }

    ////////////////////
    //コンストラクタの定義終了
    ////////////////////
    //
    ////////////////////
    //ゲットメソッドの定義開始
    ////////////////////
    public int getResult() {
        // Meaningful once the constructor has returned, because the modal constructor blocks until
        // the dialog is closed.
        return this.result;
    }

    ////////////////////
    //ゲットメソッドの定義終了
    ////////////////////
    //
    ////////////////////
    //セットメソッド
    ////////////////////
    //結果セット
    private void setResult(int i) {
        this.result = i;
    }

    //アイコンセット
    private void setIconImagePath(String path) {
        this.iconImagePath = path;
    }

    //アイコンゲット
    private String getIconImagePath() {
        return this.iconImagePath;
    }

    //レイヤゲット
    public EgnLayer getLayer() {
        return this.layerInfo;
    }

    //レイヤ名ゲット
    public String getLayerName() {
        // The field is read-only, so this returns the layer name as loaded, with surrounding
        // blanks trimmed; null is passed through unchanged.
        String name = null;
        name = layerNameText.getText();
        if (name == null) {
            return null;
        }

        name = name.trim();
        return name;
    }

    ////////////////////
    //インナークラスの定義開始
    ////////////////////

    //ウインドウにかかるアダプタ
    class WinAdapter extends WindowAdapter {

        /**
         * Closing from the window frame acts like the Cancel button: it records CANCEL and
         * restores orgDrawInfo, so previewed changes are undone.
         */
        public void windowClosing(WindowEvent we) {
            //キャンセルとする
            setResult(CANCEL);

            //元の属性情報に戻してもらう。
            layerInfo.setLayerDrawInfo(orgDrawInfo);

            //マップパネルも再描画する
            EgnStaticDrawParameter.getDrawPanel().repaint();

            //終了処理
            closing();
        }
    }

    ////////////////////
    //メソッドの定義開始
    ////////////////////

    //初期化処理
    private void myInit(EgnLayer info) {

        //ウインドウのレイアウトをnullに設定
        getContentPane().setLayout(null);

        //ウインドウアダプタ追加
        this.addWindowListener(new WinAdapter());

        EgnUtilityImage ui = new EgnUtilityImage();
        // Uses the icon path stored on the layer if there is one, otherwise a built-in system
        // icon, so changeDrawParam always has a path to write.
        EgnParaIconInfo iconInfo = (EgnParaIconInfo) info.getLayerDrawInfo().getParameter("GPSTrkPointIconInfo");
        if (iconInfo != null) {
            this.setIconImagePath(iconInfo.getIconImageFilePath());
        } else {
            this.setIconImagePath(ui.createSystemPointIconPathFileName("ピン矢印等", "ico05-005.png"));
        }

        //レイヤ名パネル追加
        addLayerNamePanel(info);

        //測定点表示方法パネル
        addPointTypePanel(info);

        //付属ボタン追加
        addButtonPanel();
    }

    /**
     * Null layouts throughout, so these bounds fix the placement; the name panel, the point-type
     * panel and this button panel are stacked at y 3, 47 and 256 inside the 330x336 dialog.
     */
    private void addButtonPanel() {
        buttonPanel = new JPanel();
        buttonPanel.setLayout(null);

        buttonPanel.setBounds(2, 256, 310, 46);
        this.getContentPane().add(buttonPanel);

        //***** プレビュー *****//
        JButton tekiyoBtn = new JButton("プレビュー");
        tekiyoBtn.setBounds(2, 6, 100, 30);
        tekiyoBtn.setFont(font01);
        buttonPanel.add(tekiyoBtn);
        // Preview applies the settings and repaints but keeps the dialog open and leaves result as
        // CANCEL.
        tekiyoBtn.addActionListener(new PreviewBtnAdapter());

        //***** 設定・終了 *****//
        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(104, 6, 100, 30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

        //***** キャンセル *****//
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(206, 6, 100, 30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        cancelBtn.addActionListener(new CancelBtnAdapter());

    }

    //レイヤ名パネル
    private void addLayerNamePanel(EgnLayer info) {
        JPanel layerNamePanel = new JPanel();
        layerNamePanel.setLayout(null);

        layerNamePanel.setBounds(2, 3, 310, 40);
        this.getContentPane().add(layerNamePanel);

        //レイヤ名
        JLabel gazoLabel = new JLabel("レイヤ名");
        gazoLabel.setFont(font01);
        gazoLabel.setBounds(10, 3, 80, 30);
        layerNamePanel.add(gazoLabel);

        layerNameText = new JTextField();
        layerNameText.setText(info.getLayerName());
        layerNameText.setFont(font01);
        layerNameText.setBounds(73, 3, 200, 30);
        // Not editable, so getLayerName always reports the name the layer had when the dialog
        // opened.
        layerNameText.setEditable(false);
        layerNamePanel.add(layerNameText);

        layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));
    }

    private void addPointTypePanel(EgnLayer info) {
        EgnLayerDrawInfo dinfo = info.getLayerDrawInfo();
        JPanel textTypePanel = new JPanel();
        textTypePanel.setLayout(null);
        textTypePanel.setBounds(2, 47, 310, 210);
        textTypePanel.setBorder(new LineBorder(Color.black, 1, true));
        this.getContentPane().add(textTypePanel);

        //アイコン選択
        JButton iconSelectorBtn = new JButton("アイコン選択");
        iconSelectorBtn.setFont(font01);
        iconSelectorBtn.setBounds(10, 10, 130, 20);
        iconSelectorBtn.setOpaque(true);
        // The command routes this button to the dialog's own actionPerformed, where it opens the
        // icon picker.
        iconSelectorBtn.setActionCommand("ICON_SELECTOR");
        iconSelectorBtn.addActionListener(this);
        textTypePanel.add(iconSelectorBtn);

        JLabel lbl = new JLabel();
        lbl.setBounds(12, 45, 200, 20);
        lbl.setFont(font01);
        lbl.setText("測定点の表示方法");
        textTypePanel.add(lbl);

        ButtonGroup bgroup = new ButtonGroup();
        radio1.setBounds(27, 70, 200, 20);
        radio2.setBounds(27, 95, 200, 20);
        radio3.setBounds(27, 115, 200, 20);

        radio1.setFont(font01);
        radio2.setFont(font01);
        radio3.setFont(font01);

        bgroup.add(radio1);
        bgroup.add(radio2);
        bgroup.add(radio3);
        textTypePanel.add(radio1);
        textTypePanel.add(radio2);
        textTypePanel.add(radio3);

        // Radio clicks reach actionPerformed with commands it does not test, so their only effect
        // there is repainting the sample.
        radio1.addActionListener(this);
        radio2.addActionListener(this);
        radio3.addActionListener(this);

        radio1.setText("円マークの表示");
        radio2.setText("アイコンの表示");
        radio3.setText("表示しない");

        radio1.setActionCommand("CircleMark");
        radio2.setActionCommand("IconImage");
        radio3.setActionCommand("Non");

        // A missing or unrecognised value selects no radio; changeDrawParam then writes no draw
        // kind and the existing value stays.
        String pointDrawKind = (String) dinfo.getParameter("GPS_TRK_POINT_DRAW_KIND");

        if ("CircleMark".equals(pointDrawKind)) {
            radio1.setSelected(true);
        } else if ("IconImage".equals(pointDrawKind)) {
            radio2.setSelected(true);
        } else if ("Non".equals(pointDrawKind)) {
            radio3.setSelected(true);
        }

        kessenCheck = new JCheckBox("測定点を線で結ぶ");
        kessenCheck.setBounds(7, 140, 200, 20);
        // This initial state is overwritten just below by the stored parameter.
        kessenCheck.setSelected(true);
        kessenCheck.setFont(font01);
        textTypePanel.add(kessenCheck);

        String kessen = (String) dinfo.getParameter("GPS_TRK_KESSEN");
        // Only the exact string "true" checks the box; null or any other value leaves it
        // unchecked.
        if ("true".equals(kessen)) {
            kessenCheck.setSelected(true);
        } else {
            kessenCheck.setSelected(false);
        }

        triangleCheck = new JCheckBox("進行方向を示す三角形の表示");
        triangleCheck.setBounds(7, 165, 200, 20);
        triangleCheck.setSelected(false);
        triangleCheck.setFont(font01);
        textTypePanel.add(triangleCheck);

        String triangle = (String) dinfo.getParameter("GPS_TRK_TRIANGLE");
        if ("true".equals(triangle)) {
            triangleCheck.setSelected(true);
        } else {
            triangleCheck.setSelected(false);
        }

        //色サンプルパネル
        colorSampleCanvas = new ColorSampleCanvas();
        colorSampleCanvas.setLayout(null);
        colorSampleCanvas.setBounds(225, 10, 70, 70);
        colorSampleCanvas.setBackground(new Color(255, 200, 200));
        textTypePanel.add(colorSampleCanvas);
    }

    //**********************************************
    // イベントの定義
    //**********************************************
    public void actionPerformed(ActionEvent e) {

        // Every action ends in a sample repaint, so a radio click or a new icon shows in the
        // preview square at once.
        String cmd = e.getActionCommand();

        if ("ICON_SELECTOR".equals(cmd)) {
            DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(this.jframe, "アイコン選択",
                    DialogIconExplorerAll.MODE_EDIT);
            // A result of ENTRY means an icon was chosen; choosing one also switches the display
            // mode to icon so the choice is shown.
            if (selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY) {
                this.setIconImagePath(selectIconDialog.getIconPathFileName());
                this.radio2.setSelected(true);
            }
            // Drops the picker and asks the JVM to collect garbage; System.gc is only a request.
            selectIconDialog = null;
            System.gc();
        }

        //サンプル再描画
        this.colorSampleCanvas.repaint();
    }

    ////////////////////////////
    //変更された中身を適用する
    ////////////////////////////
    private boolean changeDrawParam() {

        //新しいアイコン
        EgnParaIconInfo iconInfo = new EgnParaIconInfo();
        // The icon path is written whatever display mode is chosen, so a picked icon is kept even
        // when circle marks or nothing is selected.
        iconInfo.setIconImageFilePath(getIconImagePath());

        //新しい属性オブジェクト
        EgnLayerDrawInfo drawInfo = null;
        // With existing draw info the same object is modified in place, which is why the
        // constructor keeps a deep copy for cancelling.
        if (layerInfo.getLayerDrawInfo() == null) {
            drawInfo = new EgnLayerDrawInfo();
            drawInfo.addParameter("GPSTrkPointIconInfo", iconInfo);
        } else {
            drawInfo = layerInfo.getLayerDrawInfo();
            drawInfo.addParameter("GPSTrkPointIconInfo", iconInfo);
        }

        //まずオブジェクトの種類について
        if (radio1.isSelected()) {
            drawInfo.addParameter("GPS_TRK_POINT_DRAW_KIND", "CircleMark");
        }

        if (radio2.isSelected()) {
            drawInfo.addParameter("GPS_TRK_POINT_DRAW_KIND", "IconImage");
        }

        if (radio3.isSelected()) {
            drawInfo.addParameter("GPS_TRK_POINT_DRAW_KIND", "Non");
        }

        if (this.kessenCheck.isSelected()) {
            drawInfo.addParameter("GPS_TRK_KESSEN", "true");
        } else {
            drawInfo.addParameter("GPS_TRK_KESSEN", "false");
        }

        if (this.triangleCheck.isSelected()) {
            drawInfo.addParameter("GPS_TRK_TRIANGLE", "true");
        } else {
            drawInfo.addParameter("GPS_TRK_TRIANGLE", "false");
        }

        //ライン種類セット
        drawInfo.setLineKind(layerInfo.getLayerDrawInfo().getLineKind());

        //属性情報モジュールにセット
        layerInfo.setLayerDrawInfo(drawInfo);

        // Returns true on every path, so entry() always goes on to store and repaint.
        return true;
    }

    //色サンプル用のキャンバス
    class ColorSampleCanvas extends JPanel {

        int backImageNo = 1;

        //：コンストラクタ
        public ColorSampleCanvas() {
            setLayout(null);
            setBackground(Color.WHITE);
        }

        /**
         * Fills the canvas light blue and then draws a marker for the selected mode; with "not
         * shown" selected only the fill remains.
         */
        public void paintComponent(Graphics g) {

            //親クラスの描画処理を実行する
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D) g;
            BasicStroke widthStroke = new BasicStroke(1.0F);

            //一度ぬりつぶしておく・・・これをしておかないと修正時の表示が乱れる。
            g2d.setStroke(widthStroke);
            Color color = new Color(200, 200, 255, 255);
            g2d.setColor(color);

            //枠内塗りつぶし
            g2d.fillRect(0, 0, getWidth(), getHeight());

            layerInfo.getLayerDrawInfo();

            //円マーキング描画パターン
            if (radio1.isSelected()) {
                // For the 70x70 canvas the centre is (35,35): the filled dot spans 31 to 39
                // (diameter 8) and the outline circle 32 to 38 (diameter 6).
                int intX = getWidth() / 2;
                int intY = getHeight() / 2;

                g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_FILLARC);
                BasicStroke ws = new BasicStroke(2.0f);
                ws = new BasicStroke(1.0f);
                g2d.setStroke(ws);
                g2d.fillArc(intX - 4, intY - 4, 8, 8, 0, 360);

                g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_DRAWARC);
                g2d.drawArc(intX - 3, intY - 3, 6, 6, 0, 360);

            }

            //アイコンマーキング描画パターン
            if (radio2.isSelected()) {
                // The icon is loaded again from the current path on every repaint, so a newly
                // picked icon appears without other state changes.
                drawIconImage(g, getIconImagePath());
            }
        }

        //ポイントアイコン用画像描画
        private void drawIconImage(Graphics gp, String path) {
            Graphics2D g2d = (Graphics2D) gp;
            Image imageIcon = null;
            EgnUtilityImage ui = new EgnUtilityImage();
            //アイコン画像読み込み
            imageIcon = ui.getPointIconFromFolderOrJar(path);

            if (imageIcon != null) {
                // Centres the image: a 32-pixel-wide icon on the 70-pixel canvas gives x = (70 -
                // 32) / 2 = 19; nothing is drawn if loading returned null.
                int x = (this.getWidth() - imageIcon.getWidth(this)) / 2;
                int y = (this.getHeight() - imageIcon.getHeight(this)) / 2;
                g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(this), imageIcon.getHeight(this), this);
            }
            imageIcon = null;
        }
    }

    //終了時の処理
    private void closing() {
        // Shared by Set/End, Cancel and window closing; it undoes the button highlight made in the
        // constructor.
        if (this.byogaZokuseiButton != null) {
            this.byogaZokuseiButton.setBackground(null);
            this.byogaZokuseiButton.setEnabled(true);
        }
        setVisible(false);
        // Hiding the dialog lets the constructor's blocking setVisible(true) return, and dispose
        // releases the window's resources.
        dispose();
    }

    //************************************************************
    //プレビューボタン
    //************************************************************
    class PreviewBtnAdapter implements ActionListener {

        /**
         * Applies the current settings without closing and without touching result, so a later
         * Cancel still restores the copy taken at opening.
         */
        public void actionPerformed(ActionEvent e) {

            //確認
            if (entry() != ENTRY) {
                return;
            }
        }
    }

    //************************************************************
    //設定終了
    //************************************************************
    class SetteiEndBtnAdapter implements ActionListener {

        /**
         * Only path that sets ENTRY: apply first, record the result, then close.
         */
        public void actionPerformed(ActionEvent e) {

            //確認
            if (entry() != ENTRY) {
                return;
            }

            //結果セット
            setResult(ENTRY);

            //終了処理
            closing();
        }
    }

    //エントリー処理
    private int entry() {

        //画面から、修正された値を取得し表示パラメータを修正する
        if (!changeDrawParam()) {
            return CANCEL;
        }

        //レイヤに対してデータを変更する
        int layerIndex = EgnStaticDataBuffer.getLayerIndex(this.layerInfo.getLayerName());
        EgnStaticDataBuffer.modLayer(layerIndex, this.layerInfo);

        //ユーザへの情報再描画
        if (samplePanel != null) {
            // samplePanel may be null when the caller supplied none, in which case only the map
            // panel is repainted.
            samplePanel.repaint();
        }

        //マップパネルも再描画する
        EgnStaticDrawParameter.getDrawPanel().repaint();

        return ENTRY;
    }

    //************************************************************
    //キャンセルボタン
    //************************************************************
    class CancelBtnAdapter implements ActionListener {

        /**
         * Same steps as closing the window: record CANCEL, put back the draw info copied in the
         * constructor, repaint the map, then close.
         */
        public void actionPerformed(ActionEvent e) {

            //キャンセルとする
            setResult(CANCEL);

            //元の属性情報に戻してもらう。
            layerInfo.setLayerDrawInfo(orgDrawInfo);

            //マップパネルも再描画する
            EgnStaticDrawParameter.getDrawPanel().repaint();

            //終了処理
            closing();

        }
    }
}
