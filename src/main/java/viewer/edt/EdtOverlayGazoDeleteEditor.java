/*
 * Deletes one overlay image figure, chosen by a left click on the current layer, after a
 * confirmation dialog, and records an undo entry. The mouse adapter hit-tests every primitive of
 * every segment against the click and keeps the matching segment in targetSegment so drawZukei can
 * paint it red. It then hands the segment to searchAndDelete, which asks the user, removes the
 * record and stores a deep copy, its index and its layer for undo. The selection is cleared once
 * the click has been handled.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPolygonEditing;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * オーバレイ画像要素の削除
 *
 */
public class EdtOverlayGazoDeleteEditor extends EdtAbstractZukeiEditor {
    
    /**
     * Panel that holds the mouse listener and is repainted around the delete.
     */
    private EgnAbstractDrawPanel canvas;            // Canvas
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();     // マウス　リスナー
    /**
     * Deep copy of the deleted segment, kept for the undo entry.
     */
    private EgnSegment originalSegment = new EgnSegment();  // 元セグメント
    /**
     * Segment hit by the last click; drawZukei highlights it while this field is non-null.
     */
    private EgnSegment targetSegment   = new EgnSegment();  // 対象セグメント（削除する）
    private int targetSegIndex = 0;                         // 対象セグメントIndex （削除した際のUndoに使用）

    
    
    /**
     * Only a mouse listener is added here; removeListener takes it off again when the editor is
     * dropped.
     */
    public EdtOverlayGazoDeleteEditor(EgnAbstractDrawPanel can) {
        canvas = can;
        canvas.addMouseListener(mouseAdapter);
    }
    
    @Override
    public void removeListener() {
        canvas.removeMouseListener(mouseAdapter);
    }
    
    // マウスイベント処理
    class MouseEventAdapter extends MouseAdapter {
        // マウス押した
        @Override
        public void mousePressed(MouseEvent me) {
        }
        // マウス離した
        @Override
        public void mouseReleased(MouseEvent me) {
        }
        /* マウスクリックした
         * クリック位置の図形を削除する
         */
        @Override
        public void mouseClicked(MouseEvent me) {
            // Only the left button deletes; clicks with other buttons are ignored.
            int btn = me.getButton();
            if (btn != MouseEvent.BUTTON1) {
                return;
            }
            
            // 現在のアクティブレイヤーから図形情報を選択する
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList  segmentList = layerInfo.getSegmentList();
            
            // 判別の近似多角形定義
            Polygon polygon = new Polygon();
            
            // Index of the hit segment, or -1 when nothing contains the click. Later segments
            // overwrite earlier ones, so with hits in segments 2 and 5 the result is 5.
            int maxIndex = -1;

            // セグメント単位でマウス位置を含む図形要素を検索する
            EgnSegment segment;
            for (int i=0; i<segmentList.size(); i++) {
                // セグメントの取得
                segment = (EgnSegment)segmentList.get(i);
                ArrayList primitiveList = segment.getPrimitiveList();
                
                EgnAllPrimitive primitive;
                EgnUtility util = new EgnUtility();

                Iterator pit = primitiveList.iterator();
                while(pit.hasNext()){
                    //  プリミティブ取り出し
                    primitive = (EgnAllPrimitive)pit.next();
                    
                    // 座標の取得
                    EgnInterfaceCoordinate[] coords;
                    coords = primitive.getVerCoordinates();
                    
                    // 座標クリア
                    polygon.reset();
                    for (int k=0; k<coords.length; k++){
                        // Vertices are mapped from stored coordinates to screen pixels so they can
                        // be compared with the mouse position.
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),
                            EgnStaticDrawParameter.getDrawPanel());
                        int x = (int)point.getX();
                        int y = (int)point.getY();
                        // polygon に座標を設定
                        polygon.addPoint(x, y);
                    }
                    // マウスポインタがポリゴンに含まれる場合、対象とする
                    if (polygon.contains(me.getX(), me.getY())){   // 含まれる
                        // A segment matches when any one of its primitives contains the click.
                        maxIndex = i;
                        targetSegment = segment;
                    }
                }
            }
            
            // The edit flag is raised and a repaint requested before the dialog opens, so
            // drawZukei can draw the hit segment in red while the user decides.
            if (maxIndex > -1) {  // 対象あり
                // 編集中フラグ
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
                
                searchAndDelete(layerInfo, maxIndex, targetSegment);  // セグメントへの処理と画面のリロード
                // Clearing the selection stops drawZukei from highlighting the segment after the
                // dialog, whatever the answer.
                targetSegment = null;
                
                // 編集終了
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                canvas.repaint();
            
            } else {  // 何も選択なし
                targetSegment = null;
            }
        }
    }
    /** 
     * 削除処理
     * @param layerInfo 選択レイヤ
     * @param segIndex 対象セグメント番号
     * @param segment 対象セグメント
     */
    private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment){
        // The dialog receives the owning frame, a title containing the layer name, and the segment
        // index.
        DialogAttDispOneDeleteConfirm confirm = 
                new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(), "削除（レイヤ名：" + layerInfo.getLayerName() + "）", segIndex);
        
        // Any answer other than yes leaves the layer and the undo history unchanged.
        if (confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES) {
            // 削除処理
            EgnUtility util = new EgnUtility();
            util.deleteSegmentRecord(layerInfo, segIndex);
            
            //Undo 用のセグメントの保持する
            targetSegIndex = segIndex;
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The copy is taken from the segment object, which this method still holds after its
            // record was removed from the layer, so undo can restore the whole segment at the same
            // index.
            originalSegment = (EgnSegment)utilutil.deepCopy(segment);
            
            EgnDo dodo = new EgnDo();
            // The layer index is read from the current layer, the same source the click handler
            // used to fetch layerInfo.
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // The undo entry holds the layer, the segment index and the copy.
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_DELETE);
            
            //Undo 用のセグメントの保持する
            EgnDoUndoManager._doEntry(dodo);
        }
    }

    @Override
    public void drawZukei(Graphics2D graph) {
        // Nothing is drawn while no segment is selected.
        if(targetSegment == null){
            return;
        }

        EgnDrawPolygonEditing draw = new EgnDrawPolygonEditing();
        
        // A red outline two pixels wide with a red fill marks the segment about to be deleted; the
        // line kind is passed unchanged to EgnDrawPolygonEditing.
        int lineKind = 1;
        int     lineWidth      = 2;
        Color   lineColor      = EgnStaticDefine.COLOR_EDIT_LINE_RED;    // 境界線は赤
        Color   fillColor      = EgnStaticDefine.COLOR_EDIT_FILL_RED;

        draw.drawPolygonEditing(graph, EgnStaticDrawParameter.getDrawPanel(), targetSegment,
                                lineKind, lineWidth, lineColor, fillColor);
    }

}
