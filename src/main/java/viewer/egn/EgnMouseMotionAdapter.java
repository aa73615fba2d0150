/*
 * Handles drags and moves on the draw panel. A drag shows the hand cursor, moves the view by the
 * offset from the press point that EgnMouseAdapter.mousePressed stored, and updates the clip
 * overlay. A plain move passes the pointer position to the shared info panel.
 */
package viewer.egn;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class EgnMouseMotionAdapter extends MouseMotionAdapter{
    private EgnDrawPanel panel = null;
    public EgnMouseMotionAdapter(EgnDrawPanel p){
        super();
        this.panel = p;
    }	
    public void mouseDragged(MouseEvent me){
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
    	EgnUtility util = new EgnUtility();
    	util.setUtilHandCursor(null);
        // The offset is measured from the original press point on every event, not from the
        // previous drag event.
        int saX = me.getX() - p.getPressedX();
        int saY = me.getY() - p.getPressedY();
        util.dragMoveCenterNaibu(p,saX,saY);
       	p.setClipCurrentXY(me.getX(), me.getY());
       	p.setClipFlag(true);
        p.repaint();
    }
    
	public void mouseMoved(MouseEvent e) {
		if(panel != null){
			EgnInfoPanel p 
				= EgnStaticDrawParameter.getInfoPanel();
			if(p != null){
				p.setGraphicXY(e.getX(),e.getY());
				p.repaint();
			}
		}
	}
}
