/*
 * Provides a modeless dialog that reads a decimal latitude and longitude from two text fields and
 * moves the shared draw panel to that position. The move button runs search under a wait cursor;
 * search trims both fields and checks them with EgnUtilityUtility. When both pass, disp converts
 * them with EgnUtility.idokeido2Inner and sets the panel's offsets and held offsets. It then calls
 * EgnRasterDownLoad.downLoad and repaints the panel. Input that fails a check makes search return
 * false with no message shown in the dialog. The close button and the window's close box both
 * clear the menu button's tint and dispose of the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 * <p>Title: 地形ビューア</p>
 * <p>Description: 地形ビューア</p>
 * 
 * 地形ビューア
 * 10進数の緯度・経度を入力して、その位置へ画面を移動
 *
 */
public class DialogIdoKeidoSearch10Sin extends JDialog implements ActionListener {
	
	private String fontKind = "";
	private int    fontType = Font.PLAIN;
	private int    fontSize = 12;
	/**
	 * Empty family name, plain style, 12 point; this font is shared by every component in the
	 * dialog.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);
	
	private JTextField idoText10 = null;
	private JTextField keidoText10 = null;
	
	private JButton closeBtn             = null;
	
	private JButton menuBtn = null;
		
	/**
	 * btn must be non-null, because its background is set with no check.
	 */
	public DialogIdoKeidoSearch10Sin(JFrame parent, String title, JButton btn) {

		super(parent, title, false);
		 
		menuBtn = btn;
		menuBtn.setBackground(Color.CYAN);
		
		myInit();
		
		addWindowListener(new WinAdapter());
		
		this.setSize(285, 183);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(false);
		this.setVisible(true);

	}
	
	private void myInit() {
		
		this.getContentPane().setLayout(null);
		
		// Layout runs on moving x and y: each row moves y down by 30, and each text field starts
		// 40 pixels right of its label, so the rows sit at y 10, 40 and 70.
		int x = 0;
		int y = 0;
		int w = 0;
		int h = 0;
		
		// 入力方法
        JLabel how1Lbl = new JLabel("※入力方法：10進数（例）35.12、137.345");
        w = 260;
        h = 20;
        x = 10;
        y = 10;
        how1Lbl.setBounds(x, y, w, h);
        how1Lbl.setOpaque(true);
        how1Lbl.setFont(font01);
        this.getContentPane().add(how1Lbl);
		
        // 緯度
        JLabel idoLbl = new JLabel("緯度");
        w = 40;
        h = 20;
        x = 10;
        y += 30;
        idoLbl.setBounds(x, y, w, h);
        idoLbl.setOpaque(true);
        idoLbl.setFont(font01);
        this.getContentPane().add(idoLbl);
		
        // 緯度
        idoText10 = new JTextField();
        w = 130;
        h = 20;
        x += 40;
        idoText10.setBounds(x, y, w, h);
        idoText10.setFont(font01);
        this.getContentPane().add(idoText10);
        
        // 経度
        JLabel keidoLbl = new JLabel("経度");
        w = 40;
        h = 20;
        x =  10;
        y += 30;
        keidoLbl.setBounds(x, y, w, h);
        keidoLbl.setOpaque(true);
        keidoLbl.setFont(font01);
        this.getContentPane().add(keidoLbl);
		
        // 経度
        keidoText10 = new JTextField();
        w = 130;
        h = 20;
        x += 40;
        keidoText10.setBounds(x, y, w, h);
        keidoText10.setFont(font01);
        this.getContentPane().add(keidoText10);
        
        // 位置移動
        JButton searchBtn = new JButton("位置移動");
        w = 85;
        h = 30;
        x = 40;
        // The buttons' row moves down 35 from the longitude row to y 105, and the close button
        // shares that row at x 150.
        y += 35;
        searchBtn.setBounds(x, y, w, h);
        searchBtn.setFont(font01);
        searchBtn.addActionListener(this);
        searchBtn.setActionCommand("MOVE");
        this.getContentPane().add(searchBtn);
        
        // 閉じる
        closeBtn = new JButton("閉じる");
        w = 85;
        h = 30;
        x = 150;
        closeBtn.setBounds(x, y, w, h);
        closeBtn.setFont(font01);
        closeBtn.addActionListener(this);
        closeBtn.setActionCommand("CLOSE");
        
        this.getContentPane().add(closeBtn);
	    
	}
	
    public void actionPerformed(ActionEvent e ) {
		
    	String cmd = e.getActionCommand();
    	
    	if ( cmd.equals("CLOSE")){
    		closing();
    	}
    	
    	if ( cmd.equals("MOVE")){
    		
    		EgnUtility util = new EgnUtility();
    		// Exceptions from search are caught and printed, so the default cursor is still
    		// restored after a failed search.
    		util.setUtilWaitCursor(this);
    		
			try {
				// 検索
				search();
			} catch(Exception ex) {
				System.out.println("actionPerformed() ex=" + ex.toString());
				ex.printStackTrace();
			}

			util.setUtilDefaultCursor(this);
    	}
    	
    }
    
    // 検索
    private boolean search() {
    	
    	// 緯度
    	String ido10 = "" + idoText10.getText();
    	// search returns true only when both trimmed fields are non-empty and pass checkDouble;
    	// actionPerformed ignores the result.
    	ido10 = ido10.trim();
    	
    	// 経度
    	String keido10 = "" + keidoText10.getText();
    	keido10 = keido10.trim();
    			
    	if("".equals(ido10) || "".equals(keido10)) {
    		System.out.println("search() check Error 1");
    		return false;
    	}
 
    	EgnUtilityUtility utilutil = new EgnUtilityUtility();
    	
    	// Each field is checked before it is parsed, so parseDouble only receives text that
    	// checkDouble accepted.
    	if(!utilutil.checkDouble(ido10)) {
    		return false;
    	}
    	
    	// 緯度
    	double idoDbl = utilutil.parseDouble(ido10);

    	if(!utilutil.checkDouble(keido10)) {
    		return false; 
    	}
    	// 経度
    	double keidoDbl = utilutil.parseDouble(keido10);

    	// 10進数を内部コードに変換して表示
    	disp(idoDbl,keidoDbl);

    	return true;

    }
    
    private void disp(double ido, double keido) {

    	EgnUtility util = new EgnUtility();
    	
    	double po[] = util.idokeido2Inner(10,ido, keido);

    	EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
    	
    	// Element 1 of the result is negated into X and element 0 goes to Y, so a result of {a, b}
    	// gives X = -b and Y = a.
    	p.setSaMeterX(po[1] * -1);
    	p.setSaMeterY(po[0] );

    	// The held offsets are copied from the new current ones, so both pairs agree after the
    	// move.
    	p.setHoldSaMeterX(p.getSaMeterX());
    	p.setHoldSaMeterY(p.getSaMeterY());
    		
    	// The download runs before the repaint, so the panel is redrawn only after it returns.
    	EgnRasterDownLoad load = new EgnRasterDownLoad();
    	load.downLoad();

    	p.repaint();

    }
    
	private void closing() {
		if(menuBtn!=null) {
			menuBtn.setBackground(null);
		}
		// The dialog is hidden and then disposed, after the menu button's tint has been cleared.
		this.setVisible(false);
		this.dispose();
	}

	class WinAdapter extends WindowAdapter {
		/**
		 * The window's close box takes the same path as the close button and does not repaint.
		 */
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}
	
}
