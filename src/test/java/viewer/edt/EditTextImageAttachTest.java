/*
 * Tests that the editor's add, modify, move, copy, rotate, resize and delete commands act
 * correctly on text, image and attachment layers, and that they undo and redo. Each command is
 * switched on with command(...), carried out with mouse events on the map, and switched off by the
 * same command. The geometry or shape parameters are then checked. After each edit the layer's
 * visible state is appended to a list, and MapDriver.undoRedo walks that list backwards and then
 * forwards. All tests share one running program and one class-wide folder for the pictures, the
 * memo, the script and the marker.
 */
package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.edt.MapDriver.click;
import static viewer.edt.MapDriver.doubleClick;
import static viewer.edt.MapDriver.drag;
import static viewer.edt.MapDriver.drop;
import static viewer.edt.MapDriver.move;
import static viewer.edt.MapDriver.record;
import static viewer.edt.MapDriver.state;
import static viewer.edt.MapDriver.type;
import static viewer.edt.MapDriver.vertices;
import static viewer.gis.SwingFind.command;
import static viewer.gis.SwingFind.dialogOfClass;
import static viewer.gis.SwingFind.press;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.gis.SwingFind;

/**
 * Edits, undo and redo of text, image and attachment layers: each edit their editors offer, done with
 * the mouse on the map, then undone and redone; opening an attachment with the program set for it.
 */
