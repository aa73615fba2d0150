/*
 * Shows a preview swatch of a filled rectangle with an outline. On each paint it reads the line
 * width from the combo box and the RGBA values for the line and the fill from text fields. It
 * draws a 90x30 white background, fills an inset rectangle in the fill colour, and outlines it in
 * the line colour using EgnUtility's width and kind settings. Any field that is null or fails the
 * integer check leaves that channel at its default.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

class DUColorSampleCanvasFill extends JPanel
{

	/**
	 * lineKind changes only through setLineKind; lineWidth is overwritten on each paint when a
	 * combo box is present.
	 */
	private int lineKind = 1;
	private int lineWidth = 1;

	/**
	 * Any of these may be null; the matching value then keeps its default.
	 */
	private JComboBox choice = null;
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineAlphaText = null;

	private JTextField fillRedColorText = null;
	private JTextField fillGreenColorText = null;
	private JTextField fillBlueColorText = null;
	private JTextField fillAlphaText = null;

	public DUColorSampleCanvasFill(JComboBox choice, JTextField redTextLine, JTextField greenTextLine, JTextField blueTextLine, JTextField alphaTextLine, JTextField redTextFill, JTextField greenTextFill, JTextField blueTextFill, JTextField alphaTextFill)
	{
		this.choice = choice;
		lineRedColorText = redTextLine;
		lineGreenColorText = greenTextLine;
		lineBlueColorText = blueTextLine;
		lineAlphaText = alphaTextLine;
		fillRedColorText = redTextFill;
		fillGreenColorText = greenTextFill;
		fillBlueColorText = blueTextFill;
		fillAlphaText = alphaTextFill;
	}

	public void setLineKind(int kind)
	{
		lineKind = kind;
	}

	public int getLineKind()
	{
		return lineKind;
	}

	public void setLineWidth(int width)
	{
		lineWidth = width;
	}

	public int getLineWidth()
	{
		return lineWidth;
	}

	@Override
	public void paint (Graphics g)
	{
		Graphics2D g2d = (Graphics2D)g;

		String lw = "";
		// This local shadows the field. The parsed value is stored through setLineWidth, so
		// getLineWidth returns it later. Without a combo box the field keeps its earlier value.
		int lineWidth = 1;

		if(choice != null)
		{
			// The selected item is cast to String, so a combo box holding other item types throws
			// a ClassCastException here.
			lw = (String)choice.getSelectedItem();
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			lineWidth = utilUtil.parseInt(lw);
			setLineWidth(lineWidth);
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		Color lineColor = null;
		int lineR = 0;
		int lineG = 0;
		int lineB = 0;
		// Channels default to 0 and alpha to 255 (opaque). A value outside 0-255 that passes
		// checkInteger makes the Color constructor throw IllegalArgumentException.
		int lineT = 255;

		if(lineRedColorText != null && utilutil.checkInteger(lineRedColorText.getText()))
			lineR = utilutil.parseInt(lineRedColorText.getText());

		if(lineGreenColorText != null && utilutil.checkInteger(lineGreenColorText.getText()))
			lineG = utilutil.parseInt(lineGreenColorText.getText());

		if(lineBlueColorText != null && utilutil.checkInteger(lineBlueColorText.getText()))
			lineB = utilutil.parseInt(lineBlueColorText.getText());

		if(lineAlphaText != null && utilutil.checkInteger(lineAlphaText.getText()))
			lineT = utilutil.parseInt(lineAlphaText.getText());

		lineColor = new Color(lineR,lineG,lineB,lineT);

		Color fillColor = null;
		int fillR = 0;
		int fillG = 0;
		int fillB = 0;
		int fillT = 255;

		if(fillRedColorText != null && utilutil.checkInteger(fillRedColorText.getText()))
			fillR = utilutil.parseInt(fillRedColorText.getText());

		if(fillGreenColorText != null && utilutil.checkInteger(fillGreenColorText.getText()))
			fillG = utilutil.parseInt(fillGreenColorText.getText());

		if(fillBlueColorText != null && utilutil.checkInteger(fillBlueColorText.getText()))
			fillB = utilutil.parseInt(fillBlueColorText.getText());

		if(fillAlphaText != null && utilutil.checkInteger(fillAlphaText.getText()))
			fillT = utilutil.parseInt(fillAlphaText.getText());

		fillColor = new Color(fillR,fillG,fillB,fillT);

		// The swatch has a fixed size of 90x30 and ignores the panel's size.
		int[] intX = new int[]{0,90,90,0};
		int[] intY = new int[]{0,0,30,30};

		g.setColor(Color.WHITE);
		g.fillPolygon(intX, intY, 4);

		// The fifth point repeats the first. fillPolygon uses only four points, while drawPolyline
		// uses all five, so the outline closes.
		intX = new int[]{5,85,85,5,5};
		intY = new int[]{5,5,25,25,5};

		g.setColor(fillColor);
		g.fillPolygon(intX, intY, 4);

		// The colour must be set before setLineWidthKind, which configures the same Graphics for
		// the drawPolyline that follows.
		g.setColor(lineColor);
		EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g, getLineWidth(), getLineKind());

		g2d.drawPolyline(intX,intY,intX.length);
	}
}
