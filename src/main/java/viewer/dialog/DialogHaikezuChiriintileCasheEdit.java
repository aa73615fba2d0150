/*
 * Builds a modal dialog that deletes cached map tile images, chosen by map kind and zoom level.
 * Part1Panel shows each level's upper and lower scale, and Part2Panel builds a grid of kind rows
 * by level columns in which each cell is either a checkbox or a "－" label, stored in the shared
 * allObject array. The delete button counts the ticked boxes, asks for confirmation, then maps
 * each ticked box to a tile ID and clears that tile's level folder. A vertical scrollbar and the
 * mouse wheel share tateSBar to slide the grid panel.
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
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;

/**
 * ChiriinTile背景地図キャッシュ画像削除機能
 */
public class DialogHaikezuChiriintileCasheEdit extends JDialog implements ActionListener {

	private static  String fontKind = "";
	private static  int    fontType = Font.PLAIN;
	private static  int    fontSize = 12;

	/**
	 * Shared font for the buttons, scale labels and note text, built from the three static
	 * settings above.
	 */
	private Font font01 = new Font(fontKind,fontType,fontSize);

	// 最小のレベル
	private static final int MIN_LEVEL = 0;
	// 最大のレベル
	private static final int MAX_LEVEL = EgnStaticDataChiriinTile.getMaxLevel();
	// 地図の種類の数
	private static final int MAP_KIND_NUM = EgnStaticDataChiriinTile.getTileIdKindNum();

	// 背景色等
	private static final Color color1   = new Color(210,230,255,255);

