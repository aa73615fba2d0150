/*
 * Builds a Swing panel of buttons that act as drop targets: each takes files dragged onto it and
 * passes the first file to one shapefile tool (analysis of a .shp or of a ZIP, SJIS/UTF-8
 * conversion of the attribute file, GeoJSON output, polygon-to-polyline conversion) and, when
 * EgnStaticDefine.isJSAT() is true, to two layer recolouring buttons. Each button gets its own
 * private DropTargetAdapter subclass, and each drop follows the same path: check for the Java
 * file-list flavor, accept the drop, read the List of File, and hand it to that adapter's
 * dropExecute. dropExecute checks the extension and either calls the tool or shows a message. The
 * two ZIP tools share the temporary directory from EgnStaticDefine.EGG_TMP(), and each empties it
 * before extracting.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import viewer.dialog.DialogShapeFileInfomationAnaLisys;
import viewer.dialog.DialogShapeFileInfomationGeojsonWriter;

/**
 * シェープファイル関連ツール
 */
public class EgnTabTool01Panel extends JPanel {

	
	// フォント
	static private String fontKind = "";
	/**
	 * Style and size feed font01 below; the same static Font object is set on the label and on
	 * every button of every panel instance.
	 */
	static private int fontType = Font.PLAIN;
	static private int fontSize = 12;
	/**
	 * Static fields are initialised in textual order, so font01 must stay below the three fields
	 * it reads; if it were moved above them, the constructor would see null, 0 and 0 instead of
	 * the values assigned here.
	 */
	static private Font font01 = new Font( fontKind, fontType, fontSize );

	
	/**
	 * コンストラクタ
	 */
	public EgnTabTool01Panel() {
		
		// 初期化
		myInit();
		
	}

	
	/*
	 * 初期化
	 */
	private void myInit() {
		
		// With a null layout manager nothing is positioned automatically: every child must get
		// explicit bounds through setBounds, or it keeps its initial zero size and is not visible.
		setLayout(null);
		
		// The grey panel background frames the coloured tool buttons; the label at the top paints
		// its own lighter background.
		this.setBackground(new Color(170,170,170));

		// One BevelBorder instance is shared by the six image buttons; the two JSAT buttons are
		// not given it and keep their default border.
		Border borderBtn = new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);
		
		String msg = "<html>　シェープファイル関連のツールです。シェープファイル（[.shp] 又は[.zip]）を該当場所にドラッグして下さい。<br>　※ボタンの上にマウスをあてるとそのツールの説明が表示されます。</html>";
		JLabel msgLbl = new JLabel(msg);
		// The label is 650 wide so it spans both button columns, whose right edge is at 291 + 271
		// = 562, and 40 high to fit the two lines split by the br tag.
		msgLbl.setBounds(10, 10, 650, 40);
		msgLbl.setFont(font01);
		// A JLabel is transparent by default, so setOpaque(true) is needed for the background
		// colour on the next line to be painted.
		msgLbl.setOpaque(true);
		msgLbl.setBackground(new Color(250,250,250));
		add(msgLbl);
		
		// シェープファイルShpファイル解析ツール
		JButton btnShape = new JButton(getSystemIconImage("シェープファイル解析.jpg"));		
		String strTLText = "<html>【シェープファイル解析ツール】<br>・ここへ拡張子「shp」のファイルをドラッグして下さい。<br>・シェープファイルの内容を解析し、その結果を報告します。</html>";
		btnShape.setToolTipText(strTLText);
		// Buttons are laid out in two columns at x = 10 and x = 291 (10 + 271 width + 10 gap), and
		// in rows at y = 60, 145, 230 and 315, each 85 apart: 76 height plus a 9 pixel gap.
		btnShape.setBounds(10, 60, 271, 76);
		btnShape.setFont(font01);
		btnShape.setBackground(new Color(255,210,210));
		btnShape.setBorder(borderBtn);
		add(btnShape);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropTargetShapeAdapter adp = new MyDropTargetShapeAdapter();
        // The DropTarget constructor attaches itself to the button, and the button then holds the
        // reference, so the returned object need not be stored; this adapter receives drop events
        // for this button only.
        new DropTarget(btnShape, adp);

