/*
 * Shows a modal dialog that asks for a hyphen-separated ID and compares its first two parts with
 * those of the ID passed to the constructor. A match sets status to true and closes the dialog. A
 * mismatch shows a message and leaves the dialog open for another try. Cancel sets status to
 * false, and closing the window leaves status unchanged. Because setVisible blocks, the caller
 * reads getStatus once the constructor returns.
 */
package viewer.dialog;

import java.awt.Color;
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

import viewer.egn.EgnUtilityUtility;

public class DialogNinsho2_SANKO extends JDialog {

    private String fontName = "";
    private int fontType = 0;
    private int fontSize = 12;
    private Font font01 = new java.awt.Font(fontName, fontType, fontSize);
    /**
     * A smaller 11 pt font, used only for the multi-line note.
     */
    private Font fontSmall = new java.awt.Font(fontName, fontType, 11);

    /**
     * Reference ID that input is checked against; it must split on '-' into at least two parts, or
     * checkID fails on indexing.
     */
    private String ninshoIdLSC = null;
    private JTextField ninshoTxt = null;

    /**
     * Stays false unless a check succeeds, so closing the window without a match reports false.
     */
    private boolean status = false;

    public DialogNinsho2_SANKO(JFrame parent, String title, String ninID) {
        super(parent, title, true);
        ninshoIdLSC = ninID;

        myInit();
        addWindowListener(new WinAdapter());
        setBackground(Color.CYAN);
        setSize(335, 215);
        DUUtility.setLocationDesktopCenter(this);
        setResizable(false);
        setVisible(true);
    }

    private void myInit() {
        // Null layout, so each component is placed by its own setBounds in pixels inside the fixed
        // 335x215 dialog.
        getContentPane().setLayout(null);

        String message = "フリーウェアFalconEyeGIS　認証";
        JLabel msgLbl = new JLabel(message);
        msgLbl.setFont(font01);
        msgLbl.setBounds(10, 10, 300, 20);
        getContentPane().add(msgLbl);

        JLabel ninsholbl = new JLabel("認証ID");
        ninsholbl.setBounds(10, 40, 60, 20);
        ninsholbl.setFont(font01);
        getContentPane().add(ninsholbl);

        ninshoTxt = new JTextField("");
        ninshoTxt.setBounds(80, 40, 230, 20);
        ninshoTxt.setFont(font01);
        getContentPane().add(ninshoTxt);

        String message2 = "<html>弊社ホームページより認証IDを取得し、設定して下さい。<br>認証IDの取得は無料です。<br>※http://www.gis-vendor.example<br></html>";
        JLabel msgLbl2 = new JLabel(message2);
        msgLbl2.setFont(fontSmall);
        msgLbl2.setBounds(10, 70, 400, 50);
        getContentPane().add(msgLbl2);

        JButton ninshoBtn = new JButton("認証");
        ninshoBtn.setBounds(60, 150, 100, 30);
        ninshoBtn.setFont(font01);
        ninshoBtn.addActionListener(new NinshoBtnAdapter());
        getContentPane().add(ninshoBtn);

        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(170, 150, 100, 30);
        cancelBtn.setFont(font01);
        cancelBtn.addActionListener(new CancelBtnAdapter());
        getContentPane().add(cancelBtn);
    }

    class NinshoBtnAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            boolean inc = checkID();
            // Only success closes the dialog; on failure checkID has already shown a message.
            if (inc == true) {
                // 認証に成功
                setStatus(true);
                closing();
            }
        }

        /**
         * 認証IDのチェック
         * @return 認証OKならtrue
         *         認証に失敗ならfalse
         */
        private boolean checkID() {
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            String[] inWork = null;
            String ninshoID = ninshoTxt.getText();
            if(ninshoID == null){
                utilutil.showMessage("認証ＩＤを入力して下さい。");
                return false;
            }
            // Surrounding spaces are ignored, and blank input is rejected like empty input.
            ninshoID = ninshoID.trim();
            if(ninshoID.length() == 0){
                utilutil.showMessage("認証ＩＤを入力して下さい。");
                return false;
            }

            inWork = ninshoID.split("-");
            if (inWork == null) {
                utilutil.showMessage("認証ＩＤが正しくありません。もう一度ご確認の上、入力して下さい。");
                return false;
            }

            // Exactly three parts are required. "AB-12-XY" passes, while "AB-12" is rejected.
            // "AB-12-" also fails, because split drops trailing empty strings and leaves two
            // parts.
            if (inWork.length != 3) {
                utilutil.showMessage("認証ＩＤが正しくありません。もう一度ご確認の上、入力して下さい。");
                return false;
            }

            // Only parts 0 and 1 are compared, and the third part of the input is not checked. For
            // example, with reference "AB-12-00", the input "AB-12-99" is accepted.
            String[] id = ninshoIdLSC.split("-");

            if (id[0].equals(inWork[0]) && id[1].equals(inWork[1])) {
                return true;
            }

            // The 50002 prefix marks a well-formed ID that does not match, as opposed to the
            // format errors above.
            utilutil.showMessage("50002:認証ＩＤが正しくありません。もう一度ご確認の上、入力して下さい。");
            return false;
        }
    }

    class CancelBtnAdapter implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Cancel explicitly records failure before closing.
            setStatus(false);
            closing();
        }
    }

    class WinAdapter extends WindowAdapter {
        @Override
        public void windowClosing(WindowEvent we) {
            // Window close only hides and disposes, without calling setStatus.
            closing();
        }
    }

    public void setStatus(boolean flag) {
        status = flag;
    }

    public boolean getStatus() {
        return status;
    }

    public void closing() {
        setVisible(false);
        dispose();
    }
}
