/*
 * Loads a single GPX, JPGIS XML, JPGIS GML, JPGIS GML DEM, CSV, SIMA or KML file into a new
 * background-kind EgnLayer and registers it in the shared EgnStaticDataBuffer. Every method
 * follows the same path. It creates the layer and lets a format-specific reader fill it and return
 * a status. On -2 or -1 it shows a message and returns early. Otherwise it sets display state and
 * order, adds the layer to the buffer's background list, then calls the two EgnUtility display
 * steps. Any exception is printed and reported as -1.
 */
package viewer.egn;

/**
 * Holds no fields, so each call is independent and one instance can serve any number of loads.
 */
public class EgnTopReaderOthersHaikei {

	//**********************************************************
	//*** 機  能  : GPXファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readGpxHaikei(String pathFileName, boolean hyoji, String mapKey) {
		
		// The try also covers the buffer and display steps, so an exception from dispChunningLayer
		// or chunnigLayerMaxScale returns -1 even though the layer was already added to the
		// buffer.
		try{
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnGpxReader reader = new EgnGpxReader();
			int status = 0;
			// Statuses other than -2 and -1 fall through to default and count as success; for
			// example, a reader returning 1 continues to registration and the method returns 0.
			status = reader.readGpx(pathFileName, info);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			// Returning the reader's status here always gives -2, so callers can tell a memory
			// stop from a read failure, which always gives -1.
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("GPXファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			// The display flag and the display order from createHyojiJuniHaikei are both set
			// before addHaikeizuLayer, so the layer is complete when it enters the shared buffer.
			info.setHyoji(hyoji);
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			// The two display steps run only after the layer is in the buffer; neither error
			// branch above reaches them.
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : JPGIS(XML)ファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readJpgisXmlHaikei(String pathFileName, boolean hyoji, String mapKey) {
		
		try{
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnJpgisXmlReader2 reader = new EgnJpgisXmlReader2();
			int status = 0;
			// Same flow as readGpxHaikei; only the reader class, its read method and the failure
			// message differ.
			status = reader.readJpsXml(pathFileName, info);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("JPGISファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			info.setHyoji(hyoji);
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : JPGIS(GML)ファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readJpgisXmlGmlHaikei(String pathFileName, boolean hyoji, String mapKey) {
		
		try{
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnJpgisXmlGmlReader reader = new EgnJpgisXmlGmlReader();
			int status = 0;
			// Same flow as readGpxHaikei, using the GML reader's readGmlXml.
			status = reader.readGmlXml(pathFileName, info);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("JPGIS(GML)ファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			info.setHyoji(hyoji);
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : JPGIS(GML)DEMファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readJpgisXmlGmlDEMHaikei(String pathFileName, boolean hyoji, String mapKey) {
		
		try{
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnJpgisXmlGmlDEMReader reader = new EgnJpgisXmlGmlDEMReader();
			int status = 0;
			// Same flow as readGpxHaikei, using the DEM reader's readXml.
			status = reader.readXml(pathFileName, info);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("JPGIS(GML)DEMファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			info.setHyoji(hyoji);
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : CSVファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readCsvEGGHaikei(String pathFileName, boolean hyoji, String mapKey, int geoKind) {
		
		try{
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnCsvReader reader = new EgnCsvReader(pathFileName, info);
			int status = 0;
			// Unlike the other readers, this one receives the path and layer at construction, and
			// only geoKind is passed to the read call.
			status = reader.readHaikeiLayer(geoKind);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("CSVファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			info.setHyoji(hyoji);
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			//--- ポイントレイヤのアイコン設定 ----------------------------------------
			if (info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
				//--- アイコンデータを作成 -----------------------------
				EgnParaIconInfo iconInfo = new EgnParaIconInfo();
				// Point layers get a default icon path stored under the key PointIconInfo in the
				// layer's draw parameters before the layer is added to the buffer; other layer
				// kinds get no icon entry.
				EgnUtilityImage ui = new EgnUtilityImage();
				iconInfo.setIconImageFilePath( 
					ui.createSystemPointIconPathFileName("ピン矢印等", "DefaultIconEDIT.png")
				);
				info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
			}
			//--- 格納 -----------------------------------
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : SIMAファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー・系番号の取消し, -2=メモリ不足
	//***=============================================================================*/
	public int readSimaHaikei(String pathFileName) {
		
		try{
			// 系番号を聞き、取消しなら読まない
			int kei = EgnSimaReader.askKei();
			// A zero from askKei ends the load with -1 before any layer or reader is created and
			// without a message, so callers see the same code as a read failure.
			if (kei == 0) {
				return -1;
			}
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnSimaReader reader = new EgnSimaReader();
			int status = 0;
			// Any nonzero system number is passed to readSima as is.
			status = reader.readSima(pathFileName, info, kei);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("SIMAファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			// This method and readKmlHaikei take no display flag and never call setHyoji, so the
			// layer keeps whatever display state EgnLayer or the reader gave it.
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
	//**********************************************************
	//*** 機  能  : KMLファイルを背景図レイヤとして読み込む
	//*** 戻り値: int  0=正常, -1=読込みエラー, -2=メモリ不足
	//***=============================================================================*/
	public int readKmlHaikei(String pathFileName) {
		
		try{
	    	EgnLayer info = new EgnLayer(EgnLayer.KIND_LAYER_HAIKEI);
			EgnKmlReader reader = new EgnKmlReader();
			int status = 0;
			// Same flow as readSimaHaikei without the system-number prompt.
			status = reader.readKml(pathFileName, info);
			//--- 表示更新 ---------------------------------------------------
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			switch(status) {
			case -2:
				info = null;
				reader = null;
				utilUtil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return status;
			case -1:
				info = null;
				reader = null;
				utilUtil.showMessage("KMLファイルの読込みに失敗しました。");
				return -1;
			default:
				break;
			}
			info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuniHaikei());
			EgnStaticDataBuffer.addHaikeizuLayer(info);
			EgnUtility util = new EgnUtility();
			util.dispChunningLayer(info);
			util.chunnigLayerMaxScale(info);
		}catch(Exception e){
        	e.printStackTrace();
        	return -1;
		}
		return 0;
	}
	
} //end of class
