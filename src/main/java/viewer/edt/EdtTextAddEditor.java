/*
 * Adds a text primitive: a dialog asks for the text, and then two left clicks on the canvas pick
 * its box. The constructor shows the dialog; on entry it attaches the mouse and motion adapters,
 * and on cancel it clears the edit flag and attaches nothing. The first click sets the start
 * point. Each mouse move stores the pointer and repaints, and drawZukei then previews the filled
 * text and snaps the move point to the text's extent. The second click builds the box from the
 * start point and that snapped point, and setTextData turns it into a segment, records an undo
 * entry and may open the attribute dialog. The text dialog then reopens, so the cycle repeats
 * until it is cancelled and ending hands control to GisFunctionController.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.dialog.DialogTextInput;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

/**
 * テキスト追加クラス
 * 
 */
public class EdtTextAddEditor extends EdtAbstractZukeiEditor{
	/**　キャンバス*/
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionEventAdapter motionAdapter = new MotionEventAdapter();
	/**
	 * -1 in pointX means no start point yet; drawZukei and the right-click handler both test this.
	 */
	private int pointX = -1;
	private int pointY = -1;
	/**
	 * The second click position is used only for the minimum-size check, not for the box itself.
	 */
	private int pointX2 = -1;
	private int pointY2 = -1;
	/**
	 * Last pointer position, but drawZukei overwrites it with the corner snapped to the text
	 * bounds, and the second click builds the box from it.
	 */
	private int moveX = -1;
	private int moveY = -1;
	/** テキスト処理座標軸*/
	private ArrayList xyList = new ArrayList();
	/**　テキスト入力ダイアログ*/
	private DialogTextInput dialogTextInput = null;
	/** データ入力終了ステータス*/
	public static final int ENTRY = 0;
	/** データ取消終了ステータス*/
	public static final int CANCEL = 1;

	/**
	 * コンストラクタ
	 * @param can　キャンバスのインスタンス
	 */
	public EdtTextAddEditor(EgnAbstractDrawPanel can){
		canvas = can;
		showDialog();
	}
	
	/**
	 * テキスト入力ダイアログを表示し、リスナの設定を行う。
	 * @return 終了ステータス
	 */
	private int showDialog(){
		dialogTextInput = new DialogTextInput(EgnStaticDrawParameter.getJFrame(),"文字入力");
		// The status is read right after the dialog is constructed; CANCEL leaves no listeners
		// attached, and the caller decides whether to end editing.
		if(dialogTextInput.getEditStatus() == CANCEL){
			// データ入力がキャンセルされたとき
			// ダイアログインスタンスに、ヌルポを設定
			dialogTextInput = null;
		    EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			// 画面再描画
			canvas.repaint();
			return CANCEL;
		}
		// マウスリスナの設定
		canvas.addMouseListener(mouseAdapter);
		canvas.addMouseMotionListener(motionAdapter);
		return ENTRY;
	}
	/**
	 * リスナを監視から解除する
	 */
	public void removeListener(){
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(motionAdapter);
	}
	/**
	 * マウスリスナ
	 */
	class MouseEventAdapter extends MouseAdapter{
		public void mouseClicked(MouseEvent me){
			int btn = me.getButton();
			if(btn == MouseEvent.BUTTON2) return;
			if(btn == MouseEvent.BUTTON1){
				// With no start point, this click begins a new box and resets any leftover move
				// and second-point state.
				if(pointX == -1){
					pointX = me.getX();
					pointY = me.getY();
					// 移動位置を初期化します。 | initialize moved position
					moveX = -1;
					moveY = -1;
					// ２点目を初期化します。 | initialize the second point
					pointX2 = -1;
					pointY2 = -1;
				    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					canvas.repaint();
					
				}else{
					// ２点目の座標を取得します。
					pointX2 = me.getX();
					pointY2 = me.getY();
					// テキスト編集領域が小さい場合はなにもしません。
					// nothing will be made when smaller text editor area
					if(pointX2-pointX < 5) return;
					if(pointY2-pointY < 5) return;
					
					int x1 = pointX;
					int y1 = pointY;
					// The far corner comes from moveX/moveY as snapped by drawZukei, not from the
					// click, so the box fits the text rather than the mouse.
					int x2 = moveX;
					int y2 = moveY;
					int[] xy = null;
					//　時計回りの座標をつくります。
					xy = new int[2];
					xy[0] = x1;
					xy[1] = y1;
					xyList.add(xy);
					xy = new int[2];
					xy[0] = x2;
					xy[1] = y1;
					xyList.add(xy);
					xy = new int[2];
					xy[0] = x2;
					xy[1] = y2;
					xyList.add(xy);
					xy = new int[2];
					xy[0] = x1;
					xy[1] = y2;
					xyList.add(xy);
					
					// テキストデータの設定。
					setTextData(xyList);
					// 画面再描画
					canvas.repaint();
				}
			}
			// A right click drops only the box in progress; the listeners and the entered text
			// stay, so a new box can be started.
			if(btn == MouseEvent.BUTTON3){
				if(pointX == -1) return;
				// テキスト描画処理を中止する。
				pointX = -1;
				pointY = -1;
				// 移動位置を初期化します。
				moveX = -1;
				moveY = -1;
				// ２点目を初期化します。
				pointX2 = -1;
				pointY2 = -1;
				// 画面再描画
				canvas.repaint();
			}
		}
	}
	/**
	 * テキスト処理を行う。
	 * 新たなテキストオブジェクトを作り、アンドゥ情報を登録し、
	 * 画面のクリアも行う。
	 * @param list 作成座標オブジェクト
	 */
	private void setTextData(ArrayList list){
		// 作成パラメータの初期化
		pointX = -1;
		pointY = -1;
		moveX = -1;
		moveY = -1;
		pointX2 = -1;
		pointY2 = -1;
		// 始点をもう一度終点として設定
		int[] xy = (int[])list.get(0);
		// 複製を行う。
		int[] addXy = new int[2];
		addXy[0] = xy[0];
		addXy[1] = xy[1];
		list.add(addXy);
		EgnUtility util = new EgnUtility();
		
		// 座標の向きを変換
		list = util.changeDirection(list);
		// 経緯度座標系に変換する。
		EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas,list);
		list.clear();
		
