/*
 * Deletes a point figure from the current layer after the user confirms. A left click searches the
 * layer's segments for a coordinate within 10 pixels of the cursor and keeps the last hit. On a
 * hit, the edit flag is set, the selection is repainted, and searchAndDelete shows a confirmation
 * dialog; it deletes the segment record and registers an undo entry only when the user confirms.
 * The click handler then resets the edit flag and clears the selection whatever the answer was,
 * and drawZukei paints the selected segment's icons while targetSegment is set.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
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
import viewer.egn.EgnUtilityUtility;

/**
 * <p>説明: 点の削除エディタクラス</p>
 */
public class EdtPointDeleteEditor extends EdtAbstractZukeiEditor {

  //コンポーネント
  private EgnAbstractDrawPanel canvas; // 既存の図形をのせるキャンバス

  //アダプタ
  private MouseEventAdapter mouseAdapter = new MouseEventAdapter(); // マウスイベントアダプタ

  //フィールド変数
  private EgnSegment originalSegment = new EgnSegment(); //削除対象図形（UNDO用コピー）
  /**
   * Holds the segment found by the last left click; mouseClicked sets it back to null once the
   * click has been handled.
   */
  private EgnSegment targetSegment = new EgnSegment(); //削除対象図形
  /**
   * Index passed to the undo entry, equal to the segment's position in the layer list at the time
   * of deletion.
   */
  private int targetSegIndex = 0; //選択セグメントインデックス

  /**
   * Only a mouse listener is registered, because this editor has no drag step.
   */
  public EdtPointDeleteEditor(EgnAbstractDrawPanel can) {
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
  }

  //------------------------------------------------------------------
  //  アダプタ区域
  //------------------------------------------------------------------
  /**
   * <p>タイトル: 点の削除エディタ用マウスアダプタ</p>
   */
  class MouseEventAdapter extends MouseAdapter {

    /**
     * 処理なし
     * @param me MouseEvent
     */
    public void mousePressed(MouseEvent me) {
    }

