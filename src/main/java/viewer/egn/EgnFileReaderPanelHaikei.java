/*
 * Builds a Swing panel of colored drop buttons that load dragged files as layers for the map. A
 * drop runs MyDropTargetAdapter.drop, then dropExecute (layer limit, zip unpacking into the temp
 * folder, duplicate-name prompt), then fileReader, which picks a reader by comparing the target
 * with the button fields by reference and, for shapefiles, by what the .prj file reports.
 * Afterwards the temp folder is cleared, rasters are downloaded and the map is repainted. On
 * status 0 the map tab is shown and drawing attributes are edited in a dialog or loaded from a
 * saved map, as the edit checkbox says.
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

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import viewer.dialog.DialogDrawAttributePoint;
import viewer.dialog.DialogDrawAttributePolygon;
import viewer.dialog.DialogDrawAttributePolyline;
import viewer.dialog.DialogShapeFileInfomationAnaLisys;
import viewer.dialog.DialogShapeFileInfomationShapeReaderHaikei;

/**
 * Inner panels and adapters reach the button fields, the checkbox and the tabbed pane of this
 * outer instance, so one instance owns every drop target it creates and all of them report back to
 * the same fields.
 */
public class EgnFileReaderPanelHaikei extends JPanel {

	private JTabbedPane tabbedpane = null;

	/**
	 * Stays null until the HowToReadPanel constructor assigns it during myInit; isEdit
	 * dereferences it, so isEdit may only be called once construction has finished.
	 */
	JCheckBox editCheck = null;
	/**
	 * The two JPGIS buttons carry the same label and tags; fileReader tells them apart only by
	 * object identity, so these fields must keep referring to the exact buttons that have drop
	 * targets.
	 */
	CMNButton buttonWKCJ01 = new CMNButton("<html>縮尺レベル２５００<br/>縮尺レベル２５０００<br/>測量の基準点<br/>街区の測量点及び代表点<html/>", "WORLD", "",-1);

	CMNButton buttonWKCJG01 = new CMNButton("<html>縮尺レベル２５００<br/>縮尺レベル２５０００<br/>測量の基準点<br/>街区の測量点及び代表点<html/>", "WORLD", "",-1);
	/**
	 * Same rule as the JPGIS buttons: fileReader matches these by reference, and their tag values
	 * play no part in choosing the reader.
	 */
	CMNButton buttonCSV     = new CMNButton("CSV形式(座標データ付き)", "", "",-1);
	CMNButton buttonKML     = new CMNButton("KML形式", "", "",-1);
	CMNButton buttonSIMA    = new CMNButton("SIMA形式", "", "",-1);


	/**
	 * Applies the shared font01 when constructed.
	 */
	public class CJButton extends JButton {
		public CJButton(String s) {
			super(s);
			this.setFont(font01);
		}
	}


	private static String fontKind = "";
	private static int    fontType = Font.PLAIN;              // 0=普通、1=太い、2=斜体  3=太い/斜体
	private static int    fontSize = 11;

	/**
	 * Built once, when the class is initialized, from the three static fields above; assigning
	 * those fields later does not change this font.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Upper bound of the per-kind counters below: each counter runs 1..DEFINE_NUM and then wraps,
	 * so with 6 the seventh point key issued is PT1 again.
	 */
	private static final int DEFINE_NUM  = 6;
	/**
	 * Static, so the counts are shared by every instance and carry on across drops for the life of
	 * the JVM; getDrawInfoKey is the only code that changes them.
	 */
	private static       int pointCnt    = 0;    // 1,2,3,...,DEFINE_NUM
	private static       int polylineCnt = 0;
	private static       int polygonCnt  = 0;

	/**
	 * Placeholder with system number -99. PanelShape.createCompo replaces it with the real
	 * shapefile button before that button gets its drop target, and the shapefile branch of
	 * fileReader depends on this field pointing to the replacement.
	 */
	CMNButton buttonP99      = new CMNButton("", "", "", -99);

	// コンストラクタ
	public EgnFileReaderPanelHaikei(JTabbedPane tp) {
		
		// Kept so that dispChizu can switch tabs after a successful read.
		this.tabbedpane    = tp;
		
		// Must run in the constructor, because it creates editCheck and every drop target.
		myInit();
	}


	private void myInit() {
		// A 1x1 grid makes the scroll pane fill this panel.
		this.setLayout(new GridLayout(1,1,5,5));

		JPanel basePanel = new JPanel();
		// With no layout manager, the children below are placed only by their setBounds values.
		basePanel.setLayout(null);
		basePanel.setBackground(new Color(150,150,150));
		JScrollPane sp = new JScrollPane(basePanel);

		this.add(sp);

		// 「読み込み方法」パネルを作成
		HowToReadPanel how = new HowToReadPanel();
		// The header occupies y 2 to 102, so the file panel placed at y 105 sits just below it.
		how.setBounds(5, 2, 750, 100);
		basePanel.add(how);

		// ファイル登録パネルを作成
		FileReaderPanel wp = new FileReaderPanel();
		wp.setBounds(5, 105, 750, 460);
		basePanel.add(wp);
	}


	/**
	 * Returns the checkbox state, which starts selected. After a successful read, dropExecute uses
	 * it to choose between opening the attribute dialog and applying saved drawing info.
	 */
	public boolean isEdit() {
		return editCheck.isSelected();
	}

	/**
	 * 「読み込み方法」パネル
	 */
	class HowToReadPanel extends JPanel {

