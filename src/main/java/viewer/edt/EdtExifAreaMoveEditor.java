/*
 * Draws the live preview for moving every image primitive inside a dragged rectangle. drawZukei
 * shows a cross and a rubber-band box while the second corner is chosen. In the two move modes, it
 * draws the box shifted by the inherited movedX and movedY, then hands each primitive of each
 * target segment to drawExif along with the current layer's draw info. drawExif builds the shifted
 * outline in the shared polygon field and uses it to skip primitives off screen. It then draws a
 * copy of the primitive, placed at the shifted first vertex, as a red triangle, image and base
 * info.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityUtility;

/**
 * 範囲内のExif画像の移動クラス
 *
 */
public class EdtExifAreaMoveEditor extends EdtAbstractAreaMoveEditor {

    /**
     * ＥＸＩＤの元画像の横のサイズ
     */
    public static final int GAZO_YOKO_SIZE = 36;

    /**
     * ＥＸＩＤの元画像の縦のサイズ
     */
    public static final int GAZO_TATE_SIZE = 27;

    /**
     * ポリゴン
     */
    private Polygon polygon = new Polygon();
    
    /**
     * コンストラクタ
     *
     * @param can JPanel
     */
    public EdtExifAreaMoveEditor(EgnAbstractDrawPanel can){
        super(can);
    }
    
    @Override
    public void drawZukei(Graphics2D g){
	
	Graphics2D g2d = g;
	
	BasicStroke widthStroke = new BasicStroke(2.0f);
	
	switch (mode){
	case MODE_FIRST_POINT:
	    break;
	    
	case MODE_SECOND_POINT:
	    // クロスバー描画
	    EgnUtility util = new EgnUtility();
	    util.drawCross(g,p1x,p1y);
	    if (p2x != -1){
		// 矩形描画
		g2d.setStroke(widthStroke);
		g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		g.drawRect(p1x,p1y,p2x-p1x,p2y-p1y);
	    }
	    
	    break;
	    
	case MODE_SEG_MOVE:
	case MODE_MOVE_FIX:
	    
	    // 移動枠描画
	    g2d.setStroke(widthStroke);
	    g.setColor(Color.BLUE);
	    g.drawRect(p1x+movedX,p1y+movedY,p2x-p1x,p2y-p1y);
    	
	    // Draw info is looked up once for the current layer and reused for every primitive of
	    // every segment.
	    if (targetSegList.size() > 0){
		
		EgnLayerDrawInfo dinf = EgnStaticDataBuffer.getLayer(
			     EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();
		
		// 移動対象のセグメントごとの処理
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
			drawExif(EgnStaticDrawParameter.getDrawPanel(),g,
				 EgnStaticDataBuffer.getCurrentLayerIndex(),segWork.getSegmentIndex(),
				 primitive,dinf);
			
		    }
		    
		}
		
	    }
	    
	    break;
	    
	default:
	    break;
	    
	}
    	
    }
    
    
    /**
     * Exif画像を描く
     *
     * @param panel 描画パネル
     * @param g グラフィクス
     * @param layerIndex レイヤーインデックス
     * @param segmentIndex セグメントインデックス
     * @param prim Primitive
     * @param drawInfo 描画情報
     */
    private void drawExif(JPanel panel, Graphics g,int layerIndex, 
			  int segmentIndex, EgnAllPrimitive prim, 
			  EgnLayerDrawInfo drawInfo){
	
	// 座標リストを取得する
	EgnInterfaceCoordinate[] coords 
	    = prim.getVerCoordinates();
	if (coords == null){
	    System.out.println("drawExif() coords is null");
	    return;
	}
	
	int couter = 0;
	// The polygon field is shared by every call, so it is cleared to drop the previous primitive's
	// points.
	polygon.reset();
	
	EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
	EgnUtility util = new EgnUtility();
	
	
	for (int i=0 ; i<coords.length ; i++){
	    
	    Point point = util.inner2Graphics(
			       coords[i].getX_keido(),coords[i].getY_ido(),p);
	    
	    int x_keido = (int)point.getX()+movedX;
	    int y_ido   = (int)point.getY()+movedY;
	    
	    polygon.addPoint(x_keido,y_ido);
	    
	    // couter counts the vertices inside the panel, with 1000 extra pixels allowed to the left
	    // and above.
	    if (x_keido >= -1000 &&
		y_ido   >= -1000 &&
		x_keido < p.getWidth() && 
		y_ido   < p.getHeight()) couter++;
	    
	}
	
        // Even with no vertex inside, the primitive is still drawn when its outline crosses the
        // panel, as when a large shape spans the whole view.
        if (couter == 0){
	    
	    // 画面内の座標無し
	    Rectangle rect = new Rectangle();
	    
	    rect.setRect(0,0,p.getWidth(),p.getHeight());
	    
	    if (polygon.intersects(rect) == false) return;
	    
	}
	
	if (prim == null){
	    System.out.println("drawGazo() prim is null");
	    return;
	}
	
	EgnUtilityExif exif = new EgnUtilityExif();
	
	// パスファイル名を取得する
	String pathFileName = (String)prim.getParameter("PathFileName");
	// A nonzero result from parametersGetter stops drawing; the same exif object is later handed
	// to the triangle and base-info calls.
	if (exif.parametersGetter(pathFileName) != 0) return;
	
	//位置を計算する
	Point point = util.inner2Graphics(
	       coords[0].getX_keido(),coords[0].getY_ido(),p);
	
	// コピー処理のクローンを作成する
	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	EgnAllPrimitive workPrim 
	    = (EgnAllPrimitive)utilutil.deepCopy(prim);
	
	// クローンの位置をズラス
	EgnInterfaceCoordinate[] workCoords = 
	                        util.graphics2Coordinates(canvas,(int)point.getX()+movedX,
						    (int)point.getY()+movedY);
	workPrim.setCoordinates(workCoords);
	
	EgnUtilityExif exifUtil = new EgnUtilityExif();
	    
	// 指定色の三角枠のみ描画する
	exifUtil.drawExifTriangle2(panel,g,workPrim,drawInfo,exif,
				   EgnStaticDefine.COLOR_EDIT_LINE_RED,3);
	
	// 画像を描画して、画像の左下座標を返却する
	int[] leftdown = exifUtil.drawExifGazo(g,layerIndex,segmentIndex,workPrim,
				    panel,EgnStaticDefine.COLOR_EDIT_LINE_RED,
				    3,false);
	// Without the image's lower-left corner there is nowhere to place the base info, so it is
	// skipped.
	if (leftdown == null) return;
	    
	int xp = leftdown[0];
	int yp = leftdown[1];
	    
	// Exifの基本情報をセットする
	exifUtil.drawExifBaseInfo(g,workPrim,xp,yp,exif,
				  EgnStaticDefine.COLOR_EDIT_LINE_RED,3);
	    
    }
    
}
