package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.egn.ReadFilesHaikeiTest.haikeiAt;
import static viewer.egn.ReadFilesTest.*;
import static viewer.gis.SwingFind.answer;
import static viewer.gis.SwingFind.drop;

import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * KML and SIMA files dropped on the buttons KML形式 and SIMA形式 of the tabs
 * ベクトル読込(編集用) and ベクトル読込(背景図用).
 */
class ReadKmlSimaTest {

    /** A polygon of five lon,lat,alt tuples on one line, separated by spaces. */
    static final String KML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n"
            + "<Placemark><name>area</name>\n<Polygon>\n<outerBoundaryIs><LinearRing><coordinates>\n"
            + "\t139.70,35.60,0 139.70,35.70,0 139.80,35.70,0 139.80,35.60,0 139.70,35.60,0\n"
            + "</coordinates></LinearRing></outerBoundaryIs>\n</Polygon>\n</Placemark>\n</kml>\n";

    /** One line of three points in plane coordinates of zone 9 (metres); X is north, Y is east. */
    static final String SIMA = "G00,01,test,\nZ00,座標ﾃﾞｰﾀ,\nA00,\nA01,1,P1,-35363.24,-5992.92,0.000,\n"
            + "A01,2,P2,-35000.00,-5500.00,0.000,\nA01,3,P3,-34500.00,-5000.00,0.000,\nA99,\nZ00,区画ﾃﾞｰﾀ,\n"
            + "D00,1,L1,1,\nB01,1,P1,\nB01,2,P2,\nB01,3,P3,\nD99,\n";

    @Test
    void kmlAndSimaAreReadAsEditableLayers() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        int n = EgnStaticDataBuffer.getLayerListSize();

        drop(kindButton(tab, "KML形式"), write(dir.resolve("area.kml"), SJIS, KML));
        EgnLayer layer = layerAt(n + 1);
        keepDrawing();
        assertEquals(120, layer.getLayerKind());
        assertEquals(1, layer.getSegmentNum());
        assertEquals(5, layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates().length);
        assertLatLong(layer, 35.60, 139.70);

        // the zone is asked; zone 9 puts the first point on Tokyo Station
        drop(kindButton(tab, "SIMA形式"), write(dir.resolve("road.sim"), SJIS, SIMA));
        chooseZone("9");
        layer = layerAt(n + 2);
        keepDrawing();
        assertEquals(110, layer.getLayerKind());
        assertEquals("road", layer.getLayerName());
        assertEquals(3, layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates().length);
        assertLatLong(layer, 35.681236, 139.767125);

        // a file of the wrong kind is turned away
        drop(kindButton(tab, "SIMA形式"), write(dir.resolve("road.txt"), SJIS, SIMA));
        assertTrue(answer(JOptionPane.OK_OPTION).contains("拡張子が「sim」"));
        assertEquals(n + 2, EgnStaticDataBuffer.getLayerListSize());
    }

    @Test
    void kmlWithTuplesBesideTheCoordinatesTagsIsRead() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "read");
        EgnFileReaderPanel tab = tab(EgnFileReaderPanel.class);
        int n = EgnStaticDataBuffer.getLayerListSize();

        // the tuples on one line with <coordinates> and </coordinates>
        String kml = KML.replace("<coordinates>\n\t", "<coordinates>").replace(",0\n</coordinates>", ",0</coordinates>");
        drop(kindButton(tab, "KML形式"), write(dir.resolve("inline.kml"), SJIS, kml));
        EgnLayer layer = layerAt(n + 1);
        keepDrawing();
        assertEquals(5, layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates().length);
        assertLatLong(layer, 35.60, 139.70);
    }

    @Test
    void kmlAndSimaAreReadAsBackgroundLayers() throws Exception {
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "readHaikei");
        EgnFileReaderPanelHaikei tab = tab(EgnFileReaderPanelHaikei.class);
        int n = EgnStaticDataBuffer.getHaikeiLayerListSize();

        // here one lon,lat,alt tuple on each line
        drop(kindButton(tab, "KML形式"), write(dir.resolve("area.kml"), SJIS, KML.replace(",0 ", ",0\n\t")));
        EgnLayer layer = haikeiAt(n + 1);
        keepDrawing();
        assertEquals(120, layer.getLayerKind());
        assertEquals(1, layer.getSegmentNum());
        assertEquals(5, layer.getSegment(0).getPrimitive(0).getOriginalVerCoordinates().length);
        assertLatLong(layer, 35.60, 139.70);

        drop(kindButton(tab, "SIMA形式"), write(dir.resolve("road.sim"), SJIS, SIMA));
        chooseZone("9");
        layer = haikeiAt(n + 2);
        keepDrawing();
        assertEquals(110, layer.getLayerKind());
        assertEquals(1, layer.getSegmentNum());
        assertLatLong(layer, 35.681236, 139.767125);
    }

    /** Answers the zone question of a SIMA read with this zone. */
    static void chooseZone(String kei) throws Exception {
        JOptionPane zone = SwingFind.waitFor(JOptionPane.class, p -> true);
        GisTestStart.onEdt(() -> SwingFind.find(zone, JComboBox.class, c -> true).setSelectedItem(kei));
        SwingFind.press(zone, UIManager.getString("OptionPane.okButtonText", zone.getLocale()));
    }

    /** The drop button with this text in the tab. */
    static JButton kindButton(Container tab, String text) {
        return SwingFind.find(tab, JButton.class, b -> text.equals(b.getText()));
    }
}
