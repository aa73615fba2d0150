/*
 * Builds small shapefiles and text files in a temporary folder, drops each on a tool button of the
 * started program, and checks what comes back: the labels of the analysis dialog, the text of a
 * message box, or the files the tool writes beside the input. shape() writes the five shape files
 * through the program's own writers, zip() bundles them, and drop() starts the program and finds
 * the button by its tooltip. records() reads a DBF back through the program's reader, and
 * answer(), labels() and writeGeojson() read or press the Swing dialogs that each tool opens.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.dialog.DialogGeojsonParam;
import viewer.dialog.DialogShapeFileInfomationAnaLisys;
import viewer.dialog.DialogShapeFileInfomationGeojsonWriter;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** ツール(1)・ツール(2): files dropped on the tool buttons of the started program. */
class ToolsTest {

    /**
     * Each inner pair is latitude then longitude. The first shape is a closed ring of five points;
     * the second has four points and ends on its first point.
     */
    static final double[][][] SQUARES = {{{35.0, 139.0}, {35.0, 139.1}, {35.1, 139.1}, {35.1, 139.0}, {35.0, 139.0}},
            {{35.2, 139.2}, {35.2, 139.3}, {35.3, 139.3}, {35.2, 139.2}}};
    /**
     * Two shapes of one point each, used for point layers.
     */
    static final double[][][] STATIONS = {{{35.681, 139.767}}, {{35.69, 139.7}}};

    @Test
    void analysisShowsTheShapeAndItsFirstRecord() throws Exception {
        // Both records are written in SJIS, and the .cpg is written to say SJIS.
        File shp = shape("町界", EgnStaticDefine.LAYER_KIND_POLYGON, SQUARES, "千代田", "港", false);
        drop("【シェープファイル解析ツール】<br>・ここへ拡張子「shp」", shp);
        DialogShapeFileInfomationAnaLisys dialog = SwingFind.waitFor(DialogShapeFileInfomationAnaLisys.class, d -> true);
        // The labels are collected before the dialog is closed. containsAll ignores their order
        // and any other labels, and the failure message prints every label found.
        List<String> shown = labels(dialog);
        GisTestStart.onEdt(dialog::closing);
        assertTrue(shown.containsAll(List.of("町界.shp", "Polygon", "2", "世界測地系", "千代田",
                "このシェープファイルの文字コードは SJIS(MS932) です。")), shown.toString());

        // This shape's DBF and .cpg are written as UTF-8 and then zipped, so the dialog's reading
        // of the code comes from the archive.
        File zip = zip(shape("駅", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "東京駅", "新宿駅", true));
        drop("【シェープファイル解析ツール】<br>・ここへ拡張子「zip」", zip);
        dialog = SwingFind.waitFor(DialogShapeFileInfomationAnaLisys.class, d -> true);
        shown = labels(dialog);
        GisTestStart.onEdt(dialog::closing);
        assertTrue(shown.containsAll(List.of("駅.shp", "Point", "東京駅", "このシェープファイルの文字コードは UTF-8 です。")),
                shown.toString());

        // without its .dbf the shape is still shown
        File noDbf = shape("属性なし町界", EgnStaticDefine.LAYER_KIND_POLYGON, SQUARES, "a", "b", false);
        // Only the .dbf is removed; the .shx, .prj and .cpg stay.
        new File(noDbf.getPath().replace(".shp", ".dbf")).delete();
        drop("【シェープファイル解析ツール】<br>・ここへ拡張子「shp」", noDbf);
        dialog = SwingFind.waitFor(DialogShapeFileInfomationAnaLisys.class, d -> true);
        shown = labels(dialog);
        GisTestStart.onEdt(dialog::closing);
        assertTrue(shown.containsAll(List.of("属性なし町界.shp", "Polygon")), shown.toString());
    }

