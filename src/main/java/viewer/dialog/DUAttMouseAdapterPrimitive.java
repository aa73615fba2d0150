/*
 * Turns a click on the draw panel into a pick of a single primitive in the current layer, rather
 * than a whole segment. AttSearch converts vertices to screen pixels with
 * EgnUtility.inner2Graphics, tests them according to the layer kind and stops at the first hit. A
 * hit yields a segment index, a primitive index within that segment's list and a primitive count.
 * attDispPrimitive stores both indexes on the shared draw panel, repaints it and forwards all
 * three values to the DUAttDispOnePrimitiveInterface passed to the constructor.
 */
package viewer.dialog;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

//******************************************************************************
//*                                                                            *
//*  プリミティブ単位での各属性属性情報のマウスボタンアダプタ                   *
//*                                                                            *
//******************************************************************************
public class DUAttMouseAdapterPrimitive extends MouseAdapter {
	/**
	 * Gated by getMensekiDispFlag(), not the segment adapter's flag; the GPS kinds get no vertex
	 * search here.
	 */
	private DUAttDispOnePrimitiveInterface attDispOne = null;
	public DUAttMouseAdapterPrimitive(DUAttDispOnePrimitiveInterface ad){
		this.attDispOne = ad;
	}

	// マウスクリックイベントリスナ
	public void mouseClicked(MouseEvent me){
		if(EgnStaticDrawParameter.getDrawPanel().getMensekiDispFlag()){
			AttSearch(me,me.getX(),me.getY());
		}
	}

	// 検索処理
	private void AttSearch(MouseEvent me,int px,int py){
		// -1 means there is no current layer, so nothing is searched.
		int index = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(index == -1){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList =  layerInfo.getSegmentList();
		EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		Polygon myPolygon = new Polygon();
		EgnUtility util = new EgnUtility();
		switch(layerInfo.getLayerKind()){
	    case EgnStaticDefine.LAYER_KIND_POINT:
	    case EgnStaticDefine.LAYER_KIND_GAZO:
	    case EgnStaticDefine.LAYER_KIND_TENPU:
	    case EgnStaticDefine.LAYER_KIND_EXIF:
	    	EgnSegment segment;
	    	ArrayList primitiveList;
	    	for(int i=0;i<segmentList.size();i++){
	    		segment = (EgnSegment)segmentList.get(i);
	    		primitiveList = segment.getPrimitiveList();
	    		// The loop is index-based because j is reported as the primitive index.
	    		for(int j=0;j<primitiveList.size();j++){
	    			EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(j);
		    		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		    		// Only the last vertex's pixel position survives the loop; (0,0) is used when
		    		// the primitive has no vertices.
		    		int x=0,y=0;
			    	for(int k=0;k<coords.length;k++){
			    		Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
			    		x = (int)point.getX();
			    		y = (int)point.getY();
				    	}
			    	if(x>(px-10) && x<(px+10) && y>(py-10) && y<(py+10)){
			    		// primNum comes from getYukoPrimitiveCount(), not from
			    		// primitiveList.size().
			    		attDispPrimitive(me,i,j,segment.getYukoPrimitiveCount());
						return;
						}
					}
				}
			break;
	    case EgnStaticDefine.LAYER_KIND_POLYLINE:
	    	// Returns null when nothing is picked; otherwise it returns a three-element array laid
	    	// out as the call below reads it.
	    	int index2[] = util.saikinboSearchPrimitive(segmentList,me);
	    	if(index2!=null){
	    		attDispPrimitive(me,index2[0],index2[1],index2[2]);	// {segIndex,primIndex,primNum}
	    		return;
	    		}
	    	break;
	    case EgnStaticDefine.LAYER_KIND_POLYGON:
	    case EgnStaticDefine.LAYER_KIND_TEXT:
	    case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
	    	for(int i=0;i<segmentList.size();i++){
	    		segment = (EgnSegment)segmentList.get(i);
	    		primitiveList = segment.getPrimitiveList();
	    		// Shared polygon reset per segment and per tested primitive: skipped primitives add
	    		// no vertices, and each test uses only the vertices of that primitive.
	    		myPolygon.reset();
	    		for(int j=0;j<primitiveList.size();j++){
	    			EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(j);
	    			// Primitives marked LEFT_LOTATION are only logged, never tested, so a click
	    			// inside one cannot select it and the loop moves on.
	    			if(primitive.getRightLeftLotation()!=EgnAllPrimitive.LEFT_LOTATION){	// 左回転の場合，面積検索対象外
	    				myPolygon.reset();
	    				
		    		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		    		int x=0,y=0;
			    	for(int k=0;k<coords.length;k++){
			    		Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
			    		x = (int)point.getX();
			    		y = (int)point.getY();
			    		myPolygon.addPoint(x,y);
			    		}
			    	// The first match returns at once, so on overlap the lower segment index wins,
			    	// then the lower primitive index. Fewer than three vertices never contain the
			    	// point.
			    	if(myPolygon.contains(px,py)){
			    		attDispPrimitive(me,i,j,segment.getYukoPrimitiveCount());
						return;
						   }
	    				
	    			}else{
			    		System.out.println("DUAttMouseAdapterPrimitive: AttSearch() continue, LEFT_LOTATION primitive index="+j);
	    			}
							
					}
	    		}
		    break;
	    default:
			break;
	    	}
		return;
	    }

	// 各属性属性情報表示処理
	private void attDispPrimitive(MouseEvent me,int segIndex,int primIndex,int primNum){
		// プリミティブ面積表示
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentAndPrimIndex(segIndex,primIndex);
		EgnStaticDrawParameter.getDrawPanel().repaint();
		// 各属性属性情報表示
		attDispOne.dispAttPrimitive(segIndex,primIndex,primNum);
		return;
		}
	}
