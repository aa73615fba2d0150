/*
 * Lets the user pick a rectangle on the draw panel with two left clicks, selects the current
 * layer's segments by where their vertices fall inside it, highlights them and opens an attribute
 * list dialog. The mode field moves from MODE_FIRST_POINT to MODE_SECOND_POINT to MODE_FIX. The
 * first click fixes one corner and attaches a motion listener that moves the second corner and
 * repaints. The second click removes both listeners, fills segList through entrySegIndex and hands
 * segList to DialogAttSearchArea. drawZukei draws the corner cross, the rectangle and a perimeter
 * and area label, and in MODE_FIX it first highlights the selected segments through disp. A right
 * click calls resetMode and starts again.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttSearchArea;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnDrawPolygon;
import viewer.egn.EgnInterfaceAttAreaSearchEditor;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * 矩形エリア内子図形　属性参照エディタクラス
 */
public class EdtAttAreaSearchKukeiEditor extends EdtAbstractZukeiEditor implements EgnInterfaceAttAreaSearchEditor {

	/** フォント種類*/
	private static String fontKind = "";
	/** フォント種別*/
	private static int fontType = Font.PLAIN;
	/** フォントサイズ*/
	private static int fontSize = 12;
	/** フォント*/
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	/** 描画パネル*/
	private EgnAbstractDrawPanel canvas;
	/** マウスアダプタ*/
	private MouseEventAdapter mouseAdapter = null;
	/** マウスモーションアダプタ*/
	private MotionAdapter mouseMotion = null;
	
	/**
	 * Mode states; mode only advances 0 to 1 to 9, and 9 enables the highlight drawing in
	 * drawZukei.
	 */
	private static final int MODE_FIRST_POINT	= 0;		//	点描画モード				
	private static final int MODE_SECOND_POINT	= 1;		//	点描画モード	
	
	private static final int MODE_FIX			= 9;		//	点描画モード				

	private int mode = MODE_FIRST_POINT;

	/** 点　座標系*/
	private int p1x = -1;
	/**
	 * -1 marks an unset corner; drawZukei draws the cross only when both p1 values differ from -1.
	 */
	private int p1y = -1;

	/** 点　座標系*/
	private int p2x = -1;
	/**
	 * Follows the mouse while in MODE_SECOND_POINT and is fixed by the second left click.
	 */
	private int p2y = -1;
	
	
	/** 選択図形のインデックス */
	private ArrayList segList = new ArrayList();
	
	/**
	 * コンストラクタ
	 * @!param パネル
	 * @!return なし
	 */
	public  EdtAttAreaSearchKukeiEditor(EgnAbstractDrawPanel can){
		canvas = can;
		mouseAdapter = new MouseEventAdapter();
		// Only the click listener is attached here; the motion listener is added once the first
		// corner is clicked.
		canvas.addMouseListener(mouseAdapter);
	}
	
	/**
	 * ClickMode を　初期化
	 */
	@Override
	public void resetMode(){
		mode = MODE_FIRST_POINT;
		segList.clear();
		EgnDrawPanel p=EgnStaticDrawParameter.getDrawPanel();
		p.setAttSearchDispOneFlag(false);
		p1x = -1;
		p1y = -1;
		p2x = -1;
		p2y = -1;
		// The old listener is removed before a new one is added, so exactly one click listener
		// stays registered and a click is not handled twice.
		if(mouseAdapter != null){
			canvas.removeMouseListener(mouseAdapter);
			mouseAdapter = null;
		}
		mouseAdapter = new MouseEventAdapter();
		canvas.addMouseListener(mouseAdapter);
		canvas.repaint();
	}
	
	/**
	 * 描画リスナーの削除
	 */
	@Override
	public void removeListener(){
		// After this, clicks and moves are ignored until resetMode registers a new click listener.
		if(mouseAdapter != null){
			canvas.removeMouseListener(mouseAdapter);
			mouseAdapter = null;
		}
		if(mouseMotion != null){
			canvas.removeMouseMotionListener(mouseMotion);
			mouseMotion = null;
		}
		EgnDrawPanel p=EgnStaticDrawParameter.getDrawPanel();
		p.setAttSearchDispOneFlag(false);
	}
	
	/**
	 * 内部クラスからのアクセス用
	 */
	public EdtAttAreaSearchKukeiEditor getEditorInstance(){
		// Inside the inner adapters "this" is the adapter, so this returns the enclosing editor
		// for the dialog.
		return this;
	}
	
	
	/**
	 * マウスアダプタ
	 * @!param なし
	 * @!return なし
	 */
	class MouseEventAdapter extends MouseAdapter {

