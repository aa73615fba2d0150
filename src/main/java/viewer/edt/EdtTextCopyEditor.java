/*
 * Lets the user copy one text segment on the current layer. A left click picks the segment whose
 * text outline contains the point, a left drag shows it shifted, and the release adds a shifted
 * copy to the layer, records it for undo and may open the attribute dialog. The mouse listener is
 * added in the constructor, but the motion listener is added only on a press with a selection and
 * removed on release, so drag offsets are tracked only during a drag. targetSegment, moveStartX/Y
 * and movedX/Y are shared by the listeners and by drawZukei, which paints the preview from them.
 * AWT delivers pressed, then released, then clicked, so the first click only selects, and the copy
 * is made on the next press and release.
 */
package viewer.edt;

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

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * REPについて<br>複写モードのエディタークラス(点・線)
 *
*/
public class EdtTextCopyEditor extends EdtAbstractZukeiEditor {

  private EgnAbstractDrawPanel canvas = null;      //自分のパネル
  private MouseEventAdapter mouseAdapter = new MouseEventAdapter();      //各モード対応マウスイベント(本クラスから振り分ける)
  private MotionAdapter mouseMotion = new MotionAdapter();        //各モード対応マウスモーション
  private int moveStartX = -1;        //複写・移動新座標算出用保持座標Ｘ（始点）
  private int moveStartY = -1;        //複写・移動新座標算出用保持座標Ｙ（始点）
  /**
   * The drag offset in screen pixels is added to each vertex in the preview and converted to an
   * inner offset on release.
   */
  private int movedX = 0;                //複写・移動（移動量）
  private int movedY = 0;                //複写・移動（移動量）
  private EgnSegment targetSegment = null;      //対象の線分


  /**
   * EdtTextCopyEditorコンストラクタ
   * @param can EgnAbstractDrawPanel
   */
  public EdtTextCopyEditor(EgnAbstractDrawPanel can) {
    canvas = can;
    // Only the mouse listener is registered here; removeListener must be called when this editor
    // is dropped, or both listeners stay attached to the shared panel.
    canvas.addMouseListener(mouseAdapter);            //複写モード用リスナー
  }



  /**
   * この機能でのリスナーを開放する
   */
  public void removeListener() {
    canvas.removeMouseListener(mouseAdapter);
    canvas.removeMouseMotionListener(mouseMotion);
  }



  /**
   * マウスアダプター
   */
  class MouseEventAdapter extends MouseAdapter {



    /**
     * 一切を初期化する
     */
    private void allReset() {
      // Clears the selection and the drag state, so drawZukei draws nothing on the next repaint.
      targetSegment = null;                //表示する対象
      movedX = 0;                //複写・移動（移動量）
      movedY = 0;                //複写・移動（移動量）
      moveStartX = -1;           //複写・移動新座標算出用保持座標Ｘ（始点）
      moveStartY = -1;           //複写・移動新座標算出用保持座標Ｙ（始点）
    }



    /**
     * マウスボタンが押された（まだ離してない）...ドラックモード（Ｌボタンのみ）
     * @param me MouseEvent
     */
    public void mousePressed(MouseEvent me) {
      // Presses made while nothing is selected are ignored, so no motion listener is added and
      // nothing can be dragged.
      if(targetSegment == null) {             //ターゲットなし
        return;        //無視
      }
      int btn = me.getButton();            //マウスボタン情報:1(左)/2(中)/3(右)
      if(btn != MouseEvent.BUTTON1) {                //左ボタン以外は無視
        return;
      }
      // The press point is the origin from which the drag offset is measured.
      moveStartX = me.getX();        //複写・移動新座標算出用保持座標Ｘ（始点）
      moveStartY = me.getY();        //複写・移動新座標算出用保持座標Ｙ（始点）
      EgnUtility util = new EgnUtility();             //ユーティリティー
      util.setUtilHandCursor(null);             //手形のカーソルにする
      canvas.addMouseMotionListener(mouseMotion);       //ドラック用にモーションリスナーをONにする
    }



