/*
 * Shows a modal dialog that turns a list of int[] {x, y} points into latitude and longitude
 * through EgnUtility and fills a seven-column table with them. Each row also holds the leg
 * distance from the previous point and the running total. It then closes the ring by appending the
 * first point, computes the enclosed area, and shows area and perimeter labels whose unit switches
 * with size. The constructor builds everything in myInit and then blocks in setVisible until the
 * dialog closes. The CSV button saves the table through a file dialog, reusing the strings myInit
 * left in the men, taniMenseki, kyo and taniShui fields.
 */
package viewer.dialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import viewer.egn.EgnUtility;
import viewer.egn.EgnStaticDefine;

/**
 * <p>DialogMensekiKeisanKekka.java</p>
 *
 */
public class DialogMensekiKeisanKekka extends JDialog implements ActionListener {

    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    private Font font01 = new Font(fontKind, fontType, fontSize);        // 共通

    /**
     * Parent frame, kept so csvSave can own its file-save dialog.
     */
    private JFrame jframe = null;
    /* 閉じるボタン */
    private JButton closeButton = null;
    /* ＣＳＶファイル出力ボタン */
    private JButton csvButton = null;
    /* テーブルモデル */
    private DefaultTableModel tableModel = null;
    /* テーブルカラム名の定義 */
    private String[] columnNames = {"NO.", "緯度(度)", "経度(度)", "緯度(度分秒)", "経度(度分秒)", "距離(m)","累計距離(m)"};

    /**
     * Set by myInit; csvWrite reads men/taniMenseki and kyo/taniShui separately so it can give
     * them its own CSV prefixes.
     */
    private String mensekiStr = "";
    private String men = "";
    private String taniMenseki = "";
    private String kyoriGokeiStr = "";
    private String kyo = "";
    private String taniShui = "";

    /**
     * <p>DialogMensekiKeisanKekka()</p>
     * @param parent 親フレーム
     * @param title ダイアログタイトル
     * @param xyList [x][y]を格納したArrayList
     */
    public DialogMensekiKeisanKekka(JFrame parent, String title, ArrayList xyList) {
        // Modal, so the setVisible(true) at the end of this constructor blocks until closing()
        // hides the dialog.
        super(parent, title, true);
        jframe = parent;
        getContentPane().setLayout(new BorderLayout(2, 2));
        myInit(xyList);
        // Must follow myInit, because closeButton is only created there.
        closeButton.addActionListener(this);
        addWindowListener(new WinAdapter());
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        setVisible(true);
    }

