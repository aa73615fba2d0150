/*
 * Drops files on the editable-layer reader tab and checks the layers that come out: their kind,
 * shape count, first coordinate and attribute fields. The input files are built here: writeShape
 * writes a minimal .shp, .shx and .dbf set in the Shapefile and dBASE layouts, and constants hold
 * small CSV, GPX, JPGIS, GML and DEM texts. A read goes from drop, through the read dialog for
 * shapes, to layerAt, which polls the layer list, and keepDrawing, which closes the drawing
 * attribute dialog the program opens afterwards. ReadFilesHaikeiTest takes the static helpers and
 * constants through a static import.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.gis.SwingFind.answer;
import static viewer.gis.SwingFind.approveChooser;
import static viewer.gis.SwingFind.command;
import static viewer.gis.SwingFind.dialog;
import static viewer.gis.SwingFind.dialogStartingWith;
import static viewer.gis.SwingFind.drop;
import static viewer.gis.SwingFind.press;
import static viewer.gis.SwingFind.titledButton;
import static viewer.gis.SwingFind.waitGone;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Reading files as editable layers through the tab ベクトル読込(編集用), by dropping them on its
 * buttons as the desktop does, and answering the dialogs the program opens.
 */
class ReadFilesTest {

    /**
     * MS932 is the Windows Japanese code page, used here for the .dbf names and for the CSV and
     * XML inputs.
     */
    static final Charset SJIS = Charset.forName("MS932");
    /**
     * A geographic JGD 2011 system in degrees, written as .prj text; with it beside a shape, the
     * read dialog needs no datum choice.
     */
    static final String PRJ_LATLONG = "GEOGCS[\"GCS_JGD_2011\",DATUM[\"D_JGD_2011\",SPHEROID[\"GRS_1980\",6378137.0,298.257222101]],"
            + "PRIMEM[\"Greenwich\",0.0],UNIT[\"Degree\",0.0174532925199433]]";
    /**
     * A transverse Mercator system built on the same datum, with central meridian 139.8333°
     * (139°50′), origin latitude 36° and no false easting or northing, so plane point (0, 0) reads
     * as 36.0, 139 + 50/60.
     */
    static final String PRJ_ZONE9 = "PROJCS[\"JGD_2011_Japan_Zone_9\"," + PRJ_LATLONG
            + ",PROJECTION[\"Transverse_Mercator\"],PARAMETER[\"False_Easting\",0.0],PARAMETER[\"False_Northing\",0.0],"
            + "PARAMETER[\"Central_Meridian\",139.8333333333333],PARAMETER[\"Scale_Factor\",0.9999],"
            + "PARAMETER[\"Latitude_Of_Origin\",36.0],UNIT[\"Meter\",1.0]]";

    @Test
    void shapeFilesAreReadAsEditableLayers() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        // lat/long polygons, names in UTF-8 as the .cpg says
        Path area = dir.resolve("area.shp");
        // Two polygon rings: a closed square of five points and a closed triangle of four.
        writeShape(area, 5, new double[][][] {
            {{139.70, 35.60}, {139.70, 35.70}, {139.80, 35.70}, {139.80, 35.60}, {139.70, 35.60}},
            {{139.75, 35.65}, {139.75, 35.66}, {139.76, 35.66}, {139.75, 35.65}}},
            new String[] {"東京", "港"}, StandardCharsets.UTF_8);
        Files.write(dir.resolve("area.prj"), PRJ_LATLONG.getBytes(StandardCharsets.US_ASCII));
        // The .cpg names the encoding of the .dbf text, here UTF-8, matching how the names were
        // written.
        Files.write(dir.resolve("area.cpg"), "UTF-8".getBytes(StandardCharsets.US_ASCII));

