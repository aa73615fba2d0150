/*
 * Draws a photo primitive on the map panel. drawExif converts the vertices to screen pixels and
 * skips the photo when no vertex is near the panel and its outline misses it. It then lets
 * EgnUtilityExif pick a display pattern and load the file named by "PathFileName", and draws the
 * photo, its base information, a triangle or a camera icon to match. drawIcon takes the icon from
 * a per-layer cache in EgnStaticDataBuffer, centres it on the first vertex and may label it with
 * the file name.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 写真を描画するクラスです。
 *
 */
public class EgnDrawExif extends EgnAbstractDrawZukei
{

    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 14;
    /**
     * Built once when the class loads, from the three fields above, so later changes to those
     * fields do not alter this font.
     */
    private static Font font01 = new Font(fontKind,fontType,fontSize);
    private Polygon polygon = new Polygon();

    /**
     * コンストラクタです。
     *
     */
    public EgnDrawExif()
    {
    }

    /**
     * 写真を描画します。
     * @param panel EgnAbstractDrawPanelオブジェクト
     * @param g イメージのGraphics
     * @param layerIndex 表示レイヤの番号
     * @param segmentIndex セグメントの番号
     * @param prim EgnAllPrimitiveオブジェクト
     * @param drawInfo EgnLayerDrawInfoオブジェクト
     */
    public void drawExif(JPanel panel,Graphics g,int layerIndex,int segmentIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo)
    {
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        if( coords==null )
        {
            System.out.println("drawGazo() coords is null");
            return;
        }

        int couter = 0;
        polygon.reset();

        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;

        EgnUtility util = new EgnUtility();
        Point point;
        for(int i=0;i<coords.length;i++)
        {
            point = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),p);
            int x_keido =(int)point.getX();
            int y_ido = (int)point.getY();

