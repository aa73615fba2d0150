/*
 * Lets the user pick a text figure on the current layer with a left click and retype its text.
 * targetSelection projects each primitive's vertices to screen points and checks whether the click
 * lies in the resulting polygon. It then opens the text dialog holding the old text. On
 * confirmation it deep-copies the segment, writes the new text and records a modify entry with the
 * undo manager. While targetSegment is set, drawZukei paints that segment in red with a bounding
 * box; a right click, a cancelled dialog or a miss clears the selection.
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
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogTextInput;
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
 * このクラスでは、文字図形の文字を再入力します。
 * 
 */
public class EdtTextModifyEditor extends EdtAbstractZukeiEditor {
    private EgnAbstractDrawPanel canvas; //画像を展開するパネル
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter(); //マウスリスナー

    /**
     * Pre-change copy handed to the undo entry; it is replaced by a deep copy only after the
     * dialog is confirmed, and allReset sets it to null.
     */
    private EgnSegment originalSegment = new EgnSegment(); //更新前の図形関係の情報
    private EgnSegment targetSegment = null; //対象セグメント
    /**
     * Set only after the dialog is confirmed; allReset puts it to -1.
     */
    private int targetSegIndex = 0; //対象セグメントのレイヤー内添字
    private DialogTextInput dialogTextInput = null; //文字列入力ダイアログ

    //★コンストラクタ
    public EdtTextModifyEditor(final EgnAbstractDrawPanel can) {
        this.canvas = can;
        // The adapter stays registered until removeListener is called, so the editor reacts to
        // clicks on this panel until then.
        this.canvas.addMouseListener(this.mouseAdapter); //マウスリスナ
    }

    //★リスナーを外す
    @Override
    public void removeListener() {
        this.canvas.removeMouseListener(mouseAdapter); //マウスリスナをなしにしておく
    }

    /**
     * マウスアダプター
     */
    class MouseEventAdapter extends MouseAdapter {

        // ★全リセット
        private void allReset() {
            // Clearing targetSegment makes drawZukei return early, so the red highlight disappears
            // on the following repaint.
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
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
            } else if (btn == MouseEvent.BUTTON1) { //左ボタンなら対象セグメントを選択
                // targetSelection returns 1 after a confirmed edit, -1 when the dialog is
                // cancelled and 0 when no primitive contains the click; only 1 keeps the
                // selection, so the edited text stays highlighted.
                int ret = targetSelection(me);
                if (ret == -1 || ret == 0) { //対象セグメントの選択なし、またはキャンセル
                    allReset();
                    canvas.repaint();
                    return;
                }
            }
        }

        // ★対象セグメントの選択
        private int targetSelection(MouseEvent me) {

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()); //現在のレイヤー情報を取得
            ArrayList segmentList = layerInfo.getSegmentList(); //セグメントリストを取得

            // Stays -1 unless a hit is found, and serves below as the found flag.
            int tarSegmentIndex = -1;
            EgnSegment tarSegment = null;
            EgnAllPrimitive tarPrimitive = null;

            //ユーティリティ定義
            EgnUtility util = new EgnUtility();

            //セグメントの個数分繰り返す
            for (int i = 0; i < segmentList.size(); i++) {
                //インデックスからセグメントを取得
                EgnSegment segment = (EgnSegment) segmentList.get(i);

                //セグメントが持つプリミティブのリストを取得
                ArrayList primitiveList = segment.getPrimitiveList();
                //プリミティブリストから各セグメントを取得
                Iterator pit = primitiveList.iterator();

                //全プリミティブを巡回
                while (pit.hasNext()) {
                    //次のプリミティブを取得
                    EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

                    //プリミティブの座標リストを取得
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                    //初期化
                    Polygon polygon = new Polygon();

                    //全座標を巡回
                    for (int k = 0; k < coords.length; k++) {
                        //座標をXYに変換
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        // Screen coordinates are truncated to int before they are added to the
                        // polygon.
                        int x = (int) point.getX();
                        int y = (int) point.getY();

                        //各点をポリゴンに追加
                        polygon.addPoint(x, y);
                    }
                    //マウスクリックがポリゴンの中に入っているかチェック
                    if (polygon.contains(me.getX(), me.getY()) == true) {
                        //中に入っているなら
                        tarSegmentIndex = i; //添字
                        // Later hits overwrite earlier ones, so the last matching primitive in
                        // segment and list order wins; if segments 2 and 5 both contain the click,
                        // segment 5 is chosen.
                        tarSegment = segment; //セグメント
                        tarPrimitive = primitive; //プリミティブ
                    }
                }
            }
            if (tarSegmentIndex != -1) { //該当が見つかった場合
                // The edit flag is raised before the dialog opens.
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

                //対象セグメントを保持
                targetSegment = tarSegment;

                //選択中として表示するため
                canvas.repaint();

                //文字列を取得
                String moji = (String) tarPrimitive.getParameter("TextData");

                //★ここで文字列入力ダイアログを開く
                dialogTextInput = new DialogTextInput(EgnStaticDrawParameter.getJFrame(), "文字入力（変更）", moji);
                // Any status other than KAKUTEI counts as a cancel; targetSegIndex and
                // originalSegment are left untouched and the caller resets the selection.
                if (dialogTextInput.getEditStatus() != DialogTextInput.KAKUTEI) { //キャンセル
                    return -1;
                }

                targetSegIndex = tarSegmentIndex; //対象セグメントのインデックス

                //変更前のセグメントを保持
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                // The copy is taken before setTextData, so it still holds the old text when it is
                // passed to the undo entry.
                originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment); //変更前のセグメントをコピー

