/*
 * Sets each thematic map from the 主題図 menu, checks its parameter on the layer, the menu state, the
 * settings list and the colours painted on the map, and releases it. Each test writes a CSV layer
 * with read, opens a dialog whose title starts with 主題図：, fills it on the EDT and presses 設定・終了.
 * Map colours are sampled by painting the draw panel into an image with the background maps off.
 * read, square and pixels are also used by ShudaizuJsatTest.
 */
package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.edt.EdtEditorController;
import viewer.edt.MapDriver;
import viewer.egn.EgnDankaiItemDispPanel;
import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderOthers;
import viewer.gis.GisMainPanel;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** Thematic maps from the 主題図 toolbar, their release and the list of settings. */
class ShudaizuTest {

    /**
     * Fills an open dialog; set calls it on the EDT just before pressing 設定・終了.
     */
    interface Fill {
        void in(JDialog d);
    }

    /**
     * Sets all six thematic maps on one point layer, checks the six states in the settings list,
     * then releases four of them by their _KAIJO items, after which every state must read OFF.
     */
    @Test
    void everyThematicMapIsSetListedAndReleased() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        // 人口 is a whole number and 面積 has one decimal place.
        EgnLayer layer = read("pts.csv", "名前,人口,面積", "C,N,N", "0,0,1",
                "1,A,100,1.5,POINT,座標値,\"35.68 139.76\"",
                "2,B,200,2.5,POINT,座標値,\"35.69 139.77\"",
                "3,C,300,3.5,POINT,座標値,\"35.70 139.80\"");

        set(panel, layer, "SHUDAI_LABEL", "LabelParameter", d -> SwingFind.button(d, "全選択").doClick());
        set(panel, layer, "SHUDAI_GRAPH", "GraphParameter", d -> {
            // The graph dialog's first two text fields are given 300 and 0.
            SwingFind.all(d, JTextField.class).get(0).setText("300");
            SwingFind.all(d, JTextField.class).get(1).setText("0");
        });
        set(panel, layer, "SHUDAI_ENSCALE", "EnScaleParameter", d -> SwingFind.all(d, JTextField.class).get(0).setText("0.5"));
        set(panel, layer, "SHUDAI_DANKAI", "DankaiParameter", d -> { });
        set(panel, layer, "SHUDAI_KOMOKUCHI", "KomokuchiParameter", d -> {
            SwingFind.all(d, JComboBox.class).get(0).setSelectedItem("名前");
            SwingFind.button(d, "ランダム色を設定").doClick();
        });
        set(panel, layer, "SHUDAI_JOKENCHI", "JokenchiParameter", d -> {
            SwingFind.all(d, JComboBox.class).get(2).setSelectedItem("項目値＞条件値");
            SwingFind.all(d, JTextField.class).get(1).setText("150");
        });
        // graded, item and condition colours exclude each other: the last one set stays on
        assertEquals(List.of("ON", "OFF", "OFF", "ON", "ON", "ON"), listed(panel, layer));

