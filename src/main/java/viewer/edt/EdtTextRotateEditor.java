/*
 * Rotates one selected text segment of the current layer by mouse drag. A left click picks the
 * segment whose primitive outline contains the click, a press anchors the drag and installs the
 * motion listener, and each drag records the pointer and repaints so that drawZukei previews the
 * rotated text in red. The preview computes the angle gl_radian, and a second left click applies
 * that angle to the stored coordinates in dataEntry, along with an undo entry holding the copy
 * taken at selection. A right click drops the selection without changing data. The callbacks and
 * the drawing share the anchor, pointer, angle and target fields, so the angle committed is
 * whatever the last repaint computed.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * テキストエディタ（テキストを回転させるメニューで実行時に動作）
 */
public class EdtTextRotateEditor extends EdtAbstractZukeiEditor{

  /**
   * Panel whose mouse events drive the editor and whose coordinate mapping the preview uses;
   * listeners stay attached until removeListener is called.
   */
  private EgnAbstractDrawPanel canvas;

  /**
   * The button listener is attached in the constructor, but the motion listener only on a
   * qualifying press, so drags before that have no effect.
   */
  private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
  private MotionAdapter mouseMotion = new MotionAdapter();

  /**
   * Drag anchor in screen pixels, -1 when nothing is selected; while the pointer equals the
   * anchor, the next repaint takes the current angle as the base.
   */
  private int rotateStartX=-1;
  private int rotateStartY=-1;
  private int currentX=0;
  private int currentY=0;

  /**
   * Rotation relative to the anchor angle, rewritten on every preview draw and read by dataEntry
   * when the edit is committed.
   */
  double gl_radian = 0;
  /**
   * Angle from the segment center to the anchor, subtracted so that the press itself does not turn
   * the text.
   */
  double gl_baseRadian = 0;

  // アンドゥ用データ
  private EgnSegment originalSegment = new EgnSegment();
  // 編集中データ
  private EgnSegment targetSegment = null;
  /**
   * Position of the selected segment in the layer's list, recorded in the undo entry.
   */
  private int targetSegIndex=0;

  /**
   * コンストラクタ
   * @param can EgnAbstractDrawPanel
   */
  public EdtTextRotateEditor(EgnAbstractDrawPanel can){
    canvas = can;
    canvas.addMouseListener(mouseAdapter);
  }

  /**
   * マウスリスナー削除
   */
  public void removeListener() {
    canvas.removeMouseListener(mouseAdapter);
    canvas.removeMouseMotionListener(mouseMotion);
  }

  /**
   * マウスボタン操作の処理
   */
  class MouseEventAdapter extends MouseAdapter {
    /**
     * マウスボタンプレス
     * @param me MouseEvent
     */
    public void mousePressed(MouseEvent me) {
      if(targetSegment == null) return;
      int btn = me.getButton();
      switch(btn){
      case MouseEvent.BUTTON1:
        break;
      default:
        return;
      }
      // Re-anchors only while the pointer still sits on the anchor; once a drag has moved it,
      // later presses keep the first anchor and base angle.
      if(currentX != rotateStartX || currentY != rotateStartY) return;
      rotateStartX = me.getX();
      rotateStartY = me.getY();
      currentX = rotateStartX;
      currentY = rotateStartY;

      // カーソルを（手）にする
      EgnUtility util = new EgnUtility();
      util.setUtilHandCursor(null);

      // Removing before adding keeps a single motion listener registered when several presses
      // occur.
      canvas.removeMouseMotionListener(mouseMotion);
      canvas.addMouseMotionListener(mouseMotion);
    }

    /**
     * マウスボタンリリース
     * @param me MouseEvent
     */
    public void mouseReleased(MouseEvent me) {
      // カーソルを（矢印）にする
      EgnUtility util = new EgnUtility();
      util.setUtilDefaultCursor(null);
    }

