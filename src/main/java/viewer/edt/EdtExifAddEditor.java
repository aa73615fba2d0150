/*
 * Lets the user drop an image file onto the drawing panel to add a photo figure at the GPS
 * position stored in the file's Exif data. The constructor registers a drop target on the panel. A
 * drop passes the first dropped file's path through setFileName to setPrimitive. setPrimitive
 * reads the Exif parameters, builds one primitive in one segment, stores it, records an undo
 * entry, centres the view on the position and may open the attribute dialog. removeListener
 * deactivates the drop target, and drawZukei draws a point mark only when pointX is not -1.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * <p>タイトル: EdtExifAddEditor</p>
 * <p>説明: 写真図形（exif情報付き）の追加のためのエディタ </p>
 */

public class EdtExifAddEditor extends EdtAbstractZukeiEditor {

	private EgnAbstractDrawPanel canvas = null;		//親キャンバス
    private DropTarget  target			= null;		//D&D用ハンドラ

    /**
     * A pointX of -1 means there is no position to mark, and drawZukei checks for it before
     * drawing anything.
     */
    private int pointX = -1;		//マウス座標
    private int pointY = -1;

	/**
	 * コンストラクタ
	 * @param can  親キャンバス
	 */
	public EdtExifAddEditor(EgnAbstractDrawPanel can) {
		canvas = can;
		//ドラッグアンドドロップ用リスナーの生成
		target = new DropTarget(canvas,new MyDropTargetAdapter());
	}

	/**
	 * Deactivating the drop target stops the panel from handing further drops to this editor; the
	 * field is null after the call.
	 */
	public void removeListener() {
		//ドラッグアンドドロップ用リスナーの削除
		target.setActive(false);
		target = null;
	}

    /*========================================*/
    private class MyDropTargetAdapter extends DropTargetAdapter {

		/**
		 * ドロップの際の処理
		 * @param e   コンテクスト
		 */
        public void drop(DropTargetDropEvent e) {

        	// Exceptions from reading the file list or building the figure reach the outer catch,
        	// which reports the drop as failed and shows an error message.
        	try {

        		//Windowsファイルのドロップを受け付ける
        		Transferable transfer = e.getTransferable();
                if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    //maskがActionと一致するドラッグを受け付ける
                    e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    // The file list is read only after acceptDrop, because the drag-and-drop API
                    // expects the drop to be accepted before its data is fetched.
                    java.util.List fileList =(java.util.List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
                    setFileName(e, fileList);
                }

            	// The drop counts as successful when a file list or a string flavor is present, and
            	// dropComplete is sent in finally either way.
            	boolean bSuccess = transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
            	try {

					//テキストデータ
                    String c = null;
                    if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        c = (String) transfer.getTransferData(DataFlavor.stringFlavor);
                    }
                    if (c != null) {
                    	bSuccess = true;
                    }
				}
            	catch(Exception ex) {
            		ex.printStackTrace();
				}
            	finally{
            		//ドロップ完了を通知
            		e.dropComplete(bSuccess);
            	}
            }
            catch(Exception ex) {
            	System.out.println("drop() Error ex=" + ex.toString());
            	ex.printStackTrace();
            	e.dropComplete(false);
            	new EgnUtilityUtility().showMessage("画像ファイルの追加に失敗しました。");
			}
        } //drop()

        /*-----------------------------------------------------------------------------------*/
        private void setFileName(DropTargetDropEvent me, List fileList) {
        	String pathFile = "";
        	// Only the first file of the list is used, since the loop breaks after one entry.
        	// Backslashes become forward slashes, so dir\a.jpg turns into dir/a.jpg.
        	for(int i=0; i < fileList.size(); i++){
        		File file = (File) fileList.get(i);
        		pathFile = file.getAbsolutePath();
            	pathFile = pathFile.replaceAll("\\\\","/");
                break;
        	}

			setPrimitive(me, pathFile);
        }

