/*
 * Makes a UTF-8 copy of a Shift_JIS shapefile set beside the original. doShapeSJIS2UTF8FileCopy
 * stops if a .cpg beside the .dbf already says UTF-8 or if the .dbf is missing. Otherwise it reads
 * the whole .dbf as MS932 into a temporary layer, writes it out again through the UTF-8 DBF
 * writer, and writes a .cpg holding UTF-8. It then copies the .shp, .shx and .prj files that share
 * the .dbf's name. Every output name gets the _UTF8 suffix and one shared file number, and the
 * result is 0, -1 or -2, each with a message shown.
 */
package viewer.egn;

import java.io.File;
import java.util.regex.Pattern;

/**
 * <p>標題: EgnViewerプロジェクト</p>
 * <p>説明: SHAPEファイルのSJIS→UTF-8文字コードの変換を行う</p>
 *
 */
public class EgnShapeSJIS2UTF8FileCopy {

	public EgnShapeSJIS2UTF8FileCopy() {

	}

	/**
	 * SJIS文字コード用のDBFファイルからUTF-8文字コード用のDBFファイルを生成する
	 * 指定されたファイルがSHAPEファイルのDBFでない場合エラーを返す
	 * 指定されたDBFファイルの文字コード(SJIS)からUTF-8に変換し
	 * 同じ場所にコピーする.
	 * またcpgファイルも同じ名前で生成する
	 * その他のファイルも同じ名前で生成する
	 * @param dbFile Shape ファイル
	 * @return int 0:正常終了 -1:フォーマットエラー -2:メモリ不足
	 */
	public int doShapeSJIS2UTF8FileCopy( String dbFile) {

		EgnUtilityUtility utilutil=new EgnUtilityUtility();
		dbFile = dbFile.replaceAll("\\\\", "/");

		//cpgファイルの読み込み チェック
		EgnShapeCpgReader cpgRead=new EgnShapeCpgReader();
		String cpgPathFileName=dbFile.replace(".dbf", ".cpg").replace(".DBF", ".CPG");
		String cpg="";

		if(utilutil.fileExist(cpgPathFileName)){
			cpg= cpgRead.readShapeCpg( cpgPathFileName );
			if("UTF-8".equals(cpg)){
				//変換済みのデータで変換作業を行う必要はない
				utilutil.showMessage("このシェープファイルは「UTF-8」です。変換は不要です。");
				// Returns the same -1 as a read failure, so only the message tells that the file
				// was already UTF-8.
				return -1;
			}
		}
		if(utilutil.checkFileExist( dbFile )==-1L){
			utilutil.showMessage("拡張子「dbf」のファイルがありません。");
			return -1;
		}
		//ここからDBFファイルの読み込みができるかどうかチェックを行う.
		EgnLayer tmpInfo=new EgnLayer(EgnLayer.KIND_LAYER_EDIT);//レイヤＩＮＦＯを取得する

		//DBFヘッダーの読み込み チェック
		EgnShapeDbfHeaderReader headerReader=new EgnShapeDbfHeaderReader();
		// MS932 is Java's name for the Windows Shift_JIS variant; the header read here supplies
		// the record and field counts used below.
		EgnShapeDBHeader head=headerReader.readDBFileHeader( dbFile ,"MS932");
		tmpInfo.setDBHeader(head);

		//セグメントを作成する、ただしフィールドは取り込まない
		int recnum=head.getRecNum();
		// Adds one empty segment per record counted in the header, so the layer holds recnum
		// segments before the data reader runs.
		for(int i=0;i<recnum;i++){
			EgnSegment segment=new EgnSegment();
			segment.setZukeiKind( EgnStaticDefine.ZUKEI_KIND_NON );//データタイプはとりあえず0としておく
			tmpInfo.addSegment(segment);//セグメントを追加する
		}
		EgnShapeDBHeader workheader=tmpInfo.getDBHeader();

		//DBFデータの読み込み チェック
		EgnShapeDbfReader dbReader=new EgnShapeDbfReader();
		int retStatus = dbReader.getShapeDBFileData( dbFile , tmpInfo , workheader , "MS932");
		dbReader=null;

		// Only -2 and -1 stop the method; any other status goes on to the copy.
		switch(retStatus){
			case -2:
				tmpInfo=null;
				dbReader=null;
				System.gc();
				utilutil.showMessage("メモリの余裕がないため、処理を中断しました。");
				return -2;
			case -1:
				tmpInfo=null;
				dbReader=null;
				utilutil.showMessage("シェープファイルの読込みに失敗しました。");
				return -1;
		}
		//準備OKなので以下でコピーを行う
		String folderName=utilutil.onlyPathName(dbFile);
		File directory = new File( folderName );
		File[] filelist = directory.listFiles();

		//対象ファイルのファイル名 /'dbf'はいらない
		String fileNameBodyPart=utilutil.onlyFileName( dbFile, "/" );
		String[] work=fileNameBodyPart.split( Pattern.quote(".") );
		// The body is the text before the last dot. For example, "a.b.dbf" gives "a.b".
		int lastDot=fileNameBodyPart.lastIndexOf('.');
		fileNameBodyPart= lastDot<0 ? work[0] : fileNameBodyPart.substring(0, lastDot);

		//最新のファイル番号を取得する
		EgnUtilityFileCopy us=new EgnUtilityFileCopy();
		// Fetched once, from the name of the UTF-8 dbf, and reused for the dbf, the cpg and every
		// copied file so that their names match.
		int no=us.getAddFileNo( dbFile.replace(".dbf", "_UTF8.dbf").replace(".DBF", "_UTF8.DBF") );
		System.out.println("EgnShapeSJIS2UTF8FileCopy: doShapeSJIS2UTF8FileCopy() OK no="+no);

		//dbfファイルの出力処理
		EgnShapeDbfWriterUTF8 dbfUTF8 =new EgnShapeDbfWriterUTF8();
		String dbfOutFile=us.createOutFileName(dbFile, "_UTF8", no );
		boolean[] jogai=new boolean[workheader.getDBFieldNum()];
		for(int i=0;i<jogai.length;i++){  jogai[i]=false;}
		dbfUTF8.writeShapeDbfUTF8(dbfOutFile, tmpInfo, jogai, null);

		//1.cpgファイルの生成
		String cpgInFile=dbFile.lastIndexOf('.')<0 ? dbFile+".cpg" : dbFile.substring(0, dbFile.lastIndexOf('.'))+".cpg";
		String cpgOutFile= us.createOutFileName(cpgInFile, "_UTF8", no );
		System.out.println("EgnShapeSJIS2UTF8FileCopy: doShapeSJIS2UTF8FileCopy() cpgOutFile="+cpgOutFile);
		EgnShapeCpgWriter cpgWriter=new EgnShapeCpgWriter();
		cpgWriter.writeShapeCpg(cpgOutFile, "UTF-8" );

		//DBFの同じファイル名で生成
		//存在するファイルで対象ファイルと同じファイル名のものを対象にする
		for (int i = 0; i < filelist.length; i++) {
			//ディレクトリではないファイルで
			if (!filelist[i].isDirectory()) {
				String fileName=filelist[i].getName();
				String[] parts=fileName.split( Pattern.quote(".") );
				// split drops trailing empty strings, so a name with no dot such as "README", or
				// one ending in a dot such as "a.", yields one part and is skipped.
				if(parts==null || parts.length<2 ){ continue;}	//ファイル名分解に失敗した

				// The name is split at its last dot into body and extension. dbf and cpg are not in the
				// copy list because they were written above.
				int dot=fileName.lastIndexOf('.');
				// The extension is matched ignoring case, but the body must match exactly: with
				// body "roads", "roads.SHP" is copied and "Roads.shp" is not.
				if(isSameExp4Shapefile( fileName.substring(dot+1) )
						&& fileNameBodyPart.equals(fileName.substring(0, dot))){
					//0.ファイル名の末尾に_UTF8を付ける,ただし拡張子がdbfの場合は除く
					String fn= us.createOutFileName(filelist[i].getAbsolutePath(), "_UTF8", no);
					//2.dbf以外のファイルをコピーする
					utilutil.fileCopy( filelist[i].getAbsolutePath(), fn );
				}
			}
		}
		//メモリ解放

		tmpInfo=null;
		utilutil.showMessage("SJISのシェープファイルを基にUTF-8のシェープファイルを作成しました。");

		return 0;
	}



	//SHAPEファイルと同じ拡張子がコピーするものに該当するかどうかのチェックを行う
	private boolean isSameExp4Shapefile(String exp) {
		//コピーする拡張子
		String[] copyFiles = {"shp","shx","prj"} ;
		for(int i=0;i<copyFiles.length;i++){
			String copy = copyFiles[i];
			if(copy.equalsIgnoreCase( exp )){ return true;}
		}
		return false;
	}

}
