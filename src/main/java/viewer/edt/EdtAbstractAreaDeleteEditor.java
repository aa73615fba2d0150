/*
 * Lets the user mark a screen rectangle with two left clicks and delete the current layer's
 * segments that the rectangle selects, after a confirmation dialog. The first left click fixes one
 * corner and attaches a motion listener that keeps moving the opposite corner so the subclass's
 * drawZukei can show a preview. The second click fixes that corner, collects segments with one of
 * three containment tests, and, if confirmed, deletes them and records a single array-delete undo
 * entry. The corner fields, mode and targetSegList are shared by both listeners and the subclass,
 * and every exit path resets them to the first-point state.
 */
package viewer.edt;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JOptionPane;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * Subclasses supply drawZukei and can read the protected corner fields, mode and targetSegList to
 * draw the selection.
 */
abstract public class EdtAbstractAreaDeleteEditor extends EdtAbstractZukeiEditor {

	protected EgnAbstractDrawPanel canvas = null;

	/**
	 * Corner coordinates are in panel pixels, and -1 means the corner is not set.
	 */
	protected int p1x = -1;
	protected int p1y = -1;
	protected int p2x = -1;
	protected int p2y = -1;

	protected static final int MODE_FIRST_POINT = 0;
	protected static final int MODE_SECOND_POINT = 1;
	protected int mode = MODE_FIRST_POINT;
	/**
	 * Holds EdtSegmentIndex entries, each a segment with its position in the layer's segment list,
	 * filled by the check methods.
	 */
	protected ArrayList targetSegList = new ArrayList();
	/**
	 * Per-segment delete records holding deep copies, bundled into one undo entry and then
	 * cleared.
	 */
	private ArrayList originalSegDoList = new ArrayList();
	private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
	private MotionAdapter mouseMotion = new MotionAdapter();

	public EdtAbstractAreaDeleteEditor(EgnAbstractDrawPanel can) {
		canvas = can;
		// Only the click listener is attached here; the motion listener is added on the first
		// corner click and removed on reset, so mouseMoved only runs while the second corner is
		// pending.
		canvas.addMouseListener(mouseAdapter);
	}

	/**
	 * ドローパネルエディタパネルの変更時に、マウス・リスナをリモーブするメソッド。
	 */
	public void removeListener() {
		canvas.removeMouseListener(mouseAdapter);
		canvas.removeMouseMotionListener(mouseMotion);
	}
	/* (non-Javadoc)
	 * @see viewer.edt.EdtAbstractZukeiEditor#drawZukei(java.awt.Graphics2D)
	 */
	abstract public void drawZukei(Graphics2D g);

