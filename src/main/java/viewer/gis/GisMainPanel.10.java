package viewer.gis;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import viewer.dialog.DialogAttDispOne;
import viewer.dialog.DialogAttEditDataIchiran;
import viewer.dialog.DialogAttEditDataOne;
import viewer.dialog.DialogAttEditItemEdit;
import viewer.dialog.DialogAttEditTypeEdit;
import viewer.dialog.DialogAttIchiran;
import viewer.dialog.DialogIdoKeido;
import viewer.dialog.DialogKyoriDisp;
import viewer.dialog.DialogMensekiDisp;
import viewer.dialog.DialogShudaiDankai;
import viewer.dialog.DialogShudaiEnScale;
import viewer.dialog.DialogShudaiGraph;
import viewer.dialog.DialogShudaiJokenchi;
import viewer.dialog.DialogShudaiKomokuchi;
import viewer.dialog.DialogShudaiLabel;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnJSATUtility;
import viewer.egn.EgnLayer;
import viewer.egn.EgnProjectLoad;
import viewer.egn.EgnProjectSave;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnRasterDownLoadDelete;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * Main panel of the viewer. It dispatches menu, button and check-box commands to
 * GisFunctionController and the shared buffers.
 */
public class GisMainPanel extends JPanel implements ActionListener, ChangeListener {

	// フレーム
	private JFrame frame = null;

	private JCheckBox haikeizuAutoDownLoad = new JCheckBox();
	
	private EgnDrawPanel drawPanel = new EgnDrawPanel();

	private JMenuItem programPathItem = null;
	private JMenuItem userPropertyItem = null;

	private JMenuItem createIconGazoItem = null;
	private JMenuItem createIconTextItem = null;
	private JMenuItem createIconAllItem = null;

	private JMenuItem byogaInfoAutoItem = null;
	private JMenuItem byogaInfoAutoHaikeizuItem = null;

	private JMenuItem itemDosa = null;
	private JMenuItem itemSeigen = null;
	private JMenuItem itemVersion = null;
	private JMenuItem itemOsJava = null;
	private JMenuItem itemChosaku = null;
	private JMenuItem itemShonin = null;
	private JMenuItem itemRiyoChui = null;


	// 主題図レイヤ編集ボタン
	private JButton layerEditButton = null;
	
	// 描画部品属性一括変更ボタン
	private JButton byogaZokuseiButton = null;

	// 主題図白地図色設定ボタン
	private JButton backColorButton = null;

	// 主題図緯度経度線設定ボタン
	private JButton idoKeidoButton = null;

	// ベクター背景地図レイヤ編集ボタン
	private JButton vectorHaikeizuLayerEditButton = null;

	// 背景地図１編集ボタン
	private JButton haikeizu01EditButton = null;

	// 背景地図２編集ボタン
	private JButton haikeizu02EditButton = null;

	// 背景地図被災編集ボタン
	private JButton haikeizuEditButtonSaigai = null;

	// 図形属性アイテム編集ボタン
	private JButton zokuseiItemEditButton = null;

	// 属性アイテムタイプ編集ボタン
	private JButton zokuseiItemTypeButton = null;

	// DB一覧データ編集ボタン
	private JButton dbIchiranEditButton = null;

	// DB個別編集ボタン
	private JButton dbKobetuEditButton = null;

	// 属性一覧ボタン
	private JButton attIchiranButton = null;

	// 属性表示ボタン
	private JButton attributeButton = null;

	// 添付ファイルOPENボタン
	private JButton tenpuOpenButton = null;

	// 個別描画属性エッジットボタン
	private JButton kobetuByogaButton = null;
	
	// 描画ボタン
	private JButton addButton = null;

	// 修正ボタン
	private JButton modifyButton = null;

	// 削除ボタン
	private JButton deleteButton = null;

	// 移動ノボタン
	private JButton moveButton = null;

	// コピーノボタン
	private JButton copyButton = null;

	// 膨張ボタン
	private JButton expandButton = null;

	// 回転ボタン
	private JButton rotateButton = null;

	//  領域の全点チェックボックス
	private JCheckBox cmdAreaAllPointCheckBox = null;

	//  領域削除ERIA DELETEボタン
	private JButton arDeleteButton = null;

	//  領域移動ERIA MOVEボタン
	private JButton arMoveButton = null;

	//領域COPYボタン
	private JButton arCopyButton = null;

	//　領域膨張ERIA EXPANDボタン
	private JButton arExpandButton = null;

	// 領域回転ERIA ROTATEボタン
	private JButton arRotateButton = null;

	// 縮尺設定ボタン
	private JButton shukushakuBtn = null;

	// 表示領域ボタン
	private JButton dispAreaButton = null;

	// 属性検索ボタン
	private JButton attSearchZokuseiButton = null;

	//  検索の全点チェックボックス
	private JCheckBox searchAllPointCheckBox = null;

	// 区画内ボタン
	private JButton kukeinaiSearchButton = null;

	// 多角形内ボタン
	private JButton takakkeinaiSearchButton = null;

	// 円内ボタン
	private JButton ennaiSearchButton = null;

	// 住所検索ボタン
	private JButton adrSearchButton = null;

	// 緯度経度住所検索１０進ボタン
	private JButton idoKeidoSearch10Button = null;

	// 緯度経度住所検索度数ボタン
	private JButton idoKeidoSearchDosuButton = null;

	// ラベルメニュー
	private JMenu labelMenu = null;

	// ダンカイメニュー
	private JMenu dankaiMenu = null;

	// 項目値メニュー
	private JMenu komokuchiMenu = null;

	// 条件値メニュー
	private JMenu jokenchiMenu = null;

	// グラフメニュー
	private JMenu graphMenu = null;

	// 円スケールメニュー
	private JMenu enScaleMenu = null;

	// JSATポリゴンカラーメニュー
	private JMenu JSATPolygonColorMenu = null;

	// 距離の計算ボタン
	private JButton kyoriKeisanButton = null;

	// 距離の線指定計算ボタン
	private JButton kyoriKeisanSensiteiButton = null;

	// 距離の自動計算ボタン
	private JButton kyoriJidouKeisanButton = null;

	// 面積の計算ボタン
	private JButton mensekiKeisanButton = null;

	// 面積の面指定計算ボタン
	private JButton mensekiKeisanMensiteiButton = null;

