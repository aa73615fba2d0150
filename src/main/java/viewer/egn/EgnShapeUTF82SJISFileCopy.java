/*
 * Converts a UTF-8 shapefile into a set of "_SJIS" files by reading the DBF with UTF-8, writing a
 * new DBF and a CPG that declares "SJIS", and copying the matching .shp, .shx and .prj files
 * unchanged. The single public method runs these steps in order and stops early, returning -1 or
 * -2 after showing a message, when the CPG already says "SJIS", the DBF is missing or the read
 * fails. A temporary edit layer holds the header and records between reading and writing, and one
 * serial number is shared by every output name so the new files belong together.
 */
package viewer.egn;

import java.io.File;
import java.util.regex.Pattern;

/**
 * エンコードがUTF-8のシェープファイルをSJISに変換するため、
 * dbf、cpg ファイルを作成する。
 *
 *【 UTF-8をSJISファイルに変更する手順】
 *■ダイアログなし
 *① DBFファイルをUTF-8で読み込みメモリにセットする
 *② 読み込んだデータから「*_SJIS.dbf」を作成する
 *③ エンコードを「SJIS」としたCPGファイルを作成する
 *④ 以下のファイルは変更を加えず、そのままファイルコピー（複写）する。
 *    *.shp
 *    *.shx
 *    *.prj プロジェクションファイル
 * 
 */
