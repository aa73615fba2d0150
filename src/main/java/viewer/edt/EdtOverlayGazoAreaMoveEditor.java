/*
 * Draws the on-screen feedback for moving every figure inside a rectangular area. What it paints
 * depends on the inherited mode, the corner points p1x/p1y and p2x/p2y, the drag offset
 * movedX/movedY and the segment list targetSegList, all kept by the superclass. After the first
 * click it shows a cross, and once the second corner is set it adds a blue frame. While dragging,
 * it draws the frame and every primitive of each listed segment shifted by the offset, in red.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/**
 * オーバーレイ画像データの領域移動
 */
public class EdtOverlayGazoAreaMoveEditor extends EdtAbstractAreaMoveEditor {
    
    /** Creates a new instance of EdtOverlayGazoAreaMoveEditor */
    public EdtOverlayGazoAreaMoveEditor(EgnAbstractDrawPanel can) {
        super(can);
    }
    
    
    @Override
    public void drawZukei(Graphics2D graph) {
        
        Graphics2D g2 = graph;

        EgnUtility util = new EgnUtility();
        
        switch(mode){    // 実行モード
            case MODE_FIRST_POINT:   // ①最初のクリック状態
                break;
            case MODE_SECOND_POINT:   // ②一点目のクリックが済んだ状態　カーソル座標の表示
                util.drawCross(g2,p1x,p1y);
                
                // A p2x of -1 means the second corner has not been placed yet, so only the cross
                // is shown.
                if (p2x != -1) {
                    // 二点目のクリックが済んでいる場合の枠表示
                    BasicStroke widthStroke = new BasicStroke(2f);
                    g2.setStroke(widthStroke);
                    g2.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g2.drawRect(p1x, p1y, p2x-p1x, p2y-p1y);
                }
                break;
            case MODE_SEG_MOVE:   // ③ドラッグ開始された状態
            
                // 移動中の枠表示
                BasicStroke widthStroke = new BasicStroke(2f);
                g2.setStroke(widthStroke);
                g2.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                // The size comes from the two corners and the origin is shifted by the drag
                // offset; for example, corners (10,20) and (110,70) with offset (5,-3) give a
                // 100x50 frame drawn at (15,17).
                g2.drawRect(p1x+movedX, p1y+movedY, p2x-p1x, p2y-p1y);
                // ポリゴンの作成
                Polygon polygon = new Polygon();

                
                // 対象範囲内全ての図形情報を表示する
                if (targetSegList.size() > 0){
                    
                    // アンチエイリアス設定
                    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                
                    EdtSegmentIndex segWork;
                    EgnSegment segment;
                    
                    // Each entry is an EdtSegmentIndex wrapper, and the segment it holds supplies
                    // the primitives to draw.
                    for (int i=0; i<targetSegList.size(); i++) {
                        // セグメントの取得
                        segWork = (EdtSegmentIndex)targetSegList.get(i);
                        
                        segment = segWork.getSegmentObject();
                        ArrayList primitiveList = segment.getPrimitiveList();
                        
                        EgnAllPrimitive primitive;
                        Iterator pit = primitiveList.iterator();
                        while(pit.hasNext()){
                            //  プリミティブ取り出し
                            primitive = (EgnAllPrimitive)pit.next();
                            
                            // 座標の取得
                            EgnInterfaceCoordinate[] coords;
                            coords = primitive.getVerCoordinates();
                            
                            // 座標クリア
                            polygon.reset();
                            // One Polygon object is reused for every primitive; it is reset just
                            // above so the vertices of the previous primitive are not carried
                            // over.
                            for (int k=0; k<coords.length; k++){
                                // Stored coordinates are converted to screen pixels for this
                                // canvas, then given the same drag offset as the frame so the
                                // shapes move together with it.
                                Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                                int x = (int)point.getX();
                                int y = (int)point.getY();
                                // polygon に座標を設定
                                polygon.addPoint((x+movedX), (y+movedY));
                            }

                            // 塗りパターン
                            g2.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
                            g2.fill(polygon);
                            // 輪郭線
                            g2.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
                            g2.draw(polygon);
                        }
                    }
                }
                break;
            // Once the move is fixed, nothing extra is drawn here.
            case MODE_MOVE_FIX:
                break;
            default:
        }
    }
}
