package viewer.gis;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import viewer.egn.EgnStaticDrawParameter;


/**
 * Finds components in the open windows, presses their buttons and menu items, drops files on them and
 * answers modal dialogs, message boxes and file choosers, for the tests that drive the program.
 */
public final class SwingFind {

    private SwingFind() {
    }

    /** The first component of the type under c (c included) that p accepts, or null. */
    public static <T extends Component> T find(Component c, Class<T> type, Predicate<T> p) {
        if (type.isInstance(c) && p.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T t = find(child, type, p);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The components of the type under c (c included), in order. */
    public static <T extends Component> List<T> all(Component c, Class<T> type) {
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

    /** The components of the type under c, in order, the items of its menus included, then those of the showing windows c owns. */
    public static <T extends Component> List<T> allWithMenus(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (Component child : children) {
            found.addAll(allWithMenus(child, type));
        }
        if (c instanceof Window) {
            for (Window owned : ((Window) c).getOwnedWindows()) {
                if (owned.isShowing()) {
                    found.addAll(allWithMenus(owned, type));
                }
            }
        }
        return found;
    }

    /** The first component of the type in a showing window that p accepts; waits up to 10 s for it. */
    public static <T extends Component> T waitFor(Class<T> type, Predicate<T> p) throws Exception {
        for (int i = 0; i < 200; i++) {
            Object[] found = new Object[1];
            GisTestStart.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (found[0] == null && w.isShowing()) {
                        found[0] = find(w, type, p);
                    }
                }
            });
            if (found[0] != null) {
                return type.cast(found[0]);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /** The button with this text in a showing window. */
    public static AbstractButton button(String text) throws Exception {
        return waitFor(AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The button with this text under c, or null. */
    public static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The button in the part of c framed by a titled border with this title, or null. */
    public static JButton titledButton(Container c, String title) {
        return find(c, JButton.class, b -> b.getParent() instanceof JComponent
                && ((JComponent) b.getParent()).getBorder() instanceof TitledBorder
                && title.equals(((TitledBorder) ((JComponent) b.getParent()).getBorder()).getTitle()));
    }

    /** Waits until no showing window has a button with this text. */
    public static void waitGone(String text) throws Exception {
        for (int i = 0; i < 200; i++) {
            boolean[] shown = new boolean[1];
            GisTestStart.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    shown[0] |= w.isShowing() && find(w, AbstractButton.class, b -> text.equals(b.getText())) != null;
                }
            });
            if (!shown[0]) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("still shown: " + text);
    }

    /** Clicks the button later on the event thread, so a modal dialog it opens does not block the test. */
    public static void clickLater(String text) throws Exception {
        AbstractButton b = button(text);
        javax.swing.SwingUtilities.invokeLater(b::doClick);
    }

    /** Presses the button with this text in c later on the event thread (a modal dialog it opens does not block), and waits for what it queued. */
    public static void press(Container c, String text) throws Exception {
        AbstractButton[] b = new AbstractButton[1];
        GisTestStart.onEdt(() -> b[0] = button(c, text));
        if (b[0] == null) {
            throw new AssertionError("no button " + text);
        }
        SwingUtilities.invokeLater(b[0]::doClick);
        GisTestStart.flush();
    }

    /** Presses the enabled button with this action command in the main window later on the event thread, and waits for what it queued. */
    public static void command(String command) throws Exception {
        AbstractButton b = waitFor(AbstractButton.class, x -> command.equals(x.getActionCommand())
                && SwingUtilities.getWindowAncestor(x) == EgnStaticDrawParameter.getJFrame());
        if (!b.isEnabled()) {
            throw new AssertionError("button not enabled: " + command);
        }
        SwingUtilities.invokeLater(b::doClick);
        GisTestStart.flush();
    }

    /** Whether the button with this action command in the main window is enabled. */
    public static boolean enabled(String command) throws Exception {
        boolean[] on = new boolean[1];
        GisTestStart.onEdt(() -> on[0] = find(EgnStaticDrawParameter.getJFrame(), AbstractButton.class,
                x -> command.equals(x.getActionCommand())).isEnabled());
        return on[0];
    }

    /** The first button or menu item (not a menu) under root with this action command, the items of menus included. */
    public static AbstractButton menuItem(Component root, String command) {
        return allWithMenus(root, AbstractButton.class).stream()
                .filter(b -> !(b instanceof JMenu) && command.equals(b.getActionCommand()))
                .findFirst().orElseThrow(() -> new AssertionError("no menu item " + command));
    }

    /** Clicks the button or menu item with this action command in the main window later on the event thread, and returns it. */
    public static AbstractButton clickMenuItemLater(String command) throws Exception {
        AbstractButton[] item = new AbstractButton[1];
        GisTestStart.onEdt(() -> item[0] = menuItem(EgnStaticDrawParameter.getJFrame(), command));
        SwingUtilities.invokeLater(item[0]::doClick);
        return item[0];
    }

    /** Waits for a showing dialog with this title. */
    public static JDialog dialog(String title) throws Exception {
        return waitFor(JDialog.class, d -> title.equals(d.getTitle()));
    }

    /** Waits for a showing dialog whose title starts so. */
    public static JDialog dialogStartingWith(String start) throws Exception {
        return waitFor(JDialog.class, d -> d.getTitle() != null && d.getTitle().startsWith(start));
    }

    /** Waits for the showing window whose class name starts with this prefix. */
    public static Window dialogOfClass(String classPrefix) throws Exception {
        return waitFor(Window.class, w -> w.isShowing() && w.getClass().getSimpleName().startsWith(classPrefix));
    }

    /** Whether a dialog with this title is showing. */
    public static boolean dialogShowing(String title) throws Exception {
        boolean[] shown = new boolean[1];
        GisTestStart.onEdt(() -> {
            for (Window w : Window.getWindows()) {
                shown[0] |= w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle());
            }
        });
        return shown[0];
    }

    /** Waits for a message or question, answers it with the option and returns its text. */
    public static String answer(int option) throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        String text = String.valueOf(pane.getMessage());
        GisTestStart.onEdt(() -> pane.setValue(option));
        GisTestStart.flush();
        return text;
    }

    /** Waits for a message or question, presses its first button (OK / Yes) and returns its text. */
    public static String answerWithFirstButton() throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        String text = String.valueOf(pane.getMessage());
        AbstractButton first = all(pane, AbstractButton.class).get(0);
        SwingUtilities.invokeLater(first::doClick);
        GisTestStart.flush();
        return text;
    }

