/*
 * Shows the header facts of a shapefile and the attribute rows of its companion .dbf file in a
 * Swing dialog, one record at a time. The constructor stores the mode and the path, then calls
 * myInit. myInit places every component at fixed pixel positions and reads the .shp header for
 * shape type and bounds. It takes datum and coordinate system from the .prj file, or else from the
 * caller's arguments or a guess from the bounds, then builds the field-definition and value
 * columns and fills them for the current record. The charset buttons and the previous/next buttons
 * reread the .dbf header and call setDbHeaderInfo and setDbData again, so both rely on label
 * arrays built once in myInit, and one shared vertical scroll bar moves the two column panels
 * together.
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
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import viewer.egn.EgnFileKindChecker;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDbfHeaderReader;
import viewer.egn.EgnShapeSHPHeader;
import viewer.egn.EgnShapeShpHeaderReader;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityCodeConvert;
import viewer.egn.EgnUtilityFileCopy;
import viewer.egn.EgnUtilityUtility;

/**
 * Abstract; subclasses supply the title, modal flag and mode through one of the two constructors,
 * and may override actionPerformed, which the close button also notifies.
 */
abstract class DialogAbstractShapeFileInfomation extends JDialog implements ActionListener,AdjustmentListener{

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	private JPanel scrollPanel = null;
	private JPanel scrollPanel02 = null;

	/**
	 * Created only when there are more than 10 fields; it stays null otherwise, which the wheel
	 * handler checks.
	 */
	private JScrollBar   tateSBar = null;	//スクロールバー

	private JLabel fileLblDisp = null;
	private JLabel sokuchiLblDisp = null;
	private JLabel zahyokeiLblDisp = null;
	private JLabel shapeTypeLblDisp = null;
	private JLabel ldLblDisp = null;
	private JLabel ruLblDisp = null;
	private JLabel recLblDisp = null;

	//dbf項目定義
	private JPanel basePanel = new JPanel();	//DBF定義部分

	/**
	 * One entry per .dbf field, indexed like the header's field list and sized in
	 * createDbHeaderCompo; infShosuLbl entries stay null for fields whose type is not F or N.
	 */
	private JLabel[] infLbl = null;
	private JLabel[] infTypeLbl = null;
	private JLabel[] infItemLengthLbl = null;
	private JLabel[] infShosuLbl = null;
	private JLabel charCodeKindMessageLbl = null;

	private JLabel recNoLbl = null;

	/**
	 * One value label per field, filled by setDbData for the current record.
	 */
	private JLabel[] dataLbl = null;

	/**
	 * Zero-based index of the displayed record; the record number label shows it plus one.
	 */
	private int currentIndexNo = 0;
	private int shapeType = 0;
	private double minX = 0;
	private double minY = 0;
	private double maxX = 0;
	private double maxY = 0;

	public static final int ACTION = 0;
	public static final int CANCEL = 1;
	/**
	 * Charset used to decode the .dbf header and values; starts as MS932 and is replaced by
	 * detection in myInit or by a charset button.
	 */
	private String charCode = "MS932";		//ユーザーの選択した文字コードの種類
	/**
	 * Detected charset, or empty when detection gives neither MS932 nor UTF-8.
	 */
	private String charCodeTrue = "";		//事前チェックした文字コードの種類<デフォルト
	/**
	 * Stays CANCEL unless setResult is called; nothing in this class calls it.
	 */
	private int result = CANCEL;
	private String ArgShpPathFile = "";		//ShapeFileパスファイル名
	private String ArgGeoPathFile = "";		//連携するGeoFileパスファイル名
	/**
	 * Geo kind, coordinate system name and plane system number start as caller arguments and are
	 * overwritten by myInit from the .prj file or by the bounds guess; the public getters let a
	 * caller read the outcome.
	 */
	private String ArggeoKind = "";			//世界測地系、日本測地系名
	private String ArgcoodinateSystem = "";	//座標系名
	private int ArgheimenSystemNo = 0;		//平面直角座標系系番号

	/**
	 * Processing modes passed to the constructor; they decide how myInit fills datum and
	 * coordinate system when no .prj file exists.
	 */
	public static int MODE_SHAPE_READ = 1;		//ShapeFileから取得
	public static int MODE_SHAPE_ANALISYS = 2;	//ShapeFileから推定して取得
	public static int MODE_SHAPE_GEOJSON = 3;	//GEOJSONファイルから推定して取得

	private int shori_mode = 0;				//処理モード

	private void setShoriMode(int mode){
		shori_mode = mode;
	}
	private int getShoriMode(){
		return shori_mode;
	}

