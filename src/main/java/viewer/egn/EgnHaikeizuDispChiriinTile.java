/*
 * Draws a background layer of map tiles behind the drawing panel, plus a status strip at the top
 * left and a paged menu at the top right that lists the tile types for the current zoom.
 * drawHaikeizu01Std converts the panel's corners to tile pixel coordinates and clamps the tile
 * range for the zoom level. It then calls drawTile2 for each tile, which works out the tile's
 * screen rectangle, loads the cached local file and draws it with the configured alpha. The
 * drawn-tile flags are cleared at the start of each pass and set as tiles are drawn, so they
 * describe only the latest pass. Menu paging state (start column, rows per column, control panel,
 * label and buttons) is kept in EgnStaticDataBuffer and shared with the two button listeners,
 * which change the start column and repaint.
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
import java.awt.image.RescaleOp;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;


/**
 * Each instance is bound to one EgnDrawPanel for scale and size, but several methods also fetch
 * the panel through EgnStaticDrawParameter.getDrawPanel(), so both must refer to the same drawing
 * for the results to line up.
 */
public class EgnHaikeizuDispChiriinTile {
	//o----- 背景図関係 -----o

	//  パネルクラス
	private EgnDrawPanel panel = null;
	
	//  画像情報を表示するかどうか
	private boolean gazo_info_disp = false;
	
	//  背景１の(標準)の画像を消すためのアルファ値
	private int haikeizu01StdAlpha = 100;
	
	//  画像表示済みかどうか
	private boolean gazo_disp = false;
	/**
	 * Each flag below becomes true in drawTile2 once at least one tile of the matching tile id, at
	 * a zoom level inside the range in its name, has been drawn in the current pass;
	 * drawHaikeizu01Std clears all of them first. For example gazo_pale_2_4 is set for tile id
	 * "pale" at zoom "2", "3" or "4".
	 */
	private boolean gazo_english_5_8 = false;
	private boolean gazo_pale_2_4 = false;
	private boolean gazo_pale_5_8 = false;
	private boolean gazo_relief_5_15 = false;
	private boolean gazo_seamlessphoto_2_4 = false;
	private boolean gazo_seamlessphoto_5_13 = false;
	private boolean gazo_std_5_8 = false;
	private boolean gazo_seamlessv2api1_2_3_13 = false;
	
	//  国土の区画表示するかどうか
	private boolean kukeiDraw = true;

	/**
	 * Cleared at the start of every tile pass in drawHaikeizu01Std; getHaiekizuList returns this
	 * same list object, so a caller holding it sees the clear.
	 */
	private ArrayList haikeizuList = new ArrayList();

	//o------------------------------
	//o                  コンストラクタ(1)
	//o------------------------------
	public EgnHaikeizuDispChiriinTile(EgnDrawPanel drawPanel){

		panel = drawPanel;
	}
	

	// **********************  国土の区画表示 **********************
	// *********************************************************
	//o         国土の区画表示するかどうかの設定処理
	//o**********************************************************
	public void setKukeiDraw(boolean flag) { 
		// When true, drawTile2 outlines in gray the screen rectangle of any tile whose cached
		// image could not be loaded, so empty areas still show the tile grid.
		kukeiDraw = flag;
		
	} 
	
	//o**********************************************************
	//o     国土の区画表示するかどうかの存在判定処理
	//o**********************************************************
	public boolean getKukeiDraw() { 
		return kukeiDraw;
		
	} 
	// *********************  画像表示済み **********************
	public void setGazoDisp(boolean disp) { 
		// drawTile2 sets this to true after drawing any tile image, and drawHaikeizu01Std resets
		// it to false before the loop, so it answers only for the most recent pass.
		gazo_disp = disp;
	}
	public boolean getGazoDisp() { 
		return gazo_disp;
	}
	public void setGazo_std_5_8(boolean disp) { 
		gazo_std_5_8 = disp;
	}
	public boolean getGazo_std_5_8() { 
		return gazo_std_5_8;
	}
	public void setGazo_seamlessv2api1_2_3_13(boolean disp) { 
		gazo_seamlessv2api1_2_3_13 = disp;
	}
	public boolean getGazo_seamlessv2api1_2_3_13() { 
		return gazo_seamlessv2api1_2_3_13;
	}
	public void setGazo_pale_2_4(boolean disp) { 
		gazo_pale_2_4 = disp;
	}
	public boolean getGazo_pale_2_4() { 
		return gazo_pale_2_4;
	}
	public void setGazo_pale_5_8(boolean disp) { 
		gazo_pale_5_8 = disp;
	}
	public boolean getGazo_pale_5_8() { 
		return gazo_pale_5_8;
	}
	public void setGazo_english_5_8(boolean disp) { 
		gazo_english_5_8 = disp;
	}
	public boolean getGazo_english_5_8() { 
		return gazo_english_5_8;
	}
	public void setGazo_seamlessphoto_5_13(boolean disp) { 
		gazo_seamlessphoto_5_13 = disp;
	}
	public boolean getGazo_seamlessphoto_5_13() { 
		return gazo_seamlessphoto_5_13;
	}
	public void setGazo_seamlessphoto_2_4(boolean disp) { 
		gazo_seamlessphoto_2_4 = disp;
	}
	public boolean getGazo_seamlessphoto_2_4() { 
		return gazo_seamlessphoto_2_4;
	}
	public void setGazo_relief_5_15(boolean disp) { 
		gazo_relief_5_15 = disp;
	}
	public boolean getGazo_relief_5_15() { 
		return gazo_relief_5_15;
	}
	public void setGazoInfoDisp(boolean disp) { 
		// When true, drawTile2 overlays each drawn tile with a red frame and its id, zoom, tile
		// indices and sizes through dispGazoInfo.
		gazo_info_disp = disp;
	}
	public boolean getGazoInfoDisp() { 
		return gazo_info_disp;
	}
	

	//o****************************************************************
	//o      画像を消すためのアルファ値 (0 - 100)の設定処理
	//o****************************************************************
	public void setHaikeizu01StdAlpah(int alpha) {

		// No range check here; drawTile2 divides the value by 100 for AlphaComposite.getInstance,
		// which throws for results outside 0.0 to 1.0, and drawTile2's catch then skips the tile.
		// Example: 60 draws tiles at 0.6 opacity.
		haikeizu01StdAlpha = alpha;

	}

	//o****************************************************************
	//o    画像を消すためのアルファ値 (0 - 100)の取得処理
	//o****************************************************************
	public int getHaikeizu01StdAlpah() {

		return haikeizu01StdAlpha;

	}

	//o****************************************************************
	//o                   背景図に関する情報の描画処理
	//o****************************************************************
	public void drawHaikeizu01StdInfo(Graphics2D gv, boolean sw){
		
		// sw picks between the expanded strip with text and the collapsed arrow tab; both are
		// drawn from the same top-left point (x 4, y 34), so one replaces the other in place.
		if ( sw ) dispHaikeizu01StdInfo(gv);
		else nonDispInfo(gv);
		
	}

