package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** SIMA files read into layers, each after the display orders of the layers already loaded. */
class EgnSimaReaderTest {

    /** Plane coordinates of zone 9 in metres, X north and Y east: P1 at the origin, P3 on Tokyo Station. */
    private static final String SIMA = String.join("\n",
            "A00,01,test",
            "A01,1,P1,0.0,0.0,0.0",
            "A01,2,P2,0.0,1000.0,0.0",
            "A01,3,P3,-35363.24,-5992.92,0.0",
            "A99",
            "D00,1,L1,1",
            "B01,1,P1",
            "B01,2,P2",
            "B01,3,P3",
            "D99",
            "D00,2,L2,1",
            "B01,3,P3",
            "B01,1,P1",
            "D99",
            "");

    @Test
    void simaBecomesPolylineLayerNextInDisplayOrder() throws Exception {
        GisTestStart.start();
        File sim = GisTestStart.topFolder().resolve("t.sim").toFile();
        Files.write(sim.toPath(), SIMA.getBytes(StandardCharsets.US_ASCII));

        // the program asks the zone first: cancelled, nothing is read
        int n = EgnStaticDataBuffer.getLayerListSize();
        int[] status = new int[1];
        SwingUtilities.invokeLater(() -> status[0] = new EgnTopReaderOthers().readSima(sim.getPath()));
        assertTrue(SwingFind.answer(JOptionPane.CANCEL_OPTION).contains("系番号"));
        assertEquals(-1, status[0]);
        assertEquals(n, EgnStaticDataBuffer.getLayerListSize());

        // zone 9 chosen, the first SIMA layer is loaded into the program
        SwingUtilities.invokeLater(() -> status[0] = new EgnTopReaderOthers().readSima(sim.getPath()));
        ReadKmlSimaTest.chooseZone("9");
        assertEquals(0, status[0]);
        assertEquals(n + 1, EgnStaticDataBuffer.getLayerListSize());
        int first = EgnStaticDataBuffer.getLayer(n).getHyojiJuni();

        EgnLayer layer = new EgnLayer(1);
        assertEquals(0, new EgnSimaReader().readSima(sim.getPath(), layer, 9));
        assertEquals(first + 10, layer.getHyojiJuni());
        assertEquals(110, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertEquals(3, ((EgnSegment) layer.getSegmentList().get(0)).getPrimitive(0).getVerCoordinates().length);
        assertEquals(2, ((EgnSegment) layer.getSegmentList().get(1)).getPrimitive(0).getVerCoordinates().length);
        // each line starts where its first point lies in zone 9: the origin, and Tokyo Station
        ReadFilesTest.assertLatLong(layer, 36.0, 139.0 + 50.0 / 60.0);
        EgnInterfaceCoordinate c = layer.getSegment(1).getPrimitive(0).getOriginalVerCoordinates()[0];
        assertEquals(35.681236, c.getY_ido(), 1e-5);
        assertEquals(139.767125, c.getX_keido(), 1e-5);
    }
}
