/*
 * Lets the user insert a new GPS route point into the current layer by choosing an existing point
 * and a neighbour, then releasing the mouse where the new point should go. A click picks the
 * segment whose vertex lies nearest on screen and a neighbouring segment, storing both in
 * targetIndex. A press attaches MotionAdapter so that dragging shifts the preview. A button-1
 * release with both indexes set builds a one-primitive segment at the release position, inserts it
 * between the two, records an undo entry and may open the attribute dialog. drawZukei paints the
 * preview from pointX/pointY, the drag offsets and targetIndex, and allReset clears all of that
 * state.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class  EdtGPSRteAddEditor extends EdtAbstractZukeiEditor
{
  /**
   * Panel whose screen coordinates every hit test, coordinate conversion and repaint in this
   * editor uses; the constructor attaches only the click listener, and the motion listener is
   * added on each press.
   */
  private EgnAbstractDrawPanel canvas;

  private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
  private MotionAdapter mouseMotion = new MotionAdapter();

  private int pointX = -1;
  private int pointY = -1;
  private int moveStartX = 0;
  private int moveStartY = 0;
  private int movedX = 0;
  private int movedY = 0;

  /**
   * Holds the segment nearest the click at [0] and the neighbour it links to at [1]; -1 in either
   * slot means nothing is selected, and mouseReleased then does not insert.
   */
  int[] targetIndex = new int[2];


  public  EdtGPSRteAddEditor(
    EgnAbstractDrawPanel can)
  {
    targetIndex[0] = -1;
    targetIndex[1] = -1;
    canvas = can;
    canvas.addMouseListener(mouseAdapter);
  }

  /**
   * Detaches both listeners, including the motion listener, which may or may not be attached at
   * that moment.
   */
  public void removeListener()
  {
    canvas.removeMouseListener(mouseAdapter);
    canvas.removeMouseMotionListener(mouseMotion);
  }

  /**
   * Returns the editor to its idle state; clearing pointX to -1 is what makes drawZukei stop
   * painting the preview.
   */
  private void allReset()
  {
    pointX = -1;
    pointY = -1;
    movedX = 0;
    movedY = 0;
    moveStartX = -1;
    moveStartY = -1;
    targetIndex[0] = -1;
    targetIndex[1] = -1;
    canvas.removeMouseMotionListener(mouseMotion);
    canvas.repaint();
  }

  class  MouseEventAdapter
    extends MouseAdapter
  {
    /**
     * AWT delivers mouseClicked after mouseReleased, so on the first click the release finds no
     * targets and resets, then this method selects them; the next button-1 release performs the
     * insert. Button 2 is ignored and button 3 cancels.
     */
    public void mouseClicked(MouseEvent me)
    {
      int btn = me.getButton();
      if(btn == MouseEvent.BUTTON2)return;
      if(btn == MouseEvent.BUTTON3){
        allReset();
        return;
      }

      pointX = me.getX();
      pointY = me.getY();
      moveStartX = me.getX();
      moveStartY = me.getY();
      movedX = 0;
      movedY = 0;

      EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

      EgnLayer layer = EgnStaticDataBuffer.getLayer(
        EgnStaticDataBuffer.getCurrentLayerIndex());
      // The segment count is read before the search so the neighbour choice below can detect the
      // last segment.
      int segCnt = layer.getSegmentList().size();
      int idx = searchSegment(pointX, pointY);
      if(idx == -1){
        allReset();
        return;
      }
      targetIndex[0] = idx;
      // The first segment can only pair with the next and the last only with the previous; for
      // example, with 5 segments, idx 4 pairs with 3.
      if(idx == 0){
        targetIndex[1] = idx + 1;
      } else if(idx == (segCnt - 1)){
        targetIndex[1] = idx - 1;
      } else {
        // For an inner segment, the neighbour is whichever adjacent segment has its first vertex
        // nearer the click, with ties going to idx+1; distances 12 and 30 choose idx+1.
        int distance1 = getDistance(pointX, pointY, idx + 1);
        int distance2 = getDistance(pointX, pointY, idx - 1);
        if(distance1 <= distance2){
          targetIndex[1] = idx + 1;
        } else {
          targetIndex[1] = idx - 1;
        }
      }

      canvas.repaint();
    }

    /**
     * Scans every vertex of every primitive of every segment in the current layer and returns the
     * segment index of the nearest one, or -1 for an empty layer. Only distances below 99999
     * count, and a tie keeps the earlier segment.
     */
    private int searchSegment(int pressX, int pressY)
    {
      EgnLayer layer = EgnStaticDataBuffer.getLayer(
        EgnStaticDataBuffer.getCurrentLayerIndex());
      EgnUtility util = new EgnUtility();

      int minKyori = 99999;
      int target = -1;
      for(int segIndex = 0; segIndex < layer.getSegmentList().size(); segIndex++){
        EgnSegment segment = (EgnSegment)layer.getSegmentList().get(segIndex);
        ArrayList primitiveList = segment.getPrimitiveList();
        Iterator it2 = primitiveList.iterator();
        while(it2.hasNext()){
          EgnAllPrimitive primitive =
            (EgnAllPrimitive)it2.next();
          EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
          for(int k = 0; k < coords.length; k++){
            int[] xy = util.inner2GraphicsInt(
              coords[k].getX_keido(), coords[k].getY_ido(), canvas);
            int kyori = util.getTargetLength(pressX, pressY, xy[0], xy[1]);
            if(kyori < minKyori){
              minKyori = kyori;
              target = segIndex;
            }
          }
        }
      }
      return target;
    }

    /**
     * Measures the screen distance from the press point to the first vertex of the first primitive
     * of the given segment, which is the point treated as that segment's position.
     */
    private int getDistance(int pressX, int pressY, int siteiIndex)
    {
      EgnLayer layer = EgnStaticDataBuffer.getLayer(
        EgnStaticDataBuffer.getCurrentLayerIndex());
      EgnSegment segment = (EgnSegment)layer.getSegmentList().get(siteiIndex);
      ArrayList primitiveList = segment.getPrimitiveList();
      EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
      EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
      EgnUtility util = new EgnUtility();
      int[] xy = util.inner2GraphicsInt(coords[0].getX_keido(),
        coords[0].getY_ido(), canvas);
      return util.getTargetLength(pressX, pressY, xy[0], xy[1]);
    }

    /**
     * Attaching the motion listener on press is what lets dragging update movedX/movedY; allReset
     * removes it again on release.
     */
    public void mousePressed(MouseEvent me)
    {
      canvas.addMouseMotionListener(mouseMotion);
      canvas.repaint();
    }
    public void mouseReleased(MouseEvent me)
    {
      if(targetIndex[0] == -1 || targetIndex[1] == -1){
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        allReset();
        canvas.repaint();
        return;
      }

      int btn = me.getButton();
      if(btn != MouseEvent.BUTTON1){
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        allReset();
        canvas.repaint();
        return;
      }

      insertPoint(me);
      EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
      allReset();
      canvas.repaint();
    }

  }

  /**
   * Builds the new segment at the release point and places it at the larger of the two target
   * indexes, so it lands between them. For targets 3 and 4 it goes in at 4 and the old segment 4
   * moves to 5. With a single-segment layer the targets are 0 and 1, so it is appended at index 1.
   */
  private void insertPoint(MouseEvent me)
  {
    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
    canvas.repaint();

    pointX = me.getX();
    pointY = me.getY();
    EgnUtility util = new EgnUtility();
    EgnInterfaceCoordinate[] coords =
      util.graphics2Coordinates(canvas, pointX, pointY);

    EgnAllPrimitive prim = new EgnAllPrimitive();
    prim.setCoordinates(coords);
    EgnSegment segment = new EgnSegment();
    segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GPS_RTE);
    segment.addPrimitive(prim);

    int insertSegIndex = -1;
    if(targetIndex[1] > targetIndex[0]){
      insertSegIndex = targetIndex[1];
    } else {
      insertSegIndex = targetIndex[0];
    }

    // Inserting first gives the segment its dummy database record, which updateIdoKeido then
    // fills, and lets the data-number scan below include the new list.
    inertSegmentAndDummyDB(insertSegIndex, segment);

    int maxdatano = getSegmentDataNo(
      EgnStaticDataBuffer.getLayer(
        EgnStaticDataBuffer.getCurrentLayerIndex()));
    // The new data number is one above the largest in the layer; for existing numbers 3, 7 and 5
    // it becomes 8, and 1 if all are 0.
    segment.setDataNo(maxdatano + 1);

    getMaxRteNo(
      EgnStaticDataBuffer.getLayer(
        EgnStaticDataBuffer.getCurrentLayerIndex()));

    EgnShapeDBRecord dbrec = segment.getDBRecord();
    ArrayList primitiveList = segment.getPrimitiveList();
    updateIdoKeido(primitiveList, dbrec);

    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    // The undo entry receives the result of deepCopy rather than the live segment that stays in
    // the layer.
    EgnSegment entrySegment = (EgnSegment)utilutil.deepCopy(segment);

    EgnDo dodo = new EgnDo();
    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    dodo.setObject(
      EgnDo.KIND_SEGMENT,
      layerIndex,
      insertSegIndex,
      entrySegment,
      EgnDo.CMD_INSERT);
    EgnDoUndoManager._doEntry(dodo);


    EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
    canvas.repaint();

    pointX = -1;
    pointY = -1;
    moveStartX = 0;
    moveStartY = 0;
    movedX = 0;
    movedY = 0;
    targetIndex[0] = -1;
    targetIndex[0] = -1;

    // The dialog receives the index where the segment was inserted, so it edits the attributes of
    // the new point.
    callDBEditor(insertSegIndex);
  }

  /**
   * Attaches a fresh dummy record from createDBDummyRecord and then inserts at index with
   * ArrayList.add, which accepts any index from 0 to the list size and shifts later segments up by
   * one.
   */
  public void inertSegmentAndDummyDB(int index, EgnSegment segment)
  {
    EgnUtility util = new EgnUtility();
    EgnShapeDBRecord rec = util.createDBDummyRecord();
    segment.setDBRecord(rec);

    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
      EgnStaticDataBuffer.getCurrentLayerIndex());
    ArrayList list = layerInfo.getSegmentList();
    list.add(index, segment);
  }

  /**
   * Opens the add-mode attribute dialog for the segment at index, except when the layer header has
   * exactly one field, named "NAIYO1$", whose type is "C".
   */
  private void callDBEditor(int index)
  {
    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
      EgnStaticDataBuffer.getCurrentLayerIndex());
    EgnShapeDBHeader header = layerInfo.getDBHeader();

    boolean call = true;

    if(header.getDBFieldNum() == 1){
      String itemName = header.getDBField(0).getFieldName();
      if("NAIYO1$".equals(itemName)){
        String type = header.getDBField(0).getFieldType();
        if("C".equals(type)){
          call = false;
        }
      }
    }
    if(call){

      DialogAttEditDataOneFromEditor dialog
        = new DialogAttEditDataOneFromEditor(
          EgnStaticDrawParameter.getJFrame(),
          "追加（レイヤ名：" + layerInfo.getLayerName() + "）", DialogAttEditDataOneFromEditor.MODE_ADD, index);
      dialog = null;
    }
  }

  /**
   * Returns the largest value of field "1" across the layer's records, counting only strings that
   * checkLong accepts, and 0 when none do.
   */
  private long getMaxRteNo(EgnLayer layer)
  {
    EgnUtilityUtility util2 = new EgnUtilityUtility();

    long maxrteno = 0;
    for(int i = 0; i < layer.getSegmentList().size(); i++){
      EgnSegment seg = (EgnSegment)layer.getSegmentList().get(i);
      EgnShapeDBRecord rec = seg.getDBRecord();
      String rtenostr = rec.getFieldData("1");
      if(util2.checkLong(rtenostr)){
        long no = util2.parseLong(rtenostr);
        if(no > maxrteno){
          maxrteno = no;
        }
      }
    }
     return maxrteno;
  }

  /**
   * Returns the largest data number in the layer, or 0 when the list is empty or no number is
   * positive.
   */
  private int getSegmentDataNo(EgnLayer layer)
  {
    EgnUtilityUtility util2 = new EgnUtilityUtility();

    int maxdatano = 0;
    for(int i = 0; i < layer.getSegmentList().size(); i++){
      EgnSegment seg = (EgnSegment)layer.getSegmentList().get(i);
      int datano = seg.getDataNo();
      if(datano > maxdatano){
        maxdatano = datano;
      }
    }
    return maxdatano;
  }

  /**
   * Writes each vertex's original coordinates into fields "1" (ido) and "2" (keido), formatted by
   * floatFormating4s5n with 6 as its second argument; when a primitive has several vertices, the
   * values written for the last one remain.
   */
  private void updateIdoKeido(ArrayList primitiveList, EgnShapeDBRecord dbrec)
  {
    EgnUtilityUtility utilutil = new EgnUtilityUtility();

    Iterator it2 = primitiveList.iterator();
    while(it2.hasNext()){
      EgnAllPrimitive primitive = (EgnAllPrimitive)it2.next();
      EgnInterfaceCoordinate[] coords = primitive.getOriginalVerCoordinates();

      for(int i = 0; i < coords.length; i++){

        double y_ido = coords[i].getY_ido();
        double x_keido = coords[i].getX_keido();

        String ido = utilutil.floatFormating4s5n(y_ido, 6, false);
        String keido = utilutil.floatFormating4s5n(x_keido, 6, false);

        dbrec.setFieldData(Integer.toString(1), ido);
        dbrec.setFieldData(Integer.toString(2), keido);
      }
    }
  }


  class  MotionAdapter
    extends MouseMotionAdapter
  {
    /**
     * The offset is measured from the click position stored in moveStartX/moveStartY, and
     * drawZukei adds it to pointX/pointY to move the preview.
     */
    public void mouseDragged(MouseEvent me)
    {
      movedX = me.getX() - moveStartX;
      movedY = me.getY() - moveStartY;
      canvas.repaint();
    }

    public void mouseMoved(MouseEvent me)
    {
    }

  }

  /**
   * Draws the marker at the dragged position, a line to the first vertex of targetIndex[0] and,
   * when that index exists in the layer, a line to targetIndex[1].
   */
  public void drawZukei(Graphics2D g)
  {
    if(pointX == -1){
      return;
    }

    Graphics2D g2d = g;

    g2d.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_ON);

    EgnLayer currentLayer = EgnStaticDataBuffer.getLayer(
      EgnStaticDataBuffer.getCurrentLayerIndex());
    EgnSegment nearestSegment =
      (EgnSegment)currentLayer.getSegmentList().get(targetIndex[0]);
    EgnAllPrimitive nearestPrimitive = (EgnAllPrimitive)nearestSegment.getPrimitiveList().get(0);
    drawImageAndFrame(g, nearestPrimitive, pointX + movedX, pointY + movedY);



    EgnUtility util = new EgnUtility();
    EgnLayer layer = EgnStaticDataBuffer.getLayer(
      EgnStaticDataBuffer.getCurrentLayerIndex());
    EgnSegment segment1 = (EgnSegment)layer.getSegmentList().get(targetIndex[0]);
    EgnAllPrimitive primitive1 = (EgnAllPrimitive)segment1.getPrimitiveList().get(0);
    EgnInterfaceCoordinate[] coords1 = primitive1.getVerCoordinates();
    int[] xy1 = util.inner2GraphicsInt(
      coords1[0].getX_keido(), coords1[0].getY_ido(),
      canvas);

    BasicStroke widthStroke = new BasicStroke(1);
    g2d.setStroke(widthStroke);

    g2d.setColor(EgnStaticDefine.GPS_RTE_EDIT_COLOR_LINE2);

    g2d.drawLine(pointX + movedX, pointY + movedY, xy1[0], xy1[1]);

    // When targetIndex[1] equals the segment count, as for a one-segment layer, it points past the
    // end, so only the first line is drawn.
    if(targetIndex[1] >= layer.getSegmentList().size()){
      return;
    }
    EgnSegment segment2 = (EgnSegment)layer.getSegmentList().get(targetIndex[1]);
    EgnAllPrimitive primitive2 = (EgnAllPrimitive)segment2.getPrimitiveList().get(0);
    EgnInterfaceCoordinate[] coords2 = primitive2.getVerCoordinates();
    int[] xy2 = util.inner2GraphicsInt(
      coords2[0].getX_keido(), coords2[0].getY_ido(),
      canvas);

    g2d.drawLine(pointX + movedX, pointY + movedY, xy2[0], xy2[1]);
  }

  /**
   * Chooses the marker from the layer parameter GPS_RTE_POINT_DRAW_KIND: "CircleMark" gives an
   * 18-pixel filled disc centred on x,y with a 10-pixel ring, and "IconImage" draws the icon from
   * GPSRtePointIconInfo when one is set; any other value draws nothing.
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
