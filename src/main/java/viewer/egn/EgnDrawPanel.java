/*
 * Displays the map view and builds each frame in an off-screen image. Layers go onto that image in
 * a fixed order: background tiles, boundary and shape layers, highlights, graphs, labels, logos,
 * scale and overlays. The image is then drawn to the screen, or to a printer page when printing is
 * active. The same printPrint routine serves both paintComponent and print. printPrint takes a
 * shortcut path while a drag clip is in progress or while editing; both paths reuse the last
 * off-screen image instead of building a new one. Coordinate-copy mode and 100 reusable graph and
 * category legend panels are also managed here. State is shared with the rest of the program
 * through EgnStaticDataBuffer and EgnStaticDrawParameter.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import viewer.dialog.DialogPrintPreview;

/**
 * 地図情報を表示する為のパネル
 */
public class EgnDrawPanel extends EgnAbstractDrawPanel implements Printable {

    /**
     * Helper that does most of the per-layer drawing; myPaint and myEditPaint pass it the
     * off-screen or screen Graphics together with this panel.
     */
    private EgnDrawPanelSub drawPanelSub = new EgnDrawPanelSub();

    /**
     * Adapters are recreated by eventHandler; these references let setAutoDownLoad push a new
     * setting into the adapters currently held.
     */
    private EgnMouseAdapter mouseAdapter = null;
    private EgnMouseMotionAdapter motionAdapter = null;
    private EgnWheelAdapter wheelAdapter = null;

    /**
     * Last off-screen frame, rebuilt by myCreateImage on every full paint. Drag painting, edit
     * painting, printing and the print preview all reuse this image rather than redrawing the
     * layers.
     */
    private Image offImage = null;

    /**
     * Fill colour for the off-screen frame; the default has alpha 0, so the fill adds nothing over
     * the clearRect result until a caller sets an opaque colour.
     */
    private Color chizuBackColor = new Color(0, 0, 0, 0);

    //属性値検索の結果の表示
    private boolean attDispOneFlag = false;
    /**
     * Each highlight source has a display flag and a segment index, with -1 meaning none set.
     * myPaint draws a highlight only when its flag is true, so the index matters only after the
     * flag is set.
     */
    private int attSegIndex = -1;
    private boolean attIchiranDispOneFlag = false;
    private int attIchiranSegIndex = -1;
    private boolean attSearchDispOneFlag = false;
    private int attSearchSegIndex = -1;
    /**
     * Holds Integer segment indexes of the current search results; attSegmentAllDisp iterates it
     * and returns early when it is null.
     */
    private ArrayList attSearchSegList = null;
    private boolean attSearchFlag = false;

    //面積表示
    private boolean mensekiDispFlag = false;

    //ベクトルON/OFF
    private boolean vectorONOFF = true;
    private boolean vectorHaikeizuONOFF = true;

    /**
     * Three background tile layers, each given this panel. myPaint draws them in declaration
     * order, so the second and third are painted over the first.
     */
    private EgnHaikeizuDispChiriinTile haikeizu01StdDispChiriinTile = new EgnHaikeizuDispChiriinTile(this);
    private EgnHaikeizuDispChiriinTileOver haikeizu02StdDispChiriinTile = new EgnHaikeizuDispChiriinTileOver(this);
    private EgnHaikeizuDispChiriinTileSaigai haikeizu03SaigaiDispChiriinTile = new EgnHaikeizuDispChiriinTileSaigai(this);

    private boolean cacheYusenBln = true;

    private boolean leftUpInfoDisp = true;
    private boolean leftUpInfoSW1 = false;
    private boolean leftUpInfoSW2 = false;

    private boolean haikeizu01StdMenu = false;
    private boolean haikeizu02StdMenu = false;
    private boolean haikeizu03SaigaiMenu = false;

    //ピン表示フラグ
    private boolean attPinDisp = true;
    private boolean attIchiranPinDisp = true;
    private boolean attSearchPinDisp = true;

    /**
     * Colour-mode codes handed to drawPanelSub; myPaint uses red for search and single highlights
     * and blue for the area-display primitive.
     */
    private int ATT_COLOR_MODE_RED = 1;
    private int ATT_COLOR_MODE_GREEN = 2;
    private int ATT_COLOR_MODE_BLUE = 3;

    /**
     * Fixed pool of 100 legend panels per kind. A panel's layer index binds it to a layer and -1
     * marks a free slot, so at most 100 layers can hold a panel of each kind at once.
     */
    private EgnGraphItemDispPanel[] graphItemPanel = new EgnGraphItemDispPanel[100];
    private EgnDankaiItemDispPanel[] dankaiItemPanel = new EgnDankaiItemDispPanel[100];

    private EgnDenshiKokudoDrawLogo logo = new EgnDenshiKokudoDrawLogo();

    //印刷処理
    private PageFormat pageFormat = null;
    private int pageIndex = 0;
    private boolean printOut = false;
    private boolean printOutPreview = false;
    /**
     * Total pages for the current job; manyPrintOut or shukushoPrintOut set it while page 0
     * renders, and print compares later page numbers with it.
     */
    private int printPageNum = 0;
    private boolean printFirst = true;
    /**
     * Percentage scale from the preview dialog; myPaint treats 0 as fit-to-page (shukushoPrintOut)
     * and any other value as tiled printing (manyPrintOut).
     */
    private double printScale = 100;
    private DialogPrintPreview printPreviewDialog = null;

   //編集
   private boolean editFlag = false;
   /**
    * Together with editFlag these choose the paint path: editing uses the quick edit paint unless
    * both modify flags are true. A skip index is passed to drawShape so that the segment it names
    * can be excluded from normal drawing.
    */
   private boolean overlayGazoModifyFlag = false;
   private int overlayGazoSkipSegIndex = -1;
   private boolean gazoModifyFlag = false;
   private int gazoSkipSegIndex = -1;

   //背景地図メニューのページ制御
   private JPanel pageCtrl01StdPanel = null;
   private JLabel pageCtrl01StdLabel = null;
   private JButton left01StdButton = null;
   private JButton right01StdButton = null;
   private JPanel pageCtrl02StdPanel = null;
   private JLabel pageCtrl02StdLabel = null;
   private JButton left02StdButton = null;
   private JButton right02StdButton = null;
   private JPanel pageCtrl03SaigaiPanel = null;
   private JLabel pageCtrl03SaigaiLabel = null;
   private JButton left03SaigaiButton = null;
   private JButton right03SaigaiButton = null;

   private boolean autoDowonLoad = false;


   /**
    * Updates adapters already installed as well as the stored flag, so later eventHandler(true)
    * calls build new adapters with the same setting. The motion adapter takes no such setting.
    */
   public void setAutoDownLoad(boolean sw){
        if(mouseAdapter != null){
            mouseAdapter.setAutoDownLoad(sw);
        }
        if(wheelAdapter != null){
            wheelAdapter.setAutoDownLoad(sw);
        }
        this.autoDowonLoad = sw;
   }

   private boolean isAutoDownLoad(){
      return this.autoDowonLoad;
   }


    public void setGazoModifyFlag(boolean flg){
        gazoModifyFlag = flg;
    }

    public boolean getGazoModifyFlag(){
        return gazoModifyFlag;
    }

    public void setGazoSkipSegIndex(int idx){
        gazoSkipSegIndex = idx;
    }

    public int getGazoSkipSegIndex(){
        return gazoSkipSegIndex;
    }


    public void setOverlayGazoModifyFlag(boolean flg){
        overlayGazoModifyFlag = flg;
    }

    public boolean getOverlayGazoModifyFlag(){
        return overlayGazoModifyFlag;
    }

    public void setOverlayGazoSkipSegIndex(int idx){
        overlayGazoSkipSegIndex = idx;
    }

    public int getOverlayGazoSkipSegIndex(){
        return overlayGazoSkipSegIndex;
    }


    private JButton copyStopBtn = null; //座標コピー中止ボタン

    private boolean zahyoCopyBln = false;

    private JPopupMenu popup = null;
    private JLabel zahyoLbl = null;

    /**
     * Text of the last coordinate shown in the popup; the copy button puts exactly this string on
     * the clipboard.
     */
    private String xyZahyoString ="";

    /**
     * Latitude and longitude of the last picked point, used to draw the cross while the popup is
     * visible. Both hold -1000 until setGraphicXY stores a coordinate.
     */
    private double zahyoIdo = -1000;
    private double zahyoKeido = -1000;


    private String fontName = "";
    private int fontType = Font.PLAIN;
    private int fontSize = 12;
    private Font font01 = new Font(fontName, fontType, fontSize);


    /**
     * Registers this instance as the static draw panel before anything else, because later code
     * reads the panel back through EgnStaticDrawParameter.getDrawPanel(). The null layout means
     * every child keeps the bounds it is given explicitly.
     */
    public EgnDrawPanel(){
        EgnStaticDrawParameter.setDrawPanel(this);
        setLayout(null);
        setBackground(new Color(255, 255, 255));

        this.createZahyoCopyCtrl();

        //背景地図メニュー
        this.create01StdMenuCtrl();
        this.create02StdMenuCtrl();
        this.create03SaigaiMenuCtrl();

        //段階色区分のパネルを追加
        createDankaiGraphPanel();
    }

    //座標コピー開始・中止ボタン制御
    private void createZahyoCopyCtrl(){
        // The stop button is positioned absolutely and starts hidden; setZahyoCopyBln(true) shows
        // it while copy mode is active.
        copyStopBtn = new JButton("座標コピー中止");
        copyStopBtn.setBounds(5, 145, 120, 26);
        copyStopBtn.setBackground(new Color(255, 140, 90));
        copyStopBtn.setFont(font01);
        copyStopBtn.setVisible(false);
        copyStopBtn.addActionListener(new ZahyoCopyStopAction());
        this.add(copyStopBtn);

        this.createPopup();
    }

