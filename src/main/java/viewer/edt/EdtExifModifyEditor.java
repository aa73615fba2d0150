/*
 * Opens the per-image drawing settings dialog for an Exif image chosen with the mouse. A left
 * click runs a hit test over the current layer's segments, matching an image rectangle or a click
 * near the first vertex. On a hit it sets the edit flag and targetSegment, repaints so drawZukei
 * outlines the selection, and builds DialogExifDrawInfo with the layer, segment index and segment.
 * When the dialog constructor returns, the selection and edit flag are cleared and the canvas is
 * repainted. A right click clears the selection.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.dialog.DialogExifDrawInfo;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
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

/**
 * Exif画像の個別設定をするクラス<br>
 */
public class EdtExifModifyEditor extends EdtAbstractZukeiEditor{

  /** 画像を表示させるキャンバス */
  private EgnAbstractDrawPanel canvas;
  
  /** マウスイベントのためのアダプタ */
  private MouseEventAdapter mouseAdapter = new MouseEventAdapter(); 
  
  // 画像ファイル名
  private String fileName = "";
  private String pathFileName = "";

  /** 画像のXY座標選択処理 */
  private EgnInterfaceCoordinate[] searchCoords = null;
  
  /** 図形情報 */
  private EgnSegment targetSegment = null;
  
  /** 図形番号 */
  private int targetSegmentIndex = -1;
  
  /** 画像サイズポリゴン */
  private Polygon polygon = new Polygon();

  
  /** 表示角度 */
  private int kakudo = 0;


  
  /**
   * コンストラクタ
   * @param can
   */
  public EdtExifModifyEditor(EgnAbstractDrawPanel can) {
    canvas = can;
    // Only a click listener is used; this editor has no wheel handling.
    canvas.addMouseListener(mouseAdapter);
  }
  
  
  /**
   * リスナーの削除を行う
   */
  public void removeListener() {
    // This detaches the click listener so the panel stops routing clicks to this editor.
    canvas.removeMouseListener(mouseAdapter);
  }


  /**
   * 画像ファイル名を取得する
   * @return
   */
  public String getFileName() {
    return fileName;
  }
  
  
  /**
   * 画像ファイルパス名を取得する
   * @return
   */
  public String getPathFileName() {
    return pathFileName;
  }  



  /**
   * マウスイベントの処理クラス<br>
   */
  class MouseEventAdapter extends MouseAdapter{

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
      if(me.getButton() == MouseEvent.BUTTON3){
        searchCoords = null;
        targetSegment = null;
        canvas.repaint();
      }

      // 左ボタンが押下されたとき
      if (btn == MouseEvent.BUTTON1) {
      
        // 座標設定中の場合
        if (searchCoords != null) {
          // This branch runs only while searchCoords is non-null; setGazoData here just repaints.
          setGazoData();      // 画像設定
          searchCoords = null;
          targetSegment = null;
          canvas.repaint();
          return;
        }

        // 座標設定中以外の場合
        else {
          
          // 対象図形の選択処理
          Polygon polygon = new Polygon();
          // The hit test follows the same rules as before: the last segment whose displayed image
          // rectangle (pattern 1 or 2) contains the click wins. Proximity within 9 pixels of a
          // first vertex counts only while nothing has matched.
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
              for (int j=0 ; j < coords.length ; j++) {
                if (j == 0) {
                  point = util.inner2Graphics(coords[j].getX_keido(), coords[j].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
                  x = (int)point.getX();
                  y = (int)point.getY();
                }
              }
              // 画像のサイズ取得
              EgnUtilityExif exifUtil = new EgnUtilityExif();
              int disp4Patern = exifUtil.getExifDispPatern(layerInfo.getLayerDrawInfo(), primitive);
              // 画像が表示設定されている場合
              if ((disp4Patern == 1) || (disp4Patern == 2)) {
                int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
                EgnExifDrawInfo einfo = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
                int xsize = einfo.getXSize();
                int ysize = einfo.getYSize();
                int x1, y1;
                // The rectangle is centred on the first vertex plus gazoOffset. Example: vertex
                // (50,50), offset (0,0) and size 40x20 span 30..70 by 40..60.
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
            // targetSegment is already set, and drawZukei draws only while it is non-null, so this
            // repaint is what shows the highlighted selection.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
            setTargetSegmentIndex(maxIndex);
            canvas.repaint();
            // The dialog receives the layer, the matched index and the segment itself, so it works
            // on the segment object held in the layer.
            new DialogExifDrawInfo(EgnStaticDrawParameter.getJFrame(), "Exif\u753b\u50cf \u500b\u5225\u63cf\u753b\u8a2d\u5b9a", layerInfo, maxIndex, targetSegment);
            // Once the constructor returns, the highlight and edit flag are dropped; the repaint
            // below then clears the red outline.
            targetSegment = null;
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            canvas.repaint();
          }
          else {
            // On a miss, targetSegment keeps whatever value the loop left, which is null unless an
            // earlier click left it set.
            searchCoords = null;
          }  
        }
      }
    }

  
  }


  /**
   * 画像の設定を行う
   */
  private void setGazoData() {
    // This only repaints and changes no image data.
    canvas.repaint();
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
   * 図形選択後、canvas.repaintにより呼び出される
   */
  public void drawZukei(Graphics2D g) {

    if (targetSegment == null) return;
    
    // The layer draw info is read once and shared by every primitive of the selected segment.
    EgnLayerDrawInfo dinf = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    Iterator pit = primitiveList.iterator();
    while (pit.hasNext()) {
      EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
      drawExif(EgnStaticDrawParameter.getDrawPanel(), g, EgnStaticDataBuffer.getCurrentLayerIndex() , getTargetSegmentIndex(), primitive, dinf);
    }
    
  }


  /**
   * 画像ファイルを描画する。
   */
  public void drawExif(JPanel panel, Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
    
    // 頂点座標の取得
    EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
    // Unlike the resize editor, this draws the stored primitive unscaled and without changing
    // font, antialiasing or stroke.
    if (coords == null) {
      System.out.println("drawExif() coords is null");
      return;            // .. ### メソッドを終了 ###
    }

    // 画面内にある点の数を数える。
    int couter = 0;
    polygon.reset();
    EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
    EgnUtility util = new EgnUtility();
    for (int i=0 ; i < coords.length ; i++) {
      Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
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
      rect.setRect(0,0,p.getWidth(),p.getHeight());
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
    // A nonzero result from reading the image file's parameters ends drawing for this primitive.
    if (exif.parametersGetter(pathFileName) != 0) return;

    
    // 三角と線を引く。
    EgnUtilityExif exifUtil = new EgnUtilityExif();
    exifUtil.drawExifTriangle2(panel, g, prim, drawInfo, exif, Color.RED , 3);


    // 画像ファイル描画
    int[] leftdown = exifUtil.drawExifGazo(g, layerIndex, segmentIndex, prim, panel, Color.RED, 3, false);
    if (leftdown == null) return;       // ### メソッドを終了 ###
    int xp = leftdown[0];
    int yp = leftdown[1];
    
    // 付加情報描画
    exifUtil.drawExifBaseInfo(g, prim, xp, yp, exif, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);
    
  } 

}
