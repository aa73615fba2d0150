/*
 * Draws a movable legend panel for one layer, showing the layer name, the graphed field's name, a
 * reference symbol (a circle or a bar) with max, middle and min labels, and up to four listed
 * fields. Painting runs paintComponent, then printPrint, then printPrint2, then graphDraw.
 * printPrint2 looks up the layer by layerIndex in EgnStaticDataBuffer and reads its
 * "GraphParameter". It draws nothing of its own when a lookup fails or display is off. When not
 * printing, it resizes the panel to fit the text it just measured. The two mouse adapters share
 * ox/oy/px/py: a press records them, and a drag moves the panel and saves the new spot back into
 * the graph parameter.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/*
   レイヤごとの　グラフ項目表示パネル
*/
public class EgnGraphItemDispPanel extends JPanel{
	/**
	 * -1 means no layer is set, and printPrint2 returns at once until setLayerIndex gives a
	 * non-negative index.
	 */
	private int layerIndex = -1;

	/**
	 * ox/oy hold the panel's location at the mouse press, and px/py hold the pointer's screen
	 * position at that press; a drag adds the pointer's movement to ox/oy.
	 */
	private int ox = -1;
	private int oy = -1;
	private int px = -1;
	private int py = -1;

	public EgnGraphItemDispPanel(){
		setLayout(null);

		addMouseListener(new MyMouseAdapter(this));
		addMouseMotionListener(new MyMouseMotionAdapter(this));

	}

	public void setLayerIndex(int index){
		layerIndex = index;
	}
	public int getLayerIndex(){
		return layerIndex;
	}

	/**
	 * The JPanel paint clears the background first; drawing then uses zero offsets with print
	 * false, so the panel may resize itself during this call.
	 */
	public void printPrint(Graphics g){
		super.paintComponent(g);
		printPrint2(g, 0,0, false);
	}

	public void paintComponent(Graphics g){
		printPrint(g);
	}

	/**
	 * Every drawing call is shifted by offsetX/offsetY. When print is true the self-resize is
	 * skipped, so the panel's size is left alone while drawing into another Graphics.
	 */
	public void printPrint2(Graphics g, int offsetX, int offsetY, boolean print){

		if(layerIndex < 0) return;

		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layer == null) return;

		EgnShapeDBHeader header = layer.getDBHeader();
		if(header == null) return;

		// The cast assumes the object stored under "GraphParameter" is an EgnGraphParameter.
		EgnGraphParameter gp = 
			(EgnGraphParameter)layer.getShudaizuParameter("GraphParameter");
		if(gp == null) return;
		if(gp.getDispFlag() == false) return;
		// A negative index means no field is chosen; header.getDBField below is only reached with
		// an index of zero or more.
		if(gp.getGraphItemIndex() < 0) return;

		Graphics2D g2d = (Graphics2D)g;

