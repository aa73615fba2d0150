/*
 * Checks a file the user has dropped before it is loaded, and returns false when the file is
 * rejected or the user chooses to stop. Each do-method first checks the file extension with
 * EgnUtility.expCheck. For shapefiles it then reads the sibling .prj text through
 * checkKANJIWorldOrJapan and getHeimenKeino, or uses the bounding box from the .shp header when no
 * prj exists. The XML and CSV checks scan the first lines of the file for marker strings. The
 * class keeps no state beyond constants, so each call creates its own helpers and opens and closes
 * its own files.
 */
package viewer.egn;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * The do-methods are the entry points, and the methods below the common-parts banner are the
 * helpers they share.
 */
public class EgnFileKindChecker {
	/**
	 * These are the results of checkALPHAWorldOrJapan, which checkKANJIWorldOrJapan converts to
	 * the kanji pair below.
	 */
	public static final String ALPHA_WORLD = "WORLD";
	public static final String ALPHA_JAPAN = "JAPAN";

	/**
	 * The shape checks compare these with equals, so a null result for an unknown datum matches
	 * neither label and raises no datum warning.
	 */
	public static final String KANJI_WORLD = "世界測地系";
	public static final String KANJI_JAPAN = "日本測地系";

	/**
	 * These are the results of checkALPHAIdokeidoOrHeimen: HEIMEN when the prj text contains
	 * JAPAN_ZONE, and IDOKEIDO for any other existing prj.
	 */
	public static final String ALPHA_IDOKEIDO = "IDOKEIDO";
	public static final String ALPHA_HEIMEN = "HEIMEN";

	/**
	 * These are the kanji forms of the two coordinate-system results, returned by
	 * NOUSEDcheckKANJIIdokeidoOrHeimen.
	 */
	public static final String KANJI_IDOKEIDO = "緯度経度座標系";
	public static final String KANJI_HEIMEN = "平面直角座標系";

	/**
	 * Shapeをドロップした場合の状態に応じた警告チェック
	 * 
	 */
	public boolean NOUSEDdoShapeWorldIdokeido(String shapePathFileName) {
		// The expected input is a world-datum latitude/longitude shapefile. A Japan datum always
		// warns, and the warning names the zone when getHeimenKeino finds one from 1 to 19. A
		// world datum warns only when a zone is found. An unrecognised datum (null) passes without
		// a prompt, and every YES answer, meaning stop, returns false.
		int value;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(shapePathFileName, "shp")) {
			utilutil.showMessage("拡張子が「shp」のShapeファイルをドラッグして下さい。");
			return false;
		}
		// The prj path is built by swapping the extension in place, lower case first and then
		// upper case, so a.shp gives a.prj and A.SHP gives A.PRJ.
		String prjPathFile = shapePathFileName.replace(".shp", ".prj");
		prjPathFile = prjPathFile.replace(".SHP", ".PRJ");
		// checkFileExist returns -1L for a missing file, so any other value means the prj exists
		// and its text decides which warnings appear.
		if (utilutil.checkFileExist(prjPathFile) != -1L) {
			// prjファイルがある場合
			String retStr = this.checkKANJIWorldOrJapan(prjPathFile);
			if (KANJI_JAPAN.equals(retStr)) {
				// 日本測地系
				int no = this.getHeimenKeino(prjPathFile);
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・日本測地系"
									+ "\n" + "　　・平面直角座標系"
									+ "\n" + "　　・系番号" + no
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				} else {
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・日本測地系"
									+ "\n" + "　　・緯度経度座標系"
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
			} else if (KANJI_WORLD.equals(retStr)) {
				// 世界測地系
				int no = this.getHeimenKeino(prjPathFile);
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・世界測地系"
									+ "\n" + "　　・平面直角座標系"
									+ "\n" + "　　・系番号" + no
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
			}
		} else {
			// prjファイルがない場合
			// shapeのヘッダ座標値だけで判別する（引数の測地系は考慮しない）
			EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
			// The bounds are printed so the console shows why the range warning did or did not
			// appear.
			EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);

