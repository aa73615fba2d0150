/*
 * Draws a segment's polygons shifted by a pixel drag offset, so a shape can be shown while it is
 * being moved. Callers set the offset with setMovedX and setMovedY, then call drawPolygonEditing.
 * Each vertex is converted to panel pixels by EgnUtility.inner2Graphics and then shifted by the
 * offset. A segment with no LEFT_LOTATION primitive has each primitive filled and outlined on its
 * own. Otherwise primitives are merged into fill groups, every group is filled first, and each
 * primitive is then outlined separately; a shape with no vertex on the panel that also does not
 * overlap it is skipped.
 */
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

public class EgnDrawPolygonEditing  extends EgnAbstractDrawZukei
{
	/**
	 * Reused by drawPolygonSubSub and reset on each call, so one primitive's vertices never carry
	 * over into the next; the hole path builds its own local polygons instead.
	 */
	private Polygon polygon = new Polygon();
	
	/**
	 * Horizontal drag offset in panel pixels, added after coordinate conversion; it applies to
	 * every later draw until it is set again.
	 */
	private int movedX=0;

	public void setMovedX(int x) {
		this.movedX = x;
	}

	private int getMovedX() {
		return movedX;
	}

	private int movedY=0;

	public void setMovedY(int y) {
		this.movedY = y;
	}

	private int getMovedY() {
		return movedY;
	}
	
	/**
	 * The panel must be an EgnAbstractDrawPanel and g a Graphics2D, because the helpers cast both;
	 * a segment with no primitives draws nothing.
	 */
	public void drawPolygonEditing(Graphics g, JPanel p, EgnSegment seg, int lineKind,
			int lineWidth, Color lineColor, Color fillColor ) {

		int primNakanukiCnt = 0;
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive primitive = seg.getPrimitive(i);

			if (primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION) {
				primNakanukiCnt++;
			}
		}

