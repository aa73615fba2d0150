/*
 * Shows the attribute records of the layer at the current index in EgnStaticDataBuffer as an
 * editable Swing table, and writes edited cells back into the segments' records. Each time the
 * table is added to an ancestor, myCreateTable and createTable rebuild the columns from the
 * layer's DB header and build one row per segment that has a record, with the data No in column 0.
 * Selecting a row maps that data No back to a segment, then centres and highlights it on the draw
 * panel. It also turns on the start flag. From then on, tableChanged enables the update buttons
 * and collects changed cell positions in updateList. executeUpdateDb validates those cells through
 * checkUpdateData, writes them into the records and empties the list.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

///////////////////////////////////////////////////////////////////////////////
/**
 * EgnIchiranAttEditTable
 * 属性情報の一覧表示をするテーブル 
 */
///////////////////////////////////////////////////////////////////////////////
public class EgnIchiranAttEditTable extends JTable 
         implements AncestorListener, TableModelListener
{
	/**
	 * The same model that is handed to the superclass, kept so createTable can set headers and row
	 * counts directly.
	 */
	private DefaultTableModel model = null;
	/**
	 * Passed to every rebuild triggered by ancestorAdded. Nothing shown assigns it after
	 * initialisation, so those rebuilds always request the degree conversion in gpxData.
	 */
	private boolean dosuSelected = true;
	private JButton updateBtn = null;
	private JButton updateCloseBtn = null;
	/**
	 * Gate for tableChanged. While false, model changes are not recorded as edits.
	 */
	private boolean start = false;
	/**
	 * Holds int[2] entries of {row, column} taken from TableModelEvents. The same cell can appear
	 * more than once. Writing it again only stores the current cell value again.
	 */
	private ArrayList updateList = new ArrayList();
	/**
	 * Ensures the single selection listener is registered once, although createTable runs on every
	 * ancestorAdded.
	 */
	private boolean selectionListenerAdded = false;

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* コンストラクタ
	*             
	* @param model         テーブルモデル
	* @param update        「データ更新」ボタン
	* @param updateClose   「更新して閉じる」ボタン
	*/
	///////////////////////////////////////////////////////////////////////////////
	public EgnIchiranAttEditTable( DefaultTableModel model, JButton update, JButton updateClose )
	{
		super( model );
        JTableHeader jheader = getTableHeader();
        // Fixed column order keeps view and model column indices equal. checkUpdateData and
        // executeUpdateDb rely on this when they read cells through the table with column numbers
        // taken from model events and treat column minus one as the DB field index.
        jheader.setReorderingAllowed( false );
        updateBtn = update;
        updateCloseBtn = updateClose;
        this.model = model;

	    // The table is rebuilt each time it becomes part of a shown hierarchy, so it reflects
	    // whichever layer is current at that moment.
	    addAncestorListener( this );
	    // selectionRow reads only getSelectedRow, so one row at a time is enough.
	    setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
	}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* ある行のあるカラムセルがセル編集可能かどうかを判定 
	*             
	* @param row      テーブル行インデックス
	* @param column  テーブルカラムインデックス
	*/
	///////////////////////////////////////////////////////////////////////////////
	public boolean isCellEditable( int row, int column )
	{
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer( layerIndex );
		// For the three GPS layer kinds, table columns 2 and 3 (DB fields 1 and 2, the fields
		// gpxData can show as degrees, minutes and seconds) are locked as well as the data No
		// column. Columns 1 and 4 onward stay editable.
		if ( layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY
		  || layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE
		  || layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK ){
			if ( column == 0 || column == 2 || column == 3 ){
				return( false );
			}
		}
		// 0列目以外は編集可能
		if ( column > 0 ){
			return( true );
		}
		return( false );
	}

	///////////////////////////////////////////////////////////////////////////////
	/**       
	* 一覧表示イベント処理中かどうか
	* 
	* @param  sw   処理中ならtrue
	*/ 
	///////////////////////////////////////////////////////////////////////////////
	private void setStart( boolean sw )
	{
		start = sw;
	}
	  
	///////////////////////////////////////////////////////////////////////////////
	/**       
	* 一覧表示イベント処理中かどうか
	* 
	* @return  処理中ならtrue
	*/ 
	///////////////////////////////////////////////////////////////////////////////
	private boolean isStart()
	{
		return start;
	}
	  
	  
	///////////////////////////////////////////////////////////////////////////////
	/**    
	* マウスクリック
	*             
	* @param e   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void mouseClicked(MouseEvent e){}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* マウスが入った
	*             
	* @param e   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void mouseEntered(MouseEvent e){}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* マウスが出た
	*             
	* @param e   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void mouseExited(MouseEvent e){}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* マウスボタン押下
	*             
	* @param e   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void mousePressed(MouseEvent e){}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* マウスボタン解放
	*             
	* @param e   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void mouseReleased(MouseEvent e){}

	  
	///////////////////////////////////////////////////////////////////////////////
	/**    
	* アクションイベント
	*             
	* @param e   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void actionPerformed( ActionEvent e ){}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* 属性テーブルペイン とレイヤチャンネルコントローラ で選択されたレイヤを表示
	*             
	* @param event   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void ancestorAdded( AncestorEvent event )
	{
		// Rebuilds the table with the stored conversion setting. myCreateTable returns without
		// change when there is no current layer.
		myCreateTable( dosuSelected );
	}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* 何もしない
	*             
	* @param event   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void ancestorRemoved( AncestorEvent event )
	{
	}

	///////////////////////////////////////////////////////////////////////////////
	/**    
	* 何もしない
	*             
	* @param event   イベント
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void ancestorMoved( AncestorEvent event )
	{
	}

  	  
	///////////////////////////////////////////////////////////////////////////////
	/**    
	* 一覧の行選択
	*/
	///////////////////////////////////////////////////////////////////////////////
	public void selectionRow()
	{
		// Runs from the selection listener once the selection stops adjusting. -1 means nothing is
		// selected.
		int w = getSelectedRow();
		if ( w == -1 ){ return; }

		// The データNo of the model row is mapped to the segment index for centring and highlighting.
		int modelRow = convertRowIndexToModel( w );
		if ( modelRow < 0 ){
		   return;
		}
		EgnUtilityUtility rowUtil = new EgnUtilityUtility();
		// Column 0 holds the data No as a String written by createTable. It is used instead of the
		// row index because rows skip segments without records.
		String rowDataNoStr = (String)model.getValueAt( modelRow, 0 );
		if ( !rowUtil.checkInteger( rowDataNoStr ) ){
		   return;
		}
		EgnLayer rowLayer = EgnStaticDataBuffer.getLayer( EgnStaticDataBuffer.getCurrentLayerIndex() );
		// A negative index means the data No matched no segment, so nothing is centred or
		// highlighted and start stays as it was.
		int segmentIndex = rowLayer.getSegmentIndexFromDataNo( rowUtil.parseInt( rowDataNoStr ) );
		if ( segmentIndex < 0 ){
		   return;
		}

		// 一覧表示の中心位置を設定
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		p.setAttIchiranInfoSegmentIndex( segmentIndex );
		p.setAttIchiranDispOneFlag( true );

         // 一覧画面選択地物を強調表示
         EgnUtility util = new EgnUtility();
         int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
         EgnLayer layer = EgnStaticDataBuffer.getLayer( layerIndex );
         // The layer is fetched again by the current index, which is the same layer used for the
         // lookup above.
         util.dispSegmentChunning( layer, segmentIndex );

		// Edits are recorded only once this flag is true, which happens at the first row
		// selection. The setValueAt calls made while building the table before then are not
		// recorded. The flag is not reset here; each build resets it, so recording resumes at the
		// next row selection after a rebuild.
		setStart( true );
	}	
	   
	   
	///////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * 行色指定クラス
	*/
	///////////////////////////////////////////////////////////////////////////////
	public class BirowTableRenderer extends DefaultTableCellRenderer
	{
	    Color BIROW_COLOR = new Color(204, 204, 255);
	    Color ORG_COLOR = Color.WHITE;
	    
	    /**
	     * One instance is installed for Object cells on every build. It shades even view rows, 0,
	     * 2, 4 and so on, and aligns text by the DB field type of the column.
	     */
	    public Component getTableCellRendererComponent(
	        							JTable tb, 
	        							Object val,
	        							boolean isSelected, 
	        							boolean hasFocus,
	        							int r, 
	        							int c) 
	   	{
	        // The colour is set before calling the superclass. DefaultTableCellRenderer then keeps
	        // it for unselected cells, while selected cells get the table's selection colours.
	        if (r%2 == 0) {
	            // 偶数行の場合
	            setBackground(BIROW_COLOR);
	        } else {
	            setBackground(ORG_COLOR);
	        }

			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
            EgnShapeDBHeader header = layerInfo.getDBHeader();
            // Table column c shows DB field c-1. A column past the last field sets no alignment
            // and keeps whatever this shared renderer was last given.
            int dbIndex = c - 1;
            if ( dbIndex < 0 ){
                setHorizontalAlignment( SwingConstants.CENTER );
            }
            else if ( dbIndex < header.getDBFieldNum() ){
                EgnShapeDBField fld = header.getDBField( dbIndex );
                String fType = fld.getFieldType();
                if ( "N".equals( fType ) ){
                    setHorizontalAlignment( SwingConstants.RIGHT );
                }
                else if ( "D".equals( fType ) ){
                    setHorizontalAlignment( SwingConstants.CENTER );
                }
                else{
                    setHorizontalAlignment( SwingConstants.LEFT );
                }
            }

	        return super.getTableCellRendererComponent(
	        		 tb, val, isSelected, hasFocus, r, c);
	   	}
	}

	///////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * 値変更対応の一覧
	 * @params dosuSelected　　true:度数変換、false:変換しない
	*/
	///////////////////////////////////////////////////////////////////////////////
	private void myCreateTable( boolean dosuSelected )
	{
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// Guard so a table shown with no current layer, or an empty slot, is left untouched.
		if ( layerIndex < 0 ){
		    return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ){
		    return;
		}

	    createTable( dosuSelected );

	}

	/////////////////////////////////////////////////////////////////////
	/**
	* テーブル作成
	* @params dosuSelected　　true:度数変換、false:変換しない
	*/
	/////////////////////////////////////////////////////////////////////
	public void createTable( boolean dosuSelected )
	{
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ){
		    return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ){
		    return;
		}

		// Building the table is not recorded as editing, and positions recorded before refer to
		// rows that are about to be replaced.
		setStart( false );
		updateList.clear();

		// When this layer flag is set, only the rows are removed. The previous column headers
		// remain.
		if ( layerInfo.getDataHaki() ){
			model.setRowCount( 0 );
			return;
		}

		// Without auto-resize the preferred widths set below, 60 for the data No and 100 for each
		// field, stay in effect.
		setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		setDefaultRenderer( Object.class, new EgnIchiranAttEditTable.BirowTableRenderer() );
		
		
		// データ一覧セルマウスイベント（データNoクリック）
		if ( !selectionListenerAdded ){
		selectionListenerAdded = true;
	    getSelectionModel().addListSelectionListener( new ListSelectionListener() {
	       public void valueChanged( final ListSelectionEvent e ) {
	           if( e.getValueIsAdjusting() ) return; 
	            
	           // 選択行番号
		       selectionRow();
	       }
	    });
		}



		// データ数
		int fieldNum = 0;
		String names[] = null;
		
		fieldNum = layerInfo.getDBHeader().getDBFieldNum();
		// One extra slot for the data No column. For example, a header with 3 fields gives 4
		// names. Type letters other than C, N and D get no suffix.
		names = new String[fieldNum+1];
		names[0] = "データNo";
		for(int i=0; i<fieldNum; i++){
			names[i+1] = layerInfo.getDBHeader().getDBField(i).getFieldName();
			String type = layerInfo.getDBHeader().getDBField( i ).getFieldType();
			if ( type.equals( "C" ) ){
				names[i+1] += "(C)";
			}
			else if ( type.equals( "N" ) ){
				names[i+1] += "(N)";
			}
			else if ( type.equals( "D" ) ){
				names[i+1] += "(D)";
			}
		}

		// ヘッダ設定
		model.setColumnIdentifiers(names);
		// Sets the column count explicitly after the identifiers so the model width matches
		// names.length.
		model.setColumnCount(names.length);
			
		// カラム幅等設定
		DefaultTableColumnModel columnModel = 
					 (DefaultTableColumnModel)this.getColumnModel();
		TableColumn column = null;

		column = columnModel.getColumn(0);
		// データNo
		column.setPreferredWidth(60);
		
		int dataNo = 0;
		int row = 0;
	
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		// Walks segment indices 0 to size-1. Table rows are numbered separately by row, so
		// segments without a record leave no gap. With records only at segments 0 and 2, rows 0
		// and 1 come from those segments.
		int recNum = layerInfo.getSegmentList().size();		
		for( int i = 0; i < recNum; i++ ){
			EgnShapeDBRecord dbRec = layerInfo.getDBRecord( i );
			if ( dbRec == null ){
			    continue;
			}

		    // Grows the model one row at a time, so each setValueAt below targets an existing row.
		    model.setRowCount( row+1 );
		
		    // データNo
		    dataNo = layerInfo.getDataNoFromSegmentIndex( i );
		    String row_str = String.valueOf( dataNo );
		    // These writes go through tableChanged, but start was set false above, so none of them
		    // are recorded as edits.
		    setValueAt( row_str, row, 0 );
		    int j = 0;
		    for ( j = 0; j < header.getDBFieldNum(); j++ ){
			    String value = dbRec.getFieldData( String.valueOf( j ) );
			    String work = "";
			    // The header parameter Kind equal to GPX selects the GPX formatting with the
			    // conversion setting. Any other kind is formatted by field type.
			    if ( "GPX".equals( layerInfo.getDBHeader().getParameter("Kind") ) ){
			        work = gpxData( j, value, header.getDBField( j ).getShosuLength(), dosuSelected );
			    }
			    else{
			        work = normalData( j, value, header.getDBField( j ).getFieldType(), header.getDBField( j ).getShosuLength() );
			    }
			    // Field j is shown in column j+1, matching names built above.
			    setValueAt( work, row, j + 1 );
			
			    column = columnModel.getColumn( j + 1 );
			    column.setPreferredWidth( 100 );
   		    }
		    
            row++;

		}
		
	}
	
	  
	/**
	 * テーブルセルイベント（値変更）
	 * @param e   TableModelEvent
	 */
	public void tableChanged( TableModelEvent e )
	{
	    // The superclass must handle the event first so the JTable view stays in step with the
	    // model.
	    super.tableChanged( e );
		// Until a row has been selected after a build, changes enable nothing and are not listed.
		if ( isStart() ){
			if ( updateCloseBtn != null ){
				updateCloseBtn.setEnabled( true );
			}
			if ( updateBtn != null ){
			    updateBtn.setEnabled( true );
			}
			int rowColumn[] = new int[2];
			// getColumn returns TableModelEvent.ALL_COLUMNS (-1) for whole-row or structure
			// events. The consumers skip any column at or below 0, so such entries, like column 0
			// edits, are ignored.
			rowColumn[0] = e.getFirstRow();
			rowColumn[1] = e.getColumn();
		    addUpdateList( rowColumn );
		}
	    
	}


	/**
	 * データ更新情報リストに追加
	 * @param  rowColumn   [0]=行番号、[1]=カラム番号
	 */
    public void addUpdateList( int[] rowColumn )
    {
	    // No duplicate or bounds check is made. Validation happens later in checkUpdateData.
	    updateList.add( rowColumn );
    }

    
    /**
     * データ更新情報リストの入力値をチェック
     */
    private boolean checkUpdateData()
    {
		// Returns true, meaning nothing blocks the update, when there is nothing to check or the
		// layer, header or segment list is missing.
		if ( updateList.size() == 0 ){
			return( true );
		}
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ){
		    return( true );
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ){
		    return( true );
		}
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		if ( header == null ){
		    return( true );
		}


		ArrayList segList = layerInfo.getSegmentList();
		if ( segList == null ){
		    return( true );
		}

		for( int i = 0; i < updateList.size(); i++ ){
			int rowColumn[] = ( int[] )updateList.get( i );
            int rowIndex = rowColumn[0];
            int columnIndex = rowColumn[1];

            // 0番目のカラムがデータNo
            if ( columnIndex <= 0 ){
				continue;
            }

		    // 値を入手
            String data = (String)getValueAt( rowIndex, columnIndex );
            if ( data == null || data.length() == 0 ){
				continue;
            }

		    EgnUtilityUtility utilutil = new EgnUtilityUtility();
		    
            // フィールド種類
		    EgnShapeDBField field = header.getDBField( columnIndex-1 );
		    String fieldTyepe = field.getFieldType();

		    // 種類が文字はエラーがない
            if ( "C".equals( fieldTyepe ) ){
            	continue;
            }

            // 数値チェック
            if ( "N".equals( fieldTyepe ) ){
            	data = data.trim();
            	if ( data.length() == 0 ){
                	continue;
                }

            	// 文字が数値に変換できない場合
    		    if ( !utilutil.checkDouble( data ) ){
    		        // Row and column are shown one-based and the column count includes the data No
    		        // column. An entry {0, 2} is reported as row 1, column 3. The first invalid
    		        // cell stops the check.
    		        utilutil.showMessage( (rowIndex+1) + "行目、" + (columnIndex+1) + "列目には数値を入力して下さい。" );
    		    	return( false );
    		    }
            }
			
            // 日付
            if ( "D".equals( fieldTyepe ) ){
            	data = data.trim();
            	if ( data.length() == 0 ){
                	continue;
                }
            	// 文字が日付でない場合
    		    if ( !utilutil.checkDate( data ) ){
    		        utilutil.showMessage( (rowIndex+1) + "行目、" + (columnIndex+1) + "列目には8桁のカレンダー日付(例：20130209)を入力して下さい。" );
    		    	return( false );
    		    }
            }
		}
		
	    return( true );
    }
    
    /**
     * データ更新情報リストをデータベースに反映
     */
    public boolean executeUpdateDb()
    {
		// Every listed cell is validated before any record is written, so an invalid N or D cell
		// leaves all records unchanged.
		if ( !checkUpdateData() ){
			return( false );
		}
    	if ( updateList.size() == 0 ){
			return( true );
		}
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ){
		    return( true );
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ){
		    return( true );
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		boolean redraw = false;
		for( int i = 0; i < updateList.size(); i++ ){
			int rowColumn[] = ( int[] )updateList.get( i );
            int rowIndex = rowColumn[0];
            int columnIndex = rowColumn[1];

            // 0番目のカラムがデータNo
            if ( columnIndex <= 0 ){
				continue;
            }

		    // データNoを入手
	        String dataNoStr = (String)getValueAt( rowIndex, 0 );
	        if ( !utilutil.checkInteger( dataNoStr ) ){
	        	return( false );
	        }
	        int dataNo = utilutil.parseInt( dataNoStr );
            // Maps the row's data No back to its segment, because table rows are not segment
            // indices.
            int index = layerInfo.getSegmentIndexFromDataNo( dataNo );
            EgnSegment seg = layerInfo.getSegment( index );
            EgnShapeDBRecord rec = seg.getDBRecord();

		    // 値を入手
            String data = (String)getValueAt( rowIndex, columnIndex );
            if ( data == null ){
            	data = "";
            }
            else{
            	if ( data.length() != 0 ){
                	data = data.trim();
                }
            }

            // フィールド更新
            rec.setFieldData( String.valueOf( columnIndex-1 ), data );
		}
		
		// リストをクリア
		updateList.clear();
		
		if ( redraw ){
			// 再表示
	        EgnStaticDrawParameter.getDrawPanel().repaint();
	        
            // レイヤを素表示
            EgnUtility util = new EgnUtility();
	        util.dispChunningLayer( layerInfo );
	        util.chunnigLayerMaxScale( layerInfo );
	    }
	    
	    return( true );
    }
    
    private void updateIdoKeidoWay( EgnSegment seg, int columnIndex, double ddata )
    {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
        ArrayList primitiveList = seg.getPrimitiveList();

        EgnAllPrimitive newPrim = new EgnAllPrimitive();
        Iterator pit = primitiveList.iterator();
        if ( pit.hasNext() ){
			EgnAllPrimitive primitive = ( EgnAllPrimitive )pit.next();
        	EgnInterfaceCoordinate[] coords = primitive.getOriginalVerCoordinates();
        	double ido = 0.0;
	        double keido = 0.0;
            for( int j = 0; j < coords.length; j++ ){
        	   	// 経度、緯度
        	   	ido = coords[j].getY_ido();
        	   	keido = coords[j].getX_keido();
	           	
                // フィールド更新
                if ( columnIndex == 2 ){

					// 原座標に反映
					ido = ddata;
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeidoWay() ddata=" + ddata );
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeidoWay() ido=" + ido );
                }
                if ( columnIndex == 3 ){

					// 原座標に反映
					keido = ddata;
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeidoWay() ddata=" + ddata );
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeidoWay() keido=" + keido );
                }
            }
            newPrim.addOriginalCoordinate( ido, keido );
            
	        seg.deleteAllPrimitive();
		   	seg.addPrimitive( newPrim );
		}
    }
    
    private void updateIdoKeido( EgnSegment seg, int columnIndex, double ddata )
    {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
        ArrayList primitiveList = seg.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while ( pit.hasNext() ){
			EgnAllPrimitive primitive = ( EgnAllPrimitive )pit.next();
           	EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
	        double ido = 0.0;
	        double keido = 0.0;
            for( int j = 0; j < coords.length; j++ ){
	           	
                // フィールド更新
                if ( columnIndex == 2 ){

					// 座標に反映
					ido = ddata;
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeido() ddata=" + ddata );
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeido() ido=" + ido );
                	ido = ( ido - 0.0 ) * EgnStaticDefine.HYOKO_TANI_IDO;
                	coords[ j ].setY_ido( ido );
                }
                if ( columnIndex == 3 ){

					// 座標に反映
					keido = ddata;
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeido() ddata=" + ddata );
					System.out.println( "EgnIchiranAttEditTable: updateIdoKeido() keido=" + keido );
                	keido = ( keido - 0.0 ) * EgnStaticDefine.HYOKO_TANI_KEIDO;
                	coords[ j ].setX_keido( keido );
                }
            }
            
        	primitive.setCoordinates( coords );
        }
    }
    
	///////////////////////////////////////////////////////////////////////////////
	/**    
	* 属性一覧の値を変換
	*             
	* @param  index       フィールド番号
	* @param  value       フィールド値
	* @param  dataType    フィールド種類
	* @param  slen        小数点以下桁数
	*/
	///////////////////////////////////////////////////////////////////////////////
	private String normalData( 
			   int index, String value, String dataType, int slen )
	{
		// C and D values and unknown types are passed through unchanged. Only N values are
		// formatted, using the field's decimal length slen.
		String work = "";
		// 文字
		if ( "C".equals( dataType ) ){
			work = value;
		}
		// 数値
		else if ( "N".equals( dataType ) ){
			EgnUtility util = new EgnUtility();
			work = util.toDoubleFormat( value, slen, false );
		}

		// 日付
		else if ( "D".equals( dataType ) ){
			work = value;
		}
		// その他
		else {
			work = value;
		}
		return( work );
	}

	/**
	 * index is the DB field number, so field 1 is table column 2. Non-numeric text in fields 1 and
	 * 2 is returned unchanged before any conversion.
	 */
	private String gpxData( 
			   int index, String value, int slen, boolean dosuSelected )
	{
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();

		String work = "";
		if ( dosuSelected ){
			if ( index == 1 ){

				work = value;
				if ( !utilutil.checkDouble( work ) ){
					return( work );
				}
				double dw = utilutil.parseDouble( work );
				// Truncation toward zero keeps degree and minute parts with the value's sign. For
				// 35.6789, degrees are 35, 0.6789*60=40.734 gives 40 minutes, and 0.734*60 gives
				// 44.04 seconds, shown as 35° 40′44.04″. For -35.5, degrees are -35 and minutes
				// -30, which are printed as absolute values after a leading minus.
				int idoDo = ( int )dw;
				int idoFun = ( int )( ( dw - idoDo ) * 60 );
				double idoByoDbl = ( ( ( dw - idoDo ) * 60 ) - idoFun ) * 60;
				// The degree, minute and second parts are shown without a sign; a negative value gets a leading minus.
				String idoDoStr = new Integer( Math.abs( idoDo ) ).toString();
				String idoFunStr = new Integer( Math.abs( idoFun ) ).toString();
				DecimalFormat decimalFormat1 = new DecimalFormat( "0.00" );
				String idoByoStr = decimalFormat1.format( Math.abs( idoByoDbl ) );
				
				work = ( dw < 0 ? "-" : "" ) + idoDoStr + "\u00B0 " + idoFunStr + "\u2032" + idoByoStr + "\u2033";
			}
			else if ( index == 2 ){

				work = value;
				if ( !utilutil.checkDouble( work ) ){
					return( work );
				}
				double dw = utilutil.parseDouble( work );
				int keidoDo = ( int )dw;
				int keidoFun = ( int )( ( dw - keidoDo ) * 60 );
				double keidoByoDbl = ( ( ( dw - keidoDo ) * 60 ) - keidoFun ) * 60;
				String keidoDoStr = new Integer( Math.abs( keidoDo ) ).toString();
				String keidoFunStr = new Integer( Math.abs( keidoFun ) ).toString();
				DecimalFormat decimalFormat1 = new DecimalFormat( "0.00" );
				String keidoByoStr = decimalFormat1.format( Math.abs( keidoByoDbl ) );
				
				work = ( dw < 0 ? "-" : "" ) + keidoDoStr + "\u00B0 " + keidoFunStr + "\u2032" + keidoByoStr + "\u2033";
			}
			else if ( index == 3 ){

				// Fields 3 and 5 are formatted numerically with slen decimals in both modes. Other
				// fields, including field 0, are shown as stored.
				work = util.toDoubleFormat(value, slen, false);
			}
			else if ( index == 5 ){

				work = util.toDoubleFormat(value, slen, false);
			}
			else {

				work = value;
			}
		}
		else{
			// 数値
			if ( index == 1 ){
				// Without the degree conversion, fields 1 and 2 are formatted as plain decimals
				// with slen places, like fields 3 and 5.
				work = util.toDoubleFormat(value, slen, false);
			}
			else if ( index == 2 ){
				work = util.toDoubleFormat(value, slen, false);
			}
			else if ( index == 3 ){
				work = util.toDoubleFormat(value, slen, false);
			}
			else if ( index == 5 ){
				work = util.toDoubleFormat(value, slen, false);
			}
			else {

				work = value;
			}
		}
		return( work );
	}
}
