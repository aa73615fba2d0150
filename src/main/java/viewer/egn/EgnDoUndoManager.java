/*
 * Keeps per-layer undo and redo history for segment edits as two maps of stacks, keyed by the
 * layer index as a string, and replays those entries against the layer's segment list. Editing
 * code records a step with _doEntry, which pushes onto the current layer's Do list and empties its
 * Undo list. _unDo pops the last Do entry, applies its inverse through undoOneSegment or
 * undoArraySegment and pushes a matching entry onto the Undo list. _Redo does the reverse through
 * doOneSegment or doArraySegment and myDoEntry. The history methods read the current layer from
 * EgnStaticDataBuffer and stop early when its index is negative, its layer is null or
 * getDataHaki() is true; after each undo or redo the four registered buttons are enabled from
 * whether the two lists still hold entries.
 */
package viewer.egn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;

/**
 * DoUndoについては、全レイヤ共通操作
 * カレントレイヤのみ有効。
 * レイヤ毎にマップ上にDoUndoを積み上げる。
*/
public class EgnDoUndoManager {
    // レイヤindex（文字列）をキーにしたDoリスト、Undoリストのマップ
    private static HashMap allDoMap = new HashMap();
    /**
     * Each value is an ArrayList of EgnDo used as a stack whose last element is the next step to
     * undo (Do list) or to redo (Undo list). Keys come from String.valueOf, so layer 3 is stored
     * under "3".
     */
    private static HashMap allUndoMap = new HashMap();

    /**
     * The four buttons are used without a null check, so the setters must have run before
     * clearMap, _unDo, _Redo, or a _doEntry that finds an existing Undo list.
     */
    private static JButton redoButton      = null;
    private static JButton undoButton      = null;
    private static JButton redoAreaButton  = null;
    private static JButton undoAreaButton  = null;

    /**
     * allDoMap、allUndoMapを初期化する
    */
    public static void clearMap(){
        // Drops the history of every layer at once, so all four buttons are disabled because
        // nothing is left to undo or redo on any layer.
        allDoMap.clear();
        allUndoMap.clear();
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        undoAreaButton.setEnabled(false);
        redoAreaButton.setEnabled(false);
    }

    /**
     * DoMap内の指定したレイヤのDoを削除する
     * 引数が不正な場合、falseを返す。
     * @param layerIndex レイヤindex
     * @return true=正常処理, false=引数が不正な場合
     */
    public static boolean removeDoMap(int layerIndex){
        // Only a negative index is refused; a non-negative index with no stored list still returns
        // true, since HashMap.remove of a missing key does nothing.
        if (layerIndex < 0) return false;
        String indexStr = String.valueOf(layerIndex);
        allDoMap.remove(indexStr);
        return true;
    }

    /**
     * UndoMap内の指定したレイヤのUndoを削除する
     * @param layerIndex レイヤindex
     * @return true=正常処理, false=引数が不正な場合
     */
    public static boolean removeUndoMap(int layerIndex){
        // Same rule as removeDoMap: negative gives false, any other index returns true whether or
        // not a list was stored.
        if (layerIndex < 0) return false;
        String indexStr = String.valueOf(layerIndex);
        allUndoMap.remove(indexStr);
        return true;
    }

    /**
     * カレントレイヤにDoがあるかどうかをリターンする。
     * @return true=Doがある, false=Doがない
     */
    public static boolean isCurrentLayerDo(){
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // A negative current index answers false without asking EgnStaticDataBuffer for a layer.
        if (layerIndex < 0) return false;
        return isLayerDo(layerIndex);
    }

