/*
 * Lets the user add one new point to the current GPS track layer with the mouse. A click with a
 * button other than 2 or 3 records the screen position, picks the track segment with the nearest
 * vertex, and picks its next or previous neighbour as a second target. A press attaches the motion
 * listener, so a drag shifts the preview that drawZukei paints: a point mark plus lines to the
 * first vertex of both targets. Releasing button 1 while both targets are set builds a one-vertex
 * segment at the release position, inserts it between the targets with a dummy DB record, and
 * numbers it. It then writes its latitude and longitude into the record, logs an undo entry and
 * may open the attribute dialog. Button 3, a failed search or any other release clears the state
 * through allReset.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

////////////////////////////////////////////////////////////////////////////////
/**
	編集クラス<br>
	GPS軌跡にマウスで点を追加編集するための
	マウスイベントクラスを内包<br>
*/
////////////////////////////////////////////////////////////////////////////////


public class EdtGPSTrkAddEditor extends EdtAbstractZukeiEditor{

	
	/** canvas			*/
	private EgnAbstractDrawPanel	canvas;


	/** マウスイベントを受け取るアダプタ	*/
	private MouseEventAdapter	mouseAdapter	= new MouseEventAdapter();	

	/** マウスモーションを受け取るアダプタ	*/
	private MotionAdapter		mouseMotion		= new MotionAdapter();	


	/** 実際に画面上に描いたポイントの座標	*/
	private int		pointX	= -1;
	/**
	 * Screen position of the last selecting click; while pointX is -1, drawZukei draws nothing.
	 */
	private int		pointY	= -1;

	
	/** マウスドラッグ基準点	*/
	private int		moveStartX	= 0;
	/**
	 * Drag origin, set to the selecting click's position; mouseDragged subtracts it from the
	 * current mouse position.
	 */
	private int		moveStartY	= 0;

	/**	マウスの移動距離	*/												
	private int		movedX		= 0;
	/**
	 * Offset added to pointX/pointY when the preview is drawn: a drag of (15, -4) from the click
	 * paints the mark 15 pixels right and 4 pixels up.
	 */
	private int		movedY		= 0;


	/**	選択された軌跡セグメントの索引[0]と、つなぐ相手の索引[1]		*/											
	int[]	targetIndex = new int[2];



////////////////////////////////////////////////////////////////////////////////
//	コンストラクタ
////////////////////////////////////////////////////////////////////////////////

	public EdtGPSTrkAddEditor(EgnAbstractDrawPanel can){

		// 番号は初期化時はすべて-1
		targetIndex[0] = -1;
		// Both entries stay -1 until a click selects, and mouseReleased inserts nothing while
		// either is -1.
		targetIndex[1] = -1;

		// canvasを登録
		canvas = can;

		// マウスリスナ登録
		canvas.addMouseListener(mouseAdapter);

		// Only the button listener is attached here; the motion listener is attached on each press
		// in mousePressed and detached again by allReset or removeListener.
		return;
	}


////////////////////////////////////////////////////////////////////////////////
//	必須メソッド
////////////////////////////////////////////////////////////////////////////////

	/**
	編集時に登録したリスナを外す
*/
	public void removeListener(){

		// マウスリスナ
		canvas.removeMouseListener(mouseAdapter);		// mouse
		// AWT ignores removing a listener that was never added, so this works whether or not a
		// press is in progress.
		canvas.removeMouseMotionListener(mouseMotion);	// motion

		return;

	}
	

////////////////////////////////////////////////////////////////////////////////
//	内部メソッド
////////////////////////////////////////////////////////////////////////////////

	/**
	状態を初期に戻す.<br>
*/
	private void allReset(){

		pointX				= -1;
		pointY				= -1;

		movedX				= 0;
		movedY				= 0;
	
		moveStartX			= -1;
		moveStartY			= -1;
		
		targetIndex[0]		= -1;
		targetIndex[1]		= -1;

		// Detaching the motion listener stops later drags from changing movedX/movedY until the
		// next press attaches it again; the repaint lets drawZukei see pointX == -1 and drop the
		// preview.
		canvas.removeMouseMotionListener(mouseMotion);		
		canvas.repaint();

		return;
	
	}



////////////////////////////////////////////////////////////////////////////////
//	マウスイベント
////////////////////////////////////////////////////////////////////////////////


