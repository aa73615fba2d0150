/*
 * Exercises point, polyline and polygon editing on a running map viewer by clicking, dragging and
 * turning the wheel at fixed screen positions, then checks vertices, database fields and drawing
 * settings on the layer. Each test makes its own new layer with newLayerWithItems, whose item
 * strings such as NAME:0 carry the number that getFieldData later reads. The longer tests save
 * state(layer) into a list before any edit and after each one, and hand that list to
 * MapDriver.undoRedo. nearestLineWithinTenDots instead calls EgnUtility.saikinboSearch directly on
 * hand-built segments, with no mouse input.
 */
package viewer.edt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static viewer.edt.MapDriver.click;
import static viewer.edt.MapDriver.doubleClick;
import static viewer.edt.MapDriver.drag;
import static viewer.edt.MapDriver.record;
import static viewer.edt.MapDriver.state;
import static viewer.edt.MapDriver.vertices;
import static viewer.gis.SwingFind.answerWithFirstButton;
import static viewer.gis.SwingFind.command;
import static viewer.gis.SwingFind.dialogOfClass;
import static viewer.gis.SwingFind.press;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import viewer.dialog.DialogIconExplorerAll;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnLayer;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnUtility;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Edits, undo and redo of point, polyline and polygon layers: each edit their editors offer, done with
 * the mouse on the map from the toolbar, then undone and redone step by step.
 */
class EditPointLineAreaTest {

    /**
     * Starts the program once for all tests in the class, with no per-test reset; each test
     * therefore works on a fresh layer and closes each edit mode by issuing its command a second
     * time.
     */
    @BeforeAll
    static void start() throws Exception {
        MapDriver.start();
    }

    /** Point layer: add (with a non-numeric value refused once), icon change, move, copy, delete; undo and redo. */
    @Test
    void pointEdits() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(1, "NAME:0", "NUM:1");
        List<List<String>> states = new ArrayList<>();
        states.add(state(layer));

        command("ZUKEI_ADD");
        click(300, 300);
        record("a", "1");
        states.add(state(layer));
        click(400, 320);
        record("b", "x");
        // NUM refuses the non-numeric x. The first button answers the message, the record is
        // entered again with 2, and the refused try adds no entry to states.
        assertTrue(answerWithFirstButton().contains("数値を入力"));
        record("b", "2");
        states.add(state(layer));
        command("ZUKEI_ADD");
        // vertices gives screen points, so the point placed at (300, 300) must come back at
        // exactly that spot.
        assertEquals(Arrays.asList(new Point(300, 300)), vertices(layer.getSegment(0)));
        assertEquals("2", layer.getSegment(1).getDBRecord().getFieldData("1"));

        command("ZUKEI_MODIFY");
        click(400, 320);
        // Confirming the layer-wide dialog raises a question mentioning 個別アイコン; after it is
        // answered with the first button, the point must hold its own PointIconInfoOne parameter.
        press(dialogOfClass("DialogPointModifyLayer"), "設定・終了");
        assertTrue(answerWithFirstButton().contains("個別アイコン"));
        command("ZUKEI_MODIFY");
        assertNotNull(layer.getSegment(1).getPrimitive(0).getParameter("PointIconInfoOne"));
        states.add(state(layer));

        command("ZUKEI_MOVE");
        click(300, 300);
        // The first click picks the point, and the drag from (300, 300) to (340, 240) carries it
        // by (40, -60).
        drag(300, 300, 340, 240);
        command("ZUKEI_MOVE");
        assertEquals(Arrays.asList(new Point(340, 240)), vertices(layer.getSegment(0)));
        states.add(state(layer));

        command("ZUKEI_COPY");
        click(400, 320);
        drag(400, 320, 450, 400);
        // A copy takes a new record like an added point, here c and 3, before ZUKEI_COPY ends the
        // copy.
        record("c", "3");
        command("ZUKEI_COPY");
        assertEquals(Arrays.asList(new Point(450, 400)), vertices(layer.getSegment(2)));
        states.add(state(layer));

        // Deleting the middle point keeps each remaining point with its own record.
        command("ZUKEI_DELETE");
        click(400, 320);
        press(dialogOfClass("DialogAttDispOneDeleteConfirm"), "削除");
        command("ZUKEI_DELETE");
        assertEquals(2, layer.getSegmentNum());
        assertEquals("a", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("c", layer.getSegment(1).getDBRecord().getFieldData("0"));
        assertEquals(Arrays.asList(new Point(450, 400)), vertices(layer.getSegment(1)));
        states.add(state(layer));

        // states now holds seven entries in order: the empty layer, the two adds, then one each
        // for the icon change, move, copy and delete.
        MapDriver.undoRedo(layer, states);
    }

