/*
 * Checks EgnUtility helpers that work without the started program: number text formatting, strokes
 * for each line kind, text outlines, and the header written in front of cached tile images. Each
 * test uses its own image or a temporary folder, so none of them depends on the shared layer list
 * or panel.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EgnUtility の描画・書式の処理。 */
class EgnUtilityDrawingTest {

    private final EgnUtility util = new EgnUtility();

    @Test
    void toDoubleFormatRoundsToTheDecimalsAndKeepsBadInput() {
        // Formats to the given number of decimals: 12.345 becomes 12.35, and a whole number gains
        // trailing zeros.
        assertEquals("12.35", util.toDoubleFormat("12.345", 2, false));
        assertEquals("12.00", util.toDoubleFormat("12", 2, false));
        // Leading spaces are accepted, and true adds thousands grouping: 1234.5 at zero decimals
        // becomes 1,235.
        assertEquals("1,235", util.toDoubleFormat(" 1234.5", 0, true));
        // Text that is not a number, and the empty string, come back unchanged instead of raising
        // an error.
        assertEquals("abc", util.toDoubleFormat("abc", 2, false));
        assertEquals("", util.toDoubleFormat("", 2, false));
    }

    @Test
    void setLineWidthKindGivesEachKindItsOwnStroke() {
        Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
        util.setLineWidthKind(g, 3, 1);
        BasicStroke solid = (BasicStroke) g.getStroke();
        assertEquals(3f, solid.getLineWidth());
        assertNull(solid.getDashArray());

        float[][] dashes = new float[9][];
        // Kinds 2 to 8 each give a dashed stroke whose dash array differs from that of every lower
        // kind, so there are seven distinct patterns.
        for (int kind = 2; kind <= 8; kind++) {
            util.setLineWidthKind(g, 3, kind);
            BasicStroke s = (BasicStroke) g.getStroke();
            assertEquals(3f, s.getLineWidth());
            assertNotNull(s.getDashArray(), "kind " + kind);
            dashes[kind] = s.getDashArray();
            for (int other = 2; other < kind; other++) {
                assertFalse(Arrays.equals(dashes[other], dashes[kind]), other + " / " + kind);
            }
        }
        // 太さに比例した破線になる
        util.setLineWidthKind(g, 1, 3);
        float[] thin = ((BasicStroke) g.getStroke()).getDashArray();
        for (int i = 0; i < thin.length; i++) {
            thin[i] *= 3;
        }
        assertArrayEquals(dashes[3], thin);

        // Kind 9 lies past the dashed range and gives a stroke without dashes.
        util.setLineWidthKind(g, 2, 9);
        assertNull(((BasicStroke) g.getStroke()).getDashArray());
    }

    @Test
    void textShapeStartsAtTheDrawPointWithTheGivenHeight() {
        EgnLayer layer = new EgnLayer(1);
        Rectangle2D b = util.createDrawShapeString(layer, 40, 0, 100, 50, "見本Ag", 0.0).getBounds2D();
        // The draw point (100, 50) becomes the outline's top-left corner, and 40 sets its box
        // height.
        assertEquals(100, b.getX(), 1);
        assertEquals(50, b.getY(), 1);
        assertEquals(40, b.getHeight(), 1);

        // 幅を超える文字列は幅に縮める
        Rectangle2D narrow = util.createDrawShapeString(layer, 40, 30, 100, 50, "見本Ag", 0.0).getBounds2D();
        // A nonzero width of 30 squeezes the outline to that width, whereas 0 left it at its
        // natural width.
        assertEquals(30, narrow.getWidth(), 1);

        // 描画点を中心に回転する（90度で左下へ）
        Rectangle2D turned = util.createDrawShapeString(layer, 40, 0, 100, 50, "見本Ag", Math.PI / 2).getBounds2D();
        // A 90° turn about (100, 50) swings the box down and to the left: it now starts 40 to the
        // left, at x 60, and its old width becomes its height.
        assertEquals(60, turned.getX(), 1);
        assertEquals(50, turned.getY(), 1);
        assertEquals(b.getWidth(), turned.getHeight(), 1);
    }

    @Test
    void tileCacheFileWithTheHeaderIsReadBackByTheTileReaders(@TempDir Path dir) throws Exception {
        BufferedImage tile = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        tile.setRGB(10, 20, 0x123456);
        String pathFile = dir.resolve("tile.png").toString();
        // EgnRasterDownLoad と同じ書き方：ヘッダーの後に画像
        try (OutputStream os = new FileOutputStream(pathFile)) {
            // The header bytes come first, followed by the PNG, and each tile reader has to get
            // past them to decode the image.
            os.write(util.createImageFileHeader());
            ImageIO.write(tile, "png", os);
        }

        Object[] readers = {new EgnHaikeizuDispChiriinTile(null), new EgnHaikeizuDispChiriinTileOver(null),
                new EgnHaikeizuDispChiriinTileSaigai(null)};
        for (Object reader : readers) {
            // getCashImageBuff is not accessible from here, so reflection opens it; all three
            // reader classes declare it with this name and a single String parameter.
            Method read = reader.getClass().getDeclaredMethod("getCashImageBuff", String.class);
            read.setAccessible(true);
            BufferedImage back = (BufferedImage) read.invoke(reader, pathFile);
            assertNotNull(back, reader.getClass().getSimpleName());
            assertEquals(256, back.getWidth());
            // The mask drops the alpha byte before the pixel set at (10, 20) is compared.
            assertEquals(0x123456, back.getRGB(10, 20) & 0xFFFFFF);
        }
    }
}
