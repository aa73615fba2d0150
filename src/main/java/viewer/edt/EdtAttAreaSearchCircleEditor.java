/*
 * Runs the circle area search on the map canvas. The user left-clicks a centre, the circle follows
 * the mouse, and a second left-click fixes the edge point. On that click the current layer's
 * segments are tested against the circle in canvas pixels and the matching indices go into
 * segList, which is handed to the result dialog. The editor also holds mode, the two points and
 * segList, which drawZukei reads on each repaint to draw the circle, a radius/area caption and red
 * highlights of the matches. A right-click starts over.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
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
import viewer.egn.EgnUtilityUtility;

/**
 * Mouse listeners are attached to the canvas passed in; shared search state lives in the instance
 * fields and is read by the paint path.
 */
public class EdtAttAreaSearchCircleEditor extends EdtAbstractZukeiEditor implements EgnInterfaceAttAreaSearchEditor{
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * Plain 12-point font used only for the radius/area caption.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	//メンバ変数
	/////////////////////////////////////////////////////////////////////////////////////////////////////
	private EgnAbstractDrawPanel canvas;	//キャンバス
	/**
	 * Both adapters are swapped for fresh instances on reset; the motion adapter is not registered
	 * with the canvas until the first click or a right-click.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();
	
	/**
	 * Click-state machine: 0 waits for the centre, 1 waits for the edge point while tracking the
	 * mouse, 9 shows the fixed circle and results only.
	 */
	private static final int MODE_FIRST_POINT	= 0;
	private static final int MODE_SECOND_POINT	= 1;
	private static final int MODE_FIX			= 9;	//表示のみの場合
	
	private int mode = MODE_FIRST_POINT;
	
	/**
	 * Canvas pixel coordinates of the centre (p1) and edge point (p2); -1 means not yet set.
	 */
	private int p1x = -1;
	private int p1y = -1;
	private int p2x = -1;
	private int p2y = -1;
	
	/**
	 * Integer indices into the current layer's segment list for segments that passed the circle
	 * test.
	 */
	private ArrayList segList = new ArrayList();

