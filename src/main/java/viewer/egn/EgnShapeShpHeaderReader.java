/*
 * Reads the fixed 100-byte header at the start of a .shp file into an EgnShapeSHPHeader.
 * getShapeHeader opens the file and hands the stream to readFileHeader, which reads nine ints and
 * eight doubles in file order, prints them, and returns the filled header. Either method returns
 * null on failure. The file code and length are kept as read. The version, shape type and all
 * bounds pass through the EgnUtilityUtility byte-order helpers, because DataInputStream reads
 * big-endian and those fields are little-endian in the shapefile layout.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

/**
 * <p>タイトル: シェープファイルのSHPファイルのヘッダー部読み込みクラス</p>
 * <p>説明: シェープファイルのSHPファイルのヘッダー部読み込みクラスです。</p>
 * 
 */
public class EgnShapeShpHeaderReader {

	public EgnShapeShpHeaderReader() {
	}

	
	/*      Shapeファイルから情報を読込む     */

	/**
	 * 拡張子：.shp　のファイルからShape情報の読み込み
	 *　注意 : ヘッダー部のみの読込
	 * 
	 * */
	public EgnShapeSHPHeader getShapeHeader( String shapePathFileName ) {

		EgnShapeSHPHeader head=null;
		DataInputStream in = null;
		try {
			in = new DataInputStream( new BufferedInputStream( new FileInputStream( shapePathFileName )));
			// readFileHeader catches its own read errors and returns null, so this catch mainly
			// sees a file that cannot be opened; in that case the stream is still null and null is
			// returned with no message.
			head=readFileHeader( in );
			
		} catch (Exception e) {
			try{
				if (in !=null ) in.close();
			}catch(Exception ex){
				System.out.println("EgnShapeHeaderReader: getShapeHeader() "+ex.toString());
				ex.printStackTrace();
			}
			return null;
		}

		try{
			// Reached with either a header or null from readFileHeader; the stream is closed in
			// both cases, and close errors are ignored.
			if (in !=null ) in.close();
		}catch(Exception ex){
			//何もしない
		}	
		return head;
	}

	/**
	 * Shapeファイルのヘッダー部分の読み込み
	 * @param in 入力ストリーム
	 * @return ヘッダー、異常時はnull
	 */
	private EgnShapeSHPHeader readFileHeader( DataInputStream in ) {

		EgnShapeSHPHeader head=new EgnShapeSHPHeader();//全コードのShapeヘッダーを取得する
		EgnUtilityUtility utilutil=new EgnUtilityUtility();
		EgnUtility util=new EgnUtility();
		try {
			//ファイルコード（0x0000270A 9994）　が読込まれる
			int fileCode = in.readInt() ;
			head.setFileCode(fileCode);
			//未使用５個
			int noused01 = in.readInt() ;
			head.setNoused01(noused01);
			int noused02 = in.readInt() ;
			head.setNoused02(noused02);
			int noused03 = in.readInt() ;
			head.setNoused03(noused03);
			int noused04 = in.readInt() ;
			head.setNoused04(noused04);
			int noused05 = in.readInt() ;
			head.setNoused05(noused05);
			//シェープファイルのバイト長　/ 2 が格納されている　／ファイルヘッダー（２００バイト）＋レコード部（レコード数分の長さ）
			int fileWordLength = in.readInt() ;
			head.setFileWordLength(fileWordLength);
			//バージョン番号（通常１０００） ４バイト　が読込まれる BIG-インテル変換
			int version = in.readInt() ;
			version = utilutil.intBigToLittle(version);
			head.setVersion(version);
			//シェープタイプを取得　　インテル型
			int shapeType = in.readInt() ;
			head.setShapeType(utilutil.intBigToLittle(shapeType));

			System.out.println("**********************************************************");
			System.out.println("*EgnShapeHeaderReader: readFileHeader() fileCode  ="+ head.getFileCode() );
			System.out.println("*EgnShapeHeaderReader: readFileHeader() file Word Length="+head.getFileWordLength() );
			System.out.println("*EgnShapeHeaderReader: readFileHeader() version   ="+ head.getVersion() );
			System.out.println("*EgnShapeHeaderReader: readFileHeader() SHAPE TYPE="+ util.getShapeTypeString( head.getShapeType() ) );
			System.out.println("*EgnShapeHeaderReader: readFileHeader() shapeType ="+ head.getShapeType() );
			System.out.println("**********************************************************");
			//ＸＹ座目を読込　　インテル型
			double xMin = utilutil.doubleBigToLittle(in.readDouble());
			double yMin = utilutil.doubleBigToLittle( in.readDouble());
			//ヘッダー部（ヘッダークラス）に登録
			head.setXmin(xMin);
			head.setYmin(yMin);
			double xMax = utilutil.doubleBigToLittle(in.readDouble());
			double yMax = utilutil.doubleBigToLittle( in.readDouble());
			//ヘッダー部（ヘッダークラス）に登録
			head.setXmax(xMax);
			head.setYmax(yMax);
			//ＺＭ座目を読込  => ２種類ともインテル型
			double zMin = utilutil.doubleBigToLittle(in.readDouble());
			double zMax = utilutil.doubleBigToLittle( in.readDouble());
			//ヘッダー部（ヘッダークラス）に登録
			head.setZmin(zMin);
			head.setZmax(zMax);
			double mMin = utilutil.doubleBigToLittle(in.readDouble());
			double mMax = utilutil.doubleBigToLittle( in.readDouble());
			head.setMmin(mMin);
			head.setMmax(mMax);

			System.out.println("=========== DEGREE ==================");
			System.out.println("EgnShapeHeaderReader: readFileHeader() xMin="+head.getXmin());
			System.out.println("EgnShapeHeaderReader: readFileHeader() yMin="+head.getYmin());
			System.out.println("EgnShapeHeaderReader: readFileHeader() xMax="+head.getXmax());
			System.out.println("EgnShapeHeaderReader: readFileHeader() yMax="+head.getYmax());
			System.out.println("EgnShapeHeaderReader: readFileHeader() --------------------");
			System.out.println("EgnShapeHeaderReader: readFileHeader() zMin="+head.getZmin());
			System.out.println("EgnShapeHeaderReader: readFileHeader() zMax="+head.getZmax());
			System.out.println("EgnShapeHeaderReader: readFileHeader() mMin="+head.getMmin());
			System.out.println("EgnShapeHeaderReader: readFileHeader() mMax="+head.getMmax());
			System.out.println("=========== DEGREE ==================");
			
			// Exactly 100 bytes have been consumed: nine 4-byte ints and eight 8-byte doubles.
			return head;

		} catch (Exception e) {
			// A file shorter than 100 bytes ends here with an EOFException; the message is shown
			// and null is returned.
			System.out.println( e.toString() );
			e.printStackTrace();
			utilutil.showMessage("シェープファイルのヘッダーの読込み処理で異常が発生しました。");
			return null;
		}
	}	//end readFileHeader(..)メソッド




}	//end クラス定義
