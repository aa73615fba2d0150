/*
 * Lets the user pick a point on the current layer with a left click, open an icon-change dialog
 * for it, and record the segment as it was before the edit for undo. The click handler converts
 * every vertex of every primitive in the layer's segments to screen pixels and keeps the last one
 * within 10 pixels of the click. For that match it remembers the segment, its index, a deep copy
 * of it and the primitive. Which dialog opens depends on whether that primitive carries its own
 * icon parameter. drawZukei draws the selected segment's vertices with icons and red frames only
 * while targetSegment is set, and a right click clears it.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogPointModifyKobetu;
import viewer.dialog.DialogPointModifyLayer;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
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
 * 点のアイコン変更エディタ
 */
public class EdtPointModifyEditor extends EdtAbstractZukeiEditor {
	/**
	 * Panel that gets the click listener in the constructor and is repainted whenever the
	 * selection changes.
	 */
	private EgnAbstractDrawPanel canvas;

	/**
	 * Registered on the panel by the constructor and taken off again by removeListener.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * While attached it only repaints on mouse moves; this class detaches it in removeListener and
	 * on a left click while searchCoords is set.
	 */
	private MotionEventAdapter motionAdapter = new MotionEventAdapter();
	
	// 検索処理中の点リスト
	private EgnInterfaceCoordinate[] searchCoords = null;

	// 編集中のセグメント
	private EgnSegment originalSegment = new EgnSegment();
	/**
	 * Segment whose vertices drawZukei highlights; while it is null nothing is drawn. It is set
	 * during the search and cleared after the dialog object is built, or on a right click.
	 */
	private EgnSegment targetSegment = null;

	// ====================================
	// コンストラクタ
	// ====================================
	public EdtPointModifyEditor(EgnAbstractDrawPanel can) {
		canvas = can;

		//add listener
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 *　リスナー削除
	 */
	public void removeListener(){
		// Without this call the panel keeps sending clicks to this editor's handler after the
		// editor is replaced.
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(motionAdapter);
	}

	/*
	 * ファイル名ゲッター
	 */
	public String getFileName() {
		return fileName;
	}
	/*
	 * パス＋ファイル名ゲッター
	 */
	public String getPathFileName() {
		return pathFileName;
	}
	/**
	 * Both stay empty strings in this class; the getters above only return them.
	 */
	private String fileName = "";
	private String pathFileName = "";

	/**
	 * Mouse Click Only
	 *
	 */
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Handles all three buttons in one method: middle is ignored, right clears the selection,
		 * and left searches and opens the dialog.
		 */
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) {
				return; // ホイールクリックは無視
			}

			/**
			 * 終了処理
			 */
			if (me.getButton() == MouseEvent.BUTTON3) {
				// Clearing targetSegment makes the next drawZukei return without drawing anything.
				searchCoords = null;
				targetSegment = null;
				canvas.repaint();
			}

			/**
			 * 検索処理
			 */
			if (btn == MouseEvent.BUTTON1) {
				// When searchCoords is already set, the click only detaches the motion listener
				// and repaints, without a new search.
				if (searchCoords != null) {
					canvas.removeMouseMotionListener(motionAdapter);
					canvas.repaint();
				} else {
					Polygon poly = new Polygon();
					EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

					//検索されるセグメント集合
					ArrayList segmentList = layerInfo.getSegmentList();
					
					EgnAllPrimitive prim=null;

					EgnUtility util = new EgnUtility();

					// cnt counts segments in list order so that it equals the segment's index in
					// segmentList, which later goes into the undo record.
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

							// 画面上のクリックした点の付近に点が存在するか？
							for (int k = 0; k < coords.length; k++) {
								Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
								int x = (int)point.getX();
								int y = (int)point.getY();
								// Strict ±10-pixel box around the click: with a click at
								// (100,100), a point drawn at (109,95) matches and one at
								// (110,100) does not.
								if ((x > me.getX() - 10 && x < me.getX() + 10) && (y > me.getY() - 10 && y < me.getY() + 10)) {
									// targetSegment, the deep copy and prim are replaced on every
									// match, so if points of segments 0 and 2 are both in range,
									// all three describe segment 2.
									maxIndex = cnt;
									targetSegment = (EgnSegment)segmentList.get(maxIndex);
									EgnUtilityUtility utilutil = new EgnUtilityUtility();
									originalSegment = (EgnSegment)utilutil.deepCopy((EgnSegment)segmentList.get(maxIndex));//元図形更新を抑制
									prim=primitive;
								}
							}
						}
						// Incremented once per segment after its primitives, so a segment with no
						// primitives still takes up an index.
						cnt++;
					}

