/*
 * Draws the guide graphics while a rectangle is being dragged to delete the point shapes inside
 * it. Only MODE_SECOND_POINT draws anything, using the corner fields and targetSegList kept by
 * EdtAbstractAreaDeleteEditor. A cross always marks the start point. Only when the rectangle is
 * more than 10 pixels in both width and height are the blue rectangle, an end cross and a
 * red-framed icon for each target point added. Icons are chosen by layer and per-primitive
 * priority, loaded once and cached in EgnStaticDataBuffer by layer and path.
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
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * 
 * クラス：エリア内ポイント図形削除コントローラ
 * 
 */
public class EdtPointAreaDeleteEditor extends EdtAbstractAreaDeleteEditor {
    public EdtPointAreaDeleteEditor(final EgnAbstractDrawPanel can) {
        super(can);
    }

    /**
     * 補助線描画
     * 
     * @param g
     */
    @Override
    public void drawZukei(final Graphics2D g) {

        // The first corner and every other mode draw nothing here.
        switch (this.mode) {
            case MODE_FIRST_POINT:
                // 処理なし
                break;

            case MODE_SECOND_POINT:
                this.secondPoint(g);
                break;

            default:
                // 処理なし
                break;
        }
    }

    /**
     * 2点目設定
     * 
     * @param g
     */
    private void secondPoint(final Graphics g) {

        // The cast works because drawZukei passes its Graphics2D through.
        final Graphics2D g2d = (Graphics2D) g;
        final BasicStroke widthStroke = new BasicStroke(2.0f);

        final EgnUtility util = new EgnUtility();

        // 始点：十字線表示

        util.drawCross(g, this.p1x, this.p1y);

        // 範囲が狭すぎる場合は終了

        if (this.p2x - this.p1x <= 10)
            return;
        // Together with the width test above, this draws only the start cross until both spans
        // exceed 10 pixels; for example, p1x 100 and p2x 110 give 10 and stop here, as does any
        // drag up or left.
        if (this.p2y - this.p1y <= 10)
            return;

        // 範囲矩形表示
        g2d.setStroke(widthStroke);
        g2d.setColor(Color.BLUE);
        // The rectangle is drawn from p1 with the two spans, which are both positive at this
        // point.
        g2d.drawRect(this.p1x, this.p1y, this.p2x - this.p1x, this.p2y - this.p1y);

        // 終点：十字線表示

        util.drawCross(g, this.p2x, this.p2y);

        // With no target segments yet, only the rectangle and the two crosses are shown.
        if (this.targetSegList.size() == 0)
            return;

        g2d.setColor(Color.RED);

        for (int i = 0; i < this.targetSegList.size(); i++) {
            final EdtSegmentIndex segWork = (EdtSegmentIndex) this.targetSegList.get(i);
            final EgnSegment segment = segWork.getSegmentObject();
            final ArrayList primitiveList = segment.getPrimitiveList();

            // プリミティブリスト
            final Iterator pit = primitiveList.iterator();
            while (pit.hasNext()) {
                final EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
                final EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                final int x[] = new int[coords.length];
                final int y[] = new int[coords.length];
                for (int k = 0; k < coords.length; k++) {
                    // Unlike the copy editor, no offset is added, so icons are marked where the
                    // points already are.
                    final Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter
                            .getDrawPanel());
                    x[k] = (int) point.getX();
                    y[k] = (int) point.getY();
                    this.drawImageAndFrame(g2d, primitive, x[k], y[k]);
                }
            }
        }
    }

    /**
     * Uses the layer icon under layer priority. Under individual priority it uses the primitive's
     * own icon only when that is also individual, and otherwise the layer icon. Nothing is drawn
     * when the layer has no PointIconInfo.
     */
    private void drawImageAndFrame(final Graphics2D g, final EgnAllPrimitive primitive, final int x, final int y) {
        final EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        final EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
        final EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("PointIconInfo");
        if (iconInfo != null) {
            final int yusen = iconInfo.getIconYusen();

            switch (yusen) {
                case EgnParaIconInfo.ICON_YUSEN_LAYER: // レイヤアイコン優先
                    this.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
                    break;
                case EgnParaIconInfo.ICON_YUSEN_KOBETU: // 個別アイコン優先
                    final EgnParaIconInfo iconInfoOne = (EgnParaIconInfo) primitive.getParameter("PointIconInfoOne");
                    if (iconInfoOne != null) {
                        switch (iconInfoOne.getIconYusen()) {
                            case EgnParaIconInfo.ICON_YUSEN_LAYER:
                                this.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
                                break;
                            case EgnParaIconInfo.ICON_YUSEN_KOBETU:
                                this.drawIconImageAndFrame(g, iconInfoOne.getIconImageFilePath(), x, y);
                                break;
                        }
                    } else {
                        this.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
                    }
                    break;
            }
        }
    }

    private void drawIconImageAndFrame(final Graphics2D g, final String imageFilePath, final int px, final int py) {
        final Graphics2D g2d = g;
        final int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // The image is loaded from the file only when this layer and path are not yet cached; the
        // loaded image is then stored for later calls.
        BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
        final EgnUtilityImage utilImage = new EgnUtilityImage();
        if (buffImage == null) {
            buffImage = utilImage.getFileImage(imageFilePath);
            if (buffImage == null) {
                System.out.println("EdtPointAreaDeleteEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
                // A file that cannot be read skips this icon and leaves the others drawn.
                return;
            }
            EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
        }
        // Centres the image on the point; for example, a 16x16 icon at (40,40) starts at (32,32).
        final int x = px - buffImage.getWidth() / 2;
        final int y = py - buffImage.getHeight() / 2;
        g2d.drawImage(buffImage, x, // 描画先の X 座標
                y, // 描画先の Y 座標
                buffImage.getWidth(), buffImage.getHeight(), utilImage.getImageObserver());
        BasicStroke widthStroke = new BasicStroke(3.0f);
        g2d.setStroke(widthStroke);
        g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
        // A 3-pixel red frame is drawn one pixel up and left of the image to mark it for deletion.
        g2d.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());
        widthStroke = new BasicStroke(1.0f);
        // Resets the stroke to 1 pixel so later drawing does not use the frame's width.
        g2d.setStroke(widthStroke);

    }

}// class EdtPointAreaDeleteEditor
