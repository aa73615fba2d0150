package viewer.gis;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.tree.TreeContoroller;

/**
 * Tool panel whose buttons and menus are switched on and off by layer type. Each buttonEnabled
 * variant gives nearly every control an explicit value, so no state carries over from the previous
 * layer type. Undo and redo are the exception and are set in myItemChange instead.
 */
public class GisMainPanel extends JPanel implements ActionListener, ChangeListener {

	// 属性
	private JButton byogaZokuseiButton = null; // 描画属性設定ダイアログの起動
	private JButton zokuseiItemEditButton = null; // 属性項目編集ダイアログの起動
	private JButton zokuseiItemTypeButton = null; // 属性項目タイプ編集ダイアログの起動
	private JButton dbIchiranEditButton = null; // データベース一覧編集ダイアログの起動
	private JButton dbKobetuEditButton = null; // データベース個別編集ダイアログの起動
	private JButton attIchiranButton = null; // 属性一覧ダイアログの起動
	private JButton attributeButton = null; //属性編集ダイアログの起動
	private JButton tenpuOpenButton = null;

	// やり直し
	private JButton redoButton = null; 
	// 元に戻す
	private JButton undoButton = null; 

	// 個別描画
	private JButton kobetuByogaButton = null;
	
	private JButton addButton = null; // 作画
	private JButton modifyButton = null; // 図形修正
	private JButton deleteButton = null; // 削除
	private JButton moveButton = null; // 移動
	private JButton copyButton = null; // コピー
	private JButton expandButton = null; // 拡大・縮小
	private JButton rotateButton = null; // 角度回転
	
	private JButton redoAreaButton = null; // やり直し
	private JButton undoAreaButton = null; // 元に戻す
	
	private JCheckBox cmdAreaAllPointCheckBox = null; // ALL選択
	
	private JButton arDeleteButton = null; // 区域削除ボタン
	private JButton arMoveButton = null; // 区域移動ボタン
	private JButton arCopyButton = null; // 区域コピーボタン
	private JButton arExpandButton = null; // 区域拡大・縮小ボタン
	private JButton arRotateButton = null; // 区域角度ボタン

	private JButton wholeOneLayerDispButton = null; // 単位レイヤ表示ボタン
	private JButton wholeHenshuLayerDispButton = null; // 全体編集レイヤ表示ボタン
	private JButton wholeHenshuHaikeiLayerDispButton = null; // 全体編集・背景レイヤ表示ボタン

	private JButton attSearchZokuseiButton = null; // 属性条件検索ボタン

	private JCheckBox searchAllPointCheckBox = null; // ALL選択

	private JButton kukeinaiSearchButton = null; // 矩形内検索ボタン
	private JButton takakkeinaiSearchButton = null; // 多角形内検索ボタン
	private JButton ennaiSearchButton = null; // 円内検索ボタン
	
	// ラベル
	private JMenu labelMenu = null;
	private JMenu dankaiMenu = null;

	// 項目値
	private JMenu komokuchiMenu = null;

	// 条件値
	private JMenu jokenchiMenu = null;
	// グラフ
	private JMenu graphMenu = null;
	private JMenu enScaleMenu = null;

	// JSATポリゴン表示色
	private JMenu JSATPolygonColorMenu = null;

	// 距離測定ボタン
	private JButton kyoriKeisanButton = null;
	private JButton kyoriKeisanSensiteiButton = null;
	private JButton kyoriJidouKeisanButton = null;

	// 面積測定ボタン
	private JButton mensekiKeisanButton = null;
	private JButton mensekiKeisanMensiteiButton = null;
	private JButton mensekiJidouKeisanButton = null;

	// shapefile出力
	private JButton shapeOutButton = null;
	// geojson出力
	private JButton geojsonOutButton = null;

	// csv出力
	private JButton csvOutButton = null;

