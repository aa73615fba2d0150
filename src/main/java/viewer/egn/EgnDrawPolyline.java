/*
 * Draws a primitive as an open polyline in screen coordinates, using the line colour, width and
 * kind from the layer's draw info. drawPolyline only unpacks drawInfo; drawPolylineG converts each
 * vertex, culls shapes that miss the panel, then strokes the path.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/************************************
 * Polylineの描画
 * 	ポリラインの描画
 ************************************/
public class EgnDrawPolyline extends EgnAbstractDrawZukei {

	/************************************
	 * 形状を描画します
	 * @param panel
	 * @param g
	 * @param prim
	 * @param drawInfo 
	 ************************************/
	public void drawPolyline(JPanel panel, Graphics g, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo){

		Color lineColor = drawInfo.getLineColor();
		int lineWidth = drawInfo.getLineWidth();
		int lineKind = drawInfo.getLineKind();
		
		drawPolylineG(panel, g, prim, lineColor, lineWidth, lineKind);
	}		
	
	
	/************************************
	 * 形状を描画します
	 * @param panel
	 * @param g
	 * @param prim
	 * @param lineColor
	 * @param lineWidth
	 * @param lineKind
	 ************************************/
	private void drawPolylineG(JPanel panel, Graphics g, EgnAllPrimitive prim, Color lineColor, int lineWidth, int lineKind){
		// A fully transparent line colour skips conversion and drawing entirely.
		if(lineColor.getAlpha() == 0){
			return;
		}
		
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		// cnt always equals i, so intX[i] and intY[i] are filled before use.
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];
		int x_keido = 0;
		int y_ido = 0;
		int cnt = 0;
		int OkCouter = 0;
		
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		// Used only for the visibility test below; the stroke uses the int arrays.
		Polygon polygon = new Polygon();

		EgnUtility util = new EgnUtility();
		
		for(int i=0; i < coords.length; i++){
			//
			// 座標変換
			//
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			x_keido = (int)point.getX();
			y_ido = (int)point.getY();
			intX[cnt] = x_keido;
			intY[cnt] = y_ido;
			cnt++;
			//
			// 座標点をセット
			//
			polygon.addPoint(intX[i], intY[i]);
			//
			// 一点でもパネル内にあれば描画
			//
			if((x_keido >= 0 && y_ido >= 0) && (x_keido < p.getWidth() && y_ido < p.getHeight())){
				OkCouter++;
			}
		}
		//
		// すべての点がパネル外にある時、描画しません。
		//
		if(OkCouter == 0){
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
		// ポリラインのライン
		//
		util.setLineWidthKind(g, lineWidth, lineKind);
		g2d.setColor(lineColor);
		// Strokes an open path with no closing segment, unlike the polygon used for culling.
		g2d.drawPolyline(intX, intY, intX.length);
	}
}
