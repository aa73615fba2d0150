/*
 * Adds one GPS way point to the current layer's ordered segment list, placing it between two
 * existing points. A left click picks the segment whose vertex is nearest on screen, plus
 * whichever list neighbour has the nearer first vertex. A later left-button release turns the
 * release position into coordinates and inserts a one-point segment between the two. It then fills
 * that segment's DB record, records an undo entry and may open the attribute dialog. While a pair
 * is chosen, drawZukei previews the icon and lines to both neighbours, shifted by the drag offset
 * from the motion listener that mousePressed attaches. Swing reports mouseReleased before
 * mouseClicked, so the click that first picks the pair finds no pair on release and only resets;
 * the insert comes on a later left release.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * ＧＰＳわーくのエディター
 *
 */
public class EdtGPSWayAddEditor extends EdtAbstractZukeiEditor {
    /**
     * Panel this editor listens on, repaints and uses for every screen/coordinate conversion.
     */
    private EgnAbstractDrawPanel canvas;
    /**
     * Stays attached from construction until removeListener; the motion listener is attached only
     * per press.
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private MotionAdapter mouseMotion = new MotionAdapter();
    /**
     * Screen position of the chosen point; -1 means no point is pending, and drawZukei then draws
     * only the connecting lines.
     */
    private int pointX = -1;
    private int pointY = -1;
    /**
     * Drag origin, set with pointX in mouseClicked; movedX/movedY are the offset from it and shift
     * the preview, e.g. start (100,80) dragged to (110,95) gives (10,15).
     */
    private int moveStartX = 0;
    private int moveStartY = 0;
    private int movedX = 0;
    private int movedY = 0;
    /**
     * [0] is the segment nearest the click and [1] the adjacent segment on the chosen side; -1 in
     * either means no pair is selected.
     */
    int[] targetIndex = new int[2];

    /**
     * Starts with no pair selected and with only the button listener attached.
     */
    public EdtGPSWayAddEditor(EgnAbstractDrawPanel can) {
        targetIndex[0] = -1;
        targetIndex[1] = -1;
        canvas = can;
        canvas.addMouseListener(mouseAdapter);
        canvas.repaint();
    }

    /**
     * Must be called when the editor is dropped, otherwise both listeners stay on the panel.
     */
    public void removeListener() {
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }

    /**
     * Returns every pending-state field to "nothing selected" and stops drag tracking until the
     * next press.
     */
    private void allReset() {
        pointX = -1;
        pointY = -1;
        movedX = 0;
        movedY = 0;
        moveStartX = -1;
        moveStartY = -1;
        targetIndex[0] = -1;
        targetIndex[1] = -1;

        //　removeMouseMotionListener
        canvas.removeMouseMotionListener(mouseMotion);
        // repaint
        canvas.repaint();
    }

    class MouseEventAdapter extends MouseAdapter {
        // MouseEventAdapter
        // Called when the mouse button has been clicked (pressed and released) on a component.
        public void mouseClicked(MouseEvent me) {
            // Middle clicks leave the current selection untouched; right clicks discard it.
            int btn = me.getButton();
            if (btn == MouseEvent.BUTTON2) {    // 中ボタンは無視
                return;
            } else if (btn == MouseEvent.BUTTON3) {
                // 右ボタンは開始地点取消
                allReset();
                return;
            }
            // 左ボタン

            // 画面のX,Y座標を取得
            pointX = me.getX();
            pointY = me.getY();
            moveStartX = me.getX();
            moveStartY = me.getY();
            movedX = 0;
            movedY = 0;

            // Marks the panel as editing before the selection is computed; the release handlers
            // clear it again.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

            //  レイヤー情報取得　currentLayerIndex
            EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            // Size is taken here to tell whether the nearest segment is the last one in the list.
            int segCnt = layer.getSegmentList().size();
            // マウス位置に最も近い図形を検索し、その index　を保持する
            int idx = searchSegment(pointX, pointY);
            // -1 means no vertex was closer than the search limit, so nothing is selected.
            if (idx == -1) {
                allReset();
                return;
            } else {
                targetIndex[0] = idx;
            }

            // idxが両端の場合の処理
            if (idx == 0) {
                // The first segment can only pair with the next one; with a single-segment layer
                // this gives 1, which is past the list end and is checked before drawing.
                targetIndex[1] = idx + 1;
            } else if (idx == segCnt - 1) {
                targetIndex[1] = idx - 1;
            } else {
                // For an inner segment, compares screen distances to the first vertices of both
                // neighbours; a tie picks idx + 1. E.g. distances 12 and 30 pair idx with idx + 1.
                int distance1 = getDistance(pointX, pointY, idx + 1);
                int distance2 = getDistance(pointX, pointY, idx - 1);
                if (distance1 <= distance2) {
                    targetIndex[1] = idx + 1;
                } else {
                    targetIndex[1] = idx - 1;
                }
            }

            // targetIndex[1]
            // targetIndex[0] に接続する実在するわーく点を検索し、その index を格納する。


            // 画面描画
            canvas.repaint();
        }

