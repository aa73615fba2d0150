/*
 * Lets the user draw a polyline on the draw panel and adds it as a polyline segment when the user
 * double-clicks. A left press adds the pressed pixel to xyList, and a right press removes the last
 * point. A mouse move stores the cursor so drawZukei can draw a rubber-band line from the last
 * point while status is 1. A double click with at least two points works in this order: convert
 * the points to coordinates, build the segment, record a copy for undo, run the distance
 * calculation, then possibly open the attribute dialog. The listeners are added in the constructor
 * and stay on the panel until removeListener is called.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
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

/*************************************************************
 * 折れ線図形を追加する処理を行います。
 *
 *
 */
public class EdtPolylineAddEditor extends EdtAbstractZukeiEditor {
            
    /**
     * 描画パネル
     */
    private EgnAbstractDrawPanel canvas;
    /**
     * マウス操作アダプタ
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * マウス移動アダプタ
     */
    private MotionAdapter mouseMotion = new MotionAdapter();    

    /**
     * 折線図形用のＸ，Ｙ座標を保持するためのＬｉｓｔ
     */
    private ArrayList xyList = new ArrayList();
    /**
     * マウスの移動座標を保持するための移動Ｘ座標変数
     */
    private int moveX = -1;
    /**
     * マウスの移動座標を保持するための移動Ｙ座標変数
     */
    private int moveY = -1;

    /**
     * 編集状態
     * 1:描画中
     */
    private int status = 9;
    /**
     * 図形要素クラスの実体
     */
    private EgnSegment originalSegment = new EgnSegment();
    /**
     * 追加対象のセグメントのindex
     */
    private int targetSegIndex = 0;

    /*
     * コンストラクタ。
     * @param can 描画パネル
     */
    public EdtPolylineAddEditor(EgnAbstractDrawPanel can){
        // The panel is kept so the listeners can be removed later and so points can be converted
        // to coordinates against it.
        canvas = can;
        
        // Registering here means every editor instance receives panel mouse events from
        // construction on.
        canvas.addMouseListener(mouseAdapter);
        canvas.addMouseMotionListener(mouseMotion);
    }

    /**
     * マウス動作リスナーの削除。
     */
    public void removeListener(){
    	// These are the same adapter instances that the constructor added, so they are the ones
    	// detached.
    	canvas.removeMouseListener(mouseAdapter);
    	canvas.removeMouseMotionListener(mouseMotion);
    }

    /********************************************************
     * マウス操作イベントを処理するマウスアダプタークラス
     ********************************************************/
    class MouseEventAdapter extends MouseAdapter{
        /********************************************************
         * ボタン押下イベント処理
         ********************************************************/
        public void mousePressed(MouseEvent me){
                // getButton reports the button whose state changed, so the left and right branches
                // below run independently.
                int btn = me.getButton();
                if(btn == MouseEvent.BUTTON1){
                    // A press on exactly the same pixel as any stored point is ignored. For
                    // example, a double click whose second press lands on the same pixel adds no
                    // extra vertex.
                    for(int i = 0 ; i < xyList.size() ; i++){
                        int[] xy = (int[])xyList.get(i);
                        if(xy[0] == me.getX() && xy[1] == me.getY()){
                            return;
                        }
                    }
                    // A new array is stored for each press, so the entries never share storage.
                    int[] xy = new int[2];
                    xy[0] = me.getX();
                    xy[1] = me.getY();
                    xyList.add(xy);
                    // From now on drawZukei draws the lines and the rubber band.
                    status = 1;
                    // The panel's edit flag is raised only when the first point goes in, marking
                    // the start of a polyline.
                    if(xyList.size() == 1){
                        // 処理中を示す
                        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                        canvas.repaint();
                    }
                }
                // A right press removes the last point and does nothing on an empty list. Once the
                // list is empty, the cursor position is reset so the rubber band disappears;
                // status stays 1.
                if(btn == MouseEvent.BUTTON3){
                    if(xyList.size() > 0)
                        xyList.remove(xyList.size() - 1);
                    if(xyList.size() == 0){
                        moveX = -1;
                        moveY = -1;
                    }
                }

                // The panel is repainted after either button so the preview matches the new list.
                canvas.repaint();
        }
    
