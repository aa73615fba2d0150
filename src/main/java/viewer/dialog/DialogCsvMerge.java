/*
 * Shows a modal dialog that adds the columns of an MS932-encoded CSV file to the DB records of the
 * layer currently selected in EgnStaticDataBuffer. The first CSV column names an existing key
 * field and each later column a new field. The first line holds these names, the second line is
 * skipped, and the rest are data. Pressing the merge button runs CsvMerge. It reads the file once
 * to check it, then adds a character field for each new column, then reads the file again and
 * writes each line's values into every record whose key value matches. The check box chooses
 * whether an unmatched key aborts the check or is counted and confirmed with the user.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class DialogCsvMerge extends JDialog{
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built from the three fields above, so they must stay declared before it; Java runs field
	 * initializers in textual order.
	 */
	private Font font01 = new Font(fontName, fontType, fontSize);

	private JCheckBox allDataCheck;
	
	private JButton menuBtn;
	/**
	 * Full path of the CSV file; the label shows only the result of onlyFileName, while both read
	 * passes open this full path.
	 */
	private String pathFile = "";

	/**
	 * Builds the controls, then shows the dialog; because super is called with modal set to true,
	 * setVisible(true) on the last line blocks until closing() disposes the dialog, so all merge
	 * work runs inside that call.
	 */
	public DialogCsvMerge(JFrame frame, String title, JButton btn, String path) {
		super(frame, title, true);
		menuBtn = btn;
		pathFile = path;
		myInit();
		addWindowListener(new WinAdapter());
		setBackground(Color.CYAN);
		setSize(400,185);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		setVisible(true);
	}

	private void myInit(){
		// With no layout manager, each control is placed by its setBounds rectangle inside the
		// fixed 400 by 185 size set by the constructor.
		getContentPane().setLayout(null);
		LineBorder border = new LineBorder(Color.lightGray, 1, true);

		//追加対象のレイヤ名
		JLabel label = new JLabel("レイヤ名");
		label.setFont(this.font01);
		label.setBorder(border);
		label.setBounds(10, 10, 100, 20);
		getContentPane().add(label);
		
		// The layer is read here only for display; CsvMerge looks up the current layer again when
		// the merge runs.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		String layerName = layerInfo.getLayerName();
		JLabel label100 = new JLabel(layerName);
		label100.setFont(this.font01);
		label100.setBorder(border);
		label100.setBounds(120, 10, 260, 20);
		getContentPane().add(label100);

		//追加対象のファイル名
		JLabel label02 = new JLabel("ファイル名");
		label02.setFont(this.font01);
		label02.setBorder(border);
		label02.setBounds(10, 40, 100, 20);
		getContentPane().add(label02);
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		String fileName = utilutil.onlyFileName(pathFile , "\\");
		JLabel label1002 = new JLabel(fileName);
		label1002.setFont(this.font01);
		label1002.setBorder(border);
		label1002.setBounds(120, 40, 260, 20);
		getContentPane().add(label1002);

		//キー項目値が一致しないデータがあればエラーにする
		allDataCheck = new JCheckBox("キー項目値が一致しないデータがあれば、エラーにする", true);
		allDataCheck.setBounds(10, 80, 370, 20);
		allDataCheck.setFont(this.font01);
		getContentPane().add(allDataCheck);

		JButton kakuteiBtn = new JButton("結合実行");
		kakuteiBtn.setBounds(40, 120, 100, 20);
		kakuteiBtn.setFont(this.font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		getContentPane().add(kakuteiBtn);
	
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(150, 120, 100, 20);
		cancelBtn.setFont(this.font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);
	}
	
	/*
    *  ボタンの処理の実装
    */
    class KakuteiBtnAdapter implements ActionListener{
    	public void actionPerformed(ActionEvent event){
    		try{
    			// On false the dialog stays open. On success a message is shown and the dialog
    			// closes. Any exception shows an error message and closes it.
    			if (!mergeStart(pathFile)) return;

        		// 処理終了メッセージを表示
        		EgnUtilityUtility utilutil = new EgnUtilityUtility();
        		utilutil.showMessage("テキストファイル(csv)の結合が終了しました。");
    		} catch(Exception ex){
    			ex.printStackTrace();
    			EgnUtilityUtility utilutil = new EgnUtilityUtility();
    			utilutil.showMessage("テキストファイル(csv)の結合中にエラーが発生しました。");
    		}
    		closing();
    	}
    	
    	/**
    	 * A new CsvMerge per click gives each run an empty headerNameList, so names from an
    	 * earlier attempt are not reused.
    	 */
    	private boolean mergeStart(String pathFileName){
    		CsvMerge merge = new CsvMerge();
    		if(!merge.executeMerge(pathFileName)) return false;
    		return true;
    	}
    }	
	
    //CSV追加処理
    private class CsvMerge{
    	/**
    	 * Filled by checkCsvHeaderAndCsvData from the first line, trimmed and in file order, with
    	 * the key field name at index 0; addDBField and the data pass read it later, so the check
    	 * must run first.
    	 */
    	private ArrayList headerNameList = null;  //CSVデータの先頭行のCSV項目名のリスト
    	//CSVファイル追加処理の実行
    	public boolean executeMerge(String pathFileName){
    		// The layer is taken at the time of the click, from the same current index the dialog
    		// label used.
    		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);    		
    		System.out.println("CsvMerge: executeMerge() CALL csvReaderMerge()");
    		if(!csvReaderMerge(pathFileName, layer)) return false;
    		return true;
    	}
    	
    	//CSV追加処理(処理本体)
    	private boolean csvReaderMerge(String pathFileName, EgnLayer layerInfo){

			//CSVファイルの先頭行とデータのチェック
    		if(!checkCsvHeaderAndCsvData(pathFileName, layerInfo)) return false;
			System.out.println("CsvMerge: csvReaderMerge() csvCheckMerge() CHECK OK!!");

			//CSV項目で、DBの項目に存在しない項目を追加する
			if(!addDBField(headerNameList)) {
				System.out.println("CsvMerge: csvReaderMerge() False ... ADD DB ITEM!!");
				return false;
			}
			
			// Fields are added only after the whole file has passed the check and any
			// confirmation; if this last pass returns false, the fields added above remain in the
			// header.
			if(!csvDataReaderMerge(pathFileName, layerInfo)) return false;
			return true;
		}
    	
    	//CSV追加処理の同一キーデータが存在するかのチェック
    	private boolean checkCsvHeaderAndCsvData(String pathFileName, EgnLayer layerInfo){
    		// First pass over the file, which changes nothing in the layer. It returns false,
    		// after a message, when the header or a data line fails, when the user declines the
    		// confirmation, or when the file can't be opened or read.
    		BufferedReader br = null;
    		try  {
    			Runtime.getRuntime();
    			// Read as MS932, the same charset setHeaderInfoMerge uses to count the bytes of a
    			// header name.
    			br = new BufferedReader( new InputStreamReader( new FileInputStream(pathFileName), "MS932"));

    			int cnt = 0;
    			String line;   
    			EgnUtilityUtility utilutil = new EgnUtilityUtility();
    			this.headerNameList = new ArrayList();

    			int errLineCnt = 0;
    			while((line = br.readLine()) != null){
    				//CSVデータのヘッダ項目と、DBに設定されている項目名と重複するかのチェック
    				//すでに存在する項目名があれば処理を中止する
    				line = line + " ";
    				System.out.println("CsvMerge: csvCheckMerge() cnt=" + cnt + ", line=" + line);
    				if(cnt == 0){
    					if(!setHeaderInfoMerge(layerInfo, this.headerNameList, line)){
    	    				if(br != null) br.close();
    						System.out.println("CsvMerge: csvCheckMerge() RETURN FALSE A");
    						return false;
    					}
    				}
    				else if(cnt == 1){
    					//2行目はチェックしない
    				}
    				//DBとCSV項目の進行形のデータのチェック
    				else{
    					//キー項目値が一致するデータが存在しなければ、エラーにする
    					//一行毎のチェックをする
    					System.out.println("CsvMerge: csvCheckMerge() キー項目値が一致しないデータがあれば、エラーにする allDataCheck.isSelected()=" + allDataCheck.isSelected());
    					// In this mode only the key is checked and the first unknown key aborts;
    					// the field count of the line is not compared with the header.
    					if(allDataCheck.isSelected()){
    						System.out.println("CsvMerge: csvCheckMerge() CALL checkCsvDataMerge()");
    						if(!checkCsvDataMerge(layerInfo, this.headerNameList, cnt+1, line)){
    		    				System.out.println("CsvMerge: csvCheckMerge() ERROR RETURN checkCsvDataMerge()");
    							if(br != null) br.close();
    		    				System.out.println("CsvMerge: csvCheckMerge() RETURN FALSE B");
    							return false;
    						}
    					}
    					else{
	    					// Unchecked mode: a wrong field count still aborts at once, but a
	    					// missing key only raises errLineCnt, and such lines are later passed
	    					// over because no record matches them.
	    					if(!checkCsvDataMergeFormat(layerInfo, this.headerNameList, cnt+1, line)){
	    						if(br != null) br.close();
	    	    				System.out.println("CsvMerge: checkCsvDataMergeFormat() RETURN FALSE C");
	    						return false;
	    					}
	    					if(!checkCsvDataMergeErrCheck(this.headerNameList,line)){
	    						errLineCnt++;
	    					}
    					}
    	    		}
    				cnt++;
    			}
    			// The confirmation appears only in unchecked mode and only when some keys did not
    			// match. A return of NO_OPTION ends the merge before any field is added.
    			if(!allDataCheck.isSelected() && errLineCnt>0){
    				// Shown once, after the whole file was read, with the number of unmatched
    				// lines; any answer other than NO_OPTION lets the merge go on.
    				int ret = utilutil.showConfirm("<html>キー項目値が一致しないデータ（行）が"+errLineCnt+"件あります。<br>キー項目値が一致するデータのみを結合しますか?</html>");
    				if(ret == JOptionPane.NO_OPTION){
    					if(br != null) br.close();
    					return false;
    				}
				}

    		} catch (FileNotFoundException e) {
    			// A missing file or a read error ends the check with false; exceptions of other
    			// types propagate to actionPerformed, which shows the error message.
    			System.out.println("CsvMerge: csvCheckMerge() FileNotFoundException e=" + e);
    			e.printStackTrace();
    			try {
    				if(br != null) br.close();
    				return false;
    			} catch (Exception ex) {
    				System.out.println("CsvMerge: csvCheckMerge() reader.close() ex=" + ex);
    				ex.printStackTrace();
    				return false;
    			}
    		} catch (IOException e) {
    			System.out.println("CsvMerge: csvCheckMerge() IOException e=" + e);
    			e.printStackTrace();
    			try {
    				if(br != null) br.close();
    				return false;
    			} catch (Exception ex) {
    				System.out.println("CsvMerge: csvCheckMerge() reader.close() ex=" + ex);
    				ex.printStackTrace();
    				return false;
    			}
    		} finally{
    			// Runs on every exit, including the returns above, so the reader is closed here
    			// even where it was already closed before returning.
    			System.out.println("CsvMerge: csvCheckMerge() finally");
    			try {
    				if(br != null) br.close();
    			} catch (Exception e) {
    				System.out.println("CsvMerge: csvCheckMerge() reader.close() e=" + e);
    				e.printStackTrace();
    			}
    		}
			System.out.println("CsvMerge: csvCheckMerge() RETURN TRUE");
    		return true;
    	}
    	
    	//CSV追加処理のチェック
    	private boolean setHeaderInfoMerge(EgnLayer layerInfo, ArrayList headerNameList, String line){
    		// Checks the header and fills headerNameList, stopping at the first bad name with a
    		// message and leaving the names added so far in the list. Names are matched against DB
    		// fields without regard to case: the trimmed, uppercased name is compared with each
    		// uppercased field name.
    		EgnUtilityUtility utilutil = new EgnUtilityUtility();
    		String [] words = line.split(",");   //csv行を１行づつtokenする
    		String item = "";
    		if(words == null) {
    			System.out.println("CsvMerge: setHeaderInfoMerge() words is null");
    			utilutil.showMessage("テキストファイル(csv,txt)の先頭行が不正です。");
    			return false;
    		}
    		EgnShapeDBHeader dbheader = layerInfo.getDBHeader();
    		for(int i=0 ; i<words.length ; i++){
    			//すでに存在する項目名があれば処理を中止する
    			//項目名と同じDB項目が存在するかのチェック
    			boolean checkBln = false;
    			item = words[i].trim();

				//文字数制限のチェック
				//全角で半角の2倍だから、文字数で10文字制限をチェックし、その後バイトで再度チェックする
				if(item.length()>10){
					utilutil.showMessage("<html>項目名の長さが制限を超えています（項目名："
							+item+"）。<br>10バイト以内で設定して下さい。</html>");
					return false;
				}
				// The name is kept trimmed but in its original case; addDBField later creates the
				// field under this exact text.
				headerNameList.add(item);
				String work = (String)utilutil.deepCopy(item);
				work = work.toUpperCase();
				work = work.trim();
				// The byte count is taken in MS932, the charset the CSV files are read with.
				byte[] bText = work.getBytes(Charset.forName("MS932"));				//テキストのバイト数
				int itemLen = bText.length;		//項目名のバイト数
				// Example: six full-width characters pass the 10-character check but take twelve
				// bytes in MS932, which this check compares with FIELDNAME_MAX_BYTES.
				if(itemLen > EgnStaticDefine.FIELDNAME_MAX_BYTES){
					utilutil.showMessage("<html>項目名「"+words[i]+"」が長過ぎます。<br>半角文字の場合は10文字以内、全角文字の場合は5文字以内で設定して下さい。</html>");
					return false;
				}

    			for(int seg=0 ; seg<dbheader.getDBFieldNum() ; seg++){
    				String dbFieldName = dbheader.getDBField(seg).getFieldName();
    				dbFieldName = (String)utilutil.deepCopy(dbFieldName);
    				dbFieldName = dbFieldName.toUpperCase();
    				if(work.equals(dbFieldName)){
    					checkBln = true;
    					break;
    				}
    			}

    			// The first column must match an existing field because its values select records;
    			// every later column must not exist because it becomes a new field. E.g. with DB
    			// fields ID and NAME, the header "id,AREA" passes while "id,name" fails on name.
    			if(i == 0){
    				//キー項目は、DBに存在しなければエラーにする
    				if(!checkBln){
    					utilutil.showMessage("<html>テキストファイル(csv,txt)に設定されているキー項目名「"+item+"」は存在しません。<html>");
    					return false;
    				}
    			}
    			else{
    				//２項目目からは、すでに存在する項目名があれば、処理を中止する
    				if(checkBln){
    					//すでに存在する項目名なので、メッセージで知らせて処理を中止する
    					utilutil.showMessage("<html>テキストファイル(csv,txt)に設定されている項目名「"+item+"」はすでに存在します。<br>" +
    							"既存のDB項目名を変更するか、テキストファイル(csv,txt)に設定されている項目名を変更して下さい。</html>");
    					System.out.println("CsvMerge: setHeaderInfoMerge() テキストファイル(csv,txt)の項目「" + item +"」がDB項目に存在しない ");
    					return false;
    				}
    			}
    		}
    		return true;
    	}

    	//CSV追加処理のチェック
    	private boolean checkCsvDataMerge(EgnLayer layerInfo, ArrayList headerNameList, int cnt, String line){
    		// Checks only the key of one data line: the loop handles index 0 and then breaks, so
    		// the other values are not examined here. A null from mySplitMerge, which comes when
    		// it collects no field, is reported as a line that is not comma separated.
    		EgnUtilityUtility utilutil = new EgnUtilityUtility();
    		String[] words = mySplitMerge(line);
    		if(words == null){
    			utilutil.showMessage((cnt) + "行目：　カンマ区切りになっていません。");
    			System.out.println("CsvMerge: checkCsvDataMerge() words is null");
    			return false;
    		}
    		String item = "";
    		layerInfo.getDBHeader();
    		
    		for(int i=0 ; i<words.length && i<headerNameList.size() ; i++){
    			item = words[i];
    			if(item == null) item = "";
    			System.out.println("CsvMerge: checkCsvDataMerge() i=" + i +", item=#" + item + "#");
				if(i == 0){
					if(!checkExistKeyDataMerge((String)headerNameList.get(0), item)){
						utilutil.showMessage((cnt) + "行目：　指定のDB項目値（検索キー）「" + item +"」はDBに存在しません。");
	    				return false;
	    			}
					break;
				}
    		}
    		return true;
    	}

    	//CSVデータ行の項目数が先頭行の項目数と一致するかのチェック
    	private boolean checkCsvDataMergeFormat(EgnLayer layerInfo, ArrayList headerNameList, int cnt, String line){
    		EgnUtilityUtility utilutil = new EgnUtilityUtility();
    		String[] words = mySplitMerge(line);
    		if(words == null){
    			utilutil.showMessage((cnt) + "行目：　カンマ区切りになっていません。");
    			System.out.println("CsvMerge: checkCsvDataMergeFormat() words is null");
    			return false;
    		}
    		layerInfo.getDBHeader();
    		
			if(words.length > headerNameList.size()){
				utilutil.showMessage((cnt) + "行目：　設定されいる項目値が多すぎます。1行目の設定項目数と一致しません。");
				System.out.println("CsvMerge: checkCsvDataMergeFormat() words.length > list.size()");
				return false;
			}
			else if(words.length < headerNameList.size()){
				utilutil.showMessage((cnt) + "行目：　設定されいる項目値が少なすぎます。1行目の設定項目数と一致しません。");
				System.out.println("CsvMerge: checkCsvDataMergeFormat() words.length < list.size()");
				return false;
			}
    		return true;
    	}

    	//CSV項目のキー値が、DBに存在するかのチェック
    	private boolean checkCsvDataMergeErrCheck(ArrayList headerNameList, String line){
    		// Called only in unchecked mode after the format check passed; false means the key is
    		// in no record, and the caller counts the line.
    		String[] words = mySplitMerge(line);
    		
			String item = words[0];
			if(!checkExistKeyDataMerge((String)headerNameList.get(0), item)){
				return false;
			}
    		return true;
    	}
    	
    	
    	private boolean checkExistKeyDataMerge(String findKeyItem, String key){
    		// Scans the records of the current layer in order and returns true at the first whose
    		// key field equals the trimmed key, so each data line costs a pass over all records.
    		// Field data is fetched by the field index written as a string.
    		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			EgnShapeDBRecord rec = null;
			String data = ""; 
			int recCnt = layerInfo.getSegmentNum();
			EgnShapeDBHeader dbHeader = layerInfo.getDBHeader();
			String itemName = findKeyItem;
			int i0 = dbHeader.getDBFieldIndex(itemName);
			EgnUtility util = new EgnUtility();
			key = key.trim();
				
			for(int i=0 ; i<recCnt ; i++){
				rec = layerInfo.getDBRecord(i);
				data = rec.getFieldData(String.valueOf(i0));

				//数値型はフォーマットしてから比較する
				if("N".equals(dbHeader.getDBField(i0).getFieldType())){
					String work = util.toDoubleFormat(data, dbHeader.getDBField(i0).getShosuLength(), false);
					if(key.equals(work)) return true;
				}
				else if(data != null && key.equals(data.trim())){
					System.out.println("DialogCsvMerge: checkExistKeyDataMerge() key=#" + key + "#, "
							+ "data=#" + data + "#");
					return true;
				}
			}
			return false;
		}
    	
    	//項目DBの追加
    	private boolean addDBField(ArrayList headerNameList){
    		// Creates one character field, of length C_TYPE_SIZE with no decimals, for each header
    		// name after the key. Each field is marked with the add flag before it is passed to
    		// setDBField, and the method returns true in every case. The names are used unchanged,
    		// which lets updateSegmentDB find the same fields with getDBFieldIndex.
    		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
    		EgnShapeDBHeader dbHeader = layerInfo.getDBHeader();
    		for(int i=0 ; i<headerNameList.size() ; i++){
    			//先頭はキー項目なのでスキップする
    			if(i==0) continue;

    			String fieldName = (String)headerNameList.get(i);
    			EgnShapeDBField field = new EgnShapeDBField();
    			String type = "C";
    			int length = EgnStaticDefine.C_TYPE_SIZE;
    			int shosulen = 0;
    			field.setAddFieldFlag(true);
    			field.setFieldType(type);
    			field.setFieldName(fieldName);
    			field.setFieldLength(length);
    			field.setShosuLength(shosulen);
    			dbHeader.setDBField(field);
    		}
    		return true;
    	}
    	
    	//split
    	private String[] mySplitMerge(String line){
    		// Splits one line character by character. A double quote toggles quoted mode and is
    		// dropped, and a comma, CR or LF inside quotes is kept as text. Outside quotes, one of
    		// these ends the field, which is trimmed. The last field is added untrimmed and only
    		// if not empty. E.g. a,"b,c", d gives "a", "b,c" and " d".
    		if(line == null) return null;
    		ArrayList list = new ArrayList();
    		
    		String w = "";
    		String work = "";
    		boolean dblq = false;
    		for( int i=0 ; i<line.length() ; i++){
    			w = line.substring(i,i+1);
    			
    			if("\"".equals(w)){
    				if(dblq) dblq = false;
    				else dblq = true;
    			}
    			else if(",".equals(w) || "\n".equals(w) || "\r".equals(w) || "r\\n".equals(w)){
    				if(dblq) work += w;
    				else {
    					work = work.trim();
    					list.add(work);
        				work = "";
    				}
    			}
    			else work += w; 
    		}
			if(!"".equals(work)){
				list.add(work);
			}
    		
    		// null only when no field was collected, as for an empty line.
    		if(list.size() == 0) return null;
    		String [] ary = new String[list.size()];
    		for(int i=0 ; i<list.size() ; i++){
    			ary[i] = (String)list.get(i);
    		}
    		return ary;
    	}
    	
    	//CSV追加処理開始
    	private boolean csvDataReaderMerge(String pathFileName, EgnLayer layerInfo){
    		BufferedReader br = null;
    		try  {
    			Runtime runtime = Runtime.getRuntime();

    			br = new BufferedReader( new InputStreamReader( new FileInputStream(pathFileName), "MS932"));
    			int cnt = 0;
    			String line;
    			
    			EgnUtilityUtility utilutil = new EgnUtilityUtility();
    			while((line = br.readLine()) != null){
    				System.out.println("CsvMerge: csvDataReaderMerge() line=" + line);
    				// When checkFreeMemory returns false the pass stops with false; records
    				// updated from earlier lines keep their new values.
    				if(!utilutil.checkFreeMemory(runtime, 20)){
    					br.close();
    					br = null;
    					return false;
    				}

    				if(cnt > 1){
    					// If a line can't be applied, reading stops and true is returned, so later
    					// lines are not merged and the dialog still shows the end message.
    					if(!setCsvData2SegmentMerge(layerInfo, headerNameList, line)){
    						System.out.println("CsvMerge: csvDataReaderMerge() setCsvData2SegmentMerge() FALSE");
        					return true;
    					}
    				}
    				cnt++;
    			}
    		} catch (FileNotFoundException e) {
    			System.out.println("CsvMerge: csvDataReaderMerge() FileNotFoundException e=" + e);
    			e.printStackTrace();
    			return false;
    		} catch (IOException e) {
    			System.out.println("CsvMerge: csvDataReaderMerge() IOException e=" + e);
    			e.printStackTrace();
    			return false;
    		} finally{
    			try {
    				if(br != null) br.close();
    			} catch (Exception e) {
    				System.out.println("CsvMerge: csvDataReaderMerge() reader.close() e=" + e);
    				e.printStackTrace();
    			}
    		}
    		return true;
    	}

    	//CSV追加処理
    	private boolean setCsvData2SegmentMerge(EgnLayer layerInfo, ArrayList headerNameList, String line){
    		// A line whose key matches no record updates nothing, which is how lines counted as
    		// unmatched in unchecked mode are left out.
    		String [] words = mySplitMerge(line);
    		if(words == null) {
    			System.out.println("CsvMerge: setCsvData2SegmentMerge() words is null");
    			return false;
    		}
    		String keyItemName = (String)headerNameList.get(0);
    		String keyValue = "";
    		if(words[0] == null) keyValue = "";
    		else keyValue = words[0].trim();
    		EgnShapeDBHeader dbHeader = layerInfo.getDBHeader();
    		int itemNo = dbHeader.getDBFieldIndex(keyItemName);
    		int recNum = layerInfo.getSegmentNum();
    		EgnUtility util = new EgnUtility();
    		// Every record whose trimmed key equals the trimmed CSV key is updated, not only the
    		// first. As in checkExistKeyDataMerge, values of type "N" are formatted before comparing.
    		for(int i=0 ; i<recNum ; i++){
    			EgnShapeDBRecord rec = layerInfo.getDBRecord(i);
    			String itemValue = rec.getFieldData(String.valueOf(itemNo));
    			if("N".equals(dbHeader.getDBField(itemNo).getFieldType())){
    				itemValue = util.toDoubleFormat(itemValue, dbHeader.getDBField(itemNo).getShosuLength(), false);
    			}
        		if(itemValue == null) itemValue = "";
    			else itemValue = itemValue.trim();
    			if(keyValue.equals(itemValue)){
    				if(!updateSegmentDB(layerInfo, rec, i, headerNameList, words)){
    					System.out.println("CsvMerge: setCsvData2SegmentMerge() updateSegmentDB() FALSE");
    					return false;
    				}
    			}
    		}
    		return true;
    	}

    	//キー値が一致したレコードの項目値を更新する
    	private boolean updateSegmentDB(EgnLayer layerInfo, EgnShapeDBRecord rec, int recCnt, ArrayList headerNameList, String [] datas){
    		// Writes each non-key value into the field named at the same header position, looked
    		// up by name each time. Values are stored as mySplitMerge returned them, with quotes
    		// removed. Columns beyond the shorter of datas and headerNameList are left as they
    		// were. The record is fetched again by recCnt, the same index rec came from.
    		for(int i=0 ; i<datas.length && i<headerNameList.size() ; i++){
    			if(i == 0) continue;  //キーデータなのでデータの更新はパス

    			String headerItem = (String)headerNameList.get(i);
    			int itemNo = layerInfo.getDBHeader().getDBFieldIndex(headerItem);
    			EgnShapeDBRecord recInfo = layerInfo.getDBRecord(recCnt);
    			recInfo.setFieldData(String.valueOf(itemNo), datas[i]);
    		}
    		return true;
		}
    }
    
    /**
    *  ボタンの処理の実装
    */
    class CancelBtnAdapter implements ActionListener{
    	public void actionPerformed(ActionEvent event){
    		// Closes without reading the file or touching the layer.
    		closing();
    	}
    }
	
	
	/**
	 * ウィンドウアダプタクラス
	 */
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			// The window's close button goes through the same dispose as the two buttons.
			winClose();
		}
	}

	//INVOKE WIN CLOSE
	public void winClose(){
		closing();
	}
	
	//CLOSE ACTION
	public void closing(){
	 	// Disposing the modal dialog lets the setVisible call in the constructor return.
	 	this.dispose();
    }
}
