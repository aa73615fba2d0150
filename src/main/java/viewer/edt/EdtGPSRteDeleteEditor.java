/*
 * Lets the user delete one GPS route segment by left-clicking near one of its vertices. The mouse
 * adapter registered in the constructor hit-tests every vertex of the current layer's segments,
 * and on a hit searchAndDelete asks for confirmation, removes the record and registers an undo
 * entry holding a deep copy of the segment. targetSegment is shared between the click handler and
 * drawZukei, which marks its vertices with the layer's configured style while it is non-null.
 * removeListener detaches the adapter from the panel.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class EdtGPSRteDeleteEditor extends EdtAbstractZukeiEditor { 
    /**
     * The panel whose mouse events drive this editor; the adapter is attached to it in the
     * constructor.
     */
    private EgnAbstractDrawPanel canvas;
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    
    /**
     * Holds the copy of the last deleted segment, which goes into the undo entry together with
     * targetSegIndex.
     */
    private EgnSegment originalSegment = new EgnSegment();
    /**
     * Set to the segment under the click and reset to null once the click has been handled, so
     * drawZukei stops highlighting.
     */
    private EgnSegment targetSegment = new EgnSegment();
    private int targetSegIndex = 0;
    
    public EdtGPSRteDeleteEditor(EgnAbstractDrawPanel can){
    	canvas = can;
        canvas.addMouseListener(mouseAdapter);
    }
 
    /**
     * Without this, a discarded editor would keep reacting to clicks on the shared panel.
     */
    public void removeListener(){
    	canvas.removeMouseListener(mouseAdapter);
    }

    /**
     * Mouse adapter class.
     */
    class MouseEventAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent me) {
        }
        public void mouseClicked(MouseEvent me) {
            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) {
                return;
            }
           
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();
			// This local panel shadows the field and is fetched from the static draw parameter
			// instead.
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			
			EgnUtility util = new EgnUtility();
            int maxIndex = -1 ;
            // Pick the last segment with a vertex within 10 pixels of the click
            for(int i=0;i<segmentList.size();i++){
        		 EgnSegment segment = (EgnSegment)segmentList.get(i);
            	ArrayList primitiveList = segment.getPrimitiveList();
        		Iterator pit = primitiveList.iterator();

        		while(pit.hasNext()){
           			 EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
           			 EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
           			 
           			 for(int k=0;k<coords.length;k++){
				        	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
					        int x = (int)point.getX();
					        int y = (int)point.getY();
					        // The strict bounds form a 19-pixel square: a click at (100,100)
					        // matches vertices with x and y from 91 to 109, but not one at
					        // (110,100).
					        if(x > me.getX()-10 && x < me.getX()+10){
						       if(y > me.getY()-10 && y< me.getY()+10){
							      // Index and object are updated together so they always name the
							      // same segment.
							      maxIndex=i;
							      targetSegment = segment;
						       }
					        }
           			 }
        		}
            }
            if(maxIndex > -1){
				// The edit flag is on only while confirmation and deletion run.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
		        canvas.repaint();
            	// segIndex is the segment's position in the layer list, which is where
            	// deleteSegmentRecord removes it and where undo restores it.
            	searchAndDelete(layerInfo, maxIndex,targetSegment);
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
				targetSegment = null;
				canvas.repaint();
            }else{
            	targetSegment = null;
            }
        }
    }
    
    /**
     * Asks for confirmation, deletes the segment and registers the deletion for undo.
     */
    private void searchAndDelete(EgnLayer layerInfo,int segIndex,EgnSegment segment) {
            DialogAttDispOneDeleteConfirm dialog
                = new DialogAttDispOneDeleteConfirm(
                    EgnStaticDrawParameter.getJFrame(),
                    "\u524a\u9664\uff08\u30ec\u30a4\u30e4\u540d\uff1a" + layerInfo.getLayerName() + "\uff09",segIndex);
            // Only STATUS_YES deletes; any other result leaves the layer and the undo history
            // untouched.
            if(dialog.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES){
            	EgnUtility util = new EgnUtility();
            	// The segment object was captured before removal, so copying it afterwards still
            	// captures its data.
            	util.deleteSegmentRecord(layerInfo, segIndex);
            	
        		targetSegIndex = segIndex;
            	// Keep a copy of the deleted segment for undo
            	EgnUtilityUtility utilutil = new EgnUtilityUtility();

        		originalSegment = (EgnSegment)utilutil.deepCopy(segment);
        		
            	EgnDo dodo = new EgnDo();
        		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        		// The index lets undo put the segment back at the same position.
        		dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_DELETE);
        		// Hands the entry to the undo manager only after the record has been removed.
        		EgnDoUndoManager._doEntry(dodo);
			}
        }

    
	public void drawZukei(Graphics2D g2d) {
	     // Prints a trace line on every paint.
	     System.out.println("EdtGPSRteDeleteEditor: drawZukei() start");
	     // Nothing is highlighted between clicks because the handler clears targetSegment.
	     if(targetSegment==null) return;
	     
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		ArrayList primitiveList = targetSegment.getPrimitiveList();
		EgnUtility util = new EgnUtility();
		
		Iterator pit = primitiveList.iterator();
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			int[] intX = new int[coords.length];
			int[] intY = new int[coords.length];
			for(int i=0;i<coords.length;i++){
				// Each vertex is converted to panel pixels and marked individually.
				Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
				intX[i]=(int)point.getX();
				intY[i]=(int)point.getY();
				drawImageAndFrame(g2d,primitive,intX[i],intY[i]);
			}
		}
    }
	
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive,int x,int y){
		// Chooses the mark from the layer's GPS_RTE_POINT_DRAW_KIND on each call: an 18-pixel disc
		// with a 10-pixel ring for CircleMark, the layer's icon image outlined in the edit red for
		// IconImage, and nothing for Non or any other value.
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
       		g2d.fillArc(x-9, y-9 , 18, 18, 0, 360);
	        g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO);
	        g2d.drawArc(x-5, y-5 , 10, 10, 0, 360); 
        }
		if("IconImage".equals(gpsRtePointDrawKind)){
			EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("GPSRtePointIconInfo");
			EgnUtilityImage ui = new EgnUtilityImage();
			ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y,EgnStaticDefine.COLOR_EDIT_LINE_RED);
		}
		if("Non".equals(gpsRtePointDrawKind)){
			return;
		}
    }
}