        // シェープファイルShpファイル解析ZIPツール
		JButton btnShapeZip = new JButton(getSystemIconImage("シェープファイル解析ZIP.jpg"));
		// strTLText is reused for each button; Strings are immutable, so reassigning it does not
		// alter a tooltip that was already set.
		strTLText = "<html>【シェープファイル解析ツール】<br>・ここへ拡張子「zip」のファイルをドラッグして下さい。<br>・シェープファイルの内容を解析し、その結果を報告します。</html>";
		btnShapeZip.setToolTipText(strTLText);
		btnShapeZip.setBounds(10, 145, 271, 76);
		btnShapeZip.setFont(font01);
		btnShapeZip.setBackground(new Color(255,210,210));
		btnShapeZip.setBorder(borderBtn);
		add(btnShapeZip);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropTargetShapeZipAdapter adpZip = new MyDropTargetShapeZipAdapter();
        // The ZIP analysis adapter is a separate class because it checks for the zip extension and
        // routes the file through the temporary-directory extraction rather than opening the .shp
        // directly.
        new DropTarget(btnShapeZip, adpZip);
        
        // シェープファイルSJIS2UTF8ツール
		JButton btnShapeSJIS2UTF8 = new JButton(getSystemIconImage("シェープファイルSJIS_UTF8変換.jpg"));
		strTLText = "<html>【シェープファイルSJIS-UTF8変換ツール】<br>・ここへ拡張子「shp」のファイルをドラッグして下さい。<br>・DB項目名、DB項目値をSJISからUTF-8に変換し、同じフォルダに新たなシェープファイルを作成します。</html>";
		btnShapeSJIS2UTF8.setToolTipText(strTLText);
		btnShapeSJIS2UTF8.setBounds(10, 230, 271, 76);
		btnShapeSJIS2UTF8.setFont(font01);
		btnShapeSJIS2UTF8.setBackground(new Color(255,210,210));
		btnShapeSJIS2UTF8.setBorder(borderBtn);
		add(btnShapeSJIS2UTF8);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropTargetShapeSJIS2UTF8Adapter adpSJIS2UTF8 = new MyDropTargetShapeSJIS2UTF8Adapter();
        // The SJIS-to-UTF-8 adapter works on the .dbf that sits beside the dropped .shp, not on
        // the .shp itself.
        new DropTarget(btnShapeSJIS2UTF8, adpSJIS2UTF8);

        // シェープファイルUTF82SJISツール
		JButton btnShapeUTF82SJIS = new JButton(getSystemIconImage("シェープファイルUTF8_SJIS変換.jpg"));
		strTLText = "<html>【シェープファイルUTF8-SJIS変換ツール】<br>・ここへ拡張子「shp」のファイルをドラッグして下さい。<br>・DB項目名、DB項目値をUTF8からSJISに変換し、同じフォルダに新たなシェープファイルを作成します。</html>";
		btnShapeUTF82SJIS.setToolTipText(strTLText);
		btnShapeUTF82SJIS.setBounds(10, 315, 271, 76);
		btnShapeUTF82SJIS.setFont(font01);
		btnShapeUTF82SJIS.setBackground(new Color(255,210,210));
		btnShapeUTF82SJIS.setBorder(borderBtn);
		add(btnShapeUTF82SJIS);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropTargetShapeUTF82SJISAdapter adpUTF82SJIS = new MyDropTargetShapeUTF82SJISAdapter();
        new DropTarget(btnShapeUTF82SJIS, adpUTF82SJIS);
        
        // geojson出力ツール
		JButton btnGeojson = new JButton(getSystemIconImage("geojson変換出力.jpg"));
		strTLText = "<html>＜シェープファイル・geojsonファイル変換ツール＞"
				+ "<br>　・ここへ拡張子「shp」のシェープファイルをドラッグして下さい。"
				+ "<br>　・同じフォルダにgeojsonファイルを作成します。</html>";
		btnGeojson.setToolTipText(strTLText);
		// Second column begins here, at x = 291; the GeoJSON and polyline tools use a green
		// background, while the first column uses red.
		btnGeojson.setBounds(291, 60, 271, 76);
		btnGeojson.setFont(font01);
		btnGeojson.setBackground(new Color(210,255,210));
		btnGeojson.setBorder(borderBtn);
		add(btnGeojson);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropTargetGeojsonAdapter adpGeojson = new MyDropTargetGeojsonAdapter();
        new DropTarget(btnGeojson, adpGeojson);
        
        
        // geojson出力ツール（ZIPシェープファイル対応）
		JButton btnZipGeojson = new JButton(getSystemIconImage("zipshape_geojson変換.jpg"));
		strTLText = "<html>＜ZIPシェープファイル・geojsonファイル変換ツール＞"
				+ "<br>　・ここへ拡張子「ZIP」のZIP圧縮されたシェープファイルをドラッグして下さい。"
				+ "<br>　・同じフォルダにgeojsonファイルを作成します。</html>";
		btnZipGeojson.setToolTipText(strTLText);
		btnZipGeojson.setBounds(291, 145, 271, 76);
		btnZipGeojson.setFont(font01);
		btnZipGeojson.setBackground(new Color(210,255,210));
		btnZipGeojson.setBorder(borderBtn);
		add(btnZipGeojson);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropZipTargetGeojsonAdapter adpZipGeojson = new MyDropZipTargetGeojsonAdapter();
        // The ZIP GeoJSON adapter extracts the archive into the temporary directory but writes its
        // output beside the original ZIP.
        new DropTarget(btnZipGeojson, adpZipGeojson);
        
