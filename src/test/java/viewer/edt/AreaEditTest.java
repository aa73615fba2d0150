/*
 * Drives the running map program through SwingFind commands and MapDriver mouse actions, builds
 * three shapes per layer kind, and hands each layer to areaEdits. areaEdits checks which area-edit
 * buttons are enabled, then runs delete, move, copy, resize and rotate, each followed by undo.
 * Shapes 0 and 1 are boxed together while shape 2 stays outside, so its unchanged centre shows
 * that an edit touches only the picked area. Each edit is started and ended by issuing the same
 * command before and after its mouse steps, and endEdit resets the driver after every test.
 */
package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Area edits (delete, move, copy, resize, rotate) and their undo and redo for every layer kind,
 * on three shapes each made from the program's start, plus the rules the area edits rest on
 * and the wheel steps of a line's resize.
 */
class AreaEditTest {

    /**
     * Each name is appended to "ZUKEI_AREA_" to form both the command that is issued and the
     * button whose enabled state is checked.
     */
    private static final List<String> AREA_EDITS = Arrays.asList("DELETE", "MOVE", "COPY", "EXPAND", "ROTATE");

    /**
     * Static, so every test in the class shares one folder; it is passed to MapDriver.png and
     * readGpx and holds note.txt.
     */
    @TempDir
    static Path dir;

    @AfterEach
    void endEdit() throws Exception {
        // Runs after every test, including failed ones, so the next test's MapDriver.start begins
        // from a reset driver.
        MapDriver.reset();
    }

    private static Point centre(EgnLayer layer, int i) {
        return MapDriver.centre(layer, i);
    }

    /**
     * Passes when the Euclidean distance is within the tolerance; e.g. expected (240,300) and
     * actual (242,301) are about 2.24 apart, so this fails at tolerance 2 but passes at 3.
     */
    private static void near(Point expected, Point actual, int tolerance) {
        assertTrue(expected.distance(actual) <= tolerance, "expected " + expected + " but was " + actual);
    }

    /** The screen box around the segments, 15 pixels wider on each side. */
    private static Rectangle around(EgnLayer layer, int... segments) {
        // The first segment's bounds seed the union; the loop adds it again, which changes
        // nothing. An empty segments array would throw here. For the points at x 200 and 350 the
        // union spans 200..350 before growing.
        Rectangle r = MapDriver.bounds(layer, segments[0]);
        for (int i : segments) {
            r = r.union(MapDriver.bounds(layer, i));
        }
        r.grow(15, 15);
        return r;
    }

    /** Picks the area by clicking its upper left and lower right corners. */
    private static void box(Rectangle r) throws Exception {
        MapDriver.moveAndClick(r.x, r.y);
        // Sends a motion event to the far corner before the click there, so there is pointer
        // movement between the two corner clicks.
        MapDriver.move(r.x + r.width, r.y + r.height);
        MapDriver.moveAndClick(r.x + r.width, r.y + r.height);
    }

    /** Picks the area by clicking its lower right corner first, then its upper left. */
    private static void boxFromLowerRight(Rectangle r) throws Exception {
        // Same box as box(), but with the corners in the opposite order, so tests can check that
        // both orders select the same shapes.
        MapDriver.moveAndClick(r.x + r.width, r.y + r.height);
        MapDriver.move(r.x, r.y);
        MapDriver.moveAndClick(r.x, r.y);
    }

