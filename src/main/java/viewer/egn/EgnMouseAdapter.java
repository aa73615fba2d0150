/*
 * Handles mouse input on a map drawing panel. A press records the start point on the panel and
 * turns on the clip overlay. A release after a drag may start a raster download, then stores the
 * panel's current SaMeter values as the held ones. A click is tested in turn against each on-panel
 * control: two toggles at the top left and three drop-down menus at the top right. The press point
 * lives on the panel so that EgnMouseMotionAdapter can read it while the mouse is dragged.
 */
package viewer.egn;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

class EgnMouseAdapter extends MouseAdapter{
	private JPanel panel = null;
	/**
	 * When true, every release that ends a drag starts a raster download; setAutoDownLoad can
	 * change it later.
	 */
	private boolean downLoad = false;
	public EgnMouseAdapter(JPanel p,boolean sw){
		super();
		this.panel = p;
		this.downLoad = sw;
	}
	public void setAutoDownLoad(boolean sw){
		this.downLoad = sw;
	}
	private boolean isAutoDownLoad(){
		return this.downLoad;
	}
	public void mousePressed(MouseEvent me){
		int x = me.getX();
		int y = me.getY();
		// The press point is stored on the panel, not in this adapter, because mouseReleased and
		// EgnMouseMotionAdapter.mouseDragged both read it back from there.
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		p.setPressedX( x );
	   	p.setPressedY( y );
	   	p.setClipOriginXY(me.getX(), me.getY());
	   	p.setClipFlag(true);
	}
	public void mouseReleased(MouseEvent me){
    	
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		int pressedX = p.getPressedX();
		int pressedY = p.getPressedY();
        // A release at exactly the press point means no drag took place, so only the clip overlay
        // is switched off and the click is left to mouseClicked.
        if((me.getX() == pressedX)&&
        	(me.getY() == pressedY)){
        	p.setClipFlag(false);
        	return ;
        }
       	// The download starts before the held values are updated and the panel is repainted.
       	if(isAutoDownLoad()) {
       		EgnRasterDownLoad load = new EgnRasterDownLoad();
       		load.downLoad();
       	}
       	// The clip flag is cleared before repaint is called, so the next paint draws without the
       	// drag overlay.
       	p.setHoldSaMeterX(p.getSaMeterX());
       	p.setHoldSaMeterY(p.getSaMeterY());
       	p.setClipFlag(false);
       	panel.repaint();
    	// Restores the default cursor, which EgnMouseMotionAdapter.mouseDragged replaced with a
    	// hand cursor while dragging.
    	EgnUtility util = new EgnUtility();
    	util.setUtilDefaultCursor(null);
	}
	
