/*
 * Shows project folders in a Swing table with one row per File in the folder list. The columns
 * hold a 1-based number, the folder name, a scaled preview image from project/chizuImage.gif,
 * create and update dates read from touch files, and a note. The table is built the first time it
 * gains a visible ancestor: createTable sets headers, widths, renderer and selection listener,
 * then fills rows and adds a sorter. Selecting a row copies its values into fields read by getters
 * and enables the panel's buttons. The image size choice is stored as the user property
 * "chizuImageDispSize", which setColumnSize writes and insertMyRow and createTable read.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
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

/*
 *	プロジェクト選択一覧テーブル（入力画面）
 *
 */
public class EgnProjectIchiranTableReadLayer extends JTable implements AncestorListener {
	private EgnProjectIchiranPanelReadLayer editPanel=null;	// 入力パネル
	private DefaultTableModel model=null;					// テーブルモデル
	/**
	 * Elements must be java.io.File; insertMyRow and setColumnSize cast each one, and list
	 * position i becomes model row i.
	 */
	private List folderList=null;							// ファイルリスト
	/**
	 * Holds a model-row index, not a view index, so it stays valid after sorting; -1 means no row
	 * is taken yet.
	 */
	private int selectIndex=-1;								// 選択された行位置
	private String projectName="";							// 選択されたプロジェクト名

	/**
	 * These, like projectName, are copied from model columns 3, 4 and 5 of the last accepted
	 * selection.
	 */
	private String createDate="";
	private String updateDate="";
	private String biko="";
	/**
	 * Set once so that later ancestorAdded events, such as the table being added to a container
	 * again, do not add a second selection listener or rebuild the rows.
	 */
	private boolean tableCreated=false;						// テーブル作成済み

	/**
	 * 1 means small (image width 120, row height 60); any other value means large (width 240, row
	 * height 120).
	 */
	private int imageKind=1;	// 保存画面の画像サイズ

	public EgnProjectIchiranTableReadLayer(EgnProjectIchiranPanelReadLayer cp
			, DefaultTableModel model, List list) {
		// The same model is kept in a field so rows can be rebuilt and read by model index.
		super(model);
		this.editPanel=cp;
		this.model=model;
		this.folderList=list;

		// Columns, renderer and sorter do not exist until ancestorAdded runs createTable, so
		// setColumnSize called before display would find no columns.
		addAncestorListener(this);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	//------------------------------------------------------------------
	//	リストを設定する
	//------------------------------------------------------------------
	public void setFolderList(List list) {
		folderList=list;

		// The count is taken before the loop because each removeRow(0) shrinks the model; removing
		// index 0 rowCnt times empties it.
		int rowCnt=model.getRowCount();
		for(int i = 0; i < rowCnt; i++)
			model.removeRow(0);
		insertMyRow(folderList);

		// Reset so that selectionRow does not treat a row at the old index as already selected,
		// since indexes now point at different folders.
		setSelectRowIndex(-1);
	}
	//------------------------------------------------------------------
	//	行（テーブルのdata）を追加する
	//------------------------------------------------------------------
	private void insertMyRow(List list) {
		EgnUtility util=new EgnUtility();
		// Any value other than "small", including null when the property is unset, gives the large
		// image width.
		String sizeStr=util.getUserProperty("chizuImageDispSize");

		int folderNum=folderList.size();
		int row=0;
		for(int i = 0; i < folderNum; i++) {
			// setRowCount truncates or pads the model to exactly row+1 rows, so the model ends
			// with one row per folder even if it held rows before.
			model.setRowCount(row+1);

			int lineNo=i+1;
			// Stored as a String; column 0 is ordered by ComparatorInt so that "2" sorts before
			// "10".
			model.setValueAt(String.valueOf(lineNo), row, 0);

			File file=(File)folderList.get(i);

			String name=file.getName();
			model.setValueAt(name, row, 1);

			// 地図画像の表示
			EgnUtilityImage ui=new EgnUtilityImage();
			// The path is built with a "/" separator under the folder's project subdirectory.
			String pathFile=file.getPath()+"/project/"+"chizuImage.gif";
			ImageIcon icon=ui.ImageIconReadIO(pathFile);
			if("small".equals(sizeStr)) {
				// A height of -1 keeps the aspect ratio: a 480x240 image becomes 120x60, which
				// fits the small row height of 60.
				Image scaledImg=icon.getImage().getScaledInstance(120, -1,Image.SCALE_SMOOTH);
				icon=new ImageIcon(scaledImg);
			} else {
				Image scaledImg=icon.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, Image.SCALE_SMOOTH);
				icon=new ImageIcon(scaledImg);
			}
			model.setValueAt(icon, row, 2);

			EgnUtilityUtility utilutil=new EgnUtilityUtility();

			pathFile=file.getPath()+"/project/"+"createTouchFile.txt";
			// The text shown is whatever updateDateFormat returns for this touch file.
			String date=utilutil.updateDateFormat(pathFile);
			model.setValueAt(date, row, 3);

			pathFile=file.getPath()+"/project/"+"updateTouchFile.txt";
			String update=utilutil.updateDateFormat(pathFile);
			model.setValueAt(update, row, 4);

			// 備考の表示
			String biko=util.getBikoString(file);
			model.setValueAt(biko, row, 5);
			row++;
		}
	}
	//------------------------------------------------------------------
	//	セルの編集可否
	//------------------------------------------------------------------
	public boolean isCellEditable( int row, int column ){
		super.isCellEditable(row, column);
		// Returns false for every cell, so the table is read-only; the superclass result is
		// ignored.
		return false;
	}
	//------------------------------------------------------------------
	//	ロード
	//------------------------------------------------------------------
	public void ancestorAdded( AncestorEvent event ){
		// テーブルの編集
		if(tableCreated) return;
		// The flag is set before createTable, so the build runs once even if createTable triggers
		// another ancestor event.
		tableCreated=true;
		createTable();
	}
	private void setSelectRowIndex(int idx) {selectIndex=idx;}
	public int getSelectRowIndex() {return selectIndex;}
	private void setProjectName(String name) {projectName=name;}
	public String getProjectName() {return projectName;}

