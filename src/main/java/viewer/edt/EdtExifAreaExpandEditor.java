/*
 * Draws the live preview for scaling every image primitive inside a dragged rectangle. drawZukei
 * picks what to draw from the inherited mode. While the second corner is being picked, it shows a
 * cross and a rubber-band box; in the two wheel modes, draw1 takes over. draw1 finds the
 * rectangle's center in inner coordinates and passes it to drawGazo for each primitive of each
 * target segment, then calls drawExpandFrame. Both scale about that center by the inherited expand
 * factor, reading the shared corner fields p1x, p1y, p2x and p2y.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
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
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 範囲内のExif画像の伸縮クラス
 *        
 */
public class EdtExifAreaExpandEditor extends EdtAbstractAreaExpandEditor {

    /**
     * ＥＸＩＤの元画像の横のサイズ
     */
    public static final int GAZO_YOKO_SIZE = 36;

    /**
     * ＥＸＩＤの元画像の縦のサイズ
     */
    public static final int GAZO_TATE_SIZE = 27;

    /**
     * コンストラクタ
     *
     * ＠param can JPanel
     */
    public EdtExifAreaExpandEditor(EgnAbstractDrawPanel can){
	super(can);
    }
    
    @Override
    public void drawZukei(Graphics2D g){
	
	Graphics2D g2d = g;
	
	BasicStroke widthStroke = new BasicStroke(2.0f);
	
	// MODE_FIRST_POINT and any unlisted mode draw nothing, so the preview only appears once a
	// first corner exists.
	switch (mode){
	case MODE_FIRST_POINT:
	    break;
	    
	case MODE_SECOND_POINT:
	    // クロスバー描画
	    EgnUtility util = new EgnUtility();
	    util.drawCross(g,p1x,p1y);
	    // A p2x of -1 marks that no second corner has been recorded yet, so only the cross is
	    // drawn until the pointer supplies one.
	    if (p2x != -1){
		// 矩形描画
		g2d.setStroke(widthStroke);
		g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
	    }
	    
	    break;
	    
	// Both wheel modes show the same scaled preview, so the result stays visible after the scale
	// is fixed.
	case MODE_WHEEL_START:
	case MODE_WHEEL_FIX:
	    draw1(g);
	    break;
	    
	default:
	    break;
	    
	}
    	
    }
    
    /**
     * 伸縮枠描画用メソッド
     *
     * ＠param g Graphics2D
     */
    private void draw1(Graphics g){
	
	Graphics2D g2d = (Graphics2D)g;
	
	// まず最初に四角を描く
	BasicStroke widthStroke = new BasicStroke(2.0f);
	g2d.setStroke(widthStroke);
	g2d.setColor(Color.BLUE);
	g2d.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
	
	int[] xx = new int[2];
	int[] yy = new int[2];
	    
	xx[0] = p1x;
	xx[1] = p2x;
	yy[0] = (p1y+p2y)/2;
	yy[1] = (p1y+p2y)/2;
	    
	xx[0] = (p1x+p2x)/2;
	xx[1] = (p1x+p2x)/2;
	yy[0] = p1y;
	yy[1] = p2y;
	
	//■伸縮中心座標の作成
	EgnUtility util = new EgnUtility();		
	
	// The center is taken in inner coordinates so that drawGazo scales in the same space as the
	// stored vertices; corners mapping to (10,20) and (30,60) give the center (20,40).
	double[] xy = util.graphic2Inner(p1x,p1y,canvas);
	double cx1 = xy[0];
	double cy1 = xy[1];
	
	xy = util.graphic2Inner(p2x,p2y,canvas);
	double cx2 = xy[0];
	double cy2 = xy[1];
	
	double centerHX = (cx1+cx2)/2.0;
	double centerHY = (cy1 + cy2)/2.0;

	// 伸縮対象のセグメントごとの処理
	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	
	for (int i=0 ; i<targetSegList.size() ; i++){
	    
	    EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
	    
	    EgnSegment segment = (EgnSegment)utilutil.deepCopy(segWork.getSegmentObject());
	    
	    // プリミティブのリストを得る
	    ArrayList primitiveList = segment.getPrimitiveList();
	    
	    // プリミティブごとの処理
	    Iterator pit = primitiveList.iterator();
	    while (pit.hasNext()){
		
		EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

		drawGazo(g2d,primitive,centerHX,centerHY);
		
	    }
	    
	}
	
	// その後に伸縮の答え合わせの四角を描く
	drawExpandFrame(g2d,centerHX,centerHY);
	
    }
    
