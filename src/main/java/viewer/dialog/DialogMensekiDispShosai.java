/*
 * Shows a modal dialog listing every vertex of one primitive, looked up by layer, segment and
 * primitive index in EgnStaticDataBuffer, with its latitude and longitude in decimal and
 * degree-minute-second form plus step and running distances. myInit fills the table, works out the
 * area and perimeter strings, and builds the buttons before the constructor makes the dialog
 * visible. The unit-bearing strings are kept in fields so csvWrite can repeat them in the file.
 * csvSave picks a file, runs csvWrite, and then reads the csvWriteFailed flag that csvWrite sets
 * to decide whether to report an error or remember the folder.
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

/*
 * 面積算出の詳細表示
 *        選択オブジェクトの座標点の緯度・経度（度、度分秒）と点間距離・累計距離を表示
 *        座標点を基に面積と周囲長を算出して表示し、CSV出力を行う
 */
public class DialogMensekiDispShosai extends JDialog implements ActionListener
{
  
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    /**
     * One font shared by both buttons and both labels.
     */
    private Font font01 = new Font(fontKind, fontType,fontSize);

    /**
     * Parent frame, reused later as the owner of the file save dialog.
     */
    private JFrame jframe = null;

    private JButton csvButton = null;
    private JButton closeButton = null;

    private DefaultTableModel tableModel = null;

    /**
     * Used both as table headers and as the CSV header line, so the table and the file have the
     * same seven columns in this order.
     */
    private String[] columnNames = new String[] { "NO." , "緯度(度)","経度(度)","緯度(度分秒)","経度(度分秒)","距離(m)","累計距離(m)"} ;

    /**
     * Area text for the label; men and taniMenseki keep the number and unit apart so csvWrite can
     * reuse them.
     */
    private String mensekiStr = "";
    private String men = "";
    private String taniMenseki = "" ;
    /**
     * Perimeter text for the label; kyo and taniShui keep the number and unit apart in the same
     * way.
     */
    private String kyoriGokeiStr = "";
    private String kyo = "";
    private String taniShui = "";

    // Set by csvWrite when writing the CSV did not complete.
    private boolean csvWriteFailed = false;


  public DialogMensekiDispShosai(JFrame parent,String title,int layerIndex,int segIndex,int primIndex)
  {
    // JDialogクラスの第三引数をtrueにしてモーダル表示
    super(parent,title,true);
    this.jframe = parent;
    
    // Content-paneに部品を配置していく
    getContentPane().setLayout(new BorderLayout(2,2));
    
    // Must run before setVisible, because the size set inside myInit depends on the row count.
    myInit(layerIndex,segIndex,primIndex);
    
    // ウィンドウが操作された時の動作定義
    addWindowListener(new WinAdapter());
    
    // ウィンドウの座標設定
    setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
    setResizable(false);
    setVisible(true);
  }

