/*
 * Area-delete editor for GPS way points. While the second corner is being chosen, it draws the
 * first corner, the selection rectangle and the second corner as crosses. Each vertex of the
 * segments already collected in targetSegList is marked with the layer's point icon framed in red.
 * The icons are loaded once per layer and file path and then reused from the shared image buffer.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * Gps ﾜｰｸ ｴﾘｱ消しｴﾃﾞｨﾀ
 *
 */
public class EdtGPSWayAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {
    /**
     * コンストラクタ
     */
    public EdtGPSWayAreaDeleteEditor(EgnAbstractDrawPanel can) {
        // All mouse handling and the mode, corner and target-list state are inherited; this class
        // only draws.
        super(can);
    }


    // =============================================================================================
    // ****　paintメソッド　****************************************************************

    /**
     * 図形を描画します。
     */
    public void drawZukei(Graphics2D g) {
        // モードによって描画処理を分ける
        switch (mode) {
            // まだ第一点を選択していない場合
            case MODE_FIRST_POINT :
                // Before the first corner is set there is nothing to draw.
                return;
            case MODE_SECOND_POINT :
                secondPoint(g);
                return;
        }
    }

    // Mode: 1
    // 基準点と、マウス位置の＋の矩形を表示
    // 選択される予定の図形のアイコンを赤枠付きで表示する
    private void secondPoint(Graphics g) {
        // グラフィックス取得
        Graphics2D g2d = (Graphics2D) g;
        // レイアウトを描画
        BasicStroke widthStroke = new BasicStroke(2);
        //　第一点をクロスで表示
        EgnUtility util = new EgnUtility();
        // The first corner's cross is drawn even when the rectangle is too small to show.
        util.drawCross(g, p1x, p1y);

        // The rectangle is drawn only when the second corner is more than 10 pixels right of and
        // below the first; e.g. corners (100,100) and (105,200) draw only the first cross.
        if (p2x - p1x <= 10) return;
        if (p2y - p1y <= 10) return;

        g2d.setStroke(widthStroke);
        g2d.setColor(Color.BLUE);
        g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);

        // マウスの現在位置をクロスで表示
        util.drawCross(g, p2x, p2y);

        // With no segments inside the rectangle, only the rectangle and crosses are shown.
        if (targetSegList.size() == 0) return;

        // Seg リストをセレクトセグオブジェクトで描画
        g2d.setColor(Color.RED);
        // グラフィック座標へ変換
        for (int i = 0; i < targetSegList.size(); i++) {
            // Segment
            EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get(i);
            EgnSegment segment = segWork.getSegmentObject();
            ArrayList primitiveList = segment.getPrimitiveList();
            Iterator pit = primitiveList.iterator();
            while (pit.hasNext()) {
                EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
                // 座標取得
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                // The arrays hold the converted positions, but each vertex is drawn as soon as it
                // is converted.
                int[] x = new int[coords.length];
                int[] y = new int[coords.length];
                for (int k = 0; k < coords.length; k++) {
                    // 座標をグラフィック座標に変換
                    Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),
                        EgnStaticDrawParameter.getDrawPanel());
                    x[k] = (int) point.getX();
                    y[k] = (int) point.getY();
                    // シンボル　＋　赤色の矩形を描画
                    drawImageAndFrame(g2d, primitive, x[k], y[k]);
                }
            }
        }

    }

    /**
     * Draws nothing when the current layer defines no GPSWayPointIconInfo parameter.
     */
    private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y) {
        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
        //  パラメータを取得し、ポイントアイコンを描画
        EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("GPSWayPointIconInfo");
        if (iconInfo != null) {
            drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
        }
    }

    // =====================
    //  drawIconImageAndFrame
    // =====================
    private void drawIconImageAndFrame(Graphics2D g, String imageFilePath, int px, int py) {

        // BufferedImage の取得
        // layerIndex を取得
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // getPointImage・・　BufferedImageの取得
        BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);

        EgnUtilityImage utilImage = new EgnUtilityImage();
        // A cache miss loads the file and stores it under the layer and path, so later repaints
        // reuse the image.
        if (buffImage == null) {
            // ファイルから取得し、BufferedImageに保存する
            buffImage = utilImage.getFileImage(imageFilePath);
            // When the file cannot be read, a message is printed and neither icon nor frame is
            // drawn.
            if (buffImage == null) {
                System.out.println("EdtPointAreaDeleteEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
                return;
            }
            // save BufferedImage to StaticDataBuffer
            EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
        }
        // Centres the image on the vertex: a 16x16 icon at (50,50) is drawn from (42,42).
        int x = px - (buffImage.getWidth() / 2);
        int y = py - (buffImage.getHeight() / 2);
        // drawImage
        g.drawImage(buffImage, x, y, buffImage.getWidth(), buffImage.getHeight(), utilImage.getImageObserver());
        // drawFrame
        // レイアウトを描画
        BasicStroke widthStroke = new BasicStroke(3);
        g.setStroke(widthStroke);
        // 画像のフレームを表示
        g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        // The 3-pixel frame starts one pixel up and left of the image so it encloses the icon.
        g.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());
        // Restores a 1-pixel stroke so later drawing with the same graphics is not thickened.
        widthStroke = new BasicStroke(1);
        g.setStroke(widthStroke);
    }

    // ****　paintメソッド　****************************************************************
    // =============================================================================================

}
