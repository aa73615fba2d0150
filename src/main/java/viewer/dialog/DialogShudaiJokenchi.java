/*
 * Edits the per-field condition rules of the condition-based thematic map, plus the draw
 * attributes for matching and non-matching features, for the layer that is current when the dialog
 * opens. The constructor deep-copies all four thematic parameter sets as snapshots and prepares a
 * deep-copied working condition parameter. myInit then builds three parts: the north AND/OR panel,
 * a scrollable table with one operator combo and one value field per database field, and the south
 * panel of previews and buttons. PREVIEW and ENTRY write the table into the working parameter and
 * install it on the layer, while CANCEL puts the four snapshots back. Every exit goes through
 * closing, which clears the static visible flag and disposes the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

/*
 * 画面場変更操作説明
 *  画面の大きさは変更できない。
 *　画面をスクロールバーでスクロールさせた時、画面外に出たテキストfieldの要素は、
 *　　スクロールして欲しいので、panel内の画面場でコンポーネントの位置を変えること。
 */
//主題図パラメータの条件式設定ダイアログ
public class DialogShudaiJokenchi extends JDialog implements AdjustmentListener{

	/**
	 * Shared by all instances. Every label, combo and text field is built from these through
	 * font01, and NorthPanel reuses fontKind and fontType at size 20 for the AND/OR combo.
	 */
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;

	/**
	 * Built by the field initialiser before the constructor body runs, so later changes to the
	 * static values do not reach an open dialog.
	 */
	private Font font01 = new Font( fontKind, fontType, fontSize );

	private JFrame parent = null;

	/**
	 * Created inside NorthPanel. entry reads its selected index, 0 for AND and 1 for OR, when the
	 * conditions are written back.
	 */
	JComboBox comboAndOr = null;
	/**
	 * One operator combo per database field, indexed by field number and sized in
	 * CenterPanel.creator. item05 fills each slot.
	 */
	private JComboBox[] jokenShiki = null;
	/**
	 * Parallel to jokenShiki: text[i] holds the condition value for field i and is read only when
	 * jokenShiki[i] has a non-empty selection.
	 */
	private JTextField[] text = null;

    /**
     * The layer that was current when the constructor ran. CANCEL restores the snapshots onto this
     * object, while entry re-reads the current layer from EgnStaticDataBuffer.
     */
    private EgnLayer layerInfo = null;

    /**
     * Static, so one flag serves every instance: the constructor sets it true and closing sets it
     * false.
     */
    public static boolean visible = false;

    /**
     * Coloured cyan while the dialog is open and given a null background again in closing. The
     * constructor calls setBackground on it without a null check, so a menu must be passed in.
     */
    private JMenu jokenchiMenu = null;

	/**
	 * Assigned in myInit before the scroll bar is built, because the bar's bounds are taken from
	 * this panel's location and size.
	 */
	private CenterPanel center = null;
	/**
	 * The bar's value is the upward pixel offset of the table's moving panel. CenterPanel.creator
	 * sets its maximum from the row count.
	 */
	private JScrollBar tateSBar = null;
	/**
	 * Created only for point and GPS layer kinds, so it stays null for polyline and polygon
	 * layers.
	 */
	private JSlider sizeSlider = null;

	/**
	 * Working copy that every control edits. It reaches the layer only when entry stores it, and
	 * from then on the layer holds this same instance, so later edits act on the layer directly.
	 */
	private EgnJokenchiParameter jokenchiParameter = null;

	/**
	 * Deep copies taken in the constructor before any defaults are filled in, so CANCEL can put
	 * back what the layer had before the dialog opened.
	 */
	private EgnDankaiParameter originalDankaiParameter = null;
	private EgnKomokuchiParameter originalKomokuchiParameter = null;
	private EgnJokenchiParameter originalJokenchiParameter = null;
	private EgnJSATPolygonColorChangeParameter originalJSATPolygonColorChangeParameter = null;

    public DialogShudaiJokenchi( JFrame frm , String title, JMenu jm ) {
        super( frm , title , false );

        parent = frm;

        visible = true;

        jokenchiMenu = jm;
        jokenchiMenu.setBackground( Color.CYAN );

        getContentPane().setLayout( null );

        // The layer is fixed here for the whole dialog: the table rows, the previews and CANCEL
        // all use this object.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );

        //----------------------------------------------------
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        //----------------------------------------------------
        //主題図メニュー中の各項目のオリジナルcopyを保存する。
        setOriginalDankaiParameter( (EgnDankaiParameter)utilutil.deepCopy( ( EgnDankaiParameter )layerInfo.getShudaizuParameter( "DankaiParameter" ) ) );
        // All four snapshots are taken before the condition parameter is created below. For a
        // layer that had none, the snapshot is therefore taken of the missing parameter rather
        // than of the fresh one.
        setOriginalKomokuchiParameter( (EgnKomokuchiParameter)utilutil.deepCopy( ( EgnKomokuchiParameter )layerInfo.getShudaizuParameter( "KomokuchiParameter" ) ) );
        setOriginalJokenchiParameter( (EgnJokenchiParameter)utilutil.deepCopy( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ) );
        setOriginalJSATPolygonColorChangeParameter( (EgnJSATPolygonColorChangeParameter)utilutil.deepCopy( ( EgnJSATPolygonColorChangeParameter )layerInfo.getShudaizuParameter( "JSAT_polygonColorChangeParameter" ) ) );

        //----------------------------------------------------
        //条件式パラメータが存在しなかったら新規作成する。
		if ( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) == null ) {
			// The fresh parameter goes onto the layer itself, not only onto the working copy, so
			// the later getShudaizuParameter calls in this constructor never see null here.
			layerInfo.setShudaizuParameter( "JokenchiParameter", new EgnJokenchiParameter() );
		}

		//----------------------------------------------------
		//initialize描画属性
		//----------------------------------------------------
		// レイヤ毎の一時的なdraw情報がNullか
		if ( ( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).getDrawInfo() == null ) {
			// Default for matching features when none is stored: an opaque red outline, a reddish
			// fill with alpha 210 of 255, and a 2-pixel line.
			EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
			dinfo.setLineColor( new Color( 255 , 0, 0 , 255 ) );
			dinfo.setFixColor( new Color( 255 , 90 , 90 , 210 ) );
			dinfo.setLineWidth( 2 );

			( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).setDrawInfo( dinfo );

			// Layer毎の標準draw情報をdefault値としてcopy
			( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).setDefaultDrawInfo( (EgnLayerDrawInfo)utilutil.deepCopy( layerInfo.getLayerDrawInfo() ) );
		}
		//条件外の描画情報がnull
		if ( ( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).getDefaultDrawInfo() == null ) {
			// When missing, the default draw info becomes a fresh deep copy of the layer's own
			// draw info. A saved default is kept as a deep copy of itself.
			EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
			dinfo.setLineColor( new Color( 0 , 0, 0 , 255 ) );
			dinfo.setFixColor( new Color( 255 , 90 , 90 , 210 ) );

			( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).setDefaultDrawInfo( (EgnLayerDrawInfo)utilutil.deepCopy( layerInfo.getLayerDrawInfo() ) );
		} else {
			// 保存済みのdefault draw情報をcopy
			( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).setDefaultDrawInfo( (EgnLayerDrawInfo)utilutil.deepCopy( ( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ).getDefaultDrawInfo() ) );
		}
        //-----------------------------------------------------------------------------------------
        // 主題図メニューの「条件値選択」→「条件式」のインスタンスのcopyをメンバにセット
        	setJokenchiParameter( (EgnJokenchiParameter)utilutil.deepCopy( ( EgnJokenchiParameter )layerInfo.getShudaizuParameter( "JokenchiParameter" ) ) );
        //-----------------------------------------------------------------------------------------

