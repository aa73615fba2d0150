package viewer.edt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.gis.GisFunctionController;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Drives the started program for the edit job tests: presses its buttons by action command, sends
 * mouse events to the map panel as the desktop does and answers the dialogs that open. Every step
 * is queued on the event thread and then waited for, so a modal dialog it opens does not block.
 */
final class EditDrive {

    private EditDrive() {
    }

    /** The started program's map panel. */
    static EgnDrawPanel start() throws Exception {
        GisTestStart.start();
        return EgnStaticDrawParameter.getDrawPanel();
    }

    /** Waits until the event thread has handled everything queued so far (a modal dialog pumps events too). */
    static void flush() throws Exception {
        GisTestStart.onEdt(() -> { });
        GisTestStart.onEdt(() -> { });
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
        flush();
        int mode = EdtEditorController.getEditMode();
        if (mode != 0) {
            SwingUtilities.invokeLater(() -> GisFunctionController.zukeiEdit(mode, null));
            flush();
        }
    }

    /** Presses the enabled button with this action command in the main window. */
    static void command(String cmd) throws Exception {
        AbstractButton[] b = new AbstractButton[1];
        GisTestStart.onEdt(() -> b[0] = SwingFind.find(EgnStaticDrawParameter.getJFrame(), AbstractButton.class,
                x -> cmd.equals(x.getActionCommand())));
        if (b[0] == null) {
            throw new AssertionError("no button " + cmd);
        }
        if (!b[0].isEnabled()) {
            throw new AssertionError("button not enabled: " + cmd);
        }
        SwingUtilities.invokeLater(b[0]::doClick);
        flush();
    }

    /** Whether the button with this action command is enabled. */
    static boolean enabled(String cmd) throws Exception {
        boolean[] on = new boolean[1];
        GisTestStart.onEdt(() -> on[0] = SwingFind.find(EgnStaticDrawParameter.getJFrame(), AbstractButton.class,
                x -> cmd.equals(x.getActionCommand())).isEnabled());
        return on[0];
    }

    /** Chooses entry i of the new-layer combo (ADD_LAYER) and returns the current layer (the new one, for entries that open no dialog). */
    static EgnLayer addLayer(int i) throws Exception {
        SwingUtilities.invokeLater(() -> EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(i));
        flush();
        return current();
    }

    /** Chooses entry i of the new-layer combo, keeps the default DB items and confirms the drawing dialog with this title. */
    static EgnLayer newLayer(int i, String title) throws Exception {
        addLayer(i);
        press(dialog("DB項目編集"), "設定・終了");
        press(dialog(title), "設定・終了");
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
        flush();
    }

