/*
 * Shows project folders in a read-only Swing table, one row per folder: the line number, the
 * folder name, a scaled preview image, create and update dates read from touch files, and a biko
 * string. When the table gets a displayed ancestor, createTable sets headers, widths, a striped
 * renderer, a selection listener and a row sorter, then fills the rows through insertMyRow. Each
 * finished selection change calls selectionRow, which copies the chosen model row into fields read
 * by the owning edit panel and turns that panel's buttons on or off. setColumnSize switches
 * between small and large previews, saves the choice as the "chizuImageDispSize" user property
 * that the loaders read back, and rescales the images in place.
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

/**
 * Listens to its own ancestor events, so columns and rows are built once the table is placed in a
 * displayed container, not in the constructor.
 */
public class EgnProjectIchiranTableEdit
				extends JTable
				implements AncestorListener {
	
	//
	// プロジェクト一覧編集画面
	//
	private EgnProjectIchiranPanelEdit editPanel = null;
	
	/**
	 * The same model handed to super(model); every read and write here uses model row indexes, not
	 * view indexes.
	 */
	private DefaultTableModel model  = null;
	
	/**
	 * Raw list of File objects; folder i is written to model row i, so row data can be matched
	 * back to its folder by model index.
	 */
	private List folderList = null;
	/**
	 * Model index of the last row handled by selectionRow, or -1 for none; setFolderList resets it
	 * so a reselected index is processed again after a reload.
	 */
	private int selectIndex = -1;
	
	/**
	 * These four fields hold the last accepted selection; when the on-screen project is picked
	 * they keep their previous values.
	 */
	private String projectName = "";
	private String createDate = ""; 
	private String updateDate = ""; 
	private String biko = ""; 
	
	/**
	 * 1 gives 120-px-wide previews with 60-px rows; any other value gives CHIZU_IMAGE_WIDTH_SIZE
	 * width with 120-px rows.
	 */
	private int imageKind = 1;    //   1は保存時画面サイズが小さい場合で  2はサイズが大きい場合です
	/**
	 * Kept so createTable can remove the previous listener first; without that, each re-display
	 * would add another listener and selectionRow would run once per listener.
	 */
	private ListSelectionListener selListener = null;
	
	public EgnProjectIchiranTableEdit(EgnProjectIchiranPanelEdit editPanel, DefaultTableModel model, List folderList) {
		super(model);
		
		this.editPanel = editPanel;

		this.model = model;
		this.folderList = folderList;
		
		addAncestorListener(this);
		
		// １行だけの選択
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	//
	// 更新フォルダーの一覧をロードします
	//
	public void setFolderList(List folderList) {
		this.folderList = folderList;
		
		// The count is taken before the loop because removeRow(0) shrinks the model; removing
		// index 0 that many times empties it, e.g. 3 rows gives 3 removals.
		int rowCnt = model.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			model.removeRow(0);
		}
		
		insertMyRow(this.folderList);
		
		setSelectRowIndex(-1);
	}
	
	/**
	 * setRowCount(k + 1) on the first pass truncates the model to one row and then grows it one
	 * row per folder, so rows 0..n-1 match folders 0..n-1; an empty list writes nothing and leaves
	 * any existing rows in place.
	 */
	private void insertMyRow(List folderList) {
		EgnUtility eu = new EgnUtility();
		// Read once per load; only the exact value "small" selects 120-px previews, and anything
		// else, including a missing property, selects the large width.
		String dispSizeStr = eu.getUserProperty("chizuImageDispSize");
		
		int folderNo = folderList.size();
		int k = 0;
		
		for (int i = 0; i < folderNo; i++) {
			model.setRowCount(k + 1);
			// Column 0 stores the 1-based position as a String, e.g. folder index 4 shows "5";
			// ComparatorInt sorts it numerically.
			int lineNo = i + 1;
			model.setValueAt(String.valueOf(lineNo), k, 0);
			
			File folder = (File)folderList.get(i);
			String folderName = folder.getName();
			
			model.setValueAt(folderName, k, 1);

			EgnUtilityImage utilImage = new EgnUtilityImage();
			String filePath = folder.getPath() + "/project/" + "chizuImage.gif";
			ImageIcon img = utilImage.ImageIconReadIO(filePath);
			
			if ("small".equals(dispSizeStr)) {
				// A height of -1 makes getScaledInstance keep the aspect ratio for the given
				// width.
				Image img1 = img.getImage().getScaledInstance(120, -1, Image.SCALE_SMOOTH);
				img = new ImageIcon(img1);
				
			} else {
				Image img1 = img.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, Image.SCALE_SMOOTH);
				img = new ImageIcon(img1);
			}
			
			model.setValueAt(img, k, 2);
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility(); 
			filePath = folder.getPath() + "/project/" + "createTouchFile.txt";
			// The dates come from the touch files in the folder's project subdirectory; the column
			// stores whatever string updateDateFormat returns.
			String createDate = utilutil.updateDateFormat(filePath);
			
			model.setValueAt(createDate, k, 3);
			
			filePath = folder.getPath() + "/project/" + "updateTouchFile.txt";
			String updateDate = utilutil.updateDateFormat(filePath);
			
			model.setValueAt(updateDate, k, 4);
			
			String biko = eu.getBikoString(folder);
			model.setValueAt(biko, k, 5);
			
			k++;
		}
	}
	
	/**
	 * Returns false for every cell, whatever the superclass says, so the table is view-only.
	 */
	public boolean isCellEditable(int r, int c) {
		super.isCellEditable(r, c);
		
		return false;
	}
	
	//
	// 表示時にテーブルを作成します。
	//
	public void ancestorAdded(AncestorEvent event) {
		// Runs each time the table joins a displayed hierarchy, so createTable may run more than
		// once and reloads the rows each time.
		createTable();
	}
	
	private void setSelectRowIndex(int index) {
		this.selectIndex = index;
	}
	
	public int getSelectRowIndex() {
		return this.selectIndex;
	}
	
	private void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	public String getProjectName() {
		return this.projectName;
	}
	
	private void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	public String getCreateDate() {
		return this.createDate;
	}
	
	private void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	
	public String getUpdateDate() {
		return this.updateDate;
	}
	
	private void setBiko(String biko) {
		this.biko = biko;
	}
	
	public String getBiko() {
		return this.biko;
	}
	
	public void selectionRow() {
		int w = getSelectedRow();
		if (w < 0) {
			return;
		}
		
		// Converts the view row to the model row because the sorter may reorder the view;
		// selectIndex and all reads use model indexes.
		int index = convertRowIndexToModel(w);
		if (index < 0 ) {
			return;
		}
		
		// Reselecting the same row does nothing, so repeated events neither resend messages nor
		// reset the buttons.
		if (getSelectRowIndex() == index) {
			return;
		}
		
		// The index is stored before the current-project check, so picking that project again
		// directly afterwards shows no second message.
		setSelectRowIndex(index);
		
		String projctName = (String)model.getValueAt(index, 1); 
		String createDate = (String)model.getValueAt(index, 3); 
		String updateDate = (String)model.getValueAt(index, 4); 
		String biko = (String)model.getValueAt(index, 5);
		
		if (projctName == null) {
			return;
		} 
		
		// The project currently shown on screen cannot be edited, so the buttons are disabled.
		String currentProject = (String)EgnStaticDataBuffer.getParameterObject("projectName"); 
		// The row whose name matches the "projectName" entry in EgnStaticDataBuffer gets a message
		// and disabled buttons, and the stored fields are left unchanged.
		if (projctName.equals(currentProject)) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("画面に表示中のプロジェクトは編集できません。");
			editPanel.setAllButtonEnable(false);
			return;
		}
		
		setProjectName(projctName);
		setCreateDate(createDate);
		setUpdateDate(updateDate);
		setBiko(biko);
		
		editPanel.setAllButtonEnable(true);
	}
	
    /**
     * k must be 1 for small previews; any other value means large, and the same choice is written
     * back as "small" or "big".
     */
    public void setColumnSize(int k) {
	    imageKind = k;
        
	    DefaultTableColumnModel columnModel = (DefaultTableColumnModel)getColumnModel();
		TableColumn column = null;
		
		column = columnModel.getColumn(0);
	    column.setPreferredWidth(50);
	    
	    column = columnModel.getColumn(1);
	    column.setPreferredWidth(220);
	    
	    column = columnModel.getColumn(2);
	    if (imageKind == 1) {
		    column.setPreferredWidth(120);
		    
		    setRowHeight(60);
	    } else {
		    column.setPreferredWidth(240);
			
			setRowHeight(120);
	    }
	    
	    column = columnModel.getColumn(3);
	    column.setPreferredWidth(170);
	    
	    column = columnModel.getColumn(4);
	    column.setPreferredWidth(170);
	    
	    column = columnModel.getColumn(5);
	    column.setPreferredWidth(340);
	    
	    EgnUtility eu = new EgnUtility();
	    if (imageKind == 1) {
	    	eu.setUserProperty("chizuImageDispSize", "small");
	    	
	    } else {
	    	eu.setUserProperty("chizuImageDispSize", "big");
	    }
	    
	    //  イメージのみ再設定
        if (folderList == null) {
    	    System.out.println("EgnProjectIchiranTableLoad: createTable() folderList is null");
    	    return;
        }
        
		// Only column 2 is rewritten, relying on model row i still holding folder i; sorting
		// changes only the view.
		int folderNo = folderList.size();
		int k1 = 0;
		
		for (int i = 0; i < folderNo; i++) {
			File folder = (File)folderList.get(i);
			
	        EgnUtilityImage utilImage = new EgnUtilityImage();
			String filePath = folder.getPath() + "/project/" + "chizuImage.gif";
			ImageIcon img = utilImage.ImageIconReadIO(filePath);
			
			if (imageKind == 1) {
				Image img1 = img.getImage().getScaledInstance(120, -1, Image.SCALE_SMOOTH);
				img = new ImageIcon(img1);
				
			} else {
				Image img1 = img.getImage().getScaledInstance(EgnStaticDefine.CHIZU_IMAGE_WIDTH_SIZE, -1, Image.SCALE_SMOOTH);
				img = new ImageIcon(img1);
			}
			
			model.setValueAt(img, k1, 2);
			
			 k1++;
		}
	}
	
    //
    // テーブル作成します。
    //
    public void createTable() {
    	// テーブル幅自動修正しない。
    	setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    	
    	// DefaultTableModel reports Object.class for every column, so this one renderer handles
    	// all six columns.
    	setDefaultRenderer(Object.class,new BirowTableRenderer());
    	
      	getSelectionModel().removeListSelectionListener(selListener);
      	selListener =
      			new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						// Skips intermediate events while a selection is still changing, so
						// selectionRow runs once per finished change.
						if (e.getValueIsAdjusting()) {
							return;
						}
						selectionRow();
					}
				};
      	getSelectionModel().addListSelectionListener(selListener);
      	
	    EgnUtility eu = new EgnUtility();
	    String dispSizeStr = eu.getUserProperty("chizuImageDispSize");
	    
	    int fieldNo = 6;
        String[] str = new String[fieldNo];
    
        str[0] = "行番号";
        str[1] = "プロジェクト名";
        str[2] = "保存時画面";
        str[3] = "作成日時";
        str[4] = "更新日時";
        str[5] = "備考";
        
        // Sets the six headers; all later code addresses columns by these indexes 0 to 5.
        model.setColumnIdentifiers(str);  
        model.setColumnCount(str.length);
        
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)getColumnModel();
		TableColumn column = null;
		
		column = columnModel.getColumn(0);
	    column.setPreferredWidth(50);
	    
	    column = columnModel.getColumn(1);
	    column.setPreferredWidth(220);
	    
	    column = columnModel.getColumn(2);
	    if ("small".equals(dispSizeStr)) {
		    column.setPreferredWidth(120);
		    
		    setRowHeight(60);
	    } else {
		    column.setPreferredWidth(240);
			
			setRowHeight(120);
	    }
	    
	    column = columnModel.getColumn(3);
	    column.setPreferredWidth(170);
	    
	    column = columnModel.getColumn(4);
	    column.setPreferredWidth(170);
	    
	    column = columnModel.getColumn(5);
	    column.setPreferredWidth(340);

        //テーブルモデルにデータを設定する
        if (folderList == null) {
    	    System.out.println("EgnProjectIchiranTableEdit: createTable() folderList is null");
    	    return;
        }
        
        // Rows are loaded only after the columns exist, so setValueAt on columns 0 to 5 is in
        // range.
        insertMyRow(folderList);
        
        // 並べ替え
        final TableRowSorter sorter = new TableRowSorter(model);

        // Only column 0 gets a custom comparator; the other columns use TableRowSorter's default
        // ordering.
        sorter.setComparator(0, new ComparatorInt());
        
        setRowSorter(sorter);
	}

    /* (非 Javadoc)
    * @see javax.swing.JComponent#prepareRenderer(javax.swing.table.TableCellRenderer, int, int)
    */
    public Component prepareRenderer(TableCellRenderer tcr,int r,int c) {
    	// With no renderer, the call logs the cell position and returns null instead of a
    	// component.
    	if (tcr==null) {
    		System.out.println("EgnProjectIchiranTableEdit: prepareRenderer() tcr is null");
    		System.out.println("EgnProjectIchiranTableEdit: prepareRenderer() row=" + r);
    		System.out.println("EgnProjectIchiranTableEdit: prepareRenderer() column=" + c);
    		return null;
    	}
    	
    	Component comp = super.prepareRenderer(tcr,r,c);
    	
    	if(comp instanceof JComponent) {
    		// Reads the project name by model row so that, after sorting, each tooltip matches its
    		// visible row.
    		int rr = convertRowIndexToModel(r);
    		convertColumnIndexToModel(c);
    		
			String projctName = (String)model.getValueAt(rr, 1); 
			
			// プロジェクト名とレイヤ名をツールチップに表示
			String str = getToolTipString(projctName);
			// Null and empty strings both clear the tooltip.
			if (str == null) {
				((JComponent)comp).setToolTipText("");
			} else if (str.length() == 0) { 
				((JComponent)comp).setToolTipText("");
			} else { 
				((JComponent)comp).setToolTipText(str);
			}
    	}
    	
    	return comp;
    }
    
    private String getToolTipString(String projectName) {
		EgnUtility eu = new EgnUtility();
		String[] layerListInTool = eu.loadProjectLayerName(projectName);
		// With no layer list, it returns only the headings and the project name.
		if (layerListInTool == null) {
			String str1 = "<html>";
			str1 = str1 + "【プロジェクト名】<br>";
			str1 = str1 + "　" + projectName + "<br>";
	    	str1 = str1 + "【レイヤ名】<br>";
	    	
			return str1;
		}
		
    	String str = "<html>";
    	str = str + "【プロジェクト名】<br>";
    	str = str + "　" + projectName + "<br>";
    	str = str + "【レイヤ名】<br>";
    	
    	for (int i=0; i<layerListInTool.length; i++) {
    		str = str + "(" + (i+1) + ") " + layerListInTool[i] + "<br>";
    	}
    	
   		str = str + "</html>";
    	
    	return str;
    }
    
    public void actionPerformed(ActionEvent e) {
    }
	
	//
	// マウスのクリックイベント受信
	//
	public void mouseClicked(MouseEvent e) {
	}
	
	//
	// マウスの押下イベント受信
	//
	public void mousePressed(MouseEvent e) {
	}
	
	//
	// マウスの離しイベント受信
	//
	public void mouseReleased(MouseEvent e) {
	}
	
	//
	// マウスの進入イベント受信
	//
	public void mouseEntered(MouseEvent e) {
	}
	
	//
	// マウスの退出イベント受信
	//
	public void mouseExited(MouseEvent e) {
	}
	
	//
	// テーブル背景色施す
	//
	public class BirowTableRenderer extends DefaultTableCellRenderer {
		/**
		 * Even view rows use this light green and odd rows use white.
		 */
		Color BIROW_COLOR = new Color(204,255,204);
		Color ORG_COLOR = Color.WHITE;
		
		public Component getTableCellRendererComponent(
				JTable tb, Object val, boolean isSelected, boolean hasFocus, int r, int c) {
            // r is a view row, so the stripes stay alternating after sorting.
            if (r % 2 == 0) {
              setBackground(BIROW_COLOR);
              
            } else {
              setBackground(ORG_COLOR);
              
            }

            switch (c) {
              case 0:
                setHorizontalAlignment(CENTER);
                break;
                
              case 1:
                setHorizontalAlignment(LEFT);
                break;
                
              case 2: //保存時画面
                setHorizontalAlignment(CENTER);
            	break;

              case 3: 
                setHorizontalAlignment(CENTER);
            	break;
            	
              case 4:
                setHorizontalAlignment(CENTER);
            	break;
            	
              case 5:
                setHorizontalAlignment(LEFT);
            	break;
            	
              default: 
                setHorizontalAlignment(LEFT);
            	break;
            }
            
            // setBackground on this renderer sets its unselected colour, so the superclass keeps
            // the stripe for unselected cells and uses the selection colour for selected ones.
            return super.getTableCellRendererComponent(tb, val, isSelected, hasFocus, r, c);
		}
	}
    
	/**
	 * Sorts trimmed strings as integers, so "9" comes before "10", unlike in string order. An
	 * empty x returns -1 before y is checked, and an empty y returns 1.
	 */
	public class ComparatorInt implements Comparator {
		public int compare(Object x1, Object x2) {
			try {
			    String x = (String)x1;
			    String y = (String)x2;

			    x = x.trim();
			    y = y.trim();
			    
			    if (x.length() == 0) {
			    	return -1;
			    }
			    
			    if (y.length() == 0) {
			    	return 1;
			    }
			    
			    EgnUtilityUtility utilutil = new EgnUtilityUtility();
			    // A parse failure or cast failure lands in the catch block, and the comparison
			    // then falls back to ComparatorDbl.
			    return utilutil.parseInt(x) - utilutil.parseInt(y);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// 整数で比較できない場合は少数点で比較
			return new ComparatorDbl().compare(x1, x2);
		}
	}
	
	/**
	 * Compares trimmed values as doubles by the sign of their difference, e.g. "2.5" against "10"
	 * gives -1; if either side fails checkDouble, the two are treated as equal.
	 */
	public class ComparatorDbl implements Comparator {
		public int compare(Object x1, Object x2) {
			try {
			    String x = (String)x1;
			    String y = (String)x2;

			    x = x.trim();
			    y = y.trim();
			    
			    if (x.length() == 0) {
			    	return -1;
			    }
			    
			    if (y.length() == 0) {
			    	return 1;
			    }
			    
			    EgnUtilityUtility utilutil = new EgnUtilityUtility();
			    if (!utilutil.checkDouble(x)) {
			    	return 0;
			    }
			    
			    if (!utilutil.checkDouble(y)) {
			    	return 0;
			    }
			    
			    double k = utilutil.parseDouble(x) - utilutil.parseDouble(y);
			    if (k > 0) {
				    return 1;
			    }
			    else if (k < 0) {
				    return -1;
			    }
			    
			    return 0;
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// 少数点で比較できない場合は文字列で比較
			return new ComparatorStr().compare(x1, x2);
		}
	}
	
	/**
	 * Compares trimmed strings lexicographically; a cast failure or a null value is logged and
	 * counts as equal.
	 */
	public class ComparatorStr implements Comparator {
		public int compare(Object x1, Object x2) {
			try {
			    String x = (String)x1;
			    String y = (String)x2;

			    x = x.trim();
			    y = y.trim();
			    
			    return x.compareTo(y);
			}
			catch (Exception e) {
				System.out.println("EgnProjectIchiranTableEdit: ComparatorStr:compare() ERROR");
				e.printStackTrace();
			}
			
			return 0;
		}
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.AncestorListener#ancestorRemoved(javax.swing.event.AncestorEvent)
	 */
	public void ancestorRemoved(AncestorEvent event) {
	}

	/* (非 Javadoc)
	 * @see javax.swing.event.AncestorListener#ancestorMoved(javax.swing.event.AncestorEvent)
	 */
	public void ancestorMoved(AncestorEvent event) {
	}
}
