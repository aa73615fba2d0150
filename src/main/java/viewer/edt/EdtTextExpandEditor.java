/*
 * Lets the user rescale one text segment of the current layer in two clicks. The first left click
 * hit-tests every primitive, picks the last segment whose polygon contains the point, deep-copies
 * it into originalSegment and attaches the wheel listener. Wheel steps then change expand and
 * repaint, and drawZukei previews the text scaled about its bounding-box centre without touching
 * the stored coordinates. A second left click runs dataEntry, which scales the first primitive's
 * coordinates by expand and records an undo entry holding the copy; it then detaches the wheel
 * listener and resets the factor to 1.0. A right click does the same reset without changing any
 * data.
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
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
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

public class EdtTextExpandEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas = null;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private WheelAdapter wheelAdapter = new WheelAdapter();
    //係数
    private double expand = 1.0;

    //ホイール操作の元となるオリジナルのセグメント
    private EgnSegment originalSegment = new EgnSegment();

    //ターゲットセグメント（１レイヤのみ）
    private EgnSegment targetSegment = null;
    /**
     * Position of the selected segment in the layer's segment list, passed to the undo entry as
     * the record being modified.
     */
    private int targetSegIndex = 0;

    /**
     * Pixel corners of the scaled preview, rebuilt by drawPrimitive on every paint.
     */
    private int[] intX = null;
    private int[] intY = null;
    private String strRadian = null;

    public EdtTextExpandEditor(EgnAbstractDrawPanel can) {
        this.canvas = can;
        // The wheel listener is not attached here; it is added only once a segment is selected, so
        // wheel motion does nothing before that.
        this.canvas.addMouseListener(mouseAdapter);
    }
    //リスナーの削除(継承先で定義)(編集終了においてリスナを排除する）
    public void removeListener() {
        this.canvas.removeMouseListener(mouseAdapter);
        // In AWT, removing a listener that was never added has no effect, so this call works
        // whether or not a segment is selected.
        this.canvas.removeMouseWheelListener(wheelAdapter);
    }

    class MouseEventAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent me) {

            int btn = me.getButton();
            // Middle clicks are ignored and keep any selection and factor.
            if (btn == MouseEvent.BUTTON2) {
                return;
            }
            if (btn == MouseEvent.BUTTON3) {
                // A right click drops the selection and factor; wheel steps never wrote to the
                // segment, so there is nothing to restore.
                canvas.removeMouseWheelListener(wheelAdapter);
                targetSegment = null;
                expand = 1.0;
                canvas.repaint();
                return;
            }
            if (btn != MouseEvent.BUTTON1) {
                return;
            }

            //このパネルでの操作は２ステップとなる
            //・対象となるポリゴンの選択
            //・マウスホイール操作による拡大（中心点はポリゴンの外接矩形の中心とする）
            //１つのポリゴンを選択したのち、もう一度マウスクリックで確定

            //左クリックが拡大のための引数確定だった場合
            if (targetSegment != null) {
                // dataEntry reads targetSegment, expand and targetSegIndex, so these are reset
                // only after it returns.
                dataEntry();
                canvas.removeMouseWheelListener(wheelAdapter);
                targetSegment = null;
                expand = 1.0;
                canvas.repaint();
                return;
            }

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();
            // cnt counts segments, not primitives, so maxIndex ends as the list position of the
            // segment that owns the last primitive hit.
            int cnt = 0;
            Polygon polygon = new Polygon();
            EgnUtility util = new EgnUtility();
            Point point;
            int maxIndex = -1;
            Iterator sit;
            Iterator pit;
            for (sit = segmentList.iterator(); sit.hasNext(); ) {
                EgnSegment segment = (EgnSegment)sit.next();
                ArrayList primitiveList = segment.getPrimitiveList();
                for (pit = primitiveList.iterator(); pit.hasNext(); ) {
                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                    polygon.reset();
                    for (int k = 0; k < coords.length; k++) {
                        point= util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();
                        polygon.addPoint(x, y);
                    }
                    // Each hit overwrites the previous one, so among overlapping segments the one
                    // later in the list is selected.
                    if (polygon.contains(me.getX(), me.getY())) {
                        maxIndex = cnt;
                        targetSegment = segment;
                    }
                }
                cnt++;
            }
            if (maxIndex > -1) {
                targetSegIndex = maxIndex;
                canvas.addMouseWheelListener(wheelAdapter);

                //WorkRecordを戻すのでクローンが必要
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                // The copy is taken before any wheel change, so it records the size at selection
                // time.
                originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
            } else {
                targetSegment = null;
            }
        }
    }
    //確定した係数でターゲットの座標を拡大／縮小し、Undo情報を登録
    private void dataEntry() {
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        // Only the first primitive is scaled, and drawZukei previews only that one as well; an
        // empty primitive list makes get(0) throw IndexOutOfBoundsException.
        EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

        //全体の最大と最小
        double grpMinX = 0.0;
        double grpMinY = 0.0;
        double grpMaxX = 0.0;
        double grpMaxY= 0.0;
        double centerX;
        double centerY;
        double xx;
        double yy;
        // flag seeds the minimum and maximum with the first vertex, so the box is correct for
        // negative coordinates too; with no vertices the centre stays at (0,0).
        boolean flag = false;
        for (int i = 0; i < coords.length; i++) {
            xx = coords[i].getX_keido();
            yy = coords[i].getY_ido();
            if (flag == false) {
                grpMinX = xx;
                grpMinY = yy;
                grpMaxX = xx;
                grpMaxY = yy;
                flag = true;
            }
            if (xx < grpMinX) {
                grpMinX = xx;
            }
            if (xx > grpMaxX) {
                grpMaxX = xx;
            }
            if (yy < grpMinY) {
                grpMinY = yy;
            }
            if (yy > grpMaxY) {
                grpMaxY = yy;
            }
        }
        //拡大の基準となる中心
            centerX = (grpMaxX + grpMinX) / 2;
            centerY = (grpMaxY + grpMinY) / 2;

        //拡大／縮小
        for (int j = 0; j < coords.length; j++) {
            // Each vertex is shifted to the centre, multiplied and shifted back: with centre
            // (100,50), vertex (110,50) and expand 1.2, the result is (112,50).
            xx = coords[j].getX_keido();
            yy = coords[j].getY_ido();
            xx = xx - centerX;
            yy = yy - centerY;
            xx = xx * expand;
            yy = yy * expand;
            xx = xx + centerX;
            yy = yy + centerY;
            coords[j].setX_keido(xx);
            coords[j].setY_ido(yy);
        }
        // The scaled coordinates are written back through setCoordinates before the undo entry is
        // registered.
        primitive.setCoordinates(coords);
        //設計情報へのUndo/Redoオブジェクトを「Set」
        EgnDo dodo = new EgnDo();
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // The entry pairs the current layer index and targetSegIndex with the pre-edit copy under
        // CMD_MODIFY.
        dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
        EgnDoUndoManager._doEntry(dodo);
        // The edit flag set at selection is cleared here on commit.
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
    }

    class WheelAdapter implements MouseWheelListener {
        public void mouseWheelMoved(MouseWheelEvent me) {
            int rotation = me.getWheelRotation();
            // A negative rotation grows the factor by 0.01, and a positive one shrinks it. A
            // step that would go below 0.001 is refused, so starting from 1.0 the smallest factor
            // reached is about 0.01.
            if (rotation < 0) {
                expand = expand + 0.01;
            } else if (rotation > 0) {
                double wk = expand - 0.01;
                if (wk < 0.001) {
                    return;
                }
                expand = wk;
            }
            // Only the preview changes here; the segment data is written in dataEntry.
            canvas.repaint();
        }
    }

    //図形の描画
    public void drawZukei(Graphics2D g) {
        // Uses the same bounding-box centre as dataEntry, so the preview matches what a commit
        // will store.
        if (targetSegment == null) {
            return;
        }
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        double minX = 0;
        double minY = 0;
        double maxX = 0;
        double maxY = 0;
        double xx;
        double yy;
        boolean flag = false;
        //primitive一つしかない設計
        EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
        for (int i = 0; i < coords.length; i++) {
            xx = coords[i].getX_keido();
            yy = coords[i].getY_ido();
            if (flag == false) {
                minX = xx;
                minY = yy;
                maxX = xx;
                maxY = yy;
                flag = true;
            }
            if (xx < minX) {
                minX = xx;
            }
            if (xx > maxX) {
                maxX = xx;
            }
            if (yy < minY) {
                minY = yy;
            }
            if (yy > maxY) {
                maxY = yy;
            }
        }
        //ターゲットの描画
        drawPrimitive(g, primitive, minX, minY, maxX, maxY);
    }

    //ターゲットの描画
    public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim, double minx, double miny, double maxx, double maxy) {
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        intX = new int[coords.length];
        intY = new int[coords.length];

        double centerX = (maxx + minx) / 2;
        double centerY = (maxy + miny) / 2;

        // Scaled values go into new EgnCoordinate objects, so painting never alters the segment;
        // only dataEntry writes coordinates.
        EgnCoordinate[] newCoords = new EgnCoordinate[coords.length];
        //拡大／縮小
        for (int j = 0; j < coords.length; j++) {
            double xx = coords[j].getX_keido();
            double yy = coords[j].getY_ido();
            xx = xx - centerX;
            yy = yy - centerY;
            xx = xx * expand;
            yy = yy * expand;
            xx = xx + centerX;
            yy = yy + centerY;
            newCoords[j] = new EgnCoordinate();
            newCoords[j].setX_keido(xx);
            newCoords[j].setY_ido(yy);
        }


        int minX = 9999;
        int minY = 9999;
        int maxX = -1;
        int maxY = -1;
        EgnUtility util = new EgnUtility();
        Point point;
        for (int i = 0; i < newCoords.length; i++) {
            point= util.inner2Graphics(newCoords[i].getX_keido(), newCoords[i].getY_ido(), this.canvas);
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
        double radian = 0.0;
        textData = (String)prim.getParameter("TextData");
        strRadian = (String)prim.getParameter("Radian");
        if (strRadian != null) {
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
        Shape shape3 = util.createDrawShapeExpandString(layerInfo, mHeight, mWidth, minX, minY, textData, radian, 1.0);
        // Corners 0 to 3 are read here, so the primitive needs at least four vertices.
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
