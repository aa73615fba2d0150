/*
 * Writes a layer's selected features to a CSV file in the MS932 encoding. Both public methods
 * follow the same steps. They take segment indices from createSegList and write three header rows:
 * field names, field types and decimal lengths. They then write one row per index, joining that
 * segment's data number with its DB record values. The field-exclusion flags are tested by the
 * same column index in every row, so the columns stay aligned. csvWriter also appends, on each
 * row, a feature kind label from getZukeiKindStr and the vertex text from getCoordinateString.
 */
package viewer.egn;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class EgnCsvWriter{
	/**
	 * CSV出力する場合
	 * @param pathFileName
	 * @param layer
	 * @param siList
	 */
	public void csvWriterOnlyDB(String pathFileName,EgnLayer layer,ArrayList siList,boolean[] jflag){
		// ヘッダー情報取得
		EgnShapeDBHeader header = layer.getDBHeader();
		// itemList is walked by position i, which is also the index given to isJogaiDBItem and the
		// key for record values, so a field excluded here drops out of every row.
		ArrayList itemList = header.getDBFieldList();
		int itemNum = itemList.size();
		//-----------------------------------------------------------
		// ファイルOpen
		//-----------------------------------------------------------
		BufferedWriter writer = null;
		//---- 除外項目の読込み----------------
		EgnUtilityShape us = new EgnUtilityShape();
		
		//-------------------------------
		// ★ ArrayList型(5):選択地物のリスト変換処理
		//-------------------------------
		ArrayList segIndexList = us.createSegList(layer,siList);

		// Each Integer in segIndexList selects both the DB record and the segment for one data
		// row, and rows follow the list's order.
		try {
			// If the file cannot be opened, writer stays null, and the finally block then skips
			// flush and close.
			writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(pathFileName), "MS932"));
			String str = "";
			// DATA番号
			str = str + "データNo,";
			
			// Each kept field adds its name and a trailing comma; for fields A and B with B
			// excluded, the row is "データNo,A,".
			for(int i=0;i<itemNum;i++){
				if(us.isJogaiDBItem(jflag,i) == true){
					continue;
				}
				EgnShapeDBField field = (EgnShapeDBField)itemList.get(i);
				str = str + field.getFieldName() + ",";
			}
			writer.write(str, 0, str.length());
			writer.newLine();
			
			str = "";	
			// DATA番号 or 図形種別
			str = "N,";
			// The leading "N" fills the data-number column, so the types line up under the field
			// names.
			for(int i=0;i<itemNum;i++){
				if(us.isJogaiDBItem(jflag,i) == true){
					continue;
				}
				EgnShapeDBField field = (EgnShapeDBField)itemList.get(i);
				str = str + field.getFieldType() + ",";
			}
			writer.write(str, 0, str.length());
			writer.newLine();
			
			str = "";
			// DATA番号 or 図形種別			
			str = "0,";
			// The leading "0" is the decimal length for the data-number column.
			for(int i=0;i<itemNum;i++){
				if(us.isJogaiDBItem(jflag,i) == true){
					continue;
				}
				EgnShapeDBField field = (EgnShapeDBField)itemList.get(i);
				// 少数桁を出力する
				str = str + field.getShosuLength() + ",";
			}
			writer.write(str, 0, str.length());
			writer.newLine();
			
			str = "";
			EgnUtility util = new EgnUtility();
			// データ書き込み処理
			for(int j=0;j<segIndexList.size();j++){
				int k = (Integer)segIndexList.get(j);
				EgnShapeDBRecord rec = layer.getDBRecord(k);
				int itemNum2 = header.getDBFieldNum();
				str = "";
				//======= DATA番号を取得 ===================
				EgnSegment seg = layer.getSegment(k);
				str = str + seg.getDataNo() + ",";
				for(int i=0;i<itemNum2;i++){
					// 除外対象ならば、次データへ
					if(us.isJogaiDBItem(jflag,i) == true){
						continue;
					}
					// Values are fetched by the column index as text, for example "3" for the
					// fourth field; a missing value becomes an empty cell.
					String  fdata = rec.getFieldData(String.valueOf(i));
					if(fdata == null){
						fdata = "";
					}
					// Newlines become spaces so that each record stays on one physical line.
					fdata = fdata.replaceAll("\n"," ");
					// 少数点を考慮する
					String work = fdata;
					// Only fields of type "N" are reformatted, using that field's decimal length.
					if("N".equals(header.getDBField(i).getFieldType())){
						work = util.toDoubleFormat(fdata,header.getDBField(i).getShosuLength(),false);
					}
					// Trimming happens after quoting, so " ab " becomes ab, while " 1,2 " keeps
					// its spaces inside the quotes.
					if(work.indexOf(",") >=0){
						work = "\"" + work + "\"";
					}
					str = str + (work).trim() + ",";
				}
				writer.write(str, 0, str.length());
				writer.newLine();
			}
		} catch (FileNotFoundException e) {
			// FileNotFoundException must be caught before IOException because it is a subclass;
			// both are only printed, so the caller returns normally and the file may be partly
			// written.
			System.out.println("csvWriterOnlyDB02() FileNotFoundException e=" + e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("csvWriterOnlyDB02() IOException e=" + e);
			e.printStackTrace();
		} finally {
			// Flushing before close writes any buffered rows, even after a failure; errors from
			// close are only printed.
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	/**
	 * 図形種別を文字列に変換する
	 * @param zukeiKind
	 * @return
	 * 10: ポイント（２次元）を認識
	 * 20: ポリライン/円弧（２次元）を認識
	 * 30: ポリゴン（２次元）を認識
	 *  400: テキスト画像（２次元）を認識
	 *  401: シンボル画像（２次元）を認識
	 *  410: フリーハンドポリゴン（２次元）を認識
	 *  402: Item画像（２次元）を認識
	 *  310: 点列（２次元）を認識
	 *  350: 円(ウィンドウ座標系)
	 * 370: ポインタ（挟み込み用表示）
	 *  70:DXF文字STRING
	 */
	private String getZukeiKindStr(int zukeiKind){
		// A kind with no case keeps this default, so 999 yields "UNKNOWN=999"; several kinds share
		// the labels POINT and POLYGON.
		String str = "UNKNOWN=" + zukeiKind;
		switch(zukeiKind){
		case EgnStaticDefine.ZUKEI_KIND_POINT:
		case EgnStaticDefine.ZUKEI_KIND_GAZO:			
		case EgnStaticDefine.ZUKEI_KIND_TENPU:
		case EgnStaticDefine.ZUKEI_KIND_EXIF:
		case EgnStaticDefine.ZUKEI_KIND_GPS_WAY:					
		case EgnStaticDefine.ZUKEI_KIND_GPS_RTE:		
		case EgnStaticDefine.ZUKEI_KIND_GPS_TRK:		
			str = "POINT";
			break;
		case EgnStaticDefine.ZUKEI_KIND_POLYLINE:
			str = "POLYLINE";
			break;
		case EgnStaticDefine.ZUKEI_KIND_POLYGON:
		case EgnStaticDefine.ZUKEI_KIND_OVERLAYGAZO:
		case EgnStaticDefine.ZUKEI_KIND_TEXT:
			str = "POLYGON";
			break;
		}
		return str;
	}
	
	
	/**
	 * CSV出力する場合
	 * 座標値も出力する
	 * @param pathFileName
	 * @param layer
	 * @param siList
	 */
	public void csvWriter(String pathFileName,EgnLayer layer,ArrayList siList,boolean[] jflag){
		// ヘッダー情報取得
		EgnShapeDBHeader header = layer.getDBHeader();
		ArrayList itemList = header.getDBFieldList();
		int itemNum = itemList.size();
		//-----------------------------------------------------------
		// ファイルOpen
		//-----------------------------------------------------------
		BufferedWriter writer = null;
		//---- 除外項目の読込み----------------
		EgnUtilityShape us = new EgnUtilityShape();
		
		//-------------------------------
		// ★ ArrayList型(5):選択地物のリスト変換処理
		//-------------------------------
		ArrayList segIndexList = us.createSegList(layer,siList);
		
		try {
			// MS932, the code EgnCsvReader reads this file back in.
			writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(pathFileName), "MS932"));
			String str = "";
			// DATA番号
			str = str + "データNo,";
			
			for(int i=0;i<itemNum;i++){
				//-----------------------------------------------------------
				// 除外項目の判定
				//-----------------------------------------------------------
				if(us.isJogaiDBItem(jflag,i) == true){
					continue;
				}
				EgnShapeDBField field = (EgnShapeDBField)itemList.get(i);
				str = str + field.getFieldName() + ",";
			}
			// Unlike the names row in csvWriterOnlyDB, this row ends with the kind and coordinate
			// titles and has no trailing comma.
			str = str + "図形種別";
			// 座標値追加用
			str = str + ",座標値";
			writer.write(str, 0, str.length());
			writer.newLine();
			
			str = "";	
			// DATA番号 or 図形種別
			str = "N,";
			for(int i=0;i<itemNum;i++){
				//-----------------------------------------------------------
				// 除外項目の判定
				//-----------------------------------------------------------
				if(us.isJogaiDBItem(jflag,i) == true){
					continue;
				}
				EgnShapeDBField field = (EgnShapeDBField)itemList.get(i);
				str = str + field.getFieldType() + ",";
			}
			writer.write(str, 0, str.length());
			writer.newLine();
			
			str = "";
			// DATA番号 or 図形種別			
			str = "0,";
			for(int i=0;i<itemNum;i++){
				//-----------------------------------------------------------
				// 除外項目の判定
				//-----------------------------------------------------------
				if(us.isJogaiDBItem(jflag,i) == true){
					continue;
				}
				EgnShapeDBField field = (EgnShapeDBField)itemList.get(i);
				// 少数桁を出力する
				str = str + field.getShosuLength() + ",";
			}
			writer.write(str, 0, str.length());
			writer.newLine();
			layer.getSegmentList();
			
			str = "";
			EgnUtility util = new EgnUtility();
			// データ書き込み処理
			for(int j=0;j<segIndexList.size();j++){
				int k = (Integer)segIndexList.get(j);
				EgnShapeDBRecord rec = layer.getDBRecord(k);
				int itemNum2 = header.getDBFieldNum();
				str = "";
				//======= DATA番号を取得 ===================
				EgnSegment seg = layer.getSegment(k);
				str = str + seg.getDataNo() + ",";
				for(int i=0;i<itemNum2;i++){
					//-----------------------------------------------------------
					// 除外項目の判定
					//-----------------------------------------------------------
					if(us.isJogaiDBItem(jflag,i) == true){
						continue;
					}
					String  fdata = rec.getFieldData(String.valueOf(i));
					if(fdata == null){
						fdata = "";
					}
					fdata = fdata.replaceAll("\n"," ");
					// 少数点を考慮する
					String work = fdata;
					if("N".equals(header.getDBField(i).getFieldType())){
						work = util.toDoubleFormat(fdata,header.getDBField(i).getShosuLength(),false);
					}
					if(work.indexOf(",") >=0){
						work = "\"" + work + "\"";
					}
					str = str + (work).trim() + ",";
				}
				
				//======= 図形種別を取得 ===================
				int zukeiKind = seg.getZukeiKind();
				// The kind label goes after all field values, matching the header's "図形種別" column.
				String zukeiStr = getZukeiKindStr(zukeiKind);
				str = str + zukeiStr + ",";
				
				//======= 座標値を取得 =====================
				
				ArrayList primList = seg.getPrimitiveList();
				// 座標値を取得する
				str = str + getCoordinateString(primList);
					
				// 書込み
				writer.write(str, 0, str.length());
				writer.newLine();
			}
		} catch (FileNotFoundException e) {
			System.out.println("csvFileSave() FileNotFoundException e=" + e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println("csvFileSave() IOException e=" + e);
			e.printStackTrace();
		} finally {
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * @param primList
	 */
	private String getCoordinateString(ArrayList primList){
		// Each primitive adds a "座標値" label, followed by one quoted cell per vertex; two
		// primitives with one and two vertices give 座標値,"a b",座標値,"c d","e f".
		String zahyo = "";
		// ２次座標を取得するためにクラス利用
		EgnUtility util = new EgnUtility();
		// An empty primList returns "", so the row ends at the comma after the kind label.
		for(int j=0;j<primList.size();j++){
			//座標値格納
			EgnInterfaceCoordinate coords[] = null;
			EgnAllPrimitive prim = (EgnAllPrimitive)primList.get(j);
			
			// プリミティブから座標値を取得
			coords = prim.getVerCoordinates();
			// 項目として座標値を追加
			if(j == 0){
				zahyo = zahyo + "座標値";	
			}else{
				zahyo = zahyo + ",座標値";
			}
			
			// 座標値が複数あれば、カンマ区切りで出力する
			for(int i=0;i<coords.length;i++){
				// The y value is passed first; world[0] becomes idoStr and world[1] becomes
				// keidoStr, and the space inside the quotes keeps the pair in one CSV cell.
				double y_ido  = coords[i].getY_ido();
				double x_keido  = coords[i].getX_keido();
				// 緯度経度に変換
				double world[] = util.inner2WorldIdokeido(y_ido,x_keido);

				String idoStr = "";
				String keidoStr = "";
				idoStr = new Double(world[0]).toString();
				keidoStr = new Double(world[1]).toString();
				zahyo =  zahyo + ",\"" + idoStr + " " + keidoStr + "\"";
			}
		}
		return zahyo;
	}
}
