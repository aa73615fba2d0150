/*
 * Builds the attribute edit list panel for the currently selected layer, choosing a GPX or a
 * standard toolbar from the "Kind" parameter of that layer's DB header. Both layouts share one
 * EgnIchiranAttEditTable, which is given the update buttons so that edits can enable them. Every
 * button routes through actionPerformed by its action command: the export buttons open save
 * dialogs, update writes table edits to the DB, and close asks for confirmation while edits are
 * pending. The standard layout also takes a dropped CSV file, checks every row in a first read,
 * and then writes the values into matching table rows in a second read.
 */
package viewer.egn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import viewer.dialog.DialogAttEditDataIchiran;
import viewer.dialog.DialogCsvMerge;
import viewer.dialog.DialogCsvSave;
import viewer.dialog.DialogGPXCsvSave;
import viewer.dialog.DialogGeojsonSave;
import viewer.dialog.DialogShapeSave;

public class EgnZokuseiIchiranEditPanel extends JPanel implements ActionListener
{
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * One plain size-12 font shared by every control on every instance of the panel.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	
	/**
	 * Header for the empty model handed to the table in createTable1: three columns, zero rows.
	 */
	private String[] columnNames = {"データ１", "データ２", "データ３"};
	/**
	 * Public and assigned in createTable1; the drop adapter reads and writes its cells directly.
	 */
	public EgnIchiranAttEditTable table = null;
	/**
	 * Both radio buttons are created only by myCreatorGPX and stay null in the standard layout.
	 * The commands that read dosuRadio (JISSU, DOSU, GPX-CSV) are only emitted by the GPX layout.
	 */
	private JRadioButton jissuRadio = null;
	private JRadioButton dosuRadio = null;
	private JButton shapeButton = null;
	private JButton geojsonButton = null;
	private JButton csvButton = null;
	private JCheckBox pinCheck = null;
	private JButton update = null;
	private JButton updateClose = null;
	/**
	 * Owner dialog; its closing() is called after a successful update-and-close and after a
	 * confirmed close.
	 */
	DialogAttEditDataIchiran ichiranDialog = null;
	
	public EgnZokuseiIchiranEditPanel(DialogAttEditDataIchiran dialog)
	{
		ichiranDialog = dialog;
		
		// The layout is fixed from the layer that is current when the panel is built. Only the
		// exact string "GPX" selects the GPX toolbar; any other or missing Kind gets the standard
		// one.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		String kind = (String)layer.getDBHeader().getParameter("Kind");
		
		if ("GPX".equals(kind))
		{
			myCreatorGPX();
		}
		else
		{
			myCreatorStandard();
		}
	}
	
	/**
	 * A false result from the table means the DB write did not complete. actionPerformed then
	 * returns early, leaving the buttons enabled and the dialog open.
	 */
	private boolean executeUpdateDb()
	{
		return table.executeUpdateDb();
	}
	
	private void myCreatorStandard()
	{
		setLayout(new BorderLayout());
	    setBackground(new Color(100, 150, 100));
	    
		JToolBar toolBar1 = new JToolBar();
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBar1.setFloatable(false);
		toolBar1.setVisible(true);

		add("North", toolBar1);
		
		update = new JButton("更新");
		// Both update buttons start disabled. The table and setCsvData2Table enable them when
		// cells change, and CLOSE treats an enabled update button as unsaved edits. They must
		// exist before createTable1 runs, because the table receives these references there.
		update.setEnabled(false);
		update.setPreferredSize(new Dimension(70, 30));
		update.setFont(font01);
		update.setActionCommand("UPDATE");
		update.addActionListener(this);
		toolBar1.add(update);
		
		updateClose = new JButton("更新して閉じる");
		updateClose.setEnabled(false);
		updateClose.setPreferredSize(new Dimension(100, 30));
		updateClose.setFont(font01);
		updateClose.setActionCommand("UPDATE_CLOSE");
		updateClose.addActionListener(this);
		toolBar1.add(updateClose);
		
		JButton close = new JButton("閉じる");
		close.setPreferredSize(new Dimension(80, 30));
		close.setFont(font01);
		close.setActionCommand("CLOSE");
		close.addActionListener(this);
		toolBar1.add(close);
		
		JLabel lbl;
		// Empty label used only as a 40-pixel horizontal gap in the toolbar.
		lbl = new JLabel("");
		lbl.setPreferredSize(new Dimension(40, 30));
		toolBar1.add(lbl);

		pinCheck = new JCheckBox("ピンを表示");
		// Starts checked to match the draw panel's pin flag, which is set to true right after.
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);
		toolBar1.add(pinCheck);
		
		
		//デフォルトではピン表示ＯＮ
		EgnStaticDrawParameter.getDrawPanel().setAttIchiranPinDisp(true);
		
		
		shapeButton = new JButton("SHAPE出力");
		shapeButton.setFont(font01);
		shapeButton.setActionCommand("SHAPE");
		shapeButton.addActionListener(this);
		toolBar1.add(shapeButton);

