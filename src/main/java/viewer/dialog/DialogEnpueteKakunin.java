/*
 * Shows a modal dialog that asks the user to fill in a feedback survey, with one button that opens
 * the survey page. Pressing the button or closing the window both run closing(), which writes an
 * Internet Shortcut (.url) file under the system URL directory and has EgnUtility open it. It then
 * hides and disposes the dialog. The shortcut's query string carries the OS name, the Java version
 * and a fixed application version.
 */
package viewer.dialog;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

@SuppressWarnings("serial")
public class DialogEnpueteKakunin extends JDialog implements ActionListener {

	/**
	 * These are static, so every instance shares one family, style and size; only the plain style
	 * and the 12-point size are fixed here.
	 */
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);
	
	public DialogEnpueteKakunin(JFrame parent) {
		super(parent, "アンケートのお願い", true);
		System.out.println("DialogEnpueteKakunin: START ==================");
		
		// With a null layout every component is placed by setBounds, so the 560x270 size set below
		// must cover them: the text area ends at y 160 and the button at y 210.
		this.getContentPane().setLayout(null); 
		
		JTextArea ta = null;
		StringBuilder sb = new StringBuilder();
		
		sb.append("【アンケートのお願い】\n").
		append("　　FalconEyeGISのご利用ありがとうございます。\n").
		append("\n").
		append("　　アンケートと合わせて、ご感想、ご意見、ご要望などもお寄せ下さい。\n").
		append("　　本ソフトが今まで以上に使い易くなるよう、また、より多くの方々にご利用頂けるよう\n").
		append("　　参考にさせて頂きます。\n").	
		append("\n").
		append("　　よろしくお願い致します。\n");

		sb.append("\n");

		ta = new JTextArea(sb.toString());
		ta.setBounds(10, 10, 510, 150);
		ta.setFont(font01);
		this.getContentPane().add(ta);
		
		// The action command "CLOSE" is the only one actionPerformed reacts to.
		JButton YesBtn = new JButton("閉じるとブラウザのアンケート画面が開きます");
		YesBtn.setActionCommand("CLOSE");
		YesBtn.setBounds(100, 180, 300, 30);
		YesBtn.setFont(font01);
		YesBtn.addActionListener(this);
		this.getContentPane().add(YesBtn);
				
		this.setSize(560, 270);
		this.setLocation(20, 20);
		// Closing from the window frame takes the same path as the button, so the shortcut is
		// still written and opened.
		this.addWindowListener(new WinAdapter());
		this.setResizable(true);
	    // The dialog is modal, so this call blocks until closing() disposes it; the panel update
	    // below runs only after that.
	    this.setVisible(true);
	    
	    // Hides the upper-left info display on the shared draw panel and repaints it.
	    EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
	    canvas.setLeftUpInfoDisp(false);
	    canvas.repaint();
	}
				
	@Override
	public void actionPerformed(ActionEvent e) {
        // Commands other than "CLOSE" are ignored.
        String str = e.getActionCommand();
        if (str.equals("CLOSE")) {
	    	closing();
        }
	}

	private void closing() {
		
		EgnUtility u = new EgnUtility();
		
		// アンケート画面用のurlファイルを作る
		// 動作Windowsバージョン、FalconEyeバージョン、Javaバージョンも付ける
		String pathFileName = EgnStaticDefine.EGG_ENV_SYSTEM_URL() + "/アンケート.url";
		createEnqueteUrlFile(pathFileName);
		// urlファイルを開く
		u.fileOpen(pathFileName);
		
		// 畳む		
		this.setVisible(false);
		// Disposing ends the modal wait, and the constructor resumes after setVisible(true).
		this.dispose();
	}
	
	/*---------------------------------------------------------------------------*/
	/*   メソッド：アンケート画面用のurlファイルに書き込む                          */
	/*---------------------------------------------------------------------------*/
	
	private boolean createEnqueteUrlFile(String pathFileName) {
		
		 // Stays true unless one of the catch blocks runs.
		 boolean ret = true;
			
		 BufferedWriter writer = null;
		 
		 // Both system property values may contain spaces, e.g. "Windows 10", which URLEncoder
		 // turns into "Windows+10" in the query string.
		 String winVer = System.getProperty("os.name");
		 String javaVer = System.getProperty("java.version");
		 // This value is appended without encoding.
		 String falconVer = "9.00";
		 
		try {		
			String line;
			// FileWriter replaces any existing file at this path and writes in the platform
			// default charset.
			writer = new BufferedWriter(new FileWriter(pathFileName));
			
			// ファイルヘッダ
			line = "[InternetShortcut]";
			// The file has two lines, an [InternetShortcut] section header and then the URL=
			// entry.
			writer.write(line, 0, line.length());
			writer.newLine();
			
			// 個別
			line = "URL=https://app-vendor.example/BOX/enquete/enquete.html?";
	    	// The system property values are URL encoded before they are appended.
	    	line = line + "winVersion=" + URLEncoder.encode(winVer, "UTF-8") + "&";
	    	line = line + "javaVersion=" + URLEncoder.encode(javaVer, "UTF-8") + "&";
	    	line = line + "falconVersion=" + falconVer;
	    	writer.write(line, 0, line.length());
	    	writer.newLine();	
			
		} catch(IOException e) {
			System.out.println("EgnUtility: saveProjectVersionRevision() pathFileName=" + pathFileName);
			System.out.println("EgnUtility: saveProjectVersionRevision() IOException e=" +  e);
			e.printStackTrace();
			ret = false;
		} catch(Exception e) {
			System.out.println("EgnUtility: saveProjectLayerInfo() pathFileName=" + pathFileName);
			System.out.println("EgnUtility: saveProjectLayerInfo() Exception e=" +  e);
			e.printStackTrace();
			ret = false;
		} finally {
			// Flushing and closing happen even after a failure; an error here is only printed and
			// does not change ret.
			try {
				if (writer != null) {
					writer.flush();
					writer.close();
				}
			} catch(Exception e) {
					e.printStackTrace();
			}	
		}	
		
		return ret;
	}
	
	/*---------------------------------------------------------------------*/
	
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we)
		{
			closing();
		}
	}	
}