	/**
	 * Takes no datum arguments, so geo kind and coordinate system stay empty and MODE_SHAPE_READ
	 * shows ????? when no .prj exists; the boolean is the JDialog modal flag.
	 */
	public DialogAbstractShapeFileInfomation(int mode,String str,String shapePathFile ,boolean bln) {
		super(EgnStaticDrawParameter.getJFrame(),str,bln);
		setShoriMode(mode);
		setArgShpPathFile(shapePathFile);
		myInit(shapePathFile);
		addWindowListener(new WinAdapter());
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1005,600);
		setResizable(false);
	}

	/**
	 * Stores the caller's datum, system name and number before myInit, because myInit reads them
	 * in MODE_SHAPE_READ when no .prj file is present.
	 */
	public DialogAbstractShapeFileInfomation(int mode,String str,String shapePathFile ,String geoKind, String coodinateSystem,int heimenSystemNo,boolean bln) {
		super(EgnStaticDrawParameter.getJFrame(),str,bln);
		setShoriMode(mode);
		setArgShpPathFile(shapePathFile);
		setArgGeoKind(geoKind);				//世界測地系、日本測地系名
		setArgCoodinateSystem(coodinateSystem);	//座標系名
		setArgHeimenSystemNo(heimenSystemNo);		//平面直角座標系系番号

		myInit(shapePathFile);
		addWindowListener(new WinAdapter());
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1005,600);
		setResizable(false);
	}

	/**
	 * Builds the whole dialog. It returns the height figure from createDbHeaderCompo, or 100 when
	 * the .dbf header could not be read. Order matters: the display labels must exist before
	 * dispShapeInfo writes to them, and the bounds it stores feed the coordinate-system guess
	 * further down.
	 */
	public int myInit(String shapePathFile) {
		// With a null layout, every component is placed by setBounds at fixed coordinates inside
		// the 1005 x 600 dialog.
		getContentPane().setLayout(null);

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		LineBorder border = new LineBorder(Color.lightGray, 1, true);

		File file = new File(shapePathFile);

		//ファイル名
		JLabel fileLbl = new JLabel("ファイル名");
		fileLbl.setFont(font01);
		fileLbl.setOpaque(true);
		fileLbl.setBounds(10,10,140,20);
		fileLbl.setBorder(border);
		getContentPane().add(fileLbl);

		fileLblDisp = new JLabel(file.getName());
		fileLblDisp.setFont(font01);
		fileLblDisp.setOpaque(true);
		fileLblDisp.setBounds(160,10,240,20);
		fileLblDisp.setBorder(border);
		getContentPane().add(fileLblDisp);

		//測地系
		JLabel sokuchiLbl = new JLabel("測地系");
		sokuchiLbl.setFont(font01);
		sokuchiLbl.setOpaque(true);
		sokuchiLbl.setBounds(10,40,140,20);
		sokuchiLbl.setBorder(border);
		getContentPane().add(sokuchiLbl);

		sokuchiLblDisp = new JLabel("");
		sokuchiLblDisp.setFont(font01);
		sokuchiLblDisp.setOpaque(true);
		sokuchiLblDisp.setBounds(160,40,240,20);
		sokuchiLblDisp.setBorder(border);
		getContentPane().add(sokuchiLblDisp);

		//座標系
		JLabel zahyokeiLbl = new JLabel("座標系");
		zahyokeiLbl.setFont(font01);
		zahyokeiLbl.setOpaque(true);
		zahyokeiLbl.setBounds(10,70,140,20);
		zahyokeiLbl.setBorder(border);
		getContentPane().add(zahyokeiLbl);

		zahyokeiLblDisp = new JLabel("");
		zahyokeiLblDisp.setFont(font01);
		zahyokeiLblDisp.setOpaque(true);
		zahyokeiLblDisp.setBounds(160,70,240,20);
		zahyokeiLblDisp.setBorder(border);
		getContentPane().add(zahyokeiLblDisp);

		//シェープ・タイプ
		JLabel shapeTypeLbl = new JLabel("シェープ・タイプ");
		shapeTypeLbl.setFont(font01);
		shapeTypeLbl.setOpaque(true);
		shapeTypeLbl.setBounds(10,100,140,20);
		shapeTypeLbl.setBorder(border);
		getContentPane().add(shapeTypeLbl);

		shapeTypeLblDisp = new JLabel("");
		shapeTypeLblDisp.setFont(font01);
		shapeTypeLblDisp.setOpaque(true);
		shapeTypeLblDisp.setBounds(160,100,240,20);
		shapeTypeLblDisp.setBorder(border);
		getContentPane().add(shapeTypeLblDisp);

		//領域左下点
		JLabel luLbl = new JLabel("領域左下点(XY)");
		luLbl.setFont(font01);
		luLbl.setOpaque(true);
		luLbl.setBounds(10,130,140,20);
		luLbl.setBorder(border);
		getContentPane().add(luLbl);

		ldLblDisp = new JLabel("");
		ldLblDisp.setFont(font01);
		ldLblDisp.setOpaque(true);
		ldLblDisp.setBounds(160,130,240,20);
		ldLblDisp.setBorder(border);
		getContentPane().add(ldLblDisp);

		//領域右上点
		JLabel rdLbl = new JLabel("領域右上点(XY)");
		rdLbl.setFont(font01);
		rdLbl.setOpaque(true);
		rdLbl.setBounds(10,160,140,20);
		rdLbl.setBorder(border);
		getContentPane().add(rdLbl);

		ruLblDisp = new JLabel("");
		ruLblDisp.setFont(font01);
		ruLblDisp.setOpaque(true);
		ruLblDisp.setBounds(160,160,240,20);
		ruLblDisp.setBorder(border);
		getContentPane().add(ruLblDisp);

		//レコード数
		JLabel recLbl = new JLabel("レコード数");
		recLbl.setFont(font01);
		recLbl.setOpaque(true);
		recLbl.setBounds(10,190,140,20);
		recLbl.setBorder(border);
		getContentPane().add(recLbl);

		recLblDisp = new JLabel("");
		recLblDisp.setFont(font01);
		recLblDisp.setOpaque(true);
		recLblDisp.setBounds(160,190,240,20);
		recLblDisp.setBorder(border);
		getContentPane().add(recLblDisp);

		//文字コード
		String fontKind02 = "";
		int fontType02 = Font.PLAIN;
		int fontSize02 = 18;
		Font font02 = new Font(fontKind02,fontType02,fontSize02);

		EgnUtilityFileCopy su = new EgnUtilityFileCopy();
		// This local variable shadows the charCode field; the field is set only through
		// setCharCode_Selected below.
		String charCode = su.getCharCode(shapePathFile);

		JLabel charCodeInfoLbl = new JLabel("");
		charCodeInfoLbl.setFont(font02);
		charCodeInfoLbl.setOpaque(true);
		charCodeInfoLbl.setBackground(new Color(250,190,90));
		charCodeInfoLbl.setBounds(430,10,550,40);
		charCodeInfoLbl.setBorder(border);
		getContentPane().add(charCodeInfoLbl);

		// When detection is unknown, values are still decoded as MS932, but the detected charset
		// is recorded as empty.
		if( "MS932".equals(charCode) ){
			charCodeInfoLbl.setText("このシェープファイルの文字コードは SJIS(MS932) です。");
			setCharCode_FileInfo("MS932");
			setCharCode_Selected("MS932");
		}
		else if( "UTF-8".equals(charCode) ){
			charCodeInfoLbl.setText("このシェープファイルの文字コードは UTF-8 です。");
			setCharCode_FileInfo("UTF-8");
			setCharCode_Selected("UTF-8");
		}
		else{
			charCodeInfoLbl.setText("このシェープファイルの文字コードは不明です。");
			setCharCode_FileInfo("");
			setCharCode_Selected("MS932");
		}

		int ADDY = 50;
		//文字コードの選択
		charCodeKindMessageLbl = new JLabel("");
		charCodeKindMessageLbl.setFont(font02);
		charCodeKindMessageLbl.setOpaque(true);
		charCodeKindMessageLbl.setBackground(Color.LIGHT_GRAY);
		charCodeKindMessageLbl.setBounds(430,20+ADDY,550,40);
		charCodeKindMessageLbl.setBorder(border);

		// All three branches above select MS932 or UTF-8, so one of these two messages is always
		// shown.
		if( "MS932".equals(getCharCode_Selected()) ){
			charCodeKindMessageLbl.setText("SJIS(MS932)の文字コードとして解析・表示しています。");
		}
		else if(  "UTF-8".equals(getCharCode_Selected()) ){
			charCodeKindMessageLbl.setText("UTF-8の文字コードとして解析・表示しています。");
		}
		getContentPane().add(charCodeKindMessageLbl);

		String fontKind03 = "";
		int fontType03 = Font.PLAIN;
		int fontSize03 = 14;
		Font font03 = new Font(fontKind03,fontType03,fontSize03);

		Border borderBtn = new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);
		JButton sJisBtn = new JButton("SJIS(MS932)として解析・表示し直す");
		sJisBtn.setFont(font03);
		sJisBtn.setBackground(new Color(220,220,255));
		sJisBtn.setBounds(430,70+ADDY,270,40);
		sJisBtn.setBorder(borderBtn);
		// Each charset button rereads the .dbf file with its charset and redraws the current
		// record.
		sJisBtn.addActionListener(new SjisBtnAdapter());
		getContentPane().add(sJisBtn);

		JButton utf8Btn = new JButton("UTF-8として解析・表示し直す");
		utf8Btn.setFont(font03);
		utf8Btn.setBackground(new Color(220,220,255));
		utf8Btn.setBounds(710,70+ADDY,270,40);
		utf8Btn.setBorder(borderBtn);
		utf8Btn.addActionListener(new Utf8BtnAdapter());
		getContentPane().add(utf8Btn);

		//文字化け注意メッセージ
		JLabel kojibakeMsg = new JLabel("※文字コードの選択を間違えていると全角の文字が使用されている箇所で文字化けが発生します。");
		kojibakeMsg.setFont(font01);
		kojibakeMsg.setOpaque(true);
		kojibakeMsg.setHorizontalAlignment(JLabel.LEFT);
		kojibakeMsg.setBounds(430,110+ADDY,550,30);
		getContentPane().add(kojibakeMsg);

		//前レコードボタン
		JButton beforetBtn = new JButton("←前のレコード");
		beforetBtn.setFont(font01);
		beforetBtn.setBackground(new Color(190,190,255));
		beforetBtn.setBounds(520,200,130,30);
		beforetBtn.setBorder(borderBtn);
		// Previous and next move currentIndexNo, clamped to the record range, and redraw the
		// values.
		beforetBtn.addActionListener(new BeforeBtnAdapter());
		getContentPane().add(beforetBtn);

		//レコード番号ラベル
		recNoLbl = new JLabel("RecNO:");
		recNoLbl.setFont(font01);
		recNoLbl.setOpaque(true);
		recNoLbl.setBackground(Color.WHITE);
		recNoLbl.setBounds(660,200,80,30);
		recNoLbl.setHorizontalAlignment(JLabel.CENTER);
		recNoLbl.setBorder(border);
		getContentPane().add(recNoLbl);

		//次レコードボタン
		JButton nextBtn = new JButton("次のレコード→");
		nextBtn.setFont(font01);
		nextBtn.setBackground(new Color(190,190,255));
		nextBtn.setBounds(750,200,130,30);
		nextBtn.setBorder(borderBtn);
		nextBtn.addActionListener(new NextBtnAdapter());
		getContentPane().add(nextBtn);

		//項目名
		JLabel itemNamelbl = new JLabel("【項目名】");
		itemNamelbl.setFont(font01);
		itemNamelbl.setOpaque(true);
		itemNamelbl.setHorizontalAlignment(JLabel.CENTER);
		itemNamelbl.setBounds(30,240,70,20);
		getContentPane().add(itemNamelbl);

		//データ型
		JLabel typelbl = new JLabel("【データ型】");
		typelbl.setFont(font01);
		typelbl.setOpaque(true);
		typelbl.setHorizontalAlignment(JLabel.CENTER);
		typelbl.setBounds(134,240,80,20);
		getContentPane().add(typelbl);

		//項目桁数
		JLabel itemLengthlbl = new JLabel("【項目桁数】");
		itemLengthlbl.setFont(font01);
		itemLengthlbl.setOpaque(true);
		itemLengthlbl.setHorizontalAlignment(JLabel.CENTER);
		itemLengthlbl.setBounds(230,240,80,20);
		getContentPane().add(itemLengthlbl);

		//小数点以下桁数
		JLabel itemValuelbl = new JLabel("【小数点以下桁数】");
		itemValuelbl.setFont(font01);
		itemValuelbl.setOpaque(true);
		itemValuelbl.setHorizontalAlignment(JLabel.CENTER);
		itemValuelbl.setBounds(313,240,120,20);
		getContentPane().add(itemValuelbl);

		//DB項目値
		JLabel dbValuelbl = new JLabel("【DB項目値】");
		dbValuelbl.setFont(font01);
		dbValuelbl.setOpaque(true);
		dbValuelbl.setHorizontalAlignment(JLabel.CENTER);
		dbValuelbl.setBounds(640,240,120,20);
		getContentPane().add(dbValuelbl);

		//閉じるボタン
		myOriginalButton();

		//シェープファイル情報解析・表示
		dispShapeInfo(shapePathFile);

		//Prjファイルの測地系情報表示
		String prjPathFile = shapePathFile.replace(".shp",".prj");
		// Maps a lowercase .shp to .prj and an uppercase .SHP to .PRJ; the replace calls act on
		// every occurrence of that text in the path, not only on the extension.
		prjPathFile = prjPathFile.replace(".SHP",".PRJ");
		// checkFileExist returns -1 when there is no .prj file; datum and system then come from
		// the processing mode.
		if (utilutil.checkFileExist(prjPathFile) != -1) {
			//Prjファイルの測地系情報表示
			dispPrjFileInfoSOKUCHIKEI(prjPathFile);

			//Prjファイルの座標系情報表示
			dispPrjFileInfoZAHYOKEI(prjPathFile);
		}
		else{
			// Caller arguments are shown with a 指定 prefix; WORLD/JAPAN and IDOKEIDO/HEIMEN are the
			// only values recognised, and anything else shows ?????.
			if( getShoriMode() == MODE_SHAPE_READ ){
				if( "WORLD".equals(getArgGeoKind()) ){
					sokuchiLblDisp.setText("指定－世界測地系");
				}
				else if( "JAPAN".equals(getArgGeoKind()) ){
					sokuchiLblDisp.setText("指定－日本測地系");
				}
				else{
					sokuchiLblDisp.setText("?????");
				}
				int no = getArgHeimenSystemNo();
				if( "IDOKEIDO".equals(getArgCoodinateSystem()) ){
					zahyokeiLblDisp.setText("指定－緯度経度座標系");
				}
				else if( "HEIMEN".equals(getArgCoodinateSystem()) ){
					zahyokeiLblDisp.setText("指定－平面直角座標系(系番号"+no+")");
				}
				else{
					zahyokeiLblDisp.setText("?????");
				}
			}
			else if( getShoriMode() == MODE_SHAPE_ANALISYS || getShoriMode() == MODE_SHAPE_GEOJSON){
				//世界測地系、日本測地系名
				setArgGeoKind("");
				sokuchiLblDisp.setText("不明");

				//座標系名
				System.out.println("DialogAbstractShapeFileInfomation: myInit() getMinX()="+getMinX());
				System.out.println("DialogAbstractShapeFileInfomation: myInit() getMinY()="+getMinY());
				System.out.println("DialogAbstractShapeFileInfomation: myInit() getMaxX()="+getMaxX());
				System.out.println("DialogAbstractShapeFileInfomation: myInit() getMaxY()="+getMaxY());

				//領域が±360の範囲外であれば平面直角座標系と推定する
				if(getMinX() < -360
					|| getMinX() > 360
					|| getMinY() < -360
					|| getMinY() > 360
					|| getMaxX() < -360
					|| getMaxX() > 360
					|| getMaxY() < -360
					|| getMaxY() > 360	){

					setArgCoodinateSystem("");	//座標系名
					setArgHeimenSystemNo(-1);	//平面直角座標系系番号
					zahyokeiLblDisp.setText("不明（推定-平面直角座標系、系番号不明）");
				}
				else{
					setArgCoodinateSystem("");	//座標系名
					setArgHeimenSystemNo(-1);	//平面直角座標系系番号
					zahyokeiLblDisp.setText("不明（推定-緯度経度座標系）");
				}
			}
		}

		//DBF処理
		//DBFファイルパス作成
		String dbfile = shapePathFile.replace(".shp",".dbf");
		// The final case-insensitive regex catches mixed-case endings the plain replaces miss; for
		// example, roads.Shp becomes roads.dbf.
		dbfile = dbfile.replace(".SHP",".DBF").replaceAll("(?i)\\.shp$",".dbf");

		//DBFヘッダー解析
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		// The header is read with the selected charset, which the reader may use for field names.
		EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile,getCharCode_Selected());
		// createDbHeaderCompo must run before setDbHeaderInfo, because it creates the label arrays
		// the latter fills; likewise createDbDataCompo must precede setDbData.
		int ret = createDbHeaderCompo(dbHeader);

		//☆DBデータ項目情報を画面に表示
		setDbHeaderInfo(dbHeader);

		//DBF項目値コンポーネント作成
		createDbDataCompo(dbHeader);

		//☆動的に項目値をスクロールペインに設定
		setDbData(getCharCode_Selected(),dbfile,dbHeader);

		return ret;
	}
	/**
	 * Public so subclasses can call it; the close button notifies both CloseBtnAdapter, which
	 * disposes the dialog, and this dialog's actionPerformed.
	 */
	public void myOriginalButton(){
		//閉じるボタン
		JButton closeBtn = new JButton("閉じる");
		closeBtn.setBounds(430,520,100,30);
		closeBtn.addActionListener(new CloseBtnAdapter());
		closeBtn.addActionListener(this);
		closeBtn.setFont(font01);
		getContentPane().add(closeBtn);
	}

	//Prjファイルの測地系情報表示
	private boolean dispPrjFileInfoSOKUCHIKEI(String prjPathFile){
		//Prjファイルの測地系情報表示
		EgnFileKindChecker checker = new EgnFileKindChecker();

		// A null kanji result leaves the datum label empty and ArggeoKind unchanged, and returns
		// false; myInit ignores the return value.
		String kind = checker.checkKANJIWorldOrJapan(prjPathFile);
		if( kind == null ){
			System.out.println("DialogAbstractShapeFileInfomation: dispPrjFileInfo01() kind is null");
			return false;
		}
		System.out.println("DialogAbstractShapeFileInfomation: dispPrjFileInfo01() kind="+kind);
		sokuchiLblDisp.setText(kind);

		// The label gets the kanji name, while ArggeoKind receives the alphabetic form from a
		// second read of the same file.
		setArgGeoKind(checker.checkALPHAWorldOrJapan(prjPathFile));

		return true;
	}

	//Prjファイルの座標系情報表示
	private boolean dispPrjFileInfoZAHYOKEI(String prjPathFile){
		//Prjファイルの座標系情報表示
		EgnFileKindChecker checker = new EgnFileKindChecker();
		// getHeimenKeino gives -1 when no plane system number is found; that case is treated as
		// latitude/longitude, and -1 is also stored as the system number.
		int no = checker.getHeimenKeino(prjPathFile);
		if( no != -1 ){
			zahyokeiLblDisp.setText("平面直角座標系(系番号"+no+")");
		}
		else{
			zahyokeiLblDisp.setText("緯度経度座標系");
		}

		if( no != -1 ){
			setArgCoodinateSystem("HEIMEN");	//座標系名
			setArgHeimenSystemNo(no);	//平面直角座標系系番号
		}
		else{
			setArgCoodinateSystem("IDOKEIDO");	//座標系名
			setArgHeimenSystemNo(-1);	//平面直角座標系系番号
		}

		return true;
	}

	//シェープファイル情報解析・表示
	private void dispShapeInfo(String pathFileName){
		// Shape type and bounds are stored in fields before formatting, because myInit later reads
		// the bounds for the coordinate-system guess.
		EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
		EgnShapeSHPHeader header = reader.getShapeHeader(pathFileName);
		setShapeType(header.getShapeType());
		setMaxXY(header.getXmax(),header.getYmax());
		setMinXY(header.getXmin(),header.getYmin());

		EgnUtility util = new EgnUtility();
		String type = util.getShapeTypeString(getShapeType());
		shapeTypeLblDisp.setText(type);

		// Four decimal places, so 139.123456 is shown as 139.1235.
		String format = "0.0000";
		DecimalFormat decimalFormat1 = new DecimalFormat(format);

		String minXStr = decimalFormat1.format(getMinX());
		String minYStr = decimalFormat1.format(getMinY());
		// The lower-left label shows minimum X × minimum Y; the upper-right label below shows
		// maximum X × maximum Y.
		ldLblDisp.setText(minXStr+" × "+ minYStr);

		String maxXStr = decimalFormat1.format(getMaxX());
		String maxYStr = decimalFormat1.format(getMaxY());
		ruLblDisp.setText(maxXStr +" × "+ maxYStr);
	}

	//ＤＢヘッダーコンポーネント作成
	private int createDbHeaderCompo(EgnShapeDBHeader header){
		// With a null header, no field components are built and 100 is returned as the height
		// figure.
		if( header == null ){
			return 100;
		}

		LineBorder border = new LineBorder(Color.lightGray, 1, true);

		recLblDisp.setText(String.valueOf(header.getRecNum()));		//レコード数設定

		final int ITEM_NAME_DOT = 100;	//値名称の表示ドット数
		final int ITEM_VALUE_DOT = 150;	//項目の表示ドット数
		final int TATE_GYO_SIZE = 24;	//1項目の縦表示ドット数

		final int ITEM_MAX = 255;			//DB項目最大数
		final int LINE_DISP_MAX = 10;		//DB縦に表示する最大行数

		int itemNum = header.getDBFieldNum();
		basePanel.setLayout(null);
		//表示の縦ドット数が最大表示行数よりすくない場合は、項目数分の表示行数とする
		int tateSize = TATE_GYO_SIZE*(itemNum);
		if( tateSize > TATE_GYO_SIZE*LINE_DISP_MAX ){
			//項目数の行数は最大行数を超えないようにする
			tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
		}
		basePanel.setSize(925+30,0+tateSize+8);
		basePanel.setLocation(0,260);
		getContentPane().add(basePanel);

		//☆スクロールペインを追加
		//DB定義入れ物
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		scrollPanel.setBackground(Color.LIGHT_GRAY);
		// The inner panel is tall enough for 255 rows twice over (33 + 24*255*2 = 12273 px), so
		// scrolling never runs past its end; basePanel's bounds clip what is shown.
		scrollPanel.setSize(430,33+TATE_GYO_SIZE*(ITEM_MAX)+TATE_GYO_SIZE*(ITEM_MAX));
		scrollPanel.setLocation(5,2);
		basePanel.add(scrollPanel);
		WheelAdapter wheelAdapter = new WheelAdapter();
		scrollPanel.addMouseWheelListener(wheelAdapter);

		// The scroll range is the hidden height: 15 fields give 24*15 - 240 = 120. The floor of 2
		// keeps the maximum at least equal to the bar's extent of 2.
		int maxSize = TATE_GYO_SIZE*(itemNum+0) - TATE_GYO_SIZE*LINE_DISP_MAX;
		if( maxSize < 2 ){
			maxSize = 2;
		}

		// The bar exists only above 10 fields; with fewer, tateSBar stays null and neither the bar
		// nor the wheel scrolls anything.
		if( itemNum > LINE_DISP_MAX ){
			//縦スクロールバー設定
			tateSBar  = new JScrollBar(JScrollBar.VERTICAL, 0, 2, 0,
						maxSize);
			tateSBar.setBackground(new Color(130,180,255,255));
			// Sits at basePanel's right edge, 0 + 955 - 20 = 935, is 20 px wide and spans the
			// panel's full height.
			tateSBar.setBounds(basePanel.getLocation().x+basePanel.getWidth()-20,0,
				20,basePanel.getHeight()+0);
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			basePanel.add(tateSBar);
		}

		int FIRST_ROW_Y = 3;
		infLbl = new JLabel[itemNum];
		infTypeLbl = new JLabel[itemNum];
		infItemLengthLbl = new JLabel[itemNum];
		infShosuLbl = new JLabel[itemNum];

		for(int i=0;i<itemNum;i++){
			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();

			//項目名
			infLbl[i] = new JLabel(itemName);
			infLbl[i].setFont(font01);
			infLbl[i].setOpaque(true);
			infLbl[i].setBorder(border);
			// Row i sits at y = 3 + 24*i, so row 0 is at 3 and row 9 at 219, inside the visible
			// height.
			infLbl[i].setBounds(10,FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,ITEM_NAME_DOT,20);
			scrollPanel.add(infLbl[i]);

			//型
			infTypeLbl[i] = new JLabel("b",JLabel.CENTER);
			infTypeLbl[i].setFont(font01);
			infTypeLbl[i].setOpaque(true);
			infTypeLbl[i].setBorder(border);
			infTypeLbl[i].setBounds(10+ITEM_NAME_DOT+15,FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,90,20);
			scrollPanel.add(infTypeLbl[i]);

			//☆項目桁数
			infItemLengthLbl[i] = new JLabel("",JLabel.RIGHT);
			infItemLengthLbl[i].setFont(font01);
			infItemLengthLbl[i].setOpaque(true);
			infItemLengthLbl[i].setBorder(border);
			infItemLengthLbl[i].setBounds(10+ITEM_NAME_DOT+15+60+25+20,FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,70,20);
			scrollPanel.add(infItemLengthLbl[i]);

			//☆小数点以下桁数
			if( "F".equals(field.getFieldType()) || "N".equals(field.getFieldType()) ){
				infShosuLbl[i] = new JLabel("",JLabel.RIGHT);
				infShosuLbl[i].setFont(font01);
				infShosuLbl[i].setOpaque(true);
				infShosuLbl[i].setBorder(border);
				infShosuLbl[i].setBounds(10+ITEM_NAME_DOT+15+70+81+25+20,FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,90,20);
				scrollPanel.add(infShosuLbl[i]);
			}
		}

		//高さを設定
		int baseY = 0;
		// The returned height is 60 plus the visible rows plus 80: 5 fields give 60 + 120 + 80 =
		// 260, and more than 10 fields give 380.
		if( itemNum > LINE_DISP_MAX ){
			baseY = 60+TATE_GYO_SIZE*LINE_DISP_MAX;
		}
		else{
			baseY = 60+TATE_GYO_SIZE*itemNum;
		}

		return baseY+10+30+10+30;
	}

	/**
	 * Rewrites the definition labels by index, so the header must have the same field count and
	 * types as the one used in createDbHeaderCompo; every button calls this again.
	 */
	private void setDbHeaderInfo(EgnShapeDBHeader header){
		if( header == null ){
			return;
		}
		EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
		int itemNum = header.getDBFieldNum();
		for(int i=0;i<itemNum;i++){
			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();

			//項目名[JLabel型]
			infLbl[i].setText(itemName);

			//データ型[JLabel型]
			infTypeLbl[i].setText(getAttJapanType(field.getFieldType()));

			//☆項目桁数[JLabel型]
			infItemLengthLbl[i].setText(String.valueOf(field.getFieldLength()));

			//☆小数点以下桁数
			if( "F".equals(field.getFieldType()) || "N".equals(field.getFieldType()) ){
				infShosuLbl[i].setText(String.valueOf(field.getShosuLength()));
			}
		}
	}

	//DBF項目値コンポーネント作成
	private int createDbDataCompo(EgnShapeDBHeader header){
		// A null header leaves dataLbl unset and returns 100; setDbData also returns early on
		// null, so dataLbl is never touched in that case.
		if( header == null ){
			return 100;
		}

		LineBorder border = new LineBorder(Color.lightGray, 1, true);

		// Sets the record count again, to the same value as createDbHeaderCompo.
		recLblDisp.setText(String.valueOf(header.getRecNum()));		//レコード数設定

		final int ITEM_NAME_DOT = 450;	//値名称の表示ドット数
		final int ITEM_VALUE_DOT = 150;	//項目の表示ドット数
		final int TATE_GYO_SIZE = 24;	//1項目の縦表示ドット数

		final int ITEM_MAX = 255;			//DB項目最大数
		final int LINE_DISP_MAX = 10;		//DB縦に表示する最大行数

		int itemNum = header.getDBFieldNum();

		//表示の縦ドット数が最大表示行数よりすくない場合は、項目数分の表示行数とする
		int tateSize = TATE_GYO_SIZE*(itemNum);
		if( tateSize > TATE_GYO_SIZE*LINE_DISP_MAX ){
			//項目数の行数は最大行数を超えないようにする
			tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
		}

		//☆スクロールペインを追加
		//DB項目値入れ物
		scrollPanel02 = new JPanel();
		scrollPanel02.setLayout(null);
		scrollPanel02.setBackground(Color.LIGHT_GRAY);
		scrollPanel02.setSize(470,33+TATE_GYO_SIZE*(ITEM_MAX)+TATE_GYO_SIZE*(ITEM_MAX));
		// x = 450 places the value column to the right of the 430 px wide definition panel at x 5;
		// adjustmentValueChanged must keep the same x values.
		scrollPanel02.setLocation(450,2);
		WheelAdapter wheelAdapter = new WheelAdapter();
		scrollPanel02.addMouseWheelListener(wheelAdapter);
		basePanel.add(scrollPanel02);

		int maxSize = TATE_GYO_SIZE*(itemNum+0) - TATE_GYO_SIZE*LINE_DISP_MAX;
		if( maxSize < 2 ){
			maxSize = 2;
		}

		int FIRST_ROW_Y = 3;
		dataLbl = new JLabel[itemNum];
		for(int i=0;i<itemNum;i++){
			//項目値
			dataLbl[i] = new JLabel("TEST");
			dataLbl[i].setFont(font01);
			dataLbl[i].setOpaque(true);
			dataLbl[i].setBorder(border);
			dataLbl[i].setBounds(10,FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,ITEM_NAME_DOT,20);
			scrollPanel02.add(dataLbl[i]);
		}

		//高さを設定
		int baseY = 0;
		if( itemNum > LINE_DISP_MAX ){
			baseY = 60+TATE_GYO_SIZE*LINE_DISP_MAX;
		}
		else{
			baseY = 60+TATE_GYO_SIZE*itemNum;
		}

		return baseY+10+30+10+30;
	}

	//Ｄｂデータを画面設定
	private void setDbData(String mojiCode, String dbPathFile,EgnShapeDBHeader header){
		// Decodes the .dbf record at currentIndexNo and writes field i into dataLbl[i].
		if( header == null ){
			return;
		}
		int fieldNum = header.getDBFieldNum();	//項目数

		DataInputStream in = null;
		try{
			in = new DataInputStream( new BufferedInputStream(new FileInputStream(dbPathFile)) );

			// Record offset = header length + record length × index; for example, a 193-byte
			// header, 51-byte records and index 2 give byte 193 + 102 = 295.
			in.skipBytes(header.getHeaderByteNum());		//ヘッダーを読み飛ばす

			//☆現在カレントであるレコードまでスキップ
			in.skipBytes(header.getRecByteNum()*getCurrentIndexNo());

			byte[] dummy = new byte[1];
			// The first byte of each record is the deletion flag; * marks a deleted record, which
			// is only logged and is still displayed.
			dummy[0] = in.readByte();
			String recordFlag = new String(dummy);
			if( "*".equals(recordFlag) ){
				//無効レコードだった場合の処理
				System.out.println("DialogShapeFileInfomation: setDbData() 無効レコード");
			}

			ArrayList fieldList = header.getDBFieldList();

			int fieldLength = 0;
			for(int i=0;i<fieldList.size();i++){
				EgnShapeDBField field = (EgnShapeDBField)fieldList.get(i);
				fieldLength = field.getFieldLength();
				byte[] buff = new byte[fieldLength];
				// Fields are read back to back in header order, each taking its declared length.
				in.read(buff,0,fieldLength);
				String fieldType = field.getFieldType();
				EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
				String fdata = "";
				// A mojiCode other than MS932 or UTF-8 leaves the value empty.
				if( "MS932".equals(mojiCode) ){
					fdata = conv.bytes2MS932String(buff,"MS932");
				}
				if( "UTF-8".equals(mojiCode) ){
					fdata = conv.bytes2MS932String(buff,"UTF-8");
				}
				System.out.println("DialogShapeFileInfomation: setDbData() fdata="+fdata);
				dataLbl[i].setText(fdata);
			}

			in.close();
			in = null;
		}
		catch(Exception e){
			// Any I/O or decoding failure stops the update partway: labels already written keep
			// their new values, the rest keep their old ones, and the record number label is not
			// changed.
			e.printStackTrace();
			if( in != null ){
				try{
					in.close();
					in = null;
				}catch(Exception e2){
					e.printStackTrace();
				}
			}

			return ;
		}

		// The displayed number is one-based, so index 0 shows (RecNo:1).
		int recNo = getCurrentIndexNo()+1;
		recNoLbl.setText("(RecNo:"+recNo+")");
		System.out.println("DialogShapeFileInfomation: setDbData() recNo="+recNo);
	}

	/**
	 * Maps a dBASE field type letter to a Japanese label; null or any other letter gives ????.
	 */
	public String getAttJapanType(String typeChr){
		String typeJpn = "";
		if( "C".equals(typeChr) ){			//文字
			typeJpn = "文字(C)型";
		}
		else if( "N".equals(typeChr) ){		//数値
			typeJpn = "数値(N)型";
		}
		else if( "F".equals(typeChr) ){		//数値(浮動小数点)
			typeJpn = "数値(F)型";
		}
		else if( "D".equals(typeChr) ){		//日付
			typeJpn = "日付(D)型";
		}
		else if( "L".equals(typeChr) ){		//論理
			typeJpn = "論理(L)型";
		}
		else if( "M".equals(typeChr) ){		//メモ
			typeJpn = "メモ(M)型";
		}
		else{
			typeJpn = "????";
		}
		return 	typeJpn;
	}

	private void setShapeType(int type){
		shapeType = type;
	}
	private int getShapeType(){
		return shapeType;
	}

	private void setMinXY(double x,double y){
		minX = x;
		minY = y;
	}
	private double getMinX(){
		return minX;
	}
	private double getMinY(){
		return minY;
	}

	private void setMaxXY(double x,double y){
		maxX = x;
		maxY = y;
	}
	private double getMaxX(){
		return maxX;
	}
	private double getMaxY(){
		return maxY;
	}

	/**
	 * No bounds check here; the next and previous handlers clamp the index before calling.
	 */
	private void setCurrentIndexNo(int no){
		currentIndexNo = no;
	}
	private int getCurrentIndexNo(){
		return currentIndexNo;
	}

	/**
	 * Public so subclasses or callers can record an outcome, ACTION or CANCEL.
	 */
	public void setResult(int r){
		result = r;
	}
	public int getResult(){
		return result;
	}

	private void setCharCode_Selected(String mojiCode){
		this.charCode = mojiCode;
	}
	public String getCharCode_Selected(){
		return charCode;
	}

	private void setCharCode_FileInfo(String mojiCode){
		this.charCodeTrue = mojiCode;
	}
	public String getCharCode_FileInfo(){
		return charCodeTrue;
	}

	//ShapeFileパスファイル名
	public void setArgShpPathFile(String pathFile){
		this.ArgShpPathFile = pathFile;
	}
	public String getArgShpPathFile(){
		return ArgShpPathFile;
	}
	//連携するGeoFileパスファイル名
	public void setArgGeoPathFile(String pathFile){
		this.ArgGeoPathFile = pathFile;
	}
	public String getArgGeoPathFile(){
		return ArgGeoPathFile;
	}
	//世界測地系、日本測地系名
	public void setArgGeoKind(String geoKind){
		this.ArggeoKind = geoKind;
	}
	public String getArgGeoKind(){
		return ArggeoKind;
	}
	//座標系名
	public void setArgCoodinateSystem(String coodinateSystem){
		this.ArgcoodinateSystem = coodinateSystem;
	}
	public String getArgCoodinateSystem(){
		return ArgcoodinateSystem;
	}
	//平面直角座標系系番号
	public void setArgHeimenSystemNo(int heimenSystemNo){
		this.ArgheimenSystemNo = heimenSystemNo;
	}
	public int getArgHeimenSystemNo(){
		return ArgheimenSystemNo;
	}

	/**
	 * Empty here; it is also registered on the close button, so overriding it hooks into the close
	 * action.
	 */
	public void actionPerformed(ActionEvent e){
	}

	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			closing();
		}
	}
	class CloseBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			closing();
		}
	}

	/**
	 * Hides the dialog, then disposes it; both the window close box and the close button come
	 * here.
	 */
	public void closing(){
		setVisible(false);
		dispose();
	}

	/**
	 * ・SJISボタン
	 */
	class SjisBtnAdapter implements ActionListener{
		/**
		 * The selected charset must change before the header is reread, because the reader and
		 * setDbData receive it; the current record index is kept.
		 */
		public void actionPerformed(ActionEvent e){
			//文字コード設定 MS932
			setCharCode_Selected("MS932");

			//DBファイルの再表示
			//DBF処理

			//DBFヘッダー解析
			EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			//DBFファイルパス作成
			String dbfile = getArgShpPathFile().replace(".shp",".dbf");
			dbfile = dbfile.replace(".SHP",".DBF").replaceAll("(?i)\\.shp$",".dbf");

			EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile,getCharCode_Selected());

			//DBF定義項目情報を画面に表示
			setDbHeaderInfo(dbHeader);

			//☆動的に項目値をスクロールペインに設定
			setDbData(getCharCode_Selected(),dbfile,dbHeader);

			charCodeKindMessageLbl.setText("SJIS(MS932)の文字コードとして解析・表示しています。");
		}
	}

	/**
	 * ・UTF-8ボタン
	 */
	class Utf8BtnAdapter implements ActionListener{
		/**
		 * Same steps as the SJIS button, with UTF-8 as the charset.
		 */
		public void actionPerformed(ActionEvent e){
			setCharCode_Selected("UTF-8");

			//DBファイルの再表示
			//DBF処理

			//DBFヘッダー解析
			EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			//DBFファイルパス作成
			String dbfile = getArgShpPathFile().replace(".shp",".dbf");
			dbfile = dbfile.replace(".SHP",".DBF").replaceAll("(?i)\\.shp$",".dbf");

			EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile,getCharCode_Selected());

			//DBF定義項目情報を画面に表示
			setDbHeaderInfo(dbHeader);

			//☆動的に項目値をスクロールペインに設定
			setDbData(getCharCode_Selected(),dbfile,dbHeader);

			charCodeKindMessageLbl.setText("UTF-8の文字コードとして解析・表示しています。");
		}
	}
	/**
	 * 次のレコードボタンを押す
	 */
	class NextBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			//DBファイルの再表示
			//DBF処理

			//DBFヘッダー解析
			EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			//DBFファイルパス作成
			String dbfile = getArgShpPathFile().replace(".shp",".dbf");
			dbfile = dbfile.replace(".SHP",".DBF").replaceAll("(?i)\\.shp$",".dbf");

			EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile,getCharCode_Selected());

			//DBF定義項目情報を画面に表示
			setDbHeaderInfo(dbHeader);
			// The null check must come before getRecNum; setDbHeaderInfo already returns early on
			// null.
			if( dbHeader == null ){
				return;
			}

			int indexNo = getCurrentIndexNo()+1;	//カレントIndexＮo取得
			// Clamps to the last record: with 8 records and the index at 7, pressing next keeps it
			// at 7.
			if( indexNo >= dbHeader.getRecNum() ){
				//レコード数以上は投入できないようにする
				indexNo = dbHeader.getRecNum()-1;
			}

			setCurrentIndexNo( indexNo );	//カレントIndex番号設定

			//☆動的に項目値をスクロールペインに設定
			setDbData(getCharCode_Selected(),dbfile,dbHeader);
		}
	}
	/**
	 * 前のレコードボタンを押す
	 */
	class BeforeBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			//DBファイルの再表示
			//DBF処理

			//DBFヘッダー解析
			EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			//DBFファイルパス作成
			String dbfile = getArgShpPathFile().replace(".shp",".dbf");
			dbfile = dbfile.replace(".SHP",".DBF").replaceAll("(?i)\\.shp$",".dbf");

			EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile,getCharCode_Selected());

			//DBF定義項目情報を画面に表示
			setDbHeaderInfo(dbHeader);

			// The index never goes below 0, so pressing at the first record just redraws it.
			// Unlike next, this needs no record count, so it also runs with a null header, where
			// setDbData returns early.
			int indexNo = getCurrentIndexNo()-1;	//カレントIndexＮo取得
			if( indexNo < 0 ){
				//負の値にはならないようにする
				indexNo = 0;
			}

			setCurrentIndexNo(indexNo);	//カレントIndex番号設定

			//☆動的に項目値をスクロールペインに設定
			setDbData(getCharCode_Selected(),dbfile,dbHeader);
		}
	}

	//スクロールバーのイベント
	public void adjustmentValueChanged(AdjustmentEvent e){
		Object obj = e.getSource();
		// The cast assumes the only registered source is the bar named tate.
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();

		if( "tate".equals(name) ){
			//縦方向移動
			int value = tateSBar.getValue();
			// Both panels move up by the bar value, so definition row i and value row i stay
			// level; a value of 48 shifts them up two rows.
			value = -value * 1;
			scrollPanel.setLocation(5,0+value);	//初期位置から移動
			scrollPanel02.setLocation(450,0+value);	//初期位置から移動

			// Repaints the dialog and both panels so the moved contents are redrawn.
			repaint();
			scrollPanel.repaint();
			scrollPanel02.repaint();
			return;
		}
	}

	//☆Wheelイベント
	public class WheelAdapter implements MouseWheelListener{
		public void mouseWheelMoved(MouseWheelEvent me){
			// No bar means 10 fields or fewer, so the wheel does nothing.
			if( tateSBar == null ){
				return;
			}
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			// Only the wheel direction is used: each event moves 30 px, clamped between 0 and the
			// bar maximum, and the bar's model may clamp further to the maximum minus the extent
			// of 2.
			if( rotation < 0 ){
				//上方向
				value = value - 30;
				if( value > 0 ){
					tateSBar.setValue(value);
				}
				else{
					tateSBar.setValue(0);
				}
			}
			else if( rotation > 0 ){
				//下方向
				value = value + 30;
				if( value < tateSBar.getMaximum() ){
					tateSBar.setValue(value);
				}
				else{
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}
}
