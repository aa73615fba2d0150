/*
 * Lets the user pick a displayed image on the current layer with a left click, rotate it by
 * dragging around its center, and commit the new angle with a second left click. The constructor
 * registers only the click listener. A press on a selected target attaches the motion listener.
 * Each drag stores the pointer and repaints, and drawGazo (reached through drawZukei) derives the
 * angle from the pointer's position relative to the image center and draws the rotated preview.
 * The outer fields are shared state: a non-null searchCoords marks a selection, and rotateStartX
 * of -1 means no rotation is active.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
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

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 画像の回転を行うためのEditor
 */
public class EdtGazoRotateEditor extends EdtAbstractZukeiEditor {
	private EgnAbstractDrawPanel canvas;
	/**
	 * Added in the constructor, while mouseMotion is attached only when a press lands on an
	 * already selected target.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();
	/**
	 * Coordinates of the primitive that was hit; while this is non-null the next left click
	 * commits instead of searching.
	 */
	private EgnInterfaceCoordinate[] searchCoords = null;

	/**
	 * rotateStartX of -1 means no rotation is in progress, and drawGazo draws nothing while it
	 * holds.
	 */
	private int rotateStartX = -1;  // 回転開始X
	private int rotateStartY = -1;  // 回転開始Y
	private int currentX     = -1;  // 現在の回転終了X
	private int currentY     = -1;  // 現在の回転終了Y
	double  gl_radian = 0;         // 回転角度を計算するためのもの
	/**
	 * Captured on the repaint where the drag point still equals the start point, so gl_radian
	 * becomes the change since the press; a start at 30 degrees from the center dragged to 75
	 * degrees yields 45 degrees.
	 */
	double  gl_baseRadian = 0;     // 回転角度を計算するためのもの
	/**
	 * Refreshed from the first primitive on every drawGazo, and dataEntry adds gl_radian to it to
	 * get the stored absolute angle.
	 */
	double  primRadian = 0;        // 元のRadian

	// MOVE時に使用するデータ
	private EgnSegment originalSegment    = new EgnSegment();  // 大本のSegment
	/**
	 * While null, drawGazo draws nothing and dataEntry does nothing.
	 */
	private EgnSegment targetSegment      = null;  // 対象となるSegment
	private int        targetSegmentIndex = -1;  // 対象となるSegmentのIndex
	private EgnAllPrimitive targetPrimitive    = null;

	/**
	 * コンストラクタ
	 */
	public EdtGazoRotateEditor(EgnAbstractDrawPanel can) {
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}


	/**
	 * ModeChange時に自分自身を削除する
	 */
	public void removeListener(){
		// The motion listener is removed as well because it may have been attached by an earlier
		// press.
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}


	/**
	 * MouseListener
	 */
	class MouseEventAdapter extends MouseAdapter {
		/** マウスボタン押下時にコールされる。 */
		public void mousePressed(MouseEvent me) {
			// Presses before anything is selected are ignored, so no drag listener is attached.
			if (searchCoords == null) {
				// クリック時に該当するものが見つかっている時のみ
				return;
			}
			// 左ボタン
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1)
				return;
			rotateStartX = me.getX();
			rotateStartY = me.getY();
			currentX     = rotateStartX;
			currentY     = rotateStartY;
			if (targetSegment == null)
				System.out.println("EdtGazoRotateEditor:MouseEventAdapter:mousePressed() targetSegment is null");
			EgnUtility util = new EgnUtility();
			util.setUtilHandCursor(null);
			// Removing before adding keeps a single registration even when the user presses
			// several times.
			canvas.removeMouseMotionListener(mouseMotion);
			canvas.addMouseMotionListener(mouseMotion);
		}

		/** マウスボタンを離した時に呼び出される。 */
		public void mouseReleased(MouseEvent me) {
			EgnUtility util = new EgnUtility();
			util.setUtilDefaultCursor(null);
		}

