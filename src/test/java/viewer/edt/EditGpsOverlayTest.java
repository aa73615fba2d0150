package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBRecord;
import viewer.gis.SwingFind;

/** Edits, undo and redo of GPS way, route and track layers and overlay image layers, driven from the program's start. */
class EditGpsOverlayTest {

    @TempDir
    Path dir;

    @AfterEach
    void endEdit() throws Exception {
        MapDriver.reset();
    }

    @Test
    void gpsPointsAreInsertedMovedDeletedAndUndone() throws Exception {
        MapDriver.start();
        MapDriver.readGpx(dir);
        SwingFind.command("WHOLE_HENSHU_LAYER");
        EgnLayer[] layers = { MapDriver.layerOfKind(280), MapDriver.layerOfKind(281), MapDriver.layerOfKind(282) };
        for (EgnLayer layer : layers) {
            assertEquals(3, layer.getSegmentList().size());
            MapDriver.select(layer);
            assertEquals(layer, MapDriver.current());
            String name = "（レイヤ名：" + layer.getLayerName() + "）";

            // insert a point between the first two: pick the first, click the new place
            Point first = MapDriver.centre(layer, 0);
            Point second = MapDriver.centre(layer, 1);
            Point added = new Point((first.x + second.x) / 2, first.y - 40);
            SwingFind.command("ZUKEI_ADD");
            MapDriver.moveAndClick(first.x + 3, first.y);
            MapDriver.moveAndClick(added);
            SwingFind.press(SwingFind.dialog("追加" + name), "登録");
            SwingFind.command("ZUKEI_ADD");
            assertEquals(4, layer.getSegmentList().size());
            assertTrue(added.distance(MapDriver.centre(layer, 1)) < 2, MapDriver.centre(layer, 1).toString());
            double[] idoKeido = idoKeido(layer, 1);
            assertEquals(35.68, idoKeido[0], 0.01);

            // move the last point 60 up
            Point last = MapDriver.centre(layer, 3);
            SwingFind.command("ZUKEI_MOVE");
            MapDriver.moveAndClick(last);
            MapDriver.moveAndDrag(last.x, last.y, last.x, last.y - 60);
            SwingFind.command("ZUKEI_MOVE");
            assertTrue(new Point(last.x, last.y - 60).distance(MapDriver.centre(layer, 3)) < 2);

            // delete the inserted point, cancelling once
            SwingFind.command("ZUKEI_DELETE");
            MapDriver.moveAndClick(added);
            SwingFind.press(SwingFind.dialog("削除" + name), "キャンセル");
            assertEquals(4, layer.getSegmentList().size());
            MapDriver.moveAndClick(added);
            SwingFind.press(SwingFind.dialog("削除" + name), "削除");
            SwingFind.command("ZUKEI_DELETE");
            assertEquals(3, layer.getSegmentList().size());

            // undo the delete and the move, redo the move
            SwingFind.command("UNDO");
            assertEquals(4, layer.getSegmentList().size());
            assertTrue(added.distance(MapDriver.centre(layer, 1)) < 2);
            SwingFind.command("UNDO");
            assertTrue(last.distance(MapDriver.centre(layer, 3)) < 2);
            SwingFind.command("REDO");
            assertTrue(new Point(last.x, last.y - 60).distance(MapDriver.centre(layer, 3)) < 2);

            // undo the move and the insert, redo the insert: IDO$ and KEIDO$ hold the point's lat/long again
            SwingFind.command("UNDO");
            SwingFind.command("UNDO");
            assertEquals(3, layer.getSegmentList().size());
            SwingFind.command("REDO");
            assertTrue(added.distance(MapDriver.centre(layer, 1)) < 2);
            assertArrayEquals(idoKeido, idoKeido(layer, 1), 1e-6, name);
        }
    }

    /** IDO$ and KEIDO$ (fields 1 and 2 of a GPS record) of segment i. */
    private static double[] idoKeido(EgnLayer layer, int i) {
        EgnShapeDBRecord rec = ((EgnSegment) layer.getSegmentList().get(i)).getDBRecord();
        return new double[] {Double.parseDouble(rec.getFieldData("1")), Double.parseDouble(rec.getFieldData("2"))};
    }

    @Test
    void overlayImagesAreAddedReshapedDeletedAndUndone() throws Exception {
        MapDriver.start();
        File png = MapDriver.png(dir);
        EgnLayer layer = MapDriver.addLayer(10);
        assertEquals(300, layer.getLayerKind());

        // drop the image for the first corner, click the second; one too close is ignored
        SwingFind.command("ZUKEI_ADD");
        for (int i = 0; i < 2; i++) {
            MapDriver.drop(100 + 300 * i, 100, png);
            MapDriver.moveAndClick(105 + 300 * i, 105);
            assertEquals(i, layer.getSegmentList().size());
            MapDriver.moveAndClick(300 + 300 * i, 300);
        }
        SwingFind.command("ZUKEI_ADD");
        assertEquals(2, layer.getSegmentList().size());
        // the box keeps the image's 2:1 shape
        Rectangle first = MapDriver.bounds(layer, 0);
        assertEquals(new Rectangle(100, 100, 200, 100), first);

        // pick the first, drag its centre 50 right and 100 down, its lower right corner 100 further, click to fix
        SwingFind.command("ZUKEI_MODIFY");
        Point c = MapDriver.centre(layer, 0);
        MapDriver.moveAndClick(c);
        MapDriver.moveAndDrag(c.x, c.y, c.x + 50, c.y + 100);
        MapDriver.moveAndDrag(350, 300, 450, 350);
        MapDriver.moveAndClick(600, 600);
        SwingFind.command("ZUKEI_MODIFY");
        assertEquals(new Rectangle(150, 200, 300, 150), MapDriver.bounds(layer, 0));

        // delete the second
        SwingFind.command("ZUKEI_DELETE");
        MapDriver.moveAndClick(MapDriver.centre(layer, 1));
        SwingFind.press(SwingFind.dialog("削除（レイヤ名：" + layer.getLayerName() + "）"), "削除");
        SwingFind.command("ZUKEI_DELETE");
        assertEquals(1, layer.getSegmentList().size());

        // undo both, redo the change
        SwingFind.command("UNDO");
        assertEquals(2, layer.getSegmentList().size());
        SwingFind.command("UNDO");
        assertEquals(first, MapDriver.bounds(layer, 0));
        SwingFind.command("REDO");
        assertEquals(new Rectangle(150, 200, 300, 150), MapDriver.bounds(layer, 0));
    }
}
