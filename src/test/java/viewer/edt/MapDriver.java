package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.gis.GisFunctionController;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Drives the started program's map the way a user does for the edit, attribute and measuring tests: layers
 * added through the layer-add combo, mouse events sent to the map panel as the desktop sends them, files
 * dropped on it, and what a user sees of the shapes. Every step is queued on the event thread and then
 * waited for, so a modal dialog it opens does not block.
 */
public final class MapDriver {

    private MapDriver() {
    }

    /** Starts the program and returns its map panel. */
    static EgnDrawPanel start() throws Exception {
        GisTestStart.start();
        GisTestStart.flush();
        return panel();
    }

    /** The map panel. */
    static EgnDrawPanel panel() {
        return EgnStaticDrawParameter.getDrawPanel();
    }

    /** Closes what a failed step left open: dialogs, then the running edit mode. */
    static void reset() throws Exception {
        GisTestStart.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    w.dispose();
                }
            }
        });
        GisTestStart.flush();
        int mode = EdtEditorController.getEditMode();
        if (mode != 0) {
            SwingUtilities.invokeLater(() -> GisFunctionController.zukeiEdit(mode, null));
            GisTestStart.flush();
        }
    }

    // ---------------------------------------------------------------------------------------
    // layers

    /** Chooses entry i of the new-layer combo (ADD_LAYER) and returns the current layer (the new one, for entries that open no dialog). */
    static EgnLayer addLayer(int i) throws Exception {
        SwingUtilities.invokeLater(() -> EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(i));
        GisTestStart.flush();
        return current();
    }

    /** Chooses entry i of the new-layer combo, keeps the default DB items and confirms the drawing dialog with this title. */
    static EgnLayer newLayer(int i, String title) throws Exception {
        addLayer(i);
        SwingFind.press(SwingFind.dialog("DB項目編集"), "設定・終了");
        SwingFind.press(SwingFind.dialog(title), "設定・終了");
        return current();
    }

    /** Chooses entry i of the new-layer combo with these DB items, "NAME:0" (0 text, 1 number), then confirms the drawing dialog. */
    static EgnLayer newLayerWithItems(int i, String... items) throws Exception {
        addLayer(i);
        Window d = SwingFind.dialogOfClass("DialogAttEdit4AddLayer");
        GisTestStart.onEdt(() -> {
            List<JTextField> names = SwingFind.all(d, JTextField.class);
            List<JComboBox> combos = SwingFind.all(d, JComboBox.class);
            for (int k = 0; k < items.length; k++) {
                String[] p = items[k].split(":");
                names.get(k).setText(p[0]);
                combos.get(2 * k).setSelectedIndex(Integer.parseInt(p[1]));
            }
        });
        SwingFind.press(d, "設定・終了");
        SwingFind.press(SwingFind.dialogOfClass("DialogDrawAttribute"), "設定・終了");
        return current();
    }

    /** The current layer. */
    static EgnLayer current() {
        return EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    }

    /** Makes the layer current through the layer combo, as the user picks it. */
    static void select(EgnLayer layer) throws Exception {
        SwingUtilities.invokeLater(() -> {
            JComboBox<?> combo = EgnStaticDataBuffer.getLayerListCombo();
            for (int i = 0; i < combo.getItemCount(); i++) {
                if (combo.getItemAt(i).toString().equals(layer.getLayerName())) {
                    combo.setSelectedIndex(i);
                }
            }
        });
        GisTestStart.flush();
    }

    /** The first layer of the kind. */
    static EgnLayer layerOfKind(int kind) {
        for (int i = 0; i < EgnStaticDataBuffer.getLayerListSize(); i++) {
            if (EgnStaticDataBuffer.getLayer(i).getLayerKind() == kind) {
                return EgnStaticDataBuffer.getLayer(i);
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // the mouse on the map

    /** A mouse event on the map panel as the desktop makes it (button MouseEvent.BUTTON1/3, none for moves and drags). */
    private static MouseEvent event(int id, int x, int y, int button, int count) {
        int mask = 0;
        if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED) {
            mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        }
        return new MouseEvent(panel(), id, System.currentTimeMillis(), mask, x, y, count,
                button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED,
                id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button);
    }

    /** Queues the events for the map panel together, as the system sends them. */
    private static void send(MouseEvent... events) {
        EgnDrawPanel panel = panel();
        SwingUtilities.invokeLater(() -> {
            for (MouseEvent e : events) {
                panel.dispatchEvent(e);
            }
        });
    }

    /** A click of the button at x, y: press, release and click arrive together, as from the system. */
    static void click(int x, int y, int button, int count) throws Exception {
        send(event(MouseEvent.MOUSE_PRESSED, x, y, button, count), event(MouseEvent.MOUSE_RELEASED, x, y, button, count),
                event(MouseEvent.MOUSE_CLICKED, x, y, button, count));
        GisTestStart.flush();
    }

    /** A left click at x, y. */
    static void click(int x, int y) throws Exception {
        click(x, y, MouseEvent.BUTTON1, 1);
    }

    /** A left double click at x, y: a click, then a second one counted 2. */
    static void doubleClick(int x, int y) throws Exception {
        click(x, y, MouseEvent.BUTTON1, 1);
        click(x, y, MouseEvent.BUTTON1, 2);
    }

    /** The mouse moved to x, y with no button down (and the map painted). */
    static void move(int x, int y) throws Exception {
        send(event(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0));
        GisTestStart.flush();
    }

    /** Left-button drag from (x0, y0) to (x1, y1) in steps, each step painted before the next. */
    static void drag(int x0, int y0, int x1, int y1) throws Exception {
        send(event(MouseEvent.MOUSE_PRESSED, x0, y0, MouseEvent.BUTTON1, 1));
        GisTestStart.flush();
        for (int i = 1; i <= 4; i++) {
            send(event(MouseEvent.MOUSE_DRAGGED, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, MouseEvent.BUTTON1, 0));
            GisTestStart.flush();
        }
        send(event(MouseEvent.MOUSE_RELEASED, x1, y1, MouseEvent.BUTTON1, 1));
        GisTestStart.flush();
    }

    /** The mouse comes to the point (and the map is painted), then clicks the button there (count 2: the second click of a double click). */
    public static void moveAndClick(Point p, int button, int count) throws Exception {
        move(p.x, p.y);
        click(p.x, p.y, button, count);
    }

    /** The mouse comes to the point, then clicks the left button there. */
    public static void moveAndClick(Point p) throws Exception {
        moveAndClick(p, MouseEvent.BUTTON1, 1);
    }

    /** The mouse comes to x, y, then clicks the left button there. */
    static void moveAndClick(int x, int y) throws Exception {
        moveAndClick(new Point(x, y));
    }

    /** The mouse comes to x, y, then double clicks the left button there. */
    static void moveAndDoubleClick(int x, int y) throws Exception {
        move(x, y);
        doubleClick(x, y);
    }

    /** The mouse comes to (x0, y0), then drags with the left button to (x1, y1). */
    static void moveAndDrag(int x0, int y0, int x1, int y1) throws Exception {
        move(x0, y0);
        drag(x0, y0, x1, y1);
    }

    /** The mouse wheel turned by the notches (negative: away from the user) at x, y, one notch after the other. */
    static void wheel(int x, int y, int notches) throws Exception {
        for (int i = 0; i < Math.abs(notches); i++) {
            send(new MouseWheelEvent(panel(), MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x, y, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, Integer.signum(notches)));
        }
        GisTestStart.flush();
    }

    // ---------------------------------------------------------------------------------------
    // files dropped on the map

    /** Drops the file on the map at (x, y) through the drop target the editor put on the panel. */
    static void drop(int x, int y, File file) throws Exception {
        SwingFind.drop(panel(), new Point(x, y), file);
    }

    /**
     * Reads a GPX file, written into the folder, with three way points W0..W2 (35.680 N), a route (35.682 N)
     * and a track (35.684 N) of three points each 0.003 degrees apart, by dropping it on the GPX button of
     * the vector reading tab.
     */
    static void readGpx(Path folder) throws Exception {
        StringBuilder gpx = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\">\n");
        for (int i = 0; i < 3; i++) {
            gpx.append("<wpt lat=\"35.680\" lon=\"139.76" + (3 * i) + "\"><name>W" + i + "</name></wpt>\n");
        }
        gpx.append("<rte><name>R</name>\n");
        for (int i = 0; i < 3; i++) {
            gpx.append("<rtept lat=\"35.682\" lon=\"139.76" + (3 * i) + "\"></rtept>\n");
        }
        gpx.append("</rte>\n<trk><name>T</name><trkseg>\n");
        for (int i = 0; i < 3; i++) {
            gpx.append("<trkpt lat=\"35.684\" lon=\"139.76" + (3 * i) + "\"></trkpt>\n");
        }
        gpx.append("</trkseg></trk>\n</gpx>\n");
        File file = folder.resolve("walk.gpx").toFile();
        Files.write(file.toPath(), gpx.toString().getBytes(StandardCharsets.UTF_8));
        SwingFind.drop(SwingFind.waitFor(AbstractButton.class, b -> "GPX形式".equals(b.getText())), new Point(10, 10), file);
    }

    /** A plain 200 x 100 PNG image in the folder (made once). */
    static File png(Path folder) throws Exception {
        File png = folder.resolve("plan.png").toFile();
        if (!png.exists()) {
            BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.BLUE);
            g.fillRect(0, 0, 200, 100);
            g.dispose();
            ImageIO.write(image, "png", png);
        }
        return png;
    }

    /** The test resource as a file. */
    static File resource(String name) throws Exception {
        return new File(MapDriver.class.getResource(name).toURI());
    }

    // ---------------------------------------------------------------------------------------
    // dialogs of the edits

    /** Types values into the first text fields of w, in order; null leaves a field as shown. */
    static void type(Window w, String... values) throws Exception {
        GisTestStart.onEdt(() -> {
            List<JTextField> fields = SwingFind.all(w, JTextField.class);
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    fields.get(i).setText(values[i]);
                }
            }
        });
    }

    /** Fills the attribute dialog of an added or copied shape and registers it. */
    static void record(String... values) throws Exception {
        Window d = SwingFind.dialogOfClass("DialogAttEditDataOneFromEditor");
        type(d, values);
        SwingFind.press(d, "登録");
    }

    // ---------------------------------------------------------------------------------------
    // what a user sees of the shapes

    /** The screen point of a lat/long, once the event thread has handled what is queued. */
    public static Point screenOfLatLong(double ido, double keido) throws Exception {
        Point[] p = new Point[1];
        GisTestStart.onEdt(() -> {
            EgnUtility u = new EgnUtility();
            double[] in = u.worldIdokeido2Inner(ido, keido);
            p[0] = u.inner2Graphics(in[1], in[0], panel());
        });
        return p[0];
    }

    /** The screen position of a vertex. */
    static Point screen(EgnInterfaceCoordinate c) {
        return new EgnUtility().inner2Graphics(c.getX_keido(), c.getY_ido(), panel());
    }

    /** The screen vertices of a segment's first primitive. */
    static List<Point> vertices(EgnSegment s) {
        List<Point> points = new ArrayList<>();
        for (EgnInterfaceCoordinate c : s.getPrimitive(0).getVerCoordinates()) {
            points.add(screen(c));
        }
        return points;
    }

    /** The screen bounds of all vertices of the segment. */
    static Rectangle bounds(EgnSegment segment) {
        Polygon p = new Polygon();
        for (Object o : segment.getPrimitiveList()) {
            for (EgnInterfaceCoordinate c : ((EgnAllPrimitive) o).getVerCoordinates()) {
                Point s = screen(c);
                p.addPoint(s.x, s.y);
            }
        }
        return p.getBounds();
    }

    /** The screen bounds of segment i of the layer. */
    static Rectangle bounds(EgnLayer layer, int i) {
        return bounds((EgnSegment) layer.getSegmentList().get(i));
    }

    /** The centre of segment i of the layer on screen. */
    static Point centre(EgnLayer layer, int i) {
        Rectangle r = bounds(layer, i);
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    /** The centre on screen of the vertices after the first of segment i's first shape (a balloon's box). */
    static Point boxCentre(EgnLayer layer, int i) {
        EgnInterfaceCoordinate[] c = ((EgnAllPrimitive) ((EgnSegment) layer.getSegmentList().get(i))
                .getPrimitiveList().get(0)).getVerCoordinates();
        Polygon p = new Polygon();
        for (int k = 1; k < c.length; k++) {
            Point s = screen(c[k]);
            p.addPoint(s.x, s.y);
        }
        Rectangle r = p.getBounds();
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    /** The component painted into an image as it paints itself on screen. */
    public static BufferedImage paint(Component c) throws Exception {
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        GisTestStart.onEdt(() -> {
            Graphics2D g = img.createGraphics();
            c.paint(g);
            g.dispose();
        });
        return img;
    }

    /** What a user sees of the layer: each shape's vertices, attribute values and shape settings. */
    static List<String> state(EgnLayer layer) {
        List<String> shapes = new ArrayList<>();
        for (int i = 0; i < layer.getSegmentNum(); i++) {
            EgnSegment s = layer.getSegment(i);
            EgnAllPrimitive p = s.getPrimitive(0);
            StringBuilder b = new StringBuilder(vertices(s).toString());
            b.append(s.getDBRecord().getFieldDataMap());
            for (String key : new String[] {"TextData", "Radian", "gazoOffset", "gazoSize", "iconOffset", "PathFileName"}) {
                Object v = p.getParameter(key);
                b.append(' ').append(v instanceof int[] ? Arrays.toString((int[]) v) : v);
            }
            Object icon = p.getParameter("PointIconInfoOne");
            b.append(' ').append(icon == null ? null : ((EgnParaIconInfo) icon).getIconImageFilePath());
            shapes.add(b.toString());
        }
        return shapes;
    }

    /**
     * Undoes the edits whose results are states 1..n (state 0 before the first), checking each
     * step, then redoes them all.
     */
    static void undoRedo(EgnLayer layer, List<List<String>> states) throws Exception {
        for (int i = states.size() - 1; i > 0; i--) {
            SwingFind.command("UNDO");
            assertEquals(states.get(i - 1), state(layer), "undo to state " + (i - 1));
        }
        for (int i = 1; i < states.size(); i++) {
            SwingFind.command("REDO");
            assertEquals(states.get(i), state(layer), "redo to state " + i);
        }
    }
}
