/*
 * Checks that GisMainPanel builds its menus and tool tabs, that buttonEnabled switches edit
 * commands by layer kind, and that a mode leaves only its own tool tab enabled. Buttons are found
 * by action command through commands and collect. These walk the component tree from the panel,
 * descend into menu popups, and keep only buttons whose listener is the panel itself.
 */
package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

class GisMainPanelTest {

    @Test
    void startBuildsEveryToolbarAndMenu() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        GisTestStart.onEdt(() -> {
            // The map is keyed by action command, so when two buttons share a command only the
            // last one found is kept.
            Map<String, AbstractButton> cmd = commands(panel);
            // one command of the top menus and of each tool tab
            assertTrue(cmd.keySet().containsAll(List.of("LAST_PROJECT_LOAD", "userProperty", "dialogVersion",
                    "rasterDownLoad", "HAIKEIZU_AUTO_DOWNLOAD", "LayerEdit", "japanMap3", "haikeizuDispControll",
                    "ZOKUSEI_ITEM_EDIT", "ZUKEI_ADD", "ZUKEI_AREA_ROTATE", "SHUKUSHAKU_SETTEI", "WHOLE_ONE_LAYER",
                    "ENNAI_ATT_SEARCH", "SHUDAIZU_ICHIRAN", "SHUDAI_DANKAI", "SHUDAI_LABEL_KAIJO", "KYORI_KEISAN",
                    "MENSEKI_KEISAN_AUTO", "SHAPE_OUT", "ZAHYO_COPY_STARTSTOP")), cmd.keySet().toString());
            JTabbedPane tools = EgnStaticDrawParameter.getToolMenuJTabbedPane();
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tools.getTabCount(); i++) {
                titles.add(tools.getTitleAt(i));
            }
            // The tab titles must appear in exactly this order.
            assertEquals(List.of("描画設定", "描画設定(背景)", "拡縮・移動", "検索", "レイヤ・DB編集", "図形編集",
                    "図形領域編集", "主題図", "計算(空間)", "保存・印刷・クリップボード"), titles);

            // a click goes through actionPerformed to actionExecute
            AbstractButton zahyo = cmd.get("ZAHYO_COPY_STARTSTOP");
            // Each click flips the label between 座標コピー中止 and 座標コピー開始, so two clicks must restore
            // the original text.
            zahyo.doClick();
            assertEquals("座標コピー中止", zahyo.getText());
            zahyo.doClick();
            assertEquals("座標コピー開始", zahyo.getText());
        });
    }

    @Test
    void buttonEnabledFollowsTheLayerKind() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        // A point layer built in memory is enough here, since buttonEnabled receives it directly.
        EgnLayer point = new EgnLayer(1);
        point.setLayerKind(EgnStaticDefine.LAYER_KIND_POINT);
        GisTestStart.onEdt(() -> {
            Map<String, AbstractButton> cmd = commands(panel);
            List<String> edits = List.of("ZUKEI_ADD", "ZUKEI_MODIFY", "ZUKEI_DELETE", "ZUKEI_AREA_DELETE", "SHAPE_OUT");

            // For a plain point layer, all five edit commands must be on and ZUKEI_ROTATE off.
            panel.buttonEnabled(point);
            edits.forEach(c -> assertTrue(cmd.get(c).isEnabled(), c));
            assertFalse(cmd.get("ZUKEI_ROTATE").isEnabled());

            // a point layer read from GPX is not editable
            point.getLayerDrawInfo().addParameter("GPX", "true");
            panel.buttonEnabled(point);
            // Once the GPX parameter is set, ZUKEI_ADD must go off while ATT_ICHIRAN stays on.
            assertFalse(cmd.get("ZUKEI_ADD").isEnabled());
            assertTrue(cmd.get("ATT_ICHIRAN").isEnabled());

            // With no layer, every edit command must be off while KYORI_KEISAN stays on.
            panel.buttonEnabled(null);
            edits.forEach(c -> assertFalse(cmd.get(c).isEnabled(), c));
            assertTrue(cmd.get("KYORI_KEISAN").isEnabled());
        });
    }

    @Test
    void aModeLeavesOnlyItsToolTabEnabled() throws Exception {
        GisTestStart.start();
        // One point layer named 点 at 35.68, 139.76 is added before the modes are tried.
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addLayer(ViewTest.pointLayer("点", 35.68, 139.76)));
        JTabbedPane tools = EgnStaticDrawParameter.getToolMenuJTabbedPane();
        String[][] modes = {{"DISP_AREA", "拡縮・移動"}, {"KYORI_KEISAN", "計算(空間)"},
            {"KUKEINAI_ATT_SEARCH", "検索"}, {"ZUKEI_ADD", "図形編集"}};
        for (String[] m : modes) {
            // Each mode is fired by its command and fired again at the end of its pass, and every
            // pass expects exactly one enabled tab.
            SwingFind.command(m[0]);
            List<String> enabled = new ArrayList<>();
            GisTestStart.onEdt(() -> {
                // Tab states are read on the event thread, and the list is checked afterwards on
                // the test thread.
                for (int i = 0; i < tools.getTabCount(); i++) {
                    if (tools.isEnabledAt(i)) {
                        enabled.add(tools.getTitleAt(i));
                    }
                }
            });
            assertEquals(List.of(m[1]), enabled, m[0]);
            if ("DISP_AREA".equals(m[0])) {
                // the zoom level cannot change the scale while an area is chosen
                assertFalse(EgnStaticDataBuffer.getShukushakuLevelCombo().isEnabled());
            }
            SwingFind.command(m[0]);
        }
    }

    /** Buttons and menu items whose listener is the panel, by action command. */
    private static Map<String, AbstractButton> commands(GisMainPanel panel) {
        Map<String, AbstractButton> found = new HashMap<>();
        collect(panel, panel, found);
        return found;
    }

    private static void collect(Component c, GisMainPanel panel, Map<String, AbstractButton> found) {
        // Only buttons that list the panel itself among their action listeners are kept.
        if (c instanceof AbstractButton && Arrays.asList(((AbstractButton) c).getActionListeners()).contains(panel)) {
            found.put(((AbstractButton) c).getActionCommand(), (AbstractButton) c);
        }
        // Menu items sit in the JMenu's popup, so they come from getMenuComponents; a component
        // that is not a container gives an empty array, which ends the recursion.
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            collect(child, panel, found);
        }
    }
}
