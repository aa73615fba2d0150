/*
 * Holds a layer's drawing style: line kind and width, and line and fill colours kept as separate
 * red, green, blue and alpha ints. It also keeps font name and style, a fill flag, a boundary
 * image flag and a map for further named parameters. The constructor replaces the colour defaults,
 * so a new object has line colour (40,40,40,250) and fill colour (40,200,40,100). The Color
 * setters and getters split a Color into these four ints and rebuild it.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.HashMap;

/**
 * @brief 描画情報
 */
public class EgnLayerDrawInfo implements Serializable {
    public static final long serialVersionUID = 201302L;	// ここのserialVersionUIDは、本クラスのserialVersionUIDのみを意味する

    //=========================================
    public static int LINE_JISSEN = 1;
    /**
     * The width constants equal the width values 1 to 5 that they name.
     */
    public static int LINE_WIDTH_1 = 1;
    public static int LINE_WIDTH_2 = 2;
    public static int LINE_WIDTH_3 = 3;
    public static int LINE_WIDTH_4 = 4;
    public static int LINE_WIDTH_5 = 5;

    /**
     * Open-ended named parameters: a later addParameter under the same name replaces the earlier
     * value, and getParameter returns null for a name never added.
     */
    private HashMap map = new HashMap();
    /**
     * The constructor replaces the colour defaults below; every other field gets the same value
     * again there.
     */
    private int _lineKind = 1; // 線の種類
    private int _lineWidth = 1; // 線の太さ
    private int _lineRedRate = 0; // 線の色 赤のRGB
    private int _lineGreenRate = 0; // 線の色 緑のRGB
    private int _lineBlueRate = 0; // 線の色 青のRGB
    private int _lineTrans = 200; // 線の色 透明度
    private int _fixRedRate = 50; // 内部の色 赤のRGB
    private int _fixGreenRate = 50; // 内部の色 緑のRGB
    private int _fixBlueRate = 50; // 内部の色 青のRGB
    private int _fixTrans = 200; // 内部の色 透明度
    private boolean _gazoDisp = true; // 境界部分の画像
    private String _fontName = "Dialog"; // 文字種類
    private int _fontType = Font.PLAIN; // 文字の種類
    private boolean _nuriFlag = true; // ベタ効果

    /**
     * @brief EgnLayerDrawInfoコンストラクタ
     */
    public EgnLayerDrawInfo(){
        setLineKind(LINE_JISSEN); // 線の種類
        setLineWidth(LINE_WIDTH_1); // 線の太さ
        setGazoDisp(true); // 境界部分の画像表示
        setFontName(Font.DIALOG); // 文字種類

        // Style takes a java.awt.Font style constant, and BOLD | ITALIC combines both.
        setFontType(Font.PLAIN); // 文字の種類 Font.PLAIN:プレーン文字,Font.BOLD:太字,Font.ITALIC:斜体
        setNuriFlag(true); // 内部 true:ベタ状態で塗りつぶし false:透明
        setLineRedRate(40); // 線の色　赤
        setLineGreenRate(40); // 線の色　緑
        setLineBlueRate(40); // 線の色　青
        setLineTrans(250); // 線 色
        setFixRedRate(40); // 内部の色　赤
        setFixGreenRate(200); // 内部の色　緑
        setFixBlueRate(40); // 内部の色　青
        setFixTrans(100); // 内部 色
    }

    /**
     * @brief パラメータ追加
     */
    public void addParameter(String paramName,Object param){
        map.put(paramName,param);
    }

    /**
     * @brief パラメータ取得
     */
    public Object getParameter(String paramName){
        return map.get(paramName);
    }

