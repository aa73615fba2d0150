/*
 * Builds the panel inside the save-project dialog: a toolbar with image-size radio buttons, a save
 * button and fields for the project name and a note, above a table of the project folders already
 * saved. The constructor fills the toolbar from the user property, the project name kept in
 * EgnStaticDataBuffer and its stored note, then lists the folders under
 * EgnStaticDefine.EGG_PROJECT() and hands them, with the save button, to the table.
 * actionPerformed routes by action command. Pressing Enter in the name field enables saving once
 * the name passes its checks. Saving checks the name again, runs EgnProjectSave behind a wait
 * cursor and wait dialog, updates the shared project name, frame title and menu tooltip only on
 * success, and then closes the dialog.
 */
package viewer.egn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import viewer.dialog.DialogProjectIchiranSave;
import viewer.tree.TreeContoroller;

/**
* プロジェクトを保存する　パネル
* タイトル：「プロジェクトを保存する」時の画面
* ツールバー 画像サイズ選択
* 　　　　　 保存ボタン
* 　　　　　 新規プロジェクト名入力
* 　　　　　 備考入力
* 保存されているプロジェクト一覧をテーブルに表示する
*/
@SuppressWarnings("serial")
public class EgnProjectIchiranPanelSave extends JPanel implements ActionListener {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * font01 is used for the labels, radio buttons and save button, and fontBig (size 16) for the
	 * two text fields; both are static, so every instance shares them.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	private static Font fontBig = new Font(fontKind, fontType, 16);

	/**
	 * The model is created with these three headers and zero rows.
	 */
	private String [] columnNames  = {"データ１","データ２","データ３"};

	// フォルダの中の「プロジェクト」フォルダにあるフォルダ名（プロジェクト名）を保持する
	private ArrayList folderFileList = new ArrayList();

	//tool bar
	private JToolBar toolBar1 = new JToolBar();
	/**
	 * The save button is also handed to the table, so its enabled state is not managed only by
	 * this class.
	 */
	private JButton saveButton = null;
	private JTextField projectNamaText = null;
	private JTextField bikoText = null;

	/**
	 * Created in createTable1 during construction; the image-size branches call setColumnSize on
	 * it.
	 */
	private EgnProjectIchiranTableSave table = null;
	private DialogProjectIchiranSave dialog = null;

	//images size (1:small, 2:big)
	private int image_kind = 1;

	/**
	* EgnProjectIchiranPanelSave クラスのコンストラクタ
	* @param d 呼び出し元クラスのインスタンス
	*/
	public EgnProjectIchiranPanelSave(DialogProjectIchiranSave d){

		dialog = d;

		myCreator1();
	}