    /**
     * マウスボタンクリック
     * @param me MouseEvent
     */
    public void mouseClicked(MouseEvent me) {
      int btn = me.getButton();
      if(btn == MouseEvent.BUTTON2){
        return;
      }else if(btn == MouseEvent.BUTTON3){
        rightButtonClick(me);
        canvas.repaint();
      }else if(btn == MouseEvent.BUTTON1){ // 左クリック
        // 回転対象の選択が完了していたら、オブジェクト変更履歴登録＋登録
        if(targetSegment != null){
          // A left click while a segment is selected commits the rotation with the angle from the
          // last repaint, then clears the selection.
          dataEntry();
          // 選択対象をクリア
          rotateStartX=-1;
          rotateStartY=-1;
          currentX=0;
          currentY=0;
          targetSegment=null;
          canvas.repaint();
          return;
        }
        if(leftButtonClick(me) == true){
          // 回転対象のオブジェクトが選択されたら、再描画
          canvas.repaint();
        }
      }
    }

    /**
     * マウス右ボタンクリック時の処理
     * @param me MouseEvent
     */
    private void rightButtonClick(MouseEvent me) {
      // Resets the anchor and drops the selection; stored coordinates change only in dataEntry, so
      // they are left as they were.
      rotateStartX=-1;
      rotateStartY=-1;
      currentX=0;
      currentY=0;
      targetSegment = null;
    }

    /**
     * マウス左ボタンクリック時の処理
     * 回転対象の選択処理を行う。
     * @param me MouseEvent
     */
    private boolean leftButtonClick(MouseEvent me) {
      int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
      // 選択されたオブジェクトを選択。
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
      ArrayList segmentList = layerInfo.getSegmentList();
      // Index of the last matching segment: when outlines overlap, the segment later in the list
      // wins, and targetSegment follows the same last match.
      int maxIndex = -1;
      // 選択に利用するPolygonクラス
      Polygon polygon = new Polygon();
      EgnUtility util = new EgnUtility();
      int i;
      for (i = 0; i < segmentList.size(); i++) {
        EgnSegment segment = (EgnSegment) segmentList.get(i);
        ArrayList primitiveList = segment.getPrimitiveList();
        // クライアント領域座標をポリゴンに追加する。
        Iterator pit = primitiveList.iterator();
        while (pit.hasNext()) {
          EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
          EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
          // Each primitive's vertices, mapped to screen pixels, form a fresh polygon that is
          // tested against the click point.
          polygon.reset();
          for (int k = 0; k < coords.length; k++) {
            Point point = util.inner2Graphics(coords[k].getX_keido(),
                                              coords[k].getY_ido(),
                                              EgnStaticDrawParameter.getDrawPanel());
            int x = (int) point.getX();
            int y = (int) point.getY();
            polygon.addPoint(x, y);
          }
          if (polygon.contains(me.getX(), me.getY())) {
            maxIndex = i;
            targetSegment = segment;
          }
        }
      }
      if (maxIndex > -1) {
        targetSegIndex = maxIndex; // 変更のアンドゥ用
        // 変更前セグメントの保存（アンドゥ用）
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // This copy is the pre-rotation state handed to the undo entry, so it must be taken before
        // dataEntry alters the coordinates.
        originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);
        rotateStartX = me.getX();
        rotateStartY = me.getY();
        currentX = rotateStartX;
        currentY = rotateStartY;

        // The edit flag stays set from selection until the commit in dataEntry or a right-click cancel.
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
        canvas.repaint();
        return true;
      } else {
        targetSegment = null;
        return false;
      }
    }

