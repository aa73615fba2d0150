package viewer.egn;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;

/**
 * J-SAT ポリゴン色変更用のパラメータ格納クラス
 *  文字列の連想配列で　パラメータを格納する
 */
public class EgnJSATPolygonColorChangeParameter implements Serializable {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	public static final long serialVersionUID = 201302L;

	// ======================================================================
	// フィールド
	// ======================================================================

	/** 表示フラグ (true 表示する) */
	private boolean dispFlag = true;

	/** 線種 */
	private int lineKind =1;

	/** 線種の太さ */
	private int lineWidth = 1;

	/** 線色 */
	private Color lineColor = new Color(50,50,255,255);

	/**	塗り色 */
	private Color fillColor = new Color(255,50,50,128);

	/** 文字列の連想配列 */
	@SuppressWarnings("unchecked")
	private HashMap map = new HashMap();



	/**
	 * パラメータを設定する.
	 * @param key キー
	 * @param object パラメータ
	 */
	public void setParmObject(String key, Object object)
	{
		// Putting an existing key replaces its previous value; HashMap also accepts null keys and
		// values.
		map.put(key,object);
	}

	/**
	 * パラメータを除去
	 * @param key キー
	 */
	public void removeParmObject(String key)
	{
		map.remove(key);
	}

	/**
	 * パラメータを取得する.
	 * @param key キー
	 */
	public Object getParmObject(String key)
	{
		// Returns null both for a key that was never set and for a key stored with a null value.
		return map.get(key);
	}

	/**
	 * 連想配列をクリアする.
	 */
	public void clearParamMap()
	{
		// Only the key/value map is cleared; line kind, width, colours and display flag keep their
		// values.
		map.clear();
	}

	/**
	 * 線種を設定する
	 * @param kind 線種
	 */
	public void setLineKind(int kind)
	{
		lineKind = kind;
	}

	/**
	 * 線種を取得する
	 * @return 線種
	 */
	public int getLineKind()
	{
		return lineKind;
	}

	/**
	 * 線種の太さを設定する
	 * @param wd 線種の太さ
	 */
	public void setLineWidth(int wd)
	{
		lineWidth = wd;
	}

	/**
	 * 線種の太さを取得する
	 * @return 線種の太さ
	 */
	public int getLineWidth()
	{
		return lineWidth;
	}

	/**
	 * 線色を設定する
	 * @param col 線色
	 */
	public void setLineColor(Color col)
	{
		lineColor= col;
	}

	/**
	 * 線色を取得する
	 */
	public Color getLineColor()
	{
		return lineColor;
	}

	/**
	 * 塗り色を設定する
	 * @param col 塗り色
	 */
	public void setFillColor(Color col)
	{
		fillColor= col;
	}

	/**
	 * 塗り色を取得する
	 */
	public Color getFillColor()
	{
		return fillColor;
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


}
