/*
 * Holds display settings for one item: a visibility flag that starts off, a point size starting at
 * 12, an item index starting at -1, and a map from string keys to drawing objects that callers
 * put, read, remove or clear.
 */
package viewer.egn;

import java.io.Serializable;
import java.util.HashMap;

public class EgnKomokuchiParameter implements Serializable {
	public static final long serialVersionUID = 201302L;

	private boolean dispFlag;	//true:表示、false:非表示


	/**
	 * A put with an existing key replaces the earlier object, and getDrawInfo returns null for a
	 * key never set.
	 */
	private HashMap map; //描画情報（キーごと）

	private int itemIndex;

	private int pointSize; //点サイズ

	public EgnKomokuchiParameter(){
		dispFlag = false;
		itemIndex = -1;
		pointSize = 12;
		map = new HashMap();
	}

	public void setDrawInfo(String key,Object object){
		map.put(key,object);
	}

	public void removeDrawInfo(String key) {
		map.remove(key);
	}


	public Object getDrawInfo(String key){
		return map.get(key);
	}

	public void clearMap(){
		map.clear();
	}

	public void setPointSize(int size){
		pointSize = size;
	}

	public int getPointSize(){
		return pointSize;
	}

	public void setDispFlag(boolean flag){
		dispFlag = flag;
	}


	public boolean getDispFlag(){
		return dispFlag;
	}

	public void setKomokuchiItemIndex(int index){
		itemIndex = index;
	}

	public int getKomokuchiItemIndex(){
		return itemIndex;
	}
}//class
