/*
 * Deletes a polyline from the current layer after the user confirms. A left click finds the
 * nearest segment, sets the panel's edit flag and makes that segment the highlight target.
 * searchAndDelete then shows a confirmation dialog. On YES, it removes the record and records a
 * delete command for undo with a deep copy of the segment. The target is cleared and the edit flag
 * reset whatever the answer. drawZukei draws the target in red while it is set.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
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
 * 線分を削除する<br>
 */
public class EdtPolylineDeleteEditor extends EdtAbstractZukeiEditor{
    private EgnAbstractDrawPanel canvas;  // 画面キャンバス
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();      // マウスアダプタ
    /**
     * This holds the deep copy of the last deleted segment, which is handed to the undo entry.
     */
    private EgnSegment originalSegment = new EgnSegment();     // 削除用オリジナルセグメント
    private EgnSegment targetSegment = new EgnSegment();     // 線分対象セグメント
    /**
     * This is the index the segment had in its layer, recorded with the delete command.
     */
    private int targetSegIndex = 0;       // 削除対象のセグメントインデックス

    /**
     * コンストラクタ<br>
     *
     * @param can    描画キャンバス
     */
    public EdtPolylineDeleteEditor(EgnAbstractDrawPanel can){
        canvas = can;
        canvas.addMouseListener(mouseAdapter);
    }

    /**
     * マウスリスナを除去する<br>
     *
     * @see     EdtAbstractZukeiEditor#removeListener()
     */
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
    }

    /**
     * MouseEvent処理クラス<br>
     *
     */
    class MouseEventAdapter extends MouseAdapter{
        /**
         * マウスの押下<br>
         *
         */
        public void mousePressed(MouseEvent me){
        }

        /**
         * マウスのクリックがされた<br>
         *
         * @param me 発生したマウスイベント
         */
        public void mouseClicked(MouseEvent me){
            // クリックされたボタンが異なる場合は何もしない
            int btn = me.getButton();
            // Only the left button triggers a search.
            if(btn != MouseEvent.BUTTON1){
                return;
            }
            // 一文字線分レイヤのデータ参照を取得する
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer
                                                    (EgnStaticDataBuffer.getCurrentLayerIndex());
            // レイヤのセグメントリストを検索する
            ArrayList segmentList = layerInfo.getSegmentList();
            // マウスクリックからもっとも近いものを探す
            EgnUtility util = new EgnUtility();
            int segIndex = util.saikinboSearch(segmentList,me);
            if(segIndex != -1){
                EgnSegment segment = (EgnSegment)segmentList.get(segIndex);

                // 他ジョブとの排他処理のための、編集中フラグを更新する
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
                targetSegment = segment;

                // 図形対象を表示する
                canvas.repaint();

                // 確認後に線分を削除し、undo/redoに登録する
                searchAndDelete(layerInfo,segIndex,segment);
                // Clearing the target makes drawZukei stop highlighting the segment.
                targetSegment = null;

                // 他ジョブとの排他処理のための、編集中フラグを更新する
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
                canvas.repaint();
                // 画面の再描画
                canvas.repaint();

            }else{
                targetSegment = null;
            }
        }
    }

    /**
     * 線分レコードを削除し、undo/redoに登録する<br>
     *
     * @param layerInfo     レイヤ情報
     * @param segIndex      削除セグメントのインデックス
     * @param segment       削除セグメント
     */
    private void searchAndDelete(EgnLayer layerInfo,int segIndex,EgnSegment segment){
        // ダイアログを立ち上げる
        DialogAttDispOneDeleteConfirm confirm =
            new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame()
            ,"削除（レイヤ名："+layerInfo.getLayerName()+"）",segIndex);
        // Only a YES result deletes. Any other result leaves the layer unchanged and records no
        // undo entry.
        if(confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES){
            EgnUtility util = new EgnUtility();
            // The record is removed first. The snapshot is then taken from the segment object
            // passed in, not from the layer.
            util.deleteSegmentRecord(layerInfo, segIndex);

            //dodoクラスに入れる！undo/redoを使う場合は
            targetSegIndex = segIndex;
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            originalSegment = (EgnSegment)utilutil.deepCopy(segment);

            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

            // The delete command carries the current layer index, the old index and the copy.
            dodo.setObject(EgnDo.KIND_SEGMENT,
                    layerIndex,
                    targetSegIndex,
                    originalSegment,
                    EgnDo.CMD_DELETE);
            EgnDoUndoManager._doEntry(dodo);
        }
    }
    /**
     * 図形対象の編集用の図形データを、キャンバスに描画する<br>
     *
     * @param g 描画オブジェクト
     */
    public void drawZukei(Graphics2D g){
        // The target is null after every click that hit a segment, so nothing is drawn then.
        if(targetSegment == null){
            return;
        }
        // 線分を取得する
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        // 線分群を描画する
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
            int[] intX = new int[coords.length];
            int[] intY = new int[coords.length];
            EgnUtility util = new EgnUtility();
            // Each primitive's inner coordinates are turned into truncated pixel positions and
            // drawn as a 2-pixel, antialiased red polyline.
            for(int i = 0;i < coords.length;i ++){
                Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
                intX[i] = (int)point.getX();
                intY[i] = (int)point.getY();
            }
            Graphics2D g2d = g;
            BasicStroke widthStroke = new BasicStroke(2.0f);
            g2d.setStroke(widthStroke);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
            g2d.drawPolyline(intX,intY,intX.length);
        }
    }
}
