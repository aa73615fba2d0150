/*
 * Deletes the cached map tile files for each tile that covers the visible part of the draw panel,
 * at the zoom level chosen for the panel's current scale. rasterDownLoadFileDelete first sets the
 * shared zoom_level field. It then projects the panel's top-left and bottom-right pixels to
 * Mercator tile coordinates with createPixelZahyo, clamps that range and walks it tile by tile.
 * For each tile, downLoadTileDelete projects the tile corners back to screen positions and skips
 * tiles outside the panel. For the rest, it deletes up to three files whose paths the getPathFile
 * methods build from zoom_level and the tile indices, and the panel is repainted after each tile
 * whose step completed.
 */
package viewer.egn;

import java.awt.Point;

public class EgnRasterDownLoadDelete {
/*================================================
 * フィールド
 *================================================*/
  /** ズームレベル */
   private String zoom_level = "";

 /*========================================================
   * 表示範囲の背景地図タイルファイルを削除
   *========================================================*/
  public void rasterDownLoadFileDelete() {
    /*------------------------------------------------
     * 描画エリアの四隅でループ
     *------------------------------------------------*/
    //ズームレベルを作成
    EgnDrawPanel panel =EgnStaticDrawParameter.getDrawPanel();
    // The panel scale, truncated to int, selects the zoom level; a null result means no tile set
    // matches that scale, so nothing is deleted.
    zoom_level=EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)panel.getShukushaku());
    if(zoom_level==null){
      System.out.println("EgnRasterDownLoadDelete: rasterDownLoadFileDelete() " + "zoom level NOTHING!! " + "getShukushaku=" + (int)panel.getShukushaku());
      return;
    }

    //画面左上位置のタイル座標値(ｘｙタイル座標系)を取得
    double[] pixcelZahyo =createPixelZahyo(0,0);
    // Dividing the world pixel coordinate by 256, the tile size in pixels, and truncating gives
    // the tile index: pixel x 1000.7 falls in tile 3, which spans pixels 768 to 1023.
    int xst=(int)(pixcelZahyo[0]/256);
    int yst=(int)(pixcelZahyo[1]/256);

    //画面右下位置のタイル座標値(ｘｙタイル座標系)を取得
    pixcelZahyo =createPixelZahyo(panel.getWidth()-1,panel.getHeight()-1);
    int xet=(int)(pixcelZahyo[0]/256);
    int yet=(int)(pixcelZahyo[1]/256);

    //画面外にあれば、丸める
    if(xst<0)xst=0;

    //x右下位置のタイル座標値が2^n以上の場合は目一杯のサイズで丸める。
    EgnUtilityUtility utilUtil =new EgnUtilityUtility();
    // Zoom n has 2^n tiles per side, indices 0 to 2^n-1; at zoom 5 an end index of 40 is cut to
    // 31.
    if(xet>=(int)(Math.pow(2,utilUtil.parseInt(zoom_level)))){
      xet=(int)(Math.pow(2,utilUtil.parseInt(zoom_level))-1);
    }

    if(yst<0)yst=0;
    //y右下位置のタイル座標値が2^n以上の場合は目一杯のサイズで丸める。
    if(yet>=(int)(Math.pow(2,utilUtil.parseInt(zoom_level)))){
      yet=(int)(Math.pow(2,utilUtil.parseInt(zoom_level))-1);
    }

    // At zooms 2, 3 and 4 the computed range is discarded and the whole grid is taken: 4, 8 or 16
    // tiles per side, so end indices 3, 7 and 15.
    if("2".equals(zoom_level)){
      xst=0;
      yst=0;
      xet=3;
      yet=3;
    }else if("3".equals(zoom_level)){
      xst=0;
      yst=0;
      xet=7;
      yet=7;
    }else if("4".equals(zoom_level)){
      xst=0;
      yst=0;
      xet=15;
      yet=15;
    }

    // Both bounds are inclusive; each tile is checked and deleted on its own, and a repaint is
    // requested for each tile whose delete step returned true.
    for(int x=xst;x<=xet;x++){
      for(int y=yst;y<=yet;y++){
        //背景地図ファイル削除
        if(downLoadTileDelete(panel,x,y)){
          //再描画
          EgnStaticDrawParameter.getDrawPanel().repaint();
        }
      }
    }
  }

