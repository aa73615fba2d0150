/*
 * Builds a modal dialog for deleting downloaded tile image cache folders, chosen by map kind and
 * zoom level. The constructor loads user settings, builds the panels, then shows the dialog. Part
 * 1 lists the upper and lower scale for each level. Part 2 draws a grid with one row per map kind
 * and one column per level, storing each cell (a check box or a dash label) in allObject. The
 * delete button reads the selected check boxes from that grid and removes one folder per selected
 * cell, recording failures in deleteFailed before the result is reported.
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

import javax.swing.ButtonGroup;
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
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import viewer.egn.EgnStaticDataChiriinTileSaigai;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;

public class DialogHaikezuChiriintileCasheEditSaigai extends JDialog implements ActionListener {
    private static String fontKind = "";
	private static int fontType = Font.PLAIN;

	private static int fontSize = 12;

	private Font font01 = new Font(fontKind, fontType, fontSize);

	private static final int MAX_LEVEL =
		EgnStaticDataChiriinTileSaigai.getMaxLevel();
	private static final int MAP_KIND_NUM =
		EgnStaticDataChiriinTileSaigai.getTileIdKindNum();

	private static final Color color1 =
			new Color(210, 230, 255, 255);               // オモテ色１

	/**
	 * Grid of cells indexed [map kind row][zoom level], filled by Part2Panel.createCompo with a
	 * JCheckBox where the kind has that level and a JLabel otherwise; the delete and count methods
	 * expect every cell to be filled.
	 */
	private Object[][] allObject = new Object[MAP_KIND_NUM][MAX_LEVEL+1];

	/**
	 * Set by deleteFolder when a folder throws or keeps files, reset at the start of each
	 * removeCasheFile run, and read once the loop ends.
	 */
	private boolean deleteFailed = false;

	JPanel scrollPanel = new JPanel();
	JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL);

	/**
	 * Because the dialog is modal, the final setVisible(true) does not return to the caller until
	 * closing() hides and disposes it.
	 */
	public DialogHaikezuChiriintileCasheEditSaigai(JFrame frm, String title) {
	    super(frm, title, true);
	    setBackground(Color.RED);
	    setLayout(null);
	    setSize(1366, 720);
	    setLocation(0, 0);
	    myInit();

	    addWindowListener(new WinAdapter());

	    setResizable(true);

	    setVisible(true);
	}

	/**
	 * The settings file is loaded before the panels are built, so the values the panels read from
	 * EgnStaticDataChiriinTileSaigai are in place when they are created.
	 */
	private void myInit() {
	    getContentPane().setLayout(new GridLayout(1,1,5,5));
	    JPanel basePanel = new JPanel();
	    JScrollPane sp = new JScrollPane(basePanel);
	    getContentPane().add(sp);
	    basePanel.setLayout(null);

	    //-------------------------------------------------------------------
	    //「環境設定ユーザー定義値」の読み込み（グローバル変数定義）
	    EgnStaticDataChiriinTileSaigai.
	    loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),
						   "haikeizuChiriinTileUserSaigai.txt"
	    );


	    HaikeichizuPanel wp = new HaikeichizuPanel();  //--- 背景図
	    wp.setBackground(new Color(210, 60, 60));
	    wp.setBounds(5, 5, 1421, 700);
	    basePanel.add(wp);

	    //--- キャッシュファイル削除実行ボタン
	    JButton delete = new JButton("キャッシュファイル削除実行");
	    delete.setBackground(Color.pink);
	    delete.setBounds(410, 635, 200, 30);
	    delete.addActionListener(this);
	    delete.setActionCommand("DELETE_EXEC");
	    delete.setFont(font01);
	    wp.add(delete);


	    //--- 閉じるボタン
	    JButton close = new JButton("閉じる");
	    close.setBounds(620, 635, 100, 30);
	    close.addActionListener(this);
	    close.setActionCommand("CLOSE");
	    close.setFont(font01);
	    wp.add(close);


	    addWindowListener(new WinAdapter());

	}

	//ボタンアクション
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("CLOSE")) {
			closing();
		} else
		//--- キャッシュファイル削除実行
		if (cmd.equals("DELETE_EXEC")) {
			if (removeCashCount() == 0) {
				EgnUtilityUtility util = new EgnUtilityUtility();
				util.showMessage("削除するキャッシュファイルを選択して下さい。");
				return;
			}

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			int ret = utilutil.showConfirm("選択されたキャッシュファイルを削除してもよろしいですか？");
			// Only Yes goes on to delete. Any other answer leaves the dialog open with its
			// selections intact.
			if (ret == JOptionPane.YES_OPTION) {
				if (removeCasheFile() == false) {
					return;
				}

				this.closing();
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
		}
	}

	//画像キャッシュファイルの削除
	private boolean removeCasheFile() {
		if (removeCashCount() == 0) {
			EgnUtilityUtility util = new EgnUtilityUtility();
			util.showMessage("削除するキャッシュファイルを選択して下さい。");
			return false;
		}

		deleteFailed = false;
		int index = 0;
		for (int x = 0; x <= MAX_LEVEL; x++) {
			index = 0;
			for (int y = 0; y < MAP_KIND_NUM; y++) {
				Object obj = allObject[y][x];
				// The exact class name is compared, so a subclass of JCheckBox would not count as
				// a check box here.
				if (obj.getClass().getName().equals("javax.swing.JCheckBox")) {
					JCheckBox rbtn = (JCheckBox)obj;
					if (rbtn.isSelected()) {
						String[] tileIds =
							EgnStaticDataChiriinTileSaigai.getTileIds(Integer.toString(x));
						// With no id list for the level, index still advances so the later rows
						// keep their positions.
						if (tileIds == null) {
							index++;
							continue;
						}
						String tileId = tileIds[index];



						// An id of "non" marks a cell with no folder to delete, and it is skipped.
						if (!("non".equals(tileId))) {
							deleteFolder(tileId,  x);
						}
					}
					index++;
				}
			}
		}


		EgnUtilityUtility util = new EgnUtilityUtility();
		if (deleteFailed) {
			util.showMessage("キャッシュファイルの削除に失敗しました。");
			return false;
		}
		util.showMessage("指定されたキャッシュファイルを削除しました。");
		return true;
	}


	//画像キャッシュファイル削除の個数
	private int removeCashCount() {
		int cnt = 0;
		for (int x = 0; x <= MAX_LEVEL; x++) {
			for (int y = 0; y < MAP_KIND_NUM; y++) {
				Object obj = allObject[y][x];
				if (obj.getClass().getName().equals("javax.swing.JCheckBox")) {
					JCheckBox rbtn = (JCheckBox)obj;
					if (rbtn.isSelected()) {
						cnt++;
					}
				}
			}
		}
		return cnt;
	}

	/**
	 * フォルダ以下のファイルを削除する
	 */
	private void deleteFolder(String tileId, int zoomLevel) {
		String pathFolder = EgnStaticDefine.EGG_HAIKEIZU() + "/chiriintile";
		pathFolder += "/" + tileId;
		pathFolder += "/" + String.valueOf(zoomLevel);

		System.out.println("DialogHaikezuChiriintileCasheEditSaigai: deleteFolder() pathFolder=" + pathFolder);

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Failures and files left in the folder are recorded, so one bad folder does not stop the
		// loop and the caller reports the failure afterwards.
		try {
			utilutil.deleteFilesUnderFolder(pathFolder);    // フォルダ以下のすべてのファイルを削除
			// File.list returns null when the path is missing or is not a directory, so a folder
			// that was never created counts as deleted.
			String[] rest = new File(pathFolder).list();
			if (rest != null && rest.length > 0) {
				deleteFailed = true;
			}
		} catch(Exception e) {
			System.out.println("DialogHaikezuChiriintileCasheEditSaigai: deleteFolder() e=" + e.toString());
			deleteFailed = true;
		}

	}

	//背景図クラス
	private class HaikeichizuPanel extends JPanel {
		public HaikeichizuPanel() {
			setBorder(new TitledBorder(new EtchedBorder(), "背景図(地理院タイル-災害)編集"));
			setLayout(null);

			Part1Panel p1 = new Part1Panel();
			p1.setBounds(10, 20, 253, 445);
			add(p1);

			Part2Panel p2 = new Part2Panel();
			p2.setBounds(0+270, 20, 1141, 610);
			add(p2);

		}

		//Part1パネル
		private class Part1Panel extends JPanel implements ActionListener {

			public Part1Panel() {

				setLayout(null);
				createCompo();
			}


			//ボタンアクション
			public void actionPerformed(ActionEvent e) {
			}

			//コンポ作成
			private void createCompo() {
				setBorder(new TitledBorder(new EtchedBorder(), "PART 1"));

				LineBorder border = new LineBorder(Color.black);

				JLabel levelLbl = new JLabel("レベル");
				levelLbl.setBorder(border);
				levelLbl.setHorizontalAlignment(JTextField.CENTER);
				levelLbl.setBounds(10, 20, 50, 20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);


				JLabel upLbl = new JLabel("上限縮尺");
				upLbl.setBorder(border);
				upLbl.setHorizontalAlignment(JTextField.CENTER);
				upLbl.setBounds(10 + 60, 20, 80, 20);
				upLbl.setOpaque(true);
				upLbl.setBackground(color1);
				add(upLbl);


				JLabel lowLbl = new JLabel("下限縮尺");
				lowLbl.setBorder(border);
				lowLbl.setHorizontalAlignment(JTextField.CENTER);
				lowLbl.setBounds(10 + 60 + 90, 20, 80, 20);
				lowLbl.setOpaque(true);
				lowLbl.setBackground(color1);
				add(lowLbl);

				String scaleUpperStr = "";
				String scaleLowerStr = "";
				NumberFormat nfNum = NumberFormat.getNumberInstance();
				int scale;
				for (int i = 0; i <=MAX_LEVEL; i++) {
					JLabel lbl = new JLabel(String.valueOf(i));
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JTextField.CENTER);
					lbl.setBounds(10, 50+i*20, 50, 20);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);

					//--- 上限縮尺
					scale = EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf(i));
					scaleUpperStr = "";
					// A scale of -1 means none is defined and leaves the cell blank. Any other
					// value is formatted with the default locale's grouping, so 25000 appears as
					// 25,000 in many locales.
					if (scale != -1) {
						scaleUpperStr = nfNum.format(scale);
					}
					JLabel lbl2 = new JLabel(scaleUpperStr);
					lbl2.setBorder(border);
					lbl2.setFont(font01);
					lbl2.setHorizontalAlignment(JTextField.RIGHT);
					lbl2.setBounds(10 + 60, 50+i*20, 80, 20);
					lbl2.setOpaque(true);
					lbl2.setBackground(color1);
					add(lbl2);


					//--- 下限縮尺
					scale = EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf(i));
					scaleLowerStr = "";
					if (scale != -1) {
						scaleLowerStr = nfNum.format(scale);
					}
					JLabel lbl3 = new JLabel(scaleLowerStr);
					lbl3.setBorder(border);
					lbl3.setFont(font01);
					lbl3.setHorizontalAlignment(JTextField.RIGHT);
					lbl3.setBounds(10 + 60 + 90, 50+i*20, 80, 20);
					lbl3.setOpaque(true);
					lbl3.setBackground(color1);
					add(lbl3);
				}

			}
		}


		//Part2パネル
		private class Part2Panel extends JPanel
				implements ActionListener, AdjustmentListener {
			/**
			 * kind gives the row titles; checkBox marks with 1 each (row, level) pair that gets a
			 * selectable cell.
			 */
			String[] kind = null;
			int[][] checkBox = null;

			public Part2Panel() {
				setLayout(null);

				kind =
					EgnStaticDataChiriinTileSaigai.getAllJapaneseTitle();

				String[] tilesId = EgnStaticDataChiriinTileSaigai.getAllTileId();

				checkBox = new int[kind.length][19];
				// The level range 0..18 is fixed here, giving 19 columns regardless of MAX_LEVEL.
				for (int y = 0; y < tilesId.length; y++) {
					for (int x = 0; x <= 18; x++) {
						checkBox[y][x] = 0;
					}
				}

				// A tile id gets a check box at every level from its low to its high level
				// inclusive; low 2 and high 4 mark columns 2, 3 and 4.
				for (int y = 0; y < tilesId.length; y++) {
					int l_lvl = EgnStaticDataChiriinTileSaigai.getLowLevel(tilesId[y]);
					int h_lvl = EgnStaticDataChiriinTileSaigai.getHighLevel(tilesId[y]);
					for (int x = 0; x <= 18; x++) {
						if (x >= l_lvl && x <= h_lvl) {
							checkBox[y][x] = 1;
						}
					}
				}

				createCompo();

				//--- マウスホイールアダプタを登録
				WheelAdapter wheelAdapter = new WheelAdapter();
				addMouseWheelListener(wheelAdapter);   //---マウスホイールでのスクロール
			}


			//ボタンアクション
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				String w = cmd.substring(0, 4);
				if ("ALL-".equals(w)) {
					String indexStr = cmd.substring(4);
					int index = Integer.parseInt(indexStr);
					for (int x = 0; x < allObject[index].length; x++) {
						Object obj = allObject[index][x];
						if (obj.toString().indexOf("javax.swing.JCheckBox") != -1) {
							JCheckBox cb = (JCheckBox)obj;
							cb.setSelected(true);
						}
					}
				}
				if ("NON-".equals(w)) {
					String indexStr = cmd.substring(4);
					int index = Integer.parseInt(indexStr);
					for (int x = 0; x < allObject[index].length; x++) {
						Object obj = allObject[index][x];
						if (obj.toString().indexOf("javax.swing.JCheckBox") != -1) {
							JCheckBox cb = (JCheckBox)obj;
							cb.setSelected(false);
						}
					}
					return;
				}
			}


			//コンポ作成
			private void createCompo() {
				setBorder(new TitledBorder(new EtchedBorder(), "PART 2"));

				LineBorder border = new LineBorder(Color.black);

				Color greenColor = new Color(180, 255, 180);

				JLabel kindLbl = new JLabel("地図の種別");
				kindLbl.setBorder(border);
				kindLbl.setBounds(5, 20, 70, 20);
				kindLbl.setOpaque(true);
				kindLbl.setBackground(greenColor);
				add(kindLbl);


				JLabel levelLbl = new JLabel("ズームのレベル⇒");
				levelLbl.setBorder(border);
				levelLbl.setBounds(410, 20, 115, 20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);


				for (int x = 0; x <= MAX_LEVEL; x++) {
					JLabel lbl = new JLabel(String.valueOf(x));
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JTextField.CENTER);
					// Column headers sit at 685 + 20*level px.
					lbl.setBounds(440+x*20+75+75+10+10+100-35, 20, 18, 18);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);
				}

				//--- ベースパネルを生成
				JPanel basePanel = new JPanel();
				basePanel.setLayout(null);
				basePanel.setBounds(5, 50, 1080, 400);
				basePanel.setOpaque(true);
				add(basePanel);

				//--- スクロールパネル生成
				scrollPanel.setLayout(null);
				scrollPanel.setBounds(0, 0, 1050, MAP_KIND_NUM*20+20);
				scrollPanel.setOpaque(true);
				basePanel.add(scrollPanel);

				//--- 縦のスクロールを作成
				tateSBar.setValues(0, 40, 0, MAP_KIND_NUM*20-335);
				tateSBar.setUnitIncrement(20);
				tateSBar.setBlockIncrement(40);
				tateSBar.setBackground(new Color(130, 180, 255, 255));
				tateSBar.setBounds(basePanel.getWidth()-30, 0, 20, 400);
				tateSBar.setName("tate");
				tateSBar.addAdjustmentListener(this);
				tateSBar.setVisible(true);
				basePanel.add(tateSBar);

				String k = "";

				for (int i = 0; i < MAP_KIND_NUM; i++) {
					// Row 0 gets a blank title, and its buttons and check boxes are disabled
					// below, so it can never be selected by hand or through the row buttons.
					if (i == 0) {
						k = "";
					} else {
						k = kind[i];
					}
					JLabel lbl = new JLabel(k);
					lbl.setBorder(border);
					lbl.setFont(font01);
					lbl.setBounds(0, 0+i*20, 520, 20);
					lbl.setOpaque(true);
					lbl.setBackground(greenColor);
					scrollPanel.add(lbl);
				}

				//--- 全選択ボタン
				for (int i = 0; i < MAP_KIND_NUM; i++) {
					JButton btn = new JButton("全選択");
					if (i == 0) {
						btn.setEnabled(false);
					}
					btn.addActionListener(this);
					btn.setActionCommand("ALL-"+i);
					btn.setFont(font01);
					btn.setBounds(520, 0+(i+0)*20, 75, 20);
					btn.setOpaque(true);
					btn.setBackground(new Color(210, 230, 255, 255));
					scrollPanel.add(btn);
				}
				//--- 全解除ボタン
				for (int i = 0; i < MAP_KIND_NUM; i++) {
					JButton btn = new JButton("全解除");
					if (i == 0) {
						btn.setEnabled(false);
					}
					btn.addActionListener(this);
					btn.setActionCommand("NON-"+i);
					btn.setFont(font01);
					btn.setBounds(595, 0+(i+0)*20, 75, 20);
					btn.setOpaque(true);
					btn.setBackground(new Color(210, 230, 255, 255));
					scrollPanel.add(btn);
				}

				//--- チェックボックス（削除対象の選択）
				for (int x = 0; x <= MAX_LEVEL; x++) {
					ButtonGroup bg = new ButtonGroup();
					String level = String.valueOf(x);

					for (int y = 0; y < MAP_KIND_NUM; y++) {
						if (checkBox[y][x] == 1) {
							JCheckBox check = new JCheckBox();
							if (y == 0) {
								check.setEnabled(false);
							}
							check.setBorderPainted(true);
							check.setBorder(border);
							check.setHorizontalAlignment(JTextField.CENTER);
							// Level x's cell is placed at 670 + 20*x px, and each row is 20 px
							// lower than the last.
							check.setBounds(440+x*20+75+75+80, 0+y*20, 18, 18);
							check.setOpaque(true);
							check.setBackground(Color.orange);
							scrollPanel.add(check);
							// Recording the cell is what lets the delete, count and row-button
							// code find it later.
							allObject[y][x] = check;

						} else {
							JLabel lbl = new JLabel("－");
							lbl.setBorder(border);
							lbl.setHorizontalAlignment(JTextField.CENTER);
							lbl.setBounds(440+x*20+75+75+80, 0+y*20, 18, 18);
							lbl.setOpaque(true);
							lbl.setBackground(Color.darkGray);
							scrollPanel.add(lbl);
							allObject[y][x] = lbl;
						}
					}
				}

				JTextArea area = new JTextArea();
				area.setText("※パソコンにダウンロード・保存された背景図の画像ファイルを削除する機能です。\n" +
					"※再度ダウンロードすると、最新の画像ファイルがダウンロードされます。\n" +
					"　なお、画像ファイルは頻繁に更新されるものではないと思われますが、更新状況については\n" +
					"　国土地理院の地理院タイルの情報をご確認下さい。\n");
				area.setBounds(30, 455, 700, 180);
				area.setOpaque(false);
				area.setBackground(Color.GREEN);
				area.setFont(font01);
				add(area);
			}

			/**
			 * Moves scrollPanel up by the scroll value, so a value of 40 hides the first two 20 px
			 * rows.
			 */
			public void adjustmentValueChanged(AdjustmentEvent e) {
				Object obj = e.getSource();
				JScrollBar sbar = (JScrollBar)obj;
				String name = sbar.getName();
				if ("tate".equals(name)) {
						int value = tateSBar.getValue();
						scrollPanel.setLocation(0, 0+(-value*1));
						repaint();
						scrollPanel.repaint();
						return;
				}
			}
		}
	}

	/**
	 * Hiding and disposing ends the modal wait in the constructor and frees the dialog's
	 * resources.
	 */
	private void closing() {
		setVisible(false);
		dispose();
	}

	/**
	 * Makes the window's close box behave like the close button.
	 */
	class  WinAdapter  extends  WindowAdapter {
		public void  windowClosing(WindowEvent we) {
			closing();
		}
	 }

	/**
	 * Registered on Part2Panel, so the wheel scrolls the grid only while the pointer is over Part
	 * 2.
	 */
	public class WheelAdapter implements MouseWheelListener {
		//MouseWheelListener インタフェースのメソッド
		public void mouseWheelMoved(MouseWheelEvent me) {
			if (tateSBar == null) return;
			// Each notch moves 40 px, two rows, whatever the rotation size. A rotation of 0 moves
			// nothing.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if(rotation < 0)	{ //ホイールを上方向に回転させた処理
				value-=40;
				if (value>0) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(0);
				}
			} else if(rotation > 0) {	//ホイールを下方向に回転させた処理
				value+=40;
				// The scroll bar's model still holds the value at maximum minus the 40 extent, so
				// asking for the maximum stops at the last reachable position.
				if (value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}

	}
}
