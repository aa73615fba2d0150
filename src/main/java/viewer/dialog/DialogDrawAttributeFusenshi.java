/*
 * Shows a modal dialog where the user types multi-line text, picks a background colour from nine
 * swatches and an optional check colour from seven choices, one of which means none, with a
 * preview of both. Each constructor builds the panels and ends with setVisible(true), which blocks
 * because the dialog is modal, so the caller reads getEditStatus, getTextData, getFusenshiColor
 * and getCheckColor after the constructor returns. The selector panels write the outer fields
 * fusenshiColor and checkColor through private setters and then repaint the sample panel, which
 * reads those fields back. editStatus becomes KAKUTEI only when the 設定 button finds non-blank
 * text; the 終了 button and the window close box set CANCEL, and all three paths dispose the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * 付箋紙ダイアログクラスです。
 */
public class DialogDrawAttributeFusenshi extends JDialog implements ActionListener {
    private String fontName = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    /**
     * Field initializers run in order, so the three font fields are set before font01 is built.
     * Every label and button that calls setFont(font01) shares this one instance, and later
     * changes to fontSize do not affect it.
     */
    private Font font01 = new Font(fontName, fontType, fontSize);
    /**
     * Assigned inside MojiInputPanel.myInit. getTextData, setTextData and the 設定 handler all read
     * it, so they rely on myInit having run, which each constructor does before the dialog is
     * shown.
     */
    private JTextArea textArea = null;

    /**
     * Result codes stored in editStatus and returned by getEditStatus.
     */
    public static final int KAKUTEI = 0;
    public static final int CANCEL = 1;

    /**
     * Starts as CANCEL so that any exit not passing the 設定 checks reports a cancel.
     */
    private int editStatus = CANCEL;

    /**
     * Kept as a field rather than a local because both selector handlers call sdp.repaint() after
     * changing a colour.
     */
    private SampleDrawPanel sdp = null;
    /**
     * Defaults used by the first constructor. The second constructor overwrites both, and a null
     * checkColor means the preview draws no check strip.
     */
    private Color fusenshiColor = Color.WHITE;
    private Color checkColor = Color.RED;

    /**
     * The text area starts empty and the position comes from EgnStaticDefine. Because the dialog
     * is modal, the final setVisible(true) does not return until closing() hides the dialog.
     */
    public DialogDrawAttributeFusenshi(JFrame parent, String title) {
        super(parent,title,true);
        myInit(parent, title, "");
        addWindowListener(new WinAdapter());
        setSize(480, 800);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        setVisible(true);
    }
    /**
     * The colours are assigned before myInit so the preview shows the caller's values from its
     * first paint. color2 may be null to start with no check colour. Unlike the first constructor,
     * this one places the dialog at a fixed 50,50.
     */
    public DialogDrawAttributeFusenshi(JFrame parent, String title, String data, Color color1, Color color2) {
        super(parent,title,true);
        fusenshiColor = color1;
        checkColor = color2;
        myInit(parent, title, data);
        addWindowListener(new WinAdapter());
        setSize(480, 800);
        setLocation(50, 50);
        setResizable(false);
        setVisible(true);
    }

    private void myInit(JFrame parent, String title, String data) {
        // A null layout means every panel is placed by absolute bounds. They stack down the
        // 800-pixel-high dialog at y 5, 110, 240, 330, 550 and 700, with heights 100, 120, 80,
        // 180, 120 and 50.
        getContentPane().setLayout(null);

        // 説明ラベル
        SetumeiPanel tp = new SetumeiPanel();
        tp.setBorder(new LineBorder(Color.black, 1, true));
        tp.setBounds(5, 5, 450, 100);
        getContentPane().add(tp);

        // 文字入力欄
        MojiInputPanel mip = new MojiInputPanel(data);
        mip.setBorder(new LineBorder(Color.black, 1, true));
        mip.setBounds(5, 110, 450, 120);
        getContentPane().add(mip);

        // サンプル描画
        sdp = new SampleDrawPanel();
        sdp.setBounds(5, 240, 450, 80);
        getContentPane().add(sdp);

        // 付箋紙選択用
        FusenshiSelectorPanel fsp = new FusenshiSelectorPanel();
        fsp.setBorder(new LineBorder(Color.black, 1, true));
        fsp.setBounds(5, 330, 450, 180);
        getContentPane().add(fsp);

        // 確認カラー選択用
        CheckColorPanel ccp = new CheckColorPanel();
        ccp.setBorder(new LineBorder(Color.black, 1, true));
        ccp.setBounds(5, 550, 450, 120);
        getContentPane().add(ccp);

        // ボタン
        ButtonPanel btp = new ButtonPanel();
        btp.setBorder(new LineBorder(Color.black, 1, true));
        btp.setBounds(5, 700, 450, 50);
        getContentPane().add(btp);
    }