		public HowToReadPanel() {
			this.setLayout(null);

			JLabel lbl = new JLabel("<html>読み込むファイルを該当の箇所（黄色の領域）にドラッグして下さい。<br>シェープファイルの場合は、拡張子が「shp」のファイルをドラッグして下さい。</html>");
			lbl.setFont(font01);
			// This second setFont replaces font01, so the label is drawn at 12 points; the other
			// components in this panel follow the same pattern.
			lbl.setFont(new Font(fontKind,fontType,12));
			lbl.setBounds(5, 0, 650, 40);
			
			this.add(lbl);

			// Assigns the outer field that isEdit reads; this is the only place it is created.
			editCheck = new JCheckBox("ファイルの読込時に描画属性を編集する");
			editCheck.setSelected(true);
			editCheck.setFont(font01);
			editCheck.setFont(new Font(fontKind,fontType,12));
			editCheck.setBounds(5, 60, 480,20);
			this.add(editCheck);

			JLabel setumeiLbl = new JLabel("　　※チェックを外すと「ツール」－「描画情報自動設定(背景図用)」で編集された描画属性が自動で設定されます。");
			setumeiLbl.setFont(font01);
			setumeiLbl.setFont(new Font(fontKind,fontType,12));
			setumeiLbl.setBounds(5, 80, 650,20);

			this.add(setumeiLbl);


			// シェープファイル解析ボタン
			JButton btnShapeTool = new JButton("<html>ここにシェープファイルをドラッグ<br>すると解析結果を報告します</html>");
			btnShapeTool.setFont(font01);
			btnShapeTool.setFont(new Font(fontKind,fontType,12));
			btnShapeTool.setBounds(500, 10, 240, 60);
			btnShapeTool.setToolTipText("<html>拡張子が「shp」のファイルをここにドラッグして下さい。<br>データの種類等を解析・報告します。</html>");

			// This button uses its own adapter, which only analyses shapefiles and never adds a
			// layer. Constructing the DropTarget with the component registers it on that button,
			// so the returned object need not be kept.
			ShepeToolDropTargetAdapter adp = new ShepeToolDropTargetAdapter();
			new DropTarget(btnShapeTool, adp);

			this.add(btnShapeTool);

		}
	} // End of "class HowToReadPanel extends JPanel"


	/**
	 * ファイルを読み込むためのパネル
	 */
	private class FileReaderPanel extends JPanel {

		public FileReaderPanel() {
			// Null layout: the shapefile panel takes the left column, and the three other panels
			// stack in the right column at y 20, 150 and 280.
			this.setBorder(new TitledBorder(new EtchedBorder(), " ファイル読込み "));
			this.setLayout(null);

			// Shape形式ドラッグ
			PanelShape p1 = new PanelShape();
			p1.setBounds(10, 20, 230, 120);
			this.add(p1);

			WorldPanelJPGIS p3 = new WorldPanelJPGIS();
			p3.setBounds(250, 20, 230, 120);
			this.add(p3);

			WorldPanelJPGIS_GML p4 = new WorldPanelJPGIS_GML();
			p4.setBounds(250, 150, 230, 120);
			this.add(p4);

			WorldPanelOther p5 = new WorldPanelOther();
			p5.setBounds(250, 280, 230, 105);
			this.add(p5);

		}



		/**
		 * シェープファイルを読み込むためのパネル
		 */
		private class PanelShape extends JPanel {

			// コンストラクタ
			public PanelShape() {
				createCompo();
			}

			//-------------------------------------------------------------------
			// コンポーネントを生成・設定・登録
			//-------------------------------------------------------------------
			private void createCompo() {
				// This border is replaced by the one set a few lines down, so the visible title is
				// the HTML one.
				this.setBorder(new TitledBorder(new EtchedBorder(), " SHAPE "));
				this.setLayout(new GridBagLayout());

				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(1,1,1,1);

				Color col2 = new Color(255, 230, 160);

				this.setBorder(new TitledBorder(new EtchedBorder(), "<html>Shapefile</html>"));
				// フォントを作成
				String    fontKind03 = "";
				int       fontType03 = Font.PLAIN;              // 0=普通、1=太い、2=斜体  3=太い/斜体
				int       fontSize03 = 13;
			    Font      font03     = new Font(fontKind03, fontType03, fontSize03);

			    // Reassigns the outer buttonP99 field before the drop target is attached, so the
			    // button that receives drops and the one fileReader compares against are the same
			    // object. Its system number -1 replaces the placeholder's -99.
			    buttonP99  = new CMNButton("シェープファイル", "", "", -1);
				buttonP99.setFont(font03);
				buttonP99.setBackground(col2);
				buttonP99.setToolTipText("<html>拡張子が「shp」または「zip」のシェープファイルはここにドラッグして下さい。</html>");
				this.add(buttonP99);
				// Each panel makes its own MyDropTargetAdapter. The adapter class has no fields,
				// so the instances behave alike and differ only in the button they are attached
				// to.
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				new DropTarget(buttonP99, adp);

			}

		} 	// End of "private class PanelShape extends JPanel"


		/**
		 * JPGISワールド用パネル
		 */
		private class WorldPanelJPGIS extends JPanel {

			// コンストラクタ
			public WorldPanelJPGIS() {
				createCompo();
			}

			//-------------------------------------------------------------------
			// コンポーネントを生成・設定・登録
			//-------------------------------------------------------------------
			private void createCompo() {
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(255, 230, 160);

				this.setBorder(new TitledBorder(new EtchedBorder(), "基盤地図情報JPGIS2.0,2.1"));
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(4,4,4,4);

				// ドラッグアンドドロップの設定
				c.gridx      = 0;
				c.gridy      = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx    = 0.0;
				c.weighty    = 0.0;
				// A single cell at (0,0); with weights of 0 the button keeps its preferred size
				// and sits centered in the panel.
				this.add(buttonWKCJ01, c);
				
				buttonWKCJ01.setBackground(col);
				buttonWKCJ01.setToolTipText("<html>拡張子が「xml」の基盤地図情報JPGISファイルはここにドラッグして下さい。</html>");
				new DropTarget(buttonWKCJ01, adp);

			}
		} 	// End of "private class WorldPanelJPGIS extends JPanel"


