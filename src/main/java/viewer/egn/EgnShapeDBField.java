package viewer.egn;

import java.io.Serializable;

/**
 * 【データ】DBFヘッダレコードのフィールド領域（end = 0dまで）に格納されたデータクラス（シェープファイル1レコード分）
 *
 * シェープファイル内のDB情報、Shapeヘッダ情報
 */
public class EgnShapeDBField implements Serializable {

	public static final long serialVersionUID = 201302L;

	/** [属性]追加フィールド判定フラグ trueだと追加フィールド **/
	private boolean  addField    = false;

	/** フィールド名 **/
	private String  fieldName   = "";

	/**
	 *  フィールドの型
	 *  C(char)、N(number)、B(binary)、I(symbolic index)
	 */
	private String  fieldType   = "";

	/** フィールドの長さ 小数点含む**/
	private int     fieldLength = 0;

	/**
	 * 小数点以下の桁数
	 */
	private int     shosuLength   = 0;

	/**
	 * 追加フィールド判定フラグをセット
	 *
	 */
	public void setAddFieldFlag(boolean flag) {
		addField = flag;
	}

	/**
	 * 追加フィールド判定フラグを返す
	 * @param なし
	 * @return 追加フィールド判定フラグ
	 */
	public boolean isAddField(){
		return addField;
	}

	/**
	 * フィールド名をセットする
	 * @param fname 項目名
	 * @return なし
	 */
	public void setFieldName(String fname) {
		// Trims surrounding blanks, so lookups by name in EgnShapeDBHeader must use the trimmed
		// name. A null name throws NullPointerException.
		fieldName = fname.trim();
	}

	/**
	 * フィールド名を返す
	 * @param なし
	 * @return 項目名
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * フィールドタイプをセットする
	 * @param s 項目型
	 * @return なし
	 */
	public void setFieldType(String s) {
		fieldType = s;
	}

	/**
	 * フィールドタイプを返す
	 * @param なし
	 * @return 項目型
	 */
	public String getFieldType() {
		return fieldType;
	}

	/**
	 * フィールド文字列のサイズをセットする
	 * @param len 項目サイズ
	 * @return なし
	 */
	public void setFieldLength(int len) {
		// Total width including the decimal point. For F fields with no decimals, the header
		// reader has already widened it, capped at 19.
		fieldLength = len;
	}

	/**
	 * フィールド文字列のサイズを返す
	 * @param なし
	 * @return 項目サイズ
	 */
	public int getFieldLength() {
		return fieldLength;
	}

	/**
	 * フィールドの小数点以下の桁数をセットする
	 * @param len 小数点以下の桁数（0だと小数点なし）
	 * @return なし
	 */
	public void setShosuLength(int len) {
		// 0 means no decimal places. The header reader stores 2 for F fields that declare none.
		shosuLength = len;
	}

	/**
	 * フィールドの小数点以下の桁数を返す
	 * @param なし
	 * @return 小数点以下の桁数
	 */
	public int getShosuLength(){
		return shosuLength;
	}
}
