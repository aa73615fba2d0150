/*
 * Draws the preview for the rectangle-area delete editor, and draws only in the second-point mode;
 * every other mode draws nothing. secondPoint always marks the first corner with a cross. When the
 * rectangle is more than 10 pixels wide and tall, it also draws the rectangle in blue, a cross at
 * the second corner, and each selected segment in red at its stored position.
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

/**********************************************
 * 矩形選択削除の管理・実行クラスです。
 *
 *
 */
public class EdtPolylineAreaDeleteEditor extends EdtAbstractAreaDeleteEditor{

    /**
     * コンストラクタ
     * @param can 描画パネル。
     */
    public EdtPolylineAreaDeleteEditor(EgnAbstractDrawPanel can){
        super(can);
    }
    
    /******************************************************
     * 図形の描画メソッド。
     ******************************************************/
    public void drawZukei(Graphics2D g){

        // The switch has one case, so only the second-point mode reaches secondPoint.
        switch(mode){
			case MODE_SECOND_POINT://モード１。(２点目を定める)

				// 共通メソッド。
				secondPoint(g);
                break;
        }
    }
    
    /******************************************************
     * ２つ目の頂点を取得した場合の表示処理。
     ******************************************************/
    private void secondPoint(Graphics2D g){
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);

        // ユーティリティークラスの生成
        EgnUtility util = new EgnUtility();
        // 最初に選択した点を十文字で表す。
        util.drawCross(g, p1x, p1y);

		// When either size is 10 pixels or less, the method returns after the first cross, which
		// includes a second corner left of or above the first. For example, p1x=100 and p2x=108
		// give 8, so no rectangle and no red segments are drawn.
		if((p2x - p1x) <= 10) return;
		if((p2y - p1y) <= 10) return;

        // 一点目情報と現在のマウス座標を選択範囲として
        // 青色の長方形で画面に描画する。
		g2d.setStroke(widthStroke);
		g2d.setColor(Color.BLUE);
        g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
        // マウスの位置を十文字で表す。
        util.drawCross(g, p2x, p2y);

        // With no selected segments, only the rectangle and the two crosses appear.
        if(targetSegList.size() == 0) return;
		
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        // 選択セグメントのリストのループ
        for(int i = 0 ; i < targetSegList.size() ; i++){
            EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
            EgnSegment segment = segWork.getSegmentObject();
            // プリミティヴのリストを取得する。
            ArrayList primitiveList = segment.getPrimitiveList();                        
            Iterator pit = primitiveList.iterator();
            EgnAllPrimitive primitive;

            // プリミティヴのループ
            while(pit.hasNext()){
                primitive = (EgnAllPrimitive)pit.next();
                // 座標を取得してgraphicsenginePanelの座標に変換する
                EgnInterfaceCoordinate[] coords =
                    primitive.getVerCoordinates();
                int[] x = new int[coords.length];
                int[] y = new int[coords.length];
                // Vertices are converted to screen pixels with no offset, since deletion does not
                // move the shapes.
                for(int k = 0 ; k < coords.length ; k++){
                    // 座標のスクリーン座標への変換
                Point point = util.inner2Graphics(coords[k].getX_keido(),
                                                  coords[k].getY_ido(),
                                                  canvas);
                   x[k] = (int)(point.getX());
                    y[k] = (int)(point.getY());
                }
				// Each primitive is drawn as one open polyline through all its vertices.
				g2d.drawPolyline(x,y,x.length);
            }
        }
    }
}
