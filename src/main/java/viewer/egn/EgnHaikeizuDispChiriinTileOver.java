/*
 * Draws a background map layer of cached 256-pixel tiles onto the panel, along with a status
 * banner and a paged menu of kind names for the current zoom level. drawHaikeizu02Std turns the
 * panel corners into a tile index range at the zoom level that the panel scale selects. For each
 * tile it calls drawTile2, which finds the tile's screen rectangle, reads the image from the local
 * cache file named by getPathFile, draws it with the configured alpha and sets the gazo flags.
 * Those flags are cleared at the start of each pass, so the getters report only what the last pass
 * drew. The menu's paging state lives in EgnStaticDataBuffer, and the left and right button
 * actions change that state and then repaint.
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

//*********************************************************************
//  EgnHaikeizuDispChiriinTileOverクラス
//*********************************************************************
public class EgnHaikeizuDispChiriinTileOver
{
  /**
   * Supplies the scale from which every zoom-level lookup here is taken, and the size used by the
   * visibility checks in drawTile2. Some methods shadow it with a local copy of the panel from
   * EgnStaticDrawParameter.
   */
  private EgnDrawPanel panel = null;
  private boolean gazo_info_disp = false;
  /**
   * Percentage divided by 100 in drawTile2 to get the draw alpha. A value outside 0 to 100 makes
   * AlphaComposite.getInstance throw, and drawTile2 then catches the exception and skips the tile.
   */
  private int haikeizu02StdAlpha = 100;
  /**
   * Set to true by drawTile2 after any tile is drawn, and reset to false at the start of each
   * drawHaikeizu02Std pass.
   */
  private boolean gazo_disp = false;
  /**
   * Each gazo_ flag is set only when a tile is drawn whose id and zoom level match the test in
   * drawTile2. The digits in the name give the zoom range, so this one covers the id "english" at
   * zoom 5 to 8.
   */
  private boolean gazo_english_5_8 = false;
  private boolean gazo_pale_2_4 = false;
  private boolean gazo_pale_5_8 = false;
  private boolean gazo_relief_5_15 = false;
  private boolean gazo_seamlessphoto_2_4 = false;
  private boolean gazo_seamlessphoto_5_13 = false;
  private boolean gazo_std_5_8 = false;
  /**
   * Covers the id "seamlessv2api1.2" at zoom levels 3 to 13.
   */
  private boolean gazo_seamlessv2api1_2_3_13 = false;
  private boolean kukeiDraw = true;
  private ArrayList haikeizuList = new ArrayList();

  //---------------------------------------------------------------
  //  コンストラクター
  //---------------------------------------------------------------
  public EgnHaikeizuDispChiriinTileOver(EgnDrawPanel p)
  {
    this.panel = p;
  }

  //---------------------------------------------------------------
  //  Get/Set KukeiDraw
  //---------------------------------------------------------------
  public void setKukeiDraw(boolean draw)
  {
    this.kukeiDraw = draw;
  }
  public boolean getKukeiDraw()
  {
    return this.kukeiDraw;
  }
  
  //---------------------------------------------------------------
  //  Set GazoMenu
  //---------------------------------------------------------------
  public void setGazoDisp(boolean disp)
  {
    this.gazo_disp = disp;
  }

  public boolean getGazoDisp()
  {
    return this.gazo_disp;
  }

  public void setGazo_std_5_8(boolean disp)
  {
    this.gazo_std_5_8 = disp;
  }

  public boolean getGazo_std_5_8()
  {
    return this.gazo_std_5_8;
  }

  public void setGazo_seamlessv2api1_2_3_13(boolean disp)
  {
    this.gazo_seamlessv2api1_2_3_13 = disp;
  }

  public boolean getGazo_seamlessv2api1_2_3_13()
  {
    return this.gazo_seamlessv2api1_2_3_13;
  }

  public void setGazo_pale_2_4(boolean disp)
  {
    this.gazo_pale_2_4 = disp;
  }

  public boolean getGazo_pale_2_4()
  {
    return this.gazo_pale_2_4;
  }

  public void setGazo_pale_5_8(boolean disp)
  {
    this.gazo_pale_5_8 = disp;
  }

  public boolean getGazo_pale_5_8()
  {
    return this.gazo_pale_5_8;
  }

  public void setGazo_english_5_8(boolean disp)
  {
    this.gazo_english_5_8 = disp;
  }

  public boolean getGazo_english_5_8()
  {
    return this.gazo_english_5_8;
  }

  public void setGazo_seamlessphoto_5_13(boolean disp)
  {
    this.gazo_seamlessphoto_5_13 = disp;
  }

  public boolean getGazo_seamlessphoto_5_13()
  {
    return this.gazo_seamlessphoto_5_13;
  }

  public void setGazo_seamlessphoto_2_4(boolean disp)
  {
    this.gazo_seamlessphoto_2_4 = disp;
  }

  public boolean getGazo_seamlessphoto_2_4()
  {
    return this.gazo_seamlessphoto_2_4;
  }

  public void setGazo_relief_5_15(boolean disp)
  {
    this.gazo_relief_5_15 = disp;
  }

  public boolean getGazo_relief_5_15()
  {
    return this.gazo_relief_5_15;
  }

  public void setGazoInfoDisp(boolean disp)
  {
    this.gazo_info_disp = disp;
  }

  public boolean getGazoInfoDisp()
  {
    return this.gazo_info_disp;
  }

  //----------------------------------------------------------------
  //  背景図2の表示割合のset/get
  //----------------------------------------------------------------
  public void setHaikeizu02StdAlpah(int alpha)
  {
    // No range check is made here. A value of 150 would give an alpha of 1.5, which would make
    // every tile fail to draw.
    this.haikeizu02StdAlpha = alpha;
  }

  public int getHaikeizu02StdAlpah()
  {
    return this.haikeizu02StdAlpha;
  }

  //---------------------------------------------------------------
  //  ListControl
  //---------------------------------------------------------------
  private void clearHaikeizuList()
  {
    haikeizuList.clear();
  }

  private void addHaikeizuList(Object obj)
  {
    haikeizuList.add(obj);
  }

  /**
   * Returns the field itself rather than a copy, so callers see the list that drawHaikeizu02Std
   * clears on each pass.
   */
  public ArrayList getHaiekizuList()
  {
    return haikeizuList;
  }

  //----------------------------------------------------------------
  //  背景図2::標準の背景情報メニューの表示
  //----------------------------------------------------------------
  public void drawHaikeizu02StdInfo(Graphics2D gv, boolean sw)
  {
    if(sw) dispHaikeizu02StdInfo(gv);
    return;
  }

  private void dispHaikeizu02StdInfo(Graphics2D gv)
  {
    // 表示レベル確認
    String zoom_level
      = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)panel.getShukushaku());
    if( zoom_level == null ) return;

    String jTitle = EgnStaticDataChiriinTileOver.getJapaneseTitle(zoom_level); // タイトル情報
    String tileId = EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level); // タイルID
    String detail = EgnStaticDataChiriinTileOver.getTitleDetail(tileId, zoom_level);// タイトル詳細
    int lowLevel = EgnStaticDataChiriinTileOver.getLowLevel(tileId);  // 設定低ズームレベル
    int highLevel = EgnStaticDataChiriinTileOver.getHighLevel(tileId);// 設定高ズームレベル
    String lowLevelStr = String.valueOf(lowLevel);
    String highLevelStr = String.valueOf(highLevel);

    // タイトルを組み立て
    String info = "";
    // Without a detail the title stands alone. With one, the detail is joined by "-" and followed
    // by a space before the level range.
    if( detail == null ) info = jTitle;
    else                 info = jTitle + "-" + detail + " ";

    String drawStr = "";
    // This local panel shadows the field, so the display flag is read from the panel held by
    // EgnStaticDrawParameter.
    EgnDrawPanel panel =EgnStaticDrawParameter.getDrawPanel();
    boolean dispFlag = panel.getHaikeizu02StdDispFlag();
    String dispString = "";
    if( dispFlag) dispString = "(表示)　";
    else          dispString = "(非表示)";
    String levelWide
      = "　－－－　この種別のズームレベル範囲："
          + lowLevelStr + "～" + highLevelStr;
    drawStr = "背景図2(標準)：" + dispString + info + levelWide;
    EgnUtilityUtility utilUtil = new EgnUtilityUtility();
    // The text is measured in the same font it is drawn with at the lines below, so the box can be
    // the text width plus 20 pixels.
    int drawSize = utilUtil.getStringWidthDots(gv,drawStr,new Font("ＭＳ 明朝", Font.PLAIN, 13));

    // フレーム
    gv.setColor( new Color(70, 120,70,200) );
    int ADDY = 30;
    // The box top is 10+24+30 = 64 and its height is 25. The text baseline at 22+30+30 = 82 falls
    // inside it, 5 pixels in from the box's left edge at 26.
    gv.fillRoundRect(26, 10+24+ADDY, drawSize+20, 25, 5, 10);
    gv.setColor( new Color(0,0,0,110) );
    gv.drawRoundRect(26, 10+24+ADDY, drawSize+20, 25-1, 5, 10);

    // 表示
    gv.setColor( new Color(255,255,255,255) );
    gv.setFont( new Font("ＭＳ 明朝", Font.PLAIN, 13) );
    gv.drawString(drawStr, 31, 22+30+ADDY);

    return;
  }

  public void haikeizu02StdMenu( JPanel p, Graphics2D gv, boolean sw)
  {
    // The start column comes from the buffer that the paging button actions update, so a click
    // takes effect on the next repaint.
    int startNum = EgnStaticDataBuffer.getHaikeizu02StdMenuStartRetunum();
    if( sw == true ) haikeizu02StdMenuDisp(p, gv, startNum);
    else             rightUpMenu02StdClosedButton(p,gv);
  }

  private void rightUpMenu02StdClosedButton(JPanel p, Graphics2D gv)
  {
    // The page control panel is a Swing component, so it must be hidden explicitly or it would
    // stay on screen after the menu closes.
    EgnStaticDataBuffer.getHaikeizu02StdMenuCtrlPanel().setVisible(false);
    int ADDY = 30;
    // Draws a 25-pixel square button 30 pixels in from the right edge, with a triangle whose tip
    // points left, toward where the menu opens.
    int ox = (p.getWidth()) - 30;
    gv.setColor( new Color(50, 255, 50, 110) );
    gv.fillRoundRect(ox, 5+ADDY, 25, 25, 5, 5);
    gv.setColor( new Color(0,0,0, 110) );
    gv.drawRoundRect(ox, 5+ADDY, 25-1, 25-1, 5, 5);
    gv.setColor( new Color(255,255,255,255) );
    Polygon pol = new Polygon();
    pol.addPoint(ox+8 ,18+ADDY);
    pol.addPoint(ox+18,11+ADDY);
    pol.addPoint(ox+18,24+ADDY);
    pol.addPoint(ox+8 ,18+ADDY);
    Graphics2D g2d = gv;
    g2d.draw(pol);
    g2d.fillPolygon(pol);
  }

  /**
   * The menu's column layout depends on the panel height. Columns grow leftward from the right
   * edge, and at most HAIKEIZU_MENU_MAX_DISP_RETU_NUM of them are drawn, starting at startRetunum.
   */
  private void haikeizu02StdMenuDisp(JPanel p, Graphics2D gv, int startRetunum)
  {
    final int TOPWIDTH = 263;

    Graphics2D g2d = gv;
    BasicStroke widthStroke = new BasicStroke((float)1);
    g2d.setStroke(widthStroke);

    int ADDY = 30;
    String zoom_level
      = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    String[] kindName = EgnStaticDataChiriinTileOver.getHaikeizuSystemJpnShubetu(zoom_level);
    // With no names for this zoom level nothing is drawn, not even the header.
    if(kindName == null) return;
    int cnt = kindName.length;
    // The entry at this index is drawn in red to mark the kind currently in use.
    int index
      = EgnStaticDataChiriinTileOver.getTileIdIndex(zoom_level);

    // 矢印
    int ox = p.getWidth() - 266;
    gv.setColor( new Color(20, 70, 20, 200) );
    gv.fillRoundRect(ox, 5+ADDY, TOPWIDTH, 25, 5, 10);
    gv.setColor( new Color(255,255,255,255) );
    Polygon pol = new Polygon();
    pol.addPoint(ox+18 ,18+ADDY);
    pol.addPoint(ox+8  ,11+ADDY);
    pol.addPoint(ox+8  ,24+ADDY);
    pol.addPoint(ox+18 ,18+ADDY);
    g2d.draw(pol);
    g2d.fillPolygon(pol);

    // タイトル
    gv.setColor( new Color(255,255,255,255) );
    gv.setFont( new Font("ＭＳ 明朝", Font.PLAIN, 13) );
    gv.drawString("背景図2(標準)メニューを非表示にする", ox+3+20, 22+ADDY);

    // 表示準備 開始
    int TATE_SIZE = 27;
    int TATE_BOX = TATE_SIZE - 2;
    int YOKO_BOX = TOPWIDTH;

    // 最大列数確認
    EgnDrawPanel panel = EgnStaticDrawParameter.getDrawPanel();
    // Rows per column, for example a height of 640 gives 540 / 27 - 1 = 19. The height must be at
    // least 154 for this to be positive; below that it is held at 1, because cnt is divided by it.
    // With 45 names: 45 / 19 = 2, remainder 7, giving 3 columns.
    int ysize = panel.getHeight() - 100;
    int RETU_MAX_ITEM = ysize / TATE_SIZE - 1;
    if( RETU_MAX_ITEM < 1 ) RETU_MAX_ITEM = 1;
    int retusu = cnt / RETU_MAX_ITEM;
    int amarigyosu = cnt % RETU_MAX_ITEM;
    if( amarigyosu > 0 ) retusu += 1;

    // 表示開始列,終了列
    // 1列の最大行数が変わった場合は先頭列から表示
    if( EgnStaticDataBuffer.getHaikeizu02StdMenuMaxGyosu()
        != RETU_MAX_ITEM )
    {
      // A change in the number of rows per column usually comes from a resize, which also changes
      // the column count, so the old start column could point past the end.
      startRetunum = 1;
    }

    // バッファ保存
    EgnStaticDataBuffer.setHaikeizu02StdMenuMaxGyosu(RETU_MAX_ITEM);
    // Saved so that the next call can detect a change in rows per column, and so that the button
    // actions can read the current start column.
    EgnStaticDataBuffer.setHaikeizu02StdMenuStartRetunum(startRetunum);

    // 改ページ指示
    JPanel pageCtrlPanel
      = EgnStaticDataBuffer.getHaikeizu02StdMenuCtrlPanel();
    pageCtrlPanel.setBackground(new Color(180, 180, 255));
    int pbasex
      = panel.getWidth() - 798;
    // The control strip is placed relative to the panel's right edge, 798 pixels in, and is 529
    // pixels wide.
    pageCtrlPanel.setBounds(pbasex, 35, 529, 25);

    // 左右ボタン
    int startNo = startRetunum;
    // The label shows the last column drawn, which is capped at the real column count when fewer
    // columns remain than the display limit.
    int endNo = startNo + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM - 1;
    if( endNo > retusu ) endNo = retusu;
    JLabel pageCtrlLabel = EgnStaticDataBuffer.getHaikeizu02StdMenuPageCtrlLabel();
    pageCtrlLabel.setText("列数："+retusu +"　表示：" + startNo + "～" + endNo);
    pageCtrlLabel.setBounds(196,2,160,20);
    pageCtrlLabel.setBackground(new Color(90, 255, 140));
    JButton leftButton = EgnStaticDataBuffer.getHaikeizu02StdMenuLeftButton();
    // The "left" button advances the start column and so reveals columns further left. It is shown
    // only while columns remain beyond the ones drawn.
    if( startRetunum + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM
        > retusu ) leftButton.setVisible(false);
    else {
      leftButton.setVisible(true);
      leftButton.setBounds(5,2,170,20);
      leftButton.setBackground(new Color(90, 255, 140));
      // The button objects are reused from the buffer on every repaint. Without this check each
      // repaint would add another listener, and one click would then move several columns.
      if( leftButton.getActionListeners().length == 0)
        leftButton.addActionListener(new HaikezuMenuLeftButtonAction());
    }
    JButton rightButton = EgnStaticDataBuffer.getHaikeizu02StdMenuRightButton();
    // The "right" button moves back toward column 1 and is hidden when the first column is already
    // the start.
    if( startRetunum <= 1 ) rightButton.setVisible(false);
    else {
      rightButton.setVisible(true);
      rightButton.setBounds(353,2,170,20);
      rightButton.setBackground(new Color(90, 255, 140));
      if( rightButton.getActionListeners().length == 0)
        rightButton.addActionListener(new HaikezuMenuRightButtonAction());
    }

    // The strip is hidden when neither button is shown, for example when all columns fit on
    // screen.
    if(    leftButton.isVisible() == false
        && rightButton.isVisible() == false )
      pageCtrlPanel.setVisible(false);
    else
      pageCtrlPanel.setVisible(true);

    // 表示
    for( int i=0; i<cnt; i++ )
    {
      // Column numbers start at 1. With 19 rows per column, item 19 falls in column 2, row 0.
      int retunum = (i / RETU_MAX_ITEM) + 1;
      if( retunum < startRetunum ) continue;
      // Items are in column order, so once one lies beyond the last visible column, all the items
      // after it do too.
      if( retunum >= startRetunum
            + EgnStaticDefine.HAIKEIZU_MENU_MAX_DISP_RETU_NUM ) break;
      
      if( i==index) gv.setColor(new Color(255,40,40,180) );
      else          gv.setColor( new Color(20, 70, 20, 200) );
      
      int gyo_no = i % RETU_MAX_ITEM;
      // Each column is 266 pixels further left than the one before it. The start column sits at
      // the right edge.
      ox = (p.getWidth()
                  - 266 * (retunum - startRetunum + 1));

      // Row n is placed at y = 5+27*(n+1)+30, so row 0 sits at 62, just below the header at 35.
      gv.fillRoundRect(ox, 5+TATE_SIZE*(gyo_no+1)+ADDY, YOKO_BOX, TATE_BOX, 5, 10);
      gv.setColor( new Color(255,255,255,255) );
      gv.setFont( new Font("ＭＳ 明朝", Font.PLAIN, 13) );
      // Writes an empty string into the array, so the measuring and substring calls below do not
      // fail on null.
      if( kindName[i] == null ) kindName[i] = "";
      int len = 1;
      len
        = getStringLengthForArgumentDotsXSize(
                            gv, kindName[i], YOKO_BOX);
      // For an empty name the helper returns 1, so the min with the length keeps substring in
      // range.
      String cutName = kindName[i].substring(0, Math.min(len, kindName[i].length()));
      gv.drawString( cutName, ox+3, 22+TATE_SIZE*(gyo_no+1)+ADDY );
    }
  }

  /**
   * Moves the window one column further left. No bound is checked here; the button is shown only
   * while more columns exist.
   */
  class HaikezuMenuLeftButtonAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      int currentStartRetunum
        = EgnStaticDataBuffer.getHaikeizu02StdMenuStartRetunum();
      EgnStaticDataBuffer.setHaikeizu02StdMenuStartRetunum(
          currentStartRetunum+1);

      EgnStaticDrawParameter.getDrawPanel().repaint();
    }
  }

  /**
   * Moves the window one column back toward column 1. The button is shown only while the start
   * column is above 1.
   */
  class HaikezuMenuRightButtonAction implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      int currentStartRetunum
        = EgnStaticDataBuffer.getHaikeizu02StdMenuStartRetunum();
      EgnStaticDataBuffer.setHaikeizu02StdMenuStartRetunum(
          currentStartRetunum-1);
      // 再描画
      EgnStaticDrawParameter.getDrawPanel().repaint();
    }
  }
  /**
   * Returns the length of the longest prefix no wider than xsize. The full string is measured as
   * well.
   */
  private int getStringLengthForArgumentDotsXSize(
                  Graphics2D gv,
                  String drawString, int xsize)
  {
    // Measures each prefix in turn until one is too wide. For example, if 10 characters measure
    // 250 pixels and 11 measure 270 against a limit of 263, the result is 10.
    EgnUtilityUtility utilUtil = new EgnUtilityUtility();
    int drawDotsSize;
    int strLength = 1;
    for( int i=1; i<=drawString.length(); i++ )
    {
      String sub = drawString.substring(0, i);
      drawDotsSize
        = utilUtil.getStringWidthDots(gv, sub,
                  new Font("ＭＳ 明朝", Font.PLAIN, 13));
      
      // The character that crosses xsize is left out.
      if( drawDotsSize > xsize )
      {
        // This can be 0 when even the first character is wider than xsize.
        strLength = i-1;
        break;
      }

      // No overflow yet, so this prefix fits.
      strLength = i;
    }

    return strLength;
  }
  //----------------------------------------------------------------
  //  背景図2::標準描画
  //----------------------------------------------------------------
  public void drawHaikeizu02Std(Graphics2D gv)
  {
    // 初期化設定
    setGazoDisp(false);
    // The flags are cleared before the zoom check, so when there is no zoom level they all stay
    // false.
    setGazo_std_5_8(false);
    setGazo_seamlessv2api1_2_3_13(false);
    setGazo_pale_2_4(false);
    setGazo_pale_5_8(false);
    setGazo_english_5_8(false);
    setGazo_seamlessphoto_5_13(false);
    setGazo_seamlessphoto_2_4(false);
    setGazo_relief_5_15(false);

    String zoom_level
      = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    if( zoom_level == null ) return;

    // 左上端の座標、右下端の座標取得
    double[] pixcelZahyo = createPixelZahyo(0, 0);
    int xst = (int)(pixcelZahyo[0] / 256);
    int yst = (int)(pixcelZahyo[1] / 256);
    pixcelZahyo
      = createPixelZahyo(panel.getWidth()-1, panel.getHeight()-1);
    int xet = (int)(pixcelZahyo[0] / 256);
    int yet = (int)(pixcelZahyo[1] / 256);
    if( xst < 0 ) xst = 0;
    EgnUtilityUtility utilUtil = new EgnUtilityUtility();
    // There are 2 to the power zoom tiles per axis. At zoom 5 that is 32, so the highest index is
    // clamped to 31.
    if( xet >= (int)Math.pow(2, utilUtil.parseInt(zoom_level) ) )
      xet = (int)(Math.pow(2, utilUtil.parseInt(zoom_level) )-1);
    if( yst < 0 ) yst = 0;
    if( yet >= (int)Math.pow(2, utilUtil.parseInt(zoom_level) ) )
      yet = (int)(Math.pow(2, utilUtil.parseInt(zoom_level) )-1);
    // For zoom levels 0 to 4 the whole tile grid is looped over; at zoom 3 that is 0 to 7 on each
    // axis. drawTile2 still rejects tiles that fall off screen.
    if( "0".equals(zoom_level) )
    {
      xst = 0; yst = 0;
      xet = 0; yet = 0;
    }
    if( "1".equals(zoom_level) )
    {
      xst = 0; yst = 0;
      xet = 1; yet = 1;
    }
    if( "2".equals(zoom_level) )
    {
      xst = 0; yst = 0;
      xet = 3; yet = 3;
    }
    if( "3".equals(zoom_level) )
    {
      xst = 0; yst = 0;
      xet = 7; yet = 7;
    }
    if( "4".equals(zoom_level) )
    {
      xst = 0; yst = 0;
      xet = 15; yet = 15;
    }

    // タイル画像取得
    EgnUtility util = new EgnUtility();
    clearHaikeizuList();
    for(int x=xst; x<=xet; x++)
      for(int y=yst; y<=yet; y++)
      {
        // A tile that is not drawn, or that throws, is skipped without stopping the others.
        try {
          boolean drawOK
            = drawTile2(gv, x, y);
          if( drawOK == false ) continue;
        }
        catch(Exception e) {
          continue;
        }
      }
  }

  /**
   * Builds the URL from the base and extension for the current zoom level. With x 57 and y 23,
   * most ids give base + "57/23" + extension. The id "laserortho" at zoom "6" instead gives base +
   * "57/57-23-6" + extension.
   */
  private String createURL(String tileId, int xt, int yt)
  {
    // URL
    String url = "";
    // 拡張子
    String extent = "";
    // ズームレベル決定
    String zoom_level
      = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());

    // URL取得
    url = EgnStaticDataChiriinTileOver.getUrlBase(zoom_level);

    // 拡張子取得
    extent = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);

    // URL組立
    String xTile = String.valueOf(xt);
    String yTile = String.valueOf(yt);
    if( "laserortho".equals(tileId) )
      url += xTile+"/" + xTile +"-" + yTile +"-" + zoom_level + extent;
    else
      url += xTile+"/" + yTile+extent;

    return url;
  }

  private double[] createPixelZahyo(int gx, int gy)
  {
    // 画像平面座標 取得
    EgnUtility util = new EgnUtility();
    // Screen pixel to inner coordinates, then to degrees. The conversion takes y before x, and
    // element 0 of its result is used as latitude and element 1 as longitude.
    double[] xy = util.graphic2Inner(gx, gy, EgnStaticDrawParameter.getDrawPanel());
    double ldxDouble = xy[0];
    double ldyDouble = xy[1];

    // 世界測地系計算
    double[] ldIdoKeido
        = util.inner2WorldIdokeido(ldyDouble, ldxDouble);
    // ポインタをラジアンに変換
    double lat_rad = Math.toRadians(ldIdoKeido[0]);
    double lng_rad = Math.toRadians(ldIdoKeido[1]);

    // ピクセル座標に変換
    double R = 40.74366543152521;
    double xw;
    double yw;
    xw = R*(lng_rad + Math.PI);
    // Latitude 0 gives a log of 0, so yw is 128. Northern latitudes make the log positive, so yw
    // falls below 128, and y increases southward.
    yw = (- R/2)*Math.log((1 + Math.sin(lat_rad))/(1 - Math.sin(lat_rad))) + 128;

    // 戻り値
    EgnUtilityUtility utilUtil = new EgnUtilityUtility();
    String zoom_level
      = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    // Scales from the zoom-0 plane. At zoom 5 the factor is 32, so 128 becomes 4096, which is in
    // tile 16.
    double xp = xw * Math.pow(2, utilUtil.parseInt(zoom_level) );
    double yp = yw * Math.pow(2, utilUtil.parseInt(zoom_level) );
    double[] retxy = new double[2];
    retxy[0] = xp;
    retxy[1] = yp;

    return retxy;
  }

  private boolean drawTile2(
      Graphics2D gv, int tileX, int tileY)
  {
    // 開始の緯度経度を取得
    int xp = tileX * 256;
    int yp = tileY * 256;
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    String zoom_level
      = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    double xw = xp / Math.pow(2,utilutil.parseInt(zoom_level));
    double yw = yp / Math.pow(2,utilutil.parseInt(zoom_level));
    double R = 40.74366543152521;
    double lat_rad = Math.atan(Math.sinh((128 - yw)/R));
    double lng_rad = xw /R - Math.PI;
    double lat_leftup = Math.toDegrees(lat_rad);
    double lng_leftup = Math.toDegrees(lng_rad);

    // 終了の緯度経度を取得
    xp = tileX * 256 + 256;
    yp = tileY * 256 + 256;
    xw = xp / Math.pow(2,utilutil.parseInt(zoom_level));
    yw = yp / Math.pow(2,utilutil.parseInt(zoom_level));
    R = 40.74366543152521;
    lat_rad = Math.atan(Math.sinh((128 - yw)/R));
    lng_rad = xw /R - Math.PI;
    double lat_rightdown = Math.toDegrees(lat_rad);
    double lng_rightdown = Math.toDegrees(lng_rad);

    // 左上経度緯度の画面座標を求める
    EgnUtility util = new EgnUtility();
    double[] xy
      = util.idokeido2Inner(10, lat_leftup, lng_leftup);
    // inner2Graphics is passed element 1 and then element 0 of the converted corner, the same
    // swapped order used in createPixelZahyo.
    Point point
      = util.inner2Graphics(xy[1], xy[0], panel);
    int x_lu_keido = (int)point.getX();
    int y_lu_ido   = (int)point.getY();
    // 右下経度緯度の画面座標を求める->右下画面座標
    xy = util.idokeido2Inner(10, lat_rightdown, lng_rightdown);
    point = util.inner2Graphics(xy[1], xy[0], panel);
    int x_rd_keido = (int)point.getX();
    int y_rd_ido   = (int)point.getY();
    // 画像の縦横サイズを求める
    int xsize = x_rd_keido - x_lu_keido;
    int ysize = y_rd_ido   - y_lu_ido;

    // タイル表示範囲かチェック
    // 左上座標
    if( x_lu_keido >= panel.getWidth())  return false;
    if( y_lu_ido   >= panel.getHeight()) return false;
    // 右下座標
    if( x_rd_keido < 0 ) return false;
    if( y_rd_ido   < 0 ) return false;

    // タイルIDチェック
    String tileId = EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level); // タイルID
    // The id "non" marks a zoom level with no tile set, so nothing is drawn.
    if( "non".equals(tileId) ) return false;
    
    // URL取得
    String urlStr = createURL(tileId, tileX, tileY);
    if( urlStr == null )
    {
      System.out.println("EgnHaikeizuDispChiriinTile: drawTile2() urlStr=" + urlStr);
      return false;
    }
    if( urlStr.indexOf("http") == -1 )
    {
      System.out.println("EgnHaikeizuDispChiriinTile: drawTile2() non http");
      return false;
    }

    // ＵＲＬ
    URL url = null;
    BufferedImage buffImage = null;
    Graphics2D g2d = gv;
    String fileCreateTime = "";
    String msg = "";
    try
    {
      // URLチェック
      url = new URL(urlStr);

      // キャッシュ画像採用（表示のみ）
      String pathFile = getPathFile(tileX, tileY);
      buffImage = getCashImageBuff(pathFile);
      if( buffImage == null ) return false;
      msg = "Local File";

      // 透過度設定
      float alpha = getHaikeizu02StdAlpah()/100F;
      AlphaComposite ac
        = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
      g2d.setComposite(ac);

      EgnUtilityImage utilImage = new EgnUtilityImage();
      gv.drawImage(buffImage, x_lu_keido, y_lu_ido, xsize, ysize, utilImage.getImageObserver());

      // 画像があったことを表示
      setGazoDisp(true);
      // These checks run only after a successful draw, so each flag means that a tile of that id
      // and zoom range actually appeared.
      if( "std".equals(tileId) &&
            (   "5".equals(zoom_level)
             || "6".equals(zoom_level)
             || "7".equals(zoom_level)
             || "8".equals(zoom_level) ) )
        setGazo_std_5_8(true);
      if( "seamlessv2api1.2".equals(tileId) &&
            (   "3".equals(zoom_level)
             || "4".equals(zoom_level)
             || "5".equals(zoom_level)
             || "6".equals(zoom_level)
             || "7".equals(zoom_level)
             || "8".equals(zoom_level)
             || "9".equals(zoom_level)
             || "10".equals(zoom_level)
             || "11".equals(zoom_level)
             || "12".equals(zoom_level)
             || "13".equals(zoom_level) ) )
        setGazo_seamlessv2api1_2_3_13(true);
      if( "pale".equals(tileId) &&
            (   "2".equals(zoom_level)
             || "3".equals(zoom_level)
             || "4".equals(zoom_level) ) )
        setGazo_pale_2_4(true);
      if( "pale".equals(tileId) &&
            (   "5".equals(zoom_level)
             || "6".equals(zoom_level)
             || "7".equals(zoom_level)
             || "8".equals(zoom_level) ) )
        setGazo_pale_5_8(true);
      if( "english".equals(tileId) &&
            (   "5".equals(zoom_level)
             || "6".equals(zoom_level)
             || "7".equals(zoom_level)
             || "8".equals(zoom_level) ) )
        setGazo_english_5_8(true);
      if( "seamlessphoto".equals(tileId) &&
            (   "5".equals(zoom_level)
             || "6".equals(zoom_level)
             || "7".equals(zoom_level)
             || "8".equals(zoom_level)
             || "9".equals(zoom_level)
             || "10".equals(zoom_level)
             || "11".equals(zoom_level)
             || "12".equals(zoom_level)
             || "13".equals(zoom_level) ) )
        setGazo_seamlessphoto_5_13(true);
      if( "seamlessphoto".equals(tileId) &&
            (   "2".equals(zoom_level)
             || "3".equals(zoom_level)
             || "4".equals(zoom_level) ) )
        setGazo_seamlessphoto_2_4(true);
      if( "relief".equals(tileId) &&
            (   "5".equals(zoom_level)
             || "6".equals(zoom_level)
             || "7".equals(zoom_level)
             || "8".equals(zoom_level)
             || "9".equals(zoom_level)
             || "10".equals(zoom_level)
             || "11".equals(zoom_level)
             || "12".equals(zoom_level)
             || "13".equals(zoom_level) 
             || "14".equals(zoom_level)
             || "15".equals(zoom_level) ) )
        setGazo_relief_5_15(true);

      // 透過度もとに戻す
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
      // Restores opaque drawing so that later drawing on the same Graphics is not blended.
      g2d.setComposite(ac);

      // デバグ情報表示
      if( getGazoInfoDisp() )
      {
        // Debug overlay, drawn after the opaque composite is restored so it appears at full
        // strength.
        dispGazoInfo(
          gv, x_lu_keido, y_lu_ido, tileX, tileY,
          buffImage.getWidth(), buffImage.getHeight(), xsize, ysize);
      }

     return true;
    }
    catch(Exception e)
    {
      System.out.println("drawTile2() URL ERROR e=" + e.toString());
    }

    return false;
  }

