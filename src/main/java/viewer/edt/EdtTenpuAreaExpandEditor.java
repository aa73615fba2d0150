/*
 * Draws the live preview for scaling a rectangular selection of Tenpu segments, called through
 * drawZukei as the inherited mode changes. In MODE_SECOND_POINT it shows a cross at the first
 * corner and the rubber-band box. In the wheel modes it draws the unscaled box with center
 * crosshairs, then each selected segment's marker at its scaled position, then the scaled box
 * outline. Scaling is done in inner coordinates about the box center using the inherited expand
 * factor, and each result goes back to screen pixels through EgnUtility. How a marker looks
 * depends on the current layer's TenpuDispInfo setting.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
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
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class EdtTenpuAreaExpandEditor extends EdtAbstractAreaExpandEditor {
	/**
	 * Holds the same 24 as the other Tenpu editors, but drawZukei takes icon sizes from the loaded
	 * image instead.
	 */
	public static final int TENPU_YOKO_SIZE = 24;
	public static final int TENPU_TATE_SIZE = 24;

	public EdtTenpuAreaExpandEditor(EgnAbstractDrawPanel can) {
		super( can );
	}

	@Override
	public void drawZukei( Graphics2D g ) {

		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke( 2.0f );

		EgnUtility util = new EgnUtility();
		// Any mode without a case here draws nothing.
		switch ( this.mode ) {
			case MODE_FIRST_POINT :
				return;
			case MODE_SECOND_POINT :
				util.drawCross( g , p1x , p1y );
				// A p2x of -1 is taken to mean that no second corner is set yet, so only the cross
				// is drawn.
				if ( p2x != -1 ) {
					g2d.setStroke( widthStroke );
					g.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );

					g.drawRect( p1x, p1y, p2x - p1x, p2y - p1y);
				}
				return;
			case MODE_WHEEL_START :
			case MODE_WHEEL_FIX :
				g2d.setStroke( widthStroke );
				g.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
				g.drawRect( p1x, p1y, p2x - p1x, p2y - p1y);
				
				// The crosshairs pass through the box midpoints. For p1=(10,20) and p2=(50,60),
				// the horizontal line runs at y=40 from x=10 to x=50, and the vertical line runs
				// at x=30.
				int xx[] = new int[2];
				int yy[] = new int[2];
					xx[0]=p1x; xx[1]=p2x;
					yy[0] = ( p1y + p2y ) / 2;
					yy[1] = ( p1y + p2y ) / 2;
					g.drawPolyline(xx,yy,xx.length);
					xx[0]=(p1x + p2x)/2; xx[1]=(p1x + p2x)/2;
					yy[0] = p1y;
					yy[1] = p2y;
					g.drawPolyline(xx,yy,xx.length);
				double[] xy;
				// The corners are converted to inner coordinates so that the scaling center lies
				// in the same space as the segment vertices.
				xy = util.graphic2Inner( p1x, p1y, canvas );
				double cx1 = xy[0];
				double cy1 = xy[1];
				xy = util.graphic2Inner( p2x, p2y, canvas );
				double cx2 = xy[0];
				double cy2 = xy[1];
				double centerHX = ( cx1 + cx2 ) / 2.0;
				double centerHY = ( cy1 + cy2 ) / 2.0;

				int ix1 ,ix2 ,iy1 ,iy2;
				Polygon polygon = new Polygon();

				EgnUtilityImage ui = new EgnUtilityImage();

				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				EgnLayer layer =  EgnStaticDataBuffer.getLayer( layerIndex );
				EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo( );
				//Tenpu Display Info
				int tenpuDispInfo[] = (int[])drawInfo.getParameter( "TenpuDispInfo" );

				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				for ( int i = 0 ; i < targetSegList.size() ; i ++ ) {
					EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get( i );
					// The drawing reads the object returned by deepCopy, not the segment object
					// held in targetSegList.
					EgnSegment segment = (EgnSegment) utilutil.deepCopy( segWork.getSegmentObject() );

					polygon.reset();
					ArrayList primitiveList = segment.getPrimitiveList();
					EgnAllPrimitive primitive;

					for ( Iterator pit = primitiveList.iterator() ; pit.hasNext() ; ) {
						primitive = (EgnAllPrimitive) pit.next();

						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
						int intX[] = new int[ coords.length ];
						int intY[] = new int[ coords.length ];

						for ( int j = 0 ; j < coords.length ; j ++ ) {

							// Each vertex is scaled about the box center. With center (100,50) and
							// expand 2, the vertex (110,55) becomes offset (10,5), then (20,10),
							// then (120,60).
							double x = coords[ j ].getX_keido();
							double y = coords[ j ].getY_ido();
							//move relative to the area center
							x = x - centerHX;
							y = y - centerHY;
							//scale
							x = x * expand;
							y = y * expand;
							//move back
							x = x + centerHX;
							y = y + centerHY;

							Point point = util.inner2Graphics( x , y , canvas );
							intX[ j ] = (int) point.getX();
							intY[ j ] = (int) point.getY();
						}
						polygon.reset();

					// The first converted vertex anchors the marker.
					int xp = intX[0];
					int yp = intY[0];
					// iconOffset is a pixel offset from the anchor. The leader line runs from the
					// anchor to the anchor plus this offset, where the icon or text is placed.
					int xyoffset[] = (int[])primitive.getParameter( "iconOffset" );
					util.setLineWidthKind( g, 2, 1 );
					g2d.setColor( new Color( 255, 100,100 ) );
					int[] px = new int[2];
					int[] py = new int[2];
					px[0]=xp; py[0]=yp;
					px[1]= px[0]+xyoffset[0]; py[1]=py[0]+xyoffset[1];
					g2d.drawPolyline(px,py,px.length);
					util.drawPointPoint( g2d, xp, yp ,  new Color( 255, 100,100 ) );
					BufferedImage buffImage = null;
					Image imageIcon = null;
					int ix=0,iy=0;
					switch ( tenpuDispInfo[ 0 ] ) {
						case 1:
							{
							String imageFilePath = ui.createSystemIconPathFileName( "floppy.png" );
						
							// Images are cached per layer index and icon path. On a miss the image
							// is loaded and stored; if loading yields null, no icon or frame is
							// drawn.
							buffImage = EgnStaticDataBuffer.getTenpuImage( layerIndex, imageFilePath );
							if ( buffImage == null ) {
								buffImage = ui.getSystemBufferedImage( "floppy.png" );
								EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage );
							}
							
							imageIcon = buffImage;
							if ( imageIcon != null ) {
							// The icon is centered on anchor plus offset. With anchor (100,80),
							// offset (20,-30) and a 24x24 image, the icon's top-left is (108,38).
							ix = xp+xyoffset[0] -imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel())/2;
							iy = yp+xyoffset[1] -imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel())/2;
							g2d.drawImage( imageIcon, ix , iy ,  imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()), imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()), EgnStaticDrawParameter.getDrawPanel() );
								g2d.setColor( new Color(255,0,0));
								BasicStroke widthStroke2 = new BasicStroke(2.0f );
								g2d.setStroke( widthStroke2 );
								g2d.drawRect( ix ,  iy , buffImage.getWidth(), buffImage.getHeight() );
								}
							}
							break;
						case 2:
							ix = xp + xyoffset[0];
							iy = yp + xyoffset[1];
							// The text is placed at anchor plus offset without centering, in blue.
							ui.drawIconText( g, util.getUpperExp( primitive ), ix,  iy , 12, EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
							break;
					}

					}
				}
				//outline of the scaled area
				xy = util.graphic2Inner( p1x, p1y, canvas );
				cx1 = xy[0];
				cy1 = xy[1];
				xy = util.graphic2Inner( p2x, p2y, canvas );
				cx2 = xy[0];
				cy2 = xy[1];
				//move relative to the area center
				cx1 = cx1 - centerHX;
				cy1 = cy1 - centerHY;
				cx2 = cx2 - centerHX;
				cy2 = cy2 - centerHY;
				//scale
				cx1 = cx1 * expand;
				cy1 = cy1 * expand;
				cx2 = cx2 * expand;
				cy2 = cy2 * expand;
				//move back
				cx1 = cx1 + centerHX;
				cy1 = cy1 + centerHY;
				cx2 = cx2 + centerHX;
				cy2 = cy2 + centerHY;

				Point point = util.inner2Graphics( cx1 , cy1 , canvas );
				ix1 = (int) point.getX();
				iy1 = (int) point.getY();
				point = util.inner2Graphics( cx2 , cy2 , canvas );
				ix2 = (int) point.getX();
				iy2 = (int) point.getY();

				polygon.reset();
				polygon.addPoint( ix1 , iy1 );

				polygon.addPoint( ix2 , iy1 );
				polygon.addPoint( ix2 , iy2 );
				polygon.addPoint( ix1 , iy2 );

				g.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
				g2d.draw( polygon );
				polygon.reset();
		}
	}
}
