package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import viewer.edt.MapDriver;
import viewer.gis.GisFunctionController;
import viewer.gis.GisTestStart;

/**
 * Background tiles through the program's own download, update and drawing paths, served by the
 * stand-in tile server (stubs/TileServer.java, started here on the port the shipped lists name).
 */
class EgnRasterDownLoadTest {

    private static Process server;

    @BeforeAll
    static void startServerAndProgram() throws Exception {
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/TileServer.java", "18089").inheritIO().start();
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", 18089)) {
                break;
            } catch (Exception e) {
                if (i > 300 || !server.isAlive()) {
                    throw new IllegalStateException("tile server did not start", e);
                }
                Thread.sleep(100);
            }
        }
        GisTestStart.start();
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    @Test
    void downloadFillsCacheUpdateRefetchesAndStandardBackgroundDraws() throws Exception {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        GisTestStart.onEdt(() -> {
            // Tokyo at the scale of zoom level 10; the supplementary and disaster maps switched on there
            double[] po = new EgnUtility().idokeido2Inner(10, 35.68, 139.76);
            p.setSaMeterX(-po[1]);
            p.setSaMeterY(po[0]);
            p.setShukushaku(EgnStaticDefine.LEVEL_10_SCALE);
            pick(EgnStaticDataChiriinTileOver.getHaikeizuKindArray(), "relief");
            pick(EgnStaticDataChiriinTileSaigai.getHaikeizuKindArray(), "flood");
        });
        // the copy of ./EGG may hold the tiles of a run from the repo root
        Path cache = Paths.get(EgnStaticDefine.EGG_HAIKEIZU(), "chiriintile");
        new EgnUtilityUtility().deleteFilesUnderFolder(cache.toString());
        download();

        // every tile of the view, named by the Web Mercator tile numbers of the panel's corners
        double[] nw = cornerIdoKeido(p, 0, 0);
        double[] se = cornerIdoKeido(p, p.getWidth() - 1, p.getHeight() - 1);
        Set<String> view = new TreeSet<>();
        for (int x = tileX(nw[1]); x <= tileX(se[1]); x++) {
            for (int y = tileY(nw[0]); y <= tileY(se[0]); y++) {
                view.add(x + "/" + y);
            }
        }
        assertTrue(view.contains("909/403"), view.toString());
        byte[] header = new EgnUtility().createImageFileHeader();
        for (String id : new String[] {"std", "relief", "flood"}) {
            Path level = cache.resolve(id).resolve("10");
            assertEquals(view, tiles(level), id);
            for (Path f : files(level)) {
                byte[] b = Files.readAllBytes(f);
                assertArrayEquals(header, Arrays.copyOf(b, header.length), f.toString());
                BufferedImage img = ImageIO.read(new ByteArrayInputStream(b, header.length, b.length - header.length));
                assertEquals(256, img.getWidth(), f.toString());
            }
        }

        // a second download skips the cached tiles
        Path std = cache.resolve("std").resolve("10");
        FileTime old = FileTime.fromMillis(946684800000L);
        Path outside = std.resolve("0").resolve("0.fep");
        Files.createDirectories(outside.getParent());
        Files.copy(std.resolve("909").resolve("403.fep"), outside);
        for (Path f : files(std)) {
            Files.setLastModifiedTime(f, old);
        }
        download();
        for (Path f : files(std)) {
            assertEquals(old, Files.getLastModifiedTime(f), f.toString());
        }
        // 更新DL: the view's cache files are deleted, then downloaded again
        GisTestStart.onEdt(() -> new EgnRasterDownLoadDelete().rasterDownLoadFileDelete());
        download();
        for (Path f : files(std)) {
            assertEquals(!f.equals(outside), Files.getLastModifiedTime(f).compareTo(old) > 0, f.toString());
        }

        // the standard background lies under most of the panel: painting it changes most pixels
        GisTestStart.onEdt(() -> {
            p.setHaikeizu02StdDispFlag(false);
            p.setHaikeizu03SaigaiDispFlag(false);
        });
        BufferedImage with = MapDriver.paint(p);
        GisTestStart.onEdt(() -> p.setHaikeizu01StdDispFlag(false));
        BufferedImage without = MapDriver.paint(p);
        int changed = 0;
        for (int x = 0; x < with.getWidth(); x++) {
            for (int y = 0; y < with.getHeight(); y++) {
                changed += with.getRGB(x, y) != without.getRGB(x, y) ? 1 : 0;
            }
        }
        assertTrue(changed > with.getWidth() * with.getHeight() / 2, changed + " pixels changed");
    }

    @Test
    void shippedListsGiveEachLevelScaleItsTileLevel() throws Exception {
        EgnUtility util = new EgnUtility();
        for (int level = 0; level <= 18; level++) {
            String z = String.valueOf(level);
            int scale = (int) util.getLevelScale(level);
            assertEquals(z, EgnStaticDataChiriinTile.getHaikeizuZoomLevel(scale));
            assertEquals(z, EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel(scale));
            if (level >= 2) {
                assertEquals("http://127.0.0.1:18089/std/" + z + "/", EgnStaticDataChiriinTile.getUrlBase(z));
            }
        }
        // 縮尺調整 snaps a scale between two levels to the scale of its tile level
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        GisTestStart.onEdt(() -> {
            p.setShukushaku(400000);
            GisFunctionController.shukushakuChosei();
        });
        assertEquals(EgnStaticDefine.LEVEL_10_SCALE, p.getShukushaku());
    }

    /** Sets the tile id of level 10 as the background menus do. */
    private static void pick(ArrayList kinds, String tileId) {
        for (Iterator it = kinds.iterator(); it.hasNext();) {
            EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
            if ("10".equals(info.getZoomLevel())) {
                info.setInfo("10", tileId, info.getUpper(), info.getLower());
            }
        }
    }

    /**
     * Runs the download the way the 背景図DL command does and waits for it on the event thread, so
     * the repaints it asks for come after it.
     */
    private static void download() throws Exception {
        GisTestStart.onEdt(() -> {
            EgnRasterDownLoad load = new EgnRasterDownLoad();
            load.downLoad();
            try {
                load.join(60000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static double[] cornerIdoKeido(EgnDrawPanel p, int gx, int gy) {
        EgnUtility util = new EgnUtility();
        double[] xy = util.graphic2Inner(gx, gy, p);
        return util.inner2WorldIdokeido(xy[1], xy[0]);
    }

    private static int tileX(double keido) {
        return (int) Math.floor((keido + 180) / 360 * 1024);
    }

    private static int tileY(double ido) {
        double r = Math.toRadians(ido);
        return (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * 1024);
    }

    private static Set<Path> files(Path level) throws Exception {
        try (Stream<Path> s = Files.walk(level)) {
            return s.filter(Files::isRegularFile).collect(Collectors.toCollection(TreeSet::new));
        }
    }

    /** "x/y" of each cached tile file under a level folder. */
    private static Set<String> tiles(Path level) throws Exception {
        Set<String> names = new TreeSet<>();
        for (Path f : files(level)) {
            String y = f.getFileName().toString();
            names.add(f.getParent().getFileName() + "/" + y.substring(0, y.indexOf('.')));
        }
        return names;
    }
}
