/*
 * Shared helpers that turn GPS points into layer data. They provide a fixed nine-column attribute
 * header, conversion of UTC timestamps to Japan time, and per-point running distance and elapsed
 * time worked out from records already stored in the layer. The field order in setDBHeader matches
 * the record keys "0" to "8" that the readers fill. calcIdoKyori and calcIdouJikan read earlier
 * records by those same keys, so the distance and time columns build on one another in record
 * order.
 */
package viewer.egn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class EgnGPSCommon {

  /**
   * Builds the header in a fixed order: a caller-named 20-character text column, then latitude and
   * longitude (numeric, 8 decimals), elevation (2 decimals), date-time, point name, comment,
   * cumulative distance (1 decimal) and elapsed time; recnum becomes the header's record count.
   */
  public void setDBHeader(EgnLayer info, int recnum, String kindName) {

    EgnShapeDBHeader header = new EgnShapeDBHeader();
    
    EgnShapeDBField field00 = new EgnShapeDBField();
    field00.setFieldName(kindName);
    field00.setFieldType("C");
    field00.setFieldLength(20);
    field00.setShosuLength(0);
    header.setDBField(field00);
    
    EgnShapeDBField field01 = new EgnShapeDBField();
    field01.setFieldName("IDO$");
    field01.setFieldType("N");
    field01.setFieldLength(14);
    field01.setShosuLength(8);
    header.setDBField(field01);

    EgnShapeDBField field02 = new EgnShapeDBField();
    field02.setFieldName("KEIDO$");
    field02.setFieldType("N");
    field02.setFieldLength(14);
    field02.setShosuLength(8);
    header.setDBField(field02);

    EgnShapeDBField field03 = new EgnShapeDBField();
    field03.setFieldName("HYOKO$");
    field03.setFieldType("N");
    field03.setFieldLength(14);
    field03.setShosuLength(2);
    header.setDBField(field03);

    EgnShapeDBField field04 = new EgnShapeDBField();
    field04.setFieldName("NICHIJI$");
    field04.setFieldType("C");
    field04.setFieldLength(20);
    field04.setShosuLength(0);
    header.setDBField(field04);

    EgnShapeDBField field05 = new EgnShapeDBField();
    field05.setFieldName("POINTNAME$");
    field05.setFieldType("C");
    field05.setFieldLength(20);
    field05.setShosuLength(0);
    header.setDBField(field05);

    EgnShapeDBField field06 = new EgnShapeDBField();
    field06.setFieldName("COMMENT$");
    field06.setFieldType("C");
    field06.setFieldLength(20);
    field06.setShosuLength(0);
    header.setDBField(field06);

    EgnShapeDBField field07 = new EgnShapeDBField();
    field07.setFieldName("IDOKYORI$");
    field07.setFieldType("N");
    field07.setFieldLength(20);
    field07.setShosuLength(1);
    header.setDBField(field07);

    EgnShapeDBField field08 = new EgnShapeDBField();
    field08.setFieldName("KEIKATIME$");
    field08.setFieldType("C");
    field08.setFieldLength(20);
    field08.setShosuLength(0);
    header.setDBField(field08);
    
    header.setRecNum(recnum);
    
    info.setDBHeader(header);
  }
  
  
  /** タイムゾーンを日本に変更する。
   * 
   */
  public String toJapanZone(String time) {
    // nullチェック
    if (time == null) { return null; };
    // 前後の空白削除
    String wtime = time.trim();
    // 空文字出力時は空で返す。
    if (wtime.length() == 0) { return ""; };
    
    // Only strings of exactly 20 characters whose first "Z" is the last character are converted;
    // anything else is returned trimmed and unchanged.
    try {
      // 長さが２０以外はそのまま返す。
      if (wtime.length() != 20) { return wtime; }
      // 最後の文字がタイムゾーンの"Z"以外の場合はそのまま変換しない。
      if (wtime.indexOf("Z") != 19) { return wtime; }
    } catch (Exception e) {
      return wtime;
    }
      
    // Fields are cut at fixed positions (year 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15,
    // second 17-18); the separator characters between them are not checked.
    String year = wtime.substring(0, 4);
    String month = wtime.substring(5, 7);
    String day = wtime.substring(8, 10);
    String hour = wtime.substring(11, 13);
    String minute = wtime.substring(14, 16);
    String second = wtime.substring(17, 19);
    String jtime = "";
    
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    // Calendarの月は0始まり
    calendar.set(utilutil.parseInt(year), utilutil.parseInt(month) - 1,
                 utilutil.parseInt(day), utilutil.parseInt(hour),
                 utilutil.parseInt(minute), utilutil.parseInt(second));
    // Adding nine hours through Calendar carries over into the day, month and year, so 23:30:05
    // UTC becomes 08:30:05 of the following day.
    calendar.add(Calendar.HOUR_OF_DAY, 9);
    
    String iyear = String.valueOf(calendar.get(Calendar.YEAR));
    String imonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
    String iday = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    String ihour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
    String iminute = String.valueOf(calendar.get(Calendar.MINUTE));
    String isecond = String.valueOf(calendar.get(Calendar.SECOND));
    
    // Single-digit parts are zero-padded so the result matches the "yyyy/MM/dd HH:mm:ss" pattern
    // that calcIdouJikan parses.
    if (imonth.length() == 1) { imonth = "0" + imonth; }
    if (iday.length() == 1) { iday = "0" + iday; }
    if (ihour.length() == 1) { ihour = "0" + ihour; }
    if (iminute.length() == 1) { iminute = "0" + iminute; }
    if (isecond.length() == 1) { isecond = "0" + isecond; }
    
    jtime = iyear + "/" + imonth + "/" + iday + " " + ihour + ":"
            + iminute + ":" + isecond;
    return jtime;
  }
  
  /** 移動距離の計算を行う。
   * 
   */
  public String calcIdoKyori(EgnLayer info, int recnumber, String ido, String keido) {
    String idoKyori = "";
    // The first record starts at zero. Every later record adds the distance from the previous
    // record's latitude and longitude to this point onto that record's stored total, so the column
    // is cumulative.
    if (recnumber == 0) {
      idoKyori = "0.00";
    } else {
      EgnShapeDBRecord beforeRec = info.getDBRecord(recnumber - 1);
      String beforeIdo = beforeRec.getFieldData("1");
      String beforeKeido = beforeRec.getFieldData("2");
      String beforeKyori = beforeRec.getFieldData("7");
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      if ((beforeKyori != null) && (beforeKyori.length() != 0)
        && (utilutil.checkDouble(beforeKyori))) {
        EgnUtility util = new EgnUtility();
        double totalKyori = utilutil.parseDouble(beforeKyori)
                          + util.calcKyoriHUBENY(beforeIdo, beforeKeido, ido, keido);
        idoKyori = String.valueOf(totalKyori);
      } else {
        // If the previous total is missing or not numeric, the total restarts at 0.0 instead of
        // adding this leg.
        idoKyori = "0.0";
      }
    }
    return idoKyori;
  }
  
  /** 移動時間を計算する。
   * 
   */
  public String calcIdouJikan(EgnLayer info, int recnumber, String nichiji) {
    if (recnumber == 0) {
      return "0分0秒";
    }
    // Elapsed time is measured from the first record's date-time, not from the previous one; if
    // that is empty, or either string fails to parse, an empty string is returned.
    EgnShapeDBRecord topRec = info.getDBRecord(0);
    String firstNichiji = topRec.getFieldData("4");
    if (firstNichiji == null) {
      return "";
    }
    firstNichiji = firstNichiji.trim();
    if (firstNichiji.length() == 0) {
      return "";
    }
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    // Both strings are parsed in the same zone, so the zone only has to be fixed, not correct, for
    // the difference to come out right.
    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    
    Date beforeDate = null;
    Date currentDate = null;
    
    boolean success = true;
    try {
      beforeDate = formatter.parse(firstNichiji);
      currentDate = formatter.parse(nichiji);
    } catch (ParseException e) {
      success = false;
    } catch (Exception e) {
      success = false;
    }
    if (success) {
      long lngtime1, lngtime2;
      lngtime1 = lngtime1 = beforeDate.getTime();
      lngtime2 = currentDate.getTime();
      // Whole minutes and leftover seconds: 205000 ms gives 3 and 25, shown as 3分25秒.
      long fun = (lngtime2 - lngtime1) / 60000;
      long amari = ((lngtime2 - lngtime1) % 60000) / 1000;
      return String.valueOf(fun) + "分" + String.valueOf(amari) + "秒";
    } else {
      return "";
    }
  }
  
  /**
   * Records the full path, derives the layer name from the file name with a trailing .gpx or .GPX
   * removed (other casings stay), and assigns a new display order and the given layer kind.
   */
  public void setLayerInfo(EgnLayer info, int layerKind, String pathFileName) {
    info.setPathFileName(pathFileName);
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    String fileName = utilutil.onlyFileName(pathFileName, "/");
    String fileName2 = fileName.replaceFirst("\\.gpx$", "");
    fileName2 = fileName2.replaceFirst("\\.GPX$", "");
    EgnUtility util = new EgnUtility();
    String layerName = util.createLayerName(info.getKindEditHaikei(), fileName2);
    info.setLayerName(layerName);
    info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
    info.setLayerKind(layerKind);
  }
}
