/*
 * Draws GPS way-point layers: an optional polyline joining the way points, and a marker for each
 * point. drawConnectLine walks every segment and primitive of a layer in order and links the first
 * vertex of each primitive to the one before it. drawGPSWayPoint converts each vertex of one
 * primitive to panel pixels and picks a marker from the layer's parameters, in fixed priority:
 * graduated circle, item-value square, condition-value hexagon, then icon image. drawIconImage
 * loads icons through a per-layer cache in EgnStaticDataBuffer, so each image file is read once
 * per layer.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

public class EgnDrawGPSWayPoint extends EgnAbstractDrawZukei {


    //========================================
    //
    public void drawConnectLine(Graphics2D g2d, 
                                EgnLayer   layer) {

        // The layer's draw info holds both the on/off switch for the connecting line and, in
        // drawGPSWayPoint, the icon settings.
        EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();

        //結線表示の判定
        //------------------------
        String kessen = (String)drawInfo.getParameter("GPS_WAY_KESSEN");
        // The line is drawn only when the parameter is exactly the string "true"; a missing (null)
        // value or any other text skips drawing without error.
        if (!"true".equals(kessen)) {
           return;
        }

        EgnUtility util = new EgnUtility();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);

        //Stroke設定
        //----------
        g2d.setStroke(EgnStaticDefine.GPS_WAY_WIDTH_LINE_4DOT);

        //色設定
        //----------
        g2d.setColor(EgnStaticDefine.GPS_WAY_COLOR_CONNECT_LINE);

        //内部データをGraphic座標に変換して、結線を描画する。
        //----------------------------------------------------------
        int orgKei = 0;
        // The last point drawn, in graphics pixels, carried from one primitive to the next so
        // consecutive way points are joined.
        int orgIdo = 0;
        int newKei = 0;
        int newIdo = 0;
        // The first primitive of segment 0 only supplies the start point. Every later primitive is
        // joined in order from the previous point, also across segment boundaries.
        for (int i = 0; i < layer.getSegmentList().size(); i++) {
           EgnSegment segment = (EgnSegment)layer.getSegmentList().get(i);
           ArrayList  primitiveList = segment.getPrimitiveList();
           for (int j = 0; j < primitiveList.size(); j++) {
              EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(j);
      
              // Only the first vertex of each primitive is used as the way point's position, so
              // each primitive must have at least one coordinate.
              EgnInterfaceCoordinate [] coords = primitive.getVerCoordinates();
              int[] xy = util.inner2GraphicsInt(coords[0].getX_keido(), 
                                         coords[0].getY_ido(),
                                         EgnStaticDrawParameter.getDrawPanel());
              if (i == 0 && j == 0) {
                 orgKei = xy[0]; 
                 orgIdo = xy[1]; 
                 continue;
              }
              newKei = xy[0];
              newIdo = xy[1];
              g2d.drawLine(orgKei, orgIdo, newKei, newIdo);

              // The new point becomes the start of the next segment of the polyline.
              orgKei = newKei;
              orgIdo = newIdo;
           }
        }
    }


    //========================================
    //
    public void drawGPSWayPoint(
                          JPanel            panel, 
                          Graphics          g, 
                          int               layerIndex, 
                          EgnAllPrimitive   prim, 
                          EgnLayerDrawInfo  layerDrawInfo)
    {

        //計算範囲情報を取得
        //--------------------
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        // A layer index with no buffered layer is logged and nothing is drawn.
        if (layerInfo == null) {
           System.out.println("EgnDrawPoint: drawPoint() layerInfo is null");
           System.out.println("EgnDrawPoint: drawPoint() layerIndex=" + layerIndex);
           return;
        }

        // Each of the three parameter objects may be absent; each is checked for null before its
        // display flag is read.
        EgnDankaiParameter dp = (EgnDankaiParameter)
                             layerInfo.getShudaizuParameter("DankaiParameter");
        EgnKomokuchiParameter kp = (EgnKomokuchiParameter)
                             layerInfo.getShudaizuParameter("KomokuchiParameter");
        EgnJokenchiParameter  jp = (EgnJokenchiParameter) 
                             layerInfo.getShudaizuParameter("JokenchiParameter");


        //-------------------------------------------
        //レイヤ色設定
        //-------------------------------------------

        //LineRGB設定
        int lineR = layerDrawInfo.getLineRedRate();
        int lineG = layerDrawInfo.getLineGreenRate();
        int lineB = layerDrawInfo.getLineBlueRate();
        int lineT = layerDrawInfo.getLineTrans();
        // Both colours carry alpha; every component must lie in 0..255, or the Color constructor
        // throws IllegalArgumentException.
        Color lineColor = new Color(lineR, lineG, lineB, lineT);

        //FixedRGB設定
        int fixR = layerDrawInfo.getFixRedRate();
        int fixG = layerDrawInfo.getFixGreenRate();
        int fixB = layerDrawInfo.getFixBlueRate();
        int fixT = layerDrawInfo.getFixTrans();
        Color fillColor = new Color(fixR, fixG, fixB, fixT);

        //-------------------------------------------
        // 内部座標→Graphics座標に変換
        //-------------------------------------------
        EgnInterfaceCoordinate [] coords = prim.getVerCoordinates();
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);

        g2d.setColor(lineColor);

        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
        EgnUtility util = new EgnUtility();
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The layer's own line width and kind are used by the square and hexagon markers; the
        // circle marker takes width and kind from its own parameter instead.
        int lineKind = layerDrawInfo.getLineKind();
        int lineWidth = layerDrawInfo.getLineWidth();
        for (int i = 0; i < coords.length; i++) {
           Point point = util.inner2Graphics(coords[i].getX_keido(), 
                                             coords[i].getY_ido(),
                                             p);
           intX[i] = (int)point.getX();
           intY[i] = (int)point.getY();

           //-----------------------------------------------------
           //範囲外のポイントは、描画処理を行わない
           //-----------------------------------------------------
           if ((intX[i] < -500) ||
               (intY[i] < -500) ||
               (intX[i] >= p.getWidth() + 500) ||
               (intY[i] >= p.getHeight() + 500)) {
              continue;
           }

           // The three flags depend only on the parameters, not on the vertex, so the same marker
           // kind is chosen for every point of the primitive.
           boolean dankaiBln = false;
           if ((dp != null) && dp.getDispFlag()) {
               dankaiBln = true;
           }

           boolean komokuchiBln = false;
           if ((kp != null) && (kp.getDispFlag())) {
               komokuchiBln = true;
           }

           boolean jokenchiBln = false;
           if ((jp != null) && jp.getDispFlag()) {
               jokenchiBln = true;
           }

           //-----------------------------------------------------
           // 点形状（段階）
           //-----------------------------------------------------
           if (dankaiBln == true) {
              
              // サイズ設定
              int pointSize = dp.getPointSize();
              

              // 線
              util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
              
              // 填
              g2d.setColor(fillColor); // 填色設定
              // The circle is centred on the point; the offset uses integer division. Example:
              // pointSize 9 gives offset 4, so the circle spans x-4 to x+5.
              g2d.fillArc(intX[i] - pointSize/2, intY[i] - pointSize/2, 
                          pointSize, pointSize, 0, 360);
              
              // 線
              util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
              
              g2d.setColor(lineColor); // 線（円周）色設定
              g2d.drawArc(intX[i] - pointSize/2, intY[i] - pointSize/2, 
                          pointSize, pointSize, 0, 360);

              // The method returns here, so this circle marks only the first vertex that passes
              // the culling test; the same holds for the square and hexagon branches.
              return;
           }

           //-----------------------------------------------------
           // 点形状（項目値）
           //-----------------------------------------------------
           if (komokuchiBln == true) {

                // サイズ設定
                int pointSize = kp.getPointSize();

                // 填
                g2d.setColor(fillColor); // 填色設定
                // Filled first and outlined afterwards, so the outline stays visible on top of the
                // fill.
                g2d.fillRect(intX[i]-pointSize/2,intY[i]-pointSize/2,
                             pointSize,pointSize);
                
                // 線
                g2d.setColor(lineColor); // 線色設定
                util.setLineWidthKind(g2d, lineWidth, lineKind);
                g2d.drawRect(intX[i]-pointSize/2,intY[i]-pointSize/2,
                             pointSize,pointSize);

                return;
           }

           //-----------------------------------------------------
           // 点形状（条件値）
           //-----------------------------------------------------
           if (jokenchiBln == true) {

              // サイズ設定（図形サイズを使用）
              int size = jp.getZukeiSize();

              //Hexagons
              Point[] points =  utilutil.createHexagons(intX[i], intY[i], size);
              // Seven entries: the six hexagon corners, with the first repeated at the end so
              // drawPolyline closes the shape. createHexagons must return at least six points.
              int[] xp = new int[7];
              for (int j = 0; j < 6; j++) {
                 xp[j] = points[j].x; 
              }
              xp[6] = points[0].x; 

              int[] yp = new int[7];
              for (int j = 0; j < 6; j++) { 
                 yp[j] = points[j].y; 
              }
              yp[6] = points[0].y; 

              // 填
              g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                   RenderingHints.VALUE_ANTIALIAS_ON);

              // 線
              util.setLineWidthKind(g, lineWidth, lineKind);

              g2d.setColor(fillColor); // 填色設定
              // fillPolygon closes the shape by itself; the repeated seventh point only matters
              // for the polyline outline drawn next.
              g2d.fillPolygon(xp, yp, xp.length); // 六角形填

              // 線
              g2d.setColor(lineColor); // 線（円周）色設定
              g2d.drawPolyline(xp, yp, xp.length); // 六角形線

              return;
           }
           else {
              // 点アイコン情報を取得
              EgnParaIconInfo iconInfo =
                 (EgnParaIconInfo)layerDrawInfo.getParameter("GPSWayPointIconInfo");
              // Without icon info nothing is drawn for the point. This branch does not return, so
              // every in-range vertex gets an icon.
              if (iconInfo != null) {
                  //アイコンを描画する
                  drawIconImage(g, 
                                panel, 
                                layerIndex,
                                iconInfo.getIconImageFilePath(), 
                                intX[i], intY[i]);
              } 
           }
        }
    }

    //========================================
    //
    private void drawIconImage(Graphics g,
                               JPanel   p,
                               int      layerIndex,
                               String   imageFilePath,
                               int      px,
                               int      py) {

        //ファイルパスを変換
        //-------------------
        if (imageFilePath == null) {
           // A null path means no icon is set and nothing is drawn.
           return;
        }

        // The stored path is rebased from the "user/pointIcon" part onward under the environment
        // directory. Example: "X:/a/user/pointIcon/p.png" becomes dir + "/user/pointIcon/p.png".
        int idx = imageFilePath.indexOf("user/pointIcon");
        if (idx >= 0) {
            String dir = EgnStaticDefine.EGG_ENV();
            imageFilePath = dir + "/" + imageFilePath.substring(idx);
        } 

        // This second rewrite runs after the first and rebases "src/Esystem/pointIcon" paths under
        // the current working directory.
        idx = imageFilePath.indexOf("src/Esystem/pointIcon");
        if (idx >= 0) {
            String dir = new File(".").getAbsolutePath();
            imageFilePath = dir + "/" + imageFilePath.substring(idx);
        } 

        Graphics2D g2d = (Graphics2D)g;

        //画像をbufferから取得する（保存元）
        //--------------------
        try {

            // The cache is keyed by layer index and the rewritten path, so the same icon is loaded
            // once per layer.
            BufferedImage buffImage =
               EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);

            //バッファが無い場合、画像を読出す
            //------------------------------
            if (buffImage == null) {
                EgnUtilityImage utilImage = new EgnUtilityImage();
                buffImage = utilImage.getPointIconFromFolderOrJarBI(imageFilePath);

                //画像が見つからなかった場合、仮アイコンを与える
                //----------------------------------------------
                if (buffImage == null) {
                    // If the requested file cannot be loaded, a bundled system image is used
                    // instead; if that also fails, nothing is drawn.
                    buffImage = utilImage.getSystemBufferedImage("仮アイコン.png");
                    if (buffImage == null) {
                        return;
                    }
                }
                // The fallback image is cached under the requested path, so later calls reuse it
                // without trying to load the missing file again.
                EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
            }

           Image imageIcon = buffImage;

           //----------------------
           if (imageIcon != null) {
               //画像の描画
               //-----------
               int x = 0;
               int y = 0;

               //国旗
               //---------------------
               if (imageFilePath.indexOf("国旗") > 0) {
                    x = px + 0;
                    y = py - imageIcon.getHeight(p);
                } 

               //旗
               //---------------------
               else if (imageFilePath.indexOf("旗") > 0) {
                    x = px + 0;
                    y = py - imageIcon.getHeight(p);
                } 

               //標準
               //---------------------
               else {
                    // Other icons are centred on the point. Example: a 32x32 icon at (100,100) is
                    // drawn from (84,84), while a flag icon is drawn from (100,68).
                    x = px - imageIcon.getWidth(p) / 2;
                    y = py - imageIcon.getHeight(p) / 2;
                } 

               // The icon is drawn at its natural pixel size; the panel is passed as the image
               // observer.
               g2d.drawImage(imageIcon, 
                              x, 
                              y, 
                              imageIcon.getWidth(p),
                              imageIcon.getHeight(p),
                              p);
           } 
           else {
               //線色設定
               Color lineColor = new Color(0, 0, 0, 200);

               //填色設定
               Color fillColor = new Color(50, 50, 50, 200);
               g2d.setColor(lineColor);
               g2d.drawArc(px, py, 9, 9, 0,360);
               g2d.setColor(fillColor);
               g2d.fillArc(px, py, 9, 9, 0,360);
           } 
           buffImage = null;
           imageIcon = null;
        } catch(Exception e) {
           System.out.println("EgnDrawPoint: drawIconImage() imageFilePath=" + imageFilePath);
           System.out.println("EgnDrawPoint: drawIconImage() e=" + e.toString());
           e.printStackTrace();
        }
    }

}
