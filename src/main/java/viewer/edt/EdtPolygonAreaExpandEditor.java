/*
 * Paints the preview for scaling the polygons inside a rectangle about its center, using mode, the
 * corners, expand and targetSegList from EdtAbstractAreaExpandEditor. While the second corner is
 * sought, it draws the cross and the rubber rectangle. In both wheel modes it draws the selection
 * rectangle and its two center lines. It then draws each target primitive scaled by expand about
 * the rectangle's center in internal coordinates, and last the outline the rectangle itself would
 * have after the same scaling.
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
import viewer.egn.EgnUtilityUtility;

public class EdtPolygonAreaExpandEditor extends EdtAbstractAreaExpandEditor
{
	
	/**
	 * コンストラクタ
	 * @param can Canvas
	 */
	public EdtPolygonAreaExpandEditor(EgnAbstractDrawPanel can) {
		super(can);
	}


	/**
	 * 作図
	 * @param g Graphic
	 * @return void
	 */
	public void drawZukei(Graphics2D g) {

		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		EgnUtility util = new EgnUtility();
		
		switch (mode) {
			case MODE_FIRST_POINT:
				return;

			// 手打ち(１点目)
			case MODE_SECOND_POINT:
				util.drawCross(g, p1x, p1y);
				if (p2x != -1) {
					g2d.setStroke(widthStroke);
					g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					g.drawRect(p1x, p1y, (p2x-p1x), (p2y-p1y));
				}
				return;

			// 選択済み
			case MODE_WHEEL_START:
			case MODE_WHEEL_FIX:
				// 選択矩形表示
				g2d.setStroke(widthStroke);
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				g2d.drawRect(p1x, p1y, (p2x-p1x), (p2y-p1y));

				// 中心線表示
				int[] xx = new int[2];
				int[] yy = new int[2];
				xx[0] = p1x;
				xx[1] = p2x;
				// Center lines use integer division; for example, p1y=10 and p2y=25 put the
				// horizontal line at y=17.
				yy[0] = (p1y + p2y) / 2;
				yy[1] = (p1y + p2y) / 2;
				g2d.drawPolyline(xx, yy, 2);
				xx[0] = (p1x + p2x) / 2;
				xx[1] = (p1x + p2x) / 2;
				yy[0] = p1y;
				yy[1] = p2y;
				g2d.drawPolyline(xx, yy, 2);

				// 多角形
				Polygon polygon = new Polygon();

				// 中心位置
				double[] xy = util.graphic2Inner(p1x, p1y, canvas);
				double cx1 = xy[0];
				double cy1 = xy[1];
				xy = util.graphic2Inner(p2x, p2y, canvas);
				double cx2 = xy[0];
				double cy2 = xy[1];
				double centerHX = (cx1 + cx2) / 2;
				double centerHY = (cy1 + cy2) / 2;

				// 変換後のWPShape作成
				EgnUtilityUtility utilutil = new EgnUtilityUtility();

				// 対象センメント
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				for (int i = 0; i < targetSegList.size(); i++) {

					EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get(i);
					// Each segment is deep-copied and only the copy's coordinates are read.
					EgnSegment segment = (EgnSegment) utilutil.deepCopy(segWork.getSegmentObject());
					polygon.reset();
					
					ArrayList primitiveList = segment.getPrimitiveList();

					Iterator pit = primitiveList.iterator();
					while (pit.hasNext()) {
						EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
						polygon.reset();

						for (int j = 0; j < coords.length; j++) {
							
							double x = coords[j].getX_keido();
							double y = coords[j].getY_ido();
							
							// Shifts to the center, scales, then shifts back. For example, center
							// (100,200), vertex (110,190) and expand 2 give (10,-10), then
							// (20,-20), then (120,180).
							x = x - centerHX;
							y = y - centerHY;
							
							x = x * expand;
							y = y * expand;
							
							x = x + centerHX;
							y = y + centerHY;

							Point point = util.inner2Graphics(x, y, canvas);

							int gx = (int) point.getX();
							int gy = (int) point.getY();

							polygon.addPoint(gx, gy);
						}

						// 塗りつぶし 線
						g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
						g2d.fill(polygon);
						g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
						g2d.draw(polygon);
						
					}

				}
				
				// 選択範囲(掛けた後)を表示する。
				// 表示用に座標取得
				// 左上
				xy = util.graphic2Inner(p1x, p1y, canvas);
				double wx1 = xy[0];
				double wy1 = xy[1];

				// 右下
				xy = util.graphic2Inner(p2x, p2y, canvas);
				double wx2 = xy[0];
				double wy2 = xy[1];
				
				// The same transform applied to the two corners shows where the selection area
				// lands after scaling.
				wx1 = wx1 - centerHX;
				wy1 = wy1 - centerHY;
				wx2 = wx2 - centerHX;
				wy2 = wy2 - centerHY;
				
				wx1 = wx1 * expand;
				wy1 = wy1 * expand;
				wx2 = wx2 * expand;
				wy2 = wy2 * expand;
				
				wx1 = wx1 + centerHX;
				wy1 = wy1 + centerHY;
				wx2 = wx2 + centerHX;
				wy2 = wy2 + centerHY;
				
				Point point;
				
				// 左上
				point = util.inner2Graphics(wx1, wy1, canvas);
				int ix1 = (int) point.getX();
				int iy1 = (int) point.getY();

				// 右下
				point = util.inner2Graphics(wx2, wy2, canvas);
				int ix2 = (int) point.getX();
				int iy2 = (int) point.getY();
				
				polygon.reset();
				
				// The four corners come from the two scaled corners, so the outline stays
				// axis-aligned.
				polygon.addPoint(ix1, iy1);
				polygon.addPoint(ix2, iy1);
				polygon.addPoint(ix2, iy2);
				polygon.addPoint(ix1, iy2);
				
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				// This outline uses a 1-pixel stroke, unlike the 2-pixel selection rectangle.
				widthStroke = new BasicStroke(1.0f);
				g2d.setStroke(widthStroke);
				g2d.draw(polygon);
				
				polygon.reset();

				return;
		}
	
	}

}
