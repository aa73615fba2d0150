package viewer.egn;

/**
 * J-SAT ユーティリティ.
 */
public class EgnJSATUtility {

	/**
	 * フィールド名から、フィールド番号を取得する
	 * @param layer EgnLayer
	 * @param fieldName フィールド名
	 * @return フィールド番号(ない場合は-1)
	 */
	public int getFieldNoFromFieldName(EgnLayer layer,String fieldName)
	{
		// ヘッダ情報を取得
		EgnShapeDBHeader header = layer.getDBHeader();
		
		// -1 is the not-found result that isJushoPolygon tests for.
		return header.getDBFieldIndex(fieldName);
	}
	
	/**
	 * shapefileに「PREF_NAME, CITY_NAME, S_NAME」の３項目があり、
	 * 住所をかけるshapefileかどうかの判定
	 * @param layer EgnLayer
	 * @return true 住所ポリゴンである
	 *         false 住所ポリゴンでない
	 */
	public boolean isJushoPolygon(EgnLayer layer)
	{
		// ==================================================
		//  住所ポリゴンのチェック
		// ==================================================
		EgnJSATUtility jsatu = new EgnJSATUtility();
		// 都道府県名のフィールドのフィールド番号を取得
		int prefFieldNo = jsatu.getFieldNoFromFieldName(layer,"PREF_NAME");
		// 市区郡のフィールドのフィールド番号を取得
		int cityFieldNo = jsatu.getFieldNoFromFieldName(layer,"CITY_NAME");
		// 字のフィールドのフィールド番号を取得
		int sNameFieldNo = jsatu.getFieldNoFromFieldName(layer,"S_NAME");
		
		// All three fields must exist; a layer lacking any one of them, for example S_NAME, is not
		// an address polygon layer.
		if(prefFieldNo != -1 && cityFieldNo != -1 && sNameFieldNo != -1)
			return true;  //3つとも見つかった。
		else
			return false; // どれかが見つからなかった。
	}

}
