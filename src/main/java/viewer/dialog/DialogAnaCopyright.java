package viewer.dialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import viewer.egn.EgnStaticDefine;

public class DialogAnaCopyright extends JDialog implements ActionListener {
	
	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	/**
	 * The three final fields only feed this font, which only the close button uses.
	 */
	private Font font01 = new java.awt.Font(fontKind,fontType,fontSize);

	/**
	 * The opening menu item stays cyan while the dialog is open, and closing() resets and
	 * re-enables it.
	 */
	private JMenuItem menuItem = null;

	private JButton closeButton = null; //閉じるボタン

	public DialogAnaCopyright(JFrame parent,String title,JMenuItem item) {
		
		super(parent,title, false);
		// The size stays fixed because setResizable(false) is called below.
		setSize(735, 383);
		
		if (item != null) {
			menuItem = item;
			menuItem.setBackground(java.awt.Color.cyan);
		}

		myInit();

		WinAdapter adp = new WinAdapter();
		this.addWindowListener(adp);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(false);

		this.setVisible(true);
		
	}
	 
	private void myInit() {
		
		JPanel p = new JPanel();

		// テキストエリア
		JTextArea area = new JTextArea(20,62);
		String msg = ""
				+ "【著作権】\n"
				+ "　１．本ソフトウェアはみなと地図工房が開発したものです。\n"
				+ "　　　本ソフトウェアの著作権等の知的財産権は、すべてみなと地図工房に帰属します。\n"
				+ "\n"
				+ "　２．本ソフトウェアあるいは関連するドキュメントを補修、翻案することは禁止します。\n"
				+ "\n"
				+ "　３．本ソフトウェアの圧縮ファイル(jarファイル)を解凍、クラスファイルを逆コンパイルすることを禁止します。\n"
				+ "　　　また本ソフトウェアの全体、又は一部を利用して他のソフトウェアを製作することは禁止します。\n"
				+ "\n"
				+ "　４．本ソフトウェア及び関連資料、画像、データ等の複製、改変、転売、譲渡、インターネット公表、貸与等、第三者\n"
				+ "　　　への再使用権は認めません。\n"
				+ "　　　なお、みなと地図工房が第三者に再使用権を認めた場合においても国土地理院長に承認を得る必要があります。\n"
				+ "\n"
				+ "　５．本ソフトウェアの仕様は予告なしに変更する場合があります。\n"
				+ "\n"
				+ "　６．本ソフトウェアを使用して直接または間接的障害、損傷、不都合についてみなと地図工房は一切責任を\n"
				+ "　　　負わないものとします。\n"
				+ "\n"
				+ "　以上";

		area.setText(msg);

		area.setBackground(new java.awt.Color(210, 230, 210));

		// This later call overrides the colour set just above, so the area takes the dialog's
		// background.
		area.setBackground(this.getBackground());
		// Disabling makes the text read-only and unselectable; the disabled text colour keeps it
		// black instead of grey.
		area.setEnabled(false);
		area.setDisabledTextColor(java.awt.Color.BLACK);

		//スクロール機能追加
		JScrollPane scrollpane1 = new JScrollPane(area);

		p.add(scrollpane1);
		// The JDialog content pane uses BorderLayout by default, so the text panel fills the
		// centre and the button takes the bottom strip.
		this.getContentPane().add(p, BorderLayout.CENTER);

		// ボタンの設定
		closeButton = new JButton("閉じる");
		closeButton.setFont(font01);
		closeButton.setBounds(102, 195, 90, 20);
		closeButton.addActionListener(this);
		this.getContentPane().add(closeButton, BorderLayout.SOUTH);

	}

	
	/**
	 * Any action event closes the dialog; the close button is the only component registered with
	 * this listener.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.equals(closeButton)) {
			closing();
		} else {
			closing();
		}
	}
	
	// 閉じる処理
	private void closing() {
		if (menuItem != null) {
			menuItem.setBackground(null);
			menuItem.setEnabled(true);
		}
		this.setVisible(false);
		this.dispose();
    }


	/**
	 * Sends the window's close box through the same cleanup as the button.
	 */
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			closing();
		}
	}



}
