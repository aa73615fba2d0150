/*
 * Shows a modal dialog that lists every database field of the current layer, each with a "don't
 * output" checkbox, and writes the layer to a CSV file. Each constructor builds the layout through
 * myInit, sizes the window from the height myInit returns, and then shows it. Because the dialog
 * is modal, that last call blocks until closing hides it. Pressing the start button copies the
 * checkbox states into jogaiFlag, asks for a file, and hands the layer, the optional segment index
 * list and the flags to EgnCsvWriter. Afterwards callers read getResult and getJogaiItemIndex.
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

import viewer.egn.EgnCsvWriter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

public class DialogCsvSave extends JDialog implements AdjustmentListener {
	
	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private final Font font01 = new Font(fontKind, fontType, fontSize);

	public static final int ENTRY  = 0;
	public static final int CANCEL = 1;
	/**
	 * Starts as CANCEL, so closing the window from its title bar reports CANCEL. Only the start
	 * button sets ENTRY.
	 */
	private int result = CANCEL;

	private JFrame  jframe    = null;
	private  JButton menuBtn   = null;

	private JCheckBox zahyoOutCB = null;

	private JPanel        scrollPanel = null;
	private JScrollBar    tateSBar       = null;
	private JLabel[]      itemNameLbl    = null;
	private JLabel[]      dataTypeLbl    = null;
	private JCheckBox[] outCheck    = null;

	/**
	 * Stays null until the start button is pressed. Entry i is true when the checkbox for field i
	 * was ticked, meaning that field is left out of the CSV.
	 */
	private boolean[]     jogaiFlag   = null;
	
	/**
	 * Raw list of segment indices, used only when allSegment is false.
	 */
	private ArrayList segmentIndexList = null;

	private boolean allSegment = true;
	
	// タイトルバー(絶対値)
	private int titleBarHeight = 40;
	/**
	 * Extra vertical offset for the row holding the coordinates checkbox. Every header label, the
	 * list panel and the buttons are shifted down by it.
	 */
	private int checkRowHeight = 30;

	/**
	 * コンストラクタ(全セグメント出力)
	 *
	 */
	public DialogCsvSave(JFrame parent , String title, JButton btn) {
		super( parent, title, true );

		System.out.println("DialogCsvSave: DialogCsvSave() START");
		jframe = parent;
		if(btn != null) {
			menuBtn = btn;
			// The calling button stays cyan while the dialog is open. closing resets its
			// background to null.
			menuBtn.setBackground(Color.CYAN);
		}

		allSegment = true;

		addWindowListener(new WinAdapter());

		// カスタムレイアウト
		getContentPane().setLayout(null);

		int ysize = 0;
		ysize = myInit();

		setLocation(  EgnStaticDefine.DIALOG_LOCATION_X,   EgnStaticDefine.DIALOG_LOCATION_Y );

		// Height worked example: with 5 fields, myInit returns 35+120+15+30+2 = 202, so the window
		// is 202+25+40+5 = 272 pixels tall.
		setSize(    372, ysize + 25 + titleBarHeight + 5 );
		setResizable( false );
		setVisible( true );
}

	/**
	 * コンストラクタ(指定セグメント出力)
	 *
	 */
	public DialogCsvSave(JFrame parent , String title, JButton btn, ArrayList segIndexList) {
		super( parent, title, true );

		jframe = parent;
		if(btn != null) {
			menuBtn = btn;
			menuBtn.setBackground(Color.CYAN);
		}

		// The list is stored as given. A null or empty list is only noticed in csvSave, after a
		// file has been chosen.
		segmentIndexList = segIndexList;
		allSegment = false;

		addWindowListener(new WinAdapter());

		// カスタムレイアウト
		getContentPane().setLayout(null);

		int ysize = 0;
		ysize = myInit();

		setLocation(  EgnStaticDefine.DIALOG_LOCATION_X,   EgnStaticDefine.DIALOG_LOCATION_Y );

		setSize(    372, ysize + 25 + titleBarHeight + 5 );
		setResizable( false );
		setVisible( true );
}

	/**
	 * 初期化
	 *
	 */
	private int myInit() {

		zahyoOutCB = new JCheckBox("ベクトルの座標値も出力する");
		zahyoOutCB.setFont(font01);
		zahyoOutCB.setOpaque(true);
		zahyoOutCB.setVisible( true );
		zahyoOutCB.setBounds( 10, 10, 200, 20 );
		this.getContentPane().add( zahyoOutCB );

		JLabel itemNamelbl = new JLabel("【項目名】");
		itemNamelbl.setFont(font01);
		itemNamelbl.setOpaque( true );
		itemNamelbl.setBounds(  30, 10+checkRowHeight,  70, 20 );
		this.getContentPane().add(  itemNamelbl );

		JLabel itemValuelbl = new JLabel("【データ型】");
		itemValuelbl.setFont(font01);
		itemValuelbl.setOpaque( true );
		itemValuelbl.setBounds( 140, 10+checkRowHeight,  80, 20 );
		this.getContentPane().add( itemValuelbl );

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int itemNum = header.getDBFieldNum();

		// 1行の縦長さ
		int TATE_GYO_SIZE = 24;
		// 最大項目数
		int ITEM_MAX = 255;
		// 表示項目数
		int LINE_DISP_MAX = 20;

		JPanel basePanel = new JPanel();
		basePanel.setLayout( null );

		// 表示部分の縦幅は最大で表示項目数分
		int tateSize = TATE_GYO_SIZE * itemNum;
		// The visible list height is capped at 20 rows. For example, 30 fields would need 720
		// pixels and are clamped to 480.
		if ( tateSize > ( TATE_GYO_SIZE * LINE_DISP_MAX ) ) {
			tateSize = TATE_GYO_SIZE * LINE_DISP_MAX;
		}
		basePanel.setSize( 360, tateSize + 4 );

		basePanel.setLocation( 0, 35+checkRowHeight );
		this.getContentPane().add( basePanel );

		scrollPanel = new JPanel();
		scrollPanel.setLayout( null );
		// scrollPanel is much taller than basePanel. basePanel clips it, so moving scrollPanel's y
		// position is what scrolls the rows.
		scrollPanel.setSize( 340, (TATE_GYO_SIZE * ITEM_MAX) + (TATE_GYO_SIZE * ITEM_MAX));
		scrollPanel.setLocation( 0, 0 );
		basePanel.add( scrollPanel );

		// マウスホイールの制御
		WheelAdapter wheelAdapter = new WheelAdapter();
		scrollPanel.addMouseWheelListener( wheelAdapter );

		// Scroll range in pixels. For 30 fields it is 720-480 = 240, and the floor of 2 keeps
		// maximum at least equal to the extent of 2. Since the value can reach at most maximum
		// minus extent, the bar stops at 238.
		int maxSize = (TATE_GYO_SIZE * itemNum + 0) - (TATE_GYO_SIZE * LINE_DISP_MAX);
		if ( maxSize < 2 ) {
			maxSize = 2;
		}
		// The bar exists only when there are more than 20 fields. Otherwise tateSBar stays null,
		// and the wheel handler checks for that.
		if ( itemNum > LINE_DISP_MAX ) {
			tateSBar = new JScrollBar( JScrollBar.VERTICAL, 0, 2, 0, maxSize );	// タテ
			tateSBar.setBackground( new Color( 130, 180, 255, 255 ) );
			// x is 0+360-20 = 340, which places the bar against the right edge of basePanel, just
			// past the 340-pixel-wide scrollPanel.
			tateSBar.setBounds( basePanel.getLocation().x + basePanel.getWidth() - 20, 0, 20, basePanel.getHeight() + 0);
			tateSBar.setName( "tate" );
			tateSBar.addAdjustmentListener( this );
			tateSBar.setVisible( true );
			basePanel.add( tateSBar );
		}

		LineBorder border = new LineBorder(Color.lightGray,1,true);

		itemNameLbl  = new JLabel[itemNum];
		dataTypeLbl  = new JLabel[itemNum];
		outCheck = new JCheckBox[itemNum];
		// Row i sits at y = i*24 inside scrollPanel. Index i in all three arrays matches the
		// header's field i, and jogaiFlag later relies on that.
		for(int i = 0 ;i < itemNum ;i++){
			EgnShapeDBField field = header.getDBField(i);
			itemNameLbl[i] = new JLabel(field.getFieldName());
			itemNameLbl[i].setFont(font01);
			itemNameLbl[i].setOpaque( true );
			itemNameLbl[i].setBorder(border);
			itemNameLbl[i].setVisible( true );
			// Rows sit TATE_GYO_SIZE (24) pixels apart, so scroll values map directly to row offsets.
			itemNameLbl[i].setBounds( 10, 0+( i*TATE_GYO_SIZE ), 100, 20 );
			scrollPanel.add( itemNameLbl[i] );

			String dataType = getAttJapanType( field.getFieldType() );
			
			dataTypeLbl[i] = new JLabel(dataType);
			dataTypeLbl[i].setHorizontalAlignment(SwingConstants.CENTER);
			dataTypeLbl[i].setFont(font01);
			dataTypeLbl[i].setOpaque( true );
			dataTypeLbl[i].setBorder(border);
			dataTypeLbl[i].setVisible( true );
			dataTypeLbl[i].setBounds( itemNameLbl[i].getX()+itemNameLbl[i].getWidth()+15, 0+( i*TATE_GYO_SIZE ), 100, 20 );
			scrollPanel.add( dataTypeLbl[i] );

			outCheck[i] = new JCheckBox("出力しない");
			outCheck[i].setFont(font01);
			outCheck[i].setOpaque( true );
			outCheck[i].setVisible( true );
			outCheck[i].setBounds( dataTypeLbl[i].getX()+dataTypeLbl[i].getWidth()+8, 0+( i*TATE_GYO_SIZE ), 100, 20 );
			scrollPanel.add( outCheck[i] );

		}

		JButton kakuteiBtn = new JButton("出力開始");
		// Both buttons sit 7 pixels below the visible list, whose height is capped.
		kakuteiBtn.setBounds( 60,  35 + tateSize + 7 + checkRowHeight, 100, 30 );
		kakuteiBtn.setFont(font01);
		getContentPane().add(kakuteiBtn);
		kakuteiBtn.addActionListener( new SetteiEndBtnAdapter() );

		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds( 170,  35 + tateSize + 7 + checkRowHeight, 100, 30 );
		cancelBtn.setFont(font01);
		getContentPane().add(cancelBtn);
		cancelBtn.addActionListener( new CancelBtnAdapter() );

		// The returned height leaves out checkRowHeight. The constructors add their own fixed
		// margins on top of it.
		return 35 + tateSize + 15 + 30 + 2;

	}

	/**
	 * スクロールバーの値が変化した時
	 *
	 */
	public void adjustmentValueChanged( AdjustmentEvent e ) {
		int value = 0;
		// 縦方向スクロールバーのスクロール
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();

		// タテ
		if ( "tate".equals( name ) ) {
			value = tateSBar.getValue();
			// A negative y moves the panel up. A value of 48 hides the first two 24-pixel rows.
			scrollPanel.setLocation( 0, -value  * 1);

			repaint();
			scrollPanel.repaint();
			return;
		}

	}

	/**
	 * マウスホイールリスナ
	 *
	 */
	public class WheelAdapter implements MouseWheelListener {
		public void mouseWheelMoved( MouseWheelEvent me ) {
			int rotation = 0;

			// スクロールバーがまだ作られていなかった
			if ( tateSBar == null ) {
				return;
			}
			// マウスホイールの回転量
			rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			// 上に回した
			if ( rotation < 0 ) {
				// Each wheel event moves 30 pixels whatever the rotation amount, and the result is
				// clamped at 0.
				value -= 30;
				if ( value > 0 ) {
					tateSBar.setValue( value );
				} else {
					tateSBar.setValue( 0 );
				}
			// 下に回した
			} else if ( rotation > 0 ) {
				value += 30;
				// Clamped at the bar's maximum. The scroll bar's own model then limits the value
				// to maximum minus extent.
				if ( value < tateSBar.getMaximum() ) {
					tateSBar.setValue( value );
				} else {
					tateSBar.setValue( tateSBar.getMaximum() );
				}
			}
		}
	}


	public String getAttJapanType(String typeChr) {
		String typeJpn = "";

		// "C", "N" and "D" map to text, number and date labels. Any other code, including null,
		// falls back to the text label.
		if("C".equals(typeChr)) {
			typeJpn = "文字型";
		} else if("N".equals(typeChr)) {
			typeJpn = "数値型";
		} else if("D".equals(typeChr)) {
			typeJpn = "日付型";
		} else {
			typeJpn = "文字型";
		}

		return typeJpn;

	}

	/**
	 * ダイアログを閉じます.
	 *
	 */
	private void closing() {

		if(menuBtn != null) {		// メニューボタンの色をもとに戻す
			menuBtn.setBackground(null);
		}
		// Hiding the dialog ends the modal wait inside the constructor, and dispose then releases
		// the window.
		this.setVisible( false );

		this.dispose();
	}
	public int getResult() {
		return result;
	}
	private void setResult(int r) {
		result = r;
	}

	/**
	 * Returns the array itself, not a copy. It is null unless the start button was pressed.
	 */
	public boolean[] getJogaiItemIndex() {
		return jogaiFlag;
	}

	// 設定終了ボタンを押下した時
	class SetteiEndBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e){
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			EgnShapeDBHeader header = layerInfo.getDBHeader();
			int itemNum = header.getDBFieldNum();

			// The field count is read again from the current layer. It must still match the
			// outCheck array length built in myInit.
			jogaiFlag = new boolean[itemNum];

			for(int i = 0 ;i < itemNum ; i++){
				jogaiFlag[i] = DialogCsvSave.this.outCheck[i].isSelected();
			}

			// The result becomes ENTRY even when csvSave returns early, for example when the file
			// chooser is cancelled.
			csvSave(layerInfo.getLayerName());

			DialogCsvSave.this.setResult(ENTRY);
			DialogCsvSave.this.closing();

		}

	}

	// データベースの項目をcsv出力
	private void csvSave(String layerName) {

		EgnUtility util = new EgnUtility();
		// The chooser starts in the folder saved under the "csvSaveFolder" user property.
		DUFileSaveDialog dialog = new DUFileSaveDialog(jframe, util.getUserProperty("csvSaveFolder"), layerName, "CSVファイル", "csv");

		int status = dialog.getStatus();
		// Anything but approval returns without writing, and the saved folder is left unchanged.
		if(status != JFileChooser.APPROVE_OPTION) {
			return;
		}

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex == -1) {		// 情報がなければ処理なし
			return;
		}

		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

		String pathFileName = dialog.getPathFileName();
		// Backslashes become forward slashes, then ".csv" is appended unconditionally. For
		// example, C:\data\roads becomes C:/data/roads.csv.
		pathFileName = pathFileName.replaceAll("\\\\", "/");
		pathFileName = pathFileName + ".csv";

		// The wait cursor and wait dialog must be undone on every exit path below. The
		// empty-segment branch does this itself before returning.
		util.setUtilWaitCursor( this );		// 砂時計出す
		JDialog wait = util.showWaitDialog();

		// In the all-segment case, null is passed as the segment list.
		if(allSegment == true) {
			EgnCsvWriter writer = new EgnCsvWriter();
			// The checkbox picks between csvWriter, which also writes vector coordinates, and
			// csvWriterOnlyDB, which writes database values only.
			if(zahyoOutCB.isSelected()) {
				writer.csvWriter(pathFileName, layer, null, jogaiFlag);
			} else {
				writer.csvWriterOnlyDB(pathFileName, layer, null, jogaiFlag);
			}
		} else {
			// A missing or empty selection writes nothing, and the folder property is not updated.
			if(segmentIndexList == null || segmentIndexList.size() == 0) {
				util.setUtilDefaultCursor( this );
				wait.setVisible(false);
				wait.dispose();
				return;
			}

			EgnCsvWriter writer = new EgnCsvWriter();
			if(zahyoOutCB.isSelected()) {
				writer.csvWriter(pathFileName, layer, segmentIndexList, jogaiFlag);
			} else {
				writer.csvWriterOnlyDB(pathFileName, layer, segmentIndexList, jogaiFlag);
			}
		}

		// 通常カーソルに戻す
		util.setUtilDefaultCursor( this );
		wait.setVisible(false);
		wait.dispose();

		// The chosen folder is remembered only after a write call has returned.
		util.setUserProperty("csvSaveFolder", dialog.getPathName().replaceAll("\\\\", "/"));
	}

	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed( ActionEvent e ) {
			DialogCsvSave.this.setResult(CANCEL);
			DialogCsvSave.this.closing();
		}
	}

	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			// Closing from the title bar leaves result unchanged, so it is CANCEL unless the start
			// button had already run.
			DialogCsvSave.this.closing();
		}
	}

}
