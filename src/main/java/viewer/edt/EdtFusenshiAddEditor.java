/*
 * Lets the user place a sticky-note text element on the current layer: a text-attribute dialog
 * opens first, then mouse listeners on the canvas take two left clicks as opposite corners of the
 * note. Between the clicks, each cursor move repaints, and drawZukei paints a live preview and
 * writes the painted box back into the shared corner fields. The second click turns those fields
 * into four vertices, and setTextData converts them, registers the segment and records an undo
 * entry. The dialog then reopens, so further notes can be placed until it is cancelled and ending
 * hands control back.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import viewer.dialog.DialogDrawAttributeFusenshi;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

/**
 * 付箋紙作成クラス<BR>
 * <BR>
 */
public class EdtFusenshiAddEditor extends EdtAbstractZukeiEditor {
	//　キャンバス
	private EgnAbstractDrawPanel canvas;
    /**
     * Held as fields so removeListener can detach the same instances that showDialog attached.
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private MotionEventAdapter motionAdapter = new MotionEventAdapter();

    /**
     * First corner in canvas pixels taken from the mouse event; -1 means no corner is pending,
     * which both drawZukei and the right-click handler test.
     */
    private int pointX = -1;		//座標値Ｘ(論理座標系)
    private int pointY = -1;		//座標値Ｙ
    private int pointX2 = -1;		//座標値Ｘ
    private int pointY2 = -1;		//座標値Ｙ
    /**
     * Last cursor position from mouseMoved, -1 until the cursor moves after the first click;
     * drawZukei also overwrites these with the far corner of the box it painted.
     */
    private int moveX = -1;			//座標値Ｘ(論理座標系)
    private int moveY = -1;			//座標値Ｙ

    //　枠線の頂点座標を保持
    private ArrayList xyList = new ArrayList();

    //　付箋紙のテキストデータ属性編集ダイアログ
	private DialogDrawAttributeFusenshi dialogFusenshiEdit = null;

	//　戻り値
	public static final int ENTRY = 0;
	/**
	 * Compared against the dialog's edit status, so these values must match the codes the dialog
	 * returns.
	 */
	public static final int CANCEL = 1;


    /**
     * Contructor <BR>
     *
     * @param can EgnAbstractDrawPanel
     */
    public EdtFusenshiAddEditor(EgnAbstractDrawPanel can) {

        this.canvas = can;

        //　付箋紙テキストデータの属性ダイアログを開く
        showDialog();
    }

    /**
     * 付箋紙編集ダイアログの表示 <BR>
     */
    private int showDialog() {

    	// Returns CANCEL or ENTRY, which setTextData uses to decide whether add mode continues;
    	// listeners are attached only on ENTRY, so a cancelled editor receives no clicks.
    	dialogFusenshiEdit = new DialogDrawAttributeFusenshi(
    			  EgnStaticDrawParameter.getJFrame(),
    			  "付箋紙の作成"
    	);


    	//　編集の中止時は、各種の処理をして、終了する。
        if(dialogFusenshiEdit.getEditStatus() == CANCEL) {
        	// drawZukei reads this dialog, but it returns before doing so while pointX is -1,
        	// which holds on both paths that reach here since no click has set a corner.
        	dialogFusenshiEdit = null;
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			canvas.repaint();
        	return(CANCEL);
        }

        //　マウスリスナーを組み込む
        canvas.addMouseListener(mouseAdapter);
        canvas.addMouseMotionListener(motionAdapter);

        //　このクラスの処理を続行する。
        return(ENTRY);
    }