					// 最後に見つかった点のセグメントが編集対象
					if (maxIndex > -1) {
						// The edit flag goes on and the panel repaints, so the selected segment is
						// drawn highlighted before the dialog is built.
						EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
						canvas.repaint();
						// If the primitive has its own PointIconInfoOne parameter, the per-point
						// dialog opens; without it, the layer-level dialog handles the icon.
						EgnParaIconInfo iconInfoOne = (EgnParaIconInfo)prim.getParameter("PointIconInfoOne");
						if(iconInfoOne!=null){
							//個別のアイコン情報がある場合
							DialogPointModifyKobetu dialog = new DialogPointModifyKobetu(
									EgnStaticDrawParameter.getJFrame(),
									"アイコン変更",
									layerInfo,
									prim);
							// Once the dialog constructor returns, the highlight is removed and
							// the edit flag cleared, whatever the dialog's result.
							EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
							targetSegment = null;
							canvas.repaint();

							//変更があったらＤＯ登録
							if (dialog.getEditStatus() != DialogPointModifyKobetu.CANCEL) {
								// The undo entry stores the deep copy taken before the dialog,
								// together with the layer index and segment index, so undo can put
								// back the segment as it was.
								EgnDo dodo = new EgnDo();
								int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
								dodo.setObject(EgnDo.KIND_SEGMENT,
											   layerIndex,
											   maxIndex,
											   originalSegment,
											   EgnDo.CMD_MODIFY);
								EgnDoUndoManager._doEntry(dodo);
							}
						}else{
							// Same flow as the per-point branch, but with the layer-level dialog.
							DialogPointModifyLayer dialog = new DialogPointModifyLayer(
									EgnStaticDrawParameter.getJFrame(),
									"アイコン変更",
									layerInfo,
									prim);
							EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
							targetSegment = null;
							canvas.repaint();

							//変更があったらＤＯ登録
							if (dialog.getEditStatus() != DialogPointModifyLayer.CANCEL) {
								EgnDo dodo = new EgnDo();
								int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
								dodo.setObject(EgnDo.KIND_SEGMENT,
											   layerIndex,
											   maxIndex,
											   originalSegment,
											   EgnDo.CMD_MODIFY);
								EgnDoUndoManager._doEntry(dodo);
							}
						}

					} else {
						// No point was in range, so nothing is selected and no dialog opens.
						searchCoords = null;
					}
				}
			}
		}
	}

	/**
	 * ====================================
	 * マウス移動イベントアダプタ
	 * ====================================
	 */
	class MotionEventAdapter extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent me) {
			// Only triggers a repaint; the highlight itself is drawn by drawZukei.
			canvas.repaint();
		}
	}

	/**
	 * ====================================
	 * 描画関数
	 * ====================================
	 */
	public void drawZukei(Graphics2D g) {
		// Nothing is drawn until a left click has selected a segment.
		if (targetSegment == null)
			return;

		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(1.0F);
		g2d.setStroke(widthStroke);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
								RenderingHints.VALUE_ANTIALIAS_ON);

		ArrayList primitiveList = targetSegment.getPrimitiveList();

		EgnAllPrimitive primitive = null;
		EgnUtility util = new EgnUtility();
		//編集対象の点を赤枠付きで描画
		Iterator pit = primitiveList.iterator();
		while (pit.hasNext()) {
			primitive = (EgnAllPrimitive)pit.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			
			int[] intX = new int[coords.length];
			int[] intY = new int[coords.length];
			// 各点にアイコンと枠を描画
			for (int i = 0; i < coords.length; i++) {
				Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
				intX[i] = (int)point.getX();
				intY[i] = (int)point.getY();

				// Each vertex gets an icon and a red frame at its screen position, converted the
				// same way as in the search.
				drawImageAndFrame(g,primitive,intX[i],intY[i]);
			}
		}
	}

	/**
	 * アイコンイメージの描画
	 */
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y){

		//オブジェクトが所属するレイヤ情報取得
		EgnLayer layerInfo           = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnLayerDrawInfo drawInfo    = layerInfo.getLayerDrawInfo();
		// Icon settings are read from the current layer's draw info; if it has no PointIconInfo,
		// nothing is drawn for the point.
		EgnParaIconInfo iconInfo     =(EgnParaIconInfo)drawInfo.getParameter("PointIconInfo");

		//アイコン情報がある場合
		if(iconInfo!=null){
			EgnUtilityImage ui           = new EgnUtilityImage();
			//レイヤ指定の場合
			int yusen = iconInfo.getIconYusen();
			// Layer priority uses the layer's icon. Individual priority defers to the primitive's
			// PointIconInfoOne, whose own priority picks the layer or the individual icon, and
			// falls back to the layer icon if the primitive has none. Any other priority value
			// draws nothing.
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
