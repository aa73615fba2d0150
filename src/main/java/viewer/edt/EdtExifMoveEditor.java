/*
 * Lets the user pick one photo-placement segment in the current layer and drag either its location
 * point or its photo image, then commits the move and records an undo step. A left click hit-tests
 * every primitive; a hit sets targetSegment, its index, the mode, and a deep copy kept for undo.
 * The next left press records the start point, hides the segment and adds the motion listener, so
 * each drag updates movedX/movedY and repaints. While a segment is selected, drawZukei draws a red
 * preview from deep copies shifted by the drag. The left release writes the shift into the real
 * primitives and clears the drag state, and a right click clears the selection.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityUtility;

/**
 * 写真配置移動編集
 *
 */
public class EdtExifMoveEditor extends EdtAbstractZukeiEditor {

	//写真画像のＸサイズ
	public static final int GAZO_YOKO_SIZE = 36;
	//写真画像のＹサイズ
	public static final int GAZO_TATE_SIZE = 27;

	/**
	 * Panel given to the constructor; the click and press listener stays attached, but the motion
	 * listener is attached only from mousePressed until release or reset, so movedX/movedY change
	 * only during a move.
	 */
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();
	/**
	 * マウスドラッグ開始位置Ｘ
	 */
	private int moveStartX=-1;
	/**
	 * マウスドラッグ開始位置Ｙ
	 */
	private int moveStartY=-1;

	/**
	 * マウスドラッグ移動距離Ｘ
	 */
	private int movedX = 0;
	/**
	 * マウスドラッグ移動距離Ｙ
	 */
	private int movedY = 0;
	/**
	 * 移動処理対象外部図形要素
	 */
	private EgnSegment targetSegment = null;

	/**
	 * Screen-space outline shared by drawExifAllMove and drawExifGazoMove and reset at the start
	 * of each; mouseClicked builds its own local polygon instead.
	 */
	private Polygon polygon = new Polygon();
	/**
	 * undo用の移動処理前外部図形要素
	 */
	private EgnSegment originalSegment = new EgnSegment();

	/**
	 * 移動処理対象外部図形要素のレイヤ内インデックス
	 */
	private int targetSegmentIndex = -1;

	//マウスで選択された対象は地点か画像か
	//一つの外部定義要素（EgnSegment）の中の子要素（primitive）の単位で移動範囲を判断する。
	private static final int TARGET_MODE_POINT = 1;
	private static final int TARGET_MODE_GAZO = 2;
	/**
	 * -1 means no target; drawZukei draws a primitive only when this is TARGET_MODE_POINT or
	 * TARGET_MODE_GAZO.
	 */
	private int targetMode = -1;
	
	private void setTargetMode(int mode){
		this.targetMode = mode;
	}
	
	private int getTargetMode(){
		return this.targetMode;
	}
	
