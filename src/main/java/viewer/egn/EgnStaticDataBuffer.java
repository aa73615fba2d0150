/*
 * Keeps the viewer's shared state in static fields: the list of editable layers, a separate list
 * of background-map layers, the index of the layer being edited, four per-layer image caches, a
 * keyed parameter table, and the Swing buttons, combos, panels and menus that other code registers
 * through setters. A discarded layer is not removed from its list but flagged through setDataHaki,
 * so positions stay stable and the index-based lookups skip flagged entries. Adding or discarding
 * an editable layer rebuilds the layer combo, asks TreeContoroller to update the tree, clears
 * per-index caches and undo data on discard, and enables or disables the registered buttons. Those
 * buttons must therefore be registered before addLayer, setLayerDataHaki or setCurrentLayerIndex
 * run. Each image cache maps the layer index, turned into a string, to an inner map from a
 * caller-chosen key to a BufferedImage.
 */
package viewer.egn;

import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import viewer.tree.TreeContoroller;

/**
 * レイヤやコマンドコンポーネント等を保持する static バッファ.
 */
public class EgnStaticDataBuffer{
	/**
	 * Streams captured by saveStdoutStderr; openStdoutStderr wraps these, so it relies on
	 * saveStdoutStderr having run first, while the real console streams were still installed.
	 */
	private static PrintStream printStreamStdout	= null;
	private static PrintStream printStreamStderr	= null;
	/** Null-device streams opened once by closeStdoutStderr and reused on later calls. */
	private static PrintStream nulStdout	= null;
	private static PrintStream nulStderr	= null;

	//海岸線レイヤ
	private static EgnLayer layerKaigansen = null;
	//県境界レイヤ
	private static EgnLayer layerKenkyokai = null;
	//市町村界線レイヤ
	private static EgnLayer ShichosonKyokai = null;
	//実際に使用されるレイヤ
	private static ArrayList layerList = new ArrayList();
	//背景地図レイヤ
	private static ArrayList haiekizulayerList = new ArrayList();

	//編集中のレイヤのインデックスを保持
	private static int currentLayerIndex = -1;

	//領域編集、検索時のフラグ
	private static boolean areaAllPointCheck = true;
	private static boolean searchAllPointCheck = true;

	//パラメータの保持テーブル
	private static HashMap paramTable = new HashMap();

	//点レイヤの、点アイコンイメージを保持
	private static HashMap pointImageMap = new HashMap();
	//添付レイヤの、添付イメージを保持
	private static HashMap tenpuImageMap = new HashMap();
	//画像レイヤの、画像イメージを保持
	private static HashMap gazoImageMap = new HashMap();
	//位置情報付き写真レイヤの、サムネイルイメージを保持
	private static HashMap exifImageMap = new HashMap();

  //新規作成用レイヤリスト
  private static String[] dataNewLayer = {
   "", "ポイント(点)", "ポリライン(線)", "ポリゴン(面)",
   "テキスト(文字)", "画像・写真", "位置情報付き写真", "添付ファイル", "付箋紙",
   "吹出し", "オーバーレイ画像"};
  /**
   * Item positions follow dataNewLayer, so code that reads this combo's selected index depends on
   * that array's order.
   */
  private static JComboBox newLayerCombo = new JComboBox(dataNewLayer);
	//レイヤリスト
	private static String[] data = new String[0];
	/**
	 * Holds the names of unflagged editable layers in layerList order; because flagged layers are
	 * skipped, a combo position matches a layerList index only when no earlier layer is discarded.
	 * Example: layers A, B, C with B discarded give items A, C, and combo position 1 is C at
	 * layerList index 2.
	 */
	private static JComboBox layerCombo = new JComboBox(data);

	/**
	 * Registered by setRasterDownLoadButton; nothing in this class changes its state.
	 */
	private static JButton rasterDownLoadBtn = null;
	private static JCheckBox vecEditDispCheckBox = null;
	/**
	 * Enabled by addLayer and disabled by setLayerDataHaki once no valid editable layer remains;
	 * it is null until registered, and those calls dereference it.
	 */
	private static JButton vecEditDispButton = null;
	/**
	 * Toggled together with vecEditDispButton under the same conditions.
	 */
	private static JButton vecEditAttButton = null;

	private static JCheckBox vecHaikeiDispCheckBox = null;
	/**
	 * Enabled by addHaikeizuLayer and disabled by setHaikeizuLayerDataHaki when the last valid
	 * background layer is discarded.
	 */
	private static JButton vecHaikeiDispButton = null;

	private static JComboBox haikeiCombo = null;
	/** 属性アイテム編集コマンド(User Purpose) */
	private static JButton attEditButton = null;
 /** 属性タイプ編集コマンド(User Purpose) */
	private static JButton attTypeEditButton = null;
  /** ＤＢ一覧コマンド */
	private static JButton dbIchiranButton = null;
  /** ＤＢ個別検索＆印刷コマンド */
	private static JButton dbKobetuButton = null;
  /** 属性一覧コマンド */
	private static JButton attIchiranButton = null;
  /** 属性付与コマンド */
	private static JButton attributeButton = null;
  /** 距離計測(間接計測)コマンド */
	private static JButton kyoriKeisanButton = null;
  /** 線による距離計測(市町村界線など) */
	private static JButton kyoriKeisanSensiteiButton = null;
  /** 距離自動計算(市町村界線など) */
	private static JButton kyoriJidouKeisanButton = null;
  /** ４点による面積計測(間接計測)コマンド */
	private static JButton mensekiKeisanButton = null;
  /** 面による面積計測(市町村界線など) */
	private static JButton mensekiKeisanMensiteiButton = null;
  /** 面積自動計算(市町村界線など) */
	private static JButton mensekiJidouKeisanButton = null;
  /** 座標コピー開始・終了コマンド */
	private static JButton zahyoCopyStartStopButton = null;

  /** 背景地図(標準)ページ、コントロールパネル */
  private static JPanel haikeizu01StdMenuPageCtrlPanel = null;
  /** 背景地図(標準)ページ、コントロールパネル表示 */
  private static JLabel haikeizu01StdMenuPageCtrlLabel = null;
  /** 背景地図(標準)ページ、コントロールパネル 前頁へボタン */
  private static JButton haikeizu01StdMenuLeftButton = null;
  /** 背景地図(標準)ページ、コントロールパネル 次頁へボタン */
  private static JButton haikeizu01StdMenuRightButton = null;
	/** 背景地図(標準)ページ、最大行数 */
	private static int haikeizu01StdMenuMaxGyosu = 0;
	/** 背景地図(標準)ページ、最大列数 */
	private static int haikeizu01StdMenuMaxRetusu = 0;
	/** 背景地図(標準)ページ、開始列位置 */
	private static int haikeizu01StdMenuStartRetunum = 1;

  /** 背景地図(防災・防犯)ページ、コントロールパネル */
  private static JPanel haikeizu02StdMenuPageCtrlPanel = null;
  /** 背景地図(防災・防犯)ページ、コントロールパネル表示 */
  private static JLabel haikeizu02StdMenuPageCtrlLabel = null;
  /** 背景地図(防災・防犯)ページ、コントロールパネル 前頁へボタン */
  private static JButton haikeizu02StdMenuLeftButton = null;
  /** 背景地図(防災・防犯)ページ、コントロールパネル 次頁へボタン */
  private static JButton haikeizu02StdMenuRightButton = null;
	/** 背景地図(防災・防犯)ページ、最大行数 */
	private static int haikeizu02StdMenuMaxGyosu = 0;
	/** 背景地図(防災・防犯)ページ、最大列数 */
	private static int haikeizu02StdMenuMaxRetusu = 0;
	/** 背景地図(防災・防犯)ページ、開始列位置 */
	private static int haikeizu02StdMenuStartRetunum = 1;

  /** 背景地図(災害情報)ページ、コントロールパネル */
  private static JPanel haikeizu03SaigaiMenuPageCtrlPanel = null;
  /** 背景地図(災害情報)ページ、コントロールパネル表示 */
  private static JLabel haikeizu03SaigaiMenuPageCtrlLabel = null;
  /** 背景地図(災害情報)ページ、コントロールパネル 前頁へボタン */
  private static JButton haikeizu03SaigaiMenuLeftButton = null;
  /** 背景地図(災害情報)ページ、コントロールパネル 次頁へボタン */
  private static JButton haikeizu03SaigaiMenuRightButton = null;
	/** 背景地図(災害情報)ページ、最大行数 */
	private static int haikeizu03SaigaiMenuMaxGyosu = 0;
	/** 背景地図(災害情報)ページ、最大列数 */
	private static int haikeizu03SaigaiMenuMaxRetusu = 0;
	/** 背景地図(災害情報)ページ、開始列位置 */
	private static int haikeizu03SaigaiMenuStartRetunum = 1;

