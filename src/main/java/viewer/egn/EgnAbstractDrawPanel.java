/*
 * Holds the view state that drawing code shares through one panel: the scale, the map origin
 * offsets captured on a mouse press and on an origin-point press, the screen point of the press, a
 * clipping rectangle with its on/off flag, and a mouse-wheel flag. The class has no drawing or
 * event logic of its own. Every member is a plain getter or setter, so the values mean only what
 * the subclasses and handlers that read and write them make of them.
 */
package viewer.egn;

import javax.swing.JPanel;

/*
 *  図芸ソフト(EGN) 用 抽象Draw 自作パネルクラス
 *
 * @(#)EgnAbstractDrawPanel.java
 */

public abstract class EgnAbstractDrawPanel
        extends JPanel {

    /*
     * フィールド宣言
     */
    // 縮尺
    private double shukushaku = EgnStaticDefine.SHUKUSHAKU_DEFAULT;  // デフォールト値

    // 真北を基準とした画面の原点(マウスが押下された時のX軸の互いの距離)
    private double saMeterX = 0;
    // 真北を基準とした画面の原点(マウスが押下された時のY軸の互いの距離)
    private double saMeterY = 0;
    // マウスが押下された時のスクリーン座標系
    private int pressedX = 0;
    // マウスが押下された時のスクリーン座標系
    private int pressedY = 0;
    // 真北を基準とした画面の原点(原点ポイントを押した時のX軸の互いの距離)
    private double HoldSaMeterX = 0;
    // 真北を基準とした画面の原点(原点ポイントを押した時のY軸の互いの距離)
    private double HoldSaMeterY = 0;
    // クリッピングフラグ
    private boolean clipFlag = false;
    // クリッピング開始座標
    private int originX = 0;
    // クリッピング開始座標
    private int originY = 0;
    // クリッピング現在座標
    private int currentX = 0;
    // クリッピング現在座標
    private int currentY = 0;
    //マウスホイールを扱うフラグ
    private boolean wheelEvent = false;

    /*
     * メソッド定義
     */
    /*
      *mouseWheelMove()のフラグ
    */
    public void setWheelEvent(boolean argWheelEvent) {
        // Nothing in this class reads the flag; it only carries the value between the code that
        // sets it and the wheel handling that checks it.
        this.wheelEvent = argWheelEvent;
    }

    public boolean getWheelEvent() {
        return this.wheelEvent;
    }

    /*
     * 縮尺
     */
    public void setShukushaku(double argShukushaku) {
        // No range check is made, so zero or negative values are stored as given, and the default
        // from EgnStaticDefine applies until the first call.
        this.shukushaku = argShukushaku;
    }

    public double getShukushaku() {
        return this.shukushaku;
    }

    /*
        * 真北を基準とした画面の原点(マウスが押下された時)
        */
    public void setSaMeterX(double argSaMeterX) {
        saMeterX = argSaMeterX;
    }

    public double getSaMeterX() {
        return saMeterX;
    }

    public void setSaMeterY(double argSaMeterY) {
        saMeterY = argSaMeterY;
    }

    public double getSaMeterY() {
        return saMeterY;
    }

    /*
     * 真北を基準とした画面の原点(原点ポイントを押した時)
     */
    public void setHoldSaMeterX(double argHoldSaMeterX) {
        // Kept apart from saMeterX, so the offset captured at an origin-point press survives later
        // mouse presses that overwrite saMeterX and saMeterY.
        HoldSaMeterX = argHoldSaMeterX;
    }

    public double getHoldSaMeterX() {
        return HoldSaMeterX;
    }

    public void setHoldSaMeterY(double argHoldSaMeterY) {
        HoldSaMeterY = argHoldSaMeterY;
    }

    public double getHoldSaMeterY() {
        return HoldSaMeterY;
    }

    /*
     * マウスが押下された時のスクリーン座標系
     */
    public void setPressedX(int argPressedX) {
        pressedX = argPressedX;
    }

    public int getPressedX() {
        return pressedX;
    }

    public void setPressedY(int argPressedY) {
        pressedY = argPressedY;
    }

    public int getPressedY() {
        return pressedY;
    }

    /*
     * クリッピングフラグ
     */
    public void setClipFlag(boolean flg) {
        // The flag is independent of the stored corner points: turning it off leaves the origin
        // and current coordinates as they were.
        clipFlag = flg;
    }

    public boolean getClipFlag() {
        return clipFlag;
    }

    /*
     * クリッピング開始座標
     */
    public void setClipOriginXY(int argX, int argY) {
        // Both corner coordinates are written together, so callers cannot update one axis alone,
        // and nothing orders them: the origin may lie right of or below the current point.
        originX = argX;
        originY = argY;
    }

    public int getClipOriginX() {
        return originX;
    }

    public int getClipOriginY() {
        return originY;
    }

    /*
     * クリッピング現在座標
     */
    public void setClipCurrentXY(int argX, int argY) {
        // Overwritten on each call with the latest point; the rectangle is the span between this
        // point and the clip origin.
        currentX = argX;
        currentY = argY;
    }

    public int getClipCurrentX() {
        return currentX;
    }

    public int getClipCurrentY() {
        return currentY;
    }
}
