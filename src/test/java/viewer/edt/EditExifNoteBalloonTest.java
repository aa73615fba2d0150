/*
 * Drives the running map viewer with toolbar commands, dialog buttons and mouse input to add,
 * change, move, copy, enlarge and delete shapes on sticky-note, balloon and Exif photo layers, and
 * then checks undo and redo. Each edit follows one pattern: a command enters a mode, mouse steps
 * act on a shape found by its screen position, and the same command issued again leaves the mode
 * before the layer is checked. The helpers param, boxWidth and info read results back from the
 * layer's segment list. Each of them looks only at the first primitive of segment i, so segment
 * order matters in every assert.
 */
package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** Edits, undo and redo of Exif photo, sticky note and balloon layers, driven from the program's start. */
class EditExifNoteBalloonTest {

    /**
     * JUnit runs this after a test even when that test failed partway, so a test that stops inside
     * an edit mode still reaches MapDriver.reset before the next test calls MapDriver.start.
     */
    @AfterEach
    void endEdit() throws Exception {
        MapDriver.reset();
    }

    /**
     * Sets the text of the first JTextArea found in the dialog, inside GisTestStart.onEdt; a
     * dialog without a text area makes get(0) throw IndexOutOfBoundsException.
     */
    private static void type(JDialog d, String text) throws Exception {
        GisTestStart.onEdt(() -> SwingFind.all(d, JTextArea.class).get(0).setText(text));
    }

    /**
     * String.valueOf turns a null parameter into the text null, so missing note or balloon text
     * fails the assertEquals with a readable value rather than a NullPointerException.
     */
    private static String param(EgnLayer layer, int i, String name) {
        return String.valueOf(((EgnAllPrimitive) ((EgnSegment) layer.getSegmentList().get(i)).getPrimitiveList().get(0))
                .getParameter(name));
    }

    @Test
    void stickyNotesAreAddedChangedMovedCopiedResizedDeletedAndUndone() throws Exception {
        MapDriver.start();
        EgnLayer layer = MapDriver.addLayer(8);
        // The layer made from argument 8 is checked for kind 260; the balloon test pairs 9 with
        // 270, and the photo test pairs 6 with 250.
        assertEquals(260, layer.getLayerKind());

        // add two notes; 設定 with no text keeps the dialog open
        SwingFind.command("ZUKEI_ADD");
        JDialog d = SwingFind.dialog("付箋紙の作成");
        SwingFind.press(d, "設定");
        assertTrue(d.isShowing());
        // Each pass names the note and confirms it, then clicks one corner and moves to and clicks
        // the opposite corner. For i = 1 the box spans (350, 100) to (450, 150), 250 dots right of
        // the first, so the two notes never overlap and each can later be picked by its centre.
        for (int i = 0; i < 2; i++) {
            type(d, "メモ" + i);
            SwingFind.press(d, "設定");
            MapDriver.moveAndClick(100 + 250 * i, 100);
            MapDriver.move(200 + 250 * i, 150);
            MapDriver.moveAndClick(200 + 250 * i, 150);
            // The dialog is looked up again after each placement, so the next pass types into the
            // 付箋紙の作成 dialog showing at that moment, not the one held from before.
            d = SwingFind.dialog("付箋紙の作成");
        }
        SwingFind.press(d, "終了");
        assertEquals(2, layer.getSegmentList().size());
        assertEquals(0, EdtEditorController.getEditMode());
        assertEquals("メモ1", param(layer, 1, "FusenshiTextData"));

        // change the text of the first
        SwingFind.command("ZUKEI_MODIFY");
        MapDriver.moveAndClick(MapDriver.centre(layer, 0));
        d = SwingFind.dialog("付箋紙の変更");
        type(d, "変更");
        SwingFind.press(d, "設定");
        SwingFind.command("ZUKEI_MODIFY");
        assertEquals("変更", param(layer, 0, "FusenshiTextData"));

        // move the first 100 down
        Rectangle before = MapDriver.bounds(layer, 0);
        SwingFind.command("ZUKEI_MOVE");
        Point c = MapDriver.centre(layer, 0);
        MapDriver.moveAndClick(c);
        MapDriver.moveAndDrag(c.x, c.y, c.x, c.y + 100);
        SwingFind.command("ZUKEI_MOVE");
        // The last argument is a one-dot tolerance, allowing for rounding when the note's map
        // position is turned back into screen bounds.
        assertEquals(before.y + 100, MapDriver.bounds(layer, 0).y, 1);

        // copy the second 100 down
        SwingFind.command("ZUKEI_COPY");
        c = MapDriver.centre(layer, 1);
        MapDriver.moveAndClick(c);
        MapDriver.moveAndDrag(c.x, c.y, c.x, c.y + 100);
        SwingFind.command("ZUKEI_COPY");
        assertEquals(3, layer.getSegmentList().size());
        // The copy is appended as segment 2, so its top must be 100 dots below the top of segment
        // 1, the note it was copied from, which did not move.
        assertEquals(MapDriver.bounds(layer, 1).y + 100, MapDriver.bounds(layer, 2).y, 1);

        // enlarge the first by ten wheel notches (1 % each)
        Rectangle small = MapDriver.bounds(layer, 0);
        SwingFind.command("ZUKEI_EXPAND");
        c = MapDriver.centre(layer, 0);
        MapDriver.moveAndClick(c);
        // A negative wheel amount enlarges. With ten notches, a note 100 dots wide should end at
        // 110, and the two-dot tolerance in the assert absorbs rounding of the scaled box.
        MapDriver.wheel(c.x, c.y, -10);
        MapDriver.moveAndClick(c);
        SwingFind.command("ZUKEI_EXPAND");
        assertEquals(small.width * 1.1, MapDriver.bounds(layer, 0).width, 2);

        // delete the copy, answering no first
        SwingFind.command("ZUKEI_DELETE");
        MapDriver.moveAndClick(MapDriver.centre(layer, 2));
        // Answering NO to the confirmation keeps all three notes; the same note is then clicked
        // again and confirmed with YES.
        SwingFind.answer(JOptionPane.NO_OPTION);
        assertEquals(3, layer.getSegmentList().size());
        MapDriver.moveAndClick(MapDriver.centre(layer, 2));
        SwingFind.answer(JOptionPane.YES_OPTION);
        SwingFind.command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentList().size());