    /**
     * Scales one image primitive about the given center and draws it with a blue outline. The
     * vertices are scaled and turned into a screen polygon. The image, loaded from the
     * PathFileName parameter, is sized to the polygon's edges, centered on the polygon's bounds
     * and turned by the Radian parameter. A failed load, a null image or an unparseable Radian
     * returns before anything is drawn.
     */
    public void drawGazo(Graphics g, EgnAllPrimitive prim,double centerHX,double centerHY){
	
	EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

	// 座標リストを取得する
	EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
	
	// パスファイル名を取得する
	String pathFileName = (String)prim.getParameter("PathFileName");
	// 角度を取得する
	String radianStr = (String)prim.getParameter("Radian");
	
	// 画像を作成する
	Image image = null;
	
	try {
	    EgnUtilityImage ui = new EgnUtilityImage();
	    image = ui.getFileImage(pathFileName);
		
	} catch (Exception e){
	    System.out.println("EdtExifAreaExpandEditor: drawGazo() e="+e.toString());
	    e.printStackTrace();
	    return ;
	}
	
	if (image == null) return;
	
	// 伸縮中心を基準に頂点を伸縮する
	EgnCoordinate[] newCoords = new EgnCoordinate[coords.length];
	for (int j=0 ; j<coords.length; j++){
	    
	    double x = coords[j].getX_keido();	
	    double y = coords[j].getY_ido();
	    
	    // Each vertex moves away from the center by the expand factor: with center (20,40), vertex
	    // (30,40) and expand 1.5, the offset (10,0) becomes (15,0), giving (35,40).
	    x -= centerHX;
	    y -= centerHY;

	    x *= expand;
	    y *= expand;
	    
	    x += centerHX;
	    y += centerHY;
	    	    
	    newCoords[j] = new EgnCoordinate();
	    newCoords[j].setX_keido(x);
	    newCoords[j].setY_ido(y);

	}
	
	EgnUtility util = new EgnUtility();
	Polygon grPolygon = new Polygon();

	for (int i=0 ; i<newCoords.length; i++){
	    
	    Point point = util.inner2Graphics(newCoords[i].getX_keido(), newCoords[i].getY_ido(),canvas);
	    int x = (int)point.getX();
	    int y = (int)point.getY();
	    
	    grPolygon.addPoint(x,y);	    
	}
	
	Graphics2D g2d = (Graphics2D)g;
	
	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	// 横をpolygonの点0と１の長さ
	// たてを点１と２の長さとする
	
	int[] xx = grPolygon.xpoints;
	int[] yy = grPolygon.ypoints;
	//横取得
	int xSize = xx[1] - xx[0];
	int ySize = yy[1]-yy[0];
	
	int dspW = (int)Math.sqrt(Math.pow(xSize,2) + Math.pow(ySize,2));
	
	//縦取得
	xSize = xx[2]-xx[1];
	ySize = yy[2]-yy[1];
	
	int dspH = (int)Math.sqrt(Math.pow(xSize,2) + Math.pow(ySize,2));
	AffineTransform affin = new AffineTransform();
	
	//平行移動
	double centerX = grPolygon.getBounds().getCenterX();
	double centerY = grPolygon.getBounds().getCenterY();
	
	//平行移動
	affin.translate(centerX-(dspW/2), centerY-(dspH/2));
	
	
	//元のimage幅
	EgnUtilityImage utilImage = new EgnUtilityImage();
	int w = image.getWidth(utilImage.getImageObserver());
	int h = image.getHeight(utilImage.getImageObserver());
	//imageのでかさとpolygonの幅比較して拡大縮小
	double sclX = (double)dspW/w;
	double sclY = (double)dspH/h;
	
	affin.scale(sclX, sclY);
	
	double radian = 0.0;
	// A missing Radian means the image is not rotated.
	if (radianStr == null){
	    radian = 0.0;
	    
	}else{
	    EgnUtilityUtility utilutil = new EgnUtilityUtility();
	    if (utilutil.checkDouble(radianStr) != true) return;
	    radian = utilutil.parseDouble(radianStr);
	}
	
	//角度設定
	affin.rotate(radian,w/2,h/2);
	
	//描画
	g2d.drawImage(image,affin,null);
	
	//編集枠描画
	BasicStroke widthStroke = new BasicStroke(2.0f);	
	g2d.setStroke(widthStroke);
	g2d.setColor(Color.BLUE);
	g2d.drawPolygon(grPolygon);
	
    }
    
    /**
     * 伸縮枠描画用メソッド
     *
     * ＠param g Graphics2D
     */
    private void drawExpandFrame(Graphics2D g,double centerHX, double centerHY){
	
	//●画面座標を内部座標に変換する
	EgnUtility util = new EgnUtility();		
	
    	double[] xy = util.graphic2Inner(p1x,p1y,canvas);
	double wx1 = xy[0];
	double wy1 = xy[1];

	xy = util.graphic2Inner(p2x,p2y,canvas);
	double wx2 = xy[0];
	double wy2 = xy[1];
	
	//● 伸縮するべき頂点を求める
	
	wx1 -= centerHX;
	wy1 -= centerHY;
	wx2 -= centerHX;
	wy2 -= centerHY;

	wx1 *= expand;
	wy1 *= expand;
	wx2 *= expand;
	wy2 *= expand;

	
	wx1 += centerHX;
	wy1 += centerHY;
	wx2 += centerHX;
	wy2 += centerHY;
	
  	   	
	//● 内部座標にもう一度グラフィック領域の値に変換
	Point point = util.inner2Graphics(wx1,wy1,canvas);
	int ix1 = (int)point.getX();
	int iy1 = (int)point.getY();
	
	point = util.inner2Graphics(wx2,wy2,canvas);
	int ix2 = (int)point.getX();
	int iy2 = (int)point.getY();
	
	// ポリゴンを作成
	Polygon polygon = new Polygon();
	// The four corners go round the rectangle in order, so the outline closes whichever way the
	// rectangle was dragged.
	polygon.addPoint(ix1,iy1);
	polygon.addPoint(ix2,iy1);
	polygon.addPoint(ix2,iy2);
	polygon.addPoint(ix1,iy2);
	
	Graphics2D g2d = g;    
	
	//描画
	BasicStroke widthStroke = new BasicStroke(2.0f);
	g2d.setStroke(widthStroke);
	g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
	g2d.draw(polygon);

    }
    
}
