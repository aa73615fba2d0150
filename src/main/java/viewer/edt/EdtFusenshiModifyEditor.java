/*
 * Edits sticky-note primitives on the current layer with the mouse. A left click hit-tests the
 * screen polygon of each primitive's vertices and deep-copies the hit segment for undo. It then
 * opens an attribute dialog holding the note's text and two colours; on confirm it stores the
 * text, refits the note's rectangle to the rendered text and writes the colours. It also records
 * an undo entry. A right click drops the selection, and drawZukei repaints the selected segment as
 * a filled, outlined note with an optional coloured strip and red text.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.dialog.DialogDrawAttributeFusenshi;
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

public class EdtFusenshiModifyEditor  extends  EdtAbstractZukeiEditor{

	/**
	 * 付箋紙変更用エディタ
	 *
	 *
	 * */

	/********************************************/
	/*メンバ                                     */
	/********************************************/
	/**
	 * キャンバス
	 */
	private EgnAbstractDrawPanel canvas;

	/**
	 * マウスアダプタ
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();

	/**
	 * オリジナルセグメント
	 */
	private EgnSegment originalSegment = new EgnSegment();

	/**
	 * 対象となるセグメント
	 */
	private EgnSegment targetSegment = null;

	/**
	 * 対象セグメントのインデックス
	 */
	private int targetSegIndex = 0;

	/**
	 * 付箋編集変更用ダイアログ
	 */
	private DialogDrawAttributeFusenshi dialogFusenshiEdit = null;

	/*******************************************/
	/*動作モード                                 */
	/*******************************************/
	/** 対象選択モード 															*/
	private static  final int MODE_SELECT = 0;										/* シングルクリックで変更を選択 */

	/** 動作モード 																*/
	private int  mode = MODE_SELECT;							/* 動作モード 	*/



	/********************************************/
	/*コンストラクタ                             */
	/********************************************/
	public EdtFusenshiModifyEditor(EgnAbstractDrawPanel can) {
		canvas = can;
		// The same adapter instance is added here and removed in removeListener, so removeListener
		// must be called before this editor is dropped or clicks keep reaching it.
		canvas.addMouseListener(mouseAdapter);
		return;
	}

	/********************************************/
	/*リスナ削除                                 */
	/********************************************/
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		return;
	}

	/********************************************/
	/*マウスイベントアダプタ                     */
	/********************************************/
	class MouseEventAdapter extends MouseAdapter {
		/*******************************************/
		/*リセット処理                               */
		/*******************************************/
		private void allReset() {
			// Clearing targetSegment makes drawZukei draw nothing until the next successful
			// selection; index -1 and a null copy mark that no edit is pending.
			mode = MODE_SELECT;					/* 動作モード */

			/* 選択したセグメント保持 */
			targetSegment = null;

			/* インデックス */
			targetSegIndex = -1;

			/* 一時セグメント */
			originalSegment = null;

			return;
		}

		/*****************************************************/
		/* クリック                                          */
		/*****************************************************/
		public  void   mouseClicked(MouseEvent me) {
			int  ret;
			int btn;

			// Middle clicks are ignored, right clicks reset, and left clicks select; any other
			// button value falls through and does nothing.
			btn = me.getButton();

			/* センターボタンクリックの場合 */
			if(btn == MouseEvent.BUTTON2){
				return;
			}

			/* ライトボタンクリックの場合 */
			if(btn == MouseEvent.BUTTON3){
				/* リセット処理 */
				allReset();

				/* 再描画 */
				canvas.repaint();
				return;
			}


			/* レフトボタンクリックの場合 */
			if(btn == MouseEvent.BUTTON1){
				/* 動作モードで処理分け */
				switch(mode){
				case MODE_SELECT :
					// Results -1 (cancelled) and 0 (nothing hit) reset the editor, while 1 keeps
					// targetSegment set so drawZukei keeps drawing the edited note.
					ret = targetSelection(me);
					if( ret == -1 || ret == 0 ){
						/* リセット処理 */
						allReset();

						/* 再描画 */
						canvas.repaint();
						return;
					}else if( ret == 1 ){
						/* 動作モード 変形後の確定クリックはここへ戻す */
						mode = MODE_SELECT;
						canvas.repaint();
						return;
					}
					break;

				}
				return;

			}

			return;
		}



		/*****************************************************/
		/* 対象選択                                          */
		/*****************************************************/
		/**
		 *
		 * @param me
		 * @return -1 : 変更をとりやめた場合
		 * @return 　0 : 何も選択されなかった場合
		 * @return 　1 : 変更を実行した場合
		 */

		private int targetSelection(MouseEvent me) {

			/* 編集対象のレイヤ*/
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

			/* セグメントリスト*/
			ArrayList segmentList;
			segmentList = layerInfo.getSegmentList();

			int tarSegmentIndex = -1;
			EgnSegment tarSegment = null;;

			EgnAllPrimitive tarPrimitive = null;

			EgnUtility util = new EgnUtility();

			/*セグメント分ループ*/
			for(int i = 0; i < segmentList.size(); i++){
				// Every primitive of every segment is tested, and a later hit overwrites an
				// earlier one, so when shapes overlap the last one in list order is chosen.
				EgnSegment segment = (EgnSegment)segmentList.get(i);

				/* プリミティブリストを取得*/
				ArrayList primitiveList =  segment.getPrimitiveList();

				/*プリミティブ分ループ*/
				Iterator pit = primitiveList.iterator();
				while(pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					Polygon polygon = new Polygon();

					for(int k =0; k < coords.length;k++){
						// Vertices are held in inner coordinates and converted to panel pixels, so
						// Polygon.contains can compare them with the mouse position in pixels.
						Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(),canvas);

						int x =  (int)point.getX();
						int y =  (int)point.getY();

						/* どんどんポリゴンに追加していく */
						polygon.addPoint(x,y);

					}

					/* マウスポイントがポリゴンの内側か？ */
					if( polygon.contains(me.getX(),me.getY()) ){
						tarSegmentIndex = i;
						tarSegment = segment;
						tarPrimitive = primitive;
					}

				}
			}

			if(tarSegmentIndex!=-1){
				/* 対象のセグメント	 */
				targetSegment	= tarSegment;

				/* 対象のインデックス */
				targetSegIndex 		= tarSegmentIndex;

				/* UNDO用にコピー */
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// The copy is taken before the dialog and before setTextData changes the segment
				// in place, so the undo entry holds the pre-edit state.
				originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);

				/* 変更モードへ */
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);

				/* 再描画 */
				canvas.repaint();

				// The dialog is prefilled with the clicked primitive's current text and its two
				// colours.
				String moji = (String)tarPrimitive.getParameter("FusenshiTextData");
				Color  color1 = (Color)tarPrimitive.getParameter("Color1");
				Color  color2 = (Color)tarPrimitive.getParameter("Color2");


				/*    ダイアログ出力    */
				String title = "付箋紙の変更" ;
				// The edit status is read right after construction; anything but KAKUTEI returns
				// -1 and leaves the segment unchanged.
				dialogFusenshiEdit = new DialogDrawAttributeFusenshi(EgnStaticDrawParameter.getJFrame(),title,
						moji, color1, color2);

				/* ｷｬﾝｾﾙの場合*/
				if(dialogFusenshiEdit.getEditStatus() != DialogDrawAttributeFusenshi.KAKUTEI){
					return -1;
				}

				setTextData(layerInfo);

				/* 再描画 */
				canvas.repaint();
				return 1;


			}else{
				/* なにも選択されていない   */
				return 0;
			}
		}

		/**
		 * Writes the dialog results into the first primitive of targetSegment, which need not be
		 * the clicked primitive. If the old or the new text is null it returns at once, and then
		 * neither the colours nor the undo entry are written.
		 */
		private void setTextData(EgnLayer layerInfo) {

			EgnUtility util = new EgnUtility();

			EgnAllPrimitive primitive = (EgnAllPrimitive)targetSegment.getPrimitiveList().get(0) ;

			String oldString = (String)primitive.getParameter("FusenshiTextData");
			if(oldString == null){
				return ;
			}

			String newString = dialogFusenshiEdit.getTextData();
			if(newString == null){
				return ;
			}

			// Geometry is rebuilt only when the text changed; with the same text the coordinates
			// are kept and only the colours change.
			if(!oldString.equals(newString)){
			    /**
			     * ********************************
			     *          座標を決定             *
			     * ********************************
			     */
			     String[] oldLines;
				 oldLines = oldString.split("\n");
			     int oldlcnt = 0;
			     oldlcnt = oldLines.length;

			     EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

			     Point leftUpPoint = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(),
			  		   canvas);

			     // coords[0] is read as the top-left and coords[3] as the bottom-left corner,
			     // matching the corner order this method writes below.
			     Point leftDownPoint = util.inner2Graphics(coords[3].getX_keido(), coords[3].getY_ido(),
		    			   canvas);

			     /* 文字の大きさを算出 */
			     int lineTateSize = ((int)leftDownPoint.getY() - (int)leftUpPoint.getY() )/oldlcnt ;

				 /* 描画開始位置                   */
				 int mx = (int)leftUpPoint.getX();
				 // Line height is the old box height split evenly over the old line count. A top y
				 // of 100, a bottom y of 160 and 3 old lines give 20 px, so new line i starts at y
				 // 100 + 20*i, from the left edge.
				 int my = (int)leftUpPoint.getY();

				 /*   付箋データ をまず縦に区切る */
				 String[] newLines;
				 // String.split drops trailing empty strings, so a trailing newline adds no line.
				 newLines = newString.split("\n");
			     int newlcnt = 0;
			     newlcnt = newLines.length;

			     /* 各行の文字形状を保持 */
				 Shape[] shapes = new Shape[newlcnt];



				 for(int i = 0 ; i < newlcnt ; i++){
					 String work = newLines[i];
					 work = work.trim();
					 // A blank line keeps its slot as null, so the lines after it stay at their
					 // own vertical offsets.
					 if("".equals(work)){
						 shapes[i] = null ;
					 }else{
						 shapes[i] = util.createDrawShapeString(
                            layerInfo,
                            lineTateSize,
                            0,
                            mx,
                            my+lineTateSize*i,
                            work,0.0);

					 }
				 }

	             /**
	              * ********************************
	              *           外接長方形を算出     *
	              *                                *
	              * ********************************
	              */
				 /* 各ポイント */
				 int minX = -9999;
				 int minY = -9999;
				 int maxX = -9999;
				 int maxY = -9999;

				 /* 算出 */
				 for(int i = 0; i < newlcnt; i++){
					 if(shapes[i]==null){
						 continue;
					 }
					 Rectangle2D sbox = shapes[i].getBounds();

					 // -9999 marks an unset box: the first non-null shape seeds all four values
					 // and later shapes only widen them. If every line is blank, all four corners
					 // stay -9999.
					 if(minX == -9999){
						 minX = (int)sbox.getMinX();
						 minY = (int)sbox.getMinY();
						 maxX = (int)sbox.getMaxX();
						 maxY = (int)sbox.getMaxY();
					 }else{
						 if(minX > (int)sbox.getMinX()) minX = (int)sbox.getMinX();
						 if(minY > (int)sbox.getMinY()) minY = (int)sbox.getMinY();
						 if(maxX < (int)sbox.getMaxX()) maxX = (int)sbox.getMaxX();
						 if(maxY < (int)sbox.getMaxY()) maxY = (int)sbox.getMaxY();

					 }


				 }

				 /* グラフィック座標点に */
			     ArrayList list = new ArrayList();

			     int[] xy = new int[2];

			     // The corners go top-left, top-right, bottom-right, bottom-left, which is the
			     // order the coords[0] and coords[3] reads above expect on the next edit.
			     xy = new int[2];
			     xy[0] = minX; xy[1] = minY;
			     list.add(xy);

			     xy = new int[2];
			     xy[0] = maxX; xy[1] = minY;
			     list.add(xy);

			     xy = new int[2];
			     xy[0] = maxX; xy[1] = maxY;
			     list.add(xy);

			     xy = new int[2];
			     xy[0] = minX; xy[1] = maxY;
			     list.add(xy);

			     // The pixel box is converted back to inner coordinates through the same canvas
			     // used for the forward conversion, so the stored rectangle fits the text as laid
			     // out here.
			     coords = util.graphics2Coordinates(canvas, list);

			     primitive.setCoordinates(coords);

			     // The stored text is the dialog text untrimmed, while the layout used trimmed
			     // lines.
			     primitive.setParameter("FusenshiTextData",dialogFusenshiEdit.getTextData());

			}


	 	     // Both colours are written whether or not the text changed.
	 	     primitive.setParameter("Color1",dialogFusenshiEdit.getFusenshiColor());

	 	     primitive.setParameter("Color2",dialogFusenshiEdit.getCheckColor());


				/*
				 *  UNDOバッファへ
				 *  */
				EgnDo dodo = new EgnDo();

					int layerIndex =  EgnStaticDataBuffer.getCurrentLayerIndex();
					// The undo entry pairs the pre-edit copy with the layer index and segment
					// index under CMD_MODIFY.
					dodo.setObject(EgnDo.KIND_SEGMENT,
							layerIndex,
							targetSegIndex,
							originalSegment,
							EgnDo.CMD_MODIFY);

				/* UNDOに設定 */
				EgnDoUndoManager._doEntry(dodo);

				/* 編集モード終了 */
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

			// Edit mode, switched on during selection, has been switched off just above once the
			// change is recorded.
			return;
		}



	}



	/**
	 * セグメント描画
	 */
	public void drawZukei(Graphics2D g) {
		/* セレクト時の描画                    */
		if( mode == MODE_SELECT ){

			// No selection, at start or after a reset, means nothing is drawn.
			if(targetSegment==null){
				return;
			}

			/* セグメントから要素群 */
			ArrayList primitiveList = targetSegment.getPrimitiveList();
			Iterator pit = primitiveList.iterator();

			while(pit.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				drawPrimitive(g,primitive);
			}

			return;
		}



		return;
	}

	/**
	 *
	 * @param g2
	 * @param prim
	 *
	 * 付箋専用描画
	 *
	 */
	private void drawPrimitive(Graphics2D g2 , EgnAllPrimitive prim) {

		/*  キャンバス */
		EgnAbstractDrawPanel p = canvas;

		/* 編集対象のレイヤ*/
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

		/* 要素から座標取得          */
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		/*　付箋テキスト */
	    String textData = (String)prim.getParameter("FusenshiTextData");

	    /* 座標はグラフィック座標で */
	    int [] intX = new int[coords.length];
	    int [] intY = new int[coords.length];

	    int minX = -9999;
	    int minY = -9999;
	    int maxX = -9999;
	    int maxY = -9999;


		Polygon polygon = new Polygon();

		EgnUtility util = new EgnUtility();

		for(int i =0; i < coords.length; i++){
			// Each vertex is converted to pixels, feeding both the clip polygon and the min/max
			// box that sizes the text.
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(),p);

			intX[i] =  (int)point.getX();
			intY[i] =  (int)point.getY();

			/* どんどんポリゴンに追加していく */
			polygon.addPoint(intX[i],intY[i]);

			if(i==0){
				minX = intX[i];
				minY = intY[i];
				maxX = intX[i];
				maxY = intY[i];
			}else{
				if(minX   >   intX[i])  minX = intX[i];
				if(minY   >   intY[i])  minY = intY[i];
				if(maxX   <   intX[i])  maxX = intX[i];
				if(maxY   <   intY[i])  maxY = intY[i];
			}
		}

	    /*  全体図に存在しない*/
		Rectangle rect = new Rectangle();
		rect.setRect(0.0,0.0,p.getWidth(),p.getHeight());
		// A note whose polygon does not touch the panel's 0,0,width,height area is skipped
		// entirely.
		if(!polygon.intersects(rect)){
			/* なにもかえさない */
			return;
		}

		String inString = textData;
		// Null or whitespace-only text draws nothing, not even the note background.
		if(inString == null){
			return;
		}

		String w = inString;
		w = w.trim();
		if("".equals(w)){
			return;
		}

		String[] lines;
		lines = inString.split("\n");
		for(int i = 0 ; i < lines.length; i++){
			lines[i] = lines[i].trim();
		}

		int  lcnt = 0;
		Shape[] shape3 = null;

		if(lines!=null){
			lcnt = lines.length;
			// Each line gets an equal share of the vertex box height: a box from y 100 to y 160
			// with 3 lines gives a 20 px line, with line i placed at 100 + 20*i.
			int sizeY = (maxY-minY)/lcnt ;

			shape3 = new Shape[lcnt];


			for(int i =0 ; i < lcnt ; i++){
				String work = lines[i];
				work = work.trim();
				if("".equals(work)){
					shape3[i] = null;
				}else{
					shape3[i] = util.createDrawShapeString(
								layerInfo,
								sizeY,
								0,minX ,minY+sizeY*i,work,0.0);
				}

			}
		}else{
			lcnt      = 1;
			shape3 = new Shape[1];
			shape3[0]  = util.createDrawShapeString(
					     layerInfo,
						(maxY-minY),
						(maxX-minX),
						minX ,minY,w,0.0);

		}



		/*
		 * ********************************************
		 * 線幅種類を設定
		 * ********************************************
		 * */
		util.setLineWidthKind(g2,1,
				1);
    	/*
    	 * 付箋紙の色でペイント
    	 * */
	    Color fusenshiColor = (Color)prim.getParameter("Color1");
	    // The background is painted only when Color1 is set. Its rectangle comes from the bounds
	    // of the text shapes, not the vertex box, so it hugs the rendered text.
	    if(fusenshiColor!=null){
	    	/*
	    	 * 外接長方形を描画
	    	 * */
	    	int x1 = -9999;
	    	int y1 = -9999;
	    	int x2 = -9999 ;
	    	int y2 = -9999;


			for(int i =0 ; i < lcnt ; i++){
				if(shape3[i]==null){
					continue;
				}
				Rectangle2D sbox = shape3[i].getBounds();

				if(x1 == -9999){
					x1 = (int) sbox.getMinX();
					y1 = (int) sbox.getMinY();
					x2 = (int) sbox.getMaxX();
					y2 = (int) sbox.getMaxY();
				}else{
				    if(x1 > (int) sbox.getMinX() ) x1 = (int) sbox.getMinX();
				    if(y1 > (int) sbox.getMinY() ) y1 = (int) sbox.getMinY();
				    if(x2 < (int) sbox.getMaxX() ) x2 = (int) sbox.getMaxX();
				    if(y2 < (int) sbox.getMaxY() ) y2 = (int) sbox.getMaxY();

				}

			}
	    	Polygon p1 = new Polygon();
	    	p1.addPoint(x1,y1);
	    	p1.addPoint(x2,y1);
	    	p1.addPoint(x2,y2);
	    	p1.addPoint(x1,y2);

	    	g2.setColor(fusenshiColor);
	    	g2.fill(p1);
	    	g2.setColor(Color.RED);
	    	g2.draw(p1);


	    	/* チェッキー部分　*/
	    	Color checkColor = (Color)prim.getParameter("Color2");
	    	if(checkColor!=null){
	    		Polygon p2 = new Polygon();
	    		p2.addPoint(x2,y1);
	    		// The check strip is 15 px wide, sits just right of the note box and spans its
	    		// full height; it appears only when Color2 is also set.
	    		p2.addPoint(x2+15,y1);
	    		p2.addPoint(x2+15,y2);
	    		p2.addPoint(x2,y2);

	    		g2.setColor(checkColor);
	    		g2.fill(p2);
	    		g2.setColor(Color.RED);
	    		g2.draw(p2);
	    	}
	    }
	    /*
	     * 文字部分を描画
	     * */
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		// Text is filled in red with antialiasing and drawn last, so it sits on top of the
		// background and strip fills.
		g2.setColor(Color.RED);

		for(int i =0 ; i < lcnt ; i++){
			if(shape3[i]==null){
				continue;
			}
			g2.fill(shape3[i]);
		}

		return;

	}

}
