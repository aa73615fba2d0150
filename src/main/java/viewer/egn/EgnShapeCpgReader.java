/*
 * Reads the first line of a shapefile's CPG file and maps it to "SJIS", to "UTF-8", or to "" when
 * the file cannot be read or names neither.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
	EgnShapeCpgReader.java
	SHAPEファイルのCPGファイル読み込みクラスです
	文字コードを半角英数のみの文字列で取得します
	戻り値：　SJIS / UTF-8 / ""（空文字）
	空文字が帰った場合はファイルが存在しないか、中身の文字列が不正です
*/
public class EgnShapeCpgReader {
	
	/**
	 * CPGファイルを読み込んで、中身の文字列を戻す
	 * 中身の文字列は大文字、小文字の区別はしない
	 */
	public String readShapeCpg(String cpgPathFileName) {
		
		// CPGファイルの1行目を取得
		String cpgStrBuffer = "";
		BufferedReader bf = null;
		
		try{
			File file = new File(cpgPathFileName);
			// CPGファイルはテキストファイル形式
			bf = new BufferedReader(new FileReader(file));
			
			// Only the first line is used; an empty file gives null, which the concatenation below
			// turns into the text "null" and so into "".
			cpgStrBuffer = bf.readLine();
			
			bf.close();
			bf = null;
		} catch (Exception e) {
			e.printStackTrace();
			// bfだけはclose
			if(bf != null){
				try{
					bf.close();
					bf = null;
				} catch (Exception e2){
				}
			}
		}
		
		// cpgStrBufferの中身を確認して、文字コードを取得
		String workStr = "";
		workStr += cpgStrBuffer;
		workStr = workStr.trim(); // 前後の空白をトリム
		workStr = workStr.toUpperCase(); // 大文字、小文字は区別しない
		
		String retStr = "";
		
		// Checks are case-insensitive substring tests: " utf-8 " becomes "UTF-8" and returns
		// "UTF-8". "SHIFT_JIS" needs its own test because it does not contain "SJIS".
		if(workStr.indexOf("SJIS") >= 0){
			retStr = "SJIS";
		}
		else if(workStr.indexOf("SHIFT_JIS") >= 0){
			retStr = "SJIS";
		}
		else if(workStr.indexOf("932") >= 0){
			retStr = "SJIS";
		}
		else if(workStr.indexOf("UTF-8") >= 0){
			retStr = "UTF-8";
		}
		else if(workStr.indexOf("UTF8") >= 0){
			retStr = "UTF-8";
		}
		else{
			retStr = "";
		}
		
		return retStr;
	}
	
}
