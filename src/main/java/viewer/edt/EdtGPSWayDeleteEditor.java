/*
 * Deletes one GPS way point record from the current layer on a left click. The click handler finds
 * a segment with a vertex near the pointer, drawZukei highlights that segment with red-framed
 * icons, and searchAndDelete asks for confirmation, removes the record and registers an undo
 * entry. The constructor attaches the mouse listener to the given panel, and removeListener
 * detaches it again. The handler and drawZukei share targetSegment: the handler sets it when a
 * vertex is hit and sets it to null at the end of every left click, which ends the highlight.
 */
package viewer.edt;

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
 * GPSポイントデータの削除
 *
 */
public class EdtGPSWayDeleteEditor extends EdtAbstractZukeiEditor{

	//ドロー・パネル
	private EgnAbstractDrawPanel canvas;
	//マウスのイベント
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();


	//いじるレコードのセグメント
	private EgnSegment originalSegment = new EgnSegment();
	//消去対象
	private EgnSegment targetSegment = new EgnSegment();
	/**
	 * Together with originalSegment, this holds the index and the copy of the last deleted record,
	 * and both are passed into the undo entry.
	 */
	private int targetSegIndex = 0;

	/**
	 * コンストラクター
	 */
	public EdtGPSWayDeleteEditor(EgnAbstractDrawPanel can){
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * マウスのイベントを引き上げ
	 */
	public void removeListener(){
		canvas.removeMouseListener(mouseAdapter);
	}




	/**
	 * マウスのイベントを処理するクラス
	 */
	class MouseEventAdapter extends MouseAdapter{
		public void mousePressed(MouseEvent me){

		}

		/**
		 * マウスでクリックされたときの処理
		 */
		public void mouseClicked(MouseEvent me){
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1){//左ボタン以外は無視
				return;
			}

			// クリック位置にあるセグメントの取得
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList =layerInfo.getSegmentList();


			// This local panel from EgnStaticDrawParameter shadows the canvas field for the rest
			// of the handler.
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();

			// This stays -1 when no vertex is hit. Because the scan does not stop at the first
			// hit, it otherwise ends as the index of the last segment in list order that has a
			// vertex in range, and targetSegment ends as that segment.
			int maxIndex = -1;
			for (int i = 0; i < segmentList.size(); i ++){
				EgnSegment segment = (EgnSegment)segmentList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int k = 0; k < coords.length; k++){
		                Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),
		                		EgnStaticDrawParameter.getDrawPanel());
		                int x = (int)point.getX();
		                int y = (int)point.getY();
		                
		                // A vertex counts as hit only when both pixel distances from the click are
		                // under 10. The comparisons are strict, so a vertex exactly 10 pixels away
		                // on either axis is missed.
		                if (x > me.getX() - 10 
		                		&& x < me.getX() + 10
		                		&& y > me.getY() - 10
		                		&& y < me.getY() + 10){
		                	maxIndex = i;
		                	targetSegment = segment;
		                }	
					}
				}
			}

			if (maxIndex > -1){
				// The edit flag is raised and a repaint is requested before searchAndDelete runs,
				// with targetSegment still set, so drawZukei can show the hit segment. Both are
				// reset once searchAndDelete returns.
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				canvas.repaint();
				
				// セグメント番号とセグメントのを渡して、セグメント削除
				searchAndDelete(layerInfo, maxIndex, targetSegment);
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
				targetSegment = null;
				canvas.repaint();
			}
			else{
				targetSegment = null;
			}
		}

	}

	/**
	 * レコード（セグメント）の削除
	 * @param layerInfo	レイヤ情報
	 * @param segIndex	セグメント・インデックス	
	 * @param segment	削除するセグメント
	 */
	private void searchAndDelete(EgnLayer layerInfo, int segIndex, EgnSegment segment){

		//　削除確認ダイアログを表示
		DialogAttDispOneDeleteConfirm confirm = new DialogAttDispOneDeleteConfirm(
				EgnStaticDrawParameter.getJFrame(), "削除（レイヤ名："+layerInfo.getLayerName()+"）", segIndex);
		
		// 削除が選択された場合
		if (confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES){

			// セグメントを削除
			EgnUtility util = new EgnUtility();
			// This is reached only when the dialog returns STATUS_YES. Any other result leaves the
			// layer and the undo history untouched.
			util.deleteSegmentRecord(layerInfo, segIndex);

			// Undo用のインデックス
			targetSegIndex = segIndex;

			// Undo用の元レコード（セグメント）
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// The undo copy is a deep copy of the passed segment object. It is taken after the
			// record has been removed from the layer, and it is stored with the index the record
			// had in the segment list.
			originalSegment = (EgnSegment)utilutil.deepCopy(segment);
			
			// Do、UndoにDoを登録
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// The entry records the segment kind, the current layer index, the record's former
			// index and the copy, together with the delete command.
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, 
					originalSegment, EgnDo.CMD_DELETE);
			EgnDoUndoManager._doEntry(dodo);
		}

	}

	// ==========================================================
	// 作図
	// 
	/**
	 * 作図
	 * @param g2d	Graphics2D
	 */
	public void drawZukei(Graphics2D g2d){
		
		// Nothing is drawn when no segment is targeted. This is the state after every left click
		// has been handled.
		if (targetSegment == null){
			return;
		}
		
		// Antialiasing is switched on for the Graphics2D that is passed in, and it stays on for
		// any later drawing with that object.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		ArrayList primitiveList = targetSegment.getPrimitiveList();
		EgnUtility util = new EgnUtility();
		Iterator pit = primitiveList.iterator();
		
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			int[]	intX = new int[coords.length];
			int[]	intY = new int[coords.length];
			
			for (int i = 0; i < coords.length; i ++){
				// 描画するポイントの座標追加
                Point point = util.inner2Graphics(coords[i].getX_keido(),coords[i].getY_ido(),
                		EgnStaticDrawParameter.getDrawPanel());
                intX[i] = (int)point.getX();
                intY[i] = (int)point.getY();
                
                // Each vertex of every primitive gets its own icon. The int arrays only hold the
                // converted pixel positions.
                drawImageAndFrame(g2d, primitive, intX[i], intY[i]);
			}
		}
	}


	/**
	 * イメージと外枠の描画
	 * @param g				Graphicsオブジェクト		
	 * @param primitive		プリミティブ
	 * @param x				座標のX
	 * @param y				座標のY
	 */
	private void drawImageAndFrame(Graphics2D g, EgnAllPrimitive primitive, int x, int y){

		// 現在のレイヤ情報を取得
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		
		// 描画パラメータを取得
		EgnLayerDrawInfo drawInfo = layerInfo.getLayerDrawInfo();

		// パラメータから表示するアイコンを取得
		EgnParaIconInfo iconInfo = (EgnParaIconInfo)drawInfo.getParameter("GPSWayPointIconInfo");
	
		// 表示するアイコンがある場合
		if (iconInfo != null){
			// アイコンと外枠を描画
			EgnUtilityImage ui = new EgnUtilityImage();
			// Drawing is delegated to EgnUtilityImage with the red edit colour. If the current
			// layer has no GPSWayPointIconInfo parameter, the point is not drawn.
			ui.drawIconImageAndFrame(g,iconInfo.getIconImageFilePath(), x, y, EgnStaticDefine.COLOR_EDIT_LINE_RED);
		}
	}
	

}
