package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JPanel;

import viewer.egn.EgnGraphParameter;

/**
 * <p>指定グラフ（円、直方体など）描画パネル</p>
 */
public class DUGraphSizePanel extends JPanel {
	/** 最小値（外接四角形のサイズ） */
	public static final int GRAPH_MIN_SIZE = 30;
	/** 最大値（外接四角形のサイズ） */
	public static final int GRAPH_MAX_SIZE = 160;

	/** デフォルト 1:円 */
	private int graphKind = EgnGraphParameter.GRAPH_KIND_CIRCLE;
	/** 円表示色 */
	private Color graphColor = Color.GREEN;
	/** 外接の四角形のサイズ */
	private int graphSize = GRAPH_MAX_SIZE;
	/** バッファリングイメージ */
	public Image offImage = null;

	/**
	 * コンストラクタ
	 * 
	 * @param color
	 * @param size
	 */
	public DUGraphSizePanel(Color color, int size) {
		super();
		setGraphColor(color);
		setGraphSize(size);
		setBackground(Color.WHITE);
	}

	/**
	 * グラフ種別の設定
	 * 
	 * @param kind 1:円 11:直方体 12:円柱
	 */
	public void setGraphKind(int kind) {
		// Only the circle and the two bar kinds are drawn. Any other kind paints nothing, not even
		// the white background.
		graphKind = kind;
	}

	/**
	 * グラフ種別の取得
	 * 
	 * @return グラフ種別
	 */
	public int getGraphKind() {
		return graphKind;
	}

	/**
	 * 色の設定
	 * 
	 * @param color
	 */
	public void setGraphColor(Color color) {
		graphColor = color;
	}

	/**
	 * 色の取得
	 * 
	 * @return 表示色
	 */
	private Color getGraphColor() {
		return graphColor;
	}

	/**
	 * 外接四角形のサイズ（最小と最大の長さ）
	 * 
	 * @param size
	 */
	public void setGraphSize(int size) {
		// Stored unchecked, so the GRAPH_MIN_SIZE..GRAPH_MAX_SIZE range is not enforced. This is
		// the diameter for the circle and the height for the bars.
		graphSize = size;
	}

	/**
	 * 外接四角形のサイズ（最小と最大の長さ）
	 * 
	 * @return 外接四角形のサイズ
	 */
	private int getGraphSize() {
		return graphSize;
	}

	/**
	 * サブルーチン呼び出し ...描画処理
	 */
	@Override
	public void paint(Graphics g) {
		// The two bar kinds share paintBar, which chooses the shape again by kind.
		switch (getGraphKind()) {
		case EgnGraphParameter.GRAPH_KIND_CIRCLE: // 	円 
			paintCircle(g);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_01: // 直方体,
			paintBar(g);
			break;
		case EgnGraphParameter.GRAPH_KIND_BAR_02: // 		円柱
			paintBar(g);
			break;
		default:
			break;
		}
	}

	/**
	 * 円を描画
	 * @param g
	 */
	private void paintCircle(Graphics g) {
		// 画面クリア...クリアした後、白で塗る。
		g.clearRect(0, 0, this.getWidth(), this.getHeight());
		// JPanelのグラフィック
		Graphics2D g2d = (Graphics2D) g;
		// 線の太さ
		BasicStroke widthStroke = new BasicStroke(1.0f);
		// グラフィックに線の太さを設定
		g2d.setStroke(widthStroke);

		// 描画開始位置
		int lux = (this.getWidth() - getGraphSize()) / 2;
		// Centres the bounding square, e.g. width 200 and size 160 give 20. The value goes
		// negative when the panel is smaller.
		int luy = (this.getHeight() - getGraphSize()) / 2;

		// 内部を塗る 白
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		// 円の中央に背景表示
		g2d.setColor(Color.BLACK);
		// Drawn before the fill, the label shows only through a translucent colour.
		g2d.drawString("背景", lux + getGraphSize() / 2 - 11, luy + getGraphSize()
				/ 2 + 6);

		// 縁を滑らかにする
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(getGraphColor());
		g2d.fillArc(lux, luy, getGraphSize(), getGraphSize(), 0, 360);

		// 枠線だけ表示（begin : 開始角度 extent : 終了角度）
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		g2d.drawArc(lux, luy, getGraphSize(), getGraphSize(), 0, 360);
	}

	/**
	 * 	直方体,		円柱
	 * @param g
	 */
	private void paintBar(Graphics g) {
		// 根元の左右の幅（最大値の10%）
		final int yokoSize = (int)(GRAPH_MAX_SIZE * 0.1);
		// 縦の長さ
		final int tateSize = getGraphSize();
		final int ldx, ldy;
		ldx = this.getWidth() / 2 - yokoSize / 2;
		ldy = this.getHeight() - 5;
		switch (getGraphKind()) {
			case EgnGraphParameter.GRAPH_KIND_BAR_01: // 直方体,
				drawBarKakuchu(g, ldx, ldy, tateSize);
				break;
			case EgnGraphParameter.GRAPH_KIND_BAR_02: // 		円柱
				drawBarEnchu(g, ldx, ldy, tateSize);
				break;
			default:
				break;
		}
	}

