/*
 * Reads an MS932 text file line by line and builds one DEM cell segment per elevation value in an
 * EgnLayer. It first collects the two corner coordinate pairs and the low/high grid index pairs.
 * At the tupleList tag it hands the same reader to setMeshSegment, which consumes the value lines.
 * Afterwards setHeader builds a ten-field header whose record count is segNum, and setLayerInfo
 * names the layer from the file name and attaches that header.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads a GML DEM file line by line and turns each elevation value into a four-corner cell
 * segment. The fields carry state between readXml and its helpers; segNum and the header are
 * reset for each file.
 */
public class EgnJpgisXmlGmlDEMReader {
	/**
	 * Counts segments added during the current readXml call; setHeader copies it into the header
	 * as the record count.
	 */
	private int segNum = 0;
	private EgnShapeDBHeader header = new EgnShapeDBHeader();
	/**
	 * Set when the corner lines are seen; together with the two mesh flags, all four must be true
	 * before a tupleList line starts cell building.
	 */
	private boolean idoKeidoBool01 = false;
	private boolean idoKeidoBool02 = false;
	private boolean meshNoBool01 = false;
	private boolean meshNoBool02 = false;
	/**
	 * Corner values: the first token of each corner line goes into the Ido field and the second
	 * into the Keido field.
	 */
	private double upperIdo = 0;
	private double upperKeido = 0;
	private double lowerIdo = 0;
	private double lowerKeido = 0;
	/**
	 * Inclusive grid index bounds; the first token of a low/high line is the column (Keido) index
	 * and the second is the row (Ido) index.
	 */
	private int lowMeshNoIdo = 0;
	private int lowMeshNoKeido = 0;
	private int highMeshNoIdo = 0;
	private int highMeshNoKeido = 0;

