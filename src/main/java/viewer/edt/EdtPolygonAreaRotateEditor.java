/*
 * Paints the on-canvas feedback while polygons chosen by a rectangle are rotated. The selection
 * steps match the move editor: a cross at the first corner, then the blue rectangle. In rotate
 * mode the unrotated rectangle is drawn, and each primitive of the selected segments is rotated
 * about the rectangle's centre and painted in red. getRadian gives the angle as the cursor's angle
 * around that centre minus the angle it had at the rotation start point. So the shapes start
 * unrotated and follow the cursor as it circles the centre.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

public class EdtPolygonAreaRotateEditor  extends EdtAbstractAreaRotateEditor {
    /** Creates new EdtPolygonAreaRotateEditor */
    public EdtPolygonAreaRotateEditor(EgnAbstractDrawPanel can) {
        super(can);
    }

    public void drawZukei(Graphics2D g){
        EgnUtility util = new EgnUtility();
        switch( mode ){
            case MODE_FIRST_POINT:
              break;

            case MODE_SECOND_POINT:
                util.drawCross(g,p1x,p1y);
                if( p2x != -1 ){
                    BasicStroke stroke = new BasicStroke( 2.0f );
                    g.setStroke(stroke);
                    g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
                }
                break;

            // The rectangle is drawn at its original place, because rotation turns the shapes
            // about its centre rather than moving the area.
            case MODE_SEG_ROTATE:
                    BasicStroke stroke = new BasicStroke( 2.0f );
                    g.setStroke(stroke);
                    g.setColor(Color.BLUE);
                    g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
                if( targetSegList.size() > 0 ){
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                    for( int ii = 0 ; ii < targetSegList.size() ; ii++ ){
                        EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(ii);
                        EgnSegment segment = segWork.getSegmentObject();
                        ArrayList primitiveList = segment.getPrimitiveList();
                        Iterator pit = primitiveList.iterator();
                        while( pit.hasNext() ){
                            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                            drawPrimitive(g,primitive);
                        }
                    }
                }
                break;

            case MODE_ROTATE_FIX:
              break;
            default:

        }

    }
    /**
     * Each vertex is taken to screen pixels, moved so the rectangle centre is the origin, rotated
     * by the standard 2D rotation matrix, and moved back. For example, with p1=(0,0) and
     * p2=(100,50) the centre is (50,25); at a quarter turn the vertex (100,25) becomes (50,0),
     * then (0,50), and is plotted at (50,75).
     */
    private void drawPrimitive(Graphics2D g,EgnAllPrimitive primitive){
        EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
        Polygon poly = new Polygon();
        double cx = (p1x + p2x) / 2.0;
        double cy = (p1y + p2y) / 2.0;

        double radian = getRadian();

        EgnUtility util = new EgnUtility();
        for( int i = 0 ; i < coords.length ; i++ ){
            Point pnt = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
            double x = pnt.getX();
            double y = pnt.getY();

            x = x - cx;
            y = y - cy;

            double xw = x * Math.cos(radian) - y * Math.sin(radian);
            double yw = x * Math.sin(radian) + y * Math.cos(radian);
            x = xw + cx;
            y = yw + cy;
            // The cast truncates toward zero, so rotated vertices can drift by up to a pixel from
            // the exact position.
            poly.addPoint((int)x,(int)y);

        }
        g.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
        g.fill(poly);
        g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        g.draw(poly);


    }
    /**
     * 回転角度（ラジアン）の取得
     *
     * @return double 角度（ラジアン）
     */
    private double getRadian(){
        // The centre is recomputed here in the same way as in drawPrimitive, and both must agree
        // for the cursor angle and the rotation pivot to match.
        double cx = (p1x + p2x) / 2.0;
        double cy = (p1y + p2y) / 2.0;
        double ysize =  currentY - cy;
        double xsize =  currentX - cx;
        EgnUtility util = new EgnUtility();
        // The result is stored in the inherited radian field, not a local variable; a NaN from the
        // conversion is treated as no rotation.
        radian = util.convXYSize2Radian(xsize,ysize);
        if( Double.isNaN(radian) ){
            return 0.0;
        }

        // While the cursor is still on the rotation start point, its angle becomes baseRadian.
        // Later angles are measured from it, so the first frame always rotates by zero.
        if( rotateStartX == currentX && rotateStartY == currentY ){
            baseRadian = radian;
        }
        if( Double.isNaN(radian) ){
            return 0.0;
        }
        radian = radian - baseRadian;
        if( Double.isNaN(radian) ){
            return 0.0;
        }
        return radian;
    }

}
