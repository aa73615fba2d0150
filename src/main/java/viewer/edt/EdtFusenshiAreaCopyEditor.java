/*
 * Draws the on-screen feedback of an area copy of sticky notes, using the mode, corner, offset and
 * target-segment state kept by its base editor. While points are being taken it marks the first
 * corner with a cross and, once a second point exists, outlines the selection in blue. While
 * moving or fixing the copy it shifts that rectangle by movedX/movedY and passes each primitive of
 * every target segment to drawFusenshi. drawFusenshi maps a note's stored vertices to screen
 * pixels, applies the same offset, lays the text out line by line in that box and draws it in red.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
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
 * 付箋紙複写編集クラス<BR>
 * <BR>
 */

public class EdtFusenshiAreaCopyEditor extends EdtAbstractAreaCopyEditor {

    /**
     * 付箋紙複写編集クラス <BR>
     * <p>
	 * @param c EgnAbstractDrawPanel インスタンス
     */
    public EdtFusenshiAreaCopyEditor(EgnAbstractDrawPanel c) {
        super(c);
    }

    /**
     * 複写した中身を描画するメソッド<BR>
     * <br>
     */

    @Override
    public void drawZukei(Graphics2D g) {

    	//　選択領域描画用
        Graphics2D g2d = g;
		// The 2 px stroke is used only for the blue selection rectangle.
		BasicStroke widthStroke = new BasicStroke(2);

		EgnUtility util = new EgnUtility();


      switch(mode){
        // MODE_FIRST_POINT draws nothing; MODE_SEG_MOVE falls through into MODE_COPY_FIX so both
        // show the moved rectangle and the shifted notes.
        case MODE_FIRST_POINT:
               break;
        case MODE_SECOND_POINT: //　十字カーソル
               util.drawCross(g2d, p1x, p1y);
               //　選択矩形を描画する。２点目が取れている場合
           			if(p2x != -1) {
	           			g2d.setStroke(widthStroke);
	           			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
	           			g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
           			}
               break;
        case MODE_SEG_MOVE: //　選択矩形
        case MODE_COPY_FIX:

           			g2d.setStroke(widthStroke);
           			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
           			// The rectangle keeps its size and moves by the drag offset: p1=(40,60),
           			// p2=(140,120) moved by (25,-10) is drawn at (65,50) with width 100 and height
           			// 60.
           			g2d.drawRect(p1x + movedX, p1y + movedY, p2x - p1x, p2y - p1y);

               	    if(targetSegList.size() > 0) {
	                    for(int i=0; i<targetSegList.size(); i++) {
	                       EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
	                       EgnSegment segment = segWork.getSegmentObject();
	                       //　付箋紙の領域描画
	                       ArrayList primitiveList = segment.getPrimitiveList();
	                       Iterator pit = primitiveList.iterator();
	                       while(pit.hasNext()) {
	                           EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

	     	    				// Each primitive is laid out using the current layer's index, not
	     	    				// a layer taken from the segment.
	     	    				drawFusenshi(canvas,g2d,primitive,EgnStaticDataBuffer.getCurrentLayerIndex());
	                       }
	                    }
               	    }
               	    break;
           }
    }