	/**
	 * Drawing, editing and both basic measurements are enabled, while attribute, database, search,
	 * menu and export controls are disabled. This differs from buttonEnabledFukidashi only in
	 * leaving arCopyButton enabled.
	 */
	private void buttonEnabledFusenshi() {

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		copyButton.setEnabled(true);

		modifyButton.setEnabled(true);
		expandButton.setEnabled(true);

		cmdAreaAllPointCheckBox.setEnabled(true);

		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		arCopyButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		// The combined edit and background display is offered only when at least one background
		// layer counts as valid. A count of zero or below disables it, and every variant repeats
		// this check.
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		byogaZokuseiButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);

		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);

		dbIchiranEditButton.setEnabled(false);
		dbKobetuEditButton.setEnabled(false);

		attIchiranButton.setEnabled(false);
		attributeButton.setEnabled(false);

		rotateButton.setEnabled(false);

		arRotateButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);
		
		kukeinaiSearchButton.setEnabled(false);
		takakkeinaiSearchButton.setEnabled(false);
		ennaiSearchButton.setEnabled(false);

		attSearchZokuseiButton.setEnabled(false);

		labelMenu.setEnabled(false);

		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		
		graphMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		shapeOutButton.setEnabled(false);
		geojsonOutButton.setEnabled(false);

		csvOutButton.setEnabled(false);

		// The changeState calls run last in every variant, after all setEnabled calls on the menus
		// have been made.
		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Same state as buttonEnabledFusenshi except that area copy is disabled.
	 */
	private void buttonEnabledFukidashi() {

		byogaZokuseiButton.setEnabled(false);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		copyButton.setEnabled(true);

		modifyButton.setEnabled(true);
		expandButton.setEnabled(true);

		cmdAreaAllPointCheckBox.setEnabled(true);

		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		kobetuByogaButton.setEnabled(false);

		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);

		dbIchiranEditButton.setEnabled(false);
		dbKobetuEditButton.setEnabled(false);

		attIchiranButton.setEnabled(false);
		attributeButton.setEnabled(false);

		rotateButton.setEnabled(false);

		arRotateButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arCopyButton.setEnabled(false);
		
		searchAllPointCheckBox.setEnabled(false);
		
		kukeinaiSearchButton.setEnabled(false);
		takakkeinaiSearchButton.setEnabled(false);
		ennaiSearchButton.setEnabled(false);

		attSearchZokuseiButton.setEnabled(false);

		labelMenu.setEnabled(false);

		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		
		graphMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		shapeOutButton.setEnabled(false);
		geojsonOutButton.setEnabled(false);

		csvOutButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * The three GPS variants produce identical states. Attribute, database, search, menus other
	 * than the polygon colour menu, and all exports are enabled. Copy, modify, expand, rotate and
	 * the measurement sub-buttons are disabled.
	 */
	private void buttonEnabledGPSWay() {

		byogaZokuseiButton.setEnabled(true);

		kobetuByogaButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);
		dankaiMenu.setEnabled(true);
		komokuchiMenu.setEnabled(true);
		jokenchiMenu.setEnabled(true);
		
		graphMenu.setEnabled(true);
		
		enScaleMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);
		// This comes after the earlier setEnabled(true) on the same button, so kobetuByogaButton
		// ends up disabled in this mode.
		kobetuByogaButton.setEnabled(false);

		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);

		// The ALL selection boxes stay off in the GPS modes even though area delete and move are
		// on.
		cmdAreaAllPointCheckBox.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);

		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Same state as buttonEnabledGPSWay.
	 */
	private void buttonEnabledGPSRte() {

		byogaZokuseiButton.setEnabled(true);

		kobetuByogaButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);
		dankaiMenu.setEnabled(true);
		komokuchiMenu.setEnabled(true);
		jokenchiMenu.setEnabled(true);
		
		graphMenu.setEnabled(true);

		enScaleMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);
		// As in buttonEnabledGPSWay, the later call wins and kobetuByogaButton ends up disabled.
		kobetuByogaButton.setEnabled(false);

		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);

		cmdAreaAllPointCheckBox.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);

		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Same state as buttonEnabledGPSWay.
	 */
	private void buttonEnabledGPSTrk() {

		byogaZokuseiButton.setEnabled(true);

		kobetuByogaButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);
		dankaiMenu.setEnabled(true);
		komokuchiMenu.setEnabled(true);
		jokenchiMenu.setEnabled(true);
		
		graphMenu.setEnabled(true);

		enScaleMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(false);
		zokuseiItemTypeButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);
		// As in buttonEnabledGPSWay, the later call wins and kobetuByogaButton ends up disabled.
		kobetuByogaButton.setEnabled(false);

		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);

		cmdAreaAllPointCheckBox.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		searchAllPointCheckBox.setEnabled(false);

		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * This is the only variant that enables the attribute item editors. Of the menus only
	 * labelMenu is enabled, and single-item move and copy are off while area move stays on.
	 */
	private void buttonEnabledOverlayGazo() {

		kobetuByogaButton.setEnabled(true);

		zokuseiItemEditButton.setEnabled(true);
		zokuseiItemTypeButton.setEnabled(true);

		dbIchiranEditButton.setEnabled(true);
		dbKobetuEditButton.setEnabled(true);

		attIchiranButton.setEnabled(true);
		attributeButton.setEnabled(true);

		addButton.setEnabled(true);
		modifyButton.setEnabled(true);
		deleteButton.setEnabled(true);

		cmdAreaAllPointCheckBox.setEnabled(true);

		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		
		wholeOneLayerDispButton.setEnabled(true);
		wholeHenshuLayerDispButton.setEnabled(true);
		if (EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0) {
			wholeHenshuHaikeiLayerDispButton.setEnabled(false);
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled(true);
		}
		
		searchAllPointCheckBox.setEnabled(true);

		kukeinaiSearchButton.setEnabled(true);
		takakkeinaiSearchButton.setEnabled(true);
		ennaiSearchButton.setEnabled(true);

		attSearchZokuseiButton.setEnabled(true);

		labelMenu.setEnabled(true);

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);
		// Only the area measurement sub-modes are enabled here; the distance sub-modes are
		// switched off further down.
		mensekiKeisanMensiteiButton.setEnabled(true);
		mensekiJidouKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);

		csvOutButton.setEnabled(true);

		tenpuOpenButton.setEnabled(false);
		// This overrides the setEnabled(true) at the top of the method, so kobetuByogaButton ends
		// up disabled here.
		kobetuByogaButton.setEnabled(false);

		moveButton.setEnabled(false);
		copyButton.setEnabled(false);
		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		arCopyButton.setEnabled(false);

		dankaiMenu.setEnabled(false);
		komokuchiMenu.setEnabled(false);
		jokenchiMenu.setEnabled(false);
		
		graphMenu.setEnabled(false);
		enScaleMenu.setEnabled(false);
		JSATPolygonColorMenu.setEnabled(false);

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);

		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Turns a selection in the layer selector into a current-layer change. Only a SELECTED item
	 * whose text matches a layer reaches myItemChange.
	 */
	class LayerItemListener implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent ie) {
			int stateChange = ie.getStateChange();
			// If the source is a JComboBox, a selection change fires DESELECTED for the old item
			// before SELECTED for the new one. The button disabled here is then reconsidered when
			// the new item arrives.
			if (stateChange == ItemEvent.DESELECTED) {
				System.out.println("LayerItemListener itemStateChanged() AAA ItemEvent.DESELECTED");
				EgnStaticDataBuffer.getWholeOneLayerDispButton().setEnabled(false);
				return;
			}

			// The item's text is the name used to find the layer.
			String item = ie.getItem().toString();
			System.out.println("LayerItemListener itemStateChanged() item=" + item);
			int layerIndex = EgnStaticDataBuffer.getLayerIndex(item);
			// A negative index means no layer matches the item text. The current layer index is
			// left unchanged and the single-layer display button stays off.
			if (layerIndex < 0) {
				System.out.println("LayerItemListener itemStateChanged() AAA can not search ... item=" + item);
				
				EgnStaticDataBuffer.getWholeOneLayerDispButton().setEnabled(false);
				return;
			}
			
			myItemChange(layerIndex);
		}
	}

	/**
	 * This is a public entry point with no range check on layerIndex. Callers must pass an index
	 * found by getLayerIndex; the listener only calls it with a non-negative one.
	 */
	public void myItemChange(int layerIndex) {

		System.out.println("LayerItemListener itemStateChanged() AAA EgnStaticDataBuffer.setCurrentLayerIndex(layerIndex)...layerIndex=" + layerIndex);

		// The index is set before buttonEnabled and before the EgnDoUndoManager checks. Those
		// checks take no layer argument and report on the current layer.
		EgnStaticDataBuffer.setCurrentLayerIndex(layerIndex);
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		buttonEnabled(layer);

		TreeContoroller.setTargetNode(layer);

		// 現在レイヤの元に戻す・やり直しの可否をボタンに反映する
		if (EgnDoUndoManager.isCurrentLayerDo()) {
			// The toolbar and area undo buttons always get the same value.
			undoButton.setEnabled(true);
			undoAreaButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
			undoAreaButton.setEnabled(false);
		}

		// Redo follows isCurrentLayerUndo just as undo follows isCurrentLayerDo. Both redo buttons
		// are kept in step.
		if (EgnDoUndoManager.isCurrentLayerUndo()) {
			redoButton.setEnabled(true);
			redoAreaButton.setEnabled(true);
		} else {
			redoButton.setEnabled(false);
			redoAreaButton.setEnabled(false);
		}
	}

}
