/*
 * Shows a dialog that lists the point icons of one category, lets the user switch category and
 * layout, and records the chosen icon file. A category radio button sets the folder key and path.
 * IconDrawPanel.drawIcon2 then rebuilds the inner panel iconPan with one button per icon path,
 * laid out as a 15-column grid, a 3-column grid with name and description, or one row per icon
 * with name, description, modification date and pixel size. The row count it returns sizes
 * iconPan, from which both scroll bars take their maxima, and scrolling moves iconPan by negative
 * offsets. Clicking an icon fills the preview area, and only after that does the confirm button
 * close the dialog with ENTRY.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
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
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.border.LineBorder;

import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/***************************************************
 * 地点アイコン一覧ダイアログ
 ***************************************************
 */
public class DialogIconExplorerAll extends JDialog implements ActionListener, AdjustmentListener {

	/**
	 * Exit statuses read through getResult; result starts as CANCEL and becomes ENTRY only through
	 * the confirm command after an icon was clicked.
	 */
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;
	
	// ﾀﾞｲｱﾛｸﾞ終了ステータス
	private int result = CANCEL;
	
	// アイコンサイズ
	private int XSIZE = 50;
	/**
	 * Nominal icon cell size in pixels; grid pitch is XSIZE+5 by YSIZE+5, so 50 gives a 55-pixel
	 * step, and every layout uses the same YSIZE+5 row height when iconPan is sized.
	 */
	private int YSIZE = 50;

	public static final int YOKO_CHOSEI = 600;
	
