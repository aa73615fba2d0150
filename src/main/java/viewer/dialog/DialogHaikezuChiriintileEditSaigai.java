/*
 * Shows a non-modal dialog for choosing which disaster map tile kind is drawn at each zoom level,
 * and writes that choice back to a user definition file. When myInit builds the dialog, it loads
 * the user definitions into the static store EgnStaticDataChiriinTileSaigai. It then builds a
 * read-only table of upper and lower scales on the left and a grid of radio buttons on the right,
 * with one ButtonGroup per level column, preselected from the store. The allObject grid is filled
 * while the panels are built and read back by getTileId, so it must be complete before any apply.
 * On apply, createSaveInfo rebuilds the store from the grid, the file is saved, and a tile
 * download and map repaint follow; closing restores the calling button's colour.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDataChiriinTileSaigai;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

/**
 *
 * 背景図（国土地理院タイル-災害）
 * ユーザーデータ編集メニューダイアログ.
 * <br><br>
 * ここで編集するのはユーザー編集となるデータファイル
 * haikeizuChiriinTileUserSaigai.txt となる.<br>
 * レベルごとに表示する地図の種別をラジオボタンで選択する.<br>
 * 上限縮尺・下限縮尺は表示のみで、編集はできない.<br>
 */

public class DialogHaikezuChiriintileEditSaigai extends JDialog  implements ActionListener {
    private  static  String fontKind="";
    private  static  int    fontType=Font.PLAIN;
    private  static  int    fontSize=12;
    /**
     * Single font shared by the buttons, scale labels, kind labels and notes; built from the
     * static font fields when the dialog is created.
     */
    private  Font font01	= new Font(fontKind, fontType, fontSize);
    private static final int MIN_LEVEL =0;
    /**
     * Highest zoom level shown; the level loops run inclusively from MIN_LEVEL up to this, so the
     * grids have MAX_LEVEL+1 columns.
     */
    private static final int MAX_LEVEL =EgnStaticDataChiriinTileSaigai.getMaxLevel();
    /**
     * Also the number of rows in allObject and the kind grid, and it sets the scrollable height of
     * that grid.
     */
    private static final int MAP_KIND_NUM =EgnStaticDataChiriinTileSaigai.getTileIdKindNum();//タイル数（地域種類数）
    private static final Color color1= new Color(210,230,255,255);
    /**
     * Holds the kind labels, select-all buttons and radio grid; the scroll bar and mouse wheel
     * move it vertically inside its clipping parent panel.
     */
    JPanel scrollPanel = new JPanel();
    /**
     * Vertical bar whose value is the pixel offset of scrollPanel; shared by Part2Panel and
     * WheelAdapter.
     */
    JScrollBar tateSBar  = new JScrollBar(JScrollBar.VERTICAL);
    /**
     * Button that opened the dialog; it stays cyan while the dialog is open and gets its old
     * colour back in closing.
     */
    private JButton button = null;
    /**
     * Cell [kind][level] holds the JRadioButton where that kind exists at that level, otherwise
     * the dash JLabel; getTileId reads the selection back from here.
     */
    private Object[][] allObject = new Object[MAP_KIND_NUM][MAX_LEVEL+1];
    private Color buttonBackColor = null;

     /**
     *
     * 背景図（地理院タイル-災害）・ユーザーデータ編集.
     *<br>
     */
    public DialogHaikezuChiriintileEditSaigai(JFrame frm,
    		                                  JButton btn,
                                              String title) {
        // Non-modal, so the map frame stays usable while the dialog is open.
        super(frm, title, false);
        this.button = btn;
        // Saved before recolouring so that closing can put the original colour back.
        this.buttonBackColor = this.button.getBackground();
        this.button.setBackground(Color.CYAN);
        this.setBackground(Color.RED);
        this.setLayout(null);
        this.setSize(1366, 720);
        this.setLocation(0, 0);

        // myInit runs before setVisible so that the user data is loaded and the panels are built
        // before the dialog first paints.
        myInit();
        this.addWindowListener(new WinAdapter());
        this.setResizable(false);
        // The constructor shows the dialog itself, so callers only need to create it.
        this.setVisible(true);
    }

