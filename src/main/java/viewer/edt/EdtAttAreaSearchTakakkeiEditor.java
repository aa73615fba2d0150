/*
 * Lets the user draw a polygon on the draw panel with the mouse, then selects the current layer's
 * segments that fall inside it and highlights them. Left single clicks add screen vertices, right
 * clicks drop the last one, and mouse moves update a rubber-band cursor point. A left double click
 * with at least three vertices sets status to 9, removes the listeners, fills segList with the
 * matching segment indices, and opens DialogAttSearchArea with that list. drawZukei reads the
 * shared fields xyList, segList, status, moveX and moveY to paint either the in-progress polygon
 * (status 1) or the finished selection (status 9). After a search the listeners stay detached
 * until resetMode is called.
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
import java.math.RoundingMode;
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

public class EdtAttAreaSearchTakakkeiEditor extends EdtAbstractZukeiEditor implements EgnInterfaceAttAreaSearchEditor {
	// フォント設定
	private static String fontKind = "";
	private static int fontType = java.awt.Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font( fontKind, fontType, fontSize );
	
	/**
	 * Registers both listeners on the given panel right away, so the editor reacts to clicks as
	 * soon as it is constructed.
	 */
	public EdtAttAreaSearchTakakkeiEditor(EgnAbstractDrawPanel can){
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
		canvas.addMouseMotionListener(mouseMotion);
	}
	private EgnAbstractDrawPanel canvas;

	// ---------------------------------
	// Listener系
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Both listener fields are kept after removal so resetMode and myRemoveListener can detach the
	 * exact instances that were added.
	 */
	private MotionAdapter mouseMotion = new MotionAdapter();

	// 状態変数
	private int status = 9;
	// 補助座標リスト
	private ArrayList xyList = new ArrayList();
	// 補助変数
	private int moveX = -1;
	/**
	 * moveX and moveY hold the last cursor position, or -1/-1 when no cursor has been tracked
	 * since the list became empty; drawZukei treats -1/-1 at one vertex as "show only a cross".
	 */
	private int moveY = -1;

	// **************************************************
	// メソッド
	// **************************************************

	/**
	 * 再初期化メソッド
	 */
	public void resetMode() {
		// Status 9 with an empty xyList makes drawZukei return at once, so the panel shows nothing
		// from this editor after the reset.
		status = 9;
		moveX = -1;
		moveY = -1;

		// 初期化
		segList.clear();

		// 補助座標リストのリセット
		xyList.clear();
		
		// 多角形内属性一覧再表示フラグをfalseに設定する
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		p.setAttSearchDispOneFlag(false);
		
		// リスナのリセット(複数起動を防ぐ)
		if (mouseAdapter != null) {
			// Removes the old pair before adding a new one, so at most one pair of this editor's
			// listeners is registered, whether or not a finished search already detached them.
			canvas.removeMouseListener(mouseAdapter);
			mouseAdapter = null;
		}
		mouseAdapter = new MouseEventAdapter();
		canvas.addMouseListener(mouseAdapter);
		if (mouseMotion != null) {
			canvas.removeMouseMotionListener(mouseMotion);
			mouseMotion = null;
		}
		mouseMotion = new MotionAdapter();
		canvas.addMouseMotionListener(mouseMotion);
		canvas.repaint();
	}

	// リスナの削除
	public void removeListener() {
		// Detaches the mouse listeners and clears the panel's redisplay flag; unlike resetMode it
		// keeps xyList and segList, so a finished selection can still be drawn.
		myRemoveListener();
		
		// 多角形内属性一覧再表示フラグをfalseに設定する
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		p.setAttSearchDispOneFlag(false);	
	}
	/**
	 * Only detaches; the fields keep their instances, so calling this twice is harmless and
	 * resetMode can still remove them.
	 */
	private void myRemoveListener() {
		// リスナーのリセット
		if (mouseAdapter != null) {
			canvas.removeMouseListener(mouseAdapter);
		}
		if (mouseMotion != null) {
			canvas.removeMouseMotionListener(mouseMotion);
		}
	}

	/**
	 * 自身のエディターインスタンスを返す
	 */
	public EdtAttAreaSearchTakakkeiEditor getEditorInstance() {
		return this;
	}

	// ************************************************************
	// マウスクリックアダプタ
	// ************************************************************
	class MouseEventAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent me) {
		}

		/**
		 * A double click arrives as a click with count 1 followed by one with count 2. The first
		 * click adds a vertex, and the second runs the search, because the count-2 click skips the
		 * single-click branch.
		 */
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			// シングルクリック
			if ((me.getClickCount() == 1) || btn == MouseEvent.BUTTON3) {
				if (btn == MouseEvent.BUTTON1) {
					// A click on exactly the same pixel as an existing vertex is ignored, so the
					// polygon never gets a zero-length edge from a repeated click.
					for (int i = 0; i < xyList.size(); i++) {
						int[] xy = (int[])xyList.get(i);
						// 重複座標チェック
						if (xy[0] == me.getX() && xy[1] == me.getY()) {
							return;
						}
					}
					int[] xy = new int[2];
					xy[0] = me.getX();
					xy[1] = me.getY();
					xyList.add(xy);
					// Status 1 switches drawZukei to the in-progress drawing mode.
					status = 1;
					// 再描画
					canvas.repaint();
				} else if (btn == MouseEvent.BUTTON3) {
					// 右クリックで最後の頂点を取り消す
					if (xyList.size() > 0) {
						// A right click on an empty list changes nothing but still repaints.
						xyList.remove(xyList.size() - 1);
					}
					// Clearing the cursor position here means that, after the next first click,
					// only a cross is drawn until the mouse moves.
					if (xyList.size() == 0) {
						moveX = -1;
						moveY = -1;
					}
					// 再描画
					canvas.repaint();
				}
			}
			
			// 多角検索実行
			if (btn == MouseEvent.BUTTON1 && me.getClickCount() >= 2) {
				// 頂点が無いか、頂点が3未満なら指定ミスとする
				if (xyList == null) {
					return;
				}
				// Fewer than three vertices cannot enclose an area, so the double click is ignored
				// and the listeners stay active for more input.
				if (xyList.size() < 3) {
					return;
				}

				// 取得した座標情報でセグメントをピックアップする
				status = 9;
				// リスナのリムーブ
				myRemoveListener();
				// 再描画
				canvas.repaint();
				// 選択したセグメントインデックスを取得
				entrySegIndex();
				
				// ダイアログのオブジェクトの生成
				int layerIndex =  EgnStaticDataBuffer.getCurrentLayerIndex();
				// If the layer is missing, the method returns with the listeners already removed;
				// resetMode is then needed to draw again.
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
				if (layer == null) {
					return;
				}
				// The dialog gets segList itself, the same list drawZukei uses for highlighting,
				// together with this editor.
				DialogAttSearchArea dialog = new DialogAttSearchArea(EgnStaticDrawParameter.getJFrame(),
						"多角形内属性データ一覧（レイヤ名：" + layer.getLayerName() + "）", getEditorInstance(), segList);
				dialog = null;
			}
		}
	}

	/**
	 * Holds Integer indices into the current layer's segment list; the disp methods look segments
	 * up by these indices, so they assume that list has not changed since the search.
	 */
	private ArrayList segList = new ArrayList(); 
	
	/**
	 * Each vertex of every primitive is converted to panel coordinates and tested against the
	 * screen polygon. In all-points mode, one outside vertex rejects the segment. Otherwise, one
	 * inside vertex accepts it.
	 */
	private void entrySegIndex() {
		// 多角形作成
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		// Returning here leaves segList as it was, because the clear happens further down.
		if (layerInfo == null) {
			return;
		}
		ArrayList segmentList = layerInfo.getSegmentList();
		// The polygon is built in screen pixels, so segment coordinates must be converted to the
		// same space before containment tests.
		Polygon polygon = new Polygon();
		for (int i = 0; i < xyList.size(); i++) {
			int[] xy = (int[])xyList.get(i);
			polygon.addPoint(xy[0], xy[1]);
		}
		
    	// 処理：全点チェック時はすべての点がPolygon内、それ以外は1点でもPolygon内ならHitとする
    	// 存在するセグメントを検索しグラフィック座標系への変換をおこなう
		segList.clear();
		EgnUtility util = new EgnUtility();
    	for(int i = 0; i < segmentList.size(); i++){
    		EgnSegment segment = (EgnSegment)segmentList.get(i);
    		ArrayList primitiveList = segment.getPrimitiveList();
    		// 多角形の範囲にあるセグメントを抽出するフラグ
    		boolean entryFlag = true;
    		// 外界座標系からグラフィック座標系の変換をおこなう
    		exit :
    		for(Iterator pit = primitiveList.iterator(); pit.hasNext(); ) {
    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
    			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
    			// エントリフラグのON/OFF判定
    			for(int k = 0; k < coords.length; k++) {
    				// 座標系の変換(Inner座標系からGraphics座標系)
        	    	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
    				int x = (int)point.getX();
    				int y = (int)point.getY();
    				// Example: a segment with vertices inside, inside, outside is rejected in
    				// all-points mode at the third vertex, but accepted in the other mode at the
    				// first.
    				if (EgnStaticDataBuffer.getSearchAllPointCheck()) {
    					if (!polygon.contains(x, y)) {
    						entryFlag = false;
    						break exit;
    					}
    				} else {
    					if (polygon.contains(x, y)) {
    						entryFlag = true;
    						break exit;
    					}
    					// Each outside vertex resets the flag, so a segment only ends up true in
    					// this mode after an inside hit. A segment with no vertices keeps the
    					// initial true in both modes.
    					entryFlag = false;
    				}
    			}
    		}
    		// エントリーフラグがON(true)ならエントリー対象とする
    		if (entryFlag) {
    			// Indices are stored in segment-list order, so segList is ascending.
    			segList.add(new Integer(i));	
    		}
    	}
	}

	class MotionAdapter extends MouseMotionAdapter {
		/**
		 * Motion before the first vertex is ignored, so no rubber-band line is drawn from a
		 * nonexistent start point.
		 */
		public void mouseMoved(MouseEvent me) {
			if (xyList.size() == 0)
				return;
			moveX = me.getX();
			moveY = me.getY();
			canvas.repaint();
		}
	}

	/**
	 * 描画処理
	 */
	public void drawZukei(Graphics2D g) {
		// Drawing needs at least one vertex in either status; the empty case is the normal idle
		// state after construction or resetMode.
		if (xyList == null) {
			System.out.println("EdtAttAreaSearchTakakkeiEditor: drawZukei() xyList == null RETUNR");
			return;
		}
		if (xyList.size() == 0) {
			System.out.println("EdtAttAreaSearchTakakkeiEditor: drawZukei() xyList.size() == 0 RETUNR");
			return;
		}
		// In status 1 the drawing depends on the vertex count: one vertex gives a cross or a line
		// to the cursor, two give a line or a triangle, and three or more give a filled polygon
		// closed through the cursor.
		if (status == 1) {
			if (xyList.size() == 1) {
				if (moveX == -1 && moveY == -1) {
					int[] xy = (int[])xyList.get(0);
					int[] x = new int[2];
					int[] y = new int[2];
					x[0] = xy[0];
					y[0] = xy[1];

					g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					EgnUtility util = new EgnUtility();
					util.drawCross(g, xy[0], xy[1]);
				} else {
					int[] xy = (int[])xyList.get(0);
					int[] x = new int[2];
					int[] y = new int[2];
					x[0] = xy[0];
					y[0] = xy[1];
					x[1] = moveX;
					y[1] = moveY;
					g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					drawKukeiKyori1Point(g);
				}
			} else if (xyList.size() == 2) {
				int[] xy1 = (int[])xyList.get(1);
				// Right after the second click, the last tracked cursor usually sits on that
				// vertex, so only the two-point line is drawn; once the mouse moves, a triangle
				// closed through the cursor appears.
				if (xy1[0] == moveX && xy1[1] == moveY)
					drawKukeiKyori2Point(g);
				else
					drawKukeiMenseki(g);
			} else {
				drawKukeiMenseki(g);
			}
		}
		
		// Status 9 with vertices means a search has finished: the selected segments are
		// highlighted first, then the confirmed polygon and its label are drawn over them.
		if (status == 9) {
			// レイヤの表示タイプを判定し図形の描画を行う
			disp(g);
			Graphics2D g2d = g;
			BasicStroke widthStroke = new BasicStroke(2.0f);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.setStroke(widthStroke);
			// The outline uses only the stored vertices, with no cursor point, because the polygon
			// is already confirmed.
			Polygon polygon = new Polygon();
			for (int i = 0; i < xyList.size(); i++) {
				int[] xy = (int[])xyList.get(i);
				polygon.addPoint(xy[0], xy[1]);
			}
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			g2d.draw(polygon);
			// 距離、面積を表示
			drawStringKyoriMenseki(g, xyList);
			return;
		}
	}

	// ----------------------------------------
	// ★距離測定関係
	// ----------------------------------------
	/**
	 *
	 * 1点目指定後 (カーソル位置までの線)
	 *
	 */
	private void drawKukeiKyori1Point(Graphics g) {
		// Draws the rubber-band edge from the first vertex to the cursor, with a cross at each
		// end.
		Graphics2D g2d = (Graphics2D) g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(widthStroke);
		int[] xy0 = (int[])xyList.get(0);
		int[] xy1 = new int[2];
		xy1[0] = moveX;
		xy1[1] = moveY;
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawLine(xy0[0], xy0[1], xy1[0], xy1[1]);
		EgnUtility util = new EgnUtility();
		util.drawCross(g, xy0[0], xy0[1]);
		util.drawCross(g, xy1[0], xy1[1]);
	}

	/**
	 *
	 * 2点目指定後 (2点間の線)
	 *
	 */
	private void drawKukeiKyori2Point(Graphics g) {
		// Draws the two stored vertices with a line between them; the cursor is not used.
		Graphics2D g2d = (Graphics2D) g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(widthStroke);
		int[] xy0 = (int[])xyList.get(0);
		int[] xy1 = (int[])xyList.get(1);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawLine(xy0[0], xy0[1], xy1[0], xy1[1]);
		EgnUtility util = new EgnUtility();
		util.drawCross(g, xy0[0], xy0[1]);
		util.drawCross(g, xy1[0], xy1[1]);
	}
	/**
	 * The cursor point is appended last, so the shape closes from the last vertex through the
	 * cursor back to the first; the label is drawn after the fill so it stays on top.
	 */
	private void drawKukeiMenseki(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(widthStroke);
		g.setColor(new Color(255, 40, 40, 180));
		// ポリゴンの作成
		Polygon polygon = new Polygon();
		for (int i = 0; i < xyList.size(); i++) {
			int[] xy = (int[])xyList.get(i);
			polygon.addPoint(xy[0], xy[1]);
		}
		polygon.addPoint(moveX, moveY);
		// 多角形の表示
		// ------ 線の表示 -----
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.draw(polygon);
		// ------ 塗りつぶし ------
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_BLUE);
		g2d.fill(polygon);
		// 距離、面積を表示
		drawStringKyoriMenseki(g, xyList);
	}

	/**
	 * 距離面積の表示
	 *
	 * @param g
	 * @param list
	 */
	private void drawStringKyoriMenseki(Graphics g, ArrayList list) {
		// Builds a vertex list, computes perimeter and area from it, formats both with units, and
		// draws them in a boxed label beside the last point of that list.
		Graphics2D g2d = (Graphics2D) g;
		
		// (1)表示文字列の面積、周囲長用の配列を作成する
		ArrayList myList = new ArrayList();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Works on a deep copy so that appending the cursor point below never changes xyList.
		myList = (ArrayList)utilutil.deepCopy(list);
		
		// (2)確定前(status != 9)のときはカーソル位置を配列に追加する
		if (status != 9) {
			int[] xy = new int[2];
			xy[0] = moveX;
			xy[1] = moveY;
			// While drawing, the cursor counts as a vertex, so the numbers update live as the
			// mouse moves.
			myList.add(xy);
		}
		
		// (3)周囲長・面積を求める
		EgnUtility util = new EgnUtility();
		double kyoriGokei = util.kyoriGokeiHUBENY(myList);
		DecimalFormat decimalFormat = null;
		String kyoriGokeiStr = "";
		String tani1 = "";
		// Example: 12345.6 exceeds 10000, so it becomes 12.3456 and formats as "12.346km"; 987.66
		// stays in metres as "987.7m".
		if (kyoriGokei > 10000) {
			kyoriGokei = kyoriGokei / 1000d;
			tani1 = "km";
			decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			kyoriGokeiStr = decimalFormat.format(kyoriGokei);
		} else {
			tani1 = "m";
			decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			kyoriGokeiStr = decimalFormat.format(kyoriGokei);			
		}
		String dispMsg = "";
		// 面積を計測できたかのフラグ（枠幅の切り替えに使う）
		boolean mflag = true;
		// 周囲長が指定可能距離を超えている場合は計測不可
		if (!util.kankakuCheck(myList)) {
			dispMsg = "（計測可能な範囲の６度（緯度・経度）を超えている）";
			mflag = false;
		} else if (!util.keidoLimitCheck(myList)) {
			dispMsg = "（北緯８０度、南緯８０度を超えている）";
			mflag = false;
		} else {
			String mensekiStr = "";
			String tani2 = "";
			double menseki = util.mensekiKeisanUTM(myList);
			// Example: 25,000,000 is at least 10,000,000, so it is divided by 1,000,000 and shown
			// as "25.0k㎡"; smaller values stay in ㎡ with one decimal.
			if (menseki >= 10000000) {
				menseki = menseki / 1000d / 1000d;
				tani2 = "k㎡";
				decimalFormat = new DecimalFormat("#,##0.0");
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
				mensekiStr = decimalFormat.format(menseki);
			} else {
				tani2 = "㎡";
				decimalFormat = new DecimalFormat("#,##0.0");
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
				mensekiStr = decimalFormat.format(menseki);				
			}
			dispMsg = mensekiStr + tani2;
		}
				
		String w = "面積：" + dispMsg + "\u3000周囲長：" + kyoriGokeiStr + tani1;
		// タイトルの描画
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		// The last list entry is the cursor while drawing and the final vertex after confirmation,
		// so the label follows that point.
		int[] xy = (int[])myList.get(myList.size() - 1);
		g2d.setColor(Color.BLACK);
		if (mflag) {
			// The box width is estimated from the character count, 10 px per character, or 12 px
			// when the longer message text is shown. clearRect wipes the area under the label
			// before the frame and text are drawn.
			g2d.clearRect(xy[0] + 13, xy[1] + 20, w.length() * 10, 18);
			g2d.drawRect(xy[0] + 13, xy[1] + 20, w.length() * 10, 18);
		} else {
			g2d.clearRect(xy[0] + 13, xy[1] + 20, w.length() * 12, 18);
			g2d.drawRect(xy[0] + 13, xy[1] + 20, w.length() * 12, 18);	
		}
		g2d.setFont(font01);
		// The baseline at y+34 puts the 12-pt text inside the 18-px box that starts at y+20.
		g2d.drawString(w, xy[0] + 16, xy[1] + 34);
	}
	
    /**
     * Chooses the highlight style by the current layer's kind: point layers use dispPoint,
     * polyline layers use dispPolyline, polygon and text layers use dispPolygon, and the three
     * image-like kinds use circles. Other kinds draw nothing.
     */
    private void disp(Graphics2D g) {
    	// 選択レイヤを取得する
    	// レイヤの表示タイプを判断し、表示を行う
    	int index =  EgnStaticDataBuffer.getCurrentLayerIndex();
    	if (index == -1) {return;}
    	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(index);
    	if (layerInfo == null) {return;}
    	switch (layerInfo.getLayerKind()) {
    	case EgnStaticDefine.LAYER_KIND_POINT: dispPoint(g); break;
    	case EgnStaticDefine.LAYER_KIND_POLYLINE: dispPolyline(g); break;
    	case EgnStaticDefine.LAYER_KIND_POLYGON: dispPolygon(g); break;
    	case EgnStaticDefine.LAYER_KIND_TEXT: dispPolygon(g); break;
    	case EgnStaticDefine.LAYER_KIND_GAZO: dispPointPoint(g); break;
    	case EgnStaticDefine.LAYER_KIND_TENPU: dispPointPoint(g); break;
    	case EgnStaticDefine.LAYER_KIND_EXIF: dispPointPoint(g); break;
    	}    	
    }
    
    /**
     * Point layers are marked either by an 8×8 red square or by a red frame the size of the
     * layer's icon. If any theme parameter has its display flag on, red circles are used instead.
     */
    private void dispPoint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    	// 段階・項目値・条件値パラメータの確認
    	EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
    	EgnKomokuchiParameter kp = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
    	EgnJokenchiParameter jp = (EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");
    	boolean redCircle = false;
    	if (dp != null) {
    		if(dp.getDispFlag()) {
    			redCircle = true;	
    		}
    	}
    	if (kp != null) {
    		if (kp.getDispFlag()) {
    			redCircle = true;	
    		}
    	}
    	if (jp != null) {
    		if (jp.getDispFlag()) {
    			redCircle = true;	
    		}
    	}
    	// With a theme display active, the icon-sized frame is not used and the circle marker is
    	// drawn instead.
    	if (redCircle) {
    		dispPointPoint(g);
    		return;
    	}
    	ArrayList segmentList = layerInfo.getSegmentList();
    	EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
    	String blueMark = (String)drawInfo.getParameter("GPX_BLUE_MARK");
    	// 抽出済みセグメントの点を強調表示する
		EgnUtility util = new EgnUtility();
    	for(int i = 0; i < segList.size(); i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();
    		EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
    		ArrayList primitiveList = segment.getPrimitiveList();

    		for(Iterator pit = primitiveList.iterator(); pit.hasNext(); ) {
    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
    			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
    			for(int k = 0; k < coords.length; k++) {
    				// 座標系の変換(Inner座標系からGraphics座標系)
        	    	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
        	    	// The square's corner is at point minus 5 on each axis, so an 8-px square sits
        	    	// centred on the point.
        	    	if ("true".equals(blueMark)) {
        	    		int x = (int)point.getX() - 4;
        	    		int y = (int)point.getY() - 4;
           	            g2d.setColor(Color.RED);
           	            BasicStroke widthStroke = new BasicStroke(3.0f);
           	            g2d.setStroke(widthStroke);
           	    		g2d.drawRect(x - 1, y - 1, 8, 8);
        	    	} else {
        	    		// アイコン画像の取得
        	    		EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");
        	    		if (iconInfo != null) {
        	        		String imageFilePath = iconInfo.getIconImageFilePath();
        	            	BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(EgnStaticDataBuffer.getCurrentLayerIndex(), imageFilePath);
        	            	if (buffImage != null) {
        	            		int x = (int)point.getX();
        	            		int y = (int)point.getY();
        	            		// Centering the frame on the point matches an icon drawn centred
        	            		// there. Example: a 16×16 icon at (100,50) gives a frame starting
        	            		// at (91,41).
        	            		x = x - (buffImage.getWidth() / 2);
        	            		y = y - (buffImage.getHeight() / 2);
        	            		g2d.setColor(Color.RED);
               	                BasicStroke widthStroke = new BasicStroke(3.0f);
               	                g2d.setStroke(widthStroke);
               	                g2d.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());	
        	            	}
        	    		}
        	    	}
    			}
    		}
    	}
    }
    
    private void dispPointPoint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	// 表示処理 PointPoint(円)用パラメータ ---
    	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    	ArrayList segmentList = layerInfo.getSegmentList();
    	BasicStroke widthStroke = new BasicStroke(2.0f);
    	g2d.setStroke(widthStroke);

    	// --- 抽出済みセグメントの点を円で表示する
        EgnUtility util = new EgnUtility();
    	// drawArc and fillArc take a bounding box, so offsetting by SIZE/2 = 6 centres a 12-px
    	// circle on the point; the fill is drawn after the outline.
    	int SIZE = 12;
    	for(int i = 0; i < segList.size(); i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();
    		EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
    		ArrayList primitiveList = segment.getPrimitiveList();

    		for(Iterator pit = primitiveList.iterator(); pit.hasNext(); ) {
    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
    			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
    			for(int k = 0; k < coords.length; k++) {
    				// 座標系の変換(Inner座標系からGraphics座標系)
        	    	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
            		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
            		g2d.drawArc(point.x - SIZE / 2, point.y - SIZE / 2, SIZE, SIZE, 0, 360);
            		g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
            		g2d.fillArc(point.x - SIZE / 2, point.y - SIZE / 2, SIZE, SIZE, 0, 360);
    			}
    		}
    	}
    }
	
	/**
	 * Each primitive becomes its own red polyline in panel coordinates, so a segment with several
	 * primitives is drawn as separate lines.
	 */
	private void dispPolyline(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	// 表示処理 Polyline用パラメータ ---
    	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    	ArrayList segmentList = layerInfo.getSegmentList();
    	BasicStroke widthStroke = new BasicStroke(2.0f);
    	g2d.setStroke(widthStroke);

		// 抽出済みセグメントを描画する
		EgnUtility util = new EgnUtility();
    	for(int i = 0; i < segList.size(); i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();
    		EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
    		ArrayList primitiveList = segment.getPrimitiveList();

    		for(Iterator pit = primitiveList.iterator(); pit.hasNext(); ) {
    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
    			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
    			int[] xx = new int[coords.length];
    			int[] yy = new int[coords.length];
    			for(int k = 0; k < coords.length; k++) {
    				// 座標系の変換(Inner座標系からGraphics座標系)
        	    	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
    				int x = (int)point.getX();
    				int y = (int)point.getY();
    				xx[k] = x;
    				yy[k] = y;
    			}
        		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        		g2d.drawPolyline(xx, yy, xx.length);
    		}
    	}
	}
	
	/**
	 * Each selected segment is drawn through EgnDrawPolygon with a fixed red line and fill at
	 * width 2, passing the layer kind so text layers go through the same routine.
	 */
	private void dispPolygon(Graphics2D g) {
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	// 表示処理 Polygon用パラメータ ---
    	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
    	ArrayList segmentList = layerInfo.getSegmentList();
    	BasicStroke widthStroke = new BasicStroke(2.0f);
    	g2d.setStroke(widthStroke);

		// 抽出済みセグメントを描画する
    	for(int i = 0; i < segList.size(); i++){
			Integer intObj = (Integer)segList.get(i);
			int segIndex = intObj.intValue();
    		EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
        	int lineKind = 1;
           	int lineWidth = 2;
        	Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;
           	Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
        	EgnDrawPolygon egnPolygon = new EgnDrawPolygon();
        	egnPolygon.drawPolygon(g, EgnStaticDrawParameter.getDrawPanel(), layerInfo.getLayerKind(), 
        			segment, lineKind, lineWidth, lineColor, fillColor, false);
    	}
	}
}