    /** Point icon: an icon picked while the layer icon is chosen is kept when the point's own icon is chosen again. */
    @Test
    void pointIconPickedUnderLayerIconIsSaved() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(1, "NAME:0", "NUM:1");
        command("ZUKEI_ADD");
        click(300, 300);
        record("a", "1");
        command("ZUKEI_ADD");
        command("ZUKEI_MODIFY");
        click(300, 300);
        press(dialogOfClass("DialogPointModifyLayer"), "設定・終了");
        answerWithFirstButton();

        // A second click on the point, after the question has been answered, opens the point's own
        // DialogPointModifyKobetu.
        click(300, 300);
        Window d = dialogOfClass("DialogPointModifyKobetu");
        // レイヤアイコン優先表示 is chosen first, so the icon below is picked while the layer icon is shown,
        // which is the case this test checks.
        GisTestStart.onEdt(() -> SwingFind.button(d, "レイヤアイコン優先表示").doClick());
        press(d, "個別アイコンを変更する");
        DialogIconExplorerAll icons = SwingFind.waitFor(DialogIconExplorerAll.class, x -> true);
        GisTestStart.onEdt(() -> {
            SwingFind.button(icons, "13_旗").doClick();
            // Besides the icon 13_旗, the button whose action command is 0 is clicked before the
            // explorer is closed.
            SwingFind.find(icons, AbstractButton.class, b -> "0".equals(b.getActionCommand())).doClick();
        });
        press(icons, "設定・終了");
        GisTestStart.onEdt(() -> SwingFind.button(d, "個別アイコン優先表示").doClick());
        press(d, "設定・終了");
        command("ZUKEI_MODIFY");