	/**
	 * Only the click/press/release listener is added here; the motion listener is added per drag
	 * in mousePressed.
	 */
	public EdtExifMoveEditor(EgnAbstractDrawPanel can) {

		canvas = can;
		this.canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * リスナー削除処理
	 */
	public void removeListener(){

		// Removes both listeners; in AWT, removing a motion listener that is not attached does
		// nothing.
		this.canvas.removeMouseListener(mouseAdapter);
		this.canvas.removeMouseMotionListener(mouseMotion);
	}
	/**
	 * マウスリスナー
	 */
	class MouseEventAdapter extends MouseAdapter{

		/**
		 * マウス右クリック処理
		 * マウスのモードを基点の移動の準備完了状態に戻す。
		 */
		private void allReset(){

			// The segment may still be hidden from mousePressed, so it is made visible again
			// before the reference is dropped.
			canvas.removeMouseMotionListener(mouseMotion);
			if(targetSegment!=null){
				targetSegment.setVisible(true);
			}
			targetSegment = null;
			originalSegment = null;
			movedX=0;
			movedY=0;
			moveStartX=-1;
			moveStartY=-1;
		}

		/**
		 * マウス押下処理
		 * 外部要素移動処理の開始位置を保存する。
		 */
		public void mousePressed(MouseEvent me){

			//対象候補が無ければ抜ける
			if(targetSegment==null){
				// The press of the selecting click itself arrives here with no target yet: press
				// and release return early, then mouseClicked selects, so a move takes a click
				// followed by a separate press-drag-release.
				return;
			}

			int btn = me.getButton();
			//左ボタン以外が押されたときは何もしない
			if(btn != MouseEvent.BUTTON1){
				return;
			}
			//開始ポイント保存
			moveStartX = me.getX();
			// Drag distances in mouseDragged are measured from this point.
			moveStartY = me.getY();
			//移動対象外要素の非表示設定
			targetSegment.setVisible(false);
			//マウスカーソルが手状アイコンに
			EgnUtility util = new EgnUtility();
			// The segment is hidden so that only the red preview from drawZukei shows it during
			// the drag.
			util.setUtilHandCursor(null);

			//マウスモーションリスナー登録
			canvas.addMouseMotionListener(mouseMotion);
		}

		/**
		 * マウスボタン開放処理
		 * マウス押下→ドラッグ→開放のシーケンス処理が完了し、移動要素を決定する。
		 *
		 */
		public void mouseReleased(MouseEvent me){

			// Only the left button ends a move; other buttons leave the drag running.
			int btn = me.getButton();
			//左ボタン以外が離されたときは何もしない
			if(btn != MouseEvent.BUTTON1){
				return;
			}

			//対象候補が無ければ抜ける
			if(targetSegment==null){
				System.out.println("GazoMoveEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
				return;
			}
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			//基点の移動値を内部値変換
			EgnUtility util = new EgnUtility();
			// Converts the whole pixel drag into an inner-coordinate delta; xy[0] is added to
			// Y_ido and xy[1] to X_keido below, so a drag of (+20,-10) pixels moves every vertex
			// by the converted amount.
			double[] xy = util.convGraphicMove2Inner(canvas,movedX, movedY);

			if(getTargetMode()==TARGET_MODE_POINT){
				//Primitiveのリストを取得
				ArrayList primitiveList = targetSegment.getPrimitiveList();
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords =
						primitive.getVerCoordinates();
					// New coordinate objects receive the shifted values and are handed to
					// setCoordinates.
					EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
					for(int i=0;i<coords.length;i++){
						entryCoords[i] = new EgnCoordinate();
						entryCoords[i].setY_ido(coords[i].getY_ido()+xy[0]);
						entryCoords[i].setX_keido(coords[i].getX_keido()+xy[1]);
					}
					primitive.setCoordinates(entryCoords);
					//緯度経度に移動処理されたことを明示する。
					EgnExifDrawInfo exInfo = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
					// Flags the photo info as moved by latitude/longitude; the cast expects every
					// primitive to carry an EgnExifDrawInfo parameter.
					exInfo.setIdouBool(true);
				}
			}
			if(getTargetMode()==TARGET_MODE_GAZO){
				//Primitiveのリストを取得
				ArrayList primitiveList = targetSegment.getPrimitiveList();
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					// The image offset is stored in screen pixels without conversion: offset (5,0)
					// plus a drag of (20,-10) becomes (25,-10).
					int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
					xyoffset[0] = xyoffset[0] + movedX;
					xyoffset[1] = xyoffset[1] + movedY;
					primitive.setParameter("gazoOffset",xyoffset);
				}
			}
			// The mode and drag state are cleared before the repaint so that drawZukei draws no
			// preview afterwards.
			setTargetMode(-1);

			targetSegment.setVisible(true);
			targetSegment = null;
			movedX=0;
			movedY=0;
			moveStartX=-1;
			moveStartY=-1;

			//マウスカーソルを矢印に戻す
			util.setUtilDefaultCursor(null);
			//マウスモーションリスナー削除
			canvas.removeMouseMotionListener(mouseMotion);
			//再描画依頼
			canvas.repaint();

			//以下 undo/redo処理
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// The undo entry pairs the current layer index and stored segment index with the deep
			// copy taken when the segment was selected, before any drag, as a modify command.
			dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex, getTargetSegmentIndex() , originalSegment,	EgnDo.CMD_MODIFY);
			EgnDoUndoManager._doEntry(dodo);
			//編集状態リセット
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			//再描画依頼
			canvas.repaint();
		}

