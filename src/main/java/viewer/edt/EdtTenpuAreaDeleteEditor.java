/*
 * Draws the on-screen feedback while a rectangle is chosen for deleting only attachment points.
 * drawZukei draws nothing before the first click and hands the second-point mode to secondPoint;
 * any other mode falls out of the switch and draws nothing here. secondPoint uses the corners and
 * target segment list kept by EdtAbstractAreaDeleteEditor and first draws a cross at the first
 * corner. Once the rectangle is large enough, it draws the rectangle, a cross at the second
 * corner, and every point of each target segment at its stored position with its leader line and
 * icon or text.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 *
 *         添付資料のみの領域消去の処理時の図形編集クラスです。
 */
public class EdtTenpuAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {
    // 添付資料のアイコンサイズ
    public static final int TENPU_YOKO_SIZE = 24;
    /**
     * Icon width and height in pixels; the drawing below takes its size from the loaded image
     * instead.
     */
    public static final int TENPU_TATE_SIZE = 24;

    /**
     * コンストラクター
     *
     * @param can EgnAbstractDrawPanel
     */
    public EdtTenpuAreaDeleteEditor(EgnAbstractDrawPanel can) {
        super(can);
    }

    /**
     * 添付資料の領域消去のカーソル形状を描画する
     *
     * @param g Graphics2D
     */
    @Override
    public void drawZukei(Graphics2D g) {
        switch (this.mode) {
            case MODE_FIRST_POINT: { //最初の点を押す前のとき
                return;
            }
            case MODE_SECOND_POINT: { //最初の点を押した後のとき
                secondPoint(g);
                return;
            }
        } // end switch(mode)
    }

    /**
     * ２点目をクリックした時の動作
     *
     * @param g Graphics2D
     */
    private void secondPoint(Graphics2D g) {
        Graphics2D g2d = g;
        BasicStroke widthStroke = new BasicStroke((float)2.0);
        // 十字を描画
        EgnUtility util = new EgnUtility();
        util.drawCross(g, this.p1x, this.p1y);
        // 領域が小さすぎる場合には、処理を中断する
        if ((this.p2x - this.p1x) <= 10) {
            return;
        }
        if ((this.p2y - this.p1y) <= 10) {
            return;
        }
        g2d.setStroke(widthStroke);
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
        g2d.drawRect(this.p1x, this.p1y, this.p2x - this.p1x, this.p2y - this.p1y);
        util.drawCross(g, this.p2x, this.p2y);
        // 添付資料アイコンを描画
        if (this.targetSegList.size() == 0) {
            return;
        }
        EgnUtilityImage ui = new EgnUtilityImage();
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();
        // Element 0 sets the icon style for the whole layer: 1 draws the image, 2 draws text, and
        // any other value leaves only the leader line and the point.
        int[] tenpuDispInfo = (int[])drawInfo.getParameter("TenpuDispInfo");
        for (int i = 0; i < this.targetSegList.size(); i++) {
            EdtSegmentIndex segWork = (EdtSegmentIndex)this.targetSegList.get(i);
            // 添付資料セグメントを取得
            EgnSegment segment = segWork.getSegmentObject();
            ArrayList primitiveList = segment.getPrimitiveList();
            int x = 0;
            int y = 0;
            for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                for (int k = 0; k < coords.length; k++) {
                    // No move offset is added here, so each point and its icon appear where they
                    // are stored.
                    Point point = util.inner2Graphics(coords[k].getX_keido(),
                        coords[k].getY_ido(), this.canvas);
                    x = (int)point.getX();
                    y = (int)point.getY();

                    // アイコンオフセットを取得する
                    int[] xyoffset = (int[])primitive.getParameter("iconOffset");
                    util.setLineWidthKind(g, 2, 1);
                    // 原点座標と座標を引き出し線で結ぶ
                    g2d.setColor(new Color(0xff, 100, 100));
                    int[] px = new int[2];
                    int[] py = new int[2];
                    px[0] = x;
                    py[0] = y;
                    // The leader end is the point plus the stored icon offset: a point at (120,90)
                    // with offset (30,30) ends at (150,120).
                    px[1] = px[0] + xyoffset[0];
                    py[1] = py[0] + xyoffset[1];
                    g2d.drawPolyline(px, py, 2);
                    util.drawPointPoint(g2d, x, y, new Color(0xff, 100, 100));
                    // 画像を表示（設定値="1"）
                    switch (tenpuDispInfo[0]) {
                        case 1: // 画像を表示する
                            // イメージアイコン（フロッピーディスク）読み込み
                            String imageFilePath = ui.createSystemIconPathFileName("floppy.png");
                            // The image is cached per layer under its system path and loaded only
                            // on a miss, so repeated repaints reuse the same image.
                            BufferedImage buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
                            if (buffImage == null) {
                                buffImage = ui.getSystemBufferedImage("floppy.png");
                                EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
                            }
                            Image imageIcon = buffImage;
                            // If loading fails, the image is skipped; the leader line and point
                            // have already been drawn.
                            if (imageIcon != null) {
                                // アイコンの左上座標
                                int ix = (x + xyoffset[0]) -
                                    (imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()) / 2);
                                // Together with ix, this centres the image on the leader end: a 24
                                // by 24 image whose leader ends at (150,120) gets its top-left
                                // corner at (138,108).
                                int iy = (y + xyoffset[1]) -
                                    (imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()) / 2);
                                g2d.drawImage(imageIcon, ix, iy,
                                    imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()),
                                    imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()),
                                    EgnStaticDrawParameter.getDrawPanel());
                                g2d.setColor(new Color(0xff, 0, 0));
                                BasicStroke widthStroke2 = new BasicStroke((float)2.0);
                                g2d.setStroke(widthStroke2);
                                // The red frame uses the BufferedImage's own width and height,
                                // which match the size the image was drawn at.
                                g2d.drawRect(ix, iy, buffImage.getWidth(), buffImage.getHeight());
                            }
                            break;
                        case 2: // 文字を表示する
                            // Text starts at the leader end without centring and is drawn in red
                            // at size 12, with the string supplied by getUpperExp.
                            int ix = x + xyoffset[0];
                            int iy = y + xyoffset[1];
                            ui.drawIconText(g, util.getUpperExp(primitive), ix, iy,
                                12, EgnStaticDefine.COLOR_EDIT_LINE_RED);
                            break;
                        default:
                    }
                } // end for(int k)
            } // end for (Iterator pit)
        } // end for(int i)
    }

}
