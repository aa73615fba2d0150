/*
 * Base for shapes that keep start, end and centre values plus a list of latitude/longitude points.
 * Points enter either converted through EgnUtility's KASO latitude and longitude conversion
 * (setCoordinates, addCoordinate) or unchanged (addOriginalCoordinate), all in the same list.
 * getVerCoordinates maps each stored point to inner coordinates on demand, while
 * getOriginalVerCoordinates returns the stored points as they are. translate, rotate and scale do
 * nothing at this level.
 */
package viewer.egn;

import java.io.Serializable;
import java.util.ArrayList;

/*
 *  図芸ソフト(EGN) 用 抽象クラス
 *
 * @(#)EgnAbstractPrimitive.java
 */

public abstract class EgnAbstractPrimitive implements EgnInterfaceShape, Serializable {

	/*
	 * フィールド宣言
	 */
	protected double _sx;
	protected double _sy;
	protected double _ex;
	protected double _ey;
	protected double _cx;
	protected double _cy;

	private ArrayList coordList = new ArrayList();   // 緯度経度の座標リスト

	/*
	 * コンストラクタ
	 */
	protected EgnAbstractPrimitive() {
	}

	/**
	 * Only the start and end points are set; the centre fields keep their default of 0.0.
	 */
	protected EgnAbstractPrimitive(double x1, double y1, double x2, double y2) {
		_sx = x1;
		_sy = y1;
		_ex = x2;
		_ey = y2;
	}

	/*
	 * メソッド定義
	 */
	public double sx() {
		return (_sx);
	}

	public double sy() {
		return (_sy);
	}

	public double ex() {
		return (_ex);
	}

	public double ey() {
		return (_ey);
	}

	public double cx() {
		return (_cx);
	}

	public double cy() {
		return (_cy);
	}

	public void translate() {
	}

	;

	public void rotate() {
	}

	;

	public void scale() {
	}

	;

	/*
	 * 緯度経度の座標をArrayListで保持する
	 */
    public void setCoordinates(EgnInterfaceCoordinate[] coord) {

		// A null array leaves the current list untouched, while an empty array empties it through
		// the clear below.
		if (coord == null) {
			return;
		}

		EgnUtility util = new EgnUtility();

		// 既存の座標をクリア
		coordList.clear();

		for (int i = 0; i < coord.length; i++) {
			// ＫＡＳＯ測地系考慮の緯度,経度に変換
			double ido = util.KASOcalcIdo(coord[i].getY_ido());
			// Each point is converted on its way in, so the list holds converted values rather
			// than the caller's raw ones.
			double keido = util.KASOcalcKeido(coord[i].getX_keido());

			// 緯度経度の座標をArrayListで保持する
			EgnCoordinate co = new EgnCoordinate();
			co.setY_ido(ido);
			co.setX_keido(keido);
			coordList.add(co);
		}
	}

	// ＫＡＳＯ測地系考慮の緯度,経度の追加
	public void addCoordinate(double y_ido, double x_keido) {

		EgnCoordinate co = new EgnCoordinate();
		EgnUtility util = new EgnUtility();
		co.setY_ido(util.KASOcalcIdo(y_ido));      // ＫＡＳＯ測地系対応
		co.setX_keido(util.KASOcalcKeido(x_keido));
		coordList.add(co);

		return;
	}

	// 元の緯度,経度（座標変換しない）の追加
	public void addOriginalCoordinate(double y_ido, double x_keido) {

		EgnCoordinate co = new EgnCoordinate();
		// Stored without conversion, so a list can mix converted and unconverted points, and the
		// getters cannot tell them apart.
		co.setY_ido(y_ido);
		co.setX_keido(x_keido);
		coordList.add(co);

		return;
	}

	// 内部座標に変換した座標配列の取得
	public EgnInterfaceCoordinate[] getVerCoordinates() {

		EgnInterfaceCoordinate[] array
				= (EgnInterfaceCoordinate[]) coordList.toArray(new EgnInterfaceCoordinate[]{});

		if (array == null) {
			return (EgnInterfaceCoordinate[]) null;
		}

		EgnUtility util = new EgnUtility();

        // A new array of new objects is built on each call, so the stored list is never altered by
        // the conversion.
        EgnCoordinate[] cos = new EgnCoordinate[array.length];

		for (int i = 0; i < array.length; i++) {
			cos[i] = new EgnCoordinate();
			// 緯度経度から内部座標に変換
            double[] xy = util.worldIdokeido2Inner(array[i].getY_ido(), array[i].getX_keido());
			// The inner coordinate pair goes back into the latitude/longitude setters: xy[0] into
			// Y_ido and xy[1] into X_keido.
			cos[i].setY_ido(xy[0]);
			cos[i].setX_keido(xy[1]);
		}
		return (EgnInterfaceCoordinate[]) cos;
	}

	// 元の緯度,経度（座標変換しない）の取得
	public EgnInterfaceCoordinate[] getOriginalVerCoordinates() {

		EgnInterfaceCoordinate[] array
				= (EgnInterfaceCoordinate[]) coordList.toArray(new EgnInterfaceCoordinate[]{});

		if (array == null) {
			return (EgnInterfaceCoordinate[]) null;
		}

		// The array is new, but its elements are the stored coordinate objects themselves, so
		// changing one changes this primitive.
		return array;
	}
}