        EgnLayer layer = readShape(tab, area.toFile());
        assertEquals(120, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertLatLong(layer, 35.60, 139.70);
        // Field "0" is NAME; it is trimmed because writeShape pads each name to 20 bytes with
        // spaces.
        assertEquals("東京", layer.getSegment(0).getDBRecord().getFieldData("0").trim());

        // points in plane coordinates of zone 9 (x east, y north in the file), zipped with their .prj
        Path plane = dir.resolve("plane.shp");
        // Point records (type 1) with x east and y north; (0, 0) is the zone origin.
        writeShape(plane, 1, new double[][][] {{{0, 0}}, {{1000, 2000}}}, new String[] {"原点", "北東"}, SJIS);
        Files.write(dir.resolve("plane.prj"), PRJ_ZONE9.getBytes(StandardCharsets.US_ASCII));
        Path zip = dir.resolve("plane.zip");
        // The zip holds the four files side by side, each under its bare file name.
        zip(zip, dir.resolve("plane.shp"), dir.resolve("plane.shx"), dir.resolve("plane.dbf"), dir.resolve("plane.prj"));

        layer = readShape(tab, zip.toFile());
        assertEquals(100, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertLatLong(layer, 36.0, 139.0 + 50.0 / 60.0);

        // a shape named in capitals takes its .prj as well
        Path upper = dir.resolve("PLANE.SHP");
        // sibling keeps the base name and writes the .shx and .dbf as PLANE.shx and PLANE.dbf.
        writeShape(upper, 1, new double[][][] {{{0, 0}}}, new String[] {"原点"}, SJIS);
        Files.write(dir.resolve("PLANE.prj"), PRJ_ZONE9.getBytes(StandardCharsets.US_ASCII));
        layer = readShape(tab, upper.toFile());
        assertLatLong(layer, 36.0, 139.0 + 50.0 / 60.0);

        // and one of mixed case, such as .Shp
        Path mixed = dir.resolve("MIXED.Shp");
        writeShape(mixed, 1, new double[][][] {{{0, 0}}}, new String[] {"原点"}, SJIS);
        Files.write(dir.resolve("MIXED.prj"), PRJ_ZONE9.getBytes(StandardCharsets.US_ASCII));
        layer = readShape(tab, mixed.toFile());
        assertLatLong(layer, 36.0, 139.0 + 50.0 / 60.0);
    }

    @Test
    void aShapeWithAMixedCaseExtensionTakesItsOwnDbf() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        int n = EgnStaticDataBuffer.getLayerListSize();
        Path shp = dir.resolve("spot.Shp");
        // No .prj is written, so the dialog needs both choices; sibling names the table spot.dbf,
        // which the read must find from spot.Shp.
        writeShape(shp, 1, new double[][][] {{{139.7, 35.6}}}, new String[] {"東京"}, SJIS);
        drop(titledButton(tab, "<html>Shapefile</html>"), shp.toFile());
        JDialog read = dialog("シェープファイルを読み込む");
        // Each combo box is found by its second item, and index 1 selects that item.
        GisTestStart.onEdt(() -> SwingFind.find(read, JComboBox.class, c -> "世界測地系".equals(c.getItemAt(1))).setSelectedIndex(1));
        GisTestStart.onEdt(() -> SwingFind.find(read, JComboBox.class, c -> "緯度経度系".equals(c.getItemAt(1))).setSelectedIndex(1));
        press(read, "シェープファイルを読み込む");
        EgnLayer layer = layerAt(n + 1);
        keepDrawing();
        assertEquals("東京", layer.getSegment(0).getDBRecord().getFieldData("0").trim());
    }

