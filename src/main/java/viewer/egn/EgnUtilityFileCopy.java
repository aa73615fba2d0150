/*
 * Builds file names for output copies next to a source file: finding a free numeric suffix, adding
 * an option string with an optional (n) number, and choosing the character code of a shape file's
 * attribute data. Backslashes are turned into slashes and the name is split on dots. The part
 * before the first dot is the body and the part after the last dot is the extension, and a name
 * without a dot gives -1 or null. Free names are found by counting from 0 to 99 and checking the
 * directory or file system at each step.
 */
package viewer.egn;

import java.io.File;
import java.util.regex.Pattern;

/**
 * ファイルコピー処理を行う CLASS
 */
public class EgnUtilityFileCopy {

  /**
   同じファイル本体名が存在しない連番を求める<br>
   <br>
   @param argPathFileName      --- パス＆ファイル名<br>
   @return 0～ 連番 -1:拡張子なし 999:空き番号なし<br>
  */
  public int getAddFileNo(String argPathFileName) {

    String pathFileName = argPathFileName.replaceAll("\\\\","/"); // to LINUX

    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    String onlyPathFileName = utilutil.onlyPathName(pathFileName); // パス部のみ

    File directory = new File(onlyPathFileName);
    // listFiles gives null when the path is not a readable directory; isSame then reports no
    // match, so the result is 0.
    File[] filelist = directory.listFiles();

    String onlyFileName = utilutil.onlyFileName(pathFileName,"/");
    System.out.println("EgnUtilityShape: getAddFileNo() onlyFileName="+onlyFileName);

    String[] work = onlyFileName.split(Pattern.quote("."));
    if (work == null){
      return -1; // ファイル拡張子なし
    }
    if (work.length == 1){
      return -1; // ファイル拡張子なし
    }
    String fileBodyName = work[0];
    String fileExpName  = work[work.length-1];

    // Tries body, then body(1) up to body(99). For example, for data.shp with data.dbf and
    // data(1).shp present, 0 and 1 are taken and 2 is returned.
    for (int cnt = 0; cnt < 100; cnt++){
       String fname = "";

       if (cnt == 0){
          fname = fileBodyName;
        } else {
          fname = fileBodyName + "(" + cnt + ")";
        }
       boolean kekka = isSame(fname, filelist); // 同じファイル名が存在しているかどうか

       if (kekka == false){  // 同じファイル名が存在しない場合
          System.out.println("EgnUtilityShape: getAddFileNo() return cnt="+cnt);
          return cnt;
         }
    }

    return 999; // 結果として存在しているものが多すぎる場合
  }

  /**
   * Compares against each plain file's text before its first dot, so a body counts as taken
   * whatever its extension; directories are ignored.
   */
  private boolean isSame(String fileBodyName, File[] filelist) {

    String body = "";
    if (filelist == null) {
      return false;
    }
    for (int i = 0; i < filelist.length; i++) {
         if (filelist[i].isDirectory()) {  // DIRECTORYは除外する
             continue;
         } else {                // ＦＩＬＥ
            String fileName = filelist[i].getName();
            // A name starting with a dot gives an empty body, and a name made only of dots yields
            // no parts and is skipped.
            String[] parts = fileName.split(Pattern.quote("."));
            if (parts == null || parts.length == 0) continue;
            body = parts[0];
            if (fileBodyName.equals(body)){
                System.out.println("EgnUtilityShape: isSame() fileBodyName="+fileBodyName);
                System.out.println("EgnUtilityShape: isSame() body="+body);
                System.out.println("EgnUtilityShape: isSame() return true");
                return true;
            }
         }
       }

   System.out.println("EgnUtilityShape: isSame() fileBodyName="+fileBodyName);
   System.out.println("EgnUtilityShape: isSame() body="+body);
   System.out.println("EgnUtilityShape: isSame() return false");
   return false;
  }

