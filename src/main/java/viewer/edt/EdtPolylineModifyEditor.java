/*
 * Lets the user edit the vertices of one polyline segment on the current layer with the mouse, and
 * records the whole session as one undoable modification. A left click picks a segment through
 * saikinboSearch, deep-copies it for undo and sets the draw panel's edit flag. While a segment is
 * picked, a left press on a vertex arms a move, a left press near an edge arms an insertion, and a
 * right press on a vertex arms a deletion. The motion listener attached at that press tracks the
 * drag offset, and release applies the change through the primitive's setCoordinates. A later left
 * click that AWT reports as a click runs the distance calculation, stores the undo entry and
 * clears the selection. The listeners and drawZukei share the edit-state fields, so the paint
 * shows a preview of what the last press found.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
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

/************************************************************************/
/************************************************************************/
/*
 *  ポリライン編集クラス
 */
public class EdtPolylineModifyEditor extends EdtAbstractZukeiEditor{

    /**
     * Panel that the listeners are registered on; its inner2Graphics and graphic2Inner conversions
     * map between stored coordinates and screen pixels, and every screen-space field below is in
     * this panel's pixels.
     */
    private EgnAbstractDrawPanel canvas = null;
    //マウスアダプタ
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    //マウスモーションアダプタ
    private MotionAdapter mouseMotion = new MotionAdapter();
    //サーチした座標データ
    private EgnInterfaceCoordinate[] searchCoords = null;
    /**
     * Copy of the hit primitive's vertices with the press point inserted. Only checkAddPoint fills
     * it, and it sets searchCoords at the same time. It is non-null only while an insertion is
     * armed.
     */
    private EgnInterfaceCoordinate[] newCoords = null;
    //移動開始座標
    private int moveStartX = 0;
    /**
     * Screen position of the press that found the vertex or edge; mouseDragged measures the drag
     * from here.
     */
    private int moveStartY = 0;
    //移動したスクリーン距離
    private int movedX = 0;
    /**
     * Drag offset in pixels from moveStart: a press at (100,50) dragged to (112,45) gives movedX
     * 12 and movedY -5. It stays 0 if no drag events arrive, so a press and release without moving
     * applies no shift.
     */
    private int movedY = 0;
    //オリジナルセグメント(Undo用)
    private EgnSegment originalSegment = new EgnSegment();
    //サーチしたセグメント
    private EgnSegment targetSegment = null;
    /**
     * Index of targetSegment in the current layer's segment list; the distance calculation and the
     * undo entry at commit address the segment by this index.
     */
    private int targetSegIndex = 0;
    //サーチしたポイントインデックス
    private int searchPointIndex = -1;
    //サーチしたプリミティブ
    private EgnAllPrimitive targetPrimitive = null;
    /////////////////////////////////////////////////
    private static final int EDIT_NOSEG = -1;
    /**
     * Edit states. EDIT_NOSEG means no segment is picked. EDIT_START means a segment is picked but
     * the last press hit nothing. MOVE, ADD and DELETE mark the operation the last press armed,
     * which mouseReleased applies.
     */
    private static final int EDIT_START = 0;
    private static final int EDIT_MOVE = 1;
    private static final int EDIT_ADD = 2;
    private static final int EDIT_DELETE = 3;

    /**
     * mouseReleased does not reset this, so after an edit it keeps MOVE, ADD or DELETE until the
     * next press sets EDIT_START. In the meantime the nulled searchCoords and newCoords make the
     * preview methods draw nothing.
     */
    private int editKind = EDIT_NOSEG;
    /////////////////////////////////////////////////

    private double x1 = 0;
    /**
     * Screen-space geometry of the edge test: (x1,y1) is the edge start, (x2,y2) its end and
     * (x3,y3) the mouse at press. The search routines reset these fields to 0, and drawAddPoint
     * reads an x1 or px of 0 as unset.
     */
    private double y1 = 0;
    private double x2 = 0;
    private double y2 = 0;
    private double x3 = 0;
    private double y3 = 0;
    /**
     * (px,py) is the point getTagetPoint returns for the mouse and the edge, used as the foot of
     * the perpendicular from the mouse; drawAddPoint draws from it.
     */
    private double px = 0;
    private double py = 0;
    /**
     * Distance in pixels from the mouse to the tested edge. It is 99999.99999 when the foot falls
     * outside the edge or the length is NaN, which keeps it above the 30-pixel hit limit.
     */
    private double suisenLength = 99999.99999;


  /*
   *  コンストラクタ
   */
  public EdtPolylineModifyEditor(EgnAbstractDrawPanel can){
    // Only the mouse listener is attached here. The motion listener is attached when a press hits
    // a vertex or edge and removed on release, so drag events are tracked only while an operation
    // is armed.
    canvas = can;
    canvas.addMouseListener(mouseAdapter);
  }

