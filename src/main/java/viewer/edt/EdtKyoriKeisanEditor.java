/*
 * Lets the user click out a polyline on the drawing panel and shows the distance from the last
 * vertex to the pointer, plus the running total. Left presses add vertices to xyList, right
 * presses remove the last one, and mouse moves update moveX/moveY; drawZukei reads this shared
 * state on each repaint. A left double click with at least two vertices ends drawing, hands the
 * vertex list to the result dialog, then clears it and turns the panel's edit flag off. The
 * listeners stay on the canvas until removeListener is called.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;
import java.util.ArrayList;

import viewer.dialog.DialogKyoriKeisanKekka;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * 距離計算編集クラス
 *
 */
public class EdtKyoriKeisanEditor extends EdtAbstractZukeiEditor {
	/** フォント種別 */
	private static String fontKind = "";
	/** フォント形式 */
	private static int fontType = Font.PLAIN;
	/** フォントサイズ */
	private static int fontSize = 12;
	/** フォント */
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Panel that receives the listeners; its width and height also set the origin used on double
	 * click.
	 */
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();

	/** 距離計算用のＸＹ座標格納リスト */
	private ArrayList xyList = new ArrayList();

	/** 移動時Ｘ座標 */
	private int moveX = -1;
	/** 移動時Ｙ座標 */
	private int moveY = -1;

	/** 状態（1:描画中、9:描画終了） */
	private int status = 9;
	/**
	 * Rebuilt from xyList each time they are used, so they never outlive a change to the list.
	 */
	private int[] xPoints;
	private int[] yPoints;

	/**
	 * コンストラクタ
	 * @param can 地形キャンバス
	 */
	public EdtKyoriKeisanEditor(EgnAbstractDrawPanel can) {
	    canvas = can;

	    //マウスリスナーの追加
	    canvas.addMouseListener(mouseAdapter);
	    canvas.addMouseMotionListener(mouseMotion);
	}

	/**
	 * リスナーオブジェクトの解放を行う。
	 */
	@Override
	public void removeListener() {
		//マウスリスナーの解放
		canvas.removeMouseListener(mouseAdapter);
		// Both listeners must be removed, or a replaced editor keeps adding vertices and
		// repainting.
		canvas.removeMouseMotionListener(mouseMotion);
	}

	/**
	  * MouseAdapterの継承クラス。
	  * MouseAdapterでのマウスイベントに対する実装を行う。
	  */
	class MouseEventAdapter extends MouseAdapter{
		@Override
		public void mousePressed(MouseEvent me) {
			int btn = me.getButton();

			// The middle button is ignored completely, without even a repaint.
			if(btn == MouseEvent.BUTTON2) {
				return;
			}
			// An exact pixel match is rejected, so the two presses of a double click add only one
			// vertex.
			if(btn == MouseEvent.BUTTON1) {
				//同一座標は受け付けない
				for (int i = 0; i < xyList.size(); i++) {
					int[] xy = (int[])xyList.get(i);
					if (xy[0] == me.getX() &&
							xy[1] == me.getY()){
						return;
					}
				}
			    int[] xy = new int[2];
			    xy[0] = me.getX();
			    xy[1] = me.getY();
			    xyList.add(xy);

			    //線の始点が出来たら編集中状態にする
			    if (xyList.size() == 1) {
			    	//編集中だよフラグをＯＮにする
			    	EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
			    	canvas.repaint();
			    }

				// Status 1 makes drawZukei draw the segments, the rubber-band line and the
				// distance label.
				status = 1;
			}
			// The right button undoes the last vertex while status stays 1.
			if(btn == MouseEvent.BUTTON3){
				if (xyList.size() > 0) {
					xyList.remove(xyList.size()-1);
				}

				//頂点がなくなったら移動データを消去
				if (xyList.size() == 0) {
					// Resetting to -1 hides the rubber-band line until the pointer moves again.
					moveX = -1;
					moveY = -1;
				}
			}
			canvas.repaint();
		}
		@Override
		public void mouseClicked(MouseEvent me) {
			// Clicks arrive after their presses, so the double-click point is already in xyList.
			if(me.getClickCount() >= 2) {
				if(me.getButton() == MouseEvent.BUTTON1){
					if (xyList == null){
						return;
					}
					// With fewer than two vertices there is no segment, and drawing simply
					// continues.
					if (xyList.size() < 2){
						return;
					}

					xPoints = new int[xyList.size()];
					yPoints = new int[xyList.size()];

					for (int i = 0; i < xyList.size(); i++) {
						int[] xy = (int[])xyList.get(i);
						xPoints[i] = xy[0];
						yPoints[i] = xy[1];
					}

					//原点を（画面の幅、高さ）÷２とする
					for (int i = 0; i < xPoints.length; i++) {
						// Shifts points so the canvas centre is (0,0); for example, (500,200) on
						// an 800x600 canvas becomes (100,-100).
						xPoints[i] = xPoints[i] - canvas.getWidth() / 2;
						yPoints[i] = yPoints[i] - canvas.getHeight() / 2;
					}

					status = 9;

					canvas.repaint();

					//処理終了

					//画面表示処理に移動
					new DialogKyoriKeisanKekka(
							EgnStaticDrawParameter.getJFrame(),
								"距離計算結果", xyList);

					//頂点リストをクリアする
					xyList.clear();

					//編集中だよフラグをＯＦＦにする
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
					canvas.repaint();
				}
			}
		}
	}

