/*
 * Holds one point as latitude (y) and longitude (x) in a serializable object with plain getters
 * and setters.
 */
package viewer.egn;

import java.io.Serializable;

// 座標情報
public class EgnCoordinate implements EgnInterfaceCoordinate, Serializable {
	public static final long serialVersionUID = 201302L;

	private double _y_ido = 0.0;
	private double _x_keido = 0.0;

	public void setX_keido(double keido) {
		_x_keido = keido;
	}

	public double getX_keido() {
		return _x_keido;
	}

	public void setY_ido(double ido) {
		_y_ido = ido;
	}

	public double getY_ido() {
		return _y_ido;
	}
}
