/*
 * Lets the user open attached files by double-clicking near them on the canvas, and draws offset
 * arrows with an icon or a label for the primitives of a target segment. The constructor attaches
 * one mouse adapter to the canvas, and it stays attached until removeListener is called. On a left
 * double-click, fileSearchOpen walks every segment of the current layer and converts each
 * primitive's first coordinate to screen pixels. It opens the file named in the primitive's
 * "PathFileName" parameter when that point, or that point shifted by "iconOffset", lies near the
 * click. drawZukei draws nothing while targetSegment is null.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * 添付の関連ファイルを開くクラス
 */
public class EdtTenpuOpenEditor extends EdtAbstractZukeiEditor{
	private EgnAbstractDrawPanel canvas;
	/**
	 * A single adapter instance is kept so that removeListener detaches the same object the
	 * constructor added.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private EgnSegment targetSegment = null;
	
	/**
	 * コンストラクタ
	 * @param can　キャンバスのインスタンス
	 */
	public EdtTenpuOpenEditor(EgnAbstractDrawPanel can){
		canvas = can;
		// The listener is live from construction, so removeListener must be called when this
		// editor is discarded, or double-clicks keep opening files.
		canvas.addMouseListener(mouseAdapter);
	}
	
	
	/**
	 * リスナを監視から解除する
	 */
	public void removeListener(){
		canvas.removeMouseListener(mouseAdapter);
	}
	/**
	 * マウスリスナ
	 */
	class MouseEventAdapter extends MouseAdapter{
		public void mouseClicked(MouseEvent me){
			int btn = me.getButton();
			
			// A count of two or more also matches triple and later clicks in a fast series, so
			// each such click runs the search again.
			if(me.getClickCount() >= 2){
				//　ダブルクリックの処理
				if(btn == MouseEvent.BUTTON1){
					fileSearchOpen(me);
				}
			}			
		}
		/**
		 * クリック位置付近の添付ファイルを探して開く。
		 * @param me　マウスイベント
		 */
		private void fileSearchOpen(MouseEvent me){
			// Only the current layer is searched, not every layer.
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			@SuppressWarnings("unchecked")
			ArrayList<EgnSegment> segmentList = layerInfo.getSegmentList();
			EgnUtility util = new EgnUtility();
			// すべてのセグメントのすべてのプリミティブの先頭座標に対して処理します。
			for(int i = 0; i < segmentList.size(); i++){
				EgnSegment segment = segmentList.get(i);
				@SuppressWarnings("unchecked")
				ArrayList<EgnAllPrimitive> primitiveList = segment.getPrimitiveList();
				for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
					EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// k is fixed at 0, so only the first vertex of each primitive is tested, and a
					// primitive with no coordinates is skipped.
					int k = 0;
					if(k < coords.length){
						// 座標のイン、グラを取得
						Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), 
								EgnStaticDrawParameter.getDrawPanel());
						// For a click at (100, 100), an anchor at (109, 91) is a hit, while one at
						// (110, 100) is not.
						int x = (int)point.getX();
						int y = (int)point.getY();
						// The hit window is ±10 pixels, with exclusive bounds, so a 19x19 pixel
						// square around the click. The icon position is tested only when the
						// anchor lies outside this window.
						if(x > me.getX()-10 && x < me.getX() + 10
								&& y > me.getY()-10 && y < me.getY() + 10){
							// マウスクリック位置付近にあれば開く。
							// The loop does not stop after a hit, so every attachment within
							// reach of the click is opened.
							util.fileOpen((String)primitive.getParameter("PathFileName"));
						}else{
							// アイコンの場合
							int[] xyoffset = (int[])primitive.getParameter("iconOffset");
							// Without an iconOffset parameter there is no second test. The offset
							// is added to the anchor exactly as drawPrimitive does when it centres
							// the icon, so for anchor (50, 50) and offset (30, -20) the tested
							// point is (80, 30).
							if(xyoffset != null ){
								int iconX = x + xyoffset[0];
								int iconY = y + xyoffset[1];
								if(iconX > me.getX()-10 && iconX < me.getX() + 10){
									if(iconY > me.getY()-10 && iconY < me.getY() + 10){
										// マウスクリック位置付近にあれば開く。
										util.fileOpen((String)primitive.getParameter("PathFileName"));
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * 図形描画メソッド
	 * 対象セグメントのプリミティブを描画する。
	 * @param g　描画コンテキスト
	 */
	public void drawZukei(Graphics2D g){
		if(targetSegment == null) return;
		@SuppressWarnings("unchecked")
		ArrayList<EgnAllPrimitive> primitiveList = targetSegment.getPrimitiveList();
		for (Iterator pit = primitiveList.iterator(); pit.hasNext();) {
			EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
			drawPrimitive(g, primitive);
		}
	}
	
	/**
	 * プリミティブを描画する。
	 * 
	 * @param g　描画コンテキスト
	 * @param primitive 描画するプリミティブ
	 */
	public void drawPrimitive(Graphics2D g, EgnAllPrimitive primitive){
		// Display settings come from the current layer, not from whatever layer the primitive
		// belongs to.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnLayerDrawInfo drawInfo = layer.getLayerDrawInfo();
		// 添付ファイル情報描画パラメータ
		int[] tenpuDispInfo = (int[])drawInfo.getParameter("TenpuDispInfo");

		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
		EgnUtilityImage ui = new EgnUtilityImage();
		EgnUtility util = new EgnUtility();
		// アイコンオフセット座標
		int[] xyoffset = (int[])primitive.getParameter("iconOffset");
		// Unlike the hit test, which uses only the first vertex, drawing repeats for every vertex,
		// and each one gets the same offset pair.
		for(int i = 0; i < coords.length; i++){
			// 座標のイン、グラを取得
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), 
					EgnStaticDrawParameter.getDrawPanel());
			int x = (int)point.getX();
			int y = (int)point.getY();
			// オフセット矢印描画
			util.setLineWidthKind(g, 2, 1);
			g.setColor(new Color(255, 100, 100));
			int[] px = new int[2];
			int[] py = new int[2];
			px[0] = x;
			py[0] = y;
			px[1] = px[0] + xyoffset[0];
			py[1] = py[0] + xyoffset[1];
			g.drawPolyline(px, py, 2);
			// 座標を描画
			util.drawPointPoint(g, x, y, new Color(255, 100, 100));


			switch(tenpuDispInfo[0]){
			case 1:
				// アイコン描画の場合
				String imageFilePath =  ui.createSystemIconPathFileName("floppy.png");
				BufferedImage buffImage = 
						EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
				if(buffImage == null){
					buffImage = ui.getSystemBufferedImage("floppy.png");
					EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
				}
				Image imageIcon = buffImage;
				if(imageIcon != null){
					// The icon is centred on the offset point; with an image 16 pixels wide and x
					// + offset = 80, ix is 72.
					int ix = x + xyoffset[0] - imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()) / 2;
					int iy = y + xyoffset[1] - imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()) / 2;
					g.drawImage(imageIcon, ix, iy,
							imageIcon.getWidth(EgnStaticDrawParameter.getDrawPanel()),
							imageIcon.getHeight(EgnStaticDrawParameter.getDrawPanel()),
							EgnStaticDrawParameter.getDrawPanel());
					// The red 2-pixel frame uses the image's own size, so it outlines exactly the
					// drawn icon.
					g.setColor(new Color(255, 0, 0));
					BasicStroke widthStroke = new java.awt.BasicStroke(2);
					g.setStroke(widthStroke);		
					g.drawRect(ix, iy, buffImage.getWidth(), buffImage.getHeight());
				}

				
				break;		
			case 2:
				// 親文書の登録番号表示の場合

				int ix = x + xyoffset[0];
				int iy = y + xyoffset[1];
				ui.drawIconText(
						g, 
						util.getUpperExp(primitive), 
						ix,
						iy,
						12,
						EgnStaticDefine.COLOR_EDIT_LINE_RED);
				break;
			default:
				break;
			}
		}
	}
}
