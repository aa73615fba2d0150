/*
 * Shows a modal dialog that lists the current layer's attribute fields and exports the layer to a
 * GeoJSON file. Each field gets a row with its name, a type label and an "exclude" check box
 * inside a panel that scrolls by bar or wheel once there are more than 20 fields. The start button
 * copies the check boxes into jogaiFlag, asks for a path and hands the layer, an optional segment
 * index list and the flags to EgnGeojsonWriter. The constructors build the layout through myInit,
 * size the window from its returned height, and block in setVisible(true) until closed. After
 * that, callers read getResult and getJogaiItemIndex.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import viewer.egn.EgnGeojsonWriter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/**
 * The first constructor exports every segment; the second exports only the segments given in its
 * index list.
 */
@SuppressWarnings("serial")
public class DialogGeojsonSave extends JDialog implements  AdjustmentListener {

	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private final Font font01 = new Font(fontKind, fontType, fontSize); // フォント
    private JFrame jframe = null;
	private JButton menuBtn = null;

	private JPanel scrollPanel = null;
	private JScrollBar tateSBar = null;

	private JLabel[] itemNameLbl = null; 	// 項目名
	private JLabel[] dataTypeLbl = null;	// データ型
	private JCheckBox[] outCheck = null;	// 出力チェク

	/**
	 * Index i true means field i is excluded from output. The array stays null unless the start
	 * button is pressed.
	 */
	private boolean[] jogaiFlag = null;

	private ArrayList segmentIndexList = null; // セグメントインデックス（fid）

	public static final int ENTRY = 0;
	public static final int CANCEL = 1;
	/**
	 * Starts as CANCEL, so closing through the window or the cancel button reports CANCEL.
	 */
	private int result = CANCEL;

	private boolean allSegment = true;

	JCheckBox zahyoOutCB = null;

	private int extraHeight = 20;	// テクスト用追加サイズ
	/**
	 * Vertical shift added to the header labels, the list panel and the buttons.
	 */
	private int offsetY = 0;	// テクスト用ダミーサイズ		

	///////////////////////////////
	// コンストラクタ
	//
	// 引数：親フレーム
	//      タイトル
	///////////////////////////////
	public DialogGeojsonSave( JFrame parent, String title, JButton btn ) {
		super( parent, title, true );

		jframe = parent;

		// The calling menu button is optional; while the dialog is open it is tinted cyan, and
		// closing() clears the tint.
		if(btn != null){
			menuBtn = btn;
			menuBtn.setBackground(Color.CYAN);
		}

		allSegment = true;
		addWindowListener( new WinAdapter() );

		Container contentPane = getContentPane();

		contentPane.setLayout(null);

		int ysize = myInit();

		// 表示サイズと場所の設定
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		// With 3 fields myInit returns 154, so this height is 154+25+20-5=194, which is 5 px less
		// than the second constructor's height.
		setSize( 360 + 12, ysize  + 25 + extraHeight - 5 );

		setResizable(false);

		// Blocks until closing() runs, because the dialog is modal.
		setVisible(true);

	}

	///////////////////////////////
	// コンストラクタ
	//
	// 引数：親フレーム
	//      タイトル
	//      セグメントインデックスリスト
	///////////////////////////////
	public DialogGeojsonSave( JFrame parent, String title, JButton btn, ArrayList segIndexList ) {
		super( parent, title, true );

		jframe = parent;

		if(btn != null){
			menuBtn = btn;
			menuBtn.setBackground(Color.CYAN);
		}

		segmentIndexList = segIndexList;

		// With allSegment false, geojsonSave writes nothing when this list is null or empty.
		allSegment = false;

		addWindowListener( new WinAdapter() );

		Container contentPane = getContentPane();

		contentPane.setLayout(null);

		int ysize = myInit();

		// 表示サイズと場所の設定
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize( 360 + 12, ysize  + 25 + extraHeight );

		setResizable(false);

		setVisible(true);
	}

