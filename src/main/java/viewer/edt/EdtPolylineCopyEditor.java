/*
 * Copies a polyline on the current layer by selecting it and then dragging the copy into place. A
 * left click selects the nearest segment and sets the panel's edit flag. Pressing the left button
 * attaches the motion listener, dragging updates a pixel offset that drawZukei applies to the
 * highlighted copy, and releasing builds the shifted segment. On release, the copy is registered
 * with the layer's data and the distance calculation is run. The add is then recorded for undo,
 * the edit flag is cleared, and the attribute dialog may be opened. A right click discards the
 * selection and offset.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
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
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * 線分を複写する<br>
 */
public class EdtPolylineCopyEditor extends EdtAbstractZukeiEditor{
    private EgnAbstractDrawPanel canvas;                // 画面キャンバス
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();                    // マウスアダプタ
    private MotionAdapter mouseMotion = new MotionAdapter();              // マウスモーションアダプタ
    /**
     * A value of -1 means no drag has started. The press position is stored here, and every drag
     * offset is measured from it.
     */
    private int moveStartX = -1;
    private int moveStartY = -1;
    /**
     * This is the drag offset in pixels from the press point. drawPrimitive adds it to the
     * preview, and the release step converts it to inner coordinates.
     */
    private int movedX = 0;
    private int movedY = 0;
    /**
     * This holds the segment chosen by the last left click. While it is null, a press does nothing
     * and a release only detaches the motion listener.
     */
    private EgnSegment targetSegment = null;

    /**
     * コンストラクタ<br>
     *
     * @param can    描画キャンバス
     */
    public EdtPolylineCopyEditor(EgnAbstractDrawPanel can){
        this.canvas = can;
        // Only the click listener is attached here. The motion listener is added on each press, so
        // mouse moves are tracked only during a drag.
        canvas.addMouseListener(mouseAdapter);
    }

    /**
     * マウスリスナを除去する<br>
     *
     * @see     EdtAbstractZukeiEditor#removeListener()
     */
    public void removeListener(){
        // Both listeners are removed, because a drag in progress may still have the motion
        // listener attached.
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }

    /**
     * MouseEvent処理クラス<br>
     *
     */
    class MouseEventAdapter extends MouseAdapter{
        /**
         * 処理系を初期化する<br>
         *
         */
        private void allReset(){
            // This clears the same state the release step clears after a copy. It does not detach
            // the motion listener or restore the cursor.
            targetSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }

        /**
         * マウスが押された<br>
         * @param me 発生したマウスイベント
         */
        public void mousePressed(MouseEvent me){
            // A press counts only after mouseClicked has selected a segment.
            if(targetSegment == null){
                return;
            }
            int btn = me.getButton();
            if(btn != MouseEvent.BUTTON1){
                return;
            }
            moveStartX = me.getX();
            moveStartY = me.getY();
            // マウスリスナを登録する
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);
            // The motion listener is attached for this drag and removed again in mouseReleased.
            canvas.addMouseMotionListener(mouseMotion);
        }

