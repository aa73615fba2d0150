/*
 * A modal dialog that shows a file's DB field definitions read-only and lets the user choose
 * whether that file's data is read as MS932 or UTF-8. The constructor stores the header and calls
 * myInit, which builds every component at fixed pixel positions and returns the dialog height. The
 * dialog is then shown, and because it is modal the constructor does not return until it closes.
 * The confirm button stores ENTRY and the selected encoding, while cancel and the window close box
 * store CANCEL. Callers then read getResult, getCharCode and getEditDBHeader.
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
import java.util.HashMap;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDefine;

/**
 * セッティングダイアログ
 */
public class DialogAttEdit4ReadLayerNOUSED extends JDialog implements ActionListener , AdjustmentListener {

	/**
	 * Optional button passed to the constructor; it is painted cyan when the dialog opens, and
	 * nothing here restores its color.
	 */
	private JButton button = null;

	public final static int ENTRY = 0;
	public final static int CANCEL = 1;
	/**
	 * Starts as CANCEL, so any close without pressing the confirm button reports a cancel.
	 */
	private int result = CANCEL;

	private final String fontKind = "";

	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private final Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Length of the itemNameTxt, dataTypeCombo, shosutenikaKetasuCombo and shosutenDmyLbl arrays,
	 * and the loop bound in setSystem01Item and setSystem02Item.
	 */
	private static final int ITEM_NUM = 10;	// 項目数


	/**
	 * Vertical origin of the file-field section: the caption sits at BASE_Y+271, the column
	 * headings at +289 and the scrolling row panel at +312.
	 */
	private final int BASE_Y = 80;	// 基準位置

	private JTextField[] itemNameTxt = new JTextField[ITEM_NUM];

	private String[] dataTypes = { "文字", "数値", "日付" };
	/**
	 * Index 1 of dataTypes is the numeric type; setSystem01Item and setSystem02Item show a
	 * decimal-digit combo only for that index.
	 */
	private JComboBox[] dataTypeCombo = new JComboBox[ITEM_NUM];

	/**
	 * Each entry's index equals its digit count, so setSelectedIndex(len) picks the matching
	 * string; counts above 16 are clamped in setAttShosutenKeta.
	 */
	private String[] shosutenikaKetasu = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" , "10", "11", "12", "13", "14", "15", "16"};
	private JComboBox[] shosutenikaKetasuCombo = new JComboBox[ITEM_NUM];

	private JLabel[] shosutenDmyLbl = new JLabel[ITEM_NUM];

	/**
	 * Each map is keyed by String.valueOf of an int key and holds ItemInfomation values that the
	 * getters cast back.
	 */
	private HashMap system01ItemMap = new HashMap();
	private HashMap system02ItemMap = new HashMap();
	private HashMap userItemMap = new HashMap();

	// ファイルの項目
	private JPanel   scrollPanel = null;
	private JScrollBar tateSBar = null;
	/**
	 * The per-field arrays are sized to the header's field count in myInit, and index i always
	 * belongs to header field i.
	 */
	private JTextField[] fileItemNameTxt = null;
	private JLabel[] fileDataTypeLbl = null;
	private JComboBox[] fileShosutenCombo = null;
	private JLabel[] fileShosutenDmyLbl = null;
	private JCheckBox[] fileItemCheck = null;

	private JRadioButton user =null;
	private JRadioButton system01=null;
	private JRadioButton system02=null;

	/**
	 * The constructor replaces this with the caller's header, so getEditDBHeader hands back the
	 * same object the caller passed in.
	 */
	private EgnShapeDBHeader dbHeader = new EgnShapeDBHeader();	// getEditDBHeaderで返すDBヘッダを格納する

	private static final int SYSTEM_01_KIND	= 1;
	private static final int SYSTEM_02_KIND	= 2;
	private static final int USER_KIND		= 11;

	/**
	 * Starts as USER_KIND and is changed only by setSystem01Item or setSystem02Item.
	 */
	private int system_user_kind = USER_KIND;

	private static final int WIDTH = 495;
	
