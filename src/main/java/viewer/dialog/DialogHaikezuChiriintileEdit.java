/*
 * Presents a non-modal editor in which the user chooses, for each zoom level, which tile map kind
 * is used as the standard background, and writes that choice back to the shared tile table and its
 * user file. On construction the user file is loaded, then the left panel lists each level's upper
 * and lower scale. The right panel builds a kind-by-level grid with one radio group per level
 * column and records every cell's component in allObject. The apply buttons read the selected
 * radio in each column through getTileId, rebuild the table in createSaveInfo, save it, enable
 * background display, start a download and repaint the main drawing panel. Closing puts back the
 * calling button's colour.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

/**
 * ユーザ独自背景図(地理院タイル 標準)編集
 */
public class DialogHaikezuChiriintileEdit extends JDialog implements ActionListener {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * Built from the static family, style and size fields, and used on the buttons, value labels
	 * and notes.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	//** レベル最小値(0) */
	private static final int MIN_LEVEL = 0;
	//** レベル最大値 */
	private static final int MAX_LEVEL = EgnStaticDataChiriinTile.getMaxLevel();
	//** 地図種別数 */
	private static final int MAP_KIND_NUM = EgnStaticDataChiriinTile.getTileIdKindNum();

	/**
	 * Light blue background shared by the header and level labels in both panels.
	 */
	private static final Color color1 = new Color(210, 230, 255, 255);