public class EgnShapeUTF82SJISFileCopy {
	public int doShapeUTF82SJISFileCopy(String dbFile) {
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		// Backslashes become "/" so that the later path helpers, which split on "/", see one
		// separator; "C:\x\a.dbf" becomes "C:/x/a.dbf".
		dbFile = dbFile.replaceAll("\\\\", "/");
		
		//CPGファイル名を取得
		EgnShapeCpgReader cpgRead = new EgnShapeCpgReader();
		// Only the exact forms ".dbf" and ".DBF" are mapped to the CPG extension.
		String cpgPathFileName = dbFile.replace(".dbf", ".cpg").replace(".DBF", ".CPG");
		String cpg="";
		if (utilutil.fileExist(cpgPathFileName)) {
			cpg = cpgRead.readShapeCpg(cpgPathFileName);
			System.out.println("EgnShapeUTF82SJISFileCopy: doShapeUTF82SJISFileCopy() cpg=#" + cpg + "#");
			// The match is exact and case-sensitive, so only a CPG reading exactly "SJIS" stops
			// the conversion; a missing CPG skips this check.
			if ("SJIS".equals(cpg)) {
				utilutil.showMessage("このシェープファイルは「SJIS」です。変換は不要です。");
				return -1;
			}		
		}

		//shapefileの拡張子「dbf」がなければエラー
		if (utilutil.checkFileExist(dbFile) == -1) {
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//テンポラリ作成
		EgnLayer tmpInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
		
		//DBFファイルのヘッダを読み込む
		EgnShapeDbfHeaderReader headerReader = new EgnShapeDbfHeaderReader();
		EgnShapeDBHeader head = headerReader.readDBFileHeader(dbFile,"UTF-8");
		tmpInfo.setDBHeader(head);
		
		//属性情報件数分のセグメント数を作成
		int recnum = head.getRecNum();
		// The layer gets one empty, shapeless segment per DBF record before the data is read into
		// it.
		for(int i=0;i<recnum;i++) {
			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_NON);
			tmpInfo.addSegment(segment);
		}
		EgnShapeDBHeader workheader = tmpInfo.getDBHeader();

		
		//DBFファイルからデータを読み込む
		EgnShapeDbfReader dbReader = new EgnShapeDbfReader();
		int retStatus = dbReader.getShapeDBFileData(dbFile,tmpInfo,workheader,"UTF-8");
		dbReader = null;
		// Only -2 and -1 stop the run; any other status goes on to writing.
		switch(retStatus) {
		case -2:
			tmpInfo = null;
			dbReader = null;
			System.gc();
			utilutil.showMessage("メモリの余裕がないため、処理を中断しました。");
			return -2;
		case -1:
			tmpInfo = null;
			dbReader = null;
			utilutil.showMessage("シェープファイルの読込みに失敗しました。");
			return -1;
		}

		//選択ファイルがあるフォルダ名を取得
		String folderName = utilutil.onlyPathName(dbFile);
		File directory = new File(folderName);
		//選択ファイルがあるフォルダ内のファイル一覧を取得
		File[] filelist = directory.listFiles();
		
		//選択ファイルのファイル名部を取得（拡張子部を除いている）
		String fileNameBodyPart = utilutil.onlyFileName(dbFile,"/");
		// The text before the last "." is kept, so for "a.b.dbf" the body is "a.b".
		fileNameBodyPart = fileNameBodyPart.lastIndexOf('.') < 0 ? fileNameBodyPart : fileNameBodyPart.substring(0, fileNameBodyPart.lastIndexOf('.'));

		//出力ファイルの連番を取得する
		EgnUtilityFileCopy fileCopy = new EgnUtilityFileCopy();
		// The serial number is derived from the "_SJIS" DBF name and then reused for the DBF, CPG
		// and copied files, so all outputs share the same suffix.
		int no = fileCopy.getAddFileNo(dbFile.replace(".dbf", "_SJIS.dbf").replace(".DBF", "_SJIS.DBF"));
		System.out.println("EgnShapeUTF82SJISFileCopy: doShapeUTF82SJISFileCopy() OK no="+no);

		EgnShapeDbfWriter dbfUTF8 = new EgnShapeDbfWriter();		
		String dbfOutFile = fileCopy.createOutFileName(dbFile, "_SJIS", no);
		
		//除外するフィールドはないため、全てfalseとする
		boolean[] jogai = new boolean[workheader.getDBFieldNum()];
		for(int i=0;i<jogai.length;i++) {
			jogai[i] = false;
		}
		
		//「*_SJIS.dbf」を作成する
		dbfUTF8.writeShapeDbf(dbfOutFile, tmpInfo, jogai, null);
		
		
		//エンコードを「SJIS」としたCPGファイルを作成する
		String cpgInFile = dbFile.lastIndexOf('.') < 0 ? dbFile + ".cpg" : dbFile.substring(0, dbFile.lastIndexOf('.')) + ".cpg";
		String cpgOutFile = fileCopy.createOutFileName(cpgInFile, "_SJIS", no);
		System.out.println("EgnShapeUTF82SJISFileCopy: doShapeUTF82SJISFileCopy() cpgOutFile="+cpgOutFile);
		EgnShapeCpgWriter cpgWriter = new EgnShapeCpgWriter();
		cpgWriter.writeShapeCpg(cpgOutFile,"SJIS");
		
		
		//選択ファイルのフォルダにあるファイル数分実施
		for(int i=0;i<filelist.length;i++) {
			//フォルダでない場合（ファイルの場合）
			if(filelist[i].isDirectory() == false) {
				//ファイル名を取得
				String fileName = filelist[i].getName();
				//ファイル名を「.」で分けてみる
				String[] parts = fileName.split(Pattern.quote("."));
				//拡張子が「.shp」「.shx」「.prj」のファイルならば、処理する。
				//それ以外の拡張子は処理しない。
				if(parts != null && parts.length > 1) {
					// 指定された shapefile 用の同じ拡張子の場合
					if(this.isSameExp4Shapefile(parts[parts.length - 1])) {
						//ファイル名部が同じ（最後の「.」の前まで）ファイルのみ処理する。
						if(fileNameBodyPart.equals(fileName.substring(0, fileName.lastIndexOf('.')))) {

							//「SJIS」と連番を付けたファイル名を作る
							String fn = fileCopy.createOutFileName(filelist[i].getAbsolutePath(), "_SJIS", no);
							//ファイルをコピー（複写）する
							utilutil.fileCopy(filelist[i].getAbsolutePath(), fn);
						}
					}
				}
			}
		}
		tmpInfo = null;
		utilutil.showMessage("UTF-8のシェープファイルをSJISのシェープファイルに変換しました。");
		return 0;
	}
	
	/**
	 * 指定された shapefile 用の同じ拡張子の場合、true を返す。
	 * 	同じ拡張子:
	 *		・shp
	 *		・shx
	 *		・prj
	 * @param exp : 拡張子
	 * @return	boolean
	 */
	private boolean isSameExp4Shapefile(String exp) {
		// Extensions are compared case-insensitively against the text after the last ".".
		String[] copyFiles = {"shp","shx","prj"};
		// Returns true on the first of the three extensions that matches, false if none does.
		for (int i=0; i<copyFiles.length; i++) {
			if (copyFiles[i].equalsIgnoreCase(exp)) {
				return true;
			}
		}
		return false;
	}
}
