package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.edt.MapDriver.moveAndClick;
import static viewer.edt.MapDriver.screenOfLatLong;
import static viewer.gis.SwingFind.answer;
import static viewer.gis.SwingFind.command;
import static viewer.gis.SwingFind.dialogStartingWith;
import static viewer.gis.SwingFind.press;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.edt.EdtEditorController;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderOthers;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Distance and area measured on the map, of a line or polygon chosen on the map, and
 * computed into the layer's attributes, driven from the started program's buttons and map.
 */
class MeasureTest {

    static final double LAT = 35.0;
    static final double LON = 135.0;
    /** Degrees of latitude and longitude that make 1 km at LAT on the GRS80 ellipsoid. */
    static final double DLAT;
    static final double DLON;

    static {
        double a = 6378137;
        double e2 = 0.00669438002290;
        double s = Math.sin(Math.toRadians(LAT));
        double w = Math.sqrt(1 - e2 * s * s);
        DLAT = 1000 / Math.toRadians(a * (1 - e2) / (w * w * w));
        DLON = 1000 / Math.toRadians(a / w * Math.cos(Math.toRadians(LAT)));
    }

    /** A line going 1 km east then 1 km north, and a second one. */
    static EgnLayer lineLayer() throws Exception {
        return read("line.csv", "POLYLINE", "L1", at(0, 0) + "," + at(0, 1) + "," + at(1, 1), "L2", at(2, 0) + "," + at(2, 2));
    }

    /** A square of 1 km by 1 km, and a triangle beside it. */
    static EgnLayer squareLayer() throws Exception {
        return read("square.csv", "POLYGON", "S1", at(0, 0) + "," + at(0, 1) + "," + at(1, 1) + "," + at(1, 0) + "," + at(0, 0),
                "T2", at(0, 2) + "," + at(0, 3) + "," + at(1, 2) + "," + at(0, 2));
    }

    /** The CSV cell of the point i km north and j km east of LAT, LON. */
    static String at(int i, int j) {
        return String.format(Locale.ROOT, "\"%.6f %.6f\"", LAT + i * DLAT, LON + j * DLON);
    }

    /** Reads a layer CSV of the program's own form (MS932) with one NAME item as the reader tab does. */
    static EgnLayer read(String name, String kind, String... rows) throws Exception {
        GisTestStart.start();
        Path f = Files.createTempDirectory(GisTestStart.topFolder(), "in").resolve(name);
        StringBuilder sb = new StringBuilder("データNo,NAME,図形種別,座標値\nN,C,\n0,0,\n");
        for (int i = 0; i < rows.length; i += 2) {
            sb.append(i / 2 + 1).append(',').append(rows[i]).append(',').append(kind).append(",座標値,").append(rows[i + 1]).append('\n');
        }
        Files.write(f, sb.toString().getBytes(Charset.forName("MS932")));
        SwingUtilities.invokeLater(() -> new EgnTopReaderOthers().readCsvEGG(true, f.toString(), true, "DUMMY", 10));
        GisTestStart.flush();
        return EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    }

    /** A left double click, the mouse coming to the point before each of its two clicks. */
    static void doubleClick(Point p) throws Exception {
        moveAndClick(p, MouseEvent.BUTTON1, 1);
        moveAndClick(p, MouseEvent.BUTTON1, 2);
    }

    /** The point at dx, dy from the centre of the map panel. */
    static Point fromCentre(int dx, int dy) {
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
        return new Point(panel.getWidth() / 2 + dx, panel.getHeight() / 2 + dy);
    }

    /** The text of the dialog's label that starts so (or, with "", that shows a value with a unit). */
    static String label(Window w, String start) {
        return SwingFind.find(w, JLabel.class, l -> start.isEmpty() ? l.getText().matches("[0-9,.]+k?(m|㎡)") : l.getText().startsWith(start)).getText();
    }

    /** Metres or square metres of a shown value such as "1,234.5m", "2.5km", "999.0㎡" or "1.2k㎡". */
    static double metres(String text) {
        String v = text.replaceAll("^[^0-9]*", "").replace(",", "");
        boolean area = v.endsWith("㎡");
        boolean kilo = v.matches("[0-9.]+k.*");
        double d = Double.parseDouble(v.replaceAll("[^0-9.]", ""));
        return kilo ? d * (area ? 1e6 : 1e3) : d;
    }

    /** Number in table cell r, c (commas removed). */
    static double cell(JTable t, int r, int c) {
        return Double.parseDouble(String.valueOf(t.getValueAt(r, c)).replace(",", ""));
    }

    /** Distance in metres between two lat/longs on a sphere of the mean earth radius. */
    static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.toRadians(lat2 - lat1) / 2;
        double l = Math.toRadians(lon2 - lon1) / 2;
        double h = Math.sin(p) * Math.sin(p) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(l) * Math.sin(l);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** Ticks the auto dialog's box that makes the missing items. */
    static void tickAutoItem(JDialog d) throws Exception {
        GisTestStart.onEdt(() -> SwingFind.find(d, AbstractButton.class, b -> b.getText().startsWith("DB項目")).doClick());
    }

