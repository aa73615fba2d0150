/*
 * Tests EgnUtility's handling of user and system properties, file extensions, layer names,
 * records, project files, and fitting the view to a layer. Most tests start the program and change
 * the shared layer list on the event thread. addLayer registers an edit layer with a dummy record
 * header and makes it current, which is where setSegmentAndDummyDB puts segments. line builds a
 * two-point polyline segment from latitude/longitude pairs.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import viewer.edt.EdtSegmentIndex;
import viewer.gis.GisTestStart;

/** EgnUtility のレイヤ・レコード・プロジェクトファイル・環境設定の処理。 */
class EgnUtilityLayerTest {

    private final EgnUtility util = new EgnUtility();

    @Test
    void aUserPropertyIsKeptForTheNextInstanceAndSystemPropertiesAreRead() throws Exception {
        GisTestStart.topFolder();
        // Each value is written through one instance and read through another, so a setting
        // outlives the instance that wrote it.
        new EgnUtility().setUserProperty("zahyoCopyForm_ketasu", "7");
        new EgnUtility().setUserProperty("imageSaveFolder", "C:/地図/保存");
        EgnUtility other = new EgnUtility();
        assertEquals("7", other.getUserProperty("zahyoCopyForm_ketasu"));
        assertEquals("C:/地図/保存", other.getUserProperty("imageSaveFolder"));
        // A key that was never set gives null.
        assertNull(other.getUserProperty("noSuchKey"));
        // システム設定は出荷時のファイルから読む
        assertEquals("1.5", other.getSystemProperty("wheelRot"));
    }

    @Test
    void expCheckIgnoresCaseButNeedsTheWholeExtension() {
        assertTrue(util.expCheck("C:/data/KAIGAN.SHP", "shp"));
        assertTrue(util.expCheck("data/a.Csv", "csv"));
        // Only the part after the last dot counts: a.shp.zip ends in zip, and ashp has no dot
        // before shp.
        assertFalse(util.expCheck("data/a.shp.zip", "shp"));
        assertFalse(util.expCheck("data/ashp", "shp"));
    }

    @Test
    void aClashingLayerNameGetsAnotherName() throws Exception {
        GisTestStart.start();
        GisTestStart.onEdt(() -> {
            String first = util.createLayerName_LayerKind(1, EgnStaticDefine.LAYER_KIND_POINT);
            addLayer(first, EgnStaticDefine.LAYER_KIND_POINT);
            // The check returns false when the name is already taken and true when it is free.
            assertFalse(util.checkLayerNameDuplicate(1, first));
            assertNotEquals(first, util.createLayerName_LayerKind(1, EgnStaticDefine.LAYER_KIND_POINT));

            // A clashing name is given a new name that is free, which the next line confirms.
            String renamed = util.createLayerName(1, first);
            assertNotEquals(first, renamed);
            assertTrue(util.checkLayerNameDuplicate(1, renamed));
            // 背景レイヤの名前とは別に数える
            assertEquals(first, util.createLayerName(2, first));
        });
    }

    @Test
    void recordsGoToTheCurrentLayerAndAreDeletedFromTheBack() throws Exception {
        GisTestStart.start();
        GisTestStart.onEdt(() -> {
            EgnLayer layer = addLayer("レコード試験", EgnStaticDefine.LAYER_KIND_POLYLINE);
            EgnSegment[] segs = new EgnSegment[3];
            for (int i = 0; i < 3; i++) {
                segs[i] = line(35.0, 139.0 + i, 35.1, 139.1 + i);
                // Each segment goes to the current layer together with a dummy record whose only
                // field is keyed "0".
                util.setSegmentAndDummyDB(segs[i]);
            }
            assertEquals(3, layer.getSegmentNum());
            assertEquals(List.of("0"), new ArrayList<>(layer.getDBRecord(2).getFieldDataMap().keySet()));

            ArrayList<EdtSegmentIndex> targets = new ArrayList<>();
            for (int i : new int[] {0, 2}) {
                EdtSegmentIndex target = new EdtSegmentIndex();
                target.setSegmentIndex(i);
                targets.add(target);
            }
            // Segments 0 and 2 are removed, so the one in the middle is left and moves to index 0.
            util.deleteSegmentAndDBRecords(layer, targets);
            assertEquals(1, layer.getSegmentNum());
            assertSame(segs[1], layer.getSegment(0));
        });
    }

