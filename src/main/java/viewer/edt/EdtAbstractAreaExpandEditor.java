/*
 * Lets the user drag out a rectangle on the canvas, pick segments of the current layer that lie in
 * it, and set a scale factor with the mouse wheel. It then scales those segments' stored
 * coordinates about the rectangle's centre and registers an undo entry. Left clicks drive the mode
 * field from first point to second point to wheel adjustment and back. The motion listener is
 * attached only while the second corner is pending, and the wheel listener only while in
 * MODE_WHEEL_START. The corner fields, expand and targetSegList are shared with subclasses through
 * protected fields, and a right click resets all of them.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * <p>タイトル: EdtAbstractAreaExpandEditor</p>
 * <p>説明: 範囲を指定して設定した拡縮率で拡縮を行う編集。編集結果はアンドゥ可能。</p>
 */

public abstract class EdtAbstractAreaExpandEditor extends EdtAbstractZukeiEditor {

	/** 描画を行うキャンバス */
	protected EgnAbstractDrawPanel canvas;

	/** 最初の点のX座標 */
	protected int p1x = -1;
	/** 最初の点のY座標 */
	protected int p1y = -1;
	/** 2番目の点のX座標 */
	protected int p2x = -1;
	/** 2番目の点のY座標 */
	protected int p2y = -1;

	/** 最初の点の指定 */
	protected static final int MODE_FIRST_POINT = 0;
	/** 2番目の点の指定 */
	protected static final int MODE_SECOND_POINT = 1;
	/** ホイールで拡縮率を設定 */
	protected static final int MODE_WHEEL_START = 2;
	/** ホイールで拡縮率を設定後固定 */
	protected static final int MODE_WHEEL_FIX = 3;
	/** 現在のモード */
	protected int mode = MODE_FIRST_POINT;

	/** 対象となっているセグメントのリスト */
	protected ArrayList targetSegList= new ArrayList();
	/** 拡大縮小率 */
	protected double expand = 1.0;

	/**
	 * The listener instances are kept in fields so that the exact same objects can later be
	 * removed; a new instance would leave the attached one in place.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();
	private WheelAdapter wheelAdapter = new WheelAdapter();

	/**
	 * Holds one EgnDo per scaled segment, each with a deep copy taken before scaling; modeWheelFix
	 * bundles them into a single undo entry.
	 */
	private ArrayList originalSegDoList = new ArrayList();

	/**
	 * コンストラクタ
	 * @param can 描画を行うキャンバス
	 */
	public EdtAbstractAreaExpandEditor(EgnAbstractDrawPanel can) {
		this.canvas = can;
		// Only the click listener is attached here; the motion and wheel listeners are added as
		// the mode advances.
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * Detaches all three listeners; in AWT, removing a listener that is not currently attached has
	 * no effect.
	 */
	public void removeListener () {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
		canvas.removeMouseWheelListener(wheelAdapter);
	}
	public abstract void drawZukei(Graphics2D g);

	/**
	 * マウスイベントの処理
	 */
	class MouseEventAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent me) {

		}

		public void mouseReleased(MouseEvent me) {

		}

		/**
		 * Only buttons 1 and 3 trigger an action, so the middle button and any other button do
		 * nothing.
		 */
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();