/*================================================
 * 関数
 *================================================*/
  /*========================================================
   * 画面ピクセル座標値(ｘｙ座標系)を作成
   *========================================================*/
  private double[] createPixelZahyo(int gx,int gy) {
    /*------------------------------------------------
     * 指定位置のピクセル座標値(ｘｙ座標系)の格納領域
     *------------------------------------------------*/
    double[] retxy=new double[2];
    /*------------------------------------------------
     * 指定位置の内部座標値(ｘｙ座標系)を作成
     *------------------------------------------------*/
    EgnUtility util =new EgnUtility();
    // The panel pixel goes to internal coordinates and then to latitude/longitude;
    // inner2WorldIdokeido takes the internal y before x, and the next lines read latitude from [0]
    // and longitude from [1].
    double[] xy=util.graphic2Inner(gx,gy,EgnStaticDrawParameter.getDrawPanel());
    double ldxDouble=xy[0];
    double ldyDouble=xy[1];

    /*------------------------------------------------
     * 指定位置の緯度経度を作成
     *------------------------------------------------*/
    xy=util.inner2WorldIdokeido(ldyDouble,ldxDouble);

    //Xpixel = R * (longitude + pi)
    //Ypixel = -(R/2) * log((1 + sine(latitude)) / (1 - sine(latitude))) + 128
    double lat_rad=Math.toRadians(xy[0]);
    double lng_rad=Math.toRadians(xy[1]);
    // x grows linearly with longitude from 0 at -180 degrees; y follows the Mercator formula
    // offset by 128, so latitude 0 gives y = 128 and northern latitudes give smaller y.
    double R=40.74366543152521;
    double xw=R*(lng_rad+Math.PI);
    double yw=-R/2.0*Math.log((1.0+Math.sin(lat_rad))/(1.0-Math.sin(lat_rad)))+128.0;

    EgnUtilityUtility utilUtil =new EgnUtilityUtility();
    // Scaling by 2^zoom turns the zoom-0 value into the pixel coordinate at this zoom; at zoom 3
    // an x of 100 becomes 800.
    double xp=xw*Math.pow(2,utilUtil.parseInt(zoom_level));
    double yp=yw*Math.pow(2,utilUtil.parseInt(zoom_level));

    retxy[0]=xp;
    retxy[1]=yp;

    return retxy;
  }

  /*========================================================
   * 地理院タイルファイルを削除
   *========================================================*/
  private boolean downLoadTileDelete(EgnDrawPanel panel,int tileX,int tileY) {

    /*--------------------------一区画の左上位置の経緯度
     *--------------------------*/
    int xp=256*tileX+0;
    // The tile's top-left corner in world pixels; the next lines undo the 2^zoom scaling and the
    // projection of createPixelZahyo, with atan(sinh(...)) as the inverse of the log formula.
    int yp=256*tileY+0;
    EgnUtilityUtility utilutil =new EgnUtilityUtility();
    double xw=xp/Math.pow(2,utilutil.parseInt(zoom_level));
    double yw=yp/Math.pow(2,utilutil.parseInt(zoom_level));
    double R=40.74366543152521;
    double lat_rad=Math.atan(Math.sinh((128.0-yw)/R));
    double lng_rad=(xw/R)-Math.PI;
    double lat_leftup=Math.toDegrees(lat_rad);
    double lng_leftup=Math.toDegrees(lng_rad);

    /*--------------------------一区画の右下位置の経緯度
     *--------------------------*/
    xp=256*tileX+256;
    // The bottom-right corner is the top-left of the next tile, 256 pixels further on each axis.
    yp=256*tileY+256;
    xw=xp/Math.pow(2,utilutil.parseInt(zoom_level));
    yw=yp/Math.pow(2,utilutil.parseInt(zoom_level));
    R=40.74366543152521;
    lat_rad=Math.atan(Math.sinh((128.0-yw)/R));
    lng_rad=(xw/R)-Math.PI;
    double lat_rightdown=Math.toDegrees(lat_rad);
    double lng_rightdown=Math.toDegrees(lng_rad);

    /*--------------------------一区画の左上位置経緯度をgraphic座標に変換
     *--------------------------*/
    EgnUtility util =new EgnUtility();
    // The corner's latitude/longitude go to internal and then screen coordinates; inner2Graphics
    // is given xy[1] before xy[0].
    double[] xy=util.idokeido2Inner(10,lat_leftup,lng_leftup);

    Point p=util.inner2Graphics(xy[1],xy[0],panel);
    int x_lu_keido=(int)p.getX();
    int y_lu_ido=(int)p.getY();

    /*--------------------------一区画の右下位置経緯度をgraphic座標に変換
     *--------------------------*/
    xy=util.idokeido2Inner(10,lat_rightdown,lng_rightdown);
    p=util.inner2Graphics(xy[1],xy[0],panel);
    int x_rd_keido=(int)p.getX();
    int y_rd_ido=(int)p.getY();

    /*------------------------------------------------
     * 基本描画エリアにおける背景地図の有効範囲で処理
     *------------------------------------------------*/
    //区画が描画エリアの外にあればなにもしない。
    if(x_lu_keido>=panel.getWidth()){
      return false;
    }
    if(y_lu_ido>=panel.getHeight()){
      return false;
    }

    if(x_rd_keido<0){
      return false;
    }
    if(y_rd_ido<0){
      return false;
    }

    /*------------------------------------------------
     * 区画のタイルファイルを削除
     *------------------------------------------------*/
    try{
      // The three tile kinds are deleted in turn; a null path, from a missing or unsupported
      // extension, skips just that kind.
      String pathFile=getPathFileStand(tileX,tileY);
      if(pathFile!=null)
        utilutil.deleteFile(pathFile);

      pathFile=getPathFileStandOver(tileX,tileY);
      if(pathFile!=null)
        utilutil.deleteFile(pathFile);

      pathFile=getPathFileSaigai(tileX,tileY);
      if(pathFile!=null)
        utilutil.deleteFile(pathFile);

      // True is returned once the step runs without an exception, even when every path was null
      // and nothing was deleted.
      return true;
    }catch(Exception e){
      // Any exception from building a path or deleting a file ends this tile's step with false, so
      // no repaint follows for it.
      System.out.println("EgnRasterDownLoadDelete: downLoadTileDelete() " + "URL ERROR " + "e=" + e.toString());
    }
    return false;

  }

  /*========================================================
   * 地理院基本タイルのファイルパスを作成
   *========================================================*/
  private String getPathFileStand(int tileX,int tileY) {
    String pathFile="";
    // The path is the EGG_HAIKEIZU folder, then chiriintile, tile id, zoom, x and y, plus an
    // extension: tile 27,12 at zoom 5 with a .png source ends in /5/27/12.fep.
    pathFile=EgnStaticDefine.EGG_HAIKEIZU()+"/chiriintile";
    pathFile+="/"+EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);
    pathFile+="/"+zoom_level;
    pathFile+="/"+String.valueOf(tileX);
    pathFile+="/"+String.valueOf(tileY);
    String exp=EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);  // png|jpg
    if(exp==null){
      return null;
    }
    String newExp="";
    // Only .png and .jpg sources map to cached files, stored as .fep and .fej; any other extension
    // yields null.
    if(".png".equals(exp)){
      newExp=".fep";
    }else if(".jpg".equals(exp)){
      newExp=".fej";
    }else{
      return null;
    }
    pathFile+=newExp;

    // The regex matches one backslash, so backslash separators become forward slashes.
    pathFile=pathFile.replaceAll("\\\\","/");

    return pathFile;
  }

  /*========================================================
   * 地理院重ね合わせタイルのファイルパスを作成
   *========================================================*/
  private String getPathFileStandOver(int tileX,int tileY) {
    String pathFile="";
    // Same layout and extension mapping as getPathFileStand, but the tile id and extension come
    // from EgnStaticDataChiriinTileOver.
    pathFile=EgnStaticDefine.EGG_HAIKEIZU()+"/chiriintile";
    pathFile+="/"+EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level);
    pathFile+="/"+zoom_level;
    pathFile+="/"+String.valueOf(tileX);
    pathFile+="/"+String.valueOf(tileY);
    String exp=EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);  // png|jpg
    if(exp==null){
      return null;
    }
    String newExp="";
    if(".png".equals(exp)){
      newExp=".fep";
    }else if(".jpg".equals(exp)){
      newExp=".fej";
    }else{
      return null;
    }
    pathFile+=newExp;

    pathFile=pathFile.replaceAll("\\\\","/");

    return pathFile;
  }

  /*========================================================
   * 地理院災害タイルのファイルパスを作成
   *========================================================*/
  private String getPathFileSaigai(int tileX,int tileY) {
    String pathFile="";
    // Same layout and mapping again, with tile id and extension from
    // EgnStaticDataChiriinTileSaigai.
    pathFile=EgnStaticDefine.EGG_HAIKEIZU()+"/chiriintile";
    pathFile+="/"+EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);
    pathFile+="/"+zoom_level;
    pathFile+="/"+String.valueOf(tileX);
    pathFile+="/"+String.valueOf(tileY);
    String exp=EgnStaticDataChiriinTileSaigai.getKakuchoshi(zoom_level);  // png|jpg
    if(exp==null){
      return null;
    }
    String newExp="";
    if(".png".equals(exp)){
      newExp=".fep";
    }else if(".jpg".equals(exp)){
      newExp=".fej";
    }else{
      return null;
    }
    pathFile+=newExp;

    pathFile=pathFile.replaceAll("\\\\","/");

    return pathFile;
  }
}
