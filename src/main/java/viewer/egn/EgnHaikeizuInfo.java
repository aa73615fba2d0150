/*
 * Holds a zoom level, a tile id and two integers set together by setInfo; the fields are
 * package-private, so code in the same package can read them directly.
 */
package viewer.egn;

public class EgnHaikeizuInfo{
	String zoomLevel = "";
	String tileId = "";
	int upper = 0;
	int lower = 0;

	public void setInfo(String zoomLevel, String tileId, int upper, int lower){
		this.zoomLevel = zoomLevel;
		this.tileId = tileId;
		this.upper = upper;
		this.lower = lower;
	}
	public String getZoomLevel(){
		return zoomLevel;
	}
	public String getTileId(){
		return tileId;
	}
	public int getUpper(){
		return upper;
	}
	public int getLower(){
		return lower;
	}
}