	// スクロールバー
	JPanel  scrollPanel = new JPanel();
	/**
	 * Shared by Part2Panel's adjustment listener and WheelAdapter; its value is the pixel offset
	 * by which scrollPanel is moved up.
	 */
	JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL);

	// 全てのコンポーネントを保存
	Object[][] allObject = new Object[MAP_KIND_NUM][MAX_LEVEL+1];

	// 削除失敗の有無
	private boolean deleteFailed = false;


	/**
	 * コンストラクタ
	 */
	public  DialogHaikezuChiriintileCasheEdit(JFrame frm,String title) {
		// The final true makes the dialog modal, so setVisible(true) at the end of this
		// constructor blocks the caller until the dialog is closed.
		super(frm,title,true);

		// 背後画面設定
		setBackground(Color.RED);
		setLayout(null);
		setSize(1366,720);
		setLocation(0,0);

		// All components are built before the window listener is added and the dialog is shown.
		myInit();

		addWindowListener( new WinAdapter() );

		setResizable( false );
		setVisible( true ); // ウインドウ表示
	}

	private void myInit() {

		// スクロールパネルのベース
		getContentPane().setLayout(new GridLayout(1,1,5,5) );
		JPanel basePanel = new JPanel();
		JScrollPane sp = new JScrollPane(basePanel);
		getContentPane().add(sp);
		basePanel.setLayout(null);

		// ユーザー定義背景地図設定用プロパティーの読み込み
		EgnStaticDataChiriinTile.loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUser.txt");

		// 背景地図
		HaikeichizuPanel wp = new HaikeichizuPanel();
		wp.setBackground(new Color(20,90,210));
		wp.setBounds(5,5,1421,700);
		basePanel.add(wp);

		 // 削除実行ボタン
		JButton delete = new JButton("キャッシュファイル削除実行");
		delete.setBackground(Color.pink);
		delete.setBounds(410,635,200,30);
		delete.addActionListener(this);
		delete.setActionCommand("DELETE_EXEC");
		delete.setFont(font01);
		wp.add(delete);

		 // 閉じるボタン
		JButton close = new JButton("閉じる");
		close.setBounds(620,635,100,30);
		close.addActionListener(this);
		close.setActionCommand("CLOSE");
		close.setFont(font01);
		wp.add(close);

		addWindowListener( new WinAdapter() );

	}

    //--------------------------------------------------
    // アクションリスナー
    //--------------------------------------------------
    public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// CLOSE disposes without deleting; DELETE_EXEC counts selections, confirms, deletes, then
		// closes only if every folder was emptied.
		if( cmd.equals("CLOSE") == true) {

			closing();

		} else if( cmd.equals("DELETE_EXEC") == true) {
			// 削除実行

			if(removeCashCount() == 0) {
				EgnUtilityUtility util = new EgnUtilityUtility();
				util.showMessage("削除するキャッシュファイルを選択して下さい。");
				return;
			}

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			int ret = utilutil.showConfirm("選択されたキャッシュファイルを削除してもよろしいですか？");
			if(ret == JOptionPane.YES_OPTION) {
				// On failure the dialog stays open with the error message already shown, so the
				// selection can be retried.
				if(removeCasheFile() == false)
					return;

				closing();
				// After the cache folders are cleared, the main drawing panel is redrawn.
				EgnStaticDrawParameter.getDrawPanel().repaint();

			}
		}
	}

	/**
	 * キャッシュ画像ファイルの削除
	 */
	private boolean removeCasheFile() {

		if(removeCashCount() == 0) {
			EgnUtilityUtility util = new EgnUtilityUtility();
			util.showMessage("削除するキャッシュファイルを選択して下さい。");
			return false;
		}

		int index = 0;
		int x;	//横軸
		int y;	//縦軸
		deleteFailed = false;

		// Walks level by level so that index counts, for each level, the checkboxes from row 0
		// down; that position selects the tile ID from the level's ID list. For example, if level
		// 5 shows boxes in rows 0, 2 and 3, the box in row 3 maps to tileIds[2].
		for(x=0;x<=MAX_LEVEL;x++) {
			index = 0;

			for(y=0;y<MAP_KIND_NUM;y++) {
				Object obj = allObject[y][x];

				if(obj.getClass().getName().equals("javax.swing.JCheckBox")) {

					JCheckBox rbtn = (JCheckBox)obj;
					if( rbtn.isSelected() == true ) {

						String[] tileIds = EgnStaticDataChiriinTile.getTileIds(Integer.toString(x));
						String tileId = tileIds[index];
						// An ID of "non" has no folder, so that position is skipped; index still
						// advances past it.
						if(!"non".equals(tileId))
							deleteFolder(tileId,x);
					}
					// Advances for every checkbox, ticked or not, so positions stay aligned with
					// the tile ID list.
					index++;
				}
			}
		}

		EgnUtilityUtility util = new EgnUtilityUtility();
		// The success message is shown only when no folder failed during this run.
		if(deleteFailed) {
			util.showMessage("一部のキャッシュファイルを削除できませんでした。");
			return false;
		}
		util.showMessage("指定されたキャッシュファイルを削除しました。");

		return true;
	}


	/**
	 * チェックされた数を数える
	 */
	private int removeCashCount() {

		int cnt = 0;
		int x;	//横軸
		int y;	//縦軸

		for(x=0;x<=MAX_LEVEL;x++) {
			for(y=0;y<MAP_KIND_NUM;y++) {
				Object obj = allObject[y][x];
				// Labels in the grid are skipped by class name, so only checkbox cells are
				// counted.
				if(obj.getClass().getName().equals("javax.swing.JCheckBox")) {
					JCheckBox rbtn = (JCheckBox)obj;
					if( rbtn.isSelected() == true ) {
						cnt++;
					}
				}
			}
		}

		return cnt;
	}

	/**
	 * 一つのフォルダ以下のファイルを削除
	 */
	private void deleteFolder(String tileId,int zoomLevel) {


		// フォルダのパス作成
		String pathFolder;
		// The path takes the form base/chiriintile/tileId/level; for example, tile ID T at level 5
		// gives base/chiriintile/T/5.
		pathFolder = EgnStaticDefine.EGG_HAIKEIZU() + "/chiriintile";
		pathFolder = pathFolder + "/" + tileId;
		pathFolder = pathFolder + "/" + String.valueOf(zoomLevel);

		System.out.println("DialogHaikezuChiriintileCasheEdit: deleteFolder() pathFolder=" + pathFolder);


		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		try {
			// Exceptions and files left in the folder are recorded. One failing folder does not
			// stop the remaining deletions, and an error message is shown instead of the success
			// message.
			utilutil.deleteFilesUnderFolder(pathFolder);
			// A null result, which File.list gives for a missing folder, is treated as success;
			// only leftover entries count as a failure.
			String[] rest = new File(pathFolder).list();
			if(rest != null && rest.length > 0) {
				deleteFailed = true;
			}
		} catch( Exception e ) {
			System.out.println("DialogHaikezuChiriintileCasheEdit: deleteFolder() e=" + e.toString());
			deleteFailed = true;
		}

	}


	//--------------------------------------------------
	// 背景地図パネル
	//--------------------------------------------------
	private class HaikeichizuPanel extends JPanel {

		/**
		 * コンストラクタ
		 */
		public HaikeichizuPanel() {

			// 設定
			setBorder(new TitledBorder(new EtchedBorder(),"背景図(地理院タイル-標準)キャッシュ削除"));
			// Absolute layout: PART 1 sits at the left and PART 2 to its right, both placed by
			// pixel bounds.
			setLayout(null);

			// PART1
			Part1Panel p1 = new Part1Panel();
			p1.setBounds(10,20,253,445);
			add(p1);

			// PART2
			Part2Panel p2 = new Part2Panel();
			p2.setBounds(270,20,1141,610);
			add(p2);

		}


		/**
		 *  PART1
		 */
		private class Part1Panel extends JPanel implements ActionListener {

			/**
			 * コンストラクタ
			 */
			public Part1Panel() {
				// 設定
				setLayout(null);
				// Builds one header row, then one row per level from 0 to MAX_LEVEL, each 20
				// pixels lower than the last.
				createCompo();

			}

		    //--------------------------------------------------
		    // アクションリスナー
		    //--------------------------------------------------
		    public void actionPerformed(ActionEvent e) {

			}


			/**
			 * コンポーネント生成
			 */
			private void createCompo() {

				setBorder(new TitledBorder(new EtchedBorder(),"PART 1"));

				LineBorder border;
				JLabel lbl,lbl2,lbl3,levelLbl,upLbl,lowLbl;

				/**
				 * 第１行目
				 */
				border = new LineBorder(Color.black);

				// ZOOMのレベル：Label
				levelLbl = new JLabel("レベル");
				levelLbl.setBorder(border);
				levelLbl.setHorizontalAlignment(JLabel.CENTER);
				levelLbl.setBounds(10,20,50,20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);

				// 上限縮尺
				upLbl = new JLabel("上限縮尺");
				upLbl.setBorder(border);
				upLbl.setHorizontalAlignment(JLabel.CENTER);
				upLbl.setBounds(70,20,80,20);
				upLbl.setOpaque(true);
				upLbl.setBackground(color1);
				add(upLbl);

				// 下限縮尺
				lowLbl = new JLabel("下限縮尺");

				lowLbl.setBorder(border);
				lowLbl.setHorizontalAlignment(JLabel.CENTER);
				lowLbl.setBounds(160,20,80,20);
				lowLbl.setOpaque(true);
				lowLbl.setBackground(color1);
				add(lowLbl);

				/**
				 * 第２～行目
				 */
				NumberFormat nfNum = NumberFormat.getNumberInstance();

				// Row i sits at y = 50 + i*20; for example, level 3 is drawn at y = 110.
				for(int i = 0;i <= MAX_LEVEL;i++) {

					// 縦軸（レベル）
					lbl = new JLabel(String.valueOf(i));
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JLabel.CENTER);
					lbl.setBounds(10,50 + i * 20,50,20);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);

					// 上限縮尺
					int scale = EgnStaticDataChiriinTile.getHaikeizuUpper(String.valueOf(i));
					String scaleUpperStr = "";
					// A scale of -1 is shown as an empty cell; other values are formatted with the
					// default locale's grouping, such as 25000 as "25,000" in many locales.
					if(scale != -1) {
						scaleUpperStr = nfNum.format(scale);
					}
					lbl2 = new JLabel(scaleUpperStr);
					lbl2.setBorder(border);
					lbl2.setFont(font01);
					lbl2.setHorizontalAlignment(JLabel.RIGHT);
					lbl2.setBounds(70,50 + i * 20,80,20);
					lbl2.setOpaque(true);
					lbl2.setBackground(color1);
					add(lbl2);

					// 下限縮尺
					scale = EgnStaticDataChiriinTile.getHaikeizuLower(String.valueOf(i));

					String scaleLowerStr = "";
					if(scale != -1) {
						scaleLowerStr = nfNum.format(scale);
					}
					lbl3 = new JLabel(scaleLowerStr);
					lbl3.setBorder(border);
					lbl3.setFont(font01);
					lbl3.setHorizontalAlignment(JLabel.RIGHT);
					lbl3.setBounds(160,50 + i * 20,80,20);
					lbl3.setOpaque(true);
					lbl3.setBackground(color1);
					add(lbl3);
				}

			}

		}


		/**
		 *  PART2
		 */
		private class Part2Panel extends JPanel implements ActionListener,AdjustmentListener {

			/**
			 * kind holds the row titles; checkBox marks with 1 each [row][level] cell that gets a
			 * checkbox.
			 */
			String[] kind = null;
			int[][] checkBox = null;

			/**
			 * コンストラクタ
			 */
			public Part2Panel() {

				// 設定
				setLayout(null);

				// 縦軸（種別）
				kind = EgnStaticDataChiriinTile.getAllJapaneseTitle();

				// オブジェクト生成のため
				String[] tilesId = EgnStaticDataChiriinTile.getAllTileId();
				// Columns are fixed at 19, covering levels 0 to 18, while the rows follow the
				// number of titles.
				checkBox = new int[kind.length][19];

				int x,y;
				for(y=0;y<tilesId.length;y++) {
					for(x=0;x<=18;x++) {
						checkBox[y][x] = 0;
					}
				}


				// A cell is marked when its level lies within the tile's inclusive low to high
				// range; for example, low 2 and high 4 mark columns 2, 3 and 4.
				for(y=0;y<tilesId.length;y++) {
					int l_lvl = EgnStaticDataChiriinTile.getLowLevel(tilesId[y]);
					int h_lvl = EgnStaticDataChiriinTile.getHighLevel(tilesId[y]);

					for(x=0;x<=18;x++) {
						if(x >= l_lvl && x <= h_lvl) {
							checkBox[y][x] = 1;
						}
					}

				}

				// Runs after checkBox is filled, because createCompo decides for each cell between
				// a checkbox and a "－" label.
				createCompo();

				WheelAdapter wheelAdapter = new WheelAdapter();
				addMouseWheelListener(wheelAdapter);

			}

		    //--------------------------------------------------
		    // アクションリスナー
		    //--------------------------------------------------
		    public void actionPerformed(ActionEvent e) {

				String cmd = e.getActionCommand();

				// Commands are "ALL-n" or "NON-n"; the first four characters choose the action and
				// the rest gives row n.
				String w = cmd.substring(0,4);

				if("ALL-".equals(w)) {
					// 全選択
					String indexStr = cmd.substring(4);
					int index = Integer.parseInt(indexStr);

					for(int x=0;x<allObject[index].length;x++) {
						System.out.println("DialogHaikeizuChiriintileCasheEdit: actionPerformed() x=" + x);
						Object obj = allObject[index][x];
						// A component's toString begins with its class name, so this matches
						// checkboxes and leaves the "－" labels untouched.
						if(obj.toString().indexOf("javax.swing.JCheckBox") != -1) {
							JCheckBox cb = (JCheckBox)obj;
							cb.setSelected(true);
						}

					}
				}

				if("NON-".equals(w)) {
					// 全解除
					String indexStr = cmd.substring(4);
					int index = Integer.parseInt(indexStr);

					for(int x=0;x<allObject[index].length;x++) {
						Object obj = allObject[index][x];
						if(obj.toString().indexOf("javax.swing.JCheckBox") != -1) {
							JCheckBox cb = (JCheckBox)obj;
							cb.setSelected(false);
						}
					}

					return;


				}

		    }

			/**
			 * コンポーネント生成
			 */
			private void createCompo() {
				setBorder(new TitledBorder(new EtchedBorder(),"PART 2"));
				JLabel lbl,lbl2,lbl3,kindLbl,levelLbl;
				LineBorder border = new LineBorder(Color.black);

				Color greenColor = new Color(180,255,180);

				int x;
				int y;
				int left = 0;

				/***
				 * 第１列
				 */
				left = 5;


				// 地図の種別 Label
				kindLbl = new JLabel("地図の種別");
				kindLbl.setBorder(border);
				kindLbl.setBounds(left,20,70,20);
				kindLbl.setOpaque(true);
				kindLbl.setBackground(greenColor);
				add(kindLbl);

				// ZOOMのレベル Label
				levelLbl = new JLabel("ズームのレベル⇒");
				levelLbl.setBorder(border);
				levelLbl.setBounds(410,20,115,20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);

				// 横軸 ZOOMのレベル
				for(x = 0;x <= MAX_LEVEL;x++) {
					lbl2 = new JLabel(String.valueOf(x));
					lbl2.setBorder(border);
					lbl2.setHorizontalAlignment(JLabel.CENTER);
					// The expression reduces to 675 + x*20, so level 3's header sits at 735, 5
					// pixels right of its checkboxes at 730.
					lbl2.setBounds(440 + x * 20 + 75 + 75 + 10 + 10 + 100 - 35 ,20,18,18);
					lbl2.setOpaque(true);
					lbl2.setBackground(color1);
					add(lbl2);
				}


				JPanel basePanel = new JPanel();
				basePanel.setLayout(null);
				basePanel.setBounds(5,50,1080,400);
				basePanel.setOpaque(true);

				add(basePanel);

				scrollPanel.setLayout(null);
				// Row height is 20 pixels, plus 20 pixels of margin; the panel is later moved
				// vertically inside basePanel to scroll.
				scrollPanel.setBounds(0,0,1050,(MAP_KIND_NUM + 0)*20+20);
				scrollPanel.setOpaque(true);
				basePanel.add(scrollPanel);

				//--------------------
				//  縦のスクロールバー
				//--------------------
				tateSBar.setValues(0,40,0,(MAP_KIND_NUM + 0)*20-335);
				tateSBar.setUnitIncrement(20);
				tateSBar.setBlockIncrement(40);
				tateSBar.setBackground(new Color(130,180,255,255));
				tateSBar.setBounds(basePanel.getWidth()-30,0,20,400);
				tateSBar.setName("tate");
				tateSBar.addAdjustmentListener(this);
				tateSBar.setVisible(true);
				basePanel.add(tateSBar);

				/***
				 * 地図の種別
				 * 縦軸
				 */
				for(int i = 0;i < MAP_KIND_NUM;i++) {

					String k = "";
					// Row 0 gets a blank title, and its buttons and checkboxes are disabled below,
					// so it stays as a placeholder row.
					if(i == 0) {
						k = "";
					} else {
						k = kind[i];
					}

					lbl = new JLabel(k);
					lbl.setBorder(border);
					lbl.setFont(font01);
					lbl.setBounds(0,0 + i * 20,520,20);
					lbl.setOpaque(true);
					lbl.setBackground(greenColor);
					scrollPanel.add(lbl);

				}

				/***
				 * 全選択
				 */
				for(int i = 0;i < MAP_KIND_NUM;i++) {


					JButton btn = new JButton("全選択");
					if(i == 0) {
						btn.setEnabled(false);
					}
					btn.addActionListener(this);
					// The row number is carried in the command string and parsed back in
					// actionPerformed.
					btn.setActionCommand("ALL-" + i);
					btn.setFont(font01);
					btn.setBounds(520,0 + (i + 0) * 20,75,20);
					btn.setOpaque(true);
					btn.setBackground(new Color(210,230,255,255));
					scrollPanel.add(btn);
				}

				/***
				 * 全解除
				 */
				for(int i = 0;i < MAP_KIND_NUM;i++) {

					JButton btn = new JButton("全解除");
					if(i == 0) {
						btn.setEnabled(false);
					}
					btn.addActionListener(this);
					btn.setActionCommand("NON-" + i);
					btn.setFont(font01);
					btn.setBounds(595,0 + (i + 0) * 20,75,20);
					btn.setOpaque(true);
					btn.setBackground(new Color(210,230,255,255));
					scrollPanel.add(btn);
				}


				/***
				 * ZOOMのレベル
				 *　横軸
				 */

				JCheckBox check;

				for(x = 0;x <= MAX_LEVEL;x++) {

					for(y = 0;y < MAP_KIND_NUM;y++) {
						String kz = String.valueOf(x);

						// Only cells inside the tile's level range get a checkbox; the rest get a
						// dark "－" label, and either one is stored in allObject.
						if(checkBox[y][x] == 1) {
							// Check
							check = new JCheckBox();
							if(y == 0) {
								check.setEnabled(false);
							}
							check.setBorderPainted(true);
							check.setBorder(border);
							check.setHorizontalAlignment(JLabel.CENTER);
							// The x expression reduces to 670 + x*20, so the checkbox columns line
							// up under the level headers drawn above.
							check.setBounds(440+ x * 20 + 75 + 75+80,0 + y * 20,18,18);
							check.setOpaque(true);
							check.setBackground(Color.orange);
							scrollPanel.add(check);

							allObject[y][x] = check;

						} else {
							// '－'の表示
							lbl3 = new JLabel("－");
							lbl3.setBorder(border);
							lbl3.setHorizontalAlignment(JLabel.CENTER);
							lbl3.setBounds(440 + x * 20 + 75 + 75+80,0 + y * 20,18,18);
							lbl3.setOpaque(true);
							lbl3.setBackground(Color.darkGray);
							scrollPanel.add(lbl3);

							allObject[y][x] = lbl3;
						}
					}
				}

				JTextArea area = new JTextArea();
				area.setText("※パソコンにダウンロード・保存された背景図の画像ファイルを削除する機能です。\n" +
							"※再度ダウンロードすると、最新の画像ファイルがダウンロードされます。\n" +
							"　なお、画像ファイルは頻繁に更新されるものではないと思われますが、更新状況については\n" +
							"　国土地理院の地理院タイルの情報をご確認下さい。\n");
				area.setBounds(30,455,700,180);
				area.setOpaque(false);
				area.setBackground(Color.GREEN);
				area.setFont(font01);
				add(area);

			}


			/**
			 * スクロールバーのアジャストメントリスナー
			 */
			public void adjustmentValueChanged(AdjustmentEvent e) {

				Object obj = e.getSource();
				JScrollBar sbar = (JScrollBar)obj;
				String name = sbar.getName();

				if("tate".equals(name)) {

					int value = tateSBar.getValue();
					// The scrollbar value moves scrollPanel up by that many pixels; a value of 40
					// hides the first two 20-pixel rows.
					scrollPanel.setLocation(0,0 + (-value) * 1);

					repaint();
					scrollPanel.repaint();

				}

			}

		}

	}



	/**
	 * 終了
	 */
	private void closing() {

		// Used by the close button, by the window close event and after a successful delete.
		setVisible(false);
		dispose();
	}


	/**
	 * ホイール
	 */
	public class WheelAdapter implements MouseWheelListener {
			/**
			 * Each wheel notch direction moves the scrollbar by 40 pixels, the same as its block
			 * increment, and the new value is clamped to the range from 0 up to the scrollbar's
			 * maximum.
			 */
			public void mouseWheelMoved(MouseWheelEvent me) {

			if(tateSBar == null)
				return;

			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();

			if(rotation < 0) {
				value = value - 40;

				if(value > 0) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(0);

				}
			} else if(rotation > 0) {
				value = value + 40;
				if( value < tateSBar.getMaximum() ) {

					tateSBar.setValue(value);

				} else {
					tateSBar.setValue(tateSBar.getMaximum());

				}

			}

		}
	}

	class WinAdapter extends WindowAdapter {
		/**
		 * Closing from the title bar goes through the same hide and dispose path as the close
		 * button.
		 */
		public void windowClosing( WindowEvent we) {
			closing();
		}
	}

}
