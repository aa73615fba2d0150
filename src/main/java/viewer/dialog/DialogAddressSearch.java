/*
 * Lets the user pick a prefecture and type a municipality and town name, finds the matching row in
 * that prefecture's address CSV, and recentres the shared map panel on it. The Search button runs
 * search(), which builds the match strings and a search level from the filled fields. searchLoop()
 * scans the CSV for the most populous matching row. disp() turns that row's latitude and longitude
 * into panel coordinates, sets the scale for the level and triggers a raster download and repaint.
 * The chosen prefecture is saved as a user property and restored the next time the dialog opens.
 */
package viewer.dialog;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

// 住所検索ダイアログ
public class DialogAddressSearch extends JDialog implements ActionListener {
	
	//インスタンス変数
	private String[] combodata = {
			"01_北海道",
			"02_青森県",
			"03_岩手県",
			"04_宮城県",
			"05_秋田県",
			"06_山形県",
			"07_福島県",
			"08_茨城県",
			"09_栃木県",
			"10_群馬県",
			"11_埼玉県",
			"12_千葉県",
			"13_東京都",
			"14_神奈川県",
			"15_新潟県",
			"16_富山県",
			"17_石川県",
			"18_福井県",
			"19_山梨県",
			"20_長野県",
			"21_岐阜県",
			"22_静岡県",
			"23_愛知県",
			"24_三重県",
			"25_滋賀県",
			"26_京都府",
			"27_大阪府",
			"28_兵庫県",
			"29_奈良県",
			"30_和歌山県",
			"31_鳥取県",
			"32_島根県",
			"33_岡山県",
			"34_広島県",
			"35_山口県",
			"36_徳島県",
			"37_香川県",
			"38_愛媛県",
			"39_高知県",
			"40_福岡県",
			"41_佐賀県",
			"42_長崎県",
			"43_熊本県",
			"44_大分県",
			"45_宮崎県",
			"46_鹿児島県",
			"47_沖縄県",
	};

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Field initializers run in declaration order, so the three values above are already set when
	 * this font is built; every label, text field and button in the dialog uses it.
	 */
	private Font font01 = new java.awt.Font(fontKind,fontType,fontSize);
	/**
	 * Its items are the combodata strings, so the selection carries the two-digit code and
	 * underscore, for example "13_東京都"; search() uses that form for the file path and strips it
	 * for matching.
	 */
	private JComboBox combo = null;
	private JTextField shichosonText = null ;
	private JTextField chochomokuText = null ;
	private JButton closeBtn = null;
	/**
	 * Button that opened the dialog: it is highlighted cyan while the dialog is open and reset in
	 * closing(), and stays null when the caller passes none.
	 */
	private JButton menuBtn = null;

