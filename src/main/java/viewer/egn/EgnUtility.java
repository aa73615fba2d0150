/*
 * Shared helpers used across the viewer, grouped by topic. They cover conversions between the
 * internal plane, screen dots and latitude/longitude; datum and projection work (Tokyo to world
 * datum by grid interpolation, plane rectangular and UTM through Gauss-Krüger series); and
 * distances, areas and ring direction. They also cover drawing, cursor and dialog helpers,
 * property files, layer naming and fit-to-screen, dummy database records, shapefile record sizes
 * and project CSV files. Instances hold no fields, so any new instance behaves the same. The only
 * mutable shared state is the static grid-parameter map, loaded on first use and dropped by
 * removeJapan2WorldParameterMap. Screen and layer methods read the main panel, the layer lists and
 * settings through EgnStaticDrawParameter and EgnStaticDataBuffer, so those must be set up first.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import viewer.edt.EdtSegmentIndex;

/**
 * プログラム全体で使用する共通処理。
 */
public class EgnUtility {

    //=========================================================================================
    // 座標・測地・図形
    //
    // 内部座標（ＫＡＳＯ測地系）は世界測地系の緯度経度を比例させたメートル単位の平面で、
    //   内部X = 経度 × HYOKO_TANI_KEIDO、内部Y = 緯度 × HYOKO_TANI_IDO（北が＋）。
    // 画面座標は描画パネルの原点SaMeterX/Y・縮尺から
    //   画面x = (SaMeterX + 内部X) / 縮尺 / METER_PER_1PIXEL + 幅/2
    //   画面y = (SaMeterY - 内部Y) / 縮尺 / METER_PER_1PIXEL + 高さ/2
    //=========================================================================================

    /** GRS80楕円体（世界測地系）の長半径・扁平率 */
    private static final double GRS80_A = 6378137.0;
    /**
     * The projection code turns f into the third flattening n = f / (2 - f), and the Hubeny
     * distance turns it into the squared eccentricity f(2 - f).
     */
    private static final double GRS80_F = 1.0 / 298.257222101;
    /** ベッセル楕円体（日本測地系）の長半径・扁平率 */
    private static final double BESSEL_A = 6377397.155;
    /**
     * Only heimenJapan2IdokeidoJapan uses the Bessel pair; every other calculation here uses
     * GRS80.
     */
    private static final double BESSEL_F = 1.0 / 299.152813;

    /** 平面直角座標系 第1系～第19系の原点 {緯度, 経度}（度） */
    private static final double[][] HEIMEN_GENTEN = {
        {33.0, 129.5}, {33.0, 131.0}, {36.0, 132.0 + 10.0 / 60.0}, {33.0, 133.5},
        {36.0, 134.0 + 20.0 / 60.0}, {36.0, 136.0}, {36.0, 137.0 + 10.0 / 60.0}, {36.0, 138.5},
        {36.0, 139.0 + 50.0 / 60.0}, {40.0, 140.0 + 50.0 / 60.0}, {44.0, 140.25}, {44.0, 142.25},
        {44.0, 144.25}, {26.0, 142.0}, {26.0, 127.5}, {26.0, 124.0},
        {26.0, 131.0}, {20.0, 136.0}, {26.0, 154.0}};

    /** レベル0～18の縮尺 */
    private static final int[] LEVEL_SCALE = {
        EgnStaticDefine.LEVEL_0_SCALE, EgnStaticDefine.LEVEL_1_SCALE, EgnStaticDefine.LEVEL_2_SCALE,
        EgnStaticDefine.LEVEL_3_SCALE, EgnStaticDefine.LEVEL_4_SCALE, EgnStaticDefine.LEVEL_5_SCALE,
        EgnStaticDefine.LEVEL_6_SCALE, EgnStaticDefine.LEVEL_7_SCALE, EgnStaticDefine.LEVEL_8_SCALE,
        EgnStaticDefine.LEVEL_9_SCALE, EgnStaticDefine.LEVEL_10_SCALE, EgnStaticDefine.LEVEL_11_SCALE,
        EgnStaticDefine.LEVEL_12_SCALE, EgnStaticDefine.LEVEL_13_SCALE, EgnStaticDefine.LEVEL_14_SCALE,
        EgnStaticDefine.LEVEL_15_SCALE, EgnStaticDefine.LEVEL_16_SCALE, EgnStaticDefine.LEVEL_17_SCALE,
        EgnStaticDefine.LEVEL_18_SCALE};

    /** 最近傍検索で図形を拾う距離（ドット） */
    private static final double SAIKINBO_DOTS = 10.0;

    /** 日本測地系→世界測地系の変換パラメータ（3次メッシュコード → {dB秒, dL秒}） */
    private static HashMap<Integer, double[]> japan2WorldParameterMap = null;

    //-----------------------------------------------------------------------------------------
    // 内部座標 ⇔ 画面座標
    //-----------------------------------------------------------------------------------------

    /** 1ドットが表す内部座標の長さ（メートル） */
    private double meterPerDot(EgnAbstractDrawPanel p) {
        // Meters of internal plane per screen dot: scale 1000 gives 1000 × METER_PER_1PIXEL. Every
        // screen conversion here divides or multiplies by it.
        return p.getShukushaku() * EgnStaticDefine.METER_PER_1PIXEL;
    }

    /**
     * 内部座標を画面座標に変換する。
     * @param x 内部X
     * @param y 内部Y
     * @param p 描画パネル
     * @return 画面座標
     */
    public Point inner2Graphics(double x, double y, EgnAbstractDrawPanel p) {
        int[] xy = inner2GraphicsInt(x, y, p);
        return new Point(xy[0], xy[1]);
    }

    /**
     * 内部座標を画面座標 {x, y} に変換する。
     */
    public int[] inner2GraphicsInt(double x, double y, EgnAbstractDrawPanel p) {
        double m = meterPerDot(p);
        int[] xy = new int[2];
        // doubleからintへの変換なので、画面から大きく外れた点もintの範囲に収まる
        xy[0] = (int) Math.floor((p.getSaMeterX() + x) / m + 0.5) + p.getWidth() / 2;
        // Subtracted because internal Y grows northward while screen y grows downward: SaMeterY
        // 200, Y 150, 2 m per dot and height 600 give 25 + 300 = 325.
        xy[1] = (int) Math.floor((p.getSaMeterY() - y) / m + 0.5) + p.getHeight() / 2;
        return xy;
    }

    /**
     * 画面座標を内部座標 {内部X, 内部Y} に変換する。
     */
    public double[] graphic2Inner(int gx, int gy, EgnAbstractDrawPanel p) {
        double m = meterPerDot(p);
        double[] xy = new double[2];
        // Inverse of inner2GraphicsInt without rounding, using the same integer halves of the
        // panel size: screen x 425 with the values above gives 25 × 2 + 100 = 150.
        xy[0] = (gx - p.getWidth() / 2) * m - p.getSaMeterX();
        xy[1] = p.getSaMeterY() - (gy - p.getHeight() / 2) * m;
        return xy;
    }

    /** 画面X座標を内部Xに変換する */
    public double convGraphicX2InnerX(int gx, EgnAbstractDrawPanel p) {
        // The y argument does not affect element 0, so 0 is passed.
        return graphic2Inner(gx, 0, p)[0];
    }

    /** 画面Y座標を内部Yに変換する */
    public double convGraphicY2InnerY(int gy, EgnAbstractDrawPanel p) {
        return graphic2Inner(0, gy, p)[1];
    }

    /** 地図画面の画面X座標を内部Xに変換する */
    public double getDistanceX(int gx) {
        // Uses the main map panel held in EgnStaticDrawParameter rather than a caller-supplied
        // one.
        return convGraphicX2InnerX(gx, EgnStaticDrawParameter.getDrawPanel());
    }

    /** 地図画面の画面Y座標を内部Yに変換する */
    public double getDistanceY(int gy) {
        return convGraphicY2InnerY(gy, EgnStaticDrawParameter.getDrawPanel());
    }

    /**
     * 画面上の移動量を内部座標の移動量 {Y移動量, X移動量} に変換する。
     */
    public double[] convGraphicMove2Inner(EgnAbstractDrawPanel p, int movedX, int movedY) {
        double m = meterPerDot(p);
        double[] xy = new double[2];
        // Returned as {Y, X}. Dragging 4 dots down and 3 right at 2 m per dot gives {-8, 6}; the Y
        // move is negative because screen y points down.
        xy[0] = -movedY * m;
        xy[1] = movedX * m;
        return xy;
    }

    /** 内部座標の長さを画面上のドット数に変換する */
    public double inner2GraphicSize(EgnAbstractDrawPanel p, double size) {
        return size / meterPerDot(p);
    }

    /** 地図画面のドット数を内部座標の長さ（メートル）に変換する */
    public double pixel2Meter(int pixel) {
        return pixel * meterPerDot(EgnStaticDrawParameter.getDrawPanel());
    }

    /**
     * 画面座標の並び（int[]{x, y}）を内部座標の配列に変換する。
     */
    public EgnInterfaceCoordinate[] graphics2Coordinates(EgnAbstractDrawPanel p, ArrayList xyList) {
        // Each list element must be an int[] of screen x and y; the result keeps the list order.
        EgnCoordinate[] coords = new EgnCoordinate[xyList.size()];
        for (int i = 0; i < coords.length; i++) {
            int[] gxy = (int[]) xyList.get(i);
            double[] xy = graphic2Inner(gxy[0], gxy[1], p);
            coords[i] = new EgnCoordinate();
            coords[i].setX_keido(xy[0]);
            coords[i].setY_ido(xy[1]);
        }
        return coords;
    }

    /** 画面座標の1点を内部座標の配列（要素1つ）に変換する */
    public EgnInterfaceCoordinate[] graphics2Coordinates(EgnAbstractDrawPanel p, int gx, int gy) {
        ArrayList list = new ArrayList();
        list.add(new int[] {gx, gy});
        return graphics2Coordinates(p, list);
    }

    /**
     * 画面を移動する（図形が画面上で saX, saY ドット動く）。移動後の位置を保持位置にもする。
     */
    public void moveCenterNaibu(EgnAbstractDrawPanel p, int saX, int saY) {
        double m = meterPerDot(p);
        // Adding saX × m to SaMeterX shifts every drawn point saX dots right, and adding saY × m
        // to SaMeterY shifts it saY dots down, as the conversion formula shows.
        p.setSaMeterX(p.getSaMeterX() + saX * m);
        p.setSaMeterY(p.getSaMeterY() + saY * m);
        // Updating the hold values makes a later drag start from this position.
        p.setHoldSaMeterX(p.getSaMeterX());
        p.setHoldSaMeterY(p.getSaMeterY());
    }

    /**
     * ドラッグ中の画面移動。押下時の保持位置から saX, saY ドット動かす（保持位置は離した時に更新）。
     */
    public void dragMoveCenterNaibu(EgnAbstractDrawPanel p, int saX, int saY) {
        double m = meterPerDot(p);
        // Offsets are applied to the hold values, not the current ones. Each offset is therefore
        // the total movement since the press and does not pile up across drag events.
        p.setSaMeterX(p.getHoldSaMeterX() + saX * m);
        p.setSaMeterY(p.getHoldSaMeterY() + saY * m);
    }

    /** ズームレベル(0～18)の縮尺 */
    public double getLevelScale(int level) {
        // level must be 0 to 18; any other index throws ArrayIndexOutOfBoundsException.
        return LEVEL_SCALE[level];
    }

    /**
     * 用紙の大きさ(mm)から用紙の種類（例 "A4縦"）を返す。該当しなければnull。
     */
    public String isYoshiKind(int orientation, double miliW, double miliH) {
        String[] names = {"A3", "A4", "A5", "B4", "B5"};
        double[][] sizes = {{297, 420}, {210, 297}, {148, 210}, {257, 364}, {182, 257}};
        // Comparing short and long sides makes the match independent of the order of width and
        // height; orientation only picks the suffix.
        double tanpen = Math.min(miliW, miliH);
        double chohen = Math.max(miliW, miliH);
        for (int i = 0; i < names.length; i++) {
            // Each side may differ by less than 1 mm: 210.4 by 296.8 matches A4, giving A4縦 for
            // PORTRAIT and A4横 for any other orientation.
            if (Math.abs(tanpen - sizes[i][0]) < 1.0 && Math.abs(chohen - sizes[i][1]) < 1.0) {
                return names[i] + (orientation == PageFormat.PORTRAIT ? "縦" : "横");
            }
        }
        return null;
    }

    //-----------------------------------------------------------------------------------------
    // 緯度経度 ⇔ 内部座標
    //-----------------------------------------------------------------------------------------

    /** 内部Yを世界測地系の緯度にする */
    public double KASOcalcIdo(double y) {
        // Inverse of worldIdokeido2Inner; the result is in world-datum degrees.
        return y / EgnStaticDefine.HYOKO_TANI_IDO;
    }

    /** 内部Xを世界測地系の経度にする */
    public double KASOcalcKeido(double x) {
        return x / EgnStaticDefine.HYOKO_TANI_KEIDO;
    }

