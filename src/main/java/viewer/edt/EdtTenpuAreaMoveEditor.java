/*
 * Draws the live preview for dragging a rectangular selection of Tenpu segments. In
 * MODE_SECOND_POINT it shows the first-corner cross and the rubber-band box. In the move modes it
 * draws the box and each selected segment's marker shifted by the inherited movedX/movedY pixel
 * offset. The offset is added after the vertices are converted to screen pixels. Marker style
 * follows the current layer's TenpuDispInfo setting, as in the other Tenpu area editors.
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

public class EdtTenpuAreaMoveEditor extends EdtAbstractAreaMoveEditor {
	public static final int TENPU_YOKO_SIZE = 24;
	public static final int TENPU_TATE_SIZE = 24;

	public EdtTenpuAreaMoveEditor( EgnAbstractDrawPanel can ) {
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
					g2d.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
					g2d.drawRect( p1x, p1y, p2x - p1x, p2y - p1y);
				}
				return;
			case MODE_SEG_MOVE :
			case MODE_MOVE_FIX :
				g2d.setStroke( widthStroke );
				g2d.setColor( EgnStaticDefine.COLOR_EDIT_LINE_BLUE );
				// The box keeps its size and shifts by the drag offset. For p1=(10,20), p2=(50,60)
				// and a move of (5,-3), the box is drawn at (15,17) with size 40x40.
				g2d.drawRect( p1x + movedX, p1y  + movedY, p2x - p1x, p2y - p1y );
				Polygon polygon = new Polygon();

				// With an empty selection only the shifted box is drawn, and the layer lookup is
				// skipped.
				if ( this.targetSegList.size() > 0 ) {

				Point point;
				EgnUtilityImage ui = new EgnUtilityImage();

				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				EgnLayer layer =  EgnStaticDataBuffer.getLayer( layerIndex );
				EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo( );
				//Tenpu Display Info
				int tenpuDispInfo[] = (int[])drawInfo.getParameter( "TenpuDispInfo" );

					for ( int i = 0 ; i < this.targetSegList.size() ; i ++ ) {
						EdtSegmentIndex segWork = (EdtSegmentIndex) this.targetSegList.get( i );
						EgnSegment segment = segWork.getSegmentObject();

						ArrayList primitiveList = segment.getPrimitiveList();
						EgnAllPrimitive primitive;
						for ( Iterator pit = primitiveList.iterator() ; pit.hasNext() ; ) {
							primitive = (EgnAllPrimitive) pit.next();
							EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
							int intX[] = new int[ coords.length ];
							int intY[] = new int[ coords.length ];

							polygon.reset();

							for ( int k = 0 ; k < coords.length ; k ++ ) {
								// Each vertex is truncated to whole pixels before the offset is
								// added. Because the shift is in screen pixels, the same drag
								// moves the marker the same on-screen distance at any zoom.
								point = util.inner2Graphics( coords[ k ].getX_keido(), coords[ k ].getY_ido() , canvas );
								int x = (int)point.getX();
								int y = (int)point.getY();

								intX[ k ] = x + movedX;
								intY[ k ] = y + movedY;
							}
					// The first vertex anchors the marker. The leader line runs to the anchor plus
					// iconOffset.
					int xx = intX[0];
					int yy = intY[0];
					int xyoffset[] = (int[])primitive.getParameter( "iconOffset" );
					util.setLineWidthKind( g, 2, 1 );
					g2d.setColor( new Color( 255, 100,100 ) );
					int[] px = new int[2];
					int[] py = new int[2];
					px[0]=xx; py[0]=yy;
					px[1]= px[0]+xyoffset[0]; py[1]=py[0]+xyoffset[1];
					g2d.drawPolyline(px,py,px.length);
					util.drawPointPoint( g2d, xx, yy ,  new Color( 255, 100,100 ) );
					BufferedImage buffImage = null;
					Image imageIcon = null;
					int ix=0,iy=0;
					switch ( tenpuDispInfo[ 0 ] ) {
						case 1:
							{
							String imageFilePath = ui.createSystemIconPathFileName( "floppy.png" );
						
							// Images are cached per layer index and path. A miss loads the image
							// and stores it; a null image skips the icon and its frame.
							buffImage = EgnStaticDataBuffer.getTenpuImage( layerIndex, imageFilePath );
							if ( buffImage == null ) {
								buffImage = ui.getSystemBufferedImage( "floppy.png" );
								EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage );
							}
							
							imageIcon = buffImage;
							if ( imageIcon != null ) {
							// The icon is centered on anchor plus offset, so half its width and
							// height are subtracted.
							ix = xx+xyoffset[0] -imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel())/2;
							iy = yy+xyoffset[1] -imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel())/2;
							g2d.drawImage( imageIcon, ix , iy ,  imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()), imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()), EgnStaticDrawParameter.getDrawPanel() );
								g2d.setColor( new Color(255,0,0));
								BasicStroke widthStroke2 = new BasicStroke(2.0f );
								g2d.setStroke( widthStroke2 );
								g2d.drawRect( ix ,  iy , buffImage.getWidth(), buffImage.getHeight() );
								}
							}
							break;
						case 2:
							ix = xx + xyoffset[0];
							iy = yy + xyoffset[1];
							// The text is placed at anchor plus offset without centering, drawn in
							// red here.
							ui.drawIconText( g, util.getUpperExp( primitive ), ix,  iy , 12, EgnStaticDefine.COLOR_EDIT_LINE_RED );
							break;
					}
						}
					}
				}
		}
	}
}