		// プリミティブを作成 make drawing data
		EgnAllPrimitive prim = new EgnAllPrimitive();
		prim.setCoordinates(coords);
		prim.setParameter("TextData",dialogTextInput.getTextData());
		// The rotation is stored as the string form of zero, which readers such as the area-copy
		// preview parse back with Double.valueOf.
		prim.setParameter("Radian", new Double(0).toString());
		// セグメントを作成
		EgnSegment segment = new EgnSegment();
		segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_TEXT);
		segment.addPrimitive(prim);
		// セグメント情報の設定
		util.setSegmentAndDummyDB(segment);
		
		//　アンドゥ情報を登録 register undo information
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		// The index is taken as the last slot of the current layer's segment list, read after
		// setSegmentAndDummyDB.
		int targetSegIndex = layerInfo.getSegmentList().size()-1;
		// ディープコピー
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The undo record gets a deep copy, so later changes to the live segment do not alter what
		// undo restores.
		EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
		EgnDo dodo = new EgnDo();
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		dodo.setObject(EgnDo.KIND_SEGMENT, 
				layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
		EgnDoUndoManager._doEntry(dodo);

		// 編集作業中フラグを解除。
		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		// 画面再描画
		canvas.repaint();

		//DBデーター編集ダイアログ
		callDBEditor(targetSegIndex);
	}
	/**
	 * DBデータ編集ダイアログを呼び出す。
	 * @param index　セグメントインデックス
	 */
	private void callDBEditor(int index){
		EgnLayer layerInfo = 
			EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		boolean call = true;
		// 第１属性かつ自由フォーマットかチェック
		if(header.getDBFieldNum() == 1){
			String itemName = header.getDBField(0).getFieldName();
			if("NAIYO1$".equals(itemName)){
				String type = header.getDBField(0).getFieldType();
				if("C".equals(type)){
					call = false;
				}
			}
		}
		if(call){
			// 編集ダイアログ
			DialogAttEditDataOneFromEditor dialog 
				= new DialogAttEditDataOneFromEditor(
						EgnStaticDrawParameter.getJFrame(), 
						"追加（レイヤ名：" + layerInfo.getLayerName() +"）",
						DialogAttEditDataOneFromEditor.MODE_ADD,
						index);
			dialog = null;
		}
		// テキスト入力に戻る。
		// マウスリスナの削除
		removeListener();
		// テキスト入力ダイアログの呼び出し
		if(showDialog() == CANCEL){
			ending();
		}
 	}
	
	/**
	 * テキスト入力を終了する。
	 */
	private void ending(){
		// マウスリスナの削除
		removeListener();
		// 複合コントローラを呼ぶ
		GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_ADD, null);
	}
	class MotionEventAdapter extends MouseMotionAdapter{
		public void mouseMoved(MouseEvent me){
			moveX = me.getX();
			moveY = me.getY();
			canvas.repaint();
		}
	}
	/**
	 * 図形描画メソッド
	 * 始点と現在のマウス位置に基づき
	 * 入力中のテキストと外枠の描画を行う。
	 * @param g　描画コンテキスト
	 */
	public void drawZukei(Graphics2D g){
		// Nothing is drawn until the first click; after that only the start cross is drawn until
		// the pointer is below and to the right of it.
		if(pointX == -1) return;
		// 始点の描画
		EgnUtility util = new EgnUtility();
		util.drawCross(g, pointX, pointY);
		if(moveX == -1) return;
		if(moveX <= pointX) return;
		if(moveY <= pointY) return;
		
		Graphics2D g2d = g;
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new java.awt.BasicStroke(2);
		g2d.setStroke(widthStroke);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		// Height is passed before width: the spans are moveY - pointY and moveX - pointX.
		Shape shape = util.createDrawShapeString(layerInfo,
				moveY-pointY,
				moveX-pointX,
				pointX, 
				pointY,
				dialogTextInput.getTextData(),
				0);
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		//塗りつぶし
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_RED);
		g2d.fill(shape);
		
		
		// バウンディングボックスを作成して表示する。

		Rectangle2D sbox = shape.getBounds();
		int minX,maxX;
		int minY,maxY;
		minX = (int)sbox.getMinX();
		maxX = (int)sbox.getMaxX();
		minY = (int)sbox.getMinY();
		maxY = (int)sbox.getMaxY();
		// The box is anchored at the start point and takes only the size of the shape's bounds;
		// for a start at (100, 100) and bounds 40 by 20, it runs from (100, 100) to (140, 120).
		minX = pointX;
		minY = pointY;
		maxX = pointX  + (int)sbox.getMaxX() - (int)sbox.getMinX();
		maxY = pointY  + (int)sbox.getMaxY() - (int)sbox.getMinY();

		Polygon p = new Polygon();
		p.addPoint(minX, minY);
		p.addPoint(maxX, minY);
		p.addPoint(maxX, maxY);
		p.addPoint(minX, maxY);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_LINE_RED);
		g2d.draw(p);
		
		// 外枠の座標データを更新
		pointX = minX;
		pointY = minY;
		moveX = maxX;
		moveY = maxY;
	}
}
