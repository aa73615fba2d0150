/*
 * Converts text between MS932 and UTF-8: whole files line by line, byte arrays, and DBF field
 * names whose UTF-8 length must be measured or cut to a byte limit. The two byte converters stop
 * at the first zero byte, so a zero-padded fixed-width buffer comes back without its padding. The
 * field-size and cutting helpers build on byteConvertMS932toUTF8. File methods report failure as
 * false and the byte converters as null, logging the exception instead of throwing it.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * 文字コード(MS932/UTF-8)の変換を行うCLASS
 */
public class EgnUtilityCodeConvert {


public EgnUtilityCodeConvert() {
  }

 /**
   テキストファイルの内容をSJISからUTF8に変換して別のファイルにコピー<br>
   <br>
   @param srcFileName --- 変換元のパス＆ファイル名<br>
   @param dstFileName --- 変換先のパス＆ファイル名<br>
   @return boolean 成功時= TRUE 失敗時　= FALSE<br>
  */
 public boolean fileConvertMS932toUTF8(String srcFileName, String dstFileName) {

   System.out.println("EgnUtilityCodeConvert: fileConvertMS932toUTF8() Start!!");
   BufferedReader sourceBuffer = null;
   PrintWriter copyPW = null;
   String inline = "";
   boolean sw = true;

   try {
       // Lines are read with readLine and written with println, so line endings in the output are
       // the platform's own and a final newline is always written after the last line.
       sourceBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(srcFileName), "MS932"));
       copyPW = new PrintWriter(new BufferedWriter
                  (new OutputStreamWriter(new FileOutputStream(dstFileName), "UTF-8")));

       while ((inline = sourceBuffer.readLine()) != null) {
         copyPW.println(inline);
       }

     } catch (Exception e) {
       System.out.println("EgnUtilityCodeConvert: fileConvertMS932toUTF8() e.toString()"+ e.toString());
       // Any failure, such as a missing source file, makes the result false; output already
       // written remains in the destination file once the writer is closed.
       sw = false;
     } finally {
       if (sourceBuffer != null) {
          try {
             sourceBuffer.close();  // ファイル入力を閉じる
          } catch (Exception ee) {
             System.out.println("EgnUtilityCodeConvert: fileConvertMS932toUTF8() ee.toString()"+ ee.toString());
          }
       }
       if (copyPW != null) {
          // PrintWriter.close flushes the buffered output and does not throw, so it needs no try
          // block here.
          copyPW.close();  // ファイル出力を閉じる
       }
     }
    System.out.println("EgnUtilityCodeConvert: fileConvertMS932toUTF8() End!!");
    return sw;
 }

 /**
   テキストファイルの内容をUTF8からSJISに変換して別のファイルにコピー<br>
   <br>
   @param srcFileName --- 変換元のパス＆ファイル名<br>
   @param dstFileName --- 変換先のパス＆ファイル名<br>
   @return boolean 成功時= TRUE 失敗時　= FALSE<br>
  */
 public boolean fileConvertUTF8toMS932(String srcFileName, String dstFileName) {

   System.out.println("EgnUtilityCodeConvert: fileConvertUTF8toMS932() Start!!");
   BufferedReader sourceBuffer = null;
   PrintWriter copyPW = null;
   String inline = "";
   boolean sw = true;

   try {
       // This is the reverse of the method above; characters that MS932 cannot represent are
       // written as the encoder's replacement byte.
       sourceBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(srcFileName), "UTF-8"));
       copyPW = new PrintWriter(new BufferedWriter
                  (new OutputStreamWriter(new FileOutputStream(dstFileName), "MS932")));

       while ((inline = sourceBuffer.readLine()) != null) {
         copyPW.println(inline);
       }

     } catch (Exception e) {
       System.out.println("EgnUtilityCodeConvert: fileConvertUTF8toMS932() e.toString()"+ e.toString());
       sw = false;
     } finally {
       if (sourceBuffer != null) {
          try {
             sourceBuffer.close();  // ファイル入力を閉じる
          } catch (Exception ee) {
             System.out.println("EgnUtilityCodeConvert: fileConvertUTF8toMS932() ee.toString()"+ ee.toString());
          }
       }
       if (copyPW != null) {
          copyPW.close();  // ファイル出力を閉じる
       }
     }
    System.out.println("EgnUtilityCodeConvert: fileConvertUTF8toMS932() End!!");
    return sw;
 }

/**
 * Byte型文字列(sjis)をUTF-8コードのバイト型に変換<br>
 * <br>
 *
 * @param sjisStrBytes バイト型文字列<br>
 * @return 成功時Byte型文字列(UTF-8) 失敗時 null<br>
 */
public byte[] byteConvertMS932toUTF8(byte[] sjisStrBytes) {
 // The input is decoded with the platform default charset, so it is treated as MS932 only where
 // that is the default.
 String sjisStr = new String(sjisStrBytes);

 // --- UTF-8コードのバイト型に変換
 int bytecnt=0;
 try {
   byte[] wkbt = sjisStr.getBytes("UTF-8");
   for (int i = 0; i < wkbt.length; i++) {
     // Copies bytes up to the first zero; for example, an encoded name followed by zero padding,
     // 41 42 00 00, yields the two bytes 41 42.
     if (wkbt[i] == 0) break; // 終了時
     bytecnt = bytecnt + 1;
   }

   byte[] utf8Bytes = new byte[bytecnt];
   for (int i = 0; i < bytecnt; i++) {
     utf8Bytes[i] = wkbt[i];
   }
   return utf8Bytes;

  } catch (Exception e) {
    System.out.println("EgnUtilityCodeConvert: byteConvertMS932toUTF8() AAA Exception="+ e.toString());
    return null;
  }
 }

