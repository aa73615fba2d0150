/*
 * Lets the user copy the segments of the current layer that fall inside a screen rectangle and
 * place the copies at a dragged offset. The mode field drives a state machine shared by two
 * listener adapters. A left click fixes the first corner. Mouse movement then tracks the second
 * corner until a second left click selects segments by one of three tests. A left-button press and
 * release then sets the offset, builds the copies, optionally carries over DB values, runs
 * distance or area calculations for polyline and polygon layers, and registers every addition as
 * one DO entry. A right click cancels, and subclasses supply drawing from the protected fields.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JOptionPane;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * 領域複写編集クラス<br><br>
 *
 * ＜＜処理概要＞＞
 * １．領域の開始点をユーザにより指定する。
 * ２．領域の終了点をユーザにより指定する。
 * ３．指定された領域内に含まれている線分について、コピーを行う。
 * ４．ＤＢ項目の値のコピーは、ダイアログでユーザに確認し、コピーを行うか判断する。
 *     ただし、レイヤ種別260のレイヤの場合は確認せず、コピーしない。
 */
public abstract class EdtAbstractAreaCopyEditor extends EdtAbstractZukeiEditor {
//  -- メンバの宣言 --
	
	/** キャンバスのクラス */
	protected EgnAbstractDrawPanel canvas;

	/** 第1ポイントの画面X座標 */
	protected int p1x = -1;
	
	/** 第1ポイントの画面Y座標 */
	protected int p1y = -1;

	/** 第2ポイントの画面X座標 */
	protected int p2x = -1;

	/** 第2ポイントの画面Y座標 */
	protected int p2y = -1;
	
	/** 移動の基準点のX座標 */
	protected int moveBaseX = 0;
	
	/** 移動の基準点のY座標 */
	protected int moveBaseY = 0;
	
	/** 複写図形Ｘ方向移動量 */
	protected int movedX = 0;
	
	/** 複写図形Ｙ方向移動量 */
	protected int movedY = 0;

	/** 「第１ポイント指定」モード */
	protected static final int MODE_FIRST_POINT = 0;

	/** 「第２ポイント指定」モード */
	protected static final int MODE_SECOND_POINT = 1;

	/** 「複写図形移動」モード */
	protected static final int MODE_SEG_MOVE = 2;

	/** 「複写確定」モード */
	protected static final int MODE_COPY_FIX = 3;

	/** モードのインタジャ */
	protected int mode = MODE_FIRST_POINT;
	
	/** 変更された線分リスト */
	protected ArrayList targetSegList = new ArrayList();

	/** 変更された線分ＤＯリスト */
	private ArrayList entrySegDoList = new ArrayList();
	
	/* 各動作を司るクラスメンバのインスタンス化 */
	/** マウスイベントアダプタ */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/** マウスモーションアダプタ */
	private MotionAdapter mouseMotion = new MotionAdapter();

	/**
	 * コンストラクタ<br>
	 * 領域複写編集に必要なマウスリスナを追加する
	 */
	public EdtAbstractAreaCopyEditor(EgnAbstractDrawPanel canvasObj) {
		// Only the button listener is attached here; the motion listener is attached when the
		// first corner is fixed and detached whenever the editor returns to MODE_FIRST_POINT, so
		// mouseMoved and mouseDragged only fire during an active selection.
		canvas = canvasObj;

		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * 領域複写編集終了時の処理<br>
	 * 編集時に追加したマウスリスナを除去する
	 */
	@Override
	public void removeListener(){
		// Removing the motion listener is done even when it is not attached, which AWT ignores.
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}

	/**
	 * 図形描画処理<br>
	 * 描画は個別機能が行う
	 */
	@Override
	public abstract void drawZukei(Graphics2D g2); 
	
	/**
	 * マウスイベントのアダプタ
	 */
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * マウスを押下した時のイベント
		 */
		@Override
		public void mousePressed(MouseEvent me) {

			// Only the left button starts a move; other buttons leave moveBaseX and moveBaseY
			// untouched.
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1) {
				return;
			}

			switch (mode) {
				case MODE_SEG_MOVE :
					// Records the press position as the drag origin; mouseDragged treats moveBaseX
					// of -1 as "no press yet" and ignores drags until this runs.
					moveBaseX = me.getX();
					moveBaseY = me.getY();
	
					EgnUtility util = new EgnUtility();
					util.setUtilHandCursor(null);
					break;

				default :
					break;
			}

		}

