/*
 * A Swing panel that loads map data files dropped onto colored buttons and adds them as layers.
 * The constructor builds a scroll pane holding a help panel and a file-reading panel. The help
 * panel holds the edit checkbox and a shapefile-analysis button. The file-reading panel groups one
 * button per format, and each button forwards drops to a MyDropTargetAdapter. On a drop, the
 * adapter stores the first file's slash-normalized path, asks before loading a file name already
 * used by a layer, and lets the button's identity choose a reader returning a status. On status 0
 * it shows the map tab and then either opens a draw-attribute dialog or applies saved attributes
 * under a rotating key kept in static counters.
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

/**
 * ファイル読み込み	
 * 	
 */
public class EgnFileReaderPanel extends JPanel {

	//
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 11;	
	/**
	 * Built once at class load from the three static fields above; every CMNButton and several
	 * labels use it, so changing fontKind, fontType or fontSize afterwards does not change this
	 * instance.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	//
	private static final int DEFINE_NUM = 6;
	/**
	 * Static, so the counts are shared by every instance of this panel and persist across drops;
	 * each holds the last number handed out for its layer kind, starting from 0.
	 */
	private static int pointCnt = 0;
	private static int polylineCnt = 0;
	private static int polygonCnt = 0;	
	
	/*
	 * SHAPE
	 */
	CMNButton buttonP99 = new CMNButton("", "","", -99);
	
	/*
	 * 基盤地図情報
	 */
	CMNButton buttonWKCJ01 = new CMNButton(
		"<html>縮尺レベル２５００<br/>縮尺レベル２５０００<br/>測量の基準点<br/>街区の測量点及び代表点<html/>", 
		"WORLD","", -1);
	/**
	 * Same label as buttonWKCJ01 but a separate object; dropExecute and fileReaderOther tell the
	 * two apart only by reference, and this one selects the GML reader.
	 */
	CMNButton buttonWKCJG01 = new CMNButton(
		"<html>縮尺レベル２５００<br/>縮尺レベル２５０００<br/>測量の基準点<br/>街区の測量点及び代表点<html/>", 
		"WORLD","", -1);
	// GPS
	CMNButton buttonGPX = new CMNButton(
		"GPX形式", "","", -1);
	// FalconEyeGIS
	CMNButton buttonCSV = new CMNButton(
		"CSV形式(座標データ付き)", "","", -1);	
	/**
	 * KML and SIMA share one branch in dropExecute and fileReaderOther; the reference comparison
	 * with buttonKML picks the extension and the reader.
	 */
	CMNButton buttonKML = new CMNButton("KML形式", "","", -1);
	CMNButton buttonSIMA = new CMNButton("SIMA形式", "","", -1);

	//
	JCheckBox editCheck = null;
	
	/**
	 * コンストラクター
	 */
	public EgnFileReaderPanel(){
		//
		myInit();
	}
	
