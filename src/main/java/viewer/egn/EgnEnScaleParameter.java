package viewer.egn;

import java.awt.Color;
import java.io.Serializable;

/**
 * 円スケールの設定情報を格納するクラス。<br>
 */
public class EgnEnScaleParameter implements Serializable {

  /**
   * シリアルバージョンUID
   */
  public static final long serialVersionUID = 201302L;

  /**
   * 円スケールの表示・非表示(trueは表示、falseは非表示)
   */
  private boolean dispFlag = false;
  
  /**
   * スケールに表示する距離情報（配列で保持）
   */
  private double hankei[] = new double[4];

  /**
   * 中心から半径位置までの実線の表示・非表示
   */
  private boolean hankeiDispBln = true;

  /**
   * 半径の単位
   */
  private int taniKind = 1;

  /**
   * 線の種別
   */
  private int lineKind = 1;

  /**
   * 線の幅
   */
  private int lineWidth = 2;

  /**
   * 線の色
   */
  private Color lineColor = new Color(100, 100, 100, 100);

  /**
   * 塗りつぶしの色
   */
  private Color fillColor = new Color(100, 100, 100, 100);

//-------<Constructor>-------//

  public EgnEnScaleParameter() {
    // 各半径に無効値を設定する。
    for (int i = 0; i < hankei.length; i++) {
      // -1.0 marks a radius as not set; the array always holds exactly four entries.
      hankei[i] = -1.0;
    }
  }
  
/**
 * 円スケール線の表示・非表示を設定する（trueは表示・falseは非表示）
 * 
 * @param fFlag 表示される場合はtrue
 */
  public void setDispFlag(boolean fFlag) {
    // Only stores the flag; nothing is redrawn here.
    dispFlag = fFlag;
  }

  /**
   * 円スケールが現在表示しているかを取得する。
   * @return 円スケールが表示している場合はtrue
   */
  public boolean getDispFlag() {
    return dispFlag;
  }
  
  /**
   * スケールに表示する距離情報（配列で保持）
   * @param index 配列のインデックス
   * @param kyori 距離
   */
  public void setHankei(int index, double kyori) {
    // index must be 0 to 3, otherwise ArrayIndexOutOfBoundsException is thrown.
    hankei[index] = kyori;
  }

  /**
   * スケールに表示する距離情報（配列で保持）
   * @param index 配列のインデックス
   * @return 指定されたインデックスに設定されている距離情報
   */
  public double getHankei(int index) {
    return hankei[index];
  }
  
  /**
   * 中心から半径位置までの実線の表示・非表示を設定する。
   * @param sw 表示する場合はtrue
   */
  public void setHankeiDisp(boolean sw) {
    hankeiDispBln = sw;
  }

  /**
   * 中心から半径位置までの実線の表示・非表示を取得する。
   * @return 中心から半径位置までの実線が表示されている場合はtrue
   */
  public boolean getHankeiDisp() {
    return hankeiDispBln;
  }
  
  /**
   * 円スケールの半径の単位の種別を設定する。
   * @param kind 半径の単位の種別
   */
  public void setTani(int kind) {
    taniKind = kind;
  }

  /**
   * 円スケールの半径の単位の種別を取得する。
   * @return 半径の単位の種別
   */
  public int getTaniKind() {
    return taniKind;
  }

  /**
   * 線の種別を設定します。
   * @param kind 線の種別
   */
  public void setLineKind(int kind) {
    lineKind = kind;
  }

  /**
   * 線の種別を取得します。
   * @return 線の種別
   */
  public int getLineKind() {
    return lineKind;
  }

  /**
   * 線の幅を設定します。
   * @param width 線の幅
   */
  public void setLineWidth(int width) {
    lineWidth = width;
  }

  /**
   * 線の幅を取得します。
   * @return 線の幅
   */
  public int getLineWidth() {
    return lineWidth;
  }

  /**
   * 線の色を設定します。
   * @param lc 線の色
   */
  public void setLineColor(Color lc) {
    // Both default colors have alpha 100, so the scale draws semi-transparent until replaced.
    lineColor = lc;
  }

  /**
   * 線の色を取得します。
   * @return 線の色
   */
  public Color getLineColor() {
    return lineColor;
  }

  /**
   * 塗りつぶしの色を設定します。
   * @param lc 塗りつぶしの色
   */
  public void setFillColor(Color lc) {
    fillColor = lc;
  }

  /**
   * 塗りつぶしの色を取得します。
   * @return 塗りつぶしの色
   */
  public Color getFillColor() {
    return fillColor;
  }
}