		/**
		 * Middle clicks are ignored, right clicks clear the selection, and left clicks run
		 * hit-testing.
		 */
		public void mouseClicked(MouseEvent me){
			int btn = me.getButton();

			//中ボタンは何もしない
			if(btn == MouseEvent.BUTTON2){
				return;
			}
			//右クリックは移動対象クリア(現在のモードをリセット)
			if(btn == MouseEvent.BUTTON3){
				allReset();
				canvas.repaint();
			}
			//左クリック
			if(btn == MouseEvent.BUTTON1){
				//レイヤの外部定義要素を取得
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
				ArrayList segmentList = layerInfo.getSegmentList();

				// This local panel shadows the canvas field for the rest of the method.
				EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
				int xp = 0;
				int yp = 0;
				Polygon polygon = new Polygon();
				int seletedIndex = -1;
				//内部図形座標からスクリーン座標へ
				EgnUtility util = new EgnUtility();
				// Hits later in the list take over: a photo-rectangle hit replaces any earlier
				// selection, while a point hit counts only if nothing has been selected yet,
				// because seletedIndex is not reset per segment.
				setTargetMode(-1);
				// 外部定義要素分のループ
				for(int i=0;i<segmentList.size();i++){

					// 外部定義要素の取得
					EgnSegment segment = (EgnSegment)segmentList.get(i);
					//Primitiveのリストを取得
					ArrayList primitiveList = segment.getPrimitiveList();
					Iterator pit = primitiveList.iterator();
					while(pit.hasNext()){
						EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
						EgnInterfaceCoordinate[] coords =
							primitive.getVerCoordinates();
						xp=0;
						yp=0;
						polygon.reset();
						//先頭の座標のみ使用する
						for(int j=0;j<coords.length;j++){
							Point point = util.inner2Graphics(coords[j].getX_keido(),
									coords[j].getY_ido(),
									EgnStaticDrawParameter.getDrawPanel());
							int x_keido = (int)point.getX();
							int y_ido = (int)point.getY();
							// 座標値の格納
							xp = x_keido;
							yp = y_ido;
							break;
						}
						
						EgnUtilityExif exifUtil = new EgnUtilityExif();
						// The photo rectangle is tested only when the display pattern is 1 or 2;
						// otherwise only the point test applies.
						int disp4Patern = exifUtil.getExifDispPatern(layerInfo.getLayerDrawInfo(), primitive);
						if(disp4Patern==1
								|| disp4Patern==2){
							int[] xyoffset = (int[])primitive.getParameter("gazoOffset");
							//画像描画
							//拡大率を用いずに、写真のサイズで矩形描画するが、これはデータが撮影機器によってマチマチで調整ができないためである。
							//三角オブジェクトから写真挿入サイズとしての幅
							EgnExifDrawInfo einfo = (EgnExifDrawInfo) primitive.getParameter("EgnExifDrawInfo");
							int xsize = einfo.getXSize();
							int ysize = einfo.getYSize();
							// Builds a rectangle centred on the offset point: for xsize 36 and
							// ysize 27, x spans -18..18 and y spans -13..14, because -27/2
							// truncates to -13.
							int x1 = -xsize/2;
							int y1 = -ysize/2;
							int x2 = x1 + xsize;
							int y2 = y1;
							int x3 = x1 + xsize;
							int y3 = y1 + ysize;
							int x4 = x1;
							int y4 = y1 + ysize;
							//写真の開始位置を調整 (写真の縦横は足す、引くではなく差し引き)
							x1 += xyoffset[0];
							x2 += xyoffset[0];
							x3 += xyoffset[0];
							x4 += xyoffset[0];
							y1 += xyoffset[1];
							y2 += xyoffset[1];
							y3 += xyoffset[1];
							y4 += xyoffset[1];
							//矩形格納  (左下)x1,y1
							polygon.addPoint(x1+xp, y1+yp);
							//矩形格納  (右下)x2,y2
							polygon.addPoint(x2+xp, y2+yp);
							//矩形格納  (右上)x3,y3
							polygon.addPoint(x3+xp, y3+yp);
							//矩形格納  (左上)x4,y4
							polygon.addPoint(x4+xp, y4+yp);
							
							if(polygon.contains(me.getX(),me.getY())){
								seletedIndex=i;
								targetSegment = segment;
								setTargetSegmentIndex(seletedIndex);
								setTargetMode(TARGET_MODE_GAZO);
							}
						}

						
						//移動対象を選択するだけなので形を塗りつぶしはしない。
						
						//点のクリック判定処理
						if(seletedIndex==-1){
							// Strict comparisons give a square hit zone: the anchor must lie
							// within 9 pixels of the click on each axis.
							if(xp>me.getX()-10
									&&xp<me.getX()+10
									&& yp>me.getY()-10
									&& yp<me.getY()+10){
								seletedIndex=i;
								targetSegment = segment;
								setTargetSegmentIndex(seletedIndex);
								setTargetMode(TARGET_MODE_POINT);
							}
						}
					}
					
				}
				//その外部定義要素をハイライト表示
				if(seletedIndex>-1){
					setTargetSegmentIndex(seletedIndex);
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// Deep copy taken before any drag so that the undo record holds the segment's
					// state before the move.
					originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);
					//編集状態セット
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					//再描画指示
					canvas.repaint();
				}
				else{
					// A left click that hits nothing clears any previous selection.
					allReset();
				}
			}
		}
	}
	/**
	 * マウスモーションリスナー
	 */
	class MotionAdapter extends MouseMotionAdapter{

		/**
		 * マウスドラッグ中の移動処理
		 * 再描画依頼し図形を動かす
		 */
		public void mouseDragged(MouseEvent me){
			// The distance is the total since the press, not an increment, so each preview redraws
			// from the original position.
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;
			canvas.repaint();
		}
	}
	private void setTargetSegmentIndex(int si) {

		this.targetSegmentIndex = si;
	}

	private int getTargetSegmentIndex() {

		return this.targetSegmentIndex;
	}

	/**
	 * 移動中の描画処理
	 *
	 */
	public void drawZukei(Graphics2D g) {
		// Nothing is drawn until a click has selected a segment.
		if(targetSegment==null){
			return;
		}
		//表示パターンのため、レイヤの描画情報を取得する。
		EgnLayerDrawInfo dinf =
			EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();
		//Primitiveのリストを取得
		ArrayList primitiveList = targetSegment.getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			if(getTargetMode()==TARGET_MODE_POINT){
				drawExifAllMove(EgnStaticDrawParameter.getDrawPanel(), 
						g, 
						EgnStaticDataBuffer.getCurrentLayerIndex(), 
						getTargetSegmentIndex(),
						primitive,
						dinf);
			}
			if(getTargetMode()==TARGET_MODE_GAZO){
				drawExifGazoMove(EgnStaticDrawParameter.getDrawPanel(), 
						g, 
						EgnStaticDataBuffer.getCurrentLayerIndex(), 
						getTargetSegmentIndex(),
						primitive,
						dinf);
			}
		}
	}


	/**
	 * 写真三角を描画する。
	 *
	 * @param panel キャンバス
	 * @param g 描画用グラフィッククラス
	 * @param prim 要素部品
	 */
	public void drawExifAllMove(JPanel panel, Graphics2D g, int layerIndex,  int segmentIndex, EgnAllPrimitive prim,
			EgnLayerDrawInfo drawInfo) {

		// Skips primitives without coordinates, then decides visibility: a vertex counts if it
		// lies within x -1000..width-1 and y -1000..height-1; if none counts, the primitive is
		// drawn only when its vertex outline still intersects the panel.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if (coords == null) {
			System.out.println("drawExif() coords is null");
			return;
		}
		//写真画像を持つ座標を判断して三角を描く。
		//それが全座標が外の場合でも全体が描画を覆う範囲にあることがある。
		int couter = 0;
		polygon.reset();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(),
					coords[i].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();
			polygon.addPoint(x_keido, y_ido);
			//座標が写真を出す想定。
			if (x_keido >= -1000 && y_ido >= -1000
					&& x_keido < p.getWidth() && y_ido < p.getHeight()) {
				couter++;
			}
		}
		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0.0,0.0,p.getWidth(),p.getHeight());
			//地球の裏側のことは考えないので範囲指定はしない
			if (!polygon.intersects(rect)) {
				return;
			}
		}

		EgnUtilityExif exif = new EgnUtilityExif();

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		//引数チェック
		String pathFileName = (String) prim
				.getParameter("PathFileName");
		// A non-zero result from parametersGetter for the photo file path stops the preview.
		if (exif.parametersGetter(pathFileName) != 0) {
			return;
		}

		// The preview position is the first vertex on screen plus the drag distance, converted
		// back to coordinates.
		Point point = util.inner2Graphics(coords[0].getX_keido(),
				coords[0].getY_ido(), p);
		// Working on a deep copy keeps the stored primitive unchanged until mouseReleased commits
		// the move.
		EgnAllPrimitive workPrim = (EgnAllPrimitive)utilutil.deepCopy(prim);
		//workPrimの緯度経度を移動後のものに変える
		EgnInterfaceCoordinate[] workCoords = util.graphics2Coordinates(canvas, 
				(int)point.getX()+movedX,(int) point.getY()+movedY);
		workPrim.setCoordinates(workCoords);
		exif.drawExifTriangle2(panel, g, workPrim, drawInfo, exif, Color.RED, 3);
		// A null result stops before the base info is drawn; otherwise its first two entries place
		// that text.
		int[] leftdown = exif.drawExifGazo(g,layerIndex,segmentIndex,workPrim, panel, Color.RED, 3,false);
		//offsetを抜きにした左下座標が残る
		if (leftdown==null)
			return;
		//点あるいは範囲選択包含判断で使われる
		int xp = leftdown[0];
		int yp = leftdown[1];
		exif.drawExifBaseInfo(g,workPrim,xp,yp,exif, EgnStaticDefine.COLOR_EDIT_LINE_RED,3);

	}
	/**
	 * 写真画像を描画する。
	 *
	 * @param panel キャンバス
	 * @param g 描画用グラフィッククラス
	 * @param prim 要素部品
	 */
	public void drawExifGazoMove(JPanel panel, Graphics2D g, int layerIndex,  int segmentIndex, EgnAllPrimitive prim,
			EgnLayerDrawInfo drawInfo) {

		// Same visibility and path checks as drawExifAllMove, but here the location stays put and
		// only the image offset of the copy is shifted.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		if (coords == null) {
			System.out.println("drawExif() coords is null");
			return;
		}
		//写真画像を持つ座標を判断して三角を描く。
		//それが全座標が外の場合でも全体が描画を覆う範囲にあることがある。
		int couter = 0;
		polygon.reset();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
		EgnUtility util = new EgnUtility();
		for (int i = 0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(),
					coords[i].getY_ido(), p);
			int x_keido = (int) point.getX();
			int y_ido = (int) point.getY();
			polygon.addPoint(x_keido, y_ido);
			//座標が写真を出す想定。
			if (x_keido >= -1000 && y_ido >= -1000
					&& x_keido < p.getWidth() && y_ido < p.getHeight()) {
				couter++;
			}
		}
		if (couter == 0) {
			Rectangle rect = new Rectangle();
			rect.setRect(0.0,0.0,p.getWidth(),p.getHeight());
			//地球の裏側のことは考えないので範囲指定はしない
			if (!polygon.intersects(rect)) {
				return;
			}
		}

		EgnUtilityExif exif = new EgnUtilityExif();
		//引数チェック
		String pathFileName = (String) prim
				.getParameter("PathFileName");
		if (exif.parametersGetter(pathFileName) != 0) {
			return;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtilityExif exifUtil = new EgnUtilityExif();
		//gazoOffsetを変更するので、primを直接変更しないためのdeepcopy
		EgnAllPrimitive workPrim = (EgnAllPrimitive)utilutil.deepCopy(prim);
		// The copy is drawn before its offset changes, so this call still sees the stored offset.
		exifUtil.drawExifTriangle2(panel, g, workPrim, drawInfo, exif, Color.RED, 3);
		// The offset array is changed in place on the deep copy; the drawing call below reads the
		// shifted offset from the copy.
		int[] xyoffset = (int[])workPrim.getParameter("gazoOffset");
		xyoffset[0] = xyoffset[0] + movedX;
		xyoffset[1] = xyoffset[1] + movedY;

		// As in drawExifAllMove, a null result ends the preview without base info.
		int[] leftdown = exifUtil.drawExifGazo(g,layerIndex,segmentIndex,workPrim, panel, Color.RED, 3,false);
		//offsetを抜きにした左下座標が残る
		if (leftdown==null)
			return;
		//点あるいは範囲選択包含判断で使われる
		int xp = leftdown[0];
		int yp = leftdown[1];
		exifUtil.drawExifBaseInfo(g,workPrim,xp,yp,exif, EgnStaticDefine.COLOR_EDIT_LINE_RED,3);

	}
}