        myInit();

        // The window's close button is routed to closing, which restores no snapshots, so whatever
        // a PREVIEW last installed stays on the layer.
        addWindowListener( new WinAdapter() );
        setLocation( EgnStaticDefine.DIALOG_LOCATION_X , EgnStaticDefine.DIALOG_LOCATION_Y );
        // The fixed size fits the absolute layout: north spans y 0 to 50, center 55 to 459 and
        // south 460 to 575, with the 20-pixel scroll bar at x 712.
        setSize( 753 , 610 );
        setResizable( false );
        setVisible( true );
    }

    /**
     * The build order matters. center must exist before the scroll bar, whose bounds come from it,
     * and the bar must exist before center.creator, which only sets the scroll maximum when
     * tateSBar is non-null.
     */
    private void myInit(){

    	LineBorder border = new LineBorder( Color.BLACK , 1 );

        NorthPanel north = new NorthPanel();
        getContentPane().add( north );

        center = new CenterPanel();
        getContentPane().add( center );

        WheelAdapter wheelAdapter = new WheelAdapter();
        center.addMouseWheelListener( wheelAdapter );

        //------------------------------------------------------------------------
        int scrollX = 0;
        int scrollY = 0;

        final  int tateBarMin = 0;
        final int tateBarMax = 200 ;// dummy data
        final int tateBarScrollPitch = 10;
        final int tateBar = JScrollBar.VERTICAL;
        // The bar starts with visible amount 10 and maximum 200, but the maximum is reset to 0 at
        // once; creator later sets the real range.
        tateSBar = new JScrollBar( tateBar , 0 , tateBarScrollPitch , tateBarMin , tateBarMax );
        tateSBar.setMaximum( 0 );
        tateSBar.setValue( 0 );
        tateSBar.setBackground( new Color( 130 , 180 , 255 , 255 ) );
        // With center at (0, 55) sized 712 by 404, and scrollX and scrollY both 0, the bar lands
        // at x 712, y 55, 20 wide and 404 high, flush with center's right edge.
        tateSBar.setBounds( center.getLocation().x + center.getWidth() - scrollX ,
                                center.getLocation().y ,
                                20,
                                center.getHeight() + scrollY);
        tateSBar.setName( "tate" );
        // The dialog itself is the listener, and adjustmentValueChanged recognises this bar by the
        // name "tate" set just above.
        tateSBar.addAdjustmentListener( this );
        tateSBar.setVisible( true );
        getContentPane().add( tateSBar );

        // Runs after tateSBar is assigned, so creator can set the scroll maximum from the row
        // count.
        center.creator( layerInfo );

        SouthPanel sp = new SouthPanel( layerInfo );
        getContentPane().add( sp );
    }

    /**
     * Besides storing the working copy, this normalises the AND/OR value held by the snapshot, not
     * by the parameter passed in: null, or any string other than AND or OR, becomes AND. If the
     * snapshot is null, getAndOr throws, the catch supplies AND, and nothing is written. The
     * method runs once from the constructor and again after every accepted draw-attribute edit.
     */
    private void setJokenchiParameter( EgnJokenchiParameter parameter ){
			jokenchiParameter = parameter;

			//-----------------------------------------------------------------------------------------
            // 主題図のパラメータより、AND/OR条件を得る。
			String AndOr = null;
			try {
				AndOr = originalJokenchiParameter.getAndOr();
			} catch (Exception ex) {
				AndOr = "AND";
			}

			System.out.println("DialogShudaiJokenchi setJokenchiParameter() AndOr=#" + AndOr + "#");

			if (  AndOr == null ) {
				originalJokenchiParameter.setAndOr("AND");
			} else {
				if ( "AND".equals( AndOr ) || "OR".equals( AndOr ) ) {
					;
				} else {
					originalJokenchiParameter.setAndOr("AND");
				}
			}
			//-----------------------------------------------------------------------------------------
    }

	private EgnJokenchiParameter getJokenchiParameter() {
			return jokenchiParameter;
	}

	private void setOriginalDankaiParameter( EgnDankaiParameter param ){
			originalDankaiParameter = param;
	}

	private EgnDankaiParameter getOriginalDankaiParameter() {
			return originalDankaiParameter;
	}

	private void setOriginalKomokuchiParameter( EgnKomokuchiParameter param ){
			originalKomokuchiParameter = param;
	}

	private EgnKomokuchiParameter getOriginalKomokuchiParameter() {
			return originalKomokuchiParameter;
	}

	/**
	 * Must be called before setJokenchiParameter, which reads this snapshot. The constructor sets
	 * all four snapshots before creating the working copy.
	 */
	private void setOriginalJokenchiParameter( EgnJokenchiParameter param ){
			originalJokenchiParameter = param;
	}

	private EgnJokenchiParameter getOriginalJokenchiParameter() {
			return originalJokenchiParameter;
	}

	private void setOriginalJSATPolygonColorChangeParameter( EgnJSATPolygonColorChangeParameter param ){
			originalJSATPolygonColorChangeParameter = param;
	}

	private EgnJSATPolygonColorChangeParameter getOriginalJSATPolygonColorChangeParameter() {
			return originalJSATPolygonColorChangeParameter;
	}


    // 説明文
	private class NorthPanel extends JPanel{
        /**
         * Runs inside myInit, after setJokenchiParameter has already checked the snapshot's AND/OR
         * value that is read again below.
         */
        public NorthPanel(){

            setLayout( null );

            LineBorder border = new LineBorder( Color.BLACK, 1 );

            setBounds( 0, 0, 712, 50 );
            setBorder( border );

            JLabel lbl01 = new JLabel( "【説明】" );
            lbl01.setFont( font01 );
            lbl01.setOpaque( true );
            lbl01.setBounds( 5 , 5 , 50 , 20 );
            add( lbl01 );

            JLabel lbl02 = new JLabel( "条件式を選択、条件値を入力して下さい。" );
            lbl02.setFont( font01 );
            lbl02.setOpaque( true );
            lbl02.setBounds( 60 , 5, 250, 20 );
            add( lbl02 );

            JLabel lbl03 = new JLabel( "条件が複数項目の場合は、AND条件かOR条件かを選択して下さい。" );
            lbl03.setFont( font01 );
            lbl03.setOpaque( true );
            lbl03.setBounds( 60 , 25, 380, 20 );
            add( lbl03 );

			// This local fontSize shadows the static field, so only the AND/OR combo uses size 20.
			int fontSize = 20;
			Font font00 = new Font( fontKind, fontType, fontSize );

			// Item order matters: entry maps index 0 to AND and index 1 to OR.
			String[] data = { "AND条件", "OR条件" };
			comboAndOr = new JComboBox( data );
			comboAndOr.setFont( font00 );
			comboAndOr.setOpaque( true );
			comboAndOr.setBounds( 560, 10, 130, 30 );
			add( comboAndOr );

			//主題図パラメータより、AND/OR条件を得る。
			String AndOr = null;
			// A null snapshot throws here, and the catch falls back to AND.
			try {
				AndOr = originalJokenchiParameter.getAndOr();
			} catch (Exception ex) {
				AndOr = "AND";
			}

			// The first if stands alone and the second pairs with the else, so the second test
			// decides the final index. For AND, "OR".endsWith fails and the else sets 0; for OR,
			// the second test sets 1.
			if (  "AND".endsWith( AndOr ) ) {
				comboAndOr.setSelectedIndex( 0 );
			} if (  "OR".endsWith( AndOr ) ) {
				comboAndOr.setSelectedIndex( 1 );
			} else {
				comboAndOr.setSelectedIndex( 0 );
			}

        }
    }

    //***************************************************************************************
    // 画面の再描画
    //***************************************************************************************
    public void myRepaint(){
    	// center is null until myInit assigns it. The moving panel is repainted explicitly because
    	// it is shifted with setLocation inside underPanel.
    	if( center != null ){
			center.getMovePanel().repaint();
			center.repaint();
    	}
    	repaint();
    }
    //----------------------------------------------------------------------------------------------
    // スクロールバーにより、主題図表示テーブルをスクロールさせる。
    //----------------------------------------------------------------------------------------------
    public void adjustmentValueChanged( AdjustmentEvent e ){
// A labelled block, so a missing moving panel skips the move but still falls through to myRepaint.
scroll:        {
        Object obj = e.getSource();
    				JScrollBar sbar = ( JScrollBar )obj;
    				String name = sbar.getName();

    				if( "tate".equals( name ) ){

    				    if( center.getMovePanel() == null ){
    						break scroll;
    			    }
    				    int value = tateSBar.getValue();
    			    // Shifts the moving panel up by the bar value inside underPanel, which clips
    			    // it. With value 213 the panel's top sits at y -213. x is set to 2 on every
    			    // scroll.
    			    center.getMovePanel().setLocation( 2, -value * 1 );
    			}
            }
    	myRepaint();
    }

    //----------------------------------------------------------------------------------------------
    //wheel型のmouse
    //　　スクロールバー変化　→　adjustmentValueChanged()が自動的に呼び出される。
    //----------------------------------------------------------------------------------------------
     public class WheelAdapter implements MouseWheelListener {
        /**
         * Each wheel event moves the bar 30 pixels in the direction of rotation, whatever the
         * notch count, clamped to 0..getMaximum(). setValue then fires adjustmentValueChanged,
         * which moves the table. Example: value 20 scrolled up gives -10, which is clamped to 0.
         */
        public void mouseWheelMoved( MouseWheelEvent me ) {

            if( tateSBar == null ){
                return;
            }

            int rotation = me.getWheelRotation();

            int value;
            value = tateSBar.getValue();
            if( rotation < 0 ){
                value = value - 30;
                if( value > 0 ){
                    tateSBar.setValue( value );
                } else {
                    tateSBar.setValue( 0 );
                }
            } else if( rotation > 0 ){
                value = value + 30;
                if( value < tateSBar.getMaximum() ){
                    tateSBar.setValue( value );
                } else {
                    tateSBar.setValue( tateSBar.getMaximum() );
                }
            }

        }

    }

 	//--------------------------------------------------------------------
 	//レイヤの種類にあわせて
 	//・点
 	//・線
 	//・面
 	//の3種類の図形を描画する.
 	// 現在レイヤの図形種類に合った描画のみ使用する。
 	//--------------------------------------------------------------------
 	class ColorCanvas extends JPanel{
 			// レイヤ
 			private EgnLayer layerInfo2 = null;

 			/**
 			 * The draw info being previewed. When it is null, paintComponent returns before
 			 * drawing anything, not even the frame.
 			 */
 			private EgnLayerDrawInfo canvasDrawInfo = null;

 			/**
 			 * The layer decides which sample shape is drawn. The size of the point shape comes
 			 * from the dialog's working parameter instead.
 			 */
 			public ColorCanvas( EgnLayer layer ){
 					layerInfo2 = layer;
 			}

 			public void setCanvasDrawInfo( EgnLayerDrawInfo dinfo ){
 					canvasDrawInfo = dinfo;
 			}

 			public EgnLayerDrawInfo getCanvasDrawInfo(){
 					return canvasDrawInfo;
 			}

 			/**
 			 * Draws a sample matching the layer kind. Point and GPS kinds get a hexagon of the
 			 * working parameter's size, filled then outlined. Polylines get a horizontal line at
 			 * mid height, and polygons a rectangle inset by 10. Other kinds get no shape. In every
 			 * case the black 1-pixel frame follows, provided draw info is set.
 			 */
 			public void paintComponent( Graphics g ) {
			super.paintComponent( g );
 				// If it is NULL...
 				EgnLayerDrawInfo dinfo = null;

 				if( getCanvasDrawInfo() == null ){
 					return;
 				}else{
 					dinfo = getCanvasDrawInfo();
 				}

 				Graphics2D g2d = ( Graphics2D )g;

 				//----------------------------------------

 				EgnUtility util = new EgnUtility();

 			//----------------------------------------
 			//値の取得
 			//----------------------------------------
 			int lineKind = dinfo.getLineKind();
 			int linewidth = dinfo.getLineWidth();

 			// Passed straight to Color, which accepts only 0 to 255 for each part.
 			int fr = dinfo.getFixRedRate();
 			int fg = dinfo.getFixGreenRate();
 			int fb = dinfo.getFixBlueRate();
 			int ft = dinfo.getFixTrans();


 			int lr = dinfo.getLineRedRate();
 			int lg = dinfo.getLineGreenRate();
 			int lb = dinfo.getLineBlueRate();
 			int lt = dinfo.getLineTrans();

				int kind = layerInfo2.getLayerKind();

 				switch( kind ){
 		//----------------------------------------
 						case( EgnStaticDefine.LAYER_KIND_POINT ):
						case( EgnStaticDefine.LAYER_KIND_GPS_WAY ):
						case( EgnStaticDefine.LAYER_KIND_GPS_RTE ):
						case( EgnStaticDefine.LAYER_KIND_GPS_TRK ):
 						{
 							// The size follows the slider through the shared working parameter, so
 							// moving the slider changes the hexagon on both canvases at the next
 							// repaint.
 							int size = getJokenchiParameter().getZukeiSize();

 							//描画領域の中心に六角形を作成する。
 							EgnUtilityUtility utilutil = new EgnUtilityUtility();
 							
 							// The hexagon is centred at half the width and height, which is (30,
 							// 30) on the 60 by 60 canvases.
 							Point[] points = utilutil.createHexagons( getWidth() / 2 , getHeight() / 2 , size );

 							// Seven entries so the outline closes: the first vertex is copied into
 							// index 6. The loop reads points 0 to 5, so createHexagons must return
 							// at least six points.
 							int[] xp = new int[ 7 ];
 							for( int j = 0 ; j < 6 ; j++ ){xp[ j ] = points[ j ].x;}
 							xp[ 6 ] = points[ 0 ].x;

 							int[] yp = new int[ 7 ];
 							for( int j = 0 ; j < 6 ; j++ ){yp[ j ] = points[ j ].y;}
 							yp[ 6 ] = points[ 0 ].y;

 						// Antialiasing is switched on only in this branch. It stays on for the
 						// frame drawn after the switch.
 						g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING ,
    											RenderingHints.VALUE_ANTIALIAS_ON );

 							//線種,線幅
 						util.setLineWidthKind( g , linewidth , lineKind );

 						//----------------------------------------
 							//塗りつぶし
 							Color fillColor = new Color( fr , fg , fb , ft );
	
 						g2d.setColor( fillColor );
 						// The fill goes first so the outline drawn next stays visible on top of
 						// it.
 						g2d.fillPolygon( xp , yp , xp.length );

 							//----------------------------------------
 							//図形の輪郭色
 							Color lineColor = new Color( lr , lg , lb , lt );
 						g2d.setColor( lineColor );
 						g2d.drawPolyline( xp , yp , xp.length );

 							//----------------------------------------
 						}
 						break;
 		//----------------------------------------
 						case( EgnStaticDefine.LAYER_KIND_POLYLINE ):
 						{
 							//線色
 							Color lineColor = new Color( lr , lg , lb , lt );
 							g2d.setColor( lineColor );

 							//線種,線幅
 						util.setLineWidthKind( g , linewidth , lineKind );

 							//描画
 							int yosei = 0;
 						// On a 60 by 60 canvas this draws from (10, 30) to (50, 30); yosei is 0,
 						// so the line is not shifted.
 						g2d.drawLine( 10 - yosei ,
 				          getHeight() / 2 - yosei ,
 												  getWidth() - 10 ,
 												  getHeight() / 2 - yosei );
 						}
 						break;
 		//----------------------------------------
 						case( EgnStaticDefine.LAYER_KIND_POLYGON ):
 						{
 							//塗りつぶし
 							Color fillColor = new Color( fr , fg , fb , ft );
 						g2d.setColor( fillColor );

 						// Inset by 10 on each side: on a 60 by 60 canvas the rectangle is 40 by 40
 						// at (10, 10).
 						g2d.fillRect( 10 , 10,
 													  getWidth() - 20 ,
 												  getHeight() - 20 ) ;

 						//線色
 							Color lineColor = new Color( lr , lg , lb , lt );
 						g2d.setColor( lineColor );

 							//線種,線幅
 						util.setLineWidthKind( g , linewidth , lineKind );
 						g2d.drawRect( 10 , 10 ,
 										    getWidth() - 20 ,
 												getHeight() - 20 );

 						}
 						break;
 		//----------------------------------------
 				}

 			//----------------------------------------
 			//枠線
 			//----------------------------------------
 						g.setColor( Color.BLACK );
 						// Width and kind are reset before the frame, because the branches above
 						// leave the shape's line settings on the graphics context.
 						util.setLineWidthKind( g , 1 , 1 );
 						// Subtracting 1 from width and height keeps the right and bottom edges
 						// inside the component.
 						g.drawRect( 0 , 0 , getWidth() - 1 , getHeight() - 1 );

 			}

 	}
 	//--------------------------------------------------------------------

    // 主題図表示対象の選択とテーブル表示
	private class CenterPanel extends JPanel{

		/**
		 * headerPanel holds the column titles and never moves. underPanel is the clipping
		 * viewport, and movePanel holds the rows and slides inside it as the bar scrolls.
		 */
		private JPanel headerPanel = null;
        private JPanel underPanel = null;
		private JPanel movePanel = null;

        public CenterPanel(){

            setLayout( null );

            LineBorder border = new LineBorder( Color.BLACK, 1 );
            // 712 wide and 404 high; the header and under panel sizes below are derived from
            // these.
            setBounds( 0, 55, 712, 404 );
            setBorder( border );

            headerPanel = new JPanel();
            headerPanel.setLayout( null );
            headerPanel.setBorder( border );
            headerPanel.setBounds( 1, 1, getWidth() - 2, 30 );
            add( headerPanel );

            underPanel = new JPanel();
            underPanel.setLayout( null );
            underPanel.setBorder( border );
            // underPanel starts at y 33, below the 30-pixel header, and is 404 - 30 - 2 = 372
            // high.
            underPanel.setBounds( 1, 33, getWidth() - 2, getHeight() - 30 - 2 );
            add( underPanel );

            movePanel = new JPanel();
            movePanel.setLayout( null );
			// 上下スクロール
            movePanel.setBounds( 1, 1, underPanel.getWidth() - 2, 1000 );
            underPanel.add( movePanel );

        }
        // テーブル内JPanelの返す
        public JPanel getMovePanel(){
            return movePanel;
        }

		/**
		 * Builds one row per database field of the given layer and sizes the moving panel and
		 * scroll range to the rows. It then restores saved conditions from the working parameter.
		 * It runs once, after tateSBar exists.
		 */
		public void creator( EgnLayer layerInfo ){

			int fieldNum = layerInfo.getDBHeader().getDBFieldNum();

			// The height becomes 5 + 25 per row + 30, so 20 fields give 535.
			int w = movePanel.getWidth();
			//固定ピッチ。
			movePanel.setSize( w, 5 + fieldNum * 25 + 30 );

			//縦のスクロールバーの設定
		     int max;
		     if( tateSBar == null ){
		     }else{

		     	// The scroll range is how far the rows overflow the 372-pixel viewport, plus 50 of
		     	// slack. 20 fields give 535 - 372 + 50 = 213. 10 fields give 285 - 372 + 50 = -37,
		     	// which is clamped to 0, so the table does not scroll.
		     	max = movePanel.getHeight() - underPanel.getHeight() + 50;
		     	if( max < 0 ){ max = 0; }
		     	tateSBar.setMaximum( max );
		     	tateSBar.setValue( 0 );
		     }
		//----------------------
		//レイヤ情報
		//----------------------
 			
 			String[] names = new String[ fieldNum+1 ];
 			// names[i] is field i's name from the DB header and feeds the second column.
 			for( int i = 0 ; i < fieldNum ; i++ ){
 					names[i + 0 ] = layerInfo.getDBHeader().getDBField( i ).getFieldName();
 			}
 			
 					// The titles go into headerPanel, not movePanel, so they stay fixed while the
 					// rows scroll.
 					retuTitle();
 			
 			//----------------------------------------------------------
		//項目ごとの条件式と条件値
 			//----------------------------------------------------------
 			jokenShiki = new JComboBox[ fieldNum ];
 			// Sized to the field count, matching the indices entry later reads for each field.
 			text = new JTextField[ fieldNum ];

		// item03 maps every unknown type to 文字, so item05 always fills jokenShiki[i]. The
		// restore loop below and entry() index it without a null check.
		for( int i = 0; i < fieldNum ; i++ ){

		        EgnShapeDBField field = layerInfo.getDBHeader().getDBField( i );

						// Every row uses y = 5 + 25 * i, so row 3 sits at y 80. The x positions in
						// item01 to item06 line up under the titles from retuTitle.
						item01( i );
						item02( i, names[i] );
					String type = item03( i, field );
						item04( i, field.getShosuLength() );
						item05( i , type );
						item06( i );

		}
									
			//初期データ
			EgnJokenchiParameter param = getJokenchiParameter();

	for ( int i = 0; i < fieldNum ; i++ ) {
		// Saved conditions are keyed by the field index as a decimal string ("0", "1", ...) and
		// hold the operator text first and the value text second.
		String[] shikiJoken = (String[])param.getJoken( String.valueOf( i ) );
		if ( shikiJoken != null ) {
	//すでに条件があれば条件をcomboBoxに設定する。
			String shiki = shikiJoken[0];
			String jokenValue = shikiJoken[1];
			// The saved operator is matched against the combo's items by exact text. If the text
			// is not offered, for example after a type change, neither control is set. The combo
			// keeps its empty first item, and the next entry drops that condition.
			int itemNum = jokenShiki[i].getItemCount();
			for( int j = 0; j < itemNum; j++ ){
				String shiki2 = ( String )jokenShiki[i].getItemAt( j );
				if ( shiki.equals( shiki2 ) ) {
					jokenShiki[i].setSelectedIndex( j );
					text[i].setText( jokenValue );
					break;
				}
			}
		}
	}

		//--------------------------------------------------------------------------
		}

		/**
		 * The title x positions, 10, 115, 223, 295, 450 and 604, line up with the row columns
		 * built by item01 to item06.
		 */
		private void retuTitle(){

			LineBorder border = new LineBorder( Color.BLACK , 1 );

			//項目番号 ----------------------------------------------------------------
			JLabel itemLbl01 = new JLabel( "項目番号" );
			itemLbl01.setFont( font01 );
			itemLbl01.setOpaque( true );
			itemLbl01.setBounds( 10 , 5 , 60 , 20 );
			headerPanel.add( itemLbl01 );

			//項目名 ----------------------------------------------------------------
			JLabel itemLbl02 = new JLabel( "項目名" );
			itemLbl02.setFont( font01 );
			itemLbl02.setOpaque( true );
			itemLbl02.setBounds( 60 + 55, 5, 50, 20 );
			headerPanel.add( itemLbl02 );

			//データ型 ----------------------------------------------------------------
			JLabel itemLbl03 = new JLabel( "データ形式" );
			itemLbl03.setFont( font01 );
			itemLbl03.setOpaque( true );
			itemLbl03.setBounds( 160 + 63, 5 , 70 , 20 );
			headerPanel.add( itemLbl03 );

			//小数点以下桁数 ----------------------------------------------------------------
			JLabel itemLbl04 = new JLabel( "小数点以下桁数" );
			itemLbl04.setFont( font01 );
			itemLbl04.setOpaque( true );
			itemLbl04.setBounds( 295 , 5 , 90 , 20 );
			headerPanel.add( itemLbl04 );

			//条件 ----------------------------------------------------------------
			JLabel itemLbl05 = new JLabel( "条件式" );
			itemLbl05.setFont( font01 );
			itemLbl05.setOpaque( true );
			itemLbl05.setBounds( 450 , 5 , 50, 20 );
			headerPanel.add( itemLbl05 );

			//条件 ----------------------------------------------------------------
			JLabel itemLbl06 = new JLabel( "条件値" );
			itemLbl06.setFont( font01 );
			itemLbl06.setOpaque( true );
			itemLbl06.setBounds( 604, 5 , 50, 20 );
			headerPanel.add( itemLbl06 );

		}

		//SHAPEレイヤのﾚｺｰﾄﾞ内の項目番号
		private void item01( int i ){
			LineBorder border = new LineBorder( Color.BLACK , 1 );
			// The number is shown 1-based, while the array index and the condition key stay
			// 0-based.
			JLabel itemNoLbl = new JLabel( String.valueOf( i + 1 ) , JLabel.CENTER );
			itemNoLbl.setFont( font01 );
			itemNoLbl.setOpaque( true );
			itemNoLbl.setBackground( new Color( 220 , 220 , 255 ) );
			itemNoLbl.setBounds( 5 , 5 + 25 * i , 50 , 20 );
			itemNoLbl.setBorder( border );
			movePanel.add( itemNoLbl );
		}

		//SHAPEレイヤのﾚｺｰﾄﾞ内の項目名
		private void item02( int i , String name ){
			LineBorder border = new LineBorder( Color.BLACK , 1 );
			JLabel itemItemLbl = new JLabel( name );
			itemItemLbl.setFont( font01 );
			itemItemLbl.setOpaque( true );
			itemItemLbl.setBounds( 60 , 5 + 25 * i , 150 , 20 );
			itemItemLbl.setBorder( border );
			movePanel.add( itemItemLbl );
		}

		//SHAPEレイヤのﾚｺｰﾄﾞ内の項目のﾃﾞｰﾀ型
		private String item03( int i , EgnShapeDBField field ){

			LineBorder border = new LineBorder( Color.BLACK , 1 );

			//データ型→表示用データ型に変更する。
			String newType = field.getFieldType();
			// item05 keys on the returned display string, not on the raw type code, so both
			// methods must use the same three strings.
			String type = "";
			if( "C".equals( newType ) ){
				type = "文字";
			} else if( "N".equals( newType ) ){
				type = "数値";
			} else if( "D".equals( newType ) ){
				type = "日付";
			} else {
				type = "文字";
			}

			JLabel itemTypeLbl = new JLabel( type , JLabel.CENTER );
			itemTypeLbl.setFont( font01 );
			itemTypeLbl.setOpaque( true );
			itemTypeLbl.setBounds( 225 , 5 + 25 * i , 50 , 20 );
			itemTypeLbl.setBorder( border );
			movePanel.add( itemTypeLbl );

			//	第３項目のﾃﾞｰﾀﾀｲﾌﾟ「文字」「数値」「日付」...
			return type;
		}

		//SHAPEレイヤのﾚｺｰﾄﾞ内の項目の小数点の位置の桁数
		private void item04( int i , int slen ){

			LineBorder border = new LineBorder( Color.BLACK , 1 );

			JLabel itemSlenLbl = new JLabel( String.valueOf( slen ) , JLabel.CENTER );
			itemSlenLbl.setFont( font01 );
			itemSlenLbl.setOpaque( true );
			itemSlenLbl.setBounds( 310 , 5 + 25 * i , 50 , 20 );
			itemSlenLbl.setBorder( border );
			movePanel.add( itemSlenLbl );
		}

		//条件式
		private void item05( int i , String type ){

			//データ型が文字の場合
			if( "文字".equals( type ) ) {

		        // The leading empty item means "no condition". It is selected by default in a new
		        // combo, and entry removes the field's key when it is chosen.
		        String[] data ={ "","一致", "不一致","前方一致",
													"後方一致","前方一致(not)","後方一致(not)", "中間一致" };
				jokenShiki[i] = new JComboBox( data );
		      } else if( "数値".equals( type ) ) {

		        String[] data ={ "", "項目値＝条件値", "項目値＜＞条件値",
			      					   "項目値＞条件値", "項目値＜条件値",
			      					   "項目値＞＝条件値", "項目値＜＝条件値" };
				jokenShiki[i] = new JComboBox( data );
			} else if( "日付".equals( type ) ) {

		        String[] data ={ "", "項目値＝条件値", "項目値＜＞条件値",
			      					   "項目値＞条件値", "項目値＜条件値",
			      					   "項目値＞＝条件値", "項目値＜＝条件値" };
				jokenShiki[i] = new JComboBox( data );
			} else {
				return;
			}

			jokenShiki[i].setFont( font01 );
			jokenShiki[i].setOpaque( true );
			jokenShiki[i].setBounds( 390 , 5 + 25 * i , 150 ,20 );
			movePanel.add( jokenShiki[i] );
		}

		//条件値
		private void item06( int i ){
			// Starts empty; creator's restore loop fills it only when a saved operator matches.
			text[i] = new JTextField( "" );
			text[i].setFont( font01 );
			text[i].setBounds( 550 , 5 + 25 * i , 150 , 20 );
			movePanel.add( text[i] );
		}
	}

	// 描画属性と操作ボタン
	private class SouthPanel extends JPanel implements ActionListener{

        /**
         * Preview of the matching features' draw info. It is replaced each time the draw-attribute
         * dialog returns ENTRY.
         */
        ColorCanvas canvas = null;
        /**
         * Preview of the non-matching features. It is created only for point and GPS layer kinds,
         * so it is null otherwise.
         */
        ColorCanvas defaultCanvas = null;

		/**
		 * The layer passed in drives the preview canvases, while the point-kind check in myInit
		 * reads the dialog's layerInfo; both come from the constructor.
		 */
		public SouthPanel( EgnLayer layer ){

			setLayout( null );
			setBounds( 0, 460, 712, 115 );

			LineBorder border = new LineBorder( Color.BLACK, 1 );
			setBorder( border );

		myInit( layer );

		}

		private void myInit( EgnLayer layer ){


		//---------------------------------------------------------------------
 			//描画属性（一覧表示）
 		//---------------------------------------------------
 		// Layout
 		//---------------------------------------------------
 			JButton byougaZokuseiBtn = new JButton( "描画属性" );
			byougaZokuseiBtn.setBounds( 10, 10 , 100 , 30 );
			byougaZokuseiBtn.setFont( font01 );
			byougaZokuseiBtn.addActionListener( this );
			byougaZokuseiBtn.setActionCommand( "BYOGAZOKUSEI" );
			add( byougaZokuseiBtn );

		canvas = new ColorCanvas( layer );
		// Holds the working parameter's own draw info object, so the preview shows whatever that
		// object currently contains.
		canvas.setCanvasDrawInfo( getJokenchiParameter().getDrawInfo() );
		canvas.setBounds( 115 , 10 , 60 , 60 );
		add( canvas );
		//---------------------------
		//条件外の図形の色
		//デフォルト描画属性
		//---------------------------------------------------
 		// Layout
		//---------------------------------------------------

 		// PointKindの時のみ使用可能
		if ( layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT ||
					layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY ||
					layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE ||
					layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK) {

			JButton defaultZokuseiBtn = new JButton( "描画属性" );
			defaultZokuseiBtn.setBounds( 205, 10, 100, 30 );
			defaultZokuseiBtn.setFont( font01 );
			defaultZokuseiBtn.addActionListener( this );
			defaultZokuseiBtn.setActionCommand( "DEFAULT_ZOKUSEI" );
			add( defaultZokuseiBtn );

			JLabel lbl = new JLabel( "（条件外の図形）" );
			lbl.setFont( font01 );
			lbl.setOpaque( true );
			lbl.setBounds( 205 , 40 , 105 , 20 );
			add( lbl );

			defaultCanvas = new ColorCanvas( layer );
			defaultCanvas.setCanvasDrawInfo( getJokenchiParameter().getDefaultDrawInfo() );
			defaultCanvas.setBounds( 310 , 10 , 60 , 60 );
			add( defaultCanvas );

			JLabel pointSizeLbl = new JLabel( "サイズ：" );
			pointSizeLbl.setFont( font01 );
			pointSizeLbl.setOpaque( true );
			pointSizeLbl.setBounds( 400, 10, 50, 30 );
			add( pointSizeLbl );

			// The slider runs from 6 to 40 and always starts at 12, whatever size the working
			// parameter holds. The listener is added after setValue, so the stored size is not
			// changed until the slider is moved.
			int shokiSize = 12;
			sizeSlider = new JSlider( JSlider.HORIZONTAL , 6 , 40 ,  shokiSize );
			sizeSlider.setBounds( 450 , 10 , 80, 30 );
			sizeSlider.setValue( 12 );
			sizeSlider.setEnabled( true );
			sizeSlider.addChangeListener( new PointSizeChangeListener() );
			add( sizeSlider );

		}


		//---------------------------------------------------
		// Preview
		//---------------------------------------------------
			JButton tekiyoBtn = new JButton( "プレビュー" );
			// PREVIEW applies without closing, ENTRY applies and then closes, and CANCEL restores
			// and then closes. All three are handled in actionPerformed.
			tekiyoBtn.setFont( font01 );
			tekiyoBtn.setActionCommand( "PREVIEW" );
			tekiyoBtn.addActionListener( this );
			tekiyoBtn.setBounds( 10, 80, 100, 25 );
			add( tekiyoBtn );

		//---------------------------------------------------
		// 設定・終了
		//---------------------------------------------------
			JButton tekiyoEndBtn = new JButton( "設定・終了" );
			tekiyoEndBtn.setFont( font01 );
			tekiyoEndBtn.setActionCommand( "ENTRY" );
			tekiyoEndBtn.addActionListener( this );
			tekiyoEndBtn.setBounds( 120 , 80 , 100 , 25 );
			add( tekiyoEndBtn );

		//------------------------------------------------
		// Cancel
		//------------------------------------------------
			JButton cancelBtn = new JButton( "キャンセル" );
			cancelBtn.setFont( font01 );
			cancelBtn.setActionCommand( "CANCEL" );
			cancelBtn.addActionListener( this );
			cancelBtn.setBounds( 230 , 80 , 100 , 25 );
			add( cancelBtn );

		}

		//---------------------------------------------------------------------
		//点サイズ
			//点サイズ変更
		class PointSizeChangeListener implements ChangeListener{
			public PointSizeChangeListener(){;}
			public void stateChanged( ChangeEvent e ){
				// Writes straight into the working parameter. Once a PREVIEW has installed that
				// object on the layer, the map uses the new size at its next repaint.
				getJokenchiParameter().setZukeiSize( sizeSlider.getValue() );
				myRepaint();
			}
		}
		//---------------------------------------------------------------------

  		public void actionPerformed( ActionEvent e ){

  			// The commands come from the buttons built in myInit. Each is tested with its own if,
  			// and only one can match per event.
  			String cmd = e.getActionCommand();

  			//描画属性(一覧表示)
  			if( "BYOGAZOKUSEI".equals( cmd ) ){
  				// The current layer is re-read here, and its kind chooses the draw-attribute
  				// dialog: point and GPS kinds, polyline, or polygon.
  				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
  				EgnLayer layerInfo    = EgnStaticDataBuffer.getLayer( layerIndex );
  				int layerKind  = layerInfo.getLayerKind();

  				// getResult is read as soon as the dialog's constructor returns, and the branch
  				// acts on that value.
  				if( layerKind == EgnStaticDefine.LAYER_KIND_POINT ||
							layerKind == EgnStaticDefine.LAYER_KIND_GPS_WAY ||
							layerKind == EgnStaticDefine.LAYER_KIND_GPS_RTE ||
							layerKind == EgnStaticDefine.LAYER_KIND_GPS_TRK ){



  					// Only ENTRY applies the returned draw info. CANCEL and any other value
  					// leave the working copy as it was.
  					DialogDrawAttributePointJokenchi dialog = new DialogDrawAttributePointJokenchi( EgnStaticDrawParameter.getJFrame() ,
  																												layerInfo ,
  																												getJokenchiParameter().getDrawInfo() ,
  																												"条件式描画属性の編集" ,
  																												null );
//-------------------------------------------------------
	  				if( dialog.getResult() == DialogDrawAttributePointJokenchi.CANCEL  ){

	  				}
	  				// The returned draw info goes into the working parameter and the preview
	  				// canvas, and setJokenchiParameter re-checks the snapshot's AND/OR. The layer
	  				// sees the new draw info through entry, or at once if a PREVIEW has already
	  				// installed this working object.
	  				if( dialog.getResult() == DialogDrawAttributePointJokenchi.ENTRY  ){
	  					EgnJokenchiParameter jp = getJokenchiParameter();
						jp.setDrawInfo( dialog.getDrawDrawInfo() ); // return値
						setJokenchiParameter( jp );
						canvas.setCanvasDrawInfo( dialog.getDrawDrawInfo() );

						myRepaint();
	  				}
  				}

  				// The same flow for polyline layers; only one of the three kind tests can match.
  				if( layerKind == EgnStaticDefine.LAYER_KIND_POLYLINE ){
  					DialogDrawAttributePolylineJokenchi dialog = new DialogDrawAttributePolylineJokenchi( EgnStaticDrawParameter.getJFrame() ,
  																											layerInfo ,
  																											getJokenchiParameter().getDrawInfo() ,
  																											"条件式描画属性の編集" ,
  																											null );
  					if( dialog.getResult() == DialogDrawAttributePolylineJokenchi.CANCEL  ){

  					}
  					if( dialog.getResult() == DialogDrawAttributePolylineJokenchi.ENTRY  ){
  						EgnJokenchiParameter jp = getJokenchiParameter();
						jp.setDrawInfo( dialog.getDrawDrawInfo() ); // return値
						setJokenchiParameter( jp );
						canvas.setCanvasDrawInfo( dialog.getDrawDrawInfo() );

						myRepaint();
  					}
  				}

  				if( layerKind == EgnStaticDefine.LAYER_KIND_POLYGON ){
  					DialogDrawAttributePolygonJokenchi dialog =  new DialogDrawAttributePolygonJokenchi( EgnStaticDrawParameter.getJFrame() ,
																										     	    		layerInfo ,
																										     			getJokenchiParameter().getDrawInfo() ,
																										     			"条件式描画属性の編集" ,
																										     			null );
  					if( dialog.getResult() == DialogDrawAttributePolygonJokenchi.CANCEL  ){

  					}
  					if( dialog.getResult() == DialogDrawAttributePolygonJokenchi.ENTRY  ){
  						EgnJokenchiParameter jp = getJokenchiParameter();
						jp.setDrawInfo( dialog.getDrawDrawInfo() ); // return値
						setJokenchiParameter( jp );
						canvas.setCanvasDrawInfo( dialog.getDrawDrawInfo() );

						myRepaint();
  					}
  				}
  			}

  			//デフォルト描画属性(一覧表示)
  			if( "DEFAULT_ZOKUSEI".equals( cmd ) ){
  				// The same flow as above, but for the non-matching features' default draw info,
  				// shown in defaultCanvas. Both defaultCanvas and the button sending this command
  				// are created only for point and GPS layer kinds.
  				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
  				EgnLayer layerInfo    = EgnStaticDataBuffer.getLayer( layerIndex );
  				int layerKind  = layerInfo.getLayerKind();
  				if( layerKind == EgnStaticDefine.LAYER_KIND_POINT || layerKind == EgnStaticDefine.LAYER_KIND_GPS_WAY || layerKind == EgnStaticDefine.LAYER_KIND_GPS_RTE || layerKind == EgnStaticDefine.LAYER_KIND_GPS_TRK ){

  					DialogDrawAttributePointJokenchi dialog = new DialogDrawAttributePointJokenchi( EgnStaticDrawParameter.getJFrame() ,
  																												layerInfo ,
  																												getJokenchiParameter().getDefaultDrawInfo() ,
  																												"条件式描画属性の編集" ,
  																												null );
  					if( dialog.getResult() == DialogDrawAttributePointJokenchi.CANCEL  ){

  					}
  					if( dialog.getResult() == DialogDrawAttributePointJokenchi.ENTRY  ){
  						EgnJokenchiParameter jp = getJokenchiParameter();
						jp.setDefaultDrawInfo( dialog.getDrawDrawInfo() ); // return値
						setJokenchiParameter( jp );
						defaultCanvas.setCanvasDrawInfo( dialog.getDrawDrawInfo() );

						myRepaint();
  					}
  				}

  				if( layerKind == EgnStaticDefine.LAYER_KIND_POLYLINE ){
  					DialogDrawAttributePolylineJokenchi dialog = new DialogDrawAttributePolylineJokenchi( EgnStaticDrawParameter.getJFrame() ,
  																											layerInfo ,
  																											getJokenchiParameter().getDefaultDrawInfo() ,
  																											"条件式描画属性の編集" ,
  																											null );
  					if( dialog.getResult() == DialogDrawAttributePolylineJokenchi.CANCEL  ){

  					}
  					if( dialog.getResult() == DialogDrawAttributePolylineJokenchi.ENTRY  ){
  						EgnJokenchiParameter jp = getJokenchiParameter();
						jp.setDefaultDrawInfo( dialog.getDrawDrawInfo() );
						setJokenchiParameter( jp );
						defaultCanvas.setCanvasDrawInfo( dialog.getDrawDrawInfo() );

						myRepaint();
  					}
  				}

  				if( layerKind == EgnStaticDefine.LAYER_KIND_POLYGON ){
  					DialogDrawAttributePolygonJokenchi dialog =  new DialogDrawAttributePolygonJokenchi( EgnStaticDrawParameter.getJFrame() ,
																										     	    		layerInfo ,
																										     			getJokenchiParameter().getDefaultDrawInfo() ,
 																										     			"条件式描画属性の編集" ,
																										     			null );
  					if( dialog.getResult() == DialogDrawAttributePolygonJokenchi.CANCEL  ){

  					}
  					if( dialog.getResult() == DialogDrawAttributePolygonJokenchi.ENTRY  ){
  						EgnJokenchiParameter jp = getJokenchiParameter();
						jp.setDefaultDrawInfo( dialog.getDrawDrawInfo() ); // return値
						setJokenchiParameter( jp );
						defaultCanvas.setCanvasDrawInfo( dialog.getDrawDrawInfo() );

						myRepaint();
  					}
  				}
  			}
			if( "PREVIEW".equals( cmd ) ){

				// Installs the conditions on the current layer and leaves the dialog open; the map
				// panel is then repainted to show them.
				entry(); //カレントレイヤに設定

		   EgnStaticDrawParameter.getDrawPanel().repaint();

			}

  		if( "ENTRY".equals( cmd ) ){

				entry(); //カレントレイヤに設定
		EgnStaticDrawParameter.getDrawPanel().repaint();

				// Closes without restoring the snapshots, so what entry installed stays on the
				// layer.
				DialogShudaiJokenchi.this.closing(); //--------------------

  		}

		if( cmd.equals( "CANCEL" ) ){

				//主題図パラメータを元に戻す。
			layerInfo.setShudaizuParameter( "DankaiParameter" , getOriginalDankaiParameter() );
			// The snapshots go back onto the dialog's layer. This undoes any PREVIEW and also the
			// condition parameter the constructor may have created.
			layerInfo.setShudaizuParameter( "KomokuchiParameter" , getOriginalKomokuchiParameter() );
			layerInfo.setShudaizuParameter( "JokenchiParameter" , getOriginalJokenchiParameter() );
			layerInfo.setShudaizuParameter( "JSAT_polygonColorChangeParameter" , getOriginalJSATPolygonColorChangeParameter() );

		EgnStaticDrawParameter.getDrawPanel().repaint();

		   DialogShudaiJokenchi.this.closing();

  		}
		}

		/**
		 * Makes the condition map the only active thematic map on the current layer. It first
		 * turns off the display flags of the other three parameter types where present. It then
		 * writes each field's operator and value into the working parameter and sets AND or OR.
		 * Last, it stores the working object itself on the layer.
		 */
		private void entry(){

			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );

			// The field count comes from the current layer, while jokenShiki and text were sized
			// from the dialog's layer, so both must have the same number of fields.
			int fnum = layerInfo.getDBHeader().getDBFieldNum(); //項目数

			// 主題図パラメータより、他のフラグをすべてfalseにする。
			if( ( EgnDankaiParameter )layerInfo.getShudaizuParameter("DankaiParameter" ) != null ) {
				( ( EgnDankaiParameter )layerInfo.getShudaizuParameter("DankaiParameter" ) ).setDispFlag( false );
			}

			if( ( EgnKomokuchiParameter )layerInfo.getShudaizuParameter("KomokuchiParameter" ) != null ) {
				( ( EgnKomokuchiParameter )layerInfo.getShudaizuParameter("KomokuchiParameter" ) ).setDispFlag( false );
			}

			if ( layerInfo.getShudaizuParameter( "JSAT_polygonColorChangeParameter" ) != null ) {
				( ( EgnJSATPolygonColorChangeParameter )layerInfo.getShudaizuParameter( "JSAT_polygonColorChangeParameter" ) ).setDispFlag( false );
			}

			//--------------------------------------------------------------------------------------------
            // カレントレイヤ・現在のパラメータインスタンスを取得
			EgnJokenchiParameter jp = getJokenchiParameter();
			jp.setDispFlag( true );

			for ( int i = 0; i < fnum ; i++ ) {
				// A null selection is treated like the empty item, so that field gets no
				// condition.
				String shiki = ( String )jokenShiki[i].getSelectedItem();
				if ( shiki == null ) {
					shiki = "";
				}
				shiki = shiki.trim();

				// A blank operator removes the field's key, so a previously saved condition is
				// deleted rather than kept.
				if ( shiki.length() == 0 ) {
					jp.removeJoken( String.valueOf( i ) );
				} else {
					// The value text is stored as typed, even when empty; it is not checked
					// against the field type here.
					String jokenValue = text[i].getText();
					String[] shikiJoken = new String[ 2 ];
					shikiJoken[0] = shiki;
					shikiJoken[1] = jokenValue;
					jp.setJoken( String.valueOf( i ) , shikiJoken );
				}

			}
			//---------------------------------------------------------------------
			// 主題図パラメータに、AND条件かOR条件かについてセットする。
			int selectIndex = comboAndOr.getSelectedIndex();
			// An index of -1 (nothing selected), or any value other than 1, falls back to AND.
			if ( selectIndex == 0 ) {
				jp.setAndOr( "AND" );
			} else if ( selectIndex == 1 ) {
				jp.setAndOr( "OR" );
			} else {
				jp.setAndOr( "AND" );
			}

// 主題図パラメータのインスタンスをレイヤにセット
			layerInfo.setShudaizuParameter( "JokenchiParameter" , jp );

	 }

	}

	//UIコンポーネントを閉じるタイミング
	private void closing(){

		// A null background restores the menu's default look after the cyan highlight.
		if( jokenchiMenu != null ){
			jokenchiMenu.setBackground( null );
		}

		// Notifies the GIS controller before hiding; this call runs on every exit path.
		GisFunctionController.hyojiContorol_2( 5050 , null ); //--------------------

		// Cleared before dispose, so code checking the static flag sees the dialog as closed.
		visible = false;
		setVisible( false );
		dispose();
	}

    // 画面Close時のwindowAdapter
	class WinAdapter extends WindowAdapter {

	    /**
	     * The window's close button takes the same closing path as ENTRY and CANCEL but restores
	     * no snapshots.
	     */
	    public void  windowClosing( WindowEvent we ) {
			DialogShudaiJokenchi.this.closing();
	    }
	}

}
