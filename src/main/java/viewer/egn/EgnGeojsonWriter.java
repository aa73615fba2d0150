/*
 * Writes chosen segments of a layer to a UTF-8 GeoJSON FeatureCollection file and reports success
 * as a boolean. The public entry turns the caller's list into segment row numbers with
 * EgnUtilityShape.createSegList and passes them to the private writer. For each row, the writer
 * emits one Feature: a properties object from the layer's DB record, leaving out fields that
 * isJogaiDBItem marks in jflag, and a geometry object. The geometry's type comes from the layer
 * kind and primitive count, and its coordinates are each vertex converted to longitude and
 * latitude. All JSON is built by string concatenation, so every comma and bracket is placed by
 * index checks.
 */
package viewer.egn;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * GeoJSON データ出力ライタークラスです。
 * 
 */
public class EgnGeojsonWriter {
    /**
     * レイヤ種別とプリミティブ数より、対応した GeoJSON の type 名を取得して
     * 返します。
     * 
     */
    private String getGeojsonDataType(int layerkind, EgnSegment seg) {
        // Layer kinds not handled by the switch return this default, spelled as it stands.
        String type = "Unkown" ;        // 不明
        // シェイプ種類識別++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
        ArrayList primList = seg.getPrimitiveList();
    
        switch(layerkind){
        case EgnStaticDefine.LAYER_KIND_POLYGON :
        case EgnStaticDefine.LAYER_KIND_TEXT :
        case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO :
            // The type is chosen by primitive count: two or more primitives give MultiPolygon,
            // while one or zero give Polygon; text and overlay-image layers are written as
            // polygons too.
            if (primList.size()>1) {
                type = "MultiPolygon";  // 複合ポリゴン
            } else {
                type = "Polygon";       // ポリゴン
            }
            break;
        case EgnStaticDefine.LAYER_KIND_POLYLINE :
            if (primList.size()>1) {
                type = "MultiLineString";   // 複合ライン系のタイプ
            } else {
                type = "LineString";    // ライン系の場合
            }
            break;
        case EgnStaticDefine.LAYER_KIND_POINT :
        case EgnStaticDefine.LAYER_KIND_GAZO :
        case EgnStaticDefine.LAYER_KIND_TENPU :
        case EgnStaticDefine.LAYER_KIND_EXIF :
        case EgnStaticDefine.LAYER_KIND_GPS_WAY :
        case EgnStaticDefine.LAYER_KIND_GPS_RTE :
        case EgnStaticDefine.LAYER_KIND_GPS_TRK :
            if (primList.size()>1) {
                type = "MultiPoint";    // 複合ポイント系のタイプ
            } else {
                type = "Point";         // ポイント系のタイプ。
            }
            break;
        case EgnStaticDefine.LAYER_KIND_FUSENSHI :
        case EgnStaticDefine.LAYER_KIND_FUKIDASHI :
            // The writer does not filter this value, so a feature from these layers is written
            // with "Noused" as its geometry type.
            type = "Noused";            // GeoJSON では使用しないタイプ
            break;
        }// switch（レイヤ種別）
    
        return type;
         
    }//private String getGeojsonDataType(int layerkind, EgnSegment seg)

