/*
 * Opens a resizable modal window whose whole content is an EgnProjectIchiranPanelLoad, built with
 * this dialog and the caller's sortIndex, which the dialog only passes through. The constructor
 * tints the given menu cyan, adds the panel, sizes and places the window, and calls
 * setVisible(true) last, which blocks until the public closing() hides it; actionPerformed does
 * nothing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;

import viewer.egn.EgnProjectIchiranPanelLoad;
import viewer.egn.EgnStaticDefine;

public class DialogProjectIchiranLoad extends JDialog implements ActionListener {

	private JMenu menu = null;

    //コンストラクタ
    public DialogProjectIchiranLoad(JFrame parent, String title, JMenu mn, int sortIndex) {

        super(parent, title + " (DialogProjectIchiranLoad)", true);

		menu = mn;
		// mn must be non-null, since it is dereferenced here.
		menu.setBackground(Color.CYAN);

		myInit(sortIndex);

        setSize(1140, 730);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        addWindowListener(new WinAdapter());
        setResizable(true); //大きさは可変にする

        setVisible(true);

	}


    //初期化処理
	private void myInit(int sortIndex){

		//プロジェクト一覧パネルを表示
		EgnProjectIchiranPanelLoad panel = new EgnProjectIchiranPanelLoad(this, sortIndex);
		getContentPane().add(panel);

	}


    //イベント処理
    public void actionPerformed(ActionEvent e){

    }


    //閉じる
    public void closing(){

		//ウィンドウを閉じる
		setVisible(false);
		dispose();
    }

    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we){
            closing();
        }
    }

}