	private void setCreateDate(String date) {createDate=date;}
	public String getCreateDate() {return createDate;}

	private void setUpdateDate(String date) {updateDate=date;}
	public String getUpdateDate() {return updateDate;}

	private void setBiko(String b) {biko=b;}
	public String getBiko() {return biko;}

	//------------------------------------------------------------------
	// 行の情報を編集パネルにセットする
	//------------------------------------------------------------------
	public void selectionRow() {
		// 行位置を取得
		int w=getSelectedRow();
		// getSelectedRow gives -1 when the selection is cleared, for example after the rows are
		// rebuilt.
		if(w<0) return;

		// ソート状態を考慮し表示上の行位置をモデル上の行位置に変換する
		int index=convertRowIndexToModel(w);
		if(index<0) return;

		// すでに同じ項目を再選択している場合は何もしない
		if(getSelectRowIndex()==index) {
			return;
		}
		setSelectRowIndex(index);

		// Values are read from the model by model index, so they are correct whatever the sort
		// order. Columns 1, 3, 4 and 5 must hold Strings or the casts fail.
		String projctName=(String)model.getValueAt(index, 1);
		String createDate=(String)model.getValueAt(index, 3);
		String updateDate=(String)model.getValueAt(index, 4);
		String biko=(String)model.getValueAt(index, 5);
		// This check comes after selectIndex is updated, so a row with a null name is remembered
		// as selected but leaves the stored fields and buttons as they were.
		if(projctName==null) return;

		setProjectName(projctName);
		setCreateDate(createDate);
		setUpdateDate(updateDate);
		setBiko(biko);

		// Nothing in this class disables the buttons again, even when setFolderList clears the
		// selection.
		editPanel.setButtonEnable(true);
	}

