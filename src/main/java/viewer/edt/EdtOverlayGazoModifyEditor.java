/*
 * Lets the user select an image overlay on the current layer with a left click, then move it,
 * resize it from corners or edge midpoints, or rotate it by dragging. A right click cancels the
 * selection and a second left click commits it. Selection keeps the layer's own segment as the
 * original and edits a deep copy, and it tells the draw panel to skip that segment index so only
 * the preview shows. mousePressed gets an edit mode from the sub helper and attaches the motion
 * listener, mouseDragged records offsets and repaints, drawZukei rebuilds the shared outline
 * polygon for the mode, and mouseReleased writes that outline back into the copy.
 * updateTargetSegment moves the copy's primitives into the original, runs the recalculation
 * helpers and registers an undo entry.
 */
package viewer.edt;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * Editing state lives in instance fields that both inner listener classes and the draw methods
 * read and write, so any change to one path must keep the others' assumptions about these fields
 * intact.
 */
public class EdtOverlayGazoModifyEditor extends EdtAbstractZukeiEditor {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 14;
	/**
	 * font01 is built once at class initialisation from the three values above, so later changes
	 * to fontKind, fontType or fontSize do not reach it.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	// EDIT MODE
	public static final int EDIT_MODE_OFF = 0;
	
	public static final int EDIT_MODE_MOVE = 11;				// 移動モード

	/**
	 * In mouseDragged, corners 1 and 3 take one sign of the aspect-locked y offset and corners 2
	 * and 4 take the opposite sign; how each number maps to a vertex is decided by the sub helper.
	 */
	public static final int EDIT_MODE_CORNAR1 = 21;
	public static final int EDIT_MODE_CORNAR2 = 22;
	public static final int EDIT_MODE_CORNAR3 = 23;
	public static final int EDIT_MODE_CORNAR4 = 24;

	/**
	 * In mouseDragged, midpoints 1 and 3 have movedX zeroed so they move only vertically, and
	 * midpoints 2 and 4 have movedY zeroed so they move only horizontally.
	 */
	public static final int EDIT_MODE_MIDDLE1 = 31;
	public static final int EDIT_MODE_MIDDLE2 = 32;
	public static final int EDIT_MODE_MIDDLE3 = 33;
	public static final int EDIT_MODE_MIDDLE4 = 34;

	/**
	 * Rotation takes its angle from the shape's centre to the current mouse position, not from the
	 * distance dragged.
	 */
	public static final int EDIT_MODE_ROTATE1 = 41;				// 回転モード

	/**
	 * This panel receives both listeners, and it is also where they are removed in removeListener
	 * and updateTargetSegment.
	 */
	private EgnAbstractDrawPanel canvas;
	/**
	 * Stays registered for the editor's whole life, from the constructor until removeListener.
	 */
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	/**
	 * Attached only from a mousePressed that yields a mode other than OFF until the matching
	 * release or commit, so moves without a press are never tracked.
	 */
	private MotionAdapter mouseMotion = new MotionAdapter();

	/**
	 * A value of -1 means no drag has started; mousePressed sets the press point as the origin for
	 * movedX and movedY.
	 */
	private int moveStartX = -1;
	private int moveStartY = -1;

	/**
	 * Offset in panel pixels from the press point, recomputed on every drag event; if both are 0
	 * at release, nothing is written back.
	 */
	private int movedX = 0;
	private int movedY = 0;

	/**
	 * Last absolute mouse position, used where a target point is needed rather than an offset:
	 * rotation, midpoint edits and corner edits on a rotated shape.
	 */
	private int dragMouseX = 0;
	private int dragMouseY = 0;

	/**
	 * originalSegment is the object held in the layer's segment list, and workSegment is the deep
	 * copy being edited. A null workSegment means nothing is selected, and the constructor sets
	 * both to null.
	 */
	private EgnSegment originalSegment = new EgnSegment();
	private EgnSegment workSegment = null;
	/**
	 * Position of the selected segment in the current layer's list; it feeds the panel's skip
	 * index, the recalculation calls and the undo entry.
	 */
	private int workSegIndex = -1;
	
	private int editMode = EDIT_MODE_OFF;
	
	/**
	 * Screen-pixel shape rebuilt on every paint of a selected segment; mouseReleased reads
	 * whatever the last paint left here.
	 */
	private Polygon outline = new Polygon();
	
	// Sub Class ↓
	private EdtOverlayGazoModifyEditorSub spsub = new EdtOverlayGazoModifyEditorSub();
	