	//o****************************************************************
	//o                   背景図に関する情報の表示処理
	//o****************************************************************
	private void dispHaikeizu01StdInfo(Graphics2D gv){
		// Returns without drawing anything when the current scale maps to no zoom level.
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		if ( zoom_level == null ) return;

		String jTitle = EgnStaticDataChiriinTile.getJapaneseTitle(zoom_level); //タイトル
		String tileId = EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);

		//サブとなる名称を取得する
		String detail = EgnStaticDataChiriinTile.getTitleDetail(tileId, zoom_level);

		// The low and high levels are those of the tile type as a whole, not of the current zoom,
		// and are shown as the range that type covers.
		int lowLevel = EgnStaticDataChiriinTile.getLowLevel(tileId);
		int highLevel = EgnStaticDataChiriinTile.getHighLevel(tileId);
		String lowLevelStr = String.valueOf(lowLevel);
		String highLevelStr = String.valueOf(highLevel);

		//長い方の名称を取得する
		String info = "";
		// With title T and detail D the text becomes "T-D " with a trailing space; without a
		// detail it is just T.
		if ( detail == null ) info = jTitle;
		else info = jTitle + "-" + detail + " ";

		//最終的に表示する文字列の作成
		String drawStr = "";

		// This local variable hides the field of the same name, so the shown/hidden flag is read
		// from the globally registered draw panel.
		EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
		boolean dispFlag = panel.getHaikeizu01StdDispFlag();
		String dispString = "";
		if ( dispFlag ) dispString = "(表示)　";
		else dispString = "(非表示)";

		String levelWide = "　－－－　この種別のズームレベル範囲：" + lowLevelStr + "～" + highLevelStr;
		drawStr = "背景図1(標準)：" + dispString + info + levelWide;


		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// The measured text width sets the box width as 21 (arrow area) + 10 + width + 5; a
		// 300-pixel string gives a 336-pixel box, so the strip always fits the text.
		int drawSize = utilUtil.getStringWidthDots(gv, drawStr, new Font("ＭＳ 明朝", Font.PLAIN, 13));
		gv.setColor(new Color(50, 40, 255, 110));
		//左の三角の白矢印の部分を含めて長さを変える
		gv.fillRoundRect(4, 34, 21+10+drawSize+5, 25, 5, 10);

		gv.setColor(new Color(0, 0, 0, 110));
		// The outline is one pixel less in height than the fill because drawRoundRect covers
		// height plus one pixel, so both end on the same row.
		gv.drawRoundRect(4, 34, 21+10+drawSize+5, 24, 5, 10);

		gv.setColor(new Color(255, 255, 255, 255));
		// Left-pointing white triangle (tip at x 8) marks the strip as collapsible; the first
		// point is repeated to close the outline, and nonDispInfo draws the same shape pointing
		// right.
		Polygon pol = new Polygon();
		pol.addPoint(8, 47);
		pol.addPoint(18, 40);
		pol.addPoint(18, 53);
		pol.addPoint(8 , 47);
		Graphics2D g2d = gv;
		BasicStroke widthStroke = new BasicStroke((float)1.0);
		g2d.setStroke(widthStroke);
		g2d.draw(pol);
		g2d.fillPolygon(pol);

		gv.setColor(new Color(255, 255, 255, 255));
		gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13));
		// Text starts at x 31, just right of the 21-pixel arrow area plus margin, with its
		// baseline at y 52 inside the box that spans y 34 to 59.
		gv.drawString(drawStr, 10+21, 40+12);

	}

	//o****************************************************************
	//o                   背景図に関する情報の非表示処理
	//o****************************************************************
	private void nonDispInfo(Graphics2D gv) {
		// The collapsed tab is drawn only while the panel's top-left info flag is on; otherwise
		// nothing is drawn at all.
		if ( EgnStaticDrawParameter.getDrawPanel().getLeftUpInfoDisp() == false ) return;

		Graphics2D g2d = gv;
		BasicStroke widthStroke = new BasicStroke((float)1.0);
		g2d.setStroke(widthStroke);

		gv.setColor(new Color(50, 40, 255, 110));
		gv.fillRoundRect(4, 34, 21, 25, 5, 10);

		gv.setColor(new Color(0, 0, 0, 110));
		gv.drawRoundRect(4, 34, 20, 24, 5, 10);

		gv.setColor(new Color(255, 255, 255, 255));
		Polygon pol = new Polygon();
		pol.addPoint(8+10, 47);
		pol.addPoint(8, 40);
		pol.addPoint(8, 53);
		pol.addPoint(8+10 , 47);
		g2d.draw(pol);
		g2d.fillPolygon(pol);
	}

