/*
 * Previews and applies a uniform scaling of one segment on the current layer. A left click picks
 * the segment nearest the pointer and registers the wheel listener; wheel steps change expand, and
 * each repaint calls drawZukei, which draws a red scaled preview with the factor and total length
 * shown. A second left click passes the current factor to dataEntry, which rewrites the segment's
 * vertices and records an undo step. A right click drops the preview without touching the data.
 * The field targetSegment is the shared state: null means nothing is selected, and both the click
 * handler and drawZukei branch on it.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * ポリラインを選択し、マウスホイールで拡大縮小するエディタ
 * 
 */
public class EdtPolylineExpandEditor extends EdtAbstractZukeiEditor {

	/**
	 * Panel that receives the listeners and supplies the inner-to-screen conversion.
	 */
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter;
	private WheelAdapter wheelAdapter;

	// 拡大率
	private double expand;

	// ターゲットのセグメント
	private EgnSegment originalSegment;
	/**
	 * Live segment object taken from the layer's list, so dataEntry edits the layer data in place.
	 */
	private EgnSegment targetSegment;
	/**
	 * Position of targetSegment in the layer's segment list; dataEntry passes it to the distance
	 * calculation and the undo record.
	 */
	private int targetSegIndex; // セグメントインデックス

	/**
	 * Only the mouse listener is added here; the wheel listener is attached only after a segment
	 * is picked, so the wheel has no effect until then.
	 */
	public EdtPolylineExpandEditor(EgnAbstractDrawPanel can) {
		mouseAdapter = new MouseEventAdapter();
		wheelAdapter = new WheelAdapter();
		expand = 1.0;
		originalSegment = new EgnSegment();
		targetSegment = null;
		targetSegIndex = 0;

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
		// Also removes the wheel listener in case a selection is still active; removing a listener
		// that was never added is ignored by AWT.
		canvas.removeMouseWheelListener(wheelAdapter);
	}

	/**
	 * マウスボタンイベントを処理するクラス
	 */
	class MouseEventAdapter extends MouseAdapter {

		/**
		 * 左ボタンクリックでセグメントを選択、または拡大を確定する。 中ボタンクリックは何もしない。 右ボタンクリックで取り消す。
		 */
		public void mouseClicked(MouseEvent me) {

			int btn = me.getButton();

			if (btn == MouseEvent.BUTTON2) {
				return;
			}

			// Cancel: dataEntry is not called, so the segment keeps its coordinates, and only the
			// preview factor is reset.
			if (btn == MouseEvent.BUTTON3) { // 右ボタンイベント処理
				// 終了
				canvas.removeMouseWheelListener(wheelAdapter);
				targetSegment = null;
				expand = 1.0;
				canvas.repaint();
				return;
			}

			if (btn != MouseEvent.BUTTON1) {
				return;
			}

			// ターゲットセグメントがあるなら、一旦データ入力する
			if (targetSegment != null) {
				// A left click anywhere commits while a selection is active; picking the next
				// segment needs another click.
				dataEntry();
				canvas.removeMouseWheelListener(wheelAdapter);
				targetSegment = null;
				expand = 1.0; // 拡大率もどす
				return;
			}

			// 選択集合の構築
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList<EgnSegment> segmentList = layerInfo.getSegmentList();
			EgnUtility util = new EgnUtility();
			// Returns the index of the nearest segment in segmentList, or -1 when none is hit.
			int segIndex = util.saikinboSearch(segmentList, me);

			if (segIndex != -1) {
				// ホイールリスナの登録
				canvas.addMouseWheelListener(wheelAdapter);

				EgnSegment segment = segmentList.get(segIndex);
				targetSegment = segment;
				targetSegIndex = segIndex;

				// テンポラリで保存
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// The value returned by deepCopy is kept as the pre-edit state and handed to EgnDo
				// as the record of the modification.
				originalSegment = (EgnSegment) utilutil.deepCopy(segment);

				// isEditFlagをtrueにして再描画
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				canvas.repaint();

				return;
			}
			// Reached only when the click hit no segment.
			targetSegment = null;
		}

	}

