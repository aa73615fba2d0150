/*
 * Lets the user resize an Exif image drawn for a segment on the current layer. A left click picks
 * a segment, either by hitting its image rectangle or by clicking near its first vertex, takes a
 * deep copy of it for undo and attaches the wheel listener. Each wheel step changes the shared
 * scale factor expand and repaints, so drawZukei and drawExif preview a scaled working copy. A
 * second left click commits through setGazoData, which writes the new size, refreshes the cached
 * image, records the undo entry and resets expand; a right click drops the selection without
 * writing anything.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * Exif画像の拡大縮小をするクラス
 */
public class EdtExifExpandEditor extends EdtAbstractZukeiEditor{

  /** 画像を表示させるキャンバス */
  private EgnAbstractDrawPanel canvas;
  
  /** マウスイベントのためのアダプタ */
  private MouseEventAdapter mouseAdapter = new MouseEventAdapter(); 
  /** ホイールイベントのためのアダプタ */
  private WheelAdapter wheelAdapter = new WheelAdapter();
  
  /** 拡大縮小係数 */
  private double expand = 1.0;

  /** 選択図形情報 */
  private EgnSegment targetSegment = null;
  
  /** 編集前の選択図形（アンドゥ用） */
  private EgnSegment originalSegment = new EgnSegment();
  
  /** 選択図形の図形番号 */
  private int targetSegmentIndex = -1;
  
  /** 画像のXYオフセットリスト */
  private ArrayList xyList = new ArrayList();

  /** 画像サイズポリゴン */
  private Polygon polygon = new Polygon();

  
  /**
   * コンストラクタ
   * @param can
   */
  public EdtExifExpandEditor(EgnAbstractDrawPanel can) {
    // Only the click listener is attached here; the wheel listener is added once a segment is
    // selected, so wheel motion has no effect before then.
    canvas = can;
    canvas.addMouseListener(mouseAdapter);
  }
  
  
  /**
   * リスナーの削除を行う
   */
  public void removeListener() {
    // Both listeners are removed because the wheel listener may still be attached if the editor is
    // closed mid-edit; AWT ignores removal of a listener that is not registered.
    canvas.removeMouseListener(mouseAdapter);
    canvas.removeMouseWheelListener(wheelAdapter);
  }
  

  /**
   * マウスイベントの処理クラス<br>
   */
  class MouseEventAdapter extends MouseAdapter {

    /**
     * マウス解放時の処理
     */
    public void mouseReleased(MouseEvent me) {

    }
    
