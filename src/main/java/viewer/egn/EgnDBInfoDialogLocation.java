/*
 * Opens attribute dialogs for those features of a layer that are shown on the drawing panel. For
 * each primitive it derives a panel anchor point, whose rule depends on the layer kind. A first
 * pass collects the segments that have an anchor inside the panel. If more than DB_DIALOG_MAX are
 * found, only a message is shown. Otherwise a second pass repeats the anchor work, opens one
 * offset dialog per segment and stores the array under the layer index.
 */
package viewer.egn;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JDialog;

import viewer.dialog.DialogDBInfoDisp_SANKO;

/**
 * DB個別ダイアログ(属性表示)位置制御
 */
public class EgnDBInfoDialogLocation {

	/**
	 * Reads the panel from EgnStaticDrawParameter, so the panel must be showing on screen for
	 * getLocationOnScreen to succeed.
	 */
	public void dispDBInfoDialog(int layerIndex,EgnLayer layerInfo){
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		// lx and ly are the panel's screen origin; they are added to panel coordinates to place
		// dialogs on screen.
		int lx = p.getLocationOnScreen().x;
		int ly = p.getLocationOnScreen().y;

		EgnUtility util = new EgnUtility();
		
			ArrayList segList = layerInfo.getSegmentList();

			//-------------------------------
			// 1. ダイアログ表示する対象（線種情報単位）を求める
			//-------------------------------
			ArrayList list = new ArrayList();
			
			// A segment's index is added once, at its first primitive whose anchor is inside the
			// panel, so list holds distinct indices in ascending order.
			for(int i=0;i<segList.size();i++){
				//-------------------------------------------------------
				// 線種データを抽出
				//-------------------------------------------------------
				EgnSegment segment = (EgnSegment)segList.get(i);
				// プリミティブ数取得
				int primitiveCount = segment.getPrimitiveCount();
				
				// プリミティブList取得
				ArrayList primList = segment.getPrimitiveList();
				
				for(int j=0;j<primitiveCount;j++){
					int x = 0;
					int y= 0;		
					//座標値格納
					EgnInterfaceCoordinate coords[] = null;
					EgnAllPrimitive prim = (EgnAllPrimitive)primList.get(j);
								
					// プリミティブから座標値を取得
					coords = prim.getVerCoordinates();
					Point point  = null;
					// For a layer kind with no case, x and y stay 0, which passes the bounds test
					// whenever the panel has a nonzero size.
					switch(layerInfo.getLayerKind()){
					case EgnStaticDefine.LAYER_KIND_POINT:
					case EgnStaticDefine.LAYER_KIND_GAZO:
					case EgnStaticDefine.LAYER_KIND_EXIF:
					case EgnStaticDefine.LAYER_KIND_TENPU:
						// 内部座標系を画面座標系でポイント表示
						point =  util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
						x  = (int)point.getX();
						y  = (int)point.getY();									
						break;
					case EgnStaticDefine.LAYER_KIND_POLYLINE:
						//------------------------------------------
						// 中央の2点の中間点を求める（内部座標→画像座標へ変換)
						//------------------------------------------
						int index1 = (coords.length/2) - 1;
						int index2 = (coords.length/2);
						
						Point po1 =  util.inner2Graphics(coords[index1].getX_keido(), coords[index1].getY_ido(), p);
						Point po2 =  util.inner2Graphics(coords[index2].getX_keido(), coords[index2].getY_ido(), p);
						x = (po1.x + po2.x) / 2;
						y = (po1.y + po2.y) / 2;
						break;
					case EgnStaticDefine.LAYER_KIND_POLYGON:
						// Polygons use getCenterPoint on the primitive instead of averaging its
						// vertices.
						point = util.getCenterPoint(prim);
						x = (int)point.getX();
						y = (int)point.getY();
						break;
					case EgnStaticDefine.LAYER_KIND_TEXT:
						//------------------------------------------
						// 4頂点の平均を求める（内部座標→画像座標へ変換)
						//------------------------------------------
						Point point11 = null;
						Point point12 = null;
						Point point13 = null;
						Point point14 = null;
						// --------------------------------------------------
						// すべての頂点をGraphic座標系に変更
						// --------------------------------------------------
						point11 =  util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
						point12 =  util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(), p);
						point13 =  util.inner2Graphics(coords[2].getX_keido(), coords[2].getY_ido(), p);
						point14 =  util.inner2Graphics(coords[3].getX_keido(), coords[3].getY_ido(), p);
						
						int pointx1 = (int)point11.getX();
						int pointy1 = (int)point11.getY();
						int pointx2 = (int)point12.getX();
						int pointy2 = (int)point12.getY();
						int pointx3 = (int)point13.getX();
						int pointy3 = (int)point13.getY();
						int pointx4 = (int)point14.getX();
						int pointy4 = (int)point14.getY();
						// Integer division truncates: x values 10, 21, 21 and 10 sum to 62, and
						// 62/4 gives 15; at least four vertices are needed.
						x = (pointx1 + pointx2 + pointx3 + pointx4) / 4;
						y = (pointy1 + pointy2 + pointy3 + pointy4) / 4;							
						break;
					}
					// 表示画面上の表示データの場合のみ表示
					if(x >= 0 && y >= 0 && x < p.getWidth() && y < p.getHeight()){
						
					}else{
						continue;
					}
					list.add(new Integer(i));
					break;
				}
			}
			
			// The check runs before any dialog is built, so over the limit nothing is opened and
			// setDBInfoDialog is not called.
			if(list.size() > EgnStaticDefine.DB_DIALOG_MAX){
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("表示可能な制限個数(20)を超えています。地図の移動、拡大等を行い、もう一度お試し下さい。");
				return;
			}
			
