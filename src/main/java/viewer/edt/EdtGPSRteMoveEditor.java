/*
 * Moves a whole GPS route segment of the current layer by dragging it with the mouse, and records
 * the move for undo. A left click selects the segment with the vertex nearest the click
 * (searchSegment), deep-copies it, and sets the draw panel's edit flag. A following left press
 * hides the live segment and attaches the motion adapter. mouseDragged then keeps movedX/movedY up
 * to date, and drawZukei draws an offset preview. The left release converts the pixel offset into
 * inner coordinates, shifts every vertex, writes latitude and longitude text into the segment's DB
 * record, and hands the pre-move copy to the undo manager. targetSegIndex == -1 is the shared
 * "nothing selected" state: every handler except mouseClicked and mouseDragged checks it first.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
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
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * GPS航跡の頂点を選択して、移動
 *
 */
public class EdtGPSRteMoveEditor extends EdtAbstractZukeiEditor
{


//---------------------------------------------------
// Instance Constant
//---------------------------------------------------
/** 描画パネルの参照 */
private EgnAbstractDrawPanel canvas;


/** MouseListener */
private MouseEventAdapter mouseAdapter = new MouseEventAdapter();

/** MouseMotionListener */
private MotionAdapter mouseMotion = new MotionAdapter();;


// マウスのドラッグ開始点
/** ドラックを開始した描画座標X-PIXEL位置 */
private int moveStartX = 0;

/** ドラックを開始した描画座標Y-PIXEL位置 */
private int moveStartY = 0;




// ドラッグによって移動した距離
/** ドラッグによった移動を開始してから現在のマウス位置までの、描画座標X方向移動量 */
private int movedX = 0;


/** ドラッグによった移動を開始してから現在のマウス位置までの、描画座標Y方向移動量 */
private int movedY = 0;






/** オリジナルデータのバッキング.  実際に描画されているシェイプと同じデータ */
private EgnSegment originalSegment = new EgnSegment();




/** 複数のセグメントがあるので、現在、編集中のセグメントの、Indexを格納 */
private int targetSegIndex = -1;








//---------------------------------------------
// Constructor
//---------------------------------------------
/**
 * Constructor
 *
 */
public EdtGPSRteMoveEditor(EgnAbstractDrawPanel can)
{
    // Only the click/press/release adapter is registered here; the motion adapter is attached in
    // mousePressed and removed on release or reset, so mouse movement changes movedX/movedY only
    // while a drag is running.
    super();

    // パラメータの取得
    canvas = can;


	// MouseListener, MouseMotionListenerをCenterPanelに
	// 登録する
    canvas.addMouseListener( mouseAdapter );

}


/**
 * Detaches both adapters from the canvas given to the constructor, whether or not a drag is in
 * progress; AWT ignores removal of a listener that is not registered.
 */
public void removeListener()
{
	canvas.removeMouseListener( mouseAdapter );
	canvas.removeMouseMotionListener( mouseMotion );
}




/**
 * Runs the selection lifecycle. A left click selects, a left press starts the drag, and a left
 * release commits the move; a right click cancels. In AWT order a plain click delivers press,
 * release, then click. So while a segment is selected, a click without dragging first commits a
 * zero move (with its undo entry) and then selects again.
 */
class MouseEventAdapter extends MouseAdapter
{

