/*
 * Turns a file dropped onto the drawing canvas into a new attachment point. The constructor
 * attaches a drop target to the canvas. When a drop arrives, the inner adapter takes the first
 * dropped file's path and builds a primitive at the drop location that carries that path and a
 * 30,30 icon offset. It wraps the primitive in an attachment segment, records an add command
 * through EgnDoUndoManager, and then may open the attribute dialog for the new segment.
 * removeListener deactivates the drop target so later drops are no longer accepted.
 */
package viewer.edt;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;

import viewer.dialog.DialogAttEditDataOneFromEditor;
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

/**
 *
 *         添付資料ポイントの挿入処理時の図形編集クラスです。
 */
public class EdtTenpuAddEditor extends EdtAbstractZukeiEditor {

    /**
     * コンストラクター
     *
     * @param can EgnAbstractDrawPanel
     */
    public EdtTenpuAddEditor(EgnAbstractDrawPanel can) {
        super();
        this.canvas = can;
        // Creating the DropTarget with the canvas as its component attaches it to the canvas, so
        // from construction on every drop on the canvas goes to MyDropTargetAdapter.
        target = new DropTarget(canvas, new MyDropTargetAdapter());
    }

    private EgnAbstractDrawPanel canvas;      //Canvas
    private DropTarget target;
    /**
     * Marker position in canvas pixels for drawZukei; while pointX is -1 no marker is drawn.
     */
    private int pointX = -1;
    private int pointY = -1;

    @Override
    public void removeListener() {
        // An inactive drop target accepts no further drops onto the canvas; the field is then
        // cleared, so this is the last use of the drop target.
        target.setActive(false);
        target = null;
    }

    /**
     * ドラッグ＆ドロップ処理
     *
     */
    private class MyDropTargetAdapter extends DropTargetAdapter {

        @Override
        public void drop(DropTargetDropEvent e) {
            // Any failure while reading the transfer is printed and swallowed, so an unreadable
            // drop does not propagate out of the drop handler.
            try {
                Transferable transfer = e.getTransferable();

                // Accept of dragged object
                if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    // acceptDrop has to come before getTransferData for the file list;
                    // ACTION_COPY_OR_MOVE lets the drag source use either action.
                    e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    java.util.List fileList = (java.util.List)transfer.getTransferData(DataFlavor.javaFileListFlavor);
                    setFileName(e, fileList);
                }
                // The flag passed to dropComplete is true when the file list above was handled or
                // the drop carries text.
                boolean gotData = transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor);

                try {
                    // Check whether data is text
                    String data = null;
                    // The text flavour is read only to decide the success flag; the string itself
                    // is not used further.
                    if (e.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                        data = (String)transfer.getTransferData(DataFlavor.stringFlavor);
                    }
                    if (data != null) {
                        gotData = true;
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                finally {
                    // dropComplete sits in finally, so once this point is reached the drag source
                    // is told the outcome even if reading the text throws.
                    e.dropComplete(gotData);
                }
            }
            catch (Exception ex) {
                System.out.println("drop() Error ex=" + ex.toString());
                ex.printStackTrace();
            }
        }

        /**
         * Set file name
         *
         * @param me DropTargetDropEvent
         * @param fileList List
         */
        private void setFileName(DropTargetDropEvent me, java.util.List fileList) {
            String pathFile = "";
            // 先頭のファイルのみ使用する
            for (int i = 0; i < fileList.size(); i++) {
                File file = (File)fileList.get(i);
                pathFile = file.getAbsolutePath();
                // The regex matches a single backslash, so C:\docs\plan.pdf becomes
                // C:/docs/plan.pdf.
                pathFile = pathFile.replaceAll("\\\\", "/");
                break;
            }
            setPrimitive(me, pathFile);
        }

