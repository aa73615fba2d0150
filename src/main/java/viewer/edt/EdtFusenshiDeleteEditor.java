/*
 * Lets the user left-click a segment on the current layer, confirm, and delete it, registering the
 * deletion with EgnDoUndoManager. The constructor attaches a mouse listener to the given panel and
 * removeListener detaches it. mouseClicked hit-tests every primitive by converting its vertices to
 * panel pixels, records the hit in targetSegment, and hands it to searchAndDelete, which asks for
 * confirmation before removing the record. drawZukei paints whatever targetSegment holds, and
 * drawPrimitive lays the primitive's text out line by line inside its vertices' bounding box over
 * optional coloured boxes.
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
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtFusenshiDeleteEditor extends EdtAbstractZukeiEditor {

    /**
     * Panel that both receives the mouse events and supplies the size used by inner2Graphics to
     * turn stored coordinates into pixels.
     */
    private EgnAbstractDrawPanel canvas;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();

    /**
     * Shared between mouseClicked and drawZukei: set during hit-testing and reset to null once the
     * click is handled, so a highlight only exists while a click is in progress.
     */
    private EgnSegment targetSegment = null;

    /**
     * コンストラクタ。
     */
    public EdtFusenshiDeleteEditor(EgnAbstractDrawPanel can) {
        canvas = can;
        // The listener is live from construction; removeListener must be called when this editor
        // is discarded or clicks keep reaching it.
        canvas.addMouseListener(mouseAdapter);
    }

    /**
     * リスナの削除
     */
    public void removeListener() {
        canvas.removeMouseListener(mouseAdapter);
    }

    class MouseEventAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent me) {

        }

        public void mouseClicked(MouseEvent me) {
            // Get the button used to click
            int btn = me.getButton();
            // Only the left button deletes; other buttons fall through with no state change.
            if (btn != MouseEvent.BUTTON1) {
                return;
            }

            // Only the current layer is searched, so segments on other layers can never be hit.
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

            // Searching inside a Graphic object is supported.
            ArrayList segmentList = layerInfo.getSegmentList();
            // One Polygon is reused for every primitive and reset before each, avoiding an
            // allocation per primitive.
            Polygon polygon = new Polygon();

            // The loop never breaks, so with overlapping hits the last matching segment wins: a
            // click inside segments 2 and 5 leaves maxIndex 5 and targetSegment pointing at
            // segment 5.
            int maxIndex = -1;

            EgnUtility util = new EgnUtility();

            for (int i = 0; i < segmentList.size(); i++) {
                EgnSegment segment = (EgnSegment)segmentList.get(i);
                ArrayList primitiveList = segment.getPrimitiveList();
                Iterator pit = primitiveList.iterator();
                while (pit.hasNext()) {
                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                    polygon.reset();

                    for (int k = 0; k < coords.length; k++) {
                        // Vertices are stored in layer coordinates; converting them to panel
                        // pixels lets them be compared directly with the mouse position.
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);

                        int x = (int)point.getX();
                        int y = (int)point.getY();

                        polygon.addPoint(x, y);
                        System.out.println("EdtFusenshiDeleteEditor: mouseClicked() ----");
                        System.out.println("EdtFusenshiDeleteEditor: mouseClicked() x=" + x);
                        System.out.println("EdtFusenshiDeleteEditor: mouseClicked() y=" + y);
                        System.out.println("EdtFusenshiDeleteEditor: mouseClicked() ----");
                    }

                    // Polygon.contains returns false for two or fewer points, so primitives with
                    // under three vertices can never be hit.
                    if (polygon.contains(me.getX(), me.getY())) {
                        maxIndex = i;
                        targetSegment = segment;
                    }
                }
            }


            // -1 is the no-hit value set above.
            if (maxIndex > -1) {
                // The edit flag is raised before deletion and lowered inside searchAndDelete only
                // when the user confirms.
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();

                searchAndDelete(layerInfo, maxIndex, targetSegment);

                // Cleared whether or not the deletion was confirmed, so the next repaint shows no
                // highlight.
                targetSegment = null;

                canvas.repaint();

            } else {
                targetSegment = null;
            }

        }
    }

    // 当たり判定成功
    private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment) {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // Blocks here until the user answers the confirmation prompt.
        int ret = utilutil.showConfirm("削除してもよろしいですか？");
        // Only YES_OPTION from the confirmation deletes; any other value leaves the layer
        // unchanged.
        if (ret == JOptionPane.YES_OPTION) {
            EgnUtility util = new EgnUtility();
            // Removes the record at segIndex, which is the segment's position in the list scanned
            // by mouseClicked.
            util.deleteSegmentRecord(layerInfo, segIndex);

            int targetSegIndex = segIndex;
            // The copy comes from the segment object the caller still holds, so it is available
            // even though the record was already removed from the layer.
            EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);

            // [EgnDoUndoManager]にDO情報を登録する
            EgnDo dodo = new EgnDo();
            // Re-read rather than passed in; it matches the layer searched in mouseClicked as long
            // as the current layer has not changed between the click and the confirmation.
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // Records kind, layer, original index, copied segment and the delete command, so the
            // entry identifies exactly which slot was removed.
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_DELETE);
            EgnDoUndoManager._doEntry(dodo);
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        }
    }

    // 選択中のセグメントを描画する
    public void drawZukei(Graphics2D g) {
        // targetSegment が存在する場合だけ描画する
        if (targetSegment == null) {
            // Nothing is selected outside a click, so most paints stop here.
            return;
        }

        ArrayList primitiveList = targetSegment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while (pit.hasNext()) {
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            // Every primitive of the selected segment is drawn with the same layout rules.
            drawPrimitive(g, primitive);
        }
    }

    private void drawPrimitive(Graphics2D g2, EgnAllPrimitive prim) {
        EgnAbstractDrawPanel p = canvas;

        // Layer information is only passed on to createDrawShapeString for building the text
        // shapes.
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());


        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

        String textData = (String)prim.getParameter("FusenshiTextData");


        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        // -9999 marks unset values; the first vertex overwrites them. With no vertices they stay
        // -9999, the polygon is empty, and the intersects check below returns early.
        int minX = -9999;
        int minY = -9999;
        int maxX = -9999;
        int maxY = -9999;

        // ラベル領域を特定するための外接四角形を計算する
        Polygon polygon = new Polygon();
        EgnUtility util = new EgnUtility();
        for (int i = 0; i < coords.length; i++) {
            // Bounding box example: pixels (10,20), (110,20), (110,80), (10,80) give minX 10, minY
            // 20, maxX 110, maxY 80.
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);

            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();

            polygon.addPoint(intX[i], intY[i]);

            if (i == 0) {
                minX = intX[i];
                minY = intY[i];
                maxX = intX[i];
                maxY = intY[i];
            } else {
                if (minX > intX[i]) {
                    minX = intX[i];
                }

                if (minY > intY[i]) {
                    minY = intY[i];
                }

                if (maxX < intX[i]) {
                    maxX = intX[i];
                }

                if (maxY < intY[i]) {
                    maxY = intY[i];
                }

            }
        }
        System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() A minX=" + minX);
        System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() A minY=" + minY);
        System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() A maxX=" + maxX);
        System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() A maxY=" + maxY);


        // ラベル領域がビューエリアと交わるかを判定する
        Rectangle rect = new Rectangle();
        // Viewport in panel pixels; primitives lying wholly outside it are skipped without
        // building any text shapes.
        rect.setRect(0, 0, p.getWidth(), p.getHeight());

        if (polygon.intersects(rect) == false) {
            return;
        }


        String inString = textData;
        // A primitive without FusenshiTextData is not drawn at all, not even its background.
        if (inString == null) {
            return;
        }

        String w = inString;

        // 全てがブランクの場合は処理を行わずreturnする
        w = w.trim();
        if ("".equals(w)) {
            return;
        }

        // 改行コードで分割する
        String[] lines = inString.split("\n");
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].trim();
        }


        int lcnt = 0;
        Shape[] shape3 = null;

        if (lines != null) {
            lcnt = lines.length;
            // Integer division splits the box height evenly: height 60 with 3 lines gives sizeY 20
            // and rows starting at minY, minY+20 and minY+40.
            int sizeY = (maxY - minY) / lcnt;

            shape3 = new Shape[lcnt];
            for (int i = 0; i < lcnt; i++) {
                String work = lines[i];
                work = work.trim();
                // Blank lines keep their row slot, so later lines stay in their own position, but
                // they get no shape and are skipped when boxing and filling.
                if ("".equals(work)) {
                    shape3[i] = null;
                } else {
                    // Each line is built with the row height as size and the row's top edge as y,
                    // aligned to the box's left edge.
                    shape3[i] = (util.createDrawShapeString(layerInfo,
                                                            sizeY,
                                                            0,
                                                            minX,
                                                            minY + sizeY * i,
                                                            work,
                                                            0.0));
                }
            }
        } else {
            lcnt = 1;
            shape3 = new Shape[1];
            shape3[0] = (util.createDrawShapeString(layerInfo,
                                                    (maxY - minY),
                                                    (maxX - minX),
                                                    minX,
                                                    minY,
                                                    w,
                                                    0.0));
        }


        // 線幅と線種を設定する
        util.setLineWidthKind(g2, 1, 1);

        // *******************             長方形の付箋の色             *************************
        Color fusenshiColor = (Color)prim.getParameter("Color1");
        if (fusenshiColor != null) {
            // Same -9999 sentinel idea: x1 == -9999 means no non-null line shape has been merged
            // into the box yet.
            int x1 = -9999;
            int y1 = -9999;
            int x2 = -9999;
            int y2 = -9999;

            for (int i = 0; i < lcnt; i++) {
                if (shape3[i] != null) {
                    // The box is the union of the line shapes' bounds, so it fits the rendered
                    // text rather than the vertex outline.
                    Rectangle2D sbox = shape3[i].getBounds();
                    if (x1 == -9999) {
                        x1 = (int)sbox.getMinX();
                        y1 = (int)sbox.getMinY();
                        x2 = (int)sbox.getMaxX();
                        y2 = (int)sbox.getMaxY();
                    } else {
                        if (x1 > (int)sbox.getMinX()) {
                            x1 = (int)sbox.getMinX();
                        }
                        if (y1 > (int)sbox.getMinY()) {
                            y1 = (int)sbox.getMinY();
                        }
                        if (x2 < (int)sbox.getMaxX()) {
                            x2 = (int)sbox.getMaxX();
                        }
                        if (y2 < (int)sbox.getMaxY()) {
                            y2 = (int)sbox.getMaxY();
                        }

                    }
                }
            }
            Polygon p1 = new Polygon();
            p1.addPoint(x1, y1);
            p1.addPoint(x2, y1);
            p1.addPoint(x2, y2);
            p1.addPoint(x1, y2);

            System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() B x1=" + x1);
            System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() B y1=" + y1);
            System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() B x2=" + x2);
            System.out.println("EdtFusenshiDeleteEditor: drawPrimitive() B y2=" + y2);

            g2.setColor(fusenshiColor);
            g2.fill(p1);
            g2.setColor(Color.RED);
            g2.draw(p1);

            // *******************             × の色             *************************
            Color checkColor = (Color)prim.getParameter("Color2");
            if (checkColor != null) {
                Polygon p2 = new Polygon();
                p2.addPoint(x2, y1);
                p2.addPoint(x2 + 15, y1);
                p2.addPoint(x2 + 15, y2);
                p2.addPoint(x2, y2);
                g2.setColor(checkColor);
                g2.fill(p2);
                g2.setColor(Color.RED);
                g2.draw(p2);
            }

        }




        // テキストを描画する
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        g2.setColor(Color.RED);
        // Text is filled after the boxes so it stays visible on top of them; null entries are the
        // blank lines.
        for (int i = 0; i < lcnt; i++) {
            if (shape3[i] != null) {
                g2.fill(shape3[i]);
            }
        }
    }
}
