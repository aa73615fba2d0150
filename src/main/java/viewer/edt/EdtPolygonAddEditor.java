/*
 * Lets the user draw a new polygon on the canvas with the mouse and saves it into the current
 * layer. A single left click appends a screen point to xyList, and a right click removes the last
 * point. A left double click with at least three points closes the ring and converts it to
 * internal coordinates. It then stores the result as a polygon segment, computes its area and
 * distance, records an undo entry and may open the attribute dialog. Mouse motion updates
 * moveX/moveY, and while status is 1, drawZukei uses these lists to paint a preview line or
 * polygon to the cursor. The constructor attaches the listeners and removeListener detaches them.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
  <p>Title		: 多角形 追加 Editor<br>
 */
public class EdtPolygonAddEditor extends EdtAbstractZukeiEditor
{

	// Canvas
	private EgnAbstractDrawPanel canvas;
	
	// イベント関連
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();
	/**
	 * Screen points as int[2] {x, y} in click order, shared by the click handler and every drawing
	 * method.
	 */
	private ArrayList xyList = new ArrayList();
	/**
	 * Last cursor position. A value of -1 in both means the mouse has not moved since the list
	 * emptied, so no preview line is drawn yet.
	 */
	private int moveX = -1;
	private int moveY = -1;
	
	/**
	 * 1 while points are being placed and the preview is painted; 9 when idle, both initially and
	 * after a polygon is committed.
	 */
	private int status = 9;
	
	/**
	 * Deep copy of the last committed segment; the undo entry holds this copy.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	/**
	 * Index of the committed segment in the current layer, taken as the last list element after
	 * setSegmentAndDummyDB appends it.
	 */
	private int targetSegIndex = 0;


	/**
	 * コンストラクタ
	 * @param can Canvas
	 */
	public EdtPolygonAddEditor(EgnAbstractDrawPanel can)
	{
		// Canvas
		canvas = can;

		// イベントリスナー登録
		canvas.addMouseListener(mouseAdapter);
		canvas.addMouseMotionListener(mouseMotion);
		
	}


