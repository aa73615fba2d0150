/*
 * Draws the live preview while an area-selected group of image primitives is being scaled.
 * drawZukei picks what to draw from the inherited mode and the corner fields p1x/p1y/p2x/p2y. In
 * the wheel modes it calls draw1, which draws the original selection rectangle, then each
 * primitive of every segment in targetSegList through drawGazo, and last the scaled frame from
 * drawExpandFrame. Both drawGazo and drawExpandFrame read the inherited expand factor, so the
 * image outlines and the frame change size together. Resized images come from a per-layer cache in
 * EgnStaticDataBuffer, keyed by segment index and file path, and are filled on first draw.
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
import viewer.egn.EgnUtilityUtility;

/**
 * 図形挙動クラス(画像Areaデータの拡大／縮小編集用)<br>
 *
 * <pre>
 * 本クラスでは、エリア選択したデータの拡大／縮小を行う。
 * </pre>
 */
public class EdtGazoAreaExpandEditor extends EdtAbstractAreaExpandEditor {

	/** 定数 */
	public static final int		GAZO_YOKO_SIZE = 36;
	public static final int		GAZO_TATE_SIZE = 27;


    // ==========================================================
    /**
     * コンストラクタ <br>
     *
     * @param can EgnAbstractDrawPanelパネルオブジェクト
     */
    public EdtGazoAreaExpandEditor(EgnAbstractDrawPanel can) {

        super(can);

    }


    // ==========================================================
    /**
     * 図形描画処理
     *
     * <pre>
     * modeに応じて、選択矩形や拡大／縮小中の画像図形を描画する。
     * </pre>
     *
     * @param g 描画処理のためのGraphicsオブジェクト
     */
	@Override
	public void drawZukei(Graphics2D g) {

		// Created on every call but used only by the MODE_SECOND_POINT branch; draw1 sets its own
		// stroke for the wheel modes.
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
					// Width and height are the signed differences p2 - p1, so the rectangle is
					// anchored at the first corner.
					g.drawRect(p1x,p1y,p2x - p1x,p2y - p1y);
				}
				break;



			// =======================================
			// 属性ドラッグ中 or ドラッグ終了時の指定の場合
			// =======================================
			case MODE_WHEEL_START :
			case MODE_WHEEL_FIX :
			    // The in-progress and fixed wheel states draw the same preview.
			    draw1(g);
				break;

