/*
 * Lets the user click a balloon on the current layer, edit its text, colours, frame, transparency
 * and tail shape in a dialog, and save the result with an undo entry. A left click goes through
 * mouseClicked to targetSelection, which hit-tests each segment, deep-copies the hit segment,
 * opens the dialog and, on KAKUTEI, calls setTextData to write the changes. The selection fields
 * targetSegment, targetSegIndex and originalSegment are shared with drawZukei, which paints the
 * selected segment as a highlight. A right click clears these fields through allReset.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogDrawAttributeFukidashi;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/** 
*<p> 吹出しの変更を行う。</p>
*/
public class EdtFukidashiModifyEditor extends EdtAbstractFukidashiEditor{

    /**
     * Panel that receives the mouse listener; it is also the reference for every inner-to-screen
     * coordinate conversion and every repaint.
     */
    private EgnAbstractDrawPanel canvas;    // 描画Canvas

    /**
     * A single instance is kept so that removeListener removes the same object the constructor
     * registered.
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();

    /**
     * Pre-edit deep copy of the selected segment, handed to the undo manager; it is replaced on
     * each selection and set to null by allReset.
     */
    private EgnSegment originalSegment = new EgnSegment();

    // 対象のセグメント
    private EgnSegment targetSegment = null;
    // 対象のセグメントインデックス
    private int targetSegIndex = 0;

    // 吹き出し編集ダイアログ
    private DialogDrawAttributeFukidashi dialogFukidashiEdit = null;

    /**
    *<p> コンストラクタ。</p>
    */
    public EdtFukidashiModifyEditor(EgnAbstractDrawPanel can){
        canvas = can;
        // Only a click listener is needed, because editing happens in a dialog rather than by
        // dragging.
        canvas.addMouseListener(mouseAdapter);
    }

    /**
    *<p> エディタのListenerを消す。</p>
    */
    public void removeListener(){
        // Call this before dropping the editor, or the panel keeps sending clicks to it.
        canvas.removeMouseListener(mouseAdapter);
    }

    /**
    *<p> Mouseリスナの拡張クラス。</p>
    */
    class MouseEventAdapter extends MouseAdapter{

        /**
         * The only mode this adapter defines or assigns, so each left click starts a new hit test.
         */
        private final static int MODE_SELECT = 0;

        private int mode = MODE_SELECT;

        /**
         * Clearing targetSegment stops drawZukei from highlighting, and the index becomes -1 to
         * mark that nothing is selected.
         */
        private void allReset(){
            mode = MODE_SELECT;
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
        }

        // 状態遷移
        public void mouseClicked(MouseEvent me){

            // Button 2 is ignored, button 3 cancels, and only button 1 reaches the selection
            // logic.
            int btn = me.getButton();
            if(btn==MouseEvent.BUTTON2){
                //nop
                return;
            }
            if(btn==MouseEvent.BUTTON3){
                allReset();
                canvas.repaint();
                return;
            }

            if(btn!=MouseEvent.BUTTON1){
                return;
            }

            switch(mode){
            case MODE_SELECT:
                int ret = targetSelection(me);
                // A return of 0 means the click missed; -1 means the dialog was not confirmed.
                // Both clear the selection.
                if(ret==-1 || ret==0){
                    // 対象なし または 操作中断
                    allReset();
                    canvas.repaint();
                    return;
                }
                // After a saved edit targetSegment is left set, so the balloon stays highlighted
                // until a right click or a missed click.
                if( ret==1 ){
                    // 吹き出し編集終了
                    mode = MODE_SELECT;
                    canvas.repaint();
                    return;
                }
            }
        }