    @Test
    void aReadRefusedAndThenClosedCancels() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        Path shp = dir.resolve("noprj.shp");
        writeShape(shp, 1, new double[][][] {{{139.7, 35.6}}}, new String[] {"東京"}, SJIS);
        assertRefusedReadClosedStaysOnTab(tab, shp, "シェープファイルを読み込む");
    }

    /** Drops the shape, presses read with no datum chosen, closes the window: the tab stays shown. */
    static void assertRefusedReadClosedStaysOnTab(JComponent tab, Path shp, String title) throws Exception {
        JTabbedPane tabs = EgnStaticDrawParameter.getChizuJTabbedPane();
        // The tab is selected first, so the final check shows that closing the dialog leaves this
        // tab shown.
        GisTestStart.onEdt(() -> tabs.setSelectedComponent(tab));
        drop(titledButton(tab, "<html>Shapefile</html>"), shp.toFile());
        JDialog read = dialog(title);
        press(read, "シェープファイルを読み込む");
        // With no datum chosen, read is refused, and closeMessage returns that message's text.
        assertEquals("読み込むシェープファイルの測地系を設定して下さい。", SwingFind.closeMessage());
        // The dialog gets WINDOW_CLOSING, the event its title bar close button sends, and is not
        // simply disposed.
        GisTestStart.onEdt(() -> read.dispatchEvent(new WindowEvent(read, WindowEvent.WINDOW_CLOSING)));
        GisTestStart.flush();
        assertEquals(tab, tabs.getSelectedComponent());
    }

    @Test
    void polygonZWithoutMeasuresKeepsItsRecords() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        Path shp = dir.resolve("zarea.shp");
        double[][][] recs = {{{139.70, 35.60}, {139.70, 35.70}, {139.80, 35.70}, {139.70, 35.60}},
            {{139.75, 35.65}, {139.75, 35.66}, {139.76, 35.66}, {139.75, 35.65}}};
        // writeShape first gives the .dbf with the two names; the .shp is then replaced below by
        // PolygonZ records.
        writeShape(shp, 5, recs, new String[] {"東京", "港"}, SJIS);
        Files.write(dir.resolve("zarea.prj"), PRJ_LATLONG.getBytes(StandardCharsets.US_ASCII));
        // the same rings as PolygonZ records: heights, but no measures, which are optional
        double[] box = {139.70, 35.60, 139.80, 35.70};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < recs.length; i++) {
            // Content length: 44 (type, box, part and point counts) + 4 (one part index) + 64
            // (four XY points) + 16 (Z range) + 32 (four Z values) = 160 bytes, or 80 words.
            int len = 44 + 4 + 16 * 4 + 16 + 8 * 4;
            ByteBuffer b = ByteBuffer.allocate(8 + len);
            // The record number and length in words are big-endian; the buffer then switches to
            // little-endian for shape type 15 (PolygonZ) and everything after it.
            b.putInt(i + 1).putInt(len / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(15);
            // Box, one part, four points, and the part starting at point 0.
            b.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]).putInt(1).putInt(4).putInt(0);
            for (double[] p : recs[i]) {
                b.putDouble(p[0]).putDouble(p[1]);
            }
            // Z minimum, Z maximum and the four Z values, all 10; no measure block follows.
            b.putDouble(10).putDouble(10).putDouble(10).putDouble(10).putDouble(10).putDouble(10);
            body.write(b.array());
        }
        // The header length is in 16-bit words: 50 for the 100-byte header plus half the body's
        // byte count.
        Files.write(shp, concat(shapeHeader(15, box, 50 + body.size() / 2), body.toByteArray()));

        EgnLayer layer = readShape(tab, shp.toFile());
        assertEquals(2, layer.getSegmentNum());
        // The second record's first point can only come out right if the first record was read to
        // its exact end with no measures expected.
        EgnInterfaceCoordinate c = layer.getSegment(1).getPrimitive(0).getOriginalVerCoordinates()[0];
        assertEquals(35.65, c.getY_ido(), 1e-6);
        assertEquals(139.75, c.getX_keido(), 1e-6);
    }

    @Test
    void floatFieldsWithoutDecimalsKeepTheRecordsInPlace() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        Path shp = dir.resolve("val.shp");
        writeShape(shp, 1, new double[][][] {{{139.70, 35.60}}, {{139.71, 35.61}}}, new String[] {"a", "b"}, SJIS);
        Files.write(dir.resolve("val.prj"), PRJ_LATLONG.getBytes(StandardCharsets.US_ASCII));
        // VAL F(10,0), NAME C(5)
        ByteBuffer d = ByteBuffer.allocate(97 + 2 * 16 + 1).order(ByteOrder.LITTLE_ENDIAN);
        // Version byte 3, three date bytes, 2 records, header length 97 and record length 16
        // (deletion flag + 10 + 5).
        d.put((byte) 3).put((byte) 124).put((byte) 1).put((byte) 1).putInt(2).putShort((short) 97).putShort((short) 16);
        // In each descriptor the name sits at offset 0, the type at 11 and the length at 16; the
        // decimal count at 17 stays 0.
        d.position(32).put("VAL".getBytes(StandardCharsets.US_ASCII)).position(32 + 11).put((byte) 'F').position(32 + 16).put((byte) 10);
        d.position(64).put("NAME".getBytes(StandardCharsets.US_ASCII)).position(64 + 11).put((byte) 'C').position(64 + 16).put((byte) 5);
        // Each record is a blank deletion flag, VAL right-aligned in 10 characters, then NAME in
        // 5.
        d.position(96).put((byte) 0x0D).put("         12abcde         34fghij".getBytes(StandardCharsets.US_ASCII)).put((byte) 0x1A);
        Files.write(dir.resolve("val.dbf"), d.array());

        EgnLayer layer = readShape(tab, shp.toFile());
        // Field "0" is VAL, trimmed of its leading blanks, and field "1" is NAME, which fills its
        // five bytes exactly.
        assertEquals(Arrays.asList("12", "abcde", "34", "fghij"), Arrays.asList(
                layer.getSegment(0).getDBRecord().getFieldData("0").trim(), layer.getSegment(0).getDBRecord().getFieldData("1"),
                layer.getSegment(1).getDBRecord().getFieldData("0").trim(), layer.getSegment(1).getDBRecord().getFieldData("1")));

        // written back out by SHAPE出力, the records keep their values
        command("SHAPE_OUT");
        press(dialogStartingWith("SHAPE出力（レイヤ名：val）"), "出力開始");
        approveChooser(dir.resolve("back").toFile());
        waitGone("出力開始");
        String out = new String(Files.readAllBytes(dir.resolve("back.dbf")), SJIS);
        // The written records match the input bytes through the end-of-file marker.
        assertTrue(out.endsWith("         12abcde         34fghij\u001A"), out);
    }

    @Test
    void csvGpxAndJpgisFilesAreReadAsEditableLayers() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        int n = EgnStaticDataBuffer.getLayerListSize();

        drop(titledButton(tab, "その他"), write(dir.resolve("station.csv"), SJIS, CSV));
        EgnLayer layer = layerAt(n + 1);
        keepDrawing();
        assertEquals(100, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertLatLong(layer, 35.681, 139.767);
        // Field "0" holds the name column as read, with no padding to trim.
        assertEquals("東京駅", layer.getSegment(0).getDBRecord().getFieldData("0"));

        // one file gives a route, a track and a way point layer, in that order
        drop(titledButton(tab, "GPS"), write(dir.resolve("walk.gpx"), StandardCharsets.UTF_8, GPX));
        EgnLayer way = layerAt(n + 4);
        // With the CSV layer at index n, the three GPX layers sit at n + 1, n + 2 and n + 3;
        // layerAt(n + 4) returns the last of them.
        EgnLayer route = EgnStaticDataBuffer.getLayer(n + 1);
        EgnLayer track = EgnStaticDataBuffer.getLayer(n + 2);
        assertEquals(Arrays.asList(281, 282, 280), Arrays.asList(route.getLayerKind(), track.getLayerKind(), way.getLayerKind()));
        // Each point becomes a segment of its own, giving 2, 3 and 2.
        assertEquals(Arrays.asList(2, 3, 2), Arrays.asList(route.getSegmentNum(), track.getSegmentNum(), way.getSegmentNum()));
        assertLatLong(route, 35.60, 139.70);
        assertLatLong(track, 35.50, 139.60);
        assertLatLong(way, 35.681, 139.767);

        drop(titledButton(tab, "基盤地図情報JPGIS2.0,2.1"), write(dir.resolve("bld.xml"), SJIS, JPGIS));
        layer = layerAt(n + 5);
        keepDrawing();
        assertEquals(120, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        // Field "8" holds the building type, and the first building keeps all four ring
        // coordinates.
        assertEquals("普通建物", layer.getSegment(1).getDBRecord().getFieldData("8"));
        assertEquals(4, layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates().length);

        drop(titledButton(tab, "基盤地図情報JPGIS2.0(GML),2.1(GML)"), write(dir.resolve("road.xml"), SJIS, GML));
        layer = layerAt(n + 6);
        keepDrawing();
        assertEquals(110, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        // Field "1" holds the second road's fid, and the first road keeps its three positions.
        assertEquals("f2", layer.getSegment(1).getDBRecord().getFieldData("1"));
        assertEquals(3, layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates().length);

        // elevation mesh on the same button: one cell of 0.01 degrees per value, in the corners the values of the corners
        drop(titledButton(tab, "基盤地図情報JPGIS2.0(GML),2.1(GML)"), write(dir.resolve("dem.xml"), SJIS, DEM));
        layer = layerAt(n + 7);
        keepDrawing();
        assertEquals(120, layer.getLayerKind());
        assertEquals(12, layer.getSegmentNum());
        // Cells 0, 3, 8 and 11 are the corners of the 4 × 3 grid; row 0 is the northern row, so
        // its south edge lies at 35.62.
        int[] cells = {0, 3, 8, 11};
        String[] values = {"10", "13", "30", "33"};
        double[][] southWest = {{35.62, 139.70}, {35.62, 139.73}, {35.60, 139.70}, {35.60, 139.73}};
        for (int i = 0; i < 4; i++) {
            EgnAllPrimitive cell = layer.getSegment(cells[i]).getPrimitive(0);
            EgnInterfaceCoordinate[] c = cell.getOriginalVerCoordinates();
            assertEquals(values[i], cell.getParameter("Hyoko"));
            assertEquals(southWest[i][0], c[0].getY_ido(), 1e-6);
            assertEquals(southWest[i][1], c[0].getX_keido(), 1e-6);
            // c[2] is the corner opposite c[0], one 0.01° step north and east of it.
            assertEquals(0.01, c[2].getY_ido() - c[0].getY_ido(), 1e-6);
            assertEquals(0.01, c[2].getX_keido() - c[0].getX_keido(), 1e-6);
        }
    }

    @Test
    void roadAreasInGmlAreReadAsAnAreaLayer() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        int n = EgnStaticDataBuffer.getLayerListSize();
        // The same file with RdArea in place of RdEdg is read as kind 120, not as the line kind
        // the road edges give.
        drop(titledButton(tab, "基盤地図情報JPGIS2.0(GML),2.1(GML)"), write(dir.resolve("rdarea.xml"), SJIS, GML.replace("RdEdg", "RdArea")));
        EgnLayer layer = layerAt(n + 1);
        assertEquals(120, layer.getLayerKind());
        keepDrawing();
    }

    @Test
    void wrongFilesAreTurnedAway() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        int n = EgnStaticDataBuffer.getLayerListSize();

        // a photo on the shape button, a text file on the CSV button, a shape file on the GML button
        Path photo = Files.write(dir.resolve("photo.jpg"), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        drop(titledButton(tab, "<html>Shapefile</html>"), photo.toFile());
        assertTrue(answer(JOptionPane.OK_OPTION).contains("「shp」又は「zip」"));
        // A CSV without the three header lines is refused as an unreadable format.
        drop(titledButton(tab, "その他"), write(dir.resolve("plain.csv"), SJIS, "a,b\n1,2\n"));
        assertTrue(answer(JOptionPane.OK_OPTION).contains("読み込み可能な書式のCSVファイルではありません"));
        Path shp = dir.resolve("spot.shp");
        writeShape(shp, 1, new double[][][] {{{139.7, 35.6}}}, new String[] {"a"}, SJIS);
        drop(titledButton(tab, "基盤地図情報JPGIS2.0(GML),2.1(GML)"), shp.toFile());
        assertTrue(answer(JOptionPane.OK_OPTION).contains("「xml」"));

        // a GPX file with nothing in it
        drop(titledButton(tab, "GPS"), write(dir.resolve("empty.gpx"), StandardCharsets.UTF_8, "<gpx></gpx>\n"));
        // After the event queue is flushed, the empty GPX has added no layer.
        GisTestStart.flush();
        assertEquals(n, EgnStaticDataBuffer.getLayerListSize());

        // the same file again: the user declines to read it as another layer
        drop(titledButton(tab, "その他"), write(dir.resolve("twice.csv"), SJIS, CSV));
        layerAt(n + 1);
        keepDrawing();
        // The same file dropped again asks whether to read it once more; answering NO leaves the
        // count at n + 1.
        drop(titledButton(tab, "その他"), dir.resolve("twice.csv").toFile());
        assertTrue(answer(JOptionPane.NO_OPTION).contains("すでに読込まれています"));
        assertEquals(n + 1, EgnStaticDataBuffer.getLayerListSize());
    }

    /**
     * Header lines, then two points, each with a quoted "latitude longitude" pair.
     */
    static final String CSV = "データNo,名前,図形種別,座標値\nN,C,\n0,0,\n"
            + "1,東京駅,POINT,座標値,\"35.681 139.767\"\n2,皇居,POINT,座標値,\"35.685 139.752\"\n";

    /**
     * Two way points, one route of two points and one track of three points, each in its own
     * block.
     */
    static final String GPX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"test\">\n"
            + "<wpt lat=\"35.681\" lon=\"139.767\"><ele>3</ele><name>東京駅</name></wpt>\n"
            + "<wpt lat=\"35.685\" lon=\"139.752\"><name>皇居</name></wpt>\n"
            + "<rte><name>r1</name>\n<rtept lat=\"35.60\" lon=\"139.70\"><name>a</name></rtept>\n"
            + "<rtept lat=\"35.61\" lon=\"139.71\"><name>b</name></rtept>\n</rte>\n"
            + "<trk><name>t1</name><trkseg>\n"
            + "<trkpt lat=\"35.50\" lon=\"139.60\"><ele>10</ele><time>2020-01-01T00:00:00Z</time></trkpt>\n"
            + "<trkpt lat=\"35.51\" lon=\"139.61\"><ele>11</ele><time>2020-01-01T00:01:00Z</time></trkpt>\n"
            + "<trkpt lat=\"35.52\" lon=\"139.62\"><ele>12</ele><time>2020-01-01T00:02:00Z</time></trkpt>\n"
            + "</trkseg></trk>\n</gpx>\n";

    static final String JPGIS = "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\n"
            + "<GI xmlns:jps=\"http://www.gsi.go.jp/GIS/jpgis/standardSchemas\" xsi:schemaLocation=\"x\">\n"
            + building("K1", "U1", 35.680, 139.760) + building("K2", "U2", 35.690, 139.770) + "</GI>\n";

    /**
     * A four-position ring, latitude then longitude, closing back on its start to form a triangle
     * 0.001° across.
     */
    static String building(String id, String uuid, double ido, double keido) {
        String p = "<jps:controlPoint>\n";
        double[][] ring = {{ido, keido}, {ido, keido + 0.001}, {ido + 0.001, keido + 0.001}, {ido, keido}};
        for (double[] c : ring) {
            p += "<jps:coordinate>" + c[0] + " " + c[1] + "</jps:coordinate>\n";
        }
        return "<BldA id=\"" + id + "\" uuid=\"" + uuid + "\">\n<lfSpanFr>\n<jps:date8601>2010-01-01</jps:date8601>\n"
                + "</lfSpanFr>\n<type>普通建物</type>\n<area>\n<jps:surface>\n" + p + "</jps:controlPoint>\n"
                + "</jps:surface>\n</area>\n</BldA>\n";
    }

    static final String GML = "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\n"
            + "<Dataset xmlns:gml=\"http://www.opengis.net/gml/3.2\" gml:id=\"D\">\n"
            + road("K1", "f1", 35.60) + road("K2", "f2", 35.62) + "</Dataset>\n";

    /** 4 columns by 3 rows of 0.01 degrees, indented with tabs as published; the values run west to east from the north-west corner. */
    static final String DEM = "<?xml version=\"1.0\" encoding=\"Shift_JIS\"?>\n"
            + "<Dataset xsi:schemaLocation=\"http://fgd.gsi.go.jp/spec/2008/FGD_GMLSchema FGD_GMLSchema.xsd\" "
            + "xmlns:gml=\"http://www.opengis.net/gml/3.2\" gml:id=\"D\">\n\t<DEM gml:id=\"DEM001\">\n\t\t<type>5mメッシュ（標高）</type>\n"
            + "\t\t<coverage gml:id=\"DEM001-3\">\n\t\t\t<gml:boundedBy>\n\t\t\t\t<gml:Envelope srsName=\"fguuid:jgd2011.bl\">\n"
            + "\t\t\t\t\t<gml:lowerCorner>35.60 139.70</gml:lowerCorner>\n\t\t\t\t\t<gml:upperCorner>35.63 139.74</gml:upperCorner>\n"
            + "\t\t\t\t</gml:Envelope>\n\t\t\t</gml:boundedBy>\n\t\t\t<gml:gridDomain>\n\t\t\t\t<gml:Grid dimension=\"2\" gml:id=\"DEM001-4\">\n"
            + "\t\t\t\t\t<gml:limits>\n\t\t\t\t\t\t<gml:GridEnvelope>\n\t\t\t\t\t\t\t<gml:low>0 0</gml:low>\n"
            + "\t\t\t\t\t\t\t<gml:high>3 2</gml:high>\n\t\t\t\t\t\t</gml:GridEnvelope>\n\t\t\t\t\t</gml:limits>\n"
            + "\t\t\t\t</gml:Grid>\n\t\t\t</gml:gridDomain>\n\t\t\t<gml:rangeSet>\n\t\t\t\t<gml:DataBlock>\n\t\t\t\t\t<gml:tupleList>\n"
            + "地表面,10\n地表面,11\n地表面,12\n地表面,13\n地表面,20\n地表面,21\n地表面,22\n地表面,23\n"
            + "地表面,30\n地表面,31\n地表面,32\n地表面,33\n\t\t\t\t\t</gml:tupleList>\n\t\t\t\t</gml:DataBlock>\n"
            + "\t\t\t</gml:rangeSet>\n\t\t</coverage>\n\t</DEM>\n</Dataset>\n";

    /**
     * Three positions, latitude then longitude: two on latitude ido, and the last 0.01° north and
     * 0.02° east of the first.
     */
    static String road(String id, String fid, double ido) {
        return "<RdEdg gml:id=\"" + id + "\">\n<fid>" + fid + "</fid>\n<type>真幅道路</type>\n<loc>\n"
                + "<gml:Curve gml:id=\"" + id + "-g\">\n<gml:segments>\n<gml:LineStringSegment>\n<gml:posList>\n"
                + ido + " 139.70\n" + ido + " 139.71\n" + (ido + 0.01) + " 139.72\n"
                + "</gml:posList>\n</gml:LineStringSegment>\n</gml:segments>\n</gml:Curve>\n</loc>\n</RdEdg>\n";
    }

    // ---------------------------------------------------------------------------------------
    // driving the program

    /** The reader tab of the started program. */
    static <T extends JComponent> T tab(Class<T> type) throws Exception {
        // Starts the program through GisTestStart.start, then waits for a component of the given
        // class.
        GisTestStart.start();
        return SwingFind.waitFor(type, p -> true);
    }

    /** Closes the drawing attribute dialog the tab opens after a read, keeping what it shows. */
    static void keepDrawing() throws Exception {
        // The dialog is matched by the start of its title, since the rest of the title varies from
        // read to read.
        press(dialogStartingWith("描画属性編集"), "設定・終了");
    }

    /** Waits until the layer list has n layers and returns the last one. */
    static EgnLayer layerAt(int n) throws Exception {
        // Polls up to 200 × 50 ms for the size to reach n, then requires exactly n and returns the
        // last layer, at index n - 1.
        for (int i = 0; i < 200 && EgnStaticDataBuffer.getLayerListSize() < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, EgnStaticDataBuffer.getLayerListSize());
        return EgnStaticDataBuffer.getLayer(n - 1);
    }

    /** Drops a shape file (or zip) on the tab, reads it with the settings its .prj gives and keeps the drawing attributes. */
    static EgnLayer readShape(EgnFileReaderPanel tab, java.io.File file) throws Exception {
        int n = EgnStaticDataBuffer.getLayerListSize();
        drop(titledButton(tab, "<html>Shapefile</html>"), file);
        // Read is pressed without choosing anything, so the file needs a .prj that sets datum and
        // coordinates.
        press(dialog("シェープファイルを読み込む"), "シェープファイルを読み込む");
        EgnLayer layer = layerAt(n + 1);
        keepDrawing();
        return layer;
    }

    /** The first point of the layer in world lat/long. */
    static void assertLatLong(EgnLayer layer, double ido, double keido) {
        // Checks the first vertex of the first primitive of the first segment, to within 1e-6
        // degrees.
        EgnInterfaceCoordinate c = layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates()[0];
        assertEquals(ido, c.getY_ido(), 1e-6, "latitude");
        assertEquals(keido, c.getX_keido(), 1e-6, "longitude");
    }

    // ---------------------------------------------------------------------------------------
    // input files

    static java.io.File write(Path file, Charset cs, String text) throws IOException {
        return Files.write(file, text.getBytes(cs)).toFile();
    }

    /** Writes .shp, .shx and .dbf (one text field NAME) of one-part records of the shape type. */
    static void writeShape(Path shp, int type, double[][][] recs, String[] names, Charset cs) throws IOException {
        // The box starts at the extremes, so the first point sets it, and it grows to cover every
        // point of every record.
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[][] r : recs) {
            for (double[] p : r) {
                box[0] = Math.min(box[0], p[0]);
                box[1] = Math.min(box[1], p[1]);
                box[2] = Math.max(box[2], p[0]);
                box[3] = Math.max(box[3], p[1]);
            }
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        // Offsets count 16-bit words, and the first record starts after the 50-word header.
        int offset = 50;
        for (int i = 0; i < recs.length; i++) {
            double[][] r = recs[i];
            // A point record holds type and x, y: 4 + 16 = 20 bytes; a one-part record holds 44
            // bytes of type, box and counts, 4 for the part index and 16 per point.
            int len = type == 1 ? 20 : 44 + 4 + 16 * r.length;
            ByteBuffer b = ByteBuffer.allocate(8 + len);
            // The record header is big-endian; the switch to little-endian applies to the shape
            // type and everything after it.
            b.putInt(i + 1).putInt(len / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(type);
            if (type == 1) {
                b.putDouble(r[0][0]).putDouble(r[0][1]);
            } else {
                // Every multi-point record is given the box of the whole file.
                b.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
                // One part, r.length points, and that part starting at point 0.
                b.putInt(1).putInt(r.length).putInt(0);
                for (double[] p : r) {
                    b.putDouble(p[0]).putDouble(p[1]);
                }
            }
            body.write(b.array());
            // Each .shx entry is the record's offset and content length in words, big-endian.
            index.write(ByteBuffer.allocate(8).putInt(offset).putInt(len / 2).array());
            // The offset advances by the 4-word record header plus the content: for a point, 50 +
            // 4 + 10 = 64 for the second record.
            offset += 4 + len / 2;
        }
        // The .shx body is 8 bytes per record, so its length is 50 + 4 × records words.
        Files.write(shp, concat(shapeHeader(type, box, 50 + body.size() / 2), body.toByteArray()));
        Files.write(sibling(shp, "shx"), concat(shapeHeader(type, box, 50 + index.size() / 2), index.toByteArray()));

        // 32 header bytes + one 32-byte descriptor + terminator + 21 bytes per record + the
        // end-of-file byte.
        ByteBuffer d = ByteBuffer.allocate(32 + 32 + 1 + names.length * 21 + 1).order(ByteOrder.LITTLE_ENDIAN);
        // Version byte 3, three date bytes, the record count, header length 65 and record length
        // 21 (flag + 20).
        d.put((byte) 3).put((byte) 124).put((byte) 1).put((byte) 1).putInt(names.length).putShort((short) 65).putShort((short) 21);
        d.position(32);
        d.put("NAME".getBytes(StandardCharsets.US_ASCII)).position(32 + 11);
        d.put((byte) 'C').position(32 + 16);
        // Field length 20 with 0 decimals, then the position jumps to 64 for the header
        // terminator.
        d.put((byte) 20).put((byte) 0).position(64);
        d.put((byte) 0x0D);
        for (String name : names) {
            // copyOf cuts a name to 20 bytes or pads it with zero bytes, and the loop turns the
            // padding into spaces; 東京 in MS932 is 4 bytes and gets 16 spaces.
            byte[] v = Arrays.copyOf(name.getBytes(cs), 20);
            for (int i = name.getBytes(cs).length; i < 20; i++) {
                v[i] = ' ';
            }
            // Each record is a blank deletion flag and then the 20-byte name.
            d.put((byte) ' ').put(v);
        }
        // 0x1A marks the end of the table.
        d.put((byte) 0x1A);
        Files.write(sibling(shp, "dbf"), d.array());
    }

    static byte[] shapeHeader(int type, double[] box, int words) {
        // 100 bytes: file code 9994 big-endian at 0, bytes 4 to 23 left zero, the big-endian file
        // length in words at 24, then little-endian version 1000, shape type and the XY box, with
        // the Z and M ranges left zero.
        ByteBuffer h = ByteBuffer.allocate(100);
        h.putInt(9994).position(24);
        h.putInt(words).order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(type);
        h.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
        return h.array();
    }

    static byte[] concat(byte[] a, byte[] b) {
        // copyOf pads a with zeros up to the combined length, and b is then copied in after a.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    static Path sibling(Path p, String ext) {
        String n = p.getFileName().toString();
        // Keeps the name up to and including its last dot and appends the extension in the case
        // given, so PLANE.SHP gives PLANE.shx; a name with no dot gives only the extension.
        return p.resolveSibling(n.substring(0, n.lastIndexOf('.') + 1) + ext);
    }

    static void zip(Path zip, Path... files) throws IOException {
        // Closing the stream at the end of the try block finishes the zip, and each file is stored
        // under its bare name with no folder.
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (Path f : files) {
                out.putNextEntry(new ZipEntry(f.getFileName().toString()));
                out.write(Files.readAllBytes(f));
            }
        }
    }
}
