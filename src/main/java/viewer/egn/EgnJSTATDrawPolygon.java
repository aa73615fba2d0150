package viewer.egn;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * JSATポリゴンを描画する
 */
public class EgnJSTATDrawPolygon {

	/**
	 * ポリゴンを描画する
	 * @param gv グラフィックコンテキスト
	 * @param p	EgnDrawPanel
	 * @param info レイヤ管理情報
	 */
	public void drawPolygonJSAT(Graphics2D gv,EgnDrawPanel p,EgnLayer info)
	{
		// ■レイヤ（テーマ）のパラメータ情報を取得する
		EgnLayerDrawInfo
			drawInfo = info.getLayerDrawInfo();		// レイヤーの情報を取得
		int		lineKind 		= 		drawInfo.getLineKind();		   // 線種を取得する
		int		lineWidth 	 	= 		drawInfo.getLineWidth();	   // 線種の太さを取得
		Color   lineColor 	 	= 		drawInfo.getLineColor();     // 線色を取得
		Color   fillColor		= 		drawInfo.getFixColor();      //	塗り色を取得する
		
		// J-SAT用のパラメータ
		EgnJSATPolygonColorChangeParameter
			jsatp = (EgnJSATPolygonColorChangeParameter)info.getShudaizuParameter("JSAT_polygonColorChangeParameter");
		// jsatp is used without a null check, so the layer must hold this parameter under this key
		// before drawing.
		int		lineKindJSAT 	= 		jsatp.getLineKind();			// 線種を取得する
		int		lineWidthJSAT 	 	= 		jsatp.getLineWidth();		// 線種の太さを取得する
		Color   lineColorJSAT 	 	= 		jsatp.getLineColor();      	// 線色を取得する
		Color   fillColorJSAT		= 		jsatp.getFillColor();      	//	塗り色を取得する
		
		// =================================================
		// ファイル上の全セグメントを走査し素片を取り出す
		// =================================================
		ArrayList segList = info.getSegmentList();
		Polygon polygon;
		for(int i=0; i< segList.size(); i++) {
			// セグメントリストを取出す
			EgnSegment segment = (EgnSegment)segList.get(i);
			// =================================================
			// セグメント取出し
			// セグメント内の素片を取り出す
			// =================================================
			for(int j=0; j< segment.getPrimitiveList().size(); j++) {
				// セグメントから素片を切出す
				EgnAllPrimitive primitive = segment.getPrimitive((j));
				// パラメータを取得（当たり判定用）
				String hit = (String)primitive.getParameter("JSAT_polygonColorChangeParameter");
				// Every primitive gets a polygon whether it is marked or not; only the style
				// chosen below differs.
				polygon = createPolygon(p,primitive);  // Polygon を作成する
				
				// Only the exact string "1" selects the J-SAT style; null or any other value falls
				// back to the layer's own style.
				if("1".equals(hit)){ // 当たっている場合
					drawPolygonJSATSub(gv, polygon, // Graphics2D , Polygon
							lineKindJSAT,lineWidthJSAT, // 線種,線種の太さ
							lineColorJSAT,fillColorJSAT); // 線の色,塗りの色
				} else {
					drawPolygonJSATSub(gv, polygon, // Graphics2D , Polygon
							lineKind,lineWidth, // 線種,線種の太さ
							lineColor,fillColor); // 線の色,塗りの色
				}
			}
		}
		
	}
	/**
	 * PolygonオブジェクトをEgnAllPrimitiveから作成する
	 * @param panel	EgnDrawPanel
	 * @param prim EgnAllPrimitive
	 * @return Polygonオブジェクト
	 */
	private Polygon createPolygon(JPanel panel,EgnAllPrimitive prim) {
		// ポリゴンを作成
		Polygon polygon = new Polygon();
		
		// 座標リストを取得
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		// The panel must be an EgnAbstractDrawPanel, otherwise this cast throws
		// ClassCastException.
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		// 変換クラスを取得
		EgnUtility util = new EgnUtility();
		for(int i = 0; i < coords.length; i++) {
			// 内部座標からdrawPanelのPixel単位に変換
			Point point = util.inner2Graphics(
					coords[i].getX_keido(),
					coords[i].getY_ido(), p);
					
					// Pointからintに変換
					int x_keido = (int)point.getX();
					// Point holds int coordinates, so these casts lose nothing.
					int y_ido  = (int)point.getY();
					polygon.addPoint(x_keido,y_ido);
		}
		// A primitive with no coordinates gives an empty polygon, which fills and draws nothing.
		return polygon;
	}
	/**
	 * ポリゴンを描画する（実質）
	 * @param g2d Graphics2D
	 * @param polygon 描画するポリゴン
	 * @param lineKind 線種
	 * @param lineWidth 線種の太さ
	 * @param lineColor 線の色
	 * @param fillColor 塗りの色
	 */
	private boolean drawPolygonJSATSub(Graphics2D g2d,Polygon polygon,  // Graphics2D , Polygon
			int lineKind,int lineWidth, // 線種,線種の太さ
			Color lineColor, Color fillColor) // 線の色,塗りの色
	{
		// ========================================
		// 塗りつぶし
		// ========================================
		if(fillColor.getAlpha()!=0) { // 完全透明でない場合
			// 塗り色を設定
			g2d.setColor(fillColor);
			// ポリゴンを塗りつぶし
			g2d.fill(polygon);
		}
		// アンチエイリアスを設定
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING ,RenderingHints.VALUE_ANTIALIAS_ON);
		// The outline is drawn after the fill so it stays on top of the fill edge. A fill with
		// alpha 0 was skipped above. The antialias hint stays set on g2d after this method
		// returns.
		EgnUtility util = new EgnUtility();
		// 線種の設定
		util.setLineWidthKind(g2d, lineWidth, lineKind);
		// ラインの色を設定
		g2d.setColor(lineColor);
		// ラインを引く
		g2d.draw(polygon);
		
		// Always true, whatever was drawn.
		return true;  // 描画した
	}
}