		/**
		 * マウスを離した時のイベント<br>
		 */
		@Override
		public void mouseReleased(MouseEvent me) {
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1) {
				return;
			}

			switch (mode) {
				case MODE_SEG_MOVE :
					//  移動距離を取得し、複写確定を行う
					movedX = me.getX() - moveBaseX;
					movedY = me.getY() - moveBaseY;
					
					areaCopyFix(me);

					EgnUtility util = new EgnUtility();
					// Runs after areaCopyFix even when it returned early on low memory.
					util.setUtilDefaultCursor(null);
					break;

				default :
					break;
			}

		}

		/**
		 * 複写確定処理<br>
		 * ＤＢ情報の操作について：<br>
		 * レイヤ種別260のレイヤの場合、ＤＢは複写しない<br>
		 * その他レイヤの場合、ユーザに確認を行いＤＢを複写するかどうかの判断を行う<br>
		 */
		private void areaCopyFix(MouseEvent me) {

			boolean copy = false;
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

			int value = 0;
			// Fusenshi layers never ask and never copy DB values; for other layers, only a
			// confirm result of YES_OPTION copies them.
			if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_FUSENSHI){
				copy = false;
			}
			else {
				// Only a YES_OPTION result sets copy; any other return value of showConfirm, such
				// as a closed dialog, leaves DB values uncopied.
				value = utilutil.showConfirm("DB項目の内容もコピーしますか？");
				if(value == JOptionPane.YES_OPTION){
					copy = true;
				}
				else{
					copy = false;
				}
			}
			
			/* メモリチェック */
			Runtime runTime = Runtime.getRuntime();
			// The dialog is answered before this check; on failure nothing is reset, so mode stays
			// MODE_SEG_MOVE with targetSegList intact and the next press and release tries the
			// whole fix again.
			if (!utilutil.checkFreeMemory(runTime, 20)) {
				utilutil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return;
			}			

			// This local hides the canvas field, so the motion-listener removal and repaint at the
			// end act on the panel returned by EgnStaticDrawParameter.
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();
			EgnSegment segWork;
			
			for (int i = 0; i < targetSegList.size(); i++) {
				// Targets are visited in the order the check methods added them, which is
				// ascending index in the layer's segment list.
				segWork = ((EdtSegmentIndex)targetSegList.get(i)).getSegmentObject();
				
				EgnSegment newSegment = new EgnSegment();
				newSegment.setDrawInfo(segWork.getDrawInfo());  // 線分描画情報をセット
				
				ArrayList primitiveList = segWork.getPrimitiveList();
				
				Iterator pit = primitiveList.iterator();
				while (pit.hasNext()) {
					
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					// Coordinates are read from the original primitive below and written only into
					// this copy, so the source segment keeps its position.
					EgnAllPrimitive newPrimitive = (EgnAllPrimitive)utilutil.deepCopy(primitive);
						
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					
					// Converts the screen offset into inner units; the result depends only on
					// movedX, movedY and the canvas, so every vertex of every copied primitive
					// gets the same shift, with xy[0] added to Y and xy[1] to X.
					double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);
					
					EgnInterfaceCoordinate[] newEntryCoords = new EgnCoordinate[coords.length];
					for (int j = 0; j < coords.length; j++) {
						// Each vertex gets a fresh EgnCoordinate rather than a modified original.
						newEntryCoords[j] = new EgnCoordinate();
						newEntryCoords[j].setY_ido(coords[j].getY_ido() + xy[0]);
						newEntryCoords[j].setX_keido(coords[j].getX_keido() + xy[1]);
					}
					newPrimitive.setCoordinates(newEntryCoords);
					//  レイヤ種別250の場合、Exif描画情報に移動済みを設定する
					if(layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_EXIF) {
						EgnExifDrawInfo exInfo  = (EgnExifDrawInfo)newPrimitive.getParameter("EgnExifDrawInfo");
						exInfo.setIdouBool(true);
					}
					
					newSegment.addPrimitive(newPrimitive);

					// Kind and visibility are set inside the primitive loop, so a segment with no
					// primitives reaches the DB step without them.
					newSegment.setZukeiKind(segWork.getZukeiKind());

					newSegment.setVisible(true);
				}
				
				/* ダミーＤＢの作成/セットを行う */
				util.setSegmentAndDummyDB(newSegment);

				// When copy is false the record from setSegmentAndDummyDB stays on the new
				// segment.
				if (copy) {
					newSegment.setDBRecord(segWork.getDBRecord());
				}

				// Read after setSegmentAndDummyDB, this is the last index of the layer's segment
				// list at that moment; the calculations and the DO both use it as the new
				// segment's index.
				int addSegIndex = layerInfo.getSegmentList().size() - 1;
				// Polygon layers get both the area and the distance calculation, polyline layers
				// only the distance one, each with its own field name string; other kinds get
				// neither.
				if(layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON) {
					//  面積距離の計算を起動する
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeMensekiKeisanSegment(
							EgnStaticDataBuffer.getCurrentLayerIndex(),
							addSegIndex);
	
					keisan.executeKyoriKeisanSegment(
							EgnStaticDataBuffer.getCurrentLayerIndex(),
							"SHUICHO$",
							addSegIndex);
				}
				else if(layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE) {
					//  距離の計算を起動する
					EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
					keisan.executeKyoriKeisanSegment(
							EgnStaticDataBuffer.getCurrentLayerIndex(),
							"KYORI$",
							addSegIndex);
				}
				
				//  新規線分ＤＯを生成
				EgnDo dodo = new EgnDo();
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// One CMD_ADD DO per copied segment, holding a deepCopy of the new segment and its
				// layer and segment index.
				dodo.setObject(EgnDo.KIND_SEGMENT,
							layerIndex,
							addSegIndex,
							(EgnSegment)utilutil.deepCopy(newSegment),
							EgnDo.CMD_ADD);
							
				entrySegDoList.add(dodo);
			}
			
			//	線分ＤＯ→線分番号の逆順でソート
			Object[] objectArray = entrySegDoList.toArray();
			// Orders the DOs by segment index from high to low, for example indices 5, 7, 6 become
			// 7, 6, 5.
			Arrays.sort(objectArray, new DataDesComparator());
			
			// Moves the sorted array back into an ArrayList for the composite DO.
			ArrayList alist = new ArrayList();
			for(int i = 0; i < objectArray.length; i++){
				alist.add(objectArray[i]);
			}

			// 重合線分ＤＯを生成
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// One composite DO (segment index -1, CMD_ARRAY_ADD) wraps the sorted per-segment DOs
			// (CMD_ADD), so the whole area copy is registered as a single entry.
			dodo.setObject(EgnDo.KIND_SEGMENT,
							layerIndex,
							-1,
							utilutil.deepCopy(alist),
							EgnDo.CMD_ARRAY_ADD);

			// ＤＯに線分ＤＯリストを登録
			EgnDoUndoManager._doEntry(dodo);
			
			// Selection is finished, so mouse movement no longer needs tracking.
			canvas.removeMouseMotionListener(mouseMotion);
			
			p1x = -1;
			p1y = -1;
			p2x = -1;
			p2y = -1;
			movedX = 0;
			movedY = 0;
			// Setting -1 makes mouseDragged ignore drags until the next press in MODE_SEG_MOVE.
			moveBaseX = -1;
			moveBaseY = -1;
			mode = MODE_FIRST_POINT;
			// Both lists are emptied after registration, so the next area starts with no leftover
			// targets or DOs.
			targetSegList.clear();
			entrySegDoList.clear();

			// Pairs with the setEditFlag(true) made when the first corner is fixed.
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

			canvas.repaint();
			
		}

		/**
		 * マウスクリック時のイベント
		 */
		@Override
		public void mouseClicked(MouseEvent me) {

			// AWT delivers the click after mousePressed and mouseReleased, so the mode seen here
			// is the one those handlers left.
			int btn = me.getButton();

			// Middle button does nothing; only left and right clicks are dispatched.
			if (btn == MouseEvent.BUTTON2) {
				return;
			}

			if (btn == MouseEvent.BUTTON1) {
				leftButtonClick(me);
			}

			if (btn == MouseEvent.BUTTON3) {
				rightButtonClick(me);
			}
		}

		/**
		 * 左ボタンクリック時のイベント<br>
		 * 特に確定動作はない点に注意<br>
		 * モードに基づき分岐する
		 */
		private void leftButtonClick(MouseEvent me) {
			
			switch (mode) {
				case MODE_FIRST_POINT :
					modeFirstPoint(me);
					// Moving to MODE_SECOND_POINT before attaching the motion listener lets
					// mouseMoved update p2x and p2y right away.
					mode = MODE_SECOND_POINT;

					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

					canvas.repaint();
					// Attached once per selection; every path back to MODE_FIRST_POINT removes it
					// again.
					canvas.addMouseMotionListener(mouseMotion);
					canvas.repaint();
					break;

				case MODE_COPY_FIX :
					break;

				case MODE_SECOND_POINT :
				{
					// modeSecondPoint fills targetSegList and returns MODE_SEG_MOVE if it found
					// any segment, otherwise MODE_FIRST_POINT with the corners reset.
					mode = modeSecondPoint(me);
	
					switch (mode) {
						case MODE_FIRST_POINT :
							// Nothing was selected, so tracking stops; in MODE_SEG_MOVE the
							// listener stays attached so drags can update the offset.
							canvas.removeMouseMotionListener(mouseMotion);
							break;
	
						case MODE_SEG_MOVE :
							break;
	
						default :
							break;
					}
	
					canvas.repaint();
					break;
				}
				
				case MODE_SEG_MOVE :
					break;

				default :
					return;
			}

		}

		/**
		 * 「第１ポイント指定」モード時の処理
		 */
		private void modeFirstPoint(MouseEvent me) {
			// Clears anything left from an earlier selection before fixing the new first corner.
			entrySegDoList.clear();
			targetSegList.clear();

			p1x = me.getX();
			p1y = me.getY();
			
			movedX = 0;
			movedY = 0;
			moveBaseX = -1;
			moveBaseY = -1;
		}

		/**
		 * 「第２ポイント指定」モード時の処理<br>
		 * 第２ポイントのX座標とY座標をメンバに保持し、<br>
		 * 第１ポイントと第２ポイントで指定された領域内に含まれる線分を<br>
		 * 判定方法（中心点／全点／一部点）に従って判定し、<br>
		 * 線分リストにその線分を追加する
		 */
		private int modeSecondPoint(MouseEvent me) {
			// The click position replaces the corner mouseMoved was tracking, so the selection
			// uses exactly the clicked point.
			p2x = me.getX();
			p2y = me.getY();

			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();
			if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO) {
				//  画像レイヤ時
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
				// Element 0 equal to 2 selects the center test for image layers; any other value
				// falls through to the all-point or one-point test, the same choice non-image
				// layers make.
				int[] selectedInfo = (int[])dinfo.getParameter("GazoDispInfo");
				if(selectedInfo[0] == 2){
					//  中心点の場合
					//  中心点チェック開始
					System.out.println("EdtabstractCopyEditor: fixClick() CALL centerPointCheck()");
					centerPointCheck(segmentList);
				}
				else if (EgnStaticDataBuffer.getAreaAllPointCheck()) {
					//  全点判定時
					System.out.println("EdtabstractCopyEditor: fixClick() CALL allPointCheck()");
					allPointCheck(segmentList);
				} else {
					//  一部点判定時
					System.out.println("EdtabstractCopyEditor: fixClick() CALL onePointCheck()");
					onePointCheck(segmentList);
				}
			} else {
				if (EgnStaticDataBuffer.getAreaAllPointCheck()) {
					//  全点判定時
					System.out.println("EdtabstractCopyEditor: fixClick() CALL allPointCheck()");
					allPointCheck(segmentList);
				} else {
					//  一部点判定時
					System.out.println("EdtabstractCopyEditor: fixClick() CALL onePointCheck()");
					onePointCheck(segmentList);
				}
			}

			int m = MODE_FIRST_POINT;
			
			// An empty selection resets all state, for example clicking the same point twice gives
			// a zero-area rectangle that contains nothing.
			if (targetSegList.size() > 0) {
				m = MODE_SEG_MOVE;
			} 
			else {
				p1x = -1;
				p1y = -1;
				p2x = -1;
				p2y = -1;
				movedX = 0;
				movedY = 0;
				moveBaseX = -1;
				moveBaseY = -1;
				m = MODE_FIRST_POINT;
			}

			return m;
		}

		/**
		 * 一部点判定<br>
		 * １つでも領域内に含まれる点を持っていれば真とする
		 *
		 * @param segList
		 */
		private void onePointCheck(ArrayList segList) {
			EgnSegment segment;
			EgnUtility util = new EgnUtility();
			// The index recorded with each hit is the segment's position in the layer list, not in
			// targetSegList.
			for (int i = 0; i < segList.size(); i++) {
				segment = (EgnSegment) segList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();

				// The four corners may be given in any order, so a rectangle dragged up or to the
				// left works the same; java.awt.Polygon insideness rules can put points on some
				// edges outside.
				Polygon polygon = new Polygon();
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);

				boolean stop = false;

				Iterator pit = primitiveList.iterator();
				while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int k = 0; k < coords.length; k++) {
						// Vertices are converted from inner to screen coordinates so they can be
						// compared with the screen rectangle; the X value is passed first.
						Point point =
							util.inner2Graphics(
								coords[k].getX_keido(),
								coords[k].getY_ido(),
								EgnStaticDrawParameter.getDrawPanel());

						int x = (int) point.getX();
						int y = (int) point.getY();
						if (!polygon.contains(x, y)) {
							continue;
						}
						
						EdtSegmentIndex segWork = new EdtSegmentIndex();
						segWork.setSegmentObject(segment);
						segWork.setSegmentIndex(i);
						targetSegList.add(segWork);

						// One vertex inside is enough, so the segment is added once and both loops
						// end.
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
		 * 全点判定<br>
		 * 全点を領域内に含んでいれば真とする
		 */
		private void allPointCheck(ArrayList segList) {
			EgnSegment segment;
			EgnUtility util = new EgnUtility();

			for (int i = 0; i < segList.size(); i++) {
				segment = (EgnSegment) segList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();

				Polygon polygon = new Polygon();
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);

				// Starts true, so a segment whose primitives have no vertices counts as fully
				// inside.
				boolean allInner = true;
				boolean stop = false;

				Iterator pit = primitiveList.iterator();
				while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int k = 0; k < coords.length; k++) {
						Point point =
							util.inner2Graphics(
								coords[k].getX_keido(),
								coords[k].getY_ido(),
								EgnStaticDrawParameter.getDrawPanel());

						int x = (int) point.getX();
						int y = (int) point.getY();
						// The first vertex outside rejects the segment and ends the scan.
						if (!polygon.contains(x, y)) {
							allInner = false;
							stop = true;
							break;
						}

					}
					if (stop) {
						break;
					}
				}

				if (allInner) {
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}

			}
		}

		/**
		 * 中心点判定<br>
		 * 各線分の中心点を領域内に含んでいれば真とする
		 */
		private void centerPointCheck(ArrayList segList) {
			EgnSegment segment;
			EgnUtility util = new EgnUtility();

			for (int i = 0; i < segList.size(); i++) {
				segment = (EgnSegment) segList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();

				//	領域矩形格納Polygonを生成する
				Polygon drawPolygon = new Polygon();
				drawPolygon.addPoint(p1x, p1y);
				drawPolygon.addPoint(p2x, p1y);
				drawPolygon.addPoint(p2x, p2y);
				drawPolygon.addPoint(p1x, p2y);

				boolean innerFlag = false;
				Iterator pit = primitiveList.iterator();
				
				while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					//	単位画像個別の矩形格納Polygonを生成する
					Polygon polygon = new Polygon();

					for (int k = 0; k < coords.length; k++) {
						Point point =
							util.inner2Graphics(
								coords[k].getX_keido(),	//	内部Ｘ座標
								coords[k].getY_ido(),	//	内部Ｙ座標
								EgnStaticDrawParameter.getDrawPanel());	//	描画パネル

						int x = (int) point.getX();
						int y = (int) point.getY();

						polygon.addPoint(x, y);
					}

					//	画像個別格納矩形から中点を計算する
					Rectangle rec = polygon.getBounds();
					// Center of the primitive's screen bounding box, using integer division;
					// bounds at x 10, y 20, width 30, height 11 give a center of (25,25).
					int cx = rec.x + rec.width / 2;
					int cy = rec.y + rec.height / 2;

					//	領域矩形格納Polygonに画像個別の中心点が含まれるか判定する
					if (drawPolygon.contains(cx, cy)) {
						// Any single primitive whose center is inside selects the whole segment.
						innerFlag = true;
						break;
					}
				} 

				if (innerFlag) {	
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}

		/**
		 * 右ボタンクリック時のイベント<br>
		 * 領域コピー編集機能の中断を行う
		 */
		private void rightButtonClick(MouseEvent me) {

			// Cancels at any stage, dropping the corners, offset, selection and pending DOs and
			// returning to MODE_FIRST_POINT.
			entrySegDoList.clear();
			p1x = -1;
			p1y = -1;
			p2x = -1;
			p2y = -1;
			movedX = 0;
			movedY = 0;
			moveBaseX = -1;
			moveBaseY = -1;
			mode = MODE_FIRST_POINT;
			targetSegList.clear();

			canvas.removeMouseMotionListener(mouseMotion);
			canvas.repaint();

		}
	}
	
	/**
	 * マウスインタラクションのアダプタ
	 */
	class MotionAdapter extends MouseMotionAdapter {
		@Override
		public void mouseMoved(MouseEvent me) {

			switch (mode) {
				case MODE_FIRST_POINT :
					return;

				case MODE_SECOND_POINT :
					// Only while the second corner is pending does movement update p2x and p2y and
					// trigger a repaint, so the drawn rectangle follows the cursor.
					p2x = me.getX();
					p2y = me.getY();
					canvas.repaint();
					break;

				case MODE_SEG_MOVE :
					break;

				case MODE_COPY_FIX :
					break;

				default :
					return;
			}

		}

		/**
		 * ドラッグされた時の動作<br>
		 * モードに基づき各クラスが担当する
		 */
		@Override
		public void mouseDragged(MouseEvent me) {

			switch (mode) {
				case MODE_FIRST_POINT :
					return;

				case MODE_SECOND_POINT :
					break;

				case MODE_SEG_MOVE :
					// Updates the offset live for the repaint only after a press has set the drag
					// origin; the final offset is computed again in mouseReleased.
					if (moveBaseX != -1) {
						movedX = me.getX() - moveBaseX;
						movedY = me.getY() - moveBaseY;
						canvas.repaint();
					}
					break;

				case MODE_COPY_FIX :
					break;
					
				default :
					return;
			}
		}
	}

	/**
	 * ヘルパークラス<br>
	 * 線分ＤＯを線分番号で比較するためのコンパレータクラス<br>
	 * ==> 線分番号の逆順
	 */
	public class DataDesComparator implements Comparator {
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Object o1, Object o2) {

			// Subtraction gives descending order by segment index, for example 7 and 5 give -2, so
			// index 7 sorts first.
			return ((EgnDo) o2).getSegmentIndex() - ((EgnDo) o1).getSegmentIndex();
		}
	}

	/**
	 * ヘルパークラス<br>
	 * 線分ＤＯを線分番号で比較するためのコンパレータクラス<br>
	 * ==> 線分番号の昇順
	 */
	public class DataAsComparator implements Comparator {
		/**
		 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Object o1, Object o2) {

			// Reversed operands give ascending order by segment index, for example 5 and 7 give
			// -2, so index 5 sorts first.
			return ((EgnDo) o1).getSegmentIndex() - ((EgnDo) o2).getSegmentIndex();
		}
	}
}
