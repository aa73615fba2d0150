/*
 * Adds point shapes to the current layer, either from a left click on the canvas or from a file
 * path dropped onto it as text. Both routes convert the screen position to interface coordinates
 * and build a point segment holding one primitive. Each route then hands the segment to
 * EgnUtility.setSegmentAndDummyDB, records a deep copy as an add command with EgnDoUndoManager,
 * and finally calls callDBEditor with the segment's index. A drop also attaches an individual icon
 * path to the primitive. The constructor installs the mouse listener and drop target on the
 * canvas, and removeListener detaches them.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import viewer.dialog.DialogAttEditDataOneFromEditor;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

// クラス：ポイント追加コントローラ
public class EdtPointAddEditor extends EdtAbstractZukeiEditor
{
	/**
	 * Panel that receives the listeners and the drop target, and is the reference for every
	 * screen-to-coordinate conversion.
	 */
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Stays -1 until the first left click; drawZukei uses -1 as "nothing to mark yet".
	 */
	private int pointX = -1;
	private int pointY = -1;
	/**
	 * Updated only by mouseClicked; setPrimitive declares locals with the same names, so a drop
	 * leaves these fields unchanged.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	private int targetSegIndex = 0;
	private DropTarget target;
	private MyDropTargetAdapter myDropTarget = null;
	
	// コンストラクタ
	public EdtPointAddEditor(EgnAbstractDrawPanel can)
	{
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
		myDropTarget = new MyDropTargetAdapter();
		// Constructing the DropTarget with the canvas makes the canvas accept drops and routes
		// them to myDropTarget.drop.
		target = new DropTarget(canvas, myDropTarget);
	}
	
	// オブジェクト解放
	public void removeListener()
	{
		// target is set to null here, so removeListener must be called at most once per editor.
		canvas.removeMouseListener(mouseAdapter);
		target.removeDropTargetListener(myDropTarget);
		target = null;
		myDropTarget = null;
	}

	////////////////////////////////////////////////
	// クラス：ドラッグアンドドロップ
	private class MyDropTargetAdapter extends DropTargetAdapter 
	{
		// ドロップ時の処理
		public void drop(DropTargetDropEvent e) 
		{
			try 
			{
				// Only the string flavor is read, so only a dragged path given as text can create
				// a point.
				Transferable transfer = e.getTransferable();
				boolean gotData = false;
				
				try{
					// エクスプローラのファイルをドロップした場合
					String data = null;
					if (e.isDataFlavorSupported(DataFlavor.stringFlavor))
					{
						// The drop is accepted before the data is read; other flavors are never
						// accepted, and finally then reports failure.
						e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
						data = (String)transfer.getTransferData(DataFlavor.stringFlavor);
					}
					if (data != null)
					{
						// gotData turns true for any string, even one matching neither marker and
						// creating nothing.
						gotData = true;
						String big = null;
						// The honban and Eclipse branches run the same steps and differ only in
						// their log text.
						if (EgnStaticDefine.isHonban())
						{
							//-----------------------------
							// honban環境
							//-----------------------------
							big = data;
							// Backslashes become slashes so Windows paths can be searched with
							// slash markers; each replacement swaps one character for one, so an
							// index found in big is also valid in data.
							big = big.replaceAll("\\\\", "/");
System.out.println("EdtPointAddEditor: drop() HONBAN big=" + big);
              int idx = big.indexOf("/EGG/ENV/user");
              if (0 <= idx)
              {
                String work = EgnStaticDefine.TOP_FOLDER() + data.substring(idx);
                setPrimitive(e, work);
System.out.println("EdtPointAddEditor: drop() HONBAN user work=" + work);
              }
              // This check runs regardless of the first one, so a path containing both markers
              // creates two points.
              idx = big.indexOf("src/Esystem");
              if (0 <= idx)
              {
                String work = data.substring(idx);
                setPrimitive(e, work);
System.out.println("EdtPointAddEditor: drop() HONBAN system work=" + work);
              }
						}
						else
						{
							//-----------------------------
							// eclipse環境
							//-----------------------------
							big = data;
							big = big.replaceAll("\\\\", "/");
System.out.println("EdtPointAddEditor: drop() Eclipse big=" + big);
              int idx = big.indexOf("/EGG/ENV/user");
              if (0 <= idx)
              {
                String work = EgnStaticDefine.TOP_FOLDER() + data.substring(idx);
                setPrimitive(e, work);
System.out.println("EdtPointAddEditor: drop() Eclipse user work=" + work);
              }
              idx = big.indexOf("src/Esystem");
          		if (0 <= idx) 
              {
                String work = data.substring(idx);
                setPrimitive(e, work);
System.out.println("EdtPointAddEditor: drop() Eclipse system work=" + work);
              }
							
						}
						// The return still passes through finally, so dropComplete(true) is
						// reported.
						return;
					}
				}
				catch(Exception ex){
					ex.printStackTrace();
				}
				finally {
					e.dropComplete(gotData);
				}
			} 
			catch (Exception ex) 
			{
System.out.println("drop() Error ex=" + ex.toString());
        ex.printStackTrace();
			}
		} // drop
		
		// パーツ生成
    private void setPrimitive(DropTargetDropEvent me, String pathFile)
		{
			// The edit flag stays raised while the segment is built and is lowered near the end of
			// this method, with a repaint after each change.
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);													// 補助線描画を抑止する
			canvas.repaint();
			EgnUtility util = new EgnUtility();
System.out.println("EdtPointAddEditor: setPrimitive() me.getLocation().x=" + me.getLocation().x);
System.out.println("EdtPointAddEditor: setPrimitive() me.getLocation().y=" + me.getLocation().y);
    	// The drop location is in canvas pixels, the same space as a mouse click.
    	EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, me.getLocation().x, me.getLocation().y);	// インターフェース用座標に変換する
    	EgnAllPrimitive prim = new EgnAllPrimitive();
    	prim.setCoordinates(coords);
    	pathFile = pathFile.replaceAll("\\\\", "/");
    	//------------------------------------------
    	// アイコンイメージファイルパラメータ
    	//------------------------------------------
    	EgnParaIconInfo param = new EgnParaIconInfo();
    	// The primitive's own icon is marked as individual priority under the key
    	// "PointIconInfoOne", which the area copy and delete editors read when they draw icons.
    	param.setIconYusen(EgnParaIconInfo.ICON_YUSEN_KOBETU);					// 個別データ優先
    	param.setIconImageFilePath(pathFile);	// アイコンイメージファイル
    	prim.setParameter("PointIconInfoOne", param);
    	EgnSegment segment = new EgnSegment();
  		segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
  		segment.addPrimitive(prim);
  		util.setSegmentAndDummyDB(segment);
	  	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
	  	// The new segment's index is taken as the last position in the current layer's segment
	  	// list after setSegmentAndDummyDB.
	  	int targetSegIndex = layerInfo.getSegmentList().size()-1;
	  	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	  	// The undo entry stores the object returned by deepCopy rather than the live segment.
	  	EgnSegment originalSegment = (EgnSegment) utilutil.deepCopy(segment);
	  	EgnDo dodo = new EgnDo();
	  	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	  	dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
	    EgnDoUndoManager._doEntry(dodo);
	    //--------------------------------------------------------------------------------------------------------------------------------
	    // 個別アイコンを設定したのでレイヤアイコンの表示優先を個別優先に切り替える
	    //--------------------------------------------------------------------------------------------------------------------------------
	    EgnParaIconInfo iconInfo = (EgnParaIconInfo)layerInfo.getLayerDrawInfo().getParameter("PointIconInfo");
	    if (iconInfo != null)
	    {
		    if (iconInfo.getIconYusen() == EgnParaIconInfo.ICON_YUSEN_LAYER)
		    {
		    	//------------------------------------------
		    	// アイコンイメージファイルパラメータ
		    	//------------------------------------------
		    	iconInfo.setIconYusen(EgnParaIconInfo.ICON_YUSEN_KOBETU);			// 個別データ優先
		    	utilutil.showMessage("レイヤアイコンの表示優先から個別アイコンの表示優先に切り替わります。");
		    }
	    }
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);													// 補助線描画を再開する
			canvas.repaint();
			callDBEditor(targetSegIndex);
		} // setPrimitive
	} // class MyDropTargetAdapter

	////////////////////////////////////////////////
	// ＤＢエディタ制御
	private void callDBEditor(int index)
	{
  	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
  	EgnShapeDBHeader header = layerInfo.getDBHeader();
		// The dialog is skipped only when the layer's DB has exactly one field, named NAIYO1$ with
		// type "C"; for example, the same field with type "N" still opens the dialog.
		boolean call = true;
  	if (header.getDBFieldNum() == 1)
  	{
    	String itemName = header.getDBField(0).getFieldName();
    	if ("NAIYO1$".equals(itemName))
    	{
      	String type = header.getDBField(0).getFieldType();
      	if ("C".equals(type))
      	{
      		call = false;
      	}
    	}
  	}
		if (call)
		{
			// The dialog is opened in add mode for the segment at index, with the layer name shown
			// in its title.
			DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(
					EgnStaticDrawParameter.getJFrame(), "追加（レイヤ名：" + layerInfo.getLayerName() + "）",
					DialogAttEditDataOneFromEditor.MODE_ADD, index);
			dialog = null;
		}
		
	} // callDBEditor
	

	////////////////////////////////////////////////
	// クラス：マウスアダプタ
	class MouseEventAdapter extends MouseAdapter 
	{
		public void mouseClicked(MouseEvent me) 
		{
			// Only BUTTON1 creates a point; other buttons are ignored.
			int btn = me.getButton();
			switch(btn)
			{
			case MouseEvent.BUTTON1:							// 左ボタン（ボタン確定）
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);	// 補助線描画を抑止する
				canvas.repaint();
				// The click position is kept for the marker drawn by drawZukei.
				pointX = me.getX();
				pointY = me.getY();
				EgnUtility util = new EgnUtility();
System.out.println("EdtPointAddEditor: mouseClicked() pointX=" + pointX);
System.out.println("EdtPointAddEditor: mouseClicked() pointY=" + pointY);
      	EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, pointX, pointY);	// インターフェース用座標に変換する
      	EgnAllPrimitive prim = new EgnAllPrimitive();
      	prim.setCoordinates(coords);
      	// Unlike a drop, a click sets no individual icon parameter on the primitive.
      	EgnSegment segment = new EgnSegment();
    		segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
    		segment.addPrimitive(prim);
    		util.setSegmentAndDummyDB(segment);
		  	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		  	targetSegIndex = layerInfo.getSegmentList().size()-1;
		  	EgnUtilityUtility utilutil = new EgnUtilityUtility();
		  	originalSegment = (EgnSegment) utilutil.deepCopy(segment);
		  	EgnDo dodo = new EgnDo();
		  	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		  	dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
		    EgnDoUndoManager._doEntry(dodo);
				EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);	// 補助線描画を再開する
				canvas.repaint();
				callDBEditor(targetSegIndex);
			}
		}// public void mouseClicked(MouseEvent me)
	}// class MouseEventAdapter extends MouseAdapter

	////////////////////////////////////////////////
	// クラス：マウスモーションアダプタ
	class MotionAdapter extends MouseMotionAdapter 
	{
		
		public void mouseMoved(MouseEvent me) 
		{
		}
	}

	////////////////////////////////////////////////
	// 補助線描画
	public void drawZukei(Graphics2D g)
	{
		// Skipped until a first click has set pointX.
		if (pointX == -1) return;
  	Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		g2d.setColor(EgnStaticDefine.COLOR_EDIT_FILL_BLUE);
		// Example: a click at (100,50) fills a circle whose 9-pixel bounding box starts at
		// (97,47).
		g2d.fillArc(pointX-3, pointY-3, 9, 9, 0, 360);
	} // drawZukei
	 
}// class EdtPointAddEditor
