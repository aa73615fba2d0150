/*
 * Draws one text primitive on a panel. Its corner coordinates are converted to screen points, and
 * the text shape is sized from the distances between the first three corners. The shape is then
 * centred on the average of the first four corners, filled when the layer's fill flag is on, and
 * outlined with the layer's line settings. A primitive whose corners all lie outside the panel,
 * and whose polygon does not overlap it, is skipped.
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

import javax.swing.JPanel;

public class EgnDrawText extends EgnAbstractDrawZukei {

  /**
   * Text描画処理を行う。
   * @param panel 描画先のパネル
   * @param g Graphicsクラス
   * @param layerIndex レイヤーのインデックス
   * @param prim 描画する要素
   * @param drawInfo 描画情報
   */
  public void drawText(JPanel panel, Graphics g, int layerIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
    Graphics2D g2 = (Graphics2D) g;
    // 色を取得
    Color lineColor = drawInfo.getLineColor();
    Color fillColor = drawInfo.getFixColor();

    // 線の幅、種別を取得
    int lineWidth = drawInfo.getLineWidth();
    int lineKind = drawInfo.getLineKind();
    EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
    // レイヤー情報を取得する。
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
    // 要素（これから描く要素）の座標を取得する。
    EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
    // パラメータから文字列を取り出す。
    String textData = (String) prim.getParameter("TextData");
    String strRadian = (String) prim.getParameter("Radian");
    // パラメータから角度を取り出す。
    double radian = 0.0;
    if (strRadian != null) {
      // Radian is kept as a string parameter; when it is absent the text is drawn unrotated at
      // 0.0.
      radian = Double.valueOf(strRadian);
    }

    int intX[] = new int[coords.length];
    int intY[] = new int[coords.length];
    int minX = 9999;
    int minY = 9999;
    int maxX = -1;
    int maxY = -1;
    int OkCouter = 0;
    Polygon polygon = new Polygon();
    EgnUtility util = new EgnUtility();

    for (int i = 0; i < coords.length; i++) {
      Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
      intX[i] = (int) point.getX();
      intY[i] = (int) point.getY();
      polygon.addPoint(intX[i], intY[i]);

      // Off-panel points still go into the polygon, so the overlap test below can catch text that
      // crosses the panel while none of its corners is inside; only on-panel points feed the
      // min/max values.
      if (intX[i] < 0 || intY[i] < 0 || intX[i] >= p.getWidth() || intY[i] >= p.getHeight()) {
        // 表示範囲外は無視する。
        continue;
      }
      if (intX[i] < minX) {
        minX = intX[i];
      }
      if (intY[i] < minY) {
        minY = intY[i];
      }
      if (intX[i] > maxX) {
        maxX = intX[i];
      }
      if (intY[i] > maxY) {
        maxY = intY[i];
      }
      OkCouter++;
    }
    if (OkCouter == 0) {
      Rectangle rect = new Rectangle();
      rect.setRect(0, 0, p.getWidth(), p.getHeight());
      if (!polygon.intersects(rect)) {
        // すべての座標が表示範囲外の場合は描画しない。
        return;
      }
    }

    // Width is the length of edge 0-1 and height that of edge 1-2; for corners (10,10), (40,14),
    // (38,30) that gives 30 and 16. Three corners are read here and four further below.
    int mWidth = (int) Math.sqrt(Math.pow(intX[1] - intX[0], 2.0) + Math.pow(intY[1] - intY[0], 2.0));
    int mHeight = (int) Math.sqrt(Math.pow(intX[2] - intX[1], 2.0) + Math.pow(intY[2] - intY[1], 2.0));
    // 文字要素の図形を作成し、その中心を座標の中心に合わせる。
    Shape shape3 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX, minY, textData, radian);
    if (shape3 == null) {
      System.out.println("EgnDrawText: shape3 is null");
      return;
    }

    int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
    int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;

    Rectangle rec3 = shape3.getBounds();
    int cxB = rec3.x + rec3.width / 2;
    int cyB = rec3.y + rec3.height / 2;

    // The shape is first built only to measure where its bounds land, then rebuilt shifted by the
    // gap between centres; if the corner average is (120,80) and the first shape's bounds centre
    // is (110,75), the second shape is offset by (10,5).
    int saiX = cxA - cxB;
    int saiY = cyA - cyB;

    Shape shape4 = util.createDrawShapeString(layerInfo, mHeight, mWidth, (minX + saiX), (minY + saiY), textData, radian);

    // アンチエイリアスOn。以降、線がきれいになる。
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // 塗りつぶすかどうか。
    if (layerInfo.getLayerDrawInfo().getNuriFlag()) {
      g2.setColor(fillColor);
      g2.fill(shape4);
    }
    // 輪郭を表示する。
    util.setLineWidthKind(g, lineWidth, lineKind);
    // Antialiasing is set again after setLineWidthKind so the outline is drawn with it whatever
    // that call changes on g.
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(lineColor);
    g2.draw(shape4);
  }
}
