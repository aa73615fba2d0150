/*
 * Runs the started program's output commands on layers made by MeasureTest and checks each result
 * against its source. Coordinate copying goes to the clipboard; shape, CSV and GeoJSON files are
 * read back or parsed for the same shapes and NAME values. Image, clipboard and printed copies are
 * compared pixel by pixel with the map panel as it paints itself. shapes and names turn a layer
 * into comparable text, written waits for an output file, and imagePrinter supplies a print
 * service that renders pages into images.
 */
package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.dialog.MeasureTest.DLAT;
import static viewer.dialog.MeasureTest.DLON;
import static viewer.dialog.MeasureTest.LAT;
import static viewer.dialog.MeasureTest.LON;
import static viewer.edt.MapDriver.moveAndClick;
import static viewer.edt.MapDriver.screenOfLatLong;
import static viewer.gis.SwingFind.answer;
import static viewer.gis.SwingFind.command;
import static viewer.gis.SwingFind.dialogStartingWith;
import static viewer.gis.SwingFind.press;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnFileReaderPanel;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderOthers;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Copying clicked coordinates to the clipboard, and the outputs of the tab
 * 保存・印刷・クリップボード (shape, GeoJSON, CSV, image file, print, the map to the clipboard), driven
 * from the started program and read back by its own readers.
 */
class OutputTest {

    /**
     * Each call makes a new temporary folder under the top folder, so outputs of different tests
     * never share a file name.
     */
    static File folder() throws Exception {
        return Files.createTempDirectory(GisTestStart.topFolder(), "out").toFile();
    }

    /** The shapes of the layer: per segment, the lat/longs of its vertices. */
    static List<List<String>> shapes(EgnLayer layer) {
        // Only primitive 0 of each segment is read; each vertex becomes latitude then longitude at
        // 9 decimals with Locale.ROOT, so 35.0, 135.0 gives "35.000000000 135.000000000" whatever
        // the default locale's decimal sign.
        List<List<String>> shapes = new ArrayList<>();
        for (int i = 0; i < layer.getSegmentNum(); i++) {
            List<String> s = new ArrayList<>();
            for (EgnInterfaceCoordinate c : layer.getSegment(i).getPrimitive(0).getOriginalVerCoordinates()) {
                s.add(String.format(Locale.ROOT, "%.9f %.9f", c.getY_ido(), c.getX_keido()));
            }
            shapes.add(s);
        }
        return shapes;
    }

