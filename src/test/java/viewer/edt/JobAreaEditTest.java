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
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.gis.GisTestStart;

/**
 * Job 15 (area delete, move, copy, resize, rotate) and its undo and redo (job 16) for every layer kind,
 * on three shapes each made from the program's start, plus the rules the area edits rest on.
 */
class JobAreaEditTest {

    private static final List<String> AREA_EDITS = Arrays.asList("DELETE", "MOVE", "COPY", "EXPAND", "ROTATE");

    @TempDir
    static Path dir;

    @AfterEach
    void endEdit() throws Exception {
        EditDrive.reset();
    }

    private static Point centre(EgnLayer layer, int i) {
        return EditDrive.centre(layer, i);
    }

    private static void near(Point expected, Point actual, int tolerance) {
        assertTrue(expected.distance(actual) <= tolerance, "expected " + expected + " but was " + actual);
    }

    /** The screen box around the segments, 15 pixels wider on each side. */
    private static Rectangle around(EgnLayer layer, int... segments) {
        Rectangle r = EditDrive.bounds(layer, segments[0]);
        for (int i : segments) {
            r = r.union(EditDrive.bounds(layer, i));
        }
        r.grow(15, 15);
        return r;
    }

    /** Picks the area by clicking its upper left and lower right corners. */
    private static void box(Rectangle r) throws Exception {
        EditDrive.click(r.x, r.y);
        EditDrive.move(r.x + r.width, r.y + r.height);
        EditDrive.click(r.x + r.width, r.y + r.height);
    }

    /**
     * Runs the area edits the layer's buttons offer on its shapes 0 and 1 (shape 2 stays outside), each
     * checked, undone and (for move) redone.
     */
    private static void areaEdits(EgnLayer layer, String... offered) throws Exception {
        EditDrive.select(layer);
        assertEquals(layer, EditDrive.current());
        for (String edit : AREA_EDITS) {
            assertEquals(Arrays.asList(offered).contains(edit), EditDrive.enabled("ZUKEI_AREA_" + edit), edit);
        }
        int n = layer.getSegmentList().size();
        Point a = centre(layer, 0);
        Point b = centre(layer, 1);
        Point c = centre(layer, 2);
        Rectangle ab = around(layer, 0, 1);
        Point mid = new Point((ab.x + ab.x + ab.width) / 2, (ab.y + ab.y + ab.height) / 2);

        // delete shapes 0 and 1; undo brings both back in their places
        EditDrive.command("ZUKEI_AREA_DELETE");
        box(ab);
        assertEquals("削除しますか？", EditDrive.answer(JOptionPane.YES_OPTION));
        EditDrive.command("ZUKEI_AREA_DELETE");
        assertEquals(n - 2, layer.getSegmentList().size());
        near(c, centre(layer, 0), 1);
        EditDrive.command("UNDO");
        assertEquals(n, layer.getSegmentList().size());
        near(a, centre(layer, 0), 1);
        near(c, centre(layer, 2), 1);

        // move them; undo, redo, undo
        Point d = new Point(40, a.y > 400 ? -40 : 40);
        EditDrive.command("ZUKEI_AREA_MOVE");
        box(ab);
        EditDrive.drag(mid.x, mid.y, mid.x + d.x, mid.y + d.y);
        EditDrive.command("ZUKEI_AREA_MOVE");
        near(new Point(a.x + d.x, a.y + d.y), centre(layer, 0), 2);
        near(new Point(b.x + d.x, b.y + d.y), centre(layer, 1), 2);
        near(c, centre(layer, 2), 1);
        EditDrive.command("UNDO");
        near(a, centre(layer, 0), 1);
        EditDrive.command("REDO");
        near(new Point(a.x + d.x, a.y + d.y), centre(layer, 0), 2);
        EditDrive.command("UNDO");
        near(a, centre(layer, 0), 1);

        if (enabledNow("COPY")) {
            // copy shape 2 (and its record, when asked)
            EditDrive.command("ZUKEI_AREA_COPY");
            box(around(layer, 2));
            EditDrive.drag(c.x, c.y, c.x + d.x, c.y + d.y);
            if (layer.getLayerKind() != 260) {
                assertEquals("DB項目の内容もコピーしますか？", EditDrive.answer(JOptionPane.YES_OPTION));
            }
            EditDrive.command("ZUKEI_AREA_COPY");
            assertEquals(n + 1, layer.getSegmentList().size());
            near(new Point(c.x + d.x, c.y + d.y), centre(layer, n), 2);
            near(c, centre(layer, 2), 1);
            EditDrive.command("UNDO");
            assertEquals(n, layer.getSegmentList().size());
        }

        if (enabledNow("EXPAND")) {
            // ten wheel notches enlarge by 10 % about the area's centre
            EditDrive.command("ZUKEI_AREA_EXPAND");
            box(ab);
            EditDrive.wheel(mid.x, mid.y, -10);
            EditDrive.click(mid.x, mid.y);
            EditDrive.command("ZUKEI_AREA_EXPAND");
            near(new Point(mid.x + (int) Math.round((a.x - mid.x) * 1.1), mid.y + (int) Math.round((a.y - mid.y) * 1.1)),
                    centre(layer, 0), 3);
            near(c, centre(layer, 2), 1);
            EditDrive.command("UNDO");
            near(a, centre(layer, 0), 1);
        }

        if (enabledNow("ROTATE")) {
            // drag the area's lower right corner a quarter turn clockwise about its centre
            Point p2 = new Point(ab.x + ab.width, ab.y + ab.height);
            Point to = new Point(mid.x - (p2.y - mid.y), mid.y + (p2.x - mid.x));
            EditDrive.command("ZUKEI_AREA_ROTATE");
            box(ab);
            EditDrive.drag(p2.x, p2.y, to.x, to.y);
            EditDrive.click(to.x, to.y);
            EditDrive.command("ZUKEI_AREA_ROTATE");
            near(new Point(mid.x - (a.y - mid.y), mid.y + (a.x - mid.x)), centre(layer, 0), 3);
            near(new Point(mid.x - (b.y - mid.y), mid.y + (b.x - mid.x)), centre(layer, 1), 3);
            near(c, centre(layer, 2), 1);
            EditDrive.command("UNDO");
            near(a, centre(layer, 0), 1);
        }
    }

