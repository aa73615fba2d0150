/*
 * Lets the user edit eighteen automatic drawing-attribute slots for background maps: six point
 * icons, six polyline styles and six polygon styles, all held in one HashMap under the keys
 * "PT1".."PT6", "PL1".."PL6" and "PG1".."PG6". Construction loads the user map from a file and
 * fills any missing key with a default. It then builds, for each slot, a preview canvas that
 * repaints from the map by key and an edit button. Edit buttons open sub-dialogs that change or
 * replace map entries, and the reset button swaps in the system map. 「設定・終了」 writes the whole map
 * back to the user file before closing, while 「閉じる」 and the window close box close without
 * writing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * 背景図の描画属性を設定するダイアログ
 */


public class DialogByogaInfoAutoHaikeizu extends JDialog{
    private final String fontKind 	= "";
    private final int	  fontType	= Font.PLAIN;
    private final int 	  fontSize	= 12;
    /**
     * Shared by the labels, buttons and preview canvases built in this dialog.
     */
    private final Font	  font01	= new Font( fontKind, fontType, fontSize );

    private JFrame	jframe = null;	// プロパティ画面のフレーム
    /**
     * Slots per geometry kind; it sizes the three canvas arrays and the loops in set*Info, whose
     * keys run from 1 to 6 because they use i+1.
     */
    private final	int DEFINE_NUM = 6;

    /**
     * Index i holds the canvas for key suffix i+1; paint skips null entries, so it also works
     * before set*Info has filled the arrays.
     */
    private AutoColorCanvas []pointCanvas = new AutoColorCanvas[DEFINE_NUM];
    private AutoColorCanvas []polylineCanvas = new AutoColorCanvas[DEFINE_NUM];
    private AutoColorCanvas []polygonCanvas = new AutoColorCanvas[DEFINE_NUM];

    /**
     * The single store of drawing attributes, read by every canvas at paint time and written by
     * the edit adapters and the reset button; values are cast to EgnLayerDrawInfo when read.
     */
    private HashMap	iconMap =new HashMap();
    /**
     * Highlighted cyan while the dialog is open and restored by closing(); stays null when no menu
     * item is given.
     */
    private JMenuItem 	menuItem	= null;

    /**
     * Vertical offset that moves every row below the explanatory text; e.g. the dialog height
     * becomes 470+80=550 and the button panel's top 390+80=470.
     */
    private int		ADD_YSIZE = 80;

