/*
 * Reads the main stream of a shapefile into an EgnLayer. getShapeFileData opens the file and
 * checks the 100-byte header through readFileHeader and checkHeaderShapeType. It then calls
 * readRecord until an EOFException marks the end of the data. readRecord picks one of nine
 * type-specific readers from each record's shape type. Each reader decodes the record with
 * EgnUtilityUtility's byte-order helpers, converts every vertex as geoKind selects, and appends at
 * most one EgnSegment to the layer held in layerInfo. The header bounding box goes into static
 * fields, the last record's figure kind decides the layer kind, and setHeimenKeiKind must come
 * first when geoKind picks a plane-coordinate conversion.
 */
package viewer.egn;

import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

/**
 * One instance reads one file per getShapeFileData call. The state it keeps between calls
 * (zukeiKind, shapeType, counters) is not reset there, so reusing an instance carries those values
 * into the next read.
 */
public class EgnShapeShpReader {
	/**
	 * Target layer for every segment the record readers build. getShapeFileData assigns it before
	 * any record is read, and the private readers depend on that order.
	 */
	private EgnLayer layerInfo = null;

	/**
	 * Static counter shared by every instance. The polygon and polyline readers increment it once
	 * per part (ring). readPolygonZ does not increment it.
	 */
	private static int cnt = 0;

	//////////////////////////////////
//GLOBAL
//////////////////////////////////
	private static double gminX = 0.0;

	/**
	 * gminX, gminY, gmaxX and gmaxY are static, so the header bounds of the most recently read
	 * file are what every instance's getMinXY and getMaxXY return.
	 */
	private static double gminY = 0.0;

	private static double gmaxX = 0.0;

	private static double gmaxY = 0.0;

	/**
	 * Incremented once for each record whose shape type matches no case in readRecord. Such a
	 * record is skipped and not added to the layer.
	 */
	int unknownCount = 0;

	/**
	 * Shape type from the file header, as returned by intBigToLittle. It is assigned before the
	 * support check, so it also holds a rejected type. readRecord declares a local variable with
	 * the same name that hides this field.
	 */
	int shapeType = -1;

	/**
	 * Figure kind of the most recently read record, overwritten by every handled record. It stays
	 * -1 when the file has no records, and getShapeFileData then falls back to the header shape
	 * type.
	 */
	int zukeiKind = -1;

	/* ヘッダーから読んだshapeタイプ */
	private int _shapeType = -1;

	/* 平面XY座標の測地系No */
	private int keiKindNo = -1;

	//////////////////////////////////
//TEST 用
//////////////////////////////////
	int testCnt = 0;

	/**
	 * Record number of the last record read, taken straight from the stream without a byte-order
	 * conversion.
	 */
	int testRecordNo = 0;

	/**
	 * Printed after the end of the file is reached. This class never changes it.
	 */
	int ngSegment = 0;

	//////////////////////////////////////////
//ヘッダーから読んだshapeタイプ
//////////////////////////////////////////
	private void setHeaderShapeType(int type) {
		// Called only after checkHeaderShapeType has accepted the type, so once a header has been
		// read successfully the stored value is always one of the nine supported types.
		_shapeType = type;
	}

	//////////////////////////////////////////
//ヘッダーから読んだshapeタイプ
//////////////////////////////////////////
	public int getHeaderShapeType() {
		// Stays -1 until a header is accepted. shapeType2LayerKind maps that value to -1.
		return _shapeType;
	}

	//////////////////////////////////////////
//平面XY座標の測地系No 
//////////////////////////////////////////
	public void setHeimenKeiKind(int no) {
		// Zone number passed to the plane-to-geographic conversions in the geoKind 30 and 40
		// branches. It must be set before getShapeFileData, because the default of -1 goes to
		// EgnUtility unchanged.
		keiKindNo = no;
	}

	//////////////////////////////////////////
//平面XY座標の測地系No 
//////////////////////////////////////////
	private int getHeimenKeiKind() {
		// Read only inside the geoKind 30 and 40 branches of the record readers.
		return keiKindNo;
	}

	//////////////////////////////////////////
//shapeファイルを読込む 
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @return 戻り値 
	 * @param kindEditHaikei 編集か背景かの識別情報
	 * @param inFile 入力ファイル名
	 * @param info レイヤー情報クラスのインスタンスアドレス
	 * @param geoKind 測地系種類
	 */
	public boolean
		getShapeFileData(int kindEditHaikei, String inFile, EgnLayer info, int geoKind) {
		// Returns true only when the loop ends by EOFException. A rejected header, low memory or
		// any other exception returns false. On low memory the layer's segment list is cleared
		// through removeSegmentList first. On other exceptions, segments already added stay in the
		// layer.
		System.out.println(
			"EgnShapeReader: getShapeFileData() START zukeiKind=" + zukeiKind);
		// Stored in the field because readRecord and the type readers append to the layer through
		// layerInfo and do not take it as a parameter.
		layerInfo = info;
		DataInputStream in = null;
		// Number of readRecord calls, counting the final one that hits EOF. For a file with 3
		// records it ends at 4.
		int cnt000 = 0;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		System.out.println("EgnShapeReader: ************************************************");
		System.out.println("EgnShapeReader: getShapeFileData() START");
		System.out.println("EgnShapeReader: getShapeFileData() geoKind=" + geoKind);
		System.out.println("EgnShapeReader: ************************************************");
		// The EOFException catch must stay ahead of the general Exception catch. Otherwise the
		// normal end of file would be reported as a read failure.
		try {
			// Handed to checkFreeMemory after each record so that low memory stops the read early
			// and no further records are processed.
			Runtime runTime = Runtime.getRuntime();
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(inFile)));

			//ファイルヘッダー          
			if (readFileHeader(in) != true) {
				// A false header result means the reason has already been shown to the user by
				// readFileHeader, so only the stream is closed here.
				in.close();
				return false;
			}

