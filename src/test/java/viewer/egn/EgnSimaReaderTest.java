package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;

/** SIMA files read into layers, each after the display orders of the layers already loaded. */
class EgnSimaReaderTest {

    private static final String SIMA = String.join("\n",
            "A00,01,test",
            "A01,1,P1,135.0,35.0,0.0",
            "A01,2,P2,135.1,35.0,0.0",
            "A01,3,P3,135.1,35.1,0.0",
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

        // the first SIMA layer is loaded into the program
        int[] status = new int[1];
        GisTestStart.onEdt(() -> status[0] = new EgnTopReaderOthers().readSima(sim.getPath()));
        assertEquals(0, status[0]);
        int first = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getLayerListSize() - 1).getHyojiJuni();

        EgnLayer layer = new EgnLayer(1);
        assertEquals(0, new EgnSimaReader().readSima(sim.getPath(), layer));
        assertEquals(first + 10, layer.getHyojiJuni());
        assertEquals(110, layer.getLayerKind());
        assertEquals(2, layer.getSegmentNum());
        assertEquals(3, ((EgnSegment) layer.getSegmentList().get(0)).getPrimitive(0).getVerCoordinates().length);
        assertEquals(2, ((EgnSegment) layer.getSegmentList().get(1)).getPrimitive(0).getVerCoordinates().length);
    }
}
