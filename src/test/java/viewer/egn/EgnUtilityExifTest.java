/*
 * Tests EgnUtilityExif: reading a GPS position from JPEG resources, choosing display settings from
 * the layer or the photo, sizing the photo image, and, with the program started, dropping a photo
 * on the map. The drop test builds an Exif layer as the layer dialog would, opens the add editor
 * through its toolbar button, drops the file, and then paints the panel once with the layer shown
 * and once with it hidden. The mark is found in what differs between those two images, and the
 * photo is found by its red colour.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import viewer.edt.EdtEditorController;
import viewer.edt.EdtExifAddEditor;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

class EgnUtilityExifTest {

    private static String resource(String name) throws Exception {
        // The resource URL is turned into an absolute file path with backslashes replaced by
        // forward slashes.
        return new File(EgnUtilityExifTest.class.getResource(name).toURI()).getAbsolutePath().replace('\\', '/');
    }

    @Test
    void parametersGetterReadsGpsOrTellsWhyNot() throws Exception {
        EgnUtilityExif exif = new EgnUtilityExif();
        // A result of 0 means the GPS tags were read, and the position is then available from
        // getIdo and getKeido.
        assertEquals(0, exif.parametersGetter(resource("exif_gps.jpg")));
        assertEquals(35.681236, exif.getIdo(), 1e-6);
        assertEquals(139.767125, exif.getKeido(), 1e-6);

        // the add editor shows "no GPS" for 2 and "could not read" for 1
        assertEquals(2, new EgnUtilityExif().parametersGetter(resource("exif_nogps.jpg")));
        // A path that does not exist gives 1, not an exception.
        assertEquals(1, new EgnUtilityExif().parametersGetter(resource("exif_gps.jpg") + ".missing"));
    }

    @Test
    void layerOrPhotoSettingDecidesThePattern() {
        EgnAllPrimitive prim = new EgnAllPrimitive();
        EgnExifDrawInfo einfo = new EgnExifDrawInfo();
        einfo.setDisp4Patern(1);
        einfo.setFileNameDisp(1);
        prim.setParameter("EgnExifDrawInfo", einfo);
        EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
        EgnUtilityExif exif = new EgnUtilityExif();

        dinfo.addParameter("ExifDispInfo", new int[] { 1, 3, 2 });
        // With 1 as the first value the layer setting wins, and the pattern and the file-name
        // display are the second and third values, 3 and 2.
        assertEquals(3, exif.getExifDispPatern(dinfo, prim));
        assertEquals(2, exif.getFileNameDisp(dinfo, prim));
        dinfo.addParameter("ExifDispInfo", new int[] { 2, 3, 2 });
        // With 2 as the first value, the photo's own EgnExifDrawInfo values, 1 and 1, are used
        // instead.
        assertEquals(1, exif.getExifDispPatern(dinfo, prim));
        assertEquals(1, exif.getFileNameDisp(dinfo, prim));
    }

    @Test
    void fileImageTakesTheUnrotatedShapeOfTheDisplaySize() throws Exception {
        EgnAllPrimitive prim = new EgnAllPrimitive();
        prim.setParameter("PathFileName", resource("exif_gps.jpg"));
        EgnExifDrawInfo einfo = new EgnExifDrawInfo();
        einfo.setXSize(150);
        einfo.setYSize(200);
        einfo.setRotate(90);
        prim.setParameter("EgnExifDrawInfo", einfo);
        BufferedImage image = new EgnUtilityExif().getExifFileImage(prim);
        // With a rotation of 90 the sizes swap, so 150 by 200 becomes an image 200 wide and 150
        // high.
        assertEquals(200, image.getWidth());
        assertEquals(150, image.getHeight());

        prim.setParameter("PathFileName", resource("exif_gps.jpg") + ".missing");
        // When the file cannot be read, the result is null and not an image.
        assertEquals(null, new EgnUtilityExif().getExifFileImage(prim));
    }

    @Test
    void droppedPhotoIsDrawnAtItsPosition() throws Exception {
        // The started program's frame is kept so that its toolbar button can be found below.
        Component frame = GisTestStart.start();
        String path = resource("exif_gps.jpg");
        EgnLayer[] layer = new EgnLayer[1];
        GisTestStart.onEdt(() -> {
            // the layer as the Exif layer dialog makes it (layer setting first, icon + image + info)
            EgnUtility util = new EgnUtility();
            EgnLayer info = new EgnLayer(1);
            info.setLayerName(util.createLayerName_LayerKind(1, EgnStaticDefine.LAYER_KIND_EXIF));
            info.setLayerKind(EgnStaticDefine.LAYER_KIND_EXIF);
            info.setKindEditHaikei(1);
            info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
            EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
            dinfo.addParameter("ExifDispInfo", new int[] { 1, 1, 1 });
            info.setLayerDrawInfo(dinfo);
            info.setDBHeader(util.createDBDummyHeader());
            EgnStaticDataBuffer.addLayer(info);
            layer[0] = info;
            // Clicking the button with action command ZUKEI_ADD switches the editor controller to
            // the Exif add editor checked next, which is what takes the dropped file.
            SwingFind.find(frame, AbstractButton.class, b -> "ZUKEI_ADD".equals(b.getActionCommand())).doClick();
        });
        assertTrue(EdtEditorController.getZukeiEditor() instanceof EdtExifAddEditor);

        // drop the file on the map as the desktop does
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
        // the layer's only field is NAIYO1$, so no attribute dialog opens
        SwingFind.drop(panel, new Point(10, 10), new File(path));
        // The single dropped file becomes one segment in the layer.
        assertEquals(1, layer[0].getSegmentList().size());

        BufferedImage[] shot = new BufferedImage[2];
        Point[] at = new Point[1];
        GisTestStart.onEdt(() -> {
            EgnUtility util = new EgnUtility();
            double[] po = util.idokeido2Inner(10, 35.681236, 139.767125);
            at[0] = util.inner2Graphics(po[1], po[0], panel);
            // The two paints differ only in this layer's visibility, so any pixel that changes
            // between them belongs to the layer; the layer is then shown again.
            shot[0] = paint(panel);
            layer[0].setHyoji(false);
            shot[1] = paint(panel);
            layer[0].setHyoji(true);
        });
        int x = (int) at[0].getX();
        int y = (int) at[0].getY();
        // the mark points at the photo's position
        boolean mark = false;
        // The 3 by 3 neighbourhood allows for rounding of the mark's position. A pixel counts if
        // its packed RGB is below 0x404040, which means red is at most 0x40, and if it differs
        // from the image with the layer hidden.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                int p = shot[0].getRGB(x + dx, y + dy) & 0xffffff;
                mark |= p < 0x404040 && p != (shot[1].getRGB(x + dx, y + dy) & 0xffffff);
            }
        }
        assertTrue(mark, "no mark at " + at[0]);
        // the red photo is drawn beside it: 200 wide from x, 60 below y
        int p = shot[0].getRGB(x + 100, y + 60 + 75);
        assertTrue(((p >> 16) & 0xff) > 200 && ((p >> 8) & 0xff) < 60 && (p & 0xff) < 60,
                Integer.toHexString(p));
    }

    /**
     * Paints the panel into an offscreen image of the same size so that individual pixels can be
     * read.
     */
    private static BufferedImage paint(EgnDrawPanel panel) {
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        return image;
    }
}
