/*
 * Lets the user move a balloon on the current layer by dragging, either with its tail point or
 * with its box held in place while the tail stays put. A left click selects: grabbing near the
 * tail point chooses MODE_MOVE_ALL, and a hit inside the box chooses MODE_MOVE_POLYGON. A deep
 * copy is kept for undo. A press then hides the segment and attaches MotionAdapter, which stores
 * the pixel offset that drawZukei uses to draw a preview. On release the offset is converted to
 * inner units and added to the coordinates, an undo entry is recorded and the selection is
 * cleared. AWT fires pressed, released and then clicked, so the first click only selects and a
 * later drag moves.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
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
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/** 
*<p> 吹出しの移動を行う。</p>
*/
public class EdtFukidashiMoveEditor extends EdtAbstractFukidashiEditor{

    private EgnAbstractDrawPanel canvas;    // 描画Canvas

    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * Attached on press and removed on release or reset, so drags are tracked only while a move is
     * under way.
     */
    private MotionAdapter mouseMotion = new MotionAdapter();

    /**
     * -1 means no drag has started; the offset is measured from this press position.
     */
    private int moveStartX = -1;
    private int moveStartY = -1;
    /**
     * Pixel offset from the press point, used by drawZukei for the preview and converted to inner
     * units on release.
     */
    private int movedX = 0;
    private int movedY = 0;

    /**
     * Starts as -1, which matches no case in drawZukei, so nothing is previewed before a
     * selection.
     */
    private int moveMode = -1;

    private EgnSegment originalSegment = new EgnSegment();  // Undo/Redoバッファ用原本

    // 対象のセグメント
    private EgnSegment targetSegment = null;
    // 対象のセグメントインデックス
    private int targetSegIndex = 0;

    /**
    *<p> コンストラクタ。</p>
    */
    public EdtFukidashiMoveEditor(EgnAbstractDrawPanel can){
        canvas = can;
        // The motion listener is added only when a press begins a move.
        canvas.addMouseListener(mouseAdapter);
    }