    /**
     * Runs the area edits the layer's buttons offer on its shapes 0 and 1 (shape 2 stays outside), each
     * checked, undone and (for move) redone.
     */
    private static void areaEdits(EgnLayer layer, String... offered) throws Exception {
        MapDriver.select(layer);
        assertEquals(layer, MapDriver.current());
        for (String edit : AREA_EDITS) {
            // Every one of the five buttons must be enabled exactly when it is listed in offered;
            // the edit name is the assertion message.
            assertEquals(Arrays.asList(offered).contains(edit), SwingFind.enabled("ZUKEI_AREA_" + edit), edit);
        }
        // Taken before any edit; every later count is compared with this value.
        int n = layer.getSegmentList().size();
        Point a = centre(layer, 0);
        Point b = centre(layer, 1);
        Point c = centre(layer, 2);
        Rectangle ab = around(layer, 0, 1);
        // Centre of the box, using integer division; e.g. x 185 and width 180 give mid.x = (185 +
        // 365) / 2 = 275.
        Point mid = new Point((ab.x + ab.x + ab.width) / 2, (ab.y + ab.y + ab.height) / 2);

        // delete shapes 0 and 1; undo brings both back in their places
        SwingFind.command("ZUKEI_AREA_DELETE");
        box(ab);
        // answer presses YES and returns the dialog text, so the confirmation wording is checked
        // as well.
        assertEquals("削除しますか？", SwingFind.answer(JOptionPane.YES_OPTION));
        SwingFind.command("ZUKEI_AREA_DELETE");
        assertEquals(n - 2, layer.getSegmentList().size());
        // With shapes 0 and 1 removed, the old shape 2 moves to index 0, so its centre must still
        // be c.
        near(c, centre(layer, 0), 1);
        SwingFind.command("UNDO");
        assertEquals(n, layer.getSegmentList().size());
        near(a, centre(layer, 0), 1);
        near(c, centre(layer, 2), 1);

        // move them; undo, redo, undo. The record stays as it was; only a GPS point's IDO$ and KEIDO$
        // (fields 1 and 2) follow it.
        Map<?, ?> record = new HashMap<>(layer.getSegment(0).getDBRecord().getFieldDataMap());
        // Forty pixels right, and forty down unless shape 0 lies below y 400, in which case forty
        // up.
        Point d = new Point(40, a.y > 400 ? -40 : 40);
        SwingFind.command("ZUKEI_AREA_MOVE");
        box(ab);
        MapDriver.moveAndDrag(mid.x, mid.y, mid.x + d.x, mid.y + d.y);
        SwingFind.command("ZUKEI_AREA_MOVE");
        near(new Point(a.x + d.x, a.y + d.y), centre(layer, 0), 2);
        near(new Point(b.x + d.x, b.y + d.y), centre(layer, 1), 2);
        near(c, centre(layer, 2), 1);
        EgnShapeDBRecord moved = layer.getSegment(0).getDBRecord();
        // Layer kinds 280 to 282 are the ones read from the GPX file in the GPS test; for these,
        // field 1 must equal the first vertex's getY_ido and field 2 its getX_keido, within 1e-6.
        // Every other kind must keep its record unchanged.
        if (layer.getLayerKind() >= 280 && layer.getLayerKind() <= 282) {
            EgnInterfaceCoordinate at = layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates()[0];
            assertEquals(at.getY_ido(), Double.parseDouble(moved.getFieldData("1")), 1e-6);
            assertEquals(at.getX_keido(), Double.parseDouble(moved.getFieldData("2")), 1e-6);
        } else {
            assertEquals(record, moved.getFieldDataMap(), layer.getLayerName());
        }
        SwingFind.command("UNDO");
        near(a, centre(layer, 0), 1);
        SwingFind.command("REDO");
        near(new Point(a.x + d.x, a.y + d.y), centre(layer, 0), 2);
        SwingFind.command("UNDO");
        near(a, centre(layer, 0), 1);
        // After the second undo the record must equal the saved copy again, for the GPS kinds too.
        assertEquals(record, layer.getSegment(0).getDBRecord().getFieldDataMap());

        // Checked against the button's current state rather than the offered list; the three
        // optional edits run only when their button is enabled now.
        if (enabledNow("COPY")) {
            // copy shape 2 (and its record, when asked)
            SwingFind.command("ZUKEI_AREA_COPY");
            box(around(layer, 2));
            MapDriver.moveAndDrag(c.x, c.y, c.x + d.x, c.y + d.y);
            // For layer kind 260 no question about copying the record is expected; for the other
            // kinds YES is answered.
            if (layer.getLayerKind() != 260) {
                assertEquals("DB項目の内容もコピーしますか？", SwingFind.answer(JOptionPane.YES_OPTION));
            }
            SwingFind.command("ZUKEI_AREA_COPY");
            assertEquals(n + 1, layer.getSegmentList().size());
            // The copy is appended at index n, offset by d from shape 2, and the original stays
            // where it was.
            near(new Point(c.x + d.x, c.y + d.y), centre(layer, n), 2);
            near(c, centre(layer, 2), 1);
            SwingFind.command("UNDO");
            assertEquals(n, layer.getSegmentList().size());
        }

        if (enabledNow("EXPAND")) {
            // ten wheel notches enlarge by 10 % about the area's centre
            SwingFind.command("ZUKEI_AREA_EXPAND");
            box(ab);
            // Ten notches toward the user enlarge by 10 %. E.g. mid.x 275 and a.x 200 give 275 +
            // Math.round(-82.5) = 275 - 82 = 193, with 3 pixels allowed.
            MapDriver.wheel(mid.x, mid.y, -10);
            MapDriver.moveAndClick(mid.x, mid.y);
            SwingFind.command("ZUKEI_AREA_EXPAND");
            near(new Point(mid.x + (int) Math.round((a.x - mid.x) * 1.1), mid.y + (int) Math.round((a.y - mid.y) * 1.1)),
                    centre(layer, 0), 3);
            near(c, centre(layer, 2), 1);
            SwingFind.command("UNDO");
            near(a, centre(layer, 0), 1);
        }

        if (enabledNow("ROTATE")) {
            // drag the area's lower right corner a quarter turn clockwise about its centre
            Point p2 = new Point(ab.x + ab.width, ab.y + ab.height);
            // In screen coordinates, where y grows downward, (dx, dy) turned a quarter clockwise
            // is (-dy, dx). E.g. mid (275,300) and p2 (365,330) give to = (245, 390).
            Point to = new Point(mid.x - (p2.y - mid.y), mid.y + (p2.x - mid.x));
            SwingFind.command("ZUKEI_AREA_ROTATE");
            box(ab);
            MapDriver.moveAndDrag(p2.x, p2.y, to.x, to.y);
            MapDriver.moveAndClick(to.x, to.y);
            SwingFind.command("ZUKEI_AREA_ROTATE");
            // the turn is taken from a drag in whole pixels, so far points may land a few pixels off
            near(new Point(mid.x - (a.y - mid.y), mid.y + (a.x - mid.x)), centre(layer, 0), 4);
            near(new Point(mid.x - (b.y - mid.y), mid.y + (b.x - mid.x)), centre(layer, 1), 4);
            near(c, centre(layer, 2), 1);
            SwingFind.command("UNDO");
            near(a, centre(layer, 0), 1);
        }
    }

