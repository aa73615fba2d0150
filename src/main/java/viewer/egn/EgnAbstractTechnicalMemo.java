package viewer.egn;

/*
 *  図芸ソフト(EGN) 用 抽象Draw 技術メモ（TechnicalMemo）クラス
 *
 * @(#)EgnAbstractTechnicalMemo.java
 */

public class EgnAbstractTechnicalMemo {

}