		// スムージング（アンチエイリアス）を設定  (JAVA2D)
		//これを設定しないと曲線が汚くなる  線が滑らかにならない
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		// 線幅を変更
		// BasicStrokeの引数で線幅を設定
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);

		// グラフパネルの塗りつぶし
		g2d.setColor(new Color(255,255,255));
		// The fill uses the current size, which the setSize near the end of this pass may change
		// for the next paint.
		g2d.fillRect(offsetX + 0,offsetY + 0, getWidth() -1, getHeight() -1);

		//レイヤ名
		String layerName = layer.getLayerName();
		g2d.setColor(Color.BLACK);
		String dispStr = "レイヤ名：" + layerName;
		g2d.drawString(dispStr, offsetX + 5, offsetY + 20);

		// ストリングの横幅
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// lastXPoint keeps the right end of the widest text so far; it later sets the panel width.
		int lastXPoint = offsetX + 5 + utilUtil.getStringWidthDots(g2d, dispStr);

		// 項目名
		int itemIndex = gp.getGraphItemIndex();
		EgnShapeDBField field = header.getDBField(itemIndex);
		String itemName = field.getFieldName();	

		dispStr = "項目名　：" + itemName;
		int dx = 0;
		dx = offsetX + 5;
		g2d.drawString(dispStr, dx, offsetY + 40);

		int xp = dx + utilUtil.getStringWidthDots(g2d, dispStr);
		if(xp > lastXPoint){
			lastXPoint = xp;
		}

		// グラフの描画
		switch(gp.getGraphKind()){
		case EgnGraphParameter.GRAPH_KIND_CIRCLE:
			graphDraw(EgnGraphParameter.GRAPH_KIND_CIRCLE, g, layer, offsetX, offsetY);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_01:
			graphDraw(EgnGraphParameter.GRAPH_KIND_BAR_01, g, layer, offsetX, offsetY);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_02:
			graphDraw(EgnGraphParameter.GRAPH_KIND_BAR_02, g, layer, offsetX, offsetY);
			break;
		}

		// 表示項目個数
		int lastIndex = -1;
		// lastIndex becomes the highest of the four slots that holds an item. For example, slots
		// {3,-1,7,-1} give 2, so slots 0 to 2 are listed, with slot 1 shown only as "(2)".
		for(int i = 0; i < 4;i++){
			int index = gp.getDispItemIndex(i);
			if(index == -1) continue;
			lastIndex = i;
		}

		int y = 70;

		EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g, 1, 1);
		g2d.setColor(Color.BLACK);

		// The list starts 20 px below the symbol, whose top is at 70 and whose height is maxSize;
		// maxSize 100 gives a first baseline at 190.
		y = 70 + gp.getMaxSize() + 20;

		if(lastIndex >= 0){

			for(int i = 0; i < 4;i++){
				int index = gp.getDispItemIndex(i);
				if(index == -1){
					dx = offsetX + 5;
					dispStr = "(" + (i+1) + ")";
				} else {
					field = header.getDBField(index);
					itemName = field.getFieldName();	

					dx = offsetX + 5;
					dispStr = "(" + (i+1) + ")　" + itemName;
				}
				g2d.drawString(dispStr, dx, offsetY + y);

				xp = dx + utilUtil.getStringWidthDots(g2d, dispStr);
				if(xp > lastXPoint){
					lastXPoint = xp;
				}

				// The loop stops after the last filled slot, and y still steps 20, so it ends one
				// row below the last baseline.
				if(lastIndex == i){
					y = y + 20;
					break;
				}

				y = y + 20;
			}
			
		}
		// The width is 172 or the widest text end plus 5, whichever is larger, and the height is y
		// - 5. For example, maxSize 100 with no listed items gives y 190 and a height of 185.
		// setSize is called only when the size differs.
		if(print == false){
			int w = 172;
			if((lastXPoint + 5) > w) w = lastXPoint + 5;
			int h = y - 5;

			int xx = getWidth();
			int yy = getHeight();

			if(w != xx || h != yy){
				setSize(w, h);
			}
		}

		// パネルの外枠
		g2d.setColor(new Color(160,160,160));
		// setSize changes the size at once, so the border follows any new size set just above.
		g2d.drawRect(offsetX + 0,offsetY + 0, getWidth() -1, getHeight() -1);

	}


	/**
	 * Draws the symbol centred on x 85 from y 70, with a leader line from the top centre to x 10.
	 * It then writes the max label, draws a middle mark with its label, and writes the min label
	 * at the symbol's bottom.
	 */
	private void graphDraw(int graphKind, Graphics g, EgnLayer layer, 
		int offsetX, int offsetY){

		Graphics2D g2d = (Graphics2D)g;

		EgnGraphParameter gp = 
			(EgnGraphParameter)layer.getShudaizuParameter("GraphParameter");

		int x = 0;
		int y = 0;

		EgnUtility util = new EgnUtility();

		// グラフ
		switch(graphKind){
		case EgnGraphParameter.GRAPH_KIND_CIRCLE :
			// 色
			g2d.setColor(gp.getGraphColor());	

			// 枠
			x = 85 - (gp.getMaxSize() / 2);
			y = 70;
			// The circle's diameter is maxSize and its left edge is 85 - maxSize/2. With maxSize
			// 100 it spans x 35 to 135 and y 70 to 170.
			g2d.fillArc(offsetX + x,offsetY + y,gp.getMaxSize(),gp.getMaxSize(), 0, 360);
		
			// 枠線
			g2d.setColor(new Color(70, 70, 70, 255));	
			g2d.drawArc(offsetX + x,offsetY + y,gp.getMaxSize(),gp.getMaxSize(), 0, 360);

			// 引出し線
			util.setLineWidthKind(g, 2, 2);
			g2d.setColor(Color.BLACK);
			// The start x is x + maxSize/2, which is always 85, so the line runs 75 px left to x
			// 10.
			g2d.drawLine(offsetX + x + (gp.getMaxSize() / 2), offsetY + y,
				offsetX + x + (gp.getMaxSize() / 2) - 75, offsetY + y);

			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_01 :
		case EgnGraphParameter.GRAPH_KIND_BAR_02 :
			// 色
			g2d.setColor(gp.getGraphColor());	

			// 枠
			x = 77;
			y = 70;
			// The bar is 16 px wide from x 77, so it is centred on 85, and it is maxSize tall.
			g2d.fillRect(offsetX + x,offsetY + y,16, gp.getMaxSize());
			// 枠線
			g2d.setColor(new Color(70, 70, 70, 255));	
			g2d.drawRect(offsetX + x,offsetY + y,16,gp.getMaxSize());

			// 引出し線
			util.setLineWidthKind(g, 2, 2);
			g2d.setColor(Color.BLACK);
			// x is reset to the circle formula, so the leader line and the max label below use the
			// same points for both bar kinds as for the circle.
			x = 85 - (gp.getMaxSize() / 2);
			y = 70;
			g2d.drawLine(offsetX + x + (gp.getMaxSize() / 2), offsetY + y,
				offsetX + x + (gp.getMaxSize() / 2) - 75, offsetY + y);
			break;
		}

		// 最大値の表示
		util.setLineWidthKind(g, 1, 1);
		g2d.setColor(Color.BLACK);

		String graphTani = gp.getGraphItemTani();
		// x + maxSize/2 is always 85, so dx is offsetX + 10.
		int dx = offsetX + x + (gp.getMaxSize() / 2) - 75;
		String data = "";

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// If either bound string fails checkDouble, only the symbol and the top leader line stay
		// drawn, with no labels.
		if(utilUtil.checkDouble(gp.getMaxGraphValueStr()) == false) return;
		if(utilUtil.checkDouble(gp.getMinGraphValueStr()) == false) return;

		int itemIndex = gp.getGraphItemIndex();
		EgnShapeDBHeader header = layer.getDBHeader();
		EgnShapeDBField field = header.getDBField(itemIndex);
		data = "";

		// The field's decimal length (getShosuLength) and the digit-grouping flag format the
		// label, which is drawn 3 px above the top leader line.
		data = util.toDoubleFormat(
			gp.getMaxGraphValueStr(), 
			field.getShosuLength(),
			gp.isKetakugiri());

		String dispStr = data + " " + graphTani;
		g2d.drawString(dispStr, dx, offsetY + y -3);

		// 中間値の表示
		g2d.setColor(gp.getGraphColor());	
		// For the circle, the inner circle is maxSize/2 across and spans y 70+maxSize/2 to
		// 70+maxSize, so it sits on the outer circle's bottom. Its leader line again starts at x
		// 85.
		x = 85 - (gp.getMaxSize() / 4);
		y = 70 + (gp.getMaxSize() / 2);

		if(graphKind == EgnGraphParameter.GRAPH_KIND_CIRCLE){
			// 枠線
			g2d.setColor(new Color(70, 70, 70, 255));	
			g2d.drawArc(offsetX + x,offsetY + y,(gp.getMaxSize() / 2),(gp.getMaxSize() / 2), 0, 360);
		}

		//引出し線
		util.setLineWidthKind(g, 2, 2);
		g2d.setColor(Color.BLACK);
		g2d.drawLine(offsetX + x + (gp.getMaxSize() / 4), offsetY + y,
			offsetX + x + (gp.getMaxSize() / 4) - 75, offsetY + y);

		// 中間値の値を表示
		util.setLineWidthKind(g, 1, 1);
		g2d.setColor(Color.BLACK);

		// sabun stays 0, so the middle and min labels start at offsetX + 10.
		int sabun = 0;

		// 最大値・最小値の値から、中間値を算出
		double graphMaxDbl = utilUtil.parseDouble(gp.getMaxGraphValueStr());
		double graphMinDbl = utilUtil.parseDouble(gp.getMinGraphValueStr());
		double saDbl = graphMaxDbl - graphMinDbl;
		double dbl = 0;
		// The circle's middle label is min plus a quarter of the range, while the bars use the
		// halfway point; min 0 and max 200 give 50 and 100.
		switch(graphKind){
		case EgnGraphParameter.GRAPH_KIND_CIRCLE :
			dbl = graphMinDbl + (saDbl / 4.0);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_01 :
		case EgnGraphParameter.GRAPH_KIND_BAR_02 :
			dbl = graphMinDbl + (saDbl / 2.0);
			break;
		}

		data = utilUtil.floatFormating(
			dbl,
			field.getShosuLength(),
			gp.isKetakugiri()
		);
		dispStr = data + " " + graphTani; 

		g2d.drawString(dispStr, offsetX + x + (gp.getMaxSize() / 4) - 75 + sabun, 
			offsetY + y -3);
		
		// 最小値の表示
		dx = offsetX + x + (gp.getMaxSize() / 4) - 75 + sabun;
		data = utilUtil.floatFormating(
			graphMinDbl,
			field.getShosuLength(),
			gp.isKetakugiri()
		);
		dispStr = data + " " + graphTani; 

		// The min label and its leader line sit at 70 + maxSize, the symbol's bottom edge.
		y = 70 + gp.getMaxSize() + 0;
		g2d.drawString(dispStr, offsetX + x + (gp.getMaxSize() / 4) - 75 + sabun, 
			offsetY + y -3);

		//引出し線
		util.setLineWidthKind(g, 2, 2);
		g2d.setColor(Color.BLACK);
		y = 70 + gp.getMaxSize() + 0;
		g2d.drawLine(offsetX + x + (gp.getMaxSize() / 4), offsetY + y,
			offsetX + x + (gp.getMaxSize() / 4) - 75, offsetY + y);
	}

	/**
	 * The constructor passes the panel itself as movePanel, and presses store the drag start into
	 * the outer panel's fields.
	 */
	public class MyMouseAdapter extends MouseAdapter{
		private JPanel movePanel = null;

		public MyMouseAdapter(JPanel movep){
			movePanel = movep;
		}
		public void mousePressed(MouseEvent me){

			// Screen coordinates are used because the panel moves during the drag, which would
			// shift coordinates taken relative to the panel.
			EgnGraphItemDispPanel.this.px = 
				(int)me.getLocationOnScreen().getX();

			EgnGraphItemDispPanel.this.py = 
				(int)me.getLocationOnScreen().getY();

			EgnGraphItemDispPanel.this.ox = 
				(int)movePanel.getLocation().getX();
			EgnGraphItemDispPanel.this.oy = 
				(int)movePanel.getLocation().getY();

			movePanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
		public void mouseReleased(MouseEvent me){

			movePanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		public void mouseClicked(MouseEvent me){

		}
	}

	public class MyMouseMotionAdapter extends MouseMotionAdapter{
		private JPanel movePanel = null;

		public MyMouseMotionAdapter(JPanel movep){
			movePanel = movep;
		}
		/**
		 * The new location is the location at the press plus the pointer's screen movement. A
		 * press at (500,300) with the panel at (20,65), dragged to (530,310), moves the panel to
		 * (50,75).
		 */
		public void mouseDragged(MouseEvent me){

			int addX = (int)me.getLocationOnScreen().getX() - 
			EgnGraphItemDispPanel.this.px;

			int addY = (int)me.getLocationOnScreen().getY() - 
			EgnGraphItemDispPanel.this.py;

			movePanel.setLocation(EgnGraphItemDispPanel.this.ox + addX,
			EgnGraphItemDispPanel.this.oy + addY);

			// 再配置位置の保存
			EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnGraphItemDispPanel.this.layerIndex);
		    EgnGraphParameter gp = 
				(EgnGraphParameter)layer.getShudaizuParameter("GraphParameter");
			gp.setLocationX(movePanel.getLocation().x);
			gp.setLocationY(movePanel.getLocation().y);
			System.out.println("EgnGraphItemDispPanel: mouseDragged() movePanel.getLocation().x=" + movePanel.getLocation().x);
			System.out.println("EgnGraphItemDispPanel: mouseDragged() movePanel.getLocation().y=" + movePanel.getLocation().y);
		}

	}

}
