/*
 * Lets the user pick a segment on the current layer and edit its individual drawing attributes in
 * a dialog. A left click finds the nearest segment, stores it in targetSegment and sets the edit
 * flag, so that the repaint draws it in red through drawZukei. The click handler then calls
 * searchAndEdit, which reads the dialog's result right after constructing it. Afterwards the
 * selection and edit flag are cleared, which removes the highlight.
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

import viewer.dialog.DialogDrawAttributePolylineSegment;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * Polylineを選択して線属性を編集するエディタ
 * 
 */
public class EdtPolylineKobetuByogaEditor extends EdtAbstractZukeiEditor {

	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter;

	// ターゲットのセグメント
	private EgnSegment targetSegment;

	public EdtPolylineKobetuByogaEditor(EgnAbstractDrawPanel can) {
		mouseAdapter = new MouseEventAdapter();
		// Starts as an empty segment rather than null, so drawZukei does not return early before
		// the first click.
		targetSegment = new EgnSegment();

		// キャンバスの初期化
		canvas = can;
		// リスナの追加
		canvas.addMouseListener(mouseAdapter);

	}

	/**
	 * リスナを削除する。
	 */
	public void removeListener() {
		// Listenerの削除
		canvas.removeMouseListener(mouseAdapter);
	}

	/**
	 * マウスボタンイベントを処理するクラス
	 */
	class MouseEventAdapter extends MouseAdapter {
		// 押す
		public void mousePressed(MouseEvent me) {
		}

		// 左ボタンクリックでセグメントを選択し、描画属性を編集する。
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			// Only the left button selects; other buttons are ignored.
			if (btn != MouseEvent.BUTTON1) {
				return;
			}

			// 選択集合の構築
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList<EgnSegment> segmentList = layerInfo.getSegmentList();

			EgnUtility util = new EgnUtility();
			int segIndex = util.saikinboSearch(segmentList, me);
			// saikinboSearch returns -1 when no segment is near the click.
			if (segIndex != -1) {
				EgnSegment segment = segmentList.get(segIndex);
				// The edit flag and target are set and repainted before the dialog opens, so the
				// highlighted segment is visible while attributes are edited.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				// drawZukeiメソッドより赤線で描画される、targetSegmentからPrimitiveListを
				// 検索してRed線で表示
				canvas.repaint();
				// ターゲットセグメントに登録
				targetSegment = segment;
				canvas.repaint();
				// 線属性設定ダイアログ表示＆イベント検知
				searchAndEdit(layerInfo, segIndex, segment);
				// After the dialog returns, the target is cleared and the flag reset, so the
				// following repaints drop the red highlight.
				targetSegment = null;
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
				canvas.repaint();
				canvas.repaint();
				return;
			}
			targetSegment = null;
		}
	}

	/**
	 * デフォルトを設定したり、個別に設定したりの処理
	 * 
	 * @param segment
	 *            EgnSegmentインスタンス。
	 * **/
	private void searchAndEdit(EgnLayer layerInfo, int segIndex, EgnSegment segment) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The dialog works on the value returned by deepCopy, not on the layer's own draw-info
		// object.
		EgnLayerDrawInfo drawInfo = (EgnLayerDrawInfo) utilutil.deepCopy(layerInfo.getLayerDrawInfo());
		DialogDrawAttributePolylineSegment dialog = new DialogDrawAttributePolylineSegment(
				EgnStaticDrawParameter.getJFrame(), segIndex, segment, drawInfo, "個別描画属性の編集", null);

		// On CANCEL nothing is written, so the segment keeps its current draw info.
		if (dialog.getResult() == DialogDrawAttributePolylineSegment.CANCEL) {
		}
		if (dialog.getResult() == DialogDrawAttributePolylineSegment.ENTRY) {

			// Choosing the layer setting stores null on the segment instead of a draw-info object;
			// otherwise the dialog's draw info is stored.
			if (dialog.isLayerSelected() == true) {
				// レイヤ色を選択された場合
				segment.setDrawInfo(null);
			} else {
				segment.setDrawInfo(dialog.getDrawDrawInfo());
			}
		}
	}

	/**
	 * ターゲットセグメントの各頂点、および次の頂点までを表す、キャンバス上の直線を表示する。
	 */
	public void drawZukei(Graphics2D g) {
		// ターゲットのセグメントがnullの場合はリターンする
		if (targetSegment == null) {
			return;
		}

		ArrayList<EgnAllPrimitive> primitiveList = targetSegment.getPrimitiveList();

		Iterator<EgnAllPrimitive> pit = primitiveList.iterator();
		while (pit.hasNext()) {
			// Each primitive is drawn as its own red polyline of width 2, so separate primitives
			// are not joined.
			EgnAllPrimitive primitive = pit.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			int[] intX = new int[coords.length];
			int[] intY = new int[coords.length];

			// INNERから画面座標へ変換
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < coords.length; i++) {
				Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
				intX[i] = (int) point.getX();
				intY[i] = (int) point.getY();
			}

			Graphics2D g2d = g;
			BasicStroke widthStroke = new BasicStroke(2);
			g2d.setStroke(widthStroke);
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
			g2d.drawPolyline(intX, intY, intX.length);

		}
	}

}
