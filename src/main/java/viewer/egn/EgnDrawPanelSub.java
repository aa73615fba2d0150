/*
 * Paints map layers and screen overlays onto a drawing panel's Graphics. The layer entry points
 * sort a copy of the layer list by getHyojiJuni, skip hidden, getDataHaki-flagged and out-of-range
 * layers, and pass each remaining layer to a per-kind painter that walks its segments and
 * primitives. getDrawKind chooses each segment's styling, and the create...DrawInfo methods build
 * that styling from the layer's DB fields. Other public methods draw a scale bar, a direction
 * icon, a coordinate strip and a cross, highlight parts of the current layer, and link open info
 * dialogs to their features. The only instance state is one font and a lazily cached icon.
 */
package viewer.egn;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.RasterFormatException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JDialog;
import javax.swing.JPanel;

import viewer.dialog.DialogDBInfoDisp_SANKO;

/**
 * Apart from font02 and houiImage it keeps no state, so one instance can serve repeated paints;
 * every painter receives the Graphics, panel and layer it works on as arguments and reads other
 * settings from the static buffers.
 */
public class EgnDrawPanelSub {

	private static String fontKind02 = "";
	private static int fontType02 = Font.BOLD;
	private static int fontSize02 = 13;
	/**
	 * Built once per instance from the three static settings; only drawScale uses it, both to draw
	 * the distance label and to measure the label width so that the white backing box fits it.
	 */
	private Font font02 = new Font(fontKind02, fontType02, fontSize02);

	/**
	 * Draws one layer as polylines whatever its layer kind, so it bypasses the per-kind dispatch
	 * and the thematic point, polygon and text painters; it returns early on a null layer, a value
	 * outside the layer's scale range, missing draw info or a null segment list.
	 */
	public void drawShapeOnly(Graphics gv, EgnLayer info, EgnDrawPanel p) {

		if (info == null) {
			return;
		}

		// The value is truncated to int before the comparison, and both bounds are inclusive: with
		// min 1000 and max 50000, a value of 50000.9 becomes 50000 and the layer is still drawn.
		int currentScale = (int) EgnStaticDrawParameter.getDrawPanel().getShukushaku();
		if (currentScale < info.getMinScale()) {
			return;
		}
		if (currentScale > info.getMaxScale()) {
			return;
		}
		//レイヤに図の描画に関する情報があるかチェック
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
		if (drawInfo == null) {
			return;
		}

		//レイヤに図形情報があるかチェック
		if (info.getSegmentList() == null) {
			return;
		}

		//レイヤの図形描画
		drawLayerPolyline(gv, p, info); //線描画

	}