		 default:
			 break;
		}
	}


    // ==========================================================
    /**
     * drawZukeiのサブメソッド<br>
     *
     * <pre>
     * 選択矩形、拡大／縮小中の画像図形、拡大／縮小後の枠を描画する。<br>
     * </pre>
     *
     * @param g 描画処理のためのGraphicsオブジェクト
     */
    private void draw1(Graphics2D g) {

        Graphics2D g2 = g;

        // The stroke and colour stay set on the shared Graphics2D for the rectangle below;
        // drawGazo and drawExpandFrame later overwrite them.
        g2.setStroke(new BasicStroke(2.0f));
        g2.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);

        // 選択された元の矩形を表示
        g2.drawRect(p1x, p1y, (p2x - p1x), (p2y - p1y));

        int[]	xx = new int[2];
        int[]	yy = new int[2];

        xx[0] = p1x;
        xx[1] = p2x;
        yy[0] = (p1y + p2y)/2;
        yy[1] = (p1y + p2y)/2;

        xx[0] = (p1x + p2x)/2;
        xx[1] = (p1x + p2x)/2;
        yy[0] = p1y;
        yy[1] = p2y;

		EgnUtility util = new EgnUtility();

		// 選択矩形の角を内部座標に変換
		double[] xy = util.graphic2Inner(p1x, p1y, canvas);
		// The corners are converted to inner coordinates so that the scale centre is found in data
		// space rather than in pixels.
		double wx1 = xy[0];
		double wy1 = xy[1];
		xy = util.graphic2Inner(p2x, p2y, canvas);
		double wx2 = xy[0];
		double wy2 = xy[1];

		// 選択矩形の中心(拡大／縮小の中心)
		double centerHX = (wx1 + wx2) / 2.0;
		// This midpoint is the fixed point of the scaling; e.g. inner corners (0,0) and (10,8)
		// give a centre of (5,4).
		double centerHY = (wy1 + wy2) / 2.0;

		for (int i = 0; i < targetSegList.size(); i++) {

		    EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);

            EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Each segment is deep-copied before its primitives are read, so drawing works on a
			// copy and not on the object held in targetSegList.
			EgnSegment segment = (EgnSegment)utilutil.deepCopy(segWork.getSegmentObject());

			// 対象となるprimitiveを取得
			ArrayList aryPrims = segment.getPrimitiveList();

            // The current layer index is passed to drawGazo as part of the image cache lookup.
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

			// 各primitiveを描画
			for (Iterator it = aryPrims.iterator();it.hasNext(); ) {
				EgnAllPrimitive prim = (EgnAllPrimitive)it.next();
	            // drawGazo rotates the frame vertices about the image centre.
	            drawGazo(g, layerIndex, segWork.getSegmentIndex(), prim);
			}
		}

        // 拡大縮小後のフレームを表示
        drawExpandFrame(g2, centerHX, centerHY);
    }


    // ==========================================================
    /**
     * 拡大縮小後の選択枠描画
     *
     * <pre>
     * 現在の拡大率をもとに、拡大縮小後のフレーム線を描画する。
     * </pre>
     *
     * @param g 描画処理のためのGraphicsオブジェクト
     * @param centerHX 拡大縮小の中心X座標(内部座標)
     * @param centerHY 拡大縮小の中心Y座標(内部座標)
     */
	private void drawExpandFrame(Graphics2D g, double centerHX, double centerHY) {

        // Recomputes the same inner corners as draw1; because centerHX/centerHY are their
        // midpoint, the frame scales symmetrically about the selection centre.
        EgnUtility util = new EgnUtility();
		double[] xy = util.graphic2Inner(p1x, p1y, canvas);
		double wx1 = xy[0];
		double wy1 = xy[1];
		xy = util.graphic2Inner(p2x, p2y, canvas);
		double wx2 = xy[0];
		double wy2 = xy[1];

		// データコーナー点 ( 座標(wx1,wy1)--(wx2,wy1)
		//                                  (wx1,wy2)--(wx2,wy2)
		//                   このときの下記変換で centerHX,centerHYは不変
		wx1 -= centerHX;
		wy1 -= centerHY;
		wx2 -= centerHX;
		wy2 -= centerHY;

		// Scaling each corner's offset from the centre moves it along its line to the centre; e.g.
		// wx1 = 0, wx2 = 10, centre 5 and expand 2 give -5 and 15, while expand 0.5 gives 2.5 and
		// 7.5.
		wx1 = wx1 * expand;
		wy1 = wy1 * expand;
		wx2 = wx2 * expand;
		wy2 = wy2 * expand;

		wx1 += centerHX;
		wy1 += centerHY;
		wx2 += centerHX;
		wy2 += centerHY;


		// ===== 処理 内部座標⇒描画座標
		Point point = util.inner2Graphics(wx1, wy1, canvas);
		int	x1 = (int)point.getX();
		int	y1 = (int)point.getY();
		point = util.inner2Graphics(wx2, wy2, canvas);
		int	x2 = (int)point.getX();
		int	y2 = (int)point.getY();

		// Each x is paired with each y, so the frame stays axis-aligned with the selection's size
		// multiplied by expand.
		Polygon polygon = new Polygon();
		polygon.addPoint(x1, y1);
		polygon.addPoint(x2, y1);
		polygon.addPoint(x2, y2);
		polygon.addPoint(x1, y2);


		Graphics2D 		g2 = g;
		BasicStroke		widthStroke = new BasicStroke(2.0f);

		g2.setStroke(widthStroke);						// 線の太さを2pixに設定
		g2.setColor(Color.BLUE);
		g2.draw(polygon);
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
    private void drawGazo(Graphics2D g, int layerIndex, int segmentIndex, EgnAllPrimitive prim) {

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

        // The key joins segment index and file path with '@', so the same file used by two
        // segments is cached twice, and lookups are further split by layer.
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
            	System.out.println("EdtGazoAreaExpandEditor: drawGazo() utilImage.getFileImage() is null");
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

            // The cached image is resized to the absolute gazoSize and not to the expanded size,
            // so one cached copy serves every expand factor; scaling to the current factor happens
            // at draw time below.
            buffImage = utilImage.makeImage(0,0,xsize,ysize, buffImage,new JPanel());

            if (buffImage == null) {
            	System.out.println("EdtGazoAreaExpandEditor: drawGazo() buffImage is null");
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
        // With no vertex coordinates the reference point stays at pixel (0,0).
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
        int[] wxysize = (int[]) prim.getParameter("gazoSize");
        // Only the size is multiplied by expand; the reference point and gazoOffset are not, so
        // each image keeps its centre and grows or shrinks around it.
        int[] xysize = new int[2];

        // 画像枠を拡張倍率拡大する
        xysize[0] = (int)(wxysize[0] * expand);
        // The cast truncates toward zero, e.g. 45 * 1.5 = 67.5 becomes 67.
        xysize[1] = (int)(wxysize[1] * expand);

        // 画像の左上点を算出
        int gazox = px1 + xyoffset[0] - xysize[0]/2;    // オフセット距離（幾何中心点と始発点の距離）から画像の左上点を算出
        int gazoy = py1 + xyoffset[1] - xysize[1]/2;

        // Example: reference x 100, offset 20, gazoSize 40 and expand 1.5 give a width of 60 and a
        // left edge of 100 + 20 - 30 = 90, so the frame spans 90..150 around the image centre 120.
        int[] xx = new int[4];
        int[] yy = new int[4];

        xx[0] = gazox;         yy[0] = gazoy;          // 左上点
        xx[1] = gazox + xysize[0]; yy[1] = gazoy + 0;  // 矩形となる右上点
        xx[2] = gazox + xysize[0]; yy[2] = gazoy + xysize[1];    // 矩形となる右下点
        xx[3] = gazox + 0;         yy[3] = gazoy + xysize[1];        // 矩形となる左下点

        // 回転前の画像枠
        Polygon frame = new Polygon();
        for ( int i = 0; i < 4; i++ ) {
            frame.addPoint(xx[i], yy[i]);
        }

        // (cx,cy)を中心に各頂点を回転させる
        int cx = (xx[2] + xx[0]) / 2;           // 回転中心点＝画像枠の中心
        int cy = (yy[2] + yy[0]) / 2;
        int[] newxx = new int[4];
        int[] newyy = new int[4];
        Polygon po = new Polygon();
        for ( int i = 0; i < 4; i++ ) {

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
            // drawImage stretches the cached gazoSize image to the expanded frame, whose width and
            // height come from the unrotated vertices.
            g.drawImage(image, xx[0], yy[0], (xx[1] - xx[0]), (yy[2] - yy[1]),canvas);

            BasicStroke widthStroke = new BasicStroke(3.0f);
            g2d.setStroke(widthStroke);             // 線の太さを3pixに変更
            g2d.setColor(Color.RED);
            g2d.drawPolygon(frame);


        } else {							// 回転しているものを描画

            double centerX, centerY;
            // The rotated image is centred on the reference point plus offset, which matches cx,cy
            // up to integer rounding.
            centerX = px1 + xyoffset[0];
            centerY = py1 + xyoffset[1];

            EgnUtilityImage 	utilImage = new EgnUtilityImage();
            // w and h are the cached image's pixel size, which the scale factors below map onto
            // the on-screen size.
            int 			w = image.getWidth(utilImage.getImageObserver());
            int 			h = image.getHeight(utilImage.getImageObserver());

            int   			xSize,ySize;
            int					dspW,dspH;

            xSize = newxx[1] - newxx[0];
            ySize = newyy[1] - newyy[0];
            // The display width and height are the lengths of the rotated top and right edges, so
            // they equal the expanded frame size apart from truncation; e.g. a 60x40 frame turned
            // by 90 degrees still gives about 60 and 40.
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
            // The red outline uses the rotated vertices, whereas the unrotated branch draws the
            // axis-aligned frame.
            g2d.drawPolygon(po);

        }


        // The marker and the offset line are drawn after the image so they sit on top of it; the
        // line runs from the reference point to the image centre at reference plus offset.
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
