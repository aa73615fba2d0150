/*
 * Checks network access over HTTP. A public method tests whether a fixed site can be opened, and
 * two private helpers read a page from a given URL: one only confirms that a few lines arrive, and
 * the other finds the status line for a version. Each method logs exceptions and turns them into a
 * false or null result instead of throwing. The helpers open an HttpURLConnection, wrap its stream
 * in a UTF-8 reader and call disconnect after reading.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class EgnUtilityCommunication {


/**
 * ネットワークへの接続が可能かチェックする。<br>
 * <br>
 * @return true:OK false:NG<br>
 */
public boolean checkHttpCom() {

	URL url = null;

	try {
      System.out.println("EgnUtilityCommunication: checkHttpCom() HTTP_COM_CHECK=https://gis.example/");
      url = new URL("https://gis.example/");

      // Success means openStream returned a stream without throwing; no content is read before the
      // stream is closed.
      url.openConnection();
      InputStream in = url.openStream();
      if (in == null) {
        System.out.println("EgnUtilityCommunication: checkHttpCom() url.openStream() FALSE");
        return false;
      }
      in.close();

	 } catch (Exception e) {
      System.out.println("EgnUtilityCommunication: checkHttpCom() URL ERROR e="+ e.toString());
      e.printStackTrace();
      System.out.println("EgnUtilityCommunication: checkHttpCom() Return FALSE");
      return false;
	 }
  System.out.println("EgnUtilityCommunication: checkHttpCom() Return TRUE");
  return true;  // ＯＫ
 }

/**
 * parameter URLのHOMEページの索引(index.html)を読み込み試行する。<br>
 * <br>
 * @param url 読み込み先URL
 * @return true:読み込みOK false:NG
 */
private boolean readHomePageIndex(URL url) {

 String charset = "UTF-8";
 HttpURLConnection uc = null;
 try {
  uc = (HttpURLConnection)url.openConnection();
  BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
  BufferedReader br = new BufferedReader(new InputStreamReader(bis,charset));

  String line = "";
  int cnt = 0;
  while ((line = br.readLine()) != null) {
    // cnt is 2 when the third line arrives, so reading stops after at most three lines. A page
    // with fewer lines, even an empty one, still returns true as long as nothing throws.
    if (cnt > 1) {// 数行読めれば終了
      System.out.println("EgnUtilityCommunication: readHomePageIndex() READ OK!!");
      break;
     }
    cnt = cnt + 1;
  }
  uc.disconnect();   //  HttpURLConnectionで接続を手動で閉じる場合
 } catch (MalformedURLException e) {
    System.out.println("EgnUtilityCommunication: readHomePageIndex() MalformedURLException e="+ e.toString());
    e.printStackTrace();
    return false;
 } catch (UnknownHostException e) {
    System.out.println("EgnUtilityCommunication: readHomePageIndex() UnknownHostException e="+ e.toString());
    e.printStackTrace();
    return false;
 } catch (IOException e) {
    System.out.println("EgnUtilityCommunication: readHomePageIndex() IOException e="+ e.toString());
    e.printStackTrace();
    return false;
 } catch (Exception e) {
    System.out.println("EgnUtilityCommunication: readHomePageIndex() Exception e="+ e.toString());
    e.printStackTrace();
    return false;
	} finally {
  // This runs on every path, including after the disconnect in the try block.
  if (uc != null) uc.disconnect();
	}
 return true;
}


/**
 * メインサイトにアクセスしてソフトの状況(正常か、異常か)を取得<br>
 * 各行の書式: バージョン,OKNG,メッセージ（#で始まる行は読み飛ばす）<br>
 * <br>
 * @param url ＭＡＩＮサイトのアクセス先URL<br>
 * @param ver 検索するバージョン<br>
 * @return バージョン＆ＯＫＮＧ情報＆エラーメッセージ戻り文字列配列<br>
 */
private String[] getStatusFromSite(URL url, String ver){

    String charset = "UTF-8";
    String status = null;
    String fileVer = "";
    String okng = "";
    String ngMsg = "";
    // A null version returns null before any connection is made.
    if (ver == null) return null;

    boolean search = false;

	 try {
	  HttpURLConnection uc = (HttpURLConnection)url.openConnection();
	  BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
	  BufferedReader br = new BufferedReader(new InputStreamReader(bis,charset));

	  String line = "";
      String[] parts;
      String top;
	  while ((line = br.readLine()) != null) {
         String work = line.trim();
         // Blank lines and lines starting with # are skipped, as are lines with fewer than three
         // comma-separated fields; fields after the third are ignored.
         if (work == null || work.length() == 0) continue;
         top = work.substring(0, 1);
         if ("#".equals(top)) continue;
         parts = work.split(",");
         if (parts == null || parts.length < 3) continue;
         for (int i = 0; i < parts.length; i++){
             System.out.println("EgnUtilityCommunication: getStatusFromSite() parts["+i+"]=#"+parts[i]+"#");
         }
         if (!ver.equals(parts[0].trim())) continue; // バージョンが違う場合
         fileVer = parts[0].trim();
         okng    = parts[1].trim();
         ngMsg   = parts[2].trim();
		  search = true;
		  break;
		 }

	  uc.disconnect();   //  HttpURLConnectionで接続を手動で閉じる場合
	 } catch (MalformedURLException e) {
        System.out.println("EgnUtilityCommunication: getStatusFromSite() MalformedURLException e="+ e.toString());
	  e.printStackTrace();
	  return null;
	 } catch (UnknownHostException e) {
        System.out.println("EgnUtilityCommunication: getStatusFromSite() UnknownHostException e="+ e.toString());
	   e.printStackTrace();
	   return null;
	 } catch (IOException e) {
        System.out.println("EgnUtilityCommunication: getStatusFromSite() IOException e="+ e.toString());
	  e.printStackTrace();
	  return null;
    } catch (Exception e) {
       System.out.println("EgnUtilityCommunication: getStatusFromSite() Exception e="+ e.toString());
   	  e.printStackTrace();
   	  return null;
      }

	// Null also covers a successful read with no matching line, so the result alone does not
	// separate this case from a network error.
	if (search == false){
       System.out.println("EgnUtilityCommunication: getStatusFromSite() search=false");
       return null;
	 }
	 // 戻り用文字列
	 String[] ret = new String[3];
	 ret[0] = fileVer; // ＶＥＲＳＩＯＮ
	 ret[1] = okng;    // ＯＫＮＧ
	 ret[2] = ngMsg;   // エラーメッセージ

	 return ret;
 }


}
