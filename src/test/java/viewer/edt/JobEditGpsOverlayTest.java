package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnLayer;

/** Job 14 and 16 for GPS way, route and track layers and overlay image layers, driven from the program's start. */
class JobEditGpsOverlayTest {

    @TempDir
    Path dir;

    @AfterEach
    void endEdit() throws Exception {
        EditDrive.reset();
    }

    @Test
    void gpsPointsAreInsertedMovedDeletedAndUndone() throws Exception {
        EditDrive.start();
        EditDrive.readGpx(dir);
        EditDrive.command("WHOLE_HENSHU_LAYER");
        EgnLayer[] layers = { EditDrive.layerOfKind(280), EditDrive.layerOfKind(281), EditDrive.layerOfKind(282) };
        for (EgnLayer layer : layers) {
            assertEquals(3, layer.getSegmentList().size());
            EditDrive.select(layer);
            assertEquals(layer, EditDrive.current());
            String name = "（レイヤ名：" + layer.getLayerName() + "）";

            // insert a point between the first two: pick the first, click the new place
            Point first = EditDrive.centre(layer, 0);
            Point second = EditDrive.centre(layer, 1);
            Point added = new Point((first.x + second.x) / 2, first.y - 40);
            EditDrive.command("ZUKEI_ADD");
            EditDrive.click(first.x + 3, first.y);
            EditDrive.click(added);
            EditDrive.press(EditDrive.dialog("追加" + name), "登録");
            EditDrive.command("ZUKEI_ADD");
            assertEquals(4, layer.getSegmentList().size());
            assertTrue(added.distance(EditDrive.centre(layer, 1)) < 2, EditDrive.centre(layer, 1).toString());

            // move the last point 60 up
            Point last = EditDrive.centre(layer, 3);
            EditDrive.command("ZUKEI_MOVE");
            EditDrive.click(last);
            EditDrive.drag(last.x, last.y, last.x, last.y - 60);
            EditDrive.command("ZUKEI_MOVE");
            assertTrue(new Point(last.x, last.y - 60).distance(EditDrive.centre(layer, 3)) < 2);

            // delete the inserted point, cancelling once
            EditDrive.command("ZUKEI_DELETE");
            EditDrive.click(added);
            EditDrive.press(EditDrive.dialog("削除" + name), "キャンセル");
            assertEquals(4, layer.getSegmentList().size());
            EditDrive.click(added);
            EditDrive.press(EditDrive.dialog("削除" + name), "削除");
            EditDrive.command("ZUKEI_DELETE");
            assertEquals(3, layer.getSegmentList().size());

            // undo the delete and the move, redo the move
            EditDrive.command("UNDO");
            assertEquals(4, layer.getSegmentList().size());
            assertTrue(added.distance(EditDrive.centre(layer, 1)) < 2);
            EditDrive.command("UNDO");
            assertTrue(last.distance(EditDrive.centre(layer, 3)) < 2);
            EditDrive.command("REDO");
            assertTrue(new Point(last.x, last.y - 60).distance(EditDrive.centre(layer, 3)) < 2);
        }
    }

    @Test
    void overlayImagesAreAddedReshapedDeletedAndUndone() throws Exception {
        EgnDrawPanel panel = EditDrive.start();
        File png = EditDrive.png(dir);
        EgnLayer layer = EditDrive.addLayer(10);
        assertEquals(300, layer.getLayerKind());

        // drop the image for the first corner, click the second; one too close is ignored
        EditDrive.command("ZUKEI_ADD");
        for (int i = 0; i < 2; i++) {
            EditDrive.drop(panel, png, new Point(100 + 300 * i, 100));
            EditDrive.click(105 + 300 * i, 105);
            assertEquals(i, layer.getSegmentList().size());
            EditDrive.click(300 + 300 * i, 300);
        }
        EditDrive.command("ZUKEI_ADD");
        assertEquals(2, layer.getSegmentList().size());
        // the box keeps the image's 2:1 shape
        Rectangle first = EditDrive.bounds(layer, 0);
        assertEquals(new Rectangle(100, 100, 200, 100), first);

        // pick the first, drag its centre 50 right and 100 down, its lower right corner 100 further, click to fix
        EditDrive.command("ZUKEI_MODIFY");
        Point c = EditDrive.centre(layer, 0);
        EditDrive.click(c);
        EditDrive.drag(c.x, c.y, c.x + 50, c.y + 100);
        EditDrive.drag(350, 300, 450, 350);
        EditDrive.click(600, 600);
        EditDrive.command("ZUKEI_MODIFY");
        assertEquals(new Rectangle(150, 200, 300, 150), EditDrive.bounds(layer, 0));

        // delete the second
        EditDrive.command("ZUKEI_DELETE");
        EditDrive.click(EditDrive.centre(layer, 1));
        EditDrive.press(EditDrive.dialog("削除（レイヤ名：" + layer.getLayerName() + "）"), "削除");
        EditDrive.command("ZUKEI_DELETE");
        assertEquals(1, layer.getSegmentList().size());

        // undo both, redo the change
        EditDrive.command("UNDO");
        assertEquals(2, layer.getSegmentList().size());
        EditDrive.command("UNDO");
        assertEquals(first, EditDrive.bounds(layer, 0));
        EditDrive.command("REDO");
        assertEquals(new Rectangle(150, 200, 300, 150), EditDrive.bounds(layer, 0));
    }
}
