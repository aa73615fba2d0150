/*
 * Draws the feedback for deleting image overlays by area. In second-point mode it outlines the
 * chosen rectangle in blue and marks each targeted overlay's outline with a red fill and border,
 * without drawing the images. The mode, both points, the canvas and targetSegList all come from
 * the base class.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/**
 * 画像オーバーレイ範囲指定削除エディタ
 *
 */
public class EdtOverlayGazoAreaDeleteEditor extends EdtAbstractAreaDeleteEditor{
    
    /**
     * コンストラクタ
     *
     */
    public EdtOverlayGazoAreaDeleteEditor(EgnAbstractDrawPanel can){
	super(can);
    }

    /**
     * 画像オーバーレイ範囲指定削除エディタ
     *
     */
    public void drawZukei(Graphics2D g){
	// Only the second-point mode draws anything; the first-point mode and any other mode draw
	// nothing.
	switch(mode){
	case MODE_FIRST_POINT:
	    return;
	case MODE_SECOND_POINT:
	    secondPoint(g);
	    return;
	default:
	    return;
	}
    }


    /**
     * ２点目指定モード時描画（簡易エディット）
     *
     */
    private void secondPoint(Graphics2D g){
	Graphics2D g2d = g;
	BasicStroke widthStroke = new BasicStroke(2.0f);
	EgnUtility util = new EgnUtility();

	//点クロス描画
	util.drawCross(g, p1x, p1y);
	//２点目が近すぎる場合は点クロスだけ描いて何も処理しない
	if(p2x - p1x <= 10){
	    return;
	}
	if(p2y - p1y <= 10){
	    return;
	}

	//線を太くする
	g2d.setStroke(widthStroke);

	//グラフィックのスクリーン座標を設定し矩形を描画
	g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
	g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);

	//点クロス描画
	util.drawCross(g, p2x, p2y);

	//画像を簡易エディットする
	if(targetSegList.size() == 0){
	    return;
	}
	Polygon polygon = new Polygon();
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //スムージング
	for(int i = 0; i < targetSegList.size(); i++){

	    EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
	    EgnSegment segment = segWork.getSegmentObject();
	    ArrayList primitiveList = segment.getPrimitiveList();

	    Iterator pit = primitiveList.iterator();
	    while(pit.hasNext()){
		EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		// One Polygon is reused for every primitive, so it is reset before each primitive's
		// vertices are added.
		polygon.reset();
		//画像は描画しないでその場所をマークとして残す
		for(int k = 0; k < coords.length; k++){
		    //システム内部座標をグラフィック座標に変換する
		    Point point = util.inner2Graphics(
			coords[k].getX_keido(),	coords[k].getY_ido(), canvas);
		    int x = (int)point.getX();
		    int y = (int)point.getY();
		    polygon.addPoint(x, y);
		}
		//ポリゴンを塗りつぶす
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
		g2d.fill(polygon);
		//画像の外枠を表示する
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		g2d.draw(polygon);
	    }
	}
    }
}
