/*
 * Copies one polygon segment of the current layer by click, drag and release. A left click
 * hit-tests every primitive in the layer and keeps the last segment whose outline contains the
 * point. A left press records the start point and attaches the motion listener, and drags update
 * the pixel offset and repaint. The left release builds a new segment with every vertex shifted by
 * that offset and registers it. It then runs the area and distance calculations, records an add
 * step for undo, and opens the attribute dialog. A right click clears the selection.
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

import viewer.dialog.DialogAttEditDataOneFromEditor;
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
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtPolygonCopyEditor extends EdtAbstractZukeiEditor{
    private EgnAbstractDrawPanel canvas = null;
    private MouseEventAdapter mouseAdapter   = new MouseEventAdapter();
    private MotionAdapter     mouseMotion   = new MotionAdapter();
    /**
     * A start value of -1 marks that no left press is being tracked.
     */
    private int moveStartX = -1;
    private int moveStartY = -1;
    /**
     * These are pixel offsets from the press point, read by drawZukei to draw the ghost copy.
     */
    private int movedX = 0;
    private int movedY = 0;
    /**
     * This is set by mouseClicked and cleared after a copy or reset; press and release do nothing
     * useful without it.
     */
    private EgnSegment targetSegment = null;


    public EdtPolygonCopyEditor(EgnAbstractDrawPanel can){
        canvas = can;
        // Only the click and press listener is added here. The motion listener is added on press
        // and removed on a left release, so drags are tracked only between those two
        // events.
        canvas.addMouseListener(mouseAdapter);
    }

    /**
     * Both listeners are removed, including the motion listener, which may or may not be attached
     * at that moment.
     */
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }

