package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.edt.MapDriver.click;
import static viewer.edt.MapDriver.move;
import static viewer.edt.MapDriver.record;
import static viewer.edt.MapDriver.type;
import static viewer.gis.SwingFind.answerWithFirstButton;
import static viewer.gis.SwingFind.command;
import static viewer.gis.SwingFind.dialogOfClass;
import static viewer.gis.SwingFind.press;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBHeader;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Attribute item names and types, the record list, one record, the attribute list and one
 * shape's attributes, each from its button on a point layer with two points a/1 and b/2.
 */
class AttributeTest {

    @BeforeAll
    static void start() throws Exception {
        MapDriver.start();
    }

    /** Rename an item (a blank name and a duplicate refused once each), delete one and add one; records follow the items. */
    @Test
    void itemNames() throws Exception {
        EgnLayer layer = twoPoints();
        command("ZOKUSEI_ITEM_EDIT");
        Window d = dialogOfClass("DialogAttEditItemEdit");
        type(d, "");
        press(d, "設定・終了");
        assertTrue(answerWithFirstButton().contains("1行目の項目名が設定されていません"));
        type(d, "NUM");
        press(d, "設定・終了");
        assertEquals("DB項目名が重複しています。", answerWithFirstButton());
        assertEquals("[NAME:C, NUM:N]", items(layer.getDBHeader()));
        type(d, "TITLE", null, "MEMO");
        GisTestStart.onEdt(() -> {
            SwingFind.all(d, JCheckBox.class).get(1).setSelected(true);
            SwingFind.all(d, JComboBox.class).get(4).setSelectedIndex(1);
        });
        press(d, "設定・終了");
        assertTrue(answerWithFirstButton().contains("削除してもよろしいですか"));
        assertEquals("[TITLE:C, MEMO:N]", items(layer.getDBHeader()));
        assertEquals("a", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("b", layer.getSegment(1).getDBRecord().getFieldData("0"));
        assertEquals(null, layer.getSegment(1).getDBRecord().getFieldData("1"));
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** A new item made a number with decimals and then text again is added as text with no decimals. */
    @Test
    void newItemMadeTextAgainHasNoDecimals() throws Exception {
        EgnLayer layer = twoPoints();
        command("ZOKUSEI_ITEM_EDIT");
        Window d = dialogOfClass("DialogAttEditItemEdit");
        type(d, null, null, "MEMO");
        GisTestStart.onEdt(() -> {
            List<JComboBox> combos = SwingFind.all(d, JComboBox.class);
            combos.get(4).setSelectedIndex(1);
            combos.get(5).setSelectedIndex(3);
            combos.get(4).setSelectedIndex(0);
        });
        press(d, "設定・終了");
        assertEquals("[NAME:C, NUM:N, MEMO:C]", items(layer.getDBHeader()));
        assertEquals(0, layer.getDBHeader().getDBField(2).getShosuLength());
    }

    /** A number item with 15 decimals, as shape files from other programs have, opens in both item dialogs and keeps them. */
    @Test
    void itemWithFifteenDecimals() throws Exception {
        EgnLayer layer = twoPoints();
        GisTestStart.onEdt(() -> layer.getDBHeader().getDBField(1).setShosuLength(15));
        command("ZOKUSEI_ITEM_EDIT");
        Window d = dialogOfClass("DialogAttEditItemEdit");
        assertEquals("15", selected(d, 3));
        press(d, "設定・終了");
        assertEquals(15, layer.getDBHeader().getDBField(1).getShosuLength());
        command("ZOKUSEI_ITEM_TYPE_EDIT");
        Window t = dialogOfClass("DialogAttEditTypeEdit");
        assertEquals("15", selected(t, 3));
        press(t, "閉じる");
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** Text that is not a number cannot become a number item; a number item can become text. */
    @Test
    void itemTypes() throws Exception {
        EgnLayer layer = twoPoints();
        command("ZOKUSEI_ITEM_TYPE_EDIT");
        Window d = dialogOfClass("DialogAttEditTypeEdit");
        press(d, "型変更");
        Window edit = dialogOfClass("DialogEditType");
        press(edit, "設定・終了");
        assertTrue(answerWithFirstButton().contains("数値型に変換できない"));
        press(edit, "キャンセル");
        List<AbstractButton> change = SwingFind.all(d, AbstractButton.class);
        change.removeIf(b -> !"型変更".equals(b.getText()));
        SwingUtilities.invokeLater(change.get(1)::doClick);
        press(dialogOfClass("DialogEditType"), "設定・終了");
        assertEquals("文字型への変更が完了しました。", answerWithFirstButton());
        press(d, "閉じる");
        assertEquals("[NAME:C, NUM:C]", items(layer.getDBHeader()));
        assertEquals("2", layer.getSegment(1).getDBRecord().getFieldData("1"));
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** Edit cells of the record list (a non-number refused once) and store them. */
    @Test
    void recordList() throws Exception {
        EgnLayer layer = twoPoints();
        command("DB_ICHIRAN_EDIT");
        Window d = dialogOfClass("DialogAttEditDataIchiran");
        JTable table = SwingFind.all(d, JTable.class).get(0);
        GisTestStart.onEdt(() -> {
            table.changeSelection(0, 2, false, false);
            table.setValueAt("x", 0, 2);
        });
        press(d, "更新");
        assertEquals("1行目、3列目には数値を入力して下さい。", answerWithFirstButton());
        GisTestStart.onEdt(() -> {
            table.setValueAt("5", 0, 2);
            table.setValueAt("c", 1, 1);
        });
        press(d, "更新して閉じる");
        assertEquals("5", layer.getSegment(0).getDBRecord().getFieldData("1"));
        assertEquals("c", layer.getSegment(1).getDBRecord().getFieldData("0"));
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** A CSV dropped on the record list updates the row whose text key has trailing spaces, as text fields of shape files have. */
    @Test
    void csvUpdateFindsAPaddedKey() throws Exception {
        EgnLayer layer = twoPoints();
        GisTestStart.onEdt(() -> layer.getSegment(0).getDBRecord().setFieldData("0", "a  "));
        Path csv = Files.write(GisTestStart.topFolder().resolve("update.csv"), List.of("NAME,NUM", "a,7"), Charset.forName("MS932"));
        command("DB_ICHIRAN_EDIT");
        Window d = dialogOfClass("DialogAttEditDataIchiran");
        SwingFind.drop(SwingFind.find(d, AbstractButton.class, b -> "CSVファイルで一括更新（ここにドラッグ）".equals(b.getText())), csv.toFile());
        press(d, "更新して閉じる");
        assertEquals("7", layer.getSegment(0).getDBRecord().getFieldData("1"));
    }

    /** Pick a point on the map, change its number (a non-number refused once) and store it. */
    @Test
    void oneRecord() throws Exception {
        EgnLayer layer = twoPoints();
        command("DB_KOBETU_EDIT");
        Window d = dialogOfClass("DialogAttEditDataOne");
        click(400, 320);
        assertTrue(labels(d).contains("2"), "data No of the picked point");
        type(d, null, "x");
        enter(d, 1);
        press(d, "更新");
        assertEquals("3行目　項目「NUM」には数値を入力して下さい。", answerWithFirstButton());
        type(d, null, "7");
        enter(d, 1);
        press(d, "更新");
        assertEquals("DBデータを更新しました。", answerWithFirstButton());
        press(d, "閉じる");
        assertEquals("b", layer.getSegment(1).getDBRecord().getFieldData("0"));
        assertEquals("7", layer.getSegment(1).getDBRecord().getFieldData("1"));
        assertEquals("1", layer.getSegment(0).getDBRecord().getFieldData("1"));
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** The attribute list shows one row per shape: data No and values. */
    @Test
    void attributeList() throws Exception {
        twoPoints();
        command("ATT_ICHIRAN");
        Window d = dialogOfClass("DialogAttIchiran");
        JTable table = SwingFind.all(d, JTable.class).get(0);
        assertEquals("[[1, a, 1], [2, b, 2]]", rows(table));
        close(d);
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** The shape under the pointer shows its data No and values. */
    @Test
    void shapeAttributes() throws Exception {
        twoPoints();
        command("ZUKEI_ZOKUSEIHYOJI");
        Window d = dialogOfClass("DialogAttDispOne");
        move(300, 300);
        List<String> first = labels(d);
        move(400, 320);
        List<String> second = labels(d);
        close(d);
        assertTrue(first.containsAll(List.of("NAME", "NUM", "1", "a")) && !first.contains("b"), first.toString());
        assertTrue(second.containsAll(List.of("2", "b")) && !second.contains("a"), second.toString());
        assertEquals(0, EdtEditorController.getEditMode());
    }

    /** A new point layer with items NAME (text) and NUM (number) and two points added on the map. */
    private static EgnLayer twoPoints() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(1, "NAME:0", "NUM:1");
        command("ZUKEI_ADD");
        click(300, 300);
        record("a", "1");
        click(400, 320);
        record("b", "2");
        command("ZUKEI_ADD");
        return layer;
    }

    private static String items(EgnShapeDBHeader header) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < header.getDBFieldNum(); i++) {
            items.add(header.getDBField(i).getFieldName() + ":" + header.getDBField(i).getFieldType());
        }
        return items.toString();
    }

    private static String rows(JTable table) {
        List<List<Object>> rows = new ArrayList<>();
        for (int r = 0; r < table.getRowCount(); r++) {
            List<Object> row = new ArrayList<>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                row.add(table.getValueAt(r, c));
            }
            rows.add(row);
        }
        return rows.toString();
    }

    private static List<String> labels(Window d) throws Exception {
        List<String> texts = new ArrayList<>();
        GisTestStart.onEdt(() -> SwingFind.all(d, JLabel.class).forEach(l -> texts.add(l.getText())));
        return texts;
    }

    /** The item shown by the dialog's i-th combo. */
    private static Object selected(Window d, int i) throws Exception {
        Object[] item = new Object[1];
        GisTestStart.onEdt(() -> item[0] = SwingFind.all(d, JComboBox.class).get(i).getSelectedItem());
        return item[0];
    }

    /** Presses Enter in the dialog's i-th text field. */
    private static void enter(Window d, int i) throws Exception {
        GisTestStart.onEdt(() -> SwingFind.all(d, JTextField.class).get(i).postActionEvent());
    }

    /** Closes a dialog from its window frame, as the user does. */
    private static void close(Window d) throws Exception {
        SwingUtilities.invokeLater(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        GisTestStart.flush();
    }
}
