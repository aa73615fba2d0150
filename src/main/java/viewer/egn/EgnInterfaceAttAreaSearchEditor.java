package viewer.egn;

/**
 * 属性範囲選択のエディター用。
 */
public interface EgnInterfaceAttAreaSearchEditor {

	/**
	 * 編集リセット。
	 */
	public void resetMode();
}
