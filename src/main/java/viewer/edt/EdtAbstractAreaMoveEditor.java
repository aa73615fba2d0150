/*
 * Lets the user pick segments of the current layer with a rubber-band rectangle and then drag them
 * by a screen offset, committing the move with an undo entry. A first left click fixes one corner
 * and attaches the motion listener, mouse movement updates the opposite corner, and a second left
 * click fills targetSegList with matching segments, falling back to the initial mode when none
 * match. In the move mode a left press records the drag origin, drags update the offset, and the
 * release shifts every vertex of the selected segments, registers undo data, recalculates
 * measurements and resets all shared state. A right click cancels at any point, and the mode field
 * decides what every handler does.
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
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * Subclasses supply drawZukei; the corner, offset and mode fields are protected so a subclass can
 * draw the rectangle and the move preview from the state the handlers set before each repaint.
 */
abstract public class EdtAbstractAreaMoveEditor extends EdtAbstractZukeiEditor
{
	protected EgnAbstractDrawPanel 	canvas;

	/**
	 * A value of -1 in p1x/p1y/p2x/p2y marks a corner not yet set; every reset path writes -1
	 * back.
	 */
	protected int p1x = -1;
	protected int p1y = -1;

	protected int p2x = -1;
	protected int p2y = -1;

	/**
	 * Drag origin, -1 until a left press in MODE_SEG_MOVE; mouseDragged tests it before computing
	 * an offset.
	 */
	private int moveBaseX = -1;
	private int moveBaseY = -1;

	/**
	 * Offset in screen pixels from the drag origin; it is converted to layer coordinates only when
	 * the move is committed.
	 */
	protected int movedX = 0;
	protected int movedY = 0;

	protected final static int MODE_FIRST_POINT = 0;			// 初期
	protected final static int MODE_SECOND_POINT = 1;			// 始点入力済み
	protected final static int MODE_SEG_MOVE = 2;				// セグメント選択済み
	protected final static int MODE_MOVE_FIX = 3;				// 移動確定処理中

	protected int mode = MODE_FIRST_POINT;

	/**
	 * Holds EdtSegmentIndex entries, each a segment plus its position in the current layer's
	 * segment list, used by the commit for undo records and measurement recalculation.
	 */
	protected ArrayList targetSegList = new ArrayList();

	private MouseEventAdapter 	mouseAdapter = new MouseEventAdapter();
	private MotionAdapter   	mouseMotion = new MotionAdapter();

	/**
	 * Per-segment undo records built during a commit and emptied at its end or on a right click.
	 */
	private ArrayList 			originalSegDoList = new ArrayList();      // セグメントEgnDo格納リスト

	private EgnUtility 			util = new EgnUtility();

	
	/*
	 *  Constructer	
	 */
	public EdtAbstractAreaMoveEditor(EgnAbstractDrawPanel can)
	{		
		canvas = can;

		// Only the button listener is attached here; the motion listener is attached once the
		// first corner is set.
		canvas.addMouseListener(mouseAdapter);
	}	

	
	/*
	 *  後始末	
	 */
	@Override
	public void removeListener()
	{
		canvas.removeMouseListener(mouseAdapter);
		
		// removeMouseMotionListener does nothing when the listener is not registered, so this
		// works in every mode.
		canvas.removeMouseMotionListener(mouseMotion);
	}

	
	/*
	 *  描画	
	 */
	@Override
	abstract public void drawZukei(Graphics2D g2);
	

	/*******************************************************************/
	/*                マウス ボタンプレス/リリース処理系               */
	/*******************************************************************/
	class MouseEventAdapter extends MouseAdapter
	{			
		/* マウス ボタンプレス */
		@Override
		public void mousePressed(MouseEvent me)
		{					
			// Returning for other buttons also leaves moveBaseX at -1, which keeps mouseDragged
			// from producing an offset.
			if( me.getButton() != MouseEvent.BUTTON1 ) 
			{
				return;			
			}
			
			switch(mode)
			{
				case MODE_FIRST_POINT:
				{
					
					break;
				}
				case MODE_SECOND_POINT:
				{
					
					break;
				}
				case MODE_SEG_MOVE:
				{
					// The drag origin is taken at the press, so the offset always measures from
					// where the user grabbed the selection.
					moveBaseX = me.getX();
					moveBaseY = me.getY();						

					util.setUtilHandCursor(null);
					
					// The edit flag stays on for the whole drag and is cleared again in
					// mouseReleased.
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					
					canvas.repaint();
								
					break;
				}
				case MODE_MOVE_FIX:
				{
					
					break;
				}
			}
		}	
		

