/*
 * Draws the preview for copying text segments by area, using the selection state kept by
 * EdtAbstractAreaCopyEditor: mode, the corners p1x to p2y, the offsets movedX and movedY,
 * targetSegList and canvas. While the second corner is being chosen, it shows the start cross and
 * the drag rectangle. Once the area is fixed or moving, it draws each selected text primitive as a
 * filled text shape, shifted by the move offset and centred on its moved corners.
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
 * テキストコピークラス
 */
public class EdtTextAreaCopyEditor extends EdtAbstractAreaCopyEditor{
	/**
	 * コンストラクタ
	 * @param can　キャンバスのインスタンス
	 */
	public EdtTextAreaCopyEditor(EgnAbstractDrawPanel can){
		super(can);
	}
	/**
	 * 図形描画メソッド
	 * モードによって以下のように分岐する。
	 * モード　０：何も描画しない | nothing
	 * モード　１：始点座標こうさを描画 | point cross
	 * モード　２：選択中　| select process now
	 * モード　３：移動中　| moving now
	 * @param g　描画コンテキスト
	 */
	public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;
		BasicStroke widthStroke = new java.awt.BasicStroke(2);
		EgnUtility util = new EgnUtility();
		// Any mode not listed falls through the switch and draws nothing.
		switch(mode){
		case MODE_FIRST_POINT:
			// 何もしない
			break;
		case MODE_SECOND_POINT:
			// 始点を描画 | draw point to start 
			util.drawCross(g2d, p1x, p1y);
			// p2x stays -1 until the pointer has given a second corner.
			if(p2x != -1){
				g2d.setStroke(widthStroke);		
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				// drawRect draws nothing when the width or height is negative, so dragging up or
				// left shows no rectangle.
				g2d.drawRect(p1x, p1y, p2x-p1x, p2y-p1y);
			}
			break;		
		case MODE_SEG_MOVE:
		case MODE_COPY_FIX:
			// 選択中、または移動中
			// ドラッグ四角を描画 | draw drag square
			g2d.setStroke(widthStroke);		
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			g2d.drawRect(p1x + movedX, p1y + movedY, p2x-p1x, p2y-p1y);
			if(targetSegList.size() > 0){
				// 移動予定データの描画 | draw moved data 
				// セグメント単位で処理
				// targetSegList : reselection buffer 再選択中バッファ
				for(int i = 0;i < targetSegList.size();i++){
					EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i); 
					EgnSegment segment = segWork.getSegmentObject();
					ArrayList primitiveList = segment.getPrimitiveList();
					int[] x = null;
					int[] y = null;
					for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
						EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
						x = new int[coords.length];
						y = new int[coords.length];
						// 座標変換
						int minX = 9999;
						int minY = 9999;
						int maxX = -1;
						int maxY = -1;
						for(int k = 0; k < coords.length; k++){
							// 座標のイン、グラを取得 | get graphics coordinate
							Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), 
									canvas);
							x[k] = (int)point.getX();
							y[k] = (int)point.getY();
							// 移動量を足し込む | add moved data 
							x[k] = x[k] + movedX;
							y[k] = y[k] + movedY;
							if(x[k] < minX) minX = x[k];
							if(y[k] < minY) minY = y[k];
							if(x[k] > maxX) maxX = x[k];
							if(y[k] > maxY) maxY = y[k];
						}
						String textData
							= (String)primitive.getParameter("TextData");
						String strRadian
							= (String)primitive.getParameter("Radian");
						double radian = 0;
						// A missing Radian parameter means no rotation.
						if(strRadian != null)
							radian = Double.valueOf(strRadian).doubleValue();
						else
							radian = 0;
						
						int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
						EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
						// Width and height are the edge lengths from corner 0 to 1 and from 1 to
						// 2, so a rotated box keeps its true size; corners (0, 0) and (30, 40)
						// give a width of 50. This reads at least three vertices, and the centring
						// below reads four.
						int mWidth = (int)Math.sqrt(Math.pow(x[1]-x[0],2)+Math.pow(y[1]-y[0],2));
						int mHeight = (int)Math.sqrt(Math.pow(x[2]-x[1],2)+Math.pow(y[2]-y[1],2));
						// 長方形の幅と高さからShapeを作成する。
						Shape shape = util.createDrawShapeString(layerInfo,
								mHeight,
								mWidth,
								minX, 
								minY,
								textData,
								radian);
						// 四隅の中心とShapeの中心のずれを求める。
						int cxA = (x[0] + x[1] + x[2] + x[3]) / 4;
						int cyA = (y[0] + y[1] + y[2] + y[3]) / 4;
						Rectangle rec = shape.getBounds();
						int cxB = rec.x + rec.width / 2;
						int cyB = rec.y + rec.height / 2;
						int saiX = cxA - cxB;
						int saiY = cyA - cyB;
						// 中心を合わせてShapeを作成しなおす。
						Shape shape2 = util.createDrawShapeString(layerInfo,
								mHeight,
								mWidth,
								minX + saiX, 
								minY + saiY,
								textData,
								radian);
						// 移動後を描画する。
						//塗りつぶし
						g2d.setRenderingHint(
								RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
						g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
						g2d.fill(shape2);

					}	
				}
			}
			break;
		}
	}
}
