/*
 * Drives the running program through its ツール and ヘルプ menus and checks what each action leaves
 * behind: saved user properties, files on disk, the map's scale, the icon lists and the layer
 * data. Each test starts the program with GisTestStart, opens a window from a menu item's action
 * command with clickMenuItemLater so the test thread is free to wait for a modal dialog, changes
 * fields inside GisTestStart.onEdt, and then presses buttons. The helpers at the end close a
 * window the way its title bar would, send one wheel notch, and write MS932 CSV files with the
 * three header lines the reader expects.
 */
package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnFileReaderPanel;
import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderOthers;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;
import viewer.tree.TreeContoroller;

/**
 * From the ツール and ヘルプ menus: user properties and program paths, icons made and
 * dropped on the map, automatic drawing settings, and the help dialogs with the home page.
 */
class SettingsIconsHelpTest {

    /**
     * Every file this class writes or reads back goes through MS932, so the Japanese header names
     * and icon texts keep their bytes on the round trip.
     */
    static final Charset SJIS = Charset.forName("MS932");

    /**
     * The wheel direction setting is checked by its effect: with 地図を拡大する a wheel-up notch must
     * lower getShukushaku, and with 地図を縮小する the same notch must raise it, each time with the user
     * property set to "1" or "2". Then a shell script is registered as the "url" program, and the
     * home page menu item must hand it a .url file.
     */
    @Test
    void wheelDirectionAndProgramPathAreUsed() throws Exception {
        GisTestStart.start();
        EgnDrawPanel map = EgnStaticDrawParameter.getDrawPanel();
        SwingFind.clickMenuItemLater("userProperty");
        SwingFind.clickLater("地図を拡大する");
        // Three slots, because the EDT lambdas cannot assign locals: [0] before any notch, [1]
        // after the first notch, [2] after the second.
        double[] scale = new double[3];
        // Reading, scrolling and reading again in one EDT task means no other queued event runs
        // between the two reads, and dispatchEvent runs the wheel handler before it returns.
        GisTestStart.onEdt(() -> {
            scale[0] = map.getShukushaku();
            wheelUp(map);
            scale[1] = map.getShukushaku();
        });
        assertEquals("1", new EgnUtility().getUserProperty("wheelScrollUpDown"));
        assertTrue(scale[1] < scale[0], "wheel up zooms in");
        SwingFind.clickLater("地図を縮小する");
        GisTestStart.onEdt(() -> {
            wheelUp(map);
            scale[2] = map.getShukushaku();
        });
        assertEquals("2", new EgnUtility().getUserProperty("wheelScrollUpDown"));
        assertTrue(scale[2] > scale[1], "wheel up zooms out");
        // The user property dialog is found through one of its own buttons and closed with a
        // WINDOW_CLOSING event.
        closeWindowOf(SwingFind.button("地図を縮小する"));

        // the home page .url opens with the program set for "url"
        Path dir = Files.createTempDirectory(GisTestStart.topFolder(), "opener");
        Path opener = dir.resolve("opener.sh");
        Path opened = dir.resolve("opened.url");
        // The script copies its first argument to opened.url, so the file the program passes to
        // the "url" program can be read afterwards; it needs /bin/sh.
        Files.write(opener, ("#!/bin/sh\ncp \"$1\" '" + opened + "'\n").getBytes(SJIS));
        // If the executable bit cannot be set the program could not start the script, so the test
        // stops here.
        assertTrue(opener.toFile().setExecutable(true));
        SwingFind.clickMenuItemLater("dialogProgramPath");
        AbstractButton set = SwingFind.button("設定・終了");
        GisTestStart.onEdt(() -> {
            // The first two text fields of the program path dialog are taken as one row: the key
            // and the program to run for it.
            List<JTextField> rows = SwingFind.all(SwingUtilities.getWindowAncestor(set), JTextField.class);
            rows.get(0).setText("url");
            rows.get(1).setText(opener.toString());
        });
        // The click is queued rather than run through onEdt so the test thread can wait for the
        // dialog to close.
        SwingUtilities.invokeLater(set::doClick);
        SwingFind.waitGone("設定・終了");
        SwingFind.clickMenuItemLater("openGISSoftLaboHomePage");
        // Polls every 50 ms for up to 200 rounds, about 10 seconds, for the script to have run.
        for (int i = 0; i < 200 && !Files.exists(opened); i++) {
            Thread.sleep(50);
        }
        // The copy can exist before cp has finished writing it, so a short extra wait comes before
        // the read.
        Thread.sleep(200);
        assertTrue(new String(Files.readAllBytes(opened), SJIS).contains("URL=https://maker.example/"));
    }

