/*
 * Reads a shapefile pair, geometry from .shp and attributes from the matching .dbf, into an
 * EgnLayer and registers it in EgnStaticDataBuffer as a normal layer. The four public entry points
 * cover world or Japanese datum, each with or without a plane rectangular system number. Each
 * shows a wait cursor and dialog, checks that the .dbf exists and reads its header, then calls
 * readShape or readShapeHeimen with data kind 10, 20, 30 or 40. The cursor and dialog are restored
 * on the early return and in a finally block. The two workers load geometry, then attributes, then
 * icon, display order and a dummy header if needed, add the layer, and call the display steps.
 * readShapeOnly returns geometry alone.
 */
package viewer.egn;

import javax.swing.JDialog;

public class EgnTopReaderShape {

	/**
	 * Target layer for every read; when null, getLayer makes a new edit-kind layer on each call,
	 * so two calls within one load give two distinct objects.
	 */
	private EgnLayer outLayer = null;
	
	//**********************************************************
	//*** 機  能  : コンストラクタ定義　in=null
	//*** パラメータ : 
	//***   in  : （なし）
	//*** 戻り値: (なし)
	//***=============================================================================*/
	public EgnTopReaderShape() {
		
	}
	
	//**********************************************************
	//*** 機  能  : コンストラクタ定義　in!=null
	//*** パラメータ : 
	//***   in  : 
	//***   layer    : EgnLayer   パラメータLayer
	//*** 戻り値: (なし)
	//***=============================================================================*/
	public EgnTopReaderShape(EgnLayer layer) {
		// Every successful read by this instance fills this same object and passes it to
		// EgnStaticDataBuffer.addLayer.
		setOutLayer(layer);
	}

	
	//**********************************************************
	//*** 機  能  : OutしたＬａｙｅｒ値をセットする
	//*** パラメータ : 
	//***   in  : 
	//***   layer    : EgnLayer   パラメータLayer
	//*** 戻り値: (なし)
	//***=============================================================================*/
	private void setOutLayer(EgnLayer layer) {
		this.outLayer = layer;
	}
	
	/**
	 * Returns only what the constructor set; reads never change it, so it stays null for instances
	 * built without a layer.
	 */
	public EgnLayer getOutLayer() {
		return this.outLayer;
	}

	//**********************************************************
	//*** 機  能  : 出力先Ｌａｙｅｒ、未設定ならテンポラリのＬａｙｅｒを返す
	//*** パラメータ : 
	//***   in  : （なし）
	//*** 戻り値: EgnLayer
	//***=============================================================================*/
	private EgnLayer getLayer() {
		if (outLayer == null) {
			return new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
		} else {
			return outLayer;
		}
	}

