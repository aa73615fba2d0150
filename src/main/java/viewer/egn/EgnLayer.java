/*
 * Holds one map layer: its segments with their primitives and attribute records, the attribute
 * header, draw style, visibility and scale range, and named thematic parameter objects. Segments
 * are addressed two ways. One is by position in the list, which shifts on insert and delete. The
 * other is by the data number addSegment assigns from a counter that only grows, so numbers stay
 * unique across deletes and even after the segment list is discarded. Edit layers are created with
 * six thematic parameter objects; other layers start with none.
 */
package viewer.egn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import viewer.edt.EdtSegmentIndex;

/**
 * @brief レイヤ情報を保持するクラス
 */
public class EgnLayer implements Serializable {
    public static final long serialVersionUID = 201302L;	// ここのserialVersionUIDは、本クラスのserialVersionUIDのみを意味する

    /**
     * Passed to the constructor; only this kind receives the thematic parameter objects.
     */
    public static final int KIND_LAYER_EDIT     = 1; // 編集
    public static final int KIND_LAYER_HAIKEI   = 2; // 背景地図

    //======================
    private EgnLayerDrawInfo _drawInfo =  new EgnLayerDrawInfo(); // 描画属性
    private ArrayList _segmentList =  new ArrayList();//EgnSegment
    private EgnShapeDBHeader _dbHeader = new EgnShapeDBHeader();

    private String  pathFileName = null; // ファイル名(パスあり)
    private String  layerName = null; // レイヤ名称

    private int     layerKind = EgnStaticDefine.LAYER_KIND_NON; // レイヤ種別
    private boolean dataHaki = false; // データ破棄

    /**
     * Stays -1 until the constructor stores the kind it is given.
     */
    private int     kindEditHaikei = -1;    // 編集、背景地図

    private int hyojiJuni = 0;   // 表示順
    private boolean hyoji = true;   // 表示有無
    private int minScale = EgnStaticDefine.INIT_SCALE_MIN;  // 最小縮尺
    private int maxScale = EgnStaticDefine.INIT_SCALE_MAX; // 最大縮尺

    // 主題図パラメタマップ(初期化はコンストラクタ)
    // ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
    private HashMap shudaizuParameterMap = new HashMap();
    /**
     * Recreates the map if it is null, so a put never fails for lack of a map; a second put under
     * the same name replaces the first.
     */
    public void setShudaizuParameter(String paramName, Object param){
        if (shudaizuParameterMap == null){
            shudaizuParameterMap = new HashMap();
        }
        shudaizuParameterMap.put(paramName,param);
    }
    public Object getShudaizuParameter(String paramName){
        if (shudaizuParameterMap == null){
            return null;
        }
        return shudaizuParameterMap.get(paramName);
    }
    // ＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊

    private int maxDataNo = 0;
    private void setMaxDataNo(int no){
        maxDataNo = no;
    }
    public int getMaxDataNo(){
        return maxDataNo;
    }

    /**
     * @brief EgnLayerコンストラクタ
     */
    public EgnLayer(int kindEditHaikei){
        // 描画情報
        setLayerDrawInfo(new EgnLayerDrawInfo());
        // DBヘッダ
        setDBHeader(new EgnShapeDBHeader());
        setKindEditHaikei(kindEditHaikei);
        // 主題図パラメタマップ＿編集レイヤのみ
        if (kindEditHaikei == KIND_LAYER_EDIT) {
            setShudaizuParameter("LabelParameter", new EgnLabelParameter());
            setShudaizuParameter("DankaiParameter", new EgnDankaiParameter());
            setShudaizuParameter("KomokuchiParameter", new EgnKomokuchiParameter());
            setShudaizuParameter("JokenchiParameter", new EgnJokenchiParameter());
            setShudaizuParameter("GraphParameter", new EgnGraphParameter());
            setShudaizuParameter("EnScaleParameter", new EgnEnScaleParameter());
        }
    }

    public void setPathFileName(String pfName){
        pathFileName = pfName;
    }
    public String getPathFileName(){
        return pathFileName;
    }
    public String getFileName(){
        return onlyFileName(pathFileName,"/");
    }
    /**
     * Returns the text after the last separator: "/map/data/road.shp" with "/" gives "road.shp",
     * and a path without the separator is returned whole.
     */
    private String onlyFileName(String param,String separator){
        // エラーチェック
        if (param == null){
            return null;
        }
        if (separator == null){
            return null;
        }
        String[] word = null;
        try {
            // The backslash escapes a punctuation separator such as "." or "/" so split matches it
            // literally; if the result is not a valid pattern, the exception leaves word null and
            // null is returned.
            word = param.split("\\" + separator);
        } catch (Exception e){
            // 不正な区切り文字だった場合は何もしない
        }
        if (word == null){
            return null;
        }
        return word[word.length - 1];
    }

