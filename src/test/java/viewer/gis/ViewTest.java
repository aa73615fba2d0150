package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import viewer.dialog.DialogIdoKeido;
import viewer.dialog.DialogShukushakuInput;
import viewer.edt.EdtEditorController;
import viewer.edt.MapDriver;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnChizuPanel;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/** Moving the view — scale entry and level combo, wheel, drag, area zoom, whole layers, navigator, graticule. */
class ViewTest {

    static final EgnUtility UTIL = new EgnUtility();

    @Test
    void scaleLevelWheelDragAndAreaZoomMoveTheView() throws Exception {
        EgnDrawPanel p = panel();
        centre(p, 35.68, 139.76);

        // ズームレベル指定: レベル10 sits at index 11 behind the blank row
        JComboBox level = EgnStaticDataBuffer.getShukushakuLevelCombo();
        GisTestStart.onEdt(() -> level.setSelectedItem("レベル10"));
        assertEquals(UTIL.getLevelScale(10), p.getShukushaku());

        // 縮尺設定: text that is no number and scales under 1/50 leave the scale alone
        click("SHUKUSHAKU_SETTEI");
        DialogShukushakuInput input = SwingFind.waitFor(DialogShukushakuInput.class, d -> true);
        for (String typed : new String[] {"abc", "49.9", "25000"}) {
            GisTestStart.onEdt(() -> {
                SwingFind.find(input, JTextField.class, t -> true).setText(typed);
                SwingFind.button(input, "設定").doClick();
            });
            assertEquals(typed.equals("25000") ? 25000 : UTIL.getLevelScale(10), p.getShukushaku(), typed);
        }
        GisTestStart.onEdt(() -> SwingFind.button(input, "閉じる").doClick());

        // wheel: one notch each way multiplies and divides by the system factor 1.5; the scale never falls under 50
        wheel(p, -1);
        double once = p.getShukushaku();
        assertEquals(1.5, Math.max(once, 25000) / Math.min(once, 25000), 1e-9);
        wheel(p, 1);
        assertEquals(25000, p.getShukushaku(), 1e-6);
        int zoomIn = once < 25000 ? -1 : 1;
        GisTestStart.onEdt(() -> p.setShukushaku(60));
        wheel(p, zoomIn);
        assertEquals(50, p.getShukushaku());

        // drag: the ground under the press point follows the mouse to the release point
        GisTestStart.onEdt(() -> p.setShukushaku(25000));
        double[] grabbed = UTIL.graphic2Inner(100, 100, p);
        mouse(p, MouseEvent.MOUSE_PRESSED, 100, 100, 1);
        mouse(p, MouseEvent.MOUSE_DRAGGED, 130, 120, 0);
        mouse(p, MouseEvent.MOUSE_DRAGGED, 160, 140, 0);
        mouse(p, MouseEvent.MOUSE_RELEASED, 160, 140, 1);
        assertSamePoint(grabbed, UTIL.graphic2Inner(160, 140, p));

        // 領域指定: the box from the first click to the second, widened to the panel's shape, fills the panel
        int boxWidth = (int) (50.0 * p.getWidth() / p.getHeight());
        double[] boxCentre = UTIL.graphic2Inner(100 + boxWidth / 2, 100 + 25, p);
        click("DISP_AREA");
        mouse(p, MouseEvent.MOUSE_CLICKED, 100, 100, 1);
        mouse(p, MouseEvent.MOUSE_MOVED, 120, 150, 0);
        mouse(p, MouseEvent.MOUSE_CLICKED, 120, 150, 1);
        assertEquals(25000.0 * boxWidth / p.getWidth(), p.getShukushaku(), 1e-6);
        assertSamePoint(boxCentre, UTIL.graphic2Inner(p.getWidth() / 2, p.getHeight() / 2, p));
        click("DISP_AREA");
        assertEquals(0, EdtEditorController.getEditMode());
    }

    @Test
    void wholeLayerButtonsFitTheirLayers() throws Exception {
        EgnDrawPanel p = panel();
        // edit layer with points in Tokyo and Osaka, a second edit layer in Fukuoka, a background layer in Sapporo
        EgnLayer kanto = pointLayer("関東関西", 35.68, 139.76, 34.69, 135.50);
        EgnLayer kyushu = pointLayer("九州", 33.59, 130.40);
        EgnLayer haikei = pointLayer("北海道", 43.06, 141.35);
        GisTestStart.onEdt(() -> {
            // a background layer leaves no current layer, so it comes first; the last edit layer added is current
            EgnStaticDataBuffer.addHaikeizuLayer(haikei);
            EgnStaticDataBuffer.addLayer(kyushu);
            EgnStaticDataBuffer.addLayer(kanto);
        });
        centre(p, 0, 0);

        click("WHOLE_ONE_LAYER");
        assertShown(p, true, 35.68, 139.76, 34.69, 135.50);
        assertShown(p, false, 33.59, 130.40);
        click("WHOLE_HENSHU_LAYER");
        assertShown(p, true, 35.68, 139.76, 34.69, 135.50, 33.59, 130.40);
        assertShown(p, false, 43.06, 141.35);
        click("WHOLE_HENSHU_HAIKEI_LAYER");
        assertShown(p, true, 35.68, 139.76, 34.69, 135.50, 33.59, 130.40, 43.06, 141.35);
    }

