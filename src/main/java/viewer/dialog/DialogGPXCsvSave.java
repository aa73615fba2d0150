/*
 * Shows a modal two-button dialog that exports attribute rows of the current layer to a CSV file.
 * The CSV button asks for a target path through DUFileSaveDialog, then csvWriter writes one header
 * row of field names followed by one row per record index in segIndexList. When the dosu flag is
 * set, columns 1 and 2 are rewritten from decimal degrees to degree-minute-second text. The index
 * list and the flag are fixed at construction, and the chosen folder is remembered in the user
 * property "gpscsvSaveFolder" for the next save.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

public class DialogGPXCsvSave extends JDialog implements ActionListener {
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private Font font01 = new Font( fontKind, fontType, fontSize );	// フォント
	private JFrame jframe = null;

	private JButton csvBtn;
	private JButton cancelBtn;

	/**
	 * When true, csvWriter converts columns 1 and 2 to degree-minute-second text; all other
	 * columns are written unchanged.
	 */
	private boolean dosuBoolean = false;

	/**
	 * Entries are cast to Integer in csvWriter, so any other element type fails there with a
	 * ClassCastException.
	 */
	private ArrayList segIndexList = null;	// GPSデータインデックスリスト(ユーザ選択)
	
	///////////////////////////////
	// コンストラクタ
	///////////////////////////////
	public DialogGPXCsvSave( JFrame parent, String title, boolean dosu, ArrayList segIndexList ){
		// The dialog is modal, so the final setVisible(true) blocks and the constructor returns
		// only after closing() hides the dialog.
		super( parent, title, true );
System.out.println( "DialogGPXCsvSave: DialogGPXCsvSave() START" );

		jframe = parent;

		dosuBoolean = dosu;
		this.segIndexList = segIndexList;

		// One column of two rows: the CSV button above the close button.
		getContentPane().setLayout(new GridLayout( 2 , 1 ));
		
		csvBtn = new JButton("CSV出力");
		csvBtn.setActionCommand("CSV");
		csvBtn.setFont(font01);
		csvBtn.setForeground(Color.BLUE);
		getContentPane().add(csvBtn);

		cancelBtn = new JButton("閉じる");
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.setFont(font01);
		cancelBtn.setForeground(Color.BLUE);
		getContentPane().add(cancelBtn);

		setBackground(null);
		pack();
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

		csvBtn.addActionListener(this);
		cancelBtn.addActionListener(this);
		addWindowListener(new WinAdapter());

		setResizable(false);

		setVisible( true );
	}

	///////////////////////////////
	// イベントリスナー
	///////////////////////////////
	public void actionPerformed(ActionEvent e){
		String cmd = e.getActionCommand();

		//---------------------------
		// CSV出力
		//---------------------------
		if (cmd.equals("CSV")) {
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
			// The layer name becomes the suggested file name in the save dialog.
			csvSave( layerInfo.getLayerName() );
		}

		//---------------------------
		// 閉じる
		//---------------------------
		if (cmd.equals("CLOSE")) {
			closing();
		}
	}

	///////////////////////////////
	// CSV出力
	///////////////////////////////
	private void csvSave( String layerName ){
		EgnUtility util = new EgnUtility();
		// The save dialog opens in the last remembered folder and proposes the layer name as the
		// file name.
		DUFileSaveDialog dialog = new DUFileSaveDialog( jframe, util.getUserProperty( "gpscsvSaveFolder" ), layerName, "CSVファイル", "csv" );
		int status = dialog.getStatus();
		// Cancel or error returns before the cursor changes or the remembered folder is updated.
		if( status != JFileChooser.APPROVE_OPTION ){
System.out.println( "csvFileSave() CANCEL or ERROR" );
			return;
		}

		// 現在アクティブなレイヤー取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		if (layerIndex == -1) {
			return;
		}

		// (参考)スタティックバッファからレイヤー取得
		EgnLayer layer = EgnStaticDataBuffer.getLayer( layerIndex );

		// The wait cursor is restored after csvWriter returns; I/O errors are caught inside
		// csvWriter, so they still reach the restore.
		util.setUtilWaitCursor( this );

		String pathFileName = dialog.getPathFileName();

		// The ".csv" extension is appended here rather than left to the dialog.
		pathFileName = pathFileName + ".csv";
		csvWriter( pathFileName, layer, segIndexList );

		// Backslashes are turned into forward slashes before the folder is stored.
		util.setUserProperty( "gpscsvSaveFolder", dialog.getPathName().replaceAll("\\\\","/") );
		util.setUtilDefaultCursor( this );

	}

	///////////////////////////////
	// (down)CSVファイル保存処理
	//
	//　主処理
	//
	///////////////////////////////
	public void csvWriter(String pathFileName, EgnLayer layer, ArrayList segIndexList){

		// A null or empty list returns before the file is opened, so no file is created.
		if( segIndexList == null ){
			return;
		}
		if( segIndexList.size() == 0 ){
			return;
		}

		EgnShapeDBHeader header = layer.getDBHeader();	// (子)DBヘッダー情報

		// アトリビュート項目名
		ArrayList itemList = header.getDBFieldList();
		int itemNum = itemList.size();

		BufferedWriter writer = null;
		// I/O errors are printed and shown to the user in a message box; the caller gets no signal.
		// The finally block flushes and closes whatever was already written.
		try {
			writer = new BufferedWriter( new FileWriter( pathFileName ) );

			String headerItems = "";
			// Names are joined with commas and no trailing comma, e.g. fields ID, LAT, LON give
			// "ID,LAT,LON".
			for(int i=0; i<itemNum; i++){
				EgnShapeDBField field = (EgnShapeDBField)itemList.get( i );
				if( i == itemNum-1 ){
					headerItems = headerItems + field.getFieldName();
				}
				else{
					headerItems = headerItems + field.getFieldName() + ",";
				}
			}

			writer.write( headerItems, 0, headerItems.length() );
			writer.newLine();	// 改行

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			String lineData = "";
			String work = "";

			//-----------------------------------
			// データ部出力
			//-----------------------------------
			for(int segPos=0; segPos<segIndexList.size(); segPos++){
				int segIndex = ((Integer)segIndexList.get( segPos )).intValue();

				EgnShapeDBRecord rec = layer.getDBRecord( segIndex ) ;

				// The row width comes from getDBFieldNum, while the header row uses the size of
				// the field list.
				int fieldNum = header.getDBFieldNum();
				lineData = "";

				for(int column=0; column<fieldNum; column++){

					// Field values are looked up by the column index in text form, e.g. column 2
					// uses key "2".
					String fdata = rec.getFieldData( String.valueOf( column ) );

					fdata = fdata.trim();

					if( dosuBoolean == true ){
						//--------------------------
						// 度数に変換
						//--------------------------
						if( column == 1 ){
							// ◆ 緯度
							work = fdata;
							// A value that fails checkDouble is written as it is, without
							// conversion.
							if( utilutil.checkDouble( work ) == false) {
								// The continue skips the shared append at the end of the loop, so
								// the separator must be added here.
								lineData = lineData + work + ( column == fieldNum-1 ? "" : "," );
								continue;
							}
							// 10進数の度→60進法の度に変換
							double dw = utilutil.parseDouble( work );
							// Each part is truncated, not rounded, e.g. 35.6895 gives 35 degrees,
							// 0.6895*60=41.37 so 41 minutes, 0.37*60=22.2 so 22 seconds, written
							// "35° 41′22″".
							int idoDo  = (int)dw;	// 度
							int idoFun = (int)( ( dw - idoDo ) * 60 );	// 分
							int idoByo = (int)( ( ( dw - idoDo ) * 60 - idoFun ) * 60 );	// 秒
							// A negative value gets a leading minus, so -35.5 is written as "-35° 30′ 0″".
							String idoDoStr  = ( new Integer( Math.abs(idoDo) ) ).toString();
							String idoFunStr = ( new Integer( Math.abs(idoFun) ) ).toString();
							String idoByoStr = ( new Integer( Math.abs(idoByo) ) ).toString();
							// The sign is taken from dw rather than the degree part, so -0.5 still
							// comes out as "-0° 30′0″" even though its degree part is 0.
							work = ( dw < 0 ? "-" : "" ) + idoDoStr +"° "+ idoFunStr +"′"+ idoByoStr +"″";
						}
						else if( column == 2 ){
							// ◆ 経度
							work = fdata;
							if( utilutil.checkDouble( work ) == false) {
								lineData = lineData + work + ( column == fieldNum-1 ? "" : "," );
								continue;
							}
							// 10進数の度→60進法の度に変換
							double dw = utilutil.parseDouble( work );
							// Same truncating conversion and sign handling as the latitude branch
							// above.
							int keidoDo  = (int)dw;	// 度
							int keidoFun = (int)( ( dw - keidoDo ) * 60 );	// 分
							int keidoByo = (int)( ( ( dw - keidoDo ) * 60 - keidoFun ) * 60 );	// 秒
							String keidoDoStr  = ( new Integer( Math.abs(keidoDo) ) ).toString();
							String keidoFunStr = ( new Integer( Math.abs(keidoFun) ) ).toString();
							String keidoByoStr = ( new Integer( Math.abs(keidoByo) ) ).toString();
							work = ( dw < 0 ? "-" : "" ) + keidoDoStr +"° "+ keidoFunStr +"′"+ keidoByoStr +"″";
						}
						else{
							work = fdata;
						}
					}
					else{
						work = fdata;
					}

					// The last column gets no trailing comma, so each row has fieldNum-1
					// separators.
					if( column == fieldNum-1 ){
						lineData = lineData + work.trim();
					}
					else{
						lineData = lineData + work.trim() + ",";
					}
				}

				writer.write( lineData, 0, lineData.length() );
				// newLine writes the platform line separator after every row, including the last.
				writer.newLine();	// 改行
			}

		}catch (FileNotFoundException e) {
System.out.println( "csvWriter() FileNotFoundException e=" + e );
e.printStackTrace();
			JOptionPane.showMessageDialog( this, "CSVファイルの出力に失敗しました。", "CSV出力", JOptionPane.ERROR_MESSAGE );
		}catch (IOException e) {
System.out.println( "csvWriter() IOException e=" + e );
e.printStackTrace();
			JOptionPane.showMessageDialog( this, "CSVファイルの出力に失敗しました。", "CSV出力", JOptionPane.ERROR_MESSAGE );
		}finally {
			// Runs after success and after a caught error, so rows written before a failure are
			// still flushed to the file; a failure while closing is only printed.
			try{
				if(writer != null){
					writer.flush();
					writer.close();
				}
			}
			catch( Exception e ){
e.printStackTrace();
			}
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
		// Both the close button and the window close button end here, so the dialog is hidden and
		// disposed in the same way.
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

}