			// レコードはEOFExceptionが発生するまで読み続ける
			while (true) {
				// Counted before readRecord so that the log in either catch block includes the
				// attempt that ended the loop.
				cnt000++;
				// Any record failure other than EOF comes back out of readRecord as an exception
				// and ends the read through the general catch below.
				readRecord(in, geoKind);
				// メモリの空き容量チェック
				if (utilutil.checkFreeMemory(runTime, 5) != true) {
					// Closing the stream and clearing the segment list before returning leaves the
					// layer empty, not partly loaded, when memory runs short.
					in.close();
					in = null;
					layerInfo.removeSegmentList();
					utilutil.showMessage(
						"メモリの余裕がないため、処理を中断しました。");
					return false;
				}
				// Prints a progress line on every 1000th record, for example at cnt000 = 1000,
				// 2000, and so on. Nothing else happens at those points.
				if (cnt000 != 0) {
					if (cnt000 % 1000 == 0) {
						System.out.println(
							"EgnShapeReader: getShapeFileData() SLEEP cnt000=" + cnt000);
					}
				}
			}
		} catch (EOFException e) {
			// Reaching EOF is the success path. The layer's name, path and kind are filled in only
			// here, so a failed read never labels the layer.
			System.out.println("EgnShapeReader: ●●● DATA EOFException:cnt000=" + cnt000);

			System.out.println(
				"EgnShapeReader: getShapeFileData() ngSegment=" + ngSegment);

			// path 付のファイル名を分離
			String fileName = utilutil.onlyFileName(inFile, "/");
			// 末尾の.shpをカット
			String fileName2 = fileName.replace(".shp", "");
			// String.replace removes every occurrence, not only a trailing suffix: "roads.shp"
			// becomes "roads", and "a.shp.shp" becomes "a". A mixed-case suffix such as ".Shp" is
			// kept.
			fileName2 = fileName2.replace(".SHP", "");

			// レイヤー名を生成(レイヤー種別付き）
			EgnUtility util = new EgnUtility();
			// The layer name is built from the bare file name together with kindEditHaikei through
			// EgnUtility.createLayerName.
			String layerName = util.createLayerName(kindEditHaikei, fileName2);
			info.setLayerName(layerName);
			info.setPathFileName(inFile);

			//////////////////////////////////////
			// SHAPE --> VECTOR の図形タイプ
			//   change zukei type from shapegeo to vecgeo
			//////////////////////////////////////
			System.out.println(
				"EgnShapeReader: getShapeFileData() zukeiKind=" + zukeiKind);
			System.out.println(
				"EgnShapeReader: getShapeFileData() shapeType=" + shapeType);

			// Uses the header shape type when no record set zukeiKind, which happens with zero
			// records because the value is still -1. Otherwise the last record's figure kind
			// decides, so a file whose last record is a null shape takes this test with whatever
			// value ZUKEI_KIND_NON has.
			if (zukeiKind <= 0) {
				info.setLayerKind(shapeType2LayerKind(getHeaderShapeType()));
			} else {
				info.setLayerKind(util.convertZukeiKind2LayerKind(zukeiKind));
			}

			// A failure while closing is logged only, and the method still returns true because
			// the data has already been loaded.
			try {
				if (in != null) {
					in.close();
				}
				System.out.println("getShapeFileData() OK1");
			} catch (Exception e1) {
				System.out.println("getShapeFileData() " + e1.toString());
				e1.printStackTrace();
			}
			// Returned even if closing threw, since the records were already added to the layer.
			return true;
		} catch (Exception e) {
			// Reached for any non-EOF exception thrown out of readRecord, including the
			// record-length check, and also for a missing or unreadable input file.
			System.out.println("EgnShapeReader: ●●● DATA Exception:" + new Date());
			System.out.println("EgnShapeReader: ●●● DATA Exception:cnt000=" + cnt000);
			System.out.println(e.toString());
			e.printStackTrace();
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			utilutil.showMessage(
				"シェープファイルの読込み処理で異常が発生しました。");
			return false;
		}

	}

	//////////////////////////////////////////
//shapeの図形タイプ（数値）をレイヤー種類に変換
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param shapeType shapeの図形タイプ
	 * @return            レイヤー種類
	 */
	private int shapeType2LayerKind(int shapeType) {
		// Every Z and M variant maps to the same layer kind as its plain type. Any other value,
		// including the initial -1 of _shapeType, returns -1.
		int layerKind = -1;
		switch (shapeType) {
			case EgnStaticDefine.SHAPE_POINT :
			case EgnStaticDefine.SHAPE_POINTZ :
			case EgnStaticDefine.SHAPE_POINTM :
				layerKind = EgnStaticDefine.LAYER_KIND_POINT;
				break;
			case EgnStaticDefine.SHAPE_POLYLINE :
			case EgnStaticDefine.SHAPE_POLYLINEZ :
			case EgnStaticDefine.SHAPE_POLYLINEM :
				layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE;
				break;
			case EgnStaticDefine.SHAPE_POLYGON :
			case EgnStaticDefine.SHAPE_POLYGONZ :
			case EgnStaticDefine.SHAPE_POLYGONM :
				layerKind = EgnStaticDefine.LAYER_KIND_POLYGON;
				break;
		}
		// Once readFileHeader has succeeded, the header type is always one of the nine mapped
		// cases, so getShapeFileData never receives -1 from this path.
		return layerKind;
	}

	//////////////////////////////////////////
//シェープファイルのヘッダーを読み込む
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in ファイルアドレス
	 * @return 戻り値 
	 */
	private boolean readFileHeader(DataInputStream in) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		try {
			// The header is 100 bytes: nine 4-byte ints (file code, five unused, file length,
			// version, shape type), which is 36 bytes, followed by eight 8-byte doubles, which is
			// 64 bytes. Every field must be read, even the unused ones, so that records start at
			// the right offset.
			int fileCode = in.readInt(); // ファイルコード
			int dmy = in.readInt(); // dmy
			dmy = in.readInt(); // dmy
			dmy = in.readInt(); // dmy
			dmy = in.readInt(); // dmy
			dmy = in.readInt(); // dmy
			// The file code and file length are used as read, with no byte-order conversion, and
			// are only logged.
			int fileLength = in.readInt(); // ファイル長
			int version = in.readInt(); // version
			// The version and shape type go through intBigToLittle, unlike the file code and
			// length read above.
			version = utilutil.intBigToLittle(version);
			shapeType = in.readInt(); // Shape Type
			// Stored in the field before validation, so a rejected type is still visible through
			// shapeType afterwards.
			shapeType = utilutil.intBigToLittle(shapeType);

			// ヘッダーのShapeType チェック
			if (checkHeaderShapeType(shapeType) != true) {

				// Uses the type's name for the message when one exists. When getShapeTypeString
				// returns an empty string, the numeric value is shown instead, for example "31".
				String shapeTypeStr = util.getShapeTypeString(shapeType);
				if (shapeTypeStr.length() == 0)
					shapeTypeStr = String.valueOf(shapeType);
				utilutil.showMessage(shapeTypeStr + ":　対応不可のシェープ・タイプです。");
				return false;
			} else {
				// ヘッダーから読んだshapeタイプ
				setHeaderShapeType(shapeType);
			}

			System.out.println("EgnShapeReader: ************************************************");
			System.out.println("*EgnShapeReader: readFileHeader() fileCode  =" + fileCode);
			System.out.println("*EgnShapeReader: readFileHeader() fileLength=" + fileLength);
			System.out.println("*EgnShapeReader: readFileHeader() version   =" + version);
			System.out.println(
				"*EgnShapeReader: readFileHeader() SHAPE TYPE=" + util.getShapeTypeString(shapeType));
			System.out.println("*EgnShapeReader: readFileHeader() shapeType =" + shapeType);

			System.out.println("************************************************");

			// MIN, MAX
			double xMin = utilutil.doubleBigToLittle(in.readDouble());
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			// Only X and Y bounds are kept, and they go into the static fields that every instance
			// shares.
			setMinXY(xMin, yMin);
			double xMax = utilutil.doubleBigToLittle(in.readDouble());
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			setMaxXY(xMax, yMax);
			// The Z and M ranges must be consumed to reach the first record, but they are only
			// logged.
			double zMin = utilutil.doubleBigToLittle(in.readDouble());
			double zMax = utilutil.doubleBigToLittle(in.readDouble());
			double mMin = utilutil.doubleBigToLittle(in.readDouble());
			double mMax = utilutil.doubleBigToLittle(in.readDouble());
			System.out.println(
				"EgnShapeReader: =========== DEGREE ==================");
			System.out.println("EgnShapeReader: readFileHeader() xMin=" + xMin);
			System.out.println("EgnShapeReader: readFileHeader() yMin=" + yMin);
			System.out.println("EgnShapeReader: readFileHeader() xMax=" + xMax);
			System.out.println("EgnShapeReader: readFileHeader() yMax=" + yMax);
			System.out.println("EgnShapeReader: readFileHeader() --------------------");
			System.out.println("EgnShapeReader: readFileHeader() zMin=" + zMin);
			System.out.println("EgnShapeReader: readFileHeader() zMax=" + zMax);
			System.out.println("EgnShapeReader: readFileHeader() mMin=" + mMin);
			System.out.println("EgnShapeReader: readFileHeader() mMax=" + mMax);

			System.out.println(
				"EgnShapeReader: =========== DEGREE ==================");

			// An EOFException inside the header is caught by the generic handler below, so a file
			// shorter than 100 bytes returns false with the header error message.
			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			utilutil.showMessage(
				"シェープファイルのヘッダーの読込み処理で異常が発生しました。");
			return false;
		}

	}

	//////////////////////////////////////////
