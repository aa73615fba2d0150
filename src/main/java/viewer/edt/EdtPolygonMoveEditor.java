/*
 * Lets the user pick a polygon segment on the current layer with a left click and drag it to a new
 * place. A left click hit-tests the click against each primitive projected to screen pixels and
 * deep-copies the chosen segment. A press records the drag origin and attaches the motion
 * listener. Drags update a pixel offset that drawZukei uses for the preview. A left release
 * converts the offset to inner coordinates, shifts every vertex, recomputes area and distance, and
 * registers an undo entry holding the copy. A right click clears the selection.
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
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPolygonEditing;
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
 * 多角形移動
 */
public class EdtPolygonMoveEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private MotionAdapter mouseMotion = new MotionAdapter();

    /**
     * Screen point of the last press; -1 means no drag is in progress.
     */
    private int moveStartX = -1;
    private int moveStartY = -1;

    /**
     * Pixel offset from the press point to the latest drag position, read by drawZukei for the
     * preview and by mouseReleased for the real shift.
     */
    private int movedX = 0;
    private int movedY = 0;

    /**
     * Deep copy of the segment as it was when selected, handed to the undo manager once the move
     * is committed.
     */
    private EgnSegment originalSegment = new EgnSegment();

    /** 移動対象セグメント */
    private EgnSegment targetSegment = null;
    private int targetSegIndex = -1;

    public EdtPolygonMoveEditor(EgnAbstractDrawPanel can) {
        canvas = can;

        //addListener
        canvas.addMouseListener(mouseAdapter);

    }

    public void removeListener() {

        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);

    }

    class MouseEventAdapter extends MouseAdapter {

        /**
         * Returns the editor to idle after a right click or a click that hits nothing, and drops
         * the motion listener so further drags are ignored.
         */
        private void allReset() {
            canvas.removeMouseMotionListener(mouseMotion);
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }

        public void mousePressed(MouseEvent me) {

            if (targetSegment == null) return;

            int btn = me.getButton();

            moveStartX = me.getX();
            moveStartY = me.getY();

            // Hides the stored segment during the drag; mouseReleased makes it visible again for
            // any button.
            targetSegment.setVisible(false);

            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);

            // Removing before adding keeps a single registration, since AWT accepts the same
            // listener more than once and would call each copy.
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.addMouseMotionListener(mouseMotion);

        }

        public void mouseReleased(MouseEvent me) {

            if (targetSegment == null) return;

            int btn = me.getButton();
            targetSegment.setVisible(true);
            // Visibility is restored for every button, but only a left release commits the move;
            // other buttons leave the segment where it was and keep the selection.
            if (btn != MouseEvent.BUTTON1) return;

            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

            EgnUtility util = new EgnUtility();
            // Converts the accumulated pixel offset into an inner-coordinate delta; index 0 is
            // added to Y_ido and index 1 to X_keido.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

            ArrayList primitiveList = targetSegment.getPrimitiveList();

            targetSegment.deleteAllPrimitive();

            for (Iterator pit=primitiveList.iterator(); pit.hasNext(); ) {
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];

                for (int i=0; i<coords.length; i++) {
                    entryCoords[i] = new EgnCoordinate();
                    // Example: a delta of {0.5, -1.0} moves vertex (X 10.0, Y 20.0) to (X 9.0, Y
                    // 20.5), stored in a fresh EgnCoordinate.
                    entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
                    entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);

                }
                primitive.setCoordinates(entryCoords);

                targetSegment.addPrimitive(primitive);
            }

            //reset
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;

            // The selection is cleared here, but targetSegIndex keeps its value and is still read
            // below for recomputation and undo.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

            util.setUtilDefaultCursor(null);
            canvas.removeMouseMotionListener(mouseMotion);

            canvas.repaint();

            //面積と距離の再計算
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex()
                                                , targetSegIndex);
            keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex()
                                                , "SHUICHO$"
                                                , targetSegIndex);

            //_do登録
            EgnDo dodo = new EgnDo();

            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // Records a modify command whose stored segment is the pre-move copy taken at the
            // selecting click.
            dodo.setObject(EgnDo.KIND_SEGMENT,
                          layerIndex,
                          targetSegIndex,
                          originalSegment,
                          EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry(dodo);

        }

        public void mouseClicked(MouseEvent me) {

            int btn = me.getButton();
            if (btn == MouseEvent.BUTTON2) return;
            if (btn == MouseEvent.BUTTON3) {
                allReset();
                canvas.repaint();
                return;
            }
            if (btn != MouseEvent.BUTTON1) return;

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
                    // One Polygon is reused; reset clears the previous primitive's points before
                    // this one's are added.
                    polygon.reset();

                    for (int k=0; k<coords.length; k++) {
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();

                        polygon.addPoint(x, y);
                    }

                    // Later matches overwrite earlier ones, so overlapping segments resolve to the
                    // highest index; if segments 0 and 2 both contain the click, segment 2 is
                    // selected.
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
                attDisp(maxIndex);
                canvas.repaint();
            } else {
                allReset();
            }

            return;

        }

    }

    private void attDisp(int index) {

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

    }

    class MotionAdapter extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent me) {

            // Offset is measured from the press point, not from the previous drag event; pressing
            // at (100, 50) and dragging to (130, 40) gives movedX 30 and movedY -10.
            movedX = me.getX() - moveStartX;
            movedY = me.getY() - moveStartY;

            canvas.repaint();

        }

    }

    /**
     * Draws the selected segment in red edit colours, shifted by the current pixel offset; nothing
     * is drawn without a selection.
     */
    public void drawZukei(Graphics2D g) {

        if (targetSegment == null) return;

        EgnDrawPolygonEditing draw = new EgnDrawPolygonEditing();

        int lineKind = 1;
        int lineWidth = 2;
        Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
        Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;

        draw.setMovedX(movedX);
        draw.setMovedY(movedY);
        draw.drawPolygonEditing(g, EgnStaticDrawParameter.getDrawPanel(),
                                      targetSegment,
                                      lineKind,
                                      lineWidth,
                                      lineColor,
                                      fillColor);

    }

}
