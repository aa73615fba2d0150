/*
 * Draws the preview for the area-rotate mode on text. While the corners are being set it shows the
 * selection rectangle, and then it shows every text primitive of the selected segments turned
 * about that rectangle's centre. drawZukei picks what to draw from the inherited mode,
 * drawPrimitive rotates and fills one text shape, and getRadian turns the current mouse position
 * into the angle turned since the rotation started. The corners p1x to p2y, the mouse fields and
 * baseRadian are inherited state set elsewhere. getRadian both reads and writes baseRadian and
 * radian, so each result depends on the mouse position at the moment of the call.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * REPについて<br>回転モードのエディタークラス(面)
 *
*/
public class EdtTextAreaRotateEditor extends EdtAbstractAreaRotateEditor {



  /**
   * EdtTextAreaRotateEditor  コンストラクタ
   * @param can EgnAbstractDrawPanel
   */
  public EdtTextAreaRotateEditor(EgnAbstractDrawPanel can) {
    super(can);
  }



  /**
   * 図形を描画する
   * @param g Graphics2D
   */
  public void drawZukei(Graphics2D g) {
    Graphics2D g2d = g;
    EgnUtility util = new EgnUtility();
    switch(mode) {
      case MODE_FIRST_POINT:
        break;
      case MODE_SECOND_POINT:
        util.drawCross(g,p1x,p1y);
        // p2x stays -1 until a second corner exists, so before that only the cross is shown. Width
        // and height are p2 minus p1, so they are negative when the second corner lies up or left
        // of the first, and drawRect then draws nothing.
        if(p2x != -1) {
          BasicStroke widthStroke = new BasicStroke(2.0f);
          g2d.setStroke(widthStroke);
          g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
          g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
        }
        break;
      case MODE_SEG_ROTATE:
        {
          BasicStroke widthStroke = new BasicStroke(2.0f);
          g2d.setStroke(widthStroke);
          g2d.setColor(Color.BLUE);
          g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
          // Every primitive of every selected segment goes through drawPrimitive, so all of them
          // are turned by the same angle from getRadian.
          if(targetSegList.size() > 0) {
            for(int i = 0; i < targetSegList.size(); i++) {
              EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
              EgnSegment segment = segWork.getSegmentObject();
              ArrayList primitiveList = segment.getPrimitiveList();
              Iterator pit = primitiveList.iterator();
              while(pit.hasNext()) {
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                drawPrimitive(g,primitive);            //Primitiveを１個描く
              }
            }
          }
        }
        break;
      case MODE_ROTATE_FIX:
        break;
    }
  }



