/*
 * Checks JSAT area colouring, whose menu items and tool buttons are built only when the JSAT flag
 * is on. The first test refuses a layer without address fields, then reads a status CSV onto a
 * three-area layer, compares map pixels, releases, sets again through the menu dialog and checks
 * the settings list. The second checks that each JSAT tool button is the component found at its
 * own centre. Layers, squares and pixel reads come from ShudaizuTest's helpers.
 */
package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.edt.EdtEditorController;
import viewer.edt.MapDriver;
import viewer.egn.EgnJSATCsvReader;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.gis.GisMainPanel;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * JSAT polygon colours. The JSAT menu and the JSAT tool buttons exist only in the JSAT
 * build (EgnStaticDefine.isJSAT()), so the flag is set before the program starts.
 */
class ShudaizuJsatTest {

    @Test
    void jsatColoursAreReadSetAndReleased() throws Exception {
        // The flag must be on before GisTestStart.panel() builds the window, or the JSAT items and
        // buttons do not exist.
        EgnStaticDefine.setJSAT(true);
        GisMainPanel panel = GisTestStart.panel();
        AbstractButton item = EgnStaticDataBuffer.getJSATBoxMenuItem();
        AbstractButton release = EgnStaticDataBuffer.getJSATMenuItem();

        // a layer without the three address fields is refused
        ShudaizuTest.read("plain.csv", "名前", "C", "0", "1,x,POLYGON,座標値," + ShudaizuTest.square(35.60, 139.60));
        // Queued because the refusal message is modal and the test thread closes it.
        SwingUtilities.invokeLater(item::doClick);
        assertTrue(SwingFind.closeMessage().startsWith("選択されているレイヤには住所情報が格納されていません。"));
        assertFalse(item.isSelected());
        // Edit mode 0 is checked after each step: neither the refusal nor the colouring leaves an
        // edit mode on.
        assertEquals(0, EdtEditorController.getEditMode());

        // Three squares 0.01 degrees wide side by side, each with prefecture, city and district
        // fields filled in.
        EgnLayer layer = ShudaizuTest.read("area.csv", "PREF_NAME,CITY_NAME,S_NAME", "C,C,C", "0,0,0",
                "1,東京都,千代田区,丸の内,POLYGON,座標値," + ShudaizuTest.square(35.68, 139.76),
                "2,東京都,千代田区,大手町,POLYGON,座標値," + ShudaizuTest.square(35.70, 139.76),
                "3,東京都,千代田区,有楽町,POLYGON,座標値," + ShudaizuTest.square(35.68, 139.78));
        Point[] at = new Point[3];
        // Each point lies 0.003 degrees north and 0.004 degrees east of a square's south-west
        // corner, so it is inside that area.
        at[0] = MapDriver.screenOfLatLong(35.683, 139.764);
        at[1] = MapDriver.screenOfLatLong(35.703, 139.764);
        at[2] = MapDriver.screenOfLatLong(35.683, 139.784);
        int[] plain = ShudaizuTest.pixels(at);

        // the CSV the JSAT tool tab takes: only rows in service colour their area
        Path csv = GisTestStart.topFolder().resolve("jsat.csv");
        // Each row has the three address parts, an empty field, a status and a number; only the
        // 提供中 row, 丸の内, should change its area's colour.
        Files.write(csv, List.of("東京都,千代田区,丸の内,,提供中,1", "東京都,千代田区,大手町,,エリア外,2",
                "東京都,千代田区,有楽町,,準備中,3"), Charset.forName("MS932"));
        GisTestStart.onEdt(() -> new EgnJSATCsvReader().readCsv(csv.toString(), layer, true));
        int[] read = ShudaizuTest.pixels(at);
        assertNotEquals(plain[0], read[0]);
        // The areas whose rows are エリア外 and 準備中 keep their plain colour.
        assertEquals(List.of(plain[1], plain[2]), List.of(read[1], read[2]));
        // Reading the CSV selects the JSAT item and enables the release item, as the menu would.
        assertTrue(item.isSelected() && release.isEnabled());
        assertEquals(0, EdtEditorController.getEditMode());

        // Releasing must give the first area its plain colour back and clear the item.
        GisTestStart.onEdt(release::doClick);
        assertEquals(plain[0], ShudaizuTest.pixels(at)[0]);
        assertFalse(item.isSelected());

        // the menu item sets it again through its dialog
        SwingUtilities.invokeLater(item::doClick);
        // Pressing 設定・終了 without changes must give the same colour as the CSV read, so the
        // statuses read earlier are kept after the release.
        JDialog d = SwingFind.dialogStartingWith("主題図：JSAT");
        GisTestStart.onEdt(() -> SwingFind.button(d, "設定・終了").doClick());
        assertEquals(read[0], ShudaizuTest.pixels(at)[0]);
        assertEquals(0, EdtEditorController.getEditMode());
        assertTrue(item.isSelected() && release.isEnabled());

        // and the JSAT settings list shows it
        AbstractButton list = SwingFind.find(panel, AbstractButton.class, x -> "SHUDAIZU_ICHIRAN".equals(x.getActionCommand()));
        GisTestStart.onEdt(list::doClick);
        DialogShudaizuJSATIchiran_SANKO ichiran = SwingFind.waitFor(DialogShudaizuJSATIchiran_SANKO.class, x -> true);
        GisTestStart.onEdt(() -> {
            JTextField name = SwingFind.find(ichiran, JTextField.class, t -> layer.getLayerName().equals(t.getText()));
            List<String> states = new java.util.ArrayList<>();
            for (java.awt.Component c : name.getParent().getComponents()) {
                if (c instanceof JLabel) {
                    states.add(((JLabel) c).getText());
                }
            }
            // The last label in the row shows the JSAT state.
            assertEquals("ON", states.get(states.size() - 1));
            SwingFind.button(ichiran, "閉じる").doClick();
        });
    }

    /**
     * There must be four JSAT buttons, two on each tool tab. For each, the deepest component at
     * its centre must be the button itself, so a drop there reaches it and not another button.
     */
    @Test
    void jsatToolButtonsTakeTheDropsAtTheirPlace() throws Exception {
        EgnStaticDefine.setJSAT(true);
        GisMainPanel panel = GisTestStart.panel();
        GisTestStart.onEdt(() -> {
            List<AbstractButton> jsat = SwingFind.all(panel, AbstractButton.class);
            jsat.removeIf(b -> b.getText() == null || !b.getText().contains("JSAT 区域ポリゴン色替え"));
            assertEquals(4, jsat.size()); // two on each tool tab
            // a drop goes to the component at the point, which must not be another tool button
            for (AbstractButton b : jsat) {
                assertSame(b, SwingUtilities.getDeepestComponentAt(b.getParent(), b.getX() + b.getWidth() / 2,
                        b.getY() + b.getHeight() / 2));
            }
        });
    }
}