    /** Item 0 (NAME) of each record. */
    static List<String> names(EgnLayer layer) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < layer.getSegmentNum(); i++) {
            // The item is looked up by its index as a string, "0" here, and trimmed so surrounding
            // spaces don't count.
            names.add(layer.getDBRecord(i).getFieldData("0").trim());
        }
        return names;
    }

    /** The panel painted as the image outputs paint it. */
    static BufferedImage paintedMap() throws Exception {
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
        BufferedImage[] img = new BufferedImage[1];
        GisTestStart.onEdt(() -> {
            // TYPE_INT_BGR has no alpha, and the image takes the panel's current size.
            img[0] = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_BGR);
            panel.paint(img[0].createGraphics());
        });
        return img[0];
    }

    /**
     * Asserts that the copy (rgb at x, y) shows the map as the panel paints it: nearly all its pixels, and
     * the second line of the layer from lineLayer where it crosses the middle of the map.
     */
    static void assertHoldsMap(IntBinaryOperator copy) throws Exception {
        BufferedImage map = paintedMap();
        int same = 0;
        for (int y = 0; y < map.getHeight(); y++) {
            for (int x = 0; x < map.getWidth(); x++) {
                // Both sides are masked to the low 24 bits so only red, green and blue are
                // compared, not alpha.
                same += (map.getRGB(x, y) & 0xffffff) == (copy.applyAsInt(x, y) & 0xffffff) ? 1 : 0;
            }
        }
        // At least 98 % must match exactly, e.g. on a 1000 by 800 panel more than 784000 of 800000
        // pixels.
        assertTrue(same > 0.98 * map.getWidth() * map.getHeight(), same + " of " + map.getWidth() * map.getHeight());
        // The second line of lineLayer runs along the parallel 2 km north from 0 to 2 km east, so
        // 2 km north and 1 km east is its middle.
        Point p = screenOfLatLong(LAT + 2 * DLAT, LON + DLON);
        boolean line = false;
        for (int y = p.y - 2; y <= p.y + 2; y++) {
            // The pixel 10 px below is taken as background: the line counts as drawn if any of the
            // five pixels from 2 above to 2 below differs from it, and all five must match in the
            // copy.
            line |= map.getRGB(p.x, y) != map.getRGB(p.x, p.y + 10);
            assertEquals(map.getRGB(p.x, y) & 0xffffff, copy.applyAsInt(p.x, y) & 0xffffff);
        }
        assertTrue(line, "the line is drawn there");
    }

    /** The file once the program has written it. */
    static File written(File f) throws Exception {
        // Polls every 50 ms up to 200 times, about 10 s, then calls GisTestStart.flush; f is
        // returned even if it never appeared.
        for (int i = 0; i < 200 && !f.exists(); i++) {
            Thread.sleep(50);
        }
        GisTestStart.flush();
        return f;
    }

    @Test
    void clickedCoordinatesAreCopiedInTheFormatSet() throws Exception {
        MeasureTest.lineLayer();
        command("ZAHYO_COPY_FORM");
        JDialog form = dialogStartingWith("座標コピー書式設定");
        // the end point of the current layer's shape; format A, 8 decimals, latitude first, a space between
        String[][] choice = {{"地図の指定点", "編集用選択レイヤ図形(地物)の端点"}, {"(書式 A)　34.12345678", "(書式 A)　34.12345678"},
            {"緯度・経度", "緯度・経度"}, {"カンマ", "半角空白"}};
        // Each format combo is found by its first item and set to the wanted item; the decimals
        // combo, whose first item is 4, is set to 8.
        GisTestStart.onEdt(() -> {
            for (String[] c : choice) {
                SwingFind.find(form, JComboBox.class, b -> c[0].equals(b.getItemAt(0))).setSelectedItem(c[1]);
            }
            SwingFind.find(form, JComboBox.class, b -> "4".equals(b.getItemAt(0))).setSelectedItem("8");
        });
        press(form, "設定・閉じる");

        command("ZAHYO_COPY_STARTSTOP");
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
        JPopupMenu popup = panel.getZahyoJPopupMenu();
        Point end = screenOfLatLong(LAT + DLAT, LON + DLON);
        // 40 px right and down is about 56.6 px from the end point, beyond the 15 px the assertion
        // names; 5 px right and up, about 7.1 px away, is within it.
        moveAndClick(new Point(end.x + 40, end.y + 40), MouseEvent.BUTTON3, 1);
        assertFalse(popup.isVisible(), "no end point within 15 px: nothing to copy");
        moveAndClick(new Point(end.x + 5, end.y - 5), MouseEvent.BUTTON3, 1);
        assertTrue(popup.isVisible());
        press(SwingUtilities.getWindowAncestor(SwingFind.find(popup, AbstractButton.class, b -> "座標コピー".equals(b.getText()))), "座標コピー");
        // lineLayer wrote the end point at(1, 1) with 6 decimals, so the copy shows those digits
        // padded to 8, e.g. 35.123456 becomes 35.12345600, latitude first with one space.
        String expected = String.format(Locale.ROOT, "%.8f %.8f", Double.parseDouble(String.format(Locale.ROOT, "%.6f", LAT + DLAT)),
                Double.parseDouble(String.format(Locale.ROOT, "%.6f", LON + DLON)));
        assertEquals(expected, Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        command("ZAHYO_COPY_STARTSTOP");
        assertFalse(panel.getZahyoCopyBln());
        assertEquals("座標コピー開始", SwingFind.find(EgnStaticDrawParameter.getJFrame(), AbstractButton.class,
                b -> "ZAHYO_COPY_STARTSTOP".equals(b.getActionCommand())).getText());
    }

    @Test
    void shapeFilesReadBackAsTheSameShapesAndRecords() throws Exception {
        EgnLayer layer = MeasureTest.lineLayer();
        File out = new File(folder(), "line");
        command("SHAPE_OUT");
        press(dialogStartingWith("SHAPE出力"), "出力開始");
        SwingFind.approveChooser(out);
        SwingFind.waitGone("出力開始");

        // The reader tab is awaited, the .shp is dropped on its Shapefile button and both
        // following dialogs are confirmed; only after 設定・終了 is the current layer taken as the
        // read-back one.
        EgnFileReaderPanel tab = SwingFind.waitFor(EgnFileReaderPanel.class, p -> true);
        SwingFind.drop(SwingFind.titledButton(tab, "<html>Shapefile</html>"), new File(out.getPath() + ".shp"));
        press(dialogStartingWith("シェープファイルを読み込む"), "シェープファイルを読み込む");
        press(dialogStartingWith("描画属性編集"), "設定・終了");
        EgnLayer back = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        assertEquals(layer.getLayerKind(), back.getLayerKind());
        assertEquals(shapes(layer), shapes(back));
        assertEquals(List.of("L1", "L2"), names(back));
    }

    @Test
    void csvWithCoordinatesReadsBackAsTheSameLayer() throws Exception {
        EgnLayer layer = MeasureTest.squareLayer();
        File out = new File(folder(), "square");
        command("CSV_OUT");
        JDialog d = dialogStartingWith("CSV出力");
        // This box adds the coordinates, so the file can be read back by readCsvEGG with the
        // arguments MeasureTest.read uses.
        press(d, "ベクトルの座標値も出力する");
        press(d, "出力開始");
        SwingFind.approveChooser(out);
        SwingFind.waitGone("出力開始");

        SwingUtilities.invokeLater(() -> new EgnTopReaderOthers().readCsvEGG(true, out.getPath() + ".csv", true, "DUMMY", 10));
        GisTestStart.flush();
        EgnLayer back = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        assertTrue(back != layer);
        assertEquals(layer.getLayerKind(), back.getLayerKind());
        assertEquals(shapes(layer), shapes(back));
        assertEquals(List.of("S1", "T2"), names(back));
    }

    @Test
    void csvOfTheRecordsIsWrittenInMS932() throws Exception {
        MeasureTest.squareLayer();
        File out = new File(folder(), "records");
        command("CSV_OUT");
        press(dialogStartingWith("CSV出力"), "出力開始");
        SwingFind.approveChooser(out);
        SwingFind.waitGone("出力開始");

        // Without the coordinate box the first row is データNo,NAME, and there are five lines, as
        // many as the CSV squareLayer read; the Japanese header decodes right only if the file was
        // written in MS932.
        List<String> lines = Files.readAllLines(new File(out.getPath() + ".csv").toPath(), Charset.forName("MS932"));
        assertEquals("データNo,NAME,", lines.get(0));
        assertEquals(5, lines.size());
    }

    @Test
    void geojsonHoldsTheShapesAndRecords() throws Exception {
        EgnLayer layer = MeasureTest.squareLayer();
        File out = new File(folder(), "square");
        command("GEOJSON_OUT");
        press(dialogStartingWith("geojson出力"), "出力開始");
        SwingFind.approveChooser(out);
        SwingFind.waitGone("出力開始");

        String json = new String(Files.readAllBytes(new File(out.getPath() + ".geojson").toPath()), StandardCharsets.UTF_8);
        // With DOTALL the lazy .*? spans lines: each match takes a NAME value, then the next
        // Polygon type and its coordinates array, so NAME must come before the geometry in each
        // feature.
        Matcher f = Pattern.compile("\"NAME\" *: *\"([^\"]*)\".*?\"type\" *: *\"Polygon\".*?\"coordinates\" *: *(\\[[-0-9.,\\[\\] ]*\\])",
                Pattern.DOTALL).matcher(json);
        List<String> names = new ArrayList<>();
        List<List<String>> shapes = new ArrayList<>();
        while (f.find()) {
            names.add(f.group(1));
            List<String> s = new ArrayList<>();
            // Pairs are [longitude,latitude] with no space after the comma; they are swapped to
            // match shapes(), so [135.0,35.0] becomes "35.000000000 135.000000000".
            Matcher p = Pattern.compile("\\[([-0-9.]+),([-0-9.]+)\\]").matcher(f.group(2));
            while (p.find()) {
                s.add(String.format(Locale.ROOT, "%.9f %.9f", Double.parseDouble(p.group(2)), Double.parseDouble(p.group(1))));
            }
            shapes.add(s);
        }
        assertEquals(names(layer), names);
        assertEquals(shapes(layer), shapes);
    }

    @Test
    void imageFileHoldsTheMap() throws Exception {
        MeasureTest.lineLayer();
        File dir = folder();
        command("IMAGE_SAVE");
        press(dialogStartingWith("画像出力"), "PNG");
        answer(JOptionPane.YES_OPTION);
        // The first name holds '<', which the program refuses with a message naming special
        // characters; the chooser comes again and map is accepted, written as map.png.
        SwingFind.approveChooser(new File(dir, "a<b"));
        assertTrue(answer(JOptionPane.OK_OPTION).contains("特殊文字"), "a name the chooser refuses");
        SwingFind.approveChooser(new File(dir, "map"));
        BufferedImage saved = ImageIO.read(written(new File(dir, "map.png")));
        assertHoldsMap(saved::getRGB);
    }

    @Test
    void mapGoesToTheClipboard() throws Exception {
        MeasureTest.lineLayer();
        command("CLIPBOARD_COPY");
        // The clipboard image is drawn into a BGR buffer so it can be read with getRGB; its size
        // is asked with a null observer.
        Image img = (Image) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        BufferedImage copied = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_BGR);
        copied.createGraphics().drawImage(img, 0, 0, null);
        assertHoldsMap(copied::getRGB);
    }

    /**
     * A printer listed as the desktop lists its printers. It prints each page into an image of the paper
     * at 72 dpi, clipped to the page format's imageable area as a printer is, and adds it to pages.
     */
    static PrintService imagePrinter(List<BufferedImage> pages, PageFormat[] format) {
        DocFlavor[] flavors = {DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE};
        ClassLoader loader = OutputTest.class.getClassLoader();
        DocPrintJob job = (DocPrintJob) Proxy.newProxyInstance(loader, new Class<?>[] {DocPrintJob.class}, (proxy, m, a) -> {
            if ("print".equals(m.getName())) {
                Pageable book = (Pageable) ((Doc) a[0]).getPrintData();
                // PageFormat sizes are in points, so casting them to int gives the image size in
                // pixels; at most 50 pages, stopping at the first index whose Printable doesn't
                // answer PAGE_EXISTS, which is neither added nor recorded.
                for (int i = 0; i < 50; i++) {
                    PageFormat pf = book.getPageFormat(i);
                    BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = page.createGraphics();
                    g.clip(new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(), pf.getImageableWidth(), pf.getImageableHeight()));
                    if (book.getPrintable(i).print(g, pf, i) != Printable.PAGE_EXISTS) {
                        break;
                    }
                    pages.add(page);
                    format[0] = pf;
                }
            }
            return null;
        });
        // Only the calls below get real answers and any other method gets null; equals and
        // hashCode go by the proxy's identity so collections and lookups can tell this service
        // apart.
        return (PrintService) Proxy.newProxyInstance(loader, new Class<?>[] {PrintService.class}, (proxy, m, a) -> {
            switch (m.getName()) {
                case "createPrintJob":
                    return job;
                case "isDocFlavorSupported":
                    return Arrays.asList(flavors).contains(a[0]);
                case "getSupportedDocFlavors":
                    return flavors;
                case "isAttributeCategorySupported":
                case "isAttributeValueSupported":
                    return false;
                case "getSupportedAttributeCategories":
                    return new Class<?>[0];
                case "getAttributes":
                    return new HashPrintServiceAttributeSet();
                case "equals":
                    return proxy == a[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "getName":
                case "toString":
                    return "stand-in";
                default:
                    return null;
            }
        });
    }

    @Test
    void mapIsPrintedThroughThePreview() throws Exception {
        MeasureTest.lineLayer();
        // The job adds pages from whatever thread runs the print, hence the synchronized list.
        List<BufferedImage> pages = Collections.synchronizedList(new ArrayList<>());
        PageFormat[] format = new PageFormat[1];
        PrintServiceLookup.registerService(imagePrinter(pages, format));
        command("PRINT_OUT");
        press(dialogStartingWith("Print"), "Print");
        press(dialogStartingWith("印刷プレビュー"), "印刷");
        BufferedImage map = paintedMap();

        // At 100 % the map is cut into pages row by row; each next piece starts one point before
        // the end of the last, and each piece is printed at the top left of the imageable area.
        PageFormat pf = format[0];
        // w and h are the imageable size minus 1, and cols = (W + w) / (w + 1); e.g. imageable
        // width 469 gives w = 468, and a 1000 px map gives 1468 / 469 = 3 columns starting at x 0,
        // 468 and 936, with rows found the same way from the height.
        int w = (int) pf.getImageableWidth() - 1;
        int h = (int) pf.getImageableHeight() - 1;
        int cols = (map.getWidth() + w) / (w + 1);
        assertEquals(cols * ((map.getHeight() + h) / (h + 1)), pages.size());
        assertHoldsMap((x, y) -> {
            // The column is clamped to the last one so a pixel past the last step still maps to a
            // page; e.g. x = 500 with w = 468 is column 1, read at imageableX + 32 on that page.
            int col = Math.min(x / w, cols - 1);
            int row = y / h;
            return pages.get(row * cols + col).getRGB((int) pf.getImageableX() + x - col * w, (int) pf.getImageableY() + y - row * h);
        });
    }
}