    /**
     * Returns the editor to the unselected state. Setting targetSegIndex to -1 makes mousePressed,
     * mouseReleased and drawZukei return at once. Detaching the motion adapter stops later drags
     * from changing movedX/movedY.
     */
    private void allReset()
    {
    	canvas.removeMouseMotionListener( mouseMotion );
    	// Pressイベントを受け取った Segment index 番号
    	// Priority High
    	targetSegIndex = -1;

    	// オリジナルデータ
    	originalSegment = null;


    	// ドラッグによって移動した距離
    	movedX = 0;
    	movedY = 0;


    	// ドラックを開始した座標
    	moveStartX = -1;
    	moveStartY = -1;

    }


// MouseClicked : GPSTrackLine頂点で、GPSTrackLineを選択する場合に使用
//--------------------------  mouseClicked  --------------------------------------------------------
    public void mouseClicked(MouseEvent me)
    {
        // Middle clicks are ignored, right clicks cancel the selection and left clicks select a
        // segment; any other button falls through and does nothing.
        int btn = me.getButton();//3-right, 2-mic, 1-left


        // MID button
        if ( btn == MouseEvent.BUTTON2 )
        {

        	return;
        }


        // RIGHT button
        if ( btn == MouseEvent.BUTTON3 )
        {
            // 変数リセット
            allReset();

            // 再描画
            canvas.repaint();

	        // Nothing has been written to the segment yet, because vertices only move in
	        // mouseReleased, so dropping the deep copy and index fully abandons the edit.
	        return;
        }


        // LEFT button
        if ( btn == MouseEvent.BUTTON1 )
        {
            //***********************************************************************
        	//
        	//                 開始マーク
        	//
            //***********************************************************************


			// ドラッグ開始位置を格納
			moveStartX = me.getX();
			// The click point is both the search point for searchSegment and a provisional drag
			// origin; mousePressed replaces it with the actual press point.
			moveStartY = me.getY();

		    // ドラッグによった移動距離
		    movedX = 0;
		    movedY = 0;

	        // Search nearest segment of press point assign to "targetSegIndex"
	        targetSegIndex = searchSegment(moveStartX, moveStartY);
	        // searchSegment returns -1 when the current layer has no segments or no vertex lies
	        // within 99999 pixels of the click.
	        if ( targetSegIndex == -1 )
	        {
	        	System.out.println("EdtGPSRteMoveEditor: mouseClicked() *******************************" +
	        			" targetSegIndex -1 targetSegIndex");
	        	allReset();
	        	return;
	        }



        	// 対象となるセグメントを取得
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
            		EgnStaticDataBuffer.getCurrentLayerIndex()
            		);
            ArrayList segmentList0 = layerInfo.getSegmentList();
	        // targetSegIndex came from iterating this same segment list of the current layer, so
	        // it is a valid index here as long as the current layer has not changed.
	        EgnSegment segment1 = (EgnSegment)segmentList0.get(targetSegIndex);


	        // Deep Copy しておく outと　inにおのコピーを入れる
        	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	        // The copy is taken before any vertex moves and becomes the pre-edit state passed to
	        // the undo entry in mouseReleased. A plain reference would share the primitives that
	        // mouseReleased rewrites with setCoordinates, so it would no longer hold the old
	        // coordinates.
	        originalSegment = (EgnSegment)utilutil.deepCopy(segment1);



		    // 編集の対象となっている Indexを Drawing Panelに覚えさせ、
		    // EditlayerPanel などから参照できるようにしておく
		    EgnStaticDrawParameter.getDrawPanel().setEditFlag( true );

		    // 再描画
		    canvas.repaint();


		    return;
        }// End of if ( btn == MouseEvent.BUTTON1 )
    }



//--------------------------  mousePressed  --------------------------------------------------------
    public void mousePressed(MouseEvent me)
    {
    	// MouseClickedで、target sort index の設定に失敗
    	// フラグによる選択が出来てない場合は終了
    	if ( targetSegIndex == -1 ) {return;}


        // Mouseのどのボタンが押されたか、の情報を取得
        int btn = me.getButton();//3-right, 2-mic, 1-left


        // LEFT button
        if ( btn != MouseEvent.BUTTON1 ) {return;}


        //***********************************************************************
    	//
    	//                 移動開始 Press したマウスのポイントを覚える
    	//
        //***********************************************************************


		// ドラッグ開始位置を格納
		moveStartX = me.getX();
		// The drag offset is measured from this press point, not from the earlier click. Example:
		// press at (200,150) then drag to (230,140) gives movedX 30, movedY -10.
		moveStartY = me.getY();


        //***********************************************************************
    	//
    	//                 移動中非表示にするべきコンポーネントがあるか?
    	//
        //***********************************************************************

       	// Get GPS-Track line segment get by "targetSegIndex"
       	EgnSegment targetSegment = getTargetSegment();
     	// Hiding the live segment leaves only the offset preview from drawZukei visible during the
     	// drag; mouseReleased makes it visible again.
     	targetSegment.setVisible( false );


        //***********************************************************************
    	//
    	//              マウスイベントをIDLEにし, MouseMotionListener をセット,
    	//                  再描画を行う
    	//
        //***********************************************************************

        // コンポーネントのアクティブをはずし
        EgnUtility util = new EgnUtility();
        util.setUtilHandCursor(null);


        // DragListener をセット
        canvas.addMouseMotionListener( mouseMotion );


        // 再描画
        canvas.repaint();
    }



//--------------------------  mouseReleased  --------------------------------------------------------
    public void mouseReleased(MouseEvent me)
    {
    	// MouseClickedで、target sort index の設定に失敗
    	// フラグによる選択が出来てない場合は終了
    	if ( targetSegIndex == -1 ) {return;}


        // Mouseのどのボタンが押されたか、の情報を取得
        int btn = me.getButton();//3-right, 2-mic, 1-left

        // LEFT button以外は取り扱わない
        if ( btn != MouseEvent.BUTTON1 ) {return;}




		// 平面直角座標系_頂点リストと、オリジナルの線のDBレコード・メモリ点列と、
        //ファイルの両方の順番をあわせて、更新

	    EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
	    // This local canvas comes from EgnStaticDrawParameter and shadows the field, so the
	    // conversion and the motion-listener removal below both use it.
	    EgnUtility util = new EgnUtility();
	    // The whole pixel offset is converted once. Element 0 is then added to each Y_ido and
	    // element 1 to each X_keido, so every vertex receives the same inner-coordinate shift.
	    double[] xy = util.convGraphicMove2Inner( canvas, movedX, movedY );



       	// Get GPS-Track line segment using by "targetSegIndex"
       	EgnSegment targetSegment = getTargetSegment();



	    // 全プリミティブの頂点を移動量分ずらす
        ArrayList primitiveList = targetSegment.getPrimitiveList();
		// Every vertex of every primitive is translated by the same amount, so the segment keeps
		// its shape and only its position changes.
		Iterator<EgnAllPrimitive> pit = primitiveList.iterator();
		while ( pit.hasNext() )
		{
	        EgnAllPrimitive primitive = pit.next();
        	EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();


			// 移動後の頂点座標を作成
        	EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
		    for ( int i=0; i<coords.length; i++ )
		    {
		        entryCoords[i] = new EgnCoordinate();

		        entryCoords[i].setY_ido( coords[i].getY_ido() + xy[0] );
		        entryCoords[i].setX_keido( coords[i].getX_keido() + xy[1] );
		    }

		    primitive.setCoordinates( entryCoords );
		}// End of while ( pit.hasNext() )



        // The DB record belongs to the same segment, so its text fields are refreshed after the
        // primitives hold their new positions.
        EgnShapeDBRecord dbrec = targetSegment.getDBRecord();

        //--------------------------------------
        // 緯度/経度更新
        //--------------------------------------
        updateIdoKeido( primitiveList, dbrec);

        // 移動中に非表示にしたセグメントを再表示
        targetSegment.setVisible( true );



    	// ドラッグによった移動を開始してから、マウスを離すまでの移動距離
	    movedX = 0;
	    // Zeroing the offset stops a later preview from being drawn shifted by this finished drag.
	    movedY = 0;


		// ドラッグ開始位置を格納
		moveStartX = -1;
		moveStartY = -1;


	    // Clearing the edit flag pairs with setting it in mouseClicked. The undo entry built next
	    // stores layer index, segment index and the deep copy as a CMD_MODIFY, and targetSegIndex
	    // is then set to -1 so the next press needs a new click.
	    EgnStaticDrawParameter.getDrawPanel().setEditFlag( false );



        //***********************************************************************
    	//
    	//              マウスイベントをIDLEにし, 再描画を行う
    	//
        //***********************************************************************

        // コンポーネントのアクティブをはずし
        util.setUtilDefaultCursor(null);


        // DragListener をはずす
        canvas.removeMouseMotionListener( mouseMotion );

	    // 編集をしなかった場合、以前の意図していなかった移動量分だけ
	    // canvasの再描画をやりにこないように、ここでcanvasの再描画
	    //
	    // 再描画
	    canvas.repaint();


	    // Undo Managerに登録
	    EgnDo dodo = new EgnDo();

	    // レイヤーインデックスを、カレントレイヤーから取得
	    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

	    // バッファに格納
	    dodo.setObject( EgnDo.KIND_SEGMENT,
	    				layerIndex,
	    				targetSegIndex,
	    				originalSegment, // in & out
	    				EgnDo.CMD_MODIFY
	    				);

	    // Undo Bufferにデータを登録
	    EgnDoUndoManager._doEntry(dodo);

	    // Press 時に格納したセグメントIndexをクリア
    	targetSegIndex = -1;

    }





//-----------------------------------------------
// 各頂点の緯度/経度をDBレコードに格納
//-----------------------------------------------
private void updateIdoKeido( ArrayList primitiveList, EgnShapeDBRecord dbrec
		)
{
	// Walks the coordinates returned by getOriginalVerCoordinates, formats each latitude and
	// longitude with floatFormating4s5n, and stores them in record fields "1" and "2". Because
	// every vertex writes the same two keys, the record ends up holding the last coordinate of the
	// last primitive. An empty primitive list leaves the record unchanged.
	EgnUtilityUtility utilutil = new EgnUtilityUtility();



	Iterator it2 = primitiveList.iterator();
	while( it2.hasNext() )
	{
		// プリミティブ オブジェクトの配列から一つ取り出す
		EgnAllPrimitive primitive = (EgnAllPrimitive)it2.next();

		// 一つのプリミティブの頂点の座標情報
        EgnInterfaceCoordinate[] coords = primitive.getOriginalVerCoordinates();


		for ( int i=0; i < coords.length; i++ )
		{
		    //-----------------------------------
		    // 緯度/経度へ変換
		    //-----------------------------------
		    // 各頂点座標を緯度経度データとしてDB Recordに格納

			// 直交座標系ベースのinner座標系で描画したものを、緯度経度に直す処理,っぽい
			// メモリのダミーにあたる配列に緯度/経度情報を格納
			double y_ido = coords[i].getY_ido();
			double x_keido = coords[i].getX_keido();


			// ドット(.)をデリミタにして、整数部分、小数部分を取り出し
			// 重合してDBレコードの項目フィールドとして編集
			String ido = utilutil.floatFormating4s5n( y_ido, 6, false );
			String keido = utilutil.floatFormating4s5n( x_keido, 6, false );
		    //-----------------------------------
		    // DBレコードに更新
		    //-----------------------------------
			dbrec.setFieldData( Integer.toString(1), ido );
			// The field keys are the strings "1" and "2", built with Integer.toString.
			dbrec.setFieldData( Integer.toString(2), keido );
		}
	}
}


}// ***************   End of Private Class MouseEventAdapter ***********








