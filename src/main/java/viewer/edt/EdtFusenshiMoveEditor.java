/*
 * Lets the user pick a sticky-note segment in the current layer with a left click, drag it with
 * the left button, and commit the move on release. mouseClicked hit-tests the primitives and fills
 * the shared target fields. mousePressed hides the real segment and attaches the motion listener,
 * which updates the pixel offset that drawZukei uses to paint a preview. mouseReleased converts
 * that offset to data coordinates, rewrites every vertex, records an undo entry from the copy
 * taken at selection, and clears the state. A click must select a segment before a press can start
 * a drag, and a right click discards everything.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnCoordinate;
import viewer.egn.EgnDo;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnInterfaceCoordinate;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * 付箋移動用エディタ.
 */
public class EdtFusenshiMoveEditor
extends EdtAbstractZukeiEditor
{
    /**
     * Panel the listeners are attached to; its width and height also bound the preview drawing.
     */
    private EgnAbstractDrawPanel canvas;
    
    /**
     * The click listener stays registered for the editor's whole life.
     */
    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    /**
     * The motion listener is attached only between a left press on a selected segment and the
     * release, so drags are tracked only during a move.
     */
    private MotionAdapter mouseMotion = new MotionAdapter();
    
    /**
     * Screen pixel where the left button went down; -1 means no drag is in progress.
     */
    private int moveStartX = -1;         //マウス押下(開始)位置
    private int moveStartY = -1;
    /**
     * Pixel offset of the current drag from the press point, added to every vertex in the preview
     * and converted to data units on release.
     */
    private int movedX = 0;                //移動量
    private int movedY = 0;
    
    /**
     * Copy of the selected segment taken before editing, passed to the undo manager as the state
     * before the move.
     */
    private EgnSegment originalSegment = new EgnSegment();
    
    /**
     * Segment chosen by the last left click; while null, press and release do nothing.
     */
    private EgnSegment targetSegment = null; //対象セグメント
    /**
     * Position of targetSegment in the current layer's segment list, stored in the undo entry.
     */
    private int         targetSegIndex = 0; //		〃	   Index
    
    /** constructor */
    public EdtFusenshiMoveEditor(EgnAbstractDrawPanel can) {
        canvas = can;
        // Only the click listener is added here; motion is tracked after a press on a selected
        // segment.
        canvas.addMouseListener(mouseAdapter);
    }
    
    /**
     * Detaches both listeners so the panel stops sending events to this editor.
     */
    @Override
    public void removeListener(){
        canvas.removeMouseListener(mouseAdapter);
        canvas.removeMouseMotionListener(mouseMotion);
    }
    
    
    /** マウス i/f */
    class MouseEventAdapter
    extends MouseAdapter
    {
        /**
         * Drops the selection and drag state and makes the hidden segment visible again, so a
         * cancelled move leaves the segment drawn at its old position.
         */
        private void allReset(){
            canvas.removeMouseMotionListener(mouseMotion);
            if(targetSegment != null)
                targetSegment.setVisible(true);   //セグメントの表示をON
            targetSegment = null;
            targetSegIndex = -1;
            originalSegment = null;
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
        }
        @Override
        public void mousePressed(MouseEvent me){
            // A press only starts a drag once a click has selected a segment.
            if(targetSegment == null)
                return;     //範囲外
            
            //パラメータ取得
            int btn = me.getButton();
            if(btn != MouseEvent.BUTTON1) return;      //左ボタン以外は抜ける
            
            moveStartX = me.getX();
            moveStartY = me.getY();
            
            // The real segment is hidden while dragging so that only the offset preview from
            // drawZukei is seen.
            targetSegment.setVisible(false);      //セグメントの表示をOFF
            
            //押下中はハンドカーソル
            EgnUtility util = new EgnUtility();
            util.setUtilHandCursor(null);
            
            //マウスモーションのリスナーを追加
            canvas.addMouseMotionListener(mouseMotion);
        }
        /**
         * Commits the drag. Any button other than middle or right ends here, and a left press
         * released without movement applies a zero offset, still clears the selection and still
         * records an undo entry.
         */
        @Override
        public void mouseReleased(MouseEvent me){
            if(targetSegment == null)
                return;     //範囲外
            
            //パラメータ取得
            int btn = me.getButton();
            if(btn == MouseEvent.BUTTON2) return;      //ホイールボタンは抜ける
            if(btn == MouseEvent.BUTTON3) return;      //右ボタンは抜ける
            
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            // The screen offset is converted to data units; index 0 of the result is added to
            // Y_ido and index 1 to X_keido below.
            EgnUtility util = new EgnUtility();
            
            //移動量をCADデータ座標で取得
            double xy[] = util.convGraphicMove2Inner(canvas, movedX, movedY);
            
            //プリミティブ座標を補正(移動)
            ArrayList primitiveList = targetSegment.getPrimitiveList();
            // The primitives are taken out of the segment and added back one by one with their
            // shifted coordinates.
            targetSegment.deleteAllPrimitive();
            
            Iterator pit = primitiveList.iterator();
            while(pit.hasNext()){
                EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                EgnInterfaceCoordinate[] coords =  primitive.getVerCoordinates();
                
                EgnInterfaceCoordinate[] entryCoords = new EgnCoordinate[coords.length];
                
                // Each vertex gets a new coordinate object shifted by the data offset; for
                // example, if the drag converts to (0, 0.5), every X_keido grows by 0.5 and every
                // Y_ido stays the same.
                for(int i = 0; i < coords.length; i++){
                    entryCoords[i] = new EgnCoordinate();                    
                    entryCoords[i].setY_ido(coords[i].getY_ido() + xy[0]);     //Y
                    entryCoords[i].setX_keido(coords[i].getX_keido() + xy[1]); //X
                }
                //セグメントプリミティブの座標を更新
                primitive.setCoordinates(entryCoords);
                //セグメントにプリミティブ追加
                targetSegment.addPrimitive(primitive);
            }
            
            targetSegment.setVisible(true);       //セグメントの表示をON
            
            //念のため
            targetSegment = null;
            // Offsets and start point are reset so that the next preview and drag start from zero.
            movedX = 0;
            movedY = 0;
            moveStartX = -1;
            moveStartY = -1;
            
            //ﾏｳｽｶｰｿﾙをﾃﾞﾌｫﾙﾄに
            util.setUtilDefaultCursor(null);
            
            //モーションリスナ解除
            canvas.removeMouseMotionListener(mouseMotion);
            
            //undo情報追加
            EgnDo dodo = new EgnDo();
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            // The undo entry marks a segment modification at targetSegIndex in the current layer
            // and carries the copy taken before the move; targetSegIndex still holds its value
            // although targetSegment was cleared above.
            dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex, originalSegment, EgnDo.CMD_MODIFY);
            EgnDoUndoManager._doEntry(dodo);
            
            
            // Clears the edit flag that was set when the segment was selected.
            EgnStaticDrawParameter.getDrawPanel().setEditFlag(false);           //EDIT終了
            
            canvas.repaint();
        }
        
        /**
         * A left click selects, a right click cancels, and the middle button is ignored.
         */
        @Override
        public void mouseClicked(MouseEvent me){
            int btn = me.getButton();
            if(btn == MouseEvent.BUTTON2) return;      //ホイールボタンは抜ける
            
            if(btn == MouseEvent.BUTTON3){              //右ボタンは全処理リセット
                allReset();
                canvas.repaint();
                return;
            }
            
            if(btn == MouseEvent.BUTTON1){
                //ドローパネル取得
                //アクティブレイヤーを取得
                EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
                ArrayList segmentList = layerInfo.getSegmentList();
                EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
                
                Polygon polygon = new Polygon();          //プリミティブの形状ポリゴン
                
                //点が含まれているか否かを見て選択の是非を決める
                EgnUtility util = new EgnUtility();
                // maxIndex stays -1 when no primitive contains the click point.
                int maxIndex = -1;
                // Every segment and primitive is tested and later hits overwrite earlier ones, so
                // among overlapping notes the one latest in the list wins; hits in segments 2 and
                // 5 select segment 5.
                for(int i = 0; i < segmentList.size(); i++){
                    EgnSegment segment = (EgnSegment)segmentList.get(i);
                    ArrayList  primitiveList = segment.getPrimitiveList();
                    
                    Iterator pit = primitiveList.iterator();
                    while(pit.hasNext()){
                        EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
                        EgnInterfaceCoordinate[] coords =  primitive.getVerCoordinates();
                        
                        // One polygon object is reused, so it is cleared before each primitive's
                        // screen vertices are added.
                        polygon.reset();
                        
                        //座標群を描画座標に変換
                        for(int k = 0; k < coords.length; k++){
                            Point point = util.inner2Graphics(coords[k].getX_keido(), coords[k].getY_ido(), canvas);
                            int x = (int)point.getX();
                            int y = (int)point.getY();
                            
                            polygon.addPoint(x, y);
                        }
                        // The hit test uses the unshifted screen position because no drag is
                        // active during a click.
                        if( polygon.contains(me.getX(), me.getY()))
                        {
                            maxIndex = i;     //セグメントインデックスを記憶
                            targetSegment= segment;
                        }
                    }
                }
                
                if( maxIndex > -1) {
                    targetSegIndex = maxIndex;
                    
                    EgnUtilityUtility utilutil = new EgnUtilityUtility();
                    // Copied before any change so that the undo entry keeps the original
                    // coordinates.
                    originalSegment = (EgnSegment)utilutil.deepCopy(targetSegment);     //EDIT前のセグメントをコピーしておく
                    
                    EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                    canvas.repaint();
                    
                    return;
                }
                
                // A click on empty space clears any previous selection.
                allReset();
                return;
            }
        }
    }
    
    /** マウスモーションアダプター */
    class MotionAdapter
    extends MouseMotionAdapter
    {
        @Override
        public void mouseDragged(MouseEvent me){
            // The offset is measured from the press point, not from the previous event, so each
            // drag event replaces the earlier value.
            movedX = me.getX() - moveStartX;
            movedY = me.getY() - moveStartY;
            
            canvas.repaint();
        }
    }
    
    @Override
    public void drawZukei(Graphics2D g){
        // Without a selection there is no preview to paint.
        if(targetSegment == null) return;       //選択範囲にセグメントなし
        
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        Iterator pit = primitiveList.iterator();
        while(pit.hasNext()){
            EgnAllPrimitive primitive = (EgnAllPrimitive)pit.next();
            drawPrimitive(g, primitive);
        }
    }
    
    /**
     * Draws one primitive as a sticky note at its screen position plus the drag offset: a filled
     * background box, an optional 15-pixel strip, and the text in red.
     */
    private void drawPrimitive(Graphics2D g2, EgnAllPrimitive prim){
        
        EgnAbstractDrawPanel panel = canvas;
        
        //アクティブレイヤーを取得
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(EgnStaticDataBuffer.getCurrentLayerIndex());
        
        EgnInterfaceCoordinate[] coords =  prim.getVerCoordinates();
        
        String  textData = (String)prim.getParameter("FusenshiTextData");
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];
        
        EgnUtility util = new EgnUtility();
        //座標群を描画座標に変換
        for(int i = 0; i < coords.length; i++){
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), canvas);
            
            intX[i] = (int)point.getX();
            intY[i] = (int)point.getY();
        }
        
        // -9999 is only a placeholder; the first vertex overwrites all four values.
        int minX = -9999;
        int minY = -9999;
        int maxX = -9999;
        int maxY = -9999;
        int x;
        int y;
        Polygon polygon = new Polygon();
        
        // Shifts each vertex by the drag offset and tracks the bounding box of the shifted points.
        for(int i = 0; i < coords.length; i++){
            
            x = intX[i] + movedX;
            y = intY[i] + movedY;
            
            intX[i] = x;
            intY[i] = y;
            
            polygon.addPoint(x, y);
            
            if(i == 0){
                minX = intX[i];
                minY = intY[i];
                maxX = intX[i];
                maxY = intY[i];
            } else {
                if(minX > intX[i]) minX = intX[i]; //minX
                if(minY > intY[i]) minY = intY[i]; //minY
                if(maxX < intX[i]) maxX = intX[i]; //maxX
                if(maxY < intY[i]) maxY = intY[i]; //maxY
            }
            
        }
        
        //画面描画範囲外にある場合は間引き処理
        Rectangle rect = new Rectangle();
        // Skips primitives whose shifted outline lies entirely outside the visible panel area.
        rect.setRect(0, 0, panel.getWidth(), panel.getHeight());
        if(!polygon.intersects(rect))
            return;
        
        //String生成
        String inString = textData;
        
        // Nothing is drawn, not even the background, when the text is null or only whitespace.
        if(inString == null) return;
        
        String trimmed = inString;
        trimmed = trimmed.trim();
        if("".equals(trimmed)) return;
        
        // Each line of the note is trimmed; blank lines keep their slot so that spacing follows
        // the line breaks in the text.
        String[] lines = inString.split("\n");
        for(int i = 0; i < lines.length; i++ ){
            lines[i] = lines[i].trim();
        }
        
        int lineCount = 0;
        Shape[] shapes = null;
        if( lines != null )
        {
            lineCount = lines.length;
            // Line height is the bounding-box height split evenly among the lines; a 60-pixel-tall
            // box with three lines gives sizeY 20, placing lines at minY, minY+20 and minY+40, and
            // integer division drops any remainder.
            int sizeY = (maxY - minY) / lineCount;
            shapes = new Shape[lineCount];
            for( int i=0; i<lineCount; i++ )
            {
                String work = lines[i];
                work = work.trim();
                // Blank lines get no shape and are skipped both when measuring the background and
                // when filling the text.
                if("".equals(work))
                    shapes[i] = null;
                else
                    shapes[i] = util.createDrawShapeString(layerInfo, sizeY, 0, minX, minY + (sizeY *i), work, 0.0);
            }
        }
        else
        {
            lineCount = 1;
            shapes = new Shape[1];
            shapes[0] = util.createDrawShapeString(layerInfo, (maxY - minY), (maxX - minX), minX, minY, trimmed, 0.0);
        }
        
        //線の設定
        util.setLineWidthKind(g2, 1, 1); 
        
        // The background box is the union of the text shapes' bounds, not the primitive outline;
        // since the whole text is not blank, at least one line has a shape, so the -9999 markers
        // are always replaced.
        Color fusenshiColor = (Color)prim.getParameter("Color1");
        if( fusenshiColor != null )
        {
            int x1 = -9999;
            int y1 = -9999;
            int x2 = -9999;
            int y2 = -9999;
            
            for( int i=0; i<lineCount; i++ )
            {
                if( shapes[i] == null)
                    continue;
                Rectangle2D sbox = shapes[i].getBounds();
                if( x1 == -9999 )
                {
                    x1 = (int)sbox.getMinX();
                    y1 = (int)sbox.getMinY();
                    x2 = (int)sbox.getMaxX();
                    y2 = (int)sbox.getMaxY();
                }
                else
                {
                    if( x1 > (int)sbox.getMinX() )
                        x1 = (int)sbox.getMinX();
                    if( y1 > (int)sbox.getMinY() )
                        y1 = (int)sbox.getMinY();
                    if( x2 < (int)sbox.getMaxX() )
                        x2 = (int)sbox.getMaxX();
                    if( y2 < (int)sbox.getMaxY() )
                        y2 = (int)sbox.getMaxY();
                }
            }
            Polygon box = new Polygon();
            box.addPoint(x1, y1);
            box.addPoint(x2, y1);
            box.addPoint(x2, y2);
            box.addPoint(x1, y2);
            
            g2.setColor(fusenshiColor);
            g2.fill(box);
            
            g2.setColor(Color.RED);
            g2.draw(box );
            
            // Color2 adds a strip 15 pixels wide to the right of the box, spanning the box's full
            // height.
            Color checkColor = (Color)prim.getParameter("Color2");
            if( checkColor != null )
            {
                Polygon checkBox = new Polygon();
                checkBox.addPoint(x2, y1);
                checkBox.addPoint(x2+15, y1);
                checkBox.addPoint(x2+15, y2);
                checkBox.addPoint(x2, y2);
                g2.setColor(checkColor);
                g2.fill(checkBox);
                g2.setColor(Color.RED);
                g2.draw(checkBox);
            }
        }
        
        // Antialiasing stays set on the passed graphics context after this method returns.
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
        
        
        g2.setColor(Color.RED);
        
        // The text is filled last so that it lies on top of the background box and strip.
        for( int i=0; i<lineCount; i++ )
        {
            if( shapes[i] == null)
                continue;
            g2.fill(shapes[i]);
        }
        
        
        
    }
}
