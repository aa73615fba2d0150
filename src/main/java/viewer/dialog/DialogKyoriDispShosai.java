/*
 * Shows a modal table of the vertices of one primitive, found by layer, segment and primitive
 * index. Each row gives a vertex's latitude and longitude in degrees and in util.do2DoFunByo form,
 * the leg distance from the previous vertex and the running total. The table is filled once in
 * myInit, which also works out the total-distance text that the footer label and the CSV export
 * share through the kyo and taniShui fields. The CSV button asks for a file name and writes the
 * header, the total and every table row; the close button and the window close both dispose the
 * dialog.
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

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnUtility;
import viewer.egn.EgnStaticDefine;

/**
 * Modal dialog that builds its whole table and layout in the constructor and is then closed
 * through closing().
 */
public class DialogKyoriDispShosai extends JDialog implements ActionListener {

	//-------------------------------------------------------------------
	// static
	//-------------------------------------------------------------------
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;

	//-------------------------------------------------------------------
	// Instance
	//-------------------------------------------------------------------

	private Font font01 = new Font( fontKind , fontType, fontSize );

	/**
	 * Parent frame, also used as the owner of the CSV save dialog.
	 */
	private JFrame          jframe        = null;
	private JButton         csvButton     = null;
	private JButton         closeButton   = null;

	/**
	 * Holds one row per vertex as String arrays; csvWrite reads the cells back from this model,
	 * not from the geometry.
	 */
	private DefaultTableModel tableModel = null;
	/**
	 * Used as both the table header and the CSV header row, so its order must match the col
	 * indexes 0 to 6 filled in myInit.
	 */
	private String[] columnNames = {"NO.","緯度(度)","経度(度)","緯度(度分秒)","経度(度分秒)","距離(m)","累計距離(m)"};

	private String kyoriGokeiStr = "";
	/**
	 * Formatted total and its unit, set in myInit and reused by csvWrite for the "#距離" line.
	 */
	private String kyo = "";
	private String taniShui = "";


	/**
	 * Because the dialog is modal, the setVisible(true) at the end blocks, so the constructor
	 * returns only after the dialog is closed.
	 */
	public DialogKyoriDispShosai(JFrame parent, String title, int layerIndex, int segIndex, int primIndex) {

		super(parent,title,true);

		jframe = parent;
		this.getContentPane().setLayout(new BorderLayout(2,2));
		myInit(layerIndex,segIndex,primIndex);

		this.addWindowListener(new WinAdapter());
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(false);
		// Comes last so the content, size and listeners are all in place before the modal loop
		// starts.
		this.setVisible(true);
	}