@SuppressWarnings("unused")
  private boolean getImageFile(URL url, String pathFile)
  {
    // Writes the header from createImageFileHeader first and then the raw response bytes, giving
    // the layout that getCashImageBuff reads.
    System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() START url="+url.toString());
    System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() pathFile="+pathFile);

    // 拡張子の取得(png or jpg)
    String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    String shikibetuKakucho = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);
    int index = shikibetuKakucho.lastIndexOf(".");
    // Keeps only what follows the last dot, so ".png" becomes "png".
    shikibetuKakucho = shikibetuKakucho.substring(index+1);

    // ファイル作成可能かチェック
    if( createFolder(pathFile) == false )
    {
      System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() createFolder() ERROR pathFile="+pathFile);
      return false;
    }

    try {
      // 出力ファイル作成
      EgnUtility util = new EgnUtility();
      byte[] work = util.createImageFileHeader();
      FileOutputStream outStream
        = new FileOutputStream(pathFile);
      outStream.write(work);

      // URL接続
      HttpURLConnection uc = (HttpURLConnection)url.openConnection();

      // ファイル書き込み
      byte[] bytes; // バイトデータ
      BufferedInputStream bis; // バッファー付きInputStream
      int size; // 実読込バイト数
      bis = new BufferedInputStream(uc.getInputStream());
      for(;;)
      {
        int avail = 20480;
        bytes = new byte[avail];
        size = bis.read(bytes);

        // 書き込み
        if( size <= 0 ) break;
        System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() size="+size);
        byte[] wbytes = new byte[size];
        // Copies only the bytes actually read, so a short read does not write the unused tail of
        // the 20480-byte buffer.
        for(int i=0; i<size; i++) wbytes[i]=bytes[i];
        outStream.write(wbytes);
      }
      outStream.close();
      outStream = null;
      uc.disconnect();
    }
    catch(Exception e)
    {
      System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() Exception e="+e.toString());
      e.printStackTrace();
      return false;
    }

    System.out.println("EgnHaikeizuDispChiriinTile: getImageFile() END");
    return true;
  }

  /**
   * Cache files are stored as EGG_HAIKEIZU/chiriintile/<tileId>/<zoom>/<x>/<y> plus the changed
   * extension. The id "std" at zoom "6" with tile 57,23 and ".png" gives
   * .../chiriintile/std/6/57/23.fep.
   */
  private String getPathFile(int tileX, int tileY)
  {
    String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());

    // ディレクトリ
    String pathFile = "";
    pathFile
      = EgnStaticDefine.EGG_HAIKEIZU()
          + "/"
          + "chiriintile"
          + "/";

    // サブディレクトリ
    pathFile
      += EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level)
           + "/" + zoom_level
           + "/" + String.valueOf(tileX)
           + "/" + String.valueOf(tileY);

    // 画像キャッシュファイルの拡張子
    String exp = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);
    if( exp == null )
    {
      System.out.println("EgnHaikeizuDispChiriinTile: getPathFile() exp is null");
      return null;
    }

    // 拡張子変換(.png→.fep, .jpg→.fej)
    String newExp = "";
    // Only ".png" and ".jpg" are mapped. Any other extension makes the method return null.
    if( ".png".equals(exp) ) newExp = ".fep";
    else
    if( ".jpg".equals(exp) ) newExp = ".fej";
    else {
      System.out.println("EgnHaikeizuDispChiriinTile: getPathFile() exp is error : exp=#" + exp+"#");
      return null;
    }
    pathFile += newExp;

    // ファイル名は\マークが付くケースがあるので、(/)に変換
    pathFile = pathFile.replaceAll("\\\\", "/");

    return pathFile;
  }

  private int getShoriMode(String pathFile)
  {
    EgnUtilityUtility utilutil = new EgnUtilityUtility();

    // 1:サーバ画像
    // 2:キャッシュ画像
    int shoriMode = -1;
    // Returns 2 when checkFileExist gives anything but -1, and 1 otherwise.
    if( utilutil.checkFileExist(pathFile) != -1 ) shoriMode = 2;
    else                                          shoriMode = 1;

    // 返し値
    return shoriMode;
  }

  /**
   * Returns null when the file is missing, shorter than 128 bytes or not decodable. A decoded
   * image is returned only after the stream is closed.
   */
  private BufferedImage getCashImageBuff(String pathFile)
  {
    FileInputStream inStream = null;
    try
    {
      inStream = new FileInputStream(pathFile);
      if( inStream == null ) return null;
    }
    catch(FileNotFoundException e)
    {
      return null;
    }

    // ヘッダー部は読み飛ばし
    int size = 0;
    byte[] work = new byte[128];

    // 画像ファイル読み込み
    BufferedImage buffImage = null;
    try
    {
      // ヘッダー部を読み飛ばす
      size = inStream.read(work);
      if( size < 128 )
      {
        // 画像ではない可能性がある場合
        try {
          if( inStream != null )
          {
            inStream.close();
            inStream = null;
          }
          return null;
        }
        catch(Exception e)
        {
          return null;
        }
      }

      buffImage = ImageIO.read(inStream);

      if( buffImage == null )
      {
        // 読み込みエラーの場合
        try {
          if( inStream != null )
          {
            inStream.close();
            inStream = null;
          }

          return null;
        }
        catch(Exception e)
        {
          return null;
        }
      }
      else {
        try {
          if( inStream != null )
          {
            inStream.close();
            inStream = null;
          }
        }
        catch(Exception e)
        {
          return null;
        }
        inStream = null;

        return buffImage;
      }
    }
    catch(IOException e)
    {
      try {
        if( inStream != null )
        {
          inStream.close();
          inStream = null;
        }
      }
      catch(Exception e1) {}

      // ファイルクリーン
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // An IOException while reading deletes the cache file. buffImage is still null at this
      // point, so null is returned.
      utilutil.deleteFile(pathFile);

      return buffImage;
    }
  }

  private boolean saveImageFile(String pathFile, BufferedImage buffImage)
  {
    // 拡張子の取得
    String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    // The image format for ImageIO.write is the extension for the current zoom level without its
    // dot, for example "png".
    String shikibetuKakucho = EgnStaticDataChiriinTileOver.getKakuchoshi(zoom_level);
    int index = shikibetuKakucho.lastIndexOf(".");
    String extension = shikibetuKakucho.substring(index+1);

    // ファイル作成可能かチェック
    System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() createFolder() pathFile="+pathFile);
    if( createFolder(pathFile) == false )
    {
      System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() createFolder() ERROR pathFile="+pathFile);
      return false;
    }

    // ファイルに保存
    // 出力ファイル作成
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(pathFile);
      if( os == null )
      {
        System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() FileOutputStream ERROR");
        return false;
      }

      EgnUtility util = new EgnUtility();
      byte[] work = util.createImageFileHeader();
      // The header is written before the image bytes, matching the 128 bytes that getCashImageBuff
      // skips.
      os.write(work);

      ImageIO.write(buffImage, extension, os);

      try {
        if( os != null )
        {
          os.close();
          os = null;
        }
      }
      catch(Exception e)
      {
        System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() os.close() ERROR 3");
        return false;
      }
    }
    catch(FileNotFoundException ex)
    {
      System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() FileNotFoundException ERROR");
      return false;
    }
    catch(Exception e)
    {
      System.out.println("EgnHaikeizuDispChiriinTile: saveImageFile() Exception ERROR");
      return false;
    }

    os = null;
    return true;
  }

