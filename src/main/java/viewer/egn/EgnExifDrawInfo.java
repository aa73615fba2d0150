package viewer.egn;

import java.io.Serializable;

/**
 * 写真データの表示判定などの各種情報を保持するクラス
 */
public class EgnExifDrawInfo implements Serializable {

  /**
   * シリアルバージョンUID
   */
  public static final long serialVersionUID = 201302L;

  /** 写真のアイコンのX方向サイズの初期値
   */
  public static final int INIT_XSIZE = 200;

  /** 写真のアイコン化パターン
   */
  private int disp4Patern = 1;

  /**
   * 移動マークと線の表示・非表示(trueは表示、falseは非表示)
   */
  private boolean idouBool = false;

  /**
   * ファイル名表示（0):非表示,1):表示
   */
  private int fileNameDisp = 1;

  /**
   * 写真のアイコンのX方向サイズ
   */
  private int sizeX = EgnExifDrawInfo.INIT_XSIZE;

  /**
   * 写真のアイコンのY方向サイズ
   */
  private int sizeY = -1;

  /**
   * 写真の表示向き
   */
  private int rotate = 0;

  
//-------------------------------------setter-------------------------------------//
  /**
   * 写真のアイコン化パターンを設定する。
   * @param kind 写真のアイコン化パターン
   */
  public void setDisp4Patern(int kind) {
    // Setters store values as given, with no range checks.
    disp4Patern = kind;
  }
  
  
  /**
   * 移動マークと線の表示・非表示を設定する（trueは表示・falseは非表示）
   * 
   * @param idou 表示時はtrue
   */
  public void setIdouBool(boolean idou) {
    idouBool = idou;
  }

  /**
   * ファイル名表示（0):非表示,1):表示）
   * 
   * @param flag ファイル名表示（0):非表示,1):表示）
   */
  public void setFileNameDisp(int flag) {
    fileNameDisp = flag;
  }

  /**
   * 写真のアイコンのX方向サイズを設定する。
   * @param x X方向のサイズ
   */
  public void setXSize(int x) {
    // Changing INIT_XSIZE affects only objects created afterwards.
    sizeX = x;
  }

  /**
   * 写真のアイコンのY方向サイズを設定する。
   * @param y Y方向のサイズ
   */
  public void setYSize(int y) {
    // Y size starts at -1, unlike X, which starts at INIT_XSIZE.
    sizeY = y;
  }

  /**
   * 写真を表示する際の角度を設定する。
   * @param r 角度
   */
  public void setRotate(int r) {
    // Stores any int as given; no normalization is done here.
    rotate = r;
  }

  
  //-------------------------------------getter-------------------------------------//
  /**
   * 写真のアイコン化パターンを取得します。
   * 
   * @return disp4Patern 写真のアイコン化パターン
   */
  public int getDisp4Patern() {
    return disp4Patern;
  }

  
  /**
   * 移動マークと線の表示・非表示を取得します。
   * 
   * @return idouBool 移動マークと線の表示・非表示.trueは表示、falseは非表示。
   */
  public boolean getIdouBool() {
    return idouBool;
  }

  /**
   * ファイル名表示（0):非表示,1):表示)を取得します。
   * 
   * @return fileNameDisp ファイル名表示(0):非表示,1):表示)
   */
  public int getFileNameDisp() {
    return fileNameDisp;
  }

  /** 
   * X方向サイズを取得する。
   * @return sizeX X方向サイズ
   */
  public int getXSize() {
    return sizeX;
  }

  /** 
   * Y方向サイズを取得する。
   * @return sizeY Y方向サイズ
   */
  public int getYSize() {
    return sizeY;
  }

  /**
   * 写真を表示する際の角度を取得する。
   * @return rotate 角度
   */
  public int getRotate() {
    return rotate;
  }
}
