/*
 * Tags the primitives of address polygons whose prefecture, city and area fields, joined together,
 * equal an address built from one CSV line. execPolygonColorChange checks and splits a six-column
 * line, keeps only rows whose fifth column equals one specific status string, and joins the first
 * four columns into one address. checkJusho then scans the layer's segments and sets the parameter
 * "JSAT_polygonColorChangeParameter" to "1" on every primitive of each matching segment. This code
 * only sets that tag and never clears it, so tags from successive CSV lines add up on the same
 * layer.
 */
package viewer.egn;

import java.util.ArrayList;

/**
 * J-SAT 放送エリアの処理.
 */
public class EgnJSATPolygonColorInfoSetter 
{
    /**
    * J-SAT 放送エリアのライン色変更.
    * @param csvLine csvの１行データ
    * @param layer  レイヤ
    * @param prefFieldNo 都道府県名のフィールドのフィールド番号
    * @param cityFieldNo 市区郡のフィールドのフィールド番号
    * @param sNameFieldNo 字のフィールドのフィールド番号
    */
    public boolean execPolygonColorChange(String csvLine,
            EgnLayer layer, 
            int prefFieldNo,
            int cityFieldNo,
            int sNameFieldNo) {
        // A null or empty line returns false with a console message and leaves the layer
        // untouched.
        if (csvLine == null) {
            System.out.println("execPolygonColorChange() csvLine == null");
            return false;
        }
        if ("".equals(csvLine)) {
            System.out.println("execPolygonColorChange() \u7a7a\u6587\u5b57");
            return false; // 何もしない
        }
        // カンマで分割
        String[] words = csvLine.split(",");
        // データを確認
        if (words.length != 6) {
            // split drops trailing empty strings, so a line such as "a,b,c,d,e," gives five words
            // and is rejected here, as is any line with more than six columns.
            System.out.println("execPolygonColorChange() words.length != 6");
            System.out.println("execPolygonColorChange() words.length="
                    + words.length);
            return false;
        }
        
        // トリムする
        for (int i = 0; i < words.length; i++) {
            // Trimming matters because the address below is compared with exact string equality.
            if (words[i] == null) {
                words[i] = "";
            } else {
                words[i] = words[i].trim();
            }
        }
        // エリア外は読み飛ばす
        if ("\u30a8\u30ea\u30a2\u5916".equals(words[4])) {
            // Rows whose fifth column equals this keyword are skipped here, and the next test
            // keeps only rows equal to a second keyword, so any other status also returns false.
            return false;
        }
        if (!"\u63d0\u4f9b\u4e2d".equals(words[4])){
            return false;
        }
        
        // 住所の組み立て
        String jusho =
                words[0] // ０カラム目
                + words[1] // １カラム目
                + words[2] // ２カラム目
                + words[3]; // ３カラム目
        // The parts are joined without separators; for example, columns "A", "B", "C" and "D" give
        // "ABCD". It returns true once the row qualifies, even if no segment matches.
        checkJusho(jusho, layer, prefFieldNo, cityFieldNo, sNameFieldNo);
        return true;
    }
    
    /**
    * J-SATの住所をチェック.
    * @param jusho 住所
    * @param layer EgnLayer
    * @param prefFieldNo 都道府県名のフィールドのフィールド番号
    * @param cityFieldNo 市区郡のフィールドのフィールド番号
    * @param sNameFieldNo 字のフィールドのフィールド番号
    */
    private void checkJusho(String jusho, EgnLayer layer, 
        int prefFieldNo, int cityFieldNo, int sNameFieldNo) {
        // レイヤのセグメントリストを取得
        ArrayList slist = layer.getSegmentList();
        boolean sw = false;
        // Every segment is checked with no early exit, so several segments sharing one address are
        // all tagged.
        for (int i = 0; i < slist.size(); i++) {
            EgnSegment seg = (EgnSegment) slist.get(i);
            EgnShapeDBRecord dbrec = seg.getDBRecord();
            // Field numbers are passed as decimal strings to getFieldData. Missing values become
            // "" so that joining them never yields the text "null".
            String PREF_NAME = dbrec.getFieldData(Integer.toString(prefFieldNo));
            String CITY_NAME = dbrec.getFieldData(Integer.toString(cityFieldNo));
            String S_NAME = dbrec.getFieldData(Integer.toString(sNameFieldNo));
            if (PREF_NAME == null) {
                PREF_NAME = "";
            }
            if (CITY_NAME == null) {
                CITY_NAME = "";
            }
            if (S_NAME == null) {
                S_NAME = "";
            }
            String dbjusho =
                PREF_NAME//	都道府県名
                +CITY_NAME//	市区郡名
                +S_NAME;//	字名
            // Records with all three fields empty are skipped, so a CSV row whose first four
            // columns are blank cannot match records that have no address.
            if ("".equals(dbjusho)) {
                continue;
            }

            if (jusho.equals(dbjusho)) {
                // 素片リストを取得
                ArrayList plist = seg.getPrimitiveList();
                for (int j = 0; j < plist.size(); j++) {
                    EgnAllPrimitive prim = (EgnAllPrimitive) plist.get(j);
                    // The value "1" is the one the polygon drawing code compares against to choose
                    // the alternate colours.
                    prim.setParameter("JSAT_polygonColorChangeParameter", "1");
                    sw = true;
                }
            }
        }
    }
}
