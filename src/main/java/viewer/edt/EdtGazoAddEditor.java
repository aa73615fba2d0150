/*
 * Lets the user place an image file on the drawing canvas as a new figure segment. Dropping a file
 * records its path and uses the drop point as the first corner, then attaches the mouse listeners.
 * Mouse movement previews a frame fitted to the image's aspect ratio, with scale and size text. A
 * left click at least 10 pixels right of and below that corner fixes the rectangle, and
 * setGazoData turns it into a primitive, a segment and an undo entry, then may open the attribute
 * dialog. The adapters share pointX/pointY (-1 means no corner yet), moveX/moveY, pathFileName and
 * xyList; a right click clears the corner.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 *画像追加エディタクラス<br>
 *
 */
public class EdtGazoAddEditor extends EdtAbstractZukeiEditor {

	/**
	 * Panel that receives the drop target and mouse listeners, is repainted on each change, and is
	 * the observer when the preview image is measured and drawn.
	 */
	private EgnAbstractDrawPanel canvas;

	/**
	 * Drop target bound to the canvas in the constructor; removeListener deactivates it and
	 * releases the reference.
	 */
	private DropTarget target;

	//マウス・リスナー
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * Both adapters are created once, so the same instances can be removed and re-added on every
     * drop without registering duplicates.
     */
    private MotionEventAdapter motionAdapter = new MotionEventAdapter();

    //現在,作成中の点座標
	private int pointX = -1;
	/**
	 * First corner of the rectangle in canvas pixels, set by a drop or a first left click; -1
	 * means no placement is in progress, and drawZukei draws nothing.
	 */
	private int pointY = -1;

	/**
	 * Second corner from the latest left click; it is only accepted when it lies at least 10
	 * pixels right of and below the first corner.
	 */
	private int pointX2 = -1;
	private int pointY2 = -1;

	//マウスの現在位置
	private int moveX = -1;
	/**
	 * Last mouse position from mouseMoved, reset to -1 whenever a corner is set or cleared, so no
	 * frame is drawn until the mouse moves again.
	 */
	private int moveY = -1;

	/**
	 * Name of the first dropped file; pathFileName holds its absolute path with backslashes turned
	 * into slashes, and is the key for the image buffer.
	 */
	private String fileName = "";
	private String pathFileName = "";

	//画像ファイルサイズ
	private int fileXSize = 0;
	/**
	 * Pixel size of the file as loaded, recorded by drawZukei when it first loads the image; used
	 * for the scale and size text.
	 */
	private int fileYSize = 0;

	//現在,作成中の座標リスト
	private ArrayList xyList = new ArrayList();

	/**
	 * Scratch reference used only within drawZukei and set back to null at its end.
	 */
	private Image image = null;


	/**
	 * Only the drop target is registered here; mouse listeners are attached after a file has been
	 * dropped.
	 */
	public EdtGazoAddEditor(EgnAbstractDrawPanel can){
		this.canvas = can;
	    //ドラッグ＆ドロップ受け入れできるCanvas
	    target = new DropTarget(canvas, new MyDropTargetAdapter());
	}


	/**
	 * 作成処理を終了する、リスナー・リムーブ処理
	 */
    public void removeListener(){
        // Detaches both adapters and deactivates the drop target, so later clicks and drops on the
        // canvas no longer reach this editor.
        canvas.removeMouseListener( mouseAdapter );
        canvas.removeMouseMotionListener( motionAdapter );
		target.setActive( false );
		target = null;
    }