	private static JButton shukushakuSetteiButton = null;

	/**
	 * Enabled by addLayer and disabled by resetCompo when no valid editable layer is left.
	 */
	private static JButton wholeOneLayerDispButton = null;
	/**
	 * Follows the same enable and disable rule as wholeOneLayerDispButton.
	 */
	private static JButton wholeEditAllLayerDispButton = null;
	/**
	 * addLayer and addHaikeizuLayer enable it; resetCompo disables it only when neither list has a
	 * valid layer, while setHaikeizuLayerDataHaki disables it whenever no valid background layer
	 * is left.
	 */
	private static JButton wholeEditHaikeiAllLayerDispButton = null;

	private static JComboBox shukushakuLevelCombo = null;

	/** 表示パネルで使用する、点アイコンファイル名のリスト */
	private static ArrayList pointIconList = new ArrayList();
	/**
	 * Controls registered by setDownLoadCtrl; setDownLoadCtrlEnabled casts each entry to JButton,
	 * so anything else registered here causes a ClassCastException there.
	 */
	private static ArrayList downLoadCtrlList = new ArrayList();

	/**
	 * Menu and menu items kept for other code; this class only stores and returns them.
	 */
	private static JMenu jsatMenu = null;
	private static JCheckBoxMenuItem jsatItem = null;
	private static JMenuItem jsatKaijoItem = null;
	public static void setJSATMenu(JMenu mn){
		jsatMenu = mn;
	}
	public static JMenu getJSATMenu(){
		return (jsatMenu);
	}
	public static void setJSATBoxMenuItem(JCheckBoxMenuItem itm){
		jsatItem = itm;
	}
	public static JCheckBoxMenuItem getJSATBoxMenuItem(){
		return (jsatItem);
	}
	public static void setJSATMenuItem(JMenuItem itm){
		jsatKaijoItem = itm;
	}
	public static JMenuItem getJSATMenuItem(){
		return (jsatKaijoItem);
	}



	/**
	 * Appends without a duplicate check; a control registered twice is simply toggled twice.
	 */
	public static void setDownLoadCtrl(Object obj){
		downLoadCtrlList.add(obj);
	}

	/** downLoadCtrlListに登録されたコントロールのenable/disableを設定する */
	public static void setDownLoadCtrlEnabled(boolean f){
		for (int i = 0; i < downLoadCtrlList.size(); i++){
			JButton btn = (JButton) downLoadCtrlList.get(i);
			btn.setEnabled(f);
		}
		// Repaints the main panel after toggling so the change shows; getGisMainPanel must return
		// a panel by the time this runs, even when the list is empty.
		EgnStaticDrawParameter.getGisMainPanel().repaint();
	}


	/** 表示パネルで使用する、点アイコンファイル名のリストを設定する */
	public static void setPointIconList(ArrayList list){
		// Keeps the given list object itself, not a copy, so later changes by the caller show up
		// in getPointIconList.
		pointIconList = list;
	}
	/**
	 * Builds a new list of the entries whose path contains "pointIcon/" followed by kind; the
	 * registered list is left unchanged, and an empty result means nothing matched.
	 */
	public static ArrayList getPointIconList(String kind){
		ArrayList list = new ArrayList();
		String keyword = "pointIcon/" + kind;
		for (int i = 0; i < pointIconList.size(); i++){
			String pathFile = (String) pointIconList.get(i);
			// indexOf is a substring test, so kind acts as a prefix of the part after pointIcon/:
			// kind "ab" matches ".../pointIcon/abc.png" as well as ".../pointIcon/ab.png".
			if (pathFile.indexOf(keyword) >= 0){
				list.add(pathFile);
			}
		}
		return (list);
	}

	/**
	 * Must run before closeStdoutStderr; calling it after the redirect would record the nul
	 * streams, and openStdoutStderr could then not bring the console back.
	 */
	public static void saveStdoutStderr(){
		printStreamStdout = System.out;
		printStreamStderr = System.err;
	}

	public static void closeStdoutStderr(){
		try{
			// Each stream is opened only on the first call and reused afterwards, so repeated
			// close and open cycles do not open new files.
			if (nulStdout == null){
				nulStdout = new PrintStream("nul");
			}
			System.setOut(nulStdout);
			if (nulStderr == null){
				nulStderr = new PrintStream("nul");
			}
			System.setErr(nulStderr);
			// Debug printing is switched off together with the redirect; openStdoutStderr switches
			// it back on.
			EgnStaticDefine.setDebugPrint(false);
		}catch(Exception e){
			// If the failure happens after setOut succeeded, this message itself goes to the nul
			// stream.
			System.out.println("EgnStaticDataBuffer: closeStdout() setOut() ERROR e=" + e.toString());
		}
	}

	public static void openStdoutStderr(){
		try{
			// Each call wraps the saved stream in a new PrintStream with autoflush on, rather than
			// reinstalling the saved object; if saveStdoutStderr never ran, the wrapped stream is
			// null, the constructor throws, and the catch below reports it.
			System.setOut(new PrintStream(printStreamStdout, true));
			System.setErr(new PrintStream(printStreamStderr, true));
			EgnStaticDefine.setDebugPrint(true);
		}catch(Exception e){
			System.out.println("EgnStaticDataBuffer: openStdout() setOut() ERROR e=" + e.toString());
		}
	}





	/** 編集状態設定用の、編集コマンドオブジェクト保持リスト */
	private static ArrayList editCompoList = new ArrayList();

	/**
	 * 海岸線レイヤを保存（レイヤ管理ではない）
	 * @param  inKaigansenLayer						海岸線レイヤ
	 */
	public static void setLayerKaigansen(EgnLayer inKaigansenLayer){
		// Stored apart from layerList, so this layer is not in the layer combo, the valid-layer
		// counts or the discard path of this class.
		layerKaigansen = inKaigansenLayer;
	}

/**
 * 海岸線レイヤを獲得
 * @return  layerKaigansen							海岸線レイヤ
 */
	public static EgnLayer getLayerKaigansen(){
		return(layerKaigansen);
	}

	/**
	 * 県境界レイヤを保存（レイヤ管理ではない）
	 * @param  inKenkyokai						県境界レイヤ
	 */
	public static void setLayerKenkyokai(EgnLayer inKenkyokai){
		// Also kept outside layerList, like the coastline layer.
		layerKenkyokai = inKenkyokai;
	}

/**
 * 県境界レイヤを獲得
 * @return  layerKenkyokai							県境界レイヤ
 */
	public static EgnLayer getLayerKenkyokai(){
		return(layerKenkyokai);
	}

	/**
	 * 市町村界線（上位）レイヤを保存（レイヤ管理ではない）
	 * @param  inShicho						市町村界線（上位）レイヤ
	 */
	public static void setLayerShichosonKyokai(EgnLayer inShicho){
		// Also kept outside layerList, like the coastline and prefecture-boundary layers.
		ShichosonKyokai = inShicho;
	}

/**
 * 市町村界線（上位）レイヤを獲得
 * @return  ShichosonKyokai							市町村界線（上位）レイヤ
 */
	public static EgnLayer getLayerShichosonKyokai(){
		return(ShichosonKyokai);
	}

	/**
	 * 新規作成用レイヤリストコンボボックスを獲得
	 * @return  newLayerCombo									新規作成用レイヤリストコンボボックス
	 */
	public static JComboBox getNewLayerListCombo(){
		return(newLayerCombo);
	}

	/**
	 * Returns the live combo whose ItemListeners modLayerCombo detaches and restores.
	 */
	public static JComboBox getLayerListCombo(){
		return(layerCombo);
	}

/** レイヤリストコンボのカレントレイヤをセット */
	public static void setLayerListComboSelectedLayer(String layerName){
		// Selects the first item whose text equals layerName and sets the frame title to it; when
		// no item matches, the selection and the title stay as they were. layerName must be
		// non-null whenever the combo holds items.
		for (int i = 0; i < layerCombo.getItemCount(); i++){
			String name = (String) layerCombo.getItemAt(i);
			if (name != null){
				if (layerName.equals(name)){
					// setSelectedIndex notifies the combo's ItemListeners, and they run before the
					// frame title is set.
					layerCombo.setSelectedIndex(i);
					TreeContoroller.setFrameTitle(name);
					return;
				}
			}
		}
	}

/** レイヤリストコンボ作り直し */
	public static void remakeLayerCombo(){
			// Unlike modLayerCombo, this rebuild keeps the ItemListeners attached, so they see the
			// removals and the cleared selection.
			layerCombo.removeAllItems();
			for (int i = 0; i < layerList.size(); i++){
					EgnLayer layer = (EgnLayer) layerList.get(i);
			if (!layer.getDataHaki()){
							String layerName = layer.getLayerName();
				layerCombo.addItem(layerName);
			}
		}
		layerCombo.setSelectedIndex(-1);
		// Clearing the current index also disables the line-based and face-based measure buttons
		// through setCurrentLayerIndex.
		setCurrentLayerIndex(-1);
	}

