/*
 * Shows a modal dialog that lists the PNG files of one folder as icon buttons, lets the user pick
 * one, and can delete it together with its matching .txt description file. The constructor stores
 * the folder, builds the controls in myInit and then blocks in setVisible(true) until closing
 * runs; afterwards the caller reads getResult, getIconPathFileName and getSetumei.
 * IconDrawPanel.drawIcon rebuilds the inner panel iconPan and the shared path list whenever the
 * view mode changes or a file is deleted, and ichiranDisp then resizes iconPan and resets both
 * scroll bars from its size. Scroll bar values and wheel notches shift iconPan by negative offsets
 * inside the fixed view panel, and an icon click records the chosen path and fills the preview
 * labels.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.border.LineBorder;

import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 * アイコン一覧を表示し、アイコンの選択・削除を行うDialog
 */
public class DialogIconExplorer extends JDialog implements ActionListener, AdjustmentListener {

	/**
	 * Values returned by getResult; result stays CANCEL unless the set-and-close button is pressed
	 * while an icon is selected.
	 */
	public static final int ENTRY = 0;  // 設定
	public static final int CANCEL = 1; // 閉じる

	private int result = CANCEL; // 返値初期化

	/**
	 * Cell size for one icon: icons are scaled into XSIZE×YSIZE and the grid steps by that size
	 * plus a 5 px gap, so each row is 55 px high.
	 */
	private int XSIZE = 50; // ボタンサイズ（幅）
	private int YSIZE = 50; // ボタンサイズ（高さ）

	public static final int TATE_CHOSEI = 600;

	private String fontKind = ""; // ＦＯＮＴ種類
	private int fontType = Font.PLAIN; // ＦＯＮＴ太字か細字か
	private int fontSize = 12; // ＦＯＮＴサイズ
	private Font font01 = new Font(fontKind, fontType, fontSize); // ＦＯＮＴ

	private JPanel iconPan = null;
	private IconDrawPanel iconDrawPanel = null;
	private JButton[] btns = null;
	/**
	 * Folder scanned by drawIcon. It must be set before myInit runs, because the IconDrawPanel
	 * constructor already reads it.
	 */
	private String iconPathName = ""; // アイコンディレクトリ（フルパス ＷＩＮ'\'⇒'/'）
	/**
	 * Path of the icon last clicked, with backslashes turned into slashes; this is also the file
	 * that deleteFile removes.
	 */
	private String iconPathFileName = ""; // アイコンファイル名引数

	private JButton selectButton = null;
	private JLabel iconLblFileName = null;
	private JLabel iconLblSetumei = null;
	private JLabel iconLblDate = null;
	private JLabel iconLblSize = null;

	/**
	 * Layout modes chosen by the radio buttons: 15 icons per row; 3 per row with name and
	 * description labels; or one per row with name, description, modification date and pixel size.
	 */
	private static final int DISP_ICON_ONLY = 1; // アイコンのみ表示
	private static final int DISP_ICON_NAME = 2; // アイコン・説明表示
	private static final int DISP_ICON_SHOSAI = 3; // アイコン詳細表示

	private int dispType = DISP_ICON_ONLY;

