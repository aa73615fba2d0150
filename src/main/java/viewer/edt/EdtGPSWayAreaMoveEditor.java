/*
 * Draws the on-screen feedback for moving GPS way points by dragging a selection rectangle. While
 * the second corner is being chosen, it shows a cross at the first corner and the rectangle. While
 * moving, or after the move is fixed, it shows the rectangle and every vertex of each selected
 * segment, shifted by the current offset. The mode, the corner coordinates, the offset and the
 * selected segment list are inherited area-move state that this class only reads. Each shifted
 * vertex is drawn as the current layer's GPS way point icon with a red frame, and loaded icons are
 * cached per layer and file path.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

/**
 * 範囲選択によるＧＰＳ座標ポイントの移動
 *
 */
public class EdtGPSWayAreaMoveEditor extends EdtAbstractAreaMoveEditor{

	/**
	 * コンストラクター
	 */
	public EdtGPSWayAreaMoveEditor(EgnAbstractDrawPanel can){
		super(can);
	}

	// ==========================================================
	// 作図
	// 
	/*
	 * 作図
	 */
	public void drawZukei(Graphics2D g){
		Graphics2D g2d = g;

		BasicStroke widthStroke = new BasicStroke(2.0F);
		EgnUtility util = new EgnUtility();

		// The case is chosen by the inherited mode. First-point mode draws nothing because no
		// corner has been fixed yet.
		switch(mode){
		case MODE_FIRST_POINT: return;
		case MODE_SECOND_POINT:	// 範囲選択の第１ポイントが確定した（マウスを第２ポイントに引っ張っている状態）
			util.drawCross(g, p1x, p1y);
			// A p2x of -1 means the second corner has not been set yet, so only the cross is
			// drawn.
			if (p2x != -1){
				g2d.setStroke(widthStroke);
				g2d.setColor(Color.BLUE);
				g2d.drawRect(p1x, p1y, p2x - p1x, p2y - p1y); 		
			}
			
			return;
		// There is no break here, so the moving state falls through and shares the drawing of the
		// fixed state.
		case MODE_SEG_MOVE:	// 移動させている状態

		case MODE_MOVE_FIX:	// 移動確定状態
		
			g2d.setStroke(widthStroke);
			g2d.setColor(Color.BLUE);
			// The rectangle keeps its original size and is offset by movedX and movedY. For
			// example, corners (10,20) and (50,60) with an offset of (5,-3) draw from (15,17) with
			// a size of 40 by 40.
			g2d.drawRect(p1x +movedX, p1y + movedY, p2x - p1x, p2y - p1y); 

			if (targetSegList.size() > 0){
				for (int i = 0; i < targetSegList.size(); i++){
					EdtSegmentIndex segWork = (EdtSegmentIndex)targetSegList.get(i);
					EgnSegment segment = segWork.getSegmentObject();
					
					ArrayList primitiveList = segment.getPrimitiveList();
					
					int[] intX = null;
					int[] intY = null;
					Iterator pit = primitiveList.iterator();
					while(pit.hasNext()){
						EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
		
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
						intX = new int[coords.length];
						intY = new int[coords.length];
						for (int k = 0; k < coords.length; k++){
							// 内部座標を描画座標に変換して移動量を加える
			                Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),canvas);
			                int x = (int)point.getX();
			                int y = (int)point.getY();
			                intX[k] = x + movedX;
			                intY[k] = y + movedY;
							drawImageAndFrame(g2d, primitive, intX[k], intY[k]);
						}
					}
				}
				return;
			}
			else{
				return;
			}
		default: return;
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
			drawIconImageAndFrame(g,iconInfo.getIconImageFilePath(), x, y);
		}
	}
	

	/**
	 * GPS座標ポイントのイメージ描画と外枠の枠描画
	 * @param g					Graphicsオブジェクト
	 * @param imageFilePath		イメージファイルのパス
	 * @param px				GPS座標ポイントの描画座標のX
	 * @param py				GPS座標ポイントの描画座標のY
	 */
	private void drawIconImageAndFrame(Graphics g, String imageFilePath, int px, int py){

		Graphics2D g2d = (Graphics2D)g;
		// The current layer index is used with the file path as the image cache key, so the same
		// file is cached separately for each layer.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		// ＧＰＳポイントのイメージ
		BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
		EgnUtilityImage utilImage = new EgnUtilityImage();
		
		// バッファリングされたイメージがない場合はファイルから作成
		if (buffImage == null){
			// On a cache miss the image is read from the file and stored, so later redraws skip
			// the file read. If the read fails, a message is printed and nothing is drawn for this
			// point.
			buffImage = utilImage.getFileImage(imageFilePath);
			// イメージファイルからイメージが取れなかった場合
			if (buffImage == null){
				System.out.println("EdtPointAreaMoveEditor: drawIconImageAndFrame() utilImage.getFileImage() is null");
				return;
			}
			// バッファ格納
			EgnStaticDataBuffer.setPointImage(layerIndex, imageFilePath, buffImage);
		}

		//　座標をイメージ補正
		int x = px - buffImage.getWidth() /2;
		int y = py - buffImage.getHeight() /2;

		//　イメージの描画
		g2d.drawImage(buffImage, x,y, buffImage.getWidth(),buffImage.getHeight(), utilImage.getImageObserver());
	
		// 外枠を書く	
		BasicStroke widthStroke = new BasicStroke(3.0F);
		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		// The frame is drawn with a 3-pixel red stroke, starting one pixel up and left of the
		// image's corner.
		g2d.drawRect(x-1,y-1, buffImage.getWidth(),buffImage.getHeight());

		// The stroke is set back to 1 pixel because the Graphics2D keeps its stroke, and any later
		// drawing with it would otherwise use the 3-pixel width.
		widthStroke = new BasicStroke(1.0F);
		g2d.setStroke(widthStroke);

	}

}