            polygon.addPoint(x_keido,y_ido);
            // Every vertex goes into the polygon, but only those within 500 pixels of the panel
            // count as near; here the right and bottom limits themselves already count as far.
            if( x_keido<-500 || y_ido<-500 || x_keido>=p.getWidth()+500 || y_ido>=p.getHeight()+500 )
            {
                continue;
            }
            couter++;
        }
        // With no vertex near the panel, an outline that still crosses the panel, such as one
        // enclosing it, is drawn anyway; any other outline draws nothing.
        if( couter==0 )
        {
            Rectangle rect = new Rectangle();
            rect.setRect(0,0,p.getWidth(),p.getHeight());
            if( polygon.intersects(rect)==false )
            {
                return;
            }
        }

        if( prim==null )
        {
            System.out.println("drawGazo() prim is null");
            return;
        }

        EgnUtilityExif exifUtil = new EgnUtilityExif();
        int disp4Patern = exifUtil.getExifDispPatern(drawInfo,prim);
        
        String pathFileName = (String)prim.getParameter("PathFileName");
        // A non-zero code from parametersGetter leaves the photo undrawn.
        int errorCode = exifUtil.parametersGetter(pathFileName);
        if( errorCode!=0 )
        {
            return;
        }

        // xp and yp are only read in pattern 1, after being replaced by the point that
        // drawExifGazo returns.
        point = util.inner2Graphics(coords[0].getX_keido(),coords[0].getY_ido(),p);
        int xp = (int)point.getX();
        int yp = (int)point.getY();
        EgnExifDrawInfo exifInfo =
        	(EgnExifDrawInfo)prim.getParameter("EgnExifDrawInfo");
        int leftdown[] = null;
        // Pattern 1 draws the photo and, when drawExifGazo returns a point, base information
        // there; pattern 2 draws only the photo; pattern 3 draws no photo. Each then draws the
        // camera icon when getIdouBool is true, else the triangle; any other pattern draws
        // nothing.
        switch(disp4Patern)
        {
        case 1 :
        	leftdown = exifUtil.drawExifGazo(g,layerIndex,segmentIndex,prim,panel,Color.BLACK,1,false);
        	if( leftdown!=null )
        	{
        		xp = leftdown[0];
        		yp = leftdown[1];
        		exifUtil.drawExifBaseInfo(g,prim,xp,yp,exifUtil,Color.BLACK,1);
        	}
        	if( exifInfo.getIdouBool() )
        	{
        		// Passing 2 draws the icon without the file-name label, which only visible == 1
        		// adds.
        		drawIcon(g,layerIndex,prim,2,p);
        	}else
        	{
        		exifUtil.drawExifTriangle1(panel,g,prim,drawInfo,exifUtil,Color.BLACK,1);
        	}
        	break;
        case 2:
        	exifUtil.drawExifGazo(g,layerIndex,segmentIndex,prim,panel,Color.BLACK,1,false);
        	if( exifInfo.getIdouBool() )
           	{
           		drawIcon(g,layerIndex,prim,2,p);
           	}else
           	{
           		exifUtil.drawExifTriangle1(panel,g,prim,drawInfo,exifUtil,Color.BLACK,1);
           	}        	
       		break;
        case 3:
        	if( exifInfo.getIdouBool() )
        	{
        		// Only pattern 3 lets getFileNameDisp decide whether the label appears.
        		int dispFlag = exifUtil.getFileNameDisp(drawInfo,prim);
        		drawIcon(g,layerIndex,prim,dispFlag,p);
        	}else
        	{
        		exifUtil.drawExifTriangle1(panel,g,prim,drawInfo,exifUtil,Color.BLACK,1);
        	}        	
        	break;
        default:
        	break;
        }
        exifUtil = null;
    }

    private void drawIcon(Graphics g,int layerIndex,
    		EgnAllPrimitive prim,int visible,JPanel panel)
    {
    	EgnUtilityImage ui = new EgnUtilityImage();
        String imageFilePath =
            ui.createSystemIconPathFileName("cameraYellow.png");
        // The cache is keyed by layer and icon path: a miss loads the icon and stores it, so later
        // calls for the same layer reuse it; if loading yields null, that null is stored and the
        // method returns below.
        BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(layerIndex,imageFilePath);
        if( buffImage==null )
        {
        	buffImage = ui.getSystemBufferedImage("cameraYellow.png");
        	EgnStaticDataBuffer.setGazoImage(layerIndex,imageFilePath,buffImage);
        }

        Image imageIcon = buffImage;

        if( buffImage==null )
        {
        	return;
        }

        EgnUtility util = new EgnUtility();
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

        int x,y,gazox,gazoy;
        x=y=0;
        int[] xyoffset = (int[])prim.getParameter("gazoOffset");
        EgnExifDrawInfo exifInfo =
        	(EgnExifDrawInfo)prim.getParameter("EgnExifDrawInfo");
        int[] xysize = new int[2];
        xysize[0] = exifInfo.getXSize();
        xysize[1] = exifInfo.getYSize();
        Point point;
        // The loop stops after the first vertex, so x and y are its screen position; with no
        // vertices they stay 0.
        for(int i=0;i<coords.length;i++)
        {
            point = util.inner2Graphics(
                      coords[i].getX_keido(),coords[i].getY_ido(),
                      (EgnAbstractDrawPanel)panel);
            x = (int)point.getX();
            y = (int)point.getY();
            break;
        }
        gazox = x+xyoffset[0];
        gazoy = y+xyoffset[1];
        int[] xx = new int[4];
        int[] yy = new int[4];
        xx[0] = gazox;
        yy[0] = gazoy;
        xx[1] = gazox+xysize[0];
        yy[1] = gazoy+0;
        xx[2] = gazox+xysize[0];
        yy[2] = gazoy+xysize[1];
        xx[3] = gazox+0;
        yy[3] = gazoy+xysize[1];


        // The icon is drawn at its own size, centred on (x, y): a 32×32 icon at (100, 100) has its
        // top-left corner at (84, 84).
        int xsize = buffImage.getWidth();
        int ysize = buffImage.getHeight();
        //x,y は図形物の頂点座標

        g.drawImage(imageIcon, x - xsize/2, y - ysize/2, xsize, ysize, panel);

        if( visible==1 )
        {
        	// The label starts at the icon's left edge with its baseline one font size below the
        	// icon's bottom; for that icon fpy is 116, giving a baseline of 130 with the 14-point
        	// font.
        	int fpx = x - xsize/2;
        	int fpy = y + ysize/2;
        	String pathFileName =
				(String)prim.getParameter("PathFileName");
        	// Splitting on "/" keeps only the file name: "a/b/c.jpg" is labelled "c.jpg".
        	String[] w =
        		pathFileName.split("/");
        	g.setColor(Color.BLACK);
        	g.setFont(font01);
        	g.drawString(w[w.length-1], fpx, fpy+font01.getSize()+0);
        }
        imageIcon = null;
        buffImage = null;
    }

}