    /**
     * 引数で指定されたレイヤにDoがあるかどうかをリターンする。
     * @param index レイヤindex
     * @return true=Doがある, false=Doがない
     */
    public static boolean isLayerDo(int index){
        EgnLayer layer = EgnStaticDataBuffer.getLayer(index);
        // A missing layer, or one whose getDataHaki() is true, reports no history even if a
        // non-empty list is still stored under its key; the list itself is left untouched.
        if (layer == null) return false;
        if (layer.getDataHaki()){
            return false;
        }
        String indexStr = String.valueOf(index);
        ArrayList doList = (ArrayList)(allDoMap.get(indexStr));
        // A key that was never filled and a list emptied by undo both give false.
        if (doList == null){
            return false;
        }
        if (doList.size()>0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * カレントレイヤにUndoがあるかどうかをリターンする。
     * @return true=Undoがある, false=Undoがない
     */
    public static boolean isCurrentLayerUndo(){
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return false;
        return isLayerUndo(layerIndex);
    }

    /**
     * 引数で指定されたレイヤにUndoがあるかどうかをリターンする。
     * @param index レイヤindex
     * @return true=Undoがある, false=Undoがない
     */
    private static boolean isLayerUndo(int index){
        // Mirrors isLayerDo against allUndoMap, and also prints the list size to standard output
        // when it answers true.
        EgnLayer layer = EgnStaticDataBuffer.getLayer(index);
        if (layer == null) return false;
        if (layer.getDataHaki()){
            return false;
        }
        String indexStr = String.valueOf(index);
        ArrayList undoList = (ArrayList)(allUndoMap.get(indexStr));
        if (undoList == null){
            return false;
        }
        if (undoList.size()>0){
            System.out.println("EgnDoUndoManager: isLayerUndo() @@@@@ undoList.size()=" + undoList.size());
            return true;
        }else{
            return false;
        }
    }

    /**
     * 外部からボタンの参照を取得する。
     * @param button  取得するRedoボタンリファレンス
    */
    public static void setRedoButton(JButton button){
        // Stored in a static field shared by every caller; a later call replaces the earlier
        // button.
        redoButton = button;
    }

    /**
     * 外部からボタンの参照を取得する。
     * @param button  取得するUndoボタンリファレンス
    */
    public static void setUndoButton(JButton button){
        undoButton = button;
    }

    /**
     * 外部からボタンの参照を取得する。
     * @param button  取得するRedoエリアボタンリファレンス
    */
    public static void setRedoAreaButton(JButton button){
        redoAreaButton = button;
    }

    /**
     * 外部からボタンの参照を取得する。
     * @param button  取得するUndoエリアボタンリファレンス
    */
    public static void setUndoAreaButton(JButton button){
        undoAreaButton = button;
    }

    // 以下の各メソッドは、いちいち現在アクティブなレイヤを問い合わせているので注意
    /**
     * カレントレイヤのDoリスト格納数を取得する。
     * リストの内容は標準出力に出力する。
     * @return Doリスト格納数
    */
    public static int getCurrentLayerDoListSize(){
        // Returns 0 under the same conditions that make isLayerDo false; otherwise prints one line
        // per entry, oldest first, and returns the entry count.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return 0;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return 0;
        if (layer.getDataHaki()){
            return 0;
        }
        String indexStr = String.valueOf(layerIndex);
        ArrayList doList = (ArrayList)(allDoMap.get(indexStr));
        if (doList == null){
            return 0;
        }

        System.out.println("====== DO LIST Start ======");
        for (int i=0; i<doList.size(); i++){
            EgnDo dodo = (EgnDo)(doList.get(i));
            int segIndex = dodo.getSegmentIndex();
            int cmd = dodo.getCommand();
            String cmdStr = "";
            // Maps the command constant to its name for printing; any value not listed prints as
            // "UNKOWN".
            switch (cmd) {
                case EgnDo.CMD_ADD:
                    cmdStr = "CMD_ADD";
                    break;
                case EgnDo.CMD_DELETE:
                    cmdStr = "CMD_DELETE";
                    break;
                case EgnDo.CMD_MODIFY:
                    cmdStr = "CMD_MODIFY";
                    break;
                case EgnDo.CMD_INSERT:
                    cmdStr = "CMD_INSERT";
                    break;
                case EgnDo.CMD_ARRAY_ADD:
                    cmdStr = "CMD_ARRAY_ADD";
                    break;
                case EgnDo.CMD_ARRAY_DELETE:
                    cmdStr = "CMD_ARRAY_DELETE";
                    break;
                case EgnDo.CMD_ARRAY_MODIFY:
                    cmdStr = "CMD_ARRAY_MODIFY";
                    break;
                default:
                        cmdStr = "UNKOWN";
                    break;
            }

            // A single entry's object is an EgnSegment and must have a primitive at index 0. A
            // null coordinate array, or an array entry, is printed as 0 points.
            int pointNum = 0;
            if (dodo.getObject() instanceof EgnSegment){
                EgnSegment seg = (EgnSegment)(dodo.getObject());
                EgnAllPrimitive prim = seg.getPrimitive(0);
                EgnInterfaceCoordinate[] coods = prim.getVerCoordinates();
                if (coods != null){
                    pointNum = coods.length;
                }
            }
            // For a single-segment modify at index 4 whose first primitive has 12 coordinates,
            // this prints "INDEX=4, CMD=CMD_MODIFY, PointNum=12". Array entries print the index -1
            // they were stored with.
            System.out.println("INDEX=" + segIndex + ", CMD=" + cmdStr + ", PointNum=" + pointNum);
        }
        System.out.println("====== DO LIST End ======");
        // An empty list prints only the start and end markers and returns 0.
        return doList.size();
    }

    /**
     * カレントレイヤのUndoリスト格納数を取得する。
     * リストの内容は標準出力に出力する。
     * @return Undoリスト格納数
    */
    public static int getCurrentLayerUndoListSize(){
        // Same checks and output format as getCurrentLayerDoListSize, read from allUndoMap
        // instead.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return 0;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return 0;
        if (layer.getDataHaki()){
            return 0;
        }
        String indexStr = String.valueOf(layerIndex);
        ArrayList undoList = (ArrayList)(allUndoMap.get(indexStr));
        if (undoList == null){
            return 0;
        }

        System.out.println("====== UNDO LIST Start ======");
        for (int i=0; i<undoList.size(); i++){
            EgnDo undo = (EgnDo)(undoList.get(i));
            int segIndex = undo.getSegmentIndex();
            int cmd = undo.getCommand();
            String cmdStr = "";
            switch (cmd) {
                case EgnDo.CMD_ADD:
                    cmdStr = "CMD_ADD";
                    break;
                case EgnDo.CMD_DELETE:
                    cmdStr = "CMD_DELETE";
                    break;
                case EgnDo.CMD_MODIFY:
                    cmdStr = "CMD_MODIFY";
                    break;
                case EgnDo.CMD_INSERT:
                    cmdStr = "CMD_INSERT";
                    break;
                case EgnDo.CMD_ARRAY_ADD:
                    cmdStr = "CMD_ARRAY_ADD";
                    break;
                case EgnDo.CMD_ARRAY_DELETE:
                    cmdStr = "CMD_ARRAY_DELETE";
                    break;
                case EgnDo.CMD_ARRAY_MODIFY:
                    cmdStr = "CMD_ARRAY_MODIFY";
                    break;
                default:
                    cmdStr = "UNKOWN";
                    break;
            }

            int pointNum = 0;
            if (undo.getObject() instanceof EgnSegment){
                EgnSegment seg = (EgnSegment)(undo.getObject());
                EgnAllPrimitive prim = seg.getPrimitive(0);
                EgnInterfaceCoordinate[] coods = prim.getVerCoordinates();
                if (coods != null){
                    pointNum = coods.length;
                }
            }
            System.out.println("INDEX=" + segIndex + ", CMD=" + cmdStr + ", PointNum=" + pointNum);
        }
        System.out.println("====== UNDO LIST End ======");

        return undoList.size();
    }

    /**
     * カレントレイヤにDoEntryする。<br>
     * エントリ後、カレントレイヤのUndoリストをクリアする<br>
     * @param egnDo 登録するDo
    */
    public static void _doEntry(EgnDo egnDo) {

        // The entry is pushed first, then the redo history is dropped. _Redo calls myDoEntry
        // directly rather than this method, so redoing one step keeps the remaining redo entries.
        myDoEntry(egnDo);

        // 新しいDoがあれば、やり直しデータはあり得ない
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

        if (layerIndex < 0) return;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return;
        if (layer.getDataHaki()){
            return;
        }

        String indexStr = String.valueOf(layerIndex);
        ArrayList undoList = (ArrayList)(allUndoMap.get(indexStr));
        if (undoList != null){
            // The list is emptied in place rather than removed from the map. The redo buttons are
            // only touched when an Undo list already exists, and the undo buttons are not updated
            // here at all.
            undoList.clear();
            redoButton.setEnabled(false);
            redoAreaButton.setEnabled(false);
        }
    }

    /**
     * Pushes onto the current layer's Do list without touching the Undo list. If the current layer
     * cannot take history, the entry is silently dropped.
     */
    private static void myDoEntry(EgnDo egnDo){
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return;
        if (layer.getDataHaki()){
            return;
        }

        String indexStr = String.valueOf(layerIndex);
        ArrayList list =
            (ArrayList)(allDoMap.get(indexStr));
        // The list is created on the first entry for a layer; the put after adding to an existing
        // list stores the same reference again.
        if (list == null){
            list = new ArrayList();
            list.add(egnDo);
            allDoMap.put(indexStr, list);
        }else{
            list.add(egnDo);
            allDoMap.put(indexStr, list);
        }
    }

    /**
     * Counterpart of myDoEntry for allUndoMap, called only by the undo helpers after they have
     * applied an entry.
     */
    private static void _undoEntry(EgnDo egnDo) {
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return;
        if (layer.getDataHaki()){
            return;
        }

        String indexStr = String.valueOf(layerIndex);
        ArrayList list =
            (ArrayList)(allUndoMap.get(indexStr));

        if (list == null){
            list = new ArrayList();
            list.add(egnDo);
            allUndoMap.put(indexStr, list);
        }else{
            list.add(egnDo);
            allUndoMap.put(indexStr, list);
        }
    }

    /**
     * カレントレイヤにReDoする。<br>
     * Undoリストの最後のエントリを再実行し、ボタンの有効状態を更新する。
     */
    public static void _Redo(){
        // Redoes the most recently undone step on the current layer; a layer that fails the usual
        // checks or whose getHyoji() is false is left alone.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return;
        if (layer.getDataHaki()){
            return;
        }
        if (!layer.getHyoji()){
            return;
        }

        String indexStr = String.valueOf(layerIndex);
        ArrayList undoList = (ArrayList)(allUndoMap.get(indexStr));

        if (undoList == null){
            return;
        }
        if (undoList.size() <= 0) {
            return;
        }

        // The last element is the step undone most recently, so redo replays steps in the reverse
        // of the order they were undone.
        int index = (undoList.size()-1);
        EgnDo egnDoObject = (EgnDo)(undoList.get(index));

        int datarKind = egnDoObject.getDataKind();
        int cmd       = egnDoObject.getCommand();
        // Only KIND_SEGMENT entries are replayed; an entry of another kind or command stays in the
        // Undo list, and only the buttons below are refreshed.
        switch(datarKind){
            case EgnDo.KIND_SEGMENT:
                switch(cmd){
                    case EgnDo.CMD_ADD:
                    case EgnDo.CMD_DELETE:
                    case EgnDo.CMD_MODIFY:
                    case EgnDo.CMD_INSERT:
                        doOneSegment(undoList, index, egnDoObject);
                        break;

                    case EgnDo.CMD_ARRAY_ADD:
                    case EgnDo.CMD_ARRAY_DELETE:
                    case EgnDo.CMD_ARRAY_MODIFY:
                        doArraySegment(undoList, index, egnDoObject);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // The buttons are recomputed from both lists after every call, including calls where
        // nothing was replayed.
        if (isCurrentLayerUndo()){
            redoButton.setEnabled(true);
            redoAreaButton.setEnabled(true);
        }else{
            redoButton.setEnabled(false);
            redoAreaButton.setEnabled(false);
        }
        if(isCurrentLayerDo()){
            undoButton.setEnabled(true);
            undoAreaButton.setEnabled(true);
        }else{
            undoButton.setEnabled(false);
            undoAreaButton.setEnabled(false);
        }
    }

    /**
     * Replays one single-segment step on the layer named by the entry itself, removes it from the
     * Undo list and pushes the matching entry onto the Do list so that _unDo can reverse it again.
     */
    private static void doOneSegment(ArrayList undoList, int index, EgnDo egnDoObject){
        int datarKind = egnDoObject.getDataKind();
        int cmd       = egnDoObject.getCommand();
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        switch(datarKind){
            case EgnDo.KIND_SEGMENT:
                {
                    // The layer comes from the entry's own layer index, not from the current layer
                    // that _Redo checked.
                    int layerIndex = egnDoObject.getLayerIndex();
                    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

                    int segIndex = egnDoObject.getSegmentIndex();
                    EgnSegment oldSeg = (EgnSegment)(egnDoObject.getObject());
                    if (oldSeg.getPrimitiveList().size() > 0){
                        ArrayList primList = oldSeg.getPrimitiveList();
                        for (int i=0; i<primList.size(); i++){
                            EgnAllPrimitive prim = (EgnAllPrimitive)(primList.get(i));

                            EgnInterfaceCoordinate [] coods = prim.getVerCoordinates();
                        }
                    }

                    EgnSegment currentSeg = null;
                    EgnDo dodo = null;
                    switch(cmd){
                        // ADD puts the saved segment back through addSegment, which takes no
                        // index, so segIndex is only carried into the new Do entry.
                        case EgnDo.CMD_ADD:
                            // Undo履歴のセグメントを配置する
                            layer.addSegment(oldSeg);

                            // Undo履歴から削除
                            undoList.remove(index);

                            // DoMapに登録
                            dodo = new EgnDo();
                            // The layer keeps oldSeg itself while the Do entry receives the result
                            // of utilutil.deepCopy(oldSeg).
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex,
                                            utilutil.deepCopy(oldSeg), EgnDo.CMD_ADD);
                            myDoEntry(dodo);

                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;

                        // DELETE removes whatever is at segIndex now; the saved segment goes into
                        // the Do entry so that undo can insert it at the same index again.
                        case EgnDo.CMD_DELETE:
                            // セグメントを削除
                            layer.getSegmentList().remove(segIndex);

                            // Undo履歴から削除
                            undoList.remove(index);

                            // DoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT,
                                               layerIndex, segIndex,
                                               utilutil.deepCopy(oldSeg),
                                                EgnDo.CMD_DELETE);
                            myDoEntry(dodo);

                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;

                        // MODIFY swaps versions. If the Undo entry holds version B and the layer
                        // holds A, the layer gets B and the new Do entry holds A, which undo later
                        // swaps back. The current segment must be read before updateSegment
                        // replaces it.
                        case EgnDo.CMD_MODIFY:
                            // Undo履歴から更新する
                            // とりあえず操作前の現在のデータを取得する
                            currentSeg = (EgnSegment)(layer.getSegmentList().get(segIndex));

                            // 更新
                            layer.updateSegment(segIndex, oldSeg);

                            // Undo履歴から削除
                            undoList.remove(index);

                            // DoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT,
                                                layerIndex, segIndex,
                                                utilutil.deepCopy(currentSeg),
                                                EgnDo.CMD_MODIFY);
                            myDoEntry(dodo);

                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;

                        // リドゥでINSERTの場合はDB生成から開始する
                        case EgnDo.CMD_INSERT:
                            // INSERT rebuilds the segment's record according to the layer kind
                            // before inserting it. Only the three GPS kinds reinsert the segment;
                            // for any other kind the layer is unchanged, yet the entry still moves
                            // to the Do list.
                            if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY){
                                insertGPSWaySegment(oldSeg, segIndex);
                            }
                            if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE){
                                insertGPSRteSegment(oldSeg, segIndex);
                            }
                            if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK){
                                insertGPSTrkSegment(oldSeg, segIndex);
                            }

                            // Undo履歴から削除
                            undoList.remove(index);

                            // DoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex,
                                            utilutil.deepCopy(oldSeg), EgnDo.CMD_INSERT);
                            myDoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }


