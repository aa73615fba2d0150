package viewer.gis;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import viewer.dialog.DialogDBInfoLine_SANKO;
import viewer.egn.EgnDBInfoDialogLocation;
import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTopReaderShape;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * GIS処理クラス
 *
 */
public class GisMainPanel
		extends JPanel
		implements ActionListener, ChangeListener{


	/**
	 * 背景地図ダウンロード・更新するボタン
	 */
	private JButton rasterDownLoadUpdateBtn = null;


	/**
	 * ラベルメニュー
	 */
	private JCheckBoxMenuItem labelItem = null;

	/**
	 * ラベル解除メニュー
	 */
	private JMenuItem labelKaijoItem = null;

	/**
	 * 段解メニュー
	 */
	private JCheckBoxMenuItem dankaiItem = null;

	/**
	 * 段解解除メニュー
	 */
	private JMenuItem dankaiKaijoItem = null;

	/**
	 * 項目値メニュー
	 */
	private JCheckBoxMenuItem komokuchiItem = null;

	/**
	 * 項目値解除メニュー
	 */
	private JMenuItem komokuchiKaijoItem = null;

	/**
	 * 条件値メニュー
	 */
	private JCheckBoxMenuItem jokenchiItem = null;

	/**
	 * 条件値解除メニュー
	 */
	private JMenuItem jokenchiKaijoItem = null;



	/**
	 * 日本地図設定処理
	 * @param kind 日本地図の種類
	 */
	private void setJapanMap(String kind) {

		EgnLayer info1=null;
		EgnLayer info2=null;
		EgnLayer info3=null;

		new EgnUtility();
		EgnTopReaderShape topReader;
		EgnLayerDrawInfo drawInfo;

		// kind picks how many base layers load: "0" none, "1" coastline, "2" adds prefecture
		// borders, "3" adds municipal borders. Every branch sets all three slots and clears the
		// unused ones with null, so switching to a lower kind removes layers left from a higher
		// one. Any other kind leaves all three slots unchanged.
		if ("0".equals(kind)) { // なし
			EgnStaticDataBuffer.setLayerKaigansen(null);
			EgnStaticDataBuffer.setLayerKenkyokai(null);
			EgnStaticDataBuffer.setLayerShichosonKyokai(null);
		}
		else if ("1".equals(kind)) { // 海岸線表示
			// One reader serves every shape file read in this branch.
			topReader = new EgnTopReaderShape();
			info1 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"海岸線.shp");
			info1.setMinScale(50);
			info1.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(140);
			drawInfo.setLineGreenRate(140);
			drawInfo.setLineBlueRate(255);
			drawInfo.setLineTrans(255);

			info1.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKaigansen(info1);
			EgnStaticDataBuffer.setLayerKenkyokai(null);
			EgnStaticDataBuffer.setLayerShichosonKyokai(null);
		}
		else if ("2".equals(kind)) {	//海岸線・府県境
			topReader = new EgnTopReaderShape();
			info1 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"海岸線.shp");
			info1.setMinScale(50);
			info1.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(170);
			drawInfo.setLineGreenRate(170);
			drawInfo.setLineBlueRate(255);
			drawInfo.setLineTrans(255);

			info1.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKaigansen(info1);


			info2 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"都道府県境界.shp");
			info2.setMinScale(50);
			info2.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(255);
			drawInfo.setLineGreenRate(100);
			drawInfo.setLineBlueRate(100);
			drawInfo.setLineTrans(255);

			info2.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKenkyokai(info2);
			EgnStaticDataBuffer.setLayerShichosonKyokai(null);
		}
		else if ("3".equals(kind)) { // 海岸線・府県境・市区町村境
			topReader = new EgnTopReaderShape();
			info1 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"海岸線.shp");
			info1.setMinScale(50);
			info1.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(140);
			drawInfo.setLineGreenRate(140);
			drawInfo.setLineBlueRate(255);
			drawInfo.setLineTrans(255);

			info1.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKaigansen(info1);


			info2 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"都道府県境界.shp");
			info2.setMinScale(50);
			info2.setMaxScale(40000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(255);
			drawInfo.setLineGreenRate(100);
			drawInfo.setLineBlueRate(100);
			drawInfo.setLineTrans(255);

			info2.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerKenkyokai(info2);


			// This layer's range ends at 4000000, a tenth of the 40000000 used for the other two.
			// At a scale of 10000000, isCurrentLayerScale treats this layer as out of range while
			// the coastline and prefecture layers are in range.
			info3 = topReader.readShapeOnly(EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE()+"/"+"市町村境界.shp");
			info3.setMinScale(50);
			info3.setMaxScale(4000000);

			drawInfo = new EgnLayerDrawInfo();
			drawInfo.setLineRedRate(170);
			drawInfo.setLineGreenRate(170);
			drawInfo.setLineBlueRate(170);
			drawInfo.setLineTrans(255);

			info3.setLayerDrawInfo(drawInfo);

			EgnStaticDataBuffer.setLayerShichosonKyokai(info3);
		}
	}

	/**
	 * 現在選択中のレイヤが表示中かつ表示縮尺の範囲内であればtrueを返す
	 * falseの場合、エラーメッセージ表示も行う
	 * @return 操作可能：true 操作不可：false
	 */
	private boolean checkCurrentLayer(){
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// Visibility is checked before scale, so a hidden layer shows only the hidden message.
		// With no current layer, or a null layer, this returns false without any message. A layer
		// with getDataHaki true also fails here and gets the hidden message.
		if(! isCurrentLayerVisible()){
			int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			if(currentLayerIndex < 0){
				return false;
			}
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
			if(layerInfo == null){
				return false;
			}
			String layerName = layerInfo.getLayerName();
			utilutil.showMessage("「"+layerName+"」は非表示です。表示状態にしてから操作して下さい。");
			return false;
		}
		if(! isCurrentLayerScale()){
			int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			if(currentLayerIndex < 0){
				return false;
			}
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
			if(layerInfo == null){
				return false;
			}
			String layerName = layerInfo.getLayerName();
			utilutil.showMessage("「"+layerName+"」は表示縮尺の範囲外です。");
			return false;
		}
		return true;

	}

	/**
	 * 現在選択中のレイヤが表示縮尺内であるかを調べる
	 * @return 表示範囲内：true 表示範囲外：false
	 */
	private boolean isCurrentLayerScale(){
		EgnLayer layerInfo = null;
		int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(currentLayerIndex < 0){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerIndex="+currentLayerIndex);
			return false;
		}
		layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
		if(layerInfo == null){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerInfo is null");
			return false;
		}
		// A layer with getDataHaki true is out of range whatever its scale limits are.
		if(layerInfo.getDataHaki()){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE getDataHaki() is false");
			return false;
		}
		// The scale is truncated to int before comparing, and both bounds are inclusive. With min
		// 50 and max 40000000, a scale of 50.9 becomes 50 and passes.
		int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();
		if(currentScale < layerInfo.getMinScale()){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerInfo.getMinScale()="+layerInfo.getMinScale());
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE currentScale="+currentScale);
			return false;
		}
		if(currentScale > layerInfo.getMaxScale()){
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE layerInfo.getMaxScale()="+layerInfo.getMaxScale());
			System.out.println("GisMainPanel: isCurrentLayerScale() FALSE currentScale="+currentScale);
			return false;
		}
		return true;
	}

	/**
	 * 現在選択中のレイヤが表示中か非表示かを調べる
	 * @return 表示：true 非表示：false
	 */
	private boolean isCurrentLayerVisible(){
		EgnLayer layerInfo = null;
		int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(currentLayerIndex < 0){
			return false;
		}
		layerInfo = EgnStaticDataBuffer.getLayer(currentLayerIndex);
		if(layerInfo == null){
			return false;
		}
		if(layerInfo.getDataHaki()){
			return false;
		}
		if(! layerInfo.getHyoji()){
			return false;
		}
		return true;
	}

	/**
	 * 空きメモリの確認を行う
	 * 不足している場合はメッセージを表示する
	 * @param spacePercent 必要な空きメモリの割合
	 * @return trueなら 可能 / falseなら 不可能
	 */
	private boolean checkSpaceMemory(int spacePercent){
		Runtime runTime = Runtime.getRuntime();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// spacePercent goes straight to checkFreeMemory. On failure the user is warned and false
		// is returned, so the caller should skip the operation.
		if(! utilutil.checkFreeMemory(runTime,spacePercent)){
			utilutil.showMessage("空きメモリーが不足しています。データ操作は控えて下さい。");
			return false;
		}else{
			return true;
		}
	}

	/**
	 * ラベルメニューの状態を変更する
	 */
	private void changeStateLabelItem(){

		// Reset to unchecked and disabled first, so every early return below leaves the label menu
		// in the off state.
		labelItem.setSelected(false);
		labelKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnLabelParameter lp = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");
		if(lp == null){
			return;
		}

		if(lp.getDispFlag()){
			labelItem.setSelected(true);
			labelKaijoItem.setEnabled(true);
		}else{
			labelItem.setSelected(false);
			labelKaijoItem.setEnabled(false);
		}
	}

	/**
	 * 背景地図ダウンロードボタン処理
	 * @param flag true:有効 false:無効
	 */
	public void setHaikeizuDownLoadButton(boolean flag){
		// This button comes from EgnStaticDataBuffer, while the update button below is this
		// panel's own field.
		EgnStaticDataBuffer.getRasterDownLoadButton().setEnabled(flag);
	}

	/**
	 * 背景地図更新ダウンロードボタン処理
	 * @param flag true:有効 false:無効
	 */
	public void setHaikeizuUpdateDownLoadButton(boolean flag){
		rasterDownLoadUpdateBtn.setEnabled(flag);
	}

	/**
	 * ラベル解除メニュー処理
	 */
	private void kaijoLabelItem(){

		// The menu is reset even when the layer has no LabelParameter. The flag is cleared and the
		// panel repainted only when that parameter exists.
		labelItem.setSelected(false);
		labelKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnLabelParameter lp = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");
		if(lp == null){
			return;
		}

		lp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * DB属性ダイアログ表示
	 */
	private void dbDispDialog(){
		int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			System.out.println("GisMainPanel: dbDispDialog() layerIndex="+layerIndex);
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo is null");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		// These checks repeat isCurrentLayerVisible and isCurrentLayerScale but only log to the
		// console. The user sees no message when the dialog does not open.
		if(layerInfo.getDataHaki()){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo.getDataHaki() == true");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		if(layerInfo.getHyoji()== false){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo.getHyoji() == false");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		int currentScale = (int)EgnStaticDrawParameter.getDrawPanel().getShukushaku();
		if(currentScale < layerInfo.getMinScale()){
			System.out.println("GisMainPanel: dbDispDialog() currentScale < layerInfo.getMinScale()");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}
		if(currentScale > layerInfo.getMaxScale()){
			System.out.println("GisMainPanel: dbDispDialog() currentScale > layerInfo.getMaxScale()");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}

		// A non-null entry means dialogs are already registered for this layer, so a second set is
		// not created.
		JDialog[] work = (JDialog[])EgnStaticDrawParameter.getDBInfoDialog(layerIndex);
		if(work != null){
			System.out.println("GisMainPanel: dbDispDialog() work != null");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}



		// A layer with no segments has nothing to show, so no dialog is opened.
		if(layerInfo.getSegmentNum() == 0){
			System.out.println("GisMainPanel: dbDispDialog() layerInfo.getSegmentNum() == 0");
			System.out.println("GisMainPanel: dbDispDialog() RETURN");
			return;
		}

		///Test用
		GisTestProgram pg = new GisTestProgram();
		pg.printSegIndexDataNo(layerIndex);


		// Reached only for a current, non-discarded, visible, in-range layer with at least one
		// segment and no open dialogs.
		EgnDBInfoDialogLocation loc = new EgnDBInfoDialogLocation();
		loc.dispDBInfoDialog(layerIndex,layerInfo);
	}

	/**
	 * DB属性ダイアログ非表示処理
	 */
	private void dbUndispDialog(){
		int layerIndex=EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		// Only the current layer's dialogs are removed. A negative index means no layer is
		// selected, and nothing is repainted.
		EgnStaticDrawParameter.removeDBInfoDialogInfo(layerIndex);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * DB属性ダイアログ全て非表示処理
	 */
	private void dbAllUndispDialog(){
		ArrayList allLayerlist = EgnStaticDataBuffer.getLayerList();
		// Clears every index from 0 to size-1 whether or not a dialog is open there, then repaints
		// once after the loop.
		for (int i=0;i<allLayerlist.size();i++){
			EgnStaticDrawParameter.removeDBInfoDialogInfo(i);
		}
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * DB個別ダイアログオール表示処理
	 */
	private void setDBKobetuAllDisp(){
		new DialogDBInfoLine_SANKO(
				EgnStaticDrawParameter.getJFrame(),
				null,
				"DB個別ダイアログ表示-引出線設定",
				null);
	}


	/**
	 * 段解メニューの状態を変更する
	 */
	private void changeStateDankaiItem(){

		// Same reset-first rule as the label menu: a missing layer or DankaiParameter leaves both
		// items off.
		dankaiItem.setSelected(false);
		dankaiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		if(dp == null){
			return;
		}

		if(dp.getDispFlag()){
			dankaiItem.setSelected(true);
			dankaiKaijoItem.setEnabled(true);
		}else{
			dankaiItem.setSelected(false);
			dankaiKaijoItem.setEnabled(false);
		}
	}

	/**
	 * 段解解除メニュー処理
	 */
	private void kaijoDankaiItem(){

		// The menu turns off before the lookup. The repaint runs only when a DankaiParameter
		// exists to clear.
		dankaiItem.setSelected(false);
		dankaiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnDankaiParameter dp = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		if(dp == null){
			return;
		}

		dp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * 項目値メニューの状態を変更する
	 */
	private void changeStateKomokuchiItem(){

		// Reset first, so a missing layer or KomokuchiParameter leaves both items off.
		komokuchiItem.setSelected(false);
		komokuchiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		if(kp == null){
			return;
		}

		if(kp.getDispFlag()){
			komokuchiItem.setSelected(true);
			komokuchiKaijoItem.setEnabled(true);
		}else{
			komokuchiItem.setSelected(false);
			komokuchiKaijoItem.setEnabled(false);
		}
	}

	/**
	 * 項目値解除メニュー処理
	 */
	private void kaijoKomokuchiItem(){

		// The flag is cleared and the panel repainted only when a KomokuchiParameter exists. The
		// menu is reset either way.
		komokuchiItem.setSelected(false);
		komokuchiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnKomokuchiParameter kp = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		if(kp == null){
			return;
		}

		kp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	/**
	 * 条件値メニュー状態変更処理
	 */
	private void changeStateJokenchiItem(){

		// Reset first, so a missing layer or JokenchiParameter leaves both items off.
		jokenchiItem.setSelected(false);
		jokenchiKaijoItem.setEnabled(false);

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		EgnJokenchiParameter jp = (EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");
		if(jp == null){
			return;
		}

		if(jp.getDispFlag()){
			jokenchiItem.setSelected(true);
			jokenchiKaijoItem.setEnabled(true);
		}else{
			jokenchiItem.setSelected(false);
			jokenchiKaijoItem.setEnabled(false);
		}
	}

}