		/**
		 * JPGIS(GML)用パネル
		 */
		private class WorldPanelJPGIS_GML extends JPanel {

			// コンストラクタ
			public WorldPanelJPGIS_GML() {
				createCompo();
			}

			//-------------------------------------------------------------------
			// コンポーネントを生成・設定・登録
			//-------------------------------------------------------------------
			private void createCompo() {
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(255, 230, 160);
				
				TitledBorder title = new TitledBorder(new EtchedBorder(), "基盤地図情報JPGIS2.0(GML),2.1(GML)");
				// The title font is bold 11 point, unlike the other panel titles, which keep the
				// border's default font.
				Font myfont = new Font(fontKind, Font.BOLD, 11);
				title.setTitleFont(myfont);
				
				this.setBorder(title);
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(4,4,4,4);

				// ドラッグアンドドロップの設定
				c.gridx      = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx    = 0.0;
				c.weighty    = 0.0;
				
				// 1番目
				c.gridy      = 0;
				this.add(buttonWKCJG01, c);

				buttonWKCJG01.setBackground(col);
				buttonWKCJG01.setToolTipText("<html>拡張子が「xml」の基盤地図情報JPGIS(GML)ファイルはここにドラッグして下さい。</html>");
				new DropTarget(buttonWKCJG01, adp);

			}
		} 	// End of "private class WorldPanelJPGIS_GML extends JPanel"


		/**
		 * その他用パネル
		 */
		private class WorldPanelOther extends JPanel {

			// コンストラクタ
			public WorldPanelOther() {
				createCompo();
			}

			//-------------------------------------------------------------------
			// コンポーネントを生成・設定・登録
			//-------------------------------------------------------------------
			private void createCompo() {
				// One adapter instance serves all three buttons; the drop target's component tells
				// dropExecute which button was hit.
				MyDropTargetAdapter adp = new MyDropTargetAdapter();
				Color col = new Color(255, 230, 160);

				this.setBorder(new TitledBorder(new EtchedBorder(), "その他"));
				this.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				c.fill    = GridBagConstraints.BOTH;
				c.insets  = new Insets(1,1,1,1);

				// ドラッグアンドドロップの設定
				c.gridx      = 0;
				c.gridy      = 0;
				c.gridwidth  = 1;
				c.gridheight = 1;
				c.weightx    = 0.0;
				c.weighty    = 0.0;
				this.add(buttonCSV, c);
				
				buttonCSV.setBackground(col);
				buttonCSV.setToolTipText("<html>拡張子が「csv」のGPSファイルはここにドラッグして下さい。<br>FalconEyeGIS規定のCSVファイル形式に限ります。</html>");
				new DropTarget(buttonCSV, adp);

				// KML・SIMA
				c.gridy = 1;
				this.add(buttonKML, c);
				buttonKML.setBackground(col);
				buttonKML.setToolTipText("<html>拡張子が「kml」のファイルはここにドラッグして下さい。</html>");
				new DropTarget(buttonKML, adp);
				c.gridy = 2;
				this.add(buttonSIMA, c);
				buttonSIMA.setBackground(col);
				buttonSIMA.setToolTipText("<html>拡張子が「sim」のSIMAファイルはここにドラッグして下さい。</html>");
				new DropTarget(buttonSIMA, adp);
			}
		} 	// End of "private class WorldPanelOther extends JPanel"


	} // End of "private class FileReaderPanel extends JPanel"


	/**
	 * 独自クラス設定
	 */
	public class CMNButton extends JButton {
		/**
		 * geoKind and coodinate are only stored; the routing in fileReader does not read them.
		 */
		private String geoKind   = "";    //    WORLD
		private String coodinate = "";    //   IDOKEIDO
		private int heimenSystemNo = -1;  // 1 〜 19

		/**
		 * Every CMNButton gets font01 and the three tags. In this file the tags are WORLD for the
		 * JPGIS buttons and empty otherwise, with system number -1, or -99 for the placeholder.
		 */
		public CMNButton(String s, String gKind, String coodinate, int keiNo) {
			super(s);
			this.setFont(font01);

			this.setGeoKind(gKind);
			this.setCoodinate(coodinate);
			this.setHeimenSystemNo(keiNo);
		}

		public void setGeoKind(String gKind) {
			this.geoKind = gKind;
		}

		public String getGeoKind() {
			return this.geoKind;
		}

		public void  setCoodinate(String coodinate) {
			this.coodinate = coodinate;
		}

		public String getCoodinate() {
			return this.coodinate;
		}

		public void setHeimenSystemNo(int systemNo) {
			this.heimenSystemNo = systemNo;
		}

		public int getHeimenSystemNo() {
			return this.heimenSystemNo;
		}
	}


	/**
	 * ドロップアダプター。
	 */
	private class ShepeToolDropTargetAdapter extends DropTargetAdapter {

		//-------------------------------------------------------------------------
		// ドラッグイベント
		//-------------------------------------------------------------------------
		public void dragEnter(DropTargetDragEvent dtde) {
			// Both drag callbacks only log; they neither accept nor reject the drag, so the
			// default handling applies.
			System.out.println("dragEnter() START");
		}