    /**
     * コンストラクター
     * @param     jf	プロパティの「jframe」
     * @param     tit	ダイアログのタイトル
     * @param     mi	メニューの「mi」
     */
    public DialogByogaInfoAutoHaikeizu( JFrame jf, String tit, JMenuItem mi ){
        // Modeless (false), so the caller keeps running after the dialog is shown.
        super( jf, tit, false );

        jframe = jf;

        // With no layout manager, every component is placed by its own setBounds call.
        getContentPane().setLayout( null );

        addWindowListener(new WinAdapter() );

        if( mi != null ){
            menuItem = mi;
            menuItem.setBackground( Color.CYAN );
        }

        // Builds all components before the dialog is sized and shown.
        this.myInit();

        // ダイアログの基本設定
        this.setLocation( EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        this.setSize( 630, 470 + ADD_YSIZE );
        this.setResizable( false );
        this.setVisible( true );
    }

    private void myInit(){

        // mapLoad must run before the set*Info calls, because those fill defaults into whatever
        // map was loaded.
        this.addSousaPanel();

        this.mapLoad();

        this.setPointInfo();
        this.setPolylineInfo();
        this.setPolygonInfo();
    }

    private void mapLoad(){
        // ユーザー用の描画属性を読み込む
        EgnUtilityUtility 	utilutil	= new EgnUtilityUtility();

        String pathFileName = EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/" + "UserDrawInfoHaikeizu.dinf";
        Object obj = utilutil.loadObject( pathFileName );
        // When the user file is missing or cannot be read, the empty map is kept and set*Info then
        // fills all eighteen defaults.
        if( obj == null ){
            System.out.println("DialogByogaInfoAutoHaikeizu: mapLoad() loadObject() ERROR");
            return;
        }

        // The file must hold a HashMap; any other type makes this cast throw ClassCastException.
        iconMap = (HashMap)obj;
    }

    private void addSousaPanel(){
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( null );
        // The panel sits at y=470 with height 46, just inside the 550-pixel-high dialog.
        buttonPanel.setBounds( 0 ,390+ADD_YSIZE, 580, 46 );
        getContentPane().add( buttonPanel );

        JButton systemBtn = new JButton( "初期状態に戻す" );
        systemBtn.setBounds( 10,4, 130,30 );
        systemBtn.setFont( font01 );
        buttonPanel.add( systemBtn );

        systemBtn.	addActionListener( new SystemBtnAdapter() );

        JButton kakuteiBtn = new JButton( "設定・終了" );
        kakuteiBtn.setBounds( 260,4, 100,30 );
        kakuteiBtn.setFont( font01 );
        buttonPanel.add( kakuteiBtn );

        kakuteiBtn.	addActionListener( new SetteiEndBtnAdapter() );

        JButton cancelBtn = new JButton( "閉じる" );
        cancelBtn.setBounds( 370,4, 100,30 );
        cancelBtn.setFont( font01 );
        buttonPanel.add( cancelBtn );

        cancelBtn.	addActionListener( new CancelBtnAdapter() );
    }

    class SystemBtnAdapter implements ActionListener{
        public SystemBtnAdapter(){
        }

        public void actionPerformed(ActionEvent e){

            EgnUtilityUtility 	utilutil	= new EgnUtilityUtility();

            // Any answer other than NO_OPTION goes on to the reset.
            int value = utilutil.showConfirm("初期状態に戻してもよろしいですか？\n「設定・終了」ボタンのクリックで確定します。");
            if( value == JOptionPane.NO_OPTION ){
                return;
            }

            // Loads the system defaults instead of the user file; nothing is written here, so the
            // reset only lasts if 「設定・終了」 is pressed afterwards.
            String pathFileName = EgnStaticDefine.EGG_ENV_SYSTEM_DRAWINFO() + "/" + "SystemDrawInfoHaikeizu.dinf";
            Object obj = utilutil.loadObject( pathFileName );
            if( obj == null ){
                System.out.println("DialogByogaInfoAutoHaikeizu: SystemBtnAdapter: actionPerformed() loadObject() ERROR");
                return;
            }

            // Replaces the whole map, and set*Info does not run again, so a slot missing from the
            // system file has no entry and its canvas draws only its frame.
            iconMap = (HashMap)obj;
            // Forces the previews to repaint from the newly loaded map.
            myPaint();
        }
    }

    /**
     * 「設定・終了」ボタンのイベント処理
     */
    class SetteiEndBtnAdapter implements ActionListener{
        public SetteiEndBtnAdapter(){
        }
        public void actionPerformed(ActionEvent e){
            //既存のHashMapを保存
            EgnUtilityUtility 	utilutil	= new EgnUtilityUtility();
            // Same path mapLoad reads, so the next time the dialog opens it shows what is saved
            // here.
            String pathFileName = EgnStaticDefine.EGG_ENV_USER_DRAWINFO() + "/" + "UserDrawInfoHaikeizu.dinf";
            // When the save fails, the user is told and the dialog stays open with the edits kept.
            boolean status = utilutil.saveObject( pathFileName, iconMap );
            if( status == false ){
                System.out.println("DialogByogaInfoAutoHaikeizu: actionPerformed() saveObject() ERROR");
                JOptionPane.showMessageDialog( DialogByogaInfoAutoHaikeizu.this, "描画属性の保存に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE );
                return;
            }
            // Reached only after a successful save.
            closing();
        }
    }

    /**
     * 「閉じる」ボタンのイベント処理
     */
    class CancelBtnAdapter implements ActionListener{
        public CancelBtnAdapter(){
        }
        public void actionPerformed(ActionEvent e){
            // Closes without saving, so edits made only in iconMap since the last save are lost.
            closing();
        }
    }

    /**
     * Besides the point row, adds the explanatory text at the top of the dialog.
     */
    private void setPointInfo(){
        JLabel setumeiLbl = new JLabel(
                "<html>" +
                        "「ベクトル読込(背景図用)」タブで、「ファイル読込時に描画属性を編集する」のチェックを外すと、<br>" +
                        "ここで編集した描画属性「編(1)」～「編(6)」が自動で順番に採用されます。<br>" +
                        "簡単な操作で取り敢えずファイルを表示したい場合に便利です。<br>" +
                        "</html>"
        );
        setumeiLbl.setFont( font01 );
        setumeiLbl.setBounds( 10, 10, 590, 60);
        getContentPane().add( setumeiLbl );

        JLabel pointLbl = new JLabel( "ポイント（点）" );
        pointLbl.setFont( font01 );
        pointLbl.setOpaque( true );
        pointLbl.setBounds( 10, 10+ADD_YSIZE, 100,20 );
        getContentPane().add( pointLbl );

        for( int i=0; i<DEFINE_NUM; i++ ){

            EgnLayerDrawInfo dinfo = null;

            // Key for slot i, e.g. i=0 gives "PT1" and i=5 gives "PT6".
            Object obj = iconMap.get( "PT"+(i+1) );
            if( obj == null ){
                // A missing point slot gets the default edit icon, and the new entry is put into
                // the map so a later save writes it out.
                EgnParaIconInfo iconInfo = new EgnParaIconInfo();

                EgnUtilityImage ui = new EgnUtilityImage();
                iconInfo.setIconImageFilePath( ui.createSystemPointIconPathFileName( "ピン矢印等", "DefaultIconEDIT.png" ));

                dinfo = new EgnLayerDrawInfo();
                dinfo.addParameter( "PointIconInfo", iconInfo );

                iconMap.put( "PT"+(i+1), dinfo );
            }else{
                dinfo	= (EgnLayerDrawInfo)obj;
            }

            AutoColorCanvas	pointPanel = new AutoColorCanvas( "PT"+(i+1) );

            pointPanel.setLayerKind( EgnStaticDefine.LAYER_KIND_POINT );	// ポイント

            pointPanel.setFont( font01 );
            // x = 130+i*80, so i=0 starts at 130 and i=5 at 530; with width 70 the last canvas
            // ends at 600, inside the 630-pixel dialog.
            pointPanel.setBounds( (130+(i*80)), 10+ADD_YSIZE, 70,70 );
            getContentPane().add( pointPanel );

            JButton poinEditBtn = new JButton( "編("+(i+1)+")" );
            poinEditBtn.	setFont( font01 );
            // Button sits under its canvas at y=85+80=165.
            poinEditBtn.	setBounds( 130+(i*80),85+ADD_YSIZE,70,30 );
            // The adapter keeps the slot index to find its key and the button to highlight it.
            poinEditBtn.	addActionListener( new PointEditBtnAdapter(i, poinEditBtn) );
            getContentPane().add( poinEditBtn );

            pointCanvas[i] = pointPanel;
            pointPanel.repaint();
        }
    }

    private void setPolylineInfo(){
        JLabel polylineLbl = new JLabel( "ポリライン（線）" );
        polylineLbl.	setFont( font01 );
        polylineLbl.	setOpaque( true );
        polylineLbl.	setBounds( 10,140+ADD_YSIZE,100,20 );
        getContentPane().add( polylineLbl );

        for( int i=0; i<DEFINE_NUM; i++ ){

            EgnLayerDrawInfo dinfo = null;

            Object obj = iconMap.get( "PL"+(i+1) );
            if( obj == null ){
                // A missing polyline slot gets a fresh EgnLayerDrawInfo with whatever defaults
                // that class sets.
                dinfo = new EgnLayerDrawInfo();

                iconMap.put( "PL"+(i+1), dinfo );
            }else{
                dinfo	= (EgnLayerDrawInfo)obj;
            }

            AutoColorCanvas	polylinePanel = new AutoColorCanvas( "PL"+(i+1) );

            polylinePanel.setLayerKind( EgnStaticDefine.LAYER_KIND_POLYLINE );	// ポリライン

            polylinePanel.setFont( font01 );
            // Second row at y=140+80=220, with buttons at 215+80=295.
            polylinePanel.setBounds( (130+(i*80)), 140+ADD_YSIZE, 70,70 );
            getContentPane().add( polylinePanel );

            JButton polylineEditBtn = new JButton( "編("+(i+1)+")" );
            polylineEditBtn.	setFont( font01 );
            polylineEditBtn.	setBounds( (130+(i*80)),215+ADD_YSIZE,70,30 );
            polylineEditBtn.	addActionListener( new PolylineEditBtnAdapter(i, polylineEditBtn) );
            getContentPane().add( polylineEditBtn );

            polylineCanvas[i] = polylinePanel;
            polylinePanel.repaint();
        }
    }

    private void setPolygonInfo(){
        JLabel polygonLbl = new JLabel( "ポリゴン（面）" );
        polygonLbl.	setFont( font01 );
        polygonLbl.	setOpaque( true );
        polygonLbl.	setBounds( 10,270+ADD_YSIZE,100,20 );
        getContentPane().add( polygonLbl );

        for( int i=0; i<DEFINE_NUM; i++ ){

            EgnLayerDrawInfo dinfo = null;

            Object obj = iconMap.get( "PG"+(i+1) );
            if( obj == null ){
                // A missing polygon slot gets a fresh EgnLayerDrawInfo, as for polylines.
                dinfo = new EgnLayerDrawInfo();

                iconMap.put( "PG"+(i+1), dinfo );
            }else{
                dinfo	= (EgnLayerDrawInfo)obj;
            }

            AutoColorCanvas	polygonPanel = new AutoColorCanvas( "PG"+(i+1) );

            polygonPanel.setLayerKind( EgnStaticDefine.LAYER_KIND_POLYGON );	// ポリゴン

            polygonPanel.setFont( font01 );
            // Third row at y=270+80=350, with buttons at 345+80=425, just above the button panel
            // at 470.
            polygonPanel.setBounds( (130+(i*80)), 270+ADD_YSIZE,70,70 );
            getContentPane().add( polygonPanel );

            JButton polygonEditBtn = new JButton( "編("+(i+1)+")" );
            polygonEditBtn.	setFont( font01 );
            polygonEditBtn.	setBounds( (130+(i*80)),345+ADD_YSIZE,70,30 );
            polygonEditBtn.	addActionListener( new PolygonEditBtnAdapter(i, polygonEditBtn) );
            getContentPane().add( polygonEditBtn );

            polygonCanvas[i] = polygonPanel;
            polygonPanel.repaint();
        }
    }

    /**
     * Repaints the dialog; paint below then asks every canvas to repaint, so each one rereads its
     * entry from iconMap.
     */
    public void myPaint(){
        repaint();
    }

    public void paint( Graphics g ){

        // Paints the child components first, then requests a repaint of each canvas so they
        // reflect the current map.
        super.paint( g );

        for( int i=0; i<pointCanvas.length; i++ ){
            if( pointCanvas[i] != null ){
                pointCanvas[i].repaint();
            }
        }

        for( int i=0; i<polylineCanvas.length; i++ ){
            if( polylineCanvas[i] != null ){
                polylineCanvas[i].repaint();
            }
        }

        for( int i=0; i<polygonCanvas.length; i++ ){
            if( polygonCanvas[i] != null ){
                polygonCanvas[i].repaint();
            }
        }

    }

    /**
     * Canvasクラス
     */
    class AutoColorCanvas extends JPanel{

        /**
         * Looked up in iconMap at each paint, so replacing a map value shows without rebuilding
         * the canvas.
         */
        private String key = "";

        /**
         * Chooses the drawing branch in paintComponent; set once by set*Info.
         */
        private int layerKind = 0;

        public AutoColorCanvas( String k ){

            key = k;
        }

        public void setLayerKind( int kind ){
            layerKind = kind;
        }
        private int getLayerKind(){
            return layerKind;
        }


        public void paintComponent( Graphics g ){

            super.paintComponent( g );

            g.setColor( Color.BLACK );
            // Frame is drawn before the entry lookup, so it shows even when the slot has no entry.
            g.drawRect( 0, 0, getWidth()-1, getHeight()-1 );

            Graphics2D g2d = (Graphics2D )g;

            EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get( key );
            if( dinfo == null )
                return;

            // Colour parts are used as Color components below; each must be in 0..255 or new Color
            // throws IllegalArgumentException.
            int fr = dinfo.getFixRedRate();
            int fg = dinfo.getFixGreenRate();
            int fb = dinfo.getFixBlueRate();
            int ft = dinfo.getFixTrans();

            int lr = dinfo.getLineRedRate();
            int lg = dinfo.getLineGreenRate();
            int lb = dinfo.getLineBlueRate();
            int lt = dinfo.getLineTrans();

            EgnUtility util = new EgnUtility();

            // The layer kind must be one of the values set in set*Info (point, polyline or
            // polygon). Any other value draws only the frame.
            switch( getLayerKind() ){

                case EgnStaticDefine.LAYER_KIND_POINT:	// ポイント

                    // The icon path is stored under "PointIconInfo" by setPointInfo or changed by
                    // the point edit button.
                    EgnParaIconInfo iconInfo = (EgnParaIconInfo)dinfo.getParameter( "PointIconInfo" );
                    if( iconInfo != null ){
                        drawPoint( g, iconInfo.getIconImageFilePath() );
                    }

                    break;

                case EgnStaticDefine.LAYER_KIND_POLYLINE:	// ポリライン

                    Color lineColor = new Color( lr, lg, lb, lt );
                    g2d.setColor( lineColor );
                    // Applies the entry's line width and line kind to g before the line is drawn.
                    util.setLineWidthKind( g, dinfo.getLineWidth(), dinfo.getLineKind() );
                    // Horizontal line through the middle with 10-pixel margins; on a 70x70 canvas
                    // it runs from x=10 to x=60 at y=35.
                    g2d.drawLine( 10, (getHeight()/2)-0, getWidth()-10, (getHeight()/2)-0 );

                    break;

                case EgnStaticDefine.LAYER_KIND_POLYGON:	// ポリゴン

                    Color  fillColor = new Color( fr, fg, fb, ft );
                    g2d.setColor( fillColor );
                    // Fill inset by 5 pixels: on a 70x70 canvas a 60x60 square at (5,5); the
                    // outline drawn next lies on top of it.
                    g2d.fillRect( 5, 5, getWidth()-10, getHeight()-10 );

                    lineColor = new Color( lr, lg, lb, lt );
                    g2d.setColor( lineColor );
                    util.setLineWidthKind( g, dinfo.getLineWidth(), dinfo.getLineKind() );
                    g2d.drawRect( 5, 5, getWidth()-10, getHeight()-10 );

                    break;
            }
        }

        private void drawPoint( Graphics g, String imageFilePath ){
            // Centres the icon on the canvas, at (35,35) for a 70x70 canvas.
            drawIconImage( g, this, imageFilePath, getWidth()/2, getHeight()/2 );
        }

        private void drawIconImage( Graphics gp, JPanel p, String imageFilePath, int px, int py ){

            Graphics2D g2d = (Graphics2D )gp;

            Image	imageIcon = null;

            EgnUtilityImage ui = new EgnUtilityImage();

            imageIcon = ui.getPointIconFromFolderOrJar( imageFilePath );		// ★ここでアイコンを取得する。

            if( imageIcon != null ){
                // Dividing by 1 keeps the native size; if the image is not yet loaded, these calls
                // return -1.
                int w = imageIcon.getWidth(p) / 1;
                int h = imageIcon.getHeight(p)/ 1;

                // Centres the image on (px,py); e.g. a 32x32 icon at (35,35) is drawn from
                // (19,19).
                int x = px - (w/2);
                int y = py - (h/2);

                g2d.drawImage( imageIcon, x, y, w,h, p );
            }
            else{
                // When no icon is found, a 9-pixel grey circle is drawn with its top-left corner
                // at (px,py), so it sits below and right of the centre.
                Color lineColor = new Color( 0,0,0,200 );
                Color fillColor = new Color( 50,50,50,200 );

                g2d.setColor( lineColor );
                g2d.drawArc( px, py, 9, 9, 0, 360 );

                g2d.setColor( fillColor );
                g2d.fillArc( px, py, 9, 9, 0, 360 );
            }
        }
    }

    class PointEditBtnAdapter implements ActionListener{

        private int index = -1;

        private JButton btn = null;

        public PointEditBtnAdapter( int idx, JButton b){
            index	= idx;
            btn		= b;
        }


        public void actionPerformed( ActionEvent e ){

            if( btn != null ){
                // Highlights the button while the icon picker is in use; cleared at the end
                // whatever the result.
                btn.setBackground( Color.CYAN );
            }

            DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll( jframe, "アイコン選択",
                    DialogIconExplorerAll.MODE_EDIT );
            // Only an ENTRY result changes the slot; any other result leaves the map as it was.
            if( selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY ){

                EgnLayerDrawInfo	dinfo = (EgnLayerDrawInfo)iconMap.get( "PT"+(index+1) );
                // The path is changed on the existing EgnParaIconInfo object in place, so no new
                // map entry is needed.
                EgnParaIconInfo iconInfo = (EgnParaIconInfo)dinfo.getParameter( "PointIconInfo" );

                System.out.println( "DialogByogaInfoAutoHaikeizu: PointEditBtnAdapter: actionPerformed()"+
                        " selectIconDialog.getIconPathFileName()="+selectIconDialog.getIconPathFileName() );

                String pathFileName = selectIconDialog.getIconPathFileName();

                setIconImageFilePath( iconInfo, pathFileName );

                myPaint();
            }

            selectIconDialog = null;
            if( btn != null ){
                btn.setBackground( null );
            }
        }

        private void setIconImageFilePath( EgnParaIconInfo iconInfo, String pathFileName ){

            // In isHonban mode, a path containing "/EGG/ENV/user" is cut to a relative path from
            // that point, e.g. "D:/work/EGG/ENV/user/a.png" becomes "./EGG/ENV/user/a.png"; other
            // paths, and every path outside this mode, are stored as given.
            if( EgnStaticDefine.isHonban() ){

                String file;

                // ユーザーフォルダ配下なら相対パスにする
                int idx = pathFileName.indexOf( "/EGG/ENV/user" );
                if( idx == -1 ){
                    file	= pathFileName;
                    iconInfo.setIconImageFilePath( file );
                    System.out.println( "DialogByogaInfoAutoHaikeizu: setIconImageFilePath() A"+" work="+file );
                }else{
                    file	= "." + pathFileName.substring( idx );
                    iconInfo.setIconImageFilePath( file );
                    System.out.println( "DialogByogaInfoAutoHaikeizu: setIconImageFilePath() B"+" work="+file );
                }
            }else{
                iconInfo.setIconImageFilePath( pathFileName );
                System.out.println( "DialogByogaInfoAutoHaikeizu: setIconImageFilePath() "+" pathFileName="+pathFileName );
            }

        }
    }//PointEditBtnAdapter


    class PolylineEditBtnAdapter implements ActionListener{

        private int index = -1;

        private JButton btn = null;

        public PolylineEditBtnAdapter( int idx, JButton b){
            index	= idx;
            btn		= b;
        }

        public void actionPerformed( ActionEvent e ){

            if( btn != null ){
                btn.setBackground( Color.CYAN );
            }

            // The current entry is passed to the polyline editor; on ENTRY the entry is replaced
            // by the object that getDrawInfo returns.
            EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get( "PL"+(index+1) );

            DialogDrawAttributePolylineFree polylineDialog = new DialogDrawAttributePolylineFree( jframe, dinfo, "描画属性編集", null );
            if( polylineDialog.getResult() == DialogDrawAttributePolylineFree.ENTRY ){

                EgnLayerDrawInfo drawinfo = polylineDialog.getDrawInfo();

                // Replacing the value under the same key is enough, because the canvas looks up
                // its key at each paint.
                iconMap.put( "PL"+(index+1), drawinfo );

                myPaint();
            }

            polylineDialog = null;
            if( btn != null ){
                btn.setBackground( null );
            }
        }
    }//PolylineEditBtnAdapter

    class PolygonEditBtnAdapter implements ActionListener{

        private int index = -1;

        private JButton btn = null;

        public PolygonEditBtnAdapter( int idx, JButton b){
            index	= idx;
            btn		= b;
        }

        public void actionPerformed( ActionEvent e ){

            if( btn != null ){
                btn.setBackground( Color.CYAN );
            }

            // Same flow as the polyline adapter, using the polygon editor and a "PG" key.
            EgnLayerDrawInfo dinfo = (EgnLayerDrawInfo)iconMap.get( "PG"+(index+1) );

            DialogDrawAttributePolygonFree polygonDialog = new DialogDrawAttributePolygonFree( jframe, dinfo, "描画属性編集", null );
            if( polygonDialog.getResult() == DialogDrawAttributePolygonFree.ENTRY ){

                EgnLayerDrawInfo drawinfo = polygonDialog.getDrawInfo();

                iconMap.put( "PG"+(index+1), drawinfo );

                myPaint();
            }

            polygonDialog = null;
            if( btn != null ){
                btn.setBackground( null );
            }
        }
    }//PolygonEditBtnAdapter

    /**
     * Restores the menu item's colour and re-enables it before the dialog is disposed; nothing is
     * saved here.
     */
    private void closing(){

        if( menuItem != null ){
            menuItem.setBackground( null );
            menuItem.setEnabled( true );
        }

        this.setVisible( false );
        this.dispose();
    }

    class WinAdapter extends WindowAdapter{
        /**
         * The window close box acts like 「閉じる」 and closes without saving.
         */
        public void windowClosing( WindowEvent we ){
            closing();
        }
    }
}
