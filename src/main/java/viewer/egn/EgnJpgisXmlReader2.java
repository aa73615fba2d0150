/*
 * Reads a JPGIS XML file one line at a time, decoded as MS932, and turns each recognised feature
 * element into segments added to an EgnLayer, each segment carrying a ten-field DB record.
 * readJpsXml runs a line-driven state machine over shared instance fields. A feature start tag
 * sets the element number, the layer and figure kinds and fresh attribute strings. Coordinate
 * lines fill coordList. The end of a control point block (line and area features) or the feature
 * end tag (point features) turns coordList into one segment plus record. The feature end tag then
 * rewrites the type and name fields of all of that feature's segments. After the last line
 * setHeader must run before setLayerInfo, which hands the filled header to the layer; since all
 * this state lives in fields, one instance should parse only one file at a time.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * <P>
 *  ＧＩＳＸＭＬファイルを入力して、データ構造に変換する。
 * </P>
 */
public class EgnJpgisXmlReader2 {

    //============================================================
    // ＸＭＬファイル（大きな１個のファイル）から、データ構造にコンバートする。
    //============================================================

    /**
     * <P>
     * 主コンストラクター
     * </P>
     */
  public EgnJpgisXmlReader2() {
  }

    /**
     * <P>
     * JPGISXMLファイルを読み込み、データ構造にコンバートする。
     * </P>
     * @param inFile ファイル名
     * @param info ここへから読み取った情報を追加する。
     * @return 大きなエラーの場合には−１、メモリ不足の場合には－２、正常終了の場合には０
     */
    public int readJpsXml(String inFile, EgnLayer info) {

        System.out.println("EgnJpgisXmlReader2: readXml() START inFile=" + inFile);

        // Kept outside the try so the finally block can close it; it starts null so a failure in
        // the FileInputStream constructor leaves nothing to close.
        BufferedReader bufferRead = null;
        try {

            // True only between a feature start tag and its end tag; coordinate and attribute
            // lines seen while it is false are ignored.
            boolean featureSw = false;
            // Holds the coordinates of the current part; replaced at each feature start (point
            // kinds) or each controlPoint start (line and area kinds), so a part never inherits
            // points from the previous one.
            ArrayList coordList = null;
            Runtime runTime = Runtime.getRuntime();
            // The bytes are decoded as MS932 whatever encoding the XML declaration names; a
            // missing file or any read error lands in the catch below and yields -1.
            bufferRead = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), "MS932"));

            //============================================================
            // ファイルの終わりまで１行ずつ読み込む
            //============================================================

            // ここでのMS932はWindowsの文字コード体系
            String lineData = "";
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            EgnUtility util = new EgnUtility();
            ArrayList segmentIndexList = null; // 地物に属する部品のセグメントインデックスのセット情報
            // leftTurnCnt, segNum and header are reset for each file, so a second call on the
            // same instance starts with fresh counts and a new header object.
            leftTurnCnt = 0;
            segNum = 0;
            header = new EgnShapeDBHeader();
            // Each line is handled by the first block that matches and then usually skipped with
            // continue, so the order of the blocks below decides which meaning a line gets.
            while ((lineData = bufferRead.readLine()) != null) {

                //============================================================
                // メモリチェックする
                //============================================================
                if(!utilutil.checkFreeMemory(runTime, 20)) {
                    // The reader is closed and nulled here so the finally block, which still runs
                    // after this return, does not close it a second time; the segments added so
                    // far are dropped from the layer before returning -2.
                    bufferRead.close();
                    bufferRead = null;
                    info.removeSegmentList();
                    return -2;
                }

                //============================================================
                // ファイルから１行読み込み、１行の文字列からタグを判断する
                //============================================================
                lineData = lineData.trim();
                // Besides testing, checkClassStartTag stores the element number that the switches
                // below read, so it must run before setKind and the switches.
                if(checkClassStartTag(lineData)) {
                    featureSw = true;
                    // Attribute values of the previous feature are wiped here so they cannot be
                    // copied into this feature's records.
                    clearField();
                    setKind(lineData);

                    // 特徴記述部を取り出す。<hogeClass id="fd_001" uuid="fd_001" >
                    String[] work = lineData.split(" ");
                    // Example: "<BldA id="fd_001" uuid="fd_001">" splits into "<BldA",
                    // "id="fd_001"" and "uuid="fd_001">", giving idString and uuidString both
                    // fd_001; a tag with fewer than three space-separated tokens leaves both
                    // empty.
                    if(work != null && work.length >= 3) {
                        idString = work[1].trim(); // id="xxxx
                        idString = idString.replaceAll("id=", ""); // "xxxx
                        idString = idString.replaceAll("\"", ""); // xxxx
                        idString = idString.trim();

                        uuidString = work[2].trim(); // uuid="xxxx
                        uuidString = uuidString.replaceAll("uuid=", ""); // "xxxx
                        uuidString = uuidString.replaceAll("\"", ""); // xxxx
                        uuidString = uuidString.replaceAll(">", ""); // xxxx
                        uuidString = uuidString.trim();
                    }
                    // Collects the layer index of every segment made for this feature so the end
                    // tag can revisit them all.
                    segmentIndexList = new ArrayList();

                    // Line and area kinds wait for a controlPoint start to open a coordinate list;
                    // every other kind (the point kinds) gets its single list now, because its
                    // coordinates are not wrapped in a controlPoint block.
                    switch(getCurrentElementNo()) {
                        case DEF_Cntr:
                        case DEF_AdmArea:
                        case DEF_AdmBdry:
                        case DEF_CommBdry:
                        case DEF_SBArea:
                        case DEF_SBBdry:
                        case DEF_WA:
                        case DEF_WL:
                        case DEF_Cstline:
                        case DEF_WStrL:
                        case DEF_WStrA:
                        case DEF_LeveeEdge:
                        case DEF_RvrMgtBdry:
                        case DEF_BldA:
                        case DEF_BldL:
                        case DEF_RdEdg:
                        case DEF_RdCompt:
                        case DEF_RdASL:
                        case DEF_RdArea:
                        case DEF_RdSgmtA:
                        case DEF_RdMgtBdry:
                        case DEF_RailCL:
                        continue;

                        default:
                        coordList = new ArrayList();
                        continue;
                    }

                }
                // indexOf(...) == 0 means the trimmed line must begin with the tag; each
                // controlPoint block opens a new list, so one feature can produce several parts.
                switch(getCurrentElementNo()) {
                    case DEF_Cntr:
                    case DEF_AdmArea:
                    case DEF_AdmBdry:
                    case DEF_CommBdry:
                    case DEF_SBArea:
                    case DEF_SBBdry:
                    case DEF_WA:
                    case DEF_WL:
                    case DEF_Cstline:
                    case DEF_WStrL:
                    case DEF_WStrA:
                    case DEF_LeveeEdge:
                    case DEF_RvrMgtBdry:
                    case DEF_BldA:
                    case DEF_BldL:
                    case DEF_RdEdg:
                    case DEF_RdCompt:
                    case DEF_RdASL:
                    case DEF_RdArea:
                    case DEF_RdSgmtA:
                    case DEF_RdMgtBdry:
                    case DEF_RailCL:
                    if(lineData.indexOf("<jps:controlPoint>") == 0) {
                        coordList = new ArrayList();
                        continue;
                    }
                    break;

                    default:
                    break;
                }

                // 座標ノードを取り込む、
                switch(getCurrentElementNo()) {
                    case DEF_Cntr:
                    case DEF_AdmArea:
                    case DEF_AdmBdry:
                    case DEF_CommBdry:
                    case DEF_SBArea:
                    case DEF_SBBdry:
                    case DEF_WA:
                    case DEF_WL:
                    case DEF_Cstline:
                    case DEF_WStrL:
                    case DEF_WStrA:
                    case DEF_LeveeEdge:
                    case DEF_RvrMgtBdry:
                    case DEF_BldA:
                    case DEF_BldL:
                    case DEF_RdEdg:
                    case DEF_RdCompt:
                    case DEF_RdASL:
                    case DEF_RdArea:
                    case DEF_RdSgmtA:
                    case DEF_RdMgtBdry:
                    case DEF_RailCL:
                    // Closing a controlPoint block turns the collected coordinates into one
                    // primitive, one segment and one record right away, rather than at the feature
                    // end tag.
                    if(lineData.indexOf("</jps:controlPoint>") == 0) {

                        EgnAllPrimitive prim = new EgnAllPrimitive();
                        EgnCoordinate[] coords = new EgnCoordinate[coordList.size()];
                        for(int i = 0; i < coordList.size(); i++) {
                            coords[i] = (EgnCoordinate)coordList.get(i);
                        }
                        // leftTurnCnt counts only arrays for which checkDirection3 is negative;
                        // the array then passes through changeDirection3 whatever the result was.
                        if(util.checkDirection3(coords) < 0) leftTurnCnt++;
                        coords = util.changeDirection3(coords);
                        prim.setCoordinates(coords);

                        EgnSegment segment = new EgnSegment();
                        segment.setZukeiKind(zukeiKind);
                        segment.addPrimitive(prim);

                        // addSegment returns the index under which the segment is stored, which
                        // setRecord and updateDBParts both use to find it again.
                        int entryIndex = info.addSegment(segment);
                        segNum++;
                        // The record takes the attribute values read so far, so attributes that
                        // appear after this controlPoint block reach this segment only through
                        // updateDBParts at the end tag.
                        setRecord(info, entryIndex);
                        segmentIndexList.add(new Integer(entryIndex));
                        continue;
                    }
                    break;

                    default:
                    break;
                }

                // checkClassEndTag does not say which feature ended; the branch is chosen from the
                // element number set by the last start tag.
                if(checkClassEndTag(lineData)) {
                    switch(getCurrentElementNo()) {
                        case DEF_Cntr:
                        case DEF_AdmArea:
                        case DEF_AdmBdry:
                        case DEF_CommBdry:
                        case DEF_SBArea:
                        case DEF_SBBdry:
                        case DEF_WA:
                        case DEF_WL:
                        case DEF_Cstline:
                        case DEF_WStrL:
                        case DEF_WStrA:
                        case DEF_LeveeEdge:
                        case DEF_RvrMgtBdry:
                        case DEF_BldA:
                        case DEF_BldL:
                        case DEF_RdEdg:
                        case DEF_RdCompt:
                        case DEF_RdASL:
                        case DEF_RdArea:
                        case DEF_RdSgmtA:
                        case DEF_RdMgtBdry:
                        case DEF_RailCL:

                        // セグメントインデックスリストが無ければ１つもなかったという事なので、
                        // レコードも書かないで処理を修了する
                        if(segmentIndexList != null) {

                            // １つの地物に属する部品の、DBのフィールドを修正する
                            for(int i = 0; i < segmentIndexList.size(); i++) {
                                Integer integer = (Integer)segmentIndexList.get(i);
                                int segIndex = integer;
                                // Only the type and name fields are rewritten here, because they
                                // may appear after the geometry; the other eight fields keep the
                                // values they had when the segment was made.
                                updateDBParts(info, segIndex);
                            }
                        }
                        segmentIndexList.clear();
                        // Clearing the flag and the fields at the end as well as at the start
                        // keeps attribute lines between features from being stored.
                        featureSw = false;
                        clearField();
                        continue;

                        default:
                        {
                        // Point kinds build their only segment here from all coordinate lines of
                        // the feature, then pass through the same type and name update as the
                        // other kinds.
                        EgnAllPrimitive prim = new EgnAllPrimitive();
                        EgnCoordinate[] coords = new EgnCoordinate[coordList.size()];
                        for(int i = 0; i < coordList.size(); i++) {
                            coords[i] = (EgnCoordinate)coordList.get(i);
                        }
                        if(util.checkDirection3(coords) < 0) leftTurnCnt++;
                        coords = util.changeDirection3(coords);
                        prim.setCoordinates(coords);

                        EgnSegment segment = new EgnSegment();
                        segment.setZukeiKind(zukeiKind);
                        segment.addPrimitive(prim);

                        int entryIndex = info.addSegment(segment);
                        segNum++;
                        setRecord(info, entryIndex);
                        segmentIndexList.add(new Integer(entryIndex));

                        // セグメントインデックスリストが無ければ１つもなかったという事なので、
                        // レコードも書かないで処理を修了する
                        if(segmentIndexList != null) {

                            // １つの地物に属する部品の、DBのフィールドを修正する
                            for(int i = 0; i < segmentIndexList.size(); i++) {
                                Integer integer = (Integer)segmentIndexList.get(i);
                                int segIndex = integer;
                                updateDBParts(info, segIndex);
                            }
                        }
                        segmentIndexList.clear();
                        featureSw = false;
                        clearField();
                        continue;
                        }

                    }
                }

                // Reached only by lines that are not a start tag, controlPoint tag or end tag;
                // outside a feature nothing more is read.
                if(featureSw == false) continue;

                // Example: "<jps:coordinate>35.5 139.5</jps:coordinate>" gives xStr "35.5" and
                // yStr "139.5"; a line that does not split into exactly two tokens is skipped, and
                // a non-numeric token throws in new Double and ends the read with -1.
                if(lineData.indexOf("<jps:coordinate>") != -1) {
                    String xyString = lineData.replaceAll("<jps:coordinate>", ""); // "xxxx yyyy</jps:coordinate>
                    xyString = xyString.replaceAll("</jps:coordinate>", ""); // "xxxx yyyy"
                    String[] zahyo = xyString.split(" ");
                    if(zahyo == null || zahyo.length != 2) continue;
                    String xStr = zahyo[0].trim(); // xxxx
                    String yStr = zahyo[1].trim(); // yyyy

                    // 緯度経度を内部座標に変換する
                    double[] xy = util.idokeido2Inner(10, new Double(xStr), new Double(yStr));

                    // 取り出した座標値を設定する
                    EgnCoordinate co = new EgnCoordinate();
                    // The first value returned by idokeido2Inner is stored as the Y (latitude)
                    // coordinate and the second as the X (longitude) coordinate.
                    co.setY_ido(xy[0]);
                    co.setX_keido(xy[1]);

                    // Coordinates are read before the layer kind test below, so geometry is kept
                    // for every layer kind.
                    coordList.add(co);
                    continue;
                }

                // レイヤー種別が２の場合、下記の属性は取得しない
                if(info.getLayerKind() == 2) continue;

                // Dates come in three lines: the wrapper opens, a jps:date8601 line follows, the
                // wrapper closes; a date on the same line as the opening tag is not read because
                // this branch continues first.
                if(lineData.indexOf("<lfSpanFr>") != -1) {
                    lfSpanFrBoolean = true;
                    continue;
                }
                // The flag tells this date8601 line apart from the ones inside lfSpanTo and
                // devDate, which use the same inner tag.
                if(lfSpanFrBoolean) {
                    if(lineData.indexOf("<jps:date8601>") != -1) {
                        String work = lineData.replaceAll("<jps:date8601>", "");
                        work = work.replaceAll("</jps:date8601>", "");
                        lfSpanFrString = work;
                        lfSpanFrString = lfSpanFrString.trim();
                        continue;
                    }
                }
                if(lineData.indexOf("</lfSpanFr>") != -1) {
                    lfSpanFrBoolean = false;
                    continue;
                }

                // Same three-line pattern as lfSpanFr, stored into lfSpanToString, the fourth
                // record field.
                if(lineData.indexOf("<lfSpanTo>") != -1) {
                    lfSpanToBoolean = true;
                    continue;
                }
                if(lfSpanToBoolean) {
                    if(lineData.indexOf("<jps:date8601>") != -1) {
                        String work = lineData.replaceAll("<jps:date8601>", "");
                        work = work.replaceAll("</jps:date8601>", "");
                        lfSpanToString = work;
                        lfSpanToString = lfSpanToString.trim();
                        continue;
                    }
                }
                if(lineData.indexOf("</lfSpanTo>") != -1) {
                    lfSpanToBoolean = false;
                    continue;
                }


                // Same three-line pattern again, stored into devDateString, the fifth record
                // field.
                if(lineData.indexOf("<devDate>") != -1) {
                    devDateBoolean = true;
                    continue;
                }
                if(devDateBoolean) {
                    if(lineData.indexOf("<jps:date8601>") != -1) {
                        String work = lineData.replaceAll("<jps:date8601>", "");
                        work = work.replaceAll("</jps:date8601>", "");
                        devDateString = work;
                        devDateString = devDateString.trim();
                        continue;
                    }
                }
                if(lineData.indexOf("</devDate>") != -1) {
                    devDateBoolean = false;
                    continue;
                }

                // The remaining attributes are single-line elements: both tags are removed and the
                // text between them is kept, trimmed; a later line with the same tag overwrites
                // the earlier value.
                if(lineData.indexOf("<orgGILvl>") != -1) {
                    orgGILvlString = lineData.replaceAll("<orgGILvl>", "");
                    orgGILvlString = orgGILvlString.replaceAll("</orgGILvl>", "");
                    orgGILvlString = orgGILvlString.trim();
                    continue;
                }
                if(lineData.indexOf("<orgMDId>") != -1) {
                    orgMDIdString = lineData.replaceAll("<orgMDId>", "");
                    orgMDIdString = orgMDIdString.replaceAll("</orgMDId>", "");
                    orgMDIdString = orgMDIdString.trim();
                    continue;
                }
                if(lineData.indexOf("<vis>") != -1) {
                    visString = lineData.replaceAll("<vis>", "");
                    visString = visString.replaceAll("</vis>", "");
                    visString = visString.trim();
                    continue;
                }
                if(lineData.indexOf("<type>") != -1) {
                    typeString = lineData.replaceAll("<type>", "");
                    typeString = typeString.replaceAll("</type>", "");
                    typeString = typeString.trim();
                    continue;
                }
                if(lineData.indexOf("<name>") != -1) {
                    nameString = lineData.replaceAll("<name>", "");
                    nameString = nameString.replaceAll("</name>", "");
                    nameString = nameString.trim();
                    continue;
                }
            }

            // setHeader must come first: it fills the header and its record count, and
            // setLayerInfo then hands that header to the layer.
            setHeader(info);
            setLayerInfo(info, inFile);

        } catch (Exception e) {

            // Any exception (missing file, bad number, I/O error) returns -1; unlike the memory
            // case, segments already added stay in the layer.
            System.out.println("EgnJpgisXmlReader2: readJpsXml() @@@@@@@@@ e=" +  e.toString());
            e.printStackTrace();
            return -1;

        } finally {

            // Runs on every exit, including the -2 and -1 returns; a failure to close is only
            // logged and does not change the return value.
            try {
                if (bufferRead != null) {
                    bufferRead.close();
                }
            }
            catch(Exception e) {
                System.out.println("EgnJpgisXmlReader2: readJpsXml() " +  e.toString());
                e.printStackTrace();
            }

        } // END try ... catch

        System.out.println("EgnJpgisXmlReader2: readJpsXml() leftTurnCnt=" + leftTurnCnt);
        System.out.println("EgnJpgisXmlReader2: readJpsXml() NORMAL RETURN");
        return 0;
    }

    //============================================================
    // 面積の符号から回転方向を調べ、左回りなら座標の並びを逆にして返す
    //============================================================
    private ArrayList NON_changeDirection(ArrayList coordList, int segIdx, String key) {

        // Copies the list into an array so neighbours can be indexed directly; segIdx and key are
        // used only in the log lines.
        EgnCoordinate[] coords = new EgnCoordinate[coordList.size()];
        for(int i = 0; i < coordList.size(); i++) {
            coords[i] = (EgnCoordinate)coordList.get(i);
        }

        double sum = 0;
        for(int i = 0; i < coordList.size(); i++) {
            // The indices wrap around, so the first point's predecessor is the last point and the
            // last point's successor is the first, treating the list as a closed ring.
            int prevNo = ((i - 1) < 0) ? (coordList.size() - 1) : (i - 1);
            int succNo = ((i + 1) >= coordList.size()) ? 0 : (i + 1);

            // Shoelace sum: each y is multiplied by the x of its predecessor minus the x of its
            // successor. Example: the square (0,0),(1,0),(1,1),(0,1) gives terms 0, 0, 1, 1, so
            // sum 2 and menseki 1.
            double keidoSa = coords[prevNo].getX_keido() - coords[succNo].getX_keido();
            sum += keidoSa * coords[i].getY_ido();
        }

        // Halving the sum gives the signed area; for the square above the reverse order
        // (0,1),(1,1),(1,0),(0,0) gives -1 and is taken by the branch below.
        double menseki = sum / 2.0;

        System.out.println("EgnJpgisXmlReader2: changeDirection() A. datano=" + (segIdx + 1));
        System.out.println("EgnJpgisXmlReader2: changeDirection() A. menseki=" + menseki);
        System.out.println("EgnJpgisXmlReader2: changeDirection() A. key="  + key);
        // Zero area (empty list, one point, or collinear points) counts as not negative, so the
        // input list is returned unchanged.
        if (menseki < 0.0) {
            System.out.println("EgnJpgisXmlReader2: changeDirection() B. datano=" + (segIdx + 1));
            System.out.println("EgnJpgisXmlReader2: changeDirection() B. menseki="  + menseki);
            System.out.println("EgnJpgisXmlReader2: changeDirection() B. key="  + key);
            System.out.println("EgnJpgisXmlReader2: changeDirection() B. LEFT TURN");

            // 座標の並びを逆順にする
            ArrayList xyList2 = new ArrayList();
            // A new list is built in reverse order; the input list is not modified, and the
            // positive case returns the input list itself.
            for (int i = (coordList.size() - 1); i >= 0; i--) {
                xyList2.add(coordList.get(i));
            }
            leftTurnCnt++;
            return xyList2;
        } else {
            return coordList;
        }
    }

    //============================================================
    // 開始タグを検出して、
    //============================================================
    private boolean checkClassStartTag(String lineData) {

        // Tags are matched with a trailing space, anywhere in the line, so "<BldA id=..." matches
        // but "<BldA>" without attributes or "<BldAx " does not.
        if       (lineData.indexOf("<BldA ") == -1 &&
                  lineData.indexOf("<AdmArea ") == -1 &&
                  lineData.indexOf("<AdmBdry ") == -1 &&
                  lineData.indexOf("<AdmPt ") == -1 &&
                  lineData.indexOf("<Cstline ") == -1 &&
                  lineData.indexOf("<RailCL ") == -1 &&
                  lineData.indexOf("<BldL ") == -1 &&
                  lineData.indexOf("<WA ") == -1 &&
                  lineData.indexOf("<CommPt ") == -1 &&
                  lineData.indexOf("<CommBdry ") == -1 &&
                  lineData.indexOf("<ElevPt ") == -1 &&
                  lineData.indexOf("<RdEdg ") == -1 &&
                  lineData.indexOf("<RdCompt ") == -1 &&
                  lineData.indexOf("<WL ") == -1 &&
                  lineData.indexOf("<Cstline ") == -1 &&
                  lineData.indexOf("<Cntr ") == -1 &&
                  lineData.indexOf("<GCP ") == -1 &&
                  lineData.indexOf("<SBAPt ") == -1 &&
                  lineData.indexOf("<SBBdry ") == -1 &&
                  lineData.indexOf("<SBArea ") == -1 &&
                  lineData.indexOf("<WStrL ") == -1 &&
                  lineData.indexOf("<WStrA ") == -1 &&
                  lineData.indexOf("<RvrMgtBdry ") == -1 &&
                  lineData.indexOf("<LeveeEdge ") == -1 &&
                  lineData.indexOf("<RdASL ") == -1 &&
                  lineData.indexOf("<RdArea ") == -1 &&
                  lineData.indexOf("<RdSgmtA ") == -1 &&
                  lineData.indexOf("<RdMgtBdry ") == -1) {
            return false;
        } else {
            // A true result always comes with a stored element number; every tag tested above is
            // also tested in convElementStr2Int, so the stored number is never -1 here.
            setCurrenElementNo(convElementStr2Int(lineData));
            return true;
        }
    }

    //============================================================
    // エレメントタグを文字列から数値に変換する
    //============================================================

    // ファイルディスクリプタ要素のデファインは、本ファイルでのみ使用する。
    private static final int DEF_GCP       = 1;
    private static final int DEF_DEM       = 2;
    private static final int DEF_ElevPt    = 3;
    /**
     * Values 4 to 28 apart from DEF_AdmPt, DEF_CommPt and DEF_SBAPt are the kinds that
     * readJpsXml's switches treat as controlPoint-based; DEF_GCP, DEF_ElevPt and those three take
     * the default branches.
     */
    private static final int DEF_Cntr      = 4;
    private static final int DEF_AdmArea   = 5;
    private static final int DEF_AdmBdry   = 6;
    private static final int DEF_CommBdry  = 7;
    private static final int DEF_AdmPt     = 8;
    private static final int DEF_CommPt    = 9;
    private static final int DEF_SBArea    = 10;
    private static final int DEF_SBBdry    = 11;
    private static final int DEF_SBAPt     = 12;
    private static final int DEF_WA        = 13;
    private static final int DEF_WL        = 14;
    private static final int DEF_Cstline   = 15;
    private static final int DEF_WStrL     = 16;
    private static final int DEF_WStrA     = 17;
    private static final int DEF_LeveeEdge = 18;
    private static final int DEF_RvrMgtBdry = 19;
    private static final int DEF_BldA      = 20;
    private static final int DEF_BldL      = 21;
    private static final int DEF_RdEdg     = 22;
    private static final int DEF_RdCompt   = 23;
    private static final int DEF_RdASL     = 24;
    private static final int DEF_RdArea    = 25;
    private static final int DEF_RdSgmtA   = 26;
    private static final int DEF_RdMgtBdry = 27;
    private static final int DEF_RailCL    = 28;

    /**
     * Counts coordinate arrays found to be negatively oriented; readJpsXml resets it at the start
     * of each file and logs it at the end.
     */
    private int leftTurnCnt = 0;

    /**
     * The first tag found in the line decides the result, for example "<WA id=...>" returns
     * DEF_WA, 13; a line with none of the tags returns -1.
     */
    private int convElementStr2Int(String element) {

        if       (element.indexOf("<GCP ") != -1) {
            return DEF_GCP;
        } else if(element.indexOf("<ElevPt ") != -1) {
            return DEF_ElevPt;
        } else if(element.indexOf("<Cntr ") != -1) {
            return DEF_Cntr;
        } else if(element.indexOf("<AdmArea ") != -1) {
            return DEF_AdmArea;
        } else if(element.indexOf("<AdmBdry ") != -1) {
            return DEF_AdmBdry;
        } else if(element.indexOf("<CommBdry ") != -1) {
            return DEF_CommBdry;
        } else if(element.indexOf("<AdmPt ") != -1) {
            return DEF_AdmPt;
        } else if(element.indexOf("<CommPt ") != -1) {
            return DEF_CommPt;
        } else if(element.indexOf("<SBArea ") != -1) {
            return DEF_SBArea;
        } else if(element.indexOf("<SBBdry ") != -1) {
            return DEF_SBBdry;
        } else if(element.indexOf("<SBAPt ") != -1) {
            return DEF_SBAPt;
        } else if(element.indexOf("<WA ") != -1) {
            return DEF_WA;
        } else if(element.indexOf("<WL ") != -1) {
            return DEF_WL;
        } else if(element.indexOf("<Cstline ") != -1) {
            return DEF_Cstline;
        } else if(element.indexOf("<WStrL ") != -1) {
            return DEF_WStrL;
        } else if(element.indexOf("<WStrA ") != -1) {
            return DEF_WStrA;
        } else if(element.indexOf("<LeveeEdge ") != -1) {
            return DEF_LeveeEdge;
        } else if(element.indexOf("<RvrMgtBdry ") != -1) {
            return DEF_RvrMgtBdry;
        } else if(element.indexOf("<BldA ") != -1) {
            return DEF_BldA;
        } else if(element.indexOf("<BldL ") != -1) {
            return DEF_BldL;
        } else if(element.indexOf("<RdEdg ") != -1) {
            return DEF_RdEdg;
        } else if(element.indexOf("<RdCompt ") != -1) {
            return DEF_RdCompt;
        } else if(element.indexOf("<RdASL ") != -1) {
            return DEF_RdASL;
        } else if(element.indexOf("<RdArea ") != -1) {
            return DEF_RdArea;
        } else if(element.indexOf("<RdSgmtA ") != -1) {
            return DEF_RdSgmtA;
        } else if(element.indexOf("<RdMgtBdry ") != -1) {
            return DEF_RdMgtBdry;
        } else if(element.indexOf("<RailCL ") != -1) {
            return DEF_RailCL;
        } else {
            return -1;
        }
    }

    // モジュールグローバルフィールド
    private int elementNo = -1;

    /**
     * The number stays set after the feature's end tag until the next start tag, so lines between
     * features still see the last feature's number.
     */
    private void setCurrenElementNo(int eno) {
        elementNo = eno;
    }

    private int getCurrentElementNo() {
        return elementNo;
    }

    //============================================================
    // 終了タグを検出して、
    //============================================================
    private boolean checkClassEndTag(String lineData) {

        // Has no side effect; any of the listed closing tags anywhere in the line makes it return
        // true.
        if       (lineData.indexOf("</BldA>") == -1 &&
                  lineData.indexOf("</AdmArea>") == -1 &&
                  lineData.indexOf("</AdmBdry>") == -1 &&
                  lineData.indexOf("</AdmPt>") == -1 &&
                  lineData.indexOf("</Cstline>") == -1 &&
                  lineData.indexOf("</RailCL>") == -1 &&
                  lineData.indexOf("</BldL>") == -1 &&
                  lineData.indexOf("</WA>") == -1 &&
                  lineData.indexOf("</CommPt>") == -1 &&
                  lineData.indexOf("</CommBdry>") == -1 &&
                  lineData.indexOf("</ElevPt>") == -1 &&
                  lineData.indexOf("</RdEdg>") == -1 &&
                  lineData.indexOf("</RdCompt>") == -1 &&
                  lineData.indexOf("</WL>") == -1 &&
                  lineData.indexOf("</Cstline>") == -1 &&
                  lineData.indexOf("</Cntr>") == -1 &&
                  lineData.indexOf("</GCP>") == -1 &&
                  lineData.indexOf("</SBAPt>") == -1 &&
                  lineData.indexOf("</SBBdry>") == -1 &&
                  lineData.indexOf("</SBArea>") == -1 &&
                  lineData.indexOf("</WStrL>") == -1 &&
                  lineData.indexOf("</WStrA>") == -1 &&
                  lineData.indexOf("</RvrMgtBdry>") == -1 &&
                  lineData.indexOf("</LeveeEdge>") == -1 &&
                  lineData.indexOf("</RdASL>") == -1 &&
                  lineData.indexOf("</RdArea>") == -1 &&
                  lineData.indexOf("</RdSgmtA>") == -1 &&
                  lineData.indexOf("</RdMgtBdry>") == -1) {
            return false;
        } else {
            return true;
        }
    }

    //============================================================
    // 開始タグから、レイヤー種別と図形種別を設定する
    //============================================================
    private int layerKind = EgnStaticDefine.LAYER_KIND_NON;
    /**
     * zukeiKind is copied into every segment made for the feature; layerKind goes to the layer
     * once, in setLayerInfo. Neither is reset between calls, so the layer gets the kind of the
     * last start tag this instance has seen.
     */
    private int zukeiKind = EgnStaticDefine.ZUKEI_KIND_NON;

    /**
     * The five point tags (AdmPt, CommPt, ElevPt, GCP, SBAPt) give POINT, the seven area tags
     * (BldA, AdmArea, WA, SBArea, WStrA, RdArea, RdSgmtA) give POLYGON, and all others listed give
     * POLYLINE; a line with none of them leaves both kinds as they were.
     */
    private void setKind(String lineData) {

        if       (lineData.indexOf("<BldA ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<AdmArea ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<AdmBdry ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<AdmPt ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POINT;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
        } else if(lineData.indexOf("<Cstline ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<RailCL ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<BldL ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<WA ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<CommPt ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POINT;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
        } else if(lineData.indexOf("<CommBdry ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<ElevPt ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POINT;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
        } else if(lineData.indexOf("<RdEdg ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<RdCompt ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<WL ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<Cstline ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<Cntr ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<GCP ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POINT;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
        } else if(lineData.indexOf("<SBAPt ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POINT;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
        } else if(lineData.indexOf("<SBBdry ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<SBArea ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<WStrL ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<WStrA ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<RvrMgtBdry ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<LeveeEdge ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<RdASL ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        } else if(lineData.indexOf("<RdArea ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<RdSgmtA ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
        } else if(lineData.indexOf("<RdMgtBdry ") != -1) {
            layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
            zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
        }
    }

    //============================================================
    // ＸＭＬファイルから実際にデータを読み取って、レイヤー情報を得る
    //============================================================
    private void setLayerInfo(EgnLayer info, String pathFileName) {

        // 入力したファイルの名前を記憶する
        info.setPathFileName(pathFileName);

        // フレームワーク内部形式データ（支援情報）の、レイヤー名を入力
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // The path is reduced to its file name with '/' as separator, and every ".xml" or ".XML"
        // is then removed, so a name of "road.xml" becomes "road".
        String fileName = utilutil.onlyFileName(pathFileName, "/");
        fileName = fileName.replace(".xml", "");
        fileName = fileName.replace(".XML", "");
        EgnUtility util = new EgnUtility();
        // The layer name is built from the name without extension together with the layer's edit
        // or background kind.
        String layerName = util.createLayerName(info.getKindEditHaikei(), fileName);
        info.setLayerName(layerName);

        // 表示順序は、システムの表示順序指定を参照して標準の表示順序を作成し設定する
        info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());

        // レイヤー種別を設定する
        info.setLayerKind(layerKind);

        // 点レイヤーの場合のデフォルトアイコンの設定
        if(info.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
            // Only point layers get a default icon, chosen by whether the layer is the edit or the
            // background layer; a point layer of any other kind gets none.
            EgnParaIconInfo iconInfo = new EgnParaIconInfo();
            if(info.getKindEditHaikei() == EgnLayer.KIND_LAYER_EDIT) { // 編集
                EgnUtilityImage ui = new EgnUtilityImage();
                iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName(
                    "ピン矢印等", "DefaultIconEDIT.png"));
                info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
            } else if(info.getKindEditHaikei() == EgnLayer.KIND_LAYER_HAIKEI) { // 背景
                EgnUtilityImage ui = new EgnUtilityImage();
                iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName(
                    "ピン矢印等", "DefaultIconHAIKEI.png"));
                info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
            }
        }

        // The layer receives the header object built during this call; the next call creates a new
        // one, so this layer's header is not touched again.
        info.setDBHeader(header);

    }

    //============================================================
    // ＤＢヘッダ部分情報を設定する
    // 全ての地物のレコードに対するフィールド定義部をレイヤーに設定する。
    //============================================================
    private void setHeader(EgnLayer info) {

        // The order of these calls sets field positions 0 to 9, which setRecord and updateDBParts
        // use as keys "0" to "9"; all fields are type "C" with no decimal places.
        setField("id","C",20, 0);
        setField("uuid","C",40, 0);
        setField("存在期間自","C",12, 0);
        setField("存在期間至","C",12, 0);
        setField("整備完了日","C",12, 0);
        setField("出典レベル","C",10, 0);
        setField("出典メタ","C",10, 0);
        setField("表示","C",6, 0);
        setField("種別","C",10, 0);
        setField("名称","C",10, 0);

        // The record count equals the number of segments added during this call, since each
        // segment gets exactly one record.
        header.setRecNum(segNum);

    }

    /**
     * Each call appends one field to the header; because readJpsXml makes a new header per file,
     * the ten fields are not duplicated across calls.
     */
    private void setField(String fname, String ftype, int flen, int slen) {
        EgnShapeDBField field = new EgnShapeDBField();
        field.setFieldName(fname);
        field.setFieldType(ftype);
        field.setFieldLength(flen);
        field.setShosuLength(slen);
        header.setDBField(field);
    }

    //============================================================
    // 地物に属する部品の、読み取ったＸＭＬのＤＢレコードを更新する
    //============================================================
    private void updateDBParts(EgnLayer info, int segIndex) {

        // Fetches the record that setRecord stored for this segment, so setRecord must have run
        // for the index first.
        EgnShapeDBRecord dbRec = info.getSegment(segIndex).getDBRecord();

        // Keys "8" and "9" are the 種別 and 名称 fields; they take the values current at the feature
        // end tag, which may have been read after the segment was made.
        dbRec.setFieldData(String.valueOf(8), typeString);
        dbRec.setFieldData(String.valueOf(9), nameString);
    }

    //============================================================
    // 読み取ったＸＭＬのＤＢレコードを追加する
    //============================================================
    private void setRecord(EgnLayer info, int index) {

        // Builds one record from a snapshot of the current attribute strings, keyed "0" to "9" in
        // setHeader's order; for example key "2" holds lfSpanFrString under 存在期間自.
        EgnShapeDBRecord rec = new EgnShapeDBRecord();

        rec.setFieldData(String.valueOf(0), idString);
        rec.setFieldData(String.valueOf(1), uuidString);
        rec.setFieldData(String.valueOf(2), lfSpanFrString);
        rec.setFieldData(String.valueOf(3), lfSpanToString);
        rec.setFieldData(String.valueOf(4), devDateString);
        rec.setFieldData(String.valueOf(5), orgGILvlString);
        rec.setFieldData(String.valueOf(6), orgMDIdString);
        rec.setFieldData(String.valueOf(7), visString);
        rec.setFieldData(String.valueOf(8), typeString);
        rec.setFieldData(String.valueOf(9), nameString);

        // The record is stored under the same index the segment got from addSegment.
        info.setDBRecord(index, rec);
    }

    //============================================================
    // フィールドを初期化する
    //============================================================
    private void clearField() {
        // Called at every feature start and end; it resets the three date flags along with the ten
        // values, so an unclosed date wrapper cannot carry into the next feature.
        lfSpanFrBoolean = false;
        lfSpanToBoolean = false;
        devDateBoolean = false;

        idString = "";
        uuidString = "";
        lfSpanFrString = "";
        lfSpanToString = "";
        devDateString = "";
        orgGILvlString = "";
        orgMDIdString = "";
        visString = "";
        typeString = "";
        nameString = "";
    }

    //=============================================================
    // メンバー変数
    //=============================================================

    // ＤＢヘッダー部
    private EgnShapeDBHeader header = new EgnShapeDBHeader();
    /**
     * Counts segments added in the current call; reset by readJpsXml and copied into the header's
     * record count.
     */
    private int segNum = 0;

    /**
     * Each flag is true only between its wrapper's opening and closing lines, and directs the next
     * jps:date8601 line to the matching date string.
     */
    private boolean lfSpanFrBoolean = false;
    private boolean lfSpanToBoolean = false;
    private boolean devDateBoolean = false;

    /**
     * The ten values copied into each record, in the order of setHeader's fields; each is reset to
     * an empty string by clearField.
     */
    private String idString = "";
    private String uuidString = "";
    private String lfSpanFrString = "";
    private String lfSpanToString = "";
    private String devDateString = "";
    private String orgGILvlString = "";
    private String orgMDIdString = "";
    private String visString = "";
    private String typeString = "";
    private String nameString = "";
}
