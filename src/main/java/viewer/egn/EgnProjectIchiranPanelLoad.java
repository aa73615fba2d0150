/*
 * Builds the panel for DialogProjectIchiranLoad: a small/large radio pair, an open button and a
 * project-folder table sorted by the index passed in. The table receives openButton itself and so
 * controls its enabled state. Opening runs in a fixed order. First, optional confirmations about
 * layers and the current project. Then a wait cursor and wait dialog appear, all layers are
 * discarded and the folder chosen in the table is loaded. Next, the largest layer is shown, the
 * cursor and wait dialog are cleared, the map tab is shown and the dialog is closed.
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
import java.util.Arrays;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import viewer.dialog.DialogProjectIchiranLoad;

public class EgnProjectIchiranPanelLoad extends JPanel
implements ActionListener{

	private static String fontKind = "";
	private static int    fontType = Font.PLAIN;
	private static int    fontSize = 12;
	/**
	 * Shared font for every toolbar component, built once for the class.
	 */
	private static Font   font01 = new Font(fontKind,fontType,fontSize);
	private String[] columnNames = { "データ１","データ２","データ３"};
	private JToolBar toolBar1 = new JToolBar();
	
	private JButton openButton = null;
	
	/**
	 * Created in createTable1 with the sort index. PROJECT_OPEN reads the selected folder name
	 * from it.
	 */
	private EgnProjectIchiranTableLoad table = null;
	
	private DialogProjectIchiranLoad dialog = null;
	
	private int image_kind = 1;  //1:小、2：大
	
	/**
	 * sortIndex is only forwarded through myCreator1 and createTable1 to the table constructor.
	 */
	public EgnProjectIchiranPanelLoad(DialogProjectIchiranLoad dialogIn, int sortIndex) {
		dialog = dialogIn;
		myCreator1(sortIndex);
	}
	
	private void myCreator1(int sortIndex){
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
		
		openButton = new JButton("プロジェクトを開く");
		openButton.setFont(font01);
		// Starts disabled. The table receives this button directly in createTable1.
		openButton.setEnabled(false);
		openButton.setActionCommand("PROJECT_OPEN");
		openButton.addActionListener(this);
		toolBar1.add(openButton);
		
		//-----------------------------------------------
		//　フレーム
		//-----------------------------------------------
		toolBar1.add(new JLabel("　　　"));
		
		JLabel msg = new JLabel("※列名をクリックすると列名で順・逆ソートできます。");
		msg.setFont(font01);
		toolBar1.add(msg);
		
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT,4,4));
		toolBar1.setFloatable(false);		//ドラッグさせない(切り離しなし）
		toolBar1.setVisible(true);
		add("North",toolBar1);
		
		//-----------------------------------------------
		//　テーブル
		//-----------------------------------------------
		add("Center",createTable1(sortIndex));
	}

	private JScrollPane createTable1(int sortIndex){
		List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
		MyTableModel modelIn = new MyTableModel(columnNames,0);
		// openButton must already exist when this runs, so the toolbar is built before the table.
		table = new EgnProjectIchiranTableLoad(modelIn,list,openButton,sortIndex);
		return new JScrollPane(table);
	}
	
	class MyTableModel extends DefaultTableModel{
		MyTableModel(String[] columnNames,int rowNum){
			super(columnNames,rowNum);
		}
		/**
		 * Column class comes from row 0's value, or null when that cell is null.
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
	 * Subdirectories only, in name order, null when listFiles returns null, and an empty list for
	 * an empty directory.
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
		// File.compareTo compares abstract pathnames, so the order is case-insensitive on Windows
		// and case-sensitive on Unix-like systems.
		Arrays.sort(files);
		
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
		
		// Size changes affect only the column layout and the dialog width: 1140 for small, 1260
		// for large, with the height fixed at 730.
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
		if(cmd.equals("PROJECT_OPEN")){
			// A confirmation is shown if either count of editing or background layers is above
			// zero. Only NO_OPTION cancels; any other answer goes on to the next check.
			if(EgnStaticDataBuffer.getYukoLayerCnt() > 0 ||
			   EgnStaticDataBuffer.getYukoHaikeiLayerCnt() > 0
			){
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				int ret = utilutil.showConfirm("編集中のレイヤがあれば、すべて破棄されます。よろしいですか？");
				if(ret == JOptionPane.NO_OPTION){
					return;
				}
			}
			//プロジェクトが開かれていれば、閉じるかを問う
			String pn = (String)EgnStaticDataBuffer.getParameterObject("projectName");
			// A null or blank projectName means no project is open, so no second confirmation is
			// asked.
			if(pn != null){
				pn = pn.trim();
				if(pn.length() != 0){
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					int ret = utilutil.showConfirm("現在のプロジェクトは閉じられます。よろしいですか？");
					if(ret == JOptionPane.NO_OPTION){
						return;
					}
				}
			}
			
			EgnUtility util = new EgnUtility();
			// The wait cursor and wait dialog are set up before the slow load and cleared only
			// after the map panel has been updated.
			util.setUtilWaitCursor(dialog);
			JDialog wait = util.showWaitDialog();
			
			//すべてのレイヤを廃棄
			EgnStaticDataBuffer.allLayerHaki();
			
			//プロジェクトフォルダ読み込み名を取得
			String folderName = table.getProjectName();
			//プロジェクトを読み込む
			EgnProjectLoad load = new EgnProjectLoad();
			// Layers are discarded just before this call, so the loaded project fills an empty
			// buffer.
			load.loadStart(folderName);
			
			//地図を表示する
			int idx = EgnStaticDataBuffer.getMostBigLayerIndex();
			// -1 means no layer was found, and the main panel is then left unchanged.
			if(idx != -1){
				EgnStaticDrawParameter.getGisMainPanel().myItemChange(idx);
			}
			
			util.setUtilDefaultCursor(dialog);
			wait.setVisible(false);
			wait.dispose();
			//地図タブを表示する
			util.dispChizuTab();
			// The dialog closes last, after the map tab has been brought forward.
			dialog.closing();
		}
	}
}
