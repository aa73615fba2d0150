/*
 * Reads the record section of a dBASE file into an EgnLayer, keyed to the field layout of an
 * edited header that the caller supplies. getShapeDBFileData parses the file's own header and
 * skips past it. It then passes each record to readDBRecord, which uses getNewFieldIndex to match
 * every original field to an edited field by name. Records flagged as deleted are collected in an
 * instance list while reading. removeMukoRecord drops them from the layer's segment list only
 * after every record has been stored, so the record indexes stay valid until then.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

public class EgnShapeDbfReader {
    /**
     * Incremented once for each field value stored into a record; the shown code only increments
     * it.
     */
    private int testCnt = 0;

    //■取り除くレコードのindex配列
    private ArrayList removeSegemntIndexList = new ArrayList();

    public EgnShapeDbfReader() {
    }

    /**
     * Returns 0 when every record is read and the deleted ones are removed. Returns -2 when free
     * heap falls below 10% of the current total, and -1 on any exception.
     */
    public int getShapeDBFileData(String inFile, EgnLayer info,
                                  EgnShapeDBHeader editHeader,
                                  String mojiCode) {
        DataInputStream in = null;
        System.out.println("EgnShapeDBReader: getShapeDBFileData() START mojiCode=" + mojiCode);
        if (editHeader != null) {
            for (int i = 0; i < editHeader.getDBFieldNum(); i++) {
                editHeader.getDBField(i).getFieldName();
            }
        }

        try {
            // The edited header must be on the layer before reading, because getNewFieldIndex
            // looks up target field positions through info.getDBHeader().
            info.setDBHeader(editHeader);

            //■空きメモリの残量を監視
            Runtime runTime = Runtime.getRuntime();

            //■ファイル本来のヘッダを読み込み
            EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
            EgnShapeDBHeader fileOriginalHeader = headerReader.readDBFileHeader(inFile, mojiCode);
            //■DBFファイルをオープン
            in = new DataInputStream(
                    new BufferedInputStream(new FileInputStream(inFile)));
            // getHeaderByteNum covers the fixed header, the field descriptors and the terminator,
            // so the stream now sits on the first record's flag byte.
            in.skipBytes(fileOriginalHeader.getHeaderByteNum());

            System.out.println("EgnShapeDBReader: getShapeDBFileData getRecNum()=" +
                    fileOriginalHeader.getRecNum());
            // Record i is stored at the same index i on the layer, so deleted-record indexes
            // recorded here line up with segment positions later.
            for (int i = 0; i < fileOriginalHeader.getRecNum(); i++) {
                readDBRecord(in, info, fileOriginalHeader, i, mojiCode);
                long freeMemory = runTime.freeMemory();
                long totalMemory = runTime.totalMemory();

                // For example, 50 MB free of a 600 MB total gives about 8.3%, which is below 10,
                // so reading stops and -2 is returned without removing deleted records.
                if ((double) freeMemory / totalMemory * 100 < 10) {
                    in.close();
                    in = null;
                    info.removeSegmentList();

                    return -2;
                }
            }

            in.close();
            in = null;

            //■無効レコードを削除
            removeMukoRecord(info);
            return 0;

        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                    e.printStackTrace();
                }
            }
            return -1;
        }
    }

    /**
     * ■無効レコードを削除
     */
    private void removeMukoRecord(EgnLayer info) {
        // With no deleted records, neither the segment list nor the header's record count is
        // touched.
        if (removeSegemntIndexList.size() == 0) {
            return;
        }

        System.out.println("EgnShapeDBReader: removeMukoRecord() ===== START =====");
        ArrayList segList = info.getSegmentList();
        //■削除によるindexのずれを避けるため、後ろから削除
        for (int i = removeSegemntIndexList.size() - 1; i >= 0; i--) {
            int index = ((Integer) removeSegemntIndexList.get(i)).intValue();
            segList.remove(index);
        }

        // This adjusts the count on the edited header set earlier. For example, 10 records with 3
        // deleted gives 7; the result is clamped so it never goes below 0.
        int recNum = info.getDBHeader().getRecNum();
        recNum = recNum - removeSegemntIndexList.size();
        if (recNum < 0) recNum = 0;
        info.getDBHeader().setRecNum(recNum);
    }


    private void readDBRecord(DataInputStream in,
                              EgnLayer info, EgnShapeDBHeader fileOriginalHeader,
                              int recIndex, String mojiCode) throws Exception {
        int fieldLength = 0;
        try {
            ArrayList fieldList = fileOriginalHeader.getDBFieldList();
            EgnShapeDBRecord rec = new EgnShapeDBRecord();
            byte[] dummy = new byte[1];
            // The first byte of each record is the deletion flag: '*' marks a deleted record, and
            // anything else is treated as live.
            dummy[0] = in.readByte();
            String recordFlag = new String(dummy);

            if ("*".equals(recordFlag)) {
                //■レコード無効
                System.out.println("EgnShapeDBReader: readDBRecord() \u7121\u52b9\u30ec\u30b3\u30fc\u30c9\u3092\u524a\u9664 recIndex=" + recIndex);
                // A deleted record is still read field by field and stored, so the stream stays
                // aligned on record boundaries; it is removed afterwards.
                removeSegemntIndexList.add(new Integer(recIndex));
            }

            //■各フィールドの読み込み
            for (int i = 0; i < fieldList.size(); i++) {
                EgnShapeDBField field = (EgnShapeDBField) fieldList.get(i);
                fieldLength = field.getFieldLength();

                byte[] buff = new byte[fieldLength];
                // The field's bytes are consumed even when the field has no match in the edited
                // header, so the next field starts at the right offset.
                in.read(buff, 0, fieldLength);
                field.getFieldType();
                String fdata = "";

                EgnUtilityCodeConvert conv = new EgnUtilityCodeConvert();
                fdata = conv.bytes2MS932String(buff, mojiCode);

                //■登録済みのフィールドであれば、
                //■　新規indexを算出して登録
                int newIndex = getNewFieldIndex(i, info, fileOriginalHeader);
                if (newIndex != -1) {
                    rec.setFieldData(String.valueOf(newIndex), fdata);
                    buff = null;
                    fdata = null;
                    testCnt++;
                }
            }
            dummy = null;
            info.setDBRecord(recIndex, rec);

        } catch (Exception e) {
            System.out.println("DBF: FIELD DATA READ EXP=" + e);
            System.out.println("DBF: fieldLength=" + fieldLength);
            e.printStackTrace();
            // Rethrown after logging so that getShapeDBFileData closes the stream and returns -1.
            throw e;
        }
    }


    /**
     * ■指定されたindexのフィールド名と同じフィールドを、
     * ■編集後のヘッダから検索し、そのindexを返す
     */
    private int getNewFieldIndex(int index, EgnLayer info,
                                 EgnShapeDBHeader fileOriginalHeader) {
        // -1 is returned for any missing header, a missing or empty original field name, or a name
        // that is absent from the edited header.
        int newIndex = -1;

        if (info == null) {
            System.out.println("EgnShapeDBReader: getNewFieldIndex() info is null ERROR");
            return newIndex;
        }
        EgnShapeDBHeader editHeader = info.getDBHeader();
        if (editHeader == null) {
            System.out.println("EgnShapeDBReader: getNewFieldIndex() editHeader is null ERROR");
            return newIndex;
        }
        if (fileOriginalHeader == null) {
            System.out.println("EgnShapeDBReader: getNewFieldIndex() fileOriginalHeader is null ERROR");
            return newIndex;
        }

        EgnShapeDBField orgField = fileOriginalHeader.getDBField(index);
        if (orgField == null) {
            System.out.println("EgnShapeDBReader: getNewFieldIndex() orgField is null ERROR");
            return newIndex;
        }

        String fieldName = orgField.getFieldName();
        if (fieldName == null) {
            System.out.println("EgnShapeDBReader: getNewFieldIndex() fieldName is null ERROR");
            return newIndex;
        }
        if (fieldName.length() < 1) {
            System.out.println("EgnShapeDBReader: getNewFieldIndex() fieldName.length() < 1 ERROR");
            return newIndex;
        }

        // Names are compared case-sensitively and the first match wins, so a duplicated name in
        // the edited header always maps to its lower index.
        for (int i = 0; i < editHeader.getDBFieldNum(); i++) {
            String editFieldName = editHeader.getDBField(i).getFieldName();
            if (fieldName.equals(editFieldName)) {
                return i;
            }
        }
        return newIndex;
    }

}