    private void createPopup(){

        // Seeds default copy-format settings only when none are stored, so existing user settings
        // survive. setGraphicXY later reads the "zahyoCopyForm_taisho" entry from this map, where
        // "0" selects the clicked position.
        HashMap zahyoCopyFormMap = EgnStaticDataBuffer.getParameterMap("zahyoCopyForm");
        if(zahyoCopyFormMap == null){
            zahyoCopyFormMap = new HashMap();
            zahyoCopyFormMap.put("zahyoCopyForm_taisho", "0");
            zahyoCopyFormMap.put("zahyoCopyForm_shoshiki", "0");
            zahyoCopyFormMap.put("zahyoCopyForm_ketasu", "4");
            zahyoCopyFormMap.put("zahyoCopyForm_narabi", "1");
            zahyoCopyFormMap.put("zahyoCopyForm_kugiri", "0");
            EgnStaticDataBuffer.setParameterMap("zahyoCopyForm", zahyoCopyFormMap);
        }

        // The popup holds a copy button and a label that setGraphicXY fills with the coordinate
        // text. It is added as a child and kept hidden until popup.show places it.
        popup = new JPopupMenu();

       FlowLayout layout = new FlowLayout();
       layout.setAlignment(FlowLayout.CENTER);
       popup.setLayout(layout);

        JButton btn = new JButton("座標コピー");

        btn.addActionListener(new CopyButtonAction());
        popup.add(btn);

        zahyoLbl = new JLabel("");
        zahyoLbl.setText("");
        popup.add(zahyoLbl);


        popup.setOpaque(true);
        popup.setEnabled(true);
        popup.setVisible(false);

        this.add(popup);
    }

    /**
     * Builds a hidden page-control panel with a label and left and right scroll buttons, then
     * registers all four components in EgnStaticDataBuffer. No listener is attached here. The
     * other two menu builders follow the same pattern for the second and disaster tile layers.
     */
    private void create01StdMenuCtrl(){
        pageCtrl01StdPanel = new JPanel();
        pageCtrl01StdPanel.setLayout(null);
        pageCtrl01StdPanel.setVisible(false);
        this.add(pageCtrl01StdPanel);
        EgnStaticDataBuffer.setHaikeizu01StdMenuCtrlPanel(pageCtrl01StdPanel);

        pageCtrl01StdLabel = new JLabel("");
        pageCtrl01StdPanel.add(pageCtrl01StdLabel);
        EgnStaticDataBuffer.setHaikeizu01StdMenuPageCtrlLabel(pageCtrl01StdLabel);

        left01StdButton = new JButton("←左へスクロール");
        left01StdButton.setFont(font01);
        left01StdButton.setVisible(true);
        pageCtrl01StdPanel.add(left01StdButton);
        EgnStaticDataBuffer.setHaikeizu01StdMenuLeftButton(left01StdButton);

        right01StdButton = new JButton("右へスクロール→");
        right01StdButton.setFont(font01);
        right01StdButton.setVisible(true);
        pageCtrl01StdPanel.add(right01StdButton);
        EgnStaticDataBuffer.setHaikeizu01StdMenuRightButton(right01StdButton);
    }

    private void create02StdMenuCtrl(){
        pageCtrl02StdPanel = new JPanel();
        pageCtrl02StdPanel.setLayout(null);
        pageCtrl02StdPanel.setVisible(false);
        this.add(pageCtrl02StdPanel);
        EgnStaticDataBuffer.setHaikeizu02StdMenuCtrlPanel(pageCtrl02StdPanel);

        pageCtrl02StdLabel = new JLabel("");
        pageCtrl02StdPanel.add(pageCtrl02StdLabel);
        EgnStaticDataBuffer.setHaikeizu02StdMenuPageCtrlLabel(pageCtrl02StdLabel);

        left02StdButton = new JButton("←左へスクロール");
        left02StdButton.setFont(font01);
        left02StdButton.setVisible(true);
        pageCtrl02StdPanel.add(left02StdButton);
        EgnStaticDataBuffer.setHaikeizu02StdMenuLeftButton(left02StdButton);

        right02StdButton = new JButton("右へスクロール→");
        right02StdButton.setFont(font01);
        right02StdButton.setVisible(true);
        pageCtrl02StdPanel.add(right02StdButton);
        EgnStaticDataBuffer.setHaikeizu02StdMenuRightButton(right02StdButton);
    }

    private void create03SaigaiMenuCtrl(){
        pageCtrl03SaigaiPanel = new JPanel();
        pageCtrl03SaigaiPanel.setLayout(null);
        pageCtrl03SaigaiPanel.setVisible(false);
        this.add(pageCtrl03SaigaiPanel);
        EgnStaticDataBuffer.setHaikeizu03SaigaiMenuCtrlPanel(pageCtrl03SaigaiPanel);

        pageCtrl03SaigaiLabel = new JLabel("");
        pageCtrl03SaigaiPanel.add(pageCtrl03SaigaiLabel);
        EgnStaticDataBuffer.setHaikeizu03SaigaiMenuPageCtrlLabel(pageCtrl03SaigaiLabel);

        left03SaigaiButton = new JButton("←左へスクロール");
        left03SaigaiButton.setFont(font01);
        left03SaigaiButton.setVisible(true);
        pageCtrl03SaigaiPanel.add(left03SaigaiButton);
        EgnStaticDataBuffer.setHaikeizu03SaigaiMenuLeftButton(left03SaigaiButton);

        right03SaigaiButton = new JButton("右へスクロール→");
        right03SaigaiButton.setFont(font01);
        right03SaigaiButton.setVisible(true);
        pageCtrl03SaigaiPanel.add(right03SaigaiButton);
        EgnStaticDataBuffer.setHaikeizu03SaigaiMenuRightButton(right03SaigaiButton);
    }

    /**
     * Copies the stored coordinate text to the system clipboard as plain text, with no owner
     * callback, then hides the popup. Hiding the popup also stops myPaint drawing the copy cross.
     */
    class CopyButtonAction implements ActionListener{
        public void actionPerformed(ActionEvent arg0) {
            setTextToClipBoard(xyZahyoString);
            popup.setVisible(false);
        }

        private void setTextToClipBoard(String text) {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection selection = new StringSelection(text);
            clipboard.setContents(selection, null);
        }
    }


    /**
     * Leaves copy mode by hiding the stop button and resets the label of the shared start/stop
     * button held in EgnStaticDataBuffer.
     */
    class ZahyoCopyStopAction implements ActionListener{
        public void actionPerformed(ActionEvent arg0) {
            System.out.println("ZahyoCopyStopAction: actionPerformed() Start");
            setZahyoCopyBln(false);
            EgnStaticDataBuffer.getZahyoCopyStartStopButton().setText("座標コピー開始");
        }
    }

    /**
     * Copy mode and the stop button's visibility always change together, so the button is visible
     * exactly while copy mode is on.
     */
    public void setZahyoCopyBln(boolean sw){
        if(sw){
            zahyoCopyBln = true;
            copyStopBtn.setVisible(true);
        }else{
            zahyoCopyBln = false;
            copyStopBtn.setVisible(false);
        }
    }

    public boolean getZahyoCopyBln(){
        return zahyoCopyBln;
    }

    private boolean kukeiDispFlag = true;

    public void setKukeiDispFlag(boolean flag){
        kukeiDispFlag = flag;
    }

    public boolean getKukeiDispFlag(){
        return kukeiDispFlag;
    }