  /**
   オプション文字列付きファイル名を生成<br>
   <br>
   @param argPathFileName  --- パス＆ファイル名<br>
   @param argOptionName    --- 追加文字列<br>
   @param no               --- 0:そのまま 1,2,3...:後ろに追加する連番<br>
   @return                 --- 生成したパス＆ファイル名 拡張子なし・既存ファイルありの場合はNULL<br>
  */
public String createOutFileName(String argPathFileName, String argOptionName, int no) {

  EgnUtilityUtility utilutil = new EgnUtilityUtility();
  String pathFileName = argPathFileName.replaceAll("\\\\","/"); // to LINUX
  String onlyPathFileName = utilutil.onlyPathName(pathFileName);
  String onlyFileName = utilutil.onlyFileName(pathFileName,"/");
  String[] work = onlyFileName.split(Pattern.quote("."));
  if (work == null){
      return null; // ファイル拡張子なし
    }

  if (work.length == 1){
      return null; // ファイル拡張子なし
    }

  String fileBodyName = work[0];
  String fileExpName  = work[work.length-1];
  String newPathFileName = "";

  // Gives body, option, dot and extension for 0, or body, option, (no), dot and extension
  // otherwise; for example, b.shp with option _new and no 2 becomes b_new(2).shp in the same
  // directory.
  if (no == 0){
    newPathFileName = onlyPathFileName+"/"+fileBodyName+argOptionName+"."+fileExpName;
   } else {
    newPathFileName = onlyPathFileName+"/"+fileBodyName+argOptionName+"("+no+")."+fileExpName;
   }

  // ファイルが存在しているかチェック(存在する場合はNULL).
  if (utilutil.fileExist(newPathFileName)){
    // An existing target gives null, and no other number is tried here.
    return null;
  }
  System.out.println("EgnUtilityShape: createOutFileName(A)  newPathFileName ="+newPathFileName);
  return newPathFileName;
}

/**
 * オプション文字列を追加したＣＯＰＹファイル名を作成（No追加可）<br>
 * <br>
 * @param file  --- 編集元ファイル
 * @param fileNameOption --- 追加するオプション文字列
 * @param no             --- 0:追加しない 1,2,3...追加する番号
 * @return 作成したパス＆ファイル名 拡張子が１ケでない場合はNULL
 */
public  String getFileNameWithOptionAndNO(File file, String fileNameOption, int no){

     EgnUtilityUtility utilutil = new EgnUtilityUtility();

     String absOrgCopyFile = file.getAbsolutePath();
     absOrgCopyFile = absOrgCopyFile.replaceAll("\\\\","/");
     String copyPathName = utilutil.onlyPathName(absOrgCopyFile);
     String copyFileName = utilutil.onlyFileName(absOrgCopyFile,"/");
     String[] work = copyFileName.split(Pattern.quote("."));

     if (work == null){
       return null; // ファイル拡張子なし
     }

     // Unlike createOutFileName, a second dot in the name also gives null, because exactly a body
     // and an extension are required.
     if (work.length != 2){
         return null; // ファイル拡張子は１ケ（２パーツ）だけ。
     }

     String copyBodyFileName = work[0];
     String copyExpName = work[1];
     String absOutCopyFile = "";
     // An underscore is inserted before the option, and the target is not checked for existence;
     // for example, a.dbf with option bak and no 3 becomes a_bak(3).dbf.
     if (no == 0){
       absOutCopyFile = copyPathName + "/" + copyBodyFileName
                             + "_" + fileNameOption + "." + copyExpName;
     }else{
       absOutCopyFile = copyPathName + "/" + copyBodyFileName
                             + "_" + fileNameOption + "(" +  no  + ")." + copyExpName;
     }
     return absOutCopyFile;
}

/**
 * 存在しないオプション文字列付きファイル名を生成<br>
 * <br>
 * @param argPathFileName パス＆ファイル名
 * @param argOptionName 追加文字列
 * @return 生成したパス＆ファイル名 拡張子なしの場合はNULL
 */
public String createOutFileName(String argPathFileName, String argOptionName) {

  EgnUtilityUtility utilutil = new EgnUtilityUtility();
  String pathFileName = argPathFileName.replaceAll("\\\\","/"); // to LINUX
  String onlyPathFileName = utilutil.onlyPathName(pathFileName);
  String onlyFileName = utilutil.onlyFileName(pathFileName,"/");
  String[] work = onlyFileName.split(Pattern.quote("."));
  if (work == null){
     return null; // ファイル拡張子なし
    }

  if (work.length == 1){
     return null; // ファイル拡張子なし
    }

  String bodyFileName = work[0];
  String expName  = work[work.length-1];
  String newPathFileName = "";

  // Uses the same naming as the three-argument version, counting up from 0 until a name that does
  // not exist is found.
  for (int cnt = 0; cnt < 100; cnt++){

      if (cnt == 0){
        newPathFileName = onlyPathFileName+"/"+bodyFileName+argOptionName+"."+expName;
        } else {
         newPathFileName = onlyPathFileName+"/"+bodyFileName+argOptionName+"("+cnt+")."+expName;
        }

      // ファイルが存在しているかチェック(なければ、newPathFileNameのパス名).
      if (utilutil.fileExist(newPathFileName)== false){  // 存在していない場合
          break;
       }
    }

  return newPathFileName; // 100回で見つからない場合は最後の候補を返す
}

/**
 * 拡張子(cpg)またはDBFヘッダのLDIDから文字コードを取得<br>
 * <br>
 * @param shpPathFileName shapeファイルのパス＆ファイル名
 * @return 文字コード(不明な場合は空文字)
 */
public String getCharCode(String shpPathFileName) {

	// replace changes every ".shp" or ".SHP" in the path, not just the extension.
	String cpgPathFileName = shpPathFileName.replace(".shp", ".cpg").replace(".SHP", ".CPG");
	String cpg = "";
    String charCode = "";
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
	// A .cpg file takes precedence: SJIS maps to MS932 and UTF-8 maps to itself, while any other
	// content falls through to the DBF header check.
	if (utilutil.fileExist(cpgPathFileName)) { // SHAPE(.dbf)のコード種類の確認
    	EgnShapeCpgReader cpgRead = new EgnShapeCpgReader();
    	cpg = cpgRead.readShapeCpg(cpgPathFileName);
    	System.out.println("EgnUtilityShape: shape2geojsonCreater() cpg=#"+cpg+"#");
    	if ("SJIS".equals(cpg)) {
	       return "MS932";
	     } else if ("UTF-8".equals(cpg)) {
          return "UTF-8";
         }
        }
	String dbPathFile = shpPathFileName.replace(".shp", ".dbf").replace(".SHP", ".DBF"); // SHAPE(.dbf)のコード種類の確認
	EgnShapeDbfHeaderReaderBytes headBytes = new EgnShapeDbfHeaderReaderBytes();
	// The language driver byte from the DBF header decides the code: only 0x13 maps to MS932, and
	// every other value, including 0, gives the empty string.
	byte ldid = headBytes.getDbHeaderLDID(dbPathFile);
	String hexStr = Integer.toHexString(ldid);
	String codeMsg = "";
	if (ldid == 0x13) {
	   System.out.println("EgnUtilityShape: getCharCode()  0x13 : Set SJIS");
	   System.out.println("EgnUtilityShape: getCharCode()  HEX="+hexStr);
       charCode = "MS932";
	} else if (ldid == 0) {
         System.out.println("EgnUtilityShape: getCharCode()  HEX="+hexStr);
         charCode = "";
	} else {
      System.out.println("EgnUtilityShape: getCharCode()  HEX="+hexStr);
      charCode = "";
    }
	return charCode;
 }

}
