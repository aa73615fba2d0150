/*
 * Fills one polygon primitive on the drawing panel in a colour taken from its "Hyoko" parameter.
 * drawDem reads the layer colours and hands off to drawPolygonG2D. drawPolygonG2D converts each
 * vertex to screen pixels through EgnUtility.inner2Graphics and gives up when no vertex lies
 * within 50 pixels of the panel. Otherwise it fills the shape blue for a value containing "-9999",
 * or a shade of red scaled to the number.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;

import javax.swing.JPanel;

/**
 * 図形物を描画する基本クラスです。
 *
 */
public class EgnDrawDem extends EgnAbstractDrawZukei
{

    /**
     * Shared between calls; the reset at the start of drawPolygonG2D keeps the vertices of the
     * previous primitive out of the next shape.
     */
    private Polygon polygon = new Polygon();
    /**
     * Remains null until setWidthStroke is called.
     */
    private BasicStroke widthStroke = null;

    /**
     * コンストラクタです。
     *
     */
    public EgnDrawDem()
    {
    }

    /**
     * 線の幅を設定します。
     * @param w
     */
    public void setWidthStroke(int w)
    {
        widthStroke = new BasicStroke(w);
    }

    /**
     * 図形物を描画します。
     * @param p EgnAbstractDrawPanelオブジェクト
     * @param g イメージのGraphics
     * @param prim EgnAllPrimitiveオブジェクト
     * @param drawInfo EgnLayerDrawInfoオブジェクト
     */
    public void drawDem(JPanel p,Graphics g,  EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo)
    {
        Color lineColor = drawInfo.getLineColor();
        Color fillColor = drawInfo.getFixColor();

        try
        {
            // Any exception while drawing, such as a null or non-numeric Hyoko, is printed
            // here and only this primitive is skipped.
            drawPolygonG2D(p,g,prim,lineColor,fillColor);
        }catch(Exception e)
        {
            System.out.println("drawDem() e=" + e.toString());
            e.printStackTrace();
        }
    }

    private void drawPolygonG2D(JPanel panel,Graphics g, EgnAllPrimitive prim,Color lineColor,Color fillColor)
    {
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int x_keido[] = null;
        int y_ido[] = null;
        int counter = 0;

        polygon.reset();
        
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
        //座標変換する
        x_keido = new int[coords.length];
        y_ido = new int[coords.length];

        EgnUtility util = new EgnUtility();
        Point point;

        for(int i=0;i<coords.length;i++)
        {
            point = util.inner2Graphics(
            		 coords[i].getX_keido(), coords[i].getY_ido(),p);
            x_keido[i] = (int)point.getX();
            y_ido[i] = (int)point.getY();

            polygon.addPoint(x_keido[i],y_ido[i]);
            // Every vertex goes into the polygon, but only those within a 50-pixel margin around
            // the panel are counted; with an 800-pixel-wide panel, x = 840 counts and x = 860 does
            // not.
            if( x_keido[i]<-50 || y_ido[i]<-50 || x_keido[i]>p.getWidth()+50 || y_ido[i]>p.getHeight()+50 )
            {
                continue;
            }
            counter++;
        }
        if( counter==0 )
        {
            return;
        }

        Graphics2D g2d = (Graphics2D) g;

        String hyoko = (String)prim.getParameter("Hyoko");
        // Any occurrence of "-9999" in the text selects plain blue instead of a parsed height.
        if( hyoko.indexOf("-9999")!=-1 )
        {
            g2d.setColor(new Color(0,0,255));
        }else
        {
            new Double(hyoko);
            double hyokoDbl = Double.parseDouble(hyoko);
            //標高値に応じた赤の濃さで塗る
            int redCol = Math.max(0, Math.min(255, (int)((hyokoDbl/1000) * 255)));
            g2d.setColor(new Color(redCol,0,0));
        }
        g2d.fill(polygon);

        g2d.setStroke(widthStroke);
        g2d.setColor(lineColor);
    }
    
}
