/*
 * Lets the user set per-segment drawing attributes for a polygon segment of the current layer. A
 * left click is hit-tested against each primitive's screen outline, and the last segment that
 * contains the point is stored in targetSegment for highlighting. That segment is then passed to
 * searchAndEdit, which opens a dialog given the deepCopy result of the layer's drawing info. When
 * the user confirms, the segment either takes the dialog's drawing info or has its own cleared,
 * depending on whether the layer option was chosen. No undo entry is recorded for this edit.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogDrawAttributePolygonSegment;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDrawPolygonEditing;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtPolygonKobetuByogaEditor extends EdtAbstractZukeiEditor{

	private EgnAbstractDrawPanel canvas;
	
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	
	private EgnSegment targetSegment = new EgnSegment();	

	public EdtPolygonKobetuByogaEditor(EgnAbstractDrawPanel can) {
		super();
		canvas = can;
		canvas.addMouseListener(mouseAdapter);

	}

	public void removeListener() {		
		canvas.removeMouseListener(mouseAdapter);
	}

	class MouseEventAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent me) {}
		public void mouseReleased(MouseEvent me) {}
		
		public void mouseClicked(MouseEvent me) {
			
			int btn = me.getButton();
			// Only the left button starts a selection.
			if (btn != MouseEvent.BUTTON1) { return; }			
			
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();			
			Polygon polygon = new Polygon();
			int maxIndex = -1;
			for (int i = 0; i < segmentList.size(); i++){
				EgnSegment segment = (EgnSegment) segmentList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();		 				
		    	EgnUtility util = new EgnUtility();	
				for (Iterator it = primitiveList.iterator(); it.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) it.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// reset keeps each primitive's test separate while one Polygon is reused.
					polygon.reset();
					for (int k = 0; k < coords.length; k++) {	
						Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());	
					    int	x = (int) point.getX();
					    int	y = (int) point.getY();    
					    polygon.addPoint(x, y);
					}
					
					// Later hits overwrite earlier ones, so with overlapping outlines the segment
					// with the highest index is the one edited.
					if (polygon.contains(me.getX(), me.getY())) {
						maxIndex = i;
						targetSegment = segment;
					}
				}
			}
			
			
			if (maxIndex > -1) {
				// The highlight is switched on before the dialog opens so the user can see which
				// segment is being edited.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);				
				canvas.repaint();
				searchAndEdit(layerInfo, maxIndex, targetSegment);
				// Cleared once the dialog has returned, so drawZukei stops highlighting the
				// segment.
				targetSegment = null;
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);				
				canvas.repaint();
			} else {
				targetSegment = null;
			}				
		}
	}

	private void searchAndEdit(EgnLayer layerInfo, int segIndex, EgnSegment segment) {	
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The dialog is given the deepCopy result, not the layer's own drawing-info object.
		EgnLayerDrawInfo drawInfo = (EgnLayerDrawInfo) utilutil.deepCopy(layerInfo.getLayerDrawInfo());	
		
		DialogDrawAttributePolygonSegment dialog = new DialogDrawAttributePolygonSegment(EgnStaticDrawParameter.getJFrame(), segIndex, segment, drawInfo, "個別描画属性の編集", null);
		// A cancelled dialog leaves the segment unchanged.
		if (dialog.getResult() == DialogDrawAttributePolygonSegment.CANCEL) {
		}
		if (dialog.getResult() == DialogDrawAttributePolygonSegment.ENTRY) {
			// layer selected: drop the segment's own drawing attributes
			if (dialog.isLayerSelected() == true) {
				segment.setDrawInfo(null);	
			} else {
				// Otherwise the segment keeps its own attributes, in the form the dialog returns
				// them.
				segment.setDrawInfo(dialog.getDrawDrawInfo());				
			}
	
		}
	}
	
	public void drawZukei(Graphics2D g) {
		// Nothing is drawn while no segment is selected.
		if (targetSegment == null) return;
		
		EgnDrawPolygonEditing draw = new EgnDrawPolygonEditing();
		int lineKind = 1;
		int lineWidth = 2;
		Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
		Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;	
		draw.drawPolygonEditing(g, EgnStaticDrawParameter.getDrawPanel(), targetSegment, lineKind, lineWidth, lineColor, fillColor);	
	}
	
}
