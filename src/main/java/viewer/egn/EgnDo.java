package viewer.egn;

import java.io.Serializable;

// DO処理のクラス
// ＜＝＝管理データ＝＝＞
// ＜＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＞
// 1.kind(種類)--
//		KIND_LAYER, KIND_SEGMENT のどれか
// 2.layerIndex--clearListでは無用で-1になる
// 3.segmentIndex--clearListでは無用で-1になる
// 4.Object(Segmentの中のクラスObject、またはtargetListの中のクラスObject)
// 5.command--CMD_ADD, CMD_DELETE, CMD_MODIFY、CMD_INSERT、CMD_ARRAY_ADD, CMD_ARRAY_DELETE, CMD_ARRAY_MODIFYの1つ
public class EgnDo implements Serializable{
	
	/**
	 * Kept fixed so stored serialized instances stay readable; changing it makes those already
	 * written fail to load.
	 */
	public static final long serialVersionUID = 201302L;
	
	// 種類定数
	public static final int KIND_LAYER = 10;			// レイヤー
	public static final int KIND_SEGMENT = 20;			// セグメント
	
	// コマンド定数
	public static final int CMD_ADD = 100;				// Segment中ひとつ任意位置にキューセグメントを入れる、またはtCommonTag属性付与
	public static final int CMD_DELETE = 110;			// Segment中ひとつ任意位置のキューセグメントを消す、またはtCommonTag属性を除去する
	public static final int CMD_MODIFY = 120;			// Segment中ひとつ任意位置のキューセグメントを変更する
	public static final int CMD_INSERT = 130;			// Segment中ひとつ任意位置のキューセグメントを挿入する
	
	public static final int CMD_ARRAY_ADD = 200;		// Segment中のアレーデータをひとつ任意位置に追加する
	public static final int CMD_ARRAY_DELETE = 210;		// Segment中のアレーデータをひとつ任意位置に削除する
	public static final int CMD_ARRAY_MODIFY = 220;		// Segment中のアレーデータをひとつ任意位置に変更する
	
	/**
	 * Every field stays -1 (object null) until setObject is called, and the getters return those
	 * values until then.
	 */
	private Object object = null;			// OBJECT(Linelistの場合),インサートまたはデリーとのObject
	private int dataKind = -1;				// 種類(レイヤーが、セグメントか)
	private int layerIndex = -1;			// レイヤーインデックス
	private int segmentIndex = -1;			// セグメントインデックス
	private int command = -1;				// コマンド
	
	
	
	// 変更パラメータをセット
	//
	// 引数
	// kind--kind_layer or kind_segment
	// layerIndex--remainIndex
	// segmentIndex--remainIndex
	// object--targetがSegmentリストの場合はMapクラス、ﾚｲﾔｰの場合はcloneしたクラス
	// command--CMD_ADD, CMD_DELETE, CMD_MODIFY,
	//		CMD_INSERT, CMD_ARRAY_ADD, CMD_ARRAY_DELETE, CMD_ARRAY_MODIFYのどれか
	public void setObject(int kind, int layerIndex, int segmentIndex, Object object, int command){
		
		// Nothing checks that kind and command are among the constants above.
		this.dataKind = kind;
		this.layerIndex = layerIndex;
		this.segmentIndex = segmentIndex;
		// The reference is stored as given. It must itself be serializable for this record to
		// serialize.
		this.object = object;
		this.command = command;
	}
	
	
	// 変更層種類返し
	//
	// 戻り値
	// 変更層種類
	public int getDataKind(){
		return dataKind;
	}
	
	
	// 変更レイヤーインデックス返し
	//
	// 戻り値
	// レイヤーインデックス
	public int getLayerIndex(){
		return layerIndex;
	}
	
	
	// 変更セグメントインデックス返し
	//
	// 戻り値
	// セグメントインデックス
	public int getSegmentIndex(){
		return segmentIndex;
	}
	
	
	// 変更データ返し
	//
	// 戻り値
	// 変更データ(targetがSegmentリストの場合はMapクラス、ﾚｲﾔｰの場合はcloneしたクラス)
	public Object getObject(){
		return object;
	}
	
	
	// この変更のコマンド返し
	//
	// 戻り値
	// command
	public int getCommand(){
		return command;
	}
}
