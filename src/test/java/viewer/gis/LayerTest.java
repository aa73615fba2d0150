/*
 * Drives the running program through its Swing windows to check layer handling: adding a layer of
 * each kind from the new-layer combo, editing drawing attributes with preview and cancel, the
 * layer tree and the edit and background list editors, the Japan outline maps, the map colour, the
 * attribute dialogs and an area with a hole. Layers live in the static EgnStaticDataBuffer, so
 * layers added by one test can remain for the next, and assertions compare against sizes and
 * indexes read when each test starts. Actions that open modal dialogs are queued with invokeLater,
 * and the dialogs are then found by polling through SwingFind, so the test thread never blocks on
 * them.
 */
package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.dialog.DialogChizuBackColor;
import viewer.dialog.DialogDBInfoDisp_SANKO;
import viewer.dialog.DialogDBInfoLine_SANKO;
import viewer.dialog.DialogDrawAttributePoint;
import viewer.dialog.DialogDrawAttributePolyline;
import viewer.dialog.DialogLayerZokuseiEdit;
import viewer.dialog.DialogLayerZokuseiEditHaikei;
import viewer.edt.MapDriver;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * Adding layers of each kind and editing their drawing, the layer lists (edit and background),
 * the Japan outline maps, the map colour, the layer tree, and the attribute dialogs on the map.
 */
class LayerTest {

    /**
     * Shared with ViewTest so both use the same EgnUtility for scales, coordinate conversion and
     * user properties.
     */
    static final EgnUtility UTIL = ViewTest.UTIL;