	/**
	 * 角柱を描画
	 * @param g グラフィック
	 * @param centerX 下面左下のX座標
	 * @param centerY 下面左下のY座標
	 * @param graphLength 縦の長さ
	 */
	private void drawBarKakuchu(Graphics g, int centerX, int centerY, int graphLength) {
		// 画面クリア...クリアした後、白で塗る。
		g.clearRect(0, 0, this.getWidth(), this.getHeight());
		// JPanelのグラフィック
		Graphics2D g2d = (Graphics2D) g;
		// 線の太さ
		BasicStroke widthStroke = new BasicStroke(1.0f);
		// グラフィックに線の太さを設定
		g2d.setStroke(widthStroke);

		// 内部を塗る 白
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

		// 根元の幅（最大値の10%）
		final int yokoSize = (int)(GRAPH_MAX_SIZE * 0.1);
		// 多角形のの縦の長さ
		final int tateSize = getGraphSize();

		final int ldx, ldy, rdx, rdy, lux, luy, rux, ruy; // 多角形の座標
		final int[] x = new int[4];
		final int[] y = new int[4];
		// 前面			(左下、右下、右上、左上）
		// 左下
		ldx = this.getWidth() / 2 - yokoSize / 2;
		ldy = this.getHeight() - 5;
		// 右下
		rdx = this.getWidth() / 2 + yokoSize / 2;
		rdy = ldy;
		// 左上
		lux = ldx;
		// The bar rises graphSize pixels above its base line, e.g. a base at 195 and a size of 160
		// put the top at 35.
		luy = ldy - tateSize;
		// 右上
		rux = rdx;
		ruy = luy;
		// 配列化
		x[0] = ldx;
		x[1] = rdx;
		x[2] = rux;
		x[3] = lux;
		y[0] = ldy;
		y[1] = rdy;
		y[2] = ruy;
		y[3] = luy;

		// 縁を滑らかにする				
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// 多角形作成							(左下、右下、右上、左上）
		java.awt.Polygon polygon = new java.awt.Polygon();
		polygon.addPoint(x[0], y[0]);
		polygon.addPoint(x[1], y[1]);
		polygon.addPoint(x[2], y[2]);
		polygon.addPoint(x[3], y[3]);

		// 描画開始位置
		int luxx = (this.getWidth() - getGraphSize()) / 2;
		int luyy = (this.getHeight() - getGraphSize()) / 2;
		// 角柱の中央に背景表示
		g2d.setColor(Color.BLACK);
		// The label sits at the bar's vertical midpoint. Because it is drawn before the fill, it
		// shows only through a translucent colour.
		g2d.drawString("背景", luxx + getGraphSize() / 2 - 8, (ldy + luy) / 2 + 6);

		// 角柱の色を設定
		g2d.setColor(getGraphColor());
		// 内部を塗った多角形を作成
		g2d.fill(polygon);
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// 線まで描画
		g2d.draw(polygon);

		// ************************************************
		// ***************** 側面の作成 *******************
		// ************************************************

		// 多角形リセット
		polygon.reset();
		// 多角形作成（右下、奥右下、奥右上、右上）
		polygon.addPoint(x[1], y[1]);
		// The side face is the right edge shifted 6 right and 8 up, which gives the same oblique
		// depth at every size.
		polygon.addPoint(x[1] + 6, y[1] - 8);
		polygon.addPoint(x[2] + 6, y[2] - 8);
		polygon.addPoint(x[2], y[2]);
		
		// 側面用の色を計算
		int red = getGraphColor().getRed() - 50;
		// Each channel is darkened by 50 and clamped at 0, because Color rejects values outside 0
		// to 255. For example GREEN (0,255,0) becomes (0,205,0). Alpha is kept.
		if (red < 0) {
			red = 0;
		}
		int green = getGraphColor().getGreen() - 50;
		if (green < 0) {
			green = 0;
		}
		int blue = getGraphColor().getBlue() - 50;
		if (blue < 0) {
			blue = 0;
		}
		int alpha = getGraphColor().getAlpha();
		java.awt.Color sokumenColor = new java.awt.Color(red, green, blue, alpha);
		// 側面の色を設定
		g2d.setColor(sokumenColor);
		// 内部を塗った多角形を作成
		g2d.fill(polygon);
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// 線まで描画
		g2d.draw(polygon);

		// 多角形リセット
		polygon.reset();
		// 上面の多角形作成（左上、右上、奥右上、奥左上）
		polygon.addPoint(x[3], y[3]);
		// The top face is drawn last so it overlaps the side face's upper edge.
		polygon.addPoint(x[2], y[2]);
		polygon.addPoint(x[2] + 6, y[2] - 8);
		polygon.addPoint(x[3] + 6, y[3] - 8);
		// 角柱の色を設定
		g2d.setColor(getGraphColor());
		// 内部を塗った多角形を作成
		g2d.fill(polygon);
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// 線まで描画
		g2d.draw(polygon);
	}

