/*
 * Turns a GML file, read as MS932 text, into segments and attribute records on an EgnLayer.
 * readGmlXml walks the lines in one pass. A recognised feature start tag sets the layer and shape
 * kinds through setKind and reads the gml:id. Coordinate lines inside the feature are converted by
 * idokeido2Inner and collected, and attribute lines fill the string fields. The matching end tag
 * builds one EgnSegment and hands its index to setRecord. After the last line, setHeader fills the
 * DB header, and only then setLayerInfo stores path, name, display order, kind, icon and that
 * header on the layer; the method returns 0 on success, -1 on any exception and -2 when the memory
 * check fails.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads GML line by line with text matching, not an XML parser, so each start tag, end tag,
 * coordinate pair and attribute must sit on its own line. segNum, leftTurnCnt and header are reset
 * for each file.
 */
public class EgnJpgisXmlGmlReader {
//CLASS INSTANCE VARIABLE


//instance変数

	//INSTANCE VARIABLE(INT)
	private int layerKind;
	/**
	 * Shape kind given to each segment; setKind overwrites it at every feature start, so each
	 * feature gets the kind of its own tag.
	 */
	private int zukeiKind;
	/**
	 * DB header, replaced by a new one at the start of each readGmlXml call; setHeader fills it
	 * and setLayerInfo attaches it to the layer.
	 */
	private EgnShapeDBHeader header;
	/**
	 * Count of segments added from the current file; it becomes the header record count.
	 */
	private int segNum;

	//INSTANCE VARIABLE(BOOLEAN)
	private boolean lfSpanFrBoolean;
	/**
	 * These flags, with lfSpanFrBoolean above, record which multi-line element is open, so that a
	 * following gml:timePosition line is stored in the matching string; posListBoolean marks the
	 * lines between the posList tags.
	 */
	private boolean lfSpanToBoolean;
	private boolean devDateBoolean;
	private boolean posListBoolean;

	//INSTANCE VARIABLE(STRING)
	private String idString;
	/**
	 * Together with idString, these hold the current feature's attribute texts; setRecord writes
	 * them as fields 0 to 9 in this order and then empties them, so a value missing from one
	 * feature is stored as an empty string, not as the previous feature's value.
	 */
	private String fidString;
	private String lfSpanFrString ;
	private String lfSpanToString ;
	private String devDateString ;
	private String orgGILvlString;
	private String orgMDIdString;
	private String visString ;
	private String typeString ;
	private String nameString ;

	/**
	 * Number of features whose coordinates checkDirection3 reported as negative; it is only
	 * printed at the end and does not change what is stored.
	 */
	private int leftTurnCnt;

	/**
	 * <p>コンストラクタ</p>
	 */
	public EgnJpgisXmlGmlReader(){
		//INSTANCE VARIABLE(INT)
		layerKind = EgnStaticDefine.LAYER_KIND_NON;
		// readGmlXml never resets layerKind or zukeiKind, so these starting values hold only until
		// the first feature tag is read.
		zukeiKind = EgnStaticDefine.ZUKEI_KIND_NON;
		header = new EgnShapeDBHeader();
		segNum = 0;

		//INSTANCE VARIABLE(BOOLEAN)
		lfSpanFrBoolean = false;
		lfSpanToBoolean = false;
		devDateBoolean = false;
		posListBoolean = false;

		//INSTANCE VARIABLE(STRING)
		idString = "";
		fidString = "";
		lfSpanFrString = "";
		lfSpanToString = "";
		devDateString = "";
		orgGILvlString = "";
		orgMDIdString = "";
		visString = "";
		typeString = "";
		nameString = "";

		leftTurnCnt =0;

	}//EgnJpgisXmlGmlReader()

