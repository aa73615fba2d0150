/*
 * Lets the user copy an image segment of the current layer by selecting it and dragging the copy
 * to a new place. A left click in mouseClicked picks a segment, either by a rotated-box hit test
 * or by nearness to its first vertex, and stores it in targetSegment. A left press then records
 * the start point and attaches the motion listener, drags update movedX/movedY and repaint, and
 * drawZukei draws the selection shifted by that amount. On release the shift is converted to inner
 * coordinates, a new segment of moved copies of the primitives is built, an add entry goes to the
 * undo manager and the attribute dialog may open. All handlers share the selection and move
 * fields, which release and right click reset.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 画像複写
 */
public class EdtGazoCopyEditor extends EdtAbstractZukeiEditor{
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 14;
	private static Font font01 = new Font(fontKind,fontType,fontSize);
	public static final int GAZO_YOKO_SIZE = 36;
	public static final int GAZO_TATE_SIZE = 27;


	//********************************************************************
	// フィールド
	//********************************************************************
	private EgnAbstractDrawPanel canvas;
	/**
	 * Registered with the canvas for the editor's whole life; its handlers drive both selection
	 * and copying.
	 */
	private MouseEventAdapter 				 mouseAdapter	 = new MouseEventAdapter();			// マウスイベントアダプタ
	/**
	 * Attached only between a left press on a selection and the following release, so drags
	 * without a selection change nothing.
	 */
	private MotionAdapter							mouseMotion = new MotionAdapter();			// マウスモーションアダプタ
	/**
	 * Drag offset in screen pixels from the press point, added to each drawn corner and converted
	 * to inner units on release; e.g. press at (100,50), drag to (130,40) gives movedX 30, movedY
	 * -10.
	 */
	private int movedX = 0;									// X座標の移動値
	private int movedY = 0;									// Y座標の移動値
	/**
	 * -1 marks that no move has started; a left press sets the real start point.
	 */
	private int moveStartX = -1;								// 移動開始時のX座標値
	private int moveStartY = -1;								// 移動開始時のY座標値
	/**
	 * While null, press, release and drawZukei do nothing.
	 */
	private EgnSegment targetSegment = null;						// 編集対象
	/**
	 * Index of the selection in the current layer's segment list, used in drawGazo as part of the
	 * image cache key.
	 */
	private int targetSegmentIndex = -1;
	//********************************************************************
	// コンストラクタ
	//********************************************************************
	public EdtGazoCopyEditor(EgnAbstractDrawPanel can){
		super();
		canvas = can;
		// Only the click/press listener is attached here; the motion listener is added per move in
		// mousePressed.
		canvas.addMouseListener(mouseAdapter);
	}
	//********************************************************************
	// メソッド
	//********************************************************************
	/**
	 * リスナーの解除
	 */
	public void removeListener(){
		// Removes both listeners; the motion listener may not be attached at this moment, which
		// AWT simply ignores.
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}

	/**
	 * マウスイベントアダプタクラス
	 */
	class MouseEventAdapter extends MouseAdapter{
		/**
		 * すべてのメンバーの初期化(リセット)をする
		 */
		private void allReset(){
			// Leaves targetSegmentIndex as it is; it is only read while a segment is selected.
			targetSegment = null;
			movedX = movedY = 0;
			moveStartX = moveStartY = -1;
		}

		/**
		 * マウス押下イベントをハンドリングする
		 *  オブジェクトの移動
		 */
		public void mousePressed(MouseEvent me){
			// Selection happens in mouseClicked, which AWT delivers after press and release, so
			// the first click only selects and a later press starts the move.
			if(targetSegment == null) { return;}
			int btn = me.getButton();
			if(btn == MouseEvent.BUTTON2) { return;}			// ボタン２はキャンセル(本メソッドは利用しない)
			/** 左ボタン */
			if(btn == MouseEvent.BUTTON1) {
				// 移動開始するときのX,Y座標をセットする
				moveStartX = me.getX();
				// This anchor is what mouseDragged subtracts to get movedX/movedY.
				moveStartY = me.getY();
				EgnUtility util = new EgnUtility();
				util.setUtilHandCursor(null);
				// Added per move and removed again on release, so drag tracking lasts one
				// press-release cycle.
				canvas.addMouseMotionListener(mouseMotion);
				return;
			}
		}