    private void setFusenshiColor(Color col) {
        fusenshiColor = col;
    }
    public Color getFusenshiColor() {
        return fusenshiColor;
    }
    private void setCheckColor(Color col) {
        checkColor = col;
    }
    public Color getCheckColor() {
        return checkColor;
    }

    private class SetumeiPanel extends JPanel {
        public SetumeiPanel() {
            myInit();
        }
        private void myInit() {
            setLayout(null);
            JLabel msgLbl1 = new JLabel("1.文字を入力して下さい。");
            msgLbl1.setOpaque(true);
            msgLbl1.setBounds(10, 5, 430, 20);
            msgLbl1.setFont(font01);
            add(msgLbl1);
            JLabel msgLbl2 = new JLabel("2.付箋紙を選択して下さい。");
            msgLbl2.setOpaque(true);
            msgLbl2.setBounds(10, 25, 430, 20);
            msgLbl2.setFont(font01);
            add(msgLbl2);
            JLabel msgLbl3 = new JLabel("3.確認カラーを選択して下さい(無しも選択できます)。");
            msgLbl3.setOpaque(true);
            msgLbl3.setBounds(10, 45, 430, 20);
            msgLbl3.setFont(font01);
            add(msgLbl3);
            JLabel msgLbl4 = new JLabel("4.「設定」ボタンをクリックし、文字の表示位置・サイズを調整して下さい。");
            msgLbl4.setOpaque(true);
            msgLbl4.setBounds(10, 65, 430, 20);
            msgLbl4.setFont(font01);
            add(msgLbl4);
        }
    }

    private class MojiInputPanel extends JPanel {
        public MojiInputPanel(String data) {
            myInit(data);
        }
        private void myInit(String data) {
            setLayout(null);
            JLabel lbl = new JLabel("文字を入力して下さい。複数行を入力できます。");
            lbl.setOpaque(true);
            lbl.setBounds(10, 5, 430, 20);
            lbl.setFont(font01);
            add(lbl);

            // Stored in the outer field so the getters and the 設定 handler can read it. data is the
            // initial text, an empty string from the first constructor.
            textArea = new JTextArea();
            textArea.setBounds(5, 5, 400, 80);
            textArea.setText(data);
            JScrollPane scrollpane = new JScrollPane(textArea);
            scrollpane.setBounds(10, 30, 430, 80);
            add(scrollpane);
        }
    }

    /**
     * The preview's geometry is relative to the panel size. With the 450x80 bounds used here, the
     * background box runs from x 100 with width 450-230=220 and height 80-30=50. The check strip
     * starts at 100+220=320 and is 30 wide, ending at 350.
     */
    private class SampleDrawPanel extends JPanel {
        public SampleDrawPanel() {}
        public void paint(Graphics g) {
            super.paint(g);
            // The colour is read from the outer field on every paint, so a selector's repaint
            // shows the new choice.
            Color col = getFusenshiColor();
            g.setColor(col);
            g.fillRect(100, 15, getWidth()-100-100-30, getHeight()-15-15);
            g.setColor(Color.BLACK);
            g.drawRect(100, 15, getWidth()-100-100-30, getHeight()-15-15);
            Color col2 = getCheckColor();
            // A null check colour, set by the 無 button, leaves out the strip so only the
            // background box is drawn.
            if (col2 != null) {
                g.setColor(col2);
                g.fillRect(100+getWidth()-100-100-30, 15, 30, getHeight()-15-15);
                g.setColor(Color.BLACK);
                g.drawRect(100+getWidth()-100-100-30, 15, 30, getHeight()-15-15);
            }
            // The text is drawn after the rectangles so that it stays on top of the filled colour.
            g.setColor(Color.BLACK);
            g.drawString("【現在の設定】", 5, 30);
            g.setColor(Color.BLACK);
            g.drawString("サンプル文字", 105, 30);
        }
    }