	/**
	 * コンストラクタ
	 * @param can
	 */
	public EdtOverlayGazoModifyEditor(EgnAbstractDrawPanel can) {
		// Turning the flag on and clearing the skip index to -1 puts the panel into overlay-edit
		// drawing with no segment hidden; removeListener reverses both.
		EgnStaticDrawParameter.getDrawPanel().setOverlayGazoModifyFlag(true);
		EgnStaticDrawParameter.getDrawPanel().setOverlayGazoSkipSegIndex(-1);
		setEditMode(EDIT_MODE_OFF);
		setWorkSegment(null);
		setTargetOriginalSegment(null);
		resetMoveInfo();
		
		canvas = can;
		// Only the click, press and release listener is added here; the motion listener waits for
		// a press on the shape.
		canvas.addMouseListener(mouseAdapter);
	}
	
	@Override
	public void removeListener() {
		// A selection still open when the editor is removed is committed, not discarded, before
		// the state is cleared.
		if (this.getWorkSegment() != null) {
			updateTargetSegment();
			setEditMode(EDIT_MODE_OFF);
			setWorkSegment(null);
			setTargetOriginalSegment(null);
			resetMoveInfo();
			canvas.repaint();
		}
		EgnStaticDrawParameter.getDrawPanel().setOverlayGazoModifyFlag(false);
		EgnStaticDrawParameter.getDrawPanel().setOverlayGazoSkipSegIndex(-1);
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}
	
	/**
	 * EditModeセット
	 * @param mode
	 */
	private void setEditMode(int mode) {
		editMode = mode;
	}
	
	/**
	 * EditMode取得
	 * @return
	 */
	private int getEditMode() {
		return editMode;
	}
	
	/**
	 * SegmentInfoをセット
	 * @param seg
	 */
	private void setWorkSegment(EgnSegment seg) {
		workSegment = seg;
	}

	/**
	 * SegmentInfoを取得
	 * @return
	 */
	private EgnSegment getWorkSegment() {
		return workSegment;
	}
	
	/**
	 * SegmentInfoをセット
	 * @param seg
	 */
	private void setTargetOriginalSegment(EgnSegment seg) {
		originalSegment = seg;
	}

	/**
	 * SegmentInfoを取得
	 * @return
	 */
	private EgnSegment getTargetOriginalSegment() {
		return originalSegment;
	}
	
	/**
	 * TargetのsegmentIndexをセット
	 * @param segmentIndex
	 */
	private void setTargetSegmentIndex(int segmentIndex) {
		workSegIndex = segmentIndex;
	}

	/**
	 * TargetのsegmentIndexを取得
	 * @return
	 */
	private int getTargetSegmentIndex() {
		return workSegIndex;
	}

	/**
	 * 移動情報をリセット
	 */
	private void resetMoveInfo() {
		// This returns the drag state to its idle values without touching the selection or the
		// mode.
		movedX = 0;
		movedY = 0;
		moveStartX = -1;
		moveStartY = -1;
	}
	
	class MouseEventAdapter extends MouseAdapter {
		/**
		 * Middle clicks are ignored and right clicks discard the edit. A left click selects when
		 * nothing is selected and commits otherwise, and AWT also sends a click after a press and
		 * release without movement.
		 */
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) {
				System.out.println("EdtOverlayGazoModifyEditor: mouseClicked() 中央ボタンクリック：　無視する");
				return;
			}
			
			if (btn == MouseEvent.BUTTON3) {
				// Cancelling drops the work copy only; the original segment was never changed, so
				// clearing the skip index shows it again as it was.
				EgnStaticDrawParameter.getDrawPanel().setOverlayGazoSkipSegIndex(-1);
				setEditMode(EDIT_MODE_OFF);
				setWorkSegment(null);
				setTargetOriginalSegment(null);
				resetMoveInfo();
				canvas.repaint();
				return;
			}
			