    //地図画面の座標コピー処理
    public void setGraphicXY(MouseEvent me){

        // Ignores clicks unless copy mode is on. Only right-button clicks (BUTTON3) are handled.
        if(getZahyoCopyBln() == false){
            return;
        }

        if (me.getButton() == MouseEvent.BUTTON3 ){

            EgnUtility util = new EgnUtility();

            // Converts the click from screen pixels to inner plane coordinates and then to
            // latitude and longitude; the conversion takes Y before X and returns [latitude,
            // longitude].
            double heimenX =util.getDistanceX(me.getX());
            double heimenY =util.getDistanceY(me.getY());
            double[] xy = util.inner2WorldIdokeido(heimenY, heimenX);

            double ido = xy[0];
            double keido = xy[1];

            EgnUtilityUtility utilUtil = new EgnUtilityUtility();

            // Depends on the map seeded in createPopup; the taisho value selects the pick mode in
            // the switch below.
            HashMap zahyoCopyFormMap = EgnStaticDataBuffer.getParameterMap("zahyoCopyForm");
            String taishoIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_taisho");
            int taishoIndex = utilUtil.parseInt(taishoIndexStr);


            // Half-size in pixels of the square around the click; a snapped layer point must land
            // inside it. For a click at (100, 200) that means x from 85 to 115 and y from 185 to
            // 215.
            int areadots = 15;

            // Reset to null so that a taisho value other than 0, 1 or 2 falls through the switch
            // and the method returns without showing the popup.
            xyZahyoString = null;
            int screenX = 0;
            int screenY = 0;
            switch(taishoIndex){
                case 0: //座標コピー対象:座標はクリック位置

                    this.setZahyoCopyIdo(ido);
                    this.setZahyoCopyKeido(keido);

                    xyZahyoString = util.createZahyoString(ido, keido);

                    screenX = me.getX();
                    screenY = me.getY();

                    break;

                case 1: //座標コピー対象:座標はクリック位置周辺のレイヤ（最前面）座標

                    // Mode 1 snaps to a point searched for near the click in the current layer,
                    // mode 2 searches all layers. Either mode aborts when the search returns null.
                    // The stored coordinates are set before the distance check, so a rejected
                    // point still replaces them.
                    double[] idoKeido = util.searchCurrentLayerIdoKeido(ido, keido);

                    if(idoKeido == null){
                        return;
                    }
                    this.setZahyoCopyIdo(idoKeido[0]);
                    this.setZahyoCopyKeido(idoKeido[1]);

                    xyZahyoString = util.createZahyoString(idoKeido[0], idoKeido[1]);

                    // Maps the found point back to screen pixels; worldIdokeido2Inner returns [y,
                    // x], so the pair is swapped when passed to inner2Graphics.
                    double[] innerYX = util.worldIdokeido2Inner(idoKeido[0], idoKeido[1]);

                    Point point = util.inner2Graphics(innerYX[1], innerYX[0], this);

                    screenX = (int) point.getX();
                    screenY = (int) point.getY();

                    // Rejects a snapped point outside the 15-pixel square on either axis. No popup
                    // appears in that case, even though the coordinate text has already been
                    // built.
                    if(!(screenX >= me.getX()-areadots && screenX <= me.getX()+areadots)){
                        return;
                    }
                    if(!(screenY >= me.getY()-areadots && screenY <= me.getY()+areadots)){
                        return;
                    }
                    break;

                case 2: //座標コピー対象:座標はクリック位置周辺のレイヤ（全面）座標
                    double[] idoKeido_1 = util.searchAllLayerIdoKeido(ido, keido);

                    if(idoKeido_1 == null){
                        return;
                    }
                    this.setZahyoCopyIdo(idoKeido_1[0]);
                    this.setZahyoCopyKeido(idoKeido_1[1]);

                    xyZahyoString = util.createZahyoString(idoKeido_1[0], idoKeido_1[1]);

                    double[] innerYX_1 = util.worldIdokeido2Inner(idoKeido_1[0], idoKeido_1[1]);

                    Point point_1 = util.inner2Graphics(innerYX_1[1], innerYX_1[0], this);

                    screenX = (int) point_1.getX();
                    screenY = (int) point_1.getY();

                    if(!(screenX >= me.getX()-areadots && screenX <= me.getX()+areadots)){
                        return;
                    }
                    if(!(screenY >= me.getY()-areadots && screenY <= me.getY()+areadots)){
                        return;
                    }
                    break;

            }

            if(xyZahyoString == null){
                return;
            }

            zahyoLbl.setText(xyZahyoString);

            // Shows the popup 10 pixels below and right of the chosen point. The repaint then
            // draws the copy cross, because myPaint checks whether the popup is visible.
            popup.show(this, screenX+10, screenY+10);

            this.repaint();
        }
    }

    public JPopupMenu getZahyoJPopupMenu(){
        return popup;
    }


    private void setZahyoCopyIdo(double ido){
        zahyoIdo = ido;
    }

    private double getZahyoCopyIdo(){
        return zahyoIdo;
    }

    private void setZahyoCopyKeido(double keido){
        zahyoKeido = keido;
    }

    private double getZahyoCopyKeido(){
        return zahyoKeido;
    }
    //座標コピー処理、END


    //段階色区分のパネルを追加
    private void createDankaiGraphPanel(){

        // パネルの作成
        for (int i = 99; i >= 0 ; i--) {
            // Creates all 100 panels up front, hidden, at a placeholder 10x10 position. Swing
            // paints earlier-added children on top, so graph panels sit above category panels and,
            // within each array, index 99 above index 0.
            graphItemPanel[i] = new EgnGraphItemDispPanel();
            graphItemPanel[i].setBackground(Color.WHITE);
            graphItemPanel[i].setBounds(0, 65, 10, 10);
            graphItemPanel[i].setOpaque(true);
            graphItemPanel[i].setEnabled(true);
            graphItemPanel[i].setVisible(false);

            this.add(graphItemPanel[i]);
        }

        for (int i = 99; i >= 0 ; i--) {
            dankaiItemPanel[i] = new EgnDankaiItemDispPanel();
            dankaiItemPanel[i].setBackground(Color.WHITE);
            dankaiItemPanel[i].setBounds(0, 65, 10, 10);
            dankaiItemPanel[i].setOpaque(true);
            dankaiItemPanel[i].setEnabled(true);
            dankaiItemPanel[i].setVisible(false);

            this.add(dankaiItemPanel[i]);
        }
    }

    /**
     * Hides every panel but keeps its layer binding, so drawAllGraphPanel or drawAllDankaiPanel
     * can show a panel again on a later paint.
     */
    public void undispGraphDankaiPanel(){
        for (int i = 99; i >= 0 ; i--) {
            graphItemPanel[i].setVisible(false);
        }

        for (int i = 99; i >= 0 ; i--) {
            dankaiItemPanel[i].setVisible(false);
        }

    }

    /**
     * Resets look and bounds and hides every graph panel; the layer index each panel holds is not
     * changed here.
     */
    public void initGraphPanel(){
        for (int i = 99; i >= 0 ; i--) {
            graphItemPanel[i].setBackground(Color.WHITE);
            graphItemPanel[i].setBounds(0, 65, 10, 10);
            graphItemPanel[i].setOpaque(true);
            graphItemPanel[i].setEnabled(true);
            graphItemPanel[i].setVisible(false);
        }

    }

    public void initDankaiPanel(){
        for (int i = 99; i >= 0 ; i--) {
            dankaiItemPanel[i].setBackground(Color.WHITE);
            dankaiItemPanel[i].setBounds(0, 65, 10, 10);
            dankaiItemPanel[i].setOpaque(true);
            dankaiItemPanel[i].setEnabled(true);
            dankaiItemPanel[i].setVisible(false);
        }

     }

    /**
     * Returns the category panel bound to the layer only when the layer exists, has a
     * DankaiParameter and that parameter's display flag is on. Otherwise, or when no slot holds
     * the index, it returns null. getGraphPanel applies the same checks to graph panels.
     */
    public EgnDankaiItemDispPanel getDankaiPanel(int layerIndex){

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layerInfo == null){
            return null;
        }

        EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
        if(dp == null){
            return null;
        }

        if(dp.getDispFlag() == false){
            return null;
        }