    /**
     * <p>myInit()</p>
     * dialogの初期化をおこなう。
     * @param xyList [x][y]を格納したArrayList
     */
    private void myInit(ArrayList xyList) {
        // Starts with zero rows; the loop below adds exactly one row per point, in list order.
        tableModel = new DefaultTableModel(columnNames, 0);
        JTable table = new JTable(tableModel);

        DefaultTableCellRenderer rendererRight = new DefaultTableCellRenderer();
        rendererRight.setHorizontalAlignment(SwingConstants.RIGHT);
        DefaultTableCellRenderer rendererCenter = new DefaultTableCellRenderer();
        rendererCenter.setHorizontalAlignment(SwingConstants.CENTER);
        TableColumnModel cm = table.getColumnModel();
        // Column 0 (the row number) is centred; all six numeric columns are right-aligned.
        TableColumn clm = cm.getColumn(0);
        clm.setCellRenderer(rendererCenter);
        clm = cm.getColumn(1);
        clm.setCellRenderer(rendererRight);
        clm = cm.getColumn(2);
        clm.setCellRenderer(rendererRight);
        clm = cm.getColumn(3);
        clm.setCellRenderer(rendererRight);
        clm = cm.getColumn(4);
        clm.setCellRenderer(rendererRight);
        clm = cm.getColumn(5);
        clm.setCellRenderer(rendererRight);
        clm = cm.getColumn(6);
        clm.setCellRenderer(rendererRight);

        // Running sum of leg distances, which the column header labels as metres; it only covers
        // legs between consecutive listed points.
        double kyoriGokei = 0;
        double[] beforeXY = null;
        double[] nowXY = null;
        EgnUtility util = new EgnUtility();
        // 経路の緯度・経度をテーブルに設定する。
        for (int i=0; i<xyList.size(); i++) {
            // Each element must be an int[] with x at index 0 and y at index 1, or the cast fails.
            int[] xy = (int[])xyList.get(i);
            int x = xy[0];
            int y = xy[1];
            // Coordinates are first converted by getDistanceX/Y, and inner2WorldIdokeido takes y
            // before x; index 0 of its result fills the latitude column and index 1 the longitude
            // column.
            double nx = util.getDistanceX(x);
            double ny = util.getDistanceY(y);

            // The first point has no predecessor, so its leg and cumulative distances are both
            // written as 0.0.
            if (i == 0) {
                beforeXY = util.inner2WorldIdokeido(ny, nx);
                double sido = beforeXY[0];
                double skeido = beforeXY[1];

                String[] col = new String[7];
                col[0] = String.valueOf(i+1);
                // Six decimals, e.g. 35.6 becomes "35.600000".
                DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                col[1] = decimalFormat.format(sido);
                decimalFormat = new DecimalFormat("0.000000");
                col[2] = decimalFormat.format(skeido);
                col[3] = String.valueOf(util.do2DoFunByo(sido));
                col[4] = String.valueOf(util.do2DoFunByo(skeido));
                // Thousands are grouped with one decimal, e.g. 12345.67 becomes "12,345.7".
                decimalFormat = new DecimalFormat("#,##0.0");
                col[5] = decimalFormat.format(0.0);
                decimalFormat = new DecimalFormat("#,##0.0");
                col[6] = decimalFormat.format(0.0);
                tableModel.addRow(col);
            } else {
                nowXY = util.inner2WorldIdokeido(ny, nx);
                double sido = beforeXY[0];
                double skeido = beforeXY[1];
                double eido = nowXY[0];
                double ekeido = nowXY[1];

                // Leg length from the previous point to this one; it is added to the running total
                // before the row is built.
                double kyori = util.calcKyoriHUBENY(sido, skeido, eido, ekeido);
                kyoriGokei += kyori;

                String[] col = new String[7];
                col[0] = String.valueOf(i+1);
                DecimalFormat decimalFormat = new DecimalFormat("0.000000");
                col[1] = decimalFormat.format(eido);
                decimalFormat = new DecimalFormat("0.000000");
                col[2] = decimalFormat.format(ekeido);
                col[3] = String.valueOf(util.do2DoFunByo(eido));
                col[4] = String.valueOf(util.do2DoFunByo(ekeido));
                decimalFormat = new DecimalFormat("#,##0.0");
                col[5] = decimalFormat.format(kyori);
                decimalFormat = new DecimalFormat("#,##0.0");
                col[6] = decimalFormat.format(kyoriGokei);
                tableModel.addRow(col);
                // Moves the leg's start forward so the next point measures from this one.
                beforeXY = nowXY;
            }
        }

        // 面積を算出し、画面に表示する。
        ArrayList allList = new ArrayList();
        // Works on a copy, so the caller's list is left unchanged; appending the first point
        // closes the polygon. xyList must hold at least one point.
        for (int i=0; i<xyList.size(); i++) {
            allList.add(xyList.get(i));
        }
        allList.add(xyList.get(0));
        men = "";
        taniMenseki = "";
        mensekiStr = "";
        DecimalFormat decimalFormat = null;

        // Area of the closed ring, in square metres when it is shown below 1,000,000.
        double menseki = util.mensekiKeisanUTM(allList);
        // 1,000,000 ㎡ equals 1 k㎡. For example, 2,500,000 becomes 2.5 and is shown as "2.500" k㎡,
        // while 999,999.95 stays in ㎡ as "1,000,000.0" under HALF_UP.
        if (menseki >= 1000000) {
            menseki = menseki / 1000 / 1000;
            taniMenseki = "k㎡";
            decimalFormat = new DecimalFormat("#,##0.000");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            men = decimalFormat.format(menseki);
        } else {
            taniMenseki = "㎡";
            decimalFormat = new DecimalFormat("#,##0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            men = decimalFormat.format(menseki);
        }
        mensekiStr = "面積：" + men + taniMenseki;

        // 　距離累計を画面に表示する。
        kyo = "";
        taniShui = "";
        kyoriGokeiStr = "";
        // Switches to km from 10,000 m. For example, 12,345.6789 becomes "12.346" km and 9,876.54
        // becomes "9,876.5" m.
        if (kyoriGokei >= 10000) {
            kyoriGokei = kyoriGokei / 1000;
            taniShui = "km";
            decimalFormat = new DecimalFormat("#,##0.000");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            kyo = decimalFormat.format(kyoriGokei);
        } else {
            taniShui = "m";
            decimalFormat = new DecimalFormat("#,##0.0");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            kyo = decimalFormat.format(kyoriGokei);
        }
        kyoriGokeiStr = "周囲長：" + kyo + taniShui;

        JScrollPane sp = new JScrollPane(table);

        // カラム幅の調整
        DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();
        TableColumn column = null;
        // Column 0 is 30 px and the other six are 120 px each, for 750 px preferred in total.
        column = columnModel.getColumn(0);
        column.setPreferredWidth(30);
        for (int i=1; i<columnModel.getColumnCount(); i++) {
            column = columnModel.getColumn(i);
            column.setPreferredWidth(120);
        }

        // スクロールバーを一番下へ動かす
        JScrollBar vBar = sp.getVerticalScrollBar();
        // setValue clamps to the scrollbar's range, so twice the maximum lands at the bottom.
        int vBarMax = vBar.getMaximum();
        vBar.setValue(vBarMax * 2);
        vBar.setValue(vBarMax * 2);
        vBar.setValue(vBarMax * 2);
        vBar.setValue(vBarMax * 2);

        getContentPane().add("Center", sp);
        // The two buttons and two labels share one centred row with 30 px gaps.
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 2));
        getContentPane().add("South", panel);

