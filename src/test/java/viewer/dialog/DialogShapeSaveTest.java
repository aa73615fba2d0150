/*
 * Builds a one-point layer in the data buffer, then for each case opens the shape output dialog,
 * optionally clicks the UTF-8 radio button and writes the shape set under the out folder. It reads
 * back the .cpg beside it and expects the code of the chosen button.
 */
package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeCpgReader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** SHAPE出力 (SHAPE_OUT): the .cpg written beside the shape names the code chosen in the dialog. */
class DialogShapeSaveTest {

    @Test
    void cpgReadsBackAsChosenCode() throws Exception {
        GisTestStart.start();
        File out = GisTestStart.topFolder().resolve("out").toFile();
        out.mkdirs();
        // Made on the event thread: one point at latitude 35, longitude 135 with the header and
        // record that createDBDummyHeader and createDBDummyRecord give.
        GisTestStart.onEdt(() -> {
            EgnUtility util = new EgnUtility();
            EgnLayer layer = new EgnLayer(1);
            layer.setLayerName("cpg");
            layer.setLayerKind(EgnStaticDefine.LAYER_KIND_POINT);
            layer.setDBHeader(util.createDBDummyHeader());
            EgnCoordinate co = new EgnCoordinate();
            co.setY_ido(35.0);
            co.setX_keido(135.0);
            EgnAllPrimitive prim = new EgnAllPrimitive();
            prim.setCoordinates(new EgnCoordinate[] {co});
            EgnSegment seg = new EgnSegment();
            seg.setZukeiKind(10);
            seg.addPrimitive(prim);
            seg.setDBRecord(util.createDBDummyRecord());
            layer.addSegment(seg);
            EgnStaticDataBuffer.addLayer(layer);
            // The layer just added is last in the list, so size minus 1 makes it the current
            // layer.
            EgnStaticDataBuffer.setCurrentLayerIndex(EgnStaticDataBuffer.getLayerListSize() - 1);
        });

        // SJIS is the dialog's default; UTF-8 is its other radio button.
        String[][] cases = {{"s", null, EgnStaticDefine.CHARCODE_CPG_SJIS},
                {"u", "UTF-8のデータとしてシェープファイルを作成する。", EgnStaticDefine.CHARCODE_CPG_UTF8}};
        // Each case is the file base name, the radio button label to click (null keeps the
        // default) and the expected .cpg content; the base name also labels the assertion so a
        // failure tells the cases apart.
        for (String[] c : cases) {
            SwingFind.clickLater("SHAPE出力");
            if (c[1] != null) {
                javax.swing.AbstractButton radio = SwingFind.button(c[1]);
                GisTestStart.onEdt(radio::doClick);
            }
            SwingFind.clickLater("出力開始");
            SwingFind.approveChooser(new File(out, c[0]));
            SwingFind.waitGone("出力開始");
            assertEquals(c[2], new EgnShapeCpgReader().readShapeCpg(new File(out, c[0] + ".cpg").getPath()), c[0]);
        }
    }
}