	private JRadioButton sjisRdBtn = null;
	private JRadioButton utf8RdBtn = null;
	/**
	 * Default encoding; it is replaced only when the confirm button is pressed.
	 */
	private String charCode = "MS932"; // SHIFT_JIS

	/**
	 * 編集したDBヘッダを返す。
	 * @return DBヘッダ
	 */
	public EgnShapeDBHeader getEditDBHeader() {
		return dbHeader;
	}

	/**
	 * @param header DBヘッダ
	 */
	public DialogAttEdit4ReadLayerNOUSED( JFrame parent,String title,EgnShapeDBHeader header,JButton btn ) {

		// The true flag makes the dialog modal, so the setVisible(true) at the end of this
		// constructor blocks until closing() runs.
		super( parent, title, true );
		System.out.println("DialogAttEdit4ReadLayer: DialogAttEdit4ReadLayer() START");

		// header must be non-null, because myInit and its helpers call methods on it directly.
		dbHeader	= header;
		if (btn != null) {
			button = btn;
			button.setBackground( Color.CYAN );
		}

		System.out.println("DialogAttEdit4ReadLayer: Call myInit()");
		// The returned value is the dialog height, which depends on how many field rows are shown.
		int ysize = myInit( dbHeader );
		System.out.println("DialogAttEdit4ReadLayer: Return myInit()");

		addWindowListener( new WinAdapter() );

		setBackground( Color.CYAN );
		setLocation( EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y );
		setSize ( 680,ysize);;
		setResizable( false );
		// Because the dialog is modal, this call returns only after the dialog closes, so the
		// result and encoding can be read as soon as the constructor returns.
		setVisible( true );
	}

