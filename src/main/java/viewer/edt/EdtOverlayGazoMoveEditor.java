/*
 * Moves one overlay image figure of the current layer by dragging and records an undo entry. A
 * left click hit-tests every primitive and keeps the matching segment, its index and a deep copy
 * of it. A later left press hides the segment and adds the motion listener; drag events then
 * update the pixel offset and repaint, and drawZukei shows the image at the shifted place. On
 * release the offset is converted to stored coordinates and written to the vertices, area and
 * distance are recalculated, and the copy is registered for undo. A right click drops the
 * selection.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * オーバレイ画像要素の移動
 *
 */
public class EdtOverlayGazoMoveEditor extends EdtAbstractZukeiEditor {
    
    // フォントの定義
    private static String fontKind = "" ;
   private static int    fontType = Font.PLAIN ;
   private static int    fontSize = 14 ;
   private static Font font01 = new Font(fontKind, fontType, fontSize) ;
   
    public static final int GAZO_YOKO_SIZE       = 36;   // 画像要素の表示エリア：横幅
    public static final int GAZO_TATE_SIZE       = 27;   // 画像要素の表示エリア：縦幅

    private EgnAbstractDrawPanel canvas;            // Canvas
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();     // マウス　リスナー
    private MotionAdapter     mouseMotion  = new MotionAdapter();         // マウス　モーション
    /**
     * Screen position of the press that began the drag; -1 while no drag is running.
     */
    private int moveStartX = -1;                  // 移動開始Ｘ
    private int moveStartY = -1;                  // 移動開始Ｙ
    /**
     * Current drag offset in pixels from the press position, used when drawing and converted to
     * stored coordinates on release.
     */
    private int movedX     = 0;                     // 移動距離Ｘ
    private int movedY     = 0;                     // 移動距離Ｙ
    /**
     * Deep copy taken when the segment is selected, before it moves; it becomes the undo entry.
     */
    private EgnSegment originalSegment = new EgnSegment();  // Undo用の元セグメント
    /**
     * Selected segment; null means nothing is selected, and press and release then do nothing.
     */
    private EgnSegment targetSegment   = null;  // 移動対象セグメント
    /**
     * Index of the selected segment in the layer's list. It survives the release so the
     * recalculation and the undo entry can still use it.
     */
    private int targetSegIndex = -1;             // 移動対象セグメントIndex 

    /** Creates a new instance of EdtOverlayGazoMoveEditor */
    public EdtOverlayGazoMoveEditor(EgnAbstractDrawPanel can) {
        // Only the button listener is added now. The motion listener is added at the start of each
        // drag and removed when it ends, so pointer moves are tracked only during a drag.
        canvas = can;
        canvas.addMouseListener(mouseAdapter);
    }
    
    @Override
    public void removeListener() {
        // Both listeners are removed, which also covers an editor dropped in the middle of a drag.
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }
    
    // マウスイベント処理
    class MouseEventAdapter extends MouseAdapter {
        // 初期化処理
        private void allReset() {
            // Clears the selection, the copy and the drag state, and stops motion tracking; the
            // segment's coordinates are not touched.
            canvas.removeMouseMotionListener(mouseMotion);
            targetSegment = null;
            targetSegIndex = -1;             // 対象セグメントIndex 
            originalSegment = null;
            movedX = 0;                     // 移動距離Ｘ
            movedY = 0;                     // 移動距離Ｙ
            moveStartX = -1;                // 移動開始Ｘ
            moveStartY = -1;                // 移動開始Ｙ
        }
        
        // マウス押した
        @Override
        public void mousePressed(MouseEvent me) {
            // A press only starts a drag after a click has selected a segment. The selecting
            // click's own press and release arrive while targetSegment is still null, so they are
            // ignored.
            if (targetSegment == null) return;  // クリックが有効になるまで無効
            
            
            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) {
                return;
            }
            // ドラッグ移動の開始
            moveStartX = me.getX();
            // The start point is kept so each drag event can compute its offset from it.
            moveStartY = me.getY();
            
            // 対象セグメント表示色
            targetSegment.setVisible(false);
    