	/**
	* ここでDialog内の表示するものをレイアウトして登録する
	*/
	private void myCreator1(){
		this.setLayout(new BorderLayout());

		this.setBackground(new Color(100, 150, 100));

		// The group keeps the two size buttons mutually exclusive.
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

		//ユーザープロファイルの取得
		EgnUtility util = new EgnUtility();
		// Only the exact value "small" selects the small button; any other value, including a
		// missing one, selects the big button. setSelected fires no ActionEvent, so the table and
		// dialog are not resized here.
		String sizeStr = util.getUserProperty("chizuImageDispSize");
		if ("small".equals(sizeStr)){
			rbSmall.setSelected(true);
		}
		else{
			rbBig.setSelected(true);
		}

		toolBar1.add(new JLabel("　　　"));

		saveButton = new JButton("プロジェクトを保存する");
		saveButton.setFont(font01);

		// In this class, only a Enter press in the name field that passes the PROJECT_NAME checks
		// enables the button.
		saveButton.setEnabled(false);

		saveButton.setActionCommand("PROJECT_SAVE");
		saveButton.addActionListener(this);
		toolBar1.add(saveButton);

		//テキストエリアを準備する
		JLabel lbl = new JLabel("　プロジェクト名");
		lbl.setFont(font01);
		toolBar1.add(lbl);

		this.projectNamaText = new JTextField();
		projectNamaText.setFont(fontBig);
		projectNamaText.setPreferredSize(new Dimension(300,28));
		// The action fires when Enter is pressed, so typing alone never enables saving.
		projectNamaText.setActionCommand("PROJECT_NAME");
		projectNamaText.addActionListener(this);
		toolBar1.add(projectNamaText);

		//現在オープン中のprojectを表示する
		String projectName = (String)EgnStaticDataBuffer.getParameterObject("projectName");
		// With no project open, the field starts empty.
		if (projectName == null){
			projectName = "";
		}
		projectNamaText.setText(projectName);

		//テキストエリアを準備する
		JLabel lbl2 = new JLabel("　備考");
		lbl2.setFont(font01);
		toolBar1.add(lbl2);

		this.bikoText = new JTextField();
		bikoText.setFont(fontBig);
		bikoText.setPreferredSize(new Dimension(277,28));

		// actionPerformed has no PROJECT_BIKO branch, so pressing Enter in this field has no
		// effect.
		bikoText.setActionCommand("PROJECT_BIKO");

		bikoText.addActionListener(this);
		toolBar1.add(bikoText);

		//現在オープン中のprojectの備考を表示する
		String biko = util.getBikoString(projectName);
		if (biko == null){
			biko = "";
		}
		bikoText.setText(biko);

		// The FlowLayout replaces the toolbar's default layout, so items are laid out left-aligned
		// with 4-pixel gaps.
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT, 4,4));
		toolBar1.setFloatable(false);
		toolBar1.setVisible(true);

		this.add("North", toolBar1);

		//保存されているプロジェクト一覧を表示する
		this.add("Center", createTable1());
	}

	/**
	* processing which set information for Table and get a instance of table
	*/
	private JScrollPane createTable1(){

		//保存されているプロジェクト一覧（フォルダ一覧）を取得する
		this.folderFileList = folderFileList(EgnStaticDefine.EGG_PROJECT());

		// The MyTableModel starts with zero rows.
		MyTableModel model = new MyTableModel(columnNames, 0);
		table = new EgnProjectIchiranTableSave(model, folderFileList, saveButton);

		return new JScrollPane(table);
	}

	//override DefaultTableModel class  default implementatin
	class MyTableModel extends DefaultTableModel{
		MyTableModel(String[] columnNames, int rowNum){
			super(columnNames, rowNum);
		}

		/**
		 * The column class is taken from the value in row 0, so the table can choose a renderer
		 * for that type; a null cell there gives null.
		 */
		public Class getColumnClass(int col){
			if(getValueAt(0, col) == null){
				return null;
			}
			return getValueAt(0, col).getClass();
		}
	}



	/**
	* Fileフォルダのフォルダ（プロジェクトフォルダ）の一覧を取得し、リストで返す
	*
	* @param pathFileName 取得したいフォルダ名
	*/
	private ArrayList folderFileList(String pathFileName){

		ArrayList fileList = new ArrayList();

		File dir  = new File(pathFileName);

		if (dir == null){
			return null;
		}

		// listFiles returns null when the path is not a readable directory; the method then
		// returns null instead of an empty list, and that null is stored in the field and passed
		// to the table.
		File [] files = dir.listFiles();

		if (files == null){
			return null;
		}

		for (int i=0; i<files.length; i++){

			File file = files[i];

			//フォルダのみを一覧に加える
			if (!files[i].isFile()){
				if (files[i].isDirectory()){
					System.out.println("EgnProjectIchiranPanelSave: folderFileList() Folder Name=" + file);
					fileList.add(files[i]);
				}
			}
		}
		return fileList;
	}

   /**
    * Invoked when a tool button is activated.
    */
	public void actionPerformed(ActionEvent e){

		// The checks are separate ifs, but each command string matches at most one branch.
		String cmd = e.getActionCommand();

		//小画像
		if (cmd.equals("IMAGE_SMALL")){
			image_kind = 1;

			table.setColumnSize(image_kind);

			// Small images use a 1140-wide dialog and big images a 1260-wide one, both 730 high.
			dialog.setSize(1140, 730);

		}

		//大画像
		if (cmd.equals("IMAGE_BIG")){
			image_kind = 2;

			table.setColumnSize(image_kind);

			dialog.setSize(1260, 730);

		}

		//プロジェクトを保存する
		if (cmd.equals("PROJECT_SAVE")){

			//プロジェクト名を得る（スペースをトリムする）
			String projectName = projectNamaText.getText();
			// The trimmed name is used for every check and for the save, e.g. "  abc " becomes
			// "abc".
			projectName = projectName.trim();

			//////////////////////////////////////////////////////////////////
			//プロジェクト名に禁止文字が含まれていないかをチェックする
			//////////////////////////////////////////////////////////////////
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The check is repeated because the field can be edited after Enter enabled the
			// button.
			if (utilutil.checkIllegalString(projectName) == false){
				utilutil.showMessage("プロジェクト名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
				return;
			}

			//////////////////////////////////////////////////////////////////
			//「000-空プロジェクト」のチェックを行う
			//  デフォルトプロジェクトは使用できない
			//////////////////////////////////////////////////////////////////
			if ("000-空プロジェクト".equals(projectName)){
				utilutil.showMessage("「000-空プロジェクト」は使用できません。別の名前で保存して下さい。");
				return;
			}

			//////////////////////////////////////////////////////////////////
			//プロジェクト名に同じものがあるかをチェックする
			//////////////////////////////////////////////////////////////////
			boolean ans = checkSameProjectName(projectName);
			if (!ans){
				utilutil.showMessage("「" + projectName + "」はすでに存在します。別の名前で保存して下さい。");
				return;
			}

			String biko = bikoText.getText();
			if (biko == null)biko = "";

			//PC使用率ウェイト処理
			//wait cursor
			EgnUtility util = new EgnUtility();
			// The wait cursor and wait dialog are restored and disposed after the save, whatever
			// its result.
			util.setUtilWaitCursor(dialog);
			//show waiting dialog
			JDialog wait = util.showWaitDialog();

			//////////////////////////////////////////////////////////////////
			//新規プロジェクトをファイルシステムにつくり、登録する
			//////////////////////////////////////////////////////////////////
			EgnProjectSave save = new EgnProjectSave();
			boolean res = save.saveCreateProject(projectName, biko);
			// Only a successful save changes the shared project name, the frame title and the
			// tooltip on the open-project menu item.
			if (res){
				//新規プロジェクトの作成処理が成功した場合のみ、現在オープン中のプロジェクト名を変更して
				//表示する
				EgnStaticDataBuffer.setParameterObject("projectName", projectName);

				//表示内容_プロジェクト名を変える
				TreeContoroller.setFrameTitle();

				//メインメニューの[project] - [open]のツールチップを変える
				JMenuItem item = EgnStaticDrawParameter.getGisMainPanel().getProjectOpenItem();
				if (item != null){
					item.setToolTipText(projectName);
				}
				else{
					System.out.println("EgnProjectIchiranPanelSave: actionPerformed() JMenuItem is null");
				}
			}
			//wait cursorを通常にする
			util.setUtilDefaultCursor(dialog);
			//wating dialogを落とす
			wait.setVisible(false);
			wait.dispose();

			//////////////////////////////////////////////////////////////////
			//自分自身を閉じる
			//////////////////////////////////////////////////////////////////
			dialog.closing();
		}

		//プロジェクト名
		if (cmd.equals("PROJECT_NAME")){

			String projectName = projectNamaText.getText();

			// An empty or blank name disables the save button; an illegal name shows a message and
			// leaves the button in its previous state.
			if (projectName == null){
				saveButton.setEnabled(false);
				return;
			}

			projectName = projectName.trim();
			if (projectName.length() == 0){
				saveButton.setEnabled(false);
				return;
			}

			//特殊文字が含まれていないかをチェックする
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			if (utilutil.checkIllegalString(projectName) == false){
				utilutil.showMessage("プロジェクト名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
				return;
			}

			saveButton.setEnabled(true);
		}
	}

	/**
	* 同じプロジェクトが存在しないかをチェックする。
	*  存在しない場合はtrue、存在した場合はfalseを返す
	*/
	private boolean checkSameProjectName(String project){

		// For a name "abc", the path is the project root plus "/abc"; an existing folder there
		// means the name is taken.
		String pathFileName = EgnStaticDefine.EGG_PROJECT()+ "/" + project;

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if (utilutil.checkFolderExist(pathFileName)){
			return false;
		}
		return true;
	}

}
