/*
 * Lets the user pick a new display area on the canvas with two left clicks, then recenters and
 * rescales the canvas to it. The first click stores the corner and attaches the motion listener.
 * Mouse moves update the pointer position and repaint, and drawZukei draws a cross and a rectangle
 * with the canvas aspect ratio from that shared state. The second click shifts the view by the
 * center offset, divides the scale by the width ratio, resets the state and downloads the raster.
 * A right click resets without zooming.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/**
 * 表示エリアを変更するクラス。
 */
public class EdtDispAreaEditor
	extends EdtAbstractZukeiEditor {
	/** ドロー先のキャンバス */
	private EgnAbstractDrawPanel canvas;
	/** 左上を示す座標 */
	private int p1x = -1, p1y = -1;
	/** マウス位置を示す座標 */
	private int moveX = -1, moveY = -1;
	/** 現在の選択状態 */
	private static final int MODE_FIRST_POINT = 0;	// １点目選択モード
	private static final int MODE_SECOND_POINT = 1;	// ２点目選択モード
	/**
	 * Only the two constants above are ever assigned, and it switches on each accepted left click.
	 */
	private int mode = MODE_FIRST_POINT;
	/** マウスリスナー */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Attached only between the first and second point, and detached again by a second click, a
	 * right click or removeListener.
	 */
	private MotionEventAdapter mouseMotion = new MotionEventAdapter();
	/**
	 * 表示エリアを変更するクラスを作成する。
	 * @param can ドロー先のキャンバス
	 */
	public EdtDispAreaEditor(EgnAbstractDrawPanel can) {
		// Only the click listener is registered here; the motion listener is added by the first
		// left click.
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}
	/**
	 * Detaches both listeners; AWT ignores removing the motion listener when it was never added.
	 */
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}
	/**
	 * マウスリスナーのアダプター。
	 */
	class MouseEventAdapter extends MouseAdapter{
		public void mouseClicked(MouseEvent me) {

			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON1) {

				switch (mode) {
					case MODE_FIRST_POINT :
						p1x = me.getX();
						p1y = me.getY();
						mode = MODE_SECOND_POINT;
						canvas.addMouseMotionListener(mouseMotion);
						EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
						canvas.repaint();
						break;
					case MODE_SECOND_POINT :
						// Uses the pointer position from the last mouse move, not this click, so a
						// selection no more than 10 pixels right of and below the first point is
						// ignored and the mode stays unchanged.
						if (moveX - p1x <= 10) { return; }
						if (moveY - p1y <= 10) { return; }
						// 現在の表示縮尺を求める
						double shukushaku = canvas.getShukushaku();
						//２点目を取得
						moveX = me.getX();
						// Only the height is taken from the pointer; the width is derived from it
						// below to keep the canvas aspect ratio, e.g. an 800x600 canvas and height
						// 150 give width 200.
						moveY = me.getY();

						// 選択領域のサイズを求める
						/** 縦横の比率 */
						double hiritu = (double) canvas.getWidth() / (double) canvas.getHeight();
						/** 指示領域の高さ */
						int sizeY = moveY - p1y;
						/** 指示領域の幅 */
						int sizeX = (int)((double) sizeY * hiritu);

						///////////////////////////////////////////////////////////////////////////////////////////////////////
						// 選択領域を指定領域へ収めるためにEgnUtility#moveCenterNaibuを呼び出す
						///////////////////////////////////////////////////////////////////////////////////////////////////////
						// 表示領域の中心座標を求める
						int oldCenterX = canvas.getWidth() / 2;
						int oldCenterY = canvas.getHeight() / 2;
						// 指定された領域の中心座標を求める
						int newCenterX = p1x + (sizeX / 2);
						int newCenterY = p1y + (sizeY / 2);
						// 差分を求める
						int saX = oldCenterX - newCenterX;
						// With the first point at (100,100) and that 200x150 selection, center
						// (200,175) against (400,300) gives the offset (200,125).
						int saY = oldCenterY - newCenterY;
						// 領域を移動
						EgnUtility util = new EgnUtility();
						util.moveCenterNaibu(canvas, saX, saY);

						///////////////////////////////////////////////////////////////////////////////////////////////////////
						// 表示縮尺を求める
						///////////////////////////////////////////////////////////////////////////////////////////////////////
						/** 横比率 */
						double rituW = EgnStaticDrawParameter.getDrawPanel().getWidth() / (double)sizeX;
						// 表示縮尺の変更
						shukushaku /= rituW;
						// With a draw panel 800 wide and width 200 the ratio is 4, so the scale
						// value is divided by 4.
						canvas.setShukushaku(shukushaku);

						// Back to the initial state so the next left click starts a new selection.
						canvas.removeMouseMotionListener(mouseMotion);
						mode = MODE_FIRST_POINT;
						p1x = -1;
						p1y = -1;
						moveX = -1;
						moveY = -1;
						
						EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

						// 表示エリア変更後にラスタを取得する
						EgnRasterDownLoad load = new EgnRasterDownLoad();
						System.out.println("EdtDispAreaEditor: mouseClicked() Call load.downLoad()");
						load.downLoad();
						canvas.repaint();
						break;
				}
			} else if (btn == MouseEvent.BUTTON3) {

				/////////////////////////////////////////////////////////////////////////////////////////
				// クリア
				/////////////////////////////////////////////////////////////////////////////////////////
				mode = MODE_FIRST_POINT;
				// A right click abandons the selection in either mode and leaves the scale and
				// center unchanged.
				p1x = -1;
				p1y = -1;
				moveX = -1;
				moveY = -1;
				canvas.removeMouseMotionListener(mouseMotion);
				canvas.repaint();

			}

		}
	}
	class MotionEventAdapter
		extends MouseMotionAdapter {
		/**
		 * Fires only while attached, and repaints so the rectangle follows the pointer.
		 */
		public void mouseMoved(MouseEvent me) {
			moveX = me.getX();
			moveY = me.getY();
			canvas.repaint();
		}
	}
	/* (非 Javadoc)
	 * @see viewer.edt.EdtAbstractZukeiEditor#drawZukei(java.awt.Graphics2D)
	 */
	public void drawZukei(Graphics2D g) {
		// Nothing is drawn until a first point exists.
		switch (mode) {
			case MODE_FIRST_POINT :
				break;
			case MODE_SECOND_POINT :
				EgnUtility util = new EgnUtility();
				util.drawCross(g, p1x, p1y);

				// Same 10 pixel threshold as the second click, so the rectangle appears only when
				// that click would be accepted.
				if (moveX - p1x <= 10) { return; }
				if (moveY - p1y <= 10) { return; }

				/** 縦横の比率 */
				double hiritu = (double) canvas.getWidth() / (double) canvas.getHeight();
				/** 指示領域の高さ */
				int sizeY = moveY - p1y;
				/** 指示領域の幅 */
				int sizeX = (int)((double) sizeY * hiritu);

				// ライン
				Graphics2D g2d = g;
				BasicStroke widthStroke = new BasicStroke(2.0f);
				g2d.setStroke(widthStroke);
				g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				// The width is derived from the height, so the right edge need not meet the
				// pointer.
				g.drawRect(p1x, p1y, sizeX, sizeY);
				break;

		}
	}
}
