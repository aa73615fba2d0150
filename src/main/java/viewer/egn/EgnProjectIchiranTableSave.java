/*
 * Lists project folders in a read-only, single-selection table so the user can pick one project to
 * save. When the table is added to a displayed hierarchy, ancestorAdded runs createTable, which
 * sets the headers and fills one model row per folder: number, folder name, scaled map image,
 * create and update times, and note text. It then installs a sorter. Each finished selection goes
 * through selectionRow, which stores the model row index and project name and enables the save
 * button. setColumnSize switches between small and big thumbnails, saves that choice as a user
 * property and rescales the images in existing rows, while prepareRenderer gives every cell a tool
 * tip that lists the project's layers.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

//プロジェクトの一覧表を、ユーザが選択するためのもの
//JTableとして動作する
public class EgnProjectIchiranTableSave extends JTable implements AncestorListener {

	/**
	 * The same model handed to super, so all cell reads and writes in this class go straight to
	 * the displayed data.
	 */
	private DefaultTableModel model = null;
	/**
	 * Elements are cast to File, and model row i is built from element i.
	 */
	private List folderList = null;
	private JButton saveBtn = null;
	/**
	 * Model index, not view index, of the last selected row; stays -1 until a row is selected.
	 */
	private int selectIndex = -1;
	/**
	 * Holds the folder name from column 1 of the selected row; empty until a selection happens.
	 */
	private String projectName = "";
	/**
	 * 1 means small thumbnails (120 wide, rows 60 high); any other value gives big ones (rows 120
	 * high).
	 */
	private int imageKind = 1;
	/**
	 * Kept so createTable can detach the listener it added on an earlier run before adding a new
	 * one.
	 */
	private ListSelectionListener selListener = null;

	// コンストラクタ
	public EgnProjectIchiranTableSave(final DefaultTableModel tmodel, final List flist, final JButton saveButton) {
		super(tmodel);
		this.saveBtn = saveButton;
		this.model = tmodel;
		this.folderList = flist;
		// Defers filling the table until it is placed in a displayed hierarchy; createTable runs
		// from ancestorAdded.
		this.addAncestorListener(this);
		// With single selection, getSelectedRow identifies exactly one project.
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	// 関数 セルの編集可否を返す
	@Override
	public boolean isCellEditable(final int row, final int column) {
		super.isCellEditable(row, column);
		// Returning false for every cell makes the table display-only while selection still works.
		return false; // falseを返すセルは表示するだけ
	}

	// イベントAncestorEvent
	@Override
	public void ancestorAdded(final AncestorEvent event) {
		// This runs on each add to a displayed hierarchy, so the table is rebuilt each time.
		createTable(); // 関数 テーブルを生成
	}

	// 関数 選択された行番号セット
	private void setSelectRowIndex(final int inx) {
		selectIndex = inx;
	}

	// 関数 選択された行番号を返す
	public int getSelectRowIndex() {
		return selectIndex;
	}

	// 関数 選択されたプロジェクト名を登録
	private void setProjectName(final String name) {
		this.projectName = name;
	}

	// 関数 選択されたプロジェクト名を返す
	public String getProjectName() {
		return this.projectName;
	}

	// 関数 行選択をクリック
	public void selectionRow() {
		// This is a view index and differs from the model index once rows are sorted.
		final int w = this.getSelectedRow();
		if (w == -1) {
			return; // 選択された行番号が-1の場合は、未選択として何もしない
		}

		// After sorting column 0 in descending order, view row 0 can be model row 4; converting
		// keeps selectIndex aligned with folderList.
		final int index = this.convertRowIndexToModel(w); // 変換後、実際の行番号を返す
		if (index < 0) {
			return;
		}

		setSelectRowIndex(index); // 選択された行の行番号を格納

		// Column 1 holds the folder name that createTable stored with folder.getName().
		final String pjt = (String) model.getValueAt(index, 1);
		setProjectName(pjt);

		// The save button becomes usable only after the first real selection; nothing here turns
		// it off again.
		saveBtn.setEnabled(true);
	}

	// 関数 列サイズ変更
	public void setColumnSize(final int kind) {
		this.imageKind = kind;

		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) this.getColumnModel();
		TableColumn column = null;
		column = columnModel.getColumn(0); // 行番号
		column.setPreferredWidth(50);

		column = columnModel.getColumn(1); // プロジェクト名
		column.setPreferredWidth(220);

		column = columnModel.getColumn(2); // 地図画面
		// The same two layouts as createTable; kind 1 matches the "small" property value.
		if (imageKind == 1) {
			column.setPreferredWidth(120);
			this.setRowHeight(60);
		} else {
			column.setPreferredWidth(240);
			this.setRowHeight(120);
		}

		column = columnModel.getColumn(3); // 作成時刻
		column.setPreferredWidth(170);

		column = columnModel.getColumn(4); // 更新時刻
		column.setPreferredWidth(170);

		column = columnModel.getColumn(5); // 備考
		column.setPreferredWidth(340);

		// The choice is stored so that the next createTable starts with the same layout; kind 1
		// stores "small" and any other kind stores "big".
		EgnUtility egnutil = new EgnUtility();

		if (this.imageKind == 1) {
			egnutil.setUserProperty("chizuImageDispSize", "small");
		} else {
			egnutil.setUserProperty("chizuImageDispSize", "big");
		}

		if (folderList == null) {
			System.out.println("EgnProjectIchiranTableLoad: createTable() folderList is null");
			return;
		}

		// Rewrites only column 2 and relies on the rows already existing, one per folder in list
		// order, as createTable made them.
		int cnt = folderList.size();
		int row = 0;
		for (int i = 0; i < cnt; i++) {
			File folder = (File) folderList.get(i);
			EgnUtilityImage egnimg = new EgnUtilityImage();
			String pathFile = folder.getPath() + "/project/" + "chizuImage.gif";

			ImageIcon img = egnimg.ImageIconReadIO(pathFile);

			if (this.imageKind == 1) {
				// A height of -1 keeps the aspect ratio, so a 480x360 map becomes 120x90.
				java.awt.Image sImg = img.getImage().getScaledInstance(120, -1, java.awt.Image.SCALE_AREA_AVERAGING);
				img = new ImageIcon(sImg);
			} else {
				java.awt.Image sImg = img.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, java.awt.Image.SCALE_AREA_AVERAGING);
				img = new ImageIcon(sImg);
			}

			model.setValueAt(img, row, 2); // 地図のサムネール

			row++;
		}

	}

	// 関数 テーブルを生成
	public void createTable() {
		//***************************** テーブル設定 *****************************
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// DefaultTableModel reports Object as every column's class, so this striping renderer
		// applies to all six columns.
		this.setDefaultRenderer(Object.class, new BirowTableRenderer());
		// Prevents a second createTable run from stacking listeners that would call selectionRow
		// twice per change.
		this.getSelectionModel().removeListSelectionListener(selListener);
		selListener = new ListSelectionListener() {
			public void valueChanged(final ListSelectionEvent e) {
				// Skips intermediate events during a drag; only the settled selection reaches
				// selectionRow.
				if (e.getValueIsAdjusting()) {
					return;
				} else {
					selectionRow(); // 行選択をクリックした時の処理
				}
			}
		};
		this.getSelectionModel().addListSelectionListener(selListener);

		// ***************************** 設定ファイルを読み込み、表示するテーブルの大きさを設定する
		EgnUtility egnutil = new EgnUtility();
		String imageDispSize = egnutil.getUserProperty("chizuImageDispSize");

		String[] columnNames = new String[6];
		int clmMax = 0;
		columnNames[clmMax++] = "行番号";
		columnNames[clmMax++] = "プロジェクト名";
		columnNames[clmMax++] = "保存時画面";
		columnNames[clmMax++] = "作成日時";
		columnNames[clmMax++] = "更新日時";
		columnNames[clmMax++] = "備考";

		//***************************** 列の名前 *****************************
		model.setColumnIdentifiers(columnNames);
		// Sets the headers and the column count before the column model is read below, since
		// getColumn(5) needs six columns.
		model.setColumnCount(columnNames.length);

		// ***************************** テーブルに表示させる列の大きさ設定
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) this.getColumnModel();
		TableColumn column = null;
		column = columnModel.getColumn(0); // 行番号
		column.setPreferredWidth(50);

		column = columnModel.getColumn(1); // プロジェクト名
		column.setPreferredWidth(220);

		column = columnModel.getColumn(2); // 地図画面
		// Only the exact value "small" gives the small layout; a missing or other value falls to
		// the big one.
		if ("small".equals(imageDispSize)) {
			column.setPreferredWidth(120);
			this.setRowHeight(60);
		} else {
			column.setPreferredWidth(240);
			this.setRowHeight(120);
		}

		column = columnModel.getColumn(3); // 作成時刻
		column.setPreferredWidth(170);

		column = columnModel.getColumn(4); // 更新時刻
		column.setPreferredWidth(170);

		column = columnModel.getColumn(5); // 備考
		column.setPreferredWidth(340);

		// Without a folder list the headers exist but there are no rows and no sorter.
		if (folderList == null) {
			System.out.println("EgnProjectIchiranTableLoad: createTable() folderList is null");
			return;
		}

		int cnt = folderList.size();
		int row = 0;
		for (int i = 0; i < cnt; i++) {

			// The model grows by one row per folder, so the model row always matches folderList
			// index i.
			model.setRowCount(row + 1);

			// Numbers start at 1, so the third folder shows "3".
			int no = i + 1;
			model.setValueAt(String.valueOf(no), row, 0);

			File folder = (File) folderList.get(i);
			String pjt = folder.getName();
			model.setValueAt(pjt, row, 1);

			EgnUtilityImage egnimg = new EgnUtilityImage();
			String pathFile = folder.getPath() + "/project/" + "chizuImage.gif";

			ImageIcon img = egnimg.ImageIconReadIO(pathFile);
			if ("small".equals(imageDispSize)) {
				java.awt.Image sImg = img.getImage().getScaledInstance(120, -1, java.awt.Image.SCALE_AREA_AVERAGING);
				img = new ImageIcon(sImg);
			} else {
				java.awt.Image sImg = img.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, java.awt.Image.SCALE_AREA_AVERAGING);
				img = new ImageIcon(sImg);
			}

			model.setValueAt(img, row, 2); // 地図のサムネール

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			pathFile = folder.getPath() + "/project/" + "createTouchFile.txt";
			// Column 3 is taken from createTouchFile.txt and column 4 from updateTouchFile.txt,
			// both in the folder's project subfolder.
			String createDt = utilutil.updateDateFormat(pathFile);
			model.setValueAt(createDt, row, 3);

			pathFile = folder.getPath() + "/project/" + "updateTouchFile.txt";
			String kosinDt = utilutil.updateDateFormat(pathFile);
			model.setValueAt(kosinDt, row, 4);

			String bikoStr = egnutil.getBikoString(folder); // 関数　プロジェクトフォルダ配下の備考ファイルを読み込み
			model.setValueAt(bikoStr, row, 5);

			row++;
		}

		//***************************** テーブルの内容をソートする *****************************
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(model);
		// Column 0 holds numbers as text, where plain string order would put "10" before "2";
		// ComparatorInt compares them as integers.
		sorter.setComparator(0, new ComparatorInt());
		// The sorter is set after filling, and each createTable run replaces the previous one.
		this.setRowSorter(sorter);
	}

	// 関数 地図画像を表示
	private void dispChizuGamenImage(final File folder, final int row) {
		// １．pathFileNameを取得
		String pathFileName = folder.getAbsolutePath(); // このメソッドの結果は、コンピュータに依存する
		pathFileName = pathFileName.replaceAll("\\\\", "/"); // Windowsの場合は、"¥"を"/"に置き換え

		// ２．パスファイルを作成
		pathFileName += "/project/" + "chizuImage.gif";
		System.out.println("EgnProjectIchiranTableLoad: dispChizuGamenImage() pathFileName=" + pathFileName);

		// ３．パスファイルよりImageIconを作成
		ImageIcon icon = new ImageIcon(pathFileName);

		// ４．地図画像を表示
		this.setValueAt(icon, row, 5); // table.setValueAt(Object, rowIndex, colIndex)
	}

	// 関数 セルのツールチップ表示タイミングはこのタイミングが良い
	@Override
	public java.awt.Component prepareRenderer(final TableCellRenderer tcr, final int row, final int column) {
		// A null renderer yields a null component for that cell after logging its position.
		if (tcr == null) {
			System.out.println("EgnProjectIchiranTableSave: prepareRenderer() tcr is null");
			System.out.println("EgnProjectIchiranTableSave: prepareRenderer() row=" + row);
			System.out.println("EgnProjectIchiranTableSave: prepareRenderer() column=" + column);
			return null;
		}

		final Component c = super.prepareRenderer(tcr, row, column);

		if (c instanceof JComponent) { // セルコンポーネントがJComponentのサブクラスの場合のみ実行
			// Reading the name by model row keeps the tip on the project shown in that row after
			// sorting.
			final int mr = this.convertRowIndexToModel(row);
			this.convertColumnIndexToModel(column);
			final String proName = (String) model.getValueAt(mr, 1);

			final String ps = getToolTipString(proName);

			// Both null and empty results set the tip to "", which clears it.
			if (ps == null) {
				((JComponent) c).setToolTipText(""); // remove the tool tip
			} else if (ps.length() == 0) {
				((JComponent) c).setToolTipText(""); // remove the tool tip
			} else {
				((JComponent) c).setToolTipText(ps);
			}
		}

		return c;
	}

	// 関数 ツールチップ用の文字列を返す
	private String getToolTipString(final String proName) {
		EgnUtility egnUtil = new EgnUtility();
		String[] layerNamelList = egnUtil.loadProjectLayerName(proName);
		if (layerNamelList == null) {
			// When either list cannot be loaded, the tip shows only the project header, with no
			// layer entries.
			return "<html>【プロジェクト名】<br>　" + proName + "<br>【レイヤ名】<br>";
		}
		String[] layerKindList = egnUtil.loadProjectLayerKind(proName);
		if (layerKindList == null) {
			return "<html>【プロジェクト名】<br>　" + proName + "<br>【レイヤ名】<br>";
		}

		String[] layerKindJpn = null; // 日本語に変換したレイヤの種類を格納
		if (layerKindList != null) {
			layerKindJpn = new String[layerKindList.length];
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			for (int i = 0; i < layerKindList.length; i++) { // レイヤの種類を日本語に変換
				// A kind that is not an integer string is shown unchanged instead of converted.
				if (!utilUtil.checkInteger(layerKindList[i])) {
					layerKindJpn[i] = layerKindList[i];
					continue;
				}
				int layerKind = utilUtil.parseInt(layerKindList[i]); // 文字からインテージャーに変換
				String str = egnUtil.convertLayerKind2LayerKindStr(layerKind); // 関数 レイヤの種類をStringで返す
				layerKindJpn[i] = str;
			}
		}

		String work = "<html>【プロジェクト名】<br>　" + proName + "<br>【レイヤ名】<br>";
		// Indexes layerKindJpn by the same i, so both lists must line up by layer; names
		// {"road","river"} give "(1) road(kind)<br>(2) river(kind)<br>".
		for (int i = 0; i < layerNamelList.length; i++) {
			work += "(" + (i + 1) + ") " + layerNamelList[i] + "(" + layerKindJpn[i] + ")" + "<br>";
		}
		work += "</html>";

		return work;
	}

	// マウスイベント用（処理なし）
	public void mouseClicked(final MouseEvent mouseevent) {
	}

	public void mouseEntered(final MouseEvent mouseevent) {
	}

	public void mouseExited(final MouseEvent mouseevent) {
	}

	public void mousePressed(final MouseEvent mouseevent) {
	}

	public void mouseReleased(final MouseEvent mouseevent) {
	}

	// アクションイベント用（処理なし）
	public void actionPerformed(final ActionEvent e) {
	}

	// オーバーライド
	@Override
	public void ancestorRemoved(final AncestorEvent event) {
	}

	// オーバーライド
	@Override
	public void ancestorMoved(final AncestorEvent event) {
	}

	// ***************************** クラス 一行おきに色を変えるクラス *****************************
	public class BirowTableRenderer extends DefaultTableCellRenderer {
		Color BIROW_COLOR = new Color(204, 255, 204);
		Color ORG_COLOR = Color.WHITE;

		@Override
		public Component getTableCellRendererComponent(final JTable tb, final Object val, final boolean isSelected,
				final boolean hasFocus, final int r, final int c) {

			// r is the view row, so the stripes stay alternating after sorting: even rows green,
			// odd rows white.
			if ((r % 2) == 0) {
				this.setBackground(BIROW_COLOR); // 偶数色
			} else {
				this.setBackground(ORG_COLOR); // 奇数色
			}

			int align = SwingConstants.CENTER;
			switch (c) {

			case 0: // 行番号
				align = SwingConstants.CENTER;
				break;
			case 1: // プロジェクト名
				align = SwingConstants.LEFT;
				break;
			case 2: // 地図画面
				align = SwingConstants.CENTER;
				break;
			case 3: // 作成時刻
				align = SwingConstants.CENTER;
				break;
			case 4: // 更新時刻
				align = SwingConstants.CENTER;
				break;
			case 5: // 備考
				align = SwingConstants.LEFT;
				break;
			default:
				align = SwingConstants.LEFT;
				break;
			}
			this.setHorizontalAlignment(align);

			// DefaultTableCellRenderer keeps the background set above for unselected cells and
			// uses the table's selection colors for selected ones.
			return super.getTableCellRendererComponent(tb, val, isSelected, hasFocus, r, c);
		}
	}

	// ***************************** クラス 比較ソートするためのクラス（整数） *****************************
	public class ComparatorInt implements Comparator {
		@Override
		public int compare(final Object argx, final Object argy) {
			try {
				String x = (String) argx; // キャストし、Strings型に変換
				String y = (String) argy;
				x = x.trim();
				y = y.trim();

				// An empty string sorts before the other value.
				if (x.length() == 0) {
					return -1;
				}
				if (y.length() == 0) {
					return 1;
				}

				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// Example: "2" against "10" gives -8, so "2" comes first.
				return utilutil.parseInt(x) - utilutil.parseInt(y);
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// Reached only when something in the try throws, such as casting a non-String value,
			// and then falls back to a decimal comparison.
			return new ComparatorDbl().compare(argx, argy);
		}
	}

	// ***************************** クラス 比較ソートするためのクラス（実数） *****************************
	public class ComparatorDbl implements Comparator {
		@Override
		public int compare(final Object argx, final Object argy) {
			try {
				String x = (String) argx; // キャストし、Strings型に変換
				String y = (String) argy;
				x = x.trim();
				y = y.trim();
				if (x.length() == 0) {
					return -1;
				}
				if (y.length() == 0) {
					return 1;
				}

				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// Text that is not a decimal number compares as equal to anything.
				if (utilutil.checkDouble(x) == false) {
					return 0;
				}
				if (utilutil.checkDouble(y) == false) {
					return 0;
				}
				// Only the sign of the difference counts: "1.5" against "1.25" gives 0.25, which
				// returns 1.
				final double k = utilutil.parseDouble(x) - utilutil.parseDouble(y);
				if (k > 0) {
					return 1;
				}
				if (k < 0) {
					return -1;
				} else {
					return 0;
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			// Reached after an exception, as a last fallback to text order.
			return new ComparatorStr().compare(argx, argy);
		}
	}

	public class ComparatorStr implements Comparator {
		@Override
		public int compare(final Object argx, final Object argy) {
			try {
				String x = (String) argx; // キャストし、Strings型に変換
				String y = (String) argy;
				x = x.trim();
				y = y.trim();
				// Lexical order of the trimmed strings; if anything throws, the pair counts as
				// equal (0).
				return x.compareTo(y);
			} catch (final Exception e) {
				System.out.println("EgnProjectIchiranTableLoad: ComparatorStr:compare() ERROR");
				e.printStackTrace();
			}
			return 0;
		}
	}

}