			if (btn != MouseEvent.BUTTON1) {
				return;
			}
			// With no selection, the click position picks the segment; with a selection, any left
			// click commits it.
			if (getWorkSegment() == null) {
				EgnSegment seg = this.searchTargetSegment(me);
				if (seg == null) {
					setEditMode(EDIT_MODE_OFF);
					setWorkSegment(null);
					setTargetOriginalSegment(null);
					resetMoveInfo();
					canvas.repaint();
				} else {
					// getTargetSegmentIndex holds the index that searchTargetSegment just stored,
					// so the panel hides the original while the copy is previewed.
					EgnStaticDrawParameter.getDrawPanel().setOverlayGazoSkipSegIndex(getTargetSegmentIndex());
					setEditMode(EDIT_MODE_OFF);
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// Edits go to a deep copy so that a right-click cancel leaves the layer data
					// exactly as it was.
					setWorkSegment((EgnSegment)utilutil.deepCopy(seg));
					setTargetOriginalSegment(seg);
					canvas.repaint();
				}
			} else if (getWorkSegment() != null) {
				// The skip index is cleared before the commit, so the repaint inside
				// updateTargetSegment draws the updated original normally.
				EgnStaticDrawParameter.getDrawPanel().setOverlayGazoSkipSegIndex(-1);
				updateTargetSegment();
				setEditMode(EDIT_MODE_OFF);
				setWorkSegment(null);
				setTargetOriginalSegment(null);
				resetMoveInfo();
				canvas.repaint();
			}
			return;
		}

		/**--------------------------------------------------------------------------
		 * サーチ対象Segmentを返す
		 * @param me
		 * @return
		***--------------------------------------------------------------------------*/
		private EgnSegment searchTargetSegment(MouseEvent me) {
			// Only the current layer is searched; segments on other layers cannot be picked.
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();
			
			// One polygon is reused and reset for each primitive so that earlier vertices do not
			// leak into the next test.
			Polygon polygon = new Polygon();
			EgnUtility util = new EgnUtility();
			// クリック位置を含む最初のSegmentを探す
			for (int i=0; i < segmentList.size(); i++) {
				EgnSegment segment = (EgnSegment)segmentList.get(i);

				ArrayList primitiveList = segment.getPrimitiveList();
				Iterator pit = primitiveList.iterator();
				while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					polygon.reset();
					
					for (int k=0; k < coords.length; k++) {
						// Each stored coordinate is turned into a panel Point so the polygon can
						// be tested against the mouse's pixel position.
						Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
						int x = (int) point.getX();
						int y = (int) point.getY();
						polygon.addPoint(x, y);
					}
					// The first hit wins, in list order, so where segments overlap the one earlier
					// in the layer list is chosen.
					if (polygon.contains(me.getX(), me.getY()) == true) {
						setTargetSegmentIndex(i);
						return segment;
					}
				}
			}
			// A null result makes mouseClicked clear the selection.
			return null;
		}
	
		/**--------------------------------------------------------------------------
		 * 画像移動・回転ＳＴＡＲＴ
		 * @param me
		***--------------------------------------------------------------------------*/
		public void mousePressed(MouseEvent me) {

			// Presses do nothing until a segment is selected.
			if (getWorkSegment() == null) {
				return;
			}

			int mode = 0;
			int btn = me.getButton();

			// The sub helper maps the press position and the work segment to one of the mode
			// constants; OFF leaves the motion listener detached, so a drag has no effect.
			mode = spsub.getEditModeFromEvent(canvas, me, getWorkSegment());
			setEditMode(mode);

			if (mode == EDIT_MODE_OFF) {
				return;
			}
			
			switch (mode) {
				case EDIT_MODE_MOVE:
				case EDIT_MODE_CORNAR1:
				case EDIT_MODE_CORNAR2:
				case EDIT_MODE_CORNAR3:
				case EDIT_MODE_CORNAR4:
				case EDIT_MODE_MIDDLE1:
				case EDIT_MODE_MIDDLE2:
				case EDIT_MODE_MIDDLE3:
				case EDIT_MODE_MIDDLE4:
				case EDIT_MODE_ROTATE1:
					// The press point becomes the origin that mouseDragged measures movedX and
					// movedY from.
					moveStartX = me.getX();
					moveStartY = me.getY();
					EgnUtility util = new EgnUtility();
					util.setUtilHandCursor(null);
					// Attached here and removed on release, so drag events reach this editor only
					// while a mode is active.
					canvas.addMouseMotionListener(mouseMotion);
					break;
				default:
					break;
			}
			
			return;
	    }
	
		public void mouseReleased(MouseEvent me) {
			int btn = me.getButton();
			if (btn != MouseEvent.BUTTON1) {
				return;
			}
			if (getWorkSegment() == null) {
				return;
			}
			// 何らかの画像移動・回転が実行された時のみ↓
			// 変更されていない場合は何もしない
			if (movedX == 0 && movedY == 0) {
				setEditMode(EDIT_MODE_OFF);
				new EgnUtility().setUtilDefaultCursor(null);
				canvas.removeMouseMotionListener(mouseMotion);
				return;
			}
			
			EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
			
			int mode = getEditMode();
			switch (mode) {
				case EDIT_MODE_MOVE:
				case EDIT_MODE_CORNAR1:
				case EDIT_MODE_CORNAR2:
				case EDIT_MODE_CORNAR3:
				case EDIT_MODE_CORNAR4:
				case EDIT_MODE_MIDDLE1:
				case EDIT_MODE_MIDDLE2:
				case EDIT_MODE_MIDDLE3:
				case EDIT_MODE_MIDDLE4:
				case EDIT_MODE_ROTATE1:
					// Only the work copy is updated here; the layer's segment changes later, when
					// the next left click commits.
					updateSegmentInfo(canvas);
					break;
			}
			// Clearing the mode makes the next paint use the OFF drawing, which reads the copy's
			// new coordinates.
			setEditMode(EDIT_MODE_OFF);
			movedX = 0;
			movedY = 0;
			moveStartX = -1;
			moveStartY = -1;
			EgnUtility util = new EgnUtility();
			util.setUtilDefaultCursor(null);
			canvas.removeMouseMotionListener(mouseMotion);
		}
	
		/**--------------------------------------------------------------------------
		 * 編集後の図形座標を作業Segmentに反映する
		 * @param canvas
		***--------------------------------------------------------------------------*/
		private void updateSegmentInfo(EgnAbstractDrawPanel canvas) {
			
			// outline is what the last drawZukei call built, so the released shape is only as
			// current as the last repaint during the drag. Point i becomes vertex i of every
			// primitive, so it must hold at least as many points as each primitive has vertices.
			int[] xPoints = outline.xpoints;
			int[] yPoints = outline.ypoints;
			ArrayList xyList = new ArrayList();
			for (int i=0; i < xPoints.length; i++) {
				int[] xy = new int[2];
				xy[0] = xPoints[i];
				xy[1] = yPoints[i];
				xyList.add(xy);
			}
			EgnUtility util = new EgnUtility();
			// The outline's pixel points are converted back into stored coordinates, one per
			// polygon point.
			EgnInterfaceCoordinate[] co = util.graphics2Coordinates(canvas, xyList);
						
			// EgnSegmentの内容を上書き更新
			ArrayList primitiveList = getWorkSegment().getPrimitiveList();
			Iterator pit = primitiveList.iterator();
			while (pit.hasNext()) {
				EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
				EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
				
				// Fresh EgnCoordinate objects keep the primitives from sharing coordinate
				// instances with co or with each other.
				EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
				for (int i=0; i < coords.length; i++) {
					entryCoords[i] = new EgnCoordinate();
					entryCoords[i].setY_ido(co[i].getY_ido());
					entryCoords[i].setX_keido(co[i].getX_keido());
				}
				primitive.setCoordinates(entryCoords);
			}
		}
	}

	/**--------------------------------------------------------------------------
	 * LayerInfoのPrimitiveListを更新とUndo情報の登録
	***--------------------------------------------------------------------------*/
	private void updateTargetSegment() {
		// segmentOrg is the instance inside the layer list, so replacing its primitives changes
		// the layer data in place while its index stays the same.
		EgnSegment segmentOrg = getTargetOriginalSegment();
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The pre-edit snapshot must be taken before deleteAllPrimitive below, because it becomes
		// the state that undo restores.
		EgnSegment segment4Do = (EgnSegment)utilutil.deepCopy(getTargetOriginalSegment());
		
		EgnSegment segmentWrk = getWorkSegment();
		
		// The work copy's primitive objects are handed to addPrimitive in their original order.
		segmentOrg.deleteAllPrimitive();
		ArrayList primitiveList = segmentWrk.getPrimitiveList();
		Iterator pit = primitiveList.iterator();
		while (pit.hasNext()) {
			EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
			segmentOrg.addPrimitive(primitive);
		}

		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		EgnUtility util = new EgnUtility();
		util.setUtilDefaultCursor(null);
		// Removing the motion listener here covers a commit that arrives while a drag listener is
		// still attached.
		canvas.removeMouseMotionListener(mouseMotion);

		canvas.repaint();
		
		////////////////////////////////////////////////////////
		// 面積・距離再計算
		////////////////////////////////////////////////////////
		EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
		// Both recalculations are addressed by layer and segment index, so they run after the
		// primitives are replaced and see the new coordinates.
		keisan.executeMensekiKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), getTargetSegmentIndex());
		keisan.executeKyoriKeisanSegment(EgnStaticDataBuffer.getCurrentLayerIndex(), "SHUICHO$", getTargetSegmentIndex());

		
		///////////////////////////////////////
		// UNDO情報を登録
		///////////////////////////////////////
		EgnDo dodo = new EgnDo();
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// The entry records a modify of the segment at this layer and index, with the snapshot
		// taken before the edit.
		dodo.setObject(
						EgnDo.KIND_SEGMENT, 
						layerIndex,
						getTargetSegmentIndex(), 
						segment4Do, 
						EgnDo.CMD_MODIFY
					);
		EgnDoUndoManager._doEntry(dodo);
		
	}

	// ============================================================================
	// ドラッグ中の処理
	// ============================================================================
	class MotionAdapter extends MouseMotionAdapter {  
		/**--------------------------------------------------------------------------
		 * ドラッグ中の処理
		 * @param me
		***--------------------------------------------------------------------------*/
		public void mouseDragged(MouseEvent me) {
			// The absolute position is kept alongside the offsets for modes that need a target
			// point.
			dragMouseX = me.getX();
			dragMouseY = me.getY();
			// For example, a press at (100,100) and a drag to (130,90) give movedX 30 and movedY
			// -10.
			movedX = me.getX() - moveStartX;
			movedY = me.getY() - moveStartY;

			// The ratio is recomputed on every drag event, even for modes that ignore it.
			double hi = getRealTateYokoHiritu(getWorkSegment());

			switch (getEditMode()) {
				// Corners lock the aspect ratio: with hi 0.5 and movedX 30, movedY becomes 15 for
				// corners 1 and 3 and -15 for corners 2 and 4; the int cast truncates, so movedX 5
				// gives 2.
				case EDIT_MODE_CORNAR1:
				case EDIT_MODE_CORNAR3:
					movedY = (int)(movedX * hi) * 1;
					break;
				case EDIT_MODE_CORNAR2:
				case EDIT_MODE_CORNAR4:
					movedY = (int)(movedX * hi) * -1;
					break;
				default:
					break;
			}
			
			switch (getEditMode()) {
				// Midpoints keep only the axis across their edge and discard the other offset.
				case EDIT_MODE_MIDDLE1:
				case EDIT_MODE_MIDDLE3:
					movedX = 0;
					break;
				case EDIT_MODE_MIDDLE2:
				case EDIT_MODE_MIDDLE4:
					movedY = 0;
					break;
				default:
					break;
			}

			// The repaint calls drawZukei, which turns these offsets into a new outline.
			canvas.repaint();
			
			return;
		}

		/**--------------------------------------------------------------------------
		 * 画面上の縦横比（縦/横）を返す
		 * @param seg
		 * @return
		***--------------------------------------------------------------------------*/
		private double getRealTateYokoHiritu(EgnSegment seg) {
			// Only the first primitive's first three vertices are read: side 0→1 is taken as the
			// width and side 1→2 as the height, so the list must be non-empty and the primitive
			// must have at least three vertices.
			ArrayList primitiveList = seg.getPrimitiveList();
			EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
			EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
			
			double hi = 1.0;
			EgnUtility util = new EgnUtility();
			Point p1 = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			Point p2 = util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			Point p3 = util.inner2Graphics(coords[2].getX_keido(), coords[2].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			
			double xlength = 0d;
			double ylength = 0d;
			// When vertices 0 and 1 share a screen row, the shape is treated as axis-aligned and
			// plain differences are used; otherwise both sides are measured as Euclidean lengths.
			if ((int)p1.getY() == (int)p2.getY()) {
				xlength = Math.abs((int)(p2.getX() - p1.getX()));
				ylength = Math.abs((int)(p3.getY() - p2.getY()));
			} else {
				xlength = (int)Math.sqrt(Math.pow(p2.getX() - p1.getX(), 2) + Math.pow(p2.getY() - p1.getY(), 2));
				ylength = (int)Math.sqrt(Math.pow(p3.getX() - p2.getX(), 2) + Math.pow(p3.getY() - p2.getY(), 2));
			}
			// A side shorter than one pixel returns the neutral ratio 1.0 instead of dividing by a
			// zero width.
			if (xlength < 1.0d) {
				return hi;
			}
			if (ylength < 1.0d) {
				return hi;
			}
			
			// This equals ylength/xlength; for example, a side 200 wide and 100 tall gives 0.5.
			hi = 1.0d/(xlength/ylength);
			
			return hi;
		}
	}
	
	/**
	 * 描画
	 *
	 */
	public void drawZukei(Graphics2D g2d) {
		// Nothing is drawn while no segment is selected.
		if (getWorkSegment() == null) {
			return;
		}
		
		ArrayList primitiveList = getWorkSegment().getPrimitiveList();
		// Only the first primitive of the work copy is previewed.
		EgnAllPrimitive primitive = (EgnAllPrimitive)primitiveList.get(0);
		
		switch (getEditMode()) {
		case EDIT_MODE_OFF:
			drawZukeiOffMode(g2d, primitive);
			break;
		case EDIT_MODE_MOVE:
		case EDIT_MODE_CORNAR1:
		case EDIT_MODE_CORNAR2:
		case EDIT_MODE_CORNAR3:
		case EDIT_MODE_CORNAR4:
		case EDIT_MODE_MIDDLE1:
		case EDIT_MODE_MIDDLE2:
		case EDIT_MODE_MIDDLE3:
		case EDIT_MODE_MIDDLE4:
			drawZukeiCornarMiddleMode(g2d, primitive);
			break;
		case EDIT_MODE_ROTATE1:
			drawZukeiRotateMode(g2d, primitive);
			break;
		default:
			break;
		}
		
		return;
	}

	/**--------------------------------------------------------------------------
	 * 通常描画モード
	 * @param g2d
	 * @param primitive
	***--------------------------------------------------------------------------*/
	private void drawZukeiOffMode(Graphics2D g2d, EgnAllPrimitive primitive) {
		// Four or more vertices are needed, since indices 0 to 3 are read below.
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

		EgnUtility util = new EgnUtility();
		Point[] points = new Point[coords.length];
		for (int i=0; i < coords.length; i++) {
			points[i] = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
		}
		
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];
		for (int i=0; i < coords.length; i++) {
			intX[i] = (int)points[i].getX();
			intY[i] = (int)points[i].getY();
		}
		
		// The angle of side 0→1 on screen sets the image rotation.
		double xsize = points[1].getX() - points[0].getX();
		double ysize = points[1].getY() - points[0].getY();
		// 角度の計算
		double radian = util.convXYSize2Radian(xsize, ysize);
		// An undefined angle draws nothing and leaves outline as the previous paint left it.
		if (Double.isNaN(radian)) {
			System.out.println("EdtOverlayGazoModifyEditor: drawZukeiOffMode() A isNaN: RETURN");
			return;
		}
		
		String pathFileName = (String)primitive.getParameter("PathFileName");

		int[] newIntX = new int[4];
		int[] newIntY = new int[4];
		outline = new Polygon();
		for (int i=0; i < 4; i++) {
			newIntX[i] = intX[i];
			newIntY[i] = intY[i];
			outline.addPoint(newIntX[i], newIntY[i]);
		} 
		outline.addPoint(newIntX[0], newIntY[0]);
		
		EgnUtilityImage utilImage = new EgnUtilityImage();
		// The image is loaded from its file on every paint.
		BufferedImage buffImage = utilImage.getFileImage(pathFileName);
		
		Image image = (Image)buffImage;
		// The width is the pixel length of side 0→1 and the height that of side 1→2; for example,
		// (0,0) to (3,4) gives 5.
		int dspW = (int)Math.sqrt(Math.pow(newIntX[1] - newIntX[0], 2) + Math.pow(newIntY[1] - newIntY[0], 2));
		int dspH = (int)Math.sqrt(Math.pow(newIntX[2] - newIntX[1], 2) + Math.pow(newIntY[2] - newIntY[1], 2));
		// The source image is scaled into a work image of exactly the shape's on-screen size
		// before it is rotated.
		Image WORKimage = EgnStaticDrawParameter.getDrawPanel().createImageService(dspW, dspH);

		Graphics2D wrkg2d = (Graphics2D)WORKimage.getGraphics();
		wrkg2d.drawImage(image, 0, 0, dspW, dspH, EgnStaticDrawParameter.getDrawPanel());
		
		// The centre is the average of the four corners, truncated to int.
		int cx = (int)((points[0].getX() + points[1].getX() + points[2].getX() + points[3].getX()) / 4d);
		int cy = (int)((points[0].getY() + points[1].getY() + points[2].getY() + points[3].getY()) / 4d);
		AffineTransform affin = new AffineTransform();
		// The translation centres the work image on (cx,cy), and the rotation turns it about its
		// own middle.
		affin.translate(cx-(dspW/2), cy-(dspH/2));
		affin.rotate(radian, dspW/2, dspH/2);
		
		// At half opacity the map beneath stays visible through the preview.
		AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
		g2d.setComposite(ac1);
		g2d.drawImage(WORKimage, affin, null);
		affin = null;
		
		// Opaque drawing is restored so the handles and later painting are not blended.
		AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		g2d.setComposite(ac2);
		
		// outline is rebuilt from size, angle and center. This is the shape updateSegmentInfo
		// converts back to coordinates on release.
		outline = spsub.createSeihokei(dspW, dspH, radian, cx, cy);
		// Yellow marks the idle state, before any handle is dragged.
		spsub.drawPickupALL(g2d, outline, radian, Color.YELLOW);
		wrkg2d.dispose();
		
		image = null;
		WORKimage = null;
		
		return;
	}

	/**--------------------------------------------------------------------------
	 * 移動・コーナー修正・中点修正モード
	 * @param g2d
	 * @param prim
	***--------------------------------------------------------------------------*/
	private void drawZukeiCornarMiddleMode(Graphics2D g2d, EgnAllPrimitive prim) {

		// Antialiasing stays switched on for this Graphics2D after the method returns.
		g2d.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING, 
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		String pathFileName = (String)prim.getParameter("PathFileName");
		
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		EgnUtility util = new EgnUtility();

		outline = new Polygon();
		
		boolean rotate = false;
		
		Point point0 = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
		Point point1 = util.inner2Graphics(coords[1].getX_keido(), coords[1].getY_ido(), EgnStaticDrawParameter.getDrawPanel());

		// A shape whose side 0→1 is not level on screen counts as rotated, and its corners are
		// then placed from the absolute mouse position rather than from offsets.
		if ((int)point0.getY() != (int)point1.getY()) {
			rotate = true;
		}
		
		// Each exec method fills outline with the dragged shape in panel pixels before size and
		// angle are measured from it.
		switch (getEditMode()) {
		case EDIT_MODE_MOVE:
			execMove(prim);
			break;
		case EDIT_MODE_CORNAR1:
		case EDIT_MODE_CORNAR2:
		case EDIT_MODE_CORNAR3:
		case EDIT_MODE_CORNAR4:
			execCornar(prim, rotate);
			break;
		case EDIT_MODE_MIDDLE1:
		case EDIT_MODE_MIDDLE2:
		case EDIT_MODE_MIDDLE3:
		case EDIT_MODE_MIDDLE4:
			execMiddle(prim);
			break;
		default:
			System.out.println("EdtOverlayGazoModifyEditor: drawZukeiCornarMiddleMode() mode error : mode="+getEditMode());
			return;
		}
		
		EgnUtilityImage utilImage = new EgnUtilityImage();
		BufferedImage buffImage = utilImage.getFileImage(pathFileName);
		
		Image image = (Image)buffImage;
		
		// Size, centre and angle are all re-measured from the edited outline, using its first four
		// points.
		int dspW = (int)Math.sqrt(Math.pow(outline.xpoints[1] - outline.xpoints[0], 2) + Math.pow(outline.ypoints[1] - outline.ypoints[0], 2));
		int dspH = (int)Math.sqrt(Math.pow(outline.xpoints[2] - outline.xpoints[1], 2) + Math.pow(outline.ypoints[2] - outline.ypoints[1], 2));
		Image WORKimage = EgnStaticDrawParameter.getDrawPanel().createImageService(dspW, dspH);

		Graphics2D wrkg2d = (Graphics2D)WORKimage.getGraphics();
		wrkg2d.drawImage(image, 0, 0, dspW, dspH, EgnStaticDrawParameter.getDrawPanel());
		
		int cx = (int)((outline.xpoints[0] + outline.xpoints[1] + outline.xpoints[2] + outline.xpoints[3]) / 4d);
		int cy = (int)((outline.ypoints[0] + outline.ypoints[1] + outline.ypoints[2] + outline.ypoints[3]) / 4d);
		AffineTransform affin = new AffineTransform();

		affin.translate(cx-(dspW/2), cy-(dspH/2));

		double xs = outline.xpoints[1] - outline.xpoints[0];
		double ys = outline.ypoints[1] - outline.ypoints[0];
		// The new angle is that of the edited side 0→1.
		double radian = util.convXYSize2Radian(xs, ys);
		affin.rotate(radian, dspW/2, dspH/2);
		
		AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
		g2d.setComposite(ac1);
		g2d.drawImage(WORKimage, affin, null);
		affin = null;
		
		AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		g2d.setComposite(ac2);
		
		// The dragged points are replaced by what createSeihokei returns for this width, height,
		// angle and centre, so the shape written back on release comes from those four values.
		outline = spsub.createSeihokei(dspW, dspH, radian, cx, cy);
		// Red marks an active move, corner or midpoint edit.
		spsub.drawPickupALL(g2d, outline, radian, Color.RED);
		wrkg2d.dispose();
		
		image = null;
		WORKimage = null;
		
		return;
	}
	
	/**
	 * Every vertex is shifted by the same drag offset, so size and angle do not change.
	 */
	private void execMove(EgnAllPrimitive prim) {
		EgnUtility util = new EgnUtility();
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

		outline = new Polygon();
		for (int i=0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			int px = (int)point.getX() + movedX;
			int py = (int)point.getY() + movedY;
			outline.addPoint(px, py);
		}
	}
	
	private void execMiddle(EgnAllPrimitive prim) {
		EgnUtility util = new EgnUtility();
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		outline = new Polygon();
		for (int i=0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			// The sub helper computes per-vertex offsets from the mode, the vertex index and the
			// mouse position; its y value is subtracted rather than added.
			int px = (int)point.getX() + spsub.getAddX_ModeMiddle(getEditMode(), i, coords, dragMouseX, dragMouseY);
			int py = (int)point.getY() - spsub.getAddY_ModeMiddle(getEditMode(), i, coords, dragMouseX, dragMouseY);
			outline.addPoint(px, py);
		}
	}

	private void execCornar(EgnAllPrimitive prim, boolean rotate) {
		EgnUtility util = new EgnUtility();
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		outline = new Polygon();
		for (int i=0; i < coords.length; i++) {
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
			int px = 0;
			int py = 0;
			// On a level shape, the helper scales the constrained drag offsets for each vertex; on
			// a rotated shape it returns the new point directly.
			if (rotate == false) {
				px = (int)point.getX() + (int)spsub.getMovedX4Mode(getEditMode(), i, movedX);
				py = (int)point.getY() + (int)spsub.getMovedY4Mode(getEditMode(), i, movedY);
			} else {
				int[] newXY = spsub.getNewPoint_ModeCornar(getEditMode(), i, coords, dragMouseX, dragMouseY);
				px = newXY[0];
				py = newXY[1];
			}
			outline.addPoint(px, py);
		}
	}

	private void drawZukeiRotateMode(Graphics2D g2d, EgnAllPrimitive primitive) {
		EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

		EgnUtility util = new EgnUtility();
		Point[] points = new Point[coords.length];
		for (int i=0; i < coords.length; i++) {
			points[i] = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), EgnStaticDrawParameter.getDrawPanel());
		}
		
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];
		for (int i=0; i < coords.length; i++) {
			intX[i] = (int)points[i].getX();
			intY[i] = (int)points[i].getY();
		}
		
		// The rotation centre is the average of the four stored corners.
		int cx = (int)((points[0].getX() + points[1].getX() + points[2].getX() + points[3].getX()) / 4d);
		int cy = (int)((points[0].getY() + points[1].getY() + points[2].getY() + points[3].getY()) / 4d);
		
		// The angle points from the centre to the mouse, so it is absolute and is not added to the
		// shape's current angle.
		double xsize = dragMouseX - cx;
		double ysize = dragMouseY - cy;
		// 角度の計算
		double radian = util.convXYSize2Radian(xsize, ysize);
		if (Double.isNaN(radian)) {
			System.out.println("EdtOverlayGazoModifyEditor: drawZukeiRotateMode() A isNaN: RETURN");
			return;
		}
		
		String pathFileName = (String)primitive.getParameter("PathFileName");

