/*
 * Deletes one whole GPS track segment from the current layer when the user clicks near any of its
 * points. The constructor attaches a mouse listener to the canvas. A left click scans every vertex
 * of every segment, and the segment owning a nearby vertex becomes targetSegment, which drawZukei
 * highlights point by point. searchAndDelete then asks for confirmation, removes the segment
 * record and registers an undo entry holding a deep copy of the segment and its index, after which
 * the highlight is cleared. The listener stays attached until removeListener is called.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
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
 ***********************************************************************<br>
 * GPS軌跡点削除エディタクラス<br>
 ***********************************************************************<br>
 */
public class EdtGPSTrkDeleteEditor extends EdtAbstractZukeiEditor {

	/** 対象キャンバス */
	private EgnAbstractDrawPanel canvas;

	// マウスアダプタ
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();

	/**
	 * Deep copy of the most recently deleted segment, passed to the undo entry.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	/**
	 * Segment currently highlighted by drawZukei; null means nothing is drawn.
	 */
	private EgnSegment targetSegment = new EgnSegment();
	/**
	 * List index of the deleted segment, stored in the undo entry.
	 */
	private int targetSegIndex = 0;

	/**
	 *******************************************************************************
	 * 本クラスのコンストラクタ
	 *******************************************************************************
	 *
	 * @param can			対象キャンバスクラス
	 */
	public EdtGPSTrkDeleteEditor(EgnAbstractDrawPanel can) {
		this.canvas = can;
		// The listener is registered here, so the editor reacts to clicks from construction until
		// removeListener.
		this.canvas.addMouseListener(this.mouseAdapter);
	}

	/**
	 * <p>リスナ削除
	 */
	@Override
	public void removeListener() {
		this.canvas.removeMouseListener(this.mouseAdapter);
	}

	/**
	 *******************************************************************************
	 * マウスリスナー<br>
	 *******************************************************************************
	 */
	class MouseEventAdapter extends MouseAdapter {

        /**
         * Presses are ignored; selection happens only on a completed click.
         */
        @Override
        public void mousePressed(MouseEvent me) {
        }
        
		/**
		 * <p>マウスクリック
		 *
		 * @param me
		 */
		@Override
		public void mouseClicked(MouseEvent me) {

			int btn = me.getButton();

			// Only the left button selects; other buttons return at once and leave any highlight
			// untouched.
			if (btn != MouseEvent.BUTTON1) return;

			EgnLayer layerInfo =
					EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();

			// 描画パネルを取得
			EgnAbstractDrawPanel canvas= EgnStaticDrawParameter.getDrawPanel();

			EgnUtility util = new EgnUtility();
			// Stays -1 when no vertex lies near the click.
			int maxIndex = -1;

			// セグメント数分繰り返す
			for (int i = 0; i < segmentList.size(); i++) {
				// セグメントを取得
				EgnSegment segment = (EgnSegment) segmentList.get(i);
				// プリミティブリストを取得
				ArrayList primitiveList = segment.getPrimitiveList();
				// プリミティブリスト数分繰り返す
				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					// プリミティブを取得
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					// 座標列を取得
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// 各点について
					for (int k = 0; k < coords.length; k++) {
						// ローカル座標に変換
						Point point =
							util.inner2Graphics(coords[k].getX_keido(),
									coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						int x = (int) point.getX();
						int y = (int) point.getY();

						// The strict comparisons give a hit box of 9 pixels either way. For a
						// click at (200, 150), a vertex at (209, 141) hits, but one at (210, 150)
						// does not.
						if (x > me.getX() - 10 && x < me.getX() + 10) {
							if (y > me.getY() - 10 && y < me.getY() + 10) {
								// The scan does not stop on a hit, so when several segments have a
								// point near the click, the one latest in the list wins.
								maxIndex = i;
								EdtGPSTrkDeleteEditor.this.targetSegment = segment;
							}
						}
					}
				}
			}

			if (maxIndex > -1) {
				// The edit flag is set and a repaint requested before the dialog opens, so the
				// target can be highlighted while the user decides. Inside this method, canvas is
				// the local panel from EgnStaticDrawParameter, not the field.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				canvas.repaint();
				searchAndDelete(layerInfo, maxIndex, targetSegment);
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
				// Clearing the target after the dialog removes the highlight whether or not the
				// user confirmed.
				targetSegment = null;
				canvas.repaint();
			} else {
				// A miss also clears any earlier highlight.
				targetSegment = null;
			}
		}
	}

