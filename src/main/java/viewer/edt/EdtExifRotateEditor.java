/*
 * Lets the user rotate a shape on a draw panel with the mouse. A left click picks the primitive
 * under the cursor in the current layer. Presses and drags then set an angle around the center of
 * its segment. Each time the panel calls drawZukei, it shows the rotated outline, plus the image
 * if the primitive has one. The next left click rotates the internal coordinates of every
 * primitive in that segment and records an undo entry, while a right click cancels. The listeners
 * and drawZukei share their state only through the fields below, so the order is fixed: select
 * click, press, drags, repaints, commit click.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;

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
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class EdtExifRotateEditor extends EdtAbstractZukeiEditor
{
	private EgnAbstractDrawPanel canvas;
	/**
	 * The click listener stays attached, but the motion listener is attached only from a left
	 * press to the following release.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion =  new MotionAdapter();
	/**
	 * Vertices of the picked primitive. While this is null nothing is selected, and both
	 * mousePressed and drawZukei return at once.
	 */
	private EgnInterfaceCoordinate[] searchCoords = null;
	/**
	 * -1 marks "no rotation in progress", and drawZukei draws nothing while rotateStartX holds it.
	 */
	private int rotateStartX = -1;
	private int rotateStartY = -1;
	private int currentX = -1;
	private int currentY = -1;

	/**
	 * Angle of the latest preview relative to the press point. dataEntry applies whatever value
	 * the last drawZukei call left here.
	 */
	double gl_radian = 0.0;
	/**
	 * Mouse angle at the press point, subtracted so a drag starts at zero rotation.
	 */
	double gl_baseRadian = 0.0;
	/**
	 * Rotation already stored in the picked primitive's "Radian" parameter, added to the new angle
	 * both for the image and when saving.
	 */
	double primRadian = 0.0;
	/**
	 * Rotated screen vertices as int[2] pairs, refilled on each successful drawZukei call.
	 */
	private ArrayList xyList = new ArrayList();

	private EgnSegment targetSegment = null;
	/**
	 * Deep copy of the segment taken before any rotation, handed to the undo entry.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	private int targetSegIndex = 0;
	private EgnAllPrimitive targetPrimitive = null;

	/**
	 * Only the click listener is registered here, and removeListener later detaches both
	 * listeners.
	 */
	public EdtExifRotateEditor(EgnAbstractDrawPanel can)
	{
		canvas = can;
		canvas.addMouseListener(mouseAdapter);
	}

	public void removeListener()
	{
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}

	class MouseEventAdapter extends MouseAdapter
	{
		// マウスボタンが押された
		public void mousePressed(MouseEvent me)
		{
			// 編集対象が設定されていなければ何もしない
			if(searchCoords == null)
			{
				return;
			}
			// 左ボタン以外は
			int btn = me.getButton();
			if(btn != MouseEvent.BUTTON1)
			{
				return;
			}
			// 開始地点を決定
			rotateStartX = me.getX();
			rotateStartY = me.getY();
			// Setting current equal to start makes the next drawZukei call take this press point's
			// angle as the new base. Each drag is therefore measured from its own start and
			// replaces the earlier preview angle instead of adding to it.
			currentX = rotateStartX;
			currentY = rotateStartY;

			if(targetSegment == null)
			{
				System.out.println("EdtExifRotateEditor:MouseEventAdapter:mousePressed() targetSegment is null");
			}
			// マウスをつかむカーソルに変更
			EgnUtility util = new EgnUtility();
			// Drag events only matter between press and release, because mouseReleased removes the
			// motion listener added below.
			util.setUtilHandCursor(null);

			// マウスモーションリスナの登録
			canvas.addMouseMotionListener(mouseMotion);
		}

		// マウスボタンが離された
		public void mouseReleased(MouseEvent me)
		{
			// デフォルトカーソルに戻す
			EgnUtility util = new EgnUtility();
			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);
		}

		/**
		 * Commits the rotation. Each vertex of each primitive in the target segment is turned by
		 * gl_radian about the center of the segment's internal bounding box, and the vertices are
		 * changed in place.
		 */
		public void dataEntry()
		{
			if(xyList == null)return;

			// ===================
			// 内部座標の中心位置を出す
			EgnUtility util = new EgnUtility();
			double[] xy = util.getNaibuMinMaxXY(targetSegment);
			// The index order is taken from the comments: xmin, ymin, xmax, ymax. An x range of
			// 0..100 gives a center of 50.
			double centerX = (xy[0] + xy[2])/2;		// x min/max
			double centerY = (xy[1] + xy[3])/2;		// y min/max

			// ===================
			// 子プリミティブをすべて一旦抽出
			ArrayList primitiveList = targetSegment.getPrimitiveList();

			Iterator it = primitiveList.iterator();
			while(it.hasNext())
			{
				EgnAllPrimitive primitive = (EgnAllPrimitive) it.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				// 回転後の値をセット
				for(int i=0; i<coords.length; i++)
				{
					double dx = coords[i].getX_keido();
					double dy = coords[i].getY_ido();
					dy *= -1;			// ===== 座標系WindowsのY軸に統一。回転の前に行わないと
					double dx2 = dx - centerX;
					double dy2 = dy - centerY*-1;		// 上の反転した値に合わせる

					// =========
					// 中心を原点として回転
					dx = (dx2 * Math.cos( gl_radian ) - dy2 * Math.sin( gl_radian ));
					// The Y axis was negated before rotating, so the rotation turns the same way
					// as the screen preview. With center (0,0), point (10,0) and gl_radian = π/2,
					// the result is dx = 0 and a flipped dy of 10, stored below as Y = -10. Each
					// result keeps its fractional part, and so does the center added back.
					dy = (dx2 * Math.sin( gl_radian ) + dy2 * Math.cos( gl_radian ));
					dx += centerX;		// ここでもとに戻す		。。。。。
					dy += (centerY*-1);		// Y軸逆にしていた数字を再度もとにもどす
					dy *= -1;			// ===== Y軸をまとめた数値もここでもとに戻し
					coords[i].setX_keido(dx);
					coords[i].setY_ido(dy);
		        }
				primitive.setCoordinates(coords);
				// Every primitive in the segment receives the picked primitive's base angle plus
				// the new angle, whatever its own previous "Radian" was.
				primitive.setParameter("Radian", String.valueOf(primRadian+gl_radian));
				xyList.clear();
			}
			// ===================
			// Undo Redo Entry

			EgnDo dodo = new EgnDo();
			// The undo entry holds the copy made at selection time, so undoing restores the shape
			// as it was before this rotation.
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			dodo.setObject(EgnDo.KIND_SEGMENT,
					layerIndex,
					targetSegIndex,
					originalSegment,
                                        EgnDo.CMD_MODIFY
					);
			EgnDoUndoManager._doEntry(dodo);
		}

		// マウスボタンが押された後、離された
		public void mouseClicked(MouseEvent me)
		{
			// マウスボタン
			int btn = me.getButton();

			// 中ボタンは
			if(btn == MouseEvent.BUTTON2)
			{
				return;
			}
			// 右ボタンは
			if(btn == MouseEvent.BUTTON3)
			{
				// The right-click reset is followed by a repaint, so the preview disappears.
				rightButtonClick(me);
				canvas.repaint();
			}
			// 左ボタンは
			if(btn == MouseEvent.BUTTON1)
			{
				if(leftButtonClick(me))
				{
					canvas.repaint();
				}
				return;
			}
		}

		private boolean leftButtonClick(MouseEvent me)
		{
			// 編集対象が存在するなら編集完了
			if(searchCoords!=null)
			{
				// A left click while something is selected commits. mousePressed has already run
				// for this click, but no repaint has happened since, so gl_radian still holds the
				// last angle that was drawn.
				dataEntry();
				rotateStartX = -1;
				rotateStartY = -1;
				currentX = -1;
				currentY = -1;
				searchCoords = null;
				targetSegment = null;
				return true;
			}
			// 編集対象を探す
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();
			Polygon polygon = new Polygon();
			int tarSegmentIndex = -1;
			EgnSegment tarSegment = null;
			EgnAllPrimitive tarPrimitive = null;
			EgnInterfaceCoordinate[] tarCoords = null;

			// 座標ユーティリティを生成
			EgnUtility util = new EgnUtility();

			// 全ジオメトリの総当たり検索開始
			for(int i=0; i<segmentList.size(); i++)
			{
				EgnSegment segment = (EgnSegment)segmentList.get(i);
				// セグメントに属しているプリミティブリストを取得
				ArrayList primitiveList = segment.getPrimitiveList();
				// プリミティブ存在チェック
				Iterator it = primitiveList.iterator();
				while(it.hasNext() )
				{
					EgnAllPrimitive primitive = (EgnAllPrimitive)it.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

					// One Polygon is reused for every primitive, so it is reset before each one.
					polygon.reset();
					for(int k=0; k<coords.length; k++)
					{
						Point pt = util.inner2Graphics(coords[k].getX_keido() , coords[k].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
						int x = (int)pt.getX();
						int y = (int)pt.getY();
						polygon.addPoint(x,y);
					}

					// クリック位置がポリゴン内にあるか
					if(polygon.contains(me.getX(), me.getY()))
					{
						// No break: when shapes overlap, the last matching primitive in list order
						// wins.
						tarSegmentIndex = i;
						tarSegment = segment;
						tarPrimitive = primitive;
						tarCoords = coords;
					}
				}
			}
			if(tarSegmentIndex != -1)
			{
				searchCoords = tarCoords;
				targetSegment = tarSegment;
				targetSegIndex = tarSegmentIndex;
				// ============
				// 回転前の形状を保持
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// The copy is taken before any change so the undo entry keeps the original
				// coordinates.
				originalSegment = (EgnSegment) utilutil.deepCopy(tarSegment);
				targetPrimitive = tarPrimitive;
				// 開始地点を決定
				rotateStartX = me.getX();
				rotateStartY = me.getY();
				// With current equal to start, the repaint after selection sets the base angle to
				// this click, so the first preview shows zero rotation.
				currentX = rotateStartX;
				currentY = rotateStartY;
				// ====================
				// 回転角を取得
				String radianStr = (String)tarPrimitive.getParameter("Radian");
				// A missing "Radian" means the primitive has not been rotated yet.
				if(radianStr == null)
				{
					primRadian = 0;
				}
				else
				{
					if(!utilutil.checkDouble(radianStr))
					{
						// The selection fields are already set at this point, so the editor stays
						// in selection state with primRadian unchanged, and no repaint is
						// requested.
						return false;
					}
					primRadian = utilutil.parseDouble(radianStr);
				}
				return true;
			}
			else
			{
				searchCoords = null;
				return false;
			}
		}

		/**
		 * Cancels without writing anything. Only the preview used the rotated values, so the
		 * stored coordinates are still the originals.
		 */
		private void rightButtonClick(MouseEvent me)
		{
			rotateStartX = -1;
			rotateStartY = -10;
			currentX = -1;
			currentY = -1;
			searchCoords = null;
			targetSegment = null;
		}
	}

	class MotionAdapter extends MouseMotionAdapter
	{
		// マウスカーソルがドラッグされた
		public void mouseDragged(MouseEvent me)
		{
			// Only the latest position is stored, and drawZukei recomputes the angle from it.
			currentX = me.getX();
			currentY = me.getY();

			// 再描画を要求
			canvas.repaint();

		}
	}

	// 図形の回転マークのグラフィック描画処理
	public void drawZukei(Graphics2D g)
	{
		if(searchCoords== null)
		{
			return;
		}
		if(rotateStartX == -1)
		{
			return;
		}

		// 変換する図形は、回転ステップ直前の図形がオリジナル
		int[] intX = new int[searchCoords.length];
		int[] intY = new int[searchCoords.length];
		
		EgnUtility util = new EgnUtility();
		for(int i=0; i<searchCoords.length; i++)
		{
			Point pt = util.inner2Graphics(searchCoords[i].getX_keido(), searchCoords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			intX[i] = (int)pt.getX();
			intY[i] = (int)pt.getY();
		}

		// ===================
		// 画面座標の中心位置を出す
		int[] xy = util.getGraphicMinMaxXY(targetSegment);
		// Dividing by 2.0 keeps half pixels: a min of 10 and a max of 21 give 15.5.
		double centerX = (xy[0] + xy[2])/2.0;		// x min/max
		double centerY = (xy[1] + xy[3])/2.0;		// y min/max

		// 中心からマウス位置までの距離から角度を算出
		double ysize = currentY - centerY;
		double xsize = currentX - centerX;
		// Angle of the vector from the screen center to the mouse. A NaN result, checked below,
		// skips drawing for that repaint.
		gl_radian = util.convXYSize2Radian(xsize, ysize);

		// ドラッグ開始時の角度を基準角とする
		if(rotateStartX==currentX && rotateStartY==currentY)
		{
			gl_baseRadian = gl_radian;
		}

		if(Double.isNaN(gl_radian))
		{
			return;
		}
		gl_radian = gl_radian - gl_baseRadian;
		if(Double.isNaN(gl_radian))
		{
			return;
		}
		int newIntX[] = new int[searchCoords.length];
		int newIntY[] =new int[searchCoords.length];
		for(int i=0; i<searchCoords.length; i++)
		{
			double x = intX[i] - centerX;
			double y = intY[i] - centerY;
			// Screen Y grows downward, so a positive angle turns clockwise on screen. The casts
			// truncate toward zero, so each point can shift by up to one pixel, and the center is
			// truncated as well.
			newIntX[i] = (int)(x * Math.cos( gl_radian ) - y * Math.sin( gl_radian ));
			newIntY[i] = (int)(x * Math.sin( gl_radian ) + y * Math.cos( gl_radian ));
			newIntX[i] = newIntX[i]+(int)centerX;
			newIntY[i] = newIntY[i]+(int)centerY;
        }

		// =
		// 画像ファイルがある場合は、回転後の画像を表示
		Graphics2D gg = g;
		gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// A primitive with an image file gets the rotated image drawn under the outline.
		String pathFileName = (String)targetPrimitive.getParameter("PathFileName");
		Image image = null;
		try {
			EgnUtilityImage ui = new EgnUtilityImage();
			image = ui.getFileImage(pathFileName);
		} catch (Exception e) {
			System.out.println("EdtExifRotateEditor: drawZukei() e="+ e.toString());
			e.printStackTrace();
			// A load failure ends this repaint before the outline is drawn and before xyList is
			// refilled.
			return;
		}
		if(image != null)
		{
			// 画像の場合は、座標系が４点座標になっている前提
			EgnUtilityImage utilImage = new EgnUtilityImage();
			int w = image.getWidth(utilImage.getImageObserver());
			int h = image.getHeight(utilImage.getImageObserver());

			// 横サイズ
			int dspW = (int)Math.sqrt(Math.pow((newIntX[1] - newIntX[0]), 2) + Math.pow((newIntY[1] - newIntY[0]), 2));
			// 縦サイズ
			int dspH = (int)Math.sqrt(Math.pow((newIntX[2] - newIntX[1]), 2) + Math.pow((newIntY[2] - newIntY[1]), 2));
			
			AffineTransform affin = new AffineTransform();
			// The transforms are composed so that the image is first rotated about its own pixel
			// center, then scaled to the outline size, then placed. For example, a 200×100 image
			// shown as 100×50 is scaled by 0.5 and its box is placed 50 left and 25 above the
			// center.
			affin.translate(centerX -(dspW/2) , centerY -(dspH/2)); // 画像表示位置を原点にしてから
			double sclX = (double)dspW / w;
			double sclY = (double)dspH / h;
			affin.scale(sclX, sclY);
			affin.rotate((primRadian+gl_radian) , w/2, h/2);
			gg.drawImage(image, affin, null);
		}

		// 回転後の先頭頂点に十字を表示
		util.drawCross(g, newIntX[0], newIntY[0]);

		// 回転後の図形をライン表示
		BasicStroke widthStroke = new BasicStroke(2.0f);
		gg.setStroke(widthStroke);
		gg.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
		gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The rotated outline is drawn last, over the image.
		gg.drawPolygon(newIntX,newIntY,newIntX.length);

		// リストに保持
		xyList.clear();
        // Stores the rotated screen points for this repaint, and dataEntry clears them again.
        for(int i=0; i<searchCoords.length; i++)
        {
    		int[] xxyy = new int[2];
    		xxyy[0] = newIntX[i];
    		xxyy[1] = newIntY[i];
    		xyList.add(xxyy);
        }
	}

}
