/*
 * Writes a layer's attribute table as a dBase file whose text fields hold converted UTF-8 bytes.
 * It writes only the segments chosen through siList and skips fields flagged in jflag.
 * writeShapeDbfUTF8 runs the steps in a fixed order. createMojiFieldLengthUTF8 fills fieldlenUTF8
 * with each field's byte width. writeDbfHeaderUTF8 then sums those widths into recLength and
 * writes the header and field descriptors. writeDbfRecordUTF8 sizes its record buffer from
 * recLength. Calling a later step without the earlier ones leaves the widths null or the record
 * length stale.
 */
package viewer.egn;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * <p> EgnShapeDbfWriterUTF8 </p>
 * <p>
 * レイヤに対応したdbfをUTF8で書き込む。
 * </p>
 *
 */
public class EgnShapeDbfWriterUTF8
{
	//UTF8変換後の各フィールドの最大バイト数を格納する
	protected int[] 				fieldlenUTF8 					= null;
	/**
	 * Bytes per record: one deletion-flag byte plus the fieldlenUTF8 width of each kept field.
	 * writeDbfHeaderUTF8 resets and sums it, and writeDbfRecordUTF8 reads it, so the header must
	 * be written first.
	 */
	private   short recLength = 1;

	public EgnShapeDbfWriterUTF8()
	{
		super();
	}