    /**
     * 左クリック：マウスをクリックした地点の点を検索し、削除する
     * 右クリック、中クリック：処理なし
     * @param me MouseEvent
     */
    public void mouseClicked(MouseEvent me) {
      //クリックされたボタンを取り出します
      int btn = me.getButton();
      //右クリック、中クリックの場合
      if (btn != MouseEvent.BUTTON1){
        // Only the left button acts; right and middle clicks neither select nor clear anything.
        return;
      }
      //左クリック：図形選択
      //------------------------------------------------------------
      //現在のセグメントリストの取り出し
      //------------------------------------------------------------
      //レイヤ情報をインスタンス化
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.
          getCurrentLayerIndex());
      //セグメントリストのベクタを取り出し
      ArrayList segmentList = layerInfo.getSegmentList();
      //****************************************************************
      //点を選択する（セグメント数からサーチ）
      //****************************************************************
      //キャンバスをインスタンス化
      EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
      //------------------------------------------------------------
      //ユーティリティークラスの生成
      EgnUtility util = new EgnUtility();
      // -1 means no hit; a hit stores the loop index i, which is the segment's position in the
      // layer list.
      int maxIndex = -1;
      //------------------------------------------------------------
      //直接検索ループ
      //------------------------------------------------------------
      //セグメントのベクタをとる
      for(int i = 0; i < segmentList.size(); i++){
        //対象となるセグメントを取り出し
        EgnSegment segment = (EgnSegment) segmentList.get(i);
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
                coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
            //マウスの正負10ピクセル内を矩形領域として計算
            int x = (int) point.getX();
            int y = (int) point.getY();
            // The hit box is open: both pixel offsets between the drawn point and the cursor must
            // lie between -9 and 9. Example: a cursor at (300,120) hits a point drawn at (291,129)
            // but not one drawn at (290,120).
            if ((x > me.getX() - 10) && (x < me.getX() + 10) &&
                (y > me.getY() - 10) && (y < me.getY() + 10)){
                //各変数に格納
                maxIndex = i;
                // The loop keeps going after a hit, so when several points are near the cursor,
                // the last segment in list order is chosen.
                targetSegment = segment;
            }
          }
        }
      }
      //********************************************************************
      //該当図形が見つかった場合
      //********************************************************************
      if (maxIndex > -1){
        //編集フラグ設定(元図の表示制限をするためにtrue)
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
        // 再描画
        canvas.repaint();
        //削除処理コール（消したい点があった場合のみコール）
        searchAndDelete(layerInfo, maxIndex, targetSegment);
        //編集フラグをリセット
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        //対象図形を消去(各処理にnullセット
        targetSegment = null;
        // The edit flag is cleared and the selection dropped after the dialog, whether or not the
        // deletion was confirmed.
        canvas.repaint();
        return;
      }
      //********************************************************************
      //見つからなければループはそのまま修了
      //そして図形が何も選択されていないため、initializeされる
      //********************************************************************
      //対象図形を消去(各処理にnullセット
      targetSegment = null;
      // A click that finds nothing only clears the selection and changes no data.
      return;
    }
  }

  /**
   * ダイアログを表示して、点の削除を決定する
   * @param layerInfo EgnLayer
   * @param segIndex int
   * @param segment EgnSegment
   */
  private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment) {

      //---ダイアログを表示して削除を決定する---
       DialogAttDispOneDeleteConfirm confirm = new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(),
            "削除（レイヤ名：" + layerInfo.getLayerName() + "）" , segIndex);
       //削除フラグ取得
       // Only a result of 1 deletes. Any other result leaves the layer unchanged and records no
       // undo entry.
       if(confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES){
         //レコードの削除
         EgnUtility util = new EgnUtility();
         // The record is deleted by its index in the current layer, so segIndex must still match
         // that list at this point.
         util.deleteSegmentRecord(layerInfo ,segIndex);
           //***** UNDO情報の登録 *****************************************
           targetSegIndex = segIndex;
           //UNDO用にセグメントをコピーする
           EgnUtilityUtility utilutil = new EgnUtilityUtility();
           // A deep copy of the selected segment is what the undo entry stores, paired with its
           // former index in a CMD_DELETE entry for the current layer.
           originalSegment = (EgnSegment)utilutil.deepCopy(segment);
           EgnDo dodo = new EgnDo();
           int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
           //セグメントの削除（UNDO/DO含む）
           dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex,
               targetSegIndex, originalSegment, EgnDo.CMD_DELETE);
           EgnDoUndoManager._doEntry(dodo);
       }
  }

  //------------------------------------------------------------------
  //  描画区域
  //------------------------------------------------------------------
  /**
   * 削除対象の点を表示
   * @param g Graphics2D
   */
  public void drawZukei(Graphics2D g) {
    //選択図形がない場合処理なし
    if(targetSegment == null){
      // With no selection, nothing is drawn.
      return;
    }
    //アンチエイリアシングを設定
    Graphics2D g2d = g;
    BasicStroke widthStroke = new BasicStroke(1);
    g2d.setStroke(widthStroke);
    // The stroke and antialiasing are set on the Graphics2D passed in, so they remain set after
    // this method returns.
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.
        VALUE_ANTIALIAS_ON);
    //グラフィック要素のベクタを取り出し
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    //ユーティリティークラスの生成
    EgnUtility util = new EgnUtility();
    //グラフィック要素のイテレータ取得
    Iterator pit = primitiveList.iterator();
    //座標値を一つずつ取り出す
    while (pit.hasNext()) {
      EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
      EgnInterfaceCoordinate coords[] = primitive.getVerCoordinates();
      int intX[] = new int[coords.length];
      int intY[] = new int[coords.length];
      // Each coordinate is projected to pixels with no offset, since deletion has no drag step,
      // and drawn as an icon at that spot.
      for (int i = 0; i < coords.length; i++) {
        //座標変換
        Point point = util.inner2Graphics(coords[i].getX_keido(),
                                          coords[i].getY_ido(),
                                          EgnStaticDrawParameter.getDrawPanel());
        //ＸＹ配列座標に値を格納
        intX[i] = (int) point.getX();
        intY[i] = (int) point.getY();
        //--- プリミティブ描画処理
        drawImageAndFrame(g,primitive,intX[i],intY[i]);
      }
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
    // Nothing is drawn when the layer has no PointIconInfo parameter, or when its priority is
    // neither of the two constants handled below.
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
        // With per-point priority, the primitive's PointIconInfoOne chooses between the layer icon
        // and its own icon; when it is absent, the layer icon is used. Every case in this editor
        // frames the icon in red.
        case EgnParaIconInfo.ICON_YUSEN_KOBETU:
          //座標点１ずつに対して設定
          EgnParaIconInfo iconInfoOne = (EgnParaIconInfo)primitive.getParameter("PointIconInfoOne");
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
            ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
          }
          break;
      }
    }
  }

}