	////////////////////////////////////
	//クリックとリリース　開始処理、終了処理
	////////////////////////////////////
	/**
	クリックで追加位置と対象軌跡を決め、リリースで追加する<br>
	*/
	class MouseEventAdapter extends MouseAdapter {

		////////////////////////////////////
		
		public void mouseClicked( MouseEvent me )
		{
			
			////////////////////////////////////
			//マウスクリック
			////////////////////////////////////

			// getButton()の戻り値を変数に保持
			int	btn = me.getButton();

			// ボタン番号べつの処理
			// ２は何もしない						
			if (btn == MouseEvent.BUTTON2){

			// ３は初期化する
			} else if (btn == MouseEvent.BUTTON3){

				// Button 3 abandons any pending selection and preview.
				allReset();	

			// それ以外の場合
			// 		画面の座標を変数に保存					
			} else {
				// AWT delivers mouseClicked after mouseReleased for the same click, so the
				// selection made here is used by the release of a later press, not by the release
				// that came just before.
				pointX = me.getX();		
				pointY = me.getY();		

				// 各変数を初期化する
				moveStartX = me.getX();	
				moveStartY = me.getY();	
				// Offset zeroed so the preview starts exactly at the clicked position.
				movedX = 0;				
				movedY = 0;				

				// 画面更新用フラグをtrueにする
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);	


				// 軌跡シェープレイヤを取得
				EgnLayer		layer	= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());		
				// Segment count, used below to recognise the last segment, which has no next
				// neighbour.
				int				segCnt	= layer.getSegmentList().size();


				// まず，位置からもっとも近い軌跡セグメントを探す
				int idx = searchSegment(pointX, pointY);		


				// 選択されなかったら終了
				if (idx == -1){								
					// searchSegment gives -1 only when no vertex is closer than its 99999 starting
					// bound, for example on an empty layer.
					allReset();
					return;
				}




				// 選択された軌跡索引が最初なら, 次
				// 選択された軌跡索引が最後なら, 前
				targetIndex[0] = idx;

