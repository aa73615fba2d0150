package viewer.egn;

import java.awt.Color;

/**
 * Line style values. A new instance is kind 3, width 2 and black until the setters change it.
 */
public class EgnDBInfoLine{
	/** 線種 */
	private int lineKind = 3;
	/** 線幅 */
	private int lineWidth = 2;
	/** 線色 */
	private Color lineColor = Color.BLACK;
	/**
	 * @param lineKind セットする lineKind
	 */
	public void setLineKind(int lineKind) {
		this.lineKind = lineKind;
	}
	/**
	 * @return lineKind
	 */
	public int getLineKind() {
		return lineKind;
	}
	/**
	 * @param lineWidth セットする lineWidth
	 */
	public void setLineWidth(int lineWidth) {
		this.lineWidth = lineWidth;
	}
	/**
	 * @return lineWidth
	 */
	public int getLineWidth() {
		return lineWidth;
	}
	/**
	 * @param lineColor セットする lineColor
	 */
	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}
	/**
	 * @return lineColor
	 */
	public Color getLineColor() {
		return lineColor;
	}
}
