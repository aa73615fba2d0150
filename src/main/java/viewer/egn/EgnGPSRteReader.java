/*
 * Reads a GPX route file into a layer. The whole file is loaded as one string; each route point
 * becomes a one-coordinate segment plus an attribute record, and the shared GPS helpers then add
 * the header and layer name. Tag matching ignores case because searches run on an upper-cased copy
 * while text is cut from the original. The segment and record counters live on the instance and
 * are never reset, so reading a second file with the same instance continues the numbering.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

public class EgnGPSRteReader {
  
  /** セグメント番号カウンタ
   */
  private int segnum = 0;
  
  /** レコード番号カウンタ
   */
  private int recnum = 0;

  
  public EgnGPSRteReader() {
  }

  
  /** GPSの経路ファイルを解析する。
   * 結果をレイヤーに格納する。
   * 
   * @param inFile GPSの経路ファイル名
   * @param info レイヤー情報(格納先)
   * @return 0:正常、-1:対象外の編集種別、-3:読み込み失敗
   */
  public int readGPSRte(String inFile, EgnLayer info) {
  
    System.out.println("EgnGPSRteReader: readGPSTrk() Start");
    // -1 remains for any edit kind other than KIND_LAYER_EDIT; the default drawing parameters are
    // added only after a successful read.
    int ret = -1;
    switch (info.getKindEditHaikei()) {
      case EgnLayer.KIND_LAYER_EDIT:
        ret = readGPSRteVectorAndZokusei(inFile, info);
        break;
      default:
        break;
    }
    // 初期値設定
    if (ret == 0) {
      info.getLayerDrawInfo().addParameter("GPS_RTE_POINT_DRAW_KIND",
                                           "CircleMark");
      info.getLayerDrawInfo().addParameter("GPS_RTE_KESSEN",
                                           "true");
      info.getLayerDrawInfo().addParameter("GPS_RTE_TRIANGLE",
                                           "false");
    }
    return ret;
  }

  
  /** GPSRTEデータをセグメントに変換する。
   * ベクター＆属性の場合。
   */
  private int readGPSRteVectorAndZokusei(String inFile, EgnLayer info) {
    String allLineBuffer = readGPSRteFile(inFile);
    if (allLineBuffer == null) {
      return -3;
    }

    int rteStartIndex = -1;
    rteStartIndex = getKeyWordIndex(allLineBuffer, "<RTE>");
    if (rteStartIndex == -1) {
      System.out.println("EgnGPSRteReader: readGPSRteVectorAndZokusei()"
                         + " rteStartIndex=" + -1);
      return -3;
    }

    int rteEndIndex = -1;
    rteEndIndex = getKeyWordIndex(allLineBuffer, "</RTE>");
    if (rteEndIndex == -1) {
      System.out.println("EgnGPSRteReader: readGPSRteVectorAndZokusei()"
                         + " rteEndIndex=" + -1);
      return -3;
    }
    

    int workIndex = getKeyWordIndex(allLineBuffer, "<RTEPT");
    String rteName = "";
    if (workIndex != -1) {
      // The route name is searched only in the text from <RTE> up to the first <RTEPT, so a
      // point's own <name> is not taken as the route's.
      rteName = getRteName(allLineBuffer.substring(rteStartIndex, workIndex));
    }
    
     // データの中身を解析する。
    int rteptStartIndex;
    int rteptEndIndex;
    // Each pass searches the remainder from index, cuts one <rtept ...>...</rtept> block and moves
    // index past its closing tag; the loop ends when no further opening or closing tag is found.
    int index = rteStartIndex;
    while (true) {

      rteptStartIndex = getKeyWordIndex(allLineBuffer.substring(index), "<RTEPT");
      if (rteptStartIndex == -1) {
        System.out.println("EgnGPSRteReader: readGPSRteVectorAndZokusei()"
                           + " rteptStartIndex=" + rteptStartIndex);
        break;
      }
      rteptEndIndex = getKeyWordIndex(allLineBuffer.substring(index), "</RTEPT>");
      if (rteptEndIndex == -1) {
        System.out.println("EgnGPSRteReader: readGPSRteVectorAndZokusei()"
                            + " rteptEndIndex=" + rteptEndIndex);
        break;
      }
      String rteptData = allLineBuffer.substring(index).substring(
                                  rteptStartIndex, rteptEndIndex + "</RTEPT>".length());
      // ポイント単位でデータを読み取る。
      entryData(info, rteName, rteptData);
      index = index + rteptEndIndex + "</RTEPT>".length();
    }
    // DBヘッダー情報を格納する。
    EgnGPSCommon common = new EgnGPSCommon();
    // recnum now equals the number of points read, which becomes the header's record count.
    common.setDBHeader(info, recnum, "ROUTENAME$");
    common.setLayerInfo(info, EgnStaticDefine.LAYER_KIND_GPS_RTE, inFile);
    // セグメントがひとつでも作成されたか。
    ArrayList list = info.getSegmentList();
    // A file with a route but no parsed points yields -3 even though the header and layer name
    // were already set.
    if (list == null) {
      return -3;
    } else if (list.size() == 0) {
      return -3;
    }
    return 0;
  }

  /** ＧＰＳデータをファイルから読み込む。
   * 
   * @param inFile GPSデータファイル名
   * @return GPSデータファイルを全て文字列として読み取ったもの。
   */
  private String readGPSRteFile(String inFile) {
    BufferedReader bufferRead = null;
    String lineData  = "";
    String allLineBuffer = "";
      try {
        bufferRead = new BufferedReader(
              new InputStreamReader(new FileInputStream(inFile), "UTF-8"));
        // readLine drops the line breaks and lines are joined with nothing between them, so tag
        // searches run over the text regardless of the original line layout.
        while ((lineData = bufferRead.readLine()) != null) {
          allLineBuffer = allLineBuffer + lineData;
        }
        return allLineBuffer;
      } catch (Exception e) {
        System.out.println("EgnGPSRteReader: readGPSRte() @@@@@@@@@ e=" + e.toString());
        e.printStackTrace();
        return null;
      } finally {
        try {
          if (bufferRead != null) {
            bufferRead.close();
          }
        } catch (Exception e) {
          System.out.println("EgnGPSRteReader: readGPSRte()=" + e.toString());
          e.printStackTrace();
        }
      }
  }

  
  private void entryData(EgnLayer info, String rteName, String rteData) {
    
    int startIndex = getKeyWordIndex(rteData, "<RTEPT");
    int endIndex = getKeyWordIndex(rteData, ">");
    // Takes the attribute text between "<RTEPT" (6 characters) and the first ">", splits it on
    // single spaces and expects latitude first. For <rtept lat="35.1" lon="139.2">, stripping the
    // attribute names and quotes gives "35.1" and "139.2".
    String data = rteData.substring(startIndex + 6, endIndex).trim();
    String[] parts = data.split(" ");
    String ido = parts[0].replaceAll("LAT=", "");
    String keido = parts[1].replaceAll("LON=", "");
    ido = ido.replaceAll("lat=", "");
    keido = keido.replaceAll("lon=", "");
    ido = ido.replaceAll("\"", "");
    keido = keido.replaceAll("\"", "");
    // 座標データを作成する。
    EgnAllPrimitive prim = new EgnAllPrimitive();
    prim.addOriginalCoordinate(new Double(ido), new Double(keido));
    // セグメントデータを作成する。
    EgnSegment segment = new EgnSegment();
    segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GPS_RTE);
    segment.addPrimitive(prim);
    // セグメントデータをEgnLayerに追加する。
    int entryIndex = info.addSegment(segment);
    segnum++;
    
    EgnGPSCommon common = new EgnGPSCommon();
    // データベース作成
    EgnShapeDBRecord rec = new EgnShapeDBRecord();
    rec.setFieldData("0", rteName);
    rec.setFieldData("1", ido);
    rec.setFieldData("2", keido);

    startIndex = getKeyWordIndex(rteData, "<ELE>");
    endIndex = getKeyWordIndex(rteData, "</ELE>");
    if ((startIndex != -1) && (endIndex != -1)) {
      // The offsets 5 and 6 here and below are the lengths of the opening tags; a missing element
      // stores an empty string, so every key from "0" to "8" is set.
      String hyoko = rteData.substring(startIndex + 5, endIndex).trim();
      rec.setFieldData("3", hyoko);
    } else {
      rec.setFieldData("3", "");
    }
    startIndex = getKeyWordIndex(rteData, "<TIME>");
    endIndex = getKeyWordIndex(rteData, "</TIME>");
    String nichiji = "";
    if ((startIndex != -1) && (endIndex != -1)) {
      nichiji = rteData.substring(startIndex + 6, endIndex).trim();
      // The stored date-time is the converted Japan-time string, which is also what the
      // elapsed-time field parses; an unconverted string fails that parse and leaves the field
      // empty.
      nichiji = common.toJapanZone(nichiji);
      rec.setFieldData("4", nichiji);
    } else {
      rec.setFieldData("4", "");
    }
    startIndex = getKeyWordIndex(rteData, "<NAME>");
    endIndex = getKeyWordIndex(rteData, "</NAME>");
    if ((startIndex != -1) && (endIndex != -1)) {
      String rtePointName = rteData.substring(startIndex + 6, endIndex).trim();
      rec.setFieldData("5", rtePointName);
    } else {
      rec.setFieldData("5", "");
    }
    startIndex = getKeyWordIndex(rteData, "<CMT>");
    endIndex = getKeyWordIndex(rteData, "</CMT>");
    if ((startIndex != -1) && (endIndex != -1)) {
      String comment = rteData.substring(startIndex + 5, endIndex).trim();
      rec.setFieldData("6", comment);
    } else {
      rec.setFieldData("6", "");
    }
    // 移動距離フィールドを作成する。
    String idouKyori = common.calcIdoKyori(info, recnum, ido, keido);
    rec.setFieldData("7", idouKyori);
    // 移動時間フィールドを作成する。
    if (nichiji.length() != 0) {
      String idouJikan = common.calcIdouJikan(info, recnum, nichiji);
      rec.setFieldData("8", idouJikan);
    } else {
      rec.setFieldData("8", "");
    }
    info.setDBRecord(entryIndex, rec);
    recnum++;
  }

  
  private int getKeyWordIndex(String line, String key) {

    // Keys must be passed in upper case; the index is taken on the upper-cased copy and then used
    // on the original string.
    String work = line.toUpperCase(Locale.ENGLISH);
    return work.indexOf(key);
  }

  private String getRteName(String data) {
    String work = data.toUpperCase(Locale.ENGLISH);
    int si = work.indexOf("<NAME>");
    if (si < 0) {
      return "";
    }
    int ei = work.indexOf("</NAME>");
    if (ei < 0) {
      return "";
    }
    // The name is cut from the original, untrimmed text between <name> and </name>; if either tag
    // is missing the name is empty.
    return data.substring(si + 6, ei);
  }
}