//----------------------------------------------------
// getTargetSegment
//----------------------------------------------------
private EgnSegment getTargetSegment()
{
	// Get layer
   	EgnLayer layerInfo =
   		EgnStaticDataBuffer.getLayer(
   					EgnStaticDataBuffer.getCurrentLayerIndex()
   					);

   	// Get each segment-list on current layer
   	ArrayList segmentList = layerInfo.getSegmentList();


	// Get GPS-Track line segment get by "targetSegIndex"
	return (EgnSegment)segmentList.get(targetSegIndex);

}




//----------------------------------------------------------
//
//	Search Segment near the position of click point
//
//----------------------------------------------------------
private int searchSegment( int pressX, int pressY )
{
	// Get current layer
	EgnLayer layer = EgnStaticDataBuffer.getLayer(
    							EgnStaticDataBuffer.getCurrentLayerIndex()
    							);

	// Finds the segment whose vertex, converted to screen pixels, is closest to the press point,
	// and returns its index in the current layer or -1.
	EgnUtility util = new EgnUtility();


	// 最小距離
	int minKyori = 99999;

	// 最寄りのindex to "targeSegId"
	int target = -1;

    // search the hit segment
	//  Loop In order to Segment
	for ( int segIndex =0; segIndex < layer.getSegmentList().size(); segIndex++ )
	{
		EgnSegment segment = (EgnSegment)layer.getSegmentList().get( segIndex );


		// プリミティブオブジェクトを含む Segment １個分のリスト取得
        ArrayList primitiveList = segment.getPrimitiveList();


		// Primitiveオブジェクトを１個のシェイプ分一つループ
		Iterator it2 = primitiveList.iterator();
		while( it2.hasNext() )
		{
			// プリミティブ オブジェクトの配列から一つ取り出す
			EgnAllPrimitive primitive = (EgnAllPrimitive)it2.next();

			// 一つのプリミティブの頂点の座標情報
	        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();


			// Each vertex is converted to pixels before measuring, so the distance is on screen.
			// Example: vertices 12 px away in segment 0 and 7 px away in segment 2 make segment 2
			// the result.
			for(int k=0; k < coords.length; k++ )
			{
				// 直交座標系ベースのinner座標系で描画したものを、グラフィック座標に直す
			    // 実際の画面上の座標に変換
		        int[] xy = util.inner2GraphicsInt(
		        					coords[k].getX_keido(),
		        					coords[k].getY_ido(),
		        					canvas
		        					);


				// マウスクリックした点と当該頂点の距離が、これまでの最小距離以内かどうかチェック
				int kyori = util.getTargetLength( pressX, pressY, xy[0], xy[1] );
	            // The strict comparison keeps the earlier segment on a tie, and a vertex 99999 px
	            // or more away is never chosen.
	            if ( kyori < minKyori )
	            {
	            	// 最小距離はこの点の 距離であることを記録
		            minKyori = kyori;

		            // 最寄りであるType Indexはこいつであることを記録
		            target = segIndex;
	            }// End of if
			}// End of for

		}// End of  while()
	}// End of for


	return target;
}




