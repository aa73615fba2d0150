/*
 * Builds a modeless, fixed-size dialog that lists government data sites, each shown as a button
 * with its address text beside it, and opens a shortcut file for the chosen site. The constructor
 * highlights the menu item that opened it and lays out the content in myInit. It then attaches the
 * window and wheel listeners and shows itself last. All content sits on a tall panel inside a
 * shorter base panel. The scroll bar and the wheel adapter both change the bar's value, and
 * adjustmentValueChanged turns that value into a negative vertical offset of the panel. Closing
 * restores the menu item and disposes the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/**
 *このクラスは、他サイトを紹介するダイアログを生成する機能を提供します。
<br>データを提供している政府関連のサイト紹介・リンク情報を示します。
 *
 */
public class DialogAnaSiteShokai extends JDialog implements AdjustmentListener, ActionListener{

    private final String fontKind = "";
    private final int fontType = Font.PLAIN;
    private final int fontSize = 12;
    /**
     * Shared by every label and button built in myInit; the notice text area keeps its own default
     * font.
     */
    private Font font01 = new Font(fontKind,fontType,fontSize);

    /**
     * Holds all site content and is moved upward by the scroll value; it is taller than the
     * visible base panel, so the lower rows come into view only when scrolled.
     */
    private JPanel scrollPanel=null;
    /**
     * Its value drives the panel offset and is read by both the adjustment listener and the wheel
     * adapter, so the wheel adapter checks it for null before use.
     */
    private JScrollBar tateSBar=null;
    /**
     * Menu item that opened the dialog, kept so closing() can undo the cyan highlight; stays null
     * when no item was passed.
     */
    private JMenuItem menuItem=null;
    private static int SIZE_OFFSET=100;

	public DialogAnaSiteShokai(JFrame parent, String labelStr,JMenuItem item) {
		super(parent, labelStr,false);
        getContentPane().setLayout(null);
        // The size must be set before myInit, which derives the base panel and scroll bar bounds
        // from getWidth() and getHeight().
        setSize(625, 535);
        if(item != null){
        	menuItem=item;
        	menuItem.setBackground(Color.CYAN);
        }
        myInit();
        addWindowListener(new WinAdapter());
        WheelAdapter  wheelAdapter = new WheelAdapter();
        addMouseWheelListener(wheelAdapter);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        // Shown only after layout and listeners are in place, so the first paint already has the
        // full content.
        setVisible(true);

	}
    /**
     * 画面描画処理を行います。
     */
    private void myInit(){
    	JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		// With the 625 by 535 dialog this gives a 610 by 495 base panel, leaving room for the
		// window borders.
		basePanel.setSize(getWidth()-15,getHeight()-40);
		basePanel.setLocation(0, 0);
		getContentPane().add(basePanel);

		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		// 590 wide, leaving the rightmost 20 px of the base panel for the scroll bar; 900 high, so
		// only the upper part fits in the 495 px view.
		scrollPanel.setSize(basePanel.getWidth()-20, 900);
		scrollPanel.setLocation(0, 0);
		basePanel.add(scrollPanel);

		// Value 0, extent 100, range 0 to 200: Swing keeps value plus extent within the maximum,
		// so the value, and with it the panel offset, runs from 0 to 100 px.
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 100, 0, 200);
		tateSBar.setBackground(new Color(130,180,255,255));
		tateSBar.setBounds(basePanel.getWidth()-20, 0, 20, (basePanel.getHeight()+0));
		// adjustmentValueChanged matches this name to recognise the bar.
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		basePanel.add(tateSBar);


		String msg2
		="【サイト紹介】\n"
		+"　　本ソフトウェアで使用可能なデータを公開している政府関連の主要なサイトを以下に記載します。\n"
		+"　　下記ボタンをクリックすることにより該当のホームページを表示することができます。\n"
		+"　　\n"
		+"　　ダウンロードしたデータの著作権、利用については、各サイトの利用規定、約款をご確認下さい。\n"
		+"　　Sample Koboは一切責任を負わないものとします。\n";

		JTextArea area2 = new JTextArea();
		area2.setBounds(5, 5, 700, 105);
		area2.setBackground(scrollPanel.getBackground());
		area2.setText(msg2);
		// Disabled so the notice can't be edited or focused; the disabled text colour is set to
		// black to keep it readable.
		area2.setEnabled(false);
		area2.setDisabledTextColor(Color.BLACK);
		scrollPanel.add(area2);
		//-------------------------------------------
		//国土交通省 国土地理院
		JLabel lbl01 = new JLabel("国土交通省 国土地理院");
		lbl01.setBounds(30, 125, 160, 20);
		lbl01.setFont(font01);
		scrollPanel.add(lbl01);

		// Each button's action command is the key actionPerformed matches; the label beside it
		// only shows the address and does not react to clicks.
		JButton chikyuButton = new JButton("地球地図");
		chikyuButton.setFont(font01);
		chikyuButton.setBounds(50, 150, 160, 20);
		chikyuButton.addActionListener(this);
		chikyuButton.setActionCommand("CHIKYU");
		chikyuButton.setToolTipText("地球地図");
		scrollPanel.add(chikyuButton);

