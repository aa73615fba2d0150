/*
 * Lets the user pick a polyline segment on the current layer and rotate it about the centre of its
 * bounding box. A button-1 click selects a segment and keeps a deep copy of it for undo. A press
 * then fixes the start point, and drags update the current point. Each repaint measures the angle
 * swept around the centre from start to current and draws the rotated segment in red. A second
 * button-1 click commits that angle through dataEntry, while button 3 drops the selection. The
 * angle passes between them in gl_radian, which only drawPrimitive writes, so dataEntry commits
 * whatever the last repaint computed.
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

public class EdtPolylineRotateEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private MotionAdapter mouseMotion = new MotionAdapter();

    /**
     * Screen point where the rotation gesture starts. While currentX/currentY equal it, the mouse
     * has not been dragged and the drawn angle is zero.
     */
    private int rotateStartX = -1;
    private int rotateStartY = -1;
    private int currentX = 0;
    private int currentY = 0;
    /**
     * Rotation angle in radians, written by drawPrimitive on each repaint and read by dataEntry at
     * commit.
     */
    double gl_radian = 0;
    /**
     * Angle from the centre to the start point, taken while the mouse is still at the start, so
     * later angles are measured relative to it.
     */
    double gl_baseRadian = 0;

    /**
     * Deep copy taken at selection and handed to the undo entry, because dataEntry writes the
     * rotated values back into the segment's coordinates.
     */
    private EgnSegment originalSegment = new EgnSegment(); // 回転前のコピー（UNDO用）
    private EgnSegment targetSegment = null; // 選択したオブジェクトの参照
    private int targetSegIndex = 0; // 選択したオブジェクトのインデックス

    @Override
    public void removeListener() {
        canvas.removeMouseListener( mouseAdapter );
        canvas.removeMouseMotionListener( mouseMotion );
    }


    public EdtPolylineRotateEditor( EgnAbstractDrawPanel can ) {
        canvas = can;
        // The motion listener is attached on a later press and stays attached until
        // removeListener.
        canvas.addMouseListener( mouseAdapter );

    }


    class MouseEventAdapter extends MouseAdapter {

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
            // Once a drag has moved the current point away from the start, further presses are
            // ignored. Otherwise the press of the confirming click would reset the start to the
            // click point, the next repaint would take the base angle there, and a zero angle
            // would be committed.
            if (currentX != rotateStartX || currentY != rotateStartY) return;
            rotateStartX = me.getX();
            rotateStartY = me.getY();
            currentX = rotateStartX;
            currentY = rotateStartY;
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null); // カーソルをグラブカーソルにする
            // Removing before adding keeps one registration, since AWT would deliver each drag
            // once per repeated add.
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.addMouseMotionListener(mouseMotion);
        } // end mousePressed


        @Override
        public void mouseReleased( MouseEvent me ) {
            // Release only restores the cursor; the rotation is committed in mouseClicked.
            EgnUtility util = new EgnUtility();
            util.setUtilDefaultCursor(null);
        } // end mouseReleased


        @Override
        public void mouseClicked( MouseEvent me ) {

            int btn = me.getButton();
            if (btn == MouseEvent.BUTTON2) {
                return;
            } // end if
            if (btn == MouseEvent.BUTTON3) {
                rightButtonClick( me );
                canvas.repaint();
                return;
            } // end if
            if (btn == MouseEvent.BUTTON1) {
                // A click with a selection commits the current angle, then sets start and current
                // to the same value 0,0, so the next gesture's press passes the guard in
                // mousePressed.
                if (targetSegment != null) { // セグメントが選択されている場合の処理
                    dataEntry();
                    rotateStartX = 0;
                    rotateStartY = 0;
                    currentX = 0;
                    currentY = 0;
                    targetSegment = null;
                    canvas.repaint();
                    return;
                } else {
                    if (leftButtonClick(me)) {
                        canvas.repaint();
                    } // end if
                    return;
                } // end if-else
            } //end if
        } // end mouseClicked


        private boolean leftButtonClick( MouseEvent me ) {
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();
            EgnUtility util = new EgnUtility(); // 座標などを計算する
            // -1 means no segment was found for the click; the selection is then cleared, and the
            // false return tells mouseClicked not to repaint.
            int segIndex = util.saikinboSearch(segmentList, me);
            if (segIndex != -1) {
                EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
                targetSegment = segment;
                targetSegIndex = segIndex;
                // オリジナルのコピー
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                originalSegment = (EgnSegment)utilutil.deepCopy(segment);
                // Equal start and current points make the next repaint record gl_baseRadian and
                // draw the segment unrotated.
                rotateStartX = me.getX();
                rotateStartY = me.getY();
                currentX = rotateStartX;
                currentY = rotateStartY;
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true); // 編集中は軌跡を描かない
                canvas.repaint();
            } else {
                targetSegment = null; // セグメントデータではなかったので、処理を終える
                return false;
            } // end if
            return true;
        } // end leftButtonClick


        private void rightButtonClick( MouseEvent me ) {
            rotateStartX = 0;
            rotateStartY = 0;
            currentX = 0;
            currentY = 0;
            targetSegment = null; // セグメントの参照をクリアする
        } // end rightButtonClick


        // 選択されたオブジェクトのデータ更新を行う
        public void dataEntry() {
            // セグメントの中心で回転する
            EgnUtility util = new EgnUtility();

            // The code treats indexes 0 and 2 as the X bounds and 1 and 3 as the Y bounds in inner
            // coordinates; the centre is their midpoint.
            double minMax[] = util.getNaibuMinMaxXY(targetSegment); // centerXを得るためだけに使う
            double centerX = (minMax[0]+minMax[2])/2.0;
            double centerY = (minMax[1]+minMax[3])/2.0;

            ArrayList primitiveList = targetSegment.getPrimitiveList();
            for (Iterator pit=primitiveList.iterator() ; pit.hasNext() ;) {
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate coods[] = primitive.getVerCoordinates();

                for (int i=0 ; i<coods.length ; i++) {
                    double dx = coods[i].getX_keido();
                    double dy = coods[i].getY_ido();
                    dy *= -1; // Y軸を反転する（回転処理用）

                    double fromCenterX = dx - centerX;
                    // dy - (centerY) * -1 equals -(Y_ido - centerY), which is the vertex's offset
                    // from the centre with Y negated.
                    double fromCenterY = dy - (centerY) * -1;

                    // Example with centre (0,0) and gl_radian π/2: a vertex at X_keido 1, Y_ido 0
                    // gives offsets (1,0), which rotate to (0,1) and end, after the flip is
                    // undone, at X_keido 0, Y_ido -1.
                    dx = (Math.cos(gl_radian) * fromCenterX - Math.sin(gl_radian) * fromCenterY);
                    dy = (Math.sin(gl_radian) * fromCenterX + Math.cos(gl_radian) * fromCenterY);

                    dx += centerX; // 中心に座標を復帰中
                    dy += (centerY * -1); // 中心に座標を復帰中

                    dy *= -1; // Y軸を戻す（回転処理用）

                    // The values are written back into the coordinate objects read above, and that
                    // same array is then passed to setCoordinates.
                    coods[i].setX_keido(dx);
                    coods[i].setY_ido(dy);

                }// end for
                primitive.setCoordinates(coods);
            } // end for


            // 面積・距離計算を行う
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            keisan.executeKyoriKeisanSegment( EgnStaticDataBuffer.getCurrentLayerIndex(), "KYORI$", targetSegIndex );
            // 以下がUNDO処理

            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject( EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry( dodo );
            // Ends the edit state that leftButtonClick set when the segment was selected.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        } // end dataEntry


    } // end MouseEventAdapter


    // マウスカーソルが移動した時の局所処理
    class MotionAdapter extends MouseMotionAdapter {

        @Override
        public void mouseDragged(MouseEvent me) {
            // Only the latest position is stored; the angle is derived from it at paint time.
            currentX = me.getX();
            currentY = me.getY();
            canvas.repaint();
        } // end mouseDragged
    } // end MotionAdapter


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



    /** プリミティブデータを２次元座標平面に表示する
    */
    public void drawPrimitive( Graphics2D g, EgnAllPrimitive prim ) {
        EgnInterfaceCoordinate coods[] = prim.getVerCoordinates();
        int intX[] = new int[coods.length];
        int intY[] = new int[coods.length];
        // 表示座標に修正するための処理
        EgnUtility util = new EgnUtility();
        for (int i=0 ; i<coods.length ; i++) {
            // 内部座標を表示座標に変換する
            Point point = util.inner2Graphics(coods[i].getX_keido(), coods[i].getY_ido(), canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }// end for


        // Segmentの外枠座標から回転の中心を求める
        int minMax[] = util.getGraphicMinMaxXY(targetSegment); // centerXを得るためだけに使う
        // This centre is in screen pixels from getGraphicMinMaxXY, unlike the inner-coordinate
        // centre that dataEntry uses.
        double centerX = (minMax[0]+minMax[2])/2.0;
        double centerY = (minMax[1]+minMax[3])/2.0;

        double ysize = currentY - centerY; // currentY = me.getY() ; テンポラリな座標
        double xsize = currentX - centerX;

        // convXYSize2Radian turns the vector from the centre to the mouse into an angle.
        gl_radian = util.convXYSize2Radian( xsize, ysize ); // 角度を求める（極座標に変換）
        // While the mouse is still at the start, that angle becomes the base, so the drawn
        // rotation starts at zero. After a drag, for example with base 0.5 and current angle 1.2,
        // gl_radian becomes 0.7.
        if (rotateStartX == currentX && rotateStartY == currentY) {
            gl_baseRadian = gl_radian; // gl_radianから引くためのベースになる角度
        } // end if
        // A NaN angle leaves this primitive undrawn and stays in gl_radian.
        if (Double.isNaN( gl_radian ))
            return;
        gl_radian = gl_radian - gl_baseRadian;
        if (Double.isNaN( gl_radian ))
            return;

        for (int i=0 ; i<coods.length ; i++) {

            // Example: centre (100,100), vertex (150,100) and angle π/2 give offset (50,0), which
            // rotates to (0,50) and is drawn at (100,150).
            double fromCenterX = intX[i] - centerX;
            double fromCenterY = intY[i] - centerY;

            intX[i] = (int)(Math.cos(gl_radian) * fromCenterX - Math.sin(gl_radian) * fromCenterY);
            intY[i] = (int)(Math.sin(gl_radian) * fromCenterX + Math.cos(gl_radian) * fromCenterY);

            // Rotated values and the centre are each truncated to int separately, so a preview
            // point can differ from the exact result by a pixel.
            intX[i] += (int)centerX; // 中心に座標を復帰中
            intY[i] += (int)centerY; // 中心に座標を復帰中

        }// end for

        Graphics2D g2d = g;
        // These settings stay on the Graphics2D that was passed in after this method returns.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        BasicStroke widthStroke = new BasicStroke(2.0f);
        g2d.setStroke(widthStroke);
        g2d.setColor( EgnStaticDefine.COLOR_EDIT_LINE_RED );
        g2d.drawPolyline(intX, intY, intX.length);
    } // end drawPrimitive


}// end class EdtPolylineRotateEditor
