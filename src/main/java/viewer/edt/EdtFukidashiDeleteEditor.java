/*
 * Deletes a segment of the current layer that the user left-clicks. The constructor hooks a mouse
 * listener onto the panel, and removeListener detaches it. A click scans every segment's
 * primitives for a hit, marks the last hit segment as the target and asks for confirmation. On
 * Yes, the segment record is deleted and a deep copy is registered as a delete DO with the undo
 * manager. While a target is set, drawZukei draws its primitives in the edit style.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

public class EdtFukidashiDeleteEditor extends EdtAbstractFukidashiEditor{

	// 基本クラス
	private EgnAbstractDrawPanel canvas;
	// マウスのリスナー
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	// 選択されたセグメント
	private EgnSegment targetSegment = null;

	/**
	 * Creates a new EdtFukidashiDeleteEditor object.
	 *
	 * @param  can  the EgnAbstractDrawPanel
	 */
	public EdtFukidashiDeleteEditor(EgnAbstractDrawPanel can)
	{
		canvas = can;
		
		// 作成したリスナーを登録する．
		canvas.addMouseListener(mouseAdapter);

	}
	
	/**
	 * 作成したリスナーを解除する
	 */
	public void removeListener() {
		// 作成したリスナーを解除する．
		canvas.removeMouseListener(mouseAdapter);
	}
	
	// 吹き出しの上でマウスの左ボタンがクリックされた場合に、
	// 削除対象の吹き出しを選択する。
	/**
	 * <B>EdtFukidashiDeleteEditor</B> クラスのアダプタクラスです。
	 * 描画パネルへの MouseListener になります。<BR>
	 */
		class MouseEventAdapter extends MouseAdapter
	{
		public void mousePressed(MouseEvent me){
		}

		public void mouseClicked(MouseEvent me) {

			// 左ボタンを押下されたときだけ処理を実行する。それ以外は何もしない。
			int btn = me.getButton();
			if(btn != MouseEvent.BUTTON1){
				return;
			}

			// セグメントリストを取得する。
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()); 
			ArrayList segmentList = layerInfo.getSegmentList();

			Polygon polygon = new Polygon();

			// 選択したセグメントの番号
			int maxIndex=-1;

			EgnUtility util = new EgnUtility();
			// 全てのセグメントの中から選択したセグメントを取得する。
			for(int i=0;i<segmentList.size();i++) {
				EgnSegment segment = (EgnSegment)segmentList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext() == true){
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					// プリミティブの座標を取得
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					// Every primitive is assumed to have at least one vertex; the first vertex is
					// treated as a handle point.
					Point point = util.inner2Graphics(coords[0].getX_keido(),
					 								  coords[0].getY_ido(), canvas);
					int x = (int)point.getX();
					int y = (int)point.getY();
					// Uses strict bounds, so the hit box is 19 pixels wide: for a click at x=100,
					// a vertex x from 91 to 109 matches.
					if ((x > me.getX() -10 && x < me.getX() + 10) &&
						(y > me.getY() -10 && y < me.getY() + 10)) {
						maxIndex=i;
						targetSegment	= segment;
						// Only leaves the loop over primitives; later segments are still scanned,
						// so the last matching segment becomes the target.
						break;					
					} else {
						// 2点目以降の座標で囲まれた領域内がクリックされたか判定する
						polygon.reset();
						// The polygon is built from vertex 1 onward, so with fewer than three such
						// vertices it encloses no area and contains never matches.
						for (int ii=1;ii<coords.length;ii++) {
							point = util.inner2Graphics(coords[ii].getX_keido(),
														coords[ii].getY_ido(), canvas);
							x = (int)point.getX();
							y = (int)point.getY();
							polygon.addPoint(x,y);
						}
						
						if (polygon.contains(me.getX(),me.getY()) ) {
							maxIndex=i;
							targetSegment	= segment;
						}				
					}
				}
			}
			 
			if (maxIndex > -1) {
	 			// 編集状態を有効にする。
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
				// Repaints with targetSegment set so the chosen segment is highlighted behind the
				// dialog.
				canvas.repaint();
	
				searchAndDelete(layerInfo,maxIndex,targetSegment);
				// Cleared so the next repaint no longer draws the deleted segment as selected.
				targetSegment = null;
			
				// 再描画
				canvas.repaint();

			} else { 
				targetSegment = null;
			}
		}
	}

	/**
	 * 確認の上、選択された吹き出しを削除し、取り消し用にＤＯを登録する。
	 *
	 * @param layerInfo   レイヤー
	 * @param segIndex    セグメントの番号
	 * @param segment     セグメント
	 */
	private void searchAndDelete(EgnLayer layerInfo,int segIndex,EgnSegment segment)
	{
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		// 「削除してもよろしいですか？」のダイアログを表示する
		int ret =utilutil.showConfirm("削除してもよろしいですか？");
		if(ret == JOptionPane.YES_OPTION){
			
			EgnUtility util = new EgnUtility();
			// Segmentレコードを削除
			util.deleteSegmentRecord(layerInfo,segIndex);
			
			// ＤＯを保存する準備をする。
			int targetSegIndex = segIndex;
			// Segmentdeep-copy
			EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
			
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// Segmentレコードの削除をＤＯとして登録する
			dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,targetSegIndex,originalSegment,EgnDo.CMD_DELETE);
			EgnDoUndoManager._doEntry(dodo);
			
			// 編集フラグをもとに戻す。
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		}
	}

	/**
	 * 選択されたプリミティブを、編集状態で表示する。
	 *
	 * @param  g  the Graphics2D
	 */	
     public void drawZukei(Graphics2D g) {
     	
     	// Nothing is drawn when no click is in progress.
     	if (targetSegment == null) return;
		
		// 選択されたセグメントのプリミティブを取得
		ArrayList primitiveList = targetSegment.getPrimitiveList();
			
		Iterator pit =	primitiveList.iterator();
		while(pit.hasNext() == true){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			// Passes zero offsets, so primitives are drawn at their stored positions.
			drawPrimitive01(g,primitive,canvas,0,0);
		}

     }
     
}
