/*
 * Writes per-segment totals into a numeric column of a layer's records, for a whole layer or for
 * one segment. Each public execute method looks up the layer in EgnStaticDataBuffer, finds the
 * named column, and requires its type to be "N". It then sums the values EgnUtility returns for
 * each primitive of the segment and stores the sum as text in the record with the same index. The
 * MENSEKI$ methods use that fixed column, while the Kyori methods take the column name from the
 * caller. All of them return false when the column is missing or is not numeric.
 */
package viewer.egn;

public class EgnMensekiKyoriKeisan {
    //**********************************************************************
    //面積、距離計算関連

    //指定したレイヤに指定カラムがあるか？無い場合には-1を返す
    public int searchColumn(int layerIndex, String name) {

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header = layerInfo.getDBHeader();

        int i;
        // Linear scan of the header fields; with duplicate names the first match wins, and a null
        // name throws NullPointerException.
        for (i = 0; i < header.getDBFieldNum(); i++) {
            String itemName = header.getDBField(i).getFieldName();
            if (name.equals(itemName)) {
                return i;
            }
        }
        return -1;
    }

    public String getColumnType(int layerIndex, String name) {

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header = layerInfo.getDBHeader();

        // Returns an empty string when no field matches, so the callers' "N" check fails the same
        // way as for a non-numeric column.
        for (int i = 0; i < header.getDBFieldNum(); i++) {
            String itemName = header.getDBField(i).getFieldName();
            if (name.equals(itemName)) {
                return (header.getDBField(i).getFieldType());
            }
        }
        return "";
    }

    public boolean executeMensekiKeisanLayer(int layerIndex) {

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        int  recNum = layerInfo.getSegmentNum();

        int itemIndex;
        itemIndex = searchColumn(layerIndex, "MENSEKI$");
        if (itemIndex == -1) {
            return false;
        }
        String type = getColumnType(layerIndex, "MENSEKI$");

        if ("N".equals(type)) {
            // Record index i is paired with segment index i. A null record is skipped silently,
            // and the method still returns true.
            for (int i = 0; i < recNum; i++) {

                double menseki = calcSegmentMensekiLayer(layerIndex, i);

                //面積を設定！
                EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
                if (dbRec != null) {
                    // The field key is the column index as decimal text (index 3 becomes "3"), and
                    // the value is the double's String.valueOf form.
                    dbRec.setFieldData(String.valueOf(itemIndex), String.valueOf(menseki));
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean executeMensekiKeisanSegment(int layerIndex, int segmentIndex) {

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        int itemIndex;
        itemIndex = searchColumn(layerIndex, "MENSEKI$");
        if (itemIndex == -1) {
            return false;
        }
        String type = getColumnType(layerIndex, "MENSEKI$");

        if ("N".equals(type)) {
            double menseki = calcSegmentMensekiLayer(layerIndex, segmentIndex);

            //面積を設定！
            EgnShapeDBRecord dbRec = layerInfo.getDBRecord(segmentIndex);
            if (dbRec != null) {
                dbRec.setFieldData(String.valueOf(itemIndex), String.valueOf(menseki));
            } else {
                // Unlike the layer-wide variant, a missing record here makes the call report
                // failure.
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public double calcSegmentMensekiLayer(int layerIndex, int segmentIndex) {

        EgnUtility util = new EgnUtility();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnSegment seg = layerInfo.getSegment(segmentIndex);
        int primCnt = seg.getPrimitiveCount();

        double menseki = 0;
        // Sums mensekiKeisanUTM over the segment's primitives in order; a segment with no
        // primitives yields 0.
        for (int i = 0; i < primCnt; i++) {
            menseki += util.mensekiKeisanUTM(layerIndex, segmentIndex, i);
        }
        return menseki;
    }

    /**
     * The target column is chosen by the caller, and it must still be of type "N".
     */
    public boolean executeKyoriKeisanLayer(int layerIndex, String clmName) {
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        int itemIndex = searchColumn(layerIndex, clmName);
        if (itemIndex == -1) {
            return false;
        }
        String type = getColumnType(layerIndex, clmName);

        if ("N".equals(type)) {

            int  recNum = layerInfo.getSegmentNum();
            for (int i = 0; i < recNum; i++) {

                double  kyori = calcSegmentKyori(layerIndex, i);

                //距離を設定！
                EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
                if (dbRec != null) {
                    dbRec.setFieldData(String.valueOf(itemIndex), String.valueOf(kyori));
                }
            }
        } else {
            return false;
        }
        return true;
    }

    public boolean executeKyoriKeisanSegment(int layerIndex, String clmName, int segmentIndex) {
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        int itemIndex = searchColumn(layerIndex, clmName);
        if (itemIndex == -1) {
            return false;
        }
        String type = getColumnType(layerIndex, clmName);

        if ("N".equals(type)) {

            double kyori = calcSegmentKyori(layerIndex, segmentIndex);

            //距離を設定！
            EgnShapeDBRecord dbRec = layerInfo.getDBRecord(segmentIndex);
            if (dbRec != null) {
                dbRec.setFieldData(String.valueOf(itemIndex), String.valueOf(kyori));
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    public double calcSegmentKyori(int layerIndex, int segmentIndex) {

        EgnUtility util = new EgnUtility();

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnSegment seg = layerInfo.getSegment(segmentIndex);
        int primCnt = seg.getPrimitiveCount();

        double  kyori;
        double  kyoriGokei = 0.0;

        // Sums calcKyoriUTM over every primitive of the segment; with zero primitives the total
        // stays 0.0.
        for (int i = 0; i < primCnt; i++) {
            kyori = util.calcKyoriUTM(layerIndex, segmentIndex, i);
            kyoriGokei += kyori;
        }

        return kyoriGokei;
    }
}