	/**
	 *******************************************************************************
	 * 確認後、指定されたセグメントを削除<br>
	 *******************************************************************************
	 *
	 */
	private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment) {

			// 削除確認ダイアログを表示する。
			DialogAttDispOneDeleteConfirm confirm =
				new DialogAttDispOneDeleteConfirm(
						EgnStaticDrawParameter.getJFrame(),
								"削除（レイヤ名：" + layerInfo.getLayerName() +"）",
							segIndex);
			// Only STATUS_YES (OK) deletes. Any other result leaves the layer unchanged.
			int result = confirm.getResult();
			// OKの場合
			if (result == DialogAttDispOneDeleteConfirm.STATUS_YES) {
				EgnUtility util = new EgnUtility();
				// Deletion happens only after confirmation. The copy below is taken from the
				// segment reference passed in, not read back from the layer.
				util.deleteSegmentRecord(layerInfo,segIndex);

				// The index and the deep copy are handed to the undo entry, which records kind,
				// layer index, segment index, segment and the delete command.
				this.targetSegIndex = segIndex;
				//削除前のセグメント(=削除した線)を保持
				this.originalSegment = (EgnSegment) new EgnUtilityUtility().deepCopy(segment);

				//**************************************************
				// Undo登録を行う。
				//**************************************************
				// DO
				EgnDo doItem = new EgnDo();
				// The layer index is read again from the current layer rather than taken from
				// layerInfo, so it matches the scanned layer only if the current layer did not
				// change while the dialog was open.
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				doItem.setObject(EgnDo.KIND_SEGMENT,
									layerIndex,
									this.targetSegIndex,
									this.originalSegment,
									EgnDo.CMD_DELETE);
				// Undo/Doエントリ
				EgnDoUndoManager._doEntry(doItem);
			}
	}

	/**
	 * <p>図形描画
	 *
	 * @param g2d
	 */
	@Override
	public void drawZukei(Graphics2D g2d){

		// Nothing is drawn until a click has found a target.
		if (this.targetSegment == null) return;

		// Antialiasing stays switched on for this Graphics2D after the method returns.
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

			ArrayList primitiveList = this.targetSegment.getPrimitiveList();
			EgnUtility util = new EgnUtility();

			for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
				EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				int[] intX = new int[coords.length];
				int[] intY = new int[coords.length];

				for (int i = 0; i < coords.length; i++) {
					// Each vertex is converted to canvas pixels for the current view and drawn in
					// place, with no offset.
					Point point =
						util.inner2Graphics(coords[i].getX_keido(),
								coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());

					intX[i] = (int) point.getX();
					intY[i] = (int) point.getY();
					// 点アイコン描画
					drawImageAndFrame(g2d, primitive, intX[i], intY[i]);
				}
			}
	}

	/**
	 * ポイントイメージ描画
	 *
	 * @param g		Graphics2D
	 * @param primitive			GPS点クラス
	 */
	private void drawImageAndFrame(Graphics2D g,
			EgnAllPrimitive primitive, int x, int y) {

		// 現在のレイヤを取得
		EgnLayer layerInfo =
			EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		// 描画情報を取得
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();

		// アイコンの描画種別を取得
		String gpsTrkPointDrawKind =
				(String) drawInfo.getParameter("GPS_TRK_POINT_DRAW_KIND");

		// 軌跡点の円描画
		if ("CircleMark".equals(gpsTrkPointDrawKind)) {
			// "CircleMark" fills an 18-pixel disc centred on (x, y), then outlines a 10-pixel
			// circle inside it with a 1-pixel stroke, both in the same color.
			Graphics2D g2d = g;
			BasicStroke ws = new BasicStroke(2.0f);
			g2d.setStroke(ws);

			// 一周黄丁色の線で描画
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
			ws = new BasicStroke(1.0f);
			g2d.setStroke(ws);
			// 一周黄丁色の線で描画
			g2d.fillArc(x - 9, y - 9, 18, 18, 0, 360);
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
			g2d.drawArc(x - 5, y - 5, 10, 10, 0, 360);
		}

		// 軌跡点のアイコン描画
		if ("IconImage".equals(gpsTrkPointDrawKind)) {
			// 描画種類を取得
			EgnParaIconInfo iconInfo =
				(EgnParaIconInfo) drawInfo.getParameter("GPSTrkPointIconInfo");
			// When the layer has no icon info, IconImage draws nothing.
			if (iconInfo != null) {
				//アイコン描画
				EgnUtilityImage ui = new EgnUtilityImage();
				ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y,
						EgnStaticDefine.COLOR_EDIT_LINE_RED);
			}
		}

		// 軌跡点の描画なし。
		if ("Non".equals(gpsTrkPointDrawKind)) {
			// "Non", null and any other value all leave the point undrawn.
			return;
		}
	}
}
