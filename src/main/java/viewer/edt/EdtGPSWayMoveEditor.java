/*
 * Lets the user pick a GPS way-point segment on the current layer with a left click, drag it, and
 * write the shift into the segment's coordinates, its attribute record and the do/undo manager. A
 * left click selects the segment with the nearest vertex and deep-copies it. A later press hides
 * that segment and attaches the motion listener, drags record the screen offset, and the release
 * converts the offset to inner units and applies it to every vertex. The listeners and drawZukei
 * share targetSegIndex, originalSegment and the move fields. A right click cancels the selection.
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

public class EdtGPSWayMoveEditor extends EdtAbstractZukeiEditor {
	
	/**
	 * Panel passed to the constructor; it carries the listeners and is used for screen conversions
	 * in searchSegment and the drawing helpers.
	 */
	private EgnAbstractDrawPanel canvas;
	/**
	 * The click, press and release handler stays attached for the editor's lifetime; mouseMotion
	 * is attached only between a press and its release.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();

	/**
	 * Screen position where the current drag started; allReset and mouseReleased set it to -1 when
	 * no drag is active.
	 */
	private int moveStartX = 0;
	private int moveStartY = 0;
	/**
	 * Screen offset of the drag, in pixels; drawPrimitive adds it to each vertex so the segment
	 * follows the pointer before the model is changed.
	 */
	private int movedX = 0;
	private int movedY = 0;
	
	/**
	 * Deep copy of the selected segment taken on selection and handed to the undo entry as the
	 * pre-move data.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	/**
	 * Index into the current layer's segment list, or -1 when nothing is selected; every handler
	 * and drawZukei checks it before calling getTargetSegment.
	 */
	private int targetSegIndex = -1;
	
	

	
	// コンストラクタ
	public EdtGPSWayMoveEditor(EgnAbstractDrawPanel can) {
		this.canvas = can;
		// Only the button listener is registered here, so drags are ignored until a selected
		// segment is pressed.
		canvas.addMouseListener(mouseAdapter);
		canvas.repaint();
	}
	
	
	/*
	 * 図形編集用リスナーを削除する
	 * removeListener()は、すべてのEdtAbstractZukeiEditor派生クラスに実装
	 * イベントリスナーを外す
	 */
	public void removeListener(){
		// Both listeners are removed, because a selection may end while the motion listener is
		// still attached.
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}
    
    class MouseEventAdapter extends MouseAdapter {
        /**
         * Clears the selection and drag state and detaches the motion listener; it does not
         * restore visibility, so callers do that first.
         */
        private void allReset(){
        	canvas.removeMouseMotionListener(mouseMotion);
        	targetSegIndex = -1;
        	originalSegment = null;
        	movedX = 0;
        	movedY = 0;
        	moveStartX = -1;
        	moveStartY = -1;
        }
        public void mouseClicked(MouseEvent me) {
        	int btn = me.getButton();
        	//ホイールボタンが押された場合
        	if(btn == MouseEvent.BUTTON2){
        		return;
        	}
        	if(btn == MouseEvent.BUTTON3){  //右ボタンが押されたとき
        		if(targetSegIndex != -1){
        			// The segment may still be hidden from mousePressed, so it is made visible
        			// again before the selection is dropped.
        			getTargetSegment().setVisible(true);
        		}
        		allReset();
        		canvas.repaint();
        	}
        	// 左マウスボタンの場合のみ　ターゲットセグメントを見つけ、移動対象とする
        	if(btn == MouseEvent.BUTTON1){
        		// Selection needs its own click because Java fires mouseClicked after mousePressed
        		// and mouseReleased; until then, press and release return early on -1.
        		moveStartX = me.getX();
        		moveStartY = me.getY();
        		movedX = 0;
        		movedY = 0;
        		// クリックされたところを見つける
        		// targetSegIndexは探索されたセグメントのインデックス
        		// 元のセグメントもすべて保存
        		targetSegIndex = searchSegment(moveStartX, moveStartY);
        		if(targetSegIndex == -1){
        			System.out.println("EdtGPSTrkMoveEditor: mouseClicked() *******************************"
        					+ " targetSegIndex -1 targetSegIndex");
        			allReset();
        			return;
        		}
        		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
        				EgnStaticDataBuffer.getCurrentLayerIndex());
        		ArrayList segmentList = layerInfo.getSegmentList();
        		// 元のセグメントはdeepCopy
        		EgnUtilityUtility utilutil = new EgnUtilityUtility();
        		// The copy is taken before any move, so the undo entry holds the coordinates as
        		// they were at selection time.
        		originalSegment = (EgnSegment)utilutil.deepCopy(
        				(EgnSegment)segmentList.get(targetSegIndex));
        		EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
        		canvas.repaint();
        	}
        }
        public void mousePressed(MouseEvent me) {
        	if(targetSegIndex == -1){
        		return;
        	}
        	int btn = me.getButton();
        	//左ボタン以外は無視
        	if(btn != MouseEvent.BUTTON1){
        		return;
        	}
    		// The drag origin is reset on each press, so movedX and movedY are measured from where
    		// this drag begins.
    		moveStartX = me.getX();
    		moveStartY = me.getY();
    		EgnSegment segment = getTargetSegment();
    		// セグメントを不可視にする
    		segment.setVisible(false);
    		
    		//マウスポインタを変更
    		EgnUtility util = new EgnUtility();
    		util.setUtilHandCursor(null);
    		
        	// canvas mouseMotionListenerを登録
    		canvas.addMouseMotionListener(mouseMotion);
        	canvas.repaint();
        }
        public void mouseReleased(MouseEvent me) {
        	if(targetSegIndex == -1){
        		return;
        	}
        	int btn = me.getButton();
        	if(btn != MouseEvent.BUTTON1){  // 左ボタン以外は無視
        		return;
        	}
            // ネイティブ座標に変換
    		EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
    		EgnUtility util = new EgnUtility();
    		// Converts the pixel offset into an inner-unit offset; the loop adds the first element
    		// to Y_ido and the second to X_keido. A release with no drag gives a zero offset but
    		// still records an undo entry.
    		double [] xy = util.convGraphicMove2Inner(
    				canvas, movedX, movedY);
    		// segmentのprimitiveの座標値にマウス移動量を加える
    		EgnSegment segment = getTargetSegment();
    		segment.setVisible(true);
    		ArrayList primitiveList = segment.getPrimitiveList();
    		Iterator pit = primitiveList.iterator();
    		while(pit.hasNext()){
    			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
    			// 座標値にマウス移動量を加えた新しい座標を設定する
    			EgnInterfaceCoordinate [] coords = primitive.getVerCoordinates();
    			// A fresh coordinate array replaces the old one through setCoordinates instead of
    			// changing the existing coordinate objects.
    			EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
    			for(int i = 0; i < coords.length; i++){
    				entryCoords[i] = new EgnCoordinate();
    				entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
    				entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
    			}
    			primitive.setCoordinates(entryCoords);
    		}
    		// 属性のidoKeidoを更新する
    		EgnShapeDBRecord dbrec = segment.getDBRecord();
    		updateIdoKeido(primitiveList, dbrec);
    		
    		//移動量をリセットし、マウスポインタを戻す
    		movedX = 0;
    		movedY = 0;
    		moveStartX = -1;
    		moveStartY = -1;
    		// Pairs with setEditFlag(true) from the selecting click.
    		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
    		util.setUtilDefaultCursor(null);
    		
        	// canvas mouseMotionListenerを解除
        	canvas.removeMouseMotionListener(mouseMotion);
        	canvas.repaint();
        	
        	// Do/Undoに登録
    		EgnDo dodo = new EgnDo();
    		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    		dodo.setObject(
    				EgnDo.KIND_SEGMENT,                        // doType
    		        layerIndex,				   // LayerIndex
    		        targetSegIndex,            // index
    		        originalSegment,           // data
    		        EgnDo.CMD_MODIFY
    		        );
    		// The entry records KIND_SEGMENT with CMD_MODIFY at targetSegIndex on the current
    		// layer, holding the pre-move copy.
    		EgnDoUndoManager._doEntry(dodo);
    		
    		// 移動対象を初期化しておく
    		targetSegIndex = -1;
        }
        // dbrecにidoやkeidoを設定する
        private void updateIdoKeido(ArrayList primitiveList, 
        		EgnShapeDBRecord dbrec){
        	EgnUtilityUtility utilutil = new EgnUtilityUtility();
        	Iterator it2 = primitiveList.iterator();
        	while(it2.hasNext()){
        		EgnAllPrimitive primitive = (EgnAllPrimitive)it2.next();
        		EgnInterfaceCoordinate [] coords = primitive.getOriginalVerCoordinates();
        		for(int i = 0; i < coords.length; i++){
        			double y_ido = coords[i].getY_ido();
        			double x_keido = coords[i].getX_keido();
        			// Each value is formatted with 6 as the digit argument before being stored as
        			// a string.
        			String ido = utilutil.floatFormating4s5n(y_ido, 6, false);
        			String keido = utilutil.floatFormating4s5n(x_keido, 6, false);
        			dbrec.setFieldData(
        					Integer.toString(1),
        					ido
        					);
        			dbrec.setFieldData(
        					Integer.toString(2),
        					keido
        					);
        		}
        	}
        }
    } // end of MouseEventAdapter
    
    
	// カレントレイヤーから移動対象のEgnSegmentを取得
    private EgnSegment getTargetSegment(){
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
				EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList = layerInfo.getSegmentList();
		return (EgnSegment)segmentList.get(targetSegIndex);
    }
	/*
	 * セグメントを探索
	 * pressx, pressyは画面上の座標
	 * 戻り値は-1は該当なし, その他のintは最も近い頂点を持つSegmentリストのインデックス
	 */
	private int searchSegment(int pressX, int pressY){
		// 全セグメントの全頂点を順番にチェック
		EgnLayer layer = EgnStaticDataBuffer.getLayer(
				EgnStaticDataBuffer.getCurrentLayerIndex());
		int kyori;
		int minKyori = 99999;
    	int target = -1;
		EgnUtility util = new EgnUtility();
		for(int segIndex = 0; segIndex < layer.getSegmentList().size();
		    segIndex++){
			EgnSegment segment 
			         = (EgnSegment)layer.getSegmentList().get(segIndex);
			ArrayList primitiveList            = segment.getPrimitiveList();
			Iterator it2 = primitiveList.iterator();
			while(it2.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive)it2.next();
				EgnInterfaceCoordinate [] coords = primitive.getVerCoordinates();
				for(int k = 0; k < coords.length; k++){
					int [] xy = util.inner2GraphicsInt(
							coords[k].getX_keido(), coords[k].getY_ido(), canvas);
					// ２点間の距離を求める
					kyori = util.getTargetLength(
							pressX, pressY, xy[0], xy[1]);
					if(kyori < minKyori){
						minKyori   = kyori;
						target = segIndex;
					}
				}
			}
		}
		return target;
	}

    /*
     * ドラッグ中だけリスナー登録するinnerclass
     */
    class MotionAdapter extends MouseMotionAdapter{
    	public void mouseDragged(MouseEvent me){
    		// ドラッグ開始点からの移動量を保持
    		movedX = me.getX() - moveStartX;
    		movedY = me.getY() - moveStartY;
    		canvas.repaint();
    	}
    } // end of MotionAdapter
    
    
    // 全GPS点の接続線と移動中のセグメントを描画
    public void drawZukei(Graphics2D g){
    	//アンチエイリアス処理を指定
		Graphics2D g2d = g;
        g2d.setRenderingHint(
        		RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );
        float width = 1.0f;
        BasicStroke widthStroke =new BasicStroke(width);
        g2d.setStroke(widthStroke);
        g2d.setColor(EgnStaticDefine.GPS_WAY_EDIT_COLOR_LINE_ALL);

    	// The connecting line is drawn from the layer's stored coordinates on every repaint, so
    	// during a drag it still passes through the segment's old position.
    	drawConnectLine(g2d);
    	
    	// With nothing selected, only the connecting line is drawn.
    	if(targetSegIndex == -1){
			System.out.println("EdtGPSTrkMoveEditor: drawZukei() *******************************"
					+ " targetSegIndex is -1");
    		return;
    	}

    	ArrayList primitiveList = getTargetSegment().getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			// カレントのプリミティブを表示
			drawPrimitive(g, primitive);
		}
    }
    
    // プリミティブのDraw GPSWayEditor専用
    public void drawPrimitive (Graphics2D g, EgnAllPrimitive prim) {
    	EgnInterfaceCoordinate [] coords = prim.getVerCoordinates();
    	int [] intX = new int [coords.length];
    	int [] intY = new int [coords.length];
    	
    	//アンチエイリアス処理を指定
		Graphics2D g2d = g;
        g2d.setRenderingHint(
        		RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );

        // 画面座標に変換
    	EgnUtility util = new EgnUtility();
    	for(int i = 0; i < coords.length; i++){
    		Point point = util.inner2Graphics(
    				coords[i].getX_keido(), coords[i].getY_ido(),
    				EgnStaticDrawParameter.getDrawPanel());
    		intX[i] = (int)(point.getX());
    		intY[i] = (int)(point.getY());
    	}
    	// 移動後の各座標にアイコンを描画し、前後のセグメントの第一点への線を描画する
    	for(int i = 0; i < coords.length; i++){
    		// Offset pixels are added after the conversion, so the preview needs no inverse
    		// conversion until the release.
    		int pointX = intX[i] + movedX;
    		int pointY = intY[i] + movedY;
    		drawImageAndFrame(g, prim, pointX, pointY);
			EgnLayer layer = EgnStaticDataBuffer.getLayer(
					EgnStaticDataBuffer.getCurrentLayerIndex());
			// 線分の太さを設定
            float width = 1.0f;
            BasicStroke widthStroke = new BasicStroke(width);
            g2d.setStroke(widthStroke);
	        g2d.setColor(EgnStaticDefine.GPS_WAY_EDIT_COLOR_LINE2);
			// Index 0 has no preceding segment, so that line is skipped.
			if(targetSegIndex != 0){
				EgnSegment segment1
				     = (EgnSegment)layer.getSegmentList().get(targetSegIndex - 1);
				EgnAllPrimitive primitive1
				    = (EgnAllPrimitive)segment1.getPrimitiveList().get(0);
				EgnInterfaceCoordinate [] coords1
				                   = primitive1.getVerCoordinates();
				int [] xy1 = util.inner2GraphicsInt(
						coords1[0].getX_keido(), coords1[0].getY_ido(), canvas);
		        g2d.drawLine(pointX, pointY, xy1[0], xy1[1]);
		     }
			// The last segment has no successor, so that line is skipped.
			if(targetSegIndex < layer.getSegmentList().size() - 1){
				EgnSegment segment2
				   = (EgnSegment)layer.getSegmentList().get(targetSegIndex + 1);
				EgnAllPrimitive primitive2
				   = (EgnAllPrimitive)segment2.getPrimitiveList().get(0);
				EgnInterfaceCoordinate [] coords2
				                   = primitive2.getVerCoordinates();
				int [] xy2 = util.inner2GraphicsInt(
						coords2[0].getX_keido(), coords2[0].getY_ido(), canvas);
		        g2d.drawLine(pointX, pointY, xy2[0], xy2[1]);
		     }
		}
    }
    
    // レイヤーのアイコン画像と枠を描画する
    private void drawImageAndFrame(
    		Graphics2D g, EgnAllPrimitive primitive, int x, int y){
		// Layerデフォルトの属性情報を取得
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(
				EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
		// ラインに付けるシンボルの種類をLayerデフォルトから取得
		String gpsWayPointDrawKind = (String)drawInfo.getParameter(
				"GPS_WAY_POINT_DRAW_KIND");
		// The icon is drawn only when the layer draw info has a "GPSWayPointIconInfo" entry;
		// otherwise only the lines appear.
		EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("GPSWayPointIconInfo");
		if(iconInfo != null){
			EgnUtilityImage ui = new EgnUtilityImage();
			ui.drawIconImageAndFrame(
					g,
					iconInfo.getIconImageFilePath(),
					x, y,
					EgnStaticDefine.COLOR_EDIT_LINE_RED
					);
		}
    }
    // すべてのGPS点をLineでつなげてdraw
	private void drawConnectLine(Graphics2D g2d){
		EgnLayer layer = EgnStaticDataBuffer.getLayer(
				EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnUtility util = new EgnUtility();
		// 前回の点の座標を初めは0でdummy設定
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		for(int segIndex = 0; segIndex < layer.getSegmentList().size();
		    segIndex++){
			EgnSegment segment 
			             = (EgnSegment)layer.getSegmentList().get(segIndex);
			ArrayList primitiveList = segment.getPrimitiveList();
			for(int primIndex = 0; primIndex < primitiveList.size();
				    primIndex++){
				EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(primIndex);
				EgnInterfaceCoordinate [] coords = 
		    			primitive.getVerCoordinates();
		    	// このプリミティブの第一点を座標値を取得
		    	int [] xy = util.inner2GraphicsInt(
		    			coords[0].getX_keido(),
		    			coords[0].getY_ido(),
		    			canvas);
		    	// The break leaves the rest of segment 0's primitives out of the chain.
		    	if(segIndex == 0){
		    		x1 = xy[0];
		    		y1 = xy[1];
		    		break;
		    	}
		    	x2 = xy[0];
		    	y2 = xy[1];
	            g2d.drawLine(x1, y1, x2, y2);
	            x1 = x2;
	            y1 = y2;
			}
		}
	}
	
}