        for(int i=0; i<100; i++){
            if(dankaiItemPanel[i].getLayerIndex() == layerIndex){
                return dankaiItemPanel[i];
            }
        }
        return null;
    }

    public EgnGraphItemDispPanel getGraphPanel(int layerIndex){

        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        if(layerInfo == null){
            return null;
        }

        EgnGraphParameter gp = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
        if(gp == null){
            return null;
        }

        if(gp.getDispFlag() == false){
            return null;
        }

        for(int i=0; i<100; i++){
            if(graphItemPanel[i].getLayerIndex() == layerIndex){
                return graphItemPanel[i];
            }
        }
        return null;
   }


    /**
     * Always removes the current listeners first, so calling with true repeatedly never registers
     * duplicates. true then installs freshly built adapters; false leaves the panel without mouse
     * handling.
     */
    public void eventHandler(boolean flag){

        if(flag == true){

            removeMouseWheelAdapter();
            removeMouseAdapter();
            removeMouseMotionAdapter();

            addMouseWheelAdapter();
            addMouseAdapter();
            addMouseMotionAdapter();
        }else{

            removeMouseWheelAdapter();
            removeMouseAdapter();
            removeMouseMotionAdapter();
        }
    }


    /**
     * A new adapter is built on each call and takes the current auto-download setting at
     * construction.
     */
    protected void addMouseWheelAdapter() {
        wheelAdapter = new EgnWheelAdapter(this, this.isAutoDownLoad());
        this.addMouseWheelListener(wheelAdapter);
    }

    /**
     * AWT treats removing a null listener as a no-op, so this is harmless before any adapter has
     * been added.
     */
    private void removeMouseWheelAdapter() {
        this.removeMouseWheelListener(wheelAdapter);
    }


    protected void addMouseAdapter() {
        mouseAdapter = new EgnMouseAdapter(this, this.isAutoDownLoad());
        this.addMouseListener(mouseAdapter);
    }

    private void removeMouseAdapter() {
        this.removeMouseListener(mouseAdapter);
    }

    protected void addMouseMotionAdapter() {
        motionAdapter = new EgnMouseMotionAdapter(this);
        this.addMouseMotionListener(motionAdapter);
    }

    private void removeMouseMotionAdapter() {
        this.removeMouseMotionListener(motionAdapter);
        motionAdapter = null;
    }

    public void setChizuBackColor(Color col){
        this.chizuBackColor = col;
    }

    public Color getChizuBackColor(){
        return chizuBackColor;
    }


    public void setAttPinDisp(boolean flag){
        this.attPinDisp = flag;
    }

    private boolean getAttPinDisp(){
        return this.attPinDisp;
    }

    public void setAttIchiranPinDisp(boolean flag){
        this.attIchiranPinDisp = flag;
    }

    private boolean getAttIchiranPinDisp(){
        return this.attIchiranPinDisp;
    }

    public void setAttSearchPinDisp(boolean flag){
        this.attSearchPinDisp = flag;
    }

    private boolean getAttSearchPinDisp(){
        return this.attSearchPinDisp;
    }

    private boolean haikeizu01StdDispFlag = true;
    private boolean haikeizu02StdDispFlag = true;
    private boolean haikeizu03SaigaiDispFlag = true;

    public void setHaikeizu01StdDispFlag(boolean flag){
        this.haikeizu01StdDispFlag = flag;
    }

    public boolean getHaikeizu01StdDispFlag(){
        return this.haikeizu01StdDispFlag;
    }

    public void setHaikeizu02StdDispFlag(boolean flag){
        this.haikeizu02StdDispFlag = flag;
    }

    public boolean getHaikeizu02StdDispFlag(){
        return this.haikeizu02StdDispFlag;
    }

    public void setHaikeizu03SaigaiDispFlag(boolean flag){
        this.haikeizu03SaigaiDispFlag = flag;
    }

    public boolean getHaikeizu03SaigaiDispFlag(){
        return this.haikeizu03SaigaiDispFlag;
    }

    public void setHaikeizu01StdAlpah(int alpha){
        this.haikeizu01StdDispChiriinTile.setHaikeizu01StdAlpah(alpha);
    }

    public int getHaikeizu01StdAlpah(){
        return this.haikeizu01StdDispChiriinTile.getHaikeizu01StdAlpah();
    }


    public void setHaikeizuOverAlpah(int alpha){
        this.haikeizu02StdDispChiriinTile.setHaikeizu02StdAlpah(alpha);
    }

    public int getHaikeizuOverAlpah(){
        return this.haikeizu02StdDispChiriinTile.getHaikeizu02StdAlpah();
    }



    public void setHaikeizuSaigaiAlpah(int alpha){
        this.haikeizu03SaigaiDispChiriinTile.setHaikeizu03SaigaiAlpah(alpha);
    }

    public int getHaikeizuSaigaiAlpah(){
        return this.haikeizu03SaigaiDispChiriinTile.getHaikeizu03SaigaiAlpah();
    }


    //面積表示
    public void setMensekiDispFlag(boolean sw){
        this.mensekiDispFlag = sw;
    }

    public boolean getMensekiDispFlag(){
        return this.mensekiDispFlag;
    }


    //属性値検索の結果の表示
    public void setAttDispOneFlag(boolean sw){
        attDispOneFlag = sw;
    }

    public boolean getAttDispOneFlag(){
        return attDispOneFlag;
    }

    public void setAttInfoSegmentIndex(int segIndex){
        attSegIndex = segIndex;
    }

    public int getAttInfoSegmentIndex(){
        return attSegIndex;
    }

    private int attSegIndex2 = -1;
    private int attPrimIndex2 = -1;
    public void setAttInfoSegmentAndPrimIndex(int segIndex, int primIndex){
        attSegIndex2 = segIndex;
        attPrimIndex2 = primIndex;
    }

    public int[] getAttInfoSegmentAndPrimIndex(){
        // Returns a new two-element array of segment and primitive index each call. Both entries
        // are -1 until set, and myPaint draws the area highlight only when both are non-negative.
        int[] index2 = new int[2];
        index2[0] = attSegIndex2;
        index2[1] = attPrimIndex2;
        return index2;
    }

    /**
     * Looks up the current layer's segment at attSegIndex; the index must be set and in range for
     * that layer, otherwise List.get throws.
     */
    public EgnSegment getAttInfoSegment(){

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        return (EgnSegment)layer.getSegmentList().get(attSegIndex);
    }

    public void setAttIchiranDispOneFlag(boolean sw){
        attIchiranDispOneFlag = sw;
    }

    public boolean getAttIchiranDispOneFlag(){
        return attIchiranDispOneFlag;
    }

    public void setAttIchiranInfoSegmentIndex(int segIndex){
        attIchiranSegIndex = segIndex;
    }

    public int getAttIchiranInfoSegmentIndex(){
        return attIchiranSegIndex;
    }

    public void setAttSearchDispOneFlag(boolean sw){
        attSearchDispOneFlag = sw;
    }

    public boolean getAttSearchDispOneFlag(){
        return attSearchDispOneFlag;
    }

    public void setAttSearchInfoSegmentIndex(int segIndex){
        attSearchSegIndex = segIndex;
    }

    public int getAttSearchInfoSegmentIndex(){
        return attSearchSegIndex;
    }

    public EgnSegment getAttIchiranInfoSegment(){

        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
        return (EgnSegment)layer.getSegmentList().get(attIchiranSegIndex);
    }


    public void setAttSearchFlag(boolean sw){
        attSearchFlag = sw;
    }

    public boolean getAttSearchFlag(){
        return attSearchFlag;
    }

    public void setAttSearchSegList(ArrayList list){
        attSearchSegList = list;
    }

    public ArrayList getAttSearchSegList(){
        return attSearchSegList;
    }
    //属性値検索の結果の表示 END


    @Override
    public void paintComponent(Graphics g) {

        // Screen painting and printing share printPrint, so the printed page goes through the same
        // layer pipeline as the screen.
        Graphics2D g2 = (Graphics2D) g;
        printPrint(g2);

    }

    private boolean saverComCheck(){
        String urlStr = "http://cyberjapandata.gsi.go.jp/xyz/std/6/57/23.png";
        URL url = null;

        BufferedImage buffImage = null;

        try{
            url = new URL(urlStr);

        }catch(Exception e){
            System.out.println("saverComCheck() URL ... Error");
            e.printStackTrace();
            return false;
        }

        try{
             buffImage = ImageIO.read(url);

        }catch(Exception e){
            System.out.println("saverComCheck() ImageIO.read(url) e="+e.toString());
            e.printStackTrace();
            return false;
        }

        if(buffImage == null){
            System.out.println("saverComCheck() buffImage is null");
            return false;
        }

        return true;
    }

    /**
     * Chooses one of three paint paths. During a drag clip the last frame is shifted. When
     * editing, unless both modify flags are true, the last frame is redrawn with edit overlays.
     * Otherwise a new frame is rendered. Any exception is printed and painting stops for that
     * call.
     */
    private void printPrint(Graphics2D g) {
        super.paintComponent(g);

        try{
            // Drag painting reuses offImage without re-rendering layers, which keeps panning cheap
            // until the drag ends.
            if(getClipFlag() == true){
                myMovePaint(g);
                return;
            }

            // Because of these two checks, an edit-mode paint reaches the full render only when
            // both overlayGazoModifyFlag and gazoModifyFlag are true.
            if(!getOverlayGazoModifyFlag() && getEditFlag() == true ){
               myEditPaint(g);
               return;
            }

            if(!getGazoModifyFlag() && getEditFlag() == true ){
               myEditPaint(g);
               return;
            }

            // A new image is allocated at the current panel size on every full paint, so a resize
            // is picked up automatically.
            myCreateImage();
            myPaint(g);

            //作図中の図形を描画する
             if(getOverlayGazoModifyFlag()){
               try{
                 EgnDrawEditZukei drawEditZukei = new EgnDrawEditZukei();
                 drawEditZukei.drawEditZukei(g);
               }catch(Exception e){
                  System.out.println("EgnDrawPanel printPrint() 作図中の図形を描画する drawEditZukei() e="+e.toString());
                  e.printStackTrace();
               }
             }


           // Repaints the linked info and map panels, if registered, after every full render so
           // they track this view.
           if(EgnStaticDrawParameter.getInfoPanel() != null){
                EgnStaticDrawParameter.getInfoPanel().repaint();
            }

            if(EgnStaticDrawParameter.getChizuPanel() != null){
              EgnStaticDrawParameter.getChizuPanel().repaint();
            }

        }catch(Exception e){
            System.out.println("EgnDrawPanel paint() EXCEPTION="+e.toString());
            e.printStackTrace();
        }

        // Runs after a full render or a caught exception; the early returns for drag and edit
        // painting leave the wheel flag unchanged.
        this.setWheelEvent(false);
    }

    public void setEditFlag(boolean flag){
        this.editFlag = flag;
    }

    public boolean getEditFlag(){
        return this.editFlag;
    }

     /**
      * Stretches the previous frame to the panel, then overlays the figure being drawn and any
      * search-result highlight. If no full render has happened yet, offImage is still null.
      */
     private void myEditPaint(Graphics2D g){

        g.setColor(Color.GRAY);
        g.drawImage(offImage, 0, 0, this.getWidth() - 0, this.getHeight() - 0, this);

            try{
                EgnDrawEditZukei drawEditZukei = new EgnDrawEditZukei();
                drawEditZukei.drawEditZukei(g);
            }catch(Exception e){
                System.out.println("EgnDrawPanel myPaint() 作図中の図形を描画する drawEditZukei() e="+e.toString());
                e.printStackTrace();
            }


        try{
            if(getAttSearchDispOneFlag() == true){
                drawPanelSub.attSegmentDisp(g, getAttSearchInfoSegmentIndex(), ATT_COLOR_MODE_RED, getAttSearchPinDisp(), this);
            }
        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 個別強調表示（矩形、多角形、円、属性値検索結果一覧表ダイアログから） attSegmentDisp() e="+e.toString());
            e.printStackTrace();
        }
     }

    /**
     * coX and coY are the drag offset from the clip origin. The frame is drawn shifted by that
     * amount and the uncovered strip is filled grey. For example, coX = 30 fills the left 30
     * pixels, and coX = -30 fills the 30 pixels at the right edge.
     */
    private void myMovePaint(Graphics2D g){
        g.setColor(Color.GRAY);

        int coX = getClipCurrentX() - getClipOriginX();
        int coY = getClipCurrentY() - getClipOriginY();

        if(coX > 0){
            g.fillRect(0, 0, coX, this.getHeight());
        }else{
            g.fillRect(this.getWidth()-Math.abs(coX), 0, Math.abs(coX), this.getHeight());
        }

        if(coY > 0){
            g.fillRect(0, 0, this.getWidth()-1, coY);
        }else{
            g.fillRect(0, this.getHeight()-Math.abs(coY), this.getWidth()-1, Math.abs(coY));
        }

        // The image is drawn one pixel narrower and shorter than the panel, so it is scaled very
        // slightly during a drag.
        g.drawImage(offImage, coX, coY, this.getWidth() - 1, this.getHeight() - 1, this);
    }



    private void myCreateImage(){

        offImage = createImage(this.getWidth(), this.getHeight());
    }

    /**
     * Lets other classes obtain a compatible off-screen image from this panel; the result may be
     * null while the panel has no peer.
     */
    public Image createImageService(int x, int y){
        return createImage(x, y);
    }


    /**
     * Renders every layer into offImage in a fixed back-to-front order. Most steps have their own
     * try block, so one failing layer does not stop the rest. The three boundary drawShapeOnly
     * calls are unguarded; an exception there ends the whole paint in printPrint's catch.
     */
    private void myPaint(Graphics2D g) {

        Graphics og = offImage.getGraphics();
        Graphics2D gv = (Graphics2D) og;

        // Clears to the graphics background first, then fills with chizuBackColor; with the
        // default transparent colour the cleared result shows through.
        gv.clearRect(0, 0, this.getWidth() - 0, this.getHeight() - 0);
        gv.setColor(getChizuBackColor());
        gv.fillRect(0, 0, this.getWidth() - 0, this.getHeight() - 0);

            try{
            // Each tile layer is drawn only when its display flag is set, and the grid-rectangle
            // option is passed to the first two before drawing.
            if(getHaikeizu01StdDispFlag()){
              haikeizu01StdDispChiriinTile.setKukeiDraw(this.getKukeiDispFlag());
              haikeizu01StdDispChiriinTile.drawHaikeizu01Std(gv);
            }
            }catch(Exception e){
              System.out.println("EgnDrawPanel myPaint() 背景図の描画 e="+e.toString());
              e.printStackTrace();
            }


            try{
            if(getHaikeizu02StdDispFlag()){
              haikeizu02StdDispChiriinTile.setKukeiDraw(this.getKukeiDispFlag());
              haikeizu02StdDispChiriinTile.drawHaikeizu02Std(gv);
            }
            }catch(Exception e){
              System.out.println("EgnDrawPanel myPaint() 背景図の描画 e="+e.toString());
              e.printStackTrace();
            }


            try{
            if(getHaikeizu03SaigaiDispFlag()){
              haikeizu03SaigaiDispChiriinTile.drawHaikeizu03Saigai(gv);
            }
            }catch(Exception e){
              System.out.println("EgnDrawPanel myPaint() 背景図(災害関連)の描画 e="+e.toString());
              e.printStackTrace();
            }


        //市町村境界、県境界、海岸線を優先的に描画する
        drawPanelSub.drawShapeOnly(gv,EgnStaticDataBuffer.getLayerShichosonKyokai(),this);
        drawPanelSub.drawShapeOnly(gv,EgnStaticDataBuffer.getLayerKenkyokai(),this);
        drawPanelSub.drawShapeOnly(gv,EgnStaticDataBuffer.getLayerKaigansen(),this);

        // Sorts a copy of the layer list by ascending display order, and Arrays.sort keeps equal
        // ranks in list order. Graphs, labels and category panels use this order, while drawShape
        // and the balloon step take the unsorted list.
        ArrayList allLayerist = EgnStaticDataBuffer.getLayerList();
        Object[] oa = allLayerist.toArray();
        Arrays.sort(oa, new DataComparator());

        //SHAPE系レイヤ（背景図）の表示
        try{
          drawPanelSub.drawShapeHaikei(gv, EgnStaticDataBuffer.getHaikeizuLayerList(), this);
        }catch(Exception e){
           System.out.println("EgnDrawPanel myPaint() SHAPE系レイヤ（背景図）の表示 drawShape() e="+e.toString());
           e.printStackTrace();
        }

            //SHAPE系レイヤの表示
            try{
                // The skip indexes let the segment being modified be left out of normal drawing,
                // so that it can be drawn separately.
                drawPanelSub.drawShape(gv, EgnStaticDataBuffer.getLayerList(), this.getOverlayGazoSkipSegIndex(), this.getGazoSkipSegIndex(), this);
            }catch(Exception e){
                System.out.println("EgnDrawPanel myPaint() SHAPE系レイヤ（編集用）の表示 drawShape() e="+e.toString());
                e.printStackTrace();
            }


           //緯度・経度の表示
        try{
           EgnDispIdoKeido dispIdoKeido = new EgnDispIdoKeido();
           dispIdoKeido.drawIdoKeido(gv);
        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 緯度・経度の表示 drawIdoKeido() e="+e.toString());
            e.printStackTrace();
        }

           //属性値検索で検索されたセグメントを描画する
            try{
            // Search results are drawn as red highlights without pins, then each single-highlight
            // source adds its own highlight with its own pin setting.
            if(getAttSearchFlag()==true){
                attSegmentAllDisp(gv, ATT_COLOR_MODE_RED);
            }
            }catch(Exception e){
                System.out.println("EgnDrawPanel myPaint() 属性値検索で検索されたセグメントを描画する  attSegmentAllDisp() e="+e.toString());
                e.printStackTrace();
            }


        //個別強調表示
        try{
          if(getAttDispOneFlag()==true){

            System.out.println("EgnDrawPanel myPaint() 個別強調表示 START");

            System.out.println("EgnDrawPanel myPaint() this.getAttInfoSegmentIndex()="+this.getAttInfoSegmentIndex());

            drawPanelSub.attSegmentDisp(gv, this.getAttInfoSegmentIndex(), ATT_COLOR_MODE_RED, this.getAttPinDisp(), this);
          }
        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 個別強調表示 attSegmentDisp() e="+e.toString());
            e.printStackTrace();
        }


        try{
        if(getAttIchiranDispOneFlag() == true){
            drawPanelSub.attSegmentDisp(gv, getAttIchiranInfoSegmentIndex(), ATT_COLOR_MODE_RED, getAttIchiranPinDisp(), this);
        }
        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 個別強調表示（属性一覧ダイアログから） attSegmentDisp() e="+e.toString());
            e.printStackTrace();
        }


        try{
            if(getAttSearchDispOneFlag() == true){
                drawPanelSub.attSegmentDisp(gv, getAttSearchInfoSegmentIndex(), ATT_COLOR_MODE_RED, getAttSearchPinDisp(), this);
            }
        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 個別強調表示（矩形、多角形、円、属性値検索結果一覧表ダイアログから） attSegmentDisp() e="+e.toString());
            e.printStackTrace();
        }


        try{
        if(getMensekiDispFlag() == true){

            // The area display uses the separate segment and primitive pair, drawn in blue, and
            // shares the pin setting of the plain attribute highlight.
            int[] index2 = this.getAttInfoSegmentAndPrimIndex();
            if(index2 != null){
               if(index2[0] >= 0 && index2[1] >= 0){
                    drawPanelSub.attPrimitiveDisp(gv, index2[0], index2[1], ATT_COLOR_MODE_BLUE, this.getAttPinDisp(), this);
               }
            }

        }
        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 個別強調表示 attSegmentDisp() e="+e.toString());
            e.printStackTrace();
        }


        //グラフの表示
        try{
            // Graphs are painted into the frame first; then the graph panels are shown or hidden,
            // and each visible panel is also painted into the frame so that prints include it.
            drawAllGraph(gv, oa);
            drawAllGraphPanel(oa);


        }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() グラフ表示 drawAllGraph() e="+e.toString());
            e.printStackTrace();
        }

        //DB項目値
         try{
            EgnLabelDraw eld = new EgnLabelDraw();
            eld.drawLabel(gv, oa);
         }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() DB項目値表示 drawLabel() e="+e.toString());
            e.printStackTrace();
         }

        //吹き出しの表示
       try{
            drawPanelSub.drawFusenshiFukidashi(gv, EgnStaticDataBuffer.getLayerList(), this);
       }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() SHAPE系レイヤ（編集用）の表示 drawFusenshiFukidashi() e="+e.toString());
            e.printStackTrace();
        }

         try{
            drawAllDankaiPanel(oa);
         }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 段階色区分パネル表示 drawAllDankai() e="+e.toString());
            e.printStackTrace();
         }

        boolean logoVisible = false;

        // With the first tile layer shown, the tile credit logo goes 30 pixels above the bottom.
        // When any of the coastline, prefecture or municipal boundary layers is loaded, the second
        // logo goes at 50 pixels so the two stack. Without tile images that second logo takes the
        // 30-pixel slot.
        if(getHaikeizu01StdDispFlag()){
           if(haikeizu01StdDispChiriinTile.getGazoDisp()){
              int x = 6;
              int y = getHeight() - 30;

              logo.drawChiriinTile(gv, x, y);
              logoVisible = true;

                //地理院タイル表示時は座標（X:6, Y:getHeight()-50）に国土地理院ロゴを描画する
                EgnLayer layer1 = EgnStaticDataBuffer.getLayerKaigansen();
                EgnLayer layer2 = EgnStaticDataBuffer.getLayerKenkyokai();
                EgnLayer layer3 = EgnStaticDataBuffer.getLayerShichosonKyokai();

                if(layer1 != null || layer2 != null || layer3 != null){
                    {
                        int x1 = 6;
                        int y1 = getHeight() - 50;

                        logo.drawChiriin(gv, x1, y1);
                    }
                }


           }else{
                //海岸線・県境界・市町村境界のいずれかのレイヤがある時は、国土地理院のロゴを描画する

                EgnLayer layer1 = EgnStaticDataBuffer.getLayerKaigansen();
                EgnLayer layer2 = EgnStaticDataBuffer.getLayerKenkyokai();
                EgnLayer layer3 = EgnStaticDataBuffer.getLayerShichosonKyokai();

                if(layer1 != null || layer2 != null || layer3 != null){
                    {
                        int x1 = 6;
                        int y1 = getHeight() - 30;

                        logo.drawChiriin(gv, x1, y1);
                    }
                }
           }


           // Extra credit images are placed at x = 170 at heights that depend on which tile set is
           // active. Sets whose offsets are equal, such as both pale sets at 55, would overlap if
           // both flags were true.
           if(haikeizu01StdDispChiriinTile.getGazo_std_5_8()){
                int x = 170;
                int y = getHeight() - 115;

                logo.draw_std_5_8(gv, x, y);
                logoVisible = true;
           }

           if(haikeizu01StdDispChiriinTile.getGazo_seamlessv2api1_2_3_13()){
                int x = 170;
                int y = getHeight() - 67;

                logo.draw_seamlessv2api1_2_3_13(gv, x, y);
                logoVisible = true;
           }



           if(haikeizu01StdDispChiriinTile.getGazo_pale_2_4()){
                int x = 170;
                int y = getHeight() - 55;

                logo.draw_pale_2_4(gv, x, y);
                logoVisible = true;
           }

           if(haikeizu01StdDispChiriinTile.getGazo_pale_5_8()){
                int x = 170;
                int y = getHeight() - 55;

                logo.draw_pale_5_8(gv, x, y);
                logoVisible = true;
           }

           if(haikeizu01StdDispChiriinTile.getGazo_english_5_8()){
                int x = 170;
                int y = getHeight() - 115;

                logo.draw_english_5_8(gv, x, y);
                logoVisible = true;
           }

           if(haikeizu01StdDispChiriinTile.getGazo_seamlessphoto_5_13()){
                int x = 170;
                int y = getHeight() - 45;

                logo.draw_seamlessphoto_5_13(gv, x, y);
                logoVisible = true;
           }

           if(haikeizu01StdDispChiriinTile.getGazo_seamlessphoto_2_4()){
                int x = 170;
                int y = getHeight() - 82;

                logo.draw_seamlessphoto_2_4(gv, x, y);
                logoVisible = true;
           }

           if(haikeizu01StdDispChiriinTile.getGazo_relief_5_15()){
                int x = 170;
                int y = getHeight() - 27;


                logo.draw_relief_5_15(gv, x, y);
                logoVisible = true;
           }


        }else{

            //海岸線・県境界・市町村境界のいずれかのレイヤがある時は、国土地理院のロゴを描画する

            EgnLayer layer1 = EgnStaticDataBuffer.getLayerKaigansen();
            EgnLayer layer2 = EgnStaticDataBuffer.getLayerKenkyokai();
            EgnLayer layer3 = EgnStaticDataBuffer.getLayerShichosonKyokai();

            if(layer1 != null || layer2 != null || layer3 != null){
                {
                int x1 = 6;
                int y1 = getHeight() - 30;

                logo.drawChiriin(gv, x1, y1);
                }
            }


        }

             //縮尺表示
             try{
               drawPanelSub.drawScale(gv, this);
            }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() drawScale() e="+e.toString());
            e.printStackTrace();
              }

              //方位記号の表示
            try{
                 drawPanelSub.drawHoui(gv, this);
              }catch(Exception e){
                 System.out.println("EgnDrawPanel myPaint() drawHoui() e="+e.toString());
                 e.printStackTrace();
              }


         // The cross marks the last copied coordinate only while the popup is open;
         // CopyButtonAction hides the popup, which removes the cross on the next paint.
         if(getZahyoJPopupMenu().isVisible() == true){ //座標コピーのポップアップ表示中は十字を表示する
           try{
             drawPanelSub.drawZahyoCopyCross(gv, this, getZahyoCopyIdo(), getZahyoCopyKeido());
             }catch(Exception e){
             System.out.println("EgnDrawPanel myPaint() drawHoui() e="+e.toString());
             e.printStackTrace();
            }
          }


         try{
            drawPanelSub.attInfoAllDialogDisp(gv, this);
         }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() xxxxxx() e="+e.toString());
            e.printStackTrace();
         }
        // offImage is complete at this point; what follows only decides where it goes and adds
        // screen-only overlays.
        og.dispose();

        // While printing with a page format set, the frame goes to the page, either fitted (scale
        // 0) or tiled (any other scale). Otherwise it is stretched onto the screen.
        if(isPrintOut() == true && this.getPageFormat() != null){
                try{
                    if(this.getPrintScale() == 0){ //縮小印刷
                        this.shukushoPrintOut(g);

                    }else{
                        this.manyPrintOut(g);
                    }
                }catch(Exception e){
                    System.out.println("EgnDrawPanel myPaint() バッファイメージを画面ウィンドウに描画する drawImage(),drawString() e="+e.toString());
                    e.printStackTrace();
                }

        }else{

            try{
                g.drawImage(offImage, 0, 0, this.getWidth() - 0, this.getHeight() - 0, this);
            }catch(Exception e){
                System.out.println("EgnDrawPanel myPaint() バッファイメージを画面ウィンドウに描画する drawImage(),drawString() e="+e.toString());
                e.printStackTrace();
            }

        }

        // The info text, tile info, right-upper menus and centre cross are drawn straight onto the
        // screen Graphics. They are left out of printouts and of offImage, so drag and edit paints
        // do not show them.
        if(isPrintOut() == false){
          try{
            drawPanelSub.drawInfomation(g, this.getLeftUpInfoSW1(), this);
          }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() drawInfomation() e="+e.toString());
            e.printStackTrace();
          }

          try{
            haikeizu01StdDispChiriinTile.drawHaikeizu01StdInfo(g, this.getLeftUpInfoSW2());
          }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 地理院タイルを表示する  drawHaikeizuInfo() e="+e.toString());
            e.printStackTrace();
          }

          try{
            haikeizu02StdDispChiriinTile.drawHaikeizu02StdInfo(g, this.getLeftUpInfoSW2());
          }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 地理院タイルを表示する  drawHaikeizuInfo() e="+e.toString());
            e.printStackTrace();
          }

          try{
            haikeizu03SaigaiDispChiriinTile.drawHaikeizu03SaigaiInfo(g, this.getLeftUpInfoSW2());
          }catch(Exception e){
            System.out.println("EgnDrawPanel myPaint() 背景図画像（災害関連）の表示制御  drawHaikeizuInfo() e="+e.toString());
            e.printStackTrace();
          }

          drawRightUpMenu(g);

          try{
                EgnUtility util = new EgnUtility();
                util.drawCross(g,  Color.BLACK, this.getWidth()/2, this.getHeight()/2);
           }catch(Exception e){
                System.out.println("EgnDrawPanel myPaint() 画面中央にクロスを表示する drawCross() e="+e.toString());
                e.printStackTrace();
           }

        }

        // A garbage collection is requested after every full paint, which adds to the cost of each
        // frame.
        System.gc();
    }


    /**
     * Each menu is drawn only when the other two are closed. When all three flags are false every
     * menu is drawn in its closed state; once one opens, the other two disappear until it closes.
     */
    private void drawRightUpMenu(Graphics g){

       try{
          if(getHaikeizu02StdMenu()   == false &&
                getHaikeizu03SaigaiMenu() == false ){

            Graphics2D gv = (Graphics2D) g;
            haikeizu01StdDispChiriinTile.haikeizu01StdMenu(this, gv, this.getHaikeizu01StdMenu());

          }
       }catch(Exception e){
          System.out.println("EgnDrawPanel drawRightUpMenu() e="+e.toString());
          e.printStackTrace();
       }

       try{
          if(getHaikeizu01StdMenu()   == false &&
                getHaikeizu03SaigaiMenu() == false ){

            Graphics2D gv = (Graphics2D) g;
            haikeizu02StdDispChiriinTile.haikeizu02StdMenu(this, gv, this.getHaikeizu02StdMenu());

          }
       }catch(Exception e){
          System.out.println("EgnDrawPanel drawRightUpMenu() e="+e.toString());
          e.printStackTrace();
       }

       try{
          if(getHaikeizu01StdMenu()   == false &&
                getHaikeizu02StdMenu() == false ){

            Graphics2D gv = (Graphics2D) g;
            haikeizu03SaigaiDispChiriinTile.haikeizu03SaigaiMenu(this, gv, this.getHaikeizu03SaigaiMenu());

          }
       }catch(Exception e){
          System.out.println("EgnDrawPanel drawRightUpMenu() e="+e.toString());
          e.printStackTrace();
       }

    }

    /**
     * Printable callback called per page. The first call opens the preview dialog on the current
     * frame and stores the chosen scale, and a cancel ends the job. Later calls stop once the page
     * number reaches the count set by the previous render. Each accepted page re-runs printPrint.
     */
    public int print(Graphics g, PageFormat pf, int page) throws
          PrinterException {

       this.setPageFormat(pf);
       this.setPageIndex(page);

       // printFirst must be reset to true by a caller before each new job; otherwise the preview
       // is skipped and the old scale and page count apply.
       if(this.isPrintFirst() == true){
         printPreviewDialog = new DialogPrintPreview(EgnStaticDrawParameter.getJFrame(), "印刷プレビュー", offImage, pf);

         this.repaint();

         //ステータス1はキャンセル
         if(printPreviewDialog.getStatus() == DialogPrintPreview.CANCEL){
                return NO_SUCH_PAGE;
         }
         this.setPrintScale(printPreviewDialog.getPrintScale());
         this.setPrintFirst(false);

       }else{
          // Page 0 is always accepted, because the page count is only known after that page has
          // been rendered. Page 3 of a 3-page job fails this check and the stored page format is
          // cleared.
          if(page > 0 && page >= this.getPrintPageNum()){
                setPageFormat(null);
                setPageIndex(0);
                return NO_SUCH_PAGE;
          }
       }

       Graphics2D g2 = (Graphics2D) g;
       this.printPrint(g2);

       return PAGE_EXISTS;
    }

    public void setPrintFirst(boolean flag){
         printFirst = flag;
    }

    public boolean isPrintFirst(){
         return printFirst;
    }


    public void setPrintOut(boolean sw){
        printOut = sw;
    }

    public boolean isPrintOut(){
        return printOut;
    }


    public void setPrintOutPreview(boolean sw){
        printOutPreview = sw;
    }

    public boolean isPrintOutPreview(){
        return printOutPreview;
    }

    private void setPageFormat(PageFormat pf){
         pageFormat = pf;
    }

    private PageFormat getPageFormat(){
         return pageFormat;
    }


    private void setPageIndex(int index){
         pageIndex = index;
    }

    private int getPageIndex(){
         return pageIndex;
    }


    private void setPrintPageNum(int num){
         printPageNum = num;
    }

    private int getPrintPageNum(){
         return printPageNum;
    }

    private void setPrintScale(double scale){
         printScale = scale;
    }

    private double getPrintScale(){
         return printScale;
    }


    /**
     * Scales the frame by the preview percentage and slices it into page-sized tiles, row-major.
     * Example: an 800x600 frame at 150 becomes 1200x900. With a 500x700 imageable area that gives
     * 3 columns and 2 rows, 6 pages in all.
     */
    private void manyPrintOut(Graphics2D g){

        int yokoPoint = (int)getPageFormat().getImageableWidth();
        int tatePoint = (int)getPageFormat().getImageableHeight();

        double printScale = this.printPreviewDialog.getPrintScale();
        double offXSize = (double)offImage.getWidth(this) * (printScale / 100.0);
        double offYSize = (double)offImage.getHeight(this) * (printScale / 100.0);

        Image printImage = this.createImage((int)offXSize, (int)offYSize);

        // Integer division plus one for any remainder rounds the page counts up, so a partial
        // strip at the edge still gets its own page.
        int yokoNum = printImage.getWidth(this) / yokoPoint;
        if(printImage.getWidth(this) % yokoPoint > 0){
            yokoNum=yokoNum+1;
        }

        int tateNum = printImage.getHeight(this) / tatePoint;
        if(printImage.getHeight(this) % tatePoint > 0){
            tateNum=tateNum+1;
        }


        int pageNum = yokoNum * tateNum;

        // Page index to tile position: with 3 columns, page 4 is row 1, column 1. The tile then
        // starts at (499, 699) in the scaled image when the imageable area is 500x700.
        int gyoIndex = this.getPageIndex() / yokoNum;
        int retuIndex = this.getPageIndex() % yokoNum;

        int sx1 = (int)getPageFormat().getImageableX();
        int sy1 = (int)getPageFormat().getImageableY();
        int sx2 = sx1 + (yokoPoint - 1);
        int sy2 = sy1 + (tatePoint - 1);

        int dx1 = (yokoPoint - 1) * retuIndex;
        int dy1 = (tatePoint - 1) * gyoIndex;
        int dx2 = dx1 + (yokoPoint - 1);
        int dy2 = dy1 + (tatePoint - 1);

        Graphics pg = printImage.getGraphics();

        pg.drawImage(offImage, 0,0, (int)offXSize, (int)offYSize, this);
        pg.dispose();

        // By the argument order of drawImage, the sx values give the destination rectangle at the
        // page's imageable origin and the dx values give the source tile in the scaled image.
        g.drawImage(printImage, sx1,sy1, sx2, sy2,
                    dx1,dy1, dx2,dy2,this);

        this.setPrintPageNum(pageNum);
    }


    /**
     * Fits the whole frame on one page using the smaller of the two axis ratios, never enlarging.
     * Example: 500x700 imageable and a 1000x800 frame give ratios 0.5 and 0.875; 0.5 is used and
     * the frame prints at about 500x400.
     */
    private void shukushoPrintOut(Graphics2D g){

        int yokoPoint = (int)getPageFormat().getImageableWidth();
        int tatePoint = (int)getPageFormat().getImageableHeight();

        double yokoRitu = (double)yokoPoint / (double)offImage.getWidth(this);
        double tateRitu = (double)tatePoint / (double)offImage.getHeight(this);

        double ritu = 0;

        //縦横のうち小さい方の縮小率を使う
        if(yokoRitu < tateRitu){
            ritu = yokoRitu;
        }else{
            ritu = tateRitu;
        }

        // Capping at 1.0 means a frame smaller than the page prints at its own size instead of
        // being enlarged.
        if(ritu > 1.0){
            ritu = 1.0;
        }

        double yokoSize = (double)offImage.getWidth(this)*ritu;
        double tateSize = (double)offImage.getHeight(this)*ritu;


        g.drawImage(offImage, (int) getPageFormat().getImageableX() + 1, (int) getPageFormat().getImageableY() + 1,
                    (int)yokoSize -1, (int)tateSize -1, this);

        this.setPrintPageNum(1);
    }


    /**
     * Paints the first category panel bound to the layer into offImage at the panel's on-screen
     * location, so the legend appears in printouts and in drag or edit paints.
     */
    private void drawDankaiPanelImage4PrintOut(int layerIndex){

        for(int i=0; i<100; i++){

            EgnDankaiItemDispPanel dankaiPanel = dankaiItemPanel[i];
            int index = dankaiPanel.getLayerIndex();
            if(layerIndex == index){
                Graphics og = offImage.getGraphics();

                int x = dankaiItemPanel[i].getLocation().x;
                int y = dankaiItemPanel[i].getLocation().y;

                dankaiItemPanel[i].printPrint2(og,x,y,true);
                og.dispose();
                break;
            }
        }
    }


    private void drawGraphPanelImage4PrintOut(int layerIndex){

        for(int i=0; i<100; i++){

            EgnGraphItemDispPanel graphPanel = graphItemPanel[i];
            int index = graphPanel.getLayerIndex();
            if(layerIndex == index){
                Graphics og = offImage.getGraphics();

                int x = graphItemPanel[i].getLocation().x;
                int y = graphItemPanel[i].getLocation().y;

                graphItemPanel[i].printPrint2(og,x,y,true);
                og.dispose();
                break;
            }
        }
    }


    public void setLeftUpInfoDisp(boolean flag){
        this.leftUpInfoDisp = flag;
    }

    public boolean getLeftUpInfoDisp(){
        return this.leftUpInfoDisp;
    }

    public void setLeftUpInfoSW1(boolean sw){
        this.leftUpInfoSW1 = sw;
    }

    public boolean getLeftUpInfoSW1(){
        return this.leftUpInfoSW1;
    }

    public void setLeftUpInfoSW2(boolean sw){
        this.leftUpInfoSW2 = sw;
    }

    public boolean getLeftUpInfoSW2(){
        return this.leftUpInfoSW2;
    }


    public void setHaikeizu01StdMenu(boolean sw){
        this.haikeizu01StdMenu = sw;
    }

    public boolean getHaikeizu01StdMenu(){
        return this.haikeizu01StdMenu;
    }


    public void setHaikeizu02StdMenu(boolean sw){
        this.haikeizu02StdMenu = sw;
    }

    public boolean getHaikeizu02StdMenu(){
        return this.haikeizu02StdMenu;
    }


    public void setHaikeizu03SaigaiMenu(boolean sw){
        this.haikeizu03SaigaiMenu = sw;
    }

    public boolean getHaikeizu03SaigaiMenu(){
        return this.haikeizu03SaigaiMenu;
    }


    /**
     * Returns true when the layer already owns a graph panel or when the first free slot (-1) is
     * claimed for it; returns false only when all 100 slots are bound to other layers.
     */
    public boolean setUseGraphPanel(int layerIndex){

        for(int i=0; i<100; i++){
            EgnGraphItemDispPanel graphPanel = graphItemPanel[i];

            if(layerIndex == graphPanel.getLayerIndex()){
                return true;
            }
        }

        for(int i=0; i<100; i++){
            EgnGraphItemDispPanel graphPanel = graphItemPanel[i];

            if(graphPanel.getLayerIndex() == -1){
                graphPanel.setLayerIndex(layerIndex);
                return true;
            }
        }

        return false;
    }

    /**
     * First frees the slots of discarded layers, then applies the same visibility filters as
     * drawAllGraph to each layer in display order. A layer with no draw info or graph parameter is
     * skipped without changing its panel's visibility.
     */
    private void drawAllGraphPanel(Object[] oa){

        this.updateGraphPanelVisible(oa);

        for (int i = 0; i < oa.length; i++) {

            EgnLayer info = (EgnLayer)oa[i];

            //廃棄フラグ
            if(info.getDataHaki()){
                this.setGraphPanelVisible(info.getLayerName(), false);
                continue;
            }

            //表示・非表示フラグ
            if(info.getHyoji() == false){
                this.setGraphPanelVisible(info.getLayerName(), false);
                continue;
            }

            // The scale is truncated to int, and a layer is shown only when minScale <= scale <=
            // maxScale, both ends inclusive.
            int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();

            //最少・最大縮尺
            if(currentScale < info.getMinScale()){
                this.setGraphPanelVisible(info.getLayerName(), false);
                continue;
            }

            if(currentScale > info.getMaxScale()){
                this.setGraphPanelVisible(info.getLayerName(), false);
                continue;
            }

            EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
            if(drawInfo == null){
                continue;
            }

            EgnGraphParameter gp = (EgnGraphParameter)info.getShudaizuParameter("GraphParameter");
            if(gp == null){
                continue;
            }

            //==============================
            //グラフ表示の設定全体としてのフラグ
            if(gp.getDispFlag() == true){
                this.setGraphPanelVisible(info.getLayerName(), true);

                this.drawGraphPanelImage4PrintOut(EgnStaticDataBuffer.getLayerIndex(info.getLayerName()));
            }else{
                this.setGraphPanelVisible(info.getLayerName(), false);
                continue;
            }

        }

    }

    /**
     * The slot is looked up by the layer's position in the unsorted list, because panel layer
     * indexes refer to that list and not to the sorted array.
     */
    private void updateGraphPanelVisible(Object[] oa){

        for (int i = 0; i < oa.length; i++) {

            EgnLayer info = (EgnLayer)oa[i];
            //廃棄フラグ
            if(info.getDataHaki()){
                this.setGraphPanelHaki(EgnStaticDataBuffer.getLayerList().indexOf(info));
            }
        }

    }

    private void setGraphPanelHaki(int layerIndex){

        for(int i=0; i<100; i++){
            EgnGraphItemDispPanel graphPanel = graphItemPanel[i];
            int index = graphPanel.getLayerIndex();

            if(layerIndex == index){
                graphPanel.setLayerIndex(-1);
                graphPanel.setVisible(false);
            }
        }
    }

    /**
     * Resolves the layer name to its index and changes only the first slot bound to it; nothing
     * changes when no slot holds that index.
     */
    private void setGraphPanelVisible(String layerName, boolean sw){

        int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerName);

        for(int i=0; i<100; i++){
            EgnGraphItemDispPanel graphPanel = graphItemPanel[i];
            int index = graphPanel.getLayerIndex();

            if(layerIndex == index){
                graphPanel.setVisible(sw);
                break;
            }
        }
    }


    /**
     * For each visible layer within scale whose graph display is on, makes two passes over its
     * segments: drawGraph first, then drawGraphItem. The second pass starts only after every graph
     * has been drawn.
     */
    private void drawAllGraph(Graphics gv, Object[] oa){

        int layer_index = -1;

        for (int w = 0; w < oa.length; w++) {

            EgnLayer info = (EgnLayer)oa[w];

            layer_index = EgnStaticDataBuffer.getLayerIndex(info.getLayerName());

            //廃棄フラグ
            if(info.getDataHaki()){
                continue;
            }

            //表示・非表示フラグ
            if(info.getHyoji() == false){
                continue;
            }

            int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();

            //最少・最大縮尺
            if(currentScale < info.getMinScale()){
                continue;
            }

            if(currentScale > info.getMaxScale()){
                continue;
            }

            EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
            if(drawInfo == null){
                continue;
            }

            EgnGraphParameter gp = (EgnGraphParameter)info.getShudaizuParameter("GraphParameter");
            if(gp != null){

                //==============================
                //グラフ表示の設定全体としてのフラグ
                if(gp.getDispFlag() == true){

                    ArrayList allSegmentList = info.getSegmentList();
                    if (allSegmentList == null) {
                        continue;
                    }

                    int seg_index = 0;
                    // Only the first primitive of each segment is drawn, because the inner loop
                    // breaks after one iteration. A segment with no primitives draws nothing but
                    // still advances seg_index, so the index keeps its position in the list.
                    for (Iterator it = allSegmentList.iterator(); it.hasNext(); ) {
                        EgnSegment segment = (EgnSegment) it.next();

                        int primitiveCount = segment.getPrimitiveCount();
                        ArrayList primList = segment.getPrimitiveList();

                        boolean loopFlag = true;
                        for (int j = 0; j < primitiveCount; j++) {
                            EgnAllPrimitive polygon = (EgnAllPrimitive) primList.get(j);

                            EgnGraphDraw egnGraph = new EgnGraphDraw();
                            egnGraph.drawGraph(this, gv, layer_index, seg_index, polygon);

                            //1グラフだけ描画
                            loopFlag = false;
                            if(loopFlag == false){
                                break;
                            }
                        } //j-loop

                        seg_index++;
                    }

                    seg_index = 0;
                    for (Iterator it = allSegmentList.iterator(); it.hasNext(); ) {
                        EgnSegment segment = (EgnSegment) it.next();

                        int primitiveCount = segment.getPrimitiveCount();
                        ArrayList primList = segment.getPrimitiveList();

                        boolean loopFlag = true;
                        for (int j = 0; j < primitiveCount; j++) {
                            EgnAllPrimitive polygon = (EgnAllPrimitive) primList.get(j);

                            EgnGraphDraw egnGraph = new EgnGraphDraw();
                            egnGraph.drawGraphItem(this, gv, layer_index, seg_index, polygon);

                            //1グラフだけ描画
                            loopFlag = false;
                            if(loopFlag == false){
                                break;
                            }
                        } //j-loop

                        seg_index++;
                    }

                } //if(gp.getDispFlag() == true)


            } //gp
        } //info

    } //drawAllGraph()


    /**
     * Same slot scheme as setUseGraphPanel: an existing binding wins, otherwise the first slot
     * with -1 is claimed, and false means all 100 are taken.
     */
    public boolean setUseDankaiPanel(int layerIndex){

        for(int i=0; i<100; i++){
            EgnDankaiItemDispPanel dankaiPanel = dankaiItemPanel[i];

            if(layerIndex == dankaiPanel.getLayerIndex()){
                return true;
            }
        }

        for(int i=0; i<100; i++){
            EgnDankaiItemDispPanel dankaiPanel = dankaiItemPanel[i];

            if(dankaiPanel.getLayerIndex() == -1){
                dankaiPanel.setLayerIndex(layerIndex);
                return true;
            }

        }

        return false;
     }

    /**
     * Mirrors drawAllGraphPanel for category panels: slots of discarded layers are freed, then
     * each panel is shown or hidden by the same flag and scale tests. Each visible panel is also
     * painted into offImage for printing.
     */
    private void drawAllDankaiPanel(Object[] oa){

        this.updateDankaiPanelVisible(oa);

        for (int i = 0; i < oa.length; i++) {

            EgnLayer info = (EgnLayer)oa[i];

            //廃棄フラグ
            if(info.getDataHaki()){
                this.setDankaiPanelVisible(info.getLayerName(), false);
                continue;
            }

            //表示・非表示フラグ
            if(info.getHyoji() == false){
                this.setDankaiPanelVisible(info.getLayerName(), false);
                continue;
            }

            int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();

            //最少・最大縮尺
            if(currentScale < info.getMinScale()){
                this.setDankaiPanelVisible(info.getLayerName(), false);
                continue;
            }

            if(currentScale > info.getMaxScale()){
                this.setDankaiPanelVisible(info.getLayerName(), false);
                continue;
            }

            EgnLayerDrawInfo drawInfo = info.getLayerDrawInfo();
            if(drawInfo == null){
                continue;
            }

            EgnDankaiParameter dp = (EgnDankaiParameter)info.getShudaizuParameter("DankaiParameter");
            if(dp == null){
                continue;
            }

            //==============================
            //段階色区分全体としてのフラグ処理
            if(dp.getDispFlag() == true){
                this.setDankaiPanelVisible(info.getLayerName(), true);

                this.drawDankaiPanelImage4PrintOut(EgnStaticDataBuffer.getLayerIndex(info.getLayerName()));
            }else{
                this.setDankaiPanelVisible(info.getLayerName(), false);
                continue;
            }

        }

    }

    private void updateDankaiPanelVisible(Object[] oa){

        for (int i = 0; i < oa.length; i++) {

            EgnLayer info = (EgnLayer)oa[i];
            //廃棄フラグ
            if(info.getDataHaki()){
                this.setDankaiPanelHaki(EgnStaticDataBuffer.getLayerList().indexOf(info));
            }
        }

    }

    private void setDankaiPanelHaki(int layerIndex){

        for(int i=0; i<100; i++){
            EgnDankaiItemDispPanel dankaiPanel = dankaiItemPanel[i];
            int index = dankaiPanel.getLayerIndex();

            if(layerIndex == index){
                dankaiPanel.setLayerIndex(-1);
                dankaiPanel.setVisible(false);
            }
        }
    }

    private void setDankaiPanelVisible(String layerName, boolean sw){

        int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerName);

        for(int i=0; i<100; i++){
            EgnDankaiItemDispPanel dankaiPanel = dankaiItemPanel[i];
            int index = dankaiPanel.getLayerIndex();

            if(layerIndex == index){
                dankaiPanel.setVisible(sw);
                break;
            }
        }
    }

    //属性値検索で検索されたセグメントを描画する
    public void attSegmentAllDisp(Graphics2D gv, int kind){

        // Highlights every segment index in the search list with the given colour mode, always
        // without pins; a null list draws nothing.
        ArrayList list = this.getAttSearchSegList();
        if(list == null){
            return;
        }

        for(Iterator it=list.iterator(); it.hasNext();){
            int segIndex = ((Integer)it.next()).intValue();
            drawPanelSub.attSegmentDisp(gv, segIndex, kind, false, this);
        }


    }

     /**
      * Sets the image-info flag on the first and third tile layers, while the getter reports the
      * first layer's value only.
      */
     public void setGazoInfoDisp(boolean disp){
        this.haikeizu01StdDispChiriinTile.setGazoInfoDisp(disp);
        this.haikeizu03SaigaiDispChiriinTile.setGazoInfoDisp(disp);
     }

     public boolean getGazoInfoDisp(){
        return this.haikeizu01StdDispChiriinTile.getGazoInfoDisp();
     }


     /**
      * Orders layers by ascending display rank, so lower ranks come first in the sorted array and
      * layers drawn later from it appear over them.
      */
     public class DataComparator implements Comparator {
       public int compare(Object o1, Object o2) {

           return (((EgnLayer) o1).getHyojiJuni()- ((EgnLayer) o2).getHyojiJuni());
       }
    }

}