	/**
	 * レイヤを追加<BR>
	 * DataHakiがtrueの時は、リストに保持しない<BR>
	 * @param  inLayerInfo						追加したいレイヤ
	 */
	public static void addLayer(EgnLayer inLayerInfo){
		// A layer already flagged as discarded is ignored entirely: no list entry, no combo item,
		// no button change.
		boolean haki = inLayerInfo.getDataHaki();
		if (haki){
			//データ破棄のレイヤは登録しない
			return;
		}
		// The new layer's index is the list size before the add, counting discarded entries; for
		// example, with three entries of which one is discarded, it gets index 3.
		layerList.add(inLayerInfo);
		// The name is appended and then selected, which fires the combo's ItemListeners before the
		// tree is updated.
		layerCombo.addItem(inLayerInfo.getLayerName());
		//作成した新しいレイヤをセレクトします
		layerCombo.setSelectedIndex(layerCombo.getItemCount() -1);
		updateLayerTree();
		//新規レイヤをターゲットノードに設定
		setTargetNode(inLayerInfo);

		// Each getter here returns a button registered earlier through its setter; an unregistered
		// one is null and this call throws.
		getVecEditDispButton().setEnabled(true);
		getVecEditAttButton().setEnabled(true);
		getWholeOneLayerDispButton().setEnabled(true);
		getEditWholeAllLayerDispButton().setEnabled(true);
		getEHWholeAllLayerDispButton().setEnabled(true);
		// GPS route, waypoint and track layers get the two attribute-editing buttons disabled;
		// every other kind enables them.
		if (inLayerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE){
			getAttItemEditButton().setEnabled(false);
			getAttTypeEditButton().setEnabled(false);
		}else if (inLayerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY){
			getAttItemEditButton().setEnabled(false);
			getAttTypeEditButton().setEnabled(false);
		}else if (inLayerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE){
			getAttItemEditButton().setEnabled(false);
			getAttTypeEditButton().setEnabled(false);
		}else if (inLayerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK){
			getAttItemEditButton().setEnabled(false);
			getAttTypeEditButton().setEnabled(false);
		}else{
			getAttItemEditButton().setEnabled(true);
			getAttTypeEditButton().setEnabled(true);
		}
		// These four buttons are enabled whatever the layer kind.
		getDbIchiranButton().setEnabled(true);
		getDbKobetuButton().setEnabled(true);
		getAttIchiranButton().setEnabled(true);
		getAttributeButton().setEnabled(true);
	}

	/** レイヤツリーを作り替え */
	private static void updateLayerTree(){
		TreeContoroller.updateLayerTree();
	}

	/** 指定のレイヤをターゲットノードに設定 */
	private static void setTargetNode(EgnLayer inLayer){
		TreeContoroller.setTargetNode(inLayer);
	}

	/** 全てのレイヤを破棄します */
	public static boolean allLayerHaki(){
		// Loops by index because setLayerDataHaki cleans up by list position; layers already
		// flagged are skipped so their cleanup is not repeated.
		for (int i = 0; i < layerList.size(); i++){
			EgnLayer info = (EgnLayer) layerList.get(i);
			if (info != null){
			//レイヤのデータを破棄
				if (!info.getDataHaki()){
					setLayerDataHaki(i);
				}
			}
		}
		// The list is emptied only after the loop, so every index passed to setLayerDataHaki stays
		// valid; the next addLayer then starts again at index 0, and the background list is not
		// touched.
		layerList.clear();
		// Always returns true.
		return (true);
	}

	/**
	 * 指定位置のレイヤを破棄<BR>
	 * 実際にデータを消すのではなく、破棄フラグをたてるだけ<BR>
	 * その後、コンボボックスを修正します<BR>
	 * @param  index							破棄したいレイヤのインデックス<BR>
	 */
	public static boolean setLayerDataHaki(int index){
		// Only -1 and positions at or past the end are rejected; the layer object stays in the
		// list so that later layers keep their indexes.
		if (index == -1){return(false);}
		if (layerList.size() == 0){return(false);}
		if (index >= layerList.size()){return(false);}
		EgnLayer info = (EgnLayer) layerList.get(index);
		//レイヤのデータを破棄
		info.setDataHaki(true);
		//レイヤツリーのダイアログリスト破棄
		EgnStaticDrawParameter.removeDBInfoDialogInfo(index);
		// Counted after the flag is set, so discarding the last valid layer yields 0 here.
		if (getYukoLayerCnt() == 0){
			getVecEditDispButton().setEnabled(false);
			getVecEditAttButton().setEnabled(false);
		}
System.out.println("EgnStaticDataBuffer: setLayerDataHaki() CALL setCurrentLayerIndex( -1 )");
		// The current index is reset before the combo rebuild, because modLayerCombo clears the
		// selection with its listeners detached and so notifies no handler.
		setCurrentLayerIndex(-1);
		//編集コンボボックスを修正
		modLayerCombo();
		//レイヤツリーからこのレイヤを消す
		updateLayerTree();
		//ターゲットノードをクリア
		setTargetNode(null);

		// Each cache drops the inner map stored under the index as a string; discarding index 3
		// removes key "3" from all four maps.
		removePointLayerAllImage(index);
		removeTenpuLayerAllImage(index);
		removeGazoLayerAllImage(index);
		removeExifLayerAllImage(index);
		EgnStaticDrawParameter.removeDBInfoDialogInfo(index);
		//UNDO,REDOのマップ上のデータも破棄する
		EgnDoUndoManager.removeDoMap(index);
		EgnDoUndoManager.removeUndoMap(index);

		// The button reset comes last, after the combo, tree, caches and undo data are cleaned up.
		resetCompo();
	  return (true);
	}

	/**
	 * Acts only when no valid editable layer remains; otherwise every button keeps its current
	 * state.
	 */
	private static void resetCompo(){
		if (getYukoLayerCnt() == 0){
			getAttItemEditButton().setEnabled(false);
			getAttTypeEditButton().setEnabled(false);
			getDbIchiranButton().setEnabled(false);
			getDbKobetuButton().setEnabled(false);
			getAttIchiranButton().setEnabled(false);
			getAttributeButton().setEnabled(false);

			getWholeOneLayerDispButton().setEnabled(false);
			getEditWholeAllLayerDispButton().setEnabled(false);
			// The all-layers button that also covers background maps stays enabled while any
			// background layer is still valid.
			if (getYukoHaikeiLayerCnt() <= 0){
				getEHWholeAllLayerDispButton().setEnabled(false);
			}else{
				getEHWholeAllLayerDispButton().setEnabled(true);
			}
			// Disables every component registered through setEditCommandCompo.
			setEditCompoEnabled(false);
		}
	}

	/**
	 * 編集コンボボックス修正<BR>
	 * 作り直しの間はリスナを外し、コンボの選択変更が通知されないようにする<BR>
	 */
	private static boolean modLayerCombo(){
		//アクションの取得
		ItemListener[] actions = layerCombo.getItemListeners();
		if (actions == null){
			System.out.println("EgnStaticDataBuffer modLayerCombo()actions is null");
		}
		//アクションの除去
		for (int i=0; i<actions.length; i++){
			// With the listeners detached, removeAllItems and setSelectedIndex(-1) below reach no
			// selection handler; the listeners are added back afterwards in their original order.
			layerCombo.removeItemListener(actions[i]);
		}
		//全部削除
		layerCombo.removeAllItems();
		//コンボボックス初期化
		Iterator it = layerList.iterator();
		while (it.hasNext()){
			 EgnLayer layerInfo = (EgnLayer) it.next();
			// Skips flagged layers, so the combo ends up with the same items that remakeLayerCombo
			// would build.
			if (layerInfo.getDataHaki()){
				continue;
			}
			String layerName = layerInfo.getLayerName();
			layerCombo.addItem(layerName);
		}
		// The selection is left empty; setLayerDataHaki has already reset the current layer index
		// to -1 before calling this.
		layerCombo.setSelectedIndex(-1);
		//アクションの復元
		for (int i=0; i<actions.length; i++){
			layerCombo.addItemListener(actions[i]);
		}
		// Always returns true.
		return (true);
	}

