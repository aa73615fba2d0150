/*
 * Builds a non-modal Swing dialog in which the user picks one overlay tile kind for each zoom
 * level, and writes that choice back through EgnStaticDataChiriinTileOver. myInit loads the user
 * definition file into that static store. HaikeichizuPanel then lays out two parts: a read-only
 * table of upper and lower scales per level (Part1Panel), and a scrollable grid of radio buttons
 * with one row per tile kind and one column per level (Part2Panel). The grid cells are kept in
 * allObject, which getTileId reads back when a settings button runs createSaveInfo; that step
 * rebuilds the store, saves the file, starts the raster download and repaints the drawing panel.
 * The launching button is tinted cyan while the dialog is open, and closing restores its colour.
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
import viewer.egn.EgnStaticDataChiriinTileOver;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

public class DialogHaikezuChiriintileEditOver extends JDialog implements ActionListener {

	private static String fontKind = ""; // "SansSerif" "Serif" "MonoSpaced" "Dialog" ""<-標準フォント
	private static int fontType = Font.PLAIN ; // Font.PLAIN, Font.BOLD, Font.ITALIC,
	private static int fontSize = 12; 		// フォントサイズ (例：10, 12, 16）
	private Font font01 = new Font(fontKind, fontType, fontSize);
	private static final int MIN_LEVEL = 0;
	/**
	 * Both bounds are read once, when the class is loaded; together with MIN_LEVEL they define the
	 * level columns MIN_LEVEL..MAX_LEVEL that Part1Panel, Part2Panel and allObject use.
	 */
	private static final int MAX_LEVEL = EgnStaticDataChiriinTileOver.getMaxLevel();
	/**
	 * Number of tile kinds, i.e. grid rows; it sizes allObject, the scroll panel height and the
	 * scroll bar range.
	 */
	private static final int MAP_KIND_NUM = EgnStaticDataChiriinTileOver.getTileIdKindNum();
	private static final Color color1 =  new Color(210, 230, 255, 255);
	/**
	 * scrollPanel holds the grid rows and is moved by hand rather than by a viewport. tateSBar and
	 * WheelAdapter both drive its vertical position, which is why these are dialog fields shared
	 * with the inner classes.
	 */
	JPanel scrollPanel = new JPanel();
	JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL);
	private JButton button = null;
	/**
	 * Indexed [tile kind row][level]. After Part2Panel.createCompo, every cell in range holds
	 * either a JRadioButton (kind available at that level) or a placeholder JLabel, and getTileId
	 * and the 全選択 handler tell the two apart by class.
	 */
	private Object[][] allObject = new Object[MAP_KIND_NUM][MAX_LEVEL + 1];
	/**
	 * Background of the launching button, captured before the button is turned cyan so that
	 * closing can put it back.
	 */
	private Color buttonBackColor = null;

	/**
	 * コンストラクタ。レイアウトを決める。
	 * 
	 * @param frame
	 * @param btn
	 * @param title
	 */
	public DialogHaikezuChiriintileEditOver(JFrame frame, JButton btn, String title) {
		// The final false makes the dialog non-modal, so the owner frame stays usable while
		// settings are edited; the appended text is a usage note that becomes part of the dialog
		// title.
		super(frame, (title +"　　－－－－－　背景図（標準）同士を重ねて表示したいときに設定して下さい。背景図(標準)＋背景図2(標準)+背景図(災害)の順番で上書きされます。濃さを調整すると透けて表示されます。"), false);
		this.button = btn;
		this.buttonBackColor = button.getBackground();
		this.button.setBackground(Color.CYAN);
		this.setBackground(Color.RED);

		setLayout(null);
		setSize(1366, 720);
		setLocation(0, 0);
		myInit();

		addWindowListener(new WinAdapter());
		setResizable(false);
		setVisible(true);
	}

	/**
	 * 初期化。 制御しているパーツの生成。
	 */
	private void myInit() {
		getContentPane().setLayout(new GridLayout(1,1,5,5));

		JPanel basePanel = new JPanel();
		JScrollPane sp = new JScrollPane(basePanel);
		getContentPane().add(sp);
		// The user definition file is loaded before HaikeichizuPanel is built, because both parts
		// read scales, available levels and the stored selection index from
		// EgnStaticDataChiriinTileOver while they are constructed.
		basePanel.setLayout(null);

		// 地理院タイル用 背景図データを読み込む
		EgnStaticDataChiriinTileOver.loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUserOver.txt");

		// 背景地図設定パネル
		HaikeichizuPanel wp = new HaikeichizuPanel();
		wp.setBackground(new Color(90, 180, 90));
		wp.setBounds(5, 5, 1346, 700);
		basePanel.add(wp);

		// [設定]ボタン
		JButton b1 = new JButton("設定");
		b1.setBounds(400, 635, 100, 30);
		b1.addActionListener(this);
		// Each button's action command selects a branch in actionPerformed: TEKIYO applies and
		// keeps the dialog open, SHURYO applies and closes, and CANCEL closes without saving.
		b1.setActionCommand("TEKIYO");
		b1.setFont(font01);
		wp.add(b1);

		// [設定・終了]ボタン
		JButton b2 = new JButton("設定・終了");
		b2.setBounds(510, 635, 100, 30);
		b2.addActionListener(this);
		b2.setActionCommand("SHURYO");
		b2.setFont(font01);
		wp.add(b2);

		// [閉じる]ボタン
		JButton b3 = new JButton("閉じる");
		b3.setBounds(620, 635, 100, 30);
		b3.addActionListener(this);
		b3.setActionCommand("CANCEL");
		b3.setFont(font01);
		wp.add(b3);

		addWindowListener(new WinAdapter());

	}

	/**
	 * イベント処理。 [設定]、[設定・終了]、[閉じる]ボタンのイベント処理
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if( cmd.equals("CANCEL") ){
			this.closing();
		}
		else if(cmd.equals("TEKIYO")) {
			// Order matters here. The in-memory store is first rebuilt from the current radio
			// selections and then written to the user definition file, so both the saved file and
			// the download that follows see the new choice.
			createSaveInfo();  // 情報保存

			// ユーザー定義ファイルに保存する
			EgnStaticDataChiriinTileOver.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUserOver.txt");

			// 背景図(標準) 画像ダウンロード
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
			// The display flag is set before the download runs, and the drawing panel is repainted
			// afterwards so the applied settings are drawn.
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 画面表示
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		else if(cmd.equals("SHURYO")) {
			createSaveInfo();  // 情報保存

			// ユーザー定義ファイルに保存する
			EgnStaticDataChiriinTileOver.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUserOver.txt");

			// 背景図(標準) 画像ダウンロード
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
			// Unlike TEKIYO, this branch hides and disposes the dialog (restoring the button
			// colour) before the download starts, so the download and repaint run after the window
			// is gone.
			this.closing(); // 設定画面閉じる
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 画面表示
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}

	/**
	 * 背景図設定の情報を保存する
	 */
	private void createSaveInfo() {
		// 縮尺 上限、下限
		int scaleUpper0 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(0) );
		// The scale bounds of levels 0 to 18 are captured before clearHaikeizuUserDefine runs.
		// Each level is then re-registered with the same upper and lower values it had, so this
		// dialog only changes which tile id a level uses.
		int scaleLower0 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(0) );
		
		int scaleUpper1 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+1) );
		int scaleLower1 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+1) );
		
		int scaleUpper2 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+2) );
		int scaleLower2 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+2) );
		
		int scaleUpper3 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+3) );
		int scaleLower3 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+3) );
		
		int scaleUpper4 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+4) );
		int scaleLower4 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+4) );
		
		int scaleUpper5 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+5) );
		int scaleLower5 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+5) );
		
		int scaleUpper6 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+6) );
		int scaleLower6 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+6) );
		
		int scaleUpper7 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+7) );
		int scaleLower7 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+7) );
		
		int scaleUpper8 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+8) );
		int scaleLower8 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+8) );
		
		int scaleUpper9 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+9) );
		int scaleLower9 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+9) );
		
		int scaleUpper10 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+10) );
		int scaleLower10 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+10) );
		
		int scaleUpper11 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+11) );
		int scaleLower11 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+11) );
		
		int scaleUpper12 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+12) );
		int scaleLower12 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+12) );
		
		int scaleUpper13 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+13) );
		int scaleLower13 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+13) );
		
		int scaleUpper14 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+14) );
		int scaleLower14 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+14) );
		
		int scaleUpper15 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+15) );
		int scaleLower15 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+15) );
		
		int scaleUpper16 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+16) );
		int scaleLower16 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+16) );
		
		int scaleUpper17 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+17) );
		int scaleLower17 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+17) );
		
		int scaleUpper18 = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(MIN_LEVEL+18) );
		int scaleLower18 = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(MIN_LEVEL+18) );
		
	
		// いったんDataを取り消して作り直す
		EgnStaticDataChiriinTileOver.clearHaikeizuUserDefine();
		// 設定
		setHaikeizuInfo( "0", getTileId(0), scaleUpper0, scaleLower0);
		// Each level is registered with whatever getTileId returns; a level whose column has no
		// selected radio button is registered with a null tile id.
		setHaikeizuInfo( "1", getTileId(1), scaleUpper1, scaleLower1);
		setHaikeizuInfo( "2", getTileId(2), scaleUpper2, scaleLower2);
		setHaikeizuInfo( "3", getTileId(3), scaleUpper3, scaleLower3);
		setHaikeizuInfo( "4", getTileId(4), scaleUpper4, scaleLower4);
		setHaikeizuInfo( "5", getTileId(5), scaleUpper5, scaleLower5);
		setHaikeizuInfo( "6", getTileId(6), scaleUpper6, scaleLower6);
		setHaikeizuInfo( "7", getTileId(7), scaleUpper7, scaleLower7);
		setHaikeizuInfo( "8", getTileId(8), scaleUpper8, scaleLower8);
		setHaikeizuInfo( "9", getTileId(9), scaleUpper9, scaleLower9);
		setHaikeizuInfo( "10", getTileId(10), scaleUpper10, scaleLower10);
		setHaikeizuInfo( "11", getTileId(11), scaleUpper11, scaleLower11);
		setHaikeizuInfo( "12", getTileId(12), scaleUpper12, scaleLower12);
		setHaikeizuInfo( "13", getTileId(13), scaleUpper13, scaleLower13);
		setHaikeizuInfo( "14", getTileId(14), scaleUpper14, scaleLower14);
		setHaikeizuInfo( "15", getTileId(15), scaleUpper15, scaleLower15);
		setHaikeizuInfo( "16", getTileId(16), scaleUpper16, scaleLower16);
		setHaikeizuInfo( "17", getTileId(17), scaleUpper17, scaleLower17);
		setHaikeizuInfo( "18", getTileId(18), scaleUpper18, scaleLower18);
		
	}

	/**
	 * 指定レベルで選択されているタイルIDを取得します。
	 */
	private String getTileId( int lvl ){
		// index counts only the radio buttons met so far in this level's column and skips the
		// placeholder labels, so it gives the selected button's position among the kinds available
		// at that level. Part2Panel.createCompo counts the same way when it preselects from
		// getTileIdIndex, so loading and then saving keeps the same position.
		int index = 0;
		for( int y=0; y<MAP_KIND_NUM; y++ ){
			Object obj = allObject[y][lvl];
			// Cells are told apart by exact class name, so only plain JRadioButton instances are
			// counted.
			if( obj.getClass().getName().equals("javax.swing.JRadioButton") ){
				JRadioButton rbtn = (JRadioButton)obj;
				if( rbtn.isSelected() == true ){
					String[] tileIds = EgnStaticDataChiriinTileOver.getTileIds(Integer.toString(lvl));
					if( tileIds == null ){
						return null;
					}
					// Example: rows 0 and 3 are labels at this level, and rows 1, 2 and 4 are
					// buttons with row 4 selected. Then index is 2, and the third id returned by
					// getTileIds for that level is used. With no selection the loop ends and null
					// is returned.
					return tileIds[index];
				}
				index++;
			}
		}
		return null;
	}

	/**
	 * 背景図の設定情報を登録します。
	 */
	private void setHaikeizuInfo(String zoomLevel, String tileId, int upper, int lower) {
		EgnStaticDataChiriinTileOver.setHaikeizuInfo(zoomLevel, tileId, upper, lower);
		return;
	}

	/**
	 * 背景地図 設定用パネル。
	 */
	private class HaikeichizuPanel extends JPanel {

		/**
		 * コンストラクタ。
		 */
		public HaikeichizuPanel() {
			// Fixed pixel layout: Part1Panel fills the left strip and Part2Panel the remaining
			// width, both placed without a layout manager.
			setBorder(new TitledBorder(new EtchedBorder(), "背景図(地理院タイル-標準)編集"));
			setLayout(null);


			Part1Panel p1 = new Part1Panel();
			p1.setBounds(10, 20, 253, 445);
			add(p1);

			Part2Panel p2 = new Part2Panel();
			p2.setBounds(270, 20, 1066, 610);
			add(p2);
		}

		/**
		 * ズームレベルと縮尺の対応表を表示するパネル。
		 */
		private class Part1Panel extends JPanel implements ActionListener {

			public Part1Panel() {
				setLayout(null);
				createCompo();
			}

			public void actionPerformed(ActionEvent e) {

			}

			/**
			 * パネルの制御 コンポーネントを配置する。
			 */
			private void createCompo() {
				setBorder(new TitledBorder(new EtchedBorder(), "PART 1"));
				LineBorder border = new LineBorder(Color.black);

				// 表示されるズームレベルと縮尺との対応表
				JLabel levelLbl = new JLabel("レベル");
				levelLbl.setBorder(border);
				levelLbl.setHorizontalAlignment(JLabel.CENTER);
				levelLbl.setBounds(10, 20, 50, 20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);

				JLabel upLbl = new JLabel("上限縮尺");
				upLbl.setBorder(border);
				upLbl.setHorizontalAlignment(JLabel.CENTER);
				upLbl.setBounds(10+60, 20, 80, 20);
				upLbl.setOpaque(true);
				upLbl.setBackground(color1);
				add(upLbl);

				JLabel lowLbl = new JLabel("下限縮尺");
				lowLbl.setBorder(border);
				lowLbl.setHorizontalAlignment(JLabel.CENTER);
				lowLbl.setBounds(10+60+90, 20, 80, 20);
				lowLbl.setOpaque(true);
				lowLbl.setBackground(color1);
				add(lowLbl);

				// NumberFormat applies the default locale's grouping, so a scale of 25000 shows as
				// 25,000 where the comma is the grouping separator.
				NumberFormat nfNum = NumberFormat.getNumberInstance();

				for( int i = MIN_LEVEL; i <= MAX_LEVEL; i++ ){
					JLabel lbl = new JLabel( String.valueOf(i) );
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JLabel.CENTER);
					// Each row sits 20 pixels below the previous one, starting at y 50 under the
					// header row at y 20; level 3, for example, is drawn at y 110.
					lbl.setBounds(10, 20+30 + (i*20), 50, 20);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);

					int scale = EgnStaticDataChiriinTileOver.getHaikeizuUpper( String.valueOf(i) );
					String scaleUpperStr = "";
					// A value of -1 from the store means no scale for this level, and the cell is
					// left blank instead of showing -1.
					if( scale != -1 ) {
						scaleUpperStr = nfNum.format(scale);
					}
					JLabel lbl2 = new JLabel( scaleUpperStr );
					lbl2.setBorder(border);
					lbl2.setFont(font01);
					lbl2.setHorizontalAlignment(JLabel.RIGHT);
					lbl2.setBounds(10+60, 20+30 + (i*20), 80, 20);
					lbl2.setOpaque(true);
					lbl2.setBackground(color1);
					add(lbl2);

					scale = EgnStaticDataChiriinTileOver.getHaikeizuLower( String.valueOf(i) );
					String scaleLowerStr = "";
					if( scale != -1 ) {
						scaleLowerStr = nfNum.format(scale);
					}
					JLabel lbl3 = new JLabel( scaleLowerStr );
					lbl3.setBorder(border);
					lbl3.setFont(font01);
					lbl3.setHorizontalAlignment(JLabel.RIGHT);
					lbl3.setBounds(10+60+90, 20+30 + (i*20), 80, 20);
					lbl3.setOpaque(true);
					lbl3.setBackground(color1);
					add(lbl3);
				}
			}
		}

		private class Part2Panel extends JPanel implements ActionListener, AdjustmentListener{

			String[] kind = null;
			int[][] radioBtn = null;

			public Part2Panel() {
				setLayout(null);

				// 「地理院タイル一覧（和名）」を取得
				kind = EgnStaticDataChiriinTileOver.getAllJapaneseTitle();
				// 「地理院タイル一覧」を取得
				String[] tilesId = EgnStaticDataChiriinTileOver.getAllTileId();

				// radioBtn marks, per tile kind and level, whether that kind can be chosen: 1 for
				// available and 0 otherwise. The second dimension is fixed at 19, covering levels
				// 0 to 18.
				radioBtn = new int[kind.length][19];

				// 初期化
				for( int y=0; y<tilesId.length; y++ ){
					for( int x=0; x<=18; x++){
						radioBtn[y][x] = 0;
					}
				}

				// 低位～高位レベルの範囲を選択可能にする
				for( int y=0; y<tilesId.length; y++ ){
					int l_lvl = EgnStaticDataChiriinTileOver.getLowLevel( tilesId[y] );
					int h_lvl = EgnStaticDataChiriinTileOver.getHighLevel( tilesId[y] );
					for( int x=0; x<=18; x++){
						// A kind is selectable at every level in its inclusive low..high range;
						// for example, low 5 and high 16 mark columns 5 through 16 and leave the
						// rest as placeholders.
						if( (x >= l_lvl) && (x <= h_lvl) ){
							radioBtn[y][x] = 1;
						}
					}
				}

				// 画面構成
				createCompo();

				// Wheel events over this panel scroll the grid by changing tateSBar, which in turn
				// fires adjustmentValueChanged.
				WheelAdapter wheelAdapter = new WheelAdapter();
				addMouseWheelListener(wheelAdapter);
			}

			public void actionPerformed(ActionEvent e) {

				String cmd = e.getActionCommand();
				// Only the 全選択 buttons register this listener, each with the command ALL- followed
				// by its row number. The first four characters identify the command, and the rest
				// is the row to select.
				String w = cmd.substring(0, 4);
				if( "ALL-".equals(w) ) {
					String indexStr = cmd.substring(4);
					int index = Integer.parseInt(indexStr);
					Object obj;
					for( int x=0; x<allObject[index].length; x++ ){
						obj = allObject[index][x];
						// Component.toString begins with the class name, and that is how radio
						// buttons are told apart from the placeholder labels here.
						if( obj.toString().indexOf("javax.swing.JRadioButton") != -1 ){
							JRadioButton rb = (JRadioButton)obj;
							// Each level column's buttons share one ButtonGroup, so selecting this
							// row's button deselects whichever other kind was chosen in that
							// column. The row therefore becomes the choice at every level where it
							// is available.
							rb.setSelected(true);
						}
					}
					return;
				}
			}

			/**
			 * パネルの制御 コンポーネントを配置する。
			 */
			private void createCompo() {
				setBorder(new TitledBorder(new EtchedBorder(), "PART 2"));
				LineBorder border = new LineBorder(Color.black);

				Color greenColor = new Color(180, 255, 180); 

				// 地図の種別の項目
				JLabel kindLbl = new JLabel("地図の種別");
				kindLbl.setBorder(border);
				kindLbl.setBounds(30, 20, 70, 20);
				kindLbl.setOpaque(true);
				kindLbl.setBackground(greenColor);
				add(kindLbl);

				JLabel levelLbl = new JLabel("ズームのレベル⇒");
				levelLbl.setBorder(border);
				levelLbl.setBounds(435, 20, 115, 20);
				levelLbl.setOpaque(true);
				levelLbl.setBackground(color1);
				add(levelLbl);

				int x;
				for( x=MIN_LEVEL; x<=MAX_LEVEL; x++){
					JLabel lbl = new JLabel( String.valueOf(x) );
					lbl.setBorder(border);
					lbl.setHorizontalAlignment(JLabel.CENTER);
					// Header x is 635 plus 20 times the level. The radio buttons below use 615
					// plus 20 times the level inside scrollPanel, which sits 10 pixels into
					// basePanel, itself 10 pixels into this panel, so both land at the same x
					// (level 0 at 635).
					lbl.setBounds(440 + (x*20) + 75 + 10 + 10 + 100, 20, 18, 18);
					lbl.setOpaque(true);
					lbl.setBackground(color1);
					add(lbl);
				}

				JPanel basePanel = new JPanel();
				basePanel.setLayout(null);
				basePanel.setBounds(10, 50, 1045, 400);
				basePanel.setOpaque(true);
				add(basePanel);

				// スクロールパネル
				scrollPanel.setLayout(null);
				// Height covers one 20-pixel row per kind plus 20. With many kinds this is taller
				// than the 400-pixel basePanel that shows it, and scrolling changes only its y
				// offset.
				scrollPanel.setBounds(10, 0, 1000, MAP_KIND_NUM*20 + 0 + 20);
				scrollPanel.setOpaque(true);
				basePanel.add(scrollPanel);

				// 縦のスクロールバー
				tateSBar.setValues(0, 40, 0, (MAP_KIND_NUM*20+0-335));
				tateSBar.setUnitIncrement(20);
				tateSBar.setBlockIncrement(40);				
				tateSBar.setBackground(new Color(130, 180, 255, 255));
				tateSBar.setBounds( basePanel.getWidth()-10 -20, 0, 20, 400);
				tateSBar.setName("tate");
				tateSBar.addAdjustmentListener(this);
				tateSBar.setVisible(true);
				basePanel.add(tateSBar);

				for( int i = 0; i < MAP_KIND_NUM; i++ ){
					JLabel lbl = new JLabel( kind[i] );
					lbl.setBorder(border);
					lbl.setFont(font01);
					lbl.setBounds(10, 0 + (i*20), 520, 20);
					lbl.setOpaque(true);
					lbl.setBackground(greenColor);
					scrollPanel.add(lbl);
				}

				for( int i = 0; i < MAP_KIND_NUM; i++ ){
					JButton btn = new JButton("全選択");
					btn.addActionListener(this);
					btn.setActionCommand("ALL-" + i);
					btn.setFont(font01);
					btn.setBounds(535, 0 + ((i+0)*20), 75, 20);
					btn.setOpaque(true);
					btn.setBackground(new Color(210, 230, 255, 255));
					scrollPanel.add(btn);
				}

				for( x=MIN_LEVEL; x<=MAX_LEVEL; x++){
					// One ButtonGroup per level column, so at most one tile kind can be selected
					// per level.
					ButtonGroup group = new ButtonGroup();
					String level = String.valueOf(x);
					int idx = 0;
					for( int y=0; y<MAP_KIND_NUM; y++ ){
						if( radioBtn[y][x] == 1 ){
							JRadioButton rbtn = new JRadioButton("");
							rbtn.setBorderPainted(true);
							rbtn.setBorder(border);
							rbtn.setHorizontalAlignment(JRadioButton.CENTER);
							rbtn.setBounds(440 + (x*20) + 75 + 100, 0 + (y*20), 18, 18);
							rbtn.setOpaque(true);
							rbtn.setBackground(Color.orange);
							scrollPanel.add(rbtn);
							group.add(rbtn);
							allObject[y][x] = rbtn;
							// getTileIdIndex gives the stored position of the chosen kind among
							// the kinds available at this level. idx counts only the buttons
							// created so far, matching the counting in getTileId.
							int index = EgnStaticDataChiriinTileOver.getTileIdIndex(level);
							if( idx == index ){
								rbtn.setSelected(true);
							}
							idx++;
						}
						else {
							JLabel lbl = new JLabel( "－" );
							lbl.setBorder(border);
							lbl.setHorizontalAlignment(JLabel.CENTER);
							lbl.setBounds(440 + (x*20) + 75 + 100, 0 + (y*20), 18, 18);
							lbl.setOpaque(true);
							lbl.setBackground(Color.darkGray);
							scrollPanel.add(lbl);
							allObject[y][x] = lbl;
						}
					}
				}

				JTextArea area = new JTextArea();
				area.setText("※縮尺に応じて、背景図画像の種別を設定することができます。\n"
							+"※レベル番号は、地図表示の縮尺範囲を表し、レベル番号ごとに地図の種別を選択することができます。\n"
							+"※地域によっては、背景図の画像が存在しない場合があります。\n"
							+"※地図画面上に背景図画像が表示されていない場合は、画面の上部の「背景図DL」ボタン、\n"
							+"　又は地図画面右上部の背景図2(標準)メニューから該当の種別ををクリックして下さい。\n"
							+"※ダウンロードされた画像はパソコンに保存され、以後ダウンロードすることなく表示されます。\n"
							);
				area.setBounds(30, 455, 700, 180);
				area.setOpaque(false);
				area.setBackground(Color.GREEN);
				area.setFont(font01);
				add(area);

			}

		    /**
		     * 縦スクロールバーが操作された
		     */
		    public void adjustmentValueChanged(AdjustmentEvent e) {
		        Object obj = e.getSource();
		        JScrollBar sbar = (JScrollBar)obj;
		        String name = sbar.getName();

		        if( "tate".equals(name) ) {
		            int value = tateSBar.getValue();
		            // Scrolling moves scrollPanel up by the bar value: a value of 60 places it at
		            // y -60 and hides the first three rows, while the header labels outside
		            // scrollPanel stay put.
		            scrollPanel.setLocation(10, (0+( -value*1 ) ) );
		            repaint();
		            scrollPanel.repaint();
		        	return;
		        }
		    }
		}
	}

	/**
	 * 閉じる処理。 ボタンを元の色に戻す。
	 */
	private void closing() {
		// Shared by CANCEL, SHURYO and the window close box: it restores the launching button's
		// colour and then hides and disposes the dialog.
		if (button != null) {
			button.setBackground(buttonBackColor);
		}

		this.setVisible(false);
		this.dispose();
	}

	/** マウスホイールアダプター */
	public class WheelAdapter implements MouseWheelListener {
		public void mouseWheelMoved(MouseWheelEvent me) {
			if( tateSBar == null ){
				return;
			}

			// Only the sign of the rotation is used. Each event moves the bar 40 pixels (two rows)
			// up or down, clamped at 0 below and at the bar maximum above, however many notches
			// were turned.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if( rotation < 0 ){
				value = value -40;
				if( value > 0 ){
				    tateSBar.setValue(value);
				}
				else {
				    tateSBar.setValue(0);
				}
			}
			else if( rotation > 0 ) {
				value = value + 40;
				if( value < tateSBar.getMaximum() ){
					tateSBar.setValue(value);
				}
				else {
					tateSBar.setValue( tateSBar.getMaximum() );
				}
			}
		}
	}


	/**
	 * ウィンドウのイベント処理。 ウィンドウの「閉じる」ボタンのイベント処理
	 */
	class WinAdapter extends WindowAdapter {
		/**
		 * Closing from the window frame takes the same path as the 閉じる button, so the launching
		 * button's colour is restored here too.
		 */
		public void windowClosing(WindowEvent we) {
			//  画面閉じる
			closing();
		}
	}

}