    /**
     * リスナーの削除 <BR>
     */
    @Override
    public void removeListener() {
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(motionAdapter);
    }

//--------------------------------------------------------------------------------
    //　マウスアダプタクラス
    class MouseEventAdapter extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent me) {

           int btn = me.getButton();
           if(btn == MouseEvent.BUTTON2) {
            	return;		//ホイール押しは無視する
           }

           //　左ボタンでフェンスコーナーを個別に指定する。
           if(btn == MouseEvent.BUTTON1) {

	           	//　点取り２回で領域を指定する。
	            if(pointX == -1) {
	            	pointX = me.getX();
	            	pointY = me.getY();
	      			moveX = -1;
	      			moveY = -1;
	      			pointX2 = -1;
	      			pointY2 = -1;
      	            	//　編集状態にする
      		        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
	            	canvas.repaint();
				}
	            else {
	            	pointX2 = me.getX();
	            	pointY2 = me.getY();

	            	//　座標のずれが少ないときはスキップする。
	            	if(pointX2 - pointX < 5) {
	            		return;
	            	}
	            	if(pointY2 - pointY < 5) {
	            		return;
	            	}

	            	// The rectangle comes from pointX/pointY and moveX/moveY, which the last
	            	// painted preview set to its box corners, so the note takes the preview box's
	            	// extent rather than the raw second click.
	            	int x1 = pointX;
	            	int y1 = pointY;
	            	int x2 = moveX;
	            	int y2 = moveY;

	            	int[] xy;
             	//　頂点座標を保持（ グラフィックス座標系 ）
	      				xy = new int[2];
	      				// Vertices go clockwise in screen order from top-left: x1=10, y1=20,
	      				// x2=110, y2=80 gives (10,20), (110,20), (110,80), (10,80).
	      				xy[0] = x1;	xy[1] = y1;
	      				xyList.add(xy);
	      				xy = new int[2];
	      				xy[0] = x2;	xy[1] = y1;
	      				xyList.add(xy);
	      				xy = new int[2];
	      				xy[0] = x2;	xy[1] = y2;
	      				xyList.add(xy);
	      				xy = new int[2];
	      				xy[0] = x1;	xy[1] = y2;
	      				xyList.add(xy);

		      			//　頂点座標をグラフィックス座標系から内部座標系へ変換し、要素を作成して終了する。
		      			setTextData(xyList);

		              canvas.repaint();
		          }
           }

           //　右ボタンでコーナー指定を取り消す　
           if(btn == MouseEvent.BUTTON3) {
	           	if(pointX != -1) {

					pointX = -1;
	            	pointY = -1;
	      			moveX = -1;
	      			moveY = -1;
	      			pointX2 = -1;
	      			pointY2 = -1;

	      			canvas.repaint();
           		}
			}
        }
    }

    /**
     * 作成されたテキストデータ付箋紙を、カレントレイヤーに登録する<BR>
     *  (　単独のテキストデータ付箋紙項目として登録　)<br>
     */

    private void setTextData(ArrayList list) {

    	EgnUtility util = new EgnUtility();

		// Corner state is reset first so the next repaint shows no preview and the following left
		// click starts a new note.
		pointX = -1;
    	pointY = -1;
		moveX = -1;
		moveY = -1;
		pointX2 = -1;
		pointY2 = -1;

		//　頂点座標をグラフィックス座標系から内部座標系へ変換し、要素を作成する。
      	EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, list);
      	//　いったん、リストのXY情報をクリアしておく。
      	list.clear();

      	// The list was cleared only after conversion because it is the shared xyList the next note
      	// refills; text and both colours come from the confirmed dialog, and the colours are
      	// stored as Color objects that the copy editor casts back.
      	EgnAllPrimitive prim = new EgnAllPrimitive();
      	prim.setCoordinates(coords);
      	prim.setParameter("FusenshiTextData", dialogFusenshiEdit.getTextData());
      	prim.setParameter("Radian", new Double(0.0).toString());
      	prim.setParameter("Color1",dialogFusenshiEdit.getFusenshiColor());
      	prim.setParameter("Color2",dialogFusenshiEdit.getCheckColor());
      	//　要素の書き込み（セグメントの準備）
      	EgnSegment segment = new EgnSegment();
      	segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_FUSENSHI);
      	segment.addPrimitive(prim);
 		//　ダミー地図データを使用している設定で、セグメント作成
		util.setSegmentAndDummyDB(segment);

	    //　カレントレイヤーを取得する。
	    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());


	  	//　追加したセグメントのインデックス
	    int targetSegIndex = layerInfo.getSegmentList().size() - 1;

	    //　undo/redo
	    EgnUtilityUtility utilutil = new EgnUtilityUtility();
	    // A deep copy goes into the undo entry so later changes to the live segment do not alter
	    // the recorded one.
	    EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
	    EgnDo dodo = new EgnDo();
   		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
   		// The index is taken as the last entry of the current layer's segment list, which relies
   		// on setSegmentAndDummyDB having just appended the segment there.
   		dodo.setObject(EgnDo.KIND_SEGMENT ,layerIndex,targetSegIndex
   					,originalSegment,EgnDo.CMD_ADD);

	    EgnDoUndoManager._doEntry(dodo);

	    //　編集状態を終了する。
	    EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);

	    canvas.repaint();


        //　マウスリスナーを除去
	    removeListener();
        //　ダイアログを開く
	    int status;
	    // Listeners are removed before the dialog reopens, so on ENTRY showDialog attaches them
	    // again without registering the same adapter twice, and on CANCEL none remain.
	    status = showDialog();

	    if(status == CANCEL) {
		    //　付箋紙追加モードを終了する。
		 	ending();
	    }
    }

    /**
     * 付箋紙テキストデータ作成終了 <BR>
     */
    private void ending() {

    	removeListener();

        // Removing listeners a second time is harmless because AWT ignores removal of a listener
        // that is not registered; the controller is then called in add mode with a null argument.
        GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_ADD,null);
    }

//--------------------------------------------------------------------------------
    //　モーションアダプタクラス
    class MotionEventAdapter extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent me) {

      			moveX = me.getX();
      			moveY = me.getY();


            	canvas.repaint();
        }
    }