        /**
         * ジェネレータ要素を設定する
         *
         * @param me DropTargetDropEvent
         * @param pathFile String
         */
        private void setPrimitive(DropTargetDropEvent me, String pathFile) {
            // Edit mode stays on while the segment is built and registered, and is switched off
            // again with a repaint once the add command has been entered.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
            canvas.repaint();
            // dragEventから座標情報を得る
            EgnUtility util = new EgnUtility();
            // The drop location is in canvas pixels; graphics2Coordinates converts it into the
            // coordinate objects the primitive stores.
            EgnInterfaceCoordinate[] coords = util.graphics2Coordinates(canvas, me.getLocation().x, me.getLocation().y);

            EgnAllPrimitive prim = new EgnAllPrimitive();
            prim.setCoordinates(coords);
            pathFile = pathFile.replaceAll("\\\\", "/");
            prim.setParameter("PathFileName", pathFile);
            // アイコンオフセットを設定する
            int[] xyoffset = new int[2];
            // The icon sits 30 pixels right of and 30 pixels below the point; the area editors
            // draw the leader line from the point to the point plus this offset.
            xyoffset[0] = 30;
            xyoffset[1] = 30;

            prim.setParameter("iconOffset", xyoffset);
            // セグメントに変換
            EgnSegment segment = new EgnSegment();
            segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_TENPU);
            segment.addPrimitive(prim);
            // セグメントとダミーDBを設定
            util.setSegmentAndDummyDB(segment);
            // 行数セット
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
            // Read after setSegmentAndDummyDB and used as the new segment's index: with five
            // segments in the current layer it is 4. The same index goes to the add command and to
            // callDBEditor.
            int targetSegIndex = layerInfo.getSegmentList().size() - 1;
            //現在のセグメントを保存する
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            // The add command stores a deep copy, so later changes to segment do not alter the
            // recorded state.
            EgnSegment originalSegment = (EgnSegment)utilutil.deepCopy(segment);
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_ADD);
            EgnDoUndoManager._doEntry(dodo);
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);
            canvas.repaint();
            callDBEditor(targetSegIndex);
        }
    }
    
    /**
     * データベースエディターを起動する
     *
     * @param index int セグメントインデックス
     */
    private void callDBEditor(int index) {
        // 項目マッチング後 テーブル項目を編集する
        EgnLayer lay = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        // The dialog is skipped only when the layer has exactly one field, named NAIYO1$ and of
        // type C; any other header, including one with more fields, leads to the dialog.
        EgnShapeDBHeader header = lay.getDBHeader();
        boolean call = true;
        // レイヤーのatt要素が１項目の場合
        if (header.getDBFieldNum() == 1) {
            String itemName = header.getDBField(0).getFieldName();
            if ("NAIYO1$".equals(itemName)) {
                String type = header.getDBField(0).getFieldType();
                if ("C".equals(type)) {
                    call = false;
                }
            }
        }
        if (call) { // データベースエディターを呼び出す
            // The dialog is constructed in MODE_ADD for the given segment index and titled with
            // the current layer name; nothing further is done with the reference here.
            DialogAttEditDataOneFromEditor dialog = new DialogAttEditDataOneFromEditor(EgnStaticDrawParameter.getJFrame(),
                "追加（レイヤ名：" + lay.getLayerName() + "）", DialogAttEditDataOneFromEditor.MODE_ADD,
                index);
            dialog = null;
        }
    }

    /**
     * 添付資料ポイントのカーソル形状を描画する
     *
     * @param g Graphics2D
     */
    @Override
    public void drawZukei(Graphics2D g) {

        if (this.pointX == -1) {
            return;
        }
        BasicStroke widthStroke = new BasicStroke((float)1.0);
        Graphics2D g2d = g;
        g2d.setStroke(widthStroke);
        g.setColor(EgnStaticDefine.COLOR_EDIT_LINE_BLUE);
        // A 9 by 9 box that starts 4 pixels up and left of the point gives a filled disc centred
        // on it: for pointX 100 the box spans 96 to 104.
        g.fillArc(this.pointX - 4, this.pointY - 4, 9, 9, 0, 360);

    }

}
