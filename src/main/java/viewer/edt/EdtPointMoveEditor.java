/*
 * Moves a whole selected segment on the current layer by dragging with the left button. A left
 * click converts every vertex of the layer's segments to screen pixels and keeps the last one
 * within 10 pixels, storing its segment, index and a deep copy for undo. A following left press
 * hides the segment, switches to the hand cursor and attaches the drag listener, which records the
 * pixel offset from the press point. drawZukei draws the segment's vertices shifted by that
 * offset. The release converts the offset to map units, rewrites every coordinate of the segment,
 * makes it visible again and registers the copy as an undo entry.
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
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 点の移動エディタ
 */
public class EdtPointMoveEditor extends EdtAbstractZukeiEditor {
	/**
	 * Panel that gets the click listener in the constructor and, on a press, the drag listener.
	 */
	private EgnAbstractDrawPanel canvas;

	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Attached only between a left press on a selected segment and the release.
	 */
	private MotionAdapter mouseMotion = new MotionAdapter();

	// マウスダウンの位置を保管
	private int moveStartX = 0;
	/**
	 * Screen position of the left press; both are -1 after a release or reset.
	 */
	private int moveStartY = 0;

	// 移動距離
	private int movedX = 0;
	/**
	 * Pixel offset from the press point; it is added to every drawn vertex, converted to map units
	 * on release, and zero when not dragging.
	 */
	private int movedY = 0;

	// 編集中のセグメント
	private EgnSegment originalSegment = new EgnSegment();
	/**
	 * originalSegment is the deep copy taken at selection and is what the undo entry records;
	 * targetSegment is the live segment whose coordinates get rewritten.
	 */
	private EgnSegment targetSegment = null;
	/**
	 * Index of the selected segment in the layer's list. mouseReleased does not reset it, so the
	 * undo entry can still use it after targetSegment is cleared.
	 */
	private int targetSegIndex = 0;

	// ====================================
	// コンストラクタ
	// ====================================
	public EdtPointMoveEditor(EgnAbstractDrawPanel can) {
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * リスナー削除
	 */
	public void removeListener(){
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}

	/**
	  * Mouse Click Only
	  * 
	  */
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Clears the selection and drag state; -1 marks that there is no index and no press
		 * position.
		 */
		private void allReset() {
			targetSegment = null;
			targetSegIndex = -1;
			originalSegment = null;

			movedX = 0;
			movedY = 0;

			moveStartX = -1;
			moveStartY = -1;
		}

		public void mousePressed(MouseEvent me) {
			// A press before any segment is selected does nothing; the click that follows it does
			// the selection.
			if (targetSegment == null) {
				return;
			}

			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1) {
				return;
			}

			// マウスのクリック地点を認識
			moveStartX = me.getX();
			moveStartY = me.getY();

			// Marks the live segment not visible while drawZukei draws it at the offset position;
			// visibility is turned back on at release.
			targetSegment.setVisible(false);

			EgnUtility util = new EgnUtility();
			util.setUtilHandCursor(null);
			canvas.addMouseMotionListener(mouseMotion);
		}

		public void mouseReleased(MouseEvent me) {
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1) {
				return;
			}
			// Without a selection, the release only detaches the drag listener.
			if (targetSegment == null) {
				canvas.removeMouseMotionListener(mouseMotion);
				return;
			}

			// This local shadows the field, so the rest of this method calls the panel returned by
			// EgnStaticDrawParameter.
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			// マウスで移動した距離を取得
			EgnUtility util = new EgnUtility();

			// Converts the pixel offset to map units; xy[0] is added to Y_ido and xy[1] to
			// X_keido.
			double[] xy = util.convGraphicMove2Inner(canvas,movedX,movedY);

			// 座標の変換
			ArrayList primitiveList = targetSegment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();
			while (pit.hasNext()) {
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				// New coordinate objects are built and set on the primitive instead of changing
				// the existing ones.
				EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];

