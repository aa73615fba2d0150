package viewer.egn;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 条件値のパラメータ格納クラス
 *  文字列の連想配列で　条件を格納する
 */
public class EgnJokenchiParameter implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	public static final long serialVersionUID = 201302L;

	// ======================================================================
	// フィールド
	// ======================================================================

	/** 表示フラグ (true 表示する) */
	private boolean dispFlag = false;

	/** ＆＆、｜｜フラグ (AND OR) */
	private String jokenAndOr = "AND";

	/** 図形サイズ */
	private int zukeiSize = 12;
	/** 文字列の連想配列 */
	@SuppressWarnings("unchecked")
	private HashMap map = new HashMap();

	/**
	 * Both start as null and only the setters change them, so the getters may return null. Because
	 * they are serialized with this object, any value set here must be serializable.
	 */
	private EgnLayerDrawInfo drawInfo = null;
	private EgnLayerDrawInfo defaultDrawInfo = null;



	/**
	 * AndOrを設定する.
	 *
	 * @param joken ＆＆、｜｜フラグ
	 */
	public void setAndOr(String joken) {
		// Stored as given; nothing checks that the value is "AND" or any other expected value.
		jokenAndOr = joken;
	}

	/**
	 * AndOrを取得する.
	 *
	 * @return String ＆＆、｜｜フラグ
	 */
	public String getAndOr() { return jokenAndOr; }

	/**
	 * 条件を設定する.
	 *
	 * @param key    キー
	 * @param object パラメータ
	 */
	public void setJoken(String key, Object object) {
		// Replaces any condition already stored under the same key.
		map.put(key, object);
	}

	/**
	 * 条件を除去.
	 *
	 * @param key キー
	 */
	public void removeJoken(String key) {
		map.remove(key);
	}

	/**
	 * 条件を取得する.
	 *
	 * @param key キー
	 *
	 * @return オブジェクト
	 */
	public Object getJoken(String key) {
		// Null means the key is absent or was stored with a null value.
		return map.get(key);
	}

	/**
	 * 連想配列をクリアする.
	 */
	public void clearMap()
	{
		// Only the condition map is cleared; the flags, size and draw info keep their values.
		map.clear();
	}




	/**
	 * 図形サイズを設定する
	 * @param size 図形サイズ
	 */
	public void setZukeiSize(int size)
	{
		zukeiSize = size;
	}
	/**
	 * 図形サイズを取得する
	 * @return int size
	 */
	public int getZukeiSize()
	{
		return zukeiSize;
	}

	/**
	 * 表示フラグを設定する
	 * @param flag 表示するかどうか
	 */
	public void setDispFlag(boolean flag)
	{
		dispFlag = flag;
	}

	/**
	 * 表示フラグを取得する
	 * @return true 表示するかどうか
	 */
	public boolean getDispFlag()
	{
		return dispFlag;
	}

	/**
	 * レイヤ属性登録情報を設定する
	 * @param info レイヤ属性登録情報
	 */
	public void setDrawInfo(EgnLayerDrawInfo info)
	{
		drawInfo =info;
	}
	/**
	 * レイヤ属性登録情報を取得する
	 * @return drawInfo レイヤ属性登録情報
	 */
	public EgnLayerDrawInfo getDrawInfo()
	{
		return drawInfo;
	}
	/**
	 * レイヤ属性登録情報のdefault版を設定する
	 * @param info レイヤ属性登録情報のdefault版
	 */
	public void setDefaultDrawInfo(EgnLayerDrawInfo info)
	{
		defaultDrawInfo =info;
	}
	/**
	 * レイヤ属性登録情報のdefault版を取得する
	 * @return drawInfo レイヤ属性登録情報のdefault版
	 */
	public EgnLayerDrawInfo getDefaultDrawInfo()
	{
		return defaultDrawInfo;
	}
}
