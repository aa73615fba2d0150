/*
 * Writes an EgnLayer's attribute records out as a dBASE III file. writeShapeDbf picks the segments
 * to write through createSegList, then widens field lengths to fit the longest MS932-encoded
 * values. It then writes the header, the field descriptors and the records, followed by the
 * end-of-file byte. The jflag array marks fields to leave out, and isJogaiDBItem is checked the
 * same way for header size, record length, descriptors and record data. That keeps all four
 * consistent with each other.
 */
package viewer.egn;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EgnShapeDbfWriter {
    /** 言語ドライバ19（Shift_JIS）のDBFに書く文字コード */
    private static final Charset MS932 = Charset.forName("MS932");

    public EgnShapeDbfWriter() {
    }

    /**
     * Returns true whether or not writing succeeded; exceptions are only printed, and the stream
     * is closed in finally.
     */
    public boolean writeShapeDbf(String outFile, EgnLayer layer,
                                 boolean[] jflag, ArrayList siList) {
        EgnUtilityShape us = new EgnUtilityShape();
        // The size of this list becomes the record count in the header, and the same list is
        // handed on to writeDbfRecord.
        ArrayList segIndexList = us.createSegList(layer, siList);
        DataOutputStream out = null;

        // updateMojiFieldLength must run before writeDbfHeader, because both the header record
        // length and the descriptors use the field lengths it may enlarge.
        try {
            //■DBFファイルをオープン
            out = new DataOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(outFile)));

            //■実際のレコードの文字列長をチェック
            updateMojiFieldLength(layer);

            //■ヘッダ書き込み
            writeDbfHeader(out, layer, jflag, segIndexList);

            //■レコードの書き込み
            writeDbfRecord(out, layer, jflag, segIndexList);

            // 0x1A marks the end of the file after the last record.
            out.writeByte(0x1A); //■ファイル終端

        } catch (Exception e) {
            System.out.println("EgnShapeDbfWriterLimit: writeShapeDbf() \u25cf\u25cf\u25cf DATA Exception:" + new Date());
            System.out.println(e.toString());
            e.printStackTrace();

        } finally {
            try {
                if (out != null) out.close();
                System.out.println("EgnShapeDbfWriterLimit: writeShapeDbf() OK1");
            } catch (Exception e) {
                System.out.println("EgnShapeDbfWriterLimit: writeShapeDbf() " + e.toString());
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean writeDbfHeader(DataOutputStream out, EgnLayer layer,
                                   boolean[] jflag, ArrayList segIndexList) {
        try {
            System.out.println("writeDbfFileHeader() layer.getLayerKind()=" + layer.getLayerKind());
            EgnUtilityShape us = new EgnUtilityShape();

            // Version byte 3 identifies a dBASE III file without a memo file.
            out.writeByte(3); //■dBASE III

            //■日付を取得
            Calendar cal1 = Calendar.getInstance(Locale.JAPAN);
            // The year is stored in one byte as years since 1900.
            int year = (cal1.get(Calendar.YEAR) - 1900);
            // Calendar.MONTH counts from 0, so 1 is added to get the 1–12 value the file uses.
            int month = (cal1.get(Calendar.MONTH)) + 1;
            int day = (cal1.get(Calendar.DATE));
            out.writeByte(year);
            out.writeByte(month);
            out.writeByte(day);

            //■レコード数
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // DataOutputStream writes big-endian, while DBF header numbers are little-endian, so
            // the count passes through intLittleToBig first.
            out.writeInt(utilutil.intLittleToBig(segIndexList.size()));

            int fieldNum = layer.getDBHeader().getDBFieldNum();
            short headerBytes = 0x00;
            // This is 32 for the fixed header plus 32 per kept field; for example, 4 fields with
            // one excluded gives 32 + 96 + 1 = 129.
            headerBytes = 32;
            for (int i = 0; i < fieldNum; i++) {
                if (!us.isJogaiDBItem(jflag, i)) {
                    headerBytes += 32;
                }
            }
            // The extra byte is the 0x0D terminator written after the descriptors.
            headerBytes += (short) 1;
            out.writeShort(utilutil.shortLittleToBig(headerBytes));

            //■レコード長（削除フラグ＋フィールド）
            short recLength = 0x01;
            // Starts at 1 for the deletion flag; for example, kept field lengths 10 and 8 give a
            // record length of 19.
            for (int i = 0; i < fieldNum; i++) {
                if (!us.isJogaiDBItem(jflag, i)) {
                    recLength += (short) layer.getDBHeader().getDBField(i).getFieldLength();
                }
            }
            out.writeShort(utilutil.shortLittleToBig(recLength));

            //■Reserved
            short rsver = 0x00;
            out.writeShort(rsver);

            //■Incomplete transaction
            out.writeByte(0);
            //■Encryption flag
            out.writeByte(0);
            //■Free record thread
            out.writeInt(0);
            // Together with the bytes before and after, the fixed header comes to exactly 32
            // bytes, which the headerBytes calculation assumes.
            out.writeInt(0);
            out.writeInt(0);
            //■MDX file flag
            out.writeByte(0);
            //■Language code
            out.writeByte(19);
            //■Reserved
            out.writeShort(0);

            //■フィールド記述子配列の書き込み
            writeFieldKijutushi(out, layer, jflag);
            //■フィールド記述子配列の終端
            out.writeByte(0x0D);

            return true;
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        return false;
    }

    private boolean writeDbfRecord(DataOutputStream out, EgnLayer layer,
                                   boolean[] jflag, ArrayList siList) {
        try {
            EgnUtilityShape us = new EgnUtilityShape();
            // The list passed in is run through createSegList again, and the result here decides
            // which segments are written and in what order.
            ArrayList segIndexList = us.createSegList(layer, siList);

            //■DBFファイルのヘッダを取得
            EgnShapeDBHeader dbHeader = layer.getDBHeader();
            int fieldNum = dbHeader.getDBFieldNum();

            String oneRecBuff = "";

            ArrayList segList = layer.getSegmentList();
            EgnUtility util = new EgnUtility();
            // Each selected segment yields one record that starts with a space as the live-record
            // flag.
            for (int si = 0; si < segIndexList.size(); si++) {
                Integer integer = (Integer) segIndexList.get(si);
                int segIndex = integer.intValue();
                EgnSegment seg = (EgnSegment) segList.get(segIndex);
                EgnShapeDBRecord dbRec = seg.getDBRecord();
                //■削除フラグ（有効レコード）
                oneRecBuff = " ";
                // Kept fields are written in header order, matching the descriptor order, and each
                // contributes exactly fieldLength bytes.
                for (int fi = 0; fi < fieldNum; fi++) {
                    if (!us.isJogaiDBItem(jflag, fi)) {
                        String fieldData = dbRec.getFieldData(String.valueOf(fi));

                        int fieldLength = dbHeader.getDBField(fi).getFieldLength();

                        // A missing or empty value is written as fieldLength spaces, so the record
                        // length still matches the header.
                        if (fieldData == null) {
                            //■フィールドデータがnullの可能性もあり
                            oneRecBuff += createChar(fieldLength, " ");

                        } else if (fieldData.length() == 0) {
                            //■データが無い場合は、スペースを書き込み
                            oneRecBuff += createChar(fieldLength, " ");

                        } else {
                            //■改行コードが含まれていた場合は、
                            //■スペースに置き換え
                            fieldData = fieldData.replaceAll("\n", " ");

                            //■数値フィールドであれば、小数点以下の長さを変更
                            if ("N".equals(dbHeader.getDBField(fi).getFieldType())) {
                                // Numeric values are reformatted to the field's decimal count
                                // here, the same way updateMojiFieldLength measured them.
                                fieldData = util.toDoubleFormat(fieldData,
                                        dbHeader.getDBField(fi).getShosuLength(), false);
                            }

                            //■フィールド長を超えていた場合は、
                            //■スペースで埋める
                            if (fieldData.getBytes(MS932).length > fieldLength) {
                                // A value longer than the field is blanked entirely rather than
                                // cut. This can happen when the 255-byte cap kept the field
                                // shorter than the value, for example a 300-byte text.
                                oneRecBuff += createChar(fieldLength, " ");

                            } else {

                                String fieldData2 = "";
                                // Padding is counted in MS932 bytes, not characters: a
                                // two-character Japanese value of 4 bytes in a 10-byte field gets
                                // 6 spaces.
                                if ("C".equals(dbHeader.getDBField(fi).getFieldType())) {
                                    //■文字属性は、先頭ぞろえ
                                    fieldData2 = fieldData + createBlank(fieldLength - fieldData.getBytes(MS932).length);

                                } else if ("N".equals(dbHeader.getDBField(fi).getFieldType())) {
                                    //■数値属性は、終端ぞろえ
                                    fieldData2 = createBlank(fieldLength - fieldData.getBytes(MS932).length) + fieldData;

                                } else {
                                    //■その他の属性は、先頭ぞろえ
                                    fieldData2 = fieldData + createBlank(fieldLength - fieldData.getBytes(MS932).length);

                                }
                                oneRecBuff += fieldData2;
                                System.out.println("EgnShapeDbfWriterLimit: writeDbfRecord() si=" + si + ", fi=" + fi);
                                System.out.println("EgnShapeDbfWriterLimit: writeDbfRecord() fieldLength=" + fieldLength);
                                System.out.println("EgnShapeDbfWriterLimit: writeDbfRecord() fieldData2=#" + fieldData2 + "#");
                                System.out.println("EgnShapeDbfWriterLimit: writeDbfRecord() oneRecBuff=@" + oneRecBuff + "@");

                            }

                        }
                    }
                }
                // The record is encoded once more with MS932; since each field was padded to its
                // byte length, this writes exactly the header's record length.
                out.write(oneRecBuff.getBytes(MS932), 0, oneRecBuff.getBytes(MS932).length);

            }
            return true;

        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        // Returns true on both paths; exceptions are only printed.
        return true;
    }

    /**
     * ■実際のレコードの文字列長をチェック＞ヘッダを更新
     */
    private void updateMojiFieldLength(EgnLayer layer) {
        //■ヘッダのフィールド数分だけループして、
        //■その時の属性値の最大値を取得して、
        //■ヘッダの属性長を更新
        EgnShapeDBHeader header = layer.getDBHeader();

        int fieldNum = header.getDBFieldNum();
        EgnUtility util = new EgnUtility();
        // Every field is measured, including excluded ones, and the lengths of all segments in the
        // layer are checked, not only the selected ones.
        for (int i = 0; i < fieldNum; i++) {
            EgnShapeDBField field = header.getDBField(i);
            ArrayList segList = layer.getSegmentList();

            int maxLen = 0;
            for (int j = 0; j < segList.size(); j++) {
                EgnSegment seg = (EgnSegment) segList.get(j);
                EgnShapeDBRecord dbRec = seg.getDBRecord();

                String data = dbRec.getFieldData(String.valueOf(i));
                if (data != null) {
                    //■数値フィールドであれば、小数点以下の長さを変更
                    if ("N".equals(header.getDBField(i).getFieldType())) {
                        // The value is formatted the same way as when writing, so the measured
                        // byte length equals the written one.
                        data = util.toDoubleFormat(data,
                                header.getDBField(i).getShosuLength(), false);
                    }

                    byte[] bytes = data.getBytes(MS932);
                    if (bytes != null) {
                        int len = bytes.length;
                        if (len > maxLen) maxLen = len;
                    }
                }
            }

            // Lengths only grow: a 10-byte field whose longest value is 14 bytes becomes 14, and
            // one with a 300-byte value becomes 255.
            if (maxLen > field.getFieldLength()) {
                // The descriptor stores the length in one byte, so it cannot exceed 255.
                field.setFieldLength(Math.max(field.getFieldLength(), Math.min(maxLen, 255)));
            }
        }
    }


    /**
     * ■フィールド記述子配列の書き込み
     * ■（1フィールド32Byte、フィールド名は11Byte）
     */
    private boolean writeFieldKijutushi(DataOutputStream out, EgnLayer layer, boolean[] jflag) {
        try {
            EgnUtilityShape us = new EgnUtilityShape();
            //■DBFファイルのヘッダを取得
            EgnShapeDBHeader dbHeader = layer.getDBHeader();
            int fieldNum = dbHeader.getDBFieldNum();
            for (int i = 0; i < fieldNum; i++) {

                if (!us.isJogaiDBItem(jflag, i)) {
                    EgnShapeDBField field = dbHeader.getDBField(i);
                    String fieldName = field.getFieldName();
                    //■DBF仕様により、各属性項目名を11Byte以内に
                    byte[] work = fieldName.getBytes(MS932);
                    int bcnt = 0;
                    // At most 11 name bytes are copied, stopping early at the first zero byte.
                    for (int j = 0; j < work.length && j < 11; j++) {
                        if (work[j] == 0x00) {
                            break;
                        }
                        ++bcnt;
                    }
                    byte[] nameBytes = new byte[bcnt];
                    for (int j = 0; j < bcnt; j++) {
                        nameBytes[j] = work[j];
                    }

                    // The name is written and then padded with zero bytes to 11, so every
                    // descriptor keeps a fixed width.
                    for (int j = 0; j < nameBytes.length; j++) {
                        out.writeByte(nameBytes[j]);
                    }
                    //残りのフィールド名Byteをヌルバイトで埋める
                    for (int j = 0; j < 11 - nameBytes.length; j++) {
                        out.writeByte(0);
                    }

                    String fieldType = field.getFieldType();
                    // Only the first byte of the type string is written, and it is encoded with
                    // the platform default charset.
                    byte[] type = fieldType.getBytes();
                    //フィールドタイプの書き込み
                    out.writeByte(type[0]);
                    //フィールドデータ　アドレス（0）
                    out.writeInt(0);
                    //フィールドデータ　長
                    int fieldLength = field.getFieldLength();
                    // writeByte keeps only the low 8 bits, which is why updateMojiFieldLength caps
                    // lengths at 255.
                    out.writeByte(fieldLength);
                    //小数点以下桁数
                    int shosuLength = field.getShosuLength();
                    out.writeByte(shosuLength);
                    //予約領域
                    out.writeShort(0);
                    // 14 reserved bytes follow, so each descriptor totals 11 + 1 + 4 + 1 + 1 + 14
                    // = 32 bytes, as headerBytes assumes.
                    out.writeByte(0);
                    out.writeInt(0);
                    out.writeInt(0);
                    out.writeShort(0);
                    out.writeByte(0);

                }
            }

            return true;
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        // Returns true even after an exception; writeDbfHeader ignores the result anyway.
        return true;
    }


    private String createBlank(int cnt) {
        String work = "";
        // A zero or negative count yields an empty string, so a value exactly filling its field
        // gets no padding.
        if (cnt <= 0) {
            return work;
        }
        for (int i = 0; i < cnt; i++) {
            work += " ";
        }
        return work;
    }

    /**
     * Repeats c cnt times and returns an empty string when cnt is zero or negative.
     */
    private String createChar(int cnt, String c) {
        String work = "";
        if (cnt <= 0) {
            return work;
        }
        for (int i = 0; i < cnt; i++) {
            work += c;
        }
        return work;
    }


}
