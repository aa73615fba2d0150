/*
 * Restores a saved editing project into the running viewer. loadStart reads the project's edit
 * layers and background layers from serialized .gobj files under the project folder, and copies
 * three background user-definition text files from the project into the user environment. It then
 * rebuilds the per-layer section and graph panels and applies the saved window, scale and display
 * settings. Loaded layers go into the shared EgnStaticDataBuffer lists, and the later steps read
 * those lists, so loadLayer must run before loadDankai, loadGraph and loadProjectParameter.
 * loadLastSaveProject picks the project folder with the latest touch-file time and passes its name
 * to loadStart.
 */
package viewer.egn;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

import viewer.tree.TreeContoroller;

/**
 *    このクラスはプロジェクトをロードするクラスである。<BR>
 *　  Egn編集で保存したオブジェクトをロードする。<BR>
 *
 *
 */
public class EgnProjectLoad {
	/**
	 * Read and written only by the private accessors below. loadStart publishes the project name
	 * through EgnStaticDataBuffer under the key projectName instead.
	 */
	private String projectName = "";

	/**
	 *    このクラスはEgnProjectLoadのコンストラクタです。<BR>
	 *
	 */
	public EgnProjectLoad() {
		;
	}

	/**
	 *  メンバ変数のプロジェクト名に引数のnameをセットする。<BR>
	 *
	 *  @param  name     プロジェクト名
	 *  @return なし
	 */
	private void setProjectName(String name) {
		this.projectName = name;
	}

	/**
	 *    メンバ変数のプロジェクト名を返す。<BR>
	 *
	 *    @param  なし
	 *  　@return メンバ変数のプロジェクト名<BR>
	 */
	private String getProjectName() {
		return this.projectName;
	}