	// フォント
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Shared 12-point plain font applied to every label, button and radio button built here.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);
	
	/**
	 * Category radio buttons, filled by RadioPanel.myInit in the order of its kindStr table.
	 */
	private JRadioButton[] rbs = null;
	
	private IconDrawPanel iconDrawPanel = null;
	
	private JButton selectButton = null;
	/**
	 * Detail labels for the preview; they start hidden, are filled and shown once an icon is
	 * clicked, and are cleared and hidden again after a delete.
	 */
	private JLabel iconLblFileName = null;
	private JLabel iconLblSetumei = null;
	private JLabel iconLblDate = null;
	private JLabel iconLblSize = null;
	
	/**
	 * One button per entry of iconList, indexed the same way; each button's action command is its
	 * index, which IconDrawPanel.actionPerformed uses to look back into both iconList and btns.
	 */
	private JButton[] btns = null;
	
	/**
	 * Inner panel holding the icon buttons and labels; drawIcon2 removes and recreates it on every
	 * redraw, so code must read this field again after a redraw. It stays null until
	 * IconDrawPanel's constructor first draws.
	 */
	private JPanel iconPan = null;
	
	/**
	 * iconPathName is the category folder set by setIconPathNameAndKey; iconPathFileName is the
	 * file of the clicked icon, the value a caller reads after ENTRY.
	 */
	private String iconPathName = "";
	private String iconPathFileName = "";
	
	private static final int DISP_ICON_ONLY = 1;
	private static final int DISP_ICON_NAME = 2;
	private static final int DISP_ICON_SHOSAI = 3;
	/**
	 * Current layout; myInit switches it to DISP_ICON_SHOSAI before the first drawing, and
	 * drawIcon2 reads it to choose the grid.
	 */
	int dispType = DISP_ICON_ONLY;

	public static final int MODE_SANSHO = 1;
	public static final int MODE_EDIT = 2;
	public static final int MODE_SELECT = 3;
	/**
	 * Chooses which buttons myInit adds at the bottom left: only Close for MODE_SANSHO, Confirm
	 * and Close for MODE_EDIT and MODE_SELECT, and none for any other value.
	 */
	int dispMode = MODE_SANSHO;
	
	/**
	 * Raw list of icon path strings for the current category, replaced by each drawIcon2 call.
	 */
	private ArrayList iconList = new ArrayList();

	/**
	 * Initial scroll bars; myInit replaces both with new instances after IconDrawPanel is built.
	 * The maxima set in the panel's constructor therefore apply to these instances, and myInit
	 * recomputes the range for the new ones.
	 */
	private JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);

	private JScrollBar yokoSBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 10, 0, 400);
	
	/**
	 * Set when an icon button is clicked; the confirm command is ignored while it is false.
	 */
	private boolean iconSelected = false;
	
	/**
	 * Category key; keys containing "user" select the user icon folder instead of the system one.
	 * extraHeight is added to the dialog, list and button positions.
	 */
	private String iconPathKey = "";
	private int extraHeight = 100;

	// コンストラクタ
	public DialogIconExplorerAll(JFrame parent, String title, int mode) {
		// Modal: setVisible(true) at the end blocks until the dialog is hidden, so the caller can
		// read getResult and getIconPathFileName right after construction.
		super(parent, title + " (DialogIconExplorerAll) No.1", true);

		// ダイアログモードをセット
		setDispMode(mode);
		
		// ダイアログの設定
		getContentPane().setLayout(null);
		// Absolute layout, so every child gets explicit bounds. The height 588+100+13 = 701 leaves
		// room for the list panel at y 100, 535 high, plus its 20-pixel scroll bar.
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1220, 588+extraHeight+13);
		setResizable(false);
		setBackground(Color.GREEN);
		// ウインドウアダプターを定義
		addWindowListener(new WinAdapter());

		// The key must be set before myInit, because IconDrawPanel's constructor draws the first
		// list from it; it matches the first category button, which RadioPanel preselects.
		setIconPathNameAndKey("地図記号");
		
		myInit();
		
		// ﾀﾞｲｱﾛｸﾞ表示
		setVisible(true);
	}

	private JMenuItem menuItem = null;
	// コンストラクタ
	public DialogIconExplorerAll(JFrame parent, String title, int mode, JMenuItem item) {
		// Non-modal variant: the constructor returns as soon as the dialog is shown. The menu item
		// that opened it is tinted cyan until closing clears the tint and enables it.
		super(parent, title + " (DialogIconExplorerAll) No.2", false);

		if(item != null) {
			this.menuItem = item;
			this.menuItem.setBackground(Color.CYAN);
		}
		
		// ダイアログモードをセット
		setDispMode(mode);
		
		// ダイアログの設定
		getContentPane().setLayout(null);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1220, 588+extraHeight+13);
		setResizable(false);
		setBackground(Color.GREEN);
		
		// ウインドウアダプターを定義
		addWindowListener(new WinAdapter());

		setIconPathNameAndKey("地図記号");
		
		myInit();
		
		// ﾀﾞｲｱﾛｸﾞ表示
		setVisible(true);
	}

	// ﾀﾞｲｱﾛｸﾞ終了ステータスをｾｯﾄ
	private void setResult(int r) {
		this.result = r;
	}

	// ﾀﾞｲｱﾛｸﾞ終了ステータスを取得
	public int getResult() {
		return this.result;
	}

	private void setDispMode(int m) {
		this.dispMode = m;
	}
	private int getDispMode() {
		return this.dispMode;
	}
	
	public void setIconPathNameAndKey(String key) {
		// A key containing "user" maps to a subfolder of the user point-icon directory named by
		// the key itself; every other key is resolved by createEsystemPointIconPath. The key is
		// stored as well because drawIcon2 lists icons by key, not by path.
		if(key.indexOf("user") >= 0) {
			
			// ユーザアイコンフォルダ
			setIconPathName(EgnStaticDefine.EGG_ENV_USER_POINTICON()+"/"+key);
			
			System.out.println("DialogIconExplorerAll:@ setIconPathNameAndKey() 1-1. iconPathName="+iconPathName);
			
		}
		else {
			// システムアイコンフォルダ
			EgnUtilityImage ui = new EgnUtilityImage();
			setIconPathName(ui.createEsystemPointIconPath(key));
		}

		setIconPathKey(key);
	}
	private void setIconPathKey(String key) {
		this.iconPathKey = key;
	}
	public String getIconPathKey() {
		return this.iconPathKey;
	}
	private void setIconPathName(String ipn) {
		this.iconPathName = ipn;
	}
	private String getIconPathName() {
		return this.iconPathName;
	}

	// 本番時は、パスに「/EGG/ENV/user」を含めばそれ以降を ./EGG/ENV/** の形にする
	public void setIconPathFileName2(String pathFileName) {
		// In production mode only, a path containing /EGG/ENV/user is cut to start there and
		// prefixed with a dot, e.g. /opt/app/EGG/ENV/user(画像)/a.png becomes
		// ./EGG/ENV/user(画像)/a.png; any other path is stored unchanged.
		if(EgnStaticDefine.isHonban()) {
			int idx = pathFileName.indexOf("/EGG/ENV/user");
			if(idx == -1){ 
				// 含まなければ、そのまま
				setIconPathFileName(pathFileName);
			}
			else{
				// 最初に「"."」を付けて
				setIconPathFileName("."+pathFileName.substring(idx));
			}
		}
		else {
			setIconPathFileName(pathFileName);
		}
	}
	public void setIconPathFileName(String name) {
		this.iconPathFileName = name;
	}
	public String getIconPathFileName() {
		return this.iconPathFileName;
	}
	private void setDispType(int type) {
		this.dispType = type;
	}
	private int getDispType() {
		return this.dispType;
	}

	// ダイアログの初期化
	private void myInit() {
		// 選択されたアイコン表示
		this.selectButton = new JButton("");
		// Preview button in the top bar; a click resizes it to the chosen icon's scaled size,
		// which also moves the detail labels beside it.
		this.selectButton.setBounds(230, 14, this.XSIZE, this.YSIZE);
		getContentPane().add(this.selectButton);
		
		this.iconLblFileName = new JLabel("");
		// x is 170+50+10 = 230, the same as selectButton; a click moves these labels to the right
		// of the resized preview.
		this.iconLblFileName.setBounds(170+this.XSIZE+10, 7, 600, 20);
		this.iconLblFileName.setOpaque(true);
		this.iconLblFileName.setVisible(false);
		this.iconLblFileName.setFont(font01);
		getContentPane().add(this.iconLblFileName);

		this.iconLblSetumei = new JLabel("");
		this.iconLblSetumei.setBounds(170+this.XSIZE+10, 27, 300, 20);
		this.iconLblSetumei.setOpaque(true);
		this.iconLblSetumei.setVisible(false);
		this.iconLblSetumei.setFont(font01);
		getContentPane().add(this.iconLblSetumei);
		
		this.iconLblDate = new JLabel("");
		this.iconLblDate.setBounds(170+this.XSIZE+10, 47, 300, 20);
		this.iconLblDate.setOpaque(true);
		this.iconLblDate.setVisible(false);
		this.iconLblDate.setFont(font01);
		getContentPane().add(this.iconLblDate);
		
		this.iconLblSize = new JLabel("");
		this.iconLblSize.setBounds(170+this.XSIZE+10, 67, 300, 20);
		this.iconLblSize.setOpaque(true);
		this.iconLblSize.setVisible(false);
		this.iconLblSize.setFont(font01);
		getContentPane().add(this.iconLblSize);
		
		// ボタンのグループ化（選択のみ）
		ButtonGroup grp = new ButtonGroup();

		// ラジオボタン「アイコン詳細表示」
		JRadioButton iconRBShosai = new JRadioButton("アイコン詳細表示");
		// Layout buttons are stacked as detail (y 12), name (y 32) and icon only (y 52); detail
		// starts selected to agree with setDispType below.
		iconRBShosai.setBounds(10, 12, 150, 20);
		iconRBShosai.setFont(font01);
		iconRBShosai.addActionListener(this);
		iconRBShosai.setActionCommand("DISP_ICON_SHOSAI");
		grp.add(iconRBShosai);
		getContentPane().add(iconRBShosai);
		iconRBShosai.setSelected(true);
		
		// ラジオボタン「アイコンのみ表示」
		JRadioButton iconRBOnly = new JRadioButton("アイコンのみ表示");
		iconRBOnly.setBounds(10, 52, 150, 20);
		iconRBOnly.setFont(font01);
		iconRBOnly.addActionListener(this);
		iconRBOnly.setActionCommand("DISP_ICON_ONLY");
		grp.add(iconRBOnly);
		getContentPane().add(iconRBOnly);
		
		// ラジオボタン「アイコン・名称表示」
		JRadioButton iconRBName = new JRadioButton("アイコン・名称表示");
		iconRBName.setBounds(10, 32, 150, 20);
		iconRBName.setFont(font01);
		iconRBName.addActionListener(this);
		iconRBName.setActionCommand("DISP_ICON_NAME");
		grp.add(iconRBName);
		getContentPane().add(iconRBName);
		
		// ラジオボタンのパネル
		RadioPanel radiop = new RadioPanel();
		radiop.setOpaque(true);
		// Category list left of the icon area, 170 wide and 475 high, enough for 16 buttons at
		// 25-pixel spacing.
		radiop.setBounds(10, 100, 170, 375+extraHeight);
		getContentPane().add(radiop);
		
		setDispType(DISP_ICON_SHOSAI);
		
		// アイコン描画パネルを生成
		iconDrawPanel = new IconDrawPanel();
		// The panel's constructor, run just before this, performs the first drawing and so creates
		// iconPan. The scroll bar code below reads iconPan and must stay after it.
		getContentPane().add(iconDrawPanel);
		
		// 縦スクロールバー作成
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);
		tateSBar.setBackground(new Color(130, 180, 255, 255));
		// The vertical bar sits just right of the list panel and spans its height; the horizontal
		// bar below sits just under it and spans its width.
		tateSBar.setBounds(iconDrawPanel.getLocation().x+iconDrawPanel.getWidth()-0, iconDrawPanel.getLocation().y, 20, iconDrawPanel.getHeight()+0);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		getContentPane().add(tateSBar);
		
		// 横スクロールバー作成
		yokoSBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 10, 0, 400);
		yokoSBar.setBackground(new Color(130, 180, 255, 255));
		yokoSBar.setBounds(iconDrawPanel.getLocation().x, iconDrawPanel.getLocation().y+iconDrawPanel.getHeight()-0, iconDrawPanel.getWidth()-0, 20);
		yokoSBar.setName("yoko");
		yokoSBar.addAdjustmentListener(this);
		yokoSBar.setVisible(true);
		getContentPane().add(yokoSBar);
		
		// Scroll ranges are the content size minus a fixed window of 400 high by 600 wide, floored
		// at zero. For example, 30 detail rows return 31 lines, giving a height of 55*31+5 = 1710
		// and a maximum of 1310.
		if(iconPan.getHeight()-400 < 0) {
			tateSBar.setMaximum(0);
		}
		else {
			tateSBar.setMaximum(iconPan.getHeight()-400);
		}
		tateSBar.setValue(0);
		
		if(iconPan.getWidth()-600 < 0) {
			yokoSBar.setMaximum(0);
		}
		else {
			yokoSBar.setMaximum(iconPan.getWidth()-600);
		}
		yokoSBar.setValue(0);

		if(getDispMode() == MODE_SANSHO) {
			// 閉じるボタン
			JButton cancelBtn = new JButton("閉じる");
			// Close sits at the bottom, and Confirm, when present, sits 35 pixels above it.
			cancelBtn.setBounds(40, 520+extraHeight, 100, 30);
			cancelBtn.setActionCommand("CLOSE");
			cancelBtn.addActionListener(this);
			cancelBtn.setFont(font01);
			getContentPane().add(cancelBtn);
		}
		else if(getDispMode() == MODE_EDIT) {
			// 確定ボタン
			JButton kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(40, 485+extraHeight, 100, 30);
			kakuteiBtn.setActionCommand("KAKUTEI");
			kakuteiBtn.addActionListener(this);
			kakuteiBtn.setFont(font01);
			getContentPane().add(kakuteiBtn);
			// 閉じるボタン
			JButton cancelBtn = new JButton("閉じる");
			cancelBtn.setBounds(40, 520+extraHeight, 100, 30);
			cancelBtn.setActionCommand("CLOSE");
			cancelBtn.addActionListener(this);
			cancelBtn.setFont(font01);
			getContentPane().add(cancelBtn);
		}
		else if(getDispMode() == MODE_SELECT) {
			// 確定ボタン
			JButton kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(40, 485+extraHeight, 100, 30);
			kakuteiBtn.setActionCommand("KAKUTEI");
			kakuteiBtn.addActionListener(this);
			kakuteiBtn.setFont(font01);
			getContentPane().add(kakuteiBtn);
			// 閉じるボタン
			JButton cancelBtn = new JButton("閉じる");
			cancelBtn.setBounds(40, 520+extraHeight, 100, 30);
			cancelBtn.setActionCommand("CLOSE");
			cancelBtn.addActionListener(this);
			cancelBtn.setFont(font01);
			getContentPane().add(cancelBtn);
		}
		
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// Both bars report here and are told apart by the name set in myInit; events from any
		// other source are ignored.
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		
		String name = sbar.getName();
		if("tate".equals(name)) {
			int value = this.tateSBar.getValue();
			// iconPan moves by the negated offsets and keeps the other bar's current offset, so
			// the two directions combine; values 100 and 55 put iconPan at (-100, -55).
			this.iconPan.setLocation(-this.yokoSBar.getValue(), -value*1);
		}
		else if("yoko".equals(name)) {
			int value = this.yokoSBar.getValue();
			this.iconPan.setLocation(-value*1, -this.tateSBar.getValue());
		}
		else {
			return;
		}
		
		// 再描画
		this.repaint();

		// Repainting the dialog and then iconPan makes the moved panel redraw at its new place.
		this.iconPan.repaint();
	}
	
	// ボタンクリック時のイベント処理
	@Override
	public void actionPerformed(ActionEvent e) {
		// Commands come from Close, Confirm, the delete command and the three layout radio
		// buttons; the second if chain runs independently of the first.
		String cmd = e.getActionCommand();
		if(cmd.equals("CLOSE")) {
			setResult(CANCEL);
			closing();
		}
		else if(cmd.equals("KAKUTEI")) {
			// Confirm without a clicked icon does nothing, so the dialog stays open.
			if(	iconSelected == false)	return;
			setResult(ENTRY);
			closing();
		}
		else if(cmd.equals("DELETE")) {
			// deleteFile returns 2 when nothing was deleted (file missing, user declined, or PNG
			// deletion failed), and the refresh is skipped only then.
			int ret = deleteFile(getIconPathFileName());
			if(ret == 2)	return;
			// Redraws the current layout so the deleted icon's button disappears, then clears and
			// hides the preview, which showed the removed file.
			ichiranDisp(getDispType());  // 一覧再表示を行う
			this.iconLblFileName.setText("");  
			this.iconLblSetumei.setText("");  
			this.iconLblDate.setText("");  
			this.iconLblSize.setText("");  
			this.iconLblFileName.setVisible(false);
			this.iconLblSetumei.setVisible(false);
			this.iconLblDate.setVisible(false);
			this.iconLblSize.setVisible(false);
			this.selectButton.setIcon(null);
			// Restores the preview button to its initial 50 by 50 bounds, undoing the resize made
			// on selection.
			this.selectButton.setBounds(230, 14, XSIZE, YSIZE);
		}
		
		if(cmd.equals("DISP_ICON_ONLY")) {
			//アイコンのみ表示
			ichiranDisp(DISP_ICON_ONLY);
			
		}
		else if(cmd.equals("DISP_ICON_NAME")) {
			// アイコン・名称表示
			ichiranDisp(DISP_ICON_NAME);
		}
		else if(cmd.equals("DISP_ICON_SHOSAI")) {
			// アイコン詳細表示（一行で）
			ichiranDisp(DISP_ICON_SHOSAI);
		}
		
		
	}
	
	/**
	 * ファイル削除
	 */
	private int deleteFile(String fpname) {
		// Returns 0 once the PNG is gone, whether or not a matching .txt existed or could be
		// removed, and 2 in every other case.
		File file = new File(fpname);
		if(file.exists() == false)	return 2;
		
		// 確認ウインドウの表示
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The confirmation names the file from getIconPathFileName, not fpname; the caller passes
		// that same value.
		int option=utilutil.showConfirm("「"+utilutil.onlyFileName(getIconPathFileName(), "/")+"」を削除します。よろしいですか？");

		if(option != JOptionPane.YES_OPTION) {
			return 2;  // キャンセルした
		}
		
		// PNGファイルを削除
		if(file.delete() == false) {
			System.out.println("deleteFile() pngファイルの削除に失敗しました");
			return 2;
		}
		// テキストファイルを削除
		String txtFile = fpname.replace(".png", ".txt");
		// With the .png replacement above, this derives the description file by turning .png or
		// .PNG into .txt, the same rule used in drawIcon2 and for the preview.
		txtFile = txtFile.replace(".PNG", ".txt");
		file = new File(txtFile);
		if(file.exists() == false)	return 0;
		if(file.delete() == false) {
			System.out.println("deleteFile() txtファイルの削除に失敗しました");
			return 0;
		}
		
		return 0;
	}
	
	/**
	 * The three cases run the same steps and differ only in the layout stored first, which
	 * drawIcon2 reads. Each redraws iconPan, sizes its height from the returned line count, resets
	 * both bars to zero and recomputes their maxima.
	 */
	private void ichiranDisp(int dispType) {
		int line = 0;
		
		switch(dispType) {
		case DISP_ICON_ONLY:
			setDispType(DISP_ICON_ONLY);
			line = this.iconDrawPanel.drawIcon(this.iconPan, getIconPathName());
			System.gc();
			// iconPan is read here after drawIcon because drawIcon2 replaced the panel.
			this.iconPan.setSize(this.iconPan.getWidth(), ((YSIZE+5)*line)+5);
			this.tateSBar.setValue(0);
			if(this.iconPan.getHeight()-400 < 0) {
				this.tateSBar.setMaximum(0);
			}
			else {
				this.tateSBar.setMaximum(this.iconPan.getHeight()-400);
			}
			this.yokoSBar.setValue(0);
			if(this.iconPan.getWidth()-600 < 0) {
				this.yokoSBar.setMaximum(0);
			}
			else {
				this.yokoSBar.setMaximum(this.iconPan.getWidth()-600);
			}
			this.iconDrawPanel.repaint();
			break;
		case DISP_ICON_NAME:
			setDispType(DISP_ICON_NAME);
			line = this.iconDrawPanel.drawIcon(this.iconPan, getIconPathName());
			System.gc();
			this.iconPan.setSize(this.iconPan.getWidth(), ((YSIZE+5)*line)+5);
			this.tateSBar.setValue(0);
			if(this.iconPan.getHeight()-400 < 0) {
				this.tateSBar.setMaximum(0);
			}
			else {
				this.tateSBar.setMaximum(this.iconPan.getHeight()-400);
			}
			this.yokoSBar.setValue(0);
			if(this.iconPan.getWidth()-600 < 0) {
				this.yokoSBar.setMaximum(0);
			}
			else {
				this.yokoSBar.setMaximum(this.iconPan.getWidth()-600);
			}
			this.iconDrawPanel.repaint();
			break;
		case DISP_ICON_SHOSAI:
			setDispType(DISP_ICON_SHOSAI);
			line = this.iconDrawPanel.drawIcon(this.iconPan, getIconPathName());
			System.gc();
			this.iconPan.setSize(this.iconPan.getWidth(), ((YSIZE+5)*line)+5);
			this.tateSBar.setValue(0);
			if(this.iconPan.getHeight()-400 < 0) {
				this.tateSBar.setMaximum(0);
			}
			else {
				this.tateSBar.setMaximum(this.iconPan.getHeight()-400);
			}
			this.yokoSBar.setValue(0);
			if(this.iconPan.getWidth()-600 < 0) {
				this.yokoSBar.setMaximum(0);
			}
			else {
				this.yokoSBar.setMaximum(this.iconPan.getWidth()-600);
			}
			this.iconDrawPanel.repaint();
			break;
		}
	}
	
	
	/**
	 * Category selector: each radio button's command is its label, and actionPerformed maps it to
	 * a folder key and redraws the list.
	 */
	class RadioPanel extends JPanel implements ActionListener {

		// コンストラクタ
		public RadioPanel() {
			// レイアウトの初期化
			setLayout(null);

			// 追加処理
			myInit();
		}

		/**
		 * 初期化
		 */
		private void myInit() {
			// The labels also serve as action commands, so a change here must be matched in
			// actionPerformed; the 16 entries fix the length of rbs.
			String[] kindStr = {"01_地図記号", "02_施設・建物・設備", "03_交通・乗物・施設", "04_医療・保険・育児"
					, "05_スポーツ・娯楽・余暇", "06_お店", "07_天候・自然", "08_道路標識"
					, "09_生き物(文字)", "10_植物(文字)", "11_国旗", "12_ピン・矢印等"
					, "13_旗", "14_3Dアイコン", "15_ユーザ作成(画像)", "16_ユーザ作成(文字)"
					};
			rbs = new JRadioButton[kindStr.length];

			// ﾗｼﾞｵﾎﾞﾀﾝを追加
			ButtonGroup grp = new ButtonGroup();
			for(int i=0; i<kindStr.length; i++) {
				rbs[i] = new JRadioButton(kindStr[i]);
				// 25-pixel vertical spacing, so 16 buttons span y 3 to 398.
				rbs[i].setBounds(3, 3+i*25, 186, 20);
				rbs[i].setFont(font01);
				rbs[i].setActionCommand(kindStr[i]);
				rbs[i].addActionListener(this);
				add(rbs[i]);
				grp.add(rbs[i]);
			}
			// Preselects the first category to match the key set in the dialog constructor.
			rbs[0].setSelected(true);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Keys drop the numeric prefix and punctuation from the labels, and the last two
			// contain "user", which routes them to the user icon folder. An unmatched command
			// leaves the key unchanged but still redraws.
			String cmd = e.getActionCommand();
			
			/** アイコン選択パネルを表示する */
			if(cmd.equals("01_地図記号")) {
				setIconPathNameAndKey("地図記号");
			}
			else if(cmd.equals("02_施設・建物・設備")) {
				setIconPathNameAndKey("施設建物設備");
			}
			else if(cmd.equals("03_交通・乗物・施設")) {
				setIconPathNameAndKey("交通乗物施設");
			}
			else if(cmd.equals("04_医療・保険・育児")) {
				setIconPathNameAndKey("医療保険育児");
			}
			else if(cmd.equals("05_スポーツ・娯楽・余暇")) {
				setIconPathNameAndKey("スポーツ娯楽余暇");
			}
			else if(cmd.equals("06_お店")) {
				setIconPathNameAndKey("お店");
			}
			else if(cmd.equals("07_天候・自然")) {
				setIconPathNameAndKey("天候自然");
			}
			else if(cmd.equals("08_道路標識")) {
				setIconPathNameAndKey("道路標識");
			}
			else if(cmd.equals("09_生き物(文字)")) {
				setIconPathNameAndKey("生き物文字");
			}
			else if(cmd.equals("10_植物(文字)")) {
				setIconPathNameAndKey("植物文字");
			}
			else if(cmd.equals("11_国旗")) {
				setIconPathNameAndKey("国旗");
			}
			else if(cmd.equals("12_ピン・矢印等")) {
				setIconPathNameAndKey("ピン矢印等");
			}
			else if(cmd.equals("13_旗")) {
				setIconPathNameAndKey("旗");
			}
			else if(cmd.equals("14_3Dアイコン")) {
				setIconPathNameAndKey("３Ｄアイコン");
			}
			else if(cmd.equals("15_ユーザ作成(画像)")) {
				setIconPathNameAndKey("user(画像)");
			}
			else if(cmd.equals("16_ユーザ作成(文字)")) {
				setIconPathNameAndKey("user(文字)");
			}

			// Same redraw sequence as ichiranDisp in the current layout, except that each maximum
			// is set before its value is reset to zero.
			int line = iconDrawPanel.drawIcon(iconPan, getIconPathName());
			System.gc();
			iconPan.setSize(iconPan.getWidth(), ((YSIZE+5)*line)+5);
			if(iconPan.getHeight()-400 < 0) {
				tateSBar.setMaximum(0);
			}
			else {
				tateSBar.setMaximum(iconPan.getHeight()-400);
			}
			tateSBar.setValue(0);
			if(iconPan.getWidth()-600 < 0) {
				yokoSBar.setMaximum(0);
			}
			else {
				yokoSBar.setMaximum(iconPan.getWidth()-600);
			}
			yokoSBar.setValue(0);
			
			iconDrawPanel.repaint();
		}
	}
	
	/**
	 * Dark frame of the icon list; it owns iconPan, builds it in drawIcon2 and handles every icon
	 * button click.
	 */
	class IconDrawPanel extends JPanel implements ActionListener {

		// コンストラクタ
		public IconDrawPanel() {
			// レイアウトの初期化
			setLayout(null);
			// 995 by 535 at x 183, just right of the category panel; myInit positions the scroll
			// bars from these bounds.
			setBounds(183, 100, 995, 435+extraHeight);
			setBackground(Color.darkGray);
			setBorder(new LineBorder(Color.black, 1, true));
 
			// 初期表示のアイコン一覧を描画
			int line = this.drawIcon(iconPan, getIconPathName());
			
			// The first drawing, done just before during construction, used the key set before
			// myInit and the layout that myInit had already set.
			iconPan.setSize(iconPan.getWidth(), ((YSIZE+5)*line)+5);
			
			if(iconPan.getHeight()-400 < 0) {
				tateSBar.setMaximum(0);
			}
			else {
				// When the content is taller than 400, the initial bar gets a fixed maximum of
				// 2000; myInit replaces that bar and recomputes the range from the content.
				tateSBar.setMaximum(2000);
			}
			tateSBar.setValue(0);

			if(iconPan.getWidth()-600 < 0) {
				yokoSBar.setMaximum(0);
			}
			else {
				yokoSBar.setMaximum(iconPan.getWidth()-600);
			}
			yokoSBar.setValue(0);

			// マウスホイール
			WheelAdapter wheelAdapter = new WheelAdapter();		// ロジックマウスホイールアダプター
			// The wheel moves only the vertical bar, which in turn moves iconPan through
			// adjustmentValueChanged.
			addMouseWheelListener(wheelAdapter);		// ﾏｳｽﾎｲｰﾙﾘｽﾅｰを設定

		}

		
		/**
		 * Forwards to drawIcon2; folderName is passed on, but drawIcon2 lists icons by
		 * getIconPathKey rather than by this argument.
		 */
		public int drawIcon(JPanel panel, String folderName) {
			return drawIcon2(panel, folderName);
		}
		
		public int drawIcon2(JPanel panel, String folderPathName) {
			// The old iconPan is hidden and removed before a new one replaces it, so each call
			// starts from an empty panel 1040 by 200; the caller sets its height from the return
			// value.
			if(iconPan != null) {
				iconPan.setVisible(false);
				remove(iconPan);
			}
			
			iconPan = null;
			iconPan = new JPanel();
			iconPan.setLayout(null);
			iconPan.setBounds(0, 0, 1040, 200);
			iconPan.setBackground(Color.lightGray);
			iconPan.setVisible(true);
			add(iconPan);
			
			// In production mode, system categories are listed from EgnStaticDataBuffer, while
			// user categories, and every category outside production, are listed from the folder
			// on disk.
			if(EgnStaticDefine.isHonban()) {
				if(getIconPathKey().indexOf("user") >= 0) {
					System.out.println("DialogIconExplorerAll: drawIcon2() @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					System.out.println("DialogIconExplorerAll: drawIcon2() @ AAA. getIconPathKey()="+getIconPathKey());
					System.out.println("DialogIconExplorerAll: drawIcon2() @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					iconList = getIconListFromFolder(getIconPathKey());
				}
				else {
					System.out.println("DialogIconExplorerAll: drawIcon2() @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					System.out.println("DialogIconExplorerAll: drawIcon2() @ BBB. getIconPathKey()="+getIconPathKey());
					System.out.println("DialogIconExplorerAll: drawIcon2() @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
					iconList = getIconListFromJar(getIconPathKey());
				}
			}
			else {
				System.out.println("DialogIconExplorerAll: drawIcon2() @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				System.out.println("DialogIconExplorerAll: drawIcon2() @ CCC. getIconPathKey()="+getIconPathKey());
				System.out.println("DialogIconExplorerAll: drawIcon2() @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
				iconList = getIconListFromFolder(getIconPathKey());
			}
			// アイコンなし
			if(iconList.size() == 0)	return 0;

			// Reached only with at least one icon; an empty list returned 0 before this, giving
			// the caller a height of 5 pixels.
			EgnUtilityImage utilImage = new EgnUtilityImage();

			int maxWidth = 0;
			// The detail layout needs the widest scaled icon before placing any label, since all
			// name labels share the x position maxWidth+10, so each image is loaded once here and
			// again below.
			if(getDispType() == DISP_ICON_SHOSAI) {
				for(int i=0; i<iconList.size(); i++) {
					String pathFile = (String)iconList.get(i);
					BufferedImage bi = null;
					bi = utilImage.getPointIconFromFolderOrJarBI(pathFile);
					ImageIcon iconImage = new ImageIcon(bi);
					iconImage = utilImage.iconImage2iconImage(iconImage, 300, 50);
					int xsize = iconImage.getIconWidth();
					if(xsize > maxWidth)	maxWidth = xsize;
				}
			}
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			int line = 0;
			btns = null;
			btns = new JButton[iconList.size()];
			// i is the index into iconList and into btns, and, as a string, the button's action
			// command.
			for(int i=0; i<iconList.size(); i++) {
				String pathFile = (String)iconList.get(i);

				BufferedImage bi = null;
				bi = utilImage.getPointIconFromFolderOrJarBI(pathFile);
				ImageIcon iconImage = new ImageIcon(bi);
				// Backslashes become forward slashes so onlyFileName can split Windows paths on
				// "/".
				pathFile = pathFile.replaceAll("\\\\", "/");
				int gyo = 0;
				int retsu = 0;
				switch(getDispType()) {
				case DISP_ICON_ONLY: {

					// Icon-only grid: 15 columns at a 55-pixel pitch, so i = 17 goes to row 1,
					// column 2, at (115, 60).
					gyo = i/15;
					retsu = i%15;
					
					iconImage = utilImage.iconImage2iconImage(iconImage, XSIZE, YSIZE);
					btns[i] = new JButton(iconImage);
					int xsize = iconImage.getIconWidth();
					int ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + retsu*(XSIZE+5), 5 + (YSIZE+5)*gyo, xsize, ysize);
					
					// Rows are the ceiling of size/15, so 32 icons give 3; the increment before
					// return makes it 4, and iconPan becomes 55*4+5 = 225 high.
					line = iconList.size()/15;
					line = line + ((iconList.size()%15)>0 ? 1 : 0);
					
					iconPan.setBounds(0, 0, 1040, 200);
					
					break;
				}
				case DISP_ICON_NAME: {
					// Name grid: 3 columns, each 55*6 = 330 pixels wide; the name label starts 60
					// pixels right of the column start, and the description label sits 20 pixels
					// below it.
					gyo = i/3;
					retsu = i%3;
					iconImage = utilImage.iconImage2iconImage(iconImage, XSIZE, YSIZE);
					btns[i] = new JButton(iconImage);
					int xsize = iconImage.getIconWidth();
					int ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + retsu*((XSIZE+5)*6), 5 + ((YSIZE+5)*gyo)+0, xsize, ysize);
					line = iconList.size()/3;
					line = line + ((iconList.size()%3)>0 ? 1 : 0);

					String fileName = utilutil.onlyFileName(pathFile, "/");
					// The displayed name is the part of the file name before its first dot.
					String[] name = fileName.split("\\.");
					JLabel lbl = new JLabel(name[0]);
					lbl.setBounds(5 + retsu*((XSIZE+5)*6)+ XSIZE+10, 5 + ((YSIZE+5)*gyo)+0, 264, 20);
					lbl.setFont(font01);
					lbl.setOpaque(true);
					lbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lbl);

					// テキストファイル（説明文付き）読み込み
					String fpname = pathFile;
					fpname = fpname.replace(".png", ".txt");
					fpname = fpname.replace(".PNG", ".txt");
					String setumei = iconSetumeiRead(fpname);
					
					JLabel setumeilbl = new JLabel("【説明】"+setumei);
					setumeilbl.setBounds(5 + retsu*((XSIZE+5)*6)+ XSIZE+10, 5 + ((YSIZE+5)*gyo)+20, 264, 20);
					setumeilbl.setFont(font01);
					setumeilbl.setOpaque(true);
					setumeilbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(setumeilbl);

					iconPan.setBounds(0, 0, 1040, 200);
					
					break;
				}

				case DISP_ICON_SHOSAI: {

					// Detail layout: one icon per row, so the row is i and the column is always 0;
					// the image is scaled with bounds 300 and 50, while the row pitch stays 55.
					gyo = i/1;
					retsu = i%1;
					
					iconImage = utilImage.iconImage2iconImage(iconImage, 300, 50);
					btns[i] = new JButton(iconImage);
					int xsize = iconImage.getIconWidth();
					int ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + retsu*((XSIZE+5)*6)+ 0, 5 + ((YSIZE+5)*gyo), xsize, ysize);
					line = iconList.size()/1;
					line = line + ((iconList.size()%1)>0 ? 1 : 0);

					String fileName = utilutil.onlyFileName(pathFile, "/");
					String[] name = fileName.split("\\.");
					JLabel lbl = new JLabel(name[0]);
					// Labels line up in columns: name at maxWidth+10, date 20 past the 264-wide
					// name label, and size 20 past the 260-wide date label. A maxWidth of 300
					// gives x 310, 594 and 874.
					lbl.setBounds(maxWidth+10, 5 + ((YSIZE+5)*gyo)+0, 264, 20);
					lbl.setFont(font01);
					lbl.setOpaque(true);
					lbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lbl);

					// テキストファイル（説明文付き）読み込み
					String fpname = pathFile;
					fpname = fpname.replace(".png", ".txt");
					fpname = fpname.replace(".PNG", ".txt");
					String setumei = iconSetumeiRead(fpname);
					
					JLabel setumeilbl = new JLabel("【説明】"+setumei);
					setumeilbl.setBounds(maxWidth+10, 5 + ((YSIZE+5)*gyo)+20, 264, 20);
					setumeilbl.setFont(font01);
					setumeilbl.setOpaque(true);
					setumeilbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(setumeilbl);

					// 最終更新日
					File file = new File(pathFile);
					long lastModifytime=file.lastModified();
					JLabel lblDate = new JLabel("");
					lblDate.setBounds(lbl.getLocation().x + lbl.getWidth()+20, 5 + ((YSIZE+5)*gyo)+0, 260, 20);
					// File.lastModified returns 0 when the file does not exist or cannot be read,
					// and a placeholder text is shown then.
					if(lastModifytime != 0) {
						Date date = new Date(lastModifytime);
						SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						lblDate.setText(sdf1.format(date));
					}
					else {
						lblDate.setText("XXXX-XX-XX XX:XX:XX");
					}
					lblDate.setFont(font01);
					lblDate.setOpaque(true);
					lblDate.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lblDate);
					
					// アイコンサイズ
					bi = utilImage.getPointIconFromFolderOrJarBI(pathFile);
					// The image is loaded again here and left unscaled, so the size label shows
					// the file's own pixel dimensions.
					ImageIcon image = new ImageIcon(bi);
					int w=image.getIconWidth();
					int h=image.getIconHeight();
					JLabel lblSize = new JLabel("");
					lblSize.setBounds(lblDate.getLocation().x + lblDate.getWidth()+20, 5 + ((YSIZE+5)*gyo)+0, 260, 20);
					lblSize.setText(w+"×"+h+"(横×縦)");
					lblSize.setFont(font01);
					lblSize.setOpaque(true);
					lblSize.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lblSize);

					// iconPan is widened to end 20 pixels past the size label, e.g. 874+260+20 =
					// 1154, which with the 600 window allows 554 pixels of horizontal scroll.
					iconPan.setBounds(0, 0, lblSize.getLocation().x + lblSize.getWidth()+20, iconPan.getHeight());
					
					break;
				}

				default:
					// An unknown layout value returns 0 at once, leaving the panel with whatever
					// was added so far.
					return 0;

				}
				
				// 説明文
				String fpname = pathFile;
				fpname = fpname.replace(".png", ".txt");
				fpname = fpname.replace(".PNG", ".txt");
				String setumei = iconSetumeiRead(fpname);
				// The tooltip shows the normalized path and the description;
				// IconDrawPanel.actionPerformed copies it onto the preview button.
				btns[i].setToolTipText("<html>"+pathFile+"<br/>【説明】"+setumei+"<html>");
				
				// The index as command links a click back to iconList and btns.
				btns[i].setActionCommand(String.valueOf(i));
				btns[i].addActionListener(this);
				btns[i].setOpaque(false);
				btns[i].setBackground(Color.ORANGE);
				btns[i].setVisible(true);
				iconPan.add(btns[i]);

			}
			
			System.gc();
			// Returns rows plus one; callers size iconPan as 55 pixels per returned line plus 5.
			line++;
			return line;
		}

		/**
		 * JARからアイコンリストを取得する
		 * @param key
		 * @return
		 */
		private ArrayList getIconListFromJar(String key) {
			// Production-mode list for system categories, taken from EgnStaticDataBuffer by key.
			return EgnStaticDataBuffer.getPointIconList(key);
		}
		
		/**
		 * フォルダからアイコンリストを取得する
		 * @param key
		 * @return
		 */
		private ArrayList getIconListFromFolder(String key) {
			System.out.println("DialogIconExplorerAll: IconDrawPanel: getIconListFromFolder() key="+key);
			
			String folderPathName = "";
			
			// The folder is chosen by the same rule as setIconPathNameAndKey, so this listing and
			// iconPathName agree.
			if(key.indexOf("user") >= 0) {
				folderPathName = EgnStaticDefine.EGG_ENV_USER_POINTICON()+"/"+key;
			}
			else {
				// システムアイコンフォルダ
				EgnUtilityImage ui = new EgnUtilityImage();
				folderPathName = ui.createEsystemPointIconPath(key);
			}
			
			ArrayList mylist = new ArrayList();
			File directory = new File(folderPathName);
			File[] filelist = directory.listFiles();

			// listFiles returns null when the folder does not exist or cannot be read; that case
			// and an empty folder both yield an empty list.
			if(filelist == null) {
				System.out.println("DialogIconExplorerAll: IconDrawPanel: getIconListFromFolder() filelist is null");
				System.out.println("DialogIconExplorerAll: IconDrawPanel: getIconListFromFolder() folderPathName="+folderPathName);
				return mylist;
			}
			else if(filelist.length == 0) {
				System.out.println("DialogSelectIcon: IconDrawPanel: getIconListFromFolder() filelist is 0");
				System.out.println("DialogSelectIcon: IconDrawPanel: getIconListFromFolder() folderPathName="+folderPathName);
				return mylist;
			}

			new EgnUtilityUtility();
			for(int i=0; i<filelist.length; i++) {
				String pathFile = filelist[i].getAbsolutePath();
				pathFile = pathFile.replaceAll("\\\\", "/");
				// 拡張子がpngかPNGのもの
				String work = filelist[i].getName();
				String[] parts = work.split("\\.");
				// Only names with exactly one dot and an extension of png or PNG are kept, so
				// a.b.png and a.Png are skipped; the order follows listFiles.
				if(parts != null && parts.length == 2) {
					if("png".equals(parts[1]) || "PNG".equals(parts[1])) {
						if(i == 0) {
							System.out.println("getIconListFromFolder() entry pathFile="+pathFile);
						}
						mylist.add(pathFile);
					}
				}
			}
			return mylist;
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			// Commands that checkInteger rejects are ignored; the number indexes both iconList and
			// btns as built by the latest drawIcon2.
			if(utilutil.checkInteger(cmd) == false)	return;   // 整数でなければ無視
			
			int no = utilutil.parseInt(cmd);

			if(iconList == null)	return;
			
			String pathFileName = (String)iconList.get(no);
			pathFileName = pathFileName.replaceAll("\\\\", "/");
			// Stores the chosen file, shortened to ./EGG/ENV/... in production mode; the labels
			// below read that stored value, so the description and date lookups use the shortened
			// path.
			DialogIconExplorerAll.this.setIconPathFileName2(pathFileName);
			EgnUtilityImage utilImage = new EgnUtilityImage();
			BufferedImage bi = null;
			bi = utilImage.getPointIconFromFolderOrJarBI(pathFileName);
			
			ImageIcon iconImage = new ImageIcon(bi);
			// The preview uses the same 300 and 50 scaling as the detail list, and selectButton
			// takes that size, which sets where the labels go.
			ImageIcon iconImageBig = utilImage.iconImage2iconImage(iconImage, 300, 50);
			if(iconImageBig != null) {
				DialogIconExplorerAll.this.selectButton.setIcon(iconImageBig);

				// ツールチップに配置した左肩ボタンからテキストを流用する
				DialogIconExplorerAll.this.selectButton.setToolTipText(DialogIconExplorerAll.this.btns[no].getToolTipText());

				DialogIconExplorerAll.this.selectButton.setSize(iconImageBig.getIconWidth(), iconImageBig.getIconHeight());
			}

			// ファイル名
			int xlocation = DialogIconExplorerAll.this.selectButton.getLocation().x+DialogIconExplorerAll.this.selectButton.getWidth()+20;
			// xlocation puts the labels 20 pixels right of the resized preview at their own y; the
			// name shown is the file name up to its first dot.
			String fname = DialogIconExplorerAll.this.getIconPathFileName();
			fname = utilutil.onlyFileName(fname, "/");
			String[] name = fname.split("\\.");
			DialogIconExplorerAll.this.iconLblFileName.setText("ファイル名："+"　"+name[0]);
			DialogIconExplorerAll.this.iconLblFileName.setLocation(xlocation, DialogIconExplorerAll.this.iconLblFileName.getLocation().y);
			DialogIconExplorerAll.this.iconLblFileName.setVisible(true);
			
			// 説明
			// テキストファイル（説明文付き）読み込み
			String fpname = DialogIconExplorerAll.this.getIconPathFileName();
			fpname = fpname.replace(".png", ".txt");
			fpname = fpname.replace(".PNG", ".txt");
			String setumei = iconSetumeiRead(fpname);
			DialogIconExplorerAll.this.iconLblSetumei.setText("　　　説明："+"　"+setumei);
			DialogIconExplorerAll.this.iconLblSetumei.setLocation(xlocation, DialogIconExplorerAll.this.iconLblSetumei.getLocation().y);
			DialogIconExplorerAll.this.iconLblSetumei.setVisible(true);
			
			// 更新日
			File file = new File(DialogIconExplorerAll.this.getIconPathFileName());
			long lastModifytime=file.lastModified();
			if(lastModifytime != 0) {
				Date date = new java.util.Date(lastModifytime);
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				DialogIconExplorerAll.this.iconLblDate.setText("　更新日付："+"　"+sdf1.format(date));
			}
			else {
				DialogIconExplorerAll.this.iconLblDate.setText("　更新日付："+"　"+"XXXX-XX-XX XX:XX:XX");
			}
			DialogIconExplorerAll.this.iconLblDate.setLocation(xlocation, DialogIconExplorerAll.this.iconLblDate.getLocation().y);
			DialogIconExplorerAll.this.iconLblDate.setVisible(true);

			// アイコンのサイズ（大きさ）
			DialogIconExplorerAll.this.iconLblSize.setText("　　大きさ："+"　"+iconImageBig.getIconWidth()+"×"+iconImageBig.getIconHeight()+"(横×縦)");
			// The size text just set shows the scaled preview's dimensions, unlike the detail
			// list, which shows the file's own size.
			DialogIconExplorerAll.this.iconLblSize.setLocation(xlocation, DialogIconExplorerAll.this.iconLblSize.getLocation().y);
			DialogIconExplorerAll.this.iconLblSize.setVisible(true);
			
			// Enables the confirm command.
			DialogIconExplorerAll.this.iconSelected = true;

		}
		
		/**
		 * 説明読み込み
		 * @param pfname ファイル名(パス付き可)
		 */
		private String iconSetumeiRead(String pfname) {
			// Returns the description from the first line starting with setumeiText:, or an empty
			// string when the file is missing, has no such line or fails to read.
			BufferedReader reader = null;
			try {
				Runtime.getRuntime();

				// ファイルの存在チェック
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// A missing file gives an empty description; an existing one is read as MS932.
				if(utilutil.checkFileExist(pfname) == -1)	return "";
				
				// 読み込み準備
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(pfname), "MS932"));
				String line = "";
				while((line=reader.readLine()) != null) {
					// 説明の行
					if(line.lastIndexOf("setumeiText:") == 0) {
						// lastIndexOf equal to 0 means the marker starts the line and does not
						// occur again later in it.
						String setumei = getSetumei(line);
						reader.close();
						return setumei;
					}
				}
				reader.close();

			}
			catch(FileNotFoundException e) {
				System.out.println("DialogIconExplorerAll: iconSetumeiRead() pfname="+pfname);
				System.out.println("DialogIconExplorerAll: iconSetumeiRead() FileNotFoundException");
			}
			catch(Exception e) {
				e.printStackTrace();
				if(reader != null) {
					try {
						reader.close();
					}
					catch(Exception e2) {
						e.printStackTrace();
					}
				}
			}
			return "";
		}
		
		/**
		 * 説明文の取り出し．
		 * @param line;
		 */
		private String getSetumei(String line) {
			if(line == null)	return "";
			if(line.indexOf("setumeiText:") < 0)	return "";
			// Returns the text between the first and second colon, e.g. setumeiText:Station:North
			// gives Station, and an empty string when nothing follows the first colon.
			String[] parts = line.split(":");
			if(parts == null) return "";
			if(parts.length < 2) return "";
			return parts[1];
		}

		/**
		 * マウスホイールアダプタークラス
		 */
		public class WheelAdapter implements MouseWheelListener {
			// マウスホイールが回された
			@Override
			public void mouseWheelMoved(MouseWheelEvent me) {
				// Each wheel event moves the vertical bar by 30 pixels, clamped to 0 and its
				// maximum; a value of 20 scrolled up becomes 0.
				if(tateSBar == null)	return;
				int rotation = me.getWheelRotation();
				int value = tateSBar.getValue();
				if(rotation < 0) {
					value = value - 30;
					if(value > 0) {
						tateSBar.setValue(value);
					}
					else{
						tateSBar.setValue(0);
					}
				}
				else if(rotation > 0){
					value = value + 30;
					if(value < tateSBar.getMaximum()) {
						tateSBar.setValue(value);
					}
					else{
						tateSBar.setValue(tateSBar.getMaximum());
					}
				}
			}
		}

	}

	// ダイアログを閉じる(Windowsタスクバーの「閉じる」時も含む)・・・Windowsで「閉じる」を選択した時も呼ばれるようにするため
	private void closing() {
		// Restores the menu item that opened a non-modal instance; it is null for the modal
		// constructor.
		if(this.menuItem != null) {
			this.menuItem.setBackground(null);
			this.menuItem.setEnabled(true);
		}
		
		// この画面内容をクリアして終わり
		setVisible(false);
		// setVisible(false) also ends the modal wait of the first constructor, and dispose then
		// releases the window.
		dispose();
	}
	
	// ウインドウアダプター
	class WinAdapter extends WindowAdapter {
		// 「×」閉じるボタンが押下された時
		@Override
		public void windowClosing(WindowEvent we) {
			// Closing through the window's close box always counts as CANCEL.
			setResult(CANCEL);
			
			// この画面内容をクリアして終わり
			closing();
		}
	}
	
}	// ﾀﾞｲｱﾛｸﾞｵﾌﾞｼﾞｪｸﾄ終わり
