/*
 * Shows a fixed operating-requirements text in a non-modal dialog, scrolled by a vertical scroll
 * bar or the mouse wheel. The constructor sizes the dialog, tints the launching menu item cyan,
 * then calls myInit, which builds a 395 x 325 base panel holding a 900-pixel-tall scroll panel
 * with the text. Wheel turns change the scroll bar value, and each value change moves the scroll
 * panel up by that many pixels. Closing the window clears the menu item's tint, re-enables it and
 * disposes the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;

import viewer.egn.EgnStaticDefine;

/**
 * 動作条件を表示するダイアログ
 */
public class DialogAnaDosaEnv extends JDialog implements AdjustmentListener {

    private final String fontKind = "";
    private final int fontType = Font.PLAIN;
    private final int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /**メインPanelオブジェクト
     */
    private JPanel scrollPanel = null;

    /**
     * Its value is the upward pixel offset of scrollPanel; it stays null until myInit runs, which
     * the wheel handler checks.
     */
    private JScrollBar tateSBar = null;

    /**
     * Stays null when no item is passed, so every use of it is guarded.
     */
    private JMenuItem menuItem = null;

    // ダイアログの高さへの加算分
    private int addHeight = 0;

    /**
     * コンストラクタ
     * @param parent
     * @param title タイトル名(含むボタン名)
     * @param menuItem ボタンコンポーネント　起動時にボタンの色を変えるのに必要なので残しておく
     */

    public  DialogAnaDosaEnv(JFrame parent ,String title,JMenuItem menuItem) {
        // The false flag makes the dialog non-modal, so the parent frame stays usable while it is
        // open.
        super(parent,title,false);

        // With a null layout, every component below is placed by explicit size and location.
        getContentPane().setLayout(null);

        // The size must be set before myInit, because myInit derives the panel sizes from
        // getWidth() and getHeight(). With addHeight = 0, the panels come out at 395 x 325.
        setSize(410 ,365 + addHeight);

        if ( menuItem != null ) {
            this.menuItem = menuItem;
            this.menuItem.setBackground(Color.CYAN);
        }


        // The panels are built first, then shown; setResizable(false) keeps the size that myInit
        // used for its one-time layout.
        myInit();
        addWindowListener(new WinAdapter());
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        setVisible(true);

    }


    private void myInit() {
        int TATE_GYO_SIZE = 24;
        int LINE_DISP_MAX = 20;

        //------------------------------------------
        // メイン Panel
        JPanel basePanel = new JPanel();

        basePanel.setLayout(null);
        basePanel.setSize(getWidth() - 15 ,getHeight() - 40);
        basePanel.setLocation(0,0);
        getContentPane().add(basePanel);
        // --- スクロールPanel --------
        scrollPanel = new JPanel();

        scrollPanel.setLayout(null);

        // Only the part of this 900-pixel panel that falls inside the 325-pixel base panel is
        // visible; moving it up reveals the rest.
        scrollPanel.setSize(basePanel.getWidth() - 0 ,900);

        scrollPanel.setLocation(0, 0);

        basePanel.add(scrollPanel);
        // 第2引数は初期値、第3引数は表示ブロックのサイズ、第4引数は最小値、第5引数はスクロールバーの最大値
        tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 2, 0, scrollPanel.getHeight() - basePanel.getHeight());
        tateSBar.setBackground(new Color(130,180,255,255));
        // Placed at x 375 along the right edge, 20 wide and the full 325 height of the base panel.
        tateSBar.setBounds(basePanel.getWidth() - 20, 0, 20, basePanel.getHeight() + 0);
        tateSBar.setName("tate");
        tateSBar.addAdjustmentListener(this);
        tateSBar.setVisible(true);
        // Index 0 puts the bar at the top of the z-order, so it paints over scrollPanel, which
        // spans the same area.
        basePanel.add(tateSBar, 0);
        basePanel.addMouseWheelListener(new WheelAdapter());

        //*********************************************
        JTextArea area = new JTextArea();
        // At x 5 and width 383, the area ends at x 388, partly under the scroll bar at x 375.
        area.setBounds(5 , 5, basePanel.getWidth() - 12, 900);
        String msg = "【動作条件】\n"
        + "　１．OS\n"
        + "　　　動作確認済みOS\n"
        + "　　　　・Windows10\n"
        + "　　　　・Windows11\n"
        + "\n"
        + "　２．Java\n"
        + "　　　Java 1.8(SE8,SDK8) 以上\n"
        + "\n"
        + "　３．モニター解像度\n"
        + "　　　横：1280以上、縦：768以上\n"
        + "\n"
        + "　４．ネットワークカード\n"
        + "　　　必須（インターネットに接続可能であること）。\n"
        + "\n"
        + "　５．マウス\n"
        + "　　　ホイール付きマウス（ホイールで操作を行う機能があります）\n"
        + "\n"
        + "　以上";

        area.setText(msg);
        area.setBackground(getBackground());
        // A disabled area cannot be edited; the disabled text color keeps the text black instead
        // of the default grey.
        area.setEnabled(false);
        area.setDisabledTextColor(Color.BLACK);
        scrollPanel.add(area);

        //*********************************************
        getContentPane().add(basePanel);
    }





    //-----------------------------------------------------------------------
    /** スクロールバーイベント 右バー */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        Object obj = e.getSource();
        // The cast holds because this listener is registered only on tateSBar.
        JScrollBar sbar = (JScrollBar)obj;
        //名前を取得
        String name = sbar.getName();

        //sbar.getValue()で、整数値を返す
        if("tate".equals(name)) {
            int value = tateSBar.getValue();
            // For example, value 100 places the panel at y -100, so the text's 100th pixel row
            // appears at the top of the view.
            scrollPanel.setLocation(0, - value * 1);
            // The dialog is repainted as well, so the area the panel moved away from is redrawn.
            repaint();
            scrollPanel.repaint();
        }

    }

    //-----------------------------------------------------------------------
    /** スクロールバーイベント マウスホイール */

    public class WheelAdapter implements MouseWheelListener {
        /**
         * Each wheel event with a nonzero rotation moves 30 units, clamped at 0. For example,
         * value 10 scrolled up gives -20, which is set as 0.
         */
        public void mouseWheelMoved(MouseWheelEvent me) {
            int tateA;
            if (tateSBar == null) return;
            // Only the sign of the rotation is used; a larger rotation still moves one 30-unit
            // step.
            int rotation = me.getWheelRotation();
            tateA = tateSBar.getValue();
            if (rotation < 0) {
                tateA = tateA - 30;
                if (tateA > 0){
                    tateSBar.setValue(tateA);
                }else {
                    tateSBar.setValue(0);
                }
            }else if (rotation > 0) {
                tateA = tateA + 30;
                // Example: value 560 plus 30 gives 590, not below 575, so the maximum is set,
                // which the model clamps to 573.
                if (tateA < tateSBar.getMaximum()){
                    tateSBar.setValue(tateA);
                }else {
                    tateSBar.setValue(tateSBar.getMaximum());
                }
            }
        }
    }

    //------------------------------------------------------------
    private void closing() {
        // Undoes the cyan tint from the constructor and re-enables the item.
        if ( menuItem != null ) {
            menuItem.setBackground(null);
            menuItem.setEnabled(true);
        }
        setVisible(false);
        // Hiding first and then disposing releases the dialog's native resources.
        dispose();
    }

    //------------------------------------------------------------
    class WinAdapter extends WindowAdapter {
        /**
         * Both closing paths go through closing so the menu item is always restored.
         */
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }
}
