/*
 * Exercises EgnUtility's conversions between latitude/longitude, inner metre coordinates and
 * pixels on the started program's draw panel, as well as coordinate copy text, area and length
 * measurement, and nearest-line picking. Each test first centres the shared panel through center,
 * which sets the scale and the panel's offsets, and it runs on the event thread through
 * GisTestStart.onEdt. Inner coordinate arrays hold the north value at [0] and the east value at
 * [1], while inner2Graphics takes east first, so call sites swap the two.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;

/**
 * 地図画面の上での座標変換・計測・最近傍検索（起動したプログラムの描画パネルで）。
 */
class EgnUtilityCoordinateScreenTest {

    private static final double TOKYO_IDO = 35.681236;
    private static final double TOKYO_KEIDO = 139.767125;

    @BeforeAll
    static void start() throws Exception {
        // Started once for the class, so every test shares the same panel and the same layer list.
        GisTestStart.start();
    }

    /** 緯度経度の点を画面の中心にする（GisMainPanel.initDispと同じ設定） */
    private static EgnDrawPanel center(double ido, double keido, double shukushaku) {
        EgnUtility util = new EgnUtility();
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        p.setShukushaku(shukushaku);
        double[] po = util.idokeido2Inner(10, ido, keido);
        // The X offset takes the negated east value and Y keeps the north value as it is; the held
        // offsets are then set to the same values, as initDisp does.
        p.setSaMeterX(po[1] * -1.0D);
        p.setSaMeterY(po[0]);
        p.setHoldSaMeterX(p.getSaMeterX());
        p.setHoldSaMeterY(p.getSaMeterY());
        return p;
    }

    /**
     * Builds a primitive from {latitude, longitude} pairs, which it keeps as its original
     * coordinates.
     */
    private static EgnAllPrimitive prim(double[][] idoKeido) {
        EgnAllPrimitive prim = new EgnAllPrimitive();
        for (double[] c : idoKeido) {
            prim.addOriginalCoordinate(c[0], c[1]);
        }
        return prim;
    }

    @Test
    void latLongToInnerToScreenAndBack() throws Exception {
        GisTestStart.onEdt(() -> {
            EgnUtility util = new EgnUtility();
            EgnDrawPanel p = center(TOKYO_IDO, TOKYO_KEIDO, 25000);
            assertTrue(p.getWidth() > 0 && p.getHeight() > 0);

            // 中心にした点は画面の中央、北東の点は右上に描かれる
            double[] c = util.worldIdokeido2Inner(TOKYO_IDO, TOKYO_KEIDO);
            assertEquals(new Point(p.getWidth() / 2, p.getHeight() / 2), util.inner2Graphics(c[1], c[0], p));
            double[] ne = util.idokeido2Inner(10, 35.69, 139.78);
            Point q = util.inner2Graphics(ne[1], ne[0], p);
            assertTrue(q.x > p.getWidth() / 2 && q.y < p.getHeight() / 2, q.toString());

            // 画面の点から緯度経度に戻る（1ドットは約6.6m）
            double[] back = util.inner2WorldIdokeido(util.getDistanceY(q.y), util.getDistanceX(q.x));
            // The 1e-4 degree tolerance, about 10 m, covers rounding q to whole pixels of about
            // 6.6 m each.
            assertEquals(35.69, back[0], 1e-4);
            assertEquals(139.78, back[1], 1e-4);

            // クリックで作った図形は緯度経度で保持され、クリックした画素に描かれる
            EgnAllPrimitive prim = new EgnAllPrimitive();
            // graphics2Coordinates turns the pixel into coordinates; the primitive stores them as
            // latitude/longitude and derives the inner coordinates used for drawing.
            prim.setCoordinates(util.graphics2Coordinates(p, q.x, q.y));
            assertEquals(back[0], prim.getOriginalVerCoordinates()[0].getY_ido(), 1e-9);
            assertEquals(back[1], prim.getOriginalVerCoordinates()[0].getX_keido(), 1e-9);
            EgnInterfaceCoordinate[] inner = prim.getVerCoordinates();
            // Round trip: the inner coordinates derived from the stored latitude/longitude land
            // back on the clicked pixel.
            assertEquals(q, util.inner2Graphics(inner[0].getX_keido(), inner[0].getY_ido(), p));

            // ドラッグした分だけ図形が動き、移動量の変換は図形の移動と合う
            util.dragMoveCenterNaibu(p, 10, -5);
            assertEquals(new Point(q.x + 10, q.y - 5), util.inner2Graphics(ne[1], ne[0], p));
            // convGraphicMove2Inner turns the same 10, -5 pixel drag into an inner offset [north,
            // east]. Adding it to ne moves that point another 10, -5, so it ends at q plus 20, -10
            // in total.
            double[] move = util.convGraphicMove2Inner(p, 10, -5);
            assertEquals(new Point(q.x + 20, q.y - 10), util.inner2Graphics(ne[1] + move[1], ne[0] + move[0], p));
        });
    }

