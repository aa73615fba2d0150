/*
 * Draws the live preview for rotating point data chosen by an area box. While the box is being
 * dragged it shows a cross and the box. In the rotate mode it draws the box and every vertex of
 * each selected segment turned about the box centre, each as an icon with a red frame. The angle
 * runs from the rotation start to the current mouse position and comes from getRadian. That method
 * keeps the start angle in the inherited baseRadian field, so it must be called while the mouse is
 * still at the rotation start point. Nothing is drawn in the fixed mode.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * エリア回転：点データ
 *
 */
public class EdtPointAreaRotateEditor extends EdtAbstractAreaRotateEditor {

    /**
     * @param can 描画パネル
     */
    public EdtPointAreaRotateEditor(EgnAbstractDrawPanel can) {
        super(can);
    }
     
    /**
     * 作図要素を描画.
     */
    @Override
    public void drawZukei(Graphics2D g) {
        Graphics2D g2d = g;
        EgnUtility util = new EgnUtility();
        
        switch (mode) {
        // A p2x of -1 means no second corner is set yet; only the cross is shown.
        case MODE_SECOND_POINT:
            //点のときは十字(＋)表記
            util.drawCross(g, p1x, p1y);

            //矩形描画
            if (p2x != -1) {
                BasicStroke widthStroke = new BasicStroke(2);
                g2d.setStroke(widthStroke);
                g2d.setColor(Color.BLUE);
                
                g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
            }
            break;
        // The box itself stays unrotated; only the points are turned.
        case MODE_SEG_ROTATE:
            //矩形描画
            BasicStroke widthStroke = new BasicStroke(2);
            g2d.setStroke(widthStroke);
            g2d.setColor(Color.BLUE);
            g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);

            if (targetSegList.size() > 0) {
                //選択要素を作図
                for (int i = 0; i < targetSegList.size(); i++) {
                    EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
                    EgnSegment segment = segWork.getSegmentObject();
                    
	                //子のパーツを作図
	                ArrayList primitiveList = segment.getPrimitiveList();
	                Iterator pit = primitiveList.iterator();
	                while (pit.hasNext()) {
	                	EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                	            	
	                    // drawPrimitive recomputes the angle through getRadian for each primitive.
	                    drawPrimitive(g, primitive);
	                }
                }
            }
            break;
        // The fixed mode draws nothing in this preview.
        case MODE_ROTATE_FIX:
            break;
        }
    }
    
    /**
     * Rotates every vertex of one primitive in screen space about the box centre and draws its
     * icon there. The centre uses double division so a half pixel is kept, e.g. p1x 10 and p2x 21
     * give 15.5.
     */
    private void drawPrimitive(Graphics g, EgnAllPrimitive primitive) {
        Graphics2D g2d = (Graphics2D)g;

        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

        double centerX = (double)(p1x + p2x) / 2;
        double centerY = (double)(p1y + p2y) / 2;
        double radian = getRadian();
        
        EgnUtility util = new EgnUtility();

        for (int k = 0; k < coords.length; k++) {
        	// Vertices are mapped to screen pixels first, so the rotation is done in pixels rather
        	// than inner coordinates.
        	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
            double x = (double)(int)point.getX();
            double y = (double)(int)point.getY();
            
            double wx = x - centerX;
            double wy = y - centerY;

            // Standard 2D rotation: centre (100, 100), vertex (110, 100) and radian π/2 give wx 10
            // and wy 0, then x 0 and y 10, so the icon lands at (100, 110). With screen y pointing
            // down, this turns clockwise on screen.
            x = Math.cos(radian) * wx - Math.sin(radian) * wy;
            y = Math.sin(radian) * wx + Math.cos(radian) * wy;
            x += centerX;
            y += centerY;

            // The int cast truncates toward zero, so the drawn point can be up to a pixel off the
            // exact result.
            drawImageAndFrame(g2d, primitive, (int)x, (int)y);
        }
    }
    
    /**
     * Returns the rotation angle relative to the start of the drag. The raw angle from the box
     * centre to (currentX, currentY) is stored in the inherited radian field. While the current
     * position equals the rotation start point, that raw angle is also saved as baseRadian. The
     * result is raw minus base, the radian field is left holding that relative value, and a NaN
     * gives 0.
     */
    private double getRadian() {
        double centerX = (double)(p1x + p2x) / 2;
        double centerY = (double)(p1y + p2y) / 2;
        
        double ysize = currentY - centerY;
        double xsize = currentX - centerX;

        EgnUtility util = new EgnUtility();
        radian = 
            util.convXYSize2Radian(xsize, ysize);
        
        if (Double.isNaN(radian)) {
            return 0;
        }
        
        //回転開始位置の角度を基準角度とする
        if (rotateStartX == currentX && rotateStartY == currentY) {
            baseRadian = radian;
        }

        if (Double.isNaN(radian)) {
            return 0;
        }
        
        // Subtracted in place, e.g. a raw 1.2 with a base of 0.5 gives 0.7.
        radian -= baseRadian;

        // NaN can also appear here when baseRadian itself is NaN.
        if (Double.isNaN(radian)) {
            return 0;
        }
        
        return radian;
    }
    
    /**
     * Chooses the icon path for one point from the current layer's PointIconInfo, drawing nothing
     * if it is missing. Layer priority uses the layer icon. Individual priority defers to the
     * primitive's PointIconInfoOne priority, or uses the layer icon when that is absent. Other
     * values draw nothing.
     */
    private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y) {

        //カレントレイヤの取得
        EgnLayer layerInfo = 
            EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        
        //作図パラメータを取得
        EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
        
        //作図パラメータを取得
        EgnParaIconInfo iconInfo 
            = (EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");

        //アイコン指定されているレイヤにおける
        //ポイント形状データのアイコン作図情報を使用して形状データを作図
        if(iconInfo != null) {
            int yusen = iconInfo.getIconYusen();

            switch(yusen) {
                case EgnParaIconInfo.ICON_YUSEN_LAYER:
                    //常にレイヤ優先がされる場合
                    drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
                    break;
                case EgnParaIconInfo.ICON_YUSEN_KOBETU:
                    //ポイント形状でアイコンを設定している場合
                    EgnParaIconInfo iconInfoOne 
                        = (EgnParaIconInfo)primitive.getParameter("PointIconInfoOne");

                    if (iconInfoOne != null) {
                        //ポイント個別のアイコン設定とレイヤのアイコン設定と
                        //両方を参照して作図する場合
                        switch(iconInfoOne.getIconYusen()) {
                            case EgnParaIconInfo.ICON_YUSEN_LAYER:
                                //レイヤのアイコンイメージを優先する場合
                                drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
                                break;
                            case EgnParaIconInfo.ICON_YUSEN_KOBETU:
                                //個別のポイント設定を優先する場合
                                drawIconImageAndFrame(g, iconInfoOne.getIconImageFilePath(), x, y);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    else {
                        //ポイント指定がない場合、レイヤ設定を優先
                        drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
                        break;
                    }
                default:
                    break;
            }
        }
    }
    
    /**
     * Centres the icon on (px, py) and frames it in red. The image comes from the shared buffer
     * keyed by current layer index and path, and is loaded and stored on a miss. If loading fails
     * a message is printed and nothing is drawn.
     */
    private void drawIconImageAndFrame(Graphics2D g, String imageFilePath, int px, int py) {
        Graphics2D g2d = g;

        //バッファにイメージが存在するかチェック
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
        EgnUtilityImage utilImage = new EgnUtilityImage();
        
        if (buffImage == null) {
            //イメージファイルが存在するかチェック
            buffImage = utilImage.getFileImage(imageFilePath);
            if (buffImage == null) {
	            System.out.println("EdtPointAreaRotateEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
                return;
            }
            
            EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
        }

        //アイコンイメージの中心点を画像サイズから計算
        int x = px - buffImage.getWidth() / 2;
        int y = py - buffImage.getHeight() / 2;

        g2d.drawImage(buffImage, x, y, buffImage.getWidth(), buffImage.getHeight(), utilImage.getImageObserver());

        //アイテム枠を描画する
        BasicStroke widthStroke = new BasicStroke(3);
        g2d.setStroke(widthStroke);
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        g2d.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());
        
        // Stroke goes back to width 1, while the colour stays red for the caller to reset.
        widthStroke = new BasicStroke(1);
        g2d.setStroke(widthStroke);
    }

}