//--------------------------------------------------------------------------------
    @Override
    public void drawZukei(Graphics2D g) {

    	if(pointX == -1) {
			return;
		}

		EgnUtility util = new EgnUtility();

		util.setLineWidthKind(g,1,1);
     	util.drawCross(g,pointX,pointY);


   		if(moveX == -1) {
    		return;
		}

     	// The box is drawn only while the cursor is strictly right of and below the first corner.
     	if(moveX <= pointX) {
    		return;
     	}
     	if(moveY <= pointY) {
    		return;
     	}


        Graphics2D g2d = g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        System.out.println("EdtFusenshiAddEditor: drawZukei() moveY-pointY="+(moveY-pointY));
        System.out.println("EdtFusenshiAddEditor: drawZukei() moveX-pointX="+(moveX-pointX));
        System.out.println("EdtFusenshiAddEditor: drawZukei() pointX="+pointX);
        System.out.println("EdtFusenshiAddEditor: drawZukei() pointY="+pointY);


        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

        //　属性値の取得
        String inString = dialogFusenshiEdit.getTextData();
       	if(inString == null) {
       	    return;
       	}
       	//　空白のみのテキストデータは描画しない。
       	String w = inString;
       	w = w.trim();
       	if("".equals(w)) {
       	    return;
       	}

       	// 改行で分割して配列に格納
       	String[] lines = inString.split("\n");

        //　余分な空白をとっておく。
        for(int i=0; i<lines.length; i++) {
        	lines[i] = lines[i].trim();
        }

       	int lcnt = 0;
       	Shape[] shape3 = null;

       	if(lines!=null) {

       		lcnt = lines.length;

            // Height is split by integer division among all lines, blank ones included: a 95 px
            // box with 3 lines gives 31 px each, placed at pointY, pointY+31 and pointY+62.
            int sizeY = (moveY - pointY)/lcnt;

            shape3 = new Shape[lcnt];

            for(int i=0; i<lcnt; i++) {
            	String work = lines[i];
            	work = work.trim();
            	if("".equals(work)) {
            		shape3[i] = null;
            	}
            	else {
            		shape3[i] = util.createDrawShapeString(layerInfo,sizeY,0,pointX,pointY+sizeY*i,work,0.0);
            	}
            }
        }
        //　改行なしのテキストデータの場合
       	else {
       		lcnt = 1;
       		shape3 = new Shape[1];
       		shape3[0] = util.createDrawShapeString(layerInfo,moveY - pointY,moveX - pointX,pointX+0,pointY+0,w,0.0);
        }


             g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

       		int minX = -9999;
            int minY = -9999;
            int maxX = -9999;
            int maxY = -9999;

       	//　バックに貼り付けテキストの領域をペイントする
            minX = pointX;
            minY = pointY;

            for(int i=0; i<lcnt; i++) {
           		if(shape3[i] != null) {
    	      			Rectangle2D sbox = shape3[i].getBounds();
    	      			if(minX == -9999) {
    	      				minX = (int) sbox.getMinX();
    	      				minY = (int) sbox.getMinY();
    	      				maxX = (int) sbox.getMaxX();
    	      				maxY = (int) sbox.getMaxY();
    	      			}
    	      			else {
			      			if(minX > (int) sbox.getMinX())	minX = (int) sbox.getMinX();
			      			if(minY > (int) sbox.getMinY())	minY = (int) sbox.getMinY();
			      			if(maxX < (int) sbox.getMaxX())	maxX = (int) sbox.getMaxX();
			      			if(maxY < (int) sbox.getMaxY())	maxY = (int) sbox.getMaxY();
    	      			}
    	      		}
    			}
                // The bottom edge is forced to the cursor Y whatever the text height, so the box
                // reaches the cursor vertically while its width follows the text.
                maxY = moveY;

           	 	Polygon p = new Polygon();
	   			p.addPoint(minX,minY);
	   			p.addPoint(maxX,minY);
	   			p.addPoint(maxX,maxY);
	   			p.addPoint(minX,maxY);

	   			Color fusenshiColor = dialogFusenshiEdit.getFusenshiColor();
	   			g2d.setColor(fusenshiColor);
	   			g2d.fill(p);
	   			g2d.setColor(Color.BLACK);
	   			g2d.draw(p);

	   			// A 15 px wide strip is attached to the right edge of the box and painted only
	   			// when a check colour was chosen.
	   			p = new Polygon();
	   			p.addPoint(maxX,minY);
	   			p.addPoint(maxX+15,minY);
	   			p.addPoint(maxX+15,maxY);
	   			p.addPoint(maxX,maxY);

	   			Color checkColor = dialogFusenshiEdit.getCheckColor();
	   			if(checkColor != null) {
	   				g2d.setColor(checkColor);
	   				g2d.fill(p);
		   			g2d.setColor(Color.BLACK);
	   				g2d.draw(p);
	   			}

	   			g2d.setColor(Color.BLACK);

            for(int i=0; i<lcnt; i++) {
           		if(shape3[i] != null) {
           			g2d.fill(shape3[i]);
           		}
           	}

   			// The painted box is written back into the corner fields; the next mouseMoved replaces
   			// moveX/moveY, and the second click builds the vertices from these values.
   			pointX = minX;
           	pointY = minY;
            moveX = maxX;
            moveY = maxY;

     }


}