	public void mouseClicked(MouseEvent me){
		int x = me.getX();
		int y = me.getY();
		// The press and release handlers need only EgnAbstractDrawPanel, but clicks need the
		// EgnDrawPanel subclass.
		EgnDrawPanel drawPanel = (EgnDrawPanel)panel ;
		drawPanel.setGraphicXY(me);
		drawPanel.repaint();

		EgnDrawPanel p = (EgnDrawPanel)panel;
		// All five services run for every click, whatever the earlier ones did, and each acts only
		// if the point falls in its own rectangle.
		this.serviceIdoKeido(p,x,y);
		this.serviceHaikeizuInfo(p,x,y);
		this.serviceHaikeizu01StdMenu(p,x,y);
		this.serviceHaikeizu02StdMenu(p,x,y);
		this.serviceHaikeizu03SaigaiMenu(p,x,y);
	}
	private void serviceIdoKeido(EgnDrawPanel p, int x, int y){
		// While the switch is on, the whole strip at x 3..163 closes it; while it is off, only the
		// 20-px button at x 3..23 reopens it. Each change is also written to the user property
		// serviceIdokeidoInfo.
		if(p.getLeftUpInfoSW1()) {
			final int XSIZE = 140;
			if((x >= 3)&&(x <= (23+XSIZE))&&
			   (y >= 6)&&(y <= 29)){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceIdokeidoInfo", "false");
				p.setLeftUpInfoSW1(false);
				p.repaint();
				return ;
			}
		}
		else{
			if((x >= 3)&&(x <= 23)&&
			   (y >= 6)&&(y <= 29)){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceIdokeidoInfo", "true");
				p.setLeftUpInfoSW1(true);
				p.repaint();
				return ;
			}
		}
	}
	private void serviceHaikeizuInfo(EgnDrawPanel p, int x, int y) {
        haikeizu1(p,x,y);
	}
	/**
	 * Uses the same toggle rule as serviceIdoKeido for the second row, y 35..58, and stores the
	 * state under serviceHaikeizuInfo.
	 */
	private void haikeizu1(EgnDrawPanel p, int x, int y) {
		if(p.getLeftUpInfoSW2()) {
			final int XSIZE = 140;
			if((x >= 3)&&(x <= (23+XSIZE))&&
			   (y >= 35)&&(y <= 58)){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizuInfo", "false");
				p.setLeftUpInfoSW2(false);
				p.repaint();
				return ;
			}
		}
		else{
			if((x >= 3)&&(x <= 23)&&
			   (y >= 35)&&(y <= 58)){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizuInfo", "true");
				p.setLeftUpInfoSW2(true);
				p.repaint();
				return ;
			}
			return ;
		}
	}
	private void haikeizuSaigai(EgnDrawPanel p, int x, int y) {
		if(!p.getLeftUpInfoSW2()) {
		    return ;
		}
		String zoom_level
			= EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)p.getShukushaku());
		String drawStr
			= EgnStaticDataChiriinTileSaigai.getJapaneseTitle(zoom_level);
		if(drawStr == null) return ;
		String tileId
			= EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);
		if("non".equals(tileId)) {
			return ;
		}
		if( x >= 45 && x <= 135 &&
			y >= 89 && y <= 105) {
			if(false == EgnStaticDataChiriinTileSaigai.getGazoDisp()) {
				EgnStaticDataChiriinTileSaigai.setGazoDisp(true);
				p.repaint();
			}
		}
		if( x >= 155 && x <= 245 &&
			y >= 89 && y <= 105) {
			if(EgnStaticDataChiriinTileSaigai.getGazoDisp()) {
				EgnStaticDataChiriinTileSaigai.setGazoDisp(false);
				p.repaint();
			}
		}
	}
	private void serviceHaikeizu01StdMenu(EgnDrawPanel p, int x, int y){
		// While the menu is open, a click on its header (right 270 px, y 5..30) closes it; any
		// other click is matched against the item list below the header.
		if(p.getHaikeizu01StdMenu()){
			int ox = p.getWidth() - 270;
			if((x >=  (ox+4))&&(x <= (ox+263))&&
			   (y >=  5)      &&(y <= 30)){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizu01StdMenu", "false");
		    	p.setHaikeizu01StdMenu(false);
		    	p.repaint();
			    return ;
			}
			String zoomLevel = EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)p.getShukushaku());
			String[] jkind = EgnStaticDataChiriinTile.getHaikeizuSystemJpnShubetu(zoomLevel);
			// If there are no item kinds for the current zoom level, the click does nothing.
			if(jkind == null) return ;
			
			final int TATE_SIZE = 27;
			final int YOKO_BOX  = 263;
			
			EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
			int ysize = panel.getHeight()-100;
			// Rows per column is (height - 100) / 27. For example, a height of 640 gives 540 / 27
			// = 20. A shorter panel gets one row per column, as the menu is drawn.
			int RETU_MAX_ITEM = Math.max(1, ysize/TATE_SIZE);

			// Items run top to bottom in columns that grow leftward from the right edge. Each
			// column is 266 px wide (a 263-px box plus a 3-px gap), each row is 27 px, and the
			// first row sits one row below the header. With width 800 and 20 rows, item 23 is in
			// column 1, row 3: ox = 800 - 266*2 = 268, so it covers x 272..531 and y 113..140.
			// Bounds are inclusive, so a y on a shared row edge matches two rows and the later
			// index wins.
			int idx = -1 ;
			for(int i=0;i<jkind.length;i++){
				int retu_no = i / RETU_MAX_ITEM ;
				int gyo_no  = i % RETU_MAX_ITEM ;
				ox = p.getWidth() - (YOKO_BOX+3)*(retu_no+1);
				if((x >=  (ox+4))        &&(x <= (ox+YOKO_BOX))&&
				   (y >= (5+TATE_SIZE*(gyo_no+1)))      &&(y <= (5+TATE_SIZE*(gyo_no+1)+TATE_SIZE))){
					idx = i;
				}
			}
			// A click outside every item leaves the menu open and changes nothing.
			if(idx < 0) return ;

			// Converts the on-screen position into an index into the full tile list by skipping
			// the columns scrolled past. For example, a start column of 2 with 20 stored rows per
			// column turns 3 into 23.
			int startRetuNum = EgnStaticDataBuffer.getHaikeizu01StdMenuStartRetunum();
			idx += (startRetuNum-1)*EgnStaticDataBuffer.getHaikeizu01StdMenuMaxGyosu();

			String[] tileIds = EgnStaticDataChiriinTile.getTileIds(zoomLevel);
			String newTileId = tileIds[idx];

			ArrayList array = EgnStaticDataChiriinTile.getHaikeizuKindArray();
			Iterator it = array.iterator();
			EgnHaikeizuInfo info;
			// Only the first entry with this zoom level is checked. If it already uses the chosen
			// tile, nothing is saved; otherwise its tile id is replaced, its upper and lower
			// values are kept, and the user file is rewritten.
			while(it.hasNext()){
			    info = (EgnHaikeizuInfo)it.next();
			    if(zoomLevel.equals(info.getZoomLevel()) == false) continue;
			    if(newTileId.equals(info.getTileId())) break;

			    info.setInfo(zoomLevel,newTileId,info.getUpper(),info.getLower());
			    EgnStaticDataChiriinTile.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUser.txt");
			    break;
			}

			// Runs whether or not the tile changed, so choosing the current item again still turns
			// the layer on, downloads it and repaints.
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();
			EgnStaticDrawParameter.getDrawPanel().repaint();
			return ;
		}
		else{
			// While the menu is closed, only the 25-px button at the right end of the header row
			// opens it.
			int ox = p.getWidth() - 30;
			if((x >= ox)&&(x <= (ox+25))&&
			   (y >= 5)&&(y <= 30)){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizu01StdMenu", "true");
		    	p.setHaikeizu01StdMenu(true);
		    	p.repaint();
				return ;
			}
			return ;
		}
	}
	private void serviceHaikeizu02StdMenu(EgnDrawPanel p, int x, int y){
		// Uses the same layout and rules as the first menu, shifted down 30 px so its header sits
		// below that one, with the Over tile data and its own user file.
		final int ADDYYY = 30;
		if(p.getHaikeizu02StdMenu()){
			int ox = p.getWidth() - 270;
			if((x >=  (ox+4))&&(x <= (ox+263))&&
			   (y >= (5+ADDYYY)) &&(y <= (30+ADDYYY))){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizu02StdMenu", "false");
				p.setHaikeizu02StdMenu(false);
		    	p.repaint();
			    return ;
			}
			String zoomLevel = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)p.getShukushaku());
			String[] jkind = EgnStaticDataChiriinTileOver.getHaikeizuSystemJpnShubetu(zoomLevel);
			if(jkind==null) return ;

			final int TATE_SIZE = 27;
			final int YOKO_BOX  = 263;

			EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
			int ysize = panel.getHeight()-100;
			// The header sits 30 px lower, so each column gets one row fewer, but at least one.
			final int RETU_MAX_ITEM = Math.max(1, (ysize/TATE_SIZE)-1);

			int idx = -1;
			for(int i=0; i<jkind.length; i++){
				int retu_no = i / RETU_MAX_ITEM ;
				int gyo_no  = i % RETU_MAX_ITEM ;
				ox = p.getWidth() - (YOKO_BOX + 3)*(retu_no+1);
				if((x >=  (ox + 4))&&(x <= (ox + YOKO_BOX))&&
				   (y >= (5 + TATE_SIZE*(gyo_no+1) + ADDYYY))&&(y <= (5 + TATE_SIZE*(gyo_no+1)+TATE_SIZE + ADDYYY))){
					idx = i ;
				}
			}
			if(idx < 0) return ;

			int startRetuNum = EgnStaticDataBuffer.getHaikeizu02StdMenuStartRetunum();
			idx += (startRetuNum-1)*EgnStaticDataBuffer.getHaikeizu02StdMenuMaxGyosu();

			String[] tileIds = EgnStaticDataChiriinTileOver.getTileIds(zoomLevel);
			String newTileId = tileIds[idx];

			ArrayList array = EgnStaticDataChiriinTileOver.getHaikeizuKindArray();
			Iterator it = array.iterator();
			EgnHaikeizuInfo info;
			while(it.hasNext()){
			    info = (EgnHaikeizuInfo)it.next();
			    if(zoomLevel.equals(info.getZoomLevel()) == false) continue;
			    if(newTileId.equals(info.getTileId())) break;

			    info.setInfo(zoomLevel,newTileId,info.getUpper(),info.getLower());
			    EgnStaticDataChiriinTileOver.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUserOver.txt");
			    break;
			}

			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();
			EgnStaticDrawParameter.getDrawPanel().repaint();
			return ;
		}
		else{
			int ox = p.getWidth() - 30;
			if((x >= ox)&&(x <= (ox+25))&&
			   (y >= (5+ADDYYY))&&(y <= (30+ADDYYY))){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizu02StdMenu", "true");
				p.setHaikeizu02StdMenu(true);
		    	p.repaint();
				return ;
			}
			return ;
		}
	}
	private void serviceHaikeizu03SaigaiMenu(EgnDrawPanel p, int x, int y){
		// Shifted down 60 px, below the other two headers, with the Saigai tile data and its own
		// user file.
		final int ADDYYY = 60;
		if(p.getHaikeizu03SaigaiMenu()){
			int ox = p.getWidth() - 270;
			if((x >=  (ox+4))&&(x <= (ox+263))&&
			   (y >= (5+ADDYYY)) &&(y <= (30+ADDYYY))){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizu03SaigaiMenu", "false");
				p.setHaikeizu03SaigaiMenu(false);
		    	p.repaint();
			    return ;
			}
			String zoomLevel = EgnStaticDataChiriinTileSaigai.getHaikeizuZoomLevel((int)p.getShukushaku());
			String[] jkind = EgnStaticDataChiriinTileSaigai.getHaikeizuSystemJpnShubetu(zoomLevel);
			if(jkind==null) return ;

			final int TATE_SIZE = 27;
			final int YOKO_BOX  = 263;

			EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
			int ysize = panel.getHeight()-100;
			// The header sits 60 px lower, so each column gets two rows fewer, but at least one.
			final int RETU_MAX_ITEM = Math.max(1, (ysize/TATE_SIZE)-2);

			int idx = -1 ;
			for(int i=0; i<jkind.length; i++){
				int retu_no = i / RETU_MAX_ITEM ;
				int gyo_no  = i % RETU_MAX_ITEM ;
				ox = p.getWidth() - (YOKO_BOX+3)*(retu_no+1);
				if((x >=  (ox+4))&&(x <= (ox+YOKO_BOX))&&
				   (y >= (5+TATE_SIZE*(gyo_no+1)+ADDYYY))&&(y <= (5+TATE_SIZE*(gyo_no+1)+TATE_SIZE+ADDYYY))){
					idx = i;
				}
			}
			if(idx < 0) return ;

			int startRetuNum = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuStartRetunum();
			idx += (startRetuNum-1)*EgnStaticDataBuffer.getHaikeizu03SaigaiMenuMaxGyosu();

			String[] tileIds = EgnStaticDataChiriinTileSaigai.getTileIds(zoomLevel);
			String newTileId = tileIds[idx];

			ArrayList array = EgnStaticDataChiriinTileSaigai.getHaikeizuKindArray();
			Iterator it = array.iterator();
			EgnHaikeizuInfo info;
			while(it.hasNext()){
			    info = (EgnHaikeizuInfo)it.next();
			    if(zoomLevel.equals(info.getZoomLevel()) == false) continue;
			    if(newTileId.equals(info.getTileId())) break;

			    info.setInfo(zoomLevel,newTileId,info.getUpper(),info.getLower());
			    EgnStaticDataChiriinTileSaigai.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUserSaigai.txt");
			    break;
			}

			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();
			EgnStaticDrawParameter.getDrawPanel().repaint();
			return ;
		}
		else{
			int ox = p.getWidth() - 30;
			if((x >= ox)&&(x <= (ox+25))&&
			   (y >= (5+ADDYYY))&&(y <= (30+ADDYYY))){
		    	EgnUtility util = new EgnUtility();
		    	util.setUserProperty("serviceHaikeizu03SaigaiMenu", "true");
				p.setHaikeizu03SaigaiMenu(true);
		    	p.repaint();;
				return ;
			}
			return ;
		}
	}
}
