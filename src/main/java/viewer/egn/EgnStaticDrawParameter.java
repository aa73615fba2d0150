package viewer.egn;

import java.util.HashMap;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import viewer.dialog.DialogDBInfoDisp_SANKO;
import viewer.gis.GisMainPanel;
import viewer.tree.TreeLayerTree;

/**
 * 表示に関するパラメータをstatic変数で保持するstatic class
 */
public class EgnStaticDrawParameter {
	/** applet */
	private static JApplet apllet				= null;

	/** JFrame */
	private static JFrame			frame				= null;
	
	/** メインパネル */
	private static GisMainPanel		mainPanel			= null;
	
	/** 描画パネル */
	private static EgnDrawPanel		drawPanel			= null;
	/** イベント情報 */
	private static EgnInfoPanel		infoPanel			= null;
	/** 地図情報 */
	private static EgnChizuPanel	chizuPanel			= null;
	/** 地図表示 Tabクラス */
	private static JTabbedPane		chizuTabbedPane	= null;
	/** ツールメニュー */
	private static JTabbedPane		toolMenuTabbedPane	= null;
	/** メニューバー */
	private static JMenuBar			menuBar				= null;
	/** 画面下VSplitPane */
	private static JSplitPane		underSplitPane		= null;
	/** 画面左部JTabbedPane */
	private static JTabbedPane		treeTabbedPane		= null;
	/** 画面下左部JTabbedPane */
	private static JTabbedPane		underLeftTabbedPane	= null;

	/** レイヤツリー */
	private static TreeLayerTree	layerTreeCompo		= null;

	/** 拡大縮小ツールバー */
	private static JToolBar			toolBarExpand		= null;
	/** 図形編集ツールバー */
	private static JToolBar			toolBarZukeiEdit	= null;
	/** 図形自動作成ツールバー */
	private static JToolBar			toolBarZukeiAreaEdit	= null;
	/** DB情報編集ツールバー */
	private static JToolBar			toolBarDbEdit		= null;
	/** 検索ツールバー */
	private static JToolBar			toolBarKensaku		= null;
	/** 区間検索ツールバー */
	private static JToolBar			toolBarKukan		= null;
	/** DB情報編集ダイアログマップ */
	private static HashMap			dbInfoDialogMap		= new HashMap();
	/** 地番・住居番号共通DB情報定義件数 */
	private static EgnDBInfoLine	dbInfoLine			= new EgnDBInfoLine();

	/**
	 * 地番・住居番号共通DB情報定義件数をセットします。
	 * @param lineInfo 地番・住居番号共通DB情報定義件数
	 */
	public static void setDBInfoLine( EgnDBInfoLine lineInfo ) {

		// Replaces the instance created at class load. After setDBInfoLine(null), getDBInfoLine
		// returns null.
		dbInfoLine = lineInfo;
	}

	/**
	 * 地番・住居番号共通DB情報定義件数を返します。
	 * @return 地番・住居番号共通DB情報定義件数
	 */
	public static EgnDBInfoLine getDBInfoLine() {
		return dbInfoLine;
	}






	/**
	 * DB情報編集ダイアログ情報を設定します。
	 * @param layerIndex レイヤIndex
	 * @param dialog DB情報編集ダイアログ
	 */
	public static void setDBInfoDialog( int layerIndex, JDialog[] dialog ) {
		// Keys are the decimal string of layerIndex, so layer 3 is stored under "3". An array
		// already stored for the layer is replaced without its dialogs being disposed.
		dbInfoDialogMap.put( String.valueOf( layerIndex ), dialog );
	}

	/**
	 * DB情報編集ダイアログ情報を削除します。
	 * @param layerIndex レイヤIndex
	 */
	public static void removeDBInfoDialogInfo( int layerIndex ) {
		
		// Every non-null element must be a DialogDBInfoDisp_SANKO, or the cast throws
		// ClassCastException. Null elements are skipped.
		JDialog[] dialogs = ( JDialog[] )dbInfoDialogMap.get( String.valueOf( layerIndex ) );
		
		if ( dialogs == null ) {
			return;
		}
		
		for ( int i = 0; i < dialogs.length; i ++ ) {
			DialogDBInfoDisp_SANKO work = ( DialogDBInfoDisp_SANKO )dialogs[i];
			
			if ( work != null ) {
				// Data number 0 marks the dialog as no longer valid, and the two-argument overload
				// relies on that when counting.
				work.setDataNo( 0 );
			
				// ダイアログ破棄
				try {
					// Exceptions from dispose are ignored, so the remaining dialogs are still
					// handled and the map entry is still removed.
					work.dispose();
				} catch (Exception ec) {
				}
			}
		}
		dbInfoDialogMap.remove( String.valueOf( layerIndex ) );
	}