	/**  初期化処理  */
	private int myInit( EgnShapeDBHeader header ) {


		System.out.println("DialogAttEdit4ReadLayer: myInit() A");
		// A null layout means every component is placed by setBounds or setLocation in absolute
		// pixels; moving one means recomputing its neighbours by hand.
		this.getContentPane().setLayout(null);

		//*******************
		//文字コード選択
		//*******************
		JPanel mojiCodePanel = new JPanel();
		mojiCodePanel.setLayout(null);
		mojiCodePanel.setBackground(new Color(255,210,80));
		mojiCodePanel.setSize(300,350);
		mojiCodePanel.setLocation(355,10);		
		getContentPane().add( mojiCodePanel );

		// The group makes the two encoding buttons mutually exclusive, and SJIS is preselected
		// below so one is always chosen.
		ButtonGroup mojiGrp = new ButtonGroup();	// ラジオボタン作成のために、これが必要

		sjisRdBtn = new JRadioButton("SJIS(MS932)のデータを読み込む");
		sjisRdBtn.setOpaque(false);
		sjisRdBtn.setBackground(Color.GREEN);
		sjisRdBtn.setBounds( 10, 5, 250, 20 );
		sjisRdBtn.addActionListener( this );
		sjisRdBtn.setFont( font01 );
		mojiGrp.add( sjisRdBtn );
		mojiCodePanel.add( sjisRdBtn );
		sjisRdBtn.setSelected(true);

		utf8RdBtn = new JRadioButton("UTF-8のデータを読み込む");
		utf8RdBtn.setOpaque(false);
		utf8RdBtn.setBackground(Color.GREEN);
		utf8RdBtn.setBounds( 10, 25, 250, 20 );
		utf8RdBtn.addActionListener( this );
		utf8RdBtn.setFont( font01 );
		mojiGrp.add( utf8RdBtn );
		mojiCodePanel.add( utf8RdBtn );

			String anaText =
				"<html>(注1) <br>文字コードが「SJIS」のファイルが多数流通していますが、現在「UTF-8」に移行しつつあります。<br><br>" +
				"(注2)<br>国土地理院の数値地図(国土基本情報)等は2021年7月30日午後より、Shapefile形式ファイルの文字コードが" +
				"「SJIS」から「UTF-8」に変更されています。<br><br>" +
				"(注3)<br>ArcGIS 10.2.1 からシェープファイルのデフォルトの文字コードが「UTF-8」 に変更されました。<br><br>" +
				"(注4)<br>「UTF-8」を指定して読み込む場合は変換処理のため時間を要します。<br>"+
				"</html>";
			
			// Fixed bounds of 280x275 make the HTML text wrap inside the colored panel.
			JLabel anaLbl = new JLabel(anaText);
			anaLbl.setLayout(null);
			anaLbl.setFont(font01);
			anaLbl.setOpaque(false);
			anaLbl.setBounds(10, 60,280,275);

			mojiCodePanel.add(anaLbl);

		// 設定情報表示
		LineBorder border = new LineBorder( Color.lightGray, 1, true );

		System.out.println("DialogAttEdit4ReadLayer: myInit() B");
		JLabel fileItemLbl = new JLabel( "※以下は読込ファイルのDB項目定義" );
		fileItemLbl.setFont( font01 );
		fileItemLbl.setOpaque( true );
		fileItemLbl.setBounds( 10, BASE_Y+271, 300, 20 );
		getContentPane().add( fileItemLbl );

		JLabel itemNamelbl2 = new JLabel( "【項目名】" );
		itemNamelbl2.setFont( font01 );
		itemNamelbl2.setOpaque( true );
		itemNamelbl2.setBounds( 30, BASE_Y+289, 70, 20 );
		getContentPane().add( itemNamelbl2 );

		JLabel itemValuelbl2 = new JLabel( "【データ型】" );
		itemValuelbl2.setFont( font01 );
		itemValuelbl2.setOpaque( true );
		itemValuelbl2.setBounds( 140, BASE_Y+289, 80, 20 );
		getContentPane().add( itemValuelbl2 );

		JLabel shosulenLbl2 = new JLabel( "【小数点以下桁数】" );
		shosulenLbl2.setFont( font01 );
		shosulenLbl2.setOpaque( true );
		shosulenLbl2.setBounds( 237, BASE_Y+289, 120, 20 );
		getContentPane().add( shosulenLbl2 );


		// This count sizes every per-field array and the row area; with zero fields the row panel
		// has zero height and no scroll bar is made.
		int itemNum = header.getDBFieldNum();

		fileItemNameTxt = new JTextField[ itemNum ];
		fileDataTypeLbl = new JLabel[ itemNum ];
		fileShosutenCombo = new JComboBox[ itemNum ];
		fileShosutenDmyLbl = new JLabel[ itemNum ];
		fileItemCheck = new JCheckBox[ itemNum ];


			// Each row is 24 px apart while its controls are 20 px high, which leaves a 4 px gap;
			// at most 10 rows are visible at once.
			int TATE_GYO_SIZE			= 24;		// タテの行サイズ
			int LINE_DISP_MAX		= 10;		// 表示行の数


		JPanel 		basePanel = new JPanel();
		basePanel.setLayout(null);
		int baseY = 0;
		// The visible height is capped at 10 rows; for example, 15 fields give 240 px and 4 fields
		// give 96 px.
		if( itemNum > LINE_DISP_MAX ) {
			baseY = TATE_GYO_SIZE * LINE_DISP_MAX;
		} else {
			baseY = TATE_GYO_SIZE * itemNum;
		}
		basePanel.setSize(505, baseY);
		basePanel.setLocation( 0, BASE_Y+312 );
		getContentPane().add( basePanel );


		System.out.println("DialogAttEdit4ReadLayer: myInit() F");

		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
			// The inner panel is taller than the visible area, twice DB_ITEM_MAX rows high;
			// basePanel clips it, and scrolling moves it upward.
			scrollPanel.setSize(485, (TATE_GYO_SIZE * EgnStaticDefine.DB_ITEM_MAX)
					+ (TATE_GYO_SIZE * EgnStaticDefine.DB_ITEM_MAX) );
			scrollPanel.setLocation(0,0);
			basePanel.add( scrollPanel );

			// WheelAdapterクラスのオブジェクト生成
			WheelAdapter wheelAdapter = new WheelAdapter();
			scrollPanel.addMouseWheelListener( wheelAdapter );


			// The scroll range in pixels is the hidden height; for example, 15 fields give 360 -
			// 240 = 120. With 10 or fewer fields the result is zero or negative and is raised to
			// 2, but no bar is created then. The bar model keeps the value plus its extent of 2
			// within this maximum.
			int maxSize = ( TATE_GYO_SIZE * (0 + itemNum) ) - ( TATE_GYO_SIZE * LINE_DISP_MAX );
			if ( maxSize < 2 )
				maxSize = 2;
			if( itemNum > LINE_DISP_MAX ) {
				tateSBar = new JScrollBar( JScrollBar.VERTICAL , 0 , 2 , 0 , maxSize );
				tateSBar.setBackground( new Color( 130,180,255,255 ) );
				// basePanel sits at x 0 with width 505, so the bar sits at x 485 along its right
				// edge and spans its full height.
				tateSBar.setBounds( basePanel.getLocation().x + basePanel.getWidth() - 20 , 0 , 20 , basePanel.getHeight() + 0);
				// adjustmentValueChanged checks for this name before moving the panel.
				tateSBar.setName( "tate" );
				tateSBar.addAdjustmentListener( this );
				tateSBar.setVisible( true );
				basePanel.add( tateSBar );
			}


		System.out.println("DialogAttEdit4ReadLayer: myInit() G");

			// Each row's controls run left to right, each 15 px after the previous one ends: name
			// at x 10, type at 125, decimal combo or placeholder at 240, and checkbox at 355. Row
			// i sits at y = 24*i.
			for ( int i = 0; i < itemNum; i ++ ) {
				EgnShapeDBField	field = header.getDBField( i );
				String itemName = field.getFieldName();
				fileItemNameTxt[ i ] = new JTextField(itemName);
				fileItemNameTxt[ i ].setEditable(false);
				fileItemNameTxt[ i ].setFont( font01 );
				fileItemNameTxt[ i ].setOpaque( true );
				fileItemNameTxt[ i ].setBorder( border );
				fileItemNameTxt[ i ].setBounds( 10, 0+( TATE_GYO_SIZE * i ), 100, 20 );
				scrollPanel.add( fileItemNameTxt[ i ] );

				fileDataTypeLbl[ i ] = new JLabel( "" );
				fileDataTypeLbl[ i ].setFont( font01 );
				fileDataTypeLbl[ i ].setOpaque( true );
				fileDataTypeLbl[ i ].setBorder( border );
				fileDataTypeLbl[ i ].setBounds( fileItemNameTxt[ i ].getX() + fileItemNameTxt[ i ].getWidth() + 15 , 0+( TATE_GYO_SIZE * i ), 100, 20 );
				scrollPanel.add( fileDataTypeLbl[ i ] );

				fileShosutenCombo[ i ] = new JComboBox<String>(shosutenikaKetasu);
				fileShosutenCombo[ i ].setMaximumRowCount( 11 );
				fileShosutenCombo[ i ].setSelectedIndex( 0 );
				// The combo and the empty placeholder label share the same bounds;
				// setAttShosutenKeta decides which one is shown for each field.
				fileShosutenCombo[ i ].setVisible( false );
				fileShosutenCombo[ i ].setFont( font01 );
				fileShosutenCombo[ i ].setBounds( fileDataTypeLbl[ i ].getX()+fileDataTypeLbl[ i ].getWidth()+15, 0+( TATE_GYO_SIZE * i ), 100, 20 );
				scrollPanel.add( fileShosutenCombo[ i ] );

				fileShosutenDmyLbl[ i ] = new JLabel( "" );
				fileShosutenDmyLbl[ i ].setOpaque( false );
				fileShosutenDmyLbl[ i ].setBorder( border );
				fileShosutenDmyLbl[ i ].setVisible( false );
				fileShosutenDmyLbl[ i ].setBounds( fileDataTypeLbl[ i ].getX()+fileDataTypeLbl[ i ].getWidth()+15, 0+( TATE_GYO_SIZE * i ), 100, 20 );
				scrollPanel.add( fileShosutenDmyLbl[ i ] );

				fileItemCheck[ i ] = new JCheckBox("読込対象外にする");
				fileItemCheck[ i ].setVisible( true );
				fileItemCheck[ i ].setFont( font01 );
				fileItemCheck[ i ].setOpaque( true );
				fileItemCheck[ i ].setBorder( border );
				fileItemCheck[ i ].setBounds( fileShosutenDmyLbl[ i ].getX()+fileShosutenDmyLbl[ i ].getWidth()+15, 0+( TATE_GYO_SIZE * i ), 120, 20 );
				scrollPanel.add( fileItemCheck[ i ] );
			}
		System.out.println("DialogAttEdit4ReadLayer: myInit() H");

		// These must run after the loop above, because they write into the arrays it fills.
		setAttType( header );
		System.out.println("DialogAttEdit4ReadLayer: myInit() H1");
		setAttShosutenKeta( header );
		System.out.println("DialogAttEdit4ReadLayer: myInit() H2");

		// The buttons go 8 px below the visible rows; for example, 15 fields give 80+312+240+8 =
		// 640.
		int ypos = 0;
		if( itemNum > LINE_DISP_MAX ) {
			ypos = BASE_Y+312+( LINE_DISP_MAX * TATE_GYO_SIZE )+8;
		} else {
			ypos = BASE_Y+312+( itemNum * TATE_GYO_SIZE )+8;
		}

		System.out.println("DialogAttEdit4ReadLayer: myInit() H3");
		JButton kakuteiBtn = new JButton( "設定・終了" );
		kakuteiBtn.setBounds( 130, ypos, 100, 30 );
		kakuteiBtn.setFont( font01 );
		kakuteiBtn.addActionListener( new SetteiEndBtnAdapter() );
		getContentPane().add( kakuteiBtn );


		JButton cancelBtn = new JButton( "キャンセル" );
		cancelBtn.setBounds( 250, ypos, 100, 30 );
		cancelBtn.setFont( font01 );
		cancelBtn.addActionListener( new CancelBtnAdapter() );
		getContentPane().add( cancelBtn );



		System.out.println("DialogAttEdit4ReadLayer: myInit() I");
		// The extra 75 px leaves room for the 30 px buttons and the window frame, so 15 fields
		// give a height of 715.
		return( ypos+75 );
	}

