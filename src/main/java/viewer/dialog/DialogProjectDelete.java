/*
 * Shows a modal dialog with one project's name, creation date, update date and notes, and lets the
 * user delete that project's folder or close without change. The constructor lays out
 * fixed-position labels and two buttons, then calls setVisible(true), which blocks because the
 * dialog is modal, so the caller reads getResult() once the constructor returns. A delete click
 * asks for confirmation, empties and removes the folder, and only then records EXEC before
 * closing; every other way out leaves the initial CANCEL.
 */
package viewer.dialog;

import java.awt.Color;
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
import javax.swing.JOptionPane;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

public class DialogProjectDelete extends JDialog implements ActionListener {

    /**
     * Values returned by getResult(); result starts at CANCEL, so a dialog shut from the title bar
     * or after a failed delete reports CANCEL.
     */
    public static final int EXEC  = 0; //削除して閉じた場合の返却値
    public static final int CANCEL = 1; //キャンセルで閉じた場合の返却値

    //処理結果
    private int result = CANCEL;

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);
	private Font font02 = new Font(fontKind, fontType, 14);

	private String projectName = "";


    //コンストラクタ
    public DialogProjectDelete(JFrame parent, String title,
    		String projectName, String createDate, String update, String biko) {

        // The true argument makes the dialog modal, which is what lets the caller read the result
        // right after construction.
        super(parent, title, true);

        // A null layout means each component is placed by its setBounds rectangle inside the fixed
        // 610 by 210 window.
        getContentPane().setLayout(null);
        setSize(610, 210);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        addWindowListener(new WinAdapter());

        //画面表示
        myInit(projectName, createDate, update, biko);
        setVisible(true);

    }


    //初期化処理
	private void myInit(String projectName, String createDate, String update, String biko) {


		getContentPane().setLayout(null);

        // Kept in a field because actionPerformed needs the name later for the confirmation text
        // and the folder path.
        setProjectName(projectName);

		JLabel lbl1 = new JLabel("プロジェクト名");
		lbl1.setBounds( 10,  10,  90,  20);
		lbl1.setFont(font01);
		lbl1.setOpaque(true);
		getContentPane().add(lbl1);

		JLabel projectLbl = new JLabel(projectName);
		projectLbl.setBounds( 120,  10,  400,  20);
		projectLbl.setFont(font02);
		projectLbl.setOpaque(true);
		projectLbl.setBackground(new Color(180, 250, 180));
		getContentPane().add(projectLbl);

		JLabel lbl2 = new JLabel("作成日");
		lbl2.setBounds( 10,  40,  90,  20);
		lbl2.setFont(font01);
		lbl2.setOpaque(true);
		getContentPane().add(lbl2);

		JLabel cLbl = new JLabel(createDate);
		cLbl.setBounds( 120,  40,  150,  20);
		cLbl.setFont(font01);
		cLbl.setOpaque(true);
		cLbl.setBackground(new Color(180, 250, 180));
		getContentPane().add(cLbl);

		JLabel lbl3 = new JLabel("更新日");
		lbl3.setBounds( 10,  70,  90,  20);
		lbl3.setFont(font01);
		lbl3.setOpaque(true);
		getContentPane().add(lbl3);

		JLabel uLbl = new JLabel(update);
		uLbl.setBounds( 120,  70,  150,  20);
		uLbl.setFont(font01);
		uLbl.setOpaque(true);
		uLbl.setBackground(new Color(180, 250, 180));
		getContentPane().add(uLbl);

		JLabel lbl4 = new JLabel("備考");
		lbl4.setBounds( 10,  100,  90,  20);
		lbl4.setFont(font01);
		lbl4.setOpaque(true);
		getContentPane().add(lbl4);

		JLabel bLbl = new JLabel(biko);
		bLbl.setBounds( 120,  100,  400,  20);
		bLbl.setFont(font01);
		bLbl.setOpaque(true);
		bLbl.setBackground(new Color(180, 250, 180));
		getContentPane().add(bLbl);

		//プロジェクトを削除するボタン
		JButton deleteBtn = new JButton("プロジェクト削除");
		deleteBtn.setBounds( 140,  130,  170,  30);
		deleteBtn.setActionCommand("DELETE_END");
		deleteBtn.setFont(font01);
		deleteBtn.addActionListener(this);
		getContentPane().add(deleteBtn);

		//閉じるボタン
		JButton cancelBtn = new JButton("閉じる");
		cancelBtn.setBounds( 320,  130,  100,  30);
		cancelBtn.setActionCommand("CLOSE");
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(this);
		getContentPane().add(cancelBtn);

	}


	//プロジェクト名の設定と取得
	private void setProjectName(String name) {
		projectName = name;
	}

	private String getProjectName() {
		return projectName;
	}


    //処理結果の取得
    public int getResult(){
        return result;
    }

    //処理結果の設定
    private void setResult(int r){
    	result = r;
    }


    //イベント処理
    public void actionPerformed(ActionEvent e){
        String cmd = e.getActionCommand();

        if(cmd.equals("DELETE_END")){

            //確認メッセージ
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // Only No aborts; any other value goes on to delete.
            int ret = utilutil.showConfirm("プロジェクト「" + getProjectName() + "」を削除してもよろしいですか？\n一旦、削除すると元に戻すことはできません。");
            if(ret == JOptionPane.NO_OPTION) {
            	return;
            }

            //プロジェクトフォルダを削除する
            boolean bln = deletelayerFolder(getProjectName());
            // On failure the dialog stays open and result is not changed, so the user can try
            // again or close it.
            if(!bln) {
                utilutil.showMessage("プロジェクト名の変更処理に失敗しました。");
                return;
            }

        	//結果を設定して閉じる
        	setResult(EXEC);
            closing();

        }else if(cmd.equals("CLOSE")){
            setResult(CANCEL);
        	closing();
        }
    }


    //プロジェクトフォルダを削除する
    private boolean deletelayerFolder(String project){

        // The folder path is the root from EGG_PROJECT() with a slash and the project name
        // appended; for project p1 it is that root followed by /p1.
        String folderName = EgnStaticDefine.EGG_PROJECT() + "/" + project;
        try{
        	//フォルダ配下のファイルを削除
        	EgnUtilityUtility utilutil = new EgnUtilityUtility();
        	// Contents are removed first because File.delete removes a directory only when it is
        	// empty.
        	utilutil.deleteFilesUnderFolder(folderName);
        	//フォルダを削除
            File folder = new File(folderName);
            // Counts as success when the folder was removed now or does not exist at all; if p1
            // was already gone, delete() returns false but exists() is also false, so true is
            // returned.
            return folder.delete() || !folder.exists();
        } catch(Exception e){
        	System.out.println("DialogProjectDelete: deletelayerFolder() e=" + e.toString());
        	e.printStackTrace();
            return false;
        }

    }


    //閉じる
    private void closing(){

		//ウィンドウを閉じる
		setVisible(false);
		// dispose() releases the window's native resources; the result field can still be read
		// through getResult() afterwards.
		dispose();
    }



    /**
     * A title-bar close goes through closing() without setting a result, so it reports CANCEL.
     */
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we){
            closing();
        }
    }

}
