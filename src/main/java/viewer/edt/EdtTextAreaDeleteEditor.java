/*
 * Draws the preview for an area delete on text. Once the first point is fixed it marks it with a
 * cross. Once a drag rectangle wider and taller than 10 pixels exists, it outlines that rectangle
 * in blue and fills the text primitives of the segments in targetSegList in red. drawZukei
 * dispatches on the inherited mode, secondPoint draws the frame and walks the segments, and
 * drawText turns one primitive's vertices into screen points and builds a glyph shape centred on
 * them.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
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

/**
 * 範囲指定文字選択編集用クラス<BR>
 * 範囲指定選択で、文字を選択して編集します
 */
public class EdtTextAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {

	/**
	 * コンストラクタ
	 *
	 * @param can
	 */
	public EdtTextAreaDeleteEditor(EgnAbstractDrawPanel can){
		super(can);
	}

	/**
	 * 基底クラスで宣言した抽象メソッドをオーバーライドします	文字を含む多角形を、選択色に変更して表示します
	 *
	 * @param g
	 */
	@Override
	public void drawZukei(Graphics2D g){
		// Nothing is drawn while waiting for the first point, and modes other than the two listed
		// draw nothing either.
		switch( mode ){
			case MODE_FIRST_POINT:
				return;
			case MODE_SECOND_POINT:
				secondPoint(g);
				break;
		}
	}

	private void secondPoint(Graphics2D g){
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);

		EgnUtility util = new EgnUtility();
		util.drawCross(g,p1x,p1y);
		// Both differences must exceed 10 pixels, so a short drag, or one going left or up, stops
		// after the first cross; for example, p1=(100,100) and p2=(108,150) give a width of 8, so
		// nothing more is drawn.
		if((p2x-p1x) <= 10)return;
		if((p2y-p1y) <= 10)return;
		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
		util.drawCross(g,p2x,p2y);

		// With no selected segments, only the frame and the two crosses remain.
		if(targetSegList.size() == 0)return;

//文字
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		for(int i=0;i<targetSegList.size();i++){
			EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
			EgnSegment segment = segWork.getSegmentObject();
			ArrayList primitiveList = segment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				// The current layer index is passed, so createDrawShapeString receives that
				// layer's EgnLayer for every primitive.
				drawText(canvas,g,primitive,EgnStaticDefine.COLOR_EDIT_LINE_RED,EgnStaticDataBuffer.getCurrentLayerIndex());

			}
		}

	}

	/**
	 * Fills one text primitive as a glyph shape in lineColor. The vertices are mapped to screen
	 * points, and their minimum gives the shape's starting position. The first four vertices are
	 * read as the text box corners, so the primitive needs at least four. A first shape is built
	 * only to measure where its bounds land, and a second one is built shifted so its centre
	 * matches the box centre.
	 */
	public void drawText(JPanel panel,Graphics2D g,EgnAllPrimitive prim,Color lineColor,int layerIndex){
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];
		int minX,minY,maxX,maxY;
		// Minimums start at 9999 and maximums at -1, so the first on-screen vertex within that
		// range replaces them.
		minX = 9999;
		minY = 9999;
		maxX = -1;
		maxY = -1;

		EgnUtility util = new EgnUtility();

		for(int i=0;i<coords.length;i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
			intX[i] = (int)point.getX();
			intY[i] = (int)point.getY();
			if(intX[i] < minX){minX = intX[i];}
			if(intY[i] < minY){minY = intY[i];}
			if(intX[i] > maxX){maxX = intX[i];}
			if(intY[i] > maxY){maxY = intY[i];}
		}

		String  textData = (String)prim.getParameter("TextData");
		String  strRadian = (String)prim.getParameter("Radian");
		double radian = 0.0;
		// A missing Radian parameter means unrotated text; a present one must parse as a double.
		if(strRadian != null){
			radian = Double.valueOf(strRadian).doubleValue();
		}
		else{
			radian = 0.0;
		}

		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		// Width is the length of edge 0 to 1 and height is the length of edge 1 to 2, so both stay
		// the same when the box is rotated; for example, (0,0) to (30,40) gives 50.
		int mWidth = (int)Math.sqrt(Math.pow(intX[1] - intX[0],2)+Math.pow(intY[1]-intY[0],2));
		int mHeight = (int)Math.sqrt(Math.pow(intX[2] - intX[1],2)+Math.pow(intY[2]-intY[1],2));
		Shape shape3 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX,minY,textData,radian);

//ずれ計算
		int cxA = (intX[0] + intX[1] + intX[2] + intX[3]) / 4;
		int cyA = (intY[0] + intY[1] + intY[2] + intY[3]) / 4;
		Rectangle rec3 = shape3.getBounds();
		int cxB = rec3.x + rec3.width/2;
		int cyB = rec3.y + rec3.height/2;
		int saiX = cxA - cxB;
		int saiY = cyA - cyB;
		Shape shape4 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX+saiX,minY+saiY,textData,radian);

		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(lineColor);
		g2d.fill(shape4);

	}

}