		JLabel chikyuLbl = new JLabel("http://www.gsi.go.jp/kankyochiri/globalmap.html");
		chikyuLbl.setBounds(240, 150, 500, 20);
		chikyuLbl.setFont(font01);
		scrollPanel.add(chikyuLbl);

		JButton kibanButton = new JButton("基盤地図情報サイト");
		kibanButton.setFont(font01);
		kibanButton.setBounds(50, 175, 160, 20);
		kibanButton.addActionListener(this);
		kibanButton.setActionCommand("KIBAN_CHIZU");
		kibanButton.setToolTipText("基盤地図情報サイト");
		scrollPanel.add(kibanButton);

		JLabel kibanLbl = new JLabel("http://www.gsi.go.jp/kiban");
		kibanLbl.setBounds(240, 175, 500, 20);
		kibanLbl.setFont(font01);
		scrollPanel.add(kibanLbl);

		JButton chiri01Button = new JButton("GIS・国土の情報");
		chiri01Button.setFont(font01);
		chiri01Button.setBounds(50, 200, 160, 20);
		chiri01Button.addActionListener(this);
		chiri01Button.setActionCommand("GIS_KOKUDO");
		chiri01Button.setToolTipText("GIS・国土の情報");
		scrollPanel.add(chiri01Button);

		JLabel chiri01Lbl = new JLabel("http://www.gsi.go.jp/gis.html");
		chiri01Lbl.setBounds(240, 200, 500, 20);
		chiri01Lbl.setFont(font01);
		scrollPanel.add(chiri01Lbl);

		JButton chiri02Button = new JButton("地理院タイル一覧");
		chiri02Button.setFont(font01);
		chiri02Button.setBounds(50, 225, 160, 20);
		chiri02Button.addActionListener(this);
		chiri02Button.setActionCommand("CHIRIIN_TILE");
		chiri02Button.setToolTipText("地理院タイル一覧");
		scrollPanel.add(chiri02Button);

		JLabel chiri02Lbl = new JLabel("http://maps.gsi.go.jp/development/ichiran.html");
		chiri02Lbl.setBounds(240, 225, 500, 20);
		chiri02Lbl.setFont(font01);
		scrollPanel.add(chiri02Lbl);

		JLabel chiri02Lbl_b = new JLabel("※背景図として利用している地理院タイルに関する情報です。");
		chiri02Lbl_b.setBounds(240, 245, 500, 20);
		chiri02Lbl_b.setFont(font01);
		scrollPanel.add(chiri02Lbl_b);

		//国土交通省 国土政策局
		JLabel lbl02 = new JLabel("国土交通省 国土政策局");
		lbl02.setBounds(30, 275, 160, 20);
		lbl02.setFont(font01);
		scrollPanel.add(lbl02);

		JButton gisHomeButton = new JButton("ＧＩＳホームページ");
		gisHomeButton.setFont(font01);
		gisHomeButton.setBounds(50, 300, 160, 20);
		gisHomeButton.addActionListener(this);
		gisHomeButton.setActionCommand("GIS_HOME");
		gisHomeButton.setToolTipText("ＧＩＳホームページ");
		scrollPanel.add(gisHomeButton);

		JLabel gisHomeLbl = new JLabel("http://nlftp.mlit.go.jp");
		gisHomeLbl.setBounds(240, 300, 500, 20);
		gisHomeLbl.setFont(font01);
		scrollPanel.add(gisHomeLbl);

		//環境省 自然環境局
		JLabel lbl03 = new JLabel("環境省 自然環境局");
		lbl03.setBounds(30, 330, 160, 20);
		lbl03.setFont(font01);
		scrollPanel.add(lbl03);

		// HTML markup wraps the caption onto two lines, so the button is 35 high and its address
		// label is moved down to y=370 to sit level with the second line.
		JButton seibutuButton = new JButton("<html>生物多様性センター<br>自然環境調査Web-GIS</html>");
		seibutuButton.setFont(font01);
		seibutuButton.setBounds(50, 355, 160, 35);
		seibutuButton.addActionListener(this);
		seibutuButton.setActionCommand("SEIBUTU");
		seibutuButton.setToolTipText("生物多様性センター:自然環境調査Web-GIS");
		scrollPanel.add(seibutuButton);

		JLabel seibutuLbl = new JLabel("http://www.biodic.go.jp/trialSystem/top.html");
		seibutuLbl.setBounds(240, 370, 500, 20);
		seibutuLbl.setFont(font01);
		scrollPanel.add(seibutuLbl);

		//総務省 政策局
		JLabel lbl04 = new JLabel("総務省 政策局");
		lbl04.setBounds(30, 400, 160, 20);
		lbl04.setFont(font01);
		scrollPanel.add(lbl04);

		JButton tokeiButton = new JButton("e-Stat 政府統計");
		tokeiButton.setFont(font01);
		tokeiButton.setBounds(50, 425, 160, 20);
		tokeiButton.addActionListener(this);
		tokeiButton.setActionCommand("SEIFU_TOKEI");
		tokeiButton.setToolTipText("e-Stat 政府統計");
		scrollPanel.add(tokeiButton);

