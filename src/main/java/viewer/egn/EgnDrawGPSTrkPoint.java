/*
 * Draws GPS track primitives and thematic point symbols onto a map panel using Java2D. Each
 * drawing method first converts a primitive's internal coordinates to panel pixels through
 * EgnUtility.inner2Graphics and then paints markers with the given Graphics. Single track points
 * are drawn as circles or cached icon images, a previous and a current point can be joined by a
 * line or a triangle, and start and end points get labelled circles. The widthStroke field is
 * shared state: setWidthStroke sets it for drawPointShudaizu, and drawGPSTrkPointStartEnd replaces
 * it with a 1-pixel stroke, so the order of calls decides which width thematic points get. Every
 * method changes the caller's color, stroke and antialiasing and leaves them changed.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;

/**
 * GPS軌跡ポイント情報を地図上に表示するクラス。
 */
public class EgnDrawGPSTrkPoint extends EgnAbstractDrawZukei {

    /***** BasicStroke *****/
    private BasicStroke widthStroke = null;

    /**
     * GPS軌跡ポイント情報を表示するための線幅BasicStrokeを設定する。
     *
     * @param   w   線幅
     */
    public void setWidthStroke(int w) {
        // The stroke is kept in the field and applied at the start of drawPointShudaizu, so this
        // must be called before that method for the chosen width to take effect.
        this.widthStroke = new BasicStroke((float)w);
    }

