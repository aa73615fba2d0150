/*
 * Builds a non-modal dialog that lets the user show or hide three background image layers of the
 * map draw panel and set each layer's alpha from 0 to 100. It also holds a flag for dashed
 * rectangles where no map image exists. On opening it copies the draw panel's current flags and
 * alphas into its own fields, and those copies serve as the undo snapshot. Every checkbox, slider
 * and text field listener writes straight to the shared draw panel and repaints, so changes show
 * live; a text field only moves its slider, and that slider's listener then updates the panel.
 * Cancel writes the snapshot back, while the set button and the window close box simply close.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDataChiriinTileOver;
import viewer.egn.EgnStaticDataChiriinTileSaigai;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

// 背景画像の表示・非表示制御
public class DialogHaikeizuDispControll extends JDialog implements ActionListener {
    // フォント
    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    /**
     * font01 at 12 points is used for the description, checkboxes and buttons; font02 at 18 points
     * is used only for the three alpha text fields.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);
    private int fontSize2 = 18;
    private Font font02 = new Font(fontKind, fontType, fontSize2);

    /**
     * The caller's button, tinted cyan by the constructor while the dialog is open and given a
     * null background again by closing().
     */
    private JButton button = null;

    // 背景1(標準)の表示・非表示チェックボックス
    private JCheckBox haikeizuHyojiCheckBox01 = null;
    // 背景2(標準)の表示・非表示チェックボックス
    private JCheckBox haikeizuHyojiCheckBox02 = null;
    // 背景3(災害)の表示・非表示チェックボックス
    private JCheckBox haikeizuHyojiCheckBox03 = null;
    // 背景(標準)の透過具合(スライダー)
    private JSlider haiekizuTokaSlider01 = null;
    // 背景2(標準重畳)の透過具合(スライダー)
    private JSlider haiekizuTokaSlider02 = null;
    // 背景(災害)の透過具合(スライダー)
    private JSlider haiekizuTokaSlider03 = null;
    // 背景1(標準)の透過率テキストボックス
    private JTextField haikeizuTokaText01 = null;
    // 背景2の透過率テキストボックス
    private JTextField haikeizuTokaText02 = null;
    // 背景3(災害)の透過率テキストボックス
    private JTextField haikeizuTokaText03 = null;

    // 空白部分の破線
    private JCheckBox kukeiCheck = null;

    /**
     * Display flags read from the draw panel in myInit(); no listener changes them afterwards, so
     * they keep the state at opening and Cancel writes them back.
     */
    boolean dispFlag01 = true;
    boolean dispFlag02 = true;
    boolean dispFlag03 = true;

    /**
     * Alphas at opening, in the 0..100 range of the sliders; like the flags above they are only
     * read back by Cancel. The 100 here is replaced in myInit() before any slider is built.
     */
    int alpha01 = 100;
    int alpha02 = 100;
    int alpha03 = 100;

    /**
     * Builds the dialog as non-modal (false), so the map stays usable while it is open. btn is
     * tinted right away, before myInit() runs, so it must not be null. The dialog shows itself at
     * the end, so the caller does not need to call setVisible.
     */
    public DialogHaikeizuDispControll(JFrame parent, JButton btn) {
        super(parent, "背景図の表示制御", false);
        this.button = btn;
        this.button.setBackground(Color.CYAN);
        getContentPane().setLayout(null);

        // Fixed size with absolute layout; the 620x390 panel built in myInit() fits inside this
        // 635x420 frame.
        setSize(635, 420);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(true);
        // The close box goes through the same closing() path as the set button, so it keeps live
        // changes instead of restoring the snapshot.
        addWindowListener(new WinAdapter());
        myInit();
        setVisible(true);
    }

    /**
     * Lays out a header and three colored rows, one per background layer, each with a name label,
     * display checkbox, alpha slider and alpha text field. Each row first reads its flag and alpha
     * from the draw panel into the snapshot fields and then sets the widgets from them. Listeners
     * are added after the initial values are set, so building the dialog never writes to the draw
     * panel or repaints it.
     */
    private void myInit() {
        EgnStaticDrawParameter.getDrawPanel().getChizuBackColor();
        getContentPane().setLayout(null);

        JPanel panel = new JPanel();
        panel.setLayout(null);

        panel.setBounds(0, 0, 620, 390);
        panel.setBackground(Color.LIGHT_GRAY);
        getContentPane().add(panel);

        String text = "画像背景図は、背景図1(標準)、背景図2(標準)、背景図3(災害)の順番で上書き・表示されます。\n"
                + "透過具合を調整し(スライダーバー又は数値入力)、見易い状態に設定して下さい。\n"
                + "不要な背景図を非表示の状態にすると表示のパフォーマンスがアップします。";

        JTextArea area = new JTextArea(text);
        area.setBounds(10, 10, 600, 55);
        area.setFont(font01);
        area.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(area);
        // Header labels sit at y 70; the left label is 42 high, so it spans the two 20-pixel
        // header lines at 70 and 92.
        int BASE_Y_00 = 70;
        JLabel kindlbl = new JLabel("背景図の種類");
        kindlbl.setBounds(10, BASE_Y_00, 100, 42);
        kindlbl.setOpaque(true);
        kindlbl.setBorder(new LineBorder(Color.BLACK, 1, true));
        kindlbl.setHorizontalAlignment(JLabel.CENTER);
        panel.add(kindlbl);
        JLabel namelbl = new JLabel("背景図地図の種類");
        namelbl.setBounds(120, BASE_Y_00, 490, 20);
        namelbl.setOpaque(true);
        namelbl.setBorder(new LineBorder(Color.BLACK, 1, true));
        namelbl.setHorizontalAlignment(JLabel.CENTER);
        panel.add(namelbl);
        JLabel displbl = new JLabel("表示・非表示");
        displbl.setBounds(120, BASE_Y_00 + 22, 80, 20);
        displbl.setOpaque(true);
        displbl.setBorder(new LineBorder(Color.BLACK, 1, true));
        displbl.setHorizontalAlignment(JLabel.CENTER);
        panel.add(displbl);
        JLabel tokalbl = new JLabel("透過設定");
        tokalbl.setBounds(210, BASE_Y_00 + 22, 400, 20);
        tokalbl.setOpaque(true);
        tokalbl.setBorder(new LineBorder(Color.BLACK, 1, true));
        tokalbl.setHorizontalAlignment(JLabel.CENTER);
        panel.add(tokalbl);

        // 現在の縮尺から背景図のズームレベルを取得
        int shukushaku = (int) (EgnStaticDrawParameter.getDrawPanel().getShukushaku());
        // The zoom level is computed once from the current scale. The three layer titles therefore
        // show the names at opening and are not refreshed if the map scale changes while the
        // dialog is open.
        String zoom_level = EgnStaticDataChiriinTile.getHaikeizuZoomLevel(shukushaku);

        // 背景1(標準)の表示・非表示
        Color color01 = new Color(220, 220, 255);
        // Row 1 starts at y 117: the name label is at 117, the controls at 139 (35 high) and the
        // rectangle checkbox at 176. The left label, 79 high, covers all three (117 to 196).
        int BASE_Y_01 = 117;
        JLabel lbl01 = new JLabel("背景図1(標準)");
        lbl01.setBounds(10, BASE_Y_01, 100, 79);
        lbl01.setOpaque(true);
        lbl01.setBackground(color01);
        lbl01.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(lbl01);
        // 背景地図の名称
        String jTitle01 = EgnStaticDataChiriinTile.getJapaneseTitle(zoom_level);
        JLabel namelbl01 = new JLabel(" " + jTitle01);
        namelbl01.setBounds(120, BASE_Y_01, 490, 20);
        namelbl01.setOpaque(true);
        namelbl01.setBackground(color01);
        namelbl01.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(namelbl01);
        // 表示・非表示のチェック
        haikeizuHyojiCheckBox01 = new JCheckBox();
        haikeizuHyojiCheckBox01.setBorderPainted(true);
        haikeizuHyojiCheckBox01.setFont(font01);
        haikeizuHyojiCheckBox01.setBounds(120, BASE_Y_01 + 22, 80, 35);
        haikeizuHyojiCheckBox01.setOpaque(true);
        haikeizuHyojiCheckBox01.setBackground(color01);
        haikeizuHyojiCheckBox01.setBorder(new LineBorder(Color.BLACK, 1, true));
        dispFlag01 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdDispFlag();
        haikeizuHyojiCheckBox01.setSelected(dispFlag01);
        haikeizuHyojiCheckBox01.setText("表示");
        haikeizuHyojiCheckBox01.addActionListener(new HaikeizuActionListener01());
        haikeizuHyojiCheckBox01.setToolTipText("背景図の表示・非表示を設定します。");
        panel.add(haikeizuHyojiCheckBox01);
        // 背景1(標準)の透過
        haiekizuTokaSlider01 = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
        // The slider was created at 100; the stored alpha replaces that value here before the
        // change listener is attached, so this setValue causes no write or repaint.
        alpha01 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdAlpah();
        haiekizuTokaSlider01.setValue(alpha01);
        haiekizuTokaSlider01.setPaintTicks(true);
        // A tick every 5 units gives 21 ticks across 0..100; snapping is not turned on, so any
        // integer value can be chosen.
        haiekizuTokaSlider01.setMajorTickSpacing(5);
        haiekizuTokaSlider01.addChangeListener(new HaikeizuStandTokaChangeListener());
        haiekizuTokaSlider01.setBounds(210, BASE_Y_01 + 22, 340, 35);
        haiekizuTokaSlider01.setBackground(color01);
        haiekizuTokaSlider01.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(haiekizuTokaSlider01);
        // 透過率テキスト
        haikeizuTokaText01 = new JTextField();
        haikeizuTokaText01.setBounds(560, BASE_Y_01 + 22, 50, 35);
        haikeizuTokaText01.setFont(font02);
        haikeizuTokaText01.setBorder(new LineBorder(Color.BLACK, 1, true));
        haikeizuTokaText01.setBackground(color01);
        // The field starts with the same number as the slider; after that, the slider listener
        // keeps it in step.
        String alphaStr01 = Integer.toString(alpha01);
        haikeizuTokaText01.setText(alphaStr01);
        // The action fires when the user presses Enter in the field, not on each keystroke.
        haikeizuTokaText01.addActionListener(new TextChangeAction01());
        panel.add(haikeizuTokaText01);
        // 空白部分の長方形表示のチェックボックス
        kukeiCheck = new JCheckBox();
        kukeiCheck.setBorderPainted(true);
        kukeiCheck.setFont(font01);
        kukeiCheck.setBounds(120, BASE_Y_01 + 59, 490, 20);
        kukeiCheck.setOpaque(true);
        kukeiCheck.setBackground(color01);
        kukeiCheck.setBorder(new LineBorder(Color.BLACK, 1, true));
        // Starts with the setting the draw panel holds. The draw panel flag changes only when the
        // user clicks this box.
        kukeiCheck.setSelected(EgnStaticDrawParameter.getDrawPanel().getKukeiDispFlag());
        kukeiCheck.setText("地図画像が存在しない(ダウンロードできない)箇所に破線の矩形を表示する");
        // Unlike the flags and alphas, this setting is not part of the snapshot, so Cancel leaves
        // whatever the user chose.
        kukeiCheck.addActionListener(new KukeiDispActionListener());
        kukeiCheck.setToolTipText("地図画像が存在しない(ダウンロードできない)箇所に破線の矩形を表示するか否かを設定する。");
        panel.add(kukeiCheck);

        // 背景2(標準重畳)の表示・非表示
        Color color02 = new Color(200, 255, 200);
        // Row 2 is at y 201 (controls at 223) and row 3 at y 263 (controls at 285). Their left
        // labels are 57 high, covering the name label plus the controls.
        int BASE_Y_02 = 201;
        JLabel lbl02 = new JLabel("背景図2(標準)");
        lbl02.setBounds(10, BASE_Y_02, 100, 57);
        lbl02.setOpaque(true);
        lbl02.setBackground(color02);
        lbl02.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(lbl02);
        // 背景地図の名称
        String jTitle02 = EgnStaticDataChiriinTileOver.getJapaneseTitle(zoom_level);
        JLabel namelbl02 = new JLabel(" " + jTitle02);
        namelbl02.setBounds(120, BASE_Y_02, 490, 20);
        namelbl02.setOpaque(true);
        namelbl02.setBackground(color02);
        namelbl02.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(namelbl02);
        // 表示・非表示のチェック
        haikeizuHyojiCheckBox02 = new JCheckBox();
        haikeizuHyojiCheckBox02.setBorderPainted(true);
        haikeizuHyojiCheckBox02.setFont(font01);
        haikeizuHyojiCheckBox02.setBounds(120, BASE_Y_02 + 22, 80, 35);
        haikeizuHyojiCheckBox02.setOpaque(true);
        haikeizuHyojiCheckBox02.setBackground(color02);
        haikeizuHyojiCheckBox02.setBorder(new LineBorder(Color.BLACK, 1, true));
        dispFlag02 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu02StdDispFlag();
        haikeizuHyojiCheckBox02.setSelected(dispFlag02);
        haikeizuHyojiCheckBox02.setText("表示");
        haikeizuHyojiCheckBox02.addActionListener(new HaikeizuDispActionListener02());
        haikeizuHyojiCheckBox02.setToolTipText("重ね背景図の表示・非表示を設定します。");
        panel.add(haikeizuHyojiCheckBox02);
        // 背景2(標準重畳)の透過
        haiekizuTokaSlider02 = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
        // Row 2 stores its alpha in the draw panel's overlay alpha, not in a layer-2 alpha setter.
        alpha02 = EgnStaticDrawParameter.getDrawPanel().getHaikeizuOverAlpah();
        haiekizuTokaSlider02.setValue(alpha02);
        haiekizuTokaSlider02.setPaintTicks(true);
        haiekizuTokaSlider02.setMajorTickSpacing(5);
        haiekizuTokaSlider02.addChangeListener(new HaikeizuStandOverTokaChangeListener());
        haiekizuTokaSlider02.setBounds(210, BASE_Y_02 + 22, 340, 35);
        haiekizuTokaSlider02.setBackground(color02);
        haiekizuTokaSlider02.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(haiekizuTokaSlider02);
        haikeizuTokaText02 = new JTextField();
        haikeizuTokaText02.setBounds(560, BASE_Y_02 + 22, 50, 35);
        haikeizuTokaText02.setFont(font02);
        haikeizuTokaText02.setBackground(color02);
        haikeizuTokaText02.setBorder(new LineBorder(Color.BLACK, 1, true));

        String alphaStr02 = Integer.toString(alpha02);
        haikeizuTokaText02.setText(alphaStr02);
        haikeizuTokaText02.addActionListener(new TextChangeAction02());
        panel.add(haikeizuTokaText02);

        // 背景3(災害)の表示・非表示
        Color color03 = new Color(255, 210, 210);
        int BASE_Y_03 = 263;
        JLabel lbl03 = new JLabel("背景図3(災害)");
        lbl03.setBounds(10, BASE_Y_03, 100, 57);
        lbl03.setOpaque(true);
        lbl03.setBackground(color03);
        lbl03.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(lbl03);
        // 背景地図の名称
        String jTitle03 = EgnStaticDataChiriinTileSaigai.getJapaneseTitle(zoom_level);
        JLabel namelbl03 = new JLabel(" " + jTitle03);
        namelbl03.setBounds(120, BASE_Y_03, 490, 20);
        namelbl03.setOpaque(true);
        namelbl03.setBackground(color03);
        namelbl03.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(namelbl03);
        // 表示・非表示のチェック
        haikeizuHyojiCheckBox03 = new JCheckBox();
        haikeizuHyojiCheckBox03.setBorderPainted(true);
        haikeizuHyojiCheckBox03.setFont(font01);
        haikeizuHyojiCheckBox03.setBounds(120, BASE_Y_03 + 22, 80, 35);
        haikeizuHyojiCheckBox03.setOpaque(true);
        haikeizuHyojiCheckBox03.setBackground(color03);
        haikeizuHyojiCheckBox03.setBorder(new LineBorder(Color.BLACK, 1, true));
        dispFlag03 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu03SaigaiDispFlag();
        haikeizuHyojiCheckBox03.setSelected(dispFlag03);
        haikeizuHyojiCheckBox03.setText("表示");
        haikeizuHyojiCheckBox03.addActionListener(new HaikeizuDispActionListener03());
        haikeizuHyojiCheckBox03.setToolTipText("背景図(災害)の表示・非表示を設定します。");
        panel.add(haikeizuHyojiCheckBox03);
        // 背景3(災害)の透過
        haiekizuTokaSlider03 = new JSlider(SwingConstants.HORIZONTAL, 0, 100, 100);
        alpha03 = EgnStaticDrawParameter.getDrawPanel().getHaikeizuSaigaiAlpah();
        haiekizuTokaSlider03.setValue(alpha03);
        haiekizuTokaSlider03.setPaintTicks(true);
        haiekizuTokaSlider03.setMajorTickSpacing(5);
        haiekizuTokaSlider03.addChangeListener(new HaikeizuSaigaiTokaChangeListener());
        haiekizuTokaSlider03.setBounds(210, BASE_Y_03 + 22, 340, 35);
        haiekizuTokaSlider03.setBackground(color03);
        haiekizuTokaSlider03.setBorder(new LineBorder(Color.BLACK, 1, true));
        panel.add(haiekizuTokaSlider03);
        // 透過率テキスト03
        haikeizuTokaText03 = new JTextField();
        haikeizuTokaText03.setBounds(560, BASE_Y_03 + 22, 50, 35);
        haikeizuTokaText03.setFont(font02);
        haikeizuTokaText03.setBackground(color03);
        haikeizuTokaText03.setBorder(new LineBorder(Color.BLACK, 1, true));
        String alphaStr03 = Integer.toString(alpha03);
        haikeizuTokaText03.setText(alphaStr03);
        haikeizuTokaText03.addActionListener(new TextChangeAction03());
        panel.add(haikeizuTokaText03);

        // 設定・終了ボタン
        JButton kakuteiBtn = new JButton("設定・終了");
        // Both buttons go to this dialog's actionPerformed and are told apart by their action
        // commands.
        kakuteiBtn.setBounds(190, 340, 100, 30);
        kakuteiBtn.setActionCommand("SETTEI_CLOSE");
        kakuteiBtn.setFont(font01);
        kakuteiBtn.addActionListener(this);
        panel.add(kakuteiBtn);
        // キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(300, 340, 100, 30);
        cancelBtn.setActionCommand("CANCEL");
        cancelBtn.setFont(font01);
        cancelBtn.addActionListener(this);
        panel.add(cancelBtn);
    }