    /**
     * 世界測地系の緯度経度を内部座標 {内部Y, 内部X} に変換する。
     */
    public double[] worldIdokeido2Inner(double ido, double keido) {
        double[] xy = new double[2];
        // Element 0 is internal Y and element 1 internal X, the reverse of screen order.
        xy[0] = ido * EgnStaticDefine.HYOKO_TANI_IDO;
        xy[1] = keido * EgnStaticDefine.HYOKO_TANI_KEIDO;
        return xy;
    }

    /**
     * 内部座標を世界測地系の {緯度, 経度} に変換する。
     * @param y 内部Y
     * @param x 内部X
     */
    public double[] inner2WorldIdokeido(double y, double x) {
        double[] idoKeido = new double[2];
        // Returned as {latitude, longitude}, in the same order as the arguments y, x.
        idoKeido[0] = KASOcalcIdo(y);
        idoKeido[1] = KASOcalcKeido(x);
        return idoKeido;
    }

    /**
     * 緯度経度を内部座標 {内部Y, 内部X} に変換する。
     * @param zahyokei 10:世界測地系 20:日本測地系
     */
    public double[] idokeido2Inner(int zahyokei, double ido, double keido) {
        // Only 20 triggers a datum shift; 10 and any other value are taken as world-datum degrees.
        if (zahyokei == 20) {
            double[] world = japan2world(ido, keido);
            ido = world[0];
            keido = world[1];
        }
        return worldIdokeido2Inner(ido, keido);
    }

    /**
     * 平面直角座標を内部座標 {内部Y, 内部X} に変換する。
     * @param kind 30:世界測地系の平面直角 40:日本測地系の平面直角（それ以外は x,y を緯度経度として idokeido2Inner）
     * @param kei 系番号(1～19)
     * @param x X座標（北方向）
     * @param y Y座標（東方向）
     */
    public double[] heimen2Inner(int kind, int kei, double x, double y) {
        if (kind == 30) {
            // Plane coordinates to world-datum degrees on GRS80, then straight to internal units.
            double[] idoKeido = heimenWorld2IdokeidoWorld(kei, x, y);
            return worldIdokeido2Inner(idoKeido[0], idoKeido[1]);
        }
        if (kind == 40) {
            // Plane coordinates to Tokyo-datum degrees on Bessel, then through idokeido2Inner with
            // 20 so the grid shift to the world datum is applied.
            double[] idoKeido = heimenJapan2IdokeidoJapan(kei, x, y);
            return idokeido2Inner(20, idoKeido[0], idoKeido[1]);
        }
        // For any other kind, x is used as latitude and y as longitude.
        return idokeido2Inner(kind, x, y);
    }

    /** 度(10進)を度分秒の文字列（例 35°41′22.20″）にする */
    public String do2DoFunByo(double d) {
        return createDoFunByo(d, 2, true);
    }

    /**
     * 度(10進)を度分秒にする。kigo=true なら 34°03′05.12″、false なら 340305.12 の形。
     * @param keta 秒の小数点以下桁数
     */
    private String createDoFunByo(double d, int keta, boolean kigo) {
        // tani is 10^keta. The whole value is rounded in units of 1/tani second first, so carries
        // ripple into minutes and degrees.
        double tani = Math.pow(10, keta);
        // 秒の小数点以下を丸めてから度・分・秒に分ける（59.999秒が60秒と表示されないように）
        long byo = Math.round(Math.abs(d) * 3600.0 * tani);
        // Worked with 35.6895 and keta 2: byo = 12848220 hundredths of a second. Degrees are
        // 12848220 / 360000 = 35, minutes 12848220 / 6000 % 60 = 41, and seconds 2220 / 100 =
        // 22.20.
        long doSu = byo / (long) (3600 * tani);
        long funSu = byo / (long) (60 * tani) % 60;
        double byoSu = (byo % (long) (60 * tani)) / tani;
        // Seconds pattern: keta 2 gives 00.00 and keta 0 gives 00; keta above 10 would run past
        // the zero string.
        String byoPattern = "00" + (keta > 0 ? "." + "0000000000".substring(0, keta) : "");
        String funStr = new DecimalFormat("00").format(funSu);
        String byoStr = new DecimalFormat(byoPattern).format(byoSu);
        // The sign is dropped when the rounded value is zero, so a tiny negative value prints as
        // 0°00′00.00″ without a minus sign.
        String fugo = (d < 0 && byo != 0) ? "-" : "";
        if (kigo) {
            return fugo + doSu + "°" + funStr + "′" + byoStr + "″";
        }
        // Without symbols the same value becomes 354122.20.
        return fugo + doSu + funStr + byoStr;
    }

    /**
     * 座標コピー用の緯度経度文字列を、座標コピーの書式設定（zahyoCopyForm）に従って作る。
     */
    public String createZahyoString(double ido, double keido) {
        // The four settings come from the zahyoCopyForm parameter map as strings and are parsed as
        // ints.
        HashMap map = EgnStaticDataBuffer.getParameterMap("zahyoCopyForm");
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();
        int shoshiki = utilUtil.parseInt((String) map.get("zahyoCopyForm_shoshiki"));
        int ketasu = utilUtil.parseInt((String) map.get("zahyoCopyForm_ketasu"));
        int narabi = utilUtil.parseInt((String) map.get("zahyoCopyForm_narabi"));
        int kugiri = utilUtil.parseInt((String) map.get("zahyoCopyForm_kugiri"));

        String idoStr;
        String keidoStr;
        if (shoshiki == 0) {
            // 書式A 34.12345678（桁数は4～8）
            DecimalFormat df = new DecimalFormat("0." + "00000000".substring(0, ketasu + 4));
            idoStr = df.format(ido);
            keidoStr = df.format(keido);
        } else {
            // 書式B 34°23′45.1234″、書式C 342345.1234（桁数は0～4）
            idoStr = createDoFunByo(ido, ketasu, shoshiki == 1);
            keidoStr = createDoFunByo(keido, ketasu, shoshiki == 1);
        }
        // kugiri 0 separates with a comma and any other value with a space; narabi 0 puts latitude
        // first, otherwise longitude comes first.
        String sep = (kugiri == 0) ? "," : " ";
        if (narabi == 0) {
            return idoStr + sep + keidoStr;
        }
        return keidoStr + sep + idoStr;
    }

    /**
     * クリック位置に最も近い、選択レイヤの図形の頂点の {緯度, 経度}。頂点がなければnull。
     */
    public double[] searchCurrentLayerIdoKeido(double ido, double keido) {
        double[] best = null;
        // Only the current layer is searched; a missing layer gives null.
        EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        if (layer != null) {
            best = searchSaikinboIdoKeido(layer, ido, keido, best);
        }
        return best;
    }

    /**
     * クリック位置に最も近い、編集用・背景用の全レイヤの図形の頂点の {緯度, 経度}。頂点がなければnull。
     */
    public double[] searchAllLayerIdoKeido(double ido, double keido) {
        double[] best = null;
        for (int i = 0; i < EgnStaticDataBuffer.getLayerListSize(); i++) {
            EgnLayer layer = EgnStaticDataBuffer.getLayer(i);
            if (layer != null) {
                best = searchSaikinboIdoKeido(layer, ido, keido, best);
            }
        }
        // Background layers are searched after edit layers with the same running best, so the
        // result is the nearest vertex over both lists.
        for (int i = 0; i < EgnStaticDataBuffer.getHaikeiLayerListSize(); i++) {
            EgnLayer layer = EgnStaticDataBuffer.getHaikeizuLayer(i);
            if (layer != null) {
                best = searchSaikinboIdoKeido(layer, ido, keido, best);
            }
        }
        return best;
    }

    /** レイヤの頂点のうち、best {緯度, 経度, 内部座標での距離の2乗} より近いものがあれば置き換えて返す */
    private double[] searchSaikinboIdoKeido(EgnLayer layer, double ido, double keido, double[] best) {
        ArrayList segList = layer.getSegmentList();
        for (int i = 0; i < segList.size(); i++) {
            EgnSegment seg = (EgnSegment) segList.get(i);
            if (seg == null) {
                continue;
            }
            ArrayList primList = seg.getPrimitiveList();
            for (int j = 0; j < primList.size(); j++) {
                // Original coordinates are compared with the clicked latitude and longitude, so
                // they are in degrees here.
                EgnInterfaceCoordinate[] coords = ((EgnAllPrimitive) primList.get(j)).getOriginalVerCoordinates();
                for (int k = 0; k < coords.length; k++) {
                    // Degree differences are multiplied by the internal unit factors, so latitude
                    // and longitude are weighted as in the internal plane rather than as raw
                    // degrees.
                    double dy = (coords[k].getY_ido() - ido) * EgnStaticDefine.HYOKO_TANI_IDO;
                    double dx = (coords[k].getX_keido() - keido) * EgnStaticDefine.HYOKO_TANI_KEIDO;
                    double d2 = dx * dx + dy * dy;
                    // Strict less-than keeps the first vertex found when distances tie. Element 2
                    // holds the squared distance so later layers can compare against it; the
                    // public callers' javadoc promises only elements 0 and 1.
                    if (best == null || d2 < best[2]) {
                        best = new double[] {coords[k].getY_ido(), coords[k].getX_keido(), d2};
                    }
                }
            }
        }
        return best;
    }

    //-----------------------------------------------------------------------------------------
    // 測地系・投影
    //-----------------------------------------------------------------------------------------

