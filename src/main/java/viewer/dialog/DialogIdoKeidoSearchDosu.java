/*
 * Shows a non-modal dialog where the user types a latitude and a longitude as degrees, minutes and
 * seconds, then moves the main map to that point. The "MOVE" button runs search, which turns the
 * six fields into two decimal-degree values and passes them to disp. disp converts them with
 * EgnUtility.idokeido2Inner, writes the result into the shared draw panel from
 * EgnStaticDrawParameter, starts a raster download and repaints. The menu button passed in is
 * tinted cyan while the dialog is open. closing clears that tint and disposes the dialog, whether
 * reached through the close button or the window's close box.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/** 緯度経度（度数）検索ダイアログ */
public class DialogIdoKeidoSearchDosu extends JDialog implements ActionListener {

    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    /**
     * This font is shared by every label, field and button built in myInit, so changing the three
     * values above restyles the whole dialog.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /**
     * There are six input fields, for the degrees, minutes and seconds of latitude and then of
     * longitude, and search reads all of them on each move request.
     */
    private JTextField idoText = null;
    private JTextField idoFunText = null;
    private JTextField idoByoText = null;
    private JTextField keidoText = null;
    private JTextField keidoFunText = null;
    private JTextField keidoByoText = null;

    /** 閉じるボタン */
    private JButton closeBtn = null;

    /** メニューの場所ボタン */
    private JButton menuBtn = null;

    /** 緯度経度（度数）検索ダイアログ */
    public DialogIdoKeidoSearchDosu(JFrame parent, String title, JButton btn) {
        // Passing false makes the dialog non-modal, so setVisible(true) at the end of the
        // constructor returns at once and the main window stays usable.
        super(parent, title, false);
        this.menuBtn = btn;

        // メニューの場所ボタン設定
        menuBtn.setBackground(Color.CYAN);
        // All components are created and added before the dialog is sized and first shown.
        myInit();

        addWindowListener(new WinAdapter());

        this.setSize(405, 183);
        this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        this.setResizable(false);
        this.setVisible(true);
    }

    /** パネル内のコンポーネントを初期化する */
    private void myInit() {
        Container c = this.getContentPane();
        // With a null layout every component below is placed by absolute setBounds pixels, with
        // input rows at y=40 and y=70 and buttons at y=105, inside the 405x183 size set in the
        // constructor.
        c.setLayout(null);

        // 入力方法
        JLabel how2Lbl = new JLabel("※入力方法：度数 （例） 緯度　35  12  34、　経度　 135  56  12");
        how2Lbl.setBounds(10, 10, 370, 20);
        how2Lbl.setOpaque(true);
        how2Lbl.setFont(font01);
        c.add(how2Lbl);

        // 緯度
        JLabel idoLbl2 = new JLabel("緯度");
        idoLbl2.setBounds(10, 40, 40, 20);
        idoLbl2.setOpaque(true);
        idoLbl2.setFont(font01);
        c.add(idoLbl2);

        // 緯度の"度"の入力欄
        idoText = new JTextField();
        idoText.setBounds(55, 40, 50, 20);
        idoText.setFont(font01);
        c.add(idoText);

        // 緯度の"度"を表示
        JLabel idoDoLbl = new JLabel("度");
        idoDoLbl.setBounds(110, 40, 20, 20);
        idoDoLbl.setOpaque(true);
        idoDoLbl.setFont(font01);
        c.add(idoDoLbl);

        // 緯度の"分"の入力欄
        idoFunText = new JTextField();
        idoFunText.setBounds(145, 40, 50, 20);
        idoFunText.setFont(font01);
        c.add(idoFunText);

        // 緯度の"分"を表示
        JLabel idoFunLbl = new JLabel("分");
        idoFunLbl.setBounds(200, 40, 20, 20);
        idoFunLbl.setOpaque(true);
        idoFunLbl.setFont(font01);
        c.add(idoFunLbl);

        // 緯度の"秒"の入力欄
        idoByoText = new JTextField();
        idoByoText.setBounds(225, 40, 50, 20);
        idoByoText.setFont(font01);
        c.add(idoByoText);

        // 緯度の"秒"を表示
        JLabel idoByoLbl = new JLabel("秒");
        idoByoLbl.setBounds(280, 40, 20, 20);
        idoByoLbl.setOpaque(true);
        idoByoLbl.setFont(font01);
        c.add(idoByoLbl);

        // 経度
        JLabel keidoLbl2 = new JLabel("経度");
        keidoLbl2.setBounds(10, 70, 40, 20);
        keidoLbl2.setOpaque(true);
        keidoLbl2.setFont(font01);
        c.add(keidoLbl2);

        // 経度の"度"の入力欄
        keidoText = new JTextField();
        keidoText.setBounds(55, 70, 50, 20);
        keidoText.setFont(font01);
        c.add(keidoText);

        // 経度の"度"を表示
        JLabel keidoDoLbl = new JLabel("度");
        keidoDoLbl.setBounds(110, 70, 20, 20);
        keidoDoLbl.setOpaque(true);
        keidoDoLbl.setFont(font01);
        c.add(keidoDoLbl);

        // 経度の"分"の入力欄
        keidoFunText = new JTextField();
        keidoFunText.setBounds(145, 70, 50, 20);
        keidoFunText.setFont(font01);
        c.add(keidoFunText);

        // 経度の"分"を表示
        JLabel keidoFunLbl = new JLabel("分");
        keidoFunLbl.setBounds(200, 70, 20, 20);
        keidoFunLbl.setOpaque(true);
        keidoFunLbl.setFont(font01);
        c.add(keidoFunLbl);

        // 経度の"秒"の入力欄
        keidoByoText = new JTextField();
        keidoByoText.setBounds(225, 70, 50, 20);
        keidoByoText.setFont(font01);
        c.add(keidoByoText);

        // 経度の"秒"を表示
        JLabel keidoByoLbl = new JLabel("秒");
        keidoByoLbl.setBounds(280, 70, 20, 20);
        keidoByoLbl.setOpaque(true);
        keidoByoLbl.setFont(font01);
        c.add(keidoByoLbl);

        // 位置移動ボタン
        JButton searchBtn = new JButton("位置移動");
        searchBtn.setBounds(90, 105, 85, 30);
        searchBtn.setFont(font01);
        searchBtn.addActionListener(this);
        // actionPerformed dispatches on this command string, so it must match the "MOVE" check
        // there, just as "CLOSE" below must match its check.
        searchBtn.setActionCommand("MOVE");
        c.add(searchBtn);

        // 閉じるボタン
        this.closeBtn = new JButton("閉じる");
        closeBtn.setBounds(200, 105, 85, 30);
        closeBtn.setFont(font01);
        closeBtn.addActionListener(this);
        closeBtn.setActionCommand("CLOSE");
        c.add(closeBtn);
    }

