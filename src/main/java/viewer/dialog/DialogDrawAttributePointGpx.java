/*
 * A modal dialog that sets how a GPX point layer is drawn: each measured point gets either a
 * circle or triangle mark or an icon image, and the points may be joined by lines. The constructor
 * deep-copies the layer's draw info, builds the name, point-type and button panels, then shows
 * itself. Checkbox clicks and icon picks only repaint the sample canvas. entry, run by Preview or
 * Set/Finish, writes the choices into the layer's draw info, replaces the layer in
 * EgnStaticDataBuffer and repaints the drawing panel. Cancel and closing the window put the saved
 * copy back.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class DialogDrawAttributePointGpx extends JDialog implements  ActionListener {		
	
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;

	/**
	 * Only Set/Finish changes this to ENTRY. Leaving by any other route, even after a Preview,
	 * reports CANCEL.
	 */
	private int result = CANCEL;

	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 =  new Font(fontKind,fontType,fontSize);
	
	private JFrame jframe = null;
    private JPanel samplePanel = null;
    
    private JPanel buttonPanel = null;

	private JTextField  layerNameText = null;
    private JCheckBox		  pinCheck = null;             // GPXデータ用 ブルーマーク(測定点)
    private JCheckBox		  kessenCheck = null;          // GPXデータ用線で結ぶ
    private JPanel            colorSampleCanvas = null;

	private JButton          byogaZokuseiButton = null;

    private EgnLayer            layerInfo = null;
    /**
     * A deep copy is needed because changeDrawParam writes into the draw info object the layer
     * already holds, so a plain reference would change along with the edits.
     */
    private EgnLayerDrawInfo  orgDrawInfo = null;    // to reset back after canceled from shusei
    /**
     * Set in myInit from the layer's stored PointIconInfo or a default system icon, and replaced
     * by the icon selector. Both the sample canvas and changeDrawParam read it.
     */
    private String iconImagePath = "";
    

	public DialogDrawAttributePointGpx(JFrame parent,JPanel sp,String title,JButton b,EgnLayer info) {
		
		super(parent,title,true);

		jframe = parent;
        samplePanel = sp;
        
	    // keep a copy of the original drawInfo
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
        orgDrawInfo  = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());

        // set layerInfo local
        layerInfo = info;
        
        // The button that opened the dialog may be null. When given, it stays cyan while the
        // dialog is open, and closing resets it.
        if(b != null){
		    byogaZokuseiButton = b;
		    byogaZokuseiButton.setBackground(Color.CYAN) ;
		}
		
        // Every component is built before setVisible(true), because for a modal dialog that call
        // blocks until the dialog is closed.
        this.myInit(layerInfo);
        
    	this.setSize(320,206);
    	
		this.setResizable(false);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
        // Modal, so this returns only after closing() hides and disposes the dialog. Callers can
        // read getResult once the constructor has returned.
        this.setVisible(true);


	}
	
    public int  getResult(){ return result;}

    private void setResult(int i){ result = i;}
	
    private void setIconImagePath(String s){
    	iconImagePath = s;
    }
	
    private String getIconImagePath(){ return iconImagePath;}
    
    public EgnLayer getLayer(){ return layerInfo;}
    
    /**
     * The text field is read-only, so this gives back the layer's own name, trimmed.
     */
    public String getLayerName(){
        String name = layerNameText.getText();
        if(name == null){ return null;}
        name = name.trim();
        return name;
    }
	
	
	
	private void myInit(EgnLayer info){
		
		// Null layout: each panel below is placed with setBounds, stacked at y 3, 47 and 136 to
		// fit the fixed 320x206 size.
		getContentPane().setLayout(null);
	    addWindowListener(new WinAdapter());
	    
		// アイコンパスのセット
	    EgnUtilityImage ui = new EgnUtilityImage();
	    // With no stored PointIconInfo, a default system icon path is used, so the path is always
	    // set before the canvas first paints.
	    EgnParaIconInfo iconInfo = (EgnParaIconInfo)info.getLayerDrawInfo().getParameter("PointIconInfo");
	    if(iconInfo != null){
	    	// alredy exist icon image path
	    	setIconImagePath(iconInfo.getIconImageFilePath());
	    }else{
	    	setIconImagePath(ui.createSystemPointIconPathFileName("ピン矢印等", "ico05-004.png"));
	    }

		
	    // 各種パネルの追加
	    this.addLayerNamePanel(info);
	    this.addPointTypePanel(info);
	    this.addButtonPanel();
	    
		return;		
	}
	

	
	private void addButtonPanel(){
		 buttonPanel = new JPanel();
		 buttonPanel.setLayout(null);
		 buttonPanel.setBounds(2, 136, 310, 46);
		 getContentPane().add(buttonPanel);
		
		// プレビューボタン
		JButton tekiyoBtn = new JButton("プレビュー");
		tekiyoBtn.setBounds(2,6,100,30);
		tekiyoBtn.setFont(font01);
			
		buttonPanel.add(tekiyoBtn);
		tekiyoBtn.addActionListener(this.new PreviewBtnAdapter());
		
		
        //設定終了ボタン
        JButton kakuteiBtn = new JButton("設定・終了");
        kakuteiBtn.setBounds(104,6,100,30);
        kakuteiBtn.setFont(font01);
        buttonPanel.add(kakuteiBtn);
        kakuteiBtn.addActionListener(this.new  SetteiEndBtnAdapter());
        
        
        //キャンセルボタン
        JButton cancelBtn = new JButton("キャンセル");
        cancelBtn.setBounds(206,6,100,30);
        cancelBtn.setFont(font01);
        buttonPanel.add(cancelBtn);
        cancelBtn.addActionListener(this.new  CancelBtnAdapter());
        
	}
	
	
	// レイヤ名の指定
	private void addLayerNamePanel(EgnLayer info){
		JPanel layerNamePanel = new JPanel();
		layerNamePanel.setLayout(null);
		layerNamePanel.setBounds(2,3,310,40);
		getContentPane().add(layerNamePanel);	
		
		//ラベル
		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);
		gazoLabel.setBounds(10,3,80,30);
		layerNamePanel.add(gazoLabel);
		
		layerNameText = new JTextField();
		layerNameText.setText(info.getLayerName());
		layerNameText.setFont(font01);
		layerNameText.setBounds(73,3,200,30);
		layerNameText.setEditable(false);
		layerNamePanel.add(layerNameText);
		
		layerNamePanel.setBorder(new LineBorder(Color.black,1,true));
	}
		
	// 描画図形の形の指定
	private void addPointTypePanel(EgnLayer info){
		
		EgnLayerDrawInfo dinfo = info.getLayerDrawInfo();
		
		JPanel textTypePanel = new JPanel();
		textTypePanel.setLayout(null);
		textTypePanel.setBounds(2,47,310,90);
		textTypePanel.setBorder(new LineBorder(Color.black,1,true));
		getContentPane().add(textTypePanel);
		
		// データ修正用のアイコン選択ボタン
        JButton iconSelectorBtn = new JButton("アイコン選択");
        iconSelectorBtn.setFont(font01);
        iconSelectorBtn.setBounds(10,10,130,20);
        iconSelectorBtn.setOpaque(true);
        iconSelectorBtn.setActionCommand("ICON_SELECTOR");
        iconSelectorBtn.addActionListener(this);	
        textTypePanel.add(iconSelectorBtn);
        
        // GPX ブルーマーク
		pinCheck = new JCheckBox("測定点の表示－円・三角マーク");
		pinCheck.setBounds(7,35,200,20);
		// This initial true is overwritten just below by the stored parameter.
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("BLUE_MARK");
		pinCheck.setFont(font01);
		textTypePanel.add(pinCheck);
		
		String blueMark = (String)dinfo.getParameter("GPX_BLUE_MARK");
		// The comparison is written as "true".equals, so a missing (null) parameter or any value
		// but "true" leaves the box unchecked. changeDrawParam writes back only "true" or "false".
		if("true".equals(blueMark)){
			pinCheck.setSelected(true);
		}else{
			pinCheck.setSelected(false);
		}

        // GPX 線で結ぶ
		kessenCheck = new JCheckBox("測定点を線で結ぶ");
		kessenCheck.setBounds(7,60,200,20);
		kessenCheck.setSelected(true);
		kessenCheck.addActionListener(this);
		kessenCheck.setActionCommand("KESSEN_LINE");
		kessenCheck.setFont(font01);
		textTypePanel.add(kessenCheck);

		String kessen = (String)dinfo.getParameter("GPX_KESSEN");
		if("true".equals(kessen)){
			kessenCheck.setSelected(true);
		}else{
			kessenCheck.setSelected(false);
		}	
	    //サンプルキャンバス
		colorSampleCanvas = new ColorSampleCanvas();
		colorSampleCanvas.setLayout(null);
        colorSampleCanvas.setBounds(225, 10, 70,70);
		colorSampleCanvas.setBackground(new Color(255,200,200));
		textTypePanel.add(colorSampleCanvas);
        
		return;
	}
		
	// イベント
	public void actionPerformed(ActionEvent e) {
		
		// The icon button and both checkboxes all route here. The checkboxes change nothing
		// stored; they only lead to the repaint at the end.
		String cmd = e.getActionCommand();
		
		if("ICON_SELECTOR".equals(cmd)){ 

			// The picker's result is read right after it is constructed.
			DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(jframe,"アイコン選択",
					DialogIconExplorerAll.MODE_EDIT);
		    // A result of ENTRY takes the new path, and the mark checkbox is cleared so the sample
		    // and the layer show the icon instead of the circle or triangle.
		    if(selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY){
		    	// 新しいアイコンパスの取得
		    	this.setIconImagePath(selectIconDialog.getIconPathFileName());
		    	pinCheck.setSelected(false); // ピンマークのチェックを外す
		    }
		    
		    selectIconDialog = null; 
		    System.gc();
		}
		
	    // サンプルの書き直し
		colorSampleCanvas.repaint();
		
		return;	
	}
	

	
	
  /**
   * A new EgnParaIconInfo is built on each call. When the layer already has draw info, that object
   * is changed in place, which is why the constructor keeps a deep copy. Every path returns true.
   */
  private boolean changeDrawParam(){

    	// 変更パラメータをdrawInfoにセットする
    	
	    // アイコン情報クラス
		EgnParaIconInfo iconInfo = new EgnParaIconInfo();
		iconInfo.setIconImageFilePath(this.getIconImagePath());
	    // drawInfoにアイコン情報クラスを追加
		EgnLayerDrawInfo drawInfo = null;
				
		if(layerInfo.getLayerDrawInfo() == null){
			drawInfo = new EgnLayerDrawInfo();
			drawInfo.addParameter("PointIconInfo",iconInfo);
		}else{
			drawInfo = layerInfo.getLayerDrawInfo();
			drawInfo.addParameter("PointIconInfo",iconInfo);
		}

    	
    	// GPXデータ用ブルーマーク
    	if(pinCheck.isSelected()){
    		drawInfo.addParameter("GPX_BLUE_MARK", "true");
    	}else{
    		drawInfo.addParameter("GPX_BLUE_MARK", "false");
    	}
    	
    	// GPXデータ用線で結ぶ
    	if(kessenCheck.isSelected()){
    		drawInfo.addParameter("GPX_KESSEN", "true");
    	}else{
    		drawInfo.addParameter("GPX_KESSEN", "false"); 
    	}
    	
        // for line
        drawInfo.setLineKind(layerInfo.getLayerDrawInfo().getLineKind());

        layerInfo.setLayerDrawInfo(drawInfo);
				
		return true;
	}

	// サンプルキャンバスクラス
	class ColorSampleCanvas extends JPanel{
		
		int backImageNo = 1;
		
		public ColorSampleCanvas(){
			
			setLayout(null);
			setBackground(Color.WHITE);
			return;
		}
		
		// 再描写時
		
		public void paintComponent(Graphics g) {
		
			super.paintComponent(g);
			
			Graphics2D g2d = (Graphics2D)g;
			
			BasicStroke widthStroke = new BasicStroke(1.0f);
			g2d.setStroke(widthStroke);
			
			// 背景色を塗りつぶす
			Color color = new Color(200,200,255,255);
			g2d.setColor(color);
			g2d.fillRect(0,0,getWidth(),getHeight());
			
			// drawInfo取得
			EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
			
			// ブルーマークのチェックが有る場合 
			if(pinCheck.isSelected() == true){
			   
			    // Example on the 70x70 canvas: the centre is (35,35), so the filled circle spans
			    // 31..39 (8 px) and the outline ring is 6 px across.
			    if(kessenCheck.isSelected() == true){
			    	 // 線で結ぶのチェックが有る場合 
			    	  // 円マーク
			          // 測定点のマークを描画する
		              // for draw circle
					  int intX = this.getWidth() / 2;
					  int intY = this.getHeight() / 2;  
		              g2d.setColor(new Color(0,0,150,130));
		              BasicStroke ws = new BasicStroke(2.0f);
		              ws = new BasicStroke(1.0f);
		              g2d.setStroke(ws);
		              g2d.fillArc(intX-4,intY-4,8,8,0,360);
		              g2d.setColor(new Color(0,0,150,130));
		              g2d.drawArc(intX-3,intY-3,6,6,0,360);		  			    	  
			    }else{   
			    	  // 線で結ぶのチェックが無い場合
			          // 測定点のマークを描画する
			    	  // 三角マーク

					  int intX = this.getWidth() / 2;
					  int intY = this.getHeight() / 2;  
		              EgnUtility util = new EgnUtility();
		              // The triangle helper gets the centre and a second point 10 px to its right.
		              util.drawPointTriangle(g, intX, intY, intX+10, intY);	  			    	  
			    }
			    
			    
			}else{
				// 上記以外の場合（アイコン描画モードの場合）
				this.drawIconImage(g, DialogDrawAttributePointGpx.this.getIconImagePath());
			}
		}
		
		private void drawIconImage(Graphics gp,String path){
	 		
			Graphics2D g2d = (Graphics2D)gp;
		    Image imageIcon = null;
	        EgnUtilityImage ui = new EgnUtilityImage();
		    imageIcon = ui.getPointIconFromFolderOrJar(path);
            
	        if(imageIcon != null){
		        // Centring example: a 32x32 icon on 70x70 gives x = y = (70-32)/2 = 19. Passing
		        // this as the ImageObserver lets the panel repaint once a still-loading image
		        // reports its size.
		        int x=(this.getWidth() - imageIcon.getWidth(this))/2;
		        int y =(this.getHeight()- imageIcon.getHeight(this))/2;
			    g2d.drawImage(imageIcon, x, y,imageIcon.getWidth(this), imageIcon.getHeight(this), this);
	        }
            imageIcon = null;

		}

	}
	
	
	/**
	 * Hiding and disposing ends the modal block in the constructor. The invoking button is
	 * re-enabled and its colour cleared.
	 */
	private void closing(){
		if(byogaZokuseiButton != null ){
			byogaZokuseiButton.setBackground(null);
			byogaZokuseiButton.setEnabled(true);
		}
		setVisible(false);
		dispose();
		return;
	}

							  
	class PreviewBtnAdapter implements ActionListener{    // プレビューボタンアダプタ
		
		public void actionPerformed(ActionEvent e){
				
			// Preview applies the changes to the layer and redraws, but leaves the dialog open
			// with result still CANCEL. A later Cancel rolls back to the copy taken when the
			// dialog opened.
			if(entry() != ENTRY){return;}		    
		    return;
		}
	}
	
	class SetteiEndBtnAdapter implements ActionListener{    // 設定・終了ボタンアダプタ
		
		public void actionPerformed(ActionEvent e){
				
			// If entry does not return ENTRY, the dialog stays open and result is not set.
			if(entry() != ENTRY){return;}

			setResult(ENTRY);
			closing();
		    return;
		}
	}
	
	/**
	 * The layer is found by name in the static buffer and replaced there. The optional sample
	 * panel and the main drawing panel are then repainted so both show the new settings.
	 */
	private int entry(){
		if(changeDrawParam() == false){return CANCEL;}
		int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
	    EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);
	    // reset to draw to sample style draw
	    if(samplePanel != null)samplePanel.repaint();
		EgnStaticDrawParameter.getDrawPanel().repaint();
		return ENTRY;
	}
	
	class CancelBtnAdapter implements ActionListener{       // キャンセルボタンアダプタ
		
		public void actionPerformed(ActionEvent e){
			
			setResult(CANCEL);
			// open dialogの直前の状態に戻す
			layerInfo.setLayerDrawInfo(orgDrawInfo);
		    // reset original draw
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		    return;
		}
	}


										     	
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			// Closing the window counts as CANCEL and restores orgDrawInfo.
			setResult(CANCEL);
			layerInfo.setLayerDrawInfo(orgDrawInfo);
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
	}

	
}
