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
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** Job 14 and 16 for Exif photo, sticky note and balloon layers, driven from the program's start. */
class JobEditExifNoteBalloonTest {

    @AfterEach
    void endEdit() throws Exception {
        EditDrive.reset();
    }

    private static void type(JDialog d, String text) throws Exception {
        GisTestStart.onEdt(() -> EditDrive.all(d, JTextArea.class).get(0).setText(text));
    }

    private static String param(EgnLayer layer, int i, String name) {
        return String.valueOf(((EgnAllPrimitive) ((EgnSegment) layer.getSegmentList().get(i)).getPrimitiveList().get(0))
                .getParameter(name));
    }

    @Test
    void stickyNotesAreAddedChangedMovedCopiedResizedDeletedAndUndone() throws Exception {
        EditDrive.start();
        EgnLayer layer = EditDrive.addLayer(8);
        assertEquals(260, layer.getLayerKind());

        // add two notes; 設定 with no text keeps the dialog open
        EditDrive.command("ZUKEI_ADD");
        JDialog d = EditDrive.dialog("付箋紙の作成");
        EditDrive.press(d, "設定");
        assertTrue(d.isShowing());
        for (int i = 0; i < 2; i++) {
            type(d, "メモ" + i);
            EditDrive.press(d, "設定");
            EditDrive.click(100 + 250 * i, 100);
            EditDrive.move(200 + 250 * i, 150);
            EditDrive.click(200 + 250 * i, 150);
            d = EditDrive.dialog("付箋紙の作成");
        }
        EditDrive.press(d, "終了");
        assertEquals(2, layer.getSegmentList().size());
        assertEquals(0, EdtEditorController.getEditMode());
        assertEquals("メモ1", param(layer, 1, "FusenshiTextData"));

        // change the text of the first
        EditDrive.command("ZUKEI_MODIFY");
        EditDrive.click(EditDrive.centre(layer, 0));
        d = EditDrive.dialog("付箋紙の変更");
        type(d, "変更");
        EditDrive.press(d, "設定");
        EditDrive.command("ZUKEI_MODIFY");
        assertEquals("変更", param(layer, 0, "FusenshiTextData"));

        // move the first 100 down
        Rectangle before = EditDrive.bounds(layer, 0);
        EditDrive.command("ZUKEI_MOVE");
        Point c = EditDrive.centre(layer, 0);
        EditDrive.click(c);
        EditDrive.drag(c.x, c.y, c.x, c.y + 100);
        EditDrive.command("ZUKEI_MOVE");
        assertEquals(before.y + 100, EditDrive.bounds(layer, 0).y, 1);

        // copy the second 100 down
        EditDrive.command("ZUKEI_COPY");
        c = EditDrive.centre(layer, 1);
        EditDrive.click(c);
        EditDrive.drag(c.x, c.y, c.x, c.y + 100);
        EditDrive.command("ZUKEI_COPY");
        assertEquals(3, layer.getSegmentList().size());
        assertEquals(EditDrive.bounds(layer, 1).y + 100, EditDrive.bounds(layer, 2).y, 1);

        // enlarge the first by ten wheel notches (1 % each)
        Rectangle small = EditDrive.bounds(layer, 0);
        EditDrive.command("ZUKEI_EXPAND");
        c = EditDrive.centre(layer, 0);
        EditDrive.click(c);
        EditDrive.wheel(c.x, c.y, -10);
        EditDrive.click(c);
        EditDrive.command("ZUKEI_EXPAND");
        assertEquals(small.width * 1.1, EditDrive.bounds(layer, 0).width, 2);

        // delete the copy, answering no first
        EditDrive.command("ZUKEI_DELETE");
        EditDrive.click(EditDrive.centre(layer, 2));
        EditDrive.answer(JOptionPane.NO_OPTION);
        assertEquals(3, layer.getSegmentList().size());
        EditDrive.click(EditDrive.centre(layer, 2));
        EditDrive.answer(JOptionPane.YES_OPTION);
        EditDrive.command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentList().size());