	/**
	 * スクロールバーの値が変わった時
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {

		// The cast assumes a JScrollBar, which holds because only tateSBar registers this
		// listener.
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();
		if ( "tate".equals( name ) ) {			// タテ スクロールバーの場合
			int value = tateSBar.getValue();
			// A negative y shifts the inner panel up by the bar value in pixels; a value of 48
			// hides the first two rows.
			scrollPanel.setLocation( 0, -value * 1 );
			repaint();
			scrollPanel.repaint();
			return;
		}

	}

	/**
	 * ファイル項目のデータ型表示
	 * @param header DBヘッダ  DB項目定義
	 */
	public void setAttType( EgnShapeDBHeader header ) {

		int fieldNum = header.getDBFieldNum();	// 項目数

		for ( int column = 0; column < fieldNum; column ++ ) {

			String typeChr = header.getDBField( column ).getFieldType();
			String typeJpn = "";
			// Both "C" and any unrecognised type code are shown as the character type.
			if ( "C".equals(typeChr) ) {
				// 文字型
				typeJpn = "文字型";
			} else if ( "N".equals(typeChr) ) {
				typeJpn = "数値型";
			} else if ( "D".equals(typeChr) ) {
				typeJpn = "日付型";
			} else {
				// 文字型
				typeJpn = "文字型";
			}
			fileDataTypeLbl[ column ].setText( typeJpn );
		}
	}