	/**
	 * 最後に存在するレイヤのインデックスを取得
	 * @return 最後のレイヤインデックス
	 */
	public static int getMostBigLayerIndex(){
		// Scans from the end and returns the first unflagged position; for example, four layers
		// with index 3 discarded give 2, and an empty or fully discarded list gives -1.
		for (int i = (layerList.size() - 1); i >= 0; i--){
			EgnLayer layerInfo = (EgnLayer) layerList.get(i);
			if (layerInfo.getDataHaki()){
				continue;
			}
			return (i);
		}
		return (-1);
	}

	/**
	 * 指定位置のレイヤを返す<BR>
	 * @param  index							レイヤのインデックス<BR>
	 * @return EgnLayer						指定位置のレイヤ<BR>
	 */
	public static EgnLayer getLayer(int index){
		// Returns null for -1, for an empty list, for positions past the end and for flagged
		// layers, so callers test only for null.
		if (index == -1){return(null);}
		if (layerList.size() == 0){return(null);}
		if (index >= layerList.size()){return(null);}
		EgnLayer info = (EgnLayer) layerList.get(index);
		if (info.getDataHaki()){return (null);}
		return (info);
	}

/**
 * 指定名のレイヤのインデックスを返す<BR>
 * @param  layerName						レイヤ名<BR>
 * @return int 								リストのインデックス<BR>
 */
 public static int getLayerIndex(String layerName){
	// Returns the position in layerList, not in the combo, of the first unflagged layer with an
	// equal name; with duplicate names the lowest index wins, and -1 means no match or a null
	// name.
	if (layerName == null){return(-1);}
	for (int i=0; i<layerList.size(); i++){
			EgnLayer info = (EgnLayer) layerList.get(i);
		if (info.getDataHaki()) continue;
			if (layerName.equals(info.getLayerName())){
		 return (i);
	  }
	}
		return(-1);
 }

	/**
	 * 指定位置のレイヤを保存<BR>
	 * @param  index							変更したいレイヤのインデックス<BR>
	 * @param  inLayer						保存したいレイヤ<BR>
	 * @return boolean						変更可能か<BR>
	 */
	public static boolean modLayer(int index, EgnLayer inLayer){
		// Only an unflagged position can be replaced; the incoming layer's own discard flag is not
		// checked.
		if (index == -1){return(false);}
		if (layerList.size() == 0){return(false);}
		if (index >= layerList.size()){return(false);}
		EgnLayer layerInfo = (EgnLayer) layerList.get(index);
	if (layerInfo.getDataHaki()){return (false);}
		// Image caches and undo data keyed by this index now belong to the replacement object.
		layerList.set(index, inLayer);
		return (true);
	}

	/**
	 * 指定位置のレイヤに描画情報を保存<BR>
	 * @param  index							変更したいレイヤのインデックス<BR>
	 * @param  inDrawInfo						保存したい描画情報<BR>
	 */
	public static void modLayerDraw(int index, EgnLayerDrawInfo inDrawInfo){
		// Changes the stored layer object in place; the set call puts back the same object, so no
		// entry moves.
		if (index == -1){return;}
		if (layerList.size() == 0){return;}
		if (index >= layerList.size()){return;}
		EgnLayer layerInfo = (EgnLayer) layerList.get(index);
	if (layerInfo.getDataHaki()){return;}
		layerInfo.setLayerDrawInfo(inDrawInfo);
		layerList.set(index, layerInfo);
	}

	/**
	 * 現在編集中のレイヤを保存しているlist変数のサイズを返します<BR>
	 * @return  int							リストのサイズ<BR>
	 */
 public static int getLayerListSize(){
	  // Counts flagged entries too; use getYukoLayerCnt for the number of usable layers, and this
	  // value as the bound for index loops.
	  return(layerList.size());
 }

	/**
	 * 現在編集中のレイヤを保存しているlist変数のサイズ(の有効データ数)を返します<BR>
	 * @return  int							有効リストのサイズ<BR>
	 */
	public static int getYukoLayerCnt(){
		// Counts unflagged entries; for example, five entries with two discarded give 3.
		if (layerList == null){return (0);}
		if (layerList.size() == 0){return (0);}
		int cnt = 0;
		for (int i = 0; i < layerList.size(); i++){
			if (!((EgnLayer) layerList.get(i)).getDataHaki()){
				cnt++;
			}
		}
		return (cnt);
	}

	/**
	 * 背景地図レイヤリストの有効データ数を返します<BR>
	 * @return  int							有効リストのサイズ<BR>
	 */
	public static int getYukoHaikeiLayerCnt(){
		// Same count as the private getHaikeiYukoLayer, over the background list.
		if (haiekizulayerList == null){return (0);}
		if (haiekizulayerList.size() == 0){return (0);}
		int cnt = 0;
		for (int i = 0; i < haiekizulayerList.size(); i++){
			if (!((EgnLayer) haiekizulayerList.get(i)).getDataHaki()){
				cnt++;
			}
		}
		return (cnt);
	}

 /**
  *全レイヤを他のクラスで利用したい時に用います
	*注意：同期をとっているわけではないので変更に注意！
  *
	*@return ArrayList レイヤリスト
  */
  public static ArrayList getLayerList(){
	// Returns the live list; adding or removing through it bypasses the combo, tree, button and
	// cache updates done by addLayer and setLayerDataHaki.
	return(layerList);
  }

/**
 * 今、編集しているレイヤのindexをセットします
 * @param   index							インデックス
 */
 public static void setCurrentLayerIndex(int index){
	// The index is stored as given, even for a flagged or out-of-range position; getLayer then
	// returns null and only the kind-specific buttons are disabled.
	currentLayerIndex = index;
	System.out.println("EgnStaticDataBuffer: setCurrentLayerIndex() currentLayerIndex=" + currentLayerIndex);
	//編集できるコマンドを調整
	EgnLayer layer = getLayer(index);
	if (layer != null){
		// The point-based distance and area buttons are enabled for any valid layer and are never
		// disabled by this method.
		getKyoriKeisanButton().setEnabled(true);
		getMensekiKeisanButton().setEnabled(true);
		// Polygon layers enable the face-based and automatic area buttons, polyline layers the
		// line-based and automatic distance buttons; for example, a polyline layer turns the
		// distance pair on and the area pair off.
		if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON){
			getMensekiKeisanMensiteiButton().setEnabled(true);
			getMensekiJidouKeisanButton().setEnabled(true);
		}else{
			getMensekiKeisanMensiteiButton().setEnabled(false);
			getMensekiJidouKeisanButton().setEnabled(false);
		}
		if (layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE){
			getKyoriKeisanSensiteiButton().setEnabled(true);
			getKyoriJidouKeisanButton().setEnabled(true);
		}else{
			getKyoriKeisanSensiteiButton().setEnabled(false);
			getKyoriJidouKeisanButton().setEnabled(false);
		}
	}else{
		// With no valid current layer, all four kind-specific buttons go off.
		getKyoriKeisanSensiteiButton().setEnabled(false);
		getKyoriJidouKeisanButton().setEnabled(false);
		getMensekiKeisanMensiteiButton().setEnabled(false);
		getMensekiJidouKeisanButton().setEnabled(false);
	}
 }

/**
 * 今、編集しているレイヤのindexを返します.
 * @return int				index
 */
 public static int getCurrentLayerIndex(){
  return(currentLayerIndex);
 }

	/**
	 * 表示順を作成<BR>
	 * 作成規則：有効・最前面を１０とする、１０単位で大きくズラす<BR>
	 * <BR>
	 * 【例】<BR>
	 * １レイヤのみ時 ⇒ １０<BR>
	 * ２レイヤ時     ⇒ １０、２０<BR>
	 * @return  int						createHyojiJuni<BR>
	 */
	public static int createHyojiJuni(){
		// Takes the largest display order among unflagged layers, starting from 0, so an empty
		// list or only negative values yield 10.
		int juni = 0;
		Iterator it = layerList.iterator();
		while (it.hasNext()){
			EgnLayer info = (EgnLayer) it.next();
			if (info.getDataHaki()){continue;}
			if (info.getHyojiJuni() > juni){
				juni = info.getHyojiJuni();
			}
		}
		// Integer division rounds down: maximum 20 takes the else branch and gives 30, while 23
		// gives (23 + 20) / 10 * 10 = 40, which is the next multiple of ten above it plus ten.
		if (juni % 10 > 0){
			juni = ((juni + 20) / 10)*10;
		}else{
			juni = juni + 10;
		}
		return(juni);
	}

