/*
 * Lets the user copy a sticky note (付箋紙) by selecting it with a left click and dragging the copy
 * into place. A left click hit-tests every primitive of the current layer in screen coordinates
 * and stores the matching segment in targetSegment. A later left press records the drag start and
 * attaches the motion listener. Dragging updates the pixel offset that drawZukei uses to preview
 * the shifted note. Release builds an offset copy, registers it and records an add entry for undo.
 * A right click clears the selection and the drag state.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 *   付箋紙のコピーを行うための編集クラスです。
 */
public class EdtFusenshiCopyEditor extends EdtAbstractZukeiEditor {

    // ------------------------------------<クラス変数定義>
    private EgnAbstractDrawPanel canvas; 						// キャンバス
    /**
     * Registered in the constructor and detached only by removeListener, so it receives clicks for
     * as long as the editor is in use.
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * Attached only between a left press on a selected segment and the release or right click, so
     * drags without a selection never change the offset.
     */
    private MotionAdapter mouseMotion = new MotionAdapter(); 	// マウスモーション用
    /**
     * -1 means no drag has started; set on left press and restored on release or reset.
     */
    private int moveStartX = -1; 								// ドラッグ開始時のＸ座標
    private int moveStartY = -1; 								// ドラッグ開始時のＹ座標
    /**
     * Pixel offset of the current drag, shared by the preview in drawPrimitive and by the copy
     * made in mouseReleased.
     */
    private int movedX = 0;										// ドラッグによるＸ方向の移動量
    private int movedY = 0;										// ドラッグによるＹ方向の移動量
    /**
     * Segment chosen by the last left click; null means nothing is selected, and every handler and
     * drawZukei then does nothing.
     */
    private EgnSegment targetSegment = null;
    // ------------------------------------<コンストラクタ>

    /**
     * コンストラクタ。
     *
     * @param	can	描写先となるキャンバス
     */
    public EdtFusenshiCopyEditor(EgnAbstractDrawPanel can){
        canvas = can;
        // マウスコントロールの追加
        canvas.addMouseListener(mouseAdapter);
    }

