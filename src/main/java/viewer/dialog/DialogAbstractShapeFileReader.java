/*
 * Builds a modal Swing dialog that shows what can be read from a shapefile and its sibling .prj
 * and .dbf files, and lets the user set the geodetic datum, coordinate system, zone number and the
 * text encoding used to decode the attribute table. myInit lays out the blocks in a fixed order,
 * and later steps depend on earlier ones. The record-count label and the record-number label must
 * exist before the .dbf is read, and the selected encoding must be set before the first header
 * read. The .dbf contents sit in two tall panels inside basePanel, which one vertical scrollbar
 * and the mouse wheel move together. The encoding buttons and the record buttons each re-read the
 * .dbf header and then redisplay the record at currentIndexNo.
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
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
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
 * Base dialog for shapefile readers; callers read back the combo indexes, the selected and
 * detected encodings and the result code after it closes.
 */
abstract class DialogAbstractShapeFileReader extends JDialog implements ActionListener, AdjustmentListener {

	// -------------------------------------------------------------
	private static String fontKind = ""; 
	/**
	 * Shared by most labels and buttons; the larger fonts used in a few places are built locally
	 * in their methods.
	 */
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind,fontType,fontSize);
	
	// -------------------------------------------------------------

	// スクロールバー用オブジェクト
	private JPanel scrollPanel = null;
	/**
	 * Right-hand panel holding the record values; it scrolls in step with scrollPanel, which holds
	 * the field descriptions.
	 */
	private JPanel scrollPanel02 = null;
	/**
	 * Created only when there are more than ten fields, so it stays null otherwise; the wheel
	 * handler checks for that.
	 */
	private JScrollBar tateSBar = null;

	// 指定されたシェープファイルの情報ラベル
	private JLabel fileLblDisp = null;
	/**
	 * Display labels for the .shp header and .prj results; dispShapeInfo creates them, and later
	 * steps only change their text.
	 */
	private JLabel sokuchiLblDisp = null;
	private JLabel zahyokeiLblDisp = null;
	private JLabel shapeTypeLblDisp = null;
	private JLabel ldLblDisp = null;
	private JLabel ruLblDisp = null;
	private JLabel recLblDisp = null;
	
	// 測地系・座標系・系番号選択(修正)用コンボボックス
	private JComboBox sokuchikeiCombo = null;
	/**
	 * Index 0 of each combo is a blank item meaning "not set"; the getters below return the raw
	 * index.
	 */
	private JComboBox zahyokeiCombo = null;
	private JComboBox keibangoCombo = null;
	
	// スクロールパネルを載せる土台パネル
	private JPanel basePanel = new JPanel();

	// ScrollPanel上の要素配列
	private JLabel infLbl[] = null;
	/**
	 * Parallel arrays with one entry per .dbf field, sized in createDbHeaderCompo; entry i
	 * describes field i in header order.
	 */
	private JLabel infTypeLbl[] = null;
	private JLabel infItemLengthLbl[] = null;
	private JLabel infShosuLbl[] = null;
	private JLabel charCodeKindMessageLbl = null;
    /**
     * Shows the one-based number of the displayed record; setDbData writes it after a read that
     * succeeds.
     */
    private JLabel recNoLbl = null;

  	/**
  	 * One label per field showing that field's value in the current record, filled by setDbData.
  	 */
  	private JLabel dataLbl[] = null;
  	
  	/**
  	 * Zero-based index of the record shown; it starts at 0 and is kept within range by the next
  	 * and previous handlers.
  	 */
  	private int currentIndexNo = 0;

	/**
	 * Shape type and bounding box copied from the .shp header; the bounds also drive the
	 * coordinate-system guess when there is no .prj file.
	 */
	private int shapeType = 0;
	private double minX = 0;
	private double minY = 0;
	private double maxX = 0;
	private double maxY = 0;
	
	/**
	 * The boolean is passed to JDialog as the modal flag. The path is stored before myInit runs,
	 * because the button handlers rebuild the .dbf path from it later. The size is 1100 by 705
	 * (660 plus the 45-pixel CHOSEIY offset).
	 */
	public DialogAbstractShapeFileReader(int mode, String title, String shpPathFile, boolean flag) {
		
		super(EgnStaticDrawParameter.getJFrame(), title, flag);

	    setArgShpPathFile(shpPathFile);
		this.myInit(shpPathFile);	// 初期化メソッド

		addWindowListener(new WinAdapter());

		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1100, 660 + CHOSEIY);
		setResizable(false);

	}


    /**
     * Returns the value from dispDbItemInfo: 100 when the .dbf header could not be read, otherwise
     * a height worked out from the field count. The order matters: dispShapeInfo creates
     * recLblDisp, the encoding block sets the selected encoding, and setNextBeforeButton creates
     * recNoLbl, all before dispDbItemInfo reads the .dbf file.
     */
    public int myInit(String shapePathFile) {

    	// 親クラスのコンテントペインを使う指定
        getContentPane().setLayout(null);
        
        
        // ユーティリティ
	  	new EgnUtilityUtility();
		
	  	// シェープファイルのSHPファイル情報表示
		this.dispShapeInfo(shapePathFile);

		// 測地系・座標系・系番号の選択(修正)
		String prjPathFile = shapePathFile.replace(".shp", ".prj");
		// The extension swap runs three times: a literal ".shp" replace, a case-insensitive regex
		// on the trailing extension, then ".SHP". For example "map/area.SHP" becomes
		// "map/area.prj" through the regex step, and "area.shp" becomes "area.prj" at the first
		// step.
		prjPathFile = prjPathFile.replaceAll("(?i)\\.shp$", ".prj").replace(".SHP", ".prj");
		this.setSokuchikeiZahyokeiCombo(prjPathFile);

		// 区切りメッセージ表示
		this.drawSeparateMessage();

		// 文字コード情報表示と選択ボタン
		this.dispCharCodeInfoAnnounce(shapePathFile);
		// The SJIS and UTF-8 buttons are wired here, and the record buttons right after; both sets
		// call setDbData, which uses the labels built later by dispDbItemInfo.
		this.setCharCodeActionButton();
   		this.setNextBeforeButton();
    	
		// 項目情報を表示
		int ret = this.dispDbItemInfo(shapePathFile);
		
		// 他クラスのためのボタン
		this.myOriginalButton();
		
		// The hook runs last, so anything a subclass adds is placed on top of the finished layout.
		return ret;
    	
	}
	
	/**
	 * Empty here; as a public method it can be overridden to add extra components.
	 */
	public void myOriginalButton(){
	}
	
	
	// ----------------------------------------
	// コンボボックス：測地系・座標系・系番号参照：
	//
	
	// 測地系選択１：
	// 			測地系コンボのセレクトインデックス指定
	private void setIndexSokuchikeiCombo(int idx) {
		// Private setters used only to preset the combos from the .prj file; setSelectedIndex
		// throws if the index is outside the item list.
		sokuchikeiCombo.setSelectedIndex(idx);
		return;
	}
	// 測地系選択２：
	//			測地系コンボのセレクトインデックス取得
	//			０＝未設定、１＝世界測地系、２＝日本測地系
	public int getIndexSokuchikeiCombo() {
		// 0 means the user left it blank; 1 and 2 follow the item order {blank, world, Japan}.
		return sokuchikeiCombo.getSelectedIndex();
	}
	// -----------------------------------------
	// 座標系選択１：
	//			座標系コンボのセレクトインデックス指定
	private void setIndexZahyokeiCombo(int idx) {
		zahyokeiCombo.setSelectedIndex(idx);
		return;
	}
	// 座標系選択２：
	//			座標系コンボのセレクトインデックス取得
	//			０＝未設定、１＝緯度経度、２＝直角座標（平面直角）
	public int getIndexZahyokeiCombo() {
		// Index follows the item order {blank, latitude/longitude, plane rectangular}.
		return zahyokeiCombo.getSelectedIndex();
	}
	// -----------------------------------------
	// 系番号選択１：
	//			系番号コンボのセレクトインデックス指定
	private void setIndexKeinoCombo(int idx) {
		keibangoCombo.setSelectedIndex(idx);
		return;
	}
	// 系番号選択２：
	//			系番号コンボのセレクトインデックス取得
	//			０＝未設定、１～１９＝系番号指定
	public int getIndexKeinoCombo() {
		// Because item 0 is blank and item n is the text of n, the index equals the chosen zone
		// number, and 0 means none.
		return keibangoCombo.getSelectedIndex();
	}
	
    
  
	// ----------------------------------------
	// SHPファイル情報説明と選択：
	//
	private void dispShapeInfo(String shapePathFile) {

		// The left column holds captions and the right column, starting at x=160, holds values;
		// each row is 22 pixels below the previous one, from y=24 to y=156.
		final int LEFT1 = 10;		// 左詰め文言ラベルの左座標
		final int LEFT2 = 160;		// 右側データラベルの左座標

		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);
		LineBorder border = new LineBorder(Color.BLACK, 1, true);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		
		panel.setSize(440, 180);
		panel.setLocation(10, 0);
		panel.setBorder(panelBorder);
		getContentPane().add(panel);

		// ユーザーに対するメッセージ
		JLabel shpInfoLbl = new JLabel("※シェープファイルから読み取れる情報");
		shpInfoLbl.setFont(font01);
		shpInfoLbl.setOpaque(true);
		shpInfoLbl.setBackground(Color.WHITE);
		shpInfoLbl.setBounds(10, 2, 390, 20);
		panel.add(shpInfoLbl);

		// ファイル名
		File file = new File(shapePathFile);

		// ファイル名ラベル表示
		JLabel fileLbl = new JLabel("ファイル名");
		fileLbl.setFont(font01);
		fileLbl.setOpaque(true);
		fileLbl.setBounds(LEFT1, 24, 140, 20);
		fileLbl.setBorder(border);
		panel.add(fileLbl);

		// ファイル名表示コンテンツ
		fileLblDisp = new JLabel(file.getName());
		fileLblDisp.setFont(font01);
		fileLblDisp.setOpaque(true);
		fileLblDisp.setBounds(LEFT2, 24, 240, 20);
		fileLblDisp.setBorder(border);
		panel.add(fileLblDisp);
		
		// 測地系ラベル表示
		JLabel sokuchiLbl = new JLabel("測地系");
		sokuchiLbl.setFont(font01);
		sokuchiLbl.setOpaque(true);
		sokuchiLbl.setBounds(LEFT1, 46, 140, 20);
		sokuchiLbl.setBorder(border);
		panel.add(sokuchiLbl);

		// 測地系表示コンテンツ
		sokuchiLblDisp = new JLabel("");
		sokuchiLblDisp.setFont(font01);
		sokuchiLblDisp.setOpaque(true);
		sokuchiLblDisp.setBounds(LEFT2, 46, 240, 20);
		sokuchiLblDisp.setBorder(border);
		panel.add(sokuchiLblDisp);
		
		// 座標系ラベル表示
		JLabel zahyokeiLbl = new JLabel("座標系");
		zahyokeiLbl.setFont(font01);
		zahyokeiLbl.setOpaque(true);
		zahyokeiLbl.setBounds(LEFT1, 68, 140, 20);
		zahyokeiLbl.setBorder(border);
		panel.add(zahyokeiLbl);

		// 座標系表示コンテンツ
		zahyokeiLblDisp = new JLabel("");
		zahyokeiLblDisp.setFont(font01);
		zahyokeiLblDisp.setOpaque(true);
		zahyokeiLblDisp.setBounds(LEFT2, 68, 240, 20);
		zahyokeiLblDisp.setBorder(border);
		panel.add(zahyokeiLblDisp);

		// シェープタイプラベル表示
		JLabel shapeTypeLbl = new JLabel("シェープ・タイプ");
		shapeTypeLbl.setFont(font01);
		shapeTypeLbl.setOpaque(true);
		shapeTypeLbl.setBounds(LEFT1, 90, 140, 20);
		shapeTypeLbl.setBorder(border);
		panel.add(shapeTypeLbl);

		// シェープタイプコンテンツ
		shapeTypeLblDisp = new JLabel("");
		shapeTypeLblDisp.setFont(font01);
		shapeTypeLblDisp.setOpaque(true);
		shapeTypeLblDisp.setBounds(LEFT2, 90, 240, 20);
		shapeTypeLblDisp.setBorder(border);
		panel.add(shapeTypeLblDisp);
		
		// 領域左下点ラベル表示
		JLabel luLbl = new JLabel("領域左下点(経度・緯度)");
		luLbl.setFont(font01);
		luLbl.setOpaque(true);
		luLbl.setBounds(LEFT1, 112, 140, 20);
		luLbl.setBorder(border);
		panel.add(luLbl);

		// 領域左下点コンテンツ
		ldLblDisp = new JLabel("");
		ldLblDisp.setFont(font01);
		ldLblDisp.setOpaque(true);
		ldLblDisp.setBounds(LEFT2, 112, 240, 20);
		ldLblDisp.setBorder(border);
		panel.add(ldLblDisp);

		// 領域右上点ラベル表示
		JLabel rdLbl = new JLabel("領域右上点(経度・緯度)");
		rdLbl.setFont(font01);
		rdLbl.setOpaque(true);
		rdLbl.setBounds(LEFT1, 134, 140, 20);
		rdLbl.setBorder(border);
		panel.add(rdLbl);

		// 領域右上点コンテンツ
		ruLblDisp = new JLabel("");
		ruLblDisp.setFont(font01);
		ruLblDisp.setOpaque(true);
		ruLblDisp.setBounds(LEFT2, 134, 240, 20);
		ruLblDisp.setBorder(border);
		panel.add(ruLblDisp);

		// レコード数ラベル表示
		JLabel recLbl = new JLabel("レコード数");
		recLbl.setFont(font01);
		recLbl.setOpaque(true);
		recLbl.setBounds(LEFT1, 156, 140, 20);
		recLbl.setBorder(border);
		panel.add(recLbl);

		// レコード数表示コンテンツ
		recLblDisp = new JLabel("");
		recLblDisp.setFont(font01);
		recLblDisp.setOpaque(true);
		recLblDisp.setBounds(LEFT2, 156, 240, 20);
		recLblDisp.setBorder(border);
		panel.add(recLblDisp);

		
		// --- ヘッダ情報読み取り＆表示 ---------------
		this.dispShapeFileHeaderInfo(shapePathFile);
		
		// --- PRJ情報読み取り＆表示---------------
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// When there is no .prj file, the datum shows as unknown and the coordinate system is
		// guessed from the bounds alone.
		String prjPathFile = shapePathFile.replace(".shp", ".prj");
		prjPathFile = prjPathFile.replaceAll("(?i)\\.shp$", ".prj").replace(".SHP", ".prj");
		// checkFileExist returning anything other than -1 is taken as the file being present.
		if( utilutil.checkFileExist(prjPathFile) != -1 ){
			this.dispPrjFileInfoSOKUCHIKEI(prjPathFile);
			this.dispPrjFileInfoZAHYOKEI(prjPathFile);
		}
		else{
			sokuchiLblDisp.setText("不明");
			// A bound outside ±360 cannot be degrees, so the data are assumed to be plane
			// rectangular. For example, minX=-45000.0 gives the plane guess, while 139.7/35.6
			// style bounds give the latitude/longitude guess.
			if( getMinX()<-360.0 || getMinX()>360.0 || getMinY()<-360.0 || getMinY()>360.0 
					|| getMaxX()<-360.0 || getMaxX()>360.0 || getMaxY()<-360.0 || getMaxY()>360.0 ){
				zahyokeiLblDisp.setText("不明（推定-平面直角座標系、系番号不明）");
			}
			else{
				zahyokeiLblDisp.setText("不明（推定-緯度経度座標系）");
			}
		}
		
		
	}

	/**
	 * Reads the .shp header, keeps the shape type and bounds in fields, and shows them; it must
	 * run before the bounds check in dispShapeInfo, which reads those fields.
	 */
	private void dispShapeFileHeaderInfo(String pathFileName) {

		// 生成・・・ヘッダ読み取り＆表示
		EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
		// The returned header is used without a null check.
		EgnShapeSHPHeader header = reader.getShapeHeader(pathFileName);

		// シェープタイプ・レコード番号
		this.setShapeType( header.getShapeType() );
		this.setMaxXY(header.getXmax(),header.getYmax());
		this.setMinXY(header.getXmin(),header.getYmin());
		
		EgnUtility util = new EgnUtility();
		String type = util.getShapeTypeString( this.getShapeType() );
		shapeTypeLblDisp.setText(type);
	
		// 領域左下点
		String format = "0.0000";
		// The format gives four decimals with at least one integer digit; for example 139.5 prints
		// as "139.5000" and 0.25 as "0.2500".
		DecimalFormat decimalFormat = new DecimalFormat(format);
		String minXStr = decimalFormat.format( this.getMinX() );
		String minYStr = decimalFormat.format( this.getMinY() );
		ldLblDisp.setText( minXStr + " × " + minYStr);

		// 領域右上点
		String maxXStr = decimalFormat.format( this.getMaxX() );
		String maxYStr = decimalFormat.format( this.getMaxY() );
		ruLblDisp.setText( maxXStr + " × " + maxYStr);
		
	}
	
	/**
	 * Returns false and leaves the datum label empty when no datum text can be found; the caller
	 * ignores the return value.
	 */
	private boolean dispPrjFileInfoSOKUCHIKEI(String prjPathFile){

		EgnFileKindChecker checker = new EgnFileKindChecker();
		String kind = checker.checkKANJIWorldOrJapan(prjPathFile);
		if( kind == null ) {
			System.out.println("DialogAbstractShapeFileInfomation: dispPrjFileInfo01() kind is null");
			return false;
		}
		System.out.println("DialogAbstractShapeFileInfomation: dispPrjFileInfo01() kind="+kind);
		sokuchiLblDisp.setText(kind);
		
		return true;
	}
	
	/**
	 * Always returns true.
	 */
	private boolean dispPrjFileInfoZAHYOKEI(String prjPathFile){
		
		EgnFileKindChecker checker = new EgnFileKindChecker();
		// -1 means no plane-rectangular zone was found, so the file is reported as
		// latitude/longitude; any other value is shown as the zone number.
		int no = checker.getHeimenKeino(prjPathFile);
		if( no != -1 ){
			zahyokeiLblDisp.setText("平面直角座標系(系番号"+no+")");
		}
		else{
			zahyokeiLblDisp.setText("緯度経度座標系");
		}
		
		return true;
	}
	
	// ShapeFileから読み込んだ測地系・座標系をコンボボックスに事前セット
	// 　但しこれは「shpファイルにPRJデータがあるときだけやってみる」で、
	//　　PRJデータが無い場合は０＝「未設定」のままにしておく。
	// 　つまり、無条件デフォルトの日本測地系・座標系は設定しない
	private void setSokuchikeiZahyokeiCombo(String prjPathFile){
		
		// The captions are 70 wide at x=10, and the combos start at x=90.
		final int LEFT1 = 10;		// 左詰め文言ラベルの左座標
		final int LEFT2 = 90;		// 右側データラベルの左座標
		
		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		
		panel.setSize(600, 180);
		panel.setLocation(460, 0);
		panel.setBorder(panelBorder);
		getContentPane().add(panel);
		
		// --- 注釈ラベル表示 ---------------
		JLabel selectMsgLbl = new JLabel("<html>指定されたシェープファイルを以下で設定されている測地系、座標系のデータとして読み込みます。"
				+ "<br>平面直角座標系が設定されている場合は、[系番号]も設定する必要があります。</html>");
		selectMsgLbl.setFont(font01);
		selectMsgLbl.setOpaque(true);
		selectMsgLbl.setBounds(LEFT1, 2, 580, 75);
		selectMsgLbl.setBorder(panelBorder);
		selectMsgLbl.setHorizontalAlignment(SwingConstants.LEFT);
		selectMsgLbl.setVerticalAlignment(SwingConstants.TOP);
		panel.add(selectMsgLbl);
		
		// ラベル
		JLabel sokuchiLbl = new JLabel("測地系");
		sokuchiLbl.setFont(font01);
		sokuchiLbl.setOpaque(true);
		sokuchiLbl.setBounds(LEFT1, 80, 70, 20);
		sokuchiLbl.setBorder(panelBorder);
		panel.add(sokuchiLbl);
		
		// 測地系を設定するコンボボックス
		String[] sokuchikei = { "", "世界測地系", "日本測地系" };
		sokuchikeiCombo = new JComboBox(sokuchikei);
		sokuchikeiCombo.setMaximumRowCount(3);
		sokuchikeiCombo.setFont(font01);
		sokuchikeiCombo.setBounds(LEFT2, 80, 140, 20);
		panel.add(sokuchikeiCombo);
		
		// ラベル
		JLabel zahyoLbl = new JLabel("座標系");
		zahyoLbl.setFont(font01);
		zahyoLbl.setOpaque(true);
		zahyoLbl.setBounds(LEFT1, 105, 70, 20);
		zahyoLbl.setBorder(panelBorder);
		panel.add(zahyoLbl);
		
		// 座標系を設定するコンボボックス
		String[] zahyokei = { "", "緯度経度系", "平面直角座標系" };
		zahyokeiCombo = new JComboBox(zahyokei);
		zahyokeiCombo.setMaximumRowCount(3);
		zahyokeiCombo.setFont(font01);
		zahyokeiCombo.setBounds(LEFT2, 105, 140, 20);
		panel.add(zahyokeiCombo);

		// ラベル
		JLabel keibangoLbl = new JLabel("系番号");
		keibangoLbl.setFont(font01);
		keibangoLbl.setOpaque(true);
		keibangoLbl.setBounds(LEFT1, 130, 70, 20);
		keibangoLbl.setBorder(panelBorder);
		panel.add(keibangoLbl);
		// 系番号を設定するコンボボックス
		String[] keibango = { "", "1", "2", "3", "4", "5", "6","7", "8", "9", "10",
							"11", "12", "13", "14","15", "16", "17", "18","19" };
		keibangoCombo = new JComboBox(keibango);
		keibangoCombo.setMaximumRowCount(20);
		keibangoCombo.setFont(font01);
		keibangoCombo.setBounds(LEFT2, 130, 140, 20);
		panel.add(keibangoCombo);
		

		//　色々チェックして測地系・座標系をコンボボックスに事前セット
		EgnFileKindChecker checker = new EgnFileKindChecker();

		// 測地系をコンボボックスに初期セット
		String alphaWorldJapna = checker.checkALPHAWorldOrJapan(prjPathFile);
		// The datum string is compared by equality, so any result other than exactly "WORLD" or
		// "JAPAN", including null, leaves the combo blank.
		if( "WORLD".equals(alphaWorldJapna) ){
			this.setIndexSokuchikeiCombo(1); // World測地系
		}
		else if( "JAPAN".equals(alphaWorldJapna) ){
			this.setIndexSokuchikeiCombo(2); // Japan測地系
		}
		else{
			this.setIndexSokuchikeiCombo(0); // 未設定
		}

		// 座標系をコンボボックスに初期セット
		String alphaIdokeidoHeimen = checker.checkALPHAIdokeidoOrHeimen(prjPathFile);
		// Same scheme for the coordinate system: "IDOKEIDO" selects item 1, "HEIMEN" selects item
		// 2, and anything else stays blank.
		if( "IDOKEIDO".equals(alphaIdokeidoHeimen) ){
			this.setIndexZahyokeiCombo(1); // 緯度・経度系
		}
		else if( "HEIMEN".equals(alphaIdokeidoHeimen) ){
			this.setIndexZahyokeiCombo(2); // 平面直角座標系
		}
		else{
			this.setIndexZahyokeiCombo(0); // 未設定
		}
		
		// 系番号をコンボボックスに初期セット
		int keino = checker.getHeimenKeino(prjPathFile);
		// Only a zone number within the defined range is used, and it serves directly as the combo
		// index; -1 or an out-of-range value leaves the blank item selected.
		if( keino>=EgnStaticDefine.HEIMEN_SYSTEM_NO_01
				&& keino<=EgnStaticDefine.HEIMEN_SYSTEM_NO_19 ){
			// データがある場合
			this.setIndexKeinoCombo(keino); 
		}
		else{
			// データが異常かまたはそもそも平面直角座標系でないとき
			this.setIndexKeinoCombo(0); 
		}
		
		return;
	}
	
	// ----------------------------------------
	// 区切りメッセージ表示
	//
	private void drawSeparateMessage(){

		// メッセージ欄の囲み線仕様
		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);

		// 区切りメッセージラベル・・・フォント設定
		String fontKind02 = ""; 
		// The banner uses a 15-point font, larger than the shared 12-point font01; it spans the
		// full dialog width at y=195.
		int fontType02 = Font.PLAIN;
		int fontSize02 = 15;
		Font font02 = new Font(fontKind02,fontType02,fontSize02);

		JLabel lbl = new JLabel("以下に表示している情報は文字コードの確認用です。読み込もうとしているシェープファイルがSJIS(MS932)かUTF8かを確認することができます。");
		lbl.setFont(font02);
		lbl.setBackground(Color.orange);
		lbl.setOpaque(true);
		lbl.setSize(1050, 30);
		lbl.setLocation(10, 195);
		lbl.setBorder(panelBorder);
		getContentPane().add(lbl);

	}

	
	// ----------------------------------------
	// 文字コード情報説明
	//
	private int CHOSEIY = 45;
	/**
	 * Detects the encoding, then sets two fields: the detected value ("MS932", "UTF-8", or "" when
	 * unknown) and the selected one. When detection fails, the selected encoding falls back to
	 * MS932, so the first .dbf read always has a usable encoding.
	 */
	private void dispCharCodeInfoAnnounce(String shapePathFile) {

		// メインメッセージラベル用フォント設定
		String fontKind02 = ""; 
		int fontType02 = Font.PLAIN;
		int fontSize02 = 15;
		Font font02 = new Font(fontKind02,fontType02,fontSize02);
		
		// 文字コードを調べる
		EgnUtilityFileCopy su = new EgnUtilityFileCopy();
		// Only the exact strings "MS932" and "UTF-8" are recognised below; any other result, null
		// included, takes the unknown branch.
		String charCode = su.getCharCode(shapePathFile);

		//パネル枠線仕様
		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		
		panel.setSize(440, 90);
		panel.setLocation(10, 190+CHOSEIY);
		panel.setBorder(panelBorder);
		getContentPane().add(panel);

		// ラベル枠線
		LineBorder border = new LineBorder(Color.lightGray, 1, true);
		
		// ユーザーに対するメッセージ
		JLabel charCodeInfoLbl = new JLabel("");
		charCodeInfoLbl.setFont(font02);
		charCodeInfoLbl.setOpaque(true);
		charCodeInfoLbl.setBounds(10, 2, 410, 40);
		charCodeInfoLbl.setBorder(border);
		panel.add(charCodeInfoLbl);
		if( "MS932".equals(charCode) ){
			charCodeInfoLbl.setText("このシェープファイルの文字コードは SJIS(MS932) です。");
			this.setCharCode_FileInfo("MS932");

			this.setCharCode_Selected("MS932");
		}
		else if( "UTF-8".equals(charCode) ){
			charCodeInfoLbl.setText("このシェープファイルの文字コードは UTF-8 です。");
			this.setCharCode_FileInfo("UTF-8");
			
			this.setCharCode_Selected("UTF-8");
		}
		else{
			charCodeInfoLbl.setText("このシェープファイルの文字コードは不明です。");
			this.setCharCode_FileInfo("");
			
			this.setCharCode_Selected("MS932");
		}

		// ユーザーに対するメッセージ
		charCodeKindMessageLbl = new JLabel("");
		charCodeKindMessageLbl.setFont(font02);
		charCodeKindMessageLbl.setOpaque(true);
		charCodeKindMessageLbl.setBounds(10, 45, 410, 40);
		charCodeKindMessageLbl.setBorder(border);
		// The second message reflects the selected encoding rather than the detected one; the SJIS
		// and UTF-8 handlers later overwrite it.
		if( "MS932".equals( this.getCharCode_Selected() ) ){
			charCodeKindMessageLbl.setText("SJIS(MS932)の文字コードとして解析・表示しています。");
		}
		else if( "UTF-8".equals( this.getCharCode_Selected() ) ){
			charCodeKindMessageLbl.setText("UTF-8の文字コードとして解析・表示しています。");
		}
		
		panel.add(charCodeKindMessageLbl);

	}

	
	// ----------------------------------------
	// レコード送りボタン
	//
	private void setNextBeforeButton(){

		// Sits at y=625 (580 plus CHOSEIY), below the scrolled data area.
		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(362, 24);
		panel.setLocation( 505, 580+CHOSEIY);
		getContentPane().add(panel);
		
		LineBorder borderLbl = new LineBorder(Color.lightGray, 1, true);
		Border borderBtn = new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);
		
		// 前のレコードボタン
		JButton beforetBtn = new JButton("←前のレコード");
		beforetBtn.setFont(font01);
		beforetBtn.setBackground(new Color(190,190,255));
		beforetBtn.setBounds(2, 2, 130, 20);
		beforetBtn.setBorder(borderBtn);
		beforetBtn.addActionListener(new BeforeBtnAdapter());
		panel.add(beforetBtn);
		
	    // This label must exist before the first setDbData call in dispDbItemInfo, which writes
	    // the record number into it.
	    recNoLbl = new JLabel("RecNO:");
	    recNoLbl.setFont(this.font01);
	    recNoLbl.setOpaque(true);
	    recNoLbl.setBackground(Color.WHITE);
	    recNoLbl.setBounds(140, 2, 80, 20);
	    recNoLbl.setHorizontalAlignment(JTextField.CENTER);
	    recNoLbl.setBorder(borderLbl);
	    panel.add(recNoLbl);
		
		// 次のレコードボタン
		JButton nextBtn = new JButton("次のレコード→");
		nextBtn.setFont(font01);
		nextBtn.setBackground(new Color(190,190,255));
		nextBtn.setBounds(230, 2, 130, 20);
		nextBtn.setBorder(borderBtn);
		nextBtn.addActionListener(new NextBtnAdapter());
		panel.add(nextBtn);

		return;
	}
	
	
	
	// ----------------------------------------
	// 文字コード選択ボタン
	//
	private void setCharCodeActionButton(){

		// The two buttons switch the selected encoding and redraw the field names and values
		// without moving to another record.
		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);
		
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(600, 90);
		panel.setLocation(460, 190+CHOSEIY);
		panel.setBorder(panelBorder);
		getContentPane().add(panel);

		String fontKind03 = ""; 
	    int fontType03 = Font.PLAIN;
	    int fontSize03 = 14;
		Font font03 = new Font(fontKind03,fontType03,fontSize03);
		Border borderBtn = new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);

		// SJISで読み取るボタン
		JButton sJisBtn = new JButton("SJIS(MS932)として解析・表示し直す");
		sJisBtn.setFont(font03);
		sJisBtn.setBackground(new Color(220,220,255));
		sJisBtn.setBounds(10,7, 280, 40);
		sJisBtn.setBorder(borderBtn);
		sJisBtn.addActionListener(new SjisBtnAdapter());
		panel.add(sJisBtn);

		// UTF-8で読みとるボタン
		JButton utf8Btn = new JButton("UTF-8として解析・表示し直す");
		utf8Btn.setFont(font03);
		utf8Btn.setBackground(new Color(220,220,255));
		utf8Btn.setBounds(305,7, 280, 40);
		utf8Btn.setBorder(borderBtn);
		utf8Btn.addActionListener(new Utf8BtnAdapter());
		panel.add(utf8Btn);

		// メッセージ
		JLabel kojibakeMsg1 = new JLabel("※文字化けしない状態でシェープファイルを読み込んで下さい。");
		kojibakeMsg1.setFont(font01);
		kojibakeMsg1.setOpaque(true);
		kojibakeMsg1.setHorizontalAlignment(JTextField.LEFT);
		kojibakeMsg1.setBounds(10,47, 575, 20);
		panel.add(kojibakeMsg1);

		// メッセージ
		JLabel kojibakeMsg2 = new JLabel("※文字コードの選択を間違えていると全角の文字が使用されている箇所で文字化けが発生します。");
		kojibakeMsg2.setFont(font01);
		kojibakeMsg2.setOpaque(true);
		kojibakeMsg2.setHorizontalAlignment(JTextField.LEFT);
		kojibakeMsg2.setBounds(10,67, 575, 20);
		panel.add(kojibakeMsg2);
		
		return;

	}

	
	// ----------------------------------------
	// 項目情報表示
	//
	private int dispDbItemInfo(String shapePathFile) {

		// Column headings for the scroll area below; their x positions roughly line up with the
		// label columns that createDbHeaderCompo places.
		final int LABEL_Y = 3;
		
		// パネル枠線
		LineBorder panelBorder = new LineBorder(Color.BLACK, 1, true);

		//外枠パネル
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(1050, 26);
		// The heading row stays fixed at y=335, while the data area starts at y=365 and scrolls
		// underneath it.
		panel.setLocation(10,335);
		getContentPane().add(panel);

		// ラベル１：項目名
		JLabel itemNamelbl = new JLabel("【項目名】");
		itemNamelbl.setFont(font01);
		itemNamelbl.setOpaque(true);
		itemNamelbl.setHorizontalAlignment(JTextField.CENTER);
		itemNamelbl.setBounds(30, LABEL_Y, 70, 20);
		panel.add(itemNamelbl);

		// ラベル２：項目型
		JLabel typelbl = new JLabel("【データ型】");
		typelbl.setFont(font01);
		typelbl.setOpaque(true);
		typelbl.setHorizontalAlignment(JTextField.CENTER);
		typelbl.setBounds(30+70+34,	LABEL_Y, 80, 20);
		panel.add(typelbl);

		// ラベル３：項目桁数
		JLabel itemLengthlbl = new JLabel("【項目桁数】");
		itemLengthlbl.setFont(font01);
		itemLengthlbl.setOpaque(true);
		itemLengthlbl.setHorizontalAlignment(JTextField.CENTER);
		itemLengthlbl.setBounds(230, LABEL_Y, 80, 20);
		panel.add(itemLengthlbl);

		// ラベル４：小数点以下桁数
		JLabel itemValuelbl = new JLabel("【小数点以下桁数】");
		itemValuelbl.setFont(font01);
		itemValuelbl.setOpaque(true);
		itemValuelbl.setHorizontalAlignment(JTextField.CENTER);
		itemValuelbl.setBounds(313, LABEL_Y, 120, 20);
		panel.add(itemValuelbl);

		// ラベル５：DB項目値
		JLabel dbValuelbl = new JLabel("【DB項目値】");
		dbValuelbl.setFont(font01);
		dbValuelbl.setOpaque(true);
		dbValuelbl.setHorizontalAlignment(JTextField.CENTER);
		dbValuelbl.setBounds(680, LABEL_Y, 120, 20);
		panel.add(dbValuelbl);

		
		// ヘッダ中身取得後：コンテンツ生成
		String dbfile = shapePathFile.replace(".shp", ".dbf");
		dbfile = dbfile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		// The header is decoded with the encoding selected by dispCharCodeInfoAnnounce, so field
		// names follow that choice.
		EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile, this.getCharCode_Selected());
		// Runs before the null check because it returns the 100 fallback itself when the header is
		// null; in that case no data components are created.
		int ret = this.createDbHeaderCompo(dbHeader);
		if( dbHeader==null ){
			return ret;
		}
		// Fill order: the description labels, then the value labels, then record currentIndexNo (0
		// at start-up) read from disk.
		this.setDbHeaderInfo(dbHeader);
		this.createDbDataCompo(dbHeader);
		this.setDbData(this.getCharCode_Selected(), dbfile, dbHeader );
		return ret;
		
	}
	
	
	/**
	 * Builds basePanel and the left scroll panel with one row per field, adds the scrollbar when
	 * needed, and returns a height. For 3 fields: baseY = 60 + 3×24 = 132, return 132 + 80 = 212.
	 * For 15 fields the row count is capped at 10: 60 + 240 + 80 = 380.
	 */
	private int createDbHeaderCompo(EgnShapeDBHeader header){
		
		final int ADD_Y = 60;
		
		if( header==null ){
			return 100;
		}
		
		// The record count comes from the .dbf header, not the .shp file.
		recLblDisp.setText( String.valueOf(header.getRecNum()) );
		
		final int ITEM_NAME_DOT = 100;	// 雑に項目名表示
		final int ITEM_VALUE_DOT = 150;	// 雑にデータ表示
		final int TATE_GYO_SIZE = 24;
		
		final int ITEM_MAX = 255;		// 兎に角最大数=255
		final int LINE_DISP_MAX = 10;	// 抜粋を表示：10項目まで
		
		// Each field gets one 24-pixel row; a field count of zero produces empty arrays and no
		// rows.
		int itemNum = header.getDBFieldNum();
		
		LineBorder border= new LineBorder(Color.BLACK, 1, true);
		
		basePanel.setLayout(null);
		
		// 初期は表示項目表示
		int tateSize = TATE_GYO_SIZE * itemNum;
		// The visible height is capped at ten rows: 15 fields give 360, cut to 240, and basePanel
		// is then 248 high.
		if( tateSize> TATE_GYO_SIZE*LINE_DISP_MAX ){
			tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
		}
		basePanel.setSize(1050, 0+tateSize+8);
		// y = 260 + 60 + 45 = 365.
		basePanel.setLocation(10,260+ADD_Y+CHOSEIY);
		basePanel.setBackground(Color.LIGHT_GRAY);
		getContentPane().add(basePanel);

		// 縦スクロール機能を持つ外枠パネル
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		scrollPanel.setBackground(new Color(200,200,255));
		scrollPanel.setBackground(Color.LIGHT_GRAY);
		// The panel is far taller than needed (33 + 24×255×2 = 12273 pixels), so it never clips
		// rows; basePanel's bounds clip what is shown.
		scrollPanel.setSize(430, 33+TATE_GYO_SIZE*ITEM_MAX+TATE_GYO_SIZE*ITEM_MAX);
		scrollPanel.setLocation(5, 2);
		basePanel.add(scrollPanel);
		// スクロールホイールリスナー
		MouseWheelListener wheelAdapter = new WheelAdapter(); 
	    scrollPanel.addMouseWheelListener(wheelAdapter);

	    // 縦スクロールバーの最大値
		int FIRST_ROW_Y = 3;
		// The scroll range is the hidden height in pixels. For 15 fields: 360 − 240 = 120. For ten
		// fields or fewer it would be zero or negative, so it is raised to 2, though no scrollbar
		// is created in that case.
		int maxSize = TATE_GYO_SIZE*(0+itemNum) - TATE_GYO_SIZE * LINE_DISP_MAX;
		if( maxSize<2 ){
			maxSize=2;
		}
		
		// 縦スクロールバーは10行を超えるときに表示（横スクロールバーは無い）
		if( itemNum>LINE_DISP_MAX  ){
			// Value 0, extent 2, range 0 to maxSize; this panel listens, and
			// adjustmentValueChanged matches the bar by its name "tate".
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0, 2, 0, maxSize );
			tateSBar.setBackground(new Color(130,180,255,255));
			tateSBar.setBounds(basePanel.getWidth()-20,0, 20, basePanel.getHeight());
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			basePanel.add(tateSBar);
		}
		
		
		// コンテンツラベル配列
		infLbl = new JLabel[itemNum];
		// Arrays are sized here and filled again by setDbHeaderInfo; the handlers later index them
		// with the field count of a freshly read header.
		infTypeLbl = new JLabel[itemNum];
		infItemLengthLbl = new JLabel[itemNum];
		infShosuLbl = new JLabel[itemNum];
		
		LineBorder borderP= new LineBorder(Color.lightGray, 1, true);
		
		// Row i sits at y = 3 + 24i in the panel's own coordinates; scrolling moves the whole
		// panel instead of the rows.
		for (int i = 0; i<itemNum; i++) {

			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();
		    
			// ①項目名コンテンツ表示
			infLbl[i] = new JLabel(itemName);
			infLbl[i].setFont(font01);
			infLbl[i].setOpaque(true);
			infLbl[i].setBorder(borderP);
			infLbl[i].setBounds(10, FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,  ITEM_NAME_DOT,20);
			scrollPanel.add(infLbl[i]);

			// ②型(C,N,F,D,L,M)コンテンツ
			infTypeLbl[i] = new JLabel("b",JLabel.CENTER);
			// The type and length labels get their real text later in setDbHeaderInfo.
			infTypeLbl[i].setFont(font01);
			infTypeLbl[i].setOpaque(true);
			infTypeLbl[i].setBorder(borderP);
			infTypeLbl[i].setBounds(10+ITEM_NAME_DOT+15, FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,  90,20);
			scrollPanel.add(infTypeLbl[i]);

			// ③桁数コンテンツ
			infItemLengthLbl[i] = new JLabel("",JLabel.RIGHT);
			infItemLengthLbl[i].setFont(font01);
			infItemLengthLbl[i].setOpaque(true);
			infItemLengthLbl[i].setBorder(borderP);
			infItemLengthLbl[i].setBounds(10+ITEM_NAME_DOT+15+60+25+20, FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,  70,20);
			scrollPanel.add(infItemLengthLbl[i]);

			// ④小数桁数コンテンツ
			if( "F".equals(field.getFieldType()) || "N".equals(field.getFieldType()) ){
				// Decimal-place labels exist only for F and N fields, so entries for other types
				// stay null; setDbHeaderInfo writes to them under the same condition, and the two
				// checks must stay identical.
				infShosuLbl[i] = new JLabel("",JLabel.RIGHT);
				infShosuLbl[i].setFont(font01);
				infShosuLbl[i].setOpaque(true);
				infShosuLbl[i].setBorder(borderP);
				infShosuLbl[i].setBounds(10+ITEM_NAME_DOT+15+70+81+25+20, FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,  90,20);
				scrollPanel.add(infShosuLbl[i]);
			}
		
		}
		
		// 枠外のボタン類スペース
		int baseY = 0;
		// Same height arithmetic as the value returned to myInit: 60 plus the visible rows, plus
		// 80 for the button area.
		if( itemNum>LINE_DISP_MAX  ){
			baseY=60+TATE_GYO_SIZE*LINE_DISP_MAX;
		}
		else{
			baseY=60+TATE_GYO_SIZE*itemNum;
		}
		
		return baseY+10+30+10+30;
	
	}
	
	/**
	 * Rewrites the texts in the labels that createDbHeaderCompo built; the encoding handlers call
	 * it so the field names are redecoded with the new encoding.
	 */
	private void setDbHeaderInfo(EgnShapeDBHeader header){
		if( header==null ){
			return;
		}

		EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
		
		// The loop uses the field count of the header passed in, which indexes arrays sized from
		// the header read at start-up.
		int itemNum = header.getDBFieldNum();
		
        // コンテンツラベル配列
		for (int i = 0; i<itemNum; i++) {

			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();
	    
			// ①項目名コンテンツ表示
			infLbl[i].setText(itemName);

			// ②型(C,N,F,D,L,M)コンテンツ
			infTypeLbl[i].setText( this.getAttJapanType(field.getFieldType()) );

			// ③桁数コンテンツ
			infItemLengthLbl[i].setText( String.valueOf(field.getFieldLength()) );

			// ④小数桁数コンテンツ
			if( "F".equals(field.getFieldType()) || "N".equals(field.getFieldType()) ){
				infShosuLbl[i].setText( String.valueOf(field.getShosuLength()) );
			}
		
		
		}
		
		return;
	}

	/**
	 * Maps a one-letter dBase field type to a Japanese label; any other value, null included,
	 * gives "????" because the equals calls are made on the literals.
	 */
	public String getAttJapanType(String typeChr){
		
		String typeJpn = "";

		if( "C".equals(typeChr) ){
			typeJpn = "文字(C)型";
		}
		else if( "N".equals(typeChr) ){
			typeJpn = "数値(N)型";
		}
		else if( "F".equals(typeChr) ){
			typeJpn = "数値(F)型";
		}
		else if( "D".equals(typeChr) ){
			typeJpn = "日付(D)型";
		}
		else if( "L".equals(typeChr) ){
			typeJpn = "論理(L)型";
		}
		else if( "M".equals(typeChr) ){
			typeJpn = "メモ(M)型";
		}
		else{
			typeJpn = "????";
		}
		
		return typeJpn;
		
	}
	
	
	// スクロールパネルにデータ表示用コンテンツを追加
	private int createDbDataCompo(EgnShapeDBHeader header){
		
		
		// Mirrors createDbHeaderCompo for the right-hand value column, using the same row spacing
		// so value i lines up with field i.
		if( header==null ){
			return 100;
		}
		// Writes the same record count that createDbHeaderCompo already set.
		recLblDisp.setText( String.valueOf(header.getRecNum()) );
		
		// Value labels are 550 wide, to fit long text values.
		final int ITEM_NAME_DOT = 550;	// 雑に項目名表示
		final int ITEM_VALUE_DOT = 150;	// 雑にデータ表示
		final int TATE_GYO_SIZE = 24;
		
		final int ITEM_MAX = 255;		// 兎に角最大数=255
		final int LINE_DISP_MAX = 10;	// 抜粋を表示：10項目まで
		
		// 初期は表示項目表示
		int itemNum = header.getDBFieldNum();
		int tateSize = TATE_GYO_SIZE * itemNum;
		if( tateSize> TATE_GYO_SIZE*LINE_DISP_MAX ){
			tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
		}

		// 縦スクロール機能を持つ外枠パネル
		scrollPanel02 = new JPanel();
		scrollPanel02.setLayout(null);
		scrollPanel02.setBackground(Color.LIGHT_GRAY);
		// It has the same oversized height as scrollPanel, and it sits at x=450 so that both
		// columns can be shifted by the same offset.
		scrollPanel02.setSize(570, 33+TATE_GYO_SIZE*ITEM_MAX+TATE_GYO_SIZE*ITEM_MAX);
		scrollPanel02.setLocation(450, 2);
		// マウスホイールリスナー
		MouseWheelListener wheelAdapter = new WheelAdapter(); 
		scrollPanel02.addMouseWheelListener(wheelAdapter);
		basePanel.add(scrollPanel02);
		
	    // 縦スクロールバーの最大値
		int FIRST_ROW_Y = 3;
		// Computed as in createDbHeaderCompo but never used here; the bar created there controls
		// both panels.
		int maxSize = TATE_GYO_SIZE*(0+itemNum) - TATE_GYO_SIZE * LINE_DISP_MAX;
		if( maxSize<2 ){
			maxSize=2;
		}
		
		// コンテンツラベル配列
		dataLbl = new JLabel[itemNum];
		
		LineBorder borderP= new LineBorder(Color.lightGray, 1, true);
		
		// The placeholder "TEST" text is replaced by setDbData for each field it reads.
		for (int i = 0; i<itemNum; i++) {

        	// データ値コンテンツ表示
			dataLbl[i] = new JLabel("TEST");
			dataLbl[i].setFont(font01);
			dataLbl[i].setOpaque(true);
			dataLbl[i].setBorder(borderP);
			dataLbl[i].setBounds(10, FIRST_ROW_Y+(i+0)*TATE_GYO_SIZE,  ITEM_NAME_DOT,20);
			scrollPanel02.add(dataLbl[i]);

		}
		
		// 枠外のボタン類スペース
		int baseY = 0;
		if( itemNum>LINE_DISP_MAX  ){
			baseY=60+TATE_GYO_SIZE*LINE_DISP_MAX;
		}
		else{
			baseY=60+TATE_GYO_SIZE*itemNum;
		}
		
		return baseY+10+30+10+30;

	}

	/**
	 * Reads one record from the .dbf file directly, with no record reader in between, and writes
	 * each field's decoded bytes into dataLbl.
	 */
	private void setDbData(String mojiCode, String dbPathFile, EgnShapeDBHeader header ){
		if( header==null ){
			return;
		}
		
		// Not used below; the loop iterates over getDBFieldList instead.
		int itemNum = header.getDBFieldNum();
		
		// 指定範囲のデータを読み込む
		DataInputStream in = null;
		// On any exception the stack trace is printed, the stream is closed, and the method
		// returns before recNoLbl changes, so the label keeps the previous record number.
		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(dbPathFile)));
			// Fields of record n start at headerByteNum + 1 + n*recByteNum. The second skip lands
			// on the flag of record currentIndexNo, and the byte read next is that flag. Example: a
			// 161-byte header, 50-byte records and index 2 give 161+1+100 = 262.
			in.skipBytes(header.getHeaderByteNum());
			in.skipBytes(header.getRecByteNum()*this.getCurrentIndexNo());
			// 削除フラグ
			byte[] dummy = new byte[1];
			// The flag is only logged; the fields are read either way.
			dummy[0] = in.readByte();
			// Builds a one-character string with the platform default charset and compares it to
			// the dBase deletion marker.
			String recordFlag = new String(dummy);
			if( "*".equals(recordFlag) ){
				System.out.println("DialogShapeFileInfomation: setDbData() 無効レコード");
			}
			
			ArrayList fieldList = header.getDBFieldList();
			
			int fieldLength = 0;
			// Fields are stored back to back in header order, so reading each one's declared
			// length moves the stream onto the next field.
			for(int i=0; i<fieldList.size(); i++){
				EgnShapeDBField field = (EgnShapeDBField)fieldList.get(i);
				fieldLength = field.getFieldLength();

				byte[] buff = new byte[fieldLength];
				in.read(buff,0,fieldLength);
				
				String fieldType = field.getFieldType();
				
				EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
				String fdata="";
				// Only the two encodings offered by the buttons are decoded; any other value
				// leaves the text empty, which also clears the label.
				if( "MS932".equals(mojiCode) ){
					fdata = conv.bytes2MS932String(buff, "MS932");
				}
				if( "UTF-8".equals(mojiCode) ){
					fdata = conv.bytes2MS932String(buff, "UTF-8");
				}
				System.out.println("DialogShapeFileInfomation: setDbData() fdata="+fdata);
				dataLbl[i].setText(fdata);
			}

			// Setting the reference to null after closing stops the catch block from closing the
			// stream a second time.
			in.close();
			in = null;

		} catch (Exception e) {
			e.printStackTrace();
		    if (in != null) {
		      try {
		        in.close();
		      }
		      catch (Exception e2) {
		    	e.printStackTrace();
		      }
		    }
		    return;
		}

		// Shown one-based: index 0 is displayed as "(RecNo:1)".
		int recNo = this.getCurrentIndexNo()+1;
		recNoLbl.setText("(RecNo:"+recNo+")");
		System.out.println("DialogShapeFileInfomation: setDbData() recNo="+recNo);
         
	}

	
	
	
	
	
	
	
	// --------------------------------------------------
	//
	//private
	private void setShapeType(int type) {
		this.shapeType = type;
	}
	private int getShapeType(){
		return this.shapeType;
	}

	private void setMinXY(double x, double y){
		this.minX=x;
		this.minY=y;
	}
	private double getMinX(){
		return this.minX;
	}
	private double getMinY(){
		return this.minY;
	}

	private void setMaxXY(double x, double y){
		this.maxX=x;
		this.maxY=y;
	}
	private double getMaxX(){
		return this.maxX;
	}
	private double getMaxY(){
		return this.maxY;
	}

	private void setCurrentIndexNo(int no){
		this.currentIndexNo=no;
	}
	private int getCurrentIndexNo(){
		return this.currentIndexNo;
	}
	
	/**
	 * Result codes for subclasses and callers; the result stays CANCEL unless setResult is called.
	 */
	public final static int ACTION = 0;
    public final static int CANCEL = 1;
	private int result = CANCEL;
	public void setResult(int r) {
		this.result = r;
	}
	public int getResult(){
		return this.result;
	}
	
	
	/**
	 * Encoding used to decode the .dbf file; it starts as MS932 and changes through
	 * dispCharCodeInfoAnnounce and the SJIS and UTF-8 buttons.
	 */
	private String charCode = "MS932";
	private void setCharCode_Selected(String mojiCode){
		this.charCode = mojiCode;
	}
	public String getCharCode_Selected(){
		return this.charCode;
	}

	
	/**
	 * Detected encoding of the file; an empty string means detection gave neither MS932 nor UTF-8.
	 */
	private String charCodeTrue = "";
	private void setCharCode_FileInfo(String mojiCode){
		this.charCodeTrue = mojiCode;
	}
	public String getCharCode_FileInfo(){
		return this.charCodeTrue;
	}

	/**
	 * Stored by the constructor before myInit; every button handler derives the .dbf path from it.
	 */
	private String ArgShpPathFile = "";
	public void setArgShpPathFile(String pathFile){
		this.ArgShpPathFile=pathFile;
	}
	public String getArgShpPathFile(){
		return this.ArgShpPathFile;
	}
	
	/**
	 * Holds another path with plain accessors; nothing else in this class reads or writes it.
	 */
	private String ArgGeoPathFile = "";
	public void setArgGeoPathFile(String pathFile){
		this.ArgGeoPathFile=pathFile;
	}
	public String getArgGeoPathFile(){
		return this.ArgGeoPathFile;
	}

	
	/**
	 * Empty; the buttons use their own inner listener classes instead.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}
	
	class WinAdapter extends WindowAdapter {

	    // ウィンドウが閉じようとするとき呼ばれる
	    public void windowClosing(WindowEvent we) {
	      closing();
	    }
	}
	
	class CloseBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
           closing();
        }
	}
	/**
	 * Shared by the window-closing adapter and the close-button adapter; it hides the dialog, then
	 * releases its native resources.
	 */
	public void closing() {
	    this.setVisible(false); // 画面表示だけを消す
	    this.dispose(); // 画面のオブジェクトを破棄する
	}
	


	/**
	 * Switches decoding to MS932 and re-reads the header so field names are redecoded too, then
	 * redisplays the same record index.
	 */
	class SjisBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	setCharCode_Selected("MS932");
        	EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			String dbfile = getArgShpPathFile().replace(".shp", ".dbf");
			dbfile = dbfile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
        	EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile, getCharCode_Selected());
        	// A null header passes through safely, since both setDbHeaderInfo and setDbData return
        	// at once on null.
        	setDbHeaderInfo(dbHeader);
        	setDbData(getCharCode_Selected(), dbfile, dbHeader );
        	charCodeKindMessageLbl.setText("SJIS(MS932)の文字コードとして解析・表示しています。"); 
        }
	}
	

	class Utf8BtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	// Same sequence as the SJIS handler, but with UTF-8 as the encoding.
        	setCharCode_Selected("UTF-8");
        	EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			String dbfile = getArgShpPathFile().replace(".shp", ".dbf");
			dbfile = dbfile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
        	EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile, getCharCode_Selected());
        	setDbHeaderInfo(dbHeader);
        	setDbData(getCharCode_Selected(), dbfile, dbHeader );
        	charCodeKindMessageLbl.setText("UTF-8の文字コードとして解析・表示しています。");
        }
	}
	

	//
	//ボタンアダプタ
	//
	class NextBtnAdapter implements ActionListener {
        /**
         * Steps forward one record, clamped at the last index: with 5 records, index 4 stays at 4.
         */
        public void actionPerformed(ActionEvent e) {
        	EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			String dbfile = getArgShpPathFile().replace(".shp", ".dbf");
			dbfile = dbfile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
        	// The header is re-read on every click, so the record count and field layout match the
        	// file as it is at that moment.
        	EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile, getCharCode_Selected());
        	setDbHeaderInfo(dbHeader);
        	// Returns early here because dbHeader.getRecNum is called next.
        	if( dbHeader==null ){
        		return;
        	}
        	int indexNo = getCurrentIndexNo()+1;
        	// Index 4 plus 1 gives 5, which is ≥ 5 records, so the index falls back to 4.
        	if( indexNo>=dbHeader.getRecNum() ){
        		indexNo = dbHeader.getRecNum()-1;
        	}
        	setCurrentIndexNo(indexNo);
        	setDbData(getCharCode_Selected(), dbfile, dbHeader );
           
        }
	}
	/**
	 * Steps back one record, clamped at 0. Unlike the next handler it does not stop on a null
	 * header; setDbData returns at once in that case.
	 */
	class BeforeBtnAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
        	EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
			String dbfile = getArgShpPathFile().replace(".shp", ".dbf");
			dbfile = dbfile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
        	EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile, getCharCode_Selected());
        	setDbHeaderInfo(dbHeader);
        	// From index 0 this gives -1, which is raised back to 0, so the first record is simply
        	// redisplayed.
        	int indexNo = getCurrentIndexNo()-1;
        	if( indexNo<0 ){
        		indexNo = 0;
        	}
        	setCurrentIndexNo(indexNo);
        	setDbData(getCharCode_Selected(), dbfile, dbHeader );
           
        }
	}
	
	
	
	// スクロールバーのリスナ
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e){
		
		// The cast assumes every adjustment event comes from a JScrollBar; this dialog registers
		// only on tateSBar.
		Object obj = e.getSource();	// 普通はスクロールバーからくる
		JScrollBar sbar = (JScrollBar)obj;
		
		String name = sbar.getName();
		// Only the bar named "tate" is handled; events from any other source fall through and are
		// ignored.
		if( "tate".equals(name) ){
			int value = tateSBar.getValue();
			// Scrolling down moves both panels up by the bar value in pixels. For example, value
			// 48 places them at y=-48, hiding the first two 24-pixel rows.
			value = -value*1;
			scrollPanel.setLocation(5,0+value);
			scrollPanel02.setLocation(450,0+value);
			repaint();
			scrollPanel.repaint();
			scrollPanel02.repaint();
			return;
		}
		
	}
	
	
	
	/**
	 * Attached to both scroll panels, so the wheel works over either column; it moves the
	 * scrollbar, and the scrollbar's adjustment event then moves the panels.
	 */
	public class WheelAdapter implements MouseWheelListener {

		// マウスホイールが動かされた時
		@Override
		public void mouseWheelMoved(MouseWheelEvent me) {
			// With ten fields or fewer there is no scrollbar, and the wheel does nothing.
			if( tateSBar==null ){
				return;
			}

			// Only the sign of the rotation is used, so each event moves 30 pixels however far the
			// wheel turned.
			int rotation = me.getWheelRotation();
			
			// 一応縦スクロールを実行
			int value = tateSBar.getValue();
			// Scrolling up: 20 − 30 = −10 is not positive, so the value is set to 0.
			if( rotation < 0 ){
				value -= 30;
				if( value>0 ){
					tateSBar.setValue(value);
				}
				else{
					tateSBar.setValue(0);
				}
			}
			else if( rotation > 0 ){
				value += 30;
				// Setting the maximum is allowed, because the scrollbar model clamps the value to
				// the maximum minus the extent of 2; with a range of 120 the bar stops at 118.
				if( value < tateSBar.getMaximum() ){
					tateSBar.setValue(value);
				}
				else{
					tateSBar.setValue( tateSBar.getMaximum() );
				}
			}

			return;	
			
		}
		
	}

	
}