            // The segment has been marked invisible for the drag, and the cursor switches to a
            // hand.
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);
            // From this point mouseDragged updates the offset until the release removes the
            // listener again.
            canvas.addMouseMotionListener(mouseMotion);
        }
        
        // マウス離した
        @Override
        public void mouseReleased(MouseEvent me) {
            if (targetSegment == null) return;  // クリックが有効になるまで無効
            
            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) {
                return;
            }
    
            //----------------------------------
            // ドラッグした場合の座標の変更
            //----------------------------------
            // Canvasの取得
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            
            // 座標の変換
            EgnUtility util = new EgnUtility();
            // The pixel offset becomes an offset in stored coordinates; below, element 0 is added
            // to Y_ido and element 1 to X_keido.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);
            
            ArrayList primitiveList = targetSegment.getPrimitiveList();
            // The segment is emptied, and each primitive is added back after its coordinates have
            // been replaced with shifted copies.
            targetSegment.deleteAllPrimitive();  // 対象セグメント初期化

            // 全プリミティブの収録ループ
            EgnAllPrimitive primitive;
            EgnInterfaceCoordinate[] coords;
            EgnInterfaceCoordinate[] saki;
            Iterator pit = primitiveList.iterator();
            while(pit.hasNext()){
                //  プリミティブ取り出し
                primitive = (EgnAllPrimitive)pit.next();
                
                // 座標の取得
                coords = primitive.getVerCoordinates();
                // New coordinate objects are built rather than changing the old ones in place.
                saki   = new EgnCoordinate[coords.length];

                // 座標値の移動
                for (int i=0; i<coords.length; i++){
                    saki[i] = new EgnCoordinate();
                    saki[i].setY_ido(coords[i].getY_ido() + xy[0]);
                    saki[i].setX_keido(coords[i].getX_keido() + xy[1]);
                }
                // 座標の収録
                primitive.setCoordinates(saki);
                targetSegment.addPrimitive(primitive);
            }
            
            // 変数を初期化
            targetSegment.setVisible(true);
            // Clearing targetSegment makes the next press do nothing until a click selects again;
            // targetSegIndex is kept for the recalculation and the undo entry below.
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
            
            // 編集終了
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            util.setUtilDefaultCursor(null);
            
            // The local canvas taken from EgnStaticDrawParameter shadows the field, so the motion
            // listener is removed from that panel.
            canvas.removeMouseMotionListener(mouseMotion);
            
            canvas.repaint();
            
            //図形の面積・距離を計算してセットする
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            // Area and distance are recalculated for the moved segment using the index kept since
            // the selection; the distance call also passes a fixed key.
            keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), targetSegIndex);
            keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "SHUICHO$", targetSegIndex);
            
            //Undo 用のセグメントの保持する
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // The undo entry uses the copy taken at the click, so it holds the position from
            // before the move.
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
            
            //Undo 用のセグメントの保持する
            EgnDoUndoManager._doEntry(dodo);
        }
        
        // マウスクリックした
        @Override
        public void mouseClicked(MouseEvent me) {
            
            int btn = me.getButton();
            // The middle button is ignored; the right button cancels the selection without moving
            // anything.
            if (btn == MouseEvent.BUTTON2) {  // 中クリック不要
                return;
            } else if (btn == MouseEvent.BUTTON3) {  // 右クリック選択取り消し
                allReset(); 
                canvas.repaint();
                return;
            }
            
            if (btn != MouseEvent.BUTTON1) {
                return;
            }
            //----------------------------
            // 編集開始処理
            //----------------------------
            // 現在のアクティブレイヤーから図形情報を選択する
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList  segmentList = layerInfo.getSegmentList();
            
            // 判別の近似多角形定義
            Polygon polygon = new Polygon();
            
            // Index of the hit segment, or -1. A later segment that also contains the click
            // replaces an earlier one.
            int maxIndex = -1;

            // セグメント単位でマウス位置を含む図形要素があるかを検索する
            EgnSegment segment;
            EgnUtility util = new EgnUtility();
            for (int i=0; i<segmentList.size(); i++) {
                // セグメントの取得
                segment = (EgnSegment)segmentList.get(i);
                ArrayList primitiveList = segment.getPrimitiveList();
                
                EgnAllPrimitive primitive;
                
                Iterator pit = primitiveList.iterator();
                while(pit.hasNext()){
                    //  プリミティブ取り出し
                    primitive = (EgnAllPrimitive)pit.next();
                    
                    // 座標の取得
                    EgnInterfaceCoordinate[] coords;
                    coords = primitive.getVerCoordinates();
                    
                    // 座標クリア
                    polygon.reset();
                    // Vertices are converted to screen pixels of this editor's canvas before the
                    // containment test.
                    for (int k=0; k<coords.length; k++){
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),
                            canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();
                        // polygon に座標を設定
                        polygon.addPoint(x, y);
                    }
                    // マウスポインタがポリゴンに含まれる場合、対象とする
                    if (polygon.contains(me.getX(), me.getY())){   // 含まれる
                        maxIndex = i;
                        targetSegment = segment;
                    }
                }
            }
            
            // The index and the copy are taken now, while the segment is still at its old place,
            // and the edit flag marks the start of editing.
            if (maxIndex > -1) {  // 対象あり 
                // 移動セグメントのIndex
                setTargetSegmentIndex(maxIndex);
                // UNDO用のセグメントを保持する
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);

                // 編集中フラグ
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
                
                canvas.repaint();
                
            } else {  // 何も選択なし
                // A left click on empty space clears any earlier selection along with its copy.
                allReset();
            }
        }
    }

    // 移動中の動きを処理するクラス
    class MotionAdapter extends MouseMotionAdapter {
        @Override
        public void mouseDragged(MouseEvent me) {
            // The offset is the current position minus the press position; a press at (200,150)
            // dragged to (230,140) gives (30,-10).
            movedX = me.getX() - moveStartX;
            movedY = me.getY() - moveStartY;
            
            canvas.repaint();
        }
    }
    
    
    // 移動対象セグメントIndexを設定する
    private void setTargetSegmentIndex(int si) {
        this.targetSegIndex = si;
    }
    
    // 移動対象セグメントIndexを取得する
    private int getTargetSegmentIndex() {
        return targetSegIndex;
    }
    

    // 移動中の画像要素を描画する
    @Override
    public void drawZukei(Graphics2D graph) {
        // Nothing is drawn without a selection.
        if(targetSegment == null){
            return;
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        ArrayList primitiveList = targetSegment.getPrimitiveList();
                
        EgnAllPrimitive primitive;
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            //  プリミティブ取り出し
            primitive = (EgnAllPrimitive)pit.next();
            
            // Each primitive is drawn inside its own try, so an exception from one is printed and
            // the remaining primitives are still drawn.
            try {
                drawGazo(graph, layerIndex, this.getTargetSegmentIndex(), primitive, EgnStaticDrawParameter.getDrawPanel());

            } catch(Exception e) {
                System.out.println("EdtGazoMoveEditor: drawZukei() e=" + e.toString());
                e.printStackTrace();
            }
        }
    }
    
    /*
     * 画像要素を移動量を加えた位置に描画する
     */
    private void drawGazo(
                          Graphics g,
                          int layerIndex, int segmentIndex,
                          EgnAllPrimitive prim,
                          JPanel panel
                         ) {
        
        System.out.println("EdtOverlayGazoMoveEditor: drawOverlayGazo() Start");
        
        Graphics2D g2d = (Graphics2D)g;
        // アンチエイリアス初期設定を行う
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // The image to show is read from the primitive's PathFileName parameter.
        String pathFileName = (String)prim.getParameter("PathFileName");
        
        // 座標の取得
        EgnInterfaceCoordinate[] coords;
        coords = prim.getVerCoordinates();
        
      // 対角にある左上・右下の座標を保持する
      int lux = 0;
      int luy = 0;
      int rdx = 0;
      int rdy = 0;

      int px  = 0;
      int py  = 0;

      // ---------------------------------
      // 要素の描画
      // ---------------------------------
      // ポリゴンの作成
      Polygon polygon = new Polygon();
      
      EgnUtility util = new EgnUtility();
      // Each vertex is converted to screen pixels and shifted by the drag offset, then pushed 3
      // pixels outward by its position: vertex 0 up-left, 1 up-right, 2 down-right, 3 down-left,
      // and 4 up-left again.
      for (int i=0; i<coords.length; i++){
          Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),
                  (EgnAbstractDrawPanel)panel);
          // 位置補正値を加えている
          px = (int)point.getX() + movedX;
          py = (int)point.getY() + movedY;
          
          // 表示幅が小さいので４隅の位置に若干位置補正
          if (i == 0) {
              px -= 3;  // 左補正
              py -= 3;  // 上補正
          }
          if (i == 1) {
              px += 3;  // 右補正
              py -= 3;  // 上補正
          }
          if (i == 2) {
              px += 3;  // 右補正
              py += 3;  // 下補正
          }
          if (i == 3) {
              px -= 3;  // 左補正
              py += 3;  // 下補正
          }
          if (i == 4) {
              px -= 3;  // 左補正
              py -= 3;  // 上補正
          }

          // polygon に座標を設定
          polygon.addPoint(px, py);

          // 左上、右下を保持する
          if (i == 0) {
              // Vertex 0 is taken as the top-left corner and vertex 2 as the bottom-right corner
              // of the image box.
              lux = px;
              luy = py;
          }
          if (i == 2) {
              rdx = px;
              rdy = py;
          }
      }
       
      EgnUtilityImage utilImage = new EgnUtilityImage();
      BufferedImage buffImage = utilImage.getFileImage(pathFileName);
      Image image = buffImage;
      // The image is scaled into the box between the two corners. For example, vertex 0 at
      // (100,50) and vertex 2 at (136,77) with offset (10,5) give corners (107,52) and (149,85),
      // so a 42x33 image is drawn at (107,52).
      g2d.drawImage(image, lux, luy, rdx-lux, rdy-luy, panel);
      image = null;
      buffImage = null;

      // A red outline 3 pixels wide through the adjusted vertices frames the image while it is
      // being moved.
      BasicStroke widthStroke = new BasicStroke(3f);
      g2d.setStroke(widthStroke);
      g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
      g2d.draw(polygon);
  }   
}