    /**
     * 初期化.
     */
    private void myInit() {
        Container cc = this.getContentPane();
        // A 1x1 grid makes the scroll pane fill the whole content pane.
        cc.setLayout(new GridLayout(1, 1, 5, 5));

        // The user definitions are loaded further down, before HaikeichizuPanel is created,
        // because that panel's constructors read the scales and preselected tile indexes from the
        // store.
        JPanel basePanel = new JPanel();
        JScrollPane sp = new JScrollPane(basePanel);
        cc.add(sp);
        // Absolute layout: every child below is placed with setBounds.
        basePanel.setLayout(null);

        //-------------------------------------------------------------
        //ユーザー定義の読込み.
        EgnStaticDataChiriinTileSaigai.loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUserSaigai.txt");
        //-------------------------------------------------------------

        HaikeichizuPanel wp = new HaikeichizuPanel();
        wp.setBackground(new Color(180,90,90));
        wp.setBounds(5, 5, 1346, 700);
        basePanel.add(wp);

        //" 適用 "ボタン
        JButton b1 = new JButton("設定");
        // The bottom buttons sit inside wp at y 635, just below Part2Panel, whose bounds end at y
        // 630.
        b1.setBounds(400, 635, 100, 30);
        b1.addActionListener(this);
        // actionPerformed dispatches on the action commands TEKIYO, SHURYO, CANCEL and
        // CASHE_DELETE, not on the button labels.
        b1.setActionCommand("TEKIYO");
        b1.setFont( this.font01);
        wp.add(b1);

        //" 設定・終了 "
        JButton b2 = new JButton("設定・終了");
        b2.setBounds(510, 635, 100,30);
        b2.addActionListener(this);
        b2.setActionCommand("SHURYO");
        b2.setFont( this.font01);
        wp.add(b2);

        //" キャンセル "
        JButton b3 =  new JButton("閉じる");
        b3.setBounds(620,635, 100, 30);
        b3.addActionListener(this);
        b3.setActionCommand("CANCEL");
        b3.setFont( this.font01);
        wp.add(b3);

        //"キャッシュの削除画面呼出し"
        JButton casheDelete=new JButton("キャッシュファイルの削除画面呼出し");
        casheDelete.setBackground(Color.pink);
        casheDelete.setBounds(860, 635, 240,30);
        casheDelete.addActionListener(this);
        casheDelete.setActionCommand("CASHE_DELETE");
        casheDelete.setFont( this.font01);
        wp.add(casheDelete);

        this.addWindowListener(new WinAdapter());
    }