	/**
	 * DB情報編集ダイアログ情報を削除します。
	 * @param layerIndex レイヤIndex
	 * @param dataNo 破棄するダイアログのデータ番号
	 */
	public static void removeDBInfoDialogInfo( int layerIndex, int dataNo ) {
		
		JDialog[] dialogs = ( JDialog[] )dbInfoDialogMap.get( String.valueOf( layerIndex ) );
		
		if ( dialogs == null ) {
			return;
		}
		

		int yukoCnt = 0;

		for ( int i = 0; i < dialogs.length; i ++ ) {
			DialogDBInfoDisp_SANKO work = ( DialogDBInfoDisp_SANKO )dialogs[i];
			
			if ( work != null ) {

				// Every dialog with this data number is closed, not only the first. Passing 0 also
				// matches dialogs that were already cleared.
				if ( work.getDataNo() == dataNo ) {
					// Unlike in the single-argument version, an exception here is not caught and
					// ends the method before the map is updated.
					work.dispose();

					work.setDataNo( 0 );
				}

				// Only a data number above 0 counts as still open. Example: with data numbers {3,
				// 5}, removing 5 leaves one, so the entry stays. Removing 3 afterwards leaves
				// none.
				if ( work.getDataNo() > 0 ) {
					yukoCnt ++;
				}
			}
		}

		// 有効なダイアログが残っていなければレイヤ分をすべて削除
		if ( yukoCnt == 0 ) {
			// Disposes whatever remains in the layer's array and drops its map key.
			removeDBInfoDialogInfo( layerIndex );
		}
	}





	/**
	 * DB情報編集ダイアログ情報を取得します。
	 * @param layerIndex レイヤIndex
	 * @return DB情報編集ダイアログ
	 */
	public static Object getDBInfoDialog( int layerIndex ) {
		
		// Returns the JDialog[] stored for the layer, or null when none is stored.
		return dbInfoDialogMap.get( String.valueOf( layerIndex ) );
	}

	/**
	 * JFrameを設定します。
	 * @param frm JFrame
	 */
	public static void setJFrame( JFrame frm ) {
		// Each component held here is null until its setter is called, and a later call overwrites
		// it.
		frame = frm;
	}
	
	/**
	 * JFrameを返します。
	 * @return JFrame
	 */
	public static JFrame getJFrame() {
		return frame;
	}

	/**
	 * Appletを設定します。<BR>
	 * @param ap Applet
	 */
	public static void setApplet( JApplet ap ) {
		apllet = ap;
	}
	
	/**
	 * Appletを返します。<BR>
	 * @return Applet
	 */
	public static JApplet getApplet() {
		return apllet;
	}
	
	
	/**
	 * GisMainPanelを設定します。
	 * @param mp GisMainPanel
	 */
	public static void setGisMainPanel( GisMainPanel mp ) {
		mainPanel = mp;
	}
	
	/**
	 * GisMainPanelを返します。
	 * @return GisMainPanel
	 */
	public static GisMainPanel getGisMainPanel() {
		return mainPanel;
	}
	




	/**
	 * MenuBar設定します。
	 * @param mb MenuBar
	 */
	public static void setMenuBar( JMenuBar mb ) {
		menuBar = mb;
	}
	
	/**
	 * MenuBarを返します。
	 * @return MenuBar
	 */
	public static JMenuBar getMenuBar() {
		return menuBar;
	}
	


	/**
	 * 拡大・縮小ツールバーを設定します。
	 * @param tb 拡大・縮小ツールバー
	 */
	public static void setToolBarExpand( JToolBar tb ) {
		toolBarExpand = tb;
	}
	
	/**
	 * 拡大・縮小ツールバーを返します。
	 * @return 拡大・縮小ツールバー
	 */
	public static JToolBar getToolBarExpand() {
		return toolBarExpand;
	}
	

	/**
	 * 図形編集ツールバーを設定します。
	 * @param tb 図形編集ツールバー
	 */
	public static void setToolBarZukeiEdit( JToolBar tb ) {
		toolBarZukeiEdit = tb;
	}
	
	/**
	 * 図形編集ツールバーを返します。
	 * @return 図形編集ツールバー
	 */
	public static JToolBar getToolBarZukeiEdit() {
		return toolBarZukeiEdit;
	}

	/**
	 * 図形自動編集ツールバーを設定します。
	 * @param tb 図形自動編集ツールバー
	 */
	public static void setToolBarZukeiAreaEdit( JToolBar tb ) {
		toolBarZukeiAreaEdit = tb;
	}
	
	/**
	 * 図形自動編集ツールバーを返します。
	 * @return 図形自動編集ツールバー
	 */
	public static JToolBar getToolBarZukeiAreaEdit() {
		return toolBarZukeiAreaEdit;
	}

	/**
	 * DB情報編集ツールバーを設定します。
	 * @param tb DB情報編集ツールバー
	 */
	public static void setToolBarDbEdit( JToolBar tb ) {
		toolBarDbEdit = tb;
	}
	