			// The array has one slot per listed segment; cnt counts the slots filled, and any
			// unfilled slot stays null.
			JDialog[] dialogs = new JDialog[list.size()];
			int cnt = 0;
			//-------------------------------
			// 2. 画面に表示されているものだけを対象にする
			//-------------------------------
			for(int i=0;i<list.size();i++){
				int segIndex = (Integer)list.get(i);
				
				EgnSegment segment = (EgnSegment)segList.get(segIndex);
				// プリミティブ数取得
				int primitiveCount = segment.getPrimitiveCount();
				
				// プリミティブList取得
				ArrayList primList = segment.getPrimitiveList();
				
				for(int j=0;j<primitiveCount;j++){
					int x = 0;
					int y = 0;		
					// 座標値格納
					EgnInterfaceCoordinate coords[] = null;
					EgnAllPrimitive prim = (EgnAllPrimitive)primList.get(j);
								
					// プリミティブから座標値を取得
					coords = prim.getVerCoordinates();
					Point point  = null;
					switch(layerInfo.getLayerKind()){
					case EgnStaticDefine.LAYER_KIND_POINT:
					case EgnStaticDefine.LAYER_KIND_GAZO:
					case EgnStaticDefine.LAYER_KIND_EXIF:
					case EgnStaticDefine.LAYER_KIND_TENPU:
						// 内部座標系を画面座標系でポイント表示
						point =  util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
						x  = (int)point.getX();
						y  = (int)point.getY();									
						break;
					case EgnStaticDefine.LAYER_KIND_POLYLINE:
						//------------------------------------------
						// 中央の2点の中間点を求める（内部座標→画像座標へ変換)
						//------------------------------------------
						int index1 = (coords.length/2) - 1;
						int index2 = (coords.length/2);
						
						Point po1 =  util.inner2Graphics(coords[index1].getX_keido(), coords[index1].getY_ido(), p);
						Point po2 =  util.inner2Graphics(coords[index2].getX_keido(), coords[index2].getY_ido(), p);
						x = (po1.x + po2.x) / 2;
						y = (po1.y + po2.y) / 2;
						break;
					case EgnStaticDefine.LAYER_KIND_POLYGON:
						point = util.getCenterPoint(prim);
						x = (int)point.getX();
						y = (int)point.getY();
						break;
					case EgnStaticDefine.LAYER_KIND_TEXT:
						//------------------------------------------
						// 4頂点の平均を求める（内部座標→画像座標へ変換)
						//------------------------------------------
						Point point11 = null;
						Point point12 = null;
						Point point13 = null;
						Point point14 = null;
						// --------------------------------------------------
						// すべての頂点をGraphic座標系に変更
						// --------------------------------------------------
						point11 =  util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
						point12 =  util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(), p);
						point13 =  util.inner2Graphics(coords[2].getX_keido(), coords[2].getY_ido(), p);
						point14 =  util.inner2Graphics(coords[3].getX_keido(), coords[3].getY_ido(), p);
						
						int pointx1 = (int)point11.getX();
						int pointy1 = (int)point11.getY();
						int pointx2 = (int)point12.getX();
						int pointy2 = (int)point12.getY();
						int pointx3 = (int)point13.getX();
						int pointy3 = (int)point13.getY();
						int pointx4 = (int)point14.getX();
						int pointy4 = (int)point14.getY();
						x = (pointx1 + pointx2 + pointx3 + pointx4) / 4;
						y = (pointy1 + pointy2 + pointy3 + pointy4) / 4;							
						break;
					}
					// 表示画面上の表示データの場合のみ表示
					if(x >= 0 && y >= 0 && x < p.getWidth()){
						
					}else{
						continue;
					}
					
					// anchorY keeps the unshifted y, so a point at y 390 on a 400-high panel
					// passes even though the offset moves it to 420.
					int anchorY = y;
					// 複数ある場合、少しずつずらして表示する。
					// 画面外かどうかは、ずらす前の座標で判定する。
					switch(layerInfo.getLayerKind()){
					case EgnStaticDefine.LAYER_KIND_POINT:
						x += 30;
						y += 30;
						break;
					case EgnStaticDefine.LAYER_KIND_POLYLINE:
						x += 30;
						y += 30;
						break;
					case EgnStaticDefine.LAYER_KIND_POLYGON:
						x += 30;
						y += 30;
						break;
					case EgnStaticDefine.LAYER_KIND_TEXT:
						x += 30;
						y += 30;
						break;
					case EgnStaticDefine.LAYER_KIND_GAZO:
						x += 30;
						y += 30;
						break;
					case EgnStaticDefine.LAYER_KIND_TENPU:
						x += 60;
						y += 0;
						break;
					case EgnStaticDefine.LAYER_KIND_EXIF:
						x += 30;
						y += 0;
						break;
					}
					
					// 画面に表示されている場合のみ、表示される
					if(anchorY < p.getHeight()){
						
					}else{
						continue;
					}
					// The dialog receives the layer index and the segment's data number, which
					// identify the record to show.
					DialogDBInfoDisp_SANKO dialog = new DialogDBInfoDisp_SANKO(
							EgnStaticDrawParameter.getJFrame(),
							"DB個別ダイアログ表示（レイヤ名：" + layerInfo.getLayerName() + "）",
							lx + x,ly + y,layerIndex,segment.getDataNo());
					
					dialogs[cnt]= dialog;
					cnt++;
					// Stops after the first placed dialog, so each segment gets at most one.
					break;
				}
			}
			// ダイアログ情報をStaticDrawParameterに格納する。
			EgnStaticDrawParameter.setDBInfoDialog(layerIndex,dialogs);
		}

}