    /** Waits for a message, closes its window and returns its text. */
    public static String closeMessage() throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        String text = String.valueOf(pane.getMessage());
        GisTestStart.onEdt(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        return text;
    }

    /**
     * Waits for an open file chooser, selects the file (or keeps the offered name when null) and presses its approve
     * button later on the event thread (it may refuse the name with a message), then waits for what it queued.
     */
    public static void approveChooser(File file) throws Exception {
        JFileChooser chooser = waitFor(JFileChooser.class,
                c -> javax.swing.SwingUtilities.getWindowAncestor(c) instanceof java.awt.Dialog);
        AbstractButton[] approve = new AbstractButton[1];
        GisTestStart.onEdt(() -> {
            if (file != null) {
                chooser.setSelectedFile(file);
            }
            String text = chooser.getUI().getApproveButtonText(chooser);
            approve[0] = find(chooser, AbstractButton.class, b -> text.equals(b.getText()));
        });
        SwingUtilities.invokeLater(approve[0]::doClick);
        GisTestStart.flush();
    }

    /** The file as the desktop hands over a dropped file. */
    public static Transferable fileList(File file) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {DataFlavor.javaFileListFlavor};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.javaFileListFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) {
                return Collections.singletonList(file);
            }
        };
    }

    /** Drops the file on the component (at 5, 5) as the desktop does; see drop(Component, Point, Transferable). */
    public static void drop(Component target, File file) throws Exception {
        drop(target, new Point(5, 5), fileList(file));
    }

    /** Drops the file on the component at the point as the desktop does; see drop(Component, Point, Transferable). */
    public static void drop(Component target, Point at, File file) throws Exception {
        drop(target, at, fileList(file));
    }

    /**
     * Drops the data on the component's drop target at the point as the desktop does, later on the event thread (a modal
     * dialog it opens does not block), and waits for what it queued.
     */
    public static void drop(Component target, Point at, Transferable data) throws Exception {
        DropTarget dt = target.getDropTarget();
        DropTargetDropEvent e = new DropTargetDropEvent(dt.getDropTargetContext(), at,
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return data;
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor f) {
                return data.isDataFlavorSupported(f);
            }

            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        };
        SwingUtilities.invokeLater(() -> dt.drop(e));
        GisTestStart.flush();
    }
}
