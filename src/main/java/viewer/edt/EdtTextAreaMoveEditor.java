/*
 * Draws the preview for moving selected text by a drag offset. In the second-point mode it shows a
 * cross and, once p2x is no longer -1, the selection rectangle. In the move modes it draws the
 * rectangle shifted by movedX and movedY, then fills each text primitive of the targetSegList
 * segments in red at the same pixel offset. Rotation is kept by reading each primitive's Radian
 * parameter and rebuilding the glyph shape from its shifted corners.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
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

/**
 * 範囲指定移動対話編集クラス<BR>
 * 範囲指定移動編集で文字を移動させます。
 * 文字には回転があるため、始点、オフセットから変換を行います。
 */
public class EdtTextAreaMoveEditor extends EdtAbstractAreaMoveEditor {

	/**
	 * コンストラクタ
	 * @param can
	 */
	public EdtTextAreaMoveEditor(EgnAbstractDrawPanel can){
		super(can);
	}

	/**
	 * 基底クラスで宣言した抽象メソッドをオーバーライドします	文字情報を移動して表示します
	 *
	 * @param g
	 */
	@Override
	public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);

		EgnUtility util = new EgnUtility();

		// Only the two move modes reach the text loop; every other mode returns after drawing at
		// most the cross and the rectangle.
		switch( mode ){
			case MODE_FIRST_POINT:
				return;
			case MODE_SECOND_POINT:	//確定待ち
				util.drawCross(g,p1x,p1y);
				if(p2x != -1){
					g2d.setStroke(widthStroke);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
				}
				return;
			case MODE_SEG_MOVE:
			case MODE_MOVE_FIX:
				g2d.setStroke(widthStroke);
				g2d.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
				// Width and height still come from the original points, so only the rectangle's
				// position changes.
				g2d.drawRect(p1x+movedX,p1y+movedY,p2x-p1x,p2y-p1y);
			break;
			default:
				return;
		}

		if( targetSegList.size() > 0 ){
			for(int i=0;i<targetSegList.size();i++){
				EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
				EgnSegment segment = segWork.getSegmentObject();
				ArrayList primitiveList = segment.getPrimitiveList();
				int[] intX = null;
				int[] intY = null;
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					intX = new int[coords.length];
					intY = new int[coords.length];

					int minX,minY,maxX,maxY;
					minX = 9999;
					minY = 9999;
					maxX = -1;
					maxY = -1;

					// The offset is added in screen pixels after conversion, so no inverse
					// conversion is needed; for example, a vertex at (200,50) with movedX 15 and
					// movedY -5 is drawn at (215,45).
					for(int k=0;k<coords.length;k++){
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
						int x,y;
						x = (int)point.getX();
						y = (int)point.getY();
						intX[k] = x + movedX;
						intY[k] = y + movedY;
						if(intX[k] < minX){minX = intX[k];}
						if(intY[k] < minY){minY = intY[k];}
						if(intX[k] > maxX){maxX = intX[k];}
						if(intY[k] > maxY){maxY = intY[k];}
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
					// The glyph style always comes from the current layer's EgnLayer.
					int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
					EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

					// Edge lengths from corners 0 to 1 and 1 to 2 give the text box size
					// independent of rotation, and the translation leaves them unchanged; the
					// primitive needs at least four vertices.
					int mWidth  = (int)Math.sqrt(Math.pow(intX[1] - intX[0],2)+Math.pow(intY[1]-intY[0],2));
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
	//実際の描画shape
					Shape shape4 = util.createDrawShapeString(layerInfo,mHeight,mWidth,minX+saiX,minY+saiY,textData,radian);

					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
					g2d.fill(shape4);

				}
			}
		}
	}
}
