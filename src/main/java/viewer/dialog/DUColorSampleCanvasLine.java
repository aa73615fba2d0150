/*
 * Shows a preview swatch of a single line. On each paint it reads RGBA from four text fields and
 * draws a horizontal line on a 90x30 white background. The stroke width and kind come from the
 * values set through the setters.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;
import javax.swing.JTextField;

import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

class DUColorSampleCanvasLine extends JPanel
{
	/**
	 * Both values change only through the setters, since this swatch has no combo box to read
	 * from.
	 */
	private int lineKind = 1;
	private int lineWidth = 1;

	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineAlphaText = null;

	public DUColorSampleCanvasLine(JTextField redText, JTextField greenText, JTextField blueText,  JTextField alphaText)
	{
		lineRedColorText = redText;
		lineGreenColorText = greenText;
		lineBlueColorText = blueText;
		lineAlphaText = alphaText;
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

		int lineR = 0;
		int lineG = 0;
		int lineB = 0;
		// Defaults are black and opaque; any field that is null or fails checkInteger keeps its
		// default.
		int lineT = 255;

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if(lineRedColorText != null && utilutil.checkInteger(lineRedColorText.getText()))
			lineR = utilutil.parseInt(lineRedColorText.getText());

		if(lineGreenColorText != null && utilutil.checkInteger(lineGreenColorText.getText()))
			lineG = utilutil.parseInt(lineGreenColorText.getText());

		if(lineBlueColorText != null && utilutil.checkInteger(lineBlueColorText.getText()))
			lineB = utilutil.parseInt(lineBlueColorText.getText());

		if(lineAlphaText != null && utilutil.checkInteger(lineAlphaText.getText()))
			lineT = utilutil.parseInt(lineAlphaText.getText());

		int[] intX = new int[]{0,90,90,0};
		int[] intY = new int[]{0,0,30,30};

		g.setColor(Color.WHITE);
		g.fillPolygon(intX, intY, intX.length);

		Color color= new Color(lineR,lineG,lineB,lineT);

		g.setColor(color);

		// A horizontal segment from x=10 to x=79 at y=14, inside the 30-pixel-high swatch.
		intX = new int[]{10,79};
		intY = new int[]{14,14};

		EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g,getLineWidth(),getLineKind());

		g2d.drawPolyline(intX,intY,intX.length);
	}
}
