/*
 * Draws the interactive preview for scaling selected text about the centre of a selection
 * rectangle. While the second point is pending, it shows a cross and the drag rectangle. In the
 * wheel modes, drawExpandPreview draws the frame with centre lines, finds the centre in inner
 * coordinates, scales and fills each text primitive through drawPrimitive, and ends with
 * drawExpandRect. The scale factor expand, the mode, the points p1x to p2y, targetSegList and
 * canvas are inherited state read on every repaint.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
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
import viewer.egn.EgnUtilityUtility;

/**
 * 範囲指定文字選択編集用クラス<BR>
 * 範囲指定選択で、文字を選択して編集します
 */
public class EdtTextAreaExpandEditor extends EdtAbstractAreaExpandEditor {

	/**
	 * コンストラクタ
	 *
	 * @param can
	 */
	public EdtTextAreaExpandEditor(EgnAbstractDrawPanel can){
		super(can);
	}

	/**
	 * 基底クラスで宣言した抽象メソッドをオーバーライドします	文字を含む矩形を、選択色に変更して表示します
	 *
	 * @param g
	 */
	@Override
	public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);

		EgnUtility util = new EgnUtility();
		switch( mode ){
			case MODE_FIRST_POINT:
				return;
			case MODE_SECOND_POINT:
				util.drawCross(g,p1x,p1y);
				// p2x stays -1 until a second point exists, so the rectangle is skipped until
				// then.
				if(p2x != -1){
					g2d.setStroke(widthStroke);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
				}
				break;
			// Both wheel modes draw the same preview; only the current expand value differs
			// between repaints.
			case MODE_WHEEL_START:
			case MODE_WHEEL_FIX:
				drawExpandPreview(g);
				break;
		}
	}

	private void drawExpandPreview(Graphics2D g){
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		g2d.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
		g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);

		// Two polylines form a cross through the rectangle's midpoints, the horizontal one first
		// and then the vertical one.
		int[] xx = new int[2];
		int[] yy = new int[2];
		xx[0] = p1x;
		xx[1] = p2x;
		yy[0] = (p1y + p2y)/2;
		yy[1] = (p1y + p2y)/2;
		g2d.drawPolyline(xx,yy,2);
		xx[0] = (p1x + p2x)/2;
		xx[1] = (p1x + p2x)/2;
		yy[0] = p1y;
		yy[1] = p2y;
		g2d.drawPolyline(xx,yy,2);

		EgnUtility util = new EgnUtility();
		// The frame corners are converted to inner coordinates so that scaling happens in the same
		// space as the primitives' vertices before they are mapped back to the screen.
		double[] xy = util.graphic2Inner(p1x,p1y,canvas);
		double cx1,cy1;
		cx1 = xy[0]; cy1 = xy[1];
		xy = util.graphic2Inner(p2x,p2y,canvas);
		double cx2,cy2;
		cx2 = xy[0]; cy2 = xy[1];

//図形の中心点を求める
		double centerX = (cx1 + cx2) / 2;
		double centerY = (cy1 + cy2) / 2;

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

//文字の描画
		for(int i=0;i<targetSegList.size();i++){
			EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
			// Each segment is deep copied before its primitives are read, so the drawing works on
			// copies rather than on the objects held in targetSegList.
			EgnSegment segment = (EgnSegment)utilutil.deepCopy(segWork.getSegmentObject());
			ArrayList primitiveList = segment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				drawPrimitive(g,primitive,centerX,centerY);

			}
		}

