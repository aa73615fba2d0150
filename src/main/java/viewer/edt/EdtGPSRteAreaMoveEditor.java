/*
 * Draws the on-screen feedback while a rectangular selection of GPS route points is being moved.
 * Before the first corner nothing is drawn, and while the second corner is picked a cross appears,
 * followed by the outline once an end point exists. During and after the move it draws the
 * rectangle and every vertex of the selected segments, shifted by the drag offset. The corner,
 * mode, offset, selection list and canvas fields are not declared here but read from the
 * superclass, and the vertex mark style comes from the current layer's draw parameters.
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
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

public class EdtGPSRteAreaMoveEditor extends EdtAbstractAreaMoveEditor{

	public EdtGPSRteAreaMoveEditor(EgnAbstractDrawPanel can){
		super(can);
	}
	
	
	public void drawZukei(Graphics2D g) {
		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0F);
		EgnUtility util = new EgnUtility();
		switch(mode){
		case MODE_FIRST_POINT:
			return;
		case MODE_SECOND_POINT:
			// Start point set; draw the selection rectangle once the end point exists
			util.drawCross(g, p1x, p1y);
			// A p2x of -1 means no end corner has been set yet, so only the start cross is shown.
			if(p2x!=-1){
				g2d.setStroke(widthStroke);
				g2d.setColor(Color.BLUE);
				// Width and height come from the two corners, e.g. p1=(10,20) and p2=(60,50) give
				// a 50 by 30 outline from (10,20).
				g2d.drawRect(p1x, p1y, p2x-p1x, p2y-p1y);
			}
			return;
		case MODE_SEG_MOVE:
		case MODE_MOVE_FIX:
			// Draw the rectangle and the selected points shifted by the drag offset
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.BLUE);
			// Only the origin moves; the size stays p2-p1, so a drag of (15,-5) draws corner
			// (10,20) at (25,15).
			g2d.drawRect(p1x+movedX, p1y+movedY, p2x-p1x, p2y-p1y);
			if(targetSegList.size()>0){
				for(int i=0;i<targetSegList.size();i++){
					EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
					EgnSegment segment = segWork.getSegmentObject();
					ArrayList primitiveList = segment.getPrimitiveList();
					int[] intX=null;
					int[] intY=null;
		    		Iterator pit = primitiveList.iterator();
        			while(pit.hasNext()){
            			 EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            			 EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
            			 intX = new int[coords.length];
            			 intY = new int[coords.length];
            			 for(int k=0;k<coords.length;k++){
					            // Converts the stored coordinate into panel pixels, and the same
					            // drag offset is then added so the points follow the rectangle.
					            Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),canvas);
					            int x = (int)point.getX();
					            int y = (int)point.getY();
            				 intX[k] = x+movedX;
					         intY[k] = y+movedY;
					         drawImageAndFrame(g2d,primitive,intX[k],intY[k]);
            			 }
					}
				}
			}
		}
	}
	
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive,int x,int y){
		// Reads GPS_RTE_POINT_DRAW_KIND from the current layer on every call; a null or
		// unrecognised kind draws nothing because the equals checks all fail.
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
		String gpsRtePointDrawKind = (String)drawInfo.getParameter("GPS_RTE_POINT_DRAW_KIND");
		
		if("CircleMark".equals(gpsRtePointDrawKind)){
			Graphics2D g2d = g;
			BasicStroke ws = new BasicStroke(2);
      		g2d.setStroke(ws);
      		g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO);
      		 ws = new BasicStroke(1);
       		g2d.setStroke(ws);
       		// An 18-pixel filled disc centred on (x,y), then a 10-pixel ring in the same colour.
       		g2d.fillArc(x-9, y-9 , 18, 18, 0, 360);
	        g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO);
	        g2d.drawArc(x-5, y-5 , 10, 10, 0, 360); 
        }
		if("IconImage".equals(gpsRtePointDrawKind)){
			EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("GPSRtePointIconInfo");
			// The icon is drawn only when the layer has icon info, otherwise the point is left
			// unmarked.
			if(iconInfo!=null){
				EgnUtilityImage ui = new EgnUtilityImage();
				ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y,EgnStaticDefine.COLOR_EDIT_LINE_RED);
			}
		}
		if("Non".equals(gpsRtePointDrawKind)){
			return;
		}
    }

}