        // ポリゴンからポリラインへの変換ツール
		JButton btnPolygon2Polyline = new JButton(getSystemIconImage("シェープファイルPolygon2Polyline.jpg"));
		strTLText = "<html>＜ポリゴンからポリラインへの変換ツール＞"
				+ "<br>　・ここへ拡張子「shp」のポリゴンシェープファイルをドラッグして下さい。"
				+ "<br>　・同じフォルダにポリラインのシェープファイルを作成します。</html>";
		btnPolygon2Polyline.setToolTipText(strTLText);
		btnPolygon2Polyline.setBounds(291, 230, 271, 76);
		btnPolygon2Polyline.setFont(font01);
		btnPolygon2Polyline.setBackground(new Color(210,255,210));
		btnPolygon2Polyline.setBorder(borderBtn);
		add(btnPolygon2Polyline);
		
    	//ドロップを行った時に呼び出されるオブジェクトを登録
        MyDropPolygon2PolylineAdapter adpPolygon2Polyline = new MyDropPolygon2PolylineAdapter();
        new DropTarget(btnPolygon2Polyline, adpPolygon2Polyline);
        

        // JSAT色替えツール（新規）
        if(EgnStaticDefine.isJSAT()) {
    		// These two buttons exist only when EgnStaticDefine.isJSAT() is true; otherwise the
    		// row at y = 400 stays empty. They use text labels instead of icons, and the adapter
    		// reads that label text at drop time to choose its mode, so editing the wording
    		// changes behaviour.
    		JButton btnJSATAdrColChg = new JButton("<html>主題図：JSAT 区域ポリゴン色替え（新規）</html>");
    		btnJSATAdrColChg.setBounds(10, 400, 271, 76);
    		btnJSATAdrColChg.setFont(font01);
    		btnJSATAdrColChg.setBackground(new Color(70,190,255));
    		add(btnJSATAdrColChg);
    		
        	//ドロップを行った時に呼び出されるオブジェクトを登録
            MyDropTargetJSATAdrColChgAdapter adpJSATAdrColChg = new MyDropTargetJSATAdrColChgAdapter();
            // Each JSAT button gets its own instance of the same adapter class; the mode comes
            // from the label of the component that received the drop, not from which instance
            // handles it.
            new DropTarget(btnJSATAdrColChg, adpJSATAdrColChg);
   
            // JSAT色替えツール（追加）
    		JButton btnJSATAdrColChg2 = new JButton("<html>主題図：JSAT 区域ポリゴン色替え（追加）</html>");
    		btnJSATAdrColChg2.setBounds(291, 400, 271, 76);
    		btnJSATAdrColChg2.setFont(font01);
    		btnJSATAdrColChg2.setBackground(new Color(70,190,255));
    		add(btnJSATAdrColChg2);
    		
        	//ドロップを行った時に呼び出されるオブジェクトを登録
            MyDropTargetJSATAdrColChgAdapter adpJSATAdrColChg2 = new MyDropTargetJSATAdrColChgAdapter();
            new DropTarget(btnJSATAdrColChg2, adpJSATAdrColChg2);
        }
         
	}

	
	// システムイメージアイコン
	private ImageIcon getSystemIconImage(String fileName) {
		// The image is loaded through EgnUtilityImage.getSystemImage; any exception is printed and
		// null is returned, and a JButton built with a null icon shows no image but still works as
		// a drop target.
		ImageIcon icon = new ImageIcon();
		Image img = null;
		try {
			EgnUtilityImage ui = new EgnUtilityImage();
			img = ui.getSystemImage(fileName);
		} catch ( Exception e) {
			System.out.println("EgnTabTool01Panel: getSystemIconImage() e="+e.toString());
			e.printStackTrace();
			return null;
		}
		icon.setImage(img);
		return icon;
	}
	
	
	// シェープファイルの解析
	private class MyDropTargetShapeAdapter extends DropTargetAdapter {

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			// A drag that does not carry the Java file-list flavor falls through the if below and
			// nothing further happens in this method.
			try {
				Component comp = dtde.getDropTargetContext().getComponent();

				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					// The drop is accepted before the transfer data is read, which is the order
					// the AWT drag-and-drop protocol expects for a drop.
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					// For javaFileListFlavor the transfer data is a java.util.List of
					// java.io.File, which dropExecute casts element by element.
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				// dropExecute runs inside this try, so every Exception, whether from reading the
				// transfer or from the tool it starts, is printed here and does not propagate back
				// into the AWT event dispatch.
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}
			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			// A null list ends the drop silently, without a message.
			if (fileList == null) {
				return;
			}
			EgnUtility util = new EgnUtility();

			// Both branches below end with break, so only the first dropped file is examined and
			// any further files are ignored; an empty list runs no iteration and shows nothing.
			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				String fileName = file.getName();

				// 拡張子チェック 
				if(util.expCheck(fileName, "shp") ) {
					// The analysis dialog is given the absolute path of the .shp. The new instance
					// is not stored in any variable, so everything it does starts from its
					// constructor call.
					System.out.println("dropExecute() file.getAbsolutePath()="+file.getAbsolutePath());
					// シェープファイルの内容を解析し、その結果を報告します。
					DialogShapeFileInfomationAnaLisys dlg = 
							new  DialogShapeFileInfomationAnaLisys(file.getAbsolutePath());
					break;
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String msg = "拡張子が「shp」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
		}
	}

	// シェープファイルの解析ZIP
	private class MyDropTargetShapeZipAdapter extends DropTargetAdapter {

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			try {
				Component comp = dtde.getDropTargetContext().getComponent();

				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			if (fileList == null) {
				return;
			}
			EgnUtility util = new EgnUtility();

			// Same first-file-only loop as the .shp adapter, but the check is for the zip
			// extension.
			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				String fileName = file.getName();

				// 拡張子チェック 
				if(util.expCheck(fileName, "zip") ) {
					// The analysis goes through the outer class's
					// UnzipAndShapeFileInfomationDataDisp, which first extracts the archive into
					// the temporary directory and then opens the same analysis dialog on the
					// extracted .shp.
					System.out.println("EgnTabTool01Panel: dropExecute() file.getAbsolutePath()="+file.getAbsolutePath());
					// シェープファイルの内容を解析し、その結果を報告します。
					UnzipAndShapeFileInfomationDataDisp(file.getAbsolutePath());
					break;
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String msg = "拡張子が「zip」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
		}

	}

	// シェープファイルSJIS_UTF8変換ツール
	private class MyDropTargetShapeSJIS2UTF8Adapter extends DropTargetAdapter {

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			try {
				Component comp = dtde.getDropTargetContext().getComponent();

				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				System.out.println("drop() Error ////////////");
				ex.printStackTrace();
			}			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			if (fileList == null) {
				return;
			}
			EgnUtility util = new EgnUtility();

			// The converter is created once per drop, before the loop, and is used for at most one
			// file because of the breaks below.
			EgnShapeSJIS2UTF8FileCopy fcopy = new EgnShapeSJIS2UTF8FileCopy();
					
			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				String fileName = file.getName();

				// 拡張子チェック 
				if(util.expCheck(fileName, "shp") ) {
					// フルパスのシェープファイル名に変換とファイルコピー
					String shpPAthFile = file.getAbsolutePath();
					// The regex needs four backslashes in Java source to match one literal
					// backslash, so Windows separators become forward slashes: C:\data\town.shp
					// becomes C:/data/town.shp.
					shpPAthFile = shpPAthFile.replaceAll("\\\\", "/");
					// ".shp"を".dbf"に変換する
					String dbFile = shpPAthFile.replace(".shp", ".dbf").replace(".SHP", ".DBF");
					// The converter receives the attribute table path. Continuing the example,
					// C:/data/town.shp becomes C:/data/town.dbf, and an upper-case
					// C:/DATA/TOWN.SHP becomes C:/DATA/TOWN.DBF.
					fcopy.doShapeSJIS2UTF8FileCopy(dbFile);
					break;
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String msg = "拡張子が「shp」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
		}
	}

	// シェープファイルUTF82SJIS変換ツール
	private class MyDropTargetShapeUTF82SJISAdapter extends DropTargetAdapter {

		@Override
		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		@Override
		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		@Override
		public void drop(DropTargetDropEvent dtde) {
			try {
				Component comp = dtde.getDropTargetContext().getComponent();

				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				System.out.println("EgnTabTool01Panel: MyDropTargetShapeUTF82SJISAdapter: drop() Error ////////////");
				ex.printStackTrace();
			}			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			if (fileList == null) {
				return;
			}
			EgnUtility util = new EgnUtility();

			EgnShapeUTF82SJISFileCopy fcopy = new EgnShapeUTF82SJISFileCopy();
					
			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				String fileName = file.getName();

				// 拡張子チェック 
				if(util.expCheck(fileName, "shp") ) {
					// フルパスのシェープファイル名に変換とファイルコピー
					String shpPAthFile = file.getAbsolutePath();
					shpPAthFile = shpPAthFile.replaceAll("\\\\", "/");
					// ".shp"を".dbf"に変換する
					String dbFile = shpPAthFile.replace(".shp", ".dbf").replace(".SHP", ".DBF");
					// This mirrors the SJIS-to-UTF-8 adapter: the same path rewrite from .shp to
					// .dbf, with the conversion done in the opposite direction by
					// EgnShapeUTF82SJISFileCopy.
					fcopy.doShapeUTF82SJISFileCopy(dbFile);
					break;
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String msg = "拡張子が「shp」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
		}
	}

	
	// geojsonファイル出力ツール
	private class MyDropTargetGeojsonAdapter extends DropTargetAdapter {

		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		public void drop(DropTargetDropEvent dtde) {
			try {
				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				System.out.println("EgnTabTool01Panel: MyDropTargetGeojsonAdapter: drop() Error ////////////");
				ex.printStackTrace();
			}			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			if (fileList == null) {
				return;
			}
			EgnUtility util = new EgnUtility();

			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				// Unlike the first two adapters, this one passes the absolute path rather than the
				// bare file name to expCheck.
				String shpPathFileName = file.getAbsolutePath();

				// 拡張子「.shp」チェック 
				if(util.expCheck(shpPathFileName, "shp") ) {
					shape2geojsonCreater(shpPathFileName);
					break;
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String msg = "拡張子が「shp」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
			
		}
		
	    /**
	     * geojsonファイル出力ツール
	     * @param shpPathFileName シェープファイルのパスファイル名
	     */
		private void shape2geojsonCreater(String shpPathFileName) {
			
			System.out.println("EgnTabTool01Panel: shape2geojsonCreater() shpPathFileName="+shpPathFileName);
			
			// Example: C:\data\town.shp gives C:\data\town.geojson, which createOutFileName turns
			// into the final output path; the source and output paths are then handed to the
			// writer dialog.
			String work = shpPathFileName.replace(".shp", ".geojson");
			EgnUtilityFileCopy us = new EgnUtilityFileCopy();
			String geoPathFileName = us.createOutFileName(work, "");
			
			// ＜シェープファイル・geojsonファイル変換ツール＞
			DialogShapeFileInfomationGeojsonWriter ms = 
						new DialogShapeFileInfomationGeojsonWriter(shpPathFileName, geoPathFileName);
		}
	}
	
	
	// geojsonファイル出力ツール（ZIP）
	private class MyDropZipTargetGeojsonAdapter extends DropTargetAdapter {

		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		public void drop(DropTargetDropEvent dtde) {
			try {
				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				System.out.println("EgnTabTool01Panel: MyDropZipTargetGeojsonAdapter: drop() Error ////////////");
				ex.printStackTrace();
			}			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			if (fileList == null) {
				return;
			}
			
			// 一時ディレクトリのファイルを削除する
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The temporary directory is emptied before the loop, so this happens on every drop
			// that carries a file list, even when the dropped file turns out not to be a ZIP.
			utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());
			
			EgnUtility util = new EgnUtility();

			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				System.out.println("EgnTabTool01Panel: dropExecute() file.getAbsolutePath()="+file.getAbsolutePath());
				System.out.println("EgnTabTool01Panel: dropExecute() file.getName()="+file.getName());
				String pathFileName = file.getAbsolutePath();

				// 拡張子「.zip」チェック 
				if(util.expCheck(pathFileName, "zip") ) {
					EgnUtilityShapeZip zu = new EgnUtilityShapeZip();
					// unzipShape extracts into the temporary directory, and its result is used as
					// the shapefile path for the writer, after converting backslashes to forward
					// slashes.
					String shpPathFile = zu.unzipShape(file.getAbsolutePath(), EgnStaticDefine.EGG_TMP());
					shpPathFile = shpPathFile.replaceAll("\\\\", "/");
					System.out.println("EgnTabTool01Panel: dropExecute() shpPathFile="+shpPathFile);
					pathFileName = pathFileName.replaceAll("\\\\", "/");
					// The output name is derived from the ZIP's own path, not from the extracted
					// file, so the GeoJSON is placed beside the archive: C:\data\town.zip becomes
					// C:/data/town.zip, then C:/data/town.geojson, before createOutFileName.
					String work = pathFileName.replace(".zip", ".geojson");
					EgnUtilityFileCopy us = new EgnUtilityFileCopy();
					String geoPathFileName = us.createOutFileName(work, "");
					System.out.println("EgnTabTool01Panel: dropExecute() geoPathFileName="+geoPathFileName);
					//　解凍したシェープファイルからgeojsonファイルを出力する
					shape2geojsonCreater(shpPathFile, geoPathFileName);
					break;
				} else {
					String msg = "拡張子が「zip」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
		}
		
	    /**
	     * geojsonファイル出力ツール
	     * @param shpPathFileName シェープファイルのパスファイル名
	     * @param geoPathFileNmae geojsonファイルのパスファイル名
	     */
		private void shape2geojsonCreater(String shpPathFileName, String geoPathFileNmae) {
			
			System.out.println("EgnTabTool01Panel: shape2geojsonCreater() shpPathFileName="+shpPathFileName);
			System.out.println("EgnTabTool01Panel: shape2geojsonCreater() geoPathFileNmae="+geoPathFileNmae);
			
			// ＜シェープファイル・geojsonファイル変換ツール＞
			DialogShapeFileInfomationGeojsonWriter ms = 
						new DialogShapeFileInfomationGeojsonWriter(shpPathFileName, geoPathFileNmae);
		}

	}
	

	// ポリゴンシェープファイルをポリラインへの変換ツール
	private class MyDropPolygon2PolylineAdapter extends DropTargetAdapter {

		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		public void drop(DropTargetDropEvent dtde) {
			try {
				Transferable transfer = dtde.getTransferable();
				if (transfer
						.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);
					dropExecute(fileList, dtde);
				}
			} catch (Exception ex) {
				System.out.println("EgnTabTool01Panel: MyDropPolygon2PolylineAdapter: drop() Error ////////////");
				ex.printStackTrace();
			}			
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde) {
			
			Component comp = dtde.getDropTargetContext().getComponent();

			if (fileList == null) {
				return;
			}
			EgnUtility util = new EgnUtility();


			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				System.out.println("EgnTabTool01Panel: dropExecute() file.getAbsolutePath()="+file.getAbsolutePath());
				System.out.println("EgnTabTool01Panel: dropExecute() file.getName()="+file.getName());
				String pathFileName = file.getAbsolutePath();
				// The path is normalised before the extension check, so both the converter and the
				// sidecar copying below work with forward-slash paths.
				pathFileName = pathFileName.replaceAll("\\\\", "/");

				// 拡張子「.shp」チェック 
				if(util.expCheck(pathFileName, "shp") ) {
					//　ポリゴンをポリラインに変換する
					converPolygon2Polyline(pathFileName);
					break;
				} else {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String msg = "拡張子が「shp」のファイルをドラッグして下さい。";
					utilutil.showMessage(msg);
					break;
				}
			}
		}

		private void converPolygon2Polyline(String shpPolygonPathFileName) {
			
			System.out.println("EgnTabTool01Panel: converPolygon2Polyline() shpPolygonPathFileName="+shpPolygonPathFileName);
			
			EgnUtilityFileCopy us = new EgnUtilityFileCopy();
			// The polyline .shp name is derived from the input with the "_PL" marker through
			// createOutFileName; copyFile makes the same call for each sidecar file, so the copied
			// names match the new .shp.
			String shpPolylinePathFileName = us.createOutFileName(shpPolygonPathFileName, "_PL");

			EgnShapePolygon2Polyline pg2pl = new EgnShapePolygon2Polyline();
			// When the geometry conversion reports failure, the method returns at once: no sidecar
			// files are copied and no success message is shown.
			if( ! pg2pl.changePolygon2Polyline(
					shpPolygonPathFileName,
					shpPolylinePathFileName )
					){
				System.out.println("EgnTabTool01Panel: converPolygon2Polyline() changePolygon2Polyline() Error");
				return;
			}

			// 属性ファイル コピーする
			String[] copyFiles = { ".shx", ".dbf", ".prj", ".cpg" };
			// The converter was given only the two .shp paths, so the index, attribute, projection
			// and code page files of the polygon shapefile are copied next to the new polyline
			// file here.
			if( ! copyFile(shpPolygonPathFileName, copyFiles) ){
				System.out.println("EgnTabTool01Panel: converPolygon2Polyline() copyFile() Error");
			}
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("ポリゴンのシェープファイルを基にポリラインのシェープファイルを作成しました。");
		}
		
		/**
		 * For each extension, builds the sibling path by replacing .shp, or .SHP with the
		 * extension upper-cased, skips files that do not exist, and copies the rest to their "_PL"
		 * names. Example: C:/data/town.shp with .dbf gives C:/data/town.dbf, and C:/data/TOWN.SHP
		 * gives C:/data/TOWN.DBF.
		 */
		private boolean copyFile( String shpPathFileName, String[] copyFiles) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnUtilityFileCopy us = new EgnUtilityFileCopy();
			for(int i=0;i<copyFiles.length;i++) {
				//　".shp"を置換して属性ファイル名を作成
				String orgPathFile = shpPathFileName.replace(".shp", copyFiles[i]).replace(".SHP", copyFiles[i].toUpperCase());
				// ファイルを存在チェックする
				File file = new File(orgPathFile);
				// Sidecars are optional, so a shapefile without, for example, a .prj or .cpg
				// simply gets fewer copies and the loop goes on to the next extension.
				if( ! file.exists() ) continue;
				
				//　"_PL"の文字列を挿入して属性ファイルコピー先ファイル名を作成
				String copyPathFile = us.createOutFileName(orgPathFile, "_PL");
				System.out.println("EgnTabTool01Panel: converPolygon2Polyline() orgPathFile="+orgPathFile);
				System.out.println("EgnTabTool01Panel: converPolygon2Polyline() cpyPathFile="+copyPathFile);
				// ファイルコピー
				utilutil.fileCopy(orgPathFile, copyPathFile);
			}
			
			return true;
		}
	}
	
	// ZIPを一時ディレクトリに解凍して、シェープファイルの解析結果を表示する
	private void UnzipAndShapeFileInfomationDataDisp(String absoluteZipPathFile) {
		// Clears the shared temporary directory, extracts the archive into it, and opens the
		// analysis dialog on the resulting .shp path; a null or empty result from unzipShape ends
		// the method without a dialog or message.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		utilutil.deleteFiles(EgnStaticDefine.EGG_TMP());
		
		EgnUtilityShapeZip zu = new EgnUtilityShapeZip();
		String shpPathFile = zu.unzipShape(absoluteZipPathFile, EgnStaticDefine.EGG_TMP());

		if (shpPathFile == null) {
			return;
		}
		if (shpPathFile.length() == 0) {
			return;
		}

		// ShapeFileの情報
		DialogShapeFileInfomationAnaLisys ms	= new DialogShapeFileInfomationAnaLisys(shpPathFile);

	}
	
	// 全部ShapeFile系のファイルを削除する
	private void deleteShapeFiles(String folderName) {
		File directory = new File(folderName);
        File[] filelist = directory.listFiles();
        EgnUtility util = new EgnUtility();
        for (int i=0; i<filelist.length; i++){
            if (filelist[i].isFile() ){//フォルダではない
                String fileName = filelist[i].getName();
                System.out.println("deleteShapeFiles() fileName="+fileName);
                boolean delete = false;
                if(util.expCheck(fileName, "shp") ) {
                	delete = true;
                } else if(util.expCheck(fileName, "dbf") ) {
                	delete = true;
                } else if(util.expCheck(fileName, "shx") ) {
                	delete = true;
                } else if(util.expCheck(fileName, "prj") ) {
                	delete = true;
                } else if(util.expCheck(fileName, "cpg") ) {
                	delete = true;
                }
                if(delete) {
                	filelist[i].delete();
                }
            }else if (filelist[i].isDirectory()){//フォルダの場合

            }
        }
	}

	/**
	 * JSAT色替えツール（新規・追加）
	 */
	// 住所情報CSVファイルをドロップ
	private class MyDropTargetJSATAdrColChgAdapter extends DropTargetAdapter {

		public void dragEnter(DropTargetDragEvent dtde) {
			Component comp = dtde.getDropTargetContext().getComponent();
		}

		public void dragExit(DropTargetEvent dte) {
			Component comp = dte.getDropTargetContext().getComponent();
		}

		public void drop(DropTargetDropEvent dtde) {
			
			// The wait dialog is declared outside the try so that the cleanup after the catch
			// block can reach it.
			EgnUtility util = new EgnUtility();
			
			// 待ちダイアログ
			JDialog wait = null;
			
			try {
				// レイヤーの選択をチェックする
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// A negative current layer index means no layer is selected. The method returns
				// before acceptDrop and before the wait cursor and dialog are created, so there is
				// nothing to clean up on this path.
				if(layerIndex < 0) {
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					String str = "色替え対象のレイヤを選択してからファイルをドラッグして下さい。";
					utilutil.showMessage(str);
					return;
				}
				// The layer is captured before the files are read, and dropExecute works on this
				// layer even if the selection changes while it runs.
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
				
				Transferable transfer = dtde.getTransferable();
				
				if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
					dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

					List fileList = null;
					fileList = (List) transfer
							.getTransferData(DataFlavor.javaFileListFlavor);

					// 待ちポインタをオンにする
					util.setUtilWaitCursor( null );
					// 待ちダイアログの生成
					wait = util.showWaitDialog();
					
					// The wait cursor and dialog are set up only after the drop has been accepted
					// and the list read, so dropExecute and the CSV import run while they are
					// shown.
					dropExecute(fileList, dtde, layer);
				}
			} catch (Exception ex) {
				System.out.println("EgnTabTool01Panel: MyDropTargetJSATAdrColChgAdapter: drop() Error ////////////");
				ex.printStackTrace();
			}			
			
			// 待ちポインタをオフにする
			util.setUtilDefaultCursor(null);
			// This point is reached after a normal finish and after a caught exception, so the
			// cursor reset above and the dialog disposal happen in both cases; wait is still null
			// when the flavor check failed or an exception came before showWaitDialog.
			if (wait != null) {
				wait.setVisible(false);
				wait.dispose();
				wait = null;
			}
		}

		private void dropExecute(List fileList, DropTargetDropEvent dtde, EgnLayer layer) {
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			//　ボタンからプライマリ色替えか追加色替えかを取得
			Component comp = dtde.getDropTargetContext().getComponent();
			// The cast holds because this adapter is registered only on the two JSAT JButtons
			// created in myInit.
			JButton jbtn = (JButton)comp;
			String btnText = jbtn.getText();
			boolean primFlagClear = true;
			// The first button's label contains 新規, so it gives primFlagClear = true; the second
			// button's label contains 追加 instead and gives false. The flag is passed through to
			// readCsv.
			if(btnText.indexOf("新規") >= 0) {
				primFlagClear = true;
			} else {
				primFlagClear = false;
			}
			
			if (fileList == null) {
				utilutil.showMessage("error 1");
				return;
			}
			EgnUtility util = new EgnUtility();

			String fileName = "";
			// Only the first file decides: a .csv leaves the loop with its normalised path kept in
			// fileName, and any other extension shows a message and ends the drop.
			for (int i = 0; i < fileList.size(); i++) {
				File file = (File) fileList.get(i);
				System.out.println("EgnTabTool01Panel: dropExecute() file.getAbsolutePath()="+file.getAbsolutePath());
				System.out.println("EgnTabTool01Panel: dropExecute() file.getName()="+file.getName());
				fileName = file.getAbsolutePath();
				fileName = fileName.replaceAll("\\\\", "/");

				// 拡張子「.csv」チェック 
				if(util.expCheck(fileName, "csv") ) {
					//　OK
					break;
				} else {
					utilutil.showMessage("住所情報が格納されているCSVファイルをドロップして下さい。");
					return;
				}
			}

			// 選択されているレイヤが該当住所ポリゴンか判断する
			EgnJSATUtility jsatu = new EgnJSATUtility();
			// The layer check comes after the file check, so a drop of the wrong file type is
			// reported before a layer without address data.
			if(jsatu.isJushoPolygon(layer) == false) {
				utilutil.showMessage("選択されているレイヤには住所情報が格納されていません。\n"
						+ "2020年国勢調査の住所情報を保持したポリゴンレイヤを選択状態にして下さい。");
				return;
			}
			
			EgnJSATCsvReader reader = new EgnJSATCsvReader();
			// readCsv receives the CSV path, the layer captured at drop time and the new-or-add
			// flag taken from the button label.
			reader.readCsv(fileName, layer, primFlagClear);
				
		}
	}

}
