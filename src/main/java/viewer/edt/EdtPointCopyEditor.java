/*
 * Lets the user copy a point figure on the current layer by picking it and then dragging the copy
 * to a new place. A left click searches the layer for a coordinate within 10 pixels of the cursor
 * and keeps the hit in targetSegment. A later press records the drag origin and adds the motion
 * listener, dragging updates movedX and movedY, and drawZukei paints the selection shifted by that
 * offset. Releasing turns the offset into inner coordinates, builds a new point segment from
 * shifted deep copies, records an undo entry and may open the attribute dialog.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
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
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * <p>説明: 点の複写エディタクラス</p>
 */
public class EdtPointCopyEditor extends EdtAbstractZukeiEditor {

  //コンポーネント
  private EgnAbstractDrawPanel canvas; // 既存の図形をのせるキャンバス

  //アダプタ
  private MouseEventAdapter mouseAdapter = new MouseEventAdapter(); // マウスイベントアダプタ
  /**
   * The motion listener is added only in mousePressed once a target is chosen, and it is removed
   * on release or in removeListener, so drag events reach mouseDragged only during a copy drag.
   */
  private MotionAdapter mouseMotion = new MotionAdapter(); //マウスモーションアダプタ

  //フィールド変数
  private int moveStartX = -1; //移動開始位置のX値（原点・ドラッグ時）
  /**
   * A value of -1 in both start fields marks that no drag has begun; allReset and mouseReleased
   * put them back to -1.
   */
  private int moveStartY = -1; //移動開始位置のY値（原点・ドラッグ時）
  /**
   * Pixel offset of the current drag from the press point. drawPrimitive adds it to every drawn
   * coordinate and mouseReleased converts it into the copy's shift. Example: a press at (100,50)
   * and a drag to (130,40) give movedX 30 and movedY -10.
   */
  private int movedX = 0; //移動量
  private int movedY = 0; //移動量
  /**
   * Null means nothing is selected; mousePressed, mouseReleased and drawZukei make no copy and
   * draw nothing while it is null.
   */
  private EgnSegment targetSegment = null; //複写対象データ

  /**
   * Only the mouse listener is registered here; the motion listener waits until a drag begins.
   */
  public EdtPointCopyEditor(EgnAbstractDrawPanel can) {
    canvas = can;
    //アダプタの登録
    canvas.addMouseListener(mouseAdapter);
  }

  /**
   * このクラスで登録したイベントリスナを削除するメソッド
   */
  public void removeListener() {
    //アダプタの削除
    canvas.removeMouseListener(mouseAdapter);
    // The motion listener is removed as well so that an editor dropped in the middle of a drag
    // stops receiving drag events.
    canvas.removeMouseMotionListener(mouseMotion);
  }

  //------------------------------------------------------------------
  //  アダプタ区域
  //------------------------------------------------------------------
  /**
   * <p>タイトル: 点の複写エディタ用マウスアダプタ</p>
   */
  class MouseEventAdapter extends MouseAdapter {

    /**
     * 選択状態と移動量の初期化を行う
     */
    private void allReset() {
      // Clears the selection and the drag state together, so the next paint draws nothing and the
      // next press finds no target.
      targetSegment = null;
      movedX = 0;
      movedY = 0;
      moveStartX = -1;
      moveStartY = -1;
    }

    /**
     * 左クリック:移動開始位置を記録し、ドラッグを開始する
     * @param me MouseEvent
     */
    public void mousePressed(MouseEvent me) {
      //対象図形が無い場合処理なし
      if(targetSegment == null){
        // Without a selected target a press does not start a drag, so the first left click only
        // selects and a later press begins moving the copy.
        return;
      }
      //マウスのクリック情報を得る
      int btn = me.getButton();
      //左クリック以外は処理なし
      if(btn != MouseEvent.BUTTON1) return;
      //---マウス座標の取り出し---
      //マウス座標(X値）を取り出し原点に格納する
      moveStartX = me.getX();
      //マウス座標(Y値）を取り出し原点に格納する
      moveStartY = me.getY();
      //カーソルの変化
      EgnUtility util = new EgnUtility();
      util.setUtilHandCursor(null);
      //動作中は、MotionAdapterを登録
      canvas.addMouseMotionListener(mouseMotion);
    }

