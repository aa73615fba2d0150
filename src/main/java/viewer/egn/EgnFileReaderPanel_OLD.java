/*
 * Builds a Swing panel of drop targets that read a dragged file into a new map layer. Each target
 * stands for a geodetic datum, a coordinate kind and a plane-rectangular system number, or for a
 * non-shape format, and each is a CMNButton that carries those three settings. A
 * MyDropTargetAdapter on the button takes the first dropped file, stores its path, checks the
 * layer limit and earlier reads of the same path, then routes by button identity to
 * fileReaderShape or fileReaderOther. Shape reads weigh a sibling .prj file and the .shp header
 * bounds before calling callInfoDialog with settings taken from either the .prj or the button. A
 * status of 0 leads to dispChizuTab and then either a draw-attribute dialog or saved draw
 * settings, depending on the edit check box; a separate adapter on the analysis button only opens
 * a shape-file analysis dialog.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import viewer.dialog.DialogDrawAttributePoint;
import viewer.dialog.DialogDrawAttributePolygon;
import viewer.dialog.DialogDrawAttributePolyline;
import viewer.dialog.DialogShapeFileInfomationAnaLisys;
import viewer.dialog.DialogShapeFileInfomationShapeReader;

//ShapeFile(shp)ドラッグアンドドロップパネル
@SuppressWarnings("serial")
public class EgnFileReaderPanel_OLD extends JPanel {

	// フォントセット   
	private static String fontKind  = "";            // ref.「MS UI Gothic」
	/**
	 * fontType is one of the java.awt.Font style constants and fontSize is in points; all three
	 * feed font01 below.
	 */
	private static int    fontType  = Font.PLAIN;    // ref.Font.PLAIN/BOLD/ITALIC/BOLD|ITALIC
	private static int    fontSize  = 11;  
	/**
	 * Built once when the class loads, so changing fontKind, fontType or fontSize later does not
	 * alter font01; every CMNButton takes this font in its constructor.
	 */
	private static Font   font01    = new Font(fontKind, fontType, fontSize );    // フォント
	
	// 定数  
	private static final int DEFINE_NUM  = 6;
	
	// staticデータ  
	private static int pointCnt    = 0;
	/**
	 * Rolling counters for getDrawInfoKey, one per layer kind; being static they are shared by
	 * every panel instance and keep counting for the life of the class, wrapping from DEFINE_NUM
	 * back to 1.
	 */
	private static int polylineCnt = 0;
	private static int polygonCnt  = 0;
	
	/**
	 * Placeholder only; ProjectPanelShape.createCompo assigns the real drop button during myInit,
	 * and fileReaderShape compares against this field by reference, so that assignment has to
	 * happen before any drop.
	 */
	CMNButton buttonP99  = new CMNButton("", "", "", -99);
	
	// 世界測地系のロケーションボタン
	CMNButton buttonW00  = new CMNButton("緯度・経度座標系", "WORLD", "IDOKEIDO", 0  );
	/**
	 * Each plane-rectangular button carries geoKind "WORLD", coordinate kind "HEIMEN" and its
	 * system number from 1 to 19; fileReaderShape passes these values to callInfoDialog when no
	 * usable .prj is followed.
	 */
	CMNButton buttonW01  = new CMNButton("1系", "WORLD", "HEIMEN", 1  );
	CMNButton buttonW02  = new CMNButton("2系", "WORLD", "HEIMEN", 2  );
	CMNButton buttonW03  = new CMNButton("3系", "WORLD", "HEIMEN", 3  );
	CMNButton buttonW04  = new CMNButton("4系", "WORLD", "HEIMEN", 4  );
	CMNButton buttonW05  = new CMNButton("5系", "WORLD", "HEIMEN", 5  );
	CMNButton buttonW06  = new CMNButton("6系", "WORLD", "HEIMEN", 6  );
	CMNButton buttonW07  = new CMNButton("7系", "WORLD", "HEIMEN", 7  );
	CMNButton buttonW08  = new CMNButton("8系", "WORLD", "HEIMEN", 8  );
	CMNButton buttonW09  = new CMNButton("9系", "WORLD", "HEIMEN", 9  );
	CMNButton buttonW10  = new CMNButton("10系", "WORLD", "HEIMEN", 10 );
	CMNButton buttonW11  = new CMNButton("11系", "WORLD", "HEIMEN", 11 );
	CMNButton buttonW12  = new CMNButton("12系", "WORLD", "HEIMEN", 12 );
	CMNButton buttonW13  = new CMNButton("13系", "WORLD", "HEIMEN", 13 );
	CMNButton buttonW14  = new CMNButton("14系", "WORLD", "HEIMEN", 14 );
	CMNButton buttonW15  = new CMNButton("15系", "WORLD", "HEIMEN", 15 );
	CMNButton buttonW16  = new CMNButton("16系", "WORLD", "HEIMEN", 16 );
	CMNButton buttonW17  = new CMNButton("17系", "WORLD", "HEIMEN", 17 );
	CMNButton buttonW18  = new CMNButton("18系", "WORLD", "HEIMEN", 18 );
	CMNButton buttonW19  = new CMNButton("19系", "WORLD", "HEIMEN", 19 );
	
	/**
	 * The JPGIS and JPGIS GML buttons share the same multi-line HTML label, carry geoKind "WORLD",
	 * no coordinate kind and -1 as system number; dropExecute and fileReaderOther tell them apart
	 * only by reference.
	 */
	CMNButton buttonWKCJ01  = new CMNButton("<html>縮尺レベル２５００<br/>縮尺レベル２５０００<br/>測量の基準点<br/>街区の測量点及び代表点<html/>", "WORLD", "", -1);
	CMNButton buttonWKCJG01 = new CMNButton("<html>縮尺レベル２５００<br/>縮尺レベル２５０００<br/>測量の基準点<br/>街区の測量点及び代表点<html/>", "WORLD", "", -1);
	
	/**
	 * The GPX and CSV buttons carry no datum settings; dropExecute lets them accept a file of any
	 * extension and sends their drops to fileReaderOther.
	 */
	CMNButton buttonWO27 = new CMNButton("GPX形式", "", "", -1);
	
	CMNButton buttonWO25 = new CMNButton("CSV形式(座標データ付き)", "", "", -1);
	
	// 日本測地系のロケーションボタン
	CMNButton buttonJ00  = new CMNButton("緯度・経度座標系", "JAPAN", "IDOKEIDO", 0  );
	/**
	 * Japan-datum counterparts of the world buttons: same labels and system numbers, with geoKind
	 * "JAPAN"; the lat/lon button J00 has system number 0.
	 */
	CMNButton buttonJ01  = new CMNButton("1系", "JAPAN", "HEIMEN", 1  );
	CMNButton buttonJ02  = new CMNButton("2系", "JAPAN", "HEIMEN", 2  );
	CMNButton buttonJ03  = new CMNButton("3系", "JAPAN", "HEIMEN", 3  );
	CMNButton buttonJ04  = new CMNButton("4系", "JAPAN", "HEIMEN", 4  );
	CMNButton buttonJ05  = new CMNButton("5系", "JAPAN", "HEIMEN", 5  );
	CMNButton buttonJ06  = new CMNButton("6系", "JAPAN", "HEIMEN", 6  );
	CMNButton buttonJ07  = new CMNButton("7系", "JAPAN", "HEIMEN", 7  );
	CMNButton buttonJ08  = new CMNButton("8系", "JAPAN", "HEIMEN", 8  );
	CMNButton buttonJ09  = new CMNButton("9系", "JAPAN", "HEIMEN", 9  );
	CMNButton buttonJ10  = new CMNButton("10系", "JAPAN", "HEIMEN", 10);
	CMNButton buttonJ11  = new CMNButton("11系", "JAPAN", "HEIMEN", 11);
	CMNButton buttonJ12  = new CMNButton("12系", "JAPAN", "HEIMEN", 12);
	CMNButton buttonJ13  = new CMNButton("13系", "JAPAN", "HEIMEN", 13);
	CMNButton buttonJ14  = new CMNButton("14系", "JAPAN", "HEIMEN", 14);
	CMNButton buttonJ15  = new CMNButton("15系", "JAPAN", "HEIMEN", 15);
	CMNButton buttonJ16  = new CMNButton("16系", "JAPAN", "HEIMEN", 16);
	CMNButton buttonJ17  = new CMNButton("17系", "JAPAN", "HEIMEN", 17);
	CMNButton buttonJ18  = new CMNButton("18系", "JAPAN", "HEIMEN", 18);
	CMNButton buttonJ19  = new CMNButton("19系", "JAPAN", "HEIMEN", 19);
	
	CMNButton buttonJO20 = new CMNButton("JPGIS1.0", "JAPAN", "", -1);
	CMNButton buttonJO21 = new CMNButton("JPGIS2.1(GML)", "JAPAN", "", -1);
	
	/**
	 * Assigned by HowToReadPanel's constructor during myInit; isEdit reads it, so it is null until
	 * that panel has been built.
	 */
	JCheckBox editCheck = null;
	

	//----------------------------------------------------------------------------
	//　コンストラクタ
	//----------------------------------------------------------------------------
	public EgnFileReaderPanel_OLD() {

		// 初期化
		myInit();
		
	}
	
	//----------------------------------------------------------------------------
	//　初期化
	//----------------------------------------------------------------------------
	private void myInit() {
		
		// レイアウトの設定（１行１列のグリッド、横・縦５ピクセルの隙間）
		setLayout(new GridLayout(1, 1, 5, 5));
		
		//(1) ベースパネル
		JPanel basePanel = new JPanel();
		// Null layout, so each child added below is placed only by its own setBounds rectangle.
		basePanel.setLayout(null);
		basePanel.setBackground(new Color(120, 150, 210));
        
        // The outer GridLayout(1, 1) makes this scroll pane fill the whole panel.
        JScrollPane sp = new JScrollPane(basePanel);
        add(sp);
		
		//(2) HowTo読み方パネル
		HowToReadPanel how = new HowToReadPanel();
		// Help strip across the top, 100 pixels high; the three columns below start at y=105, just
		// under it.
		how.setBounds(5, 2, 750, 100);
		basePanel.add(how);
		
		//(3) プロジェクト有りパネル
		ProjectPanelShape prjp = new ProjectPanelShape();
		// Columns sit side by side: the project panel spans x 5 to 165, the world panel 169 to 579
		// and the Japan panel 584 to 756, each 460 pixels high.
		prjp.setBounds(5, 105, 160, 460);
		basePanel.add(prjp);
		
		//(4) 世界測地系パネル
		WorldPanel wp = new WorldPanel();
		wp.setBounds(169, 105, 410, 460);
		basePanel.add(wp);
		
		//(5) 日本測地係パネル
		JapanPanel jp = new JapanPanel();
		jp.setBounds(584, 105, 172, 460);
		basePanel.add(jp);
		
		
	}
	

	//==============================================================================
	// 編集チェックボックス
	//==============================================================================
	public boolean isEdit() {
		// Reports the check box built in HowToReadPanel, which starts selected;
		// MyDropTargetAdapter.dropExecute uses it after a status-0 read to choose between the
		// draw-attribute dialog and the saved draw settings.
		return editCheck.isSelected();
	}
	
	
	//==============================================================================
	// ＨｏｗＴｏ読み方パネル
	//==============================================================================
	class HowToReadPanel extends JPanel {
		
		/**
		 * Top strip with instructions, the edit check box and the analysis drop button;
		 * constructing it is what assigns the outer editCheck field.
		 */
		public HowToReadPanel() {
			
			setLayout(null);
			
			JLabel lbl = new JLabel("<html>読み込むファイルを該当の箇所（水色の領域）にドラッグして下さい。<br>シェープファイルの場合は、拡張子が「shp」のファイルをドラッグして下さい。</html>");
			lbl.setFont(font01);
			// The second setFont replaces font01, so this label renders at size 12; the same
			// pattern repeats for the other controls here.
			lbl.setFont(new Font(fontKind, fontType, 12));
			lbl.setBounds(5, 0, 650, 40);
			add(lbl);
			
            editCheck = new JCheckBox("ファイルの読込時に描画属性を編集する");
            // Starts checked, so by default every successful read opens a draw-attribute dialog.
            editCheck.setSelected(true);
            editCheck.setFont(font01);
            editCheck.setFont(new Font(fontKind, fontType, 12));
            editCheck.setBounds(5, 60, 480, 20);
            add(editCheck);
			
			JLabel setumeiLbl = new JLabel("　　※チェックを外すと「ツール」\uff0d「描画情報自動設定(編集用)」で編集された描画属性が自動で設定されます。");
			setumeiLbl.setFont(font01);
			setumeiLbl.setFont(new Font(fontKind, fontType, 12));
			setumeiLbl.setBounds(5, 80, 650, 20);
			add(setumeiLbl);
			
			
			//<<<<< 解析ツールボタン
			JButton btnShapeTool = new JButton("<html>ここにシェープファイルをドラッグ<br>すると解析結果を報告します</html>");
			btnShapeTool.setFont(font01);
			btnShapeTool.setFont(new Font(fontKind, fontType, 12));
			btnShapeTool.setBounds(500, 10, 240, 60);
			btnShapeTool.setToolTipText("<html>拡張子が「shp」のファイルをここにドラッグして下さい。<br>データの種類等を解析・報告します。</html>");
			// This button gets its own adapter, which only opens the shape analysis dialog for a
			// dropped .shp and never adds a layer.
			ShepeToolDropTargetAdapter adp = new ShepeToolDropTargetAdapter();
			// Constructing the DropTarget registers it on the button through setDropTarget, so the
			// new object need not be kept in a variable.
			new DropTarget(btnShapeTool, adp);
			add(btnShapeTool);
			//>>>>> 解析ツールボタン
			
		}
	}
	
	
	//==============================================================================
	// プロジェクト有りパネル
	//==============================================================================
	private class ProjectPanelShape extends JPanel {

		/**
		 * Left column with a single drop button for shape files whose datum, coordinate kind and
		 * system number must come from the sibling .prj file.
		 */
		public ProjectPanelShape() {

			// コンポーネント作成
			createCompo();
			
		}
		
		/*****************************************************************************
		 * コンポーネント作成
		 */
		private void createCompo() {

			// One adapter per panel, shared by its buttons; it remembers the last accepted path in
			// its own field.
			MyDropTargetAdapter adp = new MyDropTargetAdapter();
			
			// ボーダーの作成
			setBorder(new TitledBorder(new EtchedBorder(),"<html>プロジェクト<br>ファイル有り<br>SHAPE</html>"));
			
			// レイアウトをnullにする
			setLayout(null);
			
			// フォントの作成
			String fontKind03  = "";            // ref.「MS UI Gothic」
			int    fontType03  = Font.PLAIN;    // ref.Font.PLAIN/BOLD/ITALIC/BOLD|ITALIC
			int    fontSize03  = 13;  
			Font   font03      = new Font(fontKind03, fontType03, fontSize03 );    // フォント
			
			// Light blue marks the drop areas named in the help text; dropExecute turns a button
			// orange while it reads and then restores this colour.
			Color col2 = new Color(160, 230, 255);

			//(1) セクション
			// コントロールの配置
			JLabel lbl = new JLabel("<html>プロジェクトファイル(prj)がある場合は下記エリアにシェープファイル(shp)をドラッグして下さい。</html>");
			lbl.setBounds(10, 60, 140, 100);
			lbl.setFont(font03);
			lbl.setBackground(col2);
			add(lbl);
			
			//(1) P99プロジェクトボタン
			// コントロールの配置
			buttonP99 = new CMNButton("ここへドラッグ", "", "", -1);
			buttonP99.setBounds(10, 180, 140, 70);
			buttonP99.setFont(font03);
			buttonP99.setBackground(col2);
			add(buttonP99);
			
			// コンポーネントにDropTargetを設定
			new DropTarget(buttonP99, adp);
			
		}
		
	}
		
	
	//==============================================================================
	// 世界測地系パネル
	//==============================================================================
	private class WorldPanel extends JPanel {

		/**
		 * Null-layout container: the SHAPE grid on the left, and on the right four stacked
		 * 230-pixel-wide sub-panels for JPGIS, JPGIS GML, GPS and CSV at y=20, 150, 280 and 360.
		 */
		public WorldPanel() {

			// ボーダーの作成
			setBorder(new TitledBorder(new EtchedBorder()," 世界測地系 "));
			setLayout(null);
			
			// (1) 世界測地系 SHAPE
			WorldPanelShape p1 = new WorldPanelShape();
			p1.setBounds(10, 20, 150, 420);
			add(p1);
			
			// (3) 世界測地系 JPGIS2.0,2.1
			WorldPanelJPGIS p3 = new WorldPanelJPGIS();
			p3.setBounds(170, 20, 230, 120);
			add(p3);
			
			// (4) 世界測地系 JPGIS2.0(GML)2.1(GML)
			WorldPanelJPGIS_GML p4 = new WorldPanelJPGIS_GML();
			p4.setBounds(170, 150, 230, 120);
			add(p4);
			

			// (7) 世界測地系 GPS
			WorldPanelGPSGPX p7 = new WorldPanelGPSGPX();
			p7.setBounds(170, 280, 230, 70);
			add(p7);
			
			// (6) 世界測地系 その他
			WorldPanelOther p6 = new WorldPanelOther();
			p6.setBounds(170, 360, 230, 70);
			add(p6);
			
		}

		//==================================================
		//  世界測地系SHAPEパネル
		//==================================================
		private class WorldPanelShape extends JPanel {

			/**
			 * Grid of the world-datum shape buttons in two columns under a SHAPE title.
			 */
			public WorldPanelShape() {

				// コンポーネント作成
				createCompo();
				
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {

				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				
				// セット
				setBorder(new TitledBorder(new EtchedBorder()," SHAPE "));
				setLayout(new GridBagLayout());

				// One constraints object is reused for every add; GridBagLayout copies it at add
				// time, so each block only resets the fields it changes. Rows are: 0 label, 1
				// lat/lon button, 2 spacer, 3 label, then plane systems from row 4.
				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(1,1,1,1);

				Color col2 = new Color(160, 230, 255);
		
				//(1) セクション
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 0;
				c.gridwidth  = 2;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;
				add(new JLabel("緯度・経度座標系"), c);
				
				c.gridx   = 0;
				c.gridy   = 1;
				c.gridwidth  = 2;
				// gridwidth 2 makes the lat/lon button span both columns of the grid.
				add(buttonW00, c);
				buttonW00.setBackground(col2);
				
	            // コンポーネントにDropTargetを設定
	            new DropTarget(buttonW00, adp);
				

				
				//(1) セクション
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 2;
				c.gridwidth  = 2;
				add(new JLabel("　"), c);
				
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 3;
				c.gridwidth  = 2;
				add(new JLabel("平面直角座標系"), c);
				
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 4;
				c.gridwidth  = 1;
				// From here gridwidth is 1: system n goes to column 0, row n+3, for n from 1 to
				// 10, so system 10 lands on row 13.
				add(buttonW01, c);
				buttonW01.setBackground(col2);
				new DropTarget(buttonW01, adp);

				c.gridx   = 0;
				c.gridy   = 5;
				c.gridwidth  = 1;
				add(buttonW02, c);
				buttonW02.setBackground(col2);
				new DropTarget(buttonW02, adp);

				c.gridx   = 0;
				c.gridy   = 6;
				c.gridwidth  = 1;
				add(buttonW03, c);
				buttonW03.setBackground(col2);
				new DropTarget(buttonW03, adp);

				c.gridx   = 0;
				c.gridy   = 7;
				c.gridwidth  = 1;
				add(buttonW04, c);
				buttonW04.setBackground(col2);
				new DropTarget(buttonW04, adp);

				c.gridx   = 0;
				c.gridy   = 8;
				c.gridwidth  = 1;
				add(buttonW05, c);
				buttonW05.setBackground(col2);
				new DropTarget(buttonW05, adp);

				c.gridx   = 0;
				c.gridy   = 9;
				c.gridwidth  = 1;
				add(buttonW06, c);
				buttonW06.setBackground(col2);
				new DropTarget(buttonW06, adp);

				c.gridx   = 0;
				c.gridy   = 10;
				c.gridwidth  = 1;
				add(buttonW07, c);
				buttonW07.setBackground(col2);
				new DropTarget(buttonW07, adp);

				c.gridx   = 0;
				c.gridy   = 11;
				c.gridwidth  = 1;
				add(buttonW08, c);
				buttonW08.setBackground(col2);
				new DropTarget(buttonW08, adp);

				c.gridx   = 0;
				c.gridy   = 12;
				c.gridwidth  = 1;
				add(buttonW09, c);
				buttonW09.setBackground(col2);
				new DropTarget(buttonW09, adp);

				c.gridx   = 0;
				c.gridy   = 13;
				c.gridwidth  = 1;
				add(buttonW10, c);
				buttonW10.setBackground(col2);
				new DropTarget(buttonW10, adp);



				// Systems 11 to 19 fill column 1 from row 4, so system 11 sits beside system 1 and
				// row 13 holds only system 10.
				c.gridx   = 1;
				c.gridy   = 4;
				c.gridwidth  = 1;
				add(buttonW11, c);
				buttonW11.setBackground(col2);
				new DropTarget(buttonW11, adp);

				c.gridx   = 1;
				c.gridy   = 5;
				c.gridwidth  = 1;
				add(buttonW12, c);
				buttonW12.setBackground(col2);
				new DropTarget(buttonW12, adp);

				c.gridx   = 1;
				c.gridy   = 6;
				c.gridwidth  = 1;
				add(buttonW13, c);
				buttonW13.setBackground(col2);
				new DropTarget(buttonW13, adp);

				c.gridx   = 1;
				c.gridy   = 7;
				c.gridwidth  = 1;
				add(buttonW14, c);
				buttonW14.setBackground(col2);
				new DropTarget(buttonW14, adp);

				c.gridx   = 1;
				c.gridy   = 8;
				c.gridwidth  = 1;
				add(buttonW15, c);
				buttonW15.setBackground(col2);
				new DropTarget(buttonW15, adp);

				c.gridx   = 1;
				c.gridy   = 9;
				c.gridwidth  = 1;
				add(buttonW16, c);
				buttonW16.setBackground(col2);
				new DropTarget(buttonW16, adp);

				c.gridx   = 1;
				c.gridy   = 10;
				c.gridwidth  = 1;
				add(buttonW17, c);
				buttonW17.setBackground(col2);
				new DropTarget(buttonW17, adp);

				c.gridx   = 1;
				c.gridy   = 11;
				c.gridwidth  = 1;
				add(buttonW18, c);
				buttonW18.setBackground(col2);
				new DropTarget(buttonW18, adp);

				c.gridx   = 1;
				c.gridy   = 12;
				c.gridwidth  = 1;
				add(buttonW19, c);
				buttonW19.setBackground(col2);
				new DropTarget(buttonW19, adp);
				
			}
			
		}
		
				

		//==================================================
		// 世界測地系JPGISパネル
		//================================================== 
		private class WorldPanelJPGIS extends JPanel {

			// コンストラクタ
			public WorldPanelJPGIS() {
				
				// コンポーネント作成
				createCompo();
							
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {
			 
				// Holds only the JPGIS button; fileReaderOther checks a dropped file with
				// doKibanWorldJpgis before reading it.
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(160, 230, 255);


				// セット
				setBorder(new TitledBorder(new EtchedBorder(),"基盤地図情報JPGIS2.0,2.1"));
				setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(4,4,4,4);
				
				
				// コントロールの配置				
				c.gridx   = 0;
				c.gridy   = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;
				add(buttonWKCJ01, c);
				buttonWKCJ01.setBackground(col);
				
	            // コンポーネントにDropTargetを設定
	            new DropTarget(buttonWKCJ01, adp);
				
			}
			
		}
		


		//==================================================
		// 世界測地系JPGISGMLパネル
		//================================================== 
		private class WorldPanelJPGIS_GML extends JPanel {

			// コンストラクタ
			public WorldPanelJPGIS_GML() {
				
				// コンポーネント作成
				createCompo();
							
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {
			 
				// Holds only the JPGIS GML button under a bold 11-point title; its drops are
				// checked by doKibanWorldJpgisGml and read by readJpgisGML.
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(160, 230, 255);

				// セット 
				TitledBorder title = new TitledBorder(new EtchedBorder(),"基盤地図情報JPGIS2.0(GML),2.1(GML)");
				Font myfont = new Font(fontKind, Font.BOLD, 11);
				title.setTitleFont(myfont);
				setBorder(title);
				setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(4,4,4,4);
				
				// コントロールの配置				
				c.gridx   = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;

				c.gridy   = 0;
				add(buttonWKCJG01, c);
				buttonWKCJG01.setBackground(col);
				
	            // コンポーネントにDropTargetを設定
	            new DropTarget(buttonWKCJG01, adp);
				
			}
			
		}
		

		//==================================================
		// 世界測地系GPSパネル
		//================================================== 
		private class WorldPanelGPSGPX extends JPanel {

			// コンストラクタ
			public WorldPanelGPSGPX() {
				
				// コンポーネント作成
				createCompo();
							
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {
			 
				// Holds only the GPX button; fileReaderOther runs doGpsGpx on the file and then
				// readGPS.
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(160, 230, 255);

				// セット 
				TitledBorder title = new TitledBorder(new EtchedBorder(),"GPS");
				Font myfont = new Font(fontKind, Font.BOLD, 11);
				title.setTitleFont(myfont);
				setBorder(title);
				setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(4,4,4,4);
				
				
				// コントロールの配置				
				c.gridx   = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;
				

				c.gridy   = 0;
				add(buttonWO27, c);
				buttonWO27.setBackground(col);
				
	            // コンポーネントにDropTargetを設定
	            new DropTarget(buttonWO27, adp);
				
			}
			
		}
		

		//==================================================
		// 世界測地系 その他 パネル
		//================================================== 
		private class WorldPanelOther extends JPanel {

			// コンストラクタ
			public WorldPanelOther() {
				
				// コンポーネント作成
				createCompo();
							
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {
			 
				// Holds only the CSV button, whose file is checked by doEggCsv and read by
				// readCsvEGGWorld.
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(160, 230, 255);

				// セット 
				setBorder(new TitledBorder(new EtchedBorder(),"その他"));
				setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(1,1,1,1);
				
				
				// コントロールの配置				
				c.gridx   = 0;
				c.gridy   = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;
				add(buttonWO25, c);
				buttonWO25.setBackground(col);
				
	            // コンポーネントにDropTargetを設定
	            new DropTarget(buttonWO25, adp);
				
			}
			
		}
		
		
	}//パネル  end of WorldPanel
		
	
	
	//==============================================================================
	// 日本測地系パネル
	//==============================================================================
	private class JapanPanel extends JPanel {

		/**
		 * Null-layout container holding the Japan-datum SHAPE grid at the same bounds the world
		 * grid uses inside WorldPanel.
		 */
		public JapanPanel() {
		
			// ボーダーの作成
			setBorder(new TitledBorder(new EtchedBorder()," 日本測地系 "));
			setLayout(null);
			
			// (1) 日本測地系 SHAPE
			JapanPanelShape p1 = new JapanPanelShape();
			p1.setBounds(10, 20, 150, 420);
			add(p1);
			

		}

		//--------------------------------------------------
		// 日本測地系SHAPEパネル
		//--------------------------------------------------
		private class JapanPanelShape extends JPanel {

			/**
			 * Same grid as WorldPanelShape, built from the J buttons whose geoKind is "JAPAN".
			 */
			public JapanPanelShape() {

				// コンポーネント作成
				createCompo();
				
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {

				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				
				// セット
				setBorder(new TitledBorder(new EtchedBorder()," SHAPE "));
				setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(1,1,1,1);

				Color col2 = new Color(160, 230, 255);
		
				//(1) セクション
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 0;
				c.gridwidth  = 2;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;
				add(new JLabel("緯度・経度座標系"), c);
				
				c.gridx   = 0;
				c.gridy   = 1;
				c.gridwidth  = 2;
				add(buttonJ00, c);
				buttonJ00.setBackground(col2);
				
	            // コンポーネントにDropTargetを設定
	            new DropTarget(buttonJ00, adp);
				

				
				//(1) セクション
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 2;
				c.gridwidth  = 2;
				add(new JLabel("　"), c);
				
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 3;
				c.gridwidth  = 2;
				add(new JLabel("平面直角座標系"), c);
				
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 4;
				c.gridwidth  = 1;
				add(buttonJ01, c);
				buttonJ01.setBackground(col2);
				new DropTarget(buttonJ01, adp);

				c.gridx   = 0;
				c.gridy   = 5;
				c.gridwidth  = 1;
				add(buttonJ02, c);
				buttonJ02.setBackground(col2);
				new DropTarget(buttonJ02, adp);

				c.gridx   = 0;
				c.gridy   = 6;
				c.gridwidth  = 1;
				add(buttonJ03, c);
				buttonJ03.setBackground(col2);
				new DropTarget(buttonJ03, adp);

				c.gridx   = 0;
				c.gridy   = 7;
				c.gridwidth  = 1;
				add(buttonJ04, c);
				buttonJ04.setBackground(col2);
				new DropTarget(buttonJ04, adp);

				c.gridx   = 0;
				c.gridy   = 8;
				c.gridwidth  = 1;
				add(buttonJ05, c);
				buttonJ05.setBackground(col2);
				new DropTarget(buttonJ05, adp);

				c.gridx   = 0;
				c.gridy   = 9;
				c.gridwidth  = 1;
				add(buttonJ06, c);
				buttonJ06.setBackground(col2);
				new DropTarget(buttonJ06, adp);

				c.gridx   = 0;
				c.gridy   = 10;
				c.gridwidth  = 1;
				add(buttonJ07, c);
				buttonJ07.setBackground(col2);
				new DropTarget(buttonJ07, adp);

				c.gridx   = 0;
				c.gridy   = 11;
				c.gridwidth  = 1;
				add(buttonJ08, c);
				buttonJ08.setBackground(col2);
				new DropTarget(buttonJ08, adp);

				c.gridx   = 0;
				c.gridy   = 12;
				c.gridwidth  = 1;
				add(buttonJ09, c);
				buttonJ09.setBackground(col2);
				new DropTarget(buttonJ09, adp);

				c.gridx   = 0;
				c.gridy   = 13;
				c.gridwidth  = 1;
				add(buttonJ10, c);
				buttonJ10.setBackground(col2);
				new DropTarget(buttonJ10, adp);



				c.gridx   = 1;
				c.gridy   = 4;
				c.gridwidth  = 1;
				add(buttonJ11, c);
				buttonJ11.setBackground(col2);
				new DropTarget(buttonJ11, adp);

				c.gridx   = 1;
				c.gridy   = 5;
				c.gridwidth  = 1;
				add(buttonJ12, c);
				buttonJ12.setBackground(col2);
				new DropTarget(buttonJ12, adp);

				c.gridx   = 1;
				c.gridy   = 6;
				c.gridwidth  = 1;
				add(buttonJ13, c);
				buttonJ13.setBackground(col2);
				new DropTarget(buttonJ13, adp);

				c.gridx   = 1;
				c.gridy   = 7;
				c.gridwidth  = 1;
				add(buttonJ14, c);
				buttonJ14.setBackground(col2);
				new DropTarget(buttonJ14, adp);

				c.gridx   = 1;
				c.gridy   = 8;
				c.gridwidth  = 1;
				add(buttonJ15, c);
				buttonJ15.setBackground(col2);
				new DropTarget(buttonJ15, adp);

				c.gridx   = 1;
				c.gridy   = 9;
				c.gridwidth  = 1;
				add(buttonJ16, c);
				buttonJ16.setBackground(col2);
				new DropTarget(buttonJ16, adp);

				c.gridx   = 1;
				c.gridy   = 10;
				c.gridwidth  = 1;
				add(buttonJ17, c);
				buttonJ17.setBackground(col2);
				new DropTarget(buttonJ17, adp);

				c.gridx   = 1;
				c.gridy   = 11;
				c.gridwidth  = 1;
				add(buttonJ18, c);
				buttonJ18.setBackground(col2);
				new DropTarget(buttonJ18, adp);

				c.gridx   = 1;
				c.gridy   = 12;
				c.gridwidth  = 1;
				add(buttonJ19, c);
				buttonJ19.setBackground(col2);
				new DropTarget(buttonJ19, adp);
				
			}
			
		}

		//--------------------------------------------------
		// 日本測地系その他パネル
		//--------------------------------------------------
		private class JapanPanelOther extends JPanel {

			/**
			 * Lays out the two JPGIS buttons in rows 0 and 1 of a one-column grid under its own
			 * titled border, sharing one adapter.
			 */
			public JapanPanelOther() {

				// コンポーネント作成
				createCompo();
				
			}
			
			/*****************************************************************************
			 * コンポーネント作成
			 */
			private void createCompo() {

				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				
				// セット
				setBorder(new TitledBorder(new EtchedBorder(),"国土数値情報"));
				setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(1,1,1,1);
		
				//(1) セクション
				// コントロールの配置
				c.gridx   = 0;
				c.gridy   = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx = 0.0;
				c.weighty = 0.0;
				add(buttonJO20, c);
				new DropTarget(buttonJO20, adp);
				
				
				//(2) セクション
				c.gridy   = 1;
				// コントロールの配置
				add(buttonJO21, c);
				new DropTarget(buttonJO21, adp);
				
			}
			
		}
		
	}
		

	
	//==============================================================================
	// Shapeツール用DropTargetAdapterクラス
	//==============================================================================
	private class ShepeToolDropTargetAdapter extends DropTargetAdapter {

		/*****************************************************************************
		 * ドラッグイベント
		 */
		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			
		}

		/*****************************************************************************
		 * ドラッグイベント
		 */
		@Override
		public void dragExit(DropTargetEvent dte) {
	        
		}
		
	    /*****************************************************************************
	     * Drop処理
	     */
		@Override
	    public void drop(DropTargetDropEvent dtde) {
	        
	        // Accepts a file-list drop on the analysis button and hands the list to dropExecute;
	        // drops without a file list are ignored, and any exception, including one from
	        // getTransferData, is printed and not passed on.
	        try {
	            Object obj = dtde.getDropTargetContext().getComponent();
	            if (!(obj instanceof JButton )) {
	            	System.out.println("drop() obj is not JButton");
	                return;
	            }
	            
	            JButton btn = (JButton)obj;

	            Transferable transfer = dtde.getTransferable();
	            if(transfer.isDataFlavorSupported(
	                    DataFlavor.javaFileListFlavor)){
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                List fileList = (List)transfer.getTransferData(
	                        DataFlavor.javaFileListFlavor);
	                dropExecute(fileList, dtde);
	            }
	        } catch (Exception ex) {
	        	System.out.println("drop() Error ////////////");
	            ex.printStackTrace();
	        }
	    }
	    

	    /*****************************************************************************
	     * Dropの実処理
	     */
	    private void dropExecute(List fileList, DropTargetDropEvent dtde) {

	    	//<<<<< 引数チェック
	        if (fileList.size() <= 0) {
	            return;
	        }

            // Buttonを取得する
	        Object obj = dtde.getDropTargetContext().getComponent();
            if (!(obj instanceof JButton )) {
            	System.out.println("dropExecute() obj is not JButton");
                return;
            }
	        
            
            // The utility object supplies expCheck for the extension test inside the loop.
            EgnUtility util = new EgnUtility();
            
            String pathFileName = "";
	        for (int i = 0; i < fileList.size(); i++) {
	        	
	            // Data of javaFileListFlavor is a list of java.io.File, which is why this cast
	            // holds.
	            File file = (File)fileList.get(i);

	        	// ファイル名作成
	            pathFileName = file.getAbsolutePath();
				// The regex matches one backslash, so C:\data\a.shp becomes C:/data/a.shp; here
				// that form is only printed.
				pathFileName = pathFileName.replaceAll("\\\\", "/");
            	System.out.println("dropExecute() pathFileName=" + pathFileName);
				
            	//<<<<< シェープファイル(shp) 
				String fileName = file.getName();
				// Only the bare file name, upper-cased with a fixed locale, goes to expCheck; the
				// dialog below still gets the original absolute path.
				fileName = fileName.toUpperCase(Locale.ENGLISH);
				
				// A first file that fails the extension test ends the method with a message and
				// opens no dialog.
				if (util.expCheck(fileName, "shp")) {
					//Nothing to do.
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					utilutil.showMessage("拡張子が「shp」のファイルをドラッグして下さい。");
					return;
				}
            	// Opens the analysis dialog with the unconverted absolute path; the break below
            	// means only the first file of a multi-file drop is analysed.
            	new DialogShapeFileInfomationAnaLisys(file.getAbsolutePath());
				//>>>>> シェープファイル(shp) 
	        	
				// 先頭のファイルのみ処理する
				break;
	        }
	        
	    }
		    
	}
	
	
	//==============================================================================
	// コマンドボタンDropTargetAdapterクラス
	//==============================================================================
	private class MyDropTargetAdapter extends DropTargetAdapter {
		
		/**
		 * Set in dropExecute from the first dropped file, with forward slashes, and read
		 * afterwards by checkAlreadyRead, fileReaderShape and fileReaderOther; each panel's
		 * adapter keeps its own copy.
		 */
		private String shapePathFileNname = "";  //ドロップされたファイルのフルパス
		
		/*****************************************************************************
		 * ドラッグイベント
		 */
		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
            // Enter and exit only log whether the drop target is a JButton; neither gives any
            // visual feedback.
            Object obj = dtde.getDropTargetContext().getComponent();
            if (obj instanceof JButton ) {
            	System.out.println("dragEnter() obj is JButton");
            	JButton btn = (JButton)obj;
            } else {
            	System.out.println("dragEnter() obj is not JButton");
            	return;
            }
		}
	
		/*****************************************************************************
		 * ドラッグイベント
		 */
		@Override
		public void dragExit(DropTargetEvent dte) {
            Object obj = dte.getDropTargetContext().getComponent();
            if (obj instanceof JButton ) {
            	System.out.println("dragExit() obj is JButton");
            	JButton btn = (JButton)obj;
            } else {
            	System.out.println("dragExit() obj is not JButton");
            	return;
            }
		}
	
	
	    /*****************************************************************************
	     * Drop処理
	     */
		@Override
	    public void drop(DropTargetDropEvent dtde) {
	        
			// Same entry as the analysis adapter: accept a file-list drop, then dropExecute does
			// all the work; exceptions that escape dropExecute are printed here.
			System.out.println("drop() START");
			
			JDialog wait = null;
			
	        try {
	            Object obj = dtde.getDropTargetContext().getComponent();
	            if (!(obj instanceof JButton )) {
	            	System.out.println("drop() obj is not JButton");
	                return;
		        }
	            
	            JButton btn = (JButton)obj;
	            
	            Transferable transfer = dtde.getTransferable();
	            if(transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
	                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	                List fileList = (List)transfer.getTransferData(DataFlavor.javaFileListFlavor);
	                dropExecute(fileList, dtde);
	            }
	            
	        } catch (Exception ex) {
	        	System.out.println("drop() Error ////////////");
	            ex.printStackTrace();
	        }
	    }
	    
	    
	    
		/*****************************************************************************
		 * まだ読込の経着はないか探す
		 */
		private boolean checkAlreadyRead(String pathFileName) {

			// Returns false when any layer whose getDataHaki() is false has exactly this path, and
			// true otherwise; layers with a null or empty path are skipped, and the test is a
			// case-sensitive equals.
			ArrayList layerList = EgnStaticDataBuffer.getLayerList();
			
			Iterator it = layerList.iterator();
			while(it.hasNext()) {
				
				EgnLayer layer = (EgnLayer)it.next();
				
				if (layer.getDataHaki()) continue;
				
				String pfName = layer.getPathFileName();
				if (pfName == null || pfName.length() == 0) continue;
				
				if (pfName.equals(pathFileName)){
					return false;
				}
				
			}//Bigenning while
			
			return true;
		}
		
	    
	    
	    /*****************************************************************************
	     * Dropの実処理
	     */
	    private void dropExecute(List fileList, DropTargetDropEvent dtde) {

	    	//<<<<< 引数チェック
	        if (fileList.size() <= 0) {
	            // An empty list ends the drop with no message.
	            return;
	        }

	    	//<<<<< レイヤー数チェック
	        if (EgnStaticDataBuffer.getLayerListSize() >= EgnStaticDefine.MAX_LAYER_NUMBER) {
				// Reached when the layer list already holds EgnStaticDefine.MAX_LAYER_NUMBER
				// layers or more; checked before the file is looked at, so nothing is stored or
				// read.
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("登録できるレイヤの個数は「100」までです。");
	            return;
	        }
	    	//>>>>> レイヤー数チェック
	        
            // Buttonを取得する
	        Object obj = dtde.getDropTargetContext().getComponent();
            if (!(obj instanceof JButton )) {
            	System.out.println("dropExecute() obj is not JButton");
                return;
            }
	        
            
            // The cast holds because this adapter is attached only to CMNButtons, and the fields
            // compared with btn below are those same instances.
            CMNButton btn =  (CMNButton)obj;
            // The original colour is kept so the button can be restored after being shown orange
            // during the read.
            Color col = btn.getBackground();
            
            EgnUtility util = new EgnUtility();
            
            String spfn = "";
	        // The loop body ends with either return or break, so only the first dropped file is
	        // ever considered.
	        for (int i = 0; i < fileList.size(); i++) {
	        	
	            File file = (File)fileList.get(i);

	        	// ファイル名作成
	            spfn = file.getAbsolutePath();
				// Backslashes become forward slashes, so the stored path and the .prj path derived
				// from it later both use '/'.
				spfn = spfn.replaceAll("\\\\", "/");
            	// The four non-shape buttons accept the first file whatever its extension; every
            	// other button requires expCheck(spfn, "shp") to pass, and the accepted path is
            	// stored for the readers that run next.
            	System.out.println("dropExecute() pathFileName=" + spfn);
				
	        	//<<<<< ドロップされたのがまだシェープファイルではないのでshpファイルのチェック
            	if (btn == buttonWKCJ01 || 
            	    btn == buttonWKCJG01 ||
            		btn == buttonWO25 ||
            		btn == buttonWO27 ||
            		util.expCheck(spfn, "shp")) {
					//Nothing to do.
            		
            		//ある場合は現在のシェープファイルのファイル名をメンバ変数に記憶
            		setShapePathFileName(spfn);
            		
				} else {
					// A non-.shp file dropped on a shape button ends the drop here, before the
					// duplicate check and before the button changes colour.
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					utilutil.showMessage("拡張子が「shp」のファイルをドラッグして下さい。");
					return;
				}
            	//>>>>> ドロップされたのがまだシェープファイルではないのでshpファイルのチェック
	        	
				// 先頭のファイルのみ処理する
				break;
	        }
	        
			//<<<<< まだ読込の経着はないか探す
	        EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// checkAlreadyRead returns false for a path already loaded; only an explicit NO answer
			// stops, and any other answer reads the file again as a further layer.
			if (!checkAlreadyRead(getShapePathFileName())) {
				int value = utilutil.showConfirm("このファイルはすでに読込まれています。\n別レイヤとして処理を続けますか？");
				if (value == JOptionPane.NO_OPTION) {
					return;
				}
			}
			//>>>>> まだ読込の経着はないか探す
	        
	        
            btn.setBackground(Color.ORANGE);
        	//>>>>> ドロップされたのがシェープファイルなので以下の処理を実行する
	        
			//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			// シェープファイルファイルの読込メイン処理
			//++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        	int status = -1;
			// The button stays orange for the whole read, which is split by button identity into
			// the four non-shape formats and everything else.
			try {
				
				if (btn == buttonWKCJ01 || 
					btn == buttonWKCJG01 ||
					btn == buttonWO25 ||
					btn == buttonWO27) {
					
					// The four format buttons go to fileReaderOther, which runs a format check
					// before reading.
					status = fileReaderOther(btn, col);
				} else {
					// Every shape button, buttonP99 included, goes to fileReaderShape.
					status = fileReaderShape(btn, col);
				}
				
			} catch(Exception e) {
				
				//エラー処理
				e.printStackTrace();
				// On an exception the user sees a failure message, the colour and cursor are
				// restored, and no tab switch or draw setting follows.
				utilutil.showMessage("ファイルの読込に失敗しました。");
	            btn.setBackground(col);
				util.setUtilDefaultCursor(null);
				return;
				
			}
			
            // Colour and default cursor are restored for every returned status, including -1 and
            // 1, before the draw panel is repainted.
            btn.setBackground(col);
			util.setUtilDefaultCursor(null);
			
			
			EgnStaticDrawParameter.getDrawPanel().repaint();
            btn.setBackground(col);

            // Only status 0 counts as success; 1 from a declined coordinate warning and the
            // negative statuses skip the tab switch and the draw settings.
            if (status == 0) {
    			util.dispChizuTab();
            }
			
            
            // With the check box on, the layer at EgnStaticDataBuffer's current index is passed to
            // editByogaZokusei, which opens the dialog for its kind.
            if (isEdit()) {
                //<<<<< 描画情報の設定をする
                if (status == 0) {
                	
            		//変更するダイアログ画面を出力
                	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
                	editByogaZokusei(layerInfo);
                	
                }
                //>>>>> 描画情報の設定をする
            } else if (status == 0) {
            	
            	//set the default layer draw info
        		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        		// With the check box off, a saved map of draw settings is loaded and the entry
        		// chosen by layer kind and rolling counter is set on the current layer.
        		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        		
        		// The map is read from UserDrawInfo.dinf in the user draw-info directory; a null
        		// load prints an error and returns, leaving the layer's draw settings as they
        		// were.
        		String pfname = EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/UserDrawInfo.dinf";
        		
				Object object = utilutil.loadObject(pfname);
				if (object == null) {
					System.out.println("EgnFileReaderPanel: dropExecute() loadObject() ERROR");
					return;
				}
				
				// The loaded object is cast to HashMap; its keys are the strings made by
				// getDrawInfoKey, such as PT1 or PG6.
				HashMap map = (HashMap)object;
				
				// Each call advances that kind's counter, so successive polygon layers get PG1,
				// PG2 up to PG6 and then PG1 again; any other kind gives the empty key.
				String key = getDrawInfoKey(layerInfo);
				EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)map.get(key);

	            layerInfo.setLayerDrawInfo(dinfo);
            }
	        
	    }
		
		//====================================================================================
		// シェープファイルのパスファイル名のセット・取得
		//====================================================================================
		private void setShapePathFileName(String pathFileNname) {
			// Called only from dropExecute, once per accepted drop and before either reader runs.
			this.shapePathFileNname = pathFileNname;
		}
		
		private String getShapePathFileName() {
			return this.shapePathFileNname;
		}
		
		
		/*****************************************************************************
		 * ローカルファイルReaderメイン処理
		 * @param btn
		 * @param col
		 * @return
		 */
		private int fileReaderShape(CMNButton btn, Color col) {

	    	// Decides where the datum, coordinate kind and system number come from and returns the
	    	// callInfoDialog status, 1 when the user stops at a coordinate warning, or -1 when the
	    	// P99 .prj check fails or no branch matches.
	    	String bn = btn.getName();
	    	String tn = btn.getText();
	    	System.out.println("EgnFileReaderPanel2: fileReader() btn.getText()=" + tn);

	    	EgnFileKindChecker checker2 = new EgnFileKindChecker();

			// シェープファイル(shp) 
			String shapePathFileName = getShapePathFileName();
			// The .prj path is the shape path with ".shp", then ".SHP", replaced by ".prj":
			// /data/roads.shp gives /data/roads.prj and /data/ROADS.SHP gives /data/ROADS.prj.
			String prjPathFileName = shapePathFileName.replace(".shp", ".prj");
			prjPathFileName = prjPathFileName.replace(".SHP", ".prj");
			
			int status = -1;
            
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			//選択した地系の測地系(shp)、座標系(shp) 系番号(shp)格納変数
			String btnGeoKind  = btn.getGeoKind();
			String btnCoodKind = btn.getCoodinate();
			// Branches below are chosen by reference. buttonP99 needs a .prj that passes
			// prjCheckAndMsg99 and always uses its values; every other shape button first offers a
			// valid .prj, then tests the header bounds, then falls back to these button values.
			int    btnKeino    = btn.getHeimenSystemNo();
			
			//以下で各ボタンの場合に分けてプロジェクトファイルのチェック
			//そしてプロジェクトファイルの内容をチェック
			
			if (btn == buttonP99) {
				
				// プロジェクトファイルの存在チェックと有効性チェック
				if (!prjCheckAndMsg99(prjPathFileName)) return -1;

	    		//prjファイルは存在する。閲覧時に利用する測地系と座標系情報は
				//prjファイルの内容に従う。
				String prjGeoKind  = checker2.checkALPHAWorldOrJapan(prjPathFileName);
				String prjCoodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
				int prjKeino       = checker2.getHeimenKeino(prjPathFileName);

				// For buttonP99 these logged .prj values are the only source, since the button
				// itself carries no datum settings.
				System.out.println("EgnFileReaderPanel2: fileReaderShape() No.1 Project prjGeoKind=" + prjGeoKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() No.1 Project prjCoodKind=" + prjCoodKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() No.1 Project prjKeino=" + prjKeino);

				// SHPファイルによる形式管理ダイアログの表示
				status = callInfoDialog(shapePathFileName, prjGeoKind, prjCoodKind, prjKeino);
				
				
			} else if (btn == buttonW00) {
				
				
				// SHPファイルによる形式管理ダイアログの表示
				// ただし、ユーザーが度数指示の場合でかつ
				// プロジェクトファイルが存在した場合は
				// プロジェクトファイルからの情報を優先する
				//ユーザーが経度指示の場合は、アブテストのヘッダーXY情報
				//が経緯度座標系であることを必ず確認すること。
				if (utilutil.checkFileExist(prjPathFileName) != -1 && prjInfoCheck(prjPathFileName)) {
					// A .prj that exists and passes prjInfoCheck is offered to the user; on YES
					// its values are used and the method returns at once, skipping the header
					// range test, while any other answer falls through.
					int sop = utilutil.showConfirm("<html>プロジェクトファイル(拡張子[prj])があります。<br>その情報に従って読込み・表示しますか？</html>");
					if (sop == JOptionPane.YES_OPTION) {
						
						String prjGeoKind  = checker2.checkALPHAWorldOrJapan(prjPathFileName);
						String prjCoodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
						int prjKeino       = checker2.getHeimenKeino(prjPathFileName);
						
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.2 Project prjGeoKind=" + prjGeoKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.2 Project prjCoodKind=" + prjCoodKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.2 Project prjKeino=" + prjKeino);
						
						// SHPファイルによる形式管理ダイアログの表示
						status = callInfoDialog(shapePathFileName, prjGeoKind, prjCoodKind, prjKeino);
						return status;
					}
				}

				// アブテストのヘッダーXY情報から確認し、
				//0-360の範囲にはいっていなければ読込処理を中止する。
				EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
				// The .shp header's bounding box decides whether the data look like degrees.
				EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);
				// Any of Xmin, Ymin, Xmax, Ymax outside -361 to 361 raises the warning: a box from
				// 139.7 to 140.1 passes silently, but an Xmin of -35000.0 asks whether to stop.
				if(head.getXmin() < -361.0 || head.getXmin() > 361.0 ||
				   head.getYmin() < -361.0 || head.getYmin() > 361.0 ||
				   head.getXmax() < -361.0 || head.getXmax() > 361.0 ||
				   head.getYmax() < -361.0 || head.getYmax() > 361.0) {
					int value = utilutil.showConfirm("【警告】指定のシェープファイルは、緯度経度座標系ではないと思われます。\n　　　　処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						// Stopping returns 1 without opening the dialog; dropExecute then treats
						// the drop as not read.
						return 1;
					}
				}
				
				
				//プロジェクトファイルががない場合や
				//プロジェクトファイルの情報に従わない場合の
				//以下の処理
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 1.User btnGeoKind=" + btnGeoKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 1.User btnCoodKind=" + btnCoodKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 1.User btnKeino=" + btnKeino);
				
				// SHPファイルによる形式管理ダイアログの表示
				status = callInfoDialog(shapePathFileName, btnGeoKind, btnCoodKind, btnKeino);

				
				
			} else if (btn == buttonW01 ||
					   btn == buttonW02 ||
					   btn == buttonW03 ||
					   btn == buttonW04 ||
					   btn == buttonW05 ||
					   btn == buttonW06 ||
					   btn == buttonW07 ||
					   btn == buttonW08 ||
					   btn == buttonW09 ||
					   btn == buttonW10 ||
					   btn == buttonW11 ||
					   btn == buttonW12 ||
					   btn == buttonW13 ||
					   btn == buttonW14 ||
					   btn == buttonW15 ||
					   btn == buttonW16 ||
					   btn == buttonW17 ||
					   btn == buttonW18 ||
					   btn == buttonW19) {

				
				// SHPファイルによる形式管理ダイアログの表示
				// ただし、ユーザーが度数指示の場合でかつ
				// プロジェクトファイルが存在した場合は
				// プロジェクトファイルからの情報を優先する
	    		if (utilutil.checkFileExist(prjPathFileName) != -1 && prjInfoCheck(prjPathFileName)) {
					// Same .prj offer as for the lat/lon button; accepting it returns early with
					// the .prj values.
					int sop = utilutil.showConfirm("<html>プロジェクトファイル(拡張子[prj])があります。<br>その情報に従って読込み・表示しますか？</html>");
					if (sop == JOptionPane.YES_OPTION) {
						
						String prjGeoKind  = checker2.checkALPHAWorldOrJapan(prjPathFileName);
						String prjCoodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
						int prjKeino       = checker2.getHeimenKeino(prjPathFileName);

						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.3 Project prjGeoKind=" + prjGeoKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.3 Project prjCoodKind=" + prjCoodKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.3 Project prjKeino=" + prjKeino);

						status = callInfoDialog(shapePathFileName, prjGeoKind, prjCoodKind, prjKeino);
						return status;
					}
				}

				// アブテストのヘッダーXY情報から確認し、
				//0-360の範囲にはいっていれば読込処理を中止する。
				EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
				EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);
				// Reverse of the lat/lon test: the warning appears only when all four bounds lie
				// strictly inside -361 to 361, e.g. Xmin 139.7, Ymin 35.6, Xmax 140.1, Ymax 35.9,
				// while a single bound of -35000.0 skips it.
				if(head.getXmin() > -361.0 && head.getXmin() < 361.0 &&
				   head.getYmin() > -361.0 && head.getYmin() < 361.0 &&
				   head.getXmax() > -361.0 && head.getXmax() < 361.0 &&
				   head.getYmax() > -361.0 && head.getYmax() < 361.0) {
					int value = utilutil.showConfirm("【警告】指定のシェープファイルは、平面直角座標系ではないと思われます。\n　　　　処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						// Stopping here returns 1 without opening the dialog.
						return 1;
					}
				}
				
				
				//プロジェクトファイルがない場合や
				//プロジェクトファイルの情報に従わない場合の
				//以下の処理
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 2.User btnGeoKind=" + btnGeoKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 2.User btnCoodKind=" + btnCoodKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 2.User btnKeino=" + btnKeino);

				
				// SHPファイルによる形式管理ダイアログの表示
				status = callInfoDialog(shapePathFileName, btnGeoKind, btnCoodKind, btnKeino);
				
				
				
			} else if (btn == buttonJ00) {
				
				
				// SHPファイルによる形式管理ダイアログの表示
				// ただし、ユーザーが度数指示の場合でかつ
				// プロジェクトファイルが存在した場合は
				// プロジェクトファイルからの情報を優先する
				//ユーザーが経度指示の場合は、アブテストのヘッダーXY情報
				//が経緯度座標系であることを必ず確認すること。
				if (utilutil.checkFileExist(prjPathFileName) != -1 && prjInfoCheck(prjPathFileName)) {
					// The Japan lat/lon branch repeats the world one; when the .prj is not used,
					// only the button's geoKind differs.
					int sop = utilutil.showConfirm("<html>プロジェクトファイル(拡張子[prj])があります。<br>その情報に従って読込み・表示しますか？</html>");
					if (sop == JOptionPane.YES_OPTION) {
						
						String prjGeoKind  = checker2.checkALPHAWorldOrJapan(prjPathFileName);
						String prjCoodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
						int prjKeino       = checker2.getHeimenKeino(prjPathFileName);

						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.4 Project prjGeoKind=" + prjGeoKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.4 Project prjCoodKind=" + prjCoodKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.4 Project prjKeino=" + prjKeino);

						// SHPファイルによる形式管理ダイアログの表示
						status = callInfoDialog(shapePathFileName, prjGeoKind, prjCoodKind, prjKeino);
						return status;
					}
				}

				// アブテストのヘッダーXY情報から確認し、
				//0-360の範囲にはいっていなければ読込処理を中止する。
				EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
				EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);
				// Same outside-of-range test as for the world lat/lon button.
				if(head.getXmin() < -361.0 || head.getXmin() > 361.0 ||
				   head.getYmin() < -361.0 || head.getYmin() > 361.0 ||
				   head.getXmax() < -361.0 || head.getXmax() > 361.0 ||
				   head.getYmax() < -361.0 || head.getYmax() > 361.0) {
					int value = utilutil.showConfirm("【警告】指定のシェープファイルは、緯度経度座標系ではないと思われます。\n　　　　処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return 1;
					}
				}
				
				
				//プロジェクトファイルががない場合や
				//プロジェクトファイルの情報に従わない場合の
				//以下の処理
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 3.User btnGeoKind=" + btnGeoKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 3.User btnCoodKind=" + btnCoodKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 3.User btnKeino=" + btnKeino);

				// SHPファイルによる形式管理ダイアログの表示
				status = callInfoDialog(shapePathFileName, btnGeoKind, btnCoodKind, btnKeino);
				
				
				
			} else if (btn == buttonJ01 ||
					   btn == buttonJ02 ||
					   btn == buttonJ03 ||
					   btn == buttonJ04 ||
					   btn == buttonJ05 ||
					   btn == buttonJ06 ||
					   btn == buttonJ07 ||
					   btn == buttonJ08 ||
					   btn == buttonJ09 ||
					   btn == buttonJ10 ||
					   btn == buttonJ11 ||
					   btn == buttonJ12 ||
					   btn == buttonJ13 ||
					   btn == buttonJ14 ||
					   btn == buttonJ15 ||
					   btn == buttonJ16 ||
					   btn == buttonJ17 ||
					   btn == buttonJ18 ||
					   btn == buttonJ19) {

				
				// SHPファイルによる形式管理ダイアログの表示
				// ただし、ユーザーが度数指示の場合でかつ
				// プロジェクトファイルが存在した場合は
				// プロジェクトファイルからの情報を優先する
	    		if (utilutil.checkFileExist(prjPathFileName) != -1 && prjInfoCheck(prjPathFileName)) {
					// Japan plane branch: the same .prj offer, here with the user's answer also
					// logged.
					int sop = utilutil.showConfirm("<html>プロジェクトファイル(拡張子[prj])があります。<br>その情報に従って読込み・表示しますか？</html>");
	    			System.out.println("EgnFileReaderPanel2: sop=" + sop);
					if (sop == JOptionPane.YES_OPTION) {
						
						String prjGeoKind  = checker2.checkALPHAWorldOrJapan(prjPathFileName);
						String prjCoodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
						int prjKeino       = checker2.getHeimenKeino(prjPathFileName);

						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.5 Project prjGeoKind=" + prjGeoKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.5 Project prjCoodKind=" + prjCoodKind);
						System.out.println("EgnFileReaderPanel2: fileReaderShape() No.5 Project prjKeino=" + prjKeino);

						status = callInfoDialog(shapePathFileName, prjGeoKind, prjCoodKind, prjKeino);
						return status;
					}
				}

				// アブテストのヘッダーXY情報から確認し、
				//0-360の範囲にはいっていれば読込処理を中止する。
				EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
				EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);
				// Same all-inside-range test as for the world plane buttons.
				if(head.getXmin() > -361.0 && head.getXmin() < 361.0 &&
				   head.getYmin() > -361.0 && head.getYmin() < 361.0 &&
				   head.getXmax() > -361.0 && head.getXmax() < 361.0 &&
				   head.getYmax() > -361.0 && head.getYmax() < 361.0) {
					int value = utilutil.showConfirm("【警告】指定のシェープファイルは、平面直角座標系ではないと思われます。\n　　　　処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return 1;
					}
				}
				
				
				//プロジェクトファイルがない場合や
				//プロジェクトファイルの情報に従わない場合の
				//以下の処理
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 4.User btnGeoKind=" + btnGeoKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 4.User btnCoodKind=" + btnCoodKind);
				System.out.println("EgnFileReaderPanel2: fileReaderShape() 4.User btnKeino=" + btnKeino);

				
				// SHPファイルによる形式管理ダイアログの表示
				status = callInfoDialog(shapePathFileName, btnGeoKind, btnCoodKind, btnKeino);
				
				
			}
			
			
			//管理ダイアログからの戻りの状態
			return status;
		}
		
		
		//==============================================================================
		// 各種チェックメソッド
		//==============================================================================
		
		/** 
		 * プロジェクトボタンの場合の
		 * プロジェクトファイルチェック。
		 * 存在してなければメッセージだして処理を中止する。
		 */
		private boolean prjCheckAndMsg99(String prjPathFile) {

			// Validates the .prj for the project button and explains each failure: existence, then
			// a datum of WORLD or JAPAN, then IDOKEIDO or HEIMEN, then for HEIMEN a system number
			// from 1 to 19; the first failing step shows its message and returns false.
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			EgnFileKindChecker checker2 = new EgnFileKindChecker();

    		if (utilutil.checkFileExist(prjPathFile) != -1) {

    			String geoKind  = checker2.checkALPHAWorldOrJapan(prjPathFile);
    			String coodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFile);
    			int keino       = checker2.getHeimenKeino(prjPathFile);
    			
    			if ("WORLD".equals(geoKind) || "JAPAN".equals(geoKind)) {
    				//Nothing to do
    			} else {
    				utilutil.showMessage("プロジェクトファイル(拡張子[prj])から測地系の情報が取得できません。\n右の世界測地系、または日本測地系の該当場所にドラッグして下さい。");
    				return false;
    			}
    			
    			if ("IDOKEIDO".equals(coodKind) || "HEIMEN".equals(coodKind)) {
    				//Nothing to do
    			} else {
    				utilutil.showMessage("プロジェクトファイル(拡張子[prj])から座標系の情報が取得できません。\n右の世界測地系、または日本測地系の該当場所にドラッグして下さい。");
    				return false;
    			}
    			
    			if ("HEIMEN".equals(coodKind)) {
        			// Only HEIMEN needs a system number: HEIMEN with 0 fails, while IDOKEIDO with
        			// 0 or -1 passes.
        			if (keino < 1 || keino > 19) {
            			utilutil.showMessage("プロジェクトファイル(拡張子[prj])から平面直角座標系の系番号が取得できません。\n右の世界測地系、または日本測地系の該当場所にドラッグして下さい。");
            			return false;
        			}
    			}
    			
        		System.out.println("EgnFileReaderPanel2: prjCheckAndMsg() geoKind =" + geoKind);
        		System.out.println("EgnFileReaderPanel2: prjCheckAndMsg() coodKind=" + coodKind);
        		System.out.println("EgnFileReaderPanel2: prjCheckAndMsg() keino   =" + keino);

				//以下の処理はprjファイルが有効な場合のみなのでprjファイルは使用する Trueかえす
				return true;
				
    		} else {
    			// checkFileExist returning -1 is taken as the missing case; any other value counts
    			// as present.
    			utilutil.showMessage("プロジェクトファイル(拡張子[prj])がありません。\n右の世界測地系、または日本測地系の該当場所にドラッグして下さい。");
				return false;
    		}
    		
		}

		/** 
		 * prjファイルチェック。
		 * 存在してなければ空データとして処理するが
		 * ２重にメッセージだすのでここではメッセージ
		 * 出さない。
		 */
		private boolean prjInfoCheck(String prjPathFile) {

			// Same tests as prjCheckAndMsg99 but without messages, so the caller can quietly fall
			// back to the button settings when the .prj is missing or unusable.
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			EgnFileKindChecker checker2 = new EgnFileKindChecker();

    		if (utilutil.checkFileExist(prjPathFile) != -1) {

    			String geoKind  = checker2.checkALPHAWorldOrJapan(prjPathFile);
    			String coodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFile);
    			int keino       = checker2.getHeimenKeino(prjPathFile);
    			
    			if ("WORLD".equals(geoKind) || "JAPAN".equals(geoKind)) {
    				//Nothing to do
    			} else {
    				return false;
    			}
    			
    			if ("IDOKEIDO".equals(coodKind) || "HEIMEN".equals(coodKind)) {
    				//Nothing to do
    			} else {
    				return false;
    			}
    			
    			if ("HEIMEN".equals(coodKind)) {
        			if (keino < 1 || keino > 19) {
        				return false;
        			}
    			}
    			
        		System.out.println("EgnFileReaderPanel2: prjCheckAndMsg() geoKind =" + geoKind);
        		System.out.println("EgnFileReaderPanel2: prjCheckAndMsg() coodKind=" + coodKind);
        		System.out.println("EgnFileReaderPanel2: prjCheckAndMsg() keino   =" + keino);

				//以下の処理はprjファイルが有効な場合のみなのでprjファイルは使用する Trueかえす
				return true;
				
    		} else {
				return false;
    		}
    		
		}

		
		/** 
		 * SHPファイル情報ダイアログをコールする
		 */
		private int callInfoDialog(String shpPathFileName, String geoKind, String cooKind, int keino) {
			
        	//ダイアログの設定
    		DialogShapeFileInfomationShapeReader dreader = new DialogShapeFileInfomationShapeReader(shpPathFileName);
    		
    		// The dialog is built from the shape path, and its getResult value becomes the status
    		// that dropExecute treats as success only when it is 0.
    		return dreader.getResult();
		
		}

		
		/** 
		 * ローカルファイルOtherReader
		 * @param btn
		 * @param col
		 * @return
		 */
		private int fileReaderOther(CMNButton btn, Color col) {

	    	// Runs the format check that matches the button and, if it passes, the matching
	    	// reader; a failed check restores the button colour and returns -1 without reading.
	    	String bn = btn.getName();
	    	String tn = btn.getText();
	    	System.out.println("EgnFileReaderPanel: fileReaderOther() btn.getName()=" + bn);
	    	System.out.println("EgnFileReaderPanel: fileReaderOther() btn.getText()=" + tn);

	    	EgnFileKindChecker checker2 = new EgnFileKindChecker();
			// The stored path may have any extension, since dropExecute skipped the .shp test for
			// these four buttons.
			String pathFileName = getShapePathFileName();

			// Stays -1 if btn is none of the four format buttons.
			int status = -1;

			if (btn == buttonWKCJ01) {
				
				// ファイルの適合性チェック
            	if (!checker2.doKibanWorldJpgis(pathFileName)){
            		btn.setBackground(col);
                    return -1;
            	}
            	//JPGISを読込み描画する。
				status = readJpgis(pathFileName, 10);
				
			} else if (btn == buttonWKCJG01) {
				
				// ファイルの適合性チェック
            	if (!checker2.doKibanWorldJpgisGml(pathFileName)){
            		btn.setBackground(col);
                    return -1;
            	}
            	//JPGISGMLを読込み描画する。
				status = readJpgisGML(pathFileName, 10);
				
			} else if (btn == buttonWO25) {
				
				// ファイルの適合性チェック
            	if (!checker2.doEggCsv(pathFileName)){
            		btn.setBackground(col);
                    return -1;
            	}
            	//CSVを読込み表示する。
				System.out.println("EgnFileReaderPanel: fileReaderOther() Call readCsvEGGWorld'(");
				status = readCsvEGGWorld(pathFileName);
				
			} else if (btn == buttonWO27) {
				
				// ファイルの適合性チェック
            	if (!checker2.doGpsGpx(pathFileName)){
            		btn.setBackground(col);
                    return -1;
            	}
            	//GPXを読込み表示する。
				status = readGPS(pathFileName);
				
			}
				
			return status;
			
		}

		
    	/**
    	 * Maps a layer to a key in the saved draw-settings map: PT, PL or PG by layer kind,
    	 * followed by that kind's counter after it has been advanced.
    	 */
    	private String getDrawInfoKey(EgnLayer layer) {
    		
    		String key = "";
			switch (layer.getLayerKind()) {
		       case EgnStaticDefine.LAYER_KIND_POINT:
	        	   
	        	   
		           ++pointCnt;
		           // Wraps after DEFINE_NUM: with pointCnt at 6 the increment gives 7, which
		           // resets to 1, so the key is PT1.
		           if (pointCnt > DEFINE_NUM) {
		           	pointCnt = 1;
		           }
		           key = "PT" + pointCnt;
		           break;
		           
		       case EgnStaticDefine.LAYER_KIND_POLYLINE:
	        	   
	        	   
		           ++polylineCnt;
		           if (polylineCnt > DEFINE_NUM) {
		           	polylineCnt = 1;
		           }
		           key = "PL" + polylineCnt;
		           break;
		           
		       case EgnStaticDefine.LAYER_KIND_POLYGON:
	        	   
	        	   
		           ++polygonCnt;
		           if (polygonCnt > DEFINE_NUM) {
		           	polygonCnt = 1;
		           }
		           key = "PG" + polygonCnt;
		           break;
		           
		       // Any other kind returns the empty key and leaves every counter unchanged.
		       default:
		          //Nothing to do
		          return "";
		       }
    		
			return key;
    	}
    	
		/*****************************************************************************
		 * 編集もダイアログ表示メソッド
		 * @param layerInfo
		 */
		private void editByogaZokusei(EgnLayer layerInfo) {
			
			// A null layer opens no dialog.
			if (layerInfo == null) return;
			
			// Each of the three kinds opens its own draw-attribute dialog on the main frame in
			// MODE_ADD_FILE; other kinds open nothing.
			switch (layerInfo.getLayerKind()) {
		       case EgnStaticDefine.LAYER_KIND_POINT:
		    	   //描画属性編集（点）
		    	   new DialogDrawAttributePoint(EgnStaticDrawParameter.getJFrame(), null, "描画属性編集（点）", null, layerInfo, DialogDrawAttributePoint.MODE_ADD_FILE);
		           break;
		           
		       case EgnStaticDefine.LAYER_KIND_POLYLINE:
		    	   //描画属性編集（線）
		    	   new DialogDrawAttributePolyline(EgnStaticDrawParameter.getJFrame(), null, "描画属性編集（線）", null, layerInfo, DialogDrawAttributePolyline.MODE_ADD_FILE);
		           break;
		           
		       case EgnStaticDefine.LAYER_KIND_POLYGON:
		    	   //描画属性編集（面）
		    	   new DialogDrawAttributePolygon(EgnStaticDrawParameter.getJFrame(), null, "描画属性編集（面）", null, layerInfo, DialogDrawAttributePolygon.MODE_ADD_FILE);
		           break;
		           
		       default:
		          break;
		       }

		}

		
		//====================================================================================
		// JPGISXMLリーダメソッド
		//====================================================================================
		private int readJpgis(String pathFileName, int keiKind) {

			// Reader sequence shared by the format readers: wait cursor and wait dialog, read,
			// raster download, repaint, default cursor, close the dialog, and return the reader's
			// status unchanged.
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);

			JDialog wait = util.showWaitDialog();

			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			int status = reader.readJpgisXml(pathFileName, true, "DUMMY");
			reader = null;
			
            //ラスタのダウンロード
    		EgnRasterDownLoad load = new EgnRasterDownLoad();
    		// Raster download and repaint run whatever status the read returned.
    		load.downLoad();
			
			EgnStaticDrawParameter.getDrawPanel().repaint();

			util.setUtilDefaultCursor(null);
			
			// setVisible(false) followed by dispose hides the wait dialog and releases its native
			// resources.
			wait.setVisible(false);
			wait.dispose();
			
			return status;
			
		}
		
		/**
		 * Same sequence as readJpgis, calling readJpgisXmlGml instead.
		 */
		private int readJpgisGML(String pathFileName, int keiKind) {

			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);

			JDialog wait = util.showWaitDialog();

			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			int status = reader.readJpgisXmlGml(pathFileName, true, "DUMMY");
			reader = null;
			
            //ラスタのダウンロード
    		EgnRasterDownLoad load = new EgnRasterDownLoad();
    		load.downLoad();
			
			EgnStaticDrawParameter.getDrawPanel().repaint();

			util.setUtilDefaultCursor(null);
			
			wait.setVisible(false);
			wait.dispose();
			
			return status;
			
		}

		
		//====================================================================================
		// EGG独自形式のCSVリーダメソッド
		//====================================================================================
		private int readCsvEGGWorld(String pathFileName) {

			// Same sequence again, with readCsvEGG; the status reaches dropExecute unchanged.
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);

			JDialog wait = util.showWaitDialog();

			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			int status = reader.readCsvEGG(true, pathFileName, true, "DUMMY", 10);
			reader = null;

            //ラスタのダウンロード
    		EgnRasterDownLoad load = new EgnRasterDownLoad();
    		load.downLoad();
			
			EgnStaticDrawParameter.getDrawPanel().repaint();
			
			util.setUtilDefaultCursor(null);
			
			wait.setVisible(false);
			wait.dispose();
			
			return status;

		}


		//====================================================================================
		// GPSリーダメソッド
		//====================================================================================
		private int readGPS(String pathFileName) {

			// Reads routes, tracks and waypoints from one GPX file in that order with the same
			// reader instance, then combines the three statuses.
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			
			JDialog wait = util.showWaitDialog();

			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			int status1 = reader.readGPSRte(pathFileName, true, "DUMMY");
			System.out.println("EgnFileReaderPanel: readGPS() reader.readGPSRte() status1=" + status1);

			// -1 or -2 from the route read stops at once, after the cursor is restored and the
			// wait dialog closed; any other value, -3 included, goes on to tracks.
			switch (status1) {
			case -2:
			case -1:
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
				return status1;
				
			default:
				//Next action
			}
			
			
			int status2 = reader.readGPSTrk(pathFileName, true, "DUMMY");
			System.out.println("EgnFileReaderPanel: readGPS() reader.readGPSTrk() status2=" + status2);

			// Same rule for the track read: -1 or -2 returns at once, anything else continues to
			// waypoints.
			switch (status2) {
			case -2:
			case -1:
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
				return status2;
				
			default:
				//Next action
			}
			
			
			int status3 = reader.readGPSWay(pathFileName, true, "DUMMY");
			reader = null;
			
			System.out.println("EgnFileReaderPanel: readGPS() status3=" + status3);

			// Cursor and dialog are released here, before the last status checks, so every return
			// below already has them cleared.
			util.setUtilDefaultCursor(null);
			
			wait.setVisible(false);
			wait.dispose();
		
			switch (status3) {
			case -2:
			case -1:
				return status3;
				
			default:
				//Next action
			}
			
			
			// -3 is passed on only when all three reads gave it; routes -3, tracks 0 and waypoints
			// -3 continue to the download and return 0.
			if (status1 == -3 &&
				status2 == -3 &&
				status3 == -3) {
				return -3;
			}

            //ラスタのダウンロード
    		EgnRasterDownLoad load = new EgnRasterDownLoad();
    		load.downLoad();
			
			EgnStaticDrawParameter.getDrawPanel().repaint();

			// Any mix without -1 or -2 and not all -3 counts as success.
			return 0;
			
		}

	}


	/**
	 * ボタンコマンドボタンクラス
	 */
	public class CMNButton extends JButton {

		/**
		 * Datum kind: "WORLD", "JAPAN", or empty for the GPX and CSV buttons.
		 */
		private String geoKind     = "";   //測地系（世界or日本）
		/**
		 * "IDOKEIDO" on the lat/lon buttons, "HEIMEN" on the system buttons, empty otherwise.
		 */
		private String coodinate   = "";   //座標系（度数・平面直角）
		/**
		 * 1 to 19 on system buttons, 0 on lat/lon buttons, -1 on format and project buttons.
		 */
		private int heimenSystemNo = -1;   //平面直角系くぶん（系番号１～１９）
		
		/**
		 * name becomes the visible button text; the three settings are stored as given and later
		 * read by fileReaderShape.
		 */
		public CMNButton(String name, String geoKind, String coodinate, int heimenSystemNo) {
		
			super(name);

			// Uses the static font01, which exists before any instance field initializer creates a
			// button.
			setFont(EgnFileReaderPanel_OLD.font01);
			
			setGeoKind(geoKind);
			setCoodinate(coodinate);
			setHeimenSystemNo(heimenSystemNo);
			
		}

		
		//==========================================
		// 測地系のゲッター、セッター
		//==========================================
		public void setGeoKind(String geoKind) {
			this.geoKind = geoKind;
		}

		public String getGeoKind() {
			return this.geoKind;
		}
		
		
		//==========================================
		// 座標系のゲッター、セッター
		//==========================================
		public void setCoodinate(String coodinate) {
			this.coodinate = coodinate;
		}

		public String getCoodinate() {
			return this.coodinate;
		}
		
		
		//==========================================
		// 系番号のゲッター、セッター
		//==========================================
		public void setHeimenSystemNo(int systemNo) {
			this.heimenSystemNo = systemNo;
		}

		public int getHeimenSystemNo() {
			return this.heimenSystemNo;
		}
		
	}
	
    
}
