/*
 * Checks EgnUtility's calculations that need no screen: Hubeny distance, plane rectangular
 * coordinates to latitude/longitude, the Tokyo-to-world datum shift, and ring orientation. The
 * datum shift loads a parameter map that EgnUtility holds statically, so the AfterEach removes it
 * after every test and no later test sees a map left by an earlier one.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;

/**
 * 距離・平面直角座標・測地系変換・図形の向き（画面を使わない計算）。
 */
class EgnUtilityCoordinateGeodesyTest {

    @AfterEach
    void removeParameter() {
        EgnUtility.removeJapan2WorldParameterMap();
    }

    @Test
    void hubenyDistanceTokyoOsaka() {
        // 東京駅－大阪駅。GRS80上の測地線長 403,826.7m（PROJ の Geod）との差が0.1%以内
        double kyori = new EgnUtility().calcKyoriHUBENY(35.681236, 139.767125, 34.702485, 135.495951);
        // The tolerance is 0.1% of the reference length, about 404 m, because Hubeny's formula
        // only approximates the geodesic.
        assertEquals(403826.7, kyori, 403826.7 * 0.001);
    }

    @Test
    void planeSystemIXToLatLong() {
        EgnUtility util = new EgnUtility();
        // 国土地理院（つくば）の点：第IX系 X=11573.375 Y=22694.980 → 北緯36°06′14.5712″ 東経140°05′07.4344″
        // （小数点以下の値は PROJ の EPSG:2451→EPSG:4612 の結果。許容差は約0.1mm）
        double[] idoKeido = util.heimenWorld2IdokeidoWorld(9, 11573.375, 22694.980);
        assertEquals(36.10404755250889, idoKeido[0], 1e-9);
        assertEquals(140.08539843059833, idoKeido[1], 1e-9);
        // 系の原点は系の原点の緯度経度
        assertArrayEquals(new double[] {44.0, 144.25}, util.heimenWorld2IdokeidoWorld(13, 0, 0), 1e-12);
    }

    @Test
    void tokyoDatumShiftFromTheShippedParameterFile() throws Exception {
        // Called only for its side effect of setting up the program folder, so the shipped
        // parameter file is in place before japan2world runs.
        GisTestStart.topFolder();
        EgnUtility util = new EgnUtility();
        // 同梱のパラメータ（東京付近）：東京駅で北へ約11.66″、西へ約11.64″
        double[] world = util.japan2world(35.681236, 139.767125);
        // The shift comes back in degrees, and multiplying by 3600 gives seconds; a tolerance of
        // 0.005″ is roughly 15 cm on the ground.
        assertEquals(11.660, (world[0] - 35.681236) * 3600, 0.005);
        assertEquals(-11.642, (world[1] - 139.767125) * 3600, 0.005);
        // 日本測地系の点から作った内部座標は、変換後の世界測地系の点と同じ
        assertArrayEquals(util.worldIdokeido2Inner(world[0], world[1]),
                util.idokeido2Inner(20, 35.681236, 139.767125), 1e-6);
        // パラメータのないメッシュ（札幌）は変換しない
        assertArrayEquals(new double[] {43.06, 141.35}, util.japan2world(43.06, 141.35), 0.0);
    }

    @Test
    void ringDirectionIsMadeClockwise() {
        EgnUtility util = new EgnUtility();
        // 画面上で時計回りの四角形（文字の枠：左上・右上・右下・左下）はそのまま、同じリストを返す
        ArrayList<int[]> list = new ArrayList<int[]>(Arrays.asList(
                new int[] {10, 10}, new int[] {50, 10}, new int[] {50, 30}, new int[] {10, 30}, new int[] {10, 10}));
        ArrayList<int[]> result = util.changeDirection(list);
        // assertEquals on lists of int[] compares array references, so this shows that the very
        // same point arrays come back in their original order.
        assertEquals(list, result);
        assertArrayEquals(new int[] {50, 10}, result.get(1));
        // 反時計回りは逆順になる
        ArrayList<int[]> left = new ArrayList<int[]>(Arrays.asList(
                new int[] {10, 10}, new int[] {10, 30}, new int[] {50, 30}, new int[] {50, 10}, new int[] {10, 10}));
        // The return value is ignored here: the reversal is checked on the passed list itself,
        // which changeDirection changes in place.
        util.changeDirection(left);
        assertArrayEquals(new int[] {50, 10}, left.get(1));

        // 緯度経度の左回り（JPGISの外周）は負、右回りにした並びは正
        EgnCoordinate[] ring = new EgnCoordinate[4];
        double[][] idoKeido = {{35.0, 139.0}, {35.0, 139.1}, {35.1, 139.1}, {35.1, 139.0}};
        for (int i = 0; i < ring.length; i++) {
            ring[i] = new EgnCoordinate();
            ring[i].setY_ido(idoKeido[i][0]);
            ring[i].setX_keido(idoKeido[i][1]);
        }
        // The result is a signed area in square degrees: the 0.1 by 0.1 square gives 0.01, and it
        // is negative for this counterclockwise order.
        assertEquals(-0.01, util.checkDirection3(ring), 1e-9);
        assertEquals(0.01, util.checkDirection3(util.changeDirection3(ring)), 1e-9);
    }
}
