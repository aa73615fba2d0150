/*
 * Writes a shapefile index (.shx) for the selected segments of one layer. writeShapeShx builds the
 * segment index list with EgnUtilityShape.createSegList. writeShxHeader then writes a 100-byte
 * header laid out like the .shp header, and writeShxRecord emits one 8-byte entry for each
 * non-empty listed segment. Each entry holds a record offset and a content length, both in 16-bit
 * words and big-endian. Each offset is the previous offset plus the previous record's 8-byte
 * header and content, starting just after the file header.
 */
package viewer.egn;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class EgnShapeShxWriter {
	
	/**
	 * Returns true on every path, including when writing fails: the boolean results of
	 * writeShxHeader and writeShxRecord are ignored, and errors are only printed. Closing in
	 * finally flushes the buffered bytes to the file.
	 */
	public boolean writeShapeShx(
		String pOutPathName,
		EgnLayer pInfo,
		ArrayList pSelectedSegIndex){
		
		DataOutputStream	outShape = null;
		EgnUtilityShape shapeUtil = new EgnUtilityShape();
		//セグメント情報リスト
		ArrayList			segIndexList;
		segIndexList = shapeUtil.createSegList(pInfo, pSelectedSegIndex);
		try {
			outShape = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(pOutPathName)));
			//ファイルヘッダー作成
			writeShxHeader(outShape, pInfo, segIndexList);
			//データレコード作成
			writeShxRecord(outShape, pInfo, segIndexList);
		}
		catch (Exception e) {
			System.out.println("EgnShapeShxWriter: writeShapeShx() ●●● DATA Exception:"+new Date());
			System.out.println(e.toString());
			e.printStackTrace();
		}
		finally{
			try {
				if(outShape!=null) outShape.close();
				System.out.println("EgnShapeShxWriter: writeShapeShx() OK1");
			}
			catch (Exception e) {
				System.out.println("EgnShapeShxWriter: writeShapeShx() "+e.toString());
				e.printStackTrace();
			}
		}
		System.out.println("EgnShapeShxWriter: writeShapeShx() OK2");
		return true;
	}
	//ファイルヘッダーを書き込む
	private boolean writeShxHeader(
		DataOutputStream	outShape,
		EgnLayer			pInfo,
		ArrayList			segIndexList)
	{
		// The file length here counts 8 bytes per index entry, not the full record sizes. File
		// code, unused ints, version, shape-type groups and Z/M zeros follow the same layout as
		// the .shp header. Returns false if any write throws.
		try {
			System.out.println("EgnShapeShxWriter: writeShxHeader() info.getLayerKind()="+pInfo.getLayerKind());
			//ファイルコード9,994固定
			outShape.writeInt(9994);
			//Unused4Byte *5ブランク
			outShape.writeInt(0);
			outShape.writeInt(0);
			outShape.writeInt(0);
			outShape.writeInt(0);
			outShape.writeInt(0);
			//ファイル長さを取得
			int	byteSpecified = 100;  //	固定値 files header
			// One 8-byte entry per listed segment that has primitives, e.g. 3 such segments give
			// 100 + 24 = 124 bytes = 62 words. Null and empty segments are skipped as in the
			// record writers.
			int recordCount = 0;
			ArrayList segList = pInfo.getSegmentList();
			for(int i=0 ; i<segIndexList.size(); i++){
				EgnSegment segment = (EgnSegment)segList.get(((Integer)segIndexList.get(i)).intValue());
				if(segment==null || segment.getPrimitiveList()==null || segment.getPrimitiveList().size()==0) continue;
				recordCount++;
			}
			int byteRecordAll = recordCount * 8;
			int byteAll = 0;
			int wordAll = 0;
			byteAll = byteSpecified + byteRecordAll;
			wordAll = byteAll / 2;
			outShape.writeInt(wordAll);
			//ファイルバージョン番号1,000固定(byte_reverse_int)
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			outShape.writeInt(utilutil.intBigToLittle(1000));
			switch(pInfo.getLayerKind()){
				case EgnStaticDefine.LAYER_KIND_POINT:
				case EgnStaticDefine.LAYER_KIND_GAZO:
				case EgnStaticDefine.LAYER_KIND_TENPU:
				case EgnStaticDefine.LAYER_KIND_EXIF:
				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					outShape.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POINT));
				break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					outShape.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POLYLINE));
				break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
				case EgnStaticDefine.LAYER_KIND_TEXT:
				case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
					outShape.writeInt(utilutil.intBigToLittle(EgnStaticDefine.SHAPE_POLYGON));
				break;
			}
			//BoundingBox(最小座標全体の)*2回数繰り返し
			EgnUtility util = new EgnUtility();
			// The box is written in index order 1, 0, 3, 2, the same order the .shp header uses.
			double[] MinMax = util.getIdoKeidoMinMaxValue(pInfo, segIndexList);
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[1])));
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[0])));
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[3])));
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MinMax[2])));
			//Z、Mの範囲(未使用のため0)
			double ZMax = 0;
			double ZMin = 0;
			double MMax = 0;
			double MMin= 0;
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(ZMin)));
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(ZMax)));
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MMin)));
			outShape.writeLong(utilutil.longBigToLittle(Double.doubleToLongBits(MMax)));
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	//レコードをファイルに書き込む
	private boolean writeShxRecord(
		DataOutputStream	outShape,
		EgnLayer			pInfo,
		ArrayList			segIndexList)
	{
		try {
			//シェープファイル種別ごとに書き込む
			int layerKind = pInfo.getLayerKind();
			// Polyline and polygon share one entry writer because an index entry stores only an
			// offset and a length, never the shape type.
			switch(layerKind){
				case EgnStaticDefine.LAYER_KIND_POINT:
				case EgnStaticDefine.LAYER_KIND_GAZO:
				case EgnStaticDefine.LAYER_KIND_TENPU:
				case EgnStaticDefine.LAYER_KIND_EXIF:
				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					writePoint(outShape, pInfo, segIndexList);
				break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					writePolygonPolyline(outShape, pInfo, segIndexList);
				break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
				case EgnStaticDefine.LAYER_KIND_TEXT:
				case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
					writePolygonPolyline(outShape, pInfo, segIndexList);
				break;
			}
			return true;
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
			return false;
		}
	}
	//レコード内容をファイルに書き込む（Polygonの場合）
	private void writePolygonPolyline(
		DataOutputStream	outShape,
		EgnLayer			pInfo,
		ArrayList			segIndexList)
	{
		try {
			//レコードオフセット(ファイルヘッダー100byteの後から)
			int initOffsetBytes = 100;
			int offsetBytesValue = initOffsetBytes;
			ArrayList segList = pInfo.getSegmentList();
			for(int i=0 ; i<segIndexList.size(); i++){
				Integer segIndex = (Integer)segIndexList.get(i);
				EgnSegment segment= (EgnSegment)segList.get(segIndex.intValue());
				//セグメントを表す配列を取得
				if(segment==null)	continue;
				ArrayList primitiveList = segment.getPrimitiveList();
				if(primitiveList==null || primitiveList.size()==0) continue;
				
				int contentsByte = 0;
				int	numParts = 0;
				int	numPoints = 0;
				//プリミティブ取得
				Iterator iterator = primitiveList.iterator();
				while (iterator.hasNext()) {
					EgnAllPrimitive primitive =(EgnAllPrimitive)iterator.next();
					//Point単位
					EgnInterfaceCoordinate[] verArray = primitive.getVerCoordinates();
					//ポイント数とパート数を数える
					numPoints = numPoints + verArray.length;
					numParts++;
				}
				//ファイルに書き込む：レコードオフセット位置
				outShape.writeInt(offsetBytesValue/2);
				//ファイルに書き込む：レコード長さ
				contentsByte = 44;
				contentsByte = contentsByte + 4*numParts + 16*numPoints;
				outShape.writeInt(contentsByte/2);
				//次の対象のオフセット位置を明らかにする
				int recsizeByte = 8 + contentsByte; //headerは8byte
				offsetBytesValue = offsetBytesValue + recsizeByte;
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
		DataOutputStream	outShape,
		EgnLayer			pInfo,
		ArrayList			segIndexList)
	{
		try {
			//レコードオフセット(ファイルヘッダー100byteの後から)
			int initOffsetBytes = 100;
			// Writes one entry per non-empty listed segment, each with a fixed 20-byte (10-word)
			// content. Offsets therefore step by 28 bytes, giving 50, 64, 78 words and so on.
			int offsetBytesValue = initOffsetBytes;
			ArrayList segList = pInfo.getSegmentList();
			for(int i=0 ; i<segIndexList.size(); i++){
				Integer segIndex = (Integer)segIndexList.get(i);
				EgnSegment segment= (EgnSegment)segList.get(segIndex.intValue());
				//セグメントを表す配列を取得
				if(segment==null)	continue;
				ArrayList primitiveList = segment.getPrimitiveList();
				if(primitiveList==null || primitiveList.size()==0) continue;
				
				int contentsByte = 0;
				int	numParts = 0;
				int	numPoints = 0;
				//プリミティブ取得
				Iterator iterator = primitiveList.iterator();
				if (iterator.hasNext()) {
					EgnAllPrimitive primitive =(EgnAllPrimitive)iterator.next();
					//Point単位
					EgnInterfaceCoordinate[] verArray = primitive.getVerCoordinates();
					//ポイント数とパート数を数える
					numPoints = numPoints + verArray.length;
					numParts++;
				}
				//ファイルに書き込む：レコードオフセット位置
				outShape.writeInt(offsetBytesValue/2);
				//ファイルに書き込む：レコード長さ
				contentsByte = 20;
				outShape.writeInt(contentsByte/2);
				//次の対象のオフセット位置を明らかにする
				int recsizeByte = 8 + contentsByte; //headerは8byte
				offsetBytesValue = offsetBytesValue + recsizeByte;
			}
			return;
		}
		catch (Exception e) {
			System.out.println(e.toString());
			e.printStackTrace();
		}
	}
	
}
