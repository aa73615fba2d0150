/*
 * Paints the preview for deleting polygons inside a rectangle, using mode, the corners and
 * targetSegList from EdtAbstractAreaDeleteEditor. Only the second-point mode draws anything: the
 * first-corner cross, and once the rectangle is big enough, the rectangle, a second cross and
 * every target primitive in red.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

public class EdtPolygonAreaDeleteEditor extends EdtAbstractAreaDeleteEditor
{
	
	/**
	 * コンストラクタ
	 * @param can Canvas
	 */
	public EdtPolygonAreaDeleteEditor(EgnAbstractDrawPanel can) {
		super(can);
    }
	
    

	/**
	 * 作図中
	 * 
	 * @param g Graphic
	 */
	public void drawZukei(Graphics2D g)
	{
		 switch (mode) {
				
			case MODE_FIRST_POINT:
					return;

			case MODE_SECOND_POINT:	
					secondPoint(g);
					return;

			default:
					return;
		 }
	}

	
	private void secondPoint(Graphics2D g)
	{

		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		EgnUtility util = new EgnUtility();

		util.drawCross(g, p1x, p1y);
		// The rectangle must be more than 10 pixels wide and tall, measured as p2 minus p1. For
		// example, p1=(100,100) and p2=(105,300) stop here after the first cross, and any drag up
		// or left stops too.
		if ((p2x - p1x) <= 10) return;
		if ((p2y - p1y) <= 10) return;

		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawRect(p1x, p1y, (p2x-p1x), (p2y-p1y));
		util.drawCross(g, p2x, p2y);

		// 対象センメント
		if (targetSegList.size() == 0) {
			return;
		}
		
		
		Polygon polygon = new Polygon();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Each primitive's vertices go from internal to screen coordinates and into one reused
		// Polygon, which is filled and then outlined.
		for (int i = 0; i < targetSegList.size(); i++) {

			EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get(i);
			EgnSegment segment = segWork.getSegmentObject();
			ArrayList primitiveList = segment.getPrimitiveList();

			Iterator pit1 = primitiveList.iterator();
			while (pit1.hasNext()) {
				EgnAllPrimitive primitive = (EgnAllPrimitive) pit1.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

				polygon.reset();

				for (int k = 0; k < coords.length; k++) {

					// 座標系変換
					Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);

					int x = (int) point.getX();
					int y = (int) point.getY();
					polygon.addPoint(x, y);
				}

				// 塗りつぶし
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
				g2d.fill(polygon);

				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
				g2d.draw(polygon);
			}
		}
	}

}
