/*
 * Draws thematic graph symbols, either a circle sized by area or a 3-D square or round bar, for
 * one map feature, and draws up to four attribute labels next to the symbol. Both public entry
 * points first project the feature's vertices to panel pixels and skip features wholly off-screen,
 * then read the layer's "GraphParameter" settings and dispatch on the graph kind. drawGraph draws
 * symbol plus labels, while drawGraphItem repeats the same value checks but draws only the labels.
 * Each symbol's size comes from scaling the record's numeric field between the configured minimum
 * and maximum values.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;

import javax.swing.JPanel;

public class EgnGraphDraw extends EgnAbstractDrawZukei{
	/**
	 * Scratch outline of the current feature in screen pixels, shared by drawMyGraph and
	 * drawMyGraphItem and reset at the start of each.
	 */
	private Polygon polygon = new Polygon();

	public void drawGraph(
		JPanel p,
		Graphics g,
		int layer_index,
		int seg_index,
		EgnAllPrimitive prim){
		// All work happens in drawMyGraph; the panel passed in must be an EgnAbstractDrawPanel or
		// the cast there throws ClassCastException.
		drawMyGraph(p, g, layer_index, seg_index, prim);
	}

	private void drawMyGraph(JPanel panel,
							Graphics g,
							int layer_index,
							int seg_index,
							EgnAllPrimitive prim){

		EgnAbstractDrawPanel p =(EgnAbstractDrawPanel)panel;

		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int couter = 0;
		polygon.reset();
		EgnUtility util = new EgnUtility();
		// Each vertex is projected to panel pixels and added to the outline, and couter counts how
		// many fall inside the panel bounds [0,width) x [0,height).
		for(int i =0;i<coords.length;i++){
			Point point = util.inner2Graphics(
						coords[i].getX_keido(),
						coords[i].getY_ido(),
						p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			polygon.addPoint(x_keido, y_ido);
			if(x_keido >=0 && y_ido >=0 && x_keido<p.getWidth() && y_ido<p.getHeight()){
				couter++;
			}
		}
		//画面内に頂点が無い場合は、ポリゴンが画面と交差する時だけ描画する
		if(couter==0){
			Rectangle rect = new Rectangle();
			rect.setRect(0,
							0,
							p.getWidth(),
							p.getHeight());
			if(!polygon.intersects(rect)){
				return;
			}
		}


		//アンチエイリアス
		Graphics2D g2d = (Graphics2D)g;
		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);



		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layer_index);
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(gp==null){
			System.out.println("drawMyGraph() layerInfo.getGraphParameter() is null");
			return;
		}
		// BAR_01 and BAR_02 share drawBar, which picks the bar shape itself; any other kind draws
		// nothing.
		switch(gp.getGraphKind()){
		case EgnGraphParameter.GRAPH_KIND_CIRCLE:
			drawCircle( g,
				layerInfo,
				seg_index,
				prim);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_01:
			drawBar(	g,
					layerInfo,
					seg_index,
					prim);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_02:
			drawBar(	g,
					layerInfo,
					seg_index,
					prim);
			break;
		}
	}

	private void drawCircle(Graphics g,
				EgnLayer layerInfo,
				int seg_index,
				EgnAllPrimitive prim){

		//アンチエイリアス
		Graphics2D g2d = (Graphics2D)g;
		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// The record is looked up by segment index, so the feature and the attribute table must
		// share the same ordering.
		EgnShapeDBRecord dbRec = layerInfo.getDBRecord(seg_index);
		if(dbRec == null){
			System.out.println("drawGraph() (rec == null)");
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(gp==null){
			System.out.println("drawGraph() layerInfo.getGraphParameter() is null");
			return;
		}
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int fieldNum = header.getDBFieldNum();
		int itemIndex = gp.getGraphItemIndex();
		// The graph item index must name an existing field; otherwise nothing is drawn and the bad
		// values are logged.
		if(itemIndex < 0 || itemIndex >=fieldNum){
			System.out.println("drawGraph() itemIndex is NG!!!!!!!!!!!!!!!!!");
			System.out.println("drawGraph() fieldNum="+fieldNum);
			System.out.println("drawGraph() itemIndex="+itemIndex);
			return;
		}

		// Field data is fetched by the index turned into a string; a missing, blank or non-numeric
		// value silently draws nothing for this feature.
		String valueStr = dbRec.getFieldData(String.valueOf(itemIndex));
		if(valueStr==null){
			return;
		}
		valueStr = valueStr.trim();
		if(valueStr.length()==0){
			return;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if(!utilutil.checkDouble(valueStr)){
			return;
		}

		EgnShapeDBField field = header.getDBField(itemIndex);
		EgnUtility util = new EgnUtility();
		// The value is reformatted to the field's decimal places before parsing, so the symbol is
		// sized from the same rounding the table shows.
		String dbValueStr = util.toDoubleFormat(valueStr,field.getShosuLength(), false);

		double recValueDbl =  utilutil.parseDouble(dbValueStr);
		Point point = util.getDispPoint(layerInfo.getLayerKind(),prim);
		// The symbol anchor is the feature's display point shifted by the user tuning offsets in
		// pixels.
		int centerX = point.x + (gp.getTuningX()*1);
		int centerY = point.y + (gp.getTuningY()*1);

		double maxGraphLen = 0.0;
		double maxItemValue = 0.0;
		double minItemValue = 0.0;
		// Maximum and minimum graph values are stored as strings; either one being null, empty or
		// non-numeric aborts drawing, and they get the same decimal-place formatting as the record
		// value.
		try{
			maxGraphLen = gp.getMaxSize();
			if(gp.getMaxGraphValueStr()==null){
				return;
			}
			if(gp.getMaxGraphValueStr().length()==0){
				return;
			}
			if(!utilutil.checkDouble(gp.getMaxGraphValueStr())){
				return;
			}
			String work = util.toDoubleFormat(gp.getMaxGraphValueStr(),field.getShosuLength(), false);
			maxItemValue = utilutil.parseDouble(work);

			if(gp.getMinGraphValueStr()==null){
				return;
			}
			if(gp.getMinGraphValueStr().length()==0){
				return;
			}
			if(!utilutil.checkDouble(gp.getMinGraphValueStr())){
				return;
			}
			work = util.toDoubleFormat(gp.getMinGraphValueStr(),field.getShosuLength(), false);
			minItemValue = utilutil.parseDouble(work);
		}catch(Exception e){
			System.out.println("drawGraph() Exception="+e.toString());
			e.printStackTrace();
			return;
		}

		// ritu places the value on the min-to-max scale, e.g. min 0, max 100, value 25 gives 0.25.
		double ritu = (recValueDbl - minItemValue)/(maxItemValue - minItemValue);

		//直径maxGraphLen　の半径は、maxGraphLen/2
		double menseki = (maxGraphLen/2)*(maxGraphLen/2)*Math.PI;
		// Area, not diameter, is scaled by ritu, so the radius grows with the square root:
		// diameter 40 and ritu 0.25 give full area 400π, item area 100π and radius 10, a 20-pixel
		// circle.
		double itemMenseki = menseki*ritu;
		double ir = Math.sqrt(itemMenseki/Math.PI);
		// Tiny values are clamped to a 1-pixel radius so even the smallest item stays visible as a
		// dot.
		if(ir<1.0){
			ir = 1.0;
		}

		// nrInt is the bounding-box size, and the box is placed at centerX-nrInt/2 so the circle
		// centres on the anchor.
		int nrInt = (int)(ir*2);

		//塗りつぶし
		Color col = gp.getGraphColor();
		g2d.setColor(col);
		util.setLineWidthKind(g,
							1,
							1);
		g2d.fillArc(centerX-nrInt/2,centerY-nrInt/2,nrInt,nrInt,0,360);
		//輪郭線
		g2d.setColor(new Color(70,70,70,255));
		// A fixed dark grey outline is drawn after the fill so the edge sits on top of the colour.
		g2d.drawArc(centerX-nrInt/2,centerY-nrInt/2,nrInt,nrInt,0,360);

		//項目の文字を表示
		drawItemString( g,
					gp,
					header,
					dbRec,
					centerX-(int)ir+5,
					centerY+5 );
	}

	private void drawBar(Graphics g,
				EgnLayer layerInfo,
				int seg_index,
				EgnAllPrimitive prim){

		//アンチエイリアス
		Graphics2D g2d = (Graphics2D)g;
		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		EgnShapeDBRecord dbRec = layerInfo.getDBRecord(seg_index);
		if(dbRec == null){
			System.out.println("drawBar() (rec == null)");
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(gp==null){
			System.out.println("drawBar() layerInfo.getGraphParameter() is null");
			return;
		}
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int fieldNum = header.getDBFieldNum();
		int itemIndex = gp.getGraphItemIndex();
		if(itemIndex < 0 || itemIndex >=fieldNum){
			System.out.println("drawBar() itemIndex is NG!!!!!!!!!!!!!!!!!");
			System.out.println("drawBar() fieldNum="+fieldNum);
			System.out.println("drawBar() itemIndex="+itemIndex);
			return;
		}

		String valueStr = dbRec.getFieldData(String.valueOf(itemIndex));
		if(valueStr==null){
			return;
		}
		valueStr = valueStr.trim();
		if(valueStr.length()==0){
			return;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		if(!utilutil.checkDouble(valueStr)){
			return;
		}

		String work = util.toDoubleFormat(valueStr, header.getDBField(itemIndex).getShosuLength(), false);
		double recValueDbl =  utilutil.parseDouble(work);
		Point point = util.getDispPoint(layerInfo.getLayerKind(), prim);
		int centerX = point.x + (gp.getTuningX()*1);
		int centerY = point.y + (gp.getTuningY()*1);

		double maxGraphLen = 0.0;
		double maxItemValue = 0.0;
		double minItemValue = 0.0;
		try{
			maxGraphLen = gp.getMaxSize();
			if(gp.getMaxGraphValueStr()==null){
				return;
			}
			if(gp.getMaxGraphValueStr().length()==0){
				return;
			}
			if(!utilutil.checkDouble(gp.getMaxGraphValueStr())){
				return;
			}
			// Unlike drawCircle, the min and max strings here are parsed as typed, without
			// reformatting to the field's decimal places.
			maxItemValue = utilutil.parseDouble(gp.getMaxGraphValueStr());

			if(gp.getMinGraphValueStr()==null){
				return;
			}
			if(gp.getMinGraphValueStr().length()==0){
				return;
			}
			if(!utilutil.checkDouble(gp.getMinGraphValueStr())){
				return;
			}
			minItemValue = utilutil.parseDouble(gp.getMinGraphValueStr());
		}catch(Exception e){
			System.out.println("drawBar() Exception="+e.toString());
			e.printStackTrace();
			return;
		}

		double ritu = (recValueDbl - minItemValue)/(maxItemValue - minItemValue);

		//高さ
		int graphLength = (int)(maxGraphLen*ritu);

		//グラフのマーク
		switch(gp.getGraphKind()){
		case EgnGraphParameter.GRAPH_KIND_BAR_01:
			drawBarKakuchu(g,
							gp,
							centerX,
							centerY,
							graphLength);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_02:
			drawBarEnchu(g,
							gp,
							centerX,
							centerY,
							graphLength);
			break;
		}


		//項目の文字を表示
		drawItemString( g,
					gp,
					header,
					dbRec,
					centerX,
					centerY+14+1 );
	}

	private void drawBarKakuchu(Graphics g,
								EgnGraphParameter gp,
								int centerX,
								int centerY,
								int graphLength	){
		//アンチエイリアス
		Graphics2D g2d = (Graphics2D)g;
		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		//底面
		int yokoSize = 16;
		// The front face is 16 pixels wide, centred on centerX, and rises graphLength pixels above
		// centerY since screen y grows downward.
		int tateSize = graphLength;
		//左下
		int ldx = centerX-(yokoSize/2);
		int ldy = centerY;
		//右下
		int rdx = ldx+yokoSize;
		int rdy = ldy;
		//左上
		int lux = ldx;
		int luy = ldy - tateSize;
		//右上
		int rux = rdx;
		int ruy = luy;

		// Corners run lower-left, lower-right, upper-right, upper-left, the winding every face
		// below relies on.
		int[] x  = new int[4];
		x[0] = ldx;
		x[1] = rdx;
		x[2] = rux;
		x[3] = lux;

		int[] y  = new int[4];
		y[0] = ldy;
		y[1] = rdy;
		y[2] = ruy;
		y[3] = luy;

		//線の太さ設定
		BasicStroke widthStroke = new BasicStroke(1);
		g2d.setStroke(widthStroke);

		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// This local polygon shadows the shared field, so drawing a bar does not disturb the
		// outline used for the visibility test.
		Polygon polygon = new Polygon();

		//奥行
		int oku = 6;

		//ラインを描く
		polygon.addPoint(x[0],y[0]);
		polygon.addPoint(x[1],y[1]);
		polygon.addPoint(x[2],y[2]);
		polygon.addPoint(x[3],y[3]);
		//光をあたってる面
		g2d.setColor(gp.getGraphColor());
		g2d.fill(polygon);
		//輪郭線
		g2d.setColor(new Color(70,70,70,255));
		g2d.draw(polygon);

		//側面1
		polygon.reset();
		// The right side face joins the front's right edge to the same edge shifted by the depth
		// offset.
		polygon.addPoint(x[1],y[1]);
		polygon.addPoint(x[1]+oku,y[1]-8);
		polygon.addPoint(x[2]+oku,y[2]-8);
		polygon.addPoint(x[2],y[2]);
		// The side is shaded by taking 50 off each channel and clamping at 0 while keeping alpha,
		// e.g. (100,30,200) becomes (50,0,150).
		int red = gp.getGraphColor().getRed();
		red-=50;
		if(red<0){
			red = 0;
		}
		int green = gp.getGraphColor().getGreen();
		green-=50;
		if(green<0){
			green = 0;
		}
		int blue = gp.getGraphColor().getBlue();
		blue-=50;
		if(blue<0){
			blue = 0;
		}
		int alpha = gp.getGraphColor().getAlpha();
		Color sokumenColor = new Color(red,green,blue,alpha);
		g2d.setColor(sokumenColor);



		//側面を実線で塗る
		g2d.fill(polygon);
		//輪郭線
		g2d.setColor(new Color(70,70,70,255));
		g2d.draw(polygon);

		//側面2
		polygon.reset();
		// The top face joins the front's top edge to its shifted copy and reuses the base colour,
		// so only the side looks shaded.
		polygon.addPoint(x[3],y[3]);
		polygon.addPoint(x[2],y[2]);
		polygon.addPoint(x[2]+oku,y[2]-8);
		polygon.addPoint(x[3]+oku,y[3]-8);
		//光をあたってる面
		g2d.setColor(gp.getGraphColor());
		g2d.fill(polygon);
		//輪郭線
		g2d.setColor(new Color(70,70,70,255));
		g2d.draw(polygon);



	}

	private void drawBarEnchu(Graphics g,
								EgnGraphParameter gp,
								int centerX,
								int centerY,
								int graphLength){
		//アンチエイリアス
		Graphics2D g2d = (Graphics2D)g;
		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		//底面
		int yokoSize = 20;
		// The cylinder body is a 20-pixel-wide rectangle filled without a top or bottom border, so
		// only its two vertical edges are outlined.
		int tateSize = graphLength;
		//左下
		int ldx = centerX-(yokoSize/2);
		int ldy = centerY;
		//右下
		int rdx = ldx+yokoSize;
		int rdy = ldy;
		//左上
		int lux = ldx;
		int luy = ldy - tateSize;
		//右上
		int rux = rdx;
		int ruy = luy;

		int[] x  = new int[4];
		x[0] = ldx;
		x[1] = rdx;
		x[2] = rux;
		x[3] = lux;

		int[] y  = new int[4];
		y[0] = ldy;
		y[1] = rdy;
		y[2] = ruy;
		y[3] = luy;

		//線の太さ設定
		BasicStroke widthStroke = new BasicStroke(1);
		g2d.setStroke(widthStroke);

		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Polygon polygon = new Polygon();

		//ラインを描く
		polygon.addPoint(x[0],y[0]);
		polygon.addPoint(x[1],y[1]);
		polygon.addPoint(x[2],y[2]);
		polygon.addPoint(x[3],y[3]);

		g2d.setColor(gp.getGraphColor());
		//光をあたってる面
		g2d.fill(polygon);

		//線
		g2d.setColor(new Color(70,70,70,255));
		g2d.drawLine(x[0],y[0],x[3],y[3]);

		g2d.drawLine(x[1],y[1],x[2],y[2]);



		//上面の楕円
		//塗りつぶし
		g2d.setColor(gp.getGraphColor());
		// The top cap is an 8-pixel-tall ellipse centred on the top edge (y-4); only its upper
		// half is filled because the body rectangle already covers the lower half, but its whole
		// outline is drawn so the rim shows.
		g2d.fillArc(x[3],y[3]-4,yokoSize,8,0,180);
		//輪郭線
		g2d.setColor(new Color(70,70,70,255));
		g2d.drawArc(x[3],y[3]-4,yokoSize,8,0,360);
		//底面の楕円
		//塗りつぶし
		g2d.setColor(gp.getGraphColor());
		// The base ellipse fills and outlines only its lower half, from 180 to 360 degrees, giving
		// the rounded bottom below the body.
		g2d.fillArc(x[0],y[0]-4,yokoSize,8,180,180);
		//輪郭線
		g2d.setColor(new Color(70,70,70,255));
		g2d.drawArc(x[0],y[0]-4,yokoSize,8,180,180);

	}


	/**
	 * Label-only counterpart of drawGraph, running the same visibility test and value checks but
	 * drawing no symbol.
	 */
	public void drawGraphItem(
	JPanel p,
	Graphics g,
	int layer_index,
	int seg_index,
	EgnAllPrimitive prim){
		//アンチエイリアス
		Graphics2D g2d = (Graphics2D)g;
		//アンチエイリアス設定
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		drawMyGraphItem(p, g, layer_index, seg_index, prim);

	}

	/**
	 * Repeats drawMyGraph's projection and off-screen test on the shared outline, then dispatches
	 * to the label-only variants.
	 */
	private void drawMyGraphItem(
								JPanel panel,
								Graphics g,
								int layer_index,
								int seg_index,
								EgnAllPrimitive prim){

		EgnAbstractDrawPanel p =(EgnAbstractDrawPanel)panel;
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int couter = 0;
		polygon.reset();
		EgnUtility util = new EgnUtility();
		for(int i =0;i<coords.length;i++){
			Point point = util.inner2Graphics(
						coords[i].getX_keido(),
						coords[i].getY_ido(),
						p);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			polygon.addPoint(x_keido, y_ido);
			if(x_keido >=0 && y_ido >=0 && x_keido<p.getWidth() && y_ido<p.getHeight()){
				couter++;
			}
		}
		//画面内に頂点が無い場合は、ポリゴンが画面と交差する時だけ描画する
		if(couter==0){
			Rectangle rect = new Rectangle();
			rect.setRect(0,
							0,
							p.getWidth(),
							p.getHeight());
			if(!polygon.intersects(rect)){
				return;
			}
		}

		Graphics2D g2d = (Graphics2D)g;



		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layer_index);
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(gp==null){
			System.out.println("drawMyGraphItem() layerInfo.getGraphParameter() is null");
			return;
		}
		switch(gp.getGraphKind()){
		case EgnGraphParameter.GRAPH_KIND_CIRCLE:
			drawCircleItem( g,
				layerInfo,
				seg_index,
				prim);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_01:
			drawBarItem(	g,
					layerInfo,
					seg_index,
					prim);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_02:
			drawBarItem(	g,
					layerInfo,
					seg_index,
					prim);
			break;
		}
	}

	private void drawCircleItem(Graphics g,
				EgnLayer layerInfo,
				int seg_index,
				EgnAllPrimitive prim){

		Graphics2D g2d = (Graphics2D)g;


		EgnShapeDBRecord dbRec = layerInfo.getDBRecord(seg_index);
		if(dbRec == null){
			System.out.println("drawCircleItem() (rec == null)");
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(gp==null){
			System.out.println("drawCircleItem() layerInfo.getGraphParameter() is null");
			return;
		}
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int fieldNum = header.getDBFieldNum();
		int itemIndex = gp.getGraphItemIndex();
		if(itemIndex < 0 || itemIndex >=fieldNum){
			System.out.println("drawCircleItem() itemIndex is NG!!!!!!!!!!!!!!!!!");
			System.out.println("drawCircleItem() fieldNum="+fieldNum);
			System.out.println("drawCircleItem() itemIndex="+itemIndex);
			return;
		}

		String valueStr = dbRec.getFieldData(String.valueOf(itemIndex));
		if(valueStr==null){
			return;
		}
		valueStr = valueStr.trim();
		if(valueStr.length()==0){
			return;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if(!utilutil.checkDouble(valueStr)){
			return;
		}

		EgnUtility util = new EgnUtility();
		String work = util.toDoubleFormat(valueStr,  header.getDBField(itemIndex).getShosuLength(), false);
		// The value goes through the same checks and formatting as in drawCircle so that a label
		// is drawn only where a circle would be.
		double recValueDbl =  utilutil.parseDouble(work);
		Point point = util.getDispPoint(layerInfo.getLayerKind(), prim);
		int centerX = point.x + (gp.getTuningX()*1);
		int centerY = point.y + (gp.getTuningY()*1);

		double maxGraphLen = 0.0;
		double maxItemValue = 0.0;
		double minItemValue = 0.0;
		try{
			maxGraphLen = gp.getMaxSize();
			if(gp.getMaxGraphValueStr()==null){
				return;
			}
			if(gp.getMaxGraphValueStr().length()==0){
				return;
			}
			if(!utilutil.checkDouble(gp.getMaxGraphValueStr())){
				return;
			}
			// Min and max are parsed here without the decimal-place formatting that drawCircle
			// applies, so the radius used for placement can differ slightly from the drawn
			// circle's.
			maxItemValue = utilutil.parseDouble(gp.getMaxGraphValueStr());

			if(gp.getMinGraphValueStr()==null){
				return;
			}
			if(gp.getMinGraphValueStr().length()==0){
				return;
			}
			if(!utilutil.checkDouble(gp.getMinGraphValueStr())){
				return;
			}
			minItemValue = utilutil.parseDouble(gp.getMinGraphValueStr());
		}catch(Exception e){
			System.out.println("drawGraph() Exception="+e.toString());
			e.printStackTrace();
			return;
		}

		// The radius is recomputed exactly as in drawCircle only to place the label at the same
		// offset from the circle's left edge.
		double ritu = (recValueDbl - minItemValue)/(maxItemValue - minItemValue);

		//直径maxGraphLen　の半径は、maxGraphLen/2
		double menseki = (maxGraphLen/2)*(maxGraphLen/2)*Math.PI;
		double itemMenseki = menseki*ritu;
		double ir = Math.sqrt(itemMenseki/Math.PI);
		if(ir<1.0){
			ir = 1.0;
		}

		util.setLineWidthKind(	g,
								1,
								1);
		g2d.setColor(new Color(70,70,70,255));

		//項目の文字を表示
		drawItemString( g,
					gp,
					header,
					dbRec,
					centerX-(int)ir+5,
					centerY+5 );
	}

	private void drawBarItem(Graphics g,
				EgnLayer layerInfo,
				int seg_index,
				EgnAllPrimitive prim){

		Graphics2D g2d = (Graphics2D)g;


		EgnShapeDBRecord dbRec = layerInfo.getDBRecord(seg_index);
		if(dbRec == null){
			System.out.println("drawBarItem() (rec == null)");
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(gp==null){
			System.out.println("drawBarItem() layerInfo.getGraphParameter() is null");
			return;
		}
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int fieldNum = header.getDBFieldNum();
		int itemIndex = gp.getGraphItemIndex();
		if(itemIndex < 0 || itemIndex >=fieldNum){
			System.out.println("drawBarItem() itemIndex is NG!!!!!!!!!!!!!!!!!");
			System.out.println("drawBarItem() fieldNum="+fieldNum);
			System.out.println("drawBarItem() itemIndex="+itemIndex);
			return;
		}

		String valueStr = dbRec.getFieldData(String.valueOf(itemIndex));
		if(valueStr==null){
			return;
		}
		valueStr = valueStr.trim();
		if(valueStr.length()==0){
			return;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The value is only checked for being numeric; bar labels sit at a fixed offset, so no
		// height needs computing.
		if(!utilutil.checkDouble(valueStr)){
			return;
		}


		EgnUtility util = new EgnUtility();
		Point point = util.getDispPoint(layerInfo.getLayerKind(), prim);
		int centerX = point.x + (gp.getTuningX()*1);
		int centerY = point.y + (gp.getTuningY()*1);

		//項目の文字を表示
		drawItemString( g,
					gp,
					header,
					dbRec,
					centerX,
					centerY+14+1);
	}

	private void drawItemString(Graphics g,
								EgnGraphParameter gp,
								EgnShapeDBHeader header,
								EgnShapeDBRecord dbRec,
								int centerX,
								int centerY){
		Graphics2D g2d = (Graphics2D)g;

		g2d.setColor(Color.BLACK);

		// addY grows by 14 for every slot, including skipped ones, so each slot keeps a fixed row:
		// a missing second item leaves a gap rather than moving the third item up.
		int addY = 0;
		int index = -1;
		//表示項目は最大4つ、1項目ごとに14ドット下へずらす
		for(int i=0;i<4;i++){
			index = gp.getDispItemIndex(i);
			// A negative display index marks an unused slot.
			if(index < 0){
				addY+=14;
				continue;
			}

			String dispValueStr = dbRec.getFieldData(String.valueOf(index));
			if(dispValueStr==null){
				addY+=14;
				continue;
			}
			if(dispValueStr.length()==0){
				addY+=14;
				continue;
			}

			String tani = gp.getDispItemTani(i);
			EgnShapeDBField field = header.getDBField(index);
			int shosuKeta = field.getShosuLength();
			String itemName = header.getDBField(index).getFieldName();

			// The numbering prefix is one-based with a full-width colon, e.g. field index 2 gives
			// "3：".
			String no = String.valueOf(index+1)+"：";
			String itemInfo = "";

			//固定フォントを設定
			g2d.setColor(new Color(50,50,50,255));
			String fontKind = "";
			int fontType = Font.PLAIN;
			int fontSize = 12;
			Font font = new Font(fontKind,fontType,fontSize);
			g2d.setFont(font);


			if("N".equals(field.getFieldType())){
				EgnUtility util = new EgnUtility();
				if(gp.isKetakugiri()){
					dispValueStr = util.toDoubleFormat(dispValueStr,shosuKeta, true);
					// Pattern 0 shows value and unit, 1 prefixes the field name and ":", 2
					// prefixes the item number, and any other value falls back to pattern 0.
					switch(gp.isKomokuDispPatern()){
					case 0:
						itemInfo = dispValueStr+tani;
						break;
					case 1:
						itemInfo = itemName + ":" + dispValueStr + tani;
						break;
					case 2:
						itemInfo = no + dispValueStr + tani;
						break;

					default:
						itemInfo = dispValueStr+tani;
						break;

					}
					// With isShironuki set the text is drawn as white glyphs with a black border
					// instead of plain grey text.
					if(gp.isShironuki()){
						drawShironukiText(g2d, itemInfo, centerX, centerY+addY);
					}else{
						g2d.drawString(	itemInfo,
										centerX,
										centerY+addY);
					}

				}else{

					dispValueStr = util.toDoubleFormat(dispValueStr,shosuKeta, false);
					switch(gp.isKomokuDispPatern()){
					case 0:
						itemInfo = dispValueStr+tani;
						break;
					case 1:
						itemInfo = itemName + ":" + dispValueStr + tani;
						break;
					case 2:
						itemInfo = no + dispValueStr + tani;
						break;
					default:
						itemInfo = dispValueStr+tani;
						break;
					}
					if(gp.isShironuki()){
						drawShironukiText(g2d, itemInfo, centerX, centerY+addY);
					}else{
						g2d.drawString(	itemInfo,
										centerX,
										centerY+addY);
					}
				}
			}else{
				switch(gp.isKomokuDispPatern()){
				case 0:
					itemInfo = dispValueStr+tani;
					break;
				case 1:
					itemInfo = itemName + ":" + dispValueStr + tani;
					break;
				case 2:
					itemInfo = no + dispValueStr + tani;
					break;
				default:
					itemInfo = dispValueStr+tani;
					break;
				}
				if(gp.isShironuki()){
					drawShironukiText(g2d, itemInfo, centerX, centerY+addY);
				}else{
					g2d.drawString(	itemInfo,
									centerX,
									centerY+addY);
				}
			}
			addY+=14;
		}
	}

	/**
	 * Draws text as an outline shape: the glyph outline at (x,y) is stroked 3 pixels wide in
	 * black, then filled white on top, leaving a black border around white letters.
	 */
	private void drawShironukiText(Graphics g, String text, int x, int y){
		Graphics2D g2 = (Graphics2D)g;
		FontRenderContext render = g2.getFontRenderContext();

		String fontKind = "";
		int fontType = Font.PLAIN;
		int fontSize = 12;
		// The font is rebuilt here rather than read from the Graphics so the outline matches the
		// 12-point plain font used for ordinary labels.
		Font font = new Font(fontKind,fontType,fontSize);
		GlyphVector glyph = font.createGlyphVector(render, text);
		// The 3-pixel stroke stays set on the Graphics after this returns, so later line drawing
		// on it is wider unless a stroke is set again, as drawBarKakuchu and drawBarEnchu do.
		g2.setStroke(new BasicStroke(3.0f));
		Shape shape = glyph.getOutline(x,y);
		g2.setColor(Color.BLACK);
		// Stroking before filling is needed: the fill covers the inner half of the wide stroke,
		// leaving only the outer border black.
		g2.draw(shape);
		g2.setColor(Color.WHITE) ;
		g2.fill(shape);
	}
}