	/**
	 *  処理を開始する。<BR>
	 *
	 *  @param  project     プロジェクト名
	 *  @return true:成功 false:失敗
	 */
	public boolean loadStart(String project) {
		// The steps run in a fixed order. Edit layers come first, because the section, graph and
		// parameter steps index panels and pick the current layer from the list that loadLayer
		// fills. A false from any checked step returns at once and keeps whatever the earlier
		// steps already set. The three background-info copies return nothing and are not checked.
		try {
			EgnUtility util = new EgnUtility();
			// The wait cursor stays up for the whole load. The finally block restores the default
			// cursor on every exit, including the early false returns and exceptions.
			util.setUtilWaitCursor(null);

			//プロジェクト名をバッファのパラメータに入れる
			EgnStaticDataBuffer.setParameterObject("projectName", (Object)project);

			//レイヤ情報を読込み、設定する。
			if(!loadLayer(project)) return false;
			//背景地図レイヤ情報を読込み、設定する。
			if(!loadLayerHaikeizu(project)) return false;
			//背景情報【通常】をユーザ環境にセットする。
			loadHaikeizuInfo(project);
			//背景情報【HTML】をユーザ環境にセットする。
			loadHaikeizuInfoOver(project);
			//背景情報【水害LP】をユーザ環境にセットする。
			loadHaikeizuInfoSaigai(project);

			//断面別の表示パラメータがあれば、その設定をする。
			if(!loadDankai()) return false;
			//グラフ別の表示パラメータがあれば、その設定をする。
			if(!loadGraph()) return false;

			//その他のプロジェクトのパラメータがあれば、そのパラメータをセットする。
			//   　(画面の復元・縮尺、緯度経度情報表示、背景地図情報表示）
			if(!loadProjectParameter(project)) return false;

			//アンドゥバッファを初期化する。
			EgnDoUndoManager.clearMap();

			util.setUtilDefaultCursor(null);

			// Repainting comes after every panel position and flag is set, so the first paint
			// already shows the restored project.
			EgnStaticDrawParameter.getDrawPanel().repaint();
		} catch(Exception e) {
			// Any exception from the steps is printed and turned into false, for example a
			// ClassCastException when a loaded object has an unexpected type.
			System.out.println("EgnProjectLoad: loadStart() e=" + e.toString() );
			System.out.println( e.getMessage() );
			e.printStackTrace();
			return false;
		} finally {
			new EgnUtility().setUtilDefaultCursor(null);
		}
				return true;
	}
	/**
	 *    プロジェクト毎に保存している背景版のユーザ定義情報を読み込み、<BR>
	 *    ユーザ環境に保存する。<BR>
	 *
	 *    @param  project     プロジェクト名
	 *    @return
	 */
	private void loadHaikeizuInfo(String project) {
		// Reads haikeizuChiriinTileUser.txt from <EGG_PROJECT>/<project>/project into the static
		// EgnStaticDataChiriinTile store, then writes that store to the user background folder.
		// For project demo the source folder is <EGG_PROJECT>/demo/project.
		String path = "";
		String file = "";

		path = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "project";
		file = "haikeizuChiriinTileUser.txt";
		EgnStaticDataChiriinTile.loadHaikeizuUserDefine( path , file );

		path = EgnStaticDefine.EGG_ENV_USER_HAIKEIZU();
		file = "haikeizuChiriinTileUser.txt";
		EgnStaticDataChiriinTile.saveHaikeizuUserDefine( path , file );
	}
	/**
	 *    プロジェクト毎に保存している背景版のユーザ定義情報を読み込み、<BR>
	 *    ユーザ環境に保存する。<BR>
	 *    【ＨＴＭＬ用】
	 *
	 *    @param  project     プロジェクト名
	 *    @return
	 */
	private void loadHaikeizuInfoOver(String project) {
		// This is the same load-then-save copy as loadHaikeizuInfo, but it uses the file
		// haikeizuChiriinTileUserOver.txt and the EgnStaticDataChiriinTileOver store.
		String path = "";
		String file = "";

		path = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "project";
		file = "haikeizuChiriinTileUserOver.txt";
		EgnStaticDataChiriinTileOver.loadHaikeizuUserDefine( path , file );

		path = EgnStaticDefine.EGG_ENV_USER_HAIKEIZU();
		file = "haikeizuChiriinTileUserOver.txt";
		EgnStaticDataChiriinTileOver.saveHaikeizuUserDefine( path , file );
	}
	/**
	 *    プロジェクト毎に保存している背景版のユーザ定義情報を読み込み、<BR>
	 *    ユーザ環境に保存する。<BR>
	 *    【水害ＬＰ用】
	 *
	 *    @param  project     プロジェクト名
	 *    @return
	 */
	private void loadHaikeizuInfoSaigai(String project) {
		// This is the same load-then-save copy again, using the file
		// haikeizuChiriinTileUserSaigai.txt and the EgnStaticDataChiriinTileSaigai store.
		String path = "";
		String file = "";

		path = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "project";
		file = "haikeizuChiriinTileUserSaigai.txt";
		EgnStaticDataChiriinTileSaigai.loadHaikeizuUserDefine( path , file );

		path = EgnStaticDefine.EGG_ENV_USER_HAIKEIZU();
		file = "haikeizuChiriinTileUserSaigai.txt";
		EgnStaticDataChiriinTileSaigai.saveHaikeizuUserDefine( path , file );
	}
	/**
	 *    最終更新日付プロジェクトをロードする。<BR>
	 *
	 *    @param なし
	 *    @return true:成功　false:失敗
	 */
	public boolean loadLastSaveProject() {
			// A null name means the project root could not be listed or holds no folders. In that
			// case a message is shown and nothing is loaded; otherwise the result is loadStart's
			// own result.
			String lastProject = getLastUpdateProject();
			if( lastProject == null ) {
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				utilutil.showMessage("\u4fdd\u5b58\u3055\u308c\u3066\u3044\u308b\u30d7\u30ed\u30b8\u30a7\u30af\u30c8\u304c\u3042\u308a\u307e\u305b\u3093\u3002");
				return false;
			}
			if( !loadStart( lastProject ) ) {
				return false;
			}
			return true;
	}
	/**
	 *    最新更新日付プロジェクトのプロジェクト名を取得します。<BR>
	 *    各プロジェクトの作成・更新タッチファイルの日付の中から最新を検索する。
	 *
	 *    @param なし
	 *    @return　プロジェクト名
	 */
	public String getLastUpdateProject() {
		// For each subfolder of the project root, the later of its create and update touch-file
		// times stands for its last update, and the folder with the largest value wins. Example:
		// folder A has times 100 and 300, so its value is 300; folder B has 500 and 0, so its
		// value is 500, and B is returned.
		String lastProject = "";
		File dir;
		File files[];

			dir = new File( EgnStaticDefine.EGG_PROJECT() );
			if( dir == null ) {
			    return null;
			}
			files = dir.listFiles();
			// listFiles returns null when the root is missing or is not a directory, so no project
			// can be chosen.
			if( files == null ) {
				return null;
			}
			//ここがメイン
			long time = 0;
			int lastIndex = -1;
			for(int i=0;i < files.length ;i++) {
				if( files[i].isDirectory() ) {
					//フルパスファイル名を生成
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					File file1 = new File(files[i].getPath() + "/" + "project" + "/" + "createTouchFile.txt");
					// updateLongFormat turns each touch file into a comparable long. How a missing
					// touch file is valued is decided by that helper.
					long lastUpdate1 = utilutil.updateLongFormat(file1);
					File file2 = new File(files[i].getPath() + "/" + "project" + "/" + "updateTouchFile.txt");
					long lastUpdate2 = utilutil.updateLongFormat(file2);
					long lastUpdate = 0;
					if( lastUpdate2 > lastUpdate1 ) {
						lastUpdate = lastUpdate2;
					} else {
						lastUpdate = lastUpdate1;
					}

					// Entry 0 seeds the running maximum. Every later directory replaces it only
					// with a strictly greater time, so on a tie the earlier entry is kept.
					if( i==0 ) {
						time = lastUpdate;
						lastIndex = i;
					} else {
						if( lastUpdate > time ) {
							time = lastUpdate;
							lastIndex = i;
						}
					}
				}
			}
			// lastIndex stays -1 when the root contains no directories.
			if( lastIndex == -1 ) {
				return null;
			}
			lastProject = files[lastIndex].getName();

		return lastProject;
	}
	/**
	 *   指定したディレクトリ内のgobjファイルの最終更新日時を取得する。<BR>
	 *
	 *    @param  file 検索するディレクトリ
	 *    @return gobjファイルの最終更新日時
	 */
	private long NOUSED_getUpdateDateLong(File file) {
		// Returns the largest lastModified time among the entries named with exactly one dot and
		// the extension gobj, or 0 if none match. Example: layer1.gobj splits into two parts and
		// counts; a.b.gobj splits into three and is skipped.
		long time = 0;
		File files[];
			files = file.listFiles();
			long lastModifytime;
			for(int i=0;i < files.length ;i++) {
				String fileName = files[i].getName();
				String[] parts = fileName.split("\\.");
				if( parts != null ) {
					if( parts.length == 2 ) {
						if( "gobj".equals( parts[1] ) ) {
							lastModifytime = files[i].lastModified();
							if( i==0 ) {
								time = lastModifytime;
							} else {
								if( lastModifytime > time ) {
									time = lastModifytime;
								}
							}
						}
					}
				}
			}
		return time;
	}
	/**
	 *   指定したディレクトリ内のレイヤを読み込む。<BR>
	 *
	 *    @param  project     プロジェクト名
	 *    @return true:成功　false:失敗
	 */
	public boolean loadLayer(String project) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		String[] layerNames;

