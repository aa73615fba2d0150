/*
 * Scales a polygon segment of the current layer about the centre of its bounding box, driven by
 * clicks and the mouse wheel. A left click inside a polygon selects its segment, keeps a deepCopy
 * of it as the undo original, and attaches the wheel listener. Each wheel event then changes the
 * scale factor held by draw, and drawZukei uses that factor to preview the result. A second left
 * click runs dataEntry, which writes the scaled coordinates into the segment, runs the segment
 * calculations and records an undo entry; a right click abandons the preview instead. Both exits
 * detach the wheel listener and reset the factor to 1.0.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPolygonExpand;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtPolygonExpandEditor extends EdtAbstractZukeiEditor{

	private EgnAbstractDrawPanel canvas;
	
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	
	/**
	 * Attached only while a segment is selected, so the wheel has no effect at other times.
	 */
	private WheelAdapter wheelAdapter = new WheelAdapter();
	
	private EgnSegment originalSegment = new EgnSegment();	
	
	/**
	 * Non-null only while a segment is selected and previewed; it decides whether a left click
	 * selects or commits, and whether drawZukei draws anything.
	 */
	private EgnSegment targetSegment = null;	

	private int targetSegIndex = 0;
	
	/**
	 * Holds the current scale factor that the wheel handler, the preview and dataEntry all share.
	 */
	private EgnDrawPolygonExpand draw = new EgnDrawPolygonExpand();
	

	public EdtPolygonExpandEditor(EgnAbstractDrawPanel can) {
		super();
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	public void removeListener() {		
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseWheelListener(wheelAdapter);
	}

	class MouseEventAdapter extends MouseAdapter {
		public void mouseClicked(MouseEvent me) {
			
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) { return; }
			// A right click cancels: the segment's coordinates have not been touched yet, so
			// dropping the selection and resetting the factor to 1.0 discards only the preview.
			if ( btn == MouseEvent.BUTTON3) {
				canvas.removeMouseWheelListener(wheelAdapter);
				targetSegment = null;
				draw.setExpand(1.0);
				canvas.repaint();
				return;
			}			
			
			if (btn == MouseEvent.BUTTON1) {	

				// a second left click commits the current scaling
				if (targetSegment != null) { 			
					dataEntry();
					targetSegment = null;

					canvas.removeMouseWheelListener(wheelAdapter);
					draw.setExpand(1.0);
					return;
				}
			
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList = layerInfo.getSegmentList();			
				Polygon polygon = new Polygon();
				int maxIndex = -1;
				int cnt = 0;
				for (Iterator it = segmentList.iterator(); it.hasNext();){
					EgnSegment segment = (EgnSegment) it.next();
					
					ArrayList primitiveList = segment.getPrimitiveList();		 				
			    	EgnUtility util = new EgnUtility();	
					for (Iterator it2 = primitiveList.iterator(); it2.hasNext();) {
						EgnAllPrimitive primitive = (EgnAllPrimitive) it2.next();
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
						polygon.reset();
						for (int k = 0; k < coords.length; k++) {	
							Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
						    int	x = (int) point.getX();
						    int	y = (int) point.getY();    
						    polygon.addPoint(x, y);
						}
						
						if (polygon.contains(me.getX(), me.getY())) {
							// cnt counts segments, not primitives, so maxIndex ends as the list
							// index of the last segment whose outline contains the click.
							maxIndex = cnt;
							targetSegment = segment;
						}
					}
					cnt++;
				}
				
				if (maxIndex > -1) {
					canvas.addMouseWheelListener(wheelAdapter);
					
					targetSegIndex = maxIndex;	

					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// The copy is taken before any scaling, so the undo entry made in dataEntry
					// holds the pre-scale geometry.
					originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment);	
					
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);				
					canvas.repaint();
					
				} else {
					targetSegment = null;
				}						
			}
		}
	}

	
	private void dataEntry() {
	    
	    double grpMinX = 0.0;
	    double grpMinY = 0.0;
	    double grpMaxX = 0.0;
	    double grpMaxY = 0.0;
	    
		boolean flag = false;
		ArrayList primitiveList = targetSegment.getPrimitiveList();		 				
	    for (Iterator it = primitiveList.iterator(); it.hasNext();) {
			EgnAllPrimitive primitive = (EgnAllPrimitive) it.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			for (int i = 0; i < coords.length; i++) {	
				double xx = coords[i].getX_keido();
				double yy = coords[i].getY_ido();
				// The first vertex seeds the bounding box so the zero starting values never count
				// as part of the extent.
				if(!flag) {
					grpMinX = xx;
					grpMinY = yy;
					grpMaxX = xx;
					grpMaxY = yy;
					flag = true;
				}
				if (xx < grpMinX) grpMinX = xx;
				if (xx > grpMaxX) grpMaxX = xx;
				if (yy < grpMinY) grpMinY = yy;
				if (yy > grpMaxY) grpMaxY = yy;
			}
	    }
		double centerHX = (grpMaxX + grpMinX) / 2;
		double centerHY = (grpMaxY + grpMinY) / 2;
		
		// scale every vertex about the centre of the bounding box
	    double x, y;
		for (Iterator it = primitiveList.iterator(); it.hasNext();) {
			EgnAllPrimitive primitive = (EgnAllPrimitive) it.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			for (int j = 0; j < coords.length; j++) {		
				x = coords[j].getX_keido();	
				y = coords[j].getY_ido();
				
				// Worked example: with x running from 10 to 30 the centre is 20; at factor 1.5 the
				// vertex at 30 becomes (30 - 20) * 1.5 + 20 = 35 and the vertex at 10 becomes 5.
				x = x - centerHX;	
				y = y - centerHY;  
			    
			    x = x * draw.getExpand();	
				y = y * draw.getExpand();  
			    
			    x = x + centerHX;	
				y = y + centerHY;  
			    
				// The segment's own coordinate objects are overwritten here; originalSegment is
				// the deepCopy result taken at selection, not this object.
				coords[j].setX_keido(x);	
				coords[j].setY_ido(y);	
			}	
			
			primitive.setCoordinates(coords);
		}	    	    
		
		EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
		// Both calculations run after the coordinates change, so they work on the scaled geometry
		// of the segment at targetSegIndex.
		keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), targetSegIndex);
		keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "SHUICHO$", targetSegIndex);
		
		EgnDo dodo = new EgnDo();
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// CMD_MODIFY with the pre-scale copy lets an undo replace the scaled segment at the same
		// index.
		dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
		EgnDoUndoManager._doEntry(dodo);	
		
		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);	
		canvas.repaint();
	}	
	
	
	class WheelAdapter implements MouseWheelListener {
		 public void mouseWheelMoved (MouseWheelEvent me) {
			int rotation = me.getWheelRotation();
			int scrollAmount = me.getScrollAmount();
			// wheel up enlarges, wheel down shrinks until the lower bound
			if (rotation < 0) {
				// Each event moves the factor by a fixed 0.01, whatever the size of the rotation,
				// so three upward events starting from 1.0 give 1.03.
				draw.setExpand(draw.getExpand() + 0.01);
			} else if (rotation > 0) {
				double wk = (draw.getExpand() - 0.01);
				// Shrinking is refused below 0.001, so starting from 1.0 the smallest scale
				// reached is about 0.01. A rotation of 0 changes nothing.
				if (wk < 0.001) return;
				draw.setExpand(wk);
			}
			canvas.repaint();
		 }
	}	
	

	/**
	 * Draws the selected segment in red through draw, which also holds the current scale factor.
	 */
	public void drawZukei(Graphics2D g) {
		if (targetSegment == null) return;
		if (draw == null) return;

		int lineKind = 1;
		int lineWidth = 2;
		Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
		Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;		
		draw.drawPolygonExpand(g, EgnStaticDrawParameter.getDrawPanel(), targetSegment, lineKind, lineWidth, lineColor, fillColor);	
	}
	
}