        csvButton = new JButton("CSV出力");
        csvButton.setFont(font01);
        // The action command strings are what actionPerformed dispatches on.
        csvButton.setActionCommand("CSV_OUT");
        csvButton.addActionListener(this);
        panel.add(csvButton);

        closeButton = new JButton("閉じる");
        closeButton.setFont(font01);
        closeButton.setActionCommand("CLOSE");
        closeButton.addActionListener(this);
        panel.add(closeButton);

        JLabel mensekilbl = new JLabel(mensekiStr);
        mensekilbl.setFont(font01);
        panel.add(mensekilbl);

        JLabel kyorilbl = new JLabel(kyoriGokeiStr);
        kyorilbl.setFont(font01);
        panel.add(kyorilbl);

        int rowHeight = table.getRowHeight();

        // dialogのサイズを設定する。
        if (xyList.size() <= 15) {
            setSize(705, rowHeight * xyList.size() + rowHeight * 1 + 73 + 5);
        } else {
            setSize(705, 305);
        }
    }

    /**
     * <p>actionPerformed()</p>
     * 画面の各ボタンにより処理をおこなう。
     * @param e  ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Dispatches on the command string; commands other than the two set in myInit are ignored.
        String cmd = e.getActionCommand();
        if ("CSV_OUT".equals(cmd)) {
            csvSave();
        } else if ("CLOSE".equals(cmd)) {
            closing();
        }
    }

    /**
     * <p>csvSave()</p>
     * CSVファイル保存用ＦＩＬＥダイアログの表示。
     */
    private void csvSave() {
        System.out.println("DialogMensekiDispShosai: csvSave() START");
        EgnUtility util = new EgnUtility();
        // Opens in the folder stored under the user property "csvSaveFolder", with "menseki" as
        // the suggested name.
        DUFileSaveDialog dialog = new DUFileSaveDialog(jframe, util.getUserProperty("csvSaveFolder"), "menseki", "CSVファイル", "csv");
        int status = dialog.getStatus();
        // Any status other than APPROVE_OPTION ends here without writing a file or saving a
        // folder.
        if (status != JFileChooser.APPROVE_OPTION) {
            return;
        }
        String pathFileName = dialog.getPathFileName();
        // Backslashes become forward slashes, then ".csv" is appended unconditionally.
        pathFileName = pathFileName.replaceAll("\\\\", "/");
        pathFileName = pathFileName + ".csv";
        // csvWrite reports I/O failures itself, so the cursor and the wait dialog are also
        // restored after a failed write.
        util.setUtilWaitCursor(this);
        JDialog wait = util.showWaitDialog();
        // CSVファイルを出力
        csvWrite(pathFileName);
        util.setUtilDefaultCursor(this);
        wait.setVisible(false);
        wait.dispose();
        // 新しい出力先フォルダーを保存
        util.setUserProperty("csvSaveFolder", dialog.getPathName().replaceAll("\\\\", "/"));
    }

    /**
     * <p>csvWrite()</p>
     * @param pathFileName csvファイル名
     */
    private void csvWrite(String pathFileName) {
        // Opening the FileWriter creates or truncates the file before the row count is checked, so
        // zero rows leave an empty file.
        System.out.println("DialogMensekiKeisanKekka: csvWrite() pathFileName=#" + pathFileName + "#");
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(pathFileName));
            int rowCnt = tableModel.getRowCount();
            if (rowCnt <= 0) {
                return;
            }

            String kekka = "";
            // Two '#'-prefixed lines carry the area and perimeter with their units, ahead of the
            // header.
            kekka = "#面積    " + men + taniMenseki;
            writer.write(kekka, 0, kekka.length());
            writer.newLine();
            kekka = "#周囲長  " + kyo + taniShui;
            writer.write(kekka, 0, kekka.length());
            writer.newLine();

            // ヘッダー行の出力
            String head = "";
            // Every header name is followed by a comma, including the last.
            for (int i=0; i<columnNames.length; i++) {
                head += columnNames[i] + ",";
            }
            writer.write(head, 0, head.length());
            writer.newLine();
            int clmCnt = tableModel.getColumnCount();
            for (int i=0; i<rowCnt; i++) {
                String line = "";
                for (int j=0; j<clmCnt; j++) {
                    // Every cell holds a String; its grouping commas are stripped, so "12,345.7"
                    // is written as 12345.7 and stays a single field.
                    String work = (String)tableModel.getValueAt(i, j);
                    work = work.replaceAll(",", "");
                    line += work + ",";
                }
                writer.write(line, 0, line.length());
                writer.newLine();
            }
        } catch (FileNotFoundException e) {
            System.out.println("DialogMensekiKeisanKekka: csvFileSave() FileNotFoundException e=" + e);
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
        } catch (IOException e) {
            System.out.println("DialogMensekiKeisanKekka: csvFileSave() IOException e=" + e);
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
        } finally {
            // Flush runs in a try with close in its finally, so the file is closed even when
            // flushing fails; either failure shows the same error message.
            try {
                if (writer != null) {
                    try {
                        writer.flush();
                    } finally {
                        writer.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
            }
        }
        System.out.println("DialogMensekiKeisanKekka: csvWrite() END");
    }

    /**
     * <p>closing()</p>
     * ダイアログを閉じる
     */
    private void closing() {
        // Hides the dialog, which lets the modal constructor return, then releases its native
        // resources.
        setVisible(false);
        dispose();
    }

    /**
     * <p>WinAdapter</p>
     * ウィンドウクローズ処理クラスです。
     */
    class WinAdapter extends WindowAdapter {
        /**
         * The title-bar close goes through the same path as the close button.
         */
        @Override
        public void windowClosing(WindowEvent we) {
            closing();
        }
    }
}
