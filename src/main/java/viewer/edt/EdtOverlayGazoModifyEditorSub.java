/*
 * Hit-tests and draws the editing handles of an image rectangle, and computes vertex offsets while
 * a handle is dragged. getEditModeFromEvent converts the rectangle's stored vertices to graphics
 * coordinates and returns one mode constant, trying the centre move box, then the four corners,
 * the four edge midpoints and last the rotation knob at the end of an arm. drawPickupALL paints
 * those same handles from a polygon such as createSeihokei builds, using the same midpoint
 * formula, arm length and box sizes, so drawn marks and hit areas line up. During a drag,
 * getNewPoint_ModeCornar, the ModeMiddle helpers and getMovedX4Mode/getMovedY4Mode give the caller
 * the new position or offset of each vertex index 0..4, with index 4 moved together with index 0.
 * No state is kept between calls apart from the three size constants.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * 画像矩形の編集枠（四隅・辺中点・回転・移動）の判定と描画を行う補助クラス
 */
public class EdtOverlayGazoModifyEditorSub {
	// パスのアンカーポイントの丸の大きさ
	private final int SIZE_SMALL = 8;

	/**
	 * Half-size of the centre move hit box, and radius of the centre mark and of the rotation
	 * knob; corner, midpoint and rotation hits use SIZE_SMALL instead.
	 */
	private final int SIZE_BIG = 12;

	// 回転判定のためのマウス座標判定用アーム長
	private final int SIZE_ARM = 100;