    @Test
    void geojsonHoldsTheRecordsAndCoordinatesOfTheShape() throws Exception {
        File shp = shape("区域", EgnStaticDefine.LAYER_KIND_POLYGON, SQUARES, "千代田", "港", false);
        drop("＜シェープファイル・geojsonファイル変換ツール＞", shp);
        writeGeojson();
        String json = compact(new File(shp.getParentFile(), "区域.geojson"));
        // split with limit -1 keeps trailing empty pieces, so n matches give n+1 pieces: two
        // Features give three pieces, and 3 - 1 = 2.
        assertEquals(2, json.split("\"type\":\"Feature\"", -1).length - 1, json);
        assertTrue(json.contains("\"properties\":{\"名称\":\"千代田\",\"NO\":\"1\"}"), json);
        // compact has removed all whitespace. The pairs appear as longitude then latitude, so
        // {35.0, 139.0} becomes [139.0,35.0].
        assertTrue(json.contains("\"coordinates\":[[[139.0,35.0],[139.1,35.0],[139.1,35.1],[139.0,35.1],[139.0,35.0]]]"), json);
        assertTrue(json.contains("\"coordinates\":[[[139.2,35.2],[139.3,35.2],[139.3,35.3],[139.2,35.2]]]"), json);

        // the zipped one is named after the archive
        File zip = zip(shape("駅舎", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "東京駅", "新宿駅", true));
        // The archive is 駅舎.zip, so the expected output 駅舎.geojson takes the archive's name.
        drop("＜ZIPシェープファイル・geojsonファイル変換ツール＞", zip);
        writeGeojson();
        json = compact(new File(zip.getParentFile(), "駅舎.geojson"));
        assertTrue(json.contains("\"名称\":\"新宿駅\",\"NO\":\"2\"},\"geometry\":{\"type\":\"Point\",\"coordinates\":[139.7,35.69]}"), json);
    }

    @Test
    void geojsonEscapesQuotesInTheRecords() throws Exception {
        File shp = shape("引用", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "\"東京\"駅", "新宿駅", false);
        drop("＜シェープファイル・geojsonファイル変換ツール＞", shp);
        writeGeojson();
        String json = compact(new File(shp.getParentFile(), "引用.geojson"));
        // The Java literal \\\" stands for a backslash and a quote, so the JSON must hold
        // "名称":"\"東京\"駅".
        assertTrue(json.contains("\"名称\":\"\\\"東京\\\"駅\""), json);
    }

    @Test
    void shapeCodeCopiesReadBackAsTheSameRecords() throws Exception {
        // numbers of different widths: each must keep its own field
        File shp = shape("番地", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "一丁目", "二丁目", false, "12345", "7");
        // The NO field is 5 wide: "12345" fills it and "7" takes one place, so a shift between
        // fields would show up in the values read back.
        drop("【シェープファイルSJIS-UTF8変換ツール】", shp);
        answer("SJISのシェープファイルを基にUTF-8のシェープファイルを作成しました。");
        File utf8 = new File(shp.getParentFile(), "番地_UTF8.shp");
        assertEquals(List.of("名称", "NO", "一丁目", "12345", "二丁目", "7"), records(utf8, "UTF-8"));
        // The copy's .cpg must read back as UTF-8, while the source's .cpg said SJIS.
        assertEquals("UTF-8", new EgnShapeCpgReader().readShapeCpg(cpg(utf8)));
        assertTrue(new File(shp.getParentFile(), "番地_UTF8.shx").exists());

        // The UTF-8 copy is converted back, and _SJIS is appended to the _UTF8 name.
        drop("【シェープファイルUTF8-SJIS変換ツール】", utf8);
        answer("UTF-8のシェープファイルをSJISのシェープファイルに変換しました。");
        File sjis = new File(shp.getParentFile(), "番地_UTF8_SJIS.shp");
        assertEquals(List.of("名称", "NO", "一丁目", "12345", "二丁目", "7"), records(sjis, "MS932"));
        assertEquals("SJIS", new EgnShapeCpgReader().readShapeCpg(cpg(sjis)));
    }

    @Test
    void shapeCodeCopyOfLongTextsKeepsTheRecordsInPlace() throws Exception {
        // 300 bytes in SJIS, and 120 kanji that take 360 bytes in UTF-8: more than a field holds
        File shp = shape("備考", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "a".repeat(300), "あ".repeat(120), false);
        drop("【シェープファイルSJIS-UTF8変換ツール】", shp);
        answer("SJISのシェープファイルを基にUTF-8のシェープファイルを作成しました。");
        List<String> utf8 = records(new File(shp.getParentFile(), "備考_UTF8.shp"), "UTF-8");
        // The list holds the names, then 名称 and NO for each record, so indexes 3 and 5 are the NO
        // values of records one and two.
        assertEquals(List.of("1", "2"), List.of(utf8.get(3), utf8.get(5)), utf8.toString());
    }