    /**
     * マウスクリック時の処理
     */
    public void mouseClicked(MouseEvent me) {

      int btn = me.getButton();   // マウスボタン番号の取得
      // 中ボタンが押されたとき
      if (btn == MouseEvent.BUTTON2) {
        return;       // .. 中ボタンの処理を終了
      }
      
      // 右ボタンが押下されたとき
      if (btn == MouseEvent.BUTTON3) {
        // Cancel: the selection is dropped and expand goes back to 1.0 so the next selection
        // starts unscaled. Nothing is written to the primitive, so it keeps its stored size.
        canvas.removeMouseWheelListener(wheelAdapter);
        targetSegment = null;
        expand = 1.0;
        canvas.repaint();
        return;       // .. 右ボタンの処理を終了
      }

      // 左ボタンが押下されたとき
      if (btn == MouseEvent.BUTTON1) {
      
        // 図形選択中の場合
        if (targetSegment != null) {
          // Commit: setGazoData reads targetSegment and expand, so it must run before
          // targetSegment is cleared here.
          canvas.removeMouseWheelListener(wheelAdapter);
          setGazoData();      // 画像設定
          targetSegment = null;
          canvas.repaint();
          return;
        }
        
        // 図形選択中以外の場合
        else {

          // 拡大縮小図形の選択処理
          Polygon polygon = new Polygon();
          // Hit test over every segment of the current layer. A hit on an image rectangle
          // overwrites any earlier match, so the last such segment wins. The first-vertex
          // proximity test only applies while nothing has matched yet.
          EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
          ArrayList segmentList = layerInfo.getSegmentList();
          int maxIndex = -1;
          EgnUtility util = new EgnUtility();
          for (int i=0 ; i < segmentList.size() ; i++) {
            EgnSegment segment = (EgnSegment)segmentList.get(i);
            ArrayList primitiveList = segment.getPrimitiveList();
            Iterator pit = primitiveList.iterator();
            while (pit.hasNext()) {
              EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
              EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
              Point point;
              int x=0, y=0;
              polygon.reset();
              // Only the first vertex (j == 0) is converted to screen coordinates. With no
              // vertices, x and y stay 0.
              for (int j=0 ; j < coords.length ; j++) {
                if (j == 0) {
                  point = util.inner2Graphics(coords[j].getX_keido(), coords[j].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
                  x = (int)point.getX();
                  y = (int)point.getY();
                }
              }
              // 画像のサイズ取得
              EgnUtilityExif exifUtil = new EgnUtilityExif();
              // Only display patterns 1 and 2 get an image rectangle in the hit test; other
              // patterns fall through to the vertex test.
              int disp4Patern = exifUtil.getExifDispPatern(layerInfo.getLayerDrawInfo(), primitive);
              // 画像が表示設定されている場合
              if ((disp4Patern == 1) || (disp4Patern == 2)) {
                int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
                EgnExifDrawInfo einfo = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
                int xsize = einfo.getXSize();
                int ysize = einfo.getYSize();
                int x1, y1;
                // The rectangle is centred on the vertex shifted by gazoOffset. Example: vertex
                // (100,200), offset (30,-20) and size 80x60 give x1 = 100+30-40 = 90 and y1 =
                // 200-20-30 = 150, so the rectangle spans 90..170 by 150..210.
                x1 = x + xyoffset[0] - (xsize/2);
                y1 = y + xyoffset[1] - (ysize/2);
                polygon.addPoint(x1, y1);
                polygon.addPoint(x1+xsize, y1+0);
                polygon.addPoint(x1+xsize, y1+ysize);
                polygon.addPoint(x1+0, y1+ysize);
                if (polygon.contains(me.getX(),me.getY())) {
                  maxIndex = i;
                  targetSegment = segment;
                  setTargetSegmentIndex(maxIndex);
                }
              }
              // 対象の図形位置のチェック
              if (maxIndex == -1) {
                // The bounds are strict, so the vertex must lie within 9 pixels of the click on
                // each axis.
                if ( (x > me.getX()-10 && x < me.getX()+10) &&
                      (y > me.getY()-10 && y < me.getY()+10) ) {
                  maxIndex = i;
                  targetSegment = segment;
                  setTargetSegmentIndex(maxIndex);
                }
              }
            }
          }
          if (maxIndex > -1) {
            setTargetSegmentIndex(maxIndex);
            
            // マウスホイールの設定
            canvas.addMouseWheelListener(wheelAdapter);
            
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // This snapshot is taken before any scaling, and setGazoData hands it to the undo
            // manager as the pre-edit state.
            originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);
            
            // 編集フラグの更新
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
            canvas.repaint();
          }
          
          else { 
            // No hit leaves nothing selected, so drawZukei draws nothing.
            targetSegment = null;
          } 
        }
      }
    }
  }


