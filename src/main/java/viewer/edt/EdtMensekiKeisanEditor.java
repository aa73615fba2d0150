/*
 * Lets the user trace a polygon on the drawing canvas with the mouse, and previews its distance,
 * perimeter and area while the polygon is being built. A left click adds a screen point to xyList
 * once two range checks from EgnUtility pass, and a right click drops the last point. A left
 * double click on three or more points closes the ring by repeating the first point, hands the
 * list to the result dialog, then clears it. Mouse moves store the cursor in moveX/moveY and rerun
 * the same checks on the registered points plus the cursor. drawZukei reads xyList, moveX/moveY,
 * limitError and status to paint an error message, a distance label, or a polygon with area and
 * perimeter.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import viewer.dialog.DialogMensekiKeisanKekka;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**********************************************************************
 * 面積計算のエディタークラス<br>
 **********************************************************************/
public class EdtMensekiKeisanEditor extends EdtAbstractZukeiEditor {
	/** 正常の文字 Normal */
	private static final String NORMAL = "Normal";
	/** 6度異常の文字 */
	private static final String ERROR_6DO = "Error6do";
	/** 80度異常の文字 */
	private static final String ERROR_80DO = "Error80do";
	/** フォント種類*/
	private static String fontKind = "";
	/** フォントスタイル */
	private static int fontType = Font.PLAIN;		// Font.PLAIN, Font.BOLD, Font.ITALIC
	/** 大きさ */
	private static int fontSize = 12;
	/** フォントオブジェクトの定義 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	/** 制限縮尺の見解 Normal--正常 Error6do--六度異常 Error80do--八十度異常*/
	private String limitError = NORMAL;
	/** キャンバス */
	private EgnAbstractDrawPanel canvas;
	/** MouseListeners */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/** MouseMotionListeners */
	private MotionAdapter mouseMotion = new MotionAdapter();
	/** 座標ペアのリスト */
	private ArrayList xyList = new ArrayList();
	/** mouse move x */
	private int moveX = -1;
	/** mouse move y */
	private int moveY = -1;
	/** ステータス状態 */
	private int status = 9;
	
	/*********************************************************************************
	 * コンストラクター <br>
	 * 
	 * @param can 描画キャンバス
	 **********************************************************************************/
	public EdtMensekiKeisanEditor(EgnAbstractDrawPanel can) {
		// Both adapters stay attached to the canvas until removeListener runs; until then they
		// react to every click and move on it.
		this.canvas = can;
		canvas.addMouseListener(mouseAdapter);
		canvas.addMouseMotionListener(mouseMotion);
	}

	/*********************************************************************************
	 * 図形作成リスナーを削除する<br>
	 * 
	 **********************************************************************************/
	@Override
	public void removeListener() {
		// Removes the same adapter instances the constructor added, because the fields keep those
		// instances for the editor's lifetime.
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}
	
	/*************************************************************************
	 * MouseListener<br>
	 *************************************************************************/
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Presses are ignored; all point handling happens in mouseClicked.
		 */
		@Override
		public void mousePressed(MouseEvent me) {
		}

