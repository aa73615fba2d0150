/*
 * Draws GPS route points and the marks that link them on a map panel, which must be an
 * EgnAbstractDrawPanel so that EgnUtility.inner2Graphics can turn each stored coordinate into a
 * screen pixel. drawGPSRtePoint draws a single-coordinate point as a circle or an icon, chosen by
 * the "GPS_RTE_POINT_DRAW_KIND" parameter; icons are loaded through drawIconImage and cached per
 * layer in EgnStaticDataBuffer. drawGPSRteLine and drawGPSRteTriangle join the previous primitive
 * to the current one when their flags are "true". drawGPSRtePointStartEnd marks points with a
 * labelled ring, and drawPointShudaizu draws thematic-map symbols. The widthStroke field is
 * shared: drawPointShudaizu uses whichever stroke setWidthStroke or drawGPSRtePointStartEnd last
 * stored.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JPanel;

/*
 * GPSのルートポイントデータを描く
 */
public class EgnDrawGPSRtePoint extends EgnAbstractDrawZukei {
	/**
	 * Stroke shared between calls; it is null until setWidthStroke or drawGPSRtePointStartEnd
	 * assigns it, and drawPointShudaizu passes it to setStroke as it stands.
	 */
	private BasicStroke widthStroke = null;

	public EgnDrawGPSRtePoint() {

	}
	public void setWidthStroke(int w) {
		// The int width is widened to a float, and BasicStroke's default cap and join are used.
		widthStroke = new BasicStroke(w);
	}
	/*
	 * 主題図の点を描く
	 */
	public void drawPointShudaizu(JPanel panel, Graphics g, int layerIndex, EgnAllPrimitive prim, EgnLayerDrawInfo layerDrawInfo) {
		// If the layer index has no layer, two log lines are printed and nothing is drawn.
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if (layerInfo == null) {
			System.out.println("EgnDrawGPSRtePoint: drawPointShudaizu() layerInfo is null");
			System.out.println("EgnDrawGPSRtePoint: drawPointShudaizu() layerIndex=" + layerIndex);
			return;
		}
		// Each of the three parameter objects may be absent (null); a missing one simply disables
		// its drawing style below.
		EgnDankaiParameter dp = (EgnDankaiParameter) layerInfo.getShudaizuParameter("DankaiParameter");
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter) layerInfo.getShudaizuParameter("KomokuchiParameter");
		EgnJokenchiParameter jp = (EgnJokenchiParameter) layerInfo.getShudaizuParameter("JokenchiParameter");
		// 線の色
		int lineR = layerDrawInfo.getLineRedRate();
		int lineG = layerDrawInfo.getLineGreenRate();
		int lineB = layerDrawInfo.getLineBlueRate();
		int lineT = layerDrawInfo.getLineTrans();

		// Each component must be in the range 0 to 255, or the Color constructor throws
		// IllegalArgumentException.
		Color lineColor = new Color(lineR, lineG, lineB, lineT);

		// 塗潰し色
		int fixR = layerDrawInfo.getFixRedRate();
		int fixG = layerDrawInfo.getFixGreenRate();
		int fixB = layerDrawInfo.getFixBlueRate();
		int fixT = layerDrawInfo.getFixTrans();

		Color fillColor = new Color(fixR, fixG, fixB, fixT);

		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(widthStroke);

