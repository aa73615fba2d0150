package viewer.egn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 【データ】シェープファイルヘッダ情報クラス（主にシェープファイルのdbfに記述されている内容）
 *
 * Shapeヘッダ情報
 */
public class EgnShapeDBHeader implements Serializable {
	public static final long serialVersionUID = 201302L;

	/** DB項目リスト **/
	private ArrayList    fieldList     = new ArrayList();

	/**
	 * field項目以外の文字列パラメータ（例: "Kind"）を保持するためのHashMap
	 */
	private HashMap map = new HashMap();

	/**
	 * 文字列パラメータをセットする
	 * @param paramName、param項目名、項目文字列
	 * @return なし
	 */
	public void setParameter(String paramName, String param){
		// A later call with the same name overwrites the earlier value.
		map.put(paramName, param);
	}

	/**
	 * 文字列パラメータを取得する
	 * @param paramName 項目名
	 * @return HashMapの値
	 */
	public Object getParameter(String paramName){
		// Returns null when the name was never set. Callers cast the value to String.
		return map.get(paramName);
	}

	/** レコード数 **/
	private int recNum = 0;

	/** ヘッダバイト数 **/
	private int headerByteNum = 0;

	/** レコードバイト数 **/
	private int recByteNum = 0;

	/**
	 * コンストラクタ
	 */
	public EgnShapeDBHeader() {
		// All counts start at zero until the DBF reader fills them.
		setRecNum(0);
		setHeaderByteNum(0);
		setRecByteNum(0);
	}

	/**
	 * レコード数をセットする
	 * @param num レコード数
	 * @return なし
	 */
	public void setRecNum(int num) {
		recNum = num;
	}

	/**
	 * レコード数を取得する
	 * @param なし
	 * @return レコード数
	 */
	public int getRecNum() {
		return recNum;
	}

	/**
	 * DBヘッダバイト数をセットする
	 * @param num DBヘッダバイト数
	 * @return なし
	 */
	public void setHeaderByteNum(int num) {
		headerByteNum = num;
	}

	/**
	 * DBヘッダバイト数を取得する
	 * @param なし
	 * @return DBヘッダバイト数
	 */
	public int getHeaderByteNum() {
		return headerByteNum;
	}

	/**
	 * レコードバイト数をセットする
	 * @param num レコードバイト数
	 * @return なし
	 */
	public void setRecByteNum(int num) {
		recByteNum = num;
	}

	/**
	 * レコードバイト数を取得する
	 * @param なし
	 * @return レコードバイト数
	 */
	public int getRecByteNum() {
		return recByteNum;
	}

	/**
	 * DB項目をセットする
	 * @param field DB項目情報
	 * @return なし
	 */
	public void setDBField(EgnShapeDBField field) {
		// Appends without checking for duplicate names. The header reader stops adding after 255
		// fields.
		fieldList.add(field);
	}

	/**
	 * DB項目リストを取得する
	 * @param なし
	 * @return DB項目リスト
	 */
	public ArrayList getDBFieldList() {
		// Returns the live list, so changes made by the caller alter this header.
		return fieldList;
	}

	/**
	 * DB項目数を取得
	 * @param なし
	 * @return DB項目数
	 */
	public int getDBFieldNum(){
		return fieldList.size();
	}

	/**
	 * 指定したインデックスのDB項目を取得する
	 * @param index インデックス
	 * @return DB項目
	 */
	public EgnShapeDBField getDBField(int index){

		// An out-of-range index returns null instead of throwing.
		if (index < 0) {
			return null;
		}
		if (index >= fieldList.size()) {
			return null;
		}

		return (EgnShapeDBField)fieldList.get(index);
	}

	/**
	 * 指定した項目名のDB項目を取得する
	 * @param itemName 項目名
	 * @return DB項目
	 */
	public EgnShapeDBField getDBField(String itemName) {

		// A null or empty name returns null without searching.
		if (itemName == null) {
			return null;
		}
		if (itemName.length() == 0) {
			return null;
		}

		EgnShapeDBField field = null;

		if (fieldList != null) {
			for (int i=0; i<fieldList.size(); i++) {
				field = (EgnShapeDBField)fieldList.get(i);
				// Exact, case-sensitive match against the trimmed stored name; when names repeat,
				// the first one wins.
				if (itemName.equals(field.getFieldName())) {
					return field;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * 指定した項目名のDB項目のインデックスを取得する
	 * @param itemName 項目名
	 * @return インデックス
	 */
	public int getDBFieldIndex(String itemName) {

		if (itemName == null) {
			return -1;
		}
		if (itemName.length() == 0) {
			return -1;
		}

		EgnShapeDBField field = null;

		if (fieldList != null) {
			for (int i=0; i<fieldList.size(); i++) {

				field = (EgnShapeDBField)fieldList.get(i);
				if (itemName.equals(field.getFieldName())) {
					// Index of the first exact match, the same position getDBField(int) uses.
					// Returns -1 for a null, empty or unknown name.
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	/**
	 * DB項目リストをクリアする
	 * @param なし
	 * @return なし
	 */
	public void clearDBFieldList() {
		fieldList.clear();
	}

}