//ヘッダーのShapeType チェック
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param shapeType 
	 * @return 戻り値 OK:true NG:false 
	 */
	private boolean checkHeaderShapeType(int shapeType) {
		// Accepts the nine point, polyline and polygon types, including their Z and M variants.
		// Rejects null shape, every multipoint kind, multipatch, and any value not listed in the
		// switch.
		boolean okShapeType = true;

		switch (shapeType) {
			case EgnStaticDefine.SHAPE_NULL_SHAPE :
			case EgnStaticDefine.SHAPE_MULTI_POINT :
			case EgnStaticDefine.SHAPE_MULTI_POINTZ :
			case EgnStaticDefine.SHAPE_MULTI_POINTM :
			case EgnStaticDefine.SHAPE_MULTI_PATCH :
				// These types fail even though the constants are defined, because readRecord has
				// no reader for multipoint or multipatch records.
				okShapeType = false;
				break;
			case EgnStaticDefine.SHAPE_POINT :
			case EgnStaticDefine.SHAPE_POLYLINE :
			case EgnStaticDefine.SHAPE_POLYGON :
			case EgnStaticDefine.SHAPE_POINTZ :
			case EgnStaticDefine.SHAPE_POLYLINEZ :
			case EgnStaticDefine.SHAPE_POLYGONZ :
			case EgnStaticDefine.SHAPE_POINTM :
			case EgnStaticDefine.SHAPE_POLYLINEM :
			case EgnStaticDefine.SHAPE_POLYGONM :
				okShapeType = true;
				break;
			default :
				// Any value without a case here, such as a corrupt header, is rejected the same
				// way as an unsupported type.
				okShapeType = false;
				break;
		}

		return okShapeType;
	}

	//////////////////////////////////////////
//PART数・点数がレコード長に収まるかチェック
//////////////////////////////////////////
	private static void checkPartsAndPoints(int numParts, int numPoints, int wordLength)
		throws IOException {
		// Record content length arrives in 16-bit words, so it is doubled to get bytes.
		// Subtracting 44 removes the shape type (4), the bounding box (32) and the two counts (8).
		// With wordLength = 100 this gives 200 - 44 = 156 bytes available for part indices and XY
		// pairs.
		long available = 2L * wordLength - 44;
		// The product is calculated in long so that a huge count cannot overflow int and slip past
		// the check. With 156 bytes available, 1 part and 9 points need 4 + 144 = 148 and pass,
		// while 1 part and 10 points need 164 and throw.
		if (numParts < 0
			|| numPoints < 0
			|| 4L * numParts + 16L * numPoints > available) {
			// Throwing before any array is allocated keeps a corrupt count from triggering a huge
			// allocation. The readers' catch blocks then handle the failure.
			throw new IOException(
				"invalid record: numParts=" + numParts + " numPoints=" + numPoints
					+ " wordLength=" + wordLength);
		}
	}

	//////////////////////////////////////////