	// 面積の自動計算ボタン
	private JButton mensekiJidouKeisanButton = null;

	// シェープファイル出力ボタン
	private JButton shapeOutButton = null;

	// GeoJSONファイル出力ボタン
	private JButton geojsonOutButton = null;

	// CSVファイル出力ボタン
	private JButton csvOutButton = null;

	// 画像保存ボタン
	private JButton imageSaveButton = null;

	// 印刷ボタン
	private JButton printOutButton = null;

	// クリップボードボタン
	private JButton clipBoardButton = null;

	// 座標コピーフォーム表示ボタン
	private JButton zahyoCopyFormButton = null;

	// 座標コピー開始終了ボタン
	private JButton zahyoCopyStartStopButton = null;

	// ＤＢ一覧データ編集ダイアログ
	private DialogAttEditDataIchiran attEditDataIchiranDialog = null;

	// ＤＢ個別編集ダイアログ
	private DialogAttEditDataOne attEditDataOneDialog = null;

	// 属性表示ダイアログ
	private DialogAttDispOne attDialog = null;

	// 属性一覧ダイアログ
	private DialogAttIchiran attIchiranDialog = null;

	// 緯度経度ダイアログ
	private DialogIdoKeido idokeidoDialog = null;

	// 図形属性アイテム編集ダイアログ
	private DialogAttEditItemEdit attItemEditDialog = null;

	// 属性アイテムタイプ編集ダイアログ
	private DialogAttEditTypeEdit attTypeEditDialog = null;

	// 面積表示ダイアログ
	private DialogMensekiDisp mensekiDialog = null;

	// 距離表示ダイアログ
	private DialogKyoriDisp kyoriDialog = null;

	// ツールメニュー
	private JMenu toolMenu = null;

	// 背景地図表示ONOFFボタン
	JButton haikeizuDispControllButton = null;

	// 主題図ラベルアイテム
	private JCheckBoxMenuItem labelItem = null;
	/**
	 * The enabled state of this release item decides which check mark labelItem gets back when no
	 * layer is selected.
	 */
	private JMenuItem labelKaijoItem = null;

	// 主題図ダンカイアイテム
	private JCheckBoxMenuItem dankaiItem = null;
	/**
	 * The enabled state of this item sets dankaiItem's restored check mark in the same way.
	 */
	private JMenuItem dankaiKaijoItem = null;

	// 主題図項目値アイテム
	private JCheckBoxMenuItem komokuchiItem = null;
	/**
	 * The enabled state of this item sets komokuchiItem's restored check mark in the same way.
	 */
	private JMenuItem komokuchiKaijoItem = null;

	// 主題図条件値アイテム
	private JCheckBoxMenuItem jokenchiItem = null;
	/**
	 * The enabled state of this item sets jokenchiItem's restored check mark in the same way.
	 */
	private JMenuItem jokenchiKaijoItem = null;

	// 主題図グラフアイテム
	private JCheckBoxMenuItem graphItem = null;
	/**
	 * The enabled state of this item sets graphItem's restored check mark in the same way.
	 */
	private JMenuItem graphKaijoItem = null;

	// 主題図円スケールアイテム
	private JCheckBoxMenuItem enScaleItem = null;
	/**
	 * The enabled state of this item sets enScaleItem's restored check mark in the same way.
	 */
	private JMenuItem enScaleKaijoItem = null;

	// 主題図ＪＳＡＴポリゴンカラーアイテム
	private JCheckBoxMenuItem JSATPolygonColorItem = null;

