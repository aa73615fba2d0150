/*
 * Reads a GPX file line by line as uppercased text and turns each track point into a one-point
 * segment of an EgnLayer. For edit layers it also builds one attribute record per point and then a
 * matching header. readGpx picks the reader from the layer's kind and, on success, adds the GPX
 * drawing parameters. Both readers return -2 after clearing the segments if the per-line memory
 * check fails, and -1 on any exception. The field layerKind is set by each reader before
 * setLayerInfo copies it into the layer.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EgnGpxReader {

	/**
	 * Set to the point kind by both readers and only read by setLayerInfo, so it must be assigned
	 * before setLayerInfo runs.
	 */
	private int layerKind = 0;
	
	public EgnGpxReader() {
		
	}

	/**
	 * Returns 0 on success, -1 on an exception and -2 when memory runs low. If the kind matches
	 * neither constant, nothing is read, ret stays 0 and the GPX parameters are still added.
	 */
	public int readGpx(String inFile, EgnLayer info) {
		
		int ret = 0;

		int kindEditHaikei = info.getKindEditHaikei();
		switch (kindEditHaikei) {
			case EgnLayer.KIND_LAYER_EDIT:
						ret = readGpxVectorAndZokusei(inFile, info);
						break;					
			case EgnLayer.KIND_LAYER_HAIKEI:
						ret = readGpxVector(inFile, info);
						break;					
		}
		
		// The drawing parameters are added only after a read that returned 0.
		if (ret == 0) {
			info.getLayerDrawInfo().addParameter("GPX", "true");
			info.getLayerDrawInfo().addParameter("GPX_BLUE_MARK", "true");
			info.getLayerDrawInfo().addParameter("GPX_KESSEN", "true");
		}
		return ret;
	}
	
	/*
	 * 　IN 	String inFile
	 * 　OUT	EgnLayer info
	 */
	public int readGpxVector(String inFile, EgnLayer info) {
		// Builds geometry only: every line containing <TRKPT becomes a point, with no TRKSEG
		// gating and nothing stored besides the segments.
		layerKind = EgnStaticDefine.LAYER_KIND_POINT;

		String lineData;				// read() in data
		BufferedReader bufferRead = null;
		try {
			bufferRead =
				new BufferedReader( new InputStreamReader(
				new FileInputStream(inFile), ("UTF-8")));
			
			EgnShapeDBRecord rec = null;

			int recnum = 0;
			String trackName = "";			// Track name
			String ido = "";
			String keido = "";
			

			Runtime runTime = Runtime.getRuntime();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
			while ((lineData = bufferRead.readLine ()) != null) {
				
				/* 空き領域チェック */
				if (!utilutil.checkFreeMemory(runTime, 20)) {
					// bufferRead is nulled after closing so the finally block skips a second
					// close; removing the segments keeps a partly filled layer from being left
					// behind.
					bufferRead.close();
					bufferRead = null;
					info.removeSegmentList();
					return -2;
				}
					
				lineData = lineData.trim();
				String original = lineData;
				// Uppercasing lets the tag checks match any letter case, but values such as the
				// track name are also taken from this uppercased text.
				lineData = lineData.toUpperCase(Locale.ENGLISH);
			
				if (checkStartTrackPoint(lineData)) {
					// Start Point line
					String[] parts = lineData.split(" ");
					// Assumes lat comes before lon, separated by single spaces: <TRKPT LAT="35.1"
					// LON="139.2"> splits into three parts, giving "35.1" and "139.2" after the
					// prefixes, quotes and ">" are stripped. Any other layout gives wrong text,
					// and a failed Double parse returns -1.
					ido = parts[1];
					keido = parts[2];
					ido = ido.replaceAll("LAT=","");
					keido = keido.replaceAll("LON=","");
					ido = ido.replaceAll("\"","");
					keido = keido.replaceAll("\"","");
					keido = keido.replaceAll(">","");
					
					EgnUtility util = new EgnUtility();
					double[] xy = util.idokeido2Inner(
							10,
							new Double(ido),
							new Double(keido));
					
					// Point
					EgnAllPrimitive prim = new EgnAllPrimitive();
					prim.addCoordinate(xy[0], xy[1]);
					prim.setParameter("Kind", "GPX");
					
					// Segment(1点)
					EgnSegment segment = new EgnSegment();
					// Each track point gets its own segment holding one primitive.
					segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
					segment.addPrimitive(prim);
					info.addSegment(segment);
					
					rec = new EgnShapeDBRecord();
					rec.setFieldData("0", trackName);	// 1st
					rec.setFieldData("1", ido);			// 2nd
					rec.setFieldData("2", keido);		// 3rd
				}
				
			}
			// Layer name and order are set only after the whole file has been read without error.
			setLayerInfo(info, inFile);
		} catch (Exception e) {
			System.out.println("readGpxVector() @@@@@@@@@ e=" + e.toString());
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (bufferRead != null) {
					bufferRead.close();
				}
			} catch (Exception e) {
				System.out.println("readGpxVector() " + e.toString());
				e.printStackTrace();
			}
		}

		return 0;
	}
	/*
	 * 　IN 	String inFile
	 * 　OUT	EgnLayer info
	 */
	public int readGpxVectorAndZokusei(String inFile, EgnLayer info) {
		// Reads geometry and attributes. Records use field keys "0" to "6": the track name, the
		// LAT and LON text, the elevation, the shifted time, the cumulative distance and the
		// elapsed time. These keys match the field order in setDBHeader.
		layerKind = EgnStaticDefine.LAYER_KIND_POINT;

		String lineData;				// read() in data
		BufferedReader bufferRead = null;
		try {
			bufferRead =
				new BufferedReader( new InputStreamReader(
				new FileInputStream(inFile), ("UTF-8")));
			
			EgnShapeDBRecord rec = null;

			boolean trksegSW = false;
			int recnum = 0;
			String trackName = "";			// Track name
			String ido = "";
			String keido = "";
			
			int entryIndex = -1;
			
			Runtime runTime = Runtime.getRuntime();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
			while ((lineData = bufferRead.readLine ()) != null) {
				
				/* 空き領域チェック */
				if (!utilutil.checkFreeMemory(runTime, 20)) {
					bufferRead.close();
					bufferRead = null;
					info.removeSegmentList();
					return -2;
				}
					
				lineData = lineData.trim();
				String original = lineData;
				lineData = lineData.toUpperCase(Locale.ENGLISH);
			
				// Any line holding both tags updates trackName, even inside a point, and later
				// records take the new value. For example, <NAME><![CDATA[RUN]]></NAME> loses its
				// tags, then "![CDATA[" and "]]", then the leftover < and >, leaving "RUN".
				if (checkNameTag(lineData)) {
					// Name Tag line
					String w = lineData.replaceAll("<NAME>", "");
					w = w.replaceAll("</NAME>", "");
					w = w.replace("![CDATA[", "");
					w = w.replace("]]", "");
					w = w.replace("<", "");
					w = w.replace(">", "");
					w = w.trim();
					trackName = w;
				}
						
				// Until the first TRKSEG line, every line except a name is skipped, and so is that
				// TRKSEG line itself. The flag is never reset, so later segments are read as well.
				if (!trksegSW) {
					if (checkTrackSeg(lineData)) {
						trksegSW = true;
					}
					continue;
				}
				
				if (checkStartTrackPoint(lineData)) {
					// Start Point line
					String[] parts = lineData.split(" ");
					ido = parts[1];
					keido = parts[2];
					ido = ido.replaceAll("LAT=","");
					keido = keido.replaceAll("LON=","");
					ido = ido.replaceAll("\"","");
					keido = keido.replaceAll("\"","");
					keido = keido.replaceAll(">","");
					
					EgnUtility util = new EgnUtility();
					double[] xy = util.idokeido2Inner(
							10,
							new Double(ido),
							new Double(keido));
					
					// Point
					EgnAllPrimitive prim = new EgnAllPrimitive();
					prim.addCoordinate(xy[0], xy[1]);
					prim.setParameter("Kind", "GPX");
					
					// Segment(1点)
					EgnSegment segment = new EgnSegment();
					segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POINT);
					segment.addPrimitive(prim);

					// The index returned by addSegment is kept so that the record stored at
					// </TRKPT lands at the same index as its point.
					entryIndex = info.addSegment(segment);
					rec = new EgnShapeDBRecord();
					rec.setFieldData("0", trackName);	// 1st
					rec.setFieldData("1", ido);			// 2nd
					rec.setFieldData("2", keido);		// 3rd
				}
				
				if (checkEleTag(lineData)) {
					// Elevation Tag line
					String w = lineData.replaceAll("<ELE>", "");
					w = w.replaceAll("</ELE>", "");
					w = w.trim();
					// rec belongs to the latest track point; an <ELE> line seen before any point
					// leaves rec null, and the resulting exception returns -1.
					rec.setFieldData("3", w);			// 4th
				}
				
				if (checkTimeTag(lineData)) {
					// Time Tag line
					String w = lineData.replaceAll("<TIME>", "");
					w = w.replaceAll("</TIME>", "");
					w = w.trim();
					
					// GMT+9時間
					w = toJapanZone(w);
					
					// Distance and elapsed time are computed only in this TIME branch, so a point
					// without <TIME> gets neither field.
					rec.setFieldData("4", w);	// 5th
					
					
					// recnum counts the records stored so far, so recnum-1 is expected to be the
					// previous point. If that point's distance is not numeric, the total restarts
					// at 0.0. Otherwise the step from calcKyoriHUBENY is added: for a previous
					// total of 120.5 and a step of 3.2, this stores "123.7".
					if (recnum > 0) {
						EgnShapeDBRecord beforeRec = info.getDBRecord(recnum-1);
						String beforeIdo = beforeRec.getFieldData("1");
						String beforeKeido = beforeRec.getFieldData("2");
						String beforeKyori = beforeRec.getFieldData("5");
						if (!utilutil.checkDouble(beforeKyori)) {
							rec.setFieldData("5", String.valueOf("0.0"));
						} else {
							EgnUtility util = new EgnUtility();
							double totalKyori = utilutil.parseDouble(beforeKyori)
													+ util.calcKyoriHUBENY(beforeIdo, beforeKeido, ido, keido);
							rec.setFieldData("5", String.valueOf(totalKyori));
						}
					} else {
						rec.setFieldData("5", String.valueOf("0.0"));
					}
					
					// Elapsed time is measured from the first record, not the previous one. Both
					// strings use the format produced by toJapanZone, so a time that toJapanZone
					// left unshifted fails to parse and leaves the field empty. For example,
					// 12:00:00 to 12:05:30 is 330000 ms, stored as 5分30秒; minutes are not wrapped
					// into hours.
					if (recnum > 0) {
						EgnShapeDBRecord beforeRec = info.getDBRecord(0);
						String firstNichiji = beforeRec.getFieldData("4");
						if (firstNichiji != null) {
							firstNichiji = firstNichiji.trim();
							if (firstNichiji.length() != 0) {
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
								formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
								Date beforeDate = null;
								Date currentDate = null;
								
								boolean success = true;
								
								try {
									beforeDate = formatter.parse(firstNichiji);
									currentDate = formatter.parse(w);
								} catch (ParseException e) {
									success = false;
								} catch (Exception e) {
									success = false;
								}
							
								if (success) {
									long lngtime1;
									lngtime1 = lngtime1 = beforeDate.getTime();
									long lngtime2 = currentDate.getTime();
									long fun = (lngtime2 - lngtime1) / (60 * 1000);
									long amari = ((lngtime2 - lngtime1) % (60 * 1000)) / 1000;
									rec.setFieldData("6", String.valueOf(fun) + "分" + String.valueOf(amari) + "秒");
								} else {
									rec.setFieldData("6", "");
								}
							} else {
								rec.setFieldData("6", "");
							}
						} else {
							rec.setFieldData("6", "");
						}
					} else {
						rec.setFieldData("6", "");
					}
				}
				
				// Records are stored only at a closing </TRKPT line and only for edit layers. A
				// self-closing trkpt therefore adds a point but no record.
				if (info.getKindEditHaikei() == EgnLayer.KIND_LAYER_EDIT) {
					if (checkEndTrackPoint(lineData)) {
						// End Point line
						info.setDBRecord(entryIndex, rec);
						recnum++;
					}
				}
			}
			
			if (info.getKindEditHaikei() == EgnLayer.KIND_LAYER_EDIT) {
				// The header's record count is the number of closed points.
				setDBHeader(info, recnum);
			}
			setLayerInfo(info, inFile);
			
		} catch (Exception e) {
			System.out.println("readGpxVectorAndZokusei() @@@@@@@@@ e=" + e.toString());
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (bufferRead != null) {
					bufferRead.close();
				}
			} catch (Exception e) {
				System.out.println("readGpxVectorAndZokusei() " + e.toString());
				e.printStackTrace();
			}
		}

		return 0;
	}
	
	/**
	 * Converts only exactly 20-character values with Z at index 19 (yyyy-MM-ddTHH:mm:ssZ).
	 * Fractional seconds or offsets are returned trimmed but unshifted, null gives null, and blank
	 * gives "".
	 */
	private String toJapanZone(String time)
	{
		//作業領域
		String wtime;
		
		//作業領域初期化
		wtime = "";
		
		if (time == null) return null;
		
		wtime = time.trim();
		if (wtime.length() == 0) return "";
		
		try {
			if (wtime.length() != 20) return wtime;		// yyyy-MM-ddTHH:mm:ssZ
			if (wtime.indexOf("Z") != 19) return wtime;
		} catch (Exception e) {
			return wtime;
		}
	
		//日付を抽出
		String year = wtime.substring(0,4);
		String month = wtime.substring(5,7);
		String day = wtime.substring(8,10);
		String hour = wtime.substring(11,13);
		String minute = wtime.substring(14,16);
		String second = wtime.substring(17,19);
	
		//作業領域
		String jtime = "";
		
		//日本の時間
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Fields are cut at fixed positions. Adding 9 hours in a UTC calendar carries over into
		// the next day, month or year, so an hour of 20:30:00 becomes 05:30:00 on the following
		// day. The result is zero-padded as yyyy/MM/dd HH:mm:ss.
		calendar.set(utilutil.parseInt(year),
				utilutil.parseInt(month) - 1,
				utilutil.parseInt(day),
				utilutil.parseInt(hour),
				utilutil.parseInt(minute),
				utilutil.parseInt(second));
		calendar.add (Calendar.HOUR_OF_DAY , 9);
		String iyear = String.valueOf(calendar.get(Calendar.YEAR));
		String imonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String iday = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		String ihour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		String iminute = String.valueOf(calendar.get(Calendar.MINUTE));
		String isecond = String.valueOf(calendar.get(Calendar.SECOND));
		if (imonth.length() == 1) { imonth = "0" + imonth; }
		if (iday.length() == 1) { iday = "0" + iday; }
		if (ihour.length() == 1) { ihour = "0" + ihour; }
		if (iminute.length() == 1) { iminute = "0" + iminute; }
		if (isecond.length() == 1) { isecond = "0" + isecond; }
		jtime = iyear + "/" + imonth + "/" + iday + " " + ihour + ":" + iminute + ":" + isecond;
		
		return jtime;
	}
	
	private void setDBHeader(EgnLayer info, int recnum) {
		
		// The seven fields are added in the same order as record keys "0" to "6", so a reordering
		// here must also be made in readGpxVectorAndZokusei.
		EgnShapeDBHeader header = new EgnShapeDBHeader();
		header.setParameter("Kind", "GPX");
		
		EgnShapeDBField field01 = new EgnShapeDBField();
		field01.setFieldName("TRACK$");
		field01.setFieldType("C");
		field01.setFieldLength(14);
		field01.setShosuLength(0);
		header.setDBField(field01);
		
		EgnShapeDBField field02 = new EgnShapeDBField();
		field02.setFieldName("IDO$");
		field02.setFieldType("N");
		field02.setFieldLength(14);
		field02.setShosuLength(8);
		header.setDBField(field02);
		
		EgnShapeDBField field03 = new EgnShapeDBField();
		field03.setFieldName("KEIDO$");
		field03.setFieldType("N");
		field03.setFieldLength(14);
		field03.setShosuLength(8);
		header.setDBField(field03);
		
		EgnShapeDBField field04 = new EgnShapeDBField();
		field04.setFieldName("HYOKO$");
		field04.setFieldType("N");
		field04.setFieldLength(14);
		field04.setShosuLength(1);
		header.setDBField(field04);
		
		EgnShapeDBField field05 = new EgnShapeDBField();
		field05.setFieldName("NICHIJI$");
		field05.setFieldType("C");
		field05.setFieldLength(20);
		field05.setShosuLength(0);
		header.setDBField(field05);
		
		EgnShapeDBField field06 = new EgnShapeDBField();
		field06.setFieldName("IDOKYORI$");
		field06.setFieldType("N");
		field06.setFieldLength(20);
		field06.setShosuLength(1);
		header.setDBField(field06);
		
		EgnShapeDBField field07 = new EgnShapeDBField();
		field07.setFieldName("KEIKATIME$");
		field07.setFieldType("C");
		field07.setFieldLength(20);
		field07.setShosuLength(0);
		header.setDBField(field07);
		
		header.setRecNum(recnum);
		
		info.setDBHeader(header);
	}
	
	/*
	 * TrackSegチェック
	 */
	private boolean checkTrackSeg(final String line) {
		// True only when the line, with every < and > removed, is exactly TRKSEG. So <TRKSEG>
		// matches, while </TRKSEG> (giving /TRKSEG) or a line with other content does not.
		String work = "";
		work = line.trim();
		
		work = work.replaceAll("<", "");
		work = work.replaceAll(">", "");
		
		if ("TRKSEG".equals(work)) {
			return true;
		}
		return false;
	}
	
	/*
	 * NAMEタグチェック
	 */
	private boolean checkNameTag(final String line) {
		// The name must open and close on one line; a name spread over several lines is ignored.
		if (line.indexOf("<NAME>")!= -1
				&& line.indexOf("</NAME") != -1) {
			return true;
		}
		return false;
	}
	
	/*
	 * StartPointチェック
	 */
	private boolean checkStartTrackPoint(final String line) {
		// A substring test, so the point's attributes must be on the same line as the tag; </TRKPT
		// does not match because of the slash.
		if (line.indexOf("<TRKPT") != -1) {
			return true;
		}
		return false;
	}
	
	/*
	 * EndPointチェック
	 */
	private boolean checkEndTrackPoint(final String line) {
		if (line.indexOf("</TRKPT") != -1) {
			return true;
		}
		return false;
	}
	
	/*
	 * ELEタグチェック
	 */
	private boolean checkEleTag(final String line) {
		// Only the opening tag is tested; the caller assumes the value and closing tag are on the
		// same line.
		if (line.indexOf("<ELE>")!= -1) {
			return true;
		}
		return false;
	}
	
	/*
	 * TIMEタグチェック
	 */
	private boolean checkTimeTag(final String line) {
		// Same one-line assumption as the ELE check.
		if (line.indexOf("<TIME>")!= -1) {
			return true;
		}
		return false;
	}
	
	/*
	 * レイヤ情報設定
	 */
	private void setLayerInfo(EgnLayer info, final String pathFileName) {
		
		info.setPathFileName(pathFileName);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		String fileName = utilutil.onlyFileName(pathFileName, "/");
		// The directory is cut at "/". Then the first ".gpx" or ".GPX" is removed, so "run.gpx"
		// gives "run", while a mixed case such as ".Gpx" stays.
		String fileName2 = fileName.replaceFirst("\\.gpx", "");
		fileName2 = fileName2.replaceFirst("\\.GPX", "");
		EgnUtility util = new EgnUtility();
		String layerName = util.createLayerName(info.getKindEditHaikei(), fileName2);
		info.setLayerName(layerName);
		info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
		// Copies the kind last set by whichever reader ran.
		info.setLayerKind(layerKind);
		
	}
}
