/*
 * Draws the guide graphics for copying the point shapes inside a dragged rectangle. It reads the
 * mode, corner, offset and target-list fields kept by EdtAbstractAreaCopyEditor. While the second
 * corner is chosen, it shows a cross at the start and a blue rectangle. While moving or fixing the
 * copy, it shifts the rectangle and every target point's icon by movedX/movedY and frames each
 * icon in red. Icon images are cached in EgnStaticDataBuffer per layer and path.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

// クラス：エリア内ポイント図形複写コントローラ
public class EdtPointAreaCopyEditor extends EdtAbstractAreaCopyEditor
{
	// コンストラクタ
	public EdtPointAreaCopyEditor(EgnAbstractDrawPanel can)
	{
		super(can);
	}
	
	////////////////////////////////////////////////
	// 補助線描画
	public void drawZukei(Graphics2D g)
	{
  	Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2.0f);
		EgnUtility util = new EgnUtility();
		switch(mode)
		{
		// Nothing is drawn before the first corner is set.
		case MODE_FIRST_POINT:
			break;
		case MODE_SECOND_POINT:
			//--------------------
		  // 始点決定
		  //--------------------
		 	util.drawCross(g, p1x, p1y);
			//--------------------
		  // 終点決定
		  //--------------------
		  if (p2x != -1)
		  {
		  	g2d.setStroke(widthStroke);
		  	g2d.setColor(Color.BLUE);
		  	// The size comes from the two corners, so dragging toward the lower right gives
		  	// positive width and height.
		  	g2d.drawRect(p1x, p1y, p2x-p1x, p2y-p1y);
		  }
			break;
		case MODE_SEG_MOVE:
		// Moving and fixing the copy share the same drawing.
		case MODE_COPY_FIX:
			//--------------------
		  // 移動実行
		  //--------------------
		  g2d.setStroke(widthStroke);
		  g2d.setColor(Color.BLUE);
		  // The rectangle keeps its size and is only offset by the drag distance.
		  g2d.drawRect(p1x+movedX, p1y+movedY, p2x-p1x, p2y-p1y);
		  if (targetSegList.size() <= 0) break;
			for (int i=0; i<targetSegList.size(); i++)
			{
				EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
				EgnSegment segment = segWork.getSegmentObject();
				ArrayList primitiveList = segment.getPrimitiveList();
				int x[] = null;
				int y[] = null;
				// プリミティブリスト
				Iterator pit = primitiveList.iterator();
				while (pit.hasNext())
				{
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					x = new int[coords.length];
	        y = new int[coords.length];
	        for(int k=0; k<coords.length; k++)
	        {
	        	// Each vertex is converted from inner coordinates to panel pixels and then shifted
	        	// by the same offset as the rectangle.
	        	Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
	          x[k] = (int)point.getX();
	          y[k] = (int)point.getY();
	          x[k] = x[k] + movedX;
	          y[k] = y[k] + movedY;
	          drawImageAndFrame(g2d, primitive, x[k], y[k]);
	        }
				}
			}
			break;
		}
	} // drawZukei
	
	/**
	 * Uses the layer icon under layer priority. Under individual priority it uses the primitive's
	 * own icon when that is also individual, and otherwise the layer icon. Nothing is drawn when
	 * the layer has no PointIconInfo or the priority value matches neither case.
	 */
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y)
	{
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
		EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");
		if (iconInfo != null)
		{
			int yusen = iconInfo.getIconYusen();
			switch(yusen)
			{
			case EgnParaIconInfo.ICON_YUSEN_LAYER:	// レイヤアイコン優先
				this.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
				break;
			case EgnParaIconInfo.ICON_YUSEN_KOBETU:	// 個別アイコン優先
				EgnParaIconInfo iconInfoOne = (EgnParaIconInfo)primitive.getParameter("PointIconInfoOne");
				if (iconInfoOne != null)
				{
					switch(iconInfoOne.getIconYusen())
					{
					case EgnParaIconInfo.ICON_YUSEN_LAYER:
						this.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
						break;
					case EgnParaIconInfo.ICON_YUSEN_KOBETU:
						this.drawIconImageAndFrame(g, iconInfoOne.getIconImageFilePath(), x, y);
						break;
					}
				}
				else
				{
					this.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y);
				}
				break;
			}
		}
	}
	
	private void drawIconImageAndFrame(Graphics2D g, String imageFilePath, int px, int py)
	{
  	Graphics2D g2d = g;
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
  	// The cache is consulted first; the file is loaded and cached only on a miss, and a failed
  	// load skips this icon.
  	BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
  	EgnUtilityImage utilImage = new EgnUtilityImage();
		if (buffImage == null)
		{
			buffImage = utilImage.getFileImage(imageFilePath);
	  	if (buffImage == null)
	  	{
	  		System.out.println("EdtPointAreaCopyEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
	      return;
	  	}
	  	EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
		}
		// Centres the image on the point; for example, a 32x24 icon at (100,50) is drawn from
		// (84,38).
		int x = px - buffImage.getWidth()/2;
		int y = py - buffImage.getHeight()/2;
    g2d.drawImage(buffImage,
    		x,		// 描画先の X 座標
    		y,		// 描画先の Y 座標
    		buffImage.getWidth(),
    		buffImage.getHeight(),
    		utilImage.getImageObserver()
    );
	  BasicStroke widthStroke = new BasicStroke(3.0f);
		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		// A 3-pixel red frame is drawn one pixel up and left of the image.
		g2d.drawRect(x-1, y-1, buffImage.getWidth(), buffImage.getHeight());
	  widthStroke = new BasicStroke(1.0f);
		// The stroke is reset to 1 pixel for later drawing; the red color stays set.
		g2d.setStroke(widthStroke);
	}
	 
}// class EdtPointAreaCopyEditor
