package viewer.egn;

/**
 * 【描画】
 * 図形形状保持用DRAW用情報クラス
 *
 * (現状で、description以外の中身は特にない)
 */
public class EgnSegmentDrawInfo extends EgnLayerDrawInfo {

}