        // undo the delete and the resize, redo the resize
        assertTrue(SwingFind.enabled("UNDO"));
        SwingFind.command("UNDO");
        assertEquals(3, layer.getSegmentList().size());
        SwingFind.command("UNDO");
        assertEquals(small.width, MapDriver.bounds(layer, 0).width, 1);
        SwingFind.command("REDO");
        assertEquals(small.width * 1.1, MapDriver.bounds(layer, 0).width, 2);
    }

    @Test
    void balloonsAreAddedChangedMovedCopiedResizedDeletedAndUndone() throws Exception {
        MapDriver.start();
        EgnLayer layer = MapDriver.addLayer(9);
        assertEquals(270, layer.getLayerKind());

        // add two balloons: anchor, box corner, box size; 設定 with only blanks keeps the dialog open
        SwingFind.command("ZUKEI_ADD");
        JDialog d = SwingFind.dialog("吹出しの作成");
        type(d, "  ");
        SwingFind.press(d, "設定");
        assertTrue(d.isShowing());
        addTwoBalloons(d);
        assertEquals(2, layer.getSegmentList().size());
        assertEquals(0, EdtEditorController.getEditMode());
        assertEquals("吹出し1", param(layer, 1, "FukidashiTextData"));

        // change the text of the first
        SwingFind.command("ZUKEI_MODIFY");
        // Balloons are picked by the centre of their box, not by their anchor point.
        MapDriver.moveAndClick(MapDriver.boxCentre(layer, 0));
        d = SwingFind.dialog("吹出しの変更");
        type(d, "変更");
        SwingFind.press(d, "設定");
        SwingFind.command("ZUKEI_MODIFY");
        assertEquals("変更", param(layer, 0, "FukidashiTextData"));

        // move the box of the first 100 down (a press in the box leaves the anchor)
        SwingFind.command("ZUKEI_MOVE");
        Point c = MapDriver.boxCentre(layer, 0);
        MapDriver.moveAndClick(c);
        MapDriver.moveAndDrag(c.x, c.y, c.x, c.y + 100);
        SwingFind.command("ZUKEI_MOVE");
        // Checked on the box centre rather than on MapDriver.bounds: the anchor clicked at y = 300
        // stays put, so the top of the whole balloon's bounds would not change.
        assertEquals(c.y + 100, MapDriver.boxCentre(layer, 0).y, 1);

        // copy the second 100 down
        SwingFind.command("ZUKEI_COPY");
        c = MapDriver.boxCentre(layer, 1);
        MapDriver.moveAndClick(c);
        MapDriver.moveAndDrag(c.x, c.y, c.x, c.y + 100);
        SwingFind.command("ZUKEI_COPY");
        assertEquals(3, layer.getSegmentList().size());
        // c still holds the second balloon's box centre from before the copy, so the copy at index
        // 2 must sit 100 dots below it.
        assertEquals(c.y + 100, MapDriver.boxCentre(layer, 2).y, 1);

        // enlarge the first by ten wheel notches
        Rectangle small = MapDriver.bounds(layer, 0);
        SwingFind.command("ZUKEI_EXPAND");
        c = MapDriver.boxCentre(layer, 0);
        MapDriver.moveAndClick(c);
        MapDriver.wheel(c.x, c.y, -10);
        MapDriver.moveAndClick(c);
        SwingFind.command("ZUKEI_EXPAND");
        // Only growth is asserted for a balloon; on failure, the message prints the new bounds and
        // the old ones.
        assertTrue(MapDriver.bounds(layer, 0).width > small.width, MapDriver.bounds(layer, 0) + " " + small);

        // delete the copy
        SwingFind.command("ZUKEI_DELETE");
        MapDriver.moveAndClick(MapDriver.boxCentre(layer, 2));
        SwingFind.answer(JOptionPane.YES_OPTION);
        SwingFind.command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentList().size());

        // undo the delete and the resize, redo the resize
        SwingFind.command("UNDO");
        assertEquals(3, layer.getSegmentList().size());
        SwingFind.command("UNDO");
        assertEquals(small, MapDriver.bounds(layer, 0));
        SwingFind.command("REDO");
        assertTrue(MapDriver.bounds(layer, 0).width > small.width);
    }

    @Test
    void photosAreDroppedMovedCopiedChangedResizedDeletedAndUndone() throws Exception {
        MapDriver.start();
        // the Exif layer: DB items, then its drawing settings
        MapDriver.addLayer(6);
        // Both setup dialogs open in turn after the layer is added, and each is accepted unchanged
        // with 設定・終了.
        SwingFind.press(SwingFind.dialog("DB項目編集"), "設定・終了");
        SwingFind.press(SwingFind.dialog("レイヤ描画情報編集（位置情報付き写真）"), "設定・終了");
        EgnLayer layer = MapDriver.current();
        assertEquals(250, layer.getLayerKind());

        // drop a photo without GPS (refused with a message), then the GPS photo twice
        SwingFind.command("ZUKEI_ADD");
        // A photo without GPS data is refused: the answered message must mention GPS, and no
        // segment is added.
        MapDriver.drop(10, 10, MapDriver.resource("/viewer/egn/exif_nogps.jpg"));
        assertTrue(SwingFind.answer(JOptionPane.OK_OPTION).contains("GPS"));
        assertEquals(0, layer.getSegmentList().size());
        File photo = MapDriver.resource("/viewer/egn/exif_gps.jpg");
        // Dropping the same GPS photo twice at the same spot gives two segments at one map
        // position, which the move step below has to tell apart.
        MapDriver.drop(10, 10, photo);
        MapDriver.drop(10, 10, photo);
        SwingFind.command("ZUKEI_ADD");
        assertEquals(2, layer.getSegmentList().size());

        // move one photo's point 300 left (its image hangs below right of it)
        Point p = MapDriver.bounds(layer, 0).getLocation();
        SwingFind.command("ZUKEI_MOVE");
        MapDriver.moveAndClick(p);
        MapDriver.moveAndDrag(p.x, p.y, p.x - 300, p.y);
        SwingFind.command("ZUKEI_MOVE");
        Point moved = new Point(p.x - 300, p.y);
        // Both photos started at p, so which one the click took is not known. at is the index now
        // within 2 dots of the moved point, and the other index must still be at p.x.
        int at = MapDriver.bounds(layer, 0).getLocation().distance(moved) < 2 ? 0 : 1;
        assertEquals(moved.x, MapDriver.bounds(layer, at).x, 1);
        assertEquals(p.x, MapDriver.bounds(layer, 1 - at).x, 1);

        // copy the moved one 250 down, below its image
        SwingFind.command("ZUKEI_COPY");
        MapDriver.moveAndClick(moved);
        MapDriver.moveAndDrag(moved.x, moved.y, moved.x, moved.y + 250);
        SwingFind.command("ZUKEI_COPY");
        assertEquals(3, layer.getSegmentList().size());
        Point copy = new Point(moved.x, moved.y + 250);
        assertTrue(copy.distance(MapDriver.bounds(layer, 2).getLocation()) < 2);

        // turn the copy's image by 90 degrees in its own drawing settings
        SwingFind.command("ZUKEI_MODIFY");
        MapDriver.moveAndClick(copy);
        JDialog d = SwingFind.dialog("Exif画像 個別描画設定");
        GisTestStart.onEdt(() -> SwingFind.find(d, JRadioButton.class, b -> "90度".equals(b.getText())).doClick());
        SwingFind.press(d, "設定・終了");
        SwingFind.answer(JOptionPane.YES_OPTION);
        SwingFind.command("ZUKEI_MODIFY");
        assertEquals(90, info(layer, 2).getRotate());

        // enlarge the copy's image by ten wheel notches
        int width = info(layer, 2).getXSize();
        SwingFind.command("ZUKEI_EXPAND");
        MapDriver.moveAndClick(copy);
        MapDriver.wheel(copy.x, copy.y, -10);
        MapDriver.moveAndClick(copy);
        SwingFind.command("ZUKEI_EXPAND");
        // The cast truncates: for example, a width of 205 gives 225.5, and the expected XSize is
        // 225.
        assertEquals((int) (width * 1.1), info(layer, 2).getXSize());

        // delete the copy
        SwingFind.command("ZUKEI_DELETE");
        MapDriver.moveAndClick(copy);
        // The delete dialog's title carries the layer name, so the title is built from
        // getLayerName.
        SwingFind.press(SwingFind.dialog("削除（レイヤ名：" + layer.getLayerName() + "）"), "削除");
        SwingFind.command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentList().size());

        // undo the delete and the resize, redo the resize
        SwingFind.command("UNDO");
        assertEquals(3, layer.getSegmentList().size());
        SwingFind.command("UNDO");
        assertEquals(width, info(layer, 2).getXSize());
        SwingFind.command("REDO");
        assertEquals((int) (width * 1.1), info(layer, 2).getXSize());
    }

    @Test
    void balloonsResizedOneAfterTheOtherEachTakeTheirOwnWheelSteps() throws Exception {
        MapDriver.start();
        EgnLayer layer = MapDriver.addLayer(9);
        SwingFind.command("ZUKEI_ADD");
        addTwoBalloons(SwingFind.dialog("吹出しの作成"));

        // in one resize, ten notches (1 % each) on the first, then ten on the second
        double[] width = { boxWidth(layer, 0), boxWidth(layer, 1) };
        SwingFind.command("ZUKEI_EXPAND");
        for (int i = 0; i < 2; i++) {
            Point c = MapDriver.boxCentre(layer, i);
            MapDriver.moveAndClick(c);
            MapDriver.wheel(c.x, c.y, -10);
            MapDriver.moveAndClick(c);
        }
        SwingFind.command("ZUKEI_EXPAND");
        // The tolerance is a millionth of the width, so each balloon must grow by exactly its own
        // ten steps. A second balloon that also took the first's ten would come out near 1.2 times
        // its width and fail.
        assertEquals(width[0] * 1.1, boxWidth(layer, 0), width[0] * 1e-6);
        assertEquals(width[1] * 1.1, boxWidth(layer, 1), width[1] * 1e-6);
    }

    /** Adds 吹出し0 and 吹出し1 side by side from the open 吹出しの作成 dialog, then ends adding. */
    private static void addTwoBalloons(JDialog d) throws Exception {
        // For i = 0, the anchor is clicked at (100, 300), the box corner at (150, 330), and the
        // opposite corner at (180, 360) after a move there; the second balloon sits 250 dots
        // further right.
        for (int i = 0; i < 2; i++) {
            type(d, "吹出し" + i);
            SwingFind.press(d, "設定");
            MapDriver.moveAndClick(100 + 250 * i, 300);
            MapDriver.moveAndClick(150 + 250 * i, 330);
            MapDriver.move(180 + 250 * i, 360);
            MapDriver.moveAndClick(180 + 250 * i, 360);
            d = SwingFind.dialog("吹出しの作成");
        }
        SwingFind.press(d, "終了");
    }

    /** The width in map units of the box of balloon i (its vertices after the first). */
    private static double boxWidth(EgnLayer layer, int i) {
        EgnInterfaceCoordinate[] c = ((EgnAllPrimitive) ((EgnSegment) layer.getSegmentList().get(i)).getPrimitiveList()
                .get(0)).getVerCoordinates();
        // Vertex 0 is skipped because min and max start at vertex 1; a balloon therefore needs at
        // least two vertices, or c[1] throws.
        double min = c[1].getX_keido();
        double max = min;
        for (int k = 2; k < c.length; k++) {
            min = Math.min(min, c[k].getX_keido());
            max = Math.max(max, c[k].getX_keido());
        }
        return max - min;
    }

    /**
     * Casts the EgnExifDrawInfo parameter of segment i's first primitive, and throws
     * ClassCastException if that parameter holds another type.
     */
    private static EgnExifDrawInfo info(EgnLayer layer, int i) {
        return (EgnExifDrawInfo) ((EgnAllPrimitive) ((EgnSegment) layer.getSegmentList().get(i)).getPrimitiveList()
                .get(0)).getParameter("EgnExifDrawInfo");
    }
}
