package viewer.egn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Draws polygon segments onto an EgnAbstractDrawPanel. The panel passed in must be of that type,
 * or the cast in each drawing method throws ClassCastException.
 */
public class EgnDrawPolygon extends EgnAbstractDrawZukei {
	/**
	 * This buffer is shared by every drawPolygonSubSub call. The method is therefore not
	 * reentrant, and each call discards the points of the previous one.
	 */
	private Polygon polygon = new Polygon();;

	/**
	 * Draws every primitive of the segment as a polygon, optionally with pins.
	 * 
	 * @param g
	 * @param p
	 * @param layerKind
	 * @param seg
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 * @param fillColor
	 * @param pin
	 */
	public void drawPolygon(Graphics2D g, JPanel p, int layerKind, EgnSegment seg, int lineKind, int lineWidth,
			Color lineColor, Color fillColor, boolean pin) {
		int primNakanukiCnt = 0;
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive primitive = seg.getPrimitive(i);

			if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
				primNakanukiCnt++;
			}
		}

		if (primNakanukiCnt == 0) {
			this.drawPolygonSub(g, p, seg, lineKind, lineWidth, lineColor, fillColor);
		} else {
			this.drawPolygonSubNakanuki(g, p, seg, lineKind, lineWidth, lineColor, fillColor);
		}

		// Pins are drawn after all primitives, so no fill covers them.
		if (pin)
			this.drawPin(g, p, layerKind, seg);

	}

	private void drawPin(Graphics g, JPanel p, int layerKind, EgnSegment seg) {
		EgnUtility util = new EgnUtility();
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive prim = seg.getPrimitive(i);
			// Only primitives whose rotation value is not 1 get a pin.
			if (prim.getRightLeftLotation() != EgnAllPrimitive.LEFT_LOTATION) {
				Point point = util.getHikidashiPoint(layerKind, prim);
				util.drawPin(g, point.x, point.y, 1, p);
			}
		}

	}

	private void drawPolygonSub(Graphics2D g, JPanel panel, EgnSegment seg, int lineKind, int lineWidth,
			Color lineColor, Color fillColor) {
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			this.drawPolygonSubSub(g, panel, primitive, lineKind, lineWidth, lineColor, fillColor);
		}
	}

	/**
	 * Fills and outlines a single primitive; skipped when it lies outside the panel.
	 * 
	 * @param g
	 * @param panel
	 * @param prim
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 * @param fillColor
	 */
	public void drawPolygonSubSub(Graphics2D g, JPanel panel, EgnAllPrimitive prim, int lineKind, int lineWidth,
			Color lineColor, Color fillColor) {
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int couter = 0;
		// Without the reset, the previous primitive's points would stay in the shared polygon and
		// be joined to this one.
		polygon.reset();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();
			polygon.addPoint(x_keido, y_ido);
			// Counts vertices strictly inside the panel: x from 0 to width-1 and y from 0 to
			// height-1, in screen pixels.
			if (x_keido >= 0 && y_ido >= 0 && x_keido < p.getWidth() && y_ido < p.getHeight()) {
				couter++;
			}
		}

		// no vertex on screen: draw only if the polygon still crosses the panel
		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			// A polygon that encloses the whole panel, or has an edge crossing it, still
			// intersects and is drawn. A primitive with no vertices never intersects and returns
			// here.
			if (!polygon.intersects(rect))
				return;
		}

		// This hint stays set on g after return, as do the colour and stroke set below.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// fill polygon unless the fill colour is fully transparent
		if (fillColor.getAlpha() != 0) {
			g.setColor(fillColor);
			g.fill(polygon);
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// draw line
		util.setLineWidthKind(g, lineWidth, lineKind);
		// The outline is drawn after the fill, so it lies on top of the filled edge.
		g.setColor(lineColor);
		g.draw(polygon);
	}

	/**
	 * Draws a segment that contains hole primitives: fills outer and hole
	 * rings together, then outlines every primitive.
	 * 
	 * @param g
	 * @param panel
	 * @param seg
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 * @param fillColor
	 */
	private void drawPolygonSubNakanuki(Graphics g, JPanel panel, EgnSegment seg, int lineKind, int lineWidth,
			Color lineColor, Color fillColor) {
		// Builds fill groups. A primitive with rotation 1 is always appended. Any other primitive
		// starts a group when none is open; otherwise it closes and fills the open group and then
		// starts a new group.
		ArrayList coordsList = new ArrayList();
		int zahyoNum = 0;

		// 塗りつぶし
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
				coordsList.add(coords);
				zahyoNum += coords.length;
			} else {
				if (coordsList.size() != 0) {
					// One slot per vertex, plus one return-to-first-vertex slot for each ring
					// after the first. Rings of 4, 3 and 5 vertices need 12 + 3 - 1 = 14 slots: 4,
					// then 3 + 1, then 5 + 1.
					EgnInterfaceCoordinate[] allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size() - 1];
					int cnt = 0;
					for (int j = 0; j < coordsList.size(); j++) {
						EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[]) coordsList.get(j);
						for (int k = 0; k < co.length; k++) {
							allCoords[cnt] = co[k];
							cnt++;
						}

						// return to the first vertex after each hole ring
						if (j > 0) {
							// The link back to the group's first vertex joins all rings into one
							// path. Polygon fills by the even-odd rule, so a ring lying inside the
							// first ring stays unfilled.
							allCoords[cnt] = allCoords[0];
							cnt++;
						}
					}

					this.drawPolygonSubNakanukiFill(g, panel, allCoords, lineKind, lineWidth, lineColor, fillColor);

					coordsList.clear();
					zahyoNum = 0;
					coordsList.add(coords);
					zahyoNum += coords.length;
					continue;
				}

				coordsList.add(coords);
				zahyoNum += coords.length;
			}
		}

		// Fills the group still open when the primitives run out.
		if (coordsList.size() != 0) {
			EgnInterfaceCoordinate[] allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size() - 1];
			int cnt = 0;
			for (int j = 0; j < coordsList.size(); j++) {
				EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[]) coordsList.get(j);
				for (int k = 0; k < co.length; k++) {
					allCoords[cnt] = co[k];
					cnt++;
				}

				if (j > 0) {
					allCoords[cnt] = allCoords[0];
					cnt++;
				}
			}

			this.drawPolygonSubNakanukiFill(g, panel, allCoords, lineKind, lineWidth, lineColor, fillColor);

			coordsList.clear();
			zahyoNum = 0;
		}

		// 枠線ひきなあ
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			this.drawPolygonSubNakanukiLine(g, panel, coords, lineKind, lineWidth, lineColor);
		}
	}

	/**
	 * Fills the polygon given by the coordinates.
	 * 
	 * @param g
	 * @param panel
	 * @param coords
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 * @param fillColor
	 */
	private void drawPolygonSubNakanukiFill(Graphics g, JPanel panel, EgnInterfaceCoordinate[] coords, int lineKind,
			int lineWidth, Color lineColor, Color fillColor) {
		int couter = 0;
		Polygon polygon = new Polygon();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();

		g.setColor(fillColor);
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();
			polygon.addPoint(x_keido, y_ido);
			if (x_keido >= 0 && y_ido >= 0 && x_keido < p.getWidth() && y_ido < p.getHeight()) {
				couter++;
			}
		}

		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			if (!polygon.intersects(rect))
				return;
		}

		// The cast requires g to be a Graphics2D.
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// fill polygon unless the fill colour is fully transparent
		if (fillColor.getAlpha() != 0) {
			g2d.setColor(fillColor);
			g2d.fill(polygon);
		}
	}

	/**
	 * Outlines the polygon given by the coordinates.
	 * 
	 * @param g
	 * @param panel
	 * @param coords
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 */
	private void drawPolygonSubNakanukiLine(Graphics g, JPanel panel, EgnInterfaceCoordinate[] coords, int lineKind,
			int lineWidth, Color lineColor) {
		int couter = 0;
		Polygon polygon = new Polygon();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();

		g.setColor(lineColor);

		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();
			polygon.addPoint(x_keido, y_ido);
			if (x_keido >= 0 && y_ido >= 0 && x_keido < p.getWidth() && y_ido < p.getHeight()) {
				couter++;
			}
		}

		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			if (!polygon.intersects(rect))
				return;
		}

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// draw line
		if (lineColor.getAlpha() != 0) {
			util.setLineWidthKind(g, lineWidth, lineKind);
			g2d.setColor(lineColor);
			g2d.draw(polygon);
		}
	}
}
