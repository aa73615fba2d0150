/*
 * Draws the rubber-band rectangle of an area delete and redraws each boxed text label in
 * targetSegList in red. The superclass supplies the mode, both corner points, the canvas and the
 * target list, and drawZukei paints only in the second-point stage. drawPrimitive01 rebuilds a
 * label from its stored coordinates, anchor first and four box corners after: it splits the text
 * into equal-height rows, fills the box, draws a leader to the nearest corner and the anchor
 * marker, then draws the text on top.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

public class EdtFukidashiAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {
	public EdtFukidashiAreaDeleteEditor(final EgnAbstractDrawPanel can) {
		super(can);
	}

	@Override
	public void drawZukei(final Graphics2D g) {
		// Any mode other than the two named ones draws nothing.
		switch (this.mode) {
		case MODE_FIRST_POINT: {
			return;
		}
		case MODE_SECOND_POINT: {
			this.secondPoint(g);
			break;
		}
		}
	}

	/**
	 * The first corner's cross is always drawn, but the rectangle, second cross and targets appear
	 * only when the second corner lies more than 10 px right of and below the first, so a drag up
	 * or to the left shows only the first cross.
	 */
	private void secondPoint(final Graphics2D g) {
		final Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g2d, 2, 1);
		util.drawCross(g, this.p1x, this.p1y);
		if (this.p2x - this.p1x <= 10) {
			return;
		}
		if (this.p2y - this.p1y <= 10) {
			return;
		}
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawRect(this.p1x, this.p1y, this.p2x - this.p1x, this.p2y - this.p1y);
		util.drawCross(g, this.p2x, this.p2y);
		if (this.targetSegList.size() == 0) {
			return;
		}
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		for (int i = 0; i < this.targetSegList.size(); ++i) {
			final EdtSegmentIndex segWork = (EdtSegmentIndex)this.targetSegList.get(i);
			final EgnSegment segment = segWork.getSegmentObject();
			final ArrayList primitiveList = segment.getPrimitiveList();
			final Iterator pit = primitiveList.iterator();
			while (pit.hasNext()) {
				final EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				// An offset of 0,0 draws each label at its stored position.
				this.drawPrimitive01(g, primitive, this.canvas, 0, 0);
			}
		}
	}

	/**
	 * Redraws one stored label in red, shifted by mx and my; it returns without drawing when the
	 * primitive has no text, when the box lies wholly outside the panel, or when the text is only
	 * whitespace.
	 */
	public void drawPrimitive01(final Graphics2D g2, final EgnAllPrimitive prim, final EgnAbstractDrawPanel canvas, final int mx, final int my) {
		final EgnAbstractDrawPanel p = canvas;
		final EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		final EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		final String textData = (String)prim.getParameter("FukidashiTextData");
		if (textData == null) {
			return;
		}
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;
		final Polygon polygon = new Polygon();
		final EgnUtility util = new EgnUtility();
		// Coordinate 0 is the anchor and coordinates 1 to 4 are the box corners, in the order the
		// add editor stores them.
		final Point point1 = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
		for (int i = 0; i < 4; ++i) {
			final Point point2 = util.inner2Graphics(coords[i + 1].getX_keido(), coords[i + 1].getY_ido(), p);
			polygon.addPoint((int)point2.getX(), (int)point2.getY());
			// The bounds come from the shifted corners; the anchor is shifted the same way below
			// for the leader line.
			final int x = (int)point2.getX() + mx;
			final int y = (int)point2.getY() + my;
			polygon.addPoint(x, y);
			if (i == 0) {
				minX = x;
				minY = y;
				maxX = x;
				maxY = y;
			}
			else {
				if (minX > x) {
					minX = x;
				}
				if (minY > y) {
					minY = y;
				}
				if (maxX < x) {
					maxX = x;
				}
				if (maxY < y) {
					maxY = y;
				}
			}
		}
		final Rectangle rect = new Rectangle();
		rect.setRect(0.0, 0.0, p.getWidth(), p.getHeight());
		// Skips labels whose corner polygon does not touch the visible panel area.
		if (!polygon.intersects(rect)) {
			return;
		}
		String inString = textData;
		String w = inString;
		w = w.trim();
		if ("".equals(w)) {
			return;
		}
		final String[] lines = inString.split("\n");
		for (int i = 0; i < lines.length; ++i) {
			lines[i] = lines[i].trim();
		}
		int lcnt = 0;
		Shape[] shape3 = null;
		if (lines != null) {
			lcnt = lines.length;
			// Each line gets an equal share of the box height by integer division, so a 45 px box
			// with three lines gives 15 px rows starting at minY, minY+15 and minY+30. A line that
			// is blank after trimming keeps its row but gets a null shape.
			final int sizeY = (maxY - minY) / lcnt;
			shape3 = new Shape[lcnt];
			for (int i = 0; i < lcnt; ++i) {
				String work = lines[i];
				work = work.trim();
				if ("".equals(work)) {
					shape3[i] = null;
				}
				else {
					shape3[i] = util.createDrawShapeString(layerInfo, sizeY, 0, minX, minY + sizeY * i, work, 0.0);
				}
			}
		}
		else {
			lcnt = 1;
			shape3 = new Shape[1];
			shape3[0] = util.createDrawShapeString(layerInfo, maxY - minY, maxX - minX, minX, minY, w, 0.0);
		}
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final Color fukidashiColor = (Color)prim.getParameter("FukidashiColor");
		final String tantenKeijoStr = (String)prim.getParameter("TantenKeijo");
		// TantenKeijo must be a decimal string, as the add editor stores it; otherwise
		// Integer.parseInt throws NumberFormatException.
		final int tantenKeijo = Integer.parseInt(tantenKeijoStr);
		int rx = (minX + maxX) / 2;
		int ry = (minY + maxY) / 2;
		// Without a stored colour, no box or leader line is drawn, and rx and ry stay at the
		// centre of the box.
		if (fukidashiColor != null) {
			// -9999 marks the union of the text shape bounds as unset until the first non-null
			// shape; the drawn box fits the text, not the stored corners.
			int x1 = -9999;
			int y1 = -9999;
			int x2 = -9999;
			int y2 = -9999;
			for (int j = 0; j < lcnt; ++j) {
				if (shape3[j] != null) {
					final Rectangle2D sbox = shape3[j].getBounds();
					if (x1 == -9999) {
						x1 = (int)sbox.getMinX();
						y1 = (int)sbox.getMinY();
						x2 = (int)sbox.getMaxX();
						y2 = (int)sbox.getMaxY();
					}
					else {
						if (x1 > (int)sbox.getMinX()) {
							x1 = (int)sbox.getMinX();
						}
						if (y1 > (int)sbox.getMinY()) {
							y1 = (int)sbox.getMinY();
						}
						if (x2 < (int)sbox.getMaxX()) {
							x2 = (int)sbox.getMaxX();
						}
						if (y2 < (int)sbox.getMaxY()) {
							y2 = (int)sbox.getMaxY();
						}
					}
				}
			}
			final Polygon p2 = new Polygon();
			p2.addPoint(x1, y1);
			p2.addPoint(x2, y1);
			p2.addPoint(x2, y2);
			p2.addPoint(x1, y2);
			g2.setColor(fukidashiColor);
			// The box is filled in the stored colour, then outlined in red.
			g2.fill(p2);
			g2.setColor(Color.RED);
			g2.draw(p2);
			util.setLineWidthKind(g2, 2, 1);
			g2.setColor(Color.RED);
			// distances from the anchor point to each corner of the text box
			final double[] lens = new double[4];
			int px = (int)point1.getX() + mx;
			int py = (int)point1.getY() + my;
			lens[0] = Math.sqrt(Math.pow(Math.abs(px - x1), 2.0) + Math.pow(Math.abs(py - y1), 2.0));
			lens[1] = Math.sqrt(Math.pow(Math.abs(px - x2), 2.0) + Math.pow(Math.abs(py - y1), 2.0));
			lens[2] = Math.sqrt(Math.pow(Math.abs(px - x2), 2.0) + Math.pow(Math.abs(py - y2), 2.0));
			lens[3] = Math.sqrt(Math.pow(Math.abs(px - x1), 2.0) + Math.pow(Math.abs(py - y2), 2.0));
			int idx = -1;
			double minLen = 0.0;
			// Keeps the first minimum on ties. Example: anchor (0,0) and box (10,10) to (50,30)
			// give about 14.1, 51.0, 58.3 and 31.6, so corner 0 at (10,10) becomes the end of the
			// leader.
			for (int k = 0; k < 4; ++k) {
				if (k == 0) {
					minLen = lens[0];
					idx = 0;
				}
				else if (minLen > lens[k]) {
					minLen = lens[k];
					idx = k;
				}
			}
			switch (idx) {
			case 0: {
				rx = x1;
				ry = y1;
				break;
			}
			case 1: {
				rx = x2;
				ry = y1;
				break;
			}
			case 2: {
				rx = x2;
				ry = y2;
				break;
			}
			case 3: {
				rx = x1;
				ry = y2;
				break;
			}
			}
			g2.drawLine(px, py, rx, ry);
		}
		util.setLineWidthKind(g2, 1, 1);
		g2.setColor(Color.RED);
		// Uses the same marker kinds as the add editor; the triangle is drawn between rx, ry and
		// the anchor, and rx, ry is the box centre when there is no stored colour.
		switch (tantenKeijo) {
		case 1: {
			g2.fillArc((int)point1.getX() - 5, (int)point1.getY() - 5, 10, 10, 0, 360);
			break;
		}
		case 2: {
			g2.fillRect((int)point1.getX() - 5, (int)point1.getY() - 5, 10, 10);
			break;
		}
		case 3: {
			util.drawPointTriangle4Fukidashi(g2, rx, ry, (int)point1.getX(), (int)point1.getY());
			break;
		}
		default: {
			g2.fillArc((int)point1.getX() - 5, (int)point1.getY() - 5, 10, 10, 0, 360);
			break;
		}
		}
		util.setLineWidthKind(g2, 1, 1);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.RED);
		// Text is filled last so it sits over the box and the leader.
		for (int j = 0; j < lcnt; ++j) {
			if (shape3[j] != null) {
				g2.fill(shape3[j]);
			}
		}
	}
}
