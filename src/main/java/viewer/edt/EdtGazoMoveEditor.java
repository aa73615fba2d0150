/*
 * Lets the user pick an image primitive on the current layer with a left click, then drag either
 * the whole primitive (its vertex coordinates) or only the image's offset from its anchor. A click
 * runs a hit test over every segment and stores the chosen segment, its index, a mode and a deep
 * copy for undo in shared fields. Press, drag and release then act on that selection. The drag
 * adapter is attached on press and removed on release, and keeps the screen delta in movedX and
 * movedY. drawZukei uses that delta to preview the move, and release writes it into the primitives
 * and records an undo entry. A right click clears the selection.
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

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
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

public class EdtGazoMoveEditor extends EdtAbstractZukeiEditor {
	// ***********************************
	// static領域
	// ***********************************
	private static String fontKind = "";
	private static int fontType = Font.PLAIN; // 0
	private static int fontSize = 14;
	private static Font font01 =
		new Font(fontKind, fontType, fontSize);
	public static final int GAZO_YOKO_SIZE = 36;
	public static final int GAZO_TATE_SIZE = 27;
	// ***********************************
	//  インスタンス領域
	// ***********************************
	private EgnAbstractDrawPanel canvas; // 基盤
	/**
	 * Press, release and click listener, attached in the constructor for the editor's whole life.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Drag listener; it is attached only between a press on a selected segment and the release, so
	 * other mouse motion never changes the move delta.
	 */
	private MotionAdapter mouseMotion = new MotionAdapter();
	/**
	 * Screen position of the press; -1 means no drag is in progress.
	 */
	private int moveStartX = -1;
	private int moveStartY = -1;
	/**
	 * Pixel delta from the press point to the latest drag position; it is reset to 0 after release
	 * and read by drawGazo to offset the preview.
	 */
	private int movedX = 0;
	private int movedY = 0;
	/**
	 * Deep copy of the selected segment, taken at selection time before any move, and handed to
	 * the undo manager on release as the state to restore.
	 */
	private EgnSegment originalSegment =
		new EgnSegment(); // doundo用
	/**
	 * The selected segment; null means nothing is selected, which makes press and drawZukei do
	 * nothing.
	 */
	private EgnSegment targetSegment = null;
	private int targetSegmentIndex = -1;
	private static final int TARGET_MODE_POINT = 1; // pointがtarget
	private static final int TARGET_MODE_GAZO = 2; // 画像がtarget
	/**
	 * -1 while nothing is selected; otherwise TARGET_MODE_POINT moves the coordinates and
	 * TARGET_MODE_GAZO moves only the image offset.
	 */
	private int targetMode = -1; // targetのモード
	private void setTargetMode(int mode) {
		System.out.println(
			"GazoMoveEditor: setTargetMode() mode=" + mode);
		this.targetMode = mode;
	}
	private int getTargetMode() {
		return this.targetMode;
	}

	// ***********************************
	// コンストラクタ
	// ***********************************
	public EdtGazoMoveEditor(EgnAbstractDrawPanel drawPanel) {
		canvas = drawPanel; // 基盤の取得
		// Only the click listener is attached here; the drag listener is attached per drag in
		// mousePressed.
		canvas.addMouseListener(mouseAdapter);
	}
	/**
	 * Detaches both listeners, so a drag listener still attached mid-drag is removed as well.
	 */
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion); // 内部クラスからのイベントなのでこれが必要
	}
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Clears the selection, drag state and undo copy, so drawZukei stops drawing the preview.
		 */
		private void allReset() {
			targetSegment = null;
			setTargetSegmentIndex(-1);
			originalSegment = null;
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;
		}
		// マウスがプレスされた時
		public void mousePressed(MouseEvent me) {
			// A press starts a drag only after a click has selected a segment; with nothing
			// selected, the following click runs the hit test instead.
			if (targetSegment == null)
				return;
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1)
				return;
			moveStartX = me.getX();
			moveStartY = me.getY();
			// The segment stays invisible during the drag and is made visible again in
			// mouseReleased.
			targetSegment.setVisible(false);
			EgnUtility util = new EgnUtility();
			util.setUtilHandCursor(null);
			// From here on mouseDragged updates movedX and movedY until release removes the
			// listener.
			canvas.addMouseMotionListener(mouseMotion);
		}
		// マウスがリリースされた時
		public void mouseReleased(MouseEvent me) {
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1)
				return;
			// The press and release of the selecting click itself arrive while targetSegment is
			// still null, so this path only makes sure no drag listener is left attached.
			if (targetSegment == null) {
				System.out.println(
					"GazoMoveEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
				canvas.removeMouseMotionListener(mouseMotion);
				return;
			}
			EgnAbstractDrawPanel canvas =
				EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();
			// Converts the pixel delta into the panel's inner coordinates; below, the first
			// element is added to each Y_ido value and the second to each X_keido value.
			double[] xy =
				util.convGraphicMove2Inner(
					canvas,
					movedX,
					movedY);
			// Point mode gives every vertex of every primitive in the segment the same shift, and
			// replaces each coordinate array with fresh coordinate objects.
			if (getTargetMode()
				== TARGET_MODE_POINT) {
				ArrayList primitiveList =
					targetSegment.getPrimitiveList();
				Iterator pit =
					primitiveList.iterator();
				while (pit.hasNext()) {
					EgnAllPrimitive primitive =
						(EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords =
						primitive.getVerCoordinates();
					EgnInterfaceCoordinate[] entryCoords =
						new EgnCoordinate[coords.length];
					for (int i = 0;
						i < coords.length;
						i++) {
						entryCoords[i] =
							new EgnCoordinate();
						entryCoords[i].setY_ido(
							coords[i].getY_ido() + xy[0]);
						entryCoords[i].setX_keido(
							coords[i].getX_keido() + xy[1]);
					}
					primitive.setCoordinates(entryCoords);
				}
			}
			// Image mode leaves the coordinates alone and adds the raw pixel delta to gazoOffset;
			// for example, offset (20,-10) dragged by (5,8) becomes (25,-2).
			if (getTargetMode()
				== TARGET_MODE_GAZO) {
				System.out.println(
					"EdtGazoMoveEditor: mouseReleased() getTargetMode() == TARGET_MODE_GAZO");
				ArrayList primitiveList =
					targetSegment.getPrimitiveList();
				Iterator pit =
					primitiveList.iterator();
				while (pit.hasNext()) {
					EgnAllPrimitive primitive =
						(EgnAllPrimitive) pit.next();
					int[] xyoffset =
						(int[]) primitive.getParameter("gazoOffset");
					xyoffset[0] += movedX;
					xyoffset[1] += movedY;
					primitive.setParameter("gazoOffset", xyoffset);
				}
			}
			// The selection ends after every release, so a new click is needed before the next
			// drag; the segment index and originalSegment stay set for the undo entry below.
			setTargetMode(-1);
			targetSegment.setVisible(true);
			targetSegment = null;
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;
			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);
			canvas.repaint();
			// for doundo-
			EgnDo dodo = new EgnDo();
			int layerIndex =
				EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(
				EgnDo.KIND_SEGMENT,
				layerIndex,
				getTargetSegmentIndex(),
				originalSegment,
				EgnDo.CMD_MODIFY);
			EgnDoUndoManager._doEntry(dodo);
			// Clears the edit flag that the selecting click set.
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(
				false);
			canvas.repaint();
		}
		// マウスがクリックされた時
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2)
				return;
			// A right click drops the selection and then fails the BUTTON1 test.
			if (btn == MouseEvent.BUTTON3) {
				allReset();
				canvas.repaint();
			}
			if (btn == MouseEvent.BUTTON1) {
				EgnLayer layerInfo =
					EgnStaticDataBuffer.getLayer(
						EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList =
					layerInfo.getSegmentList();
				EgnLayerDrawInfo dinfo =
					layerInfo.getLayerDrawInfo();
				// The hit test runs only when the layer's draw info carries GazoDispInfo; element
				// 0 equal to 1 also allows picking by the image area, otherwise only the anchor
				// point can be picked.
				int[] selectedInfo =
					(int[]) dinfo.getParameter("GazoDispInfo");
				if (selectedInfo == null)
					return; // 表示しない
				EgnAbstractDrawPanel canvas =
					EgnStaticDrawParameter.getDrawPanel();
				Polygon polygon = new Polygon();
				EgnUtility util = new EgnUtility();
				// Not reset per segment: once anything matches, the point test is skipped for the
				// rest of the scan, while a later image hit still replaces the match.
				int maxIndex = -1;
				setTargetMode(-1);
				for (int i = 0;
					i < segmentList.size();
					i++) {
					EgnSegment segment =
						(EgnSegment) segmentList.get(i);
					ArrayList primitiveList =
						segment.getPrimitiveList();
					Iterator pit =
						primitiveList.iterator();
					while (pit.hasNext()) {
						EgnAllPrimitive primitive =
							(EgnAllPrimitive) pit.next();
						EgnInterfaceCoordinate[] coords =
							primitive.getVerCoordinates();
						int x = 0;
						int y = 0;
						// The polygon object is reused and reset before each primitive's box is
						// built.
						polygon.reset();
						// 先頭の座標だけを使う
						if (coords.length > 0) {
							Point point =
								util.inner2Graphics(
									coords[0].getX_keido(),
									coords[0].getY_ido(),
									EgnStaticDrawParameter.getDrawPanel());
							x = (int) point.getX();
							y = (int) point.getY();
						}
						// 画像情報の取得
						int[] xyoffset =
							(int[]) primitive
								.getParameter(
								"gazoOffset");
						int[] xysize =
							(int[]) primitive
								.getParameter(
								"gazoSize");
						// Top-left corner of a box centred on anchor plus offset. Example: anchor
						// (100,50), offset (20,-10) and size 36x27 give (102,27), with corners
						// (102,27), (138,27), (138,54) and (102,54).
						int x1 =
							x
								+ xyoffset[0]
								- xysize[0] / 2;
						int y1 =
							y
								+ xyoffset[1]
								- xysize[1] / 2;
						polygon.addPoint(x1, y1);
						polygon.addPoint(
							x1 + xysize[0],
							y1 + 0);
						polygon.addPoint(
							x1 + xysize[0],
							y1 + xysize[1]);
						polygon.addPoint(
							x1 + 0,
							y1 + xysize[1]);
						// 回転を考慮した
						// ポリゴンにする
						double radian =
							util.getRadian(primitive);
						// Rotates the corners by the primitive's radian about the midpoint of
						// corners 0 and 2, which is (120,40) in the example. drawGazo uses the
						// same formula, so the hit area matches the drawn frame. The int casts
						// truncate toward zero.
						int[] xx = polygon.xpoints;
						int[] yy = polygon.ypoints;
						int centerx =
							(xx[2] + xx[0]) / 2;
						int centery =
							(yy[2] + yy[0]) / 2;
						Polygon po = new Polygon();
						for (int j = 0;
							j < polygon.npoints;
							j++) {
							double dx = xx[j] - centerx;
							double dy = yy[j] - centery;
							int newx =
								(
									(int) (
										Math.cos(radian)
											* dx
											- Math.sin(radian)
												* dy));
							int newy =
								(
									(int)(
										Math.sin(radian)
											* dx
											+ Math.cos(radian)
												* dy));
							newx += centerx;
							newy += centery;
							po.addPoint(newx, newy);
						}
						polygon = po;
						// ポリゴンにする end
						// 画像の選択
						if (selectedInfo[0] == 1) {
							// Tests the click against the rotated box.
							if (polygon.contains(me.getX(), me.getY())) {
								maxIndex = i;
								targetSegment = segment;
								setTargetSegmentIndex(maxIndex);
								setTargetMode(TARGET_MODE_GAZO);
							}
						}
						// 点の選択
						if (maxIndex == -1) {
							// Accepts an anchor strictly less than 10 pixels from the click on
							// each axis; a click at x=200 matches an anchor at 191 but not at 190.
							if ((x
								> me.getX() - 10)
								&& (
									x
								< me.getX() + 10))
								if ((y
									> me.getY() - 10)
									&& (y
										< me.getY() + 10))
									{
									maxIndex = i;
									targetSegment =
										segment;
									setTargetMode(TARGET_MODE_POINT);
								}
						}
					}
				}
				// On a match, the segment is deep-copied before any change for undo and the edit
				// flag is set; with no match, all selection state is cleared.
				if (maxIndex > -1) {
					System.out.println(
						"GazoMoveEditor:MotionAdapter:mouseClicked() SEARCH SUCCESS!!!!!!!!!!");
					setTargetSegmentIndex(maxIndex);
					EgnUtilityUtility utilutil =
						new EgnUtilityUtility();
					// for undo
					originalSegment =
						(EgnSegment)utilutil.deepCopy(targetSegment);
					// for undo end
					EgnStaticDrawParameter
						.getDrawPanel()
						.setEditFlag(
						true);
					canvas.repaint();
					return;
				}
				allReset();
				return;
			}
		}
	} // MouseEvent end
	class MotionAdapter
		extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent me) {
			// The delta is measured from the press point, not from the previous drag event, so it
			// is the total move so far.
			movedX =
				me.getX() - moveStartX;
			movedY =
				me.getY() - moveStartY;
			canvas.repaint();
		}
	} // MotionAdapter end
	private void setTargetSegmentIndex(int si) {
		this.targetSegmentIndex = si;
	}
	private int getTargetSegmentIndex() {
		return this.targetSegmentIndex;
	}
	/**
	 * Draws the preview one primitive at a time; an exception from one primitive is printed and
	 * the rest are still drawn.
	 */
	public void drawZukei(Graphics2D g) {
		if (targetSegment == null)
			return;
		int layerIndex =
			EgnStaticDataBuffer.getCurrentLayerIndex();
		ArrayList primitiveList =
			targetSegment.getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while (pit.hasNext()) {
			EgnAllPrimitive primitive =
				(EgnAllPrimitive) pit.next();
			try {
				drawGazo(
					getTargetMode(),
					g,
					layerIndex,
					getTargetSegmentIndex(),
					primitive);
			} catch (Exception e) {
				System.out.println(
					"EdtGazoMoveEditor: drawZukei() e="
						+e.toString());
				e.printStackTrace();
			}
		}
	}
	/**
	 * The scaled image is cached per layer under the key segmentIndex@PathFileName, so it is
	 * loaded from file and scaled only on a cache miss; if loading or scaling returns null,
	 * nothing is drawn.
	 */
	private void drawGazo(
		int mode,
		Graphics2D g,
		int layerIndex,
		int segmentIndex,
		EgnAllPrimitive prim) {
		Graphics2D g2d = g;
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		String pathFileName =
			(String) prim.getParameter("PathFileName");
		EgnUtility util = new EgnUtility();
		double radian = util.getRadian(prim);
		// イメージ情報を取り出す
		String key2 =
			String.valueOf(segmentIndex)
				+ "@"
				+ pathFileName;
		BufferedImage buffImage =
			EgnStaticDataBuffer.getGazoImage(
				layerIndex,
				key2);
		if (buffImage == null) {
			EgnUtilityImage utilImage = new EgnUtilityImage();
			buffImage = utilImage.getFileImage(pathFileName);
			if (buffImage == null) {
				System.out.println(
					"EgnDrawGazo: drawGazo3() utilImage.getFileImage() is null");
				return;
			}
			// 指定サイズまで変更する(等倍描き)
			int[] xysize =
				(int[]) prim.getParameter("gazoSize");
			int xsize = xysize[0];
			int ysize = xysize[1];
			// Sizes are made positive for scaling only; the box below uses the signed values.
			xsize = Math.abs(xsize);
			ysize = Math.abs(ysize);
			buffImage =
				utilImage.makeImage(
					0,
					0,
					xsize,
					ysize,
					buffImage,
					new JPanel());
			if (buffImage == null) {
				System.out.println(
					"EgnDrawGazo: drawGazo3() buffImage is null");
				return;
			}
			// ハッシュに入れる
			EgnStaticDataBuffer.setGazoImage(
				layerIndex,
				key2,
				buffImage);
		} // 新しいイメージの時
		Image image = buffImage; // からのイメージを退避させる
		EgnInterfaceCoordinate[] coords =
			prim.getVerCoordinates();
		int px = 0;
		int py = 0;
		// 先頭の座標だけを使う
		if (coords.length > 0) {
			Point point =
				util.inner2Graphics(
					coords[0].getX_keido(),
					coords[0].getY_ido(),
					this.canvas);
			px = (int) point.getX();
			py = (int) point.getY();
		}
		// 画像情報の取得
		int[] xyoffset =
			(int[])prim.getParameter("gazoOffset");
		int[] xysize =
			(int[])prim.getParameter("gazoSize");
		//画像座標を算出
		int gazox =
			px
				+ xyoffset[0]
				- xysize[0] / 2;
		int gazoy =
			py
				+ xyoffset[1]
				- xysize[1] / 2;

		// 始点の座標の生成
		int[] xx =
			new int[4];
		int[] yy =
			new int[4];
		xx[0] = gazox;
		yy[0] = gazoy;
		xx[1] = gazox + xysize[0];
		yy[1] = gazoy + 0;
		xx[2] =
			gazox + xysize[0];
		yy[2] =
			gazoy + xysize[1];
		xx[3] =
			gazox + 0;
		yy[3] =
			gazoy + xysize[1];
		// In point mode the anchor follows the drag; in image mode it stays put. The box corners
		// are shifted by the delta in both modes.
		if (mode == TARGET_MODE_POINT) {
			px += movedX;
			py += movedY;
		}
		for (
			int i = 0;
			i < 4;
			i++
		) {
			// 移動
			xx[i] += movedX;
			yy[i] += movedY;
		}

		// 始点の座標のラスターデータの生成
		Polygon frame = new Polygon();
		for (int i = 0;
			i < 4;
			i++) {
			frame.addPoint(xx[i], yy[i]);
		}
		// ラジアンで回転させる
		int[] newxx = new int[4];
		int[] newyy = new int[4];
		int cx = (xx[2] + xx[0]) / 2;
		int cy = (yy[2] + yy[0]) / 2;
		Polygon po = new Polygon();
		for (int i = 0;
			i < 4;
			i++) {
			// 回転
			double dx =
				xx[i] - cx;
			double dy =
				yy[i] - cy;
			newxx[i] =
				(int) (Math.cos(radian) * dx
					- Math.sin(radian) * dy);
			newyy[i] =
				(int) (Math.sin(radian) * dx
					+ Math.cos(radian) * dy);
			newxx[i] += cx; // 復旧
			newyy[i] += cy; // 復旧
			po.addPoint(
				newxx[i],
				newyy[i]);
		}

		//////// スケール処理 ///////////////
		int saY = newyy[1] - newyy[0];
		// When the rotated top edge is level and not reversed, the image is drawn straight into the
		// unrotated box.
		if (saY == 0 && Math.cos(radian) > 0) {
			// 直行
			g.drawImage(
				image,
				xx[0],
				yy[0],
				xx[1] - xx[0],
				yy[2] - yy[1],
				this.canvas);
			BasicStroke widthStroke = new BasicStroke(3.0F);
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);
			g2d.drawPolygon(frame);
			// アフィン描画
		} else {
			// 回転処理
			double centerX = (px + xyoffset[0] + (mode == TARGET_MODE_GAZO ? movedX : 0));
			double centerY = (py + xyoffset[1] + (mode == TARGET_MODE_GAZO ? movedY : 0));
			EgnUtilityImage utilImage = new EgnUtilityImage();
			int w = image.getWidth(utilImage.getImageObserver());
			int h = image.getHeight(utilImage.getImageObserver());
			int xSize = newxx[1] - newxx[0];
			int ySize = newyy[1] - newyy[0];
			// Display width and height are the lengths of the rotated top and right edges, so they
			// match the box size up to rounding at any angle.
			int dspW = (int) Math.sqrt(Math.pow(xSize, 2) + Math.pow(ySize, 2));
			xSize = newxx[2] - newxx[1];
			ySize = newyy[2] - newyy[1];
			int dspH = (int) Math.sqrt(Math.pow(xSize, 2) + Math.pow(ySize, 2));
			AffineTransform affin = new AffineTransform();
			// 回転軸の設定
			affin.translate(
				centerX
					- dspW / 2,
				centerY
					- dspH / 2);
			// スケール設定
			double sclX = (double) dspW / (double) w;
			double sclY = (double) dspH / (double) h;
			// The rotation runs about the image's own centre, which the scale and translation
			// above place on the box centre, so image and red frame share one centre.
			affin.scale(sclX, sclY);
			// 回転設定
			affin.rotate(radian, w / 2, h / 2);
			g2d.drawImage(image, affin, null);
			BasicStroke widthStroke = new BasicStroke(3.0F);
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);
			g2d.drawPolygon(po); // 回転後のRECT
		}
		// util.drawPointPoint is drawn at the anchor, which in point mode already includes the
		// drag.
		util.drawPointPoint(g, px, py, new Color(255, 100, 100));
		// 移動変化線描画
		if (mode == TARGET_MODE_POINT) {
			util.drawPointPointZukei(
				g,
				px,
				py,
				px + xyoffset[0],
				py + xyoffset[1],
				new Color(255, 100, 100),
				2,
				1);
		}
		if (mode == TARGET_MODE_GAZO) {
			util.drawPointPointZukei(
				g,
				px,
				py,
				px + xyoffset[0] + movedX,
				py + xyoffset[1] + movedY,
				new Color(255, 100, 100),
				2,
				1);
		}
		// 画像を捨てる,終了処理
		image = null;
		buffImage = null;
	}

}