//=========================================================================================
// 背景地図
//=========================================================================================

	/**
	 * 背景図用のレイヤを追加<BR>
	 * DataHakiがtrueの時は、リストに保持しない<BR>
	 * @param  inLayerInfo					追加したいレイヤ
	 */
	public static void addHaikeizuLayer(EgnLayer inLayerInfo){
		// Unlike addLayer, no combo item is added and no attribute or measure button changes;
		// flagged layers are ignored.
		boolean haki = inLayerInfo.getDataHaki();
		if (haki){
			//データ破棄のレイヤは登録しない
			return;
		}
		//編集バージョンの背景地図として記録
		inLayerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_HAIKEI);

		// The buttons are enabled before the layer is appended and before the tree is updated.
		getEHWholeAllLayerDispButton().setEnabled(true);
		getVecHaikeiDispButton().setEnabled(true);
		// The new entry's index is the previous list size, flagged entries included.
		haiekizulayerList.add(inLayerInfo);
		// After the tree update, the target node is cleared rather than set to the new background
		// layer.
		updateLayerTree();
		//ターゲットノードをクリア
		setTargetNode(null);
	}

	/**
	 * 背景地図の指定位置のレイヤを破棄<BR>
	 * 実際にデータを消すのではなく、破棄フラグをたてるだけ<BR>
	 * @param  index							破棄したいレイヤのインデックス<BR>
	 */
	public static boolean setHaikeizuLayerDataHaki(int index){
		// Only sets the flag and refreshes buttons and tree; unlike setLayerDataHaki, it leaves
		// caches, undo data, the combo and the current layer index alone.
		if (index == -1){return(false);}
		if (haiekizulayerList.size() == 0){return(false);}
		if (index >= haiekizulayerList.size()){return(false);}
		EgnLayer info = (EgnLayer) haiekizulayerList.get(index);
		info.setDataHaki(true);

		// getHaikeiYukoLayer counts after the flag is set, so discarding the last valid background
		// layer disables both buttons.
		if (getHaikeiYukoLayer() == 0){
			getVecHaikeiDispButton().setEnabled(false);
		}

		if (getHaikeiYukoLayer() == 0){
			getEHWholeAllLayerDispButton().setEnabled(false);
		}

		updateLayerTree();
		setTargetNode(null);
	  return (true);
	}

	/**
	 * 背景地図の表示順を作成<BR>
	 * 作成規則：有効・最前面を１０とする、１０単位で大きくズラす<BR>
	 * <BR>
	 * 【例】<BR>
	 * １レイヤのみ時 ⇒ １０<BR>
	 * ２レイヤ時     ⇒ １０、２０<BR>
	 * @return  int						createHyojiJuniHaikei<BR>
	 */
	public static int createHyojiJuniHaikei(){
		//背景地図レイヤの表示順を列挙
		int juni = 0;
		// Uses the same rounding as createHyojiJuni but over background layers only, so the two
		// lists number their layers independently and their values can coincide.
		Iterator it = haiekizulayerList.iterator();
		while (it.hasNext()){
			EgnLayer info = (EgnLayer) it.next();
			if (info.getDataHaki()){continue;}
			if (info.getHyojiJuni() > juni){
				juni = info.getHyojiJuni();
			}
		}
		if (juni % 10 > 0){
			juni = ((juni + 20) / 10)*10;
		}else{
			juni = juni + 10;
		}
		return(juni);
	}


	/**
	 * Includes flagged entries, like getLayerListSize.
	 */
	public static int getHaikeiLayerListSize(){
		return(haiekizulayerList.size());
	}

	/**
	 * Counts the same entries as getYukoHaikeiLayerCnt; used by setHaikeizuLayerDataHaki.
	 */
	private static int getHaikeiYukoLayer(){
		if (haiekizulayerList == null){return (0);}
		if (haiekizulayerList.size() == 0){return (0);}
		int cnt = 0;
		for (int i = 0; i < haiekizulayerList.size(); i++){
			if (!((EgnLayer) haiekizulayerList.get(i)).getDataHaki()){
				cnt++;
			}
		}
		return (cnt);
	}

	/**
	 * 背景地図全レイヤを他のクラスで利用したい時に用います
	 * 注意：同期をとっているわけではないので変更に注意！
	 *
	 * @return ArrayList レイヤリスト
	 */
	public static ArrayList getHaikeizuLayerList(){
			// Live list with the same caveat as getLayerList: direct changes skip the tree and
			// button updates.
			return(haiekizulayerList);
	}

	/**
	 * 背景地図の指定位置のレイヤを返す<BR>
	 * @param  index							レイヤのインデックス<BR>
	 * @return EgnLayer						指定位置のレイヤ<BR>
	 */
	public static EgnLayer getHaikeizuLayer(int index){
		// Returns null for -1, an empty list or a flagged layer; callers must keep index below
		// getHaikeiLayerListSize().
		if (index == -1){return(null);}
		if (haiekizulayerList.size() == 0){return(null);}
		EgnLayer info = (EgnLayer) haiekizulayerList.get(index);
		if (info.getDataHaki()){return (null);}
		return (info);
	}

/**
 * 指定名のレイヤのインデックスを返す<BR>
 * @param  layerName						レイヤ名<BR>
 * @return int 								リストのインデックス<BR>
 */
 public static int getHaikeizuLayerIndex(String layerName){
	// Returns the background-list position of the first unflagged layer with an equal name, or -1.
	if (layerName == null){return(-1);}
	for (int i=0; i<haiekizulayerList.size(); i++){
			EgnLayer info = (EgnLayer) haiekizulayerList.get(i);
			if (info.getDataHaki()){continue;}
			if (layerName.equals(info.getLayerName())){
		 return (i);
	  }
	}
		return(-1);
 }

	/**
	 * 背景地図の指定位置のレイヤを保存<BR>
	 * @param  index							変更したいレイヤのインデックス<BR>
	 * @param  inLayer						保存したいレイヤ<BR>
	 * @return boolean						変更可能か<BR>
	 */
	public static boolean modHaikeizuLayer(int index, EgnLayer inLayer){
		// Replaces only an unflagged position, mirroring modLayer for the background list.
		if (index == -1){return(false);}
		if (haiekizulayerList.size() == 0){return(false);}
		if (index >= haiekizulayerList.size()){return(false);}
		EgnLayer layerInfo = (EgnLayer) haiekizulayerList.get(index);
		if (layerInfo.getDataHaki()){return (false);}
		haiekizulayerList.set(index, inLayer);
		return (true);
	}


//=========================================================================================
// パース・アットリレーション用　点画像バッファマップ
//=========================================================================================

// セットとゲット

	public static void setPointImage(int key1, String key2, BufferedImage image){
		// The outer key is the layer index as a string, so 5 becomes "5"; the inner map for that
		// layer is created on first use, and an existing key2 entry is overwritten.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap) pointImageMap.get(hand);
		if (tmpMap == null){
			tmpMap = new HashMap();
			tmpMap.put(key2, image);
			pointImageMap.put(hand, tmpMap);
		}else{
			tmpMap.put(key2, image);
			pointImageMap.put(hand, tmpMap);
		}
	}

	/**
	 * Returns null when the layer has no inner map or when the inner map has no image for key2.
	 */
	public static BufferedImage getPointImage(int key1, String key2){
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)pointImageMap.get(hand);
		if (tmpMap == null){
			return (null);
		}
		BufferedImage image = (BufferedImage)tmpMap.get(key2);
		if (image == null){
			return (null);
		}
		return (image);
	}

// Remove指定系

	public static void removePointImage(int key1, String key2){
		// Does nothing when the layer has no inner map; removing its last image leaves an empty
		// inner map in place.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)pointImageMap.get(hand);

		if (tmpMap == null){
			return;
		}
		tmpMap.remove(key2);
		pointImageMap.put(hand, tmpMap);
	}

	// Key1で一括削除
	private static void removePointLayerAllImage(int key1){
		// Called by setLayerDataHaki with the discarded index; drops the whole inner map for that
		// layer.
		String hand = String.valueOf(key1);
		pointImageMap.remove(hand);
	}

//=========================================================================================
// パース用　TENPUファイル内添付画像バッファマップ
//=========================================================================================

// セットとゲット

	public static void setTenpuImage(int key1, String key2, BufferedImage image){
		// Same two-level layout as the point-image cache: the layer index as a string, then key2.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap) tenpuImageMap.get(hand);
		if (tmpMap == null){
			tmpMap = new HashMap();
			tmpMap.put(key2, image);
			tenpuImageMap.put(hand, tmpMap);
		}else{
			tmpMap.put(key2, image);
			tenpuImageMap.put(hand, tmpMap);
		}
	}

	/**
	 * Null when either level has no entry.
	 */
	public static BufferedImage getTenpuImage(int key1, String key2){
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)tenpuImageMap.get(hand);
		if (tmpMap == null){
			return (null);
		}
		BufferedImage image = (BufferedImage)tmpMap.get(key2);
		if (image == null){
			return (null);
		}
		return (image);
	}