/**
 * Byte型文字列(UTF-8)をsjisコードのバイト型に変換<br>
 * <br>
 * @param utf8byte バイト型文字列(UTF-8)
 * @return 成功時変換後のバイト型文字列 失敗時 null
 */
public byte[] byteConvertUTF8toMS932(byte[] utf8byte) {
  String sjis = "";
  try {
   sjis = new String(utf8byte,"UTF-8");
  } catch (Exception e) {
    System.out.println("EgnUtilityCodeCOnvert: byteConvertUTF8toMS932() Exception="+ e.toString());
    return null;
  }

  // getBytes without a charset encodes with the platform default, and the result is then cut at
  // the first zero byte as in byteConvertMS932toUTF8.
  byte[] workbytes = sjis.getBytes();
  byte[] cutbytes = null;
  int cnt = 0;

  for (int i = 0; i < workbytes.length; i++) {
    if (workbytes[i] == 0) break; // 終了時
      cnt = cnt + 1;
  }
  cutbytes = new byte[cnt];

  for (int i = 0; i < cnt; i++) {
    cutbytes[i] = workbytes[i];
  }

  return cutbytes;
}

/**
 * Byte型MS932型を、MS932本来の文字列に直す。<br>
 * <br>
 * @return 変換後の文字列(変換できない場合は空文字)
 */
public String bytes2MS932String(byte[] buff, String buffMojiCode) {

 String ms932 = "";
 // Only the names MS932 and UTF-8 are decoded; any other code name, or a decoding error, leaves
 // the empty string.
 if ("MS932".equals(buffMojiCode)) {
   try {
	  ms932 = new String(buff,"MS932");
    } catch (Exception e) {
      System.out.println("EgnUtilityCodeConvert: bytes2MS932String AAA MS932 e="+ e.toString());
      e.printStackTrace();
	 }
  }else if ("UTF-8".equals(buffMojiCode)) {
    try {
      ms932 = new String(buff,"UTF-8");
     } catch (Exception e) {
       System.out.println("EgnUtilityCodeConvert: bytes2MS932String BBB MS932 e="+ e.toString());
       e.printStackTrace();
 	 }
  }

 return ms932;

}

/**
 * MS932⇒UTF8の時、DBフィールド項目名の変換後のバイト数を取得する。<br>
 * <br>
 * @param DBHeader DBヘッダ情報
 * @return 項目ごとのUTF-8でのバイト数
 */
public int[] checkDBFieldSizeMS932toUTF8(EgnShapeDBHeader DBHeader) {

   // Each entry of the result is the UTF-8 byte count of the field name at the same index in the
   // header's field list.
   ArrayList fieldList = DBHeader.getDBFieldList(); // 項目情報取得

   int[] kekka = new int[fieldList.size()]; // 戻り値配列
   // バッファの初期化
   for (int i = 0; i < kekka.length; i++) {
        kekka[i] = 0;
   }

   EgnShapeDBField field;
   String fieldName;
   byte[] utf8Bytes;
   int cnt = 0;

   for (int i = 0; i < fieldList.size(); i++) {
      field = (EgnShapeDBField)fieldList.get(i);
      fieldName = field.getFieldName(); // 項目名取得
      utf8Bytes = byteConvertMS932toUTF8(fieldName.getBytes());
      cnt = 0;
      // The converter already stopped at the first zero byte, so this count equals the array
      // length.
      for (int j = 0; j < utf8Bytes.length; j++) {
        if(utf8Bytes[j] == 0) break;
        cnt = cnt + 1;
      }
      kekka[i] = cnt;
    }

  return kekka;
}


/**
 * SJIS文字列を切る。<br>
 * <br>
 *
 * @return　バイトコードUTF8
 */
public byte[] cutStringSJIS2UTF8(String sjisStr, int bytesSize) {
    String str = sjisStr;
    int len = str.length();
    // The whole string is encoded with the platform default and converted first; if that already
    // fits in bytesSize, it is returned unchanged.
    byte[] workBytes = byteConvertMS932toUTF8(str.getBytes());  // SJIS-->UTF８

	if(workBytes.length > bytesSize){ // 指定バイト数を超える場合のみ
      // Drops one character from the end per pass until the UTF-8 bytes fit. For example, three
      // characters of three UTF-8 bytes each with bytesSize 5 give 9, then 6, then 3 bytes, so
      // only the first character is returned. If even one character is too long, the loop ends and
      // the bytes of that single character are returned.
      int idx = len;
      while(idx > 0){
        str = str.substring(0,idx);
        workBytes = byteConvertMS932toUTF8(str.getBytes());
        if (workBytes.length <= bytesSize){
          return workBytes;
        }
        idx = idx - 1;
      }
    }
  return workBytes;
}




}