	/**
	  * MouseMotionAdapterの継承クラス。
	  * MouseMotionAdapterでのマウスイベントに対する実装を行う。
	  */
	class MotionAdapter extends MouseMotionAdapter{
		@Override
		public void mouseMoved(MouseEvent me){
			// Records the latest pointer position, which is where the rubber-band line ends.
			moveX = me.getX();
			moveY = me.getY();

			canvas.repaint();
		}
	}

	/**
	 * 主図形の描画を行う。
	 * ユーザの作業用図形についての描画を行う。
	 * @param g キャンバス（地形レイヤ用キャンバス）
	 */
	@Override
	public void drawZukei(Graphics2D g) {
		//頂点がなければ何もしない
		if (xyList == null){
			return;
		}
		if (xyList.size() == 0){
			return;
		}

	    Graphics2D g2d = g;
	    //描画のアンチエイリアスを設定する。
	    g2d.setRenderingHint(
		RenderingHints.KEY_ANTIALIASING,
		RenderingHints.VALUE_ANTIALIAS_ON);

	    //線の太さを設定する。
	    BasicStroke widthStroke = new BasicStroke(2.0f);
	    g2d.setStroke(widthStroke);

		// Joins consecutive vertices; after the loop, sx/sy hold the last vertex, where the rubber
		// band starts.
		if (status == 1) {
			//線の描画
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);

			int sx = 0;
			int sy = 0;

			for (int i = 0; i < xyList.size(); i++) {
				if (i == 0) {
					int[] xy = (int[]) xyList.get(i);
					//始点座標保持
					sx = xy[0];
					sy = xy[1];
				} else {
					int[] xy = (int[]) xyList.get(i);

					g2d.drawLine(sx, sy, xy[0], xy[1]);

					//次の始点座標をセット
					sx = xy[0];
					sy = xy[1];
				}
			}

			if (moveX != -1 && xyList.size() != 0) {
				//マウスポインタの移動に伴い距離を表示する。
				//マウスポインタの移動に伴う線を書く
				g.drawLine(sx, sy, moveX, moveY);

				//緯度／経度からヒュベニの公式による距離計算する

				EgnUtility util = new EgnUtility();

				//マウス座標
				double heimenSX = util.getDistanceX(sx);
				double heimenSY = util.getDistanceY(sy);
				// The plane Y value is passed before X, and the result is read as [latitude,
				// longitude].
				double[] sxy = util.inner2WorldIdokeido(heimenSY, heimenSX);

				double heimenEX = util.getDistanceX(moveX);
				double heimenEY = util.getDistanceY(moveY);
				double[] exy = util.inner2WorldIdokeido(heimenEY, heimenEX);

				//距離を求める
				double sido = sxy[0];
				double skeido = sxy[1];
				double eido = exy[0];
				double ekeido = exy[1];

				//始点までの距離の合計を調べる
				double kyoriGokei = util.kyoriGokeiHUBENY(xyList);

				// Distance from the last vertex to the pointer, added to the total along the
				// existing vertices.
				double kyori = util.calcKyoriHUBENY(
						sido, skeido, eido, ekeido);
				kyoriGokei += kyori;

				String tani1 = "m";
				String tani2 = "";
				String kyoriGokeiStr = "";
				DecimalFormat decimalFormat = null;
				// Totals above 10000 are shown in km with three decimals, for example 12345.6
				// becomes 12.346 km; otherwise they are shown in m with one decimal, such as
				// 9,876.5 m.
				if (kyoriGokei > 10000) {
					kyoriGokei = kyoriGokei / 1000;
					tani2 = "km";
					decimalFormat = new DecimalFormat("#,##0.000");
					kyoriGokeiStr = decimalFormat.format(kyoriGokei);
				} else {
					tani2 = "m";
					decimalFormat = new DecimalFormat("#,##0.0");
					kyoriGokeiStr = decimalFormat.format(kyoriGokei);
				}
				String kyoriStr = "";
				if (kyori > 10000) {
					kyori = kyori / 1000;
					tani1 = "km";
					decimalFormat = new DecimalFormat("#,##0.000");
					kyoriStr = decimalFormat.format(kyori);
				}else {
					tani1 = "m";
					decimalFormat = new DecimalFormat("#,##0.0");
					kyoriStr = decimalFormat.format(kyori);
				}

				String w = "距離：" + kyoriStr + tani1+ " （距離合計："
					+ kyoriGokeiStr + tani2 + "）";
				//線の太さを設定する。
				widthStroke = new BasicStroke(1.0f);
				g2d.setStroke(widthStroke);

				g.setColor(Color.BLACK);
				// Sizes the box at 10 pixels per character, placed 13 px right and 20 px below the
				// pointer. clearRect blanks the area behind the text.
				g.clearRect(moveX+13, moveY+20,w.length()*10,18);
				g.drawRect(moveX+13, moveY+20,w.length()*10,18);

				g.setFont(font01);
				g.drawString(w, moveX+3+13, moveY+34);
			}
		}
		if (status == 9) {
			// When drawing is not in progress, only the bare polyline of the stored vertices is
			// drawn.
			xPoints = new int[xyList.size()];
			yPoints = new int[xyList.size()];
			for (int i = 0; i < xyList.size(); i++) {
				int[] xy = (int[])xyList.get(i);
				xPoints[i] = xy[0];
				yPoints[i] = xy[1];
			}

			//線の描画
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			g2d.drawPolyline(xPoints, yPoints, xyList.size());
		}
	}
}