//領域枠の描画
		drawExpandRect(g,centerX,centerY);
	}

	/**
	 * Scales one text primitive about the given centre and fills it in red. It reads the first
	 * four vertices as the box corners and styles the text with the current layer's EgnLayer. It
	 * centres the glyph by building a measuring shape and then a shifted one.
	 */
	private void drawPrimitive(Graphics2D g,EgnAllPrimitive primitive,double centerX,double centerY){
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];
		int minX,minY,maxX,maxY;
		minX = 9999;
		minY = 9999;
		maxX = -1;
		maxY = -1;

		for(int i=0;i<coords.length;i++){
			double x = coords[i].getX_keido();
			double y = coords[i].getY_ido();

		//中心点とのずれを求める
			x = x - centerX;
			y = y - centerY;
			x = x * expand;
			y = y * expand;
		//戻す処理
			x = x + centerX;
			y = y + centerY;

			EgnUtility util = new EgnUtility();
			Point point = util.inner2Graphics(x,y,canvas);
			intX[i] = (int)point.getX();
			intY[i] = (int)point.getY();
			if(intX[i] < minX){minX = intX[i];}
			if(intY[i] < minY){minY = intY[i];}
			if(intX[i] > maxX){maxX = intX[i];}
			if(intY[i] > maxY){maxY = intY[i];}
		}

		String  textData = (String)primitive.getParameter("TextData");
		String  strRadian = (String)primitive.getParameter("Radian");
		double radian = 0.0;
		if(strRadian != null){
			radian = Double.valueOf(strRadian).doubleValue();
		}
		else{
			radian = 0.0;
		}
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		// The edge lengths are taken after scaling, so the glyph size grows or shrinks with
		// expand.
		int mWidth  = (int)Math.sqrt(Math.pow(intX[1] - intX[0],2)+Math.pow(intY[1]-intY[0],2));
		int mHeight = (int)Math.sqrt(Math.pow(intX[2] - intX[1],2)+Math.pow(intY[2]-intY[1],2));
		EgnUtility util = new EgnUtility();
		Shape shape3 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX,minY,textData,radian);

//ずれ計算
		int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
		int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;
		Rectangle rec3 = shape3.getBounds();
		int cxB = rec3.x + rec3.width/2;
		int cyB = rec3.y + rec3.height/2;
		int saiX = cxA - cxB;
		int saiY = cyA - cyB;
	//実際の描画shape
		Shape shape4 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX+saiX,minY+saiY,textData,radian);

		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		g2d.fill(shape4);

	}

	/**
	 * Draws the selection frame scaled about the same centre with a 1-pixel stroke; for example, a
	 * frame spanning 80 to 120 with centre 100 and expand 1.5 spans 70 to 130. The two converted
	 * points are opposite corners, so the four added points trace an axis-aligned box.
	 */
	private void drawExpandRect(Graphics2D g,double centerX,double centerY){
		EgnUtility util = new EgnUtility();
		double[] xy = util.graphic2Inner(p1x,p1y,canvas);
		double wx1,wy1;
		wx1 = xy[0];wy1 = xy[1];
		xy = util.graphic2Inner(p2x,p2y,canvas);
		double wx2,wy2;
		wx2 = xy[0]; wy2 = xy[1];

	//ずれを求める
		wx1 = wx1 - centerX;
		wy1 = wy1 - centerY;
		wx2 = wx2 - centerX;
		wy2 = wy2 - centerY;

	//倍率をかける
		wx1 = wx1 * expand;
		wy1 = wy1 * expand;
		wx2 = wx2 * expand;
		wy2 = wy2 * expand;
	//ずれを元に戻す
		wx1 = wx1 + centerX;
		wy1 = wy1 + centerY;
		wx2 = wx2 + centerX;
		wy2 = wy2 + centerY;

		Point point = util.inner2Graphics(wx1,wy1,canvas);
		int ix1 = (int)point.getX();
		int iy1 = (int)point.getY();
		point = util.inner2Graphics(wx2,wy2,canvas);
		int ix2 = (int)point.getX();
		int iy2 = (int)point.getY();

		Polygon polygon = new Polygon();
		polygon.addPoint(ix1,iy1);
		polygon.addPoint(ix2,iy1);
		polygon.addPoint(ix2,iy2);
		polygon.addPoint(ix1,iy2);

		Graphics2D g2d = g;
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		g2d.draw(polygon);

		polygon.reset();
	}

}
