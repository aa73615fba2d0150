/*
 * Draws the preview for the rectangle-area copy editor, reading mode, the corner fields,
 * movedX/movedY and targetSegList from the superclass. In the first-point mode nothing is drawn.
 * In the second-point mode, a cross marks the first corner and, once a second corner exists, a
 * blue rectangle is drawn. In the move and fix modes, the rectangle and every primitive of each
 * selected segment are drawn shifted by movedX/movedY, with the segments in red. Only screen
 * points are shifted, and the segment objects are not changed.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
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
 * 複写を管理するクラスです。
 *
 *
 */
public class EdtPolylineAreaCopyEditor extends EdtAbstractAreaCopyEditor{

    /**
     * コンストラクタ。
     * @param can 描画パネル。
     */
    public EdtPolylineAreaCopyEditor(EgnAbstractDrawPanel can){
        super(can);
    }

    /**********************************************************
     * 折線を描画するメソッド。
     **********************************************************/
    public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;		
		// One 2-pixel stroke is built up front and shared by the cases that draw the rectangle.
		BasicStroke widthStroke = new BasicStroke(2.0f);

        EgnUtility util = new EgnUtility();
        EgnAllPrimitive primitive;
        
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
					g2d.setColor(Color.BLUE);

                    g2d.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
                }
                return;
            // This case falls through to the next one, so both modes share the drawing below.
            case MODE_SEG_MOVE : //モード２
				// 共通処理
            case MODE_COPY_FIX : //モード３
				// 共通処理
				
				g2d.setStroke(widthStroke);
				g2d.setColor(Color.BLUE);
                // 選択範囲を表す矩形を描画
				g2d.drawRect(p1x + movedX, p1y + movedY, p2x - p1x , p2y - p1y);

				if(targetSegList.size() > 0){
                    EdtSegmentIndex  segWork = null;
                    EgnSegment segment = null;
                    int[] x = null; 
                    int[] y = null;
				    for(int i = 0 ; i < targetSegList.size() ; i++){
                        segWork = (EdtSegmentIndex)targetSegList.get(i);
                        segment = segWork.getSegmentObject();

                        // プリミティヴのリストを取得する。
                        ArrayList primitiveList = segment.getPrimitiveList();                        
                        Iterator pit = primitiveList.iterator();
                        // 線分を描画処理
                        while(pit.hasNext()){

                            primitive = (EgnAllPrimitive)pit.next();
                            EgnInterfaceCoordinate[] coords = 
                                primitive.getVerCoordinates();

                            x = new int[coords.length];
                            y = new int[coords.length];
                            // Each vertex is converted from inner coordinates to screen pixels,
                            // then shifted. For example, a vertex at pixel (100,200) with an
                            // offset of (15,-5) is drawn at (115,195).
                            for(int k = 0 ; k < coords.length ; k++){
                                // 座標のスクリーン座標への変換
                                Point point =
                                    util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
                                x[k] = (int)(point.getX());
                                y[k] = (int)(point.getY());
                                // 相対的移動量を反映させる。
                                x[k] += movedX;
                                y[k] += movedY;

                            }
				            // Every primitive is drawn as an open polyline through all its
				            // converted vertices, in red.
				            g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
                            g2d.drawPolyline(x,y,x.length);
                        }
                    }
                }
                break;
        }
    }    
}