//o******************************************************************************
//o                       背景図に関する右上のメニューの表示処理
//o******************************************************************************
	public void haikeizu01StdMenu(JPanel p, Graphics2D gv, boolean sw) {

		// The start column comes from the shared buffer, so paging survives repaints and is the
		// same value the arrow buttons change.
		int startNum = EgnStaticDataBuffer.getHaikeizu01StdMenuStartRetunum();
		if (sw) haikeizu01StdMenuDisp(p, gv, startNum);
		else rightUpMenu01StdClosedButton(p, gv);

	}

	//o****************************************************************
	//o   背景図のメニューを非表示状態にする為の開くボタンの描画処理
	//o****************************************************************
	private void rightUpMenu01StdClosedButton(JPanel p, Graphics2D gv) {

		// The paging panel is a real Swing component, so it has to be hidden explicitly here or it
		// would stay on screen over the closed menu.
		EgnStaticDataBuffer.getHaikeizu01StdMenuCtrlPanel().setVisible(false);

		// The open button is 25 pixels wide with a 5-pixel right margin, hence 30 pixels in from
		// the right edge.
		final int ox = p.getWidth() - 30;

		gv.setColor(new Color(50, 40, 255, 110));
		gv.fillRoundRect(ox + 0, 5, 25, 25, 5, 5);

		gv.setColor(new Color(0, 0, 0, 110));
		gv.drawRoundRect(ox + 0, 5, 24, 24, 5, 5);

		gv.setColor(new Color(255, 255, 255, 255));
		Polygon pol = new Polygon();
		pol.addPoint(ox + 8, 18);
		pol.addPoint(ox + 18, 11);
		pol.addPoint(ox + 18, 24);
		pol.addPoint(ox + 8 , 18);
		Graphics2D g2d = gv;
		BasicStroke widthStroke = new BasicStroke((float)1.0);
		g2d.setStroke(widthStroke);
		g2d.draw(pol);
		g2d.fillPolygon(pol);

	}

	//o*****************************************************************
	//o                 背景図メニューの描画処理
	//o*****************************************************************
	private void haikeizu01StdMenuDisp(JPanel p, Graphics2D gv, int startRetunum) {
		
		Graphics2D g2d = gv;
		BasicStroke widthStroke = new BasicStroke((float)1.0);
		g2d.setStroke(widthStroke);

		//背景図の日本語種別名を取得する
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		// Entries in kindName are indexed the same way as getTileIdIndex, so index below picks out
		// the currently selected type.
		String[] kindName = EgnStaticDataChiriinTile.getHaikeizuSystemJpnShubetu(zoom_level);
		if (kindName==null) return; //存在していない場合はなにもしない
	
		final int cnt = kindName.length;

		final int index = EgnStaticDataChiriinTile.getTileIdIndex(zoom_level); //選択された地形図のインデックス
		// The header bar is 263 pixels wide placed 266 from the right, leaving a 3-pixel gap; the
		// item columns below use the same 266-pixel step.
		int ox = p.getWidth() - 266;
		gv.setColor(new Color(20, 10, 255, 170));
		gv.fillRoundRect(ox, 5, 263, 25, 5, 10);

		gv.setColor(new Color(255, 255, 255, 255));
		Polygon pol = new Polygon();
		pol.addPoint(ox + 18, 18);
		pol.addPoint(ox + 8, 11);
		pol.addPoint(ox + 8, 24);
		pol.addPoint(ox + 18 , 18);
		g2d.draw(pol);
		g2d.fillPolygon(pol);

		gv.setColor(new Color(255, 255, 255, 255));
		gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13));
		gv.drawString("背景図1(標準)メニューを非表示にする", ox + 3 + 20, 22);

		//折り返し処理に入る
		final int TATE_SIZE = 27; //--- 1選択肢ごとの縦のドット数
		final int TATE_BOX  = TATE_SIZE -2; //--- 四角の中の縦ドット数(少し隙間をあける
		final int YOKO_BOX  = 263; //--- 四角の中の横ドット数

		EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
		int ysize = panel.getHeight() - 100;
		//------------------------------------------------------------------
		// RETU_MAX_ITEM : 1列あたりの表示項目の最大数
		//------------------------------------------------------------------
		final int RETU_MAX_ITEM = Math.max(1, ysize / TATE_SIZE);

		//全体の現在の列数の計算
		int retusu = cnt / RETU_MAX_ITEM;
		// Ceiling division for the column count: 45 items at 20 per column give 2 full columns
		// plus a remainder of 5, so 3 columns.
		int amarigyosu = cnt % RETU_MAX_ITEM;
		if ( amarigyosu > 0 ) retusu += 1;

		//1列あたりの行数が変わった場合は先頭の列から表示する
		if ( EgnStaticDataBuffer.getHaikeizu01StdMenuMaxGyosu() != RETU_MAX_ITEM ) {
			// When a height change alters rows per column, a saved start column can point past the
			// new column count, so paging restarts at column 1.
			startRetunum = 1;
		}
		//修正後の行数を登録する
		EgnStaticDataBuffer.setHaikeizu01StdMenuMaxGyosu(RETU_MAX_ITEM);
		//startNumの登録
		EgnStaticDataBuffer.setHaikeizu01StdMenuStartRetunum(startRetunum);

		// The shared control panel is positioned and coloured on every paint; whether it is shown
		// is decided only after both buttons are set up below.
		final JPanel pageCtrlPanel = EgnStaticDataBuffer.getHaikeizu01StdMenuCtrlPanel();
		pageCtrlPanel.setBackground(new Color(180, 180, 255));

		int pbasex = panel.getWidth() - 798;
		pageCtrlPanel.setBounds(pbasex, 5, 529, 25);

		int startNo = startRetunum;

		//終わりの場合の列数
		int endNo = startNo + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM -1;
		// With N = HAIKEIZU_MENU_MAX_DISP_RETU_NUM, columns startNo to startNo + N - 1 are
		// visible, capped at the last column for the label text.
		if ( endNo > retusu ) endNo = retusu;

		//ページ表示のラベルを作成する(何列で現在何列目を表示中か)
		final JLabel pageCtrlLabel = EgnStaticDataBuffer.getHaikeizu01StdMenuPageCtrlLabel();
		pageCtrlLabel.setText("列数：" + retusu + "　表示：" + startNo + "～" + endNo);
		// Label and button bounds are relative to pageCtrlPanel: left button at x 5, label at 196,
		// right button at 353.
		pageCtrlLabel.setBounds(196, 2, 160, 20);
		pageCtrlLabel.setBackground(new Color(90, 255, 140));

		//左ボタンを作成する
		final JButton leftButton = EgnStaticDataBuffer.getHaikeizu01StdMenuLeftButton();
		// Columns are laid out from right to left, so the left button reveals later columns; it is
		// shown only when startRetunum + N <= retusu, meaning at least one column lies beyond the
		// visible window.
		if ( (startRetunum + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM) > retusu ) {
			leftButton.setVisible(false);
		}else{
			leftButton.setVisible(true);
			leftButton.setBounds(5, 2, 170, 20);
			leftButton.setBackground(new Color(90, 255, 140));

			// The same shared button object is reused on every repaint, so the listener is added
			// only once; without this check each paint would add another listener and one click
			// would advance several columns.
			if ( leftButton.getActionListeners().length == 0 ) {
				leftButton.addActionListener(new HaikezuMenuLeftButtonAction());
			}

		}

		final JButton rightButton = EgnStaticDataBuffer.getHaikeizu01StdMenuRightButton();
		// The right button steps back one column, so it is hidden while the first column is
		// already the start.
		if ( startRetunum <= 1) {
			rightButton.setVisible(false);
		}else{
			rightButton.setVisible(true);
			rightButton.setBounds(353, 2, 170, 20);
			rightButton.setBackground(new Color(90, 255, 140));

			if ( rightButton.getActionListeners().length == 0 ) {
				rightButton.addActionListener(new HaikezuMenuRightButtonAction());
			}
		}

		// The control panel is shown only when at least one paging button is needed; with a single
		// window of columns it stays hidden.
		if ( leftButton.isVisible() || rightButton.isVisible() ) {
			pageCtrlPanel.setVisible(true);
		}else {
			pageCtrlPanel.setVisible(false);
		}


		int retunum = 0; //縦軸の列数(1より始まる)
		int len = 1; //一度に出力する文字列長
		for (int i = 0; i < cnt; i++) {
			// Item i falls in column i / RETU_MAX_ITEM + 1; with 20 rows, items 0 to 19 are column
			// 1 and items 20 to 39 are column 2.
			retunum = (i / RETU_MAX_ITEM ) + 1; //1より始まる
			
			// Columns before the start are skipped; once past the visible window the loop stops,
			// because later items only fall in later columns.
			if ( retunum < startRetunum ) continue;
			//リストに表示可能以上の時は処理を抜ける
			if ( retunum >= startRetunum + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM ) break;

			// The currently selected tile type is filled red; all others are blue.
			if ( i == index ) gv.setColor(new Color(255, 40, 50, 110));
			else gv.setColor(new Color(50, 40, 255, 110));

			// gyo_no is the row within the column; the box x moves left by 266 per visible column,
			// the first visible one at width - 266.
			int gyo_no = i % RETU_MAX_ITEM;

			//boxを描画する
			ox = p.getWidth() - 266 * (retunum - startRetunum + 1);

			// Row 0 sits at y 5 + 27 = 32, directly under the header bar, and each further row is
			// 27 pixels lower with a 2-pixel gap.
			gv.fillRoundRect(ox, 5 + TATE_SIZE * (gyo_no + 1), YOKO_BOX, TATE_BOX, 5, 10);

			gv.setColor(new Color(255, 255, 255, 255));
			gv.setFont(new Font("ＭＳ 明朝", Font.PLAIN, 13));
			// A null name is replaced by "" in kindName itself so the measuring and substring
			// below have a string to work on.
			if ( kindName[i] == null ) kindName[i] = "";

			len = 1;
			// Names wider than the 263-pixel box are cut to the longest prefix that fits; text is
			// truncated, never wrapped.
			len = getStringLengthForArgumentDotsXSize(gv, kindName[i], YOKO_BOX);
			String cutName = kindName[i].substring(0, len);
			gv.drawString(cutName, ox + 3, 22 + TATE_SIZE * (gyo_no + 1));

		} //for (i = 0...)


	}
	
	/**
	 * Advances the shared start column by one and repaints; there is no upper limit here, and
	 * haikeizu01StdMenuDisp hides this button once the last column is visible.
	 */
	class HaikezuMenuLeftButtonAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			//表示開始列を1つ進める
			int currentStartRetunum = EgnStaticDataBuffer.getHaikeizu01StdMenuStartRetunum();
			EgnStaticDataBuffer.setHaikeizu01StdMenuStartRetunum(currentStartRetunum + 1);

			//全描画処理を行う
			EgnStaticDrawParameter.getDrawPanel().repaint();

		}
	}
	/**
	 * Moves the shared start column back by one and repaints; the button is hidden while the start
	 * column is 1, which keeps the value from going below 1 through this path.
	 */
	class HaikezuMenuRightButtonAction implements ActionListener{
		public void actionPerformed(ActionEvent e) {
			//表示開始列を1つ戻す
			int currentStartRetunum = EgnStaticDataBuffer.getHaikeizu01StdMenuStartRetunum();
			EgnStaticDataBuffer.setHaikeizu01StdMenuStartRetunum(currentStartRetunum - 1);

			//全描画処理を行う
			EgnStaticDrawParameter.getDrawPanel().repaint();

		}
	}
	
	//  　パネルの横幅(ドット)から１行の表示文字数を取得する
	//これは、背景図メニューの文字列切り出し処理
	private int getStringLengthForArgumentDotsXSize(Graphics2D gv, String drawString, int xsize) {

		// Grows the prefix one character at a time and measures each one, so the cost rises with
		// the square of the string length. It returns i - 1 at the first prefix wider than xsize,
		// or the full length if everything fits. An empty string, or a first character already too
		// wide, gives 0.
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();

		int strLength = 0; //切り出す文字列の長さ

		//1文字ずつ描画文字列を増やして判定する
		for (int i = 1; i <= drawString.length(); i++) {
			String str = drawString.substring(0, i);
			int drawDotsSize = utilUtil.getStringWidthDots(gv, str, new Font("ＭＳ 明朝", Font.PLAIN, 13));
			if ( drawDotsSize > xsize ) {//切り出し部分の長さがパネルの横のドット数を超えたら
				strLength = i - 1;
				break;
			}
			strLength = i;//ここまでの長さは枠内に収まる
		}
		return strLength;
	}


	
	//【背景図の描画】
	//------------------------------
	//o       背景図の描画処理
	//------------------------------
	public void drawHaikeizu01Std(Graphics2D gv){

		//標準の地理院タイルの背景図を取得する
		
		//画像表示済み
		setGazoDisp(false);
		// drawTile2 only ever sets these flags to true, so they have to be cleared here before
		// each pass or values from an earlier zoom would persist.
		setGazo_std_5_8(false);
		setGazo_seamlessv2api1_2_3_13(false);
		setGazo_pale_2_4(false);
		setGazo_pale_5_8(false);
		setGazo_english_5_8(false);
		setGazo_seamlessphoto_5_13(false);
		setGazo_seamlessphoto_2_4(false);
		setGazo_relief_5_15(false);

		// With no zoom level for the current scale, a message is logged and nothing is drawn; the
		// flags stay false. drawTile2 and createPixelZahyo look the level up again themselves
		// through EgnStaticDataChiriinTileOver.
		String zoom_level = EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)panel.getShukushaku());
		if ( zoom_level == null ) {
			System.out.println("EgnHaikeizuDispChiriinTile: drawHaikeizu01Std() zoom level NOTHING!! getShukushaku="+ (int)panel.getShukushaku());
			return;
		}

		// *************** パネルの座標からピクセル座標を計算して、xtile,ytile等の範囲を決める ***************
		//パネルの左上
		double[] pixcelZahyo =  createPixelZahyo(0, 0);
		// A tile index is the pixel coordinate divided by 256 and truncated; a pixel x of 1000
		// falls in tile 3. The top-left panel corner gives the first tile and the bottom-right
		// corner the last.
		int xst = (int)(pixcelZahyo[0] / (double)256);
		int yst = (int)(pixcelZahyo[1] / (double)256);
		//パネルの右下
		pixcelZahyo =  createPixelZahyo(panel.getWidth()-1, panel.getHeight()-1);
		int xet = (int)(pixcelZahyo[0] / (double)256);
		int yet = (int)(pixcelZahyo[1] / (double)256);

		//画像の始点が０未満の場合には０にする
		if ( xst < 0 ) xst = 0;
			//各ズームレベルの-1のタイル番号を計算し画像の終点とする
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// Tile indices at zoom z run from 0 to 2^z - 1, so zoom 5 clamps xet to 31; views reaching
		// past the map edge are cut to existing tiles.
		if ( xet >= (int)Math.pow(2, utilUtil.parseInt(zoom_level)) ) {
			xet = (int)(Math.pow(2, utilUtil.parseInt(zoom_level)) - 1);
		}

		if ( yst < 0 ) yst  = 0;
		if ( yet >= (int)Math.pow(2, utilUtil.parseInt(zoom_level)) ) {
			yet = (int)(Math.pow(2, utilUtil.parseInt(zoom_level)) - 1);
		}

		//それぞれのズームレベルで画像枚数が決まっているので、それを超えないようにする
		//ズームレベル0: 1枚
		if ( "0".equals(zoom_level) ) {
			// Zoom levels 0 to 4 always request the whole 2^z by 2^z grid (zoom 3 gives 8 x 8 = 64
			// tiles), regardless of the panel extent; drawTile2 still skips tiles that fall off
			// screen.
			xst = 0; yst = 0;
			xet = 0; yet = 0;
		}
		//ズームレベル1: 4枚
		if ( "1".equals(zoom_level) ) {
			xst = 0; yst = 0;
			xet = 1; yet = 1;
		}
		//ズームレベル2: 16枚
		if ( "2".equals(zoom_level) ) {
			xst = 0; yst = 0;
			xet = 3; yet = 3;
		}
		//ズームレベル3: 64枚
		if ( "3".equals(zoom_level) ) {
			xst = 0; yst = 0;
			xet = 7; yet = 7;
		}
		//ズームレベル4: 256枚
		if ( "4".equals(zoom_level) ) {
			xst = 0; yst = 0;
			xet = 15; yet = 15;
		}


		// Each tile is drawn inside its own try with exceptions discarded, so one failing tile
		// does not stop the rest of the grid; tiles go column by column.
		clearHaikeizuList();
		for (int x = xst; x <=  xet; x++) {
			for (int y = yst; y <= yet; y++) {
				try{
					drawTile2(gv, x, y);
				}catch(Exception e){
				}//try~catch
			}//for (y...
		}//for (x...)

	}

	//  背景図のリストをいったんクリアする
	private void clearHaikeizuList() {
		
		haikeizuList.clear();
	}
		
	//  背景図のリストにパラメータカードを追加する
	private void addHaikeizuList(Object obj) {
		
		haikeizuList.add(obj);
	}

	//  背景図のリストを取得する
	public ArrayList getHaiekizuList() {
		
		return haikeizuList;
	}
	
	
	//	URLの作成
	private String createURL(String tileId, int xt, int yt) {

		// Builds base + x + "/" + y + extension. For tile id "laserortho" the file name repeats x
		// and adds the zoom: x 12, y 34, zoom "15" gives base + "12/12-34-15" + extension.
		String url = "";
		String extent = "";
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());

		url = EgnStaticDataChiriinTile.getUrlBase(zoom_level);
		extent = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level); //拡張子

		//それぞれの要素をString型変換する
		String xTile = String.valueOf(xt);
		String yTile = String.valueOf(yt);
		if ( "laserortho".equals(tileId) ) {
			url = url + xTile + "/" + xTile + "-" + yTile + "-" + zoom_level + extent;
		}else {
			url = url + xTile + "/" + yTile + extent;
		} 

		return url;
	}


	//=========================================================================
	//o                  ピクセル座標作成処理(パネル座標=>ワールド座標=>ピクセル座標)
	//=========================================================================
	// 地理院タイルを描画するためには、まずデバイス座標からワールド座標に変換し、
	// その後にピクセル座標に変換する処理が必要である。

	//-------------------------------------------------------------------------
	// gx, gy : パネル上のデバイス座標から　＝＞
	// x, y : ピクセル座標を求める
	//-------------------------------------------------------------------------
	private double[] createPixelZahyo(int gx, int gy) {

		// Chain of conversions: panel pixel to inner coordinates, to latitude/longitude, to world
		// coordinates (0 to 256, origin at top left), to zoom-level pixels.
		EgnUtility util = new EgnUtility();
		//プロジェクション補正
		double[] xy = util.graphic2Inner(gx, gy,EgnStaticDrawParameter.getDrawPanel() );

		// The inner coordinates are passed y first, and the result is read as [0] latitude and [1]
		// longitude, as the lines below expect.
		double ldxDouble = xy[0];
		double ldyDouble = xy[1];

		//経度緯度を求める
		double ldIdoKeido[] = util.inner2WorldIdokeido(ldyDouble, ldxDouble);

		//経度緯度からワールド座標に変換する(範囲が0～256、原点が左上)
		double lat_rad = Math.toRadians(ldIdoKeido[0]);
		double lng_rad = Math.toRadians(ldIdoKeido[1]);
		double R = 40.74366543152521;
		// Mercator projection: with this R, longitude -180 gives xw 0 and longitude 0 gives about
		// 128; yw is about 128 at the equator and shrinks northward.
		double xw = R * (lng_rad + Math.PI); 
		double yw = -(R/2) * Math.log((1+Math.sin(lat_rad))/(1-Math.sin(lat_rad))) + 128.0; 

		// ワールド座標からピクセル座標へ変換
		//画像枚数は、2^n
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
	    // Scaling by 2^z gives pixel coordinates at that zoom: at zoom 10 a world x of 128 becomes
	    // 131072, which is tile 512.
	    double xp = xw *  Math.pow(2, utilUtil.parseInt(zoom_level) );
		double yp = yw *  Math.pow(2, utilUtil.parseInt(zoom_level) );

		double[] retxy = new double[2];
		retxy[0] = xp;
		retxy[1] = yp;

		return retxy;

	}



	//=========================================================================
	//o           地理院タイルの描画処理
	//=========================================================================
	// タイル座標 (x, y) と ズームレベル zからタイル画像の位置を決めて描画する
	// Tile座標は左上(0,0)、右下 (pow(2, n) -1, pow(2, n) -1)
	private boolean drawTile2(Graphics2D gv, int tileX, int tileY) {
		// --------------------
		//o     Tile座標からピクセル座標へ変換
		// --------------------
		int xp = tileX * 256;
		int yp = tileY * 256;
		//ピクセル座標から緯度経度へ変換する
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		// Reverses createPixelZahyo for a tile corner: pixel to world by dividing by 2^z, then
		// inverse Mercator. Tile (0,0) at any zoom gives world (0,0), longitude -180 and latitude
		// about 85.05.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// --------------------
		//o     Tile左上座標（１座標目）
		// --------------------
		double xw = xp / Math.pow(2.0, utilutil.parseInt(zoom_level));
		double yw = yp / Math.pow(2.0, utilutil.parseInt(zoom_level));

		double R = 40.74366543152521;
		double lat_rad = Math.atan(Math.sinh((128 - yw) / R));
		double lng_rad = (xw / R) - Math.PI;
		double lat_leftup = Math.toDegrees(lat_rad);
		double lng_leftup = Math.toDegrees(lng_rad);

		// --------------------
		//o     Tile右下座標（２座標目）
		// --------------------
		xp = tileX * 256 + 256;
		// The bottom-right corner is the top-left corner of the tile one step right and down, so
		// adjacent tiles share edges without gaps.
		yp = tileY * 256 + 256;
		xw = xp / Math.pow(2.0, utilutil.parseInt(zoom_level));
		yw = yp / Math.pow(2.0, utilutil.parseInt(zoom_level));
		
		R = 40.74366543152521;
		lat_rad = Math.atan(Math.sinh((128 - yw) / R));
		lng_rad = (xw / R) - Math.PI;
		double lat_rightdown = Math.toDegrees(lat_rad); 
		double lng_rightdown = Math.toDegrees(lng_rad); 
		
		// --------------------
		//o     Tile２座標から画面座標を求める
		// --------------------
		EgnUtility util = new EgnUtility();

		double[] xy;
		//左上
		xy = util.idokeido2Inner(10, lat_leftup, lng_leftup);
		Point point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_lu_keido = (int)point.getX();  //x_lu 左上 経度座標値
		int y_lu_ido = (int)point.getY(); //y_lu 左上 緯度座標値

		//右下
		xy = util.idokeido2Inner(10, lat_rightdown, lng_rightdown);
		point = util.inner2Graphics(xy[1], xy[0], panel);
		int x_rd_keido = (int)point.getX();  //x_rd_keido 右下 経度座標値
		int y_rd_ido = (int)point.getY();

		//画像の縦横の大きさ
		int xsize = x_rd_keido - x_lu_keido;
		// The drawn size comes from the projected corners, so drawImage scales the tile image to
		// the current zoom; corners at x 100 and 356 give a width of 256.
		int ysize = y_rd_ido - y_lu_ido;

		//	画面座標をチェックする(画面外は描画しない)
		if ( x_lu_keido >= panel.getWidth() ) return false;
		if ( y_lu_ido  >= panel.getHeight() ) return false;
		if ( x_rd_keido < 0 ) return false;
		if ( y_rd_ido < 0 ) return false;

		// --------------------
		//o     Tile URL取得(地理院タイル)
		// --------------------
		String tileId = EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);
		//非表示以外の種類の場合だけ処理する
		if ( "non".equals(tileId) ) return false; //タイル背景図でない場合には終了

		//ダウンロード用のURLを生成する
		String urlStr = createURL(tileId, tileX, tileY);

		// The URL for the tile id is built and checked before the cache is read; a null URL ends
		// this tile with false.
		if ( urlStr == null) {
			System.out.println("EgnHaikeizuDispChiriinTile: drawTile2() urlStr=" + urlStr);
			return false;
		}
		// A URL without "http" ends the tile early with a log line, even when a cached file
		// exists.
		if ( urlStr.indexOf("http") == -1 ) {
			System.out.println("EgnHaikeizuDispChiriinTile: drawTile2() non http");
			return false;
		}
		URL url = null;
		BufferedImage buffImage = null;
		Graphics2D g2d = gv;
		String fileCreateTime = "";

		String msg = "";
		// A malformed URL, a null path or a decoding problem raises an exception that lands in the
		// catch below, which logs it and returns false.
		try {
			url = new URL(urlStr);
			//地理院タイル画像のローカルパスを取得する
			String pathFile = getPathFile(tileX, tileY);

			// --------------------
			//o     バッファに展開
			// --------------------
			buffImage = getCashImageBuff(pathFile);
			// drawTile2 reads only the local cache file; with no usable image it optionally
			// outlines the tile's rectangle and returns false.
			if ( buffImage == null ){
				//区画を表示する
				if ( getKukeiDraw() ) {
					util.setLineWidthKind(gv, 1, 2);
					gv.setColor(Color.GRAY);
					gv.drawRect(x_lu_keido, y_lu_ido, xsize, ysize);
				}

				return false;
			}else{
				msg = "Local File";
			}
			// -------------------------
			// o---  タイルの背景図を描く  ---o
			// -------------------------
			float alpha = (float)getHaikeizu01StdAlpah() / (float)100.0;
			// The stored 0 to 100 value becomes a 0.0 to 1.0 alpha; 40 draws the tile at 40%
			// opacity over whatever is already painted.
			AlphaComposite ac = AlphaComposite.getInstance( 
		     AlphaComposite.SRC_OVER , alpha  ) ;
			g2d.setComposite(ac) ;
			
			EgnUtilityImage utilImage = new EgnUtilityImage();
			gv.drawImage(buffImage, x_lu_keido, y_lu_ido,
								xsize, ysize,
								utilImage.getImageObserver());

			//画像表示済み
			setGazoDisp(true);
			// Each test compares the tile id and the zoom string with every level of the range in
			// the flag's name, so zoom "9" sets none of the std, pale or english flags.
			if ( "std".equals(tileId) && ("5".equals(zoom_level) || "6".equals(zoom_level) || "7".equals(zoom_level) || "8".equals(zoom_level)) ) {
				setGazo_std_5_8(true);
			}
			if ( "seamlessv2api1.2".equals(tileId) && ("3".equals(zoom_level) || "4".equals(zoom_level) || "5".equals(zoom_level) || "6".equals(zoom_level) || "7".equals(zoom_level) || "8".equals(zoom_level) || "9".equals(zoom_level) || "10".equals(zoom_level) || "11".equals(zoom_level) || "12".equals(zoom_level) || "13".equals(zoom_level)) ) {
				setGazo_seamlessv2api1_2_3_13(true);
			}
			if ( "pale".equals(tileId) && ("2".equals(zoom_level) || "3".equals(zoom_level) || "4".equals(zoom_level)) ) {
				setGazo_pale_2_4(true);
			}
			if ( "pale".equals(tileId) && ("5".equals(zoom_level) || "6".equals(zoom_level) || "7".equals(zoom_level) || "8".equals(zoom_level)) ) {
				setGazo_pale_5_8(true);
			}
			if ( "english".equals(tileId) && ("5".equals(zoom_level) || "6".equals(zoom_level) || "7".equals(zoom_level) || "8".equals(zoom_level)) ) {
				setGazo_english_5_8(true);
			}
			if ( "seamlessphoto".equals(tileId) && ("5".equals(zoom_level) || "6".equals(zoom_level) || "7".equals(zoom_level) || "8".equals(zoom_level) || "9".equals(zoom_level) || "10".equals(zoom_level) || "11".equals(zoom_level) || "12".equals(zoom_level) || "13".equals(zoom_level)) ) {
				setGazo_seamlessphoto_5_13(true);
			}
			if ( "seamlessphoto".equals(tileId) && ("2".equals(zoom_level) || "3".equals(zoom_level) || "4".equals(zoom_level)) ) {
				setGazo_seamlessphoto_2_4(true);
			}
			if ( "relief".equals(tileId) && ("5".equals(zoom_level) || "6".equals(zoom_level) || "7".equals(zoom_level) || "8".equals(zoom_level) || "9".equals(zoom_level) || "10".equals(zoom_level) || "11".equals(zoom_level) || "12".equals(zoom_level) || "13".equals(zoom_level) || "14".equals(zoom_level) || "15".equals(zoom_level)) ) {
				setGazo_relief_5_15(true);
			}
			
			//アルファ値を100%に戻す
			ac = AlphaComposite.getInstance( 
				     AlphaComposite.SRC_OVER , (float)1.0  ) ;
				// The composite is put back to fully opaque so the info overlay and later drawing
				// on this Graphics2D are not faded.
				g2d.setComposite(ac) ;

			//画像情報の表示
			if ( getGazoInfoDisp() ) {
				// The overlay gets both the image's own size and the size it was drawn at, to
				// compare scaling.
				dispGazoInfo(gv, x_lu_keido, y_lu_ido, tileX, tileY, buffImage.getWidth(), buffImage.getHeight(), xsize, ysize);
			}

		} catch (Exception e) {
			System.out.println("drawTile2() URL ERROR" + "e="+e.toString());
			return false;
		}

		return true;
	}

	//---------------------------------------------------
	//o     地理院タイル画像ファイルの取得処理
	//---------------------------------------------------
	private boolean getImageFile(URL url, String pathFile) {
		// Writes the header bytes from createImageFileHeader first, then streams the HTTP response
		// body after them; getCashImageBuff skips the first 128 bytes of a cache file as header.
		// Returns false when folder creation or any I/O step fails.
		System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() START url=" + url.toString());
		System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() pathFile=" + pathFile);

		//ファイルの拡張子を取得する
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		String shikibetuKakucho = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);
		int index = shikibetuKakucho.lastIndexOf(".");
		shikibetuKakucho.substring(index + 1);

		//フォルダーなどをすべて作成する
		if ( createFolder(pathFile) == false ) {
			System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() createFolder() ERROR pathFile=" + pathFile);
			return false;
		}

		try {
			//データ書き込み用バッファ
			EgnUtility util = new EgnUtility();
			byte[] work = util.createImageFileHeader();
			FileOutputStream outStream = new FileOutputStream(pathFile);

			//ヘッダーを書き込む
			outStream.write(work);

			int size;
			HttpURLConnection uc = (HttpURLConnection)url.openConnection();
			BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
			while(true){
				int avail = 20480;
				byte[] bytes = new byte[avail];
				size = bis.read(bytes);
				// read returns -1 at end of stream, which ends the loop.
				if ( size <= 0 ) break;
					System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() size=" + size);

				//読み込んだ分だけのバイト列にする
				byte[] wbytes = new byte[size];
				// Only the bytes actually read are copied, so a short final read does not write
				// the unused tail of the 20480-byte buffer.
				for (int i = 0; i < size; i++) {
					wbytes[i] = bytes[i];
				}

				//ファイルに書き込む
				outStream.write(wbytes);
			}//while()

			outStream.close();
			outStream = null;

			uc.disconnect();


		} catch (Exception e) {
			System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() Exception e=" + e.toString());
			e.printStackTrace();

			return false;
		}
		System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() END");
		return true;
	}
	//---------------------------------------------------
	//o      対象となる地理院タイルの画像ファイルのパス取得
	//---------------------------------------------------
	private String getPathFile(int tileX, int tileY) {

		// Builds EGG_HAIKEIZU/chiriintile/<tile id>/<zoom>/<x>/<y> plus a cache extension. For id
		// "std", zoom "12", x 3637, y 1612 and ".png" the path ends in
		// ".../chiriintile/std/12/3637/1612.fep".
		String pathFile = "";

		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());

		pathFile = EgnStaticDefine.EGG_HAIKEIZU();
		pathFile += "/chiriintile";
		pathFile +=  "/" + EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);
		pathFile +=  "/" + zoom_level;
		pathFile +=  "/" + String.valueOf(tileX);
		pathFile +=  "/" + String.valueOf(tileY);
		String exp = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);
		if ( exp == null ) {
			System.out.println("EgnHaikeizuDispChiriinTile: getPathFile() exp is null");
			return null;
		}
		String newExp = "";
		// Only ".png" (mapped to ".fep") and ".jpg" (mapped to ".fej") are accepted; any other
		// extension, like a missing one, gives null.
		if (".png".equals(exp) ) newExp = ".fep";
		else if (".jpg".equals(exp) ) newExp = ".fej";
		else {
			System.out.println("EgnHaikeizuDispChiriinTile: getPathFile() exp is error : exp=#" + exp + "#");
			return null;
		}
		pathFile +=  newExp;

		//\を/に変換する
		pathFile = pathFile.replaceAll("\\\\", "/");

		return pathFile;

	}

	//---------------------------------------------------
	//o      地理院タイルの画像ファイルの処理モード取得処理
	//---------------------------------------------------
	private int getShoriMode(String pathFile) {
		//ローカルファイルの存在チェック処理
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Gives 2 when checkFileExist reports anything other than -1 and 1 otherwise; the initial
		// -1 is never returned.
		int shoriMode = -1 ;
		if ( utilutil.checkFileExist(pathFile) != -1 ) {
			shoriMode = 2;
		}else{
			shoriMode = 1;
		}

		return shoriMode;
	}

	//---------------------------------------------------
	//o         バッファに展開する処理
	//---------------------------------------------------
	private BufferedImage getCashImageBuff(String pathFile) {

		FileInputStream inStream = null;
		try {
			// A missing file just returns null, which drawTile2 treats as no cached tile.
			inStream = new FileInputStream(pathFile);
			if ( inStream == null ) return null;

		} catch (FileNotFoundException e) {
			return null;
		}

		byte[] work = new byte[128];
		BufferedImage buffImage = null;
		try {
			//ヘッダー分を読み込む
			int size = inStream.read(work);
			if ( size < 128) {
				//ヘッダーに満たない場合は画像を読み込まない
				try {
					if ( inStream != null ) {
						inStream.close();
						inStream = null;
					}
				}catch (Exception e2) {
				return null;
				}
				return null;
			}

				// ImageIO.read decodes whatever follows the header and returns null when no
				// installed reader recognises the data.
				buffImage = ImageIO.read(inStream);
				if ( buffImage == null ) {
					try {
						if ( inStream != null ) {
							inStream.close();
							inStream = null;
						}
					}catch (Exception e2) {
						return null;
					}
				return null;
			}

			//バッファを開放する
			try {
				if ( inStream != null ) {
					inStream.close();
					inStream = null;
				}
			}catch (Exception e2) {
				return null;
			}
			inStream = null;

		} catch (IOException e) {
			// An I/O error while reading means the cache file is treated as broken: it is closed
			// and deleted so the next pass finds no cache for this tile, and null is returned.
			try {
				if ( inStream != null ) {
					inStream.close();
					inStream = null;
				}
			}catch (Exception e2) {
				//何もしない
			}
			//このファイルは壊れているので、削除する
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.deleteFile(pathFile);

		}

		return buffImage;
	}

	//---------------------------------------------------
	//o         イメージファイル保存処理
	//---------------------------------------------------
	private boolean saveImageFile(String pathFile,BufferedImage buffImage) {
		//ファイルの拡張子を取得する
		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		String shikibetuKakucho = EgnStaticDataChiriinTile.getKakuchoshi(zoom_level);
		int index = shikibetuKakucho.lastIndexOf(".");
		// The text after the last dot of the extension is used as the ImageIO format name, so
		// ".png" becomes "png"; with no dot the whole string is used.
		String extension = shikibetuKakucho.substring(index + 1);

		//ファイルのヘッダーを作成し、バイナリデータで出力してから、イメージを出力する
		FileOutputStream os = null;
		System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() createFolder() pathFile=" + pathFile);
		if (createFolder(pathFile) == false ) {
			System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() createFolder() ERROR pathFile=" + pathFile);
			return false;
		}

		try {
			os = new FileOutputStream(pathFile);
			if ( os == null ) {
				System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() FileOutputStream ERROR");
				return false;
			}

			//先にヘッダーを書き込む
			EgnUtility util = new EgnUtility();
			byte[] work = util.createImageFileHeader();
			// The header is written before the image in the same order getCashImageBuff expects
			// when it skips the first 128 bytes.
			os.write(work);
	
			//続けてイメージを書き込む
			ImageIO.write(buffImage, extension, os);

			try {
				if ( os != null ) {
					os.close();
					os = null;
				}
			}catch (Exception e2) {
				System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() os.close() ERROR 3");
				return false;
			}
			
		}catch (FileNotFoundException ex) {
			System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() FileNotFoundException ERROR");
			return false;

		} catch (Exception e) {
			System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() Exception ERROR");
			return false;
		}

		os = null;
		return true;
	}

	//---------------------------------------------------
	//o         ヘッダーのファイルのみを作成する
	//---------------------------------------------------
	private boolean saveOnlyHeaderFile(String pathFile) {

		//ファイルのヘッダーを作成する
		FileOutputStream os = null;
		// Writes a file containing only the header bytes, with folders created first;
		// getCashImageBuff reads no image from such a file.
		if (createFolder(pathFile) == false ) {
			System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() createFolder() ERROR pathFile=" + pathFile);
			return false;
		}

		try {
			os = new FileOutputStream(pathFile);
			if ( os == null ) {
				System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() FileOutputStream ERROR");
				return false;
			}

			//先にヘッダーを書き込む
			EgnUtility util = new EgnUtility();
			byte[] work = util.createImageFileHeader();
			os.write(work);

			os = null;
		}catch (FileNotFoundException ex) {
			System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() FileNotFoundException ERROR");
			return false;

		} catch (Exception e) {
			System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() Exception ERROR");
			return false;
		}

		return true;
	}


	//---------------------------------------------------
	//o                  タイル画像情報の表示処理
	//---------------------------------------------------
	private boolean dispGazoInfo(Graphics gv, int x_lu_keido, int y_lu_ido, int tileX, int tileY, int oxsize, int oysize, int dxsize, int dysize) {

		// Draws a red 2-pixel frame around the drawn rectangle and five text lines at 20-pixel
		// steps, 10 pixels in from the left edge: tile id, zoom, tile indices, original size (os)
		// and drawn size (ds). The 2-pixel stroke stays set on gv afterward, and the method always
		// returns true.
		Graphics2D g2d = (Graphics2D)gv;
		int xpos = x_lu_keido + 10;
		int ypos = y_lu_ido;
		BasicStroke widthStroke = new BasicStroke((float)2.0);
		g2d.setStroke(widthStroke);

		gv.setColor(Color.RED);
		gv.drawRect(x_lu_keido, y_lu_ido, dxsize, dysize);

		Font font2 = new Font("ＭＳ 明朝", Font.BOLD, 13);
		gv.setFont(font2);

		String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
		String tileId = EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);

		gv.drawString("id:" + tileId, xpos, ypos + 20);
		gv.drawString("zl:" + zoom_level, xpos, ypos + 40);
		gv.drawString("tile:X=" + tileX + ",Y=" + tileY, xpos, ypos + 60);
		gv.drawString("os:X=" + oxsize + ",Y=" + oysize, xpos, ypos + 80);
		String size = "ds:X=" + dxsize + ",Y=" + dysize;
		gv.drawString(size, xpos, ypos + 100);

		return true;
	}

	//---------------------------------------------------
	//         ネットワークチェック
	//---------------------------------------------------
	private boolean saverComCheck() {
		// Checks connectivity by fetching one fixed tile through ImageIO.read; true only if an
		// image is decoded, false on a bad URL, an I/O error or a null result.
		String urlStr = "http://cyberjapandata.gsi.go.jp/xyz/std/6/57/23.png";
		URL url = null;
		BufferedImage buffImage = null;

		try {
			url = new URL(urlStr);
		} catch (Exception e) {
			System.out.println("saverComCheck() URL ... Error");
			e.printStackTrace();
			return false;
		}
		//ネットから直接取得
		try {
			buffImage = ImageIO.read(url);
		} catch (Exception e) {
			System.out.println("saverComCheck() ImageIO.read(url) e=" + e.toString());
			e.printStackTrace();

			return false;
		}

		if (buffImage == null) {
			System.out.println("saverComCheck() buffImage is null");
			return false;
		}

		return true;
	}


	// 明るさを補正した画像を作成する
	public BufferedImage getModifiedImage( BufferedImage im ) {
		// RescaleOp is applied per band: red, green and blue become value x 1.5 + 10 and alpha is
		// unchanged, with results clamped at 255, so 100 becomes 160 and 200 becomes 255. Four
		// factors match a source with an alpha channel; RescaleOp rejects a count that matches
		// neither the colour components nor colour plus alpha. The result is a new ARGB image of
		// the same size.
		float[] scale = {1.5f,1.5f,1.5f,1.0f};
		float[] offset = {10f,10f,10f,0f};
		int w1 = im.getWidth();
		int h1 = im.getHeight();
		BufferedImage im2 =new BufferedImage(w1,h1,BufferedImage.TYPE_INT_ARGB);
		RescaleOp op = new RescaleOp(scale, offset, null);
		op.filter(im, im2);
	    return im2;
	}


	//******************************************************************
	//o     フォルダーを順に作成する
	//******************************************************************
	private boolean createFolder(String pathFile) {

		System.out.println("createFolder() pathFile=" + pathFile);

		// Each prefix of the path is built in turn, leaving out the last element as the file name.
		// Only folders after the "chiriintile" element are created, parent before child, since
		// mkdir makes one level at a time. For ".../chiriintile/std/12/3637/1612.fep" it makes
		// std, std/12 and std/12/3637 where missing. It returns true in every case.
		String[] folder = pathFile.split("/"); //区切り文字
		boolean search = false;
		String path = "";
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();

		for (int i = 0; i < folder.length - 1; i++) {
			//フォルダーを構築する(最終要素はファイル名なのでフォルダ処理からは除く)
			String word = folder[i];
			if ( i == 0 ) path = word;
			else path += "/" + word;

			//  chiriintile フォルダー以降をチェックして存在しなければ作成する
			if ( search == false) {
				// The "chiriintile" folder itself and everything above it are not created here;
				// they must already exist.
				if ( "chiriintile".equals(word) ) search = true;
			}else{
				//フォルダーの作成処理（存在する時はなにもしない）
				if ( utilUtil.checkFolderExist(path) == false ) {
					File newdir = new File(path);
					newdir.mkdir();
				}
			}
		}

		return true;
	}




}