    /** The number in the layer's item of this name for segment i. */
    static double item(EgnLayer layer, String name, int i) {
        for (int k = 0; k < layer.getDBHeader().getDBFieldNum(); k++) {
            if (name.equals(layer.getDBHeader().getDBField(k).getFieldName())) {
                return Double.parseDouble(layer.getDBRecord(i).getFieldData(String.valueOf(k)).trim());
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    void distanceMeasuredOnTheMap() throws Exception {
        lineLayer();
        command("KYORI_KEISAN");
        moveAndClick(fromCentre(-150, 0));
        moveAndClick(fromCentre(-50, 0));
        moveAndClick(fromCentre(0, 80));
        moveAndClick(fromCentre(0, 80), MouseEvent.BUTTON3, 1); // a wrong point taken back with the right button
        doubleClick(fromCentre(150, 0));

        JDialog d = dialogStartingWith("距離計算結果");
        JTable t = SwingFind.find(d, JTable.class, x -> true);
        assertEquals(3, t.getRowCount());
        double d1 = cell(t, 1, 5);
        double d2 = cell(t, 2, 5);
        assertEquals(2.0, d2 / d1, 1e-3, "200 px along a parallel is twice 100 px");
        assertEquals(d1 + d2, cell(t, 2, 6), 0.11);
        assertEquals(haversine(cell(t, 0, 1), cell(t, 0, 2), cell(t, 1, 1), cell(t, 1, 2)), d1, d1 * 0.005);

        File csv = new File(Files.createTempDirectory(GisTestStart.topFolder(), "kyori").toFile(), "kyori");
        press(d, "CSV出力");
        SwingFind.approveChooser(csv);
        List<String> lines = Files.readAllLines(OutputTest.written(new File(csv.getPath() + ".csv")).toPath(), Charset.defaultCharset());
        assertEquals(5, lines.size());
        assertTrue(lines.get(0).startsWith("#距離"), lines.get(0));
        assertEquals(d1 + d2, Double.parseDouble(lines.get(4).split(",")[6]), 0.11);
        press(d, "閉じる");

        command("KYORI_KEISAN");
        assertEquals(0, EdtEditorController.getEditMode());
    }

    @Test
    void areaMeasuredOnTheMapWithinSixDegrees() throws Exception {
        squareLayer();
        JComboBox<?> level = EgnStaticDataBuffer.getShukushakuLevelCombo();
        GisTestStart.onEdt(() -> level.setSelectedItem("レベル6"));
        command("MENSEKI_KEISAN");
        moveAndClick(fromCentre(-40, -40));
        moveAndClick(fromCentre(40, -40));
        doubleClick(fromCentre(40, -40)); // two points make no area: measuring goes on
        moveAndClick(fromCentre(40, 40));
        doubleClick(fromCentre(300, 40)); // more than 6 degrees from the first point: not closed
        moveAndClick(fromCentre(300, 40), MouseEvent.BUTTON3, 1);
        doubleClick(fromCentre(40, 40));

        JDialog d = dialogStartingWith("面積計算結果");
        JTable t = SwingFind.find(d, JTable.class, x -> true);
        assertEquals(4, t.getRowCount(), "three points and the first again");
        double half = cell(t, 1, 5) * cell(t, 2, 5) / 2;
        assertEquals(half, metres(label(d, "面積")), half * 0.01);
        assertEquals(cell(t, 3, 6), metres(label(d, "周囲長")), cell(t, 3, 6) * 1e-3);
        press(d, "閉じる");
        command("MENSEKI_KEISAN");
        assertEquals(0, EdtEditorController.getEditMode());
    }

    @Test
    void lineChosenOnTheMapAndDistanceIntoItsAttribute() throws Exception {
        EgnLayer layer = lineLayer();
        command("KYORI_DISP");
        JDialog d = dialogStartingWith("距離表示");
        moveAndClick(screenOfLatLong(LAT, LON + DLON / 2));
        assertEquals(2000, metres(label(d, "")), 2000 * 0.002);
        press(d, "閉じる");
        assertEquals(0, EdtEditorController.getEditMode());

        command("KYORI_KEISAN_AUTO");
        d = dialogStartingWith("距離自動計算");
        press(d, "計算実行");
        assertTrue(answer(JOptionPane.OK_OPTION).contains("ありません"), "no KYORI$ item and the box not ticked");
        tickAutoItem(d);
        press(d, "計算実行");
        assertTrue(answer(JOptionPane.OK_OPTION).contains("終了"));
        assertEquals(2000, item(layer, "KYORI$", 0), 2000 * 0.002);
        assertEquals(2000, item(layer, "KYORI$", 1), 2000 * 0.002);
    }

    @Test
    void polygonChosenOnTheMapAndAreaIntoItsAttribute() throws Exception {
        EgnLayer layer = squareLayer();
        command("MENSEKI_DISP");
        JDialog d = dialogStartingWith("面積表示");
        moveAndClick(screenOfLatLong(LAT + DLAT / 2, LON + DLON / 2));
        assertEquals(1e6, metres(SwingFind.find(d, JLabel.class, l -> l.getText().endsWith("㎡")).getText()), 1e6 * 0.002);
        press(d, "閉じる");
        assertEquals(0, EdtEditorController.getEditMode());

        command("MENSEKI_KEISAN_AUTO");
        d = dialogStartingWith("面積自動計算");
        tickAutoItem(d);
        press(d, "計算実行");
        assertTrue(answer(JOptionPane.OK_OPTION).contains("終了"));
        assertEquals(1e6, item(layer, "MENSEKI$", 0), 1e6 * 0.002);
        assertEquals(4000, item(layer, "SHUICHO$", 0), 4000 * 0.002);
        assertEquals(0.5e6, item(layer, "MENSEKI$", 1), 0.5e6 * 0.002);
    }
}
