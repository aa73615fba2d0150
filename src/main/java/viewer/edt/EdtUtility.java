package viewer.edt;

/**
 * 各エディタで使用可能なユティリティ集
 */
public class EdtUtility{


  /**
   * コンストラクタ
   */
  public EdtUtility() {
  }


}
