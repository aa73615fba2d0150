/*
 * Draws the on-canvas feedback for moving a rectangular selection of GPS track points, using the
 * selection state it shares with EdtAbstractAreaMoveEditor: mode, corners p1/p2, the drag offset
 * movedX/movedY, the selected segments in targetSegList, and the canvas. While the second corner
 * is being chosen, it shows a cross at the first corner and a rubber-band rectangle. While moving
 * or fixing, it redraws that rectangle and every vertex of the selected segments, shifted by the
 * offset. Each vertex is drawn in the style named by the current layer's GPS_TRK_POINT_DRAW_KIND
 * parameter.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 ***********************************************************************<br>
 * 範囲移動用エディタクラス<br>
 ***********************************************************************<br>
 */
public class EdtGPSTrkAreaMoveEditor extends EdtAbstractAreaMoveEditor {

	/**
	 *******************************************************************************
	 * 本クラスのコンストラクタ
	 *******************************************************************************
	 *
	 * @param can			対象キャンバスクラス
	 */
	public EdtGPSTrkAreaMoveEditor(EgnAbstractDrawPanel can) {
		super(can);
	}

	/**
	 * <p>図形描画
	 *
	 * @param g
	 */
	@Override
	public void drawZukei(Graphics2D g) {
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);

		EgnUtility util = new EgnUtility();

		// There is no default branch, so any mode other than the four listed draws nothing.
		switch (this.mode) {
		// 何もしない
		case MODE_FIRST_POINT:
			return;
		// 領域選択中
		case MODE_SECOND_POINT:
			util.drawCross(g, this.p1x, this.p1y);
			// A p2x of -1 means the second corner is not set yet, so only the cross at the first
			// corner is drawn.
			if (this.p2x != -1) {
				g2d.setStroke(widthStroke);
				g2d.setColor(Color.BLUE);
				g2d.drawRect(this.p1x, this.p1y, this.p2x - this.p1x, this.p2y - this.p1y);
			}
			return;
		// 移動中
		case MODE_SEG_MOVE:
		// Both the dragging mode and the fixed mode use the same drawing. The rectangle keeps its
		// size and only its origin moves: p1 (100, 50) with an offset of (20, -10) is drawn from
		// (120, 40).
		case MODE_MOVE_FIX:
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.BLUE);
			g2d.drawRect(this.p1x + this.movedX, this.p1y + this.movedY, this.p2x - this.p1x, this.p2y - this.p1y);

			int[] intX = null;
			int[] intY = null;
			if (this.targetSegList.size() > 0) {
				for (int i = 0; i < this.targetSegList.size(); i++) {
					EdtSegmentIndex segWork = (EdtSegmentIndex) this.targetSegList.get(i);
					EgnSegment segment = segWork.getSegmentObject();
					ArrayList primitiveList = segment.getPrimitiveList();
					for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
						EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
						intX = new int[coords.length];
						intY = new int[coords.length];

						for (int k = 0; k < coords.length; k++) {
							// Stored coordinates are converted to canvas pixels on every repaint,
							// so the points follow the current view, and the offset is then added
							// in pixels.
							Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), this.canvas);
							int x = (int) point.getX();
							int y = (int) point.getY();

							intX[k] = x + this.movedX;
							intY[k] = y + this.movedY;
							// 移動後の位置に点を描画
							drawImageAndFrame(g2d, primitive, intX[k], intY[k]);
						}
					}
				}
			}
		}
	}

	/**
	 * ポイントイメージ描画
	 *
	 * @param g		Graphics2D
	 * @param primitive			GPS点クラス
	 */
	private void drawImageAndFrame(Graphics2D g,
			EgnAllPrimitive primitive, int x, int y) {

		// 現在のレイヤを取得
		EgnLayer layerInfo =
			EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		// 描画情報を取得
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();

		// アイコンの描画種別を取得
		String gpsTrkPointDrawKind =
				(String) drawInfo.getParameter("GPS_TRK_POINT_DRAW_KIND");

		// 軌跡点の円描画
		if ("CircleMark".equals(gpsTrkPointDrawKind)) {
			// The draw kind is looked up from the current layer for every point. "CircleMark"
			// fills a disc 18 pixels across centred on (x, y), so x - 9 is its left edge, then
			// outlines a 10-pixel circle in the same color.
			Graphics2D g2d = g;
			BasicStroke ws = new BasicStroke(2.0f);
			g2d.setStroke(ws);

			// 一周黄丁色の線で描画
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
			ws = new BasicStroke(1.0f);
			g2d.setStroke(ws);
			// 一周黄丁色の線で描画
			g2d.fillArc(x - 9, y - 9, 18, 18, 0, 360);
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
			g2d.drawArc(x - 5, y - 5, 10, 10, 0, 360);
		}

		// 軌跡点のアイコン描画
		if ("IconImage".equals(gpsTrkPointDrawKind)) {
			// 描画種類を取得
			EgnParaIconInfo iconInfo =
				(EgnParaIconInfo) drawInfo.getParameter("GPSTrkPointIconInfo");
			// When no icon info is configured, IconImage draws nothing for the point.
			if (iconInfo != null) {
				//アイコン描画
				EgnUtilityImage ui = new EgnUtilityImage();
				ui.drawIconImageAndFrame(
						g,
						iconInfo.getIconImageFilePath(),
						x, y,
						EgnStaticDefine.COLOR_EDIT_LINE_RED);
			}
		}

		// 軌跡点の描画なし。
		if ("Non".equals(gpsTrkPointDrawKind)) {
			// "Non", a missing value and any unrecognised draw kind all leave the point undrawn.
			return;
		}
	}
}
