/*
 * Paints the preview for copying polygons selected by a rectangle. mode, the corners p1x..p2y,
 * movedX/movedY and targetSegList come from EdtAbstractAreaCopyEditor. While the second corner is
 * sought, it draws the first-corner cross and the rubber rectangle. In move mode, it draws the
 * rectangle and every primitive of each target segment shifted by the move offset, with red fill
 * and outline.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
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

/**
 * <p>Title		: 矩形コピー Editor</p>
 * <p>Descrption	: 読み込んであるポリゴンを対象に矩形による区画コピー。</p>
 */
public class EdtPolygonAreaCopyEditor extends EdtAbstractAreaCopyEditor
{

	/**
	 * コンストラクタ
	 * @param can Canvas
	 */
	public EdtPolygonAreaCopyEditor(EgnAbstractDrawPanel can) {
		super(can);
	}


	/**
	 * 作図中
	 * @param g Graphic
	 * @return void
	 */
	public void drawZukei(Graphics2D g)
	{
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		EgnUtility util = new EgnUtility();

		switch (mode) {
			case MODE_FIRST_POINT:
				return;

			// １点目
			case MODE_SECOND_POINT:
				util.drawCross(g, p1x, p1y);
				// -1 means no second corner yet, so only the cross is shown.
				if (p2x != -1) {
					g2d.setStroke(widthStroke);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					// Width and height are p2 minus p1, so the rectangle shows when p2 lies right
					// of and below p1.
					g2d.drawRect(p1x, p1y, (p2x-p1x), (p2y-p1y));
				}
				return;

			// 移動
			case MODE_SEG_MOVE:   
				// 選択矩形の表示（移動後）
				g2d.setStroke(widthStroke);
				g2d.setColor(Color.BLUE);
				// The offset is applied in screen pixels only; the segments' coordinates are read,
				// not changed.
				g2d.drawRect((p1x + movedX), (p1y + movedY), (p2x-p1x), (p2y-p1y));

				// 多角形
				Polygon polygon = new Polygon();

				// 対象センメント
				if (targetSegList.size() > 0) {
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

					for (int i = 0; i < targetSegList.size(); i++) {
						EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get(i);
						EgnSegment segment = segWork.getSegmentObject();
						ArrayList primitiveList = segment.getPrimitiveList();

						Iterator pit = primitiveList.iterator();
						while (pit.hasNext()) {
							EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
							EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

							// One Polygon is reused and reset for each primitive.
							polygon.reset();

							for (int k = 0; k < coords.length; k++) {
								Point point = util.inner2Graphics(coords[k].getX_keido(),
																coords[k].getY_ido(),
																canvas);
								int x = (int)point.getX();
								int y = (int)point.getY();
								// For example, a vertex at screen (40,60) with an offset of
								// (10,-5) is drawn at (50,55).
								polygon.addPoint((x + movedX), (y + movedY));
							}

							// 塗りつぶし 線
							g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
							g2d.fill(polygon);
							g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
							g2d.draw(polygon);
						}
					}
				}
				return;

			// 移動済み
			case MODE_COPY_FIX:
				return;
		}

	}
	
}