	/**
	 * 円柱を描画
	 * @param g グラフィック
	 * @param centerX 下面左下のX座標
	 * @param centerY 下面左下のY座標
	 * @param graphLength 縦の長さ
	 */
	private void drawBarEnchu(Graphics g, int centerX, int centerY, int graphLength) {
		// 縁を滑らかにする
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		// 根元の太さ（直径）
		final int yokoSize =20;
		// 多角形のの縦サイズ
		final int tateSize = graphLength;
		
		final int ldx, ldy, rdx, rdy, lux, luy, rux, ruy; // 多角形の座標
		final int[] x = new int[4];	
		final int[] y = new int[4];	
		// 前面			(左下、右下、右上、左上）
		// 左下
		ldx = centerX;
		ldy = centerY;
		// 右下
		rdx = ldx + yokoSize;
		rdy = ldy;
		// 左上
		lux = ldx;
		luy = ldy - tateSize;
		// 右上
		rux = rdx;
		ruy = luy;
			// 配列化
		x[0] = ldx;
		x[1] = rdx;
		x[2] = rux;
		x[3] = lux;
		y[0] = ldy;
		y[1] = rdy;
		y[2] = ruy;
		y[3] = luy;
		// 線の太さ
		BasicStroke widthStroke = new BasicStroke(1.0f);
		// グラフィックに線の太さを設定
		g2d.setStroke(widthStroke);
		// 縁を滑らかにする
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		// 内部を塗る 白
		g2d.setColor(Color.WHITE);
		// This method paints over the whole panel itself, so this fill must come before the body.
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());

		// 描画開始位置
		int luxx = (this.getWidth() - getGraphSize()) / 2;
		int luyy = (this.getHeight() - getGraphSize()) / 2;
		// 円柱の中央に背景表示
		g2d.setColor(Color.BLACK);
		g2d.drawString("背景", luxx + getGraphSize() / 2 - 9, (ldy + luy) / 2 + 6); 
		// 多角形作成							(左下、右下、右上、左上）
		java.awt.Polygon polygon = new java.awt.Polygon();
		polygon.addPoint(x[0], y[0]);			// 左下
		polygon.addPoint(x[1], y[1]);  			// 右下
		polygon.addPoint(x[2], y[2]);  			// 右上
		polygon.addPoint(x[3], y[3]);						 // 左上
		// 円柱の色を設定
		g2d.setColor(getGraphColor());
		// 内部を塗った多角形を作成
		g2d.fill(polygon);
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// 円柱の左右の線を描画
		g2d.drawLine(x[0], y[0] , x[3], y[3]);	// 左下左上
		// The sides are drawn as separate lines instead of the polygon outline, leaving the flat
		// top and bottom edges for the ellipses to cover.
		g2d.drawLine(x[1], y[1] , x[2], y[2]);	// 右下右上
		
		// *********************************************
		// **************** 上面の描画 *****************
		// *********************************************
		// 上面用の楕円の色を設定
		g2d.setColor(getGraphColor());
		
		// Graphics::drawArc
		// 線のみ 指定された座標と幅で、指定された角度の範囲に合った円弧
		// fillArc 塗った 指定された座標と幅で領域が塗られる、指定された角度の範囲に合った円弧
		// x,	int x	矩形フレームの左上角のx座標。
		// y,	int y	矩形フレームの左上角のy座標。
		// w,	int width	矩形フレームの幅。
		// h,	int height	矩形フレームの高さ。
		// angle1,	int angle1	始点角度。
		// angle2)	int angle2	始点から終点までの角度。
		g2d.fillArc(x[3], y[3] - 4, yokoSize, 8, 0, 180);
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// The ellipse is 8 px tall and centred on the top edge by y - 4. Outlining all 360 degrees
		// draws the front rim across the body.
		g2d.drawArc(x[3], y[3] - 4, yokoSize, 8, 0, 360);
		
		// *********************************************
		// **************** 下面の描画 *****************
		// *********************************************
		// 下面用の楕円の色を設定
		g2d.setColor(getGraphColor());
		// 指定された座標と幅で領域が塗られる、指定された角度の範囲に合った楕円弧
		g2d.fillArc(x[0], y[0] - 4, yokoSize, 8, 180, 180);
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// Only the lower half of the base ellipse is filled and outlined, so the body ends in a
		// curve and no back rim shows.
		g2d.drawArc(x[0], y[0] - 4, yokoSize, 8, 180, 180);
	}


}
