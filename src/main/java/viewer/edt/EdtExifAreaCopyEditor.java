/*
 * Draws the feedback for an area copy of photo figures, using the mode, corner points, move
 * amounts and target segments kept by the superclass. While the second corner is being picked, it
 * shows a cross and the selection rectangle. While a copy is moved or fixed, it shows the
 * rectangle shifted by movedX and movedY and redraws each primitive of the target segments at the
 * shifted place through drawExif. drawExif moves a copy of the primitive, so the stored figure
 * keeps its coordinates, and draws its triangle, image and base info in red.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityUtility;

/**
 * <p>タイトル: グラフィックス構成処理</p>
 */

public class EdtExifAreaCopyEditor extends EdtAbstractAreaCopyEditor {

	public final static int GAZO_YOKO_SIZE = 36;
	public final static int GAZO_TATE_SIZE = 27;


	/**
	 * コンストラクタ
	 * @param can　アプリ側ドローパネル識別子
	 */
	public EdtExifAreaCopyEditor(EgnAbstractDrawPanel can) {
		super(can);
	}

	/*-----------------------------------------------------------------------------------*/
	/**
	 * 図形を画面にプロットする
	 * @param g		アプリ側から渡される図形描画コンテクスト。必要な描画要求を出す。
	 */
	public void drawZukei(Graphics2D g) {

	    BasicStroke widthStroke = new BasicStroke(2F);

	    switch(mode) {
		case MODE_FIRST_POINT:
			break;

		case MODE_SECOND_POINT: {
		    EgnUtility util = new EgnUtility();
			util.drawCross(g,p1x,p1y);
			// A p2x of -1 means the second corner has no position yet, so only the cross at the
			// first corner is drawn.
			if(p2x != -1) {
				g.setStroke(widthStroke);
				g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			    g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
			}
			}
			break;

		case MODE_SEG_MOVE:
		case MODE_COPY_FIX:
			g.setStroke(widthStroke);
			g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		    // The rectangle keeps its size and is offset by the current move. For example, corners
		    // (10,10)-(50,40) moved by (5,-3) are drawn from (15,7), 40 wide and 30 high.
		    g.drawRect(p1x + movedX, p1y + movedY, p2x - p1x,p2y - p1y);

			if (targetSegList.size() > 0) {
				//レイヤ描画情報
				EgnLayerDrawInfo dinf = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();

				//表示対象セグメントのループ
				for (int i = 0; i < targetSegList.size(); i++) {
					EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
					EgnSegment segment = segWork.getSegmentObject();
					ArrayList primitiveList = segment.getPrimitiveList();
					//プリミティブループ
					Iterator pit = primitiveList.iterator();
					while (pit.hasNext()) {
						EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

						drawExif(	//写真図形USE  ************************************************
							EgnStaticDrawParameter.getDrawPanel(), g, EgnStaticDataBuffer.getCurrentLayerIndex(),
							segWork.getSegmentIndex(),	primitive, dinf);
					}//while pit
				}//f loop (targetSegList)
			}//if (targetSegList.size() > 0)
			break;
		}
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

		// Each vertex is converted to panel pixels and counted when it lies within 0..width-1 and
		// 0..height-1. The polygon of all vertices is kept for the test that follows.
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
			// With no vertex on screen, the figure is still drawn if its polygon crosses the panel
			// rectangle, such as a shape whose corners all lie outside the view but which spans
			// it. Otherwise drawing stops here.
			rect.setRect(0, 0, p.getWidth(), p.getHeight());

			//交差判定を行う
			if (! polygon.intersects(rect)) {
				return;
			}
		}

		if (prim == null) {
			System.out.println("drawExif() prim is null");
			return;
		}

		/*****************************/
		/*  プリミティブを顕在化する  */
        /*****************************/
	    //表裏を考慮して移動量を回転する
        double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

		// convGraphicMove2Inner turns the pixel move into an internal offset. xy[0] is added to
		// the Y (ido) value and xy[1] to the X (keido) value of each vertex.
		EgnInterfaceCoordinate[] newCoords = new EgnCoordinate[coords.length];

        for (int j = 0; j < coords.length; j++) {
			newCoords[j] = new EgnCoordinate();
			//Y座標
			newCoords[j].setY_ido(coords[j].getY_ido() + xy[0]);
			//X座標
			newCoords[j].setX_keido(coords[j].getX_keido() + xy[1]);
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The shifted coordinates go onto a deepCopy of the primitive, which leaves the one held
		// in the segment unchanged while the move is only previewed.
		EgnAllPrimitive newPrim = (EgnAllPrimitive)utilutil.deepCopy(prim);
		newPrim.setCoordinates(newCoords);


		EgnUtilityExif exif = new EgnUtilityExif();
		EgnUtilityExif exifUtil = new EgnUtilityExif();

		// 座標系変換を含めた一連の画像描画
		exifUtil.drawExifTriangle2(panel, g, newPrim, drawInfo, exif
				, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);

		int[] leftdown = exifUtil.drawExifGazo(g, layerIndex,
			segmentIndex, newPrim, panel, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3, false);
		// drawExifGazo returns the left-down corner of the drawn image, which is used to place the
		// base info. If it returns null, nothing more is drawn.
		if (leftdown == null) {
			return;
		}

		int xp = leftdown[0];
		int yp = leftdown[1];

		exifUtil.drawExifBaseInfo(g, newPrim, xp, yp, exif
				, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);
	}

}
