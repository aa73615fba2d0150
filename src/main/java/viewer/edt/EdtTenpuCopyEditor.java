/*
 * Lets the user copy one attachment segment of the current layer by dragging it. A left click
 * selects a segment whose first point, or the end of its icon offset, lies within 10 pixels of the
 * cursor; a right click clears the selection. A later press, drag and release builds a new segment
 * of kind ZUKEI_KIND_TENPU, shifted by the drag. The segment is registered, an undo entry is
 * recorded, and the attribute dialog is opened. targetSegment and the move fields are shared by
 * both listeners and by drawZukei, which previews the selection at the dragged offset.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class EdtTenpuCopyEditor extends EdtAbstractZukeiEditor
{
  public static final int TENPU_YOKO_SIZE = 24;
  public static final int TENPU_TATE_SIZE = 24;

  /**
   * Panel that the listeners are attached to and repainted. The click and release handlers declare
   * a local canvas taken from EgnStaticDrawParameter, which hides this field there.
   */
  private EgnAbstractDrawPanel  canvas;
  private MouseEventAdapter     mouseAdapter = new MouseEventAdapter();
  private MotionAdapter         mouseMotion = new MotionAdapter();
  /**
   * -1 means no press has been recorded. movedX and movedY hold the pixel offset of the current
   * drag, measured from this start point.
   */
  private int                   moveStartX  = -1;
  private int                   moveStartY  = -1;
  private int                   movedX      = 0;
  private int                   movedY      = 0;
  /**
   * Set only by a hit in mouseClicked. While it is null, presses start no drag, releases copy
   * nothing and drawZukei draws nothing.
   */
  private EgnSegment            targetSegment  = null;

  /**
   * Only the button listener is attached here; mousePressed attaches the motion listener for each
   * drag, and mouseReleased detaches it.
   */
  public EdtTenpuCopyEditor(EgnAbstractDrawPanel can)
  {
    canvas     = can;
    canvas.addMouseListener(mouseAdapter);
  }

  /**
   * Detaches both listeners, because a drag in progress may still have the motion listener
   * attached.
   */
  @Override
  public void removeListener()
  {
    canvas.removeMouseListener(mouseAdapter);
    canvas.removeMouseMotionListener(mouseMotion);
  }

  class MouseEventAdapter extends MouseAdapter
  {
    /**
     * Returns to the unselected state, with the same field values that mouseReleased restores
     * after a copy.
     */
    private void allReset()
    {
      targetSegment  = null;
      movedX = 0;
      movedY = 0;
      moveStartX = -1;
      moveStartY = -1;
    }

    /**
     * Starts a drag only for a left press on an already selected segment. On the very first click
     * nothing is selected yet, so selection happens in mouseClicked, which fires after the
     * release.
     */
    @Override
    public void mousePressed(MouseEvent me)
    {
      if (targetSegment == null) return;
      int btn = me.getButton();
      if (btn != MouseEvent.BUTTON1) return;
      moveStartX = me.getX();
      moveStartY = me.getY();
      EgnUtility  util = new EgnUtility();
      util.setUtilHandCursor(null);
      //
      // registration of a listener
      //
      canvas.addMouseMotionListener(mouseMotion);
    }

    /**
     * Any button other than the middle and right buttons ends the drag. A press and release
     * without dragging leaves movedX and movedY at 0, so the copy lands on the original position.
     */
    @Override
    public void mouseReleased(MouseEvent me)
    {
      //
      // check mouse button
      //
      int btn = me.getButton();
      if (btn == MouseEvent.BUTTON2) return;  // ignore
      if (btn == MouseEvent.BUTTON3) return;  // ignore
      // Reached on the release that precedes the selecting click, because mouseClicked only runs
      // afterwards. The motion listener is removed in case it is still attached.
      if (targetSegment == null)
      {
        System.out.println("TenpuCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
        canvas.removeMouseMotionListener(mouseMotion);
        return;
      }
      EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
      //
      // conv of coordinate
      //
      EgnUtility  util = new EgnUtility();
      EgnUtilityUtility  utilutil = new EgnUtilityUtility();
      // Converts the pixel drag into model-coordinate offsets. The loop below adds xy[0] to the
      // Y_ido value and xy[1] to the X_keido value of every vertex.
      double[] xy = util.convGraphicMove2Inner(canvas,movedX,movedY);
      ArrayList primitiveList = targetSegment.getPrimitiveList();
      EgnSegment  newSegment = new EgnSegment();
      newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_TENPU);
      newSegment.setVisible(true);
      //
      //  move
      //
      {
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext())
        {
          EgnAllPrimitive  primitive = (EgnAllPrimitive)pit.next();
          EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
          //
          //  new coords
          //
          EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
          // Every vertex of the primitive gets a fresh coordinate shifted by the same offset, so
          // the shape's layout and the icon offset relative to the point are kept.
          for (int i=0;i<coords.length;i++)
          {
            entryCoords[i] = new EgnCoordinate();
            entryCoords[i].setY_ido(coords[i].getY_ido()+xy[0]);
            entryCoords[i].setX_keido(coords[i].getX_keido()+xy[1]);
          }
          EgnAllPrimitive newPrimitive = new EgnAllPrimitive();
          // The copy carries only the coordinates and the PathFileName and iconOffset parameters,
          // each passed through deepCopy.
          newPrimitive.setCoordinates((EgnInterfaceCoordinate[])utilutil.deepCopy(entryCoords));
          newPrimitive.setParameter("PathFileName",  utilutil.deepCopy((String)primitive.getParameter("PathFileName")));
          newPrimitive.setParameter("iconOffset",  utilutil.deepCopy((int[])primitive.getParameter("iconOffset")));
          newSegment.addPrimitive(newPrimitive);
        }
      }
      {
        // After setSegmentAndDummyDB runs, the DB record is replaced with a deepCopy of the source
        // segment's record, so the copy starts with the source's attributes.
        util.setSegmentAndDummyDB(newSegment);
        newSegment.setDBRecord((EgnShapeDBRecord)utilutil.deepCopy(targetSegment.getDBRecord()));
      }
      // Clearing the selection here stops drawZukei from still drawing the dragged preview on the
      // repaint.
      targetSegment  = null;
      movedX = 0;
      movedY = 0;
      moveStartX = -1;
      moveStartY = -1;
      util.setUtilDefaultCursor(null);
      //
      // removal of listener
      //
      canvas.removeMouseMotionListener(mouseMotion);
      //
      //  repaint
      //
      canvas.repaint();
      //
      //  current layer index get
      //
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      // Taken as the last position of the current layer's segment list, read after
      // setSegmentAndDummyDB. The same index goes into the undo entry and to callDBEditor.
      int idx = layerInfo.getSegmentList().size() - 1;
      // The undo entry receives the result of deepCopy rather than newSegment itself.
      EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);
      //
      //  doo
      //
      EgnDo dodo = new EgnDo();
      int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
      dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,idx,sg,EgnDo.CMD_ADD);
      //
      //  do entry
      //
      EgnDoUndoManager._doEntry(dodo);
      //
      //  repaint
      //
      EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
      // Repaints again, now with the edit flag cleared, before the dialog is opened.
      canvas.repaint();
      //
      //  call DB editor
      //
      callDBEditor(idx);
    }
    /**
     *  call DB editor
     **/
    private void callDBEditor(int index)
    {
      //current layer index get
      EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
      EgnShapeDBHeader  header = layerInfo.getDBHeader();

      //
      //   check
      //
      boolean call = true;
      // The dialog is skipped only when the layer's header has exactly one field, named NAIYO1$
      // and of type C. Any other header, including one with zero fields, opens it.
      if (header.getDBFieldNum() == 1)
      {
        String itemName = header.getDBField(0).getFieldName();
        if ("NAIYO1$".equals(itemName))
        {
          String type = header.getDBField(0).getFieldType();
          if ("C".equals(type))
          {
            call = false;
          }
        }
      }
      if (call)
      {
        // Built in MODE_ADD for the given segment index. The title is a fixed prefix plus the
        // current layer name. The reference is not kept afterwards.
        DialogAttEditDataOneFromEditor dialog =
          new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),"\u8907\u5199\uff08\u30ec\u30a4\u30e4\u540d\uff1a"+layerInfo.getLayerName()+"\uff09",DialogAttEditDataOneFromEditor.MODE_ADD ,index);
        dialog = null;
      }
    }

    @Override
    public void mouseClicked(MouseEvent me)
    {
      //
      // check mouse button
      //
      int btn = me.getButton();
      // The middle button does nothing. The right button cancels the selection and any recorded
      // drag.
      if (btn == MouseEvent.BUTTON2) return;
      if (btn == MouseEvent.BUTTON3)
      {
        //
        //  reset targetSegment
        //
        allReset();
        canvas.repaint();
        return;
      }
      if (btn == MouseEvent.BUTTON1)
      {
        //
        //  current layer index get
        //
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        ArrayList segmentList = layerInfo.getSegmentList();
        EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
        // Index of the selected segment, or -1 if nothing is selected. The search does not stop at
        // the first hit: a later segment whose point matches replaces an earlier hit.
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
            // Only the first vertex is tested. A primitive with no coordinates can never be hit.
            if (k < coords.length)
            {
              //
              // point is
              //
              java.awt.Point   point  = util.inner2Graphics(
                coords[k].getX_keido(), coords[k].getY_ido(), canvas);
              int x = (int)point.getX();
              int y = (int)point.getY();
              // The test is strict on both sides. For a click at (100,100), a point at (109,95)
              // hits, while one at (110,100) misses, so the window is 19 pixels wide.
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
                // The icon end point, first vertex plus iconOffset, is tried only while no segment
                // has been hit yet. Once a hit exists, later segments can win only through their
                // first point.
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
        // The edit flag is set and the panel repainted so that drawZukei shows the selection
        // before any drag starts.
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
        }
        else
        {
          // A click that hits nothing drops any earlier selection.
          targetSegment  = null;
          return;
        }
      }
    }
  }

  class MotionAdapter extends MouseMotionAdapter
  {
    @Override
    public void mouseDragged(MouseEvent me)
    {
      // Measured from the press position, so with a start at (50,60) and the cursor at (80,40) the
      // offset is (30,-20). Each repaint moves the preview by that amount.
      movedX = me.getX() - moveStartX;
      movedY = me.getY() - moveStartY;
      canvas.repaint();
    }
  }

  /**
   * Previews every primitive of the selected segment. The panel calls it during painting, and it
   * relies on the repaints issued by the listeners.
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
    // Element 0 of the layer's TenpuDispInfo chooses what is drawn at the end of the icon offset:
    // 1 for an image, 2 for text, and nothing for any other value.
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
      // Adds the drag offset so the preview follows the cursor. The model coordinates are changed
      // only on release.
      int x = (int)point.getX() + movedX;
      int y = (int)point.getY() + movedY;
      util.setLineWidthKind(g , 2 , 1);
      g2d.setColor(new java.awt.Color(255,100,100));
      int [] px = new int[2];
      int [] py = new int[2];
      px[0] = x;
      py[0] = y;
      // The leader line runs from the point to point plus iconOffset, which is where the image or
      // text is anchored.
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
          // The image is cached per layer index and path. On a miss it is loaded and stored, and
          // if it is still null the image step is skipped.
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
            // Centres the image on the offset end. For a point at (100,200), an offset of (30,-40)
            // and a 24x24 image, the top-left corner is (118,148).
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
            // Outlines the image with a red 2-pixel frame of the same size. The stroke stays set
            // on g after this method returns.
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
          // The text from getUpperExp starts at the end of the offset with size 12. Unlike the
          // image, it is not centred.
          int iy = y + xyoffset[1];
          ui.drawIconText(g2d,util.getUpperExp(primitive),ix,iy,12, EgnStaticDefine.COLOR_EDIT_LINE_RED);
          break;
      }
    }
  }
}