  private void myInit(int layerIndex,int segIndex,int primIndex)
  {

    // Starts with zero rows; one row of seven strings is added per vertex.
    tableModel = new DefaultTableModel(columnNames,0);
    JTable table = new JTable(tableModel);
    
    // 変えたいセルの表示内容を右寄せ設定
    DefaultTableCellRenderer rendererRight = new DefaultTableCellRenderer();
    rendererRight.setHorizontalAlignment(JLabel.RIGHT);
    // 変えたいセルの表示内容を中央寄せ設定
    DefaultTableCellRenderer rendererCenter = new DefaultTableCellRenderer();
    rendererCenter.setHorizontalAlignment(JLabel.CENTER);

    // １列目の表示内容を中央寄せに変更
    TableColumnModel cm = table.getColumnModel();
    TableColumn clm = cm.getColumn(0);
    clm.setCellRenderer(rendererCenter);
    
    // 緯度の表示内容を右寄せに変更
    clm = cm.getColumn(1);
    clm.setCellRenderer(rendererRight);

    // 経度の表示内容を右寄せに変更
    clm = cm.getColumn(2);
    clm.setCellRenderer(rendererRight);

    // 緯度（度分秒）の表示内容を中央寄せに変更
    clm = cm.getColumn(3);
    clm.setCellRenderer(rendererCenter);

    // 経度（度分秒）の表示内容を中央寄せに変更
    clm = cm.getColumn(4);
    clm.setCellRenderer(rendererCenter);

    // 距離の表示内容を右寄せに変更
    clm = cm.getColumn(5);
    clm.setCellRenderer(rendererRight);
    
    // 累計距離の表示内容を右寄せに変更
    clm = cm.getColumn(6);
    clm.setCellRenderer(rendererRight);

    // Sum of the step distances between consecutive vertices in list order; it becomes the
    // perimeter.
    double kyoriGokei = 0 ;
    // Holds the previous vertex as [latitude, longitude], the reverse of getX_keido/getY_ido
    // order.
    double[] beforeXY = new double[2];
    double[] nowXY    = null;

    EgnUtility util = new EgnUtility();
    
    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
    EgnSegment seg = layer.getSegment(segIndex);
    EgnAllPrimitive prim = seg.getPrimitive(primIndex);

    // With an empty array the loop adds no rows, the perimeter stays 0 and the dialog is sized for
    // the header alone.
    EgnInterfaceCoordinate[] coord = prim.getOriginalVerCoordinates();

    for(int i=0;i<coord.length;i++){
      
      double nx = coord[i].getX_keido();
      double ny = coord[i].getY_ido();

//      初回
      if(i==0){
         
        double sido   = ny;
        double skeido = nx;
        
        beforeXY[0] = ny;
        beforeXY[1] = nx;

        String[]col = new String[7];

        // NO.
        col[0] = String.valueOf(i+1);

        // 緯度
        DecimalFormat decimalFormat = new DecimalFormat("0.00000000");
        col[1] = decimalFormat.format(sido);

        // 経度
        decimalFormat = new DecimalFormat("0.00000000");
        col[2] = decimalFormat.format(skeido);

        // 緯度（度分秒）
        col[3] = String.valueOf(util.do2DoFunByo(sido));
        // 経度（度分秒）
        col[4] = String.valueOf(util.do2DoFunByo(skeido));

        // 距離
        decimalFormat = new DecimalFormat("#,##0.0");
        col[5] = decimalFormat.format(0);

        // 累計距離
        decimalFormat = new DecimalFormat("#,##0.0");
        col[6] = decimalFormat.format(0);

        tableModel.addRow(col);
      }
//      二回目以降
      else{

        double sido   = beforeXY[0];
        double skeido = beforeXY[1];
        double eido   = ny;
        double ekeido = nx;
        
        // A fresh array each time, so after beforeXY is pointed at it, the next iteration's writes
        // do not change the stored previous point.
        nowXY = new double[2];
        nowXY[0] = ny;
        nowXY[1] = nx;

        // 距離計算
        // ここで累計距離のための距離を算出し、累計距離をセット
        double kyori = util.calcKyoriHUBENY(sido, skeido, eido, ekeido);
        kyoriGokei = kyoriGokei + kyori;

        String[]col = new String[7];

        // NO.
        col[0] = String.valueOf(i+1);

        // 緯度
        DecimalFormat decimalFormat = new DecimalFormat("0.00000000");

        col[1] = decimalFormat.format(eido);
      
        // 経度
        decimalFormat = new DecimalFormat("0.00000000");
        col[2] = decimalFormat.format(ekeido);

        // 緯度（度分秒）
        col[3] = String.valueOf(util.do2DoFunByo(eido));
        // 経度（度分秒）
        col[4] = String.valueOf(util.do2DoFunByo(ekeido));

        // 距離
        decimalFormat = new DecimalFormat("#,##0.0");
        col[5] = decimalFormat.format(kyori);

        // 累計距離
        decimalFormat = new DecimalFormat("#,##0.0");
        col[6] = decimalFormat.format(kyoriGokei);
        
        tableModel.addRow(col);
        beforeXY = nowXY;
      }

    }

    DecimalFormat decimalFormat = null;
    
//    面積を算出
    double menseki = util.mensekiKeisanUTM(layerIndex,segIndex,primIndex);
    // From 1,000,000 upward the area is shown in k㎡ with three decimals, e.g. 2,345,678.9 becomes
    // 2.346 k㎡. Below that it stays in ㎡ with one decimal, where HALF_UP can turn 999,999.96 into
    // "1,000,000.0㎡".
    if(menseki >= 1000000){
      menseki = menseki / 1000 / 1000;
      taniMenseki = "k㎡";
      decimalFormat = new DecimalFormat("#,##0.000"); 
      decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
      men = decimalFormat.format(menseki);
    }
    else{
      taniMenseki = "㎡";
      decimalFormat = new DecimalFormat("#,##0.0"); 
      decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
      men = decimalFormat.format(menseki);
    }
    mensekiStr = "面積：" + men + taniMenseki;

//  周長を表示
    if(kyoriGokei >= 10000){
      kyoriGokei = kyoriGokei/1000;
      taniShui = "km";
      decimalFormat = new DecimalFormat("#,##0.000");
      decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
      kyo = decimalFormat.format(kyoriGokei);
      
    }
    else{
      taniShui = "m";
      decimalFormat = new DecimalFormat("#,##0.0");
      decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
      kyo = decimalFormat.format(kyoriGokei);
    }
    kyoriGokeiStr = "周囲長：" + kyo + taniShui;

    JScrollPane sp = new JScrollPane(table);
    
//    サイズ変更

    DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();
    TableColumn column = null;

    column = columnModel.getColumn(0);
    column.setPreferredWidth(40);
    // Column 0 gets the narrow width; all six data columns get 120.
    for(int i=1;i<columnModel.getColumnCount();i++){
      column = columnModel.getColumn(i);
      column.setPreferredWidth(120);
    }
    
//    スクロールバーを設定
    JScrollBar vBar = sp.getVerticalScrollBar();
    vBar.setValue(0);

    getContentPane().add("Center",sp);

    JPanel panel = new JPanel();
    panel.setLayout(new FlowLayout(FlowLayout.CENTER,30,2 )); // 中央寄せ & 横・縦の余白
    getContentPane().add("South",panel);
    
//    CSV出力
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

//    面積表示
    JLabel mensekilbl = new JLabel(mensekiStr);
    mensekilbl.setFont(font01);
    panel.add(mensekilbl);

//    距離表示
    JLabel kyorilbl = new JLabel(kyoriGokeiStr);
    kyorilbl.setFont(font01);
    panel.add(kyorilbl);
    
//    ダイアログwindowサイズを設定
//    15件を超える場合はデフォルト

    int rowHeight = table.getRowHeight();

    // For up to 15 vertices the height fits the rows plus the header row plus 78 pixels for the
    // button panel and border, e.g. a row height of 16 and 5 vertices give 16*6+78 = 174. Longer
    // lists get a fixed 305 and scroll.
    if(coord.length <= 15){
      setSize(705, rowHeight*coord.length+rowHeight*1+73+5);
    }else{
      setSize(705,305);
    }

  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    // The commands are the ones set on the two buttons in myInit. CSV output leaves the dialog
    // open.
    String cmd = e.getActionCommand();
    if ("CSV_OUT".equals(cmd)){
      csvSave();
      return;
    }
    if ("CLOSE".equals(cmd)){
      closing();
    }
  }
  