//------------------------------マウスイベント処理用クラス---------------------------
    /**
     * マウスイベント処理:MouseAdapter
     */
    class MouseEventAdapter extends MouseAdapter
    {
        /**
         * This returns the editor to its idle state: no selection, zero offset and no press point.
         */
        private void allReset(){
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }
      //[1]マウス押れたの動作
        public void mousePressed(MouseEvent me){
            int btn = me.getButton();
            if( btn != MouseEvent.BUTTON1 ) return;
            moveStartX = me.getX();
            moveStartY = me.getY();
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);
            // The listener is removed before it is added, so repeated presses never leave two
            // motion listeners that would each repaint on every drag.
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.addMouseMotionListener(mouseMotion);
        }
        public void mouseReleased(MouseEvent me){
            int btn = me.getButton();
            if( btn != MouseEvent.BUTTON1 ) return;
            // A release with nothing selected only stops drag tracking and creates nothing.
            if( targetSegment == null ){
                System.out.println("PolygonCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
                canvas.removeMouseMotionListener(mouseMotion);
                return;
            }
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            EgnUtility util = new EgnUtility();
            // The pixel offset is converted to an inner-coordinate offset; xy[0] is applied to the
            // latitude and xy[1] to the longitude.
            double xy[] = util.convGraphicMove2Inner(canvas,movedX,movedY);
            ArrayList primitiveList = targetSegment.getPrimitiveList();
            EgnSegment newSegment = new EgnSegment();
            newSegment.setDrawInfo(targetSegment.getDrawInfo());
            newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYGON);
            newSegment.setVisible(true);
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            Iterator pit = primitiveList.iterator();
            while( pit.hasNext() ){
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
                EgnInterfaceCoordinate entryCoords[] = new EgnCoordinate[coords.length];
                for( int i = 0 ; i < coords.length ; i++ ){
                    entryCoords[i] = new EgnCoordinate();
                    entryCoords[i].setY_ido( coords[i].getY_ido() + xy[0]);
                    entryCoords[i].setX_keido( coords[i].getX_keido() + xy[1]);
                }
                // The primitive is deep-copied so every other attribute carries over, and only the
                // coordinate array is replaced by the shifted one.
                EgnAllPrimitive cp = (EgnAllPrimitive)utilutil.deepCopy(primitive);
                cp.setCoordinates(entryCoords);
                newSegment.addPrimitive(cp);
            }
            util.setSegmentAndDummyDB(newSegment);
            // The copy takes the original's DB record after setSegmentAndDummyDB has registered
            // it.
            newSegment.setDBRecord(targetSegment.getDBRecord());
            targetSegment = null;
		    movedX = 0;
		    movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
            util.setUtilDefaultCursor(null);
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.repaint();

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            // The last index of the current layer's segment list is treated as the new segment's
            // index. The area and distance calculation, the undo entry and the attribute dialog
            // all locate the copy through it.
            int idx = layerInfo.getSegmentList().size() - 1;
            // The undo record stores a deep copy taken before the area and distance calculation
            // runs.
            EgnSegment sg = (EgnSegment) utilutil.deepCopy(newSegment);

            // 面積・距離計算
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), idx);
            keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),"SHUICHO$", idx);

            //Dodata
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject( EgnDo.KIND_SEGMENT, layerIndex, idx, sg, EgnDo.CMD_ADD);
            EgnDoUndoManager._doEntry(dodo);
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            canvas.repaint();
            callDBEditor(idx);
            canvas.repaint();
        }

        /**
         * The attribute dialog is skipped only when the layer has exactly one field, named NAIYO1$
         * and of type C. Every other layout opens it in add mode for the new segment's index.
         */
        private void callDBEditor(int index){
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            EgnShapeDBHeader header = layerInfo.getDBHeader();
            boolean call = true;
            if( header.getDBFieldNum() == 1 ){
                String itemName = header.getDBField(0).getFieldName();
                if( "NAIYO1$".equals(itemName) ){
                    String type = header.getDBField(0).getFieldType();
                    if( "C".equals(type) )  call = false;
                }
            }
            if( call ){
                DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(
                EgnStaticDrawParameter.getJFrame(),
                        "複写（レイヤ名：" + layerInfo.getLayerName() + "）",DialogAttEditDataOneFromEditor.MODE_ADD,index);
            }
        }


      //[2]マウスクリック動作
        public void mouseClicked(MouseEvent me){
            int btn = me.getButton();
            // The middle button is ignored, and the right button drops any selection and repaints.
            if( btn == MouseEvent.BUTTON2 ) return;
            if( btn == MouseEvent.BUTTON3 ){
                allReset();
                canvas.repaint();
                return;
            }
            if( btn != MouseEvent.BUTTON1 ) return;

            //--◆全図形をカーソルループさせる
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList  segmentList = layerInfo.getSegmentList();
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            Polygon poly = new Polygon();
		    int cnt = 0;
		    int maxIndex = -1;
            EgnUtility util = new EgnUtility();
		    Iterator sit = segmentList.iterator();
		    while( sit.hasNext() ){
			    EgnSegment segment = (EgnSegment)sit.next();
                ArrayList primitiveList = segment.getPrimitiveList();
                Iterator pit = primitiveList.iterator();
                while( pit.hasNext() ){
                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                    EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
                    poly.reset();
                    for( int i = 0 ; i < coords.length ; i++ ){
                        Point pnt = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
                        int x = (int)pnt.getX();
                        int y = (int)pnt.getY();
                        poly.addPoint(x,y);
                    }
                    if( poly.contains(me.getX(),me.getY()) ){
                        // cnt is never advanced, so maxIndex only marks that some primitive
                        // contained the click.
                        maxIndex = cnt;
                        targetSegment = segment;

                    }
                }
            }
            if( maxIndex > -1 ){
                // The edit flag set here stays on until a copy completes on release.
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
            }else{
                allReset();
            }
		}
    }

    /**
     * マウスイベント処理:MouseMotionAdapter
     */
    class MotionAdapter extends MouseMotionAdapter
    {
      //マウスドラッグ時動作
        public void mouseDragged(MouseEvent me){
            // The offset is always measured from the press point, not the previous drag event. A
            // press at (100,100) dragged to (130,90) gives movedX 30 and movedY -10.
            movedX = me.getX() - moveStartX;
		    movedY = me.getY() - moveStartY;
            canvas.repaint();
        }
    }

    /**
     * Nothing is drawn until a segment is selected. The offset is handed to EgnDrawPolygonEditing,
     * which draws the whole segment shifted in red with a line width of 2.
     */
    public void drawZukei(Graphics2D g){
		if( targetSegment == null ) return;
        EgnDrawPolygonEditing draw = new EgnDrawPolygonEditing();
        int lineKind = 1;
        int lineWidth = 2;
        Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
        Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;
        draw.setMovedX(movedX);
        draw.setMovedY(movedY);
        draw.drawPolygonEditing(g,EgnStaticDrawParameter.getDrawPanel(),targetSegment,lineKind,lineWidth,lineColor,fillColor);
    }




}