		/**
		 * マウスボタンを入力時
		 * @!param MouseEventデータ
		 * @!return なし
		 */
		@Override
		public void mousePressed(MouseEvent me) {}

		/**
		 * マウスボタンをクリック時
		 * @!param MouseEventデータ
		 * @!return なし
		 */
		@Override
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			// A right click restarts the selection and also attaches a motion listener; mouseMoved
			// ignores moves while in MODE_FIRST_POINT.
			if(btn == MouseEvent.BUTTON3){
				resetMode();
				if(mouseMotion != null){
					canvas.removeMouseMotionListener(mouseMotion);
					mouseMotion = null;
				}
				mouseMotion = new MotionAdapter();
				canvas.addMouseMotionListener(mouseMotion);
				canvas.repaint();
				return;
			}
			if(btn != MouseEvent.BUTTON1){
				return;
			}

			switch(mode){
				case MODE_FIRST_POINT:{
					p1x = me.getX();
					p1y = me.getY();
					mode = MODE_SECOND_POINT;
					// Any earlier motion listener is removed first so moves are not processed
					// twice.
					if(mouseMotion != null){
						canvas.removeMouseMotionListener(mouseMotion);
						mouseMotion = null;
					}
					mouseMotion = new MotionAdapter();
					canvas.addMouseMotionListener(mouseMotion);
					canvas.repaint();
					break;
				}
				case MODE_SECOND_POINT:{
					p2x = me.getX();
					p2y = me.getY();
					mode = MODE_FIX;
					// With both listeners gone, the rectangle stops following the mouse and
					// further clicks do nothing.
					removeListener();
					canvas.repaint();
					
					// segList must be filled before the dialog is created, because the dialog
					// receives that list.
					entrySegIndex();
					
					// Used only for the dialog title; a null layer gives an empty layer name.
					int layerIndex = 	EgnStaticDataBuffer.getCurrentLayerIndex();
					EgnLayer layer = 	EgnStaticDataBuffer.getLayer(layerIndex);
					
					/**
					 * 内属性ﾃﾞｰﾀ一覧のダイアログ表示
					 */
					new DialogAttSearchArea(EgnStaticDrawParameter.getJFrame(),"矩形内属性データ一覧（レイヤ名："+(layer != null ? layer.getLayerName() : "")+"）",getEditorInstance(),segList);					
					
					break;
				}
			}
		}
	}
	
	
	/**
	 * 矩形内にあるセグメントのインデックスを登録する
	 */
	private void entrySegIndex(){
		// With no current layer this returns before the clear below, so segList keeps its previous
		// contents.
		EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		if (layerInfo==null) return;
		ArrayList segList2=layerInfo.getSegmentList();
				
		// The test runs in screen pixels, and the polygon selects correctly whichever direction
		// the rectangle was dragged.
		Polygon polygon=new Polygon();
		polygon.addPoint(p1x,p1y);
		polygon.addPoint(p2x,p1y);
		polygon.addPoint(p2x,p2y);
		polygon.addPoint(p1x,p2y);

		segList.clear();		
		
		// LayerInfoから、SegmentのListを取り出す。
		EgnUtility util=new EgnUtility();
		// The stored value is i, the position in the layer's segment list, which the disp methods
		// later use to look segments up.
		for (int i=0;i<segList2.size();i++){
			EgnSegment segment=(EgnSegment)segList2.get(i);
			ArrayList list=segment.getPrimitiveList();
			// flg stops the vertex scan early; flgSet is the result, and it starts true, so a
			// segment with no vertices is selected.
			boolean flg=false;
			boolean flgSet = true;
			for(Iterator ite =list.iterator(); ite.hasNext()&&!flg;){
				EgnAllPrimitive pri=(EgnAllPrimitive)ite.next();
				// 座標配列を得る
				EgnInterfaceCoordinate[] ver = pri.getVerCoordinates();
				for(int j=0;j<ver.length&&!flg;j++){
					Point p=util.inner2Graphics(ver[j].getX_keido(),ver[j].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
					int px=(int)p.getX();
					int py=(int)p.getY();
					// All-points mode: the first vertex outside sets false and stops; e.g.
					// vertices inside, outside, inside stop at the second with the segment
					// excluded.
					if(EgnStaticDataBuffer.getSearchAllPointCheck()) {//すべて内部点チェックの場合は一点でも外側にいたらfalse
						if(!polygon.contains(px,py)){
							flg=true;
							flgSet=false;
						}						
					} else {//一部内部点チェックのばあいは一点でも内部点にいたらtrue
						if(polygon.contains(px,py)) {
							flg=true;
							flgSet=true;
						} else {
							flgSet=false;
						}
					}
				}
			}
			if(flgSet){
				segList.add(new Integer(i));
			}
		}
	}
	
	
	/**
	 * マウスモーションアダプタ
	 * @!param なし
	 * @!return なし
	 */
	class MotionAdapter extends MouseMotionAdapter {

		/**
		 * マウス移動時
		 * @!param MouseEventデータ
		 * @!return なし
		 */
		@Override
		public void mouseMoved(MouseEvent me) {

			// Only MODE_SECOND_POINT updates the second corner, giving a rubber-band rectangle
			// until the second click.
			switch(mode){
				case MODE_FIRST_POINT:{
					break;
				}
				case MODE_SECOND_POINT:{
					p2x = me.getX();
					p2y = me.getY();
					canvas.repaint();
					break;
				}
			}
		}

	}
	
	/**
	 * 矩形と面積・周囲長を描画
	 * @!param なし
	 * @!return なし
	 */
	@Override
	public void drawZukei(Graphics2D g){
		BasicStroke widthStroke = new BasicStroke(2.0f);
		Graphics2D g2d = g;
		
		// Highlights are painted first so the rectangle and label are drawn over them.
		if(mode == MODE_FIX){
			if(segList.size()>0)disp(g);
		}

		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		EgnUtility util = new EgnUtility();
		
		if(p1x != -1 && p1y != -1){
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			util.drawCross(g,p1x,p1y);
		}

		// The rectangle and label appear only when the second corner is right of and below the
		// first; dragging up or left shows just the cross, though entrySegIndex still selects.
		if(p2x > p1x && p2y > p1y){
			g2d.setStroke(widthStroke);
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
			Polygon polygon = new Polygon();
			polygon.addPoint(p1x,p1y);
			polygon.addPoint(p2x,p1y);
			polygon.addPoint(p2x,p2y);
			polygon.addPoint(p1x,p2y);
			// A fixed rectangle is outlined, while during the drag it is filled in translucent
			// blue with alpha 60.
			if(mode == MODE_FIX){
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				g2d.draw(polygon);
			} else {
				g2d.setColor(new Color(40,40,255,60));
				g2d.fill(polygon);
			}
			
			/** 距離と面積を求める */
			ArrayList list = new ArrayList();
			// A closed ring of screen-pixel corners, with the first point repeated, feeds both the
			// perimeter and area calculations.
			list.add(new int[]{p1x,p1y});
			list.add(new int[]{p2x,p1y});
			list.add(new int[]{p2x,p2y});
			list.add(new int[]{p1x,p2y});
			list.add(new int[]{p1x,p1y});
			
			double kyoriGokei = util.kyoriGokeiHUBENY(list);
			String tani1 = "";
			DecimalFormat decimalFormat = null;
			String kyoriGokeiStr = "";
			// Above 10000 m the value is shown in km with three decimals, e.g. 12345.6 gives
			// "12.346km", otherwise 9876.54 gives "9,876.5m".
			if(kyoriGokei > 10000){
				kyoriGokei = kyoriGokei / 1000;
				tani1 = "km";
				decimalFormat = new DecimalFormat("#,##0.000");
				kyoriGokeiStr = decimalFormat.format(kyoriGokei);
			} else {
				tani1 = "m";
				decimalFormat = new DecimalFormat("#,##0.0");
				kyoriGokeiStr = decimalFormat.format(kyoriGokei);
			}
			
			/** 面積を計算 **/
			String dispMsg = "";
			boolean mflag = true;
			// When either range check fails, an explanatory message replaces the area and mflag
			// widens the label box.
			if(!util.kankakuCheck(list)){
				dispMsg = "（計測可能な範囲の６度（緯度・経度）を超えている）";
				mflag = false;
			} else {
				if(!util.keidoLimitCheck(list)){
					dispMsg = "（北緯８０度、南緯８０度を超えている）";
					mflag = false;
				} else {
					String tani2 = "㎡";
					String mensekiStr = "";
					double menseki = util.mensekiKeisanUTM(list);
					// From 10,000,000 ㎡ the value is divided by 1000 twice, e.g. 12,500,000 gives
					// "12.500k㎡".
					if(menseki >= 10000000){
						menseki = menseki / 1000 / 1000;
						tani2 = "k㎡";
						decimalFormat = new DecimalFormat("#,##0.000");
						mensekiStr = decimalFormat.format(menseki);
					} else {
						tani2 = "㎡";
						decimalFormat = new DecimalFormat("#,##0.0");
						mensekiStr = decimalFormat.format(menseki);
					}
					dispMsg = mensekiStr + tani2;
				}
			}
			String w = "面積：" + dispMsg + "　周囲長：" + kyoriGokeiStr + tani1;
			
			widthStroke = new BasicStroke(1.0f);
			g2d.setStroke(widthStroke);
			g.setColor(Color.BLACK);
			// Box width is estimated at 10 pixels per character, or 12 for the error messages, and
			// clearRect blanks the box before the text is drawn.
			if(mflag){
				g.clearRect(p2x + 13,p2y + 20,w.length()*10,18);
				g.drawRect(p2x + 13,p2y + 20,w.length()*10,18);
			} else {
				g.clearRect(p2x + 13,p2y + 20,w.length()*12,18);
				g.drawRect(p2x + 13,p2y + 20,w.length()*12,18);
			}
			g.setFont(font01);
			// The text starts 3 pixels inside the box, with its baseline 14 pixels below the box
			// top.
			g.drawString(w,p2x + 3 + 13,p2y + 34);
			
		}
	}
	
	/**
	 * 選択されたセグメントを描画
	 * @!param なし
	 * @!return なし
	 */
	private void disp(Graphics2D g){
		//アクティブなレイヤのIndexを得る
		int index=	EgnStaticDataBuffer.getCurrentLayerIndex();

		// -1 means there is no current layer, so nothing is highlighted.
		if (index==-1) return;
		EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(index);
		//アクティブなレイヤを得る
		if (layerInfo==null) return;
		
		//アクティブなレイヤのLayerKindを得る
		int kind=layerInfo.getLayerKind();
		// Text layers are highlighted like polygons; image, attachment and EXIF layers get circle
		// markers; any other kind draws nothing.
		switch (kind){
			case EgnStaticDefine.LAYER_KIND_POINT:
			{
				dispPoint(g);
				break;
			}
			case EgnStaticDefine.LAYER_KIND_POLYLINE:
			{
				dispPolyline(g);
				break;
			}
			case EgnStaticDefine.LAYER_KIND_POLYGON:
			{
				dispPolygon(g);
				break;
			}
			case EgnStaticDefine.LAYER_KIND_TEXT:
			{
				dispPolygon(g);
				break;
			}
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:{
				dispPointPoint(g);
				break;
			}
		}
	}
	
	/**
	 * 選択されたセグメントの点を赤く表示する。
	 * @param g
	 */
	private void dispPoint(Graphics g){
		Graphics2D g2d = (Graphics2D) g;

		EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		
		//主題図パラメータが表示中の場合は、専用の描画メソッドを呼び出す。
		boolean flg=false;
		// When any of the three thematic parameters is displayed, the circle markers of
		// dispPointPoint are drawn instead of the square frames below.
		EgnDankaiParameter dp= 	(EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		EgnKomokuchiParameter kp= 	(EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		EgnJokenchiParameter jp= 	(EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");
		if(dp!=null && dp.getDispFlag()){
			flg = true;
		}else if(kp != null && kp.getDispFlag()){
			flg = true;
		}else if (jp!=null&&jp.getDispFlag()){
			flg = true;
		}
				
		if (flg){
			dispPointPoint(g);
			return;
		}				
		
		ArrayList segmentList=layerInfo.getSegmentList();
		EgnLayerDrawInfo drawInfo=layerInfo.getLayerDrawInfo();
		// The string "true" draws a fixed 8 by 8 red square for each vertex; e.g. vertex (100,50)
		// frames from (95,45).
		String blueMark = (String)drawInfo.getParameter("GPX_BLUE_MARK");

		EgnUtility util = new EgnUtility();
		for (int i=0;i<segList.size();i++){
			int segIndex=((Integer)segList.get(i)).intValue();
			// The indices refer to positions in the segment list as it was when entrySegIndex ran.
			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
				//	該当属性を持つセグメントを表示
				ArrayList primitiveList = segment.getPrimitiveList();
			
				Iterator pit=primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive=(EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords=primitive.getVerCoordinates();
					
					for (int k=0; k<coords.length;k++) {
					
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
					    
						
						if("true".equals(blueMark)){
							int px = ((int)point.getX()) - 4;
							int py = ((int)point.getY()) - 4;
							g2d.setColor(Color.RED);
							final BasicStroke widthStroke = new BasicStroke(3.0f);
							g2d.setStroke(widthStroke);
							g2d.drawRect(px - 1,py - 1,8,8);
						} else {
							// Otherwise the frame matches the layer's point icon image, and a
							// vertex gets no frame when there is no icon info or no loaded image.
							EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");
							if(iconInfo != null){
								String imageFilePath = iconInfo.getIconImageFilePath();
								BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(EgnStaticDataBuffer.getCurrentLayerIndex(),imageFilePath);
								if(buffImage != null){
									int px = ((int)point.getX()) - buffImage.getWidth() / 2;
									int py = ((int)point.getY()) - buffImage.getHeight() / 2;
									g2d.setColor(Color.RED);
									final BasicStroke widthStroke = new BasicStroke(3.0f);
									g2d.setStroke(widthStroke);
									g2d.drawRect(px - 1,py - 1,buffImage.getWidth(),buffImage.getHeight());
								}
							}
						}
					
					}
				}
				
			
		}		
	}
	
	/**
	 * 地図記号の点を描画
	 * @param g
	 */
	private void dispPointPoint(Graphics g){
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList=layerInfo.getSegmentList();
		final BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		
		// LayerInfoから、SegmentのListを取り出す。
		int SIZE = 12;
	
		EgnUtility util = new EgnUtility();
	
		for (int i=0;i<segList.size();i++){
			int segIndex=((Integer)segList.get(i)).intValue();
			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
		
			//	該当属性を持つセグメントを表示
			ArrayList primitiveList = segment.getPrimitiveList();
			
			Iterator pit=primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive=(EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords=primitive.getVerCoordinates();
				
				for (int k=0; k<coords.length;k++) {
				
					Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
				
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
					// Each vertex gets a red circle of diameter 12 centered on it, e.g. vertex
					// (100,50) uses the box (94,44,12,12), outlined and then filled.
					g2d.drawArc((point.x)-SIZE/2,(point.y)-SIZE/2, SIZE, SIZE, 0, 360);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
					g2d.fillArc((point.x)-SIZE/2,(point.y)-SIZE/2, SIZE, SIZE, 0, 360);
			
				}
			}
		
		}		
	}
	
	
	
	/**
	 * ポリラインの描画
	 */
	private void dispPolyline(Graphics g){
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		
		EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList=layerInfo.getSegmentList();
		final BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		
		// LayerInfoから、SegmentのListを取り出す。
		EgnUtility util = new EgnUtility();
		
		for (int i=0;i<segList.size();i++){
			int segIndex=((Integer)segList.get(i)).intValue();
			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
		
			//	該当属性を持つセグメントを表示
			ArrayList primitiveList = segment.getPrimitiveList();
			
			Iterator pit=primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive=(EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords=primitive.getVerCoordinates();
				// Each primitive is converted to its own screen polyline, so separate parts of a
				// segment are not joined.
				int[] xx=new int[coords.length];
				int[] yy=new int[coords.length];
				for (int k=0; k<coords.length;k++) {
				
					Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
					int x=(int)point.getX();
					int y=(int)point.getY();
					xx[k]=x;
					yy[k]=y;
				}
				
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
				g2d.drawPolyline(xx,yy,xx.length);
				
			}
		
		}		
	}
	
	/**
	 * ポリゴンの描画
	 * 
	 * @param g
	 */
	private void dispPolygon(Graphics2D g){
		Graphics2D g2d=g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		EgnLayer layerInfo=EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList=layerInfo.getSegmentList();
		final BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		
		for (int i=0;i<segList.size();i++){
			int segIndex=((Integer)segList.get(i)).intValue();
			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
			// Every selected segment is drawn in red with line kind 1 and width 2, whatever its
			// own style.
			int lineKind = 1;
			int lineWidth = 2;
			Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;
			Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
			EgnDrawPolygon egnPolygon = new EgnDrawPolygon();
			egnPolygon.drawPolygon(g,EgnStaticDrawParameter.getDrawPanel(),layerInfo.getLayerKind(),segment,lineKind,lineWidth,lineColor,fillColor,false);
		}		
	}
	

}
