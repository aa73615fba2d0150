/*
 * Draws a semi-transparent layer of web-Mercator map tiles over the drawing panel, plus a one-line
 * status caption and a paged menu of tile kinds. The current scale (getShukushaku) picks a zoom
 * level, and the static EgnStaticDataChiriinTileSaigai tables map that level to a tile id, URL
 * base, extension and caption. drawHaikeizu03Saigai converts the panel corners to global tile
 * indices with createPixelZahyo. It then hands each tile to drawTile2Saigai, which builds the URL
 * and cache path and draws only images read back from the local cache file. The menu's first
 * column and rows-per-column live in EgnStaticDataBuffer, and the page buttons change that state
 * and repaint so the next menu draw picks it up.
 */
package viewer.egn;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 背景図３（地理院タイル）災害のデータを表示、非表示する
 * getShukushakuの値でズームレベルが変化する。
 *
 */
public class EgnHaikeizuDispChiriinTileSaigai {
	
	/**
	 * Panel whose scale (getShukushaku) picks the zoom level and whose size bounds the visible
	 * tiles; some methods fetch the panel from EgnStaticDrawParameter instead.
	 */
	private EgnDrawPanel panel = null;
	/**
	 * When true, drawTile2Saigai outlines every drawn tile in red and prints its id, zoom, indices
	 * and sizes.
	 */
	private boolean gazo_info_disp = false;		// 背景図の情報を表示するかどうかのフラグ(デバグ用）

	/**
	 * Opacity as a percentage: 100 is fully opaque and 0 invisible, and drawTile2Saigai divides it
	 * by 100 for the AlphaComposite.
	 */
	private int haikeizu03SaigaiAlpha = 100;

	public EgnHaikeizuDispChiriinTileSaigai(EgnDrawPanel p) {
		panel = p;
	}
	
	public void setGazoInfoDisp(boolean disp)
	{
		this.gazo_info_disp = disp;
	}
	/**
	 * 地理院タイルの画像の周りの枠を表示するかどうかを返す(デバッグ用）
	 * @return　地理院タイルの画像の周りの枠を表示するかどうか（Trueの時に表示）
	 */
	public boolean getGazoInfoDisp()
	{
		return this.gazo_info_disp;
	}
	public void setHaikeizu03SaigaiAlpah(int alpha)
	{
		this.haikeizu03SaigaiAlpha = alpha;
	}
	/**
	 * 背景図３（地理院タイル）災害の透過度パーセントを取得する
	 * @return　背景図３（地理院タイル）災害の透過度パーセント
	 */
	public int getHaikeizu03SaigaiAlpah()
	{
		return this.haikeizu03SaigaiAlpha;
	}

	/**
	 * 背景図３（地理院タイル）災害の情報を表示する。
	 * @param gv		描画するグラフィック
	 * @param sw		trueの時に情報を表示する。
	 */
	public void drawHaikeizu03SaigaiInfo(Graphics2D gv,boolean sw)
	{
		// Nothing is drawn when sw is false.
		if( sw == true )
		{
			this.dispHaikeizu03SaigaiInfo(gv);
		}
		return;
	}
	/**
	 * 地理院タイルの情報させる。
	 * @param gv  描画するグラフィック
	 */
	private void dispHaikeizu03SaigaiInfo(Graphics2D gv)
	{

		// The scale is truncated to int before the zoom lookup, so scales that differ only in the
		// fraction share a level.
		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		// 表示する日本語
		String drawStr = EgnStaticDataChiriinTileSaigai.getJapaneseTitle(zoom_level);
		// A zoom level with no caption draws nothing, which keeps saigai1 from building a message
		// around a null title.
		if( drawStr == null )
		{
			return;
		}
		
		//表示するタイルのURLのID部
		EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);