    /**
     * 左クリック：マウスを上げた時に点データを生成する
     * @param me MouseEvent
     */
    public void mouseReleased(MouseEvent me) {
      // The button check comes before the target check, so only a left-button release without a
      // selection reaches the listener removal below.
      int btn = me.getButton();
      //左クリック以外は処理なし
      if(btn != MouseEvent.BUTTON1) return;
      //対象図形が無い場合処理なし
      if(targetSegment == null){
        System.out.println("EdtPointCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
        // The motion listener is removed even here so that a stray drag cannot keep updating the
        // offset.
        canvas.removeMouseMotionListener(mouseMotion);
        return;
      }
      //キャンバスをインスタンス化
      EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
      //描画上の距離をユーティリティクラスで実距離に変更する
      EgnUtility util = new EgnUtility();

      // Converts the pixel drag offset into a shift in inner coordinates; index 0 of the result is
      // added to Y_ido and index 1 to X_keido.
      double xy[] = util.convGraphicMove2Inner(canvas, movedX, movedY);
      //座標変換
      //ベクターに格納されている線のPrimitiveオブジェクトを取り出し、配列に入れる
      ArrayList primitiveList = targetSegment.getPrimitiveList();
      //------セグメントデータのクリエイト-------
      //セグメントをインスタンス化
      EgnSegment newSegment = new EgnSegment();
      //ZukeiKindを設定
      newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
      newSegment.setVisible(true);
      //グラフィック要素のイテレータをとる
      Iterator pit = primitiveList.iterator();
      //データがある間イテレータを回す
      while (pit.hasNext()) {
        // Each primitive of the selected segment yields one primitive in the copy, with every one
        // of its coordinates moved by the same shift.
        EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
        //描画上の線単位に座標を取り出す
        EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
        // New coordinate objects are built, so the coordinates of the original segment are read
        // but not changed.
        EgnInterfaceCoordinate entryCoords[] = new EgnCoordinate[coords.length];
        //エントリーの座標を作成
        for (int i = 0; i < coords.length; i++) {
          entryCoords[i] = new EgnCoordinate();
          double y_ido = coords[i].getY_ido();
          double x_keido = coords[i].getX_keido();
          //(a,b)移動をプラス
          entryCoords[i].setY_ido(y_ido + xy[0]);
          entryCoords[i].setX_keido(x_keido + xy[1]);
        }
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The primitive is deep-copied so that everything else about it is carried over, and then
        // the shifted coordinates replace those of the copy.
        EgnAllPrimitive newPrimitive = (EgnAllPrimitive)utilutil.deepCopy(primitive);
        //各プリミティブに対して新しい座標群を設定
        newPrimitive.setCoordinates(entryCoords);
        //セグメントに点を追加
        newSegment.addPrimitive(newPrimitive);
      }
      //仮セグメントのダミーDBレコードを設定
      util.setSegmentAndDummyDB(newSegment);
      //新しいセグメントに複写元のレコードを設定
      newSegment.setDBRecord(targetSegment.getDBRecord());
      //対象図形を消去(各処理にnullセット
      targetSegment = null;
      // The selection and drag state are cleared before the repaint so that drawZukei no longer
      // paints the moving copy.
      movedX = 0;
      movedY = 0;
      moveStartX = -1;
      moveStartY = -1;
      //カーソルの変更
      util.setUtilDefaultCursor(null);
      //モーションアダプタの削除
      canvas.removeMouseMotionListener(mouseMotion);
      //画面を更新
      canvas.repaint();

      //------------------------------------------------------
      //レイヤ情報をインスタンス化
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.
          getCurrentLayerIndex());
      //セグメントの末尾に追加されるのでインデックスは最大値
      int idx = layerInfo.getSegmentList().size() - 1;
      //UNDO用に、セグメントをコピー
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);
      EgnDo dodo = new EgnDo();
      int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
      dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex,
            idx, sg, EgnDo.CMD_ADD);
      // The undo entry is registered before the dialog opens, so the copy is recorded whatever
      // happens in the attribute dialog afterwards.
      EgnDoUndoManager._doEntry(dodo);
      //編集フラグをリセット
      EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
      // The edit flag that was set when the point was picked is reset only here, after the copy
      // has been added.
      canvas.repaint();