    @Test
    void aSavedProjectListsItsLayersAndNote() throws Exception {
        GisTestStart.start();
        boolean[] saved = new boolean[1];
        GisTestStart.onEdt(() -> {
            EgnLayer layer = addLayer("道路", EgnStaticDefine.LAYER_KIND_POLYLINE);
            layer.addSegment(line(35.0, 139.0, 35.1, 139.1));
            // The project is saved on the event thread, and its result is read once onEdt returns.
            saved[0] = new EgnProjectSave().saveCreateProject("試験プロジェクト", "備考です");
        });
        assertTrue(saved[0]);
        String project = "試験プロジェクト";
        // The project lists are parallel: the layer's position in the name list indexes the kind,
        // record count and coordinate count lists.
        int i = Arrays.asList(util.loadProjectLayerName(project)).indexOf("道路");
        assertTrue(i >= 0);
        assertEquals("線", util.convertLayerKind2LayerKindStr(Integer.parseInt(util.loadProjectLayerKind(project)[i])));
        // The polyline holds one record and two coordinates, and these are stored as strings.
        assertEquals("1", util.loadProjectLayerDataNum(project)[i]);
        assertEquals("2", util.loadProjectLayerZahyoNum(project)[i]);
        // The note is read back from the project's folder under EGG_PROJECT.
        assertEquals("備考です", util.getBikoString(new File(EgnStaticDefine.EGG_PROJECT() + "/" + project)));
        // A project that does not exist gives null and not an empty array.
        assertNull(util.loadProjectLayerName("存在しないプロジェクト"));
    }

    @Test
    void theViewFitsALayer() throws Exception {
        GisTestStart.start();
        GisTestStart.onEdt(() -> {
            EgnLayer layer = new EgnLayer(1);
            layer.addSegment(line(35.0, 139.0, 35.2, 139.5));
            // The layer is never added to the list; dispChunningLayer sets the panel's view from
            // this layer's extent alone.
            util.dispChunningLayer(layer);

            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            EgnInterfaceCoordinate[] c = layer.getSegment(0).getPrimitive(0).getVerCoordinates();
            Point a = util.inner2Graphics(c[0].getX_keido(), c[0].getY_ido(), p);
            Point b = util.inner2Graphics(c[1].getX_keido(), c[1].getY_ido(), p);
            for (Point pt : new Point[] {a, b}) {
                assertTrue(pt.x >= 0 && pt.x < p.getWidth() && pt.y >= 0 && pt.y < p.getHeight(), pt.toString());
            }
            // 範囲が画面の大半を占める
            assertTrue(Math.abs(b.x - a.x) > p.getWidth() / 2 || Math.abs(b.y - a.y) > p.getHeight() / 2,
                    a + " " + b);
        });
    }

    /** 編集レイヤを登録してカレントにする */
    private static EgnLayer addLayer(String name, int layerKind) {
        EgnLayer layer = new EgnLayer(1);
        layer.setLayerName(name);
        layer.setLayerKind(layerKind);
        // The dummy header lets records be added to the layer later.
        layer.setDBHeader(new EgnUtility().createDBDummyHeader());
        EgnStaticDataBuffer.addLayer(layer);
        // The layer is looked up by name to get its index before it is made current.
        EgnStaticDataBuffer.setCurrentLayerIndex(EgnStaticDataBuffer.getLayerIndex(name));
        return layer;
    }

    private static EgnSegment line(double ido1, double keido1, double ido2, double keido2) {
        EgnAllPrimitive prim = new EgnAllPrimitive();
        prim.addOriginalCoordinate(ido1, keido1);
        prim.addOriginalCoordinate(ido2, keido2);
        EgnSegment segment = new EgnSegment();
        segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);
        segment.addPrimitive(prim);
        return segment;
    }
}