    /**
     * Segment の Primitive 内容を GeoJSON の coordinates の形式の文字列に
     * して返します。
     * 
     * ArrayList 内の EgnAllPrimitive の頂点座標を取り出し、内部座標から
     * 経緯度に変換して、経度,緯度の順の文字列にします。
     * 
     */
    private String getCoordinateString(ArrayList primList, String geojsonDataType) {
        /*
         * primList には座標情報があるので全部を取り出す。
         */
        String zahyo = "";
        EgnUtility util = new EgnUtility();
        // indexOf(...) == 0 means the type name starts with "Multi"; only then is one outer array
        // wrapped around all primitives.
        if (geojsonDataType.indexOf("Multi") == 0) {
            zahyo = zahyo + "[";        // Multi 系の場合、全体を囲む Array [ で囲む
        } else {
            zahyo = zahyo;
        }
        for (int i=0 ; i<primList.size() ; i++ ) {
        	EgnInterfaceCoordinate coords[] = null;
            EgnAllPrimitive prim = (EgnAllPrimitive) primList.get(i);
            // このプリミティブの座標を取り出す。
            coords = prim.getVerCoordinates();
            // LineString is tested before Polygon, and any other type (Point, MultiPoint,
            // "Noused", "Unkown") gets no per-primitive brackets. For example, MultiPoint with two
            // one-vertex primitives gives "[[lon,lat],[lon,lat]]", and Polygon gives
            // "[[[lon,lat],...]]" as a single ring.
            if (geojsonDataType.indexOf("LineString") >=0 ) {
                zahyo = zahyo + "[";    // LineString 系の座標の場合
            } else if (geojsonDataType.indexOf("Polygon") >=0 ) {
                zahyo = zahyo + "[[";    // Polygon 系の座標の場合
            } else {
                zahyo = zahyo;         // Point 系などの場合
            }
            for (int j=0 ; j<coords.length ; j++) {
                double y_ido = coords[j].getY_ido();
                double x_keido = coords[j].getX_keido();
                // 内部座標を経緯度に変換する。
                double[] xy =  util.inner2WorldIdokeido(y_ido, x_keido);
                String xStr = "";
                String yStr = "";
                // GeoJSON puts longitude first, so xy[1] becomes the first number of each pair.
                xStr = (new Double(xy[1])).toString();  // 経度
                yStr = (new Double(xy[0])).toString();  // 緯度
                zahyo = zahyo + "[" + xStr + "," + yStr + "]";
                // A comma goes between vertices but not after the last one, so three vertices give
                // "[a],[b],[c]".
                if (j != coords.length-1) {
                    zahyo = zahyo + ",";
                }
            }//１つのプリミティブの座標
            if (geojsonDataType.indexOf("LineString") >=0 ) {
                zahyo = zahyo + "]";    // LineString 系の座標の場合
            } else if (geojsonDataType.indexOf("Polygon") >=0 ) {
                zahyo = zahyo + "]]";    // Polygon 系の座標の場合
            } else {
                zahyo = zahyo;         // Point 系などの場合
            }

            // Primitives are separated the same way, with no comma after the final one.
            if (i+1 != primList.size()) {
                zahyo = zahyo + ","; 
            }
        }
        if (geojsonDataType.indexOf("Multi") == 0) {
            zahyo = zahyo + "]";        // Multi 系の場合、全体を囲む Array ] で囲む
        } else {
            zahyo = zahyo;
        }
        
        return zahyo;
    }// getCoordinateString(ArrayList primList)