    /**
     * リスナーを外して動作不能にします。
     */
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }

    /**
     * 	マウスアダプタクラス
     */
    class MouseEventAdapter extends java.awt.event.MouseAdapter {

        /**
         * Performs the same reset that mouseReleased does inline, but without creating a copy.
         */
        private void allReset() {
            canvas.removeMouseMotionListener(mouseMotion);
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }

        /**
        * Invoked when a mouse button has been pressed on a component.
        */
        public void mousePressed(java.awt.event.MouseEvent me){
            // A press before any selection is ignored, so the first click of a select-then-drag
            // sequence only selects (through mouseClicked).
            if (targetSegment == null) return;
            int btn = me.getButton();
            if(btn != MouseEvent.BUTTON1) return;	// 左ボタン以外

            moveStartX = me.getX();
            moveStartY = me.getY();
            
			EgnUtility util = new EgnUtility();
			util.setUtilHandCursor(null);
            
            // Motion events are wanted only from here until release, when the listener is removed
            // again.
            canvas.addMouseMotionListener(mouseMotion);
        }

        /**
        * Invoked when a mouse button has been released on a component.
        */
        public void mouseReleased(java.awt.event.MouseEvent me){
            int btn = me.getButton();
            if(btn == MouseEvent.BUTTON2) return;	// 中ボタン
            if(btn == MouseEvent.BUTTON3) return;	// 右ボタン

            // Reached when the button is released with nothing selected, for example the release
            // that precedes the selecting click.
            if (targetSegment == null) {
                System.out.println("TextCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");;
                return;
            }
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

            //移動量を内部座標系に変換します
            EgnUtility util = new EgnUtility();
            // Turns the pixel offset into an offset in inner coordinates for the panel; index 0 is
            // added to Y_ido and index 1 to X_keido below, so that order must be kept.
            double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

            ArrayList<EgnAllPrimitive> primitiveList = targetSegment.getPrimitiveList();

            EgnSegment newSegment = new EgnSegment();
            newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_FUSENSHI);
            newSegment.setVisible(true);

            //プリミティブデータを座標移動
            for(Iterator<EgnAllPrimitive> pit = primitiveList.iterator(); pit.hasNext();){
                EgnAllPrimitive primitive = pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                // New coordinate objects are filled, so the selected segment's own coordinates are
                // left unchanged. A release without dragging gives a zero offset and places the
                // copy exactly over the source.
                EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
                for(int i=0; i<coords.length; i++){
                    entryCoords[i] = new EgnCoordinate();
                    entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
                    entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
                }
                EgnAllPrimitive newPrimitive = new EgnAllPrimitive();
                newPrimitive.setCoordinates(entryCoords);
                newPrimitive.setParameter("FusenshiTextData", primitive.getParameter("FusenshiTextData"));
                newPrimitive.setParameter("Color1", primitive.getParameter("Color1"));
                newPrimitive.setParameter("Color2", primitive.getParameter("Color2"));
                // The Radian parameter is read as a String; when it is absent the copy gets "0.0".
                String strRadian = (String)primitive.getParameter("Radian");
                if(strRadian != null){
                    newPrimitive.setParameter("Radian", strRadian);
                }else{
                    newPrimitive.setParameter("Radian", "0.0");
                }

                newSegment.addPrimitive(newPrimitive);
            }

            util.setSegmentAndDummyDB(newSegment);
            // The DB record set up by setSegmentAndDummyDB is then replaced with the source
            // segment's record.
            newSegment.setDBRecord(targetSegment.getDBRecord());

            // The drag state is cleared here so that the next click starts from a clean selection.
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;

			util.setUtilDefaultCursor(null);
            canvas.removeMouseMotionListener(mouseMotion);

            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            // The undo entry records the last index of the current layer's segment list as the
            // position of the added segment.
            int idx = layerInfo.getSegmentList().size() - 1;

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The undo entry is given the result of deepCopy rather than newSegment itself.
            EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);

            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, idx, sg, EgnDo.CMD_ADD);
            EgnDoUndoManager._doEntry(dodo);

            // Ends the edit state that a successful selection switched on.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            canvas.repaint();
        }

        /**
        * Invoked when the mouse button has been clicked (pressed and released) on a component.
        */
        public void mouseClicked(java.awt.event.MouseEvent me){
            int btn = me.getButton();
            if(btn == MouseEvent.BUTTON3) {
                //ボタン3処理
                allReset();
				canvas.repaint();

            }else if(btn == MouseEvent.BUTTON1) {

                EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
                ArrayList<EgnSegment> segmentList = layerInfo.getSegmentList();

                // One Polygon is reused for every primitive and is reset before each one.
                Polygon polygon = new Polygon();

                int cnt = 0;
                int maxIndex = -1;

                EgnUtility util = new EgnUtility();

                for(Iterator<EgnSegment> sit = segmentList.iterator(); sit.hasNext();){
                    EgnSegment segment = sit.next();
                    ArrayList<EgnAllPrimitive> primitiveList = segment.getPrimitiveList();
                    for(Iterator<EgnAllPrimitive> pit = primitiveList.iterator(); pit.hasNext();){
                        EgnAllPrimitive primitive = pit.next();
                        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                        polygon.reset();
                        //プリミティブの座標をグラフィック座標系にて取得
                        for (int k = 0; k < coords.length; k++) {
                            // Each vertex is projected to screen pixels so it can be tested
                            // against the click position.
                            Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),
                                canvas);
                            int x = (int)point.getX();
                            int y = (int)point.getY();
                            polygon.addPoint(x, y);
                        }

                        // A later match overwrites an earlier one, so the last matching segment in
                        // list order becomes the target.
                        if (polygon.contains(me.getX(), me.getY())) {
                            maxIndex = cnt;
                            targetSegment = segment;
                        }
                    }
                    // cnt counts segments, not primitives; maxIndex only serves as the found flag.
                    cnt++;
                }

                if (maxIndex > -1) {
                    //編集状態にする
                    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
    
                    //再描画
                    canvas.repaint();
                } else {
                    // A click that misses every primitive drops any earlier selection.
                    targetSegment = null;
                }
            }

        }
    } // private class MouseEventAdapter ends

    /**
     * マウスモーション用
     */
    class MotionAdapter extends MouseMotionAdapter {
        public void mouseDragged(MouseEvent me) {
            // The offset is always measured from the press point: start (100,50) and current
            // (130,40) give movedX 30 and movedY -10.
            movedX =  me.getX() - moveStartX;
            movedY =  me.getY() - moveStartY;
            canvas.repaint();
        }
    }

    /**
     * {@inheritDoc}
     *
     *   コピー対象のセグメントが選択されている場合、その各プリミティブを
     *  ドラッグの移動量だけずらして描写します。
     */
    public void drawZukei(Graphics2D g){

        // Only the selected segment is previewed, shifted by the drag offset.
        if (targetSegment == null) return;

        ArrayList<EgnAllPrimitive> primitiveList = targetSegment.getPrimitiveList();
        for(Iterator<EgnAllPrimitive> it = primitiveList.iterator(); it.hasNext();){
            EgnAllPrimitive prim = it.next();
            drawPrimitive(g, prim);
        }
    }

    /**
     * プリミティブを描画します。
     * @param g2     {@link Graphics2D}
     * @param prim   {@link EgnAllPrimitive}
     */
    private void drawPrimitive(Graphics2D g2, EgnAllPrimitive prim){

        EgnAbstractDrawPanel p = canvas;
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        String textData = (String)prim.getParameter("FusenshiTextData");

        int[] intX=new int[coords.length];
        int[] intY=new int[coords.length];

        EgnUtility util = new EgnUtility();
        for (int i = 0; i < coords.length; i++){
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),
                canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }

        // The -9999 values are overwritten at index 0, so the bounds are valid whenever there is
        // at least one vertex.
        int minX = -9999;
        int minY = -9999;
        int maxX = -9999;
        int maxY = -9999;
        Polygon polygon = new Polygon();
        for(int i=0; i<coords.length; i++){
            // The drag offset is applied in pixels after projection, so the preview follows the
            // mouse exactly.
            intX[i] += movedX;
            intY[i] += movedY;
            polygon.addPoint(intX[i], intY[i]);

            if(i==0){
                minX = intX[i];
                minY = intY[i];
                maxX = intX[i];
                maxY = intY[i];
            }else{
              if(minX > intX[i]) minX = intX[i];
              if(minY > intY[i]) minY = intY[i];
              if(maxX < intX[i]) maxX = intX[i];
              if(maxY < intY[i]) maxY = intY[i];
            }
        }

        Rectangle rect = new Rectangle();
        rect.setRect(0.0, 0.0, p.getWidth(), p.getHeight());
        // Nothing is drawn when the shifted note falls wholly outside the panel.
        if(! polygon.intersects(rect)) return;		//表示範囲に含まれない場合

        String inString = textData;

        if(inString==null) return;
        String w = inString;
        w = w.trim();
        // Text that is null or only whitespace draws nothing at all, not even the background.
        if("".equals(w)) return;

        String[] lines = inString.split("\n");
        for(int i=0; i<lines.length; i++) lines[i] = lines[i].trim();
        int lcnt = 0;
        Shape[] shape3 = null;

        if(lines != null){
            lcnt = lines.length;
            // Each line gets an equal share of the box height, using integer division: a box 90 px
            // tall with 3 lines gives sizeY 30, with the lines placed at minY, minY+30 and
            // minY+60.
            int sizeY = (maxY - minY)/lcnt;
            shape3 = new Shape[lcnt];

            for(int i=0; i<lcnt; i++){
                String work = lines[i];
                work = work.trim();
                // Blank lines keep their slot, which leaves a vertical gap, but they produce no
                // shape and are skipped when drawing.
                if("".equals(work)){
                    shape3[i] = null;
                    continue;
                }

                shape3[i] = util.createDrawShapeString(layerInfo, sizeY,
                    0, minX, minY+(sizeY*i), work, 0.0);
            }
        }else{
            lcnt = 1;
            shape3 = new Shape[1];
             shape3[0] = util.createDrawShapeString(layerInfo, (maxY - minY),
                (maxX - minX), minX, minY, w, 0.0);
        }

        //書象の描き分け
        int penKind = 1;
        int drawKind = 1;
        util.setLineWidthKind(g2, penKind, drawKind);

        Color fusenshiColor = null;
        fusenshiColor = (Color)prim.getParameter("Color1");
        if(fusenshiColor != null){

            // The background box is the union of the bounds of all line shapes that are not null.
            int x1 = -9999;
            int y1 = -9999;
            int x2 = -9999;
            int y2 = -9999;
            for(int i=0; i<lcnt; i++){
                if(shape3[i] == null) continue;
                Rectangle2D sbox = shape3[i].getBounds();
                if(x1 == -9999){
                    x1 = (int) sbox.getMinX();
                    y1 = (int) sbox.getMinY();
                    x2 = (int) sbox.getMaxX();
                    y2 = (int) sbox.getMaxY();
                }else{
                    if(x1 > (int) sbox.getMinX()) x1 = (int) sbox.getMinX();
                    if(y1 > (int) sbox.getMinY()) y1 = (int) sbox.getMinY();
                    if(x2 < (int) sbox.getMaxX()) x2 = (int) sbox.getMaxX();
                    if(y2 < (int) sbox.getMaxY()) y2 = (int) sbox.getMaxY();
                }
            }

            Polygon p1 = new Polygon();
            p1.addPoint(x1, y1);
            p1.addPoint(x2, y1);
            p1.addPoint(x2, y2);
            p1.addPoint(x1, y2);
            g2.setColor(fusenshiColor);
            // The note is filled with Color1 and outlined in red. No background is drawn when
            // Color1 is absent.
            g2.fill(p1);
            g2.setColor(Color.RED);
            g2.draw(p1);

            Color checkColor = (Color)prim.getParameter("Color2");
            if(checkColor != null){
                Polygon p2 = new Polygon();

                // Color2 adds a strip 15 px wide just right of the box, with the same height.
                p2.addPoint(x2, y1);
                p2.addPoint(x2+15, y1);
                p2.addPoint(x2+15, y2);
                p2.addPoint(x2, y2);

                g2.setColor(checkColor);
                g2.fill(p2);
                g2.setColor(Color.RED);
                g2.draw(p2);
            }

        }

        // The text is drawn last, in red and with antialiasing, so it sits on top of the
        // background.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.RED);
        for(int i=0; i<lcnt; i++){
            if(shape3[i] == null) continue;
            g2.fill(shape3[i]);
        }

    }
}
