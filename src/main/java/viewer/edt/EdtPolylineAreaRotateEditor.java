/*
 * Draws the live preview for rotating the polylines selected inside a rectangle, using the mode,
 * corner points, mouse positions, angles and selection list that this class reads but does not
 * declare, so they come from EdtAbstractAreaRotateEditor. While the second corner is being picked,
 * it shows a cross at the first corner and, once that corner exists, the rectangle. In the rotate
 * mode, it redraws each primitive of every selected segment in red, rotated about the rectangle's
 * centre by the angle the mouse has swept since the drag started.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;

/**
 * 面領域内の線分を回転させるエディタ<br>
 */
public class EdtPolylineAreaRotateEditor extends EdtAbstractAreaRotateEditor{

    /**
       コンストラクタ
       @param can    描画キャンバス
    */
    public EdtPolylineAreaRotateEditor(EgnAbstractDrawPanel can){
        super(can);
    }

    /**
     * 図形対象の編集用の図形データを、キャンバスに描画する<br>
     *
     * @param g 描画オブジェクト
     */
    public void drawZukei(Graphics2D g){
        Graphics2D g2d = g;
        EgnUtility util = new EgnUtility();

        // Only the two middle modes draw anything. The first-point and rotate-fix modes return at
        // once.
        switch(mode){
            case MODE_FIRST_POINT:
                // マウスがクリックされていない場合は、何もしない
                return;
            case MODE_SECOND_POINT:
                util.drawCross(g,p1x,p1y); // １点目を表示
                //２点目が入力されているときは、長方形を表示
                if(p2x != -1){
                    BasicStroke widthStroke = new BasicStroke(2.0f);
                    g2d.setStroke(widthStroke);
                    g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g2d.drawRect(p1x, p1y,p2x - p1x,p2y - p1y);
                }
                return;
            case MODE_SEG_ROTATE:
                BasicStroke widthStroke = new BasicStroke(2.0f);
                g2d.setStroke(widthStroke);
                g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                g2d.drawRect(p1x, p1y,p2x - p1x,p2y - p1y);
                //ポリライン描画
                if(targetSegList.size() > 0){
                    // Each list entry wraps a segment, and every primitive of that segment is
                    // drawn rotated by drawPrimitive.
                    for(int i = 0; i< targetSegList.size();i++){
                        EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
                        EgnSegment segment = segWork.getSegmentObject();
                        ArrayList primitiveList = segment.getPrimitiveList();
                        Iterator pit = primitiveList.iterator();
                        while(pit.hasNext()){
                            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                            drawPrimitive(g,primitive);
                        }
                    }
                }else{
                    return;
                }
                return;
            case MODE_ROTATE_FIX:
                return;
        }
    }

    private void drawPrimitive(Graphics2D g, EgnAllPrimitive primitive){
        Graphics2D g2d = g;
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

        //CentorPosition
        double centerX = (p1x+p2x)/2.0;
        double centerY = (p1y+p2y)/2.0;

        // The angle is recomputed from the current mouse position for each primitive drawn.
        double radian = getRadian();
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];
        EgnUtility util = new EgnUtility();
        for(int k = 0;k < coords.length;k++){
            Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
            // The pixel position is truncated to whole pixels before it is rotated.
            double x = (int)point.getX();//x
            double y = (int)point.getY();//y

            //規定角だけ回転
            //中心を原点に移動
            double wx = x - centerX;
            double wy = y - centerY;

            //回転
            x = Math.cos(radian) * wx - Math.sin(radian) * wy ;
            y = Math.sin(radian) * wx + Math.cos(radian) * wy ;

            //中心位置に戻す
            x += centerX;
            y += centerY;

            // Casting truncates toward zero, so rotated points can shift by up to one pixel.
            intX[k] = (int)x;
            intY[k] = (int)y;
        }


        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        g2d.drawPolyline(intX,intY,intX.length);

    }

    /**
     * Derives the sweep angle from the vector between the rectangle centre and the current mouse
     * position, using convXYSize2Radian. While the mouse still sits on the rotation start point,
     * that angle is stored as baseRadian, and later calls return the difference from it. For
     * example, a start direction of 0.5 rad and a current direction of 1.2 rad give 0.7. A NaN at
     * any step yields 0, which means no rotation.
     */
    private double getRadian(){
        double centerX = (p1x+p2x)/2.0;
        double centerY = (p1y+p2y)/2.0;
        double ysize = currentY - centerY;
        double xsize = currentX - centerX;
        EgnUtility util = new EgnUtility();
        // This writes the radian field as well as using the value locally.
        radian = util.convXYSize2Radian(xsize, ysize);
        if(Double.isNaN(radian))return 0.0;

        // baseRadian changes only when the current position equals the start position exactly, so
        // the first call of a drag must happen before the mouse moves.
        if(rotateStartX == currentX && rotateStartY == currentY){
            baseRadian = radian;
        }
        if(Double.isNaN(radian))return 0.0;
        radian = radian - baseRadian;
        if(Double.isNaN(radian))return 0.0;

        return radian;
    }
}