	/**
	 * データ入力＆Do
	 */
	private void dataEntry() {
		// Both passes use the centre of the bounding box of every vertex of every primitive. If
		// there are no vertices, the box stays at 0 and the centre is (0,0).
		double grpMinY = 0;
		double grpMinX = 0;
		double grpMaxY = 0;
		double grpMaxX = 0;
		boolean flag = false;

		ArrayList<EgnAllPrimitive> primitiveList = targetSegment.getPrimitiveList();
		Iterator<EgnAllPrimitive> pit = primitiveList.iterator();
		while (pit.hasNext()) {
			EgnAllPrimitive primitive = pit.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			// 全頂点の外接矩形を求める
			for (int i = 0; i < coords.length; i++) {
				double yy = coords[i].getY_ido();
				double xx = coords[i].getX_keido();
				// The first vertex seeds all four bounds so that the comparisons below start from
				// real data.
				if (flag == false) {
					grpMinY = yy;
					grpMinX = xx;
					grpMaxY = yy;
					grpMaxX = xx;
					flag = true;
				}
				if (yy < grpMinY)
					grpMinY = yy;
				if (yy > grpMaxY)
					grpMaxY = yy;
				if (xx < grpMinX)
					grpMinX = xx;
				if (xx > grpMaxX)
					grpMaxX = xx;
			}

		}

		// 拡大の中心
		double centerHY = (grpMaxY + grpMinY) / 2.0;
		double centerHX = (grpMaxX + grpMinX) / 2.0;

		// セグメントのデータを中心から拡大
		Iterator<EgnAllPrimitive> pit1 = primitiveList.iterator();
		while (pit1.hasNext()) {
			EgnAllPrimitive primitive = pit1.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			for (int j = 0; j < coords.length; j++) {
				double y = coords[j].getY_ido();
				double x = coords[j].getX_keido();

				// Scale about the centre. For example, with centre (10,20), expand 1.5 and vertex
				// (14,20), x becomes (14-10)*1.5+10 = 16, and y stays 20.
				y = y - centerHY;
				x = x - centerHX;
				y = y * expand;
				x = x * expand;
				y = y + centerHY;
				x = x + centerHX;

				coords[j].setY_ido(y);
				coords[j].setX_keido(x);
			}

			primitive.setCoordinates(coords);
		}

		// isEditFlagをfalseにして再描画
		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		// The length is recalculated after the coordinates are written, so it reflects the scaled
		// shape.
		canvas.repaint();

		// 距離面積計算
		EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
		// 距離計算,テキストセット
		keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "KYORI$", targetSegIndex);