        EgnParaIconInfo one = (EgnParaIconInfo) layer.getSegment(0).getPrimitive(0).getParameter("PointIconInfoOne");
        // The icon file path kept for the point must be the one the explorer reports.
        assertEquals(icons.getIconPathFileName(), one.getIconImageFilePath());
    }

    /** Polyline layer: add, vertex move, move, copy, rotate, resize, delete; undo and redo; per-shape drawing. */
    @Test
    void polylineEdits() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(2, "NAME:0", "KYORI$:1");
        List<List<String>> states = new ArrayList<>();
        states.add(state(layer));

        command("ZUKEI_ADD");
        click(300, 300);
        // Single clicks add vertices, and the double click adds the last one and ends the line, so
        // L1 has three vertices.
        click(400, 300);
        doubleClick(400, 400);
        record("L1");
        states.add(state(layer));
        click(500, 300);
        doubleClick(600, 350);
        record("L2");
        states.add(state(layer));
        command("ZUKEI_ADD");
        assertEquals(Arrays.asList(new Point(300, 300), new Point(400, 300), new Point(400, 400)), vertices(layer.getSegment(0)));
        // KYORI$ holds a distance the program fills in itself; it only has to be above zero.
        assertTrue(Double.parseDouble(layer.getSegment(1).getDBRecord().getFieldData("1")) > 0, "distance filled in");

        command("ZUKEI_MODIFY");
        // (350, 302) is 2 dots from L1's first edge and picks the line. The drag then takes vertex
        // (400, 300) to (420, 280), and the far click at (700, 600) ends the change.
        click(350, 302);
        drag(400, 300, 420, 280);
        click(700, 600);
        command("ZUKEI_MODIFY");
        assertEquals(Arrays.asList(new Point(300, 300), new Point(420, 280), new Point(400, 400)), vertices(layer.getSegment(0)));
        states.add(state(layer));

        command("ZUKEI_MOVE");
        // (550, 325) is the middle of L2's only edge, from (500, 300) to (600, 350).
        click(550, 325);
        drag(550, 325, 550, 425);
        command("ZUKEI_MOVE");
        assertEquals(Arrays.asList(new Point(500, 400), new Point(600, 450)), vertices(layer.getSegment(1)));
        states.add(state(layer));

        command("ZUKEI_COPY");
        click(550, 425);
        // Dragging 100 dots right puts the copy at (600, 400) and (700, 450), from L2's ends at
        // (500, 400) and (600, 450).
        drag(550, 425, 650, 425);
        record("L3");
        command("ZUKEI_COPY");
        assertEquals(Arrays.asList(new Point(600, 400), new Point(700, 450)), vertices(layer.getSegment(2)));
        states.add(state(layer));

        // A quarter turn clockwise on screen about the centre (650, 425) of the line's extent.
        command("ZUKEI_ROTATE");
        click(700, 450);
        drag(700, 450, 625, 475);
        click(625, 475);
        command("ZUKEI_ROTATE");
        // The drag takes end (700, 450), at offset (50, 25) from the centre, to (625, 475), at
        // offset (-25, 50). The other end, at offset (-50, -25), turns to (25, -50), which is
        // (675, 375).
        near(Arrays.asList(new Point(675, 375), new Point(625, 475)), vertices(layer.getSegment(2)));
        states.add(state(layer));

        command("ZUKEI_EXPAND");
        click(675, 375);
        MapDriver.wheel(675, 375, -1);
        MapDriver.wheel(675, 375, -1);
        click(675, 375);
        command("ZUKEI_EXPAND");
        List<Point> grown = vertices(layer.getSegment(2));
        // The rotated line is about 112 dots long (the square root of 50² + 100² is 111.8); two
        // notches at 1 % each make it about 114.2, within a dot.
        assertEquals(112 * 1.02, grown.get(0).distance(grown.get(1)), 1.0);
        states.add(state(layer));

        command("ZUKEI_DELETE");
        // (550, 425) lies on L2, moved down earlier; deleting it leaves L1 and then the copy L3,
        // in that order.
        click(550, 425);
        press(dialogOfClass("DialogAttDispOneDeleteConfirm"), "削除");
        command("ZUKEI_DELETE");
        assertEquals("L1", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("L3", layer.getSegment(1).getDBRecord().getFieldData("0"));
        states.add(state(layer));

        MapDriver.undoRedo(layer, states);

        command("EDIT_MODE_KOBETUBYOGA");
        click(300, 300);
        lineWidth(dialogOfClass("DialogDrawAttributePolylineSegment"), 5);
        command("EDIT_MODE_KOBETUBYOGA");
        assertEquals(5, layer.getSegment(0).getDrawInfo().getLineWidth());
    }

    /** Per-shape drawing: a line kind chosen and then cancelled leaves the shape's own drawing as it was. */
    @Test
    void perShapeLineKindCancelledIsNotKept() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(2, "NAME:0");
        command("ZUKEI_ADD");
        click(300, 500);
        doubleClick(400, 500);
        record("L1");
        command("ZUKEI_ADD");

        command("EDIT_MODE_KOBETUBYOGA");
        click(350, 500);
        // Width 5 is set and saved first, so the later cancel can be seen to keep it.
        lineWidth(dialogOfClass("DialogDrawAttributePolylineSegment"), 5);
        click(350, 500);
        Window d = dialogOfClass("DialogDrawAttributePolylineSegment");
        press(d, "線種変更");
        JDialog kinds = SwingFind.dialog("線種の選択");
        GisTestStart.onEdt(() -> SwingFind.find(kinds, JRadioButton.class, b -> "3 破線".equals(b.getText())).setSelected(true));
        press(kinds, "設定・終了");
        // The line kind 3 破線 was confirmed in its own dialog, but キャンセル on the shape's dialog
        // drops it, so the kind stays 1 and the width stays 5.
        press(d, "キャンセル");
        command("EDIT_MODE_KOBETUBYOGA");
        assertEquals(5, layer.getSegment(0).getDrawInfo().getLineWidth());
        assertEquals(1, layer.getSegment(0).getDrawInfo().getLineKind());
    }

    /** Polyline 修正: a press on a drawn edge inserts a vertex; a click away from them ends the edit. */
    @Test
    void lineModifyInsertsOnDrawnEdgesOnly() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(2, "NAME:0", "KYORI$:1");
        command("ZUKEI_ADD");
        click(300, 500);
        click(700, 500);
        doubleClick(700, 200);
        record("L1");
        command("ZUKEI_ADD");

        // (500, 350) is on the way from the last vertex back to the first, which a line does not
        // draw: the click there ends the edit, and the next one picks the line again
        command("ZUKEI_MODIFY");
        // (500, 502) is 2 dots from the bottom edge and picks the line.
        click(500, 502);
        click(500, 350);
        click(500, 502);
        // The press at (600, 500) is on the drawn bottom edge, so a vertex is inserted there and
        // dragged to (600, 540). The click at (300, 200) is away from every drawn edge and ends
        // the edit.
        drag(600, 500, 600, 540);
        click(300, 200);
        command("ZUKEI_MODIFY");
        assertEquals(Arrays.asList(new Point(300, 500), new Point(600, 540), new Point(700, 500), new Point(700, 200)),
                vertices(layer.getSegment(0)));
    }

    /** Polygon layer: add, vertex move, move, copy, rotate, resize, delete; undo and redo; per-shape drawing. */
    @Test
    void polygonEdits() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(3, "NAME:0", "MENSEKI$:1");
        List<List<String>> states = new ArrayList<>();
        states.add(state(layer));

        command("ZUKEI_ADD");
        // Three vertices end the triangle, the last added by the double click. The stored ring
        // repeats its first vertex at the end, so A1 lists four points and the square A2 has five
        // coordinates.
        click(300, 300);
        click(400, 300);
        doubleClick(400, 400);
        record("A1");
        states.add(state(layer));
        click(500, 300);
        click(600, 300);
        click(600, 400);
        doubleClick(500, 400);
        record("A2");
        states.add(state(layer));
        command("ZUKEI_ADD");
        assertEquals(Arrays.asList(new Point(300, 300), new Point(400, 300), new Point(400, 400), new Point(300, 300)),
                vertices(layer.getSegment(0)));
        assertEquals(5, layer.getSegment(1).getPrimitive(0).getVerCoordinates().length);

        command("ZUKEI_MODIFY");
        // (380, 320) lies inside the triangle. The drag then moves its corner (400, 300) to (420,
        // 280), and the click at (700, 600) ends the change.
        click(380, 320);
        drag(400, 300, 420, 280);
        click(700, 600);
        command("ZUKEI_MODIFY");
        assertEquals(Arrays.asList(new Point(300, 300), new Point(420, 280), new Point(400, 400), new Point(300, 300)),
                vertices(layer.getSegment(0)));
        // MENSEKI$ holds an area the program fills in; it only has to be above zero after the
        // corner moved.
        assertTrue(Double.parseDouble(layer.getSegment(0).getDBRecord().getFieldData("1")) > 0, "area filled in");
        states.add(state(layer));

        command("ZUKEI_MOVE");
        // (550, 350) is the centre of the square A2; moving it 100 down takes its first vertex
        // from (500, 300) to (500, 400).
        click(550, 350);
        drag(550, 350, 550, 450);
        command("ZUKEI_MOVE");
        assertEquals(new Point(500, 400), vertices(layer.getSegment(1)).get(0));
        states.add(state(layer));

        command("ZUKEI_COPY");
        click(550, 450);
        // The copy lies 150 dots right of the moved A2, so A3's first vertex is at (650, 400).
        drag(550, 450, 700, 450);
        record("A3");
        command("ZUKEI_COPY");
        assertEquals(new Point(650, 400), vertices(layer.getSegment(2)).get(0));
        states.add(state(layer));

        // A quarter turn of the triangle about the centre (360, 340) of its extent.
        command("ZUKEI_ROTATE");
        click(380, 320);
        drag(380, 320, 380, 360);
        click(380, 360);
        command("ZUKEI_ROTATE");
        // The drag turns offset (20, -20) from the centre into (20, 20), a quarter turn in which
        // each (dx, dy) becomes (-dy, dx). So (300, 300) goes to (400, 280), (420, 280) to (420,
        // 400), and (400, 400) to (300, 380).
        near(Arrays.asList(new Point(400, 280), new Point(420, 400), new Point(300, 380), new Point(400, 280)),
                vertices(layer.getSegment(0)));
        states.add(state(layer));

        command("ZUKEI_EXPAND");
        click(700, 450);
        MapDriver.wheel(700, 450, -1);
        MapDriver.wheel(700, 450, -1);
        click(700, 450);
        command("ZUKEI_EXPAND");
        List<Point> grown = vertices(layer.getSegment(2));
        // A3 is a square with 100-dot sides, so two notches make its first side 102.
        assertEquals(102, grown.get(0).distance(grown.get(1)), 1.5);
        states.add(state(layer));

        command("ZUKEI_DELETE");
        // (550, 450) is the centre of the moved A2, whose deletion leaves A1 and A3.
        click(550, 450);
        press(dialogOfClass("DialogAttDispOneDeleteConfirm"), "削除");
        command("ZUKEI_DELETE");
        assertEquals("A1", layer.getSegment(0).getDBRecord().getFieldData("0"));
        assertEquals("A3", layer.getSegment(1).getDBRecord().getFieldData("0"));
        states.add(state(layer));

        MapDriver.undoRedo(layer, states);

        command("EDIT_MODE_KOBETUBYOGA");
        // (700, 450) is the centre of A3, which is segment 1 once A2 is deleted.
        click(700, 450);
        lineWidth(dialogOfClass("DialogDrawAttributePolygonSegment"), 4);
        command("EDIT_MODE_KOBETUBYOGA");
        assertEquals(4, layer.getSegment(1).getDrawInfo().getLineWidth());
    }

    /** Polygon 追加: two quick right clicks take back two points; the second does not finish the polygon. */
    @Test
    void polygonQuickRightClicksTakeBackPoints() throws Exception {
        EgnLayer layer = MapDriver.newLayerWithItems(3, "NAME:0", "MENSEKI$:1");
        command("ZUKEI_ADD");
        click(300, 500);
        click(400, 500);
        click(400, 600);
        click(300, 600);
        // The right clicks at (300, 600), with click counts 1 and then 2, take back (300, 600) and
        // (400, 600). The double click at (350, 600) then adds the last vertex and ends the
        // polygon, as the four-point ring shows.
        click(300, 600, MouseEvent.BUTTON3, 1);
        click(300, 600, MouseEvent.BUTTON3, 2);
        doubleClick(350, 600);
        record("Q1");
        command("ZUKEI_ADD");
        assertEquals(1, layer.getSegmentNum());
        assertEquals(Arrays.asList(new Point(300, 500), new Point(400, 500), new Point(350, 600), new Point(300, 500)),
                vertices(layer.getSegment(0)));
    }

    /** The line editors take the line nearest the click, and none farther than 10 dots. */
    @Test
    void nearestLineWithinTenDots() throws Exception {
        ArrayList<EgnSegment> lines = new ArrayList<>();
        lines.add(line(100, 100, 300, 100));
        lines.add(line(100, 120, 300, 120));
        lines.add(line(200, 200, 200, 200));
        EgnUtility util = new EgnUtility();
        GisTestStart.onEdt(() -> {
            assertEquals(0, util.saikinboSearch(lines, at(150, 108)));
            assertEquals(1, util.saikinboSearch(lines, at(150, 112)));
            assertEquals(2, util.saikinboSearch(lines, at(205, 205)));
            assertEquals(-1, util.saikinboSearch(lines, at(150, 140)));
            assertEquals(-1, util.saikinboSearch(lines, at(320, 100)));
        });
    }

    private static EgnSegment line(int x0, int y0, int x1, int y1) {
        ArrayList<int[]> xy = new ArrayList<>();
        xy.add(new int[] {x0, y0});
        // A second vertex is added only when the ends differ, so equal ends make a one-vertex
        // segment.
        if (x1 != x0 || y1 != y0) {
            xy.add(new int[] {x1, y1});
        }
        EgnAllPrimitive p = new EgnAllPrimitive();
        // Screen points are turned into map coordinates through the map panel, so the search
        // measures against the same panel as the click events from at.
        p.setCoordinates(new EgnUtility().graphics2Coordinates(MapDriver.panel(), xy));
        EgnSegment s = new EgnSegment();
        s.addPrimitive(p);
        return s;
    }

    private static MouseEvent at(int x, int y) {
        // A plain left click at (x, y) on the map panel, with click count 1, no modifiers and a
        // time of 0.
        return new MouseEvent(MapDriver.panel(), MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    /** Each point within a dot of the expected one. */
    private static void near(List<Point> expected, List<Point> actual) {
        // Sizes are compared first, so a missing or extra vertex fails with the whole list shown
        // before any point is checked.
        assertEquals(expected.size(), actual.size(), actual.toString());
        for (int i = 0; i < expected.size(); i++) {
            assertTrue(expected.get(i).distance(actual.get(i)) <= 1.5, "vertex " + i + ": " + actual);
        }
    }

    /** Sets the line width in a per-shape drawing dialog and confirms it. */
    private static void lineWidth(Window d, int width) throws Exception {
        GisTestStart.onEdt(() -> {
            for (JComboBox<?> c : SwingFind.all(d, JComboBox.class)) {
                // Only a combo box with ten items starting at 1 is taken as the width list. Index
                // width - 1 is selected, so 5 picks index 4, and a width outside 1 to 10 makes
                // setSelectedIndex throw IllegalArgumentException.
                if (c.getItemCount() == 10 && "1".equals(c.getItemAt(0))) {
                    c.setSelectedIndex(width - 1);
                }
            }
        });
        press(d, "設定・終了");
    }
}