		g2d.setColor(lineColor);

		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int lineKind = layerDrawInfo.getLineKind();
		int lineWidth = layerDrawInfo.getLineWidth();

		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			intX[i] = (int) point.getX();
			intY[i] = (int) point.getY();
			// Points more than 500 px outside the panel are skipped. For example, with a panel 800
			// px wide, x = 1299 is drawn and x = 1300 is skipped.
			if (intX[i] < -500) {
				continue;
			}
			if (intY[i] < -500) {
				continue;
			}
			if (intX[i] >= p.getWidth() + 500) {
				continue;
			}
			if (intY[i] >= p.getHeight() + 500) {
				continue;
			}
			// The three flags do not depend on i, so every point in view takes the same branch.
			boolean dankaiBln = false;
			if (dp != null) {
				if (dp.getDispFlag() == true) {
					dankaiBln = true;
				}
			}
			boolean komokuchiBln = false;
			if (kp != null) {
				if (kp.getDispFlag() == true) {
					komokuchiBln = true;
				}
			}
			boolean jokenchiBln = false;
			if (jp != null) {
				if (jp.getDispFlag() == true) {
					jokenchiBln = true;
				}
			}
			// Priority is dankai, then komokuchi, then jokenchi. Every branch ends in break, so
			// only the first coordinate that passes the bounds checks gets a symbol.
			if (dankaiBln) {
				int pointSize = dp.getPointSize();
				util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
				g2d.setColor(fillColor);
				// A circle centred on the point. Integer division rounds the offset: with
				// pointSize 9 the box starts 4 px left of and above the point.
				g2d.fillArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize, 0, 360);
				util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
				g2d.setColor(lineColor);
				g2d.drawArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize, 0, 360);
				break;
			} else if (komokuchiBln) {
				int pointSize = kp.getPointSize();
				g2d.setColor(fillColor);
				g2d.fillRect(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize);
				g2d.setColor(lineColor);
				// Unlike the dankai branch, the outline here uses the layer's own line width and
				// kind rather than values from the parameter object.
				util.setLineWidthKind(g2d, lineWidth, lineKind);
				g2d.drawRect(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize);
				
				break;
			} else if (jokenchiBln) {
				int size = jp.getZukeiSize();
				// Only indices 0 to 5 of the returned points are read, so createHexagons must
				// return at least six.
				Point[] points = utilutil.createHexagons(intX[i], intY[i], size);

				int[] xp = new int[7];
				for (int j = 0; j < 6; j++) {
					xp[j] = points[j].x;
				}
				xp[6] = points[0].x; // 六角形を閉じるため、始点に再び戻る
				int[] yp = new int[7];
				for (int j = 0; j < 6; j++) {
					yp[j] = points[j].y;
				}
				yp[6] = points[0].y;

				// 多角形
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				util.setLineWidthKind(g, lineWidth, lineKind);
				g2d.setColor(fillColor);
				g2d.fillPolygon(xp, yp, xp.length);
				g2d.setColor(lineColor);
				// Because the seventh vertex repeats the first, the polyline closes the hexagon
				// outline drawn over the fill.
				g2d.drawPolyline(xp, yp, xp.length);
				break;
			}
		}
		return;
	}


	/*
	 * アイコン画像を描く
	 */
	private void drawIconImage(
			Graphics g,
			JPanel panel,
			int layerIndex,
			String imageFilePath,
			int px,
			int py
			) {

		// A null path draws nothing.
		if (imageFilePath == null) {
			return;
		}
		// 旧アイコンファイルのフルパスがレイヤデータ内に入っている場合、デフォルト環境で新たにセットし直す
		// (データ生成時のユーザ環境から再度読み込む起動環境へ変化させる)
		int idx = imageFilePath.indexOf("user/pointIcon");
		if (idx >= 0) {
			// A path such as "old/dir/user/pointIcon/a.png" becomes EGG_ENV +
			// "/user/pointIcon/a.png", so icons stored with one machine's full path resolve under
			// the current environment.
			imageFilePath = String.valueOf(EgnStaticDefine.EGG_ENV()) + "/" + imageFilePath.substring(idx);
		}
		// src/Esystem/pointIconのフルパスが入っていれば、カレントフォルダ基準のパスに切替える
		idx = imageFilePath.indexOf("src/Esystem/pointIcon");
		if (idx >= 0) {
			// getAbsolutePath of "." keeps the dot, giving a path of the form
			// "<cwd>/./src/Esystem/pointIcon/...".
			imageFilePath = new File(".").getAbsolutePath() + "/" + imageFilePath.substring(idx);
		}

		Graphics2D g2d = (Graphics2D)g;
		try {
			// The icon is looked up first in the per-layer cache, then in a folder or jar, then as
			// the fallback "仮アイコン.png". Whichever image is found is cached under the requested
			// path, so later calls skip loading; if even the fallback is missing, nothing is drawn
			// or cached.
			BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
			if (buffImage == null) {
				EgnUtilityImage utilImage = new EgnUtilityImage();
				buffImage = utilImage.getPointIconFromFolderOrJarBI(imageFilePath);
				if (buffImage == null) {
					buffImage = utilImage.getSystemBufferedImage("仮アイコン.png");
					if (buffImage == null) {
						return;
					}
				}
				EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
			}
			Image imageIcon = buffImage;
			if (imageIcon != null) {
				// Centres the image on the point: a 32x32 icon at px = 100 is drawn from x = 84.
				int x = px - imageIcon.getWidth(panel)/2;
				int y = py - imageIcon.getHeight(panel)/2;
				g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(panel), imageIcon.getHeight(panel), panel);
			} else {
				//半透明だと適する
				Color lineColor = new Color(0,0,0,200);
				Color fillColor = new Color(50,50,50,200);
				g2d.setColor(lineColor);
				g2d.drawArc(px, py, 9, 9, 0, 360);
				g2d.setColor(fillColor);
				g2d.fillArc(px, py, 9, 9, 0, 360);
			}
			buffImage = null;
			imageIcon = null;
		} catch (Exception e) {
			System.out.println("EgnDrawGPSRtePoint: drawIconImage() imageFilePath=" + imageFilePath);
			System.out.println("EgnDrawGPSRtePoint: drawIconImage() e=" + e.toString());
			e.printStackTrace();
			return;
		}
		return;
	}
	/**
	 * A line is drawn only when both the previous and the current primitive hold exactly one
	 * coordinate; beforePrim itself must not be null.
	 */
	public void drawGPSRteLine(JPanel panel, Graphics g, EgnAllPrimitive prim, EgnAllPrimitive beforePrim, EgnLayerDrawInfo drawInfo) {

		// 直前の点との間を線で結ぶ
		String kessen = (String)drawInfo.getParameter("GPS_RTE_KESSEN");
		// Only the exact string "true" enables the line; null or any other value returns at once.
		if (! "true".equals(kessen)) {
			return;
		}
		// 1つ前の点のcoordinates[0]を取得する
		EgnInterfaceCoordinate[] coordsBefore = beforePrim.getVerCoordinates();
		if (coordsBefore == null) {
			return;
		}
		if (coordsBefore.length != 1) {
			return;
		}
		int intBeforeX = 0;
		int intBeforeY = 0;
		EgnUtility util = new EgnUtility();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		Point point = util.inner2Graphics(coordsBefore[0].getX_keido(), coordsBefore[0].getY_ido(), p);
		intBeforeX = (int) point.getX();
		intBeforeY = (int) point.getY();

		// 今の点のcoordinates[0]を取得する
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if (coords == null) {
			return;
		}
		if (coords.length != 1) {
			return;
		}
		point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
		int intX = (int) point.getX();
		int intY = (int) point.getY();

		// 直線を引く
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Stroke and colour come from shared constants rather than the layer's draw settings.
		g2d.setStroke(EgnStaticDefine.GPS_RTE_WIDTH_LINE_2DOT);
		g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_LINE);
		g2d.drawLine(intBeforeX, intBeforeY, intX, intY);
	}
	/**
	 * Uses the same gating as drawGPSRteLine, but with the "GPS_RTE_TRIANGLE" flag, and hands both
	 * screen points and the triangle colour to EgnUtility.drawTriangle2.
	 */
	public void drawGPSRteTriangle(JPanel panel, Graphics g, EgnAllPrimitive prim, EgnAllPrimitive beforePrim, EgnLayerDrawInfo drawInfo) {
		// 直前の点と今の点から三角形を描く
		String triangle = (String)drawInfo.getParameter("GPS_RTE_TRIANGLE");
		if (! "true".equals(triangle)) {
			return;
		}
		// 1つ前の点のcoordinates[0]を取得する
		EgnInterfaceCoordinate[] coordsBefore = beforePrim.getVerCoordinates();
		if (coordsBefore == null) {
			return;
		}
		if (coordsBefore.length != 1) {
			return;
		}
		int intBeforeX = 0;
		int intBeforeY = 0;
		EgnUtility util = new EgnUtility();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		Point point = util.inner2Graphics(coordsBefore[0].getX_keido(), coordsBefore[0].getY_ido(), p);
		intBeforeX = (int) point.getX();
		intBeforeY = (int) point.getY();
		// 今の点のcoordinates[0]を取得する
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if (coords == null) {
			return;
		}
		if (coords.length != 1) {
			return;
		}
		point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
		int intX = (int) point.getX();
		int intY = (int) point.getY();

		// 三角形を描く
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke ws = new BasicStroke(2.0f);
		// The 2 px stroke is set on the same Graphics object before the helper draws with it.
		g2d.setStroke(ws);
		util.drawTriangle2(g, intBeforeX, intBeforeY, intX, intY, EgnStaticDefine.GPS_RTE_COLOR_TRIANGLE);
	}

	/*
	 * 表示方法の指定に従い、データの点を円かアイコンで描く
	 */
	public void drawGPSRtePoint(JPanel panel, Graphics g, int layerIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {

		// Only primitives with exactly one coordinate are drawn; a null array or any other length
		// returns without drawing.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if (coords == null) {
			return;
		}
		if (coords.length != 1) {
			return;
		}
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();
		Point point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
		int intX = (int) point.getX();
		int intY = (int) point.getY();

		// 線の色
		Graphics2D g2d = (Graphics2D) g;
		Color lineColor = drawInfo.getLineColor();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(lineColor);
		BasicStroke ws = new BasicStroke(2.0f);
		g2d.setStroke(ws);

		// 表示方法（CircleMark/IconImage/Non）
		String gpsRtePointDrawKind = (String)drawInfo.getParameter("GPS_RTE_POINT_DRAW_KIND");
		// CircleMark fills an 8 px disc spanning x-4 to x+4, then outlines a 6 px circle inside it
		// with a 1 px stroke in the same colour.
		if ("CircleMark".equals(gpsRtePointDrawKind)) {
			g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE);
			ws = new BasicStroke(1.0f);
			g2d.setStroke(ws);
			g2d.fillArc(intX-4, intY-4, 8, 8, 0, 360);
			g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE);
			g2d.drawArc(intX-3, intY-3, 6, 6, 0, 360);
		} else if ("IconImage".equals(gpsRtePointDrawKind)) {
			// For IconImage, the "GPSRtePointIconInfo" parameter must be present, since its file
			// path is read without a null check.
			EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("GPSRtePointIconInfo");
			drawIconImage(g, panel, layerIndex, iconInfo.getIconImageFilePath(), intX, intY);
		} else if ("Non".equals(gpsRtePointDrawKind)) {
			// 何もしない
		}
	}

	/*
	 * 点の位置を丸で描き、文字を添える
	 */
	public void drawGPSRtePointStartEnd(JPanel panel, Graphics g, EgnAllPrimitive prim, String moji, EgnLayerDrawInfo drawInfo) {

		// 線の色
		Color lineColor = drawInfo.getLineColor();

		// Every coordinate of the primitive is marked, not only the first, and a null coordinate
		// array fails at coords.length.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];

		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// This overwrites the shared field, so a later drawPointShudaizu uses this 1 px stroke
		// unless setWidthStroke is called again.
		widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);

		g2d.setColor(lineColor);

		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();

		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			intX[i] = (int) point.getX();
			intY[i] = (int) point.getY();

			g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_FILLARC);
			// A 20 px ring, radius 10, is centred on the point. The text is offset by (-4, +5) so
			// that a short label sits roughly in its middle.
			g2d.fillArc(intX[i]-10, intY[i]-10, 20, 20, 0, 360);
			g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_DRAWARC);
			g2d.drawArc(intX[i] - 10, intY[i] - 10, 20, 20, 0, 360);
			g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_STRING);
			g2d.drawString(moji, intX[i]-4, intY[i]+5);
		}
	}
}
