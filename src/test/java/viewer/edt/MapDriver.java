package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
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
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Drives the started program the way a user does for the edit and attribute jobs: toolbar
 * commands, mouse events dispatched to the map panel, file drops on it, and the dialogs they open.
 */
final class MapDriver {

    private MapDriver() {
    }

    static void start() throws Exception {
        GisTestStart.start();
        sync();
    }

    /** Waits until the events queued so far (and the repaints they asked for) have run. */
    static void sync() throws Exception {
        GisTestStart.onEdt(() -> { });
        GisTestStart.onEdt(() -> { });
    }

    /** Presses the enabled button or menu item with this action command, as a user click. */
    static void command(String cmd) throws Exception {
        AbstractButton b = SwingFind.waitFor(AbstractButton.class,
                x -> cmd.equals(x.getActionCommand()) && x.isEnabled());
        SwingUtilities.invokeLater(b::doClick);
        sync();
    }

    /** Chooses the menu item with this action command from the main window's menus. */
    static void menu(String cmd) throws Exception {
        AbstractButton[] item = new AbstractButton[1];
        GisTestStart.onEdt(() -> item[0] = menuItem(EgnStaticDrawParameter.getMenuBar(), cmd));
        SwingUtilities.invokeLater(item[0]::doClick);
        sync();
    }

    private static AbstractButton menuItem(Component c, String cmd) {
        if (c instanceof AbstractButton && cmd.equals(((AbstractButton) c).getActionCommand())) {
            return (AbstractButton) c;
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            AbstractButton found = menuItem(child, cmd);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Adds a layer through the layer-add combo: DB items as "NAME:0" (0 text, 1 number), then the drawing dialog. */
    static EgnLayer newLayer(int comboIndex, String... items) throws Exception {
        SwingUtilities.invokeLater(() -> EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(comboIndex));
        Window d = dialog("DialogAttEdit4AddLayer");
        GisTestStart.onEdt(() -> {
            List<JTextField> names = all(d, JTextField.class);
            List<JComboBox> combos = all(d, JComboBox.class);
            for (int i = 0; i < items.length; i++) {
                String[] p = items[i].split(":");
                names.get(i).setText(p[0]);
                combos.get(2 * i).setSelectedIndex(Integer.parseInt(p[1]));
            }
        });
        press(d, "設定・終了");
        press(dialog("DialogDrawAttribute"), "設定・終了");
        return layer();
    }

    static EgnLayer layer() {
        return EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    }

    static EgnDrawPanel panel() {
        return EgnStaticDrawParameter.getDrawPanel();
    }

    private static MouseEvent event(int id, int x, int y, int button, int count) {
        int mods = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED
                ? InputEvent.getMaskForButton(button) : 0;
        return new MouseEvent(panel(), id, System.currentTimeMillis(), mods, x, y, count, false, button);
    }

    /** A click: press, release and click arrive together, as from the system. */
    static void click(int x, int y, int button, int count) throws Exception {
        SwingUtilities.invokeLater(() -> {
            panel().dispatchEvent(event(MouseEvent.MOUSE_PRESSED, x, y, button, count));
            panel().dispatchEvent(event(MouseEvent.MOUSE_RELEASED, x, y, button, count));
            panel().dispatchEvent(event(MouseEvent.MOUSE_CLICKED, x, y, button, count));
        });
        sync();
    }

    static void click(int x, int y) throws Exception {
        click(x, y, MouseEvent.BUTTON1, 1);
    }

    static void doubleClick(int x, int y) throws Exception {
        click(x, y, MouseEvent.BUTTON1, 1);
        click(x, y, MouseEvent.BUTTON1, 2);
    }

    static void move(int x, int y) throws Exception {
        SwingUtilities.invokeLater(() -> panel().dispatchEvent(event(MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0)));
        sync();
    }

    /** Left-button drag in steps, each step painted before the next. */
    static void drag(int x0, int y0, int x1, int y1) throws Exception {
        SwingUtilities.invokeLater(() -> panel().dispatchEvent(event(MouseEvent.MOUSE_PRESSED, x0, y0, MouseEvent.BUTTON1, 1)));
        sync();
        for (int i = 1; i <= 4; i++) {
            int x = x0 + (x1 - x0) * i / 4;
            int y = y0 + (y1 - y0) * i / 4;
            SwingUtilities.invokeLater(() -> panel().dispatchEvent(event(MouseEvent.MOUSE_DRAGGED, x, y, MouseEvent.BUTTON1, 0)));
            sync();
        }
        SwingUtilities.invokeLater(() -> panel().dispatchEvent(event(MouseEvent.MOUSE_RELEASED, x1, y1, MouseEvent.BUTTON1, 1)));
        sync();
    }

    /** One wheel notch up (negative rotation). */
    static void wheelUp(int x, int y) throws Exception {
        MouseWheelEvent e = new MouseWheelEvent(panel(), MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, x, y, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1);
        SwingUtilities.invokeLater(() -> panel().dispatchEvent(e));
        sync();
    }

    /** Drops a file on the map at (x, y) through the drop target the editor put on the panel. */
    static void drop(int x, int y, File file) throws Exception {
        DropTarget target = panel().getDropTarget();
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.javaFileListFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return Arrays.asList(file);
            }
        };
        DropTargetDropEvent e = new DropTargetDropEvent(target.getDropTargetContext(), new Point(x, y),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() {
                return files;
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return files.isDataFlavorSupported(f);
            }

            public void acceptDrop(int action) {
            }

            public void dropComplete(boolean success) {
            }
        };
        SwingUtilities.invokeLater(() -> target.drop(e));
        sync();
    }

    /** The showing window whose class name starts with this prefix; waits for it. */
    static Window dialog(String classPrefix) throws Exception {
        return SwingFind.waitFor(Window.class, w -> w.isShowing() && w.getClass().getSimpleName().startsWith(classPrefix));
    }

    /** Presses the button with this text in w. */
    static void press(Window w, String text) throws Exception {
        AbstractButton b = SwingFind.find(w, AbstractButton.class, x -> text.equals(x.getText()));
        SwingUtilities.invokeLater(b::doClick);
        sync();
    }

    /** Types values into the first text fields of w, in order; null leaves a field as shown. */
    static void type(Window w, String... values) throws Exception {
        GisTestStart.onEdt(() -> {
            List<JTextField> fields = all(w, JTextField.class);
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    fields.get(i).setText(values[i]);
                }
            }
        });
    }

    /** Fills the attribute dialog of an added or copied shape and registers it. */
    static void record(String... values) throws Exception {
        Window d = dialog("DialogAttEditDataOneFromEditor");
        type(d, values);
        press(d, "登録");
    }

    /** The text of the message box shown now; answers it with its first button (OK / Yes). */
    static String message() throws Exception {
        JOptionPane pane = SwingFind.waitFor(JOptionPane.class, p -> true);
        String text = String.valueOf(pane.getMessage());
        AbstractButton first = all(pane, AbstractButton.class).get(0);
        SwingUtilities.invokeLater(first::doClick);
        sync();
        return text;
    }

    static <T extends Component> List<T> all(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(all(child, type));
            }
        }
        return found;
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
            command("UNDO");
            assertEquals(states.get(i - 1), state(layer), "undo to state " + (i - 1));
        }
        for (int i = 1; i < states.size(); i++) {
            command("REDO");
            assertEquals(states.get(i), state(layer), "redo to state " + i);
        }
    }
}