    /**
     * 画像ファイルのドラッグ＆ドロップ処理を行う
     */
  	private class MyDropTargetAdapter extends DropTargetAdapter{
  	    /**
  	     * Accepts only drops carrying a file list; anything else is rejected, and any exception
  	     * during handling is printed.
  	     */
  	    public void drop(DropTargetDropEvent de) {

  	        try {
  	            Transferable transfer = de.getTransferable();

  	            if(transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)){
  	                de.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
  	                List fileList =
		              (List)transfer.getTransferData(DataFlavor.javaFileListFlavor);

  	                //********************************************
  	                setFileName(de,fileList);

  	                //X,Y座標を取得する
  	                pointX = de.getLocation().x;
  	    			pointY = de.getLocation().y;

  	    		    //マウス・リスナーの追加
  	    		    canvas.removeMouseListener( mouseAdapter );
  	    		    canvas.removeMouseMotionListener( motionAdapter );
  	    	        canvas.addMouseListener( mouseAdapter );
  	    	        canvas.addMouseMotionListener( motionAdapter );
  	    	        //エディット・フラグを作成中モードにする
  	    	        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

  	                //********************************************

  	            	//再描画を行う
  	    	        canvas.repaint();
  	    	        // Edit mode is switched on before the drop is confirmed; setGazoData switches
  	    	        // it back off once the image is placed.
  	    	        de.dropComplete(true);

  	            }else{
  	                de.rejectDrop();
  	            }
  	        }catch(Exception ex){
  	        	System.out.println("drop() Error ////////////");
  	            ex.printStackTrace();
  	        }
  	    }

