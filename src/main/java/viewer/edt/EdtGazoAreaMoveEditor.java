/*
 * Draws the live preview while an area-selected group of image primitives is being dragged.
 * drawZukei reads the inherited mode, the corner fields p1x/p1y/p2x/p2y and the drag offset
 * movedX/movedY. Before the drag it shows the cross and the selection rectangle. During and after
 * the move it redraws that rectangle shifted by the offset and passes each primitive of every
 * segment in targetSegList to drawGazo. drawGazo loads or reuses a resized image from the
 * per-layer cache in EgnStaticDataBuffer, then draws it at its shifted position, rotated when
 * needed, with a red outline and a reference marker.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * 図形挙動クラス(画像Areaデータの移動編集用)<br>
 *
 * <pre>
 * 本クラスでは、エリア選択したデータの移動を行う。
 * </pre>
 */
public class EdtGazoAreaMoveEditor extends EdtAbstractAreaMoveEditor {

	/** 定数 */
	public static final int		GAZO_YOKO_SIZE = 36;
	public static final int		GAZO_TATE_SIZE = 27;


    // ==========================================================
    /**
     * コンストラクタ <br>
     *
     * @param can EgnAbstractDrawPanelパネルオブジェクト
     */
    public EdtGazoAreaMoveEditor(EgnAbstractDrawPanel can) {

        super(can);

    }


    // ==========================================================
    /**
     * 図形描画処理
     *
     * <pre>
     * modeに応じて、選択矩形や移動中の画像図形を描画する。
     * </pre>
     *
     * @param g 描画処理のためのGraphicsオブジェクト
     */
	@Override
	public void drawZukei(Graphics2D g) {

		// Shared by the selection rectangle in MODE_SECOND_POINT and the shifted rectangle in the
		// move modes.
		BasicStroke				widthStroke = new BasicStroke(2.0f);


		// Nothing is drawn before the first click or for any mode not listed here.
		switch ( mode ) {

			// =======================================
			// 挙動未定時の指定の場合
			// =======================================
			case MODE_FIRST_POINT :
				break;

			// =======================================
			// １点目クリック時(２点目ドラッグ時)の指定の場合
			// =======================================
			case MODE_SECOND_POINT :
				// マウスカーソル点を表示
				EgnUtility util = new EgnUtility();
				// A p2x of -1 is treated as no second corner yet, so only the cross at the first
				// corner is drawn.
				util.drawCross(g,p1x,p1y);

				// 選択矩形を描画
				if (p2x != -1) {
					g.setStroke(widthStroke);			// 線の太さを2pixに設定
					g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
				}
				break;



			// =======================================
			// 属性ドラッグ中 or ドラッグ終了時の指定の場合
			// =======================================
			case MODE_SEG_MOVE :
			case MODE_MOVE_FIX :

				// 移動量だけずらした位置に選択矩形を描画
				g.setStroke(widthStroke);
				g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				// Only the origin is shifted and the size stays p2 - p1; e.g. p1 (10,10), p2
				// (50,40) and a drag of (5,-3) draw a 40x30 rectangle starting at (15,7).
				g.drawRect(p1x+movedX,p1y+movedY,p2x - p1x, p2y - p1y);


				// The size check skips the layer lookup when nothing is selected.
				if (targetSegList.size() > 0) {

					int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

					// targetSegList内 == 移動する選択図形 が存在
					// ⇒ その中身は、選択エリア内に完全に内包された図形のリスト
					//    segment番号とsegmentオブジェクトになっている
					for (int i = 0; i < targetSegList.size(); i++) {

						EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
						// Unlike the expand editor, the segment object from the list is used
						// directly, without a deep copy.
						EgnSegment segment = segWork.getSegmentObject();

						// 対象となるprimitiveを取得
						ArrayList aryPrims = segment.getPrimitiveList();

						// 各primitiveを描画
						for (Iterator it = aryPrims.iterator();it.hasNext(); ) {
							EgnAllPrimitive prim = (EgnAllPrimitive)it.next();
							// drawGazo adds the drag offset to local copies of the coordinates and
							// does not write them back to the primitive.
							drawGazo(g, layerIndex, segWork.getSegmentIndex(), prim);
						}
					}
				}
				break;

		 default:
			 break;
		}
	}


    // ==========================================================
    /**
     * 画像図形描画処理
     *
     * <pre>
     * </pre>
     *
     * @param g Graphics2Dオブジェクト
     */
    private void drawGazo(Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim ) {

        Graphics2D g2d = g;

        // The antialiasing hint is set on the shared Graphics2D and stays on for everything drawn
        // after this call.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,       //rendering
                 RenderingHints.VALUE_ANTIALIAS_ON);