    /**
     * オブジェクトの変更履歴登録
     */
    public void dataEntry(){
      // 中央座標の取得
      EgnUtility util = new EgnUtility();
      // The rotation center is the middle of the segment's bounding box in inner coordinates, with
      // xy read as min x, min y, max x, max y.
      double[] xy = util.getNaibuMinMaxXY(targetSegment);
      double centerX = (xy[0] + xy[2]) / 2;
      double centerY = (xy[1] + xy[3]) / 2;
      ArrayList primitiveList = targetSegment.getPrimitiveList();
      Iterator pit = primitiveList.iterator();
      while(pit.hasNext()){
        EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
        for(int i=0;i<coords.length;i++){
          double dx = coords[i].getX_keido();
          double dy = coords[i].getY_ido();
          // ｙ座標反転
          dy *= -1;

          // 重心直交座標変換
          double dx2 = dx - (centerX);
          // Because y was negated, the center's y is negated too, so the offsets are measured in
          // the same flipped frame.
          double dy2 = dy - (centerY * -1);
          // 回転座標変換
          dx = (Math.cos(gl_radian) * dx2 - Math.sin(gl_radian) * dy2);
          dy = (Math.sin(gl_radian) * dx2 + Math.cos(gl_radian) * dy2);
          // 原点直交座標変換
          dx = dx + (centerX);
          dy = dy + (centerY * -1);

          // ｙ座標を元の向きに戻す
          dy *= -1;
          coords[i].setX_keido(dx);
          coords[i].setY_ido(dy);
        }
        primitive.setCoordinates(coords);
        // 文字角度格納
        String strRadian = (String)primitive.getParameter("Radian");
        double radian = 0;
        if(strRadian != null){
          // The text angle is kept as a string parameter, and a missing value counts as 0.
          radian = Double.valueOf(strRadian).doubleValue();
        }
        // The committed angle is added to the stored one, so repeated rotations accumulate.
        primitive.setParameter("Radian",
                               String.valueOf(radian + gl_radian));
      }
      // アンドゥ用オブジェクト登録
      EgnDo dodo = new EgnDo();
      int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
      // Pairs the pre-rotation copy with the current layer and the selected segment's index under
      // a modify command.
      dodo.setObject(EgnDo.KIND_SEGMENT,
                     layerIndex, targetSegIndex, originalSegment,
                     EgnDo.CMD_MODIFY);
      EgnDoUndoManager._doEntry(dodo);

      // Clears the edit flag that was set when the segment was selected.
      EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
    }
  }

  /**
   * マウスドラッグの処理
   */
  class MotionAdapter extends MouseMotionAdapter{
    /**
     * マウスドラッグ
     * @param me MouseEvent
     */
    public void mouseDragged(MouseEvent me){
      // Only records the pointer; the angle is derived from it during the repaint.
      currentX = me.getX();
      currentY = me.getY();

      // 再描画要求
      canvas.repaint();
    }
  }

  /**
   * 図形描画
   * @param g Graphics2D
   */
  public void drawZukei(Graphics2D g) {
    // Nothing is drawn until a segment has been selected.
    if(targetSegment == null) return;
    // 対象セグメントの各プリミティブを描画する。
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    Iterator pit = primitiveList.iterator();
    while(pit.hasNext()){
      EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
      drawPrimitive(g, primitive);
    }
  }


  /**
   * プリミティブを描画
   * @param g Graphics2D
   * @param prim EgnAllPrimitive
   */
  public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim) {
    EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
    int[] intX = new int[coords.length];
    int[] intY = new int[coords.length];
    EgnUtility util = new EgnUtility();
    for(int i=0;i<coords.length;i++){
      Point point = util.inner2Graphics(coords[i].getX_keido(),
                                        coords[i].getY_ido(),
                                        canvas);
      intX[i] = (int)point.getX();
      intY[i] = (int)point.getY();
    }

    // 外接四角形の中央座標を取得
    int[] xy = util.getGraphicMinMaxXY(targetSegment);
    // Center of the segment's screen bounding box; for example, min x 100 and max x 141 give
    // 120.5.
    double centerX = (xy[0] + xy[2]) / 2.0;
    double centerY = (xy[1] + xy[3]) / 2.0;

    double ysize = currentY - centerY;
    double xsize = currentX - centerX;

    // Angle of the vector from the center to the pointer. While the pointer equals the anchor,
    // this angle becomes the base, so a fresh anchor yields zero rotation.
    gl_radian = util.convXYSize2Radian(xsize, ysize);

    // ラジアンの初期設定
    if(rotateStartX == currentX && rotateStartY == currentY){
      gl_baseRadian = gl_radian;
    }

    if(Double.isNaN(gl_radian)) return;
    // Subtracting the base makes the rotation relative to where the drag began; a NaN angle skips
    // drawing this primitive.
    gl_radian -= gl_baseRadian;
    if(Double.isNaN(gl_radian)) return;


    // 文字角度格納
    String strRadian = (String)prim.getParameter("Radian");
    double radian = 0;
    if(strRadian != null){
      radian = Double.valueOf(strRadian).doubleValue();
    }

    // 外接四角形算出用
    int minX = Integer.MAX_VALUE;
    // These start values make the first rotated vertex set both the minimum and the maximum.
    int minY = Integer.MAX_VALUE;
    int maxX = -Integer.MAX_VALUE;
    int maxY = -Integer.MAX_VALUE;

    // 文字列の回転
    for (int i = 0; i < coords.length; i++) {
      // Rotates each vertex about the center in screen pixels; for example, center (100, 100),
      // vertex (110, 100) and angle π/2 give (100, 110).
      double x = intX[i] - centerX;
      double y = intY[i] - centerY;
      intX[i] = (int) (Math.cos(gl_radian) * x -
                       Math.sin(gl_radian) * y);
      intY[i] = (int) (Math.sin(gl_radian) * x +
                       Math.cos(gl_radian) * y);
      // The center is truncated to int when added back, so a center of 120.5 shifts the vertices
      // by half a pixel.
      intX[i] += (int)centerX;
      intY[i] += (int)centerY;
      // 外接四角形算出
      if(intX[i] < minX) minX = intX[i];
      if(intY[i] < minY) minY = intY[i];
      if(intX[i] > maxX) maxX = intX[i];
      if(intY[i] > maxY) maxY = intY[i];
    }

    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);




    // 文字角度を設定し、文字列のシェイプを作成する
    int mWidth = (int)Math.sqrt(Math.pow(intX[1] - intX[0],2)+Math.pow(intY[1] - intY[0],2));
    // Expects consecutive corners at indexes 0, 1 and 2: the width is the length of edge 0 to 1
    // and the height that of edge 1 to 2, and these lengths stay the same under rotation apart
    // from truncation.
    int mHeight = (int)Math.sqrt(Math.pow(intX[2] - intX[1],2)+Math.pow(intY[2] - intY[1],2));
    // This first shape is built only to measure where the text lands relative to the rotated
    // corners.
    String textData = (String)prim.getParameter("TextData");
    Shape shape3 =
        util.createDrawShapeString(
        layerInfo, mHeight, mWidth,
        minX,
        minY, textData, this.gl_radian + radian);



    // 回転後の四隅の中心とシェイプの中心のずれを求める
    int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
    // Centroid of the four rotated corners, so the primitive needs at least four vertices.
    int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;
    Rectangle rec3 = shape3.getBounds();
    int cxB = rec3.x + rec3.width/2;
    int cyB = rec3.y + rec3.height/2;

    // The offset moves the rebuilt shape so that its bounds center matches the corner centroid;
    // for example, a centroid of (120, 80) and a bounds center of (115, 78) give a shift of (5,
    // 2).
    int saiX = cxA - cxB;
    int saiY = cyA - cyB;
    Shape shape4 =
        util.createDrawShapeString(
        layerInfo, mHeight, mWidth,
        minX + saiX,
        minY + saiY, textData, this.gl_radian + radian);



    // アンチエイリアス
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
    BasicStroke widthStroke = new BasicStroke(1.0f);
    g.setStroke(widthStroke);
    g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
    // シェイプを描画
    g.fill(shape4);

    // The red rectangle outlines the axis-aligned bounds of the rotated text.
    g.setColor(Color.RED);
    util.setLineWidthKind(g, 2, 1);
    Rectangle rec = shape4.getBounds();
    g.drawRect(rec.x, rec.y, rec.width, rec.height);
  }
}