		geojsonButton = new JButton("GEOJSON出力");
		geojsonButton.setFont(font01);
		geojsonButton.setActionCommand("GEOJSON");
		geojsonButton.addActionListener(this);
		toolBar1.add(geojsonButton);
		
		csvButton = new JButton("CSV出力");
		csvButton.setFont(font01);
		csvButton.setActionCommand("CSV");
		csvButton.addActionListener(this);
		toolBar1.add(csvButton);

		
		// Must run after update and updateClose are created, since createTable1 passes both to the
		// table.
		add("Center", createTable1());
	    

	
	
		// CSVファイル1括更新
		JToolBar toolBarSouth = new JToolBar();
		toolBarSouth.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBarSouth.setFloatable(false);
		toolBarSouth.setVisible(true);
		
		add("South",toolBarSouth);
		// This button gets no explicit action command, so it defaults to its label, which no
		// branch in actionPerformed tests. The bulk update is therefore driven by dropping a file
		// on it.
		JButton csvReadButton = new JButton("CSVファイルで一括更新（ここにドラッグ）");
		Color col = new Color(160, 230, 255);
		csvReadButton.setBackground(col);
		csvReadButton.setFont(font01);
		csvReadButton.setToolTipText("指定された書式で作成されたCSVファイルの内容用いて、複数のDB項目値を一括して更新します。");
		csvReadButton.addActionListener(this);
		toolBarSouth.add(csvReadButton);
		//ドロップ対応にする
		MyDropTargetCsvUpdateAdapter adp = new MyDropTargetCsvUpdateAdapter();
		// Constructing the DropTarget registers it on csvReadButton, so the local variable is not
		// needed afterwards.
		@SuppressWarnings("unused")
		DropTarget target = new DropTarget(csvReadButton, adp);
	}
	
	
	/**
	 * Same top toolbar as the standard layout plus the coordinate notation radio buttons. The CSV
	 * export sends GPX-CSV, and there is no bottom CSV drop area.
	 */
	private void myCreatorGPX()
	{
		setLayout(new BorderLayout());
	    setBackground(new Color(100, 150, 100));
	    
		JToolBar toolBar2 = new JToolBar();
		toolBar2.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBar2.setFloatable(false);
		toolBar2.setVisible(true);

		add("North", toolBar2);
		
		update = new JButton("更新");
		update.setEnabled(false);
		update.setPreferredSize(new Dimension(70, 30));
		update.setFont(font01);
		update.setActionCommand("UPDATE");
		update.addActionListener(this);
		toolBar2.add(update);
		
		updateClose = new JButton("更新して閉じる");
		updateClose.setEnabled(false);
		updateClose.setPreferredSize(new Dimension(100, 30));
		updateClose.setFont(font01);
		updateClose.setActionCommand("UPDATE_CLOSE");
		updateClose.addActionListener(this);
		toolBar2.add(updateClose);
		
		JButton close = new JButton("閉じる");
		close.setPreferredSize(new Dimension(80, 30));
		close.setFont(font01);
		close.setActionCommand("CLOSE");
		close.addActionListener(this);
		toolBar2.add(close);
		
		JLabel lbl;
		lbl = new JLabel("");
		lbl.setPreferredSize(new Dimension(20, 30));
		toolBar2.add(lbl);

		pinCheck = new JCheckBox("ピンを表示");
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);
		toolBar2.add(pinCheck);
		//デフォルトではピン表示ＯＮ
		EgnStaticDrawParameter.getDrawPanel().setAttIchiranPinDisp(true);
		
		
		dosuRadio = new JRadioButton("度数表記（緯度経度）");
		dosuRadio.setFont(font01);
		dosuRadio.setActionCommand("DOSU");
		dosuRadio.addActionListener(this);
		// Degree notation is the default. The ButtonGroup keeps exactly one of the pair selected,
		// so dosuRadio.isSelected() alone tells which notation is active.
		dosuRadio.setSelected(true);
		toolBar2.add(dosuRadio);
		
		jissuRadio = new JRadioButton("10進表記（緯度経度）");
		jissuRadio.setFont(font01);
		jissuRadio.setActionCommand("JISSU");
		jissuRadio.addActionListener(this);
		toolBar2.add(jissuRadio);
		
		ButtonGroup group = new ButtonGroup();
		group.add(jissuRadio);
		group.add(dosuRadio);
		
		shapeButton = new JButton("SHAPE出力");
		shapeButton.setFont(font01);
		shapeButton.setActionCommand("SHAPE");
		shapeButton.addActionListener(this);
		toolBar2.add(shapeButton);

		geojsonButton = new JButton("GEOJSON出力");
		geojsonButton.setFont(font01);
		geojsonButton.setActionCommand("GEOJSON");
		geojsonButton.addActionListener(this);
		toolBar2.add(geojsonButton);
		
		csvButton = new JButton("CSV出力(図形座標情報なし)");
		csvButton.setFont(font01);
		csvButton.setActionCommand("GPX-CSV");
		csvButton.addActionListener(this);
		toolBar2.add(csvButton);

		add("Center", createTable1());
		
	}
	
	private JScrollPane createTable1()
	{
    	// The model starts with the three placeholder columns and no rows. The new table is stored
    	// in the field that actionPerformed and the drop adapter use.
    	DefaultTableModel model = new DefaultTableModel(columnNames, 0);
		table = new EgnIchiranAttEditTable(model, update, updateClose);

		return new JScrollPane(table);
	}

	
	/**
	 * ボタンクリック時のイベント処理
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Dispatch is by exact action command string; an unmatched command falls through every
		// branch and does nothing.
		String cmd = e.getActionCommand();
		

		if(cmd.equals("JISSU"))
		{
			// JISSU and DOSU both pass the state of dosuRadio. Clicking the decimal button
			// deselects it, so the table is rebuilt with false; clicking the degree button
			// rebuilds it with true.
			table.createTable(dosuRadio.isSelected());
		}
		else if(cmd.equals("DOSU"))
		{
			table.createTable(dosuRadio.isSelected());
		}
		else if(cmd.equals("SHAPE"))
		{
			showDialogShapeSave();
		}
		else if(cmd.equals("GEOJSON"))
		{
			showDialogGeojsonSave();
		}
		else if(cmd.equals("CSV"))
		{
			showDialogCsvSave1();
		}
		else if(cmd.equals("GPX-CSV"))
		{
			showDialogGPXCsvSave2();
		}
		else if(cmd.equals("PIN"))
		{
			EgnStaticDrawParameter.getDrawPanel().setAttIchiranPinDisp(pinCheck.isSelected());
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		else if(cmd.equals("UPDATE"))
		{
			// After a successful write, both update buttons are disabled, so a later CLOSE no
			// longer asks about discarding edits.
			boolean value = executeUpdateDb();
			if (value == false)
			{
				return;
			}
			update.setEnabled(false);
			updateClose.setEnabled(false);
		}
		else if(cmd.equals("UPDATE_CLOSE"))
		{
			boolean value = executeUpdateDb();
			if (value == false)
			{
				return;
			}
			
			ichiranDialog.closing();
		}
		else if(cmd.equals("CLOSE"))
		{
			// An enabled update button stands for unsaved edits. Only a NO answer cancels the
			// close; any other result of showConfirm closes the dialog.
			if (update.isEnabled())
			{
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				int value = utilutil.showConfirm("更新した内容を破棄してもよろしいですか？");
				if (value == JOptionPane.NO_OPTION)
				{
					return;
				}
			}
			
			ichiranDialog.closing();
		}
	}

	/**
	 * SHAPE出力ダイアログの表示処理
	 */
	private void showDialogShapeSave()
	{
		// Constructing the dialog is the whole action; the export button is passed along to it.
		new DialogShapeSave(EgnStaticDrawParameter.getJFrame(), "SHAPE出力", shapeButton);
	}
	
	/**
	 * GEOJSON出力ダイアログの表示処理
	 */
	private void showDialogGeojsonSave()
	{
		new DialogGeojsonSave(EgnStaticDrawParameter.getJFrame(), "GEOJSON出力", geojsonButton);
	}
	
	/**
	 * CSV出力ダイアログの表示処理
	 */
	private void showDialogCsvSave1()
	{
		new DialogCsvSave(EgnStaticDrawParameter.getJFrame(), "CSV出力", csvButton);
	}
	
	/**
	 * GPXレイヤのCSV出力ダイアログの表示処理（全セグメント対象）
	 */
	private void showDialogGPXCsvSave2()
	{
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		
		// Collects every segment index of the current layer, so the export covers all segments.
		// For example, three segments give [0, 1, 2]. The notation flag comes from the degree
		// radio button.
		ArrayList segIndexList = new ArrayList();
		for (int i=0; i<layer.getSegmentList().size(); i++)
		{
			segIndexList.add(new Integer(i));
		}
		
		new DialogGPXCsvSave(EgnStaticDrawParameter.getJFrame(), "CSV出力", dosuRadio.isSelected(), segIndexList);
	}

	
	/**
	 * Handles a CSV bulk update dropped on the bottom button. The fields are filled by
	 * setHeaderInfo during the check read and reused by the write read, so csvCheck must run
	 * before csvDataReader for the same file. retuIndex maps CSV column i to a table column: 0
	 * when the key is the data number, or j+1 for DB field j.
	 */
	private class MyDropTargetCsvUpdateAdapter extends DropTargetAdapter
	{
		/**
		 * Header names as read from the first line; it is rebuilt on every check read.
		 */
		private ArrayList headerNameList = null;
		private int[] retuIndex = null;
		private final static int UPDATE_DATANO = 1;
		private final static int UPDATE_DBITEM = 2;
		/**
		 * Set to UPDATE_DATANO when the first header cell is $$$$, and to UPDATE_DBITEM when it
		 * names a DB field. It decides how the key column is validated.
		 */
		private int update_kind = -1;

		/**
		 *  ドロップしたときの処理
		 */
	    public void drop(DropTargetDropEvent dtde)
	    {
	        try
	        {
	            dtde.getDropTargetContext().getComponent();

	            Transferable transfer = dtde.getTransferable();
	            // Only file-list drops are accepted. Any exception in reading or applying them is
	            // logged with its stack trace.
	            if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
	            {
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                // The list holds File objects, and dropExecute casts each entry to File.
	                List fileList = (List)transfer.getTransferData(DataFlavor.javaFileListFlavor);
	                dropExecute(fileList, dtde);
	            }
	        }
	        catch (Exception ex)
	        {
	            System.out.println("MyDropTargetAdapter: drop() Exception ex="+ex);
	            ex.printStackTrace();
	        }
	    }
	    
	    /**
	     * ドロップされた先頭のファイルを読み込んでテーブルを更新する
	     */
	    private void dropExecute(List fileList, DropTargetDropEvent dtde)
	    {
	    	//処理を実行すべきファイルがない場合何もせず処理を戻す
			if (fileList.size() <= 0)
			{
				return;
			}
			
			String pathFileName = "";
			for (int i=0; i<fileList.size(); i++)
			{
		        File file = (File)fileList.get(i);
				pathFileName = file.getAbsolutePath();
		        pathFileName = pathFileName.replaceAll("\\\\","/");				
		        System.out.println("MyDropTargetAdapter: dropExecute() pathFileName="+pathFileName);
				break;
			}
			
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

	    	csvReader(pathFileName, layer);
	    }
	    
	    /**
	     * Every data row must pass the check read before the write read touches the table. A file
	     * that fails anywhere in the check changes no cells.
	     */
	    private void csvReader(String pathFileName, EgnLayer layerInfo)
	    {
	    	//csvファイル内容をチェックする
	    	boolean value2 = csvCheck(pathFileName, layerInfo);
	    	if (value2 == false)
	    	{
	    		return;
	    	}
	    	
	    	//csvファイル内容をテーブルに転記する
	    	boolean value3 = csvDataReader(pathFileName, layerInfo);
	    	if (value3 == false)
	    	{
	    		return;
	    	}
	    }
	    
	    /**
	     * ドラッグしたcsvファイル内容をチェックする
	     */
	    private boolean csvCheck(String pathFileName, EgnLayer layerInfo)
	    {
			BufferedReader reader = null;
			
	    	try
			{
				Runtime runTime = Runtime.getRuntime();
				
				// The file is decoded as MS932. Other encodings would garble non-ASCII header
				// names, which then fail to match DB field names.
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(pathFileName),"MS932"));
				
				String line;
				int cnt = 0;
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				
				headerNameList = new ArrayList();
				
				while ((line = reader.readLine()) != null)
				{
					if (cnt == 0)
					{
						System.out.println("MyDropTargetAdapter: csvCheck() CALL setHeaderInfo()");
						boolean value4 = setHeaderInfo(layerInfo, headerNameList, line);
						if (value4 == false)
						{
							if (reader != null) reader.close();
							System.out.println("MyDropTargetAdapter: csvCheck() RETURN FALSE A");
							return false;
						}
					}
					else
					{
						boolean value8 = checkCsvData(layerInfo, headerNameList, retuIndex, (cnt + 1), line);
						if (value8 == false)
						{
							if (reader != null) reader.close();
							System.out.println("MyDropTargetAdapter: csvCheck() RETURN FALSE B");
							return false;
						}
					}
					cnt++;
				}
			}
			catch (FileNotFoundException e)
			{
				System.out.println("MyDropTargetAdapter: csvCheck() FileNotFoundException e="+e);
				e.printStackTrace();
				return false;
			}
			catch (IOException e)
			{
				System.out.println("MyDropTargetAdapter: csvCheck() IOException e="+e);
				e.printStackTrace();
				return false;
			}
			finally
			{
				try
				{
					if (reader != null) reader.close();
				}
				catch (Exception e)
				{
					System.out.println("MyDropTargetAdapter: csvCheck() reader.close() e="+e);
					e.printStackTrace();
				}
			}

			return true;
	    }
	    

	    /**
	     * 先頭行のチェック及び項目index情報を作成する
	     */
	    private boolean setHeaderInfo(EgnLayer layerInfo, ArrayList list, String lineStr)
	    {
	    	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	    	
	    	// The header is split on every comma with no quote handling, unlike data rows, which
	    	// go through mySplit.
	    	String[] words = lineStr.split(",");
	    	if (words == null)
	    	{
	    		System.out.println("MyDropTargetAdapter: setHeaderInfo() words is null");
	    		utilutil.showMessage("CSVファイルの先頭行が不正です。");
	    		return false;
	    	}
			
	    	EgnShapeDBHeader header = layerInfo.getDBHeader();
	    	// Allows one key column plus at most one column per DB field. For example, a layer
	    	// with 5 fields accepts up to 6 header names.
	    	if (words.length > (header.getDBFieldNum()+1))
	    	{
	    		System.out.println("MyDropTargetAdapter: setHeaderInfo() (words.length > (header.getDBFieldNum()+1))");
	    		utilutil.showMessage("CSVファイルの先頭行に設定されている項目が多すぎます。");
	    		return false;
	    	}
	    	
	    	retuIndex = new int[words.length];
	    	int retuCnt = 0;
	    	
	    	for (int i=0; i<words.length; i++)
	    	{
	    		String name = words[i];
	    		list.add(name);
	    		
	    		// Columns after the first are matched to DB field names ignoring case, after
	    		// trimming the CSV name only. For example, " name " matches field NAME at j = 2
	    		// and is stored as table column 3. A name with no match aborts the whole file with
	    		// a message.
	    		if (i != 0)
	    		{
	    			boolean search = false;
	    			for (int j=0; j<header.getDBFieldNum(); j++)
	    			{
	    				String itemName = header.getDBField(j).getFieldName();
	    				String work1 = (String)utilutil.deepCopy(itemName);
	    				String work2 = (String)utilutil.deepCopy(name);
	    				
	    				work2 = work2.trim();
	    				work1 = work1.toUpperCase();
	    				work2 = work2.toUpperCase();
	    				
	    				if (work1.equals(work2))
	    				{
	    					retuIndex[retuCnt] = j + 1;
	    					retuCnt++;
	    					search = true;
	    					break;
	    				}
	    			}
	    			if (search == false)
	    			{
	    				utilutil.showMessage("CSVファイルの先頭行に設定されている項目「"+name+"」はDBには存在しません。");
	    				System.out.println("MyDropTargetAdapter: setHeaderInfo() CSVファイルの項目「"+name+"」がDB項目に存在しない ");
	    				return false;
	    			}
	    		}
	    		else
	    		{
	    			String work = (String)utilutil.deepCopy(name);
	    			work = work.toUpperCase();
	    			work = work.trim();
	    			
	    			// A first header cell of $$$$ means rows are keyed by data number, read from
	    			// table column 0. Any other first cell must be a DB field name, and rows are
	    			// then keyed by that field's table column.
	    			if ("$$$$".equals(work))
	    			{
	    				update_kind = UPDATE_DATANO;
	    				retuIndex[retuCnt] = 0;
	    				retuCnt++;
	    				continue;
	    			}
	    			
    				boolean checkBln = false;
    				int idx = -1;
	    			for (int j=0; j<header.getDBFieldNum(); j++)
	    			{
	    				String itemName = header.getDBField(j).getFieldName();
	    				String work1 = (String)utilutil.deepCopy(itemName);
	    				work1 = work1.toUpperCase();
	    				
	    				if (work.equals(work1))
	    				{
	    					checkBln = true;
	    					idx = j;
	    					break;
	    				}
	    			}
	    			if (checkBln == false)
	    			{
	    				utilutil.showMessage("CSVファイルの先頭行、先頭列に設定されている「" + work + "」はDB項目ではありません。");
	    				return false;
	    			}
	    			
	    			update_kind = UPDATE_DBITEM;
    				retuIndex[retuCnt] = idx + 1;
    				retuCnt++;
	    		}
	    	}
	    	
	    	return true;
	    }
	    
	    /**
	     * 先頭行以外の行をチェックする
	     */
	    private boolean checkCsvData(EgnLayer layerInfo, ArrayList list, int[] ri, int lineNo, String lineStr)
	    {
	    	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	    	
	    	// Data rows use the quote-aware split. An empty line yields null and is reported as
	    	// not comma-separated.
	    	String[] words = mySplit(lineStr);
	    	if (words == null)
	    	{
	    		utilutil.showMessage(lineNo + "行目：　カンマ区切りになっていません。");
	    		System.out.println("MyDropTargetAdapter: checkCsvData() words is null");
	    		return false;
	    	}
			
	    	String value = "";
	    	EgnShapeDBHeader header = layerInfo.getDBHeader();
	    	
	    	for (int i=0; i<words.length; i++)
	    	{
	    		// Cells beyond the header width are ignored. A row with fewer cells than the
	    		// header is checked only for the cells it has.
	    		if (i >= ri.length)
	    		{
	    			break;
	    		}
	    		
	    		value = words[i];
	    		if (value == null)
	    		{
	    			value = "";
	    		}
	    		
    			//DB項目のタイプごとのチェック
    			if (i == 0)
    			{
    				// In data-number mode the key must be an integer and must appear in the key
    				// column of the loaded table. In field mode only its presence in that column
    				// is checked.
    				if (update_kind == UPDATE_DATANO)
    				{
    					value = value.trim();
    					if (utilutil.checkInteger(value) == false)
    					{
    						utilutil.showMessage(lineNo + "行目・1列目：　データNoは整数値を設定して下さい。");
    						return false;
    					}
	    	    		
    					//編集一覧の中にデータNoが存在するかチェック
    					boolean value9 = checkExistData(value, ri[0]);
	    	    		if (value9 == false)
	    				{
	    					utilutil.showMessage(lineNo + "行目：　指定のデータNo（検索キー）はDBに存在しません。");
	    					return false;
	    				}
    				}
    				else
    				{
	    	    		//編集一覧の中に指定のDB項目値が存在するかチェック
	    	    		boolean value9 = checkExistData(value, ri[0]);
	    	    		if (value9 == false)
	    				{
	    					utilutil.showMessage(lineNo + "行目：　指定のDB項目値（検索キー）はDBに存在しません。");
	    					return false;
	    				}
    				}
    				
    				continue;
    			}
    			
    			// ri[i] - 1 turns the table column back into the DB field index, to look up the
    			// field's type.
    			String type = header.getDBField(ri[i] - 1).getFieldType();
    			boolean value4 = checkDataType(i, type, lineNo, value);
    			if (value4 == false)
    			{
    				return false;
    			}
	    	}
	    	
	    	return true;
	    }

	    /**
	     * 指定の文字列の項目タイプをチェックする
	     */
	    private boolean checkDataType(int index, String type, int lineNo, String value)
	    {
	    	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	    	
	    	//DB項目のタイプごとのチェック
			if ("C".equals(type))
			{
				value.length();
			}
			else if ("N".equals(type))
			{
				value = value.trim();
				if (value.length() == 0)
				{
				}
				else if (utilutil.checkDouble(value) == false)
				{
					utilutil.showMessage(lineNo + "行目・" + (index+1) + "列目：　数値を設定して下さい。");
					return false;
				}
			}
			else if ("D".equals(type))
			{
				value = value.trim();
				if (value.length() == 0)
				{
				}
				else if (utilutil.checkDate(value) == false)
				{
					utilutil.showMessage(lineNo + "行目・" + (index+1) + "列目：　8桁のカレンダー日付(例：20140401)を設定して下さい。");
					return false;
				}
			}
			else
			{
				System.out.println("MyDropTargetAdapter: checkCsvData() DB TYPE NG "+"type=#"+type+"#");
				return false;
			}
			
			return true;
	    }
	    
	    /**
	     * 1行をカンマで項目に分割する（ダブルクォーテーション内のカンマは区切りとしない）
	     */
	    private String[] mySplit(String line)
	    {
	    	if (line == null)
	    	{
	    		return null;
	    	}
	    	
	    	ArrayList list = new ArrayList();
	    	
	    	String work = "";
	    	String w = "";
	    	boolean dblq = false;
	    	
	    	for (int i=0; i<line.length(); i++)
	    	{
	    		w = line.substring(i, (i+1));
	    		
	    		// Each double quote toggles quoted mode and is itself dropped. A comma outside
	    		// quotes ends a trimmed field, while a comma inside quotes is kept. For example,
	    		// a,"b,c",d gives a, b,c and d.
	    		if ("\"".equals(w))
	    		{
	    			if (dblq == true)
	    			{
	    				dblq = false;
	    			}
	    			else
	    			{
	    				dblq = true;
	    			}
	    		}
	    		else if (",".equals(w) || "\n".equals(w) || "\r".equals(w) || "r\\n".equals(w))
	    		{
	    			if (dblq == true)
	    			{
	    				work += w;
	    			}
	    			else
	    			{
	    				work = work.trim();
	    				list.add(work);
	    				work = "";
	    			}
	    		}
	    		else
	    		{
	    			work += w;
	    		}
	    	}
	    	
			// The last field is added untrimmed and only if it is non-empty. So "a,b," gives two
			// fields, and an empty line gives none, which is returned as null.
			if ("".equals(work) == false)
			{
				list.add(work);
			}

			if (list.size() == 0)
			{
				return null;
			}
			
			String[] ary = new String[list.size()];
			for (int i=0; i<list.size(); i++)
			{
				ary[i] = (String)list.get(i);
			}
			
			return ary;
	    }
	    
	    /**
	     * 編集一覧中に対象のDBデータ値が存在するかチェックする
	     */
	    private boolean checkExistData(String value, int retuIdx)
	    {
			int rowCount = table.getRowCount();
			
			for (int i=0; i<rowCount; i++)
			{
				// Compares trimmed cell text in the key column with the key and stops at the first
				// row that matches.
				String tableValue = (String)table.getValueAt(i, retuIdx);
				tableValue = tableValue.trim();
				
				if (tableValue.equals(value))
				{
					return true;
				}
			}
	    	
	    	return false;
	    }
	    
	    /**
	     * ドラッグしたcsvファイル内容をテーブルに転記する
	     */
	    private boolean csvDataReader(String pathFileName, EgnLayer layerInfo)
	    {
			BufferedReader reader = null;
			
	    	try
			{
				Runtime runTime = Runtime.getRuntime();
				
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(pathFileName),"MS932"));
				
				String line;
				int cnt = 0;

				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				
				while ((line = reader.readLine()) != null)
				{
					// Checked before each line. When checkFreeMemory reports a shortage, the read
					// stops with false, and rows already written stay in the table.
					boolean mem = utilutil.checkFreeMemory(runTime, 20);
					if (mem == false)
					{
						reader.close();
						reader = null;
						return false;
					}
					
					// The header line is skipped here because the mapping was built in the check
					// read.
					if (cnt == 0)
					{
					}
					else
					{
						boolean value4 = setCsvData2Table(layerInfo, headerNameList, retuIndex, line);
						if (value4 == false)
						{
							return true;
						}
					}
					cnt++;
				}
			}
			catch (FileNotFoundException e)
			{
				System.out.println("MyDropTargetAdapter: csvDataReader() FileNotFoundException e="+e);
				e.printStackTrace();
				return false;
			}
			catch (IOException e)
			{
				System.out.println("MyDropTargetAdapter: csvDataReader() IOException e="+e);
				e.printStackTrace();
				return false;
			}
			finally
			{
				try
				{
					if (reader != null) reader.close();
				}
				catch (Exception e)
				{
					System.out.println("MyDropTargetAdapter: csvDataReader() reader.close() e="+e);
					e.printStackTrace();
				}
			}
			
			return true;
	    }
	    
	    /**
	     * 1行のデータをテーブル編集一覧にセットする
	     */
	    private boolean setCsvData2Table(EgnLayer layerInfo, ArrayList list, int[] ri, String lineStr)
	    {
	    	String[] words = mySplit(lineStr);
	    	if (words == null)
	    	{
	    		System.out.println("MyDropTargetAdapter: setCsvData2Table() words is null");
	    		return false;
	    	}
			
	    	String value = "";
	    	EgnShapeDBHeader header = layerInfo.getDBHeader();
	    	
	    	String keyValue = "";
	    	
	    	// Cell 0 is the key. Every later cell is written to its mapped column in each row
	    	// whose key matches.
	    	for (int i=0; i<words.length; i++)
	    	{
	    		if (i >= ri.length)
	    		{
	    			break;
	    		}
	    		
	    		value = words[i];
	    		value = value.trim();
	    		
    			if (i == 0)
    			{
	    	    	keyValue = value;
	    	    	continue;
    			}
    			else
    			{
	    	    	boolean value9 = updateTable(keyValue, ri[i], value);
	    	    	if (value9 == false)
	    			{
	    	    		return false;
	    			}
    			}
	    	}
	    	
	    	//更新ボタンを使用可にする
	    	update.setEnabled(true);
	    	// Enabling the update buttons lets the user save the imported values to the DB, and it
	    	// makes CLOSE ask before discarding them.
	    	updateClose.setEnabled(true);

	    	return true;
	    }
	    
	    /**
	     * テーブルのレコードのデータ値を更新する
	     */
	    private boolean updateTable(String keyValue, int jtableIndex, String csvValue)
	    {
			int rowCount = table.getRowCount();
			
			for (int i=0; i<rowCount; i++)
			{
				// Every row whose trimmed key cell equals the key is updated, so duplicate keys
				// change all matching rows. A null cell counts as an empty key.
				String itemValue = (String)table.getValueAt(i, retuIndex[0]);
				if (itemValue == null)
				{
					itemValue = "";
				}
				itemValue = itemValue.trim();
				
				if (itemValue.equals(keyValue))
				{
					table.setValueAt(csvValue, i, jtableIndex);
					
					//更新したレコード行、列をDB更新用の情報に追加する
					int[] rowColumn = new int[2];
					rowColumn[0] = i;
					rowColumn[1] = jtableIndex;
					// Each changed cell is recorded as {row, column} on the table. For example,
					// row 4 and column 3 are stored as [4, 3].
					table.addUpdateList(rowColumn);
				}
			}
	    	
	    	return true;
	    }
	    
	}
	
	
	/**
	 * Handles a file dropped to be merged into the current layer. Nothing happens until a layer is
	 * selected, and only the first dropped file is considered.
	 */
	private class MyDropTargetCsvMergeAdapter extends DropTargetAdapter
	{
	    public void dragEnter(DropTargetDragEvent dtde)
	    {
	        dtde.getDropTargetContext().getComponent();
	    }

	    public void dragExit(DropTargetEvent dte)
	    {
	        dte.getDropTargetContext().getComponent();
	    }
		
		
	    public void drop(DropTargetDropEvent dtde)
	    {
	        try
	        {
	        	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	        	// A negative current layer index means no merge target, so the drop is refused
	        	// with a message before the transfer data is read.
	        	if (layerIndex < 0)
	        	{
   					EgnUtilityUtility utilutil = new EgnUtilityUtility();
   					utilutil.showMessage("結合先のレイヤを選択してからファイルをドラッグして下さい。");
   					return;
	        	}

	            Transferable transfer = dtde.getTransferable();
	            if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
	            {
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                List fileList = (List)transfer.getTransferData(DataFlavor.javaFileListFlavor);
	                dropExecute(fileList, dtde);
	            }
	        }
	        catch (Exception ex)
	        {
	System.out.println("drop() Error ////////////");
	ex.printStackTrace();
	        }
	    }
	    

	    private void dropExecute(List fileList, DropTargetDropEvent dtde)
	    {
	        dtde.getDropTargetContext().getComponent();
	    	
	    	//処理を実行すべきファイルがない場合何もせず処理を戻す
			if (fileList == null)
			{
				return;
			}
			
			String fileName = "";

			EgnUtility util = new EgnUtility();
			
			for (int i=0; i<fileList.size(); i++)
			{
		        File file = (File)fileList.get(i);
				fileName = file.getName();
				
				// Only a file with the csv extension opens the merge dialog, which receives its
				// absolute path. Any other file shows a message. The break limits this to the
				// first file in the list.
				boolean value = util.expCheck(fileName, "csv");
				if (value == true)
				{
					new DialogCsvMerge(EgnStaticDrawParameter.getJFrame(), "テキストファイル(csv)結合", null, file.getAbsolutePath());
				}
				else
				{
   					EgnUtilityUtility utilutil = new EgnUtilityUtility();
   					utilutil.showMessage("拡張子が「csv」のファイルをドラッグして下さい。");
				}
				
				break;
			}
	    }
	}
}
