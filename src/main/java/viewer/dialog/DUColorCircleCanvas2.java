/*
 * Draws a hue wheel and turns mouse presses and drags on it into slider values. paint fills the
 * wheel with 360 coloured arcs, both on screen and into offImage, and rings the pointer position
 * with a marker. The mouse handlers store the pointer in px/py, call setMyColor to read that pixel
 * back from offImage, and then repaint. setMyColor sets the RGB sliders from the pixel and the
 * tokaSlider from how far the point lies from the centre.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.PixelGrabber;

import javax.swing.JPanel;
import javax.swing.JSlider;

public class DUColorCircleCanvas2 extends JPanel
{

	/**
	 * The three colour sliders receive the picked pixel's channels, and tokaSlider receives the
	 * distance-based alpha.
	 */
	private JSlider redColorSlider = null;
	private JSlider greenColorSlider = null;
	private JSlider blueColorSlider = null;
	private JSlider tokaSlider = null;

	/**
	 * px/py hold the current pointer, and -1 means no marker is drawn; beforeX/beforeY keep the
	 * last accepted position that paint falls back to.
	 */
	private int px = -1;
	private int py = -1;
	private int beforeX = -1;
	private int beforeY = -1;
	
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();

	/**
	 * Off-screen copy of the wheel, rebuilt on every paint and read by setMyColor; it stays null
	 * until the first paint.
	 */
	public Image offImage = null;

	// - コンストラクタ
	public DUColorCircleCanvas2(JSlider rs, JSlider gs, JSlider bs, JSlider ts)
	{
		redColorSlider = rs;
		greenColorSlider = gs;
		blueColorSlider = bs;
		tokaSlider = ts;

		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseMotion);
	}

	/**
	 * Clears the pointer and its fallback so nothing is marked until the next press.
	 */
	public void myReset()
	{
		px = -1;
		py = -1;
		beforeX = -1;
		beforeY = -1;
	}

	public int getCanvasWidth()
	{
		return getWidth();
	}

	public int getCanvasHeight()
	{
		return getHeight();
	}

	/**
	 * Skips the default background clear; paint clears the area itself.
	 */
	@Override
	public void update(Graphics g)
	{
		paint(g);
	}

	@Override
	public void paint(Graphics g)
	{

		g.clearRect(0,0, getWidth(), getHeight());

		Graphics2D g2d = (Graphics2D)g;
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Color col = new Color(100,100,100);
		// Over a 60-degree segment one channel ramps by 3.25 per degree: 52 + 3.25*59 = 243
		// rising, or 247 - 191.75 = 55 falling.
		double omomi = 3.25; // 色の変化のしかた


		// The image is width by width, so on a non-square panel it does not match the on-screen
		// wheel.
		offImage =createImage(getWidth(),getWidth());
		Graphics gv = offImage.getGraphics();
		Graphics2D gv2 = (Graphics2D)gv;

		for(int i=0 ; i < 360 ; i++)
		{

			// Example: i=0 gives (247,52,34) and i=60 gives (247,247,34); the results stay under
			// 255, so the %255 changes nothing.
			if (i>=0 && i<60)     {int nuri=(int)(52   +omomi*(i%60));nuri=nuri%255;col=new Color(247,nuri,34);}
			if (i>=60 &&i<120)   {int nuri=(int)(247 -omomi*(i%60));nuri=nuri%255;col=new Color(nuri,247,34);}
			if (i>=120&&i<180) {int nuri=(int)(52   +omomi*(i%60));nuri=nuri%255;col=new Color(34,247,nuri);}
			if (i>=180&&i<240) {int nuri=(int)(247 -omomi*(i%60));nuri=nuri%255;col=new Color(34,nuri,247);}
			if (i>=240&&i<300) {int nuri=(int)(52   +omomi*(i%60));nuri=nuri%255;col=new Color(nuri,34,247);}
			if (i>=300&&i<360) {int nuri=(int)(247 -omomi*(i%60));nuri=nuri%255;col=new Color(247,34,nuri);}

			g2d.setColor(col);
			// Each arc spans 2 degrees from its start, so neighbouring arcs overlap by one degree.
			g2d.fillArc(0,0,getWidth()-1, getHeight()-1, i,2);

			gv2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			gv2.setColor(col);
			gv2.fillArc(0,0,getWidth()-1, getHeight()-1, i,2);

			// This runs inside the loop, so the marker is redrawn on every iteration at the same
			// place.
			if(px != -1)
			{
				int cx = getWidth()/2;
				int cy = getHeight()/2;
				int sizex = Math.abs(px - cx);
				int sizey = Math.abs(py - cy);
				int hankei = (int) Math.sqrt(Math.pow(sizex,2)  + Math.pow(sizey, 2));
				// For a 200-wide panel the limit is 93 pixels from the centre; a point that far
				// out snaps back to the last accepted position.
				if(hankei >= getWidth()/2-7)
				{
					px = beforeX;
					py = beforeY;
				}

				g2d.setColor(Color.BLACK);
				g2d.drawArc(px-5,py-5,10,10,0,360);

				g2d.setColor(Color.WHITE);
				g2d.drawArc(px-6,py-6,12,12,0,360);

				beforeX = px;
				beforeY = py;
			}
		}

		gv.dispose();

		// One-pixel black frame around the whole panel, drawn after the wheel.
		Polygon polygon = new Polygon();
		polygon.addPoint(0, 0);
		polygon.addPoint(getWidth()-1, 0);
		polygon.addPoint(getWidth()-1, getHeight()-1);
		polygon.addPoint(0, getHeight()-1);
		polygon.addPoint(0, 0);

		g2d.setColor(Color.BLACK);
		g2d.draw(polygon);
	}

	/**
	 * Returns silently when there is no image, the grab fails, the index is past the end or the
	 * point lies within 7 pixels of the rim or outside the wheel, as paint refuses it.
	 */
	private void setMyColor()
	{
		try
		{
			if(offImage == null) return;

			PixelGrabber pg = new PixelGrabber(offImage, 0, 0, getCanvasWidth(), getCanvasHeight(),true) ;

			if(pg.grabPixels() == false) return;

			int[] p = (int[]) pg.getPixels();

			if(p==null) return;

			// Row-major index into the grabbed pixels; the catch block absorbs anything thrown
			// here, such as an index that turns out negative.
			int index = py*getCanvasWidth()+px;
			if(index >= p.length) return;

			int sizex = getWidth()/2;
			int sizey = getHeight()/2;
			int maxHankei = (int) Math.sqrt(Math.pow(sizex,2)  + Math.pow(sizey, 2));

			int cx = getWidth()/2;
			int cy = getHeight()/2;
			int sizex2 = Math.abs(px - cx);
			int sizey2 = Math.abs(py - cy);
			int nowHankei = (int) Math.sqrt(Math.pow(sizex2,2)  + Math.pow(sizey2, 2));
			if(nowHankei >= getWidth()/2-7) return;

			// Example for 200x200: maxHankei is 141, and a point 50 out gives 500*50/141 = 177.
			// Points within about 8 pixels of the centre clamp to 30, and anything past about 70
			// clamps to 255.
			double hiritu = (double)nowHankei/(double)maxHankei;
			int alpha = (int) (500 *hiritu);
			if(alpha < 30) alpha = 30;
			if(alpha > 255) alpha = 255;

			// The grabbed pixels are in default ARGB form, so each channel is masked and shifted
			// out.
			int red   = (p[index] & 0x00ff0000) >> 16;
			int green = (p[index] & 0x0000ff00) >> 8 ;
			int blue  = (p[index] & 0x000000ff) >> 0 ;

			redColorSlider.setValue(red);
			greenColorSlider.setValue(green);
			blueColorSlider.setValue(blue);
			tokaSlider.setValue(alpha);

		}
		catch(Exception e)
		{
			System.out.println("DUColorCircleCanvas:setMyColor() START e="+e.toString());
			e.printStackTrace();
		}
	}

	private void repaintCircle()
	{
		repaint();
	}

	class MouseEventAdapter extends MouseAdapter
	{
		public void mouseClicked(MouseEvent me){}

		/**
		 * The colour is read before repainting, so setMyColor checks the raw pointer before paint
		 * can snap it back.
		 */
		public void mousePressed(MouseEvent me)
		{
			px = me.getX();
			py = me.getY();
			setMyColor();
			repaintCircle();
		}

		/**
		 * Releasing hides the marker, but the sliders keep the last picked colour.
		 */
		public void mouseReleased(MouseEvent me)
		{
			px = -1;
			py = -1;
			repaintCircle();
		}
	}

	class MotionAdapter extends MouseMotionAdapter
	{
		public void mouseDragged(MouseEvent me)
		{
			px = me.getX();
			py = me.getY();
			setMyColor();
			repaintCircle();
		}
	}
}