		JLabel tokeiLbl = new JLabel("http://www.e-stat.go.jp");
		tokeiLbl.setBounds(240, 425, 500, 20);
		tokeiLbl.setFont(font01);
		scrollPanel.add(tokeiLbl);

		// With the largest offset of 100 the view shows panel rows 100 to 595, so this last label
		// at y=460 comes into view.
		JLabel endLbl = new JLabel("以上");
		endLbl.setBounds(30, 460, 50, 20);
		endLbl.setFont(font01);
		scrollPanel.add(endLbl);

		getContentPane().add(basePanel);

    }
    /**
	 * ボタンスイッチ処理を実行する
	 * @param e ActionEvent
	 */
	public void actionPerformed(ActionEvent e){
		// A new utility object is made for each event. Each command is resolved to a shortcut file
		// under the system directory path. The checks are separate ifs, but the commands are
		// distinct, so at most one matches and an unknown command opens nothing.
		String cmd = e.getActionCommand();
		EgnUtility util = new EgnUtility();
		String systemUrl = EgnStaticDefine.EGG_ENV_SYSTEM_URL();
		// The shortcut file names differ from the button captions, so adding a site means adding
		// both a button command in myInit and a branch here.
		if(cmd.equals("GIS_KOKUDO")){
			util.fileOpen(systemUrl + "/国土交通省国土地理院-GIS・国土の情報.url");
		}//if
		if(cmd.equals("CHIRIIN_TILE")){
			util.fileOpen(systemUrl + "/国土交通省国土地理院-地理院タイル一覧.url");
		}//if
		if(cmd.equals("CHIKYU")){
			util.fileOpen(systemUrl + "/国土交通省国土地理院-地球地図-地球地図日本.url");
		}//if
		if(cmd.equals("GIS_HOME")){
			util.fileOpen(systemUrl + "/国土政策局ＧＩＳホームページへようこそ.url");
		}//if
		if(cmd.equals("SEIBUTU")){
			util.fileOpen(systemUrl + "/環境省 自然環境局 生物多様性センター 自然環境情報GIS提供システム.url");
		}//if
		if(cmd.equals("KIBAN_CHIZU")){
			util.fileOpen(systemUrl + "/基盤地図情報サイト｜国土地理院.url");
		}//if
		if(cmd.equals("SEIFU_TOKEI")){
			util.fileOpen(systemUrl + "/政府統計の総合窓口 GL01010101.url");
		}//if
	}
	/**
	 * スクロールバー移動イベントを処理します。<br>
	 * スクロールバー移動により、スクロールパネルの座標を自動調整します。<br>
	 *
	 *@param e AdjustmentEvent
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		// The cast assumes this listener is registered only on scroll bars; here that is tateSBar
		// alone.
		JScrollBar sbar=(JScrollBar)obj;
		String name=sbar.getName();
		if("tate".equals(name)) {
			int value=tateSBar.getValue();
			// A negative y slides the panel up: a value of 60 puts its top at -60, so panel row 60
			// appears at the top of the view.
			scrollPanel.setLocation(0, -value*1);
			repaint();
			scrollPanel.repaint();
			return;
		}
	}
	/**
	 * マウスWheel処理を行います。
	 */
	public class WheelAdapter implements MouseWheelListener {
		/**
		 * マウスが回転したときの処理
		 *
		 * @param me MouseWheelEvent
		 */
	    public void mouseWheelMoved(MouseWheelEvent me) {
	    	// Guards against wheel events that arrive before myInit has built the bar.
	    	if(tateSBar == null)	return;
	    	// A negative rotation means the wheel moved up. Each event with a nonzero rotation moves
	    	// 30 px, however many notches it reports.
	    	int rotation = me.getWheelRotation();//ホイールが何ノッチ分回転をしたかを返す

	    	int value = tateSBar.getValue();
	    	if(rotation < 0){
	    		value=value-30;
	    		// Scrolling up from 20 gives -10, so the else branch pins the bar at 0.
	    		if(value > 0){
	    			tateSBar.setValue(value);
	    		}else{
	    			tateSBar.setValue(0);
	    		}
	    	}else if(rotation > 0){
	    		value=value+30;
	    		// setValue also clamps to maximum minus extent. Example: 80 scrolled down gives
	    		// 110, which is below 200 and is passed on, and the model then caps it at 100.
	    		if(value < tateSBar.getMaximum()){
	    			tateSBar.setValue(value);
	    		}else{
	    			tateSBar.setValue(tateSBar.getMaximum());
	    		}

	    	}
	    }
	}
/**
 * ウィンドウクローズイベントを受け取り、本ウィンドウを終了します。
 */
    class WinAdapter extends WindowAdapter{
        @Override
		public void windowClosing(WindowEvent we){
        	closing();
        }
    }
    /**
     * Undoes the highlight and re-enables the menu item, then hides and disposes the dialog; a new
     * instance is needed to show the list again.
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
