/*
 * Guesses the kind of a JPGIS XML file by reading its first lines as MS932 text. A root element
 * line carrying xsi:schemaLocation records whether the file uses the plain or the GML encoding.
 * The first later line with a recognised feature start tag then returns a code that combines that
 * encoding with either the general feature group or DEM. It returns UNKOWN when no decision is
 * reached within one hundred lines or by end of file, and ERROR when reading throws. The public
 * constants are the result codes; the private ones only track the encoding during the scan.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * JPGIS（べた、GML)の判定
 */
public class EgnJpgisKindChecker {
	/** エラー */
	public static final int JPGIS_ERROR = -1;
	/** 判定結果 不明 */
	public static final int JPGIS_UNKOWN = 0;
	/** べた判定結果 多くの */
	public static final int JPGIS_MANY_OTHERS = 1; 
	/** べた判定結果 DEM */
	public static final int JPGIS_DEM = 2;
	/** GML判定結果 多くの */
	public static final int JPGIS_GML_MANY_OTHERS = 101; 
	/** GML判定結果 　DEM */
	public static final int JPGIS_GML_DEM = 102; 
	/** JPGIS種類 JP-GIS */
	private static final int JPGIS_JPGIS = 1;
	/** JPGIS種類 JP-GISGML */
	private static final int JPGIS_JPGISGML = 2;
	
	/**
	 * XMLのクラスを判定してみる
	 * @param inFile 入力XMLファイル名
	 * @return 判定結果
	 */
	  public int xmlKindChecker(String inFile){
		  
		  // Declared outside the try so that finally can close it on every path.
		  BufferedReader bufferRead = null;
		  
		  try {
			  // 読み込むファイルのエンコーディングはMS932
			  // 読み込むファイルを開く
			  bufferRead = new BufferedReader(
					 new InputStreamReader(new FileInputStream(inFile),
					 "MS932"));

			  String line = null;
			  int jpsKind = JPGIS_UNKOWN; // 判定　不明
			  int lineCounter = 0; // 読み込みカウンタ
			  // Matching is by substring on each line, so a tag split across lines is not seen.
			  while ((line = bufferRead.readLine()) != null) {
				  // ネームスペースを取得する
				  // <GI xsi:schemaLocation=
				  // <Dataset xsi:schemaLocation=
	
				  if(lineCounter++ >= 100){
					  bufferRead.close();
					  return JPGIS_UNKOWN; // 判定　不明
				  }
	
				  // A GI root means plain encoding and a Dataset root means GML. continue keeps
				  // the root line itself from being tested for feature tags.
				  if (line.indexOf("<GI xsi:schemaLocation=") != -1) {
					  jpsKind = JPGIS_JPGIS; // JPGISであるとみなす
					  continue;
				  }
				  if (line.indexOf("<Dataset xsi:schemaLocation=") != -1) {
					  jpsKind = JPGIS_JPGISGML; // JPGISGMLであるとみなす
					  continue;
				  }
	
				  // 多くのクラス
				  if (checkClassStartTagManyOther(line)) {
					  // A feature tag seen before any root line matches neither branch, and
					  // scanning continues.
					  if (jpsKind == JPGIS_JPGIS) {
						  return JPGIS_MANY_OTHERS; // 判定 多くの
					  }
					  if (jpsKind == JPGIS_JPGISGML) {
						  return JPGIS_GML_MANY_OTHERS; // 判定  GML 多くの
					  }
				  }
				  
				  // DEM系のクラス
				  if (checkClassStartTagDEM(line)) {
					  if (jpsKind == JPGIS_JPGIS) {
						  return JPGIS_DEM; // 判定  DEM
					  }
					  if (jpsKind == JPGIS_JPGISGML) {
						  return JPGIS_GML_DEM; // 判定  GML DEM
					  }
				  }
	
			  }
			  return JPGIS_UNKOWN; // 判定　不明
		  }
		  catch (Exception e) {
			  // The error is logged and control falls through to the ERROR return after finally
			  // has closed the reader.
			  System.out.println("readKml() @@@@@@@@@ e=" + e.toString());
			  e.printStackTrace();
			  
		}finally{
			try{
				if(bufferRead != null){
					bufferRead.close();
				}
			}catch (Exception e) {
				  System.out.println("readKml() " + e.toString());
				  e.printStackTrace();
			}
		}
		// Reached only after an exception, because the try block returns on every normal path.
		return JPGIS_ERROR;

	}

	/**
	 *	多くのタイプのクラスの開始タグを判定する	
	 */
	private boolean checkClassStartTagManyOther(String line) {
		// Each pattern ends with a space, so a tag matches only when attributes follow its name.
		// For example, "<WA " matches neither "<WAx" nor a bare "<WA>".
		if (line.indexOf("<BldA ") != -1
				|| line.indexOf("<AdmArea ") != -1
				|| line.indexOf("<AdmBdry ") != -1
				|| line.indexOf("<AdmPt ") != -1
				|| line.indexOf("<Cstline ") != -1
				|| line.indexOf("<RailCL ") != -1
				|| line.indexOf("<BldL ") != -1
				|| line.indexOf("<WA ") != -1
				|| line.indexOf("<CommPt ") != -1
				|| line.indexOf("<CommBdry ") != -1
				|| line.indexOf("<ElevPt ") != -1
				|| line.indexOf("<RdEdg ") != -1
				|| line.indexOf("<RdCompt ") != -1
				|| line.indexOf("<WL ") != -1
				|| line.indexOf("<Cstline ") != -1
				|| line.indexOf("<Cntr ") != -1
				|| line.indexOf("<GCP ") != -1
				|| line.indexOf("<SBAPt ") != -1
				|| line.indexOf("<SBBdry ") != -1
				|| line.indexOf("<SBArea ") != -1
				|| line.indexOf("<WStrL ") != -1
				|| line.indexOf("<WStrA ") != -1
				|| line.indexOf("<RvrMgtBdry ") != -1
				|| line.indexOf("<LeveeEdge ") != -1
				|| line.indexOf("<RdASL ") != -1
				|| line.indexOf("<RdArea ") != -1
				|| line.indexOf("<RdSgmtA ") != -1
				|| line.indexOf("<RdMgtBdry ") != -1)
		{
				return true;
		}
		return false;
	}
	/**
	 *	DEMクラスを判定する	
	 */
	private boolean checkClassStartTagDEM(String line) {
		// Because of the trailing space, "<DEM " does not match "<DEMpt ", so both tags are
		// listed.
		if (line.indexOf("<DEM ") != -1
				|| line.indexOf("<DEMpt ") != -1)
		{
				return true;
		}
		return false;
	}

}
