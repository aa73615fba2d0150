/*
 * Shows a modal dialog with the project's dates and remarks and an editable name field, and
 * renames the project folder on confirmation. myInit stores the original name before the user can
 * edit the field. The rename button moves the folder EGG_PROJECT()/original to
 * EGG_PROJECT()/fieldText with File.renameTo, sets EXEC and closes; the close button sets CANCEL.
 */
package viewer.dialog;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * プロジェクト名変更ダイアログクラス
 *
 */
public class DialogProjectRename extends JDialog implements ActionListener{

	public static final int  EXEC = 0;
	public static final int  CANCEL = 1;
	
	/**
	 * Stays CANCEL when the dialog is closed from the title bar.
	 */
	private int result = CANCEL;
	
	private String  fontKind = "";
	private int		fontType = Font.PLAIN;
	private int     fontSize = 12;
	private Font  font01    = new Font(fontKind, fontType, fontSize);
	private Font  font02    = new Font(fontKind, fontType, 14);

	/**
	 * The name of the folder to rename. It is captured before editing, so the field's text can
	 * differ from it.
	 */
	private String originalProjectName = "";
	private JTextField projectText = null;
	
	/** 
	 * コンストラクタ
	 * @param parent
	 * @param title
	 * @param projectName
	 * @param createDate
	 * @param update
	 * @param biko
	 */
	public DialogProjectRename(JFrame parent, 
					String title, 
					String projectName, 
					String createDate, 
					String update, 
					String biko) {
		
		// The dialog is modal, so the constructor does not return until closing disposes it.
		super(parent, title + " (DialogProjectRename)", true);
		
		getContentPane().setLayout(null);
		// A fixed 440x200 size with a null layout; every component is placed by setBounds.
		setSize(440, 200);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		addWindowListener(new WinAdapter());
		
		myInit(projectName, createDate, update, biko);
		
		setVisible(true);
	}
	
	/** 
	 * 初期化処理
	 */
	private void myInit(String projectName, String createDate, String update, String biko) {

		getContentPane().setLayout(null);
		
		
		setOriginalProjectName(projectName);
		
		JLabel lbl1 = new JLabel("\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u540d");
		lbl1.setBounds(10, 10, 90, 20);
		lbl1.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(lbl1);
		
		// Prefilled with the current name. Whatever the field holds when the button is pressed
		// becomes the new folder name.
		projectText = new JTextField(projectName);
		projectText.setBounds(120, 10, 300, 20);
		projectText.setFont(font02);
		getContentPane().add(projectText);
		
		JLabel lbl2 = new JLabel("\u4f5c\u6210\u65e5");
		lbl2.setBounds(10, 40, 90, 20);
		lbl2.setFont(font01);
		lbl2.setOpaque(true);
		getContentPane().add(lbl2);
		
		JLabel cLbl = new JLabel(createDate);
		cLbl.setBounds(120, 40, 200, 20);
		cLbl.setFont(font01);
		getContentPane().add(cLbl);
		
		JLabel lbl3 = new JLabel("\u66f4\u65b0\u65e5");
		lbl3.setBounds(10, 70, 90, 20);
		lbl3.setFont(font01);
		lbl3.setOpaque(true);
		getContentPane().add(lbl3);
		
		JLabel uLbl = new JLabel(update);
		uLbl.setBounds(120, 70, 200, 20);
		uLbl.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(uLbl);
		
		JLabel lbl4 = new JLabel("\u5099\u8003");
		lbl4.setBounds(10, 100, 90, 20);
		lbl4.setFont(font01);
		lbl4.setOpaque(true);
		getContentPane().add(lbl4);
		
		JLabel bLbl = new JLabel(biko);
		bLbl.setBounds(120, 100, 400, 20);
		bLbl.setFont(font01);
		bLbl.setOpaque(true);
		getContentPane().add(bLbl);
		
		JButton tekiyoBtn = new JButton("\u8a2d\u5b9a\u30fb\u7d42\u4e86");
		tekiyoBtn.setBounds(110, 130, 100, 30);
		tekiyoBtn.setActionCommand("RENAME_END");
		tekiyoBtn.setFont(font01);
		tekiyoBtn.addActionListener(this);
		getContentPane().add(tekiyoBtn);
		
		JButton cancelBtn = new JButton("\u9589\u3058\u308b");
		cancelBtn.setBounds(220, 130, 100, 30);
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(this);
		getContentPane().add(cancelBtn);
	}
	
	/**
	 * @param name
	 */
	private void setOriginalProjectName(String name) {
		this.originalProjectName = name;
	}

	/**
	 * @return
	 */
	private String getOriginalProjectName() {
		return this.originalProjectName;
	}

	
	
	/**
	 * @return
	 */
	public int getResult() {
		return this.result;
	}
	/**
	 * @param r
	 */
	private void setResult(int r) {
		this.result = r;
	}
	
	/**
	 * イベント処理
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	 	
		String cmd = e.getActionCommand();
		
		if (cmd.equals("RENAME_END")) {
			
			String oldProjectName = getOriginalProjectName();
			String newProjectName = projectText.getText();
			
			// A failed rename only shows a message inside renameProjectFolder. The dialog still
			// closes and reports EXEC.
			renameProjectFolder(oldProjectName, newProjectName);
			
			setResult(EXEC);
			closing();
		}
		else if (cmd.equals("CLOSE")) {
			setResult(CANCEL);
			closing();
		}
	}
	
	/** 
	 * プロジェクトのフォルダ名を変更する
	 * @param oldProject 変更前のプロジェクト名
	 * @param newProject 変更後のプロジェクト名
	 */
	private boolean renameProjectFolder(String oldProject, String newProject) {

		// For example, with old "p1" and new "p2", EGG_PROJECT()/p1 is renamed to
		// EGG_PROJECT()/p2. The typed text is used as it stands.
		String oldProjectPathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + oldProject;
		String newProjectPathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + newProject;
		
		File objFile = new File(oldProjectPathFileName);

		// File.renameTo signals failure by returning false, not by throwing, so the false branch
		// is the only error path here.
		if(! objFile.renameTo(new File(newProjectPathFileName))) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u540d\u306e\u5909\u66f4\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			return false;
		}
		
		return true;
	}
	
	/** 
	 * クローズ処理
	 */
	private void closing() {
		// Used by both buttons and by the window-close handler.
		setVisible(false);
		dispose();
	}
	
	/**
	 * ウィンドウアダプタクラス
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			// Leaves result as it is, so closing from the title bar reports CANCEL.
			closing();
		}
	}
}
