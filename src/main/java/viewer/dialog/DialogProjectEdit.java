/*
 * Shows a modal dialog presenting a project's name and notes in editable text fields beside its
 * creation and update dates, with an update button and a cancel button. The constructor builds the
 * fixed layout in myInit, then calls setVisible(true), which blocks until the dialog is hidden.
 * The text fields are local to myInit and the class exposes no getter or result, so nothing typed
 * is handed back to the caller; the dialog closes only through the cancel button or the title bar.
 */
package viewer.dialog;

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
import viewer.egn.EgnStaticDefine;

public class DialogProjectEdit extends JDialog implements ActionListener {

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);
	private Font font02 = new Font(fontKind, fontType, 14);

    //コンストラクタ
    public DialogProjectEdit(JFrame parent, String title,
    		String projectName, String createDate, String update, String biko) {

        // Modal: the constructor does not return until closing() hides the window.
        super(parent, title, true);

        // With a null layout each component sits at its setBounds rectangle in the fixed 600 by
        // 200 window.
        getContentPane().setLayout(null);
        setSize(600, 200);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        addWindowListener(new WinAdapter());

        //画面表示
        myInit(projectName, createDate, update, biko);
        setVisible(true);

    }


    //初期化処理
	private void myInit(String projectName, String createDate, String update, String biko) {


		getContentPane().setLayout(null);


		JLabel lbl1 = new JLabel("プロジェクト名");
		lbl1.setBounds( 10,  10,  90,  20);
		lbl1.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(lbl1);

		// The editable fields use the 14-point font while the labels use the 12-point one.
		JTextField projectText = new JTextField(projectName);
		projectText.setBounds( 120,  10,  200,  20);
		projectText.setFont(font02);
		getContentPane().add(projectText);

		JLabel lbl2 = new JLabel("作成日");
		lbl2.setBounds( 10,  40,  90,  20);
		lbl2.setFont(font01);
		lbl2.setOpaque(true);
		getContentPane().add(lbl2);

		JLabel cLbl = new JLabel(createDate);
		cLbl.setBounds( 120,  40,  200,  20);
		cLbl.setFont(font01);
		getContentPane().add(cLbl);

		JLabel lbl3 = new JLabel("更新日");
		lbl3.setBounds( 10,  70,  90,  20);
		lbl3.setFont(font01);
		lbl3.setOpaque(true);
		getContentPane().add(lbl3);

		JLabel uLbl = new JLabel(update);
		uLbl.setBounds( 120,  70,  200,  20);
		uLbl.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(uLbl);

		JLabel lbl4 = new JLabel("備考");
		lbl4.setBounds( 10,  100,  90,  20);
		lbl4.setFont(font01);
		lbl4.setOpaque(true);
		getContentPane().add(lbl4);

		JTextField bikoText = new JTextField(biko);
		bikoText.setBounds( 120,  100,  400,  20);
		bikoText.setFont(font02);
		getContentPane().add(bikoText);

		//更新ボタン
		JButton tekiyoBtn = new JButton("更新・終了");
		tekiyoBtn.setBounds( 180,  130,  100,  30);
		tekiyoBtn.setActionCommand("UPDATE_END");
		tekiyoBtn.setFont(font01);
		tekiyoBtn.addActionListener(this);
		getContentPane().add(tekiyoBtn);

		//キャンセルボタン
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds( 290,  130,  100,  30);
		cancelBtn.setActionCommand("CANCEL");
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(this);
		getContentPane().add(cancelBtn);

	}


    //イベント処理（更新ボタンでは何もしない）
    public void actionPerformed(ActionEvent e){
        String cmd = e.getActionCommand();

        // Commands are matched by exact string, so the command set on each button must equal these
        // literals.
        if(cmd.equals("CANCEL")){
        	closing();
        }
    }


    //閉じる
    private void closing(){

		//ウィンドウを閉じる
		setVisible(false);
		dispose();
    }

    /**
     * Routes the title-bar close to the same hide-and-dispose path as the cancel button.
     */
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we){
            closing();
        }
    }

}