                //入力した文字を設定
                setTextData(dialogTextInput.getTextData());

                //再描画してこの時点での文字列を表示
                canvas.repaint();

                return 1;

            } else { //対象セグメントの選択が一切なかったとき
                return 0;//対象とするものがひとつもなかった
            }
        }

        //★文字列の変更
        private void setTextData(final String data) {
            // Only the first primitive of the segment receives the new text, so the segment must
            // hold at least one primitive.
            EgnAllPrimitive primitive = (EgnAllPrimitive) targetSegment.getPrimitiveList().get(0);

            //パラメータ上の文字の変更
            primitive.setParameter("TextData", data);

            //Do情報の構築
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex(); //現在のレイヤー

            //セグメントに対する処理
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY); //セグメント更新
            // The entry carries the current layer index, the segment's index in that layer and the
            // pre-change copy, with CMD_MODIFY.
            EgnDoUndoManager._doEntry(dodo);
            // The edit flag raised during selection is lowered once the change is registered.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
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

        // Start values for the screen extent; only minX and minY feed the text placement below.
        int minX = 9999;
        int minY = 9999;
        int maxX = -1;
        int maxY = -1;

        //ユーティリティ定義
        EgnUtility util = new EgnUtility();

        //全部の点を巡回してXYに変換
        for (int i = 0; i < coords.length; i++) {
            //座標をXYに変換
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
            intX[i] = (int) point.getX();
            intY[i] = (int) point.getY();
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
            // A missing Radian parameter means no rotation; a value that is not a number makes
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
        // Width is the distance from vertex 0 to vertex 1 and height the distance from vertex 1 to
        // vertex 2; indices 0 to 3 are read, so four vertices are required. Vertices (10,20),
        // (70,20), (70,45), (10,45) give width 60 and height 25.
        int mHeight = (int) Math.sqrt(Math.pow(intX[2] - intX[1], 2) + Math.pow(intY[2] - intY[1], 2));

        //原点の文字列
        Shape shape3 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX, minY, textData, radian);
        //移動させるべき量
        //「四辺の重心の平均の点」 - 「文字列の重心」の量を算出
        int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
        // The target centre is the integer average of the four vertices; for the vertices above,
        // (10+70+70+10)/4 = 40 and (20+20+45+45)/4 = 32.
        int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;

        Rectangle rec3 = shape3.getBounds();
        int cxB = rec3.x + rec3.width / 2;
        int cyB = rec3.y + rec3.height / 2;

        int saiX = cxA - cxB;
        // The text is first built at (minX, minY) only to measure its bounds. The gap between the
        // vertex centre and the bounds centre shifts the second build. If the first bounds span x
        // 10 to 60, cxB is 35 and saiX is 5.
        int saiY = cyA - cyB;

        //移動後の文字列
        Shape shape4 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX + saiX, minY + saiY, textData,
                radian);

        //描画の色
        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //アンチエイリアス処理

        //赤色で描画
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        // The text outline is filled rather than stroked.
        g2d.fill(shape4); //文字列を塗りつぶす

        //文字列全体の外接矩形を表示
        g2d.setColor(Color.RED);
        util.setLineWidthKind(g2d, 2, 1); //線の種類を変える

        //外接矩形を描画
        Rectangle rec = shape4.getBounds();
        // The frame follows the bounds of the placed text, not the stored vertices.
        g2d.drawRect(rec.x, rec.y, rec.width, rec.height);

    }

}
