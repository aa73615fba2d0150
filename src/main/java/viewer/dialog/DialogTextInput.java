/*
 * Shows a modal dialog that asks for one line of text and records whether the user confirmed it or
 * cancelled. Each constructor builds the fixed layout in myInit, then calls setVisible(true).
 * Because the dialog is modal, that call blocks until one of the three listeners calls closing().
 * So by the time the constructor returns, the caller can read getEditStatus and getTextData.
 * editStatus starts as CANCEL and becomes KAKUTEI only when the set button is pressed with
 * non-blank text.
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
import viewer.egn.EgnStaticDefine;

/**
 * テキストを設定するダイアログ
 *
 */
public class DialogTextInput extends JDialog implements ActionListener
{
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built once from the three fields above during field initialization, so changing them later
	 * does not alter font01; all labels and buttons share it.
	 */
	private Font font01 = new Font(fontName, fontType, fontSize);

	/**
	 * Created in myInit, which both constructors call before anything else, so setTextData and
	 * getTextData can dereference it.
	 */
	private JTextField text = null;

	/**
	 *  設定ボタンの値
	 */
	public static final int KAKUTEI = 0;

	/**
	 *  キャンセルボタンの値
	 */
	public static final int CANCEL = 1;

	/**
	 *  ボタンの状態
	 */
	private int editStatus = CANCEL;


	/**
	 * コンストラクタ
	 * @param parent		親フレーム
	 * @param title			タイトルバー
	 */
	public DialogTextInput(JFrame parent, String title)
	{
		// The true argument makes the dialog modal, which is why the later setVisible(true) blocks
		// the caller.
		super(parent, title, true);
		myInit(parent, title, "");
		addWindowListener(new WinAdapter());
		setSize(380, 160);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		// Must stay the last step: it blocks until closing() runs, so any setup placed after it
		// would run only once the dialog is already gone.
		setVisible(true);
	}


	/**
	 * コンストラクタ
	 * @param parent		親フレーム
	 * @param title			タイトルバー
	 * @param data			文字列データ
	 */
	public DialogTextInput(JFrame parent, String title, String data)
	{
		super(parent, title, true);
		myInit(parent, title, data);
		addWindowListener(new WinAdapter());
		setSize(380, 160);
		// Unlike the other constructor, this one places the dialog at the fixed point 50,50.
		setLocation(50, 50);
		setResizable(false);
		setVisible(true);
	}



	/**
	 *  ボタンの状態を設定する
	 * @param s		ボタンの状態
	 */
	private void setEditStatus(int s)
	{
		editStatus = s;
	}

	/**
	 *   ボタンの状態を返す
	 * @return	ボタンの状態
	 */
	public int getEditStatus()
	{
		return editStatus;
	}


	/**
	 * 総合初期化
	 * @param parent	親フレーム (JFrame)
	 * @param title		タイトル
	 * @param data		入力データ
	 */
	private void myInit(JFrame parent, String title, String data)
	{
		// With no layout manager, every component is placed by its setBounds rectangle inside the
		// 380x160 window.
		getContentPane().setLayout(null);

		JLabel textDataLbl = new JLabel("文字列");
		textDataLbl.setBackground(Color.GREEN);
		textDataLbl.setBounds(5, 10, 40, 20);
		textDataLbl.setFont(font01);
		getContentPane().add(textDataLbl);


		text = new JTextField();
		text.setBounds(55, 10, 300, 20);
		text.setText(data);
		getContentPane().add(text);



		JLabel msgLbl = new JLabel("※「設定」ボタンをクリック後、文字の表示位置、");
		msgLbl.setOpaque (true);
		msgLbl.setBounds(60, 30, 300, 30);
		msgLbl.setFont(font01);
		getContentPane().add(msgLbl);

		JLabel msgLbl2 = new JLabel("　サイズをマウスで設定して下さい。");
		msgLbl2.setOpaque (true);
		msgLbl2.setBounds(60, 50, 300, 30);
		msgLbl2.setFont(font01);
		getContentPane().add(msgLbl2);


		JButton kakuteiBtn = new JButton("設定");
		kakuteiBtn.setBounds(70,85,100,30);
		kakuteiBtn.setActionCommand ("KAKUTEI");
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		getContentPane().add(kakuteiBtn);


		JButton cancelBtn = new JButton("終了");
		cancelBtn.setBounds(190,85,100,30);
		cancelBtn.setActionCommand ("CANCEL");
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);

	}


	/**
	 *  文字列を設定する
	 *
	 * @param t	文字列
	 */
	public void setTextData(String t)
	{
		text.setText(t);
	}


	/**
	 *   文字列を返す
	 * @return	文字列
	 */
	public String getTextData()
	{
		String t="";

		if (text.getText() == null)
		{
			t = "";
		} else if (text.getText().length() == 0)
		{
			t = "";
		} else
		{
			t = text.getText();
		}

		// Removes leading and trailing whitespace before trimZ, e.g. "  abc " becomes "abc"; a
		// null or empty field has already become "".
		t = t.trim();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		return utilutil.trimZ(t);
	}


	/**
	 * ActionEventイベント(空)
	 */
	public void actionPerformed (ActionEvent e)
	{
	}

	/**
	 * 終了時の処理
	 */
	private void closing()
	{
		setVisible(false);
		// The text field object stays referenced after dispose, so getTextData still returns its
		// contents once the constructor has returned.
		dispose();
	}

	/**
	 * 設定ボタンが押下された時のイベント class
	 */
	class KakuteiBtnAdapter implements ActionListener
	{
		/**
		 * Leaves the dialog open and editStatus unchanged when the text is null, empty, whitespace
		 * only (e.g. "   " trims to length 0), or empty after trimZ.
		 */
		public void actionPerformed (ActionEvent e)
		{
			String t="";
			if (text.getText() == null) {
				return ;
			} else if (text.getText().length() == 0) {
				return ;
			}

			//空文字なら何もしない
			String work = text.getText();
			if (work.trim().length() == 0) return;

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Only decides whether to close; the value the caller receives is recomputed by
			// getTextData.
			work = utilutil.trimZ(work);

			if (work.length() == 0) return;

			setEditStatus(KAKUTEI);
			closing();
		}
	}


	/**
	 * 中止ボタンが押下された時のイベント class
	 */
	class CancelBtnAdapter implements ActionListener
	{
		public void actionPerformed (ActionEvent e)
		{
			// Same outcome as closing the window through its title bar.
			setEditStatus(CANCEL);
			closing();
		}
	}

	/**
	 * ウィンドプロパティ class
	 */
	class WinAdapter extends WindowAdapter
	{
		public void windowClosing (WindowEvent we)
		{
			setEditStatus(CANCEL);
			closing();
		}
	}

}