//shape(.shp)の１レコード読込み
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in           ファイルアドレス
	 * @param geoKind 測地系種類
	 * @exception Exception 例外発生
	 */
	private void readRecord(DataInputStream in, int geoKind) throws Exception {
		try {
			// The record number and content length are read without byte-order conversion, while
			// the record's shape type below is converted.
			int recordNo = in.readInt(); // レコード番号

			testRecordNo = recordNo;

			// Given in 16-bit words, which is why every reader multiplies it by 2 to compare it
			// against byte counts.
			int recordContentsLength = in.readInt(); // レコード内容の長さ
			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			// A record's own shape type can differ from the header's, and each record is
			// dispatched on its own value.
			int shapeType =
				utilutil.intBigToLittle(in.readInt());

			testCnt++;
			// Most cases set zukeiKind after their reader returns. The field is therefore updated
			// even when the reader caught an error and added no segment.
			switch (shapeType) {

				case EgnStaticDefine.SHAPE_NULL_SHAPE :
					{
						System.out.println(
							"EgnShapeReader: readRecord() shapeType is NULL");
						System.out.println(
							"EgnShapeReader: readRecord() recordContentsLength="
								+ recordContentsLength);
						// A null record still produces an empty segment so that the layer keeps
						// one entry for it. Nothing beyond the shape type is read for it.
						zukeiKind = EgnStaticDefine.ZUKEI_KIND_NON; // NULL

						EgnSegment segment = new EgnSegment();
						segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_NON); // NULL
						layerInfo.addSegment(segment);
						break;
					}
				case EgnStaticDefine.SHAPE_POINT :
					// The point readers take a record length but decide how much to read from
					// their type: two, three or four doubles.
					readPoint(in, recordContentsLength, geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
					break;
				case EgnStaticDefine.SHAPE_POINTZ :
					readPointZ(in, recordContentsLength, geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
					break;
				case EgnStaticDefine.SHAPE_POINTM :
					readPointM(in, recordContentsLength, geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT;
					break;
				case EgnStaticDefine.SHAPE_POLYLINE :
					readPolyline(in, recordContentsLength, geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
					break;
				case EgnStaticDefine.SHAPE_POLYLINEZ :
					readPolylineZ(
						in,
						recordContentsLength,
						geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
					break;
				case EgnStaticDefine.SHAPE_POLYLINEM :
					readPolylineM(
						in,
						recordContentsLength,
						geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE;
					break;
				case EgnStaticDefine.SHAPE_POLYGON :
					readPolygon(
						in,
						recordContentsLength,
						geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
					break;
				case EgnStaticDefine.SHAPE_POLYGONZ :
					readPolygonZ(
						in,
						recordContentsLength,
						geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
					break;
				case EgnStaticDefine.SHAPE_POLYGONM :
					readPolygonM(
						in,
						recordContentsLength,
						geoKind);
					zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON;
					break;
				// An unknown type is skipped by length rather than failing the file, so the
				// records after it can still be read.
				default :
					utilutil.PRINT(
						"+++++未対応図形=" + shapeType);
					utilutil.PRINT(
						"recordContentsLength=" + recordContentsLength);
					System.out.println(
						"EgnShapeReader: readRecord() +++++未対応図形="
							+ shapeType);
					System.out.println(
						"EgnShapeReader: readRecord() recordContentsLength="
							+ recordContentsLength);
					// レコード内容の残り（Shape Type分を除く）を読み飛ばし
					byte[] dmy = new byte[recordContentsLength * 2 - 4];
					// The buffer size subtracts the 4 bytes of shape type already read. A record
					// of 10 words becomes 20 - 4 = 16 bytes to discard.
					unknownCount++;
					// InputStream.read may fill less than the whole buffer, and its return value
					// is not checked here.
					in.read(dmy);
					break;
			}
		} catch (EOFException e) {
			/* ファイルの終わりを検出　*/
			throw e;
		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			throw e;
		}
	}

	//////////////////////////////////////////
//←←←GET　SET→→→
//////////////////////////////////////////

	//////////////////////////////////////////
//Set最小のXY座標をセット
//////////////////////////////////////////
	private void setMinXY(double x, double y) {
		// Writes static fields, so each header read replaces the bounds seen by every instance.
		gminX = x;
		gminY = y;
	}

	//////////////////////////////////////////
//GET最小のXY座標
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @return 戻り値 
	 */
	public double[] getMinXY() {
		// Returns a new array on each call, holding X in index 0 and Y in index 1, taken from the
		// last header read by any instance.
		double[] xy = new double[2];
		xy[0] = gminX;
		xy[1] = gminY;
		return xy;
	}

	//////////////////////////////////////////
//GET最小のXY座標 （度分秒表記）
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @return 戻り値 
	 */
	public String[] getMinXYString() {
		// Returns fixed literal strings every time, independent of the bounds read from any file.
		String[] xy = new String[2];
		xy[0] = "22°22′22″";
		xy[1] = "888°88′88″";
		return xy;
	}

	//////////////////////////////////////////
//Set最大のXY座標をセット
//////////////////////////////////////////
	private void setMaxXY(double x, double y) {
		// Called from readFileHeader right after the X and Y maximums are read. It shares the
		// static storage with setMinXY.
		gmaxX = x;
		gmaxY = y;
	}

	//////////////////////////////////////////
//GET最大のXY座標
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @return 戻り値 
	 */
	public double[] getMaxXY() {
		// Returns a new array on each call: index 0 is X and index 1 is Y.
		double[] xy = new double[2];
		xy[0] = gmaxX;
		xy[1] = gmaxY;
		return xy;
	}

	//////////////////////////////////////////
//GET最大のXY座標 （度分秒表記）
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @return 戻り値 
	 */
	public String[] getMaxXYString() {
		// Returns fixed literal strings, the same way getMinXYString does, and does not use gmaxX
		// or gmaxY.
		String[] xy = new String[2];
		xy[0] = "33°33′33″";
		xy[1] = "999°99′99″";
		return xy;
	}

	//////////////////////////////////////////
//←←←図形読込み処理　ここから↓↓↓
//////////////////////////////////////////

	//////////////////////////////////////////
//図形読込み処理：面(shape)
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in           ファイルアドレス
	 * @param length       レコード 長さ(16Bit単位)
	 * @param geoKind      測地系種類
	 */
	private void readPolygon(DataInputStream in, int length, int geoKind) {
		// Bytes of record content consumed so far, starting at 4 for the shape type that
		// readRecord already read. The catch block uses it to skip the rest of a failed record.
		int bytes = 4;
		try {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			double xMin = utilutil.doubleBigToLittle(in.readDouble()); // 最小のxy座標を読み飛ばし
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			double xMax = utilutil.doubleBigToLittle(in.readDouble()); // 最大のxy座標を読み飛ばし
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			// The record's bounding box must be read to reach the counts, but its values are not
			// used.
			bytes += 32;

			int numParts = utilutil.intBigToLittle(in.readInt()); // PART(環）の数
			int numPoints = utilutil.intBigToLittle(in.readInt()); // （環のある場合、環始点も含む）図形を構成する点の総数
			bytes += 8;
			// Runs after bytes includes the counts, so if it throws, skipRest discards length * 2
			// - 44 bytes, which is exactly the unread part indices and points.
			checkPartsAndPoints(numParts, numPoints, length);

			// Each entry is the index in the points arrays where that part (ring) starts.
			int[] parts = new int[numParts];
			for (int i = 0; i < numParts; i++) {
				// part の　grobal array　番号　
				// parts[]の要素（配列数）　＝　環の数
				parts[i] = utilutil.intBigToLittle(in.readInt());
			}
			// bytes is updated only after a whole block has been read. An exception in the middle
			// of a block therefore makes skipRest use a count that does not include the partial
			// block.
			bytes += (4 * numParts);

			double[] pointsX = new double[numPoints];
			double[] pointsY = new double[numPoints];
			for (int j = 0; j < numPoints; j++) {
				pointsX[j] = utilutil.doubleBigToLittle(in.readDouble());
				pointsY[j] = utilutil.doubleBigToLittle(in.readDouble());
			}
			// All coordinates are loaded before any part is built, because the part boundaries
			// index into these shared arrays.
			bytes += (16 * numPoints);

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYGON);

			/////////////////////////////////
			// 環の数　＝　各PART（環）長さ配列の要素数
			/////////////////////////////////
			int[] partSize = new int[numParts];

			// PART（環）長さ配列の作成
			if (numParts != 1) {
				for (int i = 0; i < numParts; i++) {
					// Handled separately because the last part has no following start index. With
					// numParts = 0 this loop does nothing and the segment gets no primitives.
					if (i == (numParts - 1)) {
						// PART長 ＝　点の総数　−　このPART始点位置
						partSize[i] = numPoints - parts[i];
					} else {
						// PART長 ＝　次のPART始点位置　−　このPART始点位置
						partSize[i] = parts[(i + 1)] - parts[i];
					}
				}
			} else {
				// 環数が１つの場合、全体の図形長さ＝ＰＡＲＴ長
				partSize[0] = numPoints;
			}

			// A single EgnUtility instance is shared by every vertex conversion and by nothing
			// else in this reader.
			EgnUtility util = new EgnUtility();
			boolean left = false; // 左回りのPARTがあればtrue
			for (int i = 0; i < numParts; i++) {
				// With one part, the start index is still read from parts[0], while the size is
				// numPoints.
				int startIndex = parts[i]; // PARTの開始点
				EgnAllPrimitive prim = new EgnAllPrimitive();
				cnt++;

				// PARTのサイズ
				int arraySize = partSize[i];
				int k = 0;

				// Visits only this part's slice of the shared arrays, so each primitive gets its
				// own ring's vertices.
				for (int j = startIndex; j < startIndex + arraySize; j++) {
					// Every branch passes Y before X. A geoKind matching no case adds nothing for
					// that vertex, which can leave the primitive empty.
					switch (geoKind) {
						case 10 :
							{
								//GEO20ならこのまま格納
								prim.addOriginalCoordinate(
									pointsY[j],
									pointsX[j]);
								break;
							}
						case 20 :
							{
								//JAPAN20なら世界測地系にコンバート後格納
								double[] idoKeido =
									util.japan2world(pointsY[j], pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 30 :
							{
								//世界・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenWorld2IdokeidoWorld(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 40 :
							{
								//日本・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenJapan2IdokeidoJapan(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								// Two conversions are chained: plane coordinates to geographic
								// coordinates with getHeimenKeiKind, then japan2world on the
								// result.
								idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
					}
					k++;
				}

				//////////////////////////////
				// 右（正）、左（逆）タイプのポリゴンを判定
				//////////////////////////////
				if (setRightLeftLotation(prim) == EgnAllPrimitive.LEFT_LOTATION)
					left = true;
				// Rotation is recorded on each primitive before it is added, so later code can
				// tell ring orientation per part.
				segment.addPrimitive(prim);
			}

			// Reached only if every part converted without an exception. Otherwise no segment is
			// added for this record.
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// Skipping the remaining bytes realigns the stream at the next record header, so one
			// bad polygon does not corrupt the read of the records that follow.
			skipRest(in, length * 2 - bytes);
		}
	}

	/**
	 * レコード内容の残りを読み飛ばす。<br>
	 * @param in    入力ストリーム
	 * @param count 読み飛ばすバイト数
	 */
	private void skipRest(DataInputStream in, int count) {
		// DataInputStream.skipBytes may skip fewer bytes than asked and skips nothing for zero or
		// a negative count. An IOException is logged and not rethrown.
		try {
			in.skipBytes(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////
//右（正）、左（逆）タイプのポリゴンを判定
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param prim         １つポリゴン内の全座標の入ったクラス
	 * @return          面積が0以上なら0, 負なら1
	 */
	private int setRightLeftLotation(EgnAllPrimitive prim) {

		// The sign of the area from EgnUtility.checkDirection decides the rotation: zero or
		// positive is RIGHT_LOTATION, negative is LEFT_LOTATION.
		EgnUtility util = new EgnUtility();

		// 右（正）、左（逆）タイプのポリゴンを判定 
		double menseki = util.checkDirection(prim);

		//////////////////////////////
		// 面積が0以上　＝　0
		// 面積が負　　＝　1
		//////////////////////////////
		if (menseki >= 0) {
			// A zero area, as in a degenerate ring, counts as right rotation together with
			// positive areas.
			prim.setRightLeftLotation(EgnAllPrimitive.RIGHT_LOTATION);
			return EgnAllPrimitive.RIGHT_LOTATION;
		} else {
			prim.setRightLeftLotation(EgnAllPrimitive.LEFT_LOTATION);
			return EgnAllPrimitive.LEFT_LOTATION;
		}
	}

	//////////////////////////////////////////
//図形読込み処理：3D面(Shape)
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in          ファイルアドレス
	 * @param wordLength  レコード 長さ(16Bit単位)
	 * @param geoKind     測地系種類
	 */
	private void readPolygonZ(DataInputStream in, int wordLength, int geoKind) {
		// Starts at 4 for the shape type. It then grows through the XY part (44 + 4 * numParts +
		// 16 * numPoints) and the Z block (16 + 8 * numPoints). The optional M block is read only
		// when bytes is still below the record length.
		int bytes = 4;
		try {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// MBR
			double xMin = utilutil.doubleBigToLittle(in.readDouble()); // 最小のxy座標を読み飛ばし
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			double xMax = utilutil.doubleBigToLittle(in.readDouble()); // 最大のxy座標を読み飛ばし
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			// 環の数，点の数
			int numParts = utilutil.intBigToLittle(in.readInt()); // PART(環）の数
			int numPoints = utilutil.intBigToLittle(in.readInt()); // （環のある場合、環始点も含む）図形を構成する点の総数
			bytes += 8;

			// This check only covers the XY part. Whether the record is long enough for the Z and
			// M blocks is not checked here.
			checkPartsAndPoints(numParts, numPoints, wordLength);

			// Assumes 76 fixed bytes (44 + 16 + 16) and 32 bytes per point (16 XY + 8 Z + 8 M).
			// With wordLength = 104 and one part: (208 - 76 - 4) / 32 = 4. The result is only
			// printed.
			int newNnumPoints = (((wordLength * 2) - 76) - (4 * numParts)) / 4 / 8;

			System.out.println(
				"EgnShapeReader: readPolygonZ() --------------------------------");
			System.out.println("EgnShapeReader: readPolygonZ() numParts=" + numParts);
			System.out.println("EgnShapeReader: readPolygonZ() numPoints=" + numPoints);
			System.out.println("EgnShapeReader: readPolygonZ() newNnumPoints=" + newNnumPoints);

			// 各環の開始点番号
			int[] parts = new int[numParts];
			for (int i = 0; i < numParts; i++) {
				parts[i] = utilutil.intBigToLittle(in.readInt());
			}
			bytes += (4 * numParts);

			// 座標
			double[] pointsX = new double[numPoints];
			double[] pointsY = new double[numPoints];
			for (int j = 0; j < numPoints; j++) {
				pointsX[j] = utilutil.doubleBigToLittle(in.readDouble());
				pointsY[j] = utilutil.doubleBigToLittle(in.readDouble());
			}
			// After this step, for one part and 4 points, bytes = 4 + 32 + 8 + 4 + 64 = 112.
			bytes += (16 * numPoints);

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYGON);

			int[] partSize = new int[numParts];

			// PART（環）長さ配列の作成
			if (numParts != 1) {
				for (int i = 0; i < numParts; i++) {
					if (i == (numParts - 1)) {
						// PART長 ＝　点の総数　−　このPART始点位置
						partSize[i] = numPoints - parts[i];
					} else {
						// PART長 ＝　次のPART始点位置　−　このPART始点位置
						partSize[i] = parts[(i + 1)] - parts[i];
					}
				}
			} else {
				// 環数が１つの場合　＝　全体の図形長さ　＝　ＰＡＲＴ長
				partSize[0] = numPoints;
			}

			EgnUtility util = new EgnUtility();
			for (int i = 0; i < numParts; i++) {
				int startIndex = parts[i]; // PARTの開始点
				EgnAllPrimitive prim = new EgnAllPrimitive();
				// PARTのサイズ
				int arraySize = partSize[i];
				int k = 0;
				// Like the other polygon readers, this one builds a primitive for each part.
				for (int j = startIndex; j < startIndex + arraySize; j++) {
					Point po = null;
					// Vertex indices at or beyond numPoints are skipped instead of raising an
					// index exception.
					if (j < numPoints) {
						switch (geoKind) {
							case 10 :
								{
									//GEO20ならこのまま格納
									prim.addOriginalCoordinate(
										pointsY[j],
										pointsX[j]);
									break;
								}
							case 20 :
								{
									//JAPAN20なら世界測地系にコンバート後格納
									double[] idoKeido =
										util.japan2world(pointsY[j], pointsX[j]);
									prim.addOriginalCoordinate(
										idoKeido[0],
										idoKeido[1]);
									break;
								}
							case 30 :
								{
									//世界・平面直角ならGEO20にコンバート後格納
									double[] idoKeido =
										util.heimenWorld2IdokeidoWorld(
											getHeimenKeiKind(),
											pointsY[j],
											pointsX[j]);
									prim.addOriginalCoordinate(
										idoKeido[0],
										idoKeido[1]);
									break;
								}
							case 40 :
								{
									//日本・平面直角ならGEO20にコンバート後格納
									double[] idoKeido =
										util.heimenJapan2IdokeidoJapan(
											getHeimenKeiKind(),
											pointsY[j],
											pointsX[j]);
									idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
									prim.addOriginalCoordinate(
										idoKeido[0],
										idoKeido[1]);
									break;
								}
						}
						k++;
					}
				}
				// 各環の経緯度を格納
				segment.addPrimitive(prim);
			}

			System.out.println("EgnShapeReader: readPolygonZ() wordLength=" + wordLength);
			System.out.println(
				"EgnShapeReader: readPolygonZ() length bytes=" + (wordLength * 2));
			System.out.println("EgnShapeReader: readPolygonZ() bytes=" + bytes);
			/////////////////////////////////   
			// Z値
			/////////////////////////////////   
			// Z値の範囲を読み飛ばし
			double zMin = utilutil.doubleBigToLittle(in.readDouble());
			// The Z range and the per-point Z values are read to keep the stream in step, but no Z
			// value is attached to the primitives.
			double zMax = utilutil.doubleBigToLittle(in.readDouble());
			// Continuing the example, the Z range and 4 values add 16 + 32, so bytes becomes 160.
			bytes += 16;

			// 各座標位置のZ値（標高，水深）
			double[] zArray = new double[numPoints];
			for (int i = 0; i < numPoints; i++) {
				zArray[i] = utilutil.doubleBigToLittle(in.readDouble());
			}
			// The M block is optional here. If the record length in bytes equals this count, for
			// example wordLength = 80 giving 160, the record ends after the Z values.
			bytes += 8 * numPoints;

			/////////////////////////////////   
			// 計測値
			/////////////////////////////////   
			// 計測値の範囲を読み飛ばし
			if (wordLength * 2 > bytes) {
				// With wordLength = 104 (208 bytes) and bytes = 160, the M block is read: 16 + 32
				// bytes bring the total to exactly 208.
				double mMin = utilutil.doubleBigToLittle(in.readDouble());
				double mMax = utilutil.doubleBigToLittle(in.readDouble());
				bytes += 16;

				// 各座標位置の計測値
				double[] mArray = new double[numPoints];
				for (int i = 0; i < numPoints; i++) {
					mArray[i] = utilutil.doubleBigToLittle(in.readDouble());
				}

				bytes += 8 * numPoints;
			}

			System.out.println("EgnShapeReader: readPolygonZ() END bytes=" + bytes);

			// The segment is added only after the Z and M blocks have been consumed. A short
			// record therefore adds nothing and ends in skipRest.
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// bytes tracks each finished block, so the skip discards only what is left of this
			// record. If a block failed partway through, the skip can be off by the bytes that
			// block already read.
			skipRest(in, wordLength * 2 - bytes);
		}
	}

	//////////////////////////////////////////
//図形読込み処理：面(Shape,M)
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in          ファイルアドレス
	 * @param wordLength  レコード 長さ(16Bit単位)
	 * @param geoKind     測地系種類
	 */
	private void readPolygonM(DataInputStream in, int wordLength, int geoKind) {
		// Starts at 4 for the shape type, as in the other polygon readers. Unlike readPolygonZ,
		// the M block here is always expected after the coordinates.
		int bytes = 4;
		try {

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// MBR
			double xMin = utilutil.doubleBigToLittle(in.readDouble()); // 最小のxy座標を読み飛ばし
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			double xMax = utilutil.doubleBigToLittle(in.readDouble()); // 最大のxy座標を読み飛ばし
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			int numParts = utilutil.intBigToLittle(in.readInt()); // PART(環）の数
			int numPoints = utilutil.intBigToLittle(in.readInt()); // （環のある場合、環始点も含む）図形を構成する点の総数
			bytes += 8;
			// Checks only the XY part. The mandatory M block that follows is not covered by this
			// check.
			checkPartsAndPoints(numParts, numPoints, wordLength);

			int[] parts = new int[numParts];
			for (int i = 0; i < numParts; i++) {
				// part の　grobal array　番号　
				// parts[]の要素（配列数）　＝　環の数
				parts[i] = utilutil.intBigToLittle(in.readInt());
			}
			bytes += (4 * numParts);

			double[] pointsX = new double[numPoints];
			double[] pointsY = new double[numPoints];
			for (int j = 0; j < numPoints; j++) {
				pointsX[j] = utilutil.doubleBigToLittle(in.readDouble());
				pointsY[j] = utilutil.doubleBigToLittle(in.readDouble());
			}
			bytes += (16 * numPoints);

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYGON);

			/////////////////////////////////
			// 各PART（環）長さ配列の要素数　＝　環の数
			/////////////////////////////////
			int[] partSize = new int[numParts];

			// PART（環）長さ配列の作成
			if (numParts != 1) {
				for (int i = 0; i < numParts; i++) {
					if (i == (numParts - 1)) {
						// PART長 ＝　点の総数　−　このPART始点位置
						partSize[i] = numPoints - parts[i];
					} else {
						// PART長 ＝　次のPART始点位置　−　このPART始点位置
						partSize[i] = parts[(i + 1)] - parts[i];
					}
				}
			} else {
				// 環数が１つの場合　＝　全体の図形長さ　＝　ＰＡＲＴ長
				partSize[0] = numPoints;
			}

			EgnUtility util = new EgnUtility();
			for (int i = 0; i < numParts; i++) {
				int startIndex = parts[i]; // PARTの開始点
				EgnAllPrimitive prim = new EgnAllPrimitive();
				cnt++;
				// PARTのサイズ
				int arraySize = partSize[i];
				int k = 0;
				for (int j = startIndex; j < startIndex + arraySize; j++) {
					Point po = null;
					switch (geoKind) {
						case 10 :
							{
								//GEO20ならこのまま格納
								prim.addOriginalCoordinate(
									pointsY[j],
									pointsX[j]);
								break;
							}
						case 20 :
							{
								//JAPAN20なら世界測地系にコンバート後格納
								double[] idoKeido =
									util.japan2world(pointsY[j], pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 30 :
							{
								//世界・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenWorld2IdokeidoWorld(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 40 :
							{
								//日本・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenJapan2IdokeidoJapan(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
					}
					k++;
				}
				segment.addPrimitive(prim);
			}

			System.out.println("EgnShapeReader: readPolygonM() wordLength=" + wordLength);
			System.out.println(
				"EgnShapeReader: readPolygonM() length bytes=" + (wordLength * 2));
			System.out.println("EgnShapeReader: readPolygonM() bytes=" + bytes);
			// 計測値の範囲を読み飛ばし
			double mMin = utilutil.doubleBigToLittle(in.readDouble());
			// The M range and per-point measures are consumed so that the stream ends at the
			// record boundary. None of them reach the segment.
			double mMax = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 16;

			// 各座標位置の計測値
			double[] mArray = new double[numPoints];
			for (int i = 0; i < numPoints; i++) {
				mArray[i] = utilutil.doubleBigToLittle(in.readDouble());
			}
			bytes += 8 * numPoints;

			// Appended only after the M block has been read completely, so a record cut short
			// before its measures adds no segment.
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			// Skips what remains of the record so that readRecord resumes at the next record
			// header.
			skipRest(in, wordLength * 2 - bytes);
		}
	}

	//////////////////////////////////////////
//図形読込み処理：線(shape)
//引数  in          ファイルアドレス
//引数  length      レコード 長さ(16Bit単位)
//引数  geoKind     測地系種類
//////////////////////////////////////////
	private void readPolyline(DataInputStream in, int length, int geoKind) {
		// Same layout as readPolygon but without orientation detection. Errors are logged and not
		// rethrown, and no bytes are skipped, so the next readRecord continues from wherever
		// reading stopped.
		try {
			int bytes = 4;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// MBR
			double xMin = utilutil.doubleBigToLittle(in.readDouble()); // 最小のxy座標を読み飛ばし
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			double xMax = utilutil.doubleBigToLittle(in.readDouble()); // 最大のxy座標を読み飛ばし
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			int numParts = utilutil.intBigToLittle(in.readInt()); // PART(環）の数
			int numPoints = utilutil.intBigToLittle(in.readInt()); // （環のある場合、環始点も含む）図形を構成する点の総数
			// Called before bytes counts the two counts. bytes is not used for skipping in this
			// reader in any case.
			checkPartsAndPoints(numParts, numPoints, length);
			bytes += 8;

			int[] parts = new int[numParts];
			for (int i = 0; i < numParts; i++) {
				// part の　grobal array　番号　
				// parts[]の要素（配列数）　＝　環の数
				parts[i] = utilutil.intBigToLittle(in.readInt());
			}
			bytes += (4 * numParts);

			double[] pointsX = new double[numPoints];
			double[] pointsY = new double[numPoints];
			for (int j = 0; j < numPoints; j++) {
				pointsX[j] = utilutil.doubleBigToLittle(in.readDouble());
				pointsY[j] = utilutil.doubleBigToLittle(in.readDouble());
			}
			bytes += (16 * numPoints);
			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);
			/////////////////////////////////
			// 各PART（環）長さ配列の要素数　＝　環の数
			/////////////////////////////////
			int[] partSize = new int[numParts];

			// PART（環）長さ配列の作成
			if (numParts != 1) {
				for (int i = 0; i < numParts; i++) {
					if (i == (numParts - 1)) {
						// PART長 ＝　点の総数　−　このPART始点位置
						partSize[i] = numPoints - parts[i];
					} else {
						// PART長 ＝　次のPART始点位置　−　このPART始点位置
						partSize[i] = parts[(i + 1)] - parts[i];
					}
				}
			} else {
				// 環数が１つの場合　＝　全体の図形長さ　＝　ＰＡＲＴ長
				partSize[0] = numPoints;
			}

			EgnUtility util = new EgnUtility();
			for (int i = 0; i < numParts; i++) {
				int startIndex = parts[i]; // PARTの開始点
				EgnAllPrimitive prim = new EgnAllPrimitive();
				cnt++;
				// PARTのサイズ
				int arraySize = partSize[i];
				int k = 0;
				for (int j = startIndex; j < startIndex + arraySize; j++) {
					switch (geoKind) {
						case 10 :
							{
								//GEO20ならこのまま格納
								prim.addOriginalCoordinate(
									pointsY[j],
									pointsX[j]);
								break;
							}
						case 20 :
							{
								//JAPAN20なら世界測地系にコンバート後格納
								double[] idoKeido =
									util.japan2world(pointsY[j], pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 30 :
							{
								//世界・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenWorld2IdokeidoWorld(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 40 :
							{
								//日本・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenJapan2IdokeidoJapan(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						// Only this reader logs an unmatched geoKind. The vertex is still left
						// out, and the primitive is added even if it ends up empty.
						default :
							{
								System.out.println(
									"EgnShapeReader: readPolyline() Non Geo Kind="
										+ geoKind);
								break;
							}
					}
					k++;
				}
				segment.addPrimitive(prim);
			}
			// Added even when some or all of its primitives hold no vertices because of an
			// unmatched geoKind.
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			// An EOFException thrown inside this reader also ends here and is not rethrown, so
			// getShapeFileData only sees the end of file on the next record header read.
			System.out.println("readPolyline() " + e.toString());
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////
//図形読込み処理：直線(Shape,Z)
//引数  in          ファイルアドレス
//引数  wordLength  レコード 長さ(16Bit単位)
//引数  geoKind     測地系種類
//////////////////////////////////////////
	private void readPolylineZ(DataInputStream in, int wordLength, int geoKind) {
		try {
			// bytes counts only the header and XY part. The Z block is not added, so the M test
			// below adds 16 + 8 * numPoints itself.
			int bytes = 4;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// MBR
			double xMin = utilutil.doubleBigToLittle(in.readDouble()); // 最小のxy座標を読み飛ばし
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			double xMax = utilutil.doubleBigToLittle(in.readDouble()); // 最大のxy座標を読み飛ばし
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			// 環の数，点の数
			int numParts = utilutil.intBigToLittle(in.readInt()); // PART(環）の数
			int numPoints = utilutil.intBigToLittle(in.readInt()); // （環のある場合、環始点も含む）図形を構成する点の総数
			checkPartsAndPoints(numParts, numPoints, wordLength);
			bytes += 8;

			// 各環の開始点番号
			int[] parts = new int[numParts];
			for (int i = 0; i < numParts; i++) {
				parts[i] = utilutil.intBigToLittle(in.readInt());
			}
			bytes += (4 * numParts);

			// 座標
			double[] pointsX = new double[numPoints];
			double[] pointsY = new double[numPoints];
			for (int j = 0; j < numPoints; j++) {
				pointsX[j] = utilutil.doubleBigToLittle(in.readDouble());
				pointsY[j] = utilutil.doubleBigToLittle(in.readDouble());
			}
			bytes += (16 * numPoints);

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);

			int[] partSize = new int[numParts];

			// PART（環）長さ配列の作成
			if (numParts != 1) {
				for (int i = 0; i < numParts; i++) {
					if (i == (numParts - 1)) {
						// PART長 ＝　点の総数　−　このPART始点位置
						partSize[i] = numPoints - parts[i];
					} else {
						// PART長 ＝　次のPART始点位置　−　このPART始点位置
						partSize[i] = parts[(i + 1)] - parts[i];
					}
				}
			} else {
				// 環数が１つの場合　＝　全体の図形長さ　＝　ＰＡＲＴ長
				partSize[0] = numPoints;
			}

			EgnUtility util = new EgnUtility();
			for (int i = 0; i < numParts; i++) {
				int startIndex = parts[i]; // PARTの開始点
				EgnAllPrimitive prim = new EgnAllPrimitive();
				cnt++;
				// PARTのサイズ
				int arraySize = partSize[i];
				int k = 0;
				for (int j = startIndex; j < startIndex + arraySize; j++) {
					switch (geoKind) {
						case 10 :
							{
								//GEO20ならこのまま格納
								prim.addOriginalCoordinate(
									pointsY[j],
									pointsX[j]);
								break;
							}
						case 20 :
							{
								//JAPAN20なら世界測地系にコンバート後格納
								double[] idoKeido =
									util.japan2world(pointsY[j], pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 30 :
							{
								//世界・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenWorld2IdokeidoWorld(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 40 :
							{
								//日本・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenJapan2IdokeidoJapan(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
					}
					k++;
				}
				segment.addPrimitive(prim);
			}

			System.out.println("EgnShapeReader: readPolylineZ() wordLength=" + wordLength);
			System.out.println(
				"EgnShapeReader: readPolylineZ() length bytes=" + (wordLength * 2));
			System.out.println("EgnShapeReader: readPolylineZ() bytes=" + bytes);
			/////////////////////////////////   
			// Z値
			/////////////////////////////////   
			// Z値の範囲を読み飛ばし
			double zMin = utilutil.doubleBigToLittle(in.readDouble());
			// The Z range and per-point values are read in full, but nothing from them is stored
			// on the segment.
			double zMax = utilutil.doubleBigToLittle(in.readDouble());

			// 各座標位置のZ値（標高，水深）
			double[] zArray = new double[numPoints];
			for (int i = 0; i < numPoints; i++) {
				zArray[i] = utilutil.doubleBigToLittle(in.readDouble());
			}

			/////////////////////////////////   
			// 計測値
			/////////////////////////////////   
			// 計測値の範囲を読み飛ばし
			if (wordLength * 2 > bytes + 16 + 8 * numPoints) {
				// M is read only when the record is longer than XY + Z. For one part and 3 points,
				// XY gives bytes = 4 + 32 + 8 + 4 + 48 = 96. Z adds 16 + 24 to reach 136, so a
				// record of 68 words (136 bytes) has no M block.
				double mMin = utilutil.doubleBigToLittle(in.readDouble());
				double mMax = utilutil.doubleBigToLittle(in.readDouble());

				// 各座標位置の計測値
				double[] mArray = new double[numPoints];
				for (int i = 0; i < numPoints; i++) {
					mArray[i] = utilutil.doubleBigToLittle(in.readDouble());
				}
			}
			// Added after the optional M block, so the stream sits at the record end for the next
			// readRecord call.
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			// Logs and returns without skipping. A failure in the middle of a record leaves the
			// stream at the point where reading stopped.
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////
//図形読込み処理：直線(Shape,M)
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in          ファイルアドレス
	 * @param wordLength  レコード 長さ(16Bit単位)
	 * @param geoKind     測地系種類
	 */
	private void readPolylineM(DataInputStream in, int wordLength, int geoKind) {
		try {
			// The M block is mandatory here: after the XY part, the M range and one measure per
			// point are always read.
			int bytes = 4;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// MBR
			double xMin = utilutil.doubleBigToLittle(in.readDouble()); // 最小のxy座標を読み飛ばし
			double yMin = utilutil.doubleBigToLittle(in.readDouble());
			double xMax = utilutil.doubleBigToLittle(in.readDouble()); // 最大のxy座標を読み飛ばし
			double yMax = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			// 環の数，点の数
			int numParts = utilutil.intBigToLittle(in.readInt()); // PART(環）の数
			int numPoints = utilutil.intBigToLittle(in.readInt()); // （環のある場合、環始点も含む）図形を構成する点の総数
			checkPartsAndPoints(numParts, numPoints, wordLength);
			bytes += 8;

			// 各環の開始点番号
			int[] parts = new int[numParts];
			for (int i = 0; i < numParts; i++) {
				parts[i] = utilutil.intBigToLittle(in.readInt());
			}
			bytes += (4 * numParts);

			// 座標
			double[] pointsX = new double[numPoints];
			double[] pointsY = new double[numPoints];
			for (int j = 0; j < numPoints; j++) {
				pointsX[j] = utilutil.doubleBigToLittle(in.readDouble());
				pointsY[j] = utilutil.doubleBigToLittle(in.readDouble());
			}
			bytes += (16 * numPoints);

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);
			int[] partSize = new int[numParts];

			// PART（環）長さ配列の作成
			if (numParts != 1) {
				for (int i = 0; i < numParts; i++) {
					if (i == (numParts - 1)) {
						// PART長 ＝　点の総数　−　このPART始点位置
						partSize[i] = numPoints - parts[i];
					} else {
						// PART長 ＝　次のPART始点位置　−　このPART始点位置
						partSize[i] = parts[(i + 1)] - parts[i];
					}
				}
			} else {
				// 環数が１つの場合　＝　全体の図形長さ　＝　ＰＡＲＴ長
				partSize[0] = numPoints;
			}

			EgnUtility util = new EgnUtility();
			for (int i = 0; i < numParts; i++) {
				int startIndex = parts[i]; // PARTの開始点
				EgnAllPrimitive prim = new EgnAllPrimitive();
				cnt++;
				// PARTのサイズ
				int arraySize = partSize[i];
				int k = 0;
				for (int j = startIndex; j < startIndex + arraySize; j++) {
					switch (geoKind) {
						case 10 :
							{
								//GEO20ならこのまま格納
								prim.addOriginalCoordinate(
									pointsY[j],
									pointsX[j]);
								break;
							}
						case 20 :
							{
								//JAPAN20なら世界測地系にコンバート後格納
								double[] idoKeido =
									util.japan2world(pointsY[j], pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 30 :
							{
								//世界・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenWorld2IdokeidoWorld(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
						case 40 :
							{
								//日本・平面直角ならGEO20にコンバート後格納
								double[] idoKeido =
									util.heimenJapan2IdokeidoJapan(
										getHeimenKeiKind(),
										pointsY[j],
										pointsX[j]);
								idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
								prim.addOriginalCoordinate(
									idoKeido[0],
									idoKeido[1]);
								break;
							}
					}
					k++;
				}
				segment.addPrimitive(prim);
			}

			System.out.println("EgnShapeReader: readPolylineM() wordLength=" + wordLength);
			System.out.println(
				"EgnShapeReader: readPolylineM() length bytes=" + (wordLength * 2));
			System.out.println("EgnShapeReader: readPolylineM() bytes=" + bytes);
			/////////////////////////////////   
			// 計測値
			/////////////////////////////////   
			// 計測値の範囲を読み飛ばし
			double mMin = utilutil.doubleBigToLittle(in.readDouble());
			// Both range values are read only to advance the stream.
			double mMax = utilutil.doubleBigToLittle(in.readDouble());

			// 各座標位置の計測値を読み飛ばし
			for (int i = 0; i < numPoints; i++) {
				// Each measure is read and converted, and the result is discarded. Only the stream
				// position matters here.
				utilutil.doubleBigToLittle(in.readDouble());
			}

			layerInfo.addSegment(segment);

		} catch (Exception e) {
			// No skip is done here, unlike readPolygonM, so a partial record leaves the stream
			// part way through.
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////
//図形読込み処理：点(Shape)
//引数  in          ファイルアドレス
//引数  length      レコード 長さ(16Bit単位)
//引数  geoKind     測地系種類
//////////////////////////////////////////
	private void readPoint(DataInputStream in, int length, int geoKind) {
		// A plain point record holds only two doubles after the shape type. The length argument
		// and bytes are not used to decide what is read.
		try {
			int bytes = 4;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Each point becomes its own segment with a single primitive holding one coordinate.
			double xPoint = utilutil.doubleBigToLittle(in.readDouble());
			double yPoint = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
			EgnAllPrimitive prim = new EgnAllPrimitive();
			EgnUtility util = new EgnUtility();
			// Uses the same geoKind branches as the multi-point readers. An unmatched value leaves
			// the primitive empty, but it is still added.
			switch (geoKind) {
				case 10 :
					{
						//GEO20ならこのまま格納
						prim.addOriginalCoordinate(yPoint, xPoint);
						break;
					}
				case 20 :
					{
						//JAPAN20なら世界測地系にコンバート後格納
						double[] idoKeido = util.japan2world(yPoint, xPoint);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
				case 30 :
					{
						//世界・平面直角ならGEO20にコンバート後格納
						double[] idoKeido =
							util.heimenWorld2IdokeidoWorld(
								getHeimenKeiKind(),
								yPoint,
								xPoint);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
				case 40 :
					{
						//日本・平面直角ならGEO20にコンバート後格納
						double[] idoKeido =
							util.heimenJapan2IdokeidoJapan(
								getHeimenKeiKind(),
								yPoint,
								xPoint);
						idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
			}
			segment.addPrimitive(prim);

			// Point readers add exactly one segment per record unless an exception occurs before
			// this line.
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			// Errors are logged and not rethrown, so readRecord still sets zukeiKind to the point
			// kind for this record.
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////
//図形読込み処理：点(Shape,Z)
//引数  in          ファイルアドレス
//引数  length      レコード 長さ(16Bit単位)
//引数  geoKind     測地系種類
//////////////////////////////////////////
	private void readPointZ(DataInputStream in, int length, int geoKind) {
		try {
			int bytes = 4;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// A Z point holds four doubles, X, Y, Z and M, all consumed to keep record alignment.
			// Only X and Y are used.
			double xPoint = utilutil.doubleBigToLittle(in.readDouble());
			double yPoint = utilutil.doubleBigToLittle(in.readDouble());
			// Z and M must both be read even though neither is stored, because the M value sits
			// between this record and the next.
			double zPoint = utilutil.doubleBigToLittle(in.readDouble());
			// Reading M here assumes every Z point record carries it. A record without it would
			// make this read consume the next record's header.
			double mPoint = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 32;

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
			EgnAllPrimitive prim = new EgnAllPrimitive();
			EgnUtility util = new EgnUtility();

			switch (geoKind) {
				case 10 :
					{
						//GEO20ならこのまま格納
						prim.addOriginalCoordinate(yPoint, xPoint);
						break;
					}
				case 20 :
					{
						//JAPAN20なら世界測地系にコンバート後格納
						double[] idoKeido = util.japan2world(yPoint, xPoint);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
				case 30 :
					{
						//世界・平面直角ならGEO20にコンバート後格納
						double[] idoKeido =
							util.heimenWorld2IdokeidoWorld(
								getHeimenKeiKind(),
								yPoint,
								xPoint);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
				case 40 :
					{
						//日本・平面直角ならGEO20にコンバート後格納
						double[] idoKeido =
							util.heimenJapan2IdokeidoJapan(
								getHeimenKeiKind(),
								yPoint,
								xPoint);
						idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
			}
			segment.addPrimitive(prim);
			layerInfo.addSegment(segment);

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}

	//////////////////////////////////////////
//図形読込み処理：点(Shape,M)
//////////////////////////////////////////
	/**
	 *
	 * 
	 * @param in ファイルアドレス
	 * @param length レコード 長さ(16Bit単位)
	 * @param geoKind 測地系種類
	 */
	private void readPointM(DataInputStream in, int length, int geoKind) {
		try {
			int bytes = 4;
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// An M point holds three doubles: X, Y and the measure.
			double xPoint = utilutil.doubleBigToLittle(in.readDouble());
			double yPoint = utilutil.doubleBigToLittle(in.readDouble());
			// The measure is read only to advance past it and is not stored on the primitive.
			double mPoint = utilutil.doubleBigToLittle(in.readDouble());
			bytes += 24;

			EgnSegment segment = new EgnSegment();
			segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
			EgnAllPrimitive prim = new EgnAllPrimitive();
			EgnUtility util = new EgnUtility();

			switch (geoKind) {
				case 10 :
					{
						//GEO20ならこのまま格納
						prim.addOriginalCoordinate(yPoint, xPoint);
						break;
					}
				case 20 :
					{
						//JAPAN20なら世界測地系にコンバート後格納
						double[] idoKeido = util.japan2world(yPoint, xPoint);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
				case 30 :
					{
						//世界・平面直角ならGEO20にコンバート後格納
						double[] idoKeido =
							util.heimenWorld2IdokeidoWorld(
								getHeimenKeiKind(),
								yPoint,
								xPoint);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
				case 40 :
					{
						//日本・平面直角ならGEO20にコンバート後格納
						double[] idoKeido =
							util.heimenJapan2IdokeidoJapan(
								getHeimenKeiKind(),
								yPoint,
								xPoint);
						idoKeido = util.japan2world(idoKeido[0], idoKeido[1]);
						prim.addOriginalCoordinate(
							idoKeido[0],
							idoKeido[1]);
						break;
					}
			}
			segment.addPrimitive(prim);
			// The segment goes into the same layer as all other record types, so point and line
			// segments can be mixed in one layer if a file mixes record types.
			layerInfo.addSegment(segment); // レイヤーに追加

		} catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
}