    /**
     * Opens the proxy dialog, checks that a second click while it is open adds no second dialog,
     * fills it in and sets it. The stored values must be read back from the user properties even
     * though the connection check that follows reports a failure.
     */
    @Test
    void proxyServerIsSetFromItsMenuItem() throws Exception {
        GisTestStart.start();
        // clickMenuItemLater returns the item, so it can be clicked a second time and its
        // background checked after the dialog closes.
        AbstractButton item = SwingFind.clickMenuItemLater("dialogProxy");
        JDialog d = SwingFind.dialog("プロキシサーバの設定");
        // a second click while it is open opens no second dialog
        GisTestStart.onEdt(item::doClick);
        GisTestStart.onEdt(() -> {
            // Counts every showing JDialog with this title among all windows; exactly one means
            // the second click reused or ignored the open dialog.
            assertEquals(1, java.util.Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog
                    && "プロキシサーバの設定".equals(((JDialog) w).getTitle())).count());
            // The first check box in the dialog is switched on; fields 0 and 1 are then host and
            // port.
            SwingFind.find(d, JCheckBox.class, c -> true).setSelected(true);
            List<JTextField> fields = SwingFind.all(d, JTextField.class);
            fields.get(0).setText("proxy.example");
            fields.get(1).setText("8080");
        });
        SwingFind.press(d, "設定");
        // stored, then checked by a connection that cannot be made here
        assertTrue(SwingFind.answer(JOptionPane.OK_OPTION).contains("インターネットとの通信ができません。"));
        // A new EgnUtility reads the properties again, so these values are the ones the 設定 press
        // stored.
        EgnUtility util = new EgnUtility();
        assertEquals("true", util.getUserProperty("proxySet"));
        assertEquals("proxy.example", util.getUserProperty("proxyHost"));
        assertEquals("8080", util.getUserProperty("proxyPort"));
        GisTestStart.onEdt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        // While a dialog from this menu is open its item is painted CYAN, as the help test checks;
        // closing must take that colour away.
        assertNotEquals(Color.CYAN, item.getBackground());
    }

    /**
     * Creates a text icon, checks the png and txt it saves, finds it in the icon tab and in the
     * all-icons dialog, and drops it on the map while points are being added to an editable point
     * layer. The new point must carry the icon's path.
     */
    @Test
    void textIconIsListedAndDropsOntoAPointLayer() throws Exception {
        GisTestStart.start();
        SwingFind.clickMenuItemLater("dialogCreateTextIcon");
        AbstractButton end = SwingFind.button("保存・終了");
        // icon text, then the combo editors, then file name and description
        List<JTextField> fields = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            // The fields are gathered once on the EDT and reused in later tasks; index 0 is the
            // icon text, and 3 and 4 are the file name and the description.
            fields.addAll(SwingFind.all(SwingUtilities.getWindowAncestor(end), JTextField.class));
            fields.get(0).setText("駅");
        });
        SwingFind.clickLater("保存・終了");
        // Saving without a file name only shows this message; the dialog stays open, so the same
        // fields can be filled and saved again.
        assertEquals("ファイル名を入力して下さい。", SwingFind.answer(JOptionPane.OK_OPTION));
        GisTestStart.onEdt(() -> {
            fields.get(3).setText("えき");
            fields.get(4).setText("駅の文字");
        });
        SwingFind.clickLater("保存・終了");
        SwingFind.approveChooser(null); // offered folder and name
        SwingFind.waitGone("保存・終了");
        // The icon is expected under the user point icon folder, in the USER_MOJI subfolder, named
        // after the file name field.
        File png = new File(EgnStaticDefine.EGG_ENV_USER_POINTICON(), EgnStaticDefine.USER_MOJI + "/えき.png");
        assertTrue(png.isFile());
        // The text file beside the png stores each value on a keyed line, such as iconText: and
        // setumeiText:.
        String txt = new String(Files.readAllBytes(new File(png.getParent(), "えき.txt").toPath()), SJIS);
        assertTrue(txt.contains("iconText:駅") && txt.contains("setumeiText:駅の文字"), txt);

        // the icon tab and the all-icons dialog list it with its description
        String path = png.getAbsolutePath().replace('\\', '/');
        // Tab 1 of the lower-left tabbed pane is the icon list panel.
        EgnIconIchiranPanel tab = (EgnIconIchiranPanel) EgnStaticDrawParameter.getUnderLeftJTabbedPane().getComponentAt(1);
        JButton[] listed = new JButton[1];
        GisTestStart.onEdt(() -> {
            // Choosing the user text icon category fills the tab; the button is found by its
            // tooltip and the description by its 【説明】 label.
            tab.getIconCombo().setSelectedItem("16_ユーザ作成(文字)");
            listed[0] = SwingFind.find(tab, JButton.class, b -> path.equals(b.getToolTipText()));
            assertNotNull(SwingFind.find(tab, JLabel.class, l -> "【説明】駅の文字".equals(l.getText())));
        });
        assertNotNull(listed[0], "listed in the icon tab");
        SwingFind.clickMenuItemLater("dialogCreateAllIcon");
        SwingFind.clickLater("16_ユーザ作成(文字)");
        // In the all-icons dialog the button's single tooltip carries both the path and the
        // description.
        JButton inAll = SwingFind.waitFor(JButton.class, b -> b.getToolTipText() != null
                && b.getToolTipText().contains(path) && b.getToolTipText().contains("【説明】駅の文字"));
        closeWindowOf(inAll);

        // drag it from the tab onto a point layer being added to
        EgnLayer layer = readCsv("駅", "1,東京駅,POINT,座標値,\"35.681 139.767\"");
        GisTestStart.onEdt(() -> {
            // The tree is rebuilt first so setTargetNode can find the newly read layer.
            TreeContoroller.updateLayerTree();
            TreeContoroller.setTargetNode(layer);
        });
        // ZUKEI_ADD starts adding figures to the target layer; the second click further down ends
        // it.
        GisTestStart.onEdt(() -> SwingFind.menuItem(EgnStaticDrawParameter.getJFrame().getContentPane(), "ZUKEI_ADD").doClick());
        // The dropped data is the tooltip text, which is the png path.
        SwingFind.drop(EgnStaticDrawParameter.getDrawPanel(), new Point(300, 300), new StringSelection(listed[0].getToolTipText()));
        // The first individual icon on a layer that shows a layer icon brings up this notice,
        // answered with OK.
        assertEquals("レイヤアイコンの表示優先から個別アイコンの表示優先に切り替わります。", SwingFind.answer(JOptionPane.OK_OPTION));
        // The drop opens an attribute dialog for the new record, and 登録 stores it and closes it.
        DialogAttEditDataOneFromEditor record = SwingFind.waitFor(DialogAttEditDataOneFromEditor.class, d -> true);
        GisTestStart.onEdt(() -> SwingFind.button(record, "登録").doClick());
        assertTrue(!record.isShowing());
        GisTestStart.onEdt(() -> SwingFind.menuItem(EgnStaticDrawParameter.getJFrame().getContentPane(), "ZUKEI_ADD").doClick());
        // Two segments: the CSV row and the dropped point.
        assertEquals(2, layer.getSegmentNum());
        // Segment 1 is the dropped point; its first primitive holds the icon in the
        // PointIconInfoOne parameter.
        EgnAllPrimitive added = (EgnAllPrimitive) layer.getSegment(1).getPrimitive(0);
        EgnParaIconInfo icon = (EgnParaIconInfo) added.getParameter("PointIconInfoOne");
        // The stored path is built on TOP_FOLDER with forward slashes.
        assertEquals(EgnStaticDefine.TOP_FOLDER() + "/EGG/ENV/user/pointIcon/user(文字)/えき.png", icon.getIconImageFilePath());
    }

    /**
     * In the text icon dialog the red slider alone sets the outline colour: 200 gives (200, 0, 0,
     * 255), so green and blue start at 0 and alpha at 255. Opening the colour sample and closing
     * it without a choice must throw nothing.
     */
    @Test
    void textIconOutlineColorsAreTakenFromSliderAndSample() throws Exception {
        GisTestStart.start();
        SwingFind.clickMenuItemLater("dialogCreateTextIcon");
        AbstractButton end = SwingFind.button("保存・終了");
        DUEditTextIconHaikei[] haikei = new DUEditTextIconHaikei[1];
        GisTestStart.onEdt(() -> {
            haikei[0] = SwingFind.find(SwingUtilities.getWindowAncestor(end), DUEditTextIconHaikei.class, h -> true);
            haikei[0].lineRedColorSlider.setValue(200);
            assertEquals(new Color(200, 0, 0, 255), haikei[0].getKukeiLineColor());
        });
        // a colour sample closed unchosen ends without an error
        List<Throwable> thrown = new ArrayList<>();
        // Exceptions thrown on the EDT are not seen by the test thread, so the default handler
        // collects them while the sample dialog opens and closes.
        Thread.setDefaultUncaughtExceptionHandler((t, ex) -> thrown.add(ex));
        SwingFind.press(haikei[0], "色見本表示");
        SwingFind.press(SwingFind.dialogStartingWith("色見本（"), "閉じる");
        // The handler is cleared again so later tests run without it.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // An empty List.of() equals an empty ArrayList, so any caught exception fails the test and
        // shows in the message.
        assertEquals(List.of(), thrown);
        closeWindowOf(end);
    }

    /**
     * Sets line width 5 for the first polyline slot of the automatic drawing settings and checks
     * the saved file. A line CSV read with the edit tab's check box off must then get that width,
     * and the background set must go back to the system defaults.
     */
    @Test
    void automaticDrawingSettingsAreUsedWhenReadingWithoutEditing() throws Exception {
        GisTestStart.start();
        SwingFind.clickMenuItemLater("AUTO_BYOGA_INFO");
        AbstractButton end = SwingFind.button("設定・終了");
        Window auto = SwingUtilities.getWindowAncestor(end);
        // 編(1) of the polyline row (after the six point slots): line width 5
        List<AbstractButton> edits = new ArrayList<>();
        // Collects every button whose text starts with 編( in the order the dialog holds them; the
        // six point slots come first, so index 6 is the first polyline slot.
        GisTestStart.onEdt(() -> SwingFind.all(auto, AbstractButton.class).stream()
                .filter(b -> b.getText() != null && b.getText().startsWith("編(")).forEach(edits::add));
        // Queued because the slot dialog is modal and the test thread must go on to find it.
        SwingUtilities.invokeLater(edits.get(6)::doClick);
        // Both dialogs have a 設定・終了 button; the slot dialog's one is the one whose window is not
        // the main settings window.
        AbstractButton ok = SwingFind.waitFor(AbstractButton.class,
                b -> "設定・終了".equals(b.getText()) && SwingUtilities.getWindowAncestor(b) != auto);
        // The slot dialog's first combo box sets the line width; index 4 is the one that saves
        // width 5, as the check below shows.
        GisTestStart.onEdt(() -> SwingFind.find(SwingUtilities.getWindowAncestor(ok), JComboBox.class, c -> true).setSelectedIndex(4));
        SwingUtilities.invokeLater(ok::doClick);
        // The empty task returns only after the queued ok click has run, so the main dialog's
        // click is queued after it.
        GisTestStart.onEdt(() -> { });
        SwingUtilities.invokeLater(end::doClick);
        SwingFind.waitGone("設定・終了");
        // The settings are stored as a serialized HashMap; 18 entries, and key PL1 is the first
        // polyline slot.
        HashMap saved = (HashMap) new EgnUtilityUtility().loadObject(EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/UserDrawInfo.dinf");
        assertEquals(18, saved.size());
        assertEquals(5, ((EgnLayerDrawInfo) saved.get("PL1")).getLineWidth());

        // a line CSV dropped on the edit tab with its check box off takes the first line setting
        EgnFileReaderPanel tab = SwingFind.waitFor(EgnFileReaderPanel.class, p -> true);
        JCheckBox edit = SwingFind.find(tab, JCheckBox.class, c -> true);
        GisTestStart.onEdt(() -> edit.setSelected(false));
        Path csv = csvFile("道", "1,道,POLYLINE,座標値,\"35.68 139.70\",\"35.69 139.76\"");
        int n = EgnStaticDataBuffer.getLayerListSize();
        // The file is dropped on the tab's button titled その他.
        SwingFind.drop(SwingFind.titledButton(tab, "その他"), csv.toFile());
        // Polls for up to 10 seconds until the layer list grows.
        for (int i = 0; i < 200 && EgnStaticDataBuffer.getLayerListSize() == n; i++) {
            Thread.sleep(50);
        }
        // The check box is turned back on so the tab is left as it was found.
        GisTestStart.onEdt(() -> edit.setSelected(true));
        // The new layer is appended, so it sits at the old list size.
        EgnLayer road = EgnStaticDataBuffer.getLayer(n);
        assertEquals(110, road.getLayerKind());
        // Line width 5 comes from the PL1 entry saved above.
        assertEquals(5, road.getLayerDrawInfo().getLineWidth());

        // the background set goes back to the shipped defaults
        SwingFind.clickMenuItemLater("AUTO_BYOGA_INFO_HAIKEIZU");
        SwingFind.clickLater("初期状態に戻す");
        assertTrue(SwingFind.answer(JOptionPane.YES_OPTION).startsWith("初期状態に戻してもよろしいですか？"));
        SwingFind.clickLater("設定・終了");
        SwingFind.waitGone("設定・終了");
        HashMap system = (HashMap) new EgnUtilityUtility().loadObject(EgnStaticDefine.EGG_ENV_SYSTEM_DRAWINFO() + "/SystemDrawInfoHaikeizu.dinf");
        HashMap user = (HashMap) new EgnUtilityUtility().loadObject(EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/UserDrawInfoHaikeizu.dinf");
        assertEquals(system.keySet(), user.keySet());
    }

    /**
     * Each help item in the table opens its dialog once: the item turns CYAN while open, a second
     * click leaves one dialog with that title, and closing it clears the colour. Some titles begin
     * with a space, and the match is exact.
     */
    @Test
    void helpDialogsOpenOnceFromTheirMenuItems() throws Exception {
        GisTestStart.start();
        String[][] dialogs = {{"dialogCopyRight", "著作権"}, {"dialogShonin", "承認・許諾・出典元"},
            {"dialogRiyoChui", "サイト(ダウンロードデータ)紹介"}, {"dialogDosaEnv", " 動作条件"},
            {"dialogSeigen", " 制限注意事項"}, {"dialogVersion", "Version"}, {"dialogOsJava", "Java,モニター"}};
        for (String[] d : dialogs) {
            AbstractButton item = SwingFind.clickMenuItemLater(d[0]);
            JDialog shown = SwingFind.dialog(d[1]);
            assertEquals(Color.CYAN, item.getBackground(), d[0]);
            // a second click while it is open opens no second dialog
            GisTestStart.onEdt(item::doClick);
            GisTestStart.onEdt(() -> {
                long open = java.util.Arrays.stream(Window.getWindows())
                        .filter(w -> w.isShowing() && w instanceof JDialog && d[1].equals(((JDialog) w).getTitle())).count();
                assertEquals(1, open, d[0]);
                shown.dispatchEvent(new WindowEvent(shown, WindowEvent.WINDOW_CLOSING));
            });
            assertNotEquals(Color.CYAN, item.getBackground(), d[0]);
        }
    }

    // ---------------------------------------------------------------------------------------

    private static void closeWindowOf(Component c) throws Exception {
        Window w = SwingUtilities.getWindowAncestor(c);
        GisTestStart.onEdt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    private static void wheelUp(Component c) {
        // One unit-scroll notch with rotation -1, which is away from the user (wheel up), at (100,
        // 100) with no modifiers.
        c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 100, 100, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
    }

    private static Path csvFile(String name, String row) throws Exception {
        // Each file gets its own temporary folder under the top folder, so two files with the same
        // name do not clash.
        Path f = Files.createTempDirectory(GisTestStart.topFolder(), "csv").resolve(name + ".csv");
        return Files.write(f, ("データNo,名前,図形種別,座標値\nN,C,\n0,0,\n" + row + "\n").getBytes(SJIS));
    }

    /** Reads a point CSV as an editable layer. */
    private static EgnLayer readCsv(String name, String row) throws Exception {
        // readCsvEGG must return 0; the new layer is appended at the list size taken before the
        // read.
        Path f = csvFile(name, row);
        int n = EgnStaticDataBuffer.getLayerListSize();
        GisTestStart.onEdt(() -> assertEquals(0, new EgnTopReaderOthers().readCsvEGG(true, f.toString(), true, "", 10)));
        return EgnStaticDataBuffer.getLayer(n);
    }
}