	//**********************************************************
	//*** 機  能  : シェープファイルを世界測地系で読み込む
	//*** パラメータ : 
	//***   in  : 
	//***   pathFileName : String   shpファイルパス
	//***   mojiCode     : String   文字コード
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readShapeWorld(String pathFileName, String mojiCode) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int status = 0;
		//--- 待機中カーソル ----------------------------------------------
		EgnUtility util = new EgnUtility();
		// Cursor and dialog go up before the file check so they cover the header read and the
		// whole worker call.
		util.setUtilWaitCursor(null);
		//--- 待機ダイアログ -----------------------
		JDialog wait = util.showWaitDialog();
		// Every ".shp" or ".SHP" anywhere in the path becomes ".dbf", not only the extension.
		// A trailing extension in any other case, such as ".Shp", also becomes ".dbf".
		String dbFile = pathFileName.replace(".shp", ".dbf");
		dbFile = dbFile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		// Cursor and dialog are restored on the early return by hand, and after readShape in a
		// finally block.
		if (utilutil.checkFileExist(dbFile) == -1L) {
			util.setUtilDefaultCursor(null);
			wait.setVisible(false);
			wait.dispose();
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//-----------------------------------------------------------------------------
		//--- テンポラリ属性DBヘッダ情報を読み込み  
		//-----------------------------------------------------------------------------
		EgnLayer tmpInfo = getLayer();
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		EgnShapeDBHeader head = headerReader.readDBFileHeader(dbFile, mojiCode);
		tmpInfo.setDBHeader(head);
		//--- テスト表示 ---------------------
		System.out.println("EgnFileReaderPanel: readShapeWorld() field cnt=" + tmpInfo.getDBHeader().getDBFieldNum());
		//------------------------------------------
		//--- テンポラリＤＢヘッダは参照のコピー  
		EgnShapeDBHeader workheader = null;
		workheader = tmpInfo.getDBHeader();
		// The finally restores cursor and dialog even if readShape throws; the exception itself
		// still propagates to the caller.
		try {
		// Data kind 10 goes to the shp reader here; readShapeJapan passes 20, readShapeWorldHeimen
		// 30, readShapeJapanHeimen 40, and readShapeOnly 10.
		status = readShape(
				EgnLayer.KIND_LAYER_EDIT
				,pathFileName
				,workheader
				,10
				,true
				,"DUMMY"				// mapKey = "DUMMY"
				, mojiCode);
		} finally {
		//--- 待機ダイアログ -----------------------
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
		return(status);
	}
	
	/*=============================================================================
	*** 定  義:
	***	private int readShape(paramKindEditHaikei, paramPath, paramDbHead, paramStatus, dispKial, mapKey, mojiCode)
	*** 機  能:
	***	シェープファイル(shp/dbf)を読み込みレイヤを追加する
	*** パラメータ : 
	***   paramKindEditHaikei : 修正モード
	***   paramPath    : String  
	***   paramDbHead  : EgnShapeDBHeader  ShapeDBヘッダ情報
	***   paramStatus  : int データ種類
	***   dispKial     : boolean 表示状態
	***   mojiCode     : String 文字コード
	*** 戻り値: int
	***     -1 : ファイル読み込みエラー
	***     -2 : メモリ不足
	***      0 : 正常
	***=============================================================================*/
	private int readShape(
			int paramKindEditHaikei
			,String paramPath
			,EgnShapeDBHeader paramDbHead
			,int paramStatus
			,boolean dispKial
			, String mapKey
			, String mojiCode) {
		
		System.out.println("GisTopReader: readShape() START");
		EgnUtility util = new EgnUtility();
		//------------------------------------------------------------------
		//--- 変換パラメータを Ｈａｓｈｍａｐに置く
		//------------------------------------------------------------------
		util.createJapan2WorldParameterMap();
		
		// A second getLayer call: with no outLayer this is a new layer, separate from the caller's
		// tmpInfo, and it receives both geometry and attributes.
		EgnLayer info = getLayer();
		System.out.println("GisTopReader: readShape() ======================================");
		System.out.println("GisTopReader: readShape() ===== START ==========================");
		System.out.println("GisTopReader: readShape() ======================================");
		//****************************************************************************
		//--- Shape Shpファイルを読み込み Layerオブジェクトに入れる
		//****************************************************************************
		EgnShapeShpReader reader = new EgnShapeShpReader();
		// Geometry is loaded first; a false result returns -1 without a message, before the dbf is
		// looked at, and the layer is not added.
		boolean status2 = reader.getShapeFileData(paramKindEditHaikei, paramPath, info, paramStatus);
		reader = null;		// 参照を解放

		if(!status2) {
			return(-1);
		}
		
		//--- layer 表示状態
		info.setHyoji(dispKial);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		//-----------------------------------------------------------------------------
		//--- shapeDB ファイルを読み込み Layerオブジェクトに入れる
		//-----------------------------------------------------------------------------
		String dbFile = paramPath.replace(".shp", ".dbf");
		dbFile = dbFile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		
		System.out.println("GisTopReader: readShape() dbFile=#"+dbFile+"#");
		// The dbf is checked again after geometry is loaded; if it is missing the method returns
		// -1 with a message and the filled layer is not added.
		if (utilutil.checkFileExist(dbFile) == -1L) {
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//--- テンポラリＬａｙｅｒに格納
		EgnShapeDbfReader dbReader = new EgnShapeDbfReader();
		// Attribute records go into the same layer using the caller's header; -2 and -1 pick the
		// branches below, and any other value is treated as success.
		int retStatus = dbReader.getShapeDBFileData(dbFile, info, paramDbHead, mojiCode);
		dbReader = null;						// 参照を解放

		switch(retStatus) {
		// On -2 the locals are cleared and garbage collection is requested before the message,
		// then -2 is returned and the layer is not added.
		case -2:
			info = null;
			reader = null;
			dbReader = null;
			//---------------------------------------------------------
			//--- ゴミ回収
			//---------------------------------------------------------
			System.gc();
			utilutil.showMessage("メモリの余裕がないため、処理を中断しました。");
			return -2;
		case -1:
			info = null;
			reader = null;
			dbReader = null;
			utilutil.showMessage("シェープファイルの読込みに失敗しました。");
			return -1;
		default:
			// Normal layers take their display order from createHyojiJuni, not from the background
			// sequence used by the background readers.
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
			//--- ポイントレイヤのアイコン設定 ----------------------------------------
			if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
				//--- アイコンデータを作成 -----------------------------
				EgnParaIconInfo iconInfo = new EgnParaIconInfo();
				EgnUtilityImage ui = new EgnUtilityImage();
				iconInfo.setIconImageFilePath( 
					ui.createSystemPointIconPathFileName("ピン矢印等", "DefaultIconEDIT.png")
				);
				info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
			}
			
			//---------------------------------------------------------
			//--- ＤＢ付属情報があるかチェック
			//--- 属性ダミーヘッダを作成
			//---------------------------------------------------------
			if (info.getDBHeader().getDBFieldNum() <= 0) {
				// A header reporting zero or fewer fields is replaced by the dummy header from
				// createDBDummyHeader before the layer is added.
				info.setDBHeader(util.createDBDummyHeader());
			}
		}
		
		//--- レイヤーを追加
		System.out.println("EgnFileReaderPanel: readShape() CALL EgnStaticDataBuffer.addLayer(info)");
		// Reached only on success, because both error cases above return first.
		EgnStaticDataBuffer.addLayer(info);
		//--- 変換パラメータを 消す
		util.removeJapan2WorldParameterMap();
		// The display steps run on the layer after it has been added to the buffer.
		util.dispChunningLayer(info);
		util.chunnigLayerMaxScale(info);
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : シェープファイルを世界測地系・平面直角座標系で読み込む
	//*** パラメータ : 
	//***   pathFileName : String   shpファイルパス
	//***   systemNo     : int      平面直角座標系NO
	//***   mojiCode     : String   文字コード
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readShapeWorldHeimen(String pathFileName, int systemNo, String mojiCode) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int status = 0;
		//--- 待機中カーソル ------------------------
		EgnUtility util = new EgnUtility();
		util.setUtilWaitCursor(null);
		//--- 待機ダイアログ -----------------------
		JDialog wait = util.showWaitDialog();
		String dbFile = pathFileName.replace(".shp", ".dbf");
		dbFile = dbFile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		// Same dbf-existence check and UI restore as readShapeWorld.
		if (utilutil.checkFileExist(dbFile) == -1L) {
			util.setUtilDefaultCursor(null);
			wait.setVisible(false);
			wait.dispose();
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//-----------------------------------------------------------------------------
		//--- テンポラリ属性DBヘッダ情報を読み込み  
		//-----------------------------------------------------------------------------
		EgnLayer tmpInfo = getLayer();
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		EgnShapeDBHeader head = headerReader.readDBFileHeader(dbFile, mojiCode);
		tmpInfo.setDBHeader(head);
		//------------------------------------------
		//--- テンポラリＤＢヘッダは参照のコピー  
		EgnShapeDBHeader workheader = null;
		workheader = tmpInfo.getDBHeader();
		try {
		// Data kind 30 and the caller's plane system number go to readShapeHeimen.
		status = readShapeHeimen(
				EgnLayer.KIND_LAYER_EDIT
				,pathFileName
				,workheader
				,30
				,systemNo
				,true
				,"DUMMY"				// mapKey = "DUMMY"
				, mojiCode);
		} finally {
		//--- 待機ダイアログ -----------------------
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
		return(status);
	}
	
	/*=============================================================================
	*** 定  義:
	***	public int readShapeHeimen(paramKindEditHaikei, paramPath, paramDbHead, paramStatus, systemNo, dispKial, mapKey, mojiCode)
	*** 機  能:
	***	平面直角座標系のシェープファイル(shp/dbf)を読み込みレイヤを追加する
	*** パラメータ : 
	***   paramKindEditHaikei : 修正モード
	***   paramPath    : String  
	***   paramDbHead  : EgnShapeDBHeader  ShapeDBヘッダ情報
	***   paramStatus: int データ種類
	***   systemNo:int 平面直角座標系NO
	***   dispKial     : boolean 表示状態
	***   mojiCode     : String 文字コード
	*** 戻り値: int
	***     -1 : ファイル読み込みエラー
	***     -2 : メモリ不足
	***      0 : 正常
	***=============================================================================*/
	public int readShapeHeimen(
			int paramKindEditHaikei
			,String paramPath
			,EgnShapeDBHeader paramDbHead
			,int paramStatus
			,int systemNo
			,boolean dispKial
			, String mapKey
			, String mojiCode) {
		
		//------------------------------------------------------------------
		//--- 変換パラメータを Ｈａｓｈｍａｐに置く
		//------------------------------------------------------------------
		EgnUtility util = new EgnUtility();
		// The conversion parameter map is created before reading and removed only after the layer
		// is added.
		util.createJapan2WorldParameterMap();
		
		EgnLayer info = getLayer();
		//****************************************************************************
		//--- Shape Shpファイルを読み込み Layerオブジェクトに入れる
		//****************************************************************************
		EgnShapeShpReader reader = new EgnShapeShpReader();	//-- 平面直角Noをセットする
		// The system number is set on the reader before getShapeFileData, the single call that
		// reads the geometry.
		reader.setHeimenKeiKind(systemNo);
	
		boolean status2 = reader.getShapeFileData(paramKindEditHaikei, paramPath, info, paramStatus);

		// A false result returns -1 with no message and the layer is not added.
		if(!status2) {
			return(-1);
		}
		
		//--- layer 表示状態
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		info.setHyoji(dispKial);
		//----------------------------------------
		//--- shapeDB ファイルを読み込み Layerオブジェクトに入れる
		//----------------------------------------
		String dbFile = paramPath.replace(".shp", ".dbf");
		dbFile = dbFile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		// Repeated here because readShapeHeimen is public and may be called directly, without the
		// check done by readShapeWorldHeimen and readShapeJapanHeimen.
		if (utilutil.checkFileExist(dbFile) == -1L) {
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//--- テンポラリＬａｙｅｒに格納
		EgnShapeDbfReader dbReader = new EgnShapeDbfReader();
		// Unlike readShape, the -2 and -1 branches below return without clearing locals or
		// requesting garbage collection.
		int retStatus = dbReader.getShapeDBFileData(dbFile, info, paramDbHead, mojiCode);
		switch(retStatus) {
		case -2:
			utilutil.showMessage("メモリの余裕がないため、処理を中断しました。");
			return -2;
		case -1:
			utilutil.showMessage("シェープファイルの読込みに失敗しました。");
			return -1;
		default:
			//--- ポイントレイヤのアイコン設定 ----------------------------------------
			if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
				//--- アイコンデータを作成 -----------------------------
				EgnParaIconInfo iconInfo = new EgnParaIconInfo();
				EgnUtilityImage ui = new EgnUtilityImage();
				iconInfo.setIconImageFilePath( 
					ui.createSystemPointIconPathFileName("ピン矢印等", "DefaultIconEDIT.png")
				);
				info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
			}
			// In this method the icon is set before the display order, the reverse of readShape.
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
			//--------------------------------------------------------------------------
			//--- ＤＢ付属情報があるかチェック
			//--- 属性ダミーヘッダを作成
			//--------------------------------------------------------------------------
			if (info.getDBHeader().getDBFieldNum() <= 0) {
				// A header with zero or fewer fields is replaced by the dummy header, as in
				// readShape.
				info.setDBHeader(util.createDBDummyHeader());
			}
		}
		//--- レイヤーを追加
		EgnStaticDataBuffer.addLayer(info);
		//--- 変換パラメータを 消す
		util.removeJapan2WorldParameterMap();
		
		util.dispChunningLayer(info);
		util.chunnigLayerMaxScale(info);
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : シェープファイルを日本測地系で読み込む
	//*** パラメータ : 
	//***   pathFileName : String   shpファイルパス
	//***   mojiCode     : String   文字コード
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readShapeJapan(String pathFileName, String mojiCode) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int status = 0;
		//--- 待機中カーソル --------------------------
		EgnUtility util = new EgnUtility();
		util.setUtilWaitCursor(null);
		//--- 待機ダイアログ -----------------------
		JDialog wait = util.showWaitDialog();
		String dbFile = pathFileName.replace(".shp", ".dbf");
		dbFile = dbFile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
		// Same dbf-existence check and UI restore as readShapeWorld.
		if (utilutil.checkFileExist(dbFile) == -1L) {
			util.setUtilDefaultCursor(null);
			wait.setVisible(false);
			wait.dispose();
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//-----------------------------------------------------------------------------
		//--- テンポラリ属性DBヘッダ情報を読み込み  
		//-----------------------------------------------------------------------------
		EgnLayer tmpInfo = getLayer();
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		EgnShapeDBHeader head = headerReader.readDBFileHeader(dbFile, mojiCode);
		tmpInfo.setDBHeader(head);
		//------------------------------------------
		//--- テンポラリＤＢヘッダは参照のコピー  
		EgnShapeDBHeader workheader = null;
		workheader = tmpInfo.getDBHeader();
		try {
		// Data kind 20, Japanese datum without a plane system, goes through readShape.
		status = readShape(
				EgnLayer.KIND_LAYER_EDIT
				,pathFileName
				,workheader
				,20
				,true
				,"DUMMY"
				, mojiCode);
		} finally {
		//--- 待機ダイアログ -----------------------
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		}
		return(status);
	}
	
	//**********************************************************
	//*** 機  能  : シェープファイルを日本測地系・平面直角座標系で読み込む
	//*** パラメータ : 
	//***   pathFileName : String   shpファイルパス
	//***   mojiCode     : String   文字コード
	//***   systemNo     : int      平面直角座標系NO
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readShapeJapanHeimen(String pathFileName, String mojiCode, int systemNo) {
	// Unlike readShapeWorldHeimen, this signature takes mojiCode before systemNo, so callers must
	// watch the argument order.
	EgnUtilityUtility utilutil = new EgnUtilityUtility();
	int status = 0;
	//--- 待機中カーソル --------------------------
	EgnUtility util = new EgnUtility();
	util.setUtilWaitCursor(null);
	//--- 待機ダイアログ -----------------------
	JDialog wait = util.showWaitDialog();
	String dbFile = pathFileName.replace(".shp", ".dbf");
	dbFile = dbFile.replaceAll("(?i)\\.shp$", ".dbf").replace(".SHP", ".dbf");
	if (utilutil.checkFileExist(dbFile) == -1L) {
		util.setUtilDefaultCursor(null);
		wait.setVisible(false);
		wait.dispose();
		utilutil.showMessage("拡張子「dbf」のファイルがありません。");
		return -1;
	}
	//-----------------------------------------------------------------------------
	//--- テンポラリ属性DBヘッダ情報を読み込み  
	//-----------------------------------------------------------------------------
	EgnLayer tmpInfo = getLayer();
	EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
	EgnShapeDBHeader head = headerReader.readDBFileHeader(dbFile, mojiCode);
	tmpInfo.setDBHeader(head);
	//------------------------------------------
	//--- テンポラリＤＢヘッダは参照のコピー  
	EgnShapeDBHeader workheader = null;
	workheader = tmpInfo.getDBHeader();
	try {
	// Data kind 40 and the plane system number go to readShapeHeimen.
	status = readShapeHeimen(
			EgnLayer.KIND_LAYER_EDIT
			,pathFileName
			,workheader
			,40
			,systemNo
			,true
			,"DUMMY"
			, mojiCode);
	} finally {
	//--- 待機ダイアログ -----------------------
	util.setUtilDefaultCursor(null);
	wait.setVisible(false);
	wait.dispose();
	}
	return(status);
	}
	
	//----------------------------------------------------------------------------
	//*** 機  能  : ShapeファイルだけのオブジェクトLayerを取得する。
	//*** パラメータ : 
	//***  input : pathFileName  String
	//*** 戻り値: Layer  読込み失敗時はnull
	//-----------------------------------------------------------------------------
	public EgnLayer readShapeOnly(String pathFileName) {
		// Builds a background-kind layer and ignores outLayer; there is no dbf, header, display
		// order, conversion map or buffer registration, so the caller owns the result.
		EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
		
		//****************************************************************************
		//--- Shape Shpファイルを読み込み Layerオブジェクトに入れる
		//****************************************************************************
		EgnShapeShpReader reader = new EgnShapeShpReader();
		// Data kind 10 is passed, the same as readShapeWorld.
		boolean status2 = reader.getShapeFileData(EgnLayer.KIND_LAYER_HAIKEI, pathFileName, info, 10);
		reader = null;  // 参照を解放
		// A failed geometry read returns null rather than a status code, with no message.
		if(!status2) {
			return(null);
		}
		return(info);
	}
	
} //end of class
