/*
 * Lets the user pick a speech balloon on the current layer, resize it with the mouse wheel, and
 * commit the new size with undo support. A left click hit-tests every segment's outline and
 * remembers the match, deep-copies it and attaches the wheel listener. Each wheel notch changes
 * expand, and repaint draws a red preview through drawZukei and drawPrimitive without touching the
 * stored coordinates. A second left click calls dataEntry02, which writes the scaled corners into
 * the segment and records the untouched copy for undo, while a right click drops the selection.
 * drawPrimitive must have painted at least once before a commit, because it is what sets
 * connectIndex, the anchor corner dataEntry02 needs.
 */
package viewer.edt;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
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

public class EdtFukidashiExpandEditor extends EdtAbstractZukeiEditor {

    private EgnAbstractDrawPanel canvas;

    private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
    private WheelAdapter wheelAdapter = new WheelAdapter();

    /**
     * Scale factor applied to the selected balloon, where 1.0 means unchanged; it is reset to 1.0
     * after every commit or cancel, so each new selection starts at its stored size.
     */
    private double expand = 1.0;

    /**
     * Deep copy of the selected segment taken before any scaling; it becomes the before-image in
     * the undo record.
     */
    private EgnSegment originalSegment = new EgnSegment();
    private EgnSegment targetSegment = null;
    /**
     * Position of the selected segment within the current layer's segment list, counted by the hit
     * test and passed to the undo record.
     */
    private int targetSegIndex = 0;

    /**
     * Screen coordinates of the four scaled corners, rebuilt on every drawPrimitive call; the
     * arrays are sized to coords.length but only the first four entries are written.
     */
    private int[] intX = null;
    private int[] intY = null;

    //コンストラクタ
    public EdtFukidashiExpandEditor( EgnAbstractDrawPanel can) {
        this.canvas = can;
        // Only the click listener is attached here; the wheel listener is added when a balloon is
        // selected and removed again on commit or cancel, so the wheel does nothing between
        // selections.
        this.canvas.addMouseListener( mouseAdapter );
        
    }
    
    
    //終了
    public void removeListener() {
        // Detaches both listeners so the canvas stops routing clicks and wheel moves to this
        // editor.
        canvas.removeMouseListener( mouseAdapter);
        canvas.removeMouseWheelListener( wheelAdapter );
    }