	class MouseEventAdapter extends MouseAdapter {
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent me) {
		}
		/* (non-Javadoc)
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent me) {
		}
		public void mouseClicked(MouseEvent me) {
			int btn = me.getButton();

			// The middle button neither sets a corner nor cancels.
			if (btn == MouseEvent.BUTTON2) return;

			if (btn == MouseEvent.BUTTON1) {
				leftButtonClick(me);
			}

			if (btn == MouseEvent.BUTTON3) {
				rightButtonClick(me);
			}
		}
		private void leftButtonClick(MouseEvent me) {
			switch (mode) {
				case MODE_FIRST_POINT : 
					p1x = me.getX();
					p1y = me.getY();
					mode = MODE_SECOND_POINT;
					// The edit flag is set here and cleared only after a confirmed deletion in
					// fixClick.
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					canvas.repaint();
					canvas.addMouseMotionListener(mouseMotion);
					canvas.repaint();
					break;
				case MODE_SECOND_POINT : 
					fixClick(me);
					break;
			}
		}
		private void fixClick(MouseEvent me) {
			p2x = me.getX();
			p2y = me.getY();

			// 片方の辺が10ピクセル以下の場合は無視する。
			if (Math.abs(p2x - p1x) <= 10) return;
			if (Math.abs(p2y - p1y) <= 10) return;

			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
			ArrayList segmentList = layerInfo.getSegmentList();
			// Stops corner tracking so the rectangle stays fixed while the dialog is shown.
			canvas.removeMouseMotionListener(mouseMotion);

			// 複数形体を判断する	
			// 画像の場合は、GazoDispInfoを取得する
			if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GAZO) {
				EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();
				int[] selectedInfo = (int[])dinfo.getParameter("GazoDispInfo");
				if (selectedInfo == null) { rightButtonClick(me); return; } // nullの場合は選択を取り消す
				if (selectedInfo[0] == 2) {
					centerPointCheck(segmentList);
				}else{
					if (EgnStaticDataBuffer.getAreaAllPointCheck()) {
						allPointCheck(segmentList);
					}else{
						onePointCheck(segmentList);
					}
				}
			}else{	// ベクトルの場合はそのまま判断する。	
				if (EgnStaticDataBuffer.getAreaAllPointCheck()) {
					allPointCheck(segmentList);
				}else{
					onePointCheck(segmentList);
				}
			}

			// Nothing selected: reset to the first corner without asking.
			if (targetSegList.size() == 0) {
				p1x = -1;
				p1y = -1;
				p2x = -1;
				p2y = -1;
				mode = MODE_FIRST_POINT;
				canvas.repaint();
				return;
			}
			canvas.repaint();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			int value = utilutil.showConfirm("削除しますか？");
			// Any answer other than OK discards the selection and keeps the layer unchanged.
			if (value != JOptionPane.OK_OPTION) {
				canvas.removeMouseMotionListener(mouseMotion);
				p1x = -1;
				p1y = -1;
				p2x = -1;
				p2y = -1;
				mode = MODE_FIRST_POINT;
				targetSegList.clear();
				originalSegDoList.clear();
				canvas.repaint();
				return;
			}
			// オブジェクトソート
			Object[] oa  = targetSegList.toArray();
			Arrays.sort(oa,new DataAsComparator());

			for (int i = 0; i < oa.length; i++) {
				EdtSegmentIndex segWork = (EdtSegmentIndex)oa[i];
				EgnSegment segment = segWork.getSegmentObject();
				EgnDo dodo = new EgnDo();
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				// The deep copy and the pre-deletion list index are taken before
				// deleteSegmentAndDBRecords runs, so undo keeps each segment's state and position.
				dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,segWork.getSegmentIndex(),(EgnSegment)utilutil.deepCopy(segment),EgnDo.CMD_DELETE);
				originalSegDoList.add(dodo);
			}
			EgnUtility util = new EgnUtility();
			util.deleteSegmentAndDBRecords(layerInfo,targetSegList);
			EgnDo dodo = new EgnDo();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// A single CMD_ARRAY_DELETE entry with index -1 wraps a copy of all records, so one
			// undo step restores every deleted segment even though the list is cleared below.
			dodo.setObject(EgnDo.KIND_SEGMENT,layerIndex,-1,utilutil.deepCopy(originalSegDoList),EgnDo.CMD_ARRAY_DELETE);
			EgnDoUndoManager._doEntry(dodo);
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			p1x = -1;
			p1y = -1;
			p2x = -1;
			p2y = -1;
			mode = MODE_FIRST_POINT;
			targetSegList.clear();
			originalSegDoList.clear();
			canvas.repaint();
		}
		/**
		 * ポリゴンにセグメント内のいずれかの点が入っているかチェックし、リストに格納する。
		 * そのセグメントのインデクスを同時に保持し、削除できるようにする。
		 */
		private void onePointCheck(ArrayList segList) {
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < segList.size(); i++) {
				EgnSegment segment = (EgnSegment)segList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				// The rectangle is built as a four-point polygon, so it works whichever corner was
				// clicked first.
				Polygon polygon = new Polygon();	// ポリゴンオブジェクトを生成する
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);
				boolean stop = false;
				Iterator pit = primitiveList.iterator();
			 	while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					int k = 0;
					for (k = 0; k < coords.length; k++) {
						// Each vertex is converted from internal coordinates to panel pixels and
						// truncated to int before the test.
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
						// The first vertex inside adds the segment, and stop ends both loops, so a
						// segment is added at most once.
						if (polygon.contains(x,y)) {
							EdtSegmentIndex segWork = new EdtSegmentIndex();
							segWork.setSegmentObject(segment);
							segWork.setSegmentIndex(i);
							targetSegList.add(segWork);
							stop = true;
							break;
						}
					}
					if (stop) break;
				}
			}
		}
		/**
		 * ポリゴンにセグメント内でのすべての点が含まれているかチェックし、リストに格納する。
		 * そのセグメントのインデクスを同時に保持し、削除できるようにする。
		 */
		private void allPointCheck(ArrayList segList) {
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < segList.size(); i++) {
				EgnSegment segment = (EgnSegment)segList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				Polygon polygon = new Polygon(); // ポリゴンオブジェクトを生成する
				polygon.addPoint(p1x, p1y);
				polygon.addPoint(p2x, p1y);
				polygon.addPoint(p2x, p2y);
				polygon.addPoint(p1x, p2y);
				// allInner starts true, so a segment whose primitives have no vertices counts as
				// fully inside.
				boolean allInner = true;
				boolean stop = false;
				Iterator pit = primitiveList.iterator();
			 	while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					for (int k = 0; k < coords.length; k++) {
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
						// The first vertex outside rejects the segment without checking the rest.
						if (polygon.contains(x,y) == false) {
							allInner = false;
							stop = true;
							break;
						}
					}
					if (stop) break;
				}
				if (allInner) {
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}
		/**
		 * ポリゴンにセグメントの中心点が入っているかチェックし、リストに格納する。
		 * そのセグメントのインデクスを同時に保持し、削除できるようにする。
		 */
		private void centerPointCheck(ArrayList segList) {
			EgnUtility util = new EgnUtility();
			for (int i = 0; i < segList.size(); i++) {
				EgnSegment segment = (EgnSegment)segList.get(i);
				ArrayList primitiveList = segment.getPrimitiveList();
				Polygon drawPolygon = new Polygon(); // ポリゴンオブジェクトを生成する
				drawPolygon.addPoint(p1x, p1y);
				drawPolygon.addPoint(p2x, p1y);
				drawPolygon.addPoint(p2x, p2y);
				drawPolygon.addPoint(p1x, p2y);
				boolean innerFlag = false;
				Iterator pit = primitiveList.iterator();
			 	while (pit.hasNext()) {
					EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
					EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
					// 図形をワーク用ポリゴンに納め、その中心点で判断する。
					Polygon polygon = new Polygon();
					for (int k = 0; k < coords.length; k++) {
						Point point = util.inner2Graphics(coords[k].getX_keido(),coords[k].getY_ido(),EgnStaticDrawParameter.getDrawPanel());
						int x = (int)point.getX();
						int y = (int)point.getY();
						polygon.addPoint(x,y);
					}
					Rectangle rec = polygon.getBounds();
					int cx = rec.x +  rec.width / 2;
					int cy = rec.y +  rec.height / 2;
					// One primitive whose centre lies inside is enough to select the whole
					// segment.
					if (drawPolygon.contains(cx,cy)) {
						innerFlag = true;
						break;
					}
				}
				if (innerFlag) {
					EdtSegmentIndex segWork = new EdtSegmentIndex();
					segWork.setSegmentObject(segment);
					segWork.setSegmentIndex(i);
					targetSegList.add(segWork);
				}
			}
		}
		/**
		 * Cancels at any stage, dropping both lists and corner tracking.
		 */
		private void rightButtonClick(MouseEvent me) {
			p1x = -1;
			p1y = -1;
			p2x = -1;
			p2y = -1;
			mode = MODE_FIRST_POINT;
			targetSegList.clear();
			originalSegDoList.clear();
			canvas.removeMouseMotionListener(mouseMotion);
			canvas.repaint();
		}
	}
	/**
	 * セグメントインデクスコンパレータ
	 *
	 */
	public class DataAsComparator implements Comparator {
		public int compare(Object o1,Object o2) {
			// The indices come from list positions counted from 0, so the subtraction orders them
			// ascending.
			return 	((EdtSegmentIndex)o1).getSegmentIndex() - ((EdtSegmentIndex)o2).getSegmentIndex(); 
		}
	}
	class MotionAdapter extends MouseMotionAdapter {
		/* (non-Javadoc)
		 * @see java.awt.event.MouseMotionAdapter#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent me) {
			// Moves matter only while the second corner is pending; p2x and p2y become the live
			// opposite corner drawn on repaint.
			switch (mode) {
				case MODE_FIRST_POINT : 
					break;
				case MODE_SECOND_POINT : 
					p2x = me.getX();
					p2y = me.getY();
					canvas.repaint();
					break;
			}
		}
	}
}