		EgnDo dodo = new EgnDo();
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// The undo entry must be registered after the in-place edit and carries originalSegment,
		// the state before scaling.
		dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
		// DOの登録
		EgnDoUndoManager._doEntry(dodo);
	}

	// Wheel イベント処理機能
	class WheelAdapter implements MouseWheelListener {
		public void mouseWheelMoved(MouseWheelEvent me) {
			int rotation = me.getWheelRotation();// 回転量     down<->up =1<->-1
			me.getScrollAmount();
			// ホイールアップで拡大、ダウンで縮小
			if (rotation < 0) {
				// Wheel up adds 0.01 and wheel down subtracts 0.01, so a step each way cancels.
				expand = expand + 0.01;
			} else if (rotation > 0) {
				double wk = expand - 0.01;
				// Refuses a step that would take the factor below 0.001, so expand stays positive;
				// from about 0.01, one more down step is ignored.
				if (wk < 0.001) {
					return;
				}
				expand = wk;
			}
			canvas.repaint();
		}
	}

	/**
	 * ターゲットセグメントを現在の拡大率で拡大した線を、キャンバス上に表示する。
	 */
	public void drawZukei(Graphics2D g) {
		// ターゲットのセグメントがnullの場合はリターンする
		if (targetSegment == null) {
			return;
		}

		// The bounding box is taken over the whole segment, in inner coordinates, so every
		// primitive scales about the same centre that dataEntry uses.
		ArrayList<EgnAllPrimitive> primitiveList = targetSegment.getPrimitiveList();

		double grpMinX = 0;
		double grpMinY = 0;
		double grpMaxX = 0;
		double grpMaxY = 0;
		boolean flag = false;

		Iterator<EgnAllPrimitive> pit = primitiveList.iterator();
		while (pit.hasNext()) {
			EgnAllPrimitive primitive = pit.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			// 全頂点の外接矩形を求める
			for (int i = 0; i < coords.length; i++) {
				double xx = coords[i].getX_keido();
				double yy = coords[i].getY_ido();
				if (flag == false) {
					grpMinX = xx;
					grpMinY = yy;
					grpMaxX = xx;
					grpMaxY = yy;
					flag = true;
				}
				if (xx < grpMinX)
					grpMinX = xx;
				if (xx > grpMaxX)
					grpMaxX = xx;
				if (yy < grpMinY)
					grpMinY = yy;
				if (yy > grpMaxY)
					grpMaxY = yy;
			}

		}

		// データを描画
		Iterator<EgnAllPrimitive> pit1 = primitiveList.iterator();
		while (pit1.hasNext()) {
			EgnAllPrimitive prim = pit1.next();
			drawPrimitive(g, prim, grpMinX, grpMinY, grpMaxX, grpMaxY);
		}
	}

	/**
	 * 指定したプリミティブを表示する。
	 * 
	 * @param g
	 *            Graphicsインスタンス
	 * @param prim
	 *            EgnAllPrimitiveインスタンス
	 */
	public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim, double minx, double miny, double maxx, double maxy) {

		// Scaling happens in screen pixels around the projected centre. Because the result is
		// truncated to int, the preview can differ by a pixel from the committed data.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];

		int grpMinX = 0;
		int grpMinY = 0;
		int grpMaxX = 0;
		int grpMaxY = 0;

		Graphics2D g2d = g;
		BasicStroke widthStroke = new BasicStroke(2);
		Font font = new Font("Dialog", Font.PLAIN, 12);
		g2d.setFont(font);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(widthStroke);

		// INNERから画面座標へ変換
		EgnUtility util = new EgnUtility();
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
			intX[i] = (int) point.getX();
			intY[i] = (int) point.getY();

			if (i == 0) {
				grpMinX = intX[i];
				grpMinY = intY[i];
				grpMaxX = intX[i];
				grpMaxY = intY[i];
			}
			if (intX[i] < grpMinX)
				grpMinX = intX[i];
			if (intX[i] > grpMaxX)
				grpMaxX = intX[i];
			if (intY[i] < grpMinY)
				grpMinY = intY[i];
			if (intY[i] > grpMaxY)
				grpMaxY = intY[i];
		}

		// 拡大の中心
		Point center = util.inner2Graphics((minx + maxx) / 2.0, (miny + maxy) / 2.0, canvas);
		double centerX = center.getX();
		double centerY = center.getY();

		// 拡大データ処理
		for (int i = 0; i < coords.length; i++) {
			// Example: centerX 100.0, intX 110 and expand 1.5 give (int)(10*1.5)+100 = 115.
			double x = intX[i] - centerX;
			double y = intY[i] - centerY;

			intX[i] = (int) (x * expand);
			intY[i] = (int) (y * expand);
			intX[i] = intX[i] + (int) centerX;
			intY[i] = intY[i] + (int) centerY;
		}

		// 拡大データ表示
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		g2d.drawPolyline(intX, intY, intX.length);

		// 倍率表示
		g2d.setColor(Color.BLACK);// 黒にもどす
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		// Shows the factor with two decimals, so 1.05 is drawn as "1.05". The labels are placed 30
		// and 10 pixels above the first scaled vertex.
		String bairituStr = decimalFormat.format(expand);
		String imageInfo1 = "倍率=" + bairituStr;
		g.drawString(imageInfo1, intX[0], intY[0] - 30);

		// 距離表示Area
		ArrayList<int[]> list = new ArrayList<int[]>();
		for (int i = 0; i < intX.length; i++) {
			int[] xy = new int[2];
			xy[0] = intX[i];
			xy[1] = intY[i];
			list.add(xy);
		}

		// ヒュベニの式で距離合計を計算
		double kyori = util.kyoriGokeiHUBENY(list);

		String tani1 = "m";
		// 30000メートル超えたらkmで表示
		if (kyori > 30000.0) {
			// Example: 45000 becomes 45.00 and is shown with "km"; 30000 or less stays in "m".
			kyori = (kyori / 1000.0);
			tani1 = "km";
		}

		String kyoriStr = decimalFormat.format(kyori);
		String imageInfo2 = "長さ合計=" + kyoriStr + tani1;
		g.drawString(imageInfo2, intX[0], intY[0] - 10);

	}

}
