/*
 * Drives the viewer's search commands end to end through its Swing UI. Each test gets the shared
 * main panel, writes a small CSV and reads it through EgnTopReaderOthers, then presses toolbar
 * buttons by action command and sends synthetic clicks to the draw panel. Results are read from
 * column 1 of the DialogAttSearchArea table, and the map centre from the draw panel's offsets.
 * Area searches are closed with close(), which presses the same command again so the edit mode is
 * back to 0 before the next search. EgnJokenCheck's condition rules are also checked directly,
 * without any window.
 */
package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.dialog.DialogAttSearchArea;
import viewer.dialog.DialogAttSearchZokusei;
import viewer.dialog.DialogIdoKeidoSearch10Sin;
import viewer.dialog.DialogIdoKeidoSearchDosu;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnJokenCheck;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderOthers;
import viewer.egn.EgnUtility;
import viewer.gis.GisMainPanel;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** Searches by area, attribute value and lat/long, from the search toolbar. */
class SearchTest {

    /**
     * Combo entry for the numeric greater-than comparison; it is selected for the 人口 field.
     */
    private static final String NUM = "項目値＞条件値";

    @Test
    void areaSearchesListTheShapesInside() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        readPoints("pts1.csv");
        Point a = MapDriver.screenOfLatLong(35.68, 139.76);
        Point b = MapDriver.screenOfLatLong(35.69, 139.77);
        Point c = MapDriver.screenOfLatLong(35.70, 139.80);

        // rectangle over A and B; choosing B in the list centres the map on it
        start(panel, "KUKEINAI_ATT_SEARCH");
        // First corner is 5 px left of A and 5 px above B, which is further north; the second is
        // right of B and below A, so C at longitude 139.80 stays outside.
        click(a.x - 5, b.y - 5, 1);
        click(b.x + 5, a.y + 5, 1);
        DialogAttSearchArea list = result();
        assertEquals(List.of("1", "2"), dataNos(list));
        JTable table = SwingFind.find(list, JTable.class, t -> true);
        // Row 1 is B, and selecting it recentres the map on B's coordinates.
        GisTestStart.onEdt(() -> table.setRowSelectionInterval(1, 1));
        assertArrayEquals(new double[] {35.69, 139.77}, center(), 1e-9);
        close(panel, list, "KUKEINAI_ATT_SEARCH");

        // polygon around B and C, closed by a double click
        Point b2 = MapDriver.screenOfLatLong(35.69, 139.77);
        Point c2 = MapDriver.screenOfLatLong(35.70, 139.80);
        start(panel, "TAKAKKEINAI_ATT_SEARCH");
        click(b2.x - 20, b2.y + 20, 1);
        click(c2.x + 20, c2.y + 20, 1);
        click(c2.x + 20, c2.y - 20, 1);
        click(b2.x - 20, b2.y - 20, 1);
        // A second click on the last vertex, with click count 2, closes the polygon.
        click(b2.x - 20, b2.y - 20, 2);
        list = result();
        assertEquals(List.of("2", "3"), dataNos(list));
        close(panel, list, "TAKAKKEINAI_ATT_SEARCH");