    	/**
    	 * ドロップした先頭のファイル名を内部変数に格納する<br>
    	 *
    	 * @param de
    	 * @param fileList
    	 */
    	private void setFileName(DropTargetDropEvent de,List fileList){

    		// Only index 0 is read, so only the first of several dropped files is used; an empty
    		// list leaves the previous names unchanged.
    		int i = 0;
    		if (i < fileList.size()) {
    			//********************************************
    			File file = (File)fileList.get(i);
    			fileName = file.getName();
    			pathFileName = file.getAbsolutePath();

    			//区切り文字を/に変換しておく
    			pathFileName = pathFileName.replaceAll("\\\\" , "/");
    			//********************************************
    		}
    	}
  	}

    public String getFileName(){
    	return fileName;
    }

    public String getPathFileName(){
    	return pathFileName;
    }


	/**
	 * <p style="margin-bottom: 0.5em">マウスのイベント・アダプタークラス</p>
	 * <p>マウスのクリックをリスニングするクラス
	 *
	 * @see MotionEventAdapter
	 */
	class MouseEventAdapter extends MouseAdapter{
	    public void mouseClicked(MouseEvent me) {

	    	// Middle button is ignored, left button sets or completes the rectangle, and right
	    	// button cancels the pending corner.
	    	System.out.println("EdtGazoAddEditor:mouseClicked() START");

	        int btn = me.getButton();

			if( btn == MouseEvent.BUTTON2 ) {
					return;
			}

			if( btn == MouseEvent.BUTTON1 ) {
			    //最初の左クリック
			    if( pointX == -1 ) {
			        pointX = me.getX();
			        pointY = me.getY();
			       //Moving[moveX]の初期化
			       moveX = -1;
			       moveY = -1;
			       pointX2 = -1;
			       pointY2 = -1;
			       //キャンバスの再描画
			       canvas.repaint();
			    } else {
			        pointX2 = me.getX();
			        pointY2 = me.getY();

			        //二番目以降のマウスクリック
			        if( pointX2 < pointX + 10 ) {
			            return;
			        }
			        if( pointY2 < pointY + 10 ) {
			            return;
			        }


		        	int x1 = 0;
		        	int y1 = 0;
		        	int x2 = 0;
		        	int y2 = 0;
			        // Orders the corners so that (x1,y1) is the smaller and (x2,y2) the larger
			        // point in each axis.
			        if( pointX > pointX2 ){
			        	x1 = pointX2;
			        	x2 = pointX;
		        	}else{
			        	x1 = pointX;
			        	x2 = pointX2;
		        	}
			        if( pointY > pointY2 ){
			        	y1 = pointY2;
			        	y2 = pointY;
		        	}else{
			        	y1 = pointY;
			        	y2 = pointY2;
		        	}

			        //画像の縦横比に合わせた矩形にする
			        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
					// The image is looked up in the buffer by current layer and path; if it is
					// missing it is loaded from the file and buffered, and a failed load returns
					// with the corner still pending.
					BufferedImage buffImage =EgnStaticDataBuffer.getGazoImage(layerIndex , pathFileName );
					if( buffImage == null ){
						System.out.println("EdtGazoAddEditor: mouseClicked() buffImage is null !!!!!!!!!!!!!!!!!!!!!!!");
						EgnUtilityImage utilImage = new EgnUtilityImage();
						//画像ファイルを読み込む
						buffImage = utilImage.getFileImage( pathFileName );
						if( buffImage == null ) {
							System.out.println("EdtGazoAddEditor: mouseClicked() utilImage.getFileImage() is null");
							return;
						}
						EgnStaticDataBuffer.setGazoImage( layerIndex , pathFileName , buffImage );
					}
					if( buffImage == null ){
						//クリップボードバッファイメージの取り出し
						buffImage = getClipboardBufferedImage();
						if( buffImage == null ) {
							System.out.println("EdtGazoAddEditor: mouseClicked() ClipBoard is null");
							return;
						}
						//クリップボードの画像データをバッファに登録しておく
						EgnStaticDataBuffer.setGazoImage( layerIndex , "Clip Board" , buffImage );
					}

					if( buffImage != null ){
						//画像サイズ(表示サイズ)の取得
						//倍率を求め
						double hirituX = (double)( x2 - x1 )  / (double)buffImage.getWidth();
						double hirituY = (double)( y2 - y1 )  / (double)buffImage.getHeight();
						//倍率の小さい方に合わせテサイズ調整する
						if( hirituX > hirituY ){
							x2 = (int)( x1 + buffImage.getWidth() * hirituY );
						}else{
							y2 = (int)( y1 + buffImage.getHeight() * hirituX );
						}
					}

					//矩形の作成
					//SW
					int[] xy = new int[2];
					// Corners are appended in the order (x1,y1), (x2,y1), (x2,y2), (x1,y2), so
					// setGazoData finds opposite corners at indexes 0 and 2.
					xy[0] = x1;
					xy[1] = y1;
					xyList.add( xy );
					//SE
					xy = new int[2];
					xy[0] = x2;
					xy[1] = y1;
					xyList.add( xy );
					//NE
					xy = new int[2];
					xy[0] = x2;
					xy[1] = y2;
					xyList.add( xy );
					//NW
					xy = new int[2];
					xy[0] = x1;
					xy[1] = y2;
					xyList.add( xy );



			        //ズケイデータのセット
			        setGazoData();

	            	//キャンバスの再描画
			        canvas.repaint();
			        return;
			    }
			} else if( btn == MouseEvent.BUTTON3 ) {
			    //右クリックによる取消処理
			    if( pointX == -1 ) {
			        return;
			    }
			    //入力座標バッファ
			    pointX = -1;
			    pointY = -1;

			    //Moving[moveX]の初期化
			    moveX = -1;
			    moveY = -1;
			    pointX2 = -1;
			    pointY2 = -1;

            	//キャンバスの再描画
		        canvas.repaint();
			    return;
			}
		}
	}


	/**
	 * <p style="margin-bottom: 0.5em">画像作成の終了を行う<p>
	 * <p>セグメントのセットが終了したことを表す
	 */
    private void setGazoData() {
    	// Clears the pending corner and mouse state first, so the next left click starts a new
    	// rectangle.
    	pointX = -1;
    	pointY = -1;

	    //Moving[moveX]の初期化
	    moveX = -1;
	    moveY = -1;
	    pointX2 = -1;
	    pointY2 = -1;

		// Appends a copy of the first corner to close the ring, which gives five points.
		int[] xy = (int[])xyList.get(0);
		int[] addXy = new int[2];
		addXy[0] = xy[0];
		addXy[1] = xy[1];
		xyList.add( addXy );

	    //座標リスト
		EgnUtility util = new EgnUtility();
		//方角を変換をする
		xyList = util.changeDirection( xyList );
		//緯度経度に変換
		EgnInterfaceCoordinate[] coords = util.graphics2Coordinates( canvas , xyList );


		// The primitive stores only the first converted coordinate as its reference point; the
		// extent is carried by the gazoOffset and gazoSize parameters.
		EgnAllPrimitive  prim = new EgnAllPrimitive();
		//基準点を追加する
		prim.addCoordinate( coords[0].getY_ido() , coords[0].getX_keido() );

		//画像ファイル名 文字セット
		String newPathFileName = pathFileName;
		newPathFileName = newPathFileName.replaceAll("\\\\" , "/");
		prim.setParameter("PathFileName" , newPathFileName );

		//画像ファイルパッファを削除しておく
		EgnStaticDataBuffer.removeGazoImage( EgnStaticDataBuffer.getCurrentLayerIndex() , newPathFileName );

		//画像オフセット
		int[] xy1 = (int[])xyList.get(0);
		int[] xy3 = (int[])xyList.get(2);
		// Size is taken from entries 0 and 2 of the list returned by changeDirection, in pixels;
		// if they are (100,100) and (300,250), the size is 200x150 and the offset is 100x75.
		int xsize = xy3[0] - xy1[0];
		int ysize = xy3[1] - xy1[1];
		int[] xyoffset = new int[2];
		xyoffset[0] = xsize / 2;
		xyoffset[1] = ysize / 2;
		prim.setParameter("gazoOffset" , xyoffset );

		//画像サイズ
		int[] xysize = new int[2];
		int[] po1 = (int[])xyList.get(0);
		int[] po3 = (int[])xyList.get(2);
		xysize[0] = po3[0] - po1[0];
		xysize[1] = po3[1] - po1[1];
		prim.setParameter("gazoSize" , xysize );

		// The list is emptied here because mouseClicked appends to it for every placement.
		xyList.clear();

		//回転角度
		prim.setParameter("Radian" , "0.0" );

		//セグメントにセットする
		EgnSegment segment = new EgnSegment();
		segment.setZukeiKind( EgnStaticDefine.ZUKEI_KIND_GAZO );
		segment.addPrimitive( prim );
		//DUMMYダミーデータを作成して登録する
		util.setSegmentAndDummyDB( segment );


		//現在のレイヤ情報を取得する
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( EgnStaticDataBuffer.getCurrentLayerIndex() );
		// Index of the new segment, taken as the last position in the current layer's segment list
		// after setSegmentAndDummyDB; it is used for both the undo entry and the dialog.
		int targetSegIndex = layerInfo.getSegmentList().size() - 1;

		//ディープコピーを行う
	 	EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The undo entry is given the result of deepCopy rather than the segment object itself.
		EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy( segment );

		//EgnDoオブジェクトを生成する
		EgnDo dodo = new EgnDo();
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        dodo.setObject( EgnDo.KIND_SEGMENT , layerIndex , targetSegIndex , originalSegment , EgnDo.CMD_ADD );
        EgnDoUndoManager._doEntry( dodo );

        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

		//DBデータの入力
		callDBEditor( targetSegIndex );
	}


	/**
	 * DBデータの登録
	 */
	private void callDBEditor( int index ) {

		//レイヤ名を取得する
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( EgnStaticDataBuffer.getCurrentLayerIndex() );
    	EgnShapeDBHeader header = layerInfo.getDBHeader();
		// The dialog is skipped only when the layer has exactly one field, named NAIYO1$, of type
		// C; every other layout opens it in add mode for the new segment.
		boolean call = true;
		//レイヤフィールド数が１の場合
		if( header.getDBFieldNum() == 1 ) {
			String itemName = header.getDBField(0).getFieldName();
			//フィールド名がNAIYOの場合
			if( "NAIYO1$".equals(itemName)) {
				String type = header.getDBField(0).getFieldType();
				//フィールド型が文字型かを調べる
				if( "C".equals(type)) {
					call = false;
				}
			}
		}

		if( call ) {
			//ＤＢデータ編集ダイアログ表示
			DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(
   					EgnStaticDrawParameter.getJFrame(),"追加（レイヤ名："+layerInfo.getLayerName() + "）",DialogAttEditDataOneFromEditor.MODE_ADD , index );
			// The dialog's constructor does all the work, so the reference is not needed
			// afterwards.
			dialog = null;
		}
	}


	/**
	 * マウスモーション・イベント・アダプター
	 */
	class MotionEventAdapter extends MouseMotionAdapter {
		/**
		 * Stores the pointer position and repaints, which makes drawZukei redraw the preview frame
		 * as the mouse moves.
		 */
		public void mouseMoved(MouseEvent me) {
			moveX = me.getX();
			moveY = me.getY();
        	//キャンバスの再描画
	        canvas.repaint();
		}
	}


    /**
     * <P style="margin-bottom: 0.5em" >画像配置のエディタ描画メソッド</P>
     * 配置中の画像，枠と画像情報の描画を行う．
     *
     * @param g  グラフィック・コンテキスト
     */
	public void drawZukei(Graphics2D g){

        // The cross marks the first corner; the frame is drawn only once the pointer is at least
        // 10 pixels right of and below it, the same limit the click uses.
        if( pointX == -1 ) {
            return;
        }

        EgnUtility util = new EgnUtility();
        util.drawCross( g , pointX - 2 , pointY - 2 );

        if( moveX == -1 ) {
            return;
        }

        if( moveX < pointX + 10 ) {
            return;
        }
        if( moveY < pointY + 10 ) {
            return;
        }

    	int x1 = 0;
    	int y1 = 0;
    	int x2 = 0;
    	int y2 = 0;


    	x1 = pointX;
    	y1 = pointY;
    	x2 = moveX;
    	y2 = moveY;

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		//フルパスから画像をバッファから取得する
		image =EgnStaticDataBuffer.getGazoImage(layerIndex , pathFileName );

		// On the first paint for this path, the file is loaded, its original size is recorded and
		// it is resized to 300 pixels wide keeping its ratio; for example 1200x800 becomes 300x200
		// and is buffered.
		if( image == null ){
			pathFileName = pathFileName.replaceAll("\\\\" , "/");

			//初回のみ
			//画像データの取得を最適化サイズで行う
			EgnUtilityImage utilImage = new EgnUtilityImage();
			BufferedImage buffImage = utilImage.getFileImage( pathFileName );
			if( buffImage == null ) {
				System.out.println("EdtGazoAddEditor: drawZukei() utilImage.getFileImage() is null");
				return;
			}
			//サイズを格納
			fileXSize = buffImage.getWidth();
			fileYSize = buffImage.getHeight();

			//画像の最適化を行う
			int xsize = 300;
			int ysize = (int)( ( (double)buffImage.getHeight(utilImage.getImageObserver()) / (double)buffImage.getWidth(utilImage.getImageObserver())  ) * xsize );
			//画像をリサイズする
			EgnUtilityImage ui = new EgnUtilityImage();
			xsize = Math.abs(xsize);
			ysize = Math.abs(ysize);
			//画像を現在のサイズに変換する
	  		buffImage =
	  			ui.makeImage( 0 , 0 , xsize,  ysize, buffImage , new JPanel() );
	  		if( buffImage == null ) {
	  			System.out.println("EdtGazoAddEditor: drawZukei() buffImage is null");
	  			return;
	  		}
			EgnStaticDataBuffer.setGazoImage( layerIndex , pathFileName , buffImage );
			image = buffImage;
		}

		//倍率
		double hirituX = 0;
		double hirituY = 0;
		if( image != null ) {
			//倍率を求め
			hirituX = (double)( x2 - x1 )  / (double)image.getWidth( canvas ) ;
			hirituY = (double)( y2 - y1 )  / (double)image.getHeight( canvas );
			//倍率の小さい方に合わせテサイズ調整する
			if( hirituX > hirituY ){
				x2 = (int)( x1 + image.getWidth( canvas ) * hirituY );
			}else{
				y2 = (int)( y1 + image.getHeight( canvas ) * hirituX );
			}
		}

		//矩形の作成
    	Graphics2D g2d = g;
    	BasicStroke widthStroke = new BasicStroke(3f);
        g2d.setStroke( widthStroke );

        // The frame is pushed 2 pixels out at the top-left and 1 at the bottom-right, so the
        // 3-pixel stroke surrounds the image.
        Polygon p = new Polygon();
        p.addPoint( x1 - 2 , y1 - 2 );
        p.addPoint( x2 + 1 , y1 - 2 );
        p.addPoint( x2 + 1 , y2 + 1 );
        p.addPoint( x1 - 2 , y2 + 1 );
 		g.setColor( EgnStaticDefine.COLOR_EDIT_LINE_RED );
 		g.drawPolygon( p );
 		g.setColor(Color.BLACK);

 		//画像情報を表示する
 		EgnUtilityImage utilImage = new EgnUtilityImage();
 		//画像サイズを取得する
 		image.getWidth(utilImage.getImageObserver());
 		image.getHeight(utilImage.getImageObserver());

 		// Scale is the display width over the original file width, shown with two decimals; 300
 		// pixels over a 1200-pixel file shows 0.25.
 		double xb = (double)(x2 - x1) / (double)fileXSize;
 		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String bairituStr = decimalFormat.format(xb);

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		//情報（倍率）の描画
		String imageInfo1 = "倍率="+bairituStr;
		int xsize = utilutil.getStringWidthDots(g,imageInfo1);
		int ysize = utilutil.getStringHeightDots(g,imageInfo1);
		//文字の背景に白を塗る
		g.setColor(Color.WHITE);
 		// Each text line starts 25 pixels right of the frame's bottom-right corner, with baselines
 		// 30, 50 and 70 pixels below it, over a white box padded by 3 pixels.
 		g.fillRect(x2+25-3, y2+30-ysize, xsize+6, ysize+5);
		//文字色の指定と描画(倍率)はBLACK
 		g.setColor(Color.BLACK);
 		g.drawString(imageInfo1, x2+25, y2+30);

		//情報（サイズ）の描画
 		//ファイルサイズ
 		String imageInfo2 = "画像サイズ：X="+fileXSize + " Y="+fileYSize;
		xsize = utilutil.getStringWidthDots(g,imageInfo2);
		ysize = utilutil.getStringHeightDots(g,imageInfo2);
		//文字の背景に白を塗る
		g.setColor(Color.WHITE);
 		g.fillRect(x2+25-3, y2+50-ysize, xsize+6, ysize+5);
		//文字色の指定と描画(Y幅はBLACK)
 		g.setColor(Color.BLACK);
 		g.drawString(imageInfo2, x2+25, y2+50);

 		//表示サイズ
 		String imageInfo3 = "表示サイズ：X="+(x2-x1) + " Y="+(y2-y1);
		xsize = utilutil.getStringWidthDots(g,imageInfo3);
		ysize = utilutil.getStringHeightDots(g,imageInfo3);
		//文字の背景に白を塗る
		g.setColor(Color.WHITE);
 		g.fillRect(x2+25-3, y2+70-ysize, xsize+6, ysize+5);
		//文字色の指定と描画(X幅はBLACK)
		g.setColor(Color.BLACK);
		g.drawString(imageInfo3, x2+25, y2+70);

		if( image == null ){
			System.out.println("drawZukei() file getImage is null ERROR");
			System.out.println("drawZukei() ... g.drawImage()="+pathFileName);
		}else{
 			// Draws the buffered image stretched into the fitted rectangle.
 			g.drawImage( image , x1 , y1 , x2-x1 , y2-y1 , canvas );
		}
		image = null;

	}


	/**
	 * クリップボードBufferedImage取得メソッド
	 */
	private BufferedImage getClipboardBufferedImage() {
		// Reads the clipboard image and redraws it into an ARGB BufferedImage.
		return convertImageToBufferedImage( getClipboardImage() );
	}


	/**
	 * クリップボードImage取得メソッド
	 */
	private Image getClipboardImage() {
	  //システムクリップボードを取得
	  Toolkit toolkit = Toolkit.getDefaultToolkit();
	  Clipboard clipboard = toolkit.getSystemClipboard();

	  //クリップボードからデータをImage型で取得
	  try {
	    // A clipboard holding no image, or failing to read, yields null rather than an exception.
	    return (Image) clipboard.getData( DataFlavor.imageFlavor );
	  } catch( UnsupportedFlavorException e ) {
	    return null;
	  } catch( IOException e ) {
	    return null;
	  }
	}


	/**
	 * クリップボードImageからBufferedImage型に変換する<br>
	 *
	 * @param img クリップボードの画像
	 * @return 変換後の画像
	 */
	private BufferedImage convertImageToBufferedImage(Image img) {
		// Width and height come from getWidth(null) and getHeight(null), and the image is painted
		// at the origin of a new ARGB image of that size.
		BufferedImage bimg = new BufferedImage(img.getWidth(null),
			  img.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			  Graphics g = bimg.getGraphics();
			  g.drawImage(img, 0, 0, null);
			  g.dispose();
			  return bimg;
	}



}
/* END */