        // 対象の選択と編集
        private int targetSelection(MouseEvent me){

            // Returns 1 after an edit is applied, 0 when the click hits no balloon, and -1 when
            // the dialog ends with a status other than KAKUTEI.
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            // Only the segments of the current layer are searched.
            ArrayList segmentList = layerInfo.getSegmentList();

            int tarSegmentIndex = -1;
            EgnSegment tarSegment = null;
            EgnAllPrimitive tarPrimitive = null;

            EgnUtility util = new EgnUtility();

            // The loop never breaks, so when balloons overlap the hit found last wins: a later
            // primitive, or a later segment in the list.
            for(int i=0; i<segmentList.size(); i++){
                EgnSegment segment= (EgnSegment)segmentList.get(i);

                ArrayList primitiveList = segment.getPrimitiveList();
                Iterator pit = primitiveList.iterator();
                while(pit.hasNext()){

                    EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

                    final EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                    Polygon polygon = new Polygon();

                    //最初の1点は矩形に含まれないので飛ばす
                    for(int k=1; k<coords.length; k++){

                        // Points 1 onward are the box corners in inner coordinates; they are
                        // converted to panel pixels so they can be compared with the mouse
                        // position.
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();

                        polygon.addPoint(x, y);
                    }

                    if(polygon.contains(me.getX(), me.getY())){ // 対象図形
                        tarSegmentIndex = i;
                        tarSegment = segment;
                        tarPrimitive = primitive;
                    }
                }
            }

            if(tarSegmentIndex!=-1){
                targetSegment = tarSegment;
                targetSegIndex = tarSegmentIndex;

                // Undo/Redoバッファ用の複製を生成
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                // The copy is taken before the dialog opens, so the undo entry holds the state
                // from before any change is written.
                originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);

                // The panel's edit flag stays true while the dialog is in use and is set back to
                // false at the end of setTextData.
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                //要求のあった図形のセグメント目を再描画
                canvas.repaint();

                // The edit status is read right after the dialog object is built, so that status
                // must already be settled by then.
                dialogFukidashiEdit = new DialogDrawAttributeFukidashi(EgnStaticDrawParameter.getJFrame(), "吹出しの変更", tarPrimitive);
                // A status other than KAKUTEI returns -1 before anything is written to the
                // primitive. The caller then clears the selection.
                if(dialogFukidashiEdit.getEditStatus()!=DialogDrawAttributeFukidashi.KAKUTEI){
                    return -1;
                }

                // Changes are written to the segment only on this confirmed path.
                setTextData(layerInfo);

                // 画面更新
                canvas.repaint();

                return 1;
            }
            else{
                return 0;
            }

        }

