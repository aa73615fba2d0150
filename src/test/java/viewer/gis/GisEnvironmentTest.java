/*
 * Starts the full viewer and checks features that depend on the shipped images and map data: icons
 * on the tool tabs and in the icon list, the layers loaded by the three japanMap commands, and the
 * view move made by the address search dialog. Swing work runs inside GisTestStart.onEdt, and the
 * test reads results through the static holders EgnStaticDataBuffer and EgnStaticDrawParameter.
 */
package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import viewer.dialog.DialogAddressSearch;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTabTool01Panel;
import viewer.egn.EgnTabTool02Panel;
import viewer.egn.EgnUtility;

/** What rests on the shipped defaults: src/Esystem images and the EGG tree. */
class GisEnvironmentTest {

    @Test
    void toolButtonsAndIconTabShowImages() throws Exception {
        Window frame = GisTestStart.start();
        GisTestStart.onEdt(() -> {
            // Only buttons that carry an icon are counted: 7 on the first tool tab and 2 on the
            // second, each with a width above 0.
            assertEquals(7, iconWidths(SwingFind.allWithMenus(frame, EgnTabTool01Panel.class).get(0)).size());
            assertEquals(2, iconWidths(SwingFind.allWithMenus(frame, EgnTabTool02Panel.class).get(0)).size());
            iconWidths(SwingFind.allWithMenus(frame, EgnTabTool01Panel.class).get(0)).forEach(w -> assertTrue(w > 0));
            iconWidths(SwingFind.allWithMenus(frame, EgnTabTool02Panel.class).get(0)).forEach(w -> assertTrue(w > 0));

            // the system icons come from the jar's list in production mode
            EgnIconIchiranPanel icons = SwingFind.allWithMenus(frame, EgnIconIchiranPanel.class).get(0);
            // Selecting a group in the combo refills the icon panel; 12_ピン・矢印等 must give five
            // icons, and 13_旗 exactly one that is 16 px wide.
            icons.getIconCombo().setSelectedItem("12_ピン・矢印等");
            List<Integer> pins = iconWidths(icons);
            assertEquals(5, pins.size());
            pins.forEach(w -> assertTrue(w > 0));
            icons.getIconCombo().setSelectedItem("13_旗");
            assertEquals(List.of(16), iconWidths(icons));
        });
    }

    @Test
    void japanMapsLoadTheirOutlineLayers() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        // japanMapN must fill the first N of the three layers as 4-segment polylines and leave the
        // rest null; for example, kind 2 sets kaigansen and kenkyokai and leaves the shichoson
        // layer null.
        for (int kind = 1; kind <= 3; kind++) {
            String cmd = "japanMap" + kind;
            GisTestStart.onEdt(() -> SwingFind.menuItem(panel, cmd).doClick());
            EgnLayer[] layers = {EgnStaticDataBuffer.getLayerKaigansen(), EgnStaticDataBuffer.getLayerKenkyokai(),
                    EgnStaticDataBuffer.getLayerShichosonKyokai()};
            for (int i = 0; i < 3; i++) {
                if (i < kind) {
                    assertEquals(EgnStaticDefine.LAYER_KIND_POLYLINE, layers[i].getLayerKind(), cmd);
                    assertEquals(4, layers[i].getSegmentNum(), cmd);
                } else {
                    assertNull(layers[i], cmd);
                }
            }
            // The chosen kind is also expected as the japanMap user property.
            assertEquals(String.valueOf(kind), new EgnUtility().getUserProperty("japanMap"));
        }
    }

    @Test
    void addressSearchMovesTheView() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        GisTestStart.onEdt(() -> SwingFind.menuItem(panel, "ADR_SEARCH").doClick());
        // The dialog is looked up among the showing windows in a separate event-thread task, after
        // the menu click.
        GisTestStart.onEdt(() -> {
            DialogAddressSearch dialog = null;
            for (Window w : Window.getWindows()) {
                if (w instanceof DialogAddressSearch && w.isShowing()) {
                    dialog = (DialogAddressSearch) w;
                }
            }
            assertNotNull(dialog);
            SwingFind.allWithMenus(dialog, JComboBox.class).get(0).setSelectedItem("13_東京都");
            List<JTextField> texts = SwingFind.allWithMenus(dialog, JTextField.class);
            JButton search = null;
            for (JButton b : SwingFind.allWithMenus(dialog, JButton.class)) {
                if ("検索開始".equals(b.getText())) {
                    search = b;
                }
            }

            // municipality only: the most populous town of the ward
            texts.get(0).setText("新宿区");
            search.doClick();
            // A municipality alone must set scale 29550 at the given point; adding a town then
            // narrows the view to scale 1850 at that town.
            assertView(29550, 35.690553, 139.704814);

            // with the town, written with a half-width digit
            texts.get(1).setText("西新宿2丁目");
            search.doClick();
            assertView(1850, 35.689592, 139.691717);
            dialog.dispose();
        });
    }

    private static void assertView(double shukushaku, double ido, double keido) {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        assertEquals(shukushaku, p.getShukushaku(), 1e-9);
        // The panel's offsets are converted to latitude and longitude, passing Y first and X
        // negated; center[0] is compared as latitude and center[1] as longitude, each within 1e-6.
        double[] center = new EgnUtility().inner2WorldIdokeido(p.getSaMeterY(), -p.getSaMeterX());
        assertEquals(ido, center[0], 1e-6);
        assertEquals(keido, center[1], 1e-6);
    }

    /** Widths of the button icons under c. */
    private static List<Integer> iconWidths(Component c) {
        List<Integer> widths = new ArrayList<>();
        for (AbstractButton b : SwingFind.allWithMenus(c, AbstractButton.class)) {
            // Buttons without an icon are skipped, so the list length counts icon buttons only.
            if (b.getIcon() != null) {
                widths.add(b.getIcon().getIconWidth());
            }
        }
        return widths;
    }
}
