/*
 * Draws photo ("gazo") primitives: each is pinned to the screen position of its first vertex and
 * shown either as a camera icon or as the photo itself. The public drawGazo first skips primitives
 * that lie wholly off screen, reads the display mode from the layer's "GazoDispInfo", draws the
 * pin point (plus a leader line in photo mode), and hands off to drawIcon or the private drawGazo.
 * Both helpers cache decoded images per layer in EgnStaticDataBuffer. The photo helper also
 * rotates the picture by the primitive's angle and can print the file name beneath it.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class EgnDrawGazo extends EgnAbstractDrawZukei{

    //========================================
    //
    private static String fontKind = "";
    /**
     * Style settings of the caption font, read once when the class is initialised to build font01.
     */
    private static int    fontType =  Font.PLAIN;
    private static int    fontSize = 14;
    
    //========================================
    //
    private static Font font01 =
        new Font (fontKind, fontType, fontSize);


    //========================================
    //
    public EgnDrawGazo()
    {
    }

    //========================================
    //
    public void drawGazo(
                          JPanel            panel, 
                          Graphics          g, 
                          int               layerIndex,
                          int               segmentIndex,
                          EgnAllPrimitive   prim, 
                          EgnLayerDrawInfo  drawInfo)
    {
        //-------------------------------------------
        // 内部座標→Graphics座標に変換
        //-------------------------------------------
        EgnInterfaceCoordinate [] coords = prim.getVerCoordinates();
        // A primitive without coordinates is logged and skipped.
        if (coords == null) {
           System.out.println("drawGazo() coords is null");
          return;
        }

        // Counts the vertices that lie inside the panel widened by a 500-pixel margin on each
        // side.
        int couter = 0;

        // 画面範囲との交差判定
        //--------------------------------------------------------------
        Polygon polygon = new Polygon();
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
        EgnUtility util = new EgnUtility();
        // Every vertex is also added to a polygon, for the intersection test below.
        for (int i = 0; i < coords.length; i++) {
           Point point = util.inner2Graphics(coords[i].getX_keido(), 
                                             coords[i].getY_ido(),
                                             p);
           int x_keido = (int)point.getX();
           int y_ido = (int)point.getY();
           polygon.addPoint(x_keido, y_ido);

           //-----------------------------------------------------
           //範囲外のポイントは数えない
           //-----------------------------------------------------
           if ((x_keido < -500) ||
               (y_ido < -500) ||
               (x_keido >= p.getWidth() + 500) ||
               (y_ido >= p.getHeight() + 500)) {
              continue;
           }
           couter++;
        }

        // 交わっていない場合、描画しない
        if (couter == 0) {
           Rectangle rect = new Rectangle();
           rect.setRect( 0, 0, p.getWidth(), p.getHeight());
           if (polygon.intersects(rect) == false) {
               return;
           }
        }
        //--------------------------------------------------------------

        if (prim == null) {
           System.out.println("drawGazo() prim is null");
          return;
        }

        int x = 0;
        int y = 0;
        // The loop breaks after the first vertex, so x and y hold only the pin position of the
        // first coordinate.
        for (int i = 0; i < coords.length; i++) {
           Point point = util.inner2Graphics(coords[i].getX_keido(), 
                                             coords[i].getY_ido(),
                                             p);
           x = (int)point.getX();
           y = (int)point.getY();
           break;
        }

        // Element 0 selects the mode (1 shows the photo, 2 shows the camera icon, anything else
        // draws only the pin). Element 1 is passed on as the caption switch, where 1 shows the
        // file name.
        int[] gazoDispInfo = 
                    (int[])drawInfo.getParameter("GazoDispInfo");

        if (gazoDispInfo == null) return;


    // In photo mode, the primitive must carry "gazoOffset" and "gazoSize" int arrays with at least
    // two entries each.
    if (gazoDispInfo[0] == 1) {
    int[] xyoffset = (int[])prim.getParameter("gazoOffset");
    int[] xysize   = (int[])prim.getParameter("gazoSize");

      // 矩形
      Polygon po = new Polygon();
      po.addPoint(  x + xyoffset[0]- xysize[0]/2, y + xyoffset[1]- xysize[1]/2 );
      po.addPoint(  x + xyoffset[0]+ xysize[0]/2, y + xyoffset[1]- xysize[1]/2 );
      po.addPoint(  x + xyoffset[0]+ xysize[0]/2, y + xyoffset[1]+ xysize[1]/2 );
      po.addPoint(  x + xyoffset[0]- xysize[0]/2, y + xyoffset[1]+ xysize[1]/2);
      // Draws a leader from the pin point to the photo centre, which sits at the pin plus the
      // offset.
      util.drawPointPointZukei(g, x, y, 
                               x + xyoffset[0], y + xyoffset[1],
                               new Color(0x000000), 2, 1);
    }
      
      // 線（刺さり点)
      util.drawPointPoint(g, x,y, new Color(0x000000));
    

        //-------------------------------------------
        // アイコン/写真描画
        //-------------------------------------------
        switch (gazoDispInfo[0]) {

           // アイコン描画
           case 2 :
               drawIcon(g, layerIndex, prim, gazoDispInfo[1], panel);
               break;

           // 写真描画
           case 1 :
               drawGazo(g, layerIndex, drawInfo, segmentIndex, prim, gazoDispInfo[1], panel);
               break;

           default:
        }
    }

    // 画像アイコン描画
    //==========================================================================
    private void drawIcon(
                          Graphics          g, 
                          int               layerIndex,
                          EgnAllPrimitive   prim, 
                          int               visible,
                          JPanel            panel)
    {
        //アイコンファイルパスの設定
        EgnUtilityImage ui = new EgnUtilityImage();
        // This path serves only as the cache key; the image itself is loaded by name from the
        // system icons.
        String imageFilePath = ui.createSystemIconPathFileName("cameraBlack.png");

            //画像をbufferから取得する（保存元）
            //--------------------
        BufferedImage buffImage = 
               EgnStaticDataBuffer.getGazoImage(layerIndex, imageFilePath);

            //バッファが無い場合、画像を読出す
            //------------------------------
        if (buffImage == null) {
            // The result is cached even when null, but a null image stops the method just below.
            buffImage = ui.getSystemBufferedImage("cameraBlack.png");
            EgnStaticDataBuffer.setGazoImage(layerIndex, imageFilePath, buffImage);
        }

           Image imageIcon = buffImage;

        if (buffImage == null) {
            return;
        }

        //////////////////////////////////////////////////////////////////////

        EgnUtility util = new EgnUtility();

        //-------------------------------------------
        // 座標設定
        //-------------------------------------------
        EgnInterfaceCoordinate [] coords = prim.getVerCoordinates();
        int x = 0;
        int y = 0;
        // Again only the first vertex is used, as the icon's centre.
        for (int i = 0; i < coords.length; i++) {
           Point point = util.inner2Graphics(coords[i].getX_keido(), 
                                             coords[i].getY_ido(),
                                             (EgnAbstractDrawPanel)panel);
           x = (int)point.getX();
           y = (int)point.getY();
           break;
        }


    int[] xyoffset = (int[])prim.getParameter("gazoOffset");
    int[] xysize   = (int[])prim.getParameter("gazoSize");

    //////////////////////////////////////////////////////////////////////

    int gazox = x + xyoffset[0];
    int gazoy = y + xyoffset[1];

        int[] xx = new int[4];
        int[] yy = new int[4];
        xx[0] = gazox + 0;
        yy[0] = gazoy + 0;
        xx[1] = gazox + xysize[0];
        yy[1] = gazoy + 0;
        xx[2] = gazox + xysize[0];
        yy[2] = gazoy + xysize[1];
        xx[3] = gazox + 0;
        yy[3] = gazoy + xysize[1];

// アイコンサイズに合わせる

        int xsize = buffImage.getWidth();
        int ysize = buffImage.getHeight();
        g.drawImage(imageIcon,
                    x - xsize / 2,
                    y - ysize / 2,
                    xsize,
                    ysize,
                    panel);

        if (visible == 1) {

            // The caption starts at the icon's left edge and its baseline sits one font size below
            // the icon's bottom. Example: y 150 and height 24 give fpy 162 and baseline 176 with
            // the 14-point font.
            int fpx = x - xsize / 2;
            int fpy = y + ysize / 2;

            // ファイル名を取得
            //-----------------
            String pathFileName = (String)prim.getParameter("PathFileName") ;
            // Only '/' separates path parts here, and the last part is shown as the file name;
            // "PathFileName" must be set when the caption is enabled.
            String[] w = pathFileName.split("/");


                  g.setColor(Color.BLACK);
                  g.setFont(font01);
               g.drawString(w[w.length - 1], fpx, fpy + font01.getSize() + 0);
        }

        imageIcon = null;
        buffImage = null;

    }

    // 画像描画（内部ベクタで中の写真を描画）
    //==========================================================================
    private void drawGazo(
                          Graphics          g, 
                          int               layerIndex,
                          EgnLayerDrawInfo  drawInfo,
                          int               segmentIndex,
                          EgnAllPrimitive   prim,
                          int               visible,
                          JPanel            panel)
    {

        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);

        String pathFileName = 
                       (String)prim.getParameter("PathFileName") ;

        EgnUtility util = new EgnUtility();
        // The primitive's rotation in radians; it is used both for the corner rotation and for the
        // image transform.
        double radian = util.getRadian(prim);


            // The key joins the segment index and the file path, so the same file used in
            // different segments is scaled and cached separately.
            String key2 = segmentIndex + "@" + pathFileName;

            //画像をbufferから取得する（保存元）
            //--------------------
            BufferedImage buffImage = 
               EgnStaticDataBuffer.getGazoImage(layerIndex, key2);

            //バッファが無い場合、画像を読出す
            //------------------------------
            if (buffImage == null) {
                EgnUtilityImage utilImage = new EgnUtilityImage();
                buffImage =  utilImage.getFileImage(pathFileName);

                if (buffImage == null) {
                     System.out.println("EgnDrawGazo: drawGazo3() utilImage.getFileImage() is null");
                     return;
                } 
    
                //-----------------------------------------------------------
                // 画像サイズに合わせる（サイズの符号はプラスにする）
                //-----------------------------------------------------------

                int[] xysize   = (int[])prim.getParameter("gazoSize");

                    int xsize = xysize[0];
                    int ysize = xysize[1];

                                        // Sizes are made positive so the scaled image always has
                                        // positive dimensions, whatever the sign stored in
                                        // "gazoSize".
                                        xsize = Math.abs(xsize);
                                        ysize = Math.abs(ysize);


                // The file image is rescaled once to the primitive's size before caching; a later
                // change of "gazoSize" under the same key still reuses the cached image.
                buffImage = utilImage.makeImage(            0,                 0, 
                                                        xsize,             ysize,
                                                             buffImage, new JPanel());
                if (buffImage == null) {
                     System.out.println("EgnDrawGazo: drawGazo3() buffImage is null");
                     return;
                }
                EgnStaticDataBuffer.setGazoImage(layerIndex, key2, buffImage);
            }

                Image image = buffImage;



        //////////////////////////////////////////////////////////////////////

        //-------------------------------------------
        // 座標設定
        //-------------------------------------------
        EgnInterfaceCoordinate [] coords = prim.getVerCoordinates();
        int px = 0;
        int py = 0;
        for (int i = 0; i < coords.length; i++) {
           Point point = util.inner2Graphics(coords[i].getX_keido(), 
                                             coords[i].getY_ido(),
                                             (EgnAbstractDrawPanel)panel);
           px = (int)point.getX();
           py = (int)point.getY();
           break;
        }


    int[] xyoffset = (int[])prim.getParameter("gazoOffset");
    int[] xysize   = (int[])prim.getParameter("gazoSize");

    // The photo centre is the pin position plus the offset.
    int gazox = px + xyoffset[0];
    int gazoy = py + xyoffset[1];

        int[] xx = new int[4];
        int[] yy = new int[4];
        // Corners of the unrotated rectangle around the centre. Example: size 100x60 at centre
        // (300,200) gives (250,170), (350,170), (350,230), (250,230).
        xx[0] = gazox - xysize[0]/2;
        yy[0] = gazoy - xysize[1]/2;
        xx[1] = gazox + xysize[0]/2;
        yy[1] = gazoy - xysize[1]/2;
        xx[2] = gazox + xysize[0]/2;
        yy[2] = gazoy + xysize[1]/2;
        xx[3] = gazox - xysize[0]/2;
        yy[3] = gazoy + xysize[1]/2;


        int[] newxx = new int[4];
        int[] newyy = new int[4];

        // The rectangle's centre, used as the pivot for rotating the corners.
        int cx = ( xx[2] + xx[0] ) / 2;
        int cy = ( yy[2] + yy[0] ) / 2;

        Polygon po = new Polygon();

        for (int j = 0; j < 4; j++ ) {

            double xx2 = (xx[j] - cx);
            double yy2 = (yy[j] - cy);

            // Standard 2-D rotation about the centre; the int cast truncates toward zero, so
            // corners can shift by one pixel.
            newxx[j] = (int)((xx2 * Math.cos(radian) - yy2 * Math.sin(radian)));
            newyy[j] = (int)((xx2 * Math.sin(radian) + yy2 * Math.cos(radian))); 

            newxx[j] = newxx[j] + cx;
            newyy[j] = newyy[j] + cy;

            po.addPoint(newxx[j], newyy[j]);
            
        }

        // saY is the vertical step along the rotated top edge. It is compared after truncation, so
        // only angles near 0 that leave both top corners on the same integer row take the
        // unrotated path; a half turn does not.
        int saY = newyy[1] - newyy[0];

        // 向き０の場合
        //===================================================================
        if (saY == 0 && Math.cos(radian) > 0) {
            // The unrotated case draws the image stretched to the rectangle. With the example
            // above that is (250,170), 100 wide and 60 high.
            g.drawImage(image, xx[0], yy[0],
                        xx[1] - xx[0], 
                        yy[2] - yy[1],
                        panel);
        }else {

            // The rotated image is placed around the same centre as the rotated corners.
            double centerX = px + xyoffset[0];
            double centerY = py + xyoffset[1];

            EgnUtilityImage utilImage = new EgnUtilityImage();

            int w = image.getWidth( utilImage.getImageObserver() );
            int h = image.getHeight( utilImage.getImageObserver() );

            int xSize = newxx[1] - newxx[0];
            int ySize = newyy[1] - newyy[0];
            // Display width and height are taken as the lengths of the rotated top and right
            // edges, which recovers the rectangle size to within truncation. Example: 100x60
            // rotated by 90 degrees still gives about 100 and 60.
            int dspW  = (int)Math.sqrt(Math.pow( xSize, 2 ) + Math.pow( ySize, 2));

            xSize = newxx[2] - newxx[1];
            ySize = newyy[2] - newyy[1];
            int dspH = (int)Math.sqrt(Math.pow( xSize, 2 ) + Math.pow( ySize, 2));


            // Applied to image points in reverse of the call order: each point is first rotated
            // about the image centre, then scaled to the display size, then moved to the top-left
            // of the display box.
            AffineTransform affin = new AffineTransform();
            affin.translate( centerX - dspW / 2, centerY - dspH / 2 );

            double sclX = (double)dspW / w;
            double sclY = (double)dspH / h;

            affin.scale(sclX, sclY);
            affin.rotate(radian, w / 2, h / 2);
            g2d.drawImage(image, affin, null);

            // Only the rotated path outlines the photo, with a 1-pixel black border along the
            // rotated corners.
            BasicStroke widthStroke = new BasicStroke(1);
            g2d.setStroke(widthStroke);
            g2d.setColor(Color.BLACK);
            g2d.drawPolygon(po);
      }


        if (visible == 1) {

           // The caption sits at the bottom-left of the rotated rectangle's bounding box, its
           // baseline two pixels lower than in the icon case.
           int fpx = (int)po.getBounds().getMinX();
           int fpy = (int)po.getBounds().getMaxY();

            String[] w = pathFileName.split("/");

                  g.setColor(Color.BLACK);
                  g.setFont(font01);
                  g.drawString(w[w.length - 1], fpx, fpy + font01.getSize() + 2);
        }

        image = null;
        buffImage = null;

    }
}
