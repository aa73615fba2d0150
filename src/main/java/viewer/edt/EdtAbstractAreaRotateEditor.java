/*
 * Lets the user select segments of the current layer by drawing a rectangle with two left clicks,
 * then applies a rotation of radian about the rectangle's centre on a third left click and records
 * it for undo. The mode field drives the sequence: first point, then second point (the motion
 * listener moves p2 with the pointer), then rotate (drags update currentX/currentY). The commit, a
 * right click or an empty selection all return to the first-point mode. Whether a segment counts
 * as selected depends on the layer kind and on a global all-points setting. Subclasses supply
 * drawZukei, which reads the protected fields to show the rectangle and the rotation while it is
 * in progress.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * 図形回転処理を行うクラス
 *
 */
public abstract class EdtAbstractAreaRotateEditor extends EdtAbstractZukeiEditor{
	
	//描画パネル
	protected EgnAbstractDrawPanel canvas;

	//ポイント座標x,y
	protected int p1x;
	protected int p1y;
	/**
	 * p1 is the first click and p2 is the second corner, in screen pixels; -1 means not yet set,
	 * and p2 follows the pointer until the second click fixes it.
	 */
	protected int p2x;
	protected int p2y;
	//回転角
	protected double radian;
	//最初の基準となる角度
	protected double baseRadian;
	
	//回転処理のためのマウス位置
	protected int rotateStartX; //回転処理開始時のX座標（画面座標系））の保存
	protected int rotateStartY; //回転処理開始時のY座標の保存
	protected int currentX;		//移動中のX座標
	protected int currentY;		//移動中のY座標

	//モード定義
	//FirstPoint:		１点目指定
	//SecondPoint:		２点目指定
	//SegmentRotate:	回転処理
	//RotateFix:		回転確定
	
	protected static final int MODE_FIRST_POINT	= 0;
	protected static final int MODE_SECOND_POINT	= 1;
	protected static final int MODE_SEG_ROTATE	= 2;
	protected static final int MODE_ROTATE_FIX	= 3;
	//現在のモード
	protected int mode;
	
	//回転対象図形のセグメントリスト
	protected ArrayList targetSegList;
	
	//MouseAdapterオブジェクト
	private MouseEventAdapter mouseAdapter;
	/**
	 * The motion listener is attached only after the first point, so pointer moves before then
	 * produce no repaint.
	 */
	private MotionAdapter mouseMotion;
	//図形回転処理前のセグメントデータを保存
	private ArrayList originalSegDoList;
	
	/**
	 * Only the click listener is registered here; the owner must call removeListener when another
	 * operation is chosen, or this editor keeps reacting to the panel.
	 */
	public EdtAbstractAreaRotateEditor(EgnAbstractDrawPanel can){
		//処理変数の初期化
		p1x = -1;
		p1y = -1;
		p2x = -1;
		p2y = -1;
		radian = 0.0;
		baseRadian = 0.0;
		rotateStartX = -1;
		rotateStartY = -1;
		currentX = -1;
		currentY = -1;
		mode = MODE_FIRST_POINT;
		targetSegList = new ArrayList();
		mouseAdapter = new MouseEventAdapter();
		mouseMotion = new MotionAdapter();
		originalSegDoList = new ArrayList();
		
		canvas = can;
		canvas.addMouseListener( mouseAdapter );
	}
	
	//処理中にメイン画面で違う処理を選択された場合、設定したリスナーを除かなければならない
	@Override
	public void removeListener(){
		canvas.removeMouseListener( mouseAdapter );
		canvas.removeMouseMotionListener( mouseMotion );
	}
	
	/**
	 * Clears points and both segment lists but keeps radian and baseRadian; detaching the motion
	 * listener is left to the caller.
	 */
	private void setFirstMode(){
		p1x = -1;
		p1y = -1;
		p2x = -1;
		p2y = -1;
		currentX = -1;
		currentY = -1;
		rotateStartX = -1;
		rotateStartY = -1;
		mode = MODE_FIRST_POINT;
		
		targetSegList.clear();
		originalSegDoList.clear();
	}

	abstract public void drawZukei(Graphics2D g2);
	
