/*
 * Drives the map viewer's three tile backgrounds through their Swing dialogs and menu commands,
 * then checks the draw panel, the saved user files and the tile folders on disk. Each test gets
 * the shared panel from ViewTest or GisTestStart, does its Swing work inside GisTestStart.onEdt,
 * and makes most of its checks on the test thread afterwards. The auto-download test starts a
 * local tile server process once and keeps it in the static server field, so stopServer can end it
 * after all tests. That test uses awaitDownloads and tiles to compare the tile files on disk
 * before and after each drag.
 */
package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import viewer.dialog.DialogHaikeizuDispControll;
import viewer.dialog.DialogHaikezuChiriintileEdit;
import viewer.dialog.DialogHaikezuChiriintileEditOver;
import viewer.dialog.DialogHaikezuChiriintileEditSaigai;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDataChiriinTileOver;
import viewer.egn.EgnStaticDataChiriinTileSaigai;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/** The three tile backgrounds — their sources, display control and automatic download. */
class BackgroundTest {

    /**
     * Child JVM running the tile server, or null when a server already answered on the port, in
     * which case stopServer destroys nothing.
     */
    private static Process server;

    @AfterAll
    static void stopServer() {
        if (server != null) {
            server.destroy();
        }
    }

    @Test
    void sourceDialogsSaveTheChosenTileKind() throws Exception {
        ViewTest.panel();
        // Each call pairs a dialog command with its level-to-tile-id getter, its reload routine
        // and the file it saves under the user background folder; the third kind reloads through
        // load rather than haikeizuUserLoad.
        check("Haikeizu_Edit", DialogHaikezuChiriintileEdit.class, EgnStaticDataChiriinTile::getHaikeizuTileId,
                EgnStaticDataChiriinTile::haikeizuUserLoad, "haikeizuChiriinTileUser.txt");
        check("Haikeizu2_Edit", DialogHaikezuChiriintileEditOver.class, EgnStaticDataChiriinTileOver::getHaikeizuTileId,
                EgnStaticDataChiriinTileOver::haikeizuUserLoad, "haikeizuChiriinTileUserOver.txt");
        check("HaikeizuSaigai Edit", DialogHaikezuChiriintileEditSaigai.class, EgnStaticDataChiriinTileSaigai::getHaikeizuTileId,
                EgnStaticDataChiriinTileSaigai::load, "haikeizuChiriinTileUserSaigai.txt");
    }