    /**
     * Nine swatch buttons in a 3x3 grid at x 10, 140 and 270 and y 30, 80 and 130. Each button's
     * action command is "row-column", which maps to colors index (row-1)*3+(column-1). For
     * example, "2-3" gives 1*3+2=5.
     */
    private class FusenshiSelectorPanel extends JPanel implements ActionListener {
        /**
         * The order of this array must match the command-to-index mapping in actionPerformed and
         * the setBackground calls below.
         */
        Color[] colors = {
            new Color(255, 255, 255), // 白
            new Color(150, 255, 150), // 緑
            new Color(150, 150, 255), // 青
            new Color(255, 255, 150), // 黄色
            new Color(150, 255, 255), // 水
            new Color(255, 150, 255), // ピンク
            new Color(255, 150, 150), // 赤
            new Color(200, 200, 200), // 灰
            new Color( 50, 255,  50), // 濃い緑
        };

        public FusenshiSelectorPanel() {
            setLayout(null);
            JLabel lbl = new JLabel("付箋紙を選択して下さい。");
            lbl.setOpaque(true);
            lbl.setBounds(10, 5, 300, 20);
            lbl.setFont(font01);
            add(lbl);
            JButton b1 = new JButton("");
            b1.setActionCommand("1-1");
            b1.addActionListener(this);
            b1.setBackground(colors[0]);
            b1.setFont(font01);
            b1.setEnabled(true);
            b1.setBounds(10, 30, 120, 40);
            add(b1);

            JButton b2 = new JButton("");
            b2.setActionCommand("1-2");
            b2.addActionListener(this);
            b2.setBackground(colors[1]);
            b2.setFont(font01);
            b2.setEnabled(true);
            b2.setBounds(140, 30, 120, 40);
            add(b2);

            JButton b3 = new JButton("");
            b3.setActionCommand("1-3");
            b3.addActionListener(this);
            b3.setBackground(colors[2]);
            b3.setFont(font01);
            b3.setEnabled(true);
            b3.setBounds(270, 30, 120, 40);
            add(b3);

            JButton b4 = new JButton("");
            b4.setActionCommand("2-1");
            b4.addActionListener(this);
            b4.setBackground(colors[3]);
            b4.setFont(font01);
            b4.setEnabled(true);
            b4.setBounds(10, 80, 120, 40);
            add(b4);

            JButton b5 = new JButton("");
            b5.setActionCommand("2-2");
            b5.addActionListener(this);
            b5.setBackground(colors[4]);
            b5.setFont(font01);
            b5.setEnabled(true);
            b5.setBounds(140, 80, 120, 40);
            add(b5);

            JButton b6 = new JButton("");
            b6.setActionCommand("2-3");
            b6.addActionListener(this);
            b6.setBackground(colors[5]);
            b6.setFont(font01);
            b6.setEnabled(true);
            b6.setBounds(270, 80, 120, 40);
            add(b6);

            JButton b7 = new JButton("");
            b7.setActionCommand("3-1");
            b7.addActionListener(this);
            b7.setBackground(colors[6]);
            b7.setFont(font01);
            b7.setEnabled(true);
            b7.setBounds(10, 130, 120, 40);
            add(b7);

            JButton b8 = new JButton("");
            b8.setActionCommand("3-2");
            b8.addActionListener(this);
            b8.setBackground(colors[7]);
            b8.setFont(font01);
            b8.setEnabled(true);
            b8.setBounds(140, 130, 120, 40);
            add(b8);

            JButton b9 = new JButton("");
            b9.setActionCommand("3-3");
            b9.addActionListener(this);
            b9.setBackground(colors[8]);
            b9.setFont(font01);
            b9.setEnabled(true);
            b9.setBounds(270, 130, 120, 40);
            add(b9);
        }