    /**
     * マウスボタンが離された
     * @param me MouseEvent
     */
    public void mouseReleased(MouseEvent me) {
      int btn = me.getButton();            //マウスボタン情報:1(左)/2(中)/3(右)
      switch(btn) {
        case MouseEvent.BUTTON1:                 //左ボタンクリック
          break;
        case MouseEvent.BUTTON2:
          return;                     //中ボタン（単体）は無視
        case MouseEvent.BUTTON3:                 //右ボタンクリック
          return;
        default:
          break;
      }
      // Reached on the release of the click that selects, since clicked comes after released.
      // Removing the motion listener here also covers a drag that started without a selection.
      if(targetSegment == null) {         //対象線がないなら無視
        System.out.println("TextCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");  //デバック用
        canvas.removeMouseMotionListener(mouseMotion);
        return;
      }
      //移動したら、移動先の内部座標を求める
      EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
      EgnUtility util = new EgnUtility();             //ユーティリティー
      // The screen offset becomes an inner-coordinate offset, with xy[0] added to Y_ido and xy[1]
      // to X_keido. A press and release with no drag leaves the offset at 0, so the copy lands
      // exactly on the original.
      double[] xy = util.convGraphicMove2Inner(canvas,movedX,movedY);
      //primitiveの情報を変換
      ArrayList primitiveList = targetSegment.getPrimitiveList();   //元の線分のprimitiveを取得:複写して、新たな線分に追加する
      EgnSegment newSegment = new EgnSegment();              //新線分の用意
      newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_TEXT);
      newSegment.setVisible(true);             //表示する
      Iterator pit = primitiveList.iterator();
      while(pit.hasNext()) {            //＊＊＊＊＊primitiveループ開始＊＊＊＊＊
        EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
        EgnInterfaceCoordinate[] cds = primitive.getVerCoordinates();
        // New coordinate objects are made so the copy does not share vertex objects with the
        // original.
        EgnInterfaceCoordinate[] entryCords = new EgnCoordinate[cds.length];
        for(int i = 0; i < cds.length; i++) {                   //cords values to entryCords
          entryCords[i] = new EgnCoordinate();
          entryCords[i].setY_ido(cds[i].getY_ido()+xy[0]);
          entryCords[i].setX_keido(cds[i].getX_keido()+xy[1]);
        }
        EgnAllPrimitive newPrimitive = new EgnAllPrimitive();  //新primitiveの用意
        newPrimitive.setCoordinates(entryCords);
        newPrimitive.setParameter("TextData",primitive.getParameter("TextData"));
        // A missing angle is stored as "0.0", so every copied primitive carries a Radian value.
        String strRadian = (String)primitive.getParameter("Radian");
        if(strRadian != null) {
          newPrimitive.setParameter("Radian",strRadian);
        } else {
          newPrimitive.setParameter("Radian","0.0");
        }
        newSegment.addPrimitive(newPrimitive);               //新primitiveを新線分に追加
      }                     //＊＊＊＊＊primitiveループ終了＊＊＊＊＊
      // The new segment is passed to setSegmentAndDummyDB and then given the value returned by the
      // original's getDBRecord.
      util.setSegmentAndDummyDB(newSegment);             //PGのIndex（ＤＢレコードNOと同期取るためにダミーオブジェクト追加）
      newSegment.setDBRecord(targetSegment.getDBRecord());
      targetSegment = null;                //表示する対象
      movedX = 0;                //複写・移動（移動量）
      movedY = 0;                //複写・移動（移動量）
      moveStartX = -1;           //複写・移動新座標算出用保持座標Ｘ（始点）
      moveStartY = -1;           //複写・移動新座標算出用保持座標Ｙ（始点）
      util.setUtilDefaultCursor(null);             //ユーティリティー:手のカーソルをもとに戻す
      canvas.removeMouseMotionListener(mouseMotion);    //ドラック終了、モーションリスナーをOFFにする
      //DOバッファに退避
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      // Both the undo entry and the dialog use the last index of the current layer's segment list
      // as the position of the copy.
      int idx = layerInfo.getSegmentList().size() - 1;
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // The undo entry holds the result of deepCopy rather than newSegment itself, and it is
      // recorded as a segment add on the current layer.
      EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);
      EgnDo dodo = new EgnDo();
      int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
      dodo.setObject(EgnDo.KIND_SEGMENT,
                     layerIndex,
                     idx,
                     sg,
                     EgnDo.CMD_ADD);
      EgnDoUndoManager._doEntry(dodo);
      // Clears the edit flag that was set when the segment was selected.
      EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
      canvas.repaint();              //新線分を描画
      //DB入力エディタ呼び出しを行う
      callDBEditor(idx);
    }



    /**
     * DB入力エディタ呼び出し
     * @param index int
     */
    private void callDBEditor(int index) {
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      EgnShapeDBHeader header = layerInfo.getDBHeader();
      boolean call = true;
      // The dialog is skipped only when the layer's DB header has exactly one field, named
      // "NAIYO1$" with type "C"; any other header opens it in add mode for the copied index.
      if(header.getDBFieldNum() == 1) {
        String itemName = header.getDBField(0).getFieldName();
        if("NAIYO1$".equals(itemName)) {
          String type = header.getDBField(0).getFieldType();
          if("C".equals(type)) {
            call = false;
          }
        }
      }
      if(call == true) {          //　　●●●DB入力エディタ呼び出し●●●
        DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),"複写（レイヤ名："+layerInfo.getLayerName()+"）",DialogAttEditDataOneFromEditor.MODE_ADD,index);
        // Constructing the dialog is the entire call, and the reference is not used afterwards.
        dialog = null;
      }
    }



    /**
     * マウスボタンがクリックされた
     * @param me MouseEvent
     */
    public void mouseClicked(MouseEvent me) {
      int btn = me.getButton();            //マウスボタン情報:1(左)/2(中)/3(右)
      switch(btn) {
        case MouseEvent.BUTTON3:                 //右ボタンクリックで中断
          allReset();
          canvas.repaint();
          return;
        case MouseEvent.BUTTON1:                 //左ボタンクリック
          break;
        case MouseEvent.BUTTON2:
        default:
          return;
      }
      //以下左ボタンクリック時の処理
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      ArrayList segmentList = layerInfo.getSegmentList();
      //マウスのクリック位置を含むprimitiveを持つ線分を求める。
      Polygon polygon = new Polygon();            //枠作成用
      int cnt = 0;                 //線分カウンタ
      // maxIndex only records the list position of a hit segment; the segment itself is taken from
      // targetSegment.
      int maxIndex = -1;           //クリックしたprimitiveが在ればcntが入る
      EgnUtility util = new EgnUtility();
      Iterator sit = segmentList.iterator();
      while(sit.hasNext()) {
        EgnSegment segment = (EgnSegment)sit.next();
        ArrayList primitiveList = segment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()) {
          EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
          EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
          polygon.reset();
          for(int k = 0; k < coords.length; k++) {
            Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
            int x = (int)point.getX();
            int y = (int)point.getY();
            polygon.addPoint(x,y);
          }
          // A later hit overwrites an earlier one, so when outlines overlap the segment that comes
          // last in the list is chosen.
          if(polygon.contains(me.getX(),me.getY())) {
            //クリック座標がprimitiveの領域内に在る
            maxIndex = cnt;
            targetSegment = segment;
          }
        }
        cnt++;
      }
      if(maxIndex > -1) {
        // The edit flag is set and the panel repainted so that drawZukei shows the selected
        // segment.
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
        canvas.repaint();              //クリックが在ったので、クリックしたprimitiveが解るように再描画も含める
        return;
      }
      //クリックする場所に要素が無いなら
      targetSegment = null;
    }



  }



  /**
   * マウスモーション
   */
  class MotionAdapter extends MouseMotionAdapter {



    /**
     * マウスボタンが押されたまま移動中
     * @param me MouseEvent
     */
    public void mouseDragged(MouseEvent me) {
      // The offset is measured from the press point. For example, a press at (100,50) dragged to
      // (130,40) gives (30,-10), and each repaint redraws the preview with it.
      movedX = me.getX()-moveStartX;                  //複写・移動（仮の移動量）
      movedY = me.getY()-moveStartY;                  //複写・移動（仮の移動量）
      canvas.repaint();                      //ドラッグごとに再描画
    }



  }             //MotionListner終わり



  /**
   * 図形を描画する
   * @param g Graphics2D
   */
  public void drawZukei(Graphics2D g) {
    // Nothing is drawn until a segment is selected; after that the preview follows movedX/Y.
    if(targetSegment == null) {             //無ければ何もしない
      return;
    }
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    Iterator pit = primitiveList.iterator();
    while(pit.hasNext()) {
      EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
      drawPrimitive(g,primitive);            //Primitiveを１個描く
    }
  }



  /**
   * Primitiveを１個描く
   * @param g Graphics2D
   * @param prim EgnAllPrimitive
   */
  public void drawPrimitive(Graphics2D g,EgnAllPrimitive prim) {
    // Uses the same centring steps as the rotate editor's drawPrimitive, and vertices 0 to 3 are
    // read, so each primitive needs at least four.
    EgnInterfaceCoordinate cords[] = prim.getVerCoordinates();
    int intX[] = new int[cords.length];
    int intY[] = new int[cords.length];
    //内部座標を画面座標へ変換
    EgnUtility util = new EgnUtility();
    for(int i = 0; i < cords.length; i++) {
      Point point = util.inner2Graphics(cords[i].getX_keido(),cords[i].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
      intX[i] = (int)point.getX();
      intY[i] = (int)point.getY();
    }
    //Primitiveの領域を囲う矩形の取得
    int minX = 9999;                       //当該線分を囲う矩形（X最小）
    int minY = 9999;                       //当該線分を囲う矩形（Y最小）
    int maxX = -1;                         //当該線分を囲う矩形（X最大）
    int maxY = -1;                         //当該線分を囲う矩形（Y最大）
    for(int i = 0; i < cords.length; i++) {
    //移動して描く為の補正
      intX[i] = intX[i] + movedX;
      intY[i] = intY[i] + movedY;
      //領域で囲う矩形を求める
      if(intX[i] < minX)             //現在のprimitiveの囲い込み矩形
        minX = intX[i];
      if(intY[i] < minY)
        minY = intY[i];
      if(intX[i] > maxX)
        maxX = intX[i];
      if(intY[i] > maxY)
        maxY = intY[i];
    }
    String textData = (String)prim.getParameter("TextData");
    String strRadian = (String)prim.getParameter("Radian");
    double radian = 0.0;
    if(strRadian != null) {
      // Only the stored angle is applied; this mode adds no rotation.
      radian = Double.valueOf(strRadian).doubleValue();
    } else {
      radian = 0.0;
    }
    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
    // Width is the length of edge 0-1 and height the length of edge 1-2.
    int mWidth = (int)Math.sqrt(Math.pow(intX[1]-intX[0],2)+Math.pow(intY[1]-intY[0],2));
    int mHeight = (int)Math.sqrt(Math.pow(intX[2]-intX[1],2)+Math.pow(intY[2]-intY[1],2));
    Shape shape3 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX,minY,textData,radian);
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
    Shape shape4 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX+saiX,minY+saiY,textData,radian);
    Graphics2D g2d = g;
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
    g2d.fill(shape4);
    // A red outline is drawn around the bounds of the filled text to mark the copy being placed.
    g2d.setColor(Color.RED);
    util.setLineWidthKind(g2d,2,1);
    Rectangle rec = shape4.getBounds();
    g2d.drawRect(rec.x,rec.y,rec.width,rec.height);
  }



}
