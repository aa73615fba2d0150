/*
 * Writes the character code name given by the caller into a CPG file, replacing any existing file.
 * It reports success as a boolean instead of throwing.
 */
package viewer.egn;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
	EgnShapeCpgWriter.java
	SHAPEファイルのCPGファイル書き込みクラスです
	文字コード（EgnStaticDefine.CHARCODE_CPG_SJIS / CHARCODE_CPG_UTF8）を1行で書き込みます
	EgnShapeCpgReaderで読み込みます
*/
public class EgnShapeCpgWriter {
    public EgnShapeCpgWriter() {
    }

    /**
     * CPGファイルに文字コードを書き込む（既存のファイルは上書き）
     */
    public boolean writeShapeCpg(String cpgPathFileName, String charCode) {

        PrintWriter pw = null;
        try {
            File file = new File(cpgPathFileName);
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file,false)));

            // print, not println, so the file holds the code alone with no line end.
            pw.print(charCode);

            pw.close();
            // close flushes the buffer; checkError then reports write failures that PrintWriter
            // does not throw.
            return !pw.checkError();

        }catch (Exception e) {
            e.printStackTrace();
            if (pw != null) pw.close();
            return false;
        }
    }
}