    @Test
    void shapeCodeCopyOfADottedNameTakesItsOwnShape() throws Exception {
        // The base name holds a dot, and the test expects exactly one output DBF that starts with
        // 区_UTF8.
        File shp = shape("区.2024", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "一丁目", "二丁目", false);
        drop("【シェープファイルSJIS-UTF8変換ツール】", shp);
        answer("SJISのシェープファイルを基にUTF-8のシェープファイルを作成しました。");
        File[] dbf = folder().listFiles((d, n) -> n.startsWith("区_UTF8") && n.endsWith(".dbf"));
        assertEquals(1, dbf.length);
        File utf8 = new File(dbf[0].getPath().replace(".dbf", ".shp"));
        // The converted .shp must match the source .shp in size.
        assertEquals(shp.length(), utf8.length());
        assertEquals(List.of("名称", "NO", "一丁目", "1", "二丁目", "2"), records(utf8, "UTF-8"));
    }

    @Test
    void polygonShapeBecomesAPolylineShape() throws Exception {
        File shp = shape("外周", EgnStaticDefine.LAYER_KIND_POLYGON, SQUARES, "千代田", "港", false);
        drop("＜ポリゴンからポリラインへの変換ツール＞", shp);
        answer("ポリゴンのシェープファイルを基にポリラインのシェープファイルを作成しました。");
        File line = new File(shp.getParentFile(), "外周_PL.shp");
        // In the shapefile format, shape type 3 is PolyLine.
        assertEquals(3, new EgnShapeShpHeaderReader().getShapeHeader(line.getPath()).getShapeType());
        // Polygon and PolyLine records share one layout in the shapefile format, so converting the
        // type leaves the file size unchanged.
        assertEquals(shp.length(), line.length());
        assertEquals(List.of("名称", "NO", "千代田", "1", "港", "2"), records(line, "MS932"));
    }

    @Test
    void textCodeCopiesReadBackEqual() throws Exception {
        // The text mixes kanji, half-width katakana and a circled digit, all of which MS932
        // encodes.
        String text = "一行目 日本語\n二行目,ｶﾀｶﾅ,①\n";
        File sjis = new File(folder(), "メモ.txt");
        Files.write(sjis.toPath(), text.getBytes("MS932"));
        drop("SJIS(MS932) ---> UTF-8", sjis);
        answer("SJISからUTF-8に変換したファイルを作成しました。");
        File utf8 = new File(folder(), "メモ_UTF8.txt");
        // readAllLines drops the line ends, and split drops the trailing empty piece, so both
        // sides hold the same two lines.
        assertEquals(List.of(text.split("\n")), Files.readAllLines(utf8.toPath(), Charset.forName("UTF-8")));

        drop("UTF-8 ---> SJIS(MS932)", utf8);
        answer("UTF-8からSJISに変換したファイルを作成しました。");
        assertEquals(List.of(text.split("\n")),
                Files.readAllLines(new File(folder(), "メモ_UTF8_SJIS.txt").toPath(), Charset.forName("MS932")));
    }

    @Test
    void toolsTellWhatTheyCannotUse() throws Exception {
        File photo = new File(folder(), "写真.jpg");
        // The bytes are arbitrary; both tools turn the .jpg away with their own messages.
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        drop("【シェープファイル解析ツール】<br>・ここへ拡張子「shp」", photo);
        answer("拡張子が「shp」のファイルをドラッグして下さい。");
        drop("SJIS(MS932) ---> UTF-8", photo);
        answer("拡張子が「txt」または「csv」のファイル（テキスト）を指定して下さい。");

        File noDbf = shape("属性なし", EgnStaticDefine.LAYER_KIND_POLYGON, SQUARES, "a", "b", false);
        new File(noDbf.getPath().replace(".shp", ".dbf")).delete();
        // With both the .dbf and the .cpg removed, the conversion stops, and the test checks that
        // no _UTF8 shape is written.
        new File(noDbf.getPath().replace(".shp", ".cpg")).delete();
        drop("【シェープファイルSJIS-UTF8変換ツール】", noDbf);
        answer("拡張子「dbf」のファイルがありません。");
        assertFalse(new File(folder(), "属性なし_UTF8.shp").exists());

        // A point shape is refused by the polygon-to-polyline tool, and no _PL shape is written.
        File points = shape("点", EgnStaticDefine.LAYER_KIND_POINT, STATIONS, "a", "b", false);
        drop("＜ポリゴンからポリラインへの変換ツール＞", points);
        answer("このファイルのデータタイプはポイント(Point)です。ポリラインへは変換できません。");
        assertFalse(new File(folder(), "点_PL.shp").exists());
    }

