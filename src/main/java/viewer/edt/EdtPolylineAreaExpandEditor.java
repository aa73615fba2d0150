/*
 * Draws the preview for the rectangle-area scale editor, reading mode, the corner fields, expand
 * and targetSegList from the superclass. The second-point mode draws a cross at the first corner
 * and a blue rectangle once a second corner exists. The wheel modes draw the rectangle with lines
 * through its center, then every selected segment scaled about the rectangle's center by expand in
 * red. They also draw the scaled rectangle in a thin blue line. Scaling works in inner coordinates
 * on copies of the segments, and the results are converted back to pixels only for drawing.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**********************************************
 * 矩形選択拡大縮小の管理・実行クラスです。
 *
 *
 */
public class EdtPolylineAreaExpandEditor extends EdtAbstractAreaExpandEditor{
    /**
     * コンストラクタ
     * @param can 描画パネル。
     */
    public EdtPolylineAreaExpandEditor(EgnAbstractDrawPanel can){
        super(can);
    }

    /********************************************
     * 折線の描画処理を行うメソッドです。
     *******************************************/
    public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;		
		BasicStroke widthStroke = new BasicStroke(2.0f);

        EgnUtility util = new EgnUtility();
        
        // モード別の表示制御
        switch(mode){
		    case MODE_FIRST_POINT : //モード０
                return;
            case MODE_SECOND_POINT : //モード１
                // 十文字と線分を描画する。
                util.drawCross(g,p1x,p1y);
                // p2x of -1 means the second corner is not known yet.
                if(p2x != -1){
					g2d.setStroke(widthStroke);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g2d.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
                }
                return;
            // This case falls through to the next one, so both wheel modes share the drawing
            // below.
            case MODE_WHEEL_START : //モード２
				// 共通処理
            case MODE_WHEEL_FIX : //モード３
				// 共通処理
				// 選択矩形描画。
				g2d.setStroke(widthStroke);
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                // 選択範囲を表す矩形を描画
				g2d.drawRect(p1x,p1y,p2x - p1x , p2y - p1y);
				// The two center lines are drawn as two-point polylines. Integer division
				// truncates the midpoint; for example, p1y=10 and p2y=25 put the horizontal line
				// at 17.
				int[] xx = new int[2];
				int[] yy = new int[2];
				// 矩形の中心を通る十字線を引く
				xx[0] = p1x ;
				xx[1] = p2x ;
				yy[0] = (p1y + p2y)/2;
				yy[1] = (p1y + p2y)/2;
				g2d.drawPolyline(xx,yy,2);
				xx[0] = (p1x + p2x)/2;
				xx[1] = (p1x + p2x)/2;
				yy[0] = p1y ;
				yy[1] = p2y ;
				g2d.drawPolyline(xx,yy,2);

				/* 選択しているセグメントを赤色で描画処理を行う */
				g2d.setStroke(widthStroke);
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
                
                // The corners are converted to inner coordinates so the scaling center is in world
                // units, not pixels.
                double[] xy = util.graphic2Inner(p1x,p1y,canvas);
                double cx1 = xy[0];
                double cy1 = xy[1];
                
				xy = util.graphic2Inner(p2x,p2y,canvas);
                double cx2 = xy[0];
                double cy2 = xy[1];
				
				// 拡大縮小の中心座標を計算
                double centerHX = (cx1 + cx2)/2;
                double centerHY = (cy1 + cy2)/2;
				
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                EdtSegmentIndex  segWork = null;
                EgnSegment segment = null;
                EgnAllPrimitive primitive;
				for(int i = 0 ; i < targetSegList.size() ; i++){
                    segWork = (EdtSegmentIndex)targetSegList.get(i);
                    segment = segWork.getSegmentObject();
					// 元の図形を変更しないよう複製して扱う。
                    segment = (EgnSegment) utilutil.deepCopy(segment);
					// 拡大率を変換する。
                    // プリミティヴのリストを取得する。
                    ArrayList primitiveList = segment.getPrimitiveList();                        
                    Iterator pit = primitiveList.iterator();
                    // 線分を描画処理
                    while(pit.hasNext()){
                        
                        primitive = (EgnAllPrimitive)pit.next();
                        EgnInterfaceCoordinate[] coords = 
                            primitive.getVerCoordinates();
                        int[] intX = new int[coords.length];
                        int[] intY = new int[coords.length];
                        for(int j = 0 ; j < coords.length ; j++){
                        
                            double x = coords[j].getX_keido();
                            double y = coords[j].getY_ido();
							// ワールド座標軸上に展開して換算を行う。
							x -= centerHX;
							y -= centerHY;
						
							x *= expand;
							y *= expand;
						
							x += centerHX;
							y += centerHY;

                            // 座標のスクリーン座標への変換
                            Point point =
                                util.inner2Graphics(x,y,canvas);
                            intX[j] = (int)(point.getX());
                            intY[j] = (int)(point.getY());
                        }
                        g2d.drawPolyline(intX,intY,intX.length);
                    }
				}

				// 拡縮図形矩形を描画する
                // 矩形の実描画値を取得する
				xy = util.graphic2Inner(p1x,p1y,canvas);
                double wx1 = xy[0];
                double wy1 = xy[1];
				xy = util.graphic2Inner(p2x,p2y,canvas);
                double wx2 = xy[0];
                double wy2 = xy[1];

				// 左上点と右下点を設定
				wx1 -= centerHX;
				wy1 -= centerHY;

				wx2 -= centerHX;
				wy2 -= centerHY;

				wx1 *= expand;
				wy1 *= expand;

				wx2 *= expand;
				wy2 *= expand;

				wx1 += centerHX;
				wy1 += centerHY;

				wx2 += centerHX;
				wy2 += centerHY;

				Point point = util.inner2Graphics(wx1,wy1,canvas);
                int ix1 = (int)(point.getX());
                int iy1 = (int)(point.getY());
				
				point = util.inner2Graphics(wx2,wy2,canvas);
                int ix2 = (int)(point.getX());
                int iy2 = (int)(point.getY());
				
				// A four-point polygon built from the two converted corners is drawn whatever
				// order those corners fall in.
				Polygon polygon = new Polygon();
				polygon.addPoint(ix1,iy1);
				polygon.addPoint(ix2,iy1);
				polygon.addPoint(ix2,iy2);
				polygon.addPoint(ix1,iy2);

				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				// A 1-pixel stroke sets the scaled box apart from the 2-pixel selection rectangle.
				widthStroke = new BasicStroke(1.0f);
				g2d.setStroke(widthStroke);
				
				g2d.draw(polygon);
                polygon.reset();
            
                break;
        }
    }
}
