/*
 * Deletes one attachment segment of the current layer with a left click. The click is hit-tested
 * within 10 pixels against the first vertex of each primitive, or against that vertex plus
 * iconOffset. The hit segment is stored in targetSegment and highlighted through drawZukei. A
 * confirmation dialog follows, and on a yes answer the record is deleted and a CMD_DELETE undo
 * entry is recorded. The selection is cleared after the click whether or not the deletion was
 * confirmed.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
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

public class EdtTenpuDeleteEditor extends EdtAbstractZukeiEditor
{
  public static final int TENPU_YOKO_SIZE = 24;
  public static final int TENPU_TATE_SIZE = 24;

  private EgnAbstractDrawPanel  canvas;
  private MouseEventAdapter     mouseAdapter = new MouseEventAdapter();
  /**
   * Non-null only while a click is being processed. drawZukei draws it during the repaints issued
   * in mouseClicked.
   */
  private EgnSegment            targetSegment  = null;


  /**
   * Only a button listener is needed, because this editor has no drag.
   */
  public EdtTenpuDeleteEditor(EgnAbstractDrawPanel can)
  {
    canvas     = can;
    canvas.addMouseListener(mouseAdapter);
  }

  @Override
  public void removeListener()
  {
    canvas.removeMouseListener(mouseAdapter);
  }

  class MouseEventAdapter extends MouseAdapter
  {
    @Override
    public void mousePressed(MouseEvent me){}

    @Override
    public void mouseClicked(MouseEvent me)
    {
      //
      // check mouse button
      //
      int btn = me.getButton();
      // Only left clicks are handled. There is no right-click cancel, since the selection never
      // outlives a click.
      if (btn != MouseEvent.BUTTON1) return;
      //
      //  current layer index get
      //
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      ArrayList segmentList = layerInfo.getSegmentList();
      EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
      // Index of the selected segment, or -1 if nothing is selected. The search keeps going after
      // a hit, so a later segment whose first point matches replaces an earlier hit.
      int maxIndex  = -1;
      //
      //  search object
      //

      EgnUtility  util = new EgnUtility();
      for (int i=0;i<segmentList.size();i++)
      {
        EgnSegment segment = (EgnSegment)segmentList.get(i);
        ArrayList primitiveList = segment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext())
        {
          EgnAllPrimitive  primitive = (EgnAllPrimitive)pit.next();
          EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
          // only the first coordinate is checked
          int k = 0;
          // Only the first vertex is tested. Primitives with no coordinates are never hit.
          if (k < coords.length)
          {
            //
            // point is
            //
            java.awt.Point   point  = util.inner2Graphics(
              coords[k].getX_keido(), coords[k].getY_ido(), canvas);
            int x = (int)point.getX();
            int y = (int)point.getY();
            // The test is strict on both sides. For a click at (200,50), a point at (191,59) hits,
            // while one at (190,50) misses.
            if (x >(me.getX()-10) && x <(me.getX()+10))
            {
              if (y >(me.getY()-10) && y <(me.getY()+10))
              {
                maxIndex  = i;
                targetSegment  = segment;
              }
            }
            //
            //  image rect of floppy
            //
            if (maxIndex == -1)
            {
              // The icon end point is tried only while no segment has been hit yet. After a hit,
              // only a later segment's first point can replace it.
              int [] xyoffset = (int [])primitive.getParameter("iconOffset");
              int ix = x + xyoffset[0];
              int iy = y + xyoffset[1];
              if (ix >(me.getX()-10) && ix <(me.getX()+10))
              {
                if (iy >(me.getY()-10) && iy <(me.getY()+10))
                {
                  maxIndex  = i;
                  targetSegment  = segment;
                }
              }
            }
          }
        }
      }
      // The repaint that highlights the segment is requested before searchAndDelete opens the
      // confirmation. The edit flag and target are cleared afterwards, whatever the answer.
      if (maxIndex > -1)
      {
        //
        //  search object and editFlag set
        //
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
        //
        //  re-paint
        //
        canvas.repaint();
        //
        //  object delete
        //
        searchAndDelete(layerInfo, maxIndex, targetSegment);
        //
        //  re-paint
        //
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        targetSegment  = null;
        canvas.repaint();
      }
      else
      {
        targetSegment  = null;
        return;
      }
    }
  }

  /**
   * Asks for confirmation with a title made of a fixed prefix and the layer name. Only STATUS_YES
   * leads to the deletion and the undo entry; any other result leaves the layer unchanged.
   */
  private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment)
  {
    //
    //   caution dialog
    //
    DialogAttDispOneDeleteConfirm confirm =
        new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(),"\u524a\u9664\uff08\u30ec\u30a4\u30e4\u540d\uff1a"+layerInfo.getLayerName()+"\uff09",segIndex);
    if (confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES)
    {
      EgnUtility  util = new EgnUtility();
      //
      //  delete segIndex's record at current layer
      //
      util.deleteSegmentRecord(layerInfo,segIndex);
      EgnUtilityUtility  utilutil = new EgnUtilityUtility();
      // The segment for undo is deep-copied from the reference held in targetSegment, after the
      // record at segIndex has been deleted. The CMD_DELETE entry stores it with the same layer
      // and index.
      EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
      //
      //  doo
      //
      EgnDo dodo = new EgnDo();
      int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
      dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,segIndex,originalSegment,EgnDo.CMD_DELETE);
      //
      //  do entry
      //
      EgnDoUndoManager._doEntry(dodo);
    }
  }

  /**
   * Draws the highlight for the segment found by the click. It draws nothing once targetSegment
   * has been reset.
   */
  @Override
  public void drawZukei(Graphics2D g)
  {
    //
    //  check targetSegment is null
    //
    if (targetSegment == null) return;
    ArrayList primitiveList = targetSegment.getPrimitiveList();
    Iterator pit = primitiveList.iterator();
    while(pit.hasNext())
    {
      EgnAllPrimitive  primitive = (EgnAllPrimitive)pit.next();
      //
      //  draw
      //
      drawPrimitive(g , primitive);
    }
  }

  public void drawPrimitive(Graphics2D g , EgnAllPrimitive primitive)
  {
    Graphics2D g2d = g;
    //
    //  current layer index get
    //
    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
    EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();
    // Element 0 of TenpuDispInfo chooses the marker drawn at the end of the icon offset: 1 for the
    // cached image, 2 for text, and nothing for any other value.
    int [] tenpuDispInfo = (int [])drawInfo.getParameter("TenpuDispInfo");
    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
    EgnUtilityImage ui = new EgnUtilityImage();
    //
    //  The primitive which displays a point
    //
    EgnUtility  util = new EgnUtility();
    int [] xyoffset = (int [])primitive.getParameter("iconOffset");
    for (int i=0;i<coords.length;i++)
    {
      java.awt.Point   point  = util.inner2Graphics(
                  coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
      // No drag offset is added, so the highlight sits exactly on the stored position.
      int x = (int)point.getX();
      int y = (int)point.getY();
      util.setLineWidthKind(g , 2 , 1);
      g2d.setColor(new java.awt.Color(255,100,100));
      int [] px = new int[2];
      int [] py = new int[2];
      px[0] = x;
      py[0] = y;
      px[1] = px[0] + xyoffset[0];
      py[1] = py[0] + xyoffset[1];
      g2d.drawPolyline(px , py , 2);
      util.drawPointPoint(g2d , x , y , new java.awt.Color(255,100,100));
      switch(tenpuDispInfo[0])
      {
        default:
          //
          //  ignore.
          //
          break;

        //
        //  image
        //

        case 1:

          //
          //  where exist a file?
          //
          String imageFilePath = ui.createSystemIconPathFileName("floppy.png");
          //
          //  cached image
          //
          BufferedImage buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
          // The image is shared through a cache keyed by layer index and path. It is loaded once
          // on a miss and skipped if it cannot be loaded.
          if (buffImage == null)
          {
            buffImage = ui.getSystemBufferedImage("floppy.png");
            EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
          }
          Image imageIcon = buffImage;
          if (imageIcon != null)
          {
            //
            //  draw
            //
            // makes the center an image
            //
            int ix = x + xyoffset[0] - (imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel())/2);
            // Centres the image on point plus iconOffset, using half the image's width and height.
            // The red frame drawn after it has the same bounds.
            int iy = y + xyoffset[1] - (imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel())/2);
            g2d.drawImage(
                imageIcon,                 // draw image
                ix,
                iy,
                imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()),
                imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()),
                EgnStaticDrawParameter.getDrawPanel()
                );
            //
            //  draw rect
            //
            g2d.setColor(new java.awt.Color(255,0,0));
            java.awt.BasicStroke  widthStroke = new java.awt.BasicStroke(2.0F);
            g2d.setStroke(widthStroke);
            g2d.drawRect(ix,iy,buffImage.getWidth(),buffImage.getHeight());
          }

          break;

        //
        //  text
        //

        case 2:

          //
          //  make location
          //
          int ix = x + xyoffset[0];
          // The text from getUpperExp is drawn starting at the offset end, at size 12, in the
          // editor's red edit colour.
          int iy = y + xyoffset[1];
          ui.drawIconText(g2d,util.getUpperExp(primitive),ix,iy,12, EgnStaticDefine.COLOR_EDIT_LINE_RED);

          break;
      }
    }
  }
}