        // ==========================================
        // 画像オブジェクトの取得
        // ==========================================
        // データ重複読み込みの防止策
        String pathFileName = (String)prim.getParameter("PathFileName");

        // 回転情報の取得
        EgnUtility util = new EgnUtility();
        double radian = util.getRadian(prim);

        // The key has the same form as in the expand editor, so an image cached by one editor for
        // a segment index and path on a layer is found by the other.
        String key2 = String.valueOf(segmentIndex) + "@" + pathFileName;
        BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(layerIndex, key2);

        if (buffImage == null) {

            // ====================================================================
            // バッファ中に画像データを保持していない
            // ====================================================================
            EgnUtilityImage utilImage = new EgnUtilityImage();
            // On a cache miss the file is loaded; if loading or resizing fails, a console message
            // is printed and nothing of this primitive is drawn.
            buffImage = utilImage.getFileImage(pathFileName);
            if (buffImage == null) {
            	System.out.println("EdtGazoAreaMoveEditor: drawGazo() utilImage.getFileImage() is null");
            	return;
            }

            // ==========================================
            // リサイズつき画像オブジェクトの取得
            // ==========================================
            //   prim.getParameter( "gazoSize" ) に負の値が入っていた場合、
            //      makeImageの後続処理('Graphics.drawImage'がエラー)で落ちるため、
            //      上記変数に対しabsをかまし、正数化する

            int[] xysize = (int[])prim.getParameter( "gazoSize" );
            int		xsize = xysize[0];
            int		ysize = xysize[1];

            xsize = Math.abs(xsize);
            ysize = Math.abs(ysize);

            // The image is resized to the absolute gazoSize, while the signed values are still
            // used for the frame below.
            buffImage = utilImage.makeImage(0,0,xsize,ysize, buffImage,new JPanel());

            if (buffImage == null) {
            	System.out.println("EdtGazoAreaMoveEditor: drawGazo() buffImage is null");
            	return;
            }

            // Storing the resized image lets later repaints of this segment and file on this layer
            // skip the file load.
            EgnStaticDataBuffer.setGazoImage(layerIndex, key2, buffImage);
        }

        Image image = buffImage;


        // ==========================================
        // 画像を貼り付ける基準点(始発点)を取得
        // ==========================================
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        // With no vertex coordinates the reference point stays at pixel (0,0) before the drag
        // offset is added.
        int	px1 = 0;
        int	py1 = 0;

