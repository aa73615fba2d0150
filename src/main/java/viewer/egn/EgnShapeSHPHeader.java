/*
 * Holds the values of one .shp file header as plain fields, each with a getter and a setter.
 * EgnShapeShpHeaderReader fills it in file order: the file code, five unused ints, the length, the
 * version and the shape type, then the X, Y, Z and M bounds as eight doubles, 100 bytes in all. No
 * setter checks or converts its argument, so the object holds exactly what the caller passes.
 * Where byte order differs, the reader has already put the value into host order.
 */
package viewer.egn;

/**
 * <p>タイトル: シェープファイルのSHPファイルのヘッダー部クラス</p>
 * <p>説明: シェープファイルのSHPファイルのヘッダー部データモデルクラスです。</p>
 *
 */
public class EgnShapeSHPHeader {

    //ファイルコード => 9994 int
    private int fileCode = 0x0000270A;
    //未使用ヘッダー１
    private int noused01 = 0;
    //未使用ヘッダー２
    private int noused02 = 0;
    //未使用ヘッダー３
    private int noused03 = 0;
    //未使用ヘッダー４
    private int noused04 = 0;
    //未使用ヘッダー５
    private int noused05 = 0;
    //ファイル長 => 計算されたバイト数 / 2
    private int fileWordLength = 0;
    //バージョン番号 => 1000
    private int version = 1000;
    //シェープタイプ => インテル形式
    private int shapeType = -1;
    //最小Ｘ座標 => インテル形式
    private double xmin = 0.0;
    //最小Ｙ座標 => インテル形式
    private double ymin = 0.0;
    //最大Ｘ座標 => インテル形式
    private double xmax = 0.0;
    //最大Ｙ座標 => インテル形式
    private double ymax = 0.0;
    //最小Ｚ座標 => インテル形式
    private double zmin = 0.0;
    //最大Ｚ座標 => インテル形式
    private double zmax = 0.0;
    //最小Ｍ座標 => インテル形式
    private double mmin = 0.0;
    //最大Ｍ座標 => インテル形式
    private double mmax = 0.0;

    /**
     * Leaves every field at its initializer: file code 9994, version 1000, shape type -1, the five
     * unused words and the length 0, and every bound 0.0.
     */
    public EgnShapeSHPHeader() {
    }

    /*
     * データ設定・データ取得メソッド群
     */

    //ファイルコード => 9994 int
    public void setFileCode( int code ) {
        // Stored as given, so a file whose first int is not 9994 keeps that other value here.
        this.fileCode = code;
    }
    public int getFileCode() {
        return fileCode;
    }

    //未使用ヘッダー１
    public void setNoused01( int noused ) {
        this.noused01 = noused;
    }
    public int getNoused01() {
        return noused01;
    }

    //未使用ヘッダー２
    public void setNoused02( int noused ) {
        this.noused02 = noused;
    }
    public int getNoused02() {
        return noused02;
    }

    //未使用ヘッダー３
    public void setNoused03( int noused ) {
        this.noused03 = noused;
    }
    public int getNoused03() {
        return noused03;
    }

    //未使用ヘッダー４
    public void setNoused04( int noused ) {
        this.noused04 = noused;
    }
    public int getNoused04() {
        return noused04;
    }

    //未使用ヘッダー５
    public void setNoused05( int noused ) {
        this.noused05 = noused;
    }
    public int getNoused05() {
        return noused05;
    }

    //ファイルワード長 => 計算されたバイト数 / 2
    public void setFileWordLength( int wlen ) {
        this.fileWordLength = wlen;
    }
    public int getFileWordLength() {
        // Counts 16-bit words, so the byte size is twice the value; a file holding only the
        // 100-byte header stores 50.
        return fileWordLength;
    }

    //バージョン番号 => 1000
    public void setVersion( int ver ) {
        this.version = ver;
    }
    public int getVersion() {
        return version;
    }

    //シェープタイプ => インテル形式
    public void setShapeType( int type ) {
        this.shapeType = type;
    }
    public int getShapeType() {
        // Returns -1 until setShapeType has been called.
        return shapeType;
    }

    //最小Ｘ座標 => インテル形式
    public void setXmin( double min ) {
        this.xmin = min;
    }
    public double getXmin() {
        // Nothing keeps xmin no greater than xmax or ties the min and max pairs together; each
        // bound is whatever was last set.
        return xmin;
    }

    //最小Ｙ座標 => インテル形式
    public void setYmin( double min ) {
        this.ymin = min;
    }
    public double getYmin() {
        return ymin;
    }

    //最大Ｘ座標 => インテル形式
    public void setXmax( double max ) {
        this.xmax = max;
    }
    public double getXmax() {
        return xmax;
    }

    //最大Ｙ座標 => インテル形式
    public void setYmax( double max ) {
        this.ymax = max;
    }
    public double getYmax() {
        return ymax;
    }

    //最小Ｚ座標 => インテル形式
    public void setZmin( double min ) {
        this.zmin = min;
    }
    public double getZmin() {
        return zmin;
    }

    //最大Ｚ座標 => インテル形式
    public void setZmax( double max ) {
        this.zmax = max;
    }
    public double getZmax() {
        return zmax;
    }

    //最小Ｍ座標 => インテル形式
    public void setMmin( double min ) {
        this.mmin = min;
    }
    public double getMmin() {
        return mmin;
    }

    //最大Ｍ座標 => インテル形式
    public void setMmax( double max ) {
        this.mmax = max;
    }
    public double getMmax() {
        return mmax;
    }
}
