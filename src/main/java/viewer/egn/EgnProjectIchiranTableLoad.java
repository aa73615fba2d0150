/*
 * A read-only, single-selection Swing table that lists project folders. Each time the table gains
 * a visible ancestor, createTable rebuilds six columns from the folder list: a row number, the
 * folder name, a scaled "chizuImage.gif" thumbnail, dates read through touch files, and a remark
 * string. It then installs a row sorter with an integer comparator on the row-number column. A
 * selection listener maps the chosen view row to its model row, stores that index and the folder
 * name, and enables the open button. setColumnSize switches the thumbnail size, saves the choice
 * as the user property that createTable reads back, and rescales the image column in place.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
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

public class EgnProjectIchiranTableLoad extends JTable implements AncestorListener {

  private DefaultTableModel model = null;
  /**
   * Holds File entries, read by index; row i of the model is filled from element i, in list order
   * before any sorting.
   */
  private List folderList = null;
  private JButton openBtn = null;
  /**
   * Model row index of the last completed selection; -1 until a row is chosen, and not reset when
   * the selection is cleared.
   */
  private int selectIndex = -1;
  private String projectName = "";

  // 1:小さい画像 それ以外:大きい画像
  private int imageKind = 1;
  // ソート対象の列番号
  private int sortIndex = -1;
  // セレクション用のリスナー
  private ListSelectionListener selectionListener = null;


  public EgnProjectIchiranTableLoad(
      DefaultTableModel tableModel, 
      List inputfolderList,
      JButton openButton,
      int sort) {
    
    // The same model object is stored in the model field, so createTable, selectionRow and
    // prepareRenderer all read and write the rows shown here.
    super(tableModel);
    // 外部から渡された引数をフィールドに格納
    openBtn = openButton;
    model = tableModel;
    folderList = inputfolderList;
    // Rows are filled in ancestorAdded, not in the constructor, so the table stays empty until it
    // is placed in a shown hierarchy, and every re-add rebuilds it.
    addAncestorListener(this);
    setSortIndex(sort);  // ソート対象列番号

    // セレクト設定
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  }

  private void setSortIndex(int si) {
    sortIndex = si; 
  }

  private int getSortIndex() {
    return sortIndex;
  }

  public boolean isCellEditable(int rowIndex, int mColIndex) {
    // The superclass result is discarded; every cell is read-only.
    super.isCellEditable(rowIndex, mColIndex);
    return false;
  }

  public void ancestorAdded(AncestorEvent event) {
    // 再描画
    createTable(sortIndex);

  }

  private void setSelectRowIndex(int idx) {
    selectIndex = idx;
  }
  public int getSelectRowIndex() {
    return selectIndex;
  }
  private void setProjectName(String name) {
    projectName = name;
  }

  public String getProjectName() {
    return projectName;
  }

  public void selectionRow() {
    int row = this.getSelectedRow();
    if(row == -1) {
      return;
    }

    // After sorting, view and model order differ; for example, with three rows sorted in reverse,
    // view row 0 is model row 2, so the model index is needed to read the right folder name.
    int modelRow = this.convertRowIndexToModel(row);
    if(modelRow < 0) {
      return;
    }
    setSelectRowIndex(modelRow);

    String folderName = (String)model.getValueAt(modelRow, 1);
    setProjectName(folderName);
    // The button is only enabled here; nothing in this class disables it again.
    openBtn.setEnabled(true);

  }
  /**
   * ik 1 gives a 120-wide image column with 60-pixel rows; any other value gives 240 and 120. The
   * stored "small" or "big" property is what later createTable calls read.
   */
  public void setColumnSize(int ik) {
    imageKind = ik;
    DefaultTableColumnModel tcm = null;
    tcm = (DefaultTableColumnModel) this.getColumnModel();
    TableColumn column = null;

    column = tcm.getColumn(0);
    column.setPreferredWidth(50);
    column = tcm.getColumn(1);
    column.setPreferredWidth(220);
    column = tcm.getColumn(2);
    if ( imageKind == 1 ) {
      column.setPreferredWidth(120);
      this.setRowHeight(60);
    }else {
      column.setPreferredWidth(240);
      this.setRowHeight(120);
    }
    column = tcm.getColumn(3);
    column.setPreferredWidth(170);
    column = tcm.getColumn(4);
    column.setPreferredWidth(170);
    column = tcm.getColumn(5);
    column.setPreferredWidth(340);

    // 画像の表示サイズを保存
    EgnUtility utility = new EgnUtility();
    if ( imageKind == 1 ) {
      utility.setUserProperty("chizuImageDispSize", "small");
    }else {
      utility.setUserProperty("chizuImageDispSize", "big");
    }

    // プロジェクトの画像を表示サイズに合わせて設定
    if   (folderList == null){
      System.out.println("EgnProjectIchiranTableLoad: createTable() folderList is null");
      return;
    }
    int folderNum = folderList.size();
    int row = 0;
    // Icons are written to rows 0..n-1 in list order, so the model must already hold one row per
    // folder, built by createTable from this same list.
    for (int i = 0; i < folderNum; i++) {

      File file = (File)folderList.get(i);

      EgnUtilityImage utilImage = new EgnUtilityImage();
      String pathFile = file.getPath() + "/" + "project/" + "chizuImage.gif" ;
      ImageIcon icon = utilImage.ImageIconReadIO(pathFile);

      if ( imageKind == 1 ) {
        // A height of -1 keeps the image's aspect ratio at width 120.
        Image scaledImg = icon.getImage().getScaledInstance(120, -1, Image.SCALE_SMOOTH);
        ImageIcon  scaledIcon = new ImageIcon(scaledImg);
        icon = scaledIcon;
      }else {
        Image scaledImg = icon.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, Image.SCALE_SMOOTH);
        ImageIcon  scaledIcon = new ImageIcon(scaledImg);
        icon = scaledIcon;
      }

      model.setValueAt(icon, row, 2);
      row++;
    }


  }

  /**
   * sort only decides whether a sort key is applied; the column used is the one stored by the
   * constructor.
   */
  public void createTable(int sort) {
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    this.setDefaultRenderer(Object.class, new BirowTableRenderer());
    // セレクション用のリスナーをセット
    this.getSelectionModel().removeListSelectionListener(selectionListener);
    selectionListener = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      // 選択操作中は処理しない。選択確定後に処理する。
    if(e.getValueIsAdjusting()){
        return;
      }
      selectionRow();
    }
    };
    this.getSelectionModel().addListSelectionListener(selectionListener);
    // 画像サイズを確認
    EgnUtility utility = new EgnUtility();
    // Any value other than "small", including a missing property, selects the large layout below.
    String sizeStr = utility.getUserProperty("chizuImageDispSize");
  
    int fieldNum = 6;
    String records[] = new String[fieldNum];
    records[0] = "行番号";
    records[1] = "プロジェクト名";
    records[2] = "保存時画面";
    records[3] = "作成日時";
    records[4] = "更新日時";
    records[5] = "備考";
    
    model.setColumnIdentifiers(records);
    model.setColumnCount(records.length);

    DefaultTableColumnModel tcm = null;
    tcm = (DefaultTableColumnModel) this.getColumnModel();
    TableColumn column = null;

    column = tcm.getColumn(0);
    column.setPreferredWidth(50);
    column = tcm.getColumn(1);
    column.setPreferredWidth(220);
    column = tcm.getColumn(2);
    if ( "small".equals(sizeStr) ) {
      column.setPreferredWidth(120);
      this.setRowHeight(60);
    }else {
      column.setPreferredWidth(240);
      this.setRowHeight(120);
    }
    column = tcm.getColumn(3);
    column.setPreferredWidth(170);
    column = tcm.getColumn(4);
    column.setPreferredWidth(170);
    column = tcm.getColumn(5);
    column.setPreferredWidth(340);

    // 登録したプロジェクトの名前をテーブルに設定
    if   (folderList == null){
      System.out.println("EgnProjectIchiranTableLoad: createTable() folderList is null");
      return;
    }
    int folderNum = folderList.size();
    int row = 0;
    for (int i = 0; i < folderNum; i++) {

      // Growing the row count one step at a time means the first pass truncates any rows left from
      // an earlier build down to one.
      model.setRowCount(row + 1);
      // Row numbers are 1-based strings; for example, i = 0 gives "1". Because they are strings,
      // column 0 needs the integer comparator set below.
      int lineNo = i + 1;
      String itemValue = String.valueOf(lineNo);
      model.setValueAt(itemValue, row, 0);

      File file = (File)folderList.get(i);

      String name = file.getName();
      model.setValueAt(name, row, 1);

      EgnUtilityImage utilImage = new EgnUtilityImage();
      String pathFile = file.getPath() + "/" + "project/" + "chizuImage.gif" ;
      ImageIcon icon = utilImage.ImageIconReadIO(pathFile);

      if ( "small".equals(sizeStr) ) {
        Image scaledImg = icon.getImage().getScaledInstance(120, -1, Image.SCALE_SMOOTH);
        ImageIcon  scaledIcon = new ImageIcon(scaledImg);
        icon = scaledIcon;
      }else {
        Image scaledImg = icon.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, Image.SCALE_SMOOTH);
        ImageIcon  scaledIcon = new ImageIcon(scaledImg);
        icon = scaledIcon;
      }

      model.setValueAt(icon, row, 2);

      // プロジェクトの作成日時と更新日時
      EgnUtilityUtility util = new EgnUtilityUtility();
      pathFile = file.getPath() + "/" + "project/" + "createTouchFile.txt" ;
      String date = util.updateDateFormat(pathFile);
      model.setValueAt(date, row, 3);

      pathFile = file.getPath() + "/" + "project/" + "updateTouchFile.txt" ;
      String update = util.updateDateFormat(pathFile);
      model.setValueAt(update, row, 4);

      String biko = utility.getBikoString(file);
      model.setValueAt(biko, row, 5);

      row++;
    }
  
    // テーブルにコンパレータ(比較演算子)を設定
    TableRowSorter<DefaultTableModel> sorter =
        new TableRowSorter<DefaultTableModel>(model);
    // 行番号に整数のコンパレータをセット
    sorter.setComparator(0, new ComparatorInt());
    // Without the integer comparator, column 0 would sort as text, putting "10" before "2".
    this.setRowSorter(sorter);

    // ソート設定
    int si = getSortIndex();
    // The parameter is only tested against -1; the key uses the stored index si in descending
    // order, so with si = 0 the last folder ends up on top.
    if ( sort != -1 ) {

      RowSorter.SortKey sortKey = new RowSorter.SortKey(si, SortOrder.DESCENDING);
      getRowSorter().setSortKeys(Collections.singletonList(sortKey));

    }
  }

  /**
   * 各セルのツールチップにプロジェクト名とレイヤ一覧を設定する。
   */
  public Component prepareRenderer(
      TableCellRenderer tcr, 
      int row, 
      int column)
  {
    // With no renderer, nothing is drawn for the cell and only the row and column are logged.
    if   (tcr == null){
      System.out.println("EgnProjectIchiranTableLoad: prepareRenderer() tcr is null");
      System.out.println("EgnProjectIchiranTableLoad: prepareRenderer() row="+row);
      System.out.println("EgnProjectIchiranTableLoad: prepareRenderer() column="+column);
      return null;
    }

    Component c = super.prepareRenderer(tcr, row, column);

    if(c instanceof JComponent) {
      // The tooltip always comes from the project in model column 1 of this row, whichever column
      // is being painted.
      int mr = this.convertRowIndexToModel(row);
      this.convertColumnIndexToModel(column);
      String project = (String)model.getValueAt(mr, 1);

      // This runs for every cell that is painted, so the layer lookups are repeated on each
      // repaint.
      String layerNames = getToolTipString(project);

      // A null or empty string clears the tooltip rather than leaving an earlier one.
      if(layerNames == null){
        ((JComponent)c).setToolTipText("");
      }else{
        if(layerNames.length() == 0) {
          ((JComponent)c).setToolTipText("");
        }else {
          ((JComponent)c).setToolTipText(layerNames);
        }
      }

    }
    return c;

  }

    /**
     * Builds an HTML tooltip with the project name followed by one line per layer, such as "(1)
     * name(kind)". If either lookup returns null, only the header is returned. Kind values that
     * parse as integers are converted to display text; others are shown as stored. The kind array
     * must be at least as long as the name array.
     */
    private String getToolTipString(String project) {
      EgnUtility utility = new EgnUtility();
      String[] layerNames = utility.loadProjectLayerName(project);
      if(layerNames == null){
        return "<html>【プロジェクト名】<br>　" + project + "<br>【レイヤ名】<br>";
      }
  
      // LayerKindを取得
      String[] layerKindStr = utility.loadProjectLayerKind(project);
      if(layerKindStr == null){
        return "<html>【プロジェクト名】<br>　" + project + "<br>【レイヤ名】<br>";
      }
      // LayerKindを文字型に変換
      String[] layerKindStrJpn = null;
      if(layerKindStr != null){
        layerKindStrJpn = new String[layerKindStr.length];
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        for(int i=0; i<layerKindStr.length; i++){
          if(!utilutil.checkInteger(layerKindStr[i])){
            layerKindStrJpn[i] = layerKindStr[i];
          }else{
            layerKindStrJpn[i] = utility.convertLayerKind2LayerKindStr(utilutil.parseInt(layerKindStr[i]));
          }
        }
      }
      
  
      String work = "<html>【プロジェクト名】<br>　" + project + "<br>【レイヤ名】<br>";
      for(int i = 0; i < layerNames.length; i++) {
        work = work + "("+(i+1)+") " + layerNames[i] + "("+layerKindStrJpn[i]+")" + "<br>";
      }
      work = work + "</html>";
      return work;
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
   * Required by AncestorListener; removal and movement need no rebuild.
   */
  public void ancestorRemoved(AncestorEvent event) {
  }
  public void ancestorMoved(AncestorEvent event) {
  }

  /**
   * Stripes rows by view index: even rows are light green and odd rows white. Because
   * setBackground only sets the unselected colour, selected rows still use the table's selection
   * colour from the superclass call.
   */
  public class BirowTableRenderer extends DefaultTableCellRenderer {
    Color BIROW_COLOR = new Color(204,255,204); // 薄緑色
    Color ORG_COLOR = Color.WHITE;
    public Component getTableCellRendererComponent(
        JTable table, 
        Object value,
        boolean isSelected, 
        boolean hasFocus, 
        int row, 
        int column) {

        // row is a view index, so the stripes stay in alternating order after sorting.
        if (row % 2 == 0) {
            setBackground(BIROW_COLOR);
        }else {
            setBackground(ORG_COLOR);
        }

        // Row number, image and the two dates are centred; name, remarks and any extra column are
        // left-aligned.
        switch(column){
          case 0:
            setHorizontalAlignment(SwingConstants.CENTER);
            break;
          case 1:
            setHorizontalAlignment(SwingConstants.LEFT);
            break;
          case 2:
            setHorizontalAlignment(SwingConstants.CENTER);
            break;
          case 3:
            setHorizontalAlignment(SwingConstants.CENTER);
            break;
          case 4:
            setHorizontalAlignment(SwingConstants.CENTER);
            break;
          case 5:
            setHorizontalAlignment(SwingConstants.LEFT);
            break;
          default:
            setHorizontalAlignment(SwingConstants.LEFT);
            break;
        }

        return super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
    }
  }

  
  //--------------------------------------------------
  /**
   * 整数文字列のコンパレータ(比較演算子)
   * 比較に失敗したときは実数として比較する。
   *
   */
  public class ComparatorInt implements Comparator {
    /**
     * Compares trimmed strings as integers. A blank left value returns -1 whatever the right value
     * is, and a blank right value returns 1. Any exception, such as a non-String value, falls back
     * to ComparatorDbl.
     */
    public int compare(Object o1, Object o2) {
      try {
        String x = (String)o1;
        String y = (String)o2;
        x = x.trim();
        y = y.trim();
        // ブランクはY項目にあっても上にあげる（降順ソート時に下がる）
        if( x.length() == 0) {
          return -1;
        }
        if( y.length() == 0) {
          return 1;
        }
        EgnUtilityUtility utilutil = new EgnUtilityUtility(); 
        // The result is the plain difference; for example, "3" against "12" gives -9, so 3 sorts
        // before 12.
        return utilutil.parseInt(x) - utilutil.parseInt(y);
      }
      catch (Exception e) {
        e.printStackTrace();
        return new ComparatorDbl().compare(o1, o2);
      }
    }
  }
  
  
  //--------------------------------------------------
  /**
   * 実数文字列のコンパレータ(比較演算子)
   * 比較に失敗したときは文字列として比較する。
   *
   */
  public class ComparatorDbl implements Comparator {
    public int compare(Object o1, Object o2) {
      try {
        String x = (String)o1;
        String y = (String)o2;
        x = x.trim();
        y = y.trim();
        // ブランクはY項目にあっても上にあげる（降順ソート時に下がる）
        if( x.length() == 0) {
          return -1;
        }
        if( y.length() == 0) {
          return 1;
        }
        EgnUtilityUtility utilutil = new EgnUtilityUtility(); 
        //  実数に変換できなければ0:同等とみなす
        if(!utilutil.checkDouble(x)){
          // A value that is not a real number makes the pair count as equal instead of throwing.
          return 0;
        }
        if(!utilutil.checkDouble(y)){
          return 0;
        }
  
        // Only the sign of the difference is used: 2.5 against 2.0 gives 0.5, which returns 1,
        // whereas casting 0.5 to int would wrongly report equality.
        double a = utilutil.parseDouble(x) - utilutil.parseDouble(y);
        if(a > 0) return 1;
        else if(a < 0) return -1;
        else return 0;
      }
      catch (Exception e) {
        e.printStackTrace();
        return new ComparatorStr().compare(o1, o2);
      }
    }
  }
  
  
  //--------------------------------------------------
  /**
   * 文字列のコンパレータ(比較演算子)
   *
   */
  public class ComparatorStr implements Comparator {
    public int compare(Object o1, Object o2) {
      try {
        String x = (String)o1;
        String y = (String)o2;
        x = x.trim();
        y = y.trim();
        
        // Plain lexicographic order, so "10" sorts before "9".
        return x.compareTo(y);
      }
      catch (Exception e) {
        System.out.println("EgnProjectIchiranTableLoad: ComparatorStr:compare() ERROR");
        e.printStackTrace();
        // If the comparison fails, for example on non-String values, the pair is treated as equal
        // so sorting can still continue.
        return 0;
      }
    }
  }


}