		/** 回転角度をデータに登録する */
		public void dataEntry() {
			if (targetSegment == null)
				return;
			// Every primitive in the segment receives the same absolute angle, computed from the
			// first primitive's radian plus the drag delta.
			ArrayList   primitiveList = targetSegment.getPrimitiveList();
			Iterator    pit = primitiveList.iterator();
			while (pit.hasNext()) {
				EgnAllPrimitive primitive  = (EgnAllPrimitive) pit.next();
			    // primitive
				primitive.setParameter("Radian", String.valueOf(primRadian + gl_radian));
			}
			// Undo, Redo
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// The undo entry carries originalSegment, the deep copy taken at selection time, so
			// undo restores the pre-rotation state at this segment index in the current layer.
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex,
					getTargetSegmentIndex(), originalSegment, EgnDo.CMD_MODIFY);
			//Undo用リストに編集後の情報を登録する
			EgnDoUndoManager._doEntry(dodo);
			//編集状態フラグをｆａｌｓｅにする
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			canvas.repaint();
		}

		/** マウスボタンをクリックした時に呼び出される。ポインタを移動させてはいけない。 */
		public void mouseClicked(MouseEvent me) {
			boolean retFlag;

			int btn = me.getButton();
			// The middle button is ignored; the right button resets without a selection, and the
			// left button selects or commits.
			if(btn == MouseEvent.BUTTON2)
				return;

			if (btn == MouseEvent.BUTTON3) {
				// 右ボタン
				rightButtonClick(me);
				//再描画
				canvas.repaint();
			}
			if (btn == MouseEvent.BUTTON1) {
				// 左ボタン
				retFlag = leftButtonClick(me);
				//再描画
				if(retFlag )
					canvas.repaint();
				return;
			}
		}

		/**
		 * 左ボタンクリック時
		 */
		private boolean leftButtonClick(MouseEvent me) {
			// A selection already exists, so this click commits the angle and returns every field
			// to the idle state.
			if (searchCoords != null) {
				// ０回目(Entry)
				dataEntry();
				rotateStartX = -1;
				rotateStartY = -1;
				currentX     = -1;
				currentY     = -1;
				searchCoords = null;
				targetSegment = null;
				return true;  // repaint
			}
			// 該当Layerの取得
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();
			EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
			// Without this display info nothing can be selected; element 0 must be 1 for the
			// rotated-rectangle hit test to apply.
			int[] selectedInfo = (int[]) dinfo.getParameter("GazoDispInfo");
			if (selectedInfo == null)
				return false;  // 情報がない
			Polygon polygon = new Polygon();
			EgnUtility util = new EgnUtility();

			// 当たり判定
			int maxIndex = -1;
			// Every primitive is tested, and a later rectangle hit replaces an earlier one; the
			// 10-pixel anchor test below only runs while nothing has matched yet.
			for(int i = 0 ; i < segmentList.size() ; i++) {
				EgnSegment segment = (EgnSegment) segmentList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				Iterator    pit = primitiveList.iterator();
				while (pit.hasNext()) {
			    	EgnAllPrimitive primitive  = (EgnAllPrimitive) pit.next();
			    	// 座標値の取得
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// 当たり判定
					int x = 0;
					int y = 0;
					// Polygonに変換する
					polygon.reset();
					// 先頭の座標のみ使用する
					for (int j=0; j < coords.length; j++) {
				        // 座標をグラフィック座標系に変換
				        Point point = util.inner2Graphics(coords[j].getX_keido(), coords[j].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						x = (int) point.getX();
						y = (int) point.getY();
						break;
					}
				    int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
				    int[] xysize   = (int[])primitive.getParameter("gazoSize");
					// 表示位置
					int x1 = x + xyoffset[0] - xysize[0] / 2;
					int y1 = y + xyoffset[1] - xysize[1] / 2;
					// ４つの点
					polygon.addPoint(x1,            y1);
					polygon.addPoint(x1 + xysize[0], y1);
					polygon.addPoint(x1 + xysize[0], y1 + xysize[1]);
					polygon.addPoint(x1,            y1 + xysize[1]);

					// 表示させる分、回転させる
				    double  radian = util.getRadian(primitive);
					int[]   xx = polygon.xpoints;
					int[]   yy = polygon.ypoints;
					// The center comes from opposite corners 0 and 2, which is (120,50) in the
					// example above.
					int     centerx = (xx[2] + xx[0]) / 2;  //x中心
					int     centery = (yy[2] + yy[0]) / 2;  // y中心

					Polygon po = new Polygon();
					double  dx, dy;
				    int     newx, newy;
				    for (int j=0; j < polygon.npoints; j++) {
	            		dx = xx[j] - centerx;
	            		dy = yy[j] - centery;
	            		// 回転画像左上の位置計算(回転後座標)
	            		newx = (int) (  Math.cos(radian)*dx - Math.sin(radian)*dy);
	            		newy = (int) (  Math.sin(radian)*dx + Math.cos(radian)*dy);
	            		newx = newx + centerx;
	            		newy = newy + centery;
					    po.addPoint(newx,  newy);
				    }
					polygon = po;
					// 描画要求を受けたものだけ当たり判定
					if (selectedInfo[0] == 1 && polygon.contains(me.getX(), me.getY())) {
				    	// 近い場合
						maxIndex = i;
				    	searchCoords = coords;
				    	// 編集UNDO用に保管する
				    	targetPrimitive  = primitive;
						targetSegment      = segment;  // 対象となるSegment
						setTargetSegmentIndex(maxIndex);  // 対象となるSegmentのIndex
				    }
					//　もし、まだ判定できていない場合
					if (maxIndex == -1) {
						// Fallback test: the click must lie strictly within 10 pixels of the
						// anchor on both axes.
						if (x > me.getX() - 10 && x < me.getX() + 10 &&
								y > me.getY() - 10 && y < me.getY() + 10) {
					    	// 近い場合
							maxIndex = i;
					    	searchCoords = coords;
					    	// 編集UNDO用に保管する
					    	targetPrimitive    = primitive;
							targetSegment      = segment;
							setTargetSegmentIndex(maxIndex);
					    }
					}
				}
			}
			// 見つかった場合
			if (maxIndex > -1) {
				setTargetSegmentIndex(maxIndex);
				// 編集UNDO用に保管する
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				originalSegment          = (EgnSegment)(utilutil.deepCopy(targetSegment));
				// 表示用時に利用
				rotateStartX = me.getX();
				rotateStartY = me.getY();
				currentX     = rotateStartX;
				currentY     = rotateStartY;
				//編集状態フラグをｔｒｕｅにする
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				canvas.repaint();
				// 終了
				return true;
			} else
				searchCoords = null;
			return false;
		}

		/**
		 * 右ボタンクリック時
		 */
		private void rightButtonClick(MouseEvent me) {
			// 全データを初期化
			rotateStartX = -1;
			rotateStartY = -10;
			currentX     = -1;
			currentY     = -1;
			// Clearing these makes mousePressed and drawGazo return early, and the omitted repaint
			// leaves the last preview on screen until something else repaints.
			searchCoords = null;
			targetSegment = null;
			// ちなみに描画要求は発行しない
		}

	}


	/**
	 *
	 * MotionListener
	 *
	 */
	class MotionAdapter extends MouseMotionAdapter {
		/** マウスをドラッグさせた時に呼び出される */
		public void mouseDragged(MouseEvent me) {
			// The angle is derived from these in drawGazo during the repaint.
			currentX     = me.getX();
			currentY     = me.getY();
		    canvas.repaint();
		}
	}


	/**
	 * ターゲットセグメントのインデックスを設定します。
	 */
	private void setTargetSegmentIndex(int si) {
		targetSegmentIndex = si;
	}

	/**
	 * ターゲットセグメントのインデックスを取得します。
	 */
	private int getTargetSegmentIndex() {
		return targetSegmentIndex;
	}


	/**
	 *
	 * 図形を描画する。、たぶんRepaintごとに呼ばれるはず。
	 *
	 */
	public void drawZukei(Graphics2D g) {
		//Exifの表示を行う
		drawGazo(g);
	}

	/**
	 * Exifの表示を行います。
	 */
	public void drawGazo(Graphics2D g){
		// Drawing needs both a selected segment and an active start point; otherwise the editor
		// draws nothing.
		if (targetSegment == null) {
			System.out.println("EdtGazoRotateEditor: drawGazo() targetSegment is null : RETURN");
			return;
		}
		if(rotateStartX == -1) {
			System.out.println("EdtGazoRotateEditor: drawGazo() rotateStartX is -1 : RETURN");
			return;
		}
		// 座標値の取得
		EgnUtility util = new EgnUtility();
		// segmentの中にあるPrimitiveを分かるようにする。
		EgnAllPrimitive primitive = targetSegment.getPrimitive(0);
		// Only the first primitive determines the preview geometry and base angle.
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
	    int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
	    int[] xysize   = (int[])primitive.getParameter("gazoSize");
		int x = 0;
		int y = 0;
		int[] intX = new int[4];
		int[] intY = new int[4];
		// 先頭の座標のみ使用する
		for (int j=0; j < coords.length; j++) {
	        // 座標をグラフィック座標系に変換
	        Point point = util.inner2Graphics(coords[j].getX_keido(), coords[j].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			x = (int) point.getX();
			y = (int) point.getY();
			break;
		}
		// 表示位置
		int x1 = x + xyoffset[0] - xysize[0] / 2;
		int y1 = y + xyoffset[1] - xysize[1] / 2;
		// ４つの点
		intX[0] = x1;
		intY[0] = y1;
		intX[1] = x1 + xysize[0];
		intY[1] = y1;
		intX[2] = x1 + xysize[0];
		intY[2] = y1 + xysize[1];
		intX[3] = x1;
		intY[3] = y1 + xysize[1];
		// 回転移動して出力する
		double  centerX      = (intX[0] + intX[2]) / 2.0;  //x中心
		double  centerY      = (intY[0] + intY[2]) / 2.0;  // y中心
		// The angle is taken from the vector from the image center to the current drag point, not
		// from the start point.
		double  ysize        = currentY - centerY;
		double  xsize        = currentX - centerX;
		gl_radian = util.convXYSize2Radian(xsize, ysize);
		// On the first repaint after selection the pointer is still at the start, so the base is
		// captured here and the delta below becomes zero.
		if (rotateStartX == currentX && rotateStartY == currentY)
			gl_baseRadian = gl_radian;
		if (Double.isNaN(gl_radian)) {
			System.out.println("EdtGazoRotateEditor: drawGazo() A isNaN: RETURN");
			return;
		}
		gl_radian = gl_radian - gl_baseRadian;
		if (Double.isNaN(gl_radian)) {
			System.out.println("EdtGazoRotateEditor: drawGazo() B isNaN: RETURN");
			return;
		}
		primRadian = util.getRadian(primitive);
		int[] newIntX = new int[4];
		int[] newIntY = new int[4];
		//回転させる
		int     cx = (intX[2] + intX[0]) / 2;
		int     cy = (intY[2] + intY[0]) / 2;
		Polygon po = new Polygon();
		double  x0, y0;
		for (int i=0; i<4; i++) {
			x0 = intX[i]-cx;
			y0 = intY[i]-cy;
		   	// Corners are rotated by the total angle, the stored angle plus the drag delta, so the
		   	// red outline shows where the commit will leave the image.
		   	newIntX[i] = (int) (  Math.cos(primRadian+gl_radian)*x0 - Math.sin(primRadian+gl_radian)*y0);
		   	newIntY[i] = (int) (  Math.sin(primRadian+gl_radian)*x0 + Math.cos(primRadian+gl_radian)*y0);
		   	newIntX[i] += cx;
		   	newIntY[i] += cy;
		   	po.addPoint(newIntX[i], newIntY[i]);
		}
		//表示
		Graphics2D  g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
							 RenderingHints.VALUE_ANTIALIAS_ON);
		// 対象ファイル名
		String pathFileName = (String)targetPrimitive.getParameter("PathFileName");
		// 回転画像
		String      key2 = ""+getTargetSegmentIndex() + "@" +pathFileName;
		BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(EgnStaticDataBuffer.getCurrentLayerIndex(), key2);
		Image      image = (Image)buffImage;
		if (image != null) {
			EgnUtilityImage utilImage = new EgnUtilityImage();
			int     w = image.getWidth (utilImage.getImageObserver());
			int     h = image.getHeight(utilImage.getImageObserver());
			//四角いポリゴンの座標の距離を測る。三平方の定理
			int dspW = (int)Math.sqrt(Math.pow(newIntX[1]-newIntX[0],2)+Math.pow(newIntY[1]-newIntY[0],2));
			int dspH = (int)Math.sqrt(Math.pow(newIntX[2]-newIntX[1],2)+Math.pow(newIntY[2]-newIntY[1],2));
			// ポリゴンで取得した幅や高さをもとに画像の拡大縮小をする
			AffineTransform affin = new AffineTransform() ;
			// The transforms apply in this order: place the unrotated top-left around the center,
			// scale the image to the display size, then rotate about the image's own center, so
			// the image lines up with the red polygon.
			affin.translate( centerX-dspW/2, centerY-dspH/2 ) ;
			double sclX = (double)dspW / w;
			double sclY = (double)dspH / h;
			affin.scale( sclX, sclY ) ;
			affin.rotate( primRadian+gl_radian, w/2, h/2 );  // w/2, h/2 上書きしない
			g2d.drawImage(image, affin, null);
			affin = null;
			// 画像を囲むポリゴンを描く
			BasicStroke widthStroke = new BasicStroke(3.0F); //線の太さ
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);
			g2d.drawPolygon(po);
		} else {
			System.out.println("EdtGazoRotateEditor: drawGazo() image is null");
		}
		//画像がある地点を点で描く
		util.drawPointPoint(g, x, y, new Color(255, 100, 100));
		//画像ノオフセット値を線で引く
        util.drawPointPointZukei(g, x, y, x + xyoffset[0], y + xyoffset[1], new Color(255, 100, 100), 2, 1);
		// 解放
		image = null;
		buffImage = null;
	}


}
