/*
 * Draws a segment's primitives as polygons rotated about the midpoint of the segment's drawing
 * bounds, following the mouse. The angle is taken from the vector between that midpoint and the
 * current mouse point. A base angle is subtracted from it; the base is captured whenever the
 * current point equals the rotate-start point, so rotation is measured from where the drag began.
 * drawPolygonRotate checks for left-rotating primitives (holes). Without holes, each primitive is
 * filled and outlined on its own; with holes, rings are merged into one fill polygon per group,
 * and every outline is stroked afterwards. Callers set the current and start points before
 * drawing, and each draw method rewrites the shared gl_radian and gl_baseRadian.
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

/*******************************************
 * 多角形の回転描画
 *******************************************/
public class EgnDrawPolygonRotate extends EgnAbstractDrawZukei{

	/**
	 * Reused by drawPolygonRotateSubSub and reset at each call; the hole path builds local
	 * polygons instead.
	 */
	private Polygon polygon = new Polygon();		
	
	private int currentX = 0;		// マウスの座標（Ｘ）
	private int currentY = 0;		// マウスの座標（Ｙ）
	/**
	 * Defaults to -1, so no base angle is captured until a start point is set and the current
	 * point matches it.
	 */
	private int rotateStartX = -1;	// 回転した時のまず最初の座標（Ｘ）
	private int rotateStartY = -1;	// 回転した時のまず最初の座標（Ｙ）
	
	/**
	 * Rotation relative to the base after the last draw call, or NaN if that call could not
	 * compute an angle.
	 */
	double gl_radian = 0.0;
	/**
	 * Absolute angle at the start of the drag; it keeps its value across calls until the current
	 * point again equals the start point.
	 */
	double gl_baseRadian = 0.0;
	
	
	/*************************************
	 * 通過点のＸ座標を設定します。
	 * @param x
	 ************************************/
	public void setCurrentX(int x){
		currentX = x;
	}

	
	/*************************************
	 * 通過点のＸ座標を取得します。
	 ************************************/
	private int getCurrentX(){
		return currentX;
	}

	
	/*************************************
	 * 通過点のＹ座標を設定します。
	 * @param y
	 ************************************/
	public void setCurrentY(int y){
		currentY = y;
	}

	
	/*************************************
	 * 通過点のＹ座標を取得します。
	 ************************************/
	private int getCurrentY(){
		return currentY;
	}


	/*************************************
	 * 回転した時の最初のＸ座標を設定します。
	 * @param x
	 ************************************/
	public void setRotateStartX(int x){
		rotateStartX = x;
	}


	/*************************************
	 * 回転した時の最初のＹ座標を設定します。
	 * @param y
	 ************************************/
	public void setRotateStartY(int y){
		rotateStartY = y;
	}


	/************************************
	 * 回転角度を取得します
	 ************************************/
	public double getRadian(){
		// Returns whatever the most recent draw call left in gl_radian, including NaN.
		return gl_radian;
	}