    public void setLayerName(String name){
        layerName = name;
    }
    public String getLayerName(){
        return layerName;
    }

    public void setLayerKind(int kind){ layerKind = kind; }
    public int getLayerKind(){ return layerKind; }

    public void setHyojiJuni(int juni){
        hyojiJuni = juni;
    }
    public int getHyojiJuni(){
        return hyojiJuni;
    }

    public void setHyoji(boolean visible){
        hyoji = visible;
    }
    public boolean getHyoji(){
        return hyoji;
    }

    /**
     * @brief データ破棄設定
     */
    public void setDataHaki(boolean flag){
        dataHaki = flag;
        // Discarding clears all segments at once; setting the flag back to false does not restore
        // them.
        if (flag == true){
            removeSegmentList(); // セグメントリスト破棄
        }
    }
    /**
     * @brief データ破棄取得
     */
    public boolean getDataHaki(){
        return dataHaki;
    }

    /**
     * @brief 描画属性設定
     */
    public void setLayerDrawInfo(EgnLayerDrawInfo info){
        _drawInfo = info;
    }
    public EgnLayerDrawInfo getLayerDrawInfo(){
        return _drawInfo;
    }

    /**
     * @brief 編集、背景地図設定
     */
    public void setKindEditHaikei(int kind){
        kindEditHaikei = kind;
    }
    public int getKindEditHaikei(){
        return kindEditHaikei;
    }

    /**
     * @brief 最小縮尺設定
     */
    public void setMinScale(int scale){
        minScale = scale;
    }
    public int getMinScale(){
        return minScale;
    }

    /**
     * @brief 最大縮尺設定
     */
    public void setMaxScale(int scale){ maxScale = scale; }
    public int getMaxScale(){
        return maxScale;
    }

    /**
     * @brief セグメント追加
     */
    public int addSegment(EgnSegment segment){
        // In a new layer the first segment gets data number 1 and index 0; if it is deleted, the
        // next segment added gets number 2.
        int no = getMaxDataNo();
        no++;

        segment.setDataNo(no);
        _segmentList.add(segment);
        setMaxDataNo(no);
        return _segmentList.size() - 1;
    }

    /**
     * @brief セグメント削除
     */
    public void deleteSegmentRecord(int segmentIndex){
        ArrayList segList = getSegmentList();
        // Removes by position, shifting later segments down one index without changing their data
        // numbers; maxDataNo is left as it was.
        segList.remove(segmentIndex);
    }