		/**
		 * マウスリリースイベントをハンドリングする
		 *  移動量だけずらした複写を作成し、属性修正ダイアログを表示する
		 */
		public void mouseReleased(MouseEvent me){
			// Reached on the release of the selecting click itself, because its click event only
			// arrives after the release.
			if(targetSegment == null) {
				System.out.println("GazoCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");																// 対象外
				canvas.removeMouseMotionListener(mouseMotion);
				return;
			}

			// Any button other than 2 and 3 falls through, so the copy is made on a left release.
			int btn = me.getButton();
			if(btn == MouseEvent.BUTTON2) { return;}										// ボタン２はキャンセル(本メソッドは利用しない)
			/** 右ボタン */
			if(btn == MouseEvent.BUTTON3) { return;}
			/** 左ボタン */
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			// From here on canvas is the local panel from EgnStaticDrawParameter, not the field,
			// for conversion, listener removal and repaint.
			EgnUtility util = new EgnUtility();
			// xy holds the drag shift in inner units; a release without a drag gives a zero shift
			// and a copy at the same place.
			double [] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

			/** データの複写 */
			ArrayList primitiveList = targetSegment.getPrimitiveList();
			EgnSegment newSegment = new EgnSegment();
			newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GAZO);
			newSegment.setVisible(true);
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			Iterator pit = primitiveList.iterator();
			while(pit.hasNext()) {
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate [] coords = primitive.getVerCoordinates();
				// The new coordinates carry only the shifted Y_ido and X_keido values.
				EgnInterfaceCoordinate [] entryCoords = new EgnCoordinate[coords.length];
				for(int i=0;i<coords.length;i++) {
					entryCoords[i] = new EgnCoordinate();
					// y_idoに加える xy[0]がそれに該当する
					entryCoords[i].setY_ido(coords[i].getY_ido()+xy[0]);
					// x_keidoに加える xy[1]がそれに該当する
					entryCoords[i].setX_keido(coords[i].getX_keido()+xy[1]);
				}
				// 複写する
				EgnAllPrimitive newPrimitive = (EgnAllPrimitive)utilutil.deepCopy(primitive);
				// 座標のセットをする
				newPrimitive.setCoordinates(entryCoords);
				// Each source primitive yields one moved copy, in the same order.
				newSegment.addPrimitive(newPrimitive);
			}
			util.setSegmentAndDummyDB(newSegment);
			// The source's DB record is set on the copy after setSegmentAndDummyDB has handled it.
			newSegment.setDBRecord(targetSegment.getDBRecord());

			// 選択時にしたもの初期化
			targetSegment = null;
			// Clearing the selection before repaint makes drawZukei stop drawing the moving
			// preview.
			movedX = movedY = 0;
			moveStartX = moveStartY = -1;

			util.setUtilDefaultCursor(null);

			canvas.removeMouseMotionListener(mouseMotion);

			canvas.repaint();

			/** データバッファへ取り込み */
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			// The new segment is taken to be the last of the current layer's list; idx identifies
			// it for the undo entry and the dialog.
			int idx = layerInfo.getSegmentList().size()-1;
			// The undo entry receives a deepCopy, not newSegment itself.
			EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,idx,sg,EgnDo.CMD_ADD);
			// Records the addition as an add command for this layer and index.
			EgnDoUndoManager._doEntry(dodo);					// DoUndoManagerに登録する

			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

			canvas.repaint();