	/************************************
	 * 形状を描画します
	 * @param panel
	 ************************************/
	public void drawPolygonRotate(Graphics g, JPanel panel, EgnSegment seg, int lineKind, int lineWidth, Color lineColor, Color fillColor){
		//
		// 図形のプリミティブで中抜きがあるか判別する＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		int primNakanukiCnt = 0;
		// Any single left-rotating primitive sends the whole segment down the hole path.
		for(int i=0; i < seg.getPrimitiveCount(); i++){
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			if(primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION){
				primNakanukiCnt++;
			}
		}
		if(primNakanukiCnt == 0){
			//
			// 中抜きが無い場合
			//
			drawPolygonRotateSub(g, panel, seg, lineKind, lineWidth, lineColor, fillColor);
		}
		else{
			//
			// 中抜きが有る場合
			//
			drawPolygonRotateSubNakanuki(g, panel, seg, lineKind, lineWidth, lineColor, fillColor);
		}
	}

	
	/************************************
	 * 形状を描画します２
	 * @param panel
	 ************************************/
	private void drawPolygonRotateSub(Graphics g, JPanel panel, EgnSegment seg, int lineKind, int lineWidth, Color lineColor, Color fillColor){
		// Every primitive rotates about the same segment-wide midpoint, so the pieces turn
		// together as one shape.
		for(int i=0; i < seg.getPrimitiveCount(); i++){
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			drawPolygonRotateSubSub(g, panel, seg, primitive, lineKind, lineWidth, lineColor, fillColor);
		}
	}
	
	
	/************************************
	 * 形状を描画します３
	 * @param panel
	 ************************************/
	public void drawPolygonRotateSubSub(Graphics g, JPanel panel, EgnSegment seg, EgnAllPrimitive prim, int lineKind, int lineWidth, Color lineColor, Color fillColor){
		//
		// 座標配列の取得
		//
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		EgnUtility util = new EgnUtility();
		//
		// エレメントの描画座標の取得＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		int[] xy = util.getGraphicMinMaxXY(seg);
		// Midpoint of xy[0]..xy[2] and xy[1]..xy[3]; e.g. 100 and 300 give 200.0.
		double centerX = (xy[2] + xy[0]) / 2.0;
		double centerY = (xy[3] + xy[1]) / 2.0;
		//
		// 中心座標からマウスカーソル座標の差を取得＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		double ysize = currentY - centerY;
		double xsize = currentX - centerX;
		//
		// 2点間からの角度を取得
		//
		gl_radian = util.convXYSize2Radian(xsize, ysize);
		if(Double.isNaN(gl_radian)){
			return;
		}
		//
		// 回転準備
		//
		if(rotateStartX == currentX && rotateStartY == currentY){
			gl_baseRadian = gl_radian;
		}
		if(Double.isNaN(gl_radian)){
			return;
		}
		gl_radian = gl_radian - gl_baseRadian;
		if(Double.isNaN(gl_radian)){
			return;
		}
		
		int couter = 0;
		//
		// ポリゴンをクリアします。＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		polygon.reset();
		
		// The panel must be an EgnAbstractDrawPanel, or this cast throws ClassCastException.
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		for(int i=0; i < coords.length; i++){
			// Rotation is applied in screen pixels after the inner-to-screen conversion, not in
			// stored coordinates.
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			
			double x = x_keido - centerX;
			double y = y_ido - centerY;
			
			// Standard rotation about the midpoint; e.g. offset (10,0) at π/2 gives (0,10), which
			// on a y-down screen moves the point downward. The int casts truncate toward zero, so
			// vertices may shift by a pixel.
			x_keido = (int)(Math.cos(gl_radian) * x - Math.sin(gl_radian) * y);
			y_ido = (int)(Math.sin(gl_radian) * x + Math.cos(gl_radian) * y);
			
			x_keido = x_keido + (int)centerX;
			y_ido = y_ido + (int)centerY;
			
			polygon.addPoint(x_keido, y_ido);

			//
			// 一点でもパネル内にあれば描画
			//
			if((x_keido >= 0 && y_ido >= 0) && (x_keido < p.getWidth() && y_ido < p.getHeight())){
				couter++;
			}
		}
		//
		// すべての点がパネル外にある時、描画しません。
		//
		if(couter == 0){
			Rectangle rect = new Rectangle();
			rect.setRect(0.0, 0.0, p.getWidth(), p.getHeight());
			if(polygon.intersects(rect) == false){
				return;
			}
		}
		//
		// アンチエイリアス
		//
		Graphics2D g2d = (Graphics2D) g;
		// The hint stays set on the shared Graphics for everything drawn after it.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //
        // 多角形の中を塗りつぶします。
        //
		if(fillColor.getAlpha() != 0){
			g2d.setColor(fillColor);
			g2d.fill(polygon);
		}
		//
		// 多角形のライン
		//
		util.setLineWidthKind(g, lineWidth, lineKind);
		g2d.setColor(lineColor);
		g2d.draw(polygon);
	}
	