	//** スクロールパネル */
	JPanel scrollPanel = new JPanel();
	//** 縦スクロールバー */
	JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL);

	/**
	 * The button that opened the dialog; it is tinted cyan while the dialog is open, and closing
	 * restores its earlier colour.
	 */
	private JButton button = null;

	//** ラジオボタン、ラベルコントロール  index0=種別 index1=レベル */
	private Object[][] allObject = new Object[MAP_KIND_NUM][MAX_LEVEL+1];

	/**
	 * The background of the caller button, captured in the constructor before it is tinted.
	 */
	private Color buttonBackColor = null;

	/**
	 * コンストラクター
	 * @param frm 親画面
	 * @param btn 画面呼び出し元ボタン
	 * @param title 画面タイトル
	 */
	public DialogHaikezuChiriintileEdit(JFrame frm, JButton btn, String title) {
		// Non-modal, so the main frame stays usable while the editor is open.
		super(frm, title, false);

		this.button = btn;
		// This must be read before the cyan tint below, otherwise closing would restore cyan.
		buttonBackColor = button.getBackground();
		this.button.setBackground(Color.CYAN);

		setBackground(Color.RED);

		// The window has a fixed 1366 by 720 size at the screen origin; myInit then gives the
		// content pane a one-cell grid layout.
		setLayout(null);
		setSize(1366, 720);
		setLocation(0, 0);

		// All components are built before setVisible below shows the dialog.
		myInit();

		addWindowListener( new WinAdapter() );
		setResizable(false);
		setVisible(true);
	}

	/*
	 * 初期処理
	 */
	private void myInit() {
		// A one-cell grid makes the scroll pane fill the whole content pane.
		getContentPane().setLayout(new GridLayout(1, 1, 5, 5));

		final JPanel basePanel = new JPanel();
		final JScrollPane sp = new JScrollPane(basePanel);
		this.getContentPane().add(sp);
		// The file load that follows must happen before HaikeichizuPanel is constructed, because
		// its sub-panels read scales, level ranges and selected indexes from the tile table while
		// they build.
		basePanel.setLayout(null);

		//ユーザ独自背景図ファイル(地理院タイルのタイル情報)読込み
		EgnStaticDataChiriinTile.loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUser.txt");

		//ユーザ独自背景図の編集コンポを配置したパネル
		final HaikeichizuPanel wp = new HaikeichizuPanel();
		wp.setBackground(new Color(120, 120, 200));
		// The four action buttons are placed at y 635 inside this panel, just below the right-hand
		// area, which spans y 20 to 630.
		wp.setBounds(5, 5, 1346, 700);
		basePanel.add(wp);

		// 設定ボタン      actionCommand "TEKIYO"
		final JButton b1 = new JButton("設定");
		b1.setBounds(400, 635, 100, 30);
		b1.addActionListener(this);
		// The command strings set on these four buttons are the keys that actionPerformed compares
		// against.
		b1.setActionCommand("TEKIYO");
		b1.setFont(font01);
		wp.add(b1);

		// 設定・終了ボタン  actionCommand "SHURYO"
		final JButton b2 = new JButton("設定・終了");
		b2.setBounds(510, 635, 100, 30);
		b2.addActionListener(this);
		b2.setActionCommand("SHURYO");
		b2.setFont(font01);
		wp.add(b2);

		// 閉じるボタン    actionCommand "CANCEL"
		final JButton b3 = new JButton("閉じる");
		b3.setBounds(620, 635, 100, 30);
		b3.addActionListener(this);
		b3.setActionCommand("CANCEL");
		b3.setFont(font01);
		wp.add(b3);

		// キャッシュファイルの削除ボタン    actionCommand "CASHE_DELETE"
		final JButton casheDelete = new JButton("キャッシュファイルの削除画面呼出し");
		casheDelete.setBackground(Color.pink);
		casheDelete.setBounds(860, 635, 240, 30);
		casheDelete.addActionListener(this);
		casheDelete.setActionCommand("CASHE_DELETE");
		casheDelete.setFont(font01);
		wp.add(casheDelete);

		addWindowListener( new WinAdapter() );
	}

    /**
     * アクションイベント処理
     * @param e ActionEvent
     */
    @Override
	public void actionPerformed(ActionEvent e) {

		// Only the four buttons from myInit use this listener; the all-select buttons in the grid
		// are wired to Part2Panel instead.
		String cmd = e.getActionCommand();
		if (cmd.equals("CANCEL")) {
			closing();
		} else if (cmd.equals("TEKIYO")) {
			// The table is rebuilt from the grid before saving, so the file receives the current
			// selections.
			createSaveInfo();
			EgnStaticDataChiriinTile.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUser.txt");

			// 標準背景図表示フラグON
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);

			//標準地図をダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// The download and repaint run while the dialog stays open, so the user can keep
			// editing.
			load.downLoad();

			EgnStaticDrawParameter.getDrawPanel().repaint();
		} else if (cmd.equals("SHURYO")) {
			createSaveInfo();
			EgnStaticDataChiriinTile.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUser.txt");

			// 標準背景図表示フラグON
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);

			//閉じる
			closing();

			//標準地図ダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// Unlike the apply path, here the dialog is already hidden and disposed before the
			// download and repaint run.
			load.downLoad();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		} else if (cmd.equals("CASHE_DELETE")) {
			//キャッシュファイル削除
			new DialogHaikezuChiriintileCasheEdit(EgnStaticDrawParameter.getJFrame(), "背景図(地理院タイル-標準)キャッシュ削除");
		}
	}

    /**
     * ユーザ独自背景図編集で保存確定ボタン押下時処理
     * 各縮尺レベルで選択された背景図種別を各縮尺レベルのタイルIDとして取得し管理テーブルに設定する
     */
	private void createSaveInfo() {

		//上限・下限縮尺
		int scaleUpper0 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(0));
		int scaleLower0 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(0));
		int scaleUpper1 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(1));
		int scaleLower1 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(1));
		int scaleUpper2 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(2));
		int scaleLower2 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(2));
		int scaleUpper3 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(3));
		int scaleLower3 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(3));
		int scaleUpper4 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(4));
		int scaleLower4 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(4));
		int scaleUpper5 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(5));
		int scaleLower5 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(5));
		int scaleUpper6 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(6));
		int scaleLower6 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(6));
		int scaleUpper7 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(7));
		int scaleLower7 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(7));
		int scaleUpper8 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(8));
		int scaleLower8 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(8));
		int scaleUpper9 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(9));
		int scaleLower9 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(9));
		int scaleUpper10 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(10));
		int scaleLower10 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(10));
		int scaleUpper11 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(11));
		int scaleLower11 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(11));
		int scaleUpper12 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(12));
		int scaleLower12 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(12));
		int scaleUpper13 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(13));
		int scaleLower13 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(13));
		int scaleUpper14 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(14));
		int scaleLower14 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(14));
		int scaleUpper15 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(15));
		int scaleLower15 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(15));
		int scaleUpper16 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(16));
		int scaleLower16 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(16));
		int scaleUpper17 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(17));
		int scaleLower17 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(17));
		int scaleUpper18 = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(18));
		int scaleLower18 = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(18));

		//管理テーブル初期化
		EgnStaticDataChiriinTile.clearHaikeizuUserDefine();

		// The scales were captured before the table was cleared, so each level's upper and lower
		// limits are written back unchanged; only the tile ID comes from the grid.
		setHaikeizuInfo("0",  getTileId(0),  scaleUpper0,  scaleLower0);
		setHaikeizuInfo("1",  getTileId(1),  scaleUpper1,  scaleLower1);
		setHaikeizuInfo("2",  getTileId(2),  scaleUpper2,  scaleLower2);
		setHaikeizuInfo("3",  getTileId(3),  scaleUpper3,  scaleLower3);
		setHaikeizuInfo("4",  getTileId(4),  scaleUpper4,  scaleLower4);
		setHaikeizuInfo("5",  getTileId(5),  scaleUpper5,  scaleLower5);
		setHaikeizuInfo("6",  getTileId(6),  scaleUpper6,  scaleLower6);
		setHaikeizuInfo("7",  getTileId(7),  scaleUpper7,  scaleLower7);
		setHaikeizuInfo("8",  getTileId(8),  scaleUpper8,  scaleLower8);
		setHaikeizuInfo("9",  getTileId(9),  scaleUpper9,  scaleLower9);
		setHaikeizuInfo("10", getTileId(10), scaleUpper10, scaleLower10);
		setHaikeizuInfo("11", getTileId(11), scaleUpper11, scaleLower11);
		setHaikeizuInfo("12", getTileId(12), scaleUpper12, scaleLower12);
		setHaikeizuInfo("13", getTileId(13), scaleUpper13, scaleLower13);
		setHaikeizuInfo("14", getTileId(14), scaleUpper14, scaleLower14);
		setHaikeizuInfo("15", getTileId(15), scaleUpper15, scaleLower15);
		setHaikeizuInfo("16", getTileId(16), scaleUpper16, scaleLower16);
		setHaikeizuInfo("17", getTileId(17), scaleUpper17, scaleLower17);
		setHaikeizuInfo("18", getTileId(18), scaleUpper18, scaleLower18);
	}

	/**
	 * 指定したレベルで選択されている背景図種別のタイルIDを取得
	 * @param lvl レベル
	 * @return タイルID(該当せずnull)
	 */
	private String getTileId(final int lvl) {
		String level = null;

		//背景図の種別ごとにループして背景図パネル上で表示されているラジオボタンを取得
		JRadioButton rbtn = null;
		Object obj = null;
		// Counts only the cells in this level's column that hold a radio, so index becomes that
		// radio's position within the column, which is the position used to pick from getTileIds
		// for the level.
		int index = 0;

		for(int y=0; y<MAP_KIND_NUM; y++) {
			obj = allObject[y][lvl];
			// Label cells are skipped and do not advance index. Example: at a level where kinds 0
			// and 2 have radios and kind 1 a label, selecting kind 2 returns tileIds[1].
			if(obj.getClass().getName().equals("javax.swing.JRadioButton")) {
				rbtn = (JRadioButton)obj;
				if(rbtn.isSelected() == true) {
					level = Integer.toString(lvl);
					String[] tileIds = EgnStaticDataChiriinTile.getTileIds(level);
					// If the table holds no IDs for this level, null is handed on as the tile ID.
					if(tileIds == null) {
						return null;
					}
					return tileIds[index];
				}
				index++;
			}
		}
		// Reached when no radio in the column is selected, or the column has no radios at all.
		return null;
	}

	/**
	 * 保存用のレベル、タイルID、上下限縮尺情報を設定する。
	 * @param zoomLevel レベル
	 * @param tileId タイルID
	 * @param upper  上限
	 * @param lower  下限
	 */
	private void setHaikeizuInfo(final String zoomLevel, final String tileId, final int upper, final int lower) {
		// Writes one level's entry into the shared table that createSaveInfo has just cleared.
		EgnStaticDataChiriinTile.setHaikeizuInfo(zoomLevel, tileId, upper, lower);
	}

    /**
     * 背景図パネルクラス
     */
	private class HaikeichizuPanel extends JPanel {

		/**
		 * コンストラクター
		 */
		public HaikeichizuPanel() {

			setBorder(new TitledBorder(new EtchedBorder(), "背景図(地理院タイル-標準)編集"));

			setLayout(null);

			// 左のエリア
			final Part1Panel p1 = new Part1Panel();
			// The left area holds the level and scale table; the right area holds the
			// kind-by-level grid and the notes.
			p1.setBounds(10, 20, 253, 445);
			add(p1);

			// 右のエリア
			final Part2Panel p2 = new Part2Panel();
			p2.setBounds(270, 20, 1066, 610);
			add(p2);
		}

		//-----------
		//左エリアクラス
		//-----------

	    /**
	     * パーツ１パネルクラス
	     */
		private class Part1Panel extends JPanel implements ActionListener {
			/**
			 * コンストラクター
			 */
			public Part1Panel() {
				// Absolute layout; createCompo positions each label itself with setBounds.
				this.setLayout(null);

				createCompo();
			}

			/**
			 * コンポーネント作成配置
			 */
			private void createCompo() {

				setBorder(new TitledBorder(new EtchedBorder(), "PART 1"));

				//罫線
				final LineBorder border = new LineBorder(Color.black);

				//ラベル レベル
				final JLabel levelLbl = new JLabel("レベル");
				levelLbl.setBorder(border);
				levelLbl.setHorizontalAlignment(JLabel.CENTER);  //中央寄せ
				levelLbl.setBounds(10, 20, 50, 20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);

				//ラベル 上限縮尺
				final JLabel upLbl = new JLabel("上限縮尺");
				upLbl.setBorder(border);
				upLbl.setHorizontalAlignment(JLabel.CENTER);  //中央寄せ
				upLbl.setBounds(70, 20, 80, 20);
				upLbl.setOpaque(true);
				upLbl.setBackground(color1);
				add(upLbl);

				//ラベル 下限縮尺
				final JLabel lowLbl = new JLabel("下限縮尺");
				lowLbl.setBorder(border);
				lowLbl.setHorizontalAlignment(JLabel.CENTER);  //中央寄せ
				lowLbl.setBounds(160, 20, 80, 20);
				lowLbl.setOpaque(true);
				lowLbl.setBackground(color1);
				add(lowLbl);

				//数値フォーマット
				final NumberFormat nfNum = NumberFormat.getNumberInstance();

				//レベルごとの上下限縮尺
				for(int i=MIN_LEVEL; i<=MAX_LEVEL; i++) {
					// レベル
					final JLabel lbl = new JLabel(String.valueOf(i));
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JLabel.CENTER);  //中央寄せ
					// Each level takes one 20-pixel row starting at y 50, so level 18 sits at y
					// 410.
					lbl.setBounds(10, 50 + i * 20, 50, 20);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);

					// 上限縮尺
					int scale = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(i));
					String scaleUpperStr = "";
					// A scale of -1 is shown as an empty label. Other values use the default
					// locale's number grouping, for example 25000 as 25,000 where the locale
					// groups with commas.
					if(scale != -1) {
						scaleUpperStr = nfNum.format(scale);
					}
					final JLabel lbl2 = new JLabel(scaleUpperStr);
					lbl2.setBorder(border);
					lbl2.setFont(font01);
					lbl2.setHorizontalAlignment(JLabel.RIGHT);  //右寄せ
					lbl2.setBounds(70, 50 + i * 20, 80, 20);
					lbl2.setOpaque(true);
					lbl2.setBackground(color1);
					add(lbl2);

					// 下限縮尺
					scale = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(i));
					String scaleLowerStr = "";
					if(scale != -1) {
						scaleLowerStr = nfNum.format(scale);
					}
					final JLabel lbl3 = new JLabel(scaleLowerStr);
					lbl3.setBorder(border);
					lbl3.setFont(font01);
					lbl3.setHorizontalAlignment(JLabel.RIGHT);  //右寄せ
					lbl3.setBounds(160, 50 + i * 20, 80, 20);
					lbl3.setOpaque(true);
					lbl3.setBackground(color1);
					add(lbl3);
				}
			}

			/**
			 * アクションイベント処理(処理なし)
			 * @param e アクションイベント
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {
			}
		}

		//-----------
		//右エリアクラス
		//-----------

	    /**
	     * パーツ２パネルクラス
	     */
		private class Part2Panel extends JPanel implements ActionListener, AdjustmentListener {

			/** 地図の種別(行数分) */
			String[] kind = null;

			/** 各レベルにおいて選択可能・不可(ラジオボタン・ラベル)フラグ */
			int[][] radioBtn = null;  //行(Y)・地図種別、列(X)・レベル

			/**
			 * コンストラクター
			 */
			public Part2Panel() {
				setLayout(null);

				//1.地図の種別
				kind = EgnStaticDataChiriinTile.getAllJapaneseTitle();

				//2.タイルID
				final String[] tilesId = EgnStaticDataChiriinTile.getAllTileId();

				//3.各レベルにおいて選択可能・不可(ラジオボタン・ラベル)フラグ算定
				radioBtn = new int[kind.length][19];
				//--全選択不可
				for(int y=0; y<tilesId.length; y++) {   //地図種別ループ 行数分
					// Rows are indexed by tilesId and columns by levels 0 to 18; each cell starts
					// at 0, meaning not selectable.
					for(int x=0; x<=18; x++) {  //レベルループ 0～18
						radioBtn[y][x] = 0;
					}
				}

				//--地図種別ごとに範囲内のレベルは選択可能ON
				int l_lvl = 0;
				int h_lvl = 0;
				for(int y=0; y<tilesId.length; y++) {  //地図種別ループ 行数分
					l_lvl = EgnStaticDataChiriinTile.getLowLevel(tilesId[y]);   //地図種別の範囲が該当する低レベルを取得
					h_lvl = EgnStaticDataChiriinTile.getHighLevel(tilesId[y]); //地図種別の範囲が該当する高レベルを取得
					for(int x=0; x<=18; x++) {  //レベルループ 0～18
						// Only levels in the inclusive range from low to high become 1. Example:
						// low 2 and high 16 make columns 2 through 16 selectable and leave 0, 1,
						// 17 and 18 as labels.
						if(x < l_lvl) {
							continue;
						}
						if(x > h_lvl) {
							continue;
						}
						radioBtn[y][x] = 1;
					}
				}

				// Components are created only after radioBtn is filled, because createCompo uses
				// it to choose between a radio and a label for each cell.
				createCompo();

				//スクロールバー/マウス間の動作(マウスホイール)を連動させる
				WheelAdapter wheelAdapter = new WheelAdapter();
				// The wheel listener sits on this panel, so wheel motion anywhere over it moves
				// the vertical bar, and the bar in turn shifts scrollPanel through
				// adjustmentValueChanged.
				this.addMouseWheelListener(wheelAdapter);
			}

			/**
			 * アクションイベント処理
			 * @param e アクションイベント
			 */
			@Override
			public void actionPerformed(final ActionEvent e) {

				final String cmd = e.getActionCommand();  //イベントのソース

				// The only commands reaching here come from the all-select buttons, whose commands
				// are ALL- plus the row index, so the first four characters always exist.
				final String w = cmd.substring(0, 4);     //ボタンのアクションコマンドの先頭を退避

				//ALLボタンの処理
				if("ALL-".equals(w)) {
					// Example: the command ALL-3 gives index 3, the fourth kind row.
					final String indexStr = cmd.substring(4);
					final int index = Integer.parseInt(indexStr);

					//選択されたALLボタンがある行（地図種別）のラジオボタンのINDEXをループして選択する。
					JRadioButton rb = null;
					Object obj = null;

					for(int x=0; x<allObject[index].length; x++) {
						obj = allObject[index][x];

						// JComponent.toString includes the class name, so this test matches radios
						// and skips the dash labels.
						if(obj.toString().indexOf("javax.swing.JRadioButton") != -1) {  // ラベルでないこと。
							rb = (JRadioButton)obj;
							// Each level column has its own ButtonGroup, so selecting this radio
							// deselects the other kind in that column; levels outside this kind's
							// range keep their current selection.
							rb.setSelected(true);
						}
					}
				}
			}

			/**
			 * コンポーネント作成配置
			 */
			private void createCompo() {

				setBorder(new TitledBorder(new EtchedBorder(), "PART 2"));

				//罫線
				final LineBorder border = new LineBorder(Color.black);

				final Color greenColor = new Color(180, 255, 180);

				//ラベル 地図種別
				final JLabel kindLbl = new JLabel("地図の種別");
				kindLbl.setBorder(border);
				kindLbl.setBounds(30, 20, 70, 20);
				kindLbl.setOpaque(true);
				kindLbl.setBackground(greenColor);
				add(kindLbl);

				//ラベル ズームのレベル
				final JLabel levelLbl = new JLabel("ズームのレベル⇒");
				levelLbl.setBorder(border);
				levelLbl.setBounds(435, 20, 115, 20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);

				//ラベル 0～最大レベル　レベルの数字を表示
				for (int x=0; x<=MAX_LEVEL; x++) {
					final JLabel lbl = new JLabel(String.valueOf(x));
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JLabel.CENTER);
					// A header's x is 635 plus 20 per level. The radios sit at 615 plus 20 per
					// level inside scrollPanel, which lies 10 pixels into basePanel, itself at x
					// 10. So the headers line up over the radio columns, with level 0 at 635.
					lbl.setBounds(440 + x * 20 + 75 + 10 + 10 + 100, 20, 18, 18);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);
				}

				//スクロールバー+スクロールパネル
				final JPanel basePanel = new JPanel();
				basePanel.setLayout(null);
				// A visible window 400 pixels high; scrollPanel is clipped here when there are
				// more rows than fit.
				basePanel.setBounds(10, 50, 1045, 400); //スクロールエリアの大きさ
				basePanel.setOpaque(true);
				add(basePanel);

				//スクロールパネル
				scrollPanel.setLayout(null);
				// The height is one 20-pixel row per kind plus 20.
				scrollPanel.setBounds(10, 0, 1000, (MAP_KIND_NUM + 0) * 20 + 20);  //スクロールパネルの大きさの設定
				scrollPanel.setOpaque(true);
				basePanel.add(scrollPanel);

				//縦スクロールバー
				tateSBar.setValues(0, 40, 0, (MAP_KIND_NUM + 0) * 20 - 335);  //初期値 スクロールバー設定
				// The setValues call above sets value 0, extent 40, minimum 0 and a maximum of 20
				// per kind minus 335; for example, 30 kinds give a maximum of 265. The values are
				// pixel offsets of scrollPanel.
				tateSBar.setUnitIncrement(20);
				tateSBar.setBlockIncrement(40);
				tateSBar.setBackground(new Color(130, 180, 255, 255));
				tateSBar.setBounds(basePanel.getWidth() - 30, 0, 20, 400);
				// The name tags the bar so that adjustmentValueChanged can recognise it.
				tateSBar.setName("tate");                        //  setNameでコントロールID設定

				tateSBar.addAdjustmentListener(this);            //  スクロールバーにリスナーを追加

				tateSBar.setVisible(true);
				basePanel.add(tateSBar);

				//地図種別ラベル表示
				for (int i=0; i<MAP_KIND_NUM; i++) {   //地図の種別数(行数)
					final JLabel lbl = new JLabel(kind[i]);                   //ラベルを作成
					lbl.setBorder(border);
					lbl.setFont(font01);
					// Row i sits at y 20 times i, the same row pitch used for the all-select
					// buttons and the radios.
					lbl.setBounds(10, 0 + i * 20, 520, 20);          //ラベルを左寄せに配置
					lbl.setOpaque(true);
					lbl.setBackground(greenColor);
					scrollPanel.add(lbl);
				}

				//全選択ボタン設定 ボタンのアクションコマンドは "ALL-"+種別index とする->ALL-0
				JButton btn = null;
				for (int i=0; i<MAP_KIND_NUM; i++) {   //地図の種別数(行数)
					btn = new JButton("全選択");
					btn.addActionListener(this);                   //アクションリスナー追加
					// The row index carried in the command is how actionPerformed finds the row in
					// allObject.
					btn.setActionCommand("ALL-" + i);  //ボタンのアクションコマンドをセット(一意ならOK)
					btn.setFont(font01);
					btn.setBounds(435+100, 0 + (i + 0) * 20, 75, 20);
					btn.setOpaque(true);
					btn.setBackground(new Color(210, 230, 255, 255));
					scrollPanel.add(btn);
				}

				String level = null;
				int idx = 0;
				int index = 0;

				//ラジオボタン配置
				for(int x=0; x<=MAX_LEVEL; x++) {                 //レベルループ

					// One group per level means at most one kind can be selected in each column.
					final ButtonGroup group = new ButtonGroup();   //レベルごとにグループを作る
					level = String.valueOf(x);
					// idx counts the radios placed so far in this column. It is compared with the
					// stored selected index so that the saved selection is restored when the
					// dialog opens.
					idx = 0;                                              //同一レベルのラジオボタンのindex最小は0  

					for(int y=0; y<MAP_KIND_NUM; y++) {  //地図種別ループ 行数分
						JRadioButton rbtn = null;
						JLabel lbl = null;

						//ラジオボタンを配置する場合
						if(radioBtn[y][x] == 1) {
							rbtn = new JRadioButton("");
							rbtn.setBorderPainted(true);
							rbtn.setBorder(border);
							rbtn.setHorizontalAlignment(JRadioButton.CENTER);
							rbtn.setBounds(440 + x * 20 + 75 + 100, 0 + y * 20, 18, 18);
							rbtn.setOpaque(true);
							rbtn.setBackground(Color.orange);
							scrollPanel.add(rbtn);
							group.add(rbtn);

							//allObjectはスクロールパネルのすべてのラジオボタン、ラベルを保持する配列
							allObject[y][x] = rbtn;  //ラジオボタンを設定

							//起動時地図で選択された地図種別のラジオボタンを選択状態に
							index = EgnStaticDataChiriinTile.getTileIdIndex(level);  //レベル内ラジオボタンINDEXを取得
							// When the stored index matches no radio in the column, nothing is
							// selected at this level.
							if(idx == index) {  //配置ラジオボタンindexと選択indexが同じ場合
								rbtn.setSelected(true);
							}
							idx++;
						//ラジオボタンを配置しない場合
						} else {
							// A dash label fills cells outside the kind's level range. It is also
							// stored in allObject, so getTileId and the all-select handler can
							// tell labels from radios.
							lbl = new JLabel("－");
							lbl.setBorder(border);
							lbl.setHorizontalAlignment(JLabel.CENTER);
							lbl.setBounds(440 + x * 20 + 75 + 100, 0 + y * 20, 18, 18);
							lbl.setOpaque(true);
							lbl.setBackground(Color.darkGray);
							scrollPanel.add(lbl);

							//allObjectはスクロールパネルのすべてのラジオボタン、ラベルを保持する配列
							allObject[y][x] = lbl;  //ラベルを設定
						}
					}
				}

				// 注意事項	TextArea
				final JTextArea area = new JTextArea(); //複数行の文字列を含むテキストエリア
				area.setText(
						"※縮尺に応じて、背景図画像の種別を設定することができます。\n"
						+
						"※レベル番号は、地図表示の縮尺範囲を表し、レベル番号ごとに地図の種別を選択することができます。\n"
						+
						"※地域によっては、背景図の画像が存在しない場合があります。\n"
						+
						"※地図画面上に背景図画像が表示されていない場合は、画面の上部の「背景図DL」ボタン、\n"
						+
						"　又は地図画面右上部の背景図1(標準)メニューから該当の種別ををクリックして下さい。\n"
						+
						"※ダウンロードされた画像はパソコンに保存され、以後ダウンロードすることなく表示されます。\n");

				// The notes area sits below the grid window, which ends at y 450 in this panel.
				area.setBounds(30, 435+20, 700, 180);
				area.setOpaque(false);
				area.setBackground(Color.GREEN);
				area.setFont(font01);
				add(area);
			}

			/*
			 * スクロールバー動作検知
			 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
			 */
			@Override
			public void adjustmentValueChanged(final AdjustmentEvent e) {

				final Object obj = e.getSource();   //イベント発生元のスクロールバーを取得
				final JScrollBar sbar = (JScrollBar)obj;
				final String name = sbar.getName(); //スクロールバー名を取得

				int value      = 0;     //スクロールバーの現在値

				//縦スクロールバー時
				if("tate".equals(name)) {
					// The value is a pixel offset, and scrollPanel moves up by exactly that
					// amount; for example, value 40 places it at y -40, hiding the first two rows.
					value = tateSBar.getValue();                                //スクロールバーの値
					//スクロールバーの値に移動させる
					System.out.println("adjustmentValueChanged() value=" + value);

					scrollPanel.setLocation(10, 0 + (-value * 1));

					System.out.println("adjustmentValueChanged() CALL REPAINT()");
					this.repaint();
					scrollPanel.repaint();
				}
			}
		}
	}

	/**
	 * 閉じる
	 */
	private void closing() {

		if(this.button != null) {
			this.button.setBackground(buttonBackColor);
		}
		// Hides the window and then releases it; this runs from the close button, the window close
		// box and the apply-and-close path.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * マウスホイール処理
	 */
	public class WheelAdapter implements MouseWheelListener {

		/*
		 * マウスホイール起動時処理
		 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
		 */
		@Override
		public void mouseWheelMoved(final MouseWheelEvent me) {

			if(tateSBar == null) {
				return;
			}

			// Only the sign of the rotation is used, so each event moves 40 pixels, two rows,
			// however many notches it reports.
			final int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();

			if (rotation < 0) {
				// Moving up is clamped at 0.
				value -= 40;
				if(value > 0) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(0);
				}
			} else if (rotation > 0) {
				value += 40;
				// Moving down is clamped at the bar's maximum, and the bar then applies its own
				// range limits.
				if(value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}

	//-----------
	//window閉じるボタン
	//-----------
	/**
	 * WINDOWアダプター
	 */
	class WinAdapter extends WindowAdapter {
        /**
         * ウィンドウクロージング処理
         * @param e WindowEvent
         */
        @Override
		public void windowClosing(final WindowEvent e) {
			// The window close box behaves like the 閉じる button: it restores the caller's colour
			// without saving.
			closing();
		}
	}
}