	// コンストラクタ
	public DialogAddressSearch(JFrame parent,String title,JButton btn) {
			// false makes the dialog non-modal, so the main window stays usable while it is open.
			super(parent,title,false);

			if (btn != null) {
				menuBtn = btn;
				menuBtn.setBackground(java.awt.Color.cyan);
			}
			
			//終了ボタン押下時の処理
			WinAdapter adp = new WinAdapter();
			this.addWindowListener(adp);
			
			// With no layout manager, the fixed setBounds coordinates in myInit() alone decide
			// where each component sits.
			this.getContentPane().setLayout(null);
			myInit();
			
			this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
			this.setResizable(false);
			// Shown only after every component has been added and positioned.
			this.setVisible(true);
	}

	
	// 初期化メソッド
	private void myInit() {

		EgnUtility util = new EgnUtility();
		// Only the 480x250 size lasts, because the constructor calls setLocation after myInit()
		// and replaces this position.
		this.setBounds(50, 100, 480, 250);

		//都道府県
		JLabel todofukenLbl = new JLabel("都道府県名");
		todofukenLbl.setBounds(10, 10, 100, 20);
		todofukenLbl.setFont(font01);
		this.getContentPane().add(todofukenLbl);

		//都道府県選択（プロパティにある都道府県を設定）
		combo = new JComboBox(combodata);
		combo.setMaximumRowCount(20);
		combo.setBounds(125, 10, 100, 20);
		combo.setFont(font01);
		// Restores the prefecture saved by the last search; a value that is not among the items
		// leaves this non-editable combo on its default first entry.
		String key = util.getUserProperty("todofuken");
		combo.setSelectedItem(key);

		this.getContentPane().add(combo);

		//市区町村
		JLabel shichosonLbl = new JLabel("市区町村名");
		shichosonLbl.setBounds(10, 40, 100, 20);
		shichosonLbl.setFont(font01);
		this.getContentPane().add(shichosonLbl);

		//市町村入力域
		shichosonText = new JTextField();
		shichosonText.setBounds(125, 40, 250, 20);
		shichosonText.setFont(font01);

		this.getContentPane().add(shichosonText);

		//大字
		JLabel chochomokuLbl = new JLabel("大字・町丁目名");
		chochomokuLbl.setBounds(10, 70, 100, 20);
		chochomokuLbl.setFont(font01);
		this.getContentPane().add(chochomokuLbl);

		//大字・町丁目入力域
		chochomokuText = new JTextField();
		chochomokuText.setBounds(125, 70, 250, 20);
		chochomokuText.setFont(font01);

		this.getContentPane().add(chochomokuText);

		//説明1
		JLabel hosokuLbl01 = new JLabel("【説明１】　丁目の数字は半角数字、全角数字、漢数字のいずれでも構いません。");
		hosokuLbl01.setBounds(10, 100, 690, 20);
		hosokuLbl01.setFont(font01);
		this.getContentPane().add(hosokuLbl01);

		//説明2
		JLabel hosokuLbl02 = new JLabel("【説明２】　「検索開始」ボタンをクリックすると該当の地区に移動し、");
		hosokuLbl02.setBounds(10, 120, 690, 20);
		hosokuLbl02.setFont(font01);
		this.getContentPane().add(hosokuLbl02);

		//説明3
		JLabel hosokuLbl03 = new JLabel("　　　　　　 調整された縮尺で地図を表示します。");
		hosokuLbl03.setBounds(10, 140, 690, 20);
		hosokuLbl03.setFont(font01);
		this.getContentPane().add(hosokuLbl03);

		//検索ボタン
		JButton searchBtn = new JButton("検索開始");
		searchBtn.setBounds(130, 170, 100, 30);
		searchBtn.setFont(font01);
		searchBtn.addActionListener(this);
		searchBtn.setActionCommand("SEARCH");
		this.getContentPane().add(searchBtn);

		//閉じるボタン
		closeBtn = new JButton("閉じる");
		closeBtn.setBounds(240, 170, 100, 30);
		closeBtn.setFont(font01);
		closeBtn.addActionListener(this);
		closeBtn.setActionCommand("CLOSE");
		this.getContentPane().add(closeBtn);

	}

	/**
	 * Dispatches on the action commands set in myInit(); the search runs on the event thread, so
	 * the wait cursor is set before it and reset after it returns.
	 */
	@Override
	public void actionPerformed(ActionEvent e){

		String cmd = e.getActionCommand();
		if(cmd.equals("CLOSE")){
			closing();
		}

		EgnUtility util = new EgnUtility();
		if(cmd.equals("SEARCH")){
			util.setUtilWaitCursor(this);
			search();
			util.setUtilDefaultCursor(this);
		}

	}
	
