/*
 * Lets the user move one GPS track segment of the current layer by dragging it. A left click picks
 * the segment with the vertex nearest the click, keeps its index and a deep copy, and turns on
 * edit mode. A following left press hides the segment and starts tracking drags in movedX and
 * movedY, which drawZukei uses to draw a shifted preview. The left release converts the drag into
 * inner coordinates, moves every vertex, writes coordinates to the DB record, registers an undo
 * entry and clears the selection. Press and release do nothing until a click has picked a segment,
 * and a right click resets at any time.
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
 * 対象GPS軌跡の移動を行う。
 */
public class EdtGPSTrkMoveEditor extends EdtAbstractZukeiEditor {

	/** 描画対象のキャンバス */
	private EgnAbstractDrawPanel canvas;

	/** マウスリスナ */
	private MouseEventAdapter 	mouseAdapter = new MouseEventAdapter();

	/** マウスモーションリスナ */
	private MotionAdapter mouseMotion = new MotionAdapter();

	/** マウスのPRESS座標X */
	private int moveStartX = 0;

	/** マウスのPRESS座標Y */
	private int moveStartY = 0;

	/** マウスの移動量X */
	private int	movedX = 0;

	/** マウスの移動量Y */
	private int movedY = 0;

	/** 編集前の対象GPSセグメント */
	private EgnSegment originalSegment = new EgnSegment();

	/** 処理対象のGPS軌跡セグメント */
	private int	targetSegIndex = -1;

