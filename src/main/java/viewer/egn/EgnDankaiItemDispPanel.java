/*
 * Draws a draggable legend for one layer's graded colouring. It reads the layer at layerIndex and
 * the parameter stored under "DankaiParameter". From these it draws the layer name, the field
 * name, one colour swatch per class and each class's lower and upper bound, right-aligned in two
 * columns, and then sizes itself to fit. Painting runs paintComponent to printPrint to
 * printPrint2; callers that print can call printPrint2 directly with offsets and print set to
 * true. The two inner listeners share the fields ox, oy, px and py, and they write each new panel
 * position back into the parameter.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DecimalFormat;

import javax.swing.JPanel;

public class EgnDankaiItemDispPanel extends JPanel
{
	
	
	/**
	 * Index passed to EgnStaticDataBuffer.getLayer; it is -1 until setLayerIndex is called, and
	 * while it is negative nothing is drawn.
	 */
	private int		layerIndex	= -1;
	/**
	 * mousePressed fills these four fields and mouseDragged reads them, so a drag only moves the
	 * panel correctly after a press.
	 */
	private int		ox		= -1;				// マウスドラッグ移動前のパネルX座標
	private int		oy		= -1;				// マウスドラッグ移動前のパネルY座標
	private int		px		= -1;				// マウスドラッグ移動前のマウスX座標
	private int		py		= -1;				// マウスドラッグ移動前のマウスY座標
	
	
	public EgnDankaiItemDispPanel()
	{
		this.setLayout( null );
		// Both listeners receive this panel as the component they move.
		this.addMouseListener( new MyMouseAdapter( this ) );
		this.addMouseMotionListener( new MyMouseMotionAdapter( this ) );
	}

	public void setLayerIndex( int index )
	{
		this.layerIndex = index;
	}
	public int getLayerIndex()
	{
		return layerIndex;
	}

	public void paintComponent( Graphics g )
	{
		this.printPrint( g );
	}
	public void printPrint( Graphics g )
	{
		super.paintComponent( g );
		
		// Screen painting draws at the panel origin and lets printPrint2 resize the panel.
		this.printPrint2( g, 0, 0, false );
	}
	/**
	 * With print true the panel size is left alone, so the offsets can place the legend on another
	 * Graphics without resizing the panel on screen.
	 */
	public void printPrint2( Graphics g, int offsetX, int offsetY, boolean print )
	{
		// Each guard below returns before any drawing, so an unset layer, header, parameter or
		// item leaves only what super.paintComponent painted.
		if( layerIndex < 0 )
			return;
		
		EgnLayer		layer = EgnStaticDataBuffer.getLayer( layerIndex );
		if( layer == null )
			return;
		
		// ＤＢフィールド情報を取得
		EgnShapeDBHeader		header = layer.getDBHeader();
		if( header == null )
			return;
		
		EgnDankaiParameter	dp = (EgnDankaiParameter)layer.getShudaizuParameter( "DankaiParameter" );
		if( dp == null )
			return;
		
		if( dp.getDispFlag() == false )
			return;
		
		if( dp.getDankaiItemIndex() < 0 )
			return;
		
		
		Graphics2D		g2d = (Graphics2D)g;
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON );
		
		BasicStroke		widthStroke = new BasicStroke( 1.0f );
		g2d.setStroke( widthStroke );
		
		// パネルを白く塗りつぶし
		g2d.setColor( new Color( 255, 255, 255 ) );
		// The white fill and the outer frame both cover the current panel size, shifted by the
		// offsets.
		g2d.fillRect( offsetX+0, offsetY+0, this.getWidth()-1, this.getHeight()-1 );

		int		xp = 0;
		String		dispStr = "";
		int		w = 0, h = 0;
		int		xsize = 0, ysize = 0;
		
		// レイヤ名の表示
		String		layerName = layer.getLayerName();
		g2d.setColor( Color.BLACK );
		dispStr = "レイヤ名：" + layerName;
		xp = offsetX + 5;
		g2d.drawString( dispStr, xp, offsetY+20 );
		
		EgnUtilityUtility	utilUtil = new EgnUtilityUtility();
		// lastXPoint holds the rightmost pixel of all text drawn so far, so the width can be
		// fitted at the end.
		int			lastXPoint = xp + utilUtil.getStringWidthDots( g2d, dispStr );			// パネルリサイズできるように値を取得
		
		// 項目名の表示
		int			itemIndex = dp.getDankaiItemIndex();
		// The chosen item index selects the field whose name heads the legend.
		EgnShapeDBField	field = header.getDBField( itemIndex );
		String		itemName = field.getFieldName();
		
		dispStr = "項目名　：" + itemName;
		xp = offsetX + 5;
		g2d.drawString( dispStr, xp, offsetY+40 );
		xp = xp + utilUtil.getStringWidthDots( g2d, dispStr );
		
		if( xp > lastXPoint )
			lastXPoint = xp;
		
		// （以上）～（未満）の表示
		g2d.drawString( "(以上)～(未満)", offsetX+65, offsetY+60 );
		
		// 表示色（短冊形）を描画
		this.drawColorBox( g, dp, offsetX, offsetY+7 );
		
		// （以上）～（未満）の値を右詰で描画
		xp = this.drawDankaiValue( g, dp, offsetX, offsetY+7 );
		
		// パネルのサイズを調整
		if( print == false )
		{
			// The right edge of the value column, returned by drawDankaiValue, can push the width
			// past the header lines.
			if( xp > lastXPoint )
				lastXPoint = xp;
			
			// The width is at least 180, or the rightmost text plus a 5 pixel margin.
			w = 180;
			if( lastXPoint + 5 > w )
				w = lastXPoint + 5;
			
			int	num = dp.getColorSeparateNumber();
			// The height is 60 for the header, 23 per class row and 15 of bottom margin; with 5
			// classes h = 60 + 115 + 15 = 190.
			h = 60 + 23 * num + 15;
			
			xsize = this.getWidth();
			ysize = this.getHeight();
			// setSize is called only when the size changes, so repeated paints at an unchanged
			// size do not resize the panel again.
			if( w != xsize || h != ysize )
			{
				this.setSize( w, h );
			}
			
		}
		
		// 外枠を描画
		g2d.setColor( new Color( 160, 160, 160 ) );
		// The frame is drawn after any setSize, so it follows the size just set.
		g2d.drawRect( offsetX+0, offsetY+0, this.getWidth()-1, this.getHeight()-1 );
		
	}
	
	/**
	 * 短冊形を描画
	 */
	private void drawColorBox( Graphics g, EgnDankaiParameter dp, int offsetX, int offsetY )
	{
		Graphics2D		g2d = (Graphics2D)g;
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		int	num = dp.getColorSeparateNumber();
		// Row i's 40 by 20 swatch sits at y offsetY+60+i*23; with the +7 passed in by the caller,
		// row 0 starts at y 67.
		for( int i = 0; i < num; i++ )
		{
			Color		col = dp.getFillColor( i );
			
			g2d.setColor( col );
			g2d.fillRect( offsetX+10, offsetY+60+i*23, 40, 20 );
			
			g2d.setColor( new Color( 160, 160, 160 ) );
			g2d.drawRect( offsetX+10, offsetY+60+i*23, 40, 20 );
		}
	}
	
	/**
	 * （以上）～（未満）の値を右詰で描画
	 */
	private int drawDankaiValue( Graphics g, EgnDankaiParameter dp, int offsetX, int offsetY )
	{
		Graphics2D		g2d = (Graphics2D)g;
		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		
		
		g2d.setColor( Color.BLACK );
		
		// Groups digits by thousands and keeps up to three decimals, so 1234567.8912 is formatted
		// as 1,234,567.891.
		DecimalFormat	df = new DecimalFormat( "###,###.###" );
		
		// 単位を取得
		String		tani = dp.getItemTani();
		
		// 下限値の最大桁数を取得
		int	lowerStrMaxDots = this.getLowerValueMaxDot( g, dp );
		
		// 上限値の最大桁数を取得
		int	upperStrMaxDots = this.getUpperValueMaxDot( g, dp );
		
		EgnUtilityUtility	utilUtil = new EgnUtilityUtility();
		
		int		xp = 0, sabun = 0;
		int		dx = 0;
		String		dispStr = "";
		
		// 「～」の描画サイズを取得
		int	tildeStrDots = utilUtil.getStringWidthDots( g, "～" );
		
		// 下限値を右詰で描画
		int	num = dp.getColorSeparateNumber();
		for( int i = 0; i < num; i++ )
		{
			// Row i shows values[i+1] in the left column and values[i] in the right, so num rows
			// read num+1 boundary strings.
			String	lowerStr = dp.getDankaiValue( i + 1 );
			
			if( dp.isKetakugiri() == true )
			{
				// With ketakugiri on, a value that fails checkDouble is not drawn and its cell
				// stays blank; the max-width methods skip the same strings, so the measured widths
				// match what is drawn.
				if( utilUtil.checkDouble( lowerStr ) == false )
					continue;
				
				double	d = utilUtil.parseDouble( lowerStr );
				lowerStr = df.format( d );
			}
			
			// For right alignment, if the widest lower string is 40 pixels and this one is 25,
			// sabun is 15 and the text starts at offsetX+75.
			sabun = lowerStrMaxDots - utilUtil.getStringWidthDots( g, lowerStr );
			dx = offsetX + 60 + sabun;
			g2d.drawString( lowerStr, dx, offsetY+75+i*23 );
		}
		
		// 波線を描画
		for( int i = 0; i < num; i++ )
		{
			// 波線を描画
			g2d.drawString( "～", offsetX+60+lowerStrMaxDots+3, offsetY+75+i*23 );
		}
		
		// 上限値を右詰で描画
		int			lastXPoint = 0;
		
		dispStr = "";
		xp = 0;
		for( int i = 0; i < num; i++ )
		{
			String	upperStr = dp.getDankaiValue( i + 0 );
			
			if( dp.isKetakugiri() == true )
			{
				if( utilUtil.checkDouble( upperStr ) == false )
					continue;
				
				double	d = utilUtil.parseDouble( upperStr );
				upperStr = df.format( d );
			}
			
			sabun = upperStrMaxDots - utilUtil.getStringWidthDots( g, upperStr );
			// The upper column starts after the widest lower value, a 3 pixel gap, the tilde and
			// another 3 pixel gap, and is then right-aligned the same way.
			dx = offsetX + 60 + lowerStrMaxDots + 3 + tildeStrDots + 3 + sabun;
			// The unit follows after a space and counts toward the width used for resizing.
			dispStr = upperStr + " " + tani;
			g2d.drawString( dispStr, dx, offsetY+75+i*23 );
			
			// パネルリサイズできるように値を取得
			xp = dx + utilUtil.getStringWidthDots( g2d, dispStr );
			if( xp > lastXPoint )
				lastXPoint = xp;
		}
		
		// Returns 0 when num is 0 or every upper value is skipped, leaving the width to the header
		// lines.
		return	lastXPoint;
	}
	
	
	/**
	 * 下限値文字列の最大描画ドット数を取得
	 */
	private int getLowerValueMaxDot( Graphics g, EgnDankaiParameter dp )
	{
		// Measures exactly the strings drawn in the left column, with the same formatting and
		// skips; with no rows the result is 0.
		int		maxDot = 0;
		
		DecimalFormat	df = new DecimalFormat( "###,###.###" );
		
		int	num = dp.getColorSeparateNumber();
		int		dot;
		EgnUtilityUtility	utilUtil = new EgnUtilityUtility();
		for( int i = 0; i < num; i++ )
		{
			String	lowerStr = dp.getDankaiValue( i + 1 );
			
			if( dp.isKetakugiri() == true )
			{
				if( utilUtil.checkDouble( lowerStr ) == false )
					continue;
				
				double	d = utilUtil.parseDouble( lowerStr );
				lowerStr = df.format( d );
			}
			
			dot = utilUtil.getStringWidthDots( g, lowerStr );
			if( dot > maxDot )
				maxDot = dot;
		}
		
		return	maxDot;
	}
	/**
	 * 上限値文字列の最大描画ドット数を取得
	 */
	private int getUpperValueMaxDot( Graphics g, EgnDankaiParameter dp )
	{
		// Same measurement as getLowerValueMaxDot, but for values[i], the right column.
		int		maxDot = 0;
		
		DecimalFormat	df = new DecimalFormat( "###,###.###" );
		
		int	num = dp.getColorSeparateNumber();
		int		dot;
		EgnUtilityUtility	utilUtil = new EgnUtilityUtility();
		for( int i = 0; i < num; i++ )
		{
			String	upperStr = dp.getDankaiValue( i + 0 );
			
			if( dp.isKetakugiri() == true )
			{
				if( utilUtil.checkDouble( upperStr ) == false )
					continue;
				
				double	d = utilUtil.parseDouble( upperStr );
				upperStr = df.format( d );
			}
			
			dot = utilUtil.getStringWidthDots( g, upperStr );
			if( dot > maxDot )
				maxDot = dot;
		}
		
		return	maxDot;
	}
	
	

	public class MyMouseAdapter extends MouseAdapter
	{
		private JPanel	movePanel	= null;
		
		public MyMouseAdapter( JPanel movep )
		{
			movePanel = movep;
		}
		
		public void mousePressed( MouseEvent me )
		{
			// マウスの座標をコピー
			px = (int)me.getLocationOnScreen().getX();
			// Screen coordinates are used because the panel moves during the drag, which would
			// shift coordinates taken relative to the panel.
			py = (int)me.getLocationOnScreen().getY();

			// マウスが押下されたときのパネル座標をコピー
			ox = (int)movePanel.getLocation().getX();
			oy = (int)movePanel.getLocation().getY();
			
			// The hand cursor shows while the button is held; mouseReleased restores the default.
			movePanel.setCursor( new Cursor( Cursor.HAND_CURSOR ) );
		}
		
		public void mouseReleased( MouseEvent me )
		{
			movePanel.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
		}
		
		public void mouseClicked( MouseEvent me )
		{
		}
	}
	
	public class MyMouseMotionAdapter extends MouseMotionAdapter
	{
		private JPanel	movePanel	= null;
		
		public MyMouseMotionAdapter( JPanel movep )
		{
			movePanel = movep;
		}
		
		public void mouseDragged( MouseEvent me )
		{
			// 移動量
			int		addX = (int)me.getLocationOnScreen().getX() - px;
			// The offset is taken from the press point: pressing at screen x 100 with the panel at
			// x 20, then dragging to 130, gives addX 30 and moves the panel to x 50.
			int		addY = (int)me.getLocationOnScreen().getY() - py;
			
			movePanel.setLocation( ox+addX, oy+addY );
			
			EgnLayer		layer = EgnStaticDataBuffer.getLayer( layerIndex );
			EgnDankaiParameter	dp = (EgnDankaiParameter)layer.getShudaizuParameter( "DankaiParameter" );
			
			// Saving the location in the layer's parameter keeps the position in locationX and
			// locationY.
			dp.setLocationX( movePanel.getLocation().x );
			dp.setLocationY( movePanel.getLocation().y );
			
			System.out.println( "EgnDankaiItemDispPanel: mouseDragged() movePanel.getLocation().x=" + movePanel.getLocation().x );
			System.out.println( "EgnDankaiItemDispPanel: mouseDragged() movePanel.getLocation().y=" + movePanel.getLocation().y );
		}
	}
	
}