	/**
	 * <p>GML(XML)読み込み</p>
	 * @param inFile String
	 * @param info EgnLayer
	 * @return int 0 NORMAL, -1 ERROR, -2 メモリ不足
	 */
	public int readGmlXml(String inFile,EgnLayer info){
		// Declared outside the try so that the finally block can close it.
		BufferedReader bufferRead = null;
		try{
			//変数
			boolean featureSw=false;
			// The counters and header are reset on each call, so one reader can load several files
			// in turn; the attribute strings are cleared per feature by setRecord instead.
			segNum = 0;
			leftTurnCnt = 0;
			header = new EgnShapeDBHeader();
			// Both lists stay null until the first feature start tag creates them.
			ArrayList<EgnCoordinate> coordList = null;
			ArrayList<EgnCoordinate> idoKeidoCoordList = null;


			Runtime runTime = Runtime.getRuntime();
				//BufferedReaderの生成
				bufferRead = new BufferedReader(new InputStreamReader(new FileInputStream(inFile),"MS932"));
				String lineData;
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				EgnUtility util = new EgnUtility();
				while((lineData=bufferRead.readLine())!=null){
					// The memory check runs once per line. On failure the reader is closed and set
					// to null here, so finally does not close it again; every segment already
					// added to info is removed and -2 is returned.
					if(!utilutil.checkFreeMemory(runTime,20)){
						bufferRead.close();
						bufferRead = null;
						info.removeSegmentList(); //既読み込みされたデータを、すべて削除
						return -2;
					}
					//中身を分解する
					if(checkClassStartTag(lineData)){
						//featureタグ開始
						featureSw = true;
						// Besides zukeiKind this sets layerKind, and because each feature
						// overwrites it, the layer ends up with the kind of the last feature read.
						setKind(lineData);

						//idが格納されている
						String[] work = lineData.split("  ");
						if(work!=null && work.length >=2){
							idString = work[1].trim();
							idString = idString.replaceAll("gml:id=",	"");
							idString = idString.replaceAll("\"", "");
							idString = idString.replaceAll(">", "");
							idString = idString.trim();
						}
						// Fresh lists for each feature keep coordinates from carrying over into
						// the next segment.
						coordList = new ArrayList<EgnCoordinate>();
						idoKeidoCoordList = new ArrayList<EgnCoordinate>();
					}else if(checkClassEndTag (lineData)){
						//featureタグの終わり

						//Segmentを生成する
						EgnAllPrimitive prim = new EgnAllPrimitive();

						// coordList is null when an end tag comes before any start tag; size()
						// then throws and the catch returns -1.
						int size = coordList.size();
						EgnCoordinate[] coords = new EgnCoordinate[size];
						for(int i=0; i<coordList.size(); i++){
							coords[i]=coordList.get(i);
						}
						//反時計回りになっているかチェック

						double chkFlg = util.checkDirection3(coords);
						if( chkFlg<0 ){ //マイナスは、逆周りの印
							leftTurnCnt++;
						}

						// changeDirection3 runs on every feature whatever chkFlg was, and its
						// result replaces coords.
						coords = util.changeDirection3(coords);//まず全座標を時計周りから反時計回りに変更
						prim.setCoordinates(coords);
						EgnSegment segment = new EgnSegment();
						segment.setZukeiKind(zukeiKind);
						segment.addPrimitive(prim);
						// The index returned by addSegment ties the attribute record written by
						// setRecord to this segment.
						int entryIndex = info.addSegment(segment);
						segNum++;

						setRecord(info,entryIndex);
						// With featureSw off, all lines between features are ignored, coordinates
						// included, until the next start tag.
						featureSw = false;
					}else if(featureSw){
						// The opening and closing posList tags must each stand on their own line;
						// continue keeps those lines from being parsed as coordinates.
						if(lineData.indexOf("<gml:posList>")!=-1){
							posListBoolean = true;
							continue;
						}else if(lineData.indexOf("</gml:posList>")!=-1){
							posListBoolean = false;
							continue;
						}
						if(posListBoolean){
							String xyString = lineData.trim();
							// Each posList line must hold exactly one pair separated by a single
							// space: 35.1 139.2 gives two pieces, while three values or a double
							// space give more pieces and the line is skipped.
							String[] zahyo=xyString.split(" ");
							if(zahyo==null || zahyo.length!=2){
								continue;
							}
							String xStr = zahyo[0].trim();
							String yStr = zahyo[1].trim();
							//内部表現に変換
							double[] xy = util.idokeido2Inner(10, new Double(xStr),new Double(yStr));

							// The first value is passed to idokeido2Inner before the second, and
							// xy[0] goes to the ido (Y) setter and xy[1] to the keido (X) setter.
							// A non-numeric value makes new Double throw, which ends the read with
							// -1.
							EgnCoordinate co = new EgnCoordinate();
							co.setY_ido(xy[0]);
							co.setX_keido(xy[1]);
							coordList.add(co);

							// A second coordinate keeps the unconverted values in
							// idoKeidoCoordList, the first as ido and the second as keido.
							EgnCoordinate idoKeidoCo = new EgnCoordinate();
							idoKeidoCo.setY_ido(new Double(xStr));
							idoKeidoCo.setX_keido(new Double(yStr));
							idoKeidoCoordList.add(idoKeidoCo);

						}else if(lineData.indexOf("<gml:pos>")!=-1){
							// Handles one position written as <gml:pos>a b</gml:pos> on a single
							// line; removing both tags leaves the pair, which is then treated
							// exactly like a posList line.
							String xyString = lineData.trim();
							xyString = xyString.replaceAll("<gml:pos>", "");
							xyString = xyString.replaceAll("</gml:pos>", "");

							String[] zahyo=xyString.split(" ");
							if(zahyo==null || zahyo.length!=2){
								continue;
							}
							String xStr = zahyo[0].trim();
							String yStr = zahyo[1].trim();
							//内部表現に変換
							double[] xy = util.idokeido2Inner(10, new Double(xStr),new Double(yStr));

							EgnCoordinate co = new EgnCoordinate();
							co.setY_ido(xy[0]);
							co.setX_keido(xy[1]);
							coordList.add(co);

							EgnCoordinate idoKeidoCo = new EgnCoordinate();
							idoKeidoCo.setY_ido(new Double(xStr));
							idoKeidoCo.setX_keido(new Double(yStr));
							idoKeidoCoordList.add(idoKeidoCo);
						}else if( info.getLayerKind() == 2 ){
							//レイヤ種類2のときは属性を読まない
						}else if(lineData.indexOf("<fid>")!=-1){
							// Attribute lines are reached only when the line is not a coordinate
							// line and the layer passed in does not report kind 2. That kind is
							// read from info, not from layerKind, because setLayerInfo sets the
							// layer's kind only after the loop.
							fidString = lineData.replaceAll("<fid>","");
							fidString = fidString.replaceAll("</fid>","");
							fidString = fidString.trim();
						}else if(lineData.indexOf("<lfSpanFr ")!=-1){
							// lfSpanFr, lfSpanTo and devDate each span several lines. The opening
							// tag with attributes sets a flag, the inner gml:timePosition line is
							// stored under whichever flag is on, and the closing tag clears the
							// flag.
							lfSpanFrBoolean = true;
							continue;
						}else if(lfSpanFrBoolean && lineData.indexOf("<gml:timePosition>")!=-1){
							// Both tags are removed and the rest is trimmed, so any other text on
							// the same line also ends up in the value.
							String work = lineData.replaceAll("<gml:timePosition>","");
							work = work.replaceAll("</gml:timePosition>","");
							lfSpanFrString = work;
							lfSpanFrString = lfSpanFrString.trim();
							continue;
						}else if(lineData.indexOf("</lfSpanFr>")!=-1){
							// Clearing the flag keeps a later timePosition line from overwriting
							// lfSpanFrString.
							lfSpanFrBoolean = false;
							continue;
						}else if(lineData.indexOf("<lfSpanTo ")!=-1){
							lfSpanToBoolean = true;
							continue;
						}else if(lfSpanToBoolean && lineData.indexOf("<gml:timePosition>")!=-1){
							String work = lineData.replaceAll("<gml:timePosition>","");
							work = work.replaceAll("</gml:timePosition>","");
							lfSpanToString = work;
							lfSpanToString = lfSpanToString.trim();
							continue;
						}else if(lineData.indexOf("</lfSpanTo>")!=-1){
							lfSpanToBoolean = false;
							continue;
						}else if(lineData.indexOf("<devDate ")!=-1){
							devDateBoolean = true;
							continue;
						}else if(devDateBoolean && lineData.indexOf("<gml:timePosition>")!=-1){
							String work = lineData.replaceAll("<gml:timePosition>","");
							work = work.replaceAll("</gml:timePosition>","");
							devDateString = work;
							devDateString = devDateString.trim();
							continue;
						}else if(lineData.indexOf("</devDate>")!=-1){
							devDateBoolean = false;
							continue;
						}else if(lineData.indexOf("<orgGILvl>")!=-1){
							// Single-line elements are read by deleting their tags and trimming;
							// if the element is split over several lines, only the first line is
							// read.
							orgGILvlString = lineData.replaceAll("<orgGILvl>","");
							orgGILvlString = orgGILvlString.replaceAll("</orgGILvl>","");
							orgGILvlString = orgGILvlString.trim();
							continue;
						}else if(lineData.indexOf("<orgMDId>")!=-1){
							orgMDIdString= lineData.replaceAll("<orgMDId>","");
							orgMDIdString = orgMDIdString.replaceAll("</orgMDId>","");
							orgMDIdString = orgMDIdString.trim();
							continue;
						}else if(lineData.indexOf("<vis>")!=-1){
							visString = lineData.replaceAll("<vis>","");
							visString = visString.replaceAll("</vis>","");
							visString = visString.trim();
							continue;
						}else if(lineData.indexOf("<type>")!=-1){
							typeString = lineData.replaceAll("<type>","");
							typeString = typeString.replaceAll("</type>","");
							typeString = typeString.trim();
							continue;
						}else if(lineData.indexOf("<name>")!=-1){
							// name is the last test in the chain, so a line matching none of the
							// tests above is ignored.
							nameString = lineData.replaceAll("<name>","");
							nameString = nameString.replaceAll("</name>","");
							nameString = nameString.trim();
						}
					}//if(featureSw)
				}//while
				// setHeader must run after the loop, since it records the final segNum, and before
				// setLayerInfo, which attaches header to the layer.
				setHeader(info);
				setLayerInfo(info,inFile);
		}catch (Exception e) {
			// Any exception, such as a missing file or a bad number, returns -1; the finally block
			// still closes the reader.
			System.out.println("EgnJpgisXmlReader2: readGmlXml() @@@@@@@@@ e="+e.toString());
			e.printStackTrace();
			return -1;

		}finally{
			//finally部分（必ずとおる部分）
			try{
				if (bufferRead!=null){
					bufferRead.close();
				}
			}catch (Exception e){
				System.out.println("EgnJpgisXmlReader2: readGmlXml() "+e.toString());
				e.printStackTrace();
			}

		}//try
		// Reached only on success; the -1 and -2 returns skip these prints.
		System.out.println("EgnJpgisXmlReader2: readJpsXml() leftTurnCnt="+leftTurnCnt);
		System.out.println("EgnJpgisXmlReader2: readJpsXml() NORMAL RETURN");
		return 0;
	}//readGmlXml()

