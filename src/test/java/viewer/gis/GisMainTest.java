/*
 * Starts the program through GisTestStart and checks that the main window is showing with its
 * title, that the first tab of the map tab pane is titled 地図 and showing, and that the three
 * top-level menus are present. collectMenus gathers the menu texts from the content pane's
 * component tree.
 */
package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

class GisMainTest {

    @Test
    void startShowsMapTabAndMenus() throws Exception {
        JFrame frame = GisTestStart.start();
        assertTrue(frame.isShowing());
        assertEquals(EgnStaticDefine.FRAME_TITLE_01, frame.getTitle());
        JTabbedPane chizu = EgnStaticDrawParameter.getChizuJTabbedPane();
        assertEquals("地図", chizu.getTitleAt(0));
        assertTrue(chizu.getComponentAt(0).isShowing());
        List<String> menus = new ArrayList<>();
        collectMenus(frame.getContentPane(), menus);
        assertTrue(menus.containsAll(List.of("プロジェクト", "ツール", "ヘルプ　　　")), menus.toString());
    }

    /**
     * Depth-first walk that records the text of each JMenu it finds. The JMenu test comes before
     * the Container test, so it never descends into a menu, and only menus placed in the component
     * tree are listed.
     */
    private static void collectMenus(Container c, List<String> menus) {
        for (Component child : c.getComponents()) {
            if (child instanceof JMenu) {
                menus.add(((JMenu) child).getText());
            } else if (child instanceof Container) {
                collectMenus((Container) child, menus);
            }
        }
    }
}