			System.out.println("EgnFileKindChecker: doShapeWorldIdokeido() head.getXmin()=" + head.getXmin());
			System.out.println("EgnFileKindChecker: doShapeWorldIdokeido() head.getYmin()=" + head.getYmin());
			System.out.println("EgnFileKindChecker: doShapeWorldIdokeido() head.getXmax()=" + head.getXmax());
			System.out.println("EgnFileKindChecker: doShapeWorldIdokeido() head.getYmax()=" + head.getYmax());
			// Degrees stay well inside ±361, so any bound outside that range suggests projected
			// units; for example, an xMin of 45000.0 triggers the not-latitude/longitude warning.
			// A bound of exactly 361 counts as inside here.
			if (head.getXmin() < -361 || head.getXmin() > 361
					|| head.getYmin() < -361 || head.getYmin() > 361
					|| head.getXmax() < -361 || head.getXmax() > 361
					|| head.getYmax() < -361 || head.getYmax() > 361) {
				value = utilutil
						.showConfirm("<html>"
										+ "【警告】指定のシェープファイルは、緯度経度座標系ではないと思われます。"
										+ "<br>" + "　　　　処理を中止しますか？"
										+ "<html>");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			}
			// Every missing-prj path that gets this far shows this prompt. Only an explicit NO
			// returns false; YES or any other returned value continues with the world datum.
			value = utilutil
					.showConfirm("<html>"
									+ "【警告】指定のファイルは世界測地系か日本測地系か不明です。"
									+ "<br>" + "　　　　世界測地系として処理を続けますか？</html>");
			if (value == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shapeをドロップした場合の状態に応じた警告チェック
	 * 
	 */
	public boolean NOUSEDdoShapeWorldHeimen(String shapePathFileName, int keiNo) {
		// The expected input is a world-datum plane-rectangular shapefile in zone keiNo. A Japan
		// datum warns exactly as in NOUSEDdoShapeWorldIdokeido. A world datum warns when no zone
		// is found and, separately, when the zone found differs from keiNo. Unlike the
		// latitude/longitude variants, no datum prompt follows the missing-prj range check.
		int value;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(shapePathFileName, "shp")) {
			utilutil.showMessage("拡張子が「shp」のShapeファイルをドラッグして下さい。");
			return false;
		}
		// pjfファイルがあるか確認
		String prjPathFile = shapePathFileName.replace(".shp", ".prj");
		prjPathFile = prjPathFile.replace(".SHP", ".PRJ");
		if (utilutil.checkFileExist(prjPathFile) != -1L) {
			// prjファイルがある場合
			String retStr = this.checkKANJIWorldOrJapan(prjPathFile);
			if (KANJI_JAPAN.equals(retStr)) {
				// 日本測地系
				int no = this.getHeimenKeino(prjPathFile);
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・日本測地系"
									+ "\n" + "　　・平面直角座標系"
									+ "\n" + "　　・系番号" + no
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				} else {
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・日本測地系"
									+ "\n" + "　　・緯度経度座標系"
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
			} else if (KANJI_WORLD.equals(retStr)) {
				// 世界測地系
				int no = this.getHeimenKeino(prjPathFile);
				// getHeimenKeino returns -1 when it finds no valid zone, so this branch covers a
				// world-datum prj without a usable JAPAN_ZONE number, which is reported as
				// latitude/longitude.
				if (no < 1 || no > 19) {
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・世界測地系"
									+ "\n" + "　　・緯度経度座標系"
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
				// Only a mismatch warns: with keiNo 9, a prj naming zone 9 passes silently, while
				// zone 10 asks whether to stop.
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					if (keiNo != no) {
						value = utilutil
								.showConfirm("※pjfファイルの内容チェック結果"
										+ "\n" + "【警告】指定のファイルは,"
										+ "\n" + "　　・世界測地系"
										+ "\n" + "　　・平面直角座標系"
										+ "\n" + "　　・系番号" + no
										+ "\n" + "と思われます。処理を中止しますか？");
						if (value == JOptionPane.YES_OPTION) {
							return false;
						}
					}
				}
			}
		} else {
			// prjファイルがない場合
			// shapeのヘッダ座標値だけで判別する（引数の測地系は考慮しない）
			EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
			EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);

			System.out.println("EgnFileKindChecker: doShapeWorldHeimen() head.getXmin()=" + head.getXmin());
			System.out.println("EgnFileKindChecker: doShapeWorldHeimen() head.getYmin()=" + head.getYmin());
			System.out.println("EgnFileKindChecker: doShapeWorldHeimen() head.getXmax()=" + head.getXmax());
			System.out.println("EgnFileKindChecker: doShapeWorldHeimen() head.getYmax()=" + head.getYmax());
			// This is the inverse of the latitude/longitude test: all four bounds strictly inside
			// -361..361 look like degrees, which does not fit plane coordinates. For example,
			// bounds of 139.7 and 35.6 trigger the warning, while any bound of 361 or more skips
			// it.
			if (head.getXmin() > -361 && head.getXmin() < 361
					&& head.getYmin() > -361 && head.getYmin() < 361
					&& head.getXmax() > -361 && head.getXmax() < 361
					&& head.getYmax() > -361 && head.getYmax() < 361) {
				value = utilutil
						.showConfirm("<html>"
										+ "【警告】指定のシェープファイルは、平面直角座標系ではないと思われます。"
										+ "<br>" + "　　　　処理を中止しますか？"
										+ "<html>");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Shapeをドロップした場合の状態に応じた警告チェック
	 * 
	 */
	public boolean NOUSEDdoShapeJapanIdokeido(String shapePathFileName) {
		// This mirrors NOUSEDdoShapeWorldIdokeido with the datums swapped. A world datum always
		// warns, a Japan datum warns only when a zone is found, and the missing-prj path ends by
		// asking whether to continue as the Japan datum.
		int value;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(shapePathFileName, "shp")) {
			utilutil.showMessage("拡張子が「shp」のシェープファイルをドラッグして下さい。");
			return false;
		}
		// pjfファイルがあるか確認
		String prjPathFile = shapePathFileName.replace(".shp", ".prj");
		prjPathFile = prjPathFile.replace(".SHP", ".PRJ");
		if (utilutil.checkFileExist(prjPathFile) != -1L) {
			// prjファイルがある場合
			String retStr = this.checkKANJIWorldOrJapan(prjPathFile);
			if (KANJI_WORLD.equals(retStr)) {
				// 世界測地系
				int no = this.getHeimenKeino(prjPathFile);
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・世界測地系"
									+ "\n" + "　　・平面直角座標系"
									+ "\n" + "　　・系番号" + no
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				} else {
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・世界測地系"
									+ "\n" + "　　・緯度経度座標系"
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
			} else if (KANJI_JAPAN.equals(retStr)) {
				// 日本測地系
				int no = this.getHeimenKeino(prjPathFile);
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・日本測地系"
									+ "\n" + "　　・平面直角座標系"
									+ "\n" + "　　・系番号" + no
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
			}
		} else {
			// prjファイルがない場合
			// shapeのヘッダ座標値だけで判別する（引数の測地系は考慮しない）
			EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
			EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);

			System.out.println("EgnFileKindChecker: doShapeJapanIdokeido() head.getXmin()=" + head.getXmin());
			System.out.println("EgnFileKindChecker: doShapeJapanIdokeido() head.getYmin()=" + head.getYmin());
			System.out.println("EgnFileKindChecker: doShapeJapanIdokeido() head.getXmax()=" + head.getXmax());
			System.out.println("EgnFileKindChecker: doShapeJapanIdokeido() head.getYmax()=" + head.getYmax());
			if (head.getXmin() < -361 || head.getXmin() > 361
					|| head.getYmin() < -361 || head.getYmin() > 361
					|| head.getXmax() < -361 || head.getXmax() > 361
					|| head.getYmax() < -361 || head.getYmax() > 361) {
				value = utilutil
						.showConfirm("<html>"
										+ "【警告】指定のシェープファイルは、緯度経度座標系ではないと思われます。"
										+ "<br>" + "　　　　処理を中止しますか？"
										+ "<html>");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			}
			// Unlike the range warning above, this question asks whether to continue, so NO is the
			// answer that returns false.
			value = utilutil
					.showConfirm("<html>"
									+ "【警告】指定のファイルは世界測地系か日本測地系か不明です。"
									+ "<br>" + "　　　　日本測地系として処理を続けますか？</html>");
			if (value == JOptionPane.NO_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shapeをドロップした場合の状態に応じた警告チェック
	 * 
	 */
	public boolean NOUSEDdoShapeJapanHeimen(String shapePathFileName, int keiNo) {
		// This mirrors NOUSEDdoShapeWorldHeimen with the datums swapped; keiNo is compared only
		// with a zone read from a Japan-datum prj.
		int value;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(shapePathFileName, "shp")) {
			utilutil.showMessage("拡張子が「shp」のShapeファイルをドラッグして下さい。");
			return false;
		}
		// pjfファイルがあるか確認
		String prjPathFile = shapePathFileName.replace(".shp", ".prj");
		prjPathFile = prjPathFile.replace(".SHP", ".PRJ");
		if (utilutil.checkFileExist(prjPathFile) != -1L) {
			// prjファイルがある場合
			String retStr = this.checkKANJIWorldOrJapan(prjPathFile);
			if (KANJI_WORLD.equals(retStr)) {
				// 世界測地系
				int no = this.getHeimenKeino(prjPathFile);
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・世界測地系"
									+ "\n" + "　　・平面直角座標系"
									+ "\n" + "　　・系番号" + no
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				} else {
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・世界測地系"
									+ "\n" + "　　・緯度経度座標系"
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
			} else if (KANJI_JAPAN.equals(retStr)) {
				// 日本測地系
				int no = this.getHeimenKeino(prjPathFile);
				// A Japan-datum prj without a valid zone number lands here and is reported as
				// latitude/longitude, whatever projection text it holds.
				if (no < 1 || no > 19) {
					value = utilutil
							.showConfirm("※pjfファイルの内容チェック結果"
									+ "\n" + "【警告】指定のファイルは,"
									+ "\n" + "　　・日本測地系"
									+ "\n" + "　　・緯度経度座標系"
									+ "\n" + "と思われます。処理を中止しますか？");
					if (value == JOptionPane.YES_OPTION) {
						return false;
					}
				}
				if (no >= 1 && no <= 19) {
					// 系番号の警告
					if (keiNo != no) {
						value = utilutil
								.showConfirm("※pjfファイルの内容チェック結果"
										+ "\n" + "【警告】指定のファイルは,"
										+ "\n" + "　　・日本測地系"
										+ "\n" + "　　・平面直角座標系"
										+ "\n" + "　　・系番号" + no
										+ "\n" + "と思われます。処理を中止しますか？");
						if (value == JOptionPane.YES_OPTION) {
							return false;
						}
					}
				}
			}
		} else {
			// prjファイルがない場合
			// shapeのヘッダ座標値だけで判別する（引数の測地系は考慮しない）
			EgnShapeShpHeaderReader reader = new EgnShapeShpHeaderReader();
			EgnShapeSHPHeader head = reader.getShapeHeader(shapePathFileName);

			System.out.println("EgnFileKindChecker: doShapeJapanHeimen() head.getXmin()=" + head.getXmin());
			System.out.println("EgnFileKindChecker: doShapeJapanHeimen() head.getYmin()=" + head.getYmin());
			System.out.println("EgnFileKindChecker: doShapeJapanHeimen() head.getXmax()=" + head.getXmax());
			System.out.println("EgnFileKindChecker: doShapeJapanHeimen() head.getYmax()=" + head.getYmax());
			// This is the same degree-range test as in NOUSEDdoShapeWorldHeimen: YES stops, and
			// any other answer falls through to true.
			if (head.getXmin() > -361 && head.getXmin() < 361
					&& head.getYmin() > -361 && head.getYmin() < 361
					&& head.getXmax() > -361 && head.getXmax() < 361
					&& head.getYmax() > -361 && head.getYmax() < 361) {
				value = utilutil
						.showConfirm("<html>"
										+ "【警告】指定のシェープファイルは、平面直角座標系ではないと思われます。"
										+ "<br>" + "　　　　処理を中止しますか？"
										+ "<html>");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 基盤地図情報ファイルかどうかチェック
	 * 
	 */
	public boolean doKibanWorldJpgis(String pathFileName) {
		// The method accepts an xml file whose first 100 non-empty lines declare the JPGIS
		// namespace. Otherwise the GML check runs only to choose the wording: a GML file gets a
		// warning naming that format, and anything else gets a generic one. In both cases,
		// answering YES returns false.
		int value;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(pathFileName, "xml")) {
			utilutil.showMessage("拡張子が「xml」の基盤地図情報JPGISファイルをドラッグして下さい。");
			return false;
		}
		// ファイルを開いて解析
		if (!this.checkKibanJpgis(pathFileName)) {
			// 基盤地図情報JPGISではない
			if (this.checkKibanJpgisGml(pathFileName)) {
				value = utilutil
						.showConfirm("【警告】指定のファイルは,"
								+ "\n" + "　　・基盤地図情報JPGIS(GML)ファイル"
								+ "\n" + "と思われます。処理を中止しますか？");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			} else {
				value = utilutil.showConfirm(
						"【警告】指定のファイルは,基盤地図情報JPGISファイルではないと思われます。"
								+ "\n" + "　　　　処理を中止しますか？");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 基盤地図情報ファイルかどうかチェック
	 * 
	 */
	public boolean doKibanWorldJpgisGml(String pathFileName) {
		// This is the same flow as doKibanWorldJpgis with the two namespace checks exchanged. A
		// file whose header declares both namespaces passes here and also passes
		// doKibanWorldJpgis, because the first check alone decides.
		int value;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(pathFileName, "xml")) {
			utilutil.showMessage("拡張子が「xml」の基盤地図情報JPGIS(GML)ファイルをドラッグして下さい。");
			return false;
		}
		// ファイルを開いて解析
		if (!this.checkKibanJpgisGml(pathFileName)) {
			// 基盤地図情報JPGIS(GML)ではない
			if (this.checkKibanJpgis(pathFileName)) {
				value = utilutil
						.showConfirm("【警告】指定のファイルは,"
								+ "\n" + "　　・基盤地図情報JPGISファイル"
								+ "\n" + "と思われます。処理を中止しますか？");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			} else {
				value = utilutil.showConfirm(
						"【警告】指定のファイルは,基盤地図情報JPGIS(GML)ファイルではないと思われます。"
								+ "\n" + "　　　　処理を中止しますか？");
				if (value == JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * エッグフォーマットファイルかどうかチェック
	 * 
	 */
	public boolean doEggCsv(String pathFileName) {
		// Unlike the shape and XML checks, there is no confirm dialog here. A file without the
		// expected header is rejected with a message, so true means a csv extension plus a
		// matching first non-empty line.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(pathFileName, "csv")) {
			utilutil.showMessage("拡張子が「csv」のファイルをドラッグして下さい。");
			return false;
		}
		// ファイルを開いて解析
		if (!this.checkEggCsv(pathFileName)) {
			// エッグフォーマットCSVではない
			utilutil.showMessage("指定のファイルは読み込み可能な書式のCSVファイルではありません。"
					+ "\n" + "CSV保存時と同じ書式のデータのみ読み込みが可能です。");
			return false;
		}
		return true;
	}

	/**
	 * GPXファイルかどうかチェック
	 * 
	 */
	public boolean NOUSEDdoGpx(String pathFileName) {
		// Only the extension is tested; the file is never opened.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(pathFileName, "gpx")) {
			utilutil.showMessage("拡張子が「gpx」のファイルをドラッグして下さい。");
			return false;
		}
		return true;
	}

	/**
	 * GPXファイルかどうかチェック
	 * 
	 */
	public boolean doGpsGpx(String pathFileName) {
		// This behaves the same as NOUSEDdoGpx: the gpx extension alone decides the result.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		// 拡張子チェック
		if (!util.expCheck(pathFileName, "gpx")) {
			utilutil.showMessage("拡張子が「gpx」のファイルをドラッグして下さい。");
			return false;
		}
		return true;
	}

	/**
	 * 拡張子がexpのファイルかどうかチェック（KML、SIMA）
	 * 
	 */
	public boolean doExpCheck(String pathFileName, String exp) {
		// 拡張子チェック
		if (!new EgnUtility().expCheck(pathFileName, exp)) {
			// exp is placed in the message as given, matching how this class passes shp, xml and
			// csv without a leading dot.
			new EgnUtilityUtility().showMessage("拡張子が「" + exp + "」のファイルをドラッグして下さい。");
			return false;
		}
		return true;
	}

	/**************************************************************************/
	// 以下、共通部品
	/**************************************************************************/

	/**
	 * 引数のパスファイル名(prjファイルパス)が世界測地系か日本測地系かチェックする。 prjファイルを開いてその内容を元にチェックする。
	 * 世界測地系の場合は,"WORLD"を返す,日本測地系の場合は,"JAPAN"を返す。 不明の場合は,nullを返す。
	 * 
	 */
	public String checkALPHAWorldOrJapan(String prjPathFile) {
		// 文字列検索はすべて大文字化しておく
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// A missing prj yields null, the same value as an unrecognised one, so callers cannot tell
		// the two cases apart.
		if (utilutil.checkFileExist(prjPathFile) == -1L) {
			// prjファイルがない場合
			return null;
		} else {
			EgnShapePrjReader reader = new EgnShapePrjReader();
			String lineAllUpper = reader.readShapePrj(prjPathFile);
			// The tests run in order and the first match wins. The named datums and GCS_TOKYO must
			// come before the generic GCS_ catch-all, or a Tokyo prj would be classed as world.
			// For example, text containing GCS_TOKYO returns JAPAN, while an unlisted GCS_ name
			// reaches the catch-all and returns WORLD.
			if (lineAllUpper.indexOf("GCS_WGS_1984") >= 0) {
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 世界測地系です。");
				return ALPHA_WORLD;
			} else if (lineAllUpper.indexOf("GCS_ITRF_1994") >= 0) {
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 世界測地系(JGD2011)です。");
				return ALPHA_WORLD;
			} else if (lineAllUpper.indexOf("GCS_JGD_2000") >= 0) {
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 世界測地系(JGD2000)です。");
				return ALPHA_WORLD;
			} else if (lineAllUpper.indexOf("GCS_JGD_2011") >= 0) {
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 世界測地系(JGD2011)です。");
				return ALPHA_WORLD;
			} else if (lineAllUpper.indexOf("GCS_TOKYO") >= 0) {
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 日本測地系です。");
				return ALPHA_JAPAN;
			} else if (lineAllUpper.indexOf("GCS_") >= 0) {
				// その他のGCS_定義は世界測地系として扱う
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 新しい定義値。");
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() lineAllUpper=" + lineAllUpper);
				System.out.println("EgnFileKindChecker: checkWorldOrJapan() 世界測地系(XXXXX)です。");
				return ALPHA_WORLD;
			} else {
				// Text with no GCS_ token at all gives null, which the shape checks treat as an
				// unknown datum.
				return null;
			}
		}
	}

	/**
	 * 引数のパスファイル名が世界測地系か日本測地系かチェックする(漢字) prjファイルを開いてその内容を元にチェックする。
	 * 世界測地系の場合は,"世界測地系"を返す,日本測地系の場合は,"日本測地系"を返す。 不明の場合は,nullを返す。
	 * 
	 */
	public String checkKANJIWorldOrJapan(String prjPathFile) {
		// Parsing is delegated to checkALPHAWorldOrJapan so both methods follow one set of rules;
		// a null result stays null.
		String alpha = this.checkALPHAWorldOrJapan(prjPathFile);
		if (ALPHA_WORLD.equals(alpha)) {
			return KANJI_WORLD;
		} else if (ALPHA_JAPAN.equals(alpha)) {
			return KANJI_JAPAN;
		}
		return null;
	}

	/**
	 * 引数のパスファイル名が緯度経度座標系か平面直角座標系かチェックする(漢字) prjファイルを開いてその内容を元にチェックする。
	 * 緯度経度座標系の場合は,"緯度経度座標系"を返す,平面直角座標系の場合は,"平面直角座標系"を返す。 不明の場合は,nullを返す。
	 * 
	 */
	public String NOUSEDcheckKANJIIdokeidoOrHeimen(String prjPathFile) {
		// The IDOKEIDO/HEIMEN result is mapped to kanji, and null from a missing prj stays null.
		String alpha = this.checkALPHAIdokeidoOrHeimen(prjPathFile);
		if (ALPHA_IDOKEIDO.equals(alpha)) {
			return KANJI_IDOKEIDO;
		} else if (ALPHA_HEIMEN.equals(alpha)) {
			return KANJI_HEIMEN;
		}
		return null;
	}

	/**
	 * 引数のパスファイル名(prjファイルパス)が緯度経度座標系か平面直角座標系かチェックする。
	 * prjファイルを開いてその内容を元にチェックする。 緯度経度座標系の場合は,"IDOKEIDO"を返す,平面直角座標系の場合は,"HEIMEN"を返す。
	 * prjファイルがない場合は,nullを返す。
	 * 
	 */
	public String checkALPHAIdokeidoOrHeimen(String prjPathFile) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if (utilutil.checkFileExist(prjPathFile) == -1L) {
			// prjファイルがない場合
			return null;
		} else {
			EgnShapePrjReader reader = new EgnShapePrjReader();
			String lineAllUpper = reader.readShapePrj(prjPathFile);
			// Any existing prj without JAPAN_ZONE counts as latitude/longitude, including text
			// that names no coordinate system.
			if (lineAllUpper.indexOf("JAPAN_ZONE") >= 0) {
				return ALPHA_HEIMEN;
			} else {
				return ALPHA_IDOKEIDO;
			}
		}
	}

	/**
	 * 平面直角座標系の場合は何系かを取得する。
	 * prjファイルを開いてその内容を元にチェックする。 系番号が取得できない場合は,-1を返す。
	 * 
	 */
	public int getHeimenKeino(String prjPathFile) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Every failure returns -1: a missing prj, no zone marker, a non-numeric value or an
		// out-of-range value. Callers therefore only need to test the 1..19 range.
		if (utilutil.checkFileExist(prjPathFile) == -1L) {
			return -1;
		} else {
			EgnShapePrjReader reader = new EgnShapePrjReader();
			String lineAllUpper = reader.readShapePrj(prjPathFile);
			if (lineAllUpper.indexOf("JAPAN_ZONE") >= 0) {
				String key = "JAPAN_ZONE";
				int index = lineAllUpper.indexOf(key);
				// This takes the three characters after the first JAPAN_ZONE and removes
				// underscores and quotes. So JAPAN_ZONE_9" gives _9" and then 9, and JAPAN_ZONE_12
				// gives _12 and then 12.
				String noStr = lineAllUpper.substring(index + key.length(),
						index + key.length() + 3);
				noStr = noStr.replaceAll("_", "");
				noStr = noStr.replaceAll("\"", "");
				if (!utilutil.checkInteger(noStr)) {
					System.out.println("EgnFileKindChecker: getHeimenKeino() noStr is not Integer noStr=" + noStr);
					return -1;
				}
				int no = utilutil.parseInt(noStr);
				// Japan's plane rectangular system has zones 1 to 19, so any other number is
				// treated as not found.
				if (no >= 1 && no <= 19) {
					// 系番号として問題ない
				} else {
					System.out.println("EgnFileKindChecker: getHeimenKeino() no is Limit Over no=" + no);
					return -1;
				}
				return no;
			} else {
				return -1;
			}
		}
	}

	/**
	 * A close failure is logged and swallowed, so cleanup in a finally block never replaces the
	 * caller's return value or exception.
	 */
	private void closer(BufferedReader reader) {
		try {
			if (reader != null) {
				reader.close();
			}
		} catch (Exception e) {
			System.out.println("EgnFileKindChecker: closer() reader.close() e=" + e);
			e.printStackTrace();
		}
	}

	/**
	 * Shapeファイルのヘッダから範囲(xMin, yMin, xMax, yMax)を取得する。
	 */
	public double[] NOUSEDreadHeaderBox(String filePathName) {
		// The method reads the shapefile header only up to the bounding box. Nine 4-byte ints
		// (file code, five unused words, file length, version, shape type) take the first 36
		// bytes, and four doubles follow. It returns {xMin, yMin, xMax, yMax}, or null on any
		// exception.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		DataInputStream in = null;
		try {
			in = new DataInputStream(new BufferedInputStream(
					new FileInputStream(filePathName)));
			int fileCode = in.readInt();
			int unknownflag = in.readInt();
			int emptyend = in.readInt();
			int emptyend2 = in.readInt();
			int emptyend3 = in.readInt();
			int emptyend4 = in.readInt();
			int fileLength = in.readInt();
			int version = in.readInt();
			// The shapefile format stores version, shape type and bounds little-endian, while
			// DataInputStream reads big-endian, so these values go through the byte-order helpers.
			version = utilutil.intBigToLittle(version);
			int shapeType = in.readInt();
			shapeType = utilutil.intBigToLittle(shapeType);
			double xMin = in.readDouble();
			xMin = utilutil.doubleBigToLittle(xMin);
			double yMin = in.readDouble();
			yMin = utilutil.doubleBigToLittle(yMin);
			double xMax = in.readDouble();
			xMax = utilutil.doubleBigToLittle(xMax);
			double yMax = in.readDouble();
			yMax = utilutil.doubleBigToLittle(yMax);

			// データをクローズ
			closer2(in);

			// The array order is xMin, yMin, xMax, yMax, matching the getters of EgnShapeSHPHeader
			// used by the shape checks.
			double[] retDbl = new double[4];
			retDbl[0] = xMin;
			retDbl[1] = yMin;
			retDbl[2] = xMax;
			retDbl[3] = yMax;
			return retDbl;
		} catch (EOFException e) {
			System.out.println("EgnFileKindChecker: readHeaderBox() EOFException e=" + e);
			return null;
		} catch (FileNotFoundException e) {
			System.out.println("EgnFileKindChecker: readHeaderBox() FileNotFoundException e=" + e);
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			System.out.println("EgnFileKindChecker: readHeaderBox() IOException e=" + e);
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			System.out.println("EgnFileKindChecker: readHeaderBox() Exception e=" + e);
			e.printStackTrace();
			return null;
		} finally {
			// データをクローズ
			closer2(in);
		}
	}

	/**
	 * This is the counterpart of closer for the binary stream; the finally block in
	 * NOUSEDreadHeaderBox calls it even after the explicit close.
	 */
	private void closer2(DataInputStream in) {
		try {
			if (in != null) {
				in.close();
			}
		} catch (Exception e) {
			System.out.println("EgnFileKindChecker: closer2() reader.close() e=" + e);
			e.printStackTrace();
		}
	}

	/**
	 * The scan reads at most 100 non-empty lines, decoded as MS932, and returns true at the first
	 * one containing XMLNS:JPS. Blank lines are skipped and not counted. Reaching the limit, end
	 * of file or any exception gives false.
	 */
	private boolean checkKibanJpgis(String pathFileName) {
		BufferedReader reader = null;
		int cnt = 0;
		String line;
		String line2;
		// ファイルを読み込み開始
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(pathFileName), "MS932"));
			// ヘッダを読み込む
			while ((line = reader.readLine()) != null) {
				// 読み込んだ1行について処理する
				if ("".equals(line)) {
					continue;
				}
				// 文字列検索はすべて大文字化しておく
				line2 = line.toUpperCase(Locale.ENGLISH);
				// The line was upper-cased with Locale.ENGLISH, so xmlns:jps matches regardless of
				// the default locale or the case used in the file.
				if (line2.indexOf("XMLNS:JPS") >= 0) {
					closer(reader);
					return true;
				}
				// The pre-increment counts this line before the comparison, so exactly 100
				// non-empty lines are examined when none match.
				if (++cnt == 100) {
					// 読み込み100行
					break;
				}
			}
		} catch (EOFException e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgis() EOFException e=" + e);
			return false;
		} catch (FileNotFoundException e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgis() FileNotFoundException e=" + e);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgis() IOException e=" + e);
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgis() Exception e=" + e);
			e.printStackTrace();
			return false;
		} finally {
			closer(reader);
		}
		return false;
	}

	/**
	 * This is the same bounded scan as checkKibanJpgis, looking for the XMLNS:GML declaration
	 * instead.
	 */
	private boolean checkKibanJpgisGml(String pathFileName) {
		BufferedReader reader = null;
		int cnt = 0;
		String line;
		String line2;
		// ファイルを読み込み開始
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(pathFileName), "MS932"));
			// ヘッダを読み込む
			while ((line = reader.readLine()) != null) {
				// 読み込んだ1行について処理する
				if ("".equals(line)) {
					continue;
				}
				// 文字列検索はすべて大文字化しておく
				line2 = line.toUpperCase(Locale.ENGLISH);
				if (line2.indexOf("XMLNS:GML") >= 0) {
					closer(reader);
					return true;
				}
				if (++cnt == 100) {
					// 読み込み100行
					break;
				}
			}
		} catch (EOFException e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgisGml() EOFException e=" + e);
			return false;
		} catch (FileNotFoundException e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgisGml() FileNotFoundException e=" + e);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgisGml() IOException e=" + e);
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			System.out.println("EgnFileKindChecker: checkKibanJpgisGml() Exception e=" + e);
			e.printStackTrace();
			return false;
		} finally {
			closer(reader);
		}
		return false;
	}

	/**
	 * Only the first non-empty line decides: it must contain both headings, 図形種別 and 座標値, in any
	 * position.
	 */
	private boolean checkEggCsv(String pathFileName) {
		BufferedReader reader = null;
		String line;
		// ファイルを読み込み開始
		try {
			reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(pathFileName), "MS932"));
			// ヘッダを読み込む
			while ((line = reader.readLine()) != null) {
				// 読み込んだ1行について処理する
				if ("".equals(line)) {
					continue;
				}
				break;
			}
			// 空行以外の行がない場合
			if (line == null) {
				// line is null here only when the file is empty or every line is blank, and that
				// case is rejected.
				return false;
			}
			// A first line missing either heading skips this branch and ends with the final false.
			if (line.indexOf("図形種別") >= 0 && line.indexOf("座標値") >= 0) {
				closer(reader);
				return true;
			}
		} catch (EOFException e) {
			System.out.println("EgnFileKindChecker: checkEggCsv() EOFException e=" + e);
			return false;
		} catch (FileNotFoundException e) {
			System.out.println("EgnFileKindChecker: checkEggCsv() FileNotFoundException e=" + e);
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			System.out.println("EgnFileKindChecker: checkEggCsv() IOException e=" + e);
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			System.out.println("EgnFileKindChecker: checkEggCsv() Exception e=" + e);
			e.printStackTrace();
			return false;
		} finally {
			closer(reader);
		}
		return false;
	}

}