// Remove指定系

	public static void removeTenpuImage(int key1, String key2){
		// No-op without an inner map for the layer; an emptied inner map is kept.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)tenpuImageMap.get(hand);

		if (tmpMap == null){
			return;
		}
		tmpMap.remove(key2);
		tenpuImageMap.put(hand, tmpMap);
	}

	// Key1で一括削除
	private static void removeTenpuLayerAllImage(int key1){
		// Cleared for the discarded index by setLayerDataHaki.
		String hand = String.valueOf(key1);
		tenpuImageMap.remove(hand);
	}


//=========================================================================================
// パース用　画像バッファマップ
//=========================================================================================

// セットとゲット

	public static void setGazoImage(int key1, String key2, BufferedImage image){
		// Same layout and overwrite rule as setPointImage, kept in a separate map.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap) gazoImageMap.get(hand);
		if (tmpMap == null){
			tmpMap = new HashMap();
			tmpMap.put(key2, image);
			gazoImageMap.put(hand, tmpMap);
		}else{
			tmpMap.put(key2, image);
			gazoImageMap.put(hand, tmpMap);
		}
	}

	/**
	 * Null when either the layer or key2 has no entry.
	 */
	public static BufferedImage getGazoImage(int key1, String key2){
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)gazoImageMap.get(hand);
		if (tmpMap == null){
			return (null);
		}
		BufferedImage image = (BufferedImage)tmpMap.get(key2);
		if (image == null){
			return (null);
		}
		return (image);
	}

// Remove指定系

	public static void removeGazoImage(int key1, String key2){
		// No-op when the layer has no inner map.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)gazoImageMap.get(hand);

		if (tmpMap == null){
			return;
		}
		tmpMap.remove(key2);
		gazoImageMap.put(hand, tmpMap);
	}

	// Key1で一括削除
	private static void removeGazoLayerAllImage(int key1){
		// Cleared for the discarded index by setLayerDataHaki.
		String hand = String.valueOf(key1);
		gazoImageMap.remove(hand);
	}



//=========================================================================================
// パース用　位置情報つき写真バッファマップ
//=========================================================================================

// セットとゲット

	public static void setExifImage(int key1, String key2, BufferedImage image){
		// Same layout and overwrite rule as the other three caches, in its own map.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap) exifImageMap.get(hand);
		if (tmpMap == null){
			tmpMap = new HashMap();
			tmpMap.put(key2, image);
			exifImageMap.put(hand, tmpMap);
		}else{
			tmpMap.put(key2, image);
			exifImageMap.put(hand, tmpMap);
		}
	}

	/**
	 * Null when either the layer or key2 has no entry.
	 */
	public static BufferedImage getExifImage(int key1, String key2){
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)exifImageMap.get(hand);
		if (tmpMap == null){
			return (null);
		}
		BufferedImage image = (BufferedImage)tmpMap.get(key2);
		if (image == null){
			return (null);
		}
		return (image);
	}

// Remove指定系

	public static void removeExifImage(int key1, String key2){
		// No-op when the layer has no inner map; an emptied inner map is kept.
		String hand = String.valueOf(key1);
		HashMap tmpMap = (HashMap)exifImageMap.get(hand);

		if (tmpMap == null){
			return;
		}
		tmpMap.remove(key2);
		exifImageMap.put(hand, tmpMap);
	}

	// Key1で一括削除
	private static void removeExifLayerAllImage(int key1){
		// Cleared for the discarded index by setLayerDataHaki.
		String hand = String.valueOf(key1);
		exifImageMap.remove(hand);
	}