	/**
	 * True when the line contains the opening of any of 27 feature tags. Each is matched with a
	 * trailing space, so the tag must carry an attribute, and a longer name that shares the prefix
	 * does not match.
	 */
	private boolean checkClassStartTag(String lineData){
		if(lineData.indexOf("<BldA ") ==-1
				&& lineData.indexOf("<AdmArea ") ==-1
				&& lineData.indexOf("<AdmBdry ") ==-1
				&& lineData.indexOf("<AdmPt ") ==-1
				&& lineData.indexOf("<Cstline ") ==-1
				&& lineData.indexOf("<RailCL ") ==-1
				&& lineData.indexOf("<BldL ") ==-1
				&& lineData.indexOf("<WA ") ==-1
				&& lineData.indexOf("<CommPt ") ==-1
				&& lineData.indexOf("<CommBdry ") ==-1
				&& lineData.indexOf("<ElevPt ") ==-1
				&& lineData.indexOf("<RdEdg ") ==-1
				&& lineData.indexOf("<RdCompt ") ==-1
				&& lineData.indexOf("<WL ") ==-1
				&& lineData.indexOf("<Cntr ") ==-1
				&& lineData.indexOf("<SBArea ") ==-1
				&& lineData.indexOf("<LeveeEdge ") ==-1
				&& lineData.indexOf("<RvrMgtBdry ") ==-1
				&& lineData.indexOf("<RdASL ") ==-1
				&& lineData.indexOf("<RdArea ") ==-1
				&& lineData.indexOf("<RdMgtBdry ") ==-1
				&& lineData.indexOf("<RdSgmtA ") ==-1
				&& lineData.indexOf("<WStrA ") ==-1
				&& lineData.indexOf("<WStrL ") ==-1
				&& lineData.indexOf("<GCP ") ==-1
				&& lineData.indexOf("<SBAPt ") ==-1
				&& lineData.indexOf("<SBBdry ") ==-1	){
			return false;
		}
		return true;
	}

