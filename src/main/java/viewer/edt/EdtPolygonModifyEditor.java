package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * Mouse-driven editor for the polygon segments of the current layer. A left click inside a polygon
 * selects its segment. After that, a left press near a vertex moves it, a left press near an edge
 * inserts a vertex, and a right press near a vertex deletes it. A further left click ends the
 * session, recalculates area and distance and records an undo entry. The motion listener is
 * attached only between a press that hits something and its release.
 */
public class EdtPolygonModifyEditor extends EdtAbstractZukeiEditor {

    // *************************************************
    // member
    // *************************************************
    private EgnAbstractDrawPanel canvas;
    /**
     * Registered on the canvas in the constructor for the editor's whole life; removeListener
     * detaches it.
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * Added in mousePressed only after a vertex or edge hit and removed again in mouseReleased, so
     * ordinary mouse motion never changes movedX and movedY.
     */
    private MotionAdapter mouseMotion = new MotionAdapter();


    /**
     * Vertex array of the primitive under edit as returned by getVerCoordinates; movePointData
     * changes its elements in place, and the previews draw from it until mouseReleased clears it.
     */
    private EgnInterfaceCoordinate[] searchCoords = null;
    /**
     * Built by searchAddPoint only for an insertion: one element longer than searchCoords, made of
     * new coordinate objects, with the mouse point already placed at searchPointIndex.
     */
    private EgnInterfaceCoordinate[] newCoords = null;
    /**
     * Screen position of the press that started a drag; mouseDragged measures movedX and movedY
     * from here.
     */
    private int moveStartX = 0;
    private int moveStartY = 0;
    /**
     * Current drag offset in screen pixels, added to the chosen vertex while drawing and converted
     * to inner units when the edit is applied on release.
     */
    private int movedX = 0;
    private int movedY = 0;

    /**
     * Deep copy of the selected segment taken at selection time; the undo entry records it as the
     * state before the modification.
     */
    private EgnSegment originalSegment = new EgnSegment();
    /**
     * The live segment object from the layer's list, so every edit changes the stored data
     * directly; null means no segment is selected.
     */
    private EgnSegment targetSegment = null;
    /**
     * Position of the selected segment in the layer's segment list, used for the area and distance
     * recalculation and for the undo entry.
     */
    private int targetSegIndex = 0;
    private EgnAllPrimitive targetPrimitive = null;
    /**
     * Index into searchCoords, or into newCoords for an insertion, of the vertex being moved,
     * deleted or added; -1 means none.
     */
    private int searchPointIndex = -1;

    /**
     * EDIT_NOSEG means nothing is selected and EDIT_START means a segment is selected and waiting
     * for a press. EDIT_MOVE, EDIT_ADD and EDIT_DELETE mean a pending drag whose action
     * mouseReleased will apply.
     */
    private static final int EDIT_NOSEG = -1;
    private static final int EDIT_START = 0;
    private static final int EDIT_MOVE = 1;
    private static final int EDIT_ADD = 2;
    private static final int EDIT_DELETE = 3;

    private int editKind = EDIT_NOSEG;

    // 点を挿入する時のワーク変数
    double x1 = 0;
    /**
     * In screen pixels, (x1,y1) and (x2,y2) are the ends of the edge being tested, (x3,y3) is the
     * mouse position, and (px,py) is the point getTagetPoint returns for them. drawAddPoint reads
     * these again for its preview and treats a zero x1 or px as unset.
     */
    double y1 = 0;
    double x2 = 0;
    double y2 = 0;
    double x3 = 0;
    double y3 = 0;
    double px = 0;
    double py = 0;
    /**
     * Screen distance from (px,py) to the mouse; 99999.99999 is kept whenever the point falls
     * outside the edge or the distance is NaN, so that edge can never pass the 30-pixel test.
     */
    double suisenLength = 99999.99999;


    // *************************************************
    // public
    // *************************************************
    public EdtPolygonModifyEditor(EgnAbstractDrawPanel can) {
        // Only the button listener is attached here; the motion listener waits until a press hits
        // a vertex or edge.
        canvas = can;
        canvas.addMouseListener(mouseAdapter);

    }

    /**
     * Detaches both listeners; AWT ignores removal of a listener that was never added, so this
     * works whether or not a drag is pending.
     */
    public void removeListener() {
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }


    // *************************************************
    // inner class
    // *************************************************
    class MouseEventAdapter extends MouseAdapter {