	/************************************
	 * 形状を描画します４
	 * @param panel
	 ************************************/
	private void drawPolygonRotateSubNakanuki(Graphics g, JPanel panel, EgnSegment seg, int lineKind, int lineWidth, Color lineColor, Color fillColor){
		// Holds the coordinate arrays of the current group: one ring followed by the left-rotating
		// rings after it.
		ArrayList coordsList = new ArrayList();
		EgnInterfaceCoordinate[] coords;
		// Running vertex total of the group, used to size the merged array.
		int zahyoNum = 0;
		
		for(int i=0; i < seg.getPrimitiveCount(); i++){
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			coords = primitive.getVerCoordinates();
			// Left-rotating rings join the current group.
			if(primitive.getRightLeftLotation() == EgnAllPrimitive.LEFT_LOTATION){
				coordsList.add(coords);
				zahyoNum = zahyoNum + coords.length;
			}
			else{
				//
				// 描画
				//
				if(coordsList.size() != 0){
					//
					// 中抜きが多角形でできているものを想定している。
					//
					//
					// すべての座標にまとめる
					//
					EgnInterfaceCoordinate[] allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size() - 1];
					int cnt = 0;
					for(int j=0; j < coordsList.size(); j++){
						EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList.get(j);
						for(int k=0; k < co.length; k++){
							allCoords[cnt] = co[k];
							cnt++;
						}
						//
						// 連結の場合は、先頭座標　＞＞　末尾座標とします。
						//
						if(j > 0){
							allCoords[cnt] = allCoords[0];
							cnt = cnt + 1;
						}
					}
					drawPolygonRotateSubNakanukiFill(g, panel, seg, allCoords, lineKind, lineWidth, lineColor, fillColor);
					coordsList.clear();
					zahyoNum = 0;
					coordsList.add(coords);
					zahyoNum = zahyoNum + coords.length;
				}
				else{
					coordsList.add(coords);
					zahyoNum = zahyoNum + coords.length;
				}
			}
		}
		
		//
		// 描画
		//
		if(coordsList.size() != 0){
			//
			// 中抜きが多角形でできているものを想定している。
			//
			//
			// すべての座標にまとめる
			//
			EgnInterfaceCoordinate[] allCoords = new EgnInterfaceCoordinate[zahyoNum + coordsList.size() - 1];
			int cnt = 0;
			for(int j=0; j < coordsList.size(); j++){
				EgnInterfaceCoordinate[] co = (EgnInterfaceCoordinate[])coordsList.get(j);
				for(int k=0; k < co.length; k++){
					allCoords[cnt] = co[k];
					cnt++;
				}
				//
				// 連結の場合は、先頭座標　＞＞　末尾座標とします。
				//
				if(j > 0){
					allCoords[cnt] = allCoords[0];
					cnt = cnt + 1;
				}
			}
			drawPolygonRotateSubNakanukiFill(g, panel, seg, allCoords, lineKind, lineWidth, lineColor, fillColor);
			coordsList.clear();
			zahyoNum = 0;
		}
		