	/**
	 * Matches the closing tags of the same 27 elements. A line holding both a start and an end tag
	 * is taken as a start, because the caller tests for the start first.
	 */
	private boolean checkClassEndTag(String lineData){
		if(lineData.indexOf("</BldA>") ==-1
				&& lineData.indexOf("</AdmArea>") ==-1
				&& lineData.indexOf("</AdmBdry>") ==-1
				&& lineData.indexOf("</AdmPt>") ==-1
				&& lineData.indexOf("</Cstline>") ==-1
				&& lineData.indexOf("</RailCL>") ==-1
				&& lineData.indexOf("</BldL>") ==-1
				&& lineData.indexOf("</WA>") ==-1
				&& lineData.indexOf("</CommPt>") ==-1
				&& lineData.indexOf("</CommBdry>") ==-1
				&& lineData.indexOf("</ElevPt>") ==-1
				&& lineData.indexOf("</RdEdg>") ==-1
				&& lineData.indexOf("</RdCompt>") ==-1
				&& lineData.indexOf("</WL>") ==-1
				&& lineData.indexOf("</Cntr>") ==-1
				&& lineData.indexOf("</SBArea>") ==-1
				&& lineData.indexOf("</LeveeEdge>") ==-1
				&& lineData.indexOf("</RvrMgtBdry>") ==-1
				&& lineData.indexOf("</RdASL>") ==-1
				&& lineData.indexOf("</RdArea>") ==-1
				&& lineData.indexOf("</RdMgtBdry>") ==-1
				&& lineData.indexOf("</RdSgmtA>") ==-1
				&& lineData.indexOf("</WStrA>") ==-1
				&& lineData.indexOf("</WStrL>") ==-1
				&& lineData.indexOf("</GCP>") ==-1
				&& lineData.indexOf("</SBAPt>") ==-1
				&& lineData.indexOf("</SBBdry>") ==-1			){
			return false;
		}
		return true;
	}


