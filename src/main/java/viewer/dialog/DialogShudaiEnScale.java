/*
 * Edits the circle-scale settings stored under "EnScaleParameter" on the current GIS layer: up to
 * four radii, a km or m unit, a flag to draw the radius distances, line kind and width, and RGBA
 * line and fill colors. The constructor takes the current layer, captures its existing parameter
 * object (creating a default one if absent) and builds four absolutely placed panels from it.
 * Sliders drive read-only text fields and repaint two sample canvases. entry() builds a new
 * parameter from those controls, validates it, stores it on the layer and repaints the map.
 * Preview runs entry and stays open, set runs entry and closes, and cancel or the close box write
 * the captured object back before closing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnEnScaleParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;
import viewer.gis.GisFunctionController;

/**
 * Non-modal dialog that is also its own ActionListener for the line-kind, line-width and two
 * color-sample commands. Preview, set, cancel and window close use inner listener classes instead.
 */
public class DialogShudaiEnScale extends JDialog implements ActionListener {

	/** OKボタン押下通知 */
	public static final int ENTRY = 0;
	/** キャンセルボタン押下通知 */
	public static final int CANCEL = 1;

	// 押下されたボタン種別保持
	private int result = CANCEL;
	/** 登録モード(新規・経路) */
	public static final int MODE_ADD_CRT = 10;
	/** 登録モード(新規・ファイル入力) */
	public static final int MODE_ADD_FILE = 11;
	/** 編集モード */
	public static final int MODE_MODIFY = 20;

	private DUColorSampleCanvasLine colorSampleCanvasLine = null; // 枠色見本表示キャンバス
	private DUColorSampleCanvasFill colorSampleCanvasFill = null; // 塗潰し色見本表示キャンバス
	private DUColorCircleCanvas     circle                = null; // 枠色円カラー見本
	private DUColorCircleCanvas     circle2               = null; // 塗潰し色円カラー見本

	// フォント・パラメータ
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Field initialisers run in declaration order, so fontKind, fontType and fontSize are assigned
	 * before this line. This single font is applied to every label, field, button and titled
	 * border built below.
	 */
	private Font font01 = new Font( fontKind, fontType, fontSize );
	
	private JFrame jframe = null;

	private EgnLayer                layerInfo       = null; // GISLayer情報格納用
	/**
	 * Holds the layer's parameter object as it was when the dialog opened; myInit sets it once.
	 * Preview and set put a new object on the layer instead of changing this one, so it remains
	 * the value that cancel and window close write back.
	 */
	private EgnEnScaleParameter     enScaleParameter   = null; // 進度スケール描画パラメータオブジェクト
	
	/**
	 * addLineInfoPanel assigns a new JTextField to each of these four fields, so the instances
	 * created here are never added to the dialog.
	 */
	private JTextField       hankeiText01      = new JTextField();		// 半径のＴｅｘｔフィールド_01
	private JTextField       hankeiText02      = new JTextField();		// 半径のＴｅｘｔフィールド_02
	private JTextField       hankeiText03      = new JTextField();		// 半径のＴｅｘｔフィールド_03
	private JTextField       hankeiText04      = new JTextField();		// 半径のＴｅｘｔフィールド_04
	private JRadioButton     radioKm           = null;                   // 距離表示ラジオボタン
	private JRadioButton     radioM            = null;                   // 距離表示ラジオボタン
	JCheckBox                hankeiDispCheck   = null;                   // 半径距離を地図上に表示するチェックボックス

	private JComboBox lineWidthChoice   = null;                          // 線幅コンボボックス
	private JTextField lineRedColorText = null;                          // 選択された線の赤色表示テキストフィールド
	private JTextField lineGreenColorText = null;                        // 選択された線の緑色表示テキストフィールド
	private JTextField lineBlueColorText = null;                         // 選択された線の青色表示テキストフィールド
	private JTextField lineTokadoText = null;                            // 選択された線の透過表示テキストフィールド
	private JTextField fillRedColorText = null;                          // 選択された塗潰し色の赤色表示テキストフィールド
	private JTextField fillGreenColorText = null;                        // 選択された塗潰し色の緑色表示テキストフィールド
	private JTextField fillBlueColorText = null;                         // 選択された塗潰し色の青色表示テキストフィールド
	private JTextField fillTokadoText = null;                            // 選択された塗潰し色の透過表示テキストフィールド
	private JSlider lineRedColorSlider = null;                           // 枠線・線色・赤スライダーバー
	private JSlider lineGreenColorSlider = null;                         // 枠線・線色・緑スライダーバー
	private JSlider lineBlueColorSlider = null;                          // 枠線・線色・青スライダーバー
	private JSlider lineTokaSlider = null;                               // 枠線・線色・透過スライダーバー
	private JSlider fillRedColorSlider = null;                           // 塗潰し色・線色・赤スライダーバー
	private JSlider fillGreenColorSlider = null;                         // 塗潰し色・線色・緑スライダーバー
	private JSlider fillBlueColorSlider = null;                          // 塗潰し色・線色・青スライダーバー
	private JSlider fillTokaSlider = null;                               // 塗潰し色・線色・透過スライダーバー
	private JLabel senshuSelectorLbl = null;                             // 枠線線種セレクタラベル
	private JMenu enScaleMenu = null;                                    // 進度スケールメニュー
	
	/**
	 * Static, so its value is shared by all instances. The constructor sets it to true and closing
	 * sets it to false, so other code can test it to see whether this dialog is open.
	 */
	public static boolean visible = false;                               // 半径距離・進度スケール表示フラグ


	public DialogShudaiEnScale( JFrame jframe, String title, JMenu enScaleMenu ) {
		// The false argument makes the dialog non-modal. The constructor therefore returns right
		// after setVisible, and the map stays usable while the dialog is open.
		super( jframe, title, false );
		

		visible = true;
		
		this.jframe = jframe;
		this.enScaleMenu = enScaleMenu;
		// enScaleMenu must be non-null, because it is dereferenced here. It stays cyan while the
		// dialog is open, and closing resets its background.
		this.enScaleMenu.setBackground( Color.CYAN );
		
		// The layer is fixed at construction. Later getLayerInfo calls return this same layer even
		// if the current index changes while the dialog is open.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		this.setLayerInfo( layerInfo );

		// Must follow setLayerInfo, because every panel builder reads the parameter through
		// getLayerInfo.
		this.myInit();
	
		// The fixed 363 by 764 size fits the absolutely placed panels, the lowest of which (the
		// buttons) spans y 678 to 724. Resizing is disabled so those coordinates stay valid.
		setSize( 363, 764 );
		setResizable( false );
		setLocation( EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y );
		setVisible( true );

	}

