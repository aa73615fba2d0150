/*
 * Builds the panel for DialogProjectIchiranReadLayer: a small/large radio pair, a single layer
 * button and a table of project folders read from EgnStaticDefine.EGG_PROJECT().
 * EgnProjectIchiranTableReadLayer receives this panel and can enable the button through
 * setButtonEnable. On the button's command, the current layer count is first checked against
 * EgnStaticDefine.MAX_LAYER_NUMBER. Then DialogProjectLayerSelect is opened with the selected
 * project's values, and the folder list is reloaded after an EXEC result.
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

import viewer.dialog.DialogProjectIchiranReadLayer;
import viewer.dialog.DialogProjectLayerSelect;

public class EgnProjectIchiranPanelReadLayer extends JPanel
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
	
	/**
	 * Starts disabled. It is a field so that setButtonEnable can reach it after construction.
	 */
	private JButton layerSelectorButton = null;
	
	/**
	 * Assigned in createTable1 and queried for the selected project's values when the dialog is
	 * opened.
	 */
	private EgnProjectIchiranTableReadLayer table = null;
	
	private DialogProjectIchiranReadLayer dialog = null;
	
	/**
	 * Set by the radio handlers and passed to table.setColumnSize; it starts at 1 whatever the
	 * property selects.
	 */
	private int image_kind = 1;  //1:小、2：大
	
	public EgnProjectIchiranPanelReadLayer(DialogProjectIchiranReadLayer dialogIn) {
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
		String sizeStr = util.getUserProperty("chizuImageDispSize");
		// Any property value other than "small", null included, selects the large button.
		// setSelected fires no ActionEvent, so nothing is resized here.
		if("small".equals(sizeStr)){
			rbSmall.setSelected(true);
		}else{
			rbBig.setSelected(true);
		}

		//-----------------------------------------------
		//　ボタン
		//-----------------------------------------------
		toolBar1.add(new JLabel("　　　"));
		
		layerSelectorButton = new JButton("レイヤを抽出する");
		layerSelectorButton.setFont(font01);
		layerSelectorButton.setEnabled(false);
		layerSelectorButton.setActionCommand("LAYER_READ_FROM_PROJECT");
		layerSelectorButton.addActionListener(this);
		toolBar1.add(layerSelectorButton);

		//-----------------------------------------------
		//　フレーム
		//-----------------------------------------------
		toolBar1.add(new JLabel("　　　"));

		JLabel msg = new JLabel("※列名をクリックすると列名で順・逆ソートできます。");
		msg.setFont(font01);
		toolBar1.add(msg);
		
		// FlowLayout lets the toolbar items wrap left-aligned with 4-pixel gaps instead of staying
		// in one row.
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT,4,4));
		toolBar1.setFloatable(false);		//ドラッグさせない(切り離しなし）
		toolBar1.setVisible(true);
		add("North",toolBar1);
		
		//-----------------------------------------------
		//　テーブル
		//-----------------------------------------------
		add("Center",createTable1());
	}
	
	private JScrollPane createTable1(){
		List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
		MyTableModel modelIn = new MyTableModel(columnNames,0);
		// The table gets this panel so it can call setButtonEnable. The folder list may be null
		// when the directory cannot be listed.
		table = new EgnProjectIchiranTableReadLayer(this,modelIn,list);
		return new JScrollPane(table);
	}
	
	class MyTableModel extends DefaultTableModel{
		MyTableModel(String[] columnNames,int rowNum){
			super(columnNames,rowNum);
		}
		/**
		 * Column class is taken from row 0's value, or null when that cell holds null.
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
	 * Unlike the edit panel, there is only the one button to toggle.
	 */
	public void setButtonEnable(boolean flag){
		layerSelectorButton.setEnabled(flag);
	}
	
	/**
	 * Subdirectories only, in listFiles order without sorting, or null when listFiles returns
	 * null.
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
		
		// The radio commands change only the column layout and the dialog width (1140 or 1260);
		// the height stays at 730.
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
		if(cmd.equals("LAYER_READ_FROM_PROJECT")){
			int clen = EgnStaticDataBuffer.getLayerListSize();
			// At or above the limit, a message is shown and the method returns before the dialog
			// opens. At one layer below the limit, reading is still allowed.
			if(clen >= EgnStaticDefine.MAX_LAYER_NUMBER){
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("登録できるレイヤの個数は「100」までです。");
				return;
			}
			
			String fn = table.getProjectName();
			
			DialogProjectLayerSelect outDialog = new
			DialogProjectLayerSelect(EgnStaticDrawParameter.getJFrame(),
		    "レイヤの読込み",
		    table.getProjectName(),
		    table.getCreateDate(),
		    table.getUpdateDate(),
		    table.getBiko());

			// An EXEC result reloads the folder list, but unlike the edit panel the button's
			// enabled state is left unchanged.
			if(outDialog.getResult() == DialogProjectLayerSelect.EXEC){
				List list = this.folderFileList(EgnStaticDefine.EGG_PROJECT());
				table.setFolderList(list);
			}
			outDialog = null;
		}
	}
}
