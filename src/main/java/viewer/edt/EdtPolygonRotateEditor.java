/*
 * Lets the user pick a polygon segment on the current layer and rotate it about the centre of its
 * bounding box. A left click with nothing selected hit-tests the click and deep-copies the chosen
 * segment. A press then fixes the start point and attaches the motion listener, and drags update
 * the current point. drawZukei passes the current point to the shared EgnDrawPolygonRotate object
 * for the preview. A later left click while a segment is selected calls dataEntry, which rotates
 * every vertex by the angle that object reports, recomputes area and distance, records an undo
 * entry and resets the state. A right click drops the selection.
 */
package viewer.edt;

import java.awt.Color;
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
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPolygonRotate;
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
 * 多角形回転
 */
public class EdtPolygonRotateEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private MotionAdapter mouseMotion = new MotionAdapter();

    /**
     * Rotation reference point in screen pixels; -1 when no segment is selected.
     */
    private int rotateStartX = -1;
    private int rotateStartY = -1;

    /**
     * Latest drag position; it equals the start point until the first drag, which mousePressed
     * uses to tell whether a drag has begun.
     */
    private int currentX = 0;
    private int currentY = 0;

    private EgnSegment originalSegment = new EgnSegment();

    /** 回転対象セグメント */
    private EgnSegment targetSegment = null;
    private int targetSegIndex = 0;

    /**
     * Single drawing helper shared by preview and commit: it receives the start and current points
     * and supplies the angle dataEntry applies, so its setters must be kept in step with the
     * fields above.
     */
    private EgnDrawPolygonRotate draw = new EgnDrawPolygonRotate();

    public EdtPolygonRotateEditor(EgnAbstractDrawPanel can) {
        canvas = can;

        //addListener
        canvas.addMouseListener(mouseAdapter);

    }

    public void removeListener() {

        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);

    }

    class MouseEventAdapter extends MouseAdapter {

        public void mousePressed(MouseEvent me) {

            if (targetSegment == null) return;

            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) return;
            // Once a drag has moved the current point away from the start, further presses are
            // ignored, so the start point stays fixed until the rotation is committed or
            // cancelled.
            if (currentX != rotateStartX || currentY != rotateStartY) return;

            rotateStartX = me.getX();
            rotateStartY = me.getY();
            currentX = rotateStartX;
            currentY = rotateStartY;

            draw.setCurrentX(currentX);
            draw.setCurrentY(currentY);
            draw.setRotateStartX(rotateStartX);
            draw.setRotateStartY(rotateStartY);

            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);

            // Remove-then-add keeps one registration of the motion listener, since AWT would
            // otherwise call each duplicate.
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.addMouseMotionListener(mouseMotion);

        }

        /**
         * Only restores the cursor; the rotation is applied on the next left click, not here.
         */
        public void mouseReleased(MouseEvent me) {
            EgnUtility util = new EgnUtility();
            util.setUtilDefaultCursor(null);
         }

        public void mouseClicked(MouseEvent me) {

            int btn = me.getButton();
            if (btn == MouseEvent.BUTTON2) return;
            if (btn == MouseEvent.BUTTON3) {
                rightButtonClick(me);
                canvas.repaint();
                return;
            }
            if (btn != MouseEvent.BUTTON1) return;

            // With a segment already selected, a left click commits the rotation and clears all
            // points, both in the fields and in the drawing helper, so the next click starts a new
            // selection.
            if (targetSegment != null) {
                //２回目のクリック
                dataEntry();
                rotateStartX = -1;
                rotateStartY = -1;
                currentX = 0;
                currentY = 0;
                targetSegment = null;
                draw.setCurrentX(currentX);
                draw.setCurrentY(currentY);
                draw.setRotateStartX(rotateStartX);
                draw.setRotateStartY(rotateStartY);
                canvas.repaint();
                return;
            }

            if (leftButtonClick(me)) {
                //初回クリック
                canvas.repaint();
            }

            return;

        }

        /**
         * The same reset as after a commit, but nothing is applied or recorded, so the segment
         * keeps its original coordinates.
         */
        private void rightButtonClick(MouseEvent me) {

            rotateStartX = -1;
            rotateStartY = -1;
            currentX = 0;
            currentY = 0;
            targetSegment = null;
            draw.setCurrentX(currentX);
            draw.setCurrentY(currentY);
            draw.setRotateStartX(rotateStartX);
            draw.setRotateStartY(rotateStartY);

        }

        /**
         * Returns true when a segment is selected; every primitive of every segment is tested, and
         * a later match overwrites an earlier one, so the highest-index segment containing the
         * click wins.
         */
        private boolean leftButtonClick(MouseEvent me) {

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();

            Polygon polygon = new Polygon();
            int maxIndex = -1;

            EgnUtility util = new EgnUtility();

            for (int i=0; i<segmentList.size(); i++) {

                EgnSegment segment = (EgnSegment)segmentList.get(i);
                ArrayList primitiveList = segment.getPrimitiveList();

                for (Iterator pit=primitiveList.iterator(); pit.hasNext(); ) {
                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                    polygon.reset();

                    for (int k=0; k<coords.length; k++) {
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();

                        polygon.addPoint(x, y);
                    }

                    if (polygon.contains(me.getX(), me.getY())) {
                        maxIndex = i;
                        targetSegment = segment;
                    }

                }

            }

            if (maxIndex > -1) {
                targetSegIndex = maxIndex;

                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

                canvas.repaint();
                // Start and current points both begin at the click, so the preview angle starts
                // from identical points and mousePressed accepts the next press.
                rotateStartX = me.getX();
                rotateStartY = me.getY();
                currentX = me.getX();
                currentY = me.getY();
                draw.setCurrentX(currentX);
                draw.setCurrentY(currentY);
                draw.setRotateStartX(rotateStartX);
                draw.setRotateStartY(rotateStartY);
                return true;
            } else {
                //見つからず
                targetSegment = null;
                return false;
            }

        }

        /**
         * Applies the rotation in place on the segment's coordinate objects, then recomputes area
         * and distance and registers undo; targetSegment must be non-null when this runs.
         */
        public void dataEntry() {

            //回転処理
            EgnUtility util = new EgnUtility();
            double[] xy = util.getNaibuMinMaxXY(targetSegment);
            // Indices 0 and 2 hold X values and 1 and 3 hold Y values; X values 0 and 20 with Y
            // values 10 and 30 give the pivot (10, 20).
            double centerX = (xy[0] + xy[2]) / 2d;
            double centerY = (xy[1] + xy[3]) / 2d;
            double radian = draw.getRadian();//中心, 2点の角度

            ArrayList primitiveList = targetSegment.getPrimitiveList();
            for (Iterator pit=primitiveList.iterator(); pit.hasNext(); ) {

                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                for (int i=0; i<coords.length; i++) {

                    double dx, dy;
                    dx = coords[i].getX_keido();
                    dy = coords[i].getY_ido();
                    // Subtracting twice the value negates Y (20 becomes -20), and the pivot Y is
                    // negated to match on the line after next.
                    dy -= dy * 2d;

                    double dx2 = dx - centerX;
                    // dy2 is the negated Y's offset from the negated pivot, which equals centerY
                    // minus the original Y.
                    double dy2 = dy - (centerY * -1d);

                    // Results keep their fractional parts.
                    // With radian π/2, the offset (10, 0) becomes (0, 10).
                    dx = (Math.cos(radian) * dx2 - Math.sin(radian) * dy2);
                    dy = (Math.sin(radian) * dx2 + Math.cos(radian) * dy2);

                    // The pivot is added back with its fractional part too. The line below
                    // flips Y back to the original sign.
                    dx += (centerX);
                    dy += ((centerY * -1d));
                    // Traced with pivot (0, 0) and radian π/2: original vertex (10, 0) gives
                    // offsets (10, 0), rotates to (0, 10), and is stored as X 0 and Y -10 after
                    // this final negation.
                    dy -= dy * 2d;

                    coords[i].setX_keido(dx);
                    coords[i].setY_ido(dy);

                }

                // The same array whose elements were just updated is handed back to the primitive.
                primitive.setCoordinates(coords);

            }

            //面積と距離の再計算
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            // Recalculation runs on the rotated coordinates and before the undo entry is recorded.
            keisan.executeMensekiKeisanSegment(
                    EgnStaticDataBuffer.getCurrentLayerIndex(),
                    targetSegIndex);
            keisan.executeKyoriKeisanSegment(
                    EgnStaticDataBuffer.getCurrentLayerIndex(),
                    "SHUICHO$",
                    targetSegIndex);

            //_do登録
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // Stores the copy taken at selection, so undo returns the segment to its pre-rotation
            // shape.
            dodo.setObject(EgnDo.KIND_SEGMENT,
                          layerIndex,
                          targetSegIndex,
                         originalSegment,
                         EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry(dodo);

            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

        }

    }

    class MotionAdapter extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent me) {

            // Only the current point changes during a drag; the start point set at press time
            // stays fixed.
            currentX = me.getX();
            currentY = me.getY();

            canvas.repaint();

        }

    }

    /**
     * Draws the rotation preview of the selected segment in red edit colours after passing the
     * latest drag point to the helper; nothing is drawn without a selection.
     */
    public void drawZukei(Graphics2D g) {

        if (targetSegment == null) return;

        if (draw == null) return;

        int lineKind = 1;
        int lineWidth = 2;
        Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
        Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;

        draw.setCurrentX(currentX);
        draw.setCurrentY(currentY);
        draw.drawPolygonRotate(g, EgnStaticDrawParameter.getDrawPanel(),
                                      targetSegment,
                                      lineKind,
                                      lineWidth,
                                      lineColor,
                                      fillColor);

    }

}
