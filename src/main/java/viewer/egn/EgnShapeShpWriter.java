/*
 * Writes the main shapefile (.shp) for the selected segments of one EgnLayer. putShapeFileData
 * gets the segment indexes to export from EgnUtilityShape.createSegList and opens a buffered
 * DataOutputStream. writeFileHeader then writes the 100-byte header, and after it writeRecord
 * appends the records through writePoint or writePolygonPolyline; the order matters because record
 * bytes follow the header directly. Layer kinds fall into three groups, mapped to the point,
 * polyline and polygon shape types, and each switch repeats that grouping. DataOutputStream writes
 * big-endian, so the fields the shapefile layout keeps little-endian first pass through
 * intBigToLittle or longBigToLittle.
 */
package viewer.egn;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class EgnShapeShpWriter {

	/**
	 * An exception from either writer is caught and printed here, and the method still returns
	 * normally with whatever bytes were already written. Closing in the finally block flushes the
	 * BufferedOutputStream, so buffered bytes reach the file only once close runs.
	 */
	public void putShapeFileData(
		String pOutPathName,
		EgnLayer pInfo,
		ArrayList pSelectedSegIndex)
	{
		DataOutputStream	out = null;
		EgnUtilityShape		shapeUtil = new EgnUtilityShape();
		//セグメント情報リスト
		ArrayList			segIndexList;
		// Both writers use these Integer values as positions in pInfo.getSegmentList(), so each
		// one must be a valid index into that list.
		segIndexList = shapeUtil.createSegList(pInfo, pSelectedSegIndex);
		try {
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pOutPathName)));
			//ファイルヘッダー作成
			writeFileHeader(out, pInfo, segIndexList);
			//データレコード作成
			writeRecord(out, pInfo, segIndexList);
		}
		catch (Exception e) {
			System.out.println("●●● DATA Exception:"+new Date());
			System.out.println(e.toString());
			e.printStackTrace();
		}
		finally{
			try {
				if(out!=null) out.close();
				System.out.println("putShapeFileData() OK1");
			}
			catch (Exception e) {
				System.out.println("putShapeFileData() "+e.toString());
				e.printStackTrace();
			}
		}
	}
	//ファイルヘッダーを書き込む
	private void writeFileHeader(
		DataOutputStream	out,
		EgnLayer			info,
		ArrayList			segIndexList)
	{
		// The header is 100 bytes: file code 9994, five unused ints and the length in 16-bit
		// words, all big-endian as DataOutputStream writes natively (28 bytes). Then come version
		// and shape type (8 bytes) and eight doubles for the bounding box and the Z and M ranges
		// (64 bytes), which go through the little-endian helpers. Exceptions are printed and not
		// rethrown, so putShapeFileData goes on to write records even after a partial header.
		try {
			//ファイルコード9,994固定
			out.writeInt(9994);
			//Unused4Byte *5ブランク
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0);
			//ファイル長さを取得
			int	byteSpecified = 100;  //	固定値 files header
			int	byteRecordHeader = 8; //	固定値 record header
			int byteRecordAll = 0;
			int byteAll = 0;
			int wordAll = 0;
			
			EgnUtility util = new EgnUtility();
			// For a layer kind outside these cases wordAll stays 0, and the shape-type switch
			// below writes nothing.
			switch(info.getLayerKind()){
				case EgnStaticDefine.LAYER_KIND_POINT:
				case EgnStaticDefine.LAYER_KIND_GAZO:
				case EgnStaticDefine.LAYER_KIND_TENPU:
				case EgnStaticDefine.LAYER_KIND_EXIF:
				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					int pointContents = 20; //	X_keido(8byte) + Y_ido(8byte) + shape_type(4byte) = 20byte
					byteRecordAll = util.getPointAllRecordSize(info, segIndexList);
					byteAll = (byteSpecified + byteRecordAll); 
					wordAll = byteAll / 2;
				break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					byteRecordAll = util.getPolylinePolygonAllRecordSize(info, segIndexList);
					byteAll = (byteSpecified + byteRecordAll); 
					wordAll = byteAll / 2;
				break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
				case EgnStaticDefine.LAYER_KIND_TEXT:
				case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
					byteRecordAll = util.getPolylinePolygonAllRecordSize(info, segIndexList);
					byteAll = (byteSpecified + byteRecordAll); 
					wordAll = byteAll / 2;
				break;
			}
			
			out.writeInt(wordAll);
			//ファイルバージョン番号1,000固定(byte_reverse_int)
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			out.writeInt(utilutil.intBigToLittle(1000));
			//シェープファイル種別
			switch(info.getLayerKind()){
				case EgnStaticDefine.LAYER_KIND_POINT:
				case EgnStaticDefine.LAYER_KIND_GAZO:
				case EgnStaticDefine.LAYER_KIND_TENPU:
				case EgnStaticDefine.LAYER_KIND_EXIF:
				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					out.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POINT));
				break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					out.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POLYLINE));
				break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
				case EgnStaticDefine.LAYER_KIND_TEXT:
				case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
					out.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POLYGON));
				break;
			}
			//BoundingBox(最小座標全体の)*2回数繰り返し
			double[] MinMax = util.getIdoKeidoMinMaxValue(info, segIndexList);
			//最小値と最大値が同じ場合は0.005ずつ広げる
			if( MinMax[1]==MinMax[3] ){
				MinMax[1] = MinMax[1] - 0.005;
				MinMax[3] = MinMax[3] + 0.005;
			}
			if (MinMax[0]==MinMax[2]) {
				MinMax[0] = MinMax[0] - 0.005;
				MinMax[2] = MinMax[2] + 0.005;
			}
			// The box is written in index order 1, 0, 3, 2: the minimum of the 1/3 pair, the
			// minimum of the 0/2 pair, then the two maxima in the same order.
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[1])));
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[0])));
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[3])));
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[2])));
			//Z、Mの範囲(未使用のため0)
			double ZMax = 0;
			double ZMin = 0;
			double MMax = 0;
			double MMin= 0;
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(ZMin)));
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(ZMax)));
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MMin)));
			out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MMax)));
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
		return;
	}
	/**
	 * Scans every vertex of every primitive in the selected segments and converts each one with
	 * inner2WorldIdokeido. It returns {ymin, xmin, ymax, xmax}, where y is world[0] (from
	 * getY_ido) and x is world[1] (from getX_keido). The first vertex seeds all four bounds, so no
	 * sentinel values are needed; with no vertices at all, the array stays all zeros. Returns null
	 * when the layer has no segment list.
	 */
	public double[] getIdoKeidoMinMaxValue(EgnLayer info, ArrayList pSelectedSegIndex){
		
		ArrayList segList = info.getSegmentList();
		if (segList == null) return null;
		//値用配列
		double[] d = new double[4];
		//レイヤ全体のBoundingBox毎
			double	xmin = 0;
			double	ymin = 0;
			double	xmax = 0;
			double	ymax = 0;
			EgnUtility util = new EgnUtility();
			boolean	first = true;
			//セグメント単位
			for(int k=0 ; k<pSelectedSegIndex.size(); k++){
				Integer segIndex = (Integer)pSelectedSegIndex.get(k);
				EgnSegment segment= (EgnSegment)segList.get(segIndex.intValue());
				ArrayList primitiveList = segment.getPrimitiveList();
				//プリミティブ単位
				Iterator iterator = primitiveList.iterator();
				while (iterator.hasNext()) {
					EgnAllPrimitive primitive =(EgnAllPrimitive)iterator.next();
					//Point単位
					EgnInterfaceCoordinate[] verArray = primitive.getVerCoordinates();
					for (int ver = 0; ver < verArray.length; ver++) {
						double yo = verArray[ver].getY_ido();
						double xo = verArray[ver].getX_keido();
						//内部座標から世界座標へ変換する。
						double[] world = util.inner2WorldIdokeido(yo, xo);
						yo = world[0];
						xo = world[1];
						
						if(first==true){
							xmax = xo;
							xmin = xo;
							ymax = yo;
							ymin = yo;
							first = false;
						}else{
							//最小、最大値捜し
							if (xo < xmin){
								xmin = xo;
							}
							if (yo < ymin){
								ymin = yo;
							}
							if (xo > xmax){
								xmax = xo;
							}
							if (yo > ymax){
								ymax = yo;
							}
						}
					}
				}	
			}
		//-------------------------------------------------------------
		
		//配列
		d[0] = ymin;
		d[1] = xmin;
		d[2] = ymax;
		d[3] = xmax;

		return d;
		
	}
	//レコードをファイルに書き込む
	private void writeRecord(
		DataOutputStream	out,
		EgnLayer			info,
		ArrayList			segIndexList)
		throws Exception
	{
		// Dispatches on the same three layer-kind groups as the header, so each record's shape
		// type agrees with the header's; for any other kind, no records are written. An exception
		// reaching this catch is printed and then rethrown to putShapeFileData.
		try {
			//シェープファイル種別を書き込む
			int layerKind = info.getLayerKind();
			switch(layerKind){
				case EgnStaticDefine.LAYER_KIND_POINT:
				case EgnStaticDefine.LAYER_KIND_GAZO:
				case EgnStaticDefine.LAYER_KIND_TENPU:
				case EgnStaticDefine.LAYER_KIND_EXIF:
				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					writePoint(out, info,  segIndexList);
				break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					writePolygonPolyline(out, info, EgnStaticDefine.SHAPE_POLYLINE,  segIndexList);
				break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
				case EgnStaticDefine.LAYER_KIND_TEXT:
				case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
					writePolygonPolyline(out, info, EgnStaticDefine.SHAPE_POLYGON,  segIndexList);
				break;
			}
			return;
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			throw e;
		}
	}
	//レコード内容をファイルに書き込む（Polygonの場合）
	private void writePolygonPolyline(
		DataOutputStream	out,
		EgnLayer			info,
		int					pShapeType,
		ArrayList			segIndexList)
	{
		// Writes one record per listed segment, and each primitive in the segment becomes one
		// part. Null segments and segments without primitives are skipped without consuming a
		// record number, so numbering stays consecutive from 1. Coordinates are read raw from
		// getOriginalVerCoordinates, and the per-record box is built from those same values.
		try {
			//レコード番号カウンター
			int recno = 1;
			ArrayList segList = info.getSegmentList();
			EgnUtility util = new EgnUtility();
			for(int k=0 ; k<segIndexList.size(); k++){
				Integer segIndex = (Integer)segIndexList.get(k);
				EgnSegment segment= (EgnSegment)segList.get(segIndex.intValue());
				if(segment==null)	continue;
				//セグメントを表す配列を取得
				ArrayList primitiveList = segment.getPrimitiveList();
				if(primitiveList==null || primitiveList.size()==0) continue;
				
				int contentsByte = 0;
				double	xmin = 0;
				double	ymin = 0;
				double	xmax = 0;
				double	ymax = 0;
				int		numParts = 0;
				int		numPoints = 0;
				// The array is sized by primitive count because exactly one part is added per
				// primitive, so numParts never exceeds its length.
				int		iParts[] = new int[primitiveList.size()]; //プリミティブIDの数だけ
				ArrayList ArrayX_Keido = new ArrayList();
				ArrayList ArrayY_Ido = new ArrayList();
				//プリミティブ取得
				boolean	first = true;
				Iterator iterator = primitiveList.iterator();
				while (iterator.hasNext()) {
					EgnAllPrimitive primitive =(EgnAllPrimitive)iterator.next();
					//Point単位
					EgnInterfaceCoordinate[] verArray = primitive.getOriginalVerCoordinates();
					//パートの開始ポイント位置
					iParts[numParts] = numPoints;
					//レイヤ書き込み用
					double[] x_keido = new double[verArray.length];
					double[] y_ido = new double[verArray.length];
					for (int i = 0; i < verArray.length; i++) {
						//コンテンツ内のポイント総数
						numPoints++;
						//座標値単位
						double yo = verArray[i].getY_ido();
						double xo = verArray[i].getX_keido();
						//最小・最大値捜し
						if(first==true){
							xmax = xo;
							xmin = xo;
							ymax = yo;
							ymin = yo;
							first = false;
						}else{
							if(xo < xmin)	xmin = xo;
							if(yo < ymin)	ymin = yo;
							if(xo > xmax)	xmax = xo; 
							if(yo > ymax)	ymax = yo;
						}
						// The arrays are filled crosswise: x_keido gets the Y (ido) values and
						// y_ido gets the X (keido) values. The write loop reads them crosswise
						// again.
						x_keido[i] = yo;
						y_ido[i] = xo;
					}
					ArrayX_Keido.add(x_keido);
					ArrayY_Ido.add(y_ido);
					
					x_keido = null;
					y_ido = null;
					numParts++;
				}
				//record長さ算出
				contentsByte = 4* 11 + 4*numParts + 16*numPoints;
				int contentsWord = contentsByte/2;
				//ファイルに書き込み：レコード番号
				out.writeInt(recno);
				recno++;
				//ファイルに書き込み：レコード長さ
				out.writeInt(contentsWord);
				//ファイルに書き込み：シェープファイル種別(バイトリバース)：3または5
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				out.writeInt(utilutil.intBigToLittle(pShapeType));
				//BoundingBox単位で
				out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(xmin)));
				out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(ymin)));
				out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(xmax)));
				out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(ymax)));
				//コンテンツ内のパート数
				out.writeInt(utilutil.intBigToLittle(numParts));
				//コンテンツ内の合計ポイント数
				out.writeInt(utilutil.intBigToLittle(numPoints));
				//PartsID：配列
				for(int i=0;i<numParts; i++)
					out.writeInt(utilutil.intBigToLittle(iParts[i]));
				//得られたポリゴン点情報をファイルに書き込む。
				for(int i=0;i<ArrayX_Keido.size(); i++){
					double[] xx = (double[])ArrayX_Keido.get(i);
					double[] yy = (double[])ArrayY_Ido.get(i);
					for(int j=0; j<xx.length ; j++){
						// yy holds the X values and xx the Y values, because of the crosswise fill
						// above, so each point is written X first, then Y.
						out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(yy[j])));
						out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(xx[j])));
					}
				}
			}
			return;
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
	//レコード内容をファイルに書き込む（Pointを配置）
	private void writePoint(
		DataOutputStream	out,
		EgnLayer			info,
		ArrayList			segIndexList)
	{
		// Every vertex of every primitive becomes its own point record, numbered consecutively
		// from 1 across all segments. Each content block is a fixed 20 bytes (10 words): the shape
		// type, then X and Y as little-endian doubles taken raw from getOriginalVerCoordinates.
		try {
			ArrayList segList = info.getSegmentList();
			//レコード番号カウンター
			int recno = 1;
			EgnUtility util = new EgnUtility();
			for(int k=0 ; k<segIndexList.size(); k++){
				Integer segIndex = (Integer)segIndexList.get(k);
				EgnSegment segment= (EgnSegment)segList.get(segIndex.intValue());
				//プリミティブの配列取得
				ArrayList primitiveList = segment.getPrimitiveList();
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				Iterator iterator = primitiveList.iterator();
				while (iterator.hasNext()) {
					EgnAllPrimitive primitive =(EgnAllPrimitive)iterator.next();
					EgnInterfaceCoordinate[] verArray = primitive.getOriginalVerCoordinates();
					//全点を1レコードずつ出力する
					for (int i = 0; i < verArray.length; i++) {
						//ファイルに書き込み：レコード番号
						out.writeInt(recno);
						//ファイルに書き込み：レコード長さ:10word=20byte
						int contentsWord = 10;
						out.writeInt(contentsWord);
						//ファイルに書き込み。シェープファイル種別(リバース)	1が点固定
						out.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POINT));
						//座標値単位
						double yo = verArray[i].getY_ido();
						double xo = verArray[i].getX_keido();
						out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(xo)));
						out.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(yo)));
						//レコード番号カウント				
						recno++;
					}
				}
			}
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
}
