/*
 * Draws attribute labels for map layers. drawLabel filters the layers passed in by discard state,
 * visibility, current scale, label settings and layer kind, then hands each remaining layer to
 * myDrawLabel. That method takes the first primitive of every segment and skips it when none of
 * its screen points falls in or crosses the draw panel. Otherwise it draws a pale yellow box at
 * the label point and writes one line per selected attribute field of the segment's record. Both
 * methods read the shared draw panel from EgnStaticDrawParameter for scale, size and coordinate
 * conversion.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * @brief ラベルデータを作成するクラス
 */
public class EgnLabelDraw {

   /**
    * @brief ラベル描画
    */
    public void drawLabel(Graphics g,Object[] layers){
        // Each element of layers must be an EgnLayer, or the cast throws ClassCastException.
        for (int i = 0; i < layers.length; i++){
           EgnLayer info = (EgnLayer)layers[i];
            if (info.getDataHaki() == true || info.getHyoji() == false){
                continue;
            }
            // 縮尺はOK?
            int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();
            // The scale is truncated to int before an inclusive range check, so a layer with min
            // 1000 and max 5000 is drawn at 1000 and 5000 but not at 999 or 5001.
            if (currentScale < info.getMinScale() || currentScale > info.getMaxScale()){
                continue;
            }

            //=========================================
            // データ形式別描画
            EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
            if (drawInfo == null){
                continue;
            }

            // The EgnLayer constructor gives a LabelParameter only to edit layers, so other layers
            // stop here unless one was set later.
            EgnLabelParameter labelParameter = (EgnLabelParameter)info.getShudaizuParameter("LabelParameter");
            if (labelParameter == null){
                continue;
            }
            // ラベル表示をしない場合
            if ((labelParameter.getDispFlag() == false)){
                continue;
            }

            // 選択された項目番号があるか
            boolean dispFlag = false;
            // At least one field index from 0 to the header's field count minus one must be
            // selected; stored indexes beyond the field count do not count.
            for (int j = 0; j < info.getDBHeader().getDBFieldNum(); j++ ){
                if (labelParameter.existCheck(j) == true){
                    dispFlag = true;
                    break;
                }
            }
            if (dispFlag == false){
                continue;
            }

            // エラーチェック
            ArrayList allSegmentList = info.getSegmentList();
            if (allSegmentList == null || allSegmentList.size() == 0){
                continue;
            }

            // Every kind listed shares the same label routine; any other kind, including
            // LAYER_KIND_NON, draws no label.
            switch (info.getLayerKind()){
                case EgnStaticDefine.LAYER_KIND_POINT:
                case EgnStaticDefine.LAYER_KIND_POLYLINE:
                case EgnStaticDefine.LAYER_KIND_POLYGON:
                case EgnStaticDefine.LAYER_KIND_TEXT:
                case EgnStaticDefine.LAYER_KIND_GAZO:
                case EgnStaticDefine.LAYER_KIND_TENPU:
                case EgnStaticDefine.LAYER_KIND_EXIF:
                case EgnStaticDefine.LAYER_KIND_GPS_WAY:
                case EgnStaticDefine.LAYER_KIND_GPS_RTE:
                case EgnStaticDefine.LAYER_KIND_GPS_TRK:
                case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
                    myDrawLabel(g,info,labelParameter);
                    break;
            }
        }
    }