/**
 * Attached only between a left press on a selected segment and its release, so these offsets
 * always belong to the current drag.
 */
class MotionAdapter extends MouseMotionAdapter
{


//---------------------------  mouseDragged  -----------------------------
    public void mouseDragged(MouseEvent me)
    {
	    // ドラッグによった移動距離
		int currentX = me.getX();
	    // The offset is relative to the press point and not cumulative between events: start
	    // (200,150) and current (230,140) give movedX 30 and movedY -10.
	    movedX = currentX - moveStartX;


	    int currentY = me.getY();
	    movedY = currentY - moveStartY;

        // 再描画
        canvas.repaint();

        return;
    }

}


/**
 * Draws the drag preview of the selected segment; nothing is drawn and a console line is printed
 * on every call while no segment is selected.
 */
@Override
public void drawZukei(Graphics2D g)
{
    // 選択されたセグメントがない場合は描画しない
    if ( targetSegIndex == -1 )
    {
        System.out.println("EdtGPSRteMoveEditor: drawZukei() *******************************" +
        										" targetSegIndex is -1");
    	return;
    }


    Graphics2D g2d;

    g2d = g;
    g2d.setRenderingHint(
    		RenderingHints.KEY_ANTIALIASING,
    		RenderingHints.VALUE_ANTIALIAS_ON
    		);

    // Stroke and colour set here only cover the first primitive's first vertex; drawPrimitive sets
    // them again after each vertex mark because the circle mark changes both.
    BasicStroke widthStroke = new BasicStroke( 1.0f );
    g2d.setStroke(widthStroke);
    g2d.setColor( EgnStaticDefine.GPS_RTE_EDIT_COLOR_LINE2 );


    // Get segment-info of the target segment
   	EgnSegment targetSegment = getTargetSegment();
    ArrayList primitiveList = targetSegment.getPrimitiveList();


	///////////////////////////////////////////////////
	// Drawing
	///////////////////////////////////////////////////
    // Primitive Obj (Line) loop for drawing
	Iterator<EgnAllPrimitive> pit = primitiveList.iterator();
	while( pit.hasNext() )
	{
		// Get primitive
        EgnAllPrimitive primitive = pit.next();


        // drawing
		drawPrimitive( g, primitive );

	}// End of while
}