    // ＧＰＳWayセグメントのＤＢレコードを作成する
    private static void insertGPSWaySegment(EgnSegment oldSeg, int insertIndexSegIndex){

        // 挿入セグメント用のＤＢレコード（ダミー）を生成し、指定位置に挿入する
        inertSegmentAndDummyDB(insertIndexSegIndex, oldSeg);

        // セグメント用のデータ番号をＧＰＳレイヤ内で最大のデータ番号＋１を取得する
        int maxdatano = getSegmentDataNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));
        // データ番号を設定する
        oldSeg.setDataNo(maxdatano + 1);

        // ＧＰSレコード用のデータを最大Wayｎｏ＋１で設定する
        long maxwaykno = getMaxWayNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));
        // At this point the segment is in the list with the record from createDBDummyRecord and a
        // data number one above the layer's maximum. If the way numbers in field "0" are 5 and 12,
        // field "0" here becomes "13".
        EgnShapeDBRecord dbrec = oldSeg.getDBRecord();
        dbrec.setFieldData("0",Long.toString(maxwaykno + 1));

        // プリミティブから経度・緯度を取得しＤＢレコードに格納する
        ArrayList primitiveList = oldSeg.getPrimitiveList();
        // Fields 1 and 2 of the same record then receive the last latitude and longitude held by
        // the primitives.
        updateIdoKeido(primitiveList, dbrec);
    }

    // ＧＰＳ経路、経路セグメントのＤＢレコードを作成する
    private static void insertGPSRteSegment(EgnSegment oldSeg, int insertIndexSegIndex){

        // 挿入セグメント用のＤＢレコード（ダミー）を生成し、指定位置に挿入する
        inertSegmentAndDummyDB(insertIndexSegIndex, oldSeg);

        // セグメント用のデータ番号をＧＰＳレイヤ内で最大のデータ番号＋１を取得する
        int maxdatano = getSegmentDataNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));

        // データ番号を設定する
        oldSeg.setDataNo(maxdatano + 1);

        // ＧＰＳレコード用のデータを最大Rteｎｏ＋１で設定する
        long maxrteno = getMaxRteNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));
        // The record number is one above the largest field "1" value found by getMaxRteNo; with
        // values 3 and 8 it is "9" before updateIdoKeido runs.
        EgnShapeDBRecord dbrec = oldSeg.getDBRecord();
        // Field "1" is IDO$: updateIdoKeido below writes the latitude over this number.
        dbrec.setFieldData("1",Long.toString(maxrteno + 1));

        // プリミティブから経度・緯度を取得しＤＢレコードに格納する
        ArrayList primitiveList = oldSeg.getPrimitiveList();
        // Overwrites fields 1 and 2 with the last coordinate of the segment's primitives.
        updateIdoKeido(primitiveList, dbrec);
    }

    // ＧＰＳトラック経路セグメントのＤＢレコードを作成する
    private static void insertGPSTrkSegment(EgnSegment oldSeg, int insertIndexSegIndex){
        // 挿入セグメント用のＤＢレコード（ダミー）を生成し、指定位置に挿入する
        inertSegmentAndDummyDB(insertIndexSegIndex, oldSeg);

        // セグメント用のデータ番号をＧＰＳレイヤ内で最大のデータ番号＋１を取得する
        int maxdatano = getSegmentDataNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));
        // データ番号を設定する
        oldSeg.setDataNo(maxdatano + 1);

        // ＧＰＳレコード用のデータを最大Trkｎｏ＋１で設定する
        long maxtrkno = getMaxTrkNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));
        // Same steps as the route case, with the maximum taken by getMaxTrkNo over field "1".
        EgnShapeDBRecord dbrec = oldSeg.getDBRecord();
        // As for routes, updateIdoKeido below writes the latitude over this number in field "1".
        dbrec.setFieldData("1",Long.toString(maxtrkno + 1));

        // プリミティブから経度・緯度を取得しＤＢレコードに格納する
        ArrayList primitiveList = oldSeg.getPrimitiveList();
        // Fills fields 1 and 2 from the primitives' coordinates, replacing what was just written
        // to field "1" when at least one coordinate exists.
        updateIdoKeido(primitiveList, dbrec);
    }

    // GPSセグメント共通、DBレコード生成とGPSセグメントの指定位置への挿入
    public static void inertSegmentAndDummyDB(int index, EgnSegment segment){
        // ダミーのDBレコードを設定する
        EgnUtility util = new EgnUtility();
        // The record is replaced before insertion, and the GPS insert methods then write their
        // fields into this same record through getDBRecord.
        segment.setDBRecord(util.createDBDummyRecord());

        //セグメントリストに挿入
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // The segment goes into the current layer's list, not the layer named by a history entry.
        // ArrayList.add(index, ...) appends when index equals the size and throws
        // IndexOutOfBoundsException when it is larger.
        ArrayList list = layerInfo.getSegmentList();
        (list).add(index, segment);
    }

    // データ番号の最大値を求める
    private static int getSegmentDataNo(EgnLayer layer){
        // Starts from 0, so an empty layer gives 0 and the caller assigns data number 1. For data
        // numbers 4, 9 and 2 the result is 9. A segment already in the list, including one just
        // inserted, takes part in the maximum.
        int maxdatano = 0;
        for(int i=0; i<layer.getSegmentList().size(); i++){
            EgnSegment seg = ((EgnSegment)(layer.getSegmentList().get(i)));
            int datano     = seg.getDataNo();
            if (datano > maxdatano) maxdatano = datano;
        }
        return maxdatano;
    }

    // ＧＰＳWay-DbレコードNO の最大値を求める
    private static long getMaxWayNo(EgnLayer layer){
        EgnUtilityUtility util2 = new EgnUtilityUtility();
        // Reads field "0" of every record; values for which checkLong returns false are skipped.
        // For "5", "abc" and "12" the result is 12; with no valid value it stays 0, so the next
        // number is 1.
        long maxwayno = 0;
        for(int i=0; i<layer.getSegmentList().size(); i++){
            EgnSegment seg = ((EgnSegment)(layer.getSegmentList().get(i)));
            EgnShapeDBRecord rec = seg.getDBRecord();
            String waynostr = rec.getFieldData("0"); // 0=Way番号フィールド
            if (util2.checkLong(waynostr) == false){ continue;}
            long no = util2.parseLong(waynostr);
            if (no > maxwayno) {maxwayno = no;}
        }
        return maxwayno;
    }

    // GPSRTE-DbレコードNO の最大値を求める
    private static long getMaxRteNo(EgnLayer layer){
        EgnUtilityUtility util2 = new EgnUtilityUtility();
        // Same scan as getMaxWayNo over field "1", the field getMaxTrkNo also reads.
        long maxrteno = 0;
        for(int i=0; i<layer.getSegmentList().size(); i++){
            EgnSegment seg = ((EgnSegment)(layer.getSegmentList().get(i)));
            EgnShapeDBRecord rec = seg.getDBRecord();
            String rtenostr = rec.getFieldData("1"); // 1=RTE番号フィールド
            if (util2.checkLong(rtenostr) == false){ continue;}
            long no = util2.parseLong(rtenostr);
            if (no > maxrteno) {maxrteno = no;}
        }
        return maxrteno;
    }

    // GPSTRK-DbレコードNO の最大値を求める
    private static long getMaxTrkNo(EgnLayer layer){
        EgnUtilityUtility util2 = new EgnUtilityUtility();
        // Identical to getMaxRteNo apart from the names; both read field "1".
        long maxtrkno = 0;
        for(int i=0; i<layer.getSegmentList().size(); i++){
            EgnSegment seg = ((EgnSegment)(layer.getSegmentList().get(i)));
            EgnShapeDBRecord rec = seg.getDBRecord();
            String trknostr = rec.getFieldData("1"); // 1=TRK番号フィールド
            if (util2.checkLong(trknostr) == false){ continue;}
            long no = util2.parseLong(trknostr);
            if (no > maxtrkno) {maxtrkno = no;}
        }
        return maxtrkno;
    }

    // 経度・緯度をＤＢレコードに格納する
    private static void updateIdoKeido(ArrayList primitiveList, EgnShapeDBRecord dbrec){
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        // With an empty primitive list, or primitives with no coordinates, fields 1 and 2 keep
        // their previous values, so the record number written into field "1" by the route and
        // track cases survives.
        Iterator it2 = primitiveList.iterator();
        while(it2.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)(it2.next());
            EgnInterfaceCoordinate [] coords = primitive.getOriginalVerCoordinates();

            // Fields 1 and 2 are overwritten for every coordinate, so the record keeps only the
            // last coordinate of the last primitive. Values come from getOriginalVerCoordinates,
            // not getVerCoordinates.
            for (int i=0; i<coords.length; i++) {
                double y_ido = coords[i].getY_ido();
                double x_keido = coords[i].getX_keido();
                // Latitude and longitude are formatted with the same arguments, 6 and false.
                String ido = utilutil.floatFormating4s5n(y_ido,6, false);
                String keido = utilutil.floatFormating4s5n(x_keido,6, false);
                // 1=緯度フィールド, 2=経度フィールド
                dbrec.setFieldData(Integer.toString(1),ido);
                dbrec.setFieldData(Integer.toString(2),keido);
            }
        }
    }

    /**
     * Replays an array step whose object is a list of inner EgnDo entries, each holding its own
     * segment index and segment. It removes the step from the Undo list and pushes a matching
     * array entry onto the Do list.
     */
    private static void doArraySegment(ArrayList undoList, int index, EgnDo egnDoObject){
        int datarKind = egnDoObject.getDataKind();
        int cmd       = egnDoObject.getCommand();
        switch(datarKind){
            case EgnDo.KIND_SEGMENT:
                {
                    int layerIndex = egnDoObject.getLayerIndex();
                    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

                    // The outer entry was stored with segment index -1; the real positions are
                    // only in the inner entries.
                    ArrayList beforeSegDoList = (ArrayList)(egnDoObject.getObject());
                    EgnDo dodo;
                    EgnSegment oldSeg;

                    EgnUtilityUtility utilutil = new EgnUtilityUtility();

                    switch(cmd){
                        case EgnDo.CMD_ARRAY_ADD:
                            // Undo履歴のセグメントを配置する
                            for (int i=(beforeSegDoList.size()-1); i>=0; i--){
                                EgnDo oldDo = (EgnDo)(beforeSegDoList.get(i));
                                oldSeg = (EgnSegment)(oldDo.getObject());
                                layer.insertSegment(oldDo.getSegmentIndex(), oldSeg);
                            }

                            // Undo履歴から削除
                            undoList.remove(index);

                            // DoMapに登録
                            dodo = new EgnDo();
                            // The inner list itself is what the new Do entry holds, passed through
                            // deepCopy, so undo can take the same positions back out.
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1,
                                            utilutil.deepCopy(beforeSegDoList),
                                            EgnDo.CMD_ARRAY_ADD);
                            myDoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            // Each handled command returns here; the break after the inner switch
                            // is reached only for a command this method does not list.
                            return;

                        case EgnDo.CMD_ARRAY_DELETE:
                            // セグメントを削除
                            for (int i=(beforeSegDoList.size()-1); i>=0; i--){
                                EgnDo oldDo = (EgnDo)(beforeSegDoList.get(i));
                                oldSeg = (EgnSegment)(oldDo.getObject());
                                layer.getSegmentList().remove(oldDo.getSegmentIndex());
                            }

                            // Undo履歴から削除
                            undoList.remove(index);

                            // DoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1,
                                                utilutil.deepCopy(beforeSegDoList),
                                                EgnDo.CMD_ARRAY_DELETE);
                            myDoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            return;

                        case EgnDo.CMD_ARRAY_MODIFY:
                            // 現在のデータから逆の復帰データセットを生成する
                            int  segIndex [] = new int[beforeSegDoList.size()];
                            for (int i=0; i<beforeSegDoList.size(); i++){
                                EgnDo dodo2 = (EgnDo)(beforeSegDoList.get(i));
                                segIndex[i] = dodo2.getSegmentIndex();
                            }
                            ArrayList currentDoSegList = new ArrayList();
                            EgnSegment currentSeg = null;

                            currentDoSegList = new ArrayList();
                            for (int i=0; i<segIndex.length; i++){
                                EgnDo dodo2 = new EgnDo();
                                // Each recorded index must still be valid in the layer's list, or
                                // ArrayList.get throws IndexOutOfBoundsException before any
                                // history changes.
                                currentSeg = (EgnSegment)(layer.getSegmentList().get(segIndex[i]));
                                dodo2.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex[i],
                                                (EgnSegment)(utilutil.deepCopy(currentSeg)), EgnDo.CMD_MODIFY);
                                currentDoSegList.add(dodo2);
                            }
                            // DoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1,
                                            utilutil.deepCopy(currentDoSegList),
                                            EgnDo.CMD_ARRAY_MODIFY);
                            // The reverse entry is pushed before the stored versions are applied;
                            // the snapshot copies were already taken above, so the order of these
                            // two steps does not change what the entry holds.
                            myDoEntry(dodo);

                            // Undo履歴から更新する
                            for (int i=0; i<beforeSegDoList.size(); i++){
                                // Every listed segment is replaced by its stored version, so an
                                // undo of this Do entry restores the snapshot taken above.
                                EgnDo oldDo = (EgnDo)(beforeSegDoList.get(i));
                                oldSeg = (EgnSegment)(oldDo.getObject());
                                layer.updateSegment(oldDo.getSegmentIndex(), oldSeg);
                            }

                            // Undo履歴から削除
                            undoList.remove(index);

                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            return;
                    }
                }
                break;

            default:
                return;
        }
    }

    /**
     * カレントレイヤにUndoする。<br>
     * Doリストの最後のエントリを取り消し、ボタンの有効状態を更新する。
     */
    public static void _unDo(){
        // Undoes the most recent step on the current layer under the same checks as _Redo,
        // including the getHyoji() test.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0) return;
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layer == null) return;
        if (layer.getDataHaki()){
            return;
        }
        if (!layer.getHyoji()){
            return;
        }

        String indexStr = String.valueOf(layerIndex);
        ArrayList doList = (ArrayList)(allDoMap.get(indexStr));

        if (doList == null){
            return;
        }
        if (doList.size() <= 0) {
            return;
        }

        // The last element is the most recent step, so repeated calls walk the history backwards.
        int index = (doList.size()-1);
        EgnDo egnDoObject = (EgnDo)(doList.get(index));

        int datarKind = egnDoObject.getDataKind();
        int cmd       = egnDoObject.getCommand();
        switch(datarKind){
            case EgnDo.KIND_SEGMENT:
                switch(cmd){
                    case EgnDo.CMD_ADD:
                    case EgnDo.CMD_DELETE:
                    case EgnDo.CMD_MODIFY:
                    case EgnDo.CMD_INSERT:
                        undoOneSegment(doList, index, egnDoObject);
                        break;

                    case EgnDo.CMD_ARRAY_ADD:
                    case EgnDo.CMD_ARRAY_DELETE:
                    case EgnDo.CMD_ARRAY_MODIFY:
                        undoArraySegment(doList, index, egnDoObject);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // Same refresh as in _Redo: after one undo of a single step on a fresh list, the redo
        // buttons turn on and the undo buttons turn off.
        if (isCurrentLayerUndo()){
            redoButton.setEnabled(true);
            redoAreaButton.setEnabled(true);
        }else{
            redoButton.setEnabled(false);
            redoAreaButton.setEnabled(false);
        }
        if(isCurrentLayerDo()){
            undoButton.setEnabled(true);
            undoAreaButton.setEnabled(true);
        }else{
            undoButton.setEnabled(false);
            undoAreaButton.setEnabled(false);
        }
    }

    // １つのセグメント
    private static void undoOneSegment(ArrayList doList, int index, EgnDo egnDoObject){
        // Reverses one single-segment step on the layer named by the entry, removes it from the Do
        // list and pushes the matching entry through _undoEntry, which files it under the current
        // layer's key.
        int datarKind = egnDoObject.getDataKind();
        int cmd       = egnDoObject.getCommand();

        EgnSegment currentSeg = null;
        EgnDo      dodo       = null;

        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        switch(datarKind){
            case EgnDo.KIND_SEGMENT:
                {
                    int layerIndex = egnDoObject.getLayerIndex();
                    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

                    int segIndex = egnDoObject.getSegmentIndex();
                    EgnSegment oldSeg = (EgnSegment)(egnDoObject.getObject());

                    switch(cmd){
                        case EgnDo.CMD_ADD:
                            // 追加したセグメントを削除する（やり直し用には追加後に入力された属性ごと残す）
                            oldSeg = (EgnSegment)layer.getSegmentList().remove(segIndex);

                            // Do履歴から削除
                            doList.remove(index);

                            // UndoMapに登録
                            dodo = new EgnDo();
                            // Because oldSeg now refers to the segment just removed from the
                            // layer, a later redo brings back this segment, not the one first
                            // recorded when the add was entered.
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex,
                                            utilutil.deepCopy(oldSeg), EgnDo.CMD_ADD);
                            _undoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;

                        // DELETE puts the saved segment back at its recorded index, and the Undo
                        // entry keeps segIndex so redo can remove it from the same position.
                        case EgnDo.CMD_DELETE:
                            // 削除したセグメントを再挿入する
                            layer.insertSegment(segIndex, oldSeg);

                            // Do履歴から削除
                            doList.remove(index);

                            // UndoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex,
                                            utilutil.deepCopy(oldSeg), EgnDo.CMD_DELETE);
                            _undoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;

                        // MODIFY swaps versions: with the Do entry holding A and the layer holding
                        // B, the layer gets A and the Undo entry records B for redo to restore.
                        case EgnDo.CMD_MODIFY:
                            // ＤＯ履歴から更新する
                            // とりあえず操作前の現在のデータを取得する
                            currentSeg = (EgnSegment)(layer.getSegmentList().get(segIndex));

                            // 更新
                            layer.updateSegment(segIndex, oldSeg);

                            // Do履歴から削除
                            doList.remove(index);

                            // UndoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT,
                                                    layerIndex, segIndex,
                                                    utilutil.deepCopy(currentSeg),
                                                    EgnDo.CMD_MODIFY);
                            _undoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;

                        // Undoing an insert only removes the segment; when it is redone,
                        // doOneSegment gives it a new record and new data and record numbers
                        // instead of the ones it had.
                        case EgnDo.CMD_INSERT:
                            // 挿入したセグメントを削除する
                            layer.getSegmentList().remove(segIndex);

                            // Do履歴から削除
                            doList.remove(index);

                            // UndoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex,
                                            utilutil.deepCopy(oldSeg), EgnDo.CMD_INSERT);
                            _undoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reverses an array step using the inner EgnDo list stored in the Do entry, then files a
     * matching array entry on the Undo list.
     */
    private static void undoArraySegment(ArrayList doList, int index, EgnDo egnDoObject){
        int datarKind = egnDoObject.getDataKind();
        int cmd       = egnDoObject.getCommand();

        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        switch(datarKind){
            case EgnDo.KIND_SEGMENT:
                {
                    int layerIndex = egnDoObject.getLayerIndex();
                    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

                    ArrayList beforeSegDoList = (ArrayList)(egnDoObject.getObject());
                    EgnDo dodo;
                    EgnSegment oldSeg;

                    switch(cmd){
                        case EgnDo.CMD_ARRAY_ADD:
                            // 追加したセグメントを削除する
                            for (int i=0; i<beforeSegDoList.size(); i++){
                                EgnDo oldDo = (EgnDo)(beforeSegDoList.get(i));
                                oldSeg = (EgnSegment)(oldDo.getObject());
                                layer.getSegmentList().remove(oldDo.getSegmentIndex());
                            }

                            // Do履歴から削除
                            doList.remove(index);

                            // UndoMapに登録
                            dodo = new EgnDo();
                            // The Undo entry keeps the same inner list, passed through deepCopy,
                            // with -1 as the outer segment index.
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1,
                                           utilutil.deepCopy(beforeSegDoList),
                                           EgnDo.CMD_ARRAY_ADD);
                            _undoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            return;

                        case EgnDo.CMD_ARRAY_DELETE:
                            // 削除したセグメントを再挿入する
                            for (int i=0; i<beforeSegDoList.size(); i++){
                                EgnDo oldDo = (EgnDo)(beforeSegDoList.get(i));
                                oldSeg = (EgnSegment)(oldDo.getObject());
                                layer.insertSegment(oldDo.getSegmentIndex(), oldSeg);
                            }

                            // Do履歴から削除
                            doList.remove(index);

                            // UndoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1,
                                           utilutil.deepCopy(beforeSegDoList),
                                           EgnDo.CMD_ARRAY_DELETE);
                            _undoEntry(dodo);
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            return;

                        case EgnDo.CMD_ARRAY_MODIFY:
                            // 現在のデータから逆の復帰データセットを生成する
                            int  segIndex [] = new int[beforeSegDoList.size()];
                            for (int i=0; i<beforeSegDoList.size(); i++){
                                EgnDo dodo2 = (EgnDo)(beforeSegDoList.get(i));
                                segIndex[i] = dodo2.getSegmentIndex();
                            }
                            ArrayList currentDoSegList = new ArrayList();
                            EgnSegment currentSeg = null;

                            for (int i=0; i<segIndex.length; i++){
                                EgnDo dodo2 = new EgnDo();
                                currentSeg = (EgnSegment)(layer.getSegmentList().get(segIndex[i]));
                                // Each snapshot becomes an inner CMD_MODIFY entry, so a later redo
                                // restores exactly these versions.
                                dodo2.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex[i],
                                                (EgnSegment)(utilutil.deepCopy(currentSeg)), EgnDo.CMD_MODIFY);
                                currentDoSegList.add(dodo2);
                            }
                            // UndoMapに登録
                            dodo = new EgnDo();
                            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1,
                                           utilutil.deepCopy(currentDoSegList),
                                           EgnDo.CMD_ARRAY_MODIFY);
                            // The Undo entry is pushed before the stored versions are written to
                            // the layer; the snapshot copies were already taken above.
                            _undoEntry(dodo);

                            // ＤＯ履歴から更新する
                            for (int i=0; i<beforeSegDoList.size(); i++){
                                EgnDo oldDo = (EgnDo)(beforeSegDoList.get(i));
                                oldSeg = (EgnSegment)(oldDo.getObject());
                                // Each listed position gets the version stored in the Do entry,
                                // undoing the whole group in one step.
                                layer.updateSegment(oldDo.getSegmentIndex(), oldSeg);
                            }

                            // Do履歴から削除
                            doList.remove(index);

                            // One repaint follows the whole group, so the panel redraws once
                            // however many segments changed.
                            EgnStaticDrawParameter.getDrawPanel().repaint();
                            return;
                    }
                }
                break;

            default:
                return;
        }
    }
}
