/*
 * Draws the polygons of a segment scaled about the centre of the segment's bounding box by a
 * settable factor. drawPolygonExpand finds that centre from every vertex of every primitive and
 * then picks a route. If no primitive has LEFT_LOTATION rotation, each primitive is filled and
 * outlined as its own polygon. Otherwise each LEFT_LOTATION ring is filled together with the ring
 * before it, and all outlines are drawn afterwards. Every route maps scaled coordinates to panel
 * pixels through EgnUtility.inner2Graphics and skips shapes that lie wholly off the panel.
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
import java.util.Iterator;

import javax.swing.JPanel;

public class EgnDrawPolygonExpand extends EgnAbstractDrawZukei {
    
    /**
     * Reused by drawPolygonExpandSubSub, which resets it at the start of each call; the grouped
     * routines build their own local polygons instead.
     */
    private Polygon polygon = new Polygon();
    
    /**
     * Scale factor applied about the segment centre: 1.0 leaves coordinates unchanged, and 2.0
     * doubles each vertex's distance from the centre.
     */
    private double expand = 1.0;
    
    public void setExpand (double exp) {
        expand = exp;
    }
    
    public double getExpand () {
        return expand;
    }

    /**
     * Entry point. The factor is read while drawing, so setExpand must be called first for it to
     * apply. If the segment has no vertices at all, the centre stays at (0, 0).
     */
    public void drawPolygonExpand (Graphics g, JPanel p, EgnSegment seg, int lineKind, int lineWidth, Color lineColor, Color fillColor) {
        double grpMinX = 0.0, grpMinY = 0.0, grpMaxX = 0.0, grpMaxY = 0.0;
        boolean flag = false;
        double xx, yy;
        ArrayList list = seg.getPrimitiveList();
        Iterator pit = list.iterator();
        EgnInterfaceCoordinate coords[];

        while (pit.hasNext()) {
            EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

            coords = primitive.getVerCoordinates ();

            for (int i = 0; i < coords.length; i++) {
                xx = coords[i].getX_keido ();
                yy = coords[i].getY_ido ();

                // The first vertex seeds both the minimum and the maximum, so the box needs no
                // sentinel values.
                if (flag == false) {
                    grpMinX = xx;
                    grpMinY = yy;
                    grpMaxX = xx;
                    grpMaxY = yy;
                    flag = true;
                }

                // An else-if is enough because, once seeded, the minimum never exceeds the
                // maximum, so one value cannot fall below the one and above the other.
                if (xx < grpMinX) {
                    grpMinX = xx;
                }
                else if (xx > grpMaxX) {
                    grpMaxX = xx;
                }

                if (yy < grpMinY) {
                    grpMinY = yy;
                }
                else if (yy > grpMaxY) {
                    grpMaxY = yy;
                }
            }
        }
        
        // Centre of the bounding box, the fixed point of the scaling; for x from 10 to 30 and y
        // from 0 to 40 it is (20, 20).
        double centerHX = (grpMaxX+grpMinX)/2;
        double centerHY = (grpMaxY+grpMinY)/2;
        
        // A single LEFT_LOTATION primitive is enough to switch the whole segment to the grouped
        // route.
        int primNakanukiCnt = 0;
        for (int i = 0; i < seg.getPrimitiveCount(); i++) {
            EgnAllPrimitive primitive = seg.getPrimitive (i);
            if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
                primNakanukiCnt++;
            }
        }
        if (primNakanukiCnt == 0) {
            drawPolygonExpandSub(g, p, seg, lineKind, lineWidth, lineColor, fillColor, centerHX, centerHY);
        }
        else {
            drawPolygonExpandSubNakanuki(g, p, seg, lineKind, lineWidth, lineColor, fillColor, centerHX, centerHY);
        }
    }
    
    private void drawPolygonExpandSub (Graphics g, JPanel p, EgnSegment seg, int lineKind, int lineWidth, Color lineColor, Color fillColor, double cx, double cy) {
        
        for (int i = 0; i < seg.getPrimitiveCount(); i++) {
            EgnAllPrimitive primitive = seg.getPrimitive (i);
            drawPolygonExpandSubSub (g, p, seg, primitive ,lineKind,
                                        lineWidth,lineColor,fillColor,cx,cy);
        }
    }
    
    /**
     * Scales, projects and draws one primitive as an independent polygon. It fills first when the
     * fill colour is not fully transparent, then draws the outline with the given width and kind,
     * so the outline stays on top of the fill.
     */
    public void drawPolygonExpandSubSub (Graphics g, JPanel p, EgnSegment seg, 
                    EgnAllPrimitive prim, int kind, int width, Color linecolor, 
                    Color fillcolor ,double cx ,double cy) {
                        
        double x_keido, y_ido;
        EgnInterfaceCoordinate coords[] = prim.getVerCoordinates ();
        EgnUtility util = new EgnUtility ();
        Point point;
        int couter = 0;

        polygon.reset ();

        EgnAbstractDrawPanel panel = (EgnAbstractDrawPanel) p;

        for (int i = 0; i < coords.length; i++) {
            x_keido = coords[i].getX_keido ();
            y_ido = coords[i].getY_ido ();
            
            // Scales about the centre by translating to it, multiplying, then translating back.
            // With centre (20, 20), expand 1.5 and vertex (30, 20), x becomes (30-20)*1.5+20 = 35
            // and y stays 20.
            x_keido -= cx;
            y_ido -= cy;
            x_keido *= expand;
            y_ido *= expand;
            x_keido += cx;
            y_ido += cy;
            
            point = util.inner2Graphics (x_keido, y_ido, panel);
            
            x_keido = point.getX ();
            y_ido = point.getY ();
            
            // Pixel coordinates are truncated to int because java.awt.Polygon stores integer
            // points.
            polygon.addPoint ((int)x_keido, (int)y_ido);

            // Counts vertices inside the panel, whose pixels run from 0 to width-1 across and 0 to
            // height-1 down.
            if (!(x_keido < 0 ||y_ido < 0 || x_keido >= panel.getWidth () || y_ido >= panel.getHeight ())) {
                couter++;
            }
        }
        
        // With no vertex visible, the polygon may still cross the panel, for example a large shape
        // surrounding it, so it is skipped only when it misses the panel rectangle entirely.
        if (couter == 0) {
            Rectangle rect = new Rectangle ();
            rect.setRect (0, 0, panel.getWidth (), panel.getHeight ());
            if (!polygon.intersects (rect)) {
                return;
            }
        }
        
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        if (fillcolor.getAlpha () != 0) {
            g2d.setColor (fillcolor);
            g2d.fill (polygon);
        }
        util.setLineWidthKind (g, width, kind);
        g2d.setColor (linecolor);
        g2d.draw (polygon);
    }
    
    /**
     * Grouped route. It walks primitives in order: a LEFT_LOTATION primitive joins the current
     * group, while any other primitive closes the pending group, fills it, and starts a new group
     * with itself. Each group is therefore one ring followed by the LEFT_LOTATION rings after it.
     */
    private void drawPolygonExpandSubNakanuki (Graphics g, JPanel p, EgnSegment seg,
            int lineKind, int lineWidth, Color lineColor, Color fillColor, double cx, double cy) {
        
        
        ArrayList coordsList = new ArrayList();
        int zahyoNum = 0;
        EgnInterfaceCoordinate[] coords;
        EgnInterfaceCoordinate[] allCoords;
        
        for (int i = 0; i < seg.getPrimitiveCount (); i++) {
            EgnAllPrimitive primitive = seg.getPrimitive (i);
            coords = primitive.getVerCoordinates ();
            
            if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
                coordsList.add (coords);
                zahyoNum += coords.length;
            }
            else {
                if (coordsList.size() != 0) {
                    // Room for every vertex plus one extra slot per ring after the first; a
                    // 4-point ring with a 3-point ring after it needs 7 + 2 - 1 = 8 slots.
                    allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size () - 1];
                    int cnt = 0;
                    for (int j = 0; j < coordsList.size (); j++) {
                        EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList.get(j);
                        for (int k = 0; k < co.length; k++) {
                            allCoords[cnt] = co[k];
                            cnt++;
                        }
                        // After each later ring, the group's first vertex is appended, so one path
                        // returns to its start before the next ring and a single fill covers the
                        // group. In the 4+3 example, the eighth slot repeats slot 0.
                        if (j > 0) {
                            allCoords[cnt] = allCoords[0];
                            cnt++;
                        }
                    }
                    drawPolygonExpandSubNakanukiFill(g, p, seg, allCoords, lineKind, lineWidth, lineColor, fillColor, cx, cy);
                    
                    coordsList.clear();
                    // The primitive that closed the previous group opens the next one, so the
                    // count restarts at its own vertex count rather than 0.
                    coordsList.add (coords);
                    zahyoNum = coords.length;
                }
                else {
                    
                    coordsList.add (coords);
                    zahyoNum += coords.length;
                }
            }
        }
        
        // Flushes the last group, which no later primitive closed.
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
            drawPolygonExpandSubNakanukiFill(g, p, seg, allCoords, lineKind, lineWidth, lineColor, fillColor, cx, cy);
            
            coordsList.clear();
            zahyoNum = 0;
        }
        
        
        
        
        // Outlines are drawn per primitive after all fills, so they sit on top and leave out the
        // joining edges added to the fill paths.
        for (int i = 0; i < seg.getPrimitiveCount (); i++) {
            EgnAllPrimitive primitive = seg.getPrimitive (i);
            coords = primitive.getVerCoordinates ();
            drawPolygonExpandSubNakanukiLine(g, p, seg, coords, lineKind, lineWidth, lineColor, cx, cy);
        }
        
    }
    
    
    
    /**
     * Fills one joined group into a polygon of its own, not the shared field. It uses the same
     * scaling, projection and off-panel test as drawPolygonExpandSubSub.
     */
    private void drawPolygonExpandSubNakanukiFill(Graphics g, JPanel p, EgnSegment seg,
            EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor, Color fillColor, double cx, double cy) {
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
            x_keido -= cx;
            y_ido -= cy;
            x_keido *= expand;
            y_ido *= expand;
            x_keido += cx;
            y_ido += cy;
            
            point = util.inner2Graphics (x_keido, y_ido, panel);
            
            x_keido = point.getX ();
            y_ido = point.getY ();
            
            polygon.addPoint ((int)x_keido, (int)y_ido);

            if (!(x_keido < 0 || y_ido < 0 ||
                    x_keido >= panel.getWidth () || y_ido >= panel.getHeight ())) {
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
        
        // A fully transparent fill colour skips filling, leaving only the outlines drawn later.
        if (fillColor.getAlpha () != 0) {
            g2d.setColor (fillColor);
            g2d.fill (polygon);
        }
    }
    
    /**
     * Outlines one primitive's ring with the same scaling and visibility test. Nothing is drawn
     * when the line colour is fully transparent, unlike drawPolygonExpandSubSub, whose outline is
     * drawn whatever the alpha.
     */
    private void drawPolygonExpandSubNakanukiLine(Graphics g, JPanel p, EgnSegment seg,
            EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor, double cx, double cy) {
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
            x_keido -= cx;
            y_ido -= cy;
            x_keido *= expand;
            y_ido *= expand;
            x_keido += cx;
            y_ido += cy;
            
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