	/**
	 * DBFファイルを出力。
	 * @param outFile  shapeファイルの名前
	 * @param layer    EgnLayerオブジェクト
	 * @param jflag    除外項目フラグ
	 * @param siList   出力対象セグメントリスト作成用のリスト
	 * @return         出力に成功した場合はtrue、失敗した場合はfalseを返す
	 */
	@SuppressWarnings("unchecked")
	public boolean writeShapeDbfUTF8(String outFile, EgnLayer layer, boolean[] jflag, ArrayList siList){
		DataOutputStream out = null;
		//ファイル出力対象のセグメントリストを作成
		EgnUtilityShape us = new EgnUtilityShape();
		// The index list is built before the try block, so an exception from createSegList reaches
		// the caller instead of turning into a false return.
		ArrayList segIndexList = us.createSegList(layer, siList);
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)));
			//出力する項目の文字列最大長を求める
			createMojiFieldLengthUTF8(layer);
			// Widths must exist before the header is written, and the header must set recLength
			// before records are written. A false from either step returns false, and the finally
			// block still closes the stream.
			if (!writeDbfHeaderUTF8(out,layer, jflag, segIndexList)) return false;
			if (!writeDbfRecordUTF8(out,layer, jflag, segIndexList)) return false;
			// 0x1A is the dBase end-of-file marker that follows the last record.
			out.writeByte(0x1A);
		}catch(Exception e){
			System.out.println("EgnShapeDbfWriterLimitUTF8: writeShapeDbfUTF8() ●●● DATA Exception:"+new Date());
			System.out.println(e.toString());
			e.printStackTrace();
			return false;
		}finally{
			try {
				// Runs on every exit, including the early false returns, so the output file is
				// closed once it has been opened.
				if (out != null) out.close();
				System.out.println("EgnShapeDbfWriterLimitUTF8: writeShapeDbfUTF8() OK1");
			}catch(Exception e){
				System.out.println("EgnShapeDbfWriterLimitUTF8: writeShapeDbfUTF8() "+e.toString());
				e.printStackTrace();
			}
		}
		// Returns true when every part was written.
		return true;
	}
	
	/**
	 * dbf Headerの出力をする。
	 * 除外項目は対象外とする。
	 */
	@SuppressWarnings("unchecked")
	protected boolean writeDbfHeaderUTF8(DataOutputStream out,EgnLayer layer, boolean[] jflag, ArrayList segIndexList){
		// Writes the fixed 32-byte dBase header: version byte, three date bytes, record count,
		// header length, record length and 20 reserved zero bytes. One 32-byte descriptor per kept
		// field and the 0x0D terminator follow it.
		try{
			EgnUtilityShape us = new EgnUtilityShape();
			//version manage No
			out.writeByte(0x03);
			//YY MM DD of last corrected date
			Calendar cal1 = Calendar.getInstance(Locale.JAPAN);
			// dBase stores the year as years since 1900 and the month counted from 1, while
			// Calendar.MONTH counts from 0.
			int year  = cal1.get(Calendar.YEAR)-1900;
			int month = cal1.get(Calendar.MONTH)+1;
			int day   = cal1.get(Calendar.DATE);
			System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() year ="+year);
			System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() month="+month);
			System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() day  ="+day);
	
			// writeByte keeps only the low 8 bits of each value.
			out.writeByte(year);
			out.writeByte(month);
			out.writeByte(day);
			//record length
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The count is segIndexList.size(), the number of segments actually written. dBase
			// stores it little-endian while writeInt writes big-endian, hence the intLittleToBig
			// call.
			out.writeInt(utilutil.intLittleToBig(segIndexList.size()));
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() record length="+segIndexList.size());
			int fieldNum = layer.getDBHeader().getDBFieldNum();
			//header length
	        short  headerBytes = 0;
	        headerBytes = (short)32;
		    // Header length is 32 fixed bytes, plus 32 per kept field, plus one terminator byte;
		    // three kept fields give 32 + 96 + 1 = 129.
		    for (int i=0; i<fieldNum; i++) {
		    	if (!us.isJogaiDBItem(jflag, i)){
			        headerBytes += 32;
		    	}
		    }
		    headerBytes += 1;
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() headerBytes="+headerBytes);
			out.writeShort( utilutil.shortLittleToBig(headerBytes));
			//欄長計(1 byte begin)
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() fieldNum="+fieldNum);
			short recLengthORG = 1;
			// Reset on each call so a second file does not add to the previous total, and started
			// at 1 for the deletion-flag byte. Example: kept widths 10 and 36 give 1 + 10 + 36 =
			// 47.
			recLength = 1;
		    for (int i=0; i<fieldNum; i++) {
		    	if (!us.isJogaiDBItem(jflag, i)){
		    		// fieldlenUTF8 is indexed by original field position, so excluded fields keep
		    		// their slot and are simply skipped.
		    		recLength += fieldlenUTF8[i];
		    		recLengthORG += layer.getDBHeader().getDBField(i).getFieldLength();
		    	}
		    	
		    }
	        System.out.println("EgnShapeDbfWriter: writeDbfHeader() recLength="+recLength);
	        out.writeShort(utilutil.shortLittleToBig(recLength));
	        
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() ********************************************");
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() 最終更新日 year ="+year);
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() 最終更新日 month="+month);
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() 最終更新日 day  ="+day);
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() レコード数                ="+layer.getSegmentNum());
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() ヘッダーのバイト数        ="+headerBytes);
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() レコードのバイト数(NEW)   ="+recLength);
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() レコードのバイト数(OLD)   ="+recLengthORG);
	        System.out.println("EgnShapeDbfWriterLimitUTF8: writeDbfHeaderUTF8() ********************************************");
	        
	        //dbfで使用されていない0
			out.writeShort(0);
			// Together with the short above, these writes fill the 20 reserved bytes
			// (2+1+1+4+4+4+1+1+2), so field descriptors start at offset 32.
			out.writeByte(0);
			out.writeByte(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeByte(0);
			out.writeByte(0);
			out.writeShort(0);
			//欄毎の情報(32 byte)
			if (!writeFieldInfoUTF8(out, layer, jflag)) return false;
			// 0x0D ends the descriptor array; the header length computed above counts this byte.
			out.writeByte(0x0D);
			return true;
		}catch(Exception e){
				System.out.println(e.toString());
				e.printStackTrace();
				return false;
		}
	}

	/**
	 * dbf 属性情報のFieldInfo部の出力
	 * @param out
	 */
	protected boolean writeFieldInfoUTF8(DataOutputStream out, EgnLayer layer, boolean[] jflag){
		// Each kept field gets a 32-byte descriptor, in original field order: 11 name bytes, type
		// byte, 4-byte address, length, decimal count and 14 zero bytes.
		try{
			EgnUtilityShape us = new EgnUtilityShape();
			EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
	        EgnShapeDBHeader dbHeader = layer.getDBHeader();
	        int fieldNum = dbHeader.getDBFieldNum();
		    for (int i=0; i<fieldNum; i++){
		    	if (!us.isJogaiDBItem(jflag, i)){
					
			    	EgnShapeDBField field = dbHeader.getDBField(i);
			    	
					String fieldName = field.getFieldName();
					
					
					// The name is turned into bytes with the platform default charset and passed
					// through byteConvertMS932toUTF8. The converted length, not the character
					// count, decides truncation.
					byte[] nameBytes = conv.byteConvertMS932toUTF8(fieldName.getBytes());
					
					int len=fieldName.length();
					
					byte[] workBytes = conv.byteConvertMS932toUTF8(fieldName.getBytes());
					
					//UTF8で10バイトを超える場合はフィールド名を切り詰める
					if(workBytes.length>EgnStaticDefine.FIELDNAME_MAX_BYTES){
						// Drops one character at a time from the end until the converted name
						// fits. The first pass (idx == len) keeps the whole name, and the loop
						// stops at two characters.
						for(int idx=len;idx>1;idx--){
							fieldName = fieldName.substring(0,idx);
							workBytes = conv.byteConvertMS932toUTF8(fieldName.getBytes());
							
							if(workBytes.length<=EgnStaticDefine.FIELDNAME_MAX_BYTES){
								nameBytes = workBytes;
								break;
							}
						}
					}
					
					for(int j=0;j<nameBytes.length;j++){
						out.writeByte(nameBytes[j]);
					
					}
					
					// Pads the name with zero bytes up to the 11-byte name slot.
					for(int j=0;j<11-nameBytes.length;j++){
							out.writeByte(0x00);
						}
					

				//field type 
					String fieldType = field.getFieldType();
			    	byte[] type = fieldType.getBytes(); 
					// Only the first byte of the type string goes into the descriptor.
					out.writeByte(type[0]);
					//欄毎メモリアドレス(保留)
					out.writeInt(0);
					//field length
					int fieldLength = fieldlenUTF8[i];
					// The width comes from fieldlenUTF8, not the declared length, so each
					// descriptor agrees with the record length in the header. The 255 cap keeps it
					// within this single byte.
					out.writeByte(fieldLength);
					//小数点以下の桁数
					int shosuLength = field.getShosuLength();
					out.writeByte(shosuLength);
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() ********************************************");
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() i="+i);
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() フィールド名       =#"     +fieldName+"#");
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() フィールド型(1byte)="       +fieldType );
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() フィールド長(1byte)="    +fieldLength );
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() 小数部の長さ(1byte)="   +shosuLength );
			        System.out.println("EgnShapeDbfWriterLimitUTF8: writeFieldInfoUTF8() ********************************************");

					//使用しない 2
					out.writeShort(0);
					//ワークエリア 1
					out.writeByte(0);
					//ワークエリア 4
					out.writeInt(0);
					out.writeInt(0);
					//使用しない 2
					out.writeShort(0);
					//使用しない 1
					out.writeByte(0);
		    	}
		    }
		}catch(Exception e){
			System.out.println(e.toString());
			e.printStackTrace(); 
			return false;
		}
		return true;
	}


	/**
	 * dbf 属性情報のRecord部の出力
	 * @param out
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private boolean writeDbfRecordUTF8(DataOutputStream out,EgnLayer info,boolean[] jflag, ArrayList segIndexList){
		// Writes one fixed-size record per entry of segIndexList, in list order; each entry is an
		// Integer index into the layer's segment list.
		try{
			EgnUtilityShape us = new EgnUtilityShape();
			EgnShapeDBHeader dbHeader = info.getDBHeader();
	        int fieldNum = dbHeader.getDBFieldNum();
			// A single buffer of recLength bytes is reused for every record and written whole at
			// the end of each.
			byte[] oneRecByteBuff = new byte[recLength];
			int oneRecByteBuffCnt = 0;
			EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
			
			ArrayList segList = info.getSegmentList();
			for (int si = 0; si < segIndexList.size(); si++) {
				int segIndex = ((Integer)segIndexList.get(si)).intValue();
		        EgnSegment seg = (EgnSegment)segList.get(segIndex);
		        EgnShapeDBRecord dbRec = seg.getDBRecord();
				//削除フラグ(空白)
				oneRecByteBuff[0] = 0x20;
				oneRecByteBuffCnt = 1;
				for(int j=0; j<fieldNum; j++){
			    	if (!us.isJogaiDBItem(jflag, j)){
						// Field data is looked up by the field's position turned into a string
						// key.
						String fieldData = dbRec.getFieldData(String.valueOf(j));
						int fieldLength = fieldlenUTF8[j];
						// A null or empty value becomes a field of spaces at the full width.
						if( (fieldData==null) || (fieldData.length()==0) ){
							//対象文字の半角空白を出力
							addSpace(oneRecByteBuff,oneRecByteBuffCnt,fieldLength);
							oneRecByteBuffCnt += fieldLength;
							continue;
						}
						//改行文字列の変換
						fieldData = fieldData.replaceAll("\n", " ");
						//数値項目の場合の整形(小数点処理)
						if ("N".equals(dbHeader.getDBField(j).getFieldType())){
							EgnUtility util = new EgnUtility();
							fieldData = util.toDoubleFormat(fieldData,
				                                              dbHeader.getDBField(j).getShosuLength(),false);
							//数値属性は、終端ぞろえ（フィールド長まで空白で埋める）
							fieldData = createBlank(fieldLength - fieldData.length()) + fieldData;
							byte[] fbyte = fieldData.getBytes();
							addBytes(oneRecByteBuff,oneRecByteBuffCnt,fbyte);
							oneRecByteBuffCnt += fbyte.length;
						}else if ("D".equals(dbHeader.getDBField(j).getFieldType())){ //Type=D の場合
							// Date bytes use the platform default charset and are not passed
							// through the conversion.
							byte[] date = fieldData.getBytes(); 
							if (date.length < fieldLength){
								// Dates shorter than the field width are padded with spaces to the width.
								fieldData = fieldData + createBlank(fieldLength-date.length); //空白を入れる
							}
							addBytes(oneRecByteBuff, oneRecByteBuffCnt, fieldData.getBytes());
							oneRecByteBuffCnt += fieldData.getBytes().length;
						}else{
							// Other types are converted with byteConvertMS932toUTF8 and
							// left-aligned in the field.
							byte[] utf8Byte = conv.byteConvertMS932toUTF8(fieldData.getBytes());
							// fieldlenUTF8 is the maximum UTF-8 length over all segments, at most
							// 255. Shorter values are padded with spaces, longer ones are written
							// as spaces.
							if( utf8Byte.length<fieldLength ){
								byte[] fbyte = new byte[fieldLength];
								addBytes(fbyte,   0,utf8Byte);
								addSpace(fbyte, utf8Byte.length,fieldLength-utf8Byte.length);
								addBytes(oneRecByteBuff,oneRecByteBuffCnt,fbyte);
								oneRecByteBuffCnt += fbyte.length;
							}else if( utf8Byte.length>fieldLength ){
								// Widths are measured over every segment of the layer, a superset
								// of those written. This branch is therefore reached when the
								// 255-byte cap made the width smaller than the value.
								addSpace(oneRecByteBuff,oneRecByteBuffCnt,fieldLength);
								oneRecByteBuffCnt += fieldLength;
							}else{
								addBytes(oneRecByteBuff,oneRecByteBuffCnt,utf8Byte);
								oneRecByteBuffCnt += utf8Byte.length;
							}
						}
			    	}
		    	}
				// The whole buffer is written, so each record is exactly recLength bytes.
				out.write(oneRecByteBuff,0,oneRecByteBuff.length);
			}
		}catch(Exception e){
			System.out.println(e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	//UTF8の場合のdbfの1項目あたりの最大バイト数取得
	protected void createMojiFieldLengthUTF8(EgnLayer layer){
		// Each field's width is the longest converted value over all segments of the layer, raised
		// to the declared length and capped at 255. Example: declared 20 with a longest value of
		// 36 bytes gives 36, a longest of 8 gives 20, and a longest of 300 gives 255.
		EgnUtility util = new EgnUtility();
		EgnShapeDBHeader header = layer.getDBHeader();
		int fieldNum = header.getDBFieldNum();
		fieldlenUTF8 = new int[fieldNum];
		//初期化
		for(int i=0; i<fieldNum; i++){
			fieldlenUTF8[i] = 0;
		}
		for(int i=0; i<fieldNum; i++){
			EgnShapeDBField field = header.getDBField(i);
			
			EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
			
			ArrayList segList = layer.getSegmentList();
			int 	  maxLen = 0;
			for(int j=0; j<segList.size(); j++){
		        EgnSegment seg = (EgnSegment)segList.get(j);
		        EgnShapeDBRecord dbRec = seg.getDBRecord();
		        // Null values are skipped and do not count toward the width.
		        String dbdata = dbRec.getFieldData(String.valueOf(i));
		        if (dbdata != null){
		        	//数値項目の場合の整形(小数点処理)
					if ("N".equals(header.getDBField(i).getFieldType())){
						// Numeric values are measured after the same formatting writeDbfRecordUTF8
						// applies, so the padding there matches this width.
						dbdata = util.toDoubleFormat(dbdata,
                                                     header.getDBField(i).getShosuLength(),false);
					}
					//UTF8に変換したbyte配列の長さを求める
					byte[] buff = conv.byteConvertMS932toUTF8(dbdata.getBytes());
					if ( buff != null ){
						int len = buff.length;
						if ( len > maxLen ){
							maxLen = len;
						}
					}
		        }
			}
			if ( maxLen < field.getFieldLength() ){
				maxLen = field.getFieldLength();
			}
			// fieldlenUTF8 starts at 0, so this always stores maxLen, at most 255 because the
			// descriptor stores the length in one byte.
			if ( maxLen > fieldlenUTF8[i]  ){
				fieldlenUTF8[i] = Math.min(maxLen, 255);
			}
			
		}
	}

	/**
	 * Fills cnt bytes from index with spaces; the caller must keep index + cnt within the buffer.
	 */
	private void addSpace(byte[] buff,int index,int cnt){
		for(int i=0; i<cnt; i++){
			buff[index+i] = 0x20;
		}
	}

	/**
	 * Copies all of add into buff starting at index; the caller must leave room for add.length
	 * bytes.
	 */
	private void addBytes(byte[] buff,int index,byte[] add){
		for(int i=0; i<add.length; i++){
			buff[i+index] = add[i];
		}
	}
	
	/**
	 * Returns cnt spaces, or an empty string when cnt is zero or negative, so values that already
	 * fill the width get no padding.
	 */
	protected String createBlank(int cnt){
        String work = "";
        if ( cnt<=0 ){
            return work;
        }
        for( int i=0; i<cnt; i++ ){
            work += " ";
        }
        return work;
    }

}
