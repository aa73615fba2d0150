package viewer.gis;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import viewer.egn.EgnStaticDefine;

/**
 * Starts the program once per test JVM the way GisMain.main does, on a temporary top folder that
 * holds a copy of the shipped EGG defaults.
 */
public final class GisTestStart {

    private static Path top;
    private static JFrame frame;

    private GisTestStart() {
    }

    /** The temporary top folder, with the shipped defaults copied in; production mode is on. */
    public static synchronized Path topFolder() throws IOException {
        if (top == null) {
            top = Files.createTempDirectory("gis-top");
            Path shipped = Paths.get("EGG");
            if (Files.isDirectory(shipped)) {
                try (Stream<Path> files = Files.walk(shipped)) {
                    for (Path p : (Iterable<Path>) files::iterator) {
                        Path to = top.resolve(p.toString());
                        if (Files.isDirectory(p)) {
                            Files.createDirectories(to);
                        } else {
                            Files.copy(p, to);
                        }
                    }
                }
            }
            EgnStaticDefine.setHonban(true);
            EgnStaticDefine.setTopFolder(top.toString());
        }
        return top;
    }

    /** The main window, started once. */
    public static synchronized JFrame start() throws Exception {
        if (frame == null) {
            topFolder();
            SwingUtilities.invokeAndWait(() -> frame = GisMain.start());
        }
        return frame;
    }

    /** The main panel of the started window. */
    public static GisMainPanel panel() throws Exception {
        return (GisMainPanel) start().getContentPane().getComponent(0);
    }

    /** Runs r on the Swing event thread and waits for it. */
    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits until the event thread has handled everything queued so far (a modal dialog pumps events too). */
    public static void flush() throws Exception {
        onEdt(() -> { });
        onEdt(() -> { });
    }
}
