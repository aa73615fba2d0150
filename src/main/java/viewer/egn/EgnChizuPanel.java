/*
 * Draws an overview map with a grey, red-outlined rectangle and a crosshair that mark the area the
 * main draw panel currently shows. It draws the Japan image, or the world image when Japan cannot
 * show that area. paint finds the rectangle by converting the draw panel's top-left and
 * bottom-right pixels to latitude/longitude through EgnUtility, then to image pixels. It also
 * records the image size, the degrees per pixel and which map was drawn. Dragging stores the
 * pointer and repaints once in cross mode, and a click or release inside the image recentres the
 * draw panel on that point.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

public class EgnChizuPanel extends JPanel {

	/**
	 * Size of the map image last drawn successfully; -1 until then, which makes isImageInner,
	 * dispForJapan and dispForWorld reject every point.
	 */
	private int gazoSizeX = -1;
	private int gazoSizeY = -1;
	private static final int NO_MAP		=	0;
	private static final int JAPAN_MAP	=	1;
	private static final int WORLD_MAP	=	2;
	/**
	 * Longitude/latitude at the Japan image's top-left and bottom-right edges; latitude falls as
	 * pixel y grows, so the y span (24 - 46) is negative.
	 */
	private static final double LEFT_UP_X_JAPAN		=	123.0;
	private static final double LEFT_UP_Y_JAPAN		=	46.0;
	private static final double RIGHT_DN_X_JAPAN	=	149.0;
	private static final double RIGHT_DN_Y_JAPAN	=	24.0;
	private static final double LEFT_UP_X_WORLD		=	-180;
	private static final double LEFT_UP_Y_WORLD		=	90.0;
	private static final double RIGHT_DN_X_WORLD	=	180.0;
	private static final double RIGHT_DN_Y_WORLD	=	-90.0;
	/**
	 * Which map paint last drew; the mouse handlers switch on it and do nothing while it is
	 * NO_MAP.
	 */
	private int chizuKind = NO_MAP;
	/**
	 * Degrees per image pixel, set after a successful draw and used to turn a click back into
	 * latitude/longitude.
	 */
	private double keido_per_dot_JAPAN = 0.0;
	private double ido_per_dot_JAPAN = 0.0;
	private double keido_per_dot_WORLD = 0.0;
	private double ido_per_dot_WORLD = 0.0;
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 10;
	private Font font_10 = new Font(fontKind, fontType, fontSize);
	private Image image = null;
	private Image imageJapan = null;
	private Image imageWorld = null;
	/**
	 * Set by a drag event and cleared by the next paint, so one repaint draws the drag crosshair
	 * and any later repaint draws the map again.
	 */
	private boolean drag = false;
	/**
	 * Last drag position in panel pixels, used as the centre of the rectangle in cross mode.
	 */
	private int px = 0;
	private int py = 0;
	/**
	 * Left-up and right-down corners of the draw panel's visible area in map-image pixels; -1
	 * until a map draw computes them.
	 */
	private int luxdot = -1;
	private int luydot = -1;
	int rdxdot = -1;
	int rdydot = -1;

	public EgnChizuPanel() {

		// Registers this panel with EgnStaticDrawParameter so other code can reach it.
		EgnStaticDrawParameter.setChizuPanel(this);
		this.setBackground(new Color(0, 0, 255, 60));
		this.addMouseListener(new MouseEventAdapter());
		this.addMouseMotionListener(new MotionAdapter());
		this.setLocation(0, 0);
		this.setSize(200, 200);
		this.setVisible(true);
	}

	// 強制的にpaint()をよびだす
	public void paintFromOut() {
		this.repaint();
	}

	public void paint(Graphics g) {
		if (drag == false) {
			myDraw(g);
		} else {
			myCross(g);
			// Reset after drawing, so the next repaint that no drag asked for shows the full map
			// again.
			drag = false;
		}
	}

	// 日本地図を描けなければ世界地図を描く
	private void myDraw(Graphics g) {

		// Falls back to the world map when the Japan image fails to load, the view lies wholly off
		// it, or the view is larger than it.
		if (drawJapan(g) == false) {
			drawWorld(g);
		}
	}

	// 十字ラインを引く
	private void myCross(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;

		g2d.clearRect(0, 0, this.getWidth(), this.getHeight());
		g2d.setColor(new Color(255, 255, 255, 255));
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

		// Reuses whichever image the last normal paint loaded, without recomputing the view
		// rectangle.
		if (image != null) {
			g2d.drawImage(image, 0, 0, image.getWidth(this), image
					.getHeight(this), this);
		}

		EgnUtility util = new EgnUtility();
		// Only the rectangle's size from the last map draw is kept; it is recentred on the drag
		// point, e.g. corners 100..140 by 80..110 dragged to (60, 50) give a box from (40, 35) to
		// (80, 65).
		if (luxdot != -1) {

			// 多角形の中をグレーにする
			g2d.setColor(new Color(50, 50, 50, 30));
			int[] x = new int[4];
			int[] y = new int[4];

			int sx = px - (rdxdot - luxdot) / 2;
			int sy = py - (rdydot - luydot) / 2;
			x[0] = sx;
			y[0] = sy;
			x[1] = sx + (rdxdot - luxdot);
			y[1] = sy;
			x[2] = sx + (rdxdot - luxdot);
			y[2] = sy + (rdydot - luydot);
			x[3] = sx;
			y[3] = sy + (rdydot - luydot);

			g2d.fillPolygon(x, y, x.length);

			// 赤い線で囲む
			util.setLineWidthKind(g, 1, 1);
			g2d.setColor(Color.RED);
			g2d.drawRect(sx, sy, rdxdot - luxdot, rdydot - luydot);
		}

		// 黒い十字ラインを出力する
		util.setLineWidthKind(g, 1, 1);
		g2d.setColor(Color.BLACK);
		g2d.drawLine(0, py, this.getWidth() - 1, py);
		g2d.drawLine(px, 0, px, this.getHeight() - 1);
	}

	private boolean drawJapan(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;
		g2d.clearRect(0, 0, this.getWidth(), this.getHeight());
		g2d.setColor(new Color(255, 255, 255, 255));
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		// The image loads once and is cached; a failed load leaves it null, so the next paint
		// tries again.
		if (imageJapan == null) {
			try {
				EgnUtilityImage ui = new EgnUtilityImage();
				imageJapan = ui.getSystemImage("日本地図（緑）.png");
				image = imageJapan;
			} catch (Exception e) {
				System.out.println("EgnChizuPanel: drawJapan() e=" + e.toString());
				e.printStackTrace();
			}
		}
		if (imageJapan == null) {
			return false;
		} else {
			image = imageJapan;
		}

		int gsx = imageJapan.getWidth(this);
		int gsy = imageJapan.getHeight(this);

		EgnUtility util = new EgnUtility();
		double inX = util.getDistanceX(0);
		double inY = util.getDistanceY(0);
		// Top-left pixel of the draw panel as latitude/longitude; index 0 is used as latitude and
		// index 1 as longitude below.
		double[] xy1 = util.inner2WorldIdokeido(inY, inX);

		// The draw panel's bottom-right pixel (size - 1) gives the opposite corner of the visible
		// area.
		int sizeX = EgnStaticDrawParameter.getDrawPanel().getWidth();
		int sizeY = EgnStaticDrawParameter.getDrawPanel().getHeight();
		inX = util.getDistanceX(sizeX-1);
		inY = util.getDistanceY(sizeY-1);
		double[] xy2 = util.inner2WorldIdokeido(inY, inX);

		// 経度、緯度１度に対応するdot数
		double dot_per_keido = gsx / (RIGHT_DN_X_JAPAN - LEFT_UP_X_JAPAN);
		// Negative because latitude decreases downward: in a 440-pixel-high image latitude 35 maps
		// to (35 - 46) * (440 / -22) = 220, and in a 520-pixel-wide image longitude 136 maps to
		// (136 - 123) * 20 = 260.
		double dot_per_ido = gsy / (RIGHT_DN_Y_JAPAN - LEFT_UP_Y_JAPAN);

		luxdot = (int) ((xy1[1] - LEFT_UP_X_JAPAN) * dot_per_keido);
		luydot = (int) ((xy1[0] - LEFT_UP_Y_JAPAN) * dot_per_ido);
		rdxdot = (int) ((xy2[1] - LEFT_UP_X_JAPAN) * dot_per_keido);
		rdydot = (int) ((xy2[0] - LEFT_UP_Y_JAPAN) * dot_per_ido);

		// Gives up when the view lies entirely beside, above or below the image.
		if (luxdot >= gsx) {
			return false;
		}
		if (rdxdot <= 0) {
			return false;
		}
		if (luydot >= gsy) {
			return false;
		}
		if (rdydot <= 0) {
			return false;
		}

		// The view must fit within the image in both directions, otherwise the world map is drawn
		// instead.
		if ((rdxdot - luxdot) <= gsx &&
			(rdydot - luydot) <= gsy) {
			g2d.drawImage(imageJapan, 0, 0, gsx, gsy, this);

			// 多角形の中をグレーにする
			g2d.setColor(new Color(50, 50, 50, 30));
			int[] x = new int[4];
			int[] y = new int[4];

			x[0] = luxdot;
			y[0] = luydot;
			x[1] = rdxdot;
			y[1] = luydot;
			x[2] = rdxdot;
			y[2] = rdydot;
			x[3] = luxdot;
			y[3] = rdydot;

			g2d.fillPolygon(x, y, x.length);

			// 赤い線で囲む
			util.setLineWidthKind(g, 1, 1);
			g2d.setColor(Color.RED);
			g2d.drawRect(luxdot, luydot, rdxdot - luxdot, rdydot - luydot);

			// 黒い十字ラインを出力する
			g2d.setColor(Color.BLACK);
			// Crosshair through the rectangle's centre.
			g2d.drawLine(0, (luydot + rdydot) / 2, this.getWidth() - 1 - 1, (luydot + rdydot) / 2);
			g2d.drawLine((luxdot + rdxdot) / 2, 0, (luxdot + rdxdot) / 2, this.getHeight() - 1 - 1);

			int x1 = 0;
			int y1 = 0;
			EgnDenshiKokudoDrawLogo logo = new EgnDenshiKokudoDrawLogo();
			logo.drawChiriin(g2d, x1, y1);

			// Stored only after a successful draw, so click handling converts with the scale of
			// the map actually shown.
			gazoSizeX = gsx;
			gazoSizeY = gsy;
			keido_per_dot_JAPAN = (RIGHT_DN_X_JAPAN - LEFT_UP_X_JAPAN) / gazoSizeX;
			ido_per_dot_JAPAN = Math.abs((RIGHT_DN_Y_JAPAN - LEFT_UP_Y_JAPAN) / gazoSizeY);
			chizuKind = JAPAN_MAP;

		} else {
			return false;
		}

		return true;
	}

	private boolean drawWorld(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;
		g2d.clearRect(0, 0, this.getWidth(), this.getHeight());

		if (imageWorld == null) {
			try {
				EgnUtilityImage ui = new EgnUtilityImage();
				imageWorld = ui.getSystemImage("世界地図（茶）.png");
				image = imageWorld;
			} catch (Exception e) {
				System.out.println("EgnChizuPanel: drawWorld() e=" + e.toString());
				e.printStackTrace();
			}
		}
		if (imageWorld == null) {
			return false;
		} else {
			image = imageWorld;
		}

		int gsx = imageWorld.getWidth(this);
		int gsy = imageWorld.getHeight(this);

		EgnUtility util = new EgnUtility();
		double inX = util.getDistanceX(0);
		double inY = util.getDistanceY(0);
		double[] xy1 = util.inner2WorldIdokeido(inY, inX);

		int sizeX = EgnStaticDrawParameter.getDrawPanel().getWidth();
		int sizeY = EgnStaticDrawParameter.getDrawPanel().getHeight();
		inX = util.getDistanceX(sizeX-1);
		inY = util.getDistanceY(sizeY-1);
		double[] xy2 = util.inner2WorldIdokeido(inY, inX);

		// 経度、緯度１度に対応するdot数
		double dot_per_keido = gsx / (RIGHT_DN_X_WORLD - LEFT_UP_X_WORLD);
		double dot_per_ido = gsy / (RIGHT_DN_Y_WORLD - LEFT_UP_Y_WORLD);

		luxdot = (int) ((xy1[1] - LEFT_UP_X_WORLD) * dot_per_keido);
		luydot = (int) ((xy1[0] - LEFT_UP_Y_WORLD) * dot_per_ido);
		rdxdot = (int) ((xy2[1] - LEFT_UP_X_WORLD) * dot_per_keido);
		rdydot = (int) ((xy2[0] - LEFT_UP_Y_WORLD) * dot_per_ido);

		// Unlike drawJapan, this has no bounds checks, so the rectangle is drawn even where it
		// runs off the image.
		g2d.drawImage(imageWorld, 0, 0, gsx, gsy, this);

		// 多角形の中をグレーにする
		g2d.setColor(new Color(50, 50, 50, 30));
		int[] x = new int[4];
		int[] y = new int[4];

		x[0] = luxdot;
		y[0] = luydot;
		x[1] = rdxdot;
		y[1] = luydot;
		x[2] = rdxdot;
		y[2] = rdydot;
		x[3] = luxdot;
		y[3] = rdydot;

		g2d.fillPolygon(x, y, x.length);

		// 赤い線で囲む
		util.setLineWidthKind(g, 1, 1);
		g2d.setColor(Color.RED);
		g2d.drawRect(luxdot, luydot, rdxdot - luxdot, rdydot - luydot);

		// 黒い十字ラインを出力する
		g2d.setColor(Color.BLACK);
		g2d.drawLine(0, (luydot + rdydot) / 2, this.getWidth() - 1 - 1, (luydot + rdydot) / 2);
		g2d.drawLine((luxdot + rdxdot) / 2, 0, (luxdot + rdxdot) / 2, this.getHeight() - 1 - 1);

		gazoSizeX = gsx;
		gazoSizeY = gsy;
		keido_per_dot_WORLD = (RIGHT_DN_X_WORLD - LEFT_UP_X_WORLD) / gazoSizeX;
		ido_per_dot_WORLD = Math.abs((RIGHT_DN_Y_WORLD - LEFT_UP_Y_WORLD) / gazoSizeY);
		chizuKind = WORLD_MAP;

		return true;
	}

	class MotionAdapter extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent me) {
			px = me.getX();
			py = me.getY();
			System.out.println("EgnChizuPanel: mouseDragged() @@@@@@@@@@@@@@@@@@@@@@");
			drag = true;
			// The repaint runs paint in cross mode because drag is now true.
			paintFromOut();
		}
	}

	class MouseEventAdapter extends MouseAdapter {

		/**
		 * A release ending a drag recentres the view just as a click does.
		 */
		public void mouseReleased(MouseEvent me) {
			System.out.println("EgnChizuPanel: mouseReleased() START");
			switch (chizuKind) {
				case JAPAN_MAP:
					if (isImageInner(me.getX(), me.getY()) == false) {
						System.out.println("EgnChizuPanel: mouseReleased() Japan OUT");
						return;
					}
					dispForJapan(me);
					break;
				case WORLD_MAP:
					if (isImageInner(me.getX(), me.getY()) == false) {
						System.out.println("EgnChizuPanel: mouseReleased() World OUT");
						return;
					}
					dispForWorld(me);
					break;
				default:
					break;
			}
		}

		public void mouseClicked(MouseEvent me) {
			System.out.println("EgnChizuPanel: mouseClicked() START");
			switch (chizuKind) {
				case JAPAN_MAP:
					if (isImageInner(me.getX(), me.getY()) == false) {
						System.out.println("EgnChizuPanel: mouseClicked() Japan OUT");
						return;
					}
					dispForJapan(me);
					break;
				case WORLD_MAP:
					if (isImageInner(me.getX(), me.getY()) == false) {
						System.out.println("EgnChizuPanel: mouseClicked() World OUT");
						return;
					}
					dispForWorld(me);
					break;
				default:
					break;
			}
		}

		// 地図データ内か否かを判定する
		private boolean isImageInner(int x, int y) {

			// Points past the image's right or bottom edge lie in the panel's empty area and are
			// ignored.
			if (x < 0 || x >= gazoSizeX) {
				return false;
			}
			if (y < 0 || y >= gazoSizeY) {
				return false;
			}
			return true;
		}

		// クリック位置の緯度、経度を求め、そこへ表示を移動する
		private void dispForJapan(MouseEvent me) {

			if (gazoSizeX == -1) {
				return;
			}
			if (gazoSizeY == -1) {
				return;
			}

			int x = me.getX();
			int y = me.getY();
			// Inverse of drawJapan's mapping: y = 220 in a 440-pixel-high image gives (440 - 220)
			// * 0.05 + 24 = 35, and x = 260 in a 520-wide image gives 260 * 0.05 + 123 = 136.
			double ido = ((double) gazoSizeY - (double) y) * ido_per_dot_JAPAN + RIGHT_DN_Y_JAPAN;
 			ido = ido * 1.0;
			double keido = ((double) x) * keido_per_dot_JAPAN + LEFT_UP_X_JAPAN;
 			disp(ido, keido);
			// Fetches raster data for the new position before the draw panel repaints.
			EgnRasterDownLoad load = new EgnRasterDownLoad();
   			load.downLoad();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		private void dispForWorld(MouseEvent me) {

			if (gazoSizeX == -1) {
				return;
			}
			if (gazoSizeY == -1) {
				return;
			}

			int x = me.getX();
			int y = me.getY();
			// Measures from the image centre as latitude 0, longitude 0: with 720 x 360 pixels,
			// (540, 90) gives latitude (180 - 90) * 0.5 = 45 and longitude (540 - 360) * 0.5 = 90.
			double ido = ((double) gazoSizeY / 2.0 - (double) y) * ido_per_dot_WORLD;
			double keido = ((double) x - (double) gazoSizeX / 2.0) * keido_per_dot_WORLD;
 			disp(ido, keido);
			EgnRasterDownLoad load = new EgnRasterDownLoad();
   			load.downLoad();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 緯度、経度を内部座標に変換し、描画パネルの表示位置に設定する
		private void disp(double ido, double keido) {

			EgnUtility util = new EgnUtility();
			// Converts latitude/longitude to the draw panel's inner coordinates; index 1 is
			// negated for the X offset and index 0 becomes Y.
			double[] xy = util.idokeido2Inner(10, ido, keido);

			EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
			p.setSaMeterX(xy[1] * -1.0);
			p.setSaMeterY(xy[0]);
			// The hold pair is set to the same new offsets, so both pairs agree after recentring.
			p.setHoldSaMeterX(p.getSaMeterX());
			p.setHoldSaMeterY(p.getSaMeterY());
			new EgnRasterDownLoad();
			p.repaint();
		}
	}
}
