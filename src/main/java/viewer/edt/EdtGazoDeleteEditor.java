/*
 * Lets the user delete an image record from the current layer by clicking on or near it, then
 * confirming in a dialog. The constructor attaches a mouse listener to the canvas, and
 * removeListener must be called to detach it. A left click scans every segment's primitives,
 * rebuilds each image's rotated screen rectangle from its first coordinate plus the "gazoOffset"
 * and "gazoSize" parameters, and keeps the last segment that matches. The match is stored in
 * targetSegment and targetSegmentIndex, which drawZukei reads to draw that segment's images with a
 * red frame. A confirmed delete removes the record and registers a deep copy with the undo
 * manager.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 画像削除のためのエディター<br>
 */
public class EdtGazoDeleteEditor extends EdtAbstractZukeiEditor {
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 14;
    private static Font  font01 = new Font(fontKind, fontType, fontSize);

    private EgnAbstractDrawPanel            canvas        = null;
    private MouseEventAdapter               mouseAdapter  = new MouseEventAdapter();
    /**
     * Segment hit by the latest click; drawZukei draws nothing while this is null, and the click
     * handler clears it after the delete attempt.
     */
    private EgnSegment                      targetSegment = null;
    /**
     * Index of the hit segment in the layer's segment list, -1 until a hit; drawGazo also uses it
     * as part of the image cache key.
     */
    private int                             targetSegmentIndex = -1;

    /**
     * コンストラクタ<br>
     * @param can コールバック用キャンバス
     */
    public EdtGazoDeleteEditor(EgnAbstractDrawPanel can){
        canvas = can;
        // The editor only works while this listener is attached; removeListener undoes this
        // registration.
        canvas.addMouseListener(mouseAdapter);
    }