        // circle centred on A: the radius is the distance between the two clicks, and a point
        // exactly at that distance is inside
        Point a3 = MapDriver.screenOfLatLong(35.68, 139.76);
        Point b3 = MapDriver.screenOfLatLong(35.69, 139.77);
        // r is the pixel distance from A to B, truncated to an int; with d = r the list must hold
        // A and B, with d = r - 1 only A.
        int r = (int) Math.sqrt(Math.pow(b3.x - a3.x, 2) + Math.pow(b3.y - a3.y, 2));
        for (int d : new int[] {r, r - 1}) {
            start(panel, "ENNAI_ATT_SEARCH");
            click(a3.x, a3.y, 1);
            click(a3.x + d, a3.y, 1);
            list = result();
            assertEquals(d == r ? List.of("1", "2") : List.of("1"), dataNos(list));
            close(panel, list, "ENNAI_ATT_SEARCH");
        }
    }

    @Test
    void allPointsOptionDecidesPartlyCoveredShapes() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        // Two squares 0.01° wide: S1 spans longitudes 139.76 to 139.77, S2 spans 139.78 to 139.79.
        read("sq.csv",
                "1,S1,POLYGON,座標値,\"35.68 139.76\",\"35.68 139.77\",\"35.69 139.77\",\"35.69 139.76\",\"35.68 139.76\"",
                "2,S2,POLYGON,座標値,\"35.68 139.78\",\"35.68 139.79\",\"35.69 139.79\",\"35.69 139.78\",\"35.68 139.78\"");
        Point top = MapDriver.screenOfLatLong(35.69, 139.76);
        // The box runs from just above-left of S1's north-west corner down to longitude 139.785,
        // the middle of S2, so S1 is wholly inside and S2 only half.
        Point bottom = MapDriver.screenOfLatLong(35.68, 139.785);
        AbstractButton allPoints = command(panel, "SEARCH_ALL_POINT");
        // The option must start switched on, so that the first pass requires every point of a
        // shape to be inside.
        assertTrue(allPoints.isEnabled() && allPoints.isSelected());
        try {
            // Pass one expects only S1; the click at the end of each pass clears the option, so
            // pass two expects S1 and S2.
            for (String expected : new String[] {"1", "1,2"}) {
                start(panel, "KUKEINAI_ATT_SEARCH");
                click(top.x - 5, top.y - 5, 1);
                click(bottom.x, bottom.y + 5, 1);
                DialogAttSearchArea list = result();
                assertEquals(List.of(expected.split(",")), dataNos(list));
                close(panel, list, "KUKEINAI_ATT_SEARCH");
                // any point inside is enough once the box is cleared
                GisTestStart.onEdt(allPoints::doClick);
            }
        } finally {
            // Restores the default selection even when an assertion failed, so later tests start
            // with the option on.
            if (!allPoints.isSelected()) {
                GisTestStart.onEdt(allPoints::doClick);
            }
        }
    }

    @Test
    void attributeValueSearchMatchesItsConditions() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        readPoints("pts2.csv");
        start(panel, "ATTVALUE_ATT_SEARCH");
        DialogAttSearchZokusei dialog = SwingFind.waitFor(DialogAttSearchZokusei.class, d -> true);
        // Field order in the dialog: combos 1 and 2 belong to 名前 and 人口, and text fields 0 and 1
        // hold their values.
        List<JComboBox> combos = SwingFind.all(dialog, JComboBox.class);   // AND/OR, then one per field
        List<JTextField> values = SwingFind.all(dialog, JTextField.class);
        AbstractButton search = SwingFind.find(dialog, AbstractButton.class, b -> "検索".equals(b.getText()));

        // 人口 > 150 and 名前 starting with C
        GisTestStart.onEdt(() -> {
            combos.get(2).setSelectedItem(NUM);
            values.get(1).setText("150");
        });
        // B (200) and C (300) are above 150.
        assertEquals(List.of("2", "3"), search(search));
        GisTestStart.onEdt(() -> {
            combos.get(1).setSelectedItem("前方一致");
            values.get(0).setText("C");
        });
        // Under AND, the prefix C on 名前 leaves only C.
        assertEquals(List.of("3"), search(search));
        // either condition: 名前 = A or 人口 > 150
        GisTestStart.onEdt(() -> {
            combos.get(0).setSelectedItem("OR条件");
            combos.get(1).setSelectedItem("一致");
            values.get(0).setText("A");
        });
        // Under OR, A matches by name and B and C by population.
        assertEquals(List.of("1", "2", "3"), search(search));

        // no record matches: a message, no list
        GisTestStart.onEdt(() -> {
            combos.get(0).setSelectedItem("AND条件");
            values.get(0).setText("Z");
        });
        // Sent later because the message box is modal and would block an onEdt call; closeMessage
        // returns its text.
        SwingUtilities.invokeLater(search::doClick);
        assertEquals("検索条件に一致するデータはありません。", SwingFind.closeMessage());
        assertTrue(search.isEnabled());

        GisTestStart.onEdt(() -> SwingFind.button(dialog, "閉じる").doClick());
        // Closing the condition dialog also ends the search mode.
        assertEquals(0, EdtEditorController.getEditMode());
    }

    @Test
    void conditionChecksFollowTheFieldType() {
        EgnJokenCheck jc = new EgnJokenCheck();
        // text: an empty value never matches a partial form, but equals an empty field
        assertFalse(jc.checkMoji("前方一致", "abc", ""));
        assertTrue(jc.checkMoji("一致", null, " "));
        assertTrue(jc.checkMoji("中間一致", "a.b*c", ".b*"));
        assertFalse(jc.checkMoji("中間一致", "axbc", ".b"));
        // numbers are compared at the field's decimals: 2.46 reads as 2.5 with one decimal
        assertTrue(jc.checkSuuchi("項目値＝条件値", "2.46", "2.5", 1));
        assertFalse(jc.checkSuuchi("項目値＝条件値", "2.46", "2.5", 2));
        // A non-numeric value counts as not equal, but never as greater.
        assertTrue(jc.checkSuuchi("項目値＜＞条件値", "abc", "5", 0));
        assertFalse(jc.checkSuuchi("項目値＞条件値", "abc", "5", 0));
        // A blank field equals an empty condition.
        assertTrue(jc.checkSuuchi("項目値＝条件値", " ", "", 0));
        // dates compare as whole numbers
        assertTrue(jc.checkSeisu("項目値＜＝条件値", "20240101", "20240102"));
        // A date written with hyphens does not compare as greater than 20240102.
        assertFalse(jc.checkSeisu("項目値＞条件値", "2024-01-03", "20240102"));
    }

    @Test
    void wholeNumberFieldIsComparedWithAFractionalCondition() {
        // 100 in a field without decimals is below 150.5
        assertTrue(new EgnJokenCheck().checkSuuchi("項目値＜条件値", "100", "150.5", 0));
    }

    @Test
    void latLongSearchesMoveTheView() throws Exception {
        GisMainPanel panel = GisTestStart.panel();

        start(panel, "IDOKEIDO_SEARCH_10SIN");
        JDialog decimal = SwingFind.waitFor(DialogIdoKeidoSearch10Sin.class, d -> true);
        List<JTextField> t = SwingFind.all(decimal, JTextField.class);
        AbstractButton move = SwingFind.find(decimal, AbstractButton.class, b -> "位置移動".equals(b.getText()));
        GisTestStart.onEdt(() -> {
            t.get(0).setText("35.5");
            // Spaces around a number are accepted.
            t.get(1).setText(" 139.25 ");
            move.doClick();
        });
        assertArrayEquals(new double[] {35.5, 139.25}, center(), 1e-9);
        // a latitude that is not a number leaves the view where it is
        GisTestStart.onEdt(() -> {
            // A comma as decimal mark makes the latitude unreadable.
            t.get(0).setText("35,6");
            move.doClick();
        });
        assertArrayEquals(new double[] {35.5, 139.25}, center(), 1e-9);
        GisTestStart.onEdt(decimal::dispose);

        start(panel, "IDOKEIDO_SEARCH_DOSU");
        JDialog dms = SwingFind.waitFor(DialogIdoKeidoSearchDosu.class, d -> true);
        List<JTextField> f = SwingFind.all(dms, JTextField.class);
        AbstractButton move2 = SwingFind.find(dms, AbstractButton.class, b -> "位置移動".equals(b.getText()));
        // 35°41'24" is 35 + 41/60 + 24/3600 = 35.69, and 139°46'12" is 139 + 46/60 + 12/3600 =
        // 139.77.
        String[] degrees = {"35", "41", "24", "139", "46", "12"};
        GisTestStart.onEdt(() -> {
            for (int i = 0; i < 6; i++) {
                f.get(i).setText(degrees[i]);
            }
            move2.doClick();
        });
        assertArrayEquals(new double[] {35.69, 139.77}, center(), 1e-9);
        // empty minutes and seconds count as zero
        GisTestStart.onEdt(() -> {
            // Indices 1, 2, 4 and 5 are the minute and second fields of latitude and longitude.
            for (int i : new int[] {1, 2, 4, 5}) {
                f.get(i).setText("");
            }
            move2.doClick();
        });
        assertArrayEquals(new double[] {35, 139}, center(), 1e-9);
        GisTestStart.onEdt(dms::dispose);
    }

    /** Reads three points A, B, C (人口 100, 200, 300) through the CSV reader the program's drop uses. */
    private static void readPoints(String name) throws Exception {
        read(name,
                "1,A,100,POINT,座標値,\"35.68 139.76\"",
                "2,B,200,POINT,座標値,\"35.69 139.77\"",
                "3,C,300,POINT,座標値,\"35.70 139.80\"");
    }

    private static void read(String name, String... rows) throws Exception {
        List<String> lines = new ArrayList<>();
        // Point rows carry an extra 人口 column, so the header and the two rows after it get one
        // more entry.
        boolean points = rows[0].contains("POINT");
        lines.add(points ? "データNo,名前,人口,図形種別,座標値" : "データNo,名前,図形種別,座標値");
        lines.add(points ? "N,C,N," : "N,C,");
        lines.add(points ? "0,0,0," : "0,0,");
        lines.addAll(List.of(rows));
        Path f = GisTestStart.topFolder().resolve(name);
        // The file is written in MS932, so the Japanese header names are stored in that charset.
        Files.write(f, lines, Charset.forName("MS932"));
        int[] status = new int[1];
        // A one-element array carries the status out of the lambda; the reader must return 0.
        GisTestStart.onEdt(() -> status[0] = new EgnTopReaderOthers().readCsvEGG(true, f.toString(), true, "DUMMY", 10));
        assertEquals(0, status[0]);
    }

    private static double[] center() {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // The panel keeps the view offset with X negated, so it is flipped back before conversion;
        // the result is {latitude, longitude}.
        return new EgnUtility().inner2WorldIdokeido(p.getSaMeterY(), -p.getSaMeterX());
    }

    /** A left click on the map, sent later so the modal list it may open does not block. */
    private static void click(int x, int y, int count) {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // A MOUSE_CLICKED event with the given click count; count 2 is what closes a polygon.
        SwingUtilities.invokeLater(() -> p.dispatchEvent(
                new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, count, false, MouseEvent.BUTTON1)));
    }

    private static AbstractButton command(GisMainPanel panel, String cmd) {
        // Buttons are matched by action command, not by label.
        return SwingFind.find(panel, AbstractButton.class, b -> cmd.equals(b.getActionCommand()));
    }

    private static void start(GisMainPanel panel, String cmd) throws Exception {
        AbstractButton b = command(panel, cmd);
        GisTestStart.onEdt(b::doClick);
    }

    private static DialogAttSearchArea result() throws Exception {
        return SwingFind.waitFor(DialogAttSearchArea.class, d -> true);
    }

    /** The data numbers the result list shows. */
    private static List<String> dataNos(JDialog list) throws Exception {
        JTable table = SwingFind.find(list, JTable.class, t -> true);
        List<String> nos = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 1 of the result table holds the data number as a String.
                nos.add((String) table.getValueAt(r, 1));
            }
        });
        return nos;
    }

    /** Closes the result list and presses the search button again to leave the search mode. */
    private static void close(GisMainPanel panel, DialogAttSearchArea list, String cmd) throws Exception {
        // Closed later because the list is modal; the loop then waits up to 100 × 50 ms = 5 s for
        // it to disappear, and moves on even if it is still showing.
        SwingUtilities.invokeLater(list::closing);
        for (int i = 0; i < 100 && list.isShowing(); i++) {
            Thread.sleep(50);
        }
        // Pressing the same command again leaves the search mode, which the edit-mode check
        // confirms.
        start(panel, cmd);
        assertEquals(0, EdtEditorController.getEditMode());
    }

    private static List<String> search(AbstractButton search) throws Exception {
        // Sent later because the result list is modal and would block the caller until it closes.
        SwingUtilities.invokeLater(search::doClick);
        DialogAttSearchArea list = result();
        List<String> nos = dataNos(list);
        SwingUtilities.invokeLater(list::closing);
        for (int i = 0; i < 100 && list.isShowing(); i++) {
            Thread.sleep(50);
        }
        return nos;
    }
}