	/**
	 * 小数点以下桁数を設定
	 * @param header DBヘッダ
	 */
	public void setAttShosutenKeta( EgnShapeDBHeader header ) {
		System.out.println("DialogAttEdit4ReadLayer: setAttShosutenKeta() START");

		int fieldNum = header.getDBFieldNum();		// ヘッダ項目数
		System.out.println("DialogAttEdit4ReadLayer: setAttShosutenKeta() fieldNum=" + fieldNum );
		System.out.println("DialogAttEdit4ReadLayer: setAttShosutenKeta() fileShosutenCombo[].length=" + fileShosutenCombo.length);

		for ( int column = 0; column < fieldNum; column ++ ) {

			String typeChr = header.getDBField( column ).getFieldType();
			int len = header.getDBField( column ).getShosuLength();		// 小数点以下桁数

			System.out.println("DialogAttEdit4ReadLayer: setAttShosutenKeta() column=" + column );
			System.out.println("DialogAttEdit4ReadLayer: setAttShosutenKeta() typeChr=#" + typeChr + "#" );
			System.out.println("DialogAttEdit4ReadLayer: setAttShosutenKeta() len=" + len );

			// Clamps the digit count to the last combo index; 20 becomes 16.
			if ( len >= shosutenikaKetasu.length ) {
				len = shosutenikaKetasu.length - 1;
			}
			// Only numeric fields get the decimal combo; the others show the blank placeholder in
			// the same spot.
			if ( "N".equals(typeChr) ) {
				// 数値型の場合
				fileShosutenCombo[ column ].setSelectedIndex( len );
				fileShosutenCombo[ column ].setVisible( true );
				fileShosutenDmyLbl[ column ].setVisible( false );
			} else {
				// 数値型以外の場合
				fileShosutenCombo[ column ].setVisible( false );
				fileShosutenDmyLbl[ column ].setVisible( true );
			}

		}

	}