	private void myInit(int layerIndex, int segIndex, int primIndex) {

		tableModel = new DefaultTableModel(columnNames,0) ;
		JTable table = new JTable(tableModel);

		// 右寄せセルレンダラ
		DefaultTableCellRenderer r1 = new DefaultTableCellRenderer();
		r1.setHorizontalAlignment(SwingConstants.RIGHT);

		// センタリングセルレンダラ
		DefaultTableCellRenderer r2 = new DefaultTableCellRenderer();
		r2.setHorizontalAlignment(SwingConstants.CENTER);

		// テーブルのカラムモデルにセルレンダラを設定する
		TableColumnModel cm = table.getColumnModel();
		// Columns 0, 3 and 4 are centred, and the numeric degree and distance columns are
		// right-aligned.
		TableColumn clm = null;
		clm = cm.getColumn(0);
		clm.setCellRenderer(r2); // センタリング
		clm = cm.getColumn(1);
		clm.setCellRenderer(r1); // 右寄せ
		clm = cm.getColumn(2);
		clm.setCellRenderer(r1); // 右寄せ

		clm = cm.getColumn(3);
		clm.setCellRenderer(r2); // センタリング
		clm = cm.getColumn(4);
		clm.setCellRenderer(r2); // センタリング
		clm = cm.getColumn(5);
		clm.setCellRenderer(r1); // 右寄せ
		clm = cm.getColumn(6);
		clm.setCellRenderer(r1); // 右寄せ

		//---------------
		double sido = 0.0D; // 緯度
		double skeido = 0.0D; // 経度
		double eido = 0.0D; // 緯度
		double ekeido = 0.0D; // 経度
		double kyori = 0.0D;
		double kyoriGokei = 0.0D;

		// Holds the previous vertex as {latitude, longitude} so that each later vertex can be
		// measured from it.
		double[] beforeXY = new double[2];
		double[] nowXY = null;

		EgnUtility util = new EgnUtility();

		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnSegment seg = layer.getSegment(segIndex);
		EgnAllPrimitive prim = seg.getPrimitive(primIndex);

		// Distances use the original vertex coordinates; an empty array gives no rows and a total
		// of 0.0 m.
		EgnInterfaceCoordinate[] coord = prim.getOriginalVerCoordinates();

		for(int i=0; i<coord.length; i++) {
			double nx = coord[i].getX_keido();
			double ny = coord[i].getY_ido();
			// The first vertex has no previous point, so its leg and running-total cells are 0.0.
			if(i==0) {
				sido = skeido = ny; // 緯度
				skeido = nx; // 経度

				beforeXY[0] = ny; // 緯度
				beforeXY[1] = nx; // 経度

				String[] col = new String[7];
				col[0] = String.valueOf(i + 1); // 表示番号 1セグメント内での番号表示のため +1 する
				DecimalFormat df = new DecimalFormat("0.000000");
				col[1] = df.format(sido); // 緯度(度)

				df = new DecimalFormat("0.000000");
				col[2] = df.format(skeido); // 経度(度)

				col[3] = String.valueOf( util.do2DoFunByo(sido)  ); // 緯度(度分秒)
				col[4] = String.valueOf( util.do2DoFunByo(skeido)  ); // 経度(度分秒)
				df = new DecimalFormat("#,##0.0");
				col[5] = df.format(0.0D); // 距離m
				df = new DecimalFormat("#,##0.0");
				col[6] = df.format(0.0D); // 累計距離m

				tableModel.addRow(col);
			} else {

				sido = beforeXY[0]; // 緯度
				skeido = beforeXY[1]; // 経度

				eido = ny; // 緯度
				ekeido = nx; // 経度

				nowXY = new double[2];
				nowXY[0] = ny; // 緯度
				nowXY[1] = nx; // 経度

				// Leg distance from the previous vertex to this one, shown in the metre column and
				// added to the running total.
				kyori = util.calcKyoriHUBENY(sido, skeido, eido, ekeido);
				kyoriGokei += kyori;

				String[] col = new String[7];
				col[0] = String.valueOf(i + 1); // 表示番号 1セグメント内での番号表示のため +1 する

				DecimalFormat df = new DecimalFormat("0.000000");
				col[1] = df.format(eido); // 緯度（度）

				df = new DecimalFormat("0.000000");
				col[2] = df.format(ekeido); // 経度（度）

				col[3] = String.valueOf( util.do2DoFunByo(eido)  ); // 緯度（度分秒）
				col[4] = String.valueOf( util.do2DoFunByo(ekeido)  ); // 経度（度分秒）
				df = new DecimalFormat("#,##0.0");
				col[5] = df.format(kyori); // 距離m
				df = new DecimalFormat("#,##0.0");
				col[6] = df.format(kyoriGokei); // 累計距離m

				tableModel.addRow(col);

				// A fresh array is made for each vertex, so this swap never makes beforeXY alias a
				// buffer that is later overwritten.
				beforeXY = nowXY;
			}
		}

		DecimalFormat df = null;
		kyo = "";
		taniShui = "";

		kyoriGokeiStr = "";
		// Totals of 10,000 m or more switch to kilometres, so 12,345.6 m becomes 12.3456 and
		// HALF_UP formats it as "12.346".
		if(kyoriGokei >= 10000D) {
			kyoriGokei /= 1000D; // km換算
			taniShui = "km";
			df = new DecimalFormat("#,##0.000");
			df.setRoundingMode(RoundingMode.HALF_UP);
			kyo = df.format(kyoriGokei);
		} else {
			taniShui = "m";
			df = new DecimalFormat("#,##0.0");
			df.setRoundingMode(RoundingMode.HALF_UP);
			// Below the threshold the total stays in metres with one decimal, so 9,876.54 becomes
			// "9,876.5".
			kyo = df.format(kyoriGokei);
		}
		kyoriGokeiStr = "距離：" + kyo + taniShui;

		JScrollPane sp = new JScrollPane(table);

		// 表サイズ設定
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();

		TableColumn column = null;
		column = columnModel.getColumn(0);
        column.setPreferredWidth(40);
        for (int i=1; i<columnModel.getColumnCount(); i++) {
            column = columnModel.getColumn(i);
            column.setPreferredWidth(120);
        }

		JScrollBar vBar = sp.getVerticalScrollBar();
        vBar.setValue(0);

		this.getContentPane().add("Center", sp);

		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER,30,2));
		this.getContentPane().add("South", panel);

		csvButton = new JButton("CSV出力");
		csvButton.setFont( font01 );
		csvButton.setActionCommand("CSV_OUT");
		csvButton.addActionListener(this);
		panel.add(csvButton);

		closeButton = new JButton("閉じる");
		closeButton.setFont( font01 );
		closeButton.setActionCommand("CLOSE");
		closeButton.addActionListener(this);
		panel.add(closeButton);

		JLabel kyorilbl = new JLabel(kyoriGokeiStr);
		kyorilbl.setFont( font01 );
		panel.add(kyorilbl);

		//-----------------------------
		// サイズ設定
		//-----------------------------
		int rowHeight = table.getRowHeight();
		// Up to 15 vertices the height fits every row plus the header. With a row height of 16 and
		// 5 vertices it is 16*6+78 = 174.
		if(coord.length <= 15) {
			this.setSize(705, (rowHeight * coord.length) + (rowHeight * 1) + 73 +5);
		} else {
			// With more than 15 vertices the height is fixed and the scroll pane scrolls the rest.
			this.setSize(705, 305);
		}
	}


	/**
	 * Dispatches on the action commands set on the two buttons in myInit.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		if("CSV_OUT".equals(cmd)) {
			csvSave(); // CSV保存
		} else if("CLOSE".equals(cmd)) {
			closing();
		}
	}


	/**
	 * The dialog returns a path without the extension, and ".csv" is always appended.
	 */
	private void csvSave() {
		System.out.println("DialogKyoriDispShosai: csvSave() START");

		EgnUtility util = new EgnUtility();
		DUFileSaveDialog dialog = new DUFileSaveDialog( jframe, util.getUserProperty("csvSaveFolder"), "kyori", "CSVファイル", "csv");

		int status = dialog.getStatus();
		// Any status but APPROVE_OPTION is treated as a cancel.
		if(status != JFileChooser.APPROVE_OPTION) {
			return; // 保存キャンセル時
		}

		String pathFileName = dialog.getPathFileName(); // フルパスファイル名
		// Backslashes become forward slashes, both for the file path and for the folder saved as
		// the "csvSaveFolder" property.
		pathFileName = pathFileName.replaceAll("\\\\", "/");
		pathFileName = pathFileName + ".csv";

		// ---------------------
		// 処理途中で砂時計カーソルにする操作
		// ---------------------
		util.setUtilWaitCursor(this);
		// csvWrite runs on the calling thread between showing and hiding the wait dialog.
		JDialog wait = util.showWaitDialog(); // 処理途中で砂時計表示
		// ---------------------

		// ---------------------
		// ここで処理
		// ---------------------
		csvWrite( pathFileName );

		// ---------------------
		// 処理終了後に砂時計カーソルを解除する操作
		// ---------------------
		util.setUtilDefaultCursor(this);
		// The folder property is saved after this even when csvWrite failed, because csvWrite
		// reports its own errors and does not rethrow.
		wait.setVisible(false);wait.dispose();
		// ---------------------

		util.setUserProperty("csvSaveFolder", dialog.getPathName().replaceAll("\\\\", "/"));
	}


	/**
	 * Writes the total line, the header and every table row. FileWriter creates or truncates the
	 * file and uses the platform default charset.
	 */
	private void csvWrite(String pathFileName) {
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter( new FileWriter( pathFileName ) );
			int rowCnt = tableModel.getRowCount();
			// With no rows the file is still created, but it stays empty.
			if(rowCnt > 0) {
				String kekka = "";
				kekka = "#距離  " + kyo + taniShui;
				bw.write(kekka, 0, kekka.length());
				bw.newLine();

				String head = "";
				for(int i=0; i<columnNames.length; i++) {
					// Each header name is followed by a comma, so the header and every data line
					// end with a trailing comma.
					head += columnNames[i] + ",";
				}
				bw.write(head, 0, head.length());
				bw.newLine();

				int clmCnt = tableModel.getColumnCount();
				for(int i=0; i<rowCnt; i++) {
					String line = "";
					for(int j=0; j<clmCnt; j++) {
						String work = (String)tableModel.getValueAt(i,j);
						// Removes the grouping separators from the formatted numbers, for example
						// "1,234.5" becomes "1234.5", so they do not split the CSV fields.
						work = work.replaceAll(",","");
						line = line + work + ",";
					}
					bw.write(line, 0, line.length());
					bw.newLine();
				}
			}
		} catch (FileNotFoundException ex) {
			System.out.println("csvFileSave() FileNotFoundException e="+ex);
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
		} catch (IOException e) {
			System.out.println("csvFileSave() IOException e="+e);
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
		} finally {
			// The stream is closed even if flush throws. Any failure here shows the same error
			// message as a write failure.
			try {
				if (bw != null) {
					try {
						bw.flush();
					} finally {
						bw.close();
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "CSVファイルの保存に失敗しました。", "エラー", JOptionPane.ERROR_MESSAGE);
			}
		}
	}


	/**
	 * Shared by the close button and the window close, so both paths hide and then release the
	 * dialog.
	 */
	private void closing() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Sends the title-bar close through closing() so that it also disposes the dialog.
	 */
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}

}