    /** フレームのイベント定義 */
    class WinAdapter extends WindowAdapter {

        /**
         * ウィンドウが閉じているとき
         *
         * @param we WindowEvent
         */
        public void windowClosing(WindowEvent we) {

            // 閉じる処理
            closing();
        }
    }

    /**
     * ボタンアクションイベント
     *
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // ボタンのアクションコマンド取得
        String cmd = e.getActionCommand();

        // 閉じるボタン
        if (cmd.equals("CLOSE")) {

            // 閉じる処理
            closing();
        }

        // 位置移動ボタン
        if (cmd.equals("MOVE")) {
            // The wait cursor is set before search and restored after it; because any Exception
            // from search is caught and only logged, the restore line still runs when the search
            // fails.
            EgnUtility util = new EgnUtility();
            util.setUtilWaitCursor(this);
            try {
                this.search();
            } catch (Exception ex) {
                System.out.println("actionPerformed() ex=" + ex.toString());
                ex.printStackTrace();
            }
            util.setUtilDefaultCursor(this);
        }

    }

    /** 入力された度分秒から位置を求める */
    private boolean search() {

        // Each field is trimmed so that surrounding spaces do not reach parseInt and a field
        // holding only spaces counts as blank in the checks below.
        String idoDo = idoText.getText() + "";
        idoDo = idoDo.trim();

        String idoFun = idoFunText.getText() + "";
        idoFun = idoFun.trim();

        String idoByo = idoByoText.getText() + "";
        idoByo = idoByo.trim();

        String keidoDo = keidoText.getText() + "";
        keidoDo = keidoDo.trim();

        String keidoFun = keidoFunText.getText() + "";
        keidoFun = keidoFun.trim();

        String keidoByo = keidoByoText.getText() + "";
        keidoByo = keidoByo.trim();

        double idoDbl = 0;
        double keidoDbl = 0;
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        // 度数で処理
        idoDbl = utilutil.parseInt(idoDo);
        // A blank minutes or seconds field is replaced by "0" so that it adds nothing; the degree
        // fields get no such default.
        if ("".equals(idoFun)) {
            idoFun = "0";
        }
        // Minutes add value/60 degrees and seconds add value/3600 degrees, so the label's example
        // 35 12 34 gives 35 + 0.2 + 0.009444 = 35.209444.
        idoDbl += (utilutil.parseInt(idoFun) / 60.0d);

        if ("".equals(idoByo)) {
            idoByo = "0";
        }
        idoDbl += (utilutil.parseInt(idoByo) / 3600.0d);

        keidoDbl = utilutil.parseInt(keidoDo);
        if ("".equals(keidoFun)) {
            keidoFun = "0";
        }
        keidoDbl += (utilutil.parseInt(keidoFun) / 60.0d);

        if ("".equals(keidoByo)) {
            keidoByo = "0";
        }
        // In the same way, longitude 135 56 12 gives 135 + 0.933333 + 0.003333 = 135.936667
        // degrees.
        keidoDbl += (utilutil.parseInt(keidoByo) / 3600.0d);

        // 結果表示
        disp(idoDbl, keidoDbl);

        return true;
    }

    /**
     * 指定された緯度経度を表示
     *
     * @param ido 緯度
     * @param keido 経度
     */
    private void disp(double ido, double keido) {

        EgnUtility util = new EgnUtility();
        // Of the returned array, po[0] becomes the panel's Y value and po[1], negated, becomes its
        // X value.
        double[] po = util.idokeido2Inner(10, ido, keido);

        // メイン画面を再表示
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        p.setSaMeterX(po[1] * -1.0d);
        p.setSaMeterY(po[0]);
        // The hold values are set to the same position just stored as the current one.
        p.setHoldSaMeterX(p.getSaMeterX());
        p.setHoldSaMeterY(p.getSaMeterY());
        EgnRasterDownLoad load = new EgnRasterDownLoad();
        // The download is requested only after the panel's position has been updated, and the
        // panel is repainted afterwards.
        load.downLoad();
        p.repaint();
    }

    /** 閉じる */
    private void closing() {

        // メニューの場所ボタン設定
        if (menuBtn != null) {
            // Setting the background to null undoes the cyan tint applied in the constructor.
            menuBtn.setBackground(null);
        }
        setVisible(false);
        // After dispose this instance is finished, so searching again needs a newly constructed
        // dialog.
        dispose();
    }
}
