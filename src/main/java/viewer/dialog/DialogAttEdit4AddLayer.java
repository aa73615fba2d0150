/*
 * Shows a modal dialog of ten rows for defining the attribute fields of a new layer. Each row has
 * a field-name box, a data-type combo and a decimal-places combo. Three radio buttons load one of
 * three preset row sets into the rows. The presets are ItemInfomation maps filled once in myInit,
 * and each preset shows either the decimal combo or a blank bordered label in the same spot.
 * Because the dialog is modal, the constructor returns only after it closes. Callers then read
 * getResult and, on ENTRY, getDBHeader, which turns the non-blank rows into a header of C, N or D
 * fields.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * 属性編集指定フィールド（　基本版　）（レイヤ編集用：レイヤ追加）<br>
 */
public class DialogAttEdit4AddLayer extends JDialog implements ActionListener{

	//ダイアログのクローズ状態（０：終了・設定　１：閉じる）
	public static final int ENTRY = 0;	//設定ボタンを押下して終了
	/**
	 * Initial value of result; it only becomes ENTRY once the set button's handler gets true from
	 * checkSetteiField.
	 */
	public static final int CANCEL = 1;	//閉じるボタン押下または閉じるボタンを押下して終了

	// ＤＢフィルドにＳＹＳＴＥＭ予約名をつけるので、予約語として使用しないようにする
	public static final String ITEMNAME_SYS_SETUMEI = "SETUMEI$";	//説明
	/**
	 * These reserved names also appear as entries in both system preset title arrays below.
	 */
	public static final String ITEMNAME_SYS_TOROKU_D = "TOROKU_D$";	//登録日
	public static final String ITEMNAME_SYS_KOSHIN_D = "KOSHIN_D$";	//更新日

	//選択肢（システムで予約しているもの〜番号１，その他２、ユーザー11）
	private final static int SYSTEM_01_KIND = 1;
	private final static int SYSTEM_02_KIND = 2;
	private final static int USER_KIND = 11;
	/**
	 * Tracks which preset the rows currently show. actionPerformed reloads the rows only when a
	 * radio button names a different kind, so clicking the already selected button keeps whatever
	 * was typed.
	 */
	private int system_user_kind = USER_KIND;

	//終了フラグ（０設定して閉じる　１閉じる）
	private int result = CANCEL;

	//フォントの種類と形と大きさ
	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private final Font font01 = new Font(fontKind, fontType, fontSize);

	//項目数
	private static final int ITEM_NUM = 10;

	//タイトルラベルの表示座標
	private final int BASE_X1 = 10;
	/**
	 * Y of the header labels. Rows start 24 below and step by 24, so row 0 sits at 104 and row 9
	 * at 320.
	 */
	private final int BASE_Y = 80;

