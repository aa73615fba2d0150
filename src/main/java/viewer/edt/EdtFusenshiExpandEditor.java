/*
 * Lets the user pick a sticky-note segment in the current layer by clicking inside one of its
 * outlines, resize it with the mouse wheel, and then commit or cancel it with the mouse buttons. A
 * left click on a segment selects it, saves a deep copy and turns on the wheel listener. Each
 * wheel event changes the shared factor expand and repaints. drawZukei previews the scaled note
 * from copied coordinates, so the stored segment stays untouched. A second left click applies the
 * scale in dataEntry02 and records an undo entry, while a right click discards it; targetSegment,
 * expand and originalSegment carry the state between these steps.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtFusenshiExpandEditor extends EdtAbstractZukeiEditor {

	private EgnAbstractDrawPanel canvas;
	/**
	 * Added in the constructor and stays registered until removeListener is called.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Registered only while a segment is selected, so wheel turns do nothing otherwise.
	 */
	private WheelAdapter wheelAdapter = new WheelAdapter();
	/**
	 * Scale factor relative to the selected segment's size when it was selected; reset to 1.0 on
	 * commit and cancel so the next selection starts unscaled.
	 */
	private double expand = 1.0;

	/**
	 * Deep copy of the selected segment, taken before any change, and handed to the undo entry as
	 * the pre-edit state.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	private EgnSegment targetSegment = null;  // 選択された付箋


	/**
	 * Position of the selected segment in the current layer's segment list, used as the index in
	 * the undo entry.
	 */
	private int targetSegIndex = 0;


	/**
	 *
	 * 構築子（各フィールドの初期化など）
	 *
	 */
	public EdtFusenshiExpandEditor(EgnAbstractDrawPanel can) {
		//------------------------------------------------------
		// 初期化
		//------------------------------------------------------
		canvas = can;

		//------------------------------------------------------
		// リスナーの生成
		//------------------------------------------------------

		//--- マウスリスナ
		canvas.addMouseListener (mouseAdapter);

	}

	/**
	 * addしたリスナをremoveする
	 *
	 */
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseWheelListener(wheelAdapter);
	}



	/**
	 *
	 * マウスクリック時の処理
	 *
	 */
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Button 2 is ignored and button 3 cancels. Button 1 either commits the current selection
		 * or tries to select a new segment, and any other button is ignored.
		 */
		public void mouseClicked(MouseEvent me) {
			//--------------------------------------------
			// ボタン種類取得
			//--------------------------------------------
			int btn = me.getButton();

			//--------------------------------------------
			// ホイールをクリックしたとき
			//--------------------------------------------

			if (btn == MouseEvent.BUTTON2) {
				return;
			}


			//--------------------------------------------
			// ホイール以外がクリックされたとき
			//--------------------------------------------
			if (btn == MouseEvent.BUTTON3) {

				//------------
				// 右ボタン
				//------------
				//---- ホイールを止める
				canvas.removeMouseWheelListener(wheelAdapter);

				// No restore from originalSegment is needed, because the preview only scales
				// copies; the stored segment changes only in dataEntry02.
				targetSegment = null;
				expand = 1.0;
				canvas.repaint();
				return;
			}

			//----------------------------
			// ボタンチェック 左クリック以外は何もしない
			//----------------------------
			if (btn != MouseEvent.BUTTON1) {
				return;
			}


			// A second left click commits wherever it lands; its position is not checked against
			// the selected segment.
			if (targetSegment != null) {
				//--------------------------------
				// 確定
				//--------------------------------
				dataEntry02();

				//---- ホイールを止める
				canvas.removeMouseWheelListener(wheelAdapter);

				targetSegment = null;
				expand = 1.0;
				canvas.repaint();
				return;
			}

			//--------------------
			//  位置から対象線形を検索
			//--------------------

            //---- 現在編集中のレイヤの線形リストを取得 ----
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            ArrayList segmentList = layerInfo.getSegmentList();


			// cnt counts segments, not primitives, so maxIndex ends up as the segment's position
			// in segmentList.
			int cnt = 0;
			Polygon polygon = new Polygon();
			EgnUtility util = new EgnUtility();

			//---- 点が含まれるポリゴンがあるか
			int maxIndex = -1;
			// Every segment is tested and each match overwrites the earlier one, so where outlines
			// overlap, the last matching segment in list order wins.
			for (Iterator sit = segmentList.iterator(); sit.hasNext();) {
				EgnSegment segment = (EgnSegment) sit.next();
				//--- 線形プリミティブを取り出す
				ArrayList primitiveList = segment.getPrimitiveList();

				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();

					//---- その座標集合を取得
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// One Polygon is reused for every primitive, so it must be reset before the
					// next outline is loaded.
					polygon.reset();

					for (int k = 0; k < coords.length; k++) {
						// Vertices are converted to device pixels so they can be compared with the
						// mouse position; the fractional part is dropped.
						Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
						int x = (int) point.getX();
						int y = (int) point.getY();
						polygon.addPoint(x, y);
					}

					//--- ポリゴンに点を含んでいるか
					if (polygon.contains(me.getX(), me.getY())) {
						//--- 含んでいる
						maxIndex = cnt;
						targetSegment = segment;
					}
				}

				cnt++;
			}


			if (maxIndex > -1) {
				//--- 適合する線形が見つかった
				targetSegIndex = maxIndex;

				//------------------------------
				// ホイールリスナの有効化
				//------------------------------
				canvas.addMouseWheelListener(wheelAdapter);

				//--- 元の線形情報を保存（変更後に取り消したとき）
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// Copied before the wheel can change anything, so the undo entry gets the unscaled
				// state.
				originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment);

				//-- フラグON --
                EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

				//-- 再描画 --
				canvas.repaint();

			} else {
				//---- 適合なし
				targetSegment = null;

			}

			return;
		}
	}

	/**
	 *
	 * 確定
	 *
	 */
	private void dataEntry02() {
		// Only the first primitive is scaled; any other primitives of the segment keep their
		// coordinates.
		ArrayList primitiveList = targetSegment.getPrimitiveList();
		EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get(0);

		//---- その座標集合を取得
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

		// -9999 is only a placeholder: flag makes the first vertex overwrite all four bounds, so
		// the placeholder never takes part in a comparison.
		double minX = -9999;
		double minY = -9999;
		double maxX = -9999;
		double maxY = -9999;
		boolean flag = false;

		for (int i = 0; i < coords.length; i++) {
			double xx = coords[i].getX_keido();
			double yy = coords[i].getY_ido();

			if (flag == false) {
				minX = xx;
				minY = yy;
				maxX = xx;
				maxY = yy;
				flag = true;
			} else {
				if (minX > xx) {
					minX = xx;
				}
				if (minY > yy) {
					minY = yy;
				}
				if (maxX < xx) {
					maxX = xx;
				}
				if (maxY < yy) {
					maxY = yy;
				}
			}

		}

		//---- 位置オフセットは、左上
		double orgX = minX;  // 原点
		// The anchor is minimum x with maximum y, and that corner stays fixed while the rest
		// scales about it. Example: minX 10, maxY 50 and expand 1.5 turn vertex (20, 40) into (10
		// + 10*1.5, 50 - 10*1.5) = (25, 35).
		double orgY = maxY;

		for (int j = 0; j < coords.length; j++) {
			//---- 座標の修正 ----
			double xx = coords[j].getX_keido();
			double yy = coords[j].getY_ido();

			// 原点との距離を取る
			xx = xx - orgX;
			yy = yy - orgY;
			// 距離を拡大縮小
			xx = xx * expand;
			yy = yy * expand;

			// 原点に加算
			xx = xx + orgX;
			yy = yy + orgY;

			// The scaled values go back through the setters and then through setCoordinates.
			coords[j].setX_keido(xx);
			coords[j].setY_ido(yy);

		}

		//---- プリミティブにセット ----
		primitive.setCoordinates(coords);


		//---- 実行情報を取り消しバッファへ登録 ----
		EgnDo dodo = new EgnDo();

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// Records the pre-edit copy with the layer index and segment position under CMD_MODIFY.
		dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);

		// 重ねマネージャに登録
		EgnDoUndoManager._doEntry(dodo);

		//-- フラグOFF --
        EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

		return;
	}

	//----------------------------
	// マウスホイールが回されたとき
	//----------------------------
	class WheelAdapter implements MouseWheelListener {

		/**
		 * Each event moves expand by a fixed 0.01, whatever the size of the rotation; a negative
		 * rotation enlarges and a positive one shrinks.
		 */
		public void mouseWheelMoved(MouseWheelEvent me) {
			// ホイール量取得
			int rotation = me.getWheelRotation();
			if (rotation < 0) {
				// --- 前転 ---
				expand = expand + 0.01;

			} else if (rotation > 0) {
				// --- 後転 ---
				double wk = expand - 0.01;
				// A step that would go below 0.001 is refused, so starting from 1.0 the factor
				// stops near 0.01 and never reaches zero or a negative value.
				if (wk < 0.001) {
					// 0.001未満には減少させない
					return;
				}
				expand = wk;

			}
			canvas.repaint();

		}
	}

	//----------------------------------------
	// 描画処理 override
	//----------------------------------------
	public void drawZukei(Graphics2D g) {
		// With nothing selected, nothing is previewed.
		if (targetSegment == null) {
			return;
		}

		ArrayList primitiveList = targetSegment.getPrimitiveList();

		double minX = 0;
		double minY = 0;
		double maxX = 0;
		double maxY = 0;

		boolean flag = false;

        // As in dataEntry02, only the first primitive is previewed, and its unscaled bounds in
        // inner coordinates fix the anchor passed on.
        EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get(0);

		//---- その座標集合を取得
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

		for (int i = 0; i < coords.length; i++) {
			double xx = coords[i].getX_keido();
			double yy = coords[i].getY_ido();

			if (flag == false) {
				minX = xx;
				minY = yy;
				maxX = xx;
				maxY = yy;
				flag = true;
			} else {
				if (minX > xx) {
					minX = xx;
				}
				if (minY > yy) {
					minY = yy;
				}
				if (maxX < xx) {
					maxX = xx;
				}
				if (maxY < yy) {
					maxY = yy;
				}
			}

		}

		//---- 描画 ----
		drawPrimitive(g, primitive, minX, minY, maxX, maxY);


		return;
	}

	/**
	 * Reallocated on every drawPrimitive call to hold the device-pixel vertices of the scaled
	 * outline.
	 */
	private int[] intX = null;  // 座標格納 x
	private int[] intY = null;  // 座標格納 y




	//--------------------------------------------------------------------
	// プリミティブからShapeへ変換して、格納
	//--------------------------------------------------------------------
	public void drawPrimitive(Graphics2D g, EgnAllPrimitive prim, double minx, double miny, double maxx, double maxy) {

		//---- コントロールポイント座標の取得
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		intX = new int[coords.length];
		intY = new int[coords.length];

		double xx = -9999;
		double yy = -9999;

		//---- 位置オフセットは、左上
		double orgX = minx;  // 原点
		// Uses the same anchor as dataEntry02, so the preview matches the committed result.
		double orgY = maxy;


//*=============================================*
//* 拡大処理
//*=============================================*/

		//---- 座標をコピーする ----
		EgnCoordinate[] newCoords = new EgnCoordinate[coords.length];

		// Scales into new EgnCoordinate objects rather than the primitive's own, which leaves the
		// stored segment unchanged until commit.
		for (int j = 0; j < coords.length; j++) {
			//---- 拡大縮小処理のためコピー ----
			xx = coords[j].getX_keido();
			yy = coords[j].getY_ido();

			// 原点との距離を取る
			xx = xx - orgX;
			yy = yy - orgY;
			// 距離を拡大縮小
			xx = xx * expand;
			yy = yy * expand;

			// 原点に加算
			xx = xx + orgX;
			yy = yy + orgY;

			newCoords[j] = new EgnCoordinate();
			newCoords[j].setX_keido(xx);
			newCoords[j].setY_ido(yy);
		}


		// These are device-pixel bounds of the scaled outline; they set the text height and
		// position, so the text grows and shrinks with expand.
		int minX = -9999;
		int minY = -9999;
		int maxX = -9999;
		int maxY = -9999;

		EgnUtility util = new EgnUtility();

		//----　拡大処理によるデバイス座標の更新コピー ----
		for (int i = 0; i < newCoords.length; i++) {
			//---- デバイス座標系に変換する ----
			Point point = util.inner2Graphics(newCoords[i].getX_keido(), newCoords[i].getY_ido(), canvas);

			//--- 座標をint変換する
			intX[i] = (int) point.getX();
			intY[i] = (int) point.getY();


			//---- 範囲取得 ----
			if (i == 0) {
				//---- はじめて ----
				minX = intX[i];
				minY = intY[i];
				maxX = intX[i];
				maxY = intY[i];

			} else {
				//---- 座標を調べる ----
				if (minX > intX[i]) {
					minX = intX[i];
				}
				if (minY > intY[i]) {
					minY = intY[i];
				}
				if (maxX < intX[i]) {
					maxX = intX[i];
				}
				if (maxY < intY[i]) {
					maxY = intY[i];
				}
			}

		}

//*=============================================*
//* 付箋の描画処理
//*=============================================*/
		String textData = (String) prim.getParameter("FusenshiTextData");

		String inString = textData;

		// A missing or blank text means nothing is drawn at all, not even the fill.
		if (inString == null) {
			//---- 該当なし
			return;
		}


		//--- 入力文字列（複数行）
		String w = inString;


		w = w.trim();
		if ("".equals(w)) {
			//---- 付箋中身無し
			return;
		}

	    // Splits the untrimmed text, so blank lines between text lines still take a row. Because
	    // the trimmed text is not blank, at least one line is non-empty.
	    String[] lines = inString.split("\n");
	    for (int i = 0; i < lines.length; i++) {
	    	lines[i] = lines[i].trim();
	    }




		//---- 文字の高さは、付箋の縦（maxY-minY）を行数で割ったもの ----

		//--- 今編集中のレイヤ番号の取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		int lcnt = 0;
		Shape[] shape3 = null;

		if (lines != null) {
		    //---- ループ ----
			lcnt = lines.length;


			// Integer division shares the device height equally. Example: 90 pixels and 3 lines
			// give 30 per line, with line i placed at minY + 30*i. lcnt is at least 1, so there is
			// no division by zero.
			int sizeY = (maxY-minY)/lcnt;

			//----  Shapeへ変換 ----
			shape3 = new Shape[lcnt];



			for (int i = 0; i < lcnt; i++) {
				String work = lines[i];
				work = work.trim();

				// A blank line leaves a null slot but still uses its row.
				if ("".equals(work)) {
					//---- 無し
					shape3[i] = null;
					continue;
				}

				shape3[i] = util.createDrawShapeString(layerInfo, sizeY, 0, minX, minY + sizeY * i, work, 0.0);
			}

		} else {
			lcnt = 1;
			//---- 1行のみ
			shape3 = new Shape[1];
			shape3[0] = util.createDrawShapeString(layerInfo, maxY-minY, maxX-minX, minX, minY, w, 0.0);
		}


//*=============================================*
//* 付箋の色塗り
//*=============================================*/
	    Graphics2D g2d = g;

    	//---- 描画処理 ----
    	//---- 線の種類設定
    	util.setLineWidthKind(g2d, 1, 1);

    	//---------------------
    	// 付箋の色塗り
    	//---------------------
    	java.awt.Color fusenshiColor = (java.awt.Color) (prim.getParameter("Color1"));
    	// Without Color1, neither the fill nor the Color2 strip is drawn, but the text still is.
    	if (fusenshiColor == null) {
    		//---- 何もせぬ
    	} else {

    		//--- 文字列Shape全体の外接矩形を求める
    		int x1 = -9999;
    		int y1 = -9999;
    		int x2 = -9999;
    		int y2 = -9999;


    		// The filled rectangle is the union of the line shapes' bounds, not the outline's
    		// bounds. At least one shape is non-null, so the rectangle always gets real bounds.
    		for (int i = 0; i < lcnt; i++) {
    			if (shape3[i] == null) {
    				//-- 無し

    			} else {
    				//--- 矩形を求める
    				java.awt.geom.Rectangle2D sbox = shape3[i].getBounds();

    				if (x1 == -9999) {
    					//--- はじめて
    					x1 = (int) sbox.getMinX();
    					y1 = (int) sbox.getMinY();
    					x2 = (int) sbox.getMaxX();
    					y2 = (int) sbox.getMaxY();
    				} else {
    					//--- 比較
    					if (x1 > (int) sbox.getMinX()) {
    						x1 = (int) sbox.getMinX();
    					}
    					if (y1 > (int) sbox.getMinY()) {
    						y1 = (int) sbox.getMinY();
    					}
    					if (x2 < (int) sbox.getMaxX()) {
    						x2 = (int) sbox.getMaxX();
    					}
    					if (y2 < (int) sbox.getMaxY()) {
    						y2 = (int) sbox.getMaxY();
    					}
    				}
    			}
    		}

    		java.awt.Polygon p1 = new java.awt.Polygon();
    		p1.addPoint(x1, y1);
    		p1.addPoint(x2, y1);
    		p1.addPoint(x2, y2);
    		p1.addPoint(x1, y2);

    		g2d.setColor(fusenshiColor);
    		g2d.fill(p1);
    		g2d.setColor(java.awt.Color.RED);
    		g2d.draw(p1);

    		//---------------------
    		// チェック部分
    		//---------------------
    		java.awt.Color checkColor = (java.awt.Color) (prim.getParameter("Color2"));
    		if (checkColor == null) {
    			//--- 何もせぬ
    		} else {
    			//--- x2からさらに
    			java.awt.Polygon p2 = new java.awt.Polygon();
    			// A strip 15 pixels wide is attached to the right edge of the text rectangle.
    			p2.addPoint(x2, y1);
    			p2.addPoint(x2 + 15, y1);
    			p2.addPoint(x2 + 15, y2);
    			p2.addPoint(x2, y2);

    			g2d.setColor(checkColor);
    			g2d.fill(p2);
    			g2d.setColor(Color.RED);
    			g2d.draw(p2);

    		}
    	}


//*=============================================*
//* 付箋文字描画
//*=============================================*/
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The text is filled last, so it sits on top of the fill and the strip.
        g2d.setColor(Color.RED);

        for (int i = 0; i < lcnt; i++) {
        	if (shape3[i] == null) {
        		//-- 無し
        		continue;
        	}
            g2d.fill(shape3[i]);
        }

		return;
	}


}