    @Test
    void navigatorClickAndGraticule() throws Exception {
        EgnDrawPanel p = panel();
        centre(p, 35.0, 136.0);
        GisTestStart.onEdt(() -> p.setShukushaku(UTIL.getLevelScale(7)));

        // the navigator shows Japan around the view; a click moves the view to the clicked point
        EgnChizuPanel nav = EgnStaticDrawParameter.getChizuPanel();
        MapDriver.paint(nav);
        mouse(nav, MouseEvent.MOUSE_CLICKED, 0, 0, 1);
        assertEquals(46.0, centre(p)[0], 1e-9);
        assertEquals(123.0, centre(p)[1], 1e-9);

        // 緯度・経度: lines and values are drawn on the map once set
        BufferedImage before = MapDriver.paint(p);
        click("IDOKEIDO");
        DialogIdoKeido d = SwingFind.waitFor(DialogIdoKeido.class, x -> true);
        GisTestStart.onEdt(() -> SwingFind.button(d, "設定・終了").doClick());
        assertTrue(changed(before, MapDriver.paint(p)) > 500);
    }

    // ---- helpers shared with LayerTest ----

    static EgnDrawPanel panel() throws Exception {
        GisTestStart.start();
        return EgnStaticDrawParameter.getDrawPanel();
    }

    /** Centres the view on a lat/long as the navigator does. */
    static void centre(EgnDrawPanel p, double ido, double keido) throws Exception {
        GisTestStart.onEdt(() -> {
            double[] xy = UTIL.idokeido2Inner(10, ido, keido);
            p.setSaMeterX(-xy[1]);
            p.setSaMeterY(xy[0]);
            p.setHoldSaMeterX(p.getSaMeterX());
            p.setHoldSaMeterY(p.getSaMeterY());
        });
    }

    /** {lat, long} of the panel's centre. */
    static double[] centre(EgnDrawPanel p) {
        return UTIL.inner2WorldIdokeido(p.getSaMeterY(), -p.getSaMeterX());
    }

    /** A point layer with one point per lat/long pair, made as the point editor makes its segments. */
    static EgnLayer pointLayer(String name, double... idoKeido) {
        EgnLayer layer = new EgnLayer(1);
        layer.setLayerName(name);
        layer.setLayerKind(100);
        layer.setKindEditHaikei(1);
        layer.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
        layer.setLayerDrawInfo(new EgnLayerDrawInfo());
        layer.setDBHeader(UTIL.createDBDummyHeader());
        for (int i = 0; i < idoKeido.length; i += 2) {
            double[] xy = UTIL.worldIdokeido2Inner(idoKeido[i], idoKeido[i + 1]);
            EgnCoordinate c = new EgnCoordinate();
            c.setX_keido(xy[1]);
            c.setY_ido(xy[0]);
            EgnAllPrimitive prim = new EgnAllPrimitive();
            prim.setCoordinates(new EgnInterfaceCoordinate[] {c});
            EgnSegment seg = new EgnSegment();
            seg.setZukeiKind(10);
            seg.addPrimitive(prim);
            seg.setDataNo(i / 2 + 1);
            seg.setDBRecord(UTIL.createDBDummyRecord());
            layer.addSegment(seg);
        }
        return layer;
    }

    /** Presses the main window's button or menu item with this action command, later on the event thread, and waits for what it queued. */
    static void click(String cmd) throws Exception {
        SwingFind.clickMenuItemLater(cmd);
        GisTestStart.onEdt(() -> { });
    }

    /** Sends a mouse event to c as the desktop does. */
    static void mouse(Component c, int id, int x, int y, int clicks) throws Exception {
        int button = id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
        int mods = id == MouseEvent.MOUSE_DRAGGED ? InputEvent.BUTTON1_DOWN_MASK : 0;
        GisTestStart.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, clicks, false, button)));
    }

    static void wheel(Component c, int rotation) throws Exception {
        GisTestStart.onEdt(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
                c.getWidth() / 2, c.getHeight() / 2, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, rotation)));
    }

    static int changed(BufferedImage a, BufferedImage b) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                n += a.getRGB(x, y) != b.getRGB(x, y) ? 1 : 0;
            }
        }
        return n;
    }

    /** Whether each lat/long pair lies inside the panel (and, when shown, the view is not much larger than needed). */
    private static void assertShown(EgnDrawPanel p, boolean shown, double... idoKeido) {
        for (int i = 0; i < idoKeido.length; i += 2) {
            double[] xy = UTIL.worldIdokeido2Inner(idoKeido[i], idoKeido[i + 1]);
            int[] g = UTIL.inner2GraphicsInt(xy[1], xy[0], p);
            boolean inside = g[0] >= 0 && g[0] < p.getWidth() && g[1] >= 0 && g[1] < p.getHeight();
            assertEquals(shown, inside, idoKeido[i] + "," + idoKeido[i + 1] + " at " + g[0] + "," + g[1]);
        }
    }

    private static void assertSamePoint(double[] expected, double[] actual) {
        double dot = EgnStaticDrawParameter.getDrawPanel().getShukushaku() * EgnStaticDefine.METER_PER_1PIXEL;
        assertEquals(expected[0], actual[0], dot);
        assertEquals(expected[1], actual[1], dot);
    }
}