/**
//------------------------  drawPrimitive  ----------------------------------
// primitiveの頂点を移動量分ずらして描画し、前後のセグメントと線で結ぶ
//
//  g - note graphic content on the Canvas of JFrame
//  prim - primitive obj
//
//                                  no return
*/
public void drawPrimitive(
						Graphics2D g,
						EgnAllPrimitive prim
					   )
{

	// Primitive Coordinate values
	EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
    // The screen positions are gathered in a first pass so the second pass can add the drag offset
    // to each one.
    int[] intX = new int[ coords.length ];
    int[] intY = new int[ coords.length ];

	Graphics2D g2d = g;

	g2d.setRenderingHint(
							RenderingHints.KEY_ANTIALIASING,
							RenderingHints.VALUE_ANTIALIAS_ON
							);
	EgnUtility util = new EgnUtility();


    // Primitive obj loop for drawing
	for(int i=0; i < coords.length; i++ )
	{
		// 直交座標系ベースのinner座標系で描画したものを、グラフィック座標に直す
	    // 実際の画面上の座標に変換
        Point p = util.inner2Graphics(
									coords[i].getX_keido(),
									coords[i].getY_ido(),
									EgnStaticDrawParameter.getDrawPanel()
									);

		// The cast drops the fractional part of the converted point.
		intX[i] = (int) p.getX();
        intY[i] = (int) p.getY();
	}



	// Point loop in one segment to (re) drawing
	for(int i=0; i < coords.length; i++ )
	{

		// 座標情報に直接足す
		intX[i] =  intX[i] + movedX;
		// The offset is added in pixels only to the drawn position, so the preview follows the
		// mouse while the model coordinates stay untouched until mouseReleased.
		intY[i] = intY[i] + movedY;



		//------------------------------------
		// 頂点のマーク/アイコンを描画
		//------------------------------------
		drawImageAndFrame( g, prim, intX[i], intY[i] );


	    ///////////////////////////////////////////////////
	    // 直前、直後の頂点があれば線を引っ張る
	    ///////////////////////////////////////////////////
	    EgnLayer layer = EgnStaticDataBuffer.getLayer(
	    						EgnStaticDataBuffer.getCurrentLayerIndex()
	    						);


	    // Restores the line stroke and colour that drawImageAndFrame may have replaced with the
	    // circle-mark colour.
	    BasicStroke widthStroke = new BasicStroke( 1.0f );
	    g2d.setStroke(widthStroke);
	    g2d.setColor( EgnStaticDefine.GPS_RTE_EDIT_COLOR_LINE2 );

	    //***************************************************************
	    //
	    //  In case of 'targetSegIndex' is not '0'(zero) :  Before point
	    //
	    //***************************************************************
	    if ( targetSegIndex != 0 )
	    {


		    //---------------------------------------
		    // objectから、Coordinateの配列を取り出す
		    //---------------------------------------
	        EgnSegment segment1 = (EgnSegment)layer.getSegmentList().get( targetSegIndex -1 );
	        // The neighbour's anchor is the first vertex of its first primitive, so the previous
	        // segment must hold at least one primitive with at least one vertex.
	        EgnAllPrimitive primitive1 = (EgnAllPrimitive)segment1.getPrimitiveList().get( 0 );

	        // 一つのプリミティブの頂点の座標情報
	        EgnInterfaceCoordinate[] coords1 = primitive1.getVerCoordinates();


	        //---------------------------------------
	        // 直交座標系ベースのinner座標系で描画したものを、グラフィック座標に直す
	        //---------------------------------------
	        int[] xy1 = util.inner2GraphicsInt(
		        						coords1[0].getX_keido(),
		        						coords1[0].getY_ido(),
		        						canvas
		        						);

	        // The line is drawn from every vertex of the dragged segment. A segment with three
	        // vertices therefore shows three lines to the previous segment's anchor, fanning out
	        // as it moves.
	        g2d.drawLine( intX[i], intY[i], xy1[0], xy1[1] );
	    }


	    //***************************************************************
	    //
	    //  In case of 'targetSegIndex' is not the last :  After point
	    //
	    //***************************************************************
	    if ( targetSegIndex < layer.getSegmentList().size() -1 )
	    {
		    //---------------------------------------
		    // objectから、Coordinateの配列を取り出す
		    //---------------------------------------
	        EgnSegment segment2 = (EgnSegment)layer.getSegmentList().get( targetSegIndex +1 );
	        // The same anchor rule applies to the following segment; this branch is skipped when
	        // the target is the last segment of the layer.
	        EgnAllPrimitive primitive2 = (EgnAllPrimitive)segment2.getPrimitiveList().get( 0 );

	        // 一つのプリミティブの頂点の座標情報
	        EgnInterfaceCoordinate[] coords2 = primitive2.getVerCoordinates();


	        //---------------------------------------
	        // 直交座標系ベースのinner座標系で描画したものを、グラフィック座標に直す
	        //---------------------------------------
	        int[] xy2 = util.inner2GraphicsInt(
		        						coords2[0].getX_keido(),
		        						coords2[0].getY_ido(),
		        						canvas
		        						);

	        g2d.drawLine( intX[i], intY[i], xy2[0], xy2[1] );
	    }



	}// End of for

}




