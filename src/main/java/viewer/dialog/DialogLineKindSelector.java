/*
 * Modal picker for one of eight line styles, numbered 1 to 8, with a radio button for each beside
 * a panel that draws a sample of every style. The caller passes the current style, which
 * preselects its button. Because the dialog is modal, the constructor returns only after closing,
 * and getLineKind then gives the confirmed choice. The style is left unchanged if the dialog is
 * closed without confirming.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.LineBorder;

import viewer.egn.EgnUtility;
import viewer.egn.EgnStaticDefine;

public class DialogLineKindSelector extends JDialog implements ActionListener {

	/** フォント種別 */
	private String fontKind = "";
	/** フォントスタイル（文字種類） */
	private int fontType = Font.PLAIN;
	/** フォントサイズ */
	private int fontSize = 12;
	/** 表示用のフォント */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * A 1-based style number matching radio index+1; a value outside 1 to 8 leaves no button
	 * selected.
	 */
	private int lineKind = 1;

	private JRadioButton[] rbs = null;
	
	public DialogLineKindSelector(JFrame parent, String title, int kind) {

		super(parent, title, true);

		lineKind = kind;
		
		getContentPane().setLayout(null);

		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(370, 360);
		setResizable(false);

		addWindowListener(new WinAdapter());

		myInit();

		setVisible(true);
	}
	
	private void myInit() {

		// Absolute layout: the radio buttons and the sample lines both step down 30 pixels, so
		// each sample sits beside its button.
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(0, 0, 500, 830);
		getContentPane().add(panel);

		String[] kindStr = {"実線", "点線", "破線", "跳び破線", "一点鎖線", "二点鎖線", "一点長鎖線", "二点長鎖線"};

		rbs = new JRadioButton[8];

		ButtonGroup grp = new ButtonGroup();
		for (int i = 0; i < 8; i++) {
			rbs[i] = new JRadioButton(String.valueOf(i+1) + " " + kindStr[i]);
			rbs[i].setBounds(10, 20 + i*30, 100, 30);
			rbs[i].setFont(font01);
			panel.add(rbs[i]);
			grp.add(rbs[i]);

			if ((i+1) == lineKind) rbs[i].setSelected(true);

		}

		LineSampleDrawPanel pan = new LineSampleDrawPanel();
		pan.setBounds(120, 20, 220, 240);
		panel.add(pan);

		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(75, 280, 100, 30);
		kakuteiBtn.setActionCommand("KAKUTEI");
		kakuteiBtn.setFont(font01);
		panel.add(kakuteiBtn);
		kakuteiBtn.addActionListener(this);

		JButton cancelBtn = new JButton("閉じる");
		cancelBtn.setBounds(185, 280, 100, 30);
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.setFont(font01);
		panel.add(cancelBtn);
		cancelBtn.addActionListener(this);

	}

	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		if (cmd.equals("CLOSE")) {

			closing();

		} else if (cmd.equals("KAKUTEI")) {

			// Only one button in the group can be selected; if none is, lineKind keeps the value
			// passed in.
			for (int i = 0; i < rbs.length; i++) {
				if (rbs[i].isSelected() == true) {
					setLineKind(i+1);
				}
			}

			closing();

		}
	}

	class LineSampleDrawPanel extends JPanel {

		public LineSampleDrawPanel() {

			setLayout(null);

			setBackground(Color.CYAN);

			setBorder(new LineBorder(Color.black,1,true));

			return;
		}

		/**
		 * Fills the panel light gray, then draws eight horizontal lines from x 10 to 200 at y 13,
		 * 43, up to 223. Before each line, setLineWidthKind is called on g, the same object as
		 * g2d, with 3 and style i.
		 */
		public void paint(Graphics g) {

			Graphics2D g2d = (Graphics2D)g;

			g2d.clearRect(0, 0, getWidth()-1, getHeight()-1);

			BasicStroke widthStroke = new BasicStroke(4.0f);
			g2d.setStroke(widthStroke);
			g2d.clearRect(0, 0, getWidth(), getHeight());

			Color color = new Color(240, 240, 240, 255);

			g2d.setColor(color);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			color = new Color(0, 0, 0, 255);

			g2d.setColor(color);

			// These arrays are local, so every repaint starts again from y 13.
			int[] intX = {10, 200}; // 線のxデータ
			int[] intY = {13, 13};  // 線のyデータ

			EgnUtility util = new EgnUtility();
			
			for (int i = 1; i <= 8; i++) {
				
				util.setLineWidthKind(g, 3, i);
				
				g2d.drawPolyline(intX, intY, intX.length); // 太さと線種を反映した線を引く

				intY[0] = intY[0] + 30;
				intY[1] = intY[1] + 30;
			}

			return;
		}
	}

	private void setLineKind(int kind) {
		this.lineKind = kind;
	}

	/**
	 * Read by the caller after the modal dialog has closed.
	 */
	public int getLineKind() {
		return this.lineKind;
	}

	private void closing() {
		setVisible(false);
		dispose();
	}

	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}

}