			/** 属性修正ダイアログの表示 */
			callDBEditor(idx);
		}
		/**
		 * Opens the attribute dialog in add mode for the segment at index on the current layer,
		 * except when its table has exactly one field.
		 */
		private void callDBEditor(int index){
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			/** 項目がNAIYO1$(型C)の1つだけの場合は、属性修正ダイアログを表示しない */
			EgnShapeDBHeader header = layerInfo.getDBHeader();

			boolean call = true;
			// E.g. a header whose single field is NAIYO1$ of type C sets call false; a second
			// field, another name or another type keeps it true.
			if(header.getDBFieldNum() == 1) {
				String itemName = header.getDBField(0).getFieldName();
				if("NAIYO1$".equals(itemName)) {
					String type = header.getDBField(0).getFieldType();
					if("C".equals(type)) {
					 call = false;
					}
				}
			}

			if(call){
				DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),"複写（レイヤ名："+layerInfo.getLayerName()+"）",DialogAttEditDataOneFromEditor.MODE_ADD,index);
				// Only the construction is needed here; no reference to the dialog is kept.
				dialog = null;
			}
		}
		/**
		 * マウスクリックイベントをハンドリングする
		 */
		public void mouseClicked(MouseEvent me){
			int btn = me.getButton();
			if(btn == MouseEvent.BUTTON2) { return;}										// ボタン２はキャンセル(本メソッドは利用しない)

			/** 右ボタン */
			if(btn == MouseEvent.BUTTON3) { allReset();
										 // Right click drops the selection and move state and
										 // repaints so the preview disappears.
										 canvas.repaint();
										 return;
			}
			/** 左ボタン */
			if(btn == MouseEvent.BUTTON1) {
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList = layerInfo.getSegmentList();
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
				// Without this layer parameter no selection is attempted and the previous
				// selection stays; its first element equal to 1 enables the box hit test.
				int [] selectedInfo = (int [])dinfo.getParameter("GazoDispInfo");
				if(selectedInfo == null) { return;}

				// 比較用のポリゴンを用意する
				Polygon polygon = new Polygon();
				EgnUtility util = new EgnUtility();
				// Stays -1 until a segment matches; box hits overwrite earlier ones, so the last
				// hit segment wins, while the near-point test only applies while nothing has
				// matched.
				int maxIndex = -1;

				for(int i=0;i<segmentList.size();i++) {
					EgnSegment segment = (EgnSegment)segmentList.get(i);
					ArrayList primitiveList = segment.getPrimitiveList();
					Iterator pit = primitiveList.iterator();
					while(pit.hasNext()) {
						EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
						EgnInterfaceCoordinate [] coords = primitive.getVerCoordinates();
						int x=0,y=0;
						// Emptied per primitive, since the rotated box replaces it at the end of
						// each pass.
						polygon.reset();
						// Only the first vertex is read; with no vertices x and y stay 0.
						for(int j=0;j<coords.length;j++) {
							// 画面座標を求める
							Point point = util.inner2Graphics(coords[j].getX_keido(),coords[j].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
							x = (int)point.getX();
							y = (int)point.getY();
							// 先頭の座標のみ使用する
							break;
						}
						int [] xyoffset = (int [])primitive.getParameter("gazoOffset");
						int [] xysize = (int [])primitive.getParameter("gazoSize");

						// The box is centred on the first vertex plus gazoOffset: vertex
						// (100,200), offset (10,0), size (40,20) gives x1=90, y1=190 and corners
						// (90,190),(130,190),(130,210),(90,210).
						int x1 = x +xyoffset[0] - xysize[0]/2;
						int y1 = y +xyoffset[1] - xysize[1]/2;
						// こっちの場合の比較は、左上をスタートとして、左回り設定
						polygon.addPoint(x1,y1);
						polygon.addPoint(x1+xysize[0],y1+0);
						polygon.addPoint(x1+xysize[0],y1+xysize[1]);
						polygon.addPoint(x1+0,y1+xysize[1]);

						// 回転を求める
						double radian = util.getRadian(primitive);
						// 回転した角度をそれぞれの点に加える
						int [] xx = polygon.xpoints;
						int [] yy = polygon.ypoints;
						// Midpoint of opposite corners 0 and 2, which is (110,200) in the example
						// above.
						int centerx = (xx[2] + xx[0])/2;
						int centery = (yy[2] + yy[0])/2;
						Polygon po = new Polygon();
						for(int j1=0;j1<polygon.npoints;j1++) {
							// 回転をする・・・回転の公式より
							double dx = xx[j1] - centerx;
							double dy = yy[j1] - centery;
							// Rotation about that centre, truncated to int; with radian 0 every
							// corner stays where it was.
							int newx = (int)(Math.cos(radian) * dx - Math.sin(radian) * dy);
							int newy = (int)(Math.sin(radian) * dx + Math.cos(radian) * dy);
							newx = newx + centerx;
							newy = newy + centery;
							po.addPoint(newx,newy);
						}
						polygon = po;

						// 座標内判定する
						if(selectedInfo[0] == 1) {
							// The test uses the rotated box, so a click inside a turned image
							// selects it.
							if(polygon.contains(me.getX(),me.getY())) {
								maxIndex = i;
								targetSegment = segment;
								setTargetSegmentIndex(maxIndex);
							}
						}

						// Fallback: a click less than 10 pixels from the first vertex on both axes
						// selects, e.g. a click at (105,195) for vertex (100,200).
						if(maxIndex == -1 && (me.getX() - 10) < x && x < (me.getX() + 10) &&
							 (me.getY() - 10) < y && y < (me.getY() + 10)){
							maxIndex = i;
							targetSegment = segment;
						}
					}
				}
				// The index is stored here for near-point matches too, and the edit flag stays set
				// until the copy is made.
				if(maxIndex > -1) {
					setTargetSegmentIndex(maxIndex);
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					canvas.repaint();			// DrawZukei()を呼び込み
					return;
				}else {
					// A miss on every primitive clears any earlier selection.
					targetSegment = null;
					return;
				}
			}
		}
	}

	/**
	 * マウスモーションアダプタクラス
	 */
	class MotionAdapter extends MouseMotionAdapter{
		/**
		 * マウスドラッグイベントをハンドリングする
		 */
		public void mouseDragged(MouseEvent me){
			// The offset is measured from the press point each time, so every drag event replaces
			// the previous shift rather than adding to it.
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;
			canvas.repaint();
		}
	}
	private void setTargetSegmentIndex(int si){
		targetSegmentIndex = si;
	}
	private int getTargetSegmentIndex(){
		return targetSegmentIndex;
	}

	/**
	 * 図形を描画する
	 *  選択中の画像を移動量だけずらして描く
	 * @param g Graphics2D
	 */
	public void drawZukei(Graphics2D g){
		if(targetSegment == null) { return;}																			// 対象外

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// ---------------------------------------------
		//・座標→画面変換
		//・Graphics2Dでイメージを書き出す際に、Transform変換して描くことができる
		//---------------------------------------------
		ArrayList primitiveList = targetSegment.getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while(pit.hasNext()) {
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			// A failure on one primitive is printed and the remaining primitives are still drawn.
			try{
				drawGazo(g,layerIndex,getTargetSegmentIndex(),primitive);
			}catch(Exception e){
				System.out.println("EdtGazoCopyEditor: drawZukei() e="+e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws one image primitive at its screen place plus movedX/movedY, rotated by its radian,
	 * framed in red, with its representative point and a line to the offset centre.
	 */
	private void drawGazo(Graphics2D g,int layerIndex,int segmentIndex,EgnAllPrimitive  prim){
		Graphics2D g2d = g;
		// 読み込んだ画像をなめらかなものにする
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		String pathFileName = (String)prim.getParameter("PathFileName");
		// 回転を求める
		EgnUtility util = new EgnUtility();
		double radian = util.getRadian(prim);
		// The cache is per layer and keyed by segment index and file path, e.g. segment 3 gives
		// "3@" followed by the path.
		String key2 = String.valueOf(segmentIndex) + "@" + pathFileName;
		BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(layerIndex,key2);
		// ---------------------------------------------
		//・画像イメージをイメージバッファに読み込む
		//・読み込んだ画像をリサイズして表示させる
		//---------------------------------------------
		if(buffImage == null){
			// On a cache miss the file is loaded, scaled to the absolute gazoSize and stored under
			// the key for later repaints; if loading or scaling fails, nothing is drawn.
			EgnUtilityImage utilImage = new EgnUtilityImage();
			buffImage = utilImage.getFileImage(pathFileName);
			if(buffImage == null) { System.out.println("EgnDrawGazo: drawGazo3() utilImage.getFileImage() is null"); return;}
			// そのサイズで画像を表示する
			int [] xysize = (int [])prim.getParameter("gazoSize");
			int xsize = xysize[0];
			int ysize = xysize[1];

			xsize = Math.abs(xsize);
			ysize = Math.abs(ysize);
			// 縮小拡大を行う(画像データ、描画幅、描画高さ、描画先、イメージオブザーバー)
			buffImage = utilImage.makeImage(0,0,xsize,ysize,buffImage,new JPanel());
			if(buffImage == null) { System.out.println("EgnDrawGazo: drawGazo3() buffImage is null"); return;}
			EgnStaticDataBuffer.setGazoImage(layerIndex,key2,buffImage);
		}
		Image image = (Image)buffImage;
		int px = 0;
		int py = 0;

		EgnInterfaceCoordinate [] coords = prim.getVerCoordinates();
		// Only the first vertex is used as the anchor, as in the hit test.
		for(int i=0;i<coords.length;i++) {
			// 画面座標を求める
			Point point = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
			px = (int)point.getX();
			py = (int)point.getY();
			break;
		}
		int [] xyoffset = (int [])prim.getParameter("gazoOffset");
		int [] xysize = (int [])prim.getParameter("gazoSize");

		// Same box as the hit test in mouseClicked, built before the shift is applied.
		int gazox = px + xyoffset[0] - xysize[0]/2;
		int gazoy = py + xyoffset[1] - xysize[1]/2;
		int [] xx = new int[4];
		int [] yy = new int[4];

		xx[0] = gazox;
		yy[0] = gazoy;
		xx[1] = gazox+xysize[0];
		yy[1] = gazoy+0;
		xx[2] = gazox+xysize[0];
		yy[2] = gazoy+xysize[1];
		xx[3] = gazox+0;
		yy[3] = gazoy+xysize[1];

		// 変化したものを再設定する
		px += movedX;
		py += movedY;

		for(int i=0;i<4;i++){
			xx[i] += movedX;
			yy[i] += movedY;
		}

		// The unrotated shifted box, drawn only in the axis-aligned branch.
		Polygon frame = new Polygon();
		// セレクトされていることがわかるようにするため、線で囲っている
		for(int i=0;i<4;i++){
			frame.addPoint(xx[i],yy[i]);
		}

		// 回転した角度をそれぞれの点に加える
		int [] newxx = new int[4];
		int [] newyy = new int[4];
		// Same rotation formula as the hit test, so the drawn outline matches the clickable area.
		int cx = (xx[2] + xx[0])/2;
		int cy = (yy[2] + yy[0])/2;
		Polygon po = new Polygon();
		for(int i=0;i<4;i++) {
			// 回転をする・・・回転の公式より
			double dx = xx[i] - cx;
			double dy = yy[i] - cy;
			newxx[i] = (int)(Math.cos(radian) * dx - Math.sin(radian) * dy);
			newyy[i] = (int)(Math.sin(radian) * dx + Math.cos(radian) * dy);
			newxx[i] = newxx[i] + cx;
			newyy[i] = newyy[i] + cy;
			po.addPoint(newxx[i],newyy[i]);
		}

		// A zero vertical rise on the rotated top edge (after truncation), with the edge not
		// reversed, means the image is drawn axis-aligned into the shifted box, without an affine transform.
		int saY = newyy[1] - newyy[0];
		// Radian 0 gives saY 0 and cosine 1 and takes this branch; radian pi also gives saY 0 but
		// cosine -1, so the affine branch draws it turned.
		if(saY == 0 && Math.cos(radian) > 0) {
			// Width xx[1]-xx[0] and height yy[2]-yy[1] equal gazoSize, stretching the image over
			// the shifted box.
			g.drawImage(image,xx[0],yy[0],(xx[1]-xx[0]),(yy[2]-yy[1]),canvas);

			BasicStroke widthStroke = new BasicStroke(3.0f);
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);
			g2d.drawPolygon(frame);
		}else {
			// Equals the shifted box centre, px plus gazoOffset.
			double centerX = px + xyoffset[0];
			double centerY = py + xyoffset[1];

			EgnUtilityImage utilImage = new EgnUtilityImage();
			// Pixel size of the cached image, the source side of the scaling.
			int w = image.getWidth(utilImage.getImageObserver());
			int h = image.getHeight(utilImage.getImageObserver());

			int xSize = newxx[1] - newxx[0];
			int ySize = newyy[1] - newyy[0];

			// dspW is the length of the rotated top edge and dspH that of the right edge; rotation
			// keeps lengths, so both match gazoSize up to int truncation.
			int dspW = (int)Math.sqrt(Math.pow(xSize,2)+Math.pow(ySize,2));

			xSize = newxx[2] - newxx[1];
			ySize = newyy[2] - newyy[1];

			int dspH = (int)Math.sqrt(Math.pow(xSize,2)+Math.pow(ySize,2));

			AffineTransform affin = new AffineTransform();
			// Applied to image points in reverse order: the image is rotated about its own centre,
			// scaled to dspW by dspH, then placed with its centre at (centerX,centerY).
			affin.translate(centerX-dspW/2,centerY-dspH/2);// 移動する
			double sclX = (double)dspW/(double)w;
			// E.g. a 20-pixel-wide cached image shown at dspW 40 gives sclX 2.0.
			double sclY = (double)dspH/(double)h;
			// sclX,sclY分伸張する
			affin.scale(sclX,sclY);
			// 第1引数は角度、第2引数・第3引数は中心を指定する
			affin.rotate(radian,w/2,h/2);
			// 画像イメージ作成されたものを、affinでとる
			g2d.drawImage(image,affin,null);

			BasicStroke widthStroke = new BasicStroke(3.0f);
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);
			// Here the outline is the rotated polygon, not the unrotated frame.
			g2d.drawPolygon(po);
		}
		// 点（代表点）を描く
		util.drawPointPoint(g,px,py,new Color(255,100,100));
		// 線（ヨコの線）を描く
		util.drawPointPointZukei(g,px,py,(px+xyoffset[0]),(py+xyoffset[1]),new Color(255,100,100),2,1);

		// Only the local references are dropped; the cached image stays in the data buffer.
		image = null;
		buffImage = null;
	}
}