/**
 * Draws the marker for one vertex according to the current layer's "GPS_RTE_POINT_DRAW_KIND"
 * parameter; the primitive argument is not used.
 */
private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y)
{
// ---------------------------------------
// Get current layer
// ---------------------------------------
EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
								EgnStaticDataBuffer.getCurrentLayerIndex()
								);
EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();



// ---------------------------------------
// 頂点の描画方法
//      1:Cercle Mark    2:Icon Image   3:Non Drawing
// ---------------------------------------
String gpsRtePointDrawKind = (String)drawInfo.getParameter(
										"GPS_RTE_POINT_DRAW_KIND"
										);


// A null or unrecognised draw-kind value matches none of the three branches, so no marker is
// drawn.
if ( "CircleMark".equals(gpsRtePointDrawKind) )
{
	Graphics2D g2d = g;


	BasicStroke ws = new BasicStroke( 2.0f );
	// The 2.0 stroke is replaced by the 1.0 stroke before anything is drawn, so only the thinner
	// stroke affects the marker.
	g2d.setStroke( ws );
	g2d.setColor( EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO );


	// ---------------------------------------
	// 頂点の丸 準備
	// ---------------------------------------
    // 丸外郭線の色設定 (Line color)
	ws = new BasicStroke( 1.0f );
	g2d.setStroke( ws );


	//　塗潰し
	g2d.fillArc(
					x - 9,
					y - 9,
					18, // circle width
					18, // circle height
					0,
					360
				);
	// 外郭線
g2d.setColor( EgnStaticDefine.GPS_RTE_COLOR_CIRCLE_KYOCHO );
	// The outline is a 10 px circle centred inside the 18 px filled disc and drawn in the same
	// colour. Example: vertex at (110,45) gives a fill box from (101,36) and an outline box from
	// (105,40).
	g2d.drawArc(
					x - 5,
					y - 5,
					10, // circle width
					10, // circle height
					0,
					360
				);
}



if ( "IconImage".equals(gpsRtePointDrawKind) )
{
// ---------------------------------------
// Image ICON描画 パラメータ 取得
// 外枠フレーム線の描画色は、編集時の色
// ---------------------------------------
EgnParaIconInfo iconInfo =
		(EgnParaIconInfo)drawInfo.getParameter( "GPSRtePointIconInfo" );



// Without icon info on the layer no image is drawn; otherwise the icon file is drawn at the vertex
// with a frame in the red edit colour.
if ( iconInfo != null )
{
	EgnUtilityImage ui = new EgnUtilityImage();
	ui.drawIconImageAndFrame(
							 g,
							 iconInfo.getIconImageFilePath(),
							 x,
							 y,
							 EgnStaticDefine.COLOR_EDIT_LINE_RED
							 );
}

}




// "Non" draws nothing, the same as any unmatched value, and the return only ends this method.
if ( "Non".equals(gpsRtePointDrawKind) )
{
	// 描画しない

	return;
}


}// End of private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y)






}// **************** End of Class EdtGPSRteMoveEditor *******************
