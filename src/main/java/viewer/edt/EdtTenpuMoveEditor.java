/*
 * Lets the user pick one segment on the current layer by clicking near the first vertex of a
 * primitive or near its offset icon, then drag it to a new place. A left click runs the hit test,
 * stores a deep copy of the chosen segment and sets the panel's edit flag. A later press and drag
 * tracks the pixel delta in movedX/movedY, and drawZukei paints a preview with it. On release the
 * delta is applied either to every vertex (point mode) or to each primitive's iconOffset (icon
 * mode). The pre-move copy is then registered with the undo manager.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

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
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class EdtTenpuMoveEditor extends EdtAbstractZukeiEditor {

	public static final int TENPU_YOKO_SIZE = 24;
	public static final int TENPU_TATE_SIZE = 24;
	private EgnAbstractDrawPanel canvas;

	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();

	/**
	 * Screen position of the left press that started the drag, or -1 when no drag is in progress.
	 */
	private int moveStartX = -1;
	private int moveStartY = -1;
	/**
	 * Pixel delta from the press point to the current drag point; the draw methods add it to the
	 * preview, and mouseReleased adds it to the data.
	 */
	private int movedX = 0;
	private int movedY = 0;
	/**
	 * Deep copy taken when the segment is selected, so the undo entry holds the segment as it was
	 * before the move.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	private EgnSegment targetSegment = null;
	/**
	 * Index of the target segment in the current layer's segment list; the undo entry uses it.
	 */
	private int targetSegIndex = 0;
	private static final int TARGET_MODE_POINT = 1;
	private static final int TARGET_MODE_ICON = 2;
	/**
	 * -1 means no target, otherwise TARGET_MODE_POINT or TARGET_MODE_ICON. The mode decides both
	 * the preview and what mouseReleased changes.
	 */
	private int targetMode = -1;

	private void setTargetMode(int mode) {
		targetMode = mode;
	}

	private int getTargetMode() {
		return targetMode;
	}


	/**
	 * Only the button listener is registered here; the motion listener is added on each left press
	 * and removed on release.
	 */
	public EdtTenpuMoveEditor(EgnAbstractDrawPanel can) {
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	@Override
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}

	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Clears selection and drag state; originalSegment becomes null here, unlike its initial
		 * empty segment.
		 */
		private void allReset() {
			targetSegment = null;
			targetSegIndex = -1;
			originalSegment = null;
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;
		}

		@Override
		public void mousePressed(MouseEvent me) {

			// A press does nothing until a click has chosen a target, so a drag always needs a
			// prior selecting click.
			if (targetSegment == null) {
				return;
			}

			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1) {
				return;
			}

			moveStartX = me.getX();
			moveStartY = me.getY();
			// The segment stays hidden for the whole drag and is made visible again in
			// mouseReleased.
			targetSegment.setVisible(false);
			EgnUtility util = new EgnUtility();
			util.setUtilHandCursor(null);
			canvas.addMouseMotionListener(mouseMotion);
		}

		@Override
		public void mouseReleased(MouseEvent me) {
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) {
				return;
			}
			if (btn == MouseEvent.BUTTON3) {
				return;
			}

			// Reached, for example, on the release that comes before the first selecting click,
			// since Swing fires the release before the click.
			if (targetSegment == null) {
				System.out.println("TenpuMoveEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
				canvas.removeMouseMotionListener(mouseMotion);
				return;
			}


			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();
			// Turns the pixel delta into inner-coordinate deltas; xy[0] is added to latitude
			// (Y_ido) and xy[1] to longitude (X_keido).
			double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

			if (getTargetMode() == TARGET_MODE_POINT) {
				ArrayList primitiveList = targetSegment.getPrimitiveList();
				// Each primitive is re-added after its coordinates are replaced with new
				// EgnCoordinate objects shifted by the converted delta.
				targetSegment.deleteAllPrimitive();

				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					EgnInterfaceCoordinate entryCoords[] = new EgnCoordinate[coords.length];

					for (int i = 0; i < coords.length; i++) {
						entryCoords[i] = new EgnCoordinate();
						entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
						entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
					}
					primitive.setCoordinates(entryCoords);

					targetSegment.addPrimitive(primitive);
				}
			}
			// iconOffset is kept in screen pixels, so the raw pixel delta is added without
			// conversion; the array is changed in place and then set back.
			if (getTargetMode() == TARGET_MODE_ICON) {
				ArrayList primitiveList = targetSegment.getPrimitiveList();
				targetSegment.deleteAllPrimitive();

				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

					int[] xyoffset;
					xyoffset = (int[]) primitive.getParameter("iconOffset");
					xyoffset[0] += movedX;
					xyoffset[1] += movedY;

					primitive.setParameter("iconOffset", xyoffset);
					targetSegment.addPrimitive(primitive);
				}
			}

			targetSegment.setVisible(true);
			setTargetMode(-1);
			targetSegment = null;
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;

			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);

			canvas.repaint();

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Copied again so the undo entry does not share an object with originalSegment, which
			// a later selection replaces.
			EgnSegment deepSegment = (EgnSegment) utilutil.deepCopy(originalSegment);
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, deepSegment, EgnDo.CMD_MODIFY);
			EgnDoUndoManager._doEntry(dodo);
			// Clears the edit flag that the selecting click set.
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		}

		@Override
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) {
				return;
			}

			// No return here; the BUTTON1 branch below is skipped anyway, so a right click only
			// deselects.
			if (btn == MouseEvent.BUTTON3) {
				allReset();
				canvas.repaint();
			}

			if (btn == MouseEvent.BUTTON1) {
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList = layerInfo.getSegmentList();

				EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
				EgnUtility util = new EgnUtility();

				int maxIndex = -1;

				setTargetMode(-1);

				// Every segment is scanned without stopping early. A later point hit overwrites an
				// earlier hit, so the last matching segment wins.
				for (int i = 0; i < segmentList.size(); i++) {
					EgnSegment segment = (EgnSegment) segmentList.get(i);
					ArrayList primitiveList = segment.getPrimitiveList();
					for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
						EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

						// only the first vertex is hit-tested
						for (int k = 0; k < 1 && k < coords.length; k++) {
							Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
							int x = (int) point.getX();
							int y = (int) point.getY();

							// The hit box is open on all sides. With a click at (200,100), a
							// vertex at (205,96) hits, but one at (210,100) misses.
							if (x > me.getX() - 10 && x < me.getX() + 10 && y > me.getY() - 10 && y < me.getY() + 10) {
								maxIndex = i;
								targetSegment = segment;
								setTargetMode(TARGET_MODE_POINT);
							}

							// The icon position, vertex plus iconOffset, is tested only while
							// nothing has been hit yet. A later point hit can still switch the
							// target and mode.
							if (maxIndex == -1) {
								int[] xyoffset;
								xyoffset = (int[]) primitive.getParameter("iconOffset");
								final int ix = x + (xyoffset[0]);
								final int iy = y + (xyoffset[1]);

								if (ix > me.getX() - 10 && ix < me.getX() + 10 && iy > me.getY() - 10 && iy < me.getY() + 10) {
									maxIndex = i;
									targetSegment = segment;
									setTargetMode(TARGET_MODE_ICON);
								}
							}

						}
					}
				}
				if (maxIndex > -1) {
					targetSegIndex = maxIndex;

					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment);

					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

					canvas.repaint();
					return;
				}

				// No hit: the previous selection is dropped as well.
				allReset();

			}

		}

	}

	class MotionAdapter extends MouseMotionAdapter {
		@Override
		public void mouseDragged(MouseEvent me) {

			// Measured from the press point, not the last event. A press at (50,50) and a drag to
			// (62,45) give movedX=12, movedY=-5.
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;

			canvas.repaint();

		}
	}

	/**
	 * Paints only the selected segment as a preview. It uses movedX/movedY, so nothing is offset
	 * until a drag starts.
	 */
	@Override
	public void drawZukei(Graphics2D g) {

		if (targetSegment == null) {
			return;
		}

		ArrayList primitiveList = targetSegment.getPrimitiveList();
		for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
			EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
			if (getTargetMode() == TARGET_MODE_POINT) {
				drawPrimitive(g, primitive);
			}
			if (getTargetMode() == TARGET_MODE_ICON) {
				drawPrimitiveIcon(g, primitive);
			}
		}

	}

	/**
	 * Point-mode preview. Each vertex and everything hanging from it shifts by the drag delta.
	 * With the vertex at (100,50), iconOffset (20,-10) and a delta (5,5), the line runs from
	 * (105,55) to (125,45).
	 */
	public void drawPrimitive(Graphics2D g, EgnAllPrimitive primitive) {

		Graphics2D g2d = g;
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();
		// The first element selects the marker style: 1 draws an image, 2 draws text, and any
		// other value draws only the line and vertex point.
		int[] tenpuDispInfo = (int[]) drawInfo.getParameter("TenpuDispInfo");

		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		EgnUtilityImage ui = new EgnUtilityImage();
		EgnUtility util = new EgnUtility();

		int[] xyoffset;
		xyoffset = (int[]) primitive.getParameter("iconOffset");

		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			int x = (int) point.getX() + movedX;
			int y = (int) point.getY() + movedY;
			util.setLineWidthKind(g, 2, 1);
			g2d.setColor(new Color(255, 100, 100));

			int[] px = new int[2];
			int[] py = new int[2];

			px[0] = x;
			py[0] = y;
			px[1] = px[0] + (xyoffset[0]);
			py[1] = py[0] + (xyoffset[1]);

			g2d.drawPolyline(px, py, 2);

			util.drawPointPoint(g2d, x, y, new Color(255, 100, 100));

			switch (tenpuDispInfo[0]) {
			case 1:
				String imageFilePath = ui.createSystemIconPathFileName("floppy.png");
				// The icon image is cached per layer and path, and loaded once when the cache is
				// empty.
				java.awt.image.BufferedImage buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
				if (buffImage == null) {
					buffImage = ui.getSystemBufferedImage("floppy.png");
					EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
				}

				Image imageIcon = buffImage;
				if (imageIcon != null) {

					// Centres the image on vertex plus offset; a 16-pixel-wide image at x+offset
					// 120 starts at 112.
					final int ix = ((x + (xyoffset[0]))) - imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()) / 2;
					final int iy = ((y + (xyoffset[1]))) - imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()) / 2;
					g2d.drawImage(imageIcon, ix, iy, imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()), imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()),
							EgnStaticDrawParameter.getDrawPanel());
					g2d.setColor(new Color(255, 0, 0));

					BasicStroke widthStroke = new BasicStroke(2.0F);
					g2d.setStroke(widthStroke);
					g2d.drawRect(ix, iy, buffImage.getWidth(), buffImage.getHeight());
				}
				break;
			case 2:
				final int ix = ((x + (xyoffset[0])));
				final int iy = ((y + (xyoffset[1])));
				// Text is placed at vertex plus offset without any centring.
				ui.drawIconText(g2d, util.getUpperExp(primitive), ix, iy, 12, EgnStaticDefine.COLOR_EDIT_LINE_RED);
				break;
			}

		}

	}

	/**
	 * Icon-mode preview. The vertex stays where it is and only the line end and the icon or text
	 * follow the drag. With the vertex at (100,50), iconOffset (20,-10) and a delta (5,5), the
	 * line runs from (100,50) to (125,45).
	 */
	public void drawPrimitiveIcon(Graphics2D g, EgnAllPrimitive primitive) {

		Graphics2D g2d = g;
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();
		int[] tenpuDispInfo = (int[]) drawInfo.getParameter("TenpuDispInfo");

		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		EgnUtilityImage ui = new EgnUtilityImage();
		EgnUtility util = new EgnUtility();

		int[] xyoffset;
		xyoffset = (int[]) primitive.getParameter("iconOffset");

		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			int x = (int) point.getX();
			int y = (int) point.getY();
			util.setLineWidthKind(g, 2, 1);
			g2d.setColor(new Color(255, 100, 100));

			int[] px = new int[2];
			int[] py = new int[2];

			px[0] = x;
			py[0] = y;
			// The delta is added only to the far end, so the leader line stretches from the fixed
			// vertex to the dragged icon.
			px[1] = px[0] + (xyoffset[0]) + movedX;
			py[1] = py[0] + (xyoffset[1]) + movedY;

			g2d.drawPolyline(px, py, 2);

			util.drawPointPoint(g2d, x, y, new Color(255, 100, 100));

			switch (tenpuDispInfo[0]) {
			case 1:
				String imageFilePath = ui.createSystemIconPathFileName("floppy.png");
				java.awt.image.BufferedImage buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
				if (buffImage == null) {
					buffImage = ui.getSystemBufferedImage("floppy.png");
					EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
				}

				Image imageIcon = buffImage;
				if (imageIcon != null) {
					final int ix = ((x + (xyoffset[0]))) - imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()) / 2;
					final int iy = ((y + (xyoffset[1]))) - imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()) / 2;
					// The centred position is computed from the stored offset, then the delta is
					// added, matching the offset that mouseReleased will store.
					g2d.drawImage(imageIcon, ix + movedX, iy + movedY, imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()), imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()),
							EgnStaticDrawParameter.getDrawPanel());
					g2d.setColor(new Color(255, 0, 0));

					BasicStroke widthStroke = new BasicStroke(2.0F);
					g2d.setStroke(widthStroke);
					g2d.drawRect(ix + movedX, iy + movedY, buffImage.getWidth(), buffImage.getHeight());
				}
				break;
			case 2:
				final int ix = ((x + (xyoffset[0])));
				final int iy = ((y + (xyoffset[1])));
				ui.drawIconText(g2d, util.getUpperExp(primitive), ix + movedX, iy + movedY, 12, EgnStaticDefine.COLOR_EDIT_LINE_RED);
				break;
			}

		}

	}

}