    /**
    *<p> エディタのListenerを消す。</p>
    */
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
        // Both listeners are removed, because a drag may still be in progress.
        canvas.removeMouseMotionListener(mouseMotion);
    }

    /**
    *<p> Mouseリスナの拡張クラス。</p>
    */
    class MouseEventAdapter extends MouseAdapter{

        /**
         * Visibility is not restored here; the right-click path restores it before calling this
         * method.
         */
        private void allReset(){
            canvas.removeMouseMotionListener(mouseMotion);
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }

        public void mousePressed(MouseEvent me){

            // A press does nothing until a click has selected a segment.
            if(targetSegment==null)
                return;

            int btn = me.getButton();
            if(btn!=MouseEvent.BUTTON1){
                return;
            }

            // 該当図形を見せないようにして、差分だけ表示するようにする
            moveStartX = me.getX();
            moveStartY = me.getY();
            // Hiding the segment leaves only drawZukei's shifted preview on screen during the
            // drag.
            targetSegment.setVisible(false);

            // このタイミングで、マウスカーソルを変更する
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);

            // ドラッグイベントリスナを張っておく
            canvas.addMouseMotionListener(mouseMotion);
        }

        public void mouseReleased(MouseEvent me){

            if(targetSegment==null)
                return;

            int btn = me.getButton();
            if(btn==MouseEvent.BUTTON2){
                //nop
                return;
            }
            if(btn==MouseEvent.BUTTON3){
                return;
            }

            // 座標位置を再設定し、マウスを離す
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

            EgnUtility util = new EgnUtility();
            // The pixel offset is converted to inner units; xy[0] is added to Y_ido and xy[1] to
            // X_keido.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

            ArrayList primitiveList = targetSegment.getPrimitiveList();
            // The primitives are taken off the segment and added back one by one with their new
            // coordinates.
            targetSegment.deleteAllPrimitive();

            Iterator pit = primitiveList.iterator();
            while(pit.hasNext()){

                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

                // 現在の座標を取得
                final EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];

                // 移動量を加算して座標位置を再設定
                for(int i=0; i<coords.length; i++){

                    entryCoords[i] = new EgnCoordinate();
                    // Point 0 is the tail. It moves only when the tail was grabbed, so in
                    // MODE_MOVE_POLYGON the box slides while the tail stays where it is.
                    if(i==0){   // 先頭の座標は、MODE_MOVE_ALLのときのみ移動する
                        if(getMoveMode()==MODE_MOVE_ALL){
                            entryCoords[i].setY_ido(coords[i].getY_ido()+ xy[0]);
                            entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
                        }
                        else{
                            entryCoords[i].setY_ido(coords[i].getY_ido()+ 0);
                            entryCoords[i].setX_keido(coords[i].getX_keido() + 0);
                        }
                    }
                    else{
                        // Every box corner moves by the full offset in both modes.
                        entryCoords[i].setY_ido(coords[i].getY_ido()+ xy[0]);
                        entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
                    }
                }

                primitive.setCoordinates(entryCoords);  // 更新
                targetSegment.addPrimitive(primitive);  // セグメントに戻す
            }

            // 変数をリセットする
            targetSegment.setVisible(true);
            // Clearing the target makes the next press a no-op until a new click selects again. A
            // press and release without movement also produces a click, which runs selection again
            // at that spot.
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;

            // マウスモードを元に戻す
            util.setUtilDefaultCursor(null);

            // ドラッグイベントリスナを解除しておく
            canvas.removeMouseMotionListener(mouseMotion);

            //---- Undo/Redo情報を出力する ----
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // Records the pre-move copy under the original segment index so an undo restores the
            // old position.
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry(dodo);

            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

            // 再描画
            canvas.repaint();
        }

        public void mouseClicked(MouseEvent me){

            int btn = me.getButton();
            if(btn==MouseEvent.BUTTON2){
                //nop
                return;
            }

            // 操作中断
            if(btn==MouseEvent.BUTTON3){
                // A right click cancels. The segment is shown again first, because a press may
                // have hidden it.
                if(targetSegment!=null)
                    targetSegment.setVisible(true);
                allReset();
                canvas.repaint();
            }

            // After a right click this returns, so a cancel never starts a new selection.
            if(btn!=MouseEvent.BUTTON1){
                return;
            }

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();

            // This local panel from EgnStaticDrawParameter shadows the field for the rest of the
            // method, so the conversions and repaint here use it.
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

            Polygon polygon = new Polygon();

            EgnUtility util = new EgnUtility();

            // Index of the last matching segment; a later match in the list replaces an earlier
            // one.
            int maxIndex = -1;
            for(int i=0; i<segmentList.size(); i++){
                EgnSegment segment= (EgnSegment)segmentList.get(i);

                ArrayList primitiveList = segment.getPrimitiveList();
                Iterator pit = primitiveList.iterator();
                while(pit.hasNext()){

                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

                    final EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                    Point point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), canvas);
                    int x = (int)point.getX();
                    int y = (int)point.getY();

                    // A click less than 10 px from point 0 on both axes selects MODE_MOVE_ALL.
                    // The break leaves only this segment's primitive loop, so later segments can
                    // still override it.
                    if( x>me.getX()-10 && x<me.getX()+10 &&
                        y>me.getY()-10 && y<me.getY()+10){  // 先頭の座標位置
                        maxIndex = i;
                        targetSegment = segment;
                        setMoveMode(MODE_MOVE_ALL);
                        // Skips the box test for this primitive, so grabbing the tail takes
                        // priority over a hit inside the box.
                        break;
                    }

                    // One Polygon is reused for every primitive and cleared here before the new
                    // corners are added.
                    polygon.reset();

                    //最初の1点は矩形に含まれないので飛ばす
                    for(int k=1; k<coords.length; k++){

                        point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);

                        x = (int)point.getX();
                        y = (int)point.getY();

                        polygon.addPoint(x, y);
                    }

                    // A hit inside the box polygon selects MODE_MOVE_POLYGON.
                    if(polygon.contains(me.getX(), me.getY())){ // 対象図形
                        maxIndex = i;
                        targetSegment = segment;
                        setMoveMode(MODE_MOVE_POLYGON);
                    }

                }
            }

            // 対象の図形を選択して、モードに遷移する
            if(maxIndex>-1){
                //選択された図形を記憶する
                targetSegIndex = maxIndex;

                // Undo/Redoバッファ用の複製を生成
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                // The copy is taken before any press or drag changes the coordinates.
                originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);

                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                //要求のあった図形のセグメント目を再描画
                canvas.repaint();
            }
            else{
                // A miss clears any earlier selection and removes a motion listener still
                // attached.
                allReset();
                return;
            }

        }
    }

    // モード
    private void setMoveMode(int m){ moveMode=m;}
    /**
     * Read by mouseReleased to decide whether point 0 moves, and by drawZukei to choose how to
     * draw.
     */
    private int getMoveMode(){ return moveMode;}

    /**
    *<p> マウスのMotionリスナ。</p>
    */
    class MotionAdapter extends MouseMotionAdapter{

        // 現在のドラッグを記憶して、差分を計算する
        public void mouseDragged(MouseEvent me){
            // The offset is always measured from the press position, not from the previous drag
            // event; for example, a press at (50,50) dragged to (65,40) gives (15,-10).
            movedX = me.getX()-moveStartX;
            movedY = me.getY()-moveStartY;
            canvas.repaint();
        }
    }


    /**
    *<p> 図形を表示する。</p>
    *@param g Graphics2D オブジェクト
    */
    public void drawZukei(Graphics2D g){

        // Draws nothing until a segment is selected.
        if(targetSegment==null)
            return;

        ArrayList primitiveList = targetSegment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            // Box-only moves are previewed with drawPrimitive02 and whole moves with
            // drawPrimitive01, both shifted by the current pixel offset.
            switch(getMoveMode()){
            case MODE_MOVE_POLYGON:
                drawPrimitive02(g, primitive, canvas, movedX, movedY);
                break;
            case MODE_MOVE_ALL:
                drawPrimitive01(g, primitive, canvas, movedX, movedY);
                break;
            }
        }
    }


}