    //----------------------------------------------------------------
    //
    //    付箋紙　テキストデータ
    //
    //----------------------------------------------------------------
    public void drawFusenshi(JPanel panel, Graphics2D g2, EgnAllPrimitive prim,int layerIndex) {

     	int minX,minY,maxX,maxY;

     	EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

     	int intX[] = new int[coords.length];
     	int intY[] = new int[coords.length];

         minX = -9999;
         minY = -9999;
         maxX = -9999;
         maxY = -9999;

        EgnUtility util = new EgnUtility();

        // Each stored vertex is converted from internal coordinates to pixels and shifted by the
        // drag offset; e.g. vertices mapping to x 100..200 and y 50..110 with movedX=30 give a box
        // from (130,50) to (230,110).
        for(int i=0; i<coords.length; i++) {
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();

            intX[i] += movedX;
            intY[i] += movedY;

            // The first vertex seeds the bounds, so the -9999 starting values are replaced
            // whenever at least one vertex exists.
            if(i == 0) {
            	minX = intX[i];
                minY = intY[i];
                maxX = intX[i];
                maxY = intY[i];
            }
            else {
            	if(minX > intX[i]) minX = intX[i];
            	if(minY > intY[i]) minY = intY[i];
            	if(maxX < intX[i]) maxX = intX[i];
            	if(maxY < intY[i]) maxY = intY[i];
            }
        }

    	String textData = (String)prim.getParameter("FusenshiTextData");
    	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        //　属性値の取得
       	String inString = textData;
       	// Null or whitespace-only text draws nothing at all, not even the outline.
       	if(inString == null) {
       	    return;
       	}
       	//　空白のみのテキストデータは描画しない。
       	String w = inString;
       	w = w.trim();
       	if("".equals(w)) {
       	    return;
       	}

       	// 改行で分割して配列に格納
       	String[] lines = inString.split("\n");

 		//　余分な空白をとっておく。
        for(int i=0; i<lines.length; i++) {
        	lines[i] = lines[i].trim();
        }

       	int lcnt = 0;
       	Shape[] shape3 = null;

       	if(lines!=null) {

        		lcnt = lines.length;

               // Each line gets an equal integer share of the box height: 60 px with 2 lines gives
               // 30 px, with lines starting at minY and minY+30.
               int sizeY = (maxY - minY)/lcnt;

               shape3 = new Shape[lcnt];

               for(int i=0; i<lcnt; i++) {
               	String work = lines[i];
               	work = work.trim();
               	if("".equals(work)) {
               		shape3[i] = null;
               	}
               	else {
           	shape3[i] = util.createDrawShapeString(layerInfo,sizeY,0,minX,minY+sizeY*i,work,0.0);
               	}
               }
           }
           //　改行なしのテキストデータの場合
           else {
           	lcnt = 1;
           	shape3 = new Shape[1];
           	shape3[0] = util.createDrawShapeString(layerInfo,maxY - minY,maxX - minX,minX,minY,w,0.0);

           }


  		//　座標を求めて、マーキングのための赤い枠線をかいておく。

           minX = -9999;
           minY = -9999;
           maxX = -9999;
           maxY = -9999;

       	//　テキストの領域を求めて枠線を描く
		Color fusenshiColor = (Color)prim.getParameter("Color1");
       	// Without a note colour no outline or check strip is drawn, though the text itself still
       	// is.
       	if(fusenshiColor != null) {

           for(int i=0; i<lcnt; i++) {
          	if(shape3[i] != null) {
	          	Rectangle2D sbox = shape3[i].getBounds();
	         	if(minX == -9999) {
	         		minX = (int) sbox.getMinX();
	         		minY = (int) sbox.getMinY();
	         		maxX = (int) sbox.getMaxX();
	         		maxY = (int) sbox.getMaxY();
	         	}
	         	else {
		      		if(minX > (int) sbox.getMinX())	minX = (int) sbox.getMinX();
		      		if(minY > (int) sbox.getMinY())	minY = (int) sbox.getMinY();
		      		if(maxX < (int) sbox.getMaxX())	maxX = (int) sbox.getMaxX();
		      		if(maxY < (int) sbox.getMaxY())	maxY = (int) sbox.getMaxY();
	         	}
	         }
           }

      	 	Polygon p1 = new Polygon();
              p1.addPoint(minX,minY);
              p1.addPoint(maxX,minY);
              p1.addPoint(maxX,maxY);
              p1.addPoint(minX,maxY);

	         util.setLineWidthKind(g2,1,1);
              g2.setColor(Color.RED);
              g2.draw(p1);

              Color checkColor = (Color)prim.getParameter("Color2");
              if(checkColor != null) {
		 	// The check strip is the same 15 px wide band to the right of the text box that the
		 	// add editor paints.
		 	Polygon p2 = new Polygon();
		 	p2.addPoint(maxX,minY);
		 	p2.addPoint(maxX+15,minY);
		 	p2.addPoint(maxX+15,maxY);
		 	p2.addPoint(maxX,maxY);


  		 	g2.setColor(Color.RED);
  		 	g2.draw(p2);
              }
       	}

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        //　線の種類を変更する。
        util.setLineWidthKind(g2,1,1);
        // Text is filled in red to match the outline marking the copied notes.
        g2.setColor(Color.RED);
        for(int i=0; i<lcnt; i++) {
       	if(shape3[i] != null) {
       		g2.fill(shape3[i]);
       	 }
        }
     }

}
