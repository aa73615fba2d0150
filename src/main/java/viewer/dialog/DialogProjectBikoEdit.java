/*
 * Shows a modal dialog with a project's name, creation date and update date as read-only labels,
 * plus one editable remark field. Confirming trims the remark and writes it to biko.txt in the
 * project's folder; on success it sets the result to EXEC and closes. On failure it shows a
 * message and stays open. Because the dialog is modal, the constructor returns only after the
 * dialog closes, so the caller reads getResult afterwards.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * プロジェクト備考の編集.
 */
public class DialogProjectBikoEdit extends JDialog implements ActionListener{
	/**
	 * Result codes that callers compare with getResult.
	 */
	public static final int EXEC = 0;
	public static final int CANCEL = 1;
	
	/**
	 * Starts as CANCEL, so closing by the window button, which sets no result, reports CANCEL.
	 */
	private int result = CANCEL;
	
	private String fontKind = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
	private Font font01  = new Font(fontKind, fontType, fontSize);
	private Font font02  = new Font(fontKind, fontType,14);

	private String projectName = "";
	
	private JTextField bikoText = null;

	/**
	 * コンストラクタ.
 	 * @param parent 親コンポーネント.
	 * @param title タイトル.
	 */
	public DialogProjectBikoEdit(JFrame parent, String title,
			String projectName,
			String createDate,
			String update,
			String biko) {
		// Modal: the setVisible(true) call at the end of the constructor blocks until closing
		// disposes the dialog.
		super(parent, title, true);
		
		getContentPane().setLayout(null);		
		setSize(610,210);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        addWindowListener(new WinAdapter());
        
        // Builds the components before the dialog is shown.
        myInit(projectName,createDate,update,biko);

		setVisible(true);
	}
	
	private void myInit(String projectName,String createDate,String update,String biko) {
		getContentPane().setLayout(null);
		
        // Stored for the save path; the name label is built from the parameter directly.
        setProjectName(projectName);
		
		JLabel lbl1 = new JLabel("プロジェクト名");
		lbl1.setBounds(10, 10, 90,20);
		lbl1.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(lbl1);
		JLabel plbl = new JLabel(projectName);
		plbl.setBounds(120,10,400,20);
		plbl.setFont(font01);
		plbl.setOpaque(true);
		plbl.setBackground(new Color(180,250,180));
		getContentPane().add(plbl);
		
		
		JLabel lbl2 = new JLabel("作成日");
		lbl2.setBounds(10, 40, 90,20);
		lbl2.setFont(font01);
		lbl2.setOpaque(true);
		getContentPane().add(lbl2);
		JLabel cLbl = new JLabel(createDate);
		cLbl.setBounds(120,40,150,20);
		cLbl.setFont(font01);
		cLbl.setOpaque(true);
		cLbl.setBackground(new Color(180,250,180));
		getContentPane().add(cLbl);
		
		JLabel lbl3 = new JLabel("更新日");
		lbl3.setBounds(10, 70, 90,20);
		lbl3.setFont(font01);
		lbl3.setOpaque(true);
		getContentPane().add(lbl3);
		JLabel uLbl = new JLabel(update);
		uLbl.setBounds(120,70,150,20);
		uLbl.setFont(font01);
		uLbl.setOpaque(true);
		uLbl.setBackground(new Color(180,250,180));
		getContentPane().add(uLbl);
		
		JLabel lbl4 = new JLabel("備考");
		lbl4.setBounds(10, 100, 90,20);
		lbl4.setFont(font01);
		lbl4.setOpaque(true);
		getContentPane().add(lbl4);
		
		bikoText = new JTextField(biko);
		bikoText.setBounds(120, 100, 400, 20);
		bikoText.setFont(font02);
		// Uses the 14-point font, while the labels and buttons use 12-point.
		getContentPane().add(bikoText);
		
		
		//適用ボタン
		JButton tekiyoBtn = new JButton();
		tekiyoBtn.setBounds(140, 130,100,30);
		tekiyoBtn.setActionCommand("BIKO_EDIT_END");
		tekiyoBtn.setFont(font01);
		tekiyoBtn.setText("設定・終了");
		tekiyoBtn.addActionListener(this);
		getContentPane().add(tekiyoBtn);
		// 閉じるボタン
		JButton cancelBtn = new JButton();
		cancelBtn.setBounds(250, 130,100,30);
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.setFont(font01);
		cancelBtn.setText("閉じる");

		cancelBtn.addActionListener(this);
		getContentPane().add(cancelBtn);

	}
	
	private void setProjectName(String name) {
		projectName = name;		
	}
	
	private String getProjectName() {
		return projectName;
	}

	/**
	 * リザルトの取得.
	 * @return リザルト.
	 */
	public int getResult() {
		return result;
	}
	
	private void setResult(int result) {
		this.result = result;
	}


	/**
	 * アクションイベント.
	 * @param e ActionEvent
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if(cmd.equals("BIKO_EDIT_END")){
			String projectName = getProjectName();
			String biko = bikoText.getText();
			// Treats a null value like empty text before trimming.
			if(biko == null) {
				biko = "";
			}
			biko = biko.trim();
			// On failure the result is left unchanged and the dialog stays open, so the user can
			// retry or close.
			if(saveBiko(projectName ,biko) == false) {
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("備考の保存処理に失敗しました。");
				return;
			}

			setResult(EXEC);
			closing();
		}
		else if(cmd.equals("CLOSE")){
			setResult(CANCEL);
			closing();
		}
	}
	
	/**
	 * 備考をテキストファイルに保存する.
	 * @param project プロジェクト名
	 * @param biko 備考
	 * @return 保存に成功した場合true
	 */
	private boolean saveBiko(String project,String biko){
		boolean ret = true;
		// For project p1 this is EGG_PROJECT()/p1/project/biko.txt.
		String pathFileName = EgnStaticDefine.EGG_PROJECT()+"/"+project+"/project/"+"biko.txt";
		BufferedWriter writer = null;
		try{
			// FileWriter replaces any existing file, and the remark is written as a single line
			// followed by a line separator.
			writer = new BufferedWriter(new FileWriter(pathFileName));
			writer.write(biko,0,biko.length());
			writer.newLine();
		}
		catch(FileNotFoundException e){
			System.out.println("saveBiko() FileNotFoundException e="+e);
			e.printStackTrace();
			ret = false;
		}
		catch(IOException e){
			System.out.println("saveBiko() IOException e="+e);
			e.printStackTrace();
			ret = false;
		}
		finally{
	    	// The nested finally runs close even if flush throws; a failure in either one marks
	    	// the save as failed.
	    	try{
    			if(writer != null){
    				try{
    					writer.flush();
    				}finally{
    					writer.close();
    				}
    		    }
    		}catch(Exception e){
    			e.printStackTrace();
    			ret = false;
    		}
		}
		
		return ret;
	}

	/**
	 * 終了処理.
	 */
	private void closing(){
		setVisible(false);
		dispose();
	}
	
	
	/**
	 * Window×ボタン時のアダプタ.
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(final WindowEvent we) {
			// Closes without calling setResult, so the current result, CANCEL unless the remark
			// was saved, is what the caller reads.
			closing();
		} 
	}
	
}
