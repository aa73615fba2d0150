/*
 * Shows the records of an attribute search as a read-only, sortable table and, when a row is
 * chosen, has the draw panel show the matching segment. The table is filled from the current layer
 * of EgnStaticDataBuffer each time it is added to a shown hierarchy: ancestorAdded calls
 * myCreateTable, which checks the layer and calls createTable. createTable writes two number
 * columns and one column per database field. It formats values through normalData or, for GPX
 * layers, gpxData, and installs a row sorter built on the inner comparator classes. A selection
 * listener leads to selectionRow, which maps the view row back to the model, reads the data number
 * and passes that segment to the draw panel and EgnUtility.dispSegmentChunning.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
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

public class EgnSearchAttTable extends JTable implements AncestorListener,MouseListener,ActionListener
{
  /*================================================
   * フィールド
   *================================================*/
  /** モデルオブジェクト */
  private DefaultTableModel model = null;
  /** セグメント List<Integer> */
  private ArrayList segList = null;
  /** 選択リスナ */
  private ListSelectionListener selListener = null;

/*================================================
 * コンストラクタ
 *================================================*/
  public EgnSearchAttTable(DefaultTableModel model,ArrayList list)
  {
    super(model);
    this.model=model;

    // The list is held, not copied, and rows are built only when ancestorAdded fires, so the list
    // must be filled before the table is shown.
    segList=list;
    // ＡｎｃｅｓｔｏｒＬｉｓｔｅｎｅｒの追加
    this.addAncestorListener(this);

    // リスト選択モードの設定
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

/*================================================
 * オーバーライドメソッド
 *================================================*/
  /*========================================================
   * セル編集可否
   *========================================================*/
    public boolean isCellEditable(int row, int column)
     {
       super.isCellEditable(row, column);
       // The superclass result is discarded: every cell is read-only, so values change only
       // through createTable.
       return false;
     }

  /*===========================================
   * マウスクリックイベントを処理する
   *===========================================*/
    public void mouseClicked(MouseEvent event) {
      // Only prints a trace line; row selection is handled by the selection listener that
      // createTable installs.
      System.out.println("EgnSearchAttTable: mouseClicked() --- START ---");
   }

   public void mouseEntered(MouseEvent event) {}

   public void mouseExited(MouseEvent event) {}

   public void mousePressed(MouseEvent event) {}

   public void mouseReleased(MouseEvent event) {}

   public void actionPerformed(ActionEvent e) {}


   /*===========================================
    * オーナーウィンドウのオブジェクトが生成された時に呼び出される
    *===========================================*/
   public void ancestorAdded(AncestorEvent e) {
     // Rebuilds the whole table each time it is added to a shown hierarchy, reusing the last
     // coordinate format given to createTable, degrees-minutes-seconds by default.
     myCreateTable(this.dosuSelected);


   }

   /*===========================================
     * オーナーウィンドウのオブジェクトが消滅した時に呼び出される
     *===========================================*/
    public void ancestorRemoved(AncestorEvent e) {
    }

    /*===========================================
   * オーナーウィンドウを動かした時に呼び出される
     *===========================================*/
    public void ancestorMoved(AncestorEvent e) {
    }

/*================================================
 * 関数
 *================================================*/
  /*========================================================
   * リスト選択
   *========================================================*/
  public void selectionRow() {
    //選択されている行番号を取得する
    int w=this.getSelectedRow();
    // -1 means no row is selected, so there is nothing to show.
    if(w==-1)return;

      // The view row is mapped through the sorter to the model row, since sorting reorders the
      // view.
      int searchIndex=this.convertRowIndexToModel(w);
      if(searchIndex<0)return;

    EgnUtilityUtility utilutil =new EgnUtilityUtility();
    // Column 1 holds the segment index plus one, so a row showing data No 8 hands segment index 7
    // to the panel before the redraw.
    int segNo=utilutil.parseInt((String)model.getValueAt(searchIndex,1));
    EgnDrawPanel p=EgnStaticDrawParameter.getDrawPanel();
    p.setAttSearchInfoSegmentIndex(segNo-1);    //再描画要求時に該当するセグメントを判断して処理する
    p.setAttSearchDispOneFlag(true);   //再描画要求時に該当するセグメントを判断して処理する(Ｎｏは一個しかないから一度だけ表示する)


    //再描画 永久ループに注意
    EgnUtility util =new EgnUtility();
    int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer=EgnStaticDataBuffer.getLayer(layerIndex);

    // The current layer is looked up again here rather than stored, so the redraw uses whichever
    // layer is current when the row is selected.
    util.dispSegmentChunning(layer,segNo-1);//属性検索ダイアログから呼び出されたときは行チェンジに連動して一行だけ表示するようにする
  }

   /*========================================================
    * Tableセルレンダラーのインナークラスを定義
    *========================================================*/
  public class BirowTableRenderer extends DefaultTableCellRenderer{
    /**
     * One renderer instance serves every cell of type Object, so the background is set afresh on
     * each call.
     */
    Color BIROW_COLOR=new Color(0xCCFFCC); //浅いグリーン
    Color ORG_COLOR=Color.WHITE;

    public Component getTableCellRendererComponent(JTable tb,
                                                   Object val,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int r, int c){

      // r is the view row, so stripes follow the displayed order after sorting: view rows 0, 2, 4
      // get the green background.
      if (r % 2 == 0) {
        setBackground(BIROW_COLOR);//偶数行に
      } else {
        setBackground(ORG_COLOR);
      }

      int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
          EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(layerIndex);
      EgnShapeDBHeader header=layerInfo.getDBHeader();
          // Columns 0 and 1 are the search and data numbers, centered; column c from 2 on maps to
          // database field c-2 and is aligned by field type: N right, D center, others left.
          int dbIndex=c-2;
          if(dbIndex<0){
            this.setHorizontalAlignment(SwingConstants.CENTER);
          }else
            if(dbIndex<header.getDBFieldNum()){
              EgnShapeDBField fld=header.getDBField(dbIndex);
              String fType=fld.getFieldType();
              if("N".equals(fType)){
                this.setHorizontalAlignment(SwingConstants.RIGHT);
              }else if("D".equals(fType)){
                this.setHorizontalAlignment(SwingConstants.CENTER);
              }else{
                this.setHorizontalAlignment(SwingConstants.LEFT);
              }
            }


      // The superclass sets the text and focus border after the background and alignment chosen
      // above; for a selected cell it replaces the background with the table's selection color.
      return super.getTableCellRendererComponent(tb,
                                                 val,
                                                 isSelected,hasFocus,
                                                 r,c);
    }
  }

  /*========================================================
   * テーブルを作成
   *========================================================*/
  private void myCreateTable(boolean dosuSelected) {
    /*------------------------------------------------
     * 値のチェック
     *------------------------------------------------*/
    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    // Without a current layer the table is left as it is.
    if(layerIndex < 0) {
      return;
    }

    /*------------------------------------------------
     * レイヤーを取得
     *------------------------------------------------*/
    EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(layerIndex);
    if(layerInfo == null) {
      return;
    }

    //20のバージョンを使う。
    createTable(dosuSelected);
  }

   /*========================================================
    * テーブルを作成２
    *========================================================*/
  private boolean dosuSelected=true;//度分秒で表示
   /**
    * The format is stored first, so later rebuilds from ancestorAdded keep it.
    */
   public void createTable(boolean dosuSelected) {
     this.dosuSelected = dosuSelected;

     //ベースとなるレイヤーを取得
     int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
         if(layerIndex<0) return;

     EgnLayer  layerInfo = null;


     layerInfo=EgnStaticDataBuffer.getLayer(layerIndex);
     if( layerInfo == null ){return;}

     // データ廃棄ステータスの場合は処理を行わない。
     if( layerInfo.getDataHaki() ){
       // A layer whose data is marked discarded shows no rows; its columns and sorter are left as
       // they were.
       model.setRowCount(0);
       return;
     }

     // 横スクロールの設定
     this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
     //行ごとの背景色
     this.setDefaultRenderer(Object.class,new BirowTableRenderer());

     // カラムヘッダーの取得
     this.getTableHeader();

     //リスト選択リスナ
     this.getSelectionModel().removeListSelectionListener(selListener);
     selListener = new ListSelectionListener(){
       // Each call of createTable replaces the listener registered by the previous call.
       // Adjusting events are skipped so a drag selection triggers only one redraw.
       public void valueChanged(ListSelectionEvent e) {
         if (e.getValueIsAdjusting()) return;

         selectionRow();
       }};
     this.getSelectionModel().addListSelectionListener(selListener);

     // Field j of a record goes to model column j+2.
     final int OFFSET=2;//⇒Ｎｏと実データ番号の２本分

     int fieldNum = layerInfo.getDBHeader().getDBFieldNum();
     String[] names = new String[fieldNum+OFFSET];//⇐ＯＦＦＳＥＴ：検索Noとデータ番号の領域分
     names[0]="検索No";
     names[1]="データNo";
     for (int i = 0; i < fieldNum; i++) {
       // Each header is the field name plus its type: a C field NAME becomes NAME(C), and types
       // other than C, N and D get no suffix.
       names[i+OFFSET] = layerInfo.getDBHeader().getDBField(i).getFieldName();
       String type=layerInfo.getDBHeader().getDBField(i).getFieldType();
       layerInfo.getDBHeader().getDBField(i).getShosuLength();
       if(type.equals("C")){
         names[i+OFFSET]+="(C)";
       }else
         if(type.equals("N")){
           names[i+OFFSET]+="(N)";
         }else
           if(type.equals("D")){
             names[i+OFFSET]+="(D)";
           }
     }
     // Changing the identifiers fires a structure change, after which the JTable recreates its
     // columns, so widths are set below rather than before.
     model.setColumnIdentifiers(names);
     model.setColumnCount(names.length);

     // カラムモデルを取得
     DefaultTableColumnModel columnModel = (DefaultTableColumnModel)this.getColumnModel();
     TableColumn column = null;


     EgnShapeDBHeader h=layerInfo.getDBHeader();
     int row1=0;//行番号

     // Rows are appended one at a time and a segment with no record gets no row: segList [2, 4, 6]
     // with no record at 4 gives rows (1, 3) and (2, 7).
     for(int i=0;i<segList.size();i++){
       int segIndex = ((Integer)segList.get(i)).intValue();
       EgnShapeDBRecord dbRec=layerInfo.getDBRecord(segIndex);//行データワークエリア

       if(dbRec==null){
         continue;
       }

       model.setRowCount(row1+1);

       // Both number columns are stored as strings, which is why the sorter needs ComparatorInt to
       // order them by value.
       this.setValueAt((new Integer(row1+1)).toString(),row1,0);
       // カラム情報の設定
       column = columnModel.getColumn(0);
       column.setPreferredWidth(60);

       this.setValueAt((new Integer(segIndex+1)).toString(),row1,1);
       // カラム情報の設定
       column = columnModel.getColumn(1);
       column.setPreferredWidth(60);
       for(int j=0;j<h.getDBFieldNum();j++){
         String value=dbRec.getFieldData(String.valueOf(j));
         String work="";

         if( "GPX".equals(layerInfo.getDBHeader().getParameter("Kind")) ){
           work=gpxData(j,value,h.getDBField(j).getShosuLength(),dosuSelected);
         }else{
           work = normalData(j,value,h.getDBField(j).getFieldType(),
                             h.getDBField(j).getShosuLength());
         }

         this.setValueAt(work, row1, j+OFFSET);
         // カラム情報の設定
         column = columnModel.getColumn(j+OFFSET);
         column.setPreferredWidth(100);
       }

       row1++;
     }


     //ソートの設定
     TableRowSorter sorter = new TableRowSorter(model);
     sorter.setComparator(0, new ComparatorInt());//Integerの比較
     sorter.setComparator(1, new ComparatorInt());//Integerの比較

     //数値型のカラムはdoubleとして比較する
     for(int i=0;i<h.getDBFieldNum();i++){
       EgnShapeDBField fld=h.getDBField(i);
       String fType=fld.getFieldType();
       fld.getShosuLength();
       if("N".equals(fType)){
         sorter.setComparator(i+OFFSET, new ComparatorDbl());//double型の扱い
       }
     }

     // Installing a new sorter replaces any sorter from an earlier call.
     this.setRowSorter(sorter);

   }

   /*========================================================
    * 通常データの表示文字列を作成
    *========================================================*/
  private String normalData(int index,String value,String dataType,int slen){
    /*------------------------------------------------
     * 数値型の場合は小数桁数に合わせてフォーマットする
     *------------------------------------------------*/
    String work="";

    if("C".equals(dataType)){
      /*------------------------------------------------
       * テキスト型
       *------------------------------------------------*/
      work=value;
    } else if("N".equals(dataType)){
      /*------------------------------------------------
       * 数値型
       *------------------------------------------------*/
      EgnUtility util =new EgnUtility();
      boolean hentenFlg=false;
      work=util.toDoubleFormat(value,slen,hentenFlg);
    } else if("D".equals(dataType)){
      /*------------------------------------------------
       * 日付型
       *------------------------------------------------*/
      work=value;
    }else{
      work=value;
    }

    return work;
  }



  /*========================================================
   * 数値文字列を指定した小数桁数でフォーマットする
   *========================================================*/
  private String toFormat(String dbData,int slen){
    String work=dbData;
    /*------------------------------------------------
     * Double型かどうかチェック
     *------------------------------------------------*/
    EgnUtilityUtility utilutil =new EgnUtilityUtility();
    // A value that is not a number is returned unchanged.
    if(!utilutil.checkDouble(work)){
      return dbData;
    }

    double dbl=utilutil.parseDouble(work);

    //有効桁数２は　.00　のカンジ
    String zeroKeta="";
    for(int i=0;i<slen;i++){
      zeroKeta+="0";
    }

    // The pattern has slen zeros after the point: slen 2 gives 0.00, so 3.14159 shows as 3.14 and
    // 2 shows as 2.00, rounded half-even as DecimalFormat does by default.
    String format="0."+zeroKeta;
    DecimalFormat decimalFormat1 = new DecimalFormat(format);
    String dataStr = decimalFormat1.format(dbl);
    work = dataStr;

    return work;
  }

   /*========================================================
    * GPXファイルの場合の処理
    *========================================================*/
  private String gpxData(int index,String value,int slen,boolean dosuSelected){
    String work="";
    // Fields 1 and 2 are split from decimal degrees into degrees, minutes and seconds: 35.5 gives
    // 35° 30′0.00″. Degrees, minutes and seconds are printed as absolute values after a leading
    // minus sign for a negative value. Fields 3 and 5 are rounded
    // to slen decimals, and all other fields pass through unchanged.
    if(dosuSelected){//度分秒で表示
      if(index==1){
        work = value;

        EgnUtilityUtility utilutil =new EgnUtilityUtility();
        // Text that is not a number is shown as it is, without conversion.
        if(!utilutil.checkDouble(work)){
          return work;
        }

        double dw = utilutil.parseDouble(work);
        int idoDo = (int)dw;//　度
        // Minutes and seconds come from the fraction: 139.7525 has fraction 0.7525, which is 45.15
        // minutes, so 45 minutes and 0.15*60 = 9.00 seconds, giving 139° 45′9.00″.
        int idoFun= (int)((dw-idoDo)*60);//　分
        double idoByoDbl =(((dw-idoDo)*60)-(idoFun))*60;//　秒
        String idoDoStr=(new Integer(Math.abs(idoDo))).toString();
        String idoFunStr=(new Integer(Math.abs(idoFun))).toString();
        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
        String idoByoStr = decimalFormat1.format(Math.abs(idoByoDbl));
        work=(dw<0?"-":"")+idoDoStr+"° "+idoFunStr+"′"+idoByoStr+"″";
      }else if(index==2){
        work = value;

        EgnUtilityUtility utilutil =new EgnUtilityUtility();
        if(!utilutil.checkDouble(work)){
          return work;
        }

        double dw = utilutil.parseDouble(work);
        int keidoDo = (int)dw;//　度
        // Same conversion as field 1, applied to field 2.
        int keidoFun= (int)((dw-keidoDo)*60);//　分
        double keidoByoDbl =(((dw-keidoDo)*60)-(keidoFun))*60;//　秒
        String keidoDoStr=(new Integer(Math.abs(keidoDo))).toString();
        String keidoFunStr=(new Integer(Math.abs(keidoFun))).toString();
        DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
        String keidoByoStr = decimalFormat1.format(Math.abs(keidoByoDbl));
        work=(dw<0?"-":"")+keidoDoStr+"° "+keidoFunStr+"′"+keidoByoStr+"″";

      }else if(index==3){
        work = toFormat(value,slen);
      }else if(index==5){
        work = toFormat(value,slen);
      }else{
        work = value;
      }
    }else{
      // Without the degree format, fields 1, 2, 3 and 5 are all rounded to slen decimals by
      // toFormat; other fields pass through.
      if(index==1){
        work = toFormat(value,slen);
      }else if(index==2){
        work = toFormat(value,slen);
      }else if(index==3){
        work = toFormat(value,slen);
      }else if(index==5){
        work = toFormat(value,slen);
      }else{
        work = value;
      }
    }

    return work;
  }
/********************************************
 * INNER　ＣＬＡＳＳ
 *********************************************/
  public class ComparatorInt implements Comparator {
    /**
     * Blank strings after trimming sort before any value and equal each other; otherwise the
     * integer difference decides, so 9 sorts before 10, unlike text order.
     */
    public int compare(Object a, Object b) {//番号の数値でソートする
     try {
        String x = (String) a;
        String y = (String) b;
        x = x.trim();
        y = y.trim();


       /*------------------------------------------------*
        * 空白の処理
        * （Nullの場合の処理は呼出元にまかせる。）
        *------------------------------------------------*/
       if (x.length() == 0) {
         return (y.length() == 0) ? 0 : -1;
       }
       if (y.length() == 0) {
         return 1;
       }


        EgnUtilityUtility utilutil =new EgnUtilityUtility();
       //Integerの数値の大小で比較する。
       return utilutil.parseInt(x) - utilutil.parseInt(y);
     } catch (Exception e) {
        // Any exception, such as a cell that is not a String, falls back to the double comparison
        // after the stack trace is printed.
        e.printStackTrace();
        return new ComparatorDbl().compare(a, b);//doubleとして比べる
      }
    }
  }

  public class ComparatorDbl implements Comparator {
    /**
     * Orders blanks first, then numbers by value, then text that is not a number.
     */
    public int compare(Object a, Object b) {
      try {
        String x = (String) a;
        String y = (String) b;
        x = x.trim();
        y = y.trim();

       /*------------------------------------------------
        * 空白の処理
        * （Nullの場合の処理は呼出元にまかせる。）
        *------------------------------------------------*/
        if (x.length() == 0) {
          return (y.length() == 0) ? 0 : -1;
        }
        if (y.length() == 0) {
          return 1;
        }


        EgnUtilityUtility utilutil =new EgnUtilityUtility();
        // Values that are not numbers order after numbers and compare as strings among themselves.
        if(!utilutil.checkDouble(x)){
          return utilutil.checkDouble(y) ? 1 : new ComparatorStr().compare(a, b);
        }
        if(!utilutil.checkDouble(y)){
          return -1;
        }


        //doubleの数値の大小で比較する。
        double k = utilutil.parseDouble(x) - utilutil.parseDouble(y);
        // Only the sign of the difference is returned: 2.5 against 2.25 gives 0.25, so 1.
        if(k>0.0){
          return 1;
        }else if(k< 0.0){
          return -1;
        }else{
          return 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
        // On any exception the pair is compared as trimmed strings.
        return new ComparatorStr().compare(a, b);//文字列として比べる
      }
    }
  }

  public class ComparatorStr implements Comparator {
    /**
     * Compares trimmed strings by character code, so 10 sorts before 9 here.
     */
    public int compare(Object a, Object b) {
      try {
        String x = (String) a;
        String y = (String) b;
        x = x.trim();
        y = y.trim();

        return x.compareTo(y);
      } catch (Exception e) {
        System.out.println("EgnSearchAttTable: ComparatorStr:compare() ERROR");
        e.printStackTrace();
      }
      // After an exception the pair is treated as equal.
      return 0;
    }
  }
}
