/*
 * Drives the running program through its project menu to check that saving, overwriting, closing
 * and reopening a project bring back its layers and note, that project names are checked, and that
 * the project list can be edited, renamed and pruned. Each test begins with closeProject, which
 * calls GisTestStart.start and then leaves no layers behind, and builds its layers by reading
 * small CSV files before saving them with saveAs. Menu clicks and button presses are queued for
 * the event thread, and the test thread then answers, through SwingFind, the message boxes they
 * open, in the order the program shows them. Every test works on the same static buffers and the
 * same project folder, so each one uses project names of its own.
 */
package viewer.egn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/**
 * Projects from the プロジェクト menu — save as, overwrite, close, open the last one, open one
 * from the list (by name and by update time), read layers out of a project, and edit the list.
 */
class ProjectTest {

    @Test
    void savedProjectsOpenWithTheirLayers() throws Exception {
        // Starts from an empty program, so the layer counts and the project name checked below
        // come only from this test.
        closeProject();
        // The two point rows give layer 駅 two shapes and the single polyline row gives 線 one,
        // which layers() reports as "駅:2" and "線:1".
        read("駅", "1,東京駅,POINT,座標値,\"35.681 139.767\"", "2,新宿駅,POINT,座標値,\"35.690 139.700\"");
        read("線", "1,道,POLYLINE,座標値,\"35.68 139.70\",\"35.69 139.76\"");
        saveAs("計画A", "備考その1");
        assertEquals("計画A", EgnStaticDataBuffer.getParameterObject("projectName"));
        assertEquals("備考その1", new EgnUtility().getBikoString("計画A"));

        closeProject();
        // After closing there are no valid layers and no project name, so the next step can only
        // get them back from the saved project.
        assertEquals(0, EgnStaticDataBuffer.getYukoLayerCnt());
        assertNull(EgnStaticDataBuffer.getParameterObject("projectName"));
        // LAST_PROJECT_LOAD reopens the project saved last, here 計画A; the load runs on its own, so
        // waitLayers polls the layer count before the list is compared.
        SwingFind.clickMenuItemLater("LAST_PROJECT_LOAD");
        waitLayers(2);
        assertEquals(Arrays.asList("駅:2", "線:1"), layers());
        assertEquals("計画A", EgnStaticDataBuffer.getParameterObject("projectName"));

        closeProject();
        read("池", "1,池,POINT,座標値,\"35.70 139.75\"");
        Thread.sleep(1100); // update times are listed to the second
        // Because of the pause, B's update time is at least one second later than A's, so the list
        // by update time can only show B first.
        saveAs("計画B", "");

        // the list by update time shows B first; open A from it
        SwingFind.clickMenuItemLater("SITEI_PROJECT_LOAD_NEW");
        JTable table = table("プロジェクトを開く");
        assertEquals("計画B", rows(table).get(0));
        select(table, "計画A");
        SwingFind.clickLater("プロジェクトを開く");
        // Opening asks two questions, about discarding edited layers and then about closing the
        // current project, and they must be answered in this order.
        assertEquals("編集中のレイヤがあれば、すべて破棄されます。よろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));
        assertEquals("現在のプロジェクトは閉じられます。よろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));
        SwingFind.waitGone("プロジェクトを開く");
        waitLayers(2);
        assertEquals(Arrays.asList("駅:2", "線:1"), layers());

        // read the layer 池 out of B into the open project
        SwingFind.clickMenuItemLater("LAYER_READ_FROM_PROJECT");
        select(table("レイヤを抽出する"), "計画B");
        SwingFind.clickLater("レイヤを抽出する");
        // The extract dialog shows the layers of 計画B as check boxes; only 池 is ticked, so only
        // that layer is appended.
        JCheckBox pond = SwingFind.waitFor(JCheckBox.class, c -> "池".equals(c.getText()));
        GisTestStart.onEdt(pond::doClick);
        SwingFind.clickLater("レイヤの読込");
        SwingFind.waitGone("レイヤの読込");
        close(SwingFind.button("レイヤを抽出する"));
        // Layers read from another project are appended to the open one, and the open project
        // keeps its name.
        assertEquals(Arrays.asList("駅:2", "線:1", "池:1"), layers());
        assertEquals("計画A", EgnStaticDataBuffer.getParameterObject("projectName"));
    }

    @Test
    void projectNamesAreCheckedAndTheListCanBeEdited() throws Exception {
        closeProject();
        // overwrite needs an open project
        SwingFind.clickMenuItemLater("OVERWRITE_PROJECT_SAVE");
        // With no project open, overwrite is refused and the message points to save-as.
        assertEquals("「プロジェクトに名前を付けて保存する」で保存して下さい。", SwingFind.answer(JOptionPane.OK_OPTION));

        read("点", "1,a,POINT,座標値,\"35.60 139.60\"");
        // Two saves in a row leave 編集Y as the open project, which the overwrite and edit checks
        // below rely on.
        saveAs("編集X", "古い備考");
        saveAs("編集Y", "");

        // save as: a blank name leaves the button off; a name that exists or the empty project is refused
        SwingFind.clickMenuItemLater("SITEI_PROJECT_SAVE");
        AbstractButton save = SwingFind.button("プロジェクトを保存する");
        JTextField name = field(save, 0);
        // Enter on the name field updates the save button: a name of blanks leaves it off, while
        // 編集X turns it on, which the refusal message below proves, since a disabled button ignores
        // doClick.
        GisTestStart.onEdt(() -> {
            name.setText("  ");
            name.postActionEvent();
            assertFalse(save.isEnabled());
            name.setText("編集X");
            name.postActionEvent();
        });
        // The click is queued instead of run here because the refusal opens a modal message that
        // blocks until answer() closes it.
        SwingUtilities.invokeLater(save::doClick);
        assertEquals("「編集X」はすでに存在します。別の名前で保存して下さい。", SwingFind.answer(JOptionPane.OK_OPTION));
        GisTestStart.onEdt(() -> name.setText("000-空プロジェクト"));
        SwingUtilities.invokeLater(save::doClick);
        assertEquals("「000-空プロジェクト」は使用できません。別の名前で保存して下さい。", SwingFind.answer(JOptionPane.OK_OPTION));
        // The save-as dialog is left unsaved and disposed.
        close(save);

        // overwrite the open project Y
        SwingFind.clickMenuItemLater("OVERWRITE_PROJECT_SAVE");
        // The confirmation names 編集Y, which shows that the refused save-as did not change the open
        // project.
        assertEquals("プロジェクト「編集Y」を上書きで保存してもよろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));

        SwingFind.clickMenuItemLater("PROJECT_EDIT");
        JTable table = table("備考を編集する");
        // the open project cannot be edited
        select(table, "編集Y");
        assertEquals("画面に表示中のプロジェクトは編集できません。", SwingFind.answer(JOptionPane.OK_OPTION));
        assertFalse(SwingFind.button("備考を編集する").isEnabled());

        select(table, "編集X");
        SwingFind.clickLater("備考を編集する");
        JDialog biko = SwingFind.dialog("備考の編集");
        // The note dialog's first text field takes the new note; 設定・終了 stores it, and
        // getBikoString reads it back from the project.
        GisTestStart.onEdt(() -> SwingFind.find(biko, JTextField.class, t -> true).setText("新しい備考"));
        SwingFind.clickLater("設定・終了");
        SwingFind.waitGone("設定・終了");
        assertEquals("新しい備考", new EgnUtility().getBikoString("編集X"));

        // rename onto an existing project fails and keeps both; a new name moves the folder
        rename(table, "編集X", "編集Y");
        assertEquals("プロジェクト名の変更処理に失敗しました。", SwingFind.answer(JOptionPane.OK_OPTION));
        assertTrue(new File(EgnStaticDefine.EGG_PROJECT(), "編集X").isDirectory());
        rename(table, "編集X", "編集Z");
        // The list refreshes after the rename on its own, so the new name is polled for before its
        // folder is checked.
        waitRows(table, "編集Z");
        assertFalse(new File(EgnStaticDefine.EGG_PROJECT(), "編集X").exists());
        assertEquals("新しい備考", new EgnUtility().getBikoString("編集Z"));

        select(table, "編集Z");
        // Delete opens a further window whose プロジェクト削除 button asks for confirmation; the check
        // looks only at how that message starts.
        SwingFind.clickLater("プロジェクトを削除する");
        SwingFind.clickLater("プロジェクト削除");
        assertTrue(SwingFind.answer(JOptionPane.YES_OPTION).startsWith("プロジェクト「編集Z」を削除してもよろしいですか？"));
        SwingFind.waitGone("プロジェクト削除");
        assertFalse(new File(EgnStaticDefine.EGG_PROJECT(), "編集Z").exists());
        // The deleted project also drops out of the same table, which stays open.
        assertFalse(rows(table).contains("編集Z"));
        close(SwingFind.button("備考を編集する"));
    }

    @Test
    void listIsInNameOrderAndOverwriteKeepsTheNote() throws Exception {
        closeProject();
        read("順", "1,a,POINT,座標値,\"35.61 139.61\"");
        // Saved in the order B, A, C, so the order by name differs from the order of saving; C
        // stays open afterwards.
        saveAs("順序B", "");
        saveAs("順序A", "");
        saveAs("順序C", "");

        // a note typed in the edit list
        SwingFind.clickMenuItemLater("PROJECT_EDIT");
        select(table("備考を編集する"), "順序B");
        SwingFind.clickLater("備考を編集する");
        JDialog biko = SwingFind.dialog("備考の編集");
        GisTestStart.onEdt(() -> SwingFind.find(biko, JTextField.class, t -> true).setText("残す備考"));
        SwingFind.clickLater("設定・終了");
        SwingFind.waitGone("設定・終了");
        close(SwingFind.button("備考を編集する"));

        // the list by name shows A, B, C; open B from it and overwrite it
        SwingFind.clickMenuItemLater("SITEI_PROJECT_LOAD");
        JTable table = table("プロジェクトを開く");
        List<String> ours = new ArrayList<>(rows(table));
        // The list also holds projects saved by the other tests, so only this test's names are
        // compared.
        ours.removeIf(n -> !n.startsWith("順序"));
        assertEquals(Arrays.asList("順序A", "順序B", "順序C"), ours);
        select(table, "順序B");
        SwingFind.clickLater("プロジェクトを開く");
        assertEquals("編集中のレイヤがあれば、すべて破棄されます。よろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));
        assertEquals("現在のプロジェクトは閉じられます。よろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));
        SwingFind.waitGone("プロジェクトを開く");
        // Project 順序B holds the single layer 順.
        waitLayers(1);
        SwingFind.clickMenuItemLater("OVERWRITE_PROJECT_SAVE");
        assertEquals("プロジェクト「順序B」を上書きで保存してもよろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));
        // Overwriting 順序B keeps the note set in the edit list.
        assertEquals("残す備考", new EgnUtility().getBikoString("順序B"));
    }

    @Test
    void theOpenProjectChosenAfterAnotherLeavesTheButtonsOff() throws Exception {
        closeProject();
        read("選", "1,a,POINT,座標値,\"35.62 139.62\"");
        // 選択Q, saved last, stays open.
        saveAs("選択P", "");
        saveAs("選択Q", "");

        SwingFind.clickMenuItemLater("PROJECT_EDIT");
        JTable table = table("備考を編集する");
        select(table, "選択P");
        // A project that is not on screen enables the delete button.
        assertTrue(SwingFind.button("プロジェクトを削除する").isEnabled());
        select(table, "選択Q");
        // Choosing the open project after another one turns off the button the first choice had
        // turned on.
        assertEquals("画面に表示中のプロジェクトは編集できません。", SwingFind.answer(JOptionPane.OK_OPTION));
        assertFalse(SwingFind.button("プロジェクトを削除する").isEnabled());
        close(SwingFind.button("備考を編集する"));
    }

    @Test
    void attachedFilesOfOneNameKeepTheirOwnCopies() throws Exception {
        closeProject();
        // Two folders each hold a memo.txt with different text, so the file names clash while the
        // contents tell them apart.
        Path a = Files.createDirectories(GisTestStart.topFolder().resolve("添付元A"));
        Path b = Files.createDirectories(GisTestStart.topFolder().resolve("添付元B"));
        Files.write(a.resolve("memo.txt"), "A".getBytes(StandardCharsets.UTF_8));
        Files.write(b.resolve("memo.txt"), "B".getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the lambda on the event thread hand the layer back to the test
        // thread.
        EgnLayer[] layer = new EgnLayer[1];
        GisTestStart.onEdt(() -> {
            layer[0] = new EgnLayer(1);
            layer[0].setLayerName("添付");
            layer[0].setLayerKind(EgnStaticDefine.LAYER_KIND_TENPU);
            // The layer is given a dummy database header, added and made current before any
            // segments are built.
            layer[0].setDBHeader(new EgnUtility().createDBDummyHeader());
            EgnStaticDataBuffer.addLayer(layer[0]);
            EgnStaticDataBuffer.setCurrentLayerIndex(EgnStaticDataBuffer.getLayerIndex("添付"));
            for (Path f : new Path[] {a.resolve("memo.txt"), b.resolve("memo.txt")}) {
                EgnAllPrimitive prim = new EgnAllPrimitive();
                prim.addCoordinate(35.63, 139.63);
                // Each primitive refers to its file by PathFileName, stored with forward slashes
                // in place of backslashes.
                prim.setParameter("PathFileName", f.toString().replace('\\', '/'));
                prim.setParameter("iconOffset", new int[] {30, 30});
                EgnSegment seg = new EgnSegment();
                seg.setZukeiKind(350);
                seg.addPrimitive(prim);
                new EgnUtility().setSegmentAndDummyDB(seg);
            }
        });
        saveAs("添付P", "");

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // After the save, each segment's PathFileName is read again and the file it names is
            // read; A then B shows each segment still reaches its own content.
            String copy = (String) layer[0].getSegment(i).getPrimitive(0).getParameter("PathFileName");
            texts.add(new String(Files.readAllBytes(Path.of(copy)), StandardCharsets.UTF_8));
        }
        assertEquals(Arrays.asList("A", "B"), texts);
    }

    // ---------------------------------------------------------------------------------------

    /** Reads a point or line CSV (MS932) as an editable layer named after the file. */
    private static void read(String layer, String... rows) throws Exception {
        Path f = GisTestStart.topFolder().resolve(layer + ".csv");
        // The three lines before the data (column titles, a line of N and C, a line of zeros) are
        // the header the CSV reader needs; ReadFilesTest shows a CSV without them is refused.
        String text = "データNo,名前,図形種別,座標値\nN,C,\n0,0,\n" + String.join("\n", rows) + "\n";
        Files.write(f, text.getBytes(Charset.forName("MS932")));
        // readCsvEGG runs on the event thread and must return 0.
        GisTestStart.onEdt(() -> assertEquals(0, new EgnTopReaderOthers().readCsvEGG(true, f.toString(), true, "", 10)));
    }

    /** プロジェクトに名前を付けて保存する, typing the name (with Enter) and the note. */
    private static void saveAs(String name, String biko) throws Exception {
        SwingFind.clickMenuItemLater("SITEI_PROJECT_SAVE");
        AbstractButton save = SwingFind.button("プロジェクトを保存する");
        GisTestStart.onEdt(() -> {
            // The note goes in first; the name is typed last and confirmed with Enter, which is
            // what turns on the save button.
            field(save, 1).setText(biko);
            field(save, 0).setText(name);
            field(save, 0).postActionEvent();
        });
        // The click is queued so that anything it opens cannot block the test thread; waitGone
        // then waits for the dialog to close.
        SwingUtilities.invokeLater(save::doClick);
        SwingFind.waitGone("プロジェクトを保存する");
        // The touch file under the project folder shows that the save wrote the project to disk.
        assertTrue(new File(EgnStaticDefine.EGG_PROJECT(), name + "/project/updateTouchFile.txt").isFile());
    }

    /** プロジェクトを閉じる, agreeing to drop the layers. */
    private static void closeProject() throws Exception {
        GisTestStart.start();
        // The state is read before clicking because it decides which message, if any, the close
        // shows.
        boolean layers = EgnStaticDataBuffer.getYukoLayerCnt() > 0 || EgnStaticDataBuffer.getYukoHaikeiLayerCnt() > 0;
        boolean open = EgnStaticDataBuffer.getParameterObject("projectName") != null;
        SwingFind.clickMenuItemLater("PROJECT_CLOSE");
        // There are three cases: layers present gives the discard confirmation, no layers and no
        // project gives the already-closed notice, and a project open without layers gives no
        // message.
        if (layers) {
            assertEquals("すべてのレイヤが破棄されます。よろしいですか？", SwingFind.answer(JOptionPane.YES_OPTION));
        } else if (!open) {
            assertEquals("プロジェクトは閉じられています。", SwingFind.answer(JOptionPane.OK_OPTION));
        }
        // An empty onEdt task is used as a barrier behind the close action.
        GisTestStart.onEdt(() -> { });
    }

    private static void rename(JTable table, String from, String to) throws Exception {
        select(table, from);
        SwingFind.clickLater("プロジェクト名を変更する");
        // The field is matched by its dialog's title starting with プロジェクト名の変更, so a text field in
        // any other window cannot match.
        JTextField t = SwingFind.waitFor(JTextField.class, f -> SwingUtilities.getWindowAncestor(f) instanceof JDialog
                && ((JDialog) SwingUtilities.getWindowAncestor(f)).getTitle().startsWith("プロジェクト名の変更"));
        GisTestStart.onEdt(() -> t.setText(to));
        // The rename is not waited for here; callers check the message, the folders or the rows.
        SwingFind.clickLater("設定・終了");
    }

    /** The n-th text field of the window that holds the button. */
    private static JTextField field(AbstractButton b, int n) {
        // Fields are counted in the order SwingFind.all returns them; the save dialog uses 0 for
        // the name and 1 for the note.
        return SwingFind.all(SwingUtilities.getWindowAncestor(b), JTextField.class).get(n);
    }

    /** The project table of the list dialog that has this button. */
    private static JTable table(String button) throws Exception {
        // The first JTable in the window that holds the button is taken as the project list.
        return SwingFind.find(SwingUtilities.getWindowAncestor(SwingFind.button(button)), JTable.class, t -> true);
    }

    private static List<String> rows(JTable table) throws Exception {
        List<String> names = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 1 holds the project name.
                names.add((String) table.getValueAt(r, 1));
            }
        });
        return names;
    }

    private static void waitRows(JTable table, String name) throws Exception {
        // Polls for up to 100 × 50 ms, then fails with the missing name as the message.
        for (int i = 0; i < 100 && !rows(table).contains(name); i++) {
            Thread.sleep(50);
        }
        assertTrue(rows(table).contains(name), name);
    }

    /** Selects the row of the project, later on the event thread (a refusal opens a message). */
    private static void select(JTable table, String name) throws Exception {
        // The index comes from the current row order, so a name missing from the list fails here
        // before any selection.
        int row = rows(table).indexOf(name);
        assertTrue(row >= 0, name);
        SwingUtilities.invokeLater(() -> table.setRowSelectionInterval(row, row));
        GisTestStart.onEdt(() -> { });
    }

    private static void close(AbstractButton inWindow) throws Exception {
        Window w = SwingUtilities.getWindowAncestor(inWindow);
        // The window is disposed on the event thread without pressing any of its buttons.
        GisTestStart.onEdt(w::dispose);
    }

    private static void waitLayers(int n) throws Exception {
        // Polls for up to 200 × 50 ms and does not fail itself; callers find a wrong count through
        // layers().
        for (int i = 0; i < 200 && EgnStaticDataBuffer.getYukoLayerCnt() != n; i++) {
            Thread.sleep(50);
        }
        GisTestStart.onEdt(() -> { });
    }

    /** The layers as name:number of shapes. */
    private static List<String> layers() throws Exception {
        List<String> all = new ArrayList<>();
        GisTestStart.onEdt(() -> {
            for (Object o : EgnStaticDataBuffer.getLayerList()) {
                EgnLayer l = (EgnLayer) o;
                // Layers marked by getDataHaki are left out, so only layers still in use are
                // listed.
                if (!l.getDataHaki()) {
                    all.add(l.getLayerName() + ":" + l.getSegmentNum());
                }
            }
        });
        return all;
    }
}
