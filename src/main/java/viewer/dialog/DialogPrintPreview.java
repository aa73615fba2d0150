/*
 * Shows a modal print preview of a prepared image, splits it into page-sized cells drawn as
 * numbered blue rectangles, and records whether the user chose to print and at what scale. The top
 * panel sets the print scale in percent (0 means fit the whole image), the left panel sets only
 * the on-screen display zoom, and the mouse wheel over the image nudges the print scale. Each
 * change repaints the image panel, which reads both values on every paint. Because the dialog is
 * modal and the constructor calls setVisible(true), the constructor returns only after the dialog
 * closes, so callers read getStatus and getPrintScale afterwards.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import viewer.egn.EgnUtility;
import viewer.egn.EgnStaticDefine;

/**
 * 印刷プレビュー画面
 */
public class DialogPrintPreview extends JDialog {
    // 画面の初期サイズ定数
    private static final int MIN_XSIZE = 1260;
    /**
     * Besides sizing the layout, MIN_XSIZE and MIN_YSIZE are the thresholds above which the image
     * panel is enlarged to fit a large image.
     */
    private static final int MIN_YSIZE = 820;

    // コンポーネント・定数
    public static final int PRINT = 0;
    public static final int CANCEL = 1;
    /**
     * Starts as CANCEL, so closing by any path other than the print button reports a cancel.
     */
    private int status = CANCEL;

    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);


    /**
     * The image previewed; when null, paintComponent draws only the background.
     */
    private Image offImage = null;
    /**
     * Declared after font01 so that font01 already exists when these panels' constructors assign
     * it to their buttons and labels; myInit later replaces both instances.
     */
    private SousaPanel sousaPanel = new SousaPanel();
    private PrintImagePanel imagePanel = new PrintImagePanel();

    private void setStatus(int st) {
        status = st;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lays out the components and then blocks in setVisible(true) until closing() hides the
     * dialog.
     */
    public DialogPrintPreview(JFrame parent, String title,Image img, PageFormat pf) {
        super(parent, title, true);
        offImage = img;
        addWindowListener(new WinAdapter());
        // With a null layout, every child is placed only by its setBounds call.
        getContentPane().setLayout(null);
        getContentPane().setBackground(Color.LIGHT_GRAY);

        int xsize = MIN_XSIZE;
        int ysize = MIN_YSIZE;

        // The window is sized to 1278 x 900 pixels around the 1260 x 820 content area.
        setSize(xsize + 18, ysize + 40 + 40);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

        // Components must be added before setVisible, because that call blocks for a modal dialog.
        myInit(xsize, ysize, pf);
        setResizable(true);
        setVisible(true);
    }

    /**
     * Places the scale and button bar in a 65-pixel strip at the top, the display-size column 70
     * pixels wide below it, and the image panel to its right.
     */
    private void myInit(int xsize, int ysize, PageFormat pf) {
        // 全体の操作パネル
        sousaPanel = new SousaPanel();
        sousaPanel.setBounds(0, 0, MIN_XSIZE, 65);
        getContentPane().add(sousaPanel);

        // 表示サイズ選択
        PreviewSizePanel pp = new PreviewSizePanel();
        pp.setBounds(0, 65, 70, 200);
        getContentPane().add(pp);

        // 印刷イメージを表示するパネル
        imagePanel = new PrintImagePanel();
        imagePanel.setBounds(70, 65, MIN_XSIZE, MIN_YSIZE);
        getContentPane().add(imagePanel);

        // The page format must be set before the first paint, because paintComponent reads it
        // without a null check once an image is present.
        imagePanel.setPageFormat(pf);
    }

    /**
     * Returns the print scale in percent; 0 means fit the whole image to one page, and the wheel
     * keeps other values between 10 and 100.
     */
    public double getPrintScale() {
        return sousaPanel.getSelectedScale();
    }

    public void setPrintScale(double scale) {
        sousaPanel.setPrintScale(scale);
    }

    // 表示サイズ設定パネル
    class PreviewSizePanel extends JPanel implements ActionListener {
        private JRadioButton size100 = null;
        private JRadioButton size75 = null;
        private JRadioButton size50 = null;
        private JRadioButton size25 = null;

        public PreviewSizePanel() {
            setLayout(null);
            setBackground(Color.LIGHT_GRAY);

            myInit();
        }

        private void myInit() {
            ButtonGroup group = new ButtonGroup();

            JLabel lbl = new JLabel("表示サイズ");
            lbl.setOpaque(true);
            lbl.setBackground(new Color(200, 220, 250));
            lbl.setBounds(5, 5, 70, 20);
            lbl.setFont(font01);
            add(lbl);

            final int BASEY = 30;
            size100 = new JRadioButton("4/4");
            size100.setBounds(5, (BASEY + 5), 50, 20);
            size100.setFont(font01);
            size100.setActionCommand("100");
            size100.addActionListener(this);
            add(size100);
            group.add(size100);

            size75 = new JRadioButton("3/4");
            size75.setBounds(5, (BASEY + 25), 50, 20);
            size75.setFont(font01);
            size75.setActionCommand("75");
            size75.addActionListener(this);
            add(size75);
            group.add(size75);

            size50 = new JRadioButton("2/4");
            size50.setBounds(5, (BASEY + 45), 50, 20);
            size50.setFont(font01);
            size50.setActionCommand("50");
            size50.addActionListener(this);
            add(size50);
            group.add(size50);

            size25 = new JRadioButton("1/4");
            size25.setBounds(5, (BASEY + 65), 50, 20);
            size25.setFont(font01);
            size25.setActionCommand("25");
            size25.addActionListener(this);
            add(size25);
            group.add(size25);

            // Preselected to match the image panel's initial zoom of 1.0.
            size100.setSelected(true);

        }

        //---------------------------------------
        // アクションイベント
        //---------------------------------------
        public void actionPerformed(ActionEvent e) {
            // Each command maps to a zoom factor: "100" to 1.0, "75" to 0.75, "50" to 0.5 and "25"
            // to 0.25, then repaints with the new factor.
            String cmd = e.getActionCommand();

            if (cmd.equals("100")) {
                imagePanel.setHyojiSize(1.0);
                imagePanel.repaint();
            }
            if (cmd.equals("75")) {
                imagePanel.setHyojiSize(0.75);
                imagePanel.repaint();
            }
            if (cmd.equals("50")) {
                imagePanel.setHyojiSize(0.5);
                imagePanel.repaint();
            }
            if (cmd.equals("25")) {
                imagePanel.setHyojiSize(0.25);
                imagePanel.repaint();
            }

        }
    }

    // 操作パネル
    class SousaPanel extends JPanel implements ActionListener {
        /**
         * Print scale in percent, where 0 selects automatic fit; the starting value 100 matches
         * the preselected no-reduction button.
         */
        private double selectedScale = 100.00;
        private ButtonGroup group = new ButtonGroup();
        private JLabel shukushakuLbl = new JLabel("縮尺：");

        public SousaPanel() {
            setLayout(null);
            setBackground(Color.LIGHT_GRAY);

            myInit();
        }

        private void myInit() {
            JButton printBtn = new JButton("印刷");
            printBtn.setBounds(5, 10, 100, 20);
            printBtn.setFont(font01);
            printBtn.setActionCommand("PRINT");
            printBtn.addActionListener(this);
            add(printBtn);

            JButton cancelBtn = new JButton("キャンセル");
            cancelBtn.setBounds(115, 10, 100, 20);
            cancelBtn.setFont(font01);
            cancelBtn.setActionCommand("CANCEL");
            cancelBtn.addActionListener(this);
            add(cancelBtn);

            shukushakuLbl = new JLabel("縮尺：");
            shukushakuLbl.setBounds(260, 10, 100, 20);
            shukushakuLbl.setFont(font01);
            shukushakuLbl.setOpaque(true);
            shukushakuLbl.setBackground(new Color(200, 220, 250));
            add(shukushakuLbl);

            JRadioButton oneCheck = new JRadioButton("全体自動縮小");
            oneCheck.setBounds(390, 10, 100, 20);
            oneCheck.setFont(font01);
            oneCheck.setActionCommand("0");
            oneCheck.addActionListener(this);
            add(oneCheck);
            group.add(oneCheck);

            JRadioButton per100Check = new JRadioButton("縮小なし");
            per100Check.setBounds(500, 10, 80, 20);
            per100Check.setFont(font01);
            per100Check.setActionCommand("100");
            per100Check.setSelected(true);
            per100Check.addActionListener(this);
            add(per100Check);
            group.add(per100Check);

            JRadioButton per90Check = new JRadioButton("90%縮小");
            per90Check.setBounds(590, 10, 80, 20);
            per90Check.setFont(font01);
            per90Check.setActionCommand("90");
            per90Check.addActionListener(this);
            add(per90Check);
            group.add(per90Check);

            JRadioButton per80Check = new JRadioButton("80%縮小");
            per80Check.setBounds(680, 10, 80, 20);
            per80Check.setFont(font01);
            per80Check.setActionCommand("80");
            per80Check.addActionListener(this);
            add(per80Check);
            group.add(per80Check);

            JRadioButton per70Check = new JRadioButton("70%縮小");
            per70Check.setBounds(770, 10, 80, 20);
            per70Check.setFont(font01);
            per70Check.setActionCommand("70");
            per70Check.addActionListener(this);
            add(per70Check);
            group.add(per70Check);

            JLabel msgLbl = new JLabel("※プレビュー画面上でマウスホイールを操作することにより、印刷時のサイズを調整することができます。縦・横の印刷方向の選択、指定ページのみを印刷する場合等は、プリンタのプロパティで設定して下さい。");
            msgLbl.setBounds(5, 35, 1200, 20);
            msgLbl.setOpaque(true);
            msgLbl.setBackground(new Color(200, 220, 250));
            msgLbl.setFont(font01);
            add(msgLbl);

        }

        //---------------------------------------
        // アクションイベント
        //---------------------------------------
        public void actionPerformed(ActionEvent e) {
            // Print and cancel store the status and close, which lets the blocked constructor
            // return; numeric commands store that percent as the print scale, update the label and
            // repaint.
            String cmd = e.getActionCommand();

            if (cmd.equals("PRINT")) {
                setStatus(PRINT);
                closing();
            }
            if (cmd.equals("CANCEL")) {
                setStatus(CANCEL);
                closing();
            }
            // Scale 0 switches paintComponent to computing a fit ratio instead of using a fixed
            // percent.
            if (cmd.equals("0")) {
                setPrintScale(0);
                setShukushakuLbl(0);
                imagePanel.repaint();
            }
            if (cmd.equals("100")) {
                setPrintScale(100);
                setShukushakuLbl(100);
                imagePanel.repaint();
            }
            if (cmd.equals("90")) {
                setPrintScale(90);
                setShukushakuLbl(90);
                imagePanel.repaint();
            }
            if (cmd.equals("80")) {
                setPrintScale(80);
                setShukushakuLbl(80);
                imagePanel.repaint();
            }
            if (cmd.equals("70")) {
                setPrintScale(70);
                setShukushakuLbl(70);
                imagePanel.repaint();
            }
            if (cmd.equals("60")) {
                setPrintScale(60);
                setShukushakuLbl(60);
                imagePanel.repaint();
            }
            if (cmd.equals("50")) {
                setPrintScale(50);
                setShukushakuLbl(50);
                imagePanel.repaint();
            }
        }

        /**
         * Shows dashes for automatic fit; other values are cut to whole percent, so a wheel value
         * of 99.0099 appears as "99%".
         */
        public void setShukushakuLbl(double scale) {
            if (scale == 0) {
                shukushakuLbl.setText("縮尺： ----");
            } else {
                shukushakuLbl.setText("縮尺： " + String.valueOf((int) scale) + "%");
            }
        }

        /**
         * Exposed so that a wheel change can clear every button, since its value no longer matches
         * any preset.
         */
        public ButtonGroup getButtonGroup() {
            return group;
        }

        public double getSelectedScale() {
            return selectedScale;
        }

        /**
         * Stores the value without a range check; the wheel handler clamps its own values before
         * calling this.
         */
        public void setPrintScale(double scale) {
            selectedScale = scale;
        }

    }

    /**
     * Returns the dialog's width, not the panel's; the image panel uses it as its default width.
     */
    public int getMyWidth() {
        return this.getWidth();
    }

    public int getMyHeight() {
        return this.getHeight();
    }

    // 印刷イメージを表示するパネル
    class PrintImagePanel extends JPanel {
        private PageFormat pageFormat = null;
        /**
         * Display zoom factor set by the size buttons; it scales both the image and the page cells
         * on screen.
         */
        private double HYOJI = 1.0;

        public PrintImagePanel() {

            setBackground(Color.LIGHT_GRAY);

            WheelAdapter wheelAdapter = new WheelAdapter();
            addMouseWheelListener(wheelAdapter);

        }

        public void setHyojiSize(double size) {
            HYOJI = size;
        }

        private double getHyojiSize() {
            return HYOJI;
        }

        public void setPageFormat(PageFormat pf) {
            pageFormat = pf;
        }

        public PageFormat getPageFormat() {
            return pageFormat;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            if (offImage == null) {
                return;
            }

            // 用紙サイズ
            double inchW = getPageFormat().getWidth() / 72;
            // PageFormat sizes are in points of 1/72 inch, so an A4 width of 595 points gives
            // about 8.26 inches, or about 210 millimetres.
            double inchH = getPageFormat().getHeight() / 72;
            double miliW = inchW * 25.4;
            double miliH = inchH * 25.4;

            // イメージ印刷可能サイズ
            double inchWidth = getPageFormat().getImageableWidth() / 72;
            double inchHeight = getPageFormat().getImageableHeight() / 72;
            double miliWidth = inchWidth * 25.4;
            double miliHeight = inchHeight * 25.4;

            EgnUtility util = new EgnUtility();

            util.isYoshiKind(getPageFormat().getOrientation(), miliW, miliH);

            // 印刷可能サイズ
            int yokoPoint = (int)(getPageFormat().getImageableWidth() * getHyojiSize());
            int tatePoint = (int)(getPageFormat().getImageableHeight() * getHyojiSize());

            int width = (int)((double)offImage.getWidth(this) * getHyojiSize());
            int height = (int)((double)offImage.getHeight(this) * getHyojiSize());

            // Unless the zoomed image is larger than the initial content size, the panel takes the
            // dialog's width and height.
            int newXsize = getMyWidth();
            int newYsize = getMyHeight();
            if (width > MIN_XSIZE) {
                newXsize = width;
            }
            if (height > MIN_YSIZE) {
                newYsize = height;
            }

            if (getWidth() != newXsize || getHeight() != newYsize) {
                setSize(newXsize, newYsize);
            }

            // 全体を縮小して表示する場合・・・倍率を求める
            double selectedScale = sousaPanel.getSelectedScale();
            double ritu = 0.0;

            if (selectedScale != 0.0) {
                ritu = selectedScale / 100.0;
            } else {
                double yokoRitu = (double)yokoPoint / (double)width;
                double tateRitu = (double)tatePoint / (double)height;
                if (yokoRitu < tateRitu) {
                    ritu = yokoRitu;
                } else {
                    ritu = tateRitu;
                }
                if (ritu > 1.0) {
                    ritu = 1.0;
                }
            }

            // 印刷イメージを表示
            Graphics2D g2d = (Graphics2D)g;
            g2d.drawImage(offImage, 0, 0, (int)(width * ritu), (int)(height * ritu), this);

            // Ceiling division gives the page counts: a width of 1000 with 451 per page is 2
            // remainder 98, so 3 columns.
            int yokoNum = width / yokoPoint;
            if ((width % yokoPoint) > 0) yokoNum++;
            int tateNum = height / tatePoint;
            if ((height % tatePoint) > 0) tateNum++;

            g.setColor(Color.BLUE);
            util.setLineWidthKind(g, 2, 3);

            int pageNo = 1;
            for (int gyoIndex=0; gyoIndex<tateNum; gyoIndex++) {
                for (int retuIndex=0; retuIndex < yokoNum; retuIndex++) {
                    // Cells step by yokoPoint - 1 so that neighbours share one border line; with
                    // 451, columns start at 0, 450 and 900, and each rectangle is 451 pixels wide.
                    int x1 = (yokoPoint - 1) * retuIndex;
                    int y1 = (tatePoint - 1) * gyoIndex;
                    int x2 = x1 + (yokoPoint - 1);
                    int y2 = y1 + (tatePoint - 1);
                    g2d.drawRect(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
                    // Pages are numbered row by row, left to right and then downward, with each
                    // label 10 pixels in from the cell's left edge and 20 pixels down.
                    g2d.drawString("ページ番号：" + pageNo, x1 + 10, y1 + 20);
                    pageNo++;
                }
            }



            return;
        }
    }

    //-----------------------
    // マウスホイールアダプタ
    //-----------------------
    public class  WheelAdapter implements MouseWheelListener {
        public void mouseWheelMoved(MouseWheelEvent me) {
            int rotation = me.getWheelRotation();
            if (rotation == 0) return;
            double rot = 1.01;
            double scale = 100.0;

            // Automatic mode has no percent to multiply, so the wheel first starts from 100.
            if (getPrintScale() == 0.0) {
                setPrintScale(100);
            }
            // A negative rotation (wheel moved away from the user) enlarges the scale by 1 % per
            // event. A positive one divides by 1.01, e.g. 100 becomes about 99.01. The size of the
            // rotation is not used; only its sign matters.
            if (rotation < 0) {
                scale = getPrintScale() * rot;
            } else {
                scale = getPrintScale() * (1.0 / rot);
            }

            // The clamp keeps the scale between 10 and 100; scrolling to enlarge at 100 stays at
            // 100.
            if (scale > 100.0) {
                scale = 100.0;
            }
            if (scale < 10.0) {
                scale = 10.0;
            }

            setPrintScale(scale);
            // Clears the preset buttons because a wheel value such as 99.01 matches none of them.
            sousaPanel.getButtonGroup().clearSelection();
            sousaPanel.setShukushakuLbl(scale);
            imagePanel.repaint();
        }
    }

    //---------------------
    // 終了処理
    //---------------------
    private void closing() {
        // Hiding the modal dialog makes the blocked setVisible(true) in the constructor return,
        // and dispose then releases the window.
        setVisible(false);
        dispose();
    }

    //---------------------------------------
    // 閉じるボタン・終了処理
    //---------------------------------------
    class WinAdapter extends WindowAdapter {
        /**
         * Closing the window is recorded as a cancel, the same as the cancel button.
         */
        public void windowClosing(WindowEvent we) {
            setStatus(CANCEL);
            closing();
        }
    }
}
