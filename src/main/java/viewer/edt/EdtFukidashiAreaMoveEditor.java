/*
 * Paints the area-move editor's feedback from inherited state that it only reads. Nothing is drawn
 * for the first point, and a crosshair with a rubber-band rectangle is drawn while the area is
 * dragged out. During and after the move it draws the selection rectangle and every primitive of
 * each selected segment, all shifted by movedX and movedY. drawPrimitive01 renders one balloon
 * primitive in red: its text lines fitted to the box, an optional outline and leader line, and an
 * endpoint marker.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

public class EdtFukidashiAreaMoveEditor extends EdtAbstractAreaMoveEditor {

	public EdtFukidashiAreaMoveEditor(EgnAbstractDrawPanel can){
			super(can);
	}

    public void drawZukei(Graphics2D g){
		
		//アンチエイリアジングOn
		Graphics2D g2 = g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		EgnUtility util = new EgnUtility();
		
		switch (mode){
			
			case MODE_FIRST_POINT:
				return;
				
			case MODE_SECOND_POINT:
				//十字カーソルの表示
				util.drawCross(g,p1x,p1y);
				//矩形の表示
				if(p2x != -1){
					util.setLineWidthKind(g2,2,1);
					g2.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					g2.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
				}	
				break;
				
			case MODE_SEG_MOVE:
			case MODE_MOVE_FIX:

				//選択矩形の描画
				util.setLineWidthKind(g2,2,1);
				g2.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				// The origin moves by the drag offset while the width and height stay p2 minus p1,
				// so the rectangle moves without resizing.
				g2.drawRect(p1x + movedX,p1y + movedY, p2x - p1x, p2y - p1y);
				if(targetSegList.size() > 0){
					for(int i = 0;i < targetSegList.size();i++){
						EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
						EgnSegment segment = segWork.getSegmentObject();
						ArrayList primitiveList = segment.getPrimitiveList();
						Iterator pit = primitiveList.iterator();
						while(pit.hasNext()){
							EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
							drawPrimitive01(g,primitive,canvas,movedX,movedY);
						}
					}
				}
				break;
			default:
		}
	}

	//選択時の吹き出し描画
    public void drawPrimitive01(Graphics2D g2,EgnAllPrimitive prim,EgnAbstractDrawPanel canvas,int mx,int my){

		EgnAbstractDrawPanel panel = canvas;
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		// coords[0] is the anchor that the marker and leader point to, and coords[1] to coords[4]
		// are the box corners, so at least five coordinates are needed.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		Point point1 = null;
		String textData = (String)prim.getParameter("FukidashiTextData");
		// A primitive without FukidashiTextData draws nothing, not even its marker.
		if(textData == null){
			return;
		}
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;
		
		Polygon polygon = new Polygon();
		EgnUtility util = new EgnUtility();
		point1 = util.inner2Graphics(coords[0].getX_keido(),coords[0].getY_ido(),panel);

		// Each corner is converted to panel pixels and shifted by the drag offset before it feeds
		// the polygon and the bounds; the first corner seeds all four bounds.
		for(int i = 0;i < 4;i++){
			Point point = util.inner2Graphics(coords[i + 1].getX_keido(),coords[i + 1].getY_ido(),panel);
			
			int x = (int)point.getX() + mx;
			int y = (int)point.getY() + my;
			polygon.addPoint(x,y);
			if(i == 0){
				minX = x;
				minY = y;
				maxX = x;
				maxY = y;
			}
			else{
				if(minX > x){
					minX = x;
				}
				if(minY > y){
					minY = y;
				}
				if(maxX < x){
					maxX = x;
				}
				if(maxY < y){
					maxY = y;
				}
			}
		}

		Rectangle rect = new Rectangle();
		rect.setRect(0,0,panel.getWidth(),panel.getHeight());
		// Nothing is drawn when the shifted box lies wholly outside the panel.
		if(polygon.intersects(rect) == false){
			return;
		}
		String inString = textData;
		String w = inString;
		w = w.trim();
		if("".equals(w)){
			return;
		}
		
		String[] lines = inString.split("\n");
		for(int i = 0;i < lines.length;i++){
			lines[i] = lines[i].trim();
		}

		int lcnt = 0;
		Shape[] shapes = null;
		if(lines != null){
			lcnt = lines.length;
			// The trimmed text is not empty, so there is at least one line and no division by
			// zero. Each line gets an equal integer slice of the box height: a 65-pixel box with 3
			// lines gives sizeY 21 and y positions minY, minY+21 and minY+42. Blank lines keep
			// their slot as a null shape, so the lines after them do not move up.
			int sizeY = (maxY - minY)/lcnt;
			shapes = new Shape[lcnt];

			for(int i = 0;i < lcnt;i++){
				String work = lines[i];
				work = work.trim();
				if("".equals(work)){
					shapes[i] = null;
				}
				else{
					shapes[i] = util.createDrawShapeString(layerInfo,sizeY,0,minX,minY + sizeY * i,work,0.0);
				}
			}
		}
		else{
			lcnt = 1;
			shapes = new Shape[1];
			shapes[0] = util.createDrawShapeString(layerInfo,maxY - minY,maxX - minX,minX,minY,w,0.0);
		}

		//アンチエイリアジングOn
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color fukidashiColor = (Color)prim.getParameter("FukidashiColor");
		//端点形状を取得
		String tantenKeijoStr = (String)prim.getParameter("TantenKeijo");
		// TantenKeijo must hold an integer string; a null or non-numeric value throws before
		// anything is drawn.
		int tantenKeijo = Integer.parseInt(tantenKeijoStr);
		
		// rx and ry stay at the centre of the box unless FukidashiColor is set. The triangle marker
		// below is drawn using them.
		int rx = (minX + maxX) / 2;
		int ry = (minY + maxY) / 2;
		
		if(fukidashiColor != null){

			// -9999 marks the bounds as unset; the loop grows them to the union of the bounds of
			// the non-null line shapes, which the outline below traces.
			int x1 = -9999;
			int y1 = -9999;
			int x2 = -9999;
			int y2 = -9999;
			
			for(int i = 0;i < lcnt;i++){
				if(shapes[i] != null){
					Rectangle2D sbox = shapes[i].getBounds();
					if(x1 == -9999){
						x1 = (int)sbox.getMinX();
						y1 = (int)sbox.getMinY();
						x2 = (int)sbox.getMaxX();
						y2 = (int)sbox.getMaxY();
					}
					else{
						if(x1 > (int)sbox.getMinX()){
							x1 = (int)sbox.getMinX();
						}
						if(y1 > (int)sbox.getMinY()){
							y1 = (int)sbox.getMinY();
						}
						if(x2 < (int)sbox.getMaxX()){
							x2 = (int)sbox.getMaxX();
						}
						if(y2 < (int)sbox.getMaxY()){
							y2 = (int)sbox.getMaxY();
						}
					}
				} 
			}
			Polygon boxPolygon = new Polygon();
			boxPolygon.addPoint(x1,y1);
			boxPolygon.addPoint(x2,y1);
			boxPolygon.addPoint(x2,y2);
			boxPolygon.addPoint(x1,y2);
			util.setLineWidthKind(g2,1,1);
			g2.setColor(Color.RED);
			g2.draw(boxPolygon);

			util.setLineWidthKind(g2,2,1);
			g2.setColor(Color.RED);
			
			double[] lens = new double[4];
			int px = (int)point1.getX() + mx;
			int py = (int)point1.getY() + my;
			
			lens[0] = Math.sqrt(Math.pow(Math.abs(px - x1),2) + Math.pow(Math.abs(py - y1),2));
			lens[1] = Math.sqrt(Math.pow(Math.abs(px - x2),2) + Math.pow(Math.abs(py - y1),2));
			lens[2] = Math.sqrt(Math.pow(Math.abs(px - x2),2) + Math.pow(Math.abs(py - y2),2));
			lens[3] = Math.sqrt(Math.pow(Math.abs(px - x1),2) + Math.pow(Math.abs(py - y2),2));

			int idx = -1;
			double minLen = 0;
			// Picks the corner nearest the anchor and keeps the earlier one on a tie. For example,
			// anchor (0,0) and text bounds (10,10)-(50,30) give distances of about 14.1, 51.0,
			// 58.3 and 31.6, so the leader runs to (10,10).
			for(int i = 0;i < 4;i++){
				if(i == 0){
					minLen = lens[0];
					idx = 0;
				}
				else if(minLen > lens[i]){
					minLen = lens[i];
					idx = i;
				}
			}
			switch(idx){
				case 0:
					rx = x1;
					ry = y1;
					break;
				case 1:
					rx = x2;
					ry = y1;
					break;
				case 2:
					rx = x2;
					ry = y2;
					break;
				case 3:
					rx = x1;
					ry = y2;
					break;
			}
			g2.drawLine(px,py,rx,ry);
		}
		util.setLineWidthKind(g2,1,1);
		g2.setColor(Color.RED);
		
		// The circle and square are 10-pixel shapes centred on the shifted anchor, the triangle
		// call is given (rx, ry) and the anchor, and any other value draws a circle.
		switch(tantenKeijo){
			//1=円
			case 1:
				g2.fillArc((int)point1.getX() + mx - 5,(int)point1.getY() + my - 5, 10, 10,0,360);
				break;
			
			//2=四角
			case 2:
				g2.fillRect((int)point1.getX() + mx - 5,(int)point1.getY() + my - 5, 10, 10);
				break;
			
			//3=三角
			case 3:
				util.drawPointTriangle4Fukidashi(g2,rx,ry,(int)point1.getX() + mx,(int)point1.getY() + my);
				break;
			
			default:
				g2.fillArc((int)point1.getX() + mx,(int)point1.getY() + my - 5, 10, 10,0,360);
				break;
		}
		util.setLineWidthKind(g2,1,1);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(Color.RED);
		// Text is filled last so it sits above the outline, leader and marker.
		for(int i = 0;i < lcnt;i++){
			if(shapes[i] != null){
				g2.fill(shapes[i]);
			}
		}
	}
}