	/**
	 * Returns EDIT_MODE_ROTATE1 when the mouse lies inside the square of half-width SIZE_SMALL
	 * around the tip of the rotation arm, else EDIT_MODE_OFF. The arm starts at the right-edge
	 * midpoint and points along the top edge's angle, which is where drawRotateCircle draws the
	 * knob when drawPickupALL is given that same angle.
	 */
	public int checkRotateMode(EgnAbstractDrawPanel canvas, MouseEvent me, EgnSegment seg) {

		// Only the first primitive of the segment is read; its vertex array must hold at least
		// four entries, ordered as the trailing comments below mark.
		ArrayList primitiveList = seg.getPrimitiveList();
		EgnAllPrimitive prim = (EgnAllPrimitive) primitiveList.get(0);
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		EgnUtility util = new EgnUtility();

		//////////////////////////////////////////////////////////////////
		// ④画像矩形情報配列から、四隅のグラフィック座標を算出
		//////////////////////////////////////////////////////////////////
		Point p0 = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(),
				canvas); // 左上
		Point p1 = util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(),
				canvas); // 右上

		Point p2 = util.inner2Graphics(coords[2].getX_keido(), coords[2].getY_ido(),
				canvas); // 右下
		Point p3 = util.inner2Graphics(coords[3].getX_keido(), coords[3].getY_ido(),
				canvas); // 左下

		// The top edge vector from p0 to p1 gives the rectangle's rotation angle.
		double xs = p1.getX() - p0.getX();
		double ys = p1.getY() - p0.getY();
		//回転
		double radian = util.convXYSize2Radian(xs, ys);

		//回転のテコとなるアーム先の座標
		int x3 = SIZE_ARM;
		// Rotating (SIZE_ARM, 0) by the angle: at angle 0 the offset is (100, 0); at a quarter
		// turn it becomes (0, 100), since the int casts truncate the tiny cosine term to zero.
		int y3 = 0;
		//CosASinB で計算すると回転する
		int x6 = (int) (Math.cos(radian) * x3 - Math.sin(radian) * y3);
		int y6 = (int) (Math.sin(radian) * x3 + Math.cos(radian) * y3);

		//アンカーの中心をおく
		x6 = x6 + (int) ((p1.getX() + p2.getX()) / 2);
		// The arm root is the midpoint of the right edge p1–p2: p1 (200,50) and p2 (200,150) at
		// angle 0 put the tip at (300,100).
		y6 = y6 + (int) ((p1.getY() + p2.getY()) / 2);

		// Bounds are strict, so a click exactly SIZE_SMALL pixels from the tip on either axis
		// misses; with the tip at x 300 the x values that hit are 293..307.
		if (me.getX() > x6 - SIZE_SMALL
				&& me.getX() < x6 + SIZE_SMALL
				&& me.getY() > y6 - SIZE_SMALL
				&& me.getY() < y6 + SIZE_SMALL) {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_ROTATE1;
		} else {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_OFF;
		}
	}

	/**
	 * マウス座標から編集モード定数を判定して戻す
	 * 1)移動モード判定
	 * 2)コーナーモード判定
	 * 3)中辺モード判定
	 * 4)回転モード判定
	 *
	 * @return 編集モード定数（該当なしは0）
	 */
	public int getEditModeFromEvent(EgnAbstractDrawPanel canvas, MouseEvent me, EgnSegment seg) {
		// 1)移動モード判定
		int tmpMode = checkMoveMode(canvas, me, seg);
		// checkMoveMode yields only MOVE or OFF, and because it runs first, a click in the centre
		// box wins even when a small rectangle puts a corner or midpoint handle in the same place;
		// the later checks keep the same first-match priority.
		if (tmpMode != EdtOverlayGazoModifyEditor.EDIT_MODE_OFF) {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_MOVE;
		}

		// 2)コーナーモード判定
		tmpMode = checkCornarMode(canvas, me, seg);
		if (tmpMode != EdtOverlayGazoModifyEditor.EDIT_MODE_OFF) {
			return tmpMode;
		}

		// 3)中辺モード判定
		tmpMode = checkMiddleMode(canvas, me, seg);
		if (tmpMode != EdtOverlayGazoModifyEditor.EDIT_MODE_OFF) {
			return tmpMode;
		}

		// 4)回転モード判定
		tmpMode = checkRotateMode(canvas, me, seg);
		if (tmpMode != EdtOverlayGazoModifyEditor.EDIT_MODE_OFF) {
			return tmpMode;
		}

		return EdtOverlayGazoModifyEditor.EDIT_MODE_OFF;
	}

	/**
	 * Returns EDIT_MODE_MIDDLE1..4 for the top (0–1), right (1–2), bottom (2–3) and left (3–0)
	 * edge midpoints, checked in that order so the first box containing the mouse wins, else
	 * EDIT_MODE_OFF.
	 */
	private int checkMiddleMode(EgnAbstractDrawPanel canvas, MouseEvent me, EgnSegment seg) {
		ArrayList primitiveList = seg.getPrimitiveList();
		EgnAllPrimitive prim = (EgnAllPrimitive) primitiveList.get(0);
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		EgnUtility util = new EgnUtility();

		//////////////////////////////////////////////////////////////////
		// ④画像矩形を、四隅のグラフィック座標を算出
		//////////////////////////////////////////////////////////////////
		Point p0 = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(),
				canvas); // 左上
		Point p1 = util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(),
				canvas); // 右上
		Point p2 = util.inner2Graphics(coords[2].getX_keido(), coords[2].getY_ido(),
				canvas); // 右下
		Point p3 = util.inner2Graphics(coords[3].getX_keido(), coords[3].getY_ido(),
				canvas); // 左下

		// Midpoints are averaged in double then truncated: p0 (10,20) and p1 (31,20) give m1
		// (20,20).
		int m1x = (int) ((p0.getX() + p1.getX()) / 2);
		int m1y = (int) ((p0.getY() + p1.getY()) / 2);
		int m2x = (int) ((p1.getX() + p2.getX()) / 2);
		int m2y = (int) ((p1.getY() + p2.getY()) / 2);
		int m3x = (int) ((p2.getX() + p3.getX()) / 2);
		int m3y = (int) ((p2.getY() + p3.getY()) / 2);
		int m4x = (int) ((p3.getX() + p0.getX()) / 2);
		int m4y = (int) ((p3.getY() + p0.getY()) / 2);

		// Same strict ±SIZE_SMALL square test as the corners, centred where drawPickupALL places
		// its blue midpoint marks.
		if (me.getX() > m1x - SIZE_SMALL
				&& me.getX() < m1x + SIZE_SMALL
				&& me.getY() > m1y - SIZE_SMALL
				&& me.getY() < m1y + SIZE_SMALL) {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE1;
		}

		if (me.getX() > m2x - SIZE_SMALL
				&& me.getX() < m2x + SIZE_SMALL
				&& me.getY() > m2y - SIZE_SMALL
				&& me.getY() < m2y + SIZE_SMALL) {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE2;
		}

		if (me.getX() > m3x - SIZE_SMALL
				&& me.getX() < m3x + SIZE_SMALL
				&& me.getY() > m3y - SIZE_SMALL
				&& me.getY() < m3y + SIZE_SMALL) {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE3;
		}

		if (me.getX() > m4x - SIZE_SMALL
				&& me.getX() < m4x + SIZE_SMALL
				&& me.getY() > m4y - SIZE_SMALL
				&& me.getY() < m4y + SIZE_SMALL) {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE4;
		}

		return EdtOverlayGazoModifyEditor.EDIT_MODE_OFF;

	}

	/**
	 * マウス座標が、四角形の4コーナーあたりの矩形エリア内かどうかを判定して
	 * モード定数を戻す
	 * @param canvas 描画パネル
	 * @param me マウスイベント
	 * @param seg 画像矩形のセグメント
	 * @return モード定数（該当なしは0）
	 */
	private int checkCornarMode(EgnAbstractDrawPanel canvas, MouseEvent me, EgnSegment seg) {
		// Only vertices 0..3 are tested, so the array needs at least four entries and any further
		// entry is ignored.
		ArrayList primitiveList = seg.getPrimitiveList();
		EgnAllPrimitive prim = (EgnAllPrimitive) primitiveList.get(0);
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		EgnUtility util = new EgnUtility();

		int i = 0;
		for (i = 0; i < 4; i++) {
			Point p = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),
					canvas);

			// The graphics point is truncated to int before the strict ±SIZE_SMALL comparison; the
			// lowest index whose box contains the mouse wins, so two corners closer than 16 pixels
			// resolve to the earlier one.
			if (me.getX() > (int) p.getX() - SIZE_SMALL
					&& me.getX() < (int) p.getX() + SIZE_SMALL
					&& me.getY() > (int) p.getY() - SIZE_SMALL
					&& me.getY() < (int) p.getY() + SIZE_SMALL) {

				// 0左上,1右上,2右下,3左下
				if (i == 0) {
					return EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR1;
				}
				if (i == 1) {
					return EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR2;
				}
				if (i == 2) {
					return EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR3;
				}
				if (i == 3) {
					return EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR4;
				}
			}

		}
		//該当なし
		return EdtOverlayGazoModifyEditor.EDIT_MODE_OFF;
	}

	/**
	 * マウス座標が画像中心付近のエリア内のかどうかで、
	 * モード値を戻す
	 * @param canvas 描画パネル
	 * @param me マウスイベント
	 * @param seg 画像矩形のセグメント
	 * @return モード値（該当なしは0）
	 */
	private int checkMoveMode(EgnAbstractDrawPanel canvas, MouseEvent me, EgnSegment seg) {
		// The centre is the truncated integer mean of the four corners, the same point
		// drawPickupALL marks with its large circle when the polygon has the same corners.
		Point p = getKukeiCenterXY(canvas, seg);

		// Unlike the other handles this test is inclusive and uses SIZE_BIG, so the box spans 25
		// pixels per axis: a centre x of 100 hits for 88..112.
		if (me.getX() >= (int) p.getX() - SIZE_BIG
				&& me.getX() <= (int) p.getX() + SIZE_BIG) {
			if (me.getY() >= (int) p.getY() - SIZE_BIG
					&& me.getY() <= (int) p.getY() + SIZE_BIG) {
				return EdtOverlayGazoModifyEditor.EDIT_MODE_MOVE;
			} else {
				return EdtOverlayGazoModifyEditor.EDIT_MODE_OFF;
			}
		} else {
			return EdtOverlayGazoModifyEditor.EDIT_MODE_OFF;
		}
	}

	/**
	 * 四角形のグラフィック座標系で中心座標を算出する
	 * @return 中心座標
	 */
	private Point getKukeiCenterXY(EgnAbstractDrawPanel canvas, EgnSegment seg) {
		ArrayList primitiveList = seg.getPrimitiveList();
		EgnAllPrimitive prim = (EgnAllPrimitive) primitiveList.get(0);
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		EgnUtility util = new EgnUtility();

		Point centerPoint = new Point(); // 中心座標を入れる変数
		int x1 = 0;
		int x2 = 0;
		int x3 = 0;
		int x4 = 0;
		int y1 = 0;
		int y2 = 0;
		int y3 = 0;
		int y4 = 0;
		// Corners are converted one by one and kept as truncated ints; entries past index 3 are
		// converted but not stored, so a closing vertex does not bias the mean, which truncates by
		// integer division, e.g. x values 0, 10, 10, 1 give 21/4 = 5.
		for (int i = 0; i < coords.length; i++) {
			Point p = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),
					canvas);
			if (i == 0) {
				x1 = (int) p.getX();
				y1 = (int) p.getY();
			}
			if (i == 1) {
				x2 = (int) p.getX();
				y2 = (int) p.getY();
			}
			if (i == 2) {
				x3 = (int) p.getX();
				y3 = (int) p.getY();
			}
			if (i == 3) {
				x4 = (int) p.getX();
				y4 = (int) p.getY();
			}
		}

		// 四隅の頂点の平均から中心を求める
		centerPoint.x = (x1 + x2 + x3 + x4) / 4;
		centerPoint.y = (y1 + y2 + y3 + y4) / 4;
		return centerPoint;
	}

	/**
	 * Builds a closed five-point polygon for an image of the given size rotated by imgRadian about
	 * (cx, cy). For 40×20 at radian 0 centred on (100,50) the result is (80,40), (120,40),
	 * (120,60), (80,60), (80,40), the order drawPickupALL reads as top-left, top-right,
	 * bottom-right, bottom-left.
	 */
	public Polygon createSeihokei(int imgXlength, int imgYlength, double imgRadian, int cx, int cy) {

		int x1 = 0;
		int y1 = 0;
		int x2 = x1 + imgXlength;
		int y2 = y1;
		int x3 = x2;
		int y3 = y2 + imgYlength;
		int x4 = x1;
		int y4 = y3;

		// 基本矩形のポリゴン座標を作成する
		Polygon polygon = new Polygon();
		// Subtracting half the size puts the rectangle's centre at the origin so the rotation
		// below turns it about its centre; an odd length truncates when halved, so width 5 spans
		// -2..3.
		polygon.addPoint(x1 - imgXlength / 2, y1 - imgYlength / 2);
		polygon.addPoint(x2 - imgXlength / 2, y2 - imgYlength / 2);
		polygon.addPoint(x3 - imgXlength / 2, y3 - imgYlength / 2);
		polygon.addPoint(x4 - imgXlength / 2, y4 - imgYlength / 2);
		// The repeated first point closes the outline, giving five points.
		polygon.addPoint(x1 - imgXlength / 2, y1 - imgYlength / 2); // 繋ぐ

		Polygon newPoint = new Polygon();
		// ④画像矩形を座標回転して新矩形-5つ
		for (int i = 0; i < polygon.npoints; i++) {
			// Each point is rotated with the usual rotation matrix and truncated to int before
			// being shifted to (cx, cy); at radian 0 points only get the shift.
			int wx = (int) (Math.cos(imgRadian) * polygon.xpoints[i] - Math.sin(imgRadian)
					* polygon.ypoints[i]);
			int wy = (int) (Math.sin(imgRadian) * polygon.xpoints[i] + Math.cos(imgRadian)
					* polygon.ypoints[i]);
			// 画像矩形にする
			wx = wx + cx;
			wy = wy + cy;
			newPoint.addPoint(wx, wy);
		}

		return newPoint;
	}

	/**
	 * 画像の新しい座標を算出する
	 * 
	 * ① 画像矩形の回転角を求め、中心基準で回転を打ち消した座標にする
	 * ② 画像編集モードに従って、回転を打ち消した座標上で頂点を移動する
	 * ③ 元の回転角で戻して、画像矩形の新しい座標を算出
	 * 
	 * @param mode 編集モード
	 * @param index 頂点番号
	 * @param coords 画像矩形座標
	 * @param dmx マウスドラッグX
	 * @param dmy マウスドラッグY
	 * @return 指定頂点の新しいXY
	 */
	public int[] getNewPoint_ModeCornar(int mode, int index,
			EgnInterfaceCoordinate[] coords, int dmx, int dmy) {

		// All five vertices are converted with the static draw panel rather than a passed canvas;
		// coords must therefore hold at least five entries, index 4 being the closing vertex.
		EgnUtility util = new EgnUtility();

		Point pLU = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(),
				EgnStaticDrawParameter.getDrawPanel()); // 左上（該当）
		Point p1 = util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(),
				EgnStaticDrawParameter.getDrawPanel()); // 右上（該当）
		Point p2 = util.inner2Graphics(coords[2].getX_keido(), coords[2].getY_ido(),
				EgnStaticDrawParameter.getDrawPanel()); // 右下（該当）
		Point p3 = util.inner2Graphics(coords[3].getX_keido(), coords[3].getY_ido(),
				EgnStaticDrawParameter.getDrawPanel()); // 左下（該当）
		Point p4 = util.inner2Graphics(coords[4].getX_keido(), coords[4].getY_ido(),
				EgnStaticDrawParameter.getDrawPanel());

		// The centre is the exact double mean of the four corners; both rotations below turn about
		// it, so it must not change between them.
		double cx = (pLU.getX() + p1.getX() + p2.getX() + p3.getX()) / 4.0;
		double cy = (pLU.getY() + p1.getY() + p2.getY() + p3.getY()) / 4.0;

		///////////////////////////////////////////////////////////////////////////////////////
		//① 画像編集モードに従った画像矩形情報から、アフィン変換情報を算出
		///////////////////////////////////////////////////////////////////////////////////////

		double xs = p1.getX() - pLU.getX();
		double ys = p1.getY() - pLU.getY();
		// Negating the top-edge angle turns the rectangle back to axis-aligned around its centre
		// (cx, cy). The edit below works in that frame, and the step after the switch turns it
		// forward again. Both rotations must use the same xs and ys.
		double radian = util.convXYSize2Radian(xs, ys) * -1;//アフィン変換のため

		// XとＹのグラフィック長さを算出
		double xlength = (int) Math.sqrt(Math.pow(p1.getX() - pLU.getX(), 2)
				+ Math.pow(p1.getY() - pLU.getY(), 2));
		// Side lengths are truncated to whole pixels; a 200×100 rectangle gives xlength 200 and
		// ylength 100.
		double ylength = (int) Math.sqrt(Math.pow(p2.getX() - p1.getX(), 2)
				+ Math.pow(p2.getY() - p1.getY(), 2));

		// 長方形なら縦・横辺の縮尺比に従った編集を行う
		// 対辺が比率を守るように片方を算出して、もう片方に代入する
		double hiritu = 1 / (xlength / ylength);

		// ⑥基本矩形5点をアフィン変換:回転しての座標を使用して操作する
		Point wpoint1 = new Point();
		// hiritu is ylength/xlength, 0.5 in that example, and turns a horizontal drag into the
		// matching vertical change so the aspect ratio is kept. Each corner is taken relative to
		// the centre and rotated by the negated angle, so in this frame the rectangle is
		// axis-aligned: the 200×100 rectangle's top-left becomes about (-100,-50).
		int wx1 = (int) (Math.cos(radian) * (pLU.getX() - cx) - Math.sin(radian)
				* (pLU.getY() - cy));
		int wy1 = (int) (Math.sin(radian) * (pLU.getX() - cx) + Math.cos(radian)
				* (pLU.getY() - cy));
		wpoint1.setLocation(wx1, wy1);

		// ②
		Point wpoint2 = new Point();
		int wx2 = (int) (Math.cos(radian) * (p1.getX() - cx) - Math.sin(radian)
				* (p1.getY() - cy));
		int wy2 = (int) (Math.sin(radian) * (p1.getX() - cx) + Math.cos(radian)
				* (p1.getY() - cy));
		wpoint2.setLocation(wx2, wy2);

		// ③
		Point wpoint3 = new Point();
		int wx3 = (int) (Math.cos(radian) * (p2.getX() - cx) - Math.sin(radian)
				* (p2.getY() - cy));
		int wy3 = (int) (Math.sin(radian) * (p2.getX() - cx) + Math.cos(radian)
				* (p2.getY() - cy));
		wpoint3.setLocation(wx3, wy3);

		// ④
		Point wpoint4 = new Point();
		int wx4 = (int) (Math.cos(radian) * (p3.getX() - cx) - Math.sin(radian)
				* (p3.getY() - cy));
		int wy4 = (int) (Math.sin(radian) * (p3.getX() - cx) + Math.cos(radian)
				* (p3.getY() - cy));
		wpoint4.setLocation(wx4, wy4);

		// ⑤閉じ点
		Point wpoint5 = new Point();
		int wx5 = (int) (Math.cos(radian) * (p4.getX() - cx) - Math.sin(radian)
				* (p4.getY() - cy)); // 中心からの座標データ
		int wy5 = (int) (Math.sin(radian) * (p4.getX() - cx) + Math.cos(radian)
				* (p4.getY() - cy));
		wpoint5.setLocation(wx5, wy5);

		// マウスドラッグ座標
		int wxd = (int) (Math.cos(radian) * (dmx - cx) - Math.sin(radian) * (dmy - cy));
		// The drag point goes through the same transform so it can be compared with the corners;
		// only its x offset from the dragged corner drives the resize below.
		int wyd = (int) (Math.sin(radian) * (dmx - cx) + Math.cos(radian) * (dmy - cy));

		int addX = 0;
		int addY = 0;

		// CORNAR1 with hiritu 0.5 and the unrotated mouse 10 right of wx1: addX 10, addY 5, so
		// top-left moves by (10,5), top-right only down 5, bottom-left only right 10 and
		// bottom-right stays, giving 190×95. Every case gives wpoint5 the same offset as wpoint1,
		// so the closing point stays on the first vertex; a mode not listed leaves all points in
		// place.
		switch (mode) {
			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR1:
				addX = (wxd - wx1);
				addY = (int)(addX * hiritu)*1; //左上はマウスドラッグでの移動方向と同じ
				wpoint1.setLocation(wx1 + addX, wy1 + addY); //0マウスポイント移動＆縮尺縮小
				wpoint2.setLocation(wx2, wy2 + addY); //1点縮尺縮小
				wpoint4.setLocation(wx4 + addX, wy4); //3横方向縮尺縮小
				wpoint5.setLocation(wx5 + addX, wy5 + addY); //4閉じ点を0点と同じく移動
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR2:
				addX = (wxd - wx2);
				addY = (int)(addX * hiritu)*-1; //右上のy方向はXと逆方向
				wpoint1.setLocation(wx1, wy1 + addY); //0点縮尺縮小
				wpoint2.setLocation(wx2 + addX, wy2 + addY); //1マウスポイント移動＆縮尺縮小
				wpoint3.setLocation(wx3 + addX, wy3); //2横方向縮尺縮小
				wpoint5.setLocation(wx5, wy5 + addY); //4閉じ点を0点と同じく移動
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR3:
				addX = (wxd - wx3);
				addY = (int)(addX * hiritu)*1; //右下はマウスドラッグでの移動方向と同じ
				wpoint2.setLocation(wx2 + addX, wy2); //1横方向縮尺縮小
				wpoint3.setLocation(wx3 + addX, wy3 + addY); //2マウスポイント移動＆縮尺縮小
				wpoint4.setLocation(wx4, wy4 + addY); //3点縮尺縮小
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR4:
				addX = (wxd - wx4);
				addY = (int)(addX * hiritu)*-1; //左下のy方向はXと逆方向
				wpoint3.setLocation(wx3, wy3 + addY); //2点縮尺縮小
				wpoint4.setLocation(wx4 + addX, wy4 + addY); //3マウスポイント移動＆縮尺縮小
				wpoint5.setLocation(wx5 + addX, wy5); //4閉じ点を0点と同じく移動
				wpoint1.setLocation(wx1 + addX, wy1); //0横方向縮尺縮小
				break;

		}

		//アフィン変換
		radian = util.convXYSize2Radian(xs, ys);

		// The positive angle undoes the earlier negation; cx and cy are truncated apart from the
		// rotated offset, so a round trip with no edit can still move a vertex by a pixel or so.
		wx1 = (int) cx + (int) (Math.cos(radian) * wpoint1.getX() - Math.sin(radian)
				* wpoint1.getY());
		wy1 = (int) cy + (int) (Math.sin(radian) * wpoint1.getX() + Math.cos(radian)
				* wpoint1.getY());
		// pLU through p4 are overwritten with the new positions, but only the vertex chosen by
		// index is returned.
		pLU.setLocation(wx1, wy1);

		wx2 = (int) cx + (int) (Math.cos(radian) * wpoint2.getX() - Math.sin(radian)
				* wpoint2.getY());
		wy2 = (int) cy + (int) (Math.sin(radian) * wpoint2.getX() + Math.cos(radian)
				* wpoint2.getY());
		p1.setLocation(wx2, wy2);

		wx3 = (int) cx + (int) (Math.cos(radian) * wpoint3.getX() - Math.sin(radian)
				* wpoint3.getY());
		wy3 = (int) cy + (int) (Math.sin(radian) * wpoint3.getX() + Math.cos(radian)
				* wpoint3.getY());
		p2.setLocation(wx3, wy3);

		wx4 = (int) cx + (int) (Math.cos(radian) * wpoint4.getX() - Math.sin(radian)
				* wpoint4.getY());
		wy4 = (int) cy + (int) (Math.sin(radian) * wpoint4.getX() + Math.cos(radian)
				* wpoint4.getY());
		p3.setLocation(wx4, wy4);

		wx5 = (int) cx + (int) (Math.cos(radian) * wpoint5.getX() - Math.sin(radian)
				* wpoint5.getY());
		wy5 = (int) cy + (int) (Math.sin(radian) * wpoint5.getX() + Math.cos(radian)
				* wpoint5.getY());
		p4.setLocation(wx5, wy5);

		int[] newPointXY = new int[2];
		// index 0..4 picks the vertex; any other index leaves the array as {0, 0}.
		switch (index) {
			case 0:
				newPointXY[0] = wx1;
				newPointXY[1] = wy1;
				break;
			case 1:
				newPointXY[0] = wx2;
				newPointXY[1] = wy2;
				break;
			case 2:
				newPointXY[0] = wx3;
				newPointXY[1] = wy3;
				break;
			case 3:
				newPointXY[0] = wx4;
				newPointXY[1] = wy4;
				break;
			case 4:
				newPointXY[0] = wx5;
				newPointXY[1] = wy5;
				break;

		}
		return newPointXY;
	}

	/**
	 * Forwards only the four edge modes to getAddX_ModeMiddle2; any other mode yields 0.
	 */
	public int getAddX_ModeMiddle(int mode, int index,
			EgnInterfaceCoordinate[] coords, int dmx, int dmy) {

		int x = 0;
		switch (mode) {
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE1:
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE2:
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE3:
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE4:
				x = getAddX_ModeMiddle2(mode, index, coords, dmx, dmy);
				break;
		}
		return x;
	}

	/**
	 * Returns mouse x minus the x of the point getTagetPoint gives for the dragged edge and the
	 * mouse, but only when index is a vertex of that edge: MIDDLE1 top edge 0–1 (and index 4),
	 * MIDDLE2 right edge 1–2, MIDDLE3 bottom edge 2–3, MIDDLE4 edge 3–4 (and index 0); otherwise
	 * 0. Mouse x 120 with edge point x 100 gives 20.
	 */
	public int getAddX_ModeMiddle2(int mode, int index,
			EgnInterfaceCoordinate[] coords, int dmx, int dmy) {

		EgnUtility util = new EgnUtility();

		int addX = 0;
		// Index 4 is grouped with 0 here, as in the other vertex rules of this class.
		if (index == 0 || index == 1 || index == 4) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE1) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[0].getX_keido(), coords[0].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //左上
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[1].getX_keido(), coords[1].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右上
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addX = x3 - pxpy[0]; //マウスXと辺上の点Xの差分
			}
		}

		if (index == 1 || index == 2) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE2) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[1].getX_keido(), coords[1].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右上
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[2].getX_keido(), coords[2].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右下
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addX = x3 - pxpy[0]; //マウスXと辺上の点Xの差分
			}
		}

		if (index == 2 || index == 3) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE3) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[2].getX_keido(), coords[2].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右下
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[3].getX_keido(), coords[3].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //左下
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addX = x3 - pxpy[0]; //マウスXと辺上の点Xの差分
			}
		}

		if (index == 0 || index == 3 || index == 4) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE4) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[3].getX_keido(), coords[3].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //左下
				int x1 = xy[0];
				int y1 = xy[1];
				// The left edge runs from vertex 3 to the closing vertex 4 rather than back to
				// vertex 0.
				xy = util.inner2GraphicsInt(coords[4].getX_keido(), coords[4].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //閉じ点
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addX = x3 - pxpy[0]; //マウスXと辺上の点Xの差分
			}
		}

		return addX;
	}

	/**
	 * Same forwarding as getAddX_ModeMiddle, for the vertical component.
	 */
	public int getAddY_ModeMiddle(int mode, int index,
			EgnInterfaceCoordinate[] coords, int dmx, int dmy) {

		int y = 0;
		switch (mode) {
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE1:
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE2:
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE3:
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE4:
				y = getAddY_ModeMiddle2(mode, index, coords, dmx, dmy);
				break;
		}
		return y;
	}

	/**
	 * Follows getAddX_ModeMiddle2's edge and index rules but subtracts the other way, edge point y
	 * minus mouse y, so a mouse 20 pixels below the edge point gives -20.
	 */
	public int getAddY_ModeMiddle2(int mode, int index,
			EgnInterfaceCoordinate[] coords, int dmx, int dmy) {

		EgnUtility util = new EgnUtility();

		int addY = 0;
		if (index == 0 || index == 1 || index == 4) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE1) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[0].getX_keido(), coords[0].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //左上
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[1].getX_keido(), coords[1].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右上
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addY = pxpy[1] - y3; //辺上の点YとマウスYの差分
			}
		}
		if (index == 1 || index == 2) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE2) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[1].getX_keido(), coords[1].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右上
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[2].getX_keido(), coords[2].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右下
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addY = pxpy[1] - y3; //辺上の点YとマウスYの差分
			}
		}

		if (index == 2 || index == 3) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE3) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[2].getX_keido(), coords[2].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //右下
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[3].getX_keido(), coords[3].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //左下
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addY = pxpy[1] - y3; //辺上の点YとマウスYの差分
			}
		}

		if (index == 0 || index == 3 || index == 4) {
			if (mode == EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE4) {
				int[] xy = new int[2];
				xy = util.inner2GraphicsInt(coords[3].getX_keido(), coords[3].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //左下
				int x1 = xy[0];
				int y1 = xy[1];
				xy = util.inner2GraphicsInt(coords[4].getX_keido(), coords[4].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()); //閉じ点
				int x2 = xy[0];
				int y2 = xy[1];
				int x3 = dmx;
				int y3 = dmy;
				int[] pxpy = util.getTagetPoint(x1, y1, x2, y2, x3, y3);
				addY = pxpy[1] - y3; //辺上の点YとマウスYの差分
			}
		}
		return addY;
	}

	/**
	 * 移動・四隅・辺モードに従って、該当頂点のX軸方向の移動量を戻す
	 * 
	 * @param mode 編集モード
	 * @param i 頂点番号
	 * @param x X移動量
	 * @return 該当頂点ならx、それ以外は0
	 */
	public double getMovedX4Mode(int mode, int i, double x) {

		// Returns x for every vertex whose horizontal position the mode changes: all for MOVE,
		// left vertices 0, 3 and 4 for CORNAR1, CORNAR4 and MIDDLE4, right vertices 1 and 2 for
		// CORNAR2, CORNAR3 and MIDDLE2. MIDDLE1, MIDDLE3 and every other mode reach the final 0,
		// so top and bottom edge drags move nothing sideways.
		switch (mode) {
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MOVE:
				return x;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR1:
				//四角矩形：左上・左下 移動
				if (i == 0 || i == 4) {
					return x;
				}
				if (i == 3) {
					return x;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR2:
				//四角矩形：右上・右下 2点移動
				if (i == 1) {
					return x;
				}
				if (i == 2) {
					return x;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR3:
				//四角矩形：右下・右上 2点移動
				if (i == 2) {
					return x;
				}
				if (i == 1) {
					return x;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR4:
				//四角矩形：左下・左上 移動
				if (i == 3) {
					return x;
				}
				if (i == 0 || i == 4) {
					return x;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE2:
				//四角矩形：右辺 2点移動
				if (i == 1 || i == 2) {
					return x;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE4:
				//四角矩形：左辺 2点移動
				if (i == 0 || i == 3 || i == 4) {
					return x;
				}
				break;
		}
		return 0;
	}

	/**
	 * 移動・四隅・辺モードに従って、該当頂点のY軸方向の移動量を戻す
	 * 
	 * @param mode 編集モード
	 * @param i 頂点番号
	 * @param y Y移動量
	 * @return 該当頂点ならy、それ以外は0
	 */
	public double getMovedY4Mode(int mode, int i, double y) {

		// Vertical counterpart: top vertices 0, 1 and 4 for CORNAR1, CORNAR2 and MIDDLE1, bottom
		// vertices 2 and 3 for CORNAR3, CORNAR4 and MIDDLE3, 0 for side-edge modes. With
		// getMovedX4Mode, CORNAR3 and (5,7) move vertex 2 by (5,7), vertex 1 by (5,0), vertex 3 by
		// (0,7) and leave vertex 0, so an axis-aligned box stays rectangular.
		switch (mode) {
			case EdtOverlayGazoModifyEditor.EDIT_MODE_MOVE:
				return y;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR1:
				//四角矩形：左上・右上 移動
				if (i == 0 || i == 4) {
					return y;
				}
				if (i == 1) {
					return y;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR2:
				//四角矩形：右上・左上 移動
				if (i == 1) {
					return y;
				}
				if (i == 0 || i == 4) {
					return y;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR3:
				//四角矩形：右下・左下 2点移動
				if (i == 2) {
					return y;
				}
				if (i == 3) {
					return y;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_CORNAR4:
				//四角矩形：左下・右下 2点移動
				if (i == 3) {
					return y;
				}
				if (i == 2) {
					return y;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE1:
				//四角矩形：上辺 2点移動
				if (i == 0 || i == 1 || i == 4) {
					return y;
				}
				break;

			case EdtOverlayGazoModifyEditor.EDIT_MODE_MIDDLE3:
				//四角矩形：下辺 2点移動
				if (i == 2 || i == 3) {
					return y;
				}
				break;
		}

		return 0;

	}

	/**
	 * 編集枠を描く
	 * 
	 * @param g2d 描画DC
	 * @param polygon 画像矩形
	 * @param radian 画像回転
	 * @param wakuColor 編集枠色
	 */
	public void drawPickupALL(Graphics2D g2d, Polygon polygon, double radian, Color wakuColor) {
		// 高品位表示法
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// The rendering hint, strokes and colours set in this method stay on the caller's
		// Graphics2D after it returns.
		BasicStroke widthStroke1 = new BasicStroke(1);
		g2d.setStroke(widthStroke1);
		g2d.setColor(wakuColor);

		//////////////////////////////////////////////////////
		// ①②③④の頂点
		//////////////////////////////////////////////////////

		//絶対座標系における画像の４座標
		int lux = polygon.xpoints[0];
		// Only points 0..3 are read, so the polygon needs at least four points, as
		// createSeihokei's output has.
		int luy = polygon.ypoints[0];
		int rux = polygon.xpoints[1];
		int ruy = polygon.ypoints[1];
		int rdx = polygon.xpoints[2];
		int rdy = polygon.ypoints[2];
		int ldx = polygon.xpoints[3];
		int ldy = polygon.ypoints[3];

		BasicStroke widthStroke3 = new BasicStroke(3);
		g2d.setStroke(widthStroke3);

		// 四隅
		drawLineCircle(g2d, lux, luy, SIZE_SMALL, Color.RED);
		// Red corner rings of radius SIZE_SMALL mark where checkCornarMode's hit boxes lie when
		// the polygon comes from the same vertices.
		drawLineCircle(g2d, rux, ruy, SIZE_SMALL, Color.RED);
		drawLineCircle(g2d, rdx, rdy, SIZE_SMALL, Color.RED);
		drawLineCircle(g2d, ldx, ldy, SIZE_SMALL, Color.RED);

		// 中間４つ
		int mx1 = (lux + rux) / 2;
		// Blue midpoints are integer averages of the same vertex pairs checkMiddleMode uses: top,
		// right, bottom, left.
		int my1 = (luy + ruy) / 2;
		drawLineCircle(g2d, mx1, my1, SIZE_SMALL, Color.BLUE);
		int mx2 = (rux + rdx) / 2;
		int my2 = (ruy + rdy) / 2;
		drawLineCircle(g2d, mx2, my2, SIZE_SMALL, Color.BLUE);
		int mx3 = (rdx + ldx) / 2;
		int my3 = (rdy + ldy) / 2;
		drawLineCircle(g2d, mx3, my3, SIZE_SMALL, Color.BLUE);
		int mx4 = (ldx + lux) / 2;
		int my4 = (ldy + luy) / 2;
		drawLineCircle(g2d, mx4, my4, SIZE_SMALL, Color.BLUE);

		BasicStroke width2 = new BasicStroke(2);
		// Width 2 applies to the rotation arm and knob, drawn from the right-edge midpoint (mx2,
		// my2), the root checkRotateMode also uses.
		g2d.setStroke(width2);

		// Centre of the move mark, the integer mean of the four corners as in getKukeiCenterXY.
		int cx = (lux + rux + rdx + ldx) / 4;
		int cy = (luy + ruy + rdy + ldy) / 4;

		//回転マウス
		drawRotateCircle(g2d, mx2, my2, Color.BLACK, Color.ORANGE, radian);

		//画像中央 移動キャラ
		g2d.setStroke(widthStroke3);
		// Drawn last with the width-3 stroke and radius SIZE_BIG, matching the size of
		// checkMoveMode's box.
		drawLineCircle(g2d, cx, cy, SIZE_BIG, Color.BLACK);

	}

	/**
	 * 大きい回転用マークを表示
	 * 
	 * @param g2g2 描画DC
	 * @param x アームの根元X
	 * @param y アームの根元Y
	 * @param lineColor 線色
	 * @param fillColor 塗り色
	 * @param radian 回転角
	 */

	private void drawRotateCircle(Graphics2D g2g2, int x, int y, Color lineColor,
			Color fillColor, double radian) {
		// Rotates a horizontal arm of length SIZE_ARM by radian and anchors it at (x, y); at
		// radian 0 from (200,100) the line ends at (300,100), the knob's centre.
		int x1 = SIZE_ARM;
		int y1 = 0;
		// 横長さにして座標回転させる
		int x2 = (int) (Math.cos(radian) * x1 - Math.sin(radian) * y1);
		int y2 = (int) (Math.sin(radian) * x1 + Math.cos(radian) * y1);

		// 中心XYを補正する
		x2 = x2 + x;
		y2 = y2 + y;

		g2g2.setColor(lineColor);
		g2g2.drawLine(x, y, x2, y2);

		//大きい&&小さい円を作成
		g2g2.setColor(fillColor);
		// The knob is filled before its outlines so both rings stay visible on top; the outer ring
		// has radius SIZE_BIG and the inner one radius 5.
		g2g2.fillOval(x2 - SIZE_BIG, y2 - SIZE_BIG, SIZE_BIG * 2, SIZE_BIG * 2);
		g2g2.setColor(lineColor);
		g2g2.drawOval(x2 - SIZE_BIG, y2 - SIZE_BIG, SIZE_BIG * 2, SIZE_BIG * 2);
		g2g2.drawOval(x2 - 5, y2 - 5, 10, 10);

	}

	/**
	 * 単位矩形を描く
	 * 
	 * @param g2g2 描画DC
	 * @param x4 中心予定のX
	 * @param y4 中心予定のY
	 * @param size 中心から辺までの長さ
	 */
	private void drawPickupKukei(Graphics2D g2g2, int x4, int y4, int size, Color color) {
		// Draws the outline of a square with half-side size around (x4, y4): size 8 at (50,50)
		// gives corners from (42,42) to (58,58).
		Polygon pickKukei = new Polygon();
		g2g2.setColor(color);
		pickKukei.addPoint(x4 - size, y4 - size);
		pickKukei.addPoint(x4 + size, y4 - size);
		pickKukei.addPoint(x4 + size, y4 + size);
		pickKukei.addPoint(x4 - size, y4 + size);
		g2g2.draw(pickKukei);

	}

	private void drawLineCircle(Graphics2D g2g2, int x, int y, int size, Color color) {
		g2g2.setColor(color);
		// drawOval takes the bounding box, so the circle is centred on (x, y) with radius size.
		g2g2.drawOval(x - size, y - size, size * 2, size * 2);

	}

}