    /**
     * Opens a source dialog by its command, picks another kind in the last column that offers a choice, presses 設定・終了,
     * and checks the level's tile id changed, was written to the user file and reads back from it.
     */
    private static void check(String cmd, Class<? extends JDialog> type, Function<String, String> tileId, Runnable reload,
            String file) throws Exception {
        Path saved = Paths.get(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), file);
        // Deleting the file first means the content check below can only pass on what this dialog
        // wrote.
        Files.deleteIfExists(saved);
        ViewTest.click(cmd);
        JDialog d = SwingFind.waitFor(type, x -> true);
        // One-element arrays carry the chosen level and the old tile id out of the lambda that
        // runs on the event thread.
        String[] level = new String[1];
        String[] before = new String[1];
        GisTestStart.onEdt(() -> {
            // one column of radio buttons per level 0..18, left to right, 20 px apart
            List<JRadioButton> radios = SwingFind.allWithMenus(d, JRadioButton.class);
            // The leftmost radio is column 0, and pick is the unselected radio farthest right;
            // with the 20 px spacing, a pick at left + 360 gives level 360 / 20 = 18.
            int left = radios.stream().mapToInt(r -> r.getX()).min().getAsInt();
            JRadioButton pick = radios.stream().filter(r -> !r.isSelected())
                    .max(Comparator.comparingInt(JRadioButton::getX)).get();
            level[0] = String.valueOf((pick.getX() - left) / 20);
            // The id is read before the click, so the check below can see it change.
            before[0] = tileId.apply(level[0]);
            pick.doClick();
            SwingFind.button(d, "設定・終了").doClick();
        });
        // Pressing 設定・終了 must close the dialog before the stored value is checked.
        assertFalse(d.isShowing(), cmd);
        String after = tileId.apply(level[0]);
        assertNotEquals(before[0], after, cmd + " level " + level[0]);
        // ISO-8859-1 maps every byte to one char, so the file decodes without error whatever its
        // encoding, and an ASCII tile id still matches.
        assertTrue(new String(Files.readAllBytes(saved), StandardCharsets.ISO_8859_1).contains(after), cmd);
        // Reading the file back and getting the same id shows the value round-trips through the
        // file and is not only held in memory.
        GisTestStart.onEdt(reload);
        assertEquals(after, tileId.apply(level[0]), cmd);
    }

    @Test
    void displayControlSwitchesAndFadesTheBackgrounds() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        ViewTest.click("haikeizuDispControll");
        DialogHaikeizuDispControll d = SwingFind.waitFor(DialogHaikeizuDispControll.class, x -> true);
        GisTestStart.onEdt(() -> {
            // Exactly three 表示 boxes are expected; clicking the second clears the panel's
            // Haikeizu02 flag and leaves the other two set, and a second click sets it again.
            List<JCheckBox> shown = SwingFind.allWithMenus(d, JCheckBox.class).stream()
                    .filter(c -> "表示".equals(c.getText())).collect(Collectors.toList());
            assertEquals(3, shown.size());
            shown.get(1).doClick();
            assertFalse(p.getHaikeizu02StdDispFlag());
            assertTrue(p.getHaikeizu01StdDispFlag() && p.getHaikeizu03SaigaiDispFlag());
            shown.get(1).doClick();
            assertTrue(p.getHaikeizu02StdDispFlag());

            // transparency of background 1 typed with Enter; text that is no number 0..100 is dropped
            JTextField toka = SwingFind.allWithMenus(d, JTextField.class).get(0);
            // 40 is accepted first; abc is not a number and 150 is above 100, so after each of
            // them the alpha must still be 40.
            for (String typed : new String[] {"40", "abc", "150"}) {
                toka.setText(typed);
                toka.postActionEvent();
                assertEquals(40, p.getHaikeizu01StdAlpah(), typed);
            }
            SwingFind.button(d, "設定・終了").doClick();
        });
        assertFalse(d.isShowing());
    }

    @Test
    void dashedRectangleBoxShowsThePanelSettingWhenReopened() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        // On the first pass the box must start checked, and a click turns the panel flag off; the
        // reopened dialog must then show it unchecked, so the box reflects the panel's current
        // flag rather than a fixed default.
        for (boolean on : new boolean[] {false, true}) {
            ViewTest.click("haikeizuDispControll");
            DialogHaikeizuDispControll d = SwingFind.waitFor(DialogHaikeizuDispControll.class, x -> true);
            GisTestStart.onEdt(() -> {
                JCheckBox kukei = SwingFind.find(d, JCheckBox.class, c -> c.getText().startsWith("地図画像が存在しない"));
                assertEquals(!on, kukei.isSelected());
                kukei.doClick();
                assertEquals(on, p.getKukeiDispFlag());
                SwingFind.button(d, "設定・終了").doClick();
            });
            assertFalse(d.isShowing());
        }
    }

    @Test
    void backgroundMenuOnAShortMapStillShowsItsFirstKind() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        BufferedImage[] img = new BufferedImage[2];
        GisTestStart.onEdt(() -> {
            // Both images are painted at the same scale and size, so only the menu state differs
            // between them.
            p.setShukushaku(EgnStaticDefine.LEVEL_10_SCALE);
            int w = p.getWidth(), h = p.getHeight();
            // the window shrunk to a map 120 px high, then the menu of background 1 closed and opened
            p.setSize(w, 120);
            // The pass with i = 0 paints with the menu closed, and the pass with i = 1 paints with
            // it open.
            for (int i = 0; i < 2; i++) {
                p.setHaikeizu01StdMenu(i == 1);
                img[i] = new BufferedImage(w, 120, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img[i].createGraphics();
                p.paint(g);
                g.dispose();
            }
            // The menu and the size are put back so later tests find the panel as it was.
            p.setHaikeizu01StdMenu(false);
            p.setSize(w, h);
        });
        // the first kind's box lies one row under the menu's header, at the right edge
        int x = img[0].getWidth() - 150;
        // The pixel 150 px from the right edge at y 54 must differ between the closed and open
        // menu, so the first kind's box is drawn even in a 120 px map.
        assertNotEquals(img[0].getRGB(x, 54), img[1].getRGB(x, 54));
    }

    @Test
    void downloadButtonIsOffOnlyWhenTheStartShowsNoBackground() throws Exception {
        GisMainPanel main = GisTestStart.panel();
        EgnUtility util = new EgnUtility();
        // User property keys of the three backgrounds' display flags.
        String[] flags = {"haikeizuDispFlag", "haikeizuOverDispFlag", "haikeizuSaigaiDispFlag"};
        // the view as a start restores it: all three saved off, then none saved yet (a fresh top folder)
        for (String flag : flags) {
            util.setUserProperty(flag, "false");
        }
        // loadParamter reapplies the saved properties; with all three false, the rasterDownLoad
        // command must be disabled.
        GisTestStart.onEdt(main::loadParamter);
        assertFalse(SwingFind.enabled("rasterDownLoad"));
        for (String flag : flags) {
            // A null value clears the property, and with no flags saved the command must be
            // enabled again.
            util.setUserProperty(flag, null);
        }
        GisTestStart.onEdt(main::loadParamter);
        assertTrue(SwingFind.enabled("rasterDownLoad"));
    }

    @Test
    void autoDownloadFetchesTheViewAfterEachMoveUntilSwitchedOff() throws Exception {
        startServer();
        EgnDrawPanel p = ViewTest.panel();
        ViewTest.centre(p, 35.68, 139.76);
        // Backgrounds 2 and 3 are switched off, so only background 1's level-10 folder is expected
        // to receive tiles.
        GisTestStart.onEdt(() -> {
            p.setShukushaku(EgnStaticDefine.LEVEL_10_SCALE);
            p.setHaikeizu02StdDispFlag(false);
            p.setHaikeizu03SaigaiDispFlag(false);
        });
        // Folder path: EGG_HAIKEIZU, then chiriintile, then the level-10 tile id, then the level;
        // under it, tiles sit as x folders holding y files.
        Path std = Paths.get(EgnStaticDefine.EGG_HAIKEIZU(), "chiriintile", EgnStaticDataChiriinTile.getHaikeizuTileId("10"), "10");

        // 自動DL on: the view's tiles are fetched at once
        ViewTest.click("HAIKEIZU_AUTO_DOWNLOAD");
        awaitDownloads();
        Set<String> first = tiles(std);
        // In the common web tile scheme, 35.68, 139.76 at zoom 10 falls in x = floor((139.76 +
        // 180) / 360 × 1024) = floor(909.5) = 909 and y = 403.
        assertTrue(first.contains("909/403"), first.toString());

        // a drag to the west brings tiles to the west into the view, fetched on release
        drag(p, 600);
        awaitDownloads();
        Set<String> second = tiles(std);
        assertTrue(second.size() > first.size(), second.toString());
        // No file may still be named .tmp once the download threads have ended.
        assertTrue(second.stream().noneMatch(t -> t.endsWith(".tmp")), second.toString());

        // 自動DL off: a further drag fetches nothing
        ViewTest.click("HAIKEIZU_AUTO_DOWNLOAD");
        drag(p, 600);
        awaitDownloads();
        assertEquals(second, tiles(std));
    }

    /**
     * Press, drag and release along y = 100, ending dx px to the right of where the press began.
     */
    private static void drag(EgnDrawPanel p, int dx) throws Exception {
        ViewTest.mouse(p, MouseEvent.MOUSE_PRESSED, 100, 100, 1);
        ViewTest.mouse(p, MouseEvent.MOUSE_DRAGGED, 100 + dx, 100, 0);
        ViewTest.mouse(p, MouseEvent.MOUSE_RELEASED, 100 + dx, 100, 1);
    }

    /** Waits for the download threads the program started. */
    private static void awaitDownloads() throws Exception {
        // An empty task on the event thread runs after the events already queued, so threads those
        // events start exist before the scan below.
        GisTestStart.onEdt(() -> { });
        // Each EgnRasterDownLoad thread is joined for at most 60 s, so a hung download makes later
        // assertions fail instead of blocking the test forever.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof EgnRasterDownLoad) {
                t.join(60000);
            }
        }
    }

    /** "x/y" of each file under a level folder (".tmp" kept in the name). */
    private static Set<String> tiles(Path level) throws Exception {
        // A level folder that does not exist yet means no tiles, so the method returns an empty
        // set instead of letting the walk fail.
        if (!Files.isDirectory(level)) {
            return new TreeSet<>();
        }
        try (Stream<Path> s = Files.walk(level)) {
            return s.filter(Files::isRegularFile).map(f -> {
                String y = f.getFileName().toString();
                // The parent folder gives x, and the file name up to its first dot gives y; for
                // example, 909/403.png becomes 909/403, while 403.png.tmp is kept whole as
                // 909/403.png.tmp.
                return f.getParent().getFileName() + "/" + (y.endsWith(".tmp") ? y : y.substring(0, y.indexOf('.')));
            }).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /** Starts the tile stand-in on the port the shipped lists name, unless one already answers there. */
    private static void startServer() throws Exception {
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", 18089)) {
                return;
            } catch (Exception e) {
                if (server == null) {
                    // The process is launched at most once, using the running JVM's own java
                    // binary to run the source file directly with the port as its argument;
                    // inheritIO sends its output to the test log.
                    server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                            "stubs/TileServer.java", "18089").inheritIO().start();
                }
                // The method gives up after more than 300 retries of 100 ms each, about 30 s, or
                // at once if the process has already exited.
                if (i > 300 || !server.isAlive()) {
                    throw new IllegalStateException("tile server did not start", e);
                }
                Thread.sleep(100);
            }
        }
    }
}