    /**
     * アクションリスナ.
     * @param e アクションイベント.
     */
    @Override
	public void actionPerformed(ActionEvent e) {
        // Only the four bottom buttons report here; the select-all buttons in Part2Panel go to
        // that panel's own listener.
        String cmd = e.getActionCommand();

        if (cmd.equals("CANCEL")) {
            closing();
        } else if(cmd.equals("TEKIYO")){

            // Apply turns the grid into store entries first, then saves the store to the user
            // file, switches the disaster layer on, downloads tiles and repaints the map; the
            // dialog stays open.
            createSaveInfo();
            //------------------------------------------------------
            EgnStaticDataChiriinTileSaigai.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUserSaigai.txt");
            //------------------------------------------------------
            EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
            //------------------------------------------------------
            EgnRasterDownLoad load = new EgnRasterDownLoad();
            load.downLoad();
            //表示・更新.
            EgnStaticDrawParameter.getDrawPanel().repaint();
            //------------------------------------------------------
        } else if(cmd.equals("SHURYO")){

            // Same steps as apply, except that the dialog is closed before the download, so the
            // download and repaint run after it is gone.
            createSaveInfo();
            //------------------------------------------------------
            EgnStaticDataChiriinTileSaigai.saveHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),"haikeizuChiriinTileUserSaigai.txt");
            //------------------------------------------------------
            EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
            //------------------------------------------------------
            closing();
            EgnRasterDownLoad load = new EgnRasterDownLoad();
            load.downLoad();
            //表示・更新.
            EgnStaticDrawParameter.getDrawPanel().repaint();
            //------------------------------------------------------
        } else if(cmd.equals("CASHE_DELETE")){

            //地域・キャッシュファイル削除
            new DialogHaikezuChiriintileCasheEditSaigai(
                    EgnStaticDrawParameter.getJFrame(),//フレーム
                    "背景図(地理院タイル-災害)キャッシュ削除");//タイトル
        }
    }

    /**
     * 保存情報の作成（テーブルの中身）.
     */
    private void createSaveInfo() {


        // The current upper and lower scales of levels 0 to 18 are read before the store is
        // cleared, then written back unchanged with the newly chosen tile id; the dialog never
        // edits scales.
        int scaleUpper0=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("0"));
        int scaleLower0=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("0"));
        int scaleUpper1=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("1"));
        int scaleLower1=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("1"));
        int scaleUpper2=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("2"));
        int scaleLower2=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("2"));
        int scaleUpper3=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("3"));
        int scaleLower3=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("3"));
        int scaleUpper4=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("4"));
        int scaleLower4=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("4"));
        int scaleUpper5=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("5"));
        int scaleLower5=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("5"));
        int scaleUpper6=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("6"));
        int scaleLower6=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("6"));
        int scaleUpper7=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("7"));
        int scaleLower7=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("7"));
        int scaleUpper8=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("8"));
        int scaleLower8=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("8"));
        int scaleUpper9=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("9"));
        int scaleLower9=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("9"));
        int scaleUpper10=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("10"));
        int scaleLower10=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("10"));
        int scaleUpper11=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("11"));
        int scaleLower11=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("11"));
        int scaleUpper12=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("12"));
        int scaleLower12=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("12"));
        int scaleUpper13=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("13"));
        int scaleLower13=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("13"));
        int scaleUpper14=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("14"));
        int scaleLower14=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("14"));
        int scaleUpper15=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("15"));
        int scaleLower15=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("15"));
        int scaleUpper16=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("16"));
        int scaleLower16=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("16"));
        int scaleUpper17=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("17"));
        int scaleLower17=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("17"));
        int scaleUpper18=EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf("18"));
        int scaleLower18=EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf("18"));

        // After the clear, each level is added again in order from 0 to 18; a level whose column
        // has no selected radio button is stored with a null tile id.
        EgnStaticDataChiriinTileSaigai.clearHaikeizuUserDefine();
        setHaikeizuInfo("0",getTileId(0) ,scaleUpper0, scaleLower0);
        setHaikeizuInfo("1",getTileId(1) ,scaleUpper1, scaleLower1);
        setHaikeizuInfo("2",getTileId(2) ,scaleUpper2, scaleLower2);
        setHaikeizuInfo("3",getTileId(3) ,scaleUpper3, scaleLower3);
        setHaikeizuInfo("4",getTileId(4) ,scaleUpper4, scaleLower4);
        setHaikeizuInfo("5",getTileId(5) ,scaleUpper5, scaleLower5);
        setHaikeizuInfo("6",getTileId(6) ,scaleUpper6, scaleLower6);
        setHaikeizuInfo("7",getTileId(7) ,scaleUpper7, scaleLower7);
        setHaikeizuInfo("8",getTileId(8) ,scaleUpper8, scaleLower8);
        setHaikeizuInfo("9",getTileId(9) ,scaleUpper9, scaleLower9);

        setHaikeizuInfo("10",getTileId(10) ,scaleUpper10, scaleLower10);
        setHaikeizuInfo("11",getTileId(11) ,scaleUpper11, scaleLower11);
        setHaikeizuInfo("12",getTileId(12) ,scaleUpper12, scaleLower12);
        setHaikeizuInfo("13",getTileId(13) ,scaleUpper13, scaleLower13);
        setHaikeizuInfo("14",getTileId(14) ,scaleUpper14, scaleLower14);
        setHaikeizuInfo("15",getTileId(15) ,scaleUpper15, scaleLower15);
        setHaikeizuInfo("16",getTileId(16) ,scaleUpper16, scaleLower16);
        setHaikeizuInfo("17",getTileId(17) ,scaleUpper17, scaleLower17);
        setHaikeizuInfo("18",getTileId(18) ,scaleUpper18, scaleLower18);

   }


    /**
     * 背景図の種類（タイルID）取得（J・ラジオボタン-縦方向.）.
     * @param lvl ズームレベル.
     * @return tileId タイルid.
     */
    private String getTileId(int lvl) {

      // index counts only the radio buttons in this column, in row order. This matches the idx
      // counter used when createCompo preselected them, so it is a position in the level's tile id
      // list, not a row number.
      int index = 0;
      for(int y=0; y<this.allObject.length; y++){

        // Dash labels fill the rows where a kind is absent at this level; they fail the class
        // check and do not advance index.
        Object obj = this.allObject[y][lvl];
        if (obj.getClass().getName().equals("javax.swing.JRadioButton")) {
          JRadioButton rbtn = (JRadioButton)obj;

          // Example: if column lvl holds a label, then an unselected radio button, then a selected
          // one, the unselected button raises index to 1, so tileIds[1] is returned.
          if(rbtn.isSelected()){

              // Tile ids are looked up per level, so their order must match the row order of this
              // column's radio buttons.
              String[] tileIds = EgnStaticDataChiriinTileSaigai.getTileIds(Integer.toString(lvl));
              if(tileIds==null) {
                  return null;
              } else {
                  return tileIds[index];
              }
          } else {
              index++;
          }
        }
      }

      // Reached when no radio button in the column is selected.
      return null;
    }

    /**
     * 設定.
     * @param zoomLevel ズームレベル.
     * @param tileId タイルid.
     * @param upperScale 上限縮尺.
     * @param lowerScale 下限縮尺.
     */
    private void setHaikeizuInfo(String zoomLevel, String tileId, int upperScale, int lowerScale) {

        // Pass-through to the static store; createSaveInfo calls it once per level after clearing
        // the store.
        EgnStaticDataChiriinTileSaigai.setHaikeizuInfo(zoomLevel, tileId, upperScale, lowerScale);
    }

    /**
     * 背景図ユーザーデータ定義ダイアログ・パネル.
     */
    private class HaikeichizuPanel extends JPanel {
        /**
         * Places the two parts side by side with absolute bounds: the scale table on the left and
         * the selection grid on the right.
         */
        public HaikeichizuPanel() {
            //Look
            this.setBorder(new TitledBorder(new EtchedBorder(),"背景図(地理院タイル-災害)編集"));
            //Address
            this.setLayout(null);

            Part1Panel p1 = new Part1Panel();
            p1.setBounds(10, 20, 253, 445);
            this.add(p1);

            Part2Panel p2 = new Part2Panel();
            p2.setBounds(270, 20, 1066, 610);
            this.add(p2);
        }

        private class Part1Panel extends JPanel
        implements ActionListener {
            public Part1Panel() {
                //Address
                this.setLayout(null);

                //作成
                createCompo();
            }

            /**
             * Part1Panel holds only labels, so no actions arrive here.
             */
            public void actionPerformed(ActionEvent e) {
            }

            /**
             * 作成（左側編集パート）.
             */
            private void createCompo() {
                //Look
                this.setBorder(new TitledBorder(new EtchedBorder(), "PART 1"));
                LineBorder border = new LineBorder(Color.black);

                int scale;
                String scaleUpperStr;
                String scaleLowerStr;

                //5(1)　ヘッダ
                JLabel levelLbl = new JLabel("レベル");
                levelLbl.setBorder(border);
                levelLbl.setHorizontalAlignment(SwingConstants.CENTER);
                levelLbl.setBounds(10, 20, 50, 20);
                levelLbl.setOpaque(true);
                levelLbl.setBackground(color1);
                this.add(levelLbl);

                JLabel upLbl = new JLabel("上限縮尺");
                upLbl.setBorder(border);
                upLbl.setHorizontalAlignment(SwingConstants.CENTER);
                upLbl.setBounds(70, 20, 80, 20);
                upLbl.setOpaque(true);
                upLbl.setBackground(color1);
                this.add(upLbl);

                JLabel lowLbl = new JLabel("下限縮尺");
                lowLbl.setBorder(border);
                lowLbl.setHorizontalAlignment(SwingConstants.CENTER);
                lowLbl.setBounds(160, 20, 80, 20);
                lowLbl.setOpaque(true);
                lowLbl.setBackground(color1);
                this.add(lowLbl);

                //5(2) 内容
                JLabel lbl;
                JLabel lbl2;
                JLabel lbl3;
                //数値のカンマ編集.
                NumberFormat nfNum = NumberFormat.getNumberInstance();

                // One row per level, 20 pixels apart starting at y 50 under the header at y 20;
                // level 18 lands at y 410, inside the panel's 445-pixel height.
                for (int i = MIN_LEVEL; i <= MAX_LEVEL; i++){

                   //レベル
                    lbl = new JLabel(String.valueOf(i));
                    lbl.setBorder(border);
                    lbl.setHorizontalAlignment(SwingConstants.CENTER);
                    lbl.setBounds(10, 50+(i*20), 50, 20);
                    lbl.setOpaque(true);
                    lbl.setBackground(color1);
                    this.add(lbl);

                    //上限
                    scale =EgnStaticDataChiriinTileSaigai.getHaikeizuUpper(String.valueOf(i));
                    scaleUpperStr="";
                    // -1 means the level has no upper scale, so the cell is left empty.
                    if(scale==-1){
                        scaleUpperStr="";
                    }else{
                        scaleUpperStr=nfNum.format(scale);
                    }
                    lbl2 = new JLabel(scaleUpperStr);
                    lbl2.setBorder(border);
                    lbl2.setFont(font01);
                    lbl2.setHorizontalAlignment(SwingConstants.RIGHT);
                    lbl2.setBounds(70, 50+(i*20), 80, 20);
                    lbl2.setOpaque(true);
                    lbl2.setBackground(color1);
                    this.add(lbl2);

                    //下限
                    scale =EgnStaticDataChiriinTileSaigai.getHaikeizuLower(String.valueOf(i));
                    scaleLowerStr="";
                    // The same -1 rule as for the upper scale.
                    if(scale==-1){
                        scaleLowerStr="";
                    }else{
                        scaleLowerStr=nfNum.format(scale);
                    }
                    lbl3 = new JLabel(scaleLowerStr);
                    lbl3.setBorder(border);
                    lbl3.setFont(font01);
                    lbl3.setHorizontalAlignment(SwingConstants.RIGHT);
                    lbl3.setBounds(160, 50+(i*20), 80, 20);
                    lbl3.setOpaque(true);
                    lbl3.setBackground(color1);
                    this.add(lbl3);
                }
            }
        }

        private class Part2Panel extends JPanel
        implements ActionListener, AdjustmentListener{
            /**
             * Japanese kind titles, one per grid row, in the same order as the tile ids.
             */
            String[] kind =null;
            /**
             * Availability table: 1 where kind y has tiles at level x, else 0; the columns are
             * fixed at 19, for levels 0 to 18.
             */
            int[][] radioBtn = null;

            public Part2Panel(){
              //Address
              this.setLayout(null);

              //地図の種類（日本語タイトル配列）の取得
              kind =EgnStaticDataChiriinTileSaigai.getAllJapaneseTitle();

              //タイルID配列の取得
              String[] tilesId = EgnStaticDataChiriinTileSaigai.getAllTileId();

              // The rows follow kind.length while the loops below follow tilesId.length, so both
              // arrays are expected to have the same length and order.
              radioBtn = new int[kind.length][19];

              //全て表示しない.
              for(int y=0; y<tilesId.length; y++){
                for(int x=0; x<=18; x++){
                    radioBtn[y][x]=0;
                }
              }

              //配列に対応した円ボタン表示情報の作成
              for(int y=0; y<tilesId.length; y++){

                // A kind is available at every level from its low level to its high level
                // inclusive; for example, low 2 and high 16 mark columns 2 to 16.
                int l_lvl = EgnStaticDataChiriinTileSaigai.getLowLevel(tilesId[y]);
                int h_lvl =EgnStaticDataChiriinTileSaigai.getHighLevel(tilesId[y]);

                for(int x=0; x<=18; x++){
                  if(x>=l_lvl && x<=h_lvl){
                     radioBtn[y][x]=1;
                  }
                }
              }

              //作成
              createCompo();

              //ホイールのアドプタの登録
              WheelAdapter wheelAdapter = new WheelAdapter();
              // Wheel turns anywhere over this panel scroll the kind grid through tateSBar.
              this.addMouseWheelListener(wheelAdapter);
            }

            public void actionPerformed(ActionEvent e) {
                String cmd = e.getActionCommand();

                // Only the select-all buttons send actions here, each with the command ALL-
                // followed by its row number.
                String w = cmd.substring(0,4);
                if("ALL-".equals(w)){

                    String s=cmd.substring(4);
                    int index=Integer.parseInt(s);

                    // Selects every radio button in the row. Each level column has its own
                    // ButtonGroup, so this clears the other kinds at those levels, making this
                    // kind the choice wherever it exists.
                    for (int x = 0; x < allObject[index].length; x++){
                       Object obj = allObject[index][x];
                       // The type check uses toString, which for Swing components begins with the
                       // class name; dash labels fail it and are left alone.
                       if(obj.toString().indexOf("javax.swing.JRadioButton")!=-1){
                          JRadioButton rj=(JRadioButton)obj;
                          rj.setSelected(true);
                       }
                    }
                }
            }

            /**
             * 作成（右側編集パート）.
             */
            private void createCompo() {
                JLabel lbl;

                //Look
                this.setBorder(new TitledBorder(new EtchedBorder(), "PART 2"));
                LineBorder border = new LineBorder(Color.black);
                Color greenColor=new Color(180,255,180);

                JLabel kindLbl = new JLabel("地図の種別");
                kindLbl.setBorder(border);
                kindLbl.setBounds(30, 20, 70, 20);
                kindLbl.setOpaque(true);
                kindLbl.setBackground(greenColor);
                this.add(kindLbl);

                JLabel levelLbl = new JLabel("ズームのレベル⇒");
                levelLbl.setBorder(border);
                levelLbl.setBounds(435, 20, 115, 20);
                levelLbl.setOpaque(true);
                levelLbl.setBackground(color1);
                this.add(levelLbl);

                //レベル
                for (int x = MIN_LEVEL; x <= MAX_LEVEL; x++){
                    lbl = new JLabel(String.valueOf(x));
                    lbl.setBorder(border);
                    lbl.setHorizontalAlignment(SwingConstants.CENTER);
                    // Level headers sit at 635+20x in this panel. Radio buttons use 615+20x inside
                    // scrollPanel, which is offset 10 in basePanel, itself offset 10 here, so
                    // level 0 lines up at 635 in both.
                    lbl.setBounds(440+(x*20)+10+10+75+100, 20, 18, 18);
                    lbl.setOpaque(true);
                    lbl.setBackground(color1);
                    this.add(lbl);
                }

                //-------------------------------------------------------------------
                //ベースパネル.
                JPanel basePanel = new JPanel();
                basePanel.setLayout(null);
                // basePanel is 400 pixels high and clips scrollPanel, giving a visible window onto
                // the kind rows.
                basePanel.setBounds(10, 50, 1045, 400);
                basePanel.setOpaque(true);
                add(basePanel);

                //上記ベースパネルに貼り付け.
                scrollPanel.setLayout(null);
                // Tall enough for one 20-pixel row per kind plus 20 spare pixels.
                scrollPanel.setBounds(10, 0, 1000, ((MAP_KIND_NUM + 0)*20) + 20 );
                scrollPanel.setOpaque(true);
                basePanel.add(scrollPanel);

                //縦スクロールバー
                tateSBar.setValues(0,//値
                                   40, //clip
                                   0, //最小
                                   ((MAP_KIND_NUM + 0)*20)-335);//最大
                // The range set just above is value 0, extent 40, minimum 0 and maximum
                // kinds*20-335. A JScrollBar value cannot pass maximum minus extent, so with 30
                // kinds the maximum is 265 and the largest offset is 225.
                tateSBar.setUnitIncrement(20);//矢印ボタンクリック時スクロール値
                tateSBar.setBlockIncrement(40);//スクロースペースクリック時スクロール値
                tateSBar.setBackground(new Color(130,180,255,255));

                // Placed 30 pixels in from basePanel's right edge, over the full 400-pixel height.
                tateSBar.setBounds(basePanel.getWidth()-30, 0, 20, 400);
                // The name lets adjustmentValueChanged recognise this bar.
                tateSBar.setName("tate");
                tateSBar.addAdjustmentListener(this);
                tateSBar.setVisible(true);
                basePanel.add(tateSBar);
                //-------------------------------------------------------------------------

                //地図種別スクロールパネルへの種別の追加
                for (int i = 0; i < MAP_KIND_NUM; i++) {
                    // Rows are 20 pixels apart; the label, select-all button and radio cells of
                    // row i all share y = i*20 in scrollPanel.
                    lbl = new JLabel(kind[i]);
                    lbl.setBorder(border);
                    lbl.setFont(font01);
                    lbl.setBounds(10, 0+((i+0)*20), 520, 20);
                    lbl.setOpaque(true);
                    lbl.setBackground(greenColor);
                    scrollPanel.add(lbl);
                }
                //全選択ボタン
                JButton btn;
                for (int i = 0; i < MAP_KIND_NUM; i++) {
                    btn = new JButton("全選択");
                    btn.addActionListener(this);
                    // The row number in the command tells actionPerformed which row to select.
                    btn.setActionCommand("ALL-" + i);
                    btn.setFont(font01);
                    btn.setBounds(535, 0+((i+0)*20), 75,20);
                    btn.setOpaque(true);
                    btn.setBackground(new Color(210,230,255,255));
                    scrollPanel.add(btn);
                }

                //レベルに応じた選択状態の設定
                for (int x = MIN_LEVEL; x <= MAX_LEVEL; x++){

                   // One group per level column, so at most one kind is selected per level.
                   ButtonGroup group = new ButtonGroup();
                   String level = String.valueOf(x);

                   // idx counts the radio buttons created in this column, in row order. The button
                   // whose position equals the store's tile id index for the level is preselected,
                   // which is the same counting getTileId uses when reading back.
                   int idx = 0;
                   for (int y = 0; y < MAP_KIND_NUM+0; y++){

                      //ラジオボタン1
                      if(radioBtn[y][x]==1){
                        JRadioButton rbtn = new JRadioButton("");
                        rbtn.setBorderPainted(true);
                        rbtn.setBorder(border);
                        rbtn.setHorizontalAlignment(SwingConstants.CENTER);
                        rbtn.setBounds((440+(x*20)+75+100), 0+(y*20), 18, 18);
                        rbtn.setOpaque(true);
                        rbtn.setBackground(Color.orange);
                        scrollPanel.add(rbtn);

                        group.add(rbtn);
                        allObject[y][x] = rbtn;

                        int index = EgnStaticDataChiriinTileSaigai.getTileIdIndex(level);
                        if(idx == index){
                            rbtn.setSelected(true);
                        }
                        idx++;
                      }
                      //ラジオボタン-1
                      else{

                        //ラジオボタン存在しない→－を表示させる
                        lbl = new JLabel("－");
                        lbl.setBorder(border);
                        lbl.setHorizontalAlignment(SwingConstants.CENTER);
                        lbl.setBounds((440+(x*20)+75+100), 0+(y*20), 18, 18);
                        lbl.setOpaque(true);
                        lbl.setBackground(Color.darkGray);
                        scrollPanel.add(lbl);
                        // The label is stored as well, so every cell of the column is filled when
                        // getTileId walks it.
                        allObject[y][x] = lbl;
                      }
                   }
                } //---end of x----

                 //注意事項
                 JTextArea area = new JTextArea();
                 area.setText("※該当地域のみに背景図の画像が存在します。\n"+
                         "※地図画面上に背景図画像が表示されていない場合は、画面の上部の「背景図DL」ボタンををクリックして下さい。\n"+
                         "　又は地図画面右上部の背景図3(災害)メニューから該当の種別ををクリックして下さい。\n"+
                         "※ダウンロードされた画像はパソコンに保存され、以後ダウンロードすることなく表示されます。\n"
                   );
                 // The notes sit below basePanel, whose bounds end at y 450 in this panel.
                 area.setBounds(30,455,700,180);
                 area.setOpaque(false);
                 area.setBackground(Color.GREEN);
                 area.setFont(font01);
                 this.add(area);
            }

            /**
             * アジャストメントリスナ
             * @param e アジャストメントイベント.
             */
            public void adjustmentValueChanged(AdjustmentEvent e)
            {

                Object obj = e.getSource();
                JScrollBar sbar = (JScrollBar)obj;
                String name = sbar.getName();

                if("tate".equals(name)){

                    // The bar value is the pixel offset: a value of 60 puts scrollPanel at y -60,
                    // hiding its first three rows above the clipping panel.
                    int value = tateSBar.getValue();
                    scrollPanel.setLocation(10, 0 + (-1*value*1));
                    repaint();

                    scrollPanel.repaint();
                }
            }
        }
    }

   /**
    * クローズ
    */
    private void closing(){
      // Gives the calling button back the colour saved in the constructor before the dialog is
      // hidden and disposed.
      if(this.button!=null){
        this.button.setBackground(this.buttonBackColor);
      }
      this.setVisible(false);
      this.dispose();
    }

    /**
     * ホイールのアドプタ.
     */
    public class WheelAdapter implements MouseWheelListener {
       /**
        * Each wheel event moves the view by 40 pixels, the same as the block increment, clamped at
        * 0 and at getMaximum; the scroll bar model also keeps the value at or below maximum minus
        * extent.
        */
       public void mouseWheelMoved(MouseWheelEvent me) {

         if(tateSBar==null){
             return;
         }

         int rotation = me.getWheelRotation();
         int value = tateSBar.getValue();
         // Negative rotation scrolls up and positive rotation scrolls down; zero does nothing.
         if(rotation< 0){

            // setValue fires adjustmentValueChanged on Part2Panel, which is what actually moves
            // scrollPanel.
            value = value-40;
            if(value>0){
                tateSBar.setValue(value);
            }else{
                tateSBar.setValue(0);
            }
         }
         else if(rotation> 0){
            value = value+40;
            if(value<tateSBar.getMaximum()){
                tateSBar.setValue(value);
            }else{
                tateSBar.setValue(tateSBar.getMaximum());
            }
         }
       }
   }

    /**
     * ウィンドウアダプタ.
     */
    class WinAdapter extends WindowAdapter
    {
        /**
         * Closing the window from its frame also goes through closing, so the calling button's
         * colour is restored just as with the close button.
         */
        public void windowClosing( WindowEvent we )
        {
            closing();
        }
    }
}