				// End segments have one neighbour only: index 0 pairs with 1 and the last index
				// pairs with the one before it. The first test runs first, so a layer with a
				// single segment gets targetIndex[1] = 1.
				if 		(idx == 0)			{	targetIndex[1] = idx + 1;	}			
				else if (idx == segCnt - 1)	{	targetIndex[1] = idx - 1;	}		
				else{

					// 選択された軌跡の前と次との距離を計算
					int distance1 = getDistance(pointX, pointY, idx + 1);
					// For an inner segment the click is compared with the first vertex of each
					// neighbour, and ties go to the next segment. With idx 5, a distance of 12 to
					// segment 6 and 12 to segment 4 selects 6.
					int distance2 = getDistance(pointX, pointY, idx - 1);
				


					// 前、次、いずれか近いほうを選択
					if (distance1 <= distance2)	{	targetIndex[1] = idx + 1;	}			
					else						{	targetIndex[1] = idx - 1;	}			
				}
				



				
				// 再描画
				canvas.repaint();

			
			}
		return;
		}


		////////////////////////////////////////////////////////////////////////////////
		/**
		指定位置に最も近い頂点を持つ軌跡セグメントの索引を返す<br>
		見つからなければ-1
	*/
		private int searchSegment(int pressX, int pressY){


			// 軌跡シェープレイヤを取得
			EgnLayer	layer			= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());		
			// Scans every vertex of every primitive in every segment, converts each to screen
			// pixels with inner2GraphicsInt, and keeps the index of the segment owning the closest
			// vertex.
			EgnUtility	util			= new EgnUtility();					

			// 最短距離とその軌跡索引
			int         minKyori        = 99999;
			// 99999 acts as the upper bound; the result stays -1 unless some vertex is nearer than
			// that.
			int         target          = -1;


			// 軌跡セグメントを順番に選択
			for (int segIndex = 0; segIndex < layer.getSegmentList().size(); segIndex++) {			
				EgnSegment segment = (EgnSegment)layer.getSegmentList().get(segIndex);				
				ArrayList primitiveList = segment.getPrimitiveList();							



				// セグメントに含まれるプリミティブを順番に選択
				Iterator it = primitiveList.iterator();		
				while (it.hasNext()) {			
					EgnAllPrimitive primitive = (EgnAllPrimitive)it.next();		
				

					// プリミティブの頂点リストを取得
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();	
					int[]		xy;
									
					for (int k = 0; k < coords.length; k++){
						xy = util.inner2GraphicsInt(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
					
						int     kyori   = util.getTargetLength(pressX, pressY, xy[0], xy[1]);
							
						// Strict comparison, so on equal distances the segment found first, the
						// lower index, is kept.
						if (kyori < minKyori){
							minKyori    = kyori;
							target      = segIndex;
						}					
					}
				}
			}
			// 求めた軌跡を返す
			return target;

		}


		////////////////////////////////////////////////////////////////////////////////
		/**
		指定位置と指定軌跡の最初の頂点との距離をもとめる．<br>
	*/
		private int getDistance(int pressX, int pressY, int siteiIndex){


			// 軌跡シェープレイヤを取得
			EgnLayer	layer			= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());		

			// セグメントから軌跡のプリミティブリストを取得
			EgnSegment	segment			= (EgnSegment)layer.getSegmentList().get(siteiIndex);	
			// Looks only at the first vertex of the first primitive, so the segment at siteiIndex
			// must hold at least one primitive with at least one vertex.
			ArrayList	primitiveList	= segment.getPrimitiveList();			

			// 最初のプリミティブの頂点リストを取得
			EgnAllPrimitive		primitive	= (EgnAllPrimitive)primitiveList.get(0);		
			EgnInterfaceCoordinate[]	coords	= primitive.getVerCoordinates();		

			// 画面座標に変換
			EgnUtility	util	= new EgnUtility();			
			int[]		xy;
			xy = util.inner2GraphicsInt(coords[0].getX_keido(), coords[0].getY_ido(), canvas);


			// Pixel distance from the same getTargetLength used in searchSegment, so the two
			// neighbour values compare directly.
			return util.getTargetLength(pressX, pressY, xy[0], xy[1]);

		}


		////////////////////////////////////
		//マウスプレス
		////////////////////////////////////		
		// 開始処理
		// 		マウスの動きを通知するリスナをcanvasにセットして再描画
		public void mousePressed(MouseEvent me) {
			
			// マウスドラッグのリスナをcanvasにセット
			canvas.addMouseMotionListener(mouseMotion);	
			
			// 再描画
			canvas.repaint();
		
		
		}	
	

		////////////////////////////////////////////////////////////////////////////////
		
		public void mouseReleased( MouseEvent me )
		{


			////////////////////////////////////
			// マウスを離した時の処理
			////////////////////////////////////
			
			// 対象の軌跡が選ばれていなければ中止
			if ((    targetIndex[0] == -1) 
				||   (targetIndex[1] == -1)) {
			
				// The release of a first click lands here because its click event has not yet set
				// the targets; the state is cleared and the edit flag turned off.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

				allReset();			// 処理をやめるが一応初期化
				canvas.repaint();	// 再描画
			
				return;
			
			}


			////////////////////////////////////
			// ボタンフィルタリング ！１以外
			////////////////////////////////////
			int	btn = me.getButton();

			// 左ボタン以外は中止
			if (btn != MouseEvent.BUTTON1){

				// Only button 1 inserts; a release of any other button drops the selection.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

				allReset();			// 処理をやめるが一応初期化
				canvas.repaint();	// 再描画
			
				return;
			
			}


			////////////////////////////////////
			// 点を追加
			////////////////////////////////////
			insertPoint(me);

			// insertPoint has already cleared most fields; allReset also detaches the motion
			// listener, which insertPoint leaves attached.
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

			allReset();			// 初期化
			canvas.repaint();	// 再描画


			return;
		
		}

	}

	
	////////////////////////////////////////////////////////////////////////////////
	/**
	マウス位置に新しい軌跡ポイントを作成して挿入し、属性入力ダイアログを表示する<br>
	 * @param me 
	 */
	private void insertPoint(MouseEvent me){

		////////////////////////////////////
		//初期条件
		////////////////////////////////////
			// 画面更新用フラグをtrueにする
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);	
			// The new point is placed at the release position me, not at pointX plus the drag
			// offset.
			canvas.repaint();
	
			// 画面上の座標を保存
			pointX = me.getX();		
			pointY = me.getY();		

		////////////////////////////////////
		// プリミティブ作成
		////////////////////////////////////
			// 画面座標を経緯度に変換
			EgnUtility	util	= new EgnUtility();			
			// graphics2Coordinates turns the pixel position back into layer coordinates for the
			// single primitive of the new segment.
			EgnInterfaceCoordinate[]	coords	= util.graphics2Coordinates(canvas, pointX, pointY);	 
		
			EgnAllPrimitive prim = new EgnAllPrimitive();
			prim.setCoordinates(coords);

		////////////////////////////////////
		// セグメント作成
		////////////////////////////////////
			EgnSegment		segment	= new EgnSegment();		
			// Marked as a GPS track segment so it is handled like the existing track points.
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GPS_TRK);
			segment.addPrimitive(prim);

		////////////////////////////////////
		// セグメントを挿入
		////////////////////////////////////
			int				insertSegIndex	=	-1;

			// 大きいほうの索引に挿入
			if (targetIndex[1] > targetIndex[0]){
				// The larger index lies between the two targets. With targets 4 and 5 the new
				// segment goes to 5 and the old segment 5 moves to 6. With targets 0 and 1 it goes
				// to 1.
				insertSegIndex = targetIndex[1];
			}else{
				insertSegIndex = targetIndex[0];
			}

			// The insert happens before numbering, so the data-number scan below also reads the
			// new segment's own initial value.
			inertSegmentAndDummyDB(insertSegIndex, segment);


		////////////////////////////////////
		// データ番号
		////////////////////////////////////
			// 最大のデータ番号+1をセット
			int			maxdatano	= getSegmentDataNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));
			// One above the layer maximum: existing numbers 3, 7 and 2 give 8; a layer with no
			// number above 0 gives 1.
			segment.setDataNo(maxdatano + 1);


		////////////////////////////////////
		// 軌跡番号
		////////////////////////////////////
			// 移動軌跡番号 最大値を取得
			getMaxTrkNo(EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()));

		////////////////////////////////////
		// 緯度経度
		////////////////////////////////////
			// データレコードを取得
			EgnShapeDBRecord	dbrec		= segment.getDBRecord();


			// プリミティブを取得
			ArrayList	primitiveList	= segment.getPrimitiveList();
					
			// 緯度経度をレコードにセット
			updateIdoKeido(primitiveList, dbrec);



		////////////////////////////////////
		// undo用に保存
		////////////////////////////////////
			EgnUtilityUtility	utilutil	= new EgnUtilityUtility();
			// The undo entry is given the object returned by deepCopy, not the live segment that
			// stays in the layer.
			EgnSegment	segDo			= (EgnSegment)utilutil.deepCopy(segment);


			EgnDo		dodo			= new EgnDo();
			
			int             layerIndex  = EgnStaticDataBuffer.getCurrentLayerIndex();
			// Recorded as an insert of a segment into the current layer at insertSegIndex, the
			// same position used for the list insert above.
			dodo.setObject(	EgnDo.KIND_SEGMENT,
							layerIndex,
							insertSegIndex,
           					segDo,
							EgnDo.CMD_INSERT			);	
		

			EgnDoUndoManager._doEntry(dodo);

		////////////////////////////////////
		// 終了処理
		////////////////////////////////////

			// 画面更新用フラグをfalseにする
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);	

			// 描画領域の再描画
			canvas.repaint();		

		////////////////////////////////////
		// 変数初期化
		////////////////////////////////////
			// 実際に画面上に描いたポイントの座標
			pointX = -1;
			// pointX back to -1 ends the preview at the next repaint.
			pointY = -1;

			moveStartX = 0;
			moveStartY = 0;
			movedX = 0;
			movedY = 0;

			targetIndex[0]		= -1;
			targetIndex[0]		= -1;


			////////////////////////////////////
			// ダイアログ表示
			////////////////////////////////////
			callDBEditor(insertSegIndex);
			
		return;
	
	}

		
	////////////////////////////////////////////////////////////////////////////////
	/**
	ダミーのDBレコードを付けたセグメントを指定位置に挿入する<br>
	@param index	挿入するセグメントリスト上の位置<br>
	@param segment	挿入するセグメントオブジェクト<br>
*/
		public void inertSegmentAndDummyDB(int index, EgnSegment segment){

			// The dummy record is attached before the insert, so the segment never sits in the
			// list without a record.
			EgnUtility	util	= new EgnUtility();			
		
			// DB属性情報を作成
			segment.setDBRecord(util.createDBDummyRecord());

			// 軌跡セグメントのセグメントリスト取得
			EgnLayer	layerInfo		= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        	// ArrayList.add(index, ...) shifts the segment at index and all later ones up by one;
        	// index must be between 0 and the list size, or it throws IndexOutOfBoundsException.
        	ArrayList	list			= layerInfo.getSegmentList();


			// 指定したインデックスにセグメント挿入
			list.add(index, segment);											

		return;

		}


	////////////////////////////////////////////////////////////////////////////////
	/**
	DB入力ダイアログを表示する<br>
	DB項目がNAIYO1$（文字型）だけの場合は表示しない<br>
*/
	private void callDBEditor(int index){

			// レイヤ取得
			EgnLayer	layerInfo		= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

			// DB情報取得
			EgnShapeDBHeader	header		= layerInfo.getDBHeader();


			// ダイアログ表示フラグ
			boolean		call			= true;

			// DB項目が1の場合
			if (header.getDBFieldNum() == 1){

				// 項目名を取得
				String		itemName	= header.getDBField(0).getFieldName();

				// 項目名がNAIYO1$の場合
				if ("NAIYO1$".equals(itemName))	{

					// 項目の型を取得
					String		type 		= header.getDBField(0).getFieldType();

					// 文字型なら，ダイアログ表示しない
					if ("C".equals(type))			{	call = false;	}

				}

			}	
	



			////////////////////////////////////
			// ダイアログ表示
			////////////////////////////////////

			DialogAttEditDataOneFromEditor dialog;

			// ダイアログ表示のフラグがtrue（表示する）場合
			if (call == true){

				// Reached unless the layer has exactly one field, named NAIYO1$, of type "C". It
				// opens in add mode for index, the position where the new segment now sits.
				dialog	= new DialogAttEditDataOneFromEditor(
					EgnStaticDrawParameter.getJFrame(), 
					"追加（レイヤ名："  + layerInfo.getLayerName() + "）"
					, 
					DialogAttEditDataOneFromEditor.MODE_ADD, 
					index
				);

				// インスタンスの開放
				dialog = null;			
					
				return;

			}


	}


	////////////////////////////////////////////////////////////////////////////////
	/**
	最大の移動軌跡番号を取得する<br>
		@param layer 軌跡情報の入ったレイヤ<br>
*/
	private long		getMaxTrkNo(EgnLayer	layer){
	
	
			// ユーティリティークラス
			EgnUtilityUtility		util2		= new EgnUtilityUtility();		

			// Reads field "1" of every record, parses it when checkLong accepts it, and keeps the
			// largest. Values "12", "abc" and "30" give 30. Starting at 0 means an empty layer or
			// only non-numeric or negative values give 0.
			long	maxtrkno		= 0;
	
	
	
			// セグメントリスト全部ループ
			for (int i = 0; i < layer.getSegmentList().size(); i++) {
	
				// セグメントオブジェクト
				EgnSegment				seg		= (EgnSegment)layer.getSegmentList().get(i);
	
				// セグメントに含まれるDBを取得
				EgnShapeDBRecord	rec		= seg.getDBRecord();
	
	
	
				// フィールド"1"のデータを取得
				String	trknostr	= rec.getFieldData("1");
	
				// 整数値なら実行
				if ( util2.checkLong(trknostr) ) {
	
					// バリューを取得
					long	no		= util2.parseLong(trknostr);
	
					// above maxなら
					if (no > maxtrkno){
	
						// セット
						maxtrkno = no;
	
					}
	
				}
	
			}
	
	return maxtrkno;
	
	
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	データ番号の一番大きいやつを拾う<br>
	     @param layer 対象のレイヤ<br>
	*/
	private int			getSegmentDataNo(EgnLayer	layer){
	
	
		// ユーティリティークラス
		EgnUtilityUtility		util2		= new EgnUtilityUtility();		
	
	
		// Starting at 0 means an empty layer, or one with only zero or negative data numbers,
		// gives 0.
		int						maxdatano	= 0;
	
	
		// セグメントリスト全部ループ
		for (int i = 0; i < layer.getSegmentList().size() ; i++) {
	
			// セグメントオブジェクト
			EgnSegment		seg				= (EgnSegment)layer.getSegmentList().get(i);
	
	
	
			int				datano			= seg.getDataNo();
	
			// above maxなら
			if (datano > maxdatano){
	
				// セット
				maxdatano = datano;
	
			}
	
		}	
	
	
	return maxdatano;
	
	}
	
	////////////////////////////////////////////////////////////////////////////////
	/**
	プリミティブの座標をレコードの緯度(1)・経度(2)フィールドにセットする<br>
	*/
	private void updateIdoKeido(ArrayList primitiveList, EgnShapeDBRecord	dbrec){
	
	
	
	
		// 経緯度整形用のユーティリティーを作成
		EgnUtilityUtility		utilutil	= new EgnUtilityUtility();
	
	
		// プリミティブ単位で処理をループさせるためのイテレータを取得
		Iterator						it			= primitiveList.iterator();
	
	
		// プリミティブを順番に選択して処理を施す
		while (it.hasNext()) {															
				
			// プリミティブクラスのインスタンスを取得
			EgnAllPrimitive				primitive	= (EgnAllPrimitive)it.next();
	
			
			// プリミティブからoriginalVerCoordinateを取得
			EgnInterfaceCoordinate[]	coords		= primitive.getOriginalVerCoordinates();	
	
	
			// 頂点の座標値を順番に取得する
			for (int i = 0; i < coords.length; i++){					
	
				// 緯度経度
				double	y_ido		= coords[i].getY_ido();		
				// Takes the original vertex coordinates and writes each vertex into the same two
				// fields, so with several vertices the record keeps the last one; the segment from
				// insertPoint has one.
				double	x_keido		= coords[i].getX_keido();
	
				// 経緯度を小数6桁の文字列に変換
				String	ido			= utilutil.floatFormating4s5n(y_ido, 6, false);
				// Both values are formatted with 6 decimal digits before storing.
				String	keido		= utilutil.floatFormating4s5n(x_keido, 6, false);
	
				// それぞれ該当フィールドにセット
				dbrec.setFieldData(Integer.toString(1), ido);										
				// Field 1 receives the latitude (Y) and field 2 the longitude (X).
				dbrec.setFieldData(Integer.toString(2), keido);										
			
			}		
		
		}



	return;
	}







////////////////////////////////////////////////////////////////////////////////
//	マウスモーション
////////////////////////////////////////////////////////////////////////////////


	class MotionAdapter extends MouseMotionAdapter {



		////////////////////////////////////

		// マウスドラッグ
		// 		マウスの移動した距離を保存し再描画
		public void mouseDragged(MouseEvent me){

			// ドラッグされたら、移動量を求める
			movedX = me.getX() - moveStartX;	// 現在位置-ドラッグ開始時の原点		
			// The offset is measured from the selecting click, not from the press, and the repaint
			// moves the mark and both lines.
			movedY = me.getY() - moveStartY;	// 現在位置-ドラッグ開始時の原点		
		
			
			// 再描画
			canvas.repaint();
		
		}

		////////////////////////////////////

		public void mouseMoved(MouseEvent me) {
		
		}

	}




////////////////////////////////////////////////////////////////////////////////
//	描画
////////////////////////////////////////////////////////////////////////////////


	
	///////////////////////////////////
	// ドラッグ時のマウス移動量に応じて追加点と前後の軌跡を結ぶ線を描画する。
	///////////////////////////////////

	public void drawZukei(Graphics2D g){


		
		// 点が指定されていない場合は処理を抜ける
		if (pointX == -1) 	{			
			// Whenever pointX is not -1, targetIndex[0] indexes an existing segment. targetIndex[1]
			// is past the end when the layer has one segment, and its line is then skipped.
			return;	
		}
		
		// アンチエイリアスをかける
		Graphics2D		g2d		= g;					
		// Antialiasing stays set on the shared Graphics2D after this method returns.
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON		);	


		BasicStroke	widthStroke;
		int[]		xy;
		

		EgnLayer				currentLayer			= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());		
		EgnSegment				nearestSegment			= (EgnSegment)currentLayer.getSegmentList().get(targetIndex[0]);
		EgnAllPrimitive			nearestPrimitive				= (EgnAllPrimitive)nearestSegment.getPrimitiveList().get(0);
		// The point mark follows the drag by drawing at the click position plus the current
		// offset.
		drawImageAndFrame(g, nearestPrimitive , pointX + movedX	,	pointY + movedY);	


		 




		////////////////////////////////////
		// 選択された軌跡の1点目との直線 ターゲット0
		////////////////////////////////////

			// 軌跡・軌跡ポイントの頂点位置を取得する
			EgnUtility								util			= new EgnUtility();			


			// セグメントから軌跡のプリミティブを取得
			EgnLayer								layer			= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());		
			// A 1-pixel line in GPS_TRK_EDIT_COLOR_LINE2 runs from the preview point to the first
			// vertex of the first primitive of the first target.
			EgnSegment								segment1		= (EgnSegment)layer.getSegmentList().get(targetIndex[0]);	
			EgnAllPrimitive							primitive1		= (EgnAllPrimitive)segment1.getPrimitiveList().get(0);									

			// 頂点リストを取得
			EgnInterfaceCoordinate[]				coords1			= primitive1.getVerCoordinates();		

			// 最初の頂点を画面座標に変換			
			xy = util.inner2GraphicsInt(coords1[0].getX_keido(), coords1[0].getY_ido(), canvas);

			// 線幅1の線を準備して
			widthStroke = new BasicStroke(1.0f);

			g2d.setStroke(widthStroke);	
			g2d.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_LINE2);	




			g2d.drawLine( (pointX + movedX), (pointY + movedY), xy[0], xy[1] );

		////////////////////////////////////
		// 選択された軌跡の1点目との直線 ターゲット1
		////////////////////////////////////

			if (targetIndex[1] >= layer.getSegmentList().size())	{	return;	}

			// セグメントから軌跡のプリミティブを取得
			EgnSegment								segment2		= (EgnSegment)layer.getSegmentList().get(targetIndex[1]);	
			EgnAllPrimitive							primitive2		= (EgnAllPrimitive)segment2.getPrimitiveList().get(0);									

			// 頂点リストを取得
			EgnInterfaceCoordinate[]				coords2			= primitive2.getVerCoordinates();		

			// 最初の頂点を画面座標に変換			
			xy = util.inner2GraphicsInt(coords2[0].getX_keido(), coords2[0].getY_ido(), canvas);

			// The second line reuses the stroke and colour set for the first one.
			g2d.drawLine( (pointX + movedX), (pointY + movedY), xy[0], xy[1] );






	return;

	}


	////////////////////////////////////////////////////////////////////////////////


	////////////////////////////////////////////////////////////////////////////////
	/**
		画像・枠追加<br>
		レイヤの軌跡ポイント描画種別に応じて点を描画する<br>
		@param g			描画を行う場合のグラフィクスコンテキスト<br>
		@param primitive	図形プリミティブ<br>
		@param x			マウスのX位置<br>
		@param y			マウスのY位置<br>
	*/
	////////////////////////////////////////////////////////////////////////////////


	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive	primitive , int	x, int y)	{


			//////////////////////////////////////////
			//レイヤ
			//////////////////////////////////////////
			
				// レイヤ
				EgnLayer				layerInfo		= EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

				// レイヤ描画情報
				EgnLayerDrawInfo		drawInfo		= layerInfo.getLayerDrawInfo();


			//////////////////////////////////////////
			//軌跡ポイント描画種別取得
			// [軌跡ポイント描画種別] CircleMark, IconImage, Non
			//////////////////////////////////////////

				// キーをもとに、軌跡ポイントの描画種別を取得します。
				String	gpsTrkPointDrawKind	= (String)drawInfo.getParameter("GPS_TRK_POINT_DRAW_KIND");



			//////////////////////////////////////////
			// 軌跡ポイントを円形（着色円)で描画
			//////////////////////////////////////////		
			

				if("CircleMark".equals(gpsTrkPointDrawKind)	== true) {
					
					// 線幅2

					BasicStroke		widthStroke = new BasicStroke(2.0f);
					
					// CircleMark draws a filled 18-pixel disc centred on (x, y), covering x-9 to
					// x+9. It then outlines a 10-pixel circle inside it in the same colour with a
					// 1-pixel stroke.
					g.setStroke(widthStroke);										
					g.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);
					

					// 線幅1
					widthStroke = new BasicStroke(1.0f);																
					g.setStroke(widthStroke);


					//内部を塗りつぶし
					g.fillArc(x - 9 ,
								y - 9 ,
								18 , 
								18 , 
								0 , 
								360			);		
					

					

					
					//枠部分を描画

					g.setColor(EgnStaticDefine.GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO);

					g.drawArc(x - 5, 
						y - 5, 
						10, 
						10, 
						0, 
						360		);			
					
				}





			//////////////////////////////////////////
			// 軌跡ポイントアイコンイメージ描画
			//////////////////////////////////////////		


				// アイコン描画の場合
				if("IconImage".equals(gpsTrkPointDrawKind) == true) {

					
					// レイヤ描画情報から軌跡ポイントアイコン描画用パラメータを取得
					EgnParaIconInfo		iconInfo	= (EgnParaIconInfo)drawInfo.getParameter("GPSTrkPointIconInfo");
					

					// The icon is drawn only when the layer supplies GPSTrkPointIconInfo; it is
					// centred on (x, y) with a red frame.
					if(iconInfo != null) {
						
						// ユーティリティインスタンス
						EgnUtilityImage ui = new EgnUtilityImage();						
						
						// 画像描画、枠付のアイコン描画を行う
						ui.drawIconImageAndFrame(g, iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED			);
					
					}
				
				}

		


				////////////////////////////
				// 描画なし
				// Non
				if("Non".equals(gpsTrkPointDrawKind)	== true){
					// "Non", like an unset or unknown kind, draws nothing at all.
					return;	
				}	


		return;



	}

	////////////////////////////////////////////////////////////////////////////////
		


}