        /**
         * Scans every vertex of every primitive in the current layer and returns the index of the
         * segment owning the vertex nearest the given screen point, or -1.
         */
        private int searchSegment(int pressX, int pressY) {

            //  レイヤー情報取得　currentLayerIndex
            EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

            EgnUtility util = new EgnUtility();

            // Distances of 99999 or more never count, so a layer whose vertices are all that far
            // yields -1.
            int minKyori = 99999;
            int target = -1;

            // segment
            for (int segIndex = 0; segIndex < layer.getSegmentList().size(); segIndex++) {
                //// 図形を取得
                EgnSegment segment = (EgnSegment) layer.getSegmentList().get(segIndex);
                ArrayList primitiveList = segment.getPrimitiveList();

                Iterator it = primitiveList.iterator();
                while (it.hasNext()) {
                    EgnAllPrimitive primitive = (EgnAllPrimitive) it.next();
                    // 座標取得
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                    for (int k = 0; k < coords.length; k++) {
                        // 座標をグラフィック座標に変換
                        int[] xy = util.inner2GraphicsInt(coords[k].getX_keido(), coords[k].getY_ido(), canvas);

                        // ★クリック地点との距離を計算
                        int kyori = util.getTargetLength(pressX, pressY, xy[0], xy[1]);
                        // Strict comparison keeps the earlier segment when two vertices are
                        // equally near.
                        if (kyori < minKyori) {
                            minKyori = kyori;
                            target = segIndex;
                        }
                    }
                }
            }

            return target;
        }

        /**
         * Distance from the screen point to the first vertex of the first primitive of segment
         * siteiIndex; the index must be a valid list position.
         */
        private int getDistance(int pressX, int pressY, int siteiIndex) {

            //  レイヤー情報取得　currentLayerIndex
            EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

            // segment
            //// 図形を取得
            EgnSegment segment = (EgnSegment) layer.getSegmentList().get(siteiIndex);
            ArrayList primitiveList = segment.getPrimitiveList();

            // 座標情報取得
            EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get(0);
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

            EgnUtility util = new EgnUtility();

            // 座標をグラフィック座標に変換
            int[] xy = util.inner2GraphicsInt(coords[0].getX_keido(), coords[0].getY_ido(), canvas);

            // ★クリック地点との距離を計算
            return util.getTargetLength(pressX, pressY, xy[0], xy[1]);
        }


        /**
         * Drag tracking starts on each press, so drag offsets are only collected while a button is
         * held after a click.
         */
        public void mousePressed(MouseEvent event) {
            canvas.addMouseMotionListener(mouseMotion);
            canvas.repaint();
        }

        /**
         * Releases without a selected pair, or with a button other than the left one, only clear
         * the edit flag and the selection; a left release with a pair inserts at the release
         * position.
         */
        public void mouseReleased(MouseEvent event) {
            // まだ第1点の指定が行われていない場合...解除とみなす
            if (targetIndex[0] == -1 || targetIndex[1] == -1) {
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                allReset();
                canvas.repaint();
                return;
            }

            int btn = event.getButton();
            if (btn != MouseEvent.BUTTON1) {    // 左ボタン以外は...解除とみなす
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                allReset();
                canvas.repaint();
                return;
            } else {
				// insertPoint
                insertPoint(event);
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                allReset();
                canvas.repaint();
            }
        }
    }