	/**********************************************************************
	 * 	カラムサイズ（表の幅）と画像サイズを変更する
	 * @param kind 1=画像サイズ小 それ以外=大
	 **********************************************************************/
	public void setColumnSize(int kind) {
		// 画像種別をセット
		imageKind=kind;
		// カラムサイズ
		DefaultTableColumnModel columnModel=(DefaultTableColumnModel)getColumnModel();
		TableColumn column=null;
		// Column indexes 0 to 5 assume createTable has already set six columns; getColumn throws
		// if they are missing.
		column=columnModel.getColumn(0);
		column.setPreferredWidth(50);
		column=columnModel.getColumn(1);
		column.setPreferredWidth(220);

		column=columnModel.getColumn(2);
		if(imageKind==1) {
			column.setPreferredWidth(120);
			setRowHeight(60);
		} else {
			column.setPreferredWidth(240);
			setRowHeight(120);
		}

		column=columnModel.getColumn(3);
		column.setPreferredWidth(170);
		column=columnModel.getColumn(4);
		column.setPreferredWidth(170);
		column=columnModel.getColumn(5);
		column.setPreferredWidth(340);

		// ユーザプロパティ更新
		EgnUtility util=new EgnUtility();
		// The choice is saved so the next insertMyRow or createTable uses the same size; any kind
		// other than 1 is stored as "big".
		if(imageKind==1) {
			util.setUserProperty("chizuImageDispSize", "small");
		} else {
			util.setUserProperty("chizuImageDispSize", "big");
		}

		if(folderList==null) {
			System.out.println("EgnProjectIchiranTableLoad: createTable() folderList is null");
			return;
		}
		// Image Update
		int folderNum=folderList.size();
		int row=0;
		// Only column 2 is rewritten. It uses list index i as model row i, which holds because
		// insertMyRow fills rows in list order and sorting reorders only the view.
		for(int i = 0; i < folderNum; i++) {
			File file=(File)folderList.get(i);
			// 地図画像の表示
			EgnUtilityImage ui=new EgnUtilityImage();
			String pathFile=file.getPath()+"/project/"+"chizuImage.gif";
			ImageIcon icon=ui.ImageIconReadIO(pathFile);
			if(imageKind==1) {
				Image scaledImg=icon.getImage().getScaledInstance(120, -1,Image.SCALE_SMOOTH);
				icon=new ImageIcon(scaledImg);
			} else {
				Image scaledImg=icon.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, Image.SCALE_SMOOTH);
				icon=new ImageIcon(scaledImg);
			}
			model.setValueAt(icon, row, 2);
			row++;
		}
	}
	//------------------------------------------------------------------
	// テーブルの作成
	//------------------------------------------------------------------
	public void createTable() {
		// With auto-resize off the preferred widths are kept, giving 1070 pixels in total for
		// small images or 1190 for large ones.
		setAutoResizeMode(AUTO_RESIZE_OFF);
		// DefaultTableModel reports Object as the class of every column, so this renderer handles
		// every cell.
		setDefaultRenderer(Object.class,new BirowTableRenderer());

		// リストに対して選択状態を設定
		getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Intermediate events during a drag are skipped, so selectionRow runs once
						// per finished change.
						if(e.getValueIsAdjusting()) return;
						selectionRow();
					}
				}
		);

		EgnUtility util=new EgnUtility();
		String sizeStr=util.getUserProperty("chizuImageDispSize");

		// コラム（テーブルヘッダ）
		final int fieldNum=6; // 列数
		String[] names=new String[fieldNum];
		names[0]="行番号";
		names[1]="プロジェクト名";
		names[2]="保存時画面";
		names[3]="作成日時";
		names[4]="更新日時";
		names[5]="備考";
		model.setColumnIdentifiers(names);
		model.setColumnCount(names.length);

		// カラムサイズ（表の幅）
		DefaultTableColumnModel columnModel=(DefaultTableColumnModel)getColumnModel();
		TableColumn column=null;
		column=columnModel.getColumn(0);
		column.setPreferredWidth(50);
		column=columnModel.getColumn(1);
		column.setPreferredWidth(220);
		column=columnModel.getColumn(2);

		if("small".equals(sizeStr)) {
			column.setPreferredWidth(120);
			setRowHeight(60);
		} else {
			column.setPreferredWidth(240);
			setRowHeight(120);
		}

		column=columnModel.getColumn(3);
		column.setPreferredWidth(170);
		column=columnModel.getColumn(4);
		column.setPreferredWidth(170);
		column=columnModel.getColumn(5);
		column.setPreferredWidth(340);

		// With no list the table has headers and widths but no rows and no sorter.
		if(folderList==null) {
			System.out.println("EgnProjectIchiranTableEdit: createTable() folderList is null");
			return;
		}
		// 表を組み立て
		insertMyRow(folderList);

		//ソート機能を追加 // 数字の並び替え用
		TableRowSorter sorter=new TableRowSorter<DefaultTableModel>(model);
		// ソート条件：数値バージョン
		sorter.setComparator(0, new ComparatorInt());
		setRowSorter(sorter);
	}
	/**
	 * 	セルのレンダリングの際にツールチップ（プロジェクト名とレイヤ名）を設定
	 */
	public Component prepareRenderer(TableCellRenderer tcr, int row, int column) {
		// Returns null instead of a component when no renderer is supplied, after printing the row
		// and column.
		if(tcr==null) {
			System.out.println("EgnProjectIchiranTableReadLayer: prepareRenderer() tcr is null");
			System.out.println("EgnProjectIchiranTableReadLayer: prepareRenderer() row="+row);
			System.out.println("EgnProjectIchiranTableReadLayer: prepareRenderer() column="+column);
			return null;
		}
		// スーパークラスのメソッドを呼び出し今設定されているComponentを取得
		Component c=super.prepareRenderer(tcr, row, column);

		// このテーブルでは、JLabelを使用
		if(c instanceof JComponent) {
			// モデル上の行番号に変換
			int mr=convertRowIndexToModel(row);
			// モデル上の列番号に変換
			convertColumnIndexToModel(column);

			// The tooltip depends only on the project name in model column 1, so all cells of a
			// row show the same text.
			String project=(String)model.getValueAt(mr, 1);
			String layerNames=getToolTipString(project);
			if(layerNames==null) {
				((JComponent)c).setToolTipText("");
			} else if(layerNames.length()==0) {
				((JComponent)c).setToolTipText("");
			} else {
				((JComponent)c).setToolTipText(layerNames);
			}
		}
		return c;
	}
	// ツールチップ用のHTML文字列を作成
	private String getToolTipString(String project) {
		// Builds "<html>" text with the project name and one "(n) name(kind)" line per layer. If
		// either array is null, only the header is returned, without a closing tag.
		EgnUtility util=new EgnUtility();
		String[] layerNames=util.loadProjectLayerName(project);
		if(layerNames==null) {
			return "<html>【プロジェクト名】<br>　"+project+"<br>【レイヤ名】<br>";
		}
		String[] layerKindStr=util.loadProjectLayerKind(project);
		if(layerKindStr==null) {
			return "<html>【プロジェクト名】<br>　"+project+"<br>【レイヤ名】<br>";
		}
		// 変換後の種別表示
		String[] layerKindStrJpn=null;
		if(layerKindStr!=null) {
			layerKindStrJpn=new String[layerKindStr.length];
			EgnUtilityUtility utilutil=new EgnUtilityUtility();
			// The kind array must be at least as long as the name array, or the loop below goes
			// out of bounds.
			for(int i = 0; i < layerKindStr.length; i++) {
				// 数値以外の値はそのまま表示する
				if(!utilutil.checkInteger(layerKindStr[i])) {
					layerKindStrJpn[i]=layerKindStr[i];
					continue;
				}
				layerKindStrJpn[i]=util.convertLayerKind2LayerKindStr(utilutil.parseInt(layerKindStr[i]));
			}
		}

		String work="<html>【プロジェクト名】<br>　"+project+"<br>【レイヤ名】<br>";
		for(int i = 0; i < layerNames.length; i++) {
			// For example, names ["roads","rivers"] with kinds ["2","abc"] give "(1) roads(…)"
			// using the converted kind for 2, then "(2) rivers(abc)".
			work+="("+(i+1)+") "+layerNames[i]+"("+layerKindStrJpn[i]+")"+"<br>";
		}
		work+="</html>";
		return work;
	}
	//------------------------------------------------------------------
	// 1行おきに背景色を変えるセルレンダラ
	//------------------------------------------------------------------
	public class BirowTableRenderer extends DefaultTableCellRenderer {
		/**
		 * Even view rows (0, 2, …) are light green and odd rows white. Because r is a view index,
		 * the stripes stay in place after sorting.
		 */
		Color BIROW_COLOR=new Color( 204,255,204 ); // 薄緑色
		Color ORG_COLOR=Color.WHITE;
		// コンストラクタ
		public BirowTableRenderer(){}
		public Component getTableCellRendererComponent(JTable tb, Object val
				, boolean isSelected, boolean hasFocus
				, int r, int c) {
			// setBackground here sets the renderer's unselected background, so selected rows still
			// get the table's selection color from the superclass call.
			if(r%2==0)
				setBackground( BIROW_COLOR );
			else
				setBackground( ORG_COLOR );
			// c is a view column index, so if columns are dragged into a new order, the alignment
			// follows position rather than content.
			switch(c) {
			case 0:
				setHorizontalAlignment( SwingConstants.CENTER );	// 行番号
				break;
			case 1:
				setHorizontalAlignment( SwingConstants.LEFT );		// プロジェクト名
				break;
			case 2:
				setHorizontalAlignment( SwingConstants.CENTER );	// 保存時画面
				break;
			case 3:
				setHorizontalAlignment( SwingConstants.CENTER );	// 作成日時
				break;
			case 4:
				setHorizontalAlignment( SwingConstants.CENTER );	// 更新日時
				break;
			case 5:
				setHorizontalAlignment( SwingConstants.LEFT );		// 備考
				break;
			default:
				setHorizontalAlignment( SwingConstants.LEFT );
				break;
			}
			return super.getTableCellRendererComponent(tb, val, isSelected,hasFocus,r,c);
		}
	}

	/**********************************************************************
	 * 	数値を比較するComparatorクラス
	 **********************************************************************/
	public class ComparatorInt implements Comparator {
		/**
		 * Empty text sorts first. Otherwise the result is the difference of the parsed integers:
		 * "2" against "10" gives -8, so 2 comes first.
		 */
		public int compare(Object a,Object b){
			try {
				String x=(String)a;
				String y=(String)b;
				x=x.trim();
				y=y.trim();
				// 空文字は先頭に並べる
				if(x.length()==0)
					return -1;
				if(y.length()==0)
					return 1;
				EgnUtilityUtility utilutil=new EgnUtilityUtility();

				return utilutil.parseInt(x)-utilutil.parseInt(y);

			}
			catch(Exception e) {
				// Any failure, such as a cast or parse error, falls back to decimal comparison.
				e.printStackTrace();
				// 該当しない項目
				return new ComparatorDbl().compare(a,b);
			}
		}
	}

	/**********************************************************************
	 * 	実数値を比較するComparatorクラス
	 **********************************************************************/
	public class ComparatorDbl implements Comparator {
		/**
		 * Non-numeric text on either side compares as equal. Otherwise only the sign of the
		 * difference counts: "1.5" against "1.25" gives 1.
		 */
		public int compare(Object a,Object b){
			try {
				String x=(String)a;
				String y=(String)b;
				x=x.trim();
				y=y.trim();
				// 空文字は先頭に並べる
				if(x.length()==0)
					return -1;
				if(y.length()==0)
					return 1;
				EgnUtilityUtility utilutil=new EgnUtilityUtility();
				// 数値以外のものはオーダーを付けない
				if(!utilutil.checkDouble(x))
					return 0;
				if(!utilutil.checkDouble(y))
					return 0;

				double k=utilutil.parseDouble(x)-utilutil.parseDouble(y);
				if(k>0)
					return 1;
				else if(k<0)
					return -1;
				else
					return 0;

			}
			catch(Exception e) {
				e.printStackTrace();
				// 該当しない項目
				return new ComparatorStr().compare(a,b);
			}
		}
	}

	/**********************************************************************
	 * 	文字を比較するComparatorクラス
	 **********************************************************************/
	public class ComparatorStr implements Comparator {
		/**
		 * Compares trimmed text in lexicographic order; a null or non-String value ends in the
		 * catch and is treated as equal.
		 */
		public int compare(Object a,Object b){
			try {
				String x=(String)a;
				String y=(String)b;
				x=x.trim();
				y=y.trim();
				return x.compareTo(y);
			}
			catch(Exception e) {
				System.out.println("EgnProjectIchiranTableEdit: ComparatorStr:compare() ERROR");
				e.printStackTrace();
				return 0;
			}
		}
	}
	//------------------------------------------------------------------
	//	マウス
	//------------------------------------------------------------------
	public void mouseClicked (MouseEvent e) {}
	public void mouseEntered (MouseEvent e) {}
	public void mouseExited  (MouseEvent e) {}
	public void mousePressed (MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	//------------------------------------------------------------------
	//	アクション
	//------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {}

	/**
	 * Only ancestorAdded acts. Removing or moving an ancestor leaves the rows and tableCreated
	 * unchanged, so adding the table again does not rebuild it.
	 */
	public void ancestorRemoved(AncestorEvent event) {}
	public void ancestorMoved(  AncestorEvent event) {}
}
