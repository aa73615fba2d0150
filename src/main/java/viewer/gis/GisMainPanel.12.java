package viewer.gis;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnEnScaleParameter;
import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;

/**
 * Toolbar and menu panel for the map view. buttonEnabled() sets which buttons and menus are usable
 * for the selected layer's kind, then syncs the menu check items with that layer's display flags.
 */
public class GisMainPanel extends JPanel implements ActionListener, ChangeListener {

	private JButton byogaZokuseiButton = null;	// ベクタ属性表示ボタン
	private JButton zokuseiItemEditButton = null;	// 属性項目拡張編集ボタン
	private JButton zokuseiItemTypeButton = null;   // 属性項目定義(属性タイプ)ボタン
	private JButton dbIchiranEditButton = null;   // DB一覧編集ボタン
	private JButton dbKobetuEditButton = null;   // DB個別編集ボタン
	private JButton attIchiranButton = null;	// 属性一覧ボタン
	private JButton attributeButton = null;	// 属性表ボタン
	private JButton tenpuOpenButton = null;	// 添付ボタン
	private JButton kobetuByogaButton = null;	// ベクタ個別表示ボタン
	private JButton addButton = null;	// 個別追加ボタン
	private JButton modifyButton = null;	// 個別変形ボタン
	private JButton deleteButton = null;	// 個別削除ボタン
	private JButton moveButton = null;	// 個別移動ボタン
	private JButton copyButton = null;	// 個別複写ボタン

	private JButton expandButton = null;	// 個別頂点移動ボタン
	private JButton rotateButton = null;	// 個別回転ボタン
	private JCheckBox cmdAreaAllPointCheckBox = null;
	private JButton arDeleteButton = null;	// 範囲削除ボタン
	private JButton arMoveButton = null;	// 範囲移動ボタン
	private JButton arCopyButton = null;	// 範囲複写ボタン
	private JButton arExpandButton = null;	// 範囲頂点移動ボタン
	private JButton arRotateButton = null;	// 範囲回転ボタン
	private JButton wholeOneLayerDispButton = null;
	private JButton wholeHenshuLayerDispButton = null;	// 編集対象レイヤ全体表示ボタン
	private JButton wholeHenshuHaikeiLayerDispButton = null;
	private JButton attSearchZokuseiButton = null;
	private JCheckBox searchAllPointCheckBox = null;
	private JButton kukeinaiSearchButton = null;
	private JButton takakkeinaiSearchButton = null;
	private JButton ennaiSearchButton = null;
	private JMenu labelMenu = null;
	private JMenu dankaiMenu = null;
	private JMenu komokuchiMenu = null;
	private JMenu jokenchiMenu = null;
	private JMenu graphMenu = null;
	private JMenu enScaleMenu = null;
	private JMenu JSATPolygonColorMenu = null;
	private JButton kyoriKeisanButton = null;
	private JButton kyoriKeisanSensiteiButton = null;
	private JButton kyoriJidouKeisanButton = null;	// 自動計測
	private JButton mensekiKeisanButton = null;
	private JButton mensekiKeisanMensiteiButton = null;
	private JButton mensekiJidouKeisanButton = null;


	private JButton shapeOutButton = null;

	private JButton geojsonOutButton = null;

	private JButton csvOutButton = null;

	/**
	 * Each display item is paired with a release item. The check item mirrors the layer
	 * parameter's display flag, and the release item is enabled only while that flag is on.
	 */
	private JCheckBoxMenuItem jokenchiItem = null;	// 条件値メニューアイテム
	private JMenuItem jokenchiKaijoItem = null;		// 条件値解除メニューアイテム

	private JCheckBoxMenuItem graphItem = null;	// グラフメニューアイテム
	private JMenuItem graphKaijoItem = null;		// グラフ解除メニューアイテム

	private JCheckBoxMenuItem enScaleItem = null;	// 凡例メニューアイテム
	private JMenuItem enScaleKaijoItem = null;		// 凡例解除メニューアイテム