		/* マウス ボタンリリース */
		@Override
		public void mouseReleased(MouseEvent me)
		{					
			if( me.getButton() != MouseEvent.BUTTON1 ) 
			{
				return;			
			}

			switch(mode)
			{
				case MODE_FIRST_POINT:
				{
					
					break;
				}
				case MODE_SECOND_POINT:
				{
					
					break;
				}
				case MODE_SEG_MOVE:
				{
					// Example: press at (100,80) and release at (130,70) give movedX=30,
					// movedY=-10; releasing where the press happened commits an offset of 0.
					movedX = me.getX() - moveBaseX;
					movedY = me.getY() - moveBaseY;
					

					modeMoveFix(me);
											
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
					
					util.setUtilDefaultCursor(null);

					break;
				}
				case MODE_MOVE_FIX:
				{
					
					break;
				}
			}			
		}

		private void modeMoveFix(MouseEvent me)
		{
			// The panel from EgnStaticDrawParameter, not the field, is used for the coordinate
			// conversion and the final repaint.
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

			EgnUtilityUtility utilutil = new EgnUtilityUtility();

							
			for( int i = 0; i < targetSegList.size(); i++ )
			{		
				EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
					
				EgnSegment segment = segWork.getSegmentObject();

				/** 元データをEgnDoに格納 */
				EgnDo dodo = new EgnDo(); 
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// The snapshot must be taken before the primitive loop below rewrites the
				// coordinates, so the undo record holds the segment as it was before the move.
				dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, segWork.getSegmentIndex(), (EgnSegment)utilutil.deepCopy(segment), EgnDo.CMD_MODIFY);
				
				originalSegDoList.add(dodo);
				
				ArrayList primitiveList = segment.getPrimitiveList();

				Iterator pit = primitiveList.iterator();
				while(pit.hasNext())
				{
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					// The same pixel offset is converted for every primitive; element 0 is added
					// to Y_ido and element 1 to X_keido.
					double[] xy = util.convGraphicMove2Inner(canvas,movedX,movedY);
					// A fresh coordinate array is built and handed to setCoordinates rather than
					// changing the existing coordinate objects.
					EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];								
					for( int j = 0; j < coords.length; j++ )
					{
						entryCoords[j] = new EgnCoordinate();			
						entryCoords[j].setY_ido( (coords[j].getY_ido() + xy[0])  );
						entryCoords[j].setX_keido( (coords[j].getX_keido() + xy[1]) );
					}
					
					primitive.setCoordinates(entryCoords);

					/** Exif画像レイヤの場合は、移動フラグをON */
					EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
					if( layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_EXIF )
					{
						EgnExifDrawInfo exInfo = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
						exInfo.setIdouBool(true);                        
					}
				}
	
				/** 面積/水路延長を再計算 */
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
				// Recalculation runs after the coordinates are replaced, so area and lengths
				// reflect the moved shape.
				if( layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON )
				{
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),segWork.getSegmentIndex());

