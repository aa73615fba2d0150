/*
 * Parses a GPX-style track file into an EgnLayer. The whole file is read into one string, and the
 * track name is taken from the text between <TRK> and <TRKSEG>. Each <TRKPT ...>...</TRKPT> block
 * then becomes one point segment plus one attribute record. Tag lookups ignore case because every
 * search runs on an upper-cased copy, while slicing uses the original text. The recnum counter is
 * shared between entryData and the header setup, and it is never reset, so a reused instance keeps
 * counting from an earlier file.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

///////////////////////////////////////
// GPS TRACK デ-タの読み込み
///////////////////////////////////////
public class EgnGPSTrkReader {

	private int	segnum = 0 ;
	/**
	 * Number of records added so far; before each entry it equals the zero-based index of that
	 * record, and afterwards it is the total handed to setDBHeader.
	 */
	private int	recnum = 0 ;


	public EgnGPSTrkReader() {
	}

	/**
	 * Returns 0 on success and -3 when the file cannot be read, a required tag is absent or no
	 * segments result. It returns -1 when the layer kind is not KIND_LAYER_EDIT, since only that
	 * kind is parsed.
	 */
	public int readGPSTrk(String inFile, EgnLayer info) {
		System.out.println("EgnGPSTrkReader: readGPSTrk() Start");
		int ret = -1;
		switch (info.getKindEditHaikei()) {
		case EgnLayer.KIND_LAYER_EDIT:
			ret = readGPSTrkVectorAndZokusei(inFile, info);
			break;
		}
		// スタイル情報をセットする(デフォルトの値をセットする)
		if (ret == 0) {
			// Default drawing parameters are added only after a successful read, so a failed read
			// leaves the draw info unchanged by this method.
			info.getLayerDrawInfo().addParameter("GPS_TRK_POINT_DRAW_KIND", "CircleMark");
			info.getLayerDrawInfo().addParameter("GPS_TRK_KESSEN" ,         "true");
			info.getLayerDrawInfo().addParameter("GPS_TRK_TRIANGLE","false");
		}
		return ret;
	}

	////////////////////////////
	// ベクタ形状と属性をマージして読み込む
	////////////////////////////
	private int readGPSTrkVectorAndZokusei(String inFile, EgnLayer info) {
		// 全部の行を読み込み、連結する
		String allLineBuffer = readGPSTrkFile(inFile);
		// エラーだったら、抜ける
		if (allLineBuffer == null) return -3;

		// <TRK>を取り出して、名称だけ取り出す
		int trkStartIndex = -1;
		// All four tags must be present or the read fails with -3.
		trkStartIndex = getKeyWordIndex(allLineBuffer, "<TRK>");
		if (trkStartIndex==-1){
			System.out.println("EgnGPSTrkReader: readGPSTrkVectorAndZokusei() trkStartIndex=-1");
			return -3;
		}
		int trkEndIndex = -1;
		trkEndIndex = getKeyWordIndex(allLineBuffer, "</TRK>");
		if (trkEndIndex==-1){
			System.out.println("EgnGPSTrkReader: readGPSTrkVectorAndZokusei() trkEndIndex=-1");
			return -3;
		}
		int trksegStartIndex = -1;
		trksegStartIndex = getKeyWordIndex(allLineBuffer, "<TRKSEG>");
		if (trksegStartIndex==-1){
			System.out.println("EgnGPSTrkReader: readGPSTrkVectorAndZokusei() trksegStartIndex=-1");
			return -3;
		}
		int trksegEndIndex = -1;
		trksegEndIndex = getKeyWordIndex(allLineBuffer, "</TRKSEG>");
		if (trksegEndIndex==-1){
			System.out.println("EgnGPSTrkReader: readGPSWayVectorAndZokusei() trksegEndIndex=-1");
			return -3;
		}

		// <TRK>から<TRKSEG>までの中から、<NAME></NAME>で囲われた情報を取り出し、航路名とする
		String trkName = getTrkName(allLineBuffer.substring(trkStartIndex,trksegStartIndex));

		// 2.各ポイント
		int index = trksegStartIndex;
		// Each pass searches the remainder after index, so the offsets found are relative to it.
		// The search does not stop at </TRKSEG>, so points later in the buffer are read too. The
		// loop ends when no opening or closing point tag remains.
		while (true) {
			int trkptStartIndex = getKeyWordIndex(allLineBuffer.substring(index), "<TRKPT");
			if (trkptStartIndex == -1 )  {
				System.out.println("EgnGPSTrkReader: readGPSTrkVectorAndZokusei() trkptStartIndex="+trkptStartIndex);
				break;
			}
			int trkptEndIndex = getKeyWordIndex(allLineBuffer.substring(index), "</TRKPT>");
			if (trkptEndIndex == -1) {
				System.out.println("EgnGPSTrkReader: readGPSTrkVectorAndZokusei() trkptEndIndex="+trkptEndIndex);
				break;
			}
			String trkptData = allLineBuffer.substring(index).substring(trkptStartIndex,
					trkptEndIndex + "</TRKPT>".length());
			// データをレイヤ情報にセットする
			entryData(info, trkName, trkptData);
			// Steps past the closing tag: if the remainder holds </TRKPT> at offset 40, index
			// grows by 40 + 8 = 48.
			index = index + trkptEndIndex + "</TRKPT>".length();
		}

		// HEADERとレイヤ情報を設定する
		EgnGPSCommon common = new EgnGPSCommon();
		// Runs after every point is entered, so recnum here is the total record count.
		common.setDBHeader(info, recnum, "TRACKNAME$");
		common.setLayerInfo(info, EgnStaticDefine.LAYER_KIND_GPS_TRK, inFile);

		// セグメントが空だったら、読み込みエラーとする
		ArrayList list = info.getSegmentList();
		// An empty segment list gives -3 even though the header and layer info have already been
		// set.
		if (list == null) {
			return -3;
		}
		if ( list.size() == 0 ) {
			return -3;
		}
		return 0;
	}

	//////////////////////////
	// 航路ファイルの読み込み
	//////////////////////////
	private String readGPSTrkFile(String inFile) {
		BufferedReader bufferRead = null;
		String lineData = "";
		String allLineBuffer = "";
		try {
			// Lines are decoded as UTF-8 and joined with no separator, so a tag split across lines
			// still matches.
			bufferRead =new BufferedReader(new InputStreamReader(new FileInputStream(inFile),"UTF-8"));
			while ((lineData = bufferRead.readLine()) != null) {
				allLineBuffer += lineData;
			}
		} catch (Exception e) {
			System.out.println("EgnGPSTrkReader: readGPSTrk() @@@@@@@@@ e=" + e.toString());
			e.printStackTrace();
			// Any exception while opening or reading returns null, which the caller turns into -3;
			// the reader is still closed in finally.
			return null;
		} finally {
			try {
				if (bufferRead != null) {
					bufferRead.close();
				}
			} catch (Exception e) {
				System.out.println("EgnGPSTrkReader: readGPSTrk()=" + e.toString());
				e.printStackTrace();
			}
		}
		return allLineBuffer;
	}

	///////////////////////////////////////////////////
	// GPSのポイントデータからセグメントを作り、追加する
	///////////////////////////////////////////////////
	private void entryData(EgnLayer info, String trkName, String trkData) {

		// 1.位置情報
		int startIndex = getKeyWordIndex(trkData,"<TRKPT");
		int endIndex = getKeyWordIndex(trkData,">");
		// Skips the six characters of "<TRKPT" and stops at the first ">". For example, <trkpt
		// lat="35.1" lon="139.2"> leaves lat="35.1" lon="139.2".
		String data = trkData.substring(startIndex + 6, endIndex).trim();
		// lat,lon情報を取り出す
		String[] parts = data.split(" ");
		// lat,lonからダブルクォートを削除する
		String ido = parts[0].replaceAll("LAT=", "");
		// The first space-separated attribute is taken as latitude and the second as longitude.
		// The text is not upper-cased here, so both prefix cases and the quotes are removed,
		// giving "35.1" and "139.2".
		String keido = parts[1].replaceAll("LON=", "");
		ido = ido.replaceAll("lat=", "");
		keido = keido.replaceAll("lon=", "");
		ido = ido.replaceAll("\"", "");
		keido = keido.replaceAll("\"", "");

		// プリミティブを作成して、セグメントに設定する
		EgnAllPrimitive prim = new EgnAllPrimitive();
		// A non-numeric value makes the Double constructor throw NumberFormatException, which
		// nothing in this class catches.
		prim.addOriginalCoordinate(new Double(ido), new Double(keido));
		EgnSegment segment = new EgnSegment();
		segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GPS_TRK);
		segment.addPrimitive(prim);
		// The index returned here is used at the end of the method to attach the attribute record
		// to this same segment.
		int entryIndex = info.addSegment(segment);
		segnum++;

		// 3.属性データを作成して追加する
		EgnGPSCommon common = new EgnGPSCommon();
		EgnShapeDBRecord rec = new EgnShapeDBRecord();
		// TRACKNAME
		rec.setFieldData("0", trkName);
		// 緯度をセットする
		rec.setFieldData("1", ido);
		// 経度をセットする
		rec.setFieldData("2", keido);
		// 標高をセットする
		startIndex = getKeyWordIndex(trkData,"<ELE>");
		// Each optional child tag is looked up only inside this point's block. The added 5 or 6 is
		// the opening tag's length, and a missing pair stores an empty string.
		endIndex = getKeyWordIndex(trkData,"</ELE>");
		if ( startIndex != -1 && endIndex != -1) {
			String hyoko = trkData.substring(startIndex + 5, endIndex).trim();
			rec.setFieldData("3", hyoko);
		} else {
			rec.setFieldData("3", "");
		}
		// 日時をセットする
		startIndex = getKeyWordIndex(trkData,"<TIME>");
		endIndex = getKeyWordIndex(trkData,"</TIME>");
		String nichiji = "";
		if ( startIndex != -1 && endIndex != -1) {
			nichiji = trkData.substring(startIndex + 6, endIndex).trim();

			// The converted time is both stored and later passed to the travel-time calculation.
			nichiji = common.toJapanZone(nichiji);

			rec.setFieldData("4", nichiji);
		} else {
			rec.setFieldData("4", "");
		}
		// 地点名をセットする
		startIndex = getKeyWordIndex(trkData,"<NAME>");
		endIndex = getKeyWordIndex(trkData,"</NAME>");
		if ( startIndex != -1 && endIndex != -1) {
			String pointName = trkData.substring(startIndex + 6, endIndex).trim();
			rec.setFieldData("5", pointName);
		} else {
			rec.setFieldData("5", "");
		}
		// コメントをセットする
		startIndex = getKeyWordIndex(trkData,"<CMT>");
		endIndex = getKeyWordIndex(trkData,"</CMT>");
		if ( startIndex != -1 && endIndex != -1) {
			String comment = trkData.substring(startIndex + 5, endIndex).trim();
			rec.setFieldData("6", comment);
		} else {
			rec.setFieldData("6", "");
		}

		// 移動距離をセットする
		String idouKyori = common.calcIdoKyori(info, recnum, ido, keido);
		// The distance was computed with recnum before its increment, which is this record's
		// zero-based position.
		rec.setFieldData("7", idouKyori);
		// 移動時間をセットする
		if (nichiji.length() != 0) {
			// Travel time is computed only when a time was found; otherwise field 8 stays empty.
			String idouJikan = common.calcIdouJikan(info, recnum, nichiji);
			rec.setFieldData("8", idouJikan);
		} else {
			rec.setFieldData("8", "");
		}

		info.setDBRecord(entryIndex, rec);
		// Incremented last so that both calculations above see the same position.
		recnum++;
	}

	private int getKeyWordIndex(String line, String key) {
		// Upper-cases with Locale.ENGLISH so matching does not depend on the default locale; keys
		// must therefore be given in upper case.
		String work = line.toUpperCase(Locale.ENGLISH);
		return work.indexOf(key);
	}

	private String getTrkName(String data) {
		// ターゲット文字列を大文字にして、キーワードを検索する
		String work = data.toUpperCase(Locale.ENGLISH);
		// 開始キーワードが存在するか調べる
		int si = work.indexOf("<NAME>");
		// Returns an empty name when either tag is missing. Otherwise the name is cut from the
		// original-case text without trimming, so <name>Run</name> gives "Run".
		if ( si<0 ) return "";
		int ei = work.indexOf("</NAME>");
		if ( ei<0 ) return "";
		return data.substring(si+6, ei);
	}

}
