/*
 * Adds a boxed text label with a leader line to the current layer through three left clicks, and
 * repeats until the attribute dialog is cancelled. The dialog supplies the text, colours and
 * anchor marker kind. The first click fixes the anchor, the second freezes the connection chosen
 * during the preview, and the third builds the segment, records it for undo and reopens the
 * dialog. The mouse adapters and drawZukei share the point fields, where -1 means not yet set, and
 * a right click steps back one stage.
 */
package viewer.edt;

import java.awt.AWTException;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import viewer.dialog.DialogDrawAttributeFukidashi;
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

public class EdtFukidashiAddEditor extends EdtAbstractFukidashiEditor {
	private EgnAbstractDrawPanel canvas;
	private MouseEventAdapter mouseAdapter;
	private MotionEventAdapter motionAdapter;
	/**
	 * Canvas position of the first click, the anchor; -1 in pointX1 means no anchor yet, and both
	 * drawZukei and the click handler branch on it.
	 */
	private int pointX1;
	private int pointY1;
	/**
	 * Canvas position of the second click; -1 in pointX2 means the box is not placed yet, which
	 * selects the preview branch of drawZukei.
	 */
	private int pointX2;
	private int pointY2;
	/**
	 * Latest mouse position on the canvas, updated on every move; before the second click it is
	 * the top-left of the 30 by 30 preview box.
	 */
	private int moveX;
	private int moveY;
	/**
	 * Dialog whose values are read at every repaint and at commit; it is null after a cancel, when
	 * the points are already -1, so drawZukei returns before it reaches the dialog.
	 */
	private DialogDrawAttributeFukidashi dialogFukidashiEdit;
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;
	/**
	 * Index returned by connectLine during the preview; after the second click it is no longer
	 * updated and is passed to drawFukidashi2 and createFukidashiShapes.
	 */
	private int connectPoint;

	public EdtFukidashiAddEditor(final EgnAbstractDrawPanel can) {
		this.mouseAdapter = new MouseEventAdapter();
		this.motionAdapter = new MotionEventAdapter();
		this.pointX1 = -1;
		this.pointY1 = -1;
		this.pointX2 = -1;
		this.pointY2 = -1;
		this.moveX = -1;
		this.moveY = -1;
		this.dialogFukidashiEdit = null;
		this.connectPoint = -1;
		this.canvas = can;
		this.showDialog();
	}

	/**
	 * Returns the ENTRY or CANCEL code. CANCEL clears the edit flag and attaches no listeners,
	 * so the canvas ignores clicks.
	 */
	private int showDialog() {
		this.dialogFukidashiEdit = new DialogDrawAttributeFukidashi(EgnStaticDrawParameter.getJFrame(), "\u5439\u51fa\u3057\u306e\u4f5c\u6210");
		if (this.dialogFukidashiEdit.getEditStatus() == DialogDrawAttributeFukidashi.CANCEL) {
			this.dialogFukidashiEdit = null;
			EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
			this.canvas.repaint();
			return CANCEL;
		}
		this.canvas.addMouseListener(this.mouseAdapter);
		this.canvas.addMouseMotionListener(this.motionAdapter);
		return ENTRY;
	}

	@Override
	public void removeListener() {
		this.canvas.removeMouseListener(this.mouseAdapter);
		this.canvas.removeMouseMotionListener(this.motionAdapter);
	}

	/**
	 * Moves the system pointer 60 px right when the second click is not left of the anchor, and 30
	 * px down when it is not above it. Example: anchor (100,100) and second click (200,150) at
	 * screen (900,400) move the pointer to (960,430); a second click up and to the left of the
	 * anchor leaves the pointer where it is.
	 */
	private void setMousePoint(final MouseEvent me) {
		if (this.pointX1 <= this.pointX2) {
			if (this.pointY1 <= this.pointY2) {
				this.moveMousePoint((int)me.getLocationOnScreen().getX() + 60, (int)me.getLocationOnScreen().getY() + 30);
			}
			else {
				this.moveMousePoint((int)me.getLocationOnScreen().getX() + 60, (int)me.getLocationOnScreen().getY() - 0);
			}
		}
		else if (this.pointY1 <= this.pointY2) {
			this.moveMousePoint((int)me.getLocationOnScreen().getX() - 0, (int)me.getLocationOnScreen().getY() + 30);
		}
		else {
			this.moveMousePoint((int)me.getLocationOnScreen().getX() - 0, (int)me.getLocationOnScreen().getY() - 0);
		}
	}