        /**
         * マウスが離された<br>
         * @param me 発生したマウスイベント
         */
        public void mouseReleased(MouseEvent me){
            int btn = me.getButton();
            if(btn != MouseEvent.BUTTON1){
                return;
            }
            // 図形をクリックしていない場合
            if(targetSegment == null){
                // With nothing selected, the release just stops drag tracking.
                System.out.println("PolylineCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
                canvas.removeMouseMotionListener(mouseMotion);
                return;
            }
            // This local canvas, taken from EgnStaticDrawParameter, shadows the field for the rest
            // of the method.
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            EgnUtility util = new EgnUtility();
            //移動量内部座標系に変換
            double[] xy = util.convGraphicMove2Inner(canvas,movedX,movedY);

            // The source primitives are only read. Each new primitive gets fresh coordinate
            // objects, so the original segment keeps its position.
            ArrayList primitiveList = targetSegment.getPrimitiveList();//プリミティブ領域内のプリミティブ群を取得
            //新規線分の作成
            EgnSegment newSegment = new EgnSegment();
            newSegment.setDrawInfo(targetSegment.getDrawInfo());
            newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);
            newSegment.setVisible(true);
            Iterator pit = primitiveList.iterator();
            while(pit.hasNext()){
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
                for(int i = 0; i < coords.length; i++){
                    entryCoords[i] = new EgnCoordinate();
                    // Element 0 of the converted offset is added to Y (ido) and element 1 to X
                    // (keido).
                    entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);//移動後Y座標
                    entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);//移動後X座標
                }
                EgnAllPrimitive newPrimitive = new EgnAllPrimitive();
                newPrimitive.setCoordinates(entryCoords);
                newSegment.addPrimitive(newPrimitive);
            }

            // After the segment is registered, the source segment's DB record is set onto the
            // copy.
            util.setSegmentAndDummyDB(newSegment);//新規DB生成
            newSegment.setDBRecord(targetSegment.getDBRecord());
            // The selection is dropped, so another copy needs a new click.
            targetSegment = null;//複写元線分の選択解除
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
            // マウスリスナを削除する
            util.setUtilDefaultCursor(null);
            canvas.removeMouseMotionListener(mouseMotion);
            canvas.repaint();


            //追加した線分のインデックス
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            // The new segment's index is taken as the last position in the current layer's segment
            // list, so this relies on the copy having been appended there.
            int idx = layerInfo.getSegmentList().size()-1;

            //dodoクラスに入れる！
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            EgnSegment sg = null;
            // The undo snapshot is a separate deep copy, taken before the distance calculation
            // runs on the stored segment.
            sg = (EgnSegment)utilutil.deepCopy(newSegment);
            EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
            // The distance calculation runs for the KYORI$ field of the new segment, located by
            // layer and index.
            keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "KYORI$",idx);

            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

            // The add is recorded with the layer index, the segment index and the snapshot.
            dodo.setObject(EgnDo.KIND_SEGMENT,
                    layerIndex,
                    idx,
                    sg,
                    EgnDo.CMD_ADD);
            EgnDoUndoManager._doEntry(dodo);




            // 他ジョブとの排他処理のための、編集中フラグを更新する
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            // The edit flag was set to true when the segment was selected in mouseClicked.
            canvas.repaint();

            // The attribute dialog opens last, after the data and the undo entry are in place.
            callDBEditor(idx);
        }

        /**
         * 属性編集ダイアログを表示する<br>
         *
         * @param index    編集対象のセグメントインデックス
         */
        private void callDBEditor(int index){
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer
            (EgnStaticDataBuffer.getCurrentLayerIndex());
            EgnShapeDBHeader header = layerInfo.getDBHeader();
            // The dialog is skipped only when the layer header has exactly one field, named
            // NAIYO1$, of type "C". Every other layout opens it in add mode for the new index.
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
                // ダイアログを立ち上げる
                DialogAttEditDataOneFromEditor dialog =
                    new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame()
                    ,"複写（レイヤ名："+layerInfo.getLayerName()+"）",
                    DialogAttEditDataOneFromEditor.MODE_ADD,
                    index);
                dialog = null;
            }
        }

        /**
         * マウスのクリックがされた<br>
         *
         * @param    me 発生したマウスイベント
         */
        public void mouseClicked(MouseEvent me){
            // The middle button is ignored, the right button resets the selection and offset, and
            // only the left button selects.
            int btn = me.getButton();
            if(btn == MouseEvent.BUTTON2){
                return;
            }
            if(btn == MouseEvent.BUTTON3){
                allReset();
                canvas.repaint();
                return;
            }
            if(btn != MouseEvent.BUTTON1){
                return;
            }

            // 一文字線分のレイヤ参照を取得する
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer
            (EgnStaticDataBuffer.getCurrentLayerIndex());
            // レイヤのセグメントリスト参照を取得する
            ArrayList segmentList = layerInfo.getSegmentList();
            // マウスクリックからもっとも近いものを探す
            EgnUtility util = new EgnUtility();
            // The search returns -1 when no segment is close enough to the click.
            int segIndex = util.saikinboSearch(segmentList,me);
            if(segIndex != -1){
                EgnSegment segment = (EgnSegment)segmentList.get(segIndex);
                ArrayList primitiveList = segment.getPrimitiveList();
                EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
                primitive.getVerCoordinates();
                // The edit flag stays set until a release completes the copy.
                EgnStaticDrawParameter.getDrawPanel().setEditFlag( true);
                targetSegment = segment;
                canvas.repaint();
            }else{
                // A miss clears the selection but leaves the edit flag and the screen as they
                // were.
                targetSegment = null;
            }
        }
    }

    /**
     * マウスのモーションリスナ<br>
     *
     */
    class MotionAdapter extends MouseMotionAdapter{
        /**
         * マウスボタンを押しながらドラッグ時に呼び出される<br>
         *
         * @param me 発生したマウスイベント
         */
        public void mouseDragged(MouseEvent me){
            // The offset is measured from the press point, not from the previous drag event. For
            // example, a press at (100,100) and a drag to (130,90) give movedX=30 and movedY=-10.
            movedX = me.getX() - moveStartX;
            movedY = me.getY() - moveStartY;
            canvas.repaint();
        }
    }

    public void drawZukei(Graphics2D g){
        // Nothing is drawn until a segment is selected. Before any drag the offset is 0, so the
        // selection is highlighted in place.
        if(targetSegment == null){
            return;
        }
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            drawPrimitive(g,primitive);
        }
    }

    /**
     * 線分対象の選択図形を画面に表示する<br>
     *
     * @param g 描画オブジェクト
     * @param prim 描画するプリミティブ
     */
    public void drawPrimitive(Graphics2D g,EgnAllPrimitive prim){
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];
        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        BasicStroke widthStroke = new BasicStroke(2.0f);
        g2d.setStroke(widthStroke);
        EgnUtility util = new EgnUtility();
        for(int i = 0;i < coords.length;i ++){
            // Inner coordinates are converted to panel pixels and truncated. The drag offset is
            // added afterwards, in screen space.
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }
        for(int i = 0;i < coords.length;i ++){
            intX[i] = intX[i] + movedX;
            intY[i] = intY[i] + movedY;
        }
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        g2d.drawPolyline(intX,intY,intX.length);
    }
}