        /**
         * Compares the command against the nine strings and stores the matching colour in the
         * outer field. An unmatched command leaves the colour unchanged, but the preview is still
         * repainted.
         */
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals("1-1")) {
                setFusenshiColor(colors[0]);
            } else if (cmd.equals("1-2")) {
                setFusenshiColor(colors[1]);
            } else if (cmd.equals("1-3")) {
                setFusenshiColor(colors[2]);
            } else if (cmd.equals("2-1")) {
                setFusenshiColor(colors[3]);
            } else if (cmd.equals("2-2")) {
                setFusenshiColor(colors[4]);
            } else if (cmd.equals("2-3")) {
                setFusenshiColor(colors[5]);
            } else if (cmd.equals("3-1")) {
                setFusenshiColor(colors[6]);
            } else if (cmd.equals("3-2")) {
                setFusenshiColor(colors[7]);
            } else if (cmd.equals("3-3")) {
                setFusenshiColor(colors[8]);
            }
            sdp.repaint();
        }
    }

    /**
     * Seven buttons with commands "1" to "7", each selecting colors[n-1]. The last entry is null,
     * meaning no check colour.
     */
    private class CheckColorPanel extends JPanel implements ActionListener {
        Color[] colors = {
            Color.RED,
            Color.WHITE,
            Color.GREEN,
            Color.ORANGE,
            Color.MAGENTA,
            Color.BLUE,
            null, // 無し
        };

        public CheckColorPanel() {
            setLayout(null);
            JLabel lbl = new JLabel("確認カラーを選択して下さい。");
            lbl.setOpaque(true);
            lbl.setBounds(10, 5, 300, 20);
            lbl.setFont(font01);
            add(lbl);
            JButton b1 = new JButton("");
            b1.setActionCommand("1");
            b1.addActionListener(this);
            b1.setBackground(colors[0]);
            b1.setFont(font01);
            b1.setEnabled(true);
            b1.setBounds(10, 30, 30, 40);
            add(b1);

            JButton b2 = new JButton("");
            b2.setActionCommand("2");
            b2.addActionListener(this);
            b2.setBackground(colors[1]);
            b2.setFont(font01);
            b2.setEnabled(true);
            b2.setBounds(50, 30, 30, 40);
            add(b2);

            JButton b3 = new JButton("");
            b3.setActionCommand("3");
            b3.addActionListener(this);
            b3.setBackground(colors[2]);
            b3.setFont(font01);
            b3.setEnabled(true);
            b3.setBounds(90, 30, 30, 40);
            add(b3);

            JButton b4 = new JButton("");
            b4.setActionCommand("4");
            b4.addActionListener(this);
            b4.setBackground(colors[3]);
            b4.setFont(font01);
            b4.setEnabled(true);
            b4.setBounds(130, 30, 30, 40);
            add(b4);

            JButton b5 = new JButton("");
            b5.setActionCommand("5");
            b5.addActionListener(this);
            b5.setBackground(colors[4]);
            b5.setFont(font01);
            b5.setEnabled(true);
            b5.setBounds(170, 30, 30, 40);
            add(b5);

            JButton b6 = new JButton("");
            b6.setActionCommand("6");
            b6.addActionListener(this);
            b6.setBackground(colors[5]);
            b6.setFont(font01);
            b6.setEnabled(true);
            b6.setBounds(210, 30, 30, 40);
            add(b6);

            // colors[6] is null. Passing null to setBackground makes the button inherit its
            // parent's background, so the 無 label is what identifies it. It is also larger than
            // the other buttons, 50x65 against 30x40.
            JButton b7 = new JButton("無");
            b7.setActionCommand("7");
            b7.addActionListener(this);
            b7.setBackground(colors[6]);
            // A separate font fixed at size 12, built from the same name and style fields as
            // font01.
            Font font02 = new Font(fontName, fontType, 12);
            b7.setFont(font02);
            b7.setEnabled(true);
            b7.setBounds(250, 30, 50, 65);
            add(b7);
        }

        /**
         * Command "7" stores null, which the preview's paint treats as no strip.
         */
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if (cmd.equals("1")) {
                setCheckColor(colors[0]);
            } else if (cmd.equals("2")) {
                setCheckColor(colors[1]);
            } else if (cmd.equals("3")) {
                setCheckColor(colors[2]);
            } else if (cmd.equals("4")) {
                setCheckColor(colors[3]);
            } else if (cmd.equals("5")) {
                setCheckColor(colors[4]);
            } else if (cmd.equals("6")) {
                setCheckColor(colors[5]);
            } else if (cmd.equals("7")) {
                setCheckColor(colors[6]);
            }
            sdp.repaint();
        }
    }

    /**
     * 設定 is handled by KakuteiBtnAdapter and 終了 by CancelBtnAdapter. The action commands set on
     * these two buttons are not read by either adapter.
     */
    private class ButtonPanel extends JPanel {
        public ButtonPanel() {
            myInit();
        }
        private void myInit() {
            setLayout(null);
            JButton kakuteiBtn = new JButton("設定");
            kakuteiBtn.setBounds(125, 10, 100, 30);
            kakuteiBtn.setActionCommand("KAKUTEI");
            kakuteiBtn.setFont(font01);
            kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
            add(kakuteiBtn);
            JButton cancelBtn = new JButton("終了");
            cancelBtn.setBounds(235, 10, 100, 30);
            cancelBtn.setActionCommand("CANCEL");
            cancelBtn.setFont(font01);
            cancelBtn.addActionListener(new CancelBtnAdapter());
            add(cancelBtn);
        }
    }

    private void setEditStatus(int s) {
        editStatus = s;
    }
    public int getEditStatus() {
        return editStatus;
    }

    /**
     * Writes into the same text area that getTextData and the 設定 handler read.
     */
    public void setTextData(String t) {
        textArea.setText(t);
    }
    /**
     * Maps a null or zero-length text to "" and otherwise returns the text exactly as entered. The
     * whitespace trimming done in the 設定 handler is only a check and does not change what is
     * returned here.
     */
    public String getTextData() {
        String t = "";
        if (textArea.getText() == null) {
            t = "";
        } else if (textArea.getText().length() == 0) {
            t = "";
        } else {
            t = textArea.getText();
        }
        return t;
    }

    public void actionPerformed(ActionEvent e) {
    }
    /**
     * Hiding the dialog ends the blocking setVisible(true) call in the constructor, so control
     * returns to the caller. dispose then releases the window's native resources.
     */
    private void closing() {
        setVisible(false);
        dispose();
    }

    /**
     * Returns early, leaving the dialog open and editStatus unchanged, when the text is empty,
     * blank by String.trim, or empty after the project's trimZ. For example, input of "   " gives
     * trim().length() 0, so nothing happens.
     */
    class KakuteiBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String t = "";
            if (textArea.getText() == null) {
                return; // 空なので何もしない
            }
            if (textArea.getText().length() == 0) {
                return; // 空なので何もしない
            }
            String work = textArea.getText();
            if (work.trim().length() == 0) {
                return; // 空なので何もしない
            }
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The trimmed value is only used for the emptiness check; the text area is not
            // changed.
            work = utilutil.trimZ(work);
            if (work.length() == 0) {
                return; // 空なので何もしない
            }

            // The status is set before closing so that it is already KAKUTEI when the constructor
            // returns to the caller.
            setEditStatus(KAKUTEI);
            closing();
        }
    }
    /**
     * Reports CANCEL whatever the text and colours are. The colour fields still hold the last
     * selections, so callers should check getEditStatus before using them.
     */
    class CancelBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            setEditStatus(CANCEL);
            closing();
        }
    }
    /**
     * Closing the window from its title bar is treated the same as pressing 終了.
     */
    class WinAdapter extends  WindowAdapter { //ウィンドウリスナークラス
        public void windowClosing(WindowEvent we) { //ウィンドウが閉じる時のメソッド
            setEditStatus(CANCEL);
            closing();
        }
    }
}
