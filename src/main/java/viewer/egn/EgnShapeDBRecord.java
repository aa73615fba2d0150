package viewer.egn;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 【データ】
 * DB1レコード（HashMapバージョン）
 *
 * DB属性情報
 */
public class EgnShapeDBRecord implements Serializable {

	public static final long serialVersionUID = 201302L;

	/** レコード（レコード内の各項目ごとの文字列保持用）**/
	private HashMap map = new HashMap();

	/**
	 * DB情報のMapに値をセットする
	 * @param key
	 * @param fdata
	 * @return なし
	 */
	public void setFieldData(String key, String fdata){
		map.put(key, fdata);
	}

	/**
	 * DB情報のMapから値を取得する
	 * @param key
	 * @return fdata
	 */
	public String getFieldData(String key){
		// Returns null for a key that was never set.
		return (String)map.get(key);
	}

	/**
	 * DB情報のMapを取得する
	 * （そのままMapを返す）
	 * @return map
	 */
	public HashMap getFieldDataMap(){
		// The live map, so edits made through it change this record.
		return map;
	}

}