		saigai1(gv);	// 文字表示
		return;
	}
	/**
	 * 災害１の文字を表示する
	 * @param gv  描画するグラフィック
	 */
	private void saigai1(Graphics2D gv)
	{
		Graphics2D g2d = gv;
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);
		
		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		// 表示する日本語
		String drawStr = EgnStaticDataChiriinTileSaigai.getJapaneseTitle(zoom_level);
		//表示するタイルのURLのID部
		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);
		// 下限のレベルを取得（レベルは地理院地図のレベル）
		int lowLevel = EgnStaticDataChiriinTileSaigai.getLowLevel(tileId);
		// 上限のレベルを取得（レベルは地理院地図のレベル）
		int highLevel = EgnStaticDataChiriinTileSaigai.getHighLevel(tileId);
		
		String lowLevelStr = String.valueOf(lowLevel);
		String highLevelStr = String.valueOf(highLevel);
		
		int addY = 59;		// 下に少しずらす
		
		// This local panel, fetched from EgnStaticDrawParameter, hides the field for the rest of
		// the method; only the display flag is read from it.
		EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
		// 背景図3（災害）が表示中か非表示中かを表示するメッセージ
		boolean dispFlag = panel.getHaikeizu03SaigaiDispFlag();
		String dispString = "";
		if( dispFlag == true  )
		{
			dispString = "(表示)　";
		}else{
			dispString = "(非表示)";
		}
		// The level range comes from the low and high levels looked up for the current tile id,
		// e.g. "10～18" when they are 10 and 18.
		String levelWide = "　－－－　この種別のズームレベル範囲："+ lowLevelStr + "～" + highLevelStr ;
		drawStr = "背景図3(災害)："+dispString +  drawStr + levelWide;	//メッセージ文字列の連結
		// 表示する文字列の横サイズを設定する。
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// The text is measured with the same font it is drawn with at 148, so the box width
		// matches the drawn string.
		int drawSize = utilUtil.getStringWidthDots( gv,drawStr,new Font("ＭＳ 明朝", Font.PLAIN, 13) );
		
		gv.setColor(new Color(120, 70, 70, 200));
		// The box spans the text width plus 20 pixels, and the text starts 5 pixels inside it.
		// With addY = 59, the box top is at 93 and the baseline at 111.
		gv.fillRoundRect( 26,addY+34,drawSize+20,25,5,10);
		gv.setColor(new Color(0, 0, 0, 110));
		gv.drawRoundRect( 26,addY+34,drawSize+20,25,5,10);
		gv.setColor(new Color(255, 255, 255, 255));
		gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13)); 
		gv.drawString(drawStr,31,addY+52);
	}
	/**
	 * 背景図３（地理院タイル）災害のメニュー層表示・非表示
	 * @param p				WinImaegPanelが返される、描画に必要
	 * @param gv			描画するグラフィック
	 * @param sw			trueの時に表示する。       falseの時に非表示。
	 */
	public void haikeizu03SaigaiMenu(JPanel p,Graphics2D gv,boolean sw)
	{
		// たぐり寄せたメニューの先頭列　通常は１
		int startNum = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuStartRetunum();
		
		// sw true draws the open menu starting at the stored column; false hides the page controls
		// and draws only the small button for reopening.
		if( sw == true )
		{
			this.haikeizu03SaigaiMenuDisp(p,gv,startNum);
		}
		else if( sw == false )
		{
			// メニューを閉じるボタンを表示
			this.rightUpMenu03SaigaiClosedButton(p,gv);
		}

		return;
	}
	/**
	 * 背景図３（地理院タイル）災害メニューを非表示にする。
	 * @param p				WinImaegPanelが返される、描画に必要
	 * @param gv			描画するグラフィック
	 */
	private void rightUpMenu03SaigaiClosedButton(JPanel p,Graphics2D gv)
	{
		// ページコントロールのパネルを非表示に
		EgnStaticDataBuffer.getHaikeizu03SaigaiMenuCtrlPanel().setVisible(false);;

		int ADDY = 60;
		// The button is a 25-pixel square 30 pixels in from the right edge; a 800-pixel-wide panel
		// puts it at x 770, y 65.
		int ox = p.getWidth()-30;
		/// 描画する
		gv.setColor(new Color(255,50,50, 110));
		gv.fillRoundRect(ox+0,5+ADDY,25,25,5,5);
		gv.setColor(new Color(0, 0, 0, 110));
		gv.drawRoundRect(ox+0,5+ADDY,24,24,5,5);
		
		/// 左横向き矢印の文字を描画する。
		gv.setColor(new Color(255,255,255, 255));
		Polygon pol = new Polygon();
		// The triangle's tip is on the left at ox+8 and its base on the right at ox+18, so it
		// points left, the opposite of the open menu's arrow.
		pol.addPoint(ox+8, 18+ADDY);
		pol.addPoint(ox+18, 11+ADDY);
		pol.addPoint(ox+18, 24+ADDY);
		pol.addPoint(ox+8, 18+ADDY);
		Graphics2D g2d = gv;
		g2d.draw(pol);
		g2d.fillPolygon(pol); 
		
		return;
	}
	/**
	 * 背景図３（地理院タイル）災害メニュー
	 * 指定された先頭の列番号から表示する
	 * @param p				WinImaegPanelが返される、描画に必要
	 * @param gv			描画するグラフィック
	 * @param startRetunum	表示する先頭の列番号（１以上）。
	 *                      通常は１となる
	 */
	private void haikeizu03SaigaiMenuDisp(JPanel p,Graphics2D gv,int startRetunum)
	{
		Graphics2D g2d = gv;
		BasicStroke widthStroke = new BasicStroke(1.0f);
		g2d.setStroke(widthStroke);

		int ADDY = 60;
		
		// 現在のズームレベルを取得
		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );

		String[] kindName = EgnStaticDataChiriinTileSaigai.getHaikeizuSystemJpnShubetu(zoom_level);
		if( kindName == null )
		{
			return;
		}
		int cnt = kindName.length;
		// 表示する種別
		int index = EgnStaticDataChiriinTileSaigai.getTileIdIndex(zoom_level);

		// The menu column is 263 pixels wide plus a 3-pixel gap, so each column steps 266 pixels
		// in from the right edge.
		int ox = p.getWidth()-266;

		gv.setColor(new Color(100, 20, 20, 200));
		gv.fillRoundRect( ox,5+ADDY,263,25,5,10);

	
		/// メニュー層の右矢印表示
		{
			// 右横向き矢印３角を書く。
			gv.setColor(new Color(255,255,255, 255));
			Polygon pol = new Polygon();
			// Tip at ox+18, base at ox+8: a right-pointing arrow on the header bar.
			pol.addPoint(ox+18, 18+ADDY);
			pol.addPoint(ox+8, 11+ADDY);
			pol.addPoint(ox+8, 24+ADDY);
			pol.addPoint(ox+18, 18+ADDY);
			
			g2d.draw(pol);
			g2d.fillPolygon(pol); 
		}
		gv.setColor(new Color(255, 255, 255, 255));
		gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13)); 
		gv.drawString("背景図3(災害)メニューを非表示にする",ox+3+20,22+ADDY);
		
		final int TATE_SIZE = 27;					// 描画する長方形の高さ
		final int TATE_BOX  = TATE_SIZE-2;					// 描画する長方形の高さ
		final int YOKO_BOX  = 263;					// 長方形の横の長さピクセル
		
		EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
		int ysize = panel.getHeight()-100;
		// Rows per column are derived from the panel height: a height of 700 gives (600/27) - 2 =
		// 20. The value is kept at 1 or more, so the division below never divides by zero.
		final int RETU_MAX_ITEM = Math.max(1, (ysize/TATE_SIZE)-2);		// １列に表示できる最大数を計算で求める。
		// Column count is the ceiling of item count over rows per column: 45 items at 20 rows give
		// 2 columns with 5 left over, so retusu becomes 3.
		int retusu = cnt / RETU_MAX_ITEM;		// 割った場合の整数
		int amarigyosu = cnt % RETU_MAX_ITEM;	// 余りの行数
		if( amarigyosu > 0 )
		{
			retusu++;		// アマリがある場合は１足す
		}
		
		// 前回の表示状態と変化ある場合は先頭列番号を１に戻す
		if( EgnStaticDataBuffer.getHaikeizu03SaigaiMenuMaxGyosu() != RETU_MAX_ITEM )
		{
			startRetunum = 1;
		}
		// 現在の表示状態を記憶する
		EgnStaticDataBuffer.setHaikeizu03SaigaiMenuMaxGyosu(RETU_MAX_ITEM);	// 現在の状態を記憶
		// Both values are stored so the page-button listeners and the next repaint see the same
		// first column.
		EgnStaticDataBuffer.setHaikeizu03SaigaiMenuStartRetunum(startRetunum);	// 先頭列番号を記憶

		// ページ切替ボタンのパネルの位置などを計算
		JPanel pageCtrlPanel =  EgnStaticDataBuffer.getHaikeizu03SaigaiMenuCtrlPanel();
		pageCtrlPanel.setBackground(new Color(180,180,255));
		// The control strip is placed 800 pixels in from the right edge, so on panels narrower
		// than that it starts left of x 0.
		int pbasex = (panel.getWidth()-800)+2;
		pageCtrlPanel.setBounds(pbasex,65,529,25);
		pageCtrlPanel.setVisible(true);
		// 表示されている列の範囲
		int startNo = startRetunum;																		// 表示する先頭列番号
		// endNo is the last column shown: the first column plus the per-page column limit minus 1,
		// capped at the real column count.
		int endNo = (startNo + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM) -1;	// 表示する末尾の列の番号
		if( endNo > retusu )
		{
			endNo = retusu;		// 表示する列数が最大列数を超えるときは、最大値を代入する。
		}
		String msgstr = "列数："+retusu +"　表示："+ startNo + "～" + endNo;
		
		JLabel pageCtrlLabel = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuPageCtrlLabel();
		pageCtrlLabel.setText(msgstr);						// 文字列の設定
		pageCtrlLabel.setBounds(196, 2, 160, 20);
		pageCtrlLabel.setBackground(new Color(90,255,140));		// 薄い緑灰色
		// 前へ表示ボタンの状態表示
		JButton leftButton = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuLeftButton();
		// The forward button is hidden once the last column already fits on the current page, so
		// the first column cannot be pushed past the end.
		if( (startRetunum + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM) > retusu )
		{
			leftButton.setVisible(false);		// 前へ表示ボタンを非表示にする
		}
		else
		{
			leftButton.setVisible(true);		// 前へ表示ボタンを表示する
			leftButton.setBounds(5,2,170,20);
			leftButton.setBackground(new Color(90,255,140));		// 薄い緑灰色
			// This method runs on every repaint; adding a listener only when none exists keeps one
			// click from advancing several columns.
			if( leftButton.getActionListeners().length == 0 )
			{
				leftButton.addActionListener( new HaikezuMenuLeftButtonAction() );
			}
		}
		JButton rightButton = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuRightButton();
		// The back button appears only when the first shown column is above 1, so the first column
		// never drops below 1.
		if( startRetunum <= 1 )
		{
			rightButton.setVisible(false);		// 後へ表示ボタンを非表示にする
		}
		else
		{
			rightButton.setVisible(true);		// 後へ表示ボタンを表示する
			rightButton.setBounds(353,2,170,20);
			rightButton.setBackground(new Color(90,255,140));		// 薄い緑灰色
			if( rightButton.getActionListeners().length == 0 )
			{
				rightButton.addActionListener( new HaikezuMenuRightButtonAction() );
			}
		}
		for(int i = 0;i < cnt;i++)		// 種別メニューの描画処理
		{
			// Columns and rows come from integer division and remainder: with 20 rows per column,
			// item 43 is in column 3 at row 3.
			int retunum = ( i / RETU_MAX_ITEM) + 1;		// 列番号
			if( retunum < startRetunum )
			{
				continue;		// 先頭列より前なので描画しない
			}
			// Columns at or beyond the first column plus the page limit are off the page, and
			// every later item is too, so the loop can stop.
			if( retunum >= (startRetunum+ EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM) )
			{
				break;		//表示列以上になった場合は終了する。
			}
			// The entry for the tile kind now in use is filled in a brighter red than the others.
			if( i == index )
			{
				gv.setColor(new Color(255, 40, 40, 180));		// メニューの背景色
			}else{
				gv.setColor(new Color(100, 20, 20, 200));		// メニューの背景色
			}
			int gyo_no = i % RETU_MAX_ITEM;
			// 最大行数以下であれば、描画する。
			ox = p.getWidth() - (266*((retunum-startRetunum)+1) );
			// Row 0 sits one row below the header: y = 5 + 27 + 60 = 92, and each row after it is
			// 27 pixels lower.
			gv.fillRoundRect( ox,5+((TATE_SIZE)*(gyo_no+1))+ADDY,YOKO_BOX,TATE_BOX,5,10);
			gv.setColor(new Color(255, 255, 255, 255));
			gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13)); 
			
			if( kindName[i] == null )
			{
				// A null name is replaced in the shared array with an empty string, so the width
				// check and substring below get a non-null value.
				kindName[i] = "";
			}
			int len = 1;
			// Names wider than the 263-pixel row are cut to the longest prefix that fits.
			len = getStringLengthForArgumentDotsXSize(gv,kindName[i],YOKO_BOX);
			String cutName = kindName[i].substring(0, len );
			
			gv.drawString(cutName,ox+3,(22+(TATE_SIZE*(gyo_no+1)))+ADDY);
		}
		return;
	}
	/**
	 * Advances the menu's first column by one and repaints; haikeizu03SaigaiMenuDisp shows this
	 * button only while later columns remain.
	 */
	class HaikezuMenuLeftButtonAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			// 現在の表示列の位置を +1する
			int currentStartRetunum = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuStartRetunum();
			EgnStaticDataBuffer.setHaikeizu03SaigaiMenuStartRetunum(currentStartRetunum+1);	// 次のページ表示で１つずらす
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}
	/**
	 * Moves the menu's first column back by one and repaints; haikeizu03SaigaiMenuDisp shows this
	 * button only while the first column is above 1.
	 */
	class HaikezuMenuRightButtonAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent e) {
			// 現在の表示列の位置を -1する
			int currentStartRetunum = EgnStaticDataBuffer.getHaikeizu03SaigaiMenuStartRetunum();
			EgnStaticDataBuffer.setHaikeizu03SaigaiMenuStartRetunum(currentStartRetunum-1);	// 次のページ表示で１つ戻す
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}
	/**
	 * 引数で指定した横サイズのピクセルに文字列を描画できる数を求める。
	 * @param gv	グラフィックレイヤー
	 * @param drawString	描画する文字列
	 * @param xsize			横サイズのピクセル数
	 * @return				引数で指定した横サイズのピクセルに描画できる文字列の数
	 */
	private int getStringLengthForArgumentDotsXSize(Graphics2D gv, String drawString,int xsize)
	{
		// Returns the length of the longest prefix whose width does not exceed xsize. The full
		// string is measured as well. An empty string gives 0. For example, if "AB" fits and
		// "ABC" is wider, the result is 2.
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// 空文字列の時は0を返す
		int strLength = Math.min(1, drawString.length());
		// Each pass measures a prefix one character longer, and the loop stops at the first prefix
		// that is too wide.
		for( int i = 1; i <= drawString.length(); i++)
		{
			String str = drawString.substring(0,i);
			int drawDotsSize = utilUtil.getStringWidthDots( gv,str,new Font("ＭＳ 明朝", Font.PLAIN, 13) );
			if( drawDotsSize > xsize )
			{
				strLength = i - 1;
				break;
			}
			strLength = i;
		}
		return strLength;
	}
	/**
	 * 現在表示地域の背景図３（災害）を表示する
	 * @param gv  描画するグラフィック
	 */
	public void drawHaikeizu03Saigai( Graphics2D gv)
	{
		// The global display switch is checked first, so nothing is computed while the layer is
		// turned off.
		if( EgnStaticDataChiriinTileSaigai.getGazoDisp() == false )
		{
			// 背景図３は非表示なので表示しない。
			return;
		}
		
 		// 現在のズームレベルを取得
		String zoom_level =  EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		// A scale with no zoom level in the table gives null, and no tiles are drawn.
		if( zoom_level == null )
		{
			System.out.println("EgnHaikeizuDispChiriinTileSaigai: drawHaikeizuSaigai() zoom level NOTHING!! getShukushaku="+ (int)panel.getShukushaku());
 			return;		// データがないので終了
		}
		// 表示範囲の左上座標を計算
		double pixcelZahyo[] = createPixelZahyo(0,0);
		
		// Global pixel coordinates divided by 256 give the tile index, since each tile is 256
		// pixels square.
		int xst = (int)(pixcelZahyo[0] / 256.0);
		int yst = (int)(pixcelZahyo[1] / 256.0);
		// The bottom-right panel pixel gives the last tile row and column; the loops below include
		// both corners.
		pixcelZahyo = createPixelZahyo(panel.getWidth() -1,panel.getHeight()-1);
		int xet = (int)(pixcelZahyo[0] / 256.0);
		int yet = (int)(pixcelZahyo[1] / 256.0);
		
		// タイル番号を存在する範囲に収める（データが無いエリアのタイルを処理しないようにする。）
		if( xst < 0 )
		{
			xst = 0;
		}
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// A zoom level z has 2^z tiles per axis, so zoom 5 has indices 0 to 31, and any index past
		// that is clamped to 31.
		if( xet >= (int)Math.pow(2, utilUtil.parseInt(zoom_level) ) )
		{
			xet = (int)(Math.pow(2, utilUtil.parseInt(zoom_level) ) -1 );
		}

		if( yst < 0 )
		{
			yst = 0;
		}
		if( yet >= (int)Math.pow(2, utilUtil.parseInt(zoom_level) ) )
		{
			yet = (int)(Math.pow(2, utilUtil.parseInt(zoom_level) ) -1 );
		}
		// At zoom levels 2 to 4 the range is fixed to the whole tile grid (4, 8 or 16 tiles per
		// side) instead of the visible area.
		if( "2".equals(zoom_level) ) {
			xst=0;yst=0;xet=3;yet=3;
		}
		if( "3".equals(zoom_level) ) {
			xst=0;yst=0;xet=7;yet=7;
		}
		if( "4".equals(zoom_level) ) {
			xst=0;yst=0;xet=15;yet=15;
		}
		for( int x = xst; x <= xet; x++ )
		{
			for(int y=yst;y<=yet;y++)
			{
				// The try sits inside the loop, so an exception while drawing one tile still lets
				// the remaining tiles be drawn.
				try {

					// xyの範囲は画面に表示されている範囲
					drawTile2Saigai(gv,x,y);	// タイルデータを画面に描画する
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * 指定されたxyのピクセル数を地理院タイルの表示座標（画素数）に計算しなおす。
	 * @param gx			グラフィックのX軸ピクセル数
	 * @param gy			グラフィックのY軸ピクセル数
	 * @return				地理院タイルのX座標（画素）とY座標が格納された2つの配列のポインタで戻される。
	 */
	private double[] createPixelZahyo(int gx,int gy)
	{
		EgnUtility util = new EgnUtility();
		// The panel pixel goes to inner coordinates and then to latitude and longitude;
		// inner2WorldIdokeido takes y before x.
		double retxy[] = util.graphic2Inner(gx,gy,EgnStaticDrawParameter.getDrawPanel());
		double ldxDouble =retxy[0];
		double ldyDouble =retxy[1];
		double ldIdoKeido[] = util.inner2WorldIdokeido(ldyDouble, ldxDouble);
		
		double lat_rad = Math.toRadians(ldIdoKeido[0] );
		double lng_rad = Math.toRadians(ldIdoKeido[1] );
		// Web-Mercator with a 256-pixel world at zoom 0: R = 128/π makes xw run from 0 at -180° to
		// 256 at +180°.
		double R        = 128 / Math.PI;
		double xw = R * (lng_rad+Math.PI);
		// Latitude 0 gives a log of 1, so yw is 128, the equator; higher latitudes give smaller
		// yw, toward the top.
		double yw = (-R / 2)  * Math.log( (1 + Math.sin(lat_rad) )/( 1 - Math.sin(lat_rad) ) ) + 128;
		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// Scaling by 2^zoom gives global pixels: longitude 0 at zoom 2 gives xw 128, xp 512 and
		// tile column 2.
		double xp = xw * Math.pow(2,utilUtil.parseInt(zoom_level) );
		double yp = yw * Math.pow(2,utilUtil.parseInt(zoom_level) );
		
		double[] retxy2 = new double[2];
		retxy2[0] = xp;
		retxy2[1] = yp;
		return retxy2;
	}	

	/**
	 * 指定されたタイルのX,Yを図面に描画する。
	 * @param gv			描画するグラフィック
	 * @param tileX			Ｘ座標
	 * @param tileY			Y座標
	 * @return				描画に成功したらTrueを返す。描画されなかったらFalseを返す。
	 */
	private boolean drawTile2Saigai(Graphics2D gv,int tileX,int tileY)
	{
		// 画像の描画位置を求める
		int xp = tileX * 256;
		int yp = tileY * 256;

		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		double xw = xp / Math.pow(2,utilutil.parseInt(zoom_level));
		double yw = yp / Math.pow(2,utilutil.parseInt(zoom_level));

		double R        = 128 / Math.PI;
		// Inverse Mercator: tile row 0 gives yw 0, so (128 - 0)/R = π and the latitude is
		// atan(sinh π), about 85.05°, the top edge of the grid.
		double lat_rad = Math.atan(Math.sinh( (128-yw)/R));
		double lng_rad = xw/R - Math.PI;
		double lat_leftup = Math.toDegrees(lat_rad);
		double lng_leftup = Math.toDegrees(lng_rad);
		// One tile on in each direction gives the bottom-right corner, so the tile's pixel size on
		// screen follows from both corners.
		xp = tileX * 256 + 256;
		yp = tileY * 256 + 256;

		xw = xp / Math.pow(2,utilutil.parseInt(zoom_level));
		yw = yp / Math.pow(2,utilutil.parseInt(zoom_level));

		R        = 128 / Math.PI;
		lat_rad = Math.atan(Math.sinh( (128-yw)/R));
		lng_rad = xw/R - Math.PI;
		double lat_rightdown = Math.toDegrees(lat_rad);
		double lng_rightdown = Math.toDegrees(lng_rad);
		
		EgnUtility util = new EgnUtility();
		double xy[] = util.idokeido2Inner(10, lat_leftup, lng_leftup);
		// idokeido2Inner returns the pair in y, x order, so the elements are swapped going into
		// inner2Graphics.
		Point point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_lu_keido = (int)point.getX();
		int y_lu_ido = (int)point.getY();

		xy = util.idokeido2Inner(10, lat_rightdown, lng_rightdown);
		point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_rd_keido = (int)point.getX();
		int y_rd_ido = (int)point.getY();

 		// タイルサイズの横サイズ、縦サイズを計算する。
		int xsize = x_rd_keido - x_lu_keido;
		int ysize = y_rd_ido - y_lu_ido;
		// 表示範囲以外の時はタイル取得を終了する;
		if( x_lu_keido >= panel.getWidth() )
		{
			return false;
		}
		if( y_lu_ido >= panel.getHeight()  )
		{
			return false;
		}
		if( x_rd_keido < 0 )
		{
			return false;
		}
		if( y_rd_ido < 0 )
		{
			return false;
		}
	
		// urlのID部分（タイル画像の種別部分）
		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);
		// The tile id "non" marks a zoom level with no tile kind, so there is nothing to draw.
		if(  "non".equals( tileId ) )
		{
			return false;		// IDが非なのでタイルデータは取得できない。
		}
		String urlStr = createURLSaigai(tileId,tileX,tileY);
		if( urlStr == null )
		{
			System.out.println("EgnHaikeizuDispChiriinTileSaigai: drawTile2Saigai() urlStr="+ urlStr);
			return false;
		}
		// A URL string without "http" in it is treated as not built and the tile is skipped.
		if( urlStr.indexOf("http") == -1 )
		{
			return false;		// WEBのURLができあがらない場合は終了する
		}
		
		
		URL url = null;
		
		BufferedImage buffImage = null;
		
		Graphics2D g2d = gv;
		String winFlag  = "";
		try
		{
			// URLオブジェクトを生成
			url = new URL(urlStr);
			String pathFile = this.getPathFileSaigai(tileX,tileY);
			
			// キャッシュファイルが存在しているかを判断
			buffImage = this.getCashImageBuff(pathFile);			// キャッシュファイルを読み込む
  			if( buffImage == null)
  			{
 				return false;
  			}
  			winFlag = "Local File";		// キャッシュファイルを使う。
		
			// 透過度のアルファの値を指定して書き込む
			float alpha = (float)this.getHaikeizu03SaigaiAlpah() / (float)100;		// パーセント値を変化させる。
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
			g2d.setComposite(ac);
		 
			// 地理院地図のタイルを描画する。
			EgnUtilityImage utilImage = new EgnUtilityImage();
			// The image is stretched to the projected corner-to-corner size, so the tile follows
			// the panel's scale rather than staying 256 pixels.
			gv.drawImage(buffImage,x_lu_keido, y_lu_ido,xsize,ysize,utilImage.getImageObserver());
		 
			// 透過度を１００パーセントに再設定し、戻す。
			ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
			// The composite is put back to fully opaque so later drawing on the same Graphics is
			// not faded.
			g2d.setComposite(ac);

			// 文字列を表示するかを判定
			if( this.getGazoInfoDisp() == true )
			{
				// 地理院タイルの周りの枠を表示（デバグ用
				dispGazoInfoSaigai( gv,x_lu_keido, y_lu_ido,tileX,tileY,buffImage.getWidth(),buffImage.getHeight(),xsize,ysize);
			}
			return true;
		}
		catch (Exception e)
		{
			System.out.println("EgnHaikeizuDispChiriinTileSaigai: drawTile2Saigai() URL ERROR e="+e.toString());
			return false;
		}
	}
	/**
	 * 背景図のデータ情報（デバッグ用）を描画する。
	 * @param gv		指定されたエリアを描画するグラフィック
	 * @param x_lu_keido	左上座標の経度
	 * @param y_lu_ido		左上座標の緯度
	 * @param tileX		地理院タイルのＸ座標
	 * @param tileY		地理院タイルのＹ座標
	 * @return			常にTrueを返す。
	 */
	private boolean dispGazoInfoSaigai(Graphics gv,int x_lu_keido,int y_lu_ido,int tileX,int tileY,int oxsize,int oysize,int dxsize,int dysize)
	{
		Graphics2D g2d = (Graphics2D)gv;
		
		int xpos = x_lu_keido+10;
		int ypos = y_lu_ido;
		
		BasicStroke widthStroke = new BasicStroke(2.0f);	// 太さが２のストローク
		g2d.setStroke(widthStroke);
		
		
		gv.setColor(Color.RED);

		gv.drawRect(x_lu_keido,y_lu_ido,dxsize,dysize);

		Font font2 = new Font("ＭＳ 明朝", Font.BOLD, 13);
		gv.setFont(font2); 
		
		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );

		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);

		gv.drawString("id:"+tileId,xpos,ypos+20);
		gv.drawString("zl:"+zoom_level,xpos,ypos+40);
		gv.drawString("tile:X="+tileX+",Y="+tileY,xpos,ypos+60);
		gv.drawString("os:X="+oxsize+",Y="+oysize,xpos,ypos+80);
		
		String size2 = "ds:X="+dxsize+",Y="+dysize;
		gv.drawString(size2,xpos,ypos+100);

		return true;
	}
	/**
	 * 指定されたタイルの座標から外部サーバーへのリクエストのためのURL文字列を作成する。
	 * @param tileId	タイルの種別
	 * @param xt		地理院タイルのＸ座標
	 * @param yt		地理院タイルのＹ座標
	 * @return			指定されたタイルのURL文字列を返す。
	 */
	private String createURLSaigai(String tileId,int xt,int yt)
	{
		String url = "";
		String extent = "";


		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		//地理院タイルのＵＲＬベース
		url = EgnStaticDataChiriinTileSaigai.getUrlBase(zoom_level);
		// 拡張子
		extent = EgnStaticDataChiriinTileSaigai.getKakuchoshi(zoom_level);
	    String xTile = String.valueOf(xt);
		String yTile = String.valueOf(yt);
		
		// For x 5, y 3 and zoom 10, the tile id "laserortho" gives base + "5/5-3-10" + extension,
		// and other ids give base + "5/3" + extension.
		if( "laserortho".equals(tileId))
		{
			url = url + xTile + "/" + xTile + "-" + yTile + "-" + zoom_level + extent;	
		}
		else
		{
			url = url + xTile + "/" + yTile + extent;
		}
		return url;
	}
	
	/**
	 * 指定されたタイルのＸ、Ｙ座標からキャッシュファイル名を作成して返す。
	 * @param tileX	地理院タイルのＸ座標
	 * @param tileY	地理院タイルのＹ座標
	 * @return	生成されたキャッシュファイル名を返す。作成に失敗したらnullが戻される。
	 */
	private String getPathFileSaigai(int tileX,int tileY)
	{
		String pathFile = "";
		String zoom_level =  EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku() );
		// The path is <EGG_HAIKEIZU()>/chiriintile/<tile id>/<zoom>/<x>/<y> plus a cache
		// extension, so each kind and zoom level has its own directory tree.
		pathFile = EgnStaticDefine.EGG_HAIKEIZU()+"/chiriintile";
		pathFile = pathFile + "/" + EgnStaticDataChiriinTileSaigai.getHaikeizuTileId(zoom_level);
		pathFile = pathFile + "/" + zoom_level;

		pathFile = pathFile +"/"+String.valueOf(tileX);
		pathFile = pathFile +"/"+String.valueOf(tileY);
		String exp = EgnStaticDataChiriinTileSaigai.getKakuchoshi(zoom_level);
		if( exp == null )
		{
			System.out.println("EgnHaikeizuDispChiriinTileSaigai: getPathFileSaigai() exp is null");
			return null;
		}
		String newExp = "";
		// Cache files use their own extensions: .png maps to .fep and .jpg to .fej, and any other
		// extension gives null.
		if( ".png".equals(exp) )
		{
			newExp = ".fep";
		}else if( ".jpg".equals(exp) )
		{
			newExp = ".fej";
		}else {
			System.out.println("EgnHaikeizuDispChiriinTileSaigai: getPathFileSaigai() exp is error : exp=#"+exp+"#");
			return null;
		}
		pathFile = pathFile + newExp;
		
		  // Backslashes, for example from a Windows-style base directory, become forward slashes.
		  pathFile=pathFile.replaceAll("\\\\","/"); 
		return pathFile;
	}
	/**
	 * 指定されたキャッシュファイルの読込み処理とバッファイメージへの変換処理を行う
	 * 先頭の128バイトは読み飛ばす。
	 * @param pathFile	読込み先のキャッシュファイル先
	 * @return			指定したキャッシュファイルがある場合はバッファイメージが返される
	 */
	private BufferedImage getCashImageBuff(String pathFile)
	{
		FileInputStream inStream = null;		// ファイルのストリーム
		
		try
		{
			inStream = new FileInputStream(pathFile);
			if( inStream == null)
			{
				return null;
			} 
		} catch (FileNotFoundException e) {
			return null;
		}

		// The first 128 bytes of a cache file are a header that is read and discarded before the
		// image data.
		byte[] work = new byte[128];		// ファイルI/Oの作業バッファ
		BufferedImage buffImage = null;
		try
		{
			int size = inStream.read(work);
			// A single read that returns fewer than 128 bytes, including -1 at end of file, closes
			// the stream and gives null.
			if( size < 128)
			{
				try {
					if( inStream != null )
					{
						inStream.close();
						inStream = null;
					}
					return null;
				} catch (Exception e) {
					return null;
				}
			}

			// ImageIO.read reads the image from the rest of the stream and returns null when no
			// installed reader recognizes the data.
			buffImage = ImageIO.read(inStream);
		} catch (IOException e) {
			// 例外エラーが発生したら、その時点のバッファイメージを返す。
			try {
				inStream.close();
			} catch (IOException e2) {
			}
			// buffImage is still null here because the read that would have set it threw.
			return buffImage;
		}
		// バッファイメージが取得できなかった場合
		if( buffImage == null )
		{
			try {
				if( inStream != null )
				{
					inStream.close();
					inStream = null;
				}
				return null;
			} catch (Exception e) {
				return null;
			}
		}
				
		// ストリームを閉じる
		try {
			if( inStream != null )
			{
				inStream.close();
				inStream = null;
			}
		} catch (Exception e) {
			// An image is discarded if closing the stream fails.
			return null;
		}
		inStream = null;
			
		
		return buffImage;
	}
}