    @Test
    void addALayerOfEachKindAndEditItsDrawing() throws Exception {
        ViewTest.panel();
        JComboBox add = EgnStaticDataBuffer.getNewLayerListCombo();
        // Expected kinds for combo indexes 1 to 10, in order. made has one extra slot so it can be
        // indexed by the combo index, which starts at 1 because entry 0 is where the combo returns
        // after each addition.
        int[] kinds = {100, 110, 120, 130, 200, 250, 240, 260, 270, 300};
        EgnLayer[] made = new EgnLayer[kinds.length + 1];
        for (int i = 1; i <= kinds.length; i++) {
            int before = EgnStaticDataBuffer.getLayerList().size();
            int index = i;
            // Queued rather than run with invokeAndWait, because the selection opens modal dialogs
            // that would block the test thread until they closed.
            SwingUtilities.invokeLater(() -> add.setSelectedIndex(index));
            if (i <= 7) {
                // DB項目編集 with one item, then the drawing of the new layer
                JDialog items = (JDialog) SwingUtilities.getWindowAncestor(SwingFind.waitFor(AbstractButton.class,
                        x -> "設定・終了".equals(x.getText())));
                GisTestStart.onEdt(() -> SwingFind.allWithMenus(items, JTextField.class).get(0).setText("名前"));
                // confirm(null) presses 設定・終了 in the item dialog, which is the only one showing.
                // confirm(items) then presses it in the drawing dialog, skipping the item dialog
                // in case it is still showing beneath.
                confirm(null);
                confirm(items);
            }
            // Polls for up to 10 s (200 × 50 ms) for the list to grow by one, because the
            // confirming clicks run later on the event thread.
            waitFor(() -> EgnStaticDataBuffer.getLayerList().size() == before + 1);
            // An empty task on the event thread lets events the addition already queued run before
            // the state is read.
            GisTestStart.onEdt(() -> { });
            // The new layer is expected at index before, which is the end of the list, and it must
            // have become the current layer.
            EgnLayer layer = EgnStaticDataBuffer.getLayer(before);
            made[i] = layer;
            assertEquals(kinds[i - 1], layer.getLayerKind());
            assertEquals(before, EgnStaticDataBuffer.getCurrentLayerIndex());
            // The combo must be back at entry 0, so the next round's setSelectedIndex is a real
            // change of selection.
            assertEquals(0, add.getSelectedIndex());

            // 描画属性 of the current layer opens the dialog of its kind (the balloon kinds have none)
            if (kinds[i - 1] != 260 && kinds[i - 1] != 270) {
                ViewTest.click("BYOGA_ZOKUSEI");
                confirm(null);
            }
        }

        // a line layer's width chosen in its dialog is what the layer draws with
        EgnLayer line = made[2];
        // The drawing button acts on the current layer, so the line layer is made current by name
        // first.
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.setLayerListComboSelectedLayer(line.getLayerName()));
        ViewTest.click("BYOGA_ZOKUSEI");
        DialogDrawAttributePolyline d = SwingFind.waitFor(DialogDrawAttributePolyline.class, x -> true);
        // The width combo is the one with ten items whose last item is "10". Choosing "7" there
        // must give a drawing width of 7 once 設定・終了 is pressed.
        GisTestStart.onEdt(() -> SwingFind.allWithMenus(d, JComboBox.class).stream().filter(c -> c.getItemCount() == 10
                && "10".equals(c.getItemAt(9))).findFirst().get().setSelectedItem("7"));
        confirm(null);
        // Waiting until no 設定・終了 button is left ensures the dialog has closed and applied its
        // values before the width is read.
        SwingFind.waitGone("設定・終了");
        assertEquals(7, line.getLayerDrawInfo().getLineWidth());
    }

    @Test
    void aNewLayerNameOfSpacesIsRefused() throws Exception {
        ViewTest.panel();
        int before = EgnStaticDataBuffer.getLayerList().size();
        // Index 1 goes through the item dialog and then opens a DialogDrawAttributePoint for the
        // new layer.
        SwingUtilities.invokeLater(() -> EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(1));
        JDialog items = (JDialog) SwingUtilities.getWindowAncestor(SwingFind.waitFor(AbstractButton.class,
                x -> "設定・終了".equals(x.getText())));
        GisTestStart.onEdt(() -> SwingFind.allWithMenus(items, JTextField.class).get(0).setText("名前"));
        confirm(null);
        DialogDrawAttributePoint d = SwingFind.waitFor(DialogDrawAttributePoint.class, x -> true);
        // The first text field of the drawing dialog holds the layer name. A name of only spaces
        // must be refused with a message instead of being accepted.
        GisTestStart.onEdt(() -> SwingFind.all(d, JTextField.class).get(0).setText("  "));
        SwingFind.press(d, "設定・終了");
        dismissMessage("レイヤ名を入力して下さい。");
        // Cancelling after the refusal must close the dialog without adding a layer.
        SwingFind.press(d, "キャンセル");
        assertFalse(d.isShowing());
        assertEquals(before, EgnStaticDataBuffer.getLayerList().size());
    }

    @Test
    void closingTheDrawingDialogAfterAPreviewPutsTheDrawingBack() throws Exception {
        ViewTest.panel();
        // lineLayer gives a width of 3, the value the layer must return to after the dialog is
        // closed.
        EgnLayer line = lineLayer("プレビュー線", Color.RED, 34.0, 135.0, 34.1, 135.0);
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addLayer(line));
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.setLayerListComboSelectedLayer(line.getLayerName()));
        ViewTest.click("BYOGA_ZOKUSEI");
        DialogDrawAttributePolyline d = SwingFind.waitFor(DialogDrawAttributePolyline.class, x -> true);
        GisTestStart.onEdt(() -> SwingFind.allWithMenus(d, JComboBox.class).stream().filter(c -> c.getItemCount() == 10
                && "10".equals(c.getItemAt(9))).findFirst().get().setSelectedItem("7"));
        // プレビュー applies the chosen width to the layer at once, before anything is confirmed.
        SwingFind.press(d, "プレビュー");
        assertEquals(7, line.getLayerDrawInfo().getLineWidth());
        // the title-bar close counts as キャンセル
        GisTestStart.onEdt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        assertFalse(d.isShowing());
        assertEquals(3, line.getLayerDrawInfo().getLineWidth());
    }

    @Test
    void treeAndLayerEditShowHideOrderAndChooseLayers() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        // Centre and scale are set first so that the crossing point read by crossing(p) lands in
        // the painted image.
        ViewTest.centre(p, 35.5, 139.5);
        GisTestStart.onEdt(() -> p.setShukushaku(UTIL.getLevelScale(10)));
        // a red and a blue line crossing off the centre (where the panel draws its cross); the blue one was added last, so it is later in display order
        EgnLayer red = lineLayer("赤線", Color.RED, 35.45, 139.55, 35.65, 139.55);
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addLayer(red));
        EgnLayer blue = lineLayer("青線", Color.BLUE, 35.55, 139.45, 35.55, 139.65);
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addLayer(blue));
        JTree tree = EgnStaticDrawParameter.getLayerTreeCompo().getTree();

        // choosing a row of the tree makes its layer current
        int redRow = row(tree, "線：赤線");
        // Selecting on the event thread fires the tree's selection listeners, which must make that
        // layer current.
        GisTestStart.onEdt(() -> tree.setSelectionRow(redRow));
        assertEquals(EgnStaticDataBuffer.getLayerIndex("赤線"), EgnStaticDataBuffer.getCurrentLayerIndex());

        // the layer with the higher display order is drawn over the other
        assertTrue(red.getHyojiJuni() < blue.getHyojiJuni());
        assertEquals(Color.BLUE.getRGB(), crossing(p));

        // right click on the edit group: the layer list editor; a display order that is no number is refused
        rightClick(tree, row(tree, "レイヤ(編集用)"));
        DialogLayerZokuseiEdit edit = SwingFind.waitFor(DialogLayerZokuseiEdit.class, x -> true);
        // The display-order field in the 赤線 row of the list editor.
        JTextField order = rowPart(edit, "赤線", JTextField.class, 174);
        GisTestStart.onEdt(() -> order.setText("abc"));
        // 設定 applies the edits without closing the dialog, so the same dialog serves the next
        // edits.
        SwingFind.press(edit, "設定");
        dismissMessage("表示順位の設定値が不正です。");
        // The refused value must leave both display orders as they were.
        assertTrue(red.getHyojiJuni() < blue.getHyojiJuni());
        // One above blue's order puts red on top, so the crossing pixel must turn red.
        GisTestStart.onEdt(() -> order.setText(String.valueOf(blue.getHyojiJuni() + 1)));
        SwingFind.press(edit, "設定");
        assertEquals(Color.RED.getRGB(), crossing(p));

        // hiding the red layer there: the tree marks it and the map draws the blue one again
        JCheckBox redShown = rowPart(edit, "赤線", JCheckBox.class, 256);
        GisTestStart.onEdt(redShown::doClick);
        SwingFind.press(edit, "設定・終了");
        SwingFind.waitGone("設定・終了");
        assertFalse(red.getHyoji());
        // Once the layer is hidden, its row text gains the (非表示) prefix.
        assertTrue(row(tree, "(非表示) 線：赤線") >= 0);
        assertEquals(Color.BLUE.getRGB(), crossing(p));

        // right click on a layer row: the drawing dialog of its kind
        rightClick(tree, row(tree, "線：青線"));
        SwingFind.waitFor(DialogDrawAttributePolyline.class, x -> true);
        // Closes the drawing dialog unchanged.
        confirm(null);
    }

    @Test
    void vectorBackgroundsJapanMapsAndMapColour() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        ViewTest.centre(p, 35.5, 139.5);
        // The three standard background maps are switched off, so image differences come only from
        // what the test adds.
        GisTestStart.onEdt(() -> {
            p.setShukushaku(UTIL.getLevelScale(5));
            p.setHaikeizu01StdDispFlag(false);
            p.setHaikeizu02StdDispFlag(false);
            p.setHaikeizu03SaigaiDispFlag(false);
        });
        // 日本地図: the outlines are drawn, 非表示 takes them off again
        BufferedImage none = MapDriver.paint(p);
        ViewTest.click("japanMap2");
        // More than 100 changed pixels counts as drawn. japanMap0 must then give back exactly the
        // image without outlines.
        assertTrue(ViewTest.changed(none, MapDriver.paint(p)) > 100);
        ViewTest.click("japanMap0");
        assertEquals(0, ViewTest.changed(none, MapDriver.paint(p)));

        // a background layer hidden in レイヤ(背景図)編集 is drawn no more
        GisTestStart.onEdt(() -> p.setShukushaku(UTIL.getLevelScale(10)));
        BufferedImage empty = MapDriver.paint(p);
        EgnLayer haikei = lineLayer("背景線", Color.GREEN, 35.4, 139.5, 35.6, 139.5);
        // The line goes into the background layer list, which DialogLayerZokuseiEditHaikei edits,
        // instead of the edit layer list.
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addHaikeizuLayer(haikei));
        assertTrue(ViewTest.changed(empty, MapDriver.paint(p)) > 20);
        ViewTest.click("VectorHaikeizuLayerEdit");
        DialogLayerZokuseiEditHaikei edit = SwingFind.waitFor(DialogLayerZokuseiEditHaikei.class, x -> true);
        // The shown check box sits at x 256 in the row, as it does in the edit list editor.
        JCheckBox shown = rowPart(edit, "背景線", JCheckBox.class, 256);
        GisTestStart.onEdt(shown::doClick);
        SwingFind.press(edit, "設定・終了");
        SwingFind.waitGone("設定・終了");
        assertFalse(haikei.getHyoji());
        // Once hidden, the background line is no longer painted, so the map matches the image
        // taken before it was added.
        assertEquals(0, ViewTest.changed(empty, MapDriver.paint(p)));

        // 画面背景色: the red preset becomes the map's colour and is kept in the user settings
        ViewTest.click("HAIKEI_COLOR");
        DialogChizuBackColor colour = SwingFind.waitFor(DialogChizuBackColor.class, x -> true);
        // the colour is composed when the sample repaints after the choice
        GisTestStart.onEdt(() -> SwingFind.allWithMenus(colour, JRadioButton.class).get(1).doClick());
        GisTestStart.onEdt(() -> SwingFind.button(colour, "設定・終了").doClick());
        // Only the low 24 bits are compared, so alpha plays no part.
        assertEquals(new Color(100, 10, 10).getRGB() & 0xffffff, p.getChizuBackColor().getRGB() & 0xffffff);
        // The property stores the colour as colon-separated components; only the leading
        // 100:10:10: is checked.
        assertTrue(UTIL.getUserProperty("mapBackgroundColor").startsWith("100:10:10:"));
    }

    @Test
    void attributeDialogsShowAndHideForTheCurrentLayer() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        ViewTest.centre(p, 35.5, 139.5);
        GisTestStart.onEdt(() -> p.setShukushaku(UTIL.getLevelScale(10)));
        EgnLayer lines = lineLayer("属性線", Color.RED, 35.4, 139.5, 35.6, 139.5);
        // A second segment is borrowed from a throwaway layer and given data number 2, so the
        // layer has two shapes with different numbers in view.
        lines.addSegment(lineLayer("x", Color.RED, 35.45, 139.45, 35.45, 139.55).getSegment(0));
        lines.getSegment(1).setDataNo(2);
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addLayer(lines));
        // Adding makes the new layer current, as the first test asserts, so index points at this
        // layer.
        int index = EgnStaticDataBuffer.getCurrentLayerIndex();

        // one dialog per shape in the view, opened once however often asked
        ViewTest.click("DB_DISP_DIALOG");
        // Entries for shapes without a dialog are null, so only the non-null ones are collected
        // and counted.
        JDialog[] shown = (JDialog[]) EgnStaticDrawParameter.getDBInfoDialog(index);
        assertNotNull(shown);
        List<JDialog> open = new ArrayList<>();
        for (JDialog d : shown) {
            if (d != null) {
                open.add(d);
            }
        }
        assertEquals(2, open.size());
        open.forEach(d -> assertTrue(d.isShowing() && d instanceof DialogDBInfoDisp_SANKO));
        ViewTest.click("DB_DISP_DIALOG");
        // A second request must return the same array instance, meaning no further dialogs were
        // opened.
        assertTrue(shown == EgnStaticDrawParameter.getDBInfoDialog(index));

        ViewTest.click("DB_UNDISP_DIALOG");
        // Hiding removes the layer's entry entirely as well as closing its dialogs.
        assertNull(EgnStaticDrawParameter.getDBInfoDialog(index));
        open.forEach(d -> assertFalse(d.isShowing()));

        // a hidden layer gets none; 全レイヤ非表示 closes every layer's
        GisTestStart.onEdt(() -> lines.setHyoji(false));
        ViewTest.click("DB_DISP_DIALOG");
        // While the layer is hidden, a show request creates no entry.
        assertNull(EgnStaticDrawParameter.getDBInfoDialog(index));
        GisTestStart.onEdt(() -> lines.setHyoji(true));
        ViewTest.click("DB_DISP_DIALOG");
        ViewTest.click("DB_ALL_UNDISP_DIALOG");
        assertNull(EgnStaticDrawParameter.getDBInfoDialog(index));

        // 引出線設定
        ViewTest.click("DB_KOBETU_ALL_DISP");
        // The leader line dialog must open, and it is then closed with 設定・終了.
        SwingFind.waitFor(DialogDBInfoLine_SANKO.class, x -> true);
        confirm(null);
    }

    /** 引出線設定: a line kind chosen and then cancelled is not applied. */
    @Test
    void cancelledLeaderLineKindIsNotApplied() throws Exception {
        ViewTest.panel();
        // The kind before the dialog, which must still hold after the cancel.
        int before = EgnStaticDrawParameter.getDBInfoLine().getLineKind();
        ViewTest.click("DB_KOBETU_ALL_DISP");
        DialogDBInfoLine_SANKO line = SwingFind.waitFor(DialogDBInfoLine_SANKO.class, x -> true);
        SwingFind.press(line, "線種変更");
        // The kind selector is found by its class name prefix, because its class is not referenced
        // here.
        JDialog kinds = (JDialog) SwingFind.dialogOfClass("DialogLineKindSelector");
        GisTestStart.onEdt(() -> SwingFind.all(kinds, JRadioButton.class).get(before == 1 ? 1 : 0).doClick());
        SwingFind.press(kinds, "設定・終了");
        // Cancelling the leader line dialog must discard the kind confirmed in the selector.
        SwingFind.press(line, "キャンセル");
        assertEquals(before, EgnStaticDrawParameter.getDBInfoLine().getLineKind());
    }

    @Test
    void theHoleOfAnAreaShowsTheMapBeneath() throws Exception {
        EgnDrawPanel p = ViewTest.panel();
        ViewTest.centre(p, 34.5, 136.5);
        GisTestStart.onEdt(() -> {
            p.setShukushaku(UTIL.getLevelScale(10));
            p.setHaikeizu01StdDispFlag(false);
            p.setHaikeizu02StdDispFlag(false);
            p.setHaikeizu03SaigaiDispFlag(false);
        });
        // The map with no area, used to compare the pixel inside the hole.
        BufferedImage empty = MapDriver.paint(p);
        // as a shape file gives them: an outer ring, its hole turning the other way, then a second outer ring
        EgnLayer area = lineLayer("穴あき面", Color.BLUE, 34.50, 136.50, 34.62, 136.50, 34.62, 136.62, 34.50, 136.62, 34.50, 136.50);
        EgnSegment seg = area.getSegment(0);
        EgnAllPrimitive hole = lineLayer("穴", Color.BLUE, 34.53, 136.53, 34.59, 136.53, 34.59, 136.59, 34.53, 136.59, 34.53, 136.53)
                .getSegment(0).getPrimitive(0);
        hole.setRightLeftLotation(1);
        seg.addPrimitive(hole);
        seg.addPrimitive(lineLayer("島", Color.BLUE, 34.50, 136.30, 34.62, 136.30, 34.62, 136.42, 34.50, 136.42, 34.50, 136.30)
                .getSegment(0).getPrimitive(0));
        // Shape kind 30 and layer kind 120 replace lineLayer's 20 and 110, and the fill colour is
        // fixed to green.
        seg.setZukeiKind(30);
        area.setLayerKind(120);
        area.getLayerDrawInfo().setFixColor(Color.GREEN);
        GisTestStart.onEdt(() -> EgnStaticDataBuffer.addLayer(area));
        BufferedImage drawn = MapDriver.paint(p);
        // 34.515, 136.515 lies inside the outer ring but before the hole starts at 34.53. 34.56,
        // 136.36 lies inside the island. 34.56, 136.56 is the centre of the hole.
        Point ring = MapDriver.screenOfLatLong(34.515, 136.515);
        Point island = MapDriver.screenOfLatLong(34.56, 136.36);
        Point inHole = MapDriver.screenOfLatLong(34.56, 136.56);
        assertEquals(Color.GREEN.getRGB(), drawn.getRGB(ring.x, ring.y));
        assertEquals(Color.GREEN.getRGB(), drawn.getRGB(island.x, island.y));
        // Inside the hole the map beneath must show through, pixel for pixel.
        assertEquals(empty.getRGB(inHole.x, inHole.y), drawn.getRGB(inHole.x, inHole.y));
    }

    /** A line layer of one segment through the lat/long pairs, drawn 3 px wide in the colour. */
    static EgnLayer lineLayer(String name, Color colour, double... idoKeido) {
        EgnLayer layer = new EgnLayer(1);
        layer.setLayerName(name);
        layer.setLayerKind(110);
        layer.setKindEditHaikei(1);
        // Each layer takes its display order when it is built, so a layer built later ranks
        // higher, as the tree test asserts for red and blue.
        layer.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
        EgnLayerDrawInfo draw = new EgnLayerDrawInfo();
        draw.setLineRedRate(colour.getRed());
        draw.setLineGreenRate(colour.getGreen());
        draw.setLineBlueRate(colour.getBlue());
        draw.setLineTrans(255);
        draw.setLineWidth(3);
        layer.setLayerDrawInfo(draw);
        layer.setDBHeader(UTIL.createDBDummyHeader());
        // Values come in latitude, longitude pairs. An odd trailing value is dropped by the
        // integer division; for example, five values give two coordinates.
        EgnInterfaceCoordinate[] coords = new EgnInterfaceCoordinate[idoKeido.length / 2];
        for (int i = 0; i < coords.length; i++) {
            // The conversion returns latitude first, so xy[0] becomes Y_ido and xy[1] becomes
            // X_keido.
            double[] xy = UTIL.worldIdokeido2Inner(idoKeido[2 * i], idoKeido[2 * i + 1]);
            EgnCoordinate c = new EgnCoordinate();
            c.setX_keido(xy[1]);
            c.setY_ido(xy[0]);
            coords[i] = c;
        }
        EgnAllPrimitive prim = new EgnAllPrimitive();
        prim.setCoordinates(coords);
        EgnSegment seg = new EgnSegment();
        seg.setZukeiKind(20);
        seg.addPrimitive(prim);
        seg.setDataNo(1);
        seg.setDBRecord(UTIL.createDBDummyRecord());
        layer.addSegment(seg);
        return layer;
    }

    /** The part of the layer list editor's row for this layer name at this x (display order 174, shown 256). */
    private static <T extends java.awt.Component> T rowPart(JDialog edit, String name, Class<T> type, int x) throws Exception {
        // A list carries the result out of the lambda run on the event thread.
        List<T> found = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            JTextField nameField = SwingFind.find(edit, JTextField.class, t -> name.equals(t.getText()));
            // The row is found through the name field's parent, and the part is picked by its
            // exact x position.
            found.add(SwingFind.find(nameField.getParent(), type, c -> c.getX() == x));
        });
        return found.get(0);
    }

    /** Colour drawn where the two lines cross. */
    private static int crossing(EgnDrawPanel p) throws Exception {
        BufferedImage img = MapDriver.paint(p);
        double[] xy = UTIL.worldIdokeido2Inner(35.55, 139.55);
        // inner2GraphicsInt takes x before y, hence the swapped order from worldIdokeido2Inner.
        int[] g = UTIL.inner2GraphicsInt(xy[1], xy[0], p);
        return img.getRGB(g[0], g[1]);
    }

    /** The tree row whose text is this, or -1. */
    private static int row(JTree tree, String text) throws Exception {
        // A one-slot array lets the lambda set the result. The loop does not stop at a match, so
        // the last matching row wins.
        int[] found = {-1};
        GisTestStart.onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                if (text.equals(tree.getPathForRow(r).getLastPathComponent().toString())) {
                    found[0] = r;
                }
            }
        });
        return found[0];
    }

    private static void rightClick(JTree tree, int row) throws Exception {
        Rectangle r = tree.getRowBounds(row);
        // A pop-up-trigger BUTTON3 press 5 px into the row at its vertical middle. It is queued
        // because it can open a modal dialog.
        SwingUtilities.invokeLater(() -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, r.x + 5, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3)));
    }

    /** Presses 設定・終了 in the showing dialog other than previous, later on the event thread; returns that dialog. */
    static JDialog confirm(JDialog previous) throws Exception {
        // With previous null, any showing 設定・終了 button matches, since every showing button has a
        // window ancestor.
        AbstractButton b = SwingFind.waitFor(AbstractButton.class, x -> "設定・終了".equals(x.getText())
                && SwingUtilities.getWindowAncestor(x) != previous);
        SwingUtilities.invokeLater(b::doClick);
        return (JDialog) SwingUtilities.getWindowAncestor(b);
    }

    /** Waits for the message and closes it as its OK button does. */
    private static void dismissMessage(String message) throws Exception {
        JOptionPane pane = SwingFind.waitFor(JOptionPane.class, o -> message.equals(o.getMessage()));
        // Setting the value makes the option pane's dialog close, just as its OK button does.
        GisTestStart.onEdt(() -> pane.setValue(JOptionPane.OK_OPTION));
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Up to 200 × 50 ms, that is 10 s. The assertion after the loop checks once more, so a
        // timeout fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
