/*
 * Shows a non-modal dialog with two radio buttons that choose how the mouse wheel acts on the map.
 * On opening, it reads the user property wheelScrollUpDown to preselect a button. Each click
 * applies the choice to EgnWheelAdapter at once and saves it to the user property. The calling
 * menu item is highlighted cyan while the dialog is open, and closing() removes the highlight and
 * enables the item again.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;

import viewer.egn.EgnUtility;
import viewer.egn.EgnWheelAdapter;
import viewer.egn.EgnStaticDefine;

/**
 * ユーザー環境設定のダイアログ
 *
 */
public class DialogUserPropertyManager extends JDialog implements ActionListener
{
	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private final Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Stays null when no item is passed; closing() checks for that.
	 */
	private JMenuItem menuItem = null;

	/**
	 * コンストラクタ
	 * @param parent	親フレーム
	 * @param title		タイトルバー
	 * @param item		呼び出し元のメニュー項目（終了時に再び有効にする）
	 */
	public DialogUserPropertyManager (JFrame parent, String title, JMenuItem item)
	{
		// The false argument makes the dialog non-modal, so the constructor returns right after
		// setVisible and all further work happens in the listeners.
		super (parent, title, false);
		if (item != null)
		{
			menuItem = item;
			menuItem.setBackground(Color.CYAN);
		}

		// The layout is cleared before myInit adds components, because every component is placed
		// by absolute setBounds.
		getContentPane().setLayout(null);
		addWindowListener(new WinAdapter());

		myInit();
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(500, 120);
		setResizable(false);
		setVisible(true);
	}


	/**
	 * 総合初期化
	 */
	private void myInit()
	{
		//「マウスホイール」フィールドラベル
		JLabel lbl = new JLabel("マウスホイール");
		lbl.setFont(font01);
		lbl.setOpaque(true);
		lbl.setBackground(Color.LIGHT_GRAY);
		lbl.setBounds(20, 20, 110, 20);
		getContentPane().add(lbl);

		//「前方へ操作した時」フィールドラベル
		JLabel lbl02 = new JLabel("前方へ操作した時");
		lbl02.setFont(font01);
		lbl02.setOpaque(true);
		lbl02.setBounds(140, 20, 100, 20);
		getContentPane().add(lbl02);


		//ラジオボタングループ
		ButtonGroup group = new ButtonGroup();


		//「地図を拡大する」ラジオボタン
		JRadioButton bigBtn = new JRadioButton("地図を拡大する");
		bigBtn.setFont(font01);
		bigBtn.setOpaque(true);
		bigBtn.setVisible(true);
		bigBtn.setBounds(250, 20, 160, 20);
		bigBtn.addActionListener(this);
		// This command string is both what actionPerformed compares and the value saved as
		// wheelScrollUpDown.
		bigBtn.setActionCommand("1");
		getContentPane().add(bigBtn);
		group.add(bigBtn);

		//「地図を縮小する」ラジオボタン
		JRadioButton smallBtn = new JRadioButton("地図を縮小する");
		smallBtn.setFont(font01);
		smallBtn.setOpaque(true);
		smallBtn.setVisible(true);
		smallBtn.setBounds(250, 40, 160, 20);
		smallBtn.addActionListener(this);
		smallBtn.setActionCommand("2");
		getContentPane().add(smallBtn);
		group.add(smallBtn);


		//ユーザー設定より設定値を読み込み
		EgnUtility util = new EgnUtility();
		String sw = util.getUserProperty("wheelScrollUpDown");
		// Any value other than "1", including null or "2", preselects smallBtn. setSelected fires
		// no ActionEvent, so loading the setting does not write it back.
		if ("1".equals(sw) )
		{
			bigBtn.setSelected(true);
		} else
		{
			smallBtn.setSelected(true);
		}

	}


	/**
	 * actionイベント
	 * @param e		ActionEvent
	 */
	public void actionPerformed (ActionEvent e)
	{
		String cmd = e.getActionCommand();

		//「地図を拡大する」の時
		if (cmd.equals("1"))
		{
			EgnUtility util = new EgnUtility();
			// Updates the running wheel handler first, so the choice works immediately, then saves
			// it for later sessions.
			EgnWheelAdapter.setWheelScrollUpDown (1);
			util.setUserProperty("wheelScrollUpDown", "1");
		}

		//「地図を縮小する」の時
		if (cmd.equals("2"))
		{
			EgnUtility util = new EgnUtility();
			EgnWheelAdapter.setWheelScrollUpDown (2);
			util.setUserProperty("wheelScrollUpDown", "2");
		}
	}


	/**
	 * 終了時の処理
	 */
	private void closing()
	{
		if (menuItem != null)
		{
			// Removes the cyan highlight set in the constructor and enables the item so the dialog
			// can be opened again.
			menuItem.setBackground(null);
			menuItem.setEnabled(true);
		}

		setVisible(false);
		dispose();
	}


	/**
	 * ウィンドプロパティ class
	 */
	class WinAdapter extends WindowAdapter
	{
		public void windowClosing (WindowEvent we)
		{
			// Closing the window is the only way this dialog runs closing(); it has no close
			// button.
			closing();
		}
	}

}