        /**
         * 左クリックで座標を追加し、右クリックで最後の座標を取り消し、
         * 左ダブルクリックで計測を終了して結果を表示する
         * @param me mouse event
         */
		@Override
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();	// 1:左、 2:中、 3:右
			// A single click of any button, or a right click at any click count, edits the point
			// list here. A left click with a count of 2 or more skips this block and reaches the
			// finishing block below. A single middle click changes nothing but a repaint.
			if (me.getClickCount() == 1 || btn == MouseEvent.BUTTON3) {
				if (btn == MouseEvent.BUTTON1) {

					// The click is refused when it lands on exactly the same pixel as any
					// registered point, so the same pixel is not stored twice.
					for (int i = 0; i < xyList.size(); i++) {
                        int[] xy = (int[]) xyList.get(i);
						if (xy[0] == me.getX() && xy[1] == me.getY()) {
							// 2回クリック禁止
							return;
						}
					}
					// The range checks run on a copy, so a failed check leaves xyList unchanged.
					// The copy holds the points already registered plus the clicked point.
					ArrayList list = new ArrayList();
					for (int i = 0; i < xyList.size(); i++) {
						list.add(xyList.get(i));
					}
                    int[] xyWork = new int[2];
					xyWork[0] = me.getX();
					xyWork[1] = me.getY();
					list.add(xyWork);
					EgnUtility util = new EgnUtility();
					// When the interval check fails, the click is refused and limitError is set.
					// The repaint then shows the message near the last cursor position recorded by
					// mouseMoved.
					boolean check = util.kankakuCheck(list);	// 緯度経度間隔のチェックを行う・Check the latitude/longitude interval
					if ( check == false ) {
						// エラー・間隔6度上限・error message:- 計測可能な範囲は６度（緯度・経度）以内です。
						limitError = ERROR_6DO;
						canvas.repaint();
						return;
					}
					// The latitude check runs only after the interval check passes, so when both
					// would fail, the 6-degree message is the one shown.
					check = util.keidoLimitCheck(list);	// 緯度80度上限のチェックを行う
					if ( check == false ) {
						// エラー・緯度80度上限・error message:- 北緯８０度、南緯８０度を超える位置の計測はできません。
						limitError = ERROR_80DO;
						canvas.repaint();
						return;
					}					
					// Both checks passed, so any error left over from an earlier mouse move is
					// cleared before the point is stored.
					limitError = NORMAL;
                    int[] xy = new int[2];
					xy[0] = me.getX();
					xy[1] = me.getY();
					xyList.add(xy);
					// The edit flag is set only when the first point is added and is cleared again
					// after the result dialog.
					if (xyList.size() == 1) {
						EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
						canvas.repaint();
					}
					// Status 1 makes drawZukei paint the live preview. It stays 1 until the ring
					// is closed, even if right clicks empty the list.
					status = 1; // 計測中
				} // (btn == MouseEvent.BUTTON1)
				else if (btn == MouseEvent.BUTTON3) {
					// Right clicks on an empty list remove nothing.
					if (xyList.size() > 0) {
						xyList.remove(xyList.size() - 1);
					}
					// 移動座標もクリアする・Clear the move coordinate
					if (xyList.size() == 0) {
						// After the reset, drawZukei draws nothing for the next first point until
						// a mouse move supplies a cursor position, since mouseMoved ignores moves
						// while the list is empty.
						moveX = -1;
						moveY = -1;
					}
				} // else if (btn == MouseEvent.BUTTON3)
                canvas.repaint();
			}
			// Finishing needs a left double click, at least three points and no pending range
			// error; otherwise the double click is ignored and the points are kept.
			if (btn == MouseEvent.BUTTON1 && me.getClickCount() >= 2) {
				if (xyList == null) {
					return;
				}
				if (xyList.size() < 3) {
					return;
				}
				if (ERROR_6DO.equals(limitError)) {
					return;
				}
				if (ERROR_80DO.equals(limitError)) {
					return;
				}
				// 終点をセットする・Set the end point
				xyList.add(xyList.get(0));
				// Status 9 makes drawZukei paint the registered points as a closed polygon without
				// the cursor.
				status = 9; // 連続計測終了
				canvas.repaint();
				// The dialog is created only for the effects of its constructor; the local
				// variable is never read.
				@SuppressWarnings("unused")
                DialogMensekiKeisanKekka dialog = new DialogMensekiKeisanKekka(
						EgnStaticDrawParameter.getJFrame(), "面積計算結果", xyList);

				// 移動座標もクリアする・Clear the move coordinate
				moveX = -1;
				moveY = -1;
				// Clearing the list and the edit flag returns the editor to idle, so the next left
				// click starts a new polygon and sets status back to 1.
				xyList.clear();
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
				canvas.repaint();
			} // if (btn == MouseEvent.BUTTON1 && me.getClickCount() >= 2)
		} // public void mouseClicked(MouseEvent me)
	} // class MouseEventAdapter extends MouseAdapter
	
	/**********************************************************************
	 * Motion Listener(イベントリスナーのサブクラス)<br>
	 **********************************************************************/
	class MotionAdapter extends MouseMotionAdapter {
        /**
         * 移動中の座標を含めて制限範囲をチェックし、再描画する
         * @param me mouse event
         */
		@Override
		public void mouseMoved(MouseEvent me) {
			// Moves before the first point are ignored, so moveX/moveY and limitError keep their
			// values.
			if (xyList.size() == 0) {
				return;
			}
			// 移動中のxyを取得する
			moveX = me.getX();
			moveY = me.getY();
			// 登録済みの座標をコピーする
			ArrayList list = new ArrayList();
			for (int i = 0; i < xyList.size(); i++) {
				list.add(xyList.get(i));
			}
            int[] xy = new int[2];
			xy[0] = moveX;
			xy[1] = moveY;
			list.add(xy);
			// 制限縮尺をチェックする
			EgnUtility util = new EgnUtility();
			// These are the same two checks a click runs, but the cursor point is only tested,
			// never stored. The result drives both the painted message and whether a later double
			// click is accepted.
			boolean check = util.kankakuCheck(list);	// 緯度経度間隔のチェックを行う・Check the latitude/longitude interval
			if ( check == false ) {
				// エラー・間隔6度上限・error message:- 計測可能な範囲は６度（緯度・経度）以内です。
				limitError = ERROR_6DO;
			}
			else {
				check = util.keidoLimitCheck(list);	// 緯度80度上限のチェックを行う
				if ( check == false ) {
					// エラー・緯度80度上限・error message:- 北緯８０度、南緯８０度を超える位置の計測はできません。
					limitError = ERROR_80DO;
				}
				else {
					limitError = NORMAL;
				}							
			}
			canvas.repaint();			
		} // mouseMoved
	} // class MotionAdapter extends MouseMotionAdapter
	
	/**********************************************************************
	 * 図形を描く<br>
	 * @param g 描画先
	 **********************************************************************/
	@Override
    public void drawZukei(Graphics2D g) {
		// An empty list paints nothing, whatever status or limitError hold.
		if (xyList == null) {
			return;
		}
		if (xyList.size() == 0) {
			return;
		}
		
		Graphics2D g2d = g;
		BasicStroke widthStroke2dot = new BasicStroke(2F);
		g2d.setStroke(widthStroke2dot);

		// While a range error is pending, only the red message is painted, above and to the right
		// of the cursor, and the method returns before any polygon. The box width is 12 pixels per
		// character, e.g. this 22-character message gives a 264-pixel box.
		if (ERROR_6DO.equals(limitError) == true) {
			String word = "計測可能な範囲は６度（緯度・経度）以内です。";//error message
			g.setColor(Color.RED);
			g.clearRect(moveX + 3, moveY - 3 - 14, word.length() * 12, 18);
			g.drawRect(moveX + 3, moveY - 3 - 14, word.length() * 12, 18);
			g.setFont(font01); // setFont
			g.drawString(word, moveX + 3 + 3, moveY - 3);
			return;
		}
		if (ERROR_80DO.equals(limitError) == true) {
			String word = "北緯８０度、南緯８０度を超える位置の計測はできません。";//error message
			g.setColor(Color.RED);
			g.clearRect(moveX + 3, moveY - 3 - 14, word.length() * 12, 18);
			g.drawRect(moveX + 3, moveY - 3 - 14, word.length() * 12, 18);
			g.setFont(font01); // setFont
			g.drawString(word, moveX + 3 + 3, moveY - 3);
			return;
		}
		
		// The preview depends on the point count: one point gives a line to the cursor, two give a
		// line or a triangle, and more give the area polygon.
		if (status == 1) {
			if (xyList.size() == 1) {
				// -1 in both means no cursor position has been recorded since the list became
				// non-empty, so there is nothing yet to connect the first point to.
				if (moveX == -1 && moveY == -1) {
					return;
				}
                int[] xy = (int[]) xyList.get(0);
				// 数据集合
                int[] x = new int[2];
                int[] y = new int[2];
				x[0] = xy[0];
				y[0] = xy[1];
				x[1] = moveX;
				y[1] = moveY;
				g.setColor(new Color(255, 40, 40, 180));

				drawKukeiKyori1Point(g);
			}
            else if (xyList.size() == 2) {
                // 2番目の座標とマウス位置が同じかどうかをチェックする。
                int[] xy1 = (int[]) xyList.get(1);
                // When the cursor sits exactly on the second point, the two registered points are
                // measured as a line. Otherwise the cursor becomes a third vertex and the area
                // preview is drawn.
                if (xy1[0] == moveX && xy1[1] == moveY) {
                    drawKukeiKyori2Point(g);
                } else {
                    drawKukeiMenseki(g);
                }
            } //else if ( xyList.size() == 2 ) 
            else {
                drawKukeiMenseki(g);
            }
			
		}
		// Draws a closed outline plus a translucent fill of the registered points only, with no
		// cursor vertex.
		if (status == 9) {
			// 終点を描く・Paint the end point
			Polygon polygon = new Polygon();
			for (int i = 0; i < xyList.size(); i++) {
				int[] xy = (int[]) xyList.get(i);
				polygon.addPoint(xy[0], xy[1]);
			}
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_BLUE);
			g2d.draw(polygon);
			
			g2d.setColor(new Color(40,40,255,60));
			g2d.fill(polygon);
		}
	} // public void drawZukei(Graphics2D g)
	
	/**********************************************************************
	 * １点だけの距離作成途中の図形を描く <br>
	 * @param g 描画先
	 **********************************************************************/
	private void drawKukeiKyori1Point(Graphics2D g) {

		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		BasicStroke widthStroke = new BasicStroke(2F);
		g2d.setStroke(widthStroke);
		// １点座標・ The first point
        int[] xy0 = (int[]) xyList.get(0);
		// マウス位置
        int[] xy1 = new int[2];
		xy1[0] = moveX;
		xy1[1] = moveY;
		// draw Polygon line
		g.setColor(Color.BLUE);
		g.drawLine(xy0[0], xy0[1], xy1[0], xy1[1]);
		// draw の点
		EgnUtility util = new EgnUtility();
		util.drawCross(g, xy0[0], xy0[1]);
		util.drawCross(g, xy1[0], xy1[1]);
		
		// 距離計算
		double kyori = util.kyoriKeisanHUBENY(xy0[0], xy0[1], xy1[0], xy1[1]);
		// set string
		String tani = "";
		// 距離・kilometer
		if ( kyori > 10000 ) {
			// Distances over 10000 m switch to kilometres, and the int cast truncates rather than
			// rounds: 12345.6 m prints as 12km and 9876.5 m as 9876m.
			kyori = kyori / 1000;
			tani = "km";
		}
		else {
			tani = "m";
		}
		String w = "距離：" + String.valueOf((int)kyori) + tani;

		/* draw 白線箱 */
		widthStroke = new BasicStroke(1F);
		g2d.setStroke(widthStroke);

		g.setColor(Color.BLACK);
		// The label box sits below and to the right of the cursor, sized at 10 pixels per
		// character of the text.
		g.clearRect(moveX + 13, moveY + 20, w.length() * 10, 18);
		g.drawRect(moveX + 13, moveY + 20, w.length() * 10, 18);

        g.setFont(font01); // setFont
        g.drawString(w, moveX + 3 + 13, moveY + 34);
    } // private void drawKukeiKyori1Point(Graphics2D g)
	
	/**********************************************************************
	 * 2点の距離作成途中の図形を描く <br>
	 * @param g 描画先
	 **********************************************************************/
	private void drawKukeiKyori2Point(Graphics2D g) {
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(2F);
		g2d.setStroke(widthStroke);
		// ２点の座標
        int[] xy0 = (int[]) xyList.get(0);
        int[] xy1 = (int[]) xyList.get(1);
		// draw ポリゴン
		g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g.drawLine(xy0[0], xy0[1], xy1[0], xy1[1]);
		// draw の点
		EgnUtility util = new EgnUtility();
		util.drawCross(g, xy0[0], xy0[1]);
		util.drawCross(g, xy1[0], xy1[1]);
		
		// 距離計算
		double kyori = util.kyoriKeisanHUBENY(xy0[0], xy0[1], xy1[0], xy1[1]);
		// set string
		String kyoriiStr = "";
		String tani = "";
		// 距離・kilometer
		if ( kyori > 10000 ) {
			// 10km以上
			kyori = kyori / 1000;
			// Unlike the one-point preview, the value is rounded half-up with grouping separators:
			// 12345.6 m gives 12.346km, and 1234.56 m gives 1,234.6m.
			tani = "km";
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			kyoriiStr = decimalFormat.format(kyori);
			kyoriiStr = "距離：" + kyoriiStr + tani;
		}
		else {
			tani = "m";
			DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			kyoriiStr = decimalFormat.format(kyori);
			kyoriiStr = "距離：" + kyoriiStr + tani;
		}

		/* draw 白線箱 */
		widthStroke = new BasicStroke(1F);
		g2d.setStroke(widthStroke);

		g.setColor(Color.BLACK);
		g.clearRect(this.moveX + 13, this.moveY + 20, kyoriiStr.length() * 10, 18);
		g.drawRect(this.moveX + 13, this.moveY + 20, kyoriiStr.length() * 10, 18);

        g.setFont(font01); // setFont
        g.drawString(kyoriiStr, this.moveX + 3 + 13, this.moveY + 34);
    } // private void drawKukeiKyori2Point(Graphics2D g)
	
	/**********************************************************************
	 * ３点以上の面積作成途中の図形を描く <br>
	 * @param g 描画先
	 **********************************************************************/
	private void drawKukeiMenseki(Graphics2D g) {
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(2F);
		g2d.setStroke(widthStroke);
		// 數据集合
		int[] x = new int[xyList.size() + 1];
		int[] y = new int[xyList.size() + 1];
		for (int i = 0; i < xyList.size(); i++) {
            int[] xy = (int[]) xyList.get(i);
			x[i] = xy[0];
			y[i] = xy[1];
		}
		// The extra slot holds the cursor as the last vertex; drawPolygon and fillPolygon close
		// the shape back to the first point themselves.
		x[xyList.size()] = moveX;
		y[xyList.size()] = moveY;
		// draw Polygon line
		g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g.drawPolygon(x, y, x.length);
		// draw Polygon fill
		g.setColor(new Color(40, 40, 255, 60));
		g.fillPolygon(x, y, x.length);
		// 面積 
		ArrayList allList = new ArrayList();
		for (int i = 0; i < xyList.size(); i++) {
			allList.add(xyList.get(i));
		}
        int[] work = new int[2];
		// Mouse移動
		work[0] = moveX;
		work[1] = moveY;
		// Unlike the x/y arrays, allList is closed explicitly by repeating the first point after
		// the cursor, e.g. A,B,cursor,A, so the list given to both calculations ends where it
		// began.
		allList.add(work);
		// 第一個座標
		allList.add(xyList.get(0));
		
		EgnUtility util = new EgnUtility();
		double kyoriGokei = util.kyoriGokeiHUBENY(allList);
		// kilometer
		String tani1 = "m";
		// Perimeters over 30000 m are shown in km, but both units use one decimal: 45678.9 m gives
		// 45.7km, while exactly 30000 m stays 30,000.0m.
		if (kyoriGokei > 30000) {
			// 30km以上
			kyoriGokei = kyoriGokei / 1000;
			tani1 = "km";
		}
		DecimalFormat decimalFormat = new DecimalFormat("#,##0.0");
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		String kyoriGokeiStr = decimalFormat.format(kyoriGokei);
		// 面積計算 UTM座標
		String mensekiStr = "";
		String tani2 = "";
		double menseki = util.mensekiKeisanUTM(allList);
		// The unit is chosen before rounding: 2,500,000 ㎡ shows as 2.500k㎡, but 999,999.96 ㎡ stays
		// in ㎡ and rounds to 1,000,000.0㎡.
		if (menseki >= 1000000 ) {
			menseki = menseki / 1000 / 1000;
			tani2 = "k㎡";
			decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			mensekiStr = decimalFormat.format(menseki);
		}
		else {
			tani2 = "㎡";
			decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			mensekiStr = decimalFormat.format(menseki);
		}
		String w = "面積：" + mensekiStr + tani2 + "（周囲長：" + kyoriGokeiStr + tani1 + "）";
		
		/* draw 白線箱 */
		widthStroke = new BasicStroke(1F);
		g2d.setStroke(widthStroke);

		g.setColor(Color.BLACK);
		// The combined area and perimeter label uses the same below-right box as the distance
		// labels, so a longer text widens the box at 10 pixels per character.
		g.clearRect(this.moveX + 13, this.moveY + 20, w.length() * 10, 18);
		g.drawRect(this.moveX + 13, this.moveY + 20, w.length() * 10, 18);
		
        g.setFont(font01); // setFont
        g.drawString(w, this.moveX + 3 + 13, this.moveY + 34);
		
	} // private void drawKukeiMenseki(Graphics2D g)
}