	///////////////////////////////
	// 初期化処理
	///////////////////////////////
	private int myInit(){
		//--------------------------
		// 項目名、データ型、出力チェク　用ラベル
		//--------------------------
		JLabel itemNamelbl = new JLabel("【項目名】");
		itemNamelbl.setFont(font01);
		itemNamelbl.setOpaque(true);
		itemNamelbl.setBounds( 30,  10 + offsetY, 70, 20);
		getContentPane().add(itemNamelbl);

		JLabel itemValuelbl = new JLabel("【データ型】");
		itemValuelbl.setFont(font01);
		itemValuelbl.setOpaque(true);
		itemValuelbl.setBounds(140, 10 + offsetY, 80, 20);
		getContentPane().add(itemValuelbl);

		// 現在カレントレイヤーから出力対象項目を設定（属性項目を取得）
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int itemNum = header.getDBFieldNum();

		// Each row is 20 px tall with a 4 px gap.
		final int TATE_GYO_SIZE = 24;
		final int ITEM_MAX	= EgnStaticDefine.DB_ITEM_MAX;
		final int LINE_DISP_MAX	= 20;

		// スクロールバー設定
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		// The visible list is capped at 20 rows, e.g. 30 fields give 720 px, which is cut to 480
		// px.
		int tateSize = TATE_GYO_SIZE * itemNum;
		if (tateSize > TATE_GYO_SIZE * LINE_DISP_MAX) {
			tateSize = TATE_GYO_SIZE * LINE_DISP_MAX;
		}
		basePanel.setSize(360, tateSize + 4 );

		basePanel.setLocation( 0, 35+offsetY);
		getContentPane().add( basePanel );

		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		// The inner panel's height depends on DB_ITEM_MAX rather than on the field count. The base
		// panel clips it, and scrolling moves it upward.
		scrollPanel.setSize( 360 - 20, TATE_GYO_SIZE * ITEM_MAX + TATE_GYO_SIZE * ITEM_MAX );
		scrollPanel.setLocation( 0, 0 );

		basePanel.add(scrollPanel);

		// ホイール操作でスクロール
		WheelAdapter wheelAdapter = new WheelAdapter();
		scrollPanel.addMouseWheelListener( wheelAdapter );

		// 縦スクロールバー関係
		int maxSize = TATE_GYO_SIZE * ( itemNum + 0 ) - TATE_GYO_SIZE * LINE_DISP_MAX;
		if( maxSize < 2 ){
			maxSize = 2;
		}
		// The scroll bar exists only for more than 20 fields; otherwise tateSBar stays null, which
		// the wheel handler checks before using it.
		if (itemNum > LINE_DISP_MAX) {
			tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 2, 0, maxSize );
			tateSBar.setBackground(new Color(130, 180, 255, 255));
			// The bar is placed at x=340, just right of the 340 px wide inner panel.
			tateSBar.setBounds(basePanel.getLocation().x + basePanel.getWidth()- 20, 0, 20, basePanel.getHeight() + 0);
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);

