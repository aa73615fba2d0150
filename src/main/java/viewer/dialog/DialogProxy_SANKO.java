/*
 * Lets the user turn a proxy server on or off, enter its host and port, and keep the choice both
 * as JVM system properties and as saved user properties that are read back the next time the
 * dialog opens. The constructor highlights the calling menu item, builds the absolutely positioned
 * form from the saved values and shows the dialog without blocking. The Save button runs
 * validation and storage in setProxyInfo. When the proxy is enabled it then tries a test
 * connection and closes only if that works. Cancel and the window close box go straight to
 * closing, which undoes the menu highlight.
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
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityCommunication;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/** プロキシサーバ設定ダイアログ用のウィンドウクラス */
public class DialogProxy_SANKO extends JDialog
                implements ActionListener {
    private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);
    private JCheckBox check=null;
    private JTextField proxyText=null;
    private JTextField portText=null;
    private JButton saveBtn = null;
    private JButton closeBtn = null;
    private JMenuItem menuItem = null;  //メインメニューのボタン（このボタンの色を使用するダイアログ表示のステートオンオフ）
    /**
     * Vertical offset added to every control below the intro label and to the dialog height,
     * making room for the two-line intro; e.g. the check box sits at y 100+50=150 and the dialog
     * is 325+50=375 pixels high.
     */
    private int ADD_YSIZE = 50;
    public DialogProxy_SANKO(JFrame frame, String title, JMenuItem item) {
        // Non-modal (false), so the constructor returns once the dialog is shown and the main
        // window stays usable.
        super(frame, title, false);
        if (item != null) {
            menuItem = item; //設定ボタンを保持（色を使用）
            menuItem.setBackground(Color.CYAN);  //メインメニュウ「プロキシの設定」ボタン
        }
        // myInit must run before setVisible so the fields are already filled from saved values
        // when the dialog first appears.
        this.myInit();  //ダイアログの初期化
        this.addWindowListener(new WinAdapter());  //イベントリスナーの追加
        this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);  //ダイアログの位置
        this.setSize(635, 325 + ADD_YSIZE);  //ダイアログのサイズ変更
        setResizable(false);
        this.setVisible(true);  //ダイアログを見えるようにする。
    }

    private void myInit() {
        // With a null layout each component is placed only by its own setBounds call, so positions
        // must be kept consistent by hand when a control is added or moved.
        this.getContentPane().setLayout(null);
        // デフォルトの値を取得する
        EgnUtility util = new EgnUtility();
        // Any of the three saved values may be null; each use below guards against that before
        // reading it.
        String set = util.getUserProperty("proxySet");
        String host = util.getUserProperty("proxyHost");
        String port = util.getUserProperty("proxyPort");
        // 説明ラベル
        JLabel setumeiLbl = new JLabel("<html>一般的なご家庭では、この設定は不要です。<br>プロキシサーバを経由してインターネットに接続している環境の場合のみ設定が必要です。</html>");
        setumeiLbl.setBounds(10, 10, 650, 40);
        setumeiLbl.setOpaque(true);
        setumeiLbl.setFont(this.font01);
        this.getContentPane().add(setumeiLbl);
        JLabel lbl1 = new JLabel("プロキシサーバを介してインターネットに接続する場合は、「プロキシサーバを設定する」にチェックを入れて");
        lbl1.setBounds(10, 10+ADD_YSIZE, 650, 20);
        lbl1.setOpaque(true);
        lbl1.setFont(this.font01);
        this.getContentPane().add(lbl1);
        JLabel lbl2 = new JLabel("プロキシサーバのホスト名(又はIPアドレス)とポート番号を設定して下さい。");
        lbl2.setBounds(10, 30+ADD_YSIZE, 650, 20);
        lbl2.setOpaque(true);
        lbl2.setFont(this.font01);
        this.getContentPane().add(lbl2);
        JLabel lbl3 = new JLabel("プロキシサーバの設定を解除する場合は、「プロキシサーバを設定する」のチェックを外して「設定」ボタンを");
        lbl3.setBounds(10, 50+ADD_YSIZE, 650, 20);
        lbl3.setOpaque(true);
        lbl3.setFont(this.font01);
        this.getContentPane().add(lbl3);
        JLabel lbl4 = new JLabel("クリックして下さい。");
        lbl4.setBounds(10, 70+ADD_YSIZE, 650, 20);
        lbl4.setOpaque(true);
        lbl4.setFont(this.font01);
        this.getContentPane().add(lbl4);
        // コンポーネントの作成
        this.check = new JCheckBox("プロキシサーバを設定する");
        check.setBounds(30,100+ADD_YSIZE,200,20);
        check.setFont(this.font01);
        this.getContentPane().add(check);
        // The check box starts selected only when the saved flag is exactly the string true; null
        // or any other value leaves it cleared.
        if ("true".equals(set)) {
            check.setSelected(true);
        }
        JLabel httpLbl = new JLabel("ホスト名(又はIPアドレス)");
        httpLbl.setBounds(30, 130+ADD_YSIZE, 160, 20);
        httpLbl.setOpaque(true);
        httpLbl.setFont(this.font01);
        this.getContentPane().add(httpLbl);
        proxyText = new JTextField();
        proxyText.setBounds(195, 130+ADD_YSIZE, 180, 20);
        proxyText.setFont(this.font01);
        this.getContentPane().add(proxyText);
        // The host is shown only when the proxy was saved as enabled and its trimmed value is
        // non-empty, so the values saved on disabling never appear in the field; the port below
        // follows the same rule.
        if ("true".equals(set) && host != null) {
            String work = host.trim();
            if (work.length() > 0) {
                proxyText.setText(work);
            }
        }
        JLabel portLbl = new JLabel("ポート番号");
        portLbl.setBounds(30, 160+ADD_YSIZE, 160, 20);
        portLbl.setOpaque(true);
        portLbl.setFont(this.font01);
        this.getContentPane().add(portLbl);
        portText = new JTextField();
        portText.setBounds(195, 160+ADD_YSIZE, 180, 20);
        portText.setFont(this.font01);
        this.getContentPane().add(portText);
        if ("true".equals(set) && port != null) {
            String work = port.trim();
            if (work.length() > 0) {
                portText.setText(work);
            }
        }
        JLabel lbl11 = new JLabel("※プロキシサーバの有無、サーバのホスト名(又はIPアドレス)、ポート番号は");
        lbl11.setBounds(10, 190+ADD_YSIZE, 650, 20);
        lbl11.setOpaque(true);
        lbl11.setFont(this.font01);
        this.getContentPane().add(lbl11);
        JLabel lbl12 = new JLabel("　ネットワーク管理者にご確認下さい。");
        lbl12.setBounds(10, 210+ADD_YSIZE, 650, 20);
        lbl12.setOpaque(true);
        lbl12.setFont(this.font01);
        this.getContentPane().add(lbl12);
        // button
        this.saveBtn = new JButton("設定");
        this.saveBtn.setBounds(200, 250+ADD_YSIZE, 100, 30);
        this.saveBtn.setFont(this.font01);
        this.saveBtn.addActionListener(this);
        // The action command strings SAVE and CLOSE are what actionPerformed compares against, so
        // they must stay in step with the checks there.
        this.saveBtn.setActionCommand("SAVE");
        this.getContentPane().add(this.saveBtn);
        this.closeBtn = new JButton("キャンセル");
        this.closeBtn.setBounds(310, 250+ADD_YSIZE, 100, 30);
        this.closeBtn.setFont(this.font01);
        this.closeBtn.addActionListener(this);
        this.closeBtn.setActionCommand("CLOSE");
        this.getContentPane().add(this.closeBtn);
    }

    /** ActionEventを処理するインタフェースの実装 */
    public void actionPerformed(ActionEvent e) {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        String cmd = e.getActionCommand();
        String host ="";
        String port = "";
        // ダイアログを閉じる
        if(cmd.equals("CLOSE")){
            closing();
        }
        // プロキシ設定を保存する
        if(cmd.equals("SAVE")){
            // プロキシ設定
            boolean blnProxy = setProxyInfo();
            // On a validation or storage failure setProxyInfo has already shown a message;
            // returning keeps the dialog open so the user can correct the input.
            if (!blnProxy) {
                return;
            }
            // プロキシをチェックしている場合は、実際に接続してみる
            if (check.isSelected()) {
                EgnUtilityCommunication utilcom = new EgnUtilityCommunication();
                // The new settings are already applied and saved at this point, so a failed test
                // leaves them in effect while the dialog stays open for another try.
                boolean bln = utilcom.checkHttpCom();
                if (!bln) {
                    utilutil.showMessage("<html>インターネットとの通信ができません。<br>プロキシサーバのホスト名(又はIPアドレス)、ポート番号が正しいこと、<br>ブラウザ等でこのパソコンがインターネットに接続されていることを確認して下さい。</html>");
                    return;
                } else {
                    utilutil.showMessage("インターネットとの通信に成功しました。");
                }
            }
            // ダイアログを閉じる
            closing();
        }
    }
    /** プロキシ設定をする */
    private boolean setProxyInfo() {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // Validates, then stores; returns false after showing a message on blank input or on any
        // failure, and true otherwise. Host and port are checked only for being non-blank after
        // trimming, and their trimmed form is what gets stored.
        if (this.check.isSelected()) { //プロキシを使用する場合
            // ホスト名を取得する
            String host = this.proxyText.getText();
            if (host == null) {
                utilutil.showMessage("プロキシサーバのドメイン名、又はIPアドレスを設定して下さい。");
                return false;
            }
            host = host.trim();
            if (host.length() == 0) {
                utilutil.showMessage("プロキシサーバのドメイン名、又はプロキシサーバのIPアドレスを設定して下さい。");
                return false;
            }
            // ポート番号を取得する
            String port = this.portText.getText();
            if (port == null) {
                utilutil.showMessage("プロキシサーバのポート番号を設定して下さい。");
                return false;
            }
            port = port.trim();
            if (port.length() == 0) {
                utilutil.showMessage("プロキシサーバのポート番号を設定して下さい。");
                return false;
            }
            // システムプロパティを設定する
            try {
                // System properties are JVM-wide, so these values apply to every later lookup in
                // the process, not just to this dialog.
                System.setProperty("proxySet", "true");
                System.setProperty("proxyHost", host);
                System.setProperty("proxyPort", port);
                // ユーザ選択値を固定的に保存する
                EgnUtility util = new EgnUtility();
                util.setUserProperty("proxySet", "true");
                util.setUserProperty("proxyHost", host);
                util.setUserProperty("proxyPort", port);
            } catch (java.lang.SecurityException se) {
                // SecurityException is caught before Exception because it is a subclass; the
                // reverse order would not compile.
                utilutil.showMessage("プロキシサーバの設定を行う権限がありません。");
                return false;
            } catch (Exception se) {
                utilutil.showMessage("プロキシサーバの設定（有効）に失敗しました。");
                return false;
            }
        }
        // A second independent test rather than an else; both tests read the same check box state,
        // so only one of the two branches runs.
        if (!this.check.isSelected()) { //ユーザがプロキシを使用していない場合
            // システムプロパティをクリアする
            try {
                System.setProperty("proxySet", "false");
                System.setProperty("proxyHost", "");
                System.setProperty("proxyPort", "");
                // ユーザ選択値を固定的に保存する
                EgnUtility util = new EgnUtility();
                util.setUserProperty("proxySet", "false");
                // These stored values never reach the fields as text, since myInit fills the
                // fields only when proxySet is true.
                util.setUserProperty("proxyHost", "XXXX");
                util.setUserProperty("proxyPort", "0.0.0.0");
            } catch (java.lang.SecurityException se) {
                utilutil.showMessage("プロキシサーバの設定を行う権限がありません。");
                return false;
            } catch (Exception se) {
                utilutil.showMessage("プロキシサーバの設定（無効）に失敗しました。");
                return false;
            }
        }
        return true;
    }
    /*
     * クローズ処理
     */
    private void closing(){
		// メニューボタンのステートをoffにする（色を消す）
		if (menuItem != null){
			// Clearing the background undoes the cyan set in the constructor, and re-enabling lets
			// the menu item be used again.
			menuItem.setBackground(null);
			menuItem.setEnabled(true);
		}
        setVisible(false);
        // After dispose the instance is finished; showing the form again means constructing a new
        // dialog.
        dispose();
    }
    // WindowAdapterインタフェイスの実装クラス
    class WinAdapter extends WindowAdapter {
        /**
         * Routes the title-bar close button through closing, so the menu item is reset just as it
         * is for the Cancel button.
         */
        public void windowClosing(WindowEvent we){
			System.out.println("DialogProxy: WinAdapter: CALL close() ");
            closing();
        }
    }
}
