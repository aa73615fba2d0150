/*
 * Downloads the background map tiles that cover the current view of the drawing panel and caches
 * them on disk, on a worker thread. `downLoad` checks the three background display flags and
 * starts the thread. `run` calls `execDownLoad`, which works out the zoom level and tile range
 * from the panel. It then passes that range to three layer loops: standard, standard overlay and
 * disaster. Each loop fetches tiles that are on screen and not yet cached, writes them under a
 * `chiriintile` folder tree, and repaints the panels as tiles arrive. The `zoom_level` field is
 * set first in `execDownLoad` and is read by every later helper, so those helpers are only valid
 * after it is assigned.
 */
package viewer.egn;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.swing.JButton;

/**
 * Worker thread for one download pass over the visible tiles. The field `zoom_level` holds the
 * zoom level as a string, for example "5", for the current pass. `urlImageLoadCount` counts images
 * actually fetched from the network across all three layers, and it feeds the progress display.
 * `button` is re-enabled when no tiles exist at the current scale, and only if it is non-null.
 */
public class EgnRasterDownLoad extends Thread {

	// *******************************************************************
    // フィールド
    //
	// ズームレベル
    private String zoom_level = "";

	// 入力イメージ件数
    private int urlImageLoadCount = 0;

	// ダウンロードボタン
    private JButton button = null;

    // *******************************************************************
    // ダウンロード
    //
    public void downLoad() {

    	// 背景図表示フラグ取得
        boolean fdispFlag01 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdDispFlag();
        // The three flags are the two standard background layers and the disaster layer; any one
        // being on is enough to start a download.
        boolean fdispFlag02 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu02StdDispFlag();
        boolean fdispFlag03 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu03SaigaiDispFlag();
        // With all three layers hidden the thread is never started, so no download, cursor change
        // or progress display happens.
        if (!fdispFlag01 && !fdispFlag02 && !fdispFlag03) {
        	// 背景図を画面に表示しない場合
        	return;
        }

        // Thread.start runs `run` on a new thread, so the tile fetching below does not block the
        // caller.
        start();
    }

    /**
     * Body of the worker thread: downloads, then updates the download control, the cursor and the
     * panel in that order.
     */
    @Override
    public void run() {

        // 作画パネル
        EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();

        // ダウンロード実行
        execDownLoad();

    	// 背景図表示フラグ取得(再)
        boolean fdispFlag01 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdDispFlag();
        // The flags are read again because the user can toggle layers while the download is
        // running; the download control is enabled only if some layer is still shown afterwards.
        boolean fdispFlag02 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu02StdDispFlag();
        boolean fdispFlag03 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu03SaigaiDispFlag();
        if (!fdispFlag01 && !fdispFlag02 && !fdispFlag03) {
        	// 背景図を画面に表示しない場合
        	EgnStaticDataBuffer.setDownLoadCtrlEnabled(false);
        } else {
        	// 背景図を画面に表示する場合
        	EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);
        }

		// 時計カーソル解除
        EgnUtility utilui = new EgnUtility();
        // Undoes the wait cursor that `execDownLoad` sets before it starts fetching.
        utilui.setUtilDefaultCursor(null);