//==========================================================================================
//	操作系
//==========================================================================================
	/**
	 * ラスタデータのダウンロードモード・ボタンをセットします
	 * @param   b				Buttonオブジェクト
	 */
	public static void setRasterDownLoadButton(JButton b){
		// Stored only; apart from its getter, no method here reads it.
		rasterDownLoadBtn = b;
	}

	/**
	 * ラスタデータのダウンロードモード・ボタンを返します
	 * @return  JButton
	 */
	public static JButton getRasterDownLoadButton(){
		return(rasterDownLoadBtn);
	}

	/**
	 * ベクタデータの表示モード・ボタンをセットします
	 * @param   b				Buttonオブジェクト
	 */
	public static void setVecEditDispButton(JButton b){
		// Must be set before addLayer or setLayerDataHaki run, since both call setEnabled on it.
		vecEditDispButton = b;
	}

	/**
	 * ベクタデータの表示モード・ボタンを返します
	 * @return  JButton
	 */
	public static JButton getVecEditDispButton(){
		return(vecEditDispButton);
	}

	/**
	 * 編集モード・ボタンをセットします
	 * @param   b				Buttonオブジェクト
	 */
	public static void setVecEditAttButton(JButton b){
		// Same requirement as setVecEditDispButton.
		vecEditAttButton = b;
	}

	/**
	 * 編集モード・ボタンを返します
	 * @return  JButton
	 */
	public static JButton getVecEditAttButton(){
		return(vecEditAttButton);
	}

	/**
	 * 背景地図モード・ボタンをセットします
	 * @param   b				Buttonオブジェクト
	 */
	public static void setVecHaikeiDispButton(JButton b){
		// Needed before addHaikeizuLayer and setHaikeizuLayerDataHaki, which toggle it.
		vecHaikeiDispButton = b;
	}

	/**
	 * 背景地図モード・ボタンを返します
	 * @return  JButton
	 */
	public static JButton getVecHaikeiDispButton(){
		return(vecHaikeiDispButton);
	}

	/**
	 * 領域編集時のフラグをセットします
	 * @param   flag
	 */
	public static void setAreaAllPointCheck(boolean flag){
		// The flag starts as true; this class only stores it.
		areaAllPointCheck = flag;
	}

	/**
	 * 領域編集時のフラグを返します
	 * @return  flag
	 */
	public static boolean getAreaAllPointCheck(){
		return(areaAllPointCheck);
	}

	/**
	 * 検索時のフラグをセットします
	 * @param   flag
	 */
	public static void setSearchAllPointCheck(boolean flag){
		// Starts as true; this class only stores it.
		searchAllPointCheck = flag;
	}

	/**
	 * 検索時のフラグを返します
	 * @return  flag
	 */
	public static boolean getSearchAllPointCheck(){
		return(searchAllPointCheck);
	}

	public static void setshukushakuSetteiButton(JButton btn){
		shukushakuSetteiButton = btn;
	}
	public static JButton getshukushakuSetteiButton(){
		return (shukushakuSetteiButton);
	}

	/**
	 * Must be registered before addLayer enables it and before resetCompo can disable it.
	 */
	public static void setWholeOneLayerDispButton(JButton btn){
		wholeOneLayerDispButton = btn;
	}
	public static JButton getWholeOneLayerDispButton(){
		return (wholeOneLayerDispButton);
	}

	public static void setEditWholeAllLayerDispButton(JButton btn){
		wholeEditAllLayerDispButton = btn;
	}
	/**
	 * Private: only addLayer and resetCompo use it.
	 */
	private static JButton getEditWholeAllLayerDispButton(){
		return (wholeEditAllLayerDispButton);
	}

	public static void setEHWholeAllLayerDispButton(JButton btn){
		wholeEditHaikeiAllLayerDispButton = btn;
	}
	/**
	 * Private: used by addLayer, addHaikeizuLayer, setHaikeizuLayerDataHaki and resetCompo.
	 */
	private static JButton getEHWholeAllLayerDispButton(){
		return (wholeEditHaikeiAllLayerDispButton);
	}

	/**
	 * Stored only; this class never changes its items or selection.
	 */
	public static void setShukushakuLevelCombo(JComboBox combo){
		shukushakuLevelCombo = combo;
	}
	public static JComboBox getShukushakuLevelCombo(){
		return (shukushakuLevelCombo);
	}

	/** ユーザ属性の編集コマンドオブジェクトを保持 */
	public static void setAttItemEditButton(JButton btn){
		// Toggled by layer kind in addLayer and disabled by resetCompo when no valid layer
		// remains.
		attEditButton = btn;
	}
	public static JButton getAttItemEditButton(){
		return( attEditButton);
	}

	/** ユーザ属性タイプの編集コマンドオブジェクトを保持 */
	public static void setAttTypeEditButton(JButton btn){
		attTypeEditButton = btn;
	}
	public static JButton getAttTypeEditButton(){
		return( attTypeEditButton);
	}

	/** ＤＢ一覧コマンドオブジェクトを保持 */
	public static void setDbIchiranButton(JButton btn){
		// Enabled by addLayer for any layer kind and disabled by resetCompo.
		dbIchiranButton = btn;
	}
	public static JButton getDbIchiranButton(){
		return( dbIchiranButton);
	}

	/** ＤＢ個別検索＆印刷コマンドオブジェクトを保持 */
	public static void setDbKobetuButton(JButton btn){
		dbKobetuButton = btn;
	}
	public static JButton getDbKobetuButton(){
		return( dbKobetuButton);
	}

	/** 属性一覧コマンドオブジェクトを保持 */
	public static void setAttIchiranButton(JButton btn){
		attIchiranButton = btn;
	}
	public static JButton getAttIchiranButton(){
		return( attIchiranButton);
	}

	/** 属性付与コマンドオブジェクトを保持 */
	public static void setAttributeButton(JButton btn){
		attributeButton = btn;
	}
	public static JButton getAttributeButton(){
		return( attributeButton);
	}

	/** 距離計測コマンドオブジェクトを保持 */
	public static void setKyoriKeisanButton(JButton btn){
		// Enabled by setCurrentLayerIndex whenever a valid layer becomes current; nothing here
		// disables it.
		kyoriKeisanButton = btn;
	}
	public static JButton getKyoriKeisanButton(){
		return( kyoriKeisanButton);
	}

	/** 線による距離計測コマンドオブジェクトを保持 */
	public static void setKyoriKeisanSensiteiButton(JButton btn){
		// Enabled only while the current layer is a polyline layer.
		kyoriKeisanSensiteiButton = btn;
	}
	public static JButton getKyoriKeisanSensiteiButton(){
		return( kyoriKeisanSensiteiButton);
	}

	/** 距離自動計算コマンドオブジェクトを保持 */
	public static void setKyoriJidouKeisanButton(JButton btn){
		// Follows the same polyline rule as the line-based distance button.
		kyoriJidouKeisanButton = btn;
	}
	public static JButton getKyoriJidouKeisanButton(){
		return( kyoriJidouKeisanButton);
	}

	/** ４点による面積計測コマンドオブジェクトを保持 */
	public static void setMensekiKeisanButton(JButton btn){
		// Same rule as the distance button: enabled for any valid current layer.
		mensekiKeisanButton = btn;
	}
	public static JButton getMensekiKeisanButton(){
		return( mensekiKeisanButton);
	}

	/** 面による面積計測コマンドオブジェクトを保持 */
	public static void setMensekiKeisanMensiteiButton(JButton btn){
		// Enabled only while the current layer is a polygon layer.
		mensekiKeisanMensiteiButton = btn;
	}
	public static JButton getMensekiKeisanMensiteiButton(){
		return( mensekiKeisanMensiteiButton);
	}

	/** 面積自動計算コマンドオブジェクトを保持 */
	public static void setMensekiJidouKeisanButton(JButton btn){
		mensekiJidouKeisanButton = btn;
	}
	public static JButton getMensekiJidouKeisanButton(){
		return( mensekiJidouKeisanButton);
	}

	/** 座標コピー開始・終了コマンドオブジェクトを保持 */
	public static void setZahyoCopyStartStopButton(JButton btn){
		// Stored only; no enable or disable logic here touches it.
		zahyoCopyStartStopButton = btn;
	}
	public static JButton getZahyoCopyStartStopButton(){
		return( zahyoCopyStartStopButton);
	}

  /**
   * 背景地図(標準)ページ、コントロールパネルに設定
   * @param  pnl						コントロールパネル
   */
  public static void setHaikeizu01StdMenuCtrlPanel(JPanel pnl){
    // The three page-control groups share this layout but keep separate panels, labels, buttons
    // and counters.
    haikeizu01StdMenuPageCtrlPanel = pnl;
  }
  /**
   * 背景地図(標準)ページ、コントロールパネルを返す
   * @return  JPanel									コントロールパネル
   */
  public static JPanel getHaikeizu01StdMenuCtrlPanel(){
    return(haikeizu01StdMenuPageCtrlPanel);
  }

  /**
   * 背景地図(標準)ページ、コントロールパネルの表示ラベル
   * @param  lbl						コントロールパネル表示
   */
  public static void setHaikeizu01StdMenuPageCtrlLabel(JLabel lbl){
    haikeizu01StdMenuPageCtrlLabel = lbl;
  }
  /**
   * 背景地図(標準)ページ、コントロールパネル表示を返す
   * @return  JLabel									コントロールパネル表示
   */
  public static JLabel getHaikeizu01StdMenuPageCtrlLabel(){
    return(haikeizu01StdMenuPageCtrlLabel);
  }

  /**
   * 背景地図(標準)ページ、コントロールパネルに前頁へボタンを設定
   * @param  btn						前頁へボタン
   */
  public static void setHaikeizu01StdMenuLeftButton(JButton btn){
    haikeizu01StdMenuLeftButton = btn;
  }
  /**
   * 背景地図(標準)ページ、コントロールパネル前頁へボタンを返す
   * @return  JButton									前頁へボタン
   */
  public static JButton getHaikeizu01StdMenuLeftButton(){
    return(haikeizu01StdMenuLeftButton);
  }

  /**
   * 背景地図(標準)ページ、コントロールパネルに次頁へボタンを設定
   * @param  btn						次頁へボタン
   */
  public static void setHaikeizu01StdMenuRightButton(JButton btn){
    haikeizu01StdMenuRightButton = btn;
  }
  /**
   * 背景地図(標準)ページ、コントロールパネル次頁へボタンを返す
   * @return  JButton									次頁へボタン
   */
  public static JButton getHaikeizu01StdMenuRightButton(){
    return(haikeizu01StdMenuRightButton);
  }

	/**
	 * 背景地図(標準)ページ、最大行数を設定
	 * @param  maxnum				最大行数
	 */
	public static void setHaikeizu01StdMenuMaxGyosu(int maxnum){
		// Max rows and columns start at 0 and the start column at 1; values are stored without
		// range checks.
		haikeizu01StdMenuMaxGyosu = maxnum;
	}
	/**
	 * 背景地図(標準)ページ、最大行数を返す
	 * @return  int						最大行数
	 */
	public static int getHaikeizu01StdMenuMaxGyosu(){
		return(haikeizu01StdMenuMaxGyosu);
	}

	/**
	 * 背景地図(標準)ページ、最大列数を設定
	 * @param  maxnum				最大列数
	 */
	public static void setHaikeizu01StdMenuMaxRetusu(int maxnum){
		haikeizu01StdMenuMaxRetusu = maxnum;
	}
	/**
	 * 背景地図(標準)ページ、最大列数を返す
	 * @return  int						最大列数
	 */
	public static int getHaikeizu01StdMenuMaxRetusu(){
		return(haikeizu01StdMenuMaxRetusu);
	}
	/**
	 * 背景地図(標準)ページ、開始列位置を設定
	 * @param  maxnum				開始列位置
	 */
	public static void setHaikeizu01StdMenuStartRetunum(int maxnum){
		// Start column for paging set 01; its initial value is 1.
		haikeizu01StdMenuStartRetunum = maxnum;
	}
	/**
	 * 背景地図(標準)ページ、開始列位置を返す
	 * @return  int						開始列位置
	 */
	public static int getHaikeizu01StdMenuStartRetunum(){
		return(haikeizu01StdMenuStartRetunum);
	}



  /**
   * 背景地図(防災・防犯)ページ、コントロールパネルに設定
   * @param  pnl						コントロールパネル
   */
  public static void setHaikeizu02StdMenuCtrlPanel(JPanel pnl){
    // Page set 02, held independently of set 01.
    haikeizu02StdMenuPageCtrlPanel = pnl;
  }
  /**
   * 背景地図(防災・防犯)ページ、コントロールパネルを返す
   * @return  JPanel									コントロールパネル
   */
  public static JPanel getHaikeizu02StdMenuCtrlPanel(){
    return(haikeizu02StdMenuPageCtrlPanel);
  }

  /**
   * 背景地図(防災・防犯)ページ、コントロールパネルの表示ラベル
   * @param  lbl						コントロールパネル表示
   */
  public static void setHaikeizu02StdMenuPageCtrlLabel(JLabel lbl){
    haikeizu02StdMenuPageCtrlLabel = lbl;
  }
  /**
   * 背景地図(防災・防犯)ページ、コントロールパネル表示を返す
   * @return  JLabel									コントロールパネル表示
   */
  public static JLabel getHaikeizu02StdMenuPageCtrlLabel(){
    return(haikeizu02StdMenuPageCtrlLabel);
  }

  /**
   * 背景地図(防災・防犯)ページ、コントロールパネルに前頁へボタンを設定
   * @param  btn						前頁へボタン
   */
  public static void setHaikeizu02StdMenuLeftButton(JButton btn){
    haikeizu02StdMenuLeftButton = btn;
  }
  /**
   * 背景地図(防災・防犯)ページ、コントロールパネル前頁へボタンを返す
   * @return  JButton									前頁へボタン
   */
  public static JButton getHaikeizu02StdMenuLeftButton(){
    return(haikeizu02StdMenuLeftButton);
  }

  /**
   * 背景地図(防災・防犯)ページ、コントロールパネルに次頁へボタンを設定
   * @param  btn						次頁へボタン
   */
  public static void setHaikeizu02StdMenuRightButton(JButton btn){
    haikeizu02StdMenuRightButton = btn;
  }
  /**
   * 背景地図(防災・防犯)ページ、コントロールパネル次頁へボタンを返す
   * @return  JButton									次頁へボタン
   */
  public static JButton getHaikeizu02StdMenuRightButton(){
    return(haikeizu02StdMenuRightButton);
  }

	/**
	 * 背景地図(防災・防犯)ページ、最大行数を設定
	 * @param  maxnum				最大行数
	 */
	public static void setHaikeizu02StdMenuMaxGyosu(int maxnum){
		// Stored as given; the class checks no range.
		haikeizu02StdMenuMaxGyosu = maxnum;
	}
	/**
	 * 背景地図(防災・防犯)ページ、最大行数を返す
	 * @return  int						最大行数
	 */
	public static int getHaikeizu02StdMenuMaxGyosu(){
		return(haikeizu02StdMenuMaxGyosu);
	}

	/**
	 * 背景地図(防災・防犯)ページ、最大列数を設定
	 * @param  maxnum				最大列数
	 */
	public static void setHaikeizu02StdMenuMaxRetusu(int maxnum){
		haikeizu02StdMenuMaxRetusu = maxnum;
	}
	/**
	 * 背景地図(防災・防犯)ページ、最大列数を返す
	 * @return  int						最大列数
	 */
	public static int getHaikeizu02StdMenuMaxRetusu(){
		return(haikeizu02StdMenuMaxRetusu);
	}
	/**
	 * 背景地図(防災・防犯)ページ、開始列位置を設定
	 * @param  maxnum				開始列位置
	 */
	public static void setHaikeizu02StdMenuStartRetunum(int maxnum){
		haikeizu02StdMenuStartRetunum = maxnum;
	}
	/**
	 * 背景地図(防災・防犯)ページ、開始列位置を返す
	 * @return  int						開始列位置
	 */
	public static int getHaikeizu02StdMenuStartRetunum(){
		return(haikeizu02StdMenuStartRetunum);
	}


  /**
   * 背景地図(災害情報)ページ、コントロールパネルに設定
   * @param  pnl						コントロールパネル
   */
  public static void setHaikeizu03SaigaiMenuCtrlPanel(JPanel pnl){
    // Page set 03, held separately from sets 01 and 02.
    haikeizu03SaigaiMenuPageCtrlPanel = pnl;
  }
  /**
   * 背景地図(災害情報)ページ、コントロールパネルを返す
   * @return  JPanel									コントロールパネル
   */
  public static JPanel getHaikeizu03SaigaiMenuCtrlPanel(){
    return(haikeizu03SaigaiMenuPageCtrlPanel);
  }

  /**
   * 背景地図(災害情報)ページ、コントロールパネルの表示ラベル
   * @param  lbl						コントロールパネル表示
   */
  public static void setHaikeizu03SaigaiMenuPageCtrlLabel(JLabel lbl){
    haikeizu03SaigaiMenuPageCtrlLabel = lbl;
  }
  /**
   * 背景地図(災害情報)ページ、コントロールパネル表示を返す
   * @return  JLabel									コントロールパネル表示
   */
  public static JLabel getHaikeizu03SaigaiMenuPageCtrlLabel(){
    return(haikeizu03SaigaiMenuPageCtrlLabel);
  }

  /**
   * 背景地図(災害情報)ページ、コントロールパネルに前頁へボタンを設定
   * @param  btn						前頁へボタン
   */
  public static void setHaikeizu03SaigaiMenuLeftButton(JButton btn){
    haikeizu03SaigaiMenuLeftButton = btn;
  }
  /**
   * 背景地図(災害情報)ページ、コントロールパネル前頁へボタンを返す
   * @return  JButton									前頁へボタン
   */
  public static JButton getHaikeizu03SaigaiMenuLeftButton(){
    return(haikeizu03SaigaiMenuLeftButton);
  }

  /**
   * 背景地図(災害情報)ページ、コントロールパネルに次頁へボタンを設定
   * @param  btn						次頁へボタン
   */
  public static void setHaikeizu03SaigaiMenuRightButton(JButton btn){
    haikeizu03SaigaiMenuRightButton = btn;
  }
  /**
   * 背景地図(災害情報)ページ、コントロールパネル次頁へボタンを返す
   * @return  JButton									次頁へボタン
   */
  public static JButton getHaikeizu03SaigaiMenuRightButton(){
    return(haikeizu03SaigaiMenuRightButton);
  }

	/**
	 * 背景地図(災害情報)ページ、最大行数を設定
	 * @param  maxnum				最大行数
	 */
	public static void setHaikeizu03SaigaiMenuMaxGyosu(int maxnum){
		haikeizu03SaigaiMenuMaxGyosu = maxnum;
	}
	/**
	 * 背景地図(災害情報)ページ、最大行数を返す
	 * @return  int						最大行数
	 */
	public static int getHaikeizu03SaigaiMenuMaxGyosu(){
		return(haikeizu03SaigaiMenuMaxGyosu);
	}

	/**
	 * 背景地図(災害情報)ページ、最大列数を設定
	 * @param  maxnum				最大列数
	 */
	public static void setHaikeizu03SaigaiMenuMaxRetusu(int maxnum){
		haikeizu03SaigaiMenuMaxRetusu = maxnum;
	}
	/**
	 * 背景地図(災害情報)ページ、最大列数を返す
	 * @return  int						最大列数
	 */
	public static int getHaikeizu03SaigaiMenuMaxRetusu(){
		return(haikeizu03SaigaiMenuMaxRetusu);
	}
	/**
	 * 背景地図(災害情報)ページ、開始列位置を設定
	 * @param  maxnum				開始列位置
	 */
	public static void setHaikeizu03SaigaiMenuStartRetunum(int maxnum){
		// Start column for set 03; its initial value is 1.
		haikeizu03SaigaiMenuStartRetunum = maxnum;
	}
	/**
	 * 背景地図(災害情報)ページ、開始列位置を返す
	 * @return  int						開始列位置
	 */
	public static int getHaikeizu03SaigaiMenuStartRetunum(){
		return(haikeizu03SaigaiMenuStartRetunum);
	}






	/**
	 * 編集コマンドオブジェクトを、編集状態設定用のメソッド保持リストに設定
	* @param inCompo コンポーネント
	*/
	public static void setEditCommandCompo(Component inCompo){
		// Appends without a duplicate check, and nothing here removes entries.
		editCompoList.add(inCompo);
	}

	/**
	 * レイヤ編集に関連するコマンドコンポーネントの保持リストに対して、<BR>
	 * > editCompoList.add(inCompo); で登録された分の setEnabled(flag)を実行
	 *
	 * @param flag					enable/disable
	 */
	public static void setEditCompoEnabled(boolean flag){
		// Applies the flag in registration order; resetCompo calls it with false, and nothing in
		// this class calls it with true.
		for (int i = 0; i < editCompoList.size(); i++){
			Component compo = (Component) editCompoList.get(i);
			compo.setEnabled(flag);
		}
	}

	/**
	 * パラメータの保持リストに登録
	* @param key  パラメータの利用名
	* @param params パラメータ
	*/
	public static void setParameterMap(String key,  HashMap params){
		// Shares paramTable with setParameterObject, so both write into the same key space and a
		// later put replaces the earlier value.
		paramTable.put(key, params);
	}

	/**
	 * パラメータの保持リストに登録
	* 
	* @param key  パラメータの利用名
	* @param params パラメータ
	*/
	public static void setParameterObject(String key, Object params){
		// A non-HashMap value stored here makes getParameterMap on the same key throw
		// ClassCastException.
		paramTable.put(key, params);
	}

	/**
	 * パラメータを返す
	* 
	* @param key  パラメータの利用名
	* @return パラメータ
	*/
	public static HashMap getParameterMap(String key){
		// Null when the key is absent.
		return( (HashMap) paramTable.get(key));
	}

	/**
	 * パラメータを返す
	* 
	* @param key  パラメータの利用名
	* @return パラメータ
	*/
	public static Object getParameterObject(String key){
		// Returns whatever either setter stored, without a cast.
		return( paramTable.get(key));
	}

	/**
	 * パラメータを削除
	* 
	* @param key  パラメータの利用名
	*/
	public static void removeParameterMap(String key){
		// Removes the key whichever setter stored it.
		paramTable.remove(key);
	}

}
