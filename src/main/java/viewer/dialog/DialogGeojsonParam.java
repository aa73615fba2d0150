/*
 * Modal Swing dialog that shows what was read from a shapefile (file name, character encoding,
 * geodetic datum, coordinate system and zone number) next to the encoding chosen on the previous
 * screen. The user confirms or fills in the datum, coordinate system and zone number through three
 * combo boxes, and the dialog then reads the shapefile and writes it out as GeoJSON. The
 * constructor passes everything to myInit, which stores the paths and selected encoding in fields
 * and builds all components at fixed positions. The constructor then calls setVisible(true). On
 * the create button, ActionBtnAdapter checks the combo indexes and maps them back to the
 * WORLD/JAPAN and IDOKEIDO/HEIMEN codes. It hands them to doAction and then closes the dialog,
 * while ZahyoComboAdapter shows the zone combo only for the plane rectangular system.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnGeojsonWriter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderShape;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

public class DialogGeojsonParam extends JDialog {

	private static String fontKind	= "";
	private static int    fontType	= Font.PLAIN;
	private static int    fontSize	= 12;
	/**
	 * Built once when the class loads, from the three static fields above, so changing those
	 * fields afterwards does not change this font; it is used for every caption and value row.
	 */
	private static Font font01 = new Font(DialogGeojsonParam.fontKind, DialogGeojsonParam.fontType, DialogGeojsonParam.fontSize);

	/**
	 * Caption column: x offset and width shared by every left-hand label; value labels and combos
	 * are placed at x=290 with DATA_XSIZE width.
	 */
	private final int LEFT_BASE_TITLE	= 10;
	private final int TITLE_XSIZE		= 260;

	/**
	 * Top of the upper, read-from-file block; each following row is placed 30 pixels lower, so the
	 * fifth row sits at 60+120.
	 */
	private final int TOP_KARI_Y		= 60;

	private final int LEFT_BASE_DATA	= 280;
	private final int DATA_XSIZE		= 340;

	/**
	 * Top of the lower, editable block, just below the second message label that spans y=260 to
	 * 300.
	 */
	private final int TOP_KAKUTEI_Y		= 310;

	/**
	 * These initial empty combos are replaced in myInit, and the listeners always read whatever
	 * instance the field holds at the moment they run.
	 */
	private JComboBox sokuchiCmb = new JComboBox();
	private JComboBox zahyoCmb   = new JComboBox();
	private JComboBox keinoCmb   = new JComboBox();

	private String    shapePathFile = "";
	private String geojsonPathFile  = "";
	/**
	 * Holds the encoding chosen on the previous screen, not the one read from the file; this is
	 * the value doAction passes to the shapefile reader.
	 */
	private String    charCode      = "";

	/**
	 * shpPathFile, both encoding strings, geoKind and coodinate must be non-null, because myInit
	 * calls replaceAll, indexOf or equals on each of them.
	 */
	public DialogGeojsonParam
	(
		String shpPathFile,		// shapeファイルのフルファイル名
		String geoPathFile,		// geojsonファイルのフルファイル名
		String charCode_FileInfo,		// ファイルから読み取った文字コード		これは人間の読む文字コード
		String charCode_Selected,		// 前画面で選択している文字コード
		String geoKind,			// 測地系の指定				JAPAN or WORLD
		String coodinate,		// 座標系の指定				IDOKEIDO or HEIMEN
		int    keiNo				// 系番号の指定				1〜19 or -1(不明)
	)
	{

		// Modal with the application frame as owner, so the setVisible(true) call at the end of
		// this constructor does not return until the dialog is hidden.
		super(EgnStaticDrawParameter.getJFrame(), "入力シェープファイル情報の設定－geojsonファイルの作成", true);

		System.out.println("DialogGeojsonParam: DialogGeojsonParam() shpPathFile=#"			+ shpPathFile + "#");
		System.out.println("DialogGeojsonParam: DialogGeojsonParam() geoPathFile=#"			+ geoPathFile + "#");
		System.out.println("DialogGeojsonParam: DialogGeojsonParam() charCode_Selected=#"	+ charCode_FileInfo + "#");
		System.out.println("DialogGeojsonParam: DialogGeojsonParam() charCode_FileInfo=#"	+ charCode_Selected + "#");
		System.out.println("DialogGeojsonParam: DialogGeojsonParam() geoKind  =#"	+ geoKind   + "#");
		System.out.println("DialogGeojsonParam: DialogGeojsonParam() coodinate=#"	+ coodinate + "#");
		System.out.println("DialogGeojsonParam: DialogGeojsonParam() keiNo    ="	+ keiNo );

		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(660, 600);

		// Resizing is turned off because every component is placed with setBounds under a null
		// layout; a larger window would not reflow them.
		this.setResizable(false);

		// Components must exist before setVisible, since the modal call blocks until closing()
		// hides the dialog.
		myInit(shpPathFile, geoPathFile, charCode_FileInfo, charCode_Selected, geoKind, coodinate, keiNo);

		this.setVisible(true);
	}

	// setter/getterを作る

	private void setShapePathFile(String shp) {
		shapePathFile = shp;
	}
	private String getShapePathFile() {
		return shapePathFile;
	}

	private void setGeojsonPathFile(String geo) {
		geojsonPathFile = geo;
	}
	private String getGeojsonPathFile() {
		return geojsonPathFile;
	}

	private void setCharCode(String code) {
		charCode = code;
	}
	private String getCharCode() {
		return charCode;
	}

	/**
	 * 画面を構成するそれぞれのコンポーネントのプロパティ設定を行う。
	 * @param shpPathFile 入力ファイルのフルファイル名
	 * @param geoPathFile 出力ファイルのフルファイル名
	 * @param charCode_FileInfo
	 * @param charCode_Selected
	 * @param geoKind
	 * @param coodinate
	 * @param keiNo
	 */
	private void myInit
	(
		String shpPathFile,		// shapeファイルのフルファイル名
		String geoPathFile,		// geojsonファイルのフルファイル名
		String charCode_FileInfo,		// ファイルから読み取った文字コード		これは人間の読む文字コード
		String charCode_Selected,		// 前画面で選択している文字コード
		String geoKind,			// 測地系の指定				JAPAN or WORLD
		String coodinate,		// 座標系の指定				IDOKEIDO or HEIMEN
		int    keiNo				// 系番号の指定				1〜19 or -1(不明)
	)
	{
		System.out.println("DialogGeojsonParam: myInit() shpPathFile=#" + shpPathFile + "#");
		System.out.println("DialogGeojsonParam: myInit() geoPathFile=#" + geoPathFile + "#");

		// 画面表示用のインスタンスを準備

		setShapePathFile(shpPathFile);
		setGeojsonPathFile(geoPathFile);
		// Only the selected encoding is kept for the conversion; charCode_FileInfo is used solely
		// for the display row below.
		setCharCode(charCode_Selected);

		// Null layout: each component below gets absolute pixel bounds.
		getContentPane().setLayout(null);


		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		LineBorder border = new LineBorder(Color.DARK_GRAY,1,true);

		// フォントの作成
		String kind = "";
		int    type = Font.PLAIN;
		int    size = 16;
		// 16-point font used only for the two wide message labels; the rows use font01.
		Font   font = new Font(kind,type,size);

		// メインメッセージ
		String msg = "シェープファイルから読取った情報、及び前画面で選択された文字コードです。";
		JLabel msgLbl = new JLabel(msg);
		msgLbl.setFont(font);
		msgLbl.setOpaque(true);
		msgLbl.setBackground(new Color(200,255,200));
		msgLbl.setBounds(10, 10, 620, 40);
		msgLbl.setBorder(border);
		getContentPane().add(msgLbl);

		JLabel fileLbl = new JLabel("ファイル名");
		fileLbl.setFont(font01);
		fileLbl.setOpaque(true);
		fileLbl.setBackground(Color.LIGHT_GRAY);
		fileLbl.setBounds(LEFT_BASE_TITLE, TOP_KARI_Y, TITLE_XSIZE, 20);
		getContentPane().add(fileLbl);

		// A single backslash is replaced by a slash, so the path reaches onlyFileName with '/' as
		// its only separator, e.g. C:\data\a.shp becomes C:/data/a.shp.
		String work = shpPathFile.replaceAll("\\\\","/");
		String fileName = utilutil.onlyFileName(work,"/");
		JLabel fileNameLbl = new JLabel(fileName);
		fileNameLbl.setFont(font01);
		fileNameLbl.setOpaque(true);
		fileNameLbl.setBackground(new Color(200,255,200));
		fileNameLbl.setBounds(290, TOP_KARI_Y, DATA_XSIZE, 20);
		fileNameLbl.setBorder(border);
		getContentPane().add(fileNameLbl);

		JLabel codeInfoLbl = new JLabel("ファイルから読取れる文字コード");
		codeInfoLbl.setFont(font01);
		codeInfoLbl.setOpaque(true);
		codeInfoLbl.setBackground(Color.LIGHT_GRAY);
		codeInfoLbl.setBounds(LEFT_BASE_TITLE, TOP_KARI_Y + 30, TITLE_XSIZE, 20);
		getContentPane().add(codeInfoLbl);

		String ccf = "";
		// Case-sensitive substring test: any text containing neither SJIS nor MS932, such as an
		// empty string or EUC-JP, is displayed as UTF-8.
		if(
			   charCode_FileInfo.indexOf("SJIS" ) < 0
			&& charCode_FileInfo.indexOf("MS932") < 0
		){
			ccf = "UTF-8";
		} else {
			ccf = "SJIS(MS932)";
		}
		JLabel charCode_FileInfoLbl = new JLabel(ccf);
		charCode_FileInfoLbl.setFont(font01);
		charCode_FileInfoLbl.setOpaque(true);
		charCode_FileInfoLbl.setBackground(new Color(200,255,200));
		charCode_FileInfoLbl.setBounds(290, TOP_KARI_Y + 30, DATA_XSIZE, 20);
		charCode_FileInfoLbl.setBorder(border);
		getContentPane().add(charCode_FileInfoLbl);

		JLabel codeSelectLbl = new JLabel("前画面で選択されている文字コード");
		codeSelectLbl.setFont(font01);
		codeSelectLbl.setOpaque(true);
		codeSelectLbl.setBackground(Color.LIGHT_GRAY);
		codeSelectLbl.setBounds(LEFT_BASE_TITLE, TOP_KARI_Y + 60, TITLE_XSIZE, 20);
		getContentPane().add(codeSelectLbl);

		String ccs = "";
    	// Here SJIS or MS932 wins even if UTF-8 also appears, and text matching none of the three
    	// leaves ccs empty, so the label shows nothing.
    	if(
    			charCode_Selected.indexOf("SJIS" ) >= 0
    		||	charCode_Selected.indexOf("MS932") >= 0
    	){
    		ccs = "SJIS(MS932)";
    	} else if (charCode_Selected.indexOf("UTF-8") >= 0) {
			ccs = "UTF-8";
    	}

		JLabel charCode_SelectedLbl = new JLabel(ccs);
		charCode_SelectedLbl.setFont(font01);
		charCode_SelectedLbl.setOpaque(true);
		charCode_SelectedLbl.setBackground(new Color(200,255,200));
		charCode_SelectedLbl.setBounds(290, TOP_KARI_Y + 60, DATA_XSIZE, 20);
		charCode_SelectedLbl.setBorder(border);
		getContentPane().add(charCode_SelectedLbl);

		JLabel sokuchikeiLbl = new JLabel("ファイルから読取れる測地系");
		sokuchikeiLbl.setFont(font01);
		sokuchikeiLbl.setOpaque(true);
		sokuchikeiLbl.setBackground(Color.LIGHT_GRAY);
		sokuchikeiLbl.setBounds(LEFT_BASE_TITLE, TOP_KARI_Y + 90, TITLE_XSIZE, 20);
		getContentPane().add(sokuchikeiLbl);

		String geoStr = "";
		// Constant-first equals; any value other than WORLD or JAPAN is shown as unknown.
		if( "WORLD".equals(geoKind) ){
			geoStr = "世界測地系";
		} else if( "JAPAN".equals(geoKind) ){
			geoStr = "日本測地系" ;
		} else {
			geoStr = "(不明)";
		}
		JLabel geoKindLbl = new JLabel(geoStr);
		geoKindLbl.setFont(font01);
		geoKindLbl.setOpaque(true);
		geoKindLbl.setBackground(new Color(200,255,200));
		geoKindLbl.setBounds(290, TOP_KARI_Y + 90, DATA_XSIZE, 20);
		geoKindLbl.setBorder(border);
		getContentPane().add(geoKindLbl);

		JLabel zahyokeiLbl = new JLabel("ファイルから読取れる座標系");
		zahyokeiLbl.setFont(font01);
		zahyokeiLbl.setOpaque(true);
		zahyokeiLbl.setBackground(Color.LIGHT_GRAY);
		zahyokeiLbl.setBounds(LEFT_BASE_TITLE, TOP_KARI_Y + 120, TITLE_XSIZE, 20);
		getContentPane().add(zahyokeiLbl);

		String cooStr = "";
		if( "IDOKEIDO".equals(coodinate) ){
			cooStr = "緯度経度座標系";
		} else if( "HEIMEN".equals(coodinate) ){
			cooStr = "平面直角座砲系";
		} else {
			cooStr = "(不明)";
		}
		JLabel coodinateLbl = new JLabel(cooStr);
		coodinateLbl.setFont(font01);
		coodinateLbl.setOpaque(true);
		coodinateLbl.setBackground(new Color(200,255,200));
		coodinateLbl.setBounds(290, TOP_KARI_Y + 120, DATA_XSIZE, 20);
		coodinateLbl.setBorder(border);
		getContentPane().add(coodinateLbl);

		JLabel heimenkeiLbl = new JLabel("ファイルから読取れる系番号");
		heimenkeiLbl.setFont(font01);
		heimenkeiLbl.setOpaque(true);
		heimenkeiLbl.setBackground(Color.LIGHT_GRAY);
		heimenkeiLbl.setBounds(LEFT_BASE_TITLE, TOP_KARI_Y + 150, TITLE_XSIZE, 20);
		getContentPane().add(heimenkeiLbl);

		String keiNo02 = "";
		// IDOKEIDO is tested before -1 because a zone number does not apply there; otherwise the
		// number is shown as is, e.g. keiNo 9 gives "9".
		if( "IDOKEIDO".equals(coodinate) ){
			keiNo02 = "(緯度経度座標系の場合は不要)";
		} else if( keiNo == -1 ) {
			keiNo02 = "(不明)";
		} else {
			keiNo02 = String.valueOf(keiNo);
		}
		JLabel keiNoLbl = new JLabel(keiNo02);
		keiNoLbl.setFont(font01);
		keiNoLbl.setOpaque(true);
		keiNoLbl.setBackground(new Color(200,255,200));
		keiNoLbl.setBounds(290, TOP_KARI_Y + 150, DATA_XSIZE, 20);
		keiNoLbl.setBorder(border);
		getContentPane().add(keiNoLbl);

		// メインメッセージ
		String msg02 = "";
		// Information counts as complete when the datum is WORLD or JAPAN and the system is
		// IDOKEIDO, or HEIMEN with a zone other than -1; e.g. JAPAN/HEIMEN/-1 falls to the else
		// branch and asks the user to choose.
		if(
			     (   geoKind.equals("WORLD") || geoKind.equals("JAPAN") )
			&&   coodinate.equals("IDOKEIDO")
		){
			msg02 = "以下の情報に基づいてgeojsonファイルを作成します。";
		} else if(
			   (   geoKind.equals("WORLD") || geoKind.equals("JAPAN") )
			&& coodinate.equals("HEIMEN")
			&& keiNo != -1
		){
			msg02 = "以下の情報に基づいてgeojsonファイルを作成します。";
		} else {
			// 以下はファイルから読取れない情報がある場合
			msg02 = "ファイルから読取れない情報がいくつかあります。以下で選択・設定して下さい。";
		}
		JLabel msgLbl02 = new JLabel(msg02);
		msgLbl02.setFont(font);
		msgLbl02.setOpaque(true);
		msgLbl02.setBackground(new Color(220,220,255));
		msgLbl02.setBounds(10, 260, 620, 40);
		msgLbl02.setBorder(border);
		getContentPane().add(msgLbl02);

		JLabel fileLbl02 = new JLabel("ファイル名");
		fileLbl02.setFont(font01);
		fileLbl02.setOpaque(true);
		fileLbl02.setBackground(Color.LIGHT_GRAY);
		fileLbl02.setBounds(LEFT_BASE_TITLE, TOP_KAKUTEI_Y, TITLE_XSIZE, 20);
		getContentPane().add(fileLbl02);

		JLabel fileNameLbl02 = new JLabel(fileName);
		fileNameLbl02.setFont(font01);
		fileNameLbl02.setOpaque(true);
		fileNameLbl02.setBackground(new Color(220,220,255));
		fileNameLbl02.setBounds(290, TOP_KAKUTEI_Y, DATA_XSIZE, 20);
		fileNameLbl02.setBorder(border);
		getContentPane().add(fileNameLbl02);

		JLabel codeSelectLbl02 = new JLabel("文字コード");
		codeSelectLbl02.setFont(font01);
		codeSelectLbl02.setOpaque(true);
		codeSelectLbl02.setBackground(Color.LIGHT_GRAY);
		codeSelectLbl02.setBounds(LEFT_BASE_TITLE, TOP_KAKUTEI_Y + 30, TITLE_XSIZE, 20);
		getContentPane().add(codeSelectLbl02);

		// Same mapping as ccs in the upper block, repeated for the editable block.
		String ccs02 = "";
    	if(
    			charCode_Selected.indexOf("SJIS" ) >= 0
    		||	charCode_Selected.indexOf("MS932") >= 0
    	){
    		ccs02 = "SJIS(MS932)";
    	} else if (charCode_Selected.indexOf("UTF-8") >= 0) {
			ccs02 = "UTF-8";
    	}

		JLabel charCode_SelectedLbl02 = new JLabel(ccs02);
		charCode_SelectedLbl02.setFont(font01);
		charCode_SelectedLbl02.setOpaque(true);
		charCode_SelectedLbl02.setBackground(new Color(220,220,255));
		charCode_SelectedLbl02.setBounds(290, TOP_KAKUTEI_Y + 30, DATA_XSIZE, 20);
		charCode_SelectedLbl02.setBorder(border);
		getContentPane().add(charCode_SelectedLbl02);

		JLabel sokuchikeiLbl02 = new JLabel("測地系");
		sokuchikeiLbl02.setFont(font01);
		sokuchikeiLbl02.setOpaque(true);
		sokuchikeiLbl02.setBackground(Color.LIGHT_GRAY);
		sokuchikeiLbl02.setBounds(LEFT_BASE_TITLE, TOP_KAKUTEI_Y + 60, TITLE_XSIZE, 20);
		getContentPane().add(sokuchikeiLbl02);

		// Index order is fixed at 0 unset, 1 world, 2 Japan; ActionBtnAdapter maps indexes 1 and 2
		// back to WORLD and JAPAN, so reordering this array must be matched there.
		String[] optionsSokuchi = {"(未設定)", "世界測地系", "日本測地系"};

		sokuchiCmb = new JComboBox(optionsSokuchi);
		sokuchiCmb.setSelectedIndex(1);
		sokuchiCmb.setBounds(290, TOP_KAKUTEI_Y + 60, DATA_XSIZE, 20);
		sokuchiCmb.setBackground(new Color(220,220,255));
		getContentPane().add(sokuchiCmb);

		// 一覧のデフォルトを決定
		if( geoKind.equals("WORLD") ){
			sokuchiCmb.setSelectedIndex(1);
		} else if( geoKind.equals("JAPAN") ){
			sokuchiCmb.setSelectedIndex(2);
		} else {
			sokuchiCmb.setSelectedIndex(0);
		}

		JLabel zahyokeiLbl02 = new JLabel("座標系");
		zahyokeiLbl02.setFont(font01);
		zahyokeiLbl02.setOpaque(true);
		zahyokeiLbl02.setBackground(Color.LIGHT_GRAY);
		zahyokeiLbl02.setBounds(LEFT_BASE_TITLE, TOP_KAKUTEI_Y + 90, TITLE_XSIZE, 20);
		getContentPane().add(zahyokeiLbl02);

		// Index order 0 unset, 1 latitude/longitude, 2 plane rectangular is relied on by both
		// ZahyoComboAdapter and ActionBtnAdapter.
		String[] optionsZahyo = {"(未設定)", "緯度経度座標系", "平面直角座標系"};
		zahyoCmb = new JComboBox(optionsZahyo);
		zahyoCmb.setBounds(290, TOP_KAKUTEI_Y + 90, DATA_XSIZE, 20);
		zahyoCmb.setBackground(new Color(220,220,255));
		// The listener is registered before the default is chosen, so setSelectedIndex below fires
		// it; at that moment keinoCmb still holds the empty combo from the field initializer, and
		// only that combo's visibility changes.
		zahyoCmb.addActionListener(new ZahyoComboAdapter());
		getContentPane().add(zahyoCmb);

		// 一覧のデフォルトを決定
		if( coodinate.equals("IDOKEIDO") ){
			zahyoCmb.setSelectedIndex(1);
		} else if ( coodinate.equals("HEIMEN") ) {
			zahyoCmb.setSelectedIndex(2);
		} else {
			zahyoCmb.setSelectedIndex(0);
		}

		JLabel heimenkeiLbl02 = new JLabel("系番号");
		heimenkeiLbl02.setFont(font01);
		heimenkeiLbl02.setOpaque(true);
		heimenkeiLbl02.setBackground(Color.LIGHT_GRAY);
		heimenkeiLbl02.setBounds(LEFT_BASE_TITLE, TOP_KAKUTEI_Y + 120, TITLE_XSIZE, 20);
		getContentPane().add(heimenkeiLbl02);

		String[] optionsKeino
			= {"(未設定)", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"
			 , "11", "12", "13", "14", "15", "16", "17", "18", "19"};
		keinoCmb = new JComboBox(optionsKeino);
		keinoCmb.setBounds(290, TOP_KAKUTEI_Y + 120, DATA_XSIZE, 20);
		keinoCmb.setBackground(new Color(220,220,255));
		getContentPane().add(keinoCmb);

		// 一覧のデフォルトを決定
		// keiNo は -1 で不明を表す
		if( keiNo == -1 ){
			keinoCmb.setSelectedIndex(0);
		} else {
			keinoCmb.setSelectedIndex(keiNo);
		}

		// Visibility of the real zone combo is set here because the earlier listener call touched
		// the old combo; for an unknown system it stays visible until the coordinate combo
		// changes.
		if ( coodinate.equals("IDOKEIDO") ) {
			keinoCmb.setVisible(false);
		}

		JButton createBtn = new JButton("geojsonファイルを作成する");
        createBtn.setBounds(130,510,200, 30);
        createBtn.addActionListener(new ActionBtnAdapter());
        createBtn.setFont(font01);
        getContentPane().add(createBtn);

      	JButton closeBtn = new JButton("キャンセル");
        closeBtn.setBounds(350,510,100, 30);
        closeBtn.addActionListener(new CancelBtnAdapter());
        closeBtn.setFont(font01);
        getContentPane().add(closeBtn);

	}

	/**
	 *  Shapeファイルを入力してgeojsonファイルを作るボタン
	 */
	class ActionBtnAdapter implements ActionListener{
		/**
		 * Checks run in order: coordinate system first, then datum, then the zone for HEIMEN only;
		 * any unset entry shows a message and returns with the dialog still open so the user can
		 * correct it.
		 */
		@Override
		public void actionPerformed(ActionEvent e){

			EgnUtilityUtility uu = new EgnUtilityUtility();

			String geoStr = "";

			// geojsonファイルを作成する

			int idx = zahyoCmb.getSelectedIndex();
			if( idx == 0 ){		// コンボボックスでは未設定が選択されている
				uu.showMessage("未設定の項目があります。選択・設定してボタンをクリックして下さい。");
				return;
			} else if ( idx == 1 ) {		// 緯度経度座標系
				if( sokuchiCmb.getSelectedIndex() ==  0 ){		// コンボボックスでは未設定が選択されている
					uu.showMessage("未設定の項目があります。選択・設定してボタンをクリックして下さい。");
					return;
				}
			} else if ( idx == 2 ) {		// 平面直角座標系
				if( sokuchiCmb.getSelectedIndex() ==  0 ){		// コンボボックスでは未設定が選択されている
					uu.showMessage("未設定の項目があります。選択・設定してボタンをクリックして下さい。");
					return;
				} else if ( keinoCmb.getSelectedIndex() == 0 ) {		// コンボボックスでは未設定が選択されている
					uu.showMessage("未設定の項目があります。選択・設定してボタンをクリックして下さい。");
					return;
				}
			} else {
				uu.showMessage("DialogGeojsonParam: actionPerformed() ERROR A");
				return;
			}

			// Path and encoding come from the fields set in myInit, not from the labels on screen.
			String shapePathFileName = getShapePathFile();

			String mojiCode          = getCharCode();

			// An unset datum was already rejected in every branch above, so one of the first two
			// branches is taken here.
			if( sokuchiCmb.getSelectedIndex() ==  1 ){
				geoStr = "WORLD";
			} else if ( sokuchiCmb.getSelectedIndex() ==  2 ){
				geoStr = "JAPAN";
			} else {
				return;
			}
			String cooStr = "";
			if( zahyoCmb.getSelectedIndex() == 1 ){
				cooStr = "IDOKEIDO";
			} else if( zahyoCmb.getSelectedIndex() == 2 ){
				cooStr = "HEIMEN";
			} else {
				uu.showMessage("DialogGeojsonParam: actionPerformed() ERROR B");
			}
            // The index is the zone number itself, 1 to 19; it is passed even for IDOKEIDO, where
            // doAction does not use it.
            int keino = keinoCmb.getSelectedIndex();

            // 実施サブルーチン
            doAction(shapePathFileName, mojiCode, geoStr, cooStr, keino);

            // Runs after doAction returns, so the dialog closes only once reading and writing have
            // finished.
            closing();
		}
	}

	// 実施サブルーチン
	private void doAction(String shapePathFileName, String mojiCode, String  geoStr, String cooStr , int keino) {
		System.out.println("DialogGeojsonParam: doAction() shapePathFileName ="+ shapePathFileName);
		System.out.println("DialogGeojsonParam: doAction() mojiCode          ="+ mojiCode);
		System.out.println("DialogGeojsonParam: doAction() geoStr            ="+ geoStr);
		System.out.println("DialogGeojsonParam: doAction() cooStr            ="+ cooStr);
		System.out.println("DialogGeojsonParam: doAction() keino             ="+ keino);
		EgnUtilityUtility uu = new EgnUtilityUtility();
    	// 読みこんだデータを覚える構造体
		EgnLayer tmpInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
        // シェープファイルを読む
		EgnTopReaderShape reader = new EgnTopReaderShape(tmpInfo);
	    if( "WORLD".equals(geoStr) ){
	    	if( "IDOKEIDO".equals(cooStr) ){
	    		reader.readShapeWorld(shapePathFileName, mojiCode);
	    	} else if( "HEIMEN".equals(cooStr) ){
				if( keino < 1 || keino > 19){
					uu.showMessage("DialogGeojsonParam: actionPerformed() ERROR 1");
				}
	    		reader.readShapeWorldHeimen(shapePathFileName, keino, mojiCode);
	    	}
	    } else if ( "JAPAN".equals(geoStr) ) {
	    	// The two JAPAN tests are separate ifs rather than else-if, but since cooStr holds one
	    	// value at most one of them runs.
	    	if( "IDOKEIDO".equals(cooStr) ){
	    		reader.readShapeJapan(shapePathFileName, mojiCode);
	    	}
	    	if( "HEIMEN".equals(cooStr) ){
				if( keino < 1 || keino > 19){
					uu.showMessage("DialogGeojsonParam: actionPerformed() ERROR 2");
				}
	    		// Argument order differs from readShapeWorldHeimen: here the encoding comes before
	    		// the zone number.
	    		reader.readShapeJapanHeimen(shapePathFileName, mojiCode, keino);
	    	}
	    } else {
	    	uu.showMessage("DialogGeojsonParam: actionPerformed() ERROR 3");
	    }

	    // Read through the getter because the field was set once in myInit; the local name shadows
	    // the field.
	    String geojsonPathFile =getGeojsonPathFile();

		EgnGeojsonWriter writer = new EgnGeojsonWriter();
	    writer.geojsonWriter(geojsonPathFile, reader.getOutLayer(),null ,null);

	}

	/**
	 * 測地系コンボアダプタ
	 */
	class SokuchiComboAdapter implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
		}
	}

	/**
	 * 座標系コンボアダプタ
	 */
	class ZahyoComboAdapter implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
			// Index 2 is the plane rectangular system, the only one that needs a zone number, so
			// the zone combo appears only then. Choosing unset or latitude/longitude hides it, but
			// its selection is kept and still read by the create button.
			int idx = zahyoCmb.getSelectedIndex();
			if( idx == 2 ){		// 平面直角座標系
				keinoCmb.setVisible(true);
			} else {
				keinoCmb.setVisible(false);
			}
		}
	}

	/**
	 * 系コンボアダプタ
	 */
	class KeinoComboAdapter implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){
		}
	}

	/**
	 * ウインドウを閉じる
	 */
	public void closing() {
    	// Hiding ends the modal setVisible call that blocked the constructor, and dispose then
    	// releases the window's resources; both the create and cancel paths end here.
    	this.setVisible(false);
    	this.dispose();
	}

	/**
	 *  ウインドウを閉じるボタン。（特にやることはない）
	 */
	class CancelBtnAdapter implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e){

			// Closes without reading or writing any file, leaving the shapefile and GeoJSON path
			// untouched.
			closing();
		}
	}

}
