/*
 * Draws the live preview for rotating an area of image primitives around the centre of a dragged
 * rectangle. drawZukei picks what to paint from the inherited mode: nothing, a cross and
 * rubber-band rectangle while the area is being chosen, or the rectangle plus every primitive of
 * each target segment. For each primitive, drawGazo rotates the outline's screen vertices, fetches
 * or caches its image, and paints the image scaled and turned to fit that outline. getRadian
 * supplies the angle for the drag so far, measured against baseRadian captured at the rotation
 * start.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class EdtGazoAreaRotateEditor extends EdtAbstractAreaRotateEditor {
	public EdtGazoAreaRotateEditor(EgnAbstractDrawPanel can) {
		super(can);
	}
	@Override
	public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		switch(mode){
			case MODE_FIRST_POINT: //選択なし
				return;
			case MODE_SECOND_POINT: //始点選択
				// １番目のマウスクリック時の座標は保持済み
				EgnUtility util = new EgnUtility();
				util.drawCross(g, p1x, p1y);
				// A p2x of -1 means no second corner is known yet, so only the cross is shown.
				if(p2x != -1){
					BasicStroke widthStroke = new BasicStroke(2.0f);
					g2d.setStroke(widthStroke);
					g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
					g2d.drawRect(p1x, p1y, (p2x - p1x), (p2y - p1y));
				}
				return;
			case MODE_SEG_ROTATE: //領域選択完了
				BasicStroke widthStroke = new BasicStroke(2.0f);
				g2d.setStroke(widthStroke);
				g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
				g2d.drawRect(p1x, p1y, (p2x - p1x), (p2y - p1y));
				// 選択したセグメントについて、画像を描画する
				if(targetSegList.size() > 0){
					for(int i = 0;i < targetSegList.size();i++){
						EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get(i);
						EgnSegment segment = segWork.getSegmentObject();
						ArrayList primitiveList = segment.getPrimitiveList();
						Iterator pit = primitiveList.iterator();
						while(pit.hasNext()){
							EgnAllPrimitive primitive  = (EgnAllPrimitive) pit.next();
							// 回転を画像を用いて表示する
							drawGazo(g,segWork.getSegmentIndex(),primitive);
						}
					}
				}
				return;
			case MODE_ROTATE_FIX: //領域選択中
				return;
			default:
				return;
		}
	}
	/**
	 * Needs at least three vertices, because vertices 0, 1 and 2 give the image's displayed width
	 * and height.
	 */
	public void drawGazo(Graphics2D g,int segmentIndex,EgnAllPrimitive prim){
		EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		EgnInterfaceCoordinate coords[] = prim.getVerCoordinates();
		Polygon polygon = new Polygon();
		// ドラッグ座標の重心を求める
		double centerX = (p1x + p2x) / 2.0d;
		double centerY = (p1y + p2y) / 2.0d;
		// 回転角を求める
		double radian = this.getRadian();
		EgnUtility util = new EgnUtility();
		for(int i = 0;i < coords.length;i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),canvas);
			// 回転中心からの座標位置を求める
			double x = (int)point.getX();
			double y = (int)point.getY();
			double wx = x - centerX;
			double wy = y - centerY;
			// 回転後の座標を求める
			x = (Math.cos(radian) * wx - Math.sin(radian) * wy);
			y = (Math.sin(radian) * wx + Math.cos(radian) * wy);
			x =  x + centerX;
			y =  y + centerY;
			// Truncating to int can shift each vertex by up to one pixel.
			polygon.addPoint((int)x, (int)y);	
		}
		// 画像ファイル名と画像の向きを取得する
		String pathFileName = (String)prim.getParameter("PathFileName");
		String radianStr = (String)prim.getParameter("Radian");
		double myRadian = 0.0;
		// With no stored Radian the image starts unrotated.
		if(radianStr == null){
			myRadian = 0;	
		}else{
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// A Radian that is not a number returns before anything is drawn, including the
			// outline.
			if(utilutil.checkDouble(radianStr) == false){
				return;
			}
			myRadian =  utilutil.parseDouble(radianStr);	
		}
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		// The cache key pairs the segment index with the file path, so the same file in two
		// segments is cached twice, per current layer.
		String key2 = String.valueOf(segmentIndex) + "@" + pathFileName;
		BufferedImage buffImage = EgnStaticDataBuffer.getGazoImage(EgnStaticDataBuffer.getCurrentLayerIndex(), key2);
		if(buffImage == null){
			EgnUtilityImage utilImage = new EgnUtilityImage();
			buffImage = utilImage.getFileImage(pathFileName);
			if(buffImage == null){
				System.out.println("EdtGazoAreaRotateEditor: drawGazo() utilImage.getFileImage() is null");
				return;
			}else{	
				// Storing the loaded image lets later repaints skip reading the file.
				EgnStaticDataBuffer.setGazoImage(EgnStaticDataBuffer.getCurrentLayerIndex(), key2, buffImage);
			}
		}
		Image image = (Image)buffImage;
		int xx[] = polygon.xpoints;
		int yy[] = polygon.ypoints;
		int grpMinX = 0;
		int grpMinY = 0;
		int grpMaxX = 0;
		int grpMaxY = 0;
		// The bounding box of the rotated outline gives the centre where the image is placed.
		for(int i = 0;i < polygon.npoints;i++){
			if(i == 0){
				grpMinX = xx[i];
				grpMinY = yy[i];
				grpMaxX = xx[i];
				grpMaxY = yy[i];
			}
			if(xx[i] < grpMinX){
				grpMinX = xx[i];
			}
			if(xx[i] > grpMaxX){
				grpMaxX = xx[i];
			}
			if(yy[i] < grpMinY){
				grpMinY = yy[i];
			}
			if(yy[i] > grpMaxY){
				grpMaxY = yy[i];
			}
		}
		double ggcenterX = (double)(grpMaxX  + grpMinX) / 2.0d;
		double ggcenterY = (double)(grpMaxY  + grpMinY) / 2.0d;
		EgnUtilityImage utilImage = new EgnUtilityImage();
		int w = image.getWidth(utilImage.getImageObserver());
		int h = image.getHeight(utilImage.getImageObserver());
		// Edge 0→1 sets the width; e.g. from (0,0) to (30,40) it is sqrt(900+1600)=50 pixels.
		int xSize = xx[1] - xx[0];
		int ySize = yy[1] - yy[0];
		int dspW = (int) Math.sqrt(Math.pow(xSize,2) + Math.pow(ySize, 2));
		xSize = xx[2] - xx[1];
		ySize = yy[2] - yy[1];
		int dspH = (int) Math.sqrt(Math.pow(xSize,2) + Math.pow(ySize, 2));
		// The transform acts on the image in reverse order: scale to dspW by dspH about the image
		// centre, turn, then place centred on the outline's bounding box.
		AffineTransform affin = new AffineTransform();
		affin.translate(ggcenterX, ggcenterY);
		// E.g. dspW 50 on a 100-pixel-wide image gives sclX 0.5.
		double sclX = (double)dspW / (double)w;
		double sclY = (double)dspH / (double)h; 
		// The image's own stored angle and the drag angle add up to the total turn.
		affin.rotate(myRadian + radian);
		affin.scale(sclX,sclY);
		affin.translate(-w/2.0d, -h/2.0d);
		g2d.drawImage(image,affin,null);
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawPolygon(polygon);
		image = null;
	}
	/**
	 * Also stores the absolute angle in the inherited radian field as a side effect.
	 */
	private double getRadian(){
		// ドラッグ座標の重心を求める
		double centerX = (p1x + p2x) / 2.0d;
		double centerY = (p1y + p2y) / 2.0d;
		// 重心から現在位置への向きをもとに回転角(ラジアン)を決定
		double ysize = currentY - centerY;
		double xsize = currentX - centerX;
		EgnUtility util = new EgnUtility();
		radian = util.convXYSize2Radian(xsize, ysize);
		if(Double.isNaN(radian))return 0.0d;
		// While the pointer still sits on the rotation start point, its angle becomes the base, so
		// the first reading returns zero.
		if((rotateStartX == currentX) && (rotateStartY == currentY)){
			baseRadian = radian;
		}
		// 回転開始時の角度からの差分を求める
		if(Double.isNaN(radian))return 0.0d;
		// E.g. a base of 0.5 and a current angle of 1.2 give a turn of 0.7 radians.
		radian = radian - baseRadian;
		if(Double.isNaN(radian))return 0.0d;
		return radian;
	}
}
