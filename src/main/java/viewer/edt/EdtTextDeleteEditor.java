/*
 * Lets the user delete one text segment of the current layer by left-clicking it. On each click,
 * every primitive's vertices are mapped to canvas pixels and the click is tested against the
 * resulting polygon, and the last segment hit is kept. That segment is put in targetSegment so
 * that drawZukei can paint it in red. searchAndDelete then asks for confirmation, removes the
 * record and registers a deep copy with the undo manager. targetSegment is reset to null at the
 * end of every left click, whether or not anything was hit.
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

import viewer.dialog.DialogAttDispOneDeleteConfirm;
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

public class EdtTextDeleteEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas = null;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * Holds the segment found under the cursor during a left click and is read by drawZukei; null
     * means there is nothing to highlight.
     */
    private EgnSegment targetSegment = null;

    public EdtTextDeleteEditor(EgnAbstractDrawPanel can) {
        this.canvas = can;
        // Only mouse clicks are listened for, and the listener stays attached to the canvas until
        // removeListener is called.
        this.canvas.addMouseListener(mouseAdapter);
    }
    //リスナーの削除
    public void removeListener() {
        this.canvas.removeMouseListener(mouseAdapter);
    }

    class MouseEventAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent me) {
        }
        public void mouseClicked(MouseEvent me) {
            int btn = me.getButton();
            // Any button other than the left one is ignored, and targetSegment is left as it was.
            if (btn != MouseEvent.BUTTON1) {
                return;
            }
            //カレントのレイヤのみターゲット
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();

            //マウスポイントより点を含むポリゴンの特定　最後に上書きされたものを正解とする
            Iterator pit;

            Polygon polygon = new Polygon();
            int maxIndex = -1;
            Point point;
            EgnUtility util = new EgnUtility();
            // Segments are scanned in list order and every hit overwrites the previous one, so
            // when shapes overlap the segment later in the list wins; maxIndex then holds its
            // position in the layer's segment list.
            for (int i = 0; i < segmentList.size(); i++) {
                EgnSegment segment = (EgnSegment)segmentList.get(i);
                ArrayList primitiveList = segment.getPrimitiveList();
                for (pit = primitiveList.iterator(); pit.hasNext(); ) {
                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                    // One Polygon is reset and refilled per primitive; its points are the model
                    // coordinates converted by inner2Graphics, so the containment test runs in the
                    // same pixel space as the mouse event.
                    polygon.reset();
                    for (int k = 0; k < coords.length; k++) {
                        point= util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();
                        polygon.addPoint(x, y);
                    }
                    if (polygon.contains(me.getX(), me.getY())) {
                        maxIndex = i;
                        targetSegment = segment;
                    }
                }
            }
            if (maxIndex > -1) {
                //一旦画像をクリア
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
                // index is the segment's position in the layer list; both deleteSegmentRecord and
                // the undo entry use it to locate the record.
                searchAndDelete(layerInfo, maxIndex, targetSegment);
                targetSegment = null;
                canvas.repaint();
            } else {
                targetSegment = null;
            }
        }
    }

    //確認のうえ該当のセグメントを削除し、Undo情報を登録
    private void searchAndDelete(EgnLayer layerInfo, int index, EgnSegment segment) {
        // The dialog title joins a fixed label with the current layer's name.
        String title = "\u524a\u9664\uff08\u30ec\u30a4\u30e4\u540d\uff1a" + layerInfo.getLayerName() + "\uff09";
        DialogAttDispOneDeleteConfirm dialog = new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(), title, index);
        // Any answer other than STATUS_YES leaves the layer unchanged and registers no undo entry.
        if (dialog.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES) {
            //レコード削除
            EgnUtility util = new EgnUtility();
            util.deleteSegmentRecord(layerInfo, index);
            //設計情報へのUndo/Redoオブジェクトを「Set」

            //WorkRecordを戻すのでクローンが必要
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The removed segment is deep-copied so the undo entry holds its own snapshot, stored
            // with the current layer index and list position under CMD_DELETE.
            EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, index, originalSegment, EgnDo.CMD_DELETE);
            EgnDoUndoManager._doEntry(dodo);
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        }
    }

    //図形の描画
    public void drawZukei(Graphics2D g) {
        if (this.targetSegment == null) {
            return;
        }
        ArrayList primitiveList = this.targetSegment.getPrimitiveList();
        Iterator pit;
        for (pit = primitiveList.iterator(); pit.hasNext(); ) {
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            drawPrimitive(g, primitive);
        }
    }
    //ターゲットの描画
    private void drawPrimitive(Graphics2D g, EgnAllPrimitive prim) {
        // The primitive is treated as a text box whose first four vertices are its corners;
        // indices 0 to 3 are read below, so fewer than four vertices throw
        // ArrayIndexOutOfBoundsException.
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int intX[] = new int[coords.length];
        int intY[] = new int[coords.length];
        int minX = 9999;
        int minY = 9999;
        int maxX = -1;
        int maxY = -1;
        EgnUtility util = new EgnUtility();
        Point point;
        for (int i = 0; i < coords.length; i++) {
            point= util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), this.canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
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
        //情報
        String textData;
        String strRadian;
        double radian = 0.0;
        textData = (String)prim.getParameter("TextData");
        strRadian = (String)prim.getParameter("Radian");
        if (strRadian != null) {
            // A Radian value that is not a number makes Double.valueOf throw
            // NumberFormatException; a missing value means no rotation.
            radian = Double.valueOf(strRadian).doubleValue();
        } else {
            radian = 0.0;
        }
        //Layer抽出
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        //まず本当の大きさを計算する
        int mWidth = (int)Math.sqrt(Math.pow((double)(intX[1] - intX[0]), 2.0) + Math.pow((double)(intY[1] - intY[0]), 2.0));
        int mHeight = (int)Math.sqrt(Math.pow((double)(intX[2] - intX[1]), 2.0) + Math.pow((double)(intY[2] - intY[1]), 2.0));
        //移動量も併せて計算するためにまず正規の大きさでシェイプをつくって、その中心を出す
        Shape shape3 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX, minY, textData, radian);
        // cxA, cyA is the average of the four corners, (30,25) in that example. cxB, cyB is the
        // centre of the shape built at minX, minY. If shape3's bounds were x=10, y=20, w=40, h=12,
        // its centre is (30,26) and the shift saiX, saiY is (0,-1).
        int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
        int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;
        Rectangle rec3 = shape3.getBounds();
        int cxB = rec3.x + rec3.width / 2;
        int cyB = rec3.y + rec3.height / 2;

        int saiX = cxA - cxB;
        int saiY = cyA - cyB;
        //ほんとの位置に作成して描画（枚数も確定している前提）
        Shape shape4 = util.createDrawShapeString(layerInfo, mHeight, mWidth, minX + saiX, minY + saiY, textData, radian);
        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        // The text shape is filled in the edit colour, and then a 2-wide red rectangle is drawn
        // around its bounds.
        g2d.fill(shape4);
        g2d.setColor(Color.RED);
        util.setLineWidthKind(g2d, 2, 1);
        //枠はshapeの大きさの短形で
        Rectangle rec = shape4.getBounds();
        g2d.drawRect(rec.x, rec.y, rec.width, rec.height);
    }

}