	class MouseEventAdapter extends MouseAdapter {

		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			if(btn == MouseEvent.BUTTON2) {
				return;
			}else if(btn == MouseEvent.BUTTON1){
				leftButtonClick(me);
			}
			// This is a separate if rather than an else branch, but BUTTON1 and BUTTON3 cannot
			// both match, so only one handler runs.
			if(btn == MouseEvent.BUTTON3){
				rightButtonClick(me);
			}
		}

		public void mousePressed(MouseEvent me) {
			// The hand cursor is shown only while a press happens in rotate mode, and the release
			// restores the default.
			if(mode == MODE_SEG_ROTATE){
				EgnUtility cursorSet = new EgnUtility();
				cursorSet.setUtilHandCursor(null);
			}
		}

		public void mouseReleased(MouseEvent me) {
			if(mode == MODE_SEG_ROTATE){
				EgnUtility cursorSet = new EgnUtility();
				cursorSet.setUtilDefaultCursor(null);
			}
		}
		//左ボタンクリック時の処理
		private void leftButtonClick(MouseEvent me) {
			//クリックされればmodeに応じた処理を行う
			switch(mode) {
			case MODE_FIRST_POINT:  modeFirstPoint(me);
									mode = MODE_SECOND_POINT;
									
									// The panel is put into edit mode at the first point and taken
									// out of it only when the rotation is committed.
									EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);			// 編集モードにする
									
									// Removing before adding keeps AWT from registering the same
									// listener twice when a new first point follows a reset.
									canvas.removeMouseMotionListener(mouseMotion);
									canvas.addMouseMotionListener(mouseMotion);
									canvas.repaint();
									break;
									
			case MODE_SECOND_POINT: mode = modeSecondPoint(me);
									canvas.repaint();
									break;
									
			// The third left click commits the rotation.
			case MODE_SEG_ROTATE : 	modeRotateFix(me);

									break;
			case MODE_ROTATE_FIX :  break;
			default :
			}
		}

		
		//１点目を記憶する
		private void modeFirstPoint(MouseEvent me) {
			p1x = me.getX();
			p1y = me.getY();
		}
		
		//２点目を記憶しセグメントリストの作成を行う
		private int modeSecondPoint(MouseEvent me) {
			// Selection always runs against the segments of the layer that currently has focus.
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList(); 
			
			p2x = me.getX();
			p2y = me.getY();
			if(layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO){
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
				int[] selectedInfo =  (int[])dinfo.getParameter("GazoDispInfo");
				// For an image layer whose display info has 2 in its first element, selection uses
				// primitive centres instead of vertices.
				if(selectedInfo[0] == 2){
					centerPointCheck(segmentList);
				}else{
					if(EgnStaticDataBuffer.getAreaAllPointCheck()){
						allPointCheck(segmentList);
					}else{
						onePointCheck(segmentList);
					}
				}
			}else{
				if(EgnStaticDataBuffer.getAreaAllPointCheck()){
					allPointCheck(segmentList);
				}else{
					onePointCheck(segmentList);
				}
			}
			// An empty selection falls back to the first point.
			int m = MODE_FIRST_POINT;
			if(targetSegList.size() > 0){
				currentX = p2x;
				currentY = p2y;
				// The second click is also where the rotation drag starts.
				rotateStartX = p2x;
				rotateStartY = p2y;
				m = MODE_SEG_ROTATE;
			}else{
				setFirstMode();
			}
			return m;
		}
		//座標が１点でも矩形範囲内に入っていれば回転対象とする
		private void onePointCheck(ArrayList segList){
			// A segment is selected as soon as any one of its vertices, converted to screen
			// coordinates, lies inside the rectangle. Using the four corners in order makes the
			// test work whichever way the rectangle was dragged, e.g. p1=(100,50), p2=(20,80)
			// gives the same area as the reverse. Under Polygon.contains, points on the left or
			// top edge count as inside and points on the right or bottom edge do not.
			EgnUtility util = new EgnUtility();
			for(int i=0; i<segList.size(); i++){
				EgnSegment segment = (EgnSegment)segList.get(i); 
				ArrayList primitiveList = segment.getPrimitiveList();
				//選択範囲の矩形
				Polygon polygon = new Polygon();
				polygon.addPoint(p1x,p1y);
				polygon.addPoint(p2x,p1y);
				polygon.addPoint(p2x,p2y);
				polygon.addPoint(p1x,p2y);
				
				boolean stop = false;
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for(int k=0; k<coords.length; k++){
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
						if(polygon.contains(x,y)){
							EdtSegmentIndex segWork = new EdtSegmentIndex();
							segWork.setSegmentObject(segment);
							// The stored index is the segment's position in the layer list, which
							// the commit uses for the undo record and for recalculation.
							segWork.setSegmentIndex(i);
							targetSegList.add(segWork);
							stop = true;
							break;
						}
					}
					// The flag leaves the primitive loop too, so each segment is added at most
					// once.
					if(stop) break;
				}
			}
		}
		//全座標が矩形範囲内に入っていれば回転対象とする
		private void allPointCheck(ArrayList segList){
			EgnUtility util = new EgnUtility();
			for(int i=0; i<segList.size(); i++){
				EgnSegment segment = (EgnSegment)segList.get(i); 
				ArrayList primitiveList = segment.getPrimitiveList();
				//選択範囲の矩形
				Polygon polygon = new Polygon();
				polygon.addPoint(p1x,p1y);
				polygon.addPoint(p2x,p1y);
				polygon.addPoint(p2x,p2y);
				polygon.addPoint(p1x,p2y);
				
				boolean allInner = true;
				boolean stop = false;
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for(int k=0; k<coords.length; k++){
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
						if(!polygon.contains(x,y)){
							allInner = false;
							stop = true;
							break;
						}
					}
					if(stop) break;
				}
				if(allInner){
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}
		//セグメントの中心座標が矩形範囲内に入っていれば回転対象とする
		private void centerPointCheck(ArrayList segList){
			EgnUtility util = new EgnUtility();
			for(int i=0; i<segList.size(); i++){
				EgnSegment segment = (EgnSegment)segList.get(i); 
				ArrayList primitiveList = segment.getPrimitiveList();
				//選択範囲の矩形
				Polygon drawPolygon = new Polygon();
				drawPolygon.addPoint(p1x,p1y);
				drawPolygon.addPoint(p2x,p1y);
				drawPolygon.addPoint(p2x,p2y);
				drawPolygon.addPoint(p1x,p2y);
				
				boolean innerFlag = false;
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					Polygon polygon = new Polygon();
					for(int k=0; k<coords.length; k++){
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
						polygon.addPoint(x,y);
					}
					Rectangle rec = polygon.getBounds();
					int cx = rec.x + rec.width/2;
					int cy = rec.y + rec.height/2;
					if(drawPolygon.contains(cx,cy)){
						innerFlag = true;
						break;
					}
				}
				if(innerFlag){
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}

		//右ボタンクリック時の処理
		private void rightButtonClick(MouseEvent me) {
			// A right click abandons the operation at any stage without changing any segment.
			setFirstMode();
			canvas.removeMouseMotionListener(mouseMotion);
			canvas.repaint();
		}

		//回転を確定し、UNDOデータを登録する
		private void modeRotateFix(MouseEvent me){
			// This local canvas shadows the field and is the shared draw panel used for coordinate
			// conversion.
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();
			
			//回転中心座標
			double centerX = util.convGraphicX2InnerX((p1x+p2x)/2,canvas);
			double centerY = util.convGraphicY2InnerY((p1y+p2y)/2,canvas);

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			int i=0;
			while(i<targetSegList.size()){
				//回転処理を行うセグメントのオブジェクト取得
				EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
				EgnSegment segment = segWork.getSegmentObject();
				//UNDOデータ保存（セグメント単位）
				EgnDo dodo = new EgnDo();
				//フォーカスがあたっているレイヤーデータオブジェクトへ格納する
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// The deep copy is taken before any coordinate changes, so each record holds the
				// segment as it was before rotation.
				dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,
																					segWork.getSegmentIndex(),
																					(EgnSegment)utilutil.deepCopy(segment),
																					EgnDo.CMD_MODIFY);
				originalSegDoList.add(dodo);
				
				//セグメント内の図形の回転
				ArrayList primitiveList = segment.getPrimitiveList();
				
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for(int j=0;j<coords.length;j++){
						//目標座標内部座標系に変換
						double dx = coords[j].getX_keido();
				        double dy = coords[j].getY_ido();
				        // Both the y values and the pivot's y are negated before the rotation and
				        // negated back after it, so a positive radian turns the shape the opposite
				        // way to a plain rotation in inner coordinates.
				        dy *= -1;
			            double dx2 = dx-centerX;
			            double dy2 = dy - centerY*-1;
			            // With dx2=10, dy2=0 and radian=π/2, the point becomes (0,10). Results and the
			            // pivot added back keep their fractional parts.
			            dx = (dx2*Math.cos(radian) - dy2*Math.sin(radian));
			            dy = (dx2*Math.sin(radian) + dy2*Math.cos(radian));
						dx = dx + centerX;
			            dy = dy + (centerY)*-1;
						dy *= -1;
						coords[j].setX_keido(dx);
						coords[j].setY_ido(dy);
			        }
					primitive.setCoordinates(coords);
					
					//図形の回転に伴い角度を変更しなければならないものに関しては再設定
					switch(segment.getZukeiKind()){
					case EgnStaticDefine.ZUKEI_KIND_TEXT:  	
					case EgnStaticDefine.ZUKEI_KIND_GAZO: 
					case EgnStaticDefine.ZUKEI_KIND_EXIF:{
						String s_myRadian = (String)primitive.getParameter("Radian");
						if(!utilutil.checkDouble(s_myRadian)) break;
						double myRadian = utilutil.parseDouble(s_myRadian);
						primitive.setParameter("Radian",String.valueOf(myRadian + radian));
						break;
					}
					}
				}
				//////////////////////////////////////////////////////
				//レイヤ種類に応じた面積・距離の再計算
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
				// Rotated polygons get their area and perimeter recalculated and rotated polylines
				// their length, using the segment's stored index in the current layer.
				if(layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON){
					//面積計算
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),segWork.getSegmentIndex());
					//周囲長計算
					keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),"SHUICHO$",segWork.getSegmentIndex());
				}else if(layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE){
					//距離計算
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),"KYORI$",segWork.getSegmentIndex());
				}
				i++;
			}
			//図形回転処理の一連の処理をUNDOバッファに設定する
			EgnDo dodo = new EgnDo();
			//フォーカスがあたっているレイヤーデータオブジェクトへ格納する
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// All per-segment records go into one undo entry with index -1, so a single undo
			// restores the whole rotation. The list is deep-copied here because setFirstMode
			// clears originalSegDoList right after.
			dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,
																				-1,
																				utilutil.deepCopy(originalSegDoList),
																				EgnDo.CMD_ARRAY_MODIFY);
			EgnDoUndoManager._doEntry(dodo);

			// The reset leaves the motion listener attached, but it ignores moves and drags in
			// first-point mode.
			setFirstMode();
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);			// 編集モードを解除する
			canvas.repaint();
		}

	}
	

	/**
	 * マウスの移動・ドラッグを監視するためのクラス
	 */
	class MotionAdapter extends MouseMotionAdapter {

		/**
		 * While the second point is pending, p2 follows the pointer so drawZukei can draw the
		 * rectangle as it grows.
		 */
		public void mouseMoved(MouseEvent me) {
			switch(mode) {
			case MODE_FIRST_POINT:  break;
			case MODE_SECOND_POINT:
									p2x = me.getX();
									p2y = me.getY();
									canvas.repaint();
									break;
									
			case MODE_SEG_ROTATE: 	break;
			case MODE_ROTATE_FIX: 	break;
			}
		}

		/**
		 * In rotate mode the drag position is only stored and the panel repainted; the mode does
		 * not change here.
		 */
		public void mouseDragged(MouseEvent me) {
			switch(mode) {
			case MODE_FIRST_POINT: 	break;
			case MODE_SECOND_POINT:	break;
									
			case MODE_SEG_ROTATE:	currentX = me.getX();
									currentY = me.getY();
									canvas.repaint();
									break;
			case MODE_ROTATE_FIX: 	break;
			}
		}
	}
}
