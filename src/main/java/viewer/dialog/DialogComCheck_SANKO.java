/*
 * Modal dialog that asks the user to confirm an internet connection before going on. The
 * constructor builds a label and two buttons, centers the dialog on the desktop and blocks in
 * setVisible(true) until it closes; the caller then reads getStatus, which is true only after 次へ
 * and false after 終了 or the window close box.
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

/**

 *   インターネット接続確認ダイアログ
 *
 */

public class DialogComCheck_SANKO extends JDialog {
    /** フォント */
    private String fontName = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontName, fontType, fontSize);
    
    /** 復帰値 */
    private boolean status = false;
	/*** コンストラクタ **/
	public DialogComCheck_SANKO(JFrame parent,String title){
	    super(parent,title,true);
		myInit();
		addWindowListener(new WinAdapter());
	    this.setBackground(Color.GREEN);
        this.setSize(510,120);
        DUUtility.setLocationDesktopCenter(this);
	    this.setResizable(false);
	    this.setVisible(true);
	}
	//画面初期化
	private void myInit(){
	    // With a null layout every component is placed by setBounds within the fixed 510 by 120
	    // size.
	    getContentPane().setLayout(null);
		//コメントラベル
		JLabel lbl = new JLabel("インターネットに接続されていることを確認して「次へ」ボタンをクリックして下さい。");
		lbl.setBounds(10,10,750,20);
		lbl.setFont(font01);
		lbl.setOpaque(true);
		getContentPane().add(lbl);
		//次へボタン
		JButton nextBtn = new JButton("次へ");
		nextBtn.setBounds(150,50,100,30);
		nextBtn.setFont(font01);
		nextBtn.addActionListener(new NextBtnAdapter());
	    this.getContentPane().add(nextBtn);
		//終了ボタン
		JButton cancelBtn = new JButton("終了");
		cancelBtn.setBounds(260,50,100,30);
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	    this.getContentPane().add(cancelBtn);
	}
	public void setStatus(boolean flag){
	    this.status = flag;
	}
	public boolean getStatus(){
	    return status;
	}
	class NextBtnAdapter implements ActionListener{
        public void actionPerformed(ActionEvent e){
			setStatus(true);
			closing();
		}   
	}
	class CancelBtnAdapter implements ActionListener{
        public void actionPerformed(ActionEvent e){
			setStatus(false);
			closing();
		}   
	}
	class WinAdapter extends WindowAdapter{
        public void windowClosing(WindowEvent we){
			setStatus(false);
			closing();
        }
    }
	
	/**
	 * Hiding and disposing the dialog ends the modal wait in the constructor.
	 */
	public void closing(){
        this.setVisible(false);
		this.dispose();
	}
}