	/**
	 * DB情報編集ツールバーを返します。
	 * @return DB情報編集ツールバー
	 */
	public static JToolBar getToolBarDbEdit() {
		return toolBarDbEdit;
	}
	

	/**
	 * 検索ツールバーを設定します。
	 * @param tb 検索ツールバー
	 */
	public static void setToolBarKensaku( JToolBar tb ) {
		toolBarKensaku = tb;
	}
	
	/**
	 * 検索ツールバーを返します。
	 * @return 検索ツールバー
	 */
	public static JToolBar getToolBarKensaku() {
		return toolBarKensaku;
	}
	


	/**
	 * 区間検索ツールバーを設定します。
	 * @param tb 区間検索ツールバー
	 */
	public static void setToolBarKukan( JToolBar tb ) {
		toolBarKukan = tb;
	}
	
	/**
	 * 区間検索ツールバーを返します。
	 * @return 区間検索ツールバー
	 */
	public static JToolBar getToolBarKukan() {
		return toolBarKukan;
	}


	/**
	 * 下部JSPを設定します。<BR>
	 * @param pane 下部JSP
	 */
	public static void setUnderSplitPane( JSplitPane pane ) {
		underSplitPane = pane;
	}
	
	/**
	 * 下部JSPを返します。<BR>
	 * @return 下部JSP
	 */
	public static JSplitPane getUnderSplitPane() {
		return underSplitPane;
	}
	

	/**
	 * 地図表示 Tabを設定します。
	 * @param jtpane 地図表示 Tab
	 */
	public static void setChizuJTabbedPane( JTabbedPane jtpane ) {
		chizuTabbedPane = jtpane;
	}
	
	/**
	 * 地図表示 Tabを返します
	 * @return 地図表示 Tab
	 */
	public static JTabbedPane getChizuJTabbedPane() {
		return chizuTabbedPane;
	}


	/**
	 * DrawPanel設定します。
	 * @param dp DrawPanel
	 */
	public static void setDrawPanel( EgnDrawPanel dp ) {
		drawPanel = dp;
	}
	
	/**
	 * DrawPanelを返します。
	 * @return DrawPanel
	 */
	public static EgnDrawPanel getDrawPanel() {
		return drawPanel;
	}
	

	/**
	 * InfoPanel設定します。
	 * @param p InfoPanel
	 */
	public static void setInfoPanel( EgnInfoPanel p ) {
		infoPanel = p;
	}
	
	/**
	 * InfoPanelを返します。
	 * @return InfoPanel
	 */
	public static EgnInfoPanel getInfoPanel() {
		return infoPanel;
	}
	




	/**
	 * ツールメニュー Tabを設定します。
	 * @param jtpane ツールメニュー Tab
	 */
	public static void setToolMenuJTabbedPane( JTabbedPane jtpane ) {
		toolMenuTabbedPane = jtpane;
	}
	
	/**
	 * ツールメニュー Tabを返します
	 * @return ツールメニュー Tab
	 */
	public static JTabbedPane getToolMenuJTabbedPane() {
		return toolMenuTabbedPane;
	}

	/**
	 * 画面左部JTabbedPaneを設定します。
	 * @param jtpane 画面左部JTabbedPane
	 */
	public static void setTreeJTabbedPane( JTabbedPane jtpane ) {
		treeTabbedPane = jtpane;
	}
	
	/**
	 * 画面左部JTabbedPaneを返します。
	 * @return 画面左部JTabbedPane
	 */
	public static JTabbedPane getTreeJTabbedPane() {
		return treeTabbedPane;
	}

	/**
	 * 画面下左部JTabbedPaneを設定します。
	 * @param jtpane 画面下左部JTabbedPane
	 */
	public static void setUnderLeftJTabbedPane( JTabbedPane jtpane ) {
		underLeftTabbedPane = jtpane;
	}
	
	/**
	 * 画面下左部JTabbedPaneを返します。
	 * @return 画面下左部JTabbedPane
	 */
	public static JTabbedPane getUnderLeftJTabbedPane() {
		return underLeftTabbedPane;
	}

	/**
	 * レイヤーツリーを設定します。<BR>
	 * @param treeCompo LayerTreeコンポーネント
	 */
	public static void setLayerTreeCompo( TreeLayerTree treeCompo ) {
		layerTreeCompo = treeCompo;
	}
	
	/**
	 * レイヤーツリーを返します。<BR>
	 * @return LayerTreeコンポーネント
	 */
	public static TreeLayerTree getLayerTreeCompo() {
		return layerTreeCompo;
	}
	

	/**
	 * 地図情報を設定します。<BR>
	 * @param p 地図情報パネル
	 */
	public static void setChizuPanel( EgnChizuPanel p ) {
		chizuPanel = p;
	}
	
	/**
	 * 地図情報を返します。<BR>
	 * @return 地図情報パネル
	 */
	public static EgnChizuPanel getChizuPanel() {
		return chizuPanel;
	}
	
}
