/*
 * Lets the user pick the map screen's background colour from four preset tones, plus an opacity
 * slider, in a non-modal dialog. At construction it records the draw panel's current colour,
 * highlights the caller's button and builds the controls. Each repaint of the sample panel
 * combines the selected preset's RGB with the slider value and stores the result as the selected
 * colour. Preview and set-and-close save that colour as a user property and apply it to the draw
 * panel. Cancel restores the recorded colour, and every way out ends in closing().
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

public class DialogChizuBackColor extends JDialog implements ActionListener {

    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);


    /**
     * Created during field initialisation, before myInit fills rbs, which is why its
     * paintComponent checks for nulls before reading the controls.
     */
    private ChizuColorPanel colorSampleCanvas = new ChizuColorPanel();
    /**
     * This instance is replaced in myInit by one that starts at the current colour's alpha. Only
     * the replacement gets the listener and is added to the panel.
     */
    private JSlider tokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, Integer.valueOf(100).intValue());
    /**
     * Indexes line up with rbs: paintComponent reads colors[i] for whichever rbs[i] is selected.
     */
    private Color[] colors = null;
    /**
     * Seeded in myInit with the draw panel's current colour, then overwritten on each sample
     * repaint that finds a selected preset. preview() reads it.
     */
    private Color selectedColor = null;
    /**
     * Sized 8 but only slots 0 to 3 are filled, so the remaining slots stay null and
     * paintComponent skips them.
     */
    private JRadioButton[] rbs = null;
    /**
     * The caller's button. It is tinted cyan while the dialog is open and cleared again in
     * closing().
     */
    private JButton button = null;
    /**
     * Snapshot of the draw panel's colour when the dialog opened, restored on Cancel.
     */
    private Color orgBackColor = Color.WHITE;

    /**
     * The dialog is non-modal, so this returns right after showing it and the parent frame stays
     * usable.
     */
    public DialogChizuBackColor(JFrame parent, JButton btn, String title) {

        super(parent, title, false);

        button = btn;
        button.setBackground(Color.CYAN);

        this.getContentPane().setLayout(null);

        int xsize = 397;
        int ysize = 375;
        setSize(xsize, ysize);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        addWindowListener(new WinAdapter());
        myInit();
        setVisible(true);
    }

    private void myInit() {

        // Taken before any preview can change the draw panel, so Cancel can return to it.
        Color backColor = EgnStaticDrawParameter.getDrawPanel().getChizuBackColor();
        setOrgBackColor(backColor);

        this.getContentPane().setLayout(null);

        JPanel panel = new JPanel();
        panel.setLayout(null);
        panel.setBounds(0, 0, 397, 380);
        this.getContentPane().add(panel);


        String text = "地図画面の色を設定します。\n背景図（画像）が表示されている領域は、ここで設定した\n色にはなりません。";
        JTextArea area = new JTextArea(text);
        area.setBounds(10, 10, 560, 60);
        area.setFont(font01);
        panel.add(area);

        JLabel title1 = new JLabel("【基本色】");
        title1.setBounds(30, 80, 100, 20);
        title1.setFont(font01);
        panel.add(title1);

        JLabel title2 = new JLabel("【色確認】");
        title2.setBounds(220, 80, 100, 20);
        title2.setFont(font01);
        panel.add(title2);


        colorSampleCanvas.setBounds(120, 110, 250, 150);
        panel.add(colorSampleCanvas);


        colors = new Color[4];
        colors[0] = new Color(0, 0, 0, 255);        // 黒
        colors[1] = new Color(100, 10, 10, 255);    // 赤
        colors[2] = new Color(30, 100, 10, 255);    // 緑
        colors[3] = new Color(10, 10, 100, 255);    // 青

        // Used only to tint the radio buttons themselves. The values match colors.
        Color[] cols = new Color[4];
        cols[0] = new Color(0, 0, 0, 255);          // 黒
        cols[1] = new Color(100, 10, 10, 255);      // 赤
        cols[2] = new Color(30, 100, 10, 255);      // 緑
        cols[3] = new Color(10, 10, 100, 255);      // 青

        // These commands match none of the named branches in actionPerformed, so clicking a preset
        // falls through to the branch that repaints the sample.
        String[] kindStr = {"1", "2", "3", "4"};


        rbs = new JRadioButton[8];
        ButtonGroup grp = new ButtonGroup();
        for(int i=0; i<4; i++) {
            rbs[i] = new JRadioButton("");
            rbs[i].setBounds(20, 110+(i*40), 80, 30);
            rbs[i].setBackground(cols[i]);
            rbs[i].setFont(font01);
            rbs[i].setBorderPainted(true);
            rbs[i].setActionCommand(kindStr[i]);
            rbs[i].addActionListener(this);
            grp.add(rbs[i]);
            panel.add(rbs[i]);
        }

        Color col = EgnStaticDrawParameter.getDrawPanel().getChizuBackColor();
        setSelectedColor(col);
        // Only the red component is compared. For example, a current colour of (30,100,10,200)
        // selects rbs[2], and any colour with red 0 selects the first button.
        if(col.getRed() == 0)       rbs[0].setSelected(true);   // 黒
        else if(col.getRed()==100)  rbs[1].setSelected(true);   // 赤
        else if(col.getRed()==30)   rbs[2].setSelected(true);   // 緑
        else if(col.getRed()==10)   rbs[3].setSelected(true);   // 青
        else                        { }   // no preset matches; current colour is kept


        // Starts at the current colour's alpha. With the example above, the slider opens at 200.
        tokaSlider = new JSlider(JSlider.HORIZONTAL, 0, 255, col.getAlpha());
        tokaSlider.setPaintTicks(true);
        tokaSlider.setMajorTickSpacing(15);
        // Each move only repaints the sample. The repaint is what updates selectedColor.
        tokaSlider.addChangeListener(new ColorChangeListener());
        tokaSlider.setBounds(130, 260, 230, 35);
        tokaSlider.setBackground(new Color(255, 255, 255, 255));
        panel.add(tokaSlider);

        JButton tekiyoBtn = new JButton("プレビュー");
        tekiyoBtn.setBounds(30, 300, 100, 30);
        tekiyoBtn.setActionCommand("PREVIEW");
        tekiyoBtn.setFont(font01);
        tekiyoBtn.addActionListener(this);
        panel.add(tekiyoBtn);

        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(140, 300, 100, 30);
        kakuteiBtn.setActionCommand("SETTEI_CLOSE");
        kakuteiBtn.setFont(font01);
        kakuteiBtn.addActionListener(this);
        panel.add(kakuteiBtn);

        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(250, 300, 100, 30);
        cancelBtn.setActionCommand("CANCEL");
        cancelBtn.setFont(font01);
        cancelBtn.addActionListener(this);
        panel.add(cancelBtn);

    }


    private void setOrgBackColor(Color color) {
        orgBackColor = color;
    }
    private Color getOrgBackColor() {
        return orgBackColor;
    }

    /**
     * Preset radio buttons and the three push buttons all report here, and their action commands
     * choose the branch.
     */
    public void actionPerformed(ActionEvent e) {

        String cmd = e.getActionCommand();

        if (cmd.equals("PREVIEW")) {
            preview();
        } else if (cmd.equals("SETTEI_CLOSE")) {
            // Applies and saves the colour from the latest sample repaint before the dialog is
            // disposed.
            preview();
            closing();
        } else if( cmd.equals("CANCEL") ){
            // Puts back the colour captured in myInit, undoing any earlier previews on the draw
            // panel.
            EgnStaticDrawParameter.getDrawPanel().setChizuBackColor(getOrgBackColor());
            EgnStaticDrawParameter.getDrawPanel().repaint();
            closing();
        } else {
            // バックカラー変更
            colorSampleCanvas.repaint();
        }

    }


    /**
     * Saves the selected colour under mapBackgroundColor as red:green:blue:alpha, for example
     * 10:10:100:128, then applies it to the draw panel and repaints it.
     */
    private void preview() {
        EgnUtility util = new EgnUtility();

        Color color = getSelectedColor();
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        int alpha = color.getAlpha();

        String colorStr = red + ":" + green + ":" +blue + ":" + alpha;
        util.setUserProperty("mapBackgroundColor", colorStr);

        EgnStaticDrawParameter.getDrawPanel().setChizuBackColor(getSelectedColor());
        EgnStaticDrawParameter.getDrawPanel().repaint();
    }

    /**
     * Sets ticks, the listener and a fixed 230x20 size on the given slider and places it at the
     * top-left of a new bordered panel, which it returns.
     */
    public JPanel createColorPanel(JSlider colorSlider, ChangeListener changeListener) {

        JPanel colorPanel = new JPanel();
        colorPanel.setLayout( null );
        colorPanel.setBackground(new Color(200, 100, 100));
        colorPanel.setBorder(new LineBorder(Color.black, 1, true));

        // RGBA スライダ準備
        colorSlider.setPaintTicks(true);
        colorSlider.setMajorTickSpacing(15);
        colorSlider.addChangeListener(changeListener);
        colorSlider.setBounds(0, 0, 230, 20);
        colorPanel.add(colorSlider);

        return colorPanel;
    }


    // ############### 背景色変更 ####################
    class ChizuColorPanel extends JPanel {

        public ChizuColorPanel() {

            this.setBackground(Color.WHITE);
        }

        /**
         * Paints a white box with a black outline, then covers it with the selected preset at the
         * slider's alpha. Because the colour is translucent, the white shows through.
         */
        public void paintComponent(Graphics gp) {

            super.paintComponent(gp);

            int width = getWidth();
            int height = getHeight();

            Color c = new Color(255, 255, 255, 255);
            gp.setColor(c);
            gp.fillRect(0, 0, width-0, height-0);

            // 外枠を描く
            gp.setColor(Color.BLACK);
            gp.drawRect(0, 0, width-1, height-1);


            // Before myInit has built the controls, only the empty white box is drawn.
            if(rbs==null)               return;
            if(tokaSlider==null)        return;

            // At most one button in the group is selected. If none is, the box stays white and
            // selectedColor is left unchanged.
            for(int i=0; i<rbs.length; i++) {

                if(rbs[i] != null) {
                    if(rbs[i].isSelected()) {

                        // For example, rbs[3] selected with the slider at 128 gives
                        // (10,10,100,128), which is painted here and then stored for preview.
                        Color col = colors[i];

                        int r = col.getRed();
                        int g = col.getGreen();
                        int b = col.getBlue();
                        int a = tokaSlider.getValue();
                        Color c2 = new Color(r, g, b, a);


                        gp.setColor(c2);
                        gp.fillRect(0, 0, width-0, height-0);

                        // プレビューで使うために保持しておく
                        setSelectedColor(c2);
                    }
                }
            }

            // 外枠を描く
            gp.setColor(Color.BLACK);
            // Drawn again because the colour fill above covers the first outline.
            gp.drawRect(0, 0, width-1, height-1);
        }
    }


    // -------------------
    //  選んだ色を一時的に保持
    // -------------------
    private void setSelectedColor(Color c) {
        selectedColor = c;
    }
    private Color getSelectedColor() {
        return selectedColor;
    }
    // -------------------
    //  色の変更処理
    // -------------------
    class ColorChangeListener implements ChangeListener {
        public void stateChanged(ChangeEvent e) {
            // Routes slider changes through paintComponent so the stored colour picks up the new
            // alpha.
            colorSampleCanvas.repaint();
        }
    }

    /**
     * Removes the cyan tint set in the constructor, then hides and releases the dialog.
     */
    private void closing() {
        if(button != null) {
            button.setBackground(null);
        }

        setVisible(false);
        dispose();
    }
    class WinAdapter extends WindowAdapter {
        /**
         * Shares closing() with the buttons and does not touch the draw panel, so the last
         * previewed colour stays applied.
         */
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }

}
