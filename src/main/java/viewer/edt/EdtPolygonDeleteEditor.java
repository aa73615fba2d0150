/*
 * Lets the user delete one polygon segment of the current layer by left-clicking inside it. The
 * click handler projects each primitive's vertices to screen points and hit-tests the click
 * against them. It passes the hit segment and its list index to searchAndDelete, which asks for
 * confirmation, removes the record and registers an undo entry holding a deepCopy of the segment.
 * While the confirmation is pending, targetSegment holds the hit segment so drawZukei can outline
 * it in red; afterwards it is reset to null. The constructor attaches the listener to the panel,
 * so removeListener must be called when this editor is replaced.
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

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPolygonEditing;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtPolygonDeleteEditor extends EdtAbstractZukeiEditor{

	private EgnAbstractDrawPanel canvas;
	
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	
	private EgnSegment originalSegment = new EgnSegment();	
	
	private EgnSegment targetSegment = new EgnSegment();	

	/**
	 * List index that the last confirmed deletion is recorded under in the undo entry.
	 */
	private int targetSegIndex = 0;
	


	public EdtPolygonDeleteEditor(EgnAbstractDrawPanel can) {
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
			// Only the left button acts; middle and right clicks are ignored.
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
					// One Polygon is reused for every primitive, and reset clears the previous
					// primitive's points so each outline is tested on its own.
					polygon.reset();
					for (int k = 0; k < coords.length; k++) {	
						Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());	
					    // Screen coordinates are truncated to int because java.awt.Polygon stores
					    // integer vertices.
					    int	x = (int) point.getX();
					    int	y = (int) point.getY();    
					    polygon.addPoint(x, y);
					}
					
					// Later matches overwrite earlier ones, so with overlapping outlines the
					// segment with the highest list index wins; hits in segments 2 and 5 give
					// maxIndex 5.
					if (polygon.contains(me.getX(), me.getY())) {
						maxIndex = i;
						targetSegment = segment;
					}
				}
			}
			
			
			if (maxIndex > -1) {
				// The edit flag and repaint come before the dialog so the hit segment is shown
				// highlighted while the user decides.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);				
				canvas.repaint();
				searchAndDelete(layerInfo, maxIndex, targetSegment);
				targetSegment = null;
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);				
				canvas.repaint();
			} else {
				targetSegment = null;
			}				
			
			
		}
	}
	
	private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment) {	

		DialogAttDispOneDeleteConfirm confirm = new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(), "削除（レイヤ名：" + layerInfo.getLayerName() + "）", segIndex);

		if (confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES) {
			EgnUtility util = new EgnUtility();
			// The record is removed first, but the segment object is still held by the parameter,
			// so the deepCopy below still works on its full contents.
			util.deleteSegmentRecord(layerInfo, segIndex);			
			targetSegIndex = segIndex;
			
			// keep a copy of the deleted segment for undo
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			originalSegment = (EgnSegment) utilutil.deepCopy(segment);	
			
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// The undo entry stores the layer index, the former list index and the copy, which
			// together let an undo put the segment back at its old position.
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_DELETE);
			EgnDoUndoManager._doEntry(dodo);
		}
	}
	
	
	/**
	 * Draws the hit segment with a red line and red fill; it has an effect only while
	 * targetSegment is non-null.
	 */
	public void drawZukei(Graphics2D g) {
		if (targetSegment == null) return;
		
		EgnDrawPolygonEditing draw = new EgnDrawPolygonEditing();
		int lineKind = 1;
		int lineWidth = 2;
		Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
		Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;	
		draw.drawPolygonEditing(g, EgnStaticDrawParameter.getDrawPanel(), targetSegment, lineKind, lineWidth, lineColor, fillColor);	
	}
	
}