		//-------------------------------------------------------------------------
		// ドラッグイベント
		//-------------------------------------------------------------------------
		public void dragExit (DropTargetEvent dte) {
			System.out.println("dragExit() START");
		}

		//-------------------------------------------------------------------------
		// ドロップイベント
		//-------------------------------------------------------------------------
		public void drop(DropTargetDropEvent dtde) {
			System.out.println("drop() START");

			try {
				// A drop on anything other than a JButton is only logged and ignored.
				Object obj = dtde.getDropTargetContext().getComponent();
				if (!(obj instanceof JButton)) {
					System.out.println("drop() obj is not JButton");
					return;
				}

				JButton btn = (JButton)obj;
				Transferable transfer = dtde.getTransferable();
				// Only a file list is accepted; any other flavor falls through without the drop
				// being accepted.
				if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = (List)transfer.getTransferData(DataFlavor.javaFileListFlavor);
					this.dropExecute(fileList, dtde);
				}
			}
			catch(Exception ex) {
				// Failures are only logged; no message reaches the user from this adapter.
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}
		}

		//-------------------------------------------------------------------------
		// ドロップ実行
		//-------------------------------------------------------------------------
		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			// An empty list ends the drop with no dialog or message.
			if (fileList.size() <= 0) {
				return;
			}

			Object obj = dtde.getDropTargetContext().getComponent();
			if (!(obj instanceof JButton)) {
				System.out.println("dropExecute() obj is not JButton");
				return;
			}

			EgnUtility util = new EgnUtility();
			String pathFileName = "";
			for (int i=0; i<fileList.size(); i++) {
				File file = (File)fileList.get(i);
				pathFileName = file.getAbsolutePath();
				// Backslashes become slashes; the result is used only in the log line below.
				pathFileName = pathFileName.replaceAll("\\\\", "/");

				System.out.println("dropExecute() pathFileName=" + pathFileName);
				String fileName = file.getName();
				// The extension test is on the bare file name. Creating the analysis dialog is the
				// whole action, and its reference is not used afterwards.
				if (util.expCheck(fileName, "shp")) {
					// *.shpファイルをドロップした場合、シェープファイル解析ダイアログ起動
					DialogShapeFileInfomationAnaLisys dialog = new DialogShapeFileInfomationAnaLisys(file.getAbsolutePath());
				}
				else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// Any other extension only shows this message, and because of the break just
					// the first dropped file is ever looked at.
					utilutil.showMessage("拡張子が「shp」のファイルをドラッグして下さい。");
				}

