/*
 * A modeless Swing dialog for editing six numbered drawing presets for each geometry kind: point,
 * polyline and polygon. All presets live in one shared map, `iconMap`, keyed "PT1"–"PT6",
 * "PL1"–"PL6" and "PG1"–"PG6". The constructor loads the user file into that map and fills any
 * missing key with a default. It then builds one preview canvas and one edit button per key. Edit
 * buttons open attribute or icon dialogs and write the result back into the map, and canvases read
 * the map on every paint. The map is written to disk only by "設定・終了"; closing by any other route
 * discards unsaved edits.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class DialogByogaInfoAuto extends JDialog {
    private final String fontKind = ""; // 汎用ゴシック　MS ゴシック（等幅)　ＭＳ Ｐゴシック（可変幅）
    private final int fontType = Font.PLAIN; // Font.PLAIN Font.BOLD
    private final int fontSize = 12;
    private final Font font01 = new Font(fontKind, fontType, fontSize);
    private JFrame jframe = null;
    /**
     * Number of presets per geometry kind. It sizes the three canvas arrays and bounds every
     * building loop, so keys run from suffix 1 to DEFINE_NUM.
     */
    private final int DEFINE_NUM = 6;
    private AutoColorCanvas[] pointCanvas = new AutoColorCanvas[DEFINE_NUM];
    private AutoColorCanvas[] polylineCanvas = new AutoColorCanvas[DEFINE_NUM];
    private AutoColorCanvas[] polygonCanvas = new AutoColorCanvas[DEFINE_NUM];
     /**
      * Shared preset store read by every canvas and written by every edit adapter. It starts
      * empty, so if loading fails the fill loops build an all-default map.
      */
     private HashMap iconMap = new HashMap();
   private JMenuItem menuItem = null;
   /**
    * Vertical offset that pushes every row and the button panel below the 60-pixel explanation
    * label at the top. Changing it moves all rows together and also grows the dialog height.
    */
   private int ADD_YSIZE = 80;

	/**
	 * Passing false to the superclass constructor leaves the parent frame usable while the dialog
	 * is open.
	 */
	public DialogByogaInfoAuto(JFrame parent, String title, JMenuItem item) {
		//モーダレスダイアログ
		super(parent, title, false);
		
		 this.jframe = parent;
		
		getContentPane().setLayout(null);
		addWindowListener(new WinAdapter());
		
		
	   // A non-null menu item is highlighted here, and `closing()` clears that highlight.
	   if (item != null) {
  	      menuItem = item;
	     menuItem.setBackground(Color.CYAN);
        }

		// Runs before `setVisible(true)`, so the map is loaded and all 18 canvases exist before
		// the first paint.
		myInit();
		
		
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		// Fixed size for the absolute layout: 470 + 80 = 550 pixels high, enough to hold the
		// button panel at y=470. The widest column ends at x = 130 + 5·80 + 70 = 600, inside the
		// 625-pixel width.
		setSize(625, 470 + ADD_YSIZE);
		setResizable(false);
		setVisible(true);
	}
       /**
        * `mapLoad` must run before the three `set…Info` calls, so that defaults are only created
        * for keys the saved file lacks and never overwrite loaded entries.
        */
       private void myInit() {
		
		addSousaPanel();
		mapLoad();
		setPointInfo();
		
		setPolylineInfo();
		setPolygonInfo();
	}
       /**
        * Replaces `iconMap` with the object stored in the user draw-info file. On a null load the
        * map keeps its current contents, which during construction means it stays empty.
        */
       private void mapLoad() {
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        
	
                     
            // This path is the same one `SetteiEndBtnAdapter` saves to, so a saved map is what the
            // next dialog opens with.
            String pathFileName = EgnStaticDefine.EGG_ENV_USER_DRAWINFO()
                              + "/"
                              + "UserDrawInfo.dinf";
           
           Object object = utilutil.loadObject(pathFileName);
                  if (object == null) {
                      System.out.println("DialogByogaInfoAuto: mapLoad() loadObject() ERROR");
                      return;
                  }
                  // The cast assumes the file holds a HashMap; any other stored type throws
                  // ClassCastException here.
                  iconMap = (HashMap) object;
       }
	private void addSousaPanel() {
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// The panel sits at y = 390 + 80 = 470, below the polygon buttons that end at y = 455.
		buttonPanel.setBounds(0, 390 + ADD_YSIZE, 580, 46);
		getContentPane().add(buttonPanel);
		
                   JButton systemBtn = new JButton("初期状態に戻す");
		systemBtn.setBounds(10, 4, 130, 30);
		systemBtn.setFont(font01);
		buttonPanel.add(systemBtn);
		systemBtn.addActionListener(new SystemBtnAdapter());
                                       
		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(260, 4, 100, 30);
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
		
		JButton cancelBtn = new JButton("閉じる");
		cancelBtn.setBounds(370, 4, 100, 30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		
	}
               /**
                * Swaps the whole map for the system default file. The change is kept only in
                * memory until "設定・終了" saves it.
                */
               class SystemBtnAdapter implements ActionListener {
	
            //システムアイコン設定状態に戻すボタン
                	public void actionPerformed(ActionEvent e) {
            
                
                
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                
                int value = utilutil.showConfirm("初期状態に戻してもよろしいですか？\n「設定・終了」ボタンのクリックで確定します。");
                // Only NO_OPTION aborts; any other value returned by `showConfirm` goes on to
                // reload.
                if( value == JOptionPane.NO_OPTION) return;
     
           	String pathFileName = EgnStaticDefine.EGG_ENV_SYSTEM_DRAWINFO()
                                     + "/"
                                     + "SystemDrawInfo.dinf";
                  
           	Object object = utilutil.loadObject(pathFileName);
                       if (object == null) {
                           System.out.println("SystemBtnAdapter: actionPerformed() loadObject() ERROR");
                           return;
                       }
                       // Canvases look up their key in `iconMap` at paint time, so replacing the
                       // map object is enough and no canvas needs rebuilding. A key missing from
                       // the system file leaves its canvas showing only the border.
                       iconMap = (HashMap) object;
                       
                   myPaint();
                
            
            } // method actionPerformed
            
                } // SystemBtnAdapter
                                    /**
                                     * Saves the whole map, then closes. A failed save is
                                     * reported to the user, and the dialog stays open.
                                     */
                                    class SetteiEndBtnAdapter implements ActionListener {
	       //設定・終了ボタン押下時の処理
	          public void actionPerformed(ActionEvent e) {
               
          
            //ファイルに保存
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            
            String pathFileName = EgnStaticDefine.EGG_ENV_USER_DRAWINFO()
                                    + "/"
                                    + "UserDrawInfo.dinf";
            // The full in-memory map, including defaults added at construction, is written out, so
            // keys that were missing from the file are present after saving.
            boolean status = utilutil.saveObject(pathFileName, iconMap);
            if (status == false) {
                System.out.println("DialogByogaInfoAuto: actionPerformed() saveObject() ERROR");
                JOptionPane.showMessageDialog(DialogByogaInfoAuto.this, "描画属性の保存に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
	        
                
                  closing();
           	}
               }
	
	/**
	 * Closes without saving; edits made in this session live only in `iconMap` and are lost when
	 * the dialog is disposed.
	 */
	class CancelBtnAdapter implements ActionListener {
	
	//閉じるボタンを押下する処理
		public void actionPerformed(ActionEvent e) {
                    
            // Dialog閉じる
            closing();
            
        } // method actionPerformed
        
	} // CancelBtnAdapter
         /**
          * Builds the explanation label, the point row heading and the six point preview/edit
          * pairs, creating default entries for missing "PT" keys.
          */
         private void setPointInfo() {
		
              
                
                // HTML content lets `<br>` break the explanation inside the fixed 590×60 bounds.
                JLabel setumeiLbl = new JLabel("<html>「ベクトル読込(編集用)」タブで、「ファイル読込時に描画属性、DB項目を編集する」のチェックを外すと、<br>ここで編集した描画属性「編(1)」～「編(6)」が自動で順番に採用されます。<br>簡単な操作で取り敢えずファイルを表示したい場合に便利です。<br></html>");
                
                setumeiLbl.setFont(font01);
		setumeiLbl.setBounds(10, 10, 590, 60);
		getContentPane().add(setumeiLbl);
                
		JLabel pointLbl = new JLabel("ポイント（点）");
		pointLbl.setFont(font01);
		pointLbl.setOpaque(true);
		pointLbl.setBounds(10, 10 + ADD_YSIZE, 100, 20);
		getContentPane().add(pointLbl);
		

		for (int i =0; i<DEFINE_NUM; i++) {
                      EgnLayerDrawInfo dinfo = null;
		 // A missing key gets a draw-info holding an EgnParaIconInfo under "PointIconInfo" that
		 // points at the default system icon. The point canvas and `PointEditBtnAdapter` both read
		 // that parameter name.
		 Object obj = iconMap.get("PT" + (i+1));
                    if(obj == null) {
                                EgnParaIconInfo iconInfo = new EgnParaIconInfo();
                                EgnUtilityImage ui = new EgnUtilityImage();
				iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName("ピン矢印等",
                                                                  "DefaultIconEDIT.png"));
                                 dinfo = new EgnLayerDrawInfo();
				dinfo.addParameter("PointIconInfo", iconInfo);
				
                                iconMap.put("PT" + (i+1), dinfo);
                              
                    }else {
                        dinfo = (EgnLayerDrawInfo)obj;
                    }
			AutoColorCanvas pointPanel = new AutoColorCanvas("PT" + (i+1));
			pointPanel.setLayerKind(EgnStaticDefine.LAYER_KIND_POINT);
			pointPanel.setFont(font01);
			// Columns step 80 pixels from x=130, so index 2 sits at x=290 with its button directly
			// below at y=165.
			pointPanel.setBounds(130 + i * 80, 10 + ADD_YSIZE, 70, 70);
			getContentPane().add(pointPanel);
			
			JButton poinEditBtn = new JButton("編(" + (i+1) + ")");
			poinEditBtn.setFont(font01);
			poinEditBtn.setBounds(130 + i * 80, 85 + ADD_YSIZE, 70, 30);
			// The adapter keeps the zero-based index; it rebuilds the key as "PT" + (index+1),
			// matching the key used here.
			poinEditBtn.addActionListener(new PointEditBtnAdapter(i, poinEditBtn));
			getContentPane().add(poinEditBtn);

			// Stored so that `paint` can ask each canvas to repaint after a map change.
			pointCanvas[i] = pointPanel;
			pointPanel.repaint();
		}
	   
        }
        	/**
        	 * Same pattern as the point row, but a missing "PL" key gets a plain new
        	 * EgnLayerDrawInfo, whose own defaults drive the preview line.
        	 */
        	private void setPolylineInfo() {
		
		JLabel polylineLbl = new JLabel("ポリライン（線）");
		polylineLbl.setFont(font01);
		polylineLbl.setOpaque(true);
		polylineLbl.setBounds(10, 140 + ADD_YSIZE, 100, 20);
		getContentPane().add(polylineLbl);
		
      		for (int i =0; i<DEFINE_NUM; i++) {
                    EgnLayerDrawInfo dinfo = null;
		 Object obj = iconMap.get("PL" + (i+1));
                    // Inserting the default here ensures the edit adapter later finds a non-null
                    // draw-info to hand to the attribute dialog.
                    if(obj == null) {
                                dinfo = new EgnLayerDrawInfo();
				
                                iconMap.put("PL" + (i+1), dinfo);
                              
                    }else {
                        dinfo = (EgnLayerDrawInfo)obj;
                    }
                    

			AutoColorCanvas polylinePanel = new AutoColorCanvas("PL" + (i+1));
			polylinePanel.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYLINE);
			polylinePanel.setFont(font01);
			polylinePanel.setBounds(130 + i * 80, 140 + ADD_YSIZE, 70, 70);
			getContentPane().add(polylinePanel);
			
			JButton polylineEditBtn = new JButton("編(" + (i+1) + ")");
			polylineEditBtn.setFont(font01);
			polylineEditBtn.setBounds(130 + i * 80, 215 + ADD_YSIZE, 70, 30);
			polylineEditBtn.addActionListener(new PolylineEditBtnAdapter(i, polylineEditBtn));
			getContentPane().add(polylineEditBtn);
			
			polylineCanvas[i] = polylinePanel;
			polylinePanel.repaint();
		}
	}
       /**
        * Same pattern for the polygon row. Canvases sit at y=350 and buttons at y=425, and missing
        * "PG" keys get a plain new EgnLayerDrawInfo.
        */
       private void setPolygonInfo() {
		
		JLabel polygonLbl = new JLabel("ポリゴン（面）");
		polygonLbl.setFont(font01);
		polygonLbl.setOpaque(true);
		polygonLbl.setBounds(10, 270 + ADD_YSIZE, 100, 20);
		getContentPane().add(polygonLbl);
		
		for (int i =0; i<DEFINE_NUM; i++) {
                        EgnLayerDrawInfo dinfo = null;
		 Object obj = iconMap.get("PG" + (i+1));
                    if(obj == null) {
                                dinfo = new EgnLayerDrawInfo();
				
                                iconMap.put("PG" + (i+1), dinfo);
                              
                    }else {
                        dinfo = (EgnLayerDrawInfo)obj;
                    }
			AutoColorCanvas polygonPanel = new AutoColorCanvas("PG" + (i+1));
			polygonPanel.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYGON);
			polygonPanel.setFont(font01);
			polygonPanel.setBounds(130 + i * 80, 270 + ADD_YSIZE, 70, 70);
			getContentPane().add(polygonPanel);
			
			JButton polygonEditBtn = new JButton("編(" + (i+1) + ")");
			polygonEditBtn.setFont(font01);
			polygonEditBtn.setBounds(130 + i * 80, 345 + ADD_YSIZE, 70, 30);
			polygonEditBtn.addActionListener(new PolygonEditBtnAdapter(i, polygonEditBtn));
			getContentPane().add(polygonEditBtn);
			
			polygonCanvas[i] = polygonPanel;
			polygonPanel.repaint();
		}
	}
        /**
         * Called by every path that changes `iconMap`. `repaint` leads to `paint` below, which
         * refreshes the child canvases.
         */
        public void myPaint() {
            this.repaint();
       }
       /**
        * After the normal dialog paint, asks every preview canvas to repaint. The null checks skip
        * slots not yet filled by the `set…Info` loops.
        */
       public void paint(Graphics g) {
          super.paint(g);
          
          
          for(int i = 0;i <pointCanvas.length;i++) {
              if( pointCanvas[i] != null) pointCanvas[i].repaint();
              
          }
          for(int i = 0;i <polylineCanvas.length;i++) {
              if( polylineCanvas[i] != null) polylineCanvas[i].repaint();
              
          }
          for(int i = 0;i <polygonCanvas.length;i++) {
              if( polygonCanvas[i] != null) polygonCanvas[i].repaint();
              
          }
          
       }
       
    /**
     * Preview tile for one preset key. It stores only the key and geometry kind, and fetches the
     * draw-info from the outer `iconMap` on every paint, so map replacements and edits appear
     * without rebinding.
     */
    class AutoColorCanvas extends JPanel {
        
        private String key = "";
        private int layerKind = 0;
       
        
	public AutoColorCanvas(String k) {
            key = k;
        }
        public void setLayerKind(int kind) {
            layerKind = kind;
        }
        private int getLayerKind() {
            return layerKind;
        }
        
         /**
          * Draws a one-pixel black border first, so a tile whose key is absent still shows its
          * frame before the null check returns.
          */
         public void paintComponent(Graphics g) {
                        super.paintComponent(g);
                        
                        g.setColor(Color.BLACK);
			g.drawRect(0, 0, getWidth() -1, getHeight() -1);			
                       
                        Graphics2D g2d = (Graphics2D) g;
                        
                        
                      
                        EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get(key);
                        if( dinfo == null) return;
                        
                        
                      // Components are read for every kind, though points use none of them.
                      // `java.awt.Color` throws IllegalArgumentException for any component outside
                      // 0–255.
                      int fr = dinfo.getFixRedRate();
                      int fg = dinfo.getFixGreenRate();
                      int fb = dinfo.getFixBlueRate();
                      int ft = dinfo.getFixTrans();
                       int lr = dinfo.getLineRedRate();
                      int lg = dinfo.getLineGreenRate();
                      int lb = dinfo.getLineBlueRate();
                      int lt = dinfo.getLineTrans();
                      
                      EgnUtility util = new EgnUtility();
                      
                      	Color fillColor;
			Color lineColor;
                        
                        // 100: ポイント, 110: ポリライン, 120: ポリゴン
                        switch(getLayerKind()) { 
                          case EgnStaticDefine.LAYER_KIND_POINT:
                             // A point preset without the "PointIconInfo" parameter draws nothing
                             // beyond the border.
                             EgnParaIconInfo iconInfo = (EgnParaIconInfo)dinfo.getParameter("PointIconInfo");
                             if(iconInfo != null)
                            	drawPoint(g, iconInfo.getIconImageFilePath());
                          
                               break;
                          case EgnStaticDefine.LAYER_KIND_POLYLINE:
                          
                           lineColor = new Color(lr, lg, lb, lt);
	                   g2d.setColor(lineColor);
                           util.setLineWidthKind(g2d, dinfo.getLineWidth(), dinfo.getLineKind());
                                                      
                           // On a 70×70 tile this draws a horizontal stroke at y=35 from x=10 to
                           // x=60, using the preset's line colour, width and kind.
                           g2d.drawLine(10, getHeight()/2 - 0, getWidth() - 10, getHeight()/2 - 0);
                              break;
                          case EgnStaticDefine.LAYER_KIND_POLYGON:
                                   fillColor = new Color(fr, fg, fb, ft);
	                           lineColor = new Color(lr, lg, lb, lt);
	                   g2d.setColor(fillColor);
                     		
			 	// On a 70×70 tile this fills a 60×60 square at (5,5), and the outline below traces
			 	// the same rectangle in the line colour.
			 	g2d.fillRect(5, 5, getWidth() - 10, getHeight() -10);
                              
                                  g2d.setColor(lineColor);
                                  util.setLineWidthKind(g2d, dinfo.getLineWidth(), dinfo.getLineKind());
                                    g2d.drawRect(5, 5, getWidth() - 10, getHeight() -10);
        		
                              break;
                        }
                        
		}
                     /**
                      * Centres the icon on the tile; for 70×70 that is (35,35).
                      */
                     private void drawPoint(Graphics g, String imageFilePath) {
                                          drawIconImage(g, this, imageFilePath, getWidth() / 2, getHeight() / 2);
	}
            /**
             * Loads the icon through EgnUtilityImage and draws it at natural size centred on
             * (px,py). If loading throws or yields null, it draws a small dark circle instead.
             */
            private void drawIconImage(Graphics gp, JPanel p, String imageFilePath,
                      int px, int py) {
            
            Graphics2D g2d = (Graphics2D)gp;
            Image imageIcon = null;
            
             EgnUtilityImage ui = new EgnUtilityImage();
             try {
                 imageIcon = ui.getPointIconFromFolderOrJar(imageFilePath);
             }catch(Exception e) {
                 System.out.println("DialogByogaInfoAuto: drawIconImage() imageFilePath=" + imageFilePath);
                 imageIcon = null;
             }
            if ( imageIcon != null) {
                    // Passing the panel as ImageObserver lets AWT repaint it once a lazily loaded
                    // image is ready. Until then, `getWidth`/`getHeight` can return -1. Example: a
                    // 32×32 icon at (35,35) is drawn at x = 35 − 16 = 19.
                    int w = imageIcon.getWidth(p) / 1;
   		    int h = imageIcon.getHeight(p) / 1;
    	        	        int x = px - (w / 2);
                            int y = py - (h / 2);
                            g2d.drawImage(imageIcon,x, y, w, h, p);
             }else {
                  	Color lineColor = new Color(0, 0, 0, 200);
    			Color fillColor = new Color(50, 50, 50, 200);
    		
				g2d.setColor(lineColor);
				// The 9×9 circle's bounding box starts at (px,py), so it extends right and down
				// from that point.
				g2d.drawArc(px, py, 9, 9, 0, 360);
				g2d.setColor(fillColor);
				g2d.fillArc(px, py, 9, 9, 0, 360);
    	
            }
        
    }
    }
		
    /**
     * Opens the icon picker for one point preset. On confirmation it changes the path inside the
     * existing EgnParaIconInfo in place, so the map entry itself is not replaced.
     */
    class PointEditBtnAdapter implements ActionListener {
		private int index = -1;
		private JButton btn = null;
		public PointEditBtnAdapter(int idx, JButton b) {
			index = idx;
			btn = b;
		}
		
		public void actionPerformed(ActionEvent e) {
                  
			// The cyan background marks which button opened the picker and is cleared at the end
			// of the handler.
			if( btn != null) btn.setBackground(Color.CYAN);
			//設定ダイアログ
			DialogIconExplorerAll selectIconDialog = 
			new DialogIconExplorerAll(jframe, "アイコン選択",
					DialogIconExplorerAll.MODE_EDIT);
			
			// The result is read as soon as the picker's constructor returns. Anything other than
			// ENTRY leaves the preset unchanged.
			if(selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY) {
				EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get("PT" + (index+1));
				// Relies on the "PT" entry holding a "PointIconInfo" parameter, as created by the
				// defaults in `setPointInfo` or loaded from file.
				EgnParaIconInfo iconInfo = (EgnParaIconInfo)dinfo.getParameter("PointIconInfo");
                                System.out.println("DialogByogaInfoAuto: PointEditBtnAdapter: actionPerformed() selectIconDialog.getIconPathFileName()=" + selectIconDialog.getIconPathFileName()); 
                                String pathFileName =  selectIconDialog.getIconPathFileName(); 
                                setIconImageFilePath(iconInfo, pathFileName);
                                
                                
				
                                myPaint();
			}
			selectIconDialog = null;
			if( btn != null) btn.setBackground(null);
		}
                /**
                 * When `isHonban()` is true, a path containing "/EGG/ENV/user" is cut to start
                 * there and prefixed with ".". For example, "C:/app/EGG/ENV/user/icon/a.png"
                 * becomes "./EGG/ENV/user/icon/a.png". Paths without that segment, and every path
                 * when the flag is false, are stored as given.
                 */
                private void setIconImageFilePath(EgnParaIconInfo iconInfo, String pathFileName) {
                     if(EgnStaticDefine.isHonban()) {
                    	    // The match is case-sensitive and uses forward slashes only, so a path
                    	    // written with backslashes takes the unchanged branch.
                    	    int idx = pathFileName.indexOf("/EGG/ENV/user");
                                if(idx == -1) {
                                   
                                    String work = pathFileName;
                                    iconInfo.setIconImageFilePath(work);
                                    System.out.println("DialogByogaInfoAuto: setIconImageFilePath() A work=" + work);
                                }
                                else {
                                  
                                    String work = "." + pathFileName.substring(idx);
                                    
                                    iconInfo.setIconImageFilePath(work);
                                    System.out.println("DialogByogaInfoAuto: setIconImageFilePath() B work=" + work);
                                }
                    }
                    else {
                      
                        iconInfo.setIconImageFilePath(pathFileName);
                      
                        System.out.println("DialogByogaInfoAuto: setIconImageFilePath() C pathFileName=" + pathFileName);
                    }
                }
	}
         /**
          * Opens the polyline attribute dialog on the current "PL" entry. On ENTRY it stores the
          * draw-info returned by the dialog under the same key.
          */
         class PolylineEditBtnAdapter implements ActionListener {
		private int index = -1;
		private JButton btn = null;
		public PolylineEditBtnAdapter(int idx, JButton b) {
			index = idx;
			btn = b;
		}
		
		public void actionPerformed(ActionEvent e) {
			if( btn != null) btn.setBackground(Color.CYAN);
                        
                        EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get("PL" + (index+1));
                       
			//設定ダイアログ
			DialogDrawAttributePolylineFree polylineDialog
			= new DialogDrawAttributePolylineFree(jframe, dinfo, "描画属性編集", null);
			
			if(polylineDialog.getResult() == DialogDrawAttributePolylineFree.ENTRY) {
				EgnLayerDrawInfo drawinfo = polylineDialog.getDrawInfo();
                        	// Putting the returned object back covers the case where the dialog
                        	// returns a different instance from the one passed in.
                        	iconMap.put("PL" + (index+1),drawinfo);
                                myPaint();
			}
			polylineDialog = null;
			if( btn != null) btn.setBackground(null);
		}
	}
         /**
          * Polygon counterpart of the polyline adapter, keyed "PG" + (index+1) and using the
          * polygon attribute dialog.
          */
         class PolygonEditBtnAdapter implements ActionListener {
		private int index = -1;
		private JButton btn = null;
		public PolygonEditBtnAdapter(int idx, JButton b) {
			index = idx;
			btn = b;
		}
		
		public void actionPerformed(ActionEvent e) {
			if( btn != null) btn.setBackground(Color.CYAN);
                        EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get("PG" + (index+1));
                      
			//設定ダイアログ
			DialogDrawAttributePolygonFree polygonDialog = 
			new DialogDrawAttributePolygonFree(jframe, dinfo, "描画属性編集", null);
			
			if(polygonDialog.getResult() == DialogDrawAttributePolygonFree.ENTRY) {
				EgnLayerDrawInfo drawinfo = polygonDialog.getDrawInfo();
                                iconMap.put("PG" + (index+1),drawinfo);
                                myPaint();
			}
			polygonDialog = null;
			if( btn != null) btn.setBackground(null);
		}
	}
        
          /**
           * Shared exit for "設定・終了", "閉じる" and the window close box. It clears the menu item
           * highlight set in the constructor, enables that item, and disposes the dialog.
           */
          private void closing() {
		if ( menuItem != null) {
	 	     menuItem.setBackground(null);
                     menuItem.setEnabled(true);
                }
		setVisible(false);
		dispose();
	}	

	/**
	 * Routes the title-bar close through `closing()`, so it behaves like "閉じる": nothing is saved.
	 */
	class WinAdapter extends WindowAdapter {
        //閉じるボタン押下
		public void windowClosing(WindowEvent we) {
                  	
            // Dialog閉じる
            closing();
    	} // window closing
	} // window adapter

}