  private void csvSave()
  {
    System.out.println("DialogMensekiDispShosai: csvSave() START");
    
    EgnUtility util = new EgnUtility();
    // The initial folder comes from the stored csvSaveFolder property, which is updated at the end
    // of this method.
    DUFileSaveDialog dialog = new DUFileSaveDialog(this.jframe,util.getUserProperty("csvSaveFolder"),
                                                   "menseki","CSVファイル","csv");
    int status = dialog.getStatus();
    // Any status other than APPROVE_OPTION ends here, without writing a file or updating the
    // stored folder.
    if(status != JFileChooser.APPROVE_OPTION)
    {
      return;
    }
    
    // ファイル名取得
    String pathFileName = dialog.getPathFileName();
    
    // /(スラッシュ)変換
    pathFileName = pathFileName.replaceAll("\\\\","/");
    
    // 拡張子を付ける
    pathFileName += ".csv";  
    
    //画面にWAIT表示を行う
    util.setUtilWaitCursor(this);
    JDialog wait = util.showWaitDialog();

    // csvWrite handles its own I/O exceptions and only records the outcome in csvWriteFailed, so
    // the cursor and wait dialog are restored afterwards either way.
    csvWrite(pathFileName);

    util.setUtilDefaultCursor(this);   
    wait.setVisible(false);
    wait.dispose();

    if(csvWriteFailed)
    {
      JOptionPane.showMessageDialog(this, "CSVファイルの出力に失敗しました。", "CSV出力", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // 出力先のフォルダ名を記録
    util.setUserProperty("csvSaveFolder",dialog.getPathName().replaceAll("\\\\","/"));
  }
  
  /**
   * <P> 表示している面積と周囲長、座標点の表をCSVに出力する
   * @param pathFileName 出力先ファイルパス
   */
  private void csvWrite(String pathFileName)
  {
    System.out.println("DialogMensekiDispShosai: csvWrite() pathFileName=#" + pathFileName + "#");
    BufferedWriter writer = null;
    // Reset on each call so a failure from an earlier save does not carry over.
    csvWriteFailed = false;

    try
    {
      // The file is created or truncated here, before the row check. With no rows it is left empty
      // and the method still counts as successful.
      writer = new BufferedWriter(new FileWriter(pathFileName));
      int rowCnt = tableModel.getRowCount();
      if(rowCnt > 0)
      {
        String kekka = "";
        
        // Two summary lines starting with '#' come before the header, using the same numbers and
        // units as the labels.
        kekka = "#面積    " + men + taniMenseki;
        writer.write(kekka, 0, kekka.length());
        writer.newLine();
        
        kekka = "#周囲長  " + kyo + taniShui;
        writer.write(kekka, 0, kekka.length());
        writer.newLine();
        
        
        // ----- カラム名 ----- //
        String  head = "";
        int     i;
        for(i=0 ; i < columnNames.length ; i++)
        {
          // Every header and data line ends with a trailing comma.
          head = head + columnNames[i] + ",";
        }
        writer.write(head, 0, head.length());
        writer.newLine();

        int clmCnt = tableModel.getColumnCount();
        for(int r1 = 0 ; r1 < rowCnt ; r1++)
        {
          String line = "";
          for(int c1 = 0 ; c1 < clmCnt ; c1++)
          {
            String work = (String)tableModel.getValueAt(r1, c1);
            // , -> 消す
            work = work.replaceAll(",","");
            line = line + work + ",";
          }
          writer.write(line, 0, line.length());
          writer.newLine();
        }
      }
      else
      {
        // The finally block below still runs on this early return.
        return;
      }
        
    }
    catch(FileNotFoundException e)
    {
      csvWriteFailed = true;
      System.out.println("csvFileSave() FileNotFoundException e=" + e);
      e.printStackTrace();	
    }
    catch(IOException e)
    {
      csvWriteFailed = true;
      System.out.println("csvFileSave() IOException e=" + e);
      e.printStackTrace();	
    }
    finally
    {
      try
      {
        if (writer != null)
        {
          // A flush or close failure also marks the write as failed, since buffered data may not
          // have reached the file.
          writer.flush();
          writer.close();
        }
      }
      catch (Exception e)
      {
        csvWriteFailed = true;
        e.printStackTrace();
      }
    }
    
    System.out.println("DialogMensekiDispShosai: csvWrite() END");
  }

  /**
   * Shared by the close button and the window close box.
   */
  private void closing()
  {
    setVisible(false);
    dispose();
  }

  class WinAdapter extends WindowAdapter
  {
    @Override
    public void windowClosing(WindowEvent we)
    {

      closing();
    }
  }
}
