/*
 * Turns a mouse click on the draw panel into a segment pick for the current layer and reports it.
 * mouseClicked searches only while the panel's attribute-display flag is on. AttSearch converts
 * each vertex to screen pixels with EgnUtility.inner2Graphics, tests it according to the layer
 * kind and stops at the first hit in segment order. attDisp then records that segment index on the
 * shared draw panel, repaints the panel and passes the index to the DUAttDispOneInterface given to
 * the constructor.
 */
package viewer.dialog;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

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
//*  各属性属性情報のマウスボタンアダプタ                                      *
//*                                                                            *
//******************************************************************************
public class DUAttMouseAdapter extends MouseAdapter {
	/**
	 * Receives each picked segment index; the constructor sets it once.
	 */
	private DUAttDispOneInterface attDispOne = null;
	public DUAttMouseAdapter(DUAttDispOneInterface ad){
		this.attDispOne = ad;
	}

	// マウスクリックイベントリスナ
	public void mouseClicked(MouseEvent me){
		// While the flag is off, clicks are ignored entirely: no pick is made and nothing is
		// repainted.
		if(EgnStaticDrawParameter.getDrawPanel().getAttDispOneFlag()){
			AttSearch(me,me.getX(),me.getY());
		}
	}

	// 検索処理
	private void AttSearch(MouseEvent me,int px,int py){
		// -1 means there is no current layer, so there is nothing to search.
		int index = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(index == -1){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList =  layerInfo.getSegmentList();
		EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		Polygon myPolygon = new Polygon();
		EgnUtility util = new EgnUtility();
		// The layer kind picks the hit test: vertex proximity, the nearest-segment search for
		// polylines, or polygon containment; other kinds never hit.
		switch(layerInfo.getLayerKind()){
	    case EgnStaticDefine.LAYER_KIND_POINT:
	    case EgnStaticDefine.LAYER_KIND_GAZO:
	    case EgnStaticDefine.LAYER_KIND_TENPU:
	    case EgnStaticDefine.LAYER_KIND_EXIF:
	    case EgnStaticDefine.LAYER_KIND_GPS_WAY:
	    case EgnStaticDefine.LAYER_KIND_GPS_RTE:
	    case EgnStaticDefine.LAYER_KIND_GPS_TRK:
	    	EgnSegment segment;
	    	ArrayList primitiveList;
	    	for(int i=0;i<segmentList.size();i++){
	    		segment = (EgnSegment)segmentList.get(i);
	    		primitiveList = segment.getPrimitiveList();
	    		for(Iterator pit=primitiveList.iterator();pit.hasNext();){
	    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
		    		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		    		// Only the last vertex survives this loop, so the proximity test below uses
		    		// that vertex. A primitive with no vertices is tested at (0,0).
		    		int x=0,y=0;
			    	for(int k=0;k<coords.length;k++){
			    		Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
			    		x = (int)point.getX();
			    		y = (int)point.getY();
				    	}
			    	// The test is a strict 10-pixel box: a click at (100,100) hits a vertex at
			    	// (95,108) but not one at (110,100).
			    	if(x>(px-10) && x<(px+10) && y>(py-10) && y<(py+10)){
			    		attDisp(me,i,segment);
						return;
						}
					}
				}
			break;
	    case EgnStaticDefine.LAYER_KIND_POLYLINE:
	    	// -1 means no segment was picked.
	    	int segIndex = util.saikinboSearch(segmentList,me);
	    	if(segIndex!=-1){
	    		segment = (EgnSegment)segmentList.get(segIndex);
	    		attDisp(me,segIndex,segment);
	    		return;
	    		}
	    	break;
	    case EgnStaticDefine.LAYER_KIND_POLYGON:
	    case EgnStaticDefine.LAYER_KIND_TEXT:
	    case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
	    	for(int i=0;i<segmentList.size();i++){
	    		segment = (EgnSegment)segmentList.get(i);
	    		primitiveList = segment.getPrimitiveList();
	    		for(Iterator pit=primitiveList.iterator();pit.hasNext();){
	    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
	    			// Reset per primitive, so each test uses only the vertices of that primitive.
	    			myPolygon.reset();
		    		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		    		int x=0,y=0;
			    	for(int k=0;k<coords.length;k++){
			    		Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
			    		x = (int)point.getX();
			    		y = (int)point.getY();
			    		myPolygon.addPoint(x,y);
			    		}
			    	// java.awt.Polygon.contains treats fewer than three vertices as enclosing
			    	// nothing. Where areas overlap, the lower segment index wins because the loops
			    	// return at the first hit.
			    	if(myPolygon.contains(px,py)){
			    		attDisp(me,i,segment);
						return;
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
	private void attDisp(MouseEvent me,int index,EgnSegment segment){
		// セグメント情報表示
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(index);
		// The index is stored on the panel before the repaint is requested, so the repaint sees
		// the new selection. The callback then gets the same index.
		EgnStaticDrawParameter.getDrawPanel().repaint();
		// 各属性属性情報表示
		attDispOne.dispAtt(index);
		return;
		}
	}