    /**
     * Orders EdtSegmentIndex objects by segment index, highest first, so removing them by index in
     * that order never shifts a position still waiting to be removed.
     */
    public class DataDesComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2){
            return ((EdtSegmentIndex)o2).getSegmentIndex() - ((EdtSegmentIndex)o1).getSegmentIndex();
        }
    }

    /**
     * @brief セグメント置き換え
     */

    public void updateSegment(int i,EgnSegment segment){
        // updateSegment and insertSegment keep whatever data number the given segment already has;
        // they take no new number from the counter.
        _segmentList.set(i,segment);
    }
    public void insertSegment(int index,EgnSegment segment){
        _segmentList.add(index,segment);
    }


    /**
     * @brief セグメント取得
     */
    public EgnSegment getSegment(int i){
        // Out-of-range indexes are only logged to standard error; the list access below still
        // throws IndexOutOfBoundsException.
        if(i<0){
            System.err.println("EgnLayer:getSegment() _segmentList size="+_segmentList.size()+", index="+i);
        }
        if(i>=_segmentList.size()){
            System.err.println("EgnLayer:getSegment() _segmentList size="+_segmentList.size()+", index="+i);
        }

        return (EgnSegment)_segmentList.get(i);
    }

    /**
     * @brief セグメント取得
     */
    public EgnSegment getSegmentByDataNo(int no){
        // Linear search by data number; returns null when no segment has it.
        for (int i = 0; i < _segmentList.size(); i++){
            EgnSegment seg = (EgnSegment)_segmentList.get(i);
            if (seg.getDataNo() == no){
                return seg;
            }
        }
        return null;
    }

    /**
     * @brief セグメントリスト全取得
     */
    public ArrayList getSegmentList(){
        // Returns the live list, so callers that add or remove through it bypass the data number
        // counter.
        return _segmentList;
    }

    /**
     * @brief セグメントリスト破棄
     */
    public void removeSegmentList(){
        if (_segmentList != null){
            // Each primitive's map is cleared and every slot of the old list is nulled, so a
            // caller still holding that list sees only null entries. A fresh empty list then
            // replaces it.
            for (int i = 0; i < _segmentList.size(); i++) {
                    EgnSegment seg = (EgnSegment) _segmentList.get(i);
                    for (int j = 0; j < seg.getPrimitiveList().size(); j++) {
                            EgnAllPrimitive prim = (EgnAllPrimitive) seg.getPrimitiveList().get(j);
                            // プリミティブのマップも解放
                            prim.clearMap();
                            prim = null;
                            seg.getPrimitiveList().set(j, null);
                    }
                    _segmentList.set(i, null);
            }
        }
        // maxDataNo is not reset, so segments added after a discard continue numbering where the
        // old ones stopped.
        _segmentList = null;
        _segmentList = new ArrayList();
        System.gc();
    }

    /**
     * @brief SegmentのDataNoを用いてセグメントインデックス取得
     */
    public int getSegmentIndexFromDataNo(int no){
        for (int i = 0; i < _segmentList.size(); i++){
            EgnSegment seg = (EgnSegment)_segmentList.get(i);
            if (seg.getDataNo() == no){
                return i;
            }
        }
        // -1 means no segment has the data number.
        return -1;
    }

    /**
     * @brief SegmentIndexのDataNoを取得
     */
    public int getDataNoFromSegmentIndex(int segIndex){
        // そもそも無い場合
        if (_segmentList.size() == 0){
            // Returns -1 for an empty list or an index outside 0..size-1 rather than throwing.
            return -1;
        }
        // インデックスの範囲外
        if (segIndex < 0){
            return -1;
        }
        if (segIndex >= _segmentList.size()){
            return -1;
        }
        // セグメントのデータ番号取得
        EgnSegment seg = (EgnSegment)_segmentList.get(segIndex);
        return seg.getDataNo();
    }


    /**
     * @brief DBヘッダ設定
     */
    public void setDBHeader(EgnShapeDBHeader header){
        _dbHeader = header;
    }

    /**
     * @brief DBヘッダ取得
     */
    public EgnShapeDBHeader getDBHeader(){
        return _dbHeader;
    }

    /**
     * @brief DBレコード設定
     */
    public void setDBRecord(int recIndex,EgnShapeDBRecord rec){
        getSegment(recIndex).setDBRecord(rec);
    }

    /**
     * @brief DBレコード取得(レコード番号)
     */
    public EgnShapeDBRecord getDBRecord(int recIndex){
        // Reads the record of the segment at that position, so an invalid index is logged and
        // throws as in getSegment.
        return getSegment(recIndex).getDBRecord();
    }

    /**
     * @brief DBレコード取得(データ番号)
     */
    public EgnShapeDBRecord getDBRecordByDataNo(int no){
        for (int i = 0; i < _segmentList.size(); i++){
            EgnSegment seg = (EgnSegment)_segmentList.get(i);
            if (seg.getDataNo() == no){
                return seg.getDBRecord();
            }
        }
        return null;
    }

    /**
     * @brief データ件数を取得する
     */
    public int getSegmentNum(){
        return _segmentList.size();
    }

    /**
     * @brief 座標数を取得する
     */
    public int getZahyoNum(){
        // Sums vertex counts over every primitive of every segment, skipping null segments, null
        // primitive lists and primitives without coordinates; two segments of 4 and 6 vertices
        // give 10.
        int num = 0;
        ArrayList segmentList = getSegmentList();
        if (segmentList == null){
            return 0;
        }
        Iterator sit = segmentList.iterator();
        while(sit.hasNext()){
            EgnSegment segment = (EgnSegment)sit.next();
            if (segment == null){
                continue;
            }
            ArrayList primitiveList = segment.getPrimitiveList();
            if (primitiveList == null){
                continue;
            }
            Iterator pit = primitiveList.iterator();
            while(pit.hasNext()){
                EgnAbstractPrimitive primitive = (EgnAbstractPrimitive)pit.next();
                EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
                if (coords != null){
                    num += coords.length;
                }
            }
        }
        return num;
    }
}