    /**
     * @brief ラベル出力
     */
    private void myDrawLabel(Graphics g,EgnLayer info,EgnLabelParameter labelParam){
        // The font size doubles as the line height for stacking label lines and sizing the box.
        Graphics2D g2d = (Graphics2D)g;
        int MOJI_BASE_SIZE = labelParam.getFontSize();

        //フォント設定
        String fontKind = "";
        int fontType = Font.PLAIN;
        int fontSize = labelParam.getFontSize();
        Font font = new Font(fontKind,fontType,fontSize);
        g2d.setFont(font);

        // 線の種類
        EgnUtility util = new EgnUtility();
        util.setLineWidthKind(g,1,1);

        // 小数点＋3桁カンマ
        DecimalFormat df = new DecimalFormat("###,###.###");

        ArrayList allSegmentList = info.getSegmentList();
        EgnSegment segment;
        for (int i = 0; i < allSegmentList.size(); i++){
            segment = (EgnSegment)allSegmentList.get(i);
            if (segment == null){
                continue;
            }
            ArrayList primList = segment.getPrimitiveList();
            if ((primList == null || primList.size() == 0)){
                continue;
            }
            // Only the first primitive of a segment decides visibility and label position; later
            // primitives are ignored.
            EgnAllPrimitive prim = (EgnAllPrimitive)primList.get(0);

            // 画面内にあるポイントが、一つでもあれば、描画
            Polygon polygon = new Polygon();

            // 画面内
            EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
            EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
            int point_dentaku, x_keido, y_ido;
            point_dentaku = 0;
            // Each vertex is converted to panel pixels and added to the polygon; those with 0 <= x
            // < width and 0 <= y < height are counted as on screen.
            for (int j = 0; j < coords.length;j++){
                Point point = util.inner2Graphics(coords[j].getX_keido(),coords[j].getY_ido(),p);
                x_keido =(int)point.getX();
                y_ido = (int)point.getY();
                polygon.addPoint(x_keido, y_ido);
                if (x_keido >=0 && y_ido >=0 && x_keido<p.getWidth() && y_ido<p.getHeight()){
                    point_dentaku++;
                }
            }

            // 画面内の点が無い場合は、画面と交差するかで判定
            if (point_dentaku == 0){
                Rectangle rect = new Rectangle();
                rect.setRect(0.0,0.0,p.getWidth(),p.getHeight());
                if (polygon.intersects(rect) == false){
                    polygon.reset();
                    continue;
                }
            }
            polygon.reset();

            // ラベルを描画
            Point point = util.getLabelDispPoint(prim);
            // チューニング
            point.x += labelParam.getTuningX() * 1;
            point.y += labelParam.getTuningY() * 1;

            //================================
            // 描画
            EgnShapeDBRecord rec = info.getDBRecord(i);
            if (rec == null){
                continue;
            }

            // 文字の長さを取得
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The first pass measures every selected line so the box can be sized before any text
            // is drawn over it.
            int maxXSize = 0; // x方向の最大幅
            int itemCnt = 0;  // 選択された属性項目数
            EgnShapeDBHeader header = info.getDBHeader();
            for (int j = 0; j < header.getDBFieldNum(); j++){
                // ラベル表示の属性だけを
                if (labelParam.existCheck(j) == false){
                    continue;
                }
                itemCnt++; // 属性項目カウントアップ
                String item= rec.getFieldData(String.valueOf(j));
                if (item == null){
                    item= "";
                } else {
                    if (item.length()==0){
                        item="";
                    } else {
                        EgnShapeDBField dbfield = header.getDBField(j);
                        // 数値形式ならば
                        if ("N".equals(dbfield.getFieldType())){
                            // Numeric "N" fields are formatted with the field's decimal length and
                            // the comma flag; null and empty values stay empty strings.
                            item = util.toDoubleFormat(item,dbfield.getShosuLength(),labelParam.isKetaKugiri());
                        }
                    }
                }

                //================
                // 項目表示のパターン
                String drawStr = "";
                // Pattern 0 gives the value alone, 1 prefixes the field name, and 2 prefixes the
                // one-based field number, so field index 0 shows as "1:value". Any other value
                // falls back to pattern 0.
                switch (labelParam.isKomokuDispPatern()){
                    case 0: // 0:項目無し
                        drawStr = item;
                        break;
                    case 1: // 1:項目名称あり
                        EgnShapeDBField field = header.getDBField(j);
                        drawStr = field.getFieldName() + ":" + item;
                        break;
                    case 2: // 2:項目番号あり
                        drawStr = String.valueOf(j + 1 )+":"+item;
                        break;
                    default:
                        drawStr = item;
                        break;
                }
                // 文字列の長さ
                int s = utilutil.getStringWidthDots(g2d,drawStr,font);
                if (s > maxXSize){
                    maxXSize = s;
                }
            }

            // 上下左右に4ドットの余白を設定
            if (maxXSize < 30){
                maxXSize = 30;
            }
            // 薄い黄色
            g2d.setColor(new Color(255,255,180,255));
            // With font size 11, three selected fields and widest text 50, the box is 58 by 41
            // pixels, starting 4 pixels left of and above the label point.
            g2d.fillRect(point.x-4,point.y-4 ,maxXSize+8, MOJI_BASE_SIZE * itemCnt + 8 - 0);
            // 枠は濃い黄色
            g2d.setColor(new Color(150,150,50,255));
            g2d.drawRect(point.x-4,point.y-4 ,maxXSize+8, MOJI_BASE_SIZE * itemCnt + 8 - 0);

            // 文字出力
            int ycnt = 0; // Y方向カウンタ
            // The second pass rebuilds the same strings in the same order as the first, so the
            // drawn lines match the measured box.
            for (int j = 0; j < header.getDBFieldNum(); j++){
                // ラベル表示の属性だけを
                if (labelParam.existCheck(j) == false){
                    continue;
                }
                String item= rec.getFieldData(String.valueOf(j));
                if (item == null){
                    item= "";
                } else {
                    if (item.length()==0){
                        item="";
                    } else {
                        EgnShapeDBField dbfield = header.getDBField(j);
                        // 数値形式ならば
                        if ("N".equals(dbfield.getFieldType())){
                            item = util.toDoubleFormat(item,dbfield.getShosuLength(),labelParam.isKetaKugiri());
                        }
                    }
                }

                //================
                // 項目表示のパターン
                String drawStr = "";
                switch (labelParam.isKomokuDispPatern()){
                    case 0: // 0:項目無し
                        drawStr = item;
                        break;
                    case 1: // 1:項目名称あり
                        EgnShapeDBField field = header.getDBField(j);
                        drawStr = field.getFieldName() + ":" + item;
                        break;
                    case 2: // 2:項目番号あり
                        drawStr = String.valueOf(j + 1 )+":"+item;
                        break;
                    default:
                        drawStr = item;
                        break;
                }
                // 文字列の長さ
                int s = utilutil.getStringWidthDots(g2d,drawStr,font);
                if (s > maxXSize){
                    maxXSize = s;
                }

                // 文字を出力
                g2d.setColor(Color.BLACK);
                // Baselines step down one font size per line: with size 11 the first line sits at
                // point.y + 11 and the second at point.y + 22.
                g2d.drawString(drawStr,point.x, point.y + (ycnt+ 1) * MOJI_BASE_SIZE);
                ycnt++;
            }
        }
    }
}
