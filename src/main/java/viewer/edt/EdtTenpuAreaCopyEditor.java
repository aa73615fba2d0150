/*
 * Draws the on-screen feedback for copying only the attachment points inside a rectangle.
 * drawZukei decides what to draw from the mode and from the corner, move and segment fields kept
 * by EdtAbstractAreaCopyEditor. Before the first click it draws nothing, and while the second
 * corner is chosen it draws the rubber-band rectangle. While the copy is moved or fixed, it draws
 * the rectangle and every point of each target segment, shifted by movedX and movedY. Each point
 * gets a leader line to its icon position and then a floppy image or the upper-expression text,
 * depending on the layer's TenpuDispInfo setting.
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
 *         添付資料のみの領域複写の処理時の図形編集クラスです。
 */
public class EdtTenpuAreaCopyEditor extends EdtAbstractAreaCopyEditor {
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
    public EdtTenpuAreaCopyEditor(EgnAbstractDrawPanel can) {
        super(can);
    }

    /**
     * 添付資料の領域複写のカーソル形状を描画する
     *
     * @param g Graphics2D
     */
    @Override
    public void drawZukei(Graphics2D g) {
        Graphics2D g2d = g;
        EgnUtility util = new EgnUtility();
        switch (this.mode) {
            case MODE_FIRST_POINT: { //最初の点を押す前のとき
                return;
            }
            case MODE_SECOND_POINT: { //最初の点を押した後のとき
                util.drawCross(g, this.p1x, this.p1y);
                // p2x stays -1 until a second position is known; width and height are p2 minus p1,
                // so the rectangle appears only when p2 lies to the right of and below p1.
                if (this.p2x != -1) {
                    BasicStroke widthStroke = new BasicStroke((float)2.0);
                    g2d.setStroke(widthStroke);
                    g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                    g2d.drawRect(this.p1x, this.p1y, this.p2x - p1x, this.p2y - p1y);
                }
                return;
            }
            case MODE_SEG_MOVE: //イベントが発生した時
            case MODE_COPY_FIX: { //領域移動イベント
                BasicStroke widthStroke = new BasicStroke((float)2.0);
                g2d.setStroke(widthStroke);
                g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
                // The rectangle keeps the chosen size and is shifted by the drag distance: with p1
                // (100,80), p2 (200,160) and a move of (15,-10) it is drawn at (115,70), 100 by
                // 80.
                g2d.drawRect(this.p1x + movedX, this.p1y + movedY, this.p2x - p1x, this.p2y - p1y);
                // 添付資料アイコンを描画
                if (this.targetSegList.size() > 0) {
                    EgnUtilityImage ui = new EgnUtilityImage();
                    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
                    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
                    EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();
                    // Element 0 sets the icon style for the whole layer: 1 draws the image, 2
                    // draws text, and any other value leaves only the leader line and the point.
                    int[] tenpuDispInfo = (int[])drawInfo.getParameter("TenpuDispInfo");
                    for (int i = 0; i < this.targetSegList.size(); i++) {
                        EdtSegmentIndex segWork = (EdtSegmentIndex)this.targetSegList.get(i);
                        // 添付資料セグメントを取得
                        EgnSegment segment = segWork.getSegmentObject();
                        ArrayList primitiveList = segment.getPrimitiveList();
                        int[] x = null;
                        int[] y = null;
                        for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
                            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                            // These arrays hold this primitive's vertices in screen pixels and are
                            // rebuilt for every primitive.
                            x = new int[coords.length];
                            y = new int[coords.length];
                            for (int k = 0; k < coords.length; k++) {
                                // inner2Graphics maps the stored coordinates to canvas pixels
                                // before the move offset is added, so the icons follow the dragged
                                // rectangle.
                                Point point = util.inner2Graphics(coords[k].getX_keido(),
                                    coords[k].getY_ido(), this.canvas);
                                x[k] = (int)point.getX();
                                y[k] = (int)point.getY();
                                // オフセット値追加

                                x[k] += this.movedX;
                                y[k] += this.movedY;
                                // アイコンオフセットを取得する
                                int[] xyoffset = (int[])primitive.getParameter("iconOffset");
                                util.setLineWidthKind(g, 2, 1);
                                // 原点座標と座標を引き出し線で結ぶ
                                g2d.setColor(new Color(0xff, 100, 100));
                                int[] px = new int[2];
                                int[] py = new int[2];
                                px[0] = x[k];
                                py[0] = y[k];
                                // The leader runs from the shifted point to the icon position: a
                                // point at (210,145) with offset (30,30) ends at (240,175).
                                px[1] = px[0] + xyoffset[0];
                                py[1] = py[0] + xyoffset[1];
                                g2d.drawPolyline(px, py, 2);
                                util.drawPointPoint(g2d, x[k], y[k], new Color(0xff, 100, 100));
                                // 画像を表示（設定値="1"）
                                switch (tenpuDispInfo[0]) {
                                    case 1: // 画像を表示する
                                        // イメージアイコン（フロッピーディスク）読み込み
                                        String imageFilePath = ui.createSystemIconPathFileName("floppy.png");
                                        // The image is cached per layer under its system path; it
                                        // is loaded only on a miss and then stored, so later
                                        // repaints reuse it.
                                        BufferedImage buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
                                        if (buffImage == null) {
                                            buffImage = ui.getSystemBufferedImage("floppy.png");
                                            EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
                                        }
                                        Image imageIcon = buffImage;
                                        // If loading fails, imageIcon is null and the image is
                                        // skipped; the leader line and point have already been
                                        // drawn.
                                        if (imageIcon != null) {
                                            // アイコンの左上座標
                                            int ix = (x[k] + xyoffset[0]) -
                                                (imageIcon.getWidth(
                                                    EgnStaticDrawParameter.getDrawPanel()) / 2);
                                            // Together with ix, this centres the image on the
                                            // leader end: a 24 by 24 image whose leader ends at
                                            // (240,175) gets its top-left corner at (228,163).
                                            int iy = (y[k] + xyoffset[1]) -
                                                (imageIcon.getHeight(
                                                    EgnStaticDrawParameter.getDrawPanel()) / 2);
                                            g2d.drawImage(imageIcon, ix, iy,
                                                imageIcon.getWidth(
                                                    EgnStaticDrawParameter.getDrawPanel()),
                                                imageIcon.getHeight(
                                                    EgnStaticDrawParameter.getDrawPanel()),
                                                EgnStaticDrawParameter.getDrawPanel());
                                            g2d.setColor(new Color(0xff, 0, 0));
                                            BasicStroke widthStroke2 = new BasicStroke((float)2.0);
                                            g2d.setStroke(widthStroke2);
                                            // The red frame uses the BufferedImage's own width and
                                            // height, which match the size the image was drawn at.
                                            g2d.drawRect(ix, iy, buffImage.getWidth(), buffImage.getHeight());
                                        }
                                        break;
                                    case 2: // 文字を表示する
                                        // Text is anchored at the leader end without centring and
                                        // drawn in red at size 12, with the string supplied by
                                        // getUpperExp.
                                        int ix = x[k] + xyoffset[0];
                                        int iy = y[k] + xyoffset[1];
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
        } // end switch(mode)
    }

}
