/*
 * Draws a single polygon primitive of a segment, together with any LEFT_LOTATION rings that follow
 * it, and can mark it with a pin. drawPolygonPrimitive skips LEFT_LOTATION primitives, since they
 * are drawn with the primitive before them. A primitive with no LEFT_LOTATION successor goes to
 * EgnDrawPolygon.drawPolygonSubSub. Otherwise the group starting at that index is joined into one
 * path for filling, and then each ring is outlined. Coordinates are projected to panel pixels
 * without scaling, and shapes wholly off the panel are skipped.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JPanel;

public class EgnDrawPolygonPrimitive {
    
    
    public EgnDrawPolygonPrimitive(){}
    
    /**
     * primIndex must be a valid index into seg. The pin is drawn after the shape, so it appears
     * above it, and it is drawn for every non-LEFT primitive whichever route is taken.
     */
    public void drawPolygonPrimitive(Graphics2D g, JPanel p, int layerKind, EgnSegment seg, int primIndex, int lineKind, int lineWidth, Color lineColor, Color fillColor, boolean pin) {
        
        EgnAllPrimitive primitive = seg.getPrimitive (primIndex);
        if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
            return;
        }
        EgnDrawPolygon draw = new EgnDrawPolygon ();
        EgnAllPrimitive nextPrimitive = null;
        // The last primitive has no successor, so it cannot start a group.
        if (primIndex + 1 < seg.getPrimitiveCount()) {
            nextPrimitive = seg.getPrimitive (primIndex+1);
        }
        
        if (nextPrimitive == null) {
            draw.drawPolygonSubSub (g, p, primitive, lineKind, lineWidth, lineColor, fillColor);
        }
        else if (nextPrimitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
            drawPolygonPrimitivebNakanuki (g, p, seg, primIndex, lineKind, lineWidth, lineColor, fillColor);
        }
        else {
            draw.drawPolygonSubSub(g, p, primitive , lineKind, lineWidth, lineColor, fillColor);
        }
        
        if (pin) {
            drawPin(g, p, layerKind, primitive);
        }
    }
    
    /**
     * Places a pin at the point that EgnUtility.getHikidashiPoint returns for the layer kind and
     * primitive.
     */
    private void drawPin(Graphics g, JPanel p, int layerKind, EgnAllPrimitive prim) {
        if (prim.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
            return;
        }
        
        EgnUtility util = new EgnUtility ();
        Point point = util.getHikidashiPoint (layerKind, prim);
        util.drawPin (g, point.x, point.y, 1, p);
    }
    
    /**
     * Collects the primitive at primIndex and the LEFT_LOTATION primitives directly after it as
     * one group. Reaching the next non-LEFT primitive fills the group and stops, so only this one
     * group is drawn. The caller has already returned for a LEFT_LOTATION start, so the loop's
     * first pass only opens the group.
     */
    private void drawPolygonPrimitivebNakanuki(Graphics g, JPanel p, EgnSegment seg, int primIndex, int lineKind, int lineWidth, Color lineColor, Color fillColor) {
        
        
        ArrayList coordsList = new ArrayList();
        int zahyoNum = 0;
        EgnInterfaceCoordinate[] coords;
        EgnInterfaceCoordinate[] allCoords;
        
        for (int i = primIndex; i < seg.getPrimitiveCount (); i++) {
            EgnAllPrimitive primitive = seg.getPrimitive (i);
            coords = primitive.getVerCoordinates ();
            
            if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
                coordsList.add (coords);
                zahyoNum += coords.length;
            }
            else {
                if (coordsList.size() != 0) {
                    // One slot per vertex plus one per ring after the first; a 5-point outer ring
                    // with two 3-point rings needs 11 + 3 - 1 = 13 slots.
                    allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size () - 1];
                    int cnt = 0;
                    for (int j = 0; j < coordsList.size (); j++) {
                        EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList.get(j);
                        for (int k = 0; k < co.length; k++) {
                            allCoords[cnt] = co[k];
                            cnt++;
                        }
                        // Each later ring is followed by the group's first vertex, so the single
                        // fill path returns to its start before the next ring.
                        if (j > 0) {
                            allCoords[cnt] = allCoords[0];
                            cnt++;
                        }
                    }
                    drawPolygonPrimitivebNakanukiFill(g, p, allCoords, lineKind, lineWidth, lineColor, fillColor);

                    coordsList.clear();
                    zahyoNum = 0;
                    // Clearing the list before breaking keeps the flush below from filling the
                    // same group a second time.
                    break;
                }
                coordsList.add (coords);
                zahyoNum += coords.length;
            }
        }
        
        // Runs when the segment ends inside the group, so the break above was never reached.
        if (coordsList.size() != 0) {
            allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size () - 1];
            int cnt = 0;
            for (int j = 0; j < coordsList.size (); j++) {
                EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList.get(j);
                for (int k = 0; k < co.length; k++) {
                    allCoords[cnt] = co[k];
                    cnt++;
                }
                if (j > 0) {
                    allCoords[cnt] = allCoords[0];
                    cnt++;
                }
            }
            drawPolygonPrimitivebNakanukiFill(g, p, allCoords, lineKind, lineWidth, lineColor, fillColor);

            coordsList.clear();
            zahyoNum = 0;
        }

        
        
        
        // Outlines the same rings after the fill so they lie on top: always the starting
        // primitive, then following primitives up to the next non-LEFT one.
        for (int i = primIndex; i < seg.getPrimitiveCount (); i++) {
            EgnAllPrimitive primitive = seg.getPrimitive (i);
            if (i > primIndex && primitive.getRightLeftLotation() != EgnAllPrimitive.LEFT_LOTATION) {
                break;
            }
            coords = primitive.getVerCoordinates ();
            drawPolygonPrimitivebNakanukiLine(g, p, coords, lineKind, lineWidth, lineColor);
        }
        
    }
    
    /**
     * Fills one joined group; a fully transparent fill colour draws nothing.
     */
    private void drawPolygonPrimitivebNakanukiFill(Graphics g, JPanel p, EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor, Color fillColor) {
        double x_keido, y_ido;
        Point point;
        int couter = 0;
        Polygon polygon = new Polygon ();
        EgnAbstractDrawPanel panel = (EgnAbstractDrawPanel) p;
        EgnUtility util = new EgnUtility ();
        
        g.setColor(fillColor);
        
        for (int i = 0; i < coords.length; i++) {
            x_keido = coords[i].getX_keido ();
            y_ido = coords[i].getY_ido ();
            point = util.inner2Graphics (x_keido, y_ido, panel);
            
            x_keido = point.getX ();
            y_ido = point.getY ();
            
            polygon.addPoint ((int)x_keido, (int)y_ido);

            if (!(x_keido < 0 || y_ido < 0 ||
                    x_keido >= panel.getWidth () || y_ido >= panel.getHeight ())) {
                couter++;
            }
        }
        // A polygon with no vertex on the panel can still cross or cover it, so it is skipped only
        // when it misses the panel rectangle.
        if (couter == 0) {
            Rectangle rect = new Rectangle ();
            rect.setRect (0, 0, panel.getWidth () , panel.getHeight ());
            if (!polygon.intersects (rect)) {
                return;
            }
        }
        
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        
        if (fillColor.getAlpha () != 0) {
            g2d.setColor (fillColor);
            g2d.fill (polygon);
        }
    }
    
    /**
     * Outlines one ring with the given width and kind, and only when the line colour is not fully
     * transparent.
     */
    private void drawPolygonPrimitivebNakanukiLine(Graphics g, JPanel p, EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor) {
        double x_keido, y_ido;
        Point point;
        int couter = 0;
        Polygon polygon = new Polygon ();
        EgnAbstractDrawPanel panel = (EgnAbstractDrawPanel) p;
        EgnUtility util = new EgnUtility ();
        
        g.setColor(lineColor);
        
        for (int i = 0; i < coords.length; i++) {
            x_keido = coords[i].getX_keido ();
            y_ido = coords[i].getY_ido ();
            point = util.inner2Graphics (x_keido, y_ido, panel);
            
            x_keido = point.getX ();
            y_ido = point.getY ();
            
            polygon.addPoint ((int)x_keido, (int)y_ido);

            if (!(x_keido < 0 || y_ido < 0 ||
                    x_keido >= panel.getWidth () ||
                    y_ido >= panel.getHeight ())) {
                couter++;
            }
        }
        if (couter == 0) {
            Rectangle rect = new Rectangle ();
            rect.setRect (0, 0, panel.getWidth () , panel.getHeight ());
            if (!polygon.intersects (rect)) {
                return;
            }
        }
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        
        if (lineColor.getAlpha () != 0) {
            util.setLineWidthKind (g, lineWidth, lineKind);
            g2d.setColor (lineColor);
            g2d.draw (polygon);
        }
    }
}