    /**
     * 主題図の１点要素を描画するメソッド。
     *
     * 
     * @param   panel       描画用パネル
     * @param   g           パネルのグラフィック
     * @param   layerIndex  レイヤ番号
     * @param   prim        図形データ
     * @param   layerDrawInfo           レイヤ描画情報
     */
    public void drawPointShudaizu(JPanel panel, Graphics g, int layerIndex, EgnAllPrimitive prim, EgnLayerDrawInfo layerDrawInfo) {
        
        // Without the layer there are no thematic parameters to choose a symbol from, so the
        // method logs the index and draws nothing.
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);        
        if (layerInfo == null) {
            System.out.println("EgnDrawGPSTrkPoint: drawPointShudaizu() layerInfo is null");
            System.out.println("EgnDrawGPSTrkPoint: drawPointShudaizu() layerIndex=" + layerIndex);
            return;
        }
        // Each parameter may be null; a symbol type is only used when its parameter exists and its
        // display flag is set.
        EgnDankaiParameter dp = (EgnDankaiParameter) layerInfo.getShudaizuParameter("DankaiParameter");
        EgnKomokuchiParameter kp = (EgnKomokuchiParameter) layerInfo.getShudaizuParameter("KomokuchiParameter");
        EgnJokenchiParameter jp = (EgnJokenchiParameter) layerInfo.getShudaizuParameter("JokenchiParameter");
        int lineR = layerDrawInfo.getLineRedRate();
        int lineG = layerDrawInfo.getLineGreenRate();
        int lineB = layerDrawInfo.getLineBlueRate();
        int lineT = layerDrawInfo.getLineTrans();
        // Both colors carry the layer's transparency as alpha, so the outline and the fill blend
        // with the map beneath them.
        Color lineColor = new Color(lineR, lineG, lineB, lineT);
        int fixR = layerDrawInfo.getFixRedRate();
        int fixG = layerDrawInfo.getFixGreenRate();
        int fixB = layerDrawInfo.getFixBlueRate();
        int fixT = layerDrawInfo.getFixTrans();
        Color fillColor = new Color(fixR, fixG, fixB, fixT);
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setStroke(widthStroke);
        g2d.setColor(lineColor);
        
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
        EgnUtility util = new EgnUtility();
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        int lineKind = layerDrawInfo.getLineKind();
        int lineWidth = layerDrawInfo.getLineWidth();
        for (int i = 0; i < coords.length; i++) {
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
            intX[i] = (int) point.getX();
            intY[i] = (int) point.getY();
            // 画面の周囲500ピクセル以内であるかチェック
            if ((intX[i] >= -500) && (intY[i] >= -500) && (intX[i] < p.getWidth() + 500) && (intY[i] < p.getHeight() + 500)) {
                boolean dankaiBln = false;
                if ((dp != null) && (dp.getDispFlag())) {
                    dankaiBln = true;
                }
                boolean komokuchiBln = false;
                if ((kp != null) && (kp.getDispFlag())) {
                    komokuchiBln = true;
                }
                boolean jokenchiBln = false;
                if ((jp != null) && (jp.getDispFlag())) {
                    jokenchiBln = true;
                }
                // 表示中のパラメータに応じて主題図を描画する
                if (dankaiBln) {
                    int pointSize = dp.getPointSize();
                    util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
                    g2d.setColor(fillColor);
                    // Integer halving centres the circle: with pointSize 9 the box starts 4 pixels
                    // left of and above the point and is 9 pixels wide, so it reaches 5 pixels
                    // right and below.
                    g2d.fillArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize, 0, 360);
                    util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
                    g2d.setColor(lineColor);
                    // The outline is painted after the fill so the border stays visible on top of
                    // the fill color.
                    g2d.drawArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize, 0, 360);
                    return;
                } else if (komokuchiBln) {
                    int pointSize = kp.getPointSize();
                    g2d.setColor(fillColor);
                    // The square uses the same centring as the circle branch, but its border width
                    // and kind come from the layer draw info rather than from kp.
                    g2d.fillRect(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize);
                    // 枠線を設定します
                    g2d.setColor(lineColor);
                    util.setLineWidthKind(g2d, lineWidth, lineKind);
                    g2d.drawRect(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize);
                    return;
                } else if (jokenchiBln) {
                    // 点要素を六角形として描画します
                    int size = jp.getZukeiSize();
                    // The first six returned vertices are used as the hexagon corners around the
                    // point.
                    Point[] points = utilutil.createHexagons(intX[i], intY[i], size);
                    // 頂点の座標をXYに分離します
                    int[] xp = new int[7];
                    for (int j = 0; j < 6; j++) {
                        xp[j] = points[j].x;
                    }
                    // 最後の頂点
                    xp[6] = points[0].x;

                    int[] yp = new int[7];
                    for (int j = 0; j < 6; j++) {
                        yp[j] = points[j].y;
                    }
                    // 最後の頂点
                    yp[6] = points[0].y;

                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // 線幅と線種を設定します
                    util.setLineWidthKind(g, lineWidth, lineKind);
                    // 塗りつぶす
                    g2d.setColor(fillColor);
                    // fillPolygon closes the shape implicitly, so the repeated vertex adds nothing
                    // to the filled area.
                    g2d.fillPolygon(xp, yp, xp.length);
                    // 枠線を設定します
                    g2d.setColor(lineColor);
                    g2d.drawPolyline(xp, yp, xp.length);
                    return;
                }
            }
        }
    }

    
    /**
     * GPS軌跡ポイントアイコンを描画するメソッド。
     *
     * 
     * @param   gp              描画用パネルのグラフィック
     * @param   p               描画用パネル
     * @param   layerIndex      レイヤ番号
     * @param   imageFilePath   GPS軌跡ポイントアイコンファイルパス
     * @param   px              GPS軌跡ポイントの座標x値（スクリーン座標系の値）
     * @param   py              GPS軌跡ポイントの座標y値（スクリーン座標系の値）
     */
    private void drawIconImage(Graphics gp, JPanel p, int layerIndex, String imageFilePath, int px, int py) {
        if (imageFilePath == null) return;
        // A path containing user/pointIcon is rebased onto the environment root. For example, a
        // stored path ending in user/pointIcon/a.png becomes EGG_ENV() + "/user/pointIcon/a.png".
        int idx = imageFilePath.indexOf("user/pointIcon");
        if(idx >= 0) {
            imageFilePath = EgnStaticDefine.EGG_ENV() + "/" + imageFilePath.substring(idx);
        }
        // This second check runs on the result of the first one. A path containing
        // src/Esystem/pointIcon is rebased onto the process working directory.
        idx = imageFilePath.indexOf("src/Esystem/pointIcon");
        if(idx >= 0) {
            imageFilePath = new File(".").getAbsolutePath() + "/" + imageFilePath.substring(idx);
        }
        Graphics2D g2d = (Graphics2D) gp;
        try {
            // The cache is keyed by layer and the rewritten path, so a file is loaded only the
            // first time it is used for that layer.
            BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
            if (buffImage == null) {
                EgnUtilityImage utilImage = new EgnUtilityImage();
                buffImage = utilImage.getPointIconFromFolderOrJarBI(imageFilePath);
                if(buffImage == null) {
                    // When the requested icon cannot be loaded, a built-in system image is used.
                    // If that also fails, nothing is drawn.
                    buffImage = utilImage.getSystemBufferedImage("\u4eee\u30a2\u30a4\u30b3\u30f3.png");
                    if(buffImage == null) {
                        return;
                    }
                }
                // The fallback image is stored under the requested path, so later calls with the
                // same missing file reuse it without trying to load the file again.
                EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
            }
            
            Image imageIcon = buffImage;
            if(imageIcon != null) {
                // The icon is centred on the point. For example, a 16x16 icon at px = 100 is drawn
                // from x = 92.
                int x = px - imageIcon.getWidth(p) / 2;
                int y = py - imageIcon.getHeight(p) / 2;
                g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(p), imageIcon.getHeight(p), p);
            } else {
                // 黒い円で描画
                Color lineColor = new Color(0, 0, 0, 200);
                Color fillColor = new Color(50, 50, 50, 200);
                g2d.setColor(lineColor);
                g2d.drawArc(px, py, 9, 9, 0, 360);
                g2d.setColor(fillColor);
                g2d.fillArc(px, py, 9, 9, 0, 360);
            }
            buffImage = null;
            imageIcon = null;
        } catch (Exception e) {
            System.out.println("EgnDrawGPSTrkPoint: drawIconImage() imageFilePath=" + imageFilePath);
            System.out.println("EgnDrawGPSTrkPoint: drawIconImage() e=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * GPS軌跡データの前回の座標点から今回の座標点まで線を結ぶメソッド。
     * パラメータGPS_TRK_KESSENが"true"の場合のみ線を結ぶ。
     *
     * 
     * @param   panel       描画用パネル
     * @param   g           パネルのグラフィック
     * @param   prim        図形データ
     * @param   beforePrim  前回の図形データ
     * @param   drawInfo    レイヤ描画情報
     */
    public void drawGPSTrkLine(JPanel panel, Graphics g, EgnAllPrimitive prim, EgnAllPrimitive beforePrim, EgnLayerDrawInfo drawInfo) {
        // A missing or non-"true" parameter disables the connecting line, because equals is called
        // on the literal and a null value simply compares as false.
        String kessen = (String) drawInfo.getParameter("GPS_TRK_KESSEN");
        if (!"true".equals(kessen)) {
            return;
        }
        // beforePrimの座標点（ポリゴンも考慮して[1]以外は無視する）
        EgnInterfaceCoordinate[] coordsBefore = beforePrim.getVerCoordinates();
        if (coordsBefore == null) {
            return;
        }
        // Only single-coordinate primitives count as track points. Polygons and lines, whose
        // coordinate arrays are longer, are ignored on both ends.
        if (coordsBefore.length != 1) {
            return;
        }

        int intBeforeX = 0, intBeforeY = 0;
        EgnUtility util = new EgnUtility();
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
        Point point = util.inner2Graphics(coordsBefore[0].getX_keido(), coordsBefore[0].getY_ido(), p);
        intBeforeX = (int) point.getX();
        intBeforeY = (int) point.getY();
        // primの座標点（ポリゴンも考慮して[1]以外は無視する）
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        if (coords == null) {
            return;
        }
        if (coords.length != 1) {
            return;
        }
        point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
        int intX = (int) point.getX();
        int intY = (int) point.getY();

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The width and color come from shared constants rather than from the layer draw info, so
        // every track line looks the same whatever the layer style is.
        g2d.setStroke(EgnStaticDefine.GPS_TRK_WIDTH_LINE_2DOT);
        g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_LINE);
        g2d.drawLine(intBeforeX, intBeforeY, intX, intY);
    }

    /**
     * GPS軌跡データの前回の座標点から今回の座標点まで三角を描くメソッド。
     *
     * 
     * @param   panel       描画用パネル
     * @param   g           パネルのグラフィック
     * @param   prim        図形データ
     * @param   beforePrim  前回の図形データ
     * @param   drawInfo    レイヤ描画情報
     */
    public void drawGPSTrkTriangle(JPanel panel, Graphics g, EgnAllPrimitive prim, EgnAllPrimitive beforePrim, EgnLayerDrawInfo drawInfo) {
        // The triangle is drawn under the same rule as the line: only a GPS_TRK_TRIANGLE value of
        // exactly "true" enables it.
        String triangle = (String) drawInfo.getParameter("GPS_TRK_TRIANGLE");
        if (!"true".equals(triangle)) {
            return;
        }
        // beforePrimの座標点（ポリゴンも考慮して[1]以外は無視する）
        EgnInterfaceCoordinate[] coordsBefore = beforePrim.getVerCoordinates();
        if (coordsBefore == null) {
            return;
        }
        if (coordsBefore.length != 1) {
            return;
        }
        int intBeforeX = 0, intBeforeY = 0;
        EgnUtility util = new EgnUtility();
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
        Point point = util.inner2Graphics(coordsBefore[0].getX_keido(), coordsBefore[0].getY_ido(), p);
        intBeforeX = (int) point.getX();
        intBeforeY = (int) point.getY();
        // primの座標点（ポリゴンも考慮して[1]以外は無視する）
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        if (coords == null) {
            return;
        }
        if (coords.length != 1) {
            return;
        }
        point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
        int intX = (int) point.getX();
        int intY = (int) point.getY();

        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The 2-pixel stroke is set before drawTriangle2 so that it applies to whatever outline
        // that helper draws; the color is passed in as an argument.
        BasicStroke ws = new BasicStroke((float) 2.0);
        g2d.setStroke(ws);
        util.drawTriangle2(g, intBeforeX, intBeforeY, intX, intY, EgnStaticDefine.GPS_TRK_COLOR_TRIANGLE);
    }

    /**
     * GPS軌跡ポイントデータ（任意点）を表示するメソッド。
     *
     * 
     * @param   panel       描画用パネル
     * @param   g           パネルのグラフィック
     * @param   layerIndex  レイヤ番号
     * @param   prim        図形データ
     * @param   drawInfo    レイヤ描画情報
     */
    public void drawGPSTrkPoint(JPanel panel, Graphics g, int layerIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
        
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        if (coords == null) {
            return;
        }
        // ポリゴンも考慮して[1]以外は無視する
        if (coords.length != 1) {
            return;
        }
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
        EgnUtility util = new EgnUtility();
        Point point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
        int intX = (int) point.getX();
        int intY = (int) point.getY();
        Graphics2D g2d = (Graphics2D) g;
        Color lineColor = drawInfo.getLineColor();

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // This layer color stays on the Graphics only for the Non and unknown kinds, because the
        // circle branch replaces it with its own constant color.
        g2d.setColor(lineColor);
        // ＜GPS軌跡ポイント描画種別＞
        String gpsTrkPointDrawKind = (String) drawInfo.getParameter("GPS_TRK_POINT_DRAW_KIND");
        if ("CircleMark".equals(gpsTrkPointDrawKind)) {
            g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_CIRCLE);
            BasicStroke ws = new BasicStroke((float) 1.0);
            g2d.setStroke(ws);
            // The filled 8x8 disc is centred on the point. The 6x6 ring drawn inside it uses the
            // same color, which sharpens the antialiased edge.
            g2d.fillArc(intX - 4, intY - 4, 8, 8, 0, 360);
            g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_CIRCLE);
            g2d.drawArc(intX - 3, intY - 3, 6, 6, 0, 360);
            return;
        } else if ("IconImage".equals(gpsTrkPointDrawKind)) {
            // The icon settings are read from the layer draw info only when the icon kind is
            // selected, and the image is drawn centred on the converted point.
            EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("GPSTrkPointIconInfo");
            drawIconImage(g, panel, layerIndex, iconInfo.getIconImageFilePath(), intX, intY);
            return;
        } else if ("Non".equals(gpsTrkPointDrawKind)) {
            return;
        } else {
            return;
        }
    }

    /**
     * GPS軌跡ポイントデータの開始・終点を表示するメソッド。
     *
     * 
     * @param   panel   描画用パネル
     * @param   g       パネルのグラフィック
     * @param   prim    図形データ
     * @param   moji    円の中に描画する文字
     * @param   drawInfo    レイヤ描画情報
     */
    public void drawGPSTrkPointStartEnd(JPanel panel, Graphics g, EgnAllPrimitive prim, String moji, EgnLayerDrawInfo drawInfo) {
        // Unlike the other point methods, there is no single-coordinate check here: every vertex
        // gets a labelled circle, and an empty array draws nothing.
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];
        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Assigning the field, rather than a local variable, leaves later drawPointShudaizu calls
        // on this instance using a 1-pixel stroke until setWidthStroke is called again.
        widthStroke = new BasicStroke((float) 1.0);
        g2d.setStroke(widthStroke);

        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
        EgnUtility util = new EgnUtility();
        for (int i = 0; i < coords.length; i++) {
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
            intX[i] = (int) point.getX();
            intY[i] = (int) point.getY();
            g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_FILLARC);
            // The 20-pixel disc is centred on the vertex, and the outline is drawn on top of the
            // fill.
            g2d.fillArc(intX[i] - 10, intY[i] - 10, 20, 20, 0, 360);
            g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_DRAWARC);
            g2d.drawArc(intX[i] - 10, intY[i] - 10, 20, 20, 0, 360);
            g2d.setColor(EgnStaticDefine.GPS_TRK_COLOR_STRING);
            // The label's baseline starts 4 pixels left of and 5 pixels below the centre, which
            // places a short string roughly in the middle of the 20-pixel circle.
            g2d.drawString(moji, intX[i] - 4, intY[i] + 5);
        }
    }

}