    private static boolean enabledNow(String edit) throws Exception {
        return SwingFind.enabled("ZUKEI_AREA_" + edit);
    }

    /**
     * Shapes 0 and 1 sit 150 pixels apart and shape 2 a further 300 away, so the box around 0 and
     * 1, grown 15 pixels, leaves shape 2 outside.
     */
    private static final int[] XS = { 200, 350, 650 };

    /** A new point layer with a point at each of XS on one row. */
    private static EgnLayer threePoints() throws Exception {
        EgnLayer points = MapDriver.newLayer(1, "レイヤ新規登録（点）");
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            // All three points lie on the row y = 300, in the order of XS, which fixes segment
            // indexes 0 to 2.
            MapDriver.moveAndClick(x, 300);
        }
        SwingFind.command("ZUKEI_ADD");
        return points;
    }

    @Test
    void pointLineAreaAndTextShapes() throws Exception {
        MapDriver.start();
        EgnLayer points = threePoints();

        EgnLayer lines = MapDriver.newLayer(2, "レイヤ新規登録（線）");
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            // Each line goes from (x-20,290) to (x+20,310) and ends with a double click on its
            // second point.
            MapDriver.moveAndClick(x - 20, 290);
            MapDriver.moveAndDoubleClick(x + 20, 310);
        }
        SwingFind.command("ZUKEI_ADD");

        EgnLayer polygons = MapDriver.newLayer(3, "レイヤ新規登録（面）");
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            // Each polygon is a triangle of three clicks, the last one a double click at its apex.
            MapDriver.moveAndClick(x - 20, 310);
            MapDriver.moveAndClick(x + 20, 310);
            MapDriver.moveAndDoubleClick(x, 280);
        }
        SwingFind.command("ZUKEI_ADD");

        EgnLayer texts = MapDriver.newLayer(4, "レイヤ新規登録（文字）");
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            // For each text, the dialog's first field gets "字" and 設定 is pressed, then the two
            // corner clicks place it; 終了 closes the dialog once all three are placed.
            JDialog d = SwingFind.dialog("文字入力");
            GisTestStart.onEdt(() -> SwingFind.all(d, JTextField.class).get(0).setText("字"));
            SwingFind.press(d, "設定");
            MapDriver.moveAndClick(x - 20, 290);
            MapDriver.move(x + 20, 310);
            MapDriver.moveAndClick(x + 20, 310);
        }
        SwingFind.press(SwingFind.dialog("文字入力"), "終了");

        for (EgnLayer layer : new EgnLayer[] { points, lines, polygons, texts }) {
            assertEquals(3, layer.getSegmentList().size(), layer.getLayerName());
            // Point, line, polygon and text layers must all offer every one of the five area
            // edits.
            areaEdits(layer, "DELETE", "MOVE", "COPY", "EXPAND", "ROTATE");
        }
    }

    @Test
    void imageAttachmentPhotoAndOverlayShapes() throws Exception {
        MapDriver.start();
        EgnLayer images = MapDriver.newLayer(5, "レイヤ描画情報編集（画像・写真）");
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            // Each image is a PNG dropped at its upper left corner, then sized by a click at its
            // lower right corner.
            MapDriver.drop(x - 20, 290, MapDriver.png(dir));
            MapDriver.moveAndClick(x + 20, 310);
        }
        SwingFind.command("ZUKEI_ADD");

        File note = dir.resolve("note.txt").toFile();
        Files.write(note.toPath(), "memo".getBytes(StandardCharsets.UTF_8));
        EgnLayer attachments = MapDriver.newLayer(7, "レイヤ新規登録（添付ファイル）");
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            // Each attachment is one drop of the same file at the shape's point.
            MapDriver.drop(x, 300, note);
        }
        SwingFind.command("ZUKEI_ADD");

        // The layer of kind 10 is checked at the end, where only delete and move may be enabled.
        EgnLayer overlays = MapDriver.addLayer(10);
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            MapDriver.drop(x - 30, 280, MapDriver.png(dir));
            MapDriver.moveAndClick(x + 30, 320);
        }
        SwingFind.command("ZUKEI_ADD");

        // the photo lands at its GPS position (the view centres on it); two copies beside it
        EgnLayer photos = MapDriver.newLayer(6, "レイヤ描画情報編集（位置情報付き写真）");
        SwingFind.command("ZUKEI_ADD");
        // The drop point is (10,10), but the photo is placed at its GPS position, so later
        // positions are taken from centre(photos, 0).
        MapDriver.drop(10, 10, MapDriver.resource("/viewer/egn/exif_gps.jpg"));
        SwingFind.command("ZUKEI_ADD");
        Point p = centre(photos, 0);
        for (int dx : new int[] { 150, -250 }) {
            SwingFind.command("ZUKEI_COPY");
            MapDriver.moveAndClick(p);
            // The copies sit 150 pixels right and 250 left of the photo, so shapes 0 and 1 (the
            // photo and the right copy) can be boxed without shape 2.
            MapDriver.moveAndDrag(p.x, p.y, p.x + dx, p.y);
            SwingFind.command("ZUKEI_COPY");
        }

        for (EgnLayer layer : new EgnLayer[] { images, attachments, photos }) {
            assertEquals(3, layer.getSegmentList().size(), layer.getLayerName());
            areaEdits(layer, "DELETE", "MOVE", "COPY", "EXPAND", "ROTATE");
        }
        assertEquals(3, overlays.getSegmentList().size());
        areaEdits(overlays, "DELETE", "MOVE");
    }

    @Test
    void stickyNoteAndBalloonShapes() throws Exception {
        MapDriver.start();
        // Sticky notes (kind 8) offer delete, move and copy; balloons (kind 9) offer only delete
        // and move, as checked below.
        EgnLayer notes = MapDriver.addLayer(8);
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            JDialog d = SwingFind.dialog("付箋紙の作成");
            GisTestStart.onEdt(() -> SwingFind.all(d, JTextArea.class).get(0).setText("メモ"));
            SwingFind.press(d, "設定");
            MapDriver.moveAndClick(x - 30, 280);
            MapDriver.move(x + 30, 320);
            MapDriver.moveAndClick(x + 30, 320);
        }
        SwingFind.press(SwingFind.dialog("付箋紙の作成"), "終了");

        EgnLayer balloons = MapDriver.addLayer(9);
        SwingFind.command("ZUKEI_ADD");
        for (int x : XS) {
            JDialog d = SwingFind.dialog("吹出しの作成");
            GisTestStart.onEdt(() -> SwingFind.all(d, JTextArea.class).get(0).setText("吹"));
            SwingFind.press(d, "設定");
            // Each balloon takes three clicks after its text is set: one at (x-20,250), then the
            // two corners (x,300) and (x+20,330).
            MapDriver.moveAndClick(x - 20, 250);
            MapDriver.moveAndClick(x, 300);
            MapDriver.move(x + 20, 330);
            MapDriver.moveAndClick(x + 20, 330);
        }
        SwingFind.press(SwingFind.dialog("吹出しの作成"), "終了");

        assertEquals(3, notes.getSegmentList().size());
        areaEdits(notes, "DELETE", "MOVE", "COPY");
        assertEquals(3, balloons.getSegmentList().size());
        areaEdits(balloons, "DELETE", "MOVE");
    }

    @Test
    void gpsPointsKeepTheirRecordsThroughAreaDeleteAndUndo() throws Exception {
        MapDriver.start();
        // Layers of kinds 280 to 282 come from the GPX read here, and each runs the delete and
        // move edits.
        MapDriver.readGpx(dir);

        for (int kind = 280; kind <= 282; kind++) {
            EgnLayer layer = MapDriver.layerOfKind(kind);
            MapDriver.select(layer);
            SwingFind.command("WHOLE_ONE_LAYER");
            areaEdits(layer, "DELETE", "MOVE");
            if (kind == 280) {
                // the way point that is left keeps its own record; undo puts all back in order
                SwingFind.command("ZUKEI_AREA_DELETE");
                box(around(layer, 0, 1));
                SwingFind.answer(JOptionPane.YES_OPTION);
                SwingFind.command("ZUKEI_AREA_DELETE");
                // Field 5 is read as the way point's name. After deleting the first two, the
                // remaining record must be W2's own record, and undo restores W0, W1 and W2 in
                // their original order.
                assertEquals("W2", name(layer, 0));
                SwingFind.command("UNDO");
                assertEquals(Arrays.asList("W0", "W1", "W2"), Arrays.asList(name(layer, 0), name(layer, 1), name(layer, 2)));
            }
        }
    }

    private static String name(EgnLayer layer, int i) {
        // Casts each list element to EgnSegment to reach its record.
        return ((EgnSegment) layer.getSegmentList().get(i)).getDBRecord().getFieldData("5");
    }

    @Test
    void areaResizeWithTheBoxDrawnFromItsLowerRightCorner() throws Exception {
        MapDriver.start();
        EgnLayer points = threePoints();
        Point a = centre(points, 0);
        Point b = centre(points, 1);
        Point c = centre(points, 2);
        Rectangle ab = around(points, 0, 1);
        Point mid = new Point((ab.x + ab.x + ab.width) / 2, (ab.y + ab.y + ab.height) / 2);

        // with the all-points option off, the box is drawn up and to the left; ten notches enlarge by 10 %
        SwingFind.command("AREA_ALL_POINT");
        assertFalse(EgnStaticDataBuffer.getAreaAllPointCheck());
        SwingFind.command("ZUKEI_AREA_EXPAND");
        boxFromLowerRight(ab);
        MapDriver.wheel(mid.x, mid.y, -10);
        MapDriver.moveAndClick(mid.x, mid.y);
        SwingFind.command("ZUKEI_AREA_EXPAND");
        SwingFind.command("AREA_ALL_POINT");
        // The three points share y 300 and mid.y lies on that row, so scaling about mid leaves y
        // unchanged and only x grows by 10 %.
        near(new Point(mid.x + (int) Math.round((a.x - mid.x) * 1.1), a.y), centre(points, 0), 2);
        near(new Point(mid.x + (int) Math.round((b.x - mid.x) * 1.1), b.y), centre(points, 1), 2);
        near(c, centre(points, 2), 1);
    }

    @Test
    void areaDeleteWithTheBoxDrawnFromItsLowerRightCorner() throws Exception {
        MapDriver.start();
        EgnLayer points = threePoints();
        Point c = centre(points, 2);
        Rectangle ab = around(points, 0, 1);

        // the box is drawn up and to the left; shapes 0 and 1 go, shape 2 stays
        SwingFind.command("ZUKEI_AREA_DELETE");
        boxFromLowerRight(ab);
        assertEquals("削除しますか？", SwingFind.answer(JOptionPane.YES_OPTION));
        SwingFind.command("ZUKEI_AREA_DELETE");
        // Drawing the box from its lower right corner must still delete exactly shapes 0 and 1,
        // leaving the old shape 2 at index 0.
        assertEquals(1, points.getSegmentList().size());
        near(c, centre(points, 0), 1);
    }

    @Test
    void lineResizeStepsUpAndDownCancel() throws Exception {
        MapDriver.start();
        EgnLayer lines = MapDriver.newLayer(2, "レイヤ新規登録（線）");
        SwingFind.command("ZUKEI_ADD");
        MapDriver.moveAndClick(100, 500);
        MapDriver.moveAndDoubleClick(300, 500);
        SwingFind.command("ZUKEI_ADD");

        // three notches up and three down leave the line as long as it was
        SwingFind.command("ZUKEI_EXPAND");
        MapDriver.moveAndClick(200, 500);
        // Three notches toward the user followed by three away must undo each other.
        MapDriver.wheel(200, 500, -3);
        MapDriver.wheel(200, 500, 3);
        MapDriver.moveAndClick(200, 500);
        SwingFind.command("ZUKEI_EXPAND");
        List<Point> v = MapDriver.vertices(lines.getSegment(0));
        // The line was drawn 200 pixels long and must stay within 1.5 pixels of that.
        assertEquals(200, v.get(0).distance(v.get(1)), 1.5);
    }

    @Test
    void allPointsOptionSelectsOnlyShapesWhollyInside() throws Exception {
        MapDriver.start();
        EgnLayer lines = MapDriver.newLayer(2, "レイヤ新規登録（線）");
        SwingFind.command("ZUKEI_ADD");
        MapDriver.moveAndClick(100, 500);
        MapDriver.moveAndDoubleClick(300, 500);
        SwingFind.command("ZUKEI_ADD");
        assertTrue(EgnStaticDataBuffer.getAreaAllPointCheck());
        // Covers x 80..140 and y 480..520, which holds the line's end at (100,500) but not the one
        // at (300,500).
        Rectangle oneEnd = new Rectangle(80, 480, 60, 40);

        SwingFind.command("ZUKEI_AREA_DELETE");
        // an area of 10 pixels or less is ignored, the editor waits for a second corner
        MapDriver.moveAndClick(90, 490);
        // The two clicks 5 pixels apart span too small an area to count as a box.
        MapDriver.moveAndClick(95, 495);
        MapDriver.moveAndClick(new Point(80, 480), java.awt.event.MouseEvent.BUTTON3, 1);
        // with the option on, a line with only one end inside is not picked: nothing is asked
        box(oneEnd);
        // No confirmation dialog means nothing was picked; the next command ends the delete mode
        // with the line still there.
        assertFalse(SwingFind.dialogShowing("確認"));
        assertEquals(1, lines.getSegmentList().size());
        SwingFind.command("ZUKEI_AREA_DELETE");

        // with it off, one end inside is enough
        SwingFind.command("AREA_ALL_POINT");
        assertFalse(EgnStaticDataBuffer.getAreaAllPointCheck());
        SwingFind.command("ZUKEI_AREA_DELETE");
        box(oneEnd);
        SwingFind.answer(JOptionPane.YES_OPTION);
        SwingFind.command("ZUKEI_AREA_DELETE");
        assertEquals(0, lines.getSegmentList().size());
        SwingFind.command("AREA_ALL_POINT");
        assertTrue(EgnStaticDataBuffer.getAreaAllPointCheck());
    }
}