			if (btn == MouseEvent.BUTTON2) {	//	中ボタンは処理しない
				return;
			}
            if (btn == MouseEvent.BUTTON1) {
                leftButtonClick(me);
			}
            if (btn == MouseEvent.BUTTON3) {
                rightButtonClick(me);
            }
		}

		private void leftButtonClick(MouseEvent me) {
			// If no segment is caught, the second click returns to MODE_FIRST_POINT instead of
			// MODE_WHEEL_START. A third click applies the scale and also returns to
			// MODE_FIRST_POINT.
			switch (mode) {
				case MODE_FIRST_POINT:
					modeFirstPoint(me);
					mode = MODE_SECOND_POINT;
					// The edit flag set here is cleared again in modeWheelFix once the scale has
					// been applied.
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					canvas.addMouseMotionListener(mouseMotion);
					canvas.repaint();
					break;
				case MODE_SECOND_POINT:
					// Removing the motion listener first stops p2 from following the cursor once
					// the second corner is fixed.
					canvas.removeMouseMotionListener(mouseMotion);
					mode = modeSecondPoint(me);
					switch (mode) {
						case MODE_WHEEL_START:
							canvas.addMouseWheelListener(wheelAdapter);
							break;
					}
					canvas.repaint();
					break;
				case MODE_WHEEL_START:
					// The wheel listener is removed before applying, so expand cannot change while
					// the coordinates are being rewritten.
					canvas.removeMouseWheelListener(wheelAdapter);
					modeWheelFix();
					mode = MODE_FIRST_POINT;
					canvas.repaint();
					break;
				case MODE_WHEEL_FIX:
					break;
				default:
					;
			}
		}

		/**
		 * 第1点目モード処理
		 * @param me
		 */
		private void modeFirstPoint(MouseEvent me) {
			p1x = me.getX();
			p1y = me.getY();
			// Each new area starts unscaled.
			expand = 1.0;
		}

		/**
		 * 第2点目モード処理
		 * @param me
		 */
		private int modeSecondPoint(MouseEvent me) {
			p2x = me.getX();
			p2y = me.getY();

			// The selection is rebuilt from scratch on each second click.
			targetSegList.clear();

			//	現在の編集レイヤの番地を取得
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();

			if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO) {	//	画像レイヤのときは特別処理
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
				// On this layer kind, a first element of 2 in GazoDispInfo selects the centre
				// test. Any other value falls back to the global all-point flag, as on other
				// layers.
				int[] selectedInfo = (int[]) dinfo.getParameter ("GazoDispInfo");
				if (selectedInfo[0] == 2) {		//	枠色のみ表示
					centerPointCheck (segmentList);
				} else {
					if (EgnStaticDataBuffer.getAreaAllPointCheck()) {
						allPointCheck(segmentList);
					} else {
						onePointCheck(segmentList);
					}
				}
			} else {
				if (EgnStaticDataBuffer.getAreaAllPointCheck()) {
					allPointCheck(segmentList);
				} else {
					onePointCheck(segmentList);
				}
			}

			int m = MODE_FIRST_POINT;
			//	対象セグメントは０より大きいかを調べる
			if (targetSegList.size() > 0) {
				m = MODE_WHEEL_START;
			} else {	//	対象となるセグメントがなければ初期化
				p1x = -1;
				p1y = -1;
				p2x = -1;
				p2y = -1;
				expand = 1.0;
				m = MODE_FIRST_POINT;
			}
			return m;
		}

		/**
		 * 枠内に点が一つでも存在するセグメントをリストに設定
		 * @param segList
		 */
		private void onePointCheck (ArrayList segList) {
			// Each vertex is converted from stored to screen coordinates before the test. For
			// example, with p1=(100,50) and p2=(20,80) the box spans x 20..100 and y 50..80, so a
			// vertex at (20,60) qualifies.
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < segList.size(); i++) {
				EgnSegment segment = (EgnSegment) segList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				boolean stop = false;
				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int k = 0; k < coords.length; k++) {
						//	画面座標に変換して判定する
						Point point = util.inner2Graphics (coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						int x = (int) point.getX();
						int y = (int) point.getY();
						// Inclusive bounds test, whichever corner the box was drawn from.
						if (x < Math.min(p1x, p2x) || y < Math.min(p1y, p2y) || x > Math.max(p1x, p2x) || y > Math.max(p1y, p2y)) {
							continue;
						}
						// The segment's position i in the layer list is recorded, because undo and
						// the area and length recalculation address segments by that index.
						EdtSegmentIndex segWork = new EdtSegmentIndex();
						segWork.setSegmentObject(segment);
						segWork.setSegmentIndex(i);
						targetSegList.add(segWork);
						// Both loops stop at the first vertex inside, so each segment is added at
						// most once.
						stop = true;
						break;
					}
					if (stop) {
						break;
					}
				}
			}

		}

		/**
		 * 枠内にすべて点が入っているセグメントのみをリストに設定
		 * @param segList
		 */
		private void allPointCheck (ArrayList segList) {
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < segList.size(); i++) {		//	すべてのセグメントに対してループ
				EgnSegment segment = (EgnSegment) segList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				//	選択範囲の矩形の生成
				Polygon polygon = new Polygon();
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);

				// Because allInner starts true, a segment without any vertices is added.
				boolean allInner = true;
				boolean stop = false;

				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int k = 0; k < coords.length; k++) {
						//	画面座標に変換して判定する
						Point point = util.inner2Graphics (coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						int x = (int) point.getX();
						int y = (int) point.getY();
						// The first vertex outside the rectangle rules the segment out and ends
						// its checks.
						if (polygon.contains(x,y) == false) {
							allInner = false;
							stop = true;
							break;
						}
					}

					if (stop) {
						break;
					}
				}
				//	含まれる。
				if (allInner) {
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}

		/**
		 * センター点が枠内に入っているセグメントのみをリストに設定
		 * @param segList
		 */
		private void centerPointCheck (ArrayList segList) {
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < segList.size(); i++) {
				EgnSegment segment = (EgnSegment) segList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				//	選択範囲の矩形の生成
				Polygon drawPolygon = new Polygon();
				drawPolygon.addPoint(p1x, p1y);
				drawPolygon.addPoint(p2x, p1y);
				drawPolygon.addPoint(p2x, p2y);
				drawPolygon.addPoint(p1x, p2y);

				boolean innerFlag = false;

				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// A polygon is built per primitive from its screen vertices so that its
					// bounding box can be taken.
					Polygon polygon = new Polygon();
					for (int k = 0; k < coords.length; k++) {
						//	画面座標に変換する
						Point point = util.inner2Graphics (coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						int x = (int) point.getX();
						int y = (int) point.getY();
						polygon.addPoint (x, y);
					}
					//	外接矩形の中心の計算
					Rectangle rec = polygon.getBounds();
					// The centre uses integer division; for example, rec.x=10 and width=5 give
					// cx=12.
					int cx = rec.x + rec.width / 2;
					int cy = rec.y + rec.height / 2;

					// One primitive whose centre lies inside is enough to select the whole
					// segment.
					if (drawPolygon.contains(cx,cy)) {
						innerFlag = true;
						break;
					}
				}
				//	含まれる。
				if (innerFlag) {
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}

		/**
		 * ホイールモードの確定処理
		 */
		private void modeWheelFix () {
			EgnUtility util = new EgnUtility();
			//	範囲の中心を求める
			double[] xy = util.graphic2Inner(p1x, p1y, canvas);
			double cx1 = xy[0];
			double cy1 = xy[1];
			xy = util.graphic2Inner(p2x, p2y, canvas);
			double cx2 = xy[0];
			double cy2 = xy[1];

			double centerHX = (cx1 + cx2) / 2.0;
			double centerHY = (cy1 + cy2) / 2.0;

			originalSegDoList.clear();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			//	各セグメントより座標値を取り出し拡縮を行う
			for (int i = 0; i < targetSegList.size(); i++) {
				EdtSegmentIndex segWork = (EdtSegmentIndex) targetSegList.get(i);
				EgnSegment segment = segWork.getSegmentObject();
				EgnDo dodo = new EgnDo();
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex,
													segWork.getSegmentIndex(), (EgnSegment)utilutil.deepCopy(segment), EgnDo.CMD_MODIFY);
				originalSegDoList.add(dodo);
				ArrayList primitiveList = segment.getPrimitiveList();
				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int j = 0; j < coords.length; j++) {
						double x = coords[j].getX_keido();
						double y = coords[j].getY_ido();
						// Scales each vertex about the centre. For example, with centre (10,10),
						// point (14,10) and expand 1.5, the offset 4 becomes 6, giving (16,10).
						x -= centerHX;
						y -= centerHY;
						x *= expand;
						y *= expand;
						x += centerHX;
						y += centerHY;

						coords[j].setX_keido(x);
						coords[j].setY_ido(y);
					}
					//	拡縮した座標値を設定
					primitive.setCoordinates(coords);
					EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
					if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO) {
						int[] xysize = (int[]) primitive.getParameter ("gazoSize");
						// The image size is multiplied by expand and truncated toward zero; for
						// example, 200x100 at 0.95 becomes 190x95.
						int xsize = (int) (xysize[0] * expand);
						int ysize = (int) (xysize[1] * expand);
						xsize = Math.abs(xsize);
						ysize = Math.abs(ysize);
						xysize[0] = xsize;
						xysize[1] = ysize;
						primitive.setParameter ("gazoSize", xysize);

						//	拡縮後のサイズで画像を作り直し、登録されている画像のキーで
						//	もう一度画像を登録する。
						EgnUtilityImage utilImage = new EgnUtilityImage();
						// The image loaded for the primitive is redrawn at the new size. It is
						// stored under the key "segmentIndex@PathFileName" for the current layer,
						// which replaces the entry under that key.
						BufferedImage buffImage = utilImage.getFileImage(primitive);
						EgnUtilityImage ui = new EgnUtilityImage();
						xsize = Math.abs(xsize);
						ysize = Math.abs(ysize);
						buffImage = ui.makeImage(0,0,xsize,ysize,buffImage,new JPanel());

                        String pathFileName = (String) primitive.getParameter ("PathFileName");
						String key2 = String.valueOf(segWork.getSegmentIndex()) + "@" + pathFileName;
						EgnStaticDataBuffer.setGazoImage (layerIndex , key2 , buffImage);
					}
				}

				//	レイヤ種別に応じて面積・距離を再計算
				EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
				// Polygon layers get area and length recalculated for the segment, polyline layers
				// get length only, and other layer kinds get no recalculation.
				if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON) {
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), segWork.getSegmentIndex());
					keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "SHUICHO$", segWork.getSegmentIndex());
				} else if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE) {
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "KYORI$", segWork.getSegmentIndex());
				}
			}

			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// All per-segment records go into one CMD_ARRAY_MODIFY entry, with segment index -1
			// and a deep copy of the list. This lets the next area clear originalSegDoList without
			// affecting the registered entry.
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, -1, utilutil.deepCopy(originalSegDoList),
																		EgnDo.CMD_ARRAY_MODIFY);
			//	アンドゥに追加
			EgnDoUndoManager._doEntry(dodo);

			// The corners and scale are reset for the next area; targetSegList is cleared again at
			// the next second click.
			p1x = -1;
			p1y = -1;
			p2x = -1;
			p2y = -1;
			expand = 1.0;
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			canvas.repaint();
		}

		/**
		 * 右ボタンの処理
		 * @param me
		 */
		private void rightButtonClick(MouseEvent me) {
			// Cancels at any stage without touching coordinates, so no undo entry is created. It
			// also detaches the motion and wheel listeners so that stray events cannot change p2
			// or expand.
			originalSegDoList.clear();
			p1x = -1;
			p1y = -1;
			p2x = -1;
			p2y = -1;
			expand = 1.0;
			mode = MODE_FIRST_POINT;
			targetSegList.clear();
			canvas.removeMouseMotionListener(mouseMotion);
			canvas.removeMouseWheelListener(wheelAdapter);
			canvas.repaint();
		}
	}

	/**
	 * マウス移動の処理
	 */
	class MotionAdapter extends MouseMotionAdapter {
		public void mouseMoved(MouseEvent me) {
			// The second corner follows the cursor only while MODE_SECOND_POINT is active, giving
			// the rubber-band preview. The case then falls through to the break.
			switch (mode) {
				case MODE_FIRST_POINT:
					return;
				case MODE_SECOND_POINT:
					p2x = me.getX();
					p2y = me.getY();
					canvas.repaint();
				case MODE_WHEEL_FIX:
				case MODE_WHEEL_START:
					break;
			}
		}

	}

	/**
	 * マウスホイールの処理
	 */
	class WheelAdapter implements MouseWheelListener {
		/**
		 * ホイールが移動した時の処理を記述
		 *
		 * @param me MouseWheelEvent ホイールイベント
		 */
		public void mouseWheelMoved(MouseWheelEvent me) {
			// Only the sign of the rotation matters, so each event moves expand by exactly 0.01. A
			// forward roll enlarges with no upper limit. A backward roll shrinks, for example from
			// 1.0 to 0.97 after three events. A step that would go below 0.001 is dropped and
			// leaves expand and the display unchanged.
			int rotation = me.getWheelRotation();
			me.getScrollAmount();
			//	ホイールの回転方向
			if (rotation < 0) { //	負のとき、ホイールを奥側に移動
				//	拡大
				expand += 0.01;
			} else if (rotation > 0) {
				//	縮小
				double wk = expand - 0.01;
				if (wk < 0.001) {
					return;
				}
				expand = wk;
				//	縮小。ただしある程度以下になった場合は縮小しない
			}
			canvas.repaint();
		}
	}
}