		//
		// Ｌｉｎｅの生成
		//
		for(int i=0; i < seg.getPrimitiveCount(); i++){
			EgnAllPrimitive primitive = seg.getPrimitive(i);
			coords = primitive.getVerCoordinates();
			drawPolygonRotateSubNakanukiLine(g, panel, seg, coords, lineKind, lineWidth, lineColor);
		}
	}

	
	
	
	
	/************************************
	 * 形状を描画します５
	 * @param g
	 * @param panel
	 * @param seg
	 * @param coords
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 * @param fillColor
	 ************************************/
	private void drawPolygonRotateSubNakanukiFill(Graphics g, JPanel panel, EgnSegment seg, EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor, Color fillColor){
		int couter = 0;
		// A local polygon, separate from the field; nothing here touches the shared one.
		Polygon polygon = new Polygon();
		
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		EgnUtility util = new EgnUtility();
		
		//
		// エレメントの描画座標の取得＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		int[] xy = util.getGraphicMinMaxXY(seg);
		double centerX = (xy[2] + xy[0]) / 2.0;
		double centerY = (xy[3] + xy[1]) / 2.0;
		//
		// 中心座標からマウスカーソル座標の差を取得＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		double ysize = currentY - centerY;
		double xsize = currentX - centerX;
		//
		// 2点間からの角度を取得
		//
		gl_radian = util.convXYSize2Radian(xsize, ysize);
		if(Double.isNaN(gl_radian)){
			return;
		}
		//
		// 回転準備
		//
		if(rotateStartX == currentX && rotateStartY == currentY){
			gl_baseRadian = gl_radian;
		}
		if(Double.isNaN(gl_radian)){
			return;
		}
		gl_radian = gl_radian - gl_baseRadian;
		if(Double.isNaN(gl_radian)){
			return;
		}
		
		g.setColor(fillColor);
		for(int i=0; i < coords.length; i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			
			double x = x_keido - centerX;
			double y = y_ido - centerY;
			
			x_keido = (int)(Math.cos(gl_radian) * x - Math.sin(gl_radian) * y);
			y_ido = (int)(Math.sin(gl_radian) * x + Math.cos(gl_radian) * y);

			x_keido = x_keido + (int)centerX;
			y_ido = y_ido + (int)centerY;
			
			polygon.addPoint(x_keido, y_ido);

			//
			// 一点でもパネル内にあれば描画
			//
			if((x_keido >= 0 && y_ido >= 0) && (x_keido < p.getWidth() && y_ido < p.getHeight())){
				couter++;
			}
		}
		//
		// すべての点がパネル外にある時、描画しません。
		//
		if(couter == 0){
			Rectangle rect = new Rectangle();
			rect.setRect(0.0, 0.0, p.getWidth(), p.getHeight());
			if(polygon.intersects(rect) == false){
				return;
			}
		}
		//
		// アンチエイリアス
		//
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //
        // 多角形の中を塗りつぶします。
        //
		if(fillColor.getAlpha() != 0){
			g2d.setColor(fillColor);
			g2d.fill(polygon);
		}
	}
	
	
	/************************************
	 * 形状を描画します６ライン
	 * @param g
	 * @param panel
	 * @param seg
	 * @param coords
	 * @param lineKind
	 * @param lineWidth
	 * @param lineColor
	 ************************************/
	private void drawPolygonRotateSubNakanukiLine(Graphics g, JPanel panel, EgnSegment seg, EgnInterfaceCoordinate[] coords, int lineKind, int lineWidth, Color lineColor){
		int couter = 0;
		Polygon polygon = new Polygon();
		
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		EgnUtility util = new EgnUtility();
		
		//
		// エレメントの描画座標の取得＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		int[] xy = util.getGraphicMinMaxXY(seg);
		double centerX = (xy[2] + xy[0]) / 2.0;
		double centerY = (xy[3] + xy[1]) / 2.0;
		//
		// 中心座標からマウスカーソル座標の差を取得＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞
		//
		double ysize = currentY - centerY;
		double xsize = currentX - centerX;
		//
		// 2点間からの角度を取得
		//
		gl_radian = util.convXYSize2Radian(xsize, ysize);
		if(Double.isNaN(gl_radian)){
			return;
		}
		//
		// 回転準備
		//
		if(rotateStartX == currentX && rotateStartY == currentY){
			gl_baseRadian = gl_radian;
		}
		if(Double.isNaN(gl_radian)){
			return;
		}
		gl_radian = gl_radian - gl_baseRadian;
		if(Double.isNaN(gl_radian)){
			return;
		}
		
		g.setColor(lineColor);
		for(int i=0; i < coords.length; i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			
			double x = x_keido - centerX;
			double y = y_ido - centerY;
			
			x_keido = (int)(Math.cos(gl_radian) * x - Math.sin(gl_radian) * y);
			y_ido = (int)(Math.sin(gl_radian) * x + Math.cos(gl_radian) * y);

			x_keido = x_keido + (int)centerX;
			y_ido = y_ido + (int)centerY;
			
			polygon.addPoint(x_keido, y_ido);

			//
			// 一点でもパネル内にあれば描画
			//
			if((x_keido >= 0 && y_ido >= 0) && (x_keido < p.getWidth() && y_ido < p.getHeight())){
				couter++;
			}
		}
		//
		// すべての点がパネル外にある時、描画しません。
		//
		if(couter == 0){
			Rectangle rect = new Rectangle();
			rect.setRect(0.0, 0.0, p.getWidth(), p.getHeight());
			if(polygon.intersects(rect) == false){
				return;
			}
		}
		//
		// アンチエイリアス
		//
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		//
		// 多角形のライン
		//
		if(lineColor.getAlpha() != 0){
			util.setLineWidthKind(g, lineWidth, lineKind);
			g2d.setColor(lineColor);
			g2d.draw(polygon);
		}
	}
}