        // undo the delete and the resize, redo the resize
        assertTrue(EditDrive.enabled("UNDO"));
        EditDrive.command("UNDO");
        assertEquals(3, layer.getSegmentList().size());
        EditDrive.command("UNDO");
        assertEquals(small.width, EditDrive.bounds(layer, 0).width, 1);
        EditDrive.command("REDO");
        assertEquals(small.width * 1.1, EditDrive.bounds(layer, 0).width, 2);
    }

    @Test
    void balloonsAreAddedChangedMovedCopiedResizedDeletedAndUndone() throws Exception {
        EditDrive.start();
        EgnLayer layer = EditDrive.addLayer(9);
        assertEquals(270, layer.getLayerKind());

        // add two balloons: anchor, box corner, box size; 設定 with only blanks keeps the dialog open
        EditDrive.command("ZUKEI_ADD");
        JDialog d = EditDrive.dialog("吹出しの作成");
        type(d, "  ");
        EditDrive.press(d, "設定");
        assertTrue(d.isShowing());
        for (int i = 0; i < 2; i++) {
            type(d, "吹出し" + i);
            EditDrive.press(d, "設定");
            EditDrive.click(100 + 250 * i, 300);
            EditDrive.click(150 + 250 * i, 330);
            EditDrive.move(180 + 250 * i, 360);
            EditDrive.click(180 + 250 * i, 360);
            d = EditDrive.dialog("吹出しの作成");
        }
        EditDrive.press(d, "終了");
        assertEquals(2, layer.getSegmentList().size());
        assertEquals(0, EdtEditorController.getEditMode());
        assertEquals("吹出し1", param(layer, 1, "FukidashiTextData"));

        // change the text of the first
        EditDrive.command("ZUKEI_MODIFY");
        EditDrive.click(EditDrive.boxCentre(layer, 0));
        d = EditDrive.dialog("吹出しの変更");
        type(d, "変更");
        EditDrive.press(d, "設定");
        EditDrive.command("ZUKEI_MODIFY");
        assertEquals("変更", param(layer, 0, "FukidashiTextData"));

        // move the box of the first 100 down (a press in the box leaves the anchor)
        EditDrive.command("ZUKEI_MOVE");
        Point c = EditDrive.boxCentre(layer, 0);
        EditDrive.click(c);
        EditDrive.drag(c.x, c.y, c.x, c.y + 100);
        EditDrive.command("ZUKEI_MOVE");
        assertEquals(c.y + 100, EditDrive.boxCentre(layer, 0).y, 1);

        // copy the second 100 down
        EditDrive.command("ZUKEI_COPY");
        c = EditDrive.boxCentre(layer, 1);
        EditDrive.click(c);
        EditDrive.drag(c.x, c.y, c.x, c.y + 100);
        EditDrive.command("ZUKEI_COPY");
        assertEquals(3, layer.getSegmentList().size());
        assertEquals(c.y + 100, EditDrive.boxCentre(layer, 2).y, 1);

        // enlarge the first by ten wheel notches
        Rectangle small = EditDrive.bounds(layer, 0);
        EditDrive.command("ZUKEI_EXPAND");
        c = EditDrive.boxCentre(layer, 0);
        EditDrive.click(c);
        EditDrive.wheel(c.x, c.y, -10);
        EditDrive.click(c);
        EditDrive.command("ZUKEI_EXPAND");
        assertTrue(EditDrive.bounds(layer, 0).width > small.width, EditDrive.bounds(layer, 0) + " " + small);

        // delete the copy
        EditDrive.command("ZUKEI_DELETE");
        EditDrive.click(EditDrive.boxCentre(layer, 2));
        EditDrive.answer(JOptionPane.YES_OPTION);
        EditDrive.command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentList().size());

        // undo the delete and the resize, redo the resize
        EditDrive.command("UNDO");
        assertEquals(3, layer.getSegmentList().size());
        EditDrive.command("UNDO");
        assertEquals(small, EditDrive.bounds(layer, 0));
        EditDrive.command("REDO");
        assertTrue(EditDrive.bounds(layer, 0).width > small.width);
    }

    @Test
    void photosAreDroppedMovedCopiedChangedResizedDeletedAndUndone() throws Exception {
        EgnDrawPanel panel = EditDrive.start();
        // the Exif layer: DB items, then its drawing settings
        EditDrive.addLayer(6);
        EditDrive.press(EditDrive.dialog("DB項目編集"), "設定・終了");
        EditDrive.press(EditDrive.dialog("レイヤ描画情報編集（位置情報付き写真）"), "設定・終了");
        EgnLayer layer = EditDrive.current();
        assertEquals(250, layer.getLayerKind());

        // drop a photo without GPS (refused with a message), then the GPS photo twice
        EditDrive.command("ZUKEI_ADD");
        EditDrive.drop(panel, EditDrive.resource("/viewer/egn/exif_nogps.jpg"));
        assertTrue(EditDrive.answer(JOptionPane.OK_OPTION).contains("GPS"));
        assertEquals(0, layer.getSegmentList().size());
        File photo = EditDrive.resource("/viewer/egn/exif_gps.jpg");
        EditDrive.drop(panel, photo);
        EditDrive.drop(panel, photo);
        EditDrive.command("ZUKEI_ADD");
        assertEquals(2, layer.getSegmentList().size());

        // move one photo's point 300 left (its image hangs below right of it)
        Point p = EditDrive.bounds(layer, 0).getLocation();
        EditDrive.command("ZUKEI_MOVE");
        EditDrive.click(p);
        EditDrive.drag(p.x, p.y, p.x - 300, p.y);
        EditDrive.command("ZUKEI_MOVE");
        Point moved = new Point(p.x - 300, p.y);
        int at = EditDrive.bounds(layer, 0).getLocation().distance(moved) < 2 ? 0 : 1;
        assertEquals(moved.x, EditDrive.bounds(layer, at).x, 1);
        assertEquals(p.x, EditDrive.bounds(layer, 1 - at).x, 1);

        // copy the moved one 250 down, below its image
        EditDrive.command("ZUKEI_COPY");
        EditDrive.click(moved);
        EditDrive.drag(moved.x, moved.y, moved.x, moved.y + 250);
        EditDrive.command("ZUKEI_COPY");
        assertEquals(3, layer.getSegmentList().size());
        Point copy = new Point(moved.x, moved.y + 250);
        assertTrue(copy.distance(EditDrive.bounds(layer, 2).getLocation()) < 2);

        // turn the copy's image by 90 degrees in its own drawing settings
        EditDrive.command("ZUKEI_MODIFY");
        EditDrive.click(copy);
        JDialog d = EditDrive.dialog("Exif画像 個別描画設定");
        GisTestStart.onEdt(() -> SwingFind.find(d, JRadioButton.class, b -> "90度".equals(b.getText())).doClick());
        EditDrive.press(d, "設定・終了");
        EditDrive.answer(JOptionPane.YES_OPTION);
        EditDrive.command("ZUKEI_MODIFY");
        assertEquals(90, info(layer, 2).getRotate());

        // enlarge the copy's image by ten wheel notches
        int width = info(layer, 2).getXSize();
        EditDrive.command("ZUKEI_EXPAND");
        EditDrive.click(copy);
        EditDrive.wheel(copy.x, copy.y, -10);
        EditDrive.click(copy);
        EditDrive.command("ZUKEI_EXPAND");
        assertEquals((int) (width * 1.1), info(layer, 2).getXSize());

        // delete the copy
        EditDrive.command("ZUKEI_DELETE");
        EditDrive.click(copy);
        EditDrive.press(EditDrive.dialog("削除（レイヤ名：" + layer.getLayerName() + "）"), "削除");
        EditDrive.command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentList().size());

        // undo the delete and the resize, redo the resize
        EditDrive.command("UNDO");
        assertEquals(3, layer.getSegmentList().size());
        EditDrive.command("UNDO");
        assertEquals(width, info(layer, 2).getXSize());
        EditDrive.command("REDO");
        assertEquals((int) (width * 1.1), info(layer, 2).getXSize());
    }

    private static EgnExifDrawInfo info(EgnLayer layer, int i) {
        return (EgnExifDrawInfo) ((EgnAllPrimitive) ((EgnSegment) layer.getSegmentList().get(i)).getPrimitiveList()
                .get(0)).getParameter("EgnExifDrawInfo");
    }
}
