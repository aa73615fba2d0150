/*
 * Draws point primitives of a map layer onto a Swing panel with Graphics2D. drawPoint and
 * drawPointHaikei first look up the ordinary or the background layer by index. They then convert
 * each vertex from internal coordinates to screen pixels with EgnUtility.inner2Graphics and skip
 * vertices far outside the panel. For each remaining vertex they pick a circle, square or hexagon
 * from the layer's parameter objects, or fall back to an icon or a small circle. Icons go through
 * drawIconImage, which rewrites the file path and caches images per layer in EgnStaticDataBuffer.
 * The GPX methods draw track points, connecting lines and start/end markers.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * 点を描画するクラスです。
 *  
 */
public class EgnDrawPoint extends EgnAbstractDrawZukei {

    /**
     * Stroke that drawPoint and drawPointHaikei install before drawing. It starts null and is
     * assigned only by setWidthStroke and by drawGPXPointStartEnd, so one of those runs decides
     * what stroke the layer methods use.
     */
    private BasicStroke widthStroke = null;

    /**
     * ストローク作成(ポイントイメージには線を付けないが、デフォルトとして線幅を1として作成)
     * @param w
     */
    public void setWidthStroke(int w){
    	float lineWidth = 1.0f;
    	// The width is fixed at 1.0 whatever value of w is passed in.
    	widthStroke = new BasicStroke(lineWidth);
    }

    /**
     * 描画メソッド
     * @param panel
     * @param g
     * @param layerIndex
     * @param prim
     * @param layerDrawInfo
     */
    public void drawPoint(JPanel panel, Graphics g, int layerIndex,
            EgnAllPrimitive prim, EgnLayerDrawInfo layerDrawInfo) {

        //レイヤ情報を取得
        EgnLayer layerInfo = null;
        // Ordinary layers come from the static buffer by index. When none is found, the index is
        // logged and the method returns without drawing anything.
        layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layerInfo == null) {
            System.out.println("EgnDrawPoint: drawPoint() layerInfo is null");
            System.out.println("EgnDrawPoint: drawPoint() layerIndex="
                    + layerIndex);
            return;
        }

        //属性値から動体図パラメータを取得
        EgnDankaiParameter dp = (EgnDankaiParameter) layerInfo
                .getShudaizuParameter("DankaiParameter");

        //属性値から項目地パラメータを取得
        EgnKomokuchiParameter kp = (EgnKomokuchiParameter) layerInfo
                .getShudaizuParameter("KomokuchiParameter");

        //属性値から条件値パラメータを取得
        EgnJokenchiParameter jp = (EgnJokenchiParameter) layerInfo
                .getShudaizuParameter("JokenchiParameter");

        //線(アウトライン)の色を取得
        int lineR = layerDrawInfo.getLineRedRate();
        int lineG = layerDrawInfo.getLineGreenRate();
        int lineB = layerDrawInfo.getLineBlueRate();
        int lineT = layerDrawInfo.getLineTrans();
        // The java.awt.Color constructor throws IllegalArgumentException if any component from the
        // layer draw info lies outside 0–255.
        Color lineColor = new Color(lineR, lineG, lineB, lineT);

        //塗りつぶし色を取得
        int FixR = layerDrawInfo.getFixRedRate();
        int FixG = layerDrawInfo.getFixGreenRate();
        int FixB = layerDrawInfo.getFixBlueRate();
        int FixT = layerDrawInfo.getFixTrans();
        Color FixColor = new Color(FixR, FixG, FixB, FixT);

        //座標配列を取得
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        // Both arrays have one slot per vertex and are filled in the loop as each vertex is
        // converted to screen pixels.
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        //GraphicsをGraphics2Dにダウンキャスト
        Graphics2D g2d = (Graphics2D) g;
        //アンチエイリアス設定
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        //ストローク設定
        g2d.setStroke(widthStroke);
        //描画色設定
        g2d.setColor(lineColor);

        //ダウンキャストして描画パネル座標変換クラスを取得
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;

        EgnUtility util = new EgnUtility();

        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        //線種
        int lineKind = layerDrawInfo.getLineKind();
        //線幅
        int lineWidth = layerDrawInfo.getLineWidth();
        