//
// 回転処理ここから
//
		int[] newIntX = new int[4];
		int[] newIntY = new int[4];
		outline = new Polygon();
		for (int i=0; i < 4; i++) {
			double x = intX[i] - cx;
			double y = intY[i] - cy;
			// This is a standard rotation about (cx,cy): a point 10 pixels right of the centre,
			// turned by π/2, lands about 10 pixels below it, because the cosine term truncates to
			// 0.
			newIntX[i] = (int)(Math.cos(radian) * x - Math.sin(radian) * y);
			newIntY[i] = (int)(Math.sin(radian) * x + Math.cos(radian) * y);
			newIntX[i] += cx;
			newIntY[i] += cy;
			outline.addPoint(newIntX[i], newIntY[i]);
		}
		outline.addPoint(newIntX[0], newIntY[0]);		
//
// ここまで
//		
		EgnUtilityImage utilImage = new EgnUtilityImage();
		BufferedImage buffImage = utilImage.getFileImage(pathFileName);
		
		Image image = (Image)buffImage;
		// Rotation keeps side lengths, so the width and height match the stored sides up to int
		// truncation; the rotated points serve only to measure them.
		int dspW = (int)Math.sqrt(Math.pow(newIntX[1] - newIntX[0], 2) + Math.pow(newIntY[1] - newIntY[0], 2));
		int dspH = (int)Math.sqrt(Math.pow(newIntX[2] - newIntX[1], 2) + Math.pow(newIntY[2] - newIntY[1], 2));
		Image WORKimage = EgnStaticDrawParameter.getDrawPanel().createImageService(dspW, dspH);

		Graphics2D wrkg2d = (Graphics2D)WORKimage.getGraphics();
		wrkg2d.drawImage(image, 0, 0, dspW, dspH, EgnStaticDrawParameter.getDrawPanel());
		
		AffineTransform affin = new AffineTransform();
		affin.translate(cx-(dspW/2), cy-(dspH/2));
		affin.rotate(radian, dspW/2, dspH/2);
		
		AlphaComposite ac1 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
		g2d.setComposite(ac1);
		g2d.drawImage(WORKimage, affin, null);
		affin = null;
		
		AlphaComposite ac2 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
		g2d.setComposite(ac2);
		
		// The final outline uses the absolute angle, so releasing sets the shape to face the mouse
		// direction.
		outline = spsub.createSeihokei(dspW, dspH, radian, cx, cy);
		// Blue marks rotate mode.
		spsub.drawPickupALL(g2d, outline, radian, Color.BLUE);
		wrkg2d.dispose();
		
		
		image = null;
		WORKimage = null;
	}

}