	/**
	 * Creates a new Robot for each call; when the platform refuses one with AWTException, the
	 * trace is printed and the pointer stays where it is.
	 */
	private void moveMousePoint(final int x, final int y) {
		try {
			final Robot r = new Robot();
			r.mouseMove(x, y);
		}
		catch (AWTException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Commits the label on the third click: builds the text shapes at the chosen connection, takes
	 * their joint bounds as the box, stores the anchor and box with the dialog's attributes, adds
	 * an undo entry and starts over with a fresh dialog.
	 */
	private void setTextData() {
		final EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
		final String inString = this.dialogFukidashiEdit.getTextData();
		if (inString == null) {
			return;
		}
		final String[] lines = inString.split("\n");
		if (lines != null) {
			for (int i = 0; i < lines.length; ++i) {}
		}
		final int lcnt = lines.length;
		// Passes the same connection point, mouse position and connectPoint that drawZukei gives
		// drawFukidashi2.
		final Shape[] shapes = this.createFukidashiShapes(layerInfo, inString, this.getConnectPointX(), this.getConnectPointY(), this.moveX, this.moveY, this.connectPoint);
		// -9999 marks the bounds as unset until the first non-null shape; blank lines give null
		// shapes and are skipped, and if every shape were null the corners would stay at -9999.
		int minX = -9999;
		int minY = -9999;
		int maxX = -9999;
		int maxY = -9999;
		for (int i = 0; i < lcnt; ++i) {
			if (shapes[i] != null) {
				final Rectangle2D sbox = shapes[i].getBounds();
				if (minX == -9999) {
					minX = (int)sbox.getMinX();
					minY = (int)sbox.getMinY();
					maxX = (int)sbox.getMaxX();
					maxY = (int)sbox.getMaxY();
				}
				else {
					if (minX > (int)sbox.getMinX()) {
						minX = (int)sbox.getMinX();
					}
					if (minY > (int)sbox.getMinY()) {
						minY = (int)sbox.getMinY();
					}
					if (maxX < (int)sbox.getMaxX()) {
						maxX = (int)sbox.getMaxX();
					}
					if (maxY < (int)sbox.getMaxY()) {
						maxY = (int)sbox.getMaxY();
					}
				}
			}
		}
		// Point order matters: the anchor comes first, then the box corners clockwise on screen
		// from top-left, because drawPrimitive01 in the area delete editor reads coordinate 0 as
		// the anchor and 1 to 4 as the box.
		ArrayList list = new ArrayList();
		int[] xy = new int[2];
		xy[0] = this.pointX1;
		xy[1] = this.pointY1;
		list.add(xy);
		xy = new int[2];
		xy[0] = minX;
		xy[1] = minY;
		list.add(xy);
		xy = new int[2];
		xy[0] = maxX;
		xy[1] = minY;
		list.add(xy);
		xy = new int[2];
		xy[0] = maxX;
		xy[1] = maxY;
		list.add(xy);
		xy = new int[2];
		xy[0] = minX;
		xy[1] = maxY;
		list.add(xy);
		EgnUtility util = new EgnUtility();
		list = util.changeDirection(list);
		final EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(this.canvas, list);
		list.clear();
		final EgnAllPrimitive prim = new EgnAllPrimitive();
		prim.setCoordinates(coords);
		prim.setParameter("FukidashiTextData", this.dialogFukidashiEdit.getTextData());
		prim.setParameter("FukidashiColor", this.dialogFukidashiEdit.getFukidashiColor());
		prim.setParameter("MojiColor", this.dialogFukidashiEdit.getMojiColor());
		// Flags are stored as the strings "true" or "false" and the kinds as decimal strings;
		// TantenKeijo is read back with Integer.parseInt when the label is redrawn.
		final boolean waku = this.dialogFukidashiEdit.isWakuSelected();
		if (waku) {
			prim.setParameter("WakuUmu", "true");
		}
		else {
			prim.setParameter("WakuUmu", "false");
		}
		final boolean tomei = this.dialogFukidashiEdit.isTomeiSelected();
		if (tomei) {
			prim.setParameter("Tomei", "true");
		}
		else {
			prim.setParameter("Tomei", "false");
		}
		final int colorKind = this.dialogFukidashiEdit.getColorKind();
		prim.setParameter("ColorKind", Integer.toString(colorKind));
		final int tantenKeijo = this.dialogFukidashiEdit.getTantenKind();
		prim.setParameter("TantenKeijo", Integer.toString(tantenKeijo));
		final EgnSegment segment = new EgnSegment();
		segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_FUKIDASHI);
		segment.addPrimitive(prim);
		util.setSegmentAndDummyDB(segment);
		// The undo entry gets the last index of the current layer's segment list, read after
		// setSegmentAndDummyDB has received the segment, together with the result of deepCopy
		// rather than the live segment.
		final int targetSegIndex = layerInfo.getSegmentList().size() - 1;
		final EgnUtilityUtility utilutil = new EgnUtilityUtility();
		final EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
		final EgnDo dodo = new EgnDo();
		final int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
		EgnDoUndoManager._doEntry(dodo);
		EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
		this.canvas.repaint();
		// The points must be -1 before showDialog can set the dialog to null, so a repaint after a
		// cancel returns at the pointX1 check.
		this.pointX1 = (this.pointY1 = (this.pointX2 = (this.pointY2 = (this.moveX = (this.moveY = -1)))));
		// Listeners are removed first because showDialog adds them again on ENTRY; otherwise each
		// label would register another pair and every click would be handled twice.
		this.removeListener();
		final int ret = this.showDialog();
		if (ret == CANCEL) {
			this.ending();
		}
	}

	/**
	 * Final teardown after the follow-up dialog is cancelled; it hands control to
	 * GisFunctionController with the add mode and no object.
	 */
	private void ending() {
		this.removeListener();
		GisFunctionController.zukeiEdit(EdtEditorController.EDIT_MODE_ADD, null);
	}

	/**
	 * Paints the label in progress on each repaint: nothing before an anchor exists, then the
	 * anchor marker, then either the 30 by 30 preview box at the mouse, which picks connectPoint,
	 * or the box that drawFukidashi2 draws after the second click.
	 */
	@Override
	public void drawZukei(final Graphics2D g) {
		if (this.pointX1 == -1) {
			return;
		}
		final String inString = this.dialogFukidashiEdit.getTextData();
		if (inString == null) {
			return;
		}
		final int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		final EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		final Graphics2D g2d = g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		final EgnUtility util = new EgnUtility();
		util.setLineWidthKind(g2d, 1, 1);
		g2d.setColor(Color.DARK_GRAY);
		// Marker kind from the dialog: 1 or any unknown value gives a 10 px circle centred on the
		// anchor, 2 a 10 px square, and 3 a triangle drawn between the connection point and the
		// anchor.
		switch (this.dialogFukidashiEdit.getTantenKind()) {
		case 1: {
			g2d.fillArc(this.pointX1 - 5, this.pointY1 - 5, 10, 10, 0, 360);
			break;
		}
		case 2: {
			g2d.fillRect(this.pointX1 - 5, this.pointY1 - 5, 10, 10);
			break;
		}
		case 3: {
			util.drawPointTriangle4Fukidashi(g, this.getConnectPointX(), this.getConnectPointY(), this.pointX1, this.pointY1);
			break;
		}
		default: {
			g2d.fillArc(this.pointX1 - 5, this.pointY1 - 5, 10, 10, 0, 360);
			break;
		}
		}
		// Preview stage: the box is a fixed 30 by 30 square with its top-left at the mouse, so
		// mouse (200,120) gives (200,120) to (230,150).
		if (this.pointX2 == -1) {
			final int lux = this.moveX;
			final int luy = this.moveY;
			final int rdx = this.moveX + 30;
			final int rdy = this.moveY + 30;
			if (rdy <= luy) {
				return;
			}
			final Color fukidashiColor = this.dialogFukidashiEdit.getFukidashiColor();
			final BasicStroke widthStroke = new BasicStroke(1.0f);
			g2d.setStroke(widthStroke);
			final Shape[] shapes = this.drawFukidashi(g2d, layerInfo, this.dialogFukidashiEdit.isTomeiSelected(), fukidashiColor, inString, lux, luy, rdx, rdy);
			if (shapes == null) {
				return;
			}
			// Only this branch updates connectPoint, so the value from the last preview repaint
			// before the second click is the one kept.
			this.connectPoint = this.connectLine(g2d, this.pointX1, this.pointY1, shapes);
		}
		else {
			// After the second click the line is thicker, and the box is drawn from the connection
			// point and the current mouse position with the frozen connectPoint.
			util.setLineWidthKind(g2d, 2, 1);
			final Color fukidashiColor = this.dialogFukidashiEdit.getFukidashiColor();
			g2d.setColor(Color.BLACK);
			final Shape[] shapes = this.drawFukidashi2(g2d, layerInfo, this.dialogFukidashiEdit.isTomeiSelected(), fukidashiColor, inString, this.getConnectPointX(), this.getConnectPointY(), this.moveX, this.moveY, this.connectPoint);
			this.connectLine(g2d, this.pointX1, this.pointY1, shapes);
		}
	}

	/**
	 * Left clicks advance the stages (anchor, second point, commit), right clicks undo the latest
	 * stage, and the middle button is ignored.
	 */
	class MouseEventAdapter extends MouseAdapter
	{
		@Override
		public void mouseClicked(final MouseEvent me) {
			final int btn = me.getButton();
			if (btn == MouseEvent.BUTTON2) {
				return;
			}
			if (btn == MouseEvent.BUTTON1) {
				if (EdtFukidashiAddEditor.this.pointX1 == -1) {
					EdtFukidashiAddEditor.this.pointX1 = me.getX();
					EdtFukidashiAddEditor.this.pointY1 = me.getY();
					EdtFukidashiAddEditor.this.moveX = EdtFukidashiAddEditor.this.pointX1;
					EdtFukidashiAddEditor.this.moveY = EdtFukidashiAddEditor.this.pointY1;
					EdtFukidashiAddEditor.this.pointX2 = -1;
					EdtFukidashiAddEditor.this.pointY2 = -1;
					// Marks the panel as being edited; both a commit and a dialog cancel clear the
					// flag again.
					EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
					EdtFukidashiAddEditor.this.canvas.repaint();
				}
				else if (EdtFukidashiAddEditor.this.pointX2 == -1) {
					EdtFukidashiAddEditor.this.pointX2 = me.getX();
					EdtFukidashiAddEditor.this.pointY2 = me.getY();
					EdtFukidashiAddEditor.this.moveX = EdtFukidashiAddEditor.this.pointX2;
					EdtFukidashiAddEditor.this.moveY = EdtFukidashiAddEditor.this.pointY2;
					// moveX and moveY start at the click, then the Robot shifts the system pointer
					// by an offset that depends on which side of the anchor the click fell.
					EdtFukidashiAddEditor.this.setMousePoint(me);
					EdtFukidashiAddEditor.this.canvas.repaint();
				}
				else {
					// Third click: setTextData commits the label and resets every point to -1.
					EdtFukidashiAddEditor.this.setTextData();
					EdtFukidashiAddEditor.this.canvas.repaint();
				}
			}
			if (btn == MouseEvent.BUTTON3) {
				// A right click with a second point undoes only that point and returns the preview
				// to the anchor; with only an anchor it clears everything. Neither case resets the
				// edit flag.
				if (EdtFukidashiAddEditor.this.pointX2 != -1) {
					EdtFukidashiAddEditor.this.pointX2 = -1;
					EdtFukidashiAddEditor.this.pointY2 = -1;
					EdtFukidashiAddEditor.this.moveX = EdtFukidashiAddEditor.this.pointX1;
					EdtFukidashiAddEditor.this.moveY = EdtFukidashiAddEditor.this.pointY1;
					EdtFukidashiAddEditor.this.canvas.repaint();
				}
				else if (EdtFukidashiAddEditor.this.pointX1 != -1) {
					EdtFukidashiAddEditor.this.pointX1 = -1;
					EdtFukidashiAddEditor.this.pointY1 = -1;
					EdtFukidashiAddEditor.this.pointX2 = -1;
					EdtFukidashiAddEditor.this.pointY2 = -1;
					EdtFukidashiAddEditor.this.moveX = -1;
					EdtFukidashiAddEditor.this.moveY = -1;
					EdtFukidashiAddEditor.this.canvas.repaint();
				}
			}
		}
	}

	/**
	 * Tracks the pointer with no button held so the preview follows it; drags leave moveX and
	 * moveY unchanged.
	 */
	class MotionEventAdapter extends MouseMotionAdapter
	{
		@Override
		public void mouseMoved(final MouseEvent me) {
			EdtFukidashiAddEditor.this.moveX = me.getX();
			EdtFukidashiAddEditor.this.moveY = me.getY();
			EdtFukidashiAddEditor.this.canvas.repaint();
		}
	}
}
