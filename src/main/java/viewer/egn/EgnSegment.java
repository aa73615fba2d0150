package viewer.egn;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 【データ】主にシェープファイルデータをローカルのインメモリに一時的に持つためのデータクラス
 *
 * 図形形状保持用ベースクラス
 * 線１本などの図形１つぶんに該当
 */
public class EgnSegment implements Serializable {

	/**
	 * This value is shared with the other serializable data classes. Changing it makes instances
	 * serialized under the old value unreadable.
	 */
	public static final long serialVersionUID = 201302L;

	/** 図形種類 **/
	private int                  _zukeiKind;
	/** 図形データ **/
	private ArrayList            _zukeiList  = new ArrayList();
	/** 表示可否 **/
	private boolean              _visible    = true;

	/** 描画用情報格納領域 **/
	private EgnLayerDrawInfo drawInfo = null;

	/** DB情報 **/
	private EgnShapeDBRecord dbRecord = null;

	/** データNo **/
	private int dataNo = 0;

	/**
	 * データNoセット
	 *
	 */
	public void setDataNo(int no){
		this.dataNo = no;
	}

	/**
	 * データNo取得
	 *
	 */
	public int getDataNo(){
		return dataNo;
	}


	/**
	 * 描画用情報格納領域のセット処理
	 * @param dinfo 描画用情報格納領域
	 * @return なし
	 */
	public void setDrawInfo(EgnLayerDrawInfo dinfo) {
		drawInfo = dinfo;
	}

	/**
	 * 描画用情報格納領域の取得処理
	 * @param なし
	 * @return 描画用情報格納領域
	 */
	public EgnLayerDrawInfo getDrawInfo() {
		return drawInfo;
	}

	/**
	 * 図形種類のセット処理
	 * @param type 図形種類
	 * @return なし
	 */
	public void setZukeiKind(int type) {
		_zukeiKind = type;
	}

	/**
	 * 図形種類の取得処理
	 * @param なし
	 * @return 図形種類
	 */
	public int getZukeiKind() {
		return _zukeiKind;
	}

	/**
	 * 図形データの登録処理
	 * @param prim 図形情報（プリミティブ）
	 * @return なし
	 */
	public void addPrimitive(EgnAbstractPrimitive prim) {
		_zukeiList.add(prim);
	}

	/**
	 * 図形データのクリア処理
	 * @param なし
	 * @return なし
	 */
	public void deleteAllPrimitive() {
		// Replaces the list instead of clearing it, so a list obtained earlier from
		// getPrimitiveList keeps its old contents.
		_zukeiList = new ArrayList();
	}

	/**
	 * 図形データの取得処理
	 * @param なし
	 * @return 図形データリスト
	 */
	public ArrayList getPrimitiveList() {
		return _zukeiList;
	}

	/**
	 * 図形データ数の取得処理
	 * @param なし
	 * @return 図形データ数
	 */
	public int getPrimitiveCount() {
		return _zukeiList.size();
	}

	/**
	 * 有効な図形データ数の取得処理
	 * @param なし
	 * @return 有効な図形データ数
	 */
	public int getYukoPrimitiveCount() {
		// Counts primitives whose getRightLeftLotation() is 0. Every element must be an
		// EgnAllPrimitive, or the cast throws ClassCastException.
		int cnt = 0;
		for (int i=0; i<_zukeiList.size(); i++) {
			EgnAllPrimitive prim = (EgnAllPrimitive) _zukeiList.get(i);
			if (prim.getRightLeftLotation() == EgnAllPrimitive.RIGHT_LOTATION) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * 図形データの取得処理
	 * @param primIndex
	 * @return 図形データ
	 */
	public EgnAllPrimitive getPrimitive(int primIndex) {

		// An index that is negative or not below the list size logs a message and returns null
		// instead of throwing.
		if (primIndex < 0) {
			System.out.println(
					"EgnSegment: getPrimitive() primIndex=" + primIndex + " ERROR");
			return null;
		}

		if (primIndex >= _zukeiList.size()) {
			System.out.println(
					"EgnSegment: getPrimitive() primIndex=" + primIndex + " ERROR");
			System.out.println(
					"EgnSegment: getPrimitive() _zukeiList.size()=" + _zukeiList.size());
			return null;
		}

		return (EgnAllPrimitive) _zukeiList.get(primIndex);
	}

	/**
	 * 表示可否のセット処理
	 * @param flag 表示可否
	 * @return なし
	 */
	public void setVisible(boolean flag) {
		_visible = flag;
	}

	/**
	 * 表示可否の取得処理
	 * @param なし
	 * @return 表示可否
	 */
	public boolean getVisible() {
		return _visible;
	}

	/**
	 * DB情報をセットする
	 * @param rec DB情報
	 * @return なし
	 */
	public void setDBRecord(EgnShapeDBRecord rec) {

		// deep copy
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Stores a deep copy, so later changes to the caller's record do not reach this segment.
		// getDBRecord returns this stored copy itself.
		dbRecord = (EgnShapeDBRecord)utilutil.deepCopy(rec);
	}

	/**
	 *  DB情報を取得する
	 *  @param なし
	 *  @return レコード
	 */
	public EgnShapeDBRecord getDBRecord() {
		return dbRecord;
	}

}