      //ダイアログ表示
      callDBEditor(idx);

    }

    /**
     * データベースエディットを呼び出す
     * @param index 複写した点のインデックス
     */
    private void callDBEditor(int index) {
      //--- レイヤ情報のインスタンス化 ---
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      //---DB編集判定処理---文字型フィールドNAIYO1$のみの場合は表示しない
      //--- DBヘッダー情報のインスタンス化 ---
      EgnShapeDBHeader header = layerInfo.getDBHeader();
      // The dialog is skipped only when the layer has exactly one field, named NAIYO1$ and of type
      // C. Every other header, including one with several fields, opens the dialog for the new
      // index.
      boolean call = true;
      //フィールド数が１のチェック
      if(header.getDBFieldNum() == 1) {
        //フィールド名の取得
        String itemName = header.getDBField(0).getFieldName();
        //フィールド名をチェック
        if("NAIYO1$".equals(itemName)) {
          //フィールドのデータ型を取得
          String type = header.getDBField(0).getFieldType();
          if("C".equals(type)) {
            call = false;
          }
        }
      }
      //-----
      if(call) {
        //---ダイアログインスタンス ---
        DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(
            EgnStaticDrawParameter.getJFrame(),
            "複写（レイヤ名：" + layerInfo.getLayerName() + "）",
            DialogAttEditDataOneFromEditor.MODE_ADD, index);
        // The dialog object is not kept; constructing it in MODE_ADD with the copy's index is its
        // only use here.
        dialog = null;
      }
    }

    /**
     * 左クリック:点を選択する
     * 右クリック:選択状態を初期化する
     * 中クリック:処理なし
     * @param me MouseEvent
     */
    public void mouseClicked(MouseEvent me) {
      //クリックされたボタンを取り出します
      int btn = me.getButton();
      // A middle-button click leaves any current selection as it is.
      if (btn == MouseEvent.BUTTON2){
        return;
      }
      //右クリック
      else if (btn == MouseEvent.BUTTON3) {
        //初期化メソッドコール
        allReset();
        canvas.repaint();
        return;
      }
      //左クリック:図形選択
      else if (btn == MouseEvent.BUTTON1) {
        //------------------------------------------------------------
        //現在のセグメントリストの取り出し
        //------------------------------------------------------------
        //レイヤ情報をインスタンス化
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.
            getCurrentLayerIndex());
        //セグメントリストのベクタを取り出し
        ArrayList segmentList = layerInfo.getSegmentList();
        //****************************************************************
        //付近に点が存在するかサーチ（セグメント数からサーチ）
        //****************************************************************
        //キャンバスをインスタンス化
        EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
        //------------------------------------------------------------
        //ユーティリティークラスの生成
        EgnUtility util = new EgnUtility();
        // cnt counts segments in list order, so it equals the segment index of each hit.
        int cnt = 0;
        // -1 means no hit; any hit sets it to that segment's index.
        int maxIndex = -1;
        //------------------------------------------------------------
        //直接検索ループ
        //------------------------------------------------------------
        //セグメントのイテレータ取得
        Iterator sit = segmentList.iterator();
        //データがある間イテレータを回す
        while (sit.hasNext()){
          EgnSegment segment = (EgnSegment) sit.next();
          //Primitiveのベクタを取り出し
          ArrayList primitiveList = segment.getPrimitiveList();
          //Primitiveのイテレータ取得
          Iterator pit = primitiveList.iterator();
          //データがある間イテレータを回す
          while (pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
            //座標配列を取得
            EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
            //座標値を一つずつ取り出す
            for (int k = 0; k < coords.length; k++){
              //座標値を変換
              Point point = util.inner2Graphics(coords[k].getX_keido(),
                  coords[k].getY_ido(), canvas);
              //マウスの正負10ピクセル内を矩形領域として計算
              int x = (int) point.getX();
              int y = (int) point.getY();
              // The box is open: a point counts only if both pixel offsets from the cursor lie
              // between -9 and 9. Example: a cursor at (200,200) hits a point drawn at (209,191)
              // but not one drawn at (210,200).
              if ((x > me.getX() - 10) && (x < me.getX() + 10) &&
                  (y > me.getY() - 10) && (y < me.getY() + 10)){
                  //各変数に格納
                  maxIndex = cnt;
                  // The search does not stop at the first hit, so when several points are near the
                  // cursor, the last one in list order is selected.
                  targetSegment = segment;
              }
            }
          }
          // cnt is incremented once per segment, after all of that segment's primitives have been
          // checked.
          cnt++;
        }
        //********************************************************************
        //該当図形が見つかった場合
        //********************************************************************
        if (maxIndex > -1){
          //編集フラグ設定(元図の表示制限をするためにtrue)
          EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
          // 再描画
          canvas.repaint();
          // Returning here keeps the selection. A left click that finds nothing falls through and
          // clears it instead, so clicking empty space cancels a pending copy.
          return;
        }
        //********************************************************************
        //見つからなければループはそのまま修了
        //そして図形が何も選択されていないため、initializeされる
        //********************************************************************
        //対象図形を消去(各処理にnullセット
        targetSegment = null;
      }
      return;
    }
  }

  /**
   * <p>タイトル: 点の複写エディタ用モーションアダプタ</p>
   */
  class MotionAdapter extends MouseMotionAdapter {

    /**
     * マウスドラッグイベント
     * @param me MouseEvent
     */
    public void mouseDragged(MouseEvent me) {
      //マウスの移動量を格納
      movedX = me.getX() - moveStartX;
      // The offset is measured from the press point on each event, not added up from earlier drag
      // events.
      movedY = me.getY() - moveStartY;
      //再描画
      canvas.repaint();
    }
  }

  //------------------------------------------------------------------
  //  描画区域
  //------------------------------------------------------------------
  /**
   * 複写対象の点を表示
   * @param g Graphics2D
   */
  public void drawZukei(Graphics2D g) {
    //選択図形がない場合処理なし
    if(targetSegment == null){
      return;
    }
    //グラフィック要素のベクタを取り出し
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    //グラフィック要素のイテレータ取得
    Iterator pit = primitiveList.iterator();
    //座標値を一つずつ取り出す
    while (pit.hasNext()) {
      // Each primitive of the selected segment is drawn at its own position plus the current drag
      // offset.
      EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
      //プリミティブの描画
      drawPrimitive(g, primitive);
    }
  }

  /**
   * 点データのプリミティブを描画（移動量設定付）
   * @param g Graphics2D
   * @param prim EgnAllPrimitive
   */
  public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim) {
    //点データの座標配列
    EgnInterfaceCoordinate coords[] = prim.getVerCoordinates();
    //各配列別のX,Y座標値
    int intX[] = new int[coords.length];
    int intY[] = new int[coords.length];
    //アンチエイリアシングを設定
    Graphics2D g2d = g;
    // Antialiasing and a 1-pixel stroke are set on the Graphics2D passed in, so they stay set for
    // whatever paints with it afterwards.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.
                         VALUE_ANTIALIAS_ON);
    //線幅の設定
    BasicStroke widthStroke = new BasicStroke(1);
    g2d.setStroke(widthStroke);
    //ユーティリティークラスの生成
    EgnUtility util = new EgnUtility();
    //座標値を一つずつ取り出す
    for (int i = 0; i < coords.length; i++) {
      //座標変換
      Point point = util.inner2Graphics(coords[i].getX_keido(),
                                        coords[i].getY_ido(),
                                        EgnStaticDrawParameter.getDrawPanel());
      //ＸＹ配列座標に値を格納
      intX[i] = (int) point.getX();
      intY[i] = (int) point.getY();
      //移動量の設定
      intX[i] += movedX;
      // Before any drag, movedX and movedY are 0, so a freshly selected point is drawn at its own
      // place.
      intY[i] += movedY;
      //点データ（移動中）をアイコンで描画
      drawImageAndFrame(g, prim, intX[i], intY[i]);
    }
  }

  /**
   * 指定ピクセルのところに画像を表示する
   * @param g Graphics2D
   * @param primitive EgnAllPrimitive
   * @param x int
   * @param y int
   */
  private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y) {
    //--- 現在のレイヤ情報を取り出し ---
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.
        getCurrentLayerIndex());
    //--- レイヤ描画情報を取り出し ---
    EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
    //--- 点のアイコン描画情報を取り出す ---
    EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");
    // No icon is drawn when the layer has no PointIconInfo parameter, or when its priority value
    // is neither of the two constants handled below.
    if(iconInfo != null){
      //ユーティリティークラスの生成
      EgnUtilityImage ui = new EgnUtilityImage();
      //優先フラグを取り出す
      int yusen = iconInfo.getIconYusen();
      switch(yusen){
        case EgnParaIconInfo.ICON_YUSEN_LAYER:
          //レイヤに対して設定
          ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
          break;
        // With per-point priority, the primitive's own PointIconInfoOne decides: layer priority
        // uses the layer's icon and per-point priority uses its own icon, both framed in red,
        // while any other value draws nothing.
        case EgnParaIconInfo.ICON_YUSEN_KOBETU:
          //座標点１ずつに対して設定
          EgnParaIconInfo iconInfoOne = (EgnParaIconInfo)primitive.getParameter("PointIconInfoOne");
          // A primitive without PointIconInfoOne is drawn with the layer's icon and a blue frame,
          // the only case in this editor that does not use red.
          if(iconInfoOne != null){
            //座標点に優先フラグが設定されている場合
            switch(iconInfoOne.getIconYusen()){
              case EgnParaIconInfo.ICON_YUSEN_LAYER:
                //レイヤ情報に優先されている場合
                ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
                break;
              case EgnParaIconInfo.ICON_YUSEN_KOBETU:
                //座標点の情報
                ui.drawIconImageAndFrame(g, iconInfoOne.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
                break;
            }
          }else{
            //座標に優先フラグが設定されていない場合（編集時保存されると優先フラグが設定されるので）
            ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
          }
          break;
      }
    }
  }

}