        // Each vertex of the primitive is handled on its own. A multi-vertex primitive therefore
        // yields one marker per vertex, not a connected shape.
        for (int i = 0; i < coords.length; i++) {
            //　頂点座標の取得(画面座標に変換)　システム→画面
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i]
                    .getY_ido(), p);
            //座標を配列に直す
            intX[i] = (int) point.getX();
            // A vertex is drawn only within a 500-pixel margin around the panel. For example, on
            // an 800-pixel-wide panel, x from -500 through 1299 passes and 1300 is skipped, so
            // markers partly off screen still appear.
            intY[i] = (int) point.getY();

            //描画すべきか判定(画面サイズ範囲外の場合は描画しない)
            if (intX[i] < -500 || intY[i] < -500
                    || intX[i] >= p.getWidth() + 500
                    || intY[i] >= p.getHeight() + 500) {
                //描画すべきでない
            } else {
                // Each of the three flags is true only when its parameter object exists and its
                // display flag is on. The parameters are fixed for the whole call, so every vertex
                // gets the same result.
                boolean dankaiBln = false;
                if (dp == null) {
                    //動隊図パラメータが存在しない場合
                    //NOP
                } else {
                    //動隊図パラメータが存在する場合
                    if (dp.getDispFlag()) {
                        dankaiBln = true;
                    }
                }

                boolean komokuchiBln = false;
                if (kp == null) {
                    //項目地パラメータが存在しない場合
                    //NOP
                } else {
                    //項目地パラメータが存在する場合
                    if (kp.getDispFlag()) {
                        komokuchiBln = true;
                    }
                }

                boolean jokenchiBln = false;
                if (jp == null) {
                    //条件値パラメータが存在しない場合
                    //NOP
                } else {
                    //条件値パラメータが存在する場合
                    if (jp.getDispFlag()) {
                        jokenchiBln = true;
                    }
                }

                // The shapes are chosen in a fixed order: the circle for the Dankai parameter wins
                // over the square, the square over the hexagon, and the hexagon over the plain
                // icon or circle.
                if (dankaiBln) {
                    //動隊図パラメータレイヤの場合

                    int pointSize = dp.getPointSize();

                    util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
                    //塗りつぶし色を指定
                    g2d.setColor(FixColor);
                    // The circle is centred by subtracting half the size with integer division.
                    // For example, pointSize 7 gives an offset of 3, so a point at (100,100) gets
                    // a 7×7 box from (97,97).
                    g2d.fillArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2,
                            pointSize, pointSize, 0, 360);

                    // The Dankai width and kind are set again before the outline, so that drawArc
                    // uses them.
                    util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
                    //フレーム色を指定
                    g2d.setColor(lineColor);
                    g2d.drawArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2,
                            pointSize, pointSize, 0, 360);
                    continue;
                } else if (komokuchiBln) {
                    //項目地パラメータレイヤの場合(項目地座標形は四角とする)

                    //項目地ポイントサイズ取得(正方形の一辺のサイズ)
                    int pointSize = kp.getPointSize();
                    //塗りつぶし設定
                    g2d.setColor(FixColor);
                    // The square is filled first and the outline drawn on top. The stroke is set
                    // only after the fill, so the layer-wide lineWidth and lineKind affect only
                    // drawRect.
                    g2d.fillRect(intX[i] - pointSize / 2, intY[i] - pointSize / 2,
                            pointSize, pointSize);
                    //線色設定
                    g2d.setColor(lineColor);
                    //線設定(線幅、線種は共通図形のものを利用)
                    util.setLineWidthKind(g2d, lineWidth, lineKind);
                    //アウトライン描画
                    g2d.drawRect(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize);
                    continue;
                }
                else if(jokenchiBln){
                    //条件値パラメータの場合(六角形とする)
                    int size = jp.getZukeiSize();  //外接円の半径
                    // Only the first six returned points are read below, as the hexagon's corners
                    // around the vertex, with size as the circumscribed radius.
                    Point[] points = utilutil.createHexagons(intX[i], intY[i], size);

                    //ポイント座標をポリラインのポイントの座標に変換
                    int[] xp = new int[7];
                    for(int j = 0; j < 6; j++){
                        xp[j] = points[j].x;
                    }
                    // The first corner is repeated as a seventh point because drawPolyline does
                    // not close the shape by itself.
                    xp[6] = points[0].x; //あそびの点

                    int[] yp = new int[7];
                    for(int j = 0; j < 6; j++){
                        yp[j] = points[j].y;
                    }
                    yp[6] = points[0].y; //あそびの点

                    //アンチエイリアス設定
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

                    //六角形描画
                    util.setLineWidthKind(g, lineWidth, lineKind);
                    //塗りつぶし設定と塗りつぶし
                    g2d.setColor(FixColor);
                    // fillPolygon closes the outline automatically, so the repeated seventh point
                    // adds nothing to the fill. drawPolyline needs it to draw the last edge.
                    g2d.fillPolygon(xp, yp, xp.length);
                    //線設定と外枠の線描画
                    g2d.setColor(lineColor);
                    g2d.drawPolyline(xp, yp, xp.length);
                    continue;
                }
                else {   //通常の共通地図の場合
                    // Without "PointIconInfo" in the layer draw info, a small fill-and-outline
                    // circle is drawn instead of an icon.
                    EgnParaIconInfo iconInfo = (EgnParaIconInfo) layerDrawInfo.getParameter("PointIconInfo");
                    if(iconInfo == null ){
                        //塗りつぶし色を指定
                        g2d.setColor(FixColor);
                        // The 9-pixel circle's box starts 3 pixels left of and above the point.
                        // For example, a vertex at (100,100) gets a box from (97,97) to (106,106).
                        g2d.fillArc(intX[i] - 3, intY[i] - 3, 9, 9, 0, 360);
                        //フレーム色を指定
                        g2d.setColor(lineColor);
                        g2d.drawArc(intX[i] - 3, intY[i] - 3, 9, 9, 0, 360);
                    }else{
                        //アイコン優先度取得
                        int yusen = iconInfo.getIconYusen();
                        //アイコン優先度に従って描画
                        switch(yusen){
                            // Only the two priority constants have cases. Any other priority value
                            // matches nothing, and no marker is drawn for that vertex.
                            case EgnParaIconInfo.ICON_YUSEN_LAYER: //「アイコン表示」の場合,アイコン種別,ファイルパスに従って表示する
                                drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX[i],intY[i]);
                                break;
                            // With per-item priority, the primitive's own "PointIconInfoOne"
                            // decides the icon. Its own priority picks either the layer's path or
                            // its own path.
                            case EgnParaIconInfo.ICON_YUSEN_KOBETU: //「値表示」の場合,渡されたEgnAllPrimitive属性prim中のアイコン情報クラスに従って表示
                                    //渡されたprimからアイコン情報を取得
                                EgnParaIconInfo iconInfoOne = (EgnParaIconInfo) prim.getParameter("PointIconInfoOne");
                                // Any other priority on the per-item info also matches no case,
                                // and nothing is drawn.
                                if(iconInfoOne != null){
                                    switch(iconInfoOne.getIconYusen()){    //レイヤ個別のアイコン情報の優先度を見て描画種別を決定
                                        case EgnParaIconInfo.ICON_YUSEN_LAYER:    //アイコン表示
                                            System.out.println("EgnDrawPoint: drawPoint() A. iconInfo.getIconImageFilePath()="+iconInfo.getIconImageFilePath());
                                            drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX[i],intY[i]);
                                            break;
                                        case EgnParaIconInfo.ICON_YUSEN_KOBETU: //値表示
                                            System.out.println("EgnDrawPoint: drawPoint() B. iconInfoOne.getIconImageFilePath()="+iconInfoOne.getIconImageFilePath());
                                            drawIconImage(g,panel,layerIndex,iconInfoOne.getIconImageFilePath(),intX[i],intY[i]);
                                            break;
                                    }
                                }else{
                                    //アイコン優先度指定レイヤ個別情報がnullの場合
                                    System.out.println("EgnDrawPoint: drawPoint() C. iconInfo.getIconImageFilePath()="+iconInfo.getIconImageFilePath());
                                    // When the primitive carries no per-item icon info, the
                                    // layer's icon path is used.
                                    drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX[i],intY[i]);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 背景地図用描画メソッド(ポイント)
     * @param panel
     * @param g
     * @param layerIndex
     * @param prim
     * @param layerDrawInfo
     */
    public void drawPointHaikei(JPanel panel, Graphics g, int layerIndex,
            EgnAllPrimitive prim, EgnLayerDrawInfo layerDrawInfo) {

        //レイヤ情報を取得
        EgnLayer layerInfo = null;
        // Background layers are looked up in a separate table from the ordinary layers used by
        // drawPoint. A missing layer is logged and nothing is drawn.
        layerInfo = EgnStaticDataBuffer.getHaikeizuLayer(layerIndex);
        if (layerInfo == null) {
            System.out.println("EgnDrawPoint: drawPointHaikei() layerInfo is null");
            System.out.println("EgnDrawPoint: drawPointHaikei() layerIndex="
                    + layerIndex);
            return;
        }

        //属性値から動体図パラメータを取得
        EgnDankaiParameter dp = (EgnDankaiParameter) layerInfo
                .getShudaizuParameter("DankaiParameter");

        //線(アウトライン)の色を取得
        int lineR = layerDrawInfo.getLineRedRate();
        int lineG = layerDrawInfo.getLineGreenRate();
        int lineB = layerDrawInfo.getLineBlueRate();
        int lineT = layerDrawInfo.getLineTrans();
        Color lineColor = new Color(lineR, lineG, lineB, lineT);

        //塗りつぶし色を取得
        int FixR = layerDrawInfo.getFixRedRate();
        int FixG = layerDrawInfo.getFixGreenRate();
        int FixB = layerDrawInfo.getFixBlueRate();
        int FixT = layerDrawInfo.getFixTrans();
        Color FixColor = new Color(FixR, FixG, FixB, FixT);

        //座標配列を取得
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        //GraphicsをGraphics2Dにダウンキャスト
        Graphics2D g2d = (Graphics2D) g;
        //アンチエイリアス設定
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        //ストローク設定
        g2d.setStroke(widthStroke);
        //描画色設定
        g2d.setColor(lineColor);

        //ダウンキャストして描画パネル座標変換クラスを取得
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;

        EgnUtility util = new EgnUtility();

        for (int i = 0; i < coords.length; i++) {
            //　頂点座標の取得(画面座標に変換)　システム→画面
            Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i]
                    .getY_ido(), p);
            //座標を配列に直す
            intX[i] = (int) point.getX();
            // The margin here is only 10 pixels. On an 800-pixel-wide panel, x from -10 through
            // 809 is drawn.
            intY[i] = (int) point.getY();

            //描画すべきか判定(画面サイズ範囲外の場合は描画しない)
            if (intX[i] < -10 || intY[i] < -10
                    || intX[i] >= p.getWidth() + 10
                    || intY[i] >= p.getHeight() + 10) {
                //描画すべきでない
            } else {
                boolean dankaiBln = false;
                if (dp == null) {
                    //動隊図パラメータが存在しない場合
                    //NOP
                } else {
                    //動隊図パラメータが存在する場合
                    if (dp.getDispFlag()) {
                        dankaiBln = true;
                    }
                }

                // Only the Dankai parameter is read here. Background points otherwise always use
                // the icon or the default circle.
                if (dankaiBln) {
                    //動隊図パラメータレイヤの場合

                    int pointSize = dp.getPointSize();

                    util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
                    //塗りつぶし色を指定
                    g2d.setColor(FixColor);
                    g2d.fillArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize,
                            0, 360);

                    util.setLineWidthKind(g2d, dp.getLineWidth(), dp.getLineKind());
                    //フレーム色を指定
                    g2d.setColor(lineColor);
                    g2d.drawArc(intX[i] - pointSize / 2, intY[i] - pointSize / 2, pointSize, pointSize,
                            0, 360);
                    continue;
                } else {   //通常の背景地図の場合
                    // The icon selection repeats drawPoint's logic without the console output.
                    EgnParaIconInfo iconInfo = (EgnParaIconInfo) layerDrawInfo.getParameter("PointIconInfo");
                    if(iconInfo == null ){
                        //塗りつぶし色を指定
                        g2d.setColor(FixColor);
                        g2d.fillArc(intX[i] - 3, intY[i] - 3, 9, 9, 0, 360);
                        //フレーム色を指定
                        g2d.setColor(lineColor);
                        g2d.drawArc(intX[i] - 3, intY[i] - 3, 9, 9, 0, 360);
                    }else{
                        //アイコン優先度取得
                        int yusen = iconInfo.getIconYusen();
                        //アイコン優先度に従って描画
                        switch(yusen){
                            case EgnParaIconInfo.ICON_YUSEN_LAYER: //「アイコン表示」の場合,アイコン種別,ファイルパスに従って表示する
                                drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX[i],intY[i]);
                                break;
                            case EgnParaIconInfo.ICON_YUSEN_KOBETU: //「値表示」の場合,渡されたEgnAllPrimitive属性prim中のアイコン情報クラスに従って表示
                                    //渡されたprimからアイコン情報を取得
                                EgnParaIconInfo iconInfoOne = (EgnParaIconInfo) prim.getParameter("PointIconInfoOne");
                                if(iconInfoOne != null){
                                    switch(iconInfoOne.getIconYusen()){    //レイヤ個別のアイコン情報の優先度を見て描画種別を決定
                                        case EgnParaIconInfo.ICON_YUSEN_LAYER:    //アイコン表示
                                            drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX[i],intY[i]);
                                            break;
                                        case EgnParaIconInfo.ICON_YUSEN_KOBETU: //値表示
                                            drawIconImage(g,panel,layerIndex,iconInfoOne.getIconImageFilePath(),intX[i],intY[i]);
                                            break;
                                    }
                                }else{
                                    //アイコン優先度指定レイヤ個別情報がnullの場合
                                    drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX[i],intY[i]);
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * アイコンファイルを描画するメソッド
     * @param gp
     * @param p
     * @param layerIndex
     * @param imageFilePath
     * @param px
     * @param py
     */
    private void drawIconImage(Graphics gp, JPanel p, int layerIndex, String imageFilePath, int px, int py){

        // A null path draws nothing at all, not even the placeholder.
        if( imageFilePath == null) return;
        //user/pointIcon は EGG_ENV 配下、src/Esystem/pointIcon はカレント配下のパスにする
        int idx = imageFilePath.indexOf("user/pointIcon");
        // Everything from "user/pointIcon" onward is kept and prefixed with the environment root.
        // For example, "C:/a/user/pointIcon/x.png" becomes EGG_ENV() + "/user/pointIcon/x.png".
        if( idx >= 0 ){
            imageFilePath = EgnStaticDefine.EGG_ENV() + "/" + imageFilePath.substring(idx);
        }
        // This check runs on the path as possibly rewritten above. Everything from
        // "src/Esystem/pointIcon" onward becomes relative to the working directory.
        idx = imageFilePath.indexOf("src/Esystem/pointIcon");
        if( idx >= 0 ){
            imageFilePath = "./" + imageFilePath.substring(idx);
        }

        System.out.println("EgnDrawPoint: drawIconImage() 最終パス="+imageFilePath);
        //Graphics →Graphics2Dにダウンキャスト
        Graphics2D g2d = (Graphics2D)gp;

        // Any exception during loading, caching or drawing is caught and logged with the final
        // path, and the icon is skipped.
        try{
                        //レイヤごとのキャッシュから画像を取得
                        BufferedImage buffImage = EgnStaticDataBuffer.getPointImage(layerIndex,imageFilePath);
                        //なければ作成
                        if( buffImage == null ){
                            //ファイルから画像取得
                            EgnUtilityImage utilImage = new EgnUtilityImage();
                            // The image is looked up by the final, rewritten path, which is also
                            // the cache key.
                            buffImage = utilImage.getPointIconFromFolderOrJarBI(imageFilePath);
                            //取得できなければ仮のアイコンを表示する
                            if( buffImage == null ) {
                                // If the file cannot be loaded, a system placeholder image is
                                // used. If that also fails, the method returns without drawing or
                                // caching.
                                buffImage = utilImage.getSystemBufferedImage("仮アイコン.png");
                                if( buffImage == null ) {
                                    System.out.println("EgnDrawPoint: drawIconImage() utilImage.getFileImage() BBB is null");
                                    return;
                                }
                            }
                            // The cache stores whichever image was obtained, the placeholder
                            // included. Later calls with the same layer and path skip loading
                            // entirely.
                            EgnStaticDataBuffer.setPointImage(layerIndex,imageFilePath,buffImage);
                        }
                        Image pointIcon = buffImage;
                    if(pointIcon != null ){
                        //表示座標、幅、高さを取得
                        //そのまま表示するとラスタポイント位置(中心)にセットされてしまう。左上座標になるように変換
                        //ただし特別に国旗、旗の場合は旗部分の左下位置をポイント位置にするようにする
                        int x = 0;
                        int y = 0;
                        // The flag names are matched with indexOf > 0, so they must appear after
                        // the first character of the path. Both flag branches put the image's
                        // bottom-left corner on the point. For example, a 32-pixel-high flag at
                        // (100,100) is drawn from (100,68).
                        if(imageFilePath.indexOf("国旗") > 0){   //国旗
                            x = px + 0;
                            y = py - pointIcon.getHeight(p);
                        }else if(imageFilePath.indexOf("旗") > 0){  //旗
                            x = px + 0;
                            y = py - pointIcon.getHeight(p);
                        }else{  //それ以外
                            // Other icons are centred on the point. For example, a 32×32 icon at
                            // (100,100) is drawn from (84,84).
                            x = px - pointIcon.getWidth(p) / 2;
                            y = py - pointIcon.getHeight(p) / 2;
                        }
                        //指定したサイズで画像を表示
                        g2d.drawImage(pointIcon,x,y,pointIcon.getWidth(p),pointIcon.getHeight(p),p);
                    }else{
                        //BufferedImageが利用できない場合はイメージは表示しない
                        //フレーム色、塗りつぶし色を指定
                        Color lineColor = new Color(0, 0, 0, 200 );
                        Color FixColor = new Color(50, 50, 50, 200);
                        //線色設定
                        g2d.setColor(lineColor);
                        g2d.drawArc(px, py, 9, 9, 0, 360);
                        //塗りつぶし色設定
                        g2d.setColor(FixColor);
                        //塗りつぶし
                        g2d.fillArc(px, py, 9, 9, 0, 360);
                    }

                    buffImage = null;
                    pointIcon = null;
        }catch(Exception e){
            System.out.println("EgnDrawPoint: drawIconImage() imageFilePath="+imageFilePath);
            System.out.println("EgnDrawPoint: drawIconImage() e="+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * GPXファイルのポイントと線を描画
     * @param panel
     * @param g
     * @param layerIndex
     * @param prim
     * @param beforePrim
     * @param drawInfo
     * @param sw 画像描画の場合true、ポイント色描画のときfalse(いくつかの処理をさせないため)
     */
    public void drawGPXPointAndLine(JPanel panel, Graphics g, int layerIndex,
            EgnAllPrimitive prim, EgnAllPrimitive beforePrim, EgnLayerDrawInfo drawInfo,
            boolean sw) {

        //線(アウトライン)の色を取得
        Color lineColor = drawInfo.getLineColor();

        //ダウンキャストして描画パネル座標変換クラスを取得
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;

        //移動前座標の取得
        EgnInterfaceCoordinate[] coordsBefore = beforePrim.getVerCoordinates();
        // Both the previous and the current primitive must have exactly one vertex. Otherwise the
        // method returns before drawing anything.
        if( coordsBefore == null )
            return;
        if( coordsBefore.length != 1)
            return;
        int intBeforeX = 0;
        int intBeforeY = 0;
        EgnUtility util = new EgnUtility();
        //　頂点座標の取得(画面座標に変換)　システム→画面
        Point point = util.inner2Graphics(coordsBefore[0]
                .getX_keido(), coordsBefore[0].getY_ido(), p);
        // The previous point is converted to screen pixels first; it is the start of the
        // connecting line and the direction source for the triangles.
        intBeforeX= (int) point.getX();
        intBeforeY = (int) point.getY();

        //座標配列を取得
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        if( coords == null )
            return;
        if( coords.length != 1)
            return;
        //座標を配列に直す
        int intX = 0;
        int intY = 0;

        //GraphicsをGraphics2Dにダウンキャスト
        Graphics2D g2d = (Graphics2D) g;

        //アンチエイリアス設定
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        //描画色設定
        g2d.setColor(lineColor);

        //　頂点座標の取得(画面座標に変換)　システム→画面
        point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), p);
        intX = (int) point.getX();
        intY = (int) point.getY();

        // The 2-pixel stroke stays in effect for the line and the markers unless the blue-mark
        // branch replaces it.
        BasicStroke ws = new BasicStroke(2.0f);
        g2d.setStroke(ws);

        //ライン描画確認
        String kessen = (String) drawInfo.getParameter("GPX_KESSEN");
        //ライン描画
        if( "true".equals(kessen) ){
            // The connecting line and a triangle from EgnUtility are drawn only when "GPX_KESSEN"
            // is exactly "true". A missing parameter counts as false, because the comparison is
            // made on the literal.
            util.drawTriangle(g, intBeforeX, intBeforeY, intX, intY);
            g2d.setColor(new Color(0, 0, 150, 130));
            g2d.drawLine(intBeforeX, intBeforeY, intX, intY);
        }

        //移動後ポイント描画
        if( !sw ){
            // When sw is false, only the connecting line can have been drawn, and the point marker
            // is skipped.
            return;
        }

        //青マークかアイコン描画
        String blueMarkStr = (String) drawInfo.getParameter("GPX_BLUE_MARK");
        // When "GPX_BLUE_MARK" is "true", a blue marker replaces the icon. Its shape depends on
        // whether the connecting line was drawn.
        if( "true".equals(blueMarkStr) ){
            //点表示のときの青ポイント
            if( "true".equals(kessen) ){
                g2d.setColor(new Color(0, 0, 150, 130));
                ws = new BasicStroke(1.0f);
                g2d.setStroke(ws);
                // The 8-pixel fill is centred with an offset of 4, and the 6-pixel outline with an
                // offset of 3, so both sit on (intX, intY).
                g2d.fillArc(intX - 4, intY - 4, 8, 8, 0, 360);
                g2d.setColor(new Color(0, 0, 150, 130));
                g2d.drawArc(intX - 3, intY - 3, 6, 6, 0, 360);
            }else{
                // Without the connecting line, the marker is a triangle built from the previous
                // and current points, which shows the direction of movement.
                util.drawPointTriangle(g, intBeforeX, intBeforeY, intX, intY);
            }
        }else{
            //アイコン描画 ...アイコンが設定されていれば
            EgnParaIconInfo iconInfo = (EgnParaIconInfo) drawInfo.getParameter("PointIconInfo");
            // Without icon info, a translucent green 8-pixel circle centred on the point is drawn.
            if(iconInfo == null ){
                //塗りつぶし色を指定
                g2d.setColor(new Color(0, 150, 0, 130));
                g2d.fillArc(intX - 4, intY - 4, 8, 8, 0, 360);
                //フレーム色を指定
                g2d.setColor(new Color(0, 150, 0, 130));
                g2d.drawArc(intX - 4, intY - 4, 8, 8, 0, 360);
            }else{
                // The icon is drawn through the shared path-rewriting and caching routine, keyed
                // by layerIndex.
                drawIconImage(g,panel,layerIndex,iconInfo.getIconImageFilePath(),intX,intY);
            }
        }
    }

    /**
     * GPXファイルのポイントを描画(HOME, END)
     * @param panel
     * @param g
     * @param prim
     * @param moji
     * @param drawInfo
     */
    public void drawGPXPointStartEnd(JPanel panel, Graphics g, EgnAllPrimitive prim,
            String moji, EgnLayerDrawInfo drawInfo) {

        //線(アウトライン)の色を取得
        Color lineColor = drawInfo.getLineColor();

        //座標配列を取得
        EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
        // Unlike the other methods, no screen-margin check is made: every vertex gets a marker.
        int[] intX = new int[coords.length];
        int[] intY = new int[coords.length];

        //GraphicsをGraphics2Dにダウンキャスト
        Graphics2D g2d = (Graphics2D) g;
        //アンチエイリアス設定
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        //線幅設定
        widthStroke = new BasicStroke(1.0f);
        // This replaces the shared widthStroke field with a 1-pixel stroke, which later drawPoint
        // and drawPointHaikei calls will install.
        g2d.setStroke(widthStroke);
        //描画色設定
        g2d.setColor(lineColor);

        //ダウンキャストして描画パネル座標変換クラスを取得
        EgnAbstractDrawPanel p = (EgnAbstractDrawPanel) panel;
        EgnUtility util = new EgnUtility();

        for (int i = 0; i < coords.length; i++) {
            //　頂点座標の取得(画面座標に変換)　システム→画面
            Point point = util.inner2Graphics(coords[i]
                    .getX_keido(), coords[i].getY_ido(), p);
            //座標を配列に直す
            intX[i] = (int) point.getX();
            intY[i] = (int) point.getY();
            //塗りつぶし色を指定
            g2d.setColor(new Color(255, 50, 50, 180));
            // A 20-pixel red circle is centred on the point with a 10-pixel offset, then outlined
            // in opaque white.
            g2d.fillArc(intX[i]-10, intY[i]-10, 20, 20, 0, 360);
            //フレーム色を指定
            g2d.setColor(new Color(255, 255, 255, 255));
            g2d.drawArc(intX[i]-10, intY[i]-10, 20, 20, 0, 360);
            //文字を表示
            g2d.setColor(new Color(0, 0, 0, 255));
            // The label is drawn in black, shifted 4 pixels left and 5 pixels down, so that a
            // short text such as one character sits roughly inside the circle.
            g2d.drawString(moji, intX[i]-4, intY[i]+5);
        }
    }

}
