/*
 * Lets the user pick an EXIF photo segment on the current layer with a left click, drag it, and on
 * release add a moved copy as a new segment. mouseClicked does the hit test and sets
 * targetSegment, which mousePressed requires before it records the drag start and attaches
 * MotionAdapter. mouseDragged updates movedX/movedY and repaints, and drawZukei previews the
 * selection shifted by that offset. mouseReleased builds the copy, registers it through EgnUtility
 * and the undo manager with CMD_ADD, clears the drag state and may open the attribute dialog. A
 * right click drops the selection, and removeListener detaches the listeners when the tool ends.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityUtility;

public class EdtExifCopyEditor extends EdtAbstractZukeiEditor {
	public static final int GAZO_YOKO_SIZE			= 36;
	public static final int GAZO_TATE_SIZE			= 27;

	private EgnAbstractDrawPanel							canvas				= null;
	private MouseEventAdapter 								mouseAdapter		= new MouseEventAdapter();
	private MotionAdapter 									mouseMotion			= new MotionAdapter();
	/**
	 * Press position of the current drag, with -1 meaning no drag has started; movedX/movedY hold
	 * the screen-pixel offset from it and are added to the preview position in drawExif.
	 */
	private int												moveStartX			= -1;
	private int												moveStartY			= -1;
	private int												movedX				= 0;
	private int												movedY				= 0;
	/**
	 * Segment chosen by the last left click on the current layer; while it is null, mousePressed,
	 * mouseReleased and drawZukei all return without doing anything.
	 */
	private EgnSegment										targetSegment		= null;
	/**
	 * Scratch polygon reused by every drawExif call and reset each time, holding the primitive's
	 * screen outline for the visibility check.
	 */
	private Polygon											polygon				= new Polygon();
	/**
	 * Index of targetSegment in the current layer's segment list, passed to drawExifGazo as the
	 * segment index.
	 */
	private int												targetSegmentIndex	= -1;

	/**
	 * constructor.
	 */
	public EdtExifCopyEditor(EgnAbstractDrawPanel can){
		canvas = can;
		// Only the click listener is attached here; the motion listener is attached per press in
		// mousePressed, so dragging does nothing until a segment is selected.
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * リスナの除去.
	 * ツール処理終了時に呼び出すこと。
	 */
	public void removeListener(){
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}

	/**
	 * Defines a generic adapter class for receiving mouse events<BR>
	 */
	class MouseEventAdapter extends MouseAdapter{

		/**
		 * Clears the selection and drag offset and detaches the motion listener, so a later drag
		 * has no effect until a new left click selects a segment.
		 */
		private void allReset(){
			canvas.removeMouseMotionListener(mouseMotion);
			targetSegment	= null;
			movedX			= 0;
			movedY			= 0;
			moveStartX		= -1;
			moveStartY		= -1;
		}

		public void mousePressed(MouseEvent me){
			if(targetSegment == null){
				return;
			}

			int	btn = 	me.getButton();

			if(btn == MouseEvent.BUTTON2){
				return;
				// 中ボタン：ズーム
			}
			// Only a left press starts a drag; a right press leaves the state alone because
			// cancelling is done in mouseClicked.
			if(btn == MouseEvent.BUTTON1){
				moveStartX = me.getX();
				moveStartY = me.getY();
				EgnUtility util = new EgnUtility();
				util.setUtilHandCursor(null);
				canvas.addMouseMotionListener(mouseMotion);
			}
		}

		/**
		 * Also runs for a press and release with no drag in between; movedX and movedY then stay
		 * 0, so the copy lands on the original position.
		 */
		public void mouseReleased(MouseEvent me){

			if(targetSegment == null){
				// Segment未選択
				System.out.println("ExifCopyEditor:MouseEventAdapter:mouseReleased() targetSegment is null");
				return;
			}

			int	btn = 	me.getButton();

			if(btn == MouseEvent.BUTTON2){
				return;
				// 中ボタン：ズーム
			}

			if(btn == MouseEvent.BUTTON3){
				return;
				// 右ボタン：キャンセル
			}

			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			EgnUtility util = new EgnUtility();

			// １．座標情報を作り直す
			double[] xy = util.convGraphicMove2Inner(canvas, movedX, movedY);

			ArrayList<?> primitiveList = targetSegment.getPrimitiveList();
			EgnSegment newSegment = new EgnSegment();
			newSegment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_EXIF);
			newSegment.setVisible(true);
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			Iterator<?> pit = primitiveList.iterator();
			while(pit.hasNext()){
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();

				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				// Fresh coordinates are built rather than editing coords, so the source primitive
				// keeps its position while every point of the copy moves by the same delta.
				EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
				for(int i = 0; i < coords.length; i++){
					entryCoords[i] = new EgnCoordinate();
					entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);
					entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]);
				}
				// Deep copy so that parameters such as EgnExifDrawInfo belong to the new primitive
				// and the move flag set below is not set on the source.
				EgnAllPrimitive newPrimitive = (EgnAllPrimitive)utilutil.deepCopy(primitive);
				newPrimitive.setCoordinates(entryCoords);

				// 移動フラグ設定
				EgnExifDrawInfo exInfo = (EgnExifDrawInfo)newPrimitive.getParameter("EgnExifDrawInfo");
				// Each primitive must carry an EgnExifDrawInfo parameter, because the cast result
				// is used directly.
				exInfo.setIdouBool(true);

				newSegment.addPrimitive(newPrimitive);
			}
			// The new segment is registered through EgnUtility first, and the source segment's DB
			// record is attached afterwards.
			util.setSegmentAndDummyDB(newSegment);
			newSegment.setDBRecord(targetSegment.getDBRecord());

			// Drag state is cleared before the undo entry and the dialog, so repaints while the
			// dialog is open draw no preview.
			targetSegment	= null;
			movedX			= 0;
			movedY			= 0;
			moveStartX		= -1;
			moveStartY		= -1;
			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);
			canvas.repaint();

			// ２．登録（履歴＋本物）
			EgnLayer layerInfo =
				EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			// idx is the last index of the current layer's segment list after
			// setSegmentAndDummyDB, and that same index is recorded in the undo entry and given to
			// the attribute dialog.
			int idx = layerInfo.getSegmentList().size() - 1;
			// History stores its own deep copy, so later edits to newSegment do not alter the undo
			// record.
			EgnSegment sg = (EgnSegment)utilutil.deepCopy(newSegment);

			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, (idx), sg, EgnDo.CMD_ADD);

			EgnDoUndoManager._doEntry(dodo);

			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			canvas.repaint();

			// ３．属性情報編集ダイアログコール
			callDBEditor(idx);
		
		}	
	
		/**
		 * Opens the attribute dialog for the segment at index unless the layer's DB header holds
		 * exactly one field named NAIYO1$ of type C; any other header, including one with more
		 * fields, gets the dialog.
		 */
		private void callDBEditor(int index){
			EgnLayer layerInfo =
				EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			EgnShapeDBHeader header = layerInfo.getDBHeader();
			boolean call = true;
			// 1flg  EXIFファイル名
			if(header.getDBFieldNum() == 1){
				String itemName = header.getDBField(0).getFieldName();
				if("NAIYO1$".equals(itemName)){
					String type = header.getDBField(0).getFieldType();
					if("C".equals(type)){
						// DBEditorコールしない
						call = false;
					}
				}
			}
			if(call){
				DialogAttEditDataOneFromEditor dialog =
					new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),
													   "複写（レイヤ名：" + layerInfo.getLayerName() + "）",
													   DialogAttEditDataOneFromEditor.MODE_ADD,
													   index);
				dialog = null;
			}
		}
	
		/**
		 * A right click cancels through allReset; a left click runs the hit test against every
		 * primitive of every segment on the current layer.
		 */
		public void mouseClicked(MouseEvent me){

			int	btn = 	me.getButton();

			if(btn == MouseEvent.BUTTON2){
				return;
				// 中ボタン：ズーム
			}
			if(btn == MouseEvent.BUTTON3){
				allReset();
				canvas.repaint();
				return;
				// 右ボタン：キャンセル
			}

			if(btn == MouseEvent.BUTTON1){

				// 左ボタン
				EgnLayer layerInfo =
					EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

				ArrayList<?> segmentList = layerInfo.getSegmentList();

				Polygon polygon = new Polygon();
				EgnUtility util = new EgnUtility();
				int maxIndex = -1;

				// A later segment whose image rectangle contains the click replaces an earlier
				// match, while the 10-pixel point test below applies only while nothing has
				// matched yet.
				for(int i = 0; i < segmentList.size(); i++){

					EgnSegment segment = (EgnSegment)segmentList.get(i);

					ArrayList<?> primitiveList = segment.getPrimitiveList();

					Iterator<?> pit = primitiveList.iterator();
					while(pit.hasNext()){
						EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
		
						EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

						// exif変数を上書きしないようにするための変数定義
						int x = 0;
						int y = 0;
						polygon.reset();
						// Only the first coordinate is read; with an empty array x and y stay 0,
						// so the screen origin is what gets tested.
						for(int j = 0; j < coords.length; j++){
							// コードを簡単にするため、１点以外はカットしちゃう
							Point point = util.inner2Graphics(coords[j].getX_keido(), coords[j].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
							x = (int)point.getX();
							y = (int)point.getY();
							break;
						}

						// １．実データ座標判定
						EgnUtilityExif exifUtil = new EgnUtilityExif();
						int disp4Patern = exifUtil.getExifDispPatern(layerInfo.getLayerDrawInfo(), primitive);
						// ２．画像の場合のみ
						if((disp4Patern == 1)||(disp4Patern == 2)){
							int[]				xyoffset   = (int[])           primitive.getParameter("gazoOffset");
							EgnExifDrawInfo einfo      = (EgnExifDrawInfo)primitive.getParameter("EgnExifDrawInfo");
							int xsize = einfo.getXSize();
							int ysize = einfo.getYSize();

							// 矩形判定用ポリゴンを作る
							//XXX 左下が基準点。これでいいのか？？
							// 左下
							int x1 = x + xyoffset[0] - (xsize/2);
							int y1 = y + xyoffset[1] - (ysize/2);
							polygon.addPoint(x1, y1);
							polygon.addPoint(x1 + xsize, y1 + 0);
							polygon.addPoint(x1 + xsize, y1 + ysize);
							polygon.addPoint(x1 + 0, y1 + ysize);
							if(polygon.contains(me.getX(), me.getY())){
								maxIndex = i;
								targetSegment = segment;
								EdtExifCopyEditor.this.setTargetSegmentIndex(maxIndex);
							}
						}

						// ３．実データ座標判定
						if(   maxIndex == -1
						   && x > me.getX() - 10   
						   && x < me.getX() + 10
						   && y > me.getY() - 10
						   && y < me.getY() + 10){
							   maxIndex = i;
							   targetSegment = segment;
							   EdtExifCopyEditor.this.setTargetSegmentIndex(maxIndex);
						}
					}
				}
				if(maxIndex > -1){
					// 現在選択segmentIndex取得
					EdtExifCopyEditor.this.setTargetSegmentIndex(maxIndex);

					// The edit flag and repaint let drawZukei show the selection; mouseReleased
					// sets the flag back to false.
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					EdtExifCopyEditor.this.canvas.repaint();
				}else{
					// 未選択
					targetSegment = null;
				}
				return;
			}
		}
	}

	class MotionAdapter extends MouseMotionAdapter{
		/**
		 * The offset is measured from the press position rather than from the previous event, so
		 * each repaint shows the total displacement.
		 */
		public void mouseDragged(MouseEvent me){
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;
			canvas.repaint();
		}
	}

	//----------------------------------------------------
	//
	//             Selected data set  --- start
	//
	//----------------------------------------------------
	
	/**
	 * 選択されたsegmentの配列Indexをセットする。
	 */
	private void setTargetSegmentIndex( int  si ){
		targetSegmentIndex = si;
	}
	
	/**
	 * 選択されたsegmentの配列Indexを返す。
	 */
	private int  getTargetSegmentIndex(  ){
		return targetSegmentIndex;
	}
	
	//----------------------------------------------------
	//
	//             Selected data set  --- end
	//
	//----------------------------------------------------
	
	
	/**
	 * override
	 */
	public void drawZukei(Graphics2D g) {

		// The preview is drawn only while a segment is selected, with each of its primitives
		// shifted by the current drag offset.
		if(targetSegment == null){
			return;
		}

		EgnLayerDrawInfo dinf = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex()).getLayerDrawInfo();

		ArrayList<?> primitiveList = targetSegment.getPrimitiveList();

		Iterator<?> pit = primitiveList.iterator();
		while(pit.hasNext()){
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			drawExif(EgnStaticDrawParameter.getDrawPanel(),
					g, EgnStaticDataBuffer.getCurrentLayerIndex(), this.getTargetSegmentIndex(),
					primitive, dinf);
		}
	}

	/**
	 * 背景画像表示
	 */
	public void drawExif(JPanel panel, Graphics2D g, int layerIndex, int segmentIndex,
						 EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		if(coords == null){
			System.out.println("drawExif() coords is null");
			// 多分エラー（本来ならコースが入っているはず）
			return;
		}

		int couter = 0;
		polygon.reset();
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;

		EgnUtility util = new EgnUtility();

		for(int i = 0; i < coords.length; i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int x_keido = (int)point.getX();
			int y_ido   = (int)point.getY();
			polygon.addPoint(x_keido , y_ido);
			// Counts points inside the panel using a lower bound of -1000 on both axes instead of
			// 0; when none count, drawing still goes ahead if the outline crosses the panel
			// rectangle.
			if(   (x_keido >= -1000)
			   && (y_ido   >= -1000)
			   && (x_keido < p.getWidth())
			   && (y_ido   < p.getHeight())){
				couter++;
			}
		}
		if(couter == 0){
			Rectangle rect = new Rectangle();
			rect.setRect(0, 0, p.getWidth(), p.getHeight());
			if(!polygon.intersects(rect)){
				// 枠外表示なし(ハズレ)
				return;
			}
		}

		// Essential
		EgnUtilityExif exif = new EgnUtilityExif();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		String pathFileName = (String)prim.getParameter("PathFileName");
		// A nonzero result from parametersGetter for the image path means nothing is drawn for
		// this primitive; the same exif instance is then passed to the draw calls.
		if(exif.parametersGetter(pathFileName) != 0){
			return;
		}

		Point point = util.inner2Graphics(coords[0].getX_keido(),
										  coords[0].getY_ido(), p);
		// 座標移動のため、座標のコピーを作る
		// deepcopyでいいのか？
		EgnAllPrimitive workPrim = (EgnAllPrimitive)utilutil.deepCopy(prim);

		// インナー座標
		EgnInterfaceCoordinate[] workCoords = util.graphics2Coordinates(canvas, (int)point.getX() + movedX, (int)point.getY() + movedY);

		workPrim.setCoordinates(workCoords);

		// ３角
		exif.drawExifTriangle2(panel, g, workPrim, drawInfo, exif, Color.RED, 3);

		// 画像表示 左下座標戻り値
		int[] leftdown = exif.drawExifGazo(g, layerIndex, segmentIndex, workPrim, panel, Color.RED, 3, false);
		// drawExifGazo returns the lower-left screen corner of the drawn image; when it returns
		// null, the base info is skipped.
		if(leftdown == null){
			return;
		}
		int xp = leftdown[0];
		int yp = leftdown[1];

		// 基本情報表示
		exif.drawExifBaseInfo(g, workPrim, xp, yp, exif, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);
	}
}
