/*
 * Draws the feedback for an area delete of photo figures. It shows a cross at the first corner;
 * once the drag is large enough, it adds the selection rectangle, a cross at the second corner and
 * each primitive of the target segments in red. drawZukei draws only in the second-point mode, and
 * the mode, corners and target list come from the superclass. drawExif draws a primitive where it
 * stands, after checking that it is on screen and that the Exif parameters of its image file can
 * be read.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;

public class EdtExifAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {


	/**
	 * コンストラクタ
	 * @param can　アプリ側ドローパネル識別子
	 */
	public EdtExifAreaDeleteEditor(EgnAbstractDrawPanel can) {
		super(can);
	}

	/*-----------------------------------------------------------------------------------*/
	/**
	 * 図形を画面にプロットする
	 * @param g		アプリ側から渡される図形描画コンテクスト。必要な描画要求を出す。
	 */
	public void drawZukei(Graphics2D g) {
	    switch(mode) {
		case MODE_FIRST_POINT:
			break;

		case MODE_SECOND_POINT: secondPoint(g); break;
		default:
			break;
		}
	}

	/*-----------------------------------------------------------------------------------*/
	/**
	 * 図形描画（２重角座標指定プロット）
	 * @param g　アプリ側から渡される図形描画コンテクスト。必要な描画要求を出す。
	 */
	private void secondPoint(Graphics2D g){

	    BasicStroke widthStroke = new BasicStroke(2F);
	    EgnUtility util = new EgnUtility();

	    //マウス原点
		util.drawCross(g,p1x,p1y);

		//小さいものは対角座標を表示しない
		if (p2x - p1x <= 10) {
			return;
		}
		if (p2y - p1y <= 10) {
			return;
		}

		//対角座標
		g.setStroke(widthStroke);
		g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);   //青色
	    g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
	    util.drawCross(g,p2x,p2y);

	    // With no target segments, only the rectangle and the two crosses are shown.
	    if (targetSegList.size() == 0) {
	    	return;
	    }

		//レイヤ描画情報
		EgnLayerDrawInfo dinf = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();

		for (int i = 0; i < targetSegList.size(); i++) {
			EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
			EgnSegment segment = segWork.getSegmentObject();
			ArrayList primitiveList = segment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();

			//プリミティブループ
			while (pit.hasNext()) {//反復子
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

				//写真図形USE  ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
				drawExif(EgnStaticDrawParameter.getDrawPanel(), g, EgnStaticDataBuffer.getCurrentLayerIndex(),
							segWork.getSegmentIndex(),	primitive, dinf);

			}//while pit
		}//for i
	}

	/*-----------------------------------------------------------------------------------*/
	/**
	 * 写真図形を描画する
	 */
    public void drawExif(JPanel panel, Graphics2D g, int layerIndex, int segmentIndex,
			 EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo){

		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if (coords == null) {
			System.out.println("drawExif() coords is null");
			return;
		}

		//プリミティブの図形範囲（bound）を算出
		int couter = 0;
		Polygon polygon = new Polygon();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		EgnUtility util = new EgnUtility();

		// Each vertex is converted to panel pixels and counted when it falls inside the panel, and
		// the polygon of all vertices is kept for the intersection test.
		for (int i = 0; i < coords.length; i++) {
			//内部→論理（キャンバス）変換
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();

			polygon.addPoint(x_keido, y_ido);
			if (    x_keido >= 0 && y_ido >= 0
					&& x_keido < p.getWidth() && y_ido < p.getHeight())
			{
				couter++;
			}
		}//for coords

		//すべての座標が画面外にある
		if (couter == 0) {
			//プロットする枠（回転されていない凸型画面）を生成する
			Rectangle rect = new Rectangle();
			// When no vertex is on screen, drawing goes on only if the polygon crosses the panel
			// rectangle.
			rect.setRect(0, 0, p.getWidth(), p.getHeight());

			//交差判定を行う
			if (! polygon.intersects(rect)) {
				return;
			}
		}

		if (prim == null) {
			System.out.println("drawGazo() prim is null");
			return;
		}

		EgnUtilityExif exif = new EgnUtilityExif();

		//PathFileName
		String pathFileName = (String) prim.getParameter("PathFileName");
		// The Exif parameters are read again from the stored path on every draw, and any nonzero
		// result skips the figure. Once the read succeeds, the exif object is handed to the
		// drawing calls.
		int ret = exif.parametersGetter(pathFileName);
		if (ret != 0) {
			return;
		}

		EgnUtilityExif exifUtil = new EgnUtilityExif();
		// 座標系変換を含めた一連の画像描画
		exifUtil.drawExifTriangle2(panel, g, prim, drawInfo, exif
				, Color.RED, 3);

		int[] leftdown = exifUtil.drawExifGazo(g, layerIndex,
			segmentIndex, prim, panel, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3, false);
		// A null left-down corner from drawExifGazo stops drawing before the base info, which is
		// placed from that corner.
		if (leftdown == null) {
			return;
		}

		int xp = leftdown[0];
		int yp = leftdown[1];

		exifUtil.drawExifBaseInfo(g, prim, xp, yp, exif
				, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);
	}

}