    class MouseEventAdapter extends MouseAdapter
    {
        public void mouseClicked(MouseEvent me)
        {
            // Middle button is ignored, right button cancels, and the left button either selects a
            // balloon or, if one is already selected, commits it.
            int btn = me.getButton();
            if ( btn == MouseEvent.BUTTON2) {
                //---------------------------------------------
                // 中ボタンは何もしない
                //---------------------------------------------
                return;
            }
            else if ( btn == MouseEvent.BUTTON3) {
                //---------------------------------------------
                // ボタン押されたら　選択中止
                //---------------------------------------------
                canvas.removeMouseWheelListener( wheelAdapter );
                // Cancelling needs no restore because the preview never writes into the segment;
                // only dataEntry02 changes stored coordinates.
                targetSegment = null;
                expand = 1.0;
                
                canvas.repaint();
                return;
            }

            if ( btn == MouseEvent.BUTTON1) {
                // A selection exists, so this click commits it; the wheel listener is removed
                // first so expand cannot change during the commit, and targetSegment is cleared
                // only after dataEntry02 has read it.
                if ( targetSegment != null ) {
                    canvas.removeMouseWheelListener( wheelAdapter );
                    dataEntry02();

                    targetSegment = null;
                    expand = 1.0;
                    
                    canvas.repaint();
                    return;
                }
                else {
                    //--------------------------------------------------
                    // カーソルのある吹き出しを検索する。
                    //--------------------------------------------------
                    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
                    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex);

                    ArrayList segmentList = layerInfo.getSegmentList();

                    int cnt = 0;
                    
                    // One Polygon and one EgnUtility serve every primitive; reset() empties the
                    // polygon before each new outline.
                    Polygon polygon = new Polygon(); // 使いまわし
                    EgnUtility util = new EgnUtility(); // 使いまわし

                    int maxIndex = -1;

                    // Every primitive of every segment is tested and a later match overwrites an
                    // earlier one, so when outlines overlap the last matching segment in list
                    // order is selected; cnt counts segments, not primitives.
                    for (Iterator sit = segmentList.iterator(); sit.hasNext();) {
                        EgnSegment segment = (EgnSegment) sit.next();
                        ArrayList primitiveList = segment.getPrimitiveList();
                        for (Iterator pit = primitiveList.iterator();
                             pit.hasNext();) {

                            EgnAllPrimitive primitive = (EgnAllPrimitive) pit.next();
                            // 吹出はポリゴンとして評価する
                            EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();

                            polygon.reset();
                            // The outline uses coords[1] to coords[4], converted to screen pixels;
                            // coords[0] is the balloon tip, so clicking near the tip alone does
                            // not select it.
                            for (int i = 0; i < 4; i++) {
                                // 画面座標座標へ変換する
                                Point point = util.inner2Graphics(coords[i + 1].
                                    getX_keido(),
                                    coords[i + 1].getY_ido(), canvas);
                                int x = (int) point.getX();
                                int y = (int) point.getY();

                                polygon.addPoint(x, y);
                            }

                            if ( polygon.contains( me.getX(), me.getY()) ) {
                                maxIndex = cnt;
                                targetSegment = segment; //セグメントを保存する
                            }

                        } // primitive


                        cnt++; // セグメントのインデックス
                    } // segment


                    // maxIndex stays -1 only when no outline contains the click, in which case
                    // nothing is selected and no listener is added.
                    if (maxIndex > -1) {
                        targetSegIndex = maxIndex;

                        //----------------------------------
                        // 処理開始
                        //----------------------------------
                        canvas.addMouseWheelListener(wheelAdapter);

                        // オリジナルのコピーをつくる
                        EgnUtilityUtility utilutil = new EgnUtilityUtility();
                        // The copy is made before the first wheel move, so it keeps the
                        // coordinates the balloon had when it was picked.
                        originalSegment = (EgnSegment) utilutil.deepCopy(targetSegment);

                        // Marks the draw panel as being in edit mode while a balloon is selected.
                        EgnStaticDrawParameter.getDrawPanel().setEditFlag(true);
                        
                        canvas.repaint();
                    }
                    else {
                        targetSegment = null;
                    }
                }
            }

        }

    }



    /**
     * Applies the same anchor and scale as the last preview to the stored coordinates of the
     * selected balloon, then registers an undo entry.
     */
    private void dataEntry02() {
        //-----------------------------
        //　吹き出しを拡大する。
        //-----------------------------

        if ( connectIndex == -1) {
            // connectIndex is -1 only until drawPrimitive has run once; in that case the balloon
            // keeps its size and no undo entry is recorded.
            System.out.println( "EdtFukidashiExpandEditor: dataEntry02() connectIndex is -1");
            return;
        }
        // プリミティブのAreaを選択する。
        ArrayList primitiveList = targetSegment.getPrimitiveList();
        // Only the first primitive of the segment is scaled, matching what drawZukei previews.
        EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get( 0);
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();


        // 外接範囲を求める。
        double minX = 0.0d;
        double minY = 0.0d;
        double maxX = 0.0d;
        double maxY = 0.0d;
        for ( int i = 0; i < 4; i++) {
            double xx = coords[i + 1].getX_keido();
            double yy = coords[i + 1].getY_ido();

            if ( i == 0) {
                minX = xx;
                minY = yy;
                maxX = xx;
                maxY = yy;
            }
            else {
                if ( minX > xx) {
                    minX = xx;
                }
                if ( minY > yy) {
                    minY = yy;
                }
                if ( maxX < xx) {
                    maxX = xx;
                }
                if ( maxY < yy) {
                    maxY = yy;
                }
            }
        }

        double orgX = 0.0d;
        double orgY = 0.0d;

        // 先端に一番近い角を拡大の基点とする
        switch ( connectIndex) {
            // connectIndex 0 to 3 selects coords[1] to coords[4] as the fixed corner, the same
            // mapping drawPrimitive uses, so the committed result matches the preview.
            case 0:
                orgX = coords[1].getX_keido();
                orgY = coords[1].getY_ido();
                break;
            case 1:
                orgX = coords[2].getX_keido();
                orgY = coords[2].getY_ido();
                break;
            case 2:
                orgX = coords[3].getX_keido();
                orgY = coords[3].getY_ido();
                break;
            case 3:
                orgX = coords[4].getX_keido();
                orgY = coords[4].getY_ido();
                break;
        }

        // Each corner is scaled about the anchor: with orgX 100, a corner at x 140 and expand 1.5,
        // the result is 100 + 40 × 1.5 = 160, while the anchor corner itself stays at 100.
        for ( int j = 0; j < 4; j++) {
            double xx = coords[j + 1].getX_keido();
            double yy = coords[j + 1].getY_ido();

            //----------------------------------------------------------
            // TODO.
            // パターンにあわせた正負の設定ができるようにすること。
            //----------------------------------------------------------

            xx = xx - orgX;
            yy = yy - orgY;

            xx = xx * expand;
            yy = yy * expand;

            xx = xx + orgX;
            yy = yy + orgY;

            //---------------------------------------
            // 座標設定  1..4
            //---------------------------------------
            coords[j + 1].setX_keido( xx);
            coords[j + 1].setY_ido( yy);
        }

        // 点の再設定を行う。
        primitive.setCoordinates(coords);

        // Undoバッファに登録する。
        EgnDo dodo = new EgnDo();

        //
        // log.当セグメントはバッファに既に存在する。
        //
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

        // The segment is recorded as modified at targetSegIndex on the current layer, with the
        // copy taken at selection time as its previous state.
        dodo.setObject(EgnDo.KIND_SEGMENT, layerIndex, targetSegIndex,
                       originalSegment, EgnDo.CMD_MODIFY);
        EgnDoUndoManager._doEntry(dodo);

        // Leaves edit mode once the change is stored.
        EgnStaticDrawParameter.getDrawPanel().setEditFlag( false);
    }

    class WheelAdapter implements MouseWheelListener {
        public void mouseWheelMoved(MouseWheelEvent me) {
            // A negative rotation (wheel up) grows the bubble by 0.01 per notch, and a positive
            // rotation shrinks it by 0.01.
            int rotation = me.getWheelRotation();
            if ( rotation < 0) {
                //++
                expand +=  0.01;
            }
            else if ( rotation > 0) {
                //--
                double wk = expand - 0.01;
                // A shrink step that would drop expand below 0.001 is ignored, so expand stays
                // positive; for example, at 0.005 the step would give -0.005 and is skipped.
                if ( wk < 0.001) {
                    return;
                }
                expand = wk;
            }
            
            // Only the preview is redrawn; the stored segment changes when the selection is
            // committed.
            canvas.repaint();
        }
    }

    /**
     * セグメントを描画する。
     */
    public void drawZukei(Graphics2D g) {
        // Draws the preview only while a balloon is selected, and draws nothing after a commit or
        // cancel.
        if ( targetSegment == null) {
            return;
        }

        ArrayList primitiveList = targetSegment.getPrimitiveList();

        // 外接範囲を求める。
        double minX = 0.0d;
        double minY = 0.0d;
        double maxX = 0.0d;
        double maxY = 0.0d;

        boolean flag = false;

        // The bounding box is taken over every coordinate of the first primitive, including the
        // tip at coords[0].
        EgnAllPrimitive primitive = (EgnAllPrimitive) primitiveList.get(0);
        EgnInterfaceCoordinate[] coords = primitive.getVerCoordinates();
        for (int i = 0; i < coords.length; i++) {
            double xx = coords[i].getX_keido();
            double yy = coords[i].getY_ido();

            if ( flag == false) {
                minX = xx;
                minY = yy;
                maxX = xx;
                maxY = yy;
                flag = true;
            }

            if (xx < minX) {
                minX = xx;
            }
            if (xx > maxX) {
                maxX = xx;
            }
            if (yy < minY) {
                minY = yy;
            }
            if (yy > maxY) {
                maxY = yy;
            }
        }

        drawPrimitive(g, primitive, minX, minY, maxX, maxY);

    }

    /**
     * Corner nearest the tip, written by drawPrimitive on every repaint and read by dataEntry02 at
     * commit time; -1 means no preview has been computed yet.
     */
    private int connectIndex = -1;
    
    /**
     * Builds the scaled preview in screen space: it finds the corner nearest the tip, scales the
     * four corners about it, fits the text lines into the scaled box, and draws the optional frame
     * and leader, the tip marker and the text in red.
     */
    public void drawPrimitive( Graphics2D g, EgnAllPrimitive prim, double minx, double miny, double maxx, double maxy) {
        EgnUtility util = new EgnUtility();
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();

        // Reallocated on every call, so each paint replaces the corner pixels from the previous
        // one.
        intX = new int[ coords.length];
        intY = new int[ coords.length];

        int wpx = 0;
        int wpy = 0;


        //------------------------------------
        // 先端と４つの角の距離を測る。
        Point wp1 = util.inner2Graphics( coords[0].getX_keido(), coords[0].getY_ido(), canvas);
        // Screen position of the tip, the point the four corner distances are measured from.
        wpx = (int) wp1.getX();
        wpy = (int) wp1.getY();

        //ポリゴンの左上
        Point lup = util.inner2Graphics(coords[1].getX_keido(),
                coords[1].getY_ido(), canvas);
        // coords[1] and coords[3] are used as the upper-left and lower-right screen corners, and
        // the four distances below are measured to the rectangle built from them.
        int wx1 = (int) lup.getX();
        int wy1 = (int) lup.getY();
        //ポリゴンの右下
        Point rdp = util.inner2Graphics(coords[3].getX_keido(),
                coords[3].getY_ido(), canvas);
        int wx2 = (int) rdp.getX();
        int wy2 = (int) rdp.getY();

        double[] wlens = new double[4];
        wlens[0] = Math.sqrt( Math.pow(Math.abs( wpx - wx1),2) + Math.pow(Math.abs( wpy - wy1),2));//左上
        wlens[1] = Math.sqrt( Math.pow(Math.abs( wpx - wx2),2) + Math.pow(Math.abs( wpy - wy1),2));//右上
        wlens[2] = Math.sqrt( Math.pow(Math.abs( wpx - wx2),2) + Math.pow(Math.abs( wpy - wy2),2));//右下
        wlens[3] = Math.sqrt( Math.pow(Math.abs( wpx - wx1),2) + Math.pow(Math.abs( wpy - wy2),2));//左下

        //4つの距離から,一番小さい距離をつかむ
        this.connectIndex = -1;

        double wminLen = 0.0d;
        // The strict comparison keeps the earlier index on ties; for example, equal distances to
        // the upper-left and upper-right corners give connectIndex 0.
        for ( int i = 0; i < 4; i++) {
            if ( i == 0) {
                wminLen = wlens[0];
                this.connectIndex = 0;
            }
            else {
                if ( wminLen > wlens[i]) {
                    wminLen = wlens[i];
                    this.connectIndex = i;
                }
            }
        }

        double orgX = 0.0d;
        double orgY = 0.0d;

        // 先端に一番近い角を拡大の基点とする
        switch ( this.connectIndex) {
            case 0:
                orgX = coords[1].getX_keido();
                orgY = coords[1].getY_ido();
                break;
            case 1:
                orgX = coords[2].getX_keido();
                orgY = coords[2].getY_ido();
                break;
            case 2:
                orgX = coords[3].getX_keido();
                orgY = coords[3].getY_ido();
                break;
            case 3:
                orgX = coords[4].getX_keido();
                orgY = coords[4].getY_ido();
                break;
        }
        
        // newCoords[0] holds the anchor corner, not the tip, and is never read below; only entries
        // 1 to 4 are converted to screen points.
        EgnCoordinate[] newCoords = new EgnCoordinate[ coords.length];
        newCoords[0] = new EgnCoordinate();
        newCoords[0].setX_keido( orgX);
        newCoords[0].setY_ido( orgY);
        
        // Same scaling formula as dataEntry02, but the results go into new EgnCoordinate objects,
        // so the segment's own coordinates are left unchanged during preview.
        for ( int j = 0; j < 4; j++) {
            double xx = coords[j + 1].getX_keido();
            double yy = coords[j + 1].getY_ido();

            //----------------------------------------------------------
            // パターンにあわせた正負の設定ができるようにすること。
            //----------------------------------------------------------

            xx = xx - orgX;
            yy = yy - orgY;

            xx = xx * expand;
            yy = yy * expand;

            xx = xx + orgX;
            yy = yy + orgY;

            //---------------------------------------
            // 座標設定  1..4
            //---------------------------------------
            newCoords[j+1] = new EgnCoordinate();// 新しく作り直す
            newCoords[j+1].setX_keido( xx);
            newCoords[j+1].setY_ido( yy);
        }


        


        // -9999 marks the box as not yet set; the first corner fills all four bounds and later
        // corners only widen them.
        int minX = -9999;
        int minY = -9999;
        int maxX = -9999;
        int maxY = -9999;
        
         for ( int i = 0; i < 4; i++) {
            // 画面座標座標へ変換する
            Point point = util.inner2Graphics(newCoords[i + 1].getX_keido(),
                newCoords[i + 1].getY_ido(), canvas);

            intX[i] = (int) point.getX();
            intY[i] = (int) point.getY();

             if ( minX == -9999) {
                 minX = intX[i];
                 minY = intY[i];
                 maxX = intX[i];
                 maxY = intY[i];
             }
             else {
                 if ( intX[i] < minX) {
                     minX = intX[i];
                 }
                 if ( intY[i] < minY) {
                     minY = intY[i];
                 }
                 if ( intX[i] > maxX) {
                     maxX = intX[i];
                 }
                 if ( intY[i] > maxY) {
                     maxY = intY[i];
                 }
             }
        }

        // TantenKeijo is parsed as an integer, so a missing or non-numeric value throws
        // NumberFormatException before anything is drawn.
        String textData = (String) prim.getParameter( "FukidashiTextData");
        String tantenKeijoStr = (String) prim.getParameter( "TantenKeijo");
        int tantenKeijo = Integer.parseInt( tantenKeijoStr);

        String inString = textData;

        // With null or blank text the method returns here, so no frame, tip or text is drawn;
        // connectIndex has already been updated, so a commit still works.
        if ( inString == null) {
            return;
        }
        
        String w = inString;
        w = w.trim();
        if ( "".equals( w)) {
            return;
        }

        // The raw text is split on newlines and each line is trimmed; the blank test above used
        // the whole trimmed string.
        String[] lines = inString.split("\n");
        for ( int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].trim();
        }

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex);

        int lcnt = 0;
        java.awt.Shape[] shape3 = null;
        
        if ( lines != null) {
            lcnt = lines.length;
            // The scaled box height is shared evenly between the lines using integer division: a
            // box 90 pixels high with 3 lines gives 30-pixel rows starting at minY, minY + 30 and
            // minY + 60.
            int sizeY = (maxY - minY) / lcnt;
            
            shape3 = new java.awt.Shape[lcnt];
            for ( int i = 0; i < lcnt; i++) {
                String work = lines[i];
                work = work.trim();
                
                // A blank line keeps its row slot but gets no shape, so the following lines stay
                // at their positions.
                if ( "".equals( work)) {
                    shape3[i] = null;
                    continue;
                }
                shape3[i] = util.createDrawShapeString( layerInfo,
                                                        sizeY,
                                                        0,
                                                        minX,
                                                        minY + sizeY*i,
                    work, 0.0d);
            }
        }
        else {
            lcnt = 1;
            shape3 = new java.awt.Shape[1];
            
            shape3[0] = util.createDrawShapeString( layerInfo,
                                                    maxY-minY,
                                                    maxX-minX,
                                                    minX,
                                                    minY,
                w, 0.0d);
        }

        Graphics2D g2d = g;

        // 線種と線幅を設定する。
        util.setLineWidthKind( g2d, 1, 1);

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        // The preview is drawn in red with antialiasing, and every later step resets the colour
        // and line width before drawing.
        g2d.setColor( Color.RED);

        //吹き出しの先端
        Point point1 = util.inner2Graphics( coords[0].getX_keido(), coords[0].getY_ido(), canvas);

        //fukidashiに色が付いている場合,外接する四角形を作る,吹き出しの先から四角との距離を計算して一番近い角に線を引く。



        //---------------
        // 吹き出しの色
        //---------------
        Color fukidashiColor = (Color) prim.getParameter( "FukidashiColor");


        // These are reset inside the colour branch. Without a colour they stay at the centre of
        // the preview box, and the triangle tip points there.
        int rx = (minX + maxX) / 2;
        int ry = (minY + maxY) / 2;
        
        // With a balloon colour set, the union of all text-line bounds becomes a frame, and a
        // thicker leader line joins the tip to the frame corner nearest it.
        if ( fukidashiColor != null) {

            int x1 = -9999;
            int y1 = -9999;
            int x2 = -9999;
            int y2 = -9999;

            for ( int i = 0; i < lcnt; i++) {
                if ( shape3[i] == null) {
                    continue;
                }

                java.awt.geom.Rectangle2D sbox = shape3[i].getBounds();
                if ( x1 == -9999) {
                    x1 = (int)sbox.getMinX();
                    y1 = (int)sbox.getMinY();
                    x2 = (int)sbox.getMaxX();
                    y2 = (int)sbox.getMaxY();
                }
                else {
                    if ( x1>(int)sbox.getMinX()) {
                        x1 = (int)sbox.getMinX();
                    }
                    if ( y1>(int)sbox.getMinY()) {
                        y1 = (int)sbox.getMinY();
                    }
                    if ( x2<(int)sbox.getMaxX()) {
                        x2 = (int)sbox.getMaxX();
                    }
                    if ( y2<(int)sbox.getMaxY()) {
                        y2 = (int)sbox.getMaxY();
                    }
                }
            }

            // The frame is drawn with line width 1; the width is then raised to 2 for the leader
            // line.
            Polygon p1 = new Polygon();
            p1.addPoint(x1, y1);
            p1.addPoint(x2, y1);

            p1.addPoint(x2, y2);
            p1.addPoint(x1, y2);
            util.setLineWidthKind( g2d, 1, 1);

            g2d.setColor( Color.RED);
            g2d.draw( p1);
            util.setLineWidthKind( g2d, 2, 1);

            g2d.setColor( Color.RED);


            double[] lens = new double[4];
            int px = (int) point1.getX();
            int py = (int) point1.getY();


            lens[0] = Math.sqrt( Math.pow(Math.abs( px - x1),2) + Math.pow(Math.abs( py - y1),2));//左上
            lens[1] = Math.sqrt( Math.pow(Math.abs( px - x2),2) + Math.pow(Math.abs( py - y1),2));//右上
            lens[2] = Math.sqrt( Math.pow(Math.abs( px - x2),2) + Math.pow(Math.abs( py - y2),2));//右下
            lens[3] = Math.sqrt( Math.pow(Math.abs( px - x1),2) + Math.pow(Math.abs( py - y2),2));//左下

            int idx = -1;
            double minLen = 0.0d;
            // As for connectIndex, ties keep the earlier corner in the order upper-left,
            // upper-right, lower-right, lower-left.
            for ( int i = 0; i < 4; i++) {
                if ( i == 0) {
                    minLen = lens[0];
                    idx = 0;
                }
                else {
                    if ( minLen > lens[i]) {
                        minLen = lens[i];
                        idx = i;
                    }
                }
            }

            switch(idx){
                case 0://左上
                  rx = x1; ry = y1;
                  break;
                case 1://右上
                  rx = x2; ry = y1;
                  break;
                case 2://右下
                  rx = x2; ry = y2;
                  break;
                case 3://左下
                  rx = x1; ry = y2;
              }

              g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                                            RenderingHints.VALUE_ANTIALIAS_ON);
              // The chosen corner also stays in rx and ry, so a triangle tip drawn below points at
              // that frame corner.
              g2d.drawLine( px, py, rx, ry);
        }



        
        ////////////////////////////////////
        //fukidashiの先端の描画
        util.setLineWidthKind( g2d, 1, 1);

        //(ex)交直線とつながる先端の描画
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                              RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor( Color.RED);

         // Tip marker centred on the tip: 1 is a 10-pixel filled circle, 2 a 10-pixel filled
         // square, 3 a triangle aimed at rx, ry, and any other value a circle.
         switch ( tantenKeijo) {
             case 1://円
                 g2d.fillArc((int) point1.getX() - 5, (int) point1.getY() - 5, 10, 10, 0, 360);

                 break;
             case 2://四角形
                 g2d.fillRect((int) point1.getX() - 5, (int) point1.getY() - 5, 10, 10);
                 break;
             case 3://三角形
                 util.drawPointTriangle4Fukidashi( g2d, rx, ry ,
                                   (int) point1.getX(), (int) point1.getY());
                 break;
             default: //円
                 g2d.fillArc((int) point1.getX() - 5, (int) point1.getY() - 5, 10, 10, 0, 360);
         }

        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor( Color.RED);

        util.setLineWidthKind( g2d, 1, 1);

        // 文字列の描画
        for ( int i = 0; i < lcnt; i++) {
            // The text is filled last so it appears above the frame, leader and tip marker;
            // blank-line slots are skipped.
            if ( shape3[i] == null) {
                continue;
            }

                g2d.fill( shape3[i]);
        }
    }
}