	// 住所検索メソッド
	private void search() {

		String todofuken = "";
		String shichoson = "";
		String chochomoku = "";
		
		//ユーティリティ
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		//GUI入力
		todofuken = "" + (String)combo.getSelectedItem();
		// The coded form such as "13_東京都" is kept here because both the saved property and the
		// directory in the file path use it.
		todofuken = todofuken.trim();
		EgnUtility util = new EgnUtility();
		util.setUserProperty("todofuken", todofuken);

		shichoson = "" + shichosonText.getText();
		shichoson = shichoson.trim();
		// Both text fields get the same conversion before matching; an empty field stays empty and
		// keeps the search level lower.
		shichoson = utilutil.suji2kanji(shichoson);

		chochomoku = "" + chochomokuText.getText();
		chochomoku = chochomoku.trim();
		chochomoku = utilutil.suji2kanji(chochomoku);

		BufferedReader reader = null;
		// Built before the code prefix is stripped, so the path is, for example,
		// <base>/13_東京都/adr.csv.
		String pathFileName = EgnStaticDefine.EGG_ADDRESS() + "/" + todofuken + "/adr.csv";

		// 都道府県が未選択時のチェック
		if (todofuken.equals("")) {
			return;
		}

		// Level 1 searches by prefecture only and 2 adds the municipality; 3 is chosen whenever
		// the town field is filled, even with an empty municipality. The level later picks the map
		// scale.
		int searchLevel = 1;
		if ("".equals(shichoson) == false) {
			searchLevel = 2;
		}
		if ("".equals(chochomoku) == false) {
			searchLevel = 3;
		}

		try {

			/////////////////////
			// 住所ファイル検索
			todofuken = todofuken.substring(3); //　コンボボックスから選択された数字＋_を無視
			boolean result = false;
			int i = searchLevel;
			if (i > 0) {
				String input1 = todofuken + shichoson + utilutil.hankakusujiKanji2ZenkakuSuji(chochomoku); // 全角数字
				String input2 = todofuken + shichoson + utilutil.suji2kanji(chochomoku); // 漢数字
				// Each candidate prefix joins prefecture, municipality and converted town text,
				// for example 東京都 + 千代田区 + town; a row matches if its name starts with either
				// variant.
				result = searchLoop(input1,input2,pathFileName,i);
			}
			// searchLoop() returns false both when nothing matches and when reading or parsing
			// fails, so both cases show the same not-found message.
			if (result == false) {
				EgnUtilityUtility utilUtil = new EgnUtilityUtility();
				utilUtil.showMessage("該当する住所が見つかりませんでした。");
			}
			// 住所ファイル検索 END
			/////////////////////

		} catch (Exception e) {
			System.out.println("search() e=" + e.toString());
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ex) {
				System.out.println("search() close Error ex=" + ex);
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Reads the prefecture CSV as MS932 and returns true after moving the map to the best match,
	 * false otherwise. Fields 4 to 6, joined without quotes, form each row's address name. Among
	 * rows whose name starts with input1 or input2, the one with the largest population in field
	 * 10 wins, taking latitude from field 13 and longitude from field 12. Because the comparison
	 * is strict, a tie keeps the earlier row.
	 */
	private boolean searchLoop(String input1,String input2,String pathFileName,int searcLevel) {

		int cnt = 0;
		String line = "";
		String csvData = "";
		String ido = "";
		String keido = "";
		double shukushaku = 0;
		BufferedReader reader = null;

		try {

			reader=new BufferedReader(new InputStreamReader(new FileInputStream(pathFileName),"MS932"));


			// Starting at -1 means the first matching row is always taken; kakuteiArea and
			// mensekiMax only feed the log output.
			int jinkoMax = -1;
			double mensekiMax = -1;
			String kakuteiArea = "NON";
			while((line=reader.readLine())!=null) {

				String[] parts = line.split(",");
					// Rows whose field 3 is "000000" are left out of matching and out of the
					// counter.
					if ("000000".equals(parts[3])) {
					} else {

				csvData = parts[4] + parts[5] + parts[6];
				csvData = csvData.replaceAll("\"", "");
				String workInput1 = input1;
				String workInput2 = input2;
				// indexOf(...) == 0 is a prefix test, so a search by municipality matches all of
				// its town rows.
				if ((csvData.indexOf(workInput1) == 0) || (csvData.indexOf(workInput2) == 0)) {

					// 人口比較処理
					String jinkoStr = parts[10] + "";
					jinkoStr = jinkoStr.trim();
					// A missing or non-numeric population or area throws, and the catch below
					// turns that into a false result.
					int jinko = Integer.parseInt(jinkoStr);
					String mensekiStr = parts[7] + "";
					mensekiStr = mensekiStr.trim();
					double menseki = Double.parseDouble(mensekiStr);
					
					if (jinko > jinkoMax) {
						ido = parts[13];
						ido = ido.replaceAll("\"", "");
						keido = parts[12];
						keido = keido.replaceAll("\"", "");
						jinkoMax = jinko;
						kakuteiArea = csvData;
					}

				} else {
					// Once a match has been seen, the first row that does not match ends the scan;
					// this relies on matching rows being contiguous in the file.
					if (ido.equals("")) {
					} else {
						break;
					}
				}
				cnt++;
				int mod = cnt % 40000;
				
					}
			}

			// An empty latitude here means no matching row set it.
			if (ido.equals("")) {
				System.out.println("search() NO Search input1=" + input1);
				System.out.println("search() NO Search input2=" + input2);
				return false;
			}
		
			
			// 縮尺算定
			switch (searcLevel) {
			  case 1:
			    shukushaku = EgnStaticDefine.LEVEL_9_SCALE;
			    break;
			  case 2:
			    shukushaku = EgnStaticDefine.LEVEL_14_SCALE;
			    break;
			  case 3:
			    shukushaku = EgnStaticDefine.LEVEL_18_SCALE;
			    break;
			}

			System.out.println("DialogAddressSearch:search() jinkoMax   =" + jinkoMax);
			System.out.println("DialogAddressSearch:search() mensekiMax =" + mensekiMax);
			System.out.println("DialogAddressSearch:search() kakuteiArea=" + kakuteiArea);
			System.out.println("DialogAddressSearch:search() shukushaku="  + shukushaku );
			disp(ido,keido,shukushaku);
		
			return true;
		
		} catch (Exception e) {
			System.out.println("search() e=" + e.toString());
			e.printStackTrace();
			return false;
		} finally {
			// Closes the reader on every path, including the early return and any exception.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception ex) {
				System.out.println("searchLoop() close Error ex=" + ex);
				ex.printStackTrace();
			}
		}

	}
	
	/**
	 * Scans a different column layout and stops at the first row whose fields 1, 3 and 5 joined
	 * start with input1 (checked first) or input2. It reads latitude from field 6 and longitude
	 * from field 7 and uses literal scales per level.
	 */
	private boolean NOUSEDsearchLoop(String input1,String input2,String pathFileName,int searcLevel) {

		int cnt = 0;
		String line = "";
		String csvData = "";
		String ido = "";
		String keido = "";
		double shukushaku = 0;

		try {

			BufferedReader reader=new BufferedReader(new InputStreamReader(new FileInputStream(pathFileName),"MS932"));


			while((line=reader.readLine())!=null) {
				
				String[] parts = line.split(",");
			
				// 縮尺算定
				switch (searcLevel) {
				  case 1:
				    shukushaku = 1200000;
				    break;
				  case 2:
				    shukushaku = 140000;
				    break;
				  case 3:
				    shukushaku = 6000;
				    break;
				}
			
				csvData = parts[1] + parts[3] + parts[5];
				csvData = csvData.replaceAll("\"", "");
				String workInput1 = input1;
				String workInput2 = input2;
				if (csvData.indexOf(workInput1) == 0) {
					ido = parts[6];
					ido = ido.replaceAll("\"", "");
					keido = parts[7];
					keido = keido.replaceAll("\"", "");
					break;
				} else if (csvData.indexOf(workInput2) == 0) {
					ido = parts[6];
					ido = ido.replaceAll("\"", "");
					keido = parts[7];
					keido = keido.replaceAll("\"", "");
					break;
				}
				cnt++;
				int mod = cnt % 40000;
			}

			if (ido.equals("")) {
				System.out.println("search() NO Search");
				return false;
			}
		
			System.out.println("DialogAddressSearch:search() shukushaku="  + shukushaku );
			disp(ido,keido,shukushaku);
		
			return true;
		
		} catch (Exception e) {
			System.out.println("search() e=" + e.toString());
			e.printStackTrace();
			return false;
		}

	}
	
	// 該当住所を表示
	private void disp(String ido,String keido,double shukushaku) {
		double idoDbl = 0;
		double keidoDbl = 0;

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Non-numeric latitude or longitude makes the method return silently, leaving the map
		// where it was.
		if (utilutil.checkDouble(ido) == false) {
			return;
		}
		idoDbl = utilutil.parseDouble(ido);

		if (utilutil.checkDouble(keido) == false) {
			return;
		}
		keidoDbl = utilutil.parseDouble(keido);

		EgnUtility util = new EgnUtility();
		double[] po = util.idokeido2Inner(10, idoDbl, keidoDbl);

		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		// X takes the negated second element of the result and Y the first; the hold values are
		// then set to the same position.
		p.setSaMeterX(po[1] * -1);
		p.setSaMeterY(po[0]);
		p.setHoldSaMeterX(p.getSaMeterX());
		p.setHoldSaMeterY(p.getSaMeterY());
		p.setShukushaku(shukushaku);

		// 画像ダウンロード
		EgnRasterDownLoad load = new EgnRasterDownLoad();
		load.downLoad();
		p.repaint();

	}
	
	// 閉じる処理
	private void closing() {
		// Resets the opener's highlight before hiding and disposing; both the Close button and the
		// window's close box end up here.
		if (menuBtn != null) {
			menuBtn.setBackground(null);
		}
		this.setVisible(false);
		this.dispose();
	}


	/**
	 * Routes the window's close box to closing(), so the menu button highlight is reset then as
	 * well.
	 */
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			closing();
		}
	}


}