    /** The folder the test files go to, under the temporary top folder. */
    static File folder() throws Exception {
        File f = GisTestStart.topFolder().resolve("tools").toFile();
        // mkdirs returns false when the folder already exists, and that result is ignored.
        f.mkdirs();
        return f;
    }

    /** Writes a shape (.shp .shx .dbf .prj .cpg) with a 名称 and a NO field through the program's writers. */
    static File shape(String name, int layerKind, double[][][] shapes, String first, String second, boolean utf8,
            String... numbers) throws Exception {
        File shp = new File(folder(), name + ".shp");
        // base is the path without .shp, and the other extensions are appended to it.
        String base = shp.getPath().replace(".shp", "");
        EgnUtility util = new EgnUtility();
        EgnLayer layer = new EgnLayer(1);
        layer.setLayerKind(layerKind);
        EgnShapeDBHeader header = new EgnShapeDBHeader();
        // Each row gives a field's name, its DBF type and its length: 名称 is character data of 20,
        // and NO is numeric of 5.
        String[][] fields = {{"名称", "C", "20"}, {"NO", "N", "5"}};
        for (String[] f : fields) {
            EgnShapeDBField field = new EgnShapeDBField();
            field.setFieldName(f[0]);
            field.setFieldType(f[1]);
            field.setFieldLength(Integer.parseInt(f[2]));
            header.setDBField(field);
        }
        layer.setDBHeader(header);
        String[] names = {first, second};
        for (int i = 0; i < shapes.length; i++) {
            EgnCoordinate[] cs = new EgnCoordinate[shapes[i].length];
            for (int j = 0; j < cs.length; j++) {
                // The inner pair's first value goes to the Y (ido) side and its second to the X
                // (keido) side.
                double[] inner = util.worldIdokeido2Inner(shapes[i][j][0], shapes[i][j][1]);
                cs[j] = new EgnCoordinate();
                cs[j].setY_ido(inner[0]);
                cs[j].setX_keido(inner[1]);
            }
            EgnAllPrimitive prim = new EgnAllPrimitive();
            prim.setCoordinates(cs);
            EgnSegment seg = new EgnSegment();
            // Point layers get point segments; every other kind gets polygon segments.
            seg.setZukeiKind(layerKind == EgnStaticDefine.LAYER_KIND_POINT
                    ? EgnStaticDefine.ZUKEI_KIND_POINT : EgnStaticDefine.ZUKEI_KIND_POLYGON);
            seg.addPrimitive(prim);
            EgnShapeDBRecord rec = new EgnShapeDBRecord();
            // Field keys are field indexes as strings. NO is 1, 2, … unless explicit numbers are
            // passed, and those must then cover every shape.
            rec.setFieldData("0", names[i]);
            rec.setFieldData("1", numbers.length > 0 ? numbers[i] : String.valueOf(i + 1));
            seg.setDBRecord(rec);
            layer.addSegment(seg);
        }
        // The .shp is written first, then the DBF in the chosen code, then the .cpg, .prj and
        // .shx. new boolean[2] holds one all-false flag per field.
        new EgnShapeShpWriter().putShapeFileData(base + ".shp", layer, null);
        if (utf8) {
            new EgnShapeDbfWriterUTF8().writeShapeDbfUTF8(base + ".dbf", layer, new boolean[2], null);
        } else {
            new EgnShapeDbfWriter().writeShapeDbf(base + ".dbf", layer, new boolean[2], null);
        }
        new EgnShapeCpgWriter().writeShapeCpg(base + ".cpg",
                utf8 ? EgnStaticDefine.CHARCODE_CPG_UTF8 : EgnStaticDefine.CHARCODE_CPG_SJIS);
        new EgnShapePrjWriter().writeShapePrjJGD2011(base + ".prj");
        new EgnShapeShxWriter().writeShapeShx(base + ".shx", layer, null);
        return shp;
    }

