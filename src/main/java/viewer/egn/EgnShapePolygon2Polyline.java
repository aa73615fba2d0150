/*
 * Copies a polygon shapefile into a new file with each shape type rewritten to the matching
 * polyline type, leaving coordinates untouched. changePolygon2Polyline first checks the 100-byte
 * header, lowers its type byte at offset 32 by 2 and writes the header out. It then streams each
 * record: the 8-byte record header, the 4-byte type with its low byte replaced, and the remaining
 * content bytes. Files of other types are rejected with a message built from the two name helpers.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class EgnShapePolygon2Polyline{

    public EgnShapePolygon2Polyline() {
    }

    /**
     * ShapeファイルをPolygonからPolylineに変換して別Shapeファイルとして出力
     * @param inShpPathFileName  入力元Shapeファイル
     * @param outShpPathFileName 出力先Shapeファイル
     * @return 成功:true 失敗:false
     */
    public boolean changePolygon2Polyline(String inShpPathFileName, String outShpPathFileName){
        System.out.println("EgnShapePolygon2Polyline: changePolygon2Polyline()inShpPathFileName ="+inShpPathFileName);
        System.out.println("EgnShapePolygon2Polyline: changePolygon2Polyline()outShpPathFileName="+outShpPathFileName);

        DataInputStream  in  = null;
        DataOutputStream out = null;

        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(inShpPathFileName)));
            //header 100byte
            byte[] fdbuff= new byte[100];
            // A read shorter than 100 bytes cannot hold a shapefile header; it is rejected before
            // any output file is created, so out is still null here.
            int size = in.read(fdbuff);
            if( size != 100 ){
                System.out.println("EgnShapePolygon2Polyline: changePolygon2Polyline()  header size != 100");
                in.close();
                if (out != null) out.close();
                utilutil.showMessage("このファイルはシェープファイルではありません。");
                return false;
            }
            //ShapeTypeのチェックをする。
            if (fdbuff[32] != EgnStaticDefine.SHAPE_POLYGON && fdbuff[32] != EgnStaticDefine.SHAPE_POLYGONZ && fdbuff[32] != EgnStaticDefine.SHAPE_POLYGONM) {
                System.out.println("EgnShapePolygon2Polyline: changePolygon2Polyline()  NG shape type="+fdbuff[32]);

                in.close();
                String type = getSHapeTypeKATAKANA(fdbuff[32]);

                String typeAlpha = getShapeTypeALPHA(fdbuff[32]);
                // ShapeTypeの情報をメッセージに表示する。
                utilutil.showMessage("このファイルのデータタイプは"+type+"("+typeAlpha+")です。ポリラインへは変換できません。");
                return false;
            }

            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outShpPathFileName)));
            
            //シェープファイル種類を polyline へ変換
            fdbuff[32] = (byte)(fdbuff[32] - 2);

            //header 出力
            out.write(fdbuff);

            
            byte[] buff = new byte[8];

            //get continue length
            while ((size=in.read(buff)) > 0){
            	if(size == 0 || size == -1){
            		break;
            	}
            	out.write(buff);
                //get continue length
                byte[] work = new byte[4];
                for (int i=0; i<4; i++){ //4byte: 4,5,6,7
                    work[i] = buff[4+i];      //continue length
                }
                // ByteBuffer reads big-endian by default, matching the record header. Example: a
                // length of 64 words means 128 content bytes, 4 for the type and 124 copied below.
                int conLen = (ByteBuffer.wrap(work)).getInt();
                //twice of contents length（BIG endian)
                conLen = conLen * 2;

                //shape type
                byte[] conbuff = new byte[4];
                // The record's own type is a little-endian int, so only its low byte is replaced
                // with the new header type.
                in.readFully(conbuff);
                
                //polyline
                conbuff[0] = fdbuff[32];
                out.write(conbuff);

                //Big endian
                conbuff = new byte[conLen- 4];
                // Polygon and polyline records share the same layout after the type (box, parts,
                // points, and Z or M data), so the rest is copied byte for byte.
                in.readFully(conbuff);
                out.write(conbuff);
            }
            in.close();
            out.close();
        }catch (Exception e) {
            System.out.println("EgnShapePolygon2Polyline: changePolygon2Polyline()e="+e.toString());
            try {
                // Either stream may still be null here; the inner catch absorbs that along with
                // any close failure.
                in.close();out.close();
            }catch (Exception e2) {
            }
            return false;
        }
        return true;
    }
    
    /**
     *  ShapeTypeをカタカナの名称で返す
     * @param type byte
     * @return String
     */
    private String getSHapeTypeKATAKANA(byte type){
        // Groups types into families for the error message: multipoints count as points, and Z and
        // M variants count as their base type. Any other value gives the unknown label.
        if( type== EgnStaticDefine.SHAPE_POINT ||
            type== EgnStaticDefine.SHAPE_MULTI_POINT ||
            type==EgnStaticDefine.SHAPE_POINTZ ||
            type==EgnStaticDefine.SHAPE_MULTI_POINTZ ||
            type==EgnStaticDefine.SHAPE_POINTM ||
            type==EgnStaticDefine.SHAPE_MULTI_POINTM ){
            return "ポイント";
        }else if( type==EgnStaticDefine.SHAPE_POLYLINE ||
                  type==EgnStaticDefine.SHAPE_POLYLINEZ ||
                  type==EgnStaticDefine.SHAPE_POLYLINEM ){
            return "ポリライン";
        }else if( type==EgnStaticDefine.SHAPE_POLYGON ||
                  type==EgnStaticDefine.SHAPE_POLYGONZ ||
                  type==EgnStaticDefine.SHAPE_POLYGONM ){
            return "ポリゴン";
        }else if( EgnStaticDefine.SHAPE_NULL_SHAPE == type ){
            return "Null Shape";
        }else if( type == EgnStaticDefine.SHAPE_MULTI_PATCH ){
            return "MultiPatch";
        }else{
            return "不明";
        }
    }

    /**
     *  ShapeTypeを英字の名称で返す
     * @param type byte
     * @return String
     */
    private String getShapeTypeALPHA(byte type){
        // Maps each single type constant to its English name, with "No Type" for any other value.
        if( type == EgnStaticDefine.SHAPE_NULL_SHAPE ){
            return "Null Shape";
        }else if( type == EgnStaticDefine.SHAPE_POINT ){
            return "Point";
        }else if( type == EgnStaticDefine.SHAPE_POLYLINE ){
            return "Polyline";
        }else if( type == EgnStaticDefine.SHAPE_POLYGON ){
            return "Polygon";
        }else if( type == EgnStaticDefine.SHAPE_MULTI_POINT ){
            return "MultiPoint";
        }else if( type == EgnStaticDefine.SHAPE_POINTZ ){
            return "PointZ";
        }else if( type == EgnStaticDefine.SHAPE_POLYLINEZ ){
            return "PolylineZ";
        }else if( type == EgnStaticDefine.SHAPE_POLYGONZ ){
            return "PolygonZ";
        }else if( type == EgnStaticDefine.SHAPE_MULTI_POINTZ ){
            return "MultiPointZ";
        }else if( type == EgnStaticDefine.SHAPE_POINTM ){
            return "PointM";
        }else if( type == EgnStaticDefine.SHAPE_POLYLINEM ){
            return "PolylineM";
        }else if( type == EgnStaticDefine.SHAPE_POLYGONM ){
            return "PolygonM";
        }else if( type == EgnStaticDefine.SHAPE_MULTI_POINTM ){
            return "MultiPointM";
        }else if( type == EgnStaticDefine.SHAPE_MULTI_PATCH ){
            return "MultiPatch";
        }else{
            return "No Type";
        }
    }
}
