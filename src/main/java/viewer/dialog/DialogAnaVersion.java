package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;

/**
 * このクラスは、バージョン情報を表示するダイアログを構築します。
 */
public class DialogAnaVersion extends JDialog implements ActionListener{

	private static String fontKind = "";
 	private static int fontType = Font.PLAIN;
 	private static int fontSize = 12;
    /**
     * Static, so one font object serves every instance of the dialog.
     */
    private static Font font01 = new Font(fontKind,fontType,fontSize);
    private JButton closeButton = null;
    private JMenuItem menuItem=null;

	public DialogAnaVersion(JFrame parent, String labelStr, JMenuItem item) {
		super(parent, labelStr,false ); //modelessとする
        getContentPane().setLayout(null);
        if(item != null){
        	menuItem=item;
        	menuItem.setBackground(Color.CYAN);
        }
        // The revision title comes from a shared constant, prefixed with two spaces like the other
        // lines.
        String version = "  " + EgnStaticDefine.TITLE_REVISION;
        JLabel labelVersion = new JLabel(version);
        labelVersion.setOpaque(true);
        labelVersion.setFont(font01);
        labelVersion.setBounds(5, 5, 450, 20);
        getContentPane().add(labelVersion);

        // Runs the network read inline on the constructor's thread, so layout continues only after
        // the read finishes.
        String falconMsg = "  "+getFalconEyeGIS_Information();
		JLabel labelFalcon = new JLabel(falconMsg);
		labelFalcon.setOpaque(true);
		labelFalcon.setFont(font01);
		labelFalcon.setBounds(5, 25, 450, 20);
        getContentPane().add(labelFalcon);


		String copyRight= "  Copyright 2024 by Sample Kobo(SINCE 1999) All Rights Reserved ";
		JLabel labelCopyRight = new JLabel(copyRight);
		labelCopyRight.setOpaque(true);
		labelCopyRight.setFont(font01);
		labelCopyRight.setBounds(5, 60, 450, 20);
		getContentPane().add(labelCopyRight);

        closeButton = new JButton("閉じる");
		closeButton.setFont(font01);
		closeButton.setBounds(160, 90, 100, 30);
		getContentPane().add(closeButton);
        closeButton.addActionListener(this);

        addWindowListener(new WinAdapter());
        // 465 by 170 fits the 450 px wide labels placed at x=5 and the close button, which ends at
        // y=120.
        setSize(465,170);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        setVisible(true);
        printOut();
	}
	/**
	 * 本プログラムの情報ファイル FalconEyeGIS.info の情報を Webサイトより読み取り、
	 * 表示文字列として返却します。
	 * @return String
	 */
	private String getFalconEyeGIS_Information(){
		URL url=null;
		try {
			// Any exception, including a malformed address from the URL constructor, is caught
			// below and turns into a null result.
			url = new URL("https://sample-kobo.example/GISMNG/FalconEyeGIS.info");

			String line=readFalconEyeGIS_Information(url);
			System.out.println("DialogVersion: getFalconEyeGIS_Information() RETURN from readFalconEyeGIS_Information()");
			return line;

		} catch (Exception e) {
			System.out.println("DialogVersion: getFalconEyeGIS_Information() URL ERROR e=" + e.toString());
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * インストール情報ファイル FalconEyeGIS.info を Webサイトより取得、読み取り
	 * 先頭行の文字列を返します。
	 * @return String
	 */
	private String readFalconEyeGIS_Information(URL url) {
		System.out.println("EgnTabMessagePanel: readHomePageNews() START");

		String line="";
		// try-with-resources closes the reader and the stream beneath it on both normal exit and
		// exception.
		try (BufferedReader in = new BufferedReader(new
                       InputStreamReader(url.openStream()))) {
			// Only the first line is read. The assignment inside the test replaces the initial
			// empty string, so an empty response leaves line null and that null is returned.
			if( (line = in.readLine()) != null)	{
				System.out.println("DialogVersion: readFalconEyeGIS_Information() line=#"+line+"#");
			}
		} catch (MalformedURLException e) {
			System.out.println("DialogVersion: readFalconEyeGIS_Information() MalformedURLException e=" + e.toString());
			e.printStackTrace();
			return null;
		} catch(UnknownHostException e) { //インターネットに接続出来ていない場合など
			System.out.println("DialogVersion: readFalconEyeGIS_Information() UnknownHostException e=" + e.toString());
			e.printStackTrace();
			return null;
		}catch (FileNotFoundException e){
			System.out.println("DialogVersion: readFalconEyeGIS_Information() FileNotFoundException e=" + e.toString());
			e.printStackTrace();
			return null;
		}catch (IOException e) {
			System.out.println("DialogVersion: readFalconEyeGIS_Information() IOException e=" + e.toString());
			e.printStackTrace();
			return null;
		}catch(Exception e) {
			System.out.println("DialogVersion: readFalconEyeGIS_Information() Exception e=" + e.toString());
			e.printStackTrace();
			return null;
		}

		System.out.println("DialogVersion: readFalconEyeGIS_Information() END..");
		return line;

	}
	private void printOut() {
		EgnStaticDataBuffer.getCurrentLayerIndex();
		for(int k=0; k < EgnStaticDataBuffer.getLayerListSize(); k++){
			ArrayList alist = EgnStaticDataBuffer.getLayerList();
			EgnLayer layer = (EgnLayer)alist.get(k);

		}
	}
	public static void printerProperty()
    {
        // プリンターに関する情報
        PrintService[] ps = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PRINTABLE, null);

        // プリンター数分繰り返し
        for (int i = 0; i < ps.length; i++)
        {
            // プリンター名取得
            String printerName = ps[i].getName();

            // ファイル名生成
            String fileName = "file"+ i + ".dat";

            // コマンド生成
            String command = "RUNDLL32 PRINTUI.DLL,PrintUIEntry /Xg /n \"" + printerName + "\" /f " + fileName;

        }

    }
	/**
	 * Registered only on the close button; every event that reaches here ends in closing().
	 */
	public void actionPerformed(ActionEvent e) {
		//ウィンドウを閉じる。
        if(e.equals(closeButton)){
            closing();
         }
        closing();
	}
	/**
	 * ダイアログクローズイベントを受けて、本ダイアログを終了します。
	 */
    class WinAdapter extends WindowAdapter{
        @Override
		public void windowClosing(WindowEvent we){
        	closing();
        }
    }
    /**
     * Restores the menu item's background and re-enables it, then hides the dialog and releases it
     * with dispose().
     */
    private void closing(){
    	if(menuItem != null){
    		menuItem.setBackground(null);
    		menuItem.setEnabled(true);
    	}
        setVisible(false);
        dispose();
    }

}
