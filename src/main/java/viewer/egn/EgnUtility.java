package viewer.egn;


/**
 * プログラム全体で使用する共通処理。
 */
public class EgnUtility {



}
