/*
 * Draws the live preview for rotating every image primitive inside a dragged rectangle about the
 * rectangle's center. drawZukei shows a cross and a rubber-band box while the second corner is
 * chosen. In MODE_SEG_ROTATE, it draws the box and passes each primitive of each target segment to
 * drawGazo; MODE_ROTATE_FIX draws nothing. drawGazo rotates the screen vertices by the angle from
 * getRadian and draws the image turned by its own Radian plus that angle. getRadian reads the
 * inherited pointer fields and stores its results in the inherited radian and baseRadian fields.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 範囲内のExif画像の回転クラス
 *
 */
public class EdtExifAreaRotateEditor 
    extends EdtAbstractAreaRotateEditor {

    /**
     * コンストラクタ
     *
     * @param can JPanel
     */
    public EdtExifAreaRotateEditor(EgnAbstractDrawPanel can){
        super(can);
    }
    
    @Override
    public void drawZukei(Graphics2D g){
	
	Graphics2D g2d = g;
	
	switch (mode){
	case MODE_FIRST_POINT:
	    break;
	    
	case MODE_SECOND_POINT:
	    // クロスバー描画
	    EgnUtility util = new EgnUtility();
	    util.drawCross(g,p1x,p1y);
	    if (p2x != -1){
		// 矩形描画
		BasicStroke widthStroke = new BasicStroke(2.0f);
		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g2d.drawRect(p1x,p1y,
			     p2x-p1x,p2y-p1y);
	    }
	    
	    break;
	    
	case MODE_SEG_ROTATE:
	    
	    // 四角形を描画
	    BasicStroke widthStroke = new BasicStroke(2.0f);
	    g2d.setStroke(widthStroke);
	    g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
	    g2d.drawRect(p1x,p1y,
			 p2x-p1x,p2y-p1y);

	    // With no target segments, only the box is drawn.
	    if (targetSegList.size() > 0){
		
		// 回転対象のセグメントごとの処理
		for (int i=0 ; i<targetSegList.size() ; i++){
		    
		    EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
		    
		    EgnSegment segment = segWork.getSegmentObject();
		    
		    // プリミティブのリストを得る
		    ArrayList primitiveList = segment.getPrimitiveList();
		    
		    // プリミティブごとの処理
		    Iterator pit = primitiveList.iterator();
		    while (pit.hasNext()){
			
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			
			// 描く
			drawGazo(g,primitive);
			
		    }
		    
		}
		
	    }
	    
	    break;
	    
	case MODE_ROTATE_FIX:
	    break;
	    
	default:
	    break;
	    
	}
    	
    }
    
    /**
     * Builds the rotated screen polygon first, then loads the image from PathFileName. A failed
     * load or a null image returns with nothing drawn for this primitive.
     */
    public void drawGazo(Graphics g, EgnAllPrimitive prim){
	
	EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

	// 座標リストを取得する
	EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
	
	// 頂点配列とポリゴンを作成
	Polygon polygon = new Polygon();

	// The center is in screen pixels, so the rotation below works on vertices already converted to
	// the screen.
	double centerX = (p1x+p2x)/2.0;
	double centerY = (p1y+p2y)/2.0;
	
	// 回転角取得
	double radian = getRadian();
	
	EgnUtility util = new EgnUtility();
	
	// ポリゴンを作成する
	for (int i=0 ; i<coords.length ; i++){
	    Point point = util.inner2Graphics(
	       coords[i].getX_keido(),coords[i].getY_ido(),canvas);
	    // The cast drops the fractional pixel before rotating.
	    double x = (int)point.getX();
	    double y = (int)point.getY();
	    
	    // 回転処理
	    // ●位置を回転位置に移動
	    double wx = x - centerX;
	    double wy = y - centerY;
	    
	    // ●回転
	    x = Math.cos(radian)*wx - Math.sin(radian)*wy;
	    y = Math.sin(radian)*wx + Math.cos(radian)*wy;
	    
	    // ●回転位置を回転前に移動
	    x += centerX;
	    y += centerY;

	    polygon.addPoint((int)x,(int)y);
	    
	}
	
	// パスファイル名を取得する
	String pathFileName = (String)prim.getParameter("PathFileName");
	// 角度を取得する
	String radianStr = (String)prim.getParameter("Radian");
	
	// 画像自身の角度を求める
	double myRadian = 0.0;
	if (radianStr == null){
	    myRadian = 0.0;
	    
	}else{
	    EgnUtilityUtility utilutil = new EgnUtilityUtility();
	    // An unparseable Radian returns before the image or the outline is drawn.
	    if (utilutil.checkDouble(radianStr) != true) return;
	    myRadian = utilutil.parseDouble(radianStr);
	}
	
	Graphics2D g2d = (Graphics2D)g;	
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	
	// 画像を作成する
	Image image = null;
	
	try {
	    EgnUtilityImage ui = new EgnUtilityImage();
	    image = ui.getFileImage(pathFileName);
		
	} catch (Exception e){
	    System.out.println("EdtExifAreaRotateEditor: drawGazo() e="+e.toString());
	    e.printStackTrace();
	    return ;
	}
	
	if (image == null) return;
	
	int[] xx = polygon.xpoints;
	int[] yy = polygon.ypoints;
	    	
	// 回転後の最大値と最小値を求める
	int grpMinX = 0;
	int grpMinY = 0;
	int grpMaxX = 0;
	int grpMaxY = 0;
	for (int i=0 ; i<polygon.npoints ; i++){
	    
	    // The first vertex seeds all four bounds.
	    if (i == 0){
		grpMinX = xx[i];
		grpMinY = yy[i];
		grpMaxX = xx[i];
		grpMaxY = yy[i];
	    }
	    
	    if (xx[i] < grpMinX) grpMinX = xx[i];
	    if (xx[i] > grpMaxX) grpMaxX = xx[i];
	    if (yy[i] < grpMinY) grpMinY = yy[i];
	    if (yy[i] > grpMaxY) grpMaxY = yy[i];
	    
	}
	    
	// The image is centered on the rotated outline's bounding box. Edge lengths are unchanged by
	// rotation, so the image keeps its size.
	double ggcenterX = (grpMaxX+grpMinX)/2.0;
	double ggcenterY = (grpMaxY+grpMinY)/2.0;
	
	EgnUtilityImage utilImage = new EgnUtilityImage();
	int w = image.getWidth(utilImage.getImageObserver());
	int h = image.getHeight(utilImage.getImageObserver());

	// ポリゴンから表示する幅と高さを計算しておく
	int xSize = xx[1]-xx[0];
	int ySize = yy[1]-yy[0];
	
	int dspW = (int)Math.sqrt(Math.pow(xSize,2) + Math.pow(ySize,2));
	
	//縦取得
	xSize = xx[2]-xx[1];
	ySize = yy[2]-yy[1];
	
	int dspH = (int)Math.sqrt(Math.pow(xSize,2) + Math.pow(ySize,2));
	
	AffineTransform affin = new AffineTransform();
	
	affin.translate(ggcenterX-(dspW/2), ggcenterY-(dspH/2));
	
	double sclX = (double)dspW/w;
	double sclY = (double)dspH/h;
	
	affin.scale(sclX, sclY);
	    
	//角度設定
	affin.rotate(myRadian+radian,w/2,h/2);
	    
	//描画
	g2d.drawImage(image,affin,null);
	
	//編集枠描画
	BasicStroke widthStroke = new BasicStroke(2.0f);	
	g2d.setStroke(widthStroke);
	g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
	g2d.drawPolygon(polygon);  

    }    
    
    
    /**
     * 回転角を求める
     *
     * @return 回転角(ラジアン)
     */
    private double getRadian(){
	
	double centerX = (p1x+p2x)/2.0;
	double centerY = (p1y+p2y)/2.0;
	
	double ysize = currentY - centerY;
	double xsize = currentX - centerX;
	
	EgnUtility util = new EgnUtility();
	// The angle of the pointer around the rectangle's center is written to the inherited radian
	// field.
	radian = util.convXYSize2Radian(xsize,ysize);
	// A NaN angle yields no rotation.
	if (Double.isNaN(radian)) return 0.0;
	
	// While the pointer is still where the rotation started, that angle becomes baseRadian. The
	// returned angle is therefore 0 at the start and afterwards measures the turn from there.
	if (rotateStartX == currentX &&
	    rotateStartY == currentY){
	    
	    baseRadian = radian;
	    
	}

	if (Double.isNaN(radian)) return 0.0;
	radian -= baseRadian;
	if (Double.isNaN(radian)) return 0.0;
	
	return radian;
	
    }
    
}