        /********************************************************
         * ボタンクリックイベント処理
         ********************************************************/
        public void mouseClicked(MouseEvent me){
            // ダブルクリックの場合
            if(me.getClickCount() >= 2 && me.getButton() == MouseEvent.BUTTON1){
                
                // 折線座標リストがnullなら何もしない
                if(xyList == null) return;
                // 座標数が２つ未満なら何もしない
                if(xyList.size() < 2) return;

                // 座標配列をコントラクターに設定する
                // ダミーデータベースも作成する
                EgnUtility util = new EgnUtility();
                // The pixel points are converted into coordinate objects using the panel's current
                // view.
                EgnInterfaceCoordinate[] coords =
                    util.graphics2Coordinates(canvas,xyList);
                // All vertices go into one primitive, and that primitive goes into one segment
                // marked as a polyline.
                EgnAllPrimitive prim = new EgnAllPrimitive();
                prim.setCoordinates(coords);

                EgnSegment segment = new EgnSegment();
                segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);
                segment.addPrimitive(prim);

                // The segment is handed to setSegmentAndDummyDB before the layer's segment list is
                // read below.
                util.setSegmentAndDummyDB(segment);

                // 折線座標リストをクリアする。再度、データを追加するため。
                xyList.clear();
                // 描画パネルの編集中状態を解除する。
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

                // ステータスを初期化
                status = 9;

                // キャンバスを表示
                canvas.repaint();

                // DoUndoに登録する
                // Ｄｏオブジェクトを生成し、管理クラスに登録
                // 該当セグメントのindexを取得
                EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
                // The new segment's index is taken as the last one in the current layer's list.
                // For example, if the list holds 5 segments after the add, the index is 4.
                targetSegIndex = layerInfo.getSegmentList().size() - 1;

                // 図形要素のコピー更新
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                // The undo record gets its own copy, made by deepCopy, instead of the segment
                // object itself.
                originalSegment = (EgnSegment)utilutil.deepCopy(segment);

                // 面積距離計算を実行する
                EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
                // The distance calculation runs for the new segment index with the field name
                // "KYORI$".
                keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),
                                                 "KYORI$", targetSegIndex);

                // DoUndo
                EgnDo dodo = new EgnDo();
                int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
                // The record marks a segment add at the current layer and index, holding the copy
                // made above.
                dodo.setObject(EgnDo.KIND_SEGMENT,
                               layerIndex,
                               targetSegIndex,
                               originalSegment,
                               EgnDo.CMD_ADD);
                // The record is registered with the undo manager before the attribute dialog can
                // open.
                EgnDoUndoManager._doEntry(dodo);

                // DB編集を呼び出す
                callDBEditor(targetSegIndex);
                
            }
        }
    }

    /**********************************************************
     * DB編集Editorを呼び出す。
     **********************************************************/
    private void callDBEditor(int index){
        
        // The dialog is skipped only when the current layer's DB header has exactly one field,
        // that field is named NAIYO1$, and its type is "C". Any other header opens the add dialog
        // for the given index.
        EgnLayer layerInfo =
            EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        boolean call = true;
        if(header.getDBFieldNum() == 1){
            String itemName = header.getDBField(0).getFieldName();
            if("NAIYO1$".equals(itemName)){
                String type = header.getDBField(0).getFieldType();
                if("C".equals(type)) call = false;
            }
        }
        if(call){
            // DBEditorを呼び出す
            DialogAttEditDataOneFromEditor dialog =
                new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),
                                                   "追加（レイヤ名："+layerInfo.getLayerName()+"）",
                                                   DialogAttEditDataOneFromEditor.MODE_ADD,
                                                   index);
            // The dialog reference is not kept after construction.
            dialog = null;
        }

    }

    /*******************************************************
     * マウスの移動を扱うマウスＬｉｓｔｅｎｅｒクラス。
     *******************************************************/
    class MotionAdapter extends MouseMotionAdapter{

        /***************************************************
         * マウス移動メソッド。
         ***************************************************/
        public void mouseMoved(MouseEvent me){
            // Only mouseMoved is handled, so the rubber band follows the cursor while no button is
            // held.
            moveX = me.getX();
            moveY = me.getY();
            canvas.repaint();
        }
    }
    
    /*******************************************************
     * 図形を描画するためのメソッドです。
     * @param g 描画用グラフィックオブジェクト。
     *******************************************************/
    public void drawZukei(Graphics2D g){
        // Nothing is drawn until at least one point exists.
        if(xyList == null) return;
        if(xyList.size() == 0) return;
        
		// Antialiasing and the 2-pixel stroke are set on the passed Graphics2D and remain set
		// after this method returns.
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                     RenderingHints.VALUE_ANTIALIAS_ON);

		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);

        // Lines are drawn only in status 1; the idle status 9 draws nothing even if points exist.
        if(status == 1){
            // 線を描く
            g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
            int sx = 0;
            int sy = 0;
            // sx, sy carry the previous point, so each point after the first is joined to the one
            // before it. For example, (10,10), (50,20), (60,70) gives two lines.
            for(int i = 0; i < xyList.size() ; i++){
                if(i == 0){
                    int[] xy = (int[])xyList.get(i);
                    sx = xy[0];
                    sy = xy[1];
                }else{
                    int[] xy = (int[])xyList.get(i);
                    g2d.drawLine(sx,sy,xy[0],xy[1]);
                    sx = xy[0];
                    sy = xy[1];
                }   
            }
            // The rubber band runs from the last point to the latest cursor position.
            if(moveX != -1 && xyList.size() != 0){
                g2d.drawLine(sx, sy, moveX, moveY);
            }
        }
    }
}
