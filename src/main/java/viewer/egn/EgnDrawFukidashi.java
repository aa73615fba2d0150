/*
 * Draws a speech balloon in which coords[0] is the tip of the tail and coords[1] to coords[4] are
 * the corners of the text box, so at least five vertices are needed. The text in
 * "FukidashiTextData" is split into lines, and each line becomes a glyph shape from
 * EgnUtility.createDrawShapeString in an equal share of the box height. When "FukidashiColor" is
 * set, the bounds of all lines form the balloon. A line runs from the tip to the corner matching
 * the box corner nearest the tip, a marker chosen by "TantenKeijo" goes on the tip, and "Tomei"
 * and "WakuUmu" control the fill and frame. The text is filled last in "MojiColor".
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
 * 吹き出しを描画するクラスです。
 *
 */
public class EgnDrawFukidashi extends EgnAbstractDrawZukei
{

    /**
     * コンストラクタです。
     *
     */
    public EgnDrawFukidashi()
    {
    }

    /**
     * 吹き出しを描画します。
     * @param panel EgnAbstractDrawPanelオブジェクト
     * @param g イメージのGraphics
     * @param layerIndex 表示レイヤの番号
     * @param prim EgnAllPrimitiveオブジェクト
     * @param drawInfo EgnLayerDrawInfoオブジェクト
     */
    public void drawText(JPanel panel, Graphics g, int layerIndex, 
			 EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
        Graphics2D g2 = (Graphics2D)g;

        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        String textData = (String)(prim.getParameter("FukidashiTextData"));
        Color mojiColor = (Color)prim.getParameter("MojiColor");
        Color fukidashiColor = (Color)prim.getParameter("FukidashiColor");
	String tomeiStr = (String)prim.getParameter("Tomei");
	boolean tomei = false;
	// Only the exact lowercase string "true" turns transparency on; null or any other value leaves
	// it off, and the frame flag below follows the same rule.
	if("true".equals(tomeiStr)){
	    tomei = true;
	}
	String wakuStr = (String)prim.getParameter("WakuUmu");
	boolean wakuUmu = false;
	if("true".equals(wakuStr)){
	    wakuUmu = true;
	}
	String colorKindStr = (String)prim.getParameter("ColorKind");
	// "ColorKind" and "TantenKeijo" must both be numeric text; a missing or non-numeric value
	// throws NumberFormatException before anything is drawn.
	int colorKind
	    = Integer.parseInt(colorKindStr);
	String tantenKeijoStr
	    = (String)prim.getParameter("TantenKeijo");
	int tantenKeijo
	    = Integer.parseInt(tantenKeijoStr);

        //文字が入っている四角形の最小・最大座標
        int minX=0;
        int minY=0;
        int maxX=0;
        int maxY=0;
        
        Polygon polygon = new Polygon();

        EgnUtility util = new EgnUtility();
        Point point;
        //吹き出しの端点（coords[0]）の画面座標
        Point point1 = util.inner2Graphics(
                  coords[0].getX_keido(),
                  coords[0].getY_ido(),p);
        
        // Returns 0 to 3, the position among coords[1] to coords[4] of the corner closest on
        // screen to the tail tip.
        int pointIndex = 
            getMostNearPointIndex(p,(int)point1.getX(),(int)point1.getY(),prim);
        
        for(int i=0;i<4;i++)
        {
            point = util.inner2Graphics(
                      coords[i+1].getX_keido(),
                      coords[i+1].getY_ido(),p);
            int x = (int)point.getX();
            int y = (int)point.getY();
            polygon.addPoint(x,y);

            if( i==0 )
            {
                minX = x;
                minY = y;
                maxX = x;
                maxY = y;
            }else
            {
                if( x<minX )
                {
                    minX = x;
                }
                if( y<minY )
                {
                    minY = y;
                }
                if( x>maxX )
                {
                    maxX = x;
                }
                if( y>maxY )
                {
                    maxY = y;
                }
            }
        }
        
        point = util.inner2Graphics(
                  coords[0].getX_keido(),
                  coords[0].getY_ido(),p);
        int x = (int)point.getX();
        
        int y = (int)point.getY();
        // The tail tip is added last so that the visibility test below also counts a tail reaching
        // into the panel.
        polygon.addPoint(x,y);

        Rectangle rect = new Rectangle();
        rect.setRect(0,0,p.getWidth(),p.getHeight());
        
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
        // Text made only of whitespace draws nothing.
        if( "".equals(w) )
        {
            return;
        }

        Shape[] shape3;
        int lcnt=0;
        String[] lines = inString.split("\n");
        //lines は改行単位の文字列の配列
        
        
        if( lines!=null )
        {
            lcnt = lines.length;
            // Each line gets an equal band of the box height by integer division: a 90-pixel box
            // with 3 lines gives 30-pixel bands starting at minY, minY + 30 and minY + 60. Blank
            // lines keep their band with a null shape, so the lines after them do not move up.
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
        
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        util.setLineWidthKind(g2,1,1);

        int x1,y1,x2,y2;
        // -9999 marks that no line bounds have been taken yet; the first non-null shape replaces
        // all four values.
        x1=-9999;
        y1=-9999;
        x2=-9999;
        y2=-9999;
        
        if( fukidashiColor!=null )
        {
            //吹き出し背景色

            for(int i=0;i<lcnt;i++)
            {
                if( shape3[i]==null )
                {
                    continue;
                }
                // Grows x1..y2 into the smallest rectangle holding every line's bounds, and that
                // rectangle becomes the balloon.
                Rectangle2D sbox = shape3[i].getBounds();

                //改行単位の文字列を囲む矩形を合成する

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

	    util.setLineWidthKind(g2,2,1);

	    if(colorKind == 1){
		g2.setColor(Color.BLACK);
	    }
	    // The tail is drawn in mojiColor only when colorKind is 2; every other value ends up
	    // black.
	    if( colorKind==2 )
	    {
		g2.setColor(mojiColor);
	    }else
	    {
		g2.setColor(Color.BLACK);
	    }

	    int rx=0;
	    int ry=0;

	    // Chooses the corner of the text bounds that the tail joins: index 0 gives (x1, y1), 1
	    // gives (x2, y1), 2 gives (x2, y2) and 3 gives (x1, y2).
	    switch( pointIndex )
	    {
	    case 0:
		rx = x1;
		ry = y1;
		break;
	    case 1:
		rx = x2;
		ry = y1;
		break;
	    case 2:
		rx = x2;
		ry = y2;
		break;
	    case 3:
		rx = x1;
		ry = y2;
		break;
	    }

	    // The tail is drawn before the rectangle, so the fill below is painted over it.
	    g2.drawLine((int)point1.getX(),(int)point1.getY(),rx,ry);

	    if(colorKind == 1){
		g2.setColor(Color.BLACK);
	    }
	    if( colorKind==2 )
	    {
		g2.setColor(mojiColor);
	    }else
	    {
		g2.setColor(Color.BLACK);
	    }

	    // The tip marker is centred on the tail tip: 1 and unknown values give a 10-pixel disc, 2
	    // gives a 10-pixel square, and 3 gives a triangle drawn by EgnUtility toward the joining
	    // corner.
	    switch(tantenKeijo){
	    case 1: //円
		g2.fillArc((int)point1.getX()-5,(int)point1.getY()-5,10,10,0,360);
		break;
	    case 2: //四角
		g2.fillRect((int)point1.getX()-5,(int)point1.getY()-5,10,10);
		break;
	    case 3: //三角
		util.drawPointTriangle4Fukidashi(g,rx,ry,(int)point1.getX(),(int)point1.getY());
		break;
	    default: //円
		g2.fillArc((int)point1.getX()-5,(int)point1.getY()-5,10,10,0,360);
		break;
	    }
            
            Polygon p1 = new Polygon();
            p1.addPoint( x1, y1 );
            p1.addPoint( x2, y1 );
            p1.addPoint( x2, y2 );
            p1.addPoint( x1, y2 );

	    // With transparency on, only the tail, the marker, the optional frame and the text are
	    // drawn.
	    if( tomei == false ){
		g2.setColor(fukidashiColor);
		g2.fill(p1);
	    }
            
	    if( wakuUmu ){
		//文字枠あり
		if(colorKind == 1){
		    g2.setColor(Color.BLACK);
		}
		if( colorKind==2 )
		{
		    g2.setColor(mojiColor);
		}else
		{
		    g2.setColor(Color.BLACK);
		}
		g2.draw(p1);
	    }
        }

        util.setLineWidthKind(g2,1,1);
        
        //文字の描画
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        // The text is filled last so it stays on top of the balloon, always in mojiColor whatever
        // colorKind is.
        g2.setColor(mojiColor);

        //すべての改行単位の文字列図形を描画
        for(int i=0;i<lcnt;i++)
        {
            if( shape3[i]==null )
            {
                continue;
            }
            g2.fill(shape3[i]);
        }

    }

    /**
     * Measures the straight-line screen distance from (px, py) to each of coords[1] to coords[4]
     * and returns the position 0 to 3 of the nearest; on a tie the earlier corner wins.
     */
    private int getMostNearPointIndex( 
    		EgnAbstractDrawPanel p,int px,int py,EgnAllPrimitive prim)
    {
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        EgnUtility util = new EgnUtility();
        Point point;
        double minLen=99999D;
        int idx = -1;
        for(int i=0;i<4;i++)
        {
            point = util.inner2Graphics(
                      coords[i+1].getX_keido(),
                      coords[i+1].getY_ido(),p);
            int x = (int)point.getX();
            int y = (int)point.getY();
            
            double len = Math.sqrt(Math.pow(Math.abs(px-x),2)+
                                   Math.pow(Math.abs(py-y),2));
            
            if( i==0 )
            {
                minLen = len;
                idx = i + 1;
            }else if( len<minLen )
            {
                minLen = len;
                idx = i + 1;
            }
        }
        
        if( idx==-1 )
        {
            return -1;
        }
        
        return idx-1;
    }

}
