/*
 * Draws the on-screen feedback for deleting GPS track points inside a rectangle. Mode, corner
 * coordinates and the selected segments all come from the area-delete base class, which handles
 * the mouse and the deletion; this subclass only paints. Nothing is drawn before the first corner.
 * While the second corner is being chosen, it draws crosses and a blue frame, then marks every
 * vertex of each selected segment in the layer's point style.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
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
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;

////////////////////////////////////////////////////////////////////////////////
/**
	編集クラス<br>
	GPS軌跡を矩形範囲で指定して削除編集するための描画を行う<br>
*/
////////////////////////////////////////////////////////////////////////////////


public class EdtGPSTrkAreaDeleteEditor extends EdtAbstractAreaDeleteEditor{



////////////////////////////////////////////////////////////////////////////////
//	コンストラクタ
////////////////////////////////////////////////////////////////////////////////

	public EdtGPSTrkAreaDeleteEditor(EgnAbstractDrawPanel can){

		// All construction, including the canvas the base class works on, is left to the base
		// class.
		super(can);

	
	}



////////////////////////////////////////////////////////////////////////////////
//	描画
////////////////////////////////////////////////////////////////////////////////


	/**
	modeに基づいて描画を行う<br>
*/
	public	void	drawZukei(Graphics2D g){

		// Modes other than the two cases below match nothing and draw nothing.
		switch (mode){

		// 選択前はなにも書かない
		case	MODE_FIRST_POINT:	return;						



		// 2点目指定中
		case	MODE_SECOND_POINT:	secondPoint(g);	break;		
	
		}

	}






////////////////////////////////////////////////////////////////////////////////
//	内部メソッド
////////////////////////////////////////////////////////////////////////////////


	
	/**
	2点目指定中に、範囲の枠と選択された軌跡ポイントを描画する.<br>
*/
	private void secondPoint(	Graphics g){
	
		// 太線を準備して
		Graphics2D	g2d			= (Graphics2D)g;
		BasicStroke	widthStroke	= new BasicStroke(2.0f);
		EgnUtility	util 		= new EgnUtility();

		// 最初の点に十字を描く
		util.drawCross(g, p1x, p1y);



		//最初の点から2点目にかけて枠を描画., 幅か高さが10以下なら中止
		if ((p2x - p1x) <= 10) {		return;	}															
		// The frame is drawn only when the second corner is more than 10 pixels right of and below
		// the first. With p1 = (100, 100) and p2 = (108, 200) the width is 8, so drawing stops
		// after the first cross and no points are highlighted; dragging up or left stops the same
		// way.
		if ((p2y - p1y) <= 10) {		return;	}	

		g2d.setStroke(widthStroke);														
		// Stroke and colour are set after the first cross is drawn, so only the frame and later
		// drawing use them.
		g2d.setColor(Color.BLUE);
												

		g2d.drawRect(p1x
			,	p1y
			,	p2x - p1x
			,	p2y - p1y			);		




		// 2点目にも十字を描こう, 現在のポジションに
		util.drawCross(g, p2x, p2y);



		// 選択された軌跡がなければ終了
		if (targetSegList.size() == 0)	{		return;	}															

		// 赤く
		g2d.setColor(Color.RED);														
		
		
		// 選択された軌跡を再描画
		for (int i = 0; i < targetSegList.size(); i++){

			// セグメントオブジェクトを取得
			EdtSegmentIndex	segWork		= (EdtSegmentIndex)targetSegList.get(i);	
			// Each list entry is an EdtSegmentIndex wrapper; only the segment object inside it is
			// used for drawing.
			EgnSegment		segment		= segWork.getSegmentObject();	 
			


				// セグメントに含まれるプリミティブのの座標を取得
				ArrayList		primitiveList	= segment.getPrimitiveList();	
				Iterator		pit				= primitiveList.iterator();
		
				// プリミティブを単位に処理をループさせる。
				while (pit.hasNext()) {															

						// プリミティブの頂点を取得
						EgnAllPrimitive		primitive	= (EgnAllPrimitive)pit.next();		
						EgnInterfaceCoordinate[]	coords		= primitive.getVerCoordinates();	




						////////////////////////////////////////////////////////////////////
						//各頂点を描画
						////////////////////////////////////////////////////////////////////
						int[]				x		= new int[coords.length];	
						int[]				y		= new int[coords.length];	

						for (int k = 0; k < coords.length; k++){


							// 画面上のピクセルに変換							
							Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
							// Vertices are converted using the panel from EgnStaticDrawParameter
							// rather than a canvas passed in.
							x[k]		= (int)point.getX();
							y[k]		= (int)point.getY();


							// Each vertex gets its own mark. The red colour set above stays
							// current only until a CircleMark draw sets its own colour.
							drawImageAndFrame(g2d, primitive , x[k]	,	y[k]);			

						}

				}

		}




	return;


	}


	////////////////////////////////////////////////////////////////////////////////


	////////////////////////////////////////////////////////////////////////////////
	/**
		画像・枠追加<br>
		レイヤの軌跡ポイント描画種別に応じて点を描画する<br>
		@param g			描画を行う場合のグラフィクスコンテキスト<br>
		@param primitive	図形プリミティブ<br>
		@param x			描画するX位置<br>
		@param y			描画するY位置<br>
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
					
					g.setStroke(widthStroke);										
					// Filled 18-pixel disc centred on (x, y), then a 10-pixel outline inside it in
					// the same colour.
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
					

					// Icon marks need GPSTrkPointIconInfo in the layer draw info; without it the
					// vertex gets no mark.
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
					// "Non", an unset kind or any other value leaves the vertex unmarked.
					return;	
				}	


		return;



	}

	////////////////////////////////////////////////////////////////////////////////
		


}
