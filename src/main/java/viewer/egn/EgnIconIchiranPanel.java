/*
 * Shows the point icons of one category, chosen in a combo box, as draggable buttons on an inner
 * panel iconPan that the two scroll bars move around inside IconDrawPanel. A combo selection maps
 * the item to a category key through setIconPathName, which stores both the key and the resolved
 * folder path; IconDrawPanel.drawIcon then rebuilds iconPan from that key and path and returns the
 * number of rows. The caller uses the row count to size iconPan and the vertical bar's maximum.
 * Each button is a drag source whose transferred text is its icon file path. Split-pane property
 * changes resize the whole layout to the tabbed pane.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;

public class EgnIconIchiranPanel extends JPanel implements AdjustmentListener, ActionListener {

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * font01 is built once from the three fields above, so changing fontKind, fontType or fontSize
	 * later does not change it.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize); // 字種、スタイル、サイズ
	/**
	 * XSIZE and YSIZE are the scaled icon size in the icon-only and icon-name modes; YSIZE + 5 is
	 * also the row pitch in every mode.
	 */
	private int XSIZE = 50;
	private int YSIZE = 50;

	// 1：アイコンだけ
	// 2：アイコンと名前だけ
	// 3：アイコンと名前と詳細
	private final static int DISP_ICON_ONLY = 1;
	private final static int DISP_ICON_NAME = 2;
	private final static int DISP_ICON_SHOSAI = 3;
	/**
	 * drawIcon2 switches on this value, and any value other than the three constants makes it
	 * return 0 with no buttons.
	 */
	int dispType = DISP_ICON_SHOSAI;

	// 外部
	private JSplitPane splitPane = null;
	private JTabbedPane tabbedPane = null;
	private IconDrawPanel iconDrawPanel = null;
	private JPanel iconPan = null;
	/**
	 * myInit replaces both bars, and only the replacements get listeners and are added to the
	 * panel.
	 */
	private JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0/* 初期値 */, 10 /* つまみの幅 */, 0/* 最小値 */, 200/* 最大値 */);
	private JScrollBar yokoSBar = new JScrollBar(JScrollBar.HORIZONTAL, 0/* 初期値 */, 10 /* つまみの幅 */, 0/* 最小値 */, 200/* 最大値 */);

	/**
	 * Holds the bare category key such as "地図記号", while iconPathName holds the folder path
	 * resolved from it.
	 */
	private String iconPathKey = "";
	private String iconPathName = "";
	/**
	 * Absolute icon paths as Strings, refilled by drawIcon2 on every category change.
	 */
	private ArrayList list = new ArrayList();
	private JButton btns[] = null;
	private JComboBox iconCombo = null;

	public void whoAreYou() {
	}

	/**
	 * iconCombo を返す
	 * 
	 */
	public JComboBox getIconCombo() {
		return iconCombo;
	}

	/** コンストラクタ */
	public EgnIconIchiranPanel(JSplitPane pane, JTabbedPane tp) {
		// pane and tp must be non-null; the tabbed pane's current size becomes this panel's
		// initial size, so it should already be laid out.
		splitPane = pane;
		tabbedPane = tp;
		splitPane.addPropertyChangeListener(new PanePropertyChangeListener());
		myInit();
	}

	/** 初期化 */
	private void myInit() {

		// With a null layout every child is placed by setBounds; the top 25 px strip holds the
		// combo at (2,2) sized 170x20.
		setLayout(null);
		setLocation(0, 0);
		setSize(tabbedPane.getWidth(), tabbedPane.getHeight());

		String iconComboData[] = { 
				"01_地図記号",
				"02_施設・建物・設備",
				"03_交通・乗物・施設",
				"04_医療・保険・育児",
				"05_スポーツ・娯楽・余暇",
				"06_お店",
				"07_天候・自然",
				"08_道路標識",
				"09_生き物(文字)",
				"10_植物(文字)",
				"11_国旗",
				"12_ピン・矢印等",
				"13_旗",
				"14_３Ｄアイコン",
				"15_ユーザ作成(画像)",
				"16_ユーザ作成(文字)",
				};
		// These strings are matched literally in actionPerformed, so an edit here must be mirrored
		// there.
		iconCombo = new JComboBox(iconComboData);
		iconCombo.setMaximumRowCount(15);// 一度に表示する行数
		iconCombo.setBounds(2, 2, 170, 20);
		iconCombo.setFont(font01);
		add(iconCombo);

		// 一覧からアイコンを格納したフォルダを選択
		iconCombo.addActionListener(this);
		iconCombo.setActionCommand("IconKindSelect");

		// スクロールバー
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0/* 初期値 */, 10 /* つまみの幅 */, 0/* 最小値 */, 200/* 最大値 */);
		tateSBar.setBackground(new Color(130, 180, 255, 255));
		// With a 400x300 panel this puts the vertical bar at x=380, y=25, 20 wide and 249 tall.
		tateSBar.setBounds(getWidth() - 20, 25, 20, getHeight() - 25 - 26);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		add(tateSBar);

		// yoko
		yokoSBar = new JScrollBar(JScrollBar.HORIZONTAL, 0/* 初期値 */, 10 /* つまみの幅 */, 0/* 最小値 */, 800/* 最大値 */);
		yokoSBar.setBackground(new Color(130, 180, 255, 255));
		// The horizontal bar sits 45 px above the bottom edge and stops 20 px short of the right
		// edge to leave room for the vertical bar.
		yokoSBar.setBounds(0, this.getHeight() - 20 - 25, getWidth() - 20, 20);
		yokoSBar.setName("yoko");
		yokoSBar.addAdjustmentListener(this);
		yokoSBar.setVisible(true);
		add(yokoSBar);

		// アイコンの表示パン
		iconDrawPanel = new IconDrawPanel(this);
		// Constructing IconDrawPanel at once loads the first category and resets both bars, so
		// both bars must already exist.
		iconDrawPanel.setBounds(0, 25, getWidth() - 26, getHeight() - 25 - 26);
		add(iconDrawPanel);

	}

	/** アクション */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		if (cmd.equals("IconKindSelect")) {

			String data = (String) iconCombo.getSelectedItem();

			// Each item maps to its key without the number prefix and the "・" separators; the two
			// user items map to keys containing "user", which setIconPathName resolves
			// differently.
			if (data.equals("01_地図記号")) {
				setIconPathName("地図記号");
			} else if (data.equals("02_施設・建物・設備")) {
				setIconPathName("施設建物設備");
			} else if (data.equals("03_交通・乗物・施設")) {
				setIconPathName("交通乗物施設");
			} else if (data.equals("04_医療・保険・育児")) {
				setIconPathName("医療保険育児");
			} else if (data.equals("05_スポーツ・娯楽・余暇")) {
				setIconPathName("スポーツ娯楽余暇");
			} else if (data.equals("06_お店")) {
				setIconPathName("お店");
			} else if (data.equals("07_天候・自然")) {
				setIconPathName("天候自然");
			} else if (data.equals("08_道路標識")) {
				setIconPathName("道路標識");
			} else if (data.equals("09_生き物(文字)")) {
				setIconPathName("生き物文字");
			} else if (data.equals("10_植物(文字)")) {
				setIconPathName("植物文字");
			} else if (data.equals("11_国旗")) {
				setIconPathName("国旗");
			} else if (data.equals("12_ピン・矢印等")) {
				setIconPathName("ピン矢印等");
			} else if (data.equals("13_旗")) {
				setIconPathName("旗");
			} else if (data.equals("14_３Ｄアイコン")) {
				setIconPathName("３Ｄアイコン");
			} else if (data.equals("15_ユーザ作成(画像)")) {
				setIconPathName("user(画像)");
			} else if (data.equals("16_ユーザ作成(文字)")) {
				setIconPathName("user(文字)");
			}

			int line = iconDrawPanel.drawIcon(iconPan, getIconPathName());
			// Height is rows times the row pitch plus a margin: 20 icons in the detail mode give
			// 55 * 20 + 5 = 1105.
			iconPan.setSize(iconPan.getWidth(), (YSIZE + 5) * line + 5); // 実際に縦横を指定

			// スクロールバー用数字から、最大値を設定
			if ((iconPan.getHeight() - 0) < 0) {
				tateSBar.setMaximum(0);
			} else {
				// Scroll range is content height minus tabbed-pane height plus 150, clamped at 0;
				// e.g. 1105 − 400 + 150 = 855.
				int size = iconPan.getHeight() - tabbedPane.getHeight() + 150;
				if (size < 0) {
					tateSBar.setMaximum(0);
				} else {
					tateSBar.setMaximum(size);
				}
			}

			iconDrawPanel.repaint();

		}
	}

	// 最後にリサイズしているのは、IconDrawPanel
	private void mySetSize(int w, int h) {
		// The bars span height − 51 while the draw panel gets a further 22 px less, so its bottom
		// stays clear of the horizontal bar.
		setSize(w, h);
		tateSBar.setBounds(getWidth() - 20, 25, 20, getHeight() - 25 - 26);
		yokoSBar.setBounds(0, this.getHeight() - 20 - 25, getWidth() - 20, 20);
		iconDrawPanel.setBounds(0, 25, getWidth() - 20, getHeight() - 25 - 26 - 22);
	}

	/** 分割パンのプロパティ変更時の処理 */
	class PanePropertyChangeListener implements PropertyChangeListener {
		/**
		 * Runs on every property change of the split pane, not only divider moves, and reads
		 * iconPan, which exists once myInit has built IconDrawPanel.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (tabbedPane != null) {
				mySetSize(tabbedPane.getWidth(), tabbedPane.getHeight());

				// スクロールバー用数字から、最大値を設定
				int size = iconPan.getHeight() - tabbedPane.getHeight() + 110;
				if (size < 0) {
					tateSBar.setMaximum(0);
				} else {
					tateSBar.setMaximum(size);
				}
			}
		}
	}

	/** スクロールバーの変更時の処理 */
	public void adjustmentValueChanged(AdjustmentEvent e) {

		Object obj = e.getSource();
		// The cast expects the source to be a scroll bar; only tateSBar and yokoSBar register this
		// listener.
		JScrollBar sbar = (JScrollBar) obj;
		String name = sbar.getName();

		// 縦スクロールバーの処理
		if ("tate".equals(name)) {
			int value = tateSBar.getValue();// 現在の値が取れる
			// Scrolling moves iconPan to negative offsets inside IconDrawPanel: a value of 100
			// puts its top at −100, while the other axis keeps the other bar's value.
			iconPan.setLocation(-yokoSBar.getValue(), -value * 1);

			// 横スクロールバーの処理
		} else if ("yoko".equals(name)) {
			int value = yokoSBar.getValue();// 現在の値が取れる
			iconPan.setLocation(-value * 1, -tateSBar.getValue());

		} else {
			// Events from unnamed bars are ignored with no repaint.
			return;
		}
		repaint();
		iconPan.repaint();
	}

	/** ドラッグジェスチャーリスナー */
	private DragGestureListener dgl = new DragGestureListener() {
		public void dragGestureRecognized(DragGestureEvent e) {
			Cursor dragCursor = DragSource.DefaultCopyDrop;
			String s = "AAAA";
			StringSelection ss = new StringSelection(s);
			e.startDrag(dragCursor, ss);
		}
	};

	/** ドラッグジェスチャーリスナ */
	class MyDragGestureListener implements DragGestureListener {
		String message = "";
		public MyDragGestureListener(String msg) {
			this.message = msg;
		}
		public void dragGestureRecognized(DragGestureEvent e) {
			Cursor dragCursor = DragSource.DefaultCopyDrop;
			StringSelection ss = new StringSelection(message);
			e.startDrag(dragCursor, ss);
		}
	}

	private void setIconPathKey(String key) {
		iconPathKey = key;
	}

	public String getIconPathKey() {
		return iconPathKey;
	}

	/**
	 * Any key containing "user" anywhere resolves under the user point-icon folder plus "/" plus
	 * the key; other keys go through createEsystemPointIconPath.
	 */
	public void setIconPathName(String key) {
		// 自分で追加したアイコンだったら…
		if (key.indexOf("user") >= 0) {
			iconPathName = EgnStaticDefine.EGG_ENV_USER_POINTICON() + "/" + key;
		}
		// システム提供のアイコンだったら…
		else {
			EgnUtilityImage ui = new EgnUtilityImage();
			iconPathName = ui.createEsystemPointIconPath(key);
		}
		// The key is stored as well because drawIcon2 picks its list source from the key, so both
		// values must be set before drawing.
		setIconPathKey(key);
		System.out.println("EgnIconIchiranPanel: setIconPathName() iconPathKey =" + iconPathKey);
		System.out.println("EgnIconIchiranPanel: setIconPathName() iconPathName=" + iconPathName);
	}

	public String getIconPathName() {
		return iconPathName;
	}

	private void setDispType(int type) {
		dispType = type;
	}

	private int getDispType() {
		return dispType;
	}

	/** IconDrawPanel */
	class IconDrawPanel extends JPanel implements ActionListener, AdjustmentListener {

		/**
		 * Used only for its width when computing the horizontal bar's maximum.
		 */
		EgnIconIchiranPanel parentPanel = null;

		/** コンストラクタ */
		public IconDrawPanel(EgnIconIchiranPanel parent) {

			parentPanel = parent;
			setLayout(null);
			setBackground(Color.DARK_GRAY);

			// 線種、色、太さを設定
			setBorder(new LineBorder(Color.black, 1, true));

			// 初期は地図記号
			setIconPathName("地図記号");
			// Builds iconPan for the default category while this panel is still being constructed,
			// using the outer panel's fields directly.
			int line = drawIcon(iconPan, getIconPathName());
			iconPan.setSize(iconPan.getWidth(), (YSIZE + 5) * line + 5); // 実際に縦横を指定

			// スクロールバー用数字から、最大値を設定
			if ((iconPan.getHeight() - 0) < 0) {
				tateSBar.setMaximum(0);
			} else {
				int size = iconPan.getHeight() - tabbedPane.getHeight() + 150;
				if (size < 0) {
					tateSBar.setMaximum(0);
				} else {
					tateSBar.setMaximum(size);
				}
			}

			// マウスホイールリスナのクラスをインスタンス化
			WheelAdapter wheelAdapter = new WheelAdapter();
			// The wheel is heard only over this draw panel, and it moves only the vertical bar.
			addMouseWheelListener(wheelAdapter);
		}

		/** アジャストメントイベント */
		public void adjustmentValueChanged(AdjustmentEvent e) {
		}

		/** アイコン描画 */
		public int drawIcon(JPanel panel, String folderName) {
			return drawIcon2(panel, folderName);
		}
		
		/**
		 * Replaces iconPan with a new panel, resets both bars, lists the category's icons, and in
		 * the detail mode first finds the widest scaled icon. It then adds one button per icon,
		 * with labels in the name and detail modes, and returns the number of rows, or 0 when
		 * nothing is listed.
		 */
		public int drawIcon2(JPanel panel, String folderPathName) {
			int line = 0;// 表示する行数を戻り値として返す
			System.out.println("EgnIconIchiranPanel: IconDrawPanel: drawIcon2() folderPathName=" + folderPathName);

			if (iconPan != null) {
				iconPan.setVisible(false);
				// Removing the old panel drops all its buttons and labels at once.
				remove(iconPan);
			}
			iconPan = null;
			iconPan = new JPanel();
			iconPan.setLayout(null);
			// Width and height here are provisional: the loop resets the width, and the caller
			// resets the height from the row count.
			iconPan.setBounds(0, 0, 348, 250);
			iconPan.setBackground(Color.LIGHT_GRAY);
			iconPan.setBorder(new LineBorder(Color.black, 1, true));
			iconPan.setVisible(true);
			add(iconPan);
			// If a value actually changes, the outer adjustment listener moves the new iconPan
			// back to its origin.
			tateSBar.setValue(0);
			yokoSBar.setValue(0);

			// In isHonban mode non-user categories are listed by key through getIconListFromJar;
			// otherwise the resolved folder path is scanned.
			if( EgnStaticDefine.isHonban() ) {
				// ユーザ画像アイコンは、通常のアイコン取得方法
				if( getIconPathKey().indexOf("user") >= 0 ) {
					list = getIconListFromFolder(folderPathName);
				}
				// ユーザ画像以外のアイコンは、jar から取得する
				else {
					list = getIconListFromJar(getIconPathKey());
				}
			}
			else {
				list = getIconListFromFolder(folderPathName);
			}

			// On an empty list the new, empty iconPan stays, and the caller sizes it to 5 px high
			// ((YSIZE + 5) * 0 + 5).
			if (list.size() == 0) {
				return 0;
			}		

			/**
			 * 最大の幅を求める
			 */
			int xsize = 0;
			int ysize = 0;
			int maxWidth = 0;
			////////////////////////////////////////////////////////////////
			// アイコン画像のリスト
			switch (getDispType()) {
				case DISP_ICON_ONLY:
					break;

				case DISP_ICON_NAME:
					break;

				case DISP_ICON_SHOSAI: {
					EgnUtilityImage utilImage = new EgnUtilityImage();
					for (int i = 0; i < list.size(); i++) {
						String pathFile = (String) list.get(i);
						BufferedImage bi = null;
						bi = utilImage.getPointIconFromFolderOrJarBI(pathFile);
						ImageIcon iconImage = new ImageIcon(bi);
						iconImage = utilImage.iconImage2iconImage(iconImage, 300, 50);
						xsize = iconImage.getIconWidth();
						if (xsize > maxWidth) {
							maxWidth = xsize;
						}
					}
				}
					break;
			}
			////////////////////////////////////////////////////////////////

			int dragAction = DnDConstants.ACTION_COPY;

			int gyo = 0;
			int retsu = 0;
			line = 0;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnUtilityImage utilImage = new EgnUtilityImage();
			btns = null;
			btns = new JButton[list.size()];
			for (int i = 0; i < list.size(); i++) {

				// 実際のアイコンファイル名を格納しておく
				String pathFile = (String) list.get(i);

				BufferedImage bi = null;
				bi = utilImage.getPointIconFromFolderOrJarBI(pathFile);
				ImageIcon iconImage = new ImageIcon(bi);

				// 表示形式ごとにアイコンを配置
				switch (getDispType()) {
				////////////////////////////////////////////////////////////////
				// アイコンのみ
				case DISP_ICON_ONLY:
					// 15 per row: i = 17 gives gyo 1 and retsu 2, so the button lands at x = 5 + 2
					// * 55 = 115, y = 60. Rows are the list size divided by 15, rounded up.
					gyo = i / 15;// 商の値＝行を求める
					retsu = i % 15;// 剰余の値＝列を求める
					iconImage = utilImage.iconImage2iconImage(iconImage, XSIZE, YSIZE);
					btns[i] = new JButton(iconImage);
					// ここで、btns[i]を設定した後にドラッグ定義をする
					DragSource ds = new DragSource();
					DragGestureListener dgl = new MyDragGestureListener(pathFile);
					ds.createDefaultDragGestureRecognizer(btns[i], dragAction, dgl);
					xsize = iconImage.getIconWidth();
					ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + ((retsu) * (XSIZE + 5)), 5 + ((YSIZE + 5) * gyo), xsize, ysize);
					line = (list.size()) / 15;
					if ((list.size()) % 15 > 0) {
						line++;
					}
					iconPan.setBounds(0, 0, 348, 250);
					break;
				////////////////////////////////////////////////////////////////
				// アイコンと名前だけ
				case DISP_ICON_NAME: {
					gyo = i / 3;// 商の値＝行を求める
					retsu = i % 3;// 剰余の値＝列を求める
					iconImage = utilImage.iconImage2iconImage(iconImage, XSIZE, YSIZE);
					btns[i] = new JButton(iconImage);
					// ここで、btns[i]を設定した後にドラッグ定義をする
					DragSource ds1 = new DragSource();
					DragGestureListener dgl1 = new MyDragGestureListener(pathFile);
					ds1.createDefaultDragGestureRecognizer(btns[i], dragAction, dgl1);
					xsize = iconImage.getIconWidth();
					ysize = iconImage.getIconHeight();
					iconImage = null;
					// 3 per row with a column pitch of (XSIZE + 5) * 6 = 330: i = 4 gives x = 335,
					// y = 60, and its labels start XSIZE + 10 to the right.
					btns[i].setBounds(5 + ((retsu) * (XSIZE + 5) * 6), 5 + ((YSIZE + 5) * gyo), xsize, ysize);
					line = (list.size()) / 3;
					if ((list.size()) % 3 > 0) {
						line++;
					}
					// アイコンの右側に名前と説明を表示
					String fileName = utilutil.onlyFileName(pathFile, "/");
					// The label text is the file name up to its first dot.
					String name[] = fileName.split("\\.");
					JLabel lbl = new JLabel(name[0]);
					lbl.setBounds(5 + ((retsu) * (XSIZE + 5) * 6) + XSIZE + 10, 5 + ((YSIZE + 5) * gyo + 0), 264, 20);
					lbl.setFont(font01);
					lbl.setOpaque(true);
					lbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lbl);
					// 説明文の読み込み
					String fpname = pathFile;
					// The description comes from a file with the same path, with ".png" or ".PNG"
					// replaced by ".txt".
					fpname = fpname.replace(".png", ".txt");
					fpname = fpname.replace(".PNG", ".txt");
					String setumei = iconSetumeiRead(fpname);
					JLabel setumeilbl = new JLabel("【説明】" + setumei);
					setumeilbl.setBounds(5 + ((retsu) * (XSIZE + 5) * 6) + XSIZE + 10, 5 + ((YSIZE + 5) * gyo + 20), 264, 20);
					setumeilbl.setFont(font01);
					setumeilbl.setOpaque(true);
					setumeilbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(setumeilbl);
					iconPan.setBounds(0, 0, 348, 250);
					break;
				}
				////////////////////////////////////////////////////////////////
				// アイコンと名前と詳細
				case DISP_ICON_SHOSAI:
					// One icon per row, so retsu is always 0, x is always 5, y is 5 + 55 * i, and
					// the row count equals the list size.
					gyo = i / 1;// 商の値＝行を求める
					retsu = i % 1;// 剰余の値＝列を求める
					iconImage = utilImage.iconImage2iconImage(iconImage, 300, 50);
					btns[i] = new JButton(iconImage);
					// ここで、btns[i]を設定した後にドラッグ定義をする
					DragSource ds2 = new DragSource();
					DragGestureListener dgl2 = new MyDragGestureListener(pathFile);
					ds2.createDefaultDragGestureRecognizer(btns[i], dragAction, dgl2);
					xsize = iconImage.getIconWidth();
					ysize = iconImage.getIconHeight();
					iconImage = null;
					btns[i].setBounds(5 + ((retsu) * (XSIZE + 5) * 6), 5 + ((YSIZE + 5) * gyo), xsize, ysize);
					btns[i].setFont(font01);
					iconPan.add(btns[i]);
					line = (list.size()) / 1;
					if ((list.size()) % 1 > 0) {
						line++;
					}
					// アイコン欄の右側に名前と説明を表示
					String fileName = utilutil.onlyFileName(pathFile, "/");
					String name[] = fileName.split("\\.");
					JLabel lbl = new JLabel(name[0]);
					// Labels start 10 px past the widest icon, e.g. at x = 130 when maxWidth is
					// 120; the name sits at the row top and the description 20 px lower.
					lbl.setBounds(maxWidth + 10, 5 + ((YSIZE + 5) * gyo + 0), 264, 20);
					lbl.setFont(font01);
					lbl.setOpaque(true);
					lbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(lbl);
					// 説明文の読み込み
					String fpname = pathFile;
					fpname = fpname.replace(".png", ".txt");
					fpname = fpname.replace(".PNG", ".txt");
					String setumei = iconSetumeiRead(fpname);
					JLabel setumeilbl = new JLabel("【説明】" + setumei);
					setumeilbl.setBounds(maxWidth + 10, 5 + ((YSIZE + 5) * gyo + 20), 264, 20);
					setumeilbl.setFont(font01);
					setumeilbl.setOpaque(true);
					setumeilbl.setBackground(new Color(200, 230, 255, 255));
					iconPan.add(setumeilbl);
					break;
				////////////////////////////////////////////////////////////////
				default:
					// Reached only for an unknown dispType, in which case it returns on the first
					// icon.
					return 0;
				}
				// ボタンの定義
				btns[i].setToolTipText(pathFile);
				// The index is the action command, but IconDrawPanel's own actionPerformed is
				// empty, so a click does nothing here; the buttons matter as drag sources.
				btns[i].setActionCommand(String.valueOf(i));
				btns[i].addActionListener(this);
				btns[i].setOpaque(false);
				btns[i].setBackground(Color.ORANGE);
				// 設定終了後に表示する
				btns[i].setVisible(true);
				// 以下の順番でボタンを表示するエリアに追加していく
				// 0, 1, 2, 3, 4, 5, 6, 7, 8...
				iconPan.add(btns[i]);

				// アイコン欄の幅を、アイコンと名前欄の幅に合わせる
				int iconPanelSize = maxWidth + 10 + 264 + 20;
				iconPan.setSize(iconPanelSize, iconPan.getSize().height);

				// スクロールバーの設定
				int barValue = iconPanelSize - this.parentPanel.getWidth() + 80;
				if (barValue > 0) {
					yokoSBar.setMaximum(barValue);
				} else {
					yokoSBar.setMaximum(0);
				}

			} // for
			System.gc();
			return line;
		}

		/** jar 内からアイコンリストを取得 */
		private ArrayList getIconListFromJar(String key) {

			return EgnStaticDataBuffer.getPointIconList(key);
		}

		/** フォルダ内からアイコンリストを取得 */
		private ArrayList getIconListFromFolder(String folderPathName) {

			// Returns an empty list when listFiles yields null, which happens for a path that is
			// not a readable directory, or when the folder is empty.
			ArrayList mylist = new ArrayList();
			File directory = new File(folderPathName);
			File[] filelist = directory.listFiles();

			if (filelist == null) {
				System.out.println("EgnIconIchiranPanel: IconDrawPanel: getIconListFromFolder() filelist is null");
				System.out.println("EgnIconIchiranPanel: IconDrawPanel: getIconListFromFolder() folderPathName=" + folderPathName);
				return mylist;
			}
			if (filelist.length == 0) {
				System.out.println("EgnIconIchiranPanel: IconDrawPanel: getIconListFromFolder() filelist is 0");
				System.out.println("EgnIconIchiranPanel: IconDrawPanel: getIconListFromFolder() folderPathName=" + folderPathName);
				return mylist;
			}

			String pathFile;
			for (int i = 0; i < filelist.length; i++) {
				pathFile = filelist[i].getAbsolutePath();
				// Backslashes become "/" because onlyFileName is later called with "/" as the
				// separator.
				pathFile = pathFile.replaceAll("\\\\", "/");
				String work = filelist[i].getName();
				String tempAry[] = work.split("\\.");
				if (tempAry == null) {
					continue;
				}
				// Only names with exactly one dot and the extension "png" or "PNG" are listed, so
				// "a.b.png" and "x.Png" are skipped.
				if (tempAry.length != 2) {
					continue;
				}
				if ("png".equals(tempAry[1]) || "PNG".equals(tempAry[1])) {
					// ここでICONファイルの一覧を追加
					mylist.add(pathFile);
				}
			}
			return mylist;
		}

		/** アクションイベント */
		public void actionPerformed(ActionEvent e) {
		}

		/** アイコン説明文読込 */
		private String iconSetumeiRead(String pfname) {

			BufferedReader reader = null;
			try {
				Runtime.getRuntime();
				// Description files are read as MS932 text.
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(pfname), "MS932"));
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				String str;
				String line;
				while ((line = reader.readLine()) != null) {
					// lastIndexOf returning 0 means the line starts with "setumeiText" and the
					// marker does not occur again later in the line; the first such line decides
					// the result.
					if (line.lastIndexOf("setumeiText") == 0) {
						str = line;
						String[] p = utilutil.separatingColon(str);
						reader.close();
						if (p == null) {
							return "";
						}
						if (p.length < 2) {
							return "";
						}
						// The text after the separator split by separatingColon is returned; fewer
						// than two parts give "".
						return p[1];
					}
				}
				reader.close();

			} catch (FileNotFoundException ioe) {
				// A missing description file quietly gives "", and since reader is still null
				// there is nothing to close.
				ioe.getMessage();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

			return "";
		}

		public class WheelAdapter implements MouseWheelListener {
			/**
			 * Each event moves 30 units in the wheel's direction, whatever the rotation amount.
			 */
			public void mouseWheelMoved(MouseWheelEvent me) {

				if (tateSBar == null) {
					return;
				}
				// A rotation of 0 moves nothing.
				int rotation = me.getWheelRotation();

				int value = tateSBar.getValue();
				if (rotation < 0) {

					// Scrolling up clamps at 0.
					value = value - 30;
					if (value > 0) {
						tateSBar.setValue(value);
					} else {
						tateSBar.setValue(0);
					}

				} else if (rotation > 0) {

					value = value + 30;
					// Scrolling down clamps at getMaximum; the bar itself further limits the value
					// to the maximum minus its visible amount of 10.
					if (value < tateSBar.getMaximum()) {
						tateSBar.setValue(value);
					} else {
						tateSBar.setValue(tateSBar.getMaximum());
					}

				}
			}
		}

	} // end of class IconDrawPanel

}
