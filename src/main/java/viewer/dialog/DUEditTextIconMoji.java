/*
 * Builds the character-attribute editing panel used when a text icon file is created. Two
 * side-by-side areas let the user pick an outline colour and a fill colour as red, green, blue and
 * alpha values from 0 to 255. Each value lives twice, in a disabled text field and a slider. A
 * ColorChangeListener copies the slider value into its text field, rebuilds both colours from all
 * eight text fields, repaints the two colour sample canvases and asks the parent
 * DialogCreateTextIcon to redraw its sample. The outline area must be created before the fill
 * area, because it also creates the fill text fields and fill sample canvas that the fill area and
 * every listener use; callers read the result through getMojiLineColor and getMojiFillColor.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 部品アイコンファイル新規作成時おける文字属性編集パネルクラスです。
 */
public class DUEditTextIconMoji extends JPanel
							   implements  ActionListener{

    public static int ENTRY          = 0;
    public static int CANCEL         = 1;

    public JPanel  colorSampleCanvas          = null; 

    
    private int    result            = CANCEL;
	/**
	 * Public sample canvases. Every ColorChangeListener in both areas repaints both of them after
	 * each slider change.
	 */
	public  DUColorSampleCanvasLine colorSampleCanvasLine   = null; // 色見本キャンバス(枠線色)
	public  DUColorSampleCanvasFill colorSampleCanvasFill   = null; // 色見本キャンバス(塗り色)
	/**
	 * Outline colour circle, built from the outline text fields and sliders.
	 * CircleResetChangeListener resets this one only.
	 */
	private DUColorCircleCanvas     circle                  = null; // 色円キャンバス(枠線色)
	private DUColorCircleCanvas     circle2                 = null; // 色円キャンバス(塗り色)
	
    private String fontKind   = "";   //フォント種類設定
    private int    fontType   = Font.PLAIN;       //フォント形式設定
    private int    fontSize   = 12;      //フォントサイズ設定
    /**
     * Shared by both titled borders and both sample buttons. It is built once from the three
     * fields above when the object is constructed, so changing those fields later does not alter
     * it.
     */
    private Font   font01     = new Font(fontKind , fontType , fontSize);    // 使用フォント情報

    /**
     * Default outline components as decimal strings. Each is written to its text field and parsed
     * again for its slider's start value, so each must be an integer from 0 to 255. Otherwise new
     * Integer throws NumberFormatException, or the JSlider constructor throws
     * IllegalArgumentException.
     */
    private final String _DEFAULT_LINE_RED_RATE    = "0";    // 初期赤色率（枠線色）
    private final String _DEFAULT_LINE_GREEN_RATE  = "0";    // 初期緑色率（枠線色）
    private final String _DEFAULT_LINE_BLUE_RATE   = "0";     // 初期青色率（枠線色）
    /**
     * An alpha of 255 is fully opaque in Color, so the outline starts as solid black.
     */
    private final String _DEFAULT_LINE_TRANS_RATE  = "255";   // 初期透過率（枠線色） 

    /**
     * Fill defaults. Once myInit parses them, they give the same Color(50, 50, 50, 255) that
     * mojiFillColor starts with.
     */
    private final String _DEFAULT_FILL_RED_RATE    = "50";   // 初期赤色率（塗り色）
    private final String _DEFAULT_FILL_GREEN_RATE  = "50";   // 初期緑色率（塗り色）
    private final String _DEFAULT_FILL_BLUE_RATE   = "50";   // 初期青色率（塗り色）
    private final String _DEFAULT_FILL_TRANS_RATE  = "255";   // 初期透過率（塗り色）    

    
	private static final int MODE_ADD = 1;        // 文字属性のモード（追加）
	private static final int MODE_MOD = 2;        // 文字属性のモード（変更）
	
	private int mode                 = -1;
	
	/**
	 * Owner frame passed to each DialogColorSample opened from actionPerformed.
	 */
	private JFrame          jframe   = null;
    private JPanel     wakuAllPanel  = null;       // 文字の枠線領域パネル
    private JPanel     nuriAllPanel  = null;       // 文字の塗り領域パネル
	
	/**
	 * All eight text fields are disabled once created, so their text is written only by code: the
	 * listeners and the colour sample dialog branch. That keeps the text a plain integer for new
	 * Integer to parse.
	 */
	public JTextField lineRedColorText      = null;   // 枠線色の赤色率テキスト領域
	public JTextField lineGreenColorText    = null;   // 枠線色の緑色率テキスト領域
	public JTextField lineBlueColorText     = null;    // 枠線色の青色率テキスト領域
	public JTextField lineTokadoText        = null;   // 枠線色の透過率テキスト領域
	public JTextField fillRedColorText      = null;   // 塗り色の赤色率テキスト領域
	public JTextField fillGreenColorText    = null;   // 塗り色の緑色率テキスト領域
	public JTextField fillBlueColorText     = null;    // 塗り色の青色率テキスト領域
	public JTextField fillTokadoText        = null;   // 塗り色の透過率テキスト領域	

	/**
	 * Each slider spans 0 to 255, the same range Color accepts for a component, so a slider value
	 * can always be passed straight to Color.
	 */
	public JSlider   lineRedColorSlider       = null; // 枠線色の赤色率スライダー
	public JSlider   lineGreenColorSlider     = null; // 枠線色の緑色率スライダー
    public JSlider   lineBlueColorSlider      = null; // 枠線色の青色率スライダー
    public JSlider   lineTokaSlider           = null; // 枠線色の透過率スライダー
    public JSlider   fillRedColorSlider       = null; // 塗り色の赤色率スライダー
    public JSlider   fillGreenColorSlider     = null; // 塗り色の緑色率スライダー
    public JSlider   fillBlueColorSlider      = null; // 塗り色の青色率スライダー
    public JSlider   fillTokaSlider           = null; // 塗り色の透過率スライダー

    
    private static final int ICON_BASE_HEIGHT  = 30;    // アイコン基本高さ（１行分）
   
    
    private int    iconHeight        = ICON_BASE_HEIGHT;    //  アイコン表示の高さ
    
    /**
     * Colour last built from the four outline text fields. It is replaced by myInit and by every
     * ColorChangeListener event.
     */
    private Color    mojiLineColor   = new Color (0 , 0 , 0, 255);    // 文字の枠線表色
    private Color    mojiFillColor   = new Color (50 , 50, 50, 255);    // 文字の塗り表色 
    /**
     * May be null. ColorChangeListener checks it before asking for a sample redraw.
     */
    private DialogCreateTextIcon pdailog = null;    // 親ダイアログ


    /**
     *  文字属性編集クラスのコンストラクタです
     * 
     * @param parent：親フレーム
     * @param dailog：親ダイアログ
     * 
     */
    public DUEditTextIconMoji(JFrame parent, DialogCreateTextIcon dailog) {
        // The frame becomes the owner of the colour sample dialogs. The parent dialog is asked to
        // redraw its sample after each slider change.
        jframe= parent;
        pdailog = dailog;
        myInit();
    }

    /**
     *  文字属性編集クラスの初期化メソッドです。
     * 
     */
    private void myInit() {

        // Absolute layout: every child is placed with setBounds. The outline area sits at x 0 and
        // the fill area at x 350, each 345 by 265 pixels.
        setLayout(null);
        
        // Order matters here. addWakuColorPanel also creates the fill text fields and
        // colorSampleCanvasFill, and addFillColorPanel uses them without creating them. Swapping
        // these two calls would make addFillColorPanel throw a NullPointerException on
        // colorSampleCanvasFill.
        addWakuColorPanel();
        addFillColorPanel();
        
        
        // 枠線色の設定   
        int lineR = (new Integer(lineRedColorText.getText())).intValue();    // 赤色率 
        // Reads the outline defaults back from the text fields just filled in, which with the
        // shown defaults gives Color(0, 0, 0, 255). Non-integer text would throw
        // NumberFormatException here, and a value outside 0 to 255 would make Color throw
        // IllegalArgumentException.
        int lineG = (new Integer(lineGreenColorText.getText())).intValue();   // 緑色率   
        int lineB = (new Integer(lineBlueColorText.getText())).intValue();    // 青色率  
        int lineT = (new Integer(lineTokadoText.getText())).intValue();       // 透過率
        Color lineColor = new Color(lineR, lineG, lineB, lineT);
        // Storing the colour now means getMojiLineColor matches the fields even before any slider
        // event arrives.
        setMojiLineColor(lineColor);
        
        // 塗り色の設定   
        int fillR = (new Integer(fillRedColorText.getText())).intValue();    // 赤色率 
        // Same steps for the fill. The defaults 50, 50, 50, 255 give an opaque dark grey.
        int fillG = (new Integer(fillGreenColorText.getText())).intValue();   // 緑色率   
        int fillB = (new Integer(fillBlueColorText.getText())).intValue();    // 青色率  
        int fillT = (new Integer(fillTokadoText.getText())).intValue();       // 透過率
        Color fillColor = new Color(fillR, fillG, fillB, fillT);
        setMojiFillColor(fillColor);
    }
    
    /**
     * 枠線色の設定
     * 
     * @param col
     */
    private void setMojiLineColor(Color col){
        // Private: only myInit and ColorChangeListener call it, each time with a new Color built
        // from the four outline text fields.
        mojiLineColor = col;
    }

    /**
     * 枠線色の取得
     * 
     * @return 枠線色
     */
    public Color getMojiLineColor(){
        // Returns the outline colour as of construction or the last slider event. actionPerformed
        // never sets it directly, so a colour picked in the sample dialog reaches it only through
        // a slider change event.
        return mojiLineColor;
    }
    
    /**
     * 塗り色の設定
     * 
     * @param col
     */
    private void setMojiFillColor(Color col){
        mojiFillColor = col;
    }

    /**
     * 塗り色の取得
     * 
     * @return 塗り色
     */
    public Color getMojiFillColor(){
        // Fill counterpart of getMojiLineColor, updated the same way, by myInit and
        // ColorChangeListener.
        return mojiFillColor;
    }
    
    /**
     *  枠線(文字)色指定領域を追加します。
     * 
     */
    private void addWakuColorPanel() {
        
        // Local copies of the outline defaults. Each is both shown in its text field and parsed
        // for its slider's start position.
        String lineRedRate     = _DEFAULT_LINE_RED_RATE;          // 枠線色の赤色の割合
        String lineGreenRate   = _DEFAULT_LINE_GREEN_RATE;         // 枠線色の緑色の割合
        String lineBlueRate    = _DEFAULT_LINE_BLUE_RATE;          // 枠線色の青色の割合
        String lineTransRate   = _DEFAULT_LINE_TRANS_RATE;         // 枠線色の透過率
        
        wakuAllPanel = new JPanel();
        // Left half of this panel, with a black one-pixel titled border using font01.
        wakuAllPanel.setBounds(0, 0, 345, 265);
        wakuAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(lineborder, "文字の枠線", TitledBorder.LEFT
                                               ,                TitledBorder.TOP, font01, Color.BLACK);

        wakuAllPanel.setBorder(tborder);
        add(wakuAllPanel);

        
        // 枠線色の各要素(R,G,B,透過率)のテキスト領域を作成します。
        lineRedColorText      = new JTextField();
        lineGreenColorText    = new JTextField();
        lineBlueColorText     = new JTextField();
        lineTokadoText        = new JTextField();

        // 枠線色の色見本キャンバス     
        colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText,
                                                      lineGreenColorText,
                                                      lineBlueColorText,
                                                      lineTokadoText);
        colorSampleCanvasLine.setLineKind(1);
        
        // 塗り色の各要素(R,G,B,透過率)のテキスト領域を作成します。
        fillRedColorText      = new JTextField();
        // The fill text fields and fill sample canvas are created here, not in addFillColorPanel.
        // Every outline row's listener is passed colorSampleCanvasFill, and that canvas takes all
        // eight text fields, so both must exist before the outline rows below are built.
        fillGreenColorText    = new JTextField();
        fillBlueColorText     = new JTextField();
        fillTokadoText        = new JTextField();

        // 塗り色の色見本キャンバス     
        colorSampleCanvasFill = new DUColorSampleCanvasFill(null
                          ,lineRedColorText 
                          , lineGreenColorText 
                          , lineBlueColorText 
                          , lineTokadoText 
                          , fillRedColorText 
                          , fillGreenColorText 
                          , fillBlueColorText 
                          , fillTokadoText) ;
        
        // 枠線色の色選択パネル      
        JPanel lineColorChoicePanel = new JPanel();
        // Choice box inside the outline area at (10, 25). It holds the sample canvas on its left
        // and the sample button on its right.
        lineColorChoicePanel.setBounds(10, 25, 230, 50);
        lineColorChoicePanel.setLayout(null);
        lineColorChoicePanel.setBorder( new LineBorder( Color.black , 1 , true ) );
        wakuAllPanel.add(lineColorChoicePanel);

        // 枠線色の色見本キャンバス
        colorSampleCanvasLine.setBounds(10, 10, 90, 30);
        // Light grey background behind the outline sample. The fill sample at the same spot in its
        // area uses a bluish one.
        colorSampleCanvasLine.setBackground( new Color( 240 , 240 , 240 ) );
        
        lineColorChoicePanel.add(colorSampleCanvasLine);

        // 枠線色選択ボタン      
        JButton colorChoiceButton = new JButton("色見本表示");
        // Placed at x 110, just right of the 90-pixel-wide sample canvas, inside the 230-pixel
        // box.
        colorChoiceButton.setBounds(110, 10, 100, 30);
        colorChoiceButton.setFont(font01);
        // actionPerformed matches this command string to open the outline colour dialog, so both
        // must stay identical.
        colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
        colorChoiceButton.addActionListener(this);
        lineColorChoicePanel.add(colorChoiceButton);        
        
        //    枠線色の赤色の割合領域を作成します。      
        // ------------------------------------------------------------
        lineRedColorText.setText(lineRedRate);
 
        // Disabled so the value cannot be typed. The blue disabled text colour keeps it readable.
        lineRedColorText.setEnabled(false);
        lineRedColorText.setDisabledTextColor(Color.BLUE);

        //    枠線色の赤色の割合スライダーを作成します。      
        // ------------------------------------------------------------       
        lineRedColorSlider   = new JSlider(
                                 JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                 0 , 
                                 255 , 
                                 (new Integer(lineRedRate)).intValue()
                                 );
        
        // DUCreateColorPanel builds one labelled row from the text field, default and slider. The
        // listener is given both sample canvases because every change rebuilds and repaints both
        // colours.
        JPanel redPanel= new DUCreateColorPanel().createColorPanel("赤色",
        												  lineRedColorText, 
                                                          lineRedRate,
                                                          lineRedColorSlider,
                                                          new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
        // Rows are 40 pixels high and 45 apart (y 80, 125, 170, 215), so the last row ends at 255,
        // inside the 265-pixel area.
        redPanel.setBounds(10, 80, 230, 40);
        // Translucent tint (alpha 130) marking which component this row controls.
        redPanel.setBackground(new Color(255, 0, 0, 130) );   
        wakuAllPanel.add(redPanel);

        // ------------------------------------------------------------
        //    枠線色の緑色の割合領域を作成します。      
        // ------------------------------------------------------------
        lineGreenColorText.setText(lineGreenRate);
        
        lineGreenColorText.setEnabled(false);
        lineGreenColorText.setDisabledTextColor(Color.BLUE);

        //    枠線色の緑色の割合スライダーを作成します。      
        // ------------------------------------------------------------       
        lineGreenColorSlider = new JSlider(
                                       JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                       0 , 
                                       255 ,
                                       (new Integer(lineGreenRate)).intValue()
                                       );

        // Green row. It follows the red row's pattern, with its own text field, slider, default,
        // listener and tint.
        JPanel greenPanel= new DUCreateColorPanel().createColorPanel("緑色",
                                                          lineGreenColorText,
                                                          lineGreenRate,
                                                          lineGreenColorSlider, 
                                                          new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
        greenPanel.setBounds(10, 125, 230, 40);
        greenPanel.setBackground(new Color(0, 255, 0, 130) );  
        wakuAllPanel.add(greenPanel);
        
        // ------------------------------------------------------------
        //    枠線色の青色の割合領域を作成します。      
        // ------------------------------------------------------------
        lineBlueColorText.setText(lineBlueRate);
        
        lineBlueColorText.setEnabled(false);
        lineBlueColorText.setDisabledTextColor(Color.BLUE);

        //    枠線色の青色の割合スライダーを作成します。      
        // ------------------------------------------------------------        
        lineBlueColorSlider = new JSlider(
                                      JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                      0 , 
                                      255 ,
                                      (new Integer(lineBlueRate)).intValue()
                                      );
        // Blue row. Each row gets its own listener instance bound to its own text field and
        // slider, so a change writes only that row's text.
        JPanel bluePanel= new DUCreateColorPanel().createColorPanel("青色",
                                                          lineBlueColorText, 
                                                          lineBlueRate,
                                                          lineBlueColorSlider,
                                                          new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine, colorSampleCanvasFill));
        bluePanel.setBounds(10, 170, 230, 40);
        bluePanel.setBackground( new Color(0, 0, 255, 130) ); 
        wakuAllPanel.add(bluePanel);
        
        // ------------------------------------------------------------
        //    枠線色の透過率領域を作成します。      
        // ------------------------------------------------------------
        lineTokadoText.setText(lineTransRate);
        
        lineTokadoText.setEnabled(false);
        lineTokadoText.setDisabledTextColor(Color.BLUE);

        //    枠線色の透過率スライダーを作成します。      
        // ------------------------------------------------------------
        lineTokaSlider = new JSlider(
                                    JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                    0 , 
                                    255 ,
                                    (new Integer(lineTransRate)).intValue()
                                    );
              
        // The alpha row uses the same listener type, so moving it also rebuilds both colours.
        // Sliding it down from 255 makes the outline more transparent.
        JPanel lineTokaColorPanel= new DUCreateColorPanel().createColorPanel("透過",
                                                          lineTokadoText, 
                                                          lineTransRate,
                                                          lineTokaSlider,
                                                          new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine, colorSampleCanvasFill));
        lineTokaColorPanel.setBounds(10, 215, 230, 40);
        lineTokaColorPanel.setBackground( new Color(50, 50, 50, 130) ); 
        wakuAllPanel.add(lineTokaColorPanel);        
        
        
        //    色円   
        //    １．仕様     
        //        ・枠線色円表示
        //    ２．作成手順                      
        //        (1)色円を作成します。
        //        (2)画面に追加します。         
        // ------------------------------------------------------------
            
        //    (1)色円を作成します。               
        // ------------------------------------------------------------        
        circle = new DUColorCircleCanvas(this.lineRedColorText,
                                         this.lineGreenColorText,
                                         this.lineBlueColorText,
                                         this.lineTokadoText,
                                         this.lineRedColorSlider,
                                         this.lineGreenColorSlider,
                                         this.lineBlueColorSlider,
                                         this.lineTokaSlider); 
        // The circle sits right of the choice box and rows: x 245, 90 wide, ending at x 335 inside
        // the 345-pixel area.
        circle.setBounds(245, 25, 90, 90);
        wakuAllPanel.add(circle);

    }

    /**
     * 色値変更時の処理を行います。<br>
     * <p>
     * <ul>
     *   <li>色サンプル最新化</li>
     * </ul>
     *
     */
    class ColorChangeListener implements ChangeListener{
        
        /**
         * The row this listener serves. stateChanged keeps the text equal to the slider value.
         */
        private JTextField text   = null;
        private JSlider    slider = null;
        /**
         * Either canvas may be null; stateChanged skips a null one.
         */
        private DUColorSampleCanvasLine lcan   = null;   // 色見本キャンバス（枠線色）
        private DUColorSampleCanvasFill fcan   = null;   // 色見本キャンバス（塗り色）
        
        
        /**
         * 色値変更時の処理を行うクラスのコンストラクタです。
         * 
         * @param t：JTextField
         * @param s：JSlider
         * @param lc：DUColorSampleCanvasLine
         * @param fc：DUColorSampleCanvasFill
         * 
         */
        public ColorChangeListener(JTextField t
                                 ,JSlider    s
                                 ,DUColorSampleCanvasLine lc
                                 ,DUColorSampleCanvasFill fc){
            text   = t;
            slider = s;
            lcan   = lc;
            fcan   = fc;
        }
        
        /**
         * 状態が変化したときに呼び出されます。
         * 
         * @param e 
         */
        @Override
        public void stateChanged(ChangeEvent e) {

            // スライダーの値をテキスト領域へ反映してから色を求めます。
            text.setText(Integer.toString(slider.getValue()));

            // 文字枠線色の設定       
            int lineR = (new Integer(lineRedColorText.getText())).intValue();    // 赤色率
            // All four outline fields are read, not just this row's, so the colour stays whole.
            // For example, moving the outline red slider to 200 with the other defaults gives
            // Color(200, 0, 0, 255).
            int lineG = (new Integer(lineGreenColorText.getText())).intValue();   // 緑色率
            int lineB = (new Integer(lineBlueColorText.getText())).intValue();    // 青色率
            int lineT = (new Integer(lineTokadoText.getText())).intValue();   // 透過率
            Color lineColor = new Color(lineR, lineG, lineB, lineT);
            
            // The fill colour is rebuilt too, even when an outline row moved, so one listener type
            // serves all eight rows.
            setMojiLineColor(lineColor);
            
            // 文字塗り色の設定       
            int fillR = (new Integer(fillRedColorText.getText())).intValue();    // 赤色率
            // With untouched fill rows this again gives Color(50, 50, 50, 255). Only a moved fill
            // slider or a picked fill colour changes it.
            int fillG = (new Integer(fillGreenColorText.getText())).intValue();   // 緑色率
            int fillB = (new Integer(fillBlueColorText.getText())).intValue();    // 青色率
            int fillT = (new Integer(fillTokadoText.getText())).intValue();   // 透過率
            Color fillColor = new Color(fillR, fillG, fillB, fillT);
            
            setMojiFillColor(fillColor);
            
            
            // Repaint both samples after both colours are stored.
            if(lcan != null){
                lcan.repaint();
            }
            if(fcan != null){
                fcan.repaint();
            }
            
            // The parent dialog is optional. When present, it is asked to redraw its sample only
            // after both colours are stored, so the public getters already return the new values.
            if(pdailog != null){
                pdailog.repaintSample();
            }
        }

    }
    
    
    /**
     * 文字枠線色インデックス変更時の処理を行います。<br>
     * <p>
     * ・色円最新化
     *
     */
    class CircleResetChangeListener implements ChangeListener{
            
        /**
         * コンポーネントの状態が変化したときに呼び出されます。
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            // Resets only the outline circle; circle2 is not touched here.
            circle.myReset();
        }
    }

    /**
     *  文字塗り色指定領域を作成します。
     * 
     */
    private void addFillColorPanel() {
        
        // Fill defaults. myInit later rebuilds mojiFillColor from the fields filled with these
        // values.
        String fillRedRate     = _DEFAULT_FILL_RED_RATE;          // 塗り色の赤色の割合
        String fillGreenRate   = _DEFAULT_FILL_GREEN_RATE;         // 塗り色の緑色の割合
        String fillBlueRate    = _DEFAULT_FILL_BLUE_RATE;          // 塗り色の青色の割合
        String fillTransRate   = _DEFAULT_FILL_TRANS_RATE;         // 塗り色の透過率      
        
        
        //  塗り色指定エリアの作成        
        //     塗り色領域と色サンプル領域を作成します。        
        // ------------------------------------------------------------
        nuriAllPanel = new JPanel();
        // Right half of this panel, starting 5 pixels after the 345-pixel outline area.
        nuriAllPanel.setBounds(350, 0, 345, 265);
        nuriAllPanel.setLayout(null);
        LineBorder lineborder = new LineBorder(Color.BLACK, 1);
        TitledBorder tborder = new TitledBorder(lineborder, "文字の塗潰", TitledBorder.LEFT
                                               ,                TitledBorder.TOP, font01, Color.BLACK);
        nuriAllPanel.setBorder(tborder);
        add(nuriAllPanel);

        // 塗り色の色選択パネル      
        JPanel nuriColorChoicePanel = new JPanel();
        nuriColorChoicePanel.setBounds(10, 25, 230, 50);
        nuriColorChoicePanel.setLayout(null);
        nuriColorChoicePanel.setBorder( new LineBorder( Color.black , 1 , true ) );
        nuriAllPanel.add(nuriColorChoicePanel);
        
        // 色見本キャンバス
        this.colorSampleCanvasFill.setBounds(10, 10, 90, 30);
        // The fill sample was created in addWakuColorPanel. Here it is only sized, coloured and
        // placed, so this method relies on that one having run first.
        this.colorSampleCanvasFill.setBackground(new Color(200, 200, 240));
        
        this.colorSampleCanvasFill.setLineKind(1);
  
        nuriColorChoicePanel.add(this.colorSampleCanvasFill);
 
        
        // 色選択ボタン      
        JButton nuriColorChoiceButton = new JButton("色見本表示");
        
        nuriColorChoiceButton.setBounds(110, 10, 100, 30);
        nuriColorChoiceButton.setFont(font01);
        // actionPerformed matches this command string to open the fill colour dialog.
        nuriColorChoiceButton.setActionCommand("COLOR_SAMPLE_FILL");
        nuriColorChoiceButton.addActionListener(this);
        
        nuriColorChoicePanel.add(nuriColorChoiceButton);
        
        //    塗り色の赤色の割合領域を作成します。      
        // ------------------------------------------------------------
        this.fillRedColorText.setText(fillRedRate);
        
        // Fill text fields are disabled like the outline ones, so only code writes them.
        this.fillRedColorText.setEnabled(false);
        this.fillRedColorText.setDisabledTextColor(Color.BLUE);

        //    塗り色の赤色の割合スライダーを作成します。      
        // ------------------------------------------------------------
        this.fillRedColorSlider = new JSlider(
                                       JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                       0 , 
                                       255 , 
                                       (new Integer(fillRedRate)).intValue()
                                       );
                
        // Fill rows pass both canvases as well, so the outline sample is repainted even when only
        // the fill changes.
        JPanel redPanel= new DUCreateColorPanel().createColorPanel("赤色",
                                                        this.fillRedColorText,
                                                        fillRedRate,
                                                        this.fillRedColorSlider,
                                                        new ColorChangeListener(this.fillRedColorText, 
                                                            			  this.fillRedColorSlider,
                                                            			  this.colorSampleCanvasLine,
                                                            			  this.colorSampleCanvasFill));
        redPanel.setBounds(10, 80, 230, 40);
        redPanel.setBackground(new Color(255, 0, 0, 130) );   
        nuriAllPanel.add(redPanel);
        
        //    塗り色の緑色の割合領域を作成します。      
        // ------------------------------------------------------------
        this.fillGreenColorText.setText(fillGreenRate);
        
        this.fillGreenColorText.setEnabled(false);
        this.fillGreenColorText.setDisabledTextColor(Color.BLUE);

        //    塗り色の緑色の割合スライダーを作成します。      
        // ------------------------------------------------------------
        this.fillGreenColorSlider = new JSlider(
                                         JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                         0 , 
                                         255 ,
                                         (new Integer(fillGreenRate)).intValue()
                                         );
        
        // Green fill row, built the same way as the red one with its own listener instance.
        JPanel greenPanel= new DUCreateColorPanel().createColorPanel("緑色",
                                                          this.fillGreenColorText, 
                                                          fillGreenRate,
                                                          this.fillGreenColorSlider,
                                                          new ColorChangeListener(this.fillGreenColorText,
                                                                                  this.fillGreenColorSlider,
                                                                                  this.colorSampleCanvasLine,
                                                                                  this.colorSampleCanvasFill));
        greenPanel.setBounds(10, 125, 230, 40);
        greenPanel.setBackground(new Color(0, 255, 0, 130) );  
        nuriAllPanel.add(greenPanel);
        
        //    塗り色の青色の割合領域を作成します。      
        // ------------------------------------------------------------
        this.fillBlueColorText.setText(fillBlueRate);
        
        this.fillBlueColorText.setEnabled(false);
        this.fillBlueColorText.setDisabledTextColor(Color.BLUE);

        //    塗り色の青色の割合スライダーを作成します。      
        // ------------------------------------------------------------
        this.fillBlueColorSlider = new JSlider(
                                         JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                         0 , 
                                         255 ,
                                         (new Integer(fillBlueRate)).intValue());
        JPanel bluePanel= new DUCreateColorPanel().createColorPanel("青色",
                                                          this.fillBlueColorText, 
                                                          fillBlueRate,
                                                          this.fillBlueColorSlider,
                                                          new ColorChangeListener(this.fillBlueColorText,
                                                                                  this.fillBlueColorSlider,
                                                                                  this.colorSampleCanvasLine,
                                                                                  this.colorSampleCanvasFill));
        bluePanel.setBounds(10, 170, 230, 40);
        bluePanel.setBackground( new Color(0, 0, 255, 130) ); 
        nuriAllPanel.add(bluePanel);
        
        // ------------------------------------------------------------
        //    塗り色の透過率領域を作成します。      
        // ------------------------------------------------------------
        this.fillTokadoText.setText(fillTransRate);
        
        this.fillTokadoText.setEnabled(false);
        this.fillTokadoText.setDisabledTextColor(Color.BLUE);

        //    塗り色の透過率スライダーを作成します。      
        // ------------------------------------------------------------
        this.fillTokaSlider = new JSlider(
                                    JSlider.HORIZONTAL ,        // 水平方向のスライダー
                                    0 , 
                                    255 ,
                                    (new Integer(fillTransRate)).intValue());
              
        // The fill alpha row also rebuilds both colours on every change, like the outline alpha
        // row.
        JPanel fixTokaColorPanel= new DUCreateColorPanel().createColorPanel("透過",
                                                          this.fillTokadoText, 
                                                          fillTransRate,
                                                          this.fillTokaSlider,
                                                          new ColorChangeListener(this.fillTokadoText,
                                                                                  this.fillTokaSlider,
                                                                                  this.colorSampleCanvasLine,
                                                                                  this.colorSampleCanvasFill));
        fixTokaColorPanel.setBounds(10, 215, 230, 40);
        fixTokaColorPanel.setBackground( new Color(50, 50, 50, 130) ); 
        nuriAllPanel.add(fixTokaColorPanel);        
        
        
        //    色円   
        //    １．仕様     
        //        ・塗色色円表示
        //    ２．作成手順                      
        //        (1)色円を作成します。
        //        (2)画面に追加します。         
        // ------------------------------------------------------------
            
        //    (1)色円を作成します。      
        // ------------------------------------------------------------
        circle2 = new DUColorCircleCanvas(this.fillRedColorText,
                                          this.fillGreenColorText,
                                          this.fillBlueColorText,
                                          this.fillTokadoText,
                                          this.fillRedColorSlider,
                                          this.fillGreenColorSlider,
                                          this.fillBlueColorSlider,
                                          this.fillTokaSlider); 
        // Same position inside the fill area as the outline circle has inside its area.
        circle2.setBounds(245, 25, 90, 90);
        nuriAllPanel.add(circle2);
        
    }
    
    /**
     * アクションボタンの実行を行います。
     */
    @Override
    public void actionPerformed(ActionEvent e){
        // Each sample button has its own command. Any other command falls through both checks and
        // does nothing.
        String cmd = e.getActionCommand();

        // 色見本表示（枠線色）      
        if ("COLOR_SAMPLE_LINE".equals(cmd)) {
            // The dialog opens 415 pixels right of this panel's location. getLocation is measured
            // in this panel's parent container.
            DialogColorSample colorSampleDialog = new DialogColorSample(this.jframe,
                                                "色見本（枠色）",
                                                this.getLocation().x + 415,
                                                this.getLocation().y);
            
            // The result is read as soon as the constructor returns. Only ENTRY copies the colour;
            // any other result leaves fields, sliders and stored colours unchanged.
            if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
                
                // Splits the picked colour into its four components, each within 0 to 255, the
                // range the sliders accept.
                Color col = colorSampleDialog.getSelectedColor();
                int   r   = col.getRed();
                int   g   = col.getGreen();
                int   b   = col.getBlue();
                int   a   = col.getAlpha();
                
                // All four texts are written before any slider moves. A ColorChangeListener fired
                // by the first setValue therefore already reads the complete new colour: picking
                // (10, 20, 30, 255) gives Color(10, 20, 30, 255) on that first event.
                this.lineRedColorText.setText(String.valueOf(r));
                this.lineGreenColorText.setText(String.valueOf(g));
                this.lineBlueColorText.setText(String.valueOf(b));
                this.lineTokadoText.setText(String.valueOf(a));
                
                // JSlider.setValue fires change events only when the value actually differs, so a
                // component equal to the current slider value adds no event. The stored colour
                // changes only through such events.
                this.lineRedColorSlider.setValue(r);
                this.lineGreenColorSlider.setValue(g);
                this.lineBlueColorSlider.setValue(b);
                this.lineTokaSlider.setValue(a);
            }
        }
        
        // 色見本表示（塗色）      
        if ("COLOR_SAMPLE_FILL".equals(cmd)) {
            // The fill dialog opens 400 pixels right of this panel's location, 15 fewer than the
            // outline dialog.
            DialogColorSample colorSampleDialog = new DialogColorSample(this.jframe,
                                                "色見本（塗潰色）",
                                                this.getLocation().x + 400,
                                                this.getLocation().y);
            
            // Same ENTRY check as the outline branch; cancelling leaves the fill untouched.
            if (colorSampleDialog.getResult() == colorSampleDialog.ENTRY) {
                
                Color col = colorSampleDialog.getSelectedColor();
                int   r   = col.getRed();
                int   g   = col.getGreen();
                int   b   = col.getBlue();
                int   a   = col.getAlpha();
                
                // Same text-then-slider order as the outline branch, here writing the fill fields
                // and sliders.
                this.fillRedColorText.setText(String.valueOf(r));
                this.fillGreenColorText.setText(String.valueOf(g));
                this.fillBlueColorText.setText(String.valueOf(b));
                this.fillTokadoText.setText(String.valueOf(a));
                
                this.fillRedColorSlider.setValue(r);
                this.fillGreenColorSlider.setValue(g);
                this.fillBlueColorSlider.setValue(b);
                this.fillTokaSlider.setValue(a);
            }
        }
        
    }
    
}