	/**
	 * Called once, from myInit, to record the parameter that the restore paths use.
	 */
	private void setKakuteiEnScaleParameter( EgnEnScaleParameter enScaleParameter ) {
		this.enScaleParameter = enScaleParameter;
	}
	private EgnEnScaleParameter getKakuteiEnScaleParameter() {
		return enScaleParameter;
	}
	private void setLayerInfo( EgnLayer layerInfo ) {
		this.layerInfo = layerInfo;
	}
	private EgnLayer getLayerInfo() {
		return layerInfo;
	}

	/**
	 * 押下されたボタン種別応答
	 * @return 押下されたボタン
	 */
	public int getResult() {
		return this.result;
	}

	/**
	 * 押下されたボタンIDセット
	 * @param result 押下されたボタン
	 */
	private void setResult(int result) {
		this.result = result;
	}
	
	/**
	 * Maps line-kind codes 1 to 8 to their display names. Any other code returns an empty string,
	 * which makes the selector label appear blank. lineKindStr2Int is its inverse.
	 */
	private String getLineKindStr( int lineKind ) {
	
		String kindStr = "";
		switch( lineKind ){
			case  1: kindStr = "実線"; break;
			case  2: kindStr = "点線"; break;
			case  3: kindStr = "破線"; break;
			case  4: kindStr = "跳び破線"; break;
			case  5: kindStr = "一点鎖線"; break;
			case  6: kindStr = "二点鎖線"; break;
			case  7: kindStr = "一点長鎖線"; break;
			case  8: kindStr = "二点長鎖線"; break;
			default: break;
		}
		
		return kindStr;
	
	}
	
	/**
	 * Reads the kind back from the selector label's text. Text that matches no name, including an
	 * empty label, falls back to 1. For example, a stored kind 9 is shown blank and saved back as
	 * 1.
	 */
	private int lineKindStr2Int( String kindStr ) {
	
		if( "実線".equals( kindStr ) ){
			return 1;
		}else if( "点線".equals( kindStr ) ){
			return 2;
		}else if ( "破線".equals( kindStr ) ){
			return 3;
		}else if ( "跳び破線".equals( kindStr ) ){
			return 4;
		}else if ( "一点鎖線".equals( kindStr ) ){
			return 5;
		}else if ( "二点鎖線".equals( kindStr ) ){
			return 6;
		}else if ( "一点長鎖線".equals( kindStr ) ){
			return 7;
		}else if ( "二点長鎖線".equals( kindStr ) ){
			return 8;
		}
		
		return 1;
	
	}

	private void myInit() {
	
		// With a null layout, each component below is placed by explicit setBounds coordinates.
		// Moving or resizing one means adjusting its neighbours' bounds by hand.
		getContentPane().setLayout( null );

		// Sends the title-bar close through the same restore-and-close path as the cancel button.
		addWindowListener( new WinAdapter() );

		int                layerIndex      = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer              layerInfo       = EgnStaticDataBuffer.getLayer( layerIndex );

		// Ensures the layer has an entry before any panel reads it. On a first open the dialog
		// starts from a default-constructed parameter, and that default object is also what cancel
		// restores.
		if ( layerInfo.getShudaizuParameter( "EnScaleParameter" ) == null ) {
			layerInfo.setShudaizuParameter( "EnScaleParameter", new EgnEnScaleParameter() );
		}
		// Captured before any preview can replace the layer's entry, which is why this must happen
		// here and not later.
		this.setKakuteiEnScaleParameter( ( EgnEnScaleParameter ) layerInfo.getShudaizuParameter( "EnScaleParameter" ) );

		// The order matters. addWakuColorPanel creates the fill text fields and
		// colorSampleCanvasFill, which addFillColorPanel then places and wires. The fill sliders'
		// listeners also repaint the line canvas created earlier.
		this.addLineInfoPanel();
		this.addWakuColorPanel();
		this.addFillColorPanel();
		this.addSousaPanel();

	}

