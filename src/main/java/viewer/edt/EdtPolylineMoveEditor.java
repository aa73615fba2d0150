/*
 * Lets the user pick a polyline segment on the current layer and drag it to a new place. A
 * button-1 click selects the segment that saikinboSearch finds for the click point and keeps a
 * deep copy of it for undo. A later button-1 press starts tracking drags, and each drag stores the
 * pixel offset from the press point and repaints. drawZukei paints the selected segment in red,
 * shifted by that offset. On release the offset is converted to inner units and applied to every
 * vertex, then the distance calculation reruns, an undo entry is recorded and the selection is
 * cleared; a button-3 click drops the selection instead.
 */
package viewer.edt;

import java.awt.BasicStroke;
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

public class EdtPolylineMoveEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * The motion listener is attached only while a drag is in progress; the mouse listener stays
     * attached until removeListener.
     */
    private MotionAdapter mouseMotion = new MotionAdapter();

    /**
     * Screen position of the press that began the drag; -1 means no drag has started.
     */
    private int moveStartX = -1;
    private int moveStartY = -1;
    /**
     * Pixel offset from the press point to the latest drag point. drawPrimitive adds it to every
     * vertex and mouseReleased converts it to inner units; it stays 0 outside a drag, so the
     * selected segment is drawn in place.
     */
    private int movedX = 0;
    private int movedY = 0;

    /**
     * Replaced in mouseClicked by a deep copy of the selected segment, so the undo entry keeps the
     * coordinates from before the move; allReset sets it to null.
     */
    private EgnSegment originalSegment = new EgnSegment(); // 移動前のコピー（UNDO用）
    private EgnSegment targetSegment = null;
    /**
     * Position of targetSegment in the current layer's segment list, passed to the distance
     * calculation and to the undo entry; it starts at 0 and allReset sets it to -1.
     */
    private int targetSegIndex = 0; // 選択したオブジェクトのインデックス


    public EdtPolylineMoveEditor( EgnAbstractDrawPanel can ) {
        canvas = can;
        canvas.addMouseListener( mouseAdapter );

    }

    @Override
    public void removeListener() {
        canvas.removeMouseListener( mouseAdapter );
        // Removing a listener that is not attached has no effect in AWT, so this works whether or
        // not a drag is in progress.
        canvas.removeMouseMotionListener( mouseMotion );
    }


    class MouseEventAdapter extends MouseAdapter {
        /**
         * Returns the editor to the no-selection state, in which drawZukei draws nothing.
         */
        private void allReset() {
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }// end allReset

        // 左ボタン押したときの、判別を行う. targetSegmentがnullじゃない場合のみ動く
        @Override
        public void mousePressed( MouseEvent me ) {

            // 対象がなければ無反応
            if (targetSegment == null) {
                return;
            } //end if

            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) {
                return;
            } // end if

            // The press point is the origin for the offsets that mouseDragged computes.
            moveStartX = me.getX();
            moveStartY = me.getY();
            // The segment is marked not visible for the length of the drag and made visible again
            // on release.
            targetSegment.setVisible( false );
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null); // カーソルをグラブカーソルにする
            canvas.addMouseMotionListener(mouseMotion);

        } // end mousePressed

        @Override
        public void mouseReleased( MouseEvent me ) {
            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) {
                return;
            } // end if
            // A release without a selection, such as the one that ends the selecting click, only
            // detaches the motion listener.
            if (targetSegment == null) {
                System.out.println("PolylineMoveEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
                canvas.removeMouseMotionListener(mouseMotion);
                return;
            }

            // This local canvas from EgnStaticDrawParameter shadows the field, so the listener
            // removal and the repaint below act on that panel.
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            EgnUtility util = new EgnUtility();
            // xy[0] is added to Y_ido and xy[1] to X_keido. For example, if the offset converts to
            // {0.5, -1.0}, a vertex at Y_ido 10.0 and X_keido 20.0 becomes Y_ido 10.5 and X_keido
            // 19.0.
            double xy[] = util.convGraphicMove2Inner(canvas, movedX, movedY);
            ArrayList primitiveList = targetSegment.getPrimitiveList();
            targetSegment.deleteAllPrimitive();
            for (Iterator pit=primitiveList.iterator() ; pit.hasNext() ;) {
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate coods[] = primitive.getVerCoordinates();
                // CoodArrayの座標値を修正する
                EgnInterfaceCoordinate entryCoods[] = null;
                // Fresh EgnCoordinate objects carry the shifted values, so the coordinate objects
                // read from the primitive are left unchanged.
                entryCoods = new EgnCoordinate[coods.length];
                for (int i = 0; i<coods.length; i++) {
                    entryCoods[i] = new EgnCoordinate();
                    entryCoods[i].setY_ido(coods[i].getY_ido() + xy[0]);
                    entryCoods[i].setX_keido(coods[i].getX_keido() + xy[1]);
                }
                primitive.setCoordinates(entryCoods);
                targetSegment.addPrimitive(primitive);
            }// end for

            targetSegment.setVisible( true );
            // targetSegIndex and originalSegment are deliberately left set, because the distance
            // calculation and the undo entry below still read them.
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            util.setUtilDefaultCursor(null);
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.repaint();

            // 面積・距離計算を行う
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            keisan.executeKyoriKeisanSegment( EgnStaticDataBuffer.getCurrentLayerIndex(), "KYORI$", targetSegIndex );

            // 以下がUNDO処理
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject( EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry( dodo );

        } // end mouseReleased

        @Override
        public void mouseClicked( MouseEvent me ) {

            int btn = me.getButton();
            if (btn == MouseEvent.BUTTON2) {
                return;
            } // end if

            // After clearing, button 3 reaches the button-1 test below and returns there.
            if (btn == MouseEvent.BUTTON3) {
                allReset();
                canvas.repaint();
            } // end if

            if (btn == MouseEvent.BUTTON1) {
            } else {
                return;
            } //end if-else

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();
            EgnUtility util = new EgnUtility(); // 座標などを計算する
            // The result is an index into segmentList for the click point, or -1 when there is
            // none. A miss clears any earlier selection without repainting.
            int segIndex = util.saikinboSearch(segmentList, me);
            if (segIndex != -1) {
                EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
                targetSegment = segment;
                targetSegIndex = segIndex;
                // オリジナルのコピー
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                originalSegment = (EgnSegment)utilutil.deepCopy(segment);

                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true); // 編集中は軌跡を描かない
            } else {
                allReset();
                return;
            } // end if
            canvas.repaint();

        } // end mouseClicked

    } // end MouseEventAdapter


    // マウスカーソルが移動した時の局所処理
    class MotionAdapter extends MouseMotionAdapter {

        @Override
        public void mouseDragged(MouseEvent me) {
            // Offsets are measured from the press point, not from the previous event. For example,
            // a press at (100,50) followed by a drag to (130,40) gives movedX 30 and movedY -10.
            movedX = me.getX() - moveStartX;
            movedY = me.getY() - moveStartY;
            canvas.repaint();
        } // end mouseDragged
    } // end MotionAdapter


    // 選択されたセグメントをグラフィックス領域に描き込む
    @Override
    public void drawZukei(Graphics2D g) {
        if (targetSegment == null) {
            return;
        } // end if
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        for (Iterator pit=primitiveList.iterator() ; pit.hasNext() ;) {
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            drawPrimitive(g, primitive);
        }// end for
    }

    // プリミティブデータを２次元座標平面に表示する
    public void drawPrimitive( Graphics2D g, EgnAllPrimitive prim ) {

        EgnInterfaceCoordinate coods[] = prim.getVerCoordinates();
        int intX[] = new int[coods.length];
        int intY[] = new int[coods.length];
        // 表示座標に修正するための処理
        Graphics2D g2d = g;
        // These settings stay on the Graphics2D that was passed in, so anything drawn with it
        // afterwards uses them too.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        BasicStroke widthStroke = new BasicStroke(2.0f);
        g2d.setStroke(widthStroke);
        EgnUtility util = new EgnUtility();
        for (int i=0 ; i<coods.length ; i++) {
            // 内部座標を表示座標に変換する
            Point point = util.inner2Graphics(coods[i].getX_keido(), coods[i].getY_ido(), canvas);
            // Vertices are truncated to whole pixels before the offset is added.
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }// end for
        // 上に変換した座標に差分処理を加えて、表示位置をずらす
        for (int i=0 ; i<coods.length ; i++) {
            // The raw pixel offset moves only the preview; the stored coordinates change only in
            // mouseReleased.
            intX[i] += movedX;
            intY[i] += movedY;
        }

        g2d.setColor( EgnStaticDefine.COLOR_EDIT_LINE_RED );
        g2d.drawPolyline(intX, intY, intX.length);
    } // end drawPrimitive
}// end class EdtPolylineMoveEditor