    /**
     * 日本測地系→世界測地系の変換パラメータファイル（TKY2JGD形式：3次メッシュコード dB(秒) dL(秒)）を読み込む。
     * 読込済みなら何もしない。
     */
    public static void createJapan2WorldParameterMap() {
        // The map is static and shared by every instance, so the file is read once until
        // removeJapan2WorldParameterMap clears it.
        if (japan2WorldParameterMap != null) {
            return;
        }
        HashMap<Integer, double[]> map = new HashMap<Integer, double[]>();
        String pathFile = EgnStaticDefine.EGG_ENV_SYSTEM_TKY2JGD() + "/" + EgnStaticDefine.TKY2JGD;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(pathFile));
            String line;
            while ((line = in.readLine()) != null) {
                // Lines are trimmed and split on runs of whitespace, giving mesh code, dB and dL.
                String[] words = line.trim().split("\\s+");
                // 見出し行など、メッシュコードで始まらない行は読み飛ばす
                if (words.length < 3 || !words[0].matches("\\d{8}")) {
                    continue;
                }
                // A repeated mesh code overwrites the earlier row.
                map.put(Integer.valueOf(words[0]),
                        new double[] {Double.parseDouble(words[1]), Double.parseDouble(words[2])});
            }
        } catch (IOException e) {
            // On a read error the rows read so far are kept. A missing file leaves the map empty,
            // and japan2world then returns its input unchanged without trying the file again.
            System.out.println("EgnUtility: createJapan2WorldParameterMap() e=" + e.toString());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stored only after the whole file has been processed.
        japan2WorldParameterMap = map;
    }

    /** 日本測地系→世界測地系の変換パラメータを破棄する */
    public static void removeJapan2WorldParameterMap() {
        // The next japan2world call reads the file again.
        japan2WorldParameterMap = null;
    }

    /**
     * 日本測地系の緯度経度を世界測地系の {緯度, 経度} に変換する。
     * 点を囲む3次メッシュ4隅のパラメータを双一次補間する。4隅のパラメータがそろわなければ変換しない。
     */
    public double[] japan2world(double ido, double keido) {
        createJapan2WorldParameterMap();
        // 3次メッシュの格子番号（緯度30秒、経度45秒ごと）
        double bIdx = ido * 120.0;
        double lIdx = (keido - 100.0) * 80.0;
        int i = (int) Math.floor(bIdx);
        int j = (int) Math.floor(lIdx);
        // t and s are the fractional positions inside the cell, each from 0 up to but not
        // including 1.
        double t = bIdx - i;
        double s = lIdx - j;
        double[] p00 = japan2WorldParameterMap.get(meshCode(i, j));
        double[] p01 = japan2WorldParameterMap.get(meshCode(i, j + 1));
        double[] p10 = japan2WorldParameterMap.get(meshCode(i + 1, j));
        double[] p11 = japan2WorldParameterMap.get(meshCode(i + 1, j + 1));
        // Outside the grid, or with an empty map, the input is returned unchanged rather than
        // partly shifted.
        if (p00 == null || p01 == null || p10 == null || p11 == null) {
            return new double[] {ido, keido};
        }
        double[] idoKeido = new double[2];
        for (int k = 0; k < 2; k++) {
            // The bilinear weights sum to 1, and at t = 0, s = 0 only p00 counts. k 0 takes dB
            // from each corner and k 1 takes dL.
            double sa = (1 - t) * (1 - s) * p00[k] + (1 - t) * s * p01[k] + t * (1 - s) * p10[k] + t * s * p11[k];
            // The parameters are in seconds, so dividing by 3600 gives degrees to add to the
            // input.
            idoKeido[k] = (k == 0 ? ido : keido) + sa / 3600.0;
        }
        return idoKeido;
    }

    /** 格子番号（緯度方向i、経度方向j）の3次メッシュコード */
    private static Integer meshCode(int i, int j) {
        // Builds the eight-digit code from i / 80 and j / 80, then the tens of the remainders,
        // then the last digits. i 4260 and j 3180 give 53 × 1000000 + 39 × 10000 + 2 × 1000 + 6 ×
        // 100 + 0 + 0 = 53392600.
        return Integer.valueOf((i / 80) * 1000000 + (j / 80) * 10000 + (i % 80 / 10) * 1000
                + (j % 80 / 10) * 100 + (i % 10) * 10 + (j % 10));
    }

    /**
     * 日本測地系の平面直角座標を日本測地系の {緯度, 経度} に変換する。
     * @param kei 系番号(1～19)
     * @param x X座標（北方向）
     * @param y Y座標（東方向）
     */
    public double[] heimenJapan2IdokeidoJapan(int kei, double x, double y) {
        return heimen2Idokeido(BESSEL_A, BESSEL_F, kei, x, y);
    }

    /**
     * 世界測地系の平面直角座標を世界測地系の {緯度, 経度} に変換する。
     * @param kei 系番号(1～19)
     * @param x X座標（北方向）
     * @param y Y座標（東方向）
     */
    public double[] heimenWorld2IdokeidoWorld(int kei, double x, double y) {
        return heimen2Idokeido(GRS80_A, GRS80_F, kei, x, y);
    }

    private double[] heimen2Idokeido(double a, double f, int kei, double x, double y) {
        // kei must be 1 to 19, since the origin table is indexed from 0.
        double[] genten = HEIMEN_GENTEN[kei - 1];
        // The same scale factor 0.9999 at the origin is used for every system.
        return gaussKruger2Idokeido(a, f, 0.9999, genten[0], genten[1], x, y);
    }

    /**
     * 世界測地系の緯度経度をUTM座標 {北距, 東距}（m、経度から決まる帯）に変換する。
     */
    public double[] idoKeido2UTM(double ido, double keido) {
        // Origin latitude 0 and scale factor 0.9996 on GRS80, with the central meridian of the
        // point's own zone.
        double[] xy = idoKeido2GaussKruger(GRS80_A, GRS80_F, 0.9996, 0.0, utmChuoKeido(keido), ido, keido);
        if (ido < 0) {
            // Southern points get a 10,000,000 m false northing so northings stay positive.
            xy[0] += 10000000.0;
        }
        // A 500,000 m false easting keeps eastings positive across the zone.
        xy[1] += 500000.0;
        System.out.println("EgnUtility: idoKeido2UTM() ido=" + ido + " keido=" + keido + " N=" + xy[0] + " E=" + xy[1]);
        return xy;
    }

    /** 経度が属するUTM帯の中央経線 */
    private double utmChuoKeido(double keido) {
        // Zone = floor((lon + 180) / 6) + 1 and central meridian = zone × 6 − 183: longitude
        // 139.75 gives zone 54 and meridian 141.
        int zone = (int) Math.floor((keido + 180.0) / 6.0) + 1;
        return zone * 6.0 - 183.0;
    }

    /** ガウス・クリューゲル投影の係数（n の級数）: 0:α 1:β 2:δ 3:子午線弧長 A1～A5 */
    private double[][] gaussKrugerKeisu(double n) {
        double n2 = n * n;
        double n3 = n2 * n;
        double n4 = n3 * n;
        double n5 = n4 * n;
        double n6 = n5 * n;
        // alpha feeds the forward projection, beta and delta feed the inverse, and the last array
        // the meridian arc. alpha and beta have five terms and delta six, matching the loop counts
        // that use them.
        double[] alpha = {
            n / 2 - 2 * n2 / 3 + 5 * n3 / 16 + 41 * n4 / 180 - 127 * n5 / 288,
            13 * n2 / 48 - 3 * n3 / 5 + 557 * n4 / 1440 + 281 * n5 / 630,
            61 * n3 / 240 - 103 * n4 / 140 + 15061 * n5 / 26880,
            49561 * n4 / 161280 - 179 * n5 / 168,
            34729 * n5 / 80640};
        double[] beta = {
            n / 2 - 2 * n2 / 3 + 37 * n3 / 96 - n4 / 360 - 81 * n5 / 512,
            n2 / 48 + n3 / 15 - 437 * n4 / 1440 + 46 * n5 / 105,
            17 * n3 / 480 - 37 * n4 / 840 - 209 * n5 / 4480,
            4397 * n4 / 161280 - 11 * n5 / 504,
            4583 * n5 / 161280};
        double[] delta = {
            2 * n - 2 * n2 / 3 - 2 * n3 + 116 * n4 / 45 + 26 * n5 / 45 - 2854 * n6 / 675,
            7 * n2 / 3 - 8 * n3 / 5 - 227 * n4 / 45 + 2704 * n5 / 315 + 2323 * n6 / 945,
            56 * n3 / 15 - 136 * n4 / 35 - 1262 * n5 / 105 + 73814 * n6 / 2835,
            4279 * n4 / 630 - 332 * n5 / 35 - 399572 * n6 / 14175,
            4174 * n5 / 315 - 144838 * n6 / 6237,
            601676 * n6 / 22275};
        double[] kokai = {
            -3.0 / 2 * (n - n3 / 8 - n5 / 64),
            15.0 / 16 * (n2 - n4 / 4),
            -35.0 / 48 * (n3 - 5 * n5 / 16),
            315.0 * n4 / 512,
            -693.0 * n5 / 1280};
        return new double[][] {alpha, beta, delta, kokai};
    }

    /** 縮尺係数を掛けた子午線弧長の係数 Ā と、原点緯度までの子午線弧長 S̄ {Ā, S̄} */
    private double[] gaussKrugerKokocho(double a, double n, double m0, double phi0, double[] kokai) {
        // Ā = m0 × a / (1 + n) × (1 + n²/4 + n⁴/64), the length that turns the dimensionless
        // series into meters.
        double aBar = m0 * a / (1 + n) * (1 + n * n / 4 + n * n * n * n / 64);
        double s = (1 + n * n / 4 + n * n * n * n / 64) * phi0;
        // S̄ adds the sine terms of the meridian arc to the phi0 term. With phi0 0, as for UTM,
        // every sine term is 0 and S̄ is 0.
        for (int j = 0; j < kokai.length; j++) {
            s += kokai[j] * Math.sin(2 * (j + 1) * phi0);
        }
        return new double[] {aBar, m0 * a / (1 + n) * s};
    }

    /**
     * 緯度経度をガウス・クリューゲル投影（クリューゲルの級数）で {X(北), Y(東)} にする。
     */
    private double[] idoKeido2GaussKruger(double a, double f, double m0, double ido0, double keido0,
            double ido, double keido) {
        double n = f / (2 - f);
        double[][] k = gaussKrugerKeisu(n);
        double[] as = gaussKrugerKokocho(a, n, m0, Math.toRadians(ido0), k[3]);
        // This expression equals the first eccentricity of the ellipsoid, written in n.
        double e = 2 * Math.sqrt(n) / (1 + n);
        double sinPhi = Math.sin(Math.toRadians(ido));
        // t is the tangent of the conformal latitude, obtained directly as sinh of the difference
        // of the two inverse hyperbolic tangents.
        double t = Math.sinh(atanh(sinPhi) - e * atanh(e * sinPhi));
        double dLam = Math.toRadians(keido - keido0);
        // xi and eta are the transverse Mercator coordinates on the sphere, before the ellipsoid
        // correction below.
        double xi = Math.atan2(t, Math.cos(dLam));
        double eta = atanh(Math.sin(dLam) / Math.sqrt(1 + t * t));
        double x = xi;
        double y = eta;
        for (int j = 0; j < 5; j++) {
            x += k[0][j] * Math.sin(2 * (j + 1) * xi) * Math.cosh(2 * (j + 1) * eta);
            y += k[0][j] * Math.cos(2 * (j + 1) * xi) * Math.sinh(2 * (j + 1) * eta);
        }
        // Subtracting S̄ measures X from the origin latitude instead of the equator; Y is measured
        // from the central meridian.
        return new double[] {as[0] * x - as[1], as[0] * y};
    }

    /**
     * ガウス・クリューゲル投影の {X(北), Y(東)} を {緯度, 経度} に戻す。
     */
    private double[] gaussKruger2Idokeido(double a, double f, double m0, double ido0, double keido0,
            double x, double y) {
        double n = f / (2 - f);
        double[][] k = gaussKrugerKeisu(n);
        double[] as = gaussKrugerKokocho(a, n, m0, Math.toRadians(ido0), k[3]);
        // Undoes the Ā scaling and the S̄ offset of the forward projection.
        double xi = (x + as[1]) / as[0];
        double eta = y / as[0];
        double xi2 = xi;
        double eta2 = eta;
        for (int j = 0; j < 5; j++) {
            // Every term uses the uncorrected xi and eta, while the results accumulate into xi2
            // and eta2.
            xi2 -= k[1][j] * Math.sin(2 * (j + 1) * xi) * Math.cosh(2 * (j + 1) * eta);
            eta2 -= k[1][j] * Math.cos(2 * (j + 1) * xi) * Math.sinh(2 * (j + 1) * eta);
        }
        // chi is the conformal latitude; the delta series below turns it into the geodetic
        // latitude.
        double chi = Math.asin(Math.sin(xi2) / Math.cosh(eta2));
        double phi = chi;
        for (int j = 0; j < 6; j++) {
            phi += k[2][j] * Math.sin(2 * (j + 1) * chi);
        }
        double lam = Math.atan2(Math.sinh(eta2), Math.cos(xi2));
        // The computed longitude is relative to the central meridian, so keido0 is added back.
        return new double[] {Math.toDegrees(phi), keido0 + Math.toDegrees(lam)};
    }

    private double atanh(double v) {
        // Valid for |v| < 1; at v = ±1, which sin φ reaches at a pole, the result is infinite.
        return 0.5 * Math.log((1 + v) / (1 - v));
    }

    //-----------------------------------------------------------------------------------------
    // 距離・面積
    //-----------------------------------------------------------------------------------------

    /**
     * ヒュベニの式による2点間の距離（m、GRS80楕円体）。
     */
    public double calcKyoriHUBENY(double sido, double skeido, double eido, double ekeido) {
        // e2 is the squared first eccentricity.
        double e2 = GRS80_F * (2 - GRS80_F);
        double dy = Math.toRadians(sido - eido);
        double dx = Math.toRadians(skeido - ekeido);
        // The radii of curvature are taken at the mean latitude of the two points.
        double p = Math.toRadians((sido + eido) / 2.0);
        double w = Math.sqrt(1 - e2 * Math.sin(p) * Math.sin(p));
        // M is the meridian radius of curvature and N the prime vertical radius.
        double m = GRS80_A * (1 - e2) / (w * w * w);
        double n = GRS80_A / w;
        // Two points on the equator one degree of longitude apart give N = a and about 6378137 ×
        // 0.017453 = 111319 m.
        return Math.sqrt(dy * m * dy * m + dx * n * Math.cos(p) * dx * n * Math.cos(p));
    }

    /** ヒュベニの式による2点間の距離（緯度経度は文字列、数値でなければ0） */
    public double calcKyoriHUBENY(String sido, String skeido, String eido, String ekeido) {
        EgnUtilityUtility utilUtil = new EgnUtilityUtility();
        return calcKyoriHUBENY(utilUtil.parseDouble(sido), utilUtil.parseDouble(skeido),
                utilUtil.parseDouble(eido), utilUtil.parseDouble(ekeido));
    }

    /**
     * 比較用：球面（半径はGRS80の長半径）上の大円距離（m）。
     */
    public double calcKyoriTEST02(double sido, double skeido, double eido, double ekeido) {
        double p1 = Math.toRadians(sido);
        double p2 = Math.toRadians(eido);
        double sinDp = Math.sin((p2 - p1) / 2);
        double sinDl = Math.sin(Math.toRadians(ekeido - skeido) / 2);
        double h = sinDp * sinDp + Math.cos(p1) * Math.cos(p2) * sinDl * sinDl;
        // Capping at 1 keeps rounding from pushing the asin argument above 1, which would give
        // NaN.
        double kyori = 2 * GRS80_A * Math.asin(Math.min(1.0, Math.sqrt(h)));
        System.out.println("EgnUtility: calcKyoriTEST02() kyori=" + kyori);
        return kyori;
    }

    /** 地図画面の2点間のヒュベニの式による距離（m） */
    public double kyoriKeisanHUBENY(int sx, int sy, int ex, int ey) {
        // Both ends are converted through the current map panel before the distance is taken.
        double[] s = gamen2IdoKeido(sx, sy);
        double[] e = gamen2IdoKeido(ex, ey);
        return calcKyoriHUBENY(s[0], s[1], e[0], e[1]);
    }

    /** 地図画面の点の並び（int[]{x, y}）を順に結んだ長さの合計（m、ヒュベニの式） */
    public double kyoriGokeiHUBENY(ArrayList xyList) {
        double[][] idoKeido = gamenList2IdoKeido(xyList);
        double kyori = 0.0;
        // Consecutive points only, with no closing segment; fewer than two points give 0.
        for (int i = 1; i < idoKeido.length; i++) {
            kyori += calcKyoriHUBENY(idoKeido[i - 1][0], idoKeido[i - 1][1], idoKeido[i][0], idoKeido[i][1]);
        }
        return kyori;
    }

    /** 地図画面の点の並び（int[]{x, y}）で囲む面積（m²、UTM座標で計算） */
    public double mensekiKeisanUTM(ArrayList xyList) {
        // Absolute value, because the sign depends only on point order.
        return Math.abs(menseki(utmHeimen(gamenList2IdoKeido(xyList))));
    }

    /**
     * 図形の面積（m²、UTM座標で計算）。左回り（穴）の図形は負の値にする。
     */
    public double mensekiKeisanUTM(int layerIndex, int segIndex, int primIndex) {
        EgnAllPrimitive prim = EgnStaticDataBuffer.getLayer(layerIndex).getSegment(segIndex).getPrimitive(primIndex);
        double menseki = Math.abs(menseki(utmHeimen(prim2IdoKeido(prim))));
        // The sign follows the primitive's stored rotation flag, not the sign computed from the
        // points.
        if (prim.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
            return -menseki;
        }
        return menseki;
    }

    /** 図形の頂点を順に結んだ長さ（m、UTM座標で計算） */
    public double calcKyoriUTM(int layerIndex, int segIndex, int primIndex) {
        EgnAllPrimitive prim = EgnStaticDataBuffer.getLayer(layerIndex).getSegment(segIndex).getPrimitive(primIndex);
        // Projected into one UTM zone, so each segment length is a plain hypotenuse in meters; no
        // closing segment is added.
        double[][] xy = utmHeimen(prim2IdoKeido(prim));
        double kyori = 0.0;
        for (int i = 1; i < xy.length; i++) {
            kyori += Math.hypot(xy[i][0] - xy[i - 1][0], xy[i][1] - xy[i - 1][1]);
        }
        return kyori;
    }

    /** 地図画面の点の並びの緯度・経度の幅が、ともに6度未満なら true */
    public boolean kankakuCheck(ArrayList xyList) {
        double[][] idoKeido = gamenList2IdoKeido(xyList);
        double[] minMax = idoKeidoMinMax(idoKeido);
        // Indices 0 to 3 are min latitude, min longitude, max latitude and max longitude. Six
        // degrees is the width of one UTM zone, the projection used by the area and length
        // helpers. An empty list passes, since the untouched extremes give a negative spread.
        return (minMax[2] - minMax[0] < 6.0) && (minMax[3] - minMax[1] < 6.0);
    }

    /** 地図画面の点がすべて北緯80度・南緯80度未満なら true */
    public boolean keidoLimitCheck(ArrayList xyList) {
        double[][] idoKeido = gamenList2IdoKeido(xyList);
        for (int i = 0; i < idoKeido.length; i++) {
            // A point at exactly 80 degrees fails; an empty list passes.
            if (Math.abs(idoKeido[i][0]) >= 80.0) {
                return false;
            }
        }
        return true;
    }

    /** 地図画面の点の世界測地系の {緯度, 経度} */
    private double[] gamen2IdoKeido(int gx, int gy) {
        // Screen y gives internal Y and screen x internal X, which become latitude and longitude
        // in that order.
        return inner2WorldIdokeido(getDistanceY(gy), getDistanceX(gx));
    }

    private double[][] gamenList2IdoKeido(ArrayList xyList) {
        double[][] idoKeido = new double[xyList.size()][];
        for (int i = 0; i < idoKeido.length; i++) {
            int[] xy = (int[]) xyList.get(i);
            idoKeido[i] = gamen2IdoKeido(xy[0], xy[1]);
        }
        return idoKeido;
    }

    private double[][] prim2IdoKeido(EgnAllPrimitive prim) {
        EgnInterfaceCoordinate[] coords = prim.getOriginalVerCoordinates();
        double[][] idoKeido = new double[coords.length][];
        for (int i = 0; i < coords.length; i++) {
            idoKeido[i] = new double[] {coords[i].getY_ido(), coords[i].getX_keido()};
        }
        return idoKeido;
    }

    /** {緯度の最小, 経度の最小, 緯度の最大, 経度の最大} */
    private double[] idoKeidoMinMax(double[][] idoKeido) {
        // Starts from the opposite extremes so the first point sets every value; empty input
        // returns them unchanged.
        double[] minMax = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < idoKeido.length; i++) {
            minMax[0] = Math.min(minMax[0], idoKeido[i][0]);
            minMax[1] = Math.min(minMax[1], idoKeido[i][1]);
            minMax[2] = Math.max(minMax[2], idoKeido[i][0]);
            minMax[3] = Math.max(minMax[3], idoKeido[i][1]);
        }
        return minMax;
    }

    /** 緯度経度の並びを、経度範囲の中央が属する1つのUTM帯の平面座標 {X(北), Y(東)} にする */
    private double[][] utmHeimen(double[][] idoKeido) {
        double[][] xy = new double[idoKeido.length][];
        // Empty input returns an empty array before any range is taken.
        if (idoKeido.length == 0) {
            return xy;
        }
        double[] minMax = idoKeidoMinMax(idoKeido);
        // One central meridian, taken from the middle of the longitude range, keeps all points in
        // the same zone even across a zone boundary. 140.9 to 141.3 gives middle 141.1 and
        // meridian 141.
        double keido0 = utmChuoKeido((minMax[1] + minMax[3]) / 2.0);
        for (int i = 0; i < idoKeido.length; i++) {
            // No false easting or northing here; constant offsets change neither lengths nor the
            // closed-ring area sum.
            xy[i] = idoKeido2GaussKruger(GRS80_A, GRS80_F, 0.9996, 0.0, keido0, idoKeido[i][0], idoKeido[i][1]);
        }
        return xy;
    }

    /** 平面座標の並びで囲む面積（回転の向きで符号が変わる。最後の点と最初の点も結ぶ） */
    private double menseki(double[][] xy) {
        double sum = 0.0;
        for (int i = 0; i < xy.length; i++) {
            double[] p = xy[i];
            double[] q = xy[(i + 1) % xy.length];
            // Shoelace sum with points ordered {north, east}. The ring (0,0), (0,10), (10,10),
            // (10,0) gives -200, so the area is -100: negative for this counterclockwise ring and
            // positive for clockwise. Fewer than three points give 0.
            sum += p[0] * q[1] - q[0] * p[1];
        }
        return sum / 2.0;
    }

    //-----------------------------------------------------------------------------------------
    // 図形
    //-----------------------------------------------------------------------------------------

    /**
     * 座標の並びの回転の向き。時計回り（右回り）なら正、反時計回り（左回り）なら負の面積を返す。
     */
    public double checkDirection3(EgnInterfaceCoordinate[] coords) {
        double sum = 0.0;
        for (int i = 0; i < coords.length; i++) {
            EgnInterfaceCoordinate p = coords[i];
            EgnInterfaceCoordinate q = coords[(i + 1) % coords.length];
            // Trapezoid sum of (x2 - x1)(y2 + y1). The clockwise triangle (0,0), (0,1), (1,0)
            // gives 1 / 2 = 0.5; collinear points or fewer than three give 0.
            sum += (q.getX_keido() - p.getX_keido()) * (q.getY_ido() + p.getY_ido());
        }
        return sum / 2.0;
    }

    /** 図形（緯度経度）の回転の向き。右回りなら正、左回りなら負 */
    public double checkDirection(EgnAllPrimitive prim) {
        // Uses the original coordinates, not the display ones.
        return checkDirection3(prim.getOriginalVerCoordinates());
    }

    /** 左回りの座標の並びを右回りにした配列を返す（右回りならそのまま） */
    public EgnCoordinate[] changeDirection3(EgnCoordinate[] coords) {
        // Zero area counts as clockwise, so degenerate rings come back untouched; an already
        // clockwise array is returned as the same object.
        if (checkDirection3(coords) >= 0) {
            return coords;
        }
        // A new array in reverse order; the coordinate objects themselves are shared, not copied.
        EgnCoordinate[] reverse = new EgnCoordinate[coords.length];
        for (int i = 0; i < coords.length; i++) {
            reverse[i] = coords[coords.length - 1 - i];
        }
        return reverse;
    }

    /** 左回りの座標の並びを、各座標の値を入れ替えて右回りにする（配列の要素は同じもの） */
    public void changeDirection2(EgnInterfaceCoordinate[] coords) {
        if (checkDirection3(coords) >= 0) {
            return;
        }
        // Values are swapped between objects that stay in place, so anything holding these objects
        // sees the reversed ring. With an odd count the middle element stays as it is.
        for (int i = 0, j = coords.length - 1; i < j; i++, j--) {
            double x = coords[i].getX_keido();
            double y = coords[i].getY_ido();
            coords[i].setX_keido(coords[j].getX_keido());
            coords[i].setY_ido(coords[j].getY_ido());
            coords[j].setX_keido(x);
            coords[j].setY_ido(y);
        }
    }

    /**
     * 画面座標の並び（int[]{x, y}）が画面上で左回りなら、並びを逆にして右回りにする。
     * @return 渡されたリスト
     */
    public ArrayList changeDirection(ArrayList xyList) {
        double sum = 0.0;
        for (int i = 0; i < xyList.size(); i++) {
            int[] p = (int[]) xyList.get(i);
            // The last point pairs with the first to close the ring, and the products below are
            // taken in double so large coordinates cannot overflow int.
            int[] q = (int[]) xyList.get((i + 1) % xyList.size());
            // 画面はYが下向きなので、この和は右回りで正
            sum += (double) p[0] * q[1] - (double) q[0] * p[1];
        }
        if (sum < 0) {
            // The list itself is reversed in place and also returned, so callers holding it see
            // the new order.
            Collections.reverse(xyList);
        }
        return xyList;
    }

    /** 画面上のベクトル (xsize, ysize) の向き（ラジアン、X軸から画面のY方向へ） */
    public double convXYSize2Radian(double xsize, double ysize) {
        // The result lies in -π to π; on screen, positive angles turn downward because y grows
        // down.
        return Math.atan2(ysize, xsize);
    }

    /** 図形の回転角（パラメータ"Radian"、なければ0） */
    public double getRadian(EgnAllPrimitive prim) {
        // Stored as a string parameter; its absence means no rotation.
        String radianStr = (String) prim.getParameter("Radian");
        if (radianStr == null) {
            return 0.0;
        }
        return new EgnUtilityUtility().parseDouble(radianStr);
    }

    /** 画面上の2点間の距離（ドット） */
    public int getTargetLength(int x1, int y1, int x2, int y2) {
        // The cast truncates, so a 3.9-dot distance becomes 3.
        return (int) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * 点(x3, y3)から直線(x1, y1)-(x2, y2)に下ろした垂線の足 {x, y}。2点が同じなら(x1, y1)。
     */
    public int[] getTagetPoint(int x1, int y1, int x2, int y2, int x3, int y3) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len2 = dx * dx + dy * dy;
        if (len2 == 0) {
            return new int[] {x1, y1};
        }
        // t is not clamped, so the foot may lie beyond either end. Line (0,0)-(10,0) and point
        // (5,3) give t = 0.5 and (5,0), while point (15,3) gives (15,0).
        double t = ((x3 - x1) * dx + (y3 - y1) * dy) / len2;
        return new int[] {(int) Math.round(x1 + t * dx), (int) Math.round(y1 + t * dy)};
    }

    /** セグメントの全頂点の内部座標の範囲 {minX, minY, maxX, maxY} */
    public double[] getNaibuMinMaxXY(EgnSegment seg) {
        // Display coordinates are used, X from getX_keido and Y from getY_ido; a segment without
        // points returns the starting extremes.
        double[] minMax = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        ArrayList primList = seg.getPrimitiveList();
        for (int i = 0; i < primList.size(); i++) {
            EgnInterfaceCoordinate[] coords = ((EgnAllPrimitive) primList.get(i)).getVerCoordinates();
            for (int j = 0; j < coords.length; j++) {
                minMax[0] = Math.min(minMax[0], coords[j].getX_keido());
                minMax[1] = Math.min(minMax[1], coords[j].getY_ido());
                minMax[2] = Math.max(minMax[2], coords[j].getX_keido());
                minMax[3] = Math.max(minMax[3], coords[j].getY_ido());
            }
        }
        return minMax;
    }

    /** セグメントの全頂点の地図画面での範囲 {minX, minY, maxX, maxY} */
    public int[] getGraphicMinMaxXY(EgnSegment seg) {
        double[] minMax = getNaibuMinMaxXY(seg);
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // 画面のYは下向きなので、内部Yの最大が画面Yの最小になる
        int[] min = inner2GraphicsInt(minMax[0], minMax[3], p);
        int[] max = inner2GraphicsInt(minMax[2], minMax[1], p);
        return new int[] {min[0], min[1], max[0], max[1]};
    }

    /** 選択したセグメントの全頂点の緯度経度の範囲 {緯度の最小, 経度の最小, 緯度の最大, 経度の最大} */
    public double[] getIdoKeidoMinMaxValue(EgnLayer info, ArrayList segIndexList) {
        return new EgnShapeShpWriter().getIdoKeidoMinMaxValue(info, segIndexList);
    }

    /** 図形の頂点の範囲の中心（地図画面の座標） */
    public Point getCenterPoint(EgnAllPrimitive prim) {
        // Centre of the bounding box, not the centroid, computed in display coordinates and
        // converted for the main panel.
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        double[] minMax = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < coords.length; i++) {
            minMax[0] = Math.min(minMax[0], coords[i].getX_keido());
            minMax[1] = Math.min(minMax[1], coords[i].getY_ido());
            minMax[2] = Math.max(minMax[2], coords[i].getX_keido());
            minMax[3] = Math.max(minMax[3], coords[i].getY_ido());
        }
        return inner2Graphics((minMax[0] + minMax[2]) / 2.0, (minMax[1] + minMax[3]) / 2.0,
                EgnStaticDrawParameter.getDrawPanel());
    }

    /** ラベルを表示する位置（図形の中心、地図画面の座標） */
    public Point getLabelDispPoint(EgnAllPrimitive prim) {
        return getCenterPoint(prim);
    }

    /**
     * 引出線の始点（地図画面の座標）。
     * 線は中央の2頂点の中点、面・文字・オーバーレイ画像は中心、それ以外は最初の頂点。
     */
    public Point getHikidashiPoint(int layerKind, EgnAllPrimitive prim) {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_POLYLINE:
            case EgnStaticDefine.LAYER_KIND_GPS_RTE:
            case EgnStaticDefine.LAYER_KIND_GPS_TRK:
                // With n points the two middle vertices are n/2 - 1 and n/2: 5 points use 1 and 2,
                // and 2 points use 0 and 1.
                if (coords.length >= 2) {
                    EgnInterfaceCoordinate c1 = coords[coords.length / 2 - 1];
                    EgnInterfaceCoordinate c2 = coords[coords.length / 2];
                    return inner2Graphics((c1.getX_keido() + c2.getX_keido()) / 2.0,
                            (c1.getY_ido() + c2.getY_ido()) / 2.0, p);
                }
                break;
            case EgnStaticDefine.LAYER_KIND_POLYGON:
            case EgnStaticDefine.LAYER_KIND_TEXT:
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                return getCenterPoint(prim);
        }
        // Other layer kinds, and lines with fewer than two points, use the first vertex.
        return inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
    }

    /** 主題図（グラフ）を表示する位置（引出線の始点と同じ） */
    public Point getDispPoint(int layerKind, EgnAllPrimitive prim) {
        return getHikidashiPoint(layerKind, prim);
    }

    /** 添付ファイルの拡張子（大文字）。ファイル名がなければ空文字 */
    public String getUpperExp(EgnAllPrimitive prim) {
        String pathFileName = (String) prim.getParameter("PathFileName");
        if (pathFileName == null) {
            return "";
        }
        // Only '/' is taken as a separator, so a dot in a folder name such as my.dir/file does not
        // count as an extension.
        String fileName = pathFileName.substring(pathFileName.lastIndexOf('/') + 1);
        int index = fileName.lastIndexOf('.');
        if (index < 0) {
            return "";
        }
        // Text after the last dot, so archive.tar.gz gives GZ; Locale.ENGLISH keeps the
        // upper-casing independent of the default locale.
        return fileName.substring(index + 1).toUpperCase(Locale.ENGLISH);
    }

    /**
     * クリック位置に最も近い線のセグメントのインデックス。近く（10ドット以内）になければ-1。
     */
    public int saikinboSearch(ArrayList segmentList, MouseEvent me) {
        int[] index = saikinboSearchPrimitive(segmentList, me);
        if (index == null) {
            return -1;
        }
        // Only the segment index of the nearest hit is kept.
        return index[0];
    }

    /**
     * クリック位置に最も近い線の {セグメントのインデックス, プリミティブのインデックス, 有効なプリミティブ数}。
     * 近く（10ドット以内）になければnull。
     */
    public int[] saikinboSearchPrimitive(ArrayList segmentList, MouseEvent me) {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        int[] index = null;
        double minKyori = Double.MAX_VALUE;
        for (int i = 0; i < segmentList.size(); i++) {
            EgnSegment seg = (EgnSegment) segmentList.get(i);
            if (seg == null) {
                continue;
            }
            ArrayList primList = seg.getPrimitiveList();
            for (int j = 0; j < primList.size(); j++) {
                EgnInterfaceCoordinate[] coords = ((EgnAllPrimitive) primList.get(j)).getVerCoordinates();
                // Each vertex starts a line to the next one, so the last vertex is skipped. The
                // exception is a one-point primitive, where s and e coincide and the distance is
                // to the point itself.
                for (int k = 0; k < coords.length; k++) {
                    int[] s = inner2GraphicsInt(coords[k].getX_keido(), coords[k].getY_ido(), p);
                    int[] e = s;
                    if (k + 1 < coords.length) {
                        e = inner2GraphicsInt(coords[k + 1].getX_keido(), coords[k + 1].getY_ido(), p);
                    } else if (coords.length > 1) {
                        continue;
                    }
                    // Distance in screen dots from the mouse to the segment, not to the infinite
                    // line.
                    double kyori = Line2D.ptSegDist(s[0], s[1], e[0], e[1], me.getX(), me.getY());
                    // Strict less-than keeps the first hit on ties; the third element records the
                    // segment's getYukoPrimitiveCount.
                    if (kyori < minKyori) {
                        minKyori = kyori;
                        index = new int[] {i, j, seg.getYukoPrimitiveCount()};
                    }
                }
            }
        }
        // An empty list leaves minKyori at its start value and returns null; exactly 10 dots still
        // counts as near.
        if (minKyori > SAIKINBO_DOTS) {
            return null;
        }
        return index;
    }


	/** 地理院タイルのキャッシュファイル先頭のヘッダーのバイト数 */
	private static final int IMAGE_FILE_HEADER_SIZE = 128;

	/**
	 * 線種 1～8 の破線パターン（線の太さ 1 のときの長さ）。
	 * 1:実線 2:点線 3:破線 4:跳び破線 5:一点鎖線 6:二点鎖線 7:一点長鎖線 8:二点長鎖線
	 */
	private static final float[][] LINE_KIND_DASH = {
		null,
		{2, 2},
		{6, 3},
		{6, 8},
		{10, 3, 2, 3},
		{10, 3, 2, 3, 2, 3},
		{20, 3, 2, 3},
		{20, 3, 2, 3, 2, 3}};

	/**
	 * 十字を現在の色と線で描く。
	 * @param g グラフィックス
	 * @param x 中心のX座標
	 * @param y 中心のY座標
	 */
	public void drawCross(Graphics g, int x, int y) {
		// Each arm reaches 10 dots either way from the centre, 21 dots in all.
		g.drawLine(x - 10, y, x + 10, y);
		g.drawLine(x, y - 10, x, y + 10);
	}

	/**
	 * 十字を指定色で描く。
	 * @param g グラフィックス
	 * @param color 色
	 * @param x 中心のX座標
	 * @param y 中心のY座標
	 */
	public void drawCross(Graphics g, Color color, int x, int y) {
		// The colour stays set on g after the call.
		g.setColor(color);
		drawCross(g, x, y);
	}

	/**
	 * (x,y) を針先とするピンを描く。頭の色は colorKind 1:赤 2:緑 3:青。
	 * @param g グラフィックス
	 * @param x 針先のX座標
	 * @param y 針先のY座標
	 * @param colorKind 色の種類
	 * @param panel 描画パネル
	 */
	public void drawPin(Graphics g, int x, int y, int colorKind, JPanel panel) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setStroke(new BasicStroke(2));
		g2d.setColor(Color.BLACK);
		// The needle runs 6 dots right and 12 up from the tip; the 8-dot head below is centred on
		// the needle's far end.
		g2d.drawLine(x, y, x + 6, y - 12);
		// A colorKind other than 1 to 3 leaves the head black.
		switch (colorKind) {
		case 1:
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
			break;
		case 2:
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_GREEN);
			break;
		case 3:
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			break;
		}
		g2d.fillOval(x + 2, y - 16, 8, 8);
		// Ends with a 1-dot black stroke, which stays set on the graphics.
		g2d.setStroke(new BasicStroke(1));
		g2d.setColor(Color.BLACK);
		g2d.drawOval(x + 2, y - 16, 8, 8);
	}

	/**
	 * 画像・添付の位置（刺さり点）の印を描く。
	 * @param g グラフィックス
	 * @param x X座標
	 * @param y Y座標
	 * @param color 色
	 */
	public void drawPointPoint(Graphics g, int x, int y, Color color) {
		g.setColor(color);
		// A 6-dot disk centred on (x, y).
		g.fillOval(x - 3, y - 3, 6, 6);
	}

	/**
	 * 位置の点から画像・アイコンまでの線を描く。
	 * @param g グラフィックス
	 * @param x1 位置のX座標
	 * @param y1 位置のY座標
	 * @param x2 画像のX座標
	 * @param y2 画像のY座標
	 * @param color 色
	 * @param lineWidth 線の太さ
	 * @param lineKind 線種
	 */
	public void drawPointPointZukei(Graphics g, int x1, int y1, int x2, int y2, Color color, int lineWidth, int lineKind) {
		g.setColor(color);
		// The stroke set here stays on g after the line is drawn.
		setLineWidthKind(g, lineWidth, lineKind);
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * 点の印の三角を (x2,y2) に (x1,y1) からの向きで描く。
	 * @param g グラフィックス
	 * @param x1 前の点のX座標
	 * @param y1 前の点のY座標
	 * @param x2 点のX座標
	 * @param y2 点のY座標
	 */
	public void drawPointTriangle(Graphics g, int x1, int y1, int x2, int y2) {
		// Dark blue with alpha 130, so the triangle is partly transparent.
		g.setColor(new Color(0, 0, 150, 130));
		drawPointTriangle4Fukidashi(g, x1, y1, x2, y2);
	}

	/**
	 * 吹出しの端点の三角を (x2,y2) に (x1,y1) からの向きで、現在の色で描く。
	 * @param g グラフィックス
	 * @param x1 吹出し枠側のX座標
	 * @param y1 吹出し枠側のY座標
	 * @param x2 端点のX座標
	 * @param y2 端点のY座標
	 */
	public void drawPointTriangle4Fukidashi(Graphics g, int x1, int y1, int x2, int y2) {
		// Size 10, centred on the end point itself.
		g.fillPolygon(createMarkTriangle(x1, y1, x2, y2, x2, y2, 10));
	}

	/**
	 * 二点間の向きを示す三角を線の中点に現在の色で描く。
	 * @param g グラフィックス
	 * @param x1 前の点のX座標
	 * @param y1 前の点のY座標
	 * @param x2 点のX座標
	 * @param y2 点のY座標
	 */
	public void drawTriangle(Graphics g, int x1, int y1, int x2, int y2) {
		drawTriangle2(g, x1, y1, x2, y2, g.getColor());
	}

	/**
	 * 二点間の向きを示す三角を線の中点に指定色で描く。枠は現在の線で描く。
	 * @param g グラフィックス
	 * @param x1 前の点のX座標
	 * @param y1 前の点のY座標
	 * @param x2 点のX座標
	 * @param y2 点のY座標
	 * @param color 色
	 */
	public void drawTriangle2(Graphics g, int x1, int y1, int x2, int y2, Color color) {
		// Size 14, centred on the midpoint; filled and outlined in the given colour, which stays
		// set afterward.
		Polygon triangle = createMarkTriangle(x1, y1, x2, y2, (x1 + x2) / 2, (y1 + y2) / 2, 14);
		g.setColor(color);
		g.fillPolygon(triangle);
		g.drawPolygon(triangle);
	}

	/**
	 * (cx,cy) を中心に、(x1,y1) から (x2,y2) への向きを指す三角を作る。
	 */
	private Polygon createMarkTriangle(int x1, int y1, int x2, int y2, int cx, int cy, int size) {
		// If both points are the same, atan2(0, 0) is 0 and the triangle points right.
		double angle = Math.atan2(y2 - y1, x2 - x1);
		double h = size / 2.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		Polygon triangle = new Polygon();
		// The tip lies h along the direction, and the two back corners lie h behind it and h to
		// either side. From (0,0) to (10,0) with centre (5,0) and size 14, the corners are (12,0),
		// (-2,7) and (-2,-7).
		triangle.addPoint((int) Math.round(cx + h * cos), (int) Math.round(cy + h * sin));
		triangle.addPoint((int) Math.round(cx - h * cos - h * sin), (int) Math.round(cy - h * sin + h * cos));
		triangle.addPoint((int) Math.round(cx - h * cos + h * sin), (int) Math.round(cy - h * sin - h * cos));
		return triangle;
	}

	/**
	 * 線の太さと線種（1～8、DialogLineKindSelector の順）を設定する。範囲外の線種は実線。
	 * @param g グラフィックス
	 * @param lineWidth 線の太さ
	 * @param lineKind 線種
	 */
	public void setLineWidthKind(Graphics g, int lineWidth, int lineKind) {
		Graphics2D g2d = (Graphics2D) g;
		// Kind 1 and any value outside 2 to 8 give a solid line; kinds 2 to 8 map to table rows 1
		// to 7.
		if (lineKind < 2 || lineKind > LINE_KIND_DASH.length) {
			g2d.setStroke(new BasicStroke(lineWidth));
			return;
		}
		// 太い線でも見分けられるように破線の長さを太さに比例させる
		float[] dash = LINE_KIND_DASH[lineKind - 1].clone();
		for (int i = 0; i < dash.length; i++) {
			// Width 3 with kind 3 turns {6, 3} into {18, 9}; widths below 1 keep the base lengths.
			dash[i] = dash[i] * Math.max(lineWidth, 1);
		}
		// Butt caps add nothing past each dash end, so the gaps stay the listed length.
		g2d.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, dash, 0));
	}

	/**
	 * レイヤのフォントで文字列の図形を作る。
	 * @see #createDrawShapeExpandString2(EgnLayerDrawInfo, int, int, int, int, String, double, double)
	 */
	public Shape createDrawShapeString(EgnLayer layer, int height, int width, int x, int y, String text, double radian) {
		return createDrawShapeExpandString2(layer.getLayerDrawInfo(), height, width, x, y, text, radian, 1.0);
	}

	/**
	 * レイヤのフォントで文字列の図形を拡大率付きで作る。
	 * @see #createDrawShapeExpandString2(EgnLayerDrawInfo, int, int, int, int, String, double, double)
	 */
	public Shape createDrawShapeExpandString(EgnLayer layer, int height, int width, int x, int y, String text, double radian, double expand) {
		return createDrawShapeExpandString2(layer.getLayerDrawInfo(), height, width, x, y, text, radian, expand);
	}

	/**
	 * 描画情報のフォントで文字列の輪郭の図形を作る。<br>
	 * 文字の輪郭の高さを height に合わせ、幅は文字なりとする。幅が width を超える場合は width に縮める（width が 0 以下なら縮めない）。
	 * 左上を (x,y) に置き、(x,y) を中心に radian だけ回転する。高さと幅には expand を掛ける。
	 * @param drawInfo 描画情報（フォント名、文字の種類）
	 * @param height 高さ
	 * @param width 幅の上限
	 * @param x 左上のX座標
	 * @param y 左上のY座標
	 * @param text 文字列
	 * @param radian 回転角度
	 * @param expand 拡大・縮小率
	 * @return 文字列の図形
	 */
	public Shape createDrawShapeExpandString2(EgnLayerDrawInfo drawInfo, int height, int width, int x, int y, String text, double radian, double expand) {
		// Point size 100 only sets the working precision, since the outline is rescaled to the
		// requested height below.
		Font font = new Font(drawInfo.getFontName(), drawInfo.getFontType(), 100);
		// No device transform, with antialiasing and fractional metrics on, so the outline bounds
		// do not depend on the screen.
		FontRenderContext frc = new FontRenderContext(null, true, true);
		Shape outline = font.createGlyphVector(frc, text).getOutline();
		Rectangle2D box = outline.getBounds2D();
		// If the outline at size 100 is 80 high and 300 wide, height 20 gives scaleY 0.25 and a
		// natural width of 75. With width 50 the horizontal scale drops to 50 / 300 ≈ 0.167 and
		// the text is narrowed.
		double scaleY = height * expand / box.getHeight();
		double scaleX = scaleY;
		if (width > 0 && box.getWidth() * scaleX > width * expand) {
			scaleX = width * expand / box.getWidth();
		}
		// The transforms apply to the outline in reverse order. The bounding box corner moves to
		// the origin, then the outline is scaled, rotated about that corner and finally placed at
		// (x, y).
		AffineTransform at = new AffineTransform();
		at.translate(x, y);
		at.rotate(radian);
		at.scale(scaleX, scaleY);
		at.translate(-box.getX(), -box.getY());
		return at.createTransformedShape(outline);
	}

	/**
	 * 砂時計カーソルにする。
	 * @param compo 対象（null ならメインフレーム）
	 */
	public void setUtilWaitCursor(Component compo) {
		setUtilCursor(compo, Cursor.WAIT_CURSOR);
	}

	/**
	 * 通常のカーソルに戻す。
	 * @param compo 対象（null ならメインフレーム）
	 */
	public void setUtilDefaultCursor(Component compo) {
		setUtilCursor(compo, Cursor.DEFAULT_CURSOR);
	}

	/**
	 * 手のカーソルにする。
	 * @param compo 対象（null ならメインフレーム）
	 */
	public void setUtilHandCursor(Component compo) {
		setUtilCursor(compo, Cursor.HAND_CURSOR);
	}

	private void setUtilCursor(Component compo, int cursorType) {
		if (compo == null) {
			// null means the main frame from EgnStaticDrawParameter.
			compo = EgnStaticDrawParameter.getJFrame();
		}
		compo.setCursor(Cursor.getPredefinedCursor(cursorType));
	}

	/**
	 * 処理中の表示ダイアログを出す。閉じるのは呼出し側（setVisible(false)、dispose()）。
	 * @return 表示したダイアログ
	 */
	public JDialog showWaitDialog() {
		// Non-modal, so setVisible below returns and the caller can keep working.
		JDialog dialog = new JDialog(EgnStaticDrawParameter.getJFrame(), "処理中", false);
		JLabel label = new JLabel("処理中です。しばらくお待ち下さい。", JLabel.CENTER);
		dialog.getContentPane().add(label);
		dialog.setSize(300, 100);
		dialog.setLocationRelativeTo(EgnStaticDrawParameter.getJFrame());
		dialog.setVisible(true);
		// 呼出し側がこのスレッドで処理を続けるので、ここで描いておく
		dialog.getRootPane().paintImmediately(dialog.getRootPane().getBounds());
		return dialog;
	}

	/**
	 * 画像を表示して確認する。
	 * @param image 画像
	 * @return JOptionPane.YES_OPTION など
	 */
	public int showImageDialog(BufferedImage image) {
		Image preview = image;
		if (image.getWidth() > 800) {
			// Wider images are scaled to 800 dots wide, with -1 keeping the aspect ratio; the
			// image passed in is not modified.
			preview = image.getScaledInstance(800, -1, Image.SCALE_SMOOTH);
		}
		Object[] message = {"この画像を保存しますか？", new JLabel(new ImageIcon(preview))};
		// Returns YES_OPTION or NO_OPTION, or CLOSED_OPTION when the dialog is closed without a
		// choice.
		return JOptionPane.showConfirmDialog(EgnStaticDrawParameter.getJFrame(), message, "画像の確認",
				JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * 数値の文字列を小数点以下 shosuKeta 桁に四捨五入した文字列にする。
	 * @param data 数値の文字列
	 * @param shosuKeta 小数点以下の桁数
	 * @param ketakugiri true なら3桁区切りのカンマを付ける
	 * @return 整形した文字列。数値でない場合は data のまま
	 */
	public String toDoubleFormat(String data, int shosuKeta, boolean ketakugiri) {
		double value;
		try {
			// A null data makes parseDouble throw as well, so null is returned as is.
			value = Double.parseDouble(data);
		} catch (Exception e) {
			return data;
		}
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		return utilutil.floatFormating4s5n(value, shosuKeta, ketakugiri);
	}

	/**
	 * ファイル（.url なども）を開く。プログラムパスの設定に拡張子があればそのプログラムで、無ければOSの関連付けで開く。
	 * @param pathFileName ファイルのパス
	 */
	public void fileOpen(String pathFileName) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Each CSV row is read as extension, then program path; the first row whose extension
		// matches wins.
		ArrayList list = utilutil.csvLoading(EgnStaticDefine.EGG_ENV_USER_PROGRAMPATH() + "/" + EgnStaticDefine.PROGRAM_PATH);
		try {
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					String[] data = (String[]) list.get(i);
					if (expCheck(pathFileName, data[0])) {
						// Passing an array keeps a path with spaces as one argument instead of
						// splitting it.
						Runtime.getRuntime().exec(new String[] {data[1], pathFileName});
						return;
					}
				}
			}
			// Used when no row matches or the list could not be loaded.
			Desktop.getDesktop().open(new File(pathFileName));
		} catch (Exception e) {
			System.out.println("EgnUtility: fileOpen() pathFileName=" + pathFileName + " e=" + e);
			utilutil.showMessage("ファイルを開けませんでした。\n" + pathFileName);
		}
	}

	/**
	 * 地理院タイルのキャッシュファイルの先頭に書くヘッダーを作る。読込み側はこの 128 バイトを読み飛ばす。
	 * @return ヘッダー（128 バイト）
	 */
	public byte[] createImageFileHeader() {
		// A fresh array, so all 128 bytes are zero.
		return new byte[IMAGE_FILE_HEADER_SIZE];
	}

	/**
	 * ImageIO で読み書きできる画像形式を表示する。
	 */
	public void ImageFormatKind() {
		String[] names = ImageIO.getReaderFormatNames();
		for (int i = 0; i < names.length; i++) {
			System.out.println("EgnUtility: ImageFormatKind() reader=" + names[i]);
		}
		names = ImageIO.getWriterFormatNames();
		for (int i = 0; i < names.length; i++) {
			System.out.println("EgnUtility: ImageFormatKind() writer=" + names[i]);
		}
	}

    //=========================================================================================
    // 環境設定（プロパティ）
    //=========================================================================================

    /**
     * ユーザ環境設定の値を返す。キーがなければnull。
     * @param key キー
     * @return 値
     */
    public String getUserProperty(String key) {
        // The file is read on every call, so a value written by setUserProperty is seen at once.
        // userPropertyFile creates an empty file first if none exists.
        return loadProperties(userPropertyFile()).getProperty(key);
    }

    /**
     * ユーザ環境設定に値を書き込む。値がnullならキーを消す（getUserPropertyがnullを返す状態に戻す）。
     * @param key キー
     * @param value 値
     */
    public void setUserProperty(String key, String value) {
        File file = userPropertyFile();
        // Reads, changes and rewrites the whole file; comments written in the file are not kept by
        // store.
        Properties prop = loadProperties(file);
        if (value == null) {
            prop.remove(key);
        } else {
            prop.setProperty(key, value);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            prop.store(out, null);
        } catch (IOException e) {
            // Write failures are only logged; the caller is not told.
            System.out.println("EgnUtility: setUserProperty() e=" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * システム環境設定の値を返す。キーまたはファイルがなければnull。
     * @param key キー
     * @return 値
     */
    public String getSystemProperty(String key) {
        // The system file is only read here; if it is missing, loadProperties returns an empty set
        // and the result is null.
        File file = new File(EgnStaticDefine.EGG_ENV_SYSTEM_PROPERTY() + "/" + EgnStaticDefine.SYSTEM_PROPERTY);
        return loadProperties(file).getProperty(key);
    }

    /** ユーザ環境設定ファイル（なければ空で作成する） */
    private File userPropertyFile() {
        File file = new File(EgnStaticDefine.EGG_ENV_USER_PROPERTY() + "/" + EgnStaticDefine.USER_PROPERTY);
        if (!file.exists()) {
            try {
                // mkdirs comes first, since createNewFile fails when the folder does not exist.
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (IOException e) {
                System.out.println("EgnUtility: userPropertyFile() e=" + e.toString());
                e.printStackTrace();
            }
        }
        return file;
    }

    /** プロパティファイルを読む。読めなければ空 */
    private Properties loadProperties(File file) {
        Properties prop = new Properties();
        if (!file.exists()) {
            return prop;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // Properties.load on a byte stream reads ISO-8859-1 text with backslash escapes, the
            // same form store writes.
            prop.load(in);
        } catch (IOException e) {
            // On a read error the keys loaded so far are still returned.
            System.out.println("EgnUtility: loadProperties() e=" + e.toString());
            e.printStackTrace();
        }
        return prop;
    }

    //=========================================================================================
    // ファイル種別
    //=========================================================================================

    /**
     * 拡張子チェック（大文字・小文字を区別しない）。
     * @param pathFileName ファイル名（パス付き可）
     * @param exp 拡張子（"."なし）
     * @return 拡張子が一致すればtrue
     */
    public boolean expCheck(String pathFileName, String exp) {
        // The leading dot keeps a name such as mypng from matching png.
        return pathFileName.toLowerCase(Locale.ENGLISH).endsWith("." + exp.toLowerCase(Locale.ENGLISH));
    }

    /**
     * シェープタイプの名称を返す。未知のタイプは空文字。
     * @param shapeType シェープタイプ
     * @return 名称
     */
    public String getShapeTypeString(int shapeType) {
        switch (shapeType) {
            case EgnStaticDefine.SHAPE_NULL_SHAPE: return "Null Shape";
            case EgnStaticDefine.SHAPE_POINT: return "Point";
            case EgnStaticDefine.SHAPE_POLYLINE: return "Polyline";
            case EgnStaticDefine.SHAPE_POLYGON: return "Polygon";
            case EgnStaticDefine.SHAPE_MULTI_POINT: return "MultiPoint";
            case EgnStaticDefine.SHAPE_POINTZ: return "PointZ";
            case EgnStaticDefine.SHAPE_POLYLINEZ: return "PolylineZ";
            case EgnStaticDefine.SHAPE_POLYGONZ: return "PolygonZ";
            case EgnStaticDefine.SHAPE_MULTI_POINTZ: return "MultiPointZ";
            case EgnStaticDefine.SHAPE_POINTM: return "PointM";
            case EgnStaticDefine.SHAPE_POLYLINEM: return "PolylineM";
            case EgnStaticDefine.SHAPE_POLYGONM: return "PolygonM";
            case EgnStaticDefine.SHAPE_MULTI_POINTM: return "MultiPointM";
            case EgnStaticDefine.SHAPE_MULTI_PATCH: return "MultiPatch";
            default: return "";
        }
    }

    //=========================================================================================
    // レイヤ
    //=========================================================================================

    /**
     * 使用されていないレイヤ名を返す。重複する場合は末尾に番号を付ける（例 "道路_2"）。
     * @param kindEditHaikei 1:編集 2:背景地図
     * @param layerName 元のレイヤ名
     * @return レイヤ名
     */
    public String createLayerName(int kindEditHaikei, String layerName) {
        if (checkLayerNameDuplicate(kindEditHaikei, layerName)) {
            return layerName;
        }
        // Numbering starts at 2, so a taken 道路 becomes 道路_2, then 道路_3 if that is taken too.
        return numberedLayerName(kindEditHaikei, layerName + "_", 2);
    }

    /**
     * レイヤ種別名に番号を付けた、使用されていないレイヤ名を返す（例 "点1"）。
     * @param kindEditHaikei 1:編集 2:背景地図
     * @param layerKind レイヤ種別
     * @return レイヤ名
     */
    public String createLayerName_LayerKind(int kindEditHaikei, int layerKind) {
        // Numbering starts at 1, directly after the kind name with no separator.
        return numberedLayerName(kindEditHaikei, convertLayerKind2LayerKindStr(layerKind), 1);
    }

    /** base + 番号（noから）で、使用されていない最初の名前 */
    private String numberedLayerName(int kindEditHaikei, String base, int no) {
        // Tries no, no + 1 and so on, and returns the first name not in use.
        while (!checkLayerNameDuplicate(kindEditHaikei, base + no)) {
            no++;
        }
        return base + no;
    }

    /**
     * レイヤ名の重複チェック（破棄したレイヤは除く）。
     * @param kindEditHaikei 1:編集 2:背景地図
     * @param layerName レイヤ名
     * @return 使用されていなければtrue、すでに使用されていればfalse
     */
    public boolean checkLayerNameDuplicate(int kindEditHaikei, String layerName) {
        // KIND_LAYER_HAIKEI searches the background list; any other value searches the edit list.
        if (kindEditHaikei == EgnLayer.KIND_LAYER_HAIKEI) {
            return EgnStaticDataBuffer.getHaikeizuLayerIndex(layerName) == -1;
        }
        return EgnStaticDataBuffer.getLayerIndex(layerName) == -1;
    }

    /**
     * レイヤ種別の表示名を返す。
     * @param layerKind レイヤ種別
     * @return 表示名
     */
    public String convertLayerKind2LayerKindStr(int layerKind) {
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_POINT: return EgnStaticDefine.LAYER_KIND_STR_POINT;
            case EgnStaticDefine.LAYER_KIND_POLYLINE: return EgnStaticDefine.LAYER_KIND_STR_POLYLINE;
            case EgnStaticDefine.LAYER_KIND_POLYGON: return EgnStaticDefine.LAYER_KIND_STR_POLYGON;
            case EgnStaticDefine.LAYER_KIND_TEXT: return EgnStaticDefine.LAYER_KIND_STR_TEXT;
            case EgnStaticDefine.LAYER_KIND_GAZO: return EgnStaticDefine.LAYER_KIND_STR_GAZO;
            case EgnStaticDefine.LAYER_KIND_TENPU: return EgnStaticDefine.LAYER_KIND_STR_TENPU;
            case EgnStaticDefine.LAYER_KIND_EXIF: return EgnStaticDefine.LAYER_KIND_STR_EXIF;
            case EgnStaticDefine.LAYER_KIND_FUSENSHI: return EgnStaticDefine.LAYER_KIND_STR_FUSENSHI;
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI: return EgnStaticDefine.LAYER_KIND_STR_FUKIDASHI;
            case EgnStaticDefine.LAYER_KIND_GPS_WAY: return EgnStaticDefine.LAYER_KIND_STR_GPS_WAY;
            case EgnStaticDefine.LAYER_KIND_GPS_RTE: return EgnStaticDefine.LAYER_KIND_STR_GPS_RTE;
            case EgnStaticDefine.LAYER_KIND_GPS_TRK: return EgnStaticDefine.LAYER_KIND_STR_GPS_TRK;
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO: return EgnStaticDefine.LAYER_KIND_STR_OVERLAYGAZO;
            default: return EgnStaticDefine.LAYER_KIND_STR_NON;
        }
    }

    /**
     * 図形種別をレイヤ種別に変換する。対応がなければLAYER_KIND_NON。
     * @param zukeiKind 図形種別
     * @return レイヤ種別
     */
    public int convertZukeiKind2LayerKind(int zukeiKind) {
        switch (zukeiKind) {
            case EgnStaticDefine.ZUKEI_KIND_POINT: return EgnStaticDefine.LAYER_KIND_POINT;
            case EgnStaticDefine.ZUKEI_KIND_POLYLINE: return EgnStaticDefine.LAYER_KIND_POLYLINE;
            case EgnStaticDefine.ZUKEI_KIND_POLYGON: return EgnStaticDefine.LAYER_KIND_POLYGON;
            case EgnStaticDefine.ZUKEI_KIND_TEXT: return EgnStaticDefine.LAYER_KIND_TEXT;
            case EgnStaticDefine.ZUKEI_KIND_GAZO: return EgnStaticDefine.LAYER_KIND_GAZO;
            case EgnStaticDefine.ZUKEI_KIND_TENPU: return EgnStaticDefine.LAYER_KIND_TENPU;
            case EgnStaticDefine.ZUKEI_KIND_EXIF: return EgnStaticDefine.LAYER_KIND_EXIF;
            case EgnStaticDefine.ZUKEI_KIND_FUSENSHI: return EgnStaticDefine.LAYER_KIND_FUSENSHI;
            case EgnStaticDefine.ZUKEI_KIND_FUKIDASHI: return EgnStaticDefine.LAYER_KIND_FUKIDASHI;
            case EgnStaticDefine.ZUKEI_KIND_GPS_WAY: return EgnStaticDefine.LAYER_KIND_GPS_WAY;
            case EgnStaticDefine.ZUKEI_KIND_GPS_RTE: return EgnStaticDefine.LAYER_KIND_GPS_RTE;
            case EgnStaticDefine.ZUKEI_KIND_GPS_TRK: return EgnStaticDefine.LAYER_KIND_GPS_TRK;
            case EgnStaticDefine.ZUKEI_KIND_OVERLAYGAZO: return EgnStaticDefine.LAYER_KIND_OVERLAYGAZO;
            default: return EgnStaticDefine.LAYER_KIND_NON;
        }
    }

    /**
     * レイヤ種別の図形種別表示名を返す（例 "点（ポイント）"）。
     * @param layerKind レイヤ種別
     * @return 図形種別の表示名
     */
    public String layerKind2ZukeiKind(int layerKind) {
        switch (layerKind) {
            case EgnStaticDefine.LAYER_KIND_POINT: return EgnStaticDefine.LAYER_KIND_STR_POINT_02;
            case EgnStaticDefine.LAYER_KIND_POLYLINE: return EgnStaticDefine.LAYER_KIND_STR_POLYLINE_02;
            case EgnStaticDefine.LAYER_KIND_POLYGON: return EgnStaticDefine.LAYER_KIND_STR_POLYGON_02;
            case EgnStaticDefine.LAYER_KIND_TEXT: return EgnStaticDefine.LAYER_KIND_STR_TEXT_02;
            case EgnStaticDefine.LAYER_KIND_GAZO: return EgnStaticDefine.LAYER_KIND_STR_GAZO_02;
            case EgnStaticDefine.LAYER_KIND_TENPU: return EgnStaticDefine.LAYER_KIND_STR_TENPU_02;
            case EgnStaticDefine.LAYER_KIND_EXIF: return EgnStaticDefine.LAYER_KIND_STR_EXIF_02;
            case EgnStaticDefine.LAYER_KIND_FUSENSHI: return EgnStaticDefine.LAYER_KIND_STR_FUSENSHI_02;
            case EgnStaticDefine.LAYER_KIND_FUKIDASHI: return EgnStaticDefine.LAYER_KIND_STR_FUKIDASHI_02;
            case EgnStaticDefine.LAYER_KIND_GPS_WAY: return EgnStaticDefine.LAYER_KIND_STR_GPS_WAY_02;
            case EgnStaticDefine.LAYER_KIND_GPS_RTE: return EgnStaticDefine.LAYER_KIND_STR_GPS_RTE_02;
            case EgnStaticDefine.LAYER_KIND_GPS_TRK: return EgnStaticDefine.LAYER_KIND_STR_GPS_TRK_02;
            case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO: return EgnStaticDefine.LAYER_KIND_STR_OVERLAY_GAXZO;
            default: return EgnStaticDefine.LAYER_KIND_STR_NON_02;
        }
    }

    /**
     * 表示縮尺がレイヤの最大縮尺を超えていれば、最大縮尺まで戻す（レイヤが表示されるように）。
     * @param layer レイヤ
     */
    public void chunnigLayerMaxScale(EgnLayer layer) {
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // The scale is lowered and the map redrawn only when the shown scale exceeds the layer's
        // maximum; otherwise nothing happens.
        if (p.getShukushaku() > layer.getMaxScale()) {
            p.setShukushaku(layer.getMaxScale());
            redisp(p);
        }
    }

    /**
     * レイヤ全体が画面に入るように表示する。
     * @param layer レイヤ
     */
    public void dispChunningLayer(EgnLayer layer) {
        dispChunning(addLayerExtent(null, layer));
    }

    /**
     * 全ての編集レイヤが画面に入るように表示する。
     */
    public void dispChunningAllHenshuLayer() {
        dispChunning(addLayerListExtent(null, EgnStaticDataBuffer.getLayerList()));
    }

    /**
     * 全ての編集レイヤと背景レイヤが画面に入るように表示する。
     */
    public void dispChunningAllHenshuHaikeiLayer() {
        double[] extent = addLayerListExtent(null, EgnStaticDataBuffer.getLayerList());
        // The edit-layer extent is passed in, so background layers widen the same range.
        dispChunning(addLayerListExtent(extent, EgnStaticDataBuffer.getHaikeizuLayerList()));
    }

    /**
     * 1セグメントが画面に入るように表示する。
     * @param layer レイヤ
     * @param segIndex セグメントインデックス
     */
    public void dispSegmentChunning(EgnLayer layer, int segIndex) {
        dispChunning(addSegmentExtent(null, layer.getSegment(segIndex)));
    }

    /**
     * 地図タブを表示する。
     */
    public void dispChizuTab() {
        EgnStaticDrawParameter.getChizuJTabbedPane().setSelectedIndex(EgnStaticDefine.MAIN_TAB_INDEX_CHIZU);
    }

    /** 破棄していないレイヤの範囲を広げる */
    private double[] addLayerListExtent(double[] extent, ArrayList layerList) {
        for (int i = 0; i < layerList.size(); i++) {
            EgnLayer layer = (EgnLayer) layerList.get(i);
            // Discarded layers do not affect the range.
            if (!layer.getDataHaki()) {
                extent = addLayerExtent(extent, layer);
            }
        }
        return extent;
    }

    private double[] addLayerExtent(double[] extent, EgnLayer layer) {
        ArrayList segList = layer.getSegmentList();
        for (int i = 0; i < segList.size(); i++) {
            extent = addSegmentExtent(extent, (EgnSegment) segList.get(i));
        }
        return extent;
    }

    /** 内部座標の範囲 {minX, minY, maxX, maxY} をセグメントの全点まで広げる。点がなければnullのまま */
    private double[] addSegmentExtent(double[] extent, EgnSegment segment) {
        ArrayList primList = segment.getPrimitiveList();
        for (int i = 0; i < primList.size(); i++) {
            EgnInterfaceCoordinate[] coords = ((EgnAbstractPrimitive) primList.get(i)).getVerCoordinates();
            for (int j = 0; j < coords.length; j++) {
                double x = coords[j].getX_keido();
                double y = coords[j].getY_ido();
                // The first point seeds the range, so a layer with no points leaves it null and
                // dispChunning does nothing.
                if (extent == null) {
                    extent = new double[] {x, y, x, y};
                } else {
                    extent[0] = Math.min(extent[0], x);
                    extent[1] = Math.min(extent[1], y);
                    extent[2] = Math.max(extent[2], x);
                    extent[3] = Math.max(extent[3], y);
                }
            }
        }
        return extent;
    }

    /**
     * 範囲の中心を画面の中心にし、範囲が1割の余白付きで画面に入る縮尺にする。
     * 範囲が1点だけなら縮尺はそのまま。範囲がなければ何もしない。
     */
    private void dispChunning(double[] extent) {
        if (extent == null) {
            return;
        }
        EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // 画面位置 x = (SaMeterX + 内部X) / 縮尺 / METER_PER_1PIXEL + 幅/2、y = (SaMeterY - 内部Y) / ... + 高さ/2
        p.setSaMeterX(-(extent[0] + extent[2]) / 2.0);
        p.setSaMeterY((extent[1] + extent[3]) / 2.0);
        // The hold values follow, so a later drag starts from here.
        p.setHoldSaMeterX(p.getSaMeterX());
        p.setHoldSaMeterY(p.getSaMeterY());
        double width = extent[2] - extent[0];
        double height = extent[3] - extent[1];
        // Both spans 0 means a single point: it is centred, but the scale is left as it was.
        if (width > 0 || height > 0) {
            // Meters per dot becomes the larger of span / panel size, times 1.1. Before clamping,
            // 5000 m by 2000 m in a 1000 by 500 panel gives max(5, 4) × 1.1 = 5.5 m per dot, so
            // the width fills 909 of 1000 dots.
            double shukushaku = Math.max(width / p.getWidth(), height / p.getHeight())
                    / EgnStaticDefine.METER_PER_1PIXEL * 1.1;
            shukushaku = Math.max(shukushaku, EgnStaticDefine.INIT_SCALE_MIN);
            shukushaku = Math.min(shukushaku, EgnStaticDefine.INIT_SCALE_MAX);
            p.setShukushaku(shukushaku);
        }
        // Redraws even when only the centre changed.
        redisp(p);
    }

    /** 表示範囲変更後に背景図を取得し、再描画する */
    private void redisp(EgnDrawPanel p) {
        EgnRasterDownLoad load = new EgnRasterDownLoad();
        load.downLoad();
        p.repaint();
    }

    //=========================================================================================
    // ＤＢレコード
    //=========================================================================================

    /**
     * ダミーのＤＢヘッダ（文字型項目NAIYO1$のみ）を作成する。
     * @return ＤＢヘッダ
     */
    public EgnShapeDBHeader createDBDummyHeader() {
        EgnShapeDBField field = new EgnShapeDBField();
        // One character field of C_TYPE_SIZE with no decimals.
        field.setAddFieldFlag(true);
        field.setFieldName("NAIYO1$");
        field.setFieldType("C");
        field.setFieldLength(EgnStaticDefine.C_TYPE_SIZE);
        field.setShosuLength(0);
        EgnShapeDBHeader header = new EgnShapeDBHeader();
        header.setDBField(field);
        return header;
    }

    /**
     * カレントレイヤの全項目を空文字にしたＤＢレコードを作成する。
     * @return ＤＢレコード
     */
    public EgnShapeDBRecord createDBDummyRecord() {
        EgnShapeDBRecord rec = new EgnShapeDBRecord();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        if (layer != null) {
            // Keys are the field indices as strings ("0", "1" and so on), each with empty text;
            // with no current layer the record has no fields.
            for (int i = 0; i < layer.getDBHeader().getDBFieldNum(); i++) {
                rec.setFieldData(String.valueOf(i), "");
            }
        }
        return rec;
    }

    /**
     * セグメントにダミーのＤＢレコードを付け、カレントレイヤの末尾に追加する。
     * @param segment セグメント
     */
    public void setSegmentAndDummyDB(EgnSegment segment) {
        // The record is set before the segment joins the current layer, so the segment is added
        // with it already attached.
        segment.setDBRecord(createDBDummyRecord());
        EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).addSegment(segment);
    }

    /**
     * セグメントとそのＤＢレコードを削除する（ＤＢレコードはセグメントが持つ）。
     * @param layer レイヤ
     * @param segIndex セグメントインデックス
     */
    public void deleteSegmentRecord(EgnLayer layer, int segIndex) {
        layer.deleteSegmentRecord(segIndex);
    }

    /**
     * セグメントとそのＤＢレコードを削除する。
     * @param layerIndex レイヤインデックス
     * @param segIndex セグメントインデックス
     */
    public void deleteSegmentRecord(int layerIndex, int segIndex) {
        deleteSegmentRecord(EgnStaticDataBuffer.getLayer(layerIndex), segIndex);
    }

    /**
     * 複数のセグメントとＤＢレコードを削除する。後ろのインデックスから消すので、残りのインデックスはずれない。
     * @param layer レイヤ
     * @param segIndexList EdtSegmentIndexのリスト
     */
    public void deleteSegmentAndDBRecords(EgnLayer layer, ArrayList segIndexList) {
        Object[] array = segIndexList.toArray();
        // The array is a copy, so sorting leaves the caller's list in its original order.
        Arrays.sort(array, layer.new DataDesComparator());
        for (int i = 0; i < array.length; i++) {
            layer.deleteSegmentRecord(((EdtSegmentIndex) array[i]).getSegmentIndex());
        }
    }

    /**
     * ポイントのシェープファイルの全レコードのバイト数（1点1レコード、レコードヘッダ8＋内容20）。
     * @param layer レイヤ
     * @param segIndexList セグメントインデックス（Integer）のリスト
     * @return バイト数
     */
    public int getPointAllRecordSize(EgnLayer layer, ArrayList segIndexList) {
        int size = 0;
        ArrayList segList = layer.getSegmentList();
        for (int k = 0; k < segIndexList.size(); k++) {
            // List entries must be Integer segment indices.
            EgnSegment segment = (EgnSegment) segList.get(((Integer) segIndexList.get(k)).intValue());
            ArrayList primList = segment.getPrimitiveList();
            for (int i = 0; i < primList.size(); i++) {
                // Each vertex is its own record: 8 header bytes plus 20 content bytes (shape type
                // 4, X 8, Y 8), so 3 vertices add 84.
                size += ((EgnAbstractPrimitive) primList.get(i)).getOriginalVerCoordinates().length * (8 + 20);
            }
        }
        return size;
    }

    /**
     * ポリライン・ポリゴンのシェープファイルの全レコードのバイト数（1セグメント1レコード、
     * レコードヘッダ8＋内容44＋パート数×4＋点数×16）。プリミティブのないセグメントは書かれないので数えない。
     * @param layer レイヤ
     * @param segIndexList セグメントインデックス（Integer）のリスト
     * @return バイト数
     */
    public int getPolylinePolygonAllRecordSize(EgnLayer layer, ArrayList segIndexList) {
        int size = 0;
        ArrayList segList = layer.getSegmentList();
        for (int k = 0; k < segIndexList.size(); k++) {
            EgnSegment segment = (EgnSegment) segList.get(((Integer) segIndexList.get(k)).intValue());
            if (segment == null) continue;
            ArrayList primList = segment.getPrimitiveList();
            // Segments that are null or have no primitives add nothing.
            if (primList == null || primList.size() == 0) continue;
            int numPoints = 0;
            for (int i = 0; i < primList.size(); i++) {
                numPoints += ((EgnAbstractPrimitive) primList.get(i)).getOriginalVerCoordinates().length;
            }
            // 44 covers shape type 4, bounding box 32, part count 4 and point count 4, and each
            // primitive is one part. Two primitives with 10 points in total give 8 + 44 + 8 + 160
            // = 220.
            size += 8 + 44 + 4 * primList.size() + 16 * numPoints;
        }
        return size;
    }

    //=========================================================================================
    // プロジェクト
    //=========================================================================================

    /**
     * 編集レイヤの一覧（レイヤ名,レイヤ種別,データ個数,座標点数）をプロジェクトに保存する。
     * @param projectName プロジェクト名
     * @return 保存できればtrue
     */
    public boolean saveProjectLayerInfo(String projectName) {
        ArrayList lines = new ArrayList();
        ArrayList layerList = EgnStaticDataBuffer.getLayerList();
        for (int i = 0; i < layerList.size(); i++) {
            EgnLayer layer = (EgnLayer) layerList.get(i);
            // Discarded layers are left out, so row positions need not match layer indices.
            if (layer.getDataHaki()) continue;
            // The column order here fixes the column numbers 0 to 3 read by the loadProjectLayer
            // methods.
            lines.add(new String[] {layer.getLayerName(), String.valueOf(layer.getLayerKind()),
                    String.valueOf(layer.getSegmentNum()), String.valueOf(layer.getZahyoNum())});
        }
        return saveProjectCsv(projectName, EgnStaticDefine.PROJECT_LAYER_INFO, lines);
    }

    /**
     * 保存したプログラムのバージョン,リビジョンをプロジェクトに保存する。
     * @param projectName プロジェクト名
     * @return 保存できればtrue
     */
    public boolean saveProjectVersionRevision(String projectName) {
        ArrayList lines = new ArrayList();
        lines.add(new String[] {EgnStaticDefine.FALCON_EYE_GIS_VERSION, EgnStaticDefine.FALCON_EYE_GIS_REVISION});
        return saveProjectCsv(projectName, EgnStaticDefine.GIS_VERSION_REVISION, lines);
    }

    /**
     * プロジェクトのレイヤ名一覧。ファイルがなければnull。
     * @param projectName プロジェクト名
     * @return レイヤ名
     */
    public String[] loadProjectLayerName(String projectName) {
        return loadProjectLayerInfo(projectName, 0);
    }

    /**
     * プロジェクトのレイヤ種別一覧（数字の文字列）。ファイルがなければnull。
     * @param projectName プロジェクト名
     * @return レイヤ種別
     */
    public String[] loadProjectLayerKind(String projectName) {
        return loadProjectLayerInfo(projectName, 1);
    }

    /**
     * プロジェクトのレイヤ毎のデータ個数。ファイルがなければnull。
     * @param projectName プロジェクト名
     * @return データ個数
     */
    public String[] loadProjectLayerDataNum(String projectName) {
        return loadProjectLayerInfo(projectName, 2);
    }

    /**
     * プロジェクトのレイヤ毎の座標点数。ファイルがなければnull。
     * @param projectName プロジェクト名
     * @return 座標点数
     */
    public String[] loadProjectLayerZahyoNum(String projectName) {
        return loadProjectLayerInfo(projectName, 3);
    }

    /**
     * プロジェクトフォルダの備考を返す。備考ファイルがなければ空文字。
     * @param projectFolder プロジェクトフォルダ
     * @return 備考
     */
    public String getBikoString(File projectFolder) {
        File file = new File(projectFolder.getPath() + "/project/" + EgnStaticDefine.BIKO_FILE);
        // isFile is false for a missing path and for a folder; both give empty text.
        if (!file.isFile()) {
            return "";
        }
        // 保存側(FileWriter)と同じ既定の文字コードで読む
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Only the first line is read; an empty file gives empty text.
            String biko = reader.readLine();
            return biko == null ? "" : biko;
        } catch (IOException e) {
            System.out.println("EgnUtility: getBikoString() e=" + e.toString());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * プロジェクトの備考を返す。備考ファイルがなければ空文字。
     * @param projectName プロジェクト名
     * @return 備考
     */
    public String getBikoString(String projectName) {
        return getBikoString(new File(EgnStaticDefine.EGG_PROJECT() + "/" + projectName));
    }

    /** プロジェクトのprojectフォルダにCSVで書く */
    private boolean saveProjectCsv(String projectName, String fileName, ArrayList lines) {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        String pathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + projectName + "/project/" + fileName;
        // csvSavingは失敗を返さないので、消してから書き、できたかで判定する
        utilutil.deleteFile(pathFileName);
        utilutil.csvSaving(pathFileName, lines);
        return utilutil.fileExist(pathFileName);
    }

    /** レイヤ一覧ファイルの指定列 */
    private String[] loadProjectLayerInfo(String projectName, int column) {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        String pathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + projectName + "/project/"
                + EgnStaticDefine.PROJECT_LAYER_INFO;
        // A missing file gives null, as does a CSV that cannot be loaded.
        if (!utilutil.fileExist(pathFileName)) {
            return null;
        }
        ArrayList lines = utilutil.csvLoading(pathFileName);
        if (lines == null) {
            return null;
        }
        String[] values = new String[lines.size()];
        for (int i = 0; i < values.length; i++) {
            // Rows keep file order, and each row must have more than column entries.
            values[i] = ((String[]) lines.get(i))[column];
        }
        return values;
    }
}