        /* テキストを更新する */
        private void setTextData(EgnLayer layerInfo){

            EgnUtility util = new EgnUtility();

            // Edits go to the first primitive of the selected segment.
            EgnAllPrimitive primitive = (EgnAllPrimitive)targetSegment.getPrimitiveList().get(0);

            // 変更前のテキスト文字列
            String oldString = (String)primitive.getParameter("FukidashiTextData");
            // If either the stored text or the dialog text is null, the method returns before any
            // attribute or undo entry is written.
            if(oldString==null){
                return;
            }

            String newString = dialogFukidashiEdit.getTextData();
            if(newString==null){
                return;
            }

            // The box is recomputed only when the text changed; otherwise only the attributes
            // below are written.
            if(oldString.equals(newString)==false){
                //--- テキストが変更になった場合に、矩形の左上を基準にテキストを再配置する ---
                String[] oldLines = oldString.split("\n");
                int oldlcnt = 0;
                oldlcnt = oldLines.length;

                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                // 矩形の左上
                Point leftUpPoint = util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(), canvas);
                // 矩形の左下
                Point leftDownPoint = util.inner2Graphics(coords[4].getX_keido(), coords[4].getY_ido(), canvas);

                // The height of the old box divided by its old line count gives the line height;
                // for example, a box from y=100 to y=160 holding 3 lines gives 20 px per line.
                int lineTateSize = (int)leftDownPoint.getY()-(int)leftUpPoint.getY();
                lineTateSize /= oldlcnt;

                int mx = (int)leftUpPoint.getX();
                int my = (int)leftUpPoint.getY();

                // テキストを再設定する
                String[] newLines = newString.split("\n");
                int newlcnt = 0;
                newlcnt = newLines.length;

                Shape[] shapes = new Shape[newlcnt];

                // テキストから変換（グラフィックフォント）
                for(int i=0; i<newlcnt; i++){
                    String work = newLines[i];
                    work = work.trim();
                    if("".equals(work)){
                        shapes[i] = null;
                    }
                    else{
                        shapes[i] = util.createDrawShapeString(layerInfo, lineTateSize, 0,
                                mx, my+lineTateSize*i, work, 0.0);
                    }
                }

                // テキスト全体のサイズを取得
                int minX = -9999;
                // -9999 means no shape has been seen yet; the first non-null shape sets all four
                // bounds and later shapes only widen them. For example, bounds (10,5)-(40,25) and
                // (12,25)-(30,45) merge to (10,5)-(40,45).
                int minY = -9999;
                int maxX = -9999;
                int maxY = -9999;

                for(int i=0; i<newlcnt; i++){
                    if(shapes[i]!=null){
                        Rectangle2D sbox = shapes[i].getBounds();
                        if(minX==-9999){
                            minX = (int)sbox.getMinX();
                            minY = (int)sbox.getMinY();
                            maxX = (int)sbox.getMaxX();
                            maxY = (int)sbox.getMaxY();
                        }
                        else{
                            if(minX>(int)sbox.getMinX())
                                minX=(int)sbox.getMinX();
                            if(minY>(int)sbox.getMinY())
                                minY=(int)sbox.getMinY();

                            if(maxX<(int)sbox.getMaxX())
                                maxX=(int)sbox.getMaxX();
                            if(maxY<(int)sbox.getMaxY())
                                maxY=(int)sbox.getMaxY();
                        }
                    }
                }

                // The five points follow the stored layout: the tail point, then the box corners
                // clockwise from top-left in screen space, so index 1 is top-left and index 4 is
                // bottom-left, as read above.
                ArrayList list = new ArrayList();
                int[] xy = new int[2];

                //座標は、p0, minXY, maxX, maxY, minX
                //p0
                Point po = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), canvas);
                // The tail point is taken from the existing coordinates and so keeps its position.
                xy[0] = (int)po.getX();
                xy[1] = (int)po.getY();
                list.add(xy);

                //minxy
                xy = new int[2];
                xy[0]=minX;
                xy[1]=minY;
                list.add(xy);

                //maxx
                xy = new int[2];
                xy[0]=maxX;
                xy[1]=minY;
                list.add(xy);

                //maxy
                xy = new int[2];
                xy[0]=maxX;
                xy[1]=maxY;
                list.add(xy);

                //minx
                xy = new int[2];
                xy[0]=minX;
                xy[1]=maxY;
                list.add(xy);

                // The pixel points are converted back to inner coordinates before being stored.
                coords = util.graphics2Coordinates(canvas, list);

                //座標を変更する
                primitive.setCoordinates(coords);

            }

            //---- 属性の変更 ----
            primitive.setParameter("FukidashiTextData", dialogFukidashiEdit.getTextData());
            // These attributes are copied from the dialog on every confirmed edit, whether or not
            // the text changed.
            primitive.setParameter("FukidashiColor", dialogFukidashiEdit.getFukidashiColor());
            primitive.setParameter("MojiColor", dialogFukidashiEdit.getMojiColor());

            boolean waku = dialogFukidashiEdit.isWakuSelected();
            if(waku)
                primitive.setParameter("WakuUmu", "true");
            else
                primitive.setParameter("WakuUmu",  "false");

            boolean tomei = dialogFukidashiEdit.isTomeiSelected();
            if(tomei)
                primitive.setParameter("Tomei", "true");
            else
                primitive.setParameter("Tomei",  "false");

            int colorKind = dialogFukidashiEdit.getColorKind();
            // The integer choices are stored as decimal strings, like the boolean flags above.
            primitive.setParameter("ColorKind", Integer.toString(colorKind));

            //---- 端点形状 ----
            int tantenKeijo = dialogFukidashiEdit.getTantenKind();
            primitive.setParameter("TantenKeijo", Integer.toString(tantenKeijo));

            //---- Undo/Redo情報を出力する ----
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // The undo entry stores the pre-edit copy against this layer and segment index, so an
            // undo can put the old segment back in that slot.
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry(dodo);

            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        }
    }

    /**
    *<p> 図形を表示する。</p>
    *@param g2 Graphics2D オブジェクト
    */
    public void drawZukei(Graphics2D g2){

        // 選択モードのときのみ描画する
        if(mouseAdapter.mode==MouseEventAdapter.MODE_SELECT)
            ;
        else
            return;

        // With nothing selected there is nothing to highlight.
        if(targetSegment==null)
            return;

        ArrayList primitiveList = targetSegment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            // The highlight is drawn at the stored position, with a zero pixel offset.
            drawPrimitive01(g2, primitive, canvas, 0, 0);
        }
    }

}