    @Test
    void coordinateCopyShowsTheClickedLatLong() throws Exception {
        GisTestStart.onEdt(() -> {
            EgnDrawPanel p = center(TOKYO_IDO, TOKYO_KEIDO, 25000);
            HashMap<String, String> form = new HashMap<String, String>();
            // These string codes select degrees-minutes-seconds with two decimals, longitude first
            // and space separated. Example: 35.681236° is 40.87416′, and 0.87416′ is 52.4496″,
            // which rounds to 52.45.
            form.put("zahyoCopyForm_taisho", "0");
            form.put("zahyoCopyForm_shoshiki", "1");
            form.put("zahyoCopyForm_ketasu", "2");
            form.put("zahyoCopyForm_narabi", "1");
            form.put("zahyoCopyForm_kugiri", "1");
            EgnStaticDataBuffer.setParameterMap("zahyoCopyForm", form);
            p.setZahyoCopyBln(true);
            // A right-button click at the panel centre with copy mode on fills the popup menu, and
            // the JLabel found in it carries the text.
            p.setGraphicXY(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0,
                    p.getWidth() / 2, p.getHeight() / 2, 1, false, MouseEvent.BUTTON3));
            JPopupMenu popup = p.getZahyoJPopupMenu();
            String text = null;
            for (Component c : popup.getComponents()) {
                if (c instanceof JLabel) {
                    text = ((JLabel) c).getText();
                }
            }
            // The popup is hidden and copy mode is switched off so that later tests on the shared
            // panel do not start in copy mode.
            popup.setVisible(false);
            p.setZahyoCopyBln(false);
            assertEquals("139°46′01.65″ 35°40′52.45″", text);

            // 書式A（小数点以下6桁）、書式C（度分秒を並べた数）、緯度・経度の順、カンマ区切り
            EgnUtility util = new EgnUtility();
            // The registered map is this same object, so changing its entries changes
            // createZahyoString's output without registering it again.
            form.put("zahyoCopyForm_narabi", "0");
            form.put("zahyoCopyForm_kugiri", "0");
            form.put("zahyoCopyForm_shoshiki", "0");
            assertEquals("35.681236,139.767125", util.createZahyoString(TOKYO_IDO, TOKYO_KEIDO));
            form.put("zahyoCopyForm_shoshiki", "2");
            form.put("zahyoCopyForm_ketasu", "0");
            // Format 2 with zero decimals packs degrees, minutes and seconds into one number. For
            // example, 33.668° is 40.08′, that is 40′04.8″, which rounds to 05 and gives -334005
            // with the sign in front; 139.767125° gives 1394602 the same way.
            assertEquals("-334005,1394602", util.createZahyoString(-33.668, TOKYO_KEIDO));
        });
    }

    @Test
    void measuredAreaAndLengthOfAPolygonWithAHole() throws Exception {
        GisTestStart.onEdt(() -> {
            EgnUtility util = new EgnUtility();
            // 外周（右回り）0.01度四方と穴（左回り）0.005度四方。測地線による面積・周長は PROJ の Geod(GRS80) で
            // 外周 1,004,357.9㎡、穴 251,089.5㎡、周長の合計 6,044.2m
            EgnAllPrimitive outer = prim(new double[][] {{35.68, 139.76}, {35.69, 139.76}, {35.69, 139.77},
                {35.68, 139.77}, {35.68, 139.76}});
            EgnAllPrimitive hole = prim(new double[][] {{35.6825, 139.7625}, {35.6825, 139.7675},
                {35.6875, 139.7675}, {35.6875, 139.7625}, {35.6825, 139.7625}});
            EgnSegment seg = new EgnSegment();
            for (EgnAllPrimitive prim : new EgnAllPrimitive[] {outer, hole}) {
                // シェープ読込と同じく、回転の向きで穴を見分ける
                prim.setRightLeftLotation(util.checkDirection(prim) >= 0 ? 0 : 1);
                seg.addPrimitive(prim);
            }
            assertEquals(0, outer.getRightLeftLotation());
            assertEquals(1, hole.getRightLeftLotation());

            EgnLayer layer = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
            layer.setLayerName("面積テスト");
            layer.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYGON);
            layer.addSegment(seg);
            EgnStaticDataBuffer.addLayer(layer);
            // The layer is looked up by name after adding it, because the calculators take an
            // index into the shared layer list.
            int layerIndex = EgnStaticDataBuffer.getLayerIndex("面積テスト");

            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            // The hole is subtracted from the outer area: 1,004,357.9 − 251,089.5 = 753,268.5 m²,
            // with a tolerance of 0.1%.
            assertEquals(1004357.9 - 251089.5, keisan.calcSegmentMensekiLayer(layerIndex, 0), 753268.5 * 0.001);
            // The outer perimeter is about 4,029.5 m and the hole's is about 2,014.7 m, which
            // together make the 6,044.2 m expected here.
            assertEquals(6044.2, keisan.calcSegmentKyori(layerIndex, 0), 6044.2 * 0.001);

            // 計測ツール：外周を画面でクリックした点（1/1000なので1ドット約0.26m）
            EgnDrawPanel p = center(35.685, 139.765, 1000);
            ArrayList<int[]> list = new ArrayList<int[]>();
            for (EgnInterfaceCoordinate c : outer.getVerCoordinates()) {
                Point g = util.inner2Graphics(c.getX_keido(), c.getY_ido(), p);
                list.add(new int[] {g.x, g.y});
            }
            // The test requires both checks on the clicked point list to pass before it takes the
            // UTM area and the Hubeny length from the same list.
            assertTrue(util.kankakuCheck(list) && util.keidoLimitCheck(list));
            assertEquals(1004357.9, util.mensekiKeisanUTM(list), 1004357.9 * 0.001);
            // Only the outer ring was clicked, so the length is its perimeter alone and not the
            // 6,044.2 m total above.
            assertEquals(4029.5, util.kyoriGokeiHUBENY(list), 4029.5 * 0.001);
        });
    }

    @Test
    void nearestLineSearchPicksTheSegmentUnderTheClick() throws Exception {
        GisTestStart.onEdt(() -> {
            EgnUtility util = new EgnUtility();
            EgnDrawPanel p = center(TOKYO_IDO, TOKYO_KEIDO, 25000);
            // 東西方向の2本の線（南北に約33ドット離れる）
            ArrayList<EgnSegment> segs = new ArrayList<EgnSegment>();
            for (double ido : new double[] {35.681, 35.683}) {
                EgnSegment seg = new EgnSegment();
                seg.addPrimitive(prim(new double[][] {{ido, 139.765}, {ido, 139.767}, {ido, 139.770}}));
                segs.add(seg);
            }
            // mid lies on the north line at 35.683, between that line's second and third points.
            double[] mid = util.worldIdokeido2Inner(35.683, 139.768);
            Point m = util.inner2Graphics(mid[1], mid[0], p);

            // 北の線の4ドット下（南の線より北の線に近い）
            MouseEvent near = new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, m.x, m.y + 4, 1, false,
                    MouseEvent.BUTTON1);
            // The result is the index in segs, so 1 means the north line, which is the second one
            // added.
            assertEquals(1, util.saikinboSearch(segs, near));
            assertArrayEquals(new int[] {1, 0, 1}, util.saikinboSearchPrimitive(segs, near));
            // どの線からも離れていれば選ばない
            MouseEvent far = new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, m.x, m.y - 20, 1, false,
                    MouseEvent.BUTTON1);
            // At 20 pixels north of the north line no segment is close enough, and -1 reports that
            // nothing was found.
            assertEquals(-1, util.saikinboSearch(segs, far));
        });
    }
}