	/**
	 * Fills the ITEM_NUM rows from system01ItemMap with keys 0 to ITEM_NUM-1. It needs every row
	 * component and map entry to exist first, otherwise it throws a NullPointerException.
	 */
	private void setSystem01Item() {

		for ( int i = 0; i < ITEM_NUM; i ++ ) {

			itemNameTxt[ i ].setText( getSystem01ItemName( i ) );
			dataTypeCombo[ i ].setSelectedIndex( getSystem01TypeIndex( i ) );
			// The decimal index is stored even when the combo is hidden, so a later switch to the
			// numeric type shows the right value.
			if( getSystem01TypeIndex( i ) == 1 ) {
				shosutenikaKetasuCombo[ i ].setVisible( true );
				shosutenikaKetasuCombo[ i ].setSelectedIndex( getSystem01ShusutenikaKetasuIndex( i ) );
				shosutenDmyLbl[ i ].setVisible( false );
			} else {
				shosutenikaKetasuCombo[ i ].setVisible( false );
				shosutenikaKetasuCombo[ i ].setSelectedIndex( getSystem01ShusutenikaKetasuIndex( i ) );
				shosutenDmyLbl[ i ].setVisible( true );
			}

		}

		system_user_kind	= SYSTEM_01_KIND;

	}

	/**
	 * Same as setSystem01Item, but it reads system02ItemMap and records SYSTEM_02_KIND.
	 */
	private void setSystem02Item() {

		for ( int i = 0; i < ITEM_NUM; i ++ ) {

			itemNameTxt[ i ].setText( getSystem02ItemName( i ) );
			dataTypeCombo[ i ].setSelectedIndex( getSystem02TypeIndex( i ) );
			if( getSystem02TypeIndex( i ) == 1 ) {
				shosutenikaKetasuCombo[ i ].setVisible( true );
				shosutenikaKetasuCombo[ i ].setSelectedIndex( getSystem02ShusutenikaKetasuIndex( i ) );
				shosutenDmyLbl[ i ].setVisible( false );
			} else {
				shosutenikaKetasuCombo[ i ].setVisible( false );
				shosutenikaKetasuCombo[ i ].setSelectedIndex( getSystem02ShusutenikaKetasuIndex( i ) );
				shosutenDmyLbl[ i ].setVisible( true );
			}

		}

		system_user_kind	= SYSTEM_02_KIND;

	}

	/**
	 * アクションイベント（コマンドを取得するのみ）
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed( ActionEvent e ) {
		// The radio buttons send their clicks here; the chosen encoding is read from their
		// selection state only when the confirm button is pressed.
		String command = e.getActionCommand();	// コマンドの取得
	}

	/**
	 * 重複項目名登録済みくりか判断
	 * @return true ・・・重複項目なし
	 */
	public boolean getUpdateDBItem() {

		// Returns true unconditionally; no duplicate check is done here.
		return true;
	}

