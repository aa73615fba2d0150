/*
 * Lets the user left-click an EXIF photo segment on the current layer and, after a confirmation
 * dialog, delete it and record an undo entry. mouseClicked runs the same hit test as the copy
 * tool, sets targetSegment and the edit flag, and repaints so that drawZukei highlights the
 * segment in red at its stored position. It then calls searchAndDelete and clears the selection.
 * Only a click listener is used, and removeListener detaches it when the tool ends.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import viewer.dialog.DialogAttDispOneDeleteConfirm;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnExifDrawInfo;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityExif;
import viewer.egn.EgnUtilityUtility;

public class EdtExifDeleteEditor extends EdtAbstractZukeiEditor {

	private EgnAbstractDrawPanel							canvas				= null;
	private MouseEventAdapter 								mouseAdapter		= new MouseEventAdapter();
	/**
	 * Set only during a click: assigned by the hit test and reset to null after searchAndDelete
	 * returns, so drawZukei highlights the segment while the dialog is up.
	 */
	private EgnSegment										targetSegment		= null;
	private int												targetSegmentIndex	= -1;
	/**
	 * Scratch outline reused by drawExif for the visibility check; mouseClicked works with its own
	 * local polygon instead.
	 */
	private Polygon											polygon 			= new Polygon();

	/**
	 * constructor.
	 */
	public EdtExifDeleteEditor(EgnAbstractDrawPanel can){
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * リスナの除去.
	 * ツール処理終了時に呼び出すこと。
	 */
	public void removeListener(){
		canvas.removeMouseListener(mouseAdapter);
	}

	/**
	 * Defines a generic adapter class for receiving mouse events<BR>
	 */
	class MouseEventAdapter extends MouseAdapter{

		/**
		 * Left empty because all handling happens in mouseClicked, which ignores every button
		 * except the left one.
		 */
		public void mousePressed(MouseEvent me){
		}

		public void mouseClicked(MouseEvent me){

			int	btn = 	me.getButton();

			if(btn == MouseEvent.BUTTON1){

				// 左ボタン
				EgnLayer layerInfo =
					EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());

				ArrayList<?> segmentList = layerInfo.getSegmentList();

				Polygon polygon = new Polygon();
				int maxIndex = -1;
				EgnUtility util = new EgnUtility();

				// Same selection rule as the copy tool: the last segment whose image rectangle
				// contains the click wins, and the 10-pixel anchor test counts only while nothing
				// has matched.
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
						// Only coords[0] is read; an empty array leaves the anchor at 0,0.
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
							//XXX 下座標参照しているかも知れないので、要注意。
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
								EdtExifDeleteEditor.this.setTargetSegmentIndex(maxIndex);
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
							   EdtExifDeleteEditor.this.setTargetSegmentIndex(maxIndex);
						}
					}
				}
				// A repaint is requested before the dialog so the segment shows highlighted while
				// the user confirms; afterwards the selection is cleared and repainted whatever
				// the answer was.
				if(maxIndex > -1){
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					// 現在選択segmentIndex取得
					EdtExifDeleteEditor.this.setTargetSegmentIndex(maxIndex);
					EdtExifDeleteEditor.this.canvas.repaint();
					// 削除確認ダイアログ
					searchAndDelete(maxIndex, EdtExifDeleteEditor.this.targetSegment);
					EdtExifDeleteEditor.this.targetSegment = null;
					EdtExifDeleteEditor.this.canvas.repaint();
				}else{
					// 未選択
					targetSegment = null;
				}
				return;
			}

		}
	}

	/**
	 * Deletes only when the dialog returns STATUS_YES; any other result leaves the data and
	 * history unchanged.
	 */
	private void searchAndDelete(int segIndex, EgnSegment segment){

		EgnLayer layerInfo =
			EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		DialogAttDispOneDeleteConfirm confirm =
			new DialogAttDispOneDeleteConfirm(EgnStaticDrawParameter.getJFrame(),
											  "削除（レイヤ名：" + layerInfo.getLayerName() + "）",
											  segIndex);
		if(confirm.getResult() == DialogAttDispOneDeleteConfirm.STATUS_YES){
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			int targetSegIndex = segIndex;
			EgnUtility util = new EgnUtility();
			// The record is removed first; the history entry then keeps a deep copy of the segment
			// together with the index found by the click.
			util.deleteSegmentRecord(layerIndex, targetSegIndex);
			// 属性情報ヒストリー追加
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
			EgnDo dodo = new EgnDo();
			// Same kind as the copy editor, with CMD_DELETE in place of CMD_ADD.
			dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_DELETE);
			EgnDoUndoManager._doEntry(dodo);
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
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
			// Unlike the copy tool's -1000 margin, only points inside the panel count here; a
			// shape with no point inside is drawn only if its outline crosses the panel.
			if(   (x_keido >= 0) && (y_ido   >= 0)
			   && (x_keido < p.getWidth()) && (y_ido   < p.getHeight())){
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

		String pathFileName = (String)prim.getParameter("PathFileName");
		// Nothing is drawn when reading the parameters for the image path returns a nonzero
		// result.
		if(exif.parametersGetter(pathFileName) != 0){
			return;
		}

		// The stored primitive is drawn directly because this tool applies no move offset; a
		// second EgnUtilityExif does the drawing, while exif, loaded by parametersGetter, is
		// passed as the parameter source.
		EgnUtilityExif exifUtil = new EgnUtilityExif();	
		// ３角
		exifUtil.drawExifTriangle2(panel, g, prim, drawInfo, exif, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);

		// 画像表示 左下座標戻り値
		int[] leftdown = exifUtil.drawExifGazo(g, layerIndex, segmentIndex, prim, panel, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3, false);
		// No base-info text is drawn when drawExifGazo returns no lower-left corner.
		if(leftdown == null){
			return;
		}
		int xp = leftdown[0];
		int yp = leftdown[1];

		// 基本情報表示
		exifUtil.drawExifBaseInfo(g, prim, xp, yp, exif, EgnStaticDefine.COLOR_EDIT_LINE_RED, 3);
	}
}
