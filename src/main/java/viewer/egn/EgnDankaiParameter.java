/*
 * Holds the settings for one layer's graded colouring, read by EgnDankaiItemDispPanel. These cover
 * whether the legend shows and where it sits, which field is graded and the number of classes,
 * each class's fill colour and boundary values, and line, point, alpha, unit and formatting
 * options. Every method is a plain getter or setter with no checks.
 */
package viewer.egn;

import java.awt.Color;
import java.io.Serializable;

public class EgnDankaiParameter implements Serializable
{
	/**
	 * Serialized instances are read back only when their stored id matches this value.
	 */
	public static final long		serialVersionUID	= 201302L;
	
	
	private boolean	dispFlag		= false;		// 表示フラグ
	private int		locationX		= 0;			// EgnDankaiItemDispPanel表示位置Ｘ
	private int		locationY		= 65;			// EgnDankaiItemDispPanel表示位置Ｙ
	/**
	 * A value of -1 means no field is chosen, and the legend panel then draws nothing.
	 */
	private int		itemIndex		= -1;		// 段階項目Index
	
	private int			colorSeparateNumber	= 0;		// 段階色分け数
	/**
	 * Holds colours for up to 20 classes; the panel reads indices 0 to colorSeparateNumber-1.
	 */
	private Color[]			fillColors		= new Color[20];		// 塗りつぶし色
	/**
	 * The panel shows values[i+1] to values[i] for row i, so num classes use indices 0 to num.
	 */
	private String[]		values		= new String[21];		// 色分け数より１個多い分
	private int		itemAlphaColor	= 255;
	private int		pointSize		= 12;
	private int		lineKind		= 0;			// 0:実線、1: 破線、2: 鎖線
	private int		lineWidth		= 0;			// ０, １、２ ピクセル
	private String			itemTani		= "";
	/**
	 * When true, the panel skips non-numeric values and reformats numeric ones with thousands
	 * grouping and at most three decimals.
	 */
	private boolean			ketakugiri		= false;
	private Color			lineColor		= Color.BLACK;
	
	
	public EgnDankaiParameter()
	{
	}
	
	public void setDispFlag( boolean flag )
	{
		dispFlag = flag;
	}
	public boolean getDispFlag()
	{
		return dispFlag;
	}
	
	public void setLocationX( int x )
	{
		this.locationX = x;
	}
	public int getLocationX()
	{
		return locationX;
	}
	public void setLocationY( int y )
	{
		this.locationY = y;
	}
	public int getLocationY()
	{
		return locationY;
	}
	
	public void setDankaiItemIndex( int index )
	{
		this.itemIndex = index;
	}
	public int getDankaiItemIndex()
	{
		return this.itemIndex;
	}
	
	public void setColorSeparateNumber( int num )
	{
		this.colorSeparateNumber = num;
	}
	public int getColorSeparateNumber()
	{
		return this.colorSeparateNumber;
	}
	
	public void setFillColor( int index, Color col )
	{
		// No bounds check: an index outside 0 to 19 throws ArrayIndexOutOfBoundsException.
		this.fillColors[index] = col;
	}
	public Color getFillColor( int index )
	{
		return this.fillColors[index];
	}
	
	public void setDankaiValue( int index, String val )
	{
		// No bounds check: an index outside 0 to 20 throws ArrayIndexOutOfBoundsException.
		this.values[index] = val;
	}
	public String getDankaiValue( int index )
	{
		return values[index];
	}
	
	public void setItemAlphaColor( int alpha )
	{
		this.itemAlphaColor = alpha;
	}
	public int getItemAlphaColor()
	{
		return this.itemAlphaColor;
	}
	
	public void setPointSize( int size )
	{
		this.pointSize = size;
	}
	public int getPointSize()
	{
		return this.pointSize;
	}
	
	public void setLineKind( int kind )
	{
		this.lineKind = kind;
	}
	public int getLineKind()
	{
		return this.lineKind;
	}
	
	public void setLineWidth( int width )
	{
		this.lineWidth = width;
	}
	public int getLineWidth()
	{
		return this.lineWidth;
	}
	
	public void setLineColor( Color col )
	{
		this.lineColor = col;
	}
	public Color getLineColor()
	{
		return this.lineColor;
	}
	
	public void setItemTani( String tani )
	{
		this.itemTani = tani;
	}
	public String getItemTani()
	{
		return this.itemTani;
	}
	
	public void setKetakugiri( boolean flag )
	{
		this.ketakugiri = flag;
	}
	public boolean isKetakugiri()
	{
		return this.ketakugiri;
	}
	
}