    	// 作画パネルを再描画
    	EgnStaticDrawParameter.getDrawPanel().repaint();
    }

    /**
     * Computes the tile range that covers the panel, prepares the progress display, then runs the
     * three layer loops one after another over the same range, and finally clears the progress
     * display.
     */
    private void execDownLoad() {

    	// 作画パネルを取得
    	EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();

        // ズームレベル取得
    	double shukushaku = panel.getShukushaku();
        // The scale is truncated to an int before the lookup; a null result means no tile set
        // exists for this scale, and the method returns before any cursor or progress change.
        zoom_level = EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int) shukushaku);
        if (zoom_level == null) {
        	// タイルが存在しない縮尺
        	if (button != null) {
        		// The early return comes before the wait cursor is set, so only the button needs
        		// restoring here.
        		button.setEnabled(true);
        	}
    		return;
        }

        // 左上ピクセル座標を算出
        double[] pixcelZahyo = createPixelZahyo(0, 0);
        // Tiles are 256 pixels square, so integer division of a pixel coordinate by 256 gives the
        // tile index; for example, pixel x 4100 at any zoom gives tile column 16.
        int xst = (int)(pixcelZahyo[0] / 256);
        int yst = (int)(pixcelZahyo[1] / 256);
        // 右下ピクセル座標を算出
        pixcelZahyo = createPixelZahyo(panel.getWidth() - 1, panel.getHeight() - 1);
        int xet = (int)(pixcelZahyo[0] / 256);
        int yet = (int)(pixcelZahyo[1] / 256);

        // The range is clamped to the valid tile grid 0 to 2^zoom - 1 on each axis; for zoom "5"
        // the grid is 32 by 32, so an end index of 40 becomes 31 and a start index of -2 becomes
        // 0.
        if (xst < 0) {
        	xst = 0;
        }
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		if (xet >= ((int) Math.pow(2, utilUtil.parseInt(zoom_level)))) {
        	xet = ((int) Math.pow(2, utilUtil.parseInt(zoom_level))) - 1;
        }
        if (yst < 0) {
        	yst = 0;
        }
        if (yet >= ((int) Math.pow(2, utilUtil.parseInt(zoom_level)))) {
        	yet = ((int) Math.pow(2, utilUtil.parseInt(zoom_level))) - 1;
        }

        // ズームレベル2～4は全タイルを対象
        if ("2".equals(zoom_level)) {
        	// At zoom levels 2, 3 and 4 the whole grid, 4, 8 or 16 tiles per side (2^zoom - 1 as
        	// the last index), is used regardless of what is visible.
        	xst = 0;
        	yst = 0;
        	xet = 3;
        	yet = 3;
        }
        if ("3".equals(zoom_level)) {
        	xst = 0;
        	yst = 0;
        	xet = 7;
        	yet = 7;
        }
        if ("4".equals(zoom_level)) {
        	xst = 0;
        	yst = 0;
        	xet = 15;
        	yet = 15;
        }

        // 時計カーソル
        EgnUtility utilui = new EgnUtility();
        // The wait cursor stays until `run` restores it. The progress total is tiles times 3, one
        // per layer; for columns 10 to 12 and rows 5 to 6 that is 3 * 2 * 3 = 18. Only fetched
        // images are counted against it, so cached or off-screen tiles leave the shown count below
        // the total.
        utilui.setUtilWaitCursor(null);

        // 全体処理数
        int allCount = 0;

		// インフォパネル
        if (EgnStaticDrawParameter.getInfoPanel() != null) {
        	// 全体処理数
        	allCount = (yet - yst + 1) * (xet - xst + 1) * 3;
            // ダウンロード中要求
        	EgnStaticDrawParameter.getInfoPanel().setDownLoad(true);
            // 進捗状況設定()
        	EgnStaticDrawParameter.getInfoPanel().setDownLoadCount(allCount, 0);
            // インフォパネルを再描画
        	EgnStaticDrawParameter.getInfoPanel().repaint();
        }

        // 初期化
        urlImageLoadCount = 0;

        // 標準
        downLoadHyojun(panel, allCount, xst, xet, yst, yet);

        // 標準重ね合わせ
        downLoadHyojunOver(panel, allCount, xst, xet, yst, yet);

        // 災害
        downLoadSaigai(panel, allCount, xst, xet, yst, yet);

        // インフォパネル
        if (EgnStaticDrawParameter.getInfoPanel() != null) {
        	// ダウンロード中解除
        	EgnStaticDrawParameter.getInfoPanel().setDownLoad(false);
        	// 進捗状況なし(0)
            EgnStaticDrawParameter.getInfoPanel().setDownLoadCount(0, 0);
            // インフォパネルを再描画
            EgnStaticDrawParameter.getInfoPanel().repaint();
        }
    }

    // 標準
    private void downLoadHyojun(EgnDrawPanel panel, int allCount, int xst, int xet, int yst, int yet) {

    	// Walks the range column by column, x outer and y inner, and includes both ends.
    	for (int x = xst; x <= xet; x++) {
            for (int y = yst; y <= yet; y++) {

            	// 標準
            	boolean execFlag = downLoadTileStand(panel, x, y);
                // A true result covers a newly fetched tile, an already cached tile and a null
                // image. Each of these repaints the panel and refreshes progress with the running
                // fetch count.
                if (execFlag) {
                	// 作画パネルを再描画
                	EgnStaticDrawParameter.getDrawPanel().repaint();
                	// インフォパネル
        			if (EgnStaticDrawParameter.getInfoPanel() != null) {
        				// 進捗状況設定
                    	EgnStaticDrawParameter.getInfoPanel().setDownLoadCount(allCount, urlImageLoadCount);
        				// インフォパネルを再描画
                    	EgnStaticDrawParameter.getInfoPanel().repaint();
        			}
                }
            }
    	}
    }

    /**
     * 標準
     *
     */
    private boolean downLoadTileStand(EgnDrawPanel panel, int tileX, int tileY) {

        // 測地系
        int zahyokei = 10;

		 //　ワールド座標（ワールドメルカトル座標）を算出
        int xp = tileX * 256;
        // Turns the tile's upper-left corner into world coordinates on a 256-unit square by
        // dividing pixels by 2^zoom; tile x 3 at zoom 5 gives 768 / 32 = 24.
        int yp = tileY * 256;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		double xw = xp / Math.pow(2, utilutil.parseInt(zoom_level));
		double yw = yp / Math.pow(2, utilutil.parseInt(zoom_level));

		// 画面座標（ワールドメルカトル座標から緯度・経度を算出）
		double R = 40.74366543152521;
		// Inverse Web Mercator. R is 256 / (2π), so world x 0 to 256 maps to longitude -π to π,
		// and y 128 is the equator. Example: xw 24 gives 24 / R - π ≈ -2.5525 rad, which is
		// -146.25 degrees.
		double lat_rad = Math.atan(Math.sinh((128.0 - yw) / R));
		double lng_rad = xw / R - Math.PI;
		double lat_leftup = Math.toDegrees(lat_rad);
		double lng_leftup = Math.toDegrees(lng_rad);

        // 右下ピクセル座標を算出
        xp = (tileX * 256) + 256;
        // The lower-right corner is the upper-left corner of the next tile diagonally, so the same
        // conversion is repeated with 256 added to both pixel coordinates.
        yp = (tileY * 256) + 256;
		xw = xp / Math.pow(2, utilutil.parseInt(zoom_level));
		yw = yp / Math.pow(2, utilutil.parseInt(zoom_level));

		// 画面座標（ワールドメルカトル座標から緯度・経度を算出）
		R = 40.74366543152521;
		lat_rad = Math.atan(Math.sinh((128.0 - yw) / R));
		lng_rad = xw / R - Math.PI;
		double lat_rightdown = Math.toDegrees(lat_rad);
		double lng_rightdown = Math.toDegrees(lng_rad);

		// 緯度・経度→画面座標
		EgnUtility util = new EgnUtility();
		double[] xy = util.idokeido2Inner(zahyokei, lat_leftup, lng_leftup);
		// The two corners go through the program's own latitude/longitude to inner coordinate
		// conversion and then to panel pixels, giving the tile's on-screen rectangle.
		Point point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_lu_keido = (int) point.getX();
		int y_lu_ido = (int) point.getY();

		xy = util.idokeido2Inner(zahyokei, lat_rightdown, lng_rightdown);
		point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_rd_keido = (int) point.getX();
		int y_rd_ido = (int) point.getY();

		int xsize = x_rd_keido - x_lu_keido;
		int ysize = y_rd_ido - y_lu_ido;

    	// The tile is skipped when its rectangle lies wholly right of, below, left of or above the
    	// panel; a partly visible tile is still downloaded.
    	if (x_lu_keido >= panel.getWidth()) {
   			return false;
    	}
    	if (y_lu_ido >= panel.getHeight()) {
   			return false;
    	}
    	if (x_rd_keido < 0) {
   			return false;
    	}
    	if (y_rd_ido < 0) {
   			return false;
    	}

        // 背景図タイル識別名を取得
        String tileId = EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);

        // URL文字列を生成
        String urlStr = createURLStand(tileId, tileX, tileY);

        URL url = null;
        BufferedImage buffImage = null;
        String msg = "";
        try {
        	// URL生成
        	url = new URL(urlStr);

            // パスファイル名を取得
            String pathFile = getPathFileStand(tileX, tileY);

            // 処理モード取得（既存ファイル確認）
            int shoriMode = -1;
            // Mode 1 means no cached file exists, and only then is the network used; an existing
            // file skips straight to the true return.
            shoriMode = getShoriMode(pathFile);
            if (shoriMode == 1) {
            	// 追加
            	boolean comState = true;
            	buffImage = null;
            	try {
	            	// ImageIO.read returns null when no registered reader accepts the data. In
	            	// that case nothing is counted or saved and the method still returns true.
	            	buffImage = ImageIO.read(url);
	            	comState = true;
            	} catch (IIOException ioe) {
            		// 読込失敗
            		return false;
            	}
	            // The count is raised before saving, so a tile whose save fails is still counted
	            // in the progress.
	            if (buffImage != null) {
	            	// 入力イメージ件数
	            	urlImageLoadCount++;
	            	// 背景図画像をファイルとして保存
                	if (!saveImageFileStand(pathFile, buffImage)) {
                		// 保存失敗時はファイル削除
                		utilutil.deleteFile(pathFile);
                		// The target path is removed after a failed save; on this path the data is
                		// written to a .tmp name first and only renamed at the end.
                		return false;
                	}
	            }
            }
 		} catch (Exception e) {
 			return false;
		}
        // 正常終了
        return true;
    }

    /**
     * URL文字列を生成
     * 
     * @param  tileId 背景図タイルID
     * @return
     */
    private String createURLStand(String tileId, int xt, int yt) {

    	String url = "";
    	String extent ="";

        // ベース文字列取得
		url = EgnStaticDataChiriinTile.getUrlBase(zoom_level);

		// 拡張子取得
		extent = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);

		String xTile = String.valueOf(xt);
		String yTile = String.valueOf(yt);

		// For tile set "seamlessv2api1.2" the column and row swap places in the URL, so tile (3,
		// 5) is requested as .../5/3 plus the extension.
		if ("seamlessv2api1.2".equals(tileId)) {
			String w = "";
			w = xTile;
			xTile = yTile;
			yTile = w;
		}

		// For "laserortho" the URL repeats the column and appends zoom: tile (3, 5) at zoom 5
		// becomes base + "3/3-5-5" + extension; every other set uses base + "x/y" + extension.
		if ("laserortho".equals(tileId)) {
			url = url + xTile + "/" + xTile + "-" + yTile + "-" + zoom_level + extent;
		} else {
			url = url + xTile + "/" + yTile + extent;
		}

		// 戻値
        return url;
    }

    /**
     * パスファイル名を取得
     * 
     * @param  tileX 背景図X座標
     * @param  tileY 背景図Y座標
     * @return
     */
    private String getPathFileStand(int tileX, int tileY) {

        String pathFile = "";

        // EGGフォルダ\背景図
        pathFile = EgnStaticDefine.EGG_HAIKEIZU() + "/" + "chiriintile";

    	// タイルID
        pathFile = pathFile + "/" + EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);

		// ズームレベル
        pathFile = pathFile + "/" + zoom_level;

        // X座標
        pathFile = pathFile + "/" + String.valueOf(tileX);

        // Y座標
        pathFile = pathFile + "/" + String.valueOf(tileY);

		// 拡張子取得
		String exp = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);
		// A null or unrecognised extension gives a null path; the caller's existence check then
		// receives null.
		if (exp == null) {
			return null;
		}
		String newExp = "";
		// Cached tiles use their own extensions: .png tiles are saved as .fep and .jpg tiles as
		// .fej, which marks them as files carrying an extra header before the image data.
		if (".png".equals(exp)) {
			newExp = ".fep";
		} else if (".jpg".equals(exp)) {
			newExp = ".fej";
		} else {
			return null;
		}
        pathFile = pathFile + newExp;

       	// Backslashes from the base folder are turned into forward slashes because `createFolder`
       	// splits the path on "/" only.
       	pathFile = pathFile.replaceAll("\\\\", "/");

       	// 戻値
        return pathFile;
    }

    /**
     * 背景図イメージ画像ファイルとして保存
     * 
     * @param  pathFile   出力ファイル名
     * @param  buffImage  保存画像
     * @return true：正常終了、false：異常終了
     */
    private boolean saveImageFileStand(String pathFile, BufferedImage buffImage) {

    	// The format name for ImageIO.write is the text after the last dot of the extension, so
    	// ".png" gives "png" and ".jpg" gives "jpg".
    	String shikibetuKakucho = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);
        int index = shikibetuKakucho.lastIndexOf( "." );
        String extension = shikibetuKakucho.substring( index + 1 );

		// 保存フォルダ作成
		if (!createFolder(pathFile)) {
			return false;
		}

		FileOutputStream outStream = null;
		// The header from `createImageFileHeader` is written first, followed directly by the
		// encoded image in the same stream, all into the .tmp file.
		try {
			// 出力ストリームを生成する
			outStream = new FileOutputStream(pathFile + ".tmp");

            EgnUtility util = new EgnUtility();

	    	// ヘッダ部作成
		    byte[] work = util.createImageFileHeader();
			// ヘッダ部書き込み
		    outStream.write(work);

			// 保存
			ImageIO.write(buffImage, extension, outStream);

       		// 出力ストリームを閉じる
    		try {
    			// The stream is closed inside the try so that a close failure returns false before
    			// the rename; setting it to null keeps the finally block from closing it twice.
    			if (outStream != null) {
    				outStream.close();
    				outStream = null;
    			}
       		} catch (Exception e2) {
       			return false;
           	}
       	} catch (FileNotFoundException ex) {
       		return false;
       	} catch (Exception e) {
       		//イメージ書き出しに失敗しました。
       		return false;
       	} finally {
       		// The finally block closes the stream on the exception paths, where it was not closed
       		// above; errors from this close are ignored because false is already being returned.
       		if (outStream != null) {
       			try {
       				outStream.close();
       			} catch (Exception e3) {
       			}
       		}
       	}
		// renameTo's own result becomes the method's result, so a failed rename also reports a
		// failed save.
		outStream = null;

        // 正常終了
        // 書き終えてから本来の名前にする（描画中に書きかけのファイルを読まないため）
        return new File(pathFile + ".tmp").renameTo(new File(pathFile));
    }

    /**
     * 標準重ね合わせ
     *
     */
    private void downLoadHyojunOver(EgnDrawPanel panel, int allCount, int xst, int xet, int yst, int yet) {

    	// Same traversal as the standard layer, but each tile is fetched from the overlay tables
    	// in `EgnStaticDataChiriinTileOver`.
    	for (int x = xst; x <= xet; x++) {
            for (int y = yst; y <= yet; y++) {

            	// 標準重ね合わせ
            	boolean execFlag = downLoadTileStandOver(panel, x, y);
                if (execFlag) {
                	// 作画パネルを再描画
                	EgnStaticDrawParameter.getDrawPanel().repaint();
                	// インフォパネル
        			if (EgnStaticDrawParameter.getInfoPanel() != null) {
        				// 進捗状況設定
                    	EgnStaticDrawParameter.getInfoPanel().setDownLoadCount(allCount, urlImageLoadCount);
        				// インフォパネルを再描画
                    	EgnStaticDrawParameter.getInfoPanel().repaint();
        			}
                }
            }
    	}
    }

    /**
     * 標準重ね合わせ
     *
     */
    private boolean downLoadTileStandOver(EgnDrawPanel panel, int tileX, int tileY) {

        // 測地系
        int zahyokei = 10;

		 //　ワールド座標（ワールドメルカトル座標）を算出
        int xp = tileX * 256;
        int yp = tileY * 256;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		double xw = xp / Math.pow(2, utilutil.parseInt(zoom_level));
		double yw = yp / Math.pow(2, utilutil.parseInt(zoom_level));

		// 画面座標（ワールドメルカトル座標から緯度・経度を算出）
		double R = 40.74366543152521;
		double lat_rad = Math.atan(Math.sinh((128.0 - yw) / R));
		double lng_rad = xw / R - Math.PI;
		double lat_leftup = Math.toDegrees(lat_rad);
		double lng_leftup = Math.toDegrees(lng_rad);

        // 右下ピクセル座標を算出
        xp = (tileX * 256) + 256;
        yp = (tileY * 256) + 256;
		xw = xp / Math.pow(2, utilutil.parseInt(zoom_level));
		yw = yp / Math.pow(2, utilutil.parseInt(zoom_level));

		// 画面座標（ワールドメルカトル座標から緯度・経度を算出）
		R = 40.74366543152521;
		lat_rad = Math.atan(Math.sinh((128.0 - yw) / R));
		lng_rad = xw / R - Math.PI;
		double lat_rightdown = Math.toDegrees(lat_rad);
		double lng_rightdown = Math.toDegrees(lng_rad);

		// 緯度・経度→画面座標
		EgnUtility util = new EgnUtility();
		double[] xy = util.idokeido2Inner(zahyokei, lat_leftup, lng_leftup);
		Point point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_lu_keido = (int) point.getX();
		int y_lu_ido = (int) point.getY();

		xy = util.idokeido2Inner(zahyokei, lat_rightdown, lng_rightdown);
		point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_rd_keido = (int) point.getX();
		int y_rd_ido = (int) point.getY();

		int xsize = x_rd_keido - x_lu_keido;
		int ysize = y_rd_ido - y_lu_ido;

    	if (x_lu_keido >= panel.getWidth()) {
   			return false;
    	}
    	if (y_lu_ido >= panel.getHeight()) {
   			return false;
    	}
    	if (x_rd_keido < 0) {
   			return false;
    	}
    	if (y_rd_ido < 0) {
   			return false;
    	}

        // 背景図タイル識別名を取得
        String tileId = EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level);

        // URL文字列を生成
        String urlStr = createURLStandOver(tileId, tileX, tileY);
        // The overlay URL is checked before use: a null URL, or one without "http" anywhere in it,
        // skips the tile with false and does no file check.
        if (urlStr == null) {
        	return false;
        }
        if (urlStr.indexOf("http") == -1) {
        	return false;
        }

        URL url = null;
        BufferedImage buffImage = null;
        String msg = "";
        try {
        	// URL生成
        	url = new URL(urlStr);

            // パスファイル名を取得
            String pathFile = getPathFileStandOver(tileX, tileY);

            // 処理モード取得（既存ファイル確認）
            int shoriMode = -1;
            shoriMode = getShoriMode(pathFile);
            // Only an uncached tile is downloaded; unlike the standard layer, a failed save here
            // returns false without deleting the target path.
            if (shoriMode == 1) {
            	// 追加
            	boolean comState = true;
            	buffImage = null;
            	try {
            	buffImage = ImageIO.read(url);
            	comState = true;
            	} catch (IIOException ioe) {
            		// 読込失敗
            		return false;
            	}
	            if (buffImage != null) {
	            	// 入力イメージ件数
	            	urlImageLoadCount++;
	            	// 背景図画像をファイルとして保存
                	if (!saveImageFileStandOver(pathFile, buffImage)) {
                		return false;
                	}
	            }
            }
   		} catch (Exception e) {
   			return false;
		}

        // 正常終了
        return true;
    }

    /**
     * URL文字列を生成
     * 
     * @param  tileId 背景図タイルID
     * @return
     */
    private String createURLStandOver(String tileId, int xt, int yt) {

    	String url = "";
    	String extent ="";

        // ベース文字列取得
		url = EgnStaticDataChiriinTileOver.getUrlBase(zoom_level);

		// 拡張子取得
		extent = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);

		String xTile = String.valueOf(xt);
		String yTile = String.valueOf(yt);

		// The overlay layer applies the same swap for "seamlessv2api1.2" and the same "laserortho"
		// format as the standard layer, but with its own base URL and extension.
		if ("seamlessv2api1.2".equals(tileId)) {
			String w = "";
			w = xTile;
			xTile = yTile;
			yTile = w;
		}

		if ("laserortho".equals(tileId)) {
			url = url + xTile + "/" + xTile + "-" + yTile + "-" + zoom_level + extent;
		} else {
			url = url + xTile + "/" + yTile + extent;
		}

		// 戻値
        return url;
    }

    /**
     * パスファイル名を取得
     * 
     * @param  tileX 背景図X座標
     * @param  tileY 背景図Y座標
     * @return
     */
    private String getPathFileStandOver(int tileX, int tileY) {

        String pathFile = "";

        // EGGフォルダ\背景図
        pathFile = EgnStaticDefine.EGG_HAIKEIZU() + "/" + "chiriintile";

    	// タイルID
        pathFile = pathFile + "/" + EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level);

		// ズームレベル
        pathFile = pathFile + "/" + zoom_level;

        // X座標
        pathFile = pathFile + "/" + String.valueOf(tileX);

        // Y座標
        pathFile = pathFile + "/" + String.valueOf(tileY);

		// 拡張子取得
		String exp = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);
		// Path layout: base folder/chiriintile/overlay tile id/zoom/x/y plus .fep or .fej, so the
		// overlay and standard caches stay apart when their tile ids differ.
		if (exp == null) {
			return null;
		}
		String newExp = "";
		if (".png".equals(exp)) {
			newExp = ".fep";
		} else if (".jpg".equals(exp)) {
			newExp = ".fej";
		} else {
			return null;
		}
        pathFile = pathFile + newExp;

       	pathFile = pathFile.replaceAll("\\\\", "/");

       	// 戻値
        return pathFile;
    }

    /**
     * 背景図イメージ画像ファイルとして保存
     * 
     * @param  pathFile   出力ファイル名
     * @param  buffImage  保存画像
     * @return true：正常終了、false：異常終了
     */
    private boolean saveImageFileStandOver(String pathFile, BufferedImage buffImage) {

    	String shikibetuKakucho = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);
        int index = shikibetuKakucho.lastIndexOf( "." );
        String extension = shikibetuKakucho.substring( index + 1 );

		// 保存フォルダ作成
		if (!createFolder(pathFile)) {
			return false;
		}

		FileOutputStream outStream = null;
		try {
			// 出力ストリームを生成する
			outStream = new FileOutputStream(pathFile + ".tmp");
			// Same save sequence as the standard layer: header, then image to .tmp, close, then
			// rename to the final name.
			if (outStream == null) {
				return false;
			}

            EgnUtility util = new EgnUtility();

	    	// ヘッダ部作成
		    byte[] work = util.createImageFileHeader();
			// ヘッダ部書き込み
		    outStream.write(work);

			// 保存
			ImageIO.write(buffImage, extension, outStream);

       		// 出力ストリームを閉じる
    		try {
    			if (outStream != null) {
    				outStream.close();
    				outStream = null;
    			}
       		} catch (Exception e2) {
       			return false;
           	}
       	} catch (FileNotFoundException ex) {
       		return false;
       	} catch (Exception e) {
       		//イメージ書き出しに失敗しました。
       		return false;
       	} finally {
       		if (outStream != null) {
       			try {
       				outStream.close();
       			} catch (Exception e3) {
       			}
       		}
       	}
		outStream = null;

        // 正常終了
        // 書き終えてから本来の名前にする（描画中に書きかけのファイルを読まないため）
        return new File(pathFile + ".tmp").renameTo(new File(pathFile));
    }

    /**
     * 災害
     * 
     */
    private void downLoadSaigai(EgnDrawPanel panel, int allCount, int xst, int xet, int yst, int yet) {

    	// Third and last layer of the pass, using the disaster tables in
    	// `EgnStaticDataChiriinTileSaigai`.
    	for (int x = xst; x <= xet; x++) {
            for (int y = yst; y <= yet; y++) {

            	// 災害
            	boolean execFlag = downLoadTileSaigai(panel, x, y);
                if (execFlag) {
                	// 作画パネルを再描画
                	EgnStaticDrawParameter.getDrawPanel().repaint();
                	// インフォパネル
        			if (EgnStaticDrawParameter.getInfoPanel() != null) {
        				// 進捗状況設定
                    	EgnStaticDrawParameter.getInfoPanel().setDownLoadCount(allCount, urlImageLoadCount);
        				// インフォパネルを再描画
                    	EgnStaticDrawParameter.getInfoPanel().repaint();
        			}
                }
            }
    	}
    }

    /**
     * 災害
     * 
     */
    private boolean downLoadTileSaigai(EgnDrawPanel panel, int tileX, int tileY) {

        // 測地系
        int zahyokei = 10;

		 //　ワールド座標（ワールドメルカトル座標）を算出
        int xp = tileX * 256;
        int yp = tileY * 256;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		double xw = xp / Math.pow(2, utilutil.parseInt(zoom_level));
		double yw = yp / Math.pow(2, utilutil.parseInt(zoom_level));

		// 画面座標（ワールドメルカトル座標から緯度・経度を算出）
		double R = 40.74366543152521;
		double lat_rad = Math.atan(Math.sinh((128.0 - yw) / R));
		double lng_rad = xw / R - Math.PI;
		double lat_leftup = Math.toDegrees(lat_rad);
		double lng_leftup = Math.toDegrees(lng_rad);

        // 右下ピクセル座標を算出
        xp = (tileX * 256) + 256;
        yp = (tileY * 256) + 256;
		xw = xp / Math.pow(2, utilutil.parseInt(zoom_level));
		yw = yp / Math.pow(2, utilutil.parseInt(zoom_level));

		// 画面座標（ワールドメルカトル座標から緯度・経度を算出）
		R = 40.74366543152521;
		lat_rad = Math.atan(Math.sinh((128.0 - yw) / R));
		lng_rad = xw / R - Math.PI;
		double lat_rightdown = Math.toDegrees(lat_rad);
		double lng_rightdown = Math.toDegrees(lng_rad);

		// 緯度・経度→画面座標
		EgnUtility util = new EgnUtility();
		double[] xy = util.idokeido2Inner(zahyokei, lat_leftup, lng_leftup);
		Point point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_lu_keido = (int) point.getX();
		int y_lu_ido = (int) point.getY();

		xy = util.idokeido2Inner(zahyokei, lat_rightdown, lng_rightdown);
		point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_rd_keido = (int) point.getX();
		int y_rd_ido = (int) point.getY();

		int xsize = x_rd_keido - x_lu_keido;
		int ysize = y_rd_ido - y_lu_ido;

    	if (x_lu_keido >= panel.getWidth()) {
   			return false;
    	}
    	if (y_lu_ido >= panel.getHeight()) {
   			return false;
    	}
    	if (x_rd_keido < 0) {
   			return false;
    	}
    	if (y_rd_ido < 0) {
   			return false;
    	}

        // 背景図タイル識別名を取得
        String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);

        // URL文字列を生成
        String urlStr = createURLSaigai(tileId, tileX, tileY);
        // As with the overlay, a null URL or one lacking "http" skips this tile.
        if (urlStr == null) {
        	return false;
        }
        if (urlStr.indexOf("http") == -1) {
        	return false;
        }

        URL url = null;
        BufferedImage buffImage = null;
        String msg = "";
        try {
        	// URL生成
        	url = new URL(urlStr);

            // パスファイル名を取得
            String pathFile = getPathFileSaigai(tileX, tileY);

            // 処理モード取得（既存ファイル確認）
            int shoriMode = -1;
            shoriMode = getShoriMode(pathFile);
            if (shoriMode == 1) {
                // 追加
            	boolean comState = true;
            	buffImage = null;
            	try {
                	buffImage = ImageIO.read(url);
                	comState = true;
                } catch (IIOException ioe) {
            		// 読込失敗
                	return false;
                }
	            if (buffImage != null) {
	            	// 入力イメージ件数
	            	urlImageLoadCount++;
	            	// 背景図画像をファイルとして保存
                	if (!saveImageFileSaigai(pathFile, buffImage)) {
                		return false;
                	}
	            }
            }
		} catch (Exception e) {
			return false;
		}

        // 正常終了
        return true;
    }

    /**
     * URL文字列を生成
     * 
     * @param  tileId 背景図タイルID
     * @return
     */
    private String createURLSaigai(String tileId, int xt, int yt) {

    	String url = "";
    	String extent ="";

        // ベース文字列取得
		url = EgnStaticDataChiriinTileSaigai.getUrlBase(zoom_level);

		// 拡張子取得
		extent = EgnStaticDataChiriinTileSaigai.getKakuchoshi(zoom_level);

		String xTile = String.valueOf(xt);
		String yTile = String.valueOf(yt);

		// The disaster layer has no column/row swap; only "laserortho" changes the URL shape.
		if ("laserortho".equals(tileId)) {
			url = url + xTile + "/" + xTile + "-" + yTile + "-" + zoom_level + extent;
		} else {
			url = url + xTile + "/" + yTile + extent;
		}

		// 戻値
        return url;
    }

    /**
     * パスファイル名を取得
     * 
     * @param  tileX 背景図X座標
     * @param  tileY 背景図Y座標
     * @return
     */
    private String getPathFileSaigai(int tileX, int tileY) {

        String pathFile = "";

        // EGGフォルダ\背景図
        pathFile = EgnStaticDefine.EGG_HAIKEIZU() + "/" + "chiriintile";

    	// タイルID
        pathFile = pathFile + "/" + EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);

		// ズームレベル
        pathFile = pathFile + "/" + zoom_level;

        // X座標
        pathFile = pathFile + "/" + String.valueOf(tileX);

        // Y座標
        pathFile = pathFile + "/" + String.valueOf(tileY);

		// 拡張子取得
		String exp = EgnStaticDataChiriinTileSaigai.getKakuchoshi(zoom_level);
		// Same .png to .fep and .jpg to .fej mapping, under the disaster tile id's folder.
		if (exp == null) {
			return null;
		}
		String newExp = "";
		if (".png".equals(exp)) {
			newExp = ".fep";
		} else if (".jpg".equals(exp)) {
			newExp = ".fej";
		} else {
			return null;
		}
        pathFile = pathFile + newExp;

       	pathFile = pathFile.replaceAll("\\\\", "/");

       	// 戻値
        return pathFile;
    }

    /**
     * 背景図イメージ画像ファイルとして保存
     * 
     * @param  pathFile   出力ファイル名
     * @param  buffImage  保存画像
     * @return true：正常終了、false：異常終了
     */
    private boolean saveImageFileSaigai(String pathFile, BufferedImage buffImage) {

    	String shikibetuKakucho = EgnStaticDataChiriinTileSaigai.getKakuchoshi(zoom_level);
        int index = shikibetuKakucho.lastIndexOf( "." );
        String extension = shikibetuKakucho.substring( index + 1 );

		// 保存フォルダ作成
		if (!createFolder(pathFile)) {
			return false;
		}

		FileOutputStream outStream = null;
		try {
			// 出力ストリームを生成する
			outStream = new FileOutputStream(pathFile + ".tmp");
			// Same save sequence as the other layers, using the disaster extension to pick the
			// ImageIO format.
			if (outStream == null) {
				return false;
			}

            EgnUtility util = new EgnUtility();

	    	// ヘッダ部作成
		    byte[] work = util.createImageFileHeader();
			// ヘッダ部書き込み
		    outStream.write(work);

			// 保存
            ImageIO.write(buffImage, extension, outStream);

       		// 出力ストリームを閉じる
    		try {
    			if (outStream != null) {
    				outStream.close();
    				outStream = null;
    			}
       		} catch (Exception e2) {
       			return false;
           	}
       	} catch (FileNotFoundException ex) {
       		return false;
       	} catch (Exception e) {
       		//イメージ書き出しに失敗しました。
       		return false;
       	} finally {
       		if (outStream != null) {
       			try {
       				outStream.close();
       			} catch (Exception e3) {
       			}
       		}
       	}
		outStream = null;

        // 正常終了
        // 書き終えてから本来の名前にする（描画中に書きかけのファイルを読まないため）
        return new File(pathFile + ".tmp").renameTo(new File(pathFile));
    }

    /**
     * 画面座標からピクセル座標を算出
     * 
     * @param  gx 画面座標X
     * @param  gy 画面座標Y
     * @return 変換座標
     */
    private double[] createPixelZahyo(int gx, int gy) {

    	// 内部座標を算出
		EgnUtility util = new EgnUtility();
		// Converts a panel pixel to inner coordinates, then to world latitude/longitude; the inner
		// result's two elements are passed in reverse order to `inner2WorldIdokeido`.
		double[] xy = util.graphic2Inner(gx, gy, EgnStaticDrawParameter.getDrawPanel());
		double ldxDouble = xy[0];
		double ldyDouble = xy[1];

    	// 緯度経度座標を算出
		double[] ldIdoKeido = util.inner2WorldIdokeido(ldyDouble, ldxDouble);

        // ピクセル座標を算出
		//　ラジアン単位に変換
		double lat_rad = Math.toRadians(ldIdoKeido[0]);
		double lng_rad = Math.toRadians(ldIdoKeido[1]);
		// ワールド座標（ワールドメルカトル座標）
		double R = 40.74366543152521;
		// Forward Web Mercator onto the 256-unit world square. Latitude 0 and longitude 0 give xw
		// = R * π = 128 and yw = 128, because the log term is log(1) = 0.
		double xw = R * (lng_rad + Math.PI);
		double yw = - R / 2 * Math.log((1 + Math.sin(lat_rad)) / (1 - Math.sin(lat_rad))) + 128.0;

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// Scaling by 2^zoom gives global pixel coordinates; at zoom 5 the point (128, 128) becomes
		// (4096, 4096), which is tile (16, 16) after division by 256.
		double xp = xw * Math.pow(2, utilUtil.parseInt(zoom_level));
		double yp = yw * Math.pow(2, utilUtil.parseInt(zoom_level));

        double retxy[] = new double[2];
        retxy[0] = xp;
        retxy[1] = yp;

        return retxy;
    }

    /**
     * 処理モードを取得
     * 
     * @param  pathFile ダウンロード画像出力ファイル名
     * @return 処理モード（1：未取得、2：既存）
     */
    private int getShoriMode(String pathFile) {

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		int shoriMode = -1;
		// Any result other than -1 from `checkFileExist` counts as an existing file (mode 2); only
		// -1 gives mode 1, which triggers a download.
		if (utilUtil.checkFileExist(pathFile) != -1) {
			shoriMode = 2;
		} else {
			shoriMode = 1;
		}

		// 戻値
		return shoriMode;
   	}

    /**
     * フォルダ作成
     * 
     * @param  pathFile ダウンロード画像出力ファイル名
     * @return true：正常終了
     */
    private boolean createFolder(String pathFile) {

    	// The path is split on "/", which is why the path builders normalise backslashes first.
    	String[] folder = pathFile.split("/");
    	boolean search = false;
    	String path = "";

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// The last element is the file name, so the loop stops one short and only builds directory
		// prefixes.
		for (int i = 0; i < folder.length - 1; i++) {
			String word = folder[i];
			if (i == 0) {
				path = word;
			} else {
				path = path + "/" + word;
			}
			// Directories up to and including `chiriintile` are assumed to exist; only later
			// segments, tile id, zoom and x, are checked and created.
			if (!search) {
				if ("chiriintile".equals(word)) {
					search = true;
				}
			} else {
				if (!utilUtil.checkFolderExist(path)) {
					File newdir = new File(path);
					// mkdir makes one level at a time, and the loop goes from outer to inner
					// folders, so each parent exists before its child; the method returns true in
					// every case.
					newdir.mkdir();
				}
			}
		}
		
		// 正常終了
		return true;
	}
}