class EditTextImageAttachTest {

    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // Starts the program once for the whole class; the returned map panel is not needed here.
        MapDriver.start();
    }

    /** Text layer: add two texts, change one, move, copy, rotate, resize, delete; undo and redo. */
    @Test
    void textEdits() throws Exception {
        // Layer kind 4 with a text item NAME and a number item NUM, so record("T1", "1") later
        // fills them in that order.
        EgnLayer layer = MapDriver.newLayerWithItems(4, "NAME:0", "NUM:1");
        // Entry 0 is the empty layer; each edit appends one entry, and undoRedo undoes back to
        // entry 0.
        List<List<String>> states = new ArrayList<>();
        states.add(state(layer));

        command("ZUKEI_ADD");
        // The first click fixes the text box's first vertex at (300, 300), as checked below; the
        // move and second click set the opposite corner.
        text("文字入力", "東京");
        click(300, 300);
        move(400, 340);
        click(400, 340);
        record("T1", "1");
        states.add(state(layer));
        text("文字入力", "Osaka");
        click(500, 300);
        move(650, 350);
        click(650, 350);
        record("T2", "2");
        states.add(state(layer));
        // Adding ends through the input dialog's finish button while add mode is still on, which
        // the edit mode of 0 confirms.
        press(dialogOfClass("DialogTextInput"), "終了");
        assertEquals(0, EdtEditorController.getEditMode(), "closing the text input ends adding");
        assertEquals(new Point(300, 300), vertices(layer.getSegment(0)).get(0));
        assertEquals("Osaka", layer.getSegment(1).getPrimitive(0).getParameter("TextData"));

        command("ZUKEI_MODIFY");
        // (310, 310) lies inside T1's box, so T1 is the text reopened for change; the right click
        // at (800, 700) is away from every shape.
        click(310, 310);
        text("文字入力（変更）", "京都");
        click(800, 700, MouseEvent.BUTTON3, 1);
        command("ZUKEI_MODIFY");
        assertEquals("京都", layer.getSegment(0).getPrimitive(0).getParameter("TextData"));
        states.add(state(layer));

        command("ZUKEI_MOVE");
        // (520, 310) lies inside T2's box, which starts at (500, 300); a 100-dot drag down puts
        // its first vertex at (500, 400).
        click(520, 310);
        drag(520, 310, 520, 410);
        command("ZUKEI_MOVE");
        assertEquals(new Point(500, 400), vertices(layer.getSegment(1)).get(0));
        states.add(state(layer));

        // Copies T2 at its new place 100 dots further down; the copy is appended as segment 2 and
        // needs its own attribute record.
        command("ZUKEI_COPY");
        click(520, 410);
        drag(520, 410, 520, 510);
        record("T3", "3");
        command("ZUKEI_COPY");
        assertEquals(new Point(500, 500), vertices(layer.getSegment(2)).get(0));
        states.add(state(layer));

        // A quarter turn about the centre of the text's box: corners turn, the angle is kept.
        Point c = centre(vertices(layer.getSegment(2)));
        Point first = vertices(layer.getSegment(2)).get(0);
        command("ZUKEI_ROTATE");
        // Screen y grows downward, so dragging from 30 right of the centre to 30 below it turns
        // the box a quarter turn clockwise on screen.
        click(c.x + 30, c.y);
        drag(c.x + 30, c.y, c.x, c.y + 30);
        click(c.x, c.y + 30);
        command("ZUKEI_ROTATE");
        EgnAllPrimitive turned = layer.getSegment(2).getPrimitive(0);
        assertEquals(Math.PI / 2, Double.parseDouble((String) turned.getParameter("Radian")), 0.05);
        // (dx, dy) from the centre becomes (-dy, dx); if the box spanned (500, 500) to (650, 550),
        // the centre would be (575, 525) and (500, 500) would go to (600, 450). The 2-dot
        // tolerance absorbs integer rounding.
        Point expected = new Point(c.x - (first.y - c.y), c.y + (first.x - c.x));
        assertTrue(expected.distance(vertices(layer.getSegment(2)).get(0)) <= 2, vertices(layer.getSegment(2)).toString());
        states.add(state(layer));

        Rectangle before = box(layer.getSegment(0));
        command("ZUKEI_EXPAND");
        click(310, 310);
        // Two notches of a negative wheel turn between the selecting and confirming clicks; only
        // growth of the width is checked.
        MapDriver.wheel(310, 310, -1);
        MapDriver.wheel(310, 310, -1);
        click(310, 310);
        command("ZUKEI_EXPAND");
        assertTrue(box(layer.getSegment(0)).width > before.width, "text box grew");
        states.add(state(layer));

        command("ZUKEI_DELETE");
        // (520, 410) now hits T2, the text moved there, so T1 and T3 remain and close up to
        // indexes 0 and 1.
        click(520, 410);
        press(dialogOfClass("DialogAttDispOneDeleteConfirm"), "削除");
        command("ZUKEI_DELETE");
        assertEquals("T1", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("T3", layer.getSegment(1).getDBRecord().getFieldData("0"));
        states.add(state(layer));

        // Seven edits are undone one by one back to the empty layer, then redone.
        MapDriver.undoRedo(layer, states);
    }

    /** Image layer: drop a picture and size it (a too small box refused), move, copy, rotate, resize, delete; undo and redo. */
    @Test
    void imageEdits() throws Exception {
        File picture = dir.resolve("photo.png").toFile();
        // A 40 x 20 picture with a 2:1 shape; the size check below depends on it.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", picture);
        EgnLayer layer = MapDriver.newLayerWithItems(5, "NAME:0");
        List<List<String>> states = new ArrayList<>();
        states.add(state(layer));

        command("ZUKEI_ADD");
        // Dropping the picture fixes the box's first corner; the move and click set the other
        // corner.
        drop(300, 300, picture);
        move(400, 360);
        click(400, 360);
        record("G1");
        states.add(state(layer));
        drop(500, 300, picture);
        // Only 5 dots from the drop point, so the box is refused and adding stays open for the
        // next click at (600, 400).
        click(505, 305);
        assertEquals(1, layer.getSegmentNum(), "a box under 10 dots is not taken");
        click(600, 400);
        record("G2");
        states.add(state(layer));
        command("ZUKEI_ADD");
        EgnAllPrimitive g2 = layer.getSegment(1).getPrimitive(0);
        assertEquals(picture.getAbsolutePath().replace('\\', '/'), g2.getParameter("PathFileName"));
        // The dragged 100 x 100 box shrinks to the picture's 2:1 shape, 100 x 50; the offset is
        // half of that, the picture's centre relative to the first vertex.
        assertArrayEquals(new int[] {100, 50}, (int[]) g2.getParameter("gazoSize"), "fitted to the picture's 2:1 shape");
        assertArrayEquals(new int[] {50, 25}, (int[]) g2.getParameter("gazoOffset"));

        command("ZUKEI_MOVE");
        click(520, 320);
        drag(520, 320, 520, 420);
        command("ZUKEI_MOVE");
        // Moving by 100 down leaves the first vertex in place and adds 100 to the offset's y, 25 +
        // 100 = 125.
        assertArrayEquals(new int[] {50, 125}, (int[]) layer.getSegment(1).getPrimitive(0).getParameter("gazoOffset"));
        states.add(state(layer));

        command("ZUKEI_COPY");
        click(520, 420);
        drag(520, 420, 660, 420);
        record("G3");
        command("ZUKEI_COPY");
        // The copy's first vertex is G2's (500, 300) shifted 140 right; with offset (50, 125) its
        // picture centre is (690, 425).
        assertEquals(new Point(640, 300), vertices(layer.getSegment(2)).get(0));
        states.add(state(layer));

        // The picture of G3 is centred at (690, 425); a quarter turn about that centre.
        command("ZUKEI_ROTATE");
        // From 40 right of that centre to 40 below it: a quarter turn.
        click(730, 425);
        drag(730, 425, 690, 465);
        click(690, 465);
        command("ZUKEI_ROTATE");
        assertEquals(Math.PI / 2, Double.parseDouble((String) layer.getSegment(2).getPrimitive(0).getParameter("Radian")), 0.05);
        states.add(state(layer));

        command("ZUKEI_EXPAND");
        // (320, 320) lies inside G1's picture, which was dragged from (300, 300) to (400, 360).
        click(320, 320);
        MapDriver.wheel(320, 320, -1);
        MapDriver.wheel(320, 320, -1);
        click(320, 320);
        command("ZUKEI_EXPAND");
        assertTrue(((int[]) layer.getSegment(0).getPrimitive(0).getParameter("gazoSize"))[0] > 100, "picture grew");
        states.add(state(layer));

        command("ZUKEI_DELETE");
        // G2's picture spans (500, 400) to (600, 450) after its move, so this click deletes G2 and
        // leaves G1 and G3.
        click(520, 420);
        press(dialogOfClass("DialogAttDispOneDeleteConfirm"), "削除");
        command("ZUKEI_DELETE");
        assertEquals("G1", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("G3", layer.getSegment(1).getDBRecord().getFieldData("0"));
        states.add(state(layer));

        MapDriver.undoRedo(layer, states);
    }

    /** Image layer: a picture turned a half turn is drawn upside down on the map. */
    @Test
    void imageTurnedHalfIsDrawnUpsideDown() throws Exception {
        File picture = dir.resolve("tall.png").toFile();
        // Red upper half and blue lower half, each 128 rows; a pixel 100 above the centre is red
        // until the picture turns.
        BufferedImage tall = new BufferedImage(100, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = tall.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 100, 128);
        g.setColor(Color.BLUE);
        g.fillRect(0, 128, 100, 128);
        g.dispose();
        ImageIO.write(tall, "png", picture);
        EgnLayer layer = MapDriver.newLayerWithItems(5, "NAME:0");

        command("ZUKEI_ADD");
        drop(300, 300, picture);
        // The 100 x 256 box already has the picture's shape, so the size is kept exactly.
        move(400, 556);
        click(400, 556);
        record("T");
        command("ZUKEI_ADD");
        EgnAllPrimitive t = layer.getSegment(0).getPrimitive(0);
        assertArrayEquals(new int[] {100, 256}, (int[]) t.getParameter("gazoSize"));
        int[] offset = (int[]) t.getParameter("gazoOffset");
        Point base = vertices(layer.getSegment(0)).get(0);
        // The picture's centre on screen is the first vertex plus the offset.
        Point c = new Point(base.x + offset[0], base.y + offset[1]);
        assertEquals(Color.RED.getRGB(), MapDriver.paint(MapDriver.panel()).getRGB(c.x, c.y - 100));

        // from 40 right of the centre to 40 left of it: a half turn
        command("ZUKEI_ROTATE");
        click(c.x + 40, c.y);
        drag(c.x + 40, c.y, c.x - 40, c.y);
        click(c.x - 40, c.y);
        command("ZUKEI_ROTATE");
        // Dragging straight across the centre gives exactly pi, hence the tight tolerance.
        assertEquals(Math.PI, Double.parseDouble((String) t.getParameter("Radian")), 1e-9);
        assertEquals(Color.BLUE.getRGB(), MapDriver.paint(MapDriver.panel()).getRGB(c.x, c.y - 100), "the lower half is on top");
    }

    /** Attachment layer: drop files, move, copy, delete; undo and redo; open one from its point and its icon with the program set for its extension. */
    @Test
    void attachmentEdits() throws Exception {
        File memo = dir.resolve("memo.txt").toFile();
        Files.write(memo.toPath(), "memo".getBytes(StandardCharsets.UTF_8));
        // Layer kind 7; a dropped file becomes a point at the drop place with no further click, so
        // record follows at once.
        EgnLayer layer = MapDriver.newLayerWithItems(7, "NAME:0");
        List<List<String>> states = new ArrayList<>();
        states.add(state(layer));

        command("ZUKEI_ADD");
        drop(300, 300, memo);
        record("F1");
        states.add(state(layer));
        drop(500, 300, memo);
        record("F2");
        states.add(state(layer));
        command("ZUKEI_ADD");
        // The stored path uses forward slashes, so the check replaces backslashes too.
        assertEquals(memo.getAbsolutePath().replace('\\', '/'), layer.getSegment(1).getPrimitive(0).getParameter("PathFileName"));

        command("ZUKEI_MOVE");
        click(500, 300);
        drag(500, 300, 500, 400);
        command("ZUKEI_MOVE");
        assertEquals(Arrays.asList(new Point(500, 400)), vertices(layer.getSegment(1)));
        states.add(state(layer));

        command("ZUKEI_COPY");
        click(500, 400);
        drag(500, 400, 600, 400);
        record("F3");
        command("ZUKEI_COPY");
        assertEquals(Arrays.asList(new Point(600, 400)), vertices(layer.getSegment(2)));
        states.add(state(layer));

        command("ZUKEI_DELETE");
        click(500, 400);
        press(dialogOfClass("DialogAttDispOneDeleteConfirm"), "削除");
        command("ZUKEI_DELETE");
        assertEquals("F1", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("F3", layer.getSegment(1).getDBRecord().getFieldData("0"));
        states.add(state(layer));

        // Runs before the opening checks, so these act on the redone layer: F1 at (300, 300) and
        // F3 at (600, 400).
        MapDriver.undoRedo(layer, states);

        // The program for ".txt" is a script that writes down the file it was given.
        Path marker = dir.resolve("opened");
        Path script = dir.resolve("open.sh");
        // The script writes its first argument, without a newline, into the marker file, whose
        // path is single-quoted.
        Files.write(script, ("#!/bin/sh\nprintf '%s' \"$1\" > '" + marker + "'\n").getBytes(StandardCharsets.UTF_8));
        assertTrue(script.toFile().setExecutable(true));
        // Queued for later, since the dialog it opens is modal and would otherwise block this
        // thread.
        SwingFind.clickMenuItemLater("dialogProgramPath");
        Window paths = dialogOfClass("DialogProgramPath");
        // The first field takes the extension and the second the program to run for it.
        type(paths, "txt", script.toString());
        press(paths, "設定・終了");

        command("TENPU_OPEN");
        // Double-clicks F3's point, which receives the memo path as its file.
        doubleClick(600, 400);
        command("TENPU_OPEN");
        // Waits up to 100 x 100 ms for the script to create the marker.
        for (int i = 0; i < 100 && !Files.exists(marker); i++) {
            Thread.sleep(100);
        }
        // The file can exist before printf has written to it; this extra wait lets the write
        // finish before reading.
        Thread.sleep(200);
        assertEquals(memo.getAbsolutePath().replace('\\', '/'), new String(Files.readAllBytes(marker), StandardCharsets.UTF_8));

        // with its icon moved from (630, 430) to straight above the point, a double click on the icon opens it too
        Files.delete(marker);
        command("ZUKEI_MOVE");
        // The icon starts 30 right and 30 below the point at (600, 400); dragged to (600, 350),
        // its offset from the point is (0, -50).
        click(630, 430);
        drag(630, 430, 600, 350);
        command("ZUKEI_MOVE");
        assertArrayEquals(new int[] {0, -50}, (int[]) layer.getSegment(1).getPrimitive(0).getParameter("iconOffset"));
        command("TENPU_OPEN");
        doubleClick(600, 350);
        command("TENPU_OPEN");
        for (int i = 0; i < 100 && !Files.exists(marker); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        assertTrue(Files.exists(marker), "opened from the icon");
    }

    /** Types the text into the text input dialog with this title and confirms it. */
    private static void text(String title, String value) throws Exception {
        // The title tells the add dialog from the change dialog, so a wrong mode fails here and
        // not later.
        Window d = dialogOfClass("DialogTextInput");
        assertEquals(title, ((java.awt.Dialog) d).getTitle());
        type(d, value);
        press(d, "設定");
    }

    /**
     * Screen bounds of the first primitive's vertices, grown from the first point; a single vertex
     * gives an empty rectangle.
     */
    private static Rectangle box(EgnSegment s) {
        Rectangle r = new Rectangle(vertices(s).get(0));
        for (Point p : vertices(s)) {
            r.add(p);
        }
        return r;
    }

    /**
     * Centre of the points' bounds, truncated to whole dots.
     */
    private static Point centre(List<Point> points) {
        Rectangle r = new Rectangle(points.get(0));
        for (Point p : points) {
            r.add(p);
        }
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }
}