        /**
         * Left clicks alternate between selecting a segment and finishing its edit; middle clicks
         * return early and right clicks fall through without effect, because deletion is handled
         * in mousePressed.
         */
        public void mouseClicked(MouseEvent me) {
            // -----------------------------------
            // mouse buttonを取得
            // -----------------------------------
            int btn = me.getButton();

            // -----------------------------------
            // 中ボタンクリックの場合は何もしない
            // -----------------------------------
            if (btn == MouseEvent.BUTTON2)  return;

            // -----------------------------------
            // 左ボタンクリックの場合
            // -----------------------------------
            if (btn == MouseEvent.BUTTON1) {
                // -----------------------------------
                // 編集中の場合
                // -----------------------------------
                if (editKind != EDIT_NOSEG) {
                    // 編集動作終了
                    // カーソルをデフォルトに戻す
                    EgnUtility util = new EgnUtility();
                    util.setUtilDefaultCursor(null);
                    // The area and the distance (under the "SHUICHO$" key) of the edited segment
                    // are recalculated before the undo entry is recorded.
                    EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
                    keisan.executeMensekiKeisanSegment(
                            EgnStaticDataBuffer.getCurrentLayerIndex(),
                            targetSegIndex);
                    keisan.executeKyoriKeisanSegment(
                            EgnStaticDataBuffer.getCurrentLayerIndex(),
                            "SHUICHO$", targetSegIndex);
                    // Doにモデファイ操作を追加
                    EgnDo dodo = new EgnDo();
                    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
                    // The undo entry pairs the layer and segment index with originalSegment, so
                    // undoing returns to the shape as it was before all the moves, insertions and
                    // deletions of this session.
                    dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex,
                                      targetSegIndex, originalSegment,
                                      EgnDo.CMD_MODIFY);

                    // Reached once per editing session, on the finishing click, however many
                    // vertex changes were made before it.
                    EgnDoUndoManager._doEntry(dodo);

                    EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                    // Back to the no-selection state; the next left click searches for a segment
                    // again.
                    editKind = EDIT_NOSEG;
                    // 変数初期化
                    targetSegment = null;
                    canvas.repaint();

                    return;
                }

                // -----------------------------------
                // セグメント未選択の場合
                // -----------------------------------
                // 対象セグメント検索 => targetSegment
                EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
                        EgnStaticDataBuffer.getCurrentLayerIndex());
                ArrayList segmentList = layerInfo.getSegmentList();
                Polygon polygon = new Polygon();
                int cnt = 0;
                // maxIndex starts at EDIT_NOSEG (-1) and receives the list index of a segment
                // whose primitive contains the click; cnt counts segments, not primitives.
                int maxIndex = EDIT_NOSEG;

                // -----------------------------------
                // utility
                // -----------------------------------
                EgnUtility util = new EgnUtility();

                // -----------------------------------
                // search segment
                // -----------------------------------
                for (Iterator sit=segmentList.iterator(); sit.hasNext();) {
                    EgnSegment segment = (EgnSegment)sit.next();
                    ArrayList primitiveList = segment.getPrimitiveList();
                    for (Iterator pit=primitiveList.iterator(); pit.hasNext();) {
                        EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                        // One Polygon is reused for every primitive, so it must be reset before
                        // the vertices of the next primitive are added.
                        polygon.reset();
                        // 各座標点に対し繰り返す
                        for (int k=0; k<coords.length; k++) {
                            // 内部座標=>画面座標
                            Point point = util.inner2Graphics(coords[k].getX_keido(),
                                                              coords[k].getY_ido(),
                                                              canvas);
                            int x = (int)point.getX();
                            int y = (int)point.getY();
                            polygon.addPoint(x, y);
                        }
                        // A later match overwrites an earlier one, so with overlapping polygons
                        // the last containing segment in the list wins; if segments 1 and 3 both
                        // contain the click, maxIndex ends as 3.
                        if (polygon.contains(me.getX(), me.getY())) maxIndex = cnt;
                    }
                    // Incremented once per segment after all its primitives, keeping cnt equal to
                    // that segment's list index.
                    cnt++;
                }