  //////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void removeListener(){
      // Removes both listeners. AWT ignores the removal of a listener that is not registered, so
      // this works whether or not a drag is in progress.
      canvas.removeMouseListener(mouseAdapter);
      canvas.removeMouseMotionListener(mouseMotion);
  }

    /************************************************************************/
    /*			マウスアダプタ							*/
    /************************************************************************/
    class MouseEventAdapter extends MouseAdapter{
        /**
         * AWT sends a click only after a press and release at the same spot, so this runs after
         * mousePressed and mouseReleased have handled that press. A drag normally produces no
         * click, which lets vertex drags edit while a plain left click ends the session. On the
         * first click, the press returns at EDIT_NOSEG and the release stops on the null target.
         */
        @Override
        public void mouseClicked(MouseEvent me){
            // Only BUTTON1 is acted on; the middle button returns at once, and any other button
            // passes both tests and does nothing.
            int btn = me.getButton();
            //-----------------------------------------------------
            if(btn == MouseEvent.BUTTON2){
                return;
            }
            //-----------------------------------------------------
            if(btn == MouseEvent.BUTTON1){
                //エディットが開始されている場合
                if(editKind != EDIT_NOSEG){
                    //---------------------
                    //デフォルトカーソルへ替える
                    //---------------------
                    EgnUtility util = new EgnUtility();
                    // A segment is picked, so this click commits the session. The cursor is reset
                    // here because mouseReleased skips its own reset when the press hit nothing,
                    // which can leave the hand cursor showing.
                    util.setUtilDefaultCursor(null);
                    //-------------------------------------------------------------------------
                    System.out.println("EdtPolylineModifyEditor: mouseClicked() DOENTRY!!!!");
                    //-------------------------------------------------------------------------
                    //セグメントの距離計算を行う
                    //-------------------------------------------------------------------------
                    EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
                    // Runs the distance calculation for the edited segment on the current layer,
                    // passing the string KYORI$, before the undo entry is stored.
                    keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),"KYORI$",targetSegIndex);
                    //-------------------------------------------------------------------------
                    //確定 Do Undoストアへ格納
                    //-------------------------------------------------------------------------
                    EgnDo dodo = new EgnDo();
                    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
                    // The undo entry carries the deep copy taken when the segment was picked, so
                    // every move, insert and delete made since then forms one CMD_MODIFY step.
                    dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
                    EgnDoUndoManager._doEntry(dodo);
                    //-------------------------------------------------------------------------
		    EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                    //-------------------------------------------------------------------------
                    editKind = EDIT_NOSEG;
                    // With the target cleared, mousePressed and drawSegment ignore the segment
                    // until a click picks it again.
                    targetSegment = null;
                    //-------------------------------------------------------------------------
                    canvas.repaint();
                    //-------------------------------------------------------------------------

                    return;
                //******
                }else{
                //******
                    //-------------------------------------------
                    //マウスの座標付近にあるセグメントを検索する---->
                    //-------------------------------------------
                    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
                    // The search covers only the segments of the current layer.
                    ArrayList segmentList = layerInfo.getSegmentList();
                    EgnUtility util = new EgnUtility();
                    // saikinboSearch yields an index into segmentList; -1 is read as no hit.
                    int segIndex = util.saikinboSearch(segmentList, me);
                    //target設定
                    if( segIndex != -1){
                        //-------------------------------------------------------------------------
                        //初期編集ステータス
                        //-------------------------------------------------------------------------
                        editKind = EDIT_START;
                        //-------------------------------------------------------------------------
                        //Undo用にオリジナルのセグメントをコピーしておく---->
                        //-------------------------------------------------------------------------
                        EgnUtilityUtility utilutil = new EgnUtilityUtility();
                        // The deep copy is taken before any edit, so the undo entry holds the
                        // segment as it was when it was picked.
                        originalSegment = (EgnSegment)utilutil.deepCopy((EgnSegment)segmentList.get(segIndex));
                        //-------------------------------------------------------------------------
                        targetSegment = (EgnSegment)segmentList.get(segIndex);
                        // The commit addresses the segment by this index, not by the object.
                        targetSegIndex = segIndex;
                        //-------------------------------------------------------------------------
                        //すでにターゲットのセグメントがある
                        //フラグを立てる
                        //-------------------------------------------------------------------------
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                        //-------------------------------------------------------------------------
                        canvas.repaint();
                        //-------------------------------------------------------------------------
                    }else{
                        //---------------------------------------------
                        //すでにターゲットのセグメントがない---->
                        //---------------------------------------------
                        editKind = EDIT_NOSEG;
                        //---------------------------------------------
                        targetSegment = null;
                        //---------------------------------------------
                        return;
                    }
                //******
                }
                //******
            //******
            }
            //******
        }
        //---------------------------------------------------------------------------------------
        @Override
        public void mousePressed(MouseEvent me){
            //対象ポリライン、セグメントが無い場合
            if(editKind == EDIT_NOSEG){
                // Presses are ignored until a click has picked a segment.
                return;
            }
            //対象セグメントが無い場合
            if(targetSegment == null){
                return;
            }

            // The state is reset to EDIT_START before the button is checked, so any press, even
            // one with the middle button, clears the previous operation. The hit searches then
            // raise the state again on a hit.
            editKind = EDIT_START;
            //---------------------
            int btn = me.getButton();
            //---------------------
            if(btn == MouseEvent.BUTTON2){
                // Middle button: nothing is searched, and because the state is EDIT_START the
                // following release does nothing.
                return;
            }
            //---------------------
            if(btn == MouseEvent.BUTTON1){
                //-------------------------------------------
                //マウスの座標付近にタンテンを検索する---->
                //-------------------------------------------
                tantenAddOrMoveCheck(me);
                //---------------------
                //ハンドカーソルへ替える
                //---------------------
                EgnUtility util = new EgnUtility();
                // The hand cursor is set whether or not a vertex or edge was hit.
                util.setUtilHandCursor(null);
            //******
                return;
            //******
            }
            //-------------------------------------------
            //マウスの右ボタンは削除のみ---->
            //-------------------------------------------
            if(btn == MouseEvent.BUTTON3){
                //-------------------------------------------
                //マウスの座標付近にタンテンを検索する---->
                //-------------------------------------------
                tantenDeleteCheck(me);
                //---------------------
                //ハンドカーソルへ替える
                //---------------------
                EgnUtility util = new EgnUtility();
                // The right button only searches for a vertex to delete; the add and move searches
                // are not run for it, and the hand cursor is set even on a miss.
                util.setUtilHandCursor(null);
            //******
                return;
            //******
            }
        }
        //----------------------------------------------------------------------------------
        private void tantenDeleteCheck(MouseEvent me){
            //対象セグメントが無い場合
            if(targetSegment == null){
                // Right-press search: it finds the first vertex within the pick window across the
                // segment's primitives, in list order, and arms a deletion.
                return;
            }

            // Drag tracking starts from zero for the new operation.
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;

            ArrayList primitiveList = targetSegment.getPrimitiveList();
            Iterator pit = primitiveList.iterator();
            while(pit.hasNext()){
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                x1 = 0;
                y1 = 0;
                x2 = 0;
                y2 = 0;
                x3 = 0;
                y3 = 0;
                px = 0;
                py = 0;

                // Primitives with two or fewer vertices are skipped, so a deletion leaves at least
                // two points in the primitive it edits.
                if(coords.length <=2){
                    continue;
                }
                for(int k=0; k<coords.length;k++){
                    // The first hit returns at once, so when vertices overlap, the lowest index in
                    // the earliest primitive wins.
                    int ek = tantenDeleteCheck(me, targetSegment, primitive, coords, k);
                    if(ek == EDIT_DELETE){
                        //--------------------
                        //EDIT_DELETE以外はないが安全のため
                        //--------------------
                        editKind = EDIT_DELETE;
                        //--------------------
                        canvas.addMouseMotionListener(mouseMotion);
                        //---------------------
                        //画面再描画
                        //---------------------
                        canvas.repaint();
                        //---------------------
                        return;
                    }
                }
            }
            //--------------------
            //マウス位置にタンテンがない場合
            //--------------------
            editKind = EDIT_START;
        }
        //--------------------------------------------------------------------------------
        private int tantenDeleteCheck(MouseEvent me, EgnSegment segment, EgnAllPrimitive primitive, EgnInterfaceCoordinate[] coords, int coIndex){
            // Tests one vertex against the mouse. It converts the vertex to screen pixels and
            // records it as the delete target when it lies strictly within 10 pixels on both axes.
            int [] xy = new int[2];

            EgnUtility util = new EgnUtility();

            xy = util.inner2GraphicsInt(coords[coIndex].getX_keido(), coords[coIndex].getY_ido(),canvas);
            int x = xy[0];
            int y = xy[1];

            // The window is square with open bounds: with the mouse at (200,150), a vertex at
            // (209,141) hits but one at (210,150) does not.
            if(x > me.getX()-10 && x < me.getX()+10){
                if(y > me.getY()-10 && y < me.getY()+10){
                    //-------------------------
                    searchCoords = coords;
                    targetPrimitive = primitive;
                    moveStartX = me.getX();
                    moveStartY = me.getY();
                    //-------------------------
                    searchPointIndex = coIndex;
                    //-------------------------
                    newCoords = null;

                    // newCoords is cleared so that no insertion preview remains from an earlier
                    // press.
                    return EDIT_DELETE;
                }
            }
            return EDIT_START;
        }
        //--------------------------------------------------------------------------------
        private void tantenAddOrMoveCheck(MouseEvent me){
            // Left-press search; mousePressed has already checked that targetSegment is set.
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;

            ArrayList primitiveList = targetSegment.getPrimitiveList();
            for(int j=0; j<primitiveList.size(); j++){

                EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(j);

                // Each primitive is tried for a vertex move and then an edge insertion before the
                // next primitive is tried. An edge near the cursor in an earlier primitive
                // therefore wins over a vertex of a later one.
                int ek = searchAddOrMoveTanten(me, targetSegment, primitive, targetSegIndex);
                // ek is EDIT_MOVE or EDIT_ADD here. Only a hit attaches the motion listener, so
                // drags after a miss are not tracked.
                if(ek != EDIT_START){
                    //--------------------
                    editKind = ek;
                    //--------------------
                    canvas.addMouseMotionListener(mouseMotion);
                    //---------------------
                    //画面再描画
                    //---------------------
                    canvas.repaint();
                    //---------------------
                    return;
                }
            }
            //-------------------------
            x1 = 0;
            // No hit: the edge geometry and hit state are cleared, so drawAddPoint and
            // mouseReleased have nothing to use.
            y1 = 0;
            x2 = 0;
            y2 = 0;
            x3 = 0;
            y3 = 0;
            px = 0;
            py = 0;
            //-------------------------
            searchPointIndex = -1;
            searchCoords = null;
            newCoords = null;
            //-------------------------
            editKind = EDIT_START;
        }
        //--------------------------------------------------------------------------------

        private int searchAddOrMoveTanten(MouseEvent me, EgnSegment segment, EgnAllPrimitive primitive, int primIndex){


            // A move takes precedence over an insertion: a press near a vertex counts as a move
            // even when it is also within 30 pixels of an edge.
            int ek = EDIT_START;

            ek = searchMoveTanten(me, segment, primitive, primIndex);
            if(ek != EDIT_START){
                return ek;
            }

            ek = searchAddTanten(me, segment, primitive, primIndex);
            if(ek != EDIT_START){
                return ek;
            }

            return EDIT_START;
        }
        //--------------------------------------------------------------------------------
        private int searchMoveTanten(MouseEvent me, EgnSegment segment,EgnAllPrimitive primitive, int primIndex){
            //--------------------------------------
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
            //-------------------------
            x1 = 0;
            // The edge geometry is reset at the start of each primitive's search, so values from a
            // previous primitive do not carry into its edge test.
            y1 = 0;
            x2 = 0;
            y2 = 0;
            x3 = 0;
            y3 = 0;
            px = 0;
            py = 0;
            //-------------------------
            int[] xy = new int[2];

            //------------------------------------------------
            EgnUtility util = new EgnUtility();
            //------------------------------------------------
            for(int k=0; k<coords.length; k++){
                //---------------------------------------------------------------
                //座標をグラフィック座標へ変換
                //---------------------------------------------------------------
                xy = util.inner2GraphicsInt(coords[k].getX_keido(), coords[k].getY_ido(),canvas);
                // Uses the same 10-pixel open window as the delete search.
                int x = xy[0];
                int y = xy[1];
                //---------------------------------------------------------------
                //マウス位置から10ピクセル以内か判定
                //---------------------------------------------------------------
                if(x > me.getX()-10 && x < me.getX()+10){
                    if(y > me.getY()-10 && y < me.getY()+10){
                        //-------------------------
                        searchCoords = coords;
                        targetPrimitive = primitive;
                        moveStartX = me.getX();
                        moveStartY = me.getY();
                        //-------------------------
                        searchPointIndex = k;
                        //-------------------------
                        newCoords = null;
                        // searchCoords is kept for the preview. movePointData reads the
                        // coordinates from the primitive again at release.
                        return EDIT_MOVE;
                    }
                }
            }
            return EDIT_START;
        }
        //-------------------------------------------------------------------------------------
        private int searchAddTanten(MouseEvent me, EgnSegment segment, EgnAllPrimitive primitive, int primIndex){

            int [] xy = new int[2];
            //--------------------------------------
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
            //------------------------------------------------
            EgnUtility util = new EgnUtility();

            // Walks the polyline edges: vertex 0 only sets the edge start, and each later vertex k
            // closes the edge from k-1 to k and tests it.
            for(int k=0; k<coords.length; k++){
                xy = util.inner2GraphicsInt(coords[k].getX_keido(), coords[k].getY_ido(),canvas);
                int x = xy[0];
                int y = xy[1];

                if(k==0){
                    x1 = x;
                    y1 = y;
                }else{
                    // checkAddPoint stores vertex k in (x2,y2) before it runs the test.
                    int edit = checkAddPoint(1, me, segment, primitive, coords, k);
                    if(edit == EDIT_ADD){
                        return EDIT_ADD;
                    }
                    // Vertex k becomes the start of the next edge.
                    x1 = x2;
                    y1 = y2;
                }
            }
            return EDIT_START;
        }
        //-------------------------------------------------------------------------------------
        private int checkAddPoint(int mode, MouseEvent me, EgnSegment segment, EgnAllPrimitive primitive, EgnInterfaceCoordinate[] coords, int coIndex){

            // Tests whether the mouse at press lies within 30 pixels of the edge (x1,y1)-(x2,y2),
            // with the foot inside the edge. If so, it builds newCoords with the press point
            // inserted. Mode 1 tests the edge that ends at coords[coIndex].
            int[] xy = new int[2];

            EgnUtility util = new EgnUtility();

            if(mode == 1){
                xy = util.inner2GraphicsInt(coords[coIndex].getX_keido(), coords[coIndex].getY_ido(),canvas);
            }else if(mode == 2){
                xy = util.inner2GraphicsInt(coords[0].getX_keido(), coords[0].getY_ido(),canvas);
            }

            x2 = xy[0];
            y2 = xy[1];
            x3 = me.getX();
            y3 = me.getY();
            //--------------------------
            int[] pxpy = util.getTagetPoint((int)x1, (int)y1, (int)x2, (int)y2, (int)x3, (int)y3);

            // px,py from getTagetPoint serve as the foot of the perpendicular from the mouse to
            // the edge's line.
            px = pxpy[0];
            py = pxpy[1];

            //-------------------------------------------------------------------------------------------------------
            double motoLengthAll = util.getTargetLength((int)x1, (int)y1, (int)x2, (int)y2);
            // The foot counts as on the edge only if neither of its distances to the endpoints
            // exceeds the edge length. For edge (0,0)-(100,0), mouse (40,20) and foot (40,0), the
            // distances 40 and 60 are within 100, so the distance is 20. A foot at (130,0) gives
            // 130 > 100 and the sentinel.
            double motoLength01 = util.getTargetLength((int)x1, (int)y1, (int)px, (int)py);
            double motoLength02 = util.getTargetLength((int)x2, (int)y2, (int)px, (int)py);
            //-----------
            if(motoLength01 > motoLengthAll){
                // Foot outside the edge: the sentinel makes this edge a miss.
                suisenLength = 99999.99999;
            }else if(motoLength02 > motoLengthAll){
                suisenLength = 99999.99999;
            }else{
                // Distance from the foot to the mouse. It is truncated to int before the 30-pixel
                // test, so 29.9 counts as a hit.
                suisenLength = util.getTargetLength((int)px, (int)py, (int)x3, (int)y3);
                //Double.NaN
                if(Double.isNaN(suisenLength)){
                    // A NaN length is mapped to the sentinel so that the comparison below fails.
                    suisenLength = 99999.99999;
                }
            }

            //-------------------------------------------------------------------------------------------------------
            if((int)suisenLength < 30){
                //-------------------------
                searchCoords = coords;
                // Hit: the edge's primitive and its coordinates become the targets, and the drag
                // is measured from the press point.
                targetPrimitive = primitive;
                moveStartX = (int)x3;
                moveStartY = (int)y3;
                //-------------------------
                if(mode==1){
                    // In mode 1 the new point goes before vertex coIndex, so coIndex is also the
                    // new point's index in newCoords.
                    searchPointIndex = coIndex;
                }else if(mode==2){
                    searchPointIndex = searchCoords.length-1;
                }
                int n = 0;
                // newCoords is one entry longer than the original, and every entry is a new
                // EgnCoordinate, so the primitive's coordinates are not changed until release.
                newCoords = new EgnCoordinate[searchCoords.length + 1];
                //------------------------------------------------
                if(mode == 1){
                    // Vertices A, B, C with a hit on edge B-C (coIndex 2) give A, B, P, C, where P
                    // is the press point converted back to stored coordinates by graphic2Inner.
                    for(int m=0; m<searchCoords.length; m++){
                        if(m==searchPointIndex){
                            newCoords[n] = new EgnCoordinate();
                            //------------------------
                            //get concrete coordinates
                            //------------------------
                            double [] xxyy = util.graphic2Inner((int)x3, (int)y3, canvas);
                            //------------------------
                            newCoords[n].setX_keido(xxyy[0]);
                            newCoords[n].setY_ido(xxyy[1]);
                            n++;
                        }
                        newCoords[n] = new EgnCoordinate();
                        newCoords[n].setX_keido(searchCoords[m].getX_keido());
                        newCoords[n].setY_ido(searchCoords[m].getY_ido());
                        n++;
                    }
                }else if(mode == 2){
                    for(int m=0; m<searchCoords.length; m++){
                        newCoords[n] = new EgnCoordinate();
                        newCoords[n].setY_ido(searchCoords[m].getY_ido());
                        newCoords[n].setX_keido(searchCoords[m].getX_keido());
                        n++;
                        if(m==searchPointIndex){
                            newCoords[n] = new EgnCoordinate();
                            //------------------------
                            //get concrete coordinates
                            //------------------------
                            double [] xxyy = util.graphic2Inner((int)x3, (int)y3, canvas);
                            //------------------------
                            newCoords[n].setX_keido(xxyy[0]);
                            newCoords[n].setY_ido(xxyy[1]);
                            n++;
                            searchPointIndex = searchPointIndex + 1;
                        }
                    }
                }
                // A hit returns EDIT_ADD. A miss falls through and returns editKind, which
                // mousePressed has set to EDIT_START, so the caller reads it as a miss.
                return EDIT_ADD;
            }
            //----------------------------
            return editKind;
            //----------------------------
        }
        //---------------------------------------------------------------------------------------
        @Override
        public void mouseReleased(MouseEvent me){
            //編集操作が無い場合
            if(editKind == EDIT_START){
                // A press that hit nothing, or one with the middle button, leaves EDIT_START. The
                // release then changes nothing, and the cursor and listeners stay as they are.
                return;
            }
            //対象セグメントが無い場合
            if(targetSegment == null){
                // Reached with EDIT_NOSEG before any segment is picked; the null target stops it.
                return;
            }
            //対象プリミティブが無い場合
            if(targetPrimitive == null){
                return;
            }
            //---------------------------------------------
            //座標移動の場合---->
            //---------------------------------------------
            if(editKind == EDIT_MOVE){
                // Only one of these three branches runs, chosen by the operation that the press
                // armed.
                movePointData();
            }
            //---------------------------------------------
            //座標削除の場合---->
            //---------------------------------------------
            if(editKind == EDIT_DELETE){
                deletePointData();
            }
            //---------------------------------------------
            //座標追加の場合---->
            //---------------------------------------------
            if(editKind == EDIT_ADD){
                addPointData();
            }
            //---------------------------------------------
            searchCoords = null;
            // Clearing the hit arrays ends the preview in drawZukei, while the segment stays
            // picked for further edits.
            newCoords = null;
            //---------------------------------------------
            //デフォルトカーソルへ替える
            //---------------------------------------------
            EgnUtility util = new EgnUtility();
            // The cursor returns to the default, and drag tracking stops until the next hit.
            util.setUtilDefaultCursor(null);
            //---------------------------------------------
            //remove mouse motion listener
            //---------------------------------------------
            canvas.removeMouseMotionListener(mouseMotion);
            //再描画
            canvas.repaint();
        }
        //---------------------------------------------------------------------------------------
        private void movePointData(){


            // Applies the drag to the hit vertex: the screen offset is converted to a
            // stored-coordinate offset and added to the vertex.
            if(targetPrimitive == null){
                return;
            }

            EgnInterfaceCoordinate[] coords = targetPrimitive.getVerCoordinates();
            if(coords == null){
                return;
            }


            EgnUtility util = new EgnUtility();
            // Element 1 of the converted offset is added to X_keido and element 0 to Y_ido below,
            // so that order must match what convGraphicMove2Inner returns.
            double[] xy= util.convGraphicMove2Inner(canvas, movedX, movedY);

            for(int i=0; i<coords.length; i++){

                if(searchPointIndex == i){
                    //-----------------------------------
                    //移動量を座標へ加算
                    //-----------------------------------
                    coords[i].setX_keido(coords[i].getX_keido()+xy[1]);
                    coords[i].setY_ido(coords[i].getY_ido()+xy[0]);
                }
            }

            // setCoordinates hands the changed array back to the primitive.
            targetPrimitive.setCoordinates(coords);
            //--------------------------------
            movedX = 0;
            // The drag fields are cleared so the next operation starts from zero.
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;
        }
        //---------------------------------------------------------------------------------------
        private void deletePointData(){

            // Builds a copy of the vertices without the one at searchPointIndex. The delete search
            // arms only primitives with more than two vertices, so the result has at least two.
            if(targetPrimitive == null){
                return;
            }

            EgnInterfaceCoordinate[] coords = targetPrimitive.getVerCoordinates();
            if(coords == null){
                return;
            }

            // The copy is one entry shorter: 5 vertices and index 2 give 4 entries, holding
            // vertices 0, 1, 3 and 4. Any drag offset made during a deletion is ignored.
            EgnInterfaceCoordinate[] decCoords = new EgnCoordinate[coords.length-1];

            int cnt = 0;
            for(int i=0; i<coords.length; i++){
                if(searchPointIndex != i){
                    decCoords[cnt] = new EgnCoordinate();
                    decCoords[cnt].setX_keido(coords[i].getX_keido());
                    decCoords[cnt].setY_ido(coords[i].getY_ido());
                    cnt ++;
                }
            }
            targetPrimitive.setCoordinates(decCoords);
            //--------------------------------
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;
        }
        //---------------------------------------------------------------------------------------
        private void addPointData(){
            // Commits the insertion: the new point at searchPointIndex in newCoords is shifted by
            // the drag, and the array replaces the primitive's coordinates.
            if(newCoords == null){
                return;
            }


            EgnUtility util = new EgnUtility();
            // Uses the same conversion and element order as movePointData.
            double[] xy= util.convGraphicMove2Inner(canvas, movedX, movedY);

            for(int i=0; i<newCoords.length; i++){

                if(searchPointIndex == i){
                    //-----------------------------------
                    //移動量を座標へ加算
                    //-----------------------------------
                    newCoords[i].setX_keido(newCoords[i].getX_keido()+xy[1]);
                    newCoords[i].setY_ido(newCoords[i].getY_ido()+xy[0]);
                }
            }

            // mouseReleased nulls newCoords right after this, so the array is not reused for
            // another insertion.
            targetPrimitive.setCoordinates(newCoords);
            //--------------------------------
            movedX = 0;
            movedY = 0;
            moveStartX = 0;
            moveStartY = 0;
            searchPointIndex = -1;
        }
        //---------------------------------------------------------------------------------------
    }

    /**
     * Attached only while a move, add or delete is armed. It records the pointer's offset from the
     * press point and repaints so that drawZukei can show it.
     */
    class MotionAdapter extends  MouseMotionAdapter{

        @Override
        public void mouseDragged(MouseEvent me){
            // The offset is recomputed from the fixed start on each event, not summed: a press at
            // x 100 followed by drags to 105 and 120 gives movedX 5 and then 20.
            movedX = me.getX()-moveStartX;
            movedY = me.getY()-moveStartY;
            canvas.repaint();
        }
    }

    /************************************************************************/
    /*							描画関数						*/
    /************************************************************************/
    @Override
    public void drawZukei(Graphics2D g){
        // The picked segment is drawn first, and the preview for the armed operation goes on top:
        // green for a move, red for a delete and blue for an insertion.
        if(targetSegment != null){
            drawSegment(g);
        }

        if(editKind==EDIT_MOVE){
            drawMovePoint(g, Color.GREEN);
        }else if(editKind==EDIT_DELETE){
            drawMovePoint(g, Color.RED);
        }else if(editKind==EDIT_ADD){
            drawAddPoint(g, Color.BLUE);
        }
    }
    /************************************************************************/
    /*			ターゲットしたセグメントを赤で描画					*/
    /************************************************************************/
    public void drawSegment(Graphics2D g){

        // Draws every primitive of the picked segment as a 2-pixel polyline in
        // EgnStaticDefine.COLOR_EDIT_LINE_RED.
        if(targetSegment == null){
            return;
        }

        ArrayList primitiveList = targetSegment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

            // Each vertex is converted to screen pixels with inner2Graphics on every paint.
            int[] intX = new int[coords.length];
            int[] intY = new int[coords.length];
            EgnUtility util = new EgnUtility();
            for(int i=0; i<coords.length;i++){
                Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),canvas);
                intX[i] = (int)point.getX();
                intY[i] = (int)point.getY();
            }

            // g2d is the same object as g, so the antialiasing hint and the 2-pixel stroke set
            // here stay in effect for the preview that drawZukei draws next.
            Graphics2D g2d = g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            BasicStroke widthStroke = new BasicStroke(2.0f);//線の太さ設定
            g2d.setStroke(widthStroke);
            g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
            g2d.drawPolyline(intX, intY, intX.length);
        }
    }
    /************************************************************************/
    /*			ルバーバンドライン描画								*/
    /************************************************************************/
    public void drawMovePoint(Graphics2D g, Color col){

        // Preview for a move or delete: redraws the hit primitive's polyline with the hit vertex
        // shifted by the drag offset, and marks each vertex.
        if(searchCoords == null){
            return;
        }

        int[] intX = new int[searchCoords.length];
        int[] intY = new int[searchCoords.length];
        EgnUtility util = new EgnUtility();
        for(int i=0; i<searchCoords.length; i++){
            Point point = util.inner2Graphics(searchCoords[i].getX_keido(), searchCoords[i].getY_ido(),canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }


        int xx;
        int yy;
        g.setColor(col);
        for(int i=0; i<searchCoords.length; i++){
            // Only the hit vertex gets the offset. During a delete the drag still shifts it on
            // screen, though deletePointData ignores the offset.
            if(searchPointIndex != -1){
                if(searchPointIndex == i){
                    intX[i] = intX[i]+movedX;
                    intY[i] = intY[i]+movedY;
                }
            }
            //------------------------
            xx = intX[i];
            yy = intY[i];
            // The first vertex is marked by an 8-pixel square (±4) and the others by 12-pixel
            // crosses (±6), which shows where the polyline starts.
            if(i==0){
                g.drawLine(xx-4,yy-4,xx+4,yy-4);
                g.drawLine(xx+4,yy-4,xx+4,yy+4);
                g.drawLine(xx-4,yy+4,xx+4,yy+4);
                g.drawLine(xx-4,yy+4,xx-4,yy-4);
            }else{
                g.drawLine(xx-6,yy,xx+6,yy);
                g.drawLine(xx,yy-6,xx,yy+6);
            }
        }
        // The polyline is drawn through the shifted positions, so the edges next to the moved
        // vertex stretch with it.
        g.drawPolyline(intX,intY,intX.length);

    }

    /************************************************************************/
    /*			ルバーバンドライン描画								*/
    /************************************************************************/
    public void drawAddPoint(Graphics2D g, Color col){


        // Insertion preview. newCoords is set only together with searchCoords, so searchCoords is
        // used below without a check of its own.
        if(newCoords == null){
            return;
        }

        //------------------------------------------
        BasicStroke widthStroke = new BasicStroke(1.0f);//線の太さ設定
        // Sets a 1-pixel stroke on the shared Graphics2D, replacing the 2-pixel stroke that
        // drawSegment left.
        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(widthStroke);
        //------------------------------------------
        //ポリライン全体表示
        //------------------------------------------
        int[] intOrgX = new int[searchCoords.length];
        // The original polyline is drawn first so the new shape can be compared with it.
        int[] intOrgY = new int[searchCoords.length];
        EgnUtility util = new EgnUtility();
        for(int i=0; i<searchCoords.length; i++){
            Point point = util.inner2Graphics(searchCoords[i].getX_keido(), searchCoords[i].getY_ido(),canvas);
            intOrgX[i] = (int)point.getX();
            intOrgY[i] = (int)point.getY();
        }
        //------------------------------------------
        g2d.setColor(col);
        //------------------------------------------
        g2d.drawPolyline(intOrgX, intOrgY, intOrgX.length);

        // Highlights the edge that the press hit, in the screen coordinates recorded at press
        // time. 0 is read as unset, so an edge starting at screen column 0 is not highlighted.
        if((int)x1 != 0){
            g2d.drawLine((int)x1, (int)y1, (int)x2, (int)y2);
        }
        //マウス位置に垂線を引く---->
        if((int)px != 0){
            // Draws a line from the foot point to the foot shifted by the current drag offset.
            g2d.drawLine((int)px, (int)py, ((int)px)+movedX, ((int)py)+movedY);
        }
        //----------------------------------------------------------------------------

        //------------------------------------------
        int[] intX = new int[newCoords.length];
        // Screen positions of the new polyline; the inserted point at searchPointIndex is shifted
        // by the drag.
        int[] intY = new int[newCoords.length];

        int xx;
        int yy;

        for(int i=0; i<newCoords.length; i++){
            Point point = util.inner2Graphics(newCoords[i].getX_keido(), newCoords[i].getY_ido(),canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
            ///////////////////////////////////////////
            if(i==searchPointIndex){
                intX[i] = intX[i]+movedX;
                intY[i] = intY[i]+movedY;
            }

            xx = intX[i];
            yy = intY[i];
            if(i==0){
                g2d.drawLine(xx-4,yy-4,xx+4,yy-4);
                g2d.drawLine(xx+4,yy-4,xx+4,yy+4);
                g2d.drawLine(xx-4,yy+4,xx+4,yy+4);
                g2d.drawLine(xx-4,yy+4,xx-4,yy-4);
            }else{
                g2d.drawLine(xx-6,yy,xx+6,yy);
                g2d.drawLine(xx,yy-6,xx,yy+6);
            }
        }
        // Drawn over the original, so the two edges meeting at the inserted point show where it
        // will go on release.
        g2d.drawPolyline(intX,intY,intX.length);

    }
}
