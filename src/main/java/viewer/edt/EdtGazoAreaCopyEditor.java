/*
 * Draws the feedback for an area copy. While the second corner is being chosen, it shows a cross
 * and the blue selection rectangle. While the copy is moved or fixed, it redraws that rectangle
 * and every image primitive of the target segments, shifted by movedX and movedY. mode,
 * p1x/p1y/p2x/p2y, movedX/movedY, targetSegList and canvas are superclass state that must be set
 * before drawZukei runs. drawGazo loads each image once per layer and segment, caches it in
 * EgnStaticDataBuffer, and paints it either axis-aligned or rotated, with a red outline and anchor
 * markers.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * Gazo面領域コピークラス
*/
public class EdtGazoAreaCopyEditor extends EdtAbstractAreaCopyEditor {

/** 求めるべき画像サイズXY(モニタ基準) */
  public static final int GAZO_YOKO_SIZE = 36;
/** 求めるべき画像サイズXY(モニタ基準) */
  public static final int GAZO_TATE_SIZE = 27;

/**
 * コンストラクタ
 * @param  can   EgnAbstractDrawPanel
*/
  public EdtGazoAreaCopyEditor(EgnAbstractDrawPanel can) {
    super(can);
  }

/**
 * 動的図形描画
 * @param  g        Graphics2D
*/
  @Override
  public void drawZukei(Graphics2D g) {
    // One 2-pixel stroke serves both rectangle cases below.
    BasicStroke bs2 = new BasicStroke(2.0f);

    switch (mode) {
      case MODE_FIRST_POINT:
        return;

      case MODE_SECOND_POINT:
        EgnUtility util = new EgnUtility();
        util.drawCross(g, p1x, p1y);

        // A p2x of -1 means no second corner has been chosen yet, so only the cross at the first
        // corner is drawn.
        if (p2x != -1) {
          g.setStroke(bs2);
          g.setColor(Color.blue);
          g.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
        }
        return;

      case MODE_SEG_MOVE:
      case MODE_COPY_FIX: //リアルタイムで対象物を動かす
        g.setStroke(bs2);
        g.setColor(Color.blue);
        // The rectangle keeps its selected size and is shifted by the drag offset; drawGazo adds
        // the same offset, so the images and the frame move together.
        g.drawRect(p1x+movedX, p1y+movedY, p2x - p1x, p2y - p1y);

        if (targetSegList.size() > 0) {
          // The layer index is read once and shared by all primitives, since the image cache is
          // kept per layer.
          int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
          for (int i=0; i<targetSegList.size(); i++) {
            EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
            EgnSegment segment = segWork.getSegmentObject();

            ArrayList primitiveList = segment.getPrimitiveList();
            Iterator pit = primitiveList.iterator();
            while (pit.hasNext()) {
              EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
              drawGazo(g, layerIndex,segWork.getSegmentIndex(), primitive);
            }
          }
        }
        break;
    }
  }

/**
 * 画像表示
 * @param  g           Graphics2D
*/
  private void drawGazo(Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim) {
//----- アンチエイリアシングの指定 -----
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
//---------------------------------
    String pathFileName = (String)prim.getParameter("PathFileName");

    EgnUtility util = new EgnUtility();
    double radian = util.getRadian(prim);

    String key2 = segmentIndex +"@"+ pathFileName;

    BufferedImage buffImage = null;
    
    // On a cache hit the stored image is already scaled, so both loading and makeImage are
    // skipped.
    buffImage = EgnStaticDataBuffer.getGazoImage(layerIndex, key2);
    if (buffImage == null) {
      EgnUtilityImage utilImage = new EgnUtilityImage();

      buffImage = utilImage.getFileImage(pathFileName);
      // A missing file or a failed scaling only logs and returns, so this primitive is drawn
      // without a frame and nothing is cached; the load is tried again on the next repaint.
      if (buffImage == null) {
        System.out.println("EdtGazoAreaCopyEditor: drawGazo() utilImage.getFileImage() is null");
        return;
      }
//イメージの表示サイズを取得
      int xysize[] = (int[])prim.getParameter("gazoSize");
      int xsize = xysize[0];
      int ysize = xysize[1];
      // The stored size may be negative; the absolute value is used for scaling, while the corner
      // arithmetic below keeps the signed values.
      xsize = Math.abs(xsize);
      ysize = Math.abs(ysize);

      buffImage = utilImage.makeImage(0, 0, xsize, ysize, buffImage, new JPanel());

      if (buffImage == null) {
        System.out.println("EdtGazoAreaCopyEditor: drawGazo() buffImage is null");
        return;
      }

      EgnStaticDataBuffer.setGazoImage(layerIndex, key2, buffImage);
    }
    Image image = buffImage;

//先頭の頂点をキャンバス座標に変換
    EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
    int px = 0;
    int py = 0;
    // Only the first vertex is used because the loop breaks after converting it; with no vertices
    // the anchor stays at (0,0).
    for (int i=0; i<coords.length; i++) {
      Point point= util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
      px = (int)point.getX();
      py = (int)point.getY();
      break;
    }

    int xyoffset[] = (int[])prim.getParameter("gazoOffset");
    int xysize[] = (int[])prim.getParameter("gazoSize");
    // The rectangle is centred on the anchor plus the offset. With anchor (100,50), offset
    // (20,-10) and size (36,27), the top left is (102,27), because 27/2 truncates to 13.
    int gazox = px + xyoffset[0] - xysize[0]/2;
    int gazoy = py + xyoffset[1] - xysize[1]/2;
        
    int xx[] = new int[4];
    int yy[] = new int[4];

    xx[0] = gazox + 0;  yy[0] = gazoy + 0;          //左上
    xx[1] = gazox + xysize[0];  yy[1] = gazoy + 0;  //右上
    xx[2] = gazox + xysize[0];  yy[2] = gazoy + xysize[1];  //右下
    xx[3] = gazox + 0;  yy[3] = gazoy + xysize[1];  //左下

//移動量を加算
    px = px + movedX;
    // The drag offset moves the anchor, all four corners and therefore the rotation centre.
    py = py + movedY;
    for (int i=0; i<4; i++) {
      xx[i] = xx[i] + movedX;
      yy[i] = yy[i] + movedY;
    }

    Polygon frame = new Polygon();
    for (int i=0; i<4; i++) {
      frame.addPoint(xx[i] ,yy[i]);
    }

/*----角度が設定されている場合----*/
    int newxx[] = new int[4];
    int newyy[] = new int[4];

    // The centre is the midpoint of the diagonal; the corners (102,27) and (138,54) give (120,40).
    int cx = (xx[2] + xx[0])/2;  //長方形中心(原点)
    int cy = (yy[2] + yy[0])/2;  //長方形中心(原点)
     
    Polygon po = new Polygon();

    for (int i=0; i<4; i++) {
//変更する頂点を原点基準にする
      double dx = xx[i] - cx;
      double dy = yy[i] - cy;
      // This is a standard rotation about the centre. Because screen y grows downward, a positive
      // angle turns clockwise on screen, and the int cast truncates toward zero.
      newxx[i] = (int)(dx*Math.cos(radian) - dy*Math.sin(radian));
      newyy[i] = (int)(dx*Math.sin(radian) + dy*Math.cos(radian));
//長方形中心をもとに戻す
      newxx[i] = newxx[i] + cx;
      newyy[i] = newyy[i] + cy;
      po.addPoint(newxx[i] ,newyy[i]);  //回転した多角形
    }

//Y座標のみでチェック
    int saY = newyy[1] - newyy[0];
    // Only the rotated top edge is checked. An angle too small to move it by a whole pixel is
    // drawn unrotated; a half turn is not.
    if (saY == 0 && Math.cos(radian) > 0) {  //saYが0の場合は回転なし
      // Unrotated case: the cached image is stretched to the axis-aligned rectangle, whose width
      // and height are the gazoSize values.
      g.drawImage(image, xx[0], yy[0], (xx[1]-xx[0]), (yy[2]-yy[1]), canvas);

      BasicStroke bs3 = new BasicStroke(3.0f);
      g.setStroke(bs3);
      g.setColor(Color.red);
      g.drawPolygon(frame);
    }
    else {         //回転
      double x, y;
      x = px + xyoffset[0];
      y = py + xyoffset[1];
//新イメージの表示サイズを取得
      EgnUtilityImage utilImage = new EgnUtilityImage();
      int w, h, xSize, ySize, dspW, dspH;
      w = image.getWidth(utilImage.getImageObserver());
      h = image.getHeight(utilImage.getImageObserver());
      xSize = newxx[1] - newxx[0];
      ySize = newyy[1] - newyy[0];
      // dspW and dspH are the lengths of the rotated top and right edges, which equal the
      // rectangle's width and height apart from truncation.
      dspW = (int)Math.sqrt(Math.pow(xSize, 2) + Math.pow(ySize, 2));
      xSize = newxx[2] - newxx[1];
      ySize = newyy[2] - newyy[1];
      dspH = (int)Math.sqrt(Math.pow(xSize, 2) + Math.pow(ySize, 2));

      AffineTransform affin = new AffineTransform();
      // The transforms apply to the image in reverse order: it is rotated about its own centre,
      // scaled to dspW by dspH, then placed centred on the anchor plus the offset.
      affin.translate(x - dspW/2, y - dspH/2);     //原点座標へ移動
      double sclX = (double)dspW / (double)w;
      double sclY = (double)dspH / (double)h;
      affin.scale(sclX, sclY);                //画像の大きさに変換
      affin.rotate(radian, w/2, h/2);

      g.drawImage(image, affin, null);

      BasicStroke bs3 = new BasicStroke(3.0f);
      g.setStroke(bs3);
      g.setColor(Color.red);
      g.drawPolygon(po);
    }
    // In both branches, markers for the anchor and for the anchor-to-offset point are drawn on top
    // of the image.
    util.drawPointPoint(g,px , py ,new Color(255,100,100));
    util.drawPointPointZukei(g,px , py ,px+xyoffset[0], py+xyoffset[1],new Color(255,100,100),2,1);

    image = null;
    buffImage = null;
    return;
 }

}
