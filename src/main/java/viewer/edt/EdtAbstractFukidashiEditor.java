/*
 * Draws speech-bubble annotations. Multi-line text becomes glyph shapes stacked in equal-height
 * rows, boxed by their combined bounding rectangle and joined by a leader line from an anchor
 * point to the nearest corner of that rectangle. connectLine picks and draws that leader and
 * stores the chosen corner in connectPointX/Y, the only instance state, read back through the
 * getters. drawFukidashi lays text out from a top-left origin, while drawFukidashi2 relies on
 * createFukidashiShapes, which measures the text once and lays it out again so a chosen corner
 * sits on the anchor. drawPrimitive01 and drawPrimitive02 render a stored primitive from its
 * parameters and five vertex coordinates, shifted by a move offset, and differ only in whether the
 * anchor moves with the box.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnUtility;

public abstract class EdtAbstractFukidashiEditor extends EdtAbstractZukeiEditor{

	/**
	 * ラインを引く際の始点を矩形の上下左右のいずれかに変換した位置。
	 */
	private int connectPointX = 0;

	/**
	 * ラインを引く際の始点を矩形の上下左右のいずれかに変換した位置。
	 */
	private int connectPointY = 0;

	/**
	 * 接続点の選択 左上
	 */
	public static final int CONNECT_POINT_LEFT_UP = 0;

	/**
	 * 接続点の選択 右上
	 */
	public static final int CONNECT_POINT_RIGHT_UP = 1;

	/**
	 * 接続点の選択 右下
	 */
	public static final int CONNECT_POINT_RIGHT_DOWN = 2;

	/**
	 * 接続点の選択 左下
	 */
	public static final int CONNECT_POINT_LEFT_DOWN = 3;

	/**
	 * 矩形の移動タイプ
	 *  移動しない
	 */
	public static final int MODE_MOVE_NON = 0;

	/**
	 * 矩形の移動タイプ
	 *  線(コネクションライン)、四角形(吹き出し領域)、文字列を移動する
	 */
	public static final int MODE_MOVE_ALL = 1;

	/**
	 * 矩形の移動タイプ
	 * 矩形(四角形)だけを移動する。線(コネクションライン)、四角形(吹き出し領域)は移動しない
	 */
	public static final int MODE_MOVE_POLYGON = 2;

	/**
     * 渡された図形の外接矩形の最寄りの角へ線を引くための関数
	 * @param g2d
	 * @param px 線の始点
	 * @param py 線の始点
	 * @param shapes  図形の配列。全要素の外接矩形を求めて線を引く
	 *
	 * @return 上下左右のいずれかの接続点。すなわち、
	 *         0:左上
	 *         1:右上
	 *         2:右下
	 *         3:左下
	 *         矩形が求まらない場合は-1
	 *
	 */
	public int connectLine(Graphics2D g2d,int px,int py,Shape[] shapes){
		// A null array yields -1 without touching the graphics context or the stored connection
		// point.
		if(shapes == null){
			return -1;
		}

		// -9999 marks that no bounds have been found yet; the first non-null shape sets all four
		// values and later shapes can only widen the box. Null entries, such as blank text rows,
		// are skipped.
		int lux = -9999;
		int luy = -9999;
		int rdx = -9999;
		int rdy = -9999;
		for(int i=0;i<shapes.length;i++){
			if(shapes[i] != null){
				if (lux == -9999){
					lux = (int)shapes[i].getBounds().getMinX();
					luy = (int)shapes[i].getBounds().getMinY();
					rdx = (int)shapes[i].getBounds().getMaxX();
					rdy = (int)shapes[i].getBounds().getMaxY();
				} else {
					if (lux > (int)shapes[i].getBounds().getMinX()){
						lux = (int)shapes[i].getBounds().getMinX();
					}
					if (luy > (int)shapes[i].getBounds().getMinY()){
						luy = (int)shapes[i].getBounds().getMinY();
					}
					if (rdx < (int)shapes[i].getBounds().getMaxX()){
						rdx = (int)shapes[i].getBounds().getMaxX();
					}
					if (rdy < (int)shapes[i].getBounds().getMaxY()){
						rdy = (int)shapes[i].getBounds().getMaxY();
					}
				}
			}
		}

		// Catches both an array with no non-null shapes (all four values still -9999) and a box of
		// zero height; in either case nothing is drawn.
		if(rdy <= luy){
			return -1;
		}

		//lux,luy,rdx,rdyは矩形の最外部の点の値を算出出来た

		//距離を計算する。
		//lux,luyとの距離、rdx,luyとの距離、rdx,rdyとの距離、lux,rdyとの距離を求めてその中の最小値の点
		double len[] = new double[4];
		// Euclidean distance from the start point to each corner, clockwise from the top-left.
		// Example: box (10,20)-(110,70) and start (0,100) give about 80.6, 136.0, 114.0 and 31.6,
		// so the bottom-left corner wins.
		len[0] = Math.sqrt(Math.pow(Math.abs(px - lux),2)+Math.pow(Math.abs(py - luy),2));
		len[1] = Math.sqrt(Math.pow(Math.abs(px - rdx),2)+Math.pow(Math.abs(py - luy),2));
		len[2] = Math.sqrt(Math.pow(Math.abs(px - rdx),2)+Math.pow(Math.abs(py - rdy),2));
		len[3] = Math.sqrt(Math.pow(Math.abs(px - lux),2)+Math.pow(Math.abs(py - rdy),2));

		//最小値の点を選択する
		int idx = 0;
		double min = 0;
		// The strict comparison keeps the earlier corner on a tie, so a start point equidistant
		// from two corners resolves in clockwise order from the top-left.
		for(int i=0;i<4;i++){
			if(i==0){
				idx=0;
				min= len[0];
			} else {
				if(min > len[i]){
					idx = i;
					min = len[i];
				}
			}
		}

		//各吹き出しの接続点を選択する
		int connectPoint= -1;//接続点
		int x = 0;
		int y = 0;
		// idx is always 0 to 3 here, so connectPoint always becomes one of the four constants; -1
		// comes only from the early returns.
		switch(idx){
			case 0://左上
				x=lux;
				y=luy;
				connectPoint =  CONNECT_POINT_LEFT_UP;
				break;
			case 1://右上
				x=rdx;
				y=luy;
				connectPoint =  CONNECT_POINT_RIGHT_UP;
				break;
			case 2://右下
				x=rdx;
				y=rdy;
				connectPoint =  CONNECT_POINT_RIGHT_DOWN;
				break;
			case 3://左下
				x=lux;
				y=rdy;
				connectPoint =  CONNECT_POINT_LEFT_DOWN;
				break;
		}
	    	// Line width kind (2,1), dark gray and antialiasing stay set on g2d after the call, so
	    	// anything the caller draws next inherits them.
	    	EgnUtility util = new EgnUtility();
		//線を描く。
		util.setLineWidthKind(g2d,2,1);
		g2d.setColor(Color.DARK_GRAY);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.drawLine(px,py,x,y);

		// Records the corner so that getConnectPointX/Y report where the last leader line ended.
		setConnectPoint(x, y);

		return connectPoint;
	}

	/**
	 * ラインを引く際の始点を矩形の上下左右のいずれかに変換した位置をメンバ変数に設定する。
	 * @param x
	 * @param y
	 */
	public void setConnectPoint(int x,int y){
		this.connectPointX = x;
		this.connectPointY = y;
	}

	/**
	 * 接続点のX座標を返す。
	 * @return  ラインを引く際の始点を矩形の上下左右のいずれかに変換した位置のX方向の値
	 */
	public int getConnectPointX(){
		return this.connectPointX;
	}
	/**
	 * 接続点のY座標を返す。
	 * @return ラインを引く際の始点を矩形の上下左右のいずれかに変換した位置のY方向の値
	 */
	public int getConnectPointY(){
		return this.connectPointY;
	}

	/**
	 * 図形の外接矩形の角のうち、指定点に最も近い角を返す。
	 */
	private Point nearestCorner(Shape[] shapes, int px, int py){
		// Builds the same union box as connectLine and makes the same nearest-corner choice, but
		// draws nothing; shapes must be a non-null array. drawPrimitive01/02 use it to seed rx/ry
		// before their optional box branch.
		Rectangle r = null;
		for(int i=0;i<shapes.length;i++){
			if(shapes[i] != null){
				r = (r == null) ? shapes[i].getBounds() : r.union(shapes[i].getBounds());
			}
		}
		// With no non-null shape the result is (0,0), so callers always receive a Point.
		if(r == null){
			return new Point(0, 0);
		}
		int x1 = (int)r.getMinX();
		int y1 = (int)r.getMinY();
		int x2 = (int)r.getMaxX();
		int y2 = (int)r.getMaxY();
		int[][] c = {{x1,y1},{x2,y1},{x2,y2},{x1,y2}};
		Point res = null;
		double best = 0;
		for(int i=0;i<4;i++){
			double d = Math.sqrt(Math.pow(px - c[i][0],2)+Math.pow(py - c[i][1],2));
			// res == null forces the first corner in, and after that only a strictly smaller
			// distance replaces it, so ties keep the earlier corner, as in connectLine.
			if(res == null || best > d){
				best = d;
				res = new Point(c[i][0], c[i][1]);
			}
		}
		return res;
	}


	/**
	 * 渡された文字列を図形として変換、描画する。
	 * @param g2d
	 * @param layerInfo
	 * @param tomei 透明か否か
	 * @param fusenshiColor 付箋紙の色
	 * @param inString 複数行の文字列
	 * @param px 1行目の文字列開始位置 X座標方向
	 * @param py 1行目の文字列開始位置 Y座標方向
	 * @param mx 文字列エリアの終了位置 X座標方向
	 * @param my 文字列エリアの終了位置 Y座標方向。pyとの差を行数で割って各行の文字の大きさを決定する
	 * @return 文字列の各行から生成したShape
	 *
	 */
	public Shape[] drawFukidashi(Graphics2D g2d,EgnLayer layerInfo,
    			boolean tomei,
    			Color fusenshiColor,
    			String inString,
    			int px,
    			int py,
    			int mx,
    			int my
	){
		// Null or whitespace-only text returns null before any drawing. This also guarantees at
		// least one line, so the division by the line count below is never by zero.
		if(inString == null){
			return null;
		}
    		String w = inString;
    		w= w.trim();
    		if ("".equals(w)){
    			return null;
    		}
		//文字列を改行で分割する。
		String[] lines = inString.split("\n");
		if(inString == null){
			return null;
		}
		// split drops trailing empty strings; trimming each line also strips a '\r' left over from
		// CRLF text.
		for(int i=0;i<lines.length;i++){
			lines[i] = lines[i].trim();
		}

		EgnUtility util = new EgnUtility();

		//改行の数から1行のサイズを決定する。
		int lcnt = 0;
		Shape[] shape3 = null;
		lcnt = lines.length;
		// Integer row height: the vertical span is shared evenly across rows. Example: py=100,
		// my=160 and three lines give sizeY 20 and rows at y 100, 120 and 140; any remainder is
		// dropped, and my < py gives a negative height.
		int sizeY = (my-py) / lcnt;
		//文字列の各行を文字列Shapeに変換する
		shape3 = new Shape[lcnt];
		for(int i=0;i<lcnt;i++){
			String work = lines[i];
			work= work.trim();
			// Blank lines stay as null entries so later lines keep their row position; every loop
			// below skips nulls.
			if ("".equals(work)){
				shape3[i] = null;
			} else {
				shape3[i] = util.createDrawShapeString(layerInfo,sizeY,0,px,py+(sizeY*i),
						work,0.0);
			}
		}

		//文字列Shapeの合成図形を生成する(描画する)
		int minX = -9999;
		int minY = -9999;
		int maxX = -9999;
		int maxY = -9999;
		//合成し終えた枠を設定する
		for(int i=0;i<lcnt;i++){
			if(shape3[i] != null){
				Rectangle2D sbox = (Rectangle2D)shape3[i].getBounds();
				//枠の更新状態を取得する
				if(minX == -9999){
					minX = (int)sbox.getMinX();
					minY = (int)sbox.getMinY();
					maxX = (int)sbox.getMaxX();
					maxY = (int)sbox.getMaxY();
				} else {
					//枠を更新する
					if(minX > (int)sbox.getMinX()){
						minX = (int)sbox.getMinX();
					}
					if(minY > (int)sbox.getMinY()){
						minY = (int)sbox.getMinY();
					}
					if(maxX < (int)sbox.getMaxX()){
						maxX = (int)sbox.getMaxX();
					}
					if(maxY < (int)sbox.getMaxY()){
						maxY = (int)sbox.getMaxY();
					}
				}
			}
		}
		// Box corners go clockwise. The box is filled with fusenshiColor unless tomei is set, then
		// outlined in black before the text is drawn, so the text stays on top.
		Polygon p = new Polygon();
		p.addPoint(minX,minY);
		p.addPoint(maxX,minY);
		p.addPoint(maxX,maxY);
		p.addPoint(minX,maxY);

		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		util.setLineWidthKind(g2d, 1, 1);
		if(!tomei){
			g2d.setColor(fusenshiColor);
			g2d.fill(p);
		}
		g2d.setColor(Color.BLACK);
		g2d.draw(p);

		//ピン領域を設定する
		p = new Polygon();
		p.addPoint(maxX,minY);
		p.addPoint(maxX+15,minY);
		p.addPoint(maxX+15,maxY);
		p.addPoint(maxX,maxY);

		g2d.setColor(Color.BLACK);
		//文字列表示する
		for(int i=0;i<lcnt;i++){
			if(shape3[i] != null){
				g2d.fill(shape3[i]);
			}
		}
		return shape3;

	}


	/**
	 * 渡された文字列を図形として変換し、接続点を基準に描画する。
	 * @param g2d
	 * @param layerInfo
	 * @param tomei 透明か否か
	 * @param fukidashiColor 吹き出しの色
	 * @param inString 複数行の文字列
	 * @param cx 接続点 X座標方向
	 * @param cy 接続点 Y座標方向
	 * @param mx 文字列エリアの終了位置 X座標方向
	 * @param my 文字列エリアの終了位置 Y座標方向。cyとの差から各行の文字の大きさを決定する
	 * @param connectPoint 接続点の位置(CONNECT_POINT_*)
	 * @return 図形配列(文字列表示用)
	 *
	 *
	 */
	public Shape[] drawFukidashi2(Graphics2D g2d,EgnLayer layerInfo,
    			boolean tomei,
    			Color fukidashiColor,
    			String inString,
    			int cx,
    			int cy,
    			int mx,
    			int my,
    			int connectPoint
	){
		// Unlike drawFukidashi, this method does not reject blank text itself;
		// createFukidashiShapes returns null for it, and this method then returns null too.
		if(inString == null){
			return null;
		}
		//文字列を改行で分割する。
		String[] lines = inString.split("\n");
		//文字列の各行数
		int lcnt = lines.length;

		//文字列の各行を文字列Shapeに変換する
		Shape shape3[] = createFukidashiShapes(layerInfo,inString, cx, cy, mx, my,
				connectPoint);
		if(shape3 == null){
			return null;
		}

		//合成した図形の最外部の値を取得する
		int minX = -9999;
		int minY = -9999;
		int maxX = -9999;
		int maxY = -9999;
		// lcnt comes from this method's own split of the same string, so it equals the length of
		// the array createFukidashiShapes returned and the indexes line up.
		for(int i=0;i<lcnt;i++){
			if(shape3[i] != null){
				Rectangle2D sbox = (Rectangle2D)shape3[i].getBounds();
				//枠の更新状態を取得する
				if(minX == -9999){
					minX = (int)sbox.getMinX();
					minY = (int)sbox.getMinY();
					maxX = (int)sbox.getMaxX();
					maxY = (int)sbox.getMaxY();
				} else {
					//枠を更新する
					if(minX > (int)sbox.getMinX()){
						minX = (int)sbox.getMinX();
					}
					if(minY > (int)sbox.getMinY()){
						minY = (int)sbox.getMinY();
					}
					if(maxX < (int)sbox.getMaxX()){
						maxX = (int)sbox.getMaxX();
					}
					if(maxY < (int)sbox.getMaxY()){
						maxY = (int)sbox.getMaxY();
					}
				}
			}
		}

		//四角形を設定する
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		// The box outline uses width kind (2,1); the text fill switches back to (1,1) below.
		EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g2d, 2,1);

		Polygon p = new Polygon();
		p.addPoint(minX, minY);
		p.addPoint(maxX, minY);
		p.addPoint(maxX,maxY);
		p.addPoint(minX,maxY);
		if(! tomei){
			g2d.setColor(fukidashiColor);
			g2d.fill(p);
		}
		g2d.setColor(Color.BLACK);
		g2d.draw(p);

		//文字列表示する
		g2d.setColor(Color.BLACK);
		util.setLineWidthKind(g2d, 1, 1);

		for(int i=0;i<lcnt;i++){
			if(shape3[i] != null){
				g2d.fill(shape3[i]);
			}
		}

		return shape3;
	}

    /**
     * 渡された文字列を図形として変換する。
     * @param layerInfo
     * @param inString 複数行の文字列
     * @param cx 接続点 X座標方向
     * @param cy 接続点 Y座標方向
     * @param mx 文字列エリアの終了位置 X座標方向
     * @param my 文字列エリアの終了位置 Y座標方向。cyとの差から各行の文字の大きさを決定する
     * @param connectPoint 接続点の位置(CONNECT_POINT_*)
     * @return 文字列の各行(input_txtが改行されている場合に1行単位としてShapeとして取りだしたもの)から生成したShape
     *
     *
     */
    public Shape[] createFukidashiShapes(EgnLayer layerInfo,String inString, int cx,int cy,int mx,int my,
			int connectPoint) {
		// Works in two passes: the shapes are first built with (cx,cy) as the top-left only to
		// measure the text block, then rebuilt from an origin shifted so that the corner named by
		// connectPoint lands on (cx,cy).
		if(inString == null){
			return null;
		}
		String w = inString;
    		w= w.trim();
    		if ("".equals(w)){
    			return null;
    		}
		//文字列を改行で分割する。
		String[] lines = inString.split("\n");
		if(inString == null){
			return null;
		}
		for(int i=0;i<lines.length;i++){
			lines[i] = lines[i].trim();
		}

		EgnUtility util = new EgnUtility();

		//改行の数から1行のサイズを決定する。
		int lcnt = 0;
		Shape[] shape3 = null;
		lcnt = lines.length;
		// abs makes the row height the same whether my lies above or below cy; e.g. cy=200, my=140
		// and two lines give sizeY 30. The blank check above ensures lcnt is at least 1.
		int sizeY = Math.abs(my-cy) / lcnt;
		//文字列の各行を文字列Shapeに変換する
		shape3 = new Shape[lcnt];
		// First-pass shapes serve only for measuring; the second loop overwrites every entry.
		for(int i=0;i<lcnt;i++){
			String work = lines[i];
			work= work.trim();
			if ("".equals(work)){
				shape3[i] = null;
			} else {
				shape3[i] = util.createDrawShapeString(layerInfo, sizeY, 0, cx, cy + (sizeY * i),
						work, 0.0);
			}
		}

		//描画しようとする四角形の最外部の値を取得する
		int minX = -9999;
		int minY = -9999;
		int maxX = -9999;
		int maxY = -9999;
		for (int i = 0; i < lcnt; i++) {
			if (shape3[i] != null) {
				Rectangle2D sbox = (Rectangle2D)shape3[i].getBounds();
				//枠の更新状態を取得する
				if (minX == -9999) {
					minX = (int)sbox.getMinX();
					minY = (int)sbox.getMinY();
					maxX = (int)sbox.getMaxX();
					maxY = (int)sbox.getMaxY();
				} else {
					//枠を更新する
					if (minX > (int)sbox.getMinX()) {
						minX = (int)sbox.getMinX();
					}
					if (minY > (int)sbox.getMinY()) {
						minY = (int)sbox.getMinY();
					}
					if (maxX < (int)sbox.getMaxX()) {
						maxX = (int)sbox.getMaxX();
					}
					if (maxY < (int)sbox.getMaxY()) {
						maxY = (int)sbox.getMaxY();
					}
				}
			}
		}

		int px = 0;
		int py = 0;
		// Example: a measured box 80 wide and 40 high, connectPoint RIGHT_DOWN, cx=200 and cy=150
		// give origin (120,110), so the block ends near (200,150). Any value other than the four
		// constants leaves the origin at (0,0).
		switch(connectPoint) {
			case CONNECT_POINT_LEFT_UP://左上
				px = cx;
				py = cy;
				break;
			case CONNECT_POINT_RIGHT_UP://右上
				px = cx - Math.abs(maxX - minX);
				py = cy;
				break;
			case CONNECT_POINT_RIGHT_DOWN://右下
				px = cx - Math.abs(maxX - minX);
				py = cy - Math.abs(maxY - minY);
				break;
			case CONNECT_POINT_LEFT_DOWN://左下
				px = cx;
				py = cy -  Math.abs(maxY - minY);
				break;
		}
		//文字列の各行を文字列Shapeに変換する
		for (int i = 0; i < lcnt; i++) {
			String work = lines[i];
			work = work.trim();
			if ("".equals(work)) {
				shape3[i] = null;
			} else {
				shape3[i] = util.createDrawShapeString(layerInfo, sizeY, 0, px, py + (sizeY * i),
						work, 0.0);
			}
		}
		return shape3;
	}

	/**
     * 吹き出しを移動量を加えた位置に描画する。
     * @param g2
     * @param prim
     * @param canvas
     * @param mx X方向の移動量
     * @param my Y方向の移動量
     */
    public void drawPrimitive01(Graphics2D g2,EgnAllPrimitive prim,EgnAbstractDrawPanel canvas,int mx,int my){
    	// coords[0] holds the connection point and coords[1..4] the box corners, so at least five
    	// coordinates are required. The layer comes from the current layer index in
    	// EgnStaticDataBuffer.
    	EgnAbstractDrawPanel p= canvas;
    	//開いてあるレイヤ情報を取得する
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
						EgnStaticDataBuffer.getCurrentLayerIndex());

		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		//吹き出しの文字列
		String textData = (String)prim.getParameter("FukidashiTextData");
		//接続点の端点形状
		String tantenKeijoStr = (String)prim.getParameter("TantenKeijo");
		// This parse runs before the textData check, so TantenKeijo must hold an integer string
		// even for a primitive without text, or parseInt throws.
		int tantenKeijo = Integer.parseInt(tantenKeijoStr);
		if(textData == null){
			return;
		}

		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;

		Polygon polygon = new Polygon();
		EgnUtility util = new EgnUtility();
		//接続点
		Point point1 = util.inner2Graphics(
				coords[0].getX_keido(), coords[0].getY_ido(),p);
		// For each box corner, both the stored position and the position shifted by (mx,my) go
		// into polygon. min/max track only the shifted positions, and those set the text area.
		for(int i = 0; i < 4; i++) {
     			 Point point = util.inner2Graphics(
     					coords[i+1].getX_keido(), coords[i+1].getY_ido(),p);
     			 polygon.addPoint((int)point.getX(),(int)point.getY());
     			 int x = (int)point.getX()+mx;
     			 int y = (int)point.getY()+my;
     			 polygon.addPoint(x, y);
     			 //四角形の最外部を獲得する
     			 if(i==0) {
     				 minX = x;
     				 minY = y;
     				 maxX = x;
     				 maxY = y;
     			 }else {
     				 if(x < minX) minX = x;
     				 if(y < minY) minY = y;
     				 if(x > maxX) maxX = x;
     				 if(y > maxY) maxY = y;
     			 }
     		}
		//描画対象外の場合、処理を抜ける。
	 	Rectangle rect = new Rectangle();

	 	// Visibility is tested against the canvas size from (0,0); if the polygon built from both
	 	// sets of corners does not overlap it, nothing is drawn.
	 	rect.setRect(0.0,0.0,
						   (double)p.getWidth(),
						   (double)p.getHeight());
	 	if(polygon.intersects(rect)==false){
 			return;
			}

		//渡された文字列が存在しないなら処理を抜ける
		String inString = textData;
		String w = inString;
		w = w.trim();
		// Whitespace-only text draws nothing, not even the anchor marker.
		if("".equals(w)){
			return;
		}

		//文字列を改行で分割する。
		String[] lines = inString.split("\n");
		for(int i=0;i<lines.length;i++){
			lines[i] = lines[i].trim();
		}

		//文字列の各行数
		int lcnt = 0;

		//文字列の各行を文字列Shapeに変換する
		Shape[] shape3 = null;
		if (lines != null) {
			//1行単位の文字列
			lcnt = lines.length;

			//四角形の1行単位の高さ
			int sizeY = (maxY - minY) / lcnt;
			shape3 = new Shape[lcnt];

			for(int i=0;i<lcnt;i++){
				String work = lines[i];
				work= work.trim();
				if ("".equals(work)){
					shape3[i] = null;
				} else {
					shape3[i] = util.createDrawShapeString(layerInfo, sizeY, 0, minX,
							(minY+(sizeY*i)), work, 0.0);
				}
			}
		} else {
			lcnt = 1;
			shape3 = new Shape[1];
			shape3[0] = util.createDrawShapeString(layerInfo, maxY-minY, maxX-minX,
					minX, minY, w, 0.0);
		}

    		//四角領域を設定する
    		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    		util.setLineWidthKind(g2, 1,1);
         	g2.setColor(Color.RED);

         	// Only whether this value is null is tested; the box, leader and text are all drawn in
         	// red whatever its value.
         	Color fukidashiColor = (Color)prim.getParameter("FukidashiColor");

         	//ラインを吹き出しの外枠の四角形の領域の最寄の点と
         	//線を引く
         	Point corner = nearestCorner(shape3, (int)point1.getX()+mx, (int)point1.getY()+my);
         	int rx=corner.x,ry=corner.y;
    		if(fukidashiColor !=null){
         		//全ての吹き出しの枠の最外部の値を取得する
         		int x1 = -9999;
         		int y1 = -9999;
         		int x2 = -9999;
         		int y2 = -9999;
         		// Same union-of-glyph-bounds box as nearestCorner with the same strict tie rule,
         		// so the leader below ends at the corner nearestCorner already chose.
         		for(int i=0;i<lcnt;i++){
         			if(shape3[i] != null){
         				Rectangle2D sbox = (Rectangle2D)shape3[i].getBounds();
         				//枠の更新状態を取得する
         				if(x1 == -9999){
         					x1 = (int)sbox.getMinX();
         					y1 = (int)sbox.getMinY();
         					x2 = (int)sbox.getMaxX();
         					y2 = (int)sbox.getMaxY();
         				} else {
         					//枠を更新する
         					if(x1 > (int)sbox.getMinX()){
         						x1 = (int)sbox.getMinX();
         					}
         					if(y1 > (int)sbox.getMinY()){
         						y1 = (int)sbox.getMinY();
         					}
         					if(x2 < (int)sbox.getMaxX()){
         						x2 = (int)sbox.getMaxX();
         					}
         					if(y2 < (int)sbox.getMaxY()){
         						y2 = (int)sbox.getMaxY();
         					}
         				}
         			}
         		}

         		//四角形を描画する
         		Polygon p1 = new Polygon();
         		p1.addPoint(x1,y1);
         		p1.addPoint(x2,y1);
         		p1.addPoint(x2,y2);
         		p1.addPoint(x1,y2);
         		g2.setColor(Color.RED);
         		g2.draw(p1);

         		//線を引く
         		//吹き出しの四角形の4頂点と接続点の
         		//距離を求めて接続する
         		util.setLineWidthKind(g2, 2,1);
         		g2.setColor(Color.RED);
         		//距離を計算する。
         		//四角形の頂点の位置は(X1,Y1)-(X2,Y2)
         		//lux,luyとの距離、rdx,luyとの距離、rdx,rdyとの距離、lux,rdyとの距離を求めてその中の最小値の点
         		double len[] = new double[4];
         		// Distances from the shifted anchor to the corners, clockwise from the top-left,
         		// as in connectLine.
         		int px = (int)point1.getX()+mx;
         		int py = (int)point1.getY()+my;
         		len[0] = Math.sqrt(Math.pow(Math.abs(px - x1),2)+Math.pow(Math.abs(py - y1),2));
         		len[1] = Math.sqrt(Math.pow(Math.abs(px - x2),2)+Math.pow(Math.abs(py - y1),2));
         		len[2] = Math.sqrt(Math.pow(Math.abs(px - x2),2)+Math.pow(Math.abs(py - y2),2));
         		len[3] = Math.sqrt(Math.pow(Math.abs(px - x1),2)+Math.pow(Math.abs(py - y2),2));

         		//最小値の点を選択する
         		int idx = -1;
         		double min = 0;
         		for(int i=0;i<4;i++){
         			if(i==0){
         				min= len[0];
         				idx = 0;
         			} else {
         				if(min > len[i]){
         					min = len[i];
         					idx = i;
         				}
         			}
         		}

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         		//選択された四角形の外周の点を選択し、接続線を描く
         		switch(idx){
         			case -1:
         				break;
         			case 0://左上
         				rx = x1;
         				ry = y1;
         				break;
         			case 1://右上
         				rx = x2;
         				ry = y1;
         				break;
         			case 2://右下
         				rx = x2;
         				ry = y2;
         				break;
         			case 3://左下
         				rx = x1;
         				ry = y2;
         				break;
         		}
         		// Leader from the shifted anchor to the chosen corner, drawn with width kind
         		// (2,1).
         		g2.drawLine(px,py,rx,ry);
         	}

     		util.setLineWidthKind(g2, 1,1);
         	g2.setColor(Color.RED);

         	//接続点の端点形状を描く
     		switch(tantenKeijo){
     			case 1:
     				g2.fillArc((int)point1.getX()+mx-5,(int)point1.getY()+my-5,10,10,0,360);
     				break;
     			case 2:
     				g2.fillRect((int)point1.getX()+mx-5, (int)point1.getY()+my-5, 10, 10);
     				break;
     			case 3:
     				// rx and ry start at the nearest box corner and are reassigned inside the
     				// FukidashiColor branch.
     				util.drawPointTriangle4Fukidashi(g2, rx, ry, (int)point1.getX()+mx, (int)point1.getY()+my);
     				break;
     			default:
     				g2.fillArc((int)point1.getX()+mx-5,(int)point1.getY()+my-5,10,10,0,360);
     				break;
     		}
    		util.setLineWidthKind(g2, 1,1);
    		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         	g2.setColor(Color.RED);

        	//文字列を表示する
    		for(int i=0;i<lcnt;i++){
    			if(shape3[i] != null){
    				g2.fill(shape3[i]);
    			}
    		}
    }

    /**
     * 吹き出しを描画する。
     * 接続点には移動量を加えない
     * @param g2
     * @param prim
     * @param canvas
     * @param mx X方向の移動量
     * @param my Y方向の移動量
     */
    public void drawPrimitive02(Graphics2D g2, EgnAllPrimitive prim, EgnAbstractDrawPanel canvas,int mx,int my){
    	// Same steps as drawPrimitive01, except the connection point from coords[0] is used as
    	// stored: only the box corners get (mx,my), so the leader stretches from the fixed anchor
    	// to the moved box.
    	EgnAbstractDrawPanel p= canvas;
    	//開いてあるレイヤ情報を取得する
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
						EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		//吹き出しの文字列
		String textData = (String)prim.getParameter("FukidashiTextData");
		//接続点の端点形状
		String tantenKeijoStr = (String)
				prim.getParameter("TantenKeijo");
		// As in drawPrimitive01, this parse runs before the text check and needs an integer
		// string.
		int tantenKeijo = Integer.parseInt(tantenKeijoStr);
		if(textData == null){
			return;
		}
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;

		Polygon polygon = new Polygon();
		EgnUtility util = new EgnUtility();
		//接続点
		Point point1 = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
		// Stored and shifted corners both feed the visibility polygon; only the shifted ones bound
		// the text area.
		for(int i = 0; i < 4; i++) {
			Point point = util.inner2Graphics(
					coords[i+1].getX_keido(), coords[i+1].getY_ido(), p);
			polygon.addPoint((int)point.getX(),(int)point.getY());
			int x = (int)point.getX()+mx;
			int y = (int)point.getY()+my;
			polygon.addPoint(x, y);
			//四角形の最外部を獲得する
			if(i==0) {
				minX = x;
				minY = y;
				maxX = x;
				maxY = y;
			} else {
				if(x < minX) minX = x;
				if(y < minY) minY = y;
				if(x > maxX) maxX = x;
				if(y > maxY) maxY = y;
     		 	}
     	}
		//描画対象外の場合、処理を抜ける。
	 	Rectangle rect = new Rectangle();

	 	rect.setRect(0.0,0.0,
				   (double)p.getWidth(),
				   (double)p.getHeight());

		if(polygon.intersects(rect)==false){
			return;
		}
		//渡された文字列が存在しないなら処理を抜ける
		String inString = textData;
		String w = inString;
    		w  = w.trim();
    		if ("".equals(w)){
    			return;
    		}
    		//文字列を改行で分割する。
		String[] lines = inString.split("\n");
		for(int i=0;i<lines.length;i++){
			lines[i] = lines[i].trim();
		}

		//文字列の各行数
		int lcnt = 0;

		//文字列の各行を文字列Shapeに変換する
		Shape[] shape3 = null;
		if(lines != null){
			lcnt = lines.length;
			//四角形の1行単位の高さ
			int sizeY = (maxY-minY) / lcnt;
			shape3 = new Shape[lcnt];

			for(int i=0;i<lcnt;i++){
				String work = lines[i];
				work= work.trim();
				if ("".equals(work)){
					shape3[i] = null;
				} else {
					shape3[i] = util.createDrawShapeString(layerInfo,sizeY,0,
							minX,minY+(sizeY*i),
							work,0.0);
				}
			}
		} else {
			lcnt = 1;
			shape3 = new Shape[1];
			shape3[0] = util.createDrawShapeString(layerInfo,maxY-minY,maxX-minX,
					minX,minY,
					w,0.0);
		}

    		//四角領域を設定する
    		util.setLineWidthKind(g2, 1, 1);
    		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         	g2.setColor(Color.RED);

         	// The unshifted anchor is used here, matching the leader and marker below.
         	Point corner = nearestCorner(shape3, (int)point1.getX(), (int)point1.getY());
         	int rx=corner.x,ry=corner.y;
         	Color fukidashiColor = (Color)prim.getParameter("FukidashiColor");
         	//ラインを吹き出しの外枠の四角形の領域の最寄の点と
         	//線を引く

    		if(fukidashiColor !=null){
         		//全ての吹き出しの枠の最外部の値を取得する
         		int x1 = -9999;
         		int y1 = -9999;
         		int x2 = -9999;
         		int y2 = -9999;
         		for(int i=0;i<lcnt;i++){
         			if(shape3[i] != null){
         				Rectangle2D sbox = (Rectangle2D)shape3[i].getBounds();
         				//枠の更新状態を取得する
         				if(x1 == -9999){
         					x1 = (int)sbox.getMinX();
         					y1 = (int)sbox.getMinY();
         					x2 = (int)sbox.getMaxX();
         					y2 = (int)sbox.getMaxY();
         				} else {
         					//枠を更新する
         					if(x1 > (int)sbox.getMinX()){
         						x1 = (int)sbox.getMinX();
         					}
         					if(y1 > (int)sbox.getMinY()){
         						y1 = (int)sbox.getMinY();
         					}
         					if(x2 < (int)sbox.getMaxX()){
         						x2 = (int)sbox.getMaxX();
         					}
         					if(y2 < (int)sbox.getMaxY()){
         						y2 = (int)sbox.getMaxY();
         					}
         				}
         			}
         		}

         		//四角形を描画する
         		Polygon p1 = new Polygon();
         		p1.addPoint(x1,y1);
         		p1.addPoint(x2,y1);
         		p1.addPoint(x2,y2);
         		p1.addPoint(x1,y2);
         		g2.setColor(Color.RED);
         		g2.draw(p1);

         		//線を引く
         		//吹き出しの四角形の4頂点と接続点の
         		//距離を求めて接続する
         		util.setLineWidthKind(g2,2,1);
         		g2.setColor(Color.RED);
         		double len[] = new double[4];
         		// The leader starts at the anchor as stored, without (mx,my).
         		int px = (int)point1.getX();
         		int py = (int)point1.getY();
         		len[0] = Math.sqrt(Math.pow(Math.abs(px - x1),2)+Math.pow(Math.abs(py - y1),2));
         		len[1] = Math.sqrt(Math.pow(Math.abs(px - x2),2)+Math.pow(Math.abs(py - y1),2));
         		len[2] = Math.sqrt(Math.pow(Math.abs(px - x2),2)+Math.pow(Math.abs(py - y2),2));
         		len[3] = Math.sqrt(Math.pow(Math.abs(px - x1),2)+Math.pow(Math.abs(py - y2),2));

         		//最小値の点を選択する
         		int idx = -1;
         		double min = 0;
         		for(int i=0;i<4;i++){
         			if(i==0){
         				min= len[0];
         				idx = 0;
         			} else {
         				if(min > len[i]){
         					min = len[i];
         					idx = i;
         				}
         			}
         		}

				//選択された四角形の外周の点を選択し、接続線を描く
         		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         		switch(idx){
         			case -1:
         				break;
         			case 0://左上
         				rx = x1;
         				ry = y1;
         				break;
         			case 1://右上
         				rx = x2;
         				ry = y1;
         				break;
         			case 2://右下
         				rx = x2;
         				ry = y2;
         				break;
         			case 3://左下
         				rx = x1;
         				ry = y2;
         				break;
         		}
         		g2.drawLine(px,py,rx,ry);
         	}

     		util.setLineWidthKind(g2, 1, 1);
         	g2.setColor(Color.RED);
         	//接続点の端点形状を描く

         	switch(tantenKeijo){
         		case 1:
         			g2.fillArc((int)point1.getX()-5,(int)point1.getY()-5,10,10,0,360);
         			break;
         		case 2:
         			g2.fillRect((int)point1.getX()-5, (int)point1.getY()-5, 10, 10);
         			break;
         		case 3:
         			util.drawPointTriangle4Fukidashi(g2, rx, ry,
         					(int)point1.getX(), (int)point1.getY());
         			break;
         		default:
         			g2.fillArc((int)point1.getX()-5,(int)point1.getY()-5,10,10,0,360);
         			break;
         	}
         	util.setLineWidthKind(g2, 1, 1);
         	g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
         	g2.setColor(Color.RED);
        	//文字列を表示する
    		for(int i=0;i<lcnt;i++){
    			if(shape3[i] != null){
    				g2.fill(shape3[i]);
    			}
    		}
	}
}
