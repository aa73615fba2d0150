/*
 * Paints the on-canvas feedback while polygons are moved as a group chosen by a rectangle. The
 * mode field picks what is drawn. In the second-point mode it draws a cross at the first corner
 * and, once a second corner exists, the blue selection rectangle. In the move mode it draws that
 * rectangle and every primitive of the selected segments, shifted by the drag offset, in red fill
 * and outline. The corners, offset, mode and target list are fields inherited from
 * EdtAbstractAreaMoveEditor.
 */
package viewer.edt;

import java.awt.BasicStroke;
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

public class EdtPolygonAreaMoveEditor extends EdtAbstractAreaMoveEditor {


    public EdtPolygonAreaMoveEditor(EgnAbstractDrawPanel can) {
        super(can);
    }
    public void drawZukei(Graphics2D g){
        EgnUtility util = new EgnUtility();
        switch( mode ){
            case MODE_FIRST_POINT:
              break;

            case MODE_SECOND_POINT:
                util.drawCross(g,p1x,p1y);
                // The rectangle is skipped while p2x is still -1, so only the cross shows before a
                // second corner is recorded.
                if( p2x != -1 ){
                    BasicStroke stroke = new BasicStroke( 2.0f );
                    g.setStroke(stroke);
                    g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
                }
                break;

            case MODE_SEG_MOVE:

                    BasicStroke stroke = new BasicStroke( 2.0f );
                    g.setStroke(stroke);
                    g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    // The rectangle keeps the selected width and height and only its corner moves
                    // by the drag offset; for p1=(10,20), p2=(110,70) and an offset of (5,-3) it
                    // is drawn at (15,17) with size 100x50.
                    g.drawRect(p1x + movedX,p1y + movedY,p2x - p1x,p2y - p1y);


                // A single Polygon is reused and reset for each primitive, so the vertices of one
                // primitive never carry over into the next.
                Polygon poly = new Polygon();
                if( targetSegList.size() > 0 ){
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
                    for( int ii = 0 ; ii < targetSegList.size() ; ii++ ){
                        EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(ii);
                        EgnSegment segment = segWork.getSegmentObject();
                        ArrayList primitiveList = segment.getPrimitiveList();
                        Iterator pit = primitiveList.iterator();
                        while( pit.hasNext() ){
                            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                            EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
                            poly.reset();
                            for( int i = 0 ; i < coords.length ; i++ ){
                                // Each vertex is converted from the inner longitude/latitude pair
                                // to screen pixels and truncated to int; the same drag offset as
                                // the rectangle is then added.
                                Point pnt = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
                                int x = (int)pnt.getX();
                                int y = (int)pnt.getY();
                                poly.addPoint(x + movedX,y + movedY);
                            }
                            // Fill comes before outline so the red border stays visible on top of
                            // the translucent-or-solid fill colour.
                            g.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
                            g.fill(poly);
                            g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
                            g.draw(poly);
                        }
                    }
                }

                break;

            case MODE_MOVE_FIX:
              break;
            default:

        }

    }


}
