/*
 * Draws a sticky note, turning all its vertices into screen pixels and using their bounding box to
 * hold the text. The note is skipped when its outline misses the panel or when "FusenshiTextData"
 * is null or blank. Otherwise each text line becomes a glyph shape from
 * EgnUtility.createDrawShapeString in an equal share of the box height. When "Color1" is set, the
 * smallest rectangle around the lines is filled with it and outlined in black. When "Color2" is
 * also set, a 15-pixel-wide strip to the right of that rectangle is filled and outlined the same
 * way. The text is filled last in black.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * 付箋紙を描画するクラスです。
 *
 */
public class EgnDrawFusenshi extends EgnAbstractDrawZukei
{

    /**
     * コンストラクタです。
     *
     */
    public EgnDrawFusenshi()
    {
    }

    /**
     * 付箋紙を描画します。
     * @param panel EgnAbstractDrawPanelオブジェクト
     * @param g イメージのGraphics
     * @param layerIndex 表示レイヤの番号
     * @param prim EgnAllPrimitiveオブジェクト
     * @param drawInfo EgnLayerDrawInfoオブジェクト
     */
    public void drawText(JPanel panel,Graphics g, int layerIndex, 
        EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo)
    {

        Graphics2D g2 = (Graphics2D)g;

        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        String textData = (String)(prim.getParameter("FusenshiTextData"));

        //文字が入っている四角形の最小・最大座標
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];
        int minX=0;
        int minY=0;
        int maxX=0;
        int maxY=0;
        
        Polygon polygon = new Polygon();

        EgnUtility util = new EgnUtility();
        Point point;
        for(int i=0;i<coords.length;i++)
        {
            point = util.inner2Graphics(
                      coords[i].getX_keido(),
                      coords[i].getY_ido(),p);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
            
            polygon.addPoint(intX[i],intY[i]);
            
            // The first vertex seeds all four bounds; later vertices only widen them.
            if( i==0 )
            {
                minX = intX[i];
                minY = intY[i];
                maxX = intX[i];
                maxY = intY[i];
            }else
            {
                if( intX[i]<minX )
                {
                    minX = intX[i];
                }
                if( intY[i]<minY )
                {
                    minY = intY[i];
                }
                if( intX[i]>maxX )
                {
                    maxX = intX[i];
                }
                if( intY[i]>maxY )
                {
                    maxY = intY[i];
                }
            }
        }
        
        Rectangle rect = new Rectangle();
        rect.setRect(0,0,p.getWidth(),p.getHeight());
        
        // A note whose outline does not touch the panel rectangle is not drawn at all.
        if( polygon.intersects(rect)==false )
        {
            return;
        }
        

        String inString = textData;
        if( inString==null )
        {
            return;
        }
        String w = inString;
        w = w.trim();
        // Whitespace-only text is treated like no text.
        if( "".equals(w) )
        {
            return;
        }
        String[] lines = inString.split("\n");
        
        int lcnt = 0;
        Shape[] shape3 = null;
        if( lines!=null )
        {
            lcnt = lines.length;

            // Integer division splits the box height evenly: 100 pixels and 3 lines give 33-pixel
            // bands at minY, minY + 33 and minY + 66, leaving 1 pixel unused. Blank lines keep
            // their band as a null shape.
            int sizeY = (maxY-minY)/lcnt;
        
            shape3 = new Shape[lcnt];
            for(int i=0;i<lcnt;i++)
            {
                String work = lines[i];

                work = work.trim();
                if( "".equals(work) )
                {
                    shape3[i] = null;
                    continue;
                }

                //改行単位の文字列から描画文字列図形物を作成
                shape3[i] = util.createDrawShapeString(
                         layerInfo,sizeY,0,minX,minY+sizeY*i,work,0);
            }
        }else
        {
            lcnt=1;
            shape3 = new Shape[1];
        	shape3[0] = util.createDrawShapeString(
        		layerInfo,maxY-minY,(maxX-minX),minX,minY,w,0);
        }
        
        util.setLineWidthKind(g2,1,1);
	// Without "Color1" no background, frame or strip is drawn, only the text.
	Color fusenshiColor = (Color)prim.getParameter("Color1");

        if( fusenshiColor!=null )
        {
            int x1,y1,x2,y2;
            x1=-9999;
            y1=-9999;
            x2=-9999;
            y2=-9999;

            for(int i=0;i<lcnt;i++)
            {
                if( shape3[i]==null )
                {
                    continue;
                }
                Rectangle2D sbox = shape3[i].getBounds();

                int x = minX + (int)(sbox.getMaxX())-(int)(sbox.getMinX());
                int y = minY + (int)(sbox.getMaxY())-(int)(sbox.getMinY());

                // -9999 marks that no line bounds have been taken yet; the first non-null shape
                // sets all four values, and later shapes only widen them.
                if( x1==-9999 )
                {
                    x1 = (int)(sbox.getMinX());
                    y1 = (int)(sbox.getMinY());
                    x2 = (int)(sbox.getMaxX());
                    y2 = (int)(sbox.getMaxY());
                }else
                {
                    if( x1>(int)(sbox.getMinX()) )
                    {
                        x1 = (int)(sbox.getMinX());
                    }
                    if( y1>(int)(sbox.getMinY()) )
                    {
                        y1 = (int)(sbox.getMinY());
                    }
                    if( x2<(int)(sbox.getMaxX()) )
                    {
                        x2 = (int)(sbox.getMaxX());
                    }
                    if( y2<(int)(sbox.getMaxY()) )
                    {
                        y2 = (int)(sbox.getMaxY());
                    }
                }
            }

            // The background fits the text lines, not the vertex bounds, so it can be smaller than
            // the note's box.
            Polygon p1 = new Polygon();
            p1.addPoint( x1, y1 );
            p1.addPoint( x2, y1 );
            p1.addPoint( x2, y2 );
            p1.addPoint( x1, y2 );

            g2.setColor(fusenshiColor);
            g2.fill(p1);
            g2.setColor(Color.BLACK);
            g2.draw(p1);

	    Color checkColor = (Color)prim.getParameter("Color2");
	    if( checkColor!=null )
	    {
		// The strip shares the background's top and bottom and spans 15 pixels to its right: with
		// x2 = 200 it covers x 200 to 215.
		Polygon p2 = new Polygon();
		p2.addPoint( x2, y1 );
		p2.addPoint( x2+15, y1 );
		p2.addPoint( x2+15, y2 );
		p2.addPoint( x2, y2 );
		
		g2.setColor(checkColor);
		g2.fill(p2);
		g2.setColor(Color.BLACK);
		g2.draw(p2);
	    }
        }
        
        //文字の描画
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        // Text is always black and is drawn after the fills so it stays visible on top.
        g2.setColor(Color.BLACK);
        
        //すべての改行単位の文字列図形を描画
        for(int i=0;i<lcnt;i++)
        {
            // Null slots come from blank lines and are skipped.
            if( shape3[i]==null )
            {
                continue;
            }
            g2.fill(shape3[i]);
        }

    }

}