    /** Zips the five files of the shape beside it. */
    static File zip(File shp) throws Exception {
        File zip = new File(shp.getPath().replace(".shp", ".zip"));
        // Entries take bare file names, so the archive is flat. The stream is closed by
        // try-with-resources before the zip is returned.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String ext : new String[] {".shp", ".shx", ".dbf", ".prj", ".cpg"}) {
                File f = new File(shp.getPath().replace(".shp", ext));
                out.putNextEntry(new ZipEntry(f.getName()));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
        return zip;
    }

    /** Field names, then each record's values, as the program's DBF reader reads them. */
    static List<String> records(File shp, String code) {
        String dbf = shp.getPath().replace(".shp", ".dbf");
        // The header is read in the given charset, and it supplies the field list and the record
        // count.
        EgnShapeDBHeader header = new EgnShapeDbfHeaderReader().readDBFileHeader(dbf, code);
        EgnLayer layer = new EgnLayer(1);
        // One empty segment is added per record, for the reader to attach each record to.
        for (int i = 0; i < header.getRecNum(); i++) {
            layer.addSegment(new EgnSegment());
        }
        // The test requires the reader to return 0 for this file.
        assertEquals(0, new EgnShapeDbfReader().getShapeDBFileData(dbf, layer, header, code));
        List<String> out = new ArrayList<>();
        for (int f = 0; f < header.getDBFieldNum(); f++) {
            out.add(header.getDBField(f).getFieldName().trim());
        }
        // The segment list is untyped, so each element is cast to EgnSegment.
        for (Object seg : layer.getSegmentList()) {
            for (int f = 0; f < header.getDBFieldNum(); f++) {
                out.add(((EgnSegment) seg).getDBRecord().getFieldData(String.valueOf(f)).trim());
            }
        }
        return out;
    }

    static String cpg(File shp) {
        return shp.getPath().replace(".shp", ".cpg");
    }

    static String compact(File json) throws Exception {
        // All whitespace is removed, including any inside values, so the checks can match JSON
        // however it is laid out.
        return new String(Files.readAllBytes(json.toPath()), "UTF-8").replaceAll("\\s", "");
    }

    /** Presses the create buttons of the two GeoJSON dialogs, then closes the first one. */
    static void writeGeojson() throws Exception {
        DialogShapeFileInfomationGeojsonWriter writer = SwingFind.waitFor(DialogShapeFileInfomationGeojsonWriter.class, d -> true);
        // The click goes through invokeLater so that a modal dialog it opens cannot block the test
        // thread. The test then waits for the parameter dialog.
        SwingUtilities.invokeLater(SwingFind.find(writer, JButton.class, b -> "geojsonファイルを作成する".equals(b.getText()))::doClick);
        DialogGeojsonParam param = SwingFind.waitFor(DialogGeojsonParam.class, d -> true);
        SwingUtilities.invokeLater(SwingFind.find(param, JButton.class, b -> "geojsonファイルを作成する".equals(b.getText()))::doClick);
        // The writer dialog is closed only after the parameter dialog has gone.
        waitHidden(param);
        SwingUtilities.invokeLater(SwingFind.find(writer, JButton.class, b -> "閉じる".equals(b.getText()))::doClick);
        waitHidden(writer);
    }

    static void waitHidden(Window w) throws Exception {
        // The wait lasts at most 200 × 50 ms, about ten seconds, before the assertion decides.
        for (int i = 0; i < 200 && w.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(w.isShowing());
    }

    /** Waits for the message box, checks its text and presses OK. */
    static void answer(String message) throws Exception {
        // The whole text of the message must match, not just part of it.
        assertEquals(message, SwingFind.answer(JOptionPane.OK_OPTION));
    }

    /** The texts of the labels in the dialog. */
    static List<String> labels(Component c) {
        List<String> out = new ArrayList<>();
        // Labels without text are skipped. The walk is depth-first, so labels appear in component
        // order.
        if (c instanceof JLabel && ((JLabel) c).getText() != null) {
            out.add(((JLabel) c).getText().trim());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                out.addAll(labels(child));
            }
        }
        return out;
    }

    /** Drops the file on the tool button whose tooltip holds the text, later on the event thread, as the desktop does. */
    static void drop(String tooltip, File file) throws Exception {
        // The program is started before each drop. The test then waits for a button whose tooltip
        // contains the given text, so part of the tooltip is enough.
        GisTestStart.start();
        JButton button = SwingFind.waitFor(JButton.class,
                b -> b.getToolTipText() != null && b.getToolTipText().contains(tooltip));
        SwingFind.drop(button, file);
    }
}