		// A single LEFT_LOTATION primitive is enough to switch the whole segment to grouped
		// filling.
		if (primNakanukiCnt == 0) {
			this.drawPolygonSub(g, p, seg, lineKind, lineWidth, lineColor, fillColor);
		} else {
			this.drawPolygonSubNakanuki(g, p, seg, lineKind, lineWidth,
					lineColor, fillColor);
		}
	}

	private void drawPolygonSub(Graphics g, JPanel panel, EgnSegment seg, int lineKind,
			int lineWidth, Color lineColor, Color fillColor) {
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			this.drawPolygonSubSub(g, panel, primitive, lineKind, lineWidth, lineColor,
					fillColor);
		}
	}

	public void drawPolygonSubSub(Graphics g, JPanel panel, EgnAllPrimitive prim,
			int lineKind, int lineWidth, Color lineColor, Color fillColor) {
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
				int couter = 0;
				polygon.reset();
				EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
				EgnUtility util = new EgnUtility();
				for (int i = 0; i < coords.length; i++) {
					Point point = util.inner2Graphics(coords[i].getX_keido(),
							coords[i].getY_ido(), p);
					int x_keido = (int)point.getX();
					int y_ido = (int)point.getY();
					
					// shift by the current drag offset
					x_keido += this.getMovedX();
					y_ido += this.getMovedY();
					
					// Example: a vertex converted to (100, 50), with offsets 20 and -10, is added
					// as (120, 40), and the on-screen test below uses this shifted position.
					polygon.addPoint(x_keido, y_ido);
					if (x_keido >= 0 && y_ido >= 0
							&& x_keido < p.getWidth() && y_ido < p.getHeight()) {
						couter++;
					}
				}
				
				// no vertex on screen: draw only if the polygon still crosses the panel
				if (couter == 0) {
					// The panel rectangle spans [0, width) by [0, height) in pixels, the same
					// space as the shifted vertices.
					Rectangle rect = new Rectangle();
					rect.setRect(0, 0, p.getWidth(), p.getHeight());
					if (!polygon.intersects(rect))
						return;
				}
				
				Graphics2D g2d = (Graphics2D)g;
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
						RenderingHints.VALUE_ANTIALIAS_ON);
				
				// fill polygon unless the fill colour is fully transparent
				if (fillColor.getAlpha() != 0) {
					g2d.setColor(fillColor);
					g2d.fill(polygon);
				}
				
				// Unlike drawPolygonSubNakanukiLine, this outline is drawn even when the line
				// colour is fully transparent.
				util.setLineWidthKind(g, lineWidth, lineKind);
				g2d.setColor(lineColor);
				g2d.draw(polygon);
	}
	
	/**
	 * Every fill group is drawn before any outline, so a later group's fill cannot cover an
	 * earlier primitive's outline.
	 */
	private void drawPolygonSubNakanuki(Graphics g, JPanel panel, EgnSegment seg, int lineKind,
			int lineWidth, Color lineColor, Color fillColor) {
		// Builds fill groups. A rotation-1 primitive is always appended. Any other primitive opens
		// a group when none is open; otherwise it closes and fills the open group and then opens
		// a new group.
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
					// The size adds one slot for each ring after the first, for the jump back to
					// allCoords[0]. Example: rings of 5, 4 and 3 vertices give 12 + 3 - 1 = 14
					// slots, written as 5, then 4 + 1, then 3 + 1.
					EgnInterfaceCoordinate[] allCoords = new EgnInterfaceCoordinate[zahyoNum
							+ coordsList.size() - 1];
					int cnt = 0;
					for (int j = 0; j < coordsList.size(); j++) {
						EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList
								.get(j);
						for (int k = 0; k < co.length; k++) {
							allCoords[cnt] = co[k];
							cnt++;
						}

						// return to the first vertex after each hole ring
						if (j > 0) {
							allCoords[cnt] = allCoords[0];
							cnt++;
						}
					}

					this.drawPolygonSubNakanukiFill(g, panel, allCoords, lineKind, lineWidth,
							lineColor, fillColor);

					// The primitive that closed the group opens the next one, so it becomes that
					// group's first ring and its first vertex becomes the return point.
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

		// Flushes the last open group, which no later primitive closed.
		if (coordsList.size() != 0) {
			EgnInterfaceCoordinate[] allCoords = new EgnInterfaceCoordinate[zahyoNum
					+ coordsList.size() - 1];
			int cnt = 0;
			for (int j = 0; j < coordsList.size(); j++) {
				EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList.get(j);
				for (int k = 0; k < co.length; k++) {
					allCoords[cnt] = co[k];
					cnt++;
				}

				if (j > 0) {
					allCoords[cnt] = allCoords[0];
					cnt++;
				}
			}

			this.drawPolygonSubNakanukiFill(g, panel, allCoords, lineKind, lineWidth,
					lineColor, fillColor);

			coordsList.clear();
			zahyoNum = 0;
		}

		// 枠線ひきなあ
		for (int i = 0; i < seg.getPrimitiveCount(); i++) {
			// Outlines use each primitive's own vertices, so the connecting edges back to
			// allCoords[0] that the fill uses are never stroked.
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			this.drawPolygonSubNakanukiLine(g, panel, coords, lineKind, lineWidth, lineColor);
		}
	}

	/**
	 * Fills the polygon given by the coordinates, shifted by the drag offset.
	 * 
	 * @param g
	 * @param panel
	 * @param coords
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 * @param fillColor
	 */
	private void drawPolygonSubNakanukiFill(Graphics g, JPanel panel,
			EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor,
			Color fillColor) {
		int couter = 0;
		Polygon polygon = new Polygon();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		EgnUtility util = new EgnUtility();

		g.setColor(fillColor);
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i]
					.getY_ido(), p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			
			// The offset is applied the same way as in drawPolygonSubSub, so fills here line up
			// with the outlines drawn by drawPolygonSubNakanukiLine.
			x_keido += this.getMovedX();
			y_ido += this.getMovedY();
			
			polygon.addPoint(x_keido, y_ido);
			if (x_keido >= 0 && y_ido >= 0 && x_keido < p.getWidth()
					&& y_ido < p.getHeight()) {
				couter++;
			}
		}

		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			if (!polygon.intersects(rect))
				return;
		}

		Graphics2D g2d = (Graphics2D)g;
		// The antialiasing hint stays set on g after this method returns.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// fill polygon unless the fill colour is fully transparent
		if (fillColor.getAlpha() != 0) {
			g2d.setColor(fillColor);
			g2d.fill(polygon);
		}
	}

	/**
	 * Outlines the polygon given by the coordinates, shifted by the drag offset.
	 * 
	 * @param g
	 * @param panel
	 * @param coords
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 */
	private void drawPolygonSubNakanukiLine(Graphics g, JPanel panel,
			EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor) {
		int couter = 0;
		Polygon polygon = new Polygon();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		EgnUtility util = new EgnUtility();

		g.setColor(lineColor);

		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i]
					.getY_ido(), p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			
			x_keido += this.getMovedX();
			y_ido += this.getMovedY();
			
			polygon.addPoint(x_keido, y_ido);
			if (x_keido >= 0 && y_ido >= 0 && x_keido < p.getWidth()
					&& y_ido < p.getHeight()) {
				couter++;
			}
		}

		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			if (!polygon.intersects(rect))
				return;
		}

		Graphics2D g2d = (Graphics2D)g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// draw line
		if (lineColor.getAlpha() != 0) {
			// The whole step is skipped when the line colour is fully transparent, so
			// setLineWidthKind is not called in that case either.
			util.setLineWidthKind(g, lineWidth, lineKind);
			g2d.setColor(lineColor);
			g2d.draw(polygon);
		}
	}
}