	/**
	 * The kinds always come in pairs: 100 with 10, 110 with 20, 120 with 30. Every tag that
	 * checkClassStartTag accepts is listed here.
	 */
	private void setKind(String lineData){

		// The tests run in order and the first match wins; a line with none of these tags leaves
		// both kinds unchanged.
		if(lineData.indexOf("<BldA ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<AdmArea ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<AdmBdry ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<AdmPt ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POINT; 			//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT; 			//図形種類
		}else if(lineData.indexOf("<Cstline ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<RailCL ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<BldL ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<WA ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<CommPt ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POINT; 			//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT; 			//図形種類
		}else if(lineData.indexOf("<CommBdry ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<ElevPt ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POINT; 			//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT; 			//図形種類
		}else if(lineData.indexOf("<RdEdg ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<RdCompt ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<WL ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<Cstline ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<Cntr ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<RdSgmtA ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<WStrA ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<WStrL ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<GCP ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POINT; 			//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT; 			//図形種類
		}else if(lineData.indexOf("<SBAPt ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POINT; 			//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POINT; 			//図形種類
		}else if(lineData.indexOf("<SBBdry ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<SBArea ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<LeveeEdge ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<RvrMgtBdry ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<RdASL ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}else if(lineData.indexOf("<RdArea ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYGON; 		//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYGON; 		//図形種類
		}else if(lineData.indexOf("<RdMgtBdry ") !=-1){
			layerKind = EgnStaticDefine.LAYER_KIND_POLYLINE; 	//種類
			zukeiKind = EgnStaticDefine.ZUKEI_KIND_POLYLINE; 			//図形種類
		}
		return;
	}

	private void setLayerInfo(EgnLayer info,String pathFileName){
		info.setPathFileName(pathFileName);
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The layer name comes from onlyFileName with / as the separator. Every .xml or .XML in it
		// is then removed, wherever it occurs, so a.xml becomes a.
		String fileName = utilutil.onlyFileName(pathFileName,"/");
		String fileName2 = fileName.replace(".xml","");
		fileName2 = fileName2.replace(".XML", "");

		EgnUtility util = new EgnUtility();
		// createLayerName receives the layer's getKindEditHaikei value together with the stripped
		// name.
		String layerName = util.createLayerName(info.getKindEditHaikei(), fileName2);
		info.setLayerName(layerName); 									//レイヤ名

		//レイヤ情報
		info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
		// This is the kind of the last feature read, or the earlier value if the file held no
		// feature tag.
		info.setLayerKind(layerKind);//種類

		//IconePath
		if(info.getLayerKind()==EgnStaticDefine.LAYER_KIND_POINT ){
			EgnParaIconInfo iconInfo = new EgnParaIconInfo();
			if(info.getKindEditHaikei() == EgnLayer.KIND_LAYER_EDIT){
				EgnUtilityImage ui = new EgnUtilityImage();
				iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName("ピン矢印等","DefaultIconEDIT.png"));
				info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
			}else if(info.getKindEditHaikei() == EgnLayer.KIND_LAYER_HAIKEI){
				EgnUtilityImage ui = new EgnUtilityImage();
				iconInfo.setIconImageFilePath(ui.createSystemPointIconPathFileName("ピン矢印等","DefaultIconHAIKEI.png"));
				info.getLayerDrawInfo().addParameter("PointIconInfo", iconInfo);
			}
		}

		//DBヘッダ情報
		info.setDBHeader(header);

		return;
	}//setLayerInfo(EgnLayer info,String pathFileName)

	private void setHeader(EgnLayer info){
		// The ten text fields are declared in the order of keys 0 to 9 used by setRecord. They are
		// declared even for a layer of kind 2, where only id gets a value.
		setField("id",	"C", 20, 0);
		setField("fid", "C", 40, 0);
		setField("存在期間自",	"C", 12, 0);
		setField("存在期間至",	"C", 12, 0);
		setField("整備完了日",	"C", 12, 0);
		setField("出典レベル",	"C", 10, 0);
		setField("出典メタ",	"C", 10, 0);
		setField("表示",	"C", 6, 0);
		setField("種別",	"C", 10, 0);
		setField("名称",	"C", 10, 0);

		// One record is written per segment, so the record count equals segNum.
		header.setRecNum(segNum);
	}//setHeader(EgnLayer info)

	private void setField(String fname,String ftype,int flen,int slen){
		// Each field is added to the header created at the start of readGmlXml, so fields from an
		// earlier file are not carried over.
		EgnShapeDBField field = new EgnShapeDBField();
		field.setFieldName(fname);	//フィールド名
		field.setFieldType(ftype);	//フィールドタイプ
		field.setFieldLength(flen);	//フィールド長
		field.setShosuLength(slen);	//小数点以下の有効桁数
		header.setDBField(field);
	}//setField(String fname,String ftype,int flen,int slen)


	private void setRecord(EgnLayer info,int index){
		EgnShapeDBRecord rec = new EgnShapeDBRecord();
		// The keys are the strings 0 to 9, matching the order in which setHeader declares the
		// fields.
		rec.setFieldData(String.valueOf(0),idString);
		rec.setFieldData(String.valueOf(1),fidString);
		rec.setFieldData(String.valueOf(2),lfSpanFrString);
		rec.setFieldData(String.valueOf(3),lfSpanToString);
		rec.setFieldData(String.valueOf(4),devDateString);
		rec.setFieldData(String.valueOf(5),orgGILvlString);
		rec.setFieldData(String.valueOf(6),orgMDIdString);
		rec.setFieldData(String.valueOf(7),visString);
		rec.setFieldData(String.valueOf(8),typeString);
		rec.setFieldData(String.valueOf(9),nameString);



		info.setDBRecord(index,rec);
		// The flags and strings are cleared once the record is stored, so one feature's attributes
		// cannot reach the next; posListBoolean is left as it is.
		lfSpanFrBoolean = false;
		lfSpanToBoolean = false;
		devDateBoolean = false;
		idString = "";
		fidString = "";
		lfSpanFrString = "";
		lfSpanToString = "";
		devDateString = "";
		orgGILvlString = "";
		orgMDIdString = "";
		visString = "";
		typeString = "";
		nameString = "";



		return;
	}//setRecord(EgnLayer info,int index)

}//class