@SuppressWarnings("unused")
  private boolean saveOnlyHeaderFile(String pathFile)
  {
    // ファイル作成可能かチェック
    if( createFolder(pathFile) == false )
    {
      System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() createFolder() ERROR pathFile="+pathFile);
      return false;
    }

    // ファイルに保存
    // 出力ファイル作成
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(pathFile);
      if( os == null )
      {
        System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() FileOutputStream ERROR");
        return false;
      }

      EgnUtility util = new EgnUtility();
      byte[] work = util.createImageFileHeader();
      // Produces a file that holds only the header and no image data.
      os.write(work);

      os.close();
      os = null;
    }
    catch(FileNotFoundException ex)
    {
      System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() FileNotFoundException ERROR");
      return false;
    }
    catch(Exception e)
    {
      System.out.println("EgnHaikeizuDispChiriinTile: saveOnlyHeaderFile() Exception ERROR");
      return false;
    }

    return true;
  }

  private boolean dispGazoInfo(
                  Graphics gv, int x_lu_keido, int y_lu_ido, int tileX, int tileY,
                  int oxsize, int oysize, int dxsize, int dysize)
  {
    // 表示位置
    int xpos = x_lu_keido + 10;
    int ypos = y_lu_ido;

    Graphics2D g2d = (Graphics2D)gv;
          BasicStroke widthStroke = new BasicStroke((float)2);
          g2d.setStroke(widthStroke);
          gv.setColor(Color.RED);
          // Outlines the tile's screen rectangle with a 2-pixel red border. The stroke stays set
          // after this method returns.
          gv.drawRect(x_lu_keido,y_lu_ido,dxsize,dysize);

    // font設定
    Font font2 = new Font("ＭＳ 明朝", Font.BOLD, 13);
    gv.setFont(font2);

    String zoom_level = EgnStaticDataChiriinTileOver.getHaikeizuZoomLevel((int)this.panel.getShukushaku());
    String tileId = EgnStaticDataChiriinTileOver.getHaikeizuTileId(zoom_level);
    // The text lines are 20 pixels apart: id, zoom level, tile indices, the image's own size, and
    // the drawn size.
    gv.drawString("id:"+tileId, xpos, ypos+20);
    gv.drawString("zl:"+zoom_level, xpos, ypos+40);
    gv.drawString("tile:X="+tileX+",Y="+tileY, xpos, ypos+60);
    gv.drawString("os:X="+oxsize+",Y="+oysize, xpos, ypos+80);
    String size2
      = "ds:X="+dxsize+",Y="+dysize;
    gv.drawString(size2, xpos, ypos+100);

    return true;
  }
  private boolean saverComCheck()
  {
    // Fetches one fixed tile over HTTP. It returns true only when the response decodes to an
    // image.
    String urlStr = "http://cyberjapandata.gsi.go.jp/xyz/std/6/57/23.png";

    URL url = null;
    BufferedImage buffImage = null;
    try
    {
      url = new URL(urlStr);
    }
    catch(Exception e)
    {
      System.out.println("saverComCheck() URL ... Error");
      e.printStackTrace();
      return false;
    }
    try {
      buffImage = ImageIO.read(url);
    }
    catch(Exception e)
    {
      System.out.println("saverComCheck() ImageIO.read(url) e="+e.toString());
      e.printStackTrace();
      return false;
    }
    if( buffImage == null )
    {
      System.out.println("saverComCheck() buffImage is null");
      return false;
    }

    return true;
  }
  //BufferedImageを更新 
