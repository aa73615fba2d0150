/*
 * Lets the user select a text figure on the current layer with a left click and drag it to a new
 * position. A click hit-tests each primitive's projected polygon and keeps the segment, its index
 * and a deep copy. A left press on the selection records the start point, hides the segment and
 * registers the motion listener, whose drags update the screen offset that drawZukei adds to the
 * preview. On left release the offset becomes map deltas, every vertex is shifted, a modify entry
 * holding the copy goes to the undo manager, and the selection ends.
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

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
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
 * このクラスでは、文字図形の文字を移動します。
 * 
 */
public class EdtTextMoveEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas; //画像を展開するパネル

    private MouseEventAdapter mouseAdapter = new MouseEventAdapter(); //マウスアダプター
    /**
     * Registered only while a drag is in progress, from a left press until the release.
     */
    private MotionAdapter mouseMotion = new MotionAdapter(); //モーションアダプター
    /**
     * -1 marks that no press has been recorded.
     */
    private int moveStartX = -1; //移動開始点
    private int moveStartY = -1;

    /**
     * Screen offset of the current drag; drawPrimitive adds it to every vertex, and the release
     * converts it to map deltas.
     */
    private int movedX = 0; //移動した結果の分
    private int movedY = 0;

    /**
     * Deep-copied when a segment is selected by click, and passed to the undo entry on release.
     */
    private EgnSegment originalSegment = new EgnSegment(); //更新前の図形関係の情報
    private EgnSegment targetSegment = null; //対象セグメント
    private int targetSegIndex = 0; //対象セグメントのレイヤー内添字

    //★コンストラクタ
    public EdtTextMoveEditor(final EgnAbstractDrawPanel can) {
        this.canvas = can;
        // Only the click listener is registered here; the motion listener is added for each drag.
        this.canvas.addMouseListener(this.mouseAdapter); //マウスリスナ
    }

    //★リスナーを外す
    @Override
    public void removeListener() {
        //リスナをなしにしておく
        this.canvas.removeMouseListener(mouseAdapter);
        // Removing the motion listener as well covers a switch made during a drag; removing a
        // listener that is not registered has no effect in AWT.
        this.canvas.removeMouseMotionListener(mouseMotion);
    }

    /**
     * マウスアダプター
     */
    class MouseEventAdapter extends MouseAdapter {

        // ★全リセット
        private void allReset() {
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
            // Resetting the offset to 0 makes drawPrimitive draw at the stored position again.
            movedX = 0;
            movedY = 0; //移動量
            moveStartX = -1;
            moveStartY = -1; //移動開始位置
        }

        //マウスを押す前に選択されたセグメントの存在チェック
        @Override
        public void mousePressed(MouseEvent me) {
            // A press made before any segment has been selected by click is ignored.
            if (targetSegment == null) { //対象セグメントがない場合
                return;
            }

            int btn = me.getButton(); //押されたボタンの番号を取得
            // Only a left press starts a move.
            if (btn != (MouseEvent.BUTTON1)) {
                return;
            }

            //新しい開始点を支点にしておく
            moveStartX = me.getX();
            // The press location is the start point from which each drag offset is measured.
            moveStartY = me.getY();

            //セグメントを非表示にしておく
            targetSegment.setVisible(false);

            //カーソルをハンドカーソルにしておく
            EgnUtility util = new EgnUtility();
            // The cursor becomes a hand while dragging and is set back to default on release.
            util.setUtilHandCursor(null);

            //モーションをリスナーに登録
            canvas.addMouseMotionListener(mouseMotion);

        }

        //離されたときにモーションイベントを終了させ、今までの移動ベクトルを他のパラメータに反映させる
        @Override
        public void mouseReleased(MouseEvent me) {
            if (targetSegment == null) { //対象セグメントがない場合
                return;
            }

            int btn = me.getButton(); //押されたボタンの番号を取得
            if (btn == MouseEvent.BUTTON2) { //中央ボタンなら何もしない
                return;
            } else if (btn == MouseEvent.BUTTON3) { //右ボタンなら処理を中止
                // A right-button release cancels the move, leaving the shift unapplied.
                targetSegment.setVisible(true);
                // The cursor is restored and the motion listener removed before allReset drops the
                // offset, so the preview returns to the stored position.
                new EgnUtility().setUtilDefaultCursor(null);
                canvas.removeMouseMotionListener(mouseMotion);
                allReset();
                canvas.repaint();
                return;
            }

            // This local panel shadows the field, and it is the one used below for conversion,
            // listener removal and repaint.
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

            //緯度方向・経度方向に変換
            EgnUtility util = new EgnUtility();
            // Converts the pixel offset into map deltas; the code below adds xy[0] to latitude and
            // xy[1] to longitude.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

            ArrayList primitiveList = targetSegment.getPrimitiveList();
            // The segment is emptied, and each primitive is added back after its coordinates are
            // replaced.
            targetSegment.deleteAllPrimitive(); //再登録のため一旦すべて削除する

            //プリミティブリストから各セグメントを取得
            Iterator pit = primitiveList.iterator();

            //全プリミティブを巡回
            while (pit.hasNext()) { //次のプリミティブがあるなら
                //次のプリミティブを取得
                EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

                //プリミティブ上の点（緯度経度）を取得
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                // Shifted coordinates go into a new EgnCoordinate array; the values read from
                // coords are not written back.
                EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];

                //全部の点を巡回
                for (int i = 0; i < coords.length; i++) {
                    //移動量を加えた座標を作成
                    entryCoords[i] = new EgnCoordinate();
                    entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]); //緯度方向
                    // If the conversion yields xy = {0.001, -0.002}, a vertex at latitude 35.000
                    // and longitude 139.000 becomes 35.001 and 138.998.
                    entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]); //経度方向
                }

                //セットしなおす
                primitive.setCoordinates(entryCoords);

                //セグメントに登録しなおす
                targetSegment.addPrimitive(primitive);
            }

            // Visibility is restored before the selection is dropped; clearing targetSegment stops
            // drawZukei from drawing the preview.
            targetSegment.setVisible(true);
            // targetSegIndex and originalSegment are not cleared here, because the undo entry
            // below still reads them.
            targetSegment = null;
            movedX = 0;
            movedY = 0; //移動量
            moveStartX = -1;
            moveStartY = -1; //移動開始位置

            //切り替え
            util.setUtilDefaultCursor(null);

            //モーションをリスナーから解放
            canvas.removeMouseMotionListener(mouseMotion);

            //DO処理開始
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex(); //現在のレイヤー

            //セグメントに対する処理
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY); //セグメント更新
            //セグメント更新情報をDO登録
            EgnDoUndoManager._doEntry(dodo);
            // The edit flag raised when the segment was selected is lowered after the entry is
            // recorded.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

            canvas.repaint(); //再描画
        }

        // ★マウスクリック
        @Override
        public void mouseClicked(MouseEvent me) {

            int btn = me.getButton(); //押されたボタンの番号を取得
            if (btn == MouseEvent.BUTTON2) { //中央ボタンなら何もしない
                return;
            } else if (btn == MouseEvent.BUTTON3) { //右ボタンなら処理を中止
                allReset();
                canvas.repaint();
                return;
            } else if (btn == MouseEvent.BUTTON1) { //左ボタンなら対象セグメントを選択可能に

                // Swing delivers a click after a press and release at the same point, so for a
                // left click the release handler has already run when this selection starts.
                EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()); //現在のレイヤー情報を取得
                ArrayList segmentList = layerInfo.getSegmentList(); //セグメントリストを取得

                // Hit testing uses the panel returned by EgnStaticDrawParameter, not the field.
                EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

                // A single polygon is reset and reused for every primitive.
                Polygon polygon = new Polygon();

                EgnUtility util = new EgnUtility();

                // Holds the index of the last segment whose primitive contains the click; -1 means
                // there was no hit.
                int maxIndex = -1;
                //セグメントの個数分繰り返す
                for (int i = 0; i < segmentList.size(); i++) {
                    //インデックスからセグメントを取得
                    EgnSegment segment = (EgnSegment) segmentList.get(i);

                    //セグメントが持つプリミティブのリストを取得
                    ArrayList primitiveList = segment.getPrimitiveList();
                    //プリミティブリストから各セグメントを取得
                    Iterator pit = primitiveList.iterator();

                    //全プリミティブを巡回
                    while (pit.hasNext()) { //次のプリミティブがあるなら
                        //次のプリミティブを取得
                        EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

                        //プリミティブの座標リストを取得
                        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                        //初期化
                        polygon.reset();

                        //全座標を巡回
                        for (int k = 0; k < coords.length; k++) {

                            //座標をXYに変換
                            Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                            int x = (int) point.getX();
                            int y = (int) point.getY();
                            //各点をポリゴンに追加
                            polygon.addPoint(x, y);
                        }
                        //マウスクリックがポリゴンの中に入っているかチェック
                        if (polygon.contains(me.getX(), me.getY()) == true) {
                            //中に入っているなら
                            maxIndex = i;
                            // Each hit overwrites the previous one, so the last matching segment
                            // in list order is selected; hits in segments 1 and 4 leave segment 4.
                            targetSegment = segment;
                        }
                    }
                }

                if (maxIndex > -1) { //対象セグメントが見つかった場合
                    targetSegIndex = maxIndex;

                    //変更前のセグメントを保持
                    EgnUtilityUtility utilutil = new EgnUtilityUtility();
                    // Deep copy of the segment before any move, used as the undo snapshot on
                    // release.
                    originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment);

                    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

                    //選択情報を描画
                    canvas.repaint();
                } else { //対象セグメントの選択が一切なかったとき
                    // A miss clears any earlier selection.
                    allReset();
                }

            }

        }

    }

    /**
     * マウスモーションアダプター
     */
    class MotionAdapter extends MouseMotionAdapter {

        //★マウスドラッグ（移動開始点からの移動量を算出して、描画画像に加える）
        @Override
        public void mouseDragged(MouseEvent me) {
            //移動開始点からのベクトルを移動量とする
            movedX = me.getX() - moveStartX;
            // The offset is measured from the press point, not from the previous drag event: start
            // (100, 50) and current (130, 40) give (30, -10).
            movedY = me.getY() - moveStartY;

            //再描画
            canvas.repaint();
        }

    }

    //★画像（指定の図形）を描画
    @Override
    public void drawZukei(Graphics2D g) {
        //対象セグメントが選択されていないときはここで抜ける
        if (targetSegment == null) {
            return;
        }

        //セグメントが持つプリミティブのリストを取得
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        //プリミティブリストから各セグメントを取得
        Iterator pit = primitiveList.iterator();
        //全プリミティブを巡回
        while (pit.hasNext()) { //次のプリミティブがあるなら
            //次のプリミティブを取得
            EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

            //プリミティブを実際に描画
            drawPrimitive(g, primitive);
        }
    }

    //★プリミティブを描画
    public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim) {

        //プリミティブ上の点（緯度経度）を取得
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        //XかYに変換
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        //ユーティリティ定義
        EgnUtility util = new EgnUtility();

        //全部の点を巡回してXYに変換
        for (int i = 0; i < coords.length; i++) {
            //座標をXYに変換
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
            intX[i] = (int) point.getX();
            intY[i] = (int) point.getY();
        }

        //移動分を加える
        int minX = 9999;
        int minY = 9999;
        int maxX = -1;
        int maxY = -1;
        for (int i = 0; i < coords.length; i++) {
            // The drag offset is added in screen space before the extent is taken, so the preview
            // follows the pointer while the stored coordinates stay unchanged.
            intX[i] += movedX;
            intY[i] += movedY;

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
        }

        //パラメータで入っている文字列を取得
        String textData = (String) prim.getParameter("TextData");
        String strRadian = (String) prim.getParameter("Radian");
        double radian = 0.0;

        if (strRadian != null) {
            // A missing Radian parameter means no rotation; a non-numeric value makes
            // Double.valueOf throw NumberFormatException.
            radian = Double.valueOf(strRadian).doubleValue();
        } else {
            radian = 0.0;
        }

        //現在のレイヤーインデクスを取得
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        //レイヤー情報を取得
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        //プリミティブ（文字列）をエディタ上に再描画

        //プリミティブの外接矩形
        int mWidth = (int) Math.sqrt(Math.pow(intX[1] - intX[0], 2) + Math.pow(intY[1] - intY[0], 2));
        // Width (vertex 0 to 1) and height (vertex 1 to 2) use the shifted points; indices 0 to 3
        // are read, so four vertices are required.
        int mHeight = (int) Math.sqrt(Math.pow(intX[2] - intX[1], 2) + Math.pow(intY[2] - intY[1], 2));

        //原点の文字列
        Shape shape3 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX, minY, textData, radian);
        //移動させるべき量
        //「四辺の重心の平均の点」 - 「文字列の重心」の量を算出
        int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
        // Centre of the four shifted vertices; a vertex average of (40, 32) moved by (30, -10)
        // becomes (70, 22).
        int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;

        Rectangle rec3 = shape3.getBounds();
        int cxB = rec3.x + rec3.width / 2;
        int cyB = rec3.y + rec3.height / 2;

        int saiX = cxA - cxB;
        // shape3 only measures where the text lands when built at (minX, minY); saiX and saiY move
        // the final build so that its bounds centre sits on the vertex centre.
        int saiY = cyA - cyB;

        //移動後の文字列
        Shape shape4 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX + saiX, minY + saiY, textData,
                radian);

        //描画の色
        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //アンチエイリアス処理

        //赤色で描画
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        g2d.fill(shape4); //文字列を塗りつぶす

        //文字列全体の外接矩形を表示
        g2d.setColor(Color.RED);
        util.setLineWidthKind(g2d, 2, 1); //線の種類を変える

        //外接矩形を描画
        Rectangle rec = shape4.getBounds();
        // The red frame is the bounds of the placed text.
        g2d.drawRect(rec.x, rec.y, rec.width, rec.height);

    }

}