	/**
	 * 初期化
	 */
	private void myInit(){
		//
		this.setLayout(new GridLayout(1, 1, 5, 5));		
		// Children of this panel are placed with setBounds at fixed pixel positions, which only
		// takes effect with a null layout.
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null); // あとでBOUNDSするのでここはnull		
		//
		basePanel.setBackground(new Color(120, 150, 210)); // BLUE
		// 
		JScrollPane sp = new JScrollPane(basePanel);
		// GridLayout(1, 1) makes the scroll pane fill the whole of this panel.
		this.add(sp);
		//
		HowToReadPanel how = new HowToReadPanel();
		// Help panel takes the top 100 pixels; the file panel starts at y=105, leaving a 3 pixel
		// gap, and both are 750 wide.
		how.setBounds(5, 2, 750, 100);
		basePanel.add(how);
		//
		FileReaderPanel  wp = new FileReaderPanel();
		wp.setBounds(5, 105, 750, 475);
		basePanel.add(wp);
	}

	/**
	 * 編集チェック
	 */
	public boolean isEdit(){
		// Reads the checkbox created in HowToReadPanel's constructor; myInit builds that panel
		// during construction, so the field is set before this can be called from a drop.
		return editCheck.isSelected();
	}

	/**
	 * 使い方に関するパネル
	 *
	 */
	class HowToReadPanel extends JPanel{
		//
		public HowToReadPanel(){
			//
			this.setLayout(null);// あとでBOUNDSするのでここはnull
			//
			JLabel lbl = new JLabel("<html>読み込むファイルを該当の箇所（水色の領域）に" +
					"ドラッグして下さい。<br>" +
					"シェープファイルの場合は、拡張子が「shp」のファイルをドラッグして下さい。</html>");
			lbl.setFont(font01);
			// The later setFont call wins, so these labels render at size 12 instead of font01's
			// size 11.
			lbl.setFont(new Font(fontKind, fontType, 12));
			lbl.setBounds(5, 0, 650, 40);
			this.add(lbl);
			//
			editCheck = new JCheckBox("ファイルの読込時に描画属性を編集する");
			// Selected by default, so after each successful read dropExecute opens the
			// draw-attribute dialog unless the user clears the box.
			editCheck.setSelected(true);
			editCheck.setFont(font01);
			editCheck.setFont(new Font(fontKind, fontType, 12));			
			editCheck.setBounds(5, 60, 480, 20);
			this.add(editCheck);
			//
			JLabel setumeiLbl = new JLabel("　　※チェックを外すと「ツール」－「描画情報自動設定(編集用)」で" +
					"編集された描画属性が自動で設定されます。");
			setumeiLbl.setFont(font01);
			setumeiLbl.setFont(new Font(fontKind, fontType, 12));			
			setumeiLbl.setBounds(5, 80, 650, 20);
			this.add(setumeiLbl);			
			//
			JButton btnShapeTool = new JButton("<html>ここにシェープファイルをドラッグ<br>" + 
					"すると解析結果を報告します</html>");
			btnShapeTool.setFont(font01);
			btnShapeTool.setFont(new Font(fontKind, fontType, 12));
			btnShapeTool.setBounds(500, 10, 240, 60);
			btnShapeTool.setToolTipText("<html>拡張子が「shp」のファイルをここにドラッグして下さい。<br>データの種類等を解析・報告します。</html>");
			// Drops on this button go to ShepeToolDropTargetAdapter, which opens the analysis
			// dialog instead of following the layer-loading path of MyDropTargetAdapter.
			ShepeToolDropTargetAdapter adp = new ShepeToolDropTargetAdapter();	
			// The DropTarget constructor registers itself on the button, which keeps it alive; the
			// local variable is not needed after this line.
			DropTarget dt = new DropTarget(btnShapeTool, adp);
			this.add(btnShapeTool);
		}
	}

	/**
	 * ファイル読込みに関するパネル(private class)
	 *
	 */
	private class FileReaderPanel extends JPanel{
		//
		public FileReaderPanel(){
			//
			this.setBorder(new TitledBorder(new EtchedBorder(), " ファイル読込み "));
			this.setLayout(null); // あとでBOUNDSするのでここはnull
			// SHAPE
			PanelShape p1 = new PanelShape();
			// Left column holds the shapefile box; the right column stacks JPGIS at y=20, GML at
			// 150, GPS at 280 and others at 360. Each step is the previous height plus a 10 pixel
			// gap (20+120+10=150), and the last box ends at 465, inside the 475-high panel.
			p1.setBounds(10, 20, 230, 120);
			this.add(p1);
			
			// 基盤地図情報(JPGIS)
			WorldPanelJPGIS p2 = new WorldPanelJPGIS();
			p2.setBounds(250, 20, 230, 120);
			this.add(p2);
			
			// 基盤地図情報(JPGIS_GML)
			WorldPanelJPGIS_GML p3 = new WorldPanelJPGIS_GML();
			p3.setBounds(250, 150, 230, 120);
			this.add(p3);
			
			// GPS
			WorldPanelGPSGPX p4 = new WorldPanelGPSGPX();
			p4.setBounds(250, 280, 230, 70);
			this.add(p4);
			
			// その他
			WorldPanelOther p5 = new WorldPanelOther();
			p5.setBounds(250, 360, 230, 105);
			this.add(p5);
		}

		/**
		 * パネル
		 *
		 */
		private class PanelShape extends JPanel{
			//
			public PanelShape(){
				createCompo();
			}
			//
			private void createCompo(){
				//
				this.setBorder(new TitledBorder(new EtchedBorder(), " SHAPE "));
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.BOTH;
				c.insets = new Insets(1, 1, 1, 1); // パネル毎の余白
				//
				Color col2 = new Color(160, 230, 255);
				this.setBorder(new TitledBorder(new EtchedBorder(), 
						"<html>Shapefile</html>"));
				//
				String fontKind03 = "";
				int fontType03 = Font.PLAIN;
				int fontSize03 = 13;				
				Font font03 = new Font(fontKind03, fontType03, fontSize03);
				
				//
				buttonP99 = new CMNButton("シェープファイル", "","", -1);
				buttonP99.setFont(font03);
				buttonP99.setBackground(col2);
				buttonP99.setToolTipText("<html>拡張子が「shp」または「zip」のシェープファイルはここにドラッグして下さい。</html>");
				this.add(buttonP99);
				//
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				// The shapefile button gets its own adapter instance, so its stored path is
				// independent of the other panels' adapters.
				DropTarget dt = new DropTarget(buttonP99, adp);
			}
		}
		
		/**
		 * パネル
		 *
		 */
		private class WorldPanelJPGIS extends JPanel{
			//
			public WorldPanelJPGIS(){
				createCompo();
			}
			//
			private void createCompo(){
				//
				// DropTarget関連
				MyDropTargetAdapter adp = new MyDropTargetAdapter();			
				//
				// 基盤地図情報(JPGIS)
				Color col = new Color(160, 230, 255);
				this.setBorder(new TitledBorder(new EtchedBorder(), "基盤地図情報JPGIS2.0,2.1"));
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.BOTH;
				c.insets = new Insets(4, 4, 4, 4); // パネル毎の余白
				//
				{
					c.gridx = 0;
					c.gridy = 0;
					c.gridwidth = 1;
					c.gridheight = 1;
					// With zero weights GridBagLayout centers the single cell in the panel, so the
					// button keeps its preferred size instead of stretching to the border.
					c.weightx = 0.0;
					c.weighty = 0.0;
					this.add(buttonWKCJ01, c);
					buttonWKCJ01.setBackground(col);
					buttonWKCJ01.setToolTipText("<html>拡張子が「xml」の基盤地図情報JPGISファイルはここにドラッグして下さい。</html>");
					// Each panel creates its own adapter; the adapter's stored path is set on
					// every drop before the same call chain reads it.
					DropTarget dt = new DropTarget(buttonWKCJ01, adp);
				}

			}
		}

		/**
		 * パネル(JPGIS_GML)
		 *
		 */
		private class WorldPanelJPGIS_GML extends JPanel{

			public WorldPanelJPGIS_GML(){
				createCompo();
			}
			//
			private void createCompo(){
				//
				// DropTarget関連
				MyDropTargetAdapter adp = new MyDropTargetAdapter();			
				//
				// 基盤地図情報(JPGIS_GML)
				Color col = new Color(160, 230, 255);
				TitledBorder title = new TitledBorder(new EtchedBorder(), "基盤地図情報JPGIS2.0(GML),2.1(GML)");
				Font myfont = new Font(fontKind, Font.BOLD, 11);
				// The border title uses an explicit bold size 11 font instead of the border's
				// default title font.
				title.setTitleFont(myfont);
				this.setBorder(title);
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.BOTH;
				c.insets = new Insets(4, 4, 4, 4); // パネル毎の余白
				//
				{
					c.gridx = 0;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 0.0;
					c.weighty = 0.0;
					// 行
					c.gridy = 0;
					this.add(buttonWKCJG01, c);
					buttonWKCJG01.setBackground(col);
					buttonWKCJG01.setToolTipText("<html>拡張子が「xml」の基盤地図情報JPGIS(GML)ファイルはここにドラッグして下さい。</html>");
					// Registers the panel's adapter on the GML button, so drops there reach
					// dropExecute with this button as the component.
					DropTarget dt = new DropTarget(buttonWKCJG01, adp);
				}

			}
		}

		/**
		 * パネル
		 *
		 */
		private class WorldPanelGPSGPX extends JPanel{

			//
			public WorldPanelGPSGPX(){
				createCompo();
			}
			//
			private void createCompo(){
				//
				// DropTarget関連
				MyDropTargetAdapter adp = new MyDropTargetAdapter();			
				//
				// GPS
				Color col = new Color(160, 230, 255);
				TitledBorder title = new TitledBorder(new EtchedBorder(), "GPS");
				Font myfont = new Font(fontKind, Font.BOLD, 11);
				title.setTitleFont(myfont);
				this.setBorder(title);
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.BOTH;
				c.insets = new Insets(4, 4, 4, 4); // パネル毎の余白
				//
				{
					c.gridx = 0;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 0.0;
					c.weighty = 0.0;
					// 一行目
					c.gridy = 0;
					this.add(buttonGPX, c);
					buttonGPX.setBackground(col);
					buttonGPX.setToolTipText("<html>拡張子が「gpx」のGPSファイルはここにドラッグして下さい。</html>");
					// GPX drops go through the same adapter type; dropExecute stores the path
					// unchecked, and fileReaderOther checks the file with doGpsGpx.
					DropTarget dt = new DropTarget(buttonGPX, adp);
				}

			}
		}

		/**
		 * パネル
		 *
		 */
		private class WorldPanelOther extends JPanel{
			//
			public WorldPanelOther(){
				createCompo();
			}
			//
			private void createCompo(){
				//
				// DropTarget関連
				MyDropTargetAdapter adp = new MyDropTargetAdapter();			
				//
				// その他
				Color col = new Color(160, 230, 255);
				this.setBorder(new TitledBorder(new EtchedBorder(), "その他"));
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill = GridBagConstraints.BOTH;
				c.insets = new Insets(1, 1, 1, 1); // パネル毎の余白
				//
				{
					c.gridx = 0;
					c.gridy = 0;
					c.gridwidth = 1;
					c.gridheight = 1;
					c.weightx = 0.0;
					c.weighty = 0.0;
					this.add(buttonCSV, c);
					//
					buttonCSV.setBackground(col);
					buttonCSV.setToolTipText("<html>拡張子が「csv」のGPSファイルはここにドラッグして下さい。<br>" +
							"FalconEyeGIS規定のCSVファイル形式に限ります。</html>");
					DropTarget dt = new DropTarget(buttonCSV, adp);
					// KML・SIMA
					c.gridy = 1;
					this.add(buttonKML, c);
					buttonKML.setBackground(col);
					buttonKML.setToolTipText("<html>拡張子が「kml」のファイルはここにドラッグして下さい。</html>");
					// One adapter is shared by the CSV, KML and SIMA buttons. Because dropExecute
					// always reads the component from the event, the button that received the drop
					// decides the reader.
					new DropTarget(buttonKML, adp);
					c.gridy = 2;
					this.add(buttonSIMA, c);
					buttonSIMA.setBackground(col);
					buttonSIMA.setToolTipText("<html>拡張子が「sim」のSIMAファイルはここにドラッグして下さい。</html>");
					new DropTarget(buttonSIMA, adp);
				}

			}
		}


	}

	/**
	 * MyDropTargetAdapter(private class)
	 *
	 */
	private class MyDropTargetAdapter extends DropTargetAdapter {
		//
		private String pathFileNname = "";
		/**
		 * dragEnterイベント処理<br>
		 */
		public void dragEnter(DropTargetDragEvent dtde) {
			//
			Object obj = dtde.getDropTargetContext().getComponent();
			// Only logs which kind of component the drag entered; it neither accepts nor rejects
			// the drag.
			if(obj instanceof JButton){
				System.out.println("dragEnter() obj is JButton");				
				return;
			}
			//
			System.out.println("dragEnter() obj is not JButton");				
		}

		/**
		 * dragExitイベント処理<br>
		 */
		public void dragExit(DropTargetEvent dte) {
			//
			Object obj = dte.getDropTargetContext().getComponent();
			if(obj instanceof JButton){
				System.out.println("dragExit() obj is JButton");				
				return;
			}
			//
			System.out.println("dragExit() obj is not JButton");				
		}
		//
		/**
		 * drop()のメイン処理は次のメソッドで行う
		 */
		public void drop(DropTargetDropEvent dtde){
			//
			System.out.println("drop() START");				
			JDialog wait = null;
			try {
				// The component is the button the DropTarget was created on; a drop on anything
				// other than a JButton is ignored.
				Object obj = dtde.getDropTargetContext().getComponent();
				if(!(obj instanceof JButton)){
					System.out.println("drop() obj is not JButton");
					return;
				}
				//
				JButton btn = (JButton)obj;
				//
				Transferable transfer = dtde.getTransferable();
				// Only a list of files is handled; any other data flavor falls through and the
				// method returns without accepting the drop.
				if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					//
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					List	fileList =
						(List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
					//
					dropExecute(fileList, dtde);
					//
					return;
				}
				//
			} catch (Exception ex) {
				// Exceptions that dropExecute does not catch itself, such as a failing layer-limit
				// check or cast, end here and are only logged.
				System.out.println("drop() Error ////////////"); 
				ex.printStackTrace();
			} 
		}
				
		/**
		 * dropのメイン処理<br>
		 * 
		 * @param fileList
		 */
		private void dropExecute(final List	fileList, DropTargetDropEvent dtde){
			//
			if(fileList.size() <= 0) {
				return;
			}
			//
			if(EgnStaticDataBuffer.getLayerListSize() >= EgnStaticDefine.MAX_LAYER_NUMBER){
				//
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// Once the layer count reaches EgnStaticDefine.MAX_LAYER_NUMBER, the drop is
				// refused before the file is inspected or the temp folder is cleared.
				utilutil.showMessage("登録できるレイヤの個数は「100」までです。");
				return;
			}			
			//
			Object obj = dtde.getDropTargetContext().getComponent();
			if(!(obj instanceof JButton)){
				System.out.println("dropExecute() obj is not JButton"); 
				return;
			}
			//
			CMNButton btn = (CMNButton)obj;
			// The original color is saved so the button can be restored after the orange highlight
			// that marks a running read.
			Color col = btn.getBackground();
			//
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnUtility util = new EgnUtility();
						
			File file = null;
			String spfn = "";
			// 先頭のファイルのみ処理する
			for(int i=0;i<fileList.size();i++){
				//
				file = (File) fileList.get(i);
				spfn = file.getAbsolutePath();
				// The regex matches a single backslash, so a path such as C:\data\a.shp becomes
				// C:/data/a.shp before it is stored and compared.
				spfn = spfn.replaceAll("\\\\", "/"); // \を/に修正
				System.out.println("dropExecute() pathFileName=" + spfn); 
				//
				if(btn == buttonWKCJ01){
					setPathFileName(spfn);
				}else if(btn == buttonWKCJG01){
					setPathFileName(spfn);
				}else if(btn == buttonCSV){
					setPathFileName(spfn);
				}else if(btn == buttonGPX || btn == buttonKML || btn == buttonSIMA){
					setPathFileName(spfn);
				}else{
					// Only the shapefile button reaches this branch. A shp path is stored as is; a
					// zip is extracted and the path of the extracted shapefile is stored. Any
					// other extension shows a message and returns before the duplicate check.
					if(util.expCheck(spfn, "shp") || util.expCheck(spfn, "zip")){
						if(util.expCheck(spfn, "shp")){
							setPathFileName(spfn);
						}else{
							if(util.expCheck(spfn, "zip")){
								//
								utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());
								EgnUtilityShapeZip zu = new EgnUtilityShapeZip();
								String shpPathFile = zu.unzipShape(spfn, EgnStaticDefine.EGG_TMP());
								//
								setPathFileName(shpPathFile);
							}
						}
					}else{
						//
						utilutil.showMessage("拡張子が「shp」又は「zip」のファイルをドラッグして下さい。");
						return;
					}
				}
				
				// Leaves the loop after the first element, so only the first dropped file is
				// processed and the rest are ignored.
				break;
			}
			//
			//
			if(checkAlreadyRead(getPathFileName()) == false){
				//
				int value = utilutil.showConfirm("このファイルはすでに読込まれています。\n" +
						  "別レイヤとして処理を続けますか？");
				// checkAlreadyRead returns false when a live layer already uses the same file
				// name. Only an explicit NO_OPTION from showConfirm aborts; any other answer goes
				// on to load the file as another layer.
				if (value == JOptionPane.NO_OPTION) {
					return;
				}
			}
			//
			btn.setBackground(Color.ORANGE);
			//
			int status = -1;
			// status stays -1 unless a reader returns a value. An exception restores the color and
			// cursor, clears the temp folder for the shapefile button only, and shows a failure
			// message.
			try{
				if(btn == buttonWKCJ01 
						|| btn == buttonWKCJG01 
						|| btn == buttonCSV
						|| btn == buttonGPX
						|| btn == buttonKML
						|| btn == buttonSIMA){
					//
					status = fileReaderOther(btn, col);
				}else{
					//
					status = fileReaderShape(btn, col);
					// The temp folder is cleared after every shapefile read, whether or not the
					// file came from a zip.
					utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());
				}
			}catch (Exception ex) {
				//
				ex.printStackTrace();
				if(btn == buttonP99){
					utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());
				}
				btn.setBackground(col);
				util.setUtilDefaultCursor(null);
				utilutil.showMessage("ファイルの読込みに失敗しました。");
				return;
			}
			//
			btn.setBackground(col);
			// Color and cursor are restored whatever the status; only status 0 goes on to switch
			// tabs and set draw attributes.
			util.setUtilDefaultCursor(null);
			//
			EgnStaticDrawParameter.getDrawPanel().repaint();
			//
			btn.setBackground(col);
			//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
			// 画面の更新等
			// 地図タブへ移行
			if(status == 0){
				//
				util.dispChizuTab();
			}
			//
			if(isEdit() == true){
				//
				if(status == 0){
					//
					int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
					// The layer at the current index is the one whose draw attributes are edited.
					EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
					//
					editByogaZokusei(layerInfo);
				}
			}else if(status == 0){
				//
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
				// Without a current layer the saved attributes are not applied and the drop ends
				// silently.
				if(layerInfo == null){
					return;
				}
				//
				String pfname = EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/" +
				  "UserDrawInfo.dinf";
				// The saved map comes from UserDrawInfo.dinf under EGG_ENV_USER_DRAWINFO(). If
				// nothing is loaded, the error is logged and the layer keeps its current draw
				// attributes.
				Object object = utilutil.loadObject(pfname);
				if(object == null){
					System.out.println("EgnFileReaderPanel: dropExecute() loadObject() ERROR");
					return;
				}

				HashMap	map = (HashMap)object;
				// Each call advances the counter for the layer's kind, so successive polygon
				// layers receive PG1, PG2 and so on up to PG6, then PG1 again. An unknown kind
				// gives an empty key, and a key absent from the HashMap makes get return null,
				// which is passed to setLayerDrawInfo as is.
				String	key = getDrawInfoKey(layerInfo);

				//
				EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)map.get(key);				
				
				// 保存済みの描画属性をレイヤに設定
				layerInfo.setLayerDrawInfo(dinfo);
			}
		}

		/**
		 * checkAlreadyRead()<br>
		 * 重複チェック。レイヤを全部なめて同じファイルを読でいるかを
		 * チェックする。
		 * 
		 * @param pathFileName string
		 * @return 読込済みならfalse
		 */
		private boolean checkAlreadyRead(String pathFileName){			
			//
			ArrayList layerList = EgnStaticDataBuffer.getLayerList();
			// Walks every layer in the shared list; the first name match returns false, and true
			// means no live layer uses this file name.
			Iterator it = layerList.iterator();
			while(it.hasNext()){
				EgnLayer layer =(EgnLayer)it.next();
				// Layers flagged by getDataHaki() are skipped, so their files do not count as
				// already read.
				if(layer.getDataHaki()){
					continue;
				}
				//
				String pfName = layer.getPathFileName();
				if(pfName == null || pfName.length() == 0){
					continue;
				}
				// Only the last path segment is compared, so /a/x.shp and /b/x.shp both reduce to
				// x.shp and count as the same file. equals is case-sensitive, so X.SHP and x.shp
				// differ.
				String layerFileName = pfName.replaceAll("\\\\", "/");
				String[] wk = layerFileName.split("/");
				// split never returns null, but a path made only of slashes, such as "/", yields
				// an empty array, so the guard skips that layer.
				if(wk == null || wk.length == 0){
					continue;
				}
				layerFileName = wk[wk.length - 1];
				//
				String dragFileName = pathFileName.replaceAll("\\\\", "/");
				wk = dragFileName.split("/");
				if(wk == null || wk.length == 0){
					continue;
				}
				dragFileName = wk[wk.length - 1];
				//
				System.out.println("EgnFileReaderPanel: checkLayerNameDuplicate() 使用済み　layerFileName=" + layerFileName);				
				System.out.println("EgnFileReaderPanel: checkLayerNameDuplicate() 引数　　　dragFileName =" + dragFileName);
				//
				if(layerFileName.equals(dragFileName)){
					//
					return false;
				}
			}
			//
			return true;
		}
		
		
		/**
		 * 
		 * @param pathFileName
		 */
		private void setPathFileName(String pathFileName){
			//
			this.pathFileNname = pathFileName;
		}
		
		/**
		 * 
		 * @return pathFileNname
		 */
		private String getPathFileName(){
			//
			return this.pathFileNname;
		}

		
		/**
		 *
		 * @param btn
		 * @param col
		 */
		private int	fileReaderShape(CMNButton btn, Color col){
			//
			String bn = btn.getName();
			String tn = btn.getText();
			System.out.println("EgnFileReaderPanel2: fileReader() btn.getText()=" + tn); 
			//
			EgnFileKindChecker checker2 = new EgnFileKindChecker();
			String shapePathFileName = "";
			String prjPathFileName = "";
			String prjGeoKind = "";
			String prjCoodKind = "";
			int prjKeino = -1;
			//
			{
				shapePathFileName = getPathFileName();
				//
				prjPathFileName = shapePathFileName.replace(".shp", ".prj");
				prjPathFileName = prjPathFileName.replace(".SHP", ".prj");
			}
			//
			int status = -1;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Only the shapefile button does any work here; for any other button the method
			// returns -1.
			if(btn == buttonP99){
				// シェープファイル
				prjGeoKind = checker2.checkALPHAWorldOrJapan(prjPathFileName);
				prjCoodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
				prjKeino = checker2.getHeimenKeino(prjPathFileName);
				//
				System.out.println("EgnFileReaderPanel2: fileReaderShape() No.1 Project prjGeoKind=" + prjGeoKind); 
				System.out.println("EgnFileReaderPanel2: fileReaderShape() No.1 Project prjCoodKind=" + prjCoodKind); 				
				System.out.println("EgnFileReaderPanel2: fileReaderShape() No.1 Project prjKeino=" + prjKeino);
				//
				DialogShapeFileInfomationShapeReader dreader =  new DialogShapeFileInfomationShapeReader(shapePathFileName);
				status = dreader.getResult();
			}
			//
			return status;
		}		

		/**
		 *
		 * @param btn
		 * @param col
		 */
		private int fileReaderOther(CMNButton btn, Color col){
			//
			int status = -1;
			
			String bn = btn.getName();
			String tn = btn.getText();
			System.out.println("EgnFileReaderPanel: fileReaderOther() btn.getName()=" + bn); 
			System.out.println("EgnFileReaderPanel: fileReaderOther() btn.getText()=" + tn); 
			//
			EgnFileKindChecker checker2 = new EgnFileKindChecker();
			String pathFileName = getPathFileName();
			//
			System.out.println("EgnFileReaderPanel: fileReaderOther() pathFileName=" + pathFileName); 
			//
			if(btn == buttonWKCJ01){
				// 基盤地図情報(JPGIS)				
				if(checker2.doKibanWorldJpgis(pathFileName) == false){
					// A failed check restores the button color and returns -1 without reading, so
					// dropExecute skips the tab switch and the draw-attribute step.
					btn.setBackground(col);
					return -1;
				}
				//
				status = readJpgis(pathFileName, 10);				
			}else if(btn == buttonWKCJG01){
				// 基盤地図情報(JPGIS_GML)
				if(checker2.doKibanWorldJpgisGml(pathFileName) == false){
					btn.setBackground(col);
					return -1;
				}
				//
				status = readJpgisGML(pathFileName, 10);				
			}else if(btn == buttonCSV){
				// eggCsv
				if(checker2.doEggCsv(pathFileName) == false){
					btn.setBackground(col);
					return -1;
				}
				//
				System.out.println("EgnFileReaderPanel: fileReaderOther() Call readCsvEGGWorld'("); 
				status = readCsvEGGWorld(pathFileName);				
			}else if(btn == buttonGPX){	
				//
				if(checker2.doGpsGpx(pathFileName) == false){
					btn.setBackground(col);
					return -1;
				}
				// GPS
				status = readGPS(pathFileName);				
			}else if(btn == buttonKML || btn == buttonSIMA){
				// KML・SIMA
				if(checker2.doExpCheck(pathFileName, btn == buttonKML ? "kml" : "sim") == false){
					btn.setBackground(col);
					return -1;
				}
				// true selects readKml and false selects readSima.
				status = readKmlSima(pathFileName, btn == buttonKML);
			}
			//
			return status;
		}	
		
		
		/**
		 * getDrawInfoKey(EgnLayer layer)<br>
		 * 
		 * @param layer	layerInfo
		 * @return key
		 */
		private String getDrawInfoKey(EgnLayer layer){
			//
			String key = "";
			//
			switch(layer.getLayerKind()){
				// The counter is incremented and then wrapped, so the first call ever gives 1, and
				// a call after 6 gives 7, which exceeds DEFINE_NUM and resets to 1.
				case EgnStaticDefine.LAYER_KIND_POINT:
					//
					pointCnt = pointCnt + 1;
					if(pointCnt > DEFINE_NUM){
						pointCnt = 1;
					}
					key = "PT" + pointCnt;
					break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					//
					polylineCnt = polylineCnt + 1;
					if(polylineCnt > DEFINE_NUM){
						polylineCnt = 1;
					}
					key = "PL" + polylineCnt;
					break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
					//
					polygonCnt = polygonCnt + 1;					
					if(polygonCnt > DEFINE_NUM){
						polygonCnt = 1;
					}
					key = "PG" + polygonCnt;
					break;
				// Other layer kinds return an empty key and leave all three counters unchanged.
				default:
					return "";
			}
			return key;
		}
		

		/**
		 * 描画属性編集に移行<br>
		 * 
		 * @param layerInfo
		 */
		private void editByogaZokusei(EgnLayer layerInfo){
			//
			if(layerInfo == null) return;
			//
			switch(layerInfo.getLayerKind()){
				// Each kind opens its own dialog owned by the main frame in MODE_ADD_FILE; other
				// kinds open nothing.
				case EgnStaticDefine.LAYER_KIND_POINT:
					// 点
					new DialogDrawAttributePoint(
							EgnStaticDrawParameter.getJFrame(),
							null,
							"描画属性編集（点）", 			
							null,
							layerInfo,
							DialogDrawAttributePoint.MODE_ADD_FILE);				
					break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					// 線
					new DialogDrawAttributePolyline(
							EgnStaticDrawParameter.getJFrame(),
							null,
							"描画属性編集（線）", 			
							null,
							layerInfo,
							DialogDrawAttributePolyline.MODE_ADD_FILE);
					break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
					// 面
					new DialogDrawAttributePolygon(
							EgnStaticDrawParameter.getJFrame(),
							null,
							"描画属性編集（面）", 			
							null,
							layerInfo,
							DialogDrawAttributePolygon.MODE_ADD_FILE);
					break;
				default:
					break;
			}
		}
		
		
		/**
		 *
		 * @param pathFileName
		 * @param keiKind
		 */
		private int readJpgis(String pathFileName, int keiKind){	
			//
			EgnUtility util = new EgnUtility();
			//
			util.setUtilWaitCursor(null);
			// The wait cursor and wait dialog appear before reading, and the finally block removes
			// both even when the reader throws, so the exception reaches dropExecute with the
			// screen already reset.
			JDialog wait = util.showWaitDialog();
			//
			int status = -1;
			try{
			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			// 地図作成準備
			status = reader.readJpgisXml(pathFileName, true, "DUMMY");
			//
			reader = null;
			//
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// Downloading and repainting run after the read whatever status it returned.
			load.downLoad();
			//
			EgnStaticDrawParameter.getDrawPanel().repaint();
			}finally{
			//
			util.setUtilDefaultCursor(null);
			//
			wait.setVisible(false);
			wait.dispose();
			}
			//
			return status;
		}

		/**
		 *
		 * @param pathFileName
		 * @param keiKind
		 */
		private int readJpgisGML(String pathFileName, int keiKind){
			//
			EgnUtility util = new EgnUtility();
			//
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			//
			int status;
			try{
			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			// 地図作成準備（DEMのファイルはDEMとして読む）
			if(new EgnJpgisKindChecker().xmlKindChecker(pathFileName) == EgnJpgisKindChecker.JPGIS_GML_DEM){
				status = reader.readJpgisXmlGmlDEM(pathFileName, true, "DUMMY");
			}else{
				status = reader.readJpgisXmlGml(pathFileName, true, "DUMMY");
			}
			//
			reader = null;
			//
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();
			//
			EgnStaticDrawParameter.getDrawPanel().repaint();
			}finally{
			//
			util.setUtilDefaultCursor(null);
			//
			wait.setVisible(false);
			wait.dispose();
			}
			//
			return status;
		}
	
		/**
		 *
		 * @param pathFileName
		 */
		private int readCsvEGGWorld(String pathFileName){			
			//
			EgnUtility util = new EgnUtility();
			//
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			//
			int status = -1;
			try{
			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			// Returns the reader's status unchanged; downloading and repainting follow regardless
			// of that value.
			status = reader.readCsvEGG(true, pathFileName, true, "DUMMY",
											10);
			//
			reader = null;
			//
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();
			//
			EgnStaticDrawParameter.getDrawPanel().repaint();
			}finally{
			//
			util.setUtilDefaultCursor(null);
			//
			wait.setVisible(false);
			wait.dispose();
			}
			//
			return status;
		}
		
		
		
		/**
		 * KML・SIMAファイルの読込み
		 * @param pathFileName
		 * @param kml trueならKML、falseならSIMA
		 */
		private int readKmlSima(String pathFileName, boolean kml){
			//
			EgnUtility util = new EgnUtility();
			//
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			//
			int status = -1;
			try{
			EgnTopReaderOthers reader = new EgnTopReaderOthers();
			// One reader instance serves both formats; the flag picks the method.
			status = kml ? reader.readKml(pathFileName) : reader.readSima(pathFileName);
			//
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();
			//
			EgnStaticDrawParameter.getDrawPanel().repaint();
			}finally{
			//
			util.setUtilDefaultCursor(null);
			//
			wait.setVisible(false);
			wait.dispose();
			}
			//
			return status;
		}

		/**
		 *
		 * @param pathFileName
		 */
		private int readGPS(String pathFileName){
			//
			EgnUtility util = new EgnUtility();
			//
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			//
			int status1 = -1;
			int status2 = -1;
			int status3 = -1;
			try{
			EgnTopReaderOthers reader = new EgnTopReaderOthers();		
			//
			status1 = reader.readGPSRte(pathFileName, true, "DUMMY");
			System.out.println("EgnFileReaderPanel: readGPS() reader.readGPSRte() status1=" + status1);
			// -1 and -2 abort at once. The cursor and wait dialog are cleaned up here before
			// returning.
			switch(status1){
			//
				case -1: // ERROR
				// Routes, tracks and waypoints are read in that order from the same file, so a -1
				// or -2 here skips tracks and waypoints. The finally block still runs on this
				// return.
				case -2:
					util.setUtilDefaultCursor(null);
					//
					wait.setVisible(false);
					wait.dispose();
					return status1;
			}
			
			//
			status2 = reader.readGPSTrk(pathFileName, true, "DUMMY");
			System.out.println("EgnFileReaderPanel: readGPS() reader.readGPSTrk() status2=" + status2);
			switch(status2){
			//
				case -1: // ERROR
				case -2:
					util.setUtilDefaultCursor(null);
					//
					wait.setVisible(false);
					wait.dispose();
					return status2;
			}
			
			//
			status3 = reader.readGPSWay(pathFileName, true, "DUMMY");
			reader = null;
			System.out.println("EgnFileReaderPanel: readGPS() status3=" + status3);
			}finally{
			//
			util.setUtilDefaultCursor(null);
			//
			wait.setVisible(false);
			wait.dispose();
			}
			
			// Waypoint errors are checked only after the finally block has already reset the
			// cursor and removed the dialog.
			switch(status3){
			//
				case -1: // ERROR
				case -2:
					return status3;
			}

			// -3 means a step found nothing; only when all three steps report -3 does the file
			// count as empty. With statuses -3, -3 and 0 the method falls through, downloads and
			// returns 0.
			if(status1 == -3 
					&& status2 == -3
					&& status3 == -3){
				//
				return -3; // そのファイルからは何も読みだせない
			}			
			//
			// 読み込みが終わったのでダウンロード処理
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// Unlike the other readers, downloading and repainting run only on this success path.
			load.downLoad();
			//
			EgnStaticDrawParameter.getDrawPanel().repaint();
			//
			return 0; // OK
		}
		
		
	}

	/**
	 * CMNButton（PUBLIC CLASS）
	 *
	 */
	public class CMNButton extends JButton{
		//
		private String geoKind = "";
		private String coodinate = "";
		private int heimenSystemNo = -1;
		
		//
		public CMNButton(String name, String geoKind, String coodinate, int heimenSystemNo){
			//
			super(name);
			//
			this.setFont(font01);
			// The first constructor argument becomes the button text through JButton(String), not
			// the component name that fileReaderOther logs. The other three values are stored
			// through the setters: geoKind is WORLD for the JPGIS buttons and empty for the rest,
			// and every button here passes -1 as the system number.
			setGeoKind(geoKind);
			setCoodinate(coodinate);
			setHeimenSystemNo(heimenSystemNo);
		}
		
		//
		public void setGeoKind(String geoKind){
			this.geoKind = geoKind;
		}
		// 世界測地系=WORLD 日本測地系=JAPAN
		public String getGeoKind(){
			return this.geoKind;
		}
		
		//
		public void setCoodinate(String coodinate){
			this.coodinate = coodinate;
		}
		// 平面直角座標系=HEIMEN，地理座標系=IDOKEIDO
		public String getCoodinate(){
			return this.coodinate;
		}

		//
		public void setHeimenSystemNo(int systemNo){
			heimenSystemNo = systemNo;
		}
		// 平面直角座標系系番号
		public int getHeimenSystemNo(){
			return heimenSystemNo;
		}

	}

	/**
	 * Shapeツール(private class)
	 *
	 */
	private class ShepeToolDropTargetAdapter extends DropTargetAdapter {
		
		/**
		 * dragEnterイベント処理<br>
		 */
		public void dragEnter(DropTargetDragEvent dtde) {
		}
		
		/**
		 * dragExitイベント処理<br>
		 */
		public void dragExit(DropTargetEvent dte) {
		}
		
		
		/**
		 * drop()のメイン処理は次のメソッドで行う
		 */
		public void drop(DropTargetDropEvent dtde){
						
			// Same pattern as MyDropTargetAdapter.drop: only a file list dropped on a JButton is
			// accepted, and any exception is only logged.
			try {
				Object obj = dtde.getDropTargetContext().getComponent();
				if(!(obj instanceof JButton)){
					System.out.println("drop() obj is not JButton");
					return;
				}
				
				//
				JButton btn = (JButton)obj;
				
				//
				Transferable transfer = dtde.getTransferable();
				if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					//
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
					List	fileList =
						(List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
					//
					dropExecute(fileList, dtde);
					//
					return;
				}
				//
				
			} catch (Exception ex) {
				System.out.println("drop() Error ////////////"); 
				ex.printStackTrace();
			} 
		}
				
		/**
		 * dropのメイン処理<br>
		 * 
		 * @param fileList
		 */
		private void dropExecute(final List	fileList, DropTargetDropEvent dtde){
			
			// An empty file list ends the drop before any dialog or message.
			if(fileList.size() <= 0) {
				return;
			}
			
			//
			Object obj = dtde.getDropTargetContext().getComponent();
			if(!(obj instanceof JButton)){
				System.out.println("dropExecute() obj is not JButton"); 
				return;
			}
			//
			EgnUtility util = new EgnUtility();
						
			File file = null;
			String pathFileName = "";
			// 先頭のファイルのみ処理する
			for(int i=0;i<fileList.size();i++){
				//
				file = (File) fileList.get(i);
				pathFileName = file.getAbsolutePath();
				pathFileName = pathFileName.replaceAll("\\\\", "/"); // \を/に修正
				System.out.println("dropExecute() pathFileName=" + pathFileName); 
				//
				String fileName = file.getName();
				// The extension check runs on the upper-cased file name taken from the File, so
				// roads.shp is tested as ROADS.SHP. The analysis dialog receives the unmodified
				// absolute path, not the slash-normalized one, which is only logged.
				fileName = fileName.toUpperCase(Locale.ENGLISH);

				//
				// 拡張子がshp
				if(util.expCheck(fileName, "shp")){
					//
					new DialogShapeFileInfomationAnaLisys(file.getAbsolutePath());					
				}else{
					//
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// Any file whose name fails the shp check gets only this message; the loop
					// still stops after the first file.
					utilutil.showMessage("拡張子が「shp」のファイルをドラッグして下さい。");	
				}
				//
				break;
			}
		}
	}

	
	
}