	private JCheckBoxMenuItem JSATPolygonColorItem = null;	// 色変更メニューアイテム
	private JMenuItem JSATPolygonColorKaijoItem = null;		// 色変更解除メニューアイテム


	/**
	 * Turns off the condition-value display for the current layer. The menu items are reset before
	 * the lookups, so they end up cleared even when there is no current layer or no parameter. The
	 * repaint happens only when a flag was actually changed.
	 */
	private void kaijoJokenchiItem() {
		jokenchiItem.setSelected(false);
		jokenchiKaijoItem.setEnabled(false);	// 条件値解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		// The key must match the one the layer stores the parameter under. If a different type is
		// stored there, the cast throws ClassCastException.
		EgnJokenchiParameter jp = (EgnJokenchiParameter)layerInfo.
				getShudaizuParameter( "JokenchiParameter" );	// 条件値パラメータを取得
		if ( jp == null ) {
			return;
		}
		jp.setDispFlag( false );	// 表示状態をoff
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Syncs the graph items with the current layer. Resetting first means that any early return
	 * (no current layer, no layer, no parameter) leaves the item unchecked and release disabled.
	 */
	private void changeStateGraphItem() {	// ステータスを変更
		graphItem.setSelected(false);
		graphKaijoItem.setEnabled(false);	// グラフ解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.
				getShudaizuParameter( "GraphParameter" );	// グラフパラメータを取得
		if ( gp == null ) {
			return;
		}
		if ( gp.getDispFlag() ) {
			graphItem.setSelected(true);
			graphKaijoItem.setEnabled(true);	// グラフ解除メニューアイテムon
		} else {
			graphItem.setSelected(false);
			graphKaijoItem.setEnabled(false);
		}
	}
	private void kaijoGraphItem() {
		graphItem.setSelected(false);
		graphKaijoItem.setEnabled(false);	// グラフ解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnGraphParameter gp = (EgnGraphParameter)layerInfo.
				getShudaizuParameter( "GraphParameter" );	// グラフパラメータを取得
		if ( gp == null ) {
			return;
		}
		gp.setDispFlag( false );	// 表示状態をoff
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Same sync as the graph item, using the legend parameter.
	 */
	private void changeStateEnScaleItem() {	// ステータスを変更
		enScaleItem.setSelected(false);
		enScaleKaijoItem.setEnabled(false);	// 凡例解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnEnScaleParameter esp = (EgnEnScaleParameter)layerInfo.
				getShudaizuParameter( "EnScaleParameter" );	// 凡例パラメータを取得
		if ( esp == null ) {
			return;
		}
		if ( esp.getDispFlag() ) {
			enScaleItem.setSelected(true);
			enScaleKaijoItem.setEnabled(true);	// 凡例解除メニューアイテムon
		} else {
			enScaleItem.setSelected(false);
			enScaleKaijoItem.setEnabled(false);
		}
	}
	private void kaijoEnScaleItem() {
		enScaleItem.setSelected(false);
		enScaleKaijoItem.setEnabled(false);	// 凡例解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnEnScaleParameter asp = (EgnEnScaleParameter)layerInfo.
				getShudaizuParameter( "EnScaleParameter" );	// 凡例パラメータを取得
		if ( asp == null ) {
			return;
		}
		asp.setDispFlag( false );	// 表示状態をoff
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	/**
	 * Same sync as the graph item, using the colour-change parameter. The menu may be disabled by
	 * the caller, but its check state is still kept current.
	 */
	private void changeJSATPolygonColorItem() {	// ステータスを変更
		JSATPolygonColorItem.setSelected(false);
		JSATPolygonColorKaijoItem.setEnabled(false);	// 色変更解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}

		EgnJSATPolygonColorChangeParameter esp = (EgnJSATPolygonColorChangeParameter)layerInfo.
				getShudaizuParameter( "JSAT_polygonColorChangeParameter" );	// 色変更パラメータを取得
		if ( esp == null ) {
			return;
		}

		if ( esp.getDispFlag() ) {
			JSATPolygonColorItem.setSelected(true);
			JSATPolygonColorKaijoItem.setEnabled(true);	// 色変更解除メニューアイテムon
		} else {
			JSATPolygonColorItem.setSelected(false);
			JSATPolygonColorKaijoItem.setEnabled(false);
		}
	}
	private void kaijoJSATPolygonColorItem() {
		JSATPolygonColorItem.setSelected(false);
		JSATPolygonColorKaijoItem.setEnabled(false);	// 色変更解除メニューアイテムoff
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if ( layerIndex < 0 ) {
			return;
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		if ( layerInfo == null ) {
			return;
		}
		EgnJSATPolygonColorChangeParameter asp = (EgnJSATPolygonColorChangeParameter)layerInfo.
				getShudaizuParameter( "JSAT_polygonColorChangeParameter" );	// 色変更パラメータを取得
		if ( asp == null ) {
			return;
		}
		asp.setDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}


	public void buttonEnabled( EgnLayer layer ) {
		// -1 stands for "no layer": it matches no case and falls to the default branch, so a null
		// layer gets the no-layer button state.
		int layerKind = -1;
		if ( layer != null ) {
			layerKind = layer.getLayerKind();
		}
		if ( layer != null ) {
			int henshuORhaikei = layer.getKindEditHaikei();
			System.out.println( "GisMainPanel: buttonEnabled() layerKind     =" + layerKind );
			System.out.println( "GisMainPanel: buttonEnabled() henshuORhaikei=" + henshuORhaikei );
		}
		switch( layerKind ) {
		// Only a non-null layer can reach this case, because layerKind stays -1 when layer is
		// null.
		case 100:
			// GPX由来の点レイヤは編集系ボタンを無効にする
			String gpx = (String)layer.getLayerDrawInfo().getParameter("GPX");
			if ("true".equals(gpx)) {
				buttonEnabledPointGpx();
			} else {
				buttonEnabledPoint();
			}
			break;
		case 110:
			buttonEnabledPolyline();
			break;
		case 120:
			buttonEnabledPolygon();
			break;
		case 130:
			buttonEnabledText();
			break;
		case 200:
			buttonEnabledGazo();
			break;

		case 240:
			buttonEnabledTenpu();
			break;
		case 250:
			buttonEnabledExifGazo();
			break;
		case 260:
			buttonEnabledFusenshi();
			break;
		case 270:
			buttonEnabledFukidashi();
			break;
		case 280:
			buttonEnabledGPSWay();
			break;
		case 281:
			buttonEnabledGPSRte();
			break;
		case 282:
			buttonEnabledGPSTrk();
			break;

		case 300:
			buttonEnabledOverlayGazo();
			break;
		// Any layer kind not listed here also gets the no-layer state, with every layer-specific
		// button disabled.
		default:
			buttonEnabledNoLayer();
			break;
		}
	}
	/**
	 * State used when no layer is selected or the kind is unknown. Distance and area measurement
	 * stay enabled, and every edit, search, attribute and output control is disabled.
	 */
	private void buttonEnabledNoLayer() {

		System.out.println("GisMainPanel: buttonEnabledNoLayer() START ----");

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		byogaZokuseiButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);
		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled( false );	// 属性項目編集ボタン
		zokuseiItemTypeButton.setEnabled( false );	// 属性項目定義(属性タイプ)
		dbIchiranEditButton.setEnabled( false );	// DB一覧編集ボタン
		dbKobetuEditButton.setEnabled( false );		// DB個別編集ボタン
		attIchiranButton.setEnabled( false );
		attributeButton.setEnabled( false );	// 属性表ボタン

		kobetuByogaButton.setEnabled(false);	// 個別表示ボタン
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		moveButton.setEnabled(false);
		copyButton.setEnabled(false);

		expandButton.setEnabled(false);	// 個別頂点移動ボタン
		modifyButton.setEnabled(false);
		rotateButton.setEnabled(false);	// 個別回転ボタン
		cmdAreaAllPointCheckBox.setEnabled(false);	// 全頂点チェックボックス
		arDeleteButton.setEnabled(false);	// 範囲削除ボタン
		arMoveButton.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);	// 範囲頂点移動ボタン
		arRotateButton.setEnabled(false);


		wholeOneLayerDispButton.setEnabled( false );
		wholeHenshuLayerDispButton.setEnabled( false );
		// The whole-view button for edit and background layers is usable whenever
		// getYukoHaikeiLayerCnt() is above zero, even with no layer selected.
		if ( EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0 ) {
			wholeHenshuHaikeiLayerDispButton.setEnabled( false );
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled( true );
		}

		searchAllPointCheckBox.setEnabled( false );
		kukeinaiSearchButton.setEnabled( false );
		takakkeinaiSearchButton.setEnabled( false);
		ennaiSearchButton.setEnabled( false );
		attSearchZokuseiButton.setEnabled( false );

		labelMenu.setEnabled( false );
		dankaiMenu.setEnabled( false );
		komokuchiMenu.setEnabled( false );
		jokenchiMenu.setEnabled( false );
		graphMenu.setEnabled( false );
		enScaleMenu.setEnabled( false );
		JSATPolygonColorMenu.setEnabled( false );

		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);	// 自動計測
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);

		shapeOutButton.setEnabled(false);
		geojsonOutButton.setEnabled(false);
		csvOutButton.setEnabled(false);

		// The check items are synced last, after the menus have their enabled state.
		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

	/**
	 * Point layers get attribute, add, edit, area-edit, search, display-menu and output controls.
	 * Single-vertex move, rotate and the colour-change menu stay off.
	 */
	private void buttonEnabledPoint() {
		byogaZokuseiButton.setEnabled(true);
		kobetuByogaButton.setEnabled(true);
		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled( true );	// 属性項目編集ボタン
		zokuseiItemTypeButton.setEnabled( true );	// 属性項目定義(属性タイプ)
		dbIchiranEditButton.setEnabled( true );	// DB一覧編集ボタン
		dbKobetuEditButton.setEnabled( true );	// DB個別編集ボタン
		attIchiranButton.setEnabled( true );
		attributeButton.setEnabled( true );	// 属性表ボタン

		addButton.setEnabled(true);
		deleteButton.setEnabled(true);
		moveButton.setEnabled(true);
		copyButton.setEnabled(true);
		modifyButton.setEnabled(true);
		cmdAreaAllPointCheckBox.setEnabled(true);	// 全頂点チェックボックス
		arDeleteButton.setEnabled(true);
		arMoveButton.setEnabled(true);
		arCopyButton.setEnabled(true);
		arExpandButton.setEnabled(true);	// 範囲頂点移動ボタン
		arRotateButton.setEnabled(true);

		wholeOneLayerDispButton.setEnabled( true );
		wholeHenshuLayerDispButton.setEnabled( true );
		if ( EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0 ) {
			wholeHenshuHaikeiLayerDispButton.setEnabled( false );
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled( true );
		}

		kukeinaiSearchButton.setEnabled( true );
		takakkeinaiSearchButton.setEnabled( true );
		ennaiSearchButton.setEnabled( true );
		attSearchZokuseiButton.setEnabled( true );

		labelMenu.setEnabled( true );
		dankaiMenu.setEnabled( true );
		komokuchiMenu.setEnabled( true );
		jokenchiMenu.setEnabled( true );
		graphMenu.setEnabled( true );
		enScaleMenu.setEnabled( true );

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);
		csvOutButton.setEnabled(true);

		// These later calls override earlier ones in this method. tenpuOpenButton and
		// kobetuByogaButton therefore end disabled even though kobetuByogaButton was enabled
		// above.
		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);
		expandButton.setEnabled(false);	// 個別頂点移動ボタン
		rotateButton.setEnabled(false);	// 個別回転ボタン
		searchAllPointCheckBox.setEnabled( false );
		JSATPolygonColorMenu.setEnabled( false );


		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);	// 自動計測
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
	 * Same as the point state, except that every add, edit and area-edit control is disabled.
	 * Attributes, search, display menus, measurement and output stay usable.
	 */
	private void buttonEnabledPointGpx() {
		byogaZokuseiButton.setEnabled(true);
		kobetuByogaButton.setEnabled(true);
		tenpuOpenButton.setEnabled(false);

		zokuseiItemEditButton.setEnabled( true );	// 属性項目編集ボタン
		zokuseiItemTypeButton.setEnabled( true );	// 属性項目定義(属性タイプ)
		dbIchiranEditButton.setEnabled( true );		// DB一覧編集ボタン
		dbKobetuEditButton.setEnabled( true );		// DB個別編集ボタン
		attIchiranButton.setEnabled( true );
		attributeButton.setEnabled( true );			// 属性表ボタン
		
		kukeinaiSearchButton.setEnabled( true );
		takakkeinaiSearchButton.setEnabled( true );
		ennaiSearchButton.setEnabled( true );
		attSearchZokuseiButton.setEnabled( true );
		labelMenu.setEnabled( true );
		dankaiMenu.setEnabled( true );
		komokuchiMenu.setEnabled( true );
		jokenchiMenu.setEnabled( true );
		graphMenu.setEnabled( true );
		enScaleMenu.setEnabled( true );
		
		wholeOneLayerDispButton.setEnabled( true );
		wholeHenshuLayerDispButton.setEnabled( true );
		if ( EgnStaticDataBuffer.getYukoHaikeiLayerCnt() <= 0 ) {
			wholeHenshuHaikeiLayerDispButton.setEnabled( false );
		} else {
			wholeHenshuHaikeiLayerDispButton.setEnabled( true );
		}

		kyoriKeisanButton.setEnabled(true);
		mensekiKeisanButton.setEnabled(true);

		shapeOutButton.setEnabled(true);
		geojsonOutButton.setEnabled(true);
		csvOutButton.setEnabled(true);
	
		// The disable calls come after the enables, so for kobetuByogaButton this later value is
		// the one that sticks.
		tenpuOpenButton.setEnabled(false);
		kobetuByogaButton.setEnabled(false);
		expandButton.setEnabled(false);
		rotateButton.setEnabled(false);
		addButton.setEnabled(false);
		deleteButton.setEnabled(false);
		moveButton.setEnabled(false);
		copyButton.setEnabled(false);
		modifyButton.setEnabled(false);
		cmdAreaAllPointCheckBox.setEnabled(false);
		arDeleteButton.setEnabled(false);
		arMoveButton.setEnabled(false);
		arCopyButton.setEnabled(false);
		arExpandButton.setEnabled(false);
		arRotateButton.setEnabled(false);
		
		searchAllPointCheckBox.setEnabled( false );
		JSATPolygonColorMenu.setEnabled( false );
		
		
		kyoriKeisanSensiteiButton.setEnabled(false);
		kyoriJidouKeisanButton.setEnabled(false);
		mensekiKeisanMensiteiButton.setEnabled(false);
		mensekiJidouKeisanButton.setEnabled(false);
		
		// Menu state is synced even for menus disabled above, so their check marks still reflect
		// the current layer.
		changeStateLabelItem();
		changeStateDankaiItem();
		changeStateKomokuchiItem();
		changeStateJokenchiItem();
		changeStateGraphItem();
		changeStateEnScaleItem();
		changeJSATPolygonColorItem();
	}

}
