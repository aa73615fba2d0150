/*
 * Shows a modal table of points taken from a list of integer x/y pairs, one row per point. Each
 * point is converted to latitude/longitude through EgnUtility and shown with its distance from the
 * previous point and a running total. The constructor has myInit build the table, the total
 * strings kyo and taniShui, and the buttons before the dialog is shown. The CSV button picks a
 * file through DUFileSaveDialog, and csvWrite writes the same table model with the total as its
 * first line. The close button and the window's close box both end in closing.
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
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import viewer.egn.EgnUtility;
import viewer.egn.EgnStaticDefine;

public class DialogKyoriKeisanKekka extends JDialog implements ActionListener {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);

	private JFrame jframe = null;
	private JButton csvButton = null;
	private JButton closeButton = null;

	private DefaultTableModel tableModel = null;

	/**
	 * Serves as both the table header and the CSV header, so its seven entries must stay in the
	 * same order as the seven-element col arrays filled in myInit.
	 */
	private String[] columnNames = {"NO.", "緯度(度)", "経度(度)", "緯度(度分秒)", "経度(度分秒)", "距離(m)", "累計距離(m)"};
	private String kyoriGokeiStr = "";
	/**
	 * Holds the formatted overall total, and taniShui its unit; myInit sets both and csvWrite
	 * reads them for the CSV's first line.
	 */
	private String kyo = "";
	private String taniShui = "";


	/**
	 * xyList must hold int[] elements with x at index 0 and y at index 1. The dialog is modal, so
	 * the setVisible call at the end blocks until the dialog is closed.
	 */
	public DialogKyoriKeisanKekka(JFrame parent, String title, ArrayList xyList) {

		super(parent, title, true);

		jframe = parent;

		getContentPane().setLayout(new BorderLayout(2,2));

		// Must run before the listener line below, because closeButton is only created inside
		// myInit.
		myInit(xyList);

		closeButton.addActionListener(this);

		addWindowListener(new WinAdapter());

		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		setVisible(true);
	}

	private void myInit(ArrayList xyList) {

		tableModel = new DefaultTableModel(columnNames, 0);
		JTable table = new JTable(tableModel);

		DefaultTableCellRenderer rendereRight = new DefaultTableCellRenderer();
		rendereRight.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
		DefaultTableCellRenderer rendererCenter = new DefaultTableCellRenderer();
		rendererCenter.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

		// Column 0 (the point number) is centred; every other column is right-aligned.
		TableColumnModel cm = table.getColumnModel();
		TableColumn clm = cm.getColumn(0);
		clm.setCellRenderer(rendererCenter);
		clm = cm.getColumn(1);
		clm.setCellRenderer(rendereRight);
		clm = cm.getColumn(2);
		clm.setCellRenderer(rendereRight);
		clm = cm.getColumn(3);
		clm.setCellRenderer(rendereRight);
		clm = cm.getColumn(4);
		clm.setCellRenderer(rendereRight);
		clm = cm.getColumn(5);
		clm.setCellRenderer(rendereRight);
		clm = cm.getColumn(6);
		clm.setCellRenderer(rendereRight);

		double kyoriGokei = 0.0;
		double[] beforeXY = null;
		double[] nowXY = null;

		EgnUtility util = new EgnUtility();

		// An empty list adds no rows and leaves the total at 0.0, so the label reads 0.0m.
		for (int i = 0; i < xyList.size(); i++) {
			int[] xy = (int[])xyList.get(i);
			int x = xy[0];
			int y = xy[1];
			// These converted values go to inner2WorldIdokeido with y first; index 0 of the result
			// is used as latitude and index 1 as longitude.
			double nx = util.getDistanceX(x);
			double ny = util.getDistanceY(y);

			// The first point has no predecessor, so its distance and cumulative cells are both
			// written as 0.0.
			if (i == 0) {

				beforeXY = util.inner2WorldIdokeido(ny, nx);
				double sido = beforeXY[0];
				double skeido = beforeXY[1];				

				String[] col = new String[7];
				col[0] = String.valueOf(i+1);

				// Six decimal places, for example 35.1234567 becomes 35.123457.
				DecimalFormat decimalFormat = new DecimalFormat("0.000000");
				col[1] = decimalFormat.format(sido); // 緯度(度)
				decimalFormat = new DecimalFormat("0.000000");
				col[2] = decimalFormat.format(skeido); // 経度(度)
				col[3] = String.valueOf(util.do2DoFunByo(sido)); // 緯度(度分秒)
				col[4] = String.valueOf(util.do2DoFunByo(skeido)); // 経度(度分秒)

				// The grouping pattern puts in thousands separators, so 12345.67 shows as
				// 12,345.7; csvWrite strips these commas again.
				decimalFormat = new DecimalFormat("#,##0.0");
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);	
				col[5] = decimalFormat.format(0.0); // 距離（始点）

				decimalFormat = new DecimalFormat("#,##0.0");
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);	
				col[6] = decimalFormat.format(0.0); // 始点の累計距離

				tableModel.addRow(col);

			} else {

				nowXY = util.inner2WorldIdokeido(ny, nx);
				double sido = beforeXY[0];
				double skeido = beforeXY[1];

				double eido = nowXY[0];
				double ekeido = nowXY[1];

				// Leg distance from the previous point to this one, shown in the metre column and
				// added to the running total.
				double kyori = util.calcKyoriHUBENY(sido,  skeido,  eido,  ekeido);
				kyoriGokei = kyoriGokei + kyori; // 距離の合計

				String[] col = new String[7];
				col[0] = String.valueOf(i+1);

				DecimalFormat decimalFormat = new DecimalFormat("0.000000");
				col[1] = decimalFormat.format(eido); // 緯度(度)
				decimalFormat = new DecimalFormat("0.000000");
				col[2] = decimalFormat.format(ekeido); // 経度(度)
				col[3] = String.valueOf(util.do2DoFunByo(eido)); // 緯度(度分秒)
				col[4] = String.valueOf(util.do2DoFunByo(ekeido)); // 経度(度分秒)

				decimalFormat = new DecimalFormat("#,##0.0");
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);	
				col[5] = decimalFormat.format(kyori); // 前の点からの距離

				decimalFormat = new DecimalFormat("#,##0.0");
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);	
				col[6] = decimalFormat.format(kyoriGokei); // 距離の累計

				tableModel.addRow(col);

				// Advances the start point so the next leg is measured from this point.
				beforeXY = nowXY;

			}

		}

		kyo = "";
		taniShui = "";

		kyoriGokeiStr = "";
		// Totals over 10000 are shown in km with three decimals, so 12345.6 becomes 12.346km;
		// exactly 10000 stays 10,000.0m.
		if (kyoriGokei > 10000) {
			kyoriGokei = kyoriGokei / 1000.0;
			taniShui = "km";
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);	
			kyo = decimalFormat.format(kyoriGokei);
		} else {
			taniShui = "m";
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);	
			kyo = decimalFormat.format(kyoriGokei);
		}

		String kyoriStr = "全体距離：" + kyo + taniShui;

		JScrollPane sp = new JScrollPane(table);

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();
		TableColumn column = null;
		column = columnModel.getColumn(0);
		column.setPreferredWidth(30);
		// Column 0 gets 30 pixels and every other column gets 120.
		for (int i = 1; i < columnModel.getColumnCount(); i++) {
			column = columnModel.getColumn(i);
			column.setPreferredWidth(120);			
		}

		// 一番下へスクロールするようにする
		JScrollBar vBar = sp.getVerticalScrollBar();
		int vBarMax = vBar.getMaximum();
		vBar.setValue(vBarMax*2);
		vBar.setValue(vBarMax*2);
		vBar.setValue(vBarMax*2); 
		vBar.setValue(vBarMax*2);

		getContentPane().add("Center", sp);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 2));
		getContentPane().add("South", panel);
		csvButton = new JButton("CSV出力");

		csvButton.setFont(font01);  	
		csvButton.setActionCommand("CSV_OUT");
		csvButton.addActionListener(this);
		panel.add(csvButton);		

		closeButton = new JButton("閉じる");

		closeButton.setFont(font01);  	
		closeButton.setActionCommand("CLOSE");
		closeButton.addActionListener(this);
		panel.add(closeButton);

		JLabel kyorilbl = new JLabel(kyoriStr);
		kyorilbl.setFont(font01);  	
		panel.add(kyorilbl);

		// For 15 or fewer points, the height fits all rows plus the header:
		// rowHeight×(points+1)+78. With rowHeight 16 and 10 points, that is 16×11+78=254. Longer
		// lists get a fixed 305 and scroll.
		int rowHeight = table.getRowHeight();
		if (xyList.size() <= 15) {
			setSize(705, rowHeight*xyList.size()+73+rowHeight*1+5);
		} else {
			setSize(705, 305);
		}

		return;
	}

	/**
	 * Dispatches on the action commands set in myInit; any other command does nothing.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		if ("CSV_OUT".equals(cmd)) {

			csvSave();

		} else if ("CLOSE".equals(cmd)) {

			closing();

		}

		return;

	}

	private void csvSave() {

		EgnUtility util = new EgnUtility();

		// The last folder used is read from the user property csvSaveFolder and passed to the save
		// dialog along with the base name kyori.
		DUFileSaveDialog dialog = new DUFileSaveDialog(jframe, util.getUserProperty("csvSaveFolder"), "kyori", "CSVファイル", "csv");

		int status = dialog.getStatus();
		// Anything other than APPROVE_OPTION abandons the save.
		if (status != JFileChooser.APPROVE_OPTION) return;

		String pathFileName = dialog.getPathFileName();
		// Backslashes become forward slashes and .csv is appended to whatever name was chosen.
		pathFileName = pathFileName.replaceAll("\\\\", "/");
		pathFileName = pathFileName + ".csv";

		// The wait cursor and wait dialog are shown only for the time csvWrite runs.
		util.setUtilWaitCursor(this);

		JDialog wait = util.showWaitDialog();
		csvWrite(pathFileName);

		util.setUtilDefaultCursor(this);
		wait.setVisible(false);
		wait.dispose();

		// The chosen folder is stored so the next save starts there.
		util.setUserProperty("csvSaveFolder", dialog.getPathName().replaceAll("\\\\", "/"));

		return;
	}

	/**
	 * Writes a #-prefixed total line, the header, then one line per table row. Every field,
	 * including the last, ends with a comma. An empty table leaves the file created but empty.
	 */
	private void csvWrite(String pathFileName) {

		BufferedWriter writer = null; // バッファ出力

		try {

			writer = new BufferedWriter(new FileWriter(pathFileName));

			int rowCnt = tableModel.getRowCount();

			if (rowCnt > 0) {

				String kekka = "";

				kekka = "#距離  " + this.kyo + this.taniShui;

				writer.write(kekka, 0, kekka.length());
				writer.newLine();

				// ヘッダー行
				String head = "";
				for (int i = 0; i < this.columnNames.length; i++) {
					head = head + this.columnNames[i] + ",";
				}
				writer.write(head, 0, head.length());
				writer.newLine();

				int clmCnt = tableModel.getColumnCount();

				for (int i = 0; i < rowCnt; i++) {

					String line = "";

					for (int j = 0; j < clmCnt; j++) {

						// The cast holds because every row was added as a String[].
						String work = (String)tableModel.getValueAt(i, j);

						// カンマが数値の途中についている場合は消す
						work = work.replaceAll(",", ""); 

						line = line + work + ",";

					}

					writer.write(line, 0, line.length());
					writer.newLine();
				}
			}

		} catch (FileNotFoundException e) {
			System.out.println("DialogKyoriKeisanKekka: csvFileSave() FileNotFoundException e=" + e);
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			System.out.println("DialogKyoriKeisanKekka: csvFileSave() IOException e=" + e);
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
		} finally {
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
		return;
	}

	/**
	 * Hides and disposes the dialog; shared by the close button and the window close box.
	 */
	private void closing() {
		setVisible(false);
		dispose();
	}

	/**
	 * Routes the title-bar close through closing so it acts like the close button.
	 */
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}
}
