/*
 * Draws the live preview for scaling point data chosen by an area box. While the box is being
 * dragged it shows a cross at the first corner and the box. In the wheel modes it scales each
 * vertex of every selected segment about the box centre by the inherited expand factor, and draws
 * the layer's or the point's icon with a red frame at each result. It then draws the box scaled
 * the same way. Icon choice runs through drawImageAndFrame, and images are loaded once and kept in
 * the shared per-layer image buffer.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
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
import viewer.egn.EgnUtilityUtility;

/**
 * エリア拡大：点データ
 *
 */
public class EdtPointAreaExpandEditor extends EdtAbstractAreaExpandEditor {

    public EdtPointAreaExpandEditor(EgnAbstractDrawPanel can) {
        super(can);
    }
     
    /**
     * 作図要素を描画.
     */
    @Override
    public void drawZukei(Graphics2D g) {
        Graphics2D g2d = g;

        // One width-2 stroke serves the box and the centre lines; any icon drawn below leaves the
        // stroke at width 1 afterwards.
        BasicStroke widthStroke = new BasicStroke(2);
        EgnUtility util = new EgnUtility();

        switch (mode) {
        // First-corner stage: a p2x of -1 means no second corner is set yet, so only the cross is
        // drawn.
        case MODE_SECOND_POINT:
            //点のときは十字(＋)表記
            util.drawCross(g, p1x, p1y);

            //矩形描画
            if (p2x != -1) {
                g2d.setStroke(widthStroke);
                g2d.setColor(Color.BLUE);
                
                // Width and height are the plain corner differences, so they go negative when the
                // drag runs up or to the left.
                g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
            }
            break;
        // Both wheel modes draw the same preview; the box drawn here is the unscaled selection
        // area.
        case MODE_WHEEL_START:
        case MODE_WHEEL_FIX:
            //矩形描画
            g2d.setStroke(widthStroke);
            g2d.setColor(Color.BLUE);
            g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
            
            //中心線描画
            int[] xx = new int[2];
            int[] yy = new int[2];
            xx[0] = p1x;
            xx[1] = p2x;
            // Integer halving truncates, e.g. p1y 11 and p2y 20 put the horizontal centre line at
            // y 15.
            yy[0] = (p1y + p2y) / 2;
            yy[1] = (p1y + p2y) / 2;
            
            g2d.drawPolyline(xx, yy, 2);
            
            xx[0] = (p1x + p2x) / 2;
            xx[1] = (p1x + p2x) / 2;
            yy[0] = p1y;
            yy[1] = p2y;
            
            g2d.drawPolyline(xx, yy, 2);

            //矩形の中心点を基準としてデータのサイズを変換
            double[] xy = util.graphic2Inner(p1x, p1y, canvas);
            double cx1 = xy[0];
            double cy1 = xy[1];
            
            xy = util.graphic2Inner(p2x, p2y, canvas);

            double cx2 = xy[0];
            double cy2 = xy[1];
            
            double centerHX = (cx1 + cx2) / 2;
            double centerHY = (cy1 + cy2) / 2;
            
            EgnUtilityUtility utilutil = new EgnUtilityUtility();

            for (int i = 0; i < targetSegList.size(); i++) {
                EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
                // Each segment is deep-copied before its primitives are walked; vertex values are
                // read into locals and scaled there, so no coordinate object is written.
                EgnSegment segment = (EgnSegment)utilutil.deepCopy(segWork.getSegmentObject());
                
                ArrayList primitiveList = segment.getPrimitiveList();
                Iterator pit = primitiveList.iterator();
                while (pit.hasNext()) {
                	EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                	EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
	                for (int j = 0; j < coords.length; j++) {
		                double x = coords[j].getX_keido();
		                double y = coords[j].getY_ido();
		                
	                    //中心点からの距離を拡大率で変換
	                    x -= centerHX;
	                    y -= centerHY;
	                    x *= expand;
	                    y *= expand;
	                    x += centerHX;
	                    y += centerHY;
	                    
	                    Point point = util.inner2Graphics(x, y, canvas);
	                    
	                    // Every vertex of a primitive gets its own icon and frame at the scaled
	                    // position.
	                    drawImageAndFrame(g2d, primitive, (int)point.getX(), (int)point.getY());
                    }
               }
            }

            //矩形を拡大・縮小する
            xy = util.graphic2Inner(p1x, p1y, canvas);
            double wx1 = xy[0];
            double wy1 = xy[1];
            xy = util.graphic2Inner(p2x, p2y, canvas);
            double wx2 = xy[0];
            double wy2 = xy[1];
            
            wx1 -= centerHX;
            wy1 -= centerHY;
            wx2 -= centerHX;
            wy2 -= centerHY;
            wx1 *= expand;
            wy1 *= expand;
            wx2 *= expand;
            wy2 *= expand;
            wx1 += centerHX;
            wy1 += centerHY;
            wx2 += centerHX;
            wy2 += centerHY;

            Point point = util.inner2Graphics(wx1, wy1, canvas);
            int ix1 = (int)point.getX();
            int iy1 = (int)point.getY();
            point = util.inner2Graphics(wx2, wy2, canvas);
            int ix2 = (int)point.getX();
            int iy2 = (int)point.getY();

           
            // A polygon through the four corners outlines the box whichever way round the corners
            // lie.
            Polygon polygon = new Polygon();
            polygon.addPoint(ix1, iy1);
            polygon.addPoint(ix2, iy1);
            polygon.addPoint(ix2, iy2);
            polygon.addPoint(ix1, iy2);
            
            // The colour is set again because drawIconImageAndFrame leaves it red; the stroke is
            // whatever remains, width 1 if any icon was drawn, otherwise the width-2 stroke set
            // above.
            g2d.setColor(Color.BLUE);
            g2d.draw(polygon);
            polygon.reset();

            break;
        }
    }
    
    /**
     * Chooses the icon path for one point from the current layer's PointIconInfo parameter;
     * without that parameter nothing is drawn. Layer priority always uses the layer icon.
     * Individual priority reads the primitive's PointIconInfoOne: if present, its own priority
     * picks the layer or the point icon, and if absent the layer icon is used. Any other priority
     * value draws nothing.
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
     * Draws one icon centred on (px, py) with a red frame. The image is looked up in the shared
     * buffer by current layer index and path; on a miss it is loaded from the file and stored, so
     * later repaints reuse it. If loading fails a message goes to standard output and nothing is
     * drawn, and because nothing is stored the load is tried again on the next call.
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
                System.out.println("EdtPointAreaExpandEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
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
        // The frame starts one pixel up and to the left of the image and uses the image size,
        // drawn with the width-3 stroke in the edit red colour.
        g2d.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());
        
        // Only the stroke goes back to width 1; the colour stays red, so callers set their own
        // colour before drawing again.
        widthStroke = new BasicStroke(1);
        g2d.setStroke(widthStroke);
    }

}
