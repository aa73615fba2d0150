/*
 * Accessors that pair the Y coordinate with latitude and the X coordinate with longitude, each
 * read and written as a double.
 */
package viewer.egn;

// ワールド図形の共通

public interface EgnInterfaceCoordinate {

	//==============================================================
	// 座標
	//==============================================================

	public double getY_ido();
	public double getX_keido();

	public void setY_ido(double y_ido);
	public void setX_keido(double x_keido);
}