				for (int i = 0; i < coords.length; i++) {
					entryCoords[i] = new EgnCoordinate();
					entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);	//緯度
					entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);	//経度
				}
				primitive.setCoordinates(entryCoords);
			}

			targetSegment.setVisible(true);

			// targetSegment is cleared before the undo entry is built; the entry uses
			// targetSegIndex and originalSegment instead.
			targetSegment = null;
			movedX = 0;
			movedY = 0;

			moveStartX = -1;
			moveStartY = -1;

			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			util.setUtilDefaultCursor(null);

			canvas.removeMouseMotionListener(mouseMotion);
			canvas.repaint();

			// DO
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT,
						   layerIndex,
						   targetSegIndex,
						   originalSegment,
						   EgnDo.CMD_MODIFY);
			EgnDoUndoManager._doEntry(dodo);
		}

		/**
		 * AWT sends this after a press and release at the same spot, and every left click runs a
		 * new search, even straight after a move.
		 */
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) {
				return;
			}

			// A right click drops the selection and any drag state.
			if (btn == MouseEvent.BUTTON3) {
				allReset();
				canvas.repaint();
			}

			if (btn == MouseEvent.BUTTON1) {

				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

				ArrayList segmentList = layerInfo.getSegmentList();

				EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

				EgnUtility util = new EgnUtility();

				// クリック位置から±10ピクセル以内の点を検索
				int cnt = 0;
				int maxIndex = -1;
				Iterator sit = segmentList.iterator();
				while (sit.hasNext()) {
					EgnSegment segment = (EgnSegment)sit.next();

					ArrayList primitiveList = segment.getPrimitiveList();
					Iterator pit = primitiveList.iterator();
					while (pit.hasNext()) {
						EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

						for (int k = 0; k < coords.length; k++) {
							Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
							int x = (int)point.getX();
							int y = (int)point.getY();
							// Strict ±10-pixel box: a click at (100,100) picks a point at (91,109)
							// but not one at (90,100). Each match overwrites maxIndex, so the last
							// segment in list order with a point in range wins.
							if ((x > me.getX() - 10 && x < me.getX() + 10) && (y > me.getY() - 10 && y < me.getY() + 10)) {
								maxIndex = cnt;
							}
						}
					}
					// cnt advances once per segment, so it stays equal to the segment's index in
					// segmentList.
					cnt++;
				}

				if (maxIndex > -1) {

					targetSegIndex = maxIndex;
					targetSegment = (EgnSegment)segmentList.get(maxIndex);
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// Deep copy taken before any move, so the undo entry holds the shape as it was
					// before the move.
					originalSegment = (EgnSegment)utilutil.deepCopy((EgnSegment)segmentList.get(maxIndex));
					// マウスのクリック処理
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					canvas.repaint();
				} else {
					// A click away from every point clears any earlier selection.
					allReset();
				}
			}
		}
	}

	class MotionAdapter extends MouseMotionAdapter {
		public void mouseDragged(MouseEvent me) {
			// マウスを移動したことを認識する
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;
			canvas.repaint();
		}
	}

	//描画関数
	public void drawZukei(Graphics2D g) {
		if (targetSegment == null)
			return;

		ArrayList primitiveList = targetSegment.getPrimitiveList();

		EgnAllPrimitive primitive = null;
		Iterator pit = primitiveList.iterator();
		while (pit.hasNext()) {
			primitive = (EgnAllPrimitive)pit.next();
			drawPrimitive(g,primitive);
		}
	}

	/**
	 * Converts each vertex to screen pixels, then shifts it by the drag offset before drawing:
	 * with offset (30,-10), a vertex at (200,150) is drawn at (230,140).
	 */
	public void drawPrimitive(Graphics2D g,EgnAllPrimitive prim) {
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];

		Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(1.0F);
		g2d.setStroke(widthStroke);

		EgnUtility util = new EgnUtility();
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			intX[i] = (int)point.getX();
			intY[i] = (int)point.getY();
		}

		for (int i = 0; i < coords.length; i++) {
			intX[i] = intX[i] + movedX;
			intY[i] = intY[i] + movedY;
			drawImageAndFrame(g,prim,intX[i],intY[i]);
		}

	}

	//アイコンイメージの描画
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y){
		//オブジェクトが所属するレイヤ情報取得
		EgnLayer layerInfo           = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnLayerDrawInfo drawInfo    = layerInfo.getLayerDrawInfo();
		// If the current layer has no PointIconInfo, nothing is drawn for the point.
		EgnParaIconInfo iconInfo     =(EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");

		//アイコン情報がある場合
		if(iconInfo!=null){
			EgnUtilityImage ui           = new EgnUtilityImage();
			//レイヤ指定の場合
			int yusen = iconInfo.getIconYusen();
			// Layer priority uses the layer's icon. Individual priority follows the primitive's
			// PointIconInfoOne priority, or uses the layer icon if the primitive has none. Any
			// other value draws nothing.
			switch(yusen){
				//レイヤ優先
				case(EgnParaIconInfo.ICON_YUSEN_LAYER):
					ui.drawIconImageAndFrame(g,iconInfo.getIconImageFilePath(),x,y,EgnStaticDefine.COLOR_EDIT_LINE_RED);
					break;
				//個別優先
				case(EgnParaIconInfo.ICON_YUSEN_KOBETU):
					EgnParaIconInfo iconInfoOne =(EgnParaIconInfo)primitive.getParameter("PointIconInfoOne");
					if(iconInfoOne!=null)
					{
						//優先順位に準じて描画
						switch(iconInfoOne.getIconYusen()){
							//レイヤ優先
							case(EgnParaIconInfo.ICON_YUSEN_LAYER):
								ui.drawIconImageAndFrame(g,iconInfo.getIconImageFilePath(),x,y,EgnStaticDefine.COLOR_EDIT_LINE_RED);
								break;
							//個別優先
							case(EgnParaIconInfo.ICON_YUSEN_KOBETU):
								ui.drawIconImageAndFrame(g,iconInfoOne.getIconImageFilePath(),x,y,EgnStaticDefine.COLOR_EDIT_LINE_RED);
								break;
						}
					}
					else{
						//レイヤ優先
						ui.drawIconImageAndFrame(g,iconInfo.getIconImageFilePath(),x,y,EgnStaticDefine.COLOR_EDIT_LINE_RED);
					}
					break;
				}
		}
	}
}