	/**
	 * Only the click listener is registered here; motion tracking starts with the first
	 * left-click.
	 */
	public EdtAttAreaSearchCircleEditor(EgnAbstractDrawPanel can){
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * Returns to waiting for a centre point, clears results and points, and registers a new click
	 * listener so the editor responds again after removeListener detached it.
	 */
	public void resetMode(){
		mode = MODE_FIRST_POINT;
		segList.clear();
		
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		p.setAttSearchDispOneFlag(false);		//検索後の表示を元に戻す
		
		p1x = -1;
		p1y = -1;
		p2x = -1;
		p2y = -1;

		// Removing before re-adding keeps a single click listener on the canvas, so one click is
		// not handled twice.
		if(mouseAdapter != null){
			canvas.removeMouseListener(mouseAdapter);
			mouseAdapter = null;
		}
		mouseAdapter = new MouseEventAdapter();
		canvas.addMouseListener(mouseAdapter);
		canvas.repaint();
	}

	/**
	 * Detaches both listeners, so the editor ignores the mouse until resetMode registers a new
	 * click listener.
	 */
	public void removeListener(){
		if(mouseAdapter != null){
			canvas.removeMouseListener(mouseAdapter);
			mouseAdapter = null;
		}
		if(mouseMotion != null){
			canvas.removeMouseMotionListener(mouseMotion);		
			mouseMotion = null;
		}

		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		p.setAttSearchDispOneFlag(false);		//検索後の表示を元に戻す
	}

	/**
	 * Lets the inner adapter pass the editor itself to the dialog, since this there refers to the
	 * adapter.
	 */
	public EdtAttAreaSearchCircleEditor getEditorInstance(){
		return this;
	}

	////////////////////////////////////////////////////////////////////////////////////
	//マウスアダプタクラス
	////////////////////////////////////////////////////////////////////////////////////
	class MouseEventAdapter extends MouseAdapter{
		public void mousePressed(MouseEvent me){
		}

		/**
		 * Right button restarts the search; left button advances the mode; any other button is
		 * ignored.
		 */
		public void mouseClicked(MouseEvent me){
			int btn = me.getButton();
			if(btn == MouseEvent.BUTTON3){						//右ボタンの場合
				resetMode();
				if(mouseMotion != null){
					canvas.removeMouseMotionListener(mouseMotion);		
					mouseMotion = null;
				}
				// After resetMode the motion listener is replaced so it is attached exactly once
				// and tracks the next circle.
				mouseMotion = new MotionAdapter();
				canvas.addMouseMotionListener(mouseMotion);		
				canvas.repaint();
				
				return;
			}else if(btn != MouseEvent.BUTTON1){		//左クリック以外の処理は無視
				return;
			}
			
			switch(mode){
			// First left-click fixes the centre and starts motion tracking so the circle can be
			// drawn as the mouse moves.
			case MODE_FIRST_POINT:
				p1x = me.getX();
				p1y = me.getY();

				mode = MODE_SECOND_POINT;
				
				if(mouseMotion != null){
					canvas.removeMouseMotionListener(mouseMotion);		
					mouseMotion = null;
				}
				mouseMotion = new MotionAdapter();
				canvas.addMouseMotionListener(mouseMotion);		
				canvas.repaint();
				break;
				
			// Second left-click fixes the edge point, stops all mouse handling, computes the
			// matches and opens the result dialog.
			case MODE_SECOND_POINT:
				p2x = me.getX();
				p2y = me.getY();

				mode = MODE_FIX;

				// Listeners are removed before the dialog opens, so further clicks on the canvas
				// cannot change the points or segList behind the dialog.
				removeListener();
				canvas.repaint();
				
				//セグメント番号を取得
				entrySegIndex();
				
				// The dialog title includes the current layer's name, or is left blank if there is
				// no layer at that index.
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
				
				DialogAttSearchArea dialog = new DialogAttSearchArea(EgnStaticDrawParameter.getJFrame(),"円内属性データ一覧（レイヤ名："+(layer != null ? layer.getLayerName() : "")+"）" , getEditorInstance(), segList);

				break;
			}
		}
		
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	 //セグメント番号を取得
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private void entrySegIndex(){
		// Returns with segList untouched when no layer is current; otherwise segList is rebuilt
		// from scratch.
		int index = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(index);
		if(layerInfo == null){
			return;
		}
		
		ArrayList segmentList = layerInfo.getSegmentList();			//セグメントリストを取得
		
		// Radius is the truncated pixel distance from centre to edge; e.g. p1=(100,100),
		// p2=(103,104) gives sqrt(9+16)=5.
		int saX = Math.abs(p1x - p2x);
		int saY = Math.abs(p1y - p2y);
		int hankei = (int)Math.sqrt(Math.pow(saX, 2) + Math.pow(saY,2));

		segList.clear();

		EgnUtility util = new EgnUtility();
		
		//セグメントの判定
		for(int i = 0; i < segmentList.size();i++){
			EgnSegment segment = (EgnSegment)segmentList.get(i);

			ArrayList primitiveList = segment.getPrimitiveList();

			//プリミティブを巡回
			boolean stop = false;
			// entryFlag starts true, so a segment whose primitives supply no vertices keeps it and
			// is listed in either mode.
			boolean entryFlag = true; 

			// The stop flag carries the inner break out to this loop, ending the scan of the
			// segment once its result is known.
			for(Iterator pit=primitiveList.iterator(); pit.hasNext();){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				
				for(int k = 0; k < coords.length; k++){
					//キャンバス座標での座標を取得
					Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						
					int x = (int)point.getX();
					int y = (int)point.getY();
					
					//判定式
					//	 距離　＝　SQRT( (点のx座標 - 円の中心ｘ座標) ^2 + (点のy座標 - 円の中心y座標) ^2)		...(1)
					//	 半径　＝　SQRT( (p1x - p2x) ^2 + (p1y - p2y) ^2 ) 			...(2)
					//	 
					//	 (1) > (2)		→内外判定＝外
					//	 (1) <= (2)		→内外判定＝内
					
					int segHankei = ((int)Math.sqrt(Math.pow(Math.abs(p1x - x),2) + Math.pow(Math.abs(p1y - y),2)  ));
					
					//全ての点が円内に入っているかを判定するので、求められた半径が検索半径よりも大きい場合に処理を抜ける
					if(EgnStaticDataBuffer.getSearchAllPointCheck()){
						// All-points mode: any vertex beyond the radius rejects the segment at
						// once. With the example radius 5, a vertex at (104,103) has distance
						// sqrt(26)≈5.10, truncated to 5, so it still counts as inside.
						if(segHankei <= hankei){
							continue;
						}else{
							entryFlag = false;
							stop = true;
							break;
						}
					}else{
					//一点でも円内に入っていれば登録する
						if(segHankei > hankei){		//外
							entryFlag = false;		

							continue;
						}else{							//内
							entryFlag = true;
							stop = true;
							break;
						}
					}
				}
				
				if(stop)
					break;
			}

			//セグメント番号を次の処理に渡す
			if(entryFlag){
				// Index i is stored rather than the segment, so later drawing looks it up again in
				// whatever layer is current.
				segList.add(new Integer(i));
			}
		}


		
	}
	
	
	////////////////////////////////////////////////////////////////////////////////////
	//マウスモーションアダプタクラス
	////////////////////////////////////////////////////////////////////////////////////
	class MotionAdapter extends MouseMotionAdapter{
		/**
		 * Only while waiting for the edge point does the mouse position become p2 and trigger a
		 * repaint, so the circle follows the cursor.
		 */
		public void mouseMoved(MouseEvent me){
			switch(mode){
			case MODE_FIRST_POINT:
				return;
			case MODE_SECOND_POINT:
				p2x = me.getX();
				p2y = me.getY();

				canvas.repaint();
				
				break;
			}
			
		}
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////////
	//描画
	/////////////////////////////////////////////////////////////////////////////////////////////////
	public void drawZukei(Graphics2D g){
		//検索で選択したものを表示
		if(mode == MODE_FIX && segList.size() > 0){
			disp(g);
		}
		
		
		EgnUtility util = new EgnUtility();

		switch(mode){
		case MODE_FIRST_POINT:
			return;
		case MODE_SECOND_POINT:
			util.drawCross(g, p1x, p1y);
			// p2x is still -1 right after a reset, before the mouse has moved, so only the centre
			// cross is drawn.
			if(p2x == -1)
				return;
			
			Graphics2D g2d = g;
			
			g2d.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_ON);
				
			BasicStroke widthStroke = new BasicStroke(2.0f);

			int saX = Math.abs(p1x - p2x);
			int saY = Math.abs(p1y - p2y);
			int hankei = (int)Math.sqrt(Math.pow(saX, 2) + Math.pow(saY,2));
			
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			g2d.setStroke(widthStroke);
			// The circle is the bounding square of side 2×radius around the centre; outline first,
			// then fill over it.
			g2d.drawArc(p1x - hankei, p1y - hankei, hankei * 2, hankei * 2, 0, 360);

			g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_BLUE);
			g2d.fillArc(p1x - hankei, p1y - hankei, hankei * 2, hankei * 2, 0, 360);

			
			//キャプションを表示
			ArrayList list = new ArrayList();
			// Caption input is the centre then the edge point; the caption is placed at the last
			// point in this list.
			int[] xy1 = {p1x, p1y};
			list.add(xy1);
			int[] xy2 = {p2x, p2y};
			list.add(xy2);
			
			this.drawStringKyoriMenseki(g, list);
			break;
			
		// Fixed mode redraws highlights, the centre cross, the outline only without fill, and the
		// caption.
		case MODE_FIX:
			//正規表示
			if(segList.size() > 0){
				disp(g);
			}
			
			util.drawCross(g, p1x, p1y);

			g2d = g;
			
			//円の描画
			g2d.setRenderingHint(
			        RenderingHints.KEY_ANTIALIASING,
			        RenderingHints.VALUE_ANTIALIAS_ON);
				
			saX = Math.abs(p1x - p2x);
			saY = Math.abs(p1y - p2y);
			hankei = (int)Math.sqrt(Math.pow(saX, 2) + Math.pow(saY,2));

			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			widthStroke = new BasicStroke(2.0f);
			
			g2d.setStroke(widthStroke);
			g2d.drawArc(p1x - hankei, p1y - hankei, hankei * 2, hankei * 2, 0, 360);

			//キャプションを表示
			list = new ArrayList();
			int[] fxy1 = {p1x, p1y};
			list.add(fxy1);
			int[] fxy2 = {p2x, p2y};
			list.add(fxy2);
			
			this.drawStringKyoriMenseki(g, list);

			break;
		}
	}

	//距離／面積　表示
	private void drawStringKyoriMenseki(Graphics g, ArrayList list){
		// The caption treats the distance from kyoriGokeiHUBENY over the two points as the radius
		// in metres and derives circumference and area from it.
		Graphics2D g2d = (Graphics2D)g;
		
		ArrayList myList = new ArrayList();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The point list is deep-copied, so the arrays passed to kyoriGokeiHUBENY are not the ones
		// the caller built.
		myList = (ArrayList)utilutil.deepCopy(list);
		
		EgnUtility util = new EgnUtility();
		double k = util.kyoriGokeiHUBENY(myList);
		
		double hankei = 0;
		String tani = "";
		DecimalFormat decimalFormat = null;
		String hankeiStr = "";
		// Radius above 10,000 m is shown in km with three decimals (12345 → "12.345km"); otherwise
		// in m with one decimal (500 → "500.0m").
		if(k > 10000){
			hankei = k / 1000;
			tani = "km";
			decimalFormat = new DecimalFormat("#,##0.000");

			hankeiStr = decimalFormat.format(hankei) + tani;
		}else{
			hankei = k;
			tani = "m";
			decimalFormat = new DecimalFormat("#,##0.0");
			
			hankeiStr = decimalFormat.format(hankei) + tani;
		}
		
		//長さ
		double enshu = k * 2 * Math.PI;
		tani = "";
		String enshuStr = "";
		// Circumference 2πr uses the same 10,000 m switch; r=500 gives 3141.59 → "3,141.6m".
		if(enshu > 10000){
			enshu = enshu / 1000;
			tani = "km";
			decimalFormat = new DecimalFormat("#,##0.000");
			
			enshuStr = decimalFormat.format(enshu) + tani;
		}else{
			tani = "m";
			decimalFormat = new DecimalFormat("#,##0.0");
			
			enshuStr = decimalFormat.format(enshu) + tani;
		}

		//面積　表示
		tani = "";
		// Area πr² switches to km² at 1,000,000 m²: r=500 gives 785,398.2 → "785,398.2㎡", r=1000
		// gives 3,141,592.65 → "3.142k㎡".
		double menseki = k * k * Math.PI;
		String mensekiStr = "";
		if(menseki >= 1000000){
			menseki = menseki / 1000 / 1000;
			tani = "k㎡";
			decimalFormat = new DecimalFormat("#,##0.000");

			mensekiStr = decimalFormat.format(menseki) + tani;
		}else{
			tani = "㎡";
			decimalFormat = new DecimalFormat("#,##0.0");
			
			mensekiStr = decimalFormat.format(menseki)+ tani;
		}

		
		//描画
		String w = "半径：" +hankeiStr+"、面積：" + mensekiStr + "（周囲長："+enshuStr+"）";

		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke( widthStroke );
		
		// The caption box sits 13 px right and 20 px below the edge point; its width is estimated
		// at 10 px per character.
		int xy[] = (int[])myList.get(myList.size()-1);
		g2d.setColor(Color.BLACK);

		// clearRect blanks the box area before the border and text, so the caption stays readable
		// over the map and circle.
		g2d.clearRect(xy[0]+13, xy[1]+20, w.length() * 10, 18);
		g2d.drawRect(xy[0]+13, xy[1]+20, w.length() * 10, 18);

		g2d.setFont(font01);
		g2d.drawString(w, xy[0]+16, xy[1]+20+14);

	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//検索結果の表示
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private void disp(Graphics2D g){
		//	現在レイヤ情報取得
		int index = EgnStaticDataBuffer.getCurrentLayerIndex();
		// Draws the matches in the style of the current layer's kind; nothing is drawn when no
		// layer is current.
		if(index == -1)
			return;

		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(index);
		if(layerInfo == null){
			return;
		}
			
		//レイヤ種別ごとに表示方法を切り替える
		int kind = layerInfo.getLayerKind();
		switch(kind){
		case EgnStaticDefine.LAYER_KIND_POINT:
			dispPoint(g);
			break;
		case EgnStaticDefine.LAYER_KIND_POLYLINE:
			dispPolyline(g);
			break;
		case EgnStaticDefine.LAYER_KIND_POLYGON:
			dispPolygon(g);
			break;
		// Text layers are highlighted the same way as polygon layers.
		case EgnStaticDefine.LAYER_KIND_TEXT:
			dispPolygon(g);
			break;
		
		// Image, attachment and EXIF layers get round markers at each vertex.
		case EgnStaticDefine.LAYER_KIND_GAZO:
		case EgnStaticDefine.LAYER_KIND_TENPU:
		case EgnStaticDefine.LAYER_KIND_EXIF:
			dispPointPoint(g);
			break;

		}			
	}

	
	//ポイント
	private void dispPoint(Graphics g){
		// If any of the three display parameters has its display flag set, every matched point is
		// shown as a red circle instead of an outline around its symbol.
		Graphics2D g2d = (Graphics2D)g;
			
		g2d.setRenderingHint(
		        RenderingHints.KEY_ANTIALIASING,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		
		
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

		EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		EgnJokenchiParameter jp = (EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");

		boolean redCircle = false;
		
		if(dp != null && dp.getDispFlag())
			redCircle = true;
		
		if(kp != null && kp.getDispFlag())
			redCircle = true;
		
		if(jp != null && jp.getDispFlag())
			redCircle = true;
		
		if(redCircle){
			dispPointPoint(g);
			return;
		}
		
		
		ArrayList segmentList = layerInfo.getSegmentList();			//セグメントリストを取得
		
		
		//ドローインフォ情報を取得
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();

		//青マークを使用するか否かの取得
		String blueMark = (String)drawInfo.getParameter("GPX_BLUE_MARK");

		EgnUtility util = new EgnUtility();

		//セグメントの描画判定
		for(int i = 0; i < segList.size();i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();

			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
			
			ArrayList primitiveList = segment.getPrimitiveList();

			//プリミティブを巡回
			for(Iterator pit=primitiveList.iterator(); pit.hasNext();){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				
				//座標配列の巡回
				for(int k = 0; k < coords.length; k++){
					//キャンバス座標での座標を取得
					Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
					
					// With the blue-mark parameter set to "true", each point gets an 8 px red
					// square drawn from point−5, one pixel outside the 8 px area centred on it.
					if("true".equals(blueMark)){
						int x = point.x - 4;
						int y = point.y - 4;

						g2d.setColor(Color.RED);	//赤
						BasicStroke widthStroke = new BasicStroke( 3.0f );
						g2d.setStroke( widthStroke );
						
						g2d.drawRect(x-1, y-1, 8, 8);
						
					}else{
						//アイコンイメージファイルパスを取得
						EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");
						
						// Otherwise the outline matches the layer's point icon image, centred on
						// the point; with no icon info or no loaded image nothing is drawn for
						// that point.
						if(iconInfo != null){
							String imageFilePath = iconInfo.getIconImageFilePath();

							BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(EgnStaticDataBuffer.getCurrentLayerIndex(), imageFilePath);
							if(buffImage != null){
								int x = point.x - buffImage.getWidth()/2;
								int y = point.y - buffImage.getHeight()/2;

								g2d.setColor(Color.RED);	//赤
								BasicStroke widthStroke = new BasicStroke( 3.0f );
								g2d.setStroke( widthStroke );
								
								g2d.drawRect(x-1, y-1, buffImage.getWidth(), buffImage.getHeight());
								
							}
						}
					}
				}
			}
		}
	}

	//丸で描画
	private void dispPointPoint(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
	
		g2d.setRenderingHint(
		        RenderingHints.KEY_ANTIALIASING,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		
		ArrayList segmentList = layerInfo.getSegmentList();			//セグメントリストを取得

		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		EgnUtility util = new EgnUtility();

		// Marker diameter in pixels, centred on each vertex by subtracting half the size.
		int SIZE = 12;

		//セグメントの判定
		for(int i = 0; i < segList.size();i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();

			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
			
			ArrayList primitiveList = segment.getPrimitiveList();

			//プリミティブを巡回
			for(Iterator pit=primitiveList.iterator(); pit.hasNext();){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				
				//座標配列の巡回
				for(int k = 0; k < coords.length; k++){
					//キャンバス座標での座標を取得
					Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());


					//描画
					//線
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
					// Red outline and red fill are drawn for every vertex of every matched
					// segment.
					g2d.drawArc(point.x - SIZE / 2, point.y - SIZE / 2, SIZE, SIZE, 0, 360);

					//塗り潰し
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
					g2d.fillArc(point.x - SIZE / 2, point.y - SIZE / 2, SIZE, SIZE, 0, 360);
				}
			}
		}
	}
	
	
	//折れ線
	private void dispPolyline(Graphics g){
		Graphics2D g2d = (Graphics2D)g;
	
		g2d.setRenderingHint(
		        RenderingHints.KEY_ANTIALIASING,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList = layerInfo.getSegmentList();						//セグメントリスト
		
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		EgnUtility util = new EgnUtility();

		//セグメントの判定
		for(int i = 0; i < segList.size();i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();
			
			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
			
			ArrayList primitiveList = segment.getPrimitiveList();

			//プリミティブを巡回
			for(Iterator pit=primitiveList.iterator(); pit.hasNext();){
				//座標配列取得
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				
				// Each primitive is drawn as a separate polyline from its own vertices, so a
				// multi-part segment is not joined across parts.
				int xx[] = new int[coords.length];
				int yy[] = new int[coords.length];
				
				for(int k = 0; k < coords.length; k++){
					//キャンバス座標での座標を取得
					Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());

					int x = (int)point.getX();
					int y = (int)point.getY();

					xx[k] = x;
					yy[k] = y;
				}

				//描画
				//線
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
				// Only the line is drawn, in the edit red colour; polylines get no fill.
				g2d.drawPolyline(xx, yy, xx.length);

			}
		}
	
	}
	
	
	//面
	private void dispPolygon(Graphics2D g){
		Graphics2D g2d = g;
	
		g2d.setRenderingHint(
		        RenderingHints.KEY_ANTIALIASING,
		        RenderingHints.VALUE_ANTIALIAS_ON);
		
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList = layerInfo.getSegmentList();						//セグメントリスト
		
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);

		//セグメントの判定
		for(int i = 0; i < segList.size();i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();
			
			EgnSegment segment = (EgnSegment)segmentList.get(segIndex);

			//ポリゴンを描画
			int lineKind = 1;
			// Every matched segment uses the same line kind 1, width 2 and edit-red line and fill
			// colours.
			int lineWidth = 2;
			Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;
			Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;

			EgnDrawPolygon egnPolygon = new EgnDrawPolygon();
			// Polygon drawing is delegated to EgnDrawPolygon with the current layer's kind and the
			// draw panel.
			egnPolygon.drawPolygon(g, EgnStaticDrawParameter.getDrawPanel(), layerInfo.getLayerKind(), segment, lineKind, lineWidth, lineColor, fillColor, false);
		}
	}
}
