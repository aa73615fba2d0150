/*
 * Paints the preview for an area delete on a GPS route layer. The parent class
 * EdtAbstractAreaDeleteEditor supplies the mode, the corner points p1/p2 and targetSegList.
 * Painting happens only in MODE_SECOND_POINT, where the rectangle and a marker at each vertex of
 * the listed segments are drawn.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

public class EdtGPSRteAreaDeleteEditor extends EdtAbstractAreaDeleteEditor
{

  public  EdtGPSRteAreaDeleteEditor(EgnAbstractDrawPanel can)
  {
    super(can);
  }

  /**
   * Nothing is drawn in MODE_FIRST_POINT or any other mode; only the second-point phase has a
   * rectangle to show.
   */
  public void drawZukei(Graphics2D g)
  {
    switch(mode){
      case MODE_FIRST_POINT:
        return;
      case MODE_SECOND_POINT:
        secondPoint(g);
        return;
      default:
        return;
    }
  }

  /**
   * Always draws the cross at the first corner. The rectangle, second cross and vertex markers
   * appear only when p2 is more than 10 pixels right of and below p1. For p1 (100,100) and p2
   * (105,200), only the first cross is drawn.
   */
  private void secondPoint(Graphics g)
  {
    Graphics2D g2d = (Graphics2D)g;

    BasicStroke widthStroke = new BasicStroke(2);
    EgnUtility util = new EgnUtility();

    util.drawCross(g, p1x, p1y);
    if((p2x - p1x) <= 10){
      return;
    }
    if((p2y - p1y) <= 10){
      return;
    }
    g2d.setStroke(widthStroke);
    g2d.setColor(Color.BLUE);
    g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
    util.drawCross(g, p2x, p2y);

    if(targetSegList.size() == 0){
      return;
    }
    g2d.setColor(Color.RED);
    for(int i = 0; i < targetSegList.size(); i++){
      EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
      EgnSegment segment = segWork.getSegmentObject();
      ArrayList primitiveList = segment.getPrimitiveList();
      Iterator pit = primitiveList.iterator();
      while(pit.hasNext()){
        EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
        int[] x = new int[coords.length];
        int[] y = new int[coords.length];
        // Each vertex is converted to screen coordinates through the draw panel, and a marker is
        // drawn at that point.
        for(int k = 0; k < coords.length; k++){
          Point point = util.inner2Graphics(coords[k].getX_keido(),
            coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
          x[k] = (int)point.getX();
          y[k] = (int)point.getY();

          drawImageAndFrame(g2d, primitive, x[k], y[k]);

        }
      }
    }
  }

  /**
   * Uses the same marker rule as the add editor: a circle for "CircleMark", an icon for
   * "IconImage" when icon info exists, and nothing for any other value.
   */
  private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y)
  {
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
      EgnStaticDataBuffer.getCurrentLayerIndex());
    EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
    String gpsRtePointDrawKind = (String)drawInfo.getParameter("GPS_RTE_POINT_DRAW_KIND");

    if("CircleMark".equals(gpsRtePointDrawKind)){
      Graphics2D g2d = g;
      BasicStroke ws = new BasicStroke(2);
      g2d.setStroke(ws);
      g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO);
      ws = new BasicStroke(1);
      g2d.setStroke(ws);
      g2d.fillArc(x - 9, y - 9, 18, 18, 0, 360);
      g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO);
      g2d.drawArc(x - 5, y - 5, 10, 10, 0, 360);
    }

    if("IconImage".equals(gpsRtePointDrawKind)){
      EgnParaIconInfo iconInfo= (EgnParaIconInfo)drawInfo.getParameter("GPSRtePointIconInfo");
      if(iconInfo != null){
        EgnUtilityImage ui = new EgnUtilityImage();
        ui.drawIconImageAndFrame(
          g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
      }
    }
    if("Non".equals(gpsRtePointDrawKind)){
      return;
    }
  }
}
