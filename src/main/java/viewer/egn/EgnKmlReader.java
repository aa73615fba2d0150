package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads polygons from KML line by line. The coordinate tuples lon,lat[,alt] stand between
 * <Polygon> and </Polygon>, separated by white space, one or several on a line.
 */
public class EgnKmlReader {

/**
 * KML読み込み
 * @param inFile
 * @param info
 * @return 0 NORMAL, -1 ERROR, -2 メモリ不足
 */
public int readKml(String inFile,EgnLayer info){

	BufferedReader bufferRead = null;

	try{
		Runtime runTime = Runtime.getRuntime();
		// sw is true only between <Polygon> and </Polygon>; coordinate lines outside that range
		// are ignored.
		boolean sw = false;

		bufferRead = new BufferedReader(new InputStreamReader(new FileInputStream(inFile),"MS932"));
		ArrayList coordList = null;
		String lineData;
		int zahyoCnt = 0;
		int segmentCnt = 0;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		while((lineData=bufferRead.readLine())!=null){
			if(!utilutil.checkFreeMemory(runTime,20)){
				bufferRead.close();
				bufferRead = null;
				info.removeSegmentList(); //既読み込みされたデータを、すべて削除
				return -2;
			}

			if(lineData.indexOf("<Polygon>")!=-1){
				System.out.println("readKml() <Polygon> START");


				coordList = new ArrayList();
				sw = true;
				continue;
			}else if(lineData.indexOf("</Polygon>")!=-1){
				System.out.println("readKml() </Polygon>");
				System.out.println("readKml() coordList.size()="+coordList.size());
				//Segmentを作成し、リストに追加する
				EgnCoordinate[] coords = new EgnCoordinate[coordList.size()];
				for(int i=0; i<coordList.size(); i++){
					coords[i]=(EgnCoordinate)(coordList.get(i));
				}
				EgnAllPrimitive prim = new EgnAllPrimitive();
				prim.setCoordinates(coords);
				EgnSegment segment = new EgnSegment();
				segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYGON);
				segment.addPrimitive(prim);
				info.addSegment(segment);
				segmentCnt++;
				System.out.println("readKml() SEGMENT cnt="+segmentCnt);



				sw = false;
				continue;
			}else if(sw){
				if(lineData.indexOf(",") ==-1){
					continue;
				}
				System.out.println("readKml() lineData.trim()");
				lineData = lineData.trim();
				lineData = lineData.replaceAll("<[^>]*>"," ").trim();
				for(String tuple : lineData.split("\\s+")){
					String[] zahyo=tuple.split(",");
					// A third value such as altitude is not used.
					if(zahyo==null || zahyo.length<2){
						continue;
					}
					// KML lists longitude first, so index 1 is passed first as ido.
					zahyo[0] = zahyo[0].trim();
					zahyo[1] = zahyo[1].trim();
					EgnCoordinate co = new EgnCoordinate();
					//内部表現に変換
					double[] xy = util.idokeido2Inner(10, new Double(zahyo[1]),new Double(zahyo[0]));
					co.setY_ido(xy[0]);		//内部表現緯度
					co.setX_keido(xy[1]);	//内部表現経度
					coordList.add(co);
					System.out.println("readKml() xy[0]="+xy[0]);
					System.out.println("readKml() xy[1]="+xy[1]);

					zahyoCnt++;
				}
			}
		}//while
		System.out.println("readKml() inFile="+inFile);
		info.setPathFileName(inFile);

		info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni() );	//表示順

		String fileName = utilutil.onlyFileName(inFile,"/");
		fileName = fileName.replaceAll("\\.kml$","");
		fileName = fileName.replaceAll("\\.KML$","");
		info.setLayerName(fileName); 									//レイヤ名
		// Every segment gets zukeiKind 30 (polygon) and the layer gets kind 120 (polygon), whatever the file holds.
		info.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYGON); 	//レイヤ種類
	}catch (Exception e) {
		System.out.println("readKml() @@@@@@@@@ e="+e.toString());
		e.printStackTrace();
		return -1;
	}finally{
		//finally部分（必ずとおる部分）
		try{
			if (bufferRead!=null){
				bufferRead.close();
			}
		}catch (Exception e){
			System.out.println("readKml() "+e.toString());
			e.printStackTrace();
		}

	}//try
	System.out.println("readKml() NORMAL RETURN");
	return 0;
}//readKml()

}//class
