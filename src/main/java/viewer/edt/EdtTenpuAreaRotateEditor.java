/*
 * Draws the live preview for rotating a rectangular selection of Tenpu segments. In
 * MODE_SECOND_POINT it shows the first-corner cross and the rubber-band box. In MODE_SEG_ROTATE it
 * draws the unrotated box and, through drawPrimitive, each selected primitive's markers rotated
 * about the box center by the angle from getRadian. Rotation is done in screen pixels, after
 * inner2Graphics, using the cursor fields currentX/currentY and rotateStartX/rotateStartY from the
 * superclass. getRadian also writes the radian and baseRadian fields, so the angle is measured
 * from the cursor direction recorded while the cursor sat at the rotation start point.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

public class EdtTenpuAreaRotateEditor extends EdtAbstractAreaRotateEditor {
	public static final int TENPU_YOKO_SIZE = 24;
	public static final int TENPU_TATE_SIZE = 24;

	public EdtTenpuAreaRotateEditor( EgnAbstractDrawPanel can ) {
		super( can );
	}

	@Override
	public void drawZukei( Graphics2D g ) {

		Graphics2D g2d = g;

		EgnUtility util = new EgnUtility();
		// MODE_ROTATE_FIX, and any mode without a case, returns without drawing.
		switch ( this.mode ) {
			case MODE_FIRST_POINT :
				return;
			case MODE_SECOND_POINT :
				util.drawCross( g , p1x , p1y );
				if ( p2x != -1 ) {
					BasicStroke widthStroke = new BasicStroke( 2.0f );
					g2d.setStroke( widthStroke );
					g2d.setColor( Color.BLUE );
					g2d.drawRect( p1x, p1y, p2x - p1x, p2y - p1y);
				}
				return;
			case MODE_SEG_ROTATE :
				BasicStroke widthStroke = new BasicStroke( 2.0f );
				g2d.setStroke( widthStroke );
				g2d.setColor( Color.BLUE );
				// The selection box itself stays unrotated; only the markers turn.
				g2d.drawRect( p1x, p1y, p2x - p1x, p2y - p1y);

				if ( targetSegList.size() > 0 ) {
					for ( int i = 0 ; i < targetSegList.size() ; i ++ ) {
						EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get( i );
						EgnSegment segment = segWork.getSegmentObject();

						ArrayList primitiveList = segment.getPrimitiveList();
						EgnAllPrimitive primitive;

						for ( Iterator pit = primitiveList.iterator() ; pit.hasNext() ; ) {
							primitive = (EgnAllPrimitive) pit.next();
							drawPrimitive( g, primitive );
						}
					}
				}
				return;
			case MODE_ROTATE_FIX :
				return;
		}
	}

	/**
	 * Draws one marker per vertex of the primitive, each rotated about the box center. getRadian
	 * runs once per primitive, so every call may refresh the radian fields.
	 */
	private void drawPrimitive( Graphics2D g, EgnAllPrimitive primitive ) {
		Graphics2D g2d = g;

		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

		// The center is taken in screen pixels. For p1=(10,20) and p2=(50,60), it is (30,40).
		double centerX = (p1x+p2x)/2.0;
		double centerY = (p1y+p2y)/2.0;
		double radian = getRadian();
		double x,y;

		EgnUtilityImage ui = new EgnUtilityImage();

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		EgnLayer layer =  EgnStaticDataBuffer.getLayer( layerIndex );
		EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo( );
		//Tenpu Display Info
		int tenpuDispInfo[] = (int[])drawInfo.getParameter( "TenpuDispInfo" );

		EgnUtility util = new EgnUtility();
		for ( int k = 0 ; k < coords.length ; k ++ ) {
			Point point = util.inner2Graphics( coords[ k ].getX_keido(), coords[ k ].getY_ido() , canvas );
			// The vertex is truncated to whole pixels before rotation, so the rotated position can
			// be up to a pixel off from rotating the exact point.
			x = (int)point.getX();
			y = (int)point.getY();
			double wx = x - centerX;
			double wy = y - centerY;
			// This is the standard rotation of the offset from the center. With radian pi/2, the
			// offset (10,0) becomes (0,10), which lies below the center because screen y grows
			// downward.
			x = Math.cos( radian ) * wx - Math.sin( radian ) * wy;
			y = Math.sin( radian ) * wx + Math.cos( radian ) * wy;
			x = x + centerX;
			y = y + centerY;

			// The leader line and icon offset are added after rotation and are not rotated
			// themselves.
			int xyoffset[] = (int[])primitive.getParameter( "iconOffset" );
			util.setLineWidthKind( g, 2, 1 );
			g2d.setColor( new Color( 255, 100,100 ) );
			int[] px = new int[2];
			int[] py = new int[2];
			px[0]=(int)x; py[0]=(int)y;
			px[1]= px[0]+xyoffset[0]; py[1]=py[0]+xyoffset[1];
			g2d.drawPolyline(px,py,px.length);
			util.drawPointPoint( g2d, (int)x, (int)y,  new Color( 255, 100,100 ) );
			BufferedImage buffImage = null;
			Image imageIcon = null;
			int ix=0,iy=0;
			switch ( tenpuDispInfo[ 0 ] ) {
				case 1:
					{
					String imageFilePath = ui.createSystemIconPathFileName( "floppy.png" );
				
					// Images are cached per layer index and path. A miss loads the image and
					// stores it; a null image skips the icon and its frame.
					buffImage = EgnStaticDataBuffer.getTenpuImage( layerIndex, imageFilePath );
					if ( buffImage == null ) {
						buffImage = ui.getSystemBufferedImage( "floppy.png" );
						EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage );
					}
					
					imageIcon = buffImage;
					if ( imageIcon != null ) {
					// The icon is centered on the rotated vertex plus offset.
					ix = (int)x+xyoffset[0] -imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel())/2;
					iy = (int)y+xyoffset[1] -imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel())/2;
					g2d.drawImage( imageIcon, ix , iy ,  imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()), imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()), EgnStaticDrawParameter.getDrawPanel() );
						g2d.setColor( new Color(255,0,0));
						BasicStroke widthStroke2 = new BasicStroke(2.0f );
						g2d.setStroke( widthStroke2 );
						g2d.drawRect( ix ,  iy , buffImage.getWidth(), buffImage.getHeight() );
						}
					}
					break;
				case 2:
					ix = (int)x + xyoffset[0];
					iy = (int)y + xyoffset[1];
					ui.drawIconText( g, util.getUpperExp( primitive ), ix,  iy , 12, Color.RED );
					break;
			}

		}
	}
	
	// rotation angle of the cursor around the area center, relative to the angle at rotation start
	private double getRadian() {
		// This is the same box center that drawPrimitive rotates about.
		double centerX = (p1x+p2x)/2.0;
		double centerY = (p1y+p2y)/2.0;
		double ysize = currentY - centerY;
		double xsize = currentX - centerX;

		EgnUtility util = new EgnUtility();

		// The cursor direction from the center is stored into the inherited radian field.
		radian = util.convXYSize2Radian( xsize, ysize );

		if ( Double.NaN == radian )
			return 0.0;

		// While the cursor is still at the start point, its direction becomes baseRadian, so the
		// result there is 0. Later results are differences from that direction; for example, a
		// base of 0.5 and a current direction of 1.2 give 0.7.
		if ( ( rotateStartX == currentX ) && ( rotateStartY ==  currentY ) )
			baseRadian = radian;

		if ( Double.NaN == radian )
			return 0.0;
		radian = radian - baseRadian;
		if ( Double.NaN == radian )
			return 0.0;

		return radian;
	}
}