  /**
   * Primitiveを１個描く
   * @param g Graphics2D
   * @param prim EgnAllPrimitive
   */
  public void drawPrimitive(Graphics2D g,EgnAllPrimitive prim) {
    // Vertices 0 to 3 are read further down, so each primitive needs at least four vertices.
    EgnInterfaceCoordinate cords[] = prim.getVerCoordinates();
    int intX[] = new int[cords.length];
    int intY[] = new int[cords.length];
    //内部座標を画面座標へ変換
    EgnUtility util = new EgnUtility();
    for(int i = 0; i < cords.length; i++) {
      Point point = util.inner2Graphics(cords[i].getX_keido(),cords[i].getY_ido(),canvas);
      intX[i] = (int)point.getX();
      intY[i] = (int)point.getY();
    }
    //回転前に中心の取得
    double centerX = (p1x+p2x)/2.0;                //領域で囲った中心:X
    double centerY = (p1y+p2y)/2.0;                //領域で囲った中心:Y
    // radian is the angle turned by the drag, and myRadian is the text's own stored angle; the
    // text is drawn at their sum.
    double radian = getRadian();
    String radianStr = (String)prim.getParameter("Radian");
    double myRadian = 0.0;
    if(radianStr == null) {
       myRadian = 0.0;
    } else {
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // A Radian value that checkDouble rejects leaves this primitive undrawn.
      if(utilutil.checkDouble(radianStr) == false) {
        return;
      }
      myRadian = utilutil.parseDouble(radianStr);
    }
    int minX = 9999;                       //当該線分を囲う矩形（X最小）
    int minY = 9999;                       //当該線分を囲う矩形（Y最小）
    int maxX = -1;                         //当該線分を囲う矩形（X最大）
    int maxY = -1;                         //当該線分を囲う矩形（Y最大）
    Polygon polygon = new Polygon();
    //回転させる
    for(int i = 0; i < cords.length; i++) {
      // Each vertex is rotated about the rectangle centre. For example, with centre (100,100),
      // vertex (110,100) and radian π/2, the offset (10,0) becomes (0,10), so the vertex moves to
      // (100,110). Screen y grows downward, so a positive angle turns clockwise on screen, and the
      // results are truncated to int.
      double x = intX[i]-centerX;          //中心を原点とする座標変換後のX座標
      double y = intY[i]-centerY;          //中心を原点とする座標変換後のY座標
      intX[i] = (int)(Math.cos(radian)*x - Math.sin(radian)*y);      //回転角度を加味したX座標
      intY[i] = (int)(Math.sin(radian)*x + Math.cos(radian)*y);      //回転角度を加味したY座標
      intX[i] += (int)centerX;              //原点を元のところに戻す
      intY[i] += (int)centerY;              //原点を元のところに戻す

      //---領域で囲う矩形を求める---
      if(intX[i] < minX)                   //現在のprimitiveの囲い込み矩形
        minX = intX[i];
      if(intY[i] < minY)
        minY = intY[i];
      if(intX[i] > maxX)
        maxX = intX[i];
      if(intY[i] > maxY)
        maxY = intY[i];

      //ポリゴン情報
      polygon.addPoint(intX[i],intY[i]);
    }
    Graphics2D g2d = g;
    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
    // Width is the length of edge 0-1 and height the length of edge 1-2, so rotating the vertices
    // leaves the text size unchanged.
    int mWidth = (int)Math.sqrt(Math.pow(intX[1]-intX[0],2)+Math.pow(intY[1]-intY[0],2));
    int mHeight = (int)Math.sqrt(Math.pow(intX[2]-intX[1],2)+Math.pow(intY[2]-intY[1],2));
    String textData = (String)prim.getParameter("TextData");
    // This first shape is built only to measure where its bounds fall before the corrected shape
    // is made.
    Shape shape3 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX,minY,textData,myRadian+radian);
    //図形と含むRectangleとの中点xyの差を求め、それを含むRectangleに加味する
    //A:
    int cxA = (intX[0]+intX[1]+intX[2]+intX[3])/4;
    int cyA = (intY[0]+intY[1]+intY[2]+intY[3])/4;
    //B:
    Rectangle rec3 = shape3.getBounds();
    int cxB = rec3.x + rec3.width/2;
    int cyB = rec3.y + rec3.height/2;
    //修正量
    int saiX = cxA - cxB;
    int saiY = cyA - cyB;
    //領域で囲う矩形の中点と、描かれた文字の中点座標との差を算出し、
    //領域の左上の座標を補正して中点が領域の中点となるようにする
    Shape shape4 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX+saiX,minY+saiY,textData,myRadian+radian);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    BasicStroke widthStroke = new BasicStroke(1.0f);
    g2d.setStroke(widthStroke);
    g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
    g2d.fill(shape4);
  }



  //---面用回転ロジック---
  /**
   * 円弧角度を求める
   * @return double 円弧角度（radian）
   */
  private double getRadian() {
    // Gives the angle from the rectangle centre to the current mouse position via
    // convXYSize2Radian; a NaN result returns 0.
    double centerX = (p1x+p2x)/2.0;
    double centerY = (p1y+p2y)/2.0;
    double ysize = currentY - centerY;
    double xsize = currentX - centerX;
    EgnUtility util = new EgnUtility();
    radian = util.convXYSize2Radian(xsize,ysize);
    if(Double.isNaN(radian)) {
      return 0.0;
    }
    // While the mouse is still at the point where rotation started, that angle is kept as
    // baseRadian, and later results are relative to it. For example, a start angle of 0.5 and a
    // current angle of 1.2 return 0.7.
    if(rotateStartX == currentX && rotateStartY == currentY) {
      baseRadian = radian;
    }
    if(Double.isNaN(radian)) {
      return 0.0;
    }
    radian = radian - baseRadian;
    if(Double.isNaN(radian)) {
      return 0.0;
    }
    return radian;
  }



}