	/**
	 * XMLファイルを読み込みEgnLayerクラスにデータをセットする。<br>
	 * 
	 * @param inFile
	 *            入力ファイル名
	 * @param info
	 *            データを格納するEgnLayerクラス
	 * @return 0 = 正常終了、0以外:読込み不可
	 */
	public int readXml(String inFile, EgnLayer info) {
		String lineData;
		BufferedReader bufferRead = null;

		try {
			Runtime runTime = Runtime.getRuntime();
			// Reset per call so the record count and header describe only this file.
			segNum = 0;
			header = new EgnShapeDBHeader();

			bufferRead = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), "MS932"));

			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			while ((lineData = bufferRead.readLine()) != null) {
				// Checked before every line. On failure the segments added so far are dropped and
				// -2 is returned, unlike the -1 used for read or parse errors.
				if (utilutil.checkFreeMemory(runTime, 20) == false) {
					// メモリー割り当て確認
					bufferRead.close();
					// Nulling the reader keeps the finally block from closing it a second time.
					bufferRead = null;
					info.removeSegmentList();
					return -2;
				}

				if (lineData.indexOf("<gml:lowerCorner>") != -1) {
					// gml:lowerCorner 南西

					String work = lineData.replaceAll("<gml:lowerCorner>", "");
					work = work.replaceAll("</gml:lowerCorner>", "");
					// Only a line that splits into exactly two space-separated tokens updates the
					// values, but the flag is set either way.
					String[] idoKeido = work.split(" ");

					if (idoKeido != null && idoKeido.length == 2) {
						// A non-numeric token throws NumberFormatException, which the outer catch
						// turns into a -1 return.
						lowerIdo = new Double(idoKeido[0]);
						lowerKeido = new Double(idoKeido[1]);

						System.out.println("readXml() lowerIdo =" + lowerIdo);
						System.out.println("readXml() lowerKeido =" + lowerKeido);
					}

					idoKeidoBool01 = true;
					continue;
				}

				if (lineData.indexOf("<gml:upperCorner>") != -1) {
					// gml:upperCorner 北東

					String work = lineData.replaceAll("<gml:upperCorner>", "");
					work = work.replaceAll("</gml:upperCorner>", "");
					String[] idoKeido = work.split(" ");

					if (idoKeido != null && idoKeido.length == 2) {
						upperIdo = new Double(idoKeido[0]);
						upperKeido = new Double(idoKeido[1]);

						System.out.println("readXml() upperIdo =" + upperIdo);
						System.out.println("readXml() upperKeido =" + upperKeido);
					}

					idoKeidoBool02 = true;
					continue;
				}

				if (lineData.indexOf("<gml:low>") != -1) {
					// gml:low メッシュ番号（下限）

					String work = lineData.replaceAll("<gml:low>", "");
					work = work.replaceAll("</gml:low>", "");
					String[] meshNo = work.trim().split(" ");

					// 1つ目は列（経度方向）、2つ目は行（緯度方向）
					if (meshNo != null && meshNo.length == 2) {
						lowMeshNoKeido = new Integer(meshNo[0]);
						lowMeshNoIdo = new Integer(meshNo[1]);

						System.out.println("readXml() lowMeshNoIdo =" + lowMeshNoIdo);
						System.out.println("readXml() lowMeshNoKeido =" + lowMeshNoKeido);
					}

					meshNoBool01 = true;
					continue;
				}

				if (lineData.indexOf("<gml:high>") != -1) {
					// gml:high メッシュ番号（上限）

					String work = lineData.replaceAll("<gml:high>", "");
					work = work.replaceAll("</gml:high>", "");
					String[] meshNo = work.trim().split(" ");

					if (meshNo != null && meshNo.length == 2) {
						highMeshNoKeido = new Integer(meshNo[0]);
						highMeshNoIdo = new Integer(meshNo[1]);

						System.out.println("readXml() highMeshNoIdo =" + highMeshNoIdo);
						System.out.println("readXml() highMeshNoKeido =" + highMeshNoKeido);
					}

					meshNoBool02 = true;
					continue;
				}

				if (lineData.indexOf("<gml:tupleList>") != -1) {
					// gml:tupleList データ本体

					if (idoKeidoBool01 && idoKeidoBool02 && meshNoBool01 && meshNoBool02) {
						System.out.println("readXml() CALL setMeshSegment()");

						// setMeshSegment reads on from the same reader up to the closing tag, so
						// the outer loop breaks instead of scanning those lines again.
						if (setMeshSegment(bufferRead, info) != 0) {
							return -1;
						}

						break;
					}
				}

				// Ends the scan when the data block closes without cells being built; header and
				// layer info are still set, with a record count of zero.
				if (lineData.indexOf("</gml:tupleList>") != -1) {
					break;
				}
			}

			// setHeader must run first, because setLayerInfo attaches the header and the header
			// needs the final segNum.
			setHeader(info);
			setLayerInfo(info, inFile);
		} catch (Exception e) {
			System.out.println("readXml() @@@@@@@@@ e=" + e.toString());
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (bufferRead != null) {
					bufferRead.close();
				}
			} catch (Exception e) {
				System.out.println("readXml() " + e.toString());
				e.printStackTrace();
			}
		}

		System.out.println("readXml() NORMAL RETURN");
		return 0;
	}

	/**
	 * Meshデータ
	 * 
	 * @param bufferRead
	 * @param info
	 * @return 0 = 正常終了、0以外:読込み不可
	 */
	private int setMeshSegment(BufferedReader bufferRead, EgnLayer info) {
		String lineData = "";
		// Grid bounds are inclusive, so low 0 0 and high 224 149 give 225 columns and 150 rows.
		int idoMaxKosu = highMeshNoIdo - lowMeshNoIdo + 1;
		int keidoMaxKosu = highMeshNoKeido - lowMeshNoKeido + 1;
		// Cell size is extent divided by count, e.g. a longitude span of 0.01 over 200 columns
		// gives a step of 0.00005.
		double keidoZobun = (upperKeido - lowerKeido) / keidoMaxKosu;
		double idoZobun = (upperIdo - lowerIdo) / idoMaxKosu;
		int loopIdoCnt = 0;
		int loopKeidoCnt = 0;
		// Starts one step below the upper edge, so the first cell spans targetIdo to targetIdo +
		// idoZobun along the northern boundary.
		double targetIdo = upperIdo - idoZobun;
		double targetKeido = lowerKeido;

		System.out.println("setMeshSegment() idoMaxKosu  =" + idoMaxKosu);
		System.out.println("setMeshSegment() keidoMaxKosu=" + keidoMaxKosu);
		System.out.println("setMeshSegment() keidoZobun  =" + keidoZobun);
		System.out.println("setMeshSegment() idoZobun    =" + idoZobun);

		Runtime runTime = Runtime.getRuntime();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();

		try {
			while ((lineData = bufferRead.readLine()) != null) {
				// On memory failure this returns -1, so readXml reports it as -1 rather than -2.
				if (utilutil.checkFreeMemory(runTime, 20) == false) {
					// メモリー割り当て確認
					bufferRead.close();
					info.removeSegmentList();
					return -1;
				}

				if (lineData.indexOf("</gml:tupleList>") != -1) {
					break;
				}

				if (lineData == null) {
					continue;
				}

				String work = lineData.trim();

				if (work.length() == 0) {
					continue;
				}

				String[] data = work.split(",");

				// Lines that are not exactly two comma-separated parts are skipped without
				// advancing the grid position.
				if (data == null || data.length != 2) {
					continue;
				}

				data[0].trim();

				String hyoko = data[1].trim();
				EgnAllPrimitive prim = new EgnAllPrimitive();
				prim.setParameter("Hyoko", hyoko);

				// Both corners of the cell are converted with the same first argument; element 0
				// is used as the Ido value and element 1 as the Keido value.
				double[] xy = util.idokeido2Inner(10, targetIdo, targetKeido);
				double[] xy2 = util.idokeido2Inner(10, targetIdo + idoZobun, targetKeido + keidoZobun);

				EgnCoordinate[] coords = new EgnCoordinate[4];

				// Corners are ordered SW, SE, NE, NW from the xy (lower-left) and xy2
				// (upper-right) pairs.
				EgnCoordinate co = new EgnCoordinate();
				co.setY_ido(xy[0]);
				co.setX_keido(xy[1]);
				coords[0] = co;

				co = new EgnCoordinate();
				co.setY_ido(xy[0]);
				co.setX_keido(xy2[1]);
				coords[1] = co;

				co = new EgnCoordinate();
				co.setY_ido(xy2[0]);
				co.setX_keido(xy2[1]);
				coords[2] = co;

				co = new EgnCoordinate();
				co.setY_ido(xy2[0]);
				co.setX_keido(xy[1]);
				coords[3] = co;

				prim.setCoordinates(coords);

				EgnSegment segment = new EgnSegment();
				segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_DEM);
				segment.addPrimitive(prim);

				info.addSegment(segment);
				segNum++;

				// コントロール
				loopKeidoCnt++;
				// Tuples fill one row west to east starting at the north-west corner. After
				// keidoMaxKosu cells the next row starts one idoZobun further south.
				targetKeido = targetKeido + keidoZobun;

				// With 225 columns, the 225th tuple resets the column count, moves one row south
				// and returns to the western edge.
				if (loopKeidoCnt == keidoMaxKosu) {
					loopKeidoCnt = 0;
					loopIdoCnt++;
					targetIdo = targetIdo - idoZobun;
					targetKeido = lowerKeido;
				}

				// Stops once every row is filled, even if the closing tag has not been read yet.
				if (loopIdoCnt >= idoMaxKosu) {
					break;
				}
			}
		} catch (Exception e) {
			System.out.println("setMeshSegment() @@@@@@@@@ e=" + e.toString());
			e.printStackTrace();
			return -1;
		}

		System.out.println("setMeshSegment() return NORMAL");
		return 0;
	}

	/**
	 * ShapeDataを生成後、GMLレイヤ情報をセットする。<br>
	 * 
	 * @param info
	 *            ShapeDataを含むEgnLayerクラス
	 * @param pathFileName
	 *            ＧＭＬファイル名
	 */
	private void setLayerInfo(EgnLayer info, String pathFileName) {
		info.setPathFileName(pathFileName);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Strips the directory part at "/" and then a trailing .xml or .XML, so "/data/a.xml"
		// becomes layer name "a".
		String fileName = utilutil.onlyFileName(pathFileName, "/");
		fileName = fileName.replaceAll("\\.xml$", "");
		fileName = fileName.replaceAll("\\.XML$", "");
		info.setLayerName(fileName);
		info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
		info.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYGON);
		info.setDBHeader(header);
	}

	/**
	 * DBヘッダーをセットする。<br>
	 * 
	 * @param info
	 *            ShapeDataを含むEgnLayerクラス
	 */
	private void setHeader(EgnLayer info) {
		// All ten fields are character type. The header is recreated for each file, so fields do
		// not pile up across calls.
		setField("id", "C", 20, 0);
		setField("fid", "C", 40, 0);
		setField("存在期間自", "C", 12, 0);
		setField("存在期間至", "C", 12, 0);
		setField("整備完了日", "C", 12, 0);
		setField("出典レベル", "C", 10, 0);
		setField("出典メタ", "C", 10, 0);
		setField("表示", "C", 6, 0);
		setField("種別", "C", 10, 0);
		setField("名称", "C", 10, 0);

		// Record count equals the number of segments built, one per elevation tuple.
		header.setRecNum(segNum);
	}

	/**
	 * DBフィールドをセットする。<br>
	 * 
	 * @param fname
	 *            フィールド名
	 * @param ftype
	 *            フィールド型
	 * @param flen
	 *            フィールド長
	 * @param slen
	 *            小数点以下の長さ
	 */
	private void setField(String fname, String ftype, int flen, int slen) {
		// Each call appends one field to the header, so field order follows the order of the
		// setField calls.
		EgnShapeDBField field = new EgnShapeDBField();
		field.setFieldName(fname);
		field.setFieldType(ftype);
		field.setFieldLength(flen);
		field.setShosuLength(slen);
		header.setDBField(field);
	}
}
