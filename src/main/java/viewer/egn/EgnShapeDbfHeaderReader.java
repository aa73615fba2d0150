/*
 * Reads a DBF file header into an EgnShapeDBHeader. It takes the record count and the header and
 * record byte sizes from the 32-byte fixed part, then one EgnShapeDBField from each 32-byte field
 * descriptor. The public method opens and closes the file, and returns null only when opening
 * fails. Read errors inside the private method are caught there and yield a partly filled header.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * DBFファイルヘッダ読取りクラス
 */
public class EgnShapeDbfHeaderReader {

	public EgnShapeDbfHeaderReader() {
	}

	public EgnShapeDBHeader readDBFileHeader(String inFile, String mojiCode) {

		DataInputStream in = null;
		EgnShapeDBHeader head = null;

		try {
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(inFile)));
			head = readDBFileHeader(in, mojiCode);
		} catch (Exception e) {
			e.printStackTrace();
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			return null;
		}

		if (in != null) {
			try {
				in.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

		return head;
	}

	private EgnShapeDBHeader readDBFileHeader(DataInputStream in, String mojiCode) {

		EgnShapeDBHeader header = new EgnShapeDBHeader();
		EgnUtilityCodeConvert convert = new EgnUtilityCodeConvert();

		try {
			// 00 DBFバージョン
			byte dbfVersion = in.readByte();
			// 01～03 更新年月日
			byte yy1900 = in.readByte();
			byte mm     = in.readByte();
			byte dd     = in.readByte();

			// 04～07 レコード数（リトルエンディアン使用）
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// DataInputStream reads big-endian, so each multi-byte value is swapped to match the
			// file's little-endian order.
			int  recNum = utilutil.intBigToLittle(in.readInt());

			// 08～09 ヘッダバイト数（リトルエンディアン使用）
			short dbHeaderByteNum = utilutil.shortBigToLittle(in.readShort());

			// 10～11 レコードバイト数（リトルエンディアン使用）
			int dbRecByteNum = utilutil.shortBigToLittle(in.readShort()) & 0xFFFF;

			// 12～15 予約（読み飛ばし）
			in.readByte(); in.readByte(); in.readByte(); in.readByte();

			// 16～27 予約（予備バイト）
			byte[] reservedBytes = new byte[12];
			in.read(reservedBytes, 0, 12);

			// 28～31 予約（予備バイト）
			in.readByte(); in.readByte(); in.readByte(); in.readByte();

			// Sizes are stored before the descriptors are parsed; the descriptor count then
			// follows from the header size, so a 97-byte header gives (97 - 32 - 1) / 32 = 2
			// fields.
			header.setRecNum(recNum);
			header.setHeaderByteNum(dbHeaderByteNum);
			header.setRecByteNum(dbRecByteNum);

			// フィールド記述子は1つ32バイト、ヘッダ32バイトと終端1バイトを除いた分
			int fieldNum = (dbHeaderByteNum - 32 -1 ) / 32;
			int byteSum = 0;

			// One scratch buffer is reused for the 11-, 4- and 14-byte reads; its size is at least
			// 32, which is enough for each.
			byte[] work = new byte[dbRecByteNum+32];

			for (int i=0; i<fieldNum; i++) {
				// +0～10 文字列（＝項目名）
				// 今回はこの変数を使いまわす
				in.read(work, 0, 11);
				// マルチバイトもある分注意
				String fieldName = convert.bytes2MS932String(work, mojiCode);

				// field: +11 文字型（型）
				byte fieldType = in.readByte();

				// byteの文字列化
				byte[] typeBytes = new byte[1];
				typeBytes[0] = fieldType;
				String orgType = new String(typeBytes);
				String type = orgType;

				// L、Mは文字型、Fは数値型として扱う
				if("L".equals(type)){
					type = "C";
				}
				else if("M".equals(type)){
					type = "C";
				}
				else if("F".equals(type)){
					type = "N";
				}

				// field: +12～15 読み飛ばし
				// 今回はこの変数を使いまわす
				in.read(work, 0, 4);

				// field: +16 項目の長さ
				byte fieldLengthByte = in.readByte();
				// Masking keeps lengths above 127 positive, so byte 0xC8 gives 200 rather than
				// -56.
				int  fieldLength = (int)fieldLengthByte & 0x00FF;
				byteSum += fieldLength;

				// field: +17 小数点以下の桁数
				byte shosuHasByte = in.readByte();
				int  shosuLength = shosuHasByte;

				// field: +18～31 予約（予備バイト）１４バイト分
				// 今回はこの変数を使いまわす
				in.read(work, 0, 14);

				// Descriptors past DB_ITEM_MAX are still read in full, so the stream stays aligned
				// on the terminator, but they are not stored.
				if (header.getDBFieldNum() < EgnStaticDefine.DB_ITEM_MAX) {
					EgnShapeDBField field = new EgnShapeDBField();
					field.setFieldName(fieldName);
					field.setFieldType(type);
					field.setFieldLength(fieldLength);
					field.setShosuLength(shosuLength);
					header.setDBField(field);
				}
			}

			// 終端文字列取得 0D
			in.readByte();

		} catch (Exception e) {
			System.out.println("EgnShapeDbfHeaderReader DBF: exp="+e.toString());
			e.printStackTrace();
		}

		return header;
	}

}