	private void addLineInfoPanel(){

		EgnLayer layer = getLayerInfo();
		EgnEnScaleParameter enScaleParameter = (EgnEnScaleParameter)layer.getShudaizuParameter( "EnScaleParameter" );

		String hankeiStr01 = "";
		String hankeiStr02 = "";
		String hankeiStr03 = "";
		String hankeiStr04 = "";
		int taniKind = 1;
		boolean hankeiDispBln = false;
		if ( enScaleParameter == null ) {
			taniKind = 1;
			hankeiDispBln = false;
		}else{
			// A negative radius marks an unused slot, and entry stores -1.0 for a blank field, so
			// it is shown as an empty field and blanks round-trip. For example, radii 5.0, -1.0,
			// -1.0, -1.0 show "5.0" and three empty fields.
			if ( enScaleParameter.getHankei( 0 ) < 0.0 ) {
				hankeiStr01 = "";
			}else{
				hankeiStr01 = String.valueOf( enScaleParameter.getHankei( 0 ) );
			}
				
			if ( enScaleParameter.getHankei( 1 ) < 0.0 ) {
				hankeiStr02 = "";
			}else{
				hankeiStr02 = String.valueOf( enScaleParameter.getHankei( 1 ) );
			}
				
			if ( enScaleParameter.getHankei( 2 ) < 0.0 ) {
				hankeiStr03 = "";
			}else{
				hankeiStr03 = String.valueOf( enScaleParameter.getHankei( 2 ) );
			}
				
			if ( enScaleParameter.getHankei( 3 ) < 0.0 ) {
				hankeiStr04 = "";
			}else{
				hankeiStr04 = String.valueOf( enScaleParameter.getHankei( 3 ) );
			}
			// Unit code 1 selects Km below and any other code selects m. This matches entry, which
			// writes 1 for Km and 2 for m.
			taniKind = enScaleParameter.getTaniKind();
			hankeiDispBln = enScaleParameter.getHankeiDisp();
		}

		JPanel lineInfoPanel = new JPanel();
		lineInfoPanel.setLayout( null );
		lineInfoPanel.setBounds( 2, 3, 341, 95 );
		this.getContentPane().add( lineInfoPanel );

		JLabel hankeiLabel = new JLabel( "半径" ); // 半径ラベル
		hankeiLabel.setFont( this.font01 );
		hankeiLabel.setOpaque( true );
		hankeiLabel.setBounds( 10, 8, 35, 20 );
		lineInfoPanel.add( hankeiLabel );

		this.hankeiText01 = new JTextField();
		this.hankeiText01.setText( hankeiStr01 );
		this.hankeiText01.setFont( this.font01 );
		this.hankeiText01.setBounds( 45, 8, 80, 20 );
		lineInfoPanel.add( this.hankeiText01 );

		this.hankeiText02 = new JTextField();
		this.hankeiText02.setText( hankeiStr02 );
		this.hankeiText02.setFont( this.font01 );
		this.hankeiText02.setBounds( 45, 28, 80, 20 );
		lineInfoPanel.add( this.hankeiText02 );

		this.hankeiText03 = new JTextField();
		this.hankeiText03.setText( hankeiStr03 );
		this.hankeiText03.setFont( this.font01 );
		this.hankeiText03.setBounds( 45, 48, 80, 20 );
		lineInfoPanel.add( this.hankeiText03 );

		this.hankeiText04 = new JTextField();
		this.hankeiText04.setText( hankeiStr04 );
		this.hankeiText04.setFont( this.font01 );
		this.hankeiText04.setBounds( 45, 68, 80, 20 );
		lineInfoPanel.add( this.hankeiText04 );

		lineInfoPanel.setBorder( new LineBorder( Color.black, 1, true ) );

		JLabel taniLabel = new JLabel( "単位" ); // 単位ラベル
		taniLabel.setFont( this.font01 );
		taniLabel.setOpaque( true );
		taniLabel.setBounds( 135, 8, 40, 20 );
		lineInfoPanel.add( taniLabel );
		
		this.radioKm = new JRadioButton( "Ｋｍ" ); // ｋｍラベル
		this.radioKm.setFont( this.font01 );
		this.radioKm.setOpaque( true );
		this.radioKm.setBounds( 180, 8, 55, 20 );
		lineInfoPanel.add( this.radioKm );

		this.radioM = new JRadioButton( "ｍ" );   // ｍラベル
		this.radioM.setFont( this.font01 );
		this.radioM.setOpaque( true );
		this.radioM.setBounds( 240, 8, 55, 20 );
		lineInfoPanel.add( this.radioM );

		// Grouping makes the two unit buttons mutually exclusive. Exactly one is selected after
		// the branch below, so entry only needs to test radioKm.
		ButtonGroup group = new ButtonGroup();
		group.add( this.radioKm );
		group.add( this.radioM );
		
		if ( taniKind == 1 ) {
			this.radioKm.setSelected( true );
		}else{
			this.radioM.setSelected( true );
		}		

		this.hankeiDispCheck = new JCheckBox( "半径距離を地図上に表示する" );
		this.hankeiDispCheck.setSelected( hankeiDispBln );
		this.hankeiDispCheck.setFont(  this.font01  );
		this.hankeiDispCheck.setOpaque( true );
		this.hankeiDispCheck.setBounds( 130, 30, 210, 20 );
		lineInfoPanel.add( hankeiDispCheck );

	}


	private void addSousaPanel(){
	
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( null );
		// Button row along the bottom of the content pane. Preview, set and cancel each get their
		// own inner listener class rather than an action command.
		buttonPanel.setBounds( 0, 678, 370, 46 );
		this.getContentPane().add( buttonPanel );

		JButton previewBtn = new JButton( "プレビュー" );
		previewBtn.setBounds( 10, 10, 100, 30 );
		previewBtn.setFont( this.font01 );
		buttonPanel.add( previewBtn );
		previewBtn.addActionListener( new PreviewBtnAdapter() );

		JButton kakuteiBtn = new JButton( "設定・終了" );
		kakuteiBtn.setBounds( 120, 10, 100, 30 );
		kakuteiBtn.setFont( this.font01 );
		buttonPanel.add( kakuteiBtn );
		kakuteiBtn.addActionListener( new SetteiEndBtnAdapter() );

		JButton cancelBtn = new JButton( "キャンセル" );
		cancelBtn.setBounds( 230, 10, 100, 30 );
		cancelBtn.setFont( this.font01 );
		buttonPanel.add( cancelBtn );
		cancelBtn.addActionListener( new CancelBtnAdapter() );

	}
	