        // 先頭の座標のみを基準点とする
        if ( coords.length > 0 ) {

            // 座標変換
            Point point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), canvas);

            px1 = (int)point.getX();
            py1 = (int)point.getY();
        }


        // 画像始点からのオフセット量を取得しておく
        int[] xyoffset = (int[]) prim.getParameter("gazoOffset");

        // 貼り付け画像の大きさも取得しておく
        int[] xysize = (int[]) prim.getParameter("gazoSize");


        // 画像の左上点を算出
        int gazox = px1 + xyoffset[0] - xysize[0]/2;    // オフセット距離（幾何中心点と始発点の距離）から画像の左上点を算出
        int gazoy = py1 + xyoffset[1] - xysize[1]/2;

        // Example: reference x 100, offset 20 and width 40 give a left edge of 100 + 20 - 20 =
        // 100, so the frame spans 100..140 around the image centre 120.
        int[] xx = new int[4];
        int[] yy = new int[4];

        xx[0] = gazox;         yy[0] = gazoy;          // 左上点
        xx[1] = gazox + xysize[0]; yy[1] = gazoy + 0;  // 矩形となる右上点
        xx[2] = gazox + xysize[0]; yy[2] = gazoy + xysize[1];    // 矩形となる右下点
        xx[3] = gazox + 0;         yy[3] = gazoy + xysize[1];        // 矩形となる左下点

        // 基準点と各頂点に移動量を反映
        px1 += movedX;
        py1 += movedY;
        // The drag offset is applied after the top-left is derived, shifting the reference point
        // and all four vertices alike; e.g. a drag of 15 moves the frame above to 115..155 and the
        // marker to 115.
        for ( int i = 0; i < 4; i++ ) {
            xx[i] += movedX;
            yy[i] += movedY;
        }

        // 回転前の画像枠
        Polygon frame = new Polygon();
        for ( int i = 0; i < 4; i++ ) {
            frame.addPoint(xx[i], yy[i]);
        }

        int[] newxx = new int[4];
        int[] newyy = new int[4];

        // 回転中心点＝画像枠の中心とする
        int		cx,cy;
        // Rotation is about the shifted frame centre; integer division can put it half a pixel off
        // when the size is odd.
        cx = (xx[2] + xx[0]) / 2;           // 回転中心点を取得
        cy = (yy[2] + yy[0]) / 2;

        Polygon po = new Polygon();
        for ( int i = 0; i < 4; i++ ) {

            // 回転中心からの相対座標
            double dx = xx[i] - cx;
            double dy = yy[i] - cy;

            // 回転後の座標
            newxx[i] = (int)(Math.cos(radian) * dx - Math.sin(radian) * dy);
            newyy[i] = (int)(Math.sin(radian) * dx + Math.cos(radian) * dy);

            newxx[i] += cx;
            newyy[i] += cy;          // newxx,newyyは回転後の頂点を表す

            po.addPoint(newxx[i], newyy[i]);
        }



        // Rotation is judged from the height difference and direction of the top edge after int
        // truncation; an angle that shifts it by less than one pixel takes the unrotated path.
        int     saY = newyy[1] - newyy[0];

        // For radian = π the top edge stays level (saY is 0) but runs right to left, so the
        // product is negative and the rotated path is taken.
        if (saY == 0 && (newxx[1] - newxx[0]) * (xx[1] - xx[0]) >= 0) {	// 回転していない場合
            // The unrotated image is drawn at gazoSize, starting at the shifted top-left corner.
            g.drawImage(image, xx[0], yy[0], (xx[1] - xx[0]), (yy[2] - yy[1]),canvas);

            BasicStroke widthStroke = new BasicStroke(3.0f);
            g2d.setStroke(widthStroke);             // 線の太さを3pixに変更
            g2d.setColor(Color.RED);
            g2d.drawPolygon(frame);


        } else {							// 回転しているものを描画

            double centerX, centerY;
            // The shifted reference point is used here, so the rotated image moves with the drag
            // and lines up with the outline up to rounding.
            centerX = px1 + xyoffset[0];
            centerY = py1 + xyoffset[1];

            EgnUtilityImage 	utilImage = new EgnUtilityImage();
            int 			w = image.getWidth(utilImage.getImageObserver());
            int 			h = image.getHeight(utilImage.getImageObserver());

            int   			xSize,ySize;
            int					dspW,dspH;

            xSize = newxx[1] - newxx[0];
            ySize = newyy[1] - newyy[0];
            // The display width and height are the lengths of the rotated top and right edges,
            // equal to gazoSize apart from truncation.
            dspW = (int)Math.sqrt(Math.pow((double)xSize,2) + Math.pow((double)ySize,2));

            xSize = newxx[2] - newxx[1];
            ySize = newyy[2] - newyy[1];
            dspH = (int)Math.sqrt(Math.pow((double)xSize,2) + Math.pow((double)ySize,2));

            AffineTransform affin = new AffineTransform();  // 平行移動・拡大縮小・回転を設定

            // AffineTransform concatenates, so a point is first rotated about the image centre in
            // image space, then scaled to dspW x dspH, then translated so that this box is centred
            // on (centerX, centerY).
            affin.translate(centerX - dspW / 2, centerY - dspH / 2);

            double sclX,sclY;
            sclX = (double)dspW / (double)w;
            sclY = (double)dspH / (double)h;
            affin.scale(sclX,sclY);

            affin.rotate(radian, w/2, h/2);	// アファインTrsf に回転角度分反映を追加

            g.drawImage(image,affin,null);


            BasicStroke widthStroke = new BasicStroke(3.0f);
            g2d.setStroke(widthStroke);             // 線の太さを3pixに変更
            g2d.setColor(Color.RED);
            g2d.drawPolygon(po);

        }


        // The marker sits at the shifted reference point and is drawn after the image so it
        // appears on top.
        util.drawPointPoint(g, px1, py1, new Color(255,100,100));  // 位置座標表示


		// 基準点から画像中心へのオフセット線の描画
		util.drawPointPointZukei(g, px1, py1, px1 + xyoffset[0], py1 + xyoffset[1], new Color(255,100,100), 2, 1);

        // ==========================================
        // 表示用imgObjectの解放
        // ==========================================
          image = null;
          // Only the local references are cleared; the cached copy in EgnStaticDataBuffer is not
          // removed here.
          buffImage = null;

    }


}
