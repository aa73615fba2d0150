/*
 * Builds a modal Swing dialog that shows what can be read from a shapefile's .shp, .prj and .dbf
 * headers. It asks the user which geodetic datum, coordinate system and, for plane rectangular
 * coordinates, which zone number to load the file as for the background layer. The constructor
 * lays out three panels in order: header info, selection combos, then buttons. It then blocks in
 * setVisible until the dialog closes. Header bounds are stored in fields first so the no-.prj
 * guess can use them, and the .prj checks preselect the combos. The read button validates the
 * choices, runs one of four reader calls, refreshes the drawing and closes; the caller then reads
 * getResult.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import viewer.egn.EgnFileKindChecker;
import viewer.egn.EgnLayer;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDbfHeaderReader;
import viewer.egn.EgnShapeSHPHeader;
import viewer.egn.EgnShapeShpHeaderReader;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderShapeHaikei;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

public class DialogShapeFileInfomationShapeReaderHaikei extends JDialog{

	/**
	 * Default font shared by the info and selection panels; the empty family name leaves the
	 * choice of face to the AWT font lookup.
	 */
	private static String fontKind 	= "";
	private static int fontType		= Font.PLAIN;
	private static int fontSize		= 12;
	private static Font font01 		= new Font(fontKind,fontType,fontSize);

	public JButton readBtn  				= null;
	public JButton closeBtn 				= null;
	private JLabel fileLblDisp			= null;
	private JLabel sokuchiLblDisp		= null;
	private JLabel zahyokeiLblDisp	= null;
	private JLabel shapeTypeLblDisp	= null;
	private JLabel ldLblDisp				= null;
	private JLabel ruLblDisp				= null;
	private JLabel recLblDisp			= null;
	private JComboBox sokuchikeiCombo = null;
	private JComboBox zahyokeiCombo 	= null;
	private JComboBox keibangoCombo  = null;

	private int currentIndexNo	 		= 0;
	/**
	 * Shape type and bounding box copied from the .shp header by dispShapeFileHeaderInfo; they
	 * must be set before dispShapeInfo guesses the coordinate system.
	 */
	private int shapeType 					= 0;
	private double minX						= 0;
	private double minY						= 0;
	private double maxX						= 0;
	private double maxY						= 0;

	/**
	 * Values for result: ACTION after a validated read, CANCEL otherwise.
	 */
	public static final int ACTION	  = 0;
	public static final int CANCEL  	  = 1;
	/**
	 * Charset handed to the .dbf header reader; it starts as MS932.
	 */
	private String charCode  = "MS932";	//初期設定[Windows]
	private String charCodeTrue  = "";
	/**
	 * Starts as CANCEL, so any way of closing other than a successful read reports a cancel.
	 */
	private int result		  = CANCEL; 
	/**
	 * Shapefile path kept for the read handler; the GeoJSON path is only set through its public
	 * setter.
	 */
	private String ArgShpPathFile = "";
	private String ArgGeoPathFile = "";

	public static int MODE_SHAPE_READ = 1;
	public static int MODE_SHAPE_GEOJSON = 3;

	public DialogShapeFileInfomationShapeReaderHaikei(String shpPathFile) {
		
		// Modal dialog owned by the application's main frame, so input to that frame is blocked
		// while it is open.
		super(EgnStaticDrawParameter.getJFrame(), "ファイルを読み込む(背景図用)", true );
		
		setArgShpPathFile(shpPathFile);
		
	    myInit(shpPathFile);

		addWindowListener(new WinAdapter());
		
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(1100, 280); 
		setResizable(false);
		// Because the dialog is modal, this call does not return until closing hides it, so the
		// constructor finishes only after the user has decided.
		setVisible(true);    

	}

	/**
	 * Lays out the panels in a fixed order and always returns 0; the combo panel must be built
	 * before myOriginalButton, and its preselection needs the .prj path derived below.
	 */
	public int myInit(String shapePathFile) {
		getContentPane().setLayout(null);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		dispShapeInfo(shapePathFile);

		// Replaces every occurrence, e.g. "/map/road.shp" gives "/map/road.prj" and
		// "/map/ROAD.SHP" gives "/map/ROAD.prj".
		String prjPathFile = shapePathFile.replace(".shp", ".prj");
		// Catches endings in other letter cases: "/map/Road.Shp" misses the first replace, then
		// the case-insensitive "$" match turns it into "/map/Road.prj".
		prjPathFile = prjPathFile.replaceAll("(?i)\\.shp$", ".prj").replace(".SHP", ".prj");

		setSokuchikeiZahyokeiCombo(prjPathFile);
		
		myOriginalButton();

		return 0;
	}


	/**
	 * The local font shadows the static one with the same family, style and size, so the buttons
	 * look like the labels.
	 */
	public void myOriginalButton(){

		String fontKind 	= "";
		int fontType		= Font.PLAIN;
		int fontSize		= 12;
		Font font01 		= new Font(fontKind,fontType,fontSize);

		@SuppressWarnings("unused")
		LineBorder border = new LineBorder(Color.BLACK,1,true);

		// Button strip sits at y=200, just below the two 180-pixel-high panels above it.
		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(410,24);
		panel.setLocation(10,200);
		getContentPane().add(panel);

		readBtn = new JButton("シェープファイルを読み込む");
		readBtn.setBounds(2,2,230, 20);  
		readBtn.setFont(font01);
		readBtn.addActionListener(new FileReadBtnAdapter());
		panel.add(readBtn);

		closeBtn = new JButton("キャンセル");
		closeBtn.setBounds(252,2,130, 20);  
		closeBtn.setFont(font01);
		closeBtn.addActionListener(new CancelBtnAdapter());
		panel.add(closeBtn);

	}

	/**
	 * Index 0 in every combo is the blank entry, so 0 means "not chosen"; JComboBox returns -1
	 * from getSelectedIndex when nothing is selected.
	 */
	private void setIndexSokuchikeiCombo(int idx) {
		sokuchikeiCombo.setSelectedIndex(idx);
	}
	public int getIndexSokuchikeiCombo() {
		return sokuchikeiCombo.getSelectedIndex();
	}
	private void setIndexZahyokeiCombo(int idx) {
		zahyokeiCombo.setSelectedIndex(idx);
	}
	public int getIndexZahyokeiCombo() {
		return zahyokeiCombo.getSelectedIndex();
	}
	private void setIndexKeinoCombo(int idx) {
		keibangoCombo.setSelectedIndex(idx);
	}
	public int getIndexKeinoCombo() {
		return keibangoCombo.getSelectedIndex();
	}

	/**
	 * Builds the left panel (x=10, width 440) with seven name/value rows at 22-pixel steps, then
	 * fills the values from the .shp, .prj and .dbf files beside the shapefile.
	 */
	private void dispShapeInfo(String shapePathFile) {

		final int LEFT1=10;
		final int LEFT2=160;		
		LineBorder panelBorder = new LineBorder(Color.BLACK,1,true); 
		LineBorder border = new LineBorder(Color.BLACK,1,true);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(440,180);
		panel.setLocation(10,0);
		panel.setBorder(panelBorder);
		getContentPane().add(panel);

		JLabel shpInfoLbl = new JLabel("※シェープファイルから読み取れる情報");
		shpInfoLbl.setFont(font01);
		shpInfoLbl.setOpaque(true);
		shpInfoLbl.setBackground(Color.WHITE);
		shpInfoLbl.setBounds(10, 2,390, 20);
		panel.add(shpInfoLbl);

		// The File is used only to show the bare file name, so a missing file still displays its
		// name here.
		File file = new File(shapePathFile);

		JLabel fileLbl = new JLabel("ファイル名");
		fileLbl.setFont(font01);
		fileLbl.setOpaque(true);
		fileLbl.setBounds(LEFT1, 24,140, 20);
		fileLbl.setBorder(border);
		panel.add(fileLbl);
		fileLblDisp = new JLabel(file.getName());
		fileLblDisp.setFont(font01);
		fileLblDisp.setOpaque(true);
		fileLblDisp.setBounds(LEFT2, 24,240, 20);
		fileLblDisp.setBorder(border);
		panel.add(fileLblDisp);

		JLabel sokuchiLbl = new JLabel("測地系");
		sokuchiLbl.setFont(font01);
		sokuchiLbl.setOpaque(true);
		sokuchiLbl.setBounds(LEFT1, 46,140, 20);
		sokuchiLbl.setBorder(border);
		panel.add(sokuchiLbl);
		sokuchiLblDisp = new JLabel("");
		sokuchiLblDisp.setFont(font01);
		sokuchiLblDisp.setOpaque(true);
		sokuchiLblDisp.setBounds(LEFT2, 46,240, 20);
		sokuchiLblDisp.setBorder(border);
		panel.add(sokuchiLblDisp);

		JLabel zahyokeiLbl = new JLabel("座標系");
		zahyokeiLbl.setFont(font01);
		zahyokeiLbl.setOpaque(true);
		zahyokeiLbl.setBounds(LEFT1, 68,140, 20);
		zahyokeiLbl.setBorder(border);
		panel.add(zahyokeiLbl);
		zahyokeiLblDisp = new JLabel("");
		zahyokeiLblDisp.setFont(font01);
		zahyokeiLblDisp.setOpaque(true);
		zahyokeiLblDisp.setBounds(LEFT2, 68,240, 20);
		zahyokeiLblDisp.setBorder(border);
		panel.add(zahyokeiLblDisp);


		JLabel shapeTypeLbl = new JLabel("シェープ・タイプ");
		shapeTypeLbl.setFont(font01);
		shapeTypeLbl.setOpaque(true);
		shapeTypeLbl.setBounds(LEFT1, 90,140, 20);
		shapeTypeLbl.setBorder(border);
		panel.add(shapeTypeLbl);
		shapeTypeLblDisp = new JLabel("");
		shapeTypeLblDisp.setFont(font01);
		shapeTypeLblDisp.setOpaque(true);
		shapeTypeLblDisp.setBounds(LEFT2, 90,240, 20);
		shapeTypeLblDisp.setBorder(border);
		panel.add(shapeTypeLblDisp);

		
		JLabel luLbl = new JLabel("領域左下点(経度・緯度)");
		luLbl.setFont(font01);
		luLbl.setOpaque(true);
		luLbl.setBounds(LEFT1, 112,140, 20);
		luLbl.setBorder(border);
		panel.add(luLbl);
		ldLblDisp = new JLabel("");
		ldLblDisp.setFont(font01);
		ldLblDisp.setOpaque(true);
		ldLblDisp.setBounds(LEFT2, 112,240, 20);
		ldLblDisp.setBorder(border);
		panel.add(ldLblDisp);

		JLabel rdLbl = new JLabel("領域右上点(経度・緯度)");
		rdLbl.setFont(font01);
		rdLbl.setOpaque(true);
		rdLbl.setBounds(LEFT1, 134,140, 20);
		rdLbl.setBorder(border);
		panel.add(rdLbl);
		ruLblDisp = new JLabel("");
		ruLblDisp.setFont(font01);
		ruLblDisp.setOpaque(true);
		ruLblDisp.setBounds(LEFT2, 134,240, 20);
		ruLblDisp.setBorder(border);
		panel.add(ruLblDisp);

		JLabel recLbl = new JLabel("レコード数");
		recLbl.setFont(font01);
		recLbl.setOpaque(true);
		recLbl.setBounds(LEFT1, 156,140, 20);
		recLbl.setBorder(border);
		panel.add(recLbl);
		recLblDisp = new JLabel("");
		recLblDisp.setFont(font01);
		recLblDisp.setOpaque(true);
		recLblDisp.setBounds(LEFT2, 156,240, 20);
		recLblDisp.setBorder(border);
		panel.add(recLblDisp);

		// Must run before the branch below: it fills minX..maxY, which the no-.prj guess tests.
		dispShapeFileHeaderInfo(shapePathFile);

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		String prjPathFile = shapePathFile.replace(".shp", ".prj");
		prjPathFile = prjPathFile.replaceAll("(?i)\\.shp$", ".prj").replace(".SHP", ".prj");
		
		if(utilutil.checkFileExist(prjPathFile) != -1) {
			//.prjファイルがある場合
			dispPrjFileInfoSOKUCHIKEI(prjPathFile);

			dispPrjFileInfoZAHYOKEI(prjPathFile);
			
		}else {
			//.prjファイルがない場合
			sokuchiLblDisp.setText("不明");
			// Longitudes and latitudes stay within ±360, so any bound outside that range is taken
			// as plane coordinates. For example, minX=-45000.5 gives the plane guess, while bounds
			// 135.2..139.8 by 33.1..35.7 give the latitude/longitude guess.
			if((getMinX() < -360.0) || (getMinX() > 360.0) ||
				(getMinY() < -360.0) || (getMinY() > 360.0) ||
				(getMaxX() < -360.0) || (getMaxX() > 360.0) ||
				(getMaxY() < -360.0) || (getMaxY() > 360.0)) {
				zahyokeiLblDisp.setText("不明（推定-平面直角座標系、系番号不明）");
			}else {
				zahyokeiLblDisp.setText("不明（推定-緯度経度座標系）");
			}
		}

		// Same suffix swap as for .prj, e.g. "/map/ROAD.SHP" becomes "/map/ROAD.dbf".
		String dbfile = shapePathFile.replace(".shp", ".dbf");
		dbfile = dbfile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		EgnShapeDBHeader dbHeader = headerReader.readDBFileHeader(dbfile,getCharCode_Selected());
	
		// With no readable header, the record count label stays empty.
		if(dbHeader != null) {
			recLblDisp.setText(String.valueOf(dbHeader.getRecNum()));
		}

	}

	/**
	 * Reads only the .shp header, stores type and bounds in fields, and shows them as text.
	 */
	private void dispShapeFileHeaderInfo(String pathFileName) {

		EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
		EgnShapeSHPHeader header = reader.getShapeHeader(pathFileName);

		// The header is used without a null test, so this relies on getShapeHeader returning an
		// object.
		setShapeType(header.getShapeType());
		
		setMaxXY(header.getXmax(), header.getYmax());
		setMinXY(header.getXmin(), header.getYmin());
		

		EgnUtility util = new EgnUtility();
		String type = util.getShapeTypeString(getShapeType());
		shapeTypeLblDisp.setText(type);
		
		String format = "0.0000";
		// Pattern "0.0000" always prints four decimals using the default locale's separator, e.g.
		// 139.5 and 35.25 give "139.5000 × 35.2500".
		DecimalFormat decimalFormat1 = new DecimalFormat(format);
		String minXStr = decimalFormat1.format(getMinX());
		String minYStr = decimalFormat1.format(getMinY());
		ldLblDisp.setText(minXStr + " × " + minYStr );

		String maxXStr = decimalFormat1.format(getMaxX());
		String maxYStr = decimalFormat1.format(getMaxY());
		ruLblDisp.setText(maxXStr + " × " + maxYStr );

	}

	/**
	 * Shows the datum name found in the .prj; if the checker returns null the label stays empty
	 * and false is returned, which dispShapeInfo does not use.
	 */
	private boolean dispPrjFileInfoSOKUCHIKEI(String prjPathFile) {

		EgnFileKindChecker checker = new EgnFileKindChecker();

		String kind =checker.checkKANJIWorldOrJapan(prjPathFile);
		if(kind == null) {
			System.out.println("DialogAbstractShapeFileInfomation: dispPrjFileInfo01() kind is null");
			return false;
		}

		System.out.println("DialogAbstractShapeFileInfomation: dispPrjFileInfo01() kind=" + kind);

		sokuchiLblDisp.setText(kind);

		return true;
	}
	
	/**
	 * getHeimenKeino returns -1 when no plane zone is found, and that case is labelled
	 * latitude/longitude; for example, 9 shows "平面直角座標系(系番号9)". Always returns true.
	 */
	private boolean dispPrjFileInfoZAHYOKEI(String prjPathFile) {
		
		EgnFileKindChecker checker = new EgnFileKindChecker();
		int no = checker.getHeimenKeino( prjPathFile );
		
		if( no != -1 ) {
			//平面直角座標系
			zahyokeiLblDisp.setText("平面直角座標系(系番号" + no + ")");
		}else {
			//緯度経度座標系
			zahyokeiLblDisp.setText("緯度経度座標系");
		}

		return true;
	}


	/**
	 * Builds the right panel (x=460) with the three selection combos, then preselects them from
	 * the .prj text so the user usually only confirms.
	 */
	private void setSokuchikeiZahyokeiCombo(String prjPathFile) {
		
		final int LEFT1=10;
		final int LEFT2=90;
		LineBorder panelBorder = new LineBorder(Color.BLACK,1,true); 

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setSize(600,180);
		panel.setLocation(460,0);
		panel.setBorder(panelBorder);
		getContentPane().add(panel);

		JLabel selectMsgLbl = new JLabel("<html>指定されたシェープファイルを以下で設定されている測地系、座標系のデータとして読み込みます。<br>平面直角座標系が設定されている場合は、[系番号]も設定する必要があります。</html>");
		selectMsgLbl.setFont(font01);
		selectMsgLbl.setOpaque(true);
		selectMsgLbl.setBounds(LEFT1, 2, 580,75);
		selectMsgLbl.setBorder(panelBorder);
		selectMsgLbl.setHorizontalAlignment(SwingConstants.LEFT);
		selectMsgLbl.setVerticalAlignment(SwingConstants.TOP);
		panel.add(selectMsgLbl);

		
		JLabel sokuchiLbl = new JLabel("測地系");
		sokuchiLbl.setFont(font01);
		sokuchiLbl.setOpaque(true);
		sokuchiLbl.setBounds(LEFT1, 80,70, 20);
		sokuchiLbl.setBorder(panelBorder);
		panel.add(sokuchiLbl);

		// Item order is relied on: FileReadBtnAdapter treats index 1 as world and index 2 as
		// Japanese datum.
		String sokuchikei[] = {"","世界測地系","日本測地系"};
		sokuchikeiCombo = new JComboBox<>(sokuchikei);
		sokuchikeiCombo.setMaximumRowCount(3);
		sokuchikeiCombo.setFont(font01);
		sokuchikeiCombo.setBounds(LEFT2, 80, 140, 20);
		panel.add(sokuchikeiCombo);


		JLabel zahyoLbl = new JLabel("座標系");
		zahyoLbl.setFont(font01);
		zahyoLbl.setOpaque(true);
		zahyoLbl.setBounds(LEFT1, 105,70, 20);
		zahyoLbl.setBorder(panelBorder);
		panel.add(zahyoLbl);

		// Index 1 means latitude/longitude and index 2 plane rectangular; index 2 is the one that
		// makes a zone number required.
		String zahyokei[] = {"","緯度経度系","平面直角座標系"};
		zahyokeiCombo = new JComboBox<>(zahyokei);
		zahyokeiCombo.setMaximumRowCount(3);
		zahyokeiCombo.setFont(font01);
		zahyokeiCombo.setBounds(LEFT2, 105, 140, 20);
		panel.add(zahyokeiCombo);

		JLabel keibangoLbl = new JLabel("系番号");
		keibangoLbl.setFont(font01);
		keibangoLbl.setOpaque(true);
		keibangoLbl.setBounds(LEFT1, 130,70, 20);
		keibangoLbl.setBorder(panelBorder);
		panel.add(keibangoLbl);

		// Index equals zone number because index 0 is blank, so the selected index is passed
		// directly to the plane readers as the zone.
		String keibango[] = {"","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19"};
		keibangoCombo = new JComboBox<>(keibango);
		keibangoCombo.setMaximumRowCount(20);
		keibangoCombo.setFont(font01);
		keibangoCombo.setBounds(LEFT2, 130, 140, 20);
		panel.add(keibangoCombo);

		EgnFileKindChecker checker = new EgnFileKindChecker();
		// Combos must exist before these setIndex calls; any answer other than "WORLD" or "JAPAN",
		// including null, leaves the blank entry selected.
		String alphaWorldJapna = checker.checkALPHAWorldOrJapan(prjPathFile);

		if("WORLD".equals(alphaWorldJapna)) {
			setIndexSokuchikeiCombo(1);
		}else if("JAPAN".equals(alphaWorldJapna)) {
			setIndexSokuchikeiCombo(2);
		}else {
			setIndexSokuchikeiCombo(0);
		}

		String alphaIdokeidoHeimen = checker.checkALPHAIdokeidoOrHeimen(prjPathFile);

		if("IDOKEIDO".equals(alphaIdokeidoHeimen)) {
			setIndexZahyokeiCombo(1);
		}else if("HEIMEN".equals(alphaIdokeidoHeimen)) {
			setIndexZahyokeiCombo(2);
		}else {
			setIndexZahyokeiCombo(0);
		}

		int keino = checker.getHeimenKeino( prjPathFile );
		// Values outside 1..19, such as the -1 for "no zone", fall back to the blank entry; for
		// example, 9 selects index 9, whose item is "9".
		if( (keino >= 1) && (keino <= 19)) {
			setIndexKeinoCombo(keino);
		}else {
			setIndexKeinoCombo(0);
		}

	}

	private void setShapeType(int type) {
		this.shapeType = type;
	}
	private int getShapeType() {
		return this.shapeType;
	}

	private void setMinXY(double x,double y) {
		this.minX = x;
		this.minY = y;
	}

	private double getMinX() {
		return this.minX;
	}
	private double getMinY() {
		return this.minY;
	}
	private void setMaxXY(double x,double y) {
		this.maxX = x;
		this.maxY = y;
	}
	private double getMaxX() {
		return this.maxX;
	}
	private double getMaxY() {
		return this.maxY;
	}
	private void setCurrentIndexNo(int no) {
		this.currentIndexNo = no;
	}
	private int getCurrentIndexNo() {
		return this.currentIndexNo;
	}

	/**
	 * Set to ACTION by the read handler and to CANCEL by the cancel button; callers read it after
	 * the constructor has returned.
	 */
	public void setResult(int value) {
		result = value;
	}

	public int getResult() {
		return result;
	}

	private void setCharCode_Selected(String mojiCode) {
		charCode = mojiCode;
	}
	
	public String getCharCode_Selected() {
		return this.charCode;
	}

	private void setCharCode_FileInfo(String mojiCode) {
		charCodeTrue = mojiCode;
	}
	
	public String getCharCode_FileInfo() {
		return this.charCodeTrue;
	}

	public void setArgShpPathFile(String pathFile) {
		this.ArgShpPathFile = pathFile;
	}
	public String getArgShpPathFile() {
		return this.ArgShpPathFile;
	}

	public void setArgGeoPathFile(String pathFile) {
		this.ArgGeoPathFile = pathFile;
	}	
	public String getArgGeoPathFile() {
		return this.ArgGeoPathFile;
	}	

	/**
	 * Checks datum, then system, then (for plane coordinates only) the zone, returning with a
	 * message at the first blank. Only after all checks does it run the matching reader and close.
	 */
	class FileReadBtnAdapter implements ActionListener{  
		public void actionPerformed(ActionEvent e) {  


			System.out.println("FileReadBtnAdapter: actionPerformed() Start");
			System.out.println("FileReadBtnAdapter: actionPerformed() SOKUCHIKEI="+getIndexSokuchikeiCombo());
			System.out.println("FileReadBtnAdapter: actionPerformed() ZAHYOKEI  ="+getIndexZahyokeiCombo());
			System.out.println("FileReadBtnAdapter: actionPerformed() KEINO     ="+getIndexKeinoCombo());

			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			if(getIndexSokuchikeiCombo() == 0) {
				System.out.println("FileReadBtnAdapter: actionPerformed() 測地系が未設定です！！");

				utilutil.showMessage("読み込むシェープファイルの測地系を設定して下さい。");
				return;
			}

			if(getIndexZahyokeiCombo() == 0) {
				System.out.println("FileReadBtnAdapter: actionPerformed() 座標系が未設定です！！");

				utilutil.showMessage("読み込むシェープファイルの座標系を設定して下さい。");
				return;
			}
			
			if(getIndexZahyokeiCombo() == 2) {//平面直角座標系の場合は系番号を設定する必要あり

				if(getIndexKeinoCombo() == 0) {
					System.out.println("FileReadBtnAdapter: actionPerformed() 系番号が未設定です！！（平面直角座標系の場合は設定する必要があります）");

					utilutil.showMessage("読み込むシェープファイルの系番号を設定して下さい。\n平面直角座標系の場合は系番号を指定する必要があります。");
					return;
				}
			}

			// Set only once the checks pass, so closing the window after a refusal cancels.
			setResult(ACTION); //readの時は0

			String shpPathFile = getArgShpPathFile();

			int keino = getIndexKeinoCombo();

			// The four datum/system pairs each call their own helper; with both indices validated
			// as 1 or 2, exactly one helper runs.
			if(getIndexSokuchikeiCombo() == 1) { //世界測地系

				if(getIndexZahyokeiCombo() == 1) { //緯度経度
					readShapeWorldIdokeido(shpPathFile);
				}
				if(getIndexZahyokeiCombo() == 2) { //平面直角座標系
					readShapeWorldHeimen(shpPathFile,keino);
				}
			}

			if(getIndexSokuchikeiCombo() == 2) { //日本測地系

				if(getIndexZahyokeiCombo() == 1) { //緯度経度
					readShapeJapanIdokeido(shpPathFile);
				}
				if(getIndexZahyokeiCombo() == 2) { //平面直角座標系
					readShapeJapanHeimen(shpPathFile,keino);
				}
			}	        

	        // Runs after the shape layer is read and before the repaint, so the repaint shows both
	        // the new layer and the downloaded raster.
	        EgnRasterDownLoad downLoader = new EgnRasterDownLoad();
	        downLoader.downLoad();
	        EgnStaticDrawParameter.getDrawPanel().repaint();

			// Hiding the modal dialog releases the constructor's setVisible call, returning
			// control to the caller.
			closing();

		}
	}  

	/**
	 * Shows a wait cursor and wait dialog around the background-layer read; the finally block
	 * restores the cursor and disposes the wait dialog even if the reader throws.
	 */
	private int readShapeWorldIdokeido(String pathFileName) {

		EgnUtility util = new EgnUtility();
		util.setUtilWaitCursor(null);
		JDialog wait = util.showWaitDialog();
		try {

		EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();

		// Each of the four helpers passes its own constant in this position (10, 20, 30 or 40).
		int status = reader.readShapeHaikei( EgnLayer.KIND_LAYER_HAIKEI , pathFileName, 10, true,"DUMMY");

		reader = null;

		return status;
		}
		finally {
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
	}

	/**
	 * Like readShapeWorldIdokeido but calls the plane reader with the zone number taken from the
	 * combo index.
	 */
	private int readShapeWorldHeimen(String pathFileName,int keiKind) {

		EgnUtility util = new EgnUtility();
		util.setUtilWaitCursor(null);
		JDialog wait = util.showWaitDialog();
		try {

		EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();

		int status = reader.readShapeHeimenHaikei( EgnLayer.KIND_LAYER_HAIKEI , pathFileName, 30, keiKind,true,"DUMMY");

		reader = null;

		return status;
		}
		finally {
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
	}

	/**
	 * Same pattern as the world latitude/longitude read, but with its own constant in the third
	 * argument.
	 */
	private int readShapeJapanIdokeido(String pathFileName) {
		
		EgnUtility util = new EgnUtility();
		util.setUtilWaitCursor(null);
		JDialog wait = util.showWaitDialog();
		try {

		EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();

		int status = reader.readShapeHaikei( EgnLayer.KIND_LAYER_HAIKEI , pathFileName, 20, true, "DUMMY");

		reader = null;

		return status;
		}
		finally {
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
	}

	/**
	 * Plane read for the Japanese datum; keiKind is 1..19 because the read handler refuses index
	 * 0.
	 */
	private int readShapeJapanHeimen(String pathFileName,int keiKind) {

		EgnUtility util = new EgnUtility();
		util.setUtilWaitCursor(null);
		JDialog wait = util.showWaitDialog();
		try {

		EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();
		int status = reader.readShapeHeimenHaikei( EgnLayer.KIND_LAYER_HAIKEI , pathFileName, 40,keiKind,true,"DUMMY");

		reader = null;

		return status;
		}
		finally {
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
	}

	/**
	 * Sets CANCEL explicitly before closing, so the caller sees a cancel from this button.
	 */
	class CancelBtnAdapter implements ActionListener{  
		public void actionPerformed(ActionEvent e) { 
			setResult(CANCEL); //cansel時は1
			closing();	
		}
	} 

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Shared by every close path; result is left as it was, so the window's close box keeps the
	 * CANCEL default.
	 */
	public void closing(){ 

		setVisible(false);
		dispose();

	}

	/**
	 * Closing from the title bar does not change result.
	 */
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) { closing(); }
	}  
	/**
	 * Closes without changing result, the same as closing from the window.
	 */
	class CloseBtnAdapter implements ActionListener{
	public void actionPerformed(ActionEvent e) { closing(); }
	}  

}