    private static boolean enabledNow(String edit) throws Exception {
        return EditDrive.enabled("ZUKEI_AREA_" + edit);
    }

    private static final int[] XS = { 200, 350, 650 };

    @Test
    void pointLineAreaAndTextShapes() throws Exception {
        EditDrive.start();
        EgnLayer points = EditDrive.newLayer(1, "レイヤ新規登録（点）");
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            EditDrive.click(x, 300);
        }
        EditDrive.command("ZUKEI_ADD");

        EgnLayer lines = EditDrive.newLayer(2, "レイヤ新規登録（線）");
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            EditDrive.click(x - 20, 290);
            EditDrive.doubleClick(x + 20, 310);
        }
        EditDrive.command("ZUKEI_ADD");

        EgnLayer polygons = EditDrive.newLayer(3, "レイヤ新規登録（面）");
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            EditDrive.click(x - 20, 310);
            EditDrive.click(x + 20, 310);
            EditDrive.doubleClick(x, 280);
        }
        EditDrive.command("ZUKEI_ADD");

        EgnLayer texts = EditDrive.newLayer(4, "レイヤ新規登録（文字）");
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            JDialog d = EditDrive.dialog("文字入力");
            GisTestStart.onEdt(() -> EditDrive.all(d, JTextField.class).get(0).setText("字"));
            EditDrive.press(d, "設定");
            EditDrive.click(x - 20, 290);
            EditDrive.move(x + 20, 310);
            EditDrive.click(x + 20, 310);
        }
        EditDrive.press(EditDrive.dialog("文字入力"), "終了");

        for (EgnLayer layer : new EgnLayer[] { points, lines, polygons, texts }) {
            assertEquals(3, layer.getSegmentList().size(), layer.getLayerName());
            areaEdits(layer, "DELETE", "MOVE", "COPY", "EXPAND", "ROTATE");
        }
    }

    @Test
    void imageAttachmentPhotoAndOverlayShapes() throws Exception {
        EgnDrawPanel panel = EditDrive.start();
        EgnLayer images = EditDrive.newLayer(5, "レイヤ描画情報編集（画像・写真）");
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            EditDrive.drop(panel, EditDrive.png(dir), new Point(x - 20, 290));
            EditDrive.click(x + 20, 310);
        }
        EditDrive.command("ZUKEI_ADD");

        File note = dir.resolve("note.txt").toFile();
        Files.write(note.toPath(), "memo".getBytes(StandardCharsets.UTF_8));
        EgnLayer attachments = EditDrive.newLayer(7, "レイヤ新規登録（添付ファイル）");
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            EditDrive.drop(panel, note, new Point(x, 300));
        }
        EditDrive.command("ZUKEI_ADD");

        EgnLayer overlays = EditDrive.addLayer(10);
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            EditDrive.drop(panel, EditDrive.png(dir), new Point(x - 30, 280));
            EditDrive.click(x + 30, 320);
        }
        EditDrive.command("ZUKEI_ADD");

        // the photo lands at its GPS position (the view centres on it); two copies beside it
        EgnLayer photos = EditDrive.newLayer(6, "レイヤ描画情報編集（位置情報付き写真）");
        EditDrive.command("ZUKEI_ADD");
        EditDrive.drop(panel, EditDrive.resource("/viewer/egn/exif_gps.jpg"));
        EditDrive.command("ZUKEI_ADD");
        Point p = centre(photos, 0);
        for (int dx : new int[] { 150, -250 }) {
            EditDrive.command("ZUKEI_COPY");
            EditDrive.click(p);
            EditDrive.drag(p.x, p.y, p.x + dx, p.y);
            EditDrive.command("ZUKEI_COPY");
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
        EditDrive.start();
        EgnLayer notes = EditDrive.addLayer(8);
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            JDialog d = EditDrive.dialog("付箋紙の作成");
            GisTestStart.onEdt(() -> EditDrive.all(d, JTextArea.class).get(0).setText("メモ"));
            EditDrive.press(d, "設定");
            EditDrive.click(x - 30, 280);
            EditDrive.move(x + 30, 320);
            EditDrive.click(x + 30, 320);
        }
        EditDrive.press(EditDrive.dialog("付箋紙の作成"), "終了");

        EgnLayer balloons = EditDrive.addLayer(9);
        EditDrive.command("ZUKEI_ADD");
        for (int x : XS) {
            JDialog d = EditDrive.dialog("吹出しの作成");
            GisTestStart.onEdt(() -> EditDrive.all(d, JTextArea.class).get(0).setText("吹"));
            EditDrive.press(d, "設定");
            EditDrive.click(x - 20, 250);
            EditDrive.click(x, 300);
            EditDrive.move(x + 20, 330);
            EditDrive.click(x + 20, 330);
        }
        EditDrive.press(EditDrive.dialog("吹出しの作成"), "終了");

        assertEquals(3, notes.getSegmentList().size());
        areaEdits(notes, "DELETE", "MOVE", "COPY");
        assertEquals(3, balloons.getSegmentList().size());
        areaEdits(balloons, "DELETE", "MOVE");
    }

    @Test
    void gpsPointsKeepTheirRecordsThroughAreaDeleteAndUndo() throws Exception {
        EditDrive.start();
        EditDrive.readGpx(dir);

        for (int kind = 280; kind <= 282; kind++) {
            EgnLayer layer = EditDrive.layerOfKind(kind);
            EditDrive.select(layer);
            EditDrive.command("WHOLE_ONE_LAYER");
            areaEdits(layer, "DELETE", "MOVE");
            if (kind == 280) {
                // the way point that is left keeps its own record; undo puts all back in order
                EditDrive.command("ZUKEI_AREA_DELETE");
                box(around(layer, 0, 1));
                EditDrive.answer(JOptionPane.YES_OPTION);
                EditDrive.command("ZUKEI_AREA_DELETE");
                assertEquals("W2", name(layer, 0));
                EditDrive.command("UNDO");
                assertEquals(Arrays.asList("W0", "W1", "W2"), Arrays.asList(name(layer, 0), name(layer, 1), name(layer, 2)));
            }
        }
    }

    private static String name(EgnLayer layer, int i) {
        return ((EgnSegment) layer.getSegmentList().get(i)).getDBRecord().getFieldData("5");
    }

    @Test
    void allPointsOptionSelectsOnlyShapesWhollyInside() throws Exception {
        EditDrive.start();
        EgnLayer lines = EditDrive.newLayer(2, "レイヤ新規登録（線）");
        EditDrive.command("ZUKEI_ADD");
        EditDrive.click(100, 500);
        EditDrive.doubleClick(300, 500);
        EditDrive.command("ZUKEI_ADD");
        assertTrue(EgnStaticDataBuffer.getAreaAllPointCheck());
        Rectangle oneEnd = new Rectangle(80, 480, 60, 40);

        EditDrive.command("ZUKEI_AREA_DELETE");
        // an area of 10 pixels or less is ignored, the editor waits for a second corner
        EditDrive.click(90, 490);
        EditDrive.click(95, 495);
        EditDrive.click(80, 480, java.awt.event.MouseEvent.BUTTON3);
        // with the option on, a line with only one end inside is not picked: nothing is asked
        box(oneEnd);
        assertFalse(EditDrive.showing("確認"));
        assertEquals(1, lines.getSegmentList().size());
        EditDrive.command("ZUKEI_AREA_DELETE");

        // with it off, one end inside is enough
        EditDrive.command("AREA_ALL_POINT");
        assertFalse(EgnStaticDataBuffer.getAreaAllPointCheck());
        EditDrive.command("ZUKEI_AREA_DELETE");
        box(oneEnd);
        EditDrive.answer(JOptionPane.YES_OPTION);
        EditDrive.command("ZUKEI_AREA_DELETE");
        assertEquals(0, lines.getSegmentList().size());
        EditDrive.command("AREA_ALL_POINT");
        assertTrue(EgnStaticDataBuffer.getAreaAllPointCheck());
    }
}
