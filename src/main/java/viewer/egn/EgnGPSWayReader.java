/*
 * Parses waypoints from a GPX-style file into an EgnLayer. The file is read as one string, and
 * each <WPT ...>...</WPT> block becomes one point segment with one attribute record. Unlike the
 * track reader, the search starts at the beginning of the buffer, no enclosing tags are required,
 * the name field is always empty and no drawing parameters are set. The recnum counter is shared
 * between entryData and the header setup and is never reset.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

///////////////////////////////////////
// GPS WAY デ-タの読み込み
///////////////////////////////////////
public class EgnGPSWayReader {

	private int	segnum = 0 ;
	/**
	 * Records added so far; before each entry it equals the zero-based index of that record.
	 */
	private int	recnum= 0 ;

	public EgnGPSWayReader() {
	}

	/**
	 * Returns 0 on success and -3 on a read failure or when no segments exist. It returns -1 when
	 * the layer kind is not KIND_LAYER_EDIT.
	 */
	public int readGPSWay(String inFile, EgnLayer info) {
		System.out.println("EgnGPSWayReader: readGPSWay() Start");
		int ret = -1;
		switch (info.getKindEditHaikei()) {
		case EgnLayer.KIND_LAYER_EDIT:
			ret = readGPSWayVectorAndZokusei(inFile, info);
			break;
		}
		return ret;
	}

	////////////////////////////
	// ベクタ形状と属性をマージして読み込む
	////////////////////////////
	private int readGPSWayVectorAndZokusei(String inFile, EgnLayer info) {
		// 全部の行を読み込み、連結する
		String allLineBuffer = readGPSWayFile(inFile);
		// エラーだったら、抜ける
		if (allLineBuffer == null) return -3;

		//////////////////////
		// ポイントデータを取り出す
		//////////////////////
		// <WPT>～</WPT>を取り出して、処理する
		System.out.println("EgnGPSWayReader: readGPSWayVectorAndZokusei() LOOP START");
		// A file without any <WPT tag produces no segments and so returns -3.
		int index = 0;
		while (true) {
			int wptStartIndex = getKeyWordIndex(allLineBuffer.substring(index), "<WPT");
			if (wptStartIndex == -1 )  {
				System.out.println("EgnGPSWayReader: readGPSWayVectorAndZokusei() wptStartIndex="+wptStartIndex);
				break;
			}
			int wptEndIndex = getKeyWordIndex(allLineBuffer.substring(index), "</WPT>");
			if (wptEndIndex == -1) {
				System.out.println("EgnGPSWayReader: readGPSWayVectorAndZokusei() wptEndIndex="+wptEndIndex);
				break;
			}
			String wptData = allLineBuffer.substring(index).substring(wptStartIndex,
					wptEndIndex + "</WPT>".length());
			// データをレイヤ情報にセットする
			entryData(info, "", wptData);
			// Offsets are relative to the remainder at index, so the step adds the closing tag's
			// offset plus 6, the length of "</WPT>".
			index = index + wptEndIndex + "</WPT>".length();
		}
		System.out.println("EgnGPSWayReader: readGPSWayVectorAndZokusei() LOOP END");

		// HEADERとレイヤ情報を設定する
		EgnGPSCommon common = new EgnGPSCommon();
		// Called with the final record count once every waypoint has been entered.
		common.setDBHeader(info, recnum, "WAYNAME$");
		common.setLayerInfo(info, EgnStaticDefine.LAYER_KIND_GPS_WAY, inFile);

		// セグメントが空だったら、読み込みエラーとする
		ArrayList list = info.getSegmentList();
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
	private String readGPSWayFile(String inFile) {
		System.out.println("EgnGPSWayReader: readGPSWayFile() START");

		BufferedReader bufferRead = null;
		String lineData = "";
		String allLineBuffer = "";
		try {
			// Lines are decoded as UTF-8 and joined without separators. Any exception yields null,
			// and the reader is closed in finally.
			bufferRead =new BufferedReader(new InputStreamReader(new FileInputStream(inFile),"UTF-8"));
			while ((lineData = bufferRead.readLine()) != null) {
				allLineBuffer += lineData;
			}
		} catch (Exception e) {
			System.out.println("EgnGPSWayReader: readGPSWayFile() @@@@@@@@@ e=" + e.toString());
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (bufferRead != null) {
					bufferRead.close();
				}
			} catch (Exception e) {
				System.out.println("EgnGPSWayReader: readGPSWayFile()=" + e.toString());
				e.printStackTrace();
			}
		}
		System.out.println("EgnGPSWayReader: readGPSWayFile() END");

		return allLineBuffer;
	}

	///////////////////////////////////////////////////
	// GPSのポイントデータからセグメントを作り、追加する
	///////////////////////////////////////////////////
	private void entryData(EgnLayer info, String wayName, String wayData) {

		// 1.位置情報
		int startIndex = getKeyWordIndex(wayData,"<WPT");
		int endIndex = getKeyWordIndex(wayData,">");
		// Skips the four characters of "<WPT" up to the first ">". For example, <wpt lat="35.1"
		// lon="139.2"> becomes LAT="35.1" LON="139.2" after upper-casing.
		String data = wayData.substring(startIndex + 4, endIndex).trim();
		data = data.toUpperCase(Locale.ENGLISH);
		// lat,lon情報を取り出す
		String[] parts = data.split(" ");
		// lat,lonからダブルクォートを削除する
		String ido = parts[0].replaceAll("LAT=", "");
		String keido = parts[1].replaceAll("LON=", "");
		ido = ido.replaceAll("\"", "");
		keido = keido.replaceAll("\"", "");

		// プリミティブを作成して、セグメントに設定する
		EgnAllPrimitive prim = new EgnAllPrimitive();
		// A non-numeric coordinate makes the Double constructor throw NumberFormatException, which
		// is not caught here.
		prim.addOriginalCoordinate(new Double(ido), new Double(keido));
		EgnSegment segment = new EgnSegment();
		segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_GPS_WAY);
		segment.addPrimitive(prim);
		// The returned index ties the attribute record stored at the end of this method to this
		// segment.
		int entryIndex = info.addSegment(segment);
		segnum++;

		// 3.属性データを作成して追加する
		EgnGPSCommon common = new EgnGPSCommon();
		EgnShapeDBRecord rec = new EgnShapeDBRecord();
		// WAYNAME
		rec.setFieldData("0", wayName);
		// 緯度をセットする
		rec.setFieldData("1", ido);
		// 経度をセットする
		rec.setFieldData("2", keido);
		// 標高をセットする
		startIndex = getKeyWordIndex(wayData,"<ELE>");
		// Child tags are looked up only within this waypoint's block. The added 5 or 6 is the
		// opening tag's length, and a missing pair stores an empty string.
		endIndex = getKeyWordIndex(wayData,"</ELE>");
		if ( startIndex != -1 && endIndex != -1) {
			String hyoko = wayData.substring(startIndex + 5, endIndex).trim();
			rec.setFieldData("3", hyoko);
		} else {
			rec.setFieldData("3", "");
		}
		// 日時をセットする
		startIndex = getKeyWordIndex(wayData,"<TIME>");
		endIndex = getKeyWordIndex(wayData,"</TIME>");
		String nichiji = "";
		if ( startIndex != -1 && endIndex != -1) {
			nichiji = wayData.substring(startIndex + 6, endIndex).trim();

			// The converted time is both stored and passed to the travel-time calculation.
			nichiji = common.toJapanZone(nichiji);

			rec.setFieldData("4", nichiji);
		} else {
			rec.setFieldData("4", "");
		}
		// 地点名をセットする
		startIndex = getKeyWordIndex(wayData,"<NAME>");
		endIndex = getKeyWordIndex(wayData,"</NAME>");
		if ( startIndex != -1 && endIndex != -1) {
			String name = wayData.substring(startIndex + 6, endIndex).trim();
			rec.setFieldData("5", name);
		} else {
			rec.setFieldData("5", "");
		}
		// コメントをセットする
		startIndex = getKeyWordIndex(wayData,"<CMT>");
		endIndex = getKeyWordIndex(wayData,"</CMT>");
		if ( startIndex != -1 && endIndex != -1) {
			String comment = wayData.substring(startIndex + 5, endIndex).trim();
			rec.setFieldData("6", comment);
		} else {
			rec.setFieldData("6", "");
		}

		// 移動距離をセットする
		String idouKyori = common.calcIdoKyori(info, recnum, ido, keido);
		rec.setFieldData("7", idouKyori);
		// 移動時間をセットする
		if (nichiji.length() != 0) {
			// Travel time is computed only when a time exists. Distance and time both receive
			// recnum before its increment.
			String idouJikan = common.calcIdouJikan(info, recnum, nichiji);
			rec.setFieldData("8", idouJikan);
		} else {
			rec.setFieldData("8", "");
		}

		info.setDBRecord(entryIndex, rec);
		recnum++;
	}

	private int getKeyWordIndex(String line, String key) {
		// Keys must be upper case, since only the searched text is upper-cased.
		String work = line.toUpperCase(Locale.ENGLISH);
		return work.indexOf(key);
	}

}
