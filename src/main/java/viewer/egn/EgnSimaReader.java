/*
 * Reads a SIMA text file into a layer of polylines, one per D00...D99 block. Each comma-split line
 * is sorted by its first field: A01 lines (point number and coordinates) go to one list, and B01
 * lines between D00 and D99 are gathered and stored right after their D00 line in d00List. After
 * the whole file is read, each block's B01 point numbers are looked up in the A01 list, the
 * coordinates are converted with the chosen plane rectangular system number, and a polyline
 * segment is added to the layer. The lists are instance fields that are never cleared, so a second
 * readSima call on the same object also sees the rows from the first.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class EgnSimaReader {
	private ArrayList a01List = new ArrayList(); //A01の行（点番号と座標）のArrayList
	private ArrayList b01List = null;	// B01の行のArrayList
	private ArrayList d00List = new ArrayList();
		//D00の行と、そのD99までに読んだB01の行のArrayListを交互に格納する
		//●偶数番目の要素: D00の行 (String[])
		//●奇数番目の要素: B01の行のArrayList
	private boolean d00Flag = false;	// D00~D99の間のみtrueとなる
					
	/**
	 * SIMAファイルの平面直角座標系の系番号を聞く。
	 * 
	 * @return 系番号(1～19)、取消しの場合は0
	 */
	public static int askKei() {
		// Offers the 19 system numbers as strings, with "1" preselected.
		String keibango[] = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19"};
		Object kei = JOptionPane.showInputDialog(EgnStaticDrawParameter.getJFrame(), "読み込むSIMAファイルの系番号を設定して下さい。",
				"系番号", JOptionPane.QUESTION_MESSAGE, null, keibango, keibango[0]);
		// A cancelled dialog returns null, which is reported as 0.
		return kei == null ? 0 : Integer.parseInt((String)kei);
	}

	/**
	 * SIMAファイルから各データ毎に表示情報を取得する。
	 * 
	 * @param inFile
	 * @param info
	 * @param kei 平面直角座標系の系番号(1～19)
	 * @return 0:正常、-1:読込みエラー、-2:メモリ不足
	 */
	public int readSima(String inFile,EgnLayer info,int kei){
		FileReader in = null;
		try{
			//使用可能なメモリ量をチェックする。足りない場合は中断する。
			Runtime runTime = Runtime.getRuntime();
			
			in = new FileReader(inFile);
			
			BufferedReader br = new BufferedReader(in);
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			String line;			
			while((line = br.readLine()) != null){
				//メモリ容量不足チェック
				if (!utilutil.checkFreeMemory(runTime,20)) {
					br.close();
					in.close();
					br = null;
					in = null;
					info.removeSegmentList();
					return -2;
				}
				utilutil.PRINT(line);
				// The first field is the record tag; lines with any other tag, such as A00 or
				// unknown ones, are ignored.
				String[] words = line.split(",");
				
				if("A00".equals(words[0])) {
					continue;
				}else if("A01".equals(words[0])) {
					a01List.add(words);
				}else if("B01".equals(words[0])) {
					if(b01List == null) {
						b01List = new ArrayList();
					}
					b01List.add(words);

				}else if("D00".equals(words[0])) {
					d00List.add(words);
					d00Flag = true;
					
				}else if("D99".equals(words[0])) {
					// The B01 list is stored even when null (a block with no B01 lines), which
					// getPoint turns into null so the block is skipped; this keeps D00 lines at
					// even indexes and their lists at odd ones, as long as each D00 has a D99.
					d00List.add(b01List);//D00の次の要素としてB01の行リストを追加
					b01List = null; //次のD00用にクリア
					d00Flag = false;
					
				}
			}
									
			br.close();
			in.close();
			
			if (d00List != null) {
				for(int d=0;d<d00List.size();d++) {
					if(d%2 != 0) { //奇数番目はB01の行リスト
						ArrayList coordList = new ArrayList();
						ArrayList b01_list = (ArrayList)d00List.get(d);
						String[] point =getPoint(b01_list);
						if (point == null) continue;
						
						// The point array alternates x and y, so half its length is the number of
						// vertices.
						double[] pointsX = new double[point.length/2];
						double[] pointsY = new double[point.length/2];

						double xmin=0;
						double xmax=0;
						double ymin=0;
						double ymax=0;
						
						int xcnt=0;
						int ycnt=0;
						
						for(int i=0;i<point.length;i++) {
							if(i%2 == 0) {//偶数のｘデータ
								pointsX[xcnt] = Double.valueOf(point[i]);
								if(i==0) {
									xmin = pointsX[xcnt];
									xmax = pointsX[xcnt];
								}else {
									if (pointsX[xcnt] < xmin) xmin = pointsX[xcnt];
									if (pointsX[xcnt] > xmax) xmax = pointsX[xcnt];
								}
								xcnt++;
							}else {
								pointsY[ycnt] = Double.valueOf(point[i]);
								if(i==0) {
									ymin = pointsY[ycnt];
									ymax = pointsY[ycnt];
								}else {
									if (pointsY[ycnt] < ymin) ymin = pointsY[ycnt];
									if (pointsY[ycnt] > ymax) ymax = pointsY[ycnt];
								}
								ycnt++;
							}
						}	
						for(int i=0;i<pointsX.length;i++) {
							EgnCoordinate co = new EgnCoordinate();
							// SIMAのXは北、Yは東。指定の系番号の平面直角座標（世界測地系）として内部表現に変換
							double[] xy = new EgnUtility().heimen2Inner(30, kei, pointsX[i], pointsY[i]);
							co.setY_ido(xy[0]);
							co.setX_keido(xy[1]);
							coordList.add(co);
							
						}
						// Copies the list into a typed array for the primitive.
						EgnCoordinate[] coords = new EgnCoordinate[coordList.size()];
						for(int i=0;i<coordList.size();i++) {
							coords[i] = (EgnCoordinate)coordList.get(i);
						}
						//EgnCoordinateに全ての座標情報を格納

						EgnAllPrimitive prim = new EgnAllPrimitive();
						prim.setCoordinates(coords);
						
						EgnSegment segment = new EgnSegment();
						segment.setZukeiKind(EgnStaticDefine.ZUKEI_KIND_POLYLINE);
						segment.addPrimitive(prim);
						info.addSegment(segment);
						
					}else { // 偶数番目はD00の行
						String[] d00 = (String[])d00List.get(d);
						//不要
					}
				}
				// The layer settings below are applied even when no block produced a segment.
				info.setPathFileName(inFile);
				//表示順
				info.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());
				
				//レイヤ名を設定
				String fileName = utilutil.onlyFileName(inFile,"/");
				// Only a trailing ".sim" or ".SIM" is removed; "road.sim" becomes the layer name
				// "road".
				fileName = fileName.replaceAll("\\.sim$","");
				fileName = fileName.replaceAll("\\.SIM$","");	
				info.setLayerName(fileName);
				
				//レイヤ種別設定
				info.setLayerKind(EgnStaticDefine.LAYER_KIND_POLYLINE);

				//赤色・透過度変更対応
				info.getLayerDrawInfo().setFixRedRate(255);
				info.getLayerDrawInfo().setFixTrans(255);
			}
			

		}catch(IOException e) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.PRINT("readSima() " + e.toString());
			e.printStackTrace();
			return -1;
		}finally {
			// Closes the reader again in every case; an error from this close is ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}
		return 0;
	}
	
  /**
   * B01（構成点）の点番号を使って
   * A01（点の座標）から構成点座標を取得する。
   * @param b01
   * @return x,yを交互に並べた座標文字列の配列
   */
	private  String[] getPoint(ArrayList b01) {
		if(b01 == null) return null;
		if(d00List == null) return null;

		// Room for an x and a y per B01 line; points whose number has no A01 line leave slots
		// unused.
		String[] points = new String[b01.size()*2];
		int count = 0;
		for(int i=0;i<b01.size();i++) {
			String[] b01_words = (String[])b01.get(i);
			// The point number is the second field in both B01 and A01 lines, and fields 3 and 4
			// of the A01 line are the x and y.
			String b01_tenban = b01_words[1]; //点番号
				// A linear search that stops at the first A01 line with the same point number, so
				// a duplicated number uses its earliest row.
				for(int j=0;j<a01List.size();j++) {
					String[] a01_words = (String[])a01List.get(j);
					String a01_tenban = a01_words[1];
						if(b01_tenban.equals(a01_tenban)) {
							points[count] = a01_words[3];	
							count++;
							points[count] = a01_words[4];
							count++;
							break;
						}
					else continue;
				}
		}
		
		// Unfilled slots are trimmed; with 3 B01 lines of which one is unmatched, count is 4 and a
		// 4-element array is returned.
		if (count < points.length) {
			String[] found = new String[count];
			System.arraycopy(points, 0, found, 0, count);
			return found;
		}
		return points;
	}		
		
	
}