	/**
	 * Runs exactly one branch for the event's action command. A command that matches no branch
	 * does nothing, because the chain has no final else.
	 */
	public void actionExecute(ActionEvent ae) {
		// コマンド文字列
		String cmd = ae.getActionCommand();

		// 変数
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// The layer is read once, before any branch runs. Only the polygon-colour branch uses it.
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
	    
		// プロセス終了
		if (cmd.equals("PROCESS_END"))
		{
			// Shutdown goes ahead only when processEnd2 returns true. Otherwise the window stays
			// open and nothing is saved.
			boolean ret = processEnd2();

			if (!ret) {
				System.out.println("GisMainPanel: actionExecute() processEnd2() == false");
				return;
			}
			// Parameters are written before the frame is disposed and before System.exit, because
			// nothing after System.exit runs.
			System.out.println("GisMainPanel: actionExecute() Window Close: End...");

			//  終了するのでパラメーター書き出し
			saveParamter();

			// フレームの破棄
			frame.dispose();

			// 終了
	        System.exit(0); 

		}
		
		// メニュー：プロジェクト
		else if (cmd.equals("MENU_PROJECT"))
		{
			System.out.println("GisMainPanel: actionExecute() CMD=MENU_PROJECT");
		}
		
		// 最新プロジェクトをロード
		else if (cmd.equals("LAST_PROJECT_LOAD"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

			// 編集中のレイヤーがあれば、すべて破棄されます。
			if (EgnStaticDataBuffer.getYukoLayerCnt() > 0
					|| EgnStaticDataBuffer.getYukoHaikeiLayerCnt() > 0)
			{
				// 戻り値
				int ret = utilutil.showConfirm("編集中のレイヤがあれば、すべて破棄されます。よろしいですか？");

				// A confirm result of 1 is taken as a refusal and ends the load. Any other value
				// discards the open layers.
				if (ret == 1)
				{
					return;
				}
			}
			
	        // ウェイトカーソル設定
	        util.setUtilWaitCursor(this);

	        // ウェイトダイアログ
	        JDialog wait = util.showWaitDialog();

			// レイヤーをすべてはき出します。
			EgnStaticDataBuffer.allLayerHaki();

			// プロジェクトロード
			load.loadLastSaveProject();
			
			// 地図タブ表示
			util.dispChizuTab();

	        // デフォルトカーソル設定
	        util.setUtilDefaultCursor(this);

	        // ウェイトダイアログを閉じます
	        wait.setVisible(false);
	        // The wait dialog is hidden, then disposed, only after the load and tab switch have
	        // returned.
	        wait.dispose();
		}
		
		// プロジェクト閉じる
		else if (cmd.equals("PROJECT_CLOSE"))
		{
			// プロジェクト名
			String projectName = (String)EgnStaticDataBuffer.getParameterObject("projectName");
			// A missing project name is treated as empty so that the trim below cannot fail on
			// null.
			if (projectName == null)
			{
				System.out.println("GisMainPanel: actionExecute() projectName is null");
				projectName = "";
			}
			projectName = projectName.trim();
			
			// The project counts as already closed only when the name is blank and both layer
			// counts are zero. A named project with no layers is still closed below.
			if ("".equals(projectName)
					&& EgnStaticDataBuffer.getYukoLayerCnt() == 0 && EgnStaticDataBuffer.getYukoHaikeiLayerCnt() == 0)
			{
				utilutil.showMessage("プロジェクトは閉じられています。");
				return;
			}
			
			// 編集中のレイヤーがあれば、すべて破棄されます。
			if (EgnStaticDataBuffer.getYukoLayerCnt() > 0
					|| EgnStaticDataBuffer.getYukoHaikeiLayerCnt() > 0)
			{
				// 戻り値
				int ret = utilutil.showConfirm("すべてのレイヤが破棄されます。よろしいですか？");

				// A confirm result of 1 cancels the close. The prompt appears only when there are
				// layers to lose.
				if (ret == 1)
				{
					return;
				}
			}
			
	        // ウェイトカーソル設定
	        util.setUtilWaitCursor(this);

	        // ウェイトダイアログ
	        JDialog wait = util.showWaitDialog();

			// プロジェクト閉じる
	        EgnStaticDataBuffer.setParameterObject("projectName", null);

			// タイトルバー
	        TreeContoroller.setFrameTitle();
	        
        	// 背景地図レイヤ番号リストをクリアします。
        	EgnStaticDataBuffer.getHaikeizuLayerList().clear();
        	
        	// レイヤーをすべてはき出します。
			EgnStaticDataBuffer.allLayerHaki();

	        // グラフ・段階パネルを非表示にします。
	        EgnStaticDrawParameter.getDrawPanel().undispGraphDankaiPanel();
        	
			// 地図タブ表示
			util.dispChizuTab();
			
			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();

	        // デフォルトカーソル設定
	        util.setUtilDefaultCursor(this);

	        // ウェイトダイアログを閉じます
	        wait.setVisible(false);
	        // Cleanup happens after the repaint, so the wait dialog covers the whole close.
	        wait.dispose();
		}
		
		else if (cmd.equals("OVERWRITE_PROJECT_SAVE"))
		{
			// プロジェクト名
			String projectName = (String)EgnStaticDataBuffer.getParameterObject("projectName");
			// Overwrite needs an existing name. A null or blank name sends the user to "save as"
			// instead.
			if (projectName == null)
			{
				utilutil.showMessage("「プロジェクトに名前を付けて保存する」で保存して下さい。");
				return;
			}
			
			projectName = projectName.trim();
			
			// チェック
			if ("".equals(projectName))
			{
				utilutil.showMessage("「プロジェクトに名前を付けて保存する」で保存して下さい。");
				return;
			}
			
			// The reserved empty-project name can never be overwritten. The check runs after trim,
			// so surrounding spaces do not bypass it.
			if ("000-空プロジェクト".equals(projectName))
			{
				utilutil.showMessage("「000-空プロジェクト」は上書き保存できません。別の名前で保存して下さい。");
				return;
			}
			
			// 確認
			int ret = utilutil.showConfirm(new StringBuilder("プロジェクト「")
				.append(projectName)
				.append("」を上書きで保存してもよろしいですか？").toString());
			
			// A confirm result of 1 cancels the overwrite before any cursor or dialog change.
			if (ret == 1)
			{
				return;
			}

			// ウェイトカーソル設定
	        util.setUtilWaitCursor(this);

	        // ウェイトダイアログ
	        JDialog wait = util.showWaitDialog();

	        // プロジェクト上書き保存
        	EgnProjectSave save = new EgnProjectSave();
        	save.saveUpdateProject(projectName, "");
        	
	        // デフォルトカーソル設定
	        util.setUtilDefaultCursor(this);

	        // ウェイトダイアログを閉じます
	        wait.setVisible(false);
	        // The wait dialog closes only after saveUpdateProject returns.
	        wait.dispose();
		}

		// プロジェクト指定ロード
		else if (cmd.equals("SITEI_PROJECT_LOAD"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranLoadDialog(toolMenu, -1);
		}

		// プロジェクト指定ロード
		else if (cmd.equals("SITEI_PROJECT_LOAD_NEW"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranLoadDialog(toolMenu, 4);
		}

		// プロジェクト指定セーブ
		else if (cmd.equals("SITEI_PROJECT_SAVE"))
		{
		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranSaveDialog(toolMenu);
		}

		// プロジェクト編集
		else if (cmd.equals("PROJECT_EDIT"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");
				return;
			}

		    // プロジェクト内容表示一覧ダイアログ
		    GisFunctionController.showProjectIchiranEditDialog(toolMenu);
		}

		// プロジェクトからレイヤー読込
		else if (cmd.equals("LAYER_READ_FROM_PROJECT"))
		{
			// プロジェクト
			EgnProjectLoad load = new EgnProjectLoad();

			// 最新プロジェクト取得
			if (load.getLastUpdateProject() == null)
			{
				utilutil.showMessage("保存されているプロジェクトがありません。");

				return;
			}

		    // プロジェクト内のレイヤーを読みますダイアログ
		    GisFunctionController.showProjectReadLayerDialog(toolMenu);
		}

		// ユーザープロパティ
		else if (cmd.equals("userProperty"))
		{
		    // ユーザープロパティダイアログ
		    GisFunctionController.showUserPropertyDialog(userPropertyItem);
		}

		// プログラムパス
		else if (cmd.equals("dialogProgramPath"))
		{
		    // プログラムパスダイアログ
		    GisFunctionController.showProgramPathDialog(programPathItem);
		}

		// 画像アイコン作成
		else if (cmd.equals("dialogCreateGazoIcon"))
		{
		    // 画像アイコン作成ダイアログ
		    GisFunctionController.showCreateGazoIconDialog(createIconGazoItem);
		}

		// 文字アイコン作成
		else if (cmd.equals("dialogCreateTextIcon"))
		{
		    // 文字アイコン作成ダイアログ
		    GisFunctionController.showCreateTextIconDialog(createIconTextItem);
		}

		// 全アイコン表示
		else if (cmd.equals("dialogCreateAllIcon"))
		{
		    // 全アイコン表示ダイアログ
		    GisFunctionController.showShowAllIconDialog(createIconAllItem);
		}
		
		// 描画属性情報自動作成
		else if (cmd.equals("AUTO_BYOGA_INFO"))
		{
			GisFunctionController.showByogaInfoAutoDialog(byogaInfoAutoItem);
		}

		// 背景地図描画属性情報自動作成
		else if (cmd.equals("AUTO_BYOGA_INFO_HAIKEIZU"))
		{
			GisFunctionController.showByogaInfoAutoHaikeizuDialog(byogaInfoAutoHaikeizuItem);
		}

		// 著作権法
		else if (cmd.equals("dialogCopyRight"))
		{
		    // 著作権法ダイアログ
		    GisFunctionController.showCopyrightLawDialog(itemChosaku);
		}

		// 承認申請等
		else if (cmd.equals("dialogShonin"))
		{
		    // 承認申請等ダイアログ
		    GisFunctionController.showShoninDialog(itemShonin);
		}

		// 利用上の注意
		else if (cmd.equals("dialogRiyoChui"))
		{
		    // 利用上の注意ダイアログ
		    GisFunctionController.showChuiDialog(itemRiyoChui);
		}

		// システム動作環境
		else if (cmd.equals("dialogDosaEnv"))
		{
		    // システム動作環境ダイアログ
		    GisFunctionController.showDosaEnvDialog(itemDosa);
		}

		// 利用上の制限事項
		else if (cmd.equals("dialogSeigen"))
		{
		    // 利用上の制限事項ダイアログ
		    GisFunctionController.showSeigenDialog(itemSeigen);
		}

		// ホームページ
		else if (cmd.equals("openGISSoftLaboHomePage"))
		{
			String pathFileName = new StringBuilder(String.valueOf(EgnStaticDefine.EGG_ENV_SYSTEM_URL())).append("/GISソフトラボ.url").toString();
			System.out.println(new StringBuilder("GisMainPanel: pathFileName=").append(pathFileName).toString());

			util.fileOpen(pathFileName);
		}

		// バージョン情報
		else if (cmd.equals("dialogVersion"))
		{
			// 修飾キーモディファイアー取得
			int modifiers = ae.getModifiers();

			// CTRL + SHIFT のとき
			if ((modifiers & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK
					&& (modifiers & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)
			{
				GisFunctionController.showSystemManager();
			}
			// 普通のとき
			else
			{
				// バージョン情報
				GisFunctionController.showVersionDialog(itemVersion);
			}
		}

		// OS・Java情報
		else if (cmd.equals("dialogOsJava"))
		{
		    // OS・Java情報ダイアログ
		    GisFunctionController.showOsJavaDialog(itemOsJava);
		}

		// ラスタデータダウンロード
		else if (cmd.equals("rasterDownLoad"))
		{
			System.out.println("GisMainPanel: Raster Down Load");
			
			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// ラスタデータダウンロード Update
		else if (cmd.equals("rasterDownLoadUpdate"))
		{
			System.out.println("GisMainPanel: Raster Down Load Update");
			
			// ダウンロードしたファイルを削除します。
			EgnRasterDownLoadDelete del = new EgnRasterDownLoadDelete();
			// Downloaded files are deleted first, so the download that follows fetches fresh data
			// rather than reusing them.
			del.rasterDownLoadFileDelete();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 縮尺調整
		else if (cmd.equals("shukushakuChosei"))
		{
			// Repainting follows the scale change so the new scale is drawn at once.
			GisFunctionController.shukushakuChosei();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 背景地図自動取得
		else if (cmd.equals("HAIKEIZU_AUTO_DOWNLOAD"))
		{
			// The check box state is read at event time. Turning it on sets the standard display
			// flag and download control, then downloads at once. Turning it off only clears the
			// auto flag.
			if (haikeizuAutoDownLoad.isSelected())
			{
				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
				// ラスタデータダウンロード
				EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);
				drawPanel.setAutoDownLoad(true);
				EgnRasterDownLoad load = new EgnRasterDownLoad();
				load.downLoad();

				// 再描画
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			else
			{
				drawPanel.setAutoDownLoad(false);
			}
		}

		// ベクター ON OFF
		else if (cmd.equals("VectorONOFF"))
		{
			GisFunctionController.vectorONOFF();
		}

		// 主題図レイヤ編集ボタン
		else if (cmd.equals("LayerEdit"))
		{
			GisFunctionController.showLayerEditDialog(layerEditButton);
		}

		// 描画部品属性一括変更ボタン
		else if (cmd.equals("BYOGA_ZOKUSEI"))
		{
			GisFunctionController.editLayerByogazokusei(byogaZokuseiButton);
		}

		// ベクター背景地図レイヤ編集ボタン
		else if (cmd.equals("VectorHaikeizuLayerEdit"))
		{
			GisFunctionController.showVectorHaikeizuLayerEditDialog(vectorHaikeizuLayerEditButton);
		}

		// 日本地図背景地図設定0
		else if (cmd.equals("japanMap0"))
		{
			// The map choice is applied and stored as the "japanMap" user property with the same
			// value, so the two stay in step.
			setJapanMap("0");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "0");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 日本地図背景地図設定1
		else if (cmd.equals("japanMap1"))
		{
			setJapanMap("1");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "1");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 日本地図背景地図設定２
		else if (cmd.equals("japanMap2"))
		{
			setJapanMap("2");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "2");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 日本地図背景地図設定３
		else if (cmd.equals("japanMap3"))
		{
			setJapanMap("3");
			// 設定値を保存します。
			util.setUserProperty("japanMap", "3");

			// 地図再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// ベクター背景地図ON OFF
		else if (cmd.equals("VectorHaikeizuONOFF"))
		{
			GisFunctionController.vectorHaikeizuONOFF();
		}

		// 背景地図１編集ボタン
		else if (cmd.equals("Haikeizu_Edit"))
		{
			// 修飾キーモディファイアー取得
			int modifiers = ae.getModifiers();

			// CTRL + SHIFT のとき
			if ((modifiers & InputEvent.CTRL_MASK) == InputEvent.CTRL_MASK
					&& (modifiers & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)
			{
				System.out.println("GisMainPanel actionExecute() CTRL & SHIFT");

				// CTRL+SHIFT shows image information instead of the edit dialog, and skips the
				// cyan check.
				GisFunctionController.gazoInfoDisp();
				return;
			}

			// A cyan background is the marker for ignoring a press. Comparing RGB integers matches
			// any Color with cyan's value, not only Color.CYAN.
			int carrentColor = haikeizu01EditButton.getBackground().getRGB();
			int cyanColor = Color.CYAN.getRGB();

			if (carrentColor == cyanColor)
			{
				return;
			}

			GisFunctionController.showHaikeizuChiriintileDialog(haikeizu01EditButton);
		}

		// 背景地図２編集ボタン
		else if (cmd.equals("Haikeizu2_Edit"))
		{
			// 修飾キーモディファイアー取得
			ae.getModifiers();

			// Same cyan-background rule as the first background-map button.
			int carrentColor = haikeizu02EditButton.getBackground().getRGB();
			int cyanColor = Color.CYAN.getRGB();

			if (carrentColor == cyanColor)
			{
				return;
			}

			GisFunctionController.showHaikeizu2ChiriintileDialog(haikeizu02EditButton);
		}

		// 背景地図被災編集ボタン
		else if (cmd.equals("HaikeizuSaigai Edit"))
		{
			// 修飾キーモディファイアー取得
			ae.getModifiers();

			// Same cyan-background rule as the first background-map button.
			int carrentColor = haikeizuEditButtonSaigai.getBackground().getRGB();
			int cyanColor = Color.CYAN.getRGB();

			if (carrentColor == cyanColor)
			{
				return;
			}

			GisFunctionController.showHaikeizuSaigaiChiriintileDialog(haikeizuEditButtonSaigai);
		}
		
		// 背景地図表示ONOFFボタン
		else if (cmd.equals("haikeizuDispControll"))
		{
			GisFunctionController.showHaikeizuDispControllDialog(haikeizuDispControllButton);
		}

		// 主題図背景地図白地
		else if (cmd.equals("HAIKEI_COLOR"))
		{
			Color carrentColor = backColorButton.getBackground();

			if (carrentColor == Color.CYAN)
			{
				return;
			}

			GisFunctionController.setHaikeiColor(backColorButton);
		}
		
		// 主題図緯度経度線作成
		else if (cmd.equals("IDOKEIDO"))
		{
			Color carrentColor = idoKeidoButton.getBackground();

			if (carrentColor == Color.CYAN)
			{
				return;
			}

			GisFunctionController.idokeidoDisp(idoKeidoButton, idoKeidoButton, idokeidoDialog);
		}
		
		// 図形属性アイテム編集
		else if (cmd.equals("ZOKUSEI_ITEM_EDIT"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = zokuseiItemEditButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4070, zokuseiItemEditButton);
			if (!ret)
			{
				return;
			}

			// 図形属性アイテム編集
			GisFunctionController.attItemEdit(attItemEditDialog, zokuseiItemEditButton);
		}

		// 属性アイテムタイプ編集
		else if (cmd.equals("ZOKUSEI_ITEM_TYPE_EDIT"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = zokuseiItemTypeButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4100, zokuseiItemTypeButton);
			if (!ret)
			{
				return;
			}

			// 属性アイテムタイプ編集
			GisFunctionController.attItemTypeEdit(attTypeEditDialog, zokuseiItemTypeButton);
		}

		// DB一覧データ編集
		else if (cmd.equals("DB_ICHIRAN_EDIT"))
		{
			// The colour is read before the layer check here. This order only affects when the
			// value is taken, not the outcome.
			Color carrentColor = dbIchiranEditButton.getBackground();
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4080, dbIchiranEditButton);
			if (!ret)
			{
				return;
			}

			// 一覧データ編集
			GisFunctionController.ichiranDataEdit(dbIchiranEditButton, attEditDataIchiranDialog);
		}

		// DB個別編集
		else if (cmd.equals("DB_KOBETU_EDIT"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = dbKobetuEditButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4090, dbKobetuEditButton);
			if (!ret)
			{
				return;
			}

			// 個別データ編集
			GisFunctionController.kobetuDataEdit(dbKobetuEditButton, attEditDataOneDialog);
		}

		// 属性一覧表示
		else if (cmd.equals("ATT_ICHIRAN"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = attIchiranButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4060, attIchiranButton);
			if (!ret)
			{
				return;
			}

			// 属性一覧ダイアログ
			GisFunctionController.attIchiranDisp(attIchiranButton, attIchiranDialog);
		}
		
        // 属性表示ボタン
		else if (cmd.equals("ZUKEI_ZOKUSEIHYOJI"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			Color carrentColor = attributeButton.getBackground();
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4050, attributeButton);
			if (!ret)
			{
				return;
			}

			// 個別属性ダイアログ
			GisFunctionController.kobetuZokuseiDisp(attributeButton, attDialog);
		}
		
		// 縮尺設定ボタン
		else if (cmd.equals("SHUKUSHAKU_SETTEI"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = shukushakuBtn.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			GisFunctionController.showDialogShukushakuSettei(shukushakuBtn);
		}
		
		// 表示範囲
		else if (cmd.equals("DISP_AREA"))
		{
			// Unlike hyojiContorol_2, this call's result is not checked, so nothing after it
			// depends on success.
			GisFunctionController.hyojiContorol(3010, dispAreaButton);
		}
						
		// 全体表示
		else if (cmd.equals("WHOLE_ONE_LAYER"))
		{
			// 全体表示
			GisFunctionController.wholeOneLayerDisp();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			// After the view extent changes, raster data is downloaded for the new area before
			// repainting.
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 編集レイヤー全体
		else if (cmd.equals("WHOLE_HENSHU_LAYER"))
		{
			// 全体表示
			GisFunctionController.wholeHenshuLayerDisp();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		// 背景地図レイヤー全体
		else if (cmd.equals("WHOLE_HENSHU_HAIKEI_LAYER"))
		{
			// 全体表示
			GisFunctionController.wholeHenshuHaikeiLayerDisp();

			// ラスタデータダウンロード
			EgnRasterDownLoad load = new EgnRasterDownLoad();
			load.downLoad();

			// 再描画
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
				
		// 縮小・拡大・上下左右移動はここでは何もしません
		else if (cmd.equals("DISP_SMALL") || cmd.equals("DISP_BIG") || cmd.equals("MOVE_LEFT")
				|| cmd.equals("MOVE_RIGHT") || cmd.equals("MOVE_UP") || cmd.equals("MOVE_DOWN"))
		{
		}

		// 新規レイヤー追加
		else if (cmd.equals("ADD_LAYER"))
		{
			// The combo's selected index is passed as is. It is -1 when nothing is selected.
			GisFunctionController.addNewLayer(EgnStaticDataBuffer.getNewLayerListCombo().getSelectedIndex());
		}
		
		// 戻す
		else if (cmd.equals("UNDO"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// Undo and redo act only when a current layer exists.
				return;
			}
			
			// Previousボタン
			EgnDoUndoManager._unDo();
		}
		
		// やり直し
		else if (cmd.equals("REDO"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// nextボタン
			EgnDoUndoManager._Redo();
		}
		
		// 添付ファイルOPEN
		else if (cmd.equals("TENPU_OPEN"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// HYOJI CONTOROL
			GisFunctionController.hyojiContorol(3040, tenpuOpenButton);
		}

		// 個別描画属性編集ボタン
		else if (cmd.equals("EDIT_MODE_KOBETUBYOGA"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 個別描画属性編集
			GisFunctionController.zukeiEdit(80, kobetuByogaButton);
		}

		// 描画ボタン
		else if (cmd.equals("ZUKEI_ADD"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 描画
			GisFunctionController.zukeiEdit(10, addButton);
		}

		// 修正ボタン
		else if (cmd.equals("ZUKEI_MODIFY"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(50, modifyButton);
		}

		// 削除ボタン
		else if (cmd.equals("ZUKEI_DELETE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(20, deleteButton);
		}

		// 移動ボタン
		else if (cmd.equals("ZUKEI_MOVE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(30, moveButton);
		}

		// コピーボタン
		else if (cmd.equals("ZUKEI_COPY"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(40, copyButton);
		}

		// 膨張ボタン
		else if (cmd.equals("ZUKEI_EXPAND"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(70, expandButton);
		}

		// 回転ボタン
		else if (cmd.equals("ZUKEI_ROTATE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 図形編集
			GisFunctionController.zukeiEdit(60, rotateButton);
		}

		// 領域の全点チェックボックス
		else if (cmd.equals("AREA_ALL_POINT"))
		{
        	// 領域の全点をキーにセットします。
			EgnStaticDataBuffer.setAreaAllPointCheck(cmdAreaAllPointCheckBox.isSelected());
		}
		
		// 領域削除モード　ERIA DELETE
		else if (cmd.equals("ZUKEI_AREA_DELETE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(1020, arDeleteButton);
		}
		
		// 領域移動モード　ERIA MOVE
		else if (cmd.equals("ZUKEI_AREA_MOVE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(1030, arMoveButton);
		}

		// 領域コピーモード　ERIA COPY
		else if (cmd.equals("ZUKEI_AREA_COPY"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(1040, arCopyButton);
		}

		// 領域膨張モード　ERIA EXPAND
		else if (cmd.equals("ZUKEI_AREA_EXPAND"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(1070, arExpandButton);
		}

		// 領域回転モード　ERIA ROTATE
		else if (cmd.equals("ZUKEI_AREA_ROTATE"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// チェックスペースメモリ
			if (!checkSpaceMemory(20))
			{
				return;
			}

			// 領域編集
			GisFunctionController.zukeiEdit(1060, arRotateButton);
		}

		// 属性値検索　
		else if (cmd.equals("ATTVALUE_ATT_SEARCH"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = attSearchZokuseiButton.getBackground();
			
			// For attribute search, the cyan check comes before the layer check, unlike the edit
			// buttons.
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(4040, attSearchZokuseiButton);
			if (!ret)
			{
				return;
			}
			
			// 属性検索ダイアログ
			GisFunctionController.showDialogAttSearchZokusei(attSearchZokuseiButton);
		}

		// 検索の全点チェックボックス
		else if (cmd.equals("SEARCH_ALL_POINT"))
		{
        	// 検索の全点をキーにセットします。
			EgnStaticDataBuffer.setSearchAllPointCheck(searchAllPointCheckBox.isSelected());
		}
				
		// 区画内属性検索　
		else if (cmd.equals("KUKEINAI_ATT_SEARCH"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 領域検索
			GisFunctionController.areaSearchContorol(4010, kukeinaiSearchButton);
		}

		// 多角形内属性検索　
		else if (cmd.equals("TAKAKKEINAI_ATT_SEARCH"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 領域検索
			GisFunctionController.areaSearchContorol(4020, takakkeinaiSearchButton);
		}

		// 円内属性検索　
		else if (cmd.equals("ENNAI_ATT_SEARCH"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

			// 領域検索
			GisFunctionController.areaSearchContorol(4030, ennaiSearchButton);
		}

		// 住所検索
		else if (cmd.equals("ADR_SEARCH"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = adrSearchButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// 住所検索ダイアログ
			GisFunctionController.showDialogAddressSearch(adrSearchButton);
		}

		// 緯度経度住所１０進検索
		else if (cmd.equals("IDOKEIDO_SEARCH_10SIN"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = idoKeidoSearch10Button.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// 緯度経度住所１０進検索ダイアログ
			GisFunctionController.showDialogIdoKeidoSearch10Sin(idoKeidoSearch10Button);
		}

		// 緯度経度住所度数検索
		else if (cmd.equals("IDOKEIDO_SEARCH_DOSU"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = idoKeidoSearchDosuButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}
			
			// 緯度経度住所度数検索ダイアログ
			GisFunctionController.showDialogIdoKeidoSearchDosu(idoKeidoSearchDosuButton);
		}
		
		// 主題図一覧
		else if (cmd.equals("SHUDAIZU_ICHIRAN"))
		{
			// 主題図一覧ダイアログ
			GisFunctionController.showShudaizuIchiranDialog(layerEditButton);
		}

		// 主題図ラベル
		else if (cmd.equals("SHUDAI_LABEL"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiLabel.visible)
			{
				// The menu item has already toggled its own check mark when this runs. While the
				// label dialog is open, the mark is forced back on and nothing else happens, so a
				// second click cannot clear it.
				labelItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// No current layer: the check mark is reset to match the release item. It is
				// checked while the release item is enabled and unchecked otherwise, so the click
				// does not change what the menu shows.
				if (this.labelKaijoItem.isEnabled())
				{
					labelItem.setSelected(true);
				}
				else
				{
					labelItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(5010, labelMenu);
			if (!ret)
			{
				// If the mode switch is refused, the item is unchecked and the release item
				// disabled, leaving the menu in its "not applied" state.
				labelItem.setSelected(false);
				this.labelKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			labelItem.setSelected(true);
			// The release item stays disabled while the dialog is being opened. It is enabled
			// again only by code outside this branch.
			this.labelKaijoItem.setEnabled(false);

			// ラベルダイアログ
			GisFunctionController.showShudaiLabelDialog(labelMenu);
		}

		// 主題図ラベル解除
		else if (cmd.equals("SHUDAI_LABEL_KAIJO"))
		{
			this.kaijoLabelItem();
		}

		// 主題図ダンカイ
		else if (cmd.equals("SHUDAI_DANKAI"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiDankai.visible)
			{
				// Same rule as the label item: with the dialog open, the mark is kept on and the
				// click is ignored.
				dankaiItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// The check mark follows the release item's enabled state, as for the label item.
				if (this.dankaiKaijoItem.isEnabled())
				{
					dankaiItem.setSelected(true);
				}
				else
				{
					dankaiItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(5020, dankaiMenu);
			if (!ret)
			{
				// On refusal, both the check mark and the release item are put back to the off
				// state.
				dankaiItem.setSelected(false);
				this.dankaiKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			dankaiItem.setSelected(true);
			this.dankaiKaijoItem.setEnabled(false);

			// ダンカイダイアログ
			GisFunctionController.showShudaiDankaiDialog(dankaiMenu);
		}

		// 主題図ダンカイ解除
		else if (cmd.equals("SHUDAI_DANKAI_KAIJO"))
		{
			this.kaijoDankaiItem();
		}
		
		// 主題図項目値
		else if (cmd.equals("SHUDAI_KOMOKUCHI"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiKomokuchi.visible)
			{
				// The dialog is already open, so the toggled mark is restored and the click is
				// ignored.
				komokuchiItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// The check mark follows the release item's enabled state when no layer is
				// selected.
				if (this.komokuchiKaijoItem.isEnabled())
				{
					komokuchiItem.setSelected(true);
				}
				else
				{
					komokuchiItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(5040, komokuchiMenu);
			System.out.println(new StringBuilder("GisMainPanel: actionExecute() hyojiContorol_2() RETURN VALUE=")
			.append(ret).toString());
			if (!ret)
			{
				// On refusal, both the check mark and the release item are put back to the off
				// state.
				komokuchiItem.setSelected(false);
				this.komokuchiKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			komokuchiItem.setSelected(true);
			this.komokuchiKaijoItem.setEnabled(false);

			// 項目値ダイアログ
			GisFunctionController.showShudaiKomokuchiDialog(komokuchiMenu);
		}

		// 主題図項目値解除
		else if (cmd.equals("SHUDAI_KOMOKUCHI_KAIJO"))
		{
			this.kaijoKomokuchiItem();
		}

		// 主題図条件値
		else if (cmd.equals("SHUDAI_JOKENCHI"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiJokenchi.visible)
			{
				// The dialog is already open, so the toggled mark is restored and the click is
				// ignored.
				jokenchiItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// The check mark follows the release item's enabled state when no layer is
				// selected.
				if (this.jokenchiKaijoItem.isEnabled())
				{
					jokenchiItem.setSelected(true);
				}
				else
				{
					jokenchiItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(5050, jokenchiMenu);
			if (!ret)
			{
				jokenchiItem.setSelected(false);
				this.jokenchiKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			jokenchiItem.setSelected(true);
			this.jokenchiKaijoItem.setEnabled(false);

			// 条件値ダイアログ
			GisFunctionController.showShudaiJokenchiDialog(jokenchiMenu);
		}

		// 主題図条件値解除
		else if (cmd.equals("SHUDAI_JOKENCHI_KAIJO"))
		{
			this.kaijoJokenchiItem();
		}

		// 主題図グラフ
		else if (cmd.equals("SHUDAI_GRAPH"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiGraph.visible)
			{
				// The dialog is already open, so the toggled mark is restored and the click is
				// ignored.
				graphItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// The check mark follows the release item's enabled state when no layer is
				// selected.
				if (this.graphKaijoItem.isEnabled())
				{
					graphItem.setSelected(true);
				}
				else
				{
					graphItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(5030, graphMenu);
			if (!ret)
			{
				graphItem.setSelected(false);
				this.graphKaijoItem.setEnabled(false);
				return;
			}
			
			// アイテムトグルポストアクション
			graphItem.setSelected(true);
			this.graphKaijoItem.setEnabled(false);

			// グラフダイアログ
			GisFunctionController.showShudaiGraphDialog(graphMenu);
		}

		// 主題図グラフ解除
		else if (cmd.equals("SHUDAI_GRAPH_KAIJO"))
		{
			this.kaijoGraphItem();
		}
		
		// 主題図円スケール
		else if (cmd.equals("SHUDAI_ENSCALE"))
		{
			// アイテムトグルポストアクション
			if (DialogShudaiEnScale.visible)
			{
				// The dialog is already open, so the toggled mark is restored and the click is
				// ignored.
				enScaleItem.setSelected(true);
				return;
			}
			
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// The check mark follows the release item's enabled state when no layer is
				// selected.
				if (this.enScaleKaijoItem.isEnabled())
				{
					enScaleItem.setSelected(true);
				}
				else
				{
					enScaleItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				// Debug output below marks which mode switch is being called.
				return;
			}

System.out.println("GiSMainPanel: CALL hyojiContorol_2() No.1");
			
			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(5060, enScaleMenu);
			if (!ret)
			{
				enScaleItem.setSelected(false);
				this.enScaleKaijoItem.setEnabled(false);
				return;
			}
		
			// アイテムトグルポストアクション
			enScaleItem.setSelected(true);
			this.enScaleKaijoItem.setEnabled(false);

			// 円スケールダイアログ
			GisFunctionController.showShudaiEnScaleDialog(enScaleMenu);
		}

		// 主題図円スケール解除
		else if (cmd.equals("SHUDAI_ENSCALE_KAIJO"))
		{
			this.kaijoEnScaleItem();
		}
		
		// 主題図ＪＳＡＴポリゴンカラー
		else if (cmd.equals("SHUDAI_JSATPOLYGONCOLOR"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				// This item has no open-dialog guard. The current-layer check comes first, then
				// the address check.
				if (this.JSATPolygonColorKaijoItem.isEnabled())
				{
					JSATPolygonColorItem.setSelected(true);
				}
				else
				{
					JSATPolygonColorItem.setSelected(false);
				}

				utilutil.showMessage("レイヤを選択して下さい。");
				return;
			}
			
			// 住所ポリゴンチェック
			EgnJSATUtility jsatu = new EgnJSATUtility();
			// This uses the layer read at the top of the method, that is, the layer that was
			// current when the event arrived.
			boolean addressCheck = jsatu.isJushoPolygon(layer);

			// A layer without address data gets the same off state as a refused mode switch.
			if (!addressCheck)
			{
				utilutil.showMessage(new StringBuilder("選択されているレイヤには住所情報が格納されていません。")
						.append("\n2020年国勢調査の住所情報を保持したポリゴンレイヤを選択状態にして下さい。").toString());

				// Without address data, the item is unchecked and the release item disabled before
				// the message returns.
				JSATPolygonColorItem.setSelected(false);
				this.JSATPolygonColorKaijoItem.setEnabled(false);
				
				return;
			}

System.out.println("GiSMainPanel: CALL hyojiContorol_2() EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR");
			
			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(6010, JSATPolygonColorMenu);
			if (!ret)
			{
				JSATPolygonColorItem.setSelected(false);
				this.JSATPolygonColorKaijoItem.setEnabled(false);
				return;
			}
		
			// アイテムトグルポストアクション
			JSATPolygonColorItem.setSelected(true);
			this.JSATPolygonColorKaijoItem.setEnabled(false);

			// ＪＳＡＴポリゴンカラーダイアログ
			GisFunctionController.showShudaiJSATPolygonColorDialog(JSATPolygonColorMenu);
		}

		// 主題図ＪＳＡＴポリゴンカラー解除
		else if (cmd.equals("SHUDAI_JSATPOLYGONCOLOR_KAIJO"))
		{
			this.kaijoJSATPolygonColorItem();
		}
		
		// 距離
		else if (cmd.equals("KYORI_KEISAN"))
		{
			// 計算窓
			GisFunctionController.hyojiContorol(3020, kyoriKeisanButton);
		}

		// 距離の線指定計算
		else if (cmd.equals("KYORI_DISP"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

	        // ボタンのカレントカラー取得
			Color carrentColor = kyoriKeisanSensiteiButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(3060, kyoriKeisanSensiteiButton);
			if (!ret)
			{
				return;
			}
			
			// 距離ダイアログ
			GisFunctionController.kyoriDisp(kyoriKeisanSensiteiButton, kyoriDialog);
		}

		// 距離自動計算
		else if (cmd.equals("KYORI_KEISAN_AUTO"))
		{
			// 距離自動計算
			GisFunctionController.createKyoriAuto(kyoriJidouKeisanButton);
		}

		// 面積
		else if (cmd.equals("MENSEKI_KEISAN"))
		{
			// 計算窓
			GisFunctionController.hyojiContorol(3030, mensekiKeisanButton);
		}

		// 面積の面指定計算
		else if (cmd.equals("MENSEKI_DISP"))
		{
			// チェックカレントレイヤー
			if (!checkCurrentLayer())
			{
				return;
			}

	        // ボタンのカレントカラー取得
			Color carrentColor = mensekiKeisanMensiteiButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// HYOJI CONTOROL
			boolean ret = GisFunctionController.hyojiContorol_2(3050, mensekiKeisanMensiteiButton);
			if (!ret)
			{
				return;
			}
			
			// 面積表示ダイアログ
			GisFunctionController.mensekiDisp(mensekiKeisanMensiteiButton, mensekiDialog);
		}

		// 面積自動計算
		else if (cmd.equals("MENSEKI_KEISAN_AUTO"))
		{
			// 面積自動計算
			GisFunctionController.createMensekiAuto(mensekiJidouKeisanButton);
		}
		
		// 座標コピーフォーム
		else if (cmd.equals("ZAHYO_COPY_FORM"))
		{
			GisFunctionController.showZahyoCopyFormDialog(zahyoCopyFormButton);
		}

		// 座標コピー開始終了
		else if (cmd.equals("ZAHYO_COPY_STARTSTOP"))
		{
            // 座標コピーが動作中のとき
			if (drawPanel.getZahyoCopyBln() == true)
			{
				// ボタンのテキストを元に戻します。
				zahyoCopyStartStopButton.setText("座標コピー開始");
				
				// 停止
				drawPanel.setZahyoCopyBln(false);
			}
			
			// 動作停止中のとき
			else
			{
				// ボタンのテキストを座標コピー中に変更します。
				zahyoCopyStartStopButton.setText("座標コピー中止");
	            
				// ボタンのカレントカラー取得
				zahyoCopyStartStopButton.getBackground();
				
				// 作動中のとき、座標コピーモードに遷移
				drawPanel.setZahyoCopyBln(true);
			}
		}

		// シェープファイル出力
		else if (cmd.equals("SHAPE_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = shapeOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// シェープファイル保存ダイアログ
			GisFunctionController.showDialogShapeSave(shapeOutButton);
		}

		// GeoJSONファイル出力
		else if (cmd.equals("GEOJSON_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = geojsonOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// GeoJSONファイル出力
			GisFunctionController.showDialogGeojsonSave(geojsonOutButton);
		}

		// CSVファイル出力
		else if (cmd.equals("CSV_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = csvOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// CSV保存ダイアログ
			GisFunctionController.showDialogCsvSave(csvOutButton);
		}

		// 画像保存
		else if (cmd.equals("IMAGE_SAVE"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = imageSaveButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// 画像保存
			GisFunctionController.showDialogImageSave(imageSaveButton);
		}

		// 印刷
		else if (cmd.equals("PRINT_OUT"))
		{
	        // ボタンのカレントカラー取得
			Color carrentColor = printOutButton.getBackground();
			
			if (carrentColor == Color.CYAN)
			{
				return;
			}

			// 印刷
			GisFunctionController.printOut(printOutButton);
		}

		// クリップボード
		else if (cmd.equals("CLIPBOARD_COPY"))
		{
			EgnUtilityImage utilImage = new EgnUtilityImage();
			utilImage.chizu2ClipBoard();
			
			// ボタンの背景色を戻します
			this.clipBoardButton.setBackground(null);
		}
	}
}
