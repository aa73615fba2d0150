package viewer.egn;

import java.util.ArrayList;

/**
 * ＳＨＡＰＥファイル関係でレイヤの処理を行う CLASS
 */
public class EgnUtilityShape {


  /**
   除外フラグ配列から、指定インデックスの項目が除外対象か判定する。

   @param jflag         --- 除外フラグ配列
   @param idx           --- 項目のインデックス
   @return true: 「除外されるもの」 false: 「除外されないもの」<br>
  */
 public boolean isJogaiDBItem(boolean[] jflag, int idx) {

  // A null array, or an index outside it, counts as not excluded.
  if (jflag == null) return false;
  if (idx >= jflag.length) return false;
  if (idx < 0) return false;

  return jflag[idx];
}


  /**
   セグメントの部分を示すインデックス　ＬＩＳＴ　を作成する。<br>
   <br>
   ＊　指定がある場合としない場合がある。
   @param layer         --- レイヤデータ
   @param siList        --- セグメント部ＩＤＸＬＩＳＴ
   @return　ＡＲＬＩＳＴ<br>
  */
  public ArrayList createSegList(EgnLayer layer,  ArrayList siList){

      ArrayList segIndexList = new ArrayList();

      // 指定がない場合は全セグメントを対象リストにします。
      if (siList == null) {

        // With no list given, every segment index from 0 to size-1 is used.
        ArrayList segList = layer.getSegmentList();
        for (int i = 0; i < segList.size(); i++) {
           segIndexList.add(new Integer(i));
	     }
      } else {
         // A given list is returned as is, not copied, so changes to the result reach the caller's
         // list.
         segIndexList = siList;
      }

    return segIndexList;
  }

}