			basePanel.add(tateSBar);
		}
		LineBorder border = new LineBorder( Color.lightGray, 1, true );	// 枠

		//--------------------------
		// 項目名、データ型、出力チェク　配列生成
		//--------------------------
		itemNameLbl = new JLabel[itemNum];
		dataTypeLbl = new JLabel[itemNum];
		outCheck = new JCheckBox[itemNum];

		// Row i sits at y=i*24. Its columns are placed at x=10, x=10+100+15=125 and
		// x=125+100+8=233.
		for(int i=0; i<itemNum; i++){
			// 項目名
			EgnShapeDBField field = header.getDBField( i );

			itemNameLbl[i] = new JLabel( field.getFieldName() );
			itemNameLbl[i].setFont(font01);
			itemNameLbl[i].setOpaque(true);
			itemNameLbl[i].setBorder( border );
			itemNameLbl[i].setVisible(true);
			itemNameLbl[i].setBounds( 10,   0+i*TATE_GYO_SIZE, 100, 20 );

			scrollPanel.add( itemNameLbl[i] );
			
			// データ型
			String dataType = getAttJapanType( field.getFieldType() );
			dataTypeLbl[i] = new JLabel( dataType );
			dataTypeLbl[i].setHorizontalAlignment(SwingConstants.CENTER);
			dataTypeLbl[i].setFont( font01 );
			dataTypeLbl[i].setOpaque(true);
			dataTypeLbl[i].setBorder( border );
			dataTypeLbl[i].setVisible(true);
			dataTypeLbl[i].setBounds( itemNameLbl[i].getX() + itemNameLbl[i].getWidth() +15,       0+i*TATE_GYO_SIZE, 100, 20);

			scrollPanel.add( dataTypeLbl[i] );

			// 出力チェク
			outCheck[i] = new JCheckBox("出力しない");
			outCheck[i].setFont(font01);
			outCheck[i].setOpaque(true);
			outCheck[i].setVisible(true);
			outCheck[i].setBounds( dataTypeLbl[i].getX() + dataTypeLbl[i].getWidth() +8,   0+i*TATE_GYO_SIZE, 100, 20 );

			scrollPanel.add( outCheck[i] );
		}

		//--------------------------
		// 決定ボタン
		//--------------------------
		JButton kakuteiBtn = new JButton( "出力開始" );
		// Both buttons sit 7 px below the list area, so their position follows the capped list
		// height.
		kakuteiBtn.setBounds( 60, 35 + tateSize + 7 + offsetY, 100, 30 );
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener( new SetteiEndBtnAdapter() );
		getContentPane().add(kakuteiBtn);

		//--------------------------
		// キャンセルボタン
		//--------------------------
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds( 170, 35 + tateSize + 7 + offsetY, 100, 30 );
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener( new CancelBtnAdapter());
		getContentPane().add(cancelBtn);

		// Returns the content height, e.g. 3 fields give 35+72+15+30+2=154.
		return 35 + tateSize + 15 + 30 + 2;

	}

	/**
	 * スクロールバー動作時の処理
	 *
	 * 引数：イベントオブジェクト
	 *
	 */
	public void adjustmentValueChanged( AdjustmentEvent e ) {
		Object obj = e.getSource();
		// Only tateSBar registers this listener, so the source is always that scroll bar.
		JScrollBar sbar = (JScrollBar)obj;

		String name = sbar.getName();

		// 縦スクロールバー
		if ("tate".equals(name)) {
			int value = tateSBar.getValue();
			// Moving the inner panel up by the bar's value, in pixels, reveals the lower rows.
			scrollPanel.setLocation( 0, -value * 1 );
			repaint();
			scrollPanel.repaint();

			return;
		}

	}//adjustmentValueChanged

	/**
	 * マウスホイールでスクロールバーが動く処理(回転方向判断)
	 *
	 */
	public class WheelAdapter implements MouseWheelListener{
		public void mouseWheelMoved( MouseWheelEvent me ){
			if( tateSBar == null ){
				return;
			}
			// Each wheel event moves the bar 30 px in the wheel's direction, whatever the rotation
			// amount. The value is clamped at 0 and at the maximum.
			int rotation = me.getWheelRotation();	// 回転方向 && 回転量取得
			int value = tateSBar.getValue();
			if( rotation < 0 ){	// 正負で方向判定
				value -= 30;
				if( value > 0 ){
					tateSBar.setValue( value );
				}
				else{
					tateSBar.setValue( 0 );
				}
			}
			else if( rotation > 0 ){
				value += 30;
				if( value < tateSBar.getMaximum() ){
					tateSBar.setValue( value );
				}
				else{
					tateSBar.setValue( tateSBar.getMaximum() );
				}
			}
		}
	}//class

	//===========================================================
	//　属性の型を日本語に変換
	//　　
	//　引数　typeChr C でCHAR  N でNUMBER　D でDATE
	//	返値	UI表示名
	//===========================================================
	public String getAttJapanType( String typeChr ){

		String typeJpn = "";

		if( "C".equals( typeChr ) ){
			typeJpn = "文字型";
		}
		else if( "N".equals( typeChr ) ){
			typeJpn = "数値型";
		}
		else if( "D".equals( typeChr ) ){
			typeJpn = "日付型";
		}
		else{
			typeJpn = "文字型";
		}

		return typeJpn;

	}

	///////////////////////////////
	///////////////////////////////
	// イベントリスナー
	///////////////////////////////
	///////////////////////////////

	//----------------------------
	// 決定ボタン
	//----------------------------
	class SetteiEndBtnAdapter implements ActionListener {
		public void actionPerformed( ActionEvent e) {

			// 現在アクティブなレイヤー取得
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

			// (参考)スタティックバッファからレイヤー取得
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );

			EgnShapeDBHeader header = layerInfo.getDBHeader();
			int itemNum = header.getDBFieldNum();
			// The flags are read when the button is pressed and are sized from the layer's current
			// field count, which must match the length of outCheck.
			jogaiFlag = new boolean[itemNum];
			for(int i=0; i< itemNum; i++){
				jogaiFlag[ i ] = outCheck[i].isSelected();
			}

			// Geojson出力
			geojsonSave( layerInfo.getLayerName() );

			setResult( ENTRY );
			closing();
		}
	}

	///////////////////////////////
	// (down)Geojsonファイル保存処理
	//
	//　主処理
	//
	///////////////////////////////
	private void geojsonSave( String layerName ){

		//--------------------------------
		// Geojsonファイル保存処理
		//--------------------------------
		EgnUtility util = new EgnUtility();

		// The folder is remembered under "csvSaveFolder", a different key from the one used by the
		// GPX CSV export.
		DUFileSaveDialog dialog = new DUFileSaveDialog( jframe, util.getUserProperty( "csvSaveFolder" ), layerName, "geojsonファイル", "geojson" );
		int status = dialog.getStatus();
		// Any status but APPROVE_OPTION returns without writing and leaves the remembered folder
		// unchanged.
		if( status != JFileChooser.APPROVE_OPTION ){
			return;
		}

		// 現在アクティブなレイヤー取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		if (layerIndex == -1) {
			return;
		}

		// (参考)スタティックバッファからレイヤー取得
		EgnLayer layer = EgnStaticDataBuffer.getLayer( layerIndex );

		String pathFileName = dialog.getPathFileName();
		// Backslashes are turned into forward slashes before the ".geojson" extension is appended.
		pathFileName = pathFileName.replaceAll("\\\\","/");

		pathFileName = pathFileName + ".geojson";

		util.setUtilWaitCursor( this );

		// Every path from here to the end hides and disposes the wait dialog and restores the
		// cursor.
		JDialog wait = util.showWaitDialog();
			if( allSegment == true ){
				EgnGeojsonWriter writer = new EgnGeojsonWriter();
				// A null index list tells the writer to export all segments.
				writer.geojsonWriter( pathFileName, layer, null, jogaiFlag );
			}
			else{
				// An empty or missing selection returns without writing a file and leaves the
				// remembered folder unchanged.
				if( segmentIndexList == null ){
					util.setUtilDefaultCursor( this );
					wait.setVisible( false );
					wait.dispose();
					return;
				}
				if( segmentIndexList.size() == 0 ){
					util.setUtilDefaultCursor( this );
					wait.setVisible( false );
					wait.dispose();
					return;
				}
				EgnGeojsonWriter writer = new EgnGeojsonWriter();
				writer.geojsonWriter( pathFileName, layer, segmentIndexList, jogaiFlag );
			}
		util.setUtilDefaultCursor( this );

		wait.setVisible( false );
		wait.dispose();

		// The folder is stored only after the writer has run.
		util.setUserProperty( "csvSaveFolder", dialog.getPathName().replaceAll("\\\\","/") );
	}

	//----------------------------
	// キャンセルボタン
	//----------------------------
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed( ActionEvent e) {
			setResult( CANCEL );
			closing();
		}
	}

	///////////////////////////////
	///////////////////////////////
	//
	// 共通処理
	//
	///////////////////////////////
	///////////////////////////////
	private void closing(){

		// Clears the cyan tint set in the constructor, and only when a button was given.
		if(menuBtn != null){
			menuBtn.setBackground(null);
		}
		setVisible( false );
		dispose();
	}

	///////////////////////////////
	// ウィンドウ処理
	///////////////////////////////
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we){
			closing();
		}
	}

	///////////////////////////////
	// 結果取得
	///////////////////////////////
	public int getResult(){
		// Meaningful only after the modal constructor has returned.
		return result;
	}
	private void setResult( int newResult ){
		result = newResult;
	}

	///////////////////////////////
	// 除外項目取得
	///////////////////////////////
	public boolean[] getJogaiItemIndex(){
		// Null when the dialog was closed without pressing the start button.
		return jogaiFlag;
	}

}
