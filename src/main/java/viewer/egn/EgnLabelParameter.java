/*
 * Holds a layer's label settings, read by EgnLabelDraw: whether labels show, which attribute field
 * indexes they list, font size, line prefix pattern, comma grouping for numbers and a pixel
 * offset. Field indexes are kept as strings, so both addDispItem forms store the same entry for
 * the same number.
 */
package viewer.egn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @brief ラベルのパラメタ
 */
public class EgnLabelParameter implements Serializable {
    public static final long serialVersionUID = 201302L;	// ここのserialVersionUIDは、本クラスのserialVersionUIDのみを意味する

    private boolean dispFlag = false;   // ラベル表示の有無
    private ArrayList itemArray = new ArrayList();  // 属性項目リスト(文字列)
    private int fontSize = 11;        // フォントサイズ

    private int koumokuDispPatern = 0; // 項目表示パターン
    private boolean kugiri = true;  // 桁区切りのカンマ

    private int tuningX = 0;    // ラベルの表示位置補正
    private int tuningY = 0;    // ラベルの表示位置補正

    public void setDispFlag(boolean flag){
        dispFlag = flag;
    }
    public boolean getDispFlag(){
        return dispFlag;
    }

    /**
     * @brief ラベル表示属性項目番号文字列を設定
     */
    public void addDispItem(String indexStr){
        itemArray.add(indexStr);
    }
    public void addDispItem(int index){
        itemArray.add(String.valueOf(index));
    }

    /**
     * Linear scan comparing the decimal string of index against each entry; duplicate entries are
     * allowed and do not change the result.
     */
    public boolean existCheck(int index){
        String indexStr = String.valueOf(index);
        for (int i = 0; i < itemArray.size(); i++){
            String item = (String)itemArray.get(i);
            if (indexStr.equals(item) == true){
                return true;
            }
        }
        return false;
    }

    /**
     * @brief 表示項目取得
     */
    public ArrayList getDispItemList(){
        // Returns the live list, so changes made through it are seen by existCheck.
        return itemArray;
    }

    /**
     * @brief 表示項目全削除
     */
    public void removeAllDispItem(){
        // Replaces the list rather than clearing it, so a list fetched earlier through
        // getDispItemList keeps its old entries.
        itemArray = new ArrayList();
    }

    /**
     * @brief フォントサイズ設定
     */
    public void setFontSize(int no){
        fontSize = no;
    }
    public int getFontSize(){
        return fontSize;
    }

    //=================================================
    /**
     * @brief 項目表示パターン
     */
    public void setKoumokuDispPatern(int pattern){
        koumokuDispPatern = pattern;
    }
    /**
     * 0 shows values only, 1 prefixes the field name and 2 prefixes the one-based field number.
     */
    public int isKomokuDispPatern(){ return koumokuDispPatern; }

    /**
     * @brief 桁区切り(カンマ)
     */
    public void setKetaKugiri(boolean flag){
        kugiri = flag;
    }
    public boolean isKetaKugiri(){
        return kugiri;
    }


    /**
     * @brief 位置補正
     */
    public void setTuningX(int x){
        tuningX = x;
    }
    public int getTuningX(){
        return tuningX;
    }
    public void setTuningY(int y){
        tuningY = y;
    }
    public int getTuningY(){
        return tuningY;
    }
}
