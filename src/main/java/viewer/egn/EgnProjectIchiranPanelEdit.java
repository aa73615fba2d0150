/*
 * Builds the panel for DialogProjectIchiranEdit. A toolbar holds a small/large radio pair, three
 * project action buttons and a sort hint, and a table of project folders fills the centre. The
 * folder list comes from the subdirectories of EgnStaticDefine.EGG_PROJECT() and goes to
 * EgnProjectIchiranTableEdit, which also receives this panel so it can call setAllButtonEnable.
 * actionPerformed resizes the table columns and the dialog when a radio button is chosen. For each
 * action button it opens a dialog filled from the table's current values and reads its result
 * right after construction; on EXEC it rereads the folders, reloads the table and disables the
 * buttons again.
 */
package viewer.egn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import viewer.dialog.DialogProjectBikoEdit;
import viewer.dialog.DialogProjectDelete;
import viewer.dialog.DialogProjectIchiranEdit;
import viewer.dialog.DialogProjectRename;

public class EgnProjectIchiranPanelEdit extends JPanel
implements ActionListener{

	private static String fontKind = "";
	private static int    fontType = Font.PLAIN;
	private static int    fontSize = 12;
	/**
	 * Built once for the class and applied to every label, radio button and button in the toolbar.
	 */
	private static Font   font01 = new Font(fontKind,fontType,fontSize);
	/**
	 * Header names for the empty three-column model that createTable1 hands to the table.
	 */
	private String[] columnNames = { "データ１","データ２","データ３"};
	private JToolBar toolBar1 = new JToolBar();
	
	/**
	 * Kept as fields, unlike the radio buttons, because setAllButtonEnable must reach them after
	 * construction.
	 */
	private JButton projectDeleteButton = null;
	private JButton projectRenameButton = null;
	private JButton bikoEditButton      = null;
	
	/**
	 * Assigned in createTable1. actionPerformed uses it to read the project values passed to each
	 * dialog and to reload the folder list.
	 */
	private EgnProjectIchiranTableEdit table = null;
	
	private DialogProjectIchiranEdit dialog = null;
	
	/**
	 * Set only by the radio handlers and passed to table.setColumnSize. It starts at 1 whatever
	 * the stored property selects.
	 */
	private int image_kind = 1;  //1:小、2：大
	
	/**
	 * The dialog is stored before building because actionPerformed later calls setSize on it.
	 */
	public EgnProjectIchiranPanelEdit(DialogProjectIchiranEdit dialogIn) {
		dialog = dialogIn;
		myCreator1();
	}
	
	private void myCreator1() {
		setLayout(new BorderLayout());
		setBackground(new Color(100,150,100));
		
		//-----------------------------------------------
		//　ラジオボタン
		//-----------------------------------------------
		ButtonGroup group = new ButtonGroup();
		
		JLabel savedLabel = new JLabel("保存時画面");
		savedLabel.setFont(font01);
		savedLabel.setEnabled(true);
		toolBar1.add(savedLabel);
		
		JRadioButton rbSmall = new JRadioButton("小");
		rbSmall.setFont(font01);
		rbSmall.setEnabled(true);
		rbSmall.setActionCommand("IMAGE_SMALL");
		rbSmall.addActionListener(this);
		toolBar1.add(rbSmall);
		group.add(rbSmall);
		
		JRadioButton rbBig = new JRadioButton("大");
		rbBig.setFont(font01);
		rbBig.setEnabled(true);
		rbBig.setActionCommand("IMAGE_BIG");
		rbBig.addActionListener(this);
		toolBar1.add(rbBig);
		group.add(rbBig);
		
		EgnUtility util = new EgnUtility();
		// Any value other than "small", including a missing property (null), selects the large
		// button. setSelected fires no ActionEvent, so the table and dialog are not resized at
		// startup.
		String sizeStr = util.getUserProperty("chizuImageDispSize");
		if("small".equals(sizeStr)){
			rbSmall.setSelected(true);
		}else{
			rbBig.setSelected(true);
		}
		
		//-----------------------------------------------
		//　ボタン
		//-----------------------------------------------
		toolBar1.add(new JLabel("　　　"));
		
		projectDeleteButton = new JButton("プロジェクトを削除する");
		projectDeleteButton.setFont(font01);
		// All three buttons start disabled. The table receives this panel in createTable1 and can
		// turn them on through setAllButtonEnable.
		projectDeleteButton.setEnabled(false);
		projectDeleteButton.setActionCommand("PROJECT_DELETE");
		projectDeleteButton.addActionListener(this);
		toolBar1.add(projectDeleteButton);
		
		projectRenameButton = new JButton("プロジェクト名を変更する");
		projectRenameButton.setFont(font01);
		projectRenameButton.setEnabled(false);
		projectRenameButton.setActionCommand("PROJECT_RENAME");
		projectRenameButton.addActionListener(this);
		toolBar1.add(projectRenameButton);
		
		bikoEditButton = new JButton("備考を編集する");
		bikoEditButton.setFont(font01);
		bikoEditButton.setEnabled(false);
		bikoEditButton.setActionCommand("PROJECT_BIKO_EDIT");
		bikoEditButton.addActionListener(this);
		toolBar1.add(bikoEditButton);
		
		//-----------------------------------------------
		//　フレーム
		//-----------------------------------------------
		toolBar1.add(new JLabel("　　　"));
		
		JLabel msg = new JLabel("※列名をクリックすると列名で順・逆ソートできます。");
		msg.setFont(font01);
		toolBar1.add(msg);
		
		// A left-aligned FlowLayout with 4-pixel gaps replaces the toolbar's default layout, so
		// items wrap instead of being squeezed into one row.
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT,4,4));
		toolBar1.setFloatable(false);		//ドラッグさせない(切り離しなし）
		toolBar1.setVisible(true);
		add("North",toolBar1);
		
		//-----------------------------------------------
		//　テーブル
		//-----------------------------------------------
		add("Center",createTable1());
	}
	
	/**
	 * The folder list is read before the table exists. It is passed on as is, which includes null
	 * when the directory cannot be listed.
	 */
	private JScrollPane createTable1(){
		List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
		MyTableModel modelIn = new MyTableModel(columnNames,0);
		table = new EgnProjectIchiranTableEdit(this,modelIn,list);
		return new JScrollPane(table);
	}
	
	class MyTableModel extends DefaultTableModel{
		MyTableModel(String[] columnNames,int rowNum){
			super(columnNames,rowNum);
		}
		/**
		 * Each column's class is taken from the value in row 0. It is null when that cell holds
		 * null.
		 */
		public Class getColumnClass(int col){
			if(getValueAt(0,col) == null){
				return null;
			}else{
				return getValueAt(0,col).getClass();
			}
		}
	}

	/**
	 * Toggles all three action buttons together. They always share one enabled state.
	 */
	public void setAllButtonEnable(boolean flag){
		projectDeleteButton.setEnabled(flag);
		projectRenameButton.setEnabled(flag);
		bikoEditButton.setEnabled(flag);
	}
	
	/**
	 * Keeps only subdirectories, in whatever order listFiles returns them. For example, a folder
	 * holding a.txt and directories p1 and p2 yields [p1, p2]. listFiles returns null when the
	 * path is not a directory or cannot be read, and this method then returns null.
	 */
	private List folderFileList(String pathFileName){
		
		ArrayList fileList = new ArrayList();
		File dir = new java.io.File(pathFileName);
		if(dir == null){
			return null;
		}
		
		File[] files = dir.listFiles();
		if(files == null){
			return null;
		}
		
		for(int i=0;i<files.length;i++){
			File file = files[i];
			if(!files[i].isFile() && files[i].isDirectory()){
				fileList.add(files[i]);
			}
		}
		return fileList;
	}
	
	public void actionPerformed(ActionEvent e){
		String cmd = e.getActionCommand();
		
		// Each command matches at most one branch. The two size branches only change the column
		// layout and the dialog width (1140 or 1260), with the height fixed at 730.
		if(cmd.equals("IMAGE_SMALL")){
			image_kind = 1;
			table.setColumnSize(image_kind);
			dialog.setSize(1140,730);
		}
		if(cmd.equals("IMAGE_BIG")){
			image_kind = 2;
			table.setColumnSize(image_kind);
			dialog.setSize(1260,730);
		}
		if(cmd.equals("PROJECT_DELETE")){
			// The dialog is built from the values the table reports for the current selection,
			// under the shared main JFrame.
			DialogProjectDelete outDialog = new
			DialogProjectDelete(EgnStaticDrawParameter.getJFrame(),
		    "プロジェクトの削除",
		    table.getProjectName(),
		    table.getCreateDate(),
		    table.getUpdateDate(),
		    table.getBiko());
			
			// Only an EXEC result reloads the table. Any other result leaves the table unchanged
			// and the buttons enabled.
			if(outDialog.getResult() == DialogProjectDelete.EXEC){
				List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
				table.setFolderList(list);
				// After the reload, the buttons return to the disabled state they had at
				// construction.
				this.setAllButtonEnable(false);
			}
			outDialog = null;
			
		}else if(cmd.equals("PROJECT_RENAME")){
			DialogProjectRename outDialog = new
			DialogProjectRename(EgnStaticDrawParameter.getJFrame(),
		    "プロジェクト名の変更",
		    table.getProjectName(),
		    table.getCreateDate(),
		    table.getUpdateDate(),
		    table.getBiko());
			
			// Same reload-and-disable sequence as the delete branch, so a renamed folder appears
			// under its new name.
			if(outDialog.getResult() == DialogProjectRename.EXEC){
				List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
				table.setFolderList(list);
				this.setAllButtonEnable(false);
			}
			outDialog = null;
		}else if(cmd.equals("PROJECT_BIKO_EDIT")){
			DialogProjectBikoEdit outDialog = new
			DialogProjectBikoEdit(EgnStaticDrawParameter.getJFrame(),
		    "備考の編集",
		    table.getProjectName(),
		    table.getCreateDate(),
		    table.getUpdateDate(),
		    table.getBiko());

			// Same sequence again, so the table picks up the changed values after an EXEC result.
			if(outDialog.getResult() == DialogProjectBikoEdit.EXEC){
				List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
				table.setFolderList(list);
				this.setAllButtonEnable(false);
			}
			outDialog = null;
			
		}
	}
}