					/** 水路延長も再計算する */
					keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),"SHUICHO$",segWork.getSegmentIndex());
				}
				else if( layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE )
				{
					/** 距離を再計算する */
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(),"KYORI$",segWork.getSegmentIndex());
				}
			}

			/** 編集変更（移動）に対する取り消し/やり直しIndexのEgnDoを生成 */
			EgnDo dodo = new EgnDo(); 
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// One undo entry with segment index -1 wraps the list of per-segment snapshots; it is
			// registered only after the loop so it covers every selected segment.
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1, utilutil.deepCopy(originalSegDoList), EgnDo.CMD_ARRAY_MODIFY);
			
			EgnDoUndoManager._doEntry(dodo);

			
			// A second pass, after the undo entry, refreshes the database fields of GPS segments
			// from their primitives.
			for( int i = 0; i < targetSegList.size(); i++ )
			{			
				EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
					
				EgnSegment segment = segWork.getSegmentObject();
				
				EgnShapeDBRecord dbrec = segment.getDBRecord();

				ArrayList primitiveList = segment.getPrimitiveList();
				
				// Only the GPS layers (way, route, track) keep IDO$ and KEIDO$ in fields 1 and 2.
				int kind = EgnStaticDataBuffer.getLayer(layerIndex).getLayerKind();
				if( kind == EgnStaticDefine.LAYER_KIND_GPS_WAY || kind == EgnStaticDefine.LAYER_KIND_GPS_RTE || kind == EgnStaticDefine.LAYER_KIND_GPS_TRK )
				{
					updateIdoKeido(primitiveList,dbrec);
				}
			}
			
			// Everything returns to the initial state; the motion listener stays attached, but
			// mouseMoved and mouseDragged do nothing in MODE_FIRST_POINT, and the next first click
			// re-registers it.
			p1x = -1;
			p1y = -1;

			p2x = -1;
			p2y = -1;

			movedX = 0;
			movedY = 0;
			
			moveBaseX = -1;
			moveBaseY = -1;

			mode = MODE_FIRST_POINT;

			targetSegList.clear();

			originalSegDoList.clear();

			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

			canvas.repaint();
		}

		/**
		 * Writes field "1" with the latitude and field "2" with the longitude for each vertex in
		 * turn, read through getOriginalVerCoordinates; every vertex overwrites the same two
		 * fields, so the record ends with the values of the last vertex of the last primitive.
		 */
		private void updateIdoKeido(ArrayList primitiveList,EgnShapeDBRecord dbrec)
		{
			/**
			 * 移動により、GPSレイヤの緯度・経度項目がつじつまがあわなくなる
			 * ――対策
			 */

			EgnUtilityUtility utilutil = new EgnUtilityUtility();			

			
			Iterator it2 = primitiveList.iterator();
			while(it2.hasNext())
			{
				EgnAllPrimitive primitive = (EgnAllPrimitive)it2.next();

				EgnInterfaceCoordinate[] coords = primitive.getOriginalVerCoordinates();

				for(int i = 0; i < coords.length; i++)
				{										
					double y_ido = coords[i].getY_ido();
					double x_keido = coords[i].getX_keido();
					
					// Both values go through floatFormating4s5n with the argument 6 before being
					// stored as text.
					String ido = utilutil.floatFormating4s5n(y_ido,6,false);
					String keido = utilutil.floatFormating4s5n(x_keido,6,false);

					//dbrecord => 1:Y,2:X
					dbrec.setFieldData(Integer.toString(1),ido);
					dbrec.setFieldData(Integer.toString(2),keido);
				}
			}

		}
		
		/* マウス ボタンクリック */
		@Override
		public void mouseClicked(MouseEvent me)
		{
			// AWT delivers the click after mouseReleased, so a left click without movement in
			// MODE_SEG_MOVE has already committed a zero offset and reset the mode;
			// leftButtonClick then sees MODE_FIRST_POINT and starts a new first corner.
			int btn = me.getButton();

			if( btn == MouseEvent.BUTTON2 )
			{
				/** ホイールボタンはなにもしない */
				return;
			}

			if( btn == MouseEvent.BUTTON1 )
			{
				leftButtonClick(me);
			}

			if( btn == MouseEvent.BUTTON3 )			
			{
				rightButtonClick(me);
			}

		}	

		
		private void leftButtonClick(MouseEvent me)
		{
			switch(mode)
			{
				case MODE_FIRST_POINT:
				{	
					modeFirstPoint(me);
					
					mode = MODE_SECOND_POINT;
					
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					
					canvas.repaint();

					/* 始点登録されたら、マウス移動リスナ登録 */
					canvas.removeMouseMotionListener(mouseMotion);
					// Removing before adding keeps at most one registration, since AWT would call
					// a listener once per time it was added.
					canvas.addMouseMotionListener(mouseMotion);

					canvas.repaint();
					
					break;
				}
				
				case MODE_SECOND_POINT:
				{
					// modeSecondPoint returns MODE_SEG_MOVE when at least one segment was
					// selected, otherwise MODE_FIRST_POINT with the corners cleared, in which case
					// the motion listener is detached below.
					mode = modeSecondPoint(me);

					switch(mode)
					{
						case MODE_FIRST_POINT:
						{
							canvas.removeMouseMotionListener(mouseMotion);

							break;
						}
					}
											
					canvas.repaint();

					break;
				}
					
				case MODE_SEG_MOVE:
				{
					break;
				}
				
				case MODE_MOVE_FIX:
				{
					break;
				}
			}
		}

		/**
		 *  始点処理	
		 */
		private void modeFirstPoint(MouseEvent me)
		{		
			// Starting a new rectangle clears any second corner and offset left from the previous
			// one.
			p1x = me.getX();
			p1y = me.getY();

			p2x = -1;
			p2y = -1;

			movedX = 0;
			movedY = 0;
			
			moveBaseX = -1;
			moveBaseY = -1;

			mode = MODE_SECOND_POINT;
		}
		
		
		/**
		 *  クリック２処理	
		 */
		private int modeSecondPoint(MouseEvent me)
		{
			// Selection always runs against the current layer, and the indices stored in
			// targetSegList refer to this segment list.
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			
			ArrayList segmentList = layerInfo.getSegmentList();

			p2x = me.getX();
			p2y = me.getY();

			// Image layers choose the selection test from the GazoDispInfo parameter; other layers
			// go straight to the vertex tests.
			if( layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO )
			{
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
					
				int[] selectedInfo = (int[])dinfo.getParameter("GazoDispInfo");
					
				/* 対話中の画像拡大表示モードで対処 */
				if( selectedInfo[0] == 2 )
				{
					centerPointCheck(segmentList);
								
					if( targetSegList.size() == 0 )
					{							    
						p1x = -1;
						p1y = -1;

						p2x = -1;
						p2y = -1;

						movedX = 0;
						movedY = 0;
						moveBaseX = -1;
						moveBaseY = -1;
						
						return MODE_FIRST_POINT;
					}
				}
							
				/* 対話中の画像縮小表示モードで対処（対象点：面、線の全部or一点チェック） */
				else 
				{
					// The global all-point setting picks between requiring every vertex inside and
					// requiring any one vertex inside.
					if( EgnStaticDataBuffer.getAreaAllPointCheck() )
					{
						allPointCheck(segmentList);									
					}
					else
					{
						onePointCheck(segmentList);
					}
							
					if( targetSegList.size() == 0 )
					{
						p1x = -1;
						p1y = -1;

						p2x = -1;
						p2y = -1;

						movedX = 0;
						movedY = 0;
						moveBaseX = -1;
						moveBaseY = -1;
						
						return MODE_FIRST_POINT;
					}
				}
			}
			
			/* 図面レイヤの場合 */
			else
			{
				if( EgnStaticDataBuffer.getAreaAllPointCheck() )
				{
					allPointCheck(segmentList);									
				}
				else
				{
					onePointCheck(segmentList);
				}			

				// An empty selection clears the corners and returns the editor to waiting for a
				// first corner.
				if( targetSegList.size() == 0 )
				{						
					/* 指定点内にセグメントなし */
					p1x = -1;
					p1y = -1;

					p2x = -1;
					p2y = -1;

					movedX = 0;
					movedY = 0;
					moveBaseX = -1;
					moveBaseY = -1;
					
					return MODE_FIRST_POINT;
				}
			}
						
			return MODE_SEG_MOVE;
		}
	
		
		/**
		 * 対象点：一点チェック  		
		 */
		private void onePointCheck(ArrayList segList)
		{
			// A segment is selected when any vertex of any of its primitives projects into the
			// rectangle; the stop flag leaves both inner loops so a segment is added at most once.
			for( int i = 0; i < segList.size(); i++ )
			{
				EgnSegment segment = (EgnSegment)segList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();
						
				Polygon polygon = new Polygon();
									
				// The four corners form the rectangle whichever direction it was drawn;
				// Polygon.contains excludes the right and bottom edges, so with p1=(10,10) and
				// p2=(50,40) the point (30,20) matches but (50,20) does not.
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);									

				boolean stop = false;

				Iterator pit = primitiveList.iterator();
				while(pit.hasNext())
				{
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();					

					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					for( int k = 0; k < coords.length; k++ )
					{
						// inner2Graphics takes longitude first, then latitude; the int casts drop
						// any fraction of the screen position.
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
							
						if( polygon.contains(x,y) )
						{
							/* マッチするセグメントが発見されたら */
							EdtSegmentIndex segWork = new EdtSegmentIndex();
							segWork.setSegmentObject(segment);
							segWork.setSegmentIndex(i);
							targetSegList.add(segWork);
							stop = true;
							break;
						}
					}

					if( stop )
					{
						/* マッチするセグメントが発見されたら */
						break;	
					}
				}
			}				
		}	
		
		
		/**
		 * 対象点：全点チェック  		
		 */
		private void allPointCheck(ArrayList segList)
		{
			// A segment is selected only when every vertex lies inside the rectangle; one outside
			// vertex stops the scan, and a segment with no primitives or no coordinates keeps
			// allInner true and is selected.
			for( int i = 0; i < segList.size(); i++ )
			{
				EgnSegment segment = (EgnSegment)segList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();
						
				Polygon polygon = new Polygon();
									
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);									

				/* すべてのポイントがエリア内にあるかチェック */
				boolean allInner = true;
				boolean stop = false;
						
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext())
				{
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					for( int k = 0; k < coords.length; k++ )
					{
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
							
						/* マッチしないポイントを発見したら */
						if( !polygon.contains(x,y) )
						{
							allInner = false;
							stop = true;
							break;
						}
					}
					
					if( stop )
					{
						/* マッチしないセグメントが発見されたら */
						break;	
					}
				}

				if( allInner )
				{
					/* マッチするセグメントが発見されたら */
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}
		
		
		/**
		 * 対象点：中心点チェック  		
		 */
		private void centerPointCheck(ArrayList segList)
		{
			// For each primitive the screen bounding box of its vertices is built, and the segment
			// is selected when the centre of any primitive's box falls inside the rectangle.
			for( int i = 0; i < segList.size(); i++ )
			{
				EgnSegment segment = (EgnSegment)segList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();
									
				Polygon drawPolygon = new Polygon();
				drawPolygon.addPoint(p1x, p1y);
				drawPolygon.addPoint(p2x, p1y);
				drawPolygon.addPoint(p2x, p2y);
				drawPolygon.addPoint(p1x, p2y);									
				
				boolean innerFlag = false;

				Iterator pit = primitiveList.iterator();
				while(pit.hasNext())
				{
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();					

					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					/* 各ポリゴンスの包絡線を作成 */
					Polygon polygon = new Polygon();

					for( int k = 0; k < coords.length; k++ )
					{
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
										
						polygon.addPoint( x, y );
					}
						
					Rectangle rec = polygon.getBounds();

					// Integer halves truncate: a box with x=100 and width=31 gives cx=115.
					int cx = rec.x + (rec.width/2);
					int cy = rec.y + (rec.height/2);
						
					/* 中心点が囲い線内に入っている場合 */
					if( drawPolygon.contains( cx, cy ) )
					{
						innerFlag = true;
						break;	
					}
				}

				if( innerFlag )
				{
					/* マッチするセグメントが発見されたら */
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}									
			}
		}
		
		
		/**
		 *  選択状態の解除
		 */
		private void rightButtonClick(MouseEvent me)
		{
			// Cancelling discards the selection and pending undo records without touching any
			// segment.
			originalSegDoList.clear();
											
			p1x = -1;
			p1y = -1;

			p2x = -1;
			p2y = -1;

			movedX = 0;
			movedY = 0;
			
			moveBaseX = -1;
			moveBaseY = -1;

			mode = MODE_FIRST_POINT;

			targetSegList.clear();
			
			/* 次の始点登録までモーションリスナは不要 */
			canvas.removeMouseMotionListener(mouseMotion);

			canvas.repaint();
		}
	}

	
	/*******************************************************************/
	/*         マウス Drag/Move/Wheel 処理系                           */
	/*******************************************************************/	
	class MotionAdapter extends MouseMotionAdapter
	{
		/* マウス移動 */
		@Override
		public void mouseMoved(MouseEvent me)
		{
			switch(mode)
			{
				case MODE_FIRST_POINT:
				{				
					
					break;
				}
				case MODE_SECOND_POINT:
				{
					// Only while waiting for the second click does movement update p2, giving the
					// live rubber band.
					p2x = me.getX();
					p2y = me.getY();
					
					canvas.repaint();
					
					break;
				}
				case MODE_SEG_MOVE:
				{
					break;
				}
				case MODE_MOVE_FIX:
				{

					break;
				}
			}
		}


		/* マウスドラッグ */
		@Override
		public void mouseDragged(MouseEvent me)
		{		
			switch(mode)
			{
				case MODE_FIRST_POINT:
				{
					
					break;
				}
				case MODE_SECOND_POINT:
				{
					
					break;
				}
				case MODE_SEG_MOVE:
				{
					// Skips drags that did not start with a left press in MODE_SEG_MOVE, when the
					// origin is still -1.
					if( moveBaseX != -1 )
					{
						movedX = me.getX() - moveBaseX;
						movedY = me.getY() - moveBaseY;
						
						canvas.repaint();
					}
					
					break;
				}
				case MODE_MOVE_FIX:
				{
					
					break;
				}
			}
		}
	}
}
