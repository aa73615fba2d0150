package viewer.gis;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;


/** Finds components in the open windows and answers modal file choosers, for the tests that drive dialogs. */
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

    /** Waits for an open file chooser, selects the file (or keeps the offered name when null) and presses its approve button. */
    public static void approveChooser(File file) throws Exception {
        JFileChooser chooser = waitFor(JFileChooser.class,
                c -> javax.swing.SwingUtilities.getWindowAncestor(c) instanceof java.awt.Dialog);
        GisTestStart.onEdt(() -> {
            if (file != null) {
                chooser.setSelectedFile(file);
            }
            String approve = chooser.getUI().getApproveButtonText(chooser);
            find(chooser, AbstractButton.class, b -> approve.equals(b.getText())).doClick();
        });
    }
}
