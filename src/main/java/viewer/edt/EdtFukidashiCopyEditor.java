/*
 * Copies a balloon segment on the current layer by selecting it and then dragging. A left click
 * picks the target in mouseClicked, and the next left press hides it and starts drag tracking.
 * Drags update movedX and movedY and repaint, so drawZukei previews the primitives at that offset,
 * and the release adds a shifted copy and records it for undo. Both listener classes and drawZukei
 * share the target and offset fields, and a right click or a click on empty space clears them.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtFukidashiCopyEditor extends EdtAbstractFukidashiEditor {
    private EgnAbstractDrawPanel canvas;
	/**
	 * The click listener is registered in the constructor; the motion listener is added only on a
	 * left press with a target and is removed on release or reset.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();
	private int moveStartX = -1;
	private int moveStartY = -1;
	private int movedX = 0;
	private int movedY = 0;
	private EgnSegment targetSegment = null;
	
    public EdtFukidashiCopyEditor(EgnAbstractDrawPanel can){
		canvas = can;
        canvas.addMouseListener(mouseAdapter);
    }
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }
	
	class MouseEventAdapter extends MouseAdapter{
		
		private void allReset(){
			canvas.removeMouseMotionListener(mouseMotion);
			targetSegment = null;
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;
		}
	    public void mousePressed(MouseEvent me){
			// AWT delivers mouseClicked after press and release, so the press that selects a
			// balloon is ignored here and the copy gesture needs a second press.
			if(targetSegment == null){
				return;
			}
	        int btn = me.getButton();
			switch(btn){
				//左クリック
				case MouseEvent.BUTTON1:	
					moveStartX = me.getX();
					moveStartY = me.getY();
					// The original is hidden during the drag so that only the offset preview from
					// drawZukei shows.
					targetSegment.setVisible(false);
					EgnUtility util = new EgnUtility();
					util.setUtilHandCursor(null);
		        	canvas.addMouseMotionListener(mouseMotion);
					break;
				//真ん中ボタン(ホイールクリック)
				case MouseEvent.BUTTON2:
					return;
				//右クリック
				case MouseEvent.BUTTON3:
					return;
			}
		}
	    public void mouseReleased(MouseEvent me){
			if(targetSegment == null){
				return;
			}
	        int btn = me.getButton();
			// Any button other than middle or right, including the left one, falls out of the
			// switch and performs the copy.
			switch(btn){
				//左クリック
				case MouseEvent.BUTTON1:	
					break;
				//真ん中クリック(ホイールクリック)
				case MouseEvent.BUTTON2:
					return;
				//右クリック
				case MouseEvent.BUTTON3:
					return;
			}
			
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

			EgnUtility util = new EgnUtility();
			
			// The pixel drag offset is passed through convGraphicMove2Inner; element 0 of its
			// result is added to the Y coordinate and element 1 to X below. A release without a
			// drag passes an offset of 0, 0.
			double[] xy = util.convGraphicMove2Inner(canvas,movedX,movedY);
			
			ArrayList primitiveList = targetSegment.getPrimitiveList();
			EgnSegment newSegment = new EgnSegment();
			newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_FUKIDASHI);
			newSegment.setVisible(true);
			Iterator pit = primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length] ;
				for(int i = 0;i < coords.length;i++){
					entryCoords[i] = new EgnCoordinate();
					entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
					entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
				}
				EgnAllPrimitive newPrimitive = new EgnAllPrimitive();
				newPrimitive.setCoordinates(entryCoords);
				newPrimitive.setParameter("FukidashiTextData",primitive.getParameter("FukidashiTextData"));
				newPrimitive.setParameter("FukidashiColor",primitive.getParameter("FukidashiColor"));
				newPrimitive.setParameter("MojiColor",primitive.getParameter("MojiColor"));
				newPrimitive.setParameter("WakuUmu",primitive.getParameter("WakuUmu"));
				newPrimitive.setParameter("Tomei",primitive.getParameter("Tomei"));
				newPrimitive.setParameter("ColorKind",primitive.getParameter("ColorKind"));
				newPrimitive.setParameter("TantenKeijo",primitive.getParameter("TantenKeijo"));
				newSegment.addPrimitive(newPrimitive);
			}
			
			//作図全体用ダミーデータベース設定
			util.setSegmentAndDummyDB(newSegment);
			
			//データベースのレコード配列をそのまま引き継ぐ
			newSegment.setDBRecord(targetSegment.getDBRecord());
			
			// The original is shown again and the state is reset, so the next copy needs a new
			// selection.
			targetSegment.setVisible(true);
			targetSegment = null;
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;
			
			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);
			
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			// idx is the last index of the current layer's segment list as it stands after
			// setSegmentAndDummyDB, and it is stored with the undo entry as the position of the
			// added segment.
			int idx = layerInfo.getSegmentList().size() - 1;
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The undo entry receives the result of deepCopy, not newSegment itself.
			EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);
			
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, idx, sg, EgnDo.CMD_ADD);
			EgnDoUndoManager._doEntry(dodo);
			
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			canvas.repaint();
			
		}
		public void mouseClicked(MouseEvent me){
	        int btn = me.getButton();
	        
	        switch(btn){
				//真ん中ボタン(ホイールクリック)
				case MouseEvent.BUTTON2:
					return;
				//右マウスボタン
				case MouseEvent.BUTTON3:
					allReset();
		        	canvas.repaint();
					return;
				//吹き出し選択時
				case MouseEvent.BUTTON1:
					EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
					ArrayList segmentList = layerInfo.getSegmentList();
					EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
					Polygon polygon = new Polygon();
					EgnUtility util = new EgnUtility();
					int maxIndex = -1;
					// Every segment on the current layer is tested, whatever its kind. A hit is
					// either an anchor coords[0] less than 10 pixels from the click on both axes,
					// or a click inside the polygon of coords[1] onward. For example, a click at
					// (100,100) hits an anchor at (109,91) but not one at (110,100). The break
					// exits only the primitive loop, so the last hitting segment in list order
					// wins.
					for(int i = 0;i < segmentList.size() ;i++){
						EgnSegment segment = (EgnSegment)segmentList.get(i);
						ArrayList primitiveList = segment.getPrimitiveList();
						Iterator pit = primitiveList.iterator();
						while(pit.hasNext()){
							EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
							EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
							Point point = util.inner2Graphics(coords[0].getX_keido(),coords[0].getY_ido(),canvas);
							int x = (int)point.getX();
							int y = (int)point.getY();
							if(x > me.getX() - 10 && x < me.getX() + 10 && y > me.getY() - 10 && y < me.getY() + 10){
								maxIndex = i;
								targetSegment = segment;
								break;
							}
							polygon.reset();
							for(int k = 1;k < coords.length;k++){
								Point point2 = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
								x = (int)point2.getX();
								y = (int)point2.getY();
								polygon.addPoint(x,y);
							}
							if(polygon.contains(me.getX(),me.getY())){
								maxIndex = i;
								targetSegment = segment;
							}
						}
					}
					if(maxIndex > -1){
						EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
			        	canvas.repaint();
					}
					else{
						allReset();
					}
					return;
			}
		}
	}
	class MotionAdapter extends MouseMotionAdapter{
		public void mouseDragged(MouseEvent me){
			// The offset is measured from the press point: a press at (100,50) dragged to (130,70)
			// gives movedX 30 and movedY 20.
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;
        	canvas.repaint();
		}
	}
	public void drawZukei(Graphics2D g){
		// Nothing is painted until a target is selected, and the preview uses the current drag
		// offset, which is zero before the first drag.
		if(targetSegment == null){
			return;
		}
		ArrayList primitiveList = targetSegment.getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			drawPrimitive01(g,primitive,canvas,movedX,movedY);
		}
	}
}