			// A null or empty name list counts as success. It leaves the current edit layer list
			// untouched, because the clear below is skipped.
			layerNames = util.loadProjectLayerName( project );
			if( layerNames == null ) {
				return true;
			}
			if( layerNames.length == 0 ) {
				return true;
			}

			// The list is cleared only once there are names to load. Accepted layers are then
			// appended in name order, and their list positions are the panel indexes that
			// loadDankai and loadGraph use.
			EgnStaticDataBuffer.getLayerList().clear();

			Runtime runTime = Runtime.getRuntime();

			for(int i=0;i<layerNames.length;i++) {
				//レイヤ名をトリムする。
				String layerName =  layerNames[i].trim();
				// Example: project demo with layer name road gives
				// <EGG_PROJECT>/demo/layers/road.gobj; the name is trimmed first, so " road "
				// gives the same path.
				String pathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "layers" + "/" +  layerName + "." + "gobj";
				try {
					// A garbage collection and a 500 ms pause run before each layer, ahead of the
					// free-memory check below.
					System.gc();
					Thread.sleep(500);
				} catch(InterruptedException e) {
					System.out.println("DialogProjectLoad: loadLayer() SLEEP e=" + e.toString() );
					e.printStackTrace();
				}
				// When checkFreeMemory fails, a message naming the current layer is shown and the
				// method returns true. loadStart then carries on with only the layers added so
				// far.
				if( utilutil.checkFreeMemory(runTime,20) ) {
					;
				} else {
					utilutil.showMessage("\u30e1\u30e2\u30ea\u306e\u4f59\u88d5\u304c\u306a\u3044\u305f\u3081\u3001\u300c" + layerName + "\u300d\u4ee5\u4e0b\u306e\u30ec\u30a4\u30e4\u306e\u8aad\u8fbc\u307f\u306f\u4e2d\u6b62\u3057\u307e\u3057\u305f\u3002");
					return true;
				}
				// A null from loadObject fails the whole project load, and the layers already
				// added stay in the list.
				Object object = utilutil.loadObject(pathFileName);
				if(object == null ) {
					utilutil.showMessage("\u30ec\u30a4\u30e4\u60c5\u5831\uff08\u7de8\u96c6\uff09\u306e\u8aad\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
					return false;
				}
				if( object != null ) {
					EgnLayer layer;
					layer = (EgnLayer)object;
					//以前のF型の場合はここで強制的にN(s)に変換する。
					EgnShapeDBHeader head = layer.getDBHeader();
					if( head != null ) {
						// Each header field of type F is changed in place to type N with a decimal
						// length of 2, before the layer enters the buffer.
						for(int j=0;j<head.getDBFieldNum();j++) {
							EgnShapeDBField field = head.getDBField(j);
							if( "F".equals(field.getFieldType())) {
									System.out.println("EgnProjectLoad: loadLayer() ****************");
									System.out.println("EgnProjectLoad: loadLayer() layerName=#" + layerName + "#" );
									System.out.println("EgnProjectLoad: loadLayer() fieldName=#" + field.getFieldName() + "#" );
									System.out.println("EgnProjectLoad: loadLayer() CHANGE F--->N(s)" );
									System.out.println("EgnProjectLoad: loadLayer() ****************");
									field.setFieldType("N");
									field.setShosuLength(2);
							}
						}
					}

					// A layer whose getDataHaki is true is read but is neither path-fixed nor
					// added to the buffer.
					if( layer.getDataHaki() == false ) {
						//パスファイル名を更新
						System.out.println("EgnProjectLoad: loadLayer() **********************************" );
						System.out.println("EgnProjectLoad: loadLayer() * Call upDateLayerPathFileName() *" );
						System.out.println("EgnProjectLoad: loadLayer() * Call upDateFileInfo()          *" );
						System.out.println("EgnProjectLoad: loadLayer() **********************************" );
						upDateLayerPathFileName(layer);
						//fileInfoの更新処理
						upDateFileInfo(project,layer);
						//ファイルからロードしたレイヤをリストにセットする。
						EgnStaticDataBuffer.addLayer( layer );

					}
				}
			}
		return true;
	}
	/**
	 *    背景地図用のレイヤのパスファイル名というのは、絶対Pathで格納されている。<BR>
	 *    よってファイルを別の環境にコピーした場合にそのファイルをRead時に読み込めないことになる。<BR>
	 *    これを回避するために以下の様に変更している。<BR>
	 *    <BR>
	 *        ・{ user/pointIcon }以下のファイルは環境変数のパスを先頭に加える。<BR>
	 *        ・{ src/Esystem/pointIcon }以下のファイルは実行フォルダの絶対パスを先頭に加える。<BR>
	 *        ・上記以外のファイルはパスファイル名が空になる。<BR>
	 *    <BR>
	 *
	 *    @param  layer　変更するＥＧＮレイヤ
	 *    @return
	 */
	private void upDateLayerPathFileName(EgnLayer layer){
		//背景アイコンのPathFileNameは絶対Pathで持っているため、
		//"user/pointIcon"以降を抽出し、その先頭にEgnStaticDefine.EGG_ENV()を付け直す。
		//"src/Esystem/pointIcon"以降は、実行フォルダ"."の絶対Pathを先頭に付け直す。

		String pathFileName = layer.getPathFileName();
		// A null or blank path is left as it is; any other path is replaced below, and becomes
		// empty if neither marker matches.
		if( pathFileName == null ) return;
		pathFileName = pathFileName.trim();
		if( pathFileName.length() == 0 ) return;
		// Example: C:/old/env/user/pointIcon/a.png becomes <EGG_ENV>/user/pointIcon/a.png. If a
		// path contains both markers, the src/Esystem/pointIcon form wins because it is assigned
		// last.
		int idx = pathFileName.indexOf("user/pointIcon");
		String newPathFileName = "";
		if( idx>= 0 ) {
			newPathFileName = EgnStaticDefine.EGG_ENV() + "/" + pathFileName.substring(idx) ;
		}
		idx = pathFileName.indexOf("src/Esystem/pointIcon");
		if( idx>= 0 ) {
			// new File(".").getAbsolutePath() ends in "/.". For a working folder /app,
			// src/Esystem/pointIcon/b.png becomes /app/./src/Esystem/pointIcon/b.png.
			newPathFileName = new File(".").getAbsolutePath() + "/" + pathFileName.substring(idx) ;
		}

		System.out.println("EgnProjectLoad: upDateLayerPathFileName() OLD pathFielName=" + pathFileName );
		System.out.println("EgnProjectLoad: upDateLayerPathFileName() NEW pathFielName=" + newPathFileName );

		//パスファイル名を更新
		layer.setPathFileName( newPathFileName );

		return;
	}
	/**
	 *   指定したプロジェクトの背景地図用のレイヤを読み込む。<BR>
	 *
	 *    @param  project     プロジェクト名
	 *    @return true:成功　false:失敗
	 */
	public boolean loadLayerHaikeizu(String project) {
		// All background layers come from one file, layer_haikei_edit.gobj, which must hold an
		// ArrayList of EgnLayer. A failed read shows a message and returns false before the clear,
		// so the previous background list is kept.
		String pathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "layers" + "/" + "layer_haikei_edit" + "." + "gobj";

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		Object object = utilutil.loadObject(pathFileName);
		if(object == null ) {
			utilutil.showMessage("\u30ec\u30a4\u30e4\u60c5\u5831\uff08\u80cc\u666f\u7528\uff09\u306e\u8aad\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			return false;
		}

		EgnStaticDataBuffer.getHaikeizuLayerList().clear();

		if( object != null ) {
			ArrayList layerList = (ArrayList)object;
			for(int i=0;i<layerList.size();i++) {
				EgnLayer layer = (EgnLayer)layerList.get(i);
				// As in loadLayer, layers with getDataHaki true are dropped.
				if( layer.getDataHaki() == false ) {
					EgnStaticDataBuffer.addHaikeizuLayer( layer );
				}
			}
			return true;
		}
		return true;
	}
	/**
	 *    このメソッドはfileInfoのpathFileNameを<BR>
	 *    プロジェクトのfilesフォルダ以下のパスに更新する。<BR>
	 *    <BR>
	 *
	 *    @param  プロジェクト名
	 *    @param  レイヤクラス
	 *    @return
	 */
	private boolean upDateFileInfo(String projectName , EgnLayer layer) {
		// Only the kinds LAYER_KIND_GAZO, LAYER_KIND_TENPU, LAYER_KIND_EXIF and
		// LAYER_KIND_OVERLAYGAZO have their primitives' paths rewritten. Every other kind returns
		// true untouched.
		int layerKind = layer.getLayerKind();
		//ファイル情報を持つレイヤ種別のみ更新する。
		switch(layerKind) {
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:
			case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
				if( !upDateFileInfoSegement(projectName,layer.getLayerName(),layer.getSegmentList()) ) return false;
			break;
		}
		return true;
	}
	/**
	 *    このメソッドはfileInfoのpathFileNameを<BR>
	 *    プロジェクトのfilesフォルダ以下のパスに更新する。<BR>
	 *    <BR>
	 *
	 *    @param  プロジェクト名
	 *    @param  レイヤ名
	 *    @param  セグメントリスト
	 *    @return
	 */
	private boolean upDateFileInfoSegement(String projectName,String layerName,ArrayList segList) {
		// Passes each segment's primitive list to upDateFileInfoPrim. That method always returns
		// true, so this loop also always completes and returns true.
		for(int i=0;i<segList.size();i++) {
			EgnSegment seg = (EgnSegment)segList.get(i);
			if( !upDateFileInfoPrim(projectName,layerName,seg.getPrimitiveList()) ) return false;
		}
		return true;
	}
	/**
	 *    このメソッドはfileInfoのpathFileNameをプロジェクト毎に変更する。<BR>
	 *    <BR>
	 *
	 *    @param  プロジェクト名
	 *    @param  レイヤ名
	 *    @param  プリミティブリスト（プリミティブオブジェクト）
	 *    @return
	 */
	private boolean upDateFileInfoPrim(String project,String layerName,ArrayList primList) {
		for(int i=0;i<primList.size();i++) {
			EgnAllPrimitive prim = (EgnAllPrimitive)primList.get(i);
			// Each primitive must hold a String under PathFileName. Only the file name is kept,
			// and it is placed under the project's files/<layer> folder.
			String pfn = (String)prim.getParameter("PathFileName");
			//Backslashを含んでいる場合はSlashに置換する。
			String pfn2 = pfn.replaceAll("\\\\" , "/" );
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			String fileName = utilutil.onlyFileName( pfn2 , "/");
			String newPathFileName = EgnStaticDefine.EGG_PROJECT() + "/" + project + "/" + "files" + "/" + layerName + "/" + fileName;
			System.out.println("EgnProjectLoad: upDateFileInfoPrim() \u65b0\u3057\u3044\u30d1\u30b9\u30d5\u30a1\u30a4\u30eb\u540d\u3000newPathFileName=" + newPathFileName );
			prim.setParameter( "PathFileName" , (Object)newPathFileName );
		}

		return true;
	}
	/**
	 *    このメソッドは処理断面の位置を復元する。<BR>
	 *
	 *    @param  なし
	 *    @return true:成功　false:失敗
	 */
	private boolean loadDankai() {
		//DrawPanelの断面用の数を初期化して、レイヤ数分作成する。
		EgnStaticDrawParameter.getDrawPanel().initDankaiPanel();

		// After initDankaiPanel resets the section panels, the loop handles each buffered layer in
		// turn. If the layer has a DankaiParameter with its display flag set, the panel at the
		// same list index is enabled and moved to the saved location. Layers without that
		// parameter leave their panel unused.
		ArrayList list = EgnStaticDataBuffer.getLayerList();
		for(int i=0;i<list.size();i++) {
			EgnLayer layer = (EgnLayer)list.get(i);
			if( layer != null ) {
				//断面情報を取得
				EgnDankaiParameter dp = (EgnDankaiParameter)layer.getShudaizuParameter("DankaiParameter");
				if( dp != null ) {
					if( dp.getDispFlag() ) {
						EgnStaticDrawParameter.getDrawPanel().setUseDankaiPanel(i);
						EgnDankaiItemDispPanel panel = EgnStaticDrawParameter.getDrawPanel().getDankaiPanel(i);
						if( panel != null ) {
							panel.setLocation(dp.getLocationX(),dp.getLocationY());
						}
					}
				}
			}
		}
		return true;
	}
	/**
	 *    このメソッドはグラフの位置を復元する。<BR>
	 *
	 *    @param  なし
	 *    @return true:成功　false:失敗
	 */
	private boolean loadGraph() {
		//DrawPanelのグラフ用の数を初期化して、レイヤ数分作成する。
		EgnStaticDrawParameter.getDrawPanel().initGraphPanel();

		// Mirrors loadDankai, with graph panels and the GraphParameter entry, after initGraphPanel
		// resets them.
		ArrayList list = EgnStaticDataBuffer.getLayerList();
		for(int i=0;i<list.size();i++) {
			EgnLayer layer = (EgnLayer)list.get(i);
			if( layer != null ) {
				//グラフ情報を取得
				EgnGraphParameter gp = (EgnGraphParameter)layer.getShudaizuParameter("GraphParameter");
				if( gp != null ) {
					if( gp.getDispFlag() ) {
						//グラフの作成
						EgnStaticDrawParameter.getDrawPanel().setUseGraphPanel(i);
						EgnGraphItemDispPanel panel = EgnStaticDrawParameter.getDrawPanel().getGraphPanel(i);
						if( panel != null ) {
							panel.setLocation(gp.getLocationX(),gp.getLocationY());
						}
					}
				}
			}
		}
		return true;
	}
	/**
	 *   　プロジェクトのパラメータを設定する。<BR>
	 *   　【windowLocationX】メインフレームのＸ座標の位置<BR>
	 *   　【windowLocationY】メインフレームのＹ座標の位置<BR>
	 *   　【windowSizeX】メインフレームの幅<BR>
	 *   　【windowSizeY】メインフレームの高さ<BR>
	 *   　【endingX】実画面のＸ座標<BR>
	 *   　【endingY】実画面のＹ座標<BR>
	 *   　【endingShukushaku】実画面の縮尺値<BR>
	 *   　【japanMap】Japan地図の表示種類<BR>
	 *   　【chizuBackColor】地図の背景色<BR>
	 *   　【idoKeido】日本地図用の中心緯度経度<BR>
	 *   　【serviceIdokeidoInfo】日本地図用の緯度経度表示フラグ<BR>
	 *   　【serviceHaikeizuInfo】地図情報の使用<BR>
	 *   　【haikeizuDispFlag】<BR>
	 *   　【haikeizuOverDispFlag】<BR>
	 *   　【haikeizuSaigaiDispFlag】<BR>
	 *   　【haikeizuTokaValue】通常<BR>
	 *   　【haikeizuOverTokaValue】HTML<BR>
	 *   　【haikeizuSaigaiTokaValue】水害<BR>
	 *   　【serviceHaikeizu01StdMenu】MenuItem用<BR>
	 *   　【serviceHaikeizu02StdMenu】MenuItem用<BR>
	 *   　【serviceHaikeizu03SaigaiMenu】MenuItem用<BR>
	 *
	 *    @param  プロジェクト名
	 *    @return true:成功　false:失敗
	 */
	private boolean loadProjectParameter(String project) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();

		// The parameters come from projectParameter.gobj, a HashMap keyed by the names listed
		// above. The values are Strings, except chizuBackColor, which is a Color, and idoKeido,
		// which is a HashMap.
		String pathFileName = EgnStaticDefine.EGG_PROJECT() +  "/" + project + "/" + "project" + "/" + "projectParameter" + "." + "gobj";

		// If this file cannot be read, the load fails with a message after the layers and panels
		// have already been restored.
		Object object = (Object)(HashMap)utilutil.loadObject(pathFileName);
		if(object == null ) {
			utilutil.showMessage("\u30d1\u30e9\u30e1\u30fc\u30bf\u60c5\u5831\u306e\u8aad\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			return false;
		}

		HashMap map = (HashMap)object;

		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
		String xLocation =  (String)map.get("windowLocationX");
		String yLocation =  (String)map.get("windowLocationY");
		String xSize =  (String)map.get("windowSizeX");
		String ySize =  (String)map.get("windowSizeY");
		//JFrameのLocationとサイズを変更
		JFrame frame = EgnStaticDrawParameter.getJFrame();
		// Position and size are parsed from strings; what a missing key yields is decided by
		// utilutil.parseInt.
		frame.setLocation(utilutil.parseInt(xLocation),utilutil.parseInt(yLocation));
		frame.setSize(utilutil.parseInt(xSize),utilutil.parseInt(ySize));

		String xStr =  (String)map.get("endingX");
		String yStr =  (String)map.get("endingY");
		String shukushakuStr =  (String)map.get("endingShukushaku");
		p.setSaMeterX(utilutil.parseDouble(xStr));
		p.setSaMeterY(utilutil.parseDouble(yStr));
		// The hold values are copied from the position just set, so both pairs start equal.
		p.setHoldSaMeterX(p.getSaMeterX());
		p.setHoldSaMeterY(p.getSaMeterY());
		p.setShukushaku(utilutil.parseDouble(shukushakuStr));

		String japanMapKind =  (String)map.get("japanMap");
		util.setUserProperty("japanMap",japanMapKind);

		//地図の背景色
		Color backColor =  (Color)map.get("chizuBackColor");
		// A missing colour leaves the panel's current background colour in place.
		if( backColor != null ) {
			p.setChizuBackColor(backColor);
		}

		//日本地図用の中心緯度経度
		HashMap idoKeidoMap =  (HashMap)map.get("idoKeido");
		EgnStaticDataBuffer.setParameterMap( "idoKeido" , idoKeidoMap );

		//日本地図用の緯度経度表示フラグ
		String flagStr =  (String)map.get("serviceIdokeidoInfo");
		// A flag is on only for the exact string true; any other value or a missing key turns it
		// off. For most flags the same choice is also written to the user properties, but
		// serviceIdokeidoInfo only sets the panel.
		if( "true".equals( flagStr ) ) {
			p.setLeftUpInfoSW1(true);
		} else {
			p.setLeftUpInfoSW1(false);
		}
		//地図情報の使用
		flagStr =  (String)map.get("serviceHaikeizuInfo");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("serviceHaikeizuInfo","true");
			p.setLeftUpInfoSW2(true);
		} else {
			util.setUserProperty("serviceHaikeizuInfo","false");
			p.setLeftUpInfoSW2(false);
		}
		//地図情報の表示
		flagStr =  (String)map.get("haikeizuDispFlag");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("haikeizuDispFlag","true");
			p.setHaikeizu01StdDispFlag(true);
		} else {
			//選択インデックスが1の場合は表示する。
			String indexStr =  (String)map.get("haikeizuSelectedIndex");
			if( "1".equals(indexStr) ) {
				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
			} else {
				util.setUserProperty("haikeizuDispFlag","false");
				p.setHaikeizu01StdDispFlag(false);
			}
		}
		//地図情報HTMLの表示
		flagStr =  (String)map.get("haikeizuOverDispFlag");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("haikeizuOverDispFlag","true");
			p.setHaikeizu02StdDispFlag(true);
		} else {
			util.setUserProperty("haikeizuOverDispFlag","false");
			p.setHaikeizu02StdDispFlag(false);
		}
		//地図情報、水害LPの表示
		flagStr =  (String)map.get("haikeizuSaigaiDispFlag");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("haikeizuSaigaiDispFlag","true");
			p.setHaikeizu03SaigaiDispFlag(true);
		} else {
			util.setUserProperty("haikeizuSaigaiDispFlag","false");
			p.setHaikeizu03SaigaiDispFlag(false);
		}
		//地図情報 通常値
		String valueStr =  (String)map.get("haikeizuTokaValue");
		// Each alpha is used only when checkInteger accepts the string. Otherwise fixed defaults
		// apply: 100 for setHaikeizu01StdAlpah, 40 for setHaikeizuOverAlpah and 100 for
		// setHaikeizuSaigaiAlpah.
		if( utilutil.checkInteger(valueStr) ) {
			int value = utilutil.parseInt(valueStr);
			p.setHaikeizu01StdAlpah(value);
		} else {
			p.setHaikeizu01StdAlpah(100);
		}
		//地図情報 HTML値
		String valueStr2 =  (String)map.get("haikeizuOverTokaValue");
		if( utilutil.checkInteger(valueStr2) ) {
			int value2 = utilutil.parseInt(valueStr2);
			p.setHaikeizuOverAlpah(value2);
		} else {
			p.setHaikeizuOverAlpah(40);
		}
		//地図情報 水害LP値
		String valueStr3 =  (String)map.get("haikeizuSaigaiTokaValue");
		if( utilutil.checkInteger(valueStr3) ) {
			int value3 = utilutil.parseInt(valueStr3);
			p.setHaikeizuSaigaiAlpah(value3);
		} else {
			p.setHaikeizuSaigaiAlpah(100);
		}

		//地図情報MenuItemの表示フラグの設定
		flagStr =  (String)map.get("serviceHaikeizu01StdMenu");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("serviceHaikeizu01StdMenu","true");
			p.setHaikeizu01StdMenu(true);
		} else {
			util.setUserProperty("serviceHaikeizu01StdMenu","false");
			p.setHaikeizu01StdMenu(false);
		}
		flagStr =  (String)map.get("serviceHaikeizu02StdMenu");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("serviceHaikeizu02StdMenu","true");
			p.setHaikeizu02StdMenu(true);
		} else {
			util.setUserProperty("serviceHaikeizu02StdMenu","false");
			p.setHaikeizu02StdMenu(false);
		}
		flagStr =  (String)map.get("serviceHaikeizu03SaigaiMenu");
		if( "true".equals( flagStr ) ) {
			util.setUserProperty("serviceHaikeizu03SaigaiMenu","true");
			p.setHaikeizu03SaigaiMenu(true);
		} else {
			util.setUserProperty("serviceHaikeizu03SaigaiMenu","false");
			p.setHaikeizu03SaigaiMenu(false);
		}

		//編集レイヤの位置を最後のレイヤに設定する。
		//１）リストの数を取得
		int size = EgnStaticDataBuffer.getLayerListSize();
		//２）現在のインデックスを設定
		EgnStaticDataBuffer.setCurrentLayerIndex( (size-1) );
		//３）現在のインデックスを取得
		int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		//４）編集レイヤを取得
		EgnLayer layer = EgnStaticDataBuffer.getLayer( currentLayerIndex );

		//左側の構造ツリーを最新のレイヤ状態に更新する。
		TreeContoroller.updateLayerTree();
		//構造ツリーの対象ノードを選択状態にする。
		TreeContoroller.setTargetNode( layer );

		// By this point the last layer in the buffer is the current edit layer and is selected in
		// the tree. With an empty layer list the index passed is -1, and getLayer and
		// setTargetNode decide what that yields.
		return true;
	}
}