        /*-----------------------------------------------------------------------------------*/
		private void setPrimitive(DropTargetDropEvent me, String pathFile) {

			//底図パラメータ退避
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
			//底図生成
			canvas.repaint();

			pathFile = pathFile.replaceAll("\\\\","/");

			EgnUtility util = new EgnUtility();
			EgnUtilityExif exif = new EgnUtilityExif();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			// parametersGetter reads the file's Exif data. Results 1 and 2 abort with a message,
			// and any other value, 0 included, goes on to build the figure.
			int ret = exif.parametersGetter(pathFile);
			switch (ret) {
			case 1:	//jpgファイル（Exif）の読込みに失敗
				utilutil.showMessage("画像ファイル(Exif)の読込みに失敗しました。");
				return;

			case 2:	//GPS 情報が設定されていない
				utilutil.showMessage("このファイルはGPS情報が格納されていません。");
				return;
			}

			// The primitive gets one coordinate from the Exif latitude (ido) and longitude
			// (keido). It also stores the image path under PathFileName, which the area editors
			// read back when drawing.
			EgnAllPrimitive prim = new EgnAllPrimitive();		//プリミティブ生成 *******

			/** 座標オフセットを持つ */
			prim.addOriginalCoordinate(exif.getIdo(), exif.getKeido());

			pathFile = pathFile.replaceAll("\\\\","/");
			prim.setParameter("PathFileName", pathFile);		//画像PathFileName

			EgnUtilityImage utilImage = new EgnUtilityImage();
			BufferedImage buffImage = utilImage.getFileImage(pathFile);
			// The image is drawn 200 wide, with its height scaled to keep the aspect ratio. For a
			// 4000x3000 image, 3000/4000*200 = 150, so gazoOffset becomes {100, 75+60 = 135}: half
			// the width, and half the height plus 60.
			int ysize = (int)((double)buffImage.getHeight() / (double)buffImage.getWidth() * 200D);
			int[] xyoffset = new int[2];
			xyoffset[0] = 100;
			xyoffset[1] = (ysize /2 ) + 60;
			prim.setParameter("gazoOffset", xyoffset);

			EgnExifDrawInfo einfo = new EgnExifDrawInfo();
			einfo.setIdouBool(false);		//移動始点ー終点型
			einfo.setFileNameDisp(1); 		//表示position 横座標
			einfo.setRotate(0);
			einfo.setXSize(200);
			einfo.setYSize(ysize);
			prim.setParameter("EgnExifDrawInfo", einfo); 	//EXIF描画情報

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_EXIF);
			segment.addPrimitive(prim);

			//プリミティブをセットする
			//↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
			util.setSegmentAndDummyDB(segment);
			//↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑

			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			// The last index of the current layer's segment list is taken as the new segment's
			// index and passed to both the undo entry and the attribute dialog.
			int targetSegIndex = layerInfo.getSegmentList().size() - 1;

	        //UNDO/REDO情報を設定する
			EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);

			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
			EgnDoUndoManager._doEntry(dodo);

    		//裏底図設定
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
    		//裏底図再描画
            canvas.repaint();

    		//センタリング
    		disp(exif.getIdo(), exif.getKeido());

    		//属性データ新規入力
    		callDBEditor(targetSegIndex);
		}
    }

	/*-----------------------------------------------------------------------------------*/
	private void callDBEditor(int index) {

		// The dialog is skipped only when the layer's DB header has exactly one field, named
		// NAIYO1$ with type C. Every other header, including one with no fields, opens it in add
		// mode for the given segment index.
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		boolean call = true;
		if (header.getDBFieldNum() == 1) {
			String itemName = header.getDBField(0).getFieldName();
			if ("NAIYO1$".equals(itemName)) {
				String type = header.getDBField(0).getFieldType();
				if ("C".equals(type)) {
					call = false;
				}
			}
		}

		if (call) {
			DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(
				EgnStaticDrawParameter.getJFrame(),
				"追加（レイヤ名：" + layerInfo.getLayerName() + "）", DialogAttEditDataOneFromEditor.MODE_ADD, index);
			// Only the constructor is called on the dialog, and the reference is dropped right
			// after it.
			dialog = null;
		}
	}//callDBEditor()

	/*-----------------------------------------------------------------------------------*/
	/**
	 * 指定ポイントにセンタリングする
	 */
	private void disp(double ido, double keido) {
		EgnUtility util = new EgnUtility();
		// The position is converted with 10 as the first argument. Then po[1], negated, becomes
		// the X offset and po[0] becomes the Y offset, and the hold values are set to the same
		// offsets before repainting.
		double[] po =util.idokeido2Inner(10, ido, keido);

		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		p.setSaMeterX(po[1] * (-1.0D));
		p.setSaMeterY(po[0]);
		p.setHoldSaMeterX(p.getSaMeterX());
		p.setHoldSaMeterY(p.getSaMeterY());
		p.repaint();
	}

	/*-----------------------------------------------------------------------------------*/
	/**
	 * 図形を画面にプロットする
	 * @param g		アプリ側から渡される図形描画コンテクスト。必要な描画要求を出す。
	 */
	public void drawZukei(Graphics2D g) {

		if (pointX == -1) {
			return;
		}

	    BasicStroke widthStroke = new BasicStroke(1F);
	    g.setStroke(widthStroke);

	    //ポイントマークをプロットする（青色 きれいめ）
	    g.setColor(EgnStaticDefine.COLOR_EDIT_FILL_BLUE);
		// The mark is a filled circle 9 pixels across, centred on the point, spanning pointX-4 to
		// pointX+4.
		g.fillArc(pointX - 4, pointY - 4, 9, 9, 0, 360);
	}

}