    /**
     * 以降このエディターオブジェクトの使用を止める(MouseListenerを取り除く)<br>
     */
    @Override
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
    }

    /** マウスイベントアダプタ */
    class MouseEventAdapter extends MouseAdapter {
        /**
         * マウスボタンが押された<br>
         * @param me マウスイベント
         */
        @Override
        public void mousePressed(MouseEvent me){
        }

        /**
         * マウスボタンが押して開放された<br>
         * @param me マウスイベント
         */
        @Override
        public void mouseClicked(MouseEvent me){
            int btn = me.getButton();
            // Only the primary button selects; other buttons leave the current target untouched.
            if(btn != MouseEvent.BUTTON1){
              return;
            }
            // カレントレイヤ情報取得
            EgnLayer         layerInfo   = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList<Object> segmentList = layerInfo.getSegmentList();
            EgnLayerDrawInfo   dinfo       = layerInfo.getLayerDrawInfo();
            // Layer-level display settings; without them the click is ignored. Element 0 equal to
            // 1 selects hit testing by the image outline, and any other value selects hit testing
            // by the image centre.
            int[] selectedInfo  = (int[])dinfo.getParameter("GazoDispInfo");
            if(selectedInfo == null){
                return;
            }
            Polygon polygon = new Polygon();
            EgnUtility util = new EgnUtility();
            int maxIndex = -1; // レコードインデックス
            // The loop does not stop at the first hit, so when images overlap, the segment with
            // the highest index that matches wins.
            for(int i=0;i<segmentList.size();i++){
                EgnSegment segment = (EgnSegment)segmentList.get(i);
                ArrayList<Object> primitiveList = segment.getPrimitiveList();
                Iterator<Object> pit = primitiveList.iterator();
                while(pit.hasNext()){
                    EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
                    EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
                    int x = 0;
                    int y = 0;
                    // The polygon is reused per primitive; reset empties it before the four
                    // corners are added.
                    polygon.reset();
                    // 先頭の座標のみ使用する
                    for(int j=0;j<coords.length;j++){
                        // Converts the stored coordinate to screen pixels; only the first vertex
                        // is converted, and with no vertices x and y stay 0.
                        Point point = util.inner2Graphics(coords[j].getX_keido(),
                                                         coords[j].getY_ido(),
                                                         EgnStaticDrawParameter.getDrawPanel());
                        x = (int)point.getX();
                        y = (int)point.getY();
                        break;
                    }
                    int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
                    int[] xysize = (int[])primitive.getParameter("gazoSize");
                    // Top-left corner of the unrotated box centred on insertion point plus offset,
                    // e.g. point (100,50), offset (20,10), size (40,30) gives x1=100, y1=45 and
                    // corners (100,45) to (140,75).
                    int x1 = x + xyoffset[0] - xysize[0] / 2;
                    int y1 = y + xyoffset[1] - xysize[1] / 2;
                    polygon.addPoint(x1,y1);
                    polygon.addPoint(x1+xysize[0],y1+0);
                    polygon.addPoint(x1+xysize[0],y1+xysize[1]);
                    polygon.addPoint(x1+0,y1+xysize[1]);

                    // 回転させる
                    double radian = util.getRadian(primitive); // 回転角を取得
                    // 画像の中心点を固定して回転させるので，まず四角の中心点を得る
                    int[] xx = polygon.xpoints;
                    int[] yy = polygon.ypoints;
                    // Centre from opposite corners 0 and 2, which is the insertion point plus
                    // offset; in the example it is (120,60).
                    int cx = (xx[2] + xx[0])/2;
                    int cy = (yy[2] + yy[0])/2;
                    // この中央を固定して回転させるために一時トランスフォーメーション用ポリゴン変数を起動
                    Polygon po = new Polygon();
                    double dx;
                    double dy;
                    int newx;
                    int newy;
                    for(int j1=0;j1<polygon.npoints;j1++){
                        dx = xx[j1] - cx;
                        dy = yy[j1] - cy;
                        // Standard 2D rotation about (cx,cy), truncated to int. For 90 degrees,
                        // corner (100,45) has dx=-20 and dy=-15, giving about (135,40).
                        newx = (int)(dx*Math.cos(radian)-dy*Math.sin(radian)) + cx;
                        newy = (int)(dx*Math.sin(radian)+dy*Math.cos(radian)) + cy;
                        po.addPoint(newx, newy);
                    }
                    polygon = po;
                    if(selectedInfo[0] == 1){
                        // クリック範囲を図形形状モードにする
                        if(polygon.contains(me.getX(),me.getY())){
                            maxIndex = i;
                            targetSegment = segment;
                            setTargetSegmentIndex(maxIndex);
                        }
                    }else{
                        Rectangle rec = polygon.getBounds();
                        // Centre of the rotated polygon's bounding box, which must lie strictly
                        // within 10 pixels of the click on each axis.
                        int cx1 = rec.x + rec.width / 2;
                        int cy1 = rec.y + rec.height / 2;
                        if(cx1>me.getX()-10 && cx1<me.getX()+10 &&
                           cy1>me.getY()-10 && cy1<me.getY()+10){
                            maxIndex = i;
                            targetSegment = segment;
                        }
                    }
                    // レコードが見つからない場合は挿入点の掠り判定を行う
                    if(maxIndex == -1){
                        if(x>me.getX()-10 && x<me.getX()+10 &&
                           y>me.getY()-10 && y<me.getY()+10){
                            maxIndex = i;
                            targetSegment = segment;
                        }
                    }
                } //while
            } //for i
            // 画像が選択された場合
            if(maxIndex > -1){
                // The edit flag is raised before the dialog, and only a confirmed delete in
                // searchAndDelete lowers it again.
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                canvas.repaint();
                setTargetSegmentIndex(maxIndex);
                // Called with the segment of the final match and its index; afterwards the target
                // is cleared so drawZukei stops drawing it.
                searchAndDelete(layerInfo, maxIndex, targetSegment);
                targetSegment = null;
                canvas.repaint();
            }else{
                targetSegment = null;
            }
        }
    }

    /** 指定レコードを確認の上削除する */
    private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment){
        // The dialog title shows the layer name and the dialog receives the segment index; only
        // STATUS_YES proceeds.
        DialogAttDispOneDeleteConfirm confirm
        = new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(), "削除（レイヤ名："  + layerInfo.getLayerName() + "）", segIndex);
        if(confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES){
            EgnUtility util = new EgnUtility();
            // Removes the record at segIndex from the layer before the undo entry is built.
            util.deleteSegmentRecord(layerInfo, segIndex);
            // DOUNDO処理
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The copy is taken from the segment reference captured during the click, not re-read
            // from the layer. It is stored with the current layer index, the segment index and
            // CMD_DELETE as the undo entry.
            EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segIndex, originalSegment, EgnDo.CMD_DELETE);
            EgnDoUndoManager._doEntry(dodo);
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
        }
    }

    /**
     * 編集セグメントインデックスをセットする<br>
     * @param si セグメントインデックス
     */
    private void setTargetSegmentIndex(int si){
      this.targetSegmentIndex = si;
    }

    /**
     * 編集セグメントインデックスを返す<br>
     * @return セグメントインデックス
     */
    private int getTargetSegmentIndex(){
      return this.targetSegmentIndex;
    }

    /**
     * 画像を仮表示する<br>
     * @param g Graphics2D
     */
    @Override
    public void drawZukei(Graphics2D g){
        // Nothing is selected, so no highlight is drawn.
        if(this.targetSegment == null){
            return;
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        ArrayList<Object> primitiveList = this.targetSegment.getPrimitiveList();
        Iterator<Object> pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                // 画像を書く
            try{
                // Failures are logged per primitive, so one bad image does not stop the others
                // from being drawn.
                drawGazo(g,layerIndex, getTargetSegmentIndex(),primitive);
            }catch(Exception e){
                System.out.println("EdtGazoDeleteEditor: drawZukei() e=" + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 画像と枠を描画する
     *
     * @param g          描画インスタンス
     * @param layerIndex レイヤーインデックス
     */
    private void drawGazo(Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim){
        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                          RenderingHints.VALUE_ANTIALIAS_ON);
        String pathFileName = (String)prim.getParameter("PathFileName");
        // ----- 座標系処理 START -----
        EgnUtility util = new EgnUtility();
        double radian = util.getRadian(prim);
        // ----- 座標系処理 END -----
        String  key2        = String.valueOf(segmentIndex) + "@" + pathFileName;
        BufferedImage buffImage    = EgnStaticDataBuffer.getGazoImage(layerIndex, key2);
        if(buffImage == null){
            EgnUtilityImage utilImage = new EgnUtilityImage();
            // On a cache miss the file is loaded and scaled to the absolute "gazoSize" before
            // caching; if loading or scaling returns null, nothing is drawn for this primitive.
            buffImage = utilImage.getFileImage(pathFileName);
            if(buffImage == null){
                System.out.println("EgnDrawGazo: drawGazo3() utilImage.getFileImage() is null");
                return;
            }
            int xsize;
            int ysize;
            int[] xysize = (int[])prim.getParameter("gazoSize");
            xsize = xysize[0];
            ysize = xysize[1];
            xsize = Math.abs(xsize);
            ysize = Math.abs(ysize);

            buffImage = utilImage.makeImage(0, 0, xsize, ysize, buffImage, new JPanel());
            if(buffImage == null){
                System.out.println("EgnDrawGazo: drawGazo3() buffImage is null");
                return;
            }
            EgnStaticDataBuffer.setGazoImage(layerIndex, key2, buffImage);
        }
        Image     image = buffImage;
        // ------------------
        // 先頭の座標のみ使用する
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int px = 0;
        int py = 0;
        // As in the click handler, only the first vertex gives the insertion point; here it is
        // converted against this editor's canvas.
        for(int i=0;i<coords.length;i++){
            Point point = util.inner2Graphics(coords[i].getX_keido(),
                                             coords[i].getY_ido(),
                                             canvas);
            px = (int)point.getX();
            py = (int)point.getY();
            break;
        }
        int[] xyoffset = (int[])prim.getParameter("gazoOffset");
        int[] xysize = (int[])prim.getParameter("gazoSize");
        // Same corner formula as the hit test, so the red frame matches the clickable outline when
        // both panels map coordinates the same way.
        int gazox = px + xyoffset[0] - xysize[0] / 2;
        int gazoy = py + xyoffset[1] - xysize[1] / 2;
        //------------------
        // 回転用のポイントイメージを準備する
        int[] xx = new int[4];
        int[] yy = new int[4];
        xx[0] = gazox;
        yy[0] = gazoy;
        xx[1] = gazox + xysize[0];
        yy[1] = gazoy + 0;
        xx[2] = gazox + xysize[0];
        yy[2] = gazoy + xysize[1];
        xx[3] = gazox + 0;
        yy[3] = gazoy + xysize[1];
        Polygon frame = new Polygon();
        for(int i=0;i<4;i++){
            frame.addPoint(xx[i], yy[i]);
        }
        int[] newxx = new int[4];
        int[] newyy = new int[4];
        // この中央を固定して回転させるために一時トランスフォーメーション用ポリゴン変数を起動
        double dx = 0;
        double dy = 0;
        // 点周りに回転させるのでに中心を戻す
        int cx = (xx[2] + xx[0])/2;
        int cy = (yy[2] + yy[0])/2;
        Polygon po = new Polygon();
        // Rotates the four corners about the box centre; po becomes the frame for the rotated
        // case.
        for(int i=0;i<4;i++){
            dx = xx[i] - cx;
            dy = yy[i] - cy;
            newxx[i]=(int)(dx*Math.cos(radian)-dy*Math.sin(radian));
            newyy[i]=(int)(dx*Math.sin(radian)+dy*Math.cos(radian));
            newxx[i] = newxx[i] + cx;
            newyy[i] = newyy[i] + cy;
            po.addPoint(newxx[i], newyy[i]);
        }
        // When there is no rotation angle, the image is drawn unrotated with its
        // outline.
        int saY = newyy[1] - newyy[0];
        // An exact zero angle uses the plain path: the image is stretched to gazoSize width and
        // height at corner 0, and the unrotated frame is drawn.
        if(radian == 0){
            // 傾きが無い場合はそのまま描画する
            g.drawImage(image, xx[0], yy[0], (xx[1]-xx[0]), (yy[2]-yy[1]),canvas);
            BasicStroke    widthStroke = new BasicStroke(3f);
            g2d.setStroke(widthStroke);
            g2d.setColor(Color.RED);
			g2d.drawPolygon(frame);
        }else{
            // 画像の中心点座標（座標系変換）
            double centerX = px + xyoffset[0];
            double centerY = py + xyoffset[1];
            EgnUtilityImage utilImage = new EgnUtilityImage();
            int w = image.getWidth(utilImage.getImageObserver()); //オリジナル画像のサイズを使う
            int h = image.getHeight(utilImage.getImageObserver());
			// 回転後の辺の長さから表示サイズを求める
            int xSize = newxx[1]-newxx[0];
            int ySize = newyy[1]-newyy[0];
            int dspW = (int)(Math.sqrt(Math.pow(xSize,2)+Math.pow(ySize,2)));
            xSize = newxx[2]-newxx[1];
            ySize = newyy[2]-newyy[1];
            int dspH =(int)(Math.sqrt(Math.pow(xSize,2)+Math.pow(ySize,2)));
            AffineTransform affin = new AffineTransform();
            // Transforms apply to image points in reverse order of these calls: first rotation
            // about the image centre (w/2,h/2), then scaling from source pixels to display size,
            // then translation so the image is centred on (centerX,centerY).
            affin.translate(centerX-dspW/2, centerY-dspH/2);
            double sclX = (double)dspW / w;
            double sclY = (double)dspH / h;
            affin.scale(sclX, sclY );
            affin.rotate(radian, w/2, h/2); // 画像の真中を回転軸にする。
            g2d.drawImage(image, affin, null);
            BasicStroke    widthStroke = new BasicStroke(3f);
            g2d.setStroke(widthStroke);
            g2d.setColor(Color.RED);
			g2d.drawPolygon(po);
        }
        // 挿入場所を示す赤丸点　赤点を表示する
        util.drawPointPoint(g, px, py, new Color(255,100,100));
        util.drawPointPointZukei(g, px, py, px + xyoffset[0], py + xyoffset[1], new Color(255,100,100), 2, 1);
		image = null;
        buffImage = null;
    }
}