                // -----------------------------------
                // 対象セグメントが見つかった場合
                // -----------------------------------
                if (maxIndex > EDIT_NOSEG) {
                    // 編集動作開始
                    editKind = EDIT_START;
                    // 対象セグメント検索
                    targetSegIndex = maxIndex;
                    // originalSegment保存
                    EgnUtilityUtility utilutil = new EgnUtilityUtility();
                    // The copy is taken before any change because targetSegment below is the same
                    // object as the list element and is edited in place.
                    originalSegment = (EgnSegment)utilutil.deepCopy(
                        (EgnSegment)segmentList.get(targetSegIndex));

                    // The live list element, not the copy, becomes the edit target.
                    targetSegment = (EgnSegment)segmentList.get(targetSegIndex);
                    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                    canvas.repaint();
                }
                // 対象セグメントが見つからない場合
                else {
                    // 編集動作終了
                    editKind = EDIT_NOSEG;
                    // 変数初期化
                    targetSegment = null;
                }
                // Whether or not a segment was found, a left click never goes on to the code below
                // it.
                return;
            }
        }


        /**
         * Acts only once a segment is selected: it resets the state to EDIT_START, then lets the
         * left button look for a move or insertion and the right button for a deletion near the
         * press.
         */
        public void mousePressed(MouseEvent me) {
            // -----------------------------------
            // mouse buttonを取得
            // -----------------------------------
            int btn = me.getButton();

            // -----------------------------------
            // 中ボタンクリックの場合は何もしない
            // -----------------------------------
            if (btn == MouseEvent.BUTTON2)  return;

            // -----------------------------------
            // 編集動作開始モードで無い場合
            // -----------------------------------
            if (editKind == EDIT_NOSEG) return;

            // -----------------------------------
            // 対象セグメントが無い場合
            // -----------------------------------
            if (targetSegment == null) return;

            // -----------------------------------
            // 編集動作開始モードの場合
            // -----------------------------------
            // セグメント編集中モードにする
            editKind = EDIT_START;
            // Because editKind was reset just before, a press that hits nothing leaves the editor
            // waiting in EDIT_START.
            EgnUtility util = new EgnUtility();

            // -----------------------------------
            // 左ボタンクリックの場合=>点移動・追加
            // -----------------------------------
            if (btn == MouseEvent.BUTTON1) {

                // -----------------------------------
                // 単点移動・追加(挿入)判定
                // -----------------------------------
                tantenAddOrMoveCheck(me);

                // カーソルを"てのひら"にする
                util.setUtilHandCursor(null);
                return;
            }

            // -----------------------------------
            // 右ボタンクリックの場合=>点削除
            // -----------------------------------
            if (btn == MouseEvent.BUTTON3) {

                // -----------------------------------
                // 単点削除判定
                // -----------------------------------
                tantenDeleteCheck(me);

                // カーソルを"てのひら"にする
                util.setUtilHandCursor(null);
                return;
            }

        }


        /**
         * 単点削除判定
         */
        private void tantenDeleteCheck(MouseEvent me) {

            // Right-press handler: scans each primitive of the selected segment for a vertex
            // inside the hit box and, on the first hit, switches to EDIT_DELETE and starts
            // tracking the drag.
            if (targetSegment == null) return;

            // ワーク変数初期化
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;

            // -----------------------------------
            // セグメントのprimitiveを取得
            // -----------------------------------
            ArrayList primitiveList = targetSegment.getPrimitiveList();

            // -----------------------------------
            // 各primitiveに対して繰り返す
            // -----------------------------------
            for (Iterator pit=primitiveList.iterator(); pit.hasNext();) {
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                x1 = 0; y1 = 0;
                x2 = 0; y2 = 0;
                x3 = 0; y3 = 0;
                px = 0; py = 0;

                // 情報が４点以下のものは削除しない
                if (coords.length <= 4) continue;

                // 単点削除判定
                // 各座標点に対し繰り返す
                for (int k=0; k<coords.length; k++) {

                    // Vertices are tested in array order and the first one inside the hit box
                    // wins, so where the two ends of the ring overlap, index 0 is found before the
                    // last index.
                    int ek = tantenDeleteCheck(me, targetSegment,
                                               primitive, coords, k);
                    if (ek == EDIT_DELETE) {
                        // 主動作監視処理
                        editKind = EDIT_DELETE;
                        // motion listenerを登録
                        canvas.addMouseMotionListener(mouseMotion);
                        canvas.repaint();
                        return;
                    }
                }
            }

            // No vertex was hit, so the press leaves the segment selected and waiting.
            editKind = EDIT_START;
        }


        /**
         * 単点削除判定
         * @param segment 対象セグメント
         * @param coords 座標点
         */
        private int tantenDeleteCheck(MouseEvent me, EgnSegment segment,
                EgnAllPrimitive primitive,
                EgnInterfaceCoordinate[] coords, int coIndex) {

            // A null array counts as no hit.
            if (coords == null) return EDIT_START;

            int[] xy = new int[2];
            EgnUtility util = new EgnUtility();
            xy = util.inner2GraphicsInt(coords[coIndex].getX_keido(),
                                        coords[coIndex].getY_ido(),
                                        canvas);
            int x = xy[0];
            // The hit box reaches 10 pixels each way and excludes its edge: a vertex at screen
            // (100,100) is hit by a press at (109,91) but not by one at (110,100).
            int y = xy[1];

            // -----------------------------------
            // 削除判定
            // -----------------------------------
            if ((x > me.getX()-10) && (x < me.getX()+10) &&
                (y > me.getY()-10) && (y < me.getY()+10) ) {
                // On a hit, the whole vertex array and the press position are remembered;
                // newCoords is cleared so that no earlier insertion preview remains.
                searchCoords = coords;
                targetPrimitive = primitive;
                moveStartX = me.getX();
                moveStartY = me.getY();
                searchPointIndex = coIndex;
                newCoords = null;
                return EDIT_DELETE;
            }
            return EDIT_START;
        }


        /**
         * 単点移動・追加(挿入)判定
         */
        private void tantenAddOrMoveCheck(MouseEvent me) {

            // ワーク変数初期化
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;

            // -----------------------------------
            // セグメントのprimitiveを取得
            // -----------------------------------
            ArrayList primitiveList = targetSegment.getPrimitiveList();

            // -----------------------------------
            // 各primitiveに対して繰り返す
            // -----------------------------------
            for (int j=0; j < primitiveList.size(); j++) {

                // Primitives are tried in list order, and the first one that yields a move or an
                // insertion decides the action for this press.
                EgnAllPrimitive primitive = (EgnAllPrimitive)
                                            primitiveList.get(j);

                // -----------------------------------
                // 単点移動・追加(挿入)判定
                // -----------------------------------
                int ek = searchAddOrMoveTanten(me, targetSegment,
                                               primitive, targetSegIndex);
                if ((ek == EDIT_MOVE) || (ek == EDIT_ADD)) {
                    // 動作確定
                    editKind = ek;
                    // motion listenerを登録
                    canvas.addMouseMotionListener(mouseMotion);
                    canvas.repaint();
                    return;
                }
            }

            // 単点移動も追加処理実行しなかった場合
            x1 = 0; y1 = 0;
            x2 = 0; y2 = 0;
            x3 = 0; y3 = 0;
            px = 0; py = 0;
            searchPointIndex = EDIT_NOSEG;
            searchCoords = null;
            newCoords = null;
            editKind = EDIT_START;
        }


        /**
         * Moving takes priority over inserting: the edge test runs only when no vertex of this
         * primitive lies inside the hit box.
         */
        private int searchAddOrMoveTanten(MouseEvent me,
                                          EgnSegment segment,
                                          EgnAllPrimitive primitive,
                                          int primIndex) {
            int ek = EDIT_START;

            // =============================================
            // search MoveTanten
            // =============================================
            ek = searchMoveTanten(me, segment, primitive, primIndex);
            if (ek != EDIT_START) {
                return ek;
            }

            // =============================================
            // search AddTanten
            // =============================================
            ek = searchAddTanten(me, segment, primitive, primIndex);
            if (ek != EDIT_START) {
                return ek;
            }

            return EDIT_START;
        }


        /**
         * Uses the same 10-pixel box as deletion; the first vertex in array order that lies inside
         * it is the one to move.
         */
        private int searchMoveTanten(MouseEvent me,
                                     EgnSegment segment,
                                     EgnAllPrimitive primitive,
                                     int primIndex) {

            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
            // Clearing the insertion work variables here also makes drawAddPoint's x1 and px
            // checks fail whenever no insertion follows.
            x1 = 0; y1 = 0;
            x2 = 0; y2 = 0;
            x3 = 0; y3 = 0;
            px = 0; py = 0;


            int[] xy = new int[2];
            EgnUtility util = new EgnUtility();

            // 各座標点に対し繰り返す
            for (int k=0; k<coords.length; k++) {

                // 内部座標=>画面論理座標
                xy = util.inner2GraphicsInt(coords[k].getX_keido(),
                                            coords[k].getY_ido(),
                                            canvas);
                int x = xy[0];
                int y = xy[1];

                // -----------------------------------
                // 移動判定
                // -----------------------------------
                if ((x > me.getX()-10) && (x < me.getX()+10) &&
                    (y > me.getY()-10) && (y < me.getY()+10) ) {
                    searchCoords = coords;
                    targetPrimitive = primitive;
                    moveStartX = me.getX();
                    moveStartY = me.getY();
                    searchPointIndex = k;
                    newCoords = null;
                    return EDIT_MOVE;
                }
            }
            return EDIT_START;
        }

        /**
         * Walks the edges in order. Vertex 0 only seeds (x1,y1), each later index k tests the edge
         * from vertex k-1 to vertex k, and at the last index an extra mode-2 call tests the edge
         * from the last vertex back to vertex 0.
         */
        private int searchAddTanten(MouseEvent me,
                                    EgnSegment segment,
                                    EgnAllPrimitive primitive,
                                    int primIndex) {
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

            EgnUtility util = new EgnUtility();

            // 各座標点に対し繰り返す
            for (int k=0; k<coords.length; k++) {

                // 内部座標=>画面座標
                Point point = util.inner2Graphics(coords[k].getX_keido(),
                                                  coords[k].getY_ido(),
                                                  canvas);
                int x = (int)point.getX();
                int y = (int)point.getY();

                if (k == 0) {
                    x1 = x;
                    y1 = y;
                    continue;
                }

                // -----------------------------------
                // 追加処理判定
                // -----------------------------------
                int edit = searchAddPoint(1, me, segment,
                                          primitive, coords, k);

                if (edit == EDIT_ADD) {
                    return EDIT_ADD;
                }
                else {
                    // After a failed test (x2,y2) holds vertex k, so it becomes the start of the
                    // next edge; this is why the seed at index 0 must come before the first call.
                    x1 = x2;
                    y1 = y2;
                }

                // For the mode-2 call x1 already holds the last vertex, because the assignment
                // just above has run for this index.
                if (k == coords.length -1) {
                    // -----------------------------------
                    // 追加処理判定
                    // -----------------------------------
                    edit = searchAddPoint(2, me, segment,
                                          primitive, coords, k);

                    if (edit == EDIT_ADD) {
                        return EDIT_ADD;
                    }
                }
            }

            return EDIT_START;
        }


        /**
         * Tests whether the mouse lies close to one edge and, if so, builds the enlarged vertex
         * array with the mouse point inserted. Mode 1 tests the edge ending at coIndex; mode 2
         * tests the edge from the last vertex back to vertex 0.
         */
        private int searchAddPoint(int mode, MouseEvent me,
                                   EgnSegment segment,
                                   EgnAllPrimitive primitive,
                                   EgnInterfaceCoordinate[] coords,
                                   int coIndex) {

            // =============================================
            // canvas取得
            // =============================================
            EgnAbstractDrawPanel canvas =
                EgnStaticDrawParameter.getDrawPanel();

            // =============================================
            // x2, y2設定
            // =============================================
            int[] xy = new int[2];
            EgnUtility util = new EgnUtility();

            // Any mode other than 1 or 2 leaves xy as zeros, making (0,0) the end of the edge.
            if (mode == 1) {
                xy = util.inner2GraphicsInt(coords[coIndex].getX_keido(),
                                            coords[coIndex].getY_ido(),
                                            canvas);
            }
            else if (mode == 2) {
                xy = util.inner2GraphicsInt(coords[0].getX_keido(),
                                            coords[0].getY_ido(),
                                            canvas);

            }

            x2 = xy[0];
            y2 = xy[1];

            x3 = me.getX();
            y3 = me.getY();

            // =============================================
            // px, py(推定点)取得
            // =============================================
            int[] pxpy = util.getTagetPoint((int)x1, (int)y1,
                                            (int)x2, (int)y2,
                                            (int)x3, (int)y3);
            px = pxpy[0];
            py = pxpy[1];

            // If (px,py) is farther from either end than the two ends are from each other, it lies
            // beyond the edge and the edge is rejected. For an edge from (0,0) to (100,0), a point
            // at (120,0) is 120 from the first end, which exceeds 100.
            double motoLengthAll = util.getTargetLength((int)x1, (int)y1,
                                                        (int)x2, (int)y2);
            double motoLength01 = util.getTargetLength((int)x1, (int)y1,
                                                       (int)px, (int)py);
            double motoLength02 = util.getTargetLength((int)x2, (int)y2,
                                                       (int)px, (int)py);
            if (motoLength01 > motoLengthAll) {
                suisenLength = 99999.99999;
            }
            else if (motoLength02 > motoLengthAll) {
                suisenLength = 99999.99999;
            }
            else {
                // With the point at (50,0) and the mouse at (50,20) the distance is 20 and passes
                // the test below; with the mouse at (50,40) it is 40 and fails.
                suisenLength = util.getTargetLength((int)px, (int)py,
                                                    (int)x3, (int)y3);

                if (Double.isNaN(suisenLength)) {
                    suisenLength = 99999.99999;
                }
            }

            // The distance is truncated before comparing, so 29.9 counts as 29 and passes while
            // 30.0 fails.
            if ((int)suisenLength < 30) {
                searchCoords = coords;
                targetPrimitive = primitive;
                moveStartX = (int)x3;
                moveStartY = (int)y3;
                if (mode == 1) {
                    searchPointIndex = coIndex;
                }
                else if (mode == 2) {
                    // For the closing edge the new point goes after the last vertex, so the index
                    // starts at the last position and is raised by one in the copy loop below.
                    searchPointIndex = searchCoords.length - 1;
                }

                int n = 0;
                // Every element is a new coordinate object, so the primitive's own array stays
                // unchanged until mouseReleased hands it the new one.
                newCoords = new EgnCoordinate[searchCoords.length + 1];

                // In mode 1 the mouse point goes just before vertex coIndex: for five vertices and
                // coIndex 2 the result is c0, c1, new, c2, c3, c4, and searchPointIndex 2
                // addresses the new point.
                if (mode == 1) {
                    for (int m=0; m<searchCoords.length; m++) {
                        if (m == searchPointIndex) {
                            newCoords[n] = new EgnCoordinate();
                            // The mouse position is converted from screen pixels to inner
                            // coordinates so it is stored in the same units as the copied
                            // vertices.
                            double[] xxyy = util.graphic2Inner((int)x3, (int)y3, canvas);
                            newCoords[n].setX_keido(xxyy[0]);
                            newCoords[n].setY_ido(xxyy[1]);
                            n++;
                        }

                        newCoords[n] = new EgnCoordinate();
                        newCoords[n].setY_ido(searchCoords[m].getY_ido());
                        newCoords[n].setX_keido(searchCoords[m].getX_keido());
                        n++;
                    }
                    return EDIT_ADD;
                }
                else if (mode == 2) {
                    // In mode 2 the point goes after the last vertex: for five vertices the result
                    // is c0 to c4 followed by the new point, and searchPointIndex becomes 5.
                    for (int m=0; m<searchCoords.length; m++) {
                        newCoords[n] = new EgnCoordinate();
                        newCoords[n].setY_ido(searchCoords[m].getY_ido());
                        newCoords[n].setX_keido(searchCoords[m].getX_keido());
                        n++;

                        if (m == searchPointIndex) {
                            newCoords[n] = new EgnCoordinate();
                            double[] xxyy = util.graphic2Inner((int)x3, (int)y3, canvas);
                            newCoords[n].setX_keido(xxyy[0]);
                            newCoords[n].setY_ido(xxyy[1]);
                            n++;
                            // After the increment the index equals the old length, which m never
                            // reaches, so the insertion happens only once.
                            searchPointIndex += 1;
                        }
                    }
                    return EDIT_ADD;
                }
                return EDIT_ADD;
            }

            // When no edge is close enough, editKind is returned; mousePressed has set it to
            // EDIT_START, so the caller sees no hit.
            return editKind;
        }


        /**
         * Applies the action decided on press using the final drag offset, then stops drag
         * tracking. A release in EDIT_START, or with no selected segment or primitive, changes
         * nothing.
         */
        public void mouseReleased(MouseEvent me) {

            // -----------------------------------
            // mouse buttonを取得
            // -----------------------------------
            me.getButton();

            // -----------------------------------
            // 編集動作開始モードの場合: 処理無し
            // -----------------------------------
            if (editKind == EDIT_START) {
                System.out.println("EdtPolygonModifyEditor: mouseReleased() RETURN editKind == EDIT_START");
                return;
            }

            // -----------------------------------
            // 対象セグメントが無い場合: 処理無し
            // -----------------------------------
            if (targetSegment == null) {
                System.out.println("EdtPolygonModifyEditor: mouseReleased() RETURN targetSegment == null");
                return;
            }

            // -----------------------------------
            // 対象primitiveが無い場合: 処理無し
            // -----------------------------------
            if (targetPrimitive == null) {
                System.out.println("EdtPolygonModifyEditor: mouseReleased() RETURN targetPrimitive == null");
                return;
            }


            // At most one of these runs, since none of them changes editKind.
            if (editKind == EDIT_MOVE) movePointData();
            if (editKind == EDIT_DELETE) deletePointData();
            if (editKind == EDIT_ADD) addPointData();

            // With these cleared, the previews in drawZukei draw nothing until the next hit.
            searchCoords = null;
            newCoords = null;

            // カーソルをデフォルトに戻す
            EgnUtility util = new EgnUtility();
            util.setUtilDefaultCursor(null);

            // canvasから motion listenerを削除
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.repaint();
        }


        /**
         * Shifts the chosen vertex of the live vertex array by the drag offset and hands the array
         * back to the primitive.
         */
        private void movePointData() {
            // targetPrimitiveがnullの場合: RETURN
            if (targetPrimitive == null) return;

            EgnInterfaceCoordinate[] coords = targetPrimitive.getVerCoordinates();

            // coordinatesがnullの場合: RETURN
            if (coords == null) return;

            EgnUtility util = new EgnUtility();
            // The pixel offset is converted as a displacement rather than a position, because it
            // is measured relative to the press point.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

            for (int i=0; i<coords.length; i++) {
                if (searchPointIndex == i) {
                    coords[i].setY_ido( coords[i].getY_ido() + xy[0]);
                    coords[i].setX_keido( coords[i].getX_keido() + xy[1]);
                    // The first and last vertices are moved together so the two ends of the ring
                    // stay in the same place.
                    if (searchPointIndex == 0) {
                        coords[coords.length-1].setY_ido(coords[coords.length-1].getY_ido() + xy[0]);
                        coords[coords.length-1].setX_keido(coords[coords.length-1].getX_keido() + xy[1]);
                    }
                    else if (searchPointIndex == coords.length-1) {
                        coords[0].setY_ido(coords[0].getY_ido() + xy[0]);
                        coords[0].setX_keido(coords[0].getX_keido() + xy[1]);
                    }
                    break;
                }
            }
            targetPrimitive.setCoordinates(coords);

            // ワーク変数初期化
            movedX = 0;
            // Zeroing the offsets keeps the next preview from reusing the last drag.
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;
        }


        /**
         * Builds a vertex array one element shorter, without the chosen vertex, and gives it to
         * the primitive.
         */
        private void deletePointData() {
            if (searchPointIndex == -1) return;
            if (targetPrimitive == null) return;

            EgnInterfaceCoordinate[] coords = targetPrimitive.getVerCoordinates();

            // coordinatesがnullの場合: RETURN
            if (coords == null) return;

            // A primitive with three or fewer vertices keeps all of them.
            if (coords.length <=3) {
                System.out.println("deletePointData() RETURN coords.length <= 3:  coords.length=" + coords.length);
                return;
            }

            EgnInterfaceCoordinate[] decCoords = null;

            // When index 0 is removed, the loop skips both ends and copies vertices 1 to n-2, then
            // fills the final slot with a copy of the new first vertex. For six vertices the
            // result is c1 to c4 followed by a copy of c1.
            if (searchPointIndex == 0) {
                decCoords = new EgnCoordinate[coords.length-1];
                int cnt = 0;
                for (int i=1; i<coords.length; i++) {

                    if ((i == 0) || (i == coords.length-1)) continue;

                    decCoords[cnt] = new EgnCoordinate();
                    decCoords[cnt].setY_ido( coords[i].getY_ido());
                    decCoords[cnt].setX_keido( coords[i].getX_keido());
                    cnt++;
                }
                // 終点を設定
                decCoords[decCoords.length-1] = new EgnCoordinate();
                decCoords[decCoords.length-1].setY_ido( decCoords[0].getY_ido());
                decCoords[decCoords.length-1].setX_keido( decCoords[0].getX_keido());
            }
            else if (searchPointIndex == coords.length-1) {
                decCoords = new EgnCoordinate[coords.length-1];
                int cnt = 0;
                for (int i=1; i<coords.length; i++) {

                    if ((i == 0) || (i == coords.length-1)) continue;

                    decCoords[cnt] = new EgnCoordinate();
                    decCoords[cnt].setY_ido( coords[i].getY_ido());
                    decCoords[cnt].setX_keido( coords[i].getX_keido());
                    cnt++;
                }
                // 終点を設定
                decCoords[decCoords.length-1] = new EgnCoordinate();
                decCoords[decCoords.length-1].setY_ido( coords[0].getY_ido());
                decCoords[decCoords.length-1].setX_keido( coords[0].getX_keido());
            }
            else {
                // An inner vertex is simply skipped: for six vertices and index 2 the result is
                // c0, c1, c3, c4, c5.
                decCoords = new EgnCoordinate[coords.length-1];
                int cnt = 0;
                for (int i=0; i<coords.length; i++) {
                    if (searchPointIndex == i) continue;

                    decCoords[cnt] = new EgnCoordinate();
                    decCoords[cnt].setY_ido( coords[i].getY_ido());
                    decCoords[cnt].setX_keido( coords[i].getX_keido());
                    cnt++;
                }
            }
            targetPrimitive.setCoordinates(decCoords);

            // ワーク変数初期化
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;
        }


        /**
         * Applies an insertion: the new point at searchPointIndex is shifted by the drag offset,
         * and newCoords becomes the primitive's vertex array, so the primitive gains exactly one
         * vertex.
         */
        private void addPointData() {

            if (newCoords == null) return;

            EgnUtility util = new EgnUtility();
            // Uses the same conversion as movePointData; only the new point is shifted, because
            // the loop matches searchPointIndex alone.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

            for (int i=0; i<newCoords.length; i++) {
                if (searchPointIndex == i) {
                    newCoords[i].setY_ido( newCoords[i].getY_ido() + xy[0]);
                    newCoords[i].setX_keido( newCoords[i].getX_keido() + xy[1]);

                }
            }

            targetPrimitive.setCoordinates(newCoords);

            // ワーク変数初期化
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;
            // Reset so that a later preview does not offset a stale index.
            searchPointIndex = -1;
        }


    } // inner class - MouseEventAdapter


    class MotionAdapter extends MouseMotionAdapter {

        /**
         * マウスで点ノード移動→mouseDraggedイベントを処理
         */
        public void mouseDragged(MouseEvent me) {
            // Offsets are measured from the press position, not from the previous drag event, so
            // each event replaces them rather than adding to them.
            movedX = me.getX() - moveStartX;
            movedY = me.getY() - moveStartY;
            canvas.repaint();
        }

    } // inner class - MotionAdapter

    /**
     * Draws the selected segment filled and outlined, then overlays the preview of the pending
     * action: green markers for a move, red for a deletion and blue for an insertion.
     */
    public void drawZukei(Graphics2D g) {

        if (targetSegment != null) {
            drawSegment(g);
        }

        if (editKind == EDIT_MOVE) {
            drawMovePoint(g, Color.GREEN);
            return;
        }

        if (editKind == EDIT_DELETE) {
            drawMovePoint(g, Color.RED);
            return;
        }

        if (editKind == EDIT_ADD) {
            drawAddPoint(g, Color.BLUE);
            return;
        }
    }


    /**
     * default - セグメントを描画
     */
    public void drawSegment(Graphics g) {

        if (targetSegment == null) return;


        // -----------------------------------
        // セグメントのprimitiveを取得
        // -----------------------------------
        ArrayList primitiveList = targetSegment.getPrimitiveList();

        // -----------------------------------
        // utility
        // -----------------------------------
        EgnUtility util = new EgnUtility();

        // -----------------------------------
        // 各primitiveに対して繰り返す
        // -----------------------------------
        for (Iterator pit=primitiveList.iterator(); pit.hasNext();) {
            // -----------------------------------
            // primitive取得
            // -----------------------------------
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

            // -----------------------------------
            // primitiveを描画
            // -----------------------------------
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
            int[] intX = new int[coords.length];
            int[] intY = new int[coords.length];

            for (int i=0; i<coords.length; i++) {
                // 内部座標=>画面座標
                Point point = util.inner2Graphics(coords[i].getX_keido(),
                                                  coords[i].getY_ido(),
                                                  canvas);
                intX[i] = (int)point.getX();
                intY[i] = (int)point.getY();
            }

            int len = intX.length;

            Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            // The antialiasing hint, stroke and colour set here stay on the Graphics object, so
            // the overlays drawn afterwards in drawZukei inherit them unless they set their own.
            BasicStroke widthStroke = new BasicStroke(2f);
            g2d.setStroke(widthStroke);
            g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
            // Filled first and outlined second, so the outline lies on top of the fill.
            g2d.fillPolygon(intX, intY, len);
            g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
            g2d.drawPolygon(intX, intY, len);
        }
    }


    /**
     * EDIT_MOVE - 点の移動
     * EDIT_DELETE - 点の削除
     */
    public void drawMovePoint(Graphics2D g, Color col) {

        // searchCoords is null both before any hit and after mouseReleased, so this preview
        // appears only during a drag.
        if (searchCoords == null) return;

        // -----------------------------------
        // primitiveを描画
        // -----------------------------------
        int[] intX = new int[searchCoords.length];
        int[] intY = new int[searchCoords.length];

        // -----------------------------------
        // utility
        // -----------------------------------
        EgnUtility util = new EgnUtility();

        for (int i=0; i<searchCoords.length; i++) {
            // 内部座標=>画面座標
            Point point = util.inner2Graphics(searchCoords[i].getX_keido(),
                                              searchCoords[i].getY_ido(),
                                              canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }

        g.setColor(col);

        // -----------------------------------
        // 移動座標を考慮
        // -----------------------------------
        for (int i=0; i<searchCoords.length; i++) {
            // Only the chosen vertex follows the mouse; as in movePointData, moving either end of
            // the ring also moves the other end.
            if (searchPointIndex != -1) {
                if (searchPointIndex == i) {
                    intX[i] += movedX;
                    intY[i] += movedY;

                    if (searchPointIndex == 0) {
                        intX[searchCoords.length-1] += movedX;
                        intY[searchCoords.length-1] += movedY;
                    }
                    else if (searchPointIndex == searchCoords.length-1) {
                        intX[0] += movedX;
                        intY[0] += movedY;
                    }
                }
            }

            int xx = intX[i];
            int yy = intY[i];


            // Vertex 0 is marked with an 8-pixel square and the others with 12-pixel crosses,
            // which shows where the ring starts.
            if (i == 0) {
                g.drawLine(xx-4, yy-4, xx+4, yy-4);
                g.drawLine(xx+4, yy-4, xx+4, yy+4);
                g.drawLine(xx-4, yy+4, xx+4, yy+4);
                g.drawLine(xx-4, yy+4, xx-4, yy-4);
            }
            else {
                g.drawLine(xx-6, yy, xx+6, yy);
                g.drawLine(xx, yy-6, xx, yy+6);
            }
        }

        // The outline joins the shifted points, so it shows the polygon as it will be after
        // release.
        g.drawPolygon(intX, intY, intX.length);
    }


    /**
     * EDIT_ADD - 点の追加
     */
    public void drawAddPoint(Graphics2D g, Color col) {

        if (newCoords == null) {
            System.out.println("drawAddPoint() RETURN newCoords == null");
            return;
        }


        // A 1-pixel stroke replaces the 2-pixel one that drawSegment left on the graphics.
        Graphics2D g2d = g;
        BasicStroke widthStroke = new BasicStroke(1f);
        g2d.setStroke(widthStroke);


        // ===============================
        // original coords画面座標
        // ===============================
        int[] intOrgX = new int[searchCoords.length];
        int[] intOrgY = new int[searchCoords.length];

        // -----------------------------------
        // utility
        // -----------------------------------
        EgnUtility util = new EgnUtility();

        for (int i=0; i<searchCoords.length; i++) {
            // 内部座標=>画面座標
            Point point = util.inner2Graphics(searchCoords[i].getX_keido(),
                                              searchCoords[i].getY_ido(),
                                              canvas);
            intOrgX[i] = (int)point.getX();
            intOrgY[i] = (int)point.getY();
        }

        g.setColor(col);

        // -----------------------------------
        // 追加範囲を描画
        // -----------------------------------
        if ((int)x1 != 0) {
            // The tested edge is drawn only when x1 is non-zero; zero is the value the search
            // methods store when they clear it.
            g.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
        }

        if ((int)px != 0) {
            // Draws a line from the point on the edge to where the dragged new vertex now is.
            g.drawLine((int)px, (int)py, (int)px + movedX, (int)py + movedY);
        }

        // ===============================
        // added coords描画
        // ===============================
        int[] intX = new int[newCoords.length];
        int[] intY = new int[newCoords.length];
        for (int i=0; i<newCoords.length; i++) {
            // 内部座標=>画面座標
            Point point = util.inner2Graphics(newCoords[i].getX_keido(),
                                              newCoords[i].getY_ido(),
                                              canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }

        for (int i=0; i<newCoords.length; i++) {
            // Only the inserted vertex follows the drag; the others are drawn at their stored
            // positions.
            if (i == searchPointIndex) {
                intX[i] += movedX;
                intY[i] += movedY;
            }

            int xx = intX[i];
            int yy = intY[i];

            if (i == 0) {
                g.drawLine(xx-4, yy-4, xx+4, yy-4);
                g.drawLine(xx+4, yy-4, xx+4, yy+4);
                g.drawLine(xx-4, yy+4, xx+4, yy+4);
                g.drawLine(xx-4, yy+4, xx-4, yy-4);
            }
            else {
                g.drawLine(xx-6, yy, xx+6, yy);
                g.drawLine(xx, yy-6, xx, yy+6);
            }
        }
        // The outline joins all points of the enlarged array, showing the polygon as it will look
        // once the insertion is applied.
        g.drawPolygon(intX, intY, intX.length);
    }

} // class
