/*
 * Reads an MS932-encoded CSV file into the EgnLayer given at construction, filling a shared
 * EgnShapeDBHeader and adding one EgnSegment per data row. readHenshuLayer uses the first three
 * rows as field names, field types and decimal digits, while readHaikeiLayer skips them. Every
 * later row is split at "座標値," into an attribute part and coordinate groups. Both readers return
 * -2 if memory runs low, -1 on file errors, and 0 after setLayer hands the header, path, name and
 * kind to the layer.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class EgnCsvReader {
	
	private String pathFileName = "";
	private EgnLayer info = null;
	/**
	 * Filled by the three header-row methods and passed to the layer in setLayer; readHaikeiLayer
	 * leaves it as constructed.
	 */
	private EgnShapeDBHeader header = new EgnShapeDBHeader();
	
	/**
	 * Overwritten by each data row with its last attribute word, so setLayer sees the value from
	 * the final row, or "" if there were no data rows.
	 */
	private String strZukeiKind = "";

	public EgnCsvReader(String name, EgnLayer layerInfo) {
		this.pathFileName = name;
		this.info = layerInfo;
	}

	public int readHenshuLayer(int geoKind) {
		BufferedReader reader = null;
		try {
			Runtime runTime = Runtime.getRuntime();
			
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(this.pathFileName), "MS932"));
			String line = null;
			int cnt = 0;
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			while ((line = reader.readLine()) != null) {
				// Checked before every line; on failure the segments added so far are removed and
				// the reader is nulled so the finally block does not close it twice.
				if (utilutil.checkFreeMemory(runTime, 20) == false) {
					reader.close();
					reader = null;
					this.info.removeSegmentList();
					return -2;
				}
				if (cnt == 0) {
					// On -1 here the layer gets no path, name or header, though fields read before
					// the failing name stay in this.header.
					boolean ret = this.setItemName(line);
					if(ret == false ) {
						if (reader != null) {
							reader.close();
						}
						return -1;
					}
				} else if (cnt == 1) {
					this.setDataType(line);
					
				} else if (cnt == 2) {
					this.setShosutenIkaKetasu(line);
				} else {
					// Rows from the fourth line onward are data rows.
					this.setShapeAndDBItem(line, geoKind, this.info.getKindEditHaikei());
				}
				cnt++;
			}
			
			// Backslashes become slashes so the path can be split on "/" alone, e.g.
			// "C:\data\roads.csv" becomes "C:/data/roads.csv".
			String pfName = this.pathFileName.replaceAll("\\\\", "/");
			System.out.println("EgnCsvReader: readHenshuLayer() pfName=#"+pfName+"#");
			this.info.setPathFileName(pfName);
			
			this.setLayer( utilutil.onlyFileName(pfName,"/") );

			return 0;
		} catch (FileNotFoundException e) {
			System.out.println("read() FileNotFoundException e="+e);
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			System.out.println("read() IOException e="+e);
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				System.out.println("read() reader.close() e="+e);
				e.printStackTrace();
			}
		}
	}

	public int readHaikeiLayer(int geoKind) {
		BufferedReader reader = null;
		try {
			
			Runtime runTime = Runtime.getRuntime();
			
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(this.pathFileName), "MS932"));
			String line = null;
			int cnt = 0;
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			while ((line = reader.readLine()) != null) {
				if (utilutil.checkFreeMemory(runTime, 20) == false) {
					reader.close();
					reader = null;
					this.info.removeSegmentList();
					return -2;
				}
				if (cnt == 0) {
					// the three header rows are not used for background layers
				} else if (cnt == 1) {
				} else if (cnt == 2) {
				} else {
			    	this.setShapeAndDBItem(line, geoKind, this.info.getKindEditHaikei());
				}
				cnt++;
			}
			
			String pfName = this.pathFileName.replaceAll("\\\\", "/");
			System.out.println("EgnCsvReader: readHaikeiLayer() pfName=#"+pfName+"#");
			this.info.setPathFileName(pfName);
			
			this.setLayer( utilutil.onlyFileName(pfName,"/") );

			return 0;
		} catch (FileNotFoundException e) {
			System.out.println("EgnCsvReader: readHaikeiLayer() FileNotFoundException e="+e);
			e.printStackTrace();
			return -1;
		} catch (IOException e) {
			System.out.println("EgnCsvReader: readHaikeiLayer() IOException e="+e);
			e.printStackTrace();
			return -1;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e) {
				System.out.println("EgnCsvReader: readHaikeiLayer() reader.close() e="+e);
				e.printStackTrace();
			}
		}
	}

	private void setLayer(String fileName) {
		this.info.setDBHeader(this.header);
		
		this.info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
		
		// Only a trailing ".csv" or ".CSV" is removed, e.g. "roads.csv" gives "roads"; ".Csv"
		// stays.
		String fileName2 = fileName.replaceFirst("\\.csv$", "");
		fileName2 = fileName2.replaceFirst("\\.CSV$", "");
		EgnUtility util = new EgnUtility();
		String layerName = util.createLayerName(this.info.getKindEditHaikei(), fileName2);
		
		this.info.setLayerName(layerName);

		// Any text other than POINT, POLYLINE or POLYGON gives -1 before conversion.
		int zukeiKind = this.getZukeiKindInt(this.strZukeiKind);
		this.info.setLayerKind(util.convertZukeiKind2LayerKind(zukeiKind));
	}
	
	private int getZukeiKindInt(String kindStr) {
		if ("POINT".equals(kindStr)) {
			return EgnStaticDefine.ZUKEI_KIND_POINT;
		} else if ("POLYLINE".equals(kindStr)) {
			return EgnStaticDefine.ZUKEI_KIND_POLYLINE;
		} else if("POLYGON".equals(kindStr)) {
			return EgnStaticDefine.ZUKEI_KIND_POLYGON;
		}
		return -1;
	}

	private boolean setItemName(String line) {
		this.header.setHeaderByteNum(-1);
		this.header.setRecByteNum(-1);
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		// Column 0 is skipped; every later name is checked for length before the 図形種別 column ends
		// the scan, so columns after it become no fields.
		String[] words = line.split(",");
		for (int i = 0; i < words.length; i++) {
			if (i == 0) {
				// SHAPEID;  nothing;
			} else {
				// Length is counted in MS932 bytes, so the 10-byte limit allows 10 half-width or 5
				// full-width characters.
				byte[] nameBytes = words[i].getBytes(java.nio.charset.Charset.forName("MS932"));
				if(nameBytes.length > EgnStaticDefine.FIELDNAME_MAX_BYTES) {
					utilutil.showMessage("<html>項目名「"+words[i]+"」が長過ぎます。<br/>半角文字の場合は10文字以内、全角文字の場合は5文字以内で設定して下さい。</html>");
					return false;
				}
				
				if ("図形種別".equals(words[i])) {
					return true;
				}
				
				// Names past DB_ITEM_MAX are dropped silently; each kept field starts as type "C",
				// length 20, no decimals, and the next two rows may overwrite type and decimals.
				if (this.header.getDBFieldNum() < EgnStaticDefine.DB_ITEM_MAX) {
					EgnShapeDBField field = new EgnShapeDBField();
					field.setFieldName(words[i]);
					field.setFieldType("C");
					field.setFieldLength(20);
					field.setShosuLength(0);
					this.header.setDBField(field);
				}
			}
		}
		return true;
	}
	
	private void setDataType(String dataTypeLine) {
		int fieldNum = this.header.getDBFieldNum();
		// Words map to fields by position after column 0; extra words are ignored and missing ones
		// leave the default type.
		String[] words = dataTypeLine.split(",");
		
		int fieldIndex = 0;
		for (int i = 0; i < words.length; i++) {
			if (i == 0) {
				// SHAPEID;  nothing;
			} else {
				if (fieldIndex >= fieldNum) {
					return;
				}
				EgnShapeDBField field = this.header.getDBField(fieldIndex);
				field.setFieldType(words[i]);
				fieldIndex += 1;
				if (fieldIndex >= fieldNum) {
					return;
				}
			}
		}	
	}
	
	private void setShosutenIkaKetasu(String shousutenIkaKetasuLine) {
		int fieldNum = this.header.getDBFieldNum();
		String[] words = shousutenIkaKetasuLine.split(",");
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		int fieldIndex = 0;
		for (int i = 0; i < words.length; i++) {
			if (i == 0) {
				// SHAPEID;  nothing;
			} else {
				if (fieldIndex >= fieldNum) {
					return;
				}
				EgnShapeDBField field = this.header.getDBField(fieldIndex);
				String word = words[i].trim();
				
				// Parsed after trimming, so " 2" gives 2.
				int len = utilutil.parseInt(word);
				
				field.setShosuLength(len);
				fieldIndex += 1;
				if (fieldIndex >= fieldNum) {
					return;
				}
			}
		}	
	}
	
	private void setShapeAndDBItem(String line, int geoKind, int kindEditHaikei) {

		// For "5,a,POINT,座標値,\"35.5 139.7\"" parts[0] is "5,a,POINT," (attributes) and parts[1] is
		// "\"35.5 139.7\"" (one coordinate group).
		String[] parts = line.split("座標値"+",");
		
		EgnSegment segment = new EgnSegment();
		for (int i = 0; i < parts.length; i++) {
			if (i == 0) {
				this.setShapeDBItem(this.info.getKindEditHaikei(), parts[i], segment);
			} else {
				this.setShape(parts[i], segment, geoKind);
			}
		}
		
		// Reads the kind that setShapeDBItem just stored for this row; if that row split to
		// nothing, the previous row's kind is kept.
		int zukeiKind = this.getZukeiKindInt(this.strZukeiKind);
		segment.setZukeiKind(zukeiKind);
		
		this.info.addSegment(segment);		
	}
	
	private void setShapeDBItem(int kindEditHaikei, String line, EgnSegment segment) {
		EgnShapeDBRecord rec = new EgnShapeDBRecord();
		String[] words = this.mySplit(line);
		if (words == null) {
			return;
		}
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		int fieldIndex = 0;
		// First word is the data number, the last word is the shape kind, and words between are
		// stored under keys "0", "1", ... only for edit layers.
		for (int i = 0; i < words.length; i++) {
			String fdata = words[i];
			if (i == 0) {
				// SHAPEID
				int dataNo = utilutil.parseInt(fdata);
				segment.setDataNo(dataNo);
			} else if(i == words.length-1) {
				this.strZukeiKind = fdata;
			} else if(kindEditHaikei == EgnLayer.KIND_LAYER_EDIT ) {
				if(fieldIndex >= EgnStaticDefine.DB_ITEM_MAX) {
					// nothing;
				} else {
					rec.setFieldData(String.valueOf(fieldIndex), fdata);
					fieldIndex += 1;
				}
			}
		}
		segment.setDBRecord(rec);
	}
	
	/**
	 * Splits on commas and CR/LF outside double quotes, dropping the quote characters, e.g.
	 * "1,\"a,b\",X" gives "1", "a,b", "X". Words ended by a separator are trimmed, a final word is
	 * kept untrimmed only if nonempty, and null is returned for null or when nothing was
	 * collected.
	 */
	private String[] mySplit(String line) {
		if (line == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		String work = "";
		boolean dblq = false;
		for (int i = 0; i < line.length(); i++) {
			String w = line.substring(i, i+1);
			
			if ("\"".equals(w)) {
				if (dblq) {
					dblq = false;
				} else {
					dblq = true;
				}
			} else if (",".equals(w) || "\n".equals(w) || "\r".equals(w) || "r\\n".equals(w)) {
				if (dblq) {
					work = work + w;
				} else {
					work = work.trim();
					list.add(work);
					work = "";
				}
			} else {
				work = work + w;
			}
		}
		if (! "".equals(work)) {
			list.add(work);
		}
		if (list.size() == 0) {
			return null;
		}
		String[] ary = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			ary[i] = (String)list.get(i);
		}
		return ary;
	}
	
	private void setShape(String line, EgnSegment segment, int geoKind) {
		// Quotes are removed first, so each comma-separated word must be latitude and longitude
		// separated by one space, e.g. "35.5 139.7".
		line = line.replaceAll("\"", "");
		String[] words = line.split(",");
		EgnCoordinate[] coords = new EgnCoordinate[words.length];
		EgnAllPrimitive prim = new EgnAllPrimitive();
		
		for (int i = 0; i < words.length; i++) {
			String fdata = words[i];
			// An empty word is skipped and its slot in coords stays null.
			if (fdata == null || fdata.length() == 0) {
				continue;
			}

			String[] zahyoXY = fdata.split(" ");
			// A word that is not two numbers throws a runtime exception, which the readers do not
			// catch.
			double ido = new Double(zahyoXY[0]).doubleValue();
			double keido = new Double(zahyoXY[1]).doubleValue();
			
			EgnCoordinate co = new EgnCoordinate();
			
			double[] po = null;
			
			EgnUtility util = new EgnUtility();
			// Only geoKind 10 or 20 is converted; any other value returns before a primitive is
			// added, leaving the segment without this group.
			if(geoKind == 10) { // POINT=10
				po = util.idokeido2Inner(10, ido, keido);
			} else if(geoKind == 20) { // POLYLINE=20
				po = util.idokeido2Inner(20, ido, keido);
			} else {
				System.out.println("setShape() geoKind ERROR geoKind="+geoKind);
				return;
			}

			// The converted array holds the Y value at index 0 and the X value at index 1.
			co.setY_ido(po[0]);
			co.setX_keido(po[1]);

			coords[i] = co;
		}
		prim.setCoordinates(coords);
		segment.addPrimitive(prim);
	}
	
}