        // After each release its _KAIJO item is disabled and the thematic item is no longer
        // selected.
        for (String cmd : new String[] {"SHUDAI_LABEL", "SHUDAI_GRAPH", "SHUDAI_ENSCALE", "SHUDAI_JOKENCHI"}) {
            AbstractButton release = SwingFind.menuItem(panel, cmd + "_KAIJO");
            GisTestStart.onEdt(release::doClick);
            assertFalse(release.isEnabled(), cmd);
            assertFalse(SwingFind.menuItem(panel, cmd).isSelected(), cmd);
        }
        assertEquals(List.of("OFF", "OFF", "OFF", "OFF", "OFF", "OFF"), listed(panel, layer));
    }

    /**
     * Four squares with 人口 100, 200, 220 and 300 are graded with the default breaks and compared
     * with the class fill colours, then coloured by condition 人口 ＞＝ 220.
     */
    @Test
    void coloursFollowClassBreaksAndConditions() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        double[] lon = {139.76, 139.78, 139.80, 139.82};
        String[] pop = {"100", "200", "220", "300"};
        String[] rows = new String[4];
        for (int i = 0; i < 4; i++) {
            // Squares start 0.02 degrees apart and are 0.01 wide, so they do not touch.
            rows[i] = (i + 1) + "," + pop[i] + ",POLYGON,座標値," + square(35.68, lon[i]);
        }
        EgnLayer layer = read("areas.csv", "人口", "N", "0", rows);
        Point[] at = new Point[4];
        for (int i = 0; i < 4; i++) {
            // Each sample point lies inside its own square.
            at[i] = MapDriver.screenOfLatLong(35.683, lon[i] + 0.004);
        }
        // Colours before any thematic map, used to show that a release restores them.
        int[] plain = pixels(at);

        // the default breaks split 100..300 into ten classes of 20, largest first
        AbstractButton dankai = SwingFind.menuItem(panel, "SHUDAI_DANKAI");
        SwingUtilities.invokeLater(dankai::doClick);
        JDialog d = SwingFind.dialogStartingWith("主題図：");
        // The first eleven text fields are the breaks, from the top value down.
        List<JTextField> breaks = SwingFind.all(d, JTextField.class);
        List<String> shown = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            for (int i = 0; i <= 10; i++) {
                shown.add(breaks.get(i).getText());
            }
        });
        // (300 − 100) / 10 = 20, giving eleven breaks from 300 down to 100.
        assertEquals(List.of("300", "280", "260", "240", "220", "200", "180", "160", "140", "120", "100"), shown);
        // a break that is not a number is refused and nothing is drawn
        GisTestStart.onEdt(() -> breaks.get(3).setText("abc"));
        SwingUtilities.invokeLater(() -> SwingFind.button(d, "プレビュー").doClick());
        // Row 4 is index 3; the message names the row and the rejected text, and no
        // DankaiParameter may be turned on.
        assertEquals("段階色区分(4行目)の設定値が不正です[abc]。", SwingFind.closeMessage());
        EgnDankaiParameter refused = (EgnDankaiParameter) layer.getShudaizuParameter("DankaiParameter");
        assertTrue(refused == null || !refused.getDispFlag());
        GisTestStart.onEdt(() -> {
            // The break is put back to its default and the setting is saved.
            breaks.get(3).setText("240");
            SwingFind.button(d, "設定・終了").doClick();
        });
        // a value on a break belongs to the class above it; the top class keeps its upper end
        EgnDankaiParameter dp = (EgnDankaiParameter) layer.getShudaizuParameter("DankaiParameter");
        int[] graded = pixels(at);
        // Breaks run b0 = 300 … b10 = 100, and class i lies between b(i+1) and b(i). 100 is b10,
        // in class 9 (100–120); 200 is b5, in class 4 (200–220); 220 is b4, in class 3 (220–240);
        // 300 is the top end of class 0.
        int[] classOf = {9, 4, 3, 0};
        for (int i = 0; i < 4; i++) {
            // The image is TYPE_INT_RGB, so only the low 24 bits are compared; the fill colour's
            // alpha is dropped.
            assertEquals(dp.getFillColor(classOf[i]).getRGB() & 0xffffff, graded[i] & 0xffffff, pop[i]);
        }
        GisTestStart.onEdt(() -> SwingFind.menuItem(panel, "SHUDAI_DANKAI_KAIJO").doClick());
        assertEquals(List.of(plain[0], plain[1], plain[2], plain[3]), list(pixels(at)));

        // condition colours: only the areas with 人口 >= 220 take the condition's style
        AbstractButton jokenchi = SwingFind.menuItem(panel, "SHUDAI_JOKENCHI");
        SwingUtilities.invokeLater(jokenchi::doClick);
        JDialog j = SwingFind.dialogStartingWith("主題図：");
        GisTestStart.onEdt(() -> {
            SwingFind.all(j, JComboBox.class).get(1).setSelectedItem("項目値＞＝条件値");
            // Combo box 1 picks the operator and text field 0 the value.
            SwingFind.all(j, JTextField.class).get(0).setText("220");
            SwingFind.button(j, "設定・終了").doClick();
        });
        int[] cond = pixels(at);
        assertEquals(List.of(plain[0], plain[1]), List.of(cond[0], cond[1]));
        assertNotEquals(plain[2], cond[2]);
        // Both areas that meet the condition are painted alike.
        assertEquals(cond[2], cond[3]);
    }

    /**
     * Gives 国道 an opaque red line in its row dialog, then sets the item dialog's slider to 128:
     * the saved line colour must keep the red and take alpha 128. Then the graph dialog's range
     * for two fields must be taken only from the records holding numbers.
     */
    @Test
    void itemColourKeepsTheLineColourAndGraphRangeSkipsBlanks() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        EgnLayer roads = read("roads.csv", "KIND", "C", "0",
                "1,国道,POLYLINE,座標値,\"35.68 139.70\",\"35.69 139.76\"",
                "2,県道,POLYLINE,座標値,\"35.69 139.70\",\"35.70 139.76\"",
                "3,国道,POLYLINE,座標値,\"35.70 139.70\",\"35.71 139.76\"");
        SwingUtilities.invokeLater(SwingFind.menuItem(panel, "SHUDAI_KOMOKUCHI")::doClick);
        JDialog d = SwingFind.dialogStartingWith("主題図：");
        GisTestStart.onEdt(() -> SwingFind.all(d, JComboBox.class).get(0).setSelectedItem("KIND"));
        // 国道 is the first row; its 描画属性 sets the line to opaque red
        SwingFind.press(d, "描画属性");
        Window row = SwingFind.dialogOfClass("DialogDrawAttributePolylineKomokuchi");
        GisTestStart.onEdt(() -> {
            // The four sliders are red, green, blue and alpha, in that order.
            List<JSlider> rgba = SwingFind.all(row, JSlider.class);
            rgba.get(0).setValue(255);
            rgba.get(1).setValue(0);
            rgba.get(2).setValue(0);
            rgba.get(3).setValue(255);
        });
        SwingFind.press(row, "設定・終了");
        GisTestStart.onEdt(() -> {
            // The item dialog's first slider sets the alpha; the row's red is kept.
            SwingFind.find(d, JSlider.class, s -> true).setValue(128);
            SwingFind.button(d, "設定・終了").doClick();
        });
        EgnKomokuchiParameter kp = (EgnKomokuchiParameter) roads.getShudaizuParameter("KomokuchiParameter");
        assertEquals(new Color(255, 0, 0, 128), ((EgnLayerDrawInfo) kp.getDrawInfo("国道")).getLineColor());

        // the range shown comes from the values that are numbers, whatever the first record holds
        read("values.csv", "PLUS,MINUS", "N,N", "0,0", "1,,,POINT,座標値,\"35.68 139.76\"",
                "2,250,-250,POINT,座標値,\"35.69 139.77\"", "3,400,-400,POINT,座標値,\"35.70 139.78\"",
                "4,120,-120,POINT,座標値,\"35.71 139.79\"");
        SwingUtilities.invokeLater(SwingFind.menuItem(panel, "SHUDAI_GRAPH")::doClick);
        JDialog g = SwingFind.dialogStartingWith("主題図：");
        // Maximum then minimum: 400 and 120 for PLUS, and -120 and -400 for MINUS once that field
        // is chosen.
        assertEquals(List.of("400", "120"), range(g));
        GisTestStart.onEdt(() -> SwingFind.all(g, JComboBox.class).get(0).setSelectedItem("MINUS"));
        assertEquals(List.of("-120", "-400"), range(g));
        SwingFind.press(g, "キャンセル");
    }

    /**
     * 国道 first gets a drawing of its own. Then 破線 is chosen for it and the row dialog is
     * cancelled, so the saved line kind must still be 1.
     */
    @Test
    void itemLineKindChosenThenCancelledIsNotKept() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        EgnLayer paths = read("paths.csv", "KIND", "C", "0",
                "1,国道,POLYLINE,座標値,\"35.68 139.70\",\"35.69 139.76\"",
                "2,県道,POLYLINE,座標値,\"35.69 139.70\",\"35.70 139.76\"");
        SwingUtilities.invokeLater(SwingFind.menuItem(panel, "SHUDAI_KOMOKUCHI")::doClick);
        JDialog d = SwingFind.dialogStartingWith("主題図：");
        GisTestStart.onEdt(() -> SwingFind.all(d, JComboBox.class).get(0).setSelectedItem("KIND"));
        // 国道 gets a drawing of its own, then 破線 is chosen for it and the row dialog cancelled
        SwingFind.press(d, "描画属性");
        SwingFind.press(SwingFind.dialogOfClass("DialogDrawAttributePolylineKomokuchi"), "設定・終了");
        SwingFind.press(d, "描画属性");
        Window row = SwingFind.dialogOfClass("DialogDrawAttributePolylineKomokuchi");
        SwingFind.press(row, "線種変更");
        JDialog kinds = SwingFind.dialog("線種の選択");
        GisTestStart.onEdt(() -> SwingFind.find(kinds, JRadioButton.class, b -> "3 破線".equals(b.getText())).setSelected(true));
        SwingFind.press(kinds, "設定・終了");
        SwingFind.press(row, "キャンセル");
        GisTestStart.onEdt(() -> SwingFind.button(d, "設定・終了").doClick());
        EgnKomokuchiParameter kp = (EgnKomokuchiParameter) paths.getShudaizuParameter("KomokuchiParameter");
        assertEquals(1, ((EgnLayerDrawInfo) kp.getDrawInfo("国道")).getLineKind());
    }

    @Test
    void gradedPointsShowEveryCoordinateOfAPoint() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        // Point 1 has two coordinates; both must be painted.
        EgnLayer layer = read("multi.csv", "人口", "N", "0",
                "1,100,POINT,座標値,\"35.68 139.76\",\"35.68 139.80\"",
                "2,200,POINT,座標値,\"35.66 139.72\"",
                "3,300,POINT,座標値,\"35.70 139.84\"");
        // Samples at the exact coordinates of point 1.
        Point[] at = {MapDriver.screenOfLatLong(35.68, 139.76), MapDriver.screenOfLatLong(35.68, 139.80)};
        set(panel, layer, "SHUDAI_DANKAI", "DankaiParameter", d -> { });
        // 100 is in the lowest class: both places of the first point take its colour
        EgnDankaiParameter dp = (EgnDankaiParameter) layer.getShudaizuParameter("DankaiParameter");
        int[] graded = pixels(at);
        for (int i = 0; i < 2; i++) {
            // 100 is the lowest value, so by the break rule traced above it is in class 9.
            assertEquals(dp.getFillColor(9).getRGB() & 0xffffff, graded[i] & 0xffffff, at[i].toString());
        }
    }

    /**
     * A graded layer's legend must stay visible when its display order no longer matches its list
     * position, and must hide with layer index -1 once that layer is discarded.
     */
    @Test
    void theLegendOfADiscardedLayerGoesWithIt() throws Exception {
        GisMainPanel panel = GisTestStart.panel();
        EgnLayer first = read("first.csv", "人口", "N", "0",
                "1,100,POINT,座標値,\"35.68 139.76\"", "2,300,POINT,座標値,\"35.70 139.78\"");
        set(panel, first, "SHUDAI_DANKAI", "DankaiParameter", d -> { });
        int index = EgnStaticDataBuffer.getLayerIndex(first.getLayerName());
        // The legend panel is looked up by the layer's list index.
        EgnDankaiItemDispPanel legend = EgnStaticDrawParameter.getDrawPanel().getDankaiPanel(index);
        EgnLayer second = read("second.csv", "人口", "N", "0", "1,100,POINT,座標値,\"35.69 139.77\"");
        // the first layer drawn over the second, so the display order no longer follows the list
        GisTestStart.onEdt(() -> first.setHyojiJuni(second.getHyojiJuni() + 1));
        // An empty point array only paints the panel, which updates the legend.
        pixels(new Point[0]);
        assertTrue(legend.isVisible());

        GisTestStart.onEdt(() -> EgnStaticDataBuffer.setLayerDataHaki(index));
        pixels(new Point[0]);
        assertFalse(legend.isVisible());
        assertEquals(-1, legend.getLayerIndex());
    }

    /** The largest and smallest values the graph dialog shows for its item. */
    private static List<String> range(JDialog g) throws Exception {
        List<String> shown = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            JLabel max = SwingFind.find(g, JLabel.class, l -> "DB項目最大値".equals(l.getText()));
            List<JLabel> labels = SwingFind.all(max.getParent(), JLabel.class);
            shown.add(labels.get(labels.indexOf(max) + 1).getText());
            shown.add(labels.get(labels.indexOf(max) + 3).getText());
        });
        return shown;
    }

    /** Opens the dialog from the menu item, fills it, sets it and checks the menu and the layer. */
    private static void set(GisMainPanel panel, EgnLayer layer, String cmd, String key, Fill fill) throws Exception {
        AbstractButton item = SwingFind.menuItem(panel, cmd);
        SwingUtilities.invokeLater(item::doClick);
        JDialog d = SwingFind.dialogStartingWith("主題図：");
        GisTestStart.onEdt(() -> {
            fill.in(d);
            SwingFind.button(d, "設定・終了").doClick();
        });
        assertFalse(d.isShowing(), cmd);
        assertEquals(0, EdtEditorController.getEditMode(), cmd);
        Object param = layer.getShudaizuParameter(key);
        assertTrue((Boolean) param.getClass().getMethod("getDispFlag").invoke(param), cmd);
        assertTrue(item.isSelected(), cmd);
        assertTrue(SwingFind.menuItem(panel, cmd + "_KAIJO").isEnabled(), cmd);
    }

    /** The six states the settings list shows for the layer. */
    private static List<String> listed(GisMainPanel panel, EgnLayer layer) throws Exception {
        AbstractButton b = SwingFind.find(panel, AbstractButton.class, x -> "SHUDAIZU_ICHIRAN".equals(x.getActionCommand()));
        GisTestStart.onEdt(b::doClick);
        DialogShudaizuIchiran d = SwingFind.waitFor(DialogShudaizuIchiran.class, x -> true);
        List<String> states = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            JTextField name = SwingFind.find(d, JTextField.class, t -> layer.getLayerName().equals(t.getText()));
            for (JLabel l : SwingFind.all(name.getParent(), JLabel.class)) {
                states.add(l.getText());
            }
            SwingFind.button(d, "閉じる").doClick();
        });
        return states;
    }

    /**
     * Writes the rows to a file under the top folder and reads it as an editable layer; the same
     * name overwrites the earlier file. The layer returned is the current one after the read.
     */
    static EgnLayer read(String name, String fields, String types, String decimals, String... rows) throws Exception {
        List<String> lines = new ArrayList<>();
        // Field names are framed by データNo and the figure type and coordinate columns; types and
        // decimals get a trailing empty field for the coordinates.
        lines.add("データNo," + fields + ",図形種別,座標値");
        lines.add("N," + types + ",");
        lines.add("0," + decimals + ",");
        lines.addAll(List.of(rows));
        Path f = GisTestStart.topFolder().resolve(name);
        Files.write(f, lines, Charset.forName("MS932"));
        GisTestStart.onEdt(() -> new EgnTopReaderOthers().readCsvEGG(true, f.toString(), true, "DUMMY", 10));
        return EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    }

    /**
     * Five corners, the last repeating the first, each written as "latitude longitude" in quotes,
     * for a closed square 0.01 degrees on a side; for (35.6, 139.6) the first corner is "35.6
     * 139.6".
     */
    static String square(double ido, double keido) {
        double[][] c = {{ido, keido}, {ido, keido + 0.01}, {ido + 0.01, keido + 0.01}, {ido + 0.01, keido}, {ido, keido}};
        StringBuilder sb = new StringBuilder();
        for (double[] p : c) {
            sb.append(sb.length() == 0 ? "" : ",").append('"').append(p[0]).append(' ').append(p[1]).append('"');
        }
        return sb.toString();
    }

    /** The map's colours at the points, painted as the panel paints itself, with the background maps off. */
    static int[] pixels(Point[] at) throws Exception {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        int[] rgb = new int[at.length];
        GisTestStart.onEdt(() -> {
            // The three background maps are switched off so only the layers decide the colours;
            // the flags stay off afterwards.
            p.setHaikeizu01StdDispFlag(false);
            p.setHaikeizu02StdDispFlag(false);
            p.setHaikeizu03SaigaiDispFlag(false);
            // Painted off screen at the panel's size; each point must be inside the panel, or
            // getRGB throws.
            BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
            p.paint(img.createGraphics());
            for (int i = 0; i < at.length; i++) {
                rgb[i] = img.getRGB(at[i].x, at[i].y);
            }
        });
        return rgb;
    }

    /**
     * Boxes the ints so they can be compared with List.of values.
     */
    private static List<Integer> list(int[] a) {
        List<Integer> l = new ArrayList<>();
        for (int x : a) {
            l.add(x);
        }
        return l;
    }
}