	/**
	 * 重複項目名チェック
	 * @param header DBヘッダ
	 * @return true ・・・重複項目なし
	 */
	private boolean checkDuplicateItemName( EgnShapeDBHeader header ) {
		// Compares every ordered pair of fields, so n fields take n*(n-1) comparisons, and returns
		// false at the first match. Null names are skipped. Upper-casing with Locale.ENGLISH makes
		// "Name" and "NAME" equal regardless of the default locale's case rules.
		for ( int i = 0; i < header.getDBFieldNum(); i ++ ) {
			EgnShapeDBField field1 = header.getDBField( i );
			String name1 = field1.getFieldName();
			if ( name1 == null ) {
				// 項目名無し
				continue;
			}
			name1 = name1.toUpperCase( Locale.ENGLISH );
			for ( int j = 0; j < header.getDBFieldNum(); j ++ ) {
				if ( i == j ) {
					continue;
				}
				EgnShapeDBField field2 = header.getDBField( j );
				String name2 = field2.getFieldName();
				if ( name2 == null ) {
					// 項目名無し
					continue;
				}
				name2 = name2.toUpperCase( Locale.ENGLISH );
				if ( name1.equals(name2 ) ) {
					// 重複のため、NG
					System.out.println("DialogAttEdit4ReadLayer: checkDuplicateItemName() name1=#" + name1 + "#, name2=#" + name2 + "#");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Holder for one row's name, data-type index and decimal-digit index, which are set once in
	 * the constructor and never changed.
	 */
	private class ItemInfomation {

		private String itemName				= "";	// 項目名
		private int dataTypeIndex			= -1;	// データ型の順番
		private int shusutenikaKetasuIndex	= -1;	// 小数点以下桁数

		/**
		 * コンストラクタ
		 * @param name 項目名
		 * @param typeIndex データ型のインデックス
		 * @param sketaIndex 小数点以下桁数のインデックス
		 */
		public ItemInfomation( String name, int typeIndex, int sketaIndex ) {

			itemName				= name;
			dataTypeIndex			= typeIndex;
			shusutenikaKetasuIndex	= sketaIndex;

		}

		/**
		 * 項目名を返す。
		 */
		public String getItemName() {
			return( itemName );
		}

		/**
		 * データ型のインデックスを返す。
		 */
		public int getTypeIndex() {
			return( dataTypeIndex );
		}

		/**
		 * 小数点以下桁数のインデックスを返す。
		 */
		public int getShusutenikaKetasuIndex() {
			return( shusutenikaKetasuIndex );
		}

	}


	/**
	 * システム01項目の情報をセット
	 */
	private void setSystem01ItemInfomation( int key, String name, int typeIndex, int sketaIndex ) {
		ItemInfomation item = new ItemInfomation( name, typeIndex, sketaIndex );
		// The int key is stored as its decimal string, so lookups must convert the same way.
		system01ItemMap.put( String.valueOf( key ), item );
	}

	private ItemInfomation getSystem01ItemInfomation( int key ) {
		// Returns null for an absent key, and the name, type and digit getters below then throw a
		// NullPointerException.
		return( (ItemInfomation)system01ItemMap.get( String.valueOf( key ) ) );
	}

	private String getSystem01ItemName( int key ) {
		return( getSystem01ItemInfomation( key ).getItemName() );
	}

	private int getSystem01TypeIndex( int key ) {
		return( getSystem01ItemInfomation( key ).getTypeIndex() );
	}

	private int getSystem01ShusutenikaKetasuIndex( int key ) {
		return( getSystem01ItemInfomation( key ).getShusutenikaKetasuIndex() );
	}


	/**
	 * システム02項目の情報をセット
	 */
	private void setSystem02ItemInfomation( int key, String name, int typeIndex, int sketaIndex ) {
		ItemInfomation item = new ItemInfomation( name, typeIndex, sketaIndex );
		system02ItemMap.put( String.valueOf( key ), item );
	}

	private ItemInfomation getSystem02ItemInfomation( int key ) {
		return( (ItemInfomation)system02ItemMap.get( String.valueOf( key ) ) );
	}

	private String getSystem02ItemName( int key ) {
		return( getSystem02ItemInfomation( key ).getItemName() );
	}

	private int getSystem02TypeIndex( int key ) {
		return( getSystem02ItemInfomation( key ).getTypeIndex() );
	}

	private int getSystem02ShusutenikaKetasuIndex( int key ) {
		return( getSystem02ItemInfomation( key ).getShusutenikaKetasuIndex() );
	}


	/**
	 * ユーザ項目の情報をセット
	 */
	private void setUserItemInfomation( int key, String name, int typeIndex, int sketaIndex ) {
		ItemInfomation item = new ItemInfomation( name, typeIndex, sketaIndex );
		userItemMap.put( String.valueOf( key ), item );
	}

	private ItemInfomation getUserItemInfomation( int key ) {
		return( (ItemInfomation)userItemMap.get( String.valueOf( key ) ) );
	}

	private String getUserItemName( int key ) {
		return( getUserItemInfomation( key ).getItemName() );
	}

	private int getUserTypeIndex( int key ) {
		return( getUserItemInfomation( key ).getTypeIndex() );
	}

	private int getUserShusutenikaKetasuIndex( int key ) {
		return( getUserItemInfomation( key ).getShusutenikaKetasuIndex() );
	}


	/**
	 * ウィンドウのクローズ
	 */
	public void closing() {
		// Hiding the dialog ends the modal setVisible call in the constructor, and dispose
		// releases the window's native resources.
		setVisible( false );
		dispose();	// オブジェクトの消去
	}

	/**
	 * Returns ENTRY after confirm, or CANCEL after cancel, the close box, or if the dialog was
	 * never confirmed.
	 */
	public int getResult() {
		return result;
	}
	
	
	private void setResult(int r) {
		result = r;
	}
	private void setCharCode(String mojiCode) {
		charCode = mojiCode;
	}
	
	public String getCharCode() {
		return charCode;
	}
	
	// ホイール部分クラスアダプター
	public class WheelAdapter implements MouseWheelListener
	{
		//ホイールが操作された時
		public void mouseWheelMoved( MouseWheelEvent me )
		{
			// The bar exists only when there are more than 10 rows, so the wheel does nothing
			// otherwise.
			if ( tateSBar == null )							// スクロールバーが無い時
				return;
			// A negative rotation means the wheel moved up, away from the user.
			int rotation = me.getWheelRotation();		// 回転方向
			int value = tateSBar.getValue();			// 現在値
			// Each notch moves 30 px, slightly more than one 24 px row. For example, a value of 50
			// goes to 20 on the next notch up, and 20 goes to 0 instead of -10.
			if( rotation < 0 ) {
				// 上にスクロールした時
				value = value - 30;
				if( value > 0 ) {
					tateSBar.setValue( value );
				} else {
					tateSBar.setValue( 0 );
				}
			}else if( rotation > 0 ) {
				// 下にスクロールした時
				value = value + 30;
				// Moving down is capped at the maximum, and the bar model further limits the value
				// to the maximum minus the extent.
				if( value < tateSBar.getMaximum() ) {
					tateSBar.setValue( value );
				} else {
					tateSBar.setValue( tateSBar.getMaximum() );
				}
			}
		}
	}


	/**
	 * Records ENTRY, then maps the selected radio button to its encoding name before closing, so
	 * getCharCode reflects the user's choice.
	 */
	class SetteiEndBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setResult(ENTRY);
			if (sjisRdBtn.isSelected()) {
				setCharCode("MS932");
			} else if (utf8RdBtn.isSelected()) {
				setCharCode("UTF-8");
			}
			closing();
		}
	}

	/**
	 * Records CANCEL and closes; charCode keeps its earlier value.
	 */
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			setResult(CANCEL);
			closing();
		}
	}

	/**
	 * ウインドウ終了イベント処理
	 */
	class WinAdapter extends WindowAdapter
	{
		/**
		 * Closing from the title bar is treated exactly like the cancel button.
		 */
		public void windowClosing( WindowEvent we ){ // 終了ボタン制御
			System.out.println( "DialogAttEditItemEdit: WinAdapter: CALL close() " );
			setResult(CANCEL);
			closing();
		}
	}
}