    /**
     * JSON 文字列内で使用できるように特殊文字をエスケープして返します。
     */
    private String escapeJson(String s) {
        // Null comes back unchanged, so callers may get null rather than an empty string.
        if (s == null) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
            case '"': sb.append("\\\""); break;
            case '\\': sb.append("\\\\"); break;
            case '\t': sb.append("\\t"); break;
            case '\r': sb.append("\\r"); break;
            case '\n': sb.append("\\n"); break;
            default:
                if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * GeoJSON 出力処理の起動です。
     * 指定したレイヤ、選択状態 True / false のセグメントリストを元に、
     * 指定した不要項目以外を GeoJSON 表示方式で出力します。
     * 不要項目の判定には「EgnUtilityShape」の「isJogaiDBItem」を使用します。
     * 
     * @param pathFileName String
     * @param layer EgnLayer
     * @param siList ArrayList
     * @param jflag boolean[]
     * @return boolean
     */
    public boolean geojsonWriter(String pathFileName,
                                  EgnLayer layer,
                                  ArrayList siList,
                                  boolean[] jflag) {
        System.out.println("EgnGeojsonWriter: geojsonWriterSegList() pathFileName=#"+pathFileName+"#");
        // 引数の線のＤＢインデックスの配列を、セグメントの配列に変換
        EgnUtilityShape us = new EgnUtilityShape();
        // createSegList yields Integer row numbers, which the writer uses both as DB record
        // indexes and as segment indexes.
        ArrayList segIndexList = us.createSegList(layer, siList);
        /*
         * GeoJSON 出力処理の実行 
         */
        return geojsonWriterSub(pathFileName, layer, segIndexList, jflag);
    }// public boolean geojsonWriter(String pathFileName,
    
    /**
    * GeoJSON 形式の出力用の処理です。
    * 
    */
    private boolean geojsonWriterSub( String pathFileName, 
                                     EgnLayer layer,
                                     ArrayList segIndexList,
                                     boolean[] jflag) {
        // 非必要な項目のクラス取得
        EgnUtilityShape us = new EgnUtilityShape();
        // 
        EgnShapeDBHeader header = layer.getDBHeader();
        ArrayList itemList = header.getDBFieldList();
        PrintWriter pw = null;   // 出力用ＰｒｉｎｔＷｒｉｔｅｒ
        boolean kekka = true;   // 結果用
        int i,j;
        /*
         * GeoJSON の書き込み処理
         */
        try {
            /*
             * 出力対象となる最後の項目のインデックスを取得する。
             */
            int fieldCount = header.getDBFieldNum();
            // 保存するものの最後の項目はカンマがつかない。そのため。
            int cnt0 = -1;
            // cnt0 ends as the highest field index not excluded, so that property can be written
            // without a trailing comma. With four fields and field 3 excluded, cnt0 is 2; if every
            // field is excluded it stays -1.
            for (int iCnt=0 ; iCnt<fieldCount ; iCnt++) {
                if (!us.isJogaiDBItem(jflag, iCnt)) {
                    cnt0 = iCnt;
                }
            }
            /*
             * 出力ファイルのオープン
             */
            System.out.println("EgnGeojsonWriter: geojsonWriterSub() pathFileName=#"+pathFileName+"#");
            // FileOutputStream replaces any existing file, and a path that cannot be opened throws
            // FileNotFoundException, which is caught below.
            pw = new PrintWriter(new BufferedWriter( new OutputStreamWriter(   
                  new FileOutputStream(pathFileName), "UTF-8")));
            /*
             * ファイル記述の出力に先立つ GeoJSON ヘッダの出力部分です。
             */
            String startString[] = {"{",
                        "  \"type\":\"FeatureCollection\",",
                        "  \"features\":["};
            for (i=0 ; i<startString.length ; i++) {
                pw.println(startString[i]);
            }
            EgnUtility util = new EgnUtility();
            // ここから、レコード毎のループ
            System.out.println("EgnGeojsonWriter: geojsonWriterSub() セグメント数=#"+segIndexList.size()+"#");
            System.out.println("EgnGeojsonWriter: geojsonWriterSub() フィールド数=#"+header.getDBFieldNum()+"#");
            /*
             * セグメントのデータの取得
             */
            int row;    // 一時的な行数
            for (j=0;j<segIndexList.size();j++) {
                row = ((Integer)segIndexList.get(j)).intValue();
			    int fieldNum = header.getDBFieldNum();
                // ------------------------------------------------------
                // Feature の開始
                String line = "\t{\"type\":\"Feature\",";
                pw.println(line);
                // プロパティの処理
                // フィールドがある場合のみ properties を出力する。
				if(fieldNum>0) {
                  line = "\t\t\"properties\":{";
                  pw.println(line);
				  EgnShapeDBRecord rec = layer.getDBRecord(row);
                  for (int iCnt=0 ; iCnt<fieldNum; iCnt++) {
                    // 特定項目番号チェック
                    if (us.isJogaiDBItem(jflag, iCnt)) {
                      continue;
                    }
                    // 番号からフィールデータを取得する。
                    // まずは項目を取得して、その項目のタイプに対する処理をする。
                    EgnShapeDBField field = (EgnShapeDBField)itemList.get(iCnt);
                    // フィールド名取得
                    String title = field.getFieldName().trim();    // フィールド名
                    // Record data is looked up by the field index as a string; a null value is
                    // written as an empty string.
                    String fdata = rec.getFieldData(String.valueOf(iCnt));
					if(fdata==null) {
					  fdata="";
					}
					fdata = fdata.trim();
					// Newlines become spaces before escaping, so field values never contain \n
					// escapes; carriage returns are still escaped by escapeJson.
					fdata = fdata.replaceAll("\n"," ");
					String work = fdata;
                    String dataType = header.getDBField(iCnt).getFieldType();
                    // 数値型は小数桁数に合わせて整形する
                    if ( ("N".equals(dataType)) ) {
                        work = util.toDoubleFormat(fdata,header.getDBField(iCnt).getShosuLength(), false);
                    }
                     // ---------------------------
                     String property = "";
                     title = escapeJson(title);
                     work = escapeJson(work);
					 // Only the last property that is not excluded omits the comma, which keeps
					 // the properties object valid.
					 if(iCnt==cnt0) {
						 property = "\t\t\t\"" + title + "\"" + " : " + "\"" + work + "\"";
					 } else {
						 property = "\t\t\t\"" + title + "\"" + " : " + "\"" + work + "\"" + ",";
					 }
                     pw.println(property);
                  } // フィールド分のループ
				  // The properties object always closes with a comma because geometry always
				  // follows it.
				  line = "\t\t },";
                  pw.println(line);
				} //プロパティを扱う前提
				// ------------------------------------------------------
				// 形表現
				EgnSegment seg = layer.getSegment(row);
				// geometry の出力
				line = "\t\t\"geometry\":{";
				pw.println(line);
				// This type string also drives the bracket nesting in getCoordinateString, so both
				// must use the same type names.
				String geojsonDataType = getGeojsonDataType(layer.getLayerKind(), seg);
				line = "\t\t\t\"type\":\"" + geojsonDataType + "\",";
				pw.println(line);
				line = "\t\t\t\"coordinates\":";
				// ここで、 coordinates 情報を追加する。
				ArrayList primList = seg.getPrimitiveList();
				line = line + getCoordinateString(primList, geojsonDataType);
				pw.println(line);
				line = "\t\t}";
				pw.println(line);
				// Segment毎の終わりを表すカンマの表現
				if (j == (segIndexList.size()-1) ) {
				    line = "\t}";
			    } else {
					line = "\t},";
				}
				pw.println(line);
				// Progress is logged by row number, not by position in the list, so the message
				// shows only for rows that are multiples of 1000.
				if (row%1000==0) {
				    System.out.println("csvFileSave() row="+row);
			    }
            }//for (j=0 ; j<segIndexList.size() ; j++) 
            // ここまで、レコード毎のループ
            /*
             * GeoJSON の終了を表現する。
             */
			String line = "  ]";
			pw.println(line);
            line = "}";
            pw.println(line);
        } catch (FileNotFoundException e) {
            // Any failure to open or write the file sets the result to false, and the method
            // returns normally instead of throwing.
            kekka = false;
            System.out.println("EgnGeojsonWriter: geojsonWriter() FileNotFoundException e="+e);
            e.printStackTrace();
        } catch (IOException e) {
            kekka = false;
            System.out.println("EgnGeojsonWriter: geojsonWriter() IOException e="+e);
            e.printStackTrace();
        } finally {
            try{
                if (pw != null) {
                    // PrintWriter does not throw on println, so checkError after closing is how
                    // write failures during output turn the result to false.
                    pw.flush();
                    pw.close();
                    if (pw.checkError()) {
                        kekka = false;
                    }
                } 
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
        return kekka;
        
    }// private boolean geojsonWriterSub(
    
    
}// class EgnGeojsonWriter
