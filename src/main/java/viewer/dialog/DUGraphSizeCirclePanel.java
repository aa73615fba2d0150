/*
 * Paints a preview panel showing one filled circle in a chosen colour, with a dark outline and the
 * label "背景" at its centre. The colour and diameter are stored in fields through the public
 * setters, and paint redraws everything from those fields each time. The circle is centred inside
 * whatever size the panel currently has.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * <p>
 * 指定円描画パネル
 * </p>
 */
public class DUGraphSizeCirclePanel extends JPanel {
	/** 円の最小値 */
	public static final int CIRCLE_MIN_SIZE = 30;
	/** 円の最大値 */
	public static final int CIRCLE_MAX_SIZE = 160;

	/** 円表示色 */
	private Color circleColor = Color.GREEN;
	/** 円の直径 */
	private int circleSize = CIRCLE_MAX_SIZE;
	/** バッファリングイメージ */
	public Image offImage = null;

	/**
	 * コンストラクタ
	 * 
	 * @param color
	 * @param size
	 */
	public DUGraphSizeCirclePanel(Color color, int size) {
		// Sets the colour and size before the first paint can read them.
		super();
		setCircleColor(color);
		setCircleSize(size);
		// The background is white so it matches the white fill that paint lays down.
		setBackground(Color.WHITE);
	}

	/**
	 * 色の設定
	 * 
	 * @param color
	 */
	public void setCircleColor(Color color) {
		// Takes effect on the next paint; nothing here triggers a repaint.
		circleColor = color;
	}

	/**
	 * 色の取得
	 * 
	 * @return 円表示色
	 */
	private Color getCircleColor() {
		return circleColor;
	}

	/**
	 * 円の大きさ（直径）
	 * 
	 * @param size
	 */
	public void setCircleSize(int size) {
		// Stores the value as given; CIRCLE_MIN_SIZE and CIRCLE_MAX_SIZE are not applied here.
		circleSize = size;
	}

	/**
	 * 円の大きさ（直径）
	 * 
	 * @return 円の直径
	 */
	private int getCircleSize() {
		return circleSize;
	}

	/**
	 * 描画処理
	 */
	@Override
	public void paint(Graphics g) {

		// 画面クリア...クリアした後、白で塗る。
		g.clearRect(0, 0, this.getWidth(), this.getHeight());
		// JPanelのグラフィック
		Graphics2D g2d = (Graphics2D) g;
		// 線の太さ
		BasicStroke widthStroke = new BasicStroke(1.0f);
		// グラフィックに線の太さを設定
		g2d.setStroke(widthStroke);

		// 描画開始位置
		int lux = (this.getWidth() - getCircleSize()) / 2;
		// Finds the top-left corner that centres the circle, e.g. width 200 and diameter 160 give
		// lux = 20.
		int luy = (this.getHeight() - getCircleSize()) / 2;

		// 内部を塗る 白
		g2d.setColor(Color.WHITE);
		// Fills the whole panel white so no earlier drawing shows through.
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		// 円の中央に背景表示
		g2d.setColor(Color.BLACK);
		// Moves the label 11 pixels left and 6 pixels down from the circle's centre. It is drawn
		// before the antialiasing hint is set.
		g2d.drawString("背景", lux + getCircleSize() / 2 - 11, luy
				+ getCircleSize() / 2 + 6);

		// 縁を滑らかにする
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(getCircleColor());
		// The fill comes before the outline so that the outline stays visible on top of it.
		g2d.fillArc(lux, luy, getCircleSize(), getCircleSize(), 0, 360);

		// 枠線だけ表示（begin : 開始角度 extent : 終了角度）
		// 輪郭線の色
		g2d.setColor(new Color(70, 70, 70, 255));
		// Uses the same bounds as the fill, so the grey ring sits exactly on the circle's edge.
		g2d.drawArc(lux, luy, getCircleSize(), getCircleSize(), 0, 360);

	}

}