	/**
	 * Each bar's value is the pixel offset by which iconPan is shifted up or left. myInit replaces
	 * both bars, but these first instances already exist while the IconDrawPanel constructor runs.
	 */
	private JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);
	private JScrollBar yokoSBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 10, 0, 400);

	private JButton deleteBtn = null;

	/**
	 * Absolute paths of the listed PNG files; index i matches btns[i] and that button's action
	 * command.
	 */
	private ArrayList list = new ArrayList();

	/**
	 * Description of the selected icon, read from its .txt file.
	 */
	private String setumei = "";

	/**
	 * Gate for the set-and-close button: it becomes true only after an icon click and is reset
	 * after a delete.
	 */
	private boolean iconSelected = false;

	/**
	 * コンストラクタ
	 * @param parent　親フレーム
	 * @param title　タイトル
	 * @param iconPathFile　エガンリソースアイコンディレクトリ
	 */
	public DialogIconExplorer(JFrame parent, String title, String iconPathFile) {

		// Modalモードの設定 _modal ==> Mode If true, blocks all top-level windows from the current application
		// modalityがtrueのときは、すべてのトップレベルウィンドウがブロックされる
		super(parent, title + " (DialogIconExplorer)", true);
		// Absolute layout: every child is placed with setBounds.
		getContentPane().setLayout(null);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1065, 825);
		setResizable(false);
		this.setBackground(Color.GREEN);
		this.addWindowListener(new WinAdapter());

		// This must come before myInit, since creating IconDrawPanel inside myInit already scans
		// this folder.
		setIconPathName(iconPathFile);

		myInit(); // 初期化

		// The dialog is modal, so this call blocks until closing hides it; the caller gets control
		// back only after a choice or a cancel.
		setVisible(true);
	}

	/**
	 * リザルト値（設定値或いは、閉じる）
	 */
	public int getResult() {
		return result;
	}

	private void setResult(int result) {
		this.result = result;
	}

	/**
	 * アイコンパス設定値（ＷＩＮ'\'⇒'/'）
	 */
	public void setIconPathName(String iconPathName) {
		this.iconPathName = iconPathName;
	}

	/**
	 * アイコンパス設定値（ＷＩＮ'\'⇒'/'）
	 */
	public String getIconPathName() {
		return iconPathName;
	}

	/**
	 * アイコンファイル名設定値（ＷＩＮ'\'⇒'/'）
	 */
	public void setIconPathFileName(String iconPathFileName) {
		this.iconPathFileName = iconPathFileName;
	}

	/**
	 * アイコンファイル名設定値（ＷＩＮ'\'⇒'/'）
	 */
	public String getIconPathFileName() {
		return iconPathFileName;
	}

	private void setSetumei(String setumei) {
		this.setumei = setumei;
	}

	/**
	 * アイコンファイルの説明文
	 */
	public String getSetumei() {
		return setumei;
	}

	private void setDispType(int dispType) {
		this.dispType = dispType;
	}

	private int getDispType() {
		return dispType;
	}

	/**
	 * 初期化
	 */
	private void myInit() {

		// Preview button for the selected icon. It starts as an empty 50×50 button at x 230 and is
		// resized to the scaled image when an icon is selected.
		selectButton = new JButton("");
		selectButton.setBounds(230, 14, XSIZE, YSIZE);
		selectButton.setFont(font01);
		getContentPane().add(selectButton);

		// The four info labels start hidden at x 230 (170 + 50 + 10). They are moved to the right
		// of the preview button when an icon is clicked.
		iconLblFileName = new JLabel("");
		iconLblFileName.setBounds(170 + XSIZE + 10, 7, 600, 20);
		iconLblFileName.setOpaque(true);
		iconLblFileName.setVisible(false);
		iconLblFileName.setFont(font01);
		getContentPane().add(iconLblFileName);

		iconLblSetumei = new JLabel("");
		iconLblSetumei.setBounds(170 + XSIZE + 10, 27, 300, 20);
		iconLblSetumei.setOpaque(true);
		iconLblSetumei.setVisible(false);
		iconLblSetumei.setFont(font01);
		getContentPane().add(iconLblSetumei);

		iconLblDate = new JLabel("");
		iconLblDate.setBounds(170 + XSIZE + 10, 47, 300, 20);
		iconLblDate.setOpaque(true);
		iconLblDate.setVisible(false);
		iconLblDate.setFont(font01);
		getContentPane().add(iconLblDate);

		iconLblSize = new JLabel("");
		iconLblSize.setBounds(170 + XSIZE + 10, 67, 300, 20);
		iconLblSize.setOpaque(true);
		iconLblSize.setVisible(false);
		iconLblSize.setFont(font01);
		getContentPane().add(iconLblSize);

		// The three radio buttons share one group, so only one mode is selected at a time. Their
		// commands go to this dialog's actionPerformed, which calls ichiranDisp.
		ButtonGroup grp = new ButtonGroup();

		JRadioButton iconRBOnly = new JRadioButton("アイコンのみ表示");
		iconRBOnly.setBounds(10, 12, 150, 20);
		iconRBOnly.setFont(font01);
		iconRBOnly.addActionListener(this);
		iconRBOnly.setActionCommand("DISP_ICON_ONLY");
		grp.add(iconRBOnly);
		getContentPane().add(iconRBOnly);

		JRadioButton iconRBName = new JRadioButton("アイコン・名称表示");
		iconRBName.setBounds(10, 32, 150, 20);
		iconRBName.setFont(font01);
		iconRBName.addActionListener(this);
		iconRBName.setActionCommand("DISP_ICON_NAME");
		grp.add(iconRBName);
		getContentPane().add(iconRBName);

		JRadioButton iconRBShosai = new JRadioButton("アイコン詳細表示");
		iconRBShosai.setBounds(10, 52, 150, 20);
		iconRBShosai.setFont(font01);
		iconRBShosai.addActionListener(this);
		iconRBShosai.setActionCommand("DISP_ICON_SHOSAI");
		grp.add(iconRBShosai);
		getContentPane().add(iconRBShosai);

		// This matches the initial dispType of DISP_ICON_ONLY. setSelected fires no ActionEvent,
		// so no redraw happens here.
		iconRBOnly.setSelected(true);

		// The panel constructor builds iconPan from the folder, so iconPan is non-null from here
		// on and the scroll bar code below can read its size.
		iconDrawPanel = new IconDrawPanel();
		getContentPane().add(iconDrawPanel);

		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);
		tateSBar.setBackground(new Color(130, 180, 255, 255));
		// Placed just right of the view panel, 20 px wide and as tall as it; with the panel at
		// (10,100) and 995×600 this gives x 1005, y 100.
		tateSBar.setBounds(iconDrawPanel.getLocation().x + iconDrawPanel.getWidth() - 0,
				iconDrawPanel.getLocation().y, 20, iconDrawPanel.getHeight() + 0);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		getContentPane().add(tateSBar);

		yokoSBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 10, 0, 400);
		yokoSBar.setBackground(new Color(130, 180, 255, 255));
		// Placed directly under the view panel at y 700, with the same width.
		yokoSBar.setBounds(iconDrawPanel.getLocation().x,
				iconDrawPanel.getLocation().y + iconDrawPanel.getHeight() - 0, iconDrawPanel.getWidth() - 0, 20);
		yokoSBar.setName("yoko");
		yokoSBar.addAdjustmentListener(this);
		yokoSBar.setVisible(true);
		getContentPane().add(yokoSBar);

		// Each maximum is the part of iconPan that does not fit: height minus 570 and width minus
		// 600, floored at 0. For example, a 1040 px wide iconPan gives a horizontal maximum of
		// 440.
		if ((iconPan.getHeight() - 570) < 0) {
			tateSBar.setMaximum(0);
		} else {
			tateSBar.setMaximum(iconPan.getHeight() - 570);
		}
		tateSBar.setValue(0);

		if ((iconPan.getWidth() - 600) < 0) {
			yokoSBar.setMaximum(0);
		} else {
			yokoSBar.setMaximum(iconPan.getWidth() - 600);
		}
		yokoSBar.setValue(0);

		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(10, 730, 100, 30);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.setActionCommand("KAKUTEI");
		kakuteiBtn.addActionListener(this);
		getContentPane().add(kakuteiBtn);

		JButton cancelBtn = new JButton("閉じる");
		cancelBtn.setBounds(10 + 110, 730, 100, 30);
		cancelBtn.setFont(font01);
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.addActionListener(this);
		getContentPane().add(cancelBtn);

		deleteBtn = new JButton("選択されたアイコンを削除する");
		deleteBtn.setBounds(10 + 790, 730, 206, 30);
		deleteBtn.setFont(font01);
		deleteBtn.setActionCommand("DELETE");
		deleteBtn.addActionListener(this);
		// Enabled only while an icon is selected.
		deleteBtn.setEnabled(false);
		getContentPane().add(deleteBtn);
	}

	// JScrollBar
	public void adjustmentValueChanged(AdjustmentEvent e) {

		Object obj = e.getSource();
		// Both bars share this listener and are told apart by the names set in myInit.
		JScrollBar sbar = (JScrollBar) obj;
		String name = sbar.getName();
		System.out.println("adjustmentValueChanged() name=" + name);

		// Each bar drives one axis, and the other bar's value is reread so that offset is kept. A
		// vertical value of 120 puts iconPan at y −120, showing rows from pixel 120 downward.
		if ("tate".equals(name) == true) {
			int value = tateSBar.getValue();
			iconPan.setLocation(-yokoSBar.getValue(), -value * 1);
		} else if ("yoko".equals(name) == true) {
			int value = yokoSBar.getValue();
			iconPan.setLocation(-value * 1, -tateSBar.getValue());
		} else {
			return;
		}
		this.repaint();
		iconPan.repaint();
	}

	/**
	 * アクション処理
	 */
	public void actionPerformed(ActionEvent e) {

		// Handles the dialog buttons and the mode radio buttons. Icon button clicks go to
		// IconDrawPanel.actionPerformed instead.
		String cmd = e.getActionCommand();

		if (cmd.equals("CLOSE")) {
			setResult(CANCEL);
			closing();
		} else if (cmd.equals("KAKUTEI")) {
			// Pressing set-and-close with no icon selected does nothing and keeps the dialog open.
			if (iconSelected == false) {
				return;
			}
			setResult(ENTRY);
			closing();
		} else if (cmd.equals("DELETE")) {
			// deleteFile returns 2 when the file is missing, the user declines, or the .png delete
			// fails; in that case the list and the current selection are left unchanged.
			int ret = deleteFile(getIconPathFileName());
			if (ret == 2) {
				return;
			}
			// After a delete the list is rebuilt in the current mode, so the removed file
			// disappears and the button indexes are renumbered. The preview is cleared because its
			// path no longer exists.
			ichiranDisp(getDispType());
			iconLblFileName.setText("");
			iconLblSetumei.setText("");
			iconLblDate.setText("");
			iconLblSize.setText("");
			iconLblFileName.setVisible(false);
			iconLblSetumei.setVisible(false);
			iconLblDate.setVisible(false);
			iconLblSize.setVisible(false);
			selectButton.setIcon(null);
			selectButton.setBounds(230, 14, XSIZE, YSIZE);
			deleteBtn.setEnabled(false);
			iconSelected = false;
		}

		if (cmd.equals("DISP_ICON_ONLY")) {
			ichiranDisp(DISP_ICON_ONLY);
		} else if (cmd.equals("DISP_ICON_NAME")) {
			ichiranDisp(DISP_ICON_NAME);
		} else if (cmd.equals("DISP_ICON_SHOSAI")) {
			ichiranDisp(DISP_ICON_SHOSAI);
		}
	}

	/**
	 * The three cases differ only in the mode stored before drawIcon, which reads that mode back
	 * through getDispType.
	 */
	private void ichiranDisp(int dispType) {

		switch(dispType) {
		case DISP_ICON_ONLY:
			setDispType(DISP_ICON_ONLY);
			int line = iconDrawPanel.drawIcon(iconPan, getIconPathName());
			System.gc();
			// iconPan height is rows × 55 + 5. For 40 icons in icon-only mode drawIcon reports 3
			// rows, giving 170 px; since 170 − 570 is negative, the vertical maximum becomes 0.
			iconPan.setSize(iconPan.getWidth(), (YSIZE + 5) * line + 5);
			// Both bars are reset to 0 because the new iconPan starts at (0,0).
			tateSBar.setValue(0);
			if ((iconPan.getHeight() - 570) < 0) {
				tateSBar.setMaximum(0);
			} else {
				tateSBar.setMaximum(iconPan.getHeight() - 570);
			}
			yokoSBar.setValue(0);
			if ((iconPan.getWidth() - 600) < 0) {
				yokoSBar.setMaximum(0);
			} else {
				yokoSBar.setMaximum(iconPan.getWidth() - 600);
			}
			iconDrawPanel.repaint();
			break;

		case DISP_ICON_NAME:
			setDispType(DISP_ICON_NAME);
			line = iconDrawPanel.drawIcon(iconPan, getIconPathName());
			System.gc();
			iconPan.setSize(iconPan.getWidth(), (YSIZE + 5) * line + 5);
			tateSBar.setValue(0);
			if ((iconPan.getHeight() - 570) < 0) {
				tateSBar.setMaximum(0);
			} else {
				tateSBar.setMaximum(iconPan.getHeight() - 570);
			}
			yokoSBar.setValue(0);
			if ((iconPan.getWidth() - 600) < 0) {
				yokoSBar.setMaximum(0);
			} else {
				yokoSBar.setMaximum(iconPan.getWidth() - 600);
			}
			iconDrawPanel.repaint();
			break;

		case DISP_ICON_SHOSAI:
			setDispType(DISP_ICON_SHOSAI);
			line = iconDrawPanel.drawIcon(iconPan, getIconPathName());
			System.gc();
			iconPan.setSize(iconPan.getWidth(), (YSIZE + 5) * line + 5);
			tateSBar.setValue(0);
			if ((iconPan.getHeight() - 570) < 0) {
				tateSBar.setMaximum(0);
			} else {
				tateSBar.setMaximum(iconPan.getHeight() - 570);
			}
			yokoSBar.setValue(0);
			if ((iconPan.getWidth() - 600) < 0) {
				yokoSBar.setMaximum(0);
			} else {
				yokoSBar.setMaximum(iconPan.getWidth() - 600);
			}
			iconDrawPanel.repaint();
			break;
		}
	}

	private int deleteFile(String fpname) {

		File file = new File(fpname);
		if (file.exists() == false) {
			return 2;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Asks for confirmation, showing only the file-name part of the selected path; any answer
		// other than yes cancels.
		int option = utilutil.showConfirm("「" + utilutil.onlyFileName(getIconPathFileName(), "/") + "」を削除します。よろしいですか？");
		if (option != JOptionPane.YES_OPTION) {
			return 2;
		}

		// The .png is deleted first. Once it is gone, 0 is returned even if the .txt delete fails,
		// so the list is redrawn.
		boolean del = file.delete();
		if (del == false) {
			System.out.println("deleteFile() pngファイルの削除に失敗しました");
			return 2;
		}

		// The description file is found by swapping the extension, so /icons/star.png becomes
		// /icons/star.txt. A missing .txt is not treated as an error.
		String txtFile = fpname.replace(".png", ".txt");
		txtFile = txtFile.replace(".PNG", ".txt");
		file = new File(txtFile);
		if (file.exists() == true) {
			del = file.delete();
			if (del == false) {
				System.out.println("deleteFile() txtファイルの削除に失敗しました");
				return 0;
			}
		}

		return 0;
	}

    /**
     * 描画パネル
     */
    class IconDrawPanel extends JPanel implements ActionListener {

    	/**
    	 * コンストラクタ
    	 */
		public IconDrawPanel() {

			// The view panel is a fixed 995×600 window at (10,100). iconPan is its child and is
			// moved underneath it to scroll.
			setLayout(null);
			setBounds(10, 100, 995, 600);
			setBackground(Color.darkGray);
			setBorder(new LineBorder(Color.black, 1, true));
			// Builds iconPan in the initial icon-only mode. This runs before myInit creates the
			// visible scroll bars, so the limits set here go to the field-initializer bars that
			// myInit later replaces.
			int line = drawIcon(iconPan, getIconPathName());
			iconPan.setSize(iconPan.getWidth(), (YSIZE + 5) * line + 5);
			if ((iconPan.getHeight() - 570) < 0) {
				tateSBar.setMaximum(0);
			} else {
				tateSBar.setMaximum(2000);
			}
			tateSBar.setValue(0);
			if ((iconPan.getWidth() - 600) < 0) {
				yokoSBar.setMaximum(0);
			} else {
				yokoSBar.setMaximum(iconPan.getWidth() - 600);
			}
			yokoSBar.setValue(0);
			// Wheel scrolling over the view panel is routed to the vertical bar.
			WheelAdapter wheelAdapter = new WheelAdapter();
			this.addMouseWheelListener(wheelAdapter);
		}

		/**
		 * アイコンを描画する
		 * @param panel 未使用
		 * @param folderName アイコンフォルダー
		 * @return 表示行数
		 */
		public int drawIcon(JPanel panel, String folderName) {

			// Replaces iconPan, collects the PNG paths, then places one button per path according
			// to getDispType. The returned row count is used by callers to size iconPan's height.
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnUtilityImage utilImage = new EgnUtilityImage();

			// The old iconPan is removed together with all its buttons and labels. A fresh one is
			// added before any early return, so callers can always size iconPan even when the
			// folder is empty or unreadable.
			if (iconPan != null) {
				this.remove(iconPan);
			}
			iconPan = null;
			iconPan = new JPanel();
			iconPan.setLayout(null);
			iconPan.setBounds(0, 0, 1040, 500);
			iconPan.setBackground(Color.lightGray);
			iconPan.setBorder(new LineBorder(Color.black, 1, true));
			iconPan.setVisible(true);
			this.add(iconPan);

			File directory = new File(folderName);
			// listFiles returns null when the path is not a readable directory; that case and an
			// empty folder both give 0 rows.
			File[] filelist = directory.listFiles();
			if (filelist == null) {
				System.out.println("DialogIconExplorer: IconDrawPanel: drawIcon() filelist is null");
				System.out.println("DialogIconExplorer: IconDrawPanel: drawIcon() folderName=" + folderName + "");
				return 0;
			}
			if (filelist.length == 0) {
				System.out.println("DialogIconExplorer: IconDrawPanel: drawIcon() filelist is 0");
				System.out.println("DialogIconExplorer: IconDrawPanel: drawIcon() folderName=" + folderName + "");
				return 0;
			}

			String pathFile = "";
			// Filled fresh on each call, so indexes always match the buttons created below.
			list = new ArrayList();

			for (int i = 0; i < filelist.length; i++) {
				pathFile = filelist[i].getAbsolutePath();
				pathFile = pathFile.replaceAll("\\\\", "/"); // Windowsの場合"\\"を"/"に
				String work = utilutil.onlyFileName(pathFile, "/");
				// Only names with exactly one dot and an extension of png or PNG are kept:
				// star.png passes, but star.old.png and star.Png do not.
				String[] parts = work.split("\\.");
				if (parts != null) {
					if (parts.length == 2) {
						if ("png".equals(parts[1]) == true || "PNG".equals(parts[1]) == true) {
							list.add(pathFile);
						}
					}
				}
			}
			if (list.size() == 0) {
				return 0;
			}

			int maxWidth = 0;
			// In detail mode a first pass finds the widest scaled icon. Every name label in the
			// second pass then starts at the same x, maxWidth + 10.
			if (getDispType() == DISP_ICON_SHOSAI) {
				for (int i = 0; i < list.size(); i++) {
					pathFile = (String) list.get(i);
					BufferedImage bi = utilImage.getFileImage(pathFile);
					ImageIcon iconImage = new ImageIcon(bi);
					iconImage = utilImage.iconImage2iconImage(iconImage, 300, 50);
					int xsize = iconImage.getIconWidth();
					if (xsize > maxWidth) {
						maxWidth = xsize;
					}
				}
			}

			int gyo = 0;
			int retsu = 0;
			int line = 0;
			btns = null;
			btns = new JButton[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ImageIcon iconImage = null;
				pathFile = (String) list.get(i);
				pathFile = pathFile.replaceAll("\\\\", "/"); // Windowsの場合"\\"を"/"に
				BufferedImage bi = utilImage.getFileImage(pathFile);
				iconImage = new ImageIcon(bi);

				gyo = 0;
				retsu = 0;
				switch (getDispType()) {
				case DISP_ICON_ONLY:
					// Icon-only grid with 15 per row. Icon 17 falls in row 1, column 2, so its
					// button sits at x 5 + 2×55 = 115, y 5 + 55 = 60.
					gyo = i / 15;
					retsu = i % 15;
					iconImage = utilImage.iconImage2iconImage(iconImage, XSIZE, YSIZE);
					btns[i] = new JButton(iconImage);
					int xsize = iconImage.getIconWidth();
					int ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + retsu * (XSIZE + 5), 5 + (YSIZE + 5) * gyo, xsize, ysize);
					// Row count is the list size divided by 15, rounded up, so 31 icons give 3
					// rows. It is recomputed on each iteration but depends only on the list size.
					line = list.size() / 15;
					if (list.size() % 15 > 0) {
						line++;
					}
					iconPan.setBounds(0, 0, 1040, 500);
					break;
				case DISP_ICON_NAME:
					// Name mode with 3 per row and columns 330 px apart (55 × 6). Icon 4 is row 1,
					// column 1: its button is at x 335, y 60, its name label at x 390, and its
					// description label 20 px lower.
					gyo = i / 3;
					retsu = i % 3;
					iconImage = utilImage.iconImage2iconImage(iconImage, XSIZE, YSIZE);
					btns[i] = new JButton(iconImage);
					xsize = iconImage.getIconWidth();
					ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + retsu * (XSIZE + 5) * 6, 5 + (YSIZE + 5) * gyo, xsize, ysize);
					line = list.size() / 3;
					if (list.size() % 3 > 0) {
						line++;
					}

					String fileName = utilutil.onlyFileName(pathFile, "/");
					String[] name = fileName.split("\\.");
					JLabel lbl = new JLabel(name[0]);
					lbl.setBounds(0 + retsu * (XSIZE + 5) * 6 + XSIZE + 10, 5 + ((YSIZE + 5) * gyo + 0), 264, 20);
					lbl.setFont(font01);
					lbl.setOpaque(true);
					lbl.setBackground(Color.CYAN);
					lbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lbl);

					// Same extension swap as deleteFile. A missing .txt gives an empty
					// description.
					String fpname = pathFile;
					fpname = fpname.replace(".png", ".txt");
					fpname = fpname.replace(".PNG", ".txt");
					String setumei = iconSetumeiRead(fpname);
					JLabel setumeilbl = new JLabel("【説明】" + setumei);
					setumeilbl.setBounds(0 + retsu * (XSIZE + 5) * 6 + XSIZE + 10, 5 + ((YSIZE + 5) * gyo + 20), 264, 20);
					setumeilbl.setFont(font01);
					setumeilbl.setOpaque(true);
					setumeilbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(setumeilbl);

					iconPan.setBounds(0, 0, 1040, 500);
					break;
				case DISP_ICON_SHOSAI:
					// Detail mode shows one entry per row, so the row count equals the number of
					// files.
					gyo = i / 1;
					retsu = i % 1;
					iconImage = utilImage.iconImage2iconImage(iconImage, 300, 50);
					btns[i] = new JButton(iconImage);
					xsize = iconImage.getIconWidth();
					ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + retsu * (XSIZE + 5) * 6, 5 + (YSIZE + 5) * gyo, xsize, ysize);
					line = list.size() / 1;
					if (list.size() % 1 > 0) {
						line++;
					}

					fileName = utilutil.onlyFileName(pathFile, "/");
					name = fileName.split("\\.");
					lbl = new JLabel(name[0]);
					// Labels chain to the right: name at maxWidth + 10, date 20 px after the 264
					// px name label, size 20 px after the 260 px date label. With maxWidth 120
					// these start at 130, 414 and 694.
					lbl.setBounds(maxWidth + 10, 5 + ((YSIZE + 5) * gyo + 0), 264, 20);
					lbl.setFont(font01);
					lbl.setOpaque(true);
					lbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lbl);

					fpname = pathFile;
					fpname = fpname.replace(".png", ".txt");
					fpname = fpname.replace(".PNG", ".txt");
					setumei = iconSetumeiRead(fpname);
					setumeilbl = new JLabel("【説明】" + setumei);
					setumeilbl.setBounds(maxWidth + 10, 5 + ((YSIZE + 5) * gyo + 20), 264, 20);
					setumeilbl.setFont(font01);
					setumeilbl.setOpaque(true);
					setumeilbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(setumeilbl);

					File file = new File(pathFile);
					long lastModifytime = file.lastModified();
					JLabel lblDate = new JLabel("");
					lblDate.setBounds(lbl.getLocation().x + lbl.getWidth() + 20, 5 + ((YSIZE + 5) * gyo + 0), 260, 20);
					// File.lastModified returns 0 when the time cannot be read; the placeholder
					// text is shown then.
					if (lastModifytime != 0) {
						Date date = new Date(lastModifytime);
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						lblDate.setText(sdf1.format(date));
					} else {
						lblDate.setText("XXXX-XX-XX XX:XX:XX");
					}
					lblDate.setFont(font01);
					lblDate.setOpaque(true);
					lblDate.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lblDate);

					// The image is read again unscaled, so the size label shows the file's real
					// pixel dimensions rather than the preview size.
					bi = utilImage.getFileImage(pathFile);
					iconImage = new ImageIcon(bi);
					int w = iconImage.getIconWidth();
					int h = iconImage.getIconHeight();
					JLabel lblSize = new JLabel("");
					lblSize.setBounds(lblDate.getLocation().x + lblDate.getWidth() + 20, 5 + ((YSIZE + 5) * gyo + 0), 260, 20);
					lblSize.setText(w + "×" + h + "(横×縦)");
					lblSize.setFont(font01);
					lblSize.setOpaque(true);
					lblSize.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lblSize);

					// iconPan is widened to end 20 px after the size label (974 px in the example
					// above), so the horizontal bar can reach the last column.
					iconPan.setBounds(0, 0, lblSize.getLocation().x + lblSize.getWidth() + 20, iconPan.getHeight());
					break;
				default:
					System.out.println("DialogIconExplorer: IconDrawPanel: drawIcon() getDispType() ERROR ERROR ERROR!!");
					return 0;
				}

				// Common to all modes: the tooltip shows the path and description, and the action
				// command is the list index that IconDrawPanel.actionPerformed parses back.
				String fpname = pathFile;
				fpname = fpname.replace(".png", ".txt");
				fpname = fpname.replace(".PNG", ".txt");
				String setumei = iconSetumeiRead(fpname);
				btns[i].setToolTipText("<html>" + pathFile + "<br/>【説明】" + setumei + "<html>");
				btns[i].setActionCommand(String.valueOf(i));
				btns[i].addActionListener(this);
				btns[i].setOpaque(false); // 透明を指定
				btns[i].setBackground(Color.ORANGE);
				btns[i].setVisible(true);
				iconPan.add(btns[i]);
			}

			System.gc();
			return line;
		}

		/**
		 * 入力フォルダーの画像から48×48～16×16サイズのファイルを出力フォルダーに作成する
		 * @param inFolder 入力フォルダー
		 * @param outFolder 出力フォルダー
		 */
		private void converTo50by50(String inFolder, String outFolder) {

			// For every entry in inFolder, loads the image and hands it to imageSave under the
			// same file name in outFolder.
			EgnUtilityImage utilImage = new EgnUtilityImage();

			File directory = new File(inFolder);
			File[] filelist = directory.listFiles();
			if (filelist == null) {
				System.out.println("DialogSelectIcon: IconDrawPanel: converTo50by50() filelist is null");
				System.out.println("DialogSelectIcon: IconDrawPanel: paint() workFolder=" + inFolder + "");
				return;
			}
			if (filelist.length == 0) {
				System.out.println("DialogSelectIcon: IconDrawPanel: converTo50by50() filelist is 0");
				System.out.println("DialogSelectIcon: IconDrawPanel: converTo50by50() workFolder=" + inFolder + "");
				return;
			}

			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			ImageIcon iconImage;
			String pathFileName;
			String fileName;
			for (int i = 0; i < filelist.length; i++) {
				BufferedImage bi = utilImage.getFileImage(filelist[i].getAbsolutePath());
				iconImage = new ImageIcon(bi);
				pathFileName = filelist[i].getAbsolutePath();
				pathFileName = pathFileName.replaceAll("\\\\", "/"); // Windowsの場合"\\"を"/"に
				fileName = utilutil.onlyFileName(pathFileName, "/");
				imageSave(iconImage, outFolder + "/" + fileName);
			}
		}

		/**
		 * Writes seven square PNG copies, from 48 down to 16 px, into the folder part of
		 * pathFileName, named after the text before the first dot plus a suffix such as _48X48. A
		 * null buffer stops the sequence, leaving the larger sizes already written.
		 */
		private void imageSave(ImageIcon imageIcon, String pathFileName) {

			try {
				if (imageIcon == null) {
					return;
				}
				Image image = imageIcon.getImage();
				if (image == null) {
					return;
				}

				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				String fileName = utilutil.onlyFileName(pathFileName, "/");
				String[] parts = fileName.split("\\.");

				String partOne = parts[0];
				String onlyPathName = utilutil.onlyPathName(pathFileName);
				String outFile = "";
				EgnUtilityImage utilImage = new EgnUtilityImage();
				BufferedImage bufferedImage = null;

				outFile = onlyPathName + "/" + partOne + "_48X48" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 48, 48);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

				outFile = onlyPathName + "/" + partOne + "_40X40" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 40, 40);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

				outFile = onlyPathName + "/" + partOne + "_32X32" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 32, 32);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

				outFile = onlyPathName + "/" + partOne + "_28X28" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 28, 28);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

				outFile = onlyPathName + "/" + partOne + "_24X24" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 24, 24);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

				outFile = onlyPathName + "/" + partOne + "_20X20" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 20, 20);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

				outFile = onlyPathName + "/" + partOne + "_16X16" + ".png";
				bufferedImage = utilImage.image2BufferedImage(image, 16, 16);
				if (bufferedImage == null) {
					return;
				}
				ImageIO.write(bufferedImage, "png", new File(outFile));

			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}

		/**
		 * アイコン選択時の処理
		 */
		public void actionPerformed(ActionEvent e) {

			// Only numeric commands are handled, which are the list indexes set on the icon
			// buttons.
			String cmd = e.getActionCommand();

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			if (utilutil.checkInteger(cmd) == false) {
				return;
			}
			int no = utilutil.parseInt(cmd);
			if (list == null) {
				return;
			}
			String pathFileName = (String) list.get(no);
			pathFileName = pathFileName.replaceAll("\\\\", "/"); // Windowsの場合"\\"を"/"に
			setIconPathFileName(pathFileName); // アイコンファイル名引数

			EgnUtilityImage utilImage = new EgnUtilityImage();
			BufferedImage bi = utilImage.getFileImage((String) list.get(no));
			ImageIcon iconImage = new ImageIcon(bi);
			// The preview is scaled with bounds 300 and 50, as in detail mode, and the preview
			// button is resized to fit it.
			ImageIcon iconImageBig = utilImage.iconImage2iconImage(iconImage, 300, 50);
			if (iconImageBig != null) {
				selectButton.setIcon(iconImageBig);
				selectButton.setToolTipText(btns[no].getToolTipText());
				selectButton.setSize(iconImageBig.getIconWidth(), iconImageBig.getIconHeight());
			}

			// The info labels are moved 20 px to the right of the resized preview. A 150 px wide
			// preview at x 230 puts them at x 400.
			int xlocation = selectButton.getLocation().x + selectButton.getWidth() + 20;
			String fname = getIconPathFileName();
			fname = utilutil.onlyFileName(fname, "/");
			String[] name = fname.split("\\.");
			iconLblFileName.setText("ファイル名：　" + name[0]);
			iconLblFileName.setLocation(xlocation, iconLblFileName.getLocation().y);
			iconLblFileName.setVisible(true);
			String fpname = getIconPathFileName();
			fpname = fpname.replace(".png", ".txt");
			fpname = fpname.replace(".PNG", ".txt");
			String setumei = iconSetumeiRead(fpname);
			setSetumei(setumei);
			iconLblSetumei.setText("　　　説明：　" + setumei);
			iconLblSetumei.setLocation(xlocation, iconLblSetumei.getLocation().y);
			iconLblSetumei.setVisible(true);
			File file = new File(getIconPathFileName());
			long lastModifytime = file.lastModified();
			if (lastModifytime != 0) {
				Date date = new Date(lastModifytime);
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				iconLblDate.setText("　更新日付：　" + sdf1.format(date));
			} else {
				iconLblDate.setText("　更新日付：　XXXX-XX-XX XX:XX:XX");
			}
			iconLblDate.setLocation(xlocation, iconLblDate.getLocation().y);
			iconLblDate.setVisible(true);
			iconLblSize.setText("　　大きさ：　" + iconImageBig.getIconWidth() + "×" + iconImageBig.getIconHeight() + "(横×縦)");
			iconLblSize.setLocation(xlocation, iconLblSize.getLocation().y);
			iconLblSize.setVisible(true);
			// Selecting an icon enables both delete and set-and-close.
			deleteBtn.setEnabled(true);
			iconSelected = true;
		}

		/**
		 * Reads the description file as MS932 text and returns the text from the first line
		 * beginning with setumeiText:. It returns "" when the file is missing, has no such line or
		 * cannot be read.
		 */
		private String iconSetumeiRead(String pfname) {

			String line = "";
			String setumei = "";
			String setumeiBkup = "";
			BufferedReader reader = null;
			try {
				Runtime.getRuntime();
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(pfname), "MS932"));
				while (true) {
		            line = reader.readLine();
		            if (line == null) {
		            	break;
		            }

		            // lastIndexOf returns 0 only when the marker begins the line and does not
		            // occur again later in it.
		            if (line.lastIndexOf("setumeiText:") == 0) {
		            	setumei = getSetumei(line);
		            	setumeiBkup = setumei;
		                break;
		            }
				}
			} catch (FileNotFoundException e) {
				System.out.println("DialogIconExplorer: iconSetumeiRead() pfname=" + pfname + "");
				System.out.println("DialogIconExplorer: iconSetumeiRead() File Not Found");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The reader is closed whether or not the read succeeded.
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	        return setumeiBkup;
		}

		private String getSetumei(String line) {

			if (line == null) {
				return "";
			}

			if (line.indexOf("setumeiText:") < 0) {
				return "";
			}
			// Splitting on every colon returns only the piece between the first and second colons.
			// "setumeiText:red star" gives "red star", "setumeiText:a:b" gives "a", and a line
			// with nothing after the marker gives "".
			String[] parts = line.split(":");
			if (parts == null) {
				return "";
			}
			if (parts.length < 2) {
				return "";
			}
			return parts[1];
		}

		public class WheelAdapter implements MouseWheelListener {

			public void mouseWheelMoved(MouseWheelEvent me) {

				if (tateSBar == null) {
					return;
				}
				// Each event moves the vertical bar 30 px up or down, by sign only, clamped to 0
				// and the bar's maximum. setValue then fires adjustmentValueChanged, which moves
				// iconPan.
				int rotation = me.getWheelRotation();
				int value = tateSBar.getValue();

				if (rotation < 0) {
					// コンポーネント -> スクロールバー
					value = value - 30;
					if (value > 0) {
						tateSBar.setValue(value);
					} else {
						tateSBar.setValue(0);
					}
				} else if (rotation > 0) {
					// コンポーネント -> スクロールバー
					value = value + 30;
					if (value < tateSBar.getMaximum()) {
						tateSBar.setValue(value);
					} else {
						tateSBar.setValue(tateSBar.getMaximum());
					}
				}
			}
		}
    }

	/**
	 * Shared by both dialog buttons and the window close. Hiding ends the modal wait in the
	 * constructor, and dispose releases the window.
	 */
	private void closing() {
		setVisible(false);
		dispose();
	}

	/**
	 * ウィンド閉じる処理
	 */
	class WinAdapter extends WindowAdapter {

		/**
		 * The title-bar close leaves result unchanged, so a dialog closed this way reports CANCEL.
		 */
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}
}