    private static void mouse(int id, int x, int y, int button, int count) throws Exception {
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
        int mask = 0;
        if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED) {
            mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        }
        MouseEvent e = new MouseEvent(panel, id, System.currentTimeMillis(), mask, x, y, count,
                button == MouseEvent.BUTTON3 && id == MouseEvent.MOUSE_PRESSED,
                id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button);
        SwingUtilities.invokeLater(() -> panel.dispatchEvent(e));
    }

    /** A click of the button (MouseEvent.BUTTON1/3) at x, y: the mouse comes there (and the map is painted), then press, release, click. */
    static void click(int x, int y, int button) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, button, 0);
        flush();
        mouse(MouseEvent.MOUSE_PRESSED, x, y, button, 1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, button, 1);
        mouse(MouseEvent.MOUSE_CLICKED, x, y, button, 1);
        flush();
    }

    /** A left click at x, y. */
    static void click(int x, int y) throws Exception {
        click(x, y, MouseEvent.BUTTON1);
    }

    /** A left click at the point. */
    static void click(Point p) throws Exception {
        click(p.x, p.y, MouseEvent.BUTTON1);
    }

    /** A left double click at x, y: a click, then a second one counted 2. */
    static void doubleClick(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.BUTTON1, 0);
        flush();
        for (int count = 1; count <= 2; count++) {
            mouse(MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, count);
            mouse(MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, count);
            mouse(MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1, count);
        }
        flush();
    }

    /** The mouse moved to x, y with no button down. */
    static void move(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.BUTTON1, 0);
        flush();
    }

    /** A left drag from (x1, y1) to (x2, y2) in a few steps, each painted before the next as on the desktop. */
    static void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x1, y1, MouseEvent.BUTTON1, 0);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1, 1);
        flush();
        for (int i = 1; i <= 4; i++) {
            mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4, MouseEvent.BUTTON1, 0);
            flush();
        }
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1, 1);
        flush();
    }

    /** The mouse wheel turned by the notches (negative: away from the user) at x, y. */
    static void wheel(int x, int y, int notches) throws Exception {
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
        for (int i = 0; i < Math.abs(notches); i++) {
            MouseWheelEvent e = new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0,
                    x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, Integer.signum(notches));
            SwingUtilities.invokeLater(() -> panel.dispatchEvent(e));
        }
        flush();
    }

    /** The screen bounds of all vertices of the segment. */
    static Rectangle bounds(EgnSegment segment) {
        Polygon p = new Polygon();
        for (Object o : segment.getPrimitiveList()) {
            for (EgnInterfaceCoordinate c : ((EgnAllPrimitive) o).getVerCoordinates()) {
                Point s = screen(c.getX_keido(), c.getY_ido());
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
            Point s = screen(c[k].getX_keido(), c[k].getY_ido());
            p.addPoint(s.x, s.y);
        }
        Rectangle r = p.getBounds();
        return new Point((int) r.getCenterX(), (int) r.getCenterY());
    }

    /** Drops the file on the component's drop target as the desktop does (queued, so a dialog it opens does not block). */
    static void drop(Component c, File file) throws Exception {
        drop(c, file, new Point(10, 10));
    }

    /** Drops the file on the component at the point. */
    static void drop(Component c, File file, Point at) throws Exception {
        DropTarget target = c.getDropTarget();
        DropTargetDropEvent drop = new DropTargetDropEvent(target.getDropTargetContext(), at,
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            private final Transferable files = new Transferable() {
                public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[] { DataFlavor.javaFileListFlavor };
                }
                public boolean isDataFlavorSupported(DataFlavor flavor) {
                    return DataFlavor.javaFileListFlavor.equals(flavor);
                }
                public Object getTransferData(DataFlavor flavor) {
                    return Collections.singletonList(file);
                }
            };
            @Override
            public Transferable getTransferable() {
                return files;
            }
            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return files.isDataFlavorSupported(flavor);
            }
            @Override
            public void acceptDrop(int dropAction) {
            }
            @Override
            public void dropComplete(boolean success) {
            }
        };
        SwingUtilities.invokeLater(() -> target.drop(drop));
        flush();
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
        drop(SwingFind.waitFor(AbstractButton.class, b -> "GPX形式".equals(b.getText())), file);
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

    /** The first layer of the kind. */
    static EgnLayer layerOfKind(int kind) {
        for (int i = 0; i < EgnStaticDataBuffer.getLayerListSize(); i++) {
            if (EgnStaticDataBuffer.getLayer(i).getLayerKind() == kind) {
                return EgnStaticDataBuffer.getLayer(i);
            }
        }
        return null;
    }

    /** The test resource as a file. */
    static File resource(String name) throws Exception {
        return new File(EditDrive.class.getResource(name).toURI());
    }

    /** The screen point of the inner (map) coordinate. */
    static Point screen(double keido, double ido) {
        return new EgnUtility().inner2Graphics(keido, ido, EgnStaticDrawParameter.getDrawPanel());
    }

    /** Waits for a showing option pane, answers it with the option and returns its message. */
    static String answer(int option) throws Exception {
        JOptionPane pane = SwingFind.waitFor(JOptionPane.class, p -> true);
        String msg = String.valueOf(pane.getMessage());
        GisTestStart.onEdt(() -> pane.setValue(option));
        flush();
        return msg;
    }

    /** Waits for a showing dialog with this title. */
    static JDialog dialog(String title) throws Exception {
        JDialog[] d = new JDialog[1];
        for (int i = 0; i < 200 && d[0] == null; i++) {
            GisTestStart.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                        d[0] = (JDialog) w;
                    }
                }
            });
            if (d[0] == null) {
                Thread.sleep(50);
            }
        }
        if (d[0] == null) {
            throw new AssertionError("no dialog " + title);
        }
        return d[0];
    }

    /** Whether a dialog with this title is showing. */
    static boolean showing(String title) throws Exception {
        boolean[] s = new boolean[1];
        GisTestStart.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                s[0] |= w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle());
            }
        });
        return s[0];
    }

    /** Presses the button with this text in the container (later, so a modal dialog does not block). */
    static void press(Container c, String text) throws Exception {
        AbstractButton b = SwingFind.find(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null) {
            throw new AssertionError("no button " + text);
        }
        SwingUtilities.invokeLater(b::doClick);
        flush();
    }

    /** The components of the type under c, in order. */
    static <T extends Component> List<T> all(Component c, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (type.isInstance(c)) {
            list.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                list.addAll(all(child, type));
            }
        }
        return list;
    }
}
