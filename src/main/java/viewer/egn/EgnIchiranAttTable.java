/*
 * Shows the current layer's attribute records in a read-only, single-selection table, with one row
 * for each segment that has a DB record. The table is rebuilt on each ancestorAdded event, through
 * myCreateTable and then createTable. createTable reads the layer from EgnStaticDataBuffer, writes
 * headers tagged with each field's type, fills the rows and installs a row sorter with numeric
 * comparators. Selecting a row maps the view row to a model row, then to a segment index by
 * skipping record-less segments in the same order createTable used, and passes that index to the
 * draw panel. The renderer also reads the current layer on every paint.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Comparator;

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
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

public class EgnIchiranAttTable
	extends JTable implements AncestorListener {
	/**
	 * The same model given to super; createTable resizes its rows and columns directly through
	 * this reference.
	 */
	private DefaultTableModel model = null;

	/**
	 * Kept so createTable can remove the previous listener before adding a new one; without this,
	 * each rebuild would stack another listener and selectionRow would run several times per
	 * click.
	 */
	private ListSelectionListener selectionListener = null;

	/**
	 * Nothing in this class changes it from true, so ancestorAdded always builds GPX tables with
	 * latitude and longitude in degree-minute-second form.
	 */
	private boolean		dosuSelected = true;

	public EgnIchiranAttTable(DefaultTableModel model) {
		super(model);
		this.model = model;
		addAncestorListener(this);
		// Single selection lets selectionRow work from one getSelectedRow value.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	* セルを編集可にするか
	*   表示のみなので全て不可
	*/
	public boolean isCellEditable(int row, int column){
		// The superclass result is ignored, so every cell stays read-only whatever the model
		// allows.
		super.isCellEditable(row,column);

		return false ;
	}

	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * Fires whenever the table or an ancestor is added, so the table is rebuilt from the current
	 * layer each time.
	 */
	public void ancestorAdded(AncestorEvent e) {
		// テーブル初期化、連Segment番号の付いた行追加
		myCreateTable(dosuSelected);
	}
	public void ancestorRemoved(AncestorEvent e) {
	}
	public void ancestorMoved(AncestorEvent e) {
	}

	/**
	 * 行選択イベント検知
	*/
	public void selectionRow() {
		// 選択された行
		int selectedRow = getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected, for example after the rows are
		// cleared.
		if(selectedRow == -1) {
			return;
		}

		// 選択した行（model座標から）のsegment番号
		int modelRow = convertRowIndexToModel(selectedRow);
		// Uses the layer that is current now, which may differ from the one the table was built
		// from.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		if(modelRow < 0 || layer == null) {
			return;
		}
		int segmentIndex = -1;
		int row = 0;
		// Mirrors the row-building loop in createTable, counting only segments whose getDBRecord
		// is not null, so the Nth model row is the Nth segment with a record. Example: if only
		// segment 1 lacks a record, model row 1 maps to segment 2.
		for(int i=0;i<layer.getSegmentList().size();i++) {
			if(layer.getDBRecord(i) == null) {
				continue;
			}
			if(row == modelRow) {
				segmentIndex = i;
				break;
			}
			row++;
		}
		// No segment was found, for example because modelRow is past the number of segments with
		// records.
		if(segmentIndex < 0) {
			return;
		}

		// Records the chosen segment and sets the show-one flag on the draw panel before
		// dispSegmentChunning is called for that segment.
		EgnDrawPanel drawPanel = EgnStaticDrawParameter.getDrawPanel();
		drawPanel.setAttIchiranInfoSegmentIndex(segmentIndex);
		drawPanel.setAttIchiranDispOneFlag(true);
		EgnUtility util = new EgnUtility();
		util.dispSegmentChunning(layer, segmentIndex);
	}

	/**
	 * 交互变色
	 */
	public class BirowTableRenderer extends DefaultTableCellRenderer { 
		/**
		 * Light green for even view rows and white for odd ones; row is a view index, so the
		 * stripes stay alternating after sorting.
		 */
		Color BIROW_COLOR = new Color(204,255,204);
		Color ORG_COLOR = Color.WHITE;


		public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row, 
				int column){ 

			if(row % 2 == 0) {
				setBackground(BIROW_COLOR); 
			} else { 
				setBackground(ORG_COLOR); 
			}

			// 左寄せ、右寄せの選択
			int			layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// layerInfo is not null-checked here, so this renderer relies on a current layer
			// existing whenever cells are painted.
			EgnLayer	layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			EgnShapeDBHeader	header = layerInfo.getDBHeader();
			// Column 0 is the data-number column, so field index = column - 1 and column 0 is
			// centred. Columns at or past getDBFieldNum keep whatever alignment the previous cell
			// left, because one renderer instance is shared.
			int	dbIndex = column-1;
			if(dbIndex < 0) {
				setHorizontalAlignment(SwingConstants.CENTER);
			} else if(dbIndex < header.getDBFieldNum()) {
				EgnShapeDBField	fld = header.getDBField(dbIndex);
				String		fType = fld.getFieldType();
				// Numeric fields are right-aligned, date fields centred, and every other type
				// left-aligned.
				if("N".equals(fType)) {
					setHorizontalAlignment(SwingConstants.RIGHT);
				} else if("D".equals(fType)) {
					setHorizontalAlignment(SwingConstants.CENTER);
				} else {
					setHorizontalAlignment(SwingConstants.LEFT);
				}
			}
			// setBackground on this renderer also stores the unselected background, which the
			// superclass call applies to unselected cells; selected cells get the table's
			// selection colours instead.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column); 
		} 
	} 


	//==============================================================
	// テーブル初期化、連Segment番号の付いた行追加
	//==============================================================
	/**
	 * カレントレイヤーが有効ならテーブルを作成する。
	 */
	private void myCreateTable(boolean dosuSelected) {
		int			layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0) {
			return;
		}
		EgnLayer	layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null) {
			return;
		}
		createTable(dosuSelected);
	}


	/**
	 * Returns without touching the table when there is no current layer; otherwise it rebuilds
	 * headers, rows, renderer, listener and sorter in that order.
	 */
	public void createTable(boolean dosuSelected) {
		int			layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0) {
			return;
		}
		EgnLayer	layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null) {
			return;
		}

		// When the layer's data is flagged by getDataHaki, only the rows are cleared; the columns,
		// listener and sorter stay as they were.
		if(layerInfo.getDataHaki()) {
			// テーブル初期化
			model.setRowCount(0);
			return;
		}

		// With auto-resize off, the preferred widths of 60 and 100 set below are kept, and the
		// table scrolls horizontally instead of squeezing columns.
		setAutoResizeMode( AUTO_RESIZE_OFF );		// テーブルの列幅を固定

		// セルの交互色変更
		setDefaultRenderer(Object.class,new BirowTableRenderer());

		// 行選択イベント
		if(selectionListener != null) {
			// Removing the old listener first keeps exactly one selection listener across
			// rebuilds.
			getSelectionModel().removeListSelectionListener(selectionListener);
		}
		selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a mouse drag are skipped, so selectionRow runs once
				// for the final selection.
				if(e.getValueIsAdjusting()) {
					return;
				}
				selectionRow();
			}
		};
		getSelectionModel().addListSelectionListener(selectionListener);



		int fieldNum = layerInfo.getDBHeader().getDBFieldNum();
		// One extra slot holds the data-number column at index 0; field i goes to column i+1.
		String[]	names = new String[fieldNum+1];
		names[0] = "データNo";
		for(int i=0;i<fieldNum;i++) {
			names[i+1] = layerInfo.getDBHeader().getDBField(i).getFieldName();
			String	type = layerInfo.getDBHeader().getDBField(i).getFieldType();
			int	slen = layerInfo.getDBHeader().getDBField(i).getShosuLength();

			// For example, a field named AREA of type N becomes "AREA(N)"; types other than C, N
			// and D get no suffix.
			if(type.equals("C")) {
				names[i+1] = new StringBuilder().append(names[i+1]).append("(C)").toString();
			} else if(type.equals("N")) {
				names[i+1] = new StringBuilder().append(names[i+1]).append("(N)").toString();
			} else if(type.equals("D")) {
				names[i+1] = new StringBuilder().append(names[i+1]).append("(D)").toString();
			}
		}
		model.setColumnIdentifiers(names);
		model.setColumnCount(names.length);
		// The column model is read after setColumnIdentifiers, so getColumn returns the columns
		// the table recreated for the new headers.
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)getColumnModel();
		TableColumn column = null;

		// データNo.の幅
		column = columnModel.getColumn(0);
		column.setPreferredWidth(60);
		EgnShapeDBHeader header = layerInfo.getDBHeader();

		// Loops over every segment but adds a row only for those with a DB record, so the row
		// count can be lower than the segment count.
		int recNum = layerInfo.getSegmentList().size();
		int row = 0;
		for(int i=0;i<recNum;i++) {
			EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
			if(dbRec == null) {
				continue;
			}
			// Grows the model one row at a time; row advances only for kept records, keeping model
			// rows dense.
			model.setRowCount(row+1);

			// データNo.の番号
			int index = layerInfo.getDataNoFromSegmentIndex(i);
			String number = String.valueOf(index);
			setValueAt(number,row,0);



			for(int j=0;j<header.getDBFieldNum();j++) {
				// Field values are looked up by the field index written as a string: "0", "1", and
				// so on.
				String value = dbRec.getFieldData(String.valueOf(j));
				String	work = "";
				// The GPX check reads the header's Kind parameter, so the whole layer is formatted
				// one way or the other.
				if("GPX".equals(layerInfo.getDBHeader().getParameter("Kind"))) {
					work = gpxData(j, value, header.getDBField(j).getShosuLength(), dosuSelected);
				} else {
					work = normalData(j, value, header.getDBField(j).getFieldType(), header.getDBField(j).getShosuLength());
				}

				setValueAt(work,row,j+1);

				column = columnModel.getColumn(j+1);
				column.setPreferredWidth(100);
			}
			row++;
		}

		// ソート関連
		TableRowSorter<DefaultTableModel> sorter = new TableRowSorter<DefaultTableModel>(model);

		// データNo.のコンポレータ
		sorter.setComparator(0,new ComparatorInt());

		// 数値列
		for(int i=0;i<header.getDBFieldNum();i++) {
			// Only N fields get a numeric comparator; the others keep the sorter's default, which
			// compares the cells' toString values with a Collator because every column's class is
			// Object.
			EgnShapeDBField fld = header.getDBField(i);
			String	fType = fld.getFieldType();
			int		slen = fld.getShosuLength();

			if("N".equals(fType)) {
				sorter.setComparator(i+1,new ComparatorDbl());
			}

		}

		// The new sorter replaces any sorter set by an earlier build.
		setRowSorter(sorter);
	}
	private String normalData(int index, String value, String dataType, int slen) {
		String	work = "";
		EgnUtility	util = new EgnUtility();

		if("C".equals(dataType)) {
			work = value;
		} else if("N".equals(dataType)) {
			work = util.toDoubleFormat(value, slen, false);
		} else if("D".equals(dataType)) {
			work = value;
		} else {
			work = value;
		}
		return work;
	}
	private String gpxData(int index, String value, int slen, boolean dosuSelected) {
		EgnUtility	util = new EgnUtility();
		String	work = "";
		// 度数指定時は緯度、経度を度分秒表記に変換
		if(dosuSelected) {

			EgnUtilityUtility	utilutil = new EgnUtilityUtility();
			if(index == 1) {	// 緯度
				work = value;
				// A value that fails checkDouble is shown exactly as stored.
				if(!utilutil.checkDouble(work)) {
					return work;
				}
				double	dw = utilutil.parseDouble(work);
				// Example: 35.6895 gives degrees 35, then 0.6895 * 60 = 41.37 gives minutes 41,
				// and 0.37 * 60 = 22.2 gives seconds, so the cell shows "35° 41′22.20″".
				int		idoDo = (int)Math.abs(dw);
				int		idoFun = (int)((Math.abs(dw) - idoDo) *60);
				double	idoByoDbl = (((Math.abs(dw) - idoDo) *60) - idoFun) *60;

				// The sign comes from dw, not from the degrees, so -0.5 becomes "-0° 30′0.00″"
				// rather than losing its sign.
				String	idoDoStr = (dw < 0 ? "-" : "") + new Integer(Math.abs(idoDo)).toString();
				String	idoFunStr = new Integer(Math.abs(idoFun)).toString();

				DecimalFormat	decimalFormat1 = new DecimalFormat("0.00");
				String idoByoStr = decimalFormat1.format(idoByoDbl);

				work = new StringBuilder().append(idoDoStr).append("° ").append(idoFunStr).append("′").append(idoByoStr).append("″").toString();

			} else if(index == 2) {	// 経度
				work = value;
				if(!utilutil.checkDouble(work)) {
					return work;
				}
				// Same conversion as latitude, applied to field index 2.
				double	dw = utilutil.parseDouble(work);
				int		keidoDo = (int)Math.abs(dw);
				int		keidoFun = (int)((Math.abs(dw) - keidoDo) *60);
				double	keidoByoDbl = (((Math.abs(dw) - keidoDo) *60) - keidoFun) *60;

				String	keidoDoStr = (dw < 0 ? "-" : "") + new Integer(Math.abs(keidoDo)).toString();
				String	keidoFunStr = new Integer(Math.abs(keidoFun)).toString();
				DecimalFormat	decimalFormat1 = new DecimalFormat("0.00");
				String keidoByoStr = decimalFormat1.format(keidoByoDbl);

				work = new StringBuilder().append(keidoDoStr).append("° ").append(keidoFunStr).append("′").append(keidoByoStr).append("″").toString();

			} else if(index == 3) {
				work = util.toDoubleFormat(value, slen, false);
			} else if(index == 5) {
				work = util.toDoubleFormat(value, slen, false);
			} else {
				work = value;
			}
		} else {

			if(index == 1) {	// 緯度
				work = util.toDoubleFormat(value, slen, false);
			} else if(index == 2) {	// 経度
				work = util.toDoubleFormat(value, slen, false);
			} else if(index == 3) {
				work = util.toDoubleFormat(value, slen, false);
			} else if(index == 5) {
				work = util.toDoubleFormat(value, slen, false);
			} else {
				work = value;
			}
		}
		return work;
	}

	//==============================================================
	// コンポレータ
	//==============================================================
	/**
	* 文字列整数値の比較用
	*/
	public class ComparatorInt	implements	Comparator {
		/**
		 * A blank x returns -1 before y is checked, so two blank cells compare as -1.
		 */
		public int compare(Object o1, Object o2) {
			try {
				String x = (String) o1;
				String y = (String) o2;
				x = x.trim();
				y = y.trim();

				if(x.length() == 0) {
					return -1;
				}

				if(y.length() == 0) {
					return 1;
				}
				EgnUtilityUtility	utilutil = new EgnUtilityUtility();
				// Compares by the difference of the parsed integers. Anything thrown inside the
				// try, such as a ClassCastException for a non-String cell, falls back to
				// ComparatorDbl.
				return (utilutil.parseInt(x) - utilutil.parseInt(y));
			} catch(Exception e) {
				e.printStackTrace();
				return new ComparatorDbl().compare(o1, o2);
			}
		}
	}

	/**
	* 数値文字列の比較用
	*/
	public class ComparatorDbl	implements	Comparator {
		/**
		 * Blank values sort first, then values failing checkDouble in string order, then numbers.
		 * Exceptions such as a non-String cell fall back to string comparison.
		 */
		public int compare(Object o1, Object o2) {
			try {
				String x = (String) o1;
				String y = (String) o2;
				x = x.trim();
				y = y.trim();

				if(x.length() == 0) {
					return (y.length() == 0) ? 0 : -1;
				}

				if(y.length() == 0) {
					return 1;
				}

				EgnUtilityUtility	utilutil = new EgnUtilityUtility();
				boolean	yNum = utilutil.checkDouble(y);
				if(!utilutil.checkDouble(x)) {
					return yNum ? -1 : x.compareTo(y);
				}
				if(!yNum) {
					return 1;
				}

				// Only the sign of the difference is used, so fractional gaps still order
				// correctly: 1.5 against 1.2 gives k = 0.3 and returns 1.
				double k = (utilutil.parseDouble(x) - utilutil.parseDouble(y));
				if(k > 0) {
					return 1;
				} else if(k < 0) {
					return -1;
				} else {
					return 0;
				}
			} catch(Exception e) {
				e.printStackTrace();
				return new ComparatorStr().compare(o1, o2);
			}
		}
	}
	/**
	* スペース相殺の文字列比較用
	*/
	public class ComparatorStr	implements	Comparator {
		/**
		 * Trimming makes " 12" and "12" compare as equal; any exception is logged and the pair is
		 * treated as equal.
		 */
		public int compare(Object o1, Object o2) {
			try {
				String x = (String) o1;
				String y = (String) o2;
				x = x.trim();
				y = y.trim();

				return x.compareTo(y);
			} catch(Exception e) {
				System.out.println("EgnIchiranAttTable: ComparatorStr:compare() ERROR");
				e.printStackTrace();

				// エラーであれどちあえず0で返す
				return 0;
			}
		}
	}
}
