/*
 * Draws the live preview for moving point data chosen by an area box. While the box is being
 * dragged it shows a cross at the first corner and the box. During and after the move it draws the
 * box and every vertex of each selected segment shifted by the inherited movedX and movedY
 * offsets, each with its icon and a red frame. Icon selection and image loading follow the same
 * rules as the other point area editors: drawImageAndFrame picks the layer or per-point icon, and
 * images are cached per layer and path in the shared buffer.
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
 * エリア移動：点データ
 *
 */
public class EdtPointAreaMoveEditor extends EdtAbstractAreaMoveEditor {

    /**
     * 
     * @param can 描画パネル
     */
    public EdtPointAreaMoveEditor(EgnAbstractDrawPanel can) {
        super(can);
    }
     
    /**
     * 作図要素を描画.
     */
    @Override
    public void drawZukei(Graphics2D g) {
        Graphics2D g2d = g;
        BasicStroke widthStroke = new BasicStroke(2);
        EgnUtility util = new EgnUtility();

        switch (mode) {
        // A p2x of -1 means the second corner is not set yet, so only the cross at the first
        // corner appears.
        case MODE_SECOND_POINT:
            //点のときは十字(＋)表記
            util.drawCross(g, p1x, p1y);

            //矩形描画
            if (p2x != -1) {
                g2d.setStroke(widthStroke);
                g2d.setColor(Color.BLUE);
                g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y);
            }
            break;
        // Both move modes draw the same preview; the segment coordinates are only read here and
        // drawn at an offset.
        case MODE_SEG_MOVE:
        case MODE_MOVE_FIX:
            //矩形描画
            g2d.setStroke(widthStroke);
            g2d.setColor(Color.BLUE);
            // Only the corner is offset; width and height stay the original corner differences, so
            // the box keeps its size while it follows the drag.
            g2d.drawRect(p1x + movedX, p1y + movedY, p2x - p1x, p2y - p1y);

            if (targetSegList.size() > 0) {
                //選択要素を作図
                for (int i = 0; i < targetSegList.size(); i++) {
                    EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
                    EgnSegment segment = segWork.getSegmentObject();
                    //子のパーツを作図
	                ArrayList primitiveList = segment.getPrimitiveList();
	                int[] intX = null;
	                int[] intY = null;
	    
	                Iterator pit = primitiveList.iterator();
	                while (pit.hasNext()) {
	                	EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                	            	
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
    
                    // Both arrays are sized to the current primitive's vertex count and rebuilt
                    // for each primitive.
                    intX = new int[coords.length];
                    intY = new int[coords.length];

                    for (int k = 0; k < coords.length; k++) {
                        // Each vertex is mapped from inner coordinates to screen pixels first, and
                        // the offset is then added in pixels: a vertex at (200, 150) with movedX
                        // 30 and movedY -10 is drawn at (230, 140).
                        Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                        int x = (int)point.getX();
                        int y = (int)point.getY();
                        
                        intX[k] = x + movedX;
                        intY[k] = y + movedY;
	
	                    // One icon with its frame is drawn per vertex, at the shifted position.
	                    drawImageAndFrame(g2d, primitive, intX[k], intY[k]);
                    }
                }
               }
            }
            break;
        }
    }
    
    /**
     * Chooses the icon path for one point from the current layer's PointIconInfo, and draws
     * nothing if that parameter is missing. Layer priority uses the layer icon. Individual
     * priority looks at the primitive's PointIconInfoOne and lets its priority choose, or uses the
     * layer icon when it is absent. Other priority values draw nothing.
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
     * Draws the icon centred on (px, py) and frames it. The cached image for the current layer
     * index and path is used; on a miss the file is loaded and stored. A failed load prints a
     * message and returns without drawing, and is retried on the next repaint because nothing was
     * cached.
     */
    private void drawIconImageAndFrame(Graphics g, String imageFilePath, int px, int py) {
        Graphics2D g2d = (Graphics2D)g;

        //バッファにイメージが存在するかチェック
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
        EgnUtilityImage utilImage = new EgnUtilityImage();
        
        if (buffImage == null) {
            //イメージファイルが存在するかチェック
            buffImage = utilImage.getFileImage(imageFilePath);
            if (buffImage == null) {
	            System.out.println("EdtPointAreaMoveEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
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
        // The frame sits one pixel up and to the left of the image, drawn with a width-3 stroke in
        // the edit red colour.
        g2d.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());
        
        // Only the stroke is reset to width 1; the colour is left red, and drawZukei sets blue
        // again before it draws the box.
        widthStroke = new BasicStroke(1);
        g2d.setStroke(widthStroke);
    }
}