    /**
     * @brief 線色設定
     */
    public void setLineColor(Color color){
        // Copies the alpha as well, so a translucent Color keeps its transparency when stored.
        setLineRedRate(color.getRed());
        setLineGreenRate(color.getGreen());
        setLineBlueRate(color.getBlue());
        setLineTrans(color.getAlpha());
    }
    /**
     * @brief 線色取得
     */
    public Color getLineColor(){
        int lineR = getLineRedRate();
        int lineG = getLineGreenRate();
        int lineB = getLineBlueRate();
        int lineT = getLineTrans();
        // Color's constructor throws IllegalArgumentException for any component outside 0..255, so
        // a bad value given to a single setter surfaces only here.
        return new Color(lineR,lineG,lineB,lineT);
    }

    /**
     * @brief 内部の色設定
     */
    public void setFixColor(Color color){
        setFixRedRate(color.getRed());
        setFixGreenRate(color.getGreen());
        setFixBlueRate(color.getBlue());
        setFixTrans(color.getAlpha());
    }

    /**
     * @brief 内部の色取得
     */
    public Color getFixColor(){
        int lineR = getFixRedRate();
        int lineG = getFixGreenRate();
        int lineB = getFixBlueRate();
        int lineT = getFixTrans();
        // The same 0..255 rule applies to the four fill components when the Color is rebuilt.
        return new Color(lineR,lineG,lineB,lineT);
    }

    /**
     * @brief 線種設定
     */
    public void setLineKind(int kind){
        _lineKind = kind;
    }

    /**
     * @brief 線種取得
     */
    public int getLineKind(){
        return _lineKind;
    }

    /**
     * @brief 線幅設定
     */
    public void setLineWidth(int width){
        _lineWidth = width;
    }

    /**
     * @brief 線幅取得
     */
    public int getLineWidth(){
        return _lineWidth;
    }

    /**
     * @brief 線の色(赤)
     */
    public void setLineRedRate(int rate){
        // Colour setters store any int unchecked; the range is enforced only when getLineColor or
        // getFixColor builds a Color.
        _lineRedRate = rate;
    }
    public int getLineRedRate(){
        return _lineRedRate;
    }
    public void setLineGreenRate(int rate){
        _lineGreenRate = rate;
    }
    public int getLineGreenRate(){
        return _lineGreenRate;
    }

    /**
     * @ brief 線の色(青)
     */
    public void setLineBlueRate(int rate){
        _lineBlueRate = rate;
    }
    public int getLineBlueRate(){
        return _lineBlueRate;
    }

    /**
     * @brief 線の色(透明度)
     */
    public void setLineTrans(int rate){
        // Alpha follows java.awt.Color, where 0 is fully transparent and 255 is opaque.
        _lineTrans = rate;
    }
    public int getLineTrans(){
        return _lineTrans;
    }

    /**
     * @brief 内部の色(赤)
     */
    public void setFixRedRate(int rate){
        _fixRedRate = rate;
    }
    public int getFixRedRate(){
        return _fixRedRate;
    }

    /**
     * @brief 内部の色(緑)
     */
    public void setFixGreenRate(int rate){
        _fixGreenRate = rate;
    }
    public int getFixGreenRate(){
        return _fixGreenRate;
    }

    /**
     * @brief 内部の色(青)
     */
    public void setFixBlueRate(int rate){
        _fixBlueRate = rate;
    }
    public int getFixBlueRate(){
        return _fixBlueRate;
    }

    /**
     * @brief 内部の色(透明度)
     */
    public void setFixTrans(int rate){
        _fixTrans = rate;
    }
    public int getFixTrans(){
        return _fixTrans;
    }

    /**
     * @brief 境界部分の画像
     */
    public void setGazoDisp(boolean sw){
        _gazoDisp = sw;
    }
    public boolean getGazoDisp(){
        return _gazoDisp;
    }

    /**
     * @brief 文字種類
     */
    public void setFontName(String name){
        _fontName = name;
    }
    public String getFontName(){
        return _fontName;
    }

    /**
     * @brief 文字種別
     */
    public void setFontType(int type){
        _fontType = type;
    }
    public int getFontType(){
        return _fontType;
    }

    /**
     *	ベタ効果
     */
    public void setNuriFlag(boolean sw){
        _nuriFlag = sw;
    }
    public boolean getNuriFlag(){
        return _nuriFlag;
    }
}