	/**
	 * イベントリスナーＯＦＦ
	 * @return void
	 */
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}


	/**
	 *  MouseEvent Adapter
	 * 
	 */
	class MouseEventAdapter extends MouseAdapter
	{

		public MouseEventAdapter() {
		}

		public void mousePressed(MouseEvent me)
		{
		}


		public void mouseClicked(MouseEvent me)
		{
			int btn = me.getButton();

			// Right clicks are handled whatever the click count, so each quick right click removes
			// a point. A left double click first arrives here with count 1, which adds its point
			// before the count-2 event closes the ring.
			if (me.getClickCount() == 1 || btn == MouseEvent.BUTTON3) {

				// ボタン１
				if (btn == MouseEvent.BUTTON1) {
					
					// A click exactly on an existing point is ignored. For example, clicking
					// (100,50) twice leaves one entry.
					for (int i = 0; i < xyList.size(); i++) {
						int[] xy = (int[]) xyList.get(i);
						if ( (xy[0] == me.getX()) && (xy[1] == me.getY()) ) {
							return;
						}
					}
					
					int[] xy = new int[2];
					xy[0] = me.getX();
					xy[1] = me.getY();
					xyList.add(xy);
					status = 1;
					// Only the first point sets the draw panel's edit flag; later points just
					// repaint.
					if (xyList.size() == 1) {
						EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
						canvas.repaint();
					}
				} else if (btn == MouseEvent.BUTTON3) {
				
					// With no points, a right click removes nothing.
					if (xyList.size() > 0) {
						xyList.remove(xyList.size()-1);
					}
					
					// 最初の点をクリアした場合は座標もクリア
					if (xyList.size() == 0) {
						// Once the list is empty, the cursor is forgotten, so after the next first
						// point no line is drawn until the mouse moves.
						moveX = -1;
						moveY = -1;
					}
					
				}

				canvas.repaint();

			}

			// ダブルクリック
			if (me.getClickCount() >= 2 && btn != MouseEvent.BUTTON3) {

				// 点がないときは何もしない
				if (xyList == null) return;
				
				// 点が2以下の場合は何もしない
				if (xyList.size() < 3) return;
				
				// 最初の点を追加しておく
				int[] xy = (int[]) xyList.get(0);
				// The closing vertex is a separate array with the first point's values. For
				// example, clicks A, B, C become A, B, C, A.
				int[] addXy = new int[2];
				
				addXy[0] = xy[0];
				addXy[1] = xy[1];
				
				xyList.add(addXy);
				

				// 座標のリストを作成
				EgnUtility util = new EgnUtility();
				// xyList is replaced by the returned list, so the clear() below acts on that list.
				xyList = util.changeDirection(xyList);

				// Screen points become internal coordinates through the canvas's current view.
				EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, xyList);
				EgnAllPrimitive prim = new EgnAllPrimitive();
				prim.setCoordinates(coords);
				
				// The return value is not used; the call works on the primitive's original vertex
				// coordinates.
				util.changeDirection2(prim.getOriginalVerCoordinates());

				
				EgnSegment segment = new EgnSegment();
				segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYGON);
				segment.addPrimitive(prim);
				// Puts the segment into the layer; the index computed below assumes it was
				// appended last.
				util.setSegmentAndDummyDB(segment);

				// クリア
				xyList.clear();
				
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				// For example, if the layer now holds 12 segments, the new one is index 11.
				targetSegIndex = layerInfo.getSegmentList().size() - 1;

				// コピー作成
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// The undo record gets its own object rather than the live segment.
				originalSegment = (EgnSegment) utilutil.deepCopy(segment);
				
				// 面積距離計算
				EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
				// Area, then distance under the field name given, are computed on the stored
				// segment at targetSegIndex in the current layer.
				keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), targetSegIndex);
				keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "SHUICHO$", targetSegIndex);
				
				// UNDO用
				EgnDo dodo = new EgnDo();
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

				dodo.setObject(EgnDo.KIND_SEGMENT, 
																layerIndex, 
																targetSegIndex, 
																originalSegment,
																EgnDo.CMD_ADD);
				// Registers the add so it can be undone, with layer index, segment index and the
				// copy.
				EgnDoUndoManager._doEntry(dodo);
				
				
				
				// The edit flag is cleared before the repaint, and the attribute dialog comes
				// last, after the segment and undo entry exist.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

				
				// 終了
				status = 9;
				
				canvas.repaint();
				
				callDBEditor(targetSegIndex);
				
			}

		}

	}


	/**
	 *  DB Editor Call
	 */
	private void callDBEditor(int index) {
		
		// No dialog is made when the layer's DB header has exactly one field named "NAIYO1$" of
		// type "C". Otherwise an add-mode dialog is built for the given segment index.
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		boolean call = true;
		
		if (header.getDBFieldNum() == 1) {
			String itemName = header.getDBField(0).getFieldName();
			if ("NAIYO1$".equals(itemName)) {
				String type = header.getDBField(0).getFieldType();
				if ("C".equals(type)) call = false;
			}
		}
		
		if (call) {

			DialogAttEditDataOneFromEditor dialog = null;

			dialog = new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),
							"追加（レイヤ名：" + layerInfo.getLayerName() + "）",
							DialogAttEditDataOneFromEditor.MODE_ADD,
							index);
		}
	}

	
	
	/**
	 * Joins consecutive points into lines, so n points give n-1 lines; for example, 4 points give
	 * 3. It tests every pair i<j with intersectsLine and returns true at the first hit. Null,
	 * empty and single-point lists return false.
	 */
	private boolean isLineCross(ArrayList list) {
		
		if (list == null) return false;
		if (list.size() == 0) return false;
		
		Line2D.Double[] lines = new Line2D.Double[list.size() - 1];
		
		// 初期値は使われない
		double x1 = 0;
		double y1 = 0;
		double x2 = 0;
		double y2 = 0;
		int cnt = 0;
		for (int i = 0; i < list.size(); i++) {
			
			int[] xy = (int[]) list.get(i);

			if (i == 0) {
				x1 = xy[0];
				y1 = xy[1];
			} else {
				
				x2 = xy[0];
				y2 = xy[1];
				
				Line2D.Double line = new Line2D.Double();
				line.setLine(x1, y1, x2, y2);
				
				lines[cnt]= line;
				
				x1 = x2;
				y1 = y2;
				cnt++;
			}

		}
		
		for (int i = 0; i < lines.length; i++) {
			Line2D.Double wl = lines[i];
			for (int j = i + 1; j < lines.length; j++) {
				if (i != j) {
					if (wl.intersectsLine(lines[j])) {
						System.out.println("isLineCross() i=" + i + ", j=" + j);
						return true;
					}
				}
			}
		}

		return false;
	}
	


	/**
	 *  Motion Adapter
	 * 
	 */
	class MotionAdapter extends MouseMotionAdapter
	{

		public MotionAdapter() {
		}

		public void mouseMoved(MouseEvent me)
		{
			// Stores the cursor and repaints so the preview follows the mouse.
			moveX = me.getX();
			moveY = me.getY();
			
			canvas.repaint();
		}
		
	}
	


	/**
	 * 作図中
	 * @param g Graphic
	 * @return void
	 */
	public void drawZukei(Graphics2D g)
	{
		
		// Nothing is drawn with no points.
		if (xyList == null) return;
		if (xyList.size() == 0) return;
		

		Graphics2D g2d = g;
		BasicStroke widthStroke2dot = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke2dot);
		
		// The preview is painted only while points are being placed.
		if (status == 1) {

			// 1点目を打っただけの時
			if (xyList.size() == 1) {

				// 表示中の最後の点
				if ( (moveX == -1) && (moveY == -1) ) {
					// The first point exists but the cursor position is unknown.
					return;
				}
				
				{
					// 最初の点を取得
					int[] xy = (int[]) xyList.get(0);
					
					int[] x = new int[2];
					int[] y = new int[2];
					
					x[0] = xy[0];
					y[0] = xy[1];
					x[1] = moveX;
					y[1] = moveY;

					g.setColor(new Color(255, 40, 40, 180));
						drawKukeiKyori1Point(g);
						return;
				
				}
					
				
			// 2点目が打たれている場合
			} else if (xyList.size() == 2) {
				
				// With two points, a cursor sitting exactly on the second point draws just the
				// placed segment; anywhere else it previews a triangle closing through the cursor.
				int[] xy1 = (int[]) xyList.get(1);
				if ( (xy1[0] == moveX) && (xy1[1] == moveY) ) {
					drawKukeiKyori2Point(g);
				} else {
					drawKukeiPolygon(g);
				}
				
			} else {
				
				// polygon
				drawKukeiPolygon(g);
			}
		}
	}
	
	
	/**
	 * Draws a rubber-band line from the first point to the cursor, with crosses at both ends.
	 */
	private void drawKukeiKyori1Point(Graphics2D g)
	{
		
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);

		int[] xy0 = (int[]) xyList.get(0);
		int[] xy1 = new int[2];
		
		xy1[0] = moveX;
		xy1[1] = moveY;
		
		g.setColor(new Color(50,  50, 255, 180));
		g.drawLine(xy0[0], xy0[1], xy1[0], xy1[1]);
		
		EgnUtility util = new EgnUtility();
		util.drawCross(g, xy0[0], xy0[1]);
		util.drawCross(g, xy1[0], xy1[1]);
		
		
	}
	
	/**
	 * Draws the fixed segment between the two placed points with crosses, ignoring the cursor.
	 */
	private void drawKukeiKyori2Point(Graphics2D g)
	{
		
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);

		int[] xy0 = (int[]) xyList.get(0);
		int[] xy1 = (int[]) xyList.get(1);
		
		g.setColor(new Color(50,  50, 255, 180));
		g.drawLine(xy0[0], xy0[1], xy1[0], xy1[1]);
		
		EgnUtility util = new EgnUtility();
		util.drawCross(g, xy0[0], xy0[1]);
		util.drawCross(g, xy1[0], xy1[1]);
		
		
	}
	
	
	/**
	 * The cursor is appended as an extra vertex, and drawPolygon closes back to the first point.
	 * For example, 3 placed points give a 4-vertex outline, then the same shape is filled.
	 */
	private void drawKukeiPolygon(Graphics2D g)
	{
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);

		g.setColor(new Color(50,  50, 255, 180));
		
		int[] x = new int[xyList.size()+1];
		int[] y = new int[xyList.size()+1];
		
		for (int i = 0; i < xyList.size(); i++) {
			
			int[] xy = (int[]) xyList.get(i);
			x[i] = xy[0];
			y[i] = xy[1];
		}
		
		x[xyList.size()] = moveX;
		y[xyList.size()] = moveY;

		g.drawPolygon(x, y, x.length);

		g.setColor(EgnStaticDefine.COLOR_EDIT_FILL_BLUE);
		g.fillPolygon(x, y, x.length);

	}

}