	/**
	 * Draws background layers and handles only the point, polyline and polygon kinds; other kinds
	 * pass every check and are then skipped without drawing. Points go through
	 * drawLayerPointHaikei, which ignores the item-value and condition styling used by drawShape.
	 */
	public void drawShapeHaikei(Graphics2D gv, ArrayList allLayerlist, EgnDrawPanel p) {

		//Colllectionsクラスの配列オブジェクトを創る
		Object[] oa = allLayerlist.toArray();

		//Objectを使用してComperatorクラスを引数にSortする
		Arrays.sort(oa, new DataComparator());

		//レイヤリスト行数分ループ
		for (int w = 0; w < oa.length; w++) {
			//レイヤ取得
			EgnLayer tmp = (EgnLayer) oa[w];

			//下地の配下データは表示しない
			if (tmp.getDataHaki() == false) {
				//レイヤ非表示処理
				if (tmp.getHyoji()) {

					// Writes one line to standard output for every visible layer on every call.
					System.out.println("EgnDrawPanelSub: drawShapeHaikei() tmp.getLayerName()=" + tmp.getLayerName());

					//背景地図に同じレイヤ名があるかチェック
					int layer_index = EgnStaticDataBuffer.getHaikeizuLayerIndex(tmp.getLayerName());
					// The index comes from looking up the layer name in the background index, not
					// from the sorted position; a negative result means no match, and the layer is
					// skipped.
					if (layer_index >= 0) {

						//レイヤリスト取得
						EgnLayer info = (EgnLayer) allLayerlist.get(layer_index);

						//下地の配下データは表示しない
						if (info.getDataHaki() == false) {

							//レイヤ非表示処理
							if (info.getHyoji() == false) {
								// continue moves on to the next sorted layer; nothing later in the
								// loop depends on the skipped one.
								continue;
							}

							//レイヤ縮尺表示設定処理
							int currentScale = (int) EgnStaticDrawParameter.getDrawPanel().getShukushaku();
							if (currentScale < info.getMinScale()) {
								continue;
							}
							if (currentScale > info.getMaxScale()) {
								continue;
							}

							//レイヤに図の描画に関する情報があるかチェック
							EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
							if (drawInfo == null) {
								continue;
							}

							//レイヤに図形情報があるかチェック
							if (info.getSegmentList() == null) {
								continue;
							}

							// Each layer is drawn by exactly one branch; this background path has
							// no text, image or GPS painters.
							if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
								drawLayerPointHaikei(gv, p, info, layer_index); //点描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE) {
								drawLayerPolyline(gv, p, info); //線描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON) {
								drawLayerPolygon(gv, p, info); //面描画
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Main layer painter. It uses the same sort and filters as drawShapeHaikei but resolves
	 * indexes through getLayerIndex and dispatches every kind except FUSENSHI and FUKIDASHI, which
	 * drawFusenshiFukidashi handles. The two skip indexes hide one segment of the current layer in
	 * the image and overlay-image painters.
	 */
	public void drawShape(Graphics2D gv, ArrayList allLayerlist, int overlayGazoSkipSegIndex, int gazoSkipSegIndex,
			EgnDrawPanel p) {

		//Colllectionsクラスの配列オブジェクトを創る
		Object[] oa = allLayerlist.toArray();

		//Objectを使用してComperatorクラスを引数にSortする
		Arrays.sort(oa, new DataComparator());

		//レイヤリスト行数分ループ
		for (int w = 0; w < oa.length; w++) {

			//レイヤ取得1
			EgnLayer tmp = (EgnLayer) oa[w];
			//付箋紙と吹き出し除く
			if (tmp.getLayerKind() == EgnStaticDefine.LAYER_KIND_FUSENSHI
					|| tmp.getLayerKind() == EgnStaticDefine.LAYER_KIND_FUKIDASHI) {
				// FUSENSHI and FUKIDASHI layers are excluded here and drawn only by
				// drawFusenshiFukidashi; without this check they would be painted by both methods.
				continue;

			}

			//下地の配下データは表示しない
			if (tmp.getDataHaki() == false) {
				//レイヤ非表示処理
				if (tmp.getHyoji()) {

					//レイヤ検索
					int layer_index = EgnStaticDataBuffer.getLayerIndex(tmp.getLayerName());
					// A negative index means the name is not in the static buffer; such a layer is
					// skipped even though it is in the passed list.
					if (layer_index >= 0) {
						//レイヤリスト取得
						EgnLayer info = (EgnLayer) allLayerlist.get(layer_index);
						//下地の配下データは表示しない
						if (info.getDataHaki() == false) {

							//レイヤ非表示処理
							if (info.getHyoji() == false) {
								continue;
							}

							//レイヤ縮尺表示設定処理
							int currentScale = (int) EgnStaticDrawParameter.getDrawPanel().getShukushaku();
							if (currentScale < info.getMinScale()) {
								continue;
							}
							if (currentScale > info.getMaxScale()) {
								continue;
							}

							//レイヤに図の描画に関する情報があるかチェック
							EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
							if (drawInfo == null) {
								continue;
							}

							//レイヤに図形情報があるかチェック
							if (info.getSegmentList() == null) {
								continue;
							}

							if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
								drawLayerPoint(gv, p, info, layer_index); //点描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE) {
								drawLayerPolyline(gv, p, info); //線描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON) {
								drawLayerPolygon(gv, p, info); //面描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_TEXT) {
								drawLayerText(gv, p, info, layer_index); //文字列描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO) {
								// gazoSkipSegIndex only takes effect when this layer is the
								// buffer's current layer; on any other layer every segment is
								// drawn.
								drawLayerGazo(gv, p, info, layer_index, gazoSkipSegIndex); //画像描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_TENPU) {
								drawLayerTenpu(gv, p, info, layer_index); //テンプ画像描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_EXIF) {
								drawLayerExif(gv, p, info, layer_index); //Exif画像描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_OVERLAYGAZO) {
								// Overlay image layers use the separate overlayGazoSkipSegIndex
								// under the same current-layer rule.
								drawLayerOverlayGazo(gv, p, info, layer_index, overlayGazoSkipSegIndex); //オーバーレイ画像描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY) {
								drawLayerGPSWay(gv, p, info, layer_index); //GPSウェイポイント(WPT)描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE) {
								drawLayerGPSRte(gv, p, info, layer_index); //GPSルート(RTE)描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK) {
								drawLayerGPSTrk(gv, p, info, layer_index); //GPSログ(TRK)描画
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Second pass for FUSENSHI and FUKIDASHI layers only, with the same visibility, scale-range
	 * and data checks as drawShape; the filter at the top of the loop skips every other kind.
	 */
	public void drawFusenshiFukidashi(Graphics2D gv, ArrayList allLayerlist, EgnDrawPanel p) {

		//Colllectionsクラスの配列オブジェクトを創る
		Object[] oa = allLayerlist.toArray();

		//Objectを使用してComperatorクラスを引数にSortする
		Arrays.sort(oa, new DataComparator());

		//レイヤリスト行数分ループ
		for (int w = 0; w < oa.length; w++) {

			//レイヤ取得
			EgnLayer tmp = (EgnLayer) oa[w];
			//付箋紙と吹き出し
			if (tmp.getLayerKind() != EgnStaticDefine.LAYER_KIND_FUSENSHI
					&& tmp.getLayerKind() != EgnStaticDefine.LAYER_KIND_FUKIDASHI) {
				continue;

			}

			//下地の配下データは表示しない
			if (tmp.getDataHaki() == false) {
				//レイヤ非表示処理
				if (tmp.getHyoji()) {

					//レイヤ検索
					int layer_index = EgnStaticDataBuffer.getLayerIndex(tmp.getLayerName());
					if (layer_index >= 0) {

						//レイヤリスト取得
						EgnLayer info = (EgnLayer) allLayerlist.get(layer_index);

						//下地の配下データは表示しない
						if (info.getDataHaki() == false) {

							//レイヤ非表示処理
							if (info.getHyoji() == false) {
								continue;
							}

							//レイヤ縮尺表示設定処理
							int currentScale = (int) EgnStaticDrawParameter.getDrawPanel().getShukushaku();
							if (currentScale < info.getMinScale()) {
								continue;
							}
							if (currentScale > info.getMaxScale()) {
								continue;
							}

							//レイヤに図の描画に関する情報があるかチェック
							EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
							if (drawInfo == null) {
								continue;
							}

							//レイヤに図形情報があるかチェック
							if (info.getSegmentList() == null) {
								continue;
							}

							if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_FUSENSHI) {
								drawLayerFusenshi(gv, p, info, layer_index); //付箋紙画像描画
							} else if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_FUKIDASHI) {
								drawLayerFukidashi(gv, p, info, layer_index); //吹き出し画像描画
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws a point layer segment by segment. GPX-tagged primitives are linked into a path through
	 * beforePoint, with start and end markers, and may then be drawn again with thematic styling;
	 * other primitives are drawn according to drawKind. A circle scale follows each primitive when
	 * its parameter is enabled.
	 */
	private void drawLayerPoint(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		// Declared outside both loops, so the link drawn for a GPX primitive starts at the last
		// GPX primitive of an earlier segment, not only at one in the same segment.
		EgnAllPrimitive beforePoint = null;

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			// A fresh painter for each segment; its stroke width is reset from the layer draw info
			// before every primitive.
			EgnDrawPoint egnPoint = new EgnDrawPoint();

			for (int j = 0; j < primitiveCount; j++) {

				//ラインの線幅を設定
				egnPoint.setWidthStroke(drawInfo.getLineWidth());

				//図形取得
				EgnAllPrimitive pointPrimitive = (EgnAllPrimitive) primList.get(j);

				String kind = (String) pointPrimitive.getParameter("Kind");
				int drawKind = 0;
				// getDrawKind depends only on the layer and the segment, so the result is the same
				// for every primitive in this segment.
				drawKind = getDrawKind(info, segment);
				if ("GPX".equals(kind)) {
					if (drawKind == 1) {
						// Start, middle and end are decided by the segment index i, not the
						// primitive index: with three segments, segment 0 gets the start marker,
						// segment 1 a link from segment 0, and segment 2 a link plus the end
						// marker. With a single segment the start branch wins and no end marker is
						// drawn.
						if (i == 0) {
							egnPoint.drawGPXPointStartEnd(p, gv, pointPrimitive, "S", drawInfo);
						} else if (i == info.getSegmentList().size() - 1) {
							egnPoint.drawGPXPointAndLine(p, gv, layerIndex, pointPrimitive, beforePoint, drawInfo, true);
							egnPoint.drawGPXPointStartEnd(p, gv, pointPrimitive, "E", drawInfo);
						} else {
							egnPoint.drawGPXPointAndLine(p, gv, layerIndex, pointPrimitive, beforePoint, drawInfo, true);
						}
						// The boolean passed to drawGPXPointAndLine is true only for drawKind 1;
						// apart from it both branches make the same calls.
						beforePoint = pointPrimitive;
					} else {
						if (i == 0) {
							egnPoint.drawGPXPointStartEnd(p, gv, pointPrimitive, "S", drawInfo);
						} else if (i == info.getSegmentList().size() - 1) {
							egnPoint.drawGPXPointAndLine(p, gv, layerIndex, pointPrimitive, beforePoint, drawInfo,
									false);
							egnPoint.drawGPXPointStartEnd(p, gv, pointPrimitive, "E", drawInfo);
						} else {
							egnPoint.drawGPXPointAndLine(p, gv, layerIndex, pointPrimitive, beforePoint, drawInfo,
									false);
						}
						beforePoint = pointPrimitive;
					}

					//主題図用パラメータ取得
					EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
					EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
					EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

					//点描画(主題図を含む描画)
					switch (drawKind) {
						// For GPX primitives only the thematic kinds 3 to 5 draw an extra point on
						// top of the path; kinds 1 and 2 leave only the path drawing.
						case 3: {
							EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
							// createDankaiDrawInfoPolygonPoint returns null when the chosen field
							// is not of type N, so the layer draw info is used instead.
							if (dinfo == null) {
								dinfo = drawInfo;
							}
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, dinfo);
							break;
						}
						case 4: {
							EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, dinfo);
							break;
						}
						case 5: {
							EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, dinfo);
							break;
						}
					}

				} else {
					//主題図用パラメータ取得
					EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
					EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
					EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

					//点描画(主題図を含む描画)
					switch (drawKind) {
						// Plain layer styling draws the point with the layer draw info, without
						// any class or condition lookup.
						case 1:
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, drawInfo);
							break;
						case 3: {
							EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
							if (dinfo == null) {
								dinfo = drawInfo;
							}
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, dinfo);
							break;
						}
						case 4: {
							EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, dinfo);
							break;
						}
						case 5: {
							EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
							egnPoint.drawPoint(p, gv, layerIndex, pointPrimitive, dinfo);
							break;
						}
					}
				}

				//円スケールパラメータ取得
				EgnEnScaleParameter esp = (EgnEnScaleParameter) info.getShudaizuParameter("EnScaleParameter");
				// The circle scale is drawn after the point for each primitive, so it paints over
				// the point; a null parameter or a false display flag skips it.
				if (esp != null) {
					if (esp.getDispFlag()) {
						//円スケール描画
						drawEnScale(gv, p, pointPrimitive, esp);
					}
				}

			}
		}

	}

	/**
	 * GPSウェイポイント(WPT)描画
	 * @param gv
	 * @param p
	 * @param info
	 * @param layerIndex
	 */
	private void drawLayerGPSWay(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//GPX用
		EgnAllPrimitive beforePoint = null;

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		//WPT要素結合線描画
		EgnDrawGPSWayPoint gpsWayPoint2 = new EgnDrawGPSWayPoint();
		// The connecting line for the whole layer is drawn once, before any waypoint, with a
		// separate painter instance, so the waypoints are painted over it.
		gpsWayPoint2.drawConnectLine((Graphics2D) gv, info);

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			// Waypoints are drawn one at a time with drawGPSWayPoint and are not linked to each
			// other here; drawKind only selects which draw info each one gets.
			EgnDrawGPSWayPoint gpsWayPoint = new EgnDrawGPSWayPoint();

			for (int j = 0; j < primitiveCount; j++) {

				//図形取得（Point固定のはず）
				EgnAllPrimitive pointPrimitive = (EgnAllPrimitive) primList.get(j);

				String kind = (String) pointPrimitive.getParameter("Kind");
				int drawKind = 0;
				drawKind = getDrawKind(info, segment);

				//主題図用パラメータ取得
				EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
				EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
				EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

				//点描画(主題図を含む描画)
				switch (drawKind) {
					case 1:
						gpsWayPoint.drawGPSWayPoint(p, gv,  layerIndex, pointPrimitive, drawInfo);
						break;
					case 3: {
						EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
						if (dinfo == null) {
							dinfo = drawInfo;
						}
						gpsWayPoint.drawGPSWayPoint(p, gv,  layerIndex, pointPrimitive, dinfo);
						break;
					}
					case 4: {
						EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
						gpsWayPoint.drawGPSWayPoint(p, gv,  layerIndex, pointPrimitive, dinfo);
						break;
					}
					case 5: {
						EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
						gpsWayPoint.drawGPSWayPoint(p, gv,  layerIndex, pointPrimitive, dinfo);
						break;
					}
				}

				//円スケールパラメータ取得
				EgnEnScaleParameter esp = (EgnEnScaleParameter) info.getShudaizuParameter("EnScaleParameter");
				if (esp != null) {
					if (esp.getDispFlag()) {
						//円スケール描画
						drawEnScale(gv, p, pointPrimitive, esp);
					}
				}

			}
		}

	}

	/**
	 * GPSルート(RTE)描画
	 * @param gv
	 * @param p
	 * @param info
	 * @param layerIndex
	 */
	private void drawLayerGPSRte(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//GPX用
		EgnAllPrimitive beforePoint = null;

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			// A new route painter for each segment, with its stroke width set from the layer line
			// width before every primitive.
			EgnDrawGPSRtePoint egnPoint = new EgnDrawGPSRtePoint();

			for (int j = 0; j < primitiveCount; j++) {

				//ラインの線幅を設定
				egnPoint.setWidthStroke(drawInfo.getLineWidth());

				//図形取得（Point固定のはず）
				EgnAllPrimitive pointPrimitive = (EgnAllPrimitive) primList.get(j);

				int drawKind = 0;
				drawKind = getDrawKind(info, segment);

				//主題図用パラメータ取得
				EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
				EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
				EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

				//点、線描画(主題図を含む描画)
				switch (drawKind) {
					// Only plain layer styling draws the route: segment 0 gets the start marker,
					// later segments a line and a triangle from beforePoint, then either a point
					// or, for the last segment, the end marker.
					case 1:
						if (i == 0) {
							egnPoint.drawGPSRtePointStartEnd(p, gv, pointPrimitive, "S", drawInfo);
						} else if (i == info.getSegmentList().size() - 1) {
							egnPoint.drawGPSRteLine(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSRteTriangle(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSRtePointStartEnd(p, gv, pointPrimitive, "E", drawInfo);
						} else {
							egnPoint.drawGPSRteLine(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSRteTriangle(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSRtePoint(p, gv, layerIndex, pointPrimitive, drawInfo);
						}
						// beforePoint is advanced only in this case, so under thematic kinds no
						// links are drawn and beforePoint stays null.
						beforePoint = pointPrimitive;
						break;
					// Thematic kinds draw each point with drawPointShudaizu and no line or
					// triangle; a field that is not of type N falls back to the layer draw info.
					case 3: {
						EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
						if (dinfo == null) {
							dinfo = drawInfo;
						}
						egnPoint.drawPointShudaizu(p, gv, layerIndex, pointPrimitive, dinfo);
						break;
					}
					case 4: {
						EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
						egnPoint.drawPointShudaizu(p, gv, layerIndex, pointPrimitive, dinfo);
						break;
					}
					case 5: {
						EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
						egnPoint.drawPointShudaizu(p, gv, layerIndex, pointPrimitive, dinfo);
						break;
					}
				}
				//円スケールパラメータ取得
				EgnEnScaleParameter esp = (EgnEnScaleParameter) info.getShudaizuParameter("EnScaleParameter");
				if (esp != null) {
					if (esp.getDispFlag()) {
						//円スケール描画
						drawEnScale(gv, p, pointPrimitive, esp);
					}
				}

			}
		}

	}

	/**
	 * GPSトラック(TRK)描画
	 * @param gv
	 * @param p
	 * @param info
	 * @param layerIndex
	 */
	private void drawLayerGPSTrk(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//GPX用
		EgnAllPrimitive beforePoint = null;

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		// Same flow as drawLayerGPSRte, with the track painter's line, triangle, point and marker
		// calls in place of the route ones.
		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			EgnDrawGPSTrkPoint egnPoint = new EgnDrawGPSTrkPoint();

			for (int j = 0; j < primitiveCount; j++) {

				//ラインの線幅を設定
				egnPoint.setWidthStroke(drawInfo.getLineWidth());

				//図形取得（Point固定のはず）
				EgnAllPrimitive pointPrimitive = (EgnAllPrimitive) primList.get(j);

				int drawKind = 0;
				drawKind = getDrawKind(info, segment);

				//主題図用パラメータ取得
				EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
				EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
				EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

				//点、線描画(主題図を含む描画)
				switch (drawKind) {
					case 1:
						if (i == 0) {
							egnPoint.drawGPSTrkPointStartEnd(p, gv, pointPrimitive, "S", drawInfo);
						} else if (i == info.getSegmentList().size() - 1) {
							egnPoint.drawGPSTrkLine(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSTrkTriangle(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSTrkPointStartEnd(p, gv, pointPrimitive, "E", drawInfo);
						} else {
							egnPoint.drawGPSTrkLine(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSTrkTriangle(p, gv, pointPrimitive, beforePoint, drawInfo);
							egnPoint.drawGPSTrkPoint(p, gv, layerIndex, pointPrimitive, drawInfo);
						}
						// Advancing beforePoint after the drawing calls keeps it one primitive
						// behind, so each line runs from the previous primitive to the current
						// one.
						beforePoint = pointPrimitive;
						break;
					case 3: {
						EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
						if (dinfo == null) {
							dinfo = drawInfo;
						}
						egnPoint.drawPointShudaizu(p, gv, layerIndex, pointPrimitive, dinfo);
						break;
					}
					case 4: {
						EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
						egnPoint.drawPointShudaizu(p, gv, layerIndex, pointPrimitive, dinfo);
						break;
					}
					case 5: {
						EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
						egnPoint.drawPointShudaizu(p, gv, layerIndex, pointPrimitive, dinfo);
						break;
					}
				}

				//円スケールパラメータ取得
				EgnEnScaleParameter esp = (EgnEnScaleParameter) info.getShudaizuParameter("EnScaleParameter");
				if (esp != null) {
					if (esp.getDispFlag()) {
						//円スケール描画
						drawEnScale(gv, p, pointPrimitive, esp);
					}
				}

			}
		}

	}

	/**
	 * Draws overlay image primitives segment by segment with a new painter for each segment,
	 * passing the segment index along with every primitive.
	 */
	private void drawLayerOverlayGazo(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex,
			int skipSegIndex) {
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
		ArrayList segList = info.getSegmentList();
		//セグメントに対するループ
		for (int i = 0; i < segList.size(); i++) {
			//編集中の場合，レイヤIDと編集中のセグメントIDが一致する場合はスキップ
			if (layerIndex == EgnStaticDataBuffer.getCurrentLayerIndex() && i == skipSegIndex) {
				//なにもしない
			} else {
				// Reached for every segment except skipSegIndex on the current layer; a negative
				// skip index never equals i, so then every segment is drawn.
				EgnSegment segment = (EgnSegment) segList.get(i);
				int primitiveCount = segment.getPrimitiveCount();
				ArrayList primList = segment.getPrimitiveList();
				//画像塗りつぶし描画クラス
				EgnDrawOverlayGazo egnGazo = new EgnDrawOverlayGazo();
				//画像塗りつぶし描画
				//primitiveに対するループ
				for (int j = 0; j < primitiveCount; j++) {
					EgnAllPrimitive gazoPrimitive = (EgnAllPrimitive) primList.get(j);
					egnGazo.drawOverlayGazo(p, gv, layerIndex, i, gazoPrimitive, drawInfo);
				}
			}
		}
	}

	/**
	 * Draws concentric circles around the first vertex of a point primitive: up to four radii from
	 * the parameter are converted to screen dots, the largest circle is filled, each valid ring is
	 * outlined, and optional labels show the radius values.
	 */
	private void drawEnScale(Graphics gv, EgnDrawPanel p, EgnAllPrimitive pointPrimitive, EgnEnScaleParameter esp) {

		Graphics2D g2d = (Graphics2D) gv;

		//ここに描画処理
		EgnAbstractDrawPanel dp = (EgnAbstractDrawPanel) p;
		EgnUtility util = new EgnUtility();

		//円スケール(同心円)を描画する
		EgnInterfaceCoordinate[] coords = pointPrimitive.getVerCoordinates();
		// Every vertex is converted to screen coordinates, but only index 0 is used as the centre
		// below.
		int intX[] = new int[coords.length];
		int intY[] = new int[coords.length];
		for (int i = 0; i < coords.length; i++) {
			//画面座標系に変換
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), dp);
			intX[i] = (int) point.getX();
			intY[i] = (int) point.getY();
			if (intX[i] < -500 || intY[i] < -500 || intX[i] >= dp.getWidth() + 500 || intY[i] >= dp.getHeight() + 500) {
				continue;
			}
		}

		//単位種別
		int taniKind = esp.getTaniKind();

		//4条件の半径をdouble型にて取得
		double hankeiDbl[] = new double[4];
		hankeiDbl[0] = esp.getHankei(0);
		hankeiDbl[1] = esp.getHankei(1);
		hankeiDbl[2] = esp.getHankei(2);
		hankeiDbl[3] = esp.getHankei(3);

		//4条件の半径をDot数に変換
		int dots[] = new int[4];
		double keisu = 0;
		// With taniKind 1 radii are multiplied by 1000 before conversion; any other value uses
		// them unchanged. For example a radius of 2.5 with taniKind 1 becomes 2500 before
		// inner2GraphicSize.
		if (taniKind == 1) {
			//単位kmの場合は、1000にして計算
			keisu = 1000;
		} else {
			keisu = 1;
		}
		for (int i = 0; i < 4; i++) {
			// A negative radius marks the ring as unused with -1; the later loops skip that ring
			// for both the outline and the label.
			if (hankeiDbl[i] < 0) {
				dots[i] = -1;
			} else {
				//double型の半径を画面上のサイズに変換
				dots[i] = (int) util.inner2GraphicSize(EgnStaticDrawParameter.getDrawPanel(), hankeiDbl[i] * keisu);
			}
		}

		//アンチエリアス描画
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		//円の線幅、線種類設定
		util.setLineWidthKind(g2d, esp.getLineWidth(), esp.getLineKind());

		//最大の半径Dot数
		int maxDot = 0;
		// maxDot starts at 0, so if every radius is negative the fill call gets a zero-size circle
		// and nothing visible is filled.
		for (int i = 0; i < 4; i++) {
			if (dots[i] > maxDot) {
				maxDot = dots[i];
			}
		}

		//最大の半径の円を塗り潰す
		g2d.setColor(esp.getFillColor());
		// The fill comes before the outlines so the rings stay visible on top of it; the
		// antialiasing hint set above stays on the caller's Graphics after this method returns.
		g2d.fillArc(intX[0] - maxDot, intY[0] - maxDot, maxDot * 2, maxDot * 2, 0, 360);

		//円を描画
		g2d.setColor(esp.getLineColor());
		for (int i = 0; i < 4; i++) {
			if (dots[i] >= 0) {
				g2d.drawArc(intX[0] - dots[i], intY[0] - dots[i], dots[i] * 2, dots[i] * 2, 0, 360);
			}
		}

		//半径をアノテーション表示
		g2d.setColor(Color.BLACK);
		if (esp.getHankeiDisp()) {
			//単位種別
			String tani = "";
			if (taniKind == 1) {
				tani = "Km";
			} else {
				tani = "m";
			}
			for (int i = 0; i < 4; i++) {
				if (dots[i] >= 0) {
					// Labels sit at the right edge of each ring and move down 14 pixels per index;
					// the double is concatenated directly, so a radius of 1 with taniKind 1 prints
					// as 1.0Km.
					g2d.drawString(hankeiDbl[i] + tani, intX[0] + dots[i], intY[0] + i * 14);
				}
			}
		}

	}

	/**
	 * Background variant of point drawing: GPX primitives are always linked with the flag true,
	 * and other points use class styling only when a DankaiParameter exists with its display flag
	 * on; the other thematic parameters and the circle scale are not used.
	 */
	private void drawLayerPointHaikei(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		EgnAllPrimitive beforePoint = null;

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			EgnDrawPoint egnPoint = new EgnDrawPoint();

			for (int j = 0; j < primitiveCount; j++) {

				//ラインの線幅を設定
				egnPoint.setWidthStroke(drawInfo.getLineWidth());

				//図形取得
				EgnAllPrimitive pointPrimitive = (EgnAllPrimitive) primList.get(j);

				String kind = (String) pointPrimitive.getParameter("Kind");
				if ("GPX".equals(kind)) {
					// As in drawLayerPoint, start and end are chosen by segment index, and
					// beforePoint carries over from earlier segments.
					if (i == 0) {
						egnPoint.drawGPXPointStartEnd(p, gv, pointPrimitive, "S", drawInfo);
					} else if (i == info.getSegmentList().size() - 1) {
						egnPoint.drawGPXPointAndLine(p, gv, layerIndex, pointPrimitive, beforePoint, drawInfo, true);
						egnPoint.drawGPXPointStartEnd(p, gv, pointPrimitive, "E", drawInfo);
					} else {
						egnPoint.drawGPXPointAndLine(p, gv, layerIndex, pointPrimitive, beforePoint, drawInfo, true);
					}
					beforePoint = pointPrimitive;
				} else {
					//主題図用パラメータ取得
					EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
					if (dp == null) {
						egnPoint.drawPointHaikei(p, gv, layerIndex, pointPrimitive, drawInfo);
					} else {
						if (dp.getDispFlag() == false) {
							egnPoint.drawPointHaikei(p, gv, layerIndex, pointPrimitive, drawInfo);
						} else {
							//段階色分け用描画情報作成
							EgnLayerDrawInfo dankaiDrawInfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
							// A null result means the field is not of type N, so the point keeps
							// the layer draw info.
							if (dankaiDrawInfo == null) {
								dankaiDrawInfo = drawInfo;
							}
							//点描画
							egnPoint.drawPointHaikei(p, gv, layerIndex, pointPrimitive, dankaiDrawInfo);
						}
					}

				}

			}
		}

	}

	/**
	 * Draws polyline layers one primitive at a time, choosing draw info per segment through
	 * getDrawKind; segments whose getZukeiKind is ZUKEI_KIND_NON are skipped entirely.
	 */
	private void drawLayerPolyline(Graphics gv, EgnDrawPanel p, EgnLayer info) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {
			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			if (segment.getZukeiKind() == EgnStaticDefine.ZUKEI_KIND_NON) {
				continue;
			}

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			// A new polyline painter for each segment; the three thematic parameters are read
			// again from the layer for every primitive.
			EgnDrawPolyline egnPolyline = new EgnDrawPolyline();

			for (int j = 0; j < primitiveCount; j++) {
				//図形取得
				EgnAllPrimitive polylinePrimitive = (EgnAllPrimitive) primList.get(j);

				//主題図用パラメータ取得
				EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
				EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
				EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

				//描画種別
				int drawKind = 0;
				drawKind = getDrawKind(info, segment);
				switch (drawKind) {
					//レイヤ描画情報
					case 1: {
						egnPolyline.drawPolyline(p, gv, polylinePrimitive, drawInfo);
						break;
					}
					// getDrawKind returns 2 only when segment.getDrawInfo() is non-null, so
					// segDrawInfo is non-null here.
					case 2: {
						//セグメント描画情報取得 null で無いはず
						EgnLayerDrawInfo segDrawInfo = segment.getDrawInfo();
						egnPolyline.drawPolyline(p, gv, polylinePrimitive, segDrawInfo);
						break;
					}
					// Uses the polyline variant of the class lookup, which puts the class colour
					// into the line colour rather than a fill colour.
					case 3: {
						//段階色分け用描画情報作成
						EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolyline(info, segment, dp);
						egnPolyline.drawPolyline(p, gv, polylinePrimitive, dinfo);
						break;
					}
					case 4: {
						//個別項目用描画情報作成
						EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
						egnPolyline.drawPolyline(p, gv, polylinePrimitive, dinfo);
						break;
					}
					case 5: {
						//条件式用描画情報作成
						EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
						egnPolyline.drawPolyline(p, gv, polylinePrimitive, dinfo);
						break;
					}
				}
			}
		}
	}

	/**
	 * Draws polygon layers. When JSAT mode is on and the layer's JSAT parameter is enabled, the
	 * whole layer goes to that painter and nothing else runs; otherwise each segment is drawn once
	 * with the line kind, width and colours chosen by getDrawKind.
	 */
	private void drawLayerPolygon(Graphics2D gv, EgnDrawPanel p, EgnLayer info) {

		if (EgnStaticDefine.isJSAT()) {
			//JSAT色付け機能が有効か判断
			EgnJSATPolygonColorChangeParameter jsatp = (EgnJSATPolygonColorChangeParameter) info
					.getShudaizuParameter("JSAT_polygonColorChangeParameter");
			if (jsatp != null && jsatp.getDispFlag()) {
				//JSAT用面描画
				EgnJSTATDrawPolygon jsatdraw = new EgnJSTATDrawPolygon();
				jsatdraw.drawPolygonJSAT(gv, p, info);
				return;
			}
		}

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//面描画情報取得
		int lineKind = drawInfo.getLineKind(); //線種類
		// The layer-level style is read once before the loop and reused by every segment that gets
		// drawKind 1.
		int lineWidth = drawInfo.getLineWidth(); //線幅
		Color lineColor = drawInfo.getLineColor(); //線色
		Color fillColor = drawInfo.getFixColor(); //塗り色

		//主題図用パラメータ取得
		EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
		EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();
		for (int i = 0; i < segList.size(); i++) {
			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//ポリゴン描画クラス取得
			EgnDrawPolygon egnPolygon = new EgnDrawPolygon();

			//描画種別
			int drawKind = 0;
			drawKind = getDrawKind(info, segment);
			// Polygons are drawn per segment, not per primitive; the final false fills the same
			// argument that attSegmentDisp fills with its pin flag.
			switch (drawKind) {
				//レイヤ描画情報
				case 1: {
					//ポリゴン描画
					egnPolygon.drawPolygon(gv, p, info.getLayerKind(), segment, lineKind,
							lineWidth, lineColor, fillColor, false);
					break;
				}
				// segDrawInfo cannot be null here, because getDrawKind returns 2 only when the
				// segment has its own draw info.
				case 2: {
					//セグメント描画情報取得　null で無いはず
					EgnLayerDrawInfo segDrawInfo = segment.getDrawInfo();
					int segLineKind = segDrawInfo.getLineKind();
					int segLineWidth = segDrawInfo.getLineWidth();
					Color segLineColor = segDrawInfo.getLineColor();
					Color segFillColor = segDrawInfo.getFixColor();
					//面描画
					egnPolygon.drawPolygon(gv, p, info.getLayerKind(), segment, segLineKind, segLineWidth,
							segLineColor, segFillColor, false);
					break;
				}
				case 3: {
					//段階色分け用描画情報作成
					EgnLayerDrawInfo dinfo = createDankaiDrawInfoPolygonPoint(info, segment, dp);
					// The dankai helper returns null for a field that is not of type N, and the
					// layer draw info takes its place.
					if (dinfo == null) {
						dinfo = drawInfo;
					}
					//描画情報
					int dlineKind = dinfo.getLineKind();
					int dlineWidth = dinfo.getLineWidth();
					Color dlineColor = dinfo.getLineColor();
					Color dfillColor = dinfo.getFixColor();
					//ポリゴン描画
					egnPolygon.drawPolygon(gv, p, info.getLayerKind(), segment, dlineKind,
							dlineWidth, dlineColor, dfillColor, false);
					break;
				}
				case 4: {
					//個別項目用描画情報作成
					EgnLayerDrawInfo dinfo = createKomokuchiDrawInfo(info, segment, kp);
					//描画情報
					int dlineKind = dinfo.getLineKind();
					int dlineWidth = dinfo.getLineWidth();
					Color dlineColor = dinfo.getLineColor();
					Color dfillColor = dinfo.getFixColor();
					//ポリゴン描画
					egnPolygon.drawPolygon(gv, p, info.getLayerKind(), segment, dlineKind,
							dlineWidth, dlineColor, dfillColor, false);
					break;
				}
				case 5: {
					//条件式用描画情報作成
					EgnLayerDrawInfo dinfo = createJokenshikiDrawInfo(info, segment, jp);
					//描画情報
					int dlineKind = dinfo.getLineKind();
					int dlineWidth = dinfo.getLineWidth();
					Color dlineColor = dinfo.getLineColor();
					Color dfillColor = dinfo.getFixColor();
					//ポリゴン描画
					egnPolygon.drawPolygon(gv, p, info.getLayerKind(), segment, dlineKind,
							dlineWidth, dlineColor, dfillColor, false);
					break;
				}
			}
		}
	}

	/**
	 * Chooses styling in a fixed priority: an enabled DankaiParameter gives 3, then an enabled
	 * KomokuchiParameter gives 4, then an enabled JokenchiParameter gives 5; otherwise the result
	 * is 2 if the segment has its own draw info, else 1. For example, a dankai parameter with its
	 * flag off and an item parameter with its flag on give 4.
	 */
	private int getDrawKind(EgnLayer info, EgnSegment segment) {
		//主題図用パラメータ取得
		EgnDankaiParameter dp = (EgnDankaiParameter) info.getShudaizuParameter("DankaiParameter");
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter) info.getShudaizuParameter("KomokuchiParameter");
		EgnJokenchiParameter jp = (EgnJokenchiParameter) info.getShudaizuParameter("JokenchiParameter");
		EgnJSATPolygonColorChangeParameter jsatp = (EgnJSATPolygonColorChangeParameter) info
				.getShudaizuParameter("JSAT_polygonColorChangeParameter");

		int drawKind = 0;

		if (dp != null) {
			if (dp.getDispFlag()) {
				drawKind = 3;
				return drawKind;
			}
		}
		if (kp != null) {
			if (kp.getDispFlag()) {
				drawKind = 4;
				return drawKind;
			}
		}
		if (jp != null) {
			if (jp.getDispFlag()) {
				drawKind = 5;
				return drawKind;
			}
		}

		//セグメントに描画個別設定が存在するかチェック
		EgnLayerDrawInfo segDrawInfo = segment.getDrawInfo();
		// Only this last step depends on the segment; kinds 3 to 5 come out the same for every
		// segment of a layer.
		if (segDrawInfo != null) {
			drawKind = 2;
		} else {
			drawKind = 1;
		}

		return drawKind;
	}

	/**
	 * Draws text primitives with the layer draw info only; thematic parameters and segment draw
	 * info are not consulted.
	 */
	private void drawLayerText(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			//文字列描画クラス取得
			EgnDrawText egnText = new EgnDrawText();

			for (int j = 0; j < primitiveCount; j++) {
				//図形取得
				EgnAllPrimitive textPrimitive = (EgnAllPrimitive) primList.get(j);
				//文字描画
				egnText.drawText(p, gv, layerIndex, textPrimitive, drawInfo);
			}

		}

	}

	/**
	 * Draws image primitives with the layer draw info and passes the segment index to the painter;
	 * one segment of the current layer can be left out through gazoSkipSegIndex.
	 */
	private void drawLayerGazo(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex,
			int gazoSkipSegIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//編集中の場合，レイヤIDと編集中のセグメントIDが一致する場合はスキップ
			if (layerIndex == EgnStaticDataBuffer.getCurrentLayerIndex() && i == gazoSkipSegIndex) {
				//なにもしない
			} else {
				//セグメント取得
				EgnSegment segment = (EgnSegment) segList.get(i);

				//セグメントの図形数を取得
				int primitiveCount = segment.getPrimitiveCount();

				//セグメントのリストを取得
				ArrayList primList = segment.getPrimitiveList();

				//画像塗りつぶし描画クラス
				EgnDrawGazo egnGazo = new EgnDrawGazo();

				//画像塗りつぶし描画
				for (int j = 0; j < primitiveCount; j++) {
					//図形取得
					EgnAllPrimitive gazoPrimitive = (EgnAllPrimitive) primList.get(j);
					//画像塗りつぶし描画
					egnGazo.drawGazo(p, gv, layerIndex, i, gazoPrimitive, drawInfo);
				}

			}

		}

	}

	/**
	 * Same loop shape as drawLayerGazo but with no skip index, so every segment is drawn.
	 */
	private void drawLayerExif(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			//Exif画像描画クラス
			EgnDrawExif egnExif = new EgnDrawExif();

			//Exif画像描画
			for (int j = 0; j < primitiveCount; j++) {
				//図形取得
				EgnAllPrimitive exifPrimitive = (EgnAllPrimitive) primList.get(j);
				//Exif画像描画
				egnExif.drawExif(p, gv, layerIndex, i, exifPrimitive, drawInfo);
			}

		}

	}

	/**
	 * Draws each primitive with a new painter for each segment; unlike the image painters it does
	 * not receive the segment index.
	 */
	private void drawLayerTenpu(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			//テンプ画像描画クラス
			EgnDrawTenpu egnTenpu = new EgnDrawTenpu();

			//テンプ画像描画
			for (int j = 0; j < primitiveCount; j++) {
				//図形取得
				EgnAllPrimitive tenpuPrimitive = (EgnAllPrimitive) primList.get(j);
				//テンプ画像描画
				egnTenpu.drawTenpu(p, gv, layerIndex, tenpuPrimitive, drawInfo);
			}

		}

	}

	/**
	 * Draws FUSENSHI primitives through EgnDrawFusenshi.drawText with the layer draw info, one new
	 * painter per segment.
	 */
	private void drawLayerFusenshi(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			//付箋紙描画クラス取得
			EgnDrawFusenshi fusenshi = new EgnDrawFusenshi();

			for (int j = 0; j < primitiveCount; j++) {
				//図形取得
				EgnAllPrimitive textPrimitive = (EgnAllPrimitive) primList.get(j);
				//付箋紙描画
				fusenshi.drawText(p, gv, layerIndex, textPrimitive, drawInfo);
			}
		}

	}

	/**
	 * Same as drawLayerFusenshi but with the FUKIDASHI painter.
	 */
	private void drawLayerFukidashi(Graphics gv, EgnDrawPanel p, EgnLayer info, int layerIndex) {

		//レイヤに図の描画に関する情報を取得
		EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();

		//線セグメントリスト取得
		ArrayList segList = info.getSegmentList();

		for (int i = 0; i < segList.size(); i++) {

			//セグメント取得
			EgnSegment segment = (EgnSegment) segList.get(i);

			//セグメントの図形数を取得
			int primitiveCount = segment.getPrimitiveCount();

			//セグメントのリストを取得
			ArrayList primList = segment.getPrimitiveList();

			//吹き出し描画クラス取得
			EgnDrawFukidashi fukidashi = new EgnDrawFukidashi();

			for (int j = 0; j < primitiveCount; j++) {
				//図形取得
				EgnAllPrimitive textPrimitive = (EgnAllPrimitive) primList.get(j);
				//吹き出し描画
				fukidashi.drawText(p, gv, layerIndex, textPrimitive, drawInfo);
			}
		}

	}

	/**
	 * 条件式用描画情報作成
	 * @param info
	 * @param seg
	 * @return
	 */
	private EgnLayerDrawInfo createJokenshikiDrawInfo(EgnLayer info, EgnSegment seg, EgnJokenchiParameter param) {

		// Evaluates the layer's condition set against this segment's DB record and returns the
		// parameter's draw info on a match or its default draw info otherwise; the parameter
		// decides between AND and OR.
		boolean okBln = false;

		//AndOr判断
		String AndOr = null;
		// An exception while reading the mode is treated as AND.
		try {
			AndOr = param.getAndOr();
		} catch (Exception e) {
			//"AND"とみなす
			AndOr = "AND";
		}

		//AND か OR のどちらが設定されているかチェック
		if ("AND".equals(AndOr)) {
			okBln = createJokenshikiDrawInfo_AND(info, seg, param);
		} else if ("OR".equals(AndOr)) {
			okBln = createJokenshikiDrawInfo_OR(info, seg, param);
		} else {
			//"AND"とみなす
			param.setAndOr("AND");
			// Any value other than AND or OR, including null, is written back into the shared
			// parameter as AND, so later calls take the AND branch directly.
			okBln = createJokenshikiDrawInfo_AND(info, seg, param);
		}

		//OKかNGか判断
		if (okBln) {
			return param.getDrawInfo(); //条件式を満たす
		} else {
			return param.getDefaultDrawInfo(); //条件式を満たさない
		}

	}

	/**
	 * AND判定条件による描画情報の作成
	 * @param info
	 * @param seg
	 * @param param
	 * @return true OK, false NG
	 */
	private boolean createJokenshikiDrawInfo_AND(EgnLayer info, EgnSegment seg, EgnJokenchiParameter param) {

		//DBのフィールド情報
		EgnShapeDBHeader header = info.getDBHeader();
		//フィールド数
		int fieldNum = header.getDBFieldNum();
		//フィールドデータ取得
		EgnShapeDBRecord dbRec = seg.getDBRecord();

		//フィールド値取得と判定
		boolean okBln = true;
		EgnJokenCheck jc = new EgnJokenCheck();
		// Walks every field of the DB header by position; the position, as a string, is the key
		// for both the record value and the condition. Fields without a condition are skipped, and
		// the first failing condition returns false. With no conditions at all the result stays
		// true.
		for (int i = 0; i < fieldNum; i++) {

			//フィールド情報取得
			EgnShapeDBField field = info.getDBHeader().getDBField(i);

			//該当フィールドの値を取得
			String dbValue = dbRec.getFieldData(String.valueOf(i));

			//フィールドの型を取得
			String type = getType(field);

			//設定条件取得
			String[] shikiJoken = (String[]) param.getJoken(String.valueOf(i));
			if (shikiJoken != null) {

				//式の取得
				String shiki = shikiJoken[0];
				// Each condition is a two-element array: the operator text, trimmed here, and the
				// value to compare with.
				shiki = shiki.trim(); //前後の半角スペースを除く

				//値の取得
				String jokenValue = shikiJoken[1];

				//条件評価
				if ("文字".equals(type)) {
					//文字条件評価
					okBln = jc.checkMoji(shiki, dbValue, jokenValue);
					if (okBln == false) {
						//NG処理中止
						return okBln;
					}
				} else if ("数値".equals(type)) {
					//数値条件評価
					okBln = jc.checkSuuchi(shiki, dbValue, jokenValue, field.getShosuLength());
					if (okBln == false) {
						//NG処理中止
						return okBln;
					}
				} else if ("日付".equals(type)) {
					//日付条件評価
					okBln = jc.checkSeisu(shiki, dbValue, jokenValue);
					// Fields of type D are checked with checkSeisu, without a separate date check.
					if (okBln == false) {
						//NG処理中止
						return okBln;
					}
				}

			}

		}
		return okBln;
	}

	/**
	 * OR判定条件による描画情報の作成
	 * @param info
	 * @param seg
	 * @param param
	 * @return
	 */
	private boolean createJokenshikiDrawInfo_OR(EgnLayer info, EgnSegment seg, EgnJokenchiParameter param) {

		//DBのフィールド情報
		EgnShapeDBHeader header = info.getDBHeader();
		//フィールド数
		int fieldNum = header.getDBFieldNum();
		//フィールドデータ取得
		EgnShapeDBRecord dbRec = seg.getDBRecord();

		//フィールド値取得と判定
		boolean okBln = true;
		EgnJokenCheck jc = new EgnJokenCheck();
		// Same walk as the AND version, but the first passing condition returns true. If
		// conditions exist and all fail, the last evaluated result, false, is returned; with no
		// conditions the initial true comes back, as in the AND version. Example: conditions on
		// fields 0 and 2, where field 0 fails and field 2 passes, return true at field 2.
		for (int i = 0; i < fieldNum; i++) {

			//フィールド情報取得
			EgnShapeDBField field = info.getDBHeader().getDBField(i);

			//該当フィールドの値を取得
			String dbValue = dbRec.getFieldData(String.valueOf(i));

			//フィールドの型を取得
			String type = getType(field);

			//設定条件取得
			String[] shikiJoken = (String[]) param.getJoken(String.valueOf(i));
			if (shikiJoken != null) {

				//式の取得
				String shiki = shikiJoken[0];
				shiki = shiki.trim(); //前後の半角スペースを除く

				//値の取得
				String jokenValue = shikiJoken[1];

				//条件評価
				if ("文字".equals(type)) {
					//文字条件評価
					okBln = jc.checkMoji(shiki, dbValue, jokenValue);
					if (okBln) {
						//OK処理中止
						return okBln;
					}
				} else if ("数値".equals(type)) {
					//数値条件評価
					okBln = jc.checkSuuchi(shiki, dbValue, jokenValue, field.getShosuLength());
					if (okBln) {
						//OK処理中止
						return okBln;
					}
				} else if ("日付".equals(type)) {
					//日付条件評価
					okBln = jc.checkSeisu(shiki, dbValue, jokenValue);
					if (okBln) {
						//OK処理中止
						return okBln;
					}
				}

			}

		}
		return okBln;
	}

	/**
	 * フィールド型を渡す
	 * @param field
	 * @return
	 */
	private String getType(EgnShapeDBField field) {
		// Maps the DB field type code to one of three labels: C and any unknown code give the text
		// label, N the numeric label and D the date label, so every field reaches one of the three
		// branches in the condition checks.
		String dataType = "";
		String fieldType = field.getFieldType();
		if ("C".equals(fieldType)) {
			dataType = "文字";
		} else if ("N".equals(fieldType)) {
			dataType = "数値";
		} else if ("D".equals(fieldType)) {
			dataType = "日付";
		} else {
			dataType = "文字";
		}
		return dataType;
	}

	/**
	 * 個別項目用描画情報作成
	 * @param info
	 * @param seg
	 * @param param
	 * @return
	 */
	private EgnLayerDrawInfo createKomokuchiDrawInfo(EgnLayer info, EgnSegment seg, EgnKomokuchiParameter param) {

		//DBのフィールド情報
		EgnShapeDBHeader header = info.getDBHeader();

		//項目フィールドインデックス取得
		int itemIndex = param.getKomokuchiItemIndex();

		//フィールド情報取得
		EgnShapeDBField field = header.getDBField(itemIndex);

		//フィールド型取得
		String fieldType = field.getFieldType();

		//フィールド値取得
		String itemValue = seg.getDBRecord().getFieldData(String.valueOf(itemIndex));
		// A missing record value is looked up as the empty string.
		if (itemValue == null) {
			itemValue = "";
		} else {
			// N fields are reformatted with the field's decimal length before the lookup, so the
			// key is the formatted text rather than the raw record text.
			if ("N".equals(fieldType)) {
				//数値の場合は数値のフォーマットをする
				EgnUtility util = new EgnUtility();
				itemValue = util.toDoubleFormat(itemValue, field.getShosuLength(), false);
			}
		}

		// When the parameter has no draw info for this value, the layer draw info is returned
		// instead, so a missing entry never yields null here.
		EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo) param.getDrawInfo(itemValue);
		if (dinfo == null) {
			return info.getLayerDrawInfo();
		} else {
			return dinfo;
		}

	}

	/**
	 * Only N fields can be classified; any other type returns null, which the point and polygon
	 * callers replace with the layer draw info.
	 */
	private EgnLayerDrawInfo createDankaiDrawInfoPolygonPoint(EgnLayer info, EgnSegment seg, EgnDankaiParameter param) {

		//DBのフィールド情報
		EgnShapeDBHeader header = info.getDBHeader();

		//項目フィールドインデックス取得
		int itemIndex = param.getDankaiItemIndex();

		//フィールド情報取得
		EgnShapeDBField field = header.getDBField(itemIndex);

		//フィールド型取得
		String fieldType = field.getFieldType();
		if ("N".equals(fieldType)) {
			//数値の場合は数値のフォーマットをする
			return createDankaiDrawInfoDoublePolygonPoint(seg, param, field.getShosuLength());

		} else {
			//数値以外の場合は問題外
			return null;
		}

	}

	/**
	 * Builds a new draw info for one segment: the record value at the dankai item index is placed
	 * in one of the classes bounded by getDankaiValue(i) above and getDankaiValue(i + 1) below,
	 * and that class's fill colour is used; the line style comes from the parameter.
	 */
	private EgnLayerDrawInfo createDankaiDrawInfoDoublePolygonPoint(EgnSegment seg, EgnDankaiParameter param,
			int shosuketa) {
		//フィールド値取得と描画情報作成生成
		EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();

		//線種類、線幅、線色 取得
		int lineKind = param.getLineKind();
		int lineWidth = param.getLineWidth();
		Color lineColor = param.getLineColor();

		//項目フィールドインデックス取得
		int itemIndex = param.getDankaiItemIndex();

		//フィールド値取得
		String valueStr = seg.getDBRecord().getFieldData(String.valueOf(itemIndex));

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();

		// A value that fails checkDouble gets fixed line rates of 100 and fill rates of 120 with
		// the parameter's item alpha, instead of a class colour.
		if (!utilUtil.checkDouble(valueStr)) {
			//数値チェックNGの場合
			dinfo.setLineKind(lineKind);
			dinfo.setLineWidth(lineWidth);
			//線色と塗り色のアルファ値を設定
			int alpha = param.getItemAlphaColor();
			dinfo.setLineRedRate(100);
			dinfo.setLineGreenRate(100);
			dinfo.setLineBlueRate(100);
			dinfo.setLineTrans(alpha);
			dinfo.setFixRedRate(120);
			dinfo.setFixGreenRate(120);
			dinfo.setFixBlueRate(120);
			dinfo.setFixTrans(alpha);
			return dinfo;
		}

		//数値チェックOKの場合

		//塗り色の決定
		Color fillColor = Color.WHITE; //デフォルト

		// With zero decimal places the value and bounds are formatted as integers and compared as
		// long; otherwise they are compared as double after formatting to shosuketa places. A
		// value that falls in no class keeps the white default.
		if (shosuketa == 0) {
			//整数値の場合は、long型比較

			String work = util.toDoubleFormat(valueStr, 0, false);
			long valueLng = utilUtil.parseLong(work);

			//段階区分数
			int num = param.getColorSeparateNumber();
			// Classes are scanned from index 0, and a bound that fails the long check skips only
			// that class. Example with bounds 100, 50, 0 and two classes: class 0 covers 50 to 100
			// with both ends included and class 1 covers 0 up to but not including 50, so 50 lands
			// in class 0 and 120 stays white.
			for (int i = 0; i < num; i++) {
				//大きい値を取得
				String upperStr = param.getDankaiValue(i);
				//整数化
				upperStr = util.toDoubleFormat(upperStr, 0, false);
				if (utilUtil.checkLong(upperStr)) {
					//存在チェックしてOKの場合は、long型変換
					long upperLng = utilUtil.parseLong(upperStr);

					//小さい値を取得
					String lowerStr = param.getDankaiValue(i + 1);
					//整数化
					lowerStr = util.toDoubleFormat(lowerStr, 0, false);
					if (utilUtil.checkLong(lowerStr)) {
						//存在チェックしてOKの場合は、long型変換
						long lowerLng = utilUtil.parseLong(lowerStr);

						//判定処理
						if (i == 0) {
							//一番大きな値の場合は両方とも含む
							if (valueLng >= lowerLng && valueLng <= upperLng) {
								// Class 0 includes its upper bound while every later class
								// excludes it, and the first match ends the scan.
								fillColor = param.getFillColor(i);
								break;
							}
						} else {
							//フィールド値は以上小さい
							if (valueLng >= lowerLng && valueLng < upperLng) {
								fillColor = param.getFillColor(i);
								break;
							}
						}
					}
				}
			}

		} else {
			//整数値以外の場合はdouble型比較

			String work = util.toDoubleFormat(valueStr, shosuketa, false);
			double valueDbl = utilUtil.parseDouble(work);

			//段階区分数
			int num = param.getColorSeparateNumber();
			for (int i = 0; i < num; i++) {

				//大きい値を取得
				String upperStr = param.getDankaiValue(i);
				// In the double path each bound is checked before formatting, while the integer
				// path formats first and checks afterwards.
				if (utilUtil.checkDouble(upperStr)) {
					//小数桁数でフォーマット
					upperStr = util.toDoubleFormat(upperStr, shosuketa, false);
					//存在チェックしてOKの場合は、double型変換
					double upperDbl = utilUtil.parseDouble(upperStr);

					//小さい値を取得
					String lowerStr = param.getDankaiValue(i + 1);
					if (utilUtil.checkDouble(lowerStr)) {
						//小数桁数でフォーマット
						lowerStr = util.toDoubleFormat(lowerStr, shosuketa, false);
						//存在チェックしてOKの場合は、double型変換
						double lowerDbl = utilUtil.parseDouble(lowerStr);

						//判定処理
						if (i == 0) {
							//一番大きな値の場合は両方とも含む
							if (valueDbl >= lowerDbl && valueDbl <= upperDbl) {
								fillColor = param.getFillColor(i);
								break;
							}
						} else {
							//フィールド値は以上小さい
							if (valueDbl >= lowerDbl && valueDbl < upperDbl) {
								fillColor = param.getFillColor(i);
								break;
							}
						}
					}
				}
			}

		}

		//戻す
		dinfo.setLineKind(lineKind);
		dinfo.setLineWidth(lineWidth);
		// The line colour comes from the parameter and the fill colour from the matched class; the
		// alpha of each is copied into the trans setters.
		dinfo.setLineRedRate(lineColor.getRed());
		dinfo.setLineGreenRate(lineColor.getGreen());
		dinfo.setLineBlueRate(lineColor.getBlue());
		dinfo.setLineTrans(lineColor.getAlpha());
		dinfo.setFixRedRate(fillColor.getRed());
		dinfo.setFixGreenRate(fillColor.getGreen());
		dinfo.setFixBlueRate(fillColor.getBlue());
		dinfo.setFixTrans(fillColor.getAlpha());

		return dinfo;

	}

	/**
	 * Polyline counterpart of createDankaiDrawInfoPolygonPoint, with the same rule that only N
	 * fields are classified and any other type returns null.
	 */
	private EgnLayerDrawInfo createDankaiDrawInfoPolyline(EgnLayer info, EgnSegment seg, EgnDankaiParameter param) {

		//DBのフィールド情報
		EgnShapeDBHeader header = info.getDBHeader();

		//項目フィールドインデックス取得
		int itemIndex = param.getDankaiItemIndex();

		//フィールド情報取得
		EgnShapeDBField field = header.getDBField(itemIndex);

		//フィールド型取得
		String fieldType = field.getFieldType();
		if ("N".equals(fieldType)) {
			//数値の場合は数値のフォーマットをする
			return createDankaiDrawInfoDoublePolyline(seg, param, field.getShosuLength());

		} else {
			//数値以外の場合は問題外
			return null;
		}

	}

	/**
	 * Same classification as createDankaiDrawInfoDoublePolygonPoint, but only the line is styled:
	 * the class colour becomes the line colour, no fill is set, and the parameter's own line
	 * colour is not read.
	 */
	private EgnLayerDrawInfo createDankaiDrawInfoDoublePolyline(EgnSegment seg, EgnDankaiParameter param, int slen) {
		//フィールド値取得と描画情報作成生成
		EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();

		//線種類、線幅 取得
		int lineKind = param.getLineKind();
		int lineWidth = param.getLineWidth();

		//項目フィールドインデックス取得
		int itemIndex = param.getDankaiItemIndex();

		//フィールド値取得
		String valueStr = seg.getDBRecord().getFieldData(String.valueOf(itemIndex));

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		EgnUtility util = new EgnUtility();

		// Non-numeric values get the same fixed rates and item alpha as in the polygon variant.
		if (!utilutil.checkDouble(valueStr)) {
			//数値チェックNGの場合
			dinfo.setLineKind(lineKind);
			dinfo.setLineWidth(lineWidth);
			//線色と塗り色のアルファ値を設定
			int alpha = param.getItemAlphaColor();
			dinfo.setLineRedRate(100);
			dinfo.setLineGreenRate(100);
			dinfo.setLineBlueRate(100);
			dinfo.setLineTrans(alpha);
			dinfo.setFixRedRate(120);
			dinfo.setFixGreenRate(120);
			dinfo.setFixBlueRate(120);
			dinfo.setFixTrans(alpha);
			return dinfo;
		}

		//数値チェックOKの場合

		//色の決定
		Color fillColor = Color.WHITE; //デフォルト

		// slen selects integer or double comparison exactly as shosuketa does in the polygon
		// variant.
		if (slen == 0) {
			//整数値の場合は、long型比較

			String work = util.toDoubleFormat(valueStr, 0, false);
			long valueLong = utilutil.parseLong(work);

			//段階区分数
			int num = param.getColorSeparateNumber();
			for (int i = 0; i < num; i++) {

				//大きい値を取得
				String upperStr = param.getDankaiValue(i);
				//整数化
				upperStr = util.toDoubleFormat(upperStr, 0, false);
				if (utilutil.checkLong(upperStr)) {
					//存在チェックしてOKの場合は、long型変換
					long upperLong = utilutil.parseLong(upperStr);

					//小さい値を取得
					String lowerStr = param.getDankaiValue(i + 1);
					//整数化
					lowerStr = util.toDoubleFormat(lowerStr, 0, false);
					if (utilutil.checkLong(lowerStr)) {
						//存在チェックしてOKの場合は、long型変換
						long lowerLong = utilutil.parseLong(lowerStr);

						//判定処理
						if (i == 0) {
							//一番大きな値の場合は両方とも含む
							if (valueLong >= lowerLong && valueLong <= upperLong) {
								fillColor = param.getFillColor(i);
								break;
							}
						} else {
							//フィールド値は以上小さい
							if (valueLong >= lowerLong && valueLong < upperLong) {
								fillColor = param.getFillColor(i);
								break;
							}
						}
					}
				}
			}

		} else {
			//整数値以外の場合はdouble型比較

			String work = util.toDoubleFormat(valueStr, slen, false);
			double valueDbl = utilutil.parseDouble(work);

			//段階区分数
			int num = param.getColorSeparateNumber();
			for (int i = 0; i < num; i++) {

				//大きい値を取得
				String upperStr = param.getDankaiValue(i);
				if (utilutil.checkDouble(upperStr)) {
					//小数桁数でフォーマット
					upperStr = util.toDoubleFormat(upperStr, slen, false);
					//存在チェックしてOKの場合は、double型変換
					double upperDbl = utilutil.parseDouble(upperStr);

					//小さい値を取得
					String lowerStr = param.getDankaiValue(i + 1);
					if (utilutil.checkDouble(lowerStr)) {
						//小数桁数でフォーマット
						lowerStr = util.toDoubleFormat(lowerStr, slen, false);
						//存在チェックしてOKの場合は、double型変換
						double lowerDbl = utilutil.parseDouble(lowerStr);

						//判定処理
						if (i == 0) {
							//一番大きな値の場合は両方とも含む
							if (valueDbl >= lowerDbl && valueDbl <= upperDbl) {
								fillColor = param.getFillColor(i);
								break;
							}
						} else {
							//フィールド値は以上小さい
							if (valueDbl >= lowerDbl && valueDbl < upperDbl) {
								fillColor = param.getFillColor(i);
								break;
							}
						}
					}
				}
			}

		}

		//戻す（線の場合は段階色を線色に設定）
		dinfo.setLineKind(lineKind);
		dinfo.setLineWidth(lineWidth);
		// The class colour, white when no class matched, goes into the line rates and the line
		// alpha.
		dinfo.setLineRedRate(fillColor.getRed());
		dinfo.setLineGreenRate(fillColor.getGreen());
		dinfo.setLineBlueRate(fillColor.getBlue());
		dinfo.setLineTrans(fillColor.getAlpha());

		return dinfo;

	}

	/**
	 * Orders layers by getHyojiJuni ascending; every method here that iterates layers sorts with
	 * it, so all passes share one paint order.
	 */
	public class DataComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			// Returns the difference of the two values, so a negative result puts o1 first.
			return ((EgnLayer) o1).getHyojiJuni() - ((EgnLayer) o2).getHyojiJuni();
		}
	}

	/**
	 * Draws a scale bar near the bottom right: the distance covered by 150 pixels is rounded down
	 * to its leading digit, the bar is shortened to match, and a label above it shows the rounded
	 * distance.
	 */
	public void drawScale(Graphics gv, JPanel p) {
		//ここに描画処理
		Graphics2D g2d = (Graphics2D) gv;

		BasicStroke widthStroke = new BasicStroke(1);
		g2d.setStroke(widthStroke);

		Polygon pol = new Polygon();
		int xsize = 150;
		EgnUtility util = new EgnUtility();
		// Example: if 150 pixels cover 3742.8, the truncated text is 3742 with four digits, work
		// is 1000, scaleMeter is 3000 and newXsize is (int)(3000 / 3742.8 * 150) = 120 pixels.
		double kyoriDbl = util.pixel2Meter(xsize);

		double scaleKyoriDbl = kyoriDbl;
		String keta = String.valueOf((int) scaleKyoriDbl);
		int work = (int) Math.pow(10, keta.length() - 1);

		int scaleMeter = work * ((int) scaleKyoriDbl / work);

		int newXsize = (int) (scaleMeter / kyoriDbl * xsize);

		// The bar is right-aligned so that it ends 105 pixels from the panel's right edge, 10
		// pixels above the bottom.
		int sx = p.getWidth() - newXsize - 105;
		int sy = p.getHeight() - 10;

		int xw = 2;
		int yw = 12;
		// The outline runs left to right along the baseline and raises 2-pixel-wide ticks at 0,
		// 1/4, 1/2, 3/4 and the full length, 12, 4, 7, 4 and 12 pixels high under integer
		// division, then closes along a 2-pixel strip below the baseline.
		pol.addPoint(sx, sy);
		pol.addPoint(sx, sy - yw);
		pol.addPoint(sx + xw, sy - yw);
		pol.addPoint(sx + xw, sy);
		pol.addPoint(sx + newXsize * 1 / 4, sy);
		pol.addPoint(sx + newXsize * 1 / 4, sy - yw / 3);
		pol.addPoint(sx + newXsize * 1 / 4 + xw, sy - yw / 3);
		pol.addPoint(sx + newXsize * 1 / 4 + xw, sy);
		pol.addPoint(sx + newXsize * 2 / 4, sy);
		pol.addPoint(sx + newXsize * 2 / 4, sy - yw * 7 / 12);
		pol.addPoint(sx + newXsize * 2 / 4 + xw, sy - yw * 7 / 12);
		pol.addPoint(sx + newXsize * 2 / 4 + xw, sy);
		pol.addPoint(sx + newXsize * 3 / 4, sy);
		pol.addPoint(sx + newXsize * 3 / 4, sy - yw / 3);
		pol.addPoint(sx + newXsize * 3 / 4 + xw, sy - yw / 3);
		pol.addPoint(sx + newXsize * 3 / 4 + xw, sy);
		pol.addPoint(sx + newXsize * 4 / 4, sy);
		pol.addPoint(sx + newXsize * 4 / 4, sy - yw);
		pol.addPoint(sx + newXsize * 4 / 4 + xw, sy - yw);
		pol.addPoint(sx + newXsize * 4 / 4 + xw, sy + xw);
		pol.addPoint(sx, sy + xw);

		gv.setColor(Color.WHITE);
		g2d.fillPolygon(pol);

		gv.setColor(Color.BLACK);
		g2d.draw(pol);

		int kyoriInt = scaleMeter;
		String kyoriStr = "";
		String tani = "";
		// Values of 30000 and above switch to the Km unit with integer division, so 50000 gives
		// 50Km, while 3000 stays 3,000m after grouping.
		if (kyoriInt >= 30000) {
			kyoriInt = kyoriInt / 1000;
			kyoriStr = String.valueOf(kyoriInt);
			tani = "Km";
		} else {
			kyoriStr = String.valueOf(kyoriInt);
			tani = "m";
		}
		DecimalFormat df = new DecimalFormat("###,###");
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// If the text does not parse as a long, the bar is left without a label.
		if (!utilUtil.checkLong(kyoriStr)) {
			return;
		}
		kyoriStr = df.format(utilUtil.parseLong(kyoriStr));
		kyoriStr = kyoriStr + tani;

		int strXSize = utilUtil.getStringWidthDots(gv, kyoriStr, font02);
		// The label box is centred on the bar's right end at panel width minus 105, padded 5
		// pixels on each side, 20 pixels tall and 47 pixels above the bottom.
		int x = p.getWidth() - 105 - strXSize / 2 - 5;
		int y = p.getHeight() - 47;
		gv.setColor(Color.WHITE);
		gv.fillRect(x, y, 5 + strXSize + 5, 20);
		gv.setColor(Color.BLACK);
		gv.setFont(font02);
		gv.drawString(kyoriStr, x + 5, y + 15);

	}

	/**
	 * Loaded on first use by drawHoui and kept for later calls; if loading yields null it stays
	 * null and loading is tried again on the next call.
	 */
	Image houiImage = null;

	/**
	 * Draws the direction icon as a 64 by 64 image 4 pixels in from the bottom-right corner;
	 * returns false when the icon cannot be loaded or drawing throws, true otherwise.
	 */
	public boolean drawHoui(Graphics gv, JPanel p) {
		//方位角を描く
		try {
			if (houiImage == null) {
				EgnUtilityImage ui = new EgnUtilityImage();
				houiImage = ui.getSystemIcon("方角.png");
			}

			if (houiImage == null) {
				System.out.println("EgnDrawPanelSub: drawHoui() image is null ERROR");
				return false; //処理中断
			}

			int x = p.getWidth() - 68;
			int y = p.getHeight() - 68;

			gv.drawImage(houiImage, x, y, 64, 64, p); //アイコン用画像描画

			return true;

		} catch (Exception e) {
			System.out.println("EgnDrawPanelSub: drawHoui() e=" + e.toString());
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Marks a world position with a red X 10 pixels across, only while the panel's coordinate
	 * popup menu is visible. The panel must be both an EgnAbstractDrawPanel and an EgnDrawPanel,
	 * since it is cast to each.
	 */
	public void drawZahyoCopyCross(Graphics gv, JPanel p, double ido, double keido) {

		EgnAbstractDrawPanel p2 = (EgnAbstractDrawPanel) p;
		EgnDrawPanel parent = (EgnDrawPanel) p;

		//座標ポップアップメニューが表示されていないかチェック
		if (parent.getZahyoJPopupMenu().isVisible() == false) {
			return;
		}

		EgnUtility util = new EgnUtility();
		// Index 1 of the result is passed as the x argument and index 0 as the y argument,
		// matching the x-keido, y-ido order in which inner2Graphics is called elsewhere.
		double[] xy = util.worldIdokeido2Inner(ido, keido);

		//画面座標に変換
		Point point = util.inner2Graphics(xy[1], xy[0], p2);

		int x = (int) point.getX();
		int y = (int) point.getY();

		Graphics2D g2d = (Graphics2D) gv;
		g2d.setColor(new Color(255, 0, 0));
		BasicStroke widthStroke2 = new BasicStroke(2);
		g2d.setStroke(widthStroke2);
		// The stroke width of 2 and the red colour stay set on the Graphics after drawing.
		int size = 5;
		g2d.drawLine(x - size, y - size, x + size, y + size);
		g2d.drawLine(x - size, y + size, x + size, y - size);

	}

	/**
	 * Draws the top-left info strip. When sw is true the full strip with the centre coordinates is
	 * shown with a left-pointing triangle; otherwise, and only if getLeftUpInfoDisp is true, a
	 * small collapsed box with a right-pointing triangle is shown.
	 */
	public void drawInfomation(Graphics gv, boolean sw, EgnDrawPanel p) {

		Graphics2D g2d = (Graphics2D) gv;
		BasicStroke widthStroke = new BasicStroke(1);
		g2d.setStroke(widthStroke);

		if (sw) {

			// The first drawIdoKeido call serves to get the text width for the box; the
			// semi-transparent box then covers that text, so the text is drawn a second time on
			// top below.
			gv.setColor(new Color(255, 255, 255, 255));

			//描画
			int lastXPoint = drawIdoKeido(gv, p, (p.getWidth() / 2) + 1, (p.getHeight() / 2) + 1);

			gv.setColor(new Color(100, 100, 100, 200));
			gv.fillRoundRect(4, 5, lastXPoint, 25, 5, 10);

			gv.setColor(new Color(255, 255, 255, 255));
			Polygon pol = new Polygon();
			pol.addPoint(8, 18);
			pol.addPoint(18, 11);
			pol.addPoint(18, 24);
			pol.addPoint(8, 18);
			g2d.draw(pol);
			g2d.fillPolygon(pol);

			gv.setColor(new Color(0, 0, 0, 110));
			gv.drawRoundRect(4, 5, lastXPoint, 24, 5, 10);

			gv.setColor(new Color(255, 255, 255, 255));
			// Second drawing of the same text, now over the box; the returned width is not needed
			// again.
			lastXPoint = drawIdoKeido(gv, p, (p.getWidth() / 2) + 1, (p.getHeight() / 2) + 1);

		} else {

			//表示するかチェック
			if (p.getLeftUpInfoDisp() == false) {
				return;
			}

			// Collapsed state: a fixed 21-pixel-wide box holding only the triangle.
			gv.setColor(new Color(100, 100, 100, 200));
			gv.fillRoundRect(4, 5, 21, 25, 5, 10);

			gv.setColor(new Color(0, 0, 0, 110));
			gv.drawRoundRect(4, 5, 20, 24, 5, 10);

			gv.setColor(new Color(255, 255, 255, 255));
			Polygon pol = new Polygon();
			pol.addPoint(18, 18);
			pol.addPoint(8, 11);
			pol.addPoint(8, 24);
			pol.addPoint(18, 18);
			g2d.draw(pol);
			g2d.fillPolygon(pol);

		}

	}

	/**
	 * Converts the panel pixel (cx, cy) to world latitude and longitude, formats both as degrees,
	 * minutes and seconds alongside the zoom level and the getShukushaku value, draws the line at
	 * (31, 23) and returns its pixel width plus 40.
	 */
	private int drawIdoKeido(Graphics gv, EgnDrawPanel dp, int cx, int cy) {
		EgnUtility util = new EgnUtility();

		double heimenX = (util.getDistanceX(cx));
		double heimenY = (util.getDistanceY(cy));

		double[] xy = util.inner2WorldIdokeido(heimenY, heimenX);

		int idoDo = (int) xy[0];
		// Minutes and seconds are truncated, not rounded: 35.6895 gives 35, then 0.6895 × 60 =
		// 41.37 gives 41, then 0.37 × 60 = 22.2 gives 22.
		int idoFun = (int) ((xy[0] - idoDo) * 60);
		int idoByo = (int) (((xy[0] - idoDo) * 60 - idoFun) * 60);

		int keidoDo = (int) xy[1];
		int keidoFun = (int) ((xy[1] - keidoDo) * 60);
		int keidoByo = (int) (((xy[1] - keidoDo) * 60 - keidoFun) * 60);

		String idoDoStr = new Integer(Math.abs(idoDo)).toString();
		String idoFunStr = new Integer(Math.abs(idoFun)).toString();
		String idoByoStr = new Integer(Math.abs(idoByo)).toString();

		String keidoDoStr = new Integer(Math.abs(keidoDo)).toString();
		String keidoFunStr = new Integer(Math.abs(keidoFun)).toString();
		String keidoByoStr = new Integer(Math.abs(keidoByo)).toString();

		//ズームのレベル取得
		String zoomLevel = EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int) dp.getShukushaku());
		//縮尺率の表示
		DecimalFormat decimalFormat = new DecimalFormat("#,##0");
		// The zoom level is looked up from dp's value, while the displayed value is read from the
		// static draw panel.
		String shukushakuStr = decimalFormat.format(EgnStaticDrawParameter.getDrawPanel().getShukushaku());
		//縮尺率の範囲
		int upper = EgnStaticDataChiriinTile.getHaikeizuUpper(zoomLevel);
		int lower = EgnStaticDataChiriinTile.getHaikeizuLower(zoomLevel);
		String upperLower = "1/" + upper + "～" + "1/" + lower;

		//接頭辞北緯 XX°
		String ido = "";
		// All three parts are tested because truncation can zero the degrees: -0.5 gives 0 degrees
		// but -30 minutes, which still selects the second prefix string. Magnitudes are printed
		// through Math.abs.
		if (idoDo >= 0 && idoFun >= 0 && idoByo >= 0) {
			ido = "北緯 " + idoDoStr + "°" + idoFunStr + "′"
					+ idoByoStr + "″";
		} else {
			ido = "南緯 " + idoDoStr + "°" + idoFunStr + "′"
					+ idoByoStr + "″";
		}

		//接頭辞東経 XX°
		String keido = "";
		// The same sign rule chooses the longitude prefix.
		if (keidoDo >= 0 && keidoFun >= 0 && keidoByo >= 0) {
			keido = "東経 " + keidoDoStr + "°" + keidoFunStr + "′"
					+ keidoByoStr + "″";
		} else {
			keido = "西経 " + keidoDoStr + "°" + keidoFunStr
					+ "′" + keidoByoStr + "″";
		}

		gv.setColor(new Color(255, 255, 255, 255));
		gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13));