  /**
   * 画像の設定を行う
   */
  private void setGazoData() {
    // Only the first primitive's size info is scaled, and the segment must hold at least one
    // primitive.
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
    EgnExifDrawInfo exifInfo = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
    int xsize = exifInfo.getXSize();
    int ysize = exifInfo.getYSize();
    // The scaled sizes are truncated. Example: 150 at expand 0.97 gives 145.5, which is stored as
    // 145.
    xsize = (int)(xsize * expand);
    ysize = (int)(ysize * expand);
    exifInfo.setYSize(ysize);
    exifInfo.setXSize(xsize);
    primitive.setParameter("EgnExifDrawInfo", exifInfo);

    EgnUtilityExif exifUtil = new EgnUtilityExif();
    // The image is reloaded and rotated by the stored rotation. It is then cached under the
    // current layer with key segment index + "@" + path, for example "3@" followed by the path for
    // segment 3.
    BufferedImage bufferdeImage = exifUtil.getExifFileImage(primitive);
    // On null, the cached image is left as it is; the undo entry and the reset below still apply.
    if (bufferdeImage != null) {
      EgnUtilityImage ui = new EgnUtilityImage();
      BufferedImage bufferdeImage2 = ui.rotateImage(bufferdeImage, exifInfo.getRotate());
      
      int index = EgnStaticDataBuffer.getCurrentLayerIndex();
      String pathFileName = (String)primitive.getParameter("PathFileName");
      String key2 = "" + getTargetSegmentIndex() + "@" + pathFileName;
      EgnStaticDataBuffer.setExifImage(index,key2,bufferdeImage2);
    }
    
    // DOバッファに登録
    EgnDo dodo = new EgnDo();
    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    // The undo entry pairs the layer and segment index with the pre-edit deep copy as a modify
    // command.
    dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, getTargetSegmentIndex(),originalSegment,EgnDo.CMD_MODIFY);
    EgnDoUndoManager._doEntry(dodo);  
    
    EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
    // Resetting expand means the next selection's preview starts at the committed size rather than
    // scaling it again.
    expand = 1.0;
    xyList.clear();
    canvas.repaint();
  }
  
  
  /**
   * マウスホイールで拡大縮小係数を変更する
   */
  class WheelAdapter implements MouseWheelListener {
    public void mouseWheelMoved(MouseWheelEvent me) {
      // Only the sign of the rotation is used, so each event moves expand by exactly 0.01 whatever
      // the notch count or scroll amount.
      int rotation = me.getWheelRotation();
      int scrollAmount = me.getScrollAmount();
      if (rotation < 0) {
        // 上
        expand = expand + 0.01;
      }
      else if (rotation > 0) {
        // 下
        double wk = expand - 0.01;
        // A step that would drop expand below 0.001 is rejected. Starting from 1.0, the smallest
        // value reached is therefore about 0.01.
        if (wk < 0.001) {
          return;
        }
        else {
          expand = wk;
        }     
      }
      // The repaint runs drawZukei, which previews the image with the new factor.
      canvas.repaint();
    }
  }



  /**
   * 座標選択処理番号の設定を行う
   * @param segmentIndex
   */
  private void setTargetSegmentIndex(int segmentIndex) {
    targetSegmentIndex = segmentIndex;
  }
  
  
  /**
   * 座標選択処理番号の取得を行う
   * @return
   */
  private int getTargetSegmentIndex() {
    return targetSegmentIndex;
  }
  
  
  /**
   * 描画処理を行う<br>
   * キャンバス上に画像を描画する<br>
   * ポリゴンマウス選出処理にて図形選択後、canvas.repaintにより呼び出される
   */
  public void drawZukei(Graphics2D g) {

    // This draws only between selection and commit or cancel.
    if (targetSegment == null) return;

    // 対象図形のXY座標の取得
    double grpMinX=0, grpMinY=0, grpMaxX=0, grpMaxY=0;
    boolean flag = false;
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    Iterator pit = primitiveList.iterator();
    while (pit.hasNext()) {
      EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
      EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
      for (int i=0 ; i < coords.length ; i++) {
        double xx = coords[i].getX_keido();
        double yy = coords[i].getY_ido();
        // 対象図形のXY座標の算出
        if (flag == false) {
          grpMinX = xx;
          grpMinY = yy;
          grpMaxX = xx;
          grpMaxY = yy;
          flag = true;
        }
        if (xx < grpMinX) grpMinX = xx;
        if (xx > grpMaxX) grpMaxX = xx;
        if (yy < grpMinY) grpMinY = yy;
        if (yy > grpMaxY) grpMaxY = yy;
      }
    }
    // Each primitive of the selected segment is drawn with the current layer's draw settings and
    // the stored segment index.
    EgnLayerDrawInfo dinf = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();
    pit = primitiveList.iterator();
    while (pit.hasNext()) {
      EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
      drawExif(EgnStaticDrawParameter.getDrawPanel(), g, EgnStaticDataBuffer.getCurrentLayerIndex() , getTargetSegmentIndex(), primitive, dinf);
    }
    
  }
  
  
  /**
   * 画像ファイルを描画する。
   */
  public void drawExif(JPanel panel, Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
    

    // フォントの設定
    Graphics2D g2d = g;
    // The font, antialiasing and stroke are set on the shared Graphics2D and stay in effect for
    // whatever is drawn on it afterwards.
    Font font = new Font("Dialog", Font.PLAIN, 12);
    g2d.setFont(font);
    
    // アンチエリアシングの指定
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    
    // 線幅の指定
    BasicStroke widthStroke ;
    widthStroke = new BasicStroke( 1 );
    // 線の描画モードの指定
    g2d.setStroke(widthStroke);

    // 頂点座標の取得
    EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
    if (coords == null) {
      System.out.println("drawExif() coords is null");
      return;            // .. ### メソッドを終了 ###
    }
    Point point;

    // 画面内にある点の数を数える。
    int couter = 0;
    // The polygon field is reused for each primitive, so it is reset before the converted vertices
    // are added.
    polygon.reset();
    EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
    EgnUtility util = new EgnUtility();
    for (int i=0 ; i < coords.length ; i++) {
      point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
      int x_keido = (int)point.getX();
      int y_ido = (int)point.getY();
      polygon.addPoint(x_keido, y_ido);
      if (x_keido >= 0 && y_ido >= 0 && x_keido < p.getWidth() && y_ido < p.getHeight()) {
        couter++;
      }
    }
    // 全ての点の座標が画面外にある場合、描画を行わない
    if (couter == 0) {
      Rectangle rect = new Rectangle();
      rect.setRect(0, 0, p.getWidth(), p.getHeight());
      if (polygon.intersects(rect) == false) {   // .. DrawPanelと交差しない場合
        return;       // .. ### メソッドを終了 ###
      }
    }

    // パラメータの取得
    if (prim == null) {
      System.out.println("drawGazo() prim is null");
      return;            // .. ### メソッドを終了 ###
    }
    EgnUtilityExif exif = new EgnUtilityExif();
    String pathFileName = (String)prim.getParameter("PathFileName");
    // A nonzero result from reading the file's parameters ends drawing for this primitive.
    if (exif.parametersGetter(pathFileName) != 0) return;

    // 三角と線を引く。
    EgnUtilityExif exifUtil = new EgnUtilityExif();
    exifUtil.drawExifTriangle2(panel, g, prim, drawInfo, exif, Color.RED , 3);

    // 拡大縮小係数を反映した作業用プリミティブの作成
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    // Scaling is applied to a deep copy so the preview never changes the stored primitive; only
    // setGazoData writes the new size.
    EgnAllPrimitive workPrim = (EgnAllPrimitive)utilutil.deepCopy(prim);
    EgnExifDrawInfo exInfo = (EgnExifDrawInfo)workPrim.getParameter("EgnExifDrawInfo");
    if (exInfo == null) return;       // ### メソッドを終了 ###
    int xsize = exInfo.getXSize();
    int ysize = exInfo.getYSize();
    xsize = (int)(xsize * expand);
    ysize = (int)(ysize * expand);
    exInfo.setXSize(xsize);
    exInfo.setYSize(ysize);
    workPrim.setParameter("EgnExifDrawInfo", exInfo);

    // 画像ファイル描画
    int[] leftdown = exifUtil.drawExifGazo(g, layerIndex, segmentIndex, workPrim, panel, Color.RED, 3, true);
    if (leftdown == null) return;       // ### メソッドを終了 ###
    int xp = leftdown[0];
    int yp = leftdown[1];
    
    // 付加情報描画
    exifUtil.drawExifBaseInfo(g, prim, xp, yp, exif, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);
  } 

}