//---------------------------------------------------------------------------------------------
    /**-------------------------
      * 実行(actionPerformed)時の処理
      */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the command strings set in myInit(); any other command does nothing.
        // Set-and-close needs no writes, because every control has already written to the draw
        // panel.
        String cmd = e.getActionCommand();
        if (cmd.equals("SETTEI_CLOSE")) {
            // 「設定・終了」ボタン
            closing();
        } else if (cmd.equals("CANCEL")) { // 「キャンセル」ボタン
             // パラメータを変更前の状態に戻す
            EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(this.dispFlag01);
            EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(this.dispFlag02);
            EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(this.dispFlag03);

            // Alphas are restored too. A single repaint after all six writes shows the restored
            // state at once.
            EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(this.alpha01);
            EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(this.alpha02);
            EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(this.alpha03);

            // パネルを更新
            EgnStaticDrawParameter.getDrawPanel().repaint();

            // closing() also resets the caller's button.
            closing();
        }
    }
//---------------------------------------------------------------------------------------------

    /** 背景図01(標準)の透過率テキストの値に変化があったかどうかを見る内部クラス **/
    public class TextChangeAction01 implements ActionListener {
        /**
         * Applies a typed alpha by moving slider 1 instead of writing the draw panel itself. The
         * slider's change listener then echoes the value back into this field, sets the alpha and
         * repaints. For example, entering "45" moves the slider to 45 and the layer repaints at
         * alpha 45.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String text = haikeizuTokaText01.getText();
            System.out.println("DailogHaikeizuDispControll: TextChangeAction01: actionPerformed() text=" + text);

            // テキストボックスに入力された文字列が数字かどうかを判定する
            EgnUtilityUtility uu = new EgnUtilityUtility();
            // Text that is not an integer, such as "abc", is ignored and stays in the field as
            // typed.
            boolean b = uu.checkInteger(text);
            if (b == false)
                return;

            int w = Integer.parseInt(text);
            // Out-of-range input, for example "150" or "-5", is also dropped silently, so the
            // field keeps showing it while the slider and draw panel stay at the old value.
            if (w < 0 || w > 100)
                return;

            // If w equals the current slider value, JSlider fires no change event, so nothing is
            // written or repainted.
            haiekizuTokaSlider01.setValue(w);
        }
    }

    /** 背景図標準重畳の透過率テキストの値に変化があったかどうかを見る内部クラス **/
    public class TextChangeAction02 implements ActionListener {
        /**
         * Same rules as TextChangeAction01, applied to slider 2 and, through it, to the overlay
         * alpha.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String text = haikeizuTokaText02.getText();
            System.out.println("DailogHaikeizuDispControll: TextChangeAction02: actionPerformed() text=" + text);

            // テキストボックスに入力された文字列が数字かどうかを判定する
            EgnUtilityUtility uu = new EgnUtilityUtility();
            boolean b = uu.checkInteger(text);
            if (b == false)
                return;

            int w = Integer.parseInt(text);
            if (w < 0 || w > 100)
                return;

            haiekizuTokaSlider02.setValue(w);
        }
    }

    /** 背景図災害重畳の透過率テキストの値に変化があったかどうかを見る内部クラス **/
    public class TextChangeAction03 implements ActionListener {
        /**
         * Same rules as TextChangeAction01, applied to slider 3 and, through it, to the disaster
         * layer alpha.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            String text = haikeizuTokaText03.getText();
            System.out.println("DailogHaikeizuDispControll: TextChangeAction03: actionPerformed() text=" + text);

            // テキストボックスに入力された文字列が数字かどうかを判定する
            EgnUtilityUtility uu = new EgnUtilityUtility();
            boolean b = uu.checkInteger(text);
            if (b == false)
                return;

            int w = Integer.parseInt(text);
            if (w < 0 || w > 100)
                return;

            haiekizuTokaSlider03.setValue(w);
        }
    }
//---------------------------------------------------------------------------------------------

    /** 背景図01表示・非表示の制御 **/
    class HaikeizuActionListener01 implements ActionListener {
        /**
         * Showing layer 1 sets its flag, turns on download control and starts a download before
         * repainting, so tiles for a layer that was hidden can be fetched. Hiding only clears the
         * flag and repaints. The repaint is requested after downLoad() returns.
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            if (haikeizuHyojiCheckBox01.isSelected()) {
                EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
                EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);

                // 画像のダウンロードを行う
                EgnRasterDownLoad rdl = new EgnRasterDownLoad();
                rdl.downLoad();

                EgnStaticDrawParameter.getDrawPanel().repaint();
            } else {
                EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(false);
                EgnStaticDrawParameter.getDrawPanel().repaint();
            }
        }
    }

    /** 背景標準重ね表示・非表示の制御 **/
    class HaikeizuDispActionListener02 implements ActionListener {
        /**
         * Same show and hide steps as HaikeizuActionListener01, for the layer 2 flag.
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            if (haikeizuHyojiCheckBox02.isSelected()) {
                EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
                EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);

                // 画像のダウンロードを行う
                EgnRasterDownLoad rdl = new EgnRasterDownLoad();
                rdl.downLoad();

                EgnStaticDrawParameter.getDrawPanel().repaint();
            } else {
                EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(false);
                EgnStaticDrawParameter.getDrawPanel().repaint();
            }
        }
    }

    /** 背景図(災害重ね)表示・非表示の制御 **/
    class HaikeizuDispActionListener03 implements ActionListener {
        /**
         * Same show and hide steps as HaikeizuActionListener01, for the layer 3 flag.
         */
        @Override
        public void actionPerformed(ActionEvent evt) {
            if (haikeizuHyojiCheckBox03.isSelected()) {
                EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
                EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);

                // 画像のダウンロードを行う
                EgnRasterDownLoad rdl = new EgnRasterDownLoad();
                rdl.downLoad();

                EgnStaticDrawParameter.getDrawPanel().repaint();
            } else {
                EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(false);
                EgnStaticDrawParameter.getDrawPanel().repaint();
            }
        }
    }
//---------------------------------------------------------------------------------------------

    /** 背景1(標準)の透過率スライダーの値に変化があったかどうかを見る内部クラス **/
    class HaikeizuStandTokaChangeListener implements ChangeListener {
        public HaikeizuStandTokaChangeListener() {
        }

        /**
         * Runs on every value change, including each step while the thumb is dragged, because
         * getValueIsAdjusting is not checked; the panel therefore repaints continuously during a
         * drag. It is the only place where the layer 1 text and draw panel alpha change after
         * opening, whether the change came from dragging or from TextChangeAction01.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            int value = haiekizuTokaSlider01.getValue();
            haikeizuTokaText01.setText(String.valueOf(value));

            EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(value);
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }
    }

    /** 背景2(標準)の透過率スライダーの値に変化があったかどうかを見る内部クラス **/
    class HaikeizuStandOverTokaChangeListener implements ChangeListener {
        public HaikeizuStandOverTokaChangeListener() {
        }

        /**
         * Same as the layer 1 listener, but writes the overlay alpha and text field 2.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            int value = haiekizuTokaSlider02.getValue();
            haikeizuTokaText02.setText(String.valueOf(value));

            EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(value);
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }
    }

    /** 背景3(災害)の透過率スライダーの値に変化があったかどうかを見る内部クラス **/
    class HaikeizuSaigaiTokaChangeListener implements ChangeListener {
        public HaikeizuSaigaiTokaChangeListener() {
        }

        /**
         * Same as the layer 1 listener, but writes the disaster layer alpha and text field 3.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            int value = haiekizuTokaSlider03.getValue();
            haikeizuTokaText03.setText(String.valueOf(value));

            EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(value);
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }
    }
//---------------------------------------------------------------------------------------------

    /** 地図画像非存在領域の矩形表示・非表示の設定値を返す **/
    private boolean getKukeiDispFlag() {
        return kukeiCheck.isSelected();
    }

    // 地図画像非存在領域の矩形表示・非表示の制御
    class KukeiDispActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent evt) {
            // The action fires after the selection has toggled, so this reads the box's new state
            // and pushes it to the draw panel.
            boolean flg = getKukeiDispFlag();
            EgnStaticDrawParameter.getDrawPanel().setKukeiDispFlag(flg);
            // パネルを更新
            EgnStaticDrawParameter.getDrawPanel().repaint();
        }
    }
//---------------------------------------------------------------------------------------------

    private void closing() {
        // Shared by the set button, Cancel and the close box. The caller's button loses its cyan,
        // and dispose releases the dialog's window resources.
        if (button != null) {
            button.setBackground(null);
        }
        setVisible(false);
        dispose();
    }

    /**
     * JDialog's default close operation only hides the window; routing the close box through
     * closing() also disposes the dialog and resets the button.
     */
    class WinAdapter extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }

}
