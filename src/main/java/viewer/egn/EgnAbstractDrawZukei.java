package viewer.egn;

/*
 *  図芸ソフト(EGN) 用 抽象Draw 自作図形クラス
 *
 * @(#)EgnAbstractDrawZukei.java
 */

public abstract class EgnAbstractDrawZukei {

}