	/**
	 * コンストラクタ
	 */
	public EdtGPSTrkMoveEditor(EgnAbstractDrawPanel can){
		// Only the click and press listener is registered here; the motion listener is added on a
		// left press of a picked segment, so drags are tracked only while a segment is being
		// moved.
		canvas = can;
		this.canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * リスナを削除する。
	 */
	public void removeListener(){
		// Both listeners are removed, because the motion listener may still be attached if a drag
		// was under way.
		this.canvas.removeMouseListener(mouseAdapter);
		this.canvas.removeMouseMotionListener(mouseMotion);
	}

	/**
	 * マウスイベント定義のクラス
	 */
	class MouseEventAdapter extends MouseAdapter{

		/** 関連データを初期化する。 */
		private void allReset(){
			// Visibility is restored before targetSegIndex is cleared, because getTargetSegment
			// looks the segment up by that index.
			canvas.removeMouseMotionListener(mouseMotion);
			if(targetSegIndex != -1){
				getTargetSegment().setVisible(true);	// 対象のシェイプの描画を戻す。
			}
			targetSegIndex   = -1;
			originalSegment = null;
			movedX   = 0;
			movedY   = 0;
			moveStartX = -1;
			moveStartY = -1;
		}
		/**
		 * マウスがCLICKされた場合に呼び出される。
		 * @param e マウスイベント
		 */
		public void mouseClicked(MouseEvent e){
			int btn = e.getButton();
			// A middle click leaves every piece of state as it is.
			if(btn == MouseEvent.BUTTON2){	// 中央ボタンが押された場合・・・・何もしない
				return;	// メソッドここまで
			}
			// 右クリックの場合は、いかなる場合も処理をリセットする。
			if(btn == MouseEvent.BUTTON3){
				// There is no return after the reset, but the left-button branch below cannot
				// match a right click.
				allReset();
				canvas.repaint();
			}
			if(btn == MouseEvent.BUTTON1){
				// マウスが左ボタンでクリックされた場合は、クリックされたGPS軌跡セグメントを検出する。
				moveStartX = e.getX();
				moveStartY = e.getY();
				movedX = 0;
				movedY = 0;
				// The nearest segment is judged in screen pixels over all vertices; -1 comes back
				// only when no vertex is closer than the search bound, for example when the layer
				// has no segments.
				targetSegIndex = searchSegment(moveStartX, moveStartY);	// セグメントを検索して取得する。
				if(targetSegIndex == -1){	// 移動対象のセグメントが無ければ、ここで処理終了する。
					System.out.println("EdtGPSTrkMoveEditor: mouseClicked() ******************************* targetSegIndex -1 targetSegIndex");
					allReset();
					return;
				}
				EgnLayer layerInfo     = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList = layerInfo.getSegmentList();
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// The copy is taken before anything is moved, because the release step changes the
				// live segment in place and the undo entry needs its state before the edit.
				originalSegment = (EgnSegment)utilutil.deepCopy((EgnSegment)segmentList.get(targetSegIndex));
				// 編集モードに移行させる。
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				canvas.repaint();
			}
		}
		/**
		 * マウスがPRESSされた場合に呼び出される。
		 * @param e マウスイベント
		 */
		public void mousePressed(MouseEvent e){
			// 実行モードに適合するかチェックする。
			if(targetSegIndex == -1){	// 描画を移動したいセグメントが未選択の場合
				return;	// メソッドここまで
			}
			int btn = e.getButton();
			// マウス左ボタンでの処理にのみ対応する。
			if(btn != MouseEvent.BUTTON1){
				return;	// メソッドここまで
			}
			moveStartX = e.getX();
			moveStartY = e.getY();
			// The segment is hidden so the canvas does not draw it at its old place while
			// drawZukei draws the moved preview.
			getTargetSegment().setVisible(false);	// 対象のシェイプは描画しない。
			// マウスカーソルを指ツールにする。
			EgnUtility util = new EgnUtility();
			util.setUtilHandCursor(null);
			// マウスドラッグリスナを追加する。
			canvas.addMouseMotionListener(mouseMotion);
			canvas.repaint();
		}
		/**
		 * マウスがRELEASEDされた場合に呼び出される。
		 * @param e マウスイベント
		 */
		public void mouseReleased(MouseEvent e){
			// A press, drag and release without a preceding click has no effect.
			if(targetSegIndex == -1){	// 描画を移動したいセグメントが未選択の場合
				return;	// メソッドここまで
			}
			// 実行モードに適合するかチェックする。
			int btn = e.getButton();
			// マウス左ボタンでの処理にのみ対応する。
			if(btn == MouseEvent.BUTTON1){
				;	// 以下の処理を実行
			} else{
				return;	// メソッドここまで
			}
			// 画面上の移動量を内部座標系の移動量に変換し、セグメントのプリミティブ群の座標に反映させる。
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();
			// xy[0] is added to latitude and xy[1] to longitude. For example, if the conversion
			// gives {0.001, -0.002}, a vertex at latitude 35.0 and longitude 139.0 ends at 35.001
			// and 138.998.
			double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);
			EgnSegment segment = getTargetSegment();
			ArrayList primitiveList = segment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
				// 移動前の座標配列
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				// New coordinate objects are built and the primitive's array is swapped for them
				// through setCoordinates, so the old coordinate objects are not changed.
				EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
				for(int i=0; i < coords.length; i++){
					entryCoords[i] = new EgnCoordinate();
					entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
					entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
				}
				primitive.setCoordinates(entryCoords);	// 移動後のコピーを設定する。
			}
			// ＤＢレコードに緯度、経度の座標情報を設定する。
			EgnShapeDBRecord dbrec = segment.getDBRecord();
			// The segment is made visible again only after its coordinates have been replaced, so
			// the next repaint draws it at the new place.
			updateIdoKeido(primitiveList, dbrec);
			segment.setVisible(true);	// 対象のシェイプの描画を戻す。
			// 各種変数を初期化する。
			movedX   = 0;
			movedY   = 0;
			moveStartX = -1;
			moveStartY = -1;
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);	// 編集モードを解除する。
			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);	// マウスのモーションイベントを解除する。
			canvas.repaint();
			EgnDo dodo = new EgnDo();
			int layerIndex  = EgnStaticDataBuffer.getCurrentLayerIndex();
			// 編集前のセグメントのコピーを UNDO 対象とする。
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
			EgnDoUndoManager._doEntry(dodo);
			// Clearing the index ends the move, so moving the segment again needs a new left
			// click.
			targetSegIndex = -1;
		}
		// プリミティブ構成座標群をＤＢレコードの緯度、経度フィールドに取り込む
		private void updateIdoKeido(ArrayList primitiveList, EgnShapeDBRecord dbrec){
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// プリミティブの座標をＤＢレコードにも反映させる。
			Iterator primIt = primitiveList.iterator();
			while(primIt.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive) primIt.next();
				// 座標配列
				EgnInterfaceCoordinate[] coords = primitive.getOriginalVerCoordinates();
				for(int i=0; i < coords.length; i++){
					double y_ido  = coords[i].getY_ido();
					double x_keido = coords[i].getX_keido();
					String ido   = utilutil.floatFormating4s5n(y_ido, 6, false);
					String keido  = utilutil.floatFormating4s5n(x_keido, 6, false);
					// Fields "1" and "2" are overwritten for every vertex, so after the loops they
					// hold the last vertex of the last primitive.
					dbrec.setFieldData(Integer.toString(1), ido);
					dbrec.setFieldData(Integer.toString(2), keido);
				}
			}
		}
	}
	/**
	 * 一時移動中のGPSセグメントを取得する。
	 */
	private EgnSegment getTargetSegment(){
		// The index is resolved against the layer that is current at the time of each call.
		// targetSegIndex must be a valid index, so callers check it against -1 first.
		EgnLayer layerInfo     = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		ArrayList segmentList = layerInfo.getSegmentList();
		return (EgnSegment)segmentList.get(targetSegIndex);
	}

	/**
	 * 指定の座標に近い順に同一レイヤのGPS軌跡セグメントを検索し、
	 * 一番近いGPS軌跡セグメントの配列インデックスを取得する。
	 * 見つからなかった場合は-1となる。
	 */
	private int searchSegment(int pressX, int pressY){
		EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnUtility util = new EgnUtility();
		// The starting bound of 99999 pixels is the largest distance that can still select a
		// segment.
		int minKyori = 99999;	// 探索で得られた最短距離
		int target = -1;
		for(int segIndex = 0; segIndex < layer.getSegmentList().size(); segIndex++){
			EgnSegment segment = (EgnSegment)layer.getSegmentList().get(segIndex);
			ArrayList primitiveList = segment.getPrimitiveList();
			Iterator primIt = primitiveList.iterator();
			while(primIt.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive) primIt.next();
				// 比較のための座標配列
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				for(int k=0; k < coords.length; k++){	// プリミティブの構成点を一つずつ CLICK 点と比較する。
					// Each vertex is converted from inner longitude and latitude to pixels on this
					// editor's canvas, so distances are compared in screen units.
					int[] xy = util.inner2GraphicsInt(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
					int kyori = util.getTargetLength(pressX, pressY, xy[0], xy[1]);
					// The strict comparison keeps the earlier segment on a tie. If segments 0 and
					// 3 both have a vertex 12 pixels away, 0 is chosen.
					if(kyori < minKyori){
						minKyori = kyori;	// 最短距離を更新する。
						target = segIndex;
					}
				}
			}
		}
		System.out.println("EdtGPSTrkMoveEditor: searchSegment() ******************************* target = " + target);
		return target;
	}

	/**
	 * マウスモーション定義のクラス
	 */
	class MotionAdapter extends MouseMotionAdapter{
		public void mouseDragged(MouseEvent e){
			// The offset is measured from the press point, not from the last event. A press at
			// (100, 50) and a drag to (130, 40) give movedX 30 and movedY -10.
			movedX = e.getX() - moveStartX;
			movedY = e.getY() - moveStartY;
			canvas.repaint();
		}
	}
	/**
	 * 対象のGPS軌跡セグメントを移動用に描画する。
	 */
	public void drawZukei(Graphics2D g) {
		// Repaints can arrive before a click picks a segment or after a release clears it, so this
		// case simply draws nothing.
		if(targetSegIndex == -1){	// 処理対象のセグメントが未選択の場合
			System.out.println("EdtGPSTrkMoveEditor: drawZukei() ******************************* targetSegIndex is -1");
			return;
		}
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// 線の太さを１．０に設定する。
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		// 編集線の色は黒色に設定する。それに透過度を設定する。
		g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_LINE2);	// 編集用線の色
		// Only the picked segment is previewed. Its own visibility flag was turned off on press,
		// so it is not drawn twice.
		ArrayList primitiveList = getTargetSegment().getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
			drawPrimitive(g, primitive);
		}
	}
	/**
	 * プリミティブの描画を行う。
	 * @param g Graphics2D
	 * @param prim プリミティブ
	 */
	public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim){
		// Vertices are converted to pixels through the shared draw panel, and the drag offset is
		// added afterwards in screen space.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int intX[] = new int[coords.length];
		int intY[] = new int[coords.length];
		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		EgnUtility util = new EgnUtility();
		for(int i=0; i < coords.length; i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),
											EgnStaticDrawParameter.getDrawPanel());
		    intX[i] = (int)point.getX();
		    intY[i] = (int)point.getY();
		}
		for (int i = 0; i < coords.length; i++) {
			intX[i] = intX[i] + movedX;
			intY[i] = intY[i] + movedY;
			// A marker is drawn at each shifted vertex, and then the connecting lines are drawn
			// from that same point.
			drawImageAndFrame(g, prim, intX[i], intY[i]);
			//
			// 前後のGPS軌跡セグメントとつなぐ線を表示する
			//
			EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			BasicStroke widthStroke = new BasicStroke(1.0f);
			g2d.setStroke(widthStroke);
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_LINE2);
			// 先頭のセグメントでなければ、前のセグメントの始点に接続する軌跡を表示する。
			if(targetSegIndex != 0){
				EgnSegment segment1 = (EgnSegment)layer.getSegmentList().get(targetSegIndex - 1);
				EgnAllPrimitive primitive1 = (EgnAllPrimitive) segment1.getPrimitiveList().get(0);
				EgnInterfaceCoordinate[] coords1 = primitive1.getVerCoordinates();
				int[] xy1 = util.inner2GraphicsInt(coords1[0].getX_keido(), coords1[0].getY_ido(), canvas);
				g2d.drawLine(intX[i], intY[i], xy1[0], xy1[1]);
			}
			// 最後尾のセグメントでなければ、次のセグメントの始点に接続する軌跡を表示する。
			if(targetSegIndex < layer.getSegmentList().size() -1){
				EgnSegment segment2 = (EgnSegment)layer.getSegmentList().get(targetSegIndex + 1);
				EgnAllPrimitive primitive2 = (EgnAllPrimitive) segment2.getPrimitiveList().get(0);
				EgnInterfaceCoordinate[] coords2 = primitive2.getVerCoordinates();
				int[] xy2 = util.inner2GraphicsInt(coords2[0].getX_keido(), coords2[0].getY_ido(), canvas);
				g2d.drawLine(intX[i], intY[i], xy2[0], xy2[1]);
			}
		}
	}
	/**
	 * ＧＰＳ軌跡上の各点の描画（アイコン、周囲の枠）を行う
	 */
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y){
		Graphics2D g2d =  null;
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();
		// The layer's draw parameter chooses the marker style. Only "CircleMark" and "IconImage"
		// draw anything; "Non" or any other value draws no marker.
		String gpsTrkPointDrawKind = (String)drawInfo.getParameter("GPS_TRK_POINT_DRAW_KIND");
		if("CircleMark".equals(gpsTrkPointDrawKind)){
			g2d = g;
			BasicStroke ws = new BasicStroke(2.0f);
			g2d.setStroke(ws);
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
			ws = new BasicStroke(1.0f);
			g2d.setStroke(ws);
			// 塗りつぶしの円を描く
			g2d.fillArc(x-9, y-9, 18,18, 0, 360);
			// 内側の枠線を描く
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
			g2d.drawArc(x-5, y-5, 10, 10, 0, 360);
		}
		if("IconImage".equals(gpsTrkPointDrawKind)){
			// 所定種類のアイコンを描画する。
			EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("GPSTrkPointIconInfo");
			// When no icon information is set, the vertex gets no marker, but its connecting lines
			// are still drawn by the caller.
			if(iconInfo != null){
				EgnUtilityImage ui = new EgnUtilityImage();
				ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
			}
		}
		if("Non".equals(gpsTrkPointDrawKind)){
			return;
		}
	}
}