	//フィールド名入力欄（１０個）
	private JTextField[] itemNameTxt = new JTextField[ITEM_NUM];
	//データ型用コンボボックス（文字型、数値型、日付型）
	private String[] dataTypes = {"文字", "数値", "日付"};
	private JComboBox[] dataTypeCombo = new JComboBox[ITEM_NUM];
	//小数点以下桁数コンボボックス
	private String[] shosutenikaKetasu = {
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	/**
	 * The items run from 0 to 10, so the selected index equals the number of decimal places, and
	 * getDBHeader passes the index straight through.
	 */
	private JComboBox[] shosutenikaKetasuCombo = new JComboBox[ITEM_NUM];
	//小数点以下桁数を選択しないときに表示するラベル
	private JLabel[] shosutenDmyLbl = new JLabel[ITEM_NUM];

	//SYSTEM01,02、USERの名称と種類のデフォルト設定
	//１：TITLE$　　　　　　ＳＹＳ：名称　TITLE
	//２：SETUMEI$　　　　　ＳＹＳ：説明　DESCRIPTION
	//３：KEY$　　　　　　　ＳＹＳ：キー　KEYWORD
	//４：NAIYO1$　　　　　ＳＹＳ：内容１　CONTENT1
	//５：NAIYO2$　　　　　ＳＹＳ：内容２　CONTENT2
	//６：DATE$　　　　　　ＳＹＳ：日付　DATE
	//７：TOROKU_D$　　　　ＳＹＳ：登録日　REGIST_DATE
	//８：KOSHIN_D$　　　　ＳＹＳ：更新日　UPDATE_DATE
	//９：－
	//１０：－
	private String[] system01DefaultTitles = {
			  "TITLE$", "SETUMEI$", "KEY$"
			, "NAIYO1$", "NAIYO2$", "DATE$"
			, ITEMNAME_SYS_TOROKU_D, ITEMNAME_SYS_KOSHIN_D
			, "", "", ""};
	/**
	 * Each value indexes dataTypes (0 text, 1 numeric, 2 date), and a 1 makes setSystem01Item show
	 * the decimal combo for that row. myInit reads only the first ITEM_NUM entries.
	 */
	private int[] system01DefaultTypeIndex = {
			0, 0, 0
			, 0, 1, 2
			, 2, 2, 0
			, 0, 0 };
	private int[] system01DefaultShosutenikaKetasu = {
			0, 0, 0
			, 0, 0, 0
			, 0, 0, 0
			, 0, 0};
	//選択肢：SYSTEM_02_KIND
	//１：TITLE$　　　　　　ＳＹＳ：名称　TITLE
	//２：SETUMEI$　　　　　ＳＹＳ：説明　DESCRIPTION
	//３：KEY$　　　　　　　ＳＹＳ：キー　KEYWORD
	//４：DATE$　　　　　　ＳＹＳ：日付　DATE
	//５：TOROKU_D$　　　　ＳＹＳ：登録日　REGIST_DATE
	//６：KOSHIN_D$　　　　ＳＹＳ：更新日　UPDATE_DATE
	//７：－
	//８：－
	//９：－
	//１０：－
	private String[] system02DefaultTitles = {
			  "TITLE$", "SETUMEI$", "KEY$"
			, "DATE$"
			, ITEMNAME_SYS_TOROKU_D, ITEMNAME_SYS_KOSHIN_D
			, "", ""
			, "", "" };
	/**
	 * Same index meaning as system01DefaultTypeIndex. Here rows 3 to 5 are date and the rest are
	 * text.
	 */
	private int[] system02DefaultTypeIndex = {
			0, 0, 0
			, 2
			, 2, 2
			, 0, 0
			, 0, 0 };
	private int[] system02DefaultShosutenikaKetasu = {
			0, 0, 0
			, 0
			, 0, 0
			, 0, 0
			, 0, 0 };

	/**
	 * The user preset is ten blank text rows, so getDBHeader skips every row the user leaves
	 * empty.
	 */
	private String[] userDefaultTitles = {
			 "", "", ""
			,"", "", ""
			,"", "", ""
			,"" };
	private int[] userDefaultTypeIndex = {
			0, 0, 0
			, 0, 0, 0
			, 0, 0, 0
			, 0 };
	private int[] userDefaultShosutenikaKetasu = {
			0, 0, 0
			, 0, 0, 0
			, 0, 0, 0
			, 0 };

	//ＳＹＳ，ＵＳＥＲ項目情報バッファ
	private HashMap system01ItemMap = new HashMap();
	/**
	 * Each map is keyed by String.valueOf(row index) and holds one ItemInfomation per row. The
	 * shown code fills the maps only in myInit and never writes the rows' edits back into them.
	 */
	private HashMap system02ItemMap = new HashMap();
	private HashMap userItemMap = new HashMap();

	//表示面積
	private static final int WIDTH = 367;

	/**
	 * コンストラクタ<br>
	 * @param parent		親フレーム
	 * @param title			タイトル
	 */
	public DialogAttEdit4AddLayer(JFrame parent, String title) {
		// Passing true makes the dialog modal, so the setVisible call at the end blocks until
		// closing disposes it.
		super(parent, title, true);
		// myInit builds every component and returns the height, which must happen before the size
		// is set and the dialog is shown.
		int ysize = myInit();
		this.addWindowListener(new WinAdapter());
		this.setBackground(Color.CYAN);
		this.setSize(WIDTH, ysize);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(true);
		// Blocks here while the modal dialog is open. When this returns, result already holds
		// ENTRY or CANCEL.
		this.setVisible(true);
	}

	/**
	 * 画面初期化<br>
	 * @return 表示高さ
	 */
	private int myInit(){
		Container cont = getContentPane();
		// With a null layout, every component is placed by its own setBounds call.
		cont.setLayout(null);
		//項目名表示ラベル
		JLabel itemNamelbl = new JLabel("\u3010\u9805\u76ee\u540d\u3011");
		itemNamelbl.setFont(font01);
		itemNamelbl.setOpaque(true);
		itemNamelbl.setBounds( 30
				, BASE_Y, 70, 20);
		cont.add(itemNamelbl);
		//項目値表示ラベル
		JLabel itemValuelbl = new JLabel("\u3010\u30c7\u30fc\u30bf\u578b\u3011");
		itemValuelbl.setFont(font01);
		itemValuelbl.setOpaque(true);
		itemValuelbl.setBounds( 140
				, BASE_Y, 80, 20);
		cont.add(itemValuelbl);
		//小数点以下桁数
		JLabel shosulenLbl = new JLabel("\u3010\u5c0f\u6570\u70b9\u4ee5\u4e0b\u6841\u6570\u3011");
		shosulenLbl.setFont(font01);
		shosulenLbl.setOpaque(true);
		shosulenLbl.setBounds( 237
				, BASE_Y, 120, 20);
		cont.add(shosulenLbl);
		//境界線
		LineBorder border = new LineBorder(Color.lightGray, 1, true);
		//フィールド名入力欄とデータタイプコンボ・小数点以下桁数コンボボックス（項目数分）
		for(int i=0; i < ITEM_NUM; i++){
			//フィールド名入力欄
			itemNameTxt[i] = new JTextField("");
			itemNameTxt[i].setFont(font01);
			itemNameTxt[i].setBounds(
					10
					, BASE_Y + 24 + (i * 24), 100, 20);
			cont.add(itemNameTxt[i]);
			//データタイプコンポボックス
			dataTypeCombo[i] = new JComboBox(dataTypes);
			dataTypeCombo[i].setFont(font01);
			// The x positions chain off the previous widget: the type combo sits at 10+100+15 =
			// 125 and the decimal combo at 125+100+15 = 240.
			dataTypeCombo[i].setBounds( itemNameTxt[i].getX() + itemNameTxt[i].getWidth() + 15
					, BASE_Y + 24 + (i * 24), 100, 20);
			// The row index is carried in the command, and actionPerformed strips the prefix to
			// find the row, e.g. "TYPE_COMBO_3" gives row 3.
			dataTypeCombo[i].setActionCommand("TYPE_COMBO_" + String.valueOf(i));
			dataTypeCombo[i].addActionListener(this);
			cont.add(dataTypeCombo[i]);
			//小数点以下桁数コンボボックス
			shosutenikaKetasuCombo[i] = new JComboBox(shosutenikaKetasu);
			shosutenikaKetasuCombo[i].setMaximumRowCount(11);
			// The combo starts hidden; setUserItem, called later in myInit, decides each row's
			// visibility.
			shosutenikaKetasuCombo[i].setVisible(false);
			shosutenikaKetasuCombo[i].setFont(font01);
			shosutenikaKetasuCombo[i].setBounds( dataTypeCombo[i].getX() + dataTypeCombo[i].getWidth() + 15
					, BASE_Y + 24 + (i * 24), 100, 20);
			cont.add(shosutenikaKetasuCombo[i]);
			//小数点以下桁数非選択用ダミーラベル
			shosutenDmyLbl[i] = new JLabel("");
			shosutenDmyLbl[i].setOpaque(true);
			shosutenDmyLbl[i].setBorder(border);
			shosutenDmyLbl[i].setVisible(false);
			// The label shares the decimal combo's bounds, so whichever of the two is visible
			// fills that column.
			shosutenDmyLbl[i].setBounds( dataTypeCombo[i].getX() + dataTypeCombo[i].getWidth() + 15
					, BASE_Y + 24 + (i * 24), 100, 20);
			cont.add(shosutenDmyLbl[i]);
		}

		//項目情報オブジェクトバッファの作成
		//SYS01（ＳＹＳＴＥＭ項目その１）
		for(int i=0; i<ITEM_NUM; i++){
			// The three maps must be filled before setUserItem runs, because a missing key makes
			// the map lookup return null and the getters then throw.
			setSystem01ItemInfomation(
					i, system01DefaultTitles[i]
					, system01DefaultTypeIndex[i]
					, system01DefaultShosutenikaKetasu[i]);
		}
		//SYS02（ＳＹＳＴＥＭ項目その２）
		for(int i=0; i<ITEM_NUM; i++){
			setSystem02ItemInfomation(
					i, system02DefaultTitles[i]
					, system02DefaultTypeIndex[i]
					, system02DefaultShosutenikaKetasu[i]);
		}
		//USER（ユーザー項目）
		for(int i=0; i<ITEM_NUM; i++){
			setUserItemInfomation(
					i, userDefaultTitles[i]
					, userDefaultTypeIndex[i]
					, userDefaultShosutenikaKetasu[i]);
		}

		//項目の選択（システムで予約されている項目の選択か，ユーザー項目設定かの選択）
		setSelectedInfo();

		//ユーザー項目表示
		setUserItem();

		//設定・終了ボタン
		JButton kakuteiBtn = new JButton("\u8a2d\u5b9a\u30fb\u7d42\u4e86");
		// The buttons sit at y 354, just below the last row, which ends at 320+20.
		kakuteiBtn.setBounds(BASE_X1 + 60, BASE_Y + 274, 100, 30);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
		cont.add(kakuteiBtn);
		//閉じるボタン
		JButton closeBtn = new JButton("\u9589\u3058\u308b");
		closeBtn.setBounds(BASE_X1 + 170, BASE_Y + 274, 100, 30);
		closeBtn.setFont(font01);
		closeBtn.addActionListener(new CloseBtnAdapter());
		cont.add(closeBtn);

		// Returns 80+351 = 431, leaving room below the buttons (which end at 384) for the window
		// frame.
		return BASE_Y + 351;
	}

	/**
	 * set情報表示指定<br>
	 */
	private void setSelectedInfo(){
		// This local BASE_Y shadows the field, placing the three radio buttons at y 10, 30 and 50,
		// above the header labels at 80.
		final int BASE_X = BASE_X1	//10
				, BASE_Y = 10;
		//ラジオボタン：項目選択
		ButtonGroup group = new ButtonGroup();

		//ユーザー項目設定
		JRadioButton user = new JRadioButton("\u500b\u5225\u306b\u9805\u76ee\u3092\u8a2d\u5b9a\u3059\u308b");
		user.setBounds(BASE_X, BASE_Y, 350, 20);
		user.addActionListener(this);
		user.setActionCommand("USER_ITEM");
		user.setFont(font01);
		// The ButtonGroup keeps exactly one preset button selected at a time.
		group.add(user);
		getContentPane().add(user);
		// Starting selected matches system_user_kind's default USER_KIND and the setUserItem call
		// in myInit.
		user.setSelected(true);
		//ＳＹＳＴＥＭで予約されている項目１
		JRadioButton system01 = new JRadioButton("\u30b7\u30b9\u30c6\u30e0\u3067\u4e88\u7d04\u6e08\u307f\u306e\u9805\u76ee\u3092\u8a2d\u5b9a\u3059\u308b(1)");
		system01.setBounds(BASE_X, BASE_Y+20, 350, 20);
		system01.addActionListener(this);
		system01.setActionCommand("SYSTEM_01_ITEM");
		system01.setFont(font01);
		group.add(system01);
		getContentPane().add(system01);
		//ＳＹＳＴＥＭで予約されている項目２
		JRadioButton system02 = new JRadioButton("\u30b7\u30b9\u30c6\u30e0\u3067\u4e88\u7d04\u6e08\u307f\u306e\u9805\u76ee\u3092\u8a2d\u5b9a\u3059\u308b(2)");
		system02.setBounds(BASE_X, BASE_Y+40, 350, 20);
		system02.addActionListener(this);
		system02.setActionCommand("SYSTEM_02_ITEM");
		system02.setFont(font01);
		group.add(system02);
		getContentPane().add(system02);
	}

	/**
	 * シス１書入れ<br>
	 */
	private void setSystem01Item(){
		// Overwrites all ten rows from preset 1, discarding any names or types typed into them.
		for(int i=0; i<ITEM_NUM; i++){

			String itemName = getSystem01ItemName(i);
			itemNameTxt[i].setText(itemName);
			dataTypeCombo[i].setSelectedIndex(getSystem01TypeIndex(i));
			// Type index 1 is numeric, the only type whose decimal combo is shown.
			if( getSystem01TypeIndex(i) == 1 ){
				shosutenikaKetasuCombo[i].setVisible(true);
				shosutenikaKetasuCombo[i].setSelectedIndex(getSystem01ShusutenikaKetasuIndex(i));
				shosutenDmyLbl[i].setVisible(false);
			}else{
				shosutenikaKetasuCombo[i].setVisible(false);
				// The decimal index is applied even while the combo is hidden, and getDBHeader
				// reads it for every row regardless of type.
				shosutenikaKetasuCombo[i].setSelectedIndex(getSystem01ShusutenikaKetasuIndex(i));
				shosutenDmyLbl[i].setVisible(true);
			}
		}

		//本次項目設定種類
		system_user_kind = SYSTEM_01_KIND;
	}

	/**
	 * シス2書入れ<br>
	 */
	private void setSystem02Item(){
		// Same row loading as setSystem01Item, but from system02ItemMap.
		for(int i=0; i<ITEM_NUM; i++){
			String itemName = getSystem02ItemName(i);
			itemNameTxt[i].setText(itemName);
			dataTypeCombo[i].setSelectedIndex(getSystem02TypeIndex(i));
			if( getSystem02TypeIndex(i) == 1 ){
				shosutenikaKetasuCombo[i].setVisible(true);
				shosutenikaKetasuCombo[i].setSelectedIndex(getSystem02ShusutenikaKetasuIndex(i));
				shosutenDmyLbl[i].setVisible(false);
			}else{
				shosutenikaKetasuCombo[i].setVisible(false);
				shosutenikaKetasuCombo[i].setSelectedIndex(getSystem02ShusutenikaKetasuIndex(i));
				shosutenDmyLbl[i].setVisible(true);
			}
		}

		//本次項目設定種類
		system_user_kind = SYSTEM_02_KIND;
	}

	/**
	 * ユーザー項目書入れ<br>
	 */
	private void setUserItem(){
		// Refills the rows from userItemMap, which holds only the blank defaults, so returning to
		// this preset clears the rows.
		for(int i=0; i<ITEM_NUM; i++){
			String itemName = getUserItemName(i);
			itemNameTxt[i].setText(itemName);
			dataTypeCombo[i].setSelectedIndex(getUserTypeIndex(i));
			if( getUserTypeIndex(i) == 1 ){
				shosutenikaKetasuCombo[i].setVisible(true);
				shosutenikaKetasuCombo[i].setSelectedIndex(getUserShusutenikaKetasuIndex(i));
				shosutenDmyLbl[i].setVisible(false);
			}else{
				shosutenikaKetasuCombo[i].setVisible(false);
				shosutenikaKetasuCombo[i].setSelectedIndex(getUserShusutenikaKetasuIndex(i));
				shosutenDmyLbl[i].setVisible(true);
			}
		}

		//本次項目設定種類
		system_user_kind = USER_KIND;
	}

	/**
	 * Handles both the radio buttons and the per-row type combos. The command string alone decides
	 * which branch runs.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if( cmd.equals("SYSTEM_01_ITEM") ){
			// Skipping the reload when the kind is unchanged keeps the user's edits in place.
			if( system_user_kind != SYSTEM_01_KIND ){
				setSystem01Item();	//ＳＹＳＴＥＭで予約されている項目１
			}
		}
		if( cmd.equals("SYSTEM_02_ITEM") ){
			if( system_user_kind != SYSTEM_02_KIND ){
				setSystem02Item();	//ＳＹＳＴＥＭで予約されている項目２
			}
		}
		if( cmd.equals("USER_ITEM") ){
			if( system_user_kind != USER_KIND ){
				setUserItem();		//ユーザー項目
			}
		}
		// Only the decimal combo's visibility changes here; the blank label keeps the state the
		// last preset load gave it.
		if( cmd.indexOf("TYPE_COMBO_") >= 0 ){
			String comboIndex = cmd.replaceFirst("TYPE_COMBO_", "");
			int index = Integer.parseInt(comboIndex);
			if( dataTypeCombo[index].getSelectedIndex() == 1 ){
				shosutenikaKetasuCombo[index].setVisible(true);
			}else{
				shosutenikaKetasuCombo[index].setVisible(false);
			}
		}
	}

	/**
	 * データ設定チェック<br>
	 * @return エラーがなければtrue
	 */
	private boolean checkSetteiField(){
		// Blank rows are skipped. The check stops at the first bad row and shows one message, and
		// the false result keeps the dialog open.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		boolean flag = true;
		for(int i=0; i<ITEM_NUM; i++){
			String itemName = itemNameTxt[i].getText();
			if( itemName == null){
				continue;
			}
			itemName = itemName.trim();
			if( itemName.length() == 0 ){
				continue;
			}
			//項目名に特殊文字列を含むか否か
			if( !utilutil.checkIllegalString(itemName) ){
				utilutil.showMessage("DB\u9805\u76ee\u540d\u306b\u306f\u7279\u6b8a\u6587\u5b57\uff08\uffe5\uff0f\uff1a\uff0c\uff1b\uff0a\uff1f\u201d\uff1c\uff1e\uff5c\uff09\u3092\u4f7f\u7528\u3067\u304d\u307e\u305b\u3093\u3002\u534a\u89d2\u82f1\u6570\u5b57\u3001\u5168\u89d2\u6587\u5b57\u3092\u4f7f\u7528\u3057\u3066\u4e0b\u3055\u3044\u3002");
				flag = false;
				break;
			}
			// Length is counted in bytes of MS932, the charset the DBF field names are written in,
			// not in characters. For example, 11 ASCII characters give 11 bytes and are rejected,
			// while a full-width character counts twice.
			byte[] bytes = itemName.getBytes(Charset.forName("MS932"));
			if(bytes.length > EgnStaticDefine.FIELDNAME_MAX_BYTES){
				// The message includes the 1-based row number, i+1.
				utilutil.showMessage(
						"<html>"
						+(i+1)+"\u884c\u76ee\u306e\u9805\u76ee\u540d\u304c\u9577\u904e\u304e\u307e\u3059\u3002"
						+"<br/>"+"\u534a\u89d2\u6587\u5b57\u306e\u5834\u5408\u306f10\u6587\u5b57\u4ee5\u5185\u3001\u5168\u89d2\u6587\u5b57\u306e\u5834\u5408\u306f5\u6587\u5b57\u4ee5\u5185\u3067\u8a2d\u5b9a\u3057\u3066\u4e0b\u3055\u3044\u3002"
						+"</html>");
				flag = false;
				break;
			}

		}
		return flag;
	}

	/**
	 * 属性データ・ヘッダー確定<br>
	 *  これが属性パラメータヘッダー情報です<br>
	 * @return ヘッダー（項目がなければダミーヘッダー）
	 */
	public EgnShapeDBHeader getDBHeader(){
		// Rows are read top to bottom, and blank ones are skipped rather than kept as gaps. For
		// example, names in rows 0 and 2 give a two-field header. Names are trimmed before use.
		EgnShapeDBHeader header = new EgnShapeDBHeader();
		for(int i=0; i<ITEM_NUM; i++){
			String itemName = itemNameTxt[i].getText();
			if( itemName == null){
				continue;
			}
			itemName = itemName.trim();
			if( itemName.length() == 0 ){
				continue;
			}
			EgnShapeDBField field = new EgnShapeDBField();
			field.setAddFieldFlag(true);
			String type = "C";
			int length = EgnStaticDefine.C_TYPE_SIZE;
			// The decimal index is read for every type, so text and date fields carry whatever the
			// hidden combo holds.
			int shosulen = shosutenikaKetasuCombo[i].getSelectedIndex();
			// Type and length are pre-set to the text values before the switch, so an unexpected
			// index still yields a text field.
			switch( dataTypeCombo[i].getSelectedIndex() ){
				case 0:	//文字型
					type = "C";
					length = EgnStaticDefine.C_TYPE_SIZE;
					break;
				case 1:	//数値型
					type = "N";
					length = EgnStaticDefine.N_TYPE_SIZE;
					break;
				case 2:	//日付型
					type = "D";
					length = EgnStaticDefine.D_TYPE_SIZE;
					break;
			}
			field.setFieldType(type);
			field.setFieldName(itemName);
			field.setFieldLength(length);	//項目の長さ（バイト数）
			field.setShosuLength(shosulen);	//小数点以下桁数

			//確定の書入れ＞＞
			header.setDBField(field);
		}
		// When every row is blank, the dummy header from EgnUtility is returned, so callers always
		// get a header object.
		if( header.getDBFieldNum() == 0 ){
			EgnUtility util = new EgnUtility();
			header = util.createDBDummyHeader();
		}
		return header;
	}

	/**
	 * 項目情報
	 */
	private class ItemInfomation{
		/**
		 * The constructor always overwrites these -1 and empty defaults, and no setters exist, so
		 * an ItemInfomation does not change after it is built.
		 */
		private String itemName = "";
		private int dataTypeIndex = -1;
		private int shusutenikaKetasuIndex = -1;
		public ItemInfomation(String name, int typeIndex, int sketaIndex){
			itemName = name;
			dataTypeIndex = typeIndex;
			shusutenikaKetasuIndex = sketaIndex;
		}
		public String getItemName(){
			return itemName;
		}
		public int getTypeIndex(){
			return dataTypeIndex;
		}
		public int getShusutenikaKetasuIndex(){
			return shusutenikaKetasuIndex;
		}
	}
	/**
	 * Each key is the row index as a string. put replaces any earlier entry for the same row.
	 */
	private void setSystem01ItemInfomation(int key, String name, int typeIndex, int sketaIndex){
		ItemInfomation item = new ItemInfomation(name, typeIndex, sketaIndex);
		system01ItemMap.put(String.valueOf(key), item);
	}
	/**
	 * Returns null for a row that was never put, and the three getters below would then throw.
	 */
	private ItemInfomation getSystem01ItemInfomation(int key){
		return (ItemInfomation)system01ItemMap.get(String.valueOf(key));
	}
	private String getSystem01ItemName(int key){
		return getSystem01ItemInfomation(key).getItemName();
	}
	private int getSystem01TypeIndex(int key){
		return getSystem01ItemInfomation(key).getTypeIndex();
	}
	private int getSystem01ShusutenikaKetasuIndex(int key){
		return getSystem01ItemInfomation(key).getShusutenikaKetasuIndex();
	}

	private void setSystem02ItemInfomation(int key, String name, int typeIndex, int sketaIndex){
		ItemInfomation item = new ItemInfomation(name, typeIndex, sketaIndex);
		system02ItemMap.put(String.valueOf(key), item);
	}
	private ItemInfomation getSystem02ItemInfomation(int key){
		return (ItemInfomation)system02ItemMap.get(String.valueOf(key));
	}
	private String getSystem02ItemName(int key){
		return getSystem02ItemInfomation(key).getItemName();
	}
	private int getSystem02TypeIndex(int key){
		return getSystem02ItemInfomation(key).getTypeIndex();
	}
	private int getSystem02ShusutenikaKetasuIndex(int key){
		return getSystem02ItemInfomation(key).getShusutenikaKetasuIndex();
	}

	private void setUserItemInfomation(int key, String name, int typeIndex, int sketaIndex){
		ItemInfomation item = new ItemInfomation(name, typeIndex, sketaIndex);
		userItemMap.put(String.valueOf(key), item);
	}
	private ItemInfomation getUserItemInfomation(int key){
		return (ItemInfomation)userItemMap.get(String.valueOf(key));
	}
	private String getUserItemName(int key){
		return getUserItemInfomation(key).getItemName();
	}
	private int getUserTypeIndex(int key){
		return getUserItemInfomation(key).getTypeIndex();
	}
	private int getUserShusutenikaKetasuIndex(int key){
		return getUserItemInfomation(key).getShusutenikaKetasuIndex();
	}

	/**
	 * 閉じる処理<br>
	 */
	public void closing(){
		// Hiding and disposing ends the modal wait in the constructor. Both buttons and the window
		// close route here.
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Meant to be read after the constructor returns, since the modal dialog has closed by then.
	 */
	public int getResult(){
		return result;
	}
	private void setResult(int r){
		result = r;
	}

	/**
	 * 終了・設定アダプタ<br>
	 */
	class SetteiEndBtnAdapter implements ActionListener{
		/**
		 * A failed check returns without touching result or closing, so the user can correct the
		 * rows.
		 */
		public void actionPerformed(ActionEvent e){
			//情報チェック・もしエラーが確認された場合は終了しない
			if( !checkSetteiField() ){
				return;
			}
			setResult(ENTRY);
			closing();
		}
	}

	/**
	 * 閉じるアダプタ<br>
	 */
	class CloseBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// The close button records CANCEL before closing, so getDBHeader's output should be
			// ignored.
			setResult(CANCEL);
			closing();
		}
	}

	/**
	 * ウィンドウ処置用<br>
	 */
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			// Closing from the window frame is treated the same as the close button.
			setResult(CANCEL);
			closing();
		}
	}
}
