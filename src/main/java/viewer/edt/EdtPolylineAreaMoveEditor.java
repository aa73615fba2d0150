/*
 * Draws the preview for the rectangle-area move editor, reading mode, the corner fields,
 * movedX/movedY and targetSegList from the superclass. The first-point mode draws nothing. The
 * second-point mode draws a cross at the first corner and a blue rectangle once a second corner
 * exists. Both move modes draw the rectangle and each selected segment's primitives shifted by
 * movedX/movedY, with the segments in red. The segment data stays unchanged, because only
 * converted screen points are offset.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/*************************************************
 * 範囲選択による移動を管理するクラスです。
 *
 *
 */
public class EdtPolylineAreaMoveEditor extends EdtAbstractAreaMoveEditor{
    /**
     * コンストラクタ。
     * @param can 描画パネル。
     */
    public EdtPolylineAreaMoveEditor(EgnAbstractDrawPanel can){
        super(can);
    }

    /**********************************
     * 折線を描画するメソッド。
     *********************************/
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
                // p2x of -1 means the second corner is not known yet, so only the cross is drawn.
                if(p2x != -1){
					g2d.setStroke(widthStroke);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g2d.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
                }
                return;
            // This case falls through to the next one, so the drag mode and the fix mode draw the
            // same way.
            case MODE_SEG_MOVE : //モード２
				// 共通処理
            case MODE_MOVE_FIX : //モード３
				// 共通処理
				
				g2d.setStroke(widthStroke);
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                // 選択範囲を表す矩形を描画
				g2d.drawRect(p1x + movedX, p1y + movedY, p2x - p1x , p2y - p1y);

				if(targetSegList.size() > 0){
					// The color is set once before the loop, since every selected primitive is
					// drawn in red.
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
                    EdtSegmentIndex  segWork = null;
                    EgnSegment segment = null;
                    int[] intX = null;
                    int[] intY = null;
					for(int i = 0 ; i < targetSegList.size() ; i++){
                        segWork = (EdtSegmentIndex)targetSegList.get(i);
                        segment = segWork.getSegmentObject();

                        // プリミティヴのリストを取得する。
                        ArrayList primitiveList = segment.getPrimitiveList();                        
                        Iterator pit = primitiveList.iterator();
                        EgnAllPrimitive primitive;
                        // 線分を描画処理
                        while(pit.hasNext()){

                            primitive = (EgnAllPrimitive)pit.next();
                            EgnInterfaceCoordinate[] coords = 
                                primitive.getVerCoordinates();

                            intX = new int[coords.length];
                            intY = new int[coords.length];
                            // Each vertex is converted to screen pixels and then offset. For
                            // example, a vertex at pixel (40,60) with an offset of (-10,20) is
                            // drawn at (30,80).
                            for(int k = 0 ; k < coords.length ; k++){
                                // 座標のスクリーン座標への変換
                                Point point =
                                    util.inner2Graphics(coords[k].getX_keido(),
                                                        coords[k].getY_ido(),
                                                        canvas);
                                int x = (int)(point.getX());
                                int y = (int)(point.getY());
                                // 相対的移動量を反映させる。
                                intX[k] = x + movedX;
                                intY[k] = y + movedY;
                            }
                            // 赤色で線分描画
                            g2d.drawPolyline(intX,intY,intX.length);

                        }
					}

				}
                break;
        }
    }
}