				// 先頭のファイルのみ処理する
				break;
			}
		}

	} // End of "private class ShepeToolDropTargetAdapter extends DropTargetAdapter"


	/**
	 * ドロップアダプター。
	 */
	private class MyDropTargetAdapter extends DropTargetAdapter {

		//-------------------------------------------------------------------------
		// ドラッグイベント
		//-------------------------------------------------------------------------
		public void dragEnter(DropTargetDragEvent dtde) {
			// dragEnter and dragExit only check the component type and cast it; they do not
			// accept, reject or recolor anything.
			Object obj = dtde.getDropTargetContext().getComponent();
			if (!(obj instanceof JButton)) {
				System.out.println("dragEnter() obj is not JButton");
				return;
			}

			JButton btn = (JButton)obj;
		}

		//-------------------------------------------------------------------------
		// ドラッグイベント
		//-------------------------------------------------------------------------
		public void dragExit (DropTargetEvent dte) {
			Object obj = dte.getDropTargetContext().getComponent();
			if (!(obj instanceof JButton)) {
				System.out.println("dragExit() obj is not JButton");
				return;
			}

			JButton btn = (JButton)obj;
		}

		//-------------------------------------------------------------------------
	    // EgnStaticDataBufferのhaikeiZuLayerListにある名称と同一名称が含まれているかチェック
	    //-------------------------------------------------------------------------
	    private boolean checkExistPathFileName(String pathFileName) {
	    	// 背景図レイヤーを取得
			ArrayList layerList = EgnStaticDataBuffer.getHaikeizuLayerList();

			// Returns false as soon as a layer's base file name equals the dropped file's base
			// name, and true if none does. Directories are ignored and the match is
			// case-sensitive: a layer from a/b/roads.shp and a drop of c/roads.shp count as the
			// same file, while roads.SHP does not.
			Iterator it = layerList.iterator();
			while (it.hasNext()) {
		        EgnLayer layer = (EgnLayer)it.next();
		        // Layers whose getDataHaki() is true are left out of the comparison, as are layers
		        // with a null or empty path.
		        if (layer.getDataHaki()) {
		        	continue;
		        }

		        String pfName = layer.getPathFileName();
		        if (pfName == null || pfName.length() == 0) {
		        	continue;
		        }

		        String layerFileName = pfName.replaceAll("\\\\", "/");
		        // String.split never returns null; the array is empty only when the path consists
		        // of slashes alone, such as "/", because trailing empty strings are dropped.
		        String wk[] = layerFileName.split("/");
		        if (wk == null || wk.length == 0) {
		        	continue;
		        }

            	// 使用済みレイヤーのベースファイル名を取得
            	layerFileName = wk[wk.length-1];

            	// The dropped path is split in the same way; it does not depend on the layer, so
            	// each pass yields the same name.
            	String dragFileName = pathFileName.replaceAll("\\\\", "/");
            	wk = dragFileName.split("/");
            	if (wk == null || wk.length == 0) {
    	        	continue;
    	        }

            	// 引数ファイル名を取得
            	dragFileName = wk[wk.length-1];

            	System.out.println("EgnFileReaderPanelHaikei: checkLayerNameDuplicate() 使用済み　layerFileName=" + layerFileName);
            	System.out.println("EgnFileReaderPanelHaikei: checkLayerNameDuplicate() 引数　　　dragFileName =" + dragFileName);
            	if (layerFileName.equals(dragFileName) == true) {
            		return false;
            	}
			}

			return true;
	    }


		//-------------------------------------------------------------------------
		// ドロップイベント
		//-------------------------------------------------------------------------
		public void drop(DropTargetDropEvent dtde) {
			EgnUtility util = null;
			try {
				Object obj = dtde.getDropTargetContext().getComponent();
				if (!(obj instanceof JButton)) {
					System.out.println("drop() obj is not JButton");
					return;
				}

				JButton btn = (JButton)obj;
				Transferable transfer = dtde.getTransferable();
				if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = (List)transfer.getTransferData(DataFlavor.javaFileListFlavor);
					util = new EgnUtility();
					// The wait cursor stays on while dropExecute runs, including its confirmation
					// and attribute dialogs.
					util.setUtilWaitCursor(null);

					dropExecute(fileList, dtde);

					util.setUtilDefaultCursor(null);
				}
			}
			catch(Exception ex) {
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
				return;
			}
			// Reached only when the try block completes without a return or an exception; the
			// cursor is reset once more with a fresh helper.
			util  = new EgnUtility();
			util.setUtilDefaultCursor(null);
		}

		//-------------------------------------------------------------------------
		// ドロップ実行
		//-------------------------------------------------------------------------
		private void dropExecute(List fileList, DropTargetDropEvent dtde) {

			// The limit is checked before anything is read. With a limit of M, a list holding M-1
			// layers still accepts one more drop, and a list of M refuses it.
			if (EgnStaticDataBuffer.getHaikeiLayerListSize() >= EgnStaticDefine.MAX_LAYER_NUMBER) {
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("登録できるレイヤ(背景図用)の個数は「100」までです。");
				return;
			}

			Object obj = dtde.getDropTargetContext().getComponent();
			// Every drop target that uses this adapter is a CMNButton, so the cast holds for drops
			// on this panel.
			CMNButton btn = (CMNButton)obj;
			if (!(obj instanceof JButton)) {
				System.out.println("dropExecute() obj is not JButton");
				return;
			}

			// The colour is taken before it is set to orange below, so each exit path can restore
			// it.
			Color   col = btn.getBackground();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			EgnUtility util        = new EgnUtility();
			String     pathFileName = "";
			for (int i=0; i<fileList.size(); i++) {
				File file = (File)fileList.get(i);
				System.out.println("dropExecute() file.getAbsolutePath()=" + file.getAbsolutePath());

				// For the five non-shapefile buttons the path passes unchanged, and format checks
				// wait for fileReader; only the shapefile button filters here. A .zip clears the
				// temp folder and is replaced by the path unzipShape returns, a .shp passes as is,
				// and any other extension shows a message and ends the drop with the button color
				// untouched.
				pathFileName = file.getAbsolutePath();
				pathFileName = pathFileName.replaceAll("\\\\", "/");

				// ボタンの動作チェック
				if (btn == buttonWKCJ01 || btn == buttonWKCJG01 || btn == buttonCSV || btn == buttonKML || btn == buttonSIMA) {
				}

				else if (util.expCheck(pathFileName, "shp") || util.expCheck(pathFileName, "zip")) {
					// 一時フォルダをクリア
					if (util.expCheck(pathFileName, "shp") == false && util.expCheck(pathFileName, "zip")) {
						// Clearing first keeps files from an earlier extraction out of the folder
						// the zip is unpacked into.
						utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());  // tmp内の全ファイル削除
						EgnUtilityShapeZip zu = new EgnUtilityShapeZip();
						// From here on pathFileName names the extracted file, so the duplicate
						// check compares its name rather than the zip's.
						pathFileName = zu.unzipShape(pathFileName, EgnStaticDefine.EGG_TMP());  // zipファイル解凍
					}
				}

				else {
					utilutil.showMessage("拡張子が「shp」又は「zip」のファイルをドラッグして下さい。");
					return;
				}

				// 先頭のファイルのみ処理する
				break;
			}

			// EgnStaticDataBufferのhaikeiZuLayerListにある名称と同一名称が
			// 既に含まれていたらその旨メッセージを出す「はい」「いいえ」

			if (checkExistPathFileName(pathFileName) == false) {
				// 処理済み
				int value = utilutil.showConfirm("このファイルはすでに読込まれています。\n別レイヤとして処理を続けますか？");
				// Only NO_OPTION stops the drop; any other value from showConfirm carries on and
				// loads the file as another layer.
				if (value == JOptionPane.NO_OPTION) {
					return;
				}

			}

			// Orange marks the button as busy while fileReader runs.
			btn.setBackground(Color.ORANGE);
			// Holds the result of fileReader; 0 means success, and any other value skips the tab
			// switch and the attribute steps below.
			int status = -1;
			try {
				// A status of 0 means success. The temp folder is cleared whether or not
				// fileReader throws.
				status = this.fileReader(btn, col, pathFileName);    // 0以外は異常
				// The temp folder is cleared after the read whether it succeeded or not, so
				// extracted zip contents are removed once the read has run.
				utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());       // 一時フォルダ内の全ファイル削除
			}
			catch (Exception e) {
				// On an exception the cleanup and the color and cursor restore happen here, and
				// the drop ends with a failure message, skipping the download, repaint and
				// attribute steps.
				System.out.println("dropExecute() fileReader Error ////////////");
				e.printStackTrace();
				utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());       // 一時フォルダ内の全ファイル削除
				btn.setBackground(col);
				util.setUtilDefaultCursor(null);
				utilutil.showMessage("ファイルの読込みに失敗しました。");
				return;
			}

			// 画像ダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// Runs after every read that did not throw, whatever its status.
			load.downLoad();

			EgnStaticDrawParameter.getDrawPanel().repaint();

			// 読み込みが終了したら、ボタンを元の色に戻す
			btn.setBackground(col);
			util.setUtilDefaultCursor(null);

			EgnStaticDrawParameter.getDrawPanel().repaint();

			btn.setBackground(col);

			// Status 0 selects the map tab; a non-zero status, such as -1 from a failed format
			// check in fileReader, leaves the current tab.
			if (status == 0) {
				// 読込成功時のみ表示タブへ制御移動
				dispChizu();
			}

			// The layer at the last index is taken as the one just read; with an empty list
			// nothing is edited or applied.
			if (isEdit()) {
				if (status == 0) {
					// 描画属性を設定
					int cnt = EgnStaticDataBuffer.getHaikeiLayerListSize();
					if (cnt > 0) {
						int lastindex = cnt -1;
						EgnLayer layerInfo = EgnStaticDataBuffer.getHaikeizuLayer(lastindex);
						this.editByogaZokusei(layerInfo);
					}
				}
			}
			else if (status == 0) {
				// 設定ファイルから取得
				int cnt = EgnStaticDataBuffer.getHaikeiLayerListSize();
				if (cnt > 0) {
					int lastindex = cnt -1;
					EgnLayer layerInfo = EgnStaticDataBuffer.getHaikeizuLayer(lastindex);

					// 設定ファイルから取得
					String pfname = EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/UserDrawInfoHaikeizu.dinf";
					// Loads the saved map of drawing info; if loading yields null, the drop ends
					// after logging and the layer keeps what the reader gave it.
					Object object  = utilutil.loadObject(pfname);
					if (object == null) {
						System.out.println("EgnFileReaderPanelHaikeizu: dropExecute() loadObject() ERROR");
						return;
					}

					HashMap map = (HashMap)object;
					// getDrawInfoKey advances a counter on every call, so successive drops of the
					// same kind take keys in turn: the first three polygon layers get PG1, PG2 and
					// PG3. If the map has no entry for the key, get returns null and that null is
					// set on the layer.
					String key  = this.getDrawInfoKey(layerInfo);
					EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)map.get(key);
					layerInfo.setLayerDrawInfo(dinfo);
				}
			}
		}


		/**
		 * ファイル読み込みを行う。
		 */
		private int fileReader(CMNButton btn, Color col, String shapePathFileName) {
			// Returns the read status, with 0 meaning success. A failed format check restores the
			// button color and returns -1, and a button that matches no branch also yields -1.
			System.out.println("EgnFileReaderPanelHaikeizu: fileReader() START");

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnFileKindChecker checker2 = new EgnFileKindChecker();

			// Derives the .prj path by replacing every ".shp" or ".SHP" in the text, so
			// data/roads.SHP becomes data/roads.prj, while a mixed case such as .Shp is left
			// unchanged.
			String  prjPathFileName = shapePathFileName.replace(".shp", ".prj");
			prjPathFileName = prjPathFileName.replace(".SHP", ".prj");

			int status = -1;
			int keiNo = btn.getHeimenSystemNo();
			// For the shapefile button, a .prj that passes prjCheckAndMsg99 goes straight to
			// goProject; otherwise the shapefile reader dialog is opened.
			if (btn == buttonP99) {
				if (this.prjCheckAndMsg99(prjPathFileName) == false) {

					// prjファイルが不正な場合
					String geoKind = checker2.checkALPHAWorldOrJapan(prjPathFileName);
					String coodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFileName);
					int    keNo   = checker2.getHeimenKeino(prjPathFileName);

					// Shapefile 読込みダイアログの表示
					DialogShapeFileInfomationShapeReaderHaikei dreader =
						new DialogShapeFileInfomationShapeReaderHaikei(shapePathFileName);
					// The result of the dialog's getResult becomes the status, so dropExecute
					// treats it like any reader result.
					return dreader.getResult();
				}
				else {
					// そのまま処理
					return goProject(prjPathFileName, shapePathFileName);
				}
			}

			else if (btn == buttonWKCJ01) {
				// A failed check restores the button color here and returns -1. dropExecute then
				// still clears the temp folder, downloads rasters and repaints, but skips the tab
				// switch and the attribute steps.
				if (checker2.doKibanWorldJpgis(shapePathFileName) == false) {
					btn.setBackground(col);
					return -1;
				}

				return this.readJpgis(shapePathFileName, 10);
			}

			else if (btn == buttonWKCJG01) {
				if (checker2.doKibanWorldJpgisGml(shapePathFileName) == false) {
					btn.setBackground(col);
					return -1;
				}

				return this.readJpgisGML(shapePathFileName, 10);
			}

			else if (btn == buttonCSV) {
				if (checker2.doEggCsv(shapePathFileName) == false) {
					btn.setBackground(col);
					return -1;
				}

				System.out.println("EgnFileReaderPanelHaikei: fileReader() Call readCsvEGGWorld'(");
				return this.readCsvEGGWorld(shapePathFileName);
			}

			else if (btn == buttonKML || btn == buttonSIMA) {
				// KML and SIMA share one branch: the expected extension is kml or sim according to
				// which button was hit, and the same test later tells readKmlSima which reader to
				// use.
				if (checker2.doExpCheck(shapePathFileName, btn == buttonKML ? "kml" : "sim") == false) {
					btn.setBackground(col);
					return -1;
				}

				return this.readKmlSima(shapePathFileName, btn == buttonKML);
			}

			return status;
		}


		// prjファイルをチェック。正しければ true、不正ならfalse
		private boolean prjCheckAndMsg99(String prjPathFile) {
			// Valid means that the file exists, geoKind is WORLD or JAPAN, coodKind is IDOKEIDO or
			// HEIMEN, and, for HEIMEN only, getHeimenKeino lies in 1..19 inclusive. So HEIMEN with
			// 0 or 20 fails, while IDOKEIDO passes whatever number is reported.
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnFileKindChecker checker2 = new EgnFileKindChecker();

			if (utilutil.checkFileExist(prjPathFile) == -1) {
				return false;
			}

			String geoKind = checker2.checkALPHAWorldOrJapan(prjPathFile);
			String coodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFile);
			int    keino   = checker2.getHeimenKeino(prjPathFile);

			System.out.println("EgnFileReaderPanelHaikei: prjCheckAndMsg() geoKind =" + geoKind);
			System.out.println("EgnFileReaderPanelHaikei: prjCheckAndMsg() coodKind=" + coodKind);
			System.out.println("EgnFileReaderPanelHaikei: prjCheckAndMsg() keino   =" + keino);

			if ("WORLD".equals(geoKind) == false
			 && "JAPAN".equals(geoKind) == false) {
				return false;
			}

			if ("IDOKEIDO".equals(coodKind) == false
			 && "HEIMEN".equals(coodKind) == false) {
				return false;
			}

			if ("HEIMEN".equals(coodKind)) {
				if (keino < 1 || keino > 19) {
					return false;
				}
			}

			return true;
		}


		/**
		 * Maps the four geoKind and coodKind pairs to the four shapefile readers, passing the
		 * getHeimenKeino number on for HEIMEN; for example, JAPAN with HEIMEN and 9 calls
		 * readShapeJapanHeimen(shp, 9). Any other pair leaves the status at -1, though
		 * prjCheckAndMsg99 admits only these four pairs before this is called.
		 */
		private int goProject(String prjPathFile, String shpPathFile) {

			EgnFileKindChecker checker2 = new EgnFileKindChecker();

			String geoKind  = checker2.checkALPHAWorldOrJapan(prjPathFile);
			String coodKind = checker2.checkALPHAIdokeidoOrHeimen(prjPathFile);
			int    keino    = checker2.getHeimenKeino(prjPathFile);

			System.out.println("EgnFileReaderPanelHaikei: goProject() buttonP99 geoKind =" + geoKind);
			System.out.println("EgnFileReaderPanelHaikei: goProject() buttonP99 coodKind=" + coodKind);
			System.out.println("EgnFileReaderPanelHaikei: goProject() buttonP99 keino   =" + keino);

			int status = -1;
			if ("WORLD".equals(geoKind)) {
				if ("IDOKEIDO".equals(coodKind)) {
					status = this.readShapeWorldIdokeido(shpPathFile);
				}
				else if ("HEIMEN".equals(coodKind)) {
					status = this.readShapeWorldHeimen(shpPathFile, keino);
				}
			}
			else if ("JAPAN".equals(geoKind)) {
				if ("IDOKEIDO".equals(coodKind)) {
					status = this.readShapeJapanIdokeido(shpPathFile);
				}
				else if ("HEIMEN".equals(coodKind)) {
					status = this.readShapeJapanHeimen(shpPathFile, keino);
				}
			}

			return status;
		}


		/**
		 * 描画情報のキーを作成
		 */
		private String getDrawInfoKey(EgnLayer layer) {
			// Prefixes PT, PL or PG to the next value of that kind's static counter, which wraps
			// from DEFINE_NUM back to 1. Kinds are counted independently, so a point drop does not
			// move the polygon counter.
			String key  = "";

			switch(layer.getLayerKind()) {
			   case EgnStaticDefine.LAYER_KIND_POINT:

				   pointCnt ++;
				   if (pointCnt > DEFINE_NUM) {
					   pointCnt = 1;
				   }
				   key  = "PT" + pointCnt;
				   break;

			   case EgnStaticDefine.LAYER_KIND_POLYLINE:

				   polylineCnt ++;
				   if (polylineCnt > DEFINE_NUM) {
					   polylineCnt = 1;
				   }
				   key  = "PL" + polylineCnt;
				   break;

			   case EgnStaticDefine.LAYER_KIND_POLYGON:

				   polygonCnt ++;
				   if (polygonCnt > DEFINE_NUM) {
					   polygonCnt = 1;
				   }
				   key  = "PG" + polygonCnt;
				   break;

			  default:
				  // Other kinds give an empty key and leave all counters unchanged.
				  return "";
			}

			return key;
		}


		/**
		 * 地図表示タブ（先頭のタブ）へ移動する
		 */
		private void dispChizu() {
			// Selects the tab at index EgnStaticDefine.MAIN_TAB_INDEX_CHIZU in the pane passed to
			// the constructor.
			tabbedpane.setSelectedIndex(EgnStaticDefine.MAIN_TAB_INDEX_CHIZU);
		}


		/**
		 * 描画属性を編集
		 */
		private void editByogaZokusei(EgnLayer layerInfo) {
			// Opens the attribute dialog that matches the layer kind in MODE_ADD_FILE, owned by
			// the application frame; other kinds open nothing.
			switch(layerInfo.getLayerKind()) {
			 case EgnStaticDefine.LAYER_KIND_POINT:

				 DialogDrawAttributePoint pDlg = new DialogDrawAttributePoint(EgnStaticDrawParameter.getJFrame(), null, "描画属性編集（点）", null, layerInfo, DialogDrawAttributePoint.MODE_ADD_FILE);

				 break;

			 case EgnStaticDefine.LAYER_KIND_POLYLINE:

				 DialogDrawAttributePolyline lDlg = new DialogDrawAttributePolyline(EgnStaticDrawParameter.getJFrame(), null, "描画属性編集（線）", null, layerInfo, DialogDrawAttributePolyline.MODE_ADD_FILE);

				 break;

			 case EgnStaticDefine.LAYER_KIND_POLYGON:

				 DialogDrawAttributePolygon gDlg = new DialogDrawAttributePolygon(EgnStaticDrawParameter.getJFrame(), null, "描画属性編集（面）", null, layerInfo, DialogDrawAttributePolygon.MODE_ADD_FILE);

				 break;
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】ワールドのシェープ（緯度経度）読込み
		//-----------------------------------------------------------------------------
		private int readShapeWorldIdokeido(String pathFileName) {
			// The read helpers below all share this shape. This one differs from
			// readShapeJapanIdokeido only in the integer passed to readShapeHaikei, which is 10
			// here and 20 there.
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();
				// The reader runs synchronously while the wait dialog and cursor are shown. Both
				// are cleared when it returns or throws.
				int status = reader.readShapeHaikei(EgnLayer.KIND_LAYER_HAIKEI, pathFileName, 10, true, "DUMMY");
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】ワールドのシェープ（平面直交）読込み
		//-----------------------------------------------------------------------------
		private int readShapeWorldHeimen(String pathFileName, int keiKind) {
			// Passes the number from the .prj through as keiKind; the integer argument is 30 here
			// and 40 in readShapeJapanHeimen.
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();
				int status = reader.readShapeHeimenHaikei(EgnLayer.KIND_LAYER_HAIKEI, pathFileName, 30, keiKind, true, "DUMMY");
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】JPGIS読込み
		//-----------------------------------------------------------------------------
		private int readJpgis(String pathFileName, int keiKind) {
			// Wraps readJpgisXmlHaikei in the same wait-cursor and wait-dialog pattern.
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderOthersHaikei reader = new EgnTopReaderOthersHaikei();
				int status = reader.readJpgisXmlHaikei(pathFileName, true, "DUMMY");
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】JPGIS(GML)読込み
		//-----------------------------------------------------------------------------
		private int readJpgisGML(String pathFileName, int keiKind) {
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderOthersHaikei reader = new EgnTopReaderOthersHaikei();
				// DEMのファイルはDEMとして読む
				int status;
				// The kind checker inspects the file first; only JPGIS_GML_DEM files go to the DEM
				// reader, and every other kind goes to the general GML reader.
				if (new EgnJpgisKindChecker().xmlKindChecker(pathFileName) == EgnJpgisKindChecker.JPGIS_GML_DEM) {
					status = reader.readJpgisXmlGmlDEMHaikei(pathFileName, true, "DUMMY");
				}
				else {
					status = reader.readJpgisXmlGmlHaikei(pathFileName, true, "DUMMY");
				}
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】KML・SIMA読込み（kml=trueならKML、falseならSIMA）
		//-----------------------------------------------------------------------------
		private int readKmlSima(String pathFileName, boolean kml) {
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderOthersHaikei reader = new EgnTopReaderOthersHaikei();
				// The flag chosen in fileReader decides the reader: true reads KML and false reads
				// SIMA.
				int status = kml ? reader.readKmlHaikei(pathFileName) : reader.readSimaHaikei(pathFileName);
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】CSV(EGG)読込み
		//-----------------------------------------------------------------------------
		private int readCsvEGGWorld(String pathFileName) {
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderOthersHaikei reader = new EgnTopReaderOthersHaikei();
				// Besides the path, the CSV reader takes an extra integer argument of 10.
				int status = reader.readCsvEGGHaikei(pathFileName, true, "DUMMY", 10);
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】GPS読込み
		//-----------------------------------------------------------------------------
		private int readGpx(String pathFileName) {
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderOthersHaikei reader = new EgnTopReaderOthersHaikei();
				// Wraps readGpxHaikei in the same wait pattern.
				int status = reader.readGpxHaikei(pathFileName, true, "DUMMY");
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】ジャパンのシェープ（緯度経度）読込み
		//-----------------------------------------------------------------------------
		private int readShapeJapanIdokeido(String pathFileName) {
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();
				// Same as the world variant except for the integer 20.
				int status = reader.readShapeHaikei(EgnLayer.KIND_LAYER_HAIKEI, pathFileName, 20, true, "DUMMY");
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}


		//-----------------------------------------------------------------------------
		//【処理説明】ジャパンのシェープ（平面直交）読込み
		//-----------------------------------------------------------------------------
		private int readShapeJapanHeimen(String pathFileName, int keiKind) {
			EgnUtility util = new EgnUtility();
			util.setUtilWaitCursor(null);
			JDialog wait = util.showWaitDialog();
			try {
				EgnTopReaderShapeHaikei reader = new EgnTopReaderShapeHaikei();
				// Passes keiKind through like readShapeWorldHeimen, with 40 as the integer
				// argument.
				int status = reader.readShapeHeimenHaikei(EgnLayer.KIND_LAYER_HAIKEI, pathFileName, 40, keiKind, true, "DUMMY");
				reader = null;
				return status;
			}
			finally {
				util.setUtilDefaultCursor(null);
				wait.setVisible(false);
				wait.dispose();
			}
		}

	} 	// End of "private class MyDropTargetAdapter extends DropTargetAdapter"

}