@SuppressWarnings("unused")
    public  BufferedImage getModifiedImage(BufferedImage im) {
        //変換値の設定
        float[] scale = {1.5f, 1.5f, 1.5f, 1.0f};
        // Each colour band becomes value*1.5+10 and alpha is left as it is. For example, 100
        // becomes 160, while 200 would give 310 and is clamped to 255.
        float[] offset = {10.0f, 10.0f, 10.0f, 0.0f};
         
        int w1 = im.getWidth();
        int h1 = im.getHeight();
         
        //TYPE_INT_ARGBで、同じ幅・高さの画像を作成
        BufferedImage im2 = new BufferedImage(w1, h1,
            BufferedImage.TYPE_INT_ARGB);
        //RescaleOpインスタンスの生成
        RescaleOp op = new RescaleOp(scale, offset, null);
        //変換処理を実行
        op.filter(im, im2);
        return im2;
    }

  private boolean createFolder(String pathFile)
  {
    System.out.println("createFolder() pathFile="+pathFile);
    // The last element is the file name and is skipped by the loop bound.
    String[] folder
      = pathFile.split("/");

    String word = "";
    boolean search = false;
    String path = "";
    EgnUtilityUtility utilUtil = new EgnUtilityUtility();
    for( int i=0; i<folder.length-1; i++ )
    {
      word = folder[i];
      if( i==0 ) path = word;
      else       path += "/" + word;

      // chiriintile より下のフォルダのみ作成
      if( search == false )
      {
        // Folders up to and including "chiriintile" are assumed to exist, and only the levels
        // below it are created.
        if( "chiriintile".equals(word) ) search = true;
      }
      else {
        if( utilUtil.checkFolderExist(path) == false )
        {
          File newdir = new File(path);
          // Creates one level per pass, parents first. For .../chiriintile/std/6/57/23.fep this
          // makes std, then std/6, then std/6/57.
          newdir.mkdir();
        }
      }
    }

    // Returns true whatever the outcome of mkdir.
    return true;
  }
}
