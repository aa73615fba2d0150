/*
 * Lets the user pick an image primitive on the current layer with a left click, resize it with the
 * mouse wheel, and commit the new size with a second left click. The mouse listener is attached at
 * construction, and a successful pick adds the wheel listener, which changes expand and repaints.
 * While a segment is selected, drawZukei previews it with its stored size scaled by expand.
 * Committing writes the scaled size into "gazoSize", rebuilds the cached image under the key
 * "segmentIndex@PathFileName", and records an undo entry holding the copy taken at pick time; a
 * right click drops the selection without changing data.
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
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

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

public class EdtGazoExpandEditor extends EdtAbstractZukeiEditor {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 14;
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private WheelAdapter wheelAdapter = new WheelAdapter();
	/**
	 * Preview scale applied to the stored "gazoSize"; 1.0 means unchanged, and each wheel notch
	 * moves it by 0.01.
	 */
	private double expand = 1.0;
	/**
	 * Null means nothing is selected: drawZukei draws nothing and the next left click starts a new
	 * pick.
	 */
	private EgnSegment targetSegment = null;
	/**
	 * Deep copy of the selected segment taken at pick time, handed to the undo entry on commit.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	/**
	 * Position of the selected segment in the layer's segment list; it is also the first part of
	 * the image cache key.
	 */
	private int targetSegmentIndex = -1;
	/**
	 * Cleared on every commit; setGazoData returns early when it is null.
	 */
	private ArrayList xyList = new ArrayList();

	/**
	 * Only the click listener is registered here, so the wheel cannot change expand until a
	 * segment has been picked.
	 */
	public EdtGazoExpandEditor(EgnAbstractDrawPanel can) {

		canvas = can;
		canvas.addMouseListener(mouseAdapter);

	}

	/**
	 * Detaches both listeners; the wheel listener may not be registered, and AWT ignores removal
	 * of a listener it does not hold.
	 */
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseWheelListener(wheelAdapter);
	}
	
	class MouseEventAdapter extends MouseAdapter {

		public void mouseReleased(MouseEvent me) {

		}

		/**
		 * Left click either commits a pending resize or picks a new target, right click cancels,
		 * and the middle button does nothing.
		 */
		public void mouseClicked(MouseEvent me) {

			int btn = me.getButton();

			if (btn == MouseEvent.BUTTON2) {
				return;

			} else if (btn == MouseEvent.BUTTON3) {
				// Cancel: expand returns to 1.0 and nothing is written to the segment or the undo
				// history.
				canvas.removeMouseWheelListener(wheelAdapter);
				targetSegment = null;
				expand = 1.0;
				canvas.repaint();
				return;

			} else if (btn == MouseEvent.BUTTON1) {

				// A second left click while a target exists commits the resize instead of picking
				// again.
				if (targetSegment != null) {
					canvas.removeMouseWheelListener(wheelAdapter);
					setGazoData();
					targetSegment = null;
					canvas.repaint();
					return;
				}
				// Each new pick starts from the stored size.
				expand = 1.0;
				
				Polygon polygon = new Polygon();

				int i, j;

				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList = layerInfo.getSegmentList();
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
				int[] selectedInfo = (int[]) dinfo.getParameter("GazoDispInfo");
				// Without the layer's "GazoDispInfo" setting, nothing can be picked; index 0 equal
				// to 1 enables hit testing inside the rotated image outline.
				if (selectedInfo == null) return;

				EgnUtility util = new EgnUtility();

				EgnSegment segment;
				EgnAllPrimitive primitive;
				ArrayList primitiveList;
				Iterator pit;

				int maxIndex = -1;

				// Scans every primitive of every segment, and a later hit overwrites an earlier
				// one, so the last match in list order wins.
				for (i = 0; i < segmentList.size(); i++) {

					segment = (EgnSegment) segmentList.get(i);
					primitiveList = segment.getPrimitiveList();

					pit = primitiveList.iterator();

					while (pit.hasNext()) {

						primitive = (EgnAllPrimitive) pit.next();
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

						int x = 0;
						int y = 0;
						polygon.reset();

						// The break keeps only the first vertex, converted to screen pixels, as
						// the anchor; with no vertices the anchor stays at 0,0.
						for (j = 0; j < coords.length; j++) {
							Point point = util.inner2Graphics(coords[j]
									.getX_keido(), coords[j].getY_ido(),
									EgnStaticDrawParameter.getDrawPanel());

							//最初の頂点を基準点とする
							x = (int) point.getX();
							y = (int) point.getY();
							break;
						}

						int[] xyoffset = (int[]) primitive.getParameter("gazoOffset");
						int[] xysize = (int[]) primitive.getParameter("gazoSize");

						// The rectangle is centred on anchor plus offset, e.g. anchor (100,50),
						// offset (20,10), size (40,30) gives x1=100, y1=45 and corners (100,45),
						// (140,45), (140,75), (100,75).
						int x1 = x + xyoffset[0] - xysize[0] / 2;
						int y1 = y + xyoffset[1] - xysize[1] / 2;
						polygon.addPoint(x1, y1);		//0左上
						polygon.addPoint(x1 + xysize[0], y1 + 0);	//1右上
						polygon.addPoint(x1 + xysize[0], y1 + xysize[1]);	//2右下
						polygon.addPoint(x1 + 0, y1 + xysize[1]);	//3左下

						double radian = util.getRadian(primitive);

						//中心点で回転
						int newx, newy;
						//get center
						int[] xx = polygon.xpoints;
						int[] yy = polygon.ypoints;
						// Centre from opposite corners 0 and 2, here (120,60).
						int centerx = (xx[2] + xx[0]) / 2;
						int centery = (yy[2] + yy[0]) / 2;
						Polygon po = new Polygon();
						for (int j1 = 0; j1 < polygon.npoints; j1++) {
							double dx = xx[j1] - centerx;
							double dy = yy[j1] - centery;

							// Rotates each corner about that centre by the primitive's angle;
							// results are truncated to whole pixels.
							newx = (int) (Math.cos(radian) * dx - Math.sin(radian) * dy);
							newy = (int) (Math.sin(radian) * dx + Math.cos(radian) * dy);
							newx = newx + centerx;
							newy = newy + centery;
							po.addPoint(newx, newy);
						}

						polygon = po;

						if (selectedInfo[0] == 1 && polygon.contains(me.getX(), me.getY())) {

							maxIndex = i;
							targetSegment = segment;
							setTargetSegmentIndex(maxIndex);

						}

						if (maxIndex == -1) {
							// Fallback used only while nothing has matched yet: the anchor must
							// lie strictly within 10 pixels of the click on both axes.
							if (x > me.getX() - 10 && x < me.getX() + 10) {
								if (y > me.getY() - 10 && y < me.getY() + 10) {
									maxIndex = i;
									targetSegment = segment;
								}
							}
						}

					}

				}

				// A hit enables wheel resizing, sets the panel's edit flag, and snapshots the
				// segment before any change so undo can restore it.
				if (maxIndex > -1) {
					setTargetSegmentIndex(maxIndex);
					canvas.addMouseWheelListener(wheelAdapter);
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					
					//save for undo
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment);
					
					canvas.repaint();

					return;
				} else {
					targetSegment = null;
					return;
				}
			}

		}

	}

	/**
	 * Applies expand to the first primitive of the target segment only and refreshes the cached
	 * image so the next paint shows the committed size.
	 */
	private void setGazoData() {

		if (xyList == null) return;

		ArrayList primitiveList = targetSegment.getPrimitiveList();
		EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get(0);

		int[] xysize = (int[]) primitive.getParameter("gazoSize");
		
		// Example: stored 200x100 with expand 1.25 gives 250x125; fractions are truncated.
		int xsize = (int) ((double) xysize[0] * expand);
		int ysize = (int) ((double) xysize[1] * expand);

		xsize = Math.abs(xsize);
		ysize = Math.abs(ysize);
		
		// The array read from the primitive is updated in place and then set back on it.
		xysize[0] = xsize;
		xysize[1] = ysize;
		primitive.setParameter("gazoSize", xysize);
		
		EgnUtilityImage utilImage = new EgnUtilityImage();
		// Reloads the source image and scales it to the new size under the same key drawGazo looks
		// up, replacing the old cached entry.
		BufferedImage buffImage = utilImage.getFileImage(primitive);

		EgnUtilityImage ui = new EgnUtilityImage();
		xsize = Math.abs(xsize);
		ysize = Math.abs(ysize);
		buffImage = ui.makeImage(0, 0, xsize, ysize, buffImage, new JPanel());

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		String pathFileName = (String) primitive.getParameter("PathFileName");
		String key2 = String.valueOf(getTargetSegmentIndex()) + "@" + pathFileName;
		EgnStaticDataBuffer.setGazoImage(layerIndex, key2, buffImage);

		buffImage = null;

		EgnDo dodo = new EgnDo();
		// The undo entry carries the pre-edit copy, so undoing restores the size from before the
		// pick.
		dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, getTargetSegmentIndex(), originalSegment, EgnDo.CMD_MODIFY);
		EgnDoUndoManager._doEntry(dodo);

		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		xyList.clear();
		canvas.repaint();
		return;

	}

	class WheelAdapter implements MouseWheelListener {

		/**
		 * Each event moves expand by one 0.01 step whatever the rotation count; a shrink that
		 * would go below 0.001 is refused, so starting from 1.0 it stops near 0.01.
		 */
		public void mouseWheelMoved(MouseWheelEvent me) {

			int rotation = me.getWheelRotation();
			me.getScrollAmount();

			if (rotation < 0) {
				expand += 0.01;
			} else if (rotation > 0) {
				double wk = expand - 0.01;
				if (wk < 0.001) return;
				expand = wk;
			}

			canvas.repaint();
		}

	}

	private void setTargetSegmentIndex(int si) {
		this.targetSegmentIndex = si;
	}

	private int getTargetSegmentIndex() {
		return this.targetSegmentIndex;
	}

	/**
	 * Draws every primitive of the selected segment; an exception is logged per primitive so the
	 * rest are still drawn.
	 */
	public void drawZukei(Graphics2D g) {

		if (targetSegment == null) return;

		ArrayList primitiveList = targetSegment.getPrimitiveList();
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		EgnAllPrimitive primitive;

		Iterator pit = primitiveList.iterator();

		while (pit.hasNext()) {

			primitive = (EgnAllPrimitive) pit.next();

			try {
				drawGazo(g, layerIndex, getTargetSegmentIndex(), primitive);
			} catch (Exception e) {
				System.out.println("EdtGazoExpandEditor:e=" + e.toString());
				e.printStackTrace();
			}

		}

	}

	/**
	 * On a cache miss the file image is loaded, scaled to the stored size without expand, and
	 * cached; the preview size then comes from that stored size times expand.
	 */
	private void drawGazo(Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim) {

		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Image image = null;
		String pathFileName = (String) prim.getParameter("PathFileName");
		EgnUtility util = new EgnUtility();
		double radian = util.getRadian(prim);

		String key2 = String.valueOf(segmentIndex) + "@" + pathFileName;

		BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(layerIndex, key2);

		if (buffImage == null) {

			EgnUtilityImage utilImage = new EgnUtilityImage();

			buffImage = utilImage.getFileImage(pathFileName);
			if (buffImage == null) {
				System.out.println("EgnDrawGazo: drawGazo3() utilImage.getFileImage() is null");
				return;
			}

			int[] xysize = (int[]) prim.getParameter("gazoSize");
			int xsize = xysize[0];
			int ysize = xysize[1];

			xsize = Math.abs(xsize);
			ysize = Math.abs(ysize);
			buffImage = utilImage.makeImage(0, 0, xsize, ysize, buffImage, new JPanel());
			if (buffImage == null) {
				System.out.println("EgnDrawGazo: drawGazo3() buffImage is null");
				return;
			}

			EgnStaticDataBuffer.setGazoImage(layerIndex, key2, buffImage);

		}

		image = (Image) buffImage;

		//---基準点（最初の頂点）-------
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		int px = 0;
		int py = 0;

		// Anchor is the first vertex only, as in the hit test.
		for (int i = 0; i < coords.length; i++) {

			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);

			px = (int) point.getX();
			py = (int) point.getY();

			break;

		}

		int[] xyoffset = (int[]) prim.getParameter("gazoOffset");
		int[] wxysize = (int[]) prim.getParameter("gazoSize");
		
		int[] xysize = new int[2];
		// The scaled size exists only for this preview and is written back to the primitive only
		// on commit.
		xysize[0] = (int) ((double) wxysize[0] * expand);
		xysize[1] = (int) ((double) wxysize[1] * expand);

		int gazox = px + xyoffset[0] - xysize[0] / 2;
		int gazoy = py + xyoffset[1] - xysize[1] / 2;

		int[] xx = new int[4];
		int[] yy = new int[4];

		//--------------------
		//0--1
		//|    |			上面: 0--1
		//3--2			左側: 0--3
		//
		//--------------------

		xx[0] = gazox;
		yy[0] = gazoy;
		xx[1] = gazox + xysize[0];
		yy[1] = gazoy + 0;
		xx[2] = gazox + xysize[0];
		yy[2] = gazoy + xysize[1];
		xx[3] = gazox + 0;
		yy[3] = gazoy + xysize[1];

		//---polygonを作る---------
		Polygon frame = new Polygon();		//回転前
		for (int i = 0; i < 4; i++) {
			frame.addPoint(xx[i], yy[i]);
		}

		int[] newxx = new int[4];
		int[] newyy = new int[4];
		int cx, cy;

		// Centre of the unrotated box, used as the pivot for the outline.
		cx = (xx[2] + xx[0]) / 2;	//中心点
		cy = (yy[2] + yy[0]) / 2;	//中心点

		Polygon po = new Polygon();	//中心点で回転後
		for (int i = 0; i < 4; i++) {
			double dx = xx[i] - cx;
			double dy = yy[i] - cy;

			newxx[i] = (int) (Math.cos(radian) * dx - Math.sin(radian) * dy);
			newyy[i] = (int) (Math.sin(radian) * dx + Math.cos(radian) * dy);
			newxx[i] += cx;
			newyy[i] += cy;

			po.addPoint(newxx[i], newyy[i]);
		}

		// When there is no rotation, the image is drawn axis-aligned without a
		// transform.
		int saY = newyy[1] - newyy[0];

		// Axis-aligned case: the cached image is stretched into the scaled box and outlined with a
		// 3-pixel red frame.
		if (radian == 0) {
			g.drawImage(image, xx[0], yy[0], xx[1] - xx[0], yy[2] - yy[1], canvas);

			//---枠を描く---------
			BasicStroke widthStroke = new BasicStroke(3.0f);
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);

			g2d.drawPolygon(frame);
		} else {

			// Rotated case: the image is placed around anchor plus offset, and its display width
			// and height are the lengths of rotated edges 0-1 and 1-2, equal to the scaled size up
			// to rounding.
			double centerX = (double) (px + xyoffset[0]);
			double centerY = (double) (py + xyoffset[1]);

			EgnUtilityImage utilImage = new EgnUtilityImage();
			int w = image.getWidth(utilImage.getImageObserver());
			int h = image.getHeight(utilImage.getImageObserver());

			int xSize = newxx[1] - newxx[0];
			int ySize = newyy[1] - newyy[0];
			int dspW = (int) Math.sqrt(Math.pow(xSize, 2.0) + Math.pow(ySize, 2.0));

			xSize = newxx[2] - newxx[1];
			ySize = newyy[2] - newyy[1];
			int dspH = (int) Math.sqrt(Math.pow(xSize, 2.0) + Math.pow(ySize, 2.0));

			AffineTransform affin = new AffineTransform();
			// The transform applies the rotation about the image's own centre first, then scales
			// image pixels to display size, then moves the result into place; e.g. a 100x50 image
			// shown at 200x100 gets scale 2 on both axes.
			affin.translate(centerX - dspW / 2, centerY - dspH / 2);

			double sclX = (double) dspW / w;
			double sclY = (double) dspH / h;
			affin.scale(sclX, sclY);
			affin.rotate(radian, w / 2, h / 2);
			g2d.drawImage(image, affin, null);

			//---枠を描く---------
			BasicStroke widthStroke = new BasicStroke(3.0f);
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.RED);

			g2d.drawPolygon(po);
		}

		// Marks the anchor and draws from it to the image centre, anchor plus offset, in the same
		// light red.
		util.drawPointPoint(g, px, py, new Color(0xFF, 100, 100));
		util.drawPointPointZukei(g, px, py, px + xyoffset[0], py + xyoffset[1], new Color(0xFF, 100, 100), 2, 1);

		image = null;
		buffImage = null;

	}

}