		String all = "ズームレベル：" + zoomLevel + "(" + upperLower + ")"
				+ "　縮尺率：1／" + shukushakuStr
				+ "　中心点：" + ido + keido;

		gv.drawString(all, 31, 23);

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// The box starts at x 4 and the text at x 31, so the 40 extra pixels leave 13 pixels after
		// the text.
		return utilUtil.getStringWidthDots(gv, all) + 40;

	}

	/**
	 * Highlights one segment of the buffer's current layer by index; returns without drawing for a
	 * negative index, when no layer is current, or when the list holds null at that index.
	 */
	public void attSegmentDisp(Graphics2D gv, int segIndex, int colorKind, boolean pin, EgnDrawPanel p) {

		if (segIndex < 0) {
			return;
		}

		//現在作業中のレイヤを取得
		if (EgnStaticDataBuffer.getCurrentLayerIndex() < 0) {
			return;
		}
		EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

		EgnSegment seg = (EgnSegment) layer.getSegmentList().get(segIndex);
		if (seg == null) {
			return;
		}

		System.out.println("EgnDrawPanelSub: attSegmentDisp() CALL attSegmentDisp()");
		// Prints a trace line to standard output before delegating.
		attSegmentDisp(gv, layer, seg, colorKind, pin, p);

	}

	/**
	 * Polygon and overlay image layers are highlighted as one filled polygon for the whole
	 * segment; other kinds are highlighted primitive by primitive, skipping primitives marked
	 * LEFT_LOTATION.
	 */
	public void attSegmentDisp(Graphics2D gv, EgnLayer layer, EgnSegment seg, int colorKind, boolean pin,
			EgnDrawPanel p) {
		Graphics2D g2d = gv;
		if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON
				|| layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_OVERLAYGAZO) {
			//面レイヤ
			//境界線の色、線種類、線幅、塗り色
			int lineKind = 1;
			int lineWidth = 2;
			Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_BLUE;
			Color fillColor = new Color(0, 0, 0, 0);
			// colorKind 1, 2 and 3 pick red, green or blue with a fill of alpha 50; any other
			// value keeps the blue edit line and a fully transparent fill.
			switch (colorKind) {
			case 1:
				fillColor = new Color(255, 40, 40, 50);
				lineColor = Color.RED;
				break;
			case 2:
				fillColor = new Color(40, 255, 40, 50);
				lineColor = Color.GREEN;
				break;
			case 3:
				fillColor = new Color(40, 40, 255, 50);
				lineColor = Color.BLUE;
				break;
			}

			//セグメント全体の面を描く
			EgnDrawPolygon egnPolygon = new EgnDrawPolygon();
			System.out.println("EgnDrawPanelSub: attSegmentDisp() CALL drawPolygon()");
			// pin goes into the last argument, the one that normal layer drawing fills with false.
			egnPolygon.drawPolygon(gv, p, layer.getLayerKind(), seg, lineKind, lineWidth, lineColor, fillColor, pin);

		} else {
			//点、線、文字の場合

			//セグメントの図形リスト
			ArrayList primList = seg.getPrimitiveList();

			//セグメント内の全図形を描く
			for (int i = 0; i < primList.size(); i++) {
					//セグメントの図形を順番に取得
					EgnAllPrimitive prim = (EgnAllPrimitive) primList.get(i);

					if(prim.getRightLeftLotation()==EgnAllPrimitive.LEFT_LOTATION) {
						continue;
					}
					// Kinds not listed here, such as FUSENSHI, draw nothing for the segment.
					switch (layer.getLayerKind()) {
					case EgnStaticDefine.LAYER_KIND_POINT:
					case EgnStaticDefine.LAYER_KIND_GAZO:
					case EgnStaticDefine.LAYER_KIND_TENPU:
					case EgnStaticDefine.LAYER_KIND_EXIF:
					case EgnStaticDefine.LAYER_KIND_GPS_WAY:
					case EgnStaticDefine.LAYER_KIND_GPS_RTE:
					case EgnStaticDefine.LAYER_KIND_GPS_TRK:
						drawPoint(g2d, p, layer.getLayerKind(), prim, colorKind, pin);
						break;
					case EgnStaticDefine.LAYER_KIND_POLYLINE:
						drawPolyline(g2d, p, layer.getLayerKind(), prim, colorKind, pin);
						break;
					case EgnStaticDefine.LAYER_KIND_TEXT:
						drawSikaku(g2d, p, prim, colorKind, pin);
						break;
					}
			}

		}

	}

	/**
	 * Highlights one primitive of the current layer; kind is passed on as the colour kind.
	 */
	public void attPrimitiveDisp(Graphics gv, int segIndex, int primIndex, int kind, boolean pin, EgnDrawPanel p) {

		//現在作業中のレイヤを取得
		if (segIndex < 0) {
			return;
		}
		if (EgnStaticDataBuffer.getCurrentLayerIndex() < 0) {
			return;
		}
		EgnLayer layer = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

		attPrimitiveDisp(gv, layer, segIndex, primIndex, kind, pin, p);

	}

	/**
	 * A null segment list, segment, primitive list or primitive ends the call without drawing, as
	 * does a primitive marked LEFT_LOTATION.
	 */
	private void attPrimitiveDisp(Graphics gv, EgnLayer layer, int segIndex, int primIndex, int colorKind, boolean pin,
			EgnDrawPanel p) {
		Graphics2D g2d = (Graphics2D) gv;

		//セグメントの図形リスト
		ArrayList segList = layer.getSegmentList();
		if (segList == null) {
			return;
		}
		EgnSegment seg = (EgnSegment) segList.get(segIndex);
		if (seg == null) {
			return;
		}
		ArrayList primList = seg.getPrimitiveList();
		if (primList == null) {
			return;
		}
		EgnAllPrimitive prim = (EgnAllPrimitive) primList.get(primIndex);
		if (prim == null) {
			return;
		}
		if(prim.getRightLeftLotation()==EgnAllPrimitive.LEFT_LOTATION) {
			return;
		}

		switch (layer.getLayerKind()) {
		case EgnStaticDefine.LAYER_KIND_POINT:
		case EgnStaticDefine.LAYER_KIND_GAZO:
		case EgnStaticDefine.LAYER_KIND_TENPU:
		case EgnStaticDefine.LAYER_KIND_EXIF:
		case EgnStaticDefine.LAYER_KIND_GPS_WAY:
		case EgnStaticDefine.LAYER_KIND_GPS_RTE:
		case EgnStaticDefine.LAYER_KIND_GPS_TRK:
			//点を描く
			drawPoint(g2d, p, layer.getLayerKind(), prim, colorKind, pin);
			break;
		case EgnStaticDefine.LAYER_KIND_POLYLINE:
			//線を描く
			drawPolyline(g2d, p, layer.getLayerKind(), prim, colorKind, pin);
			break;
		// Polygon kinds draw only the chosen primitive, always in the red edit colours whatever
		// colorKind is.
		case EgnStaticDefine.LAYER_KIND_POLYGON:
		case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
			//レイヤの種別Polygonの場合
			//セグメント内の図形（多角形）を一つ描く
			drawPolygonOnePrim(g2d, p, layer.getLayerKind(), seg, prim, primIndex, colorKind, pin);
			break;
		case EgnStaticDefine.LAYER_KIND_TEXT:
			drawSikaku(g2d, p, prim, colorKind, pin);
			break;
		}

	}

	/**
	 * For each visible, in-range layer in paint order, draws leader lines and captured images for
	 * the info dialogs registered under that layer's buffer index.
	 */
	public void attInfoAllDialogDisp(Graphics gv, EgnDrawPanel p) {

		//レイヤリストを取得
		ArrayList allLayerlist = EgnStaticDataBuffer.getLayerList();

		//Colllectionsクラスの配列オブジェクトを創る
		Object[] oa = allLayerlist.toArray();

		//Objectを使用してComperatorクラスを引数にSortする
		Arrays.sort(oa, new DataComparator());

		//レイヤリスト行数分ループ
		for (int w = 0; w < oa.length; w++) {

			//レイヤ取得
			EgnLayer layerInfo = (EgnLayer) oa[w];

			// The null check guards entries of the copied array; getDataHaki and getHyoji then
			// filter as in the paint passes.
			if (layerInfo != null) {

				//下地の配下データは表示しない
				if (layerInfo.getDataHaki() == false) {
					//レイヤ非表示処理
					if (layerInfo.getHyoji()) {

						//レイヤ縮尺表示設定処理
						int currentScale = (int) EgnStaticDrawParameter.getDrawPanel().getShukushaku();
						if (currentScale < layerInfo.getMinScale()) {
							continue;
						}
						if (currentScale > layerInfo.getMaxScale()) {
							continue;
						}

						//データレイヤ用の情報ダイアログがあるかチェック
						int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
						if (layerIndex >= 0) {
							// Dialogs are stored per layer index; a null array means none are open
							// for that layer.
							JDialog[] dialogs = (JDialog[]) EgnStaticDrawParameter.getDBInfoDialog(layerIndex);
							if (dialogs != null) {

								//ダイアログの画像と引出線を描く
								attInfoAllDialogDispSub(gv, p, dialogs, layerInfo);

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Links each dialog with a positive data number to the first primitive of the segment carrying
	 * that data number; dialogs with no matching segment are skipped.
	 */
	public void attInfoAllDialogDispSub(Graphics gv, EgnDrawPanel p, JDialog[] dialogs, EgnLayer layerInfo) {

		EgnUtility util = new EgnUtility();

		Graphics2D g2d = (Graphics2D) gv;
		g2d.setColor(Color.BLUE);
		// This blue width-2 setting is replaced in drawDialogImage by the line settings from
		// EgnStaticDrawParameter.
		util.setLineWidthKind(g2d, 2, 1);

		int dataNo = 0;
		//作成された情報ダイアログを取得
		for (int i = 0; i < dialogs.length; i++) {

			//ダイアログオブジェクトを取得
			DialogDBInfoDisp_SANKO dialog = (DialogDBInfoDisp_SANKO) dialogs[i];

			if (dialog != null) {

				dataNo = dialog.getDataNo();
				if (dataNo > 0) {
					//該当するデータNOのセグメントを取得
					EgnSegment seg = layerInfo.getSegmentByDataNo(dataNo);
					if (seg != null) {
						//該当する図形取得
						ArrayList primList = seg.getPrimitiveList();
						// Only the first primitive of the segment serves as the anchor of the
						// leader line.
						EgnAllPrimitive prim = (EgnAllPrimitive) primList.get(0);
						if (prim != null) {

							//描画
							drawDialogImage(g2d, p, dialog, layerInfo, prim);

						}
					}
				}
			}
		}
	}

	/**
	 * Draws a line from the primitive's leader point to the nearest corner of the dialog, then
	 * paints a screen capture of the dialog with its top-left at the dialog's position relative to
	 * the panel.
	 */
	private void drawDialogImage(Graphics2D g2d, EgnDrawPanel p, DialogDBInfoDisp_SANKO dialog, EgnLayer layerInfo,
			EgnAllPrimitive prim) {

		Image img = dialog.getDrawImage2Panel();

		EgnUtility util = new EgnUtility();
		//始点座標
		Point point = util.getHikidashiPoint(layerInfo.getLayerKind(), prim);
		int sx = (int) point.getX();
		int sy = (int) point.getY();

		//描画パネル位置
		int panelLx = p.getLocationOnScreen().x;
		// Screen positions minus the panel's screen position give panel coordinates; both the
		// panel and the dialog must be showing, because getLocationOnScreen needs an on-screen
		// component.
		int panelLy = p.getLocationOnScreen().y;

		//終点座標
		int ex1 = dialog.getLocationOnScreen().x - panelLx;
		// Corners 1 to 4 run clockwise from the top-left and are sized by the dialog's drawn image
		// rather than by the dialog itself.
		int ey1 = dialog.getLocationOnScreen().y - panelLy;
		int ex2 = dialog.getLocationOnScreen().x + img.getWidth(null) - panelLx;
		int ey2 = dialog.getLocationOnScreen().y - panelLy;
		int ex3 = dialog.getLocationOnScreen().x + img.getWidth(null) - panelLx;
		int ey3 = (dialog.getLocationOnScreen().y + img.getHeight(null)) - panelLy;
		int ex4 = dialog.getLocationOnScreen().x - panelLx;
		int ey4 = (dialog.getLocationOnScreen().y + img.getHeight(null)) - panelLy;

		//各頂点までの距離を算出
		double len1 = 0;
		double len2 = 0;
		double len3 = 0;
		double len4 = 0;

		len1 = Math.sqrt((double) (Math.abs(ex1 - sx) * Math.abs(ex1 - sx)) + Math.abs(ey1 - sy) * Math.abs(ey1 - sy));
		len2 = Math.sqrt((double) (Math.abs(ex2 - sx) * Math.abs(ex2 - sx)) + Math.abs(ey2 - sy) * Math.abs(ey2 - sy));
		len3 = Math.sqrt((double) (Math.abs(ex3 - sx) * Math.abs(ex3 - sx)) + Math.abs(ey3 - sy) * Math.abs(ey3 - sy));
		len4 = Math.sqrt((double) (Math.abs(ex4 - sx) * Math.abs(ex4 - sx)) + Math.abs(ey4 - sy) * Math.abs(ey4 - sy));

		//始点から一番近い頂点を選択
		double len = len1;
		// Strict less-than keeps the earlier corner on a tie. Example: start (100,100) with
		// corners (300,50), (500,50), (500,250) and (300,250) gives about 206, 403, 427 and 250,
		// so corner 1 wins.
		int selectNo = 1;
		if (len2 < len) {
			len = len2;
			selectNo = 2;
		}
		if (len3 < len) {
			len = len3;
			selectNo = 3;
		}
		if (len4 < len) {
			len = len4;
			selectNo = 4;
		}
		int ex = 0;
		int ey = 0;
		switch (selectNo) {
		case 1:
			ex = ex1;
			ey = ey1;
			break;
		case 2:
			ex = ex2;
			ey = ey2;
			break;
		case 3:
			ex = ex3;
			ey = ey3;
			break;
		case 4:
			ex = ex4;
			ey = ey4;
			break;
		}

		int intX[] = new int[2];
		int intY[] = new int[2];
		intX[0] = sx;
		intY[0] = sy;
		intX[1] = ex;
		intY[1] = ey;

		EgnDBInfoLine lineInfo = EgnStaticDrawParameter.getDBInfoLine();

		//線描画
		g2d.setColor(lineInfo.getLineColor());
		util.setLineWidthKind(g2d, lineInfo.getLineWidth(), lineInfo.getLineKind());
		// The line is drawn before the image, so the image covers any part of it inside the dialog
		// area.
		g2d.drawPolyline(intX, intY, 2);

		//情報パネル
		int xp = dialog.getLocationOnScreen().x;
		int yp = dialog.getLocationOnScreen().y;
		int xsize = dialog.getWidth();
		int ysize = dialog.getHeight();

		// The image is replaced by a new capture of the dialog's on-screen rectangle, sized by the
		// dialog's width and height; nothing is drawn when the capture returns null.
		img = captureDialogImage(xp, yp, xsize, ysize);
		if (img != null) {
			g2d.drawImage(img, ex1, ey1, img.getWidth(null) - 0, img.getHeight(null) - 0, p);
		}

	}

	/**
	 * Captures the whole screen, copies it into an RGB image and returns the part covered by the
	 * given screen rectangle, clipped to the screen; returns null when none of it lies on screen
	 * or getSubimage fails.
	 */
	public Image captureDialogImage(int xp, int yp, int xsize, int ysize) {

		//画面イメージ取得
		Image img = captureScreen();

		BufferedImage bimg = new BufferedImage(img.getWidth(null), img.getHeight(null),
				BufferedImage.TYPE_INT_RGB);
		Graphics g = bimg.getGraphics();

		g.drawImage(img, 0, 0, null);
		g.dispose();

		//ダイアログを含む部分を切り取る
		if (xp < 0) {
			// A rectangle starting left of the screen is trimmed, so xp -50 with xsize 300 becomes
			// xp 0 with xsize 250; one lying entirely to the left returns null.
			if (xp + xsize < 0) {
				return null;
			}
			xsize += xp;
			xp = 0;
		}
		if (yp < 0) {
			if (yp + ysize < 0) {
				return null;
			}
			ysize += yp;
			yp = 0;
		}
		if (xp >= bimg.getWidth(null)) {
			return null;
		}
		if (yp >= bimg.getHeight(null)) {
			return null;
		}
		// Clipping at the right and bottom leaves a one-pixel gap: on a screen 1920 pixels wide,
		// xp 1800 with xsize 300 gives xsize 119.
		if (xp + xsize >= bimg.getWidth(null)) {
			xsize = bimg.getWidth(null) - xp - 1;
		}
		if (xsize <= 0) {
			return null;
		}
		if (yp + ysize >= bimg.getHeight(null)) {
			ysize = bimg.getHeight(null) - yp - 1;
		}
		if (ysize <= 0) {
			return null;
		}

		// Exceptions are printed and null is returned, which drawDialogImage treats as nothing to
		// draw.
		try {
			return bimg.getSubimage(xp, yp, xsize, ysize);
		} catch (RasterFormatException rfe) {
			System.out.println("EgnDrawPanelSub: captureDialogImage() RasterFormatException");
			rfe.printStackTrace();
		} catch (Exception e) {
			System.out.println("EgnDrawPanelSub: captureDialogImage() Exception");
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Captures the rectangle from the origin with the default toolkit's screen size; an
	 * AWTException from creating the Robot is rethrown unchecked and reaches callers such as
	 * drawDialogImage without being caught.
	 */
	private Image captureScreen() {
		Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();

		try {
			Robot robot = new Robot();
			return robot.createScreenCapture(new Rectangle(0, 0, sz.width, sz.height));
		} catch (AWTException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Highlights one polygon primitive by index with the fixed red edit colours, line kind 1 and
	 * width 2; prim and kind are not passed on.
	 */
	private void drawPolygonOnePrim(Graphics2D g2d, EgnDrawPanel p, int layerKind, EgnSegment seg, EgnAllPrimitive prim,
			int primIndex, int kind, boolean pin) {

		//境界線の色、線種類、線幅、塗り色
		int lineKind = 1;
		int lineWidth = 2;
		Color lineColor = EgnStaticDefine.COLOR_EDIT_LINE_RED;
		Color fillColor = EgnStaticDefine.COLOR_EDIT_FILL_RED;

		EgnDrawPolygonPrimitive draw = new EgnDrawPolygonPrimitive();
		draw.drawPolygonPrimitive(g2d, p, layerKind, seg, primIndex,
				lineKind, lineWidth, lineColor, fillColor, pin);

	}

	/**
	 * Outlines a text primitive's box from its first four vertices and can place a pin at their
	 * centre. A colorKind outside 1 to 3 draws no outline, though the pin is still drawn.
	 */
	private void drawSikaku(Graphics2D g2d, EgnDrawPanel p, EgnAllPrimitive prim, int colorKind, boolean pin) {

		//ここに描画処理
		EgnUtility util = new EgnUtility();

		//四角形の頂点を取得
		Polygon polygon = new Polygon();
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		int cx = 0;
		int cy = 0;

		//ピン用センター位置算出
		for (int j = 0; j < 4; j++) {
			//各頂点を画面座標に変換
			Point point = util.inner2Graphics(coords[j].getX_keido(), coords[j].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();
			//ポリゴンオブジェクトに画面座標系による頂点を追加
			polygon.addPoint(x_keido, y_ido);

			cx += x_keido;
			cy += y_ido;
		}

		// Integer average of the four corners: (10,10), (30,10), (30,20) and (10,20) give the
		// centre (20,15).
		cx = cx / 4;
		cy = cy / 4;

		switch (colorKind) {
		case 1: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
			BasicStroke widthStroke = new BasicStroke(2);
			g2d.setStroke(widthStroke);
			g2d.draw(polygon);
			break;
		}
		case 2: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_GREEN);
			BasicStroke widthStroke = new BasicStroke(2);
			g2d.setStroke(widthStroke);
			g2d.draw(polygon);
			break;
		}
		case 3: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			BasicStroke widthStroke = new BasicStroke(2);
			g2d.setStroke(widthStroke);
			g2d.draw(polygon);
			break;
		}
		}

		//ピン指示処理
		if (pin) {
			//四角形の中心にピン描く
			util.drawPin(g2d, cx, cy, colorKind, p);
		}

	}

	/**
	 * Draws a primitive's vertices as a 3-pixel polyline in the edit colour for colorKind and
	 * places a pin at the leader point from getHikidashiPoint.
	 */
	private void drawPolyline(Graphics2D g2d, EgnDrawPanel p, int layerKind, EgnAllPrimitive prim, int colorKind,
			boolean pin) {

		//ここに描画処理
		EgnUtility util = new EgnUtility();
		//線の頂点を取得
		EgnInterfaceCoordinate[] coords2 = prim.getVerCoordinates();
		int intX2[] = new int[coords2.length];
		int intY2[] = new int[coords2.length];

		int cx = 0;
		int cy = 0;

		for (int i = 0; i < coords2.length; i++) {
			//画面座標系に変換
			Point point = util.inner2Graphics(coords2[i].getX_keido(), coords2[i].getY_ido(), p);
			intX2[i] = (int) point.getX();
			intY2[i] = (int) point.getY();

			cx += intX2[i];
			cy += intY2[i];

		}

		cx = cx / coords2.length;
		cy = cy / coords2.length;

		// For a colorKind outside 1 to 3 the line uses whatever colour and stroke the Graphics
		// already has.
		switch (colorKind) {
		case 1: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
			BasicStroke widthStroke = new BasicStroke(3);
			g2d.setStroke(widthStroke);
			break;
		}
		case 2: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_GREEN);
			BasicStroke widthStroke = new BasicStroke(3);
			g2d.setStroke(widthStroke);
			break;
		}
		case 3: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			BasicStroke widthStroke = new BasicStroke(3);
			g2d.setStroke(widthStroke);
			break;
		}
		}

		//線を描く
		g2d.drawPolyline(intX2, intY2, coords2.length);

		//ピン指示処理
		if (pin) {
			//引出線の先にピン描く
			Point point = util.getHikidashiPoint(layerKind, prim);
			util.drawPin(g2d, point.x, point.y, colorKind, p);
		}

	}

	/**
	 * Draws a filled 12-pixel circle centred on the primitive's first vertex and, when pin is set,
	 * a pin 7 pixels to the right of it and 7 pixels above.
	 */
	private void drawPoint(Graphics2D g2d, EgnDrawPanel p, int layerKind, EgnAllPrimitive prim, int colorKind,
			boolean pin) {
		//ここに描画処理
		EgnUtility util = new EgnUtility();
		//点の座標を取得
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		//点の大きさ
		int SIZE = 12;

		Point point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);

		//点の色
		switch (colorKind) {
		case 1: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
			break;
		}
		case 2: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_GREEN);
			break;
		}
		case 3: {
			g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
			break;
		}
		}

		//点を描く
		g2d.fillArc(point.x - (SIZE / 2), point.y - (SIZE / 2), SIZE, SIZE, 0, 360);
		// The outline repeats the fill in the same colour; for a colorKind outside 1 to 3 both use
		// the Graphics' current colour.
		g2d.drawArc(point.x - (SIZE / 2), point.y - (SIZE / 2), SIZE, SIZE, 0, 360);

		//ピン指示処理
		if (pin) {
			//点の右上にピン描く
			util.drawPin(g2d, point.x + 7, point.y - 7, colorKind, p);

		}

	}

}
