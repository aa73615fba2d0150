/*
 * Draws the live preview for deleting sticky notes (fusenshi) that lie inside a dragged rectangle.
 * drawZukei draws only while the second point is being chosen. It then draws a cross at p1. Once
 * the drag is large enough, it adds the blue range rectangle, a cross at p2, and every primitive
 * of each segment in the inherited targetSegList, each drawn through drawText. drawText converts a
 * primitive's vertices to screen pixels, splits its FusenshiTextData into rows, and fills the
 * glyph shapes in red, with an optional red frame. The mode, points, target list and canvas all
 * come from the parent editor.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

public class EdtFusenshiAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {
	
	public EdtFusenshiAreaDeleteEditor(EgnAbstractDrawPanel can) {
		super(can);
	}
	
	/**
	 * 図形編集中の図形を描画する（始点クリック 〜 終点クリック前）
	 * @param g: Graphics2D、グラフィックコンテキスト
	 */
	@Override
	public void drawZukei(Graphics2D g) {

		// In MODE_FIRST_POINT nothing is drawn yet, and any mode value not listed also draws
		// nothing.
		switch (mode) {
		case MODE_FIRST_POINT:
			// 未選択
			break;
		case MODE_SECOND_POINT:
			// 2点目を選択中ー終点指定のための矩形を表示する
			secondPoint(g);
			break;
		}

	}

	/**
	 * 2点目選択中の描画を行う
	 * @param g: Graphics2D、グラフィックコンテキスト
	 */
	private void secondPoint(Graphics2D g) {
		Graphics2D g2d = g;
		EgnUtility util = new EgnUtility();
		
		// 始点のみを描画する－対象範囲指定矩形（長方形）を描画する。
        util.setLineWidthKind(g, 1, 1);
		// The start cross is drawn before the size checks, so it stays visible even while the drag
		// is still too small.
		util.drawCross(g, p1x, p1y);

		// 終点側が始点より十分大きいことを確認する           
		if ((p2x - p1x) <= 10)  { return; }
        if ((p2y - p1y) <= 10)  { return; }
		
        util.setLineWidthKind(g, 2, 1);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawRect(p1x, p1y, (p2x - p1x), (p2y - p1y));
		util.drawCross(g, p2x, p2y);
		
		// セレクト範囲の図形[ターゲット図形]が存在しないときは以降の処理は不要
		if (targetSegList.size() == 0) {
			return;
		}
		// 選択されたセクションの図形を描画する
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		EdtSegmentIndex segWork; 
		for (int i=0; i < targetSegList.size(); i++) {
			segWork = (EdtSegmentIndex)targetSegList.get(i);
			EgnSegment segment = segWork.getSegmentObject();
			
			ArrayList primitiveList = segment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();
			while (pit.hasNext()) {
				// Every primitive of a target segment is passed to drawText with the current
				// layer, whose settings decide how the text shapes are built.
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				
				// 通常描画では描画されないテキストを通常描画と同じ手順で行う
				drawText(canvas, g, primitive, EgnStaticDataBuffer.getCurrentLayerIndex());
			}
		}
	}
	
	/** 付箋図形を描画する*/
	public void drawText(JPanel panel, Graphics2D g2, EgnAllPrimitive prim, int layerIndex) {
		
		// 座標値を画面上の座標値に変更する
		EgnInterfaceCoordinate coords[] = prim.getVerCoordinates(); 
		// Vertices are converted to screen pixels and their bounding box is kept in minX..maxY.
		// With no vertices, the box stays at the -9999 starting values.
		int intX[] = new int[coords.length];
		int intY[] = new int[coords.length];
		int minX=-9999, minY=-9999, maxX=-9999, maxY=-9999;
		EgnUtility util = new EgnUtility();
		for (int i=0; i < coords.length; i++) {
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
			intX[i] = (int)point.getX();
			intY[i] = (int)point.getY();
			if (i == 0) { 
				minX = intX[i]; minY = intY[i]; maxX = intX[i]; maxY = intY[i]; 
			} else {
				if (minX > intX[i]) { minX = intX[i]; }
				if (minY > intY[i]) { minY = intY[i]; }
				if (maxX < intX[i]) { maxX = intX[i]; }
				if (maxY < intY[i]) { maxY = intY[i]; }
			}
		}
		
		// The note text comes from the FusenshiTextData parameter. Null or blank text ends the
		// method with nothing drawn, not even the frame.
		String textData = (String)prim.getParameter("FusenshiTextData");

		// 文字を描画するためのシェイプを作成する
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		// 改行（\n）で分解する
		String[] lines;
		String text;
		text = textData;
		if (text == null) { 
			return; 
		}

		// 先頭／末尾の空白を除去する。テキストが空白のみの場合は処理を中止する
		String s = text;
		s = s.trim();
		if ("".equals(s)) { 
			return; 
		}
		// Splitting on \n keeps blank middle lines as empty rows, so later lines keep their place.
		// Trailing empty rows are dropped by String.split.
		lines = text.split("\n");
		// 付箋１行ごとにテキストサイズ、高さ、幅が決まる
		for (int i=0; i < lines.length; i++) {
			lines[i] = lines[i].trim();
		}
		
		int lcnt=0;
		// 描画テキスト＆定義ファイル＆付箋サイズ＆付箋の位置座標からシェイプを生成する。
		Shape[] shapes = null;
		if (lines != null) { 
			lcnt = lines.length;    // 付箋の行数
	    	// Each row gets an equal share of the box height by integer division. For example, a
	    	// 61-pixel box with 3 rows gives sizeY 20, so rows start at minY, minY+20 and minY+40.
	    	// The row count is at least one, because the text is not blank.
	    	int sizeY = (maxY - minY) / lcnt;
	    	shapes = new Shape[lcnt];

	    	for (int i=0; i < lcnt; i++) {
	        	String work = lines[i];
	        	work = work.trim();
	        	// Rows that are empty after trimming get a null shape, which the frame and fill
	        	// loops skip.
	        	if ("".equals(work)) {
	        		// 当該行に文字がない場合
	        		shapes[i] = null;
	        	} else {
	        		shapes[i] = util.createDrawShapeString(layerInfo, sizeY, 0, minX, minY + (sizeY * i), work, 0.0);
	        	}
	    	}
		} else {
			lcnt = 1;
			shapes = new Shape[1];
			shapes[0] = util.createDrawShapeString(layerInfo, maxY - minY, maxX - minX, minX, minY, s, 0.0);
		}
		
		// 付箋の枠を描画する
		util.setLineWidthKind(g2, 1, 1);
		// Only whether Color1 is null matters here. The frame is drawn in red whatever its value.
		Color fusenshiColor = (Color)prim.getParameter("Color1");
		
		if (fusenshiColor != null) {
	    	int x1 = -9999, y1 = -9999, x2 = -9999, y2 = -9999;
	    	for (int i=0; i<lcnt; i++) {
	    		if (shapes[i] != null) {
	    			Rectangle2D sbox = shapes[i].getBounds();
	    			// An x1 still at -9999 means no shape has been merged yet, so the first
	    			// non-null shape sets the box and later ones only widen it.
	    			if (x1 == -9999) {
	    				x1 = (int)sbox.getMinX();
	    				y1 = (int)sbox.getMinY();
	    				x2 = (int)sbox.getMaxX();
	    				y2 = (int)sbox.getMaxY();
	    			} else {
	    				if (x1 > (int)sbox.getMinX()) { x1 = (int)sbox.getMinX(); }
	    				if (y1 > (int)sbox.getMinY()) { y1 = (int)sbox.getMinY(); }
	    				if (x2 < (int)sbox.getMaxX()) { x2 = (int)sbox.getMaxX(); }
	    				if (y2 < (int)sbox.getMaxY()) { y2 = (int)sbox.getMaxY(); }
	    			}
	    		}
	    	}
	    	// The frame encloses the union of the row shape bounds, so it hugs the text rather
	    	// than the vertex box.
	    	Polygon p1 = new Polygon();
	    	p1.addPoint(x1, y1);
	    	p1.addPoint(x2, y1);
	    	p1.addPoint(x2, y2);
	    	p1.addPoint(x1, y2);
	    	g2.setColor(Color.RED);
			g2.draw(p1);

			// 付箋の枠を描画する２
			Color checkColor = (Color)prim.getParameter("Color2");
			// When Color2 is set, a strip 15 pixels wide is drawn against the frame's right edge,
			// spanning its full height.
			if (checkColor != null) {
		    	Polygon p2 = new Polygon();
		    	p2.addPoint(x2, y1);
		    	p2.addPoint(x2+15, y1);
		    	p2.addPoint(x2+15, y2);
		    	p2.addPoint(x2, y2);
	    		g2.setColor(Color.RED);
				g2.draw(p2);
			}
		}
		
		// 文字を描画する
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.RED);
    	for (int i=0; i<lcnt; i++) {
    		if (shapes[i] != null) {
    			g2.fill(shapes[i]);
    		}
    	}
	}

}
