/*
 * Asks the user to agree before the program contacts a server over the internet to verify its
 * license, and reports the choice through getResult. The dialog is modal, so the constructor does
 * not return until a button or the close box hides it, and callers read getResult afterwards. The
 * result starts as CANCEL, so closing the window without pressing a button counts as a refusal.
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
import javax.swing.JTextArea;

// Dialog
public class DialogSetupDoi_SANKO extends JDialog
                                implements ActionListener{
    // font
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);
    public static final int AGREE =   0;
    public static final int CANCEL =  1;
    /**
     * Defaults to CANCEL; only the agree button changes it to AGREE.
     */
    private int result = CANCEL;
    public DialogSetupDoi_SANKO(JFrame frame,
                        String title) {
        super(frame, title, true);
        this.getContentPane().setLayout(null);
        JLabel lbl = new JLabel("注意事項：　FalconEyeGIS ライセンス認証");
        lbl.setOpaque(true);
        lbl.setFont(this.font01);
        lbl.setBounds(10, 10, 300, 20);
        this.getContentPane().add(lbl);
        String msg = "";
        msg += "・このコンピュータ上で本ソフトウェアを使用する権利があるか\n";
        msg += "　どうかを検証するため、インターネットへの接続回線を通して\n";
        msg += "　サンプル社のサーバへの接続を試みます。" + "\n";
        msg += "　" + "\n";
        JTextArea area = new JTextArea();
        area.setText(msg);
        area.setBackground(this.getBackground());
        // Disabled so the notice cannot be edited or focused; the disabled text colour set next
        // keeps it from being drawn greyed out.
        area.setEnabled(false);
        //Set disabled and DisabledTextColor to black
        area.setDisabledTextColor(Color.BLACK);
        area.setBounds(10, 40, 600, 65);
        this.getContentPane().add(area);
        // 同意ボタン
        JButton doiButton = new JButton("同意する");
        doiButton.setFont(this.font01);
        doiButton.setBounds(85, 110, 100, 30);
        doiButton.setActionCommand("AGREE");
        doiButton.addActionListener(this);
        this.getContentPane().add(doiButton);
        // キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setFont(this.font01);
        cancelBtn.setBounds(195, 110, 100, 30);
        cancelBtn.setActionCommand("CANCEL");
        cancelBtn.addActionListener(this);
        this.getContentPane().add(cancelBtn);
        setSize(380, 180);
        this.addWindowListener(new WinAdapter());
        // Centres the dialog on the desktop; this uses the size set just above, so it must come
        // after setSize.
        DUUtility.setLocationDesktopCenter(this);
        setResizable(false);
        // Because the dialog is modal, this call blocks until closing hides it, and the
        // constructor returns only after the user has chosen.
        this.setVisible(true);
    }
    public int getResult(){
        return this.result;
    }
    private void setResult(int r){
        this.result = r;
    }
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        //　キャンセルボタンを処理する
        if(cmd.equals("CANCEL")){
            setResult(CANCEL);
            closing();
        }
        // 同意ボタンを処理する
        if(cmd.equals("AGREE")){
            setResult(AGREE);
            closing();
        }
    }
    private void closing(){
        this.setVisible(false);
        this.dispose();
    }
    class WinAdapter extends WindowAdapter{
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }
}
