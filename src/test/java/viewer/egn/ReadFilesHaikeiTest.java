/*
 * Checks that files dropped on the background-map reader tab become background layers, reusing the
 * shape, CSV, JPGIS, GML and DEM builders and the dialog helpers of ReadFilesTest. Each read is
 * followed by haikeiAt, which waits for the background layer list to reach a given size, and by
 * keepDrawing, which closes the drawing attribute dialog the read opens. Sizes are counted from
 * the list size at the start of each test, because the program and its layers stay from the tests
 * run before.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.egn.ReadFilesTest.*;
import static viewer.gis.SwingFind.answer;
import static viewer.gis.SwingFind.dialog;
import static viewer.gis.SwingFind.drop;
import static viewer.gis.SwingFind.press;
import static viewer.gis.SwingFind.titledButton;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Reading files as background layers through the tab ベクトル読込(背景図用), by dropping them on
 * its buttons as the desktop does.
 */
class ReadFilesHaikeiTest {

    @Test
    void shapeFilesAreReadAsBackgroundLayers() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "readHaikei");
        EgnFileReaderPanelHaikei tab = tab(EgnFileReaderPanelHaikei.class);
        // Expected list sizes below are n plus the number of reads so far.
        int n = EgnStaticDataBuffer.getHaikeiLayerListSize();

        // with a .prj the file is read at once
        Path area = dir.resolve("area.shp");
        writeShape(area, 5, new double[][][] {
            {{139.70, 35.60}, {139.70, 35.70}, {139.80, 35.70}, {139.80, 35.60}, {139.70, 35.60}}},
            new String[] {"a"}, SJIS);
        Files.write(dir.resolve("area.prj"), PRJ_LATLONG.getBytes(StandardCharsets.US_ASCII));
        // With a .prj beside the shape no read dialog is answered, and the layer appears straight
        // away.
        drop(titledButton(tab, "<html>Shapefile</html>"), area.toFile());
        EgnLayer layer = haikeiAt(n + 1);
        keepDrawing();
        // The polygon file comes out as kind 120.
        assertEquals(120, layer.getLayerKind());
        assertEquals(1, layer.getSegmentNum());
        assertLatLong(layer, 35.60, 139.70);

        Path plane = dir.resolve("plane.shp");
        // Two polylines in zone 9 plane coordinates; the first point, (0, 0), is the zone origin,
        // so it reads as 36°, 139°50′ (139 + 50/60).
        writeShape(plane, 3, new double[][][] {{{0, 0}, {1000, 2000}}, {{-500, 100}, {0, 0}}}, new String[] {"a", "b"}, SJIS);
        Files.write(dir.resolve("plane.prj"), PRJ_ZONE9.getBytes(StandardCharsets.US_ASCII));
        Path zip = dir.resolve("plane.zip");
        zip(zip, plane, dir.resolve("plane.shx"), dir.resolve("plane.dbf"), dir.resolve("plane.prj"));
        drop(titledButton(tab, "<html>Shapefile</html>"), zip.toFile());
        layer = haikeiAt(n + 2);
        keepDrawing();
        assertEquals(110, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertLatLong(layer, 36.0, 139.0 + 50.0 / 60.0);

        // without a .prj the dialog asks; reading before choosing is refused
        Path bare = dir.resolve("bare.shp");
        writeShape(bare, 1, new double[][][] {{{139.76, 35.68}}}, new String[] {"a"}, SJIS);
        // Without a .prj the read dialog opens, and pressing read before any choice is refused
        // with a message.
        drop(titledButton(tab, "<html>Shapefile</html>"), bare.toFile());
        JDialog d = dialog("ファイルを読み込む(背景図用)");
        press(d, "シェープファイルを読み込む");
        assertTrue(answer(JOptionPane.OK_OPTION).contains("測地系を設定して下さい"));
        GisTestStart.onEdt(() -> {
            // The two combo boxes are told apart by their second item, and index 1 picks that
            // item.
            SwingFind.find(d, JComboBox.class, c -> "世界測地系".equals(c.getItemAt(1))).setSelectedIndex(1);
            SwingFind.find(d, JComboBox.class, c -> "緯度経度系".equals(c.getItemAt(1))).setSelectedIndex(1);
        });
        press(d, "シェープファイルを読み込む");
        layer = haikeiAt(n + 3);
        keepDrawing();
        // The point file comes out as kind 100 at its own lat/long.
        assertEquals(100, layer.getLayerKind());
        assertLatLong(layer, 35.68, 139.76);
    }

    @Test
    void aShapeWithAMixedCaseExtensionTakesItsOwnPrj() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "readHaikei");
        EgnFileReaderPanelHaikei tab = tab(EgnFileReaderPanelHaikei.class);
        int n = EgnStaticDataBuffer.getHaikeiLayerListSize();
        Path shp = dir.resolve("spot.Shp");
        writeShape(shp, 1, new double[][][] {{{139.76, 35.68}}}, new String[] {"a"}, SJIS);
        // The .prj is named spot.prj while the shape ends in .Shp, so the dialog has to find it in
        // spite of the case.
        Files.write(dir.resolve("spot.prj"), PRJ_LATLONG.getBytes(StandardCharsets.US_ASCII));
        drop(titledButton(tab, "<html>Shapefile</html>"), shp.toFile());
        // the dialog chooses datum and coordinates from spot.prj, so reading needs no choice
        press(dialog("ファイルを読み込む(背景図用)"), "シェープファイルを読み込む");
        EgnLayer layer = haikeiAt(n + 1);
        keepDrawing();
        assertLatLong(layer, 35.68, 139.76);
    }

    @Test
    void aReadRefusedAndThenClosedCancels() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "readHaikei");
        Path shp = dir.resolve("noprj.shp");
        writeShape(shp, 1, new double[][][] {{{139.76, 35.68}}}, new String[] {"a"}, SJIS);
        assertRefusedReadClosedStaysOnTab(tab(EgnFileReaderPanelHaikei.class), shp, "ファイルを読み込む(背景図用)");
    }

    @Test
    void otherFilesAreReadAsBackgroundLayers() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "readHaikei");
        EgnFileReaderPanelHaikei tab = tab(EgnFileReaderPanelHaikei.class);
        int n = EgnStaticDataBuffer.getHaikeiLayerListSize();

        drop(titledButton(tab, "その他"), write(dir.resolve("station.csv"), SJIS, CSV));
        EgnLayer layer = haikeiAt(n + 1);
        keepDrawing();
        assertEquals(100, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertLatLong(layer, 35.681, 139.767);

        drop(titledButton(tab, "基盤地図情報JPGIS2.0,2.1"), write(dir.resolve("bld.xml"), SJIS, JPGIS));
        layer = haikeiAt(n + 2);
        keepDrawing();
        assertEquals(120, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());

        drop(titledButton(tab, "基盤地図情報JPGIS2.0(GML),2.1(GML)"), write(dir.resolve("road.xml"), SJIS, GML));
        layer = haikeiAt(n + 3);
        keepDrawing();
        assertEquals(110, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());

        drop(titledButton(tab, "基盤地図情報JPGIS2.0(GML),2.1(GML)"), write(dir.resolve("dem.xml"), SJIS, DEM));
        layer = haikeiAt(n + 4);
        keepDrawing();
        // the indented mesh of 4 by 3 values, from its north-west corner
        assertEquals(12, layer.getSegmentNum());
        // The first segment is the north-west cell with value 10, whose first corner is at 35.62,
        // 139.70.
        assertEquals("10", layer.getSegment(0).getPrimitive(0).getParameter("Hyoko"));
        assertLatLong(layer, 35.62, 139.70);

        // a file of the wrong kind on the shape button
        drop(titledButton(tab, "<html>Shapefile</html>"), write(dir.resolve("note.txt"), SJIS, "x\n"));
        // A text file on the shape button is refused with a message about shp or zip, and no layer
        // is added.
        assertTrue(answer(JOptionPane.OK_OPTION).contains("「shp」又は「zip」"));
        assertEquals(n + 4, EgnStaticDataBuffer.getHaikeiLayerListSize());
    }

    /** Waits until the background layer list has n layers and returns the last one. */
    static EgnLayer haikeiAt(int n) throws Exception {
        // Polls up to 200 × 50 ms for the size to reach n, then requires exactly n, so an extra
        // layer fails the test too.
        for (int i = 0; i < 200 && EgnStaticDataBuffer.getHaikeiLayerListSize() < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, EgnStaticDataBuffer.getHaikeiLayerListSize());
        return EgnStaticDataBuffer.getHaikeizuLayer(n - 1);
    }
}