    /**
     * Builds the new point from the release position, so a drag after selecting places the point
     * where the button is let go.
     */
    private void insertPoint(MouseEvent me) {
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

        // 画面描画
        canvas.repaint();

        // 画面のX,Y座標を取得
        pointX = me.getX();
        pointY = me.getY();

        // pointX,pointY を座標値に変換   => x,y
        EgnUtility util = new EgnUtility();
        // Converts the screen position to layer coordinates for the new point's single primitive.
        EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, pointX, pointY);

        //  ★点Geomを作成
        EgnAllPrimitive prim = new EgnAllPrimitive();
        prim.setCoordinates(coords);

        // segmentGeomを作成
        EgnSegment segment = new EgnSegment();
        // Every inserted segment is a GPS way point holding exactly one primitive.
        segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GPS_WAY);
        segment.addPrimitive(prim);

        // Inserting at the larger of the two indices puts the new segment between them: pair (3,4)
        // or (4,3) inserts at 4, shifting the old segment 4 to 5.
        int insertSegIndex = -1;
        if (targetIndex[1] > targetIndex[0]) {
            insertSegIndex = targetIndex[1];
        } else {
            insertSegIndex = targetIndex[0];
        }

        // seglist にInsert
        inertSegmentAndDummyDB(insertSegIndex, segment);

        //  dataNo振りなおし（最大値＋１）
        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layer0 = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // The maximum is taken after insertion, so the new segment's own initial dataNo is part of
        // the scan.
        int maxdatano = getSegmentDataNo(layer0);
        segment.setDataNo(maxdatano + 1);

        // WayNo の取得
        getMaxWayNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));

        // DBRecord
        EgnShapeDBRecord dbrec = segment.getDBRecord();
        // 座標値の更新   segment に含まれる 点座標 → 文字列に変換して dbrec を更新
        ArrayList primitiveList = segment.getPrimitiveList();
        // Copies the point's coordinates as text into the record's latitude and longitude fields.
        updateIdoKeido(primitiveList, dbrec);

        // ★Undo REdo 生成処理を追加  add()    → _doEntry(EgnDo)
        EgnUtilityUtility utilityUtil = new EgnUtilityUtility();
        // The undo entry holds a deep copy, so later edits to the live segment do not change what
        // undo restores.
        EgnSegment entrySegment = (EgnSegment) utilityUtil.deepCopy(segment);
        EgnDo dodo = new EgnDo();
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // Records the insertion by layer and list position so undo can remove it from the same
        // place.
        dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, insertSegIndex, entrySegment, EgnDo.CMD_INSERT);
        EgnDoUndoManager._doEntry(dodo);

        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

        // repaint 画面描画
        canvas.repaint();

        // pointX を -1 に戻す
        pointX = -1;
        pointY = -1;
        moveStartX = 0;
        moveStartY = 0;
        movedX = 0;
        movedY = 0;
        targetIndex[0] = -1;
        targetIndex[0] = -1;

        // DB編集
        callDBEditor(insertSegIndex);
    }

    /**
     * Gives the segment a dummy DB record and inserts it at index in the current layer; index must
     * lie between 0 and the list size.
     */
    public void inertSegmentAndDummyDB(int index, EgnSegment segment) {

        EgnUtility util = new EgnUtility();
        EgnShapeDBRecord dbrec = util.createDBDummyRecord();
        segment.setDBRecord(dbrec);

        // ＊＊＊add instruction to EgnLayer OBJ的な格納＊＊＊
        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // segment
        ArrayList list = layerInfo.getSegmentList();
        // 要素を追加
        list.add(index,segment);

        return;
    }

    /**
     * Skips the attribute dialog when the layer's DB has exactly one field, named NAIYO1$ and of
     * type C; otherwise opens it in add mode for the new segment's index.
     */
    private void callDBEditor(int index) {
        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // DB構造を取得
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        // 一列で、C で、NAIYO1$ の場合、
        boolean call = true;
        if (header.getDBFieldNum() == 1) {
            String itemName = header.getDBField(0).getFieldName();
            if ("NAIYO1$".equals(itemName)) {
                String type = header.getDBField(0).getFieldType();
                if ("C".equals(type)) call = false;
            }
        }
        if (call) {
            // Nothing is called on the dialog after construction, so all of its work happens in
            // its constructor.
            DialogAttEditDataOneFromEditor dialog =
                new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),
                "追加（レイヤ名：" + layerInfo.getLayerName() + "）",
                DialogAttEditDataOneFromEditor.MODE_ADD, index);
            dialog = null;
        }

    }

    /**
     * Returns the largest whole-number value in field 0 over the layer's records; values that fail
     * checkLong are skipped, and the result is 0 when none qualify.
     */
    private long getMaxWayNo(EgnLayer layer) {
        EgnUtilityUtility util = new EgnUtilityUtility();
        long maxwayno = 0;
        for (int i = 0; i < layer.getSegmentList().size(); i++) {
            // 図形を取得
            EgnSegment seg = (EgnSegment) layer.getSegmentList().get(i);
            // DBRecord
            EgnShapeDBRecord rec = seg.getDBRecord();
            // wayno
            String gpsnostr = rec.getFieldData("0");
            if (util.checkLong(gpsnostr)) {
                long no = util.parseLong(gpsnostr);
                if (no > maxwayno) maxwayno = no;
            }
        }
        return maxwayno;
    }

    /**
     * Returns the largest dataNo in the layer, or 0 when the list is empty or every value is 0 or
     * less.
     */
    private int getSegmentDataNo(EgnLayer layer) {
        EgnUtilityUtility util = new EgnUtilityUtility();
        int maxdatano = 0;
        for (int i = 0; i < layer.getSegmentList().size(); i++) {
            // 図形を取得
            EgnSegment seg = (EgnSegment) layer.getSegmentList().get(i);
            // dataNo
            int datano = seg.getDataNo();
            if (datano > maxdatano) maxdatano = datano;
        }
        return maxdatano;
    }

    // 座標値の更新   segment に含まれる 点座標 → 文字列に変換して dbrec を更新
    private void updateIdoKeido(ArrayList primitiveList, EgnShapeDBRecord dbrec) {
        EgnUtilityUtility utilityUtil = new EgnUtilityUtility();
        Iterator it = primitiveList.iterator();
        while (it.hasNext()) {
            EgnAllPrimitive primitive = (EgnAllPrimitive) it.next();
            // 座標取得
            EgnInterfaceCoordinate[] coords = primitive.getOriginalVerCoordinates();
            // Each vertex overwrites fields 1 and 2, so with several vertices only the last one
            // remains. insertPoint passes a single point. Values are formatted with 6 as the digits
            // argument.
            for (int i = 0; i < coords.length; i++) {
                double y_ido = coords[i].getY_ido();
                double x_keido = coords[i].getX_keido();

                String ido = utilityUtil.floatFormating4s5n(y_ido, 6, false);
                String keido = utilityUtil.floatFormating4s5n(x_keido, 6, false);

                //  dbrec の値を更新
                dbrec.setFieldData(Integer.toString(1), ido);
                dbrec.setFieldData(Integer.toString(2), keido);
            }
        }
    }


    /**
     * Only drags matter; plain movement is ignored.
     */
    class MotionAdapter extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent event) {
            // 開始時からの移動量
            movedX = event.getX() - moveStartX;
            // The offset is measured from the click position, not from the previous drag event.
            movedY = event.getY() - moveStartY;
            // repaint
            canvas.repaint();
        }

        public void mouseMoved(MouseEvent event) {
        }
    }

    /**
     * Draws the connecting lines on every call. While a point is pending, it also draws the point
     * icon and lines from the dragged position to the first vertex of each selected neighbour.
     */
    public void drawZukei(Graphics2D g) {
        Graphics2D g2d = g;
        // アンチエイリアスを使用する
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // 接続線を表示
        drawConnectLine(g2d);
        // pointX = -1 のときは return
        if (pointX == -1) return;



        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // The icon is drawn only when the layer defines a GPSWayPointIconInfo parameter; the lines
        // are drawn either way.
        EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
        //  パラメータを取得し、ポイントアイコンを描画
        EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("GPSWayPointIconInfo");
        if (iconInfo != null) {
            EgnUtilityImage ui = new EgnUtilityImage();
            ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(),
                (pointX + movedX), (pointY + movedY), EgnStaticDefine.COLOR_EDIT_LINE_RED);
        }


        EgnUtility util = new EgnUtility();

        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // 図形を取得
        EgnSegment segment1 = (EgnSegment) layer.getSegmentList().get(targetIndex[0]);
        // Uses the first vertex of the first primitive, so the line ends at the neighbour's point
        // position.
        EgnAllPrimitive primitive1 = (EgnAllPrimitive) segment1.getPrimitiveList().get(0);
        // 座標取得
        EgnInterfaceCoordinate[] coords1 = primitive1.getVerCoordinates();
        // 座標をグラフィック座標に変換
        int[] xy1 = util.inner2GraphicsInt(coords1[0].getX_keido(), coords1[0].getY_ido(), canvas);
        // レイアウトに直線を描画
        BasicStroke widthStroke = new BasicStroke(1);
        g2d.setStroke(widthStroke);
        g2d.setColor(EgnStaticDefine.GPS_WAY_EDIT_COLOR_LINE2);
        // 画面描画
        g2d.drawLine(pointX + movedX, pointY + movedY, xy1[0], xy1[1]);


        // Stops when the second index is past the end, as happens when the layer has a single
        // segment.
        if (targetIndex[1] >= layer.getSegmentList().size()) return;
        // 図形を取得
        EgnSegment segment2 = (EgnSegment) layer.getSegmentList().get(targetIndex[1]);
        EgnAllPrimitive primitive2 = (EgnAllPrimitive) segment2.getPrimitiveList().get(0);
        // 座標取得
        EgnInterfaceCoordinate[] coords2 = primitive2.getVerCoordinates();
        // 座標をグラフィック座標に変換
        int[] xy2 = util.inner2GraphicsInt(coords2[0].getX_keido(), coords2[0].getY_ido(), canvas);
        // レイアウトに直線を描画
        // 画面描画
        g2d.drawLine(pointX + movedX, pointY + movedY, xy2[0], xy2[1]);

    }

    /**
     * Draws one polyline through the first vertex of each primitive in list order. Segment 0
     * contributes only its first primitive's point as the start, so segments A, B and C with one
     * point each give the lines A-B and B-C.
     */
    private void drawConnectLine(Graphics2D g2d) {
        //  レイヤー情報取得　currentLayerIndex
        EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        EgnUtility util = new EgnUtility();

        // レイアウトに直線を描画
        BasicStroke widthStroke = new BasicStroke(1);
        g2d.setStroke(widthStroke);
        // 点の一時描画
        g2d.setColor(EgnStaticDefine.GPS_WAY_EDIT_COLOR_LINE_ALL);

        // x1/y1 carry the previous point across segments so each line joins on to the last one.
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;

        for (int segIndex = 0; segIndex < layer.getSegmentList().size(); segIndex++) {
            //// 図形を取得
            EgnSegment segment = (EgnSegment) layer.getSegmentList().get(segIndex);
            ArrayList primitiveList = segment.getPrimitiveList();

            for (int primIndex = 0; primIndex < primitiveList.size(); primIndex++) {
                EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get(primIndex);
                // 座標取得
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                // 座標をグラフィック座標に変換
                int[] xy = util.inner2GraphicsInt(coords[0].getX_keido(), coords[0].getY_ido(), canvas);

                if (segIndex == 0) {
                    x1 = xy[0];
                    y1 = xy[1];
                    break;
                }
                x2 = xy[0];
                y2 = xy[1];
                g2d.drawLine(x1,y1,x2,y2);
                x1 = x2;
                y1 = y2;
            }
        }

    }


}