	private void addWakuColorPanel(){

		// 線種・色変更PANEL 
		JPanel lineKindPanel = new JPanel(); 
		lineKindPanel.setLayout( null );
		lineKindPanel.setBounds( 2, 102, 341, 40 );
		lineKindPanel.setBorder( new LineBorder( Color.black, 1, true ) );
		this.getContentPane().add( lineKindPanel );

		JLabel senshuLbl = new JLabel( "線種：" ); // 線種ラベル
		senshuLbl.setBounds( 10, 3, 42, 30 );
		senshuLbl.setFont( this.font01 );
		senshuLbl.setOpaque( true );
		lineKindPanel.add( senshuLbl );

		EgnLayer layer = getLayerInfo();
		EgnEnScaleParameter enScaleParameter = ( EgnEnScaleParameter )layer.getShudaizuParameter( "EnScaleParameter" );
		int lineKind = 1;
		if ( enScaleParameter == null ) {
			lineKind = 1;
		}else{
			lineKind = enScaleParameter.getLineKind(); 
		}
		
		// The label text is the dialog's record of the chosen line kind. Both entry and the
		// LINE_KIND handler read the kind back from it with lineKindStr2Int.
		this.senshuSelectorLbl = new JLabel( this.getLineKindStr( lineKind ) ); // 線種セレクタ
		this.senshuSelectorLbl.setBounds( 57, 3, 60, 30 );
		this.senshuSelectorLbl.setFont( this.font01 );
		this.senshuSelectorLbl.setOpaque( true );
		lineKindPanel.add( this.senshuSelectorLbl );

		JButton lineKindBtn = new JButton( "線種変更" );
		lineKindBtn.setBounds( 130, 4, 90, 30 );
		lineKindBtn.setFont( this.font01 );
		lineKindBtn.setActionCommand( "LINE_KIND" );
		lineKindBtn.addActionListener( this );
		lineKindPanel.add( lineKindBtn );

		JLabel wakuLineWidthLbl = new JLabel( "線幅" ); // 線幅ラベル
		wakuLineWidthLbl.setBounds( 240, 3, 30, 30 );
		wakuLineWidthLbl.setOpaque( true );
		wakuLineWidthLbl.setFont( this.font01 );
		lineKindPanel.add( wakuLineWidthLbl );

		// 線幅コンボボックス 
        this.lineWidthChoice = new JComboBox();
		// Items are the strings "1" to "10", so index i holds width i+1. Both entry and the
		// LINE_WIDTH handler parse the selected string back to an int.
		this.lineWidthChoice.setMaximumRowCount( 10 );
		this.lineWidthChoice.addItem( "1" );
		this.lineWidthChoice.addItem( "2" );
		this.lineWidthChoice.addItem( "3" );
		this.lineWidthChoice.addItem( "4" );
		this.lineWidthChoice.addItem( "5" );
		this.lineWidthChoice.addItem( "6" );
		this.lineWidthChoice.addItem( "7" );
		this.lineWidthChoice.addItem( "8" );
		this.lineWidthChoice.addItem( "9" );
		this.lineWidthChoice.addItem( "10" );

		int lw = 1;
		if ( enScaleParameter == null ) {
			lw = 1;
		}else{ 
			lw = enScaleParameter.getLineWidth(); 
		}
		// Converts the stored width to a zero-based index, so width 3 selects index 2, which is
		// the item "3". The width is expected to be between 1 and 10, because setSelectedIndex
		// throws IllegalArgumentException for an index past the last item.
		this.lineWidthChoice.setSelectedIndex( lw - 1 );
		// Two listeners are attached. The item listener only repaints the samples, while the
		// LINE_WIDTH action handler pushes the newly parsed width into both sample canvases.
		this.lineWidthChoice.addItemListener( new LineWidthItemChangeLitener() );
		this.lineWidthChoice.setBounds( 275, 4, 60, 30 );
		this.lineWidthChoice.setActionCommand( "LINE_WIDTH" );
		this.lineWidthChoice.addActionListener( this );
		lineKindPanel.add( lineWidthChoice );

		// 枠線select Panel
		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds( 0, 147, 345, 265 );
		wakuAllPanel.setLayout( null );
		LineBorder lineborder = new LineBorder( Color.BLACK, 1 );
		TitledBorder tborder = new TitledBorder( lineborder, "枠線", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK );
		wakuAllPanel.setBorder( tborder );
		this.getContentPane().add( wakuAllPanel );


		this.lineRedColorText = new JTextField();
		this.lineGreenColorText = new JTextField();
		this.lineBlueColorText = new JTextField();
		this.lineTokadoText = new JTextField();
		// The line sample canvas is built with the four line text fields, which mirror the current
		// slider values.
		this.colorSampleCanvasLine = new DUColorSampleCanvasLine( this.lineRedColorText, this.lineGreenColorText, 
																							   this.lineBlueColorText, this.lineTokadoText );
		this.colorSampleCanvasLine.setLineKind( lineKind );
		this.colorSampleCanvasLine.setLineWidth( lw );

		this.fillRedColorText = new JTextField();
		this.fillGreenColorText = new JTextField();
		this.fillBlueColorText = new JTextField();
		this.fillTokadoText = new JTextField();
		// The fill sample receives the width combo and both sets of text fields. It is created
		// here, not in addFillColorPanel, so that the line color listeners built just below
		// already have it to repaint.
		this.colorSampleCanvasFill = new DUColorSampleCanvasFill( this.lineWidthChoice, this.lineRedColorText, this.lineGreenColorText, 
																							     this.lineBlueColorText, this.lineTokadoText,
																							     this.fillRedColorText, this.fillGreenColorText, 
																							     this.fillBlueColorText, this.fillTokadoText );
		this.colorSampleCanvasFill.setLineKind( enScaleParameter.getLineKind() );
		this.colorSampleCanvasFill.setLineWidth( lw );

		// 色見本pannel
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds( 10, 25, 230, 50 );
		lineColorChoicePanel.setLayout( null );
		lineColorChoicePanel.setBorder( new LineBorder( Color.black, 1, true ) );
		wakuAllPanel.add( lineColorChoicePanel );

		this.colorSampleCanvasLine.setBounds( 10, 10, 90, 30 );
		this.colorSampleCanvasLine.setBackground( new Color( 240, 240, 240 ) );
		lineColorChoicePanel.add( this.colorSampleCanvasLine );

		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(  110, 10, 100, 30 );
		colorChoiceButton.setFont( this.font01 );
		colorChoiceButton.setActionCommand( "COLOR_SAMPLE_LINE" );
		colorChoiceButton.addActionListener( this );
		lineColorChoicePanel.add( colorChoiceButton );

		// 赤枠線色
		int redColor = 100;
		// The default of 100 applies only when the layer has no parameter. Otherwise each channel
		// comes from the stored line color.
		if ( enScaleParameter == null ) {
			redColor = 100;
		}else{ 
			Color lineColor = enScaleParameter.getLineColor();
			redColor = lineColor.getRed();
		}

		this.lineRedColorText.setText( String.valueOf( redColor ) );
		// Disabled so the fields can't be typed into, with blue disabled text so they stay
		// readable. Only the slider listener and the color-sample handler write them, which keeps
		// their contents as integers from 0 to 255 for entry to parse.
		this.lineRedColorText.setEnabled( false );
		this.lineRedColorText.setDisabledTextColor( Color.BLUE );
		// The slider range of 0 to 255 matches what java.awt.Color accepts for each component.
		// That keeps the values entry passes to new Color in range.
		this.lineRedColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, redColor );
		// The ColorChangeListener handed to the row keeps this text field equal to the slider
		// value and repaints both sample canvases.
		JPanel redPanel = new DUCreateColorPanel().createColorPanel( "赤色", this.lineRedColorText, 
																									String.valueOf( redColor ), this.lineRedColorSlider, 
																									new ColorChangeListener( this.lineRedColorText, this.lineRedColorSlider,
																																   this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
																											
		redPanel.setBounds( 10, 80, 230, 40 );
		redPanel.setBackground( new Color( 255, 0, 0, 130 ) );
		wakuAllPanel.add( redPanel );

		// 緑枠線色
		int greenColor = 100;
		if ( enScaleParameter == null ) {
			greenColor = 100;
		}else{
			Color lineColor = enScaleParameter.getLineColor();
			greenColor = lineColor.getGreen(); 
		}
		
		this.lineGreenColorText.setText( String.valueOf( greenColor ) );
		this.lineGreenColorText.setEnabled( false );
		this.lineGreenColorText.setDisabledTextColor( Color.BLUE );
		this.lineGreenColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, greenColor );
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel( "緑色", this.lineGreenColorText, 
																									  String.valueOf( greenColor ), this.lineGreenColorSlider, 
																								      new ColorChangeListener( this.lineGreenColorText, this.lineGreenColorSlider,
																											                           this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
		greenPanel.setBounds( 10, 125, 230, 40 );
		greenPanel.setBackground( new Color( 0, 255, 0, 130 ) );
		wakuAllPanel.add( greenPanel );

		// 青枠線色
		int blueColor = 100;
		if ( enScaleParameter == null ) {
			blueColor = 100;
		}else{
			Color lineColor = enScaleParameter.getLineColor();
			blueColor = lineColor.getBlue(); 
		}
		
		this.lineBlueColorText.setText( String.valueOf( blueColor ) );
		this.lineBlueColorText.setEnabled( false );
		this.lineBlueColorText.setDisabledTextColor( Color.BLUE );
		this.lineBlueColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, blueColor );
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel( "青色", this.lineBlueColorText, 
																									  String.valueOf( blueColor ), this.lineBlueColorSlider, 
																								      new ColorChangeListener( this.lineBlueColorText, this.lineBlueColorSlider,
																										                               this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
		bluePanel.setBounds( 10, 170, 230, 40 );
		bluePanel.setBackground( new Color( 0, 0, 255, 130 ) );
		wakuAllPanel.add( bluePanel );

		// 枠線透過色
		int alphaColor = 100;		
		if ( enScaleParameter == null ) {
			alphaColor = 100;
		}else{
			Color lineColor = enScaleParameter.getLineColor();
			alphaColor = lineColor.getAlpha(); 
		}

		this.lineTokadoText.setText( String.valueOf( alphaColor ) );
		this.lineTokadoText.setEnabled( false );
		this.lineTokadoText.setDisabledTextColor( Color.BLUE );
		this.lineTokaSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, alphaColor );
		JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel( "透過", this.lineTokadoText, 
																																 String.valueOf( alphaColor ), this.lineTokaSlider, 
																								                 new ColorChangeListener( this.lineTokadoText, this.lineTokaSlider,
																																								  this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
		lineTokaColorPanel.setBounds( 10, 215, 230, 40 );
		lineTokaColorPanel.setBackground( new Color( 50, 50, 50, 130 ) );
		wakuAllPanel.add( lineTokaColorPanel );
		
		// The line color circle is given the same four text fields and sliders as the line color
		// rows above it.
		this.circle = new DUColorCircleCanvas( this.lineRedColorText, this.lineGreenColorText, this.lineBlueColorText, this.lineTokadoText,
			   	                               				this.lineRedColorSlider, this.lineGreenColorSlider, 
					            		                    this.lineBlueColorSlider, this.lineTokaSlider );
		this.circle.setBounds( 245, 25, 90, 90 );
		wakuAllPanel.add( this.circle );

	}

	// ChangeEventリスナー
	class ColorChangeListener implements ChangeListener{
		private JTextField               text               = null;
		private JSlider                  slider             = null;
		private DUColorSampleCanvasLine lineCanvas         = null;
		private DUColorSampleCanvasFill fillCanvas         = null;

		public ColorChangeListener( JTextField text, JSlider slider, DUColorSampleCanvasLine lineCanvas, DUColorSampleCanvasFill fillCanvas ) {
			this.text           = text;
			this.slider         = slider;
			this.lineCanvas     = lineCanvas;
			this.fillCanvas     = fillCanvas;
		}

		@Override
		public void stateChanged( ChangeEvent e ) {
			// Updates the mirror text field before repainting, so the samples built with these
			// fields see the new value. A null canvas is skipped.
			this.text.setText( Integer.toString( slider.getValue() ) );
			if ( lineCanvas != null ) {
				lineCanvas.repaint();
			}
			if ( fillCanvas != null ) {
				fillCanvas.repaint();
			}
		}
	}

	// ChangeEventリスナー
	class CircleResetChangeListener implements ChangeListener{
		@Override
		public void stateChanged( ChangeEvent e ){
			// Resets the line color circle on any change event. It uses the circle field, so it
			// works only after addWakuColorPanel has created that circle.
			circle.myReset();
		}
	}

	private void addFillColorPanel(){
		
		// Runs after addWakuColorPanel and relies on the colorSampleCanvasFill and fill text
		// fields it created. Here they are only positioned, configured and added.
		EgnLayer layer = getLayerInfo();
		EgnEnScaleParameter enScaleParameter = ( EgnEnScaleParameter )layer.getShudaizuParameter( "EnScaleParameter" );
		
		int lineKind = 1;
		if ( enScaleParameter == null ) {
			lineKind = 1;
		}else{ 
			lineKind = enScaleParameter.getLineKind(); 
		}

		int lw = 1;
		if ( enScaleParameter == null ) {
			lw = 1;
		}else{ 
			lw = enScaleParameter.getLineWidth(); 
		}

		JPanel nuriAllPanel = new JPanel();
		nuriAllPanel.setBounds( 0, 415, 345, 265 );
		nuriAllPanel.setLayout( null );
		LineBorder lineborder = new LineBorder( Color.BLACK, 1 );
		TitledBorder tborder = new TitledBorder( lineborder, "塗潰", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK );
		nuriAllPanel.setBorder( tborder );
		this.getContentPane().add( nuriAllPanel );

		JPanel nuriColorChoicePanel = new JPanel();
		nuriColorChoicePanel.setBounds( 10, 25, 230, 50 );
		nuriColorChoicePanel.setLayout( null );
		nuriColorChoicePanel.setBorder( new LineBorder( Color.black, 1, true ) );
		nuriAllPanel.add( nuriColorChoicePanel );

		this.colorSampleCanvasFill.setBounds( 10, 10, 90, 30 );
		this.colorSampleCanvasFill.setBackground( new Color( 200, 200, 240 ) );

		// Sets the same kind and width already applied when the canvas was created, so the fill
		// sample matches the stored parameter.
		this.colorSampleCanvasFill.setLineKind( lineKind );
		this.colorSampleCanvasFill.setLineWidth( lw );

		nuriColorChoicePanel.add( this.colorSampleCanvasFill );

		JButton nuriColorChoiceButton = new JButton("色見本表示");
		nuriColorChoiceButton.setBounds( 110, 10, 100, 30 );
		nuriColorChoiceButton.setFont( this.font01 );
		nuriColorChoiceButton.setActionCommand( "COLOR_SAMPLE_FILL" );
		nuriColorChoiceButton.addActionListener( this );
		nuriColorChoicePanel.add( nuriColorChoiceButton );

		// 赤色
		int redColor = 100;
		// As for the line color, 100 is used only when there is no parameter. Otherwise each
		// channel is read from the stored fill color.
		if ( enScaleParameter == null ) {
			redColor = 100;
		}else{ 
			Color lineColor = enScaleParameter.getFillColor();
			redColor = lineColor.getRed();
		}
		
		this.fillRedColorText.setText( String.valueOf( redColor ) );
		this.fillRedColorText.setEnabled( false );
		this.fillRedColorText.setDisabledTextColor( Color.BLUE );
		this.fillRedColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, redColor );
		JPanel redPanel = new DUCreateColorPanel().createColorPanel( "赤色", this.fillRedColorText, 
																								 String.valueOf( redColor ), this.fillRedColorSlider, 
																								 new ColorChangeListener( this.fillRedColorText, this.fillRedColorSlider, 
																								                                this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
		redPanel.setBounds( 10, 80, 230, 40 );
		redPanel.setBackground( new Color( 255, 0, 0, 130 ) );
		nuriAllPanel.add( redPanel );

		// 緑色
		int greenColor = 100;
		if ( enScaleParameter == null ) {
			greenColor = 100;
		}else{ 
			Color lineColor = enScaleParameter.getFillColor();
			greenColor = lineColor.getGreen();
		}
		
		this.fillGreenColorText.setText( String.valueOf( greenColor ) );
		this.fillGreenColorText.setEnabled( false );
		this.fillGreenColorText.setDisabledTextColor( Color.BLUE );
		this.fillGreenColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, greenColor );
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel( "緑色", this.fillGreenColorText, 
																									String.valueOf( greenColor ), this.fillGreenColorSlider, 
																									new ColorChangeListener( this.fillGreenColorText, this.fillGreenColorSlider,
																																   this.colorSampleCanvasLine, this.colorSampleCanvasFill  ));
		greenPanel.setBounds( 10, 125, 230, 40 );
		greenPanel.setBackground( new Color( 0, 255, 0, 130 ) );
		nuriAllPanel.add( greenPanel );

		// 青色
		int blueColor = 100;
		if ( enScaleParameter == null ) {
			blueColor = 100;
		}else{ 
			Color lineColor = enScaleParameter.getFillColor();
			blueColor = lineColor.getBlue();
		}
		
		this.fillBlueColorText.setText( String.valueOf( blueColor ) );
		this.fillBlueColorText.setEnabled( false );
		this.fillBlueColorText.setDisabledTextColor( Color.BLUE );
		this.fillBlueColorSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, blueColor );
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel( "青色", this.fillBlueColorText, 
																									String.valueOf( blueColor ), this.fillBlueColorSlider, 
																								      new ColorChangeListener( this.fillBlueColorText, this.fillBlueColorSlider,
																																				 this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
		bluePanel.setBounds( 10, 170, 230, 40 );
		bluePanel.setBackground( new Color( 0, 0, 255, 130 ) );
		nuriAllPanel.add( bluePanel );

		// 塗潰色透過
		int alphaColor = 100;
		if ( enScaleParameter == null ) {
			alphaColor = 100;
		}else{ 
			Color lineColor = enScaleParameter.getFillColor();
			alphaColor = lineColor.getAlpha();
		}
		
		this.fillTokadoText.setText( String.valueOf( alphaColor ) );
		this.fillTokadoText.setEnabled( false );
		this.fillTokadoText.setDisabledTextColor( Color.BLUE );
		// Same 0 to 255 range as the line sliders, so the fill values entry parses always form a
		// valid Color.
		this.fillTokaSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, alphaColor );
		JPanel fixTokaColorPanel = new DUCreateColorPanel().createColorPanel( "透過", this.fillTokadoText, 
																									String.valueOf( alphaColor ), this.fillTokaSlider, 
																								      new ColorChangeListener( this.fillTokadoText, this.fillTokaSlider,
																																				 this.colorSampleCanvasLine, this.colorSampleCanvasFill ));
		fixTokaColorPanel.setBounds( 10, 215, 230, 40 );
		fixTokaColorPanel.setBackground( new Color( 50, 50, 50, 130 ) );
		nuriAllPanel.add( fixTokaColorPanel );
		
		// Second color circle, wired to the fill text fields and sliders exactly as the first one
		// is wired to the line controls.
		this.circle2 = new DUColorCircleCanvas( this.fillRedColorText, this.fillGreenColorText, this.fillBlueColorText, this.fillTokadoText,
			   	                                             this.fillRedColorSlider, this.fillGreenColorSlider, 
					            		                  this.fillBlueColorSlider, this.fillTokaSlider );
		this.circle2.setBounds( 245, 25, 90, 90 );
		nuriAllPanel.add( this.circle2 );

	}

	@Override
	public void actionPerformed( ActionEvent e) {

		// Four commands share this handler through setActionCommand. The checks are independent
		// ifs, and a given command matches at most one of them.
		String cmd = e.getActionCommand();
		
		if ( "LINE_KIND".equals( cmd ) ) {

			// The starting kind is read from the label, so the selector opens on the kind
			// currently shown, which may be an unsaved change.
			int lineKind = this.lineKindStr2Int( this.senshuSelectorLbl.getText() );

			DialogLineKindSelector selector = new DialogLineKindSelector( this.jframe, "線種の選択", lineKind );
			
			// The chosen code is written to the label and to both sample canvases. The label then
			// holds the kind that entry will save.
			String str = this.getLineKindStr( selector.getLineKind() );

			this.senshuSelectorLbl.setText( str );

			// 枠色見本表示キャンバス線種再設定
			this.colorSampleCanvasLine.setLineKind( selector.getLineKind() );
			this.colorSampleCanvasLine.repaint();

			// 塗潰し色見本表示キャンバス線種再設定
			this.colorSampleCanvasFill.setLineKind( selector.getLineKind() );
			this.colorSampleCanvasFill.repaint();

		}

		if ( "LINE_WIDTH".equals( cmd ) ) {

			EgnUtilityUtility utilutil  = new EgnUtilityUtility();
			// 枠色見本表示キャンバス線幅再設定
			this.colorSampleCanvasLine.setLineWidth( utilutil.parseInt( (String)( this.lineWidthChoice.getSelectedItem() ) ) );
			this.colorSampleCanvasLine.repaint();

			// 塗潰し色見本表示キャンバス線幅再設定
			this.colorSampleCanvasFill.setLineWidth( utilutil.parseInt( (String)( this.lineWidthChoice.getSelectedItem() ) ) );
			this.colorSampleCanvasFill.repaint();

		}
		
		// 枠線色見本表示
		if ( "COLOR_SAMPLE_LINE".equals( cmd ) ) {
			// The sample dialog opens 415 pixels to the right of this dialog at the same height.
			// Only an ENTRY result copies the picked color into the controls.
			DialogColorSample colorSampleDialog = new DialogColorSample( this.jframe, "色見本（枠色）", this.getLocation().x + 415, this.getLocation().y );
			if ( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
				Color col = colorSampleDialog.getSelectedColor();
				int red = col.getRed();
				int green = col.getGreen();
				int blue = col.getBlue();
				int alpha = col.getAlpha();
	
				// The text is set before the sliders because setValue fires a ChangeEvent only
				// when the value changes. Writing the text directly keeps field and slider in step
				// even when a component is unchanged. When it does change, the listener rewrites
				// the same text and repaints.
				this.lineRedColorText.setText( String.valueOf( red ) );
				this.lineGreenColorText.setText( String.valueOf( green ) );
				this.lineBlueColorText.setText( String.valueOf( blue ) );
				this.lineTokadoText.setText( String.valueOf( alpha ) );
	
				this.lineRedColorSlider.setValue( red );
				this.lineGreenColorSlider.setValue( green );
				this.lineBlueColorSlider.setValue( blue );
				this.lineTokaSlider.setValue( alpha );
	
			}
		}

		// 塗潰し色見本表示
		if ( "COLOR_SAMPLE_FILL".equals( cmd ) ) {
			// The fill version opens 400 pixels to the right and applies the picked color the same
			// way, text first and then sliders.
			DialogColorSample colorSampleDialog = new DialogColorSample( this.jframe, "色見本（塗潰色）", this.getLocation().x + 400, this.getLocation().y );
			if ( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
				Color col = colorSampleDialog.getSelectedColor();
				int red = col.getRed();
				int green = col.getGreen();
				int blue = col.getBlue();
				int alpha = col.getAlpha();
	
				this.fillRedColorText.setText( String.valueOf( red ) );
				this.fillGreenColorText.setText( String.valueOf( green ) );
				this.fillBlueColorText.setText( String.valueOf( blue ) );
				this.fillTokadoText.setText( String.valueOf( alpha ) );
	
				this.fillRedColorSlider.setValue( red );
				this.fillGreenColorSlider.setValue( green );
				this.fillBlueColorSlider.setValue( blue );
				this.fillTokaSlider.setValue( alpha );

			}
		}

	}


	private void closing(){

		// Undoes the cyan highlight set by the constructor.
		if( this.enScaleMenu != null ){
			this.enScaleMenu.setBackground( null );
		}
		// 円スケール表示の解除通知
		GisFunctionController.hyojiContorol_2( 5060, null );

		// Clears the shared flag set by the constructor.
		DialogShudaiEnScale.visible = false;
		
		this.setVisible( false );
		// result is a plain field, so getResult still returns the chosen button after the dialog
		// is hidden and disposed.
		this.dispose();

	}

	class LineWidthItemChangeLitener implements ItemListener{

		@Override
		public void itemStateChanged( ItemEvent itemEvent ){

			// A selection change fires DESELECTED for the old item and SELECTED for the new one.
			// Returning early repaints only once per change.
			if ( itemEvent.getStateChange() == ItemEvent.DESELECTED ) {
				return; // 変更前処理
			}

			// Only repaints. The width itself reaches the canvases through the LINE_WIDTH action
			// handler.
			colorSampleCanvasLine.repaint();
			if ( colorSampleCanvasFill != null ) {
				colorSampleCanvasFill.repaint();
			}

		}

	}

	/** プレビューボタンイベント通知リスナー */
	class PreviewBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed( ActionEvent e ) {

			// Preview writes the current settings to the layer and repaints the map, but leaves
			// the dialog open. On failure entry has already shown a message. The captured
			// parameter is not modified, so cancel can still undo the preview.
			if ( entry() != ENTRY ) { //登録処理
				return;
			}

		}
	}

	/** 設定ボタンイベント通知リスナー */
	class SetteiEndBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed( ActionEvent e ) {

			// The result is set and the dialog closed only when entry succeeds; otherwise the user
			// can correct the input.
			if ( entry() != ENTRY ) {  //登録処理、異常時は画面を閉じない
				return;
			}
	      	setResult( DialogShudaiEnScale.ENTRY );
	      	closing();

		}
	}

	/**
	 * Builds a new parameter object from the controls. It returns CANCEL after showing a message on
	 * any validation failure, and returns ENTRY after storing the object. The layer is only written at
	 * the end, so a failed call leaves the layer's current setting unchanged.
	 */
	private int entry(){

		int                layerIndex      = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer              layerInfo       = getLayerInfo();
		
		EgnUtilityUtility                    utilutil  = new EgnUtilityUtility();
		// Filling a new object instead of editing the layer's current one leaves the captured
		// parameter intact for cancel. It also means a failed check leaves no partial change.
		EgnEnScaleParameter enScaleParameter = new EgnEnScaleParameter(); // 進度スケール格納用オブジェクト

		// 表示フラグ設定
		enScaleParameter.setDispFlag( true );

		// 半径距離01保持用変数
		double hankeiDbl01 = 0;
		String hankeiStr01 = this.hankeiText01.getText();
		
		// Surrounding spaces are ignored, and an empty field stores -1.0, which addLineInfoPanel
		// shows as blank. The first non-numeric radius ends entry, so later fields are not
		// examined.
		hankeiStr01 = hankeiStr01.trim();
		if ( "".equals( hankeiStr01 ) ) {   
			enScaleParameter.setHankei( 0, -1.0 );
		}else if ( !utilutil.checkDouble( hankeiStr01 ) ) {
			utilutil.showMessage( "半径には数字を入力して下さい。" );
			return CANCEL;
		}else{
			// parseDouble runs only after checkDouble has accepted the text.
			hankeiDbl01 = Double.parseDouble( hankeiStr01 );
			enScaleParameter.setHankei( 0, hankeiDbl01 );
		}
		
		// 半径距離02保持用変数
		double hankeiDbl02 = 0;
		String hankeiStr02 = this.hankeiText02.getText();
	
		// Same rule as the first radius, applied to slot 1. The third and fourth fields below
		// follow it for slots 2 and 3.
		hankeiStr02 = hankeiStr02.trim();
		if ( "".equals( hankeiStr02 ) ) {   
			enScaleParameter.setHankei( 1, -1.0 );
		}else if ( !utilutil.checkDouble( hankeiStr02 ) ) {
			utilutil.showMessage( "半径には数字を入力して下さい。" );
			return CANCEL;
		}else{
			hankeiDbl02 = Double.parseDouble( hankeiStr02 );
			enScaleParameter.setHankei( 1, hankeiDbl02 );
		}
		
		// 半径距離03保持用変数
		double hankeiDbl03 = 0; 
		String hankeiStr03 = this.hankeiText03.getText();

		hankeiStr03 = hankeiStr03.trim();
		if ( "".equals( hankeiStr03 ) ) {   
			enScaleParameter.setHankei( 2, -1.0 );
		}else if ( !utilutil.checkDouble( hankeiStr03 ) ) {
			utilutil.showMessage( "半径には数字を入力して下さい。" );
			return CANCEL;
		}else{
			hankeiDbl03 = Double.parseDouble( hankeiStr03 );
			enScaleParameter.setHankei( 2, hankeiDbl03 );
		}

		// 半径距離04保持用変数
		double hankeiDbl04 = 0; 
		String hankeiStr04 = this.hankeiText04.getText();

		hankeiStr04 = hankeiStr04.trim();
		if ( "".equals( hankeiStr04 ) ) {   
			enScaleParameter.setHankei( 3, -1.0 );
		}else if ( !utilutil.checkDouble( hankeiStr04 ) ) {
			utilutil.showMessage( "半径には数字を入力して下さい。" );
			return CANCEL;
		}else{ 
			hankeiDbl04 = Double.parseDouble( hankeiStr04 );
			enScaleParameter.setHankei( 3, hankeiDbl04 );
		}
		
		// At least one radius must be strictly above zero. Blank slots (-1.0), zero and negatives
		// don't count. For example, "", "0", "", "" is rejected, while "", "", "", "2.5" passes.
		boolean ok = false;
		for( int i=0; i < 4; i++ )
		{
			double hankei = enScaleParameter.getHankei( i );
			if( hankei > 0.0 ){
				ok = true;
				break;
			}
		}
		if( ok == false ){
			utilutil.showMessage( "半径を一つ以上設定して下さい。" );
			return CANCEL;
		}


		// 半径距離表示フラグ保持用変数
		enScaleParameter.setHankeiDisp( this.hankeiDispCheck.isSelected() );

		// 単位フラグ保持用変数（1:km、2:m）
		if ( this.radioKm.isSelected() ) {
			// Unit code 1 means km and 2 means m, matching how addLineInfoPanel selects the radio
			// button on reopen.
			enScaleParameter.setTani( 1 );
		}else{
			enScaleParameter.setTani( 2 );
		}
	
		// 線種設定用変数
		enScaleParameter.setLineKind( lineKindStr2Int( this.senshuSelectorLbl.getText() ) );

		// 線幅保持用変数
		String widthStr = (String) this.lineWidthChoice.getSelectedItem();
		// The combo holds only "1" to "10", so this parse succeeds.
		enScaleParameter.setLineWidth( Integer.parseInt( widthStr ) );

		// 枠線色設定用変数
		int lineRedRate = new Integer( this.lineRedColorText.getText() ).intValue();
		int lineGreenRate = new Integer( this.lineGreenColorText.getText() ).intValue();
		int lineBlueRate = new Integer( this.lineBlueColorText.getText() ).intValue();
		int lineTrans = new Integer( this.lineTokadoText.getText() ).intValue();
		// Each text is an integer from 0 to 255, mirrored from a slider or from a picked Color, so
		// the four-argument Color constructor, with alpha last, accepts it.
		Color lineColor = new Color( lineRedRate, lineGreenRate, lineBlueRate, lineTrans ); 
		enScaleParameter.setLineColor( lineColor );

		// 塗潰色設定用変数
		int fillRedRate = new Integer( this.fillRedColorText.getText() ).intValue();
		int fillGreenRate = new Integer( this.fillGreenColorText.getText() ).intValue();
		int fillBlueRate = new Integer( this.fillBlueColorText.getText() ).intValue();
		int fillTrans = new Integer( this.fillTokadoText.getText() ).intValue();
		Color fillColor = new Color( fillRedRate, fillGreenRate, fillBlueRate, fillTrans ); 
		enScaleParameter.setFillColor( fillColor );

		// GISLayerのShudaiParameterHashMapに設定
		layerInfo.setShudaizuParameter( "EnScaleParameter", enScaleParameter );
	
		// Repaints the map so the new settings appear at once. For Preview, this repaint is the
		// whole visible effect.
		EgnStaticDrawParameter.getDrawPanel().repaint();
		
		return ENTRY;
	
	}

	/** キャンセルボタンイベントリスナー */
	class CancelBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed( ActionEvent e) {
			
			// Writes back the object captured in myInit, undoing any preview. If no preview
			// happened, this stores the same object again.
			getLayerInfo().setShudaizuParameter( "EnScaleParameter", getKakuteiEnScaleParameter() );
			EgnStaticDrawParameter.getDrawPanel().repaint();
	
			setResult( DialogShudaiEnScale.CANCEL );
	      	closing();

		}
	}
	
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing( WindowEvent windowEvent ) {

			// The window close box acts like the cancel button. It puts back the captured
			// parameter, sets CANCEL and closes.
			getLayerInfo().setShudaizuParameter( "EnScaleParameter", getKakuteiEnScaleParameter() );
			// The repaint makes the map drop any previewed settings right away, before the dialog
			// closes.
			EgnStaticDrawParameter.getDrawPanel().repaint();
			setResult( DialogShudaiEnScale.CANCEL );
	      	closing();

		}
	}



}
