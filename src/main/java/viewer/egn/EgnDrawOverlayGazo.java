/*
 * Draws a picture loaded from a file, stretched and rotated to fit a four-corner outline in panel
 * pixels, with an optional frame and file-name label. The public entry converts each vertex to
 * panel pixels, culls shapes lying wholly off-screen, then passes control to a private routine.
 * That routine recomputes the corners against the shared static draw panel, scales the picture
 * into a working image, rotates it about the outline's centre and paints it at the layer's
 * opacity. The frame and label are drawn only when their layer flags equal "1", after the
 * composite is reset to opaque.
 */
package viewer.egn;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class EgnDrawOverlayGazo extends EgnAbstractDrawZukei {
	private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 14;
    private static Font font01 = new Font(fontKind,fontType,fontSize);
	
	/**
	 * A vertex counts as near the panel when it lies inside a 500-pixel margin around it. For an
	 * 800x600 panel, (1250, 100) counts because 1250 < 1300, while (-600, 0) does not.
	 */
	public void drawOverlayGazo(JPanel panel, Graphics g, int layerIndex, int segmentIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if(coords == null){
			System.out.println("EgnDrawOverlayGazo: drawOverlayGazo() coords is null");
			return;
		}
		int counter = 0; 
		Polygon polygon = new Polygon(); 
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		EgnUtility util = new EgnUtility();
		for(int i=0; i<coords.length; i++){
			Point point = util.inner2Graphics(
								coords[i].getX_keido(),
								coords[i].getY_ido(),
								p
								);
			int x_keido = (int)point.getX();
			int y_ido = (int)point.getY();
			polygon.addPoint(x_keido, y_ido);
			if(x_keido >= -500 && y_ido >= -500 && 
			   x_keido < p.getWidth()+500 && y_ido < p.getHeight()+500){
				counter++;			   	
			}
		}
		// No vertex near the panel: skip unless the outline still crosses the visible area
		if(counter==0){
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			if(!polygon.intersects(rect)){
				return;
			}
		}

		if(prim == null){
			System.out.println("EgnDrawOverlayGazo: drawOverlayGazo() prim is null");
			return;
		}
		drawOverlayGazo((Graphics2D)g, prim, drawInfo);
	}
	
	/**
	 * Needs at least four vertices, taken as corners in order. Edge 1→2 gives the width and the
	 * angle, and edge 2→3 gives the height.
	 */
	private void drawOverlayGazo(Graphics2D g2d, EgnAllPrimitive primitive, EgnLayerDrawInfo drawInfo) {
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		
		EgnUtility util = new EgnUtility();
		Point point1 = util.inner2Graphics(
								coords[0].getX_keido(),
								coords[0].getY_ido(),
								EgnStaticDrawParameter.getDrawPanel()
								);
		Point point2 = util.inner2Graphics(
								coords[1].getX_keido(),
								coords[1].getY_ido(),
								EgnStaticDrawParameter.getDrawPanel()
								);
		Point point3 = util.inner2Graphics(
								coords[2].getX_keido(),
								coords[2].getY_ido(),
								EgnStaticDrawParameter.getDrawPanel()
								);
		Point point4 = util.inner2Graphics(
						coords[3].getX_keido(),
						coords[3].getY_ido(),
						EgnStaticDrawParameter.getDrawPanel()
						);
		// The centre is the mean of the four corners, truncated to int.
		int cx = (int)((point1.getX()+point2.getX()+point3.getX()+point4.getX())/4.0);
		int cy = (int)((point1.getY()+point2.getY()+point3.getY()+point4.getY())/4.0);
		double xsize = point2.getX() - point1.getX();
		double ysize = point2.getY() - point1.getY();
		
		// The angle of edge 1→2 comes from its x and y deltas. A NaN result stops drawing before
		// any file is read.
		double radian = util.convXYSize2Radian(xsize, ysize);
		if(Double.isNaN(radian)){
			System.out.println("EgnDrawOverlayGazo: drawOverlayGazo() A isNaN: RETURN");
			return;
		}

		Object obj = primitive.getParameter("PathFileName");
		String pathFileName = (String)obj;

		Polygon po2 = new Polygon();
		po2.addPoint(point1.x, point1.y);
		po2.addPoint(point2.x, point2.y);
		po2.addPoint(point3.x, point3.y);
		po2.addPoint(point4.x, point4.y);
		po2.addPoint(point1.x, point1.y);

		EgnUtilityImage utilImage = new EgnUtilityImage();
		BufferedImage buffImage = utilImage.getFileImage(pathFileName);
		Image image = buffImage;
		// Edge lengths in pixels, truncated. Corners (0,0) and (30,40) give dspW = 50.
		int dspW = (int)Math.sqrt(Math.pow(point2.x - point1.x,2) + Math.pow(point2.y - point1.y, 2)); 
		int dspH = (int)Math.sqrt(Math.pow(point3.x - point2.x,2) + Math.pow(point3.y - point2.y, 2)); 
		
		// The picture is scaled to dspW x dspH first, so the transform below only moves and turns
		// pixels that are already the right size.
		Image WORKimage = EgnStaticDrawParameter.getDrawPanel().createImageService(dspW, dspH);
		Graphics2D wrkg2d = (Graphics2D)WORKimage.getGraphics();
		wrkg2d.drawImage(image, 0, 0, dspW, dspH, EgnStaticDrawParameter.getDrawPanel());
		wrkg2d.dispose();
			
		AffineTransform affin = new AffineTransform();
		// Translating by half the size puts the working image's centre on (cx, cy): cx = 100 with
		// dspW = 50 puts its left edge at 75. The rotation then pivots about the image's own
		// centre.
		affin.translate(cx-dspW/2, cy-dspH/2);
		affin.rotate(radian, dspW/2, dspH/2);
		
		// Opacity in percent from the layer settings, clamped to 0..1
		String alphaStr = (String)drawInfo.getParameter("alpha");
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int alphaInt = utilutil.parseInt(alphaStr);
		// A value of "75" gives 0.75. A value of "150" is clamped to 1, and a negative value is
		// clamped to 0.
		float alphaFlt = (float)alphaInt/100;
		if(alphaFlt < 0){
			alphaFlt = 0;
		}
		else if(alphaFlt > 1.0){
			alphaFlt = 1;
		}
		AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaFlt);
		g2d.setComposite(ac1);	
		
		g2d.drawImage(WORKimage, affin, null);

		// Restoring full opacity keeps the frame, the label and any later drawing from taking on
		// the layer's transparency.
		AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		g2d.setComposite(ac2);
		
		String wakuDispFlag = (String)drawInfo.getParameter("wakuDispFlag");

		if("1".equals(wakuDispFlag)){
			drawGazoFrame(g2d, drawInfo, po2);
		}
		
		image = null;
		WORKimage = null;
		
		String fnameDispFlag = (String)drawInfo.getParameter("fnameDispFlag");
		if("1".equals(fnameDispFlag)){
			String fnameDispColorStr = (String)drawInfo.getParameter("fnameDispColor");
			drawFileName(g2d, affin, pathFileName, fnameDispColorStr);
		}
		affin = null;
	}
	
	/**
	 * The whole transform is built into the font, so the text turns with the picture. It is drawn
	 * at (0, -3), just above the origin.
	 */
	private void drawFileName(Graphics2D g2d, AffineTransform affin, String pathFileName, String colorStr){
		Font font = new Font(null, Font.PLAIN, 14);
		Font rotatedFont = font.deriveFont(affin);
		g2d.setFont(rotatedFont);
		
		// Any other value, null included, falls back to black.
		if("Black".equals(colorStr)){
			g2d.setColor(Color.BLACK);
		}
		else if("White".equals(colorStr)){
			g2d.setColor(Color.WHITE);					
		}
		else if("Red".equals(colorStr)){
			g2d.setColor(Color.RED);
		}
		else{
			g2d.setColor(Color.BLACK);
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		

		// Only the last "/"-separated segment is shown, so "a/b/c.png" becomes "c.png". A path
		// with no "/" is shown whole.
		String[] w = pathFileName.split("/");
		g2d.drawString(w[w.length-1], 0, -3);
	}
	
	/**
	 * The frame takes its stroke, colour and alpha from the layer's line settings, not from the
	 * picture's opacity.
	 */
	private void drawGazoFrame(Graphics2D g2d, EgnLayerDrawInfo drawInfo, Polygon polygon){
		// Anti-aliasing
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		
		// Line width and line kind
		int w = drawInfo.getLineWidth();
		int k = drawInfo.getLineKind();
		EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g2d, w,k);
		
		int r= drawInfo.getLineRedRate();
		int g= drawInfo.getLineGreenRate();
		int b= drawInfo.getLineBlueRate();
		int a= drawInfo.getLineTrans();
		Color color = new Color(r,g,b,a);					
		g2d.setColor(color);
		
		g2d.drawPolygon(polygon);
	}
}
