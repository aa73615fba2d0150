/*
 * Holds static lookup tables for background map tiles and answers zoom-level queries from them. A
 * system table is read from a six-field comma file as tile ID, Japanese name, lowest zoom, highest
 * zoom, URL base and extension. A fixed built-in table gives a title per tile ID and zoom level. A
 * user table of EgnHaikeizuInfo records (zoom level, tile ID, upper and lower scale limit) is
 * loaded from and saved to a four-field file. Most zoom-level queries first pick the tile ID from
 * the user table, then scan the system rows whose inclusive zoom range covers the level. The
 * system queries need loadHaikeizuSystemDefine to have filled the array first, since it starts as
 * null.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 国土院タイルの背景地図情報
 *
 */
public class EgnStaticDataChiriinTileOver {

	/** 国土院タイル(tile用)の背景地図定義(タイルID・日本語名・最低/最高ズームレベル・URLベース・拡張子) */
 	private static String haikeizuSystemDefine[][] = null;
	/** 国土院タイルの背景地図種別・タイトルリスト */
 	private static final String haikeizuDetailDefine [][] = {
		{"std","2","地球地図(標高)"},		{"std","3","地球地図(標高)"},		{"std","4","地球地図(標高)"},		{"std","5","小縮尺地図(500万分1)"},		{"std","6","小縮尺地図(500万分1)"}, 		{"std","7","小縮尺地図(500万分1)"},
		{"std","8","小縮尺地図(500万分1)"},		{"std","9","小縮尺地図(100万分1)"},		{"std","10","小縮尺地図(100万分1)"},		{"std","11","小縮尺地図(100万分1)"},		{"std","12","電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む)"},		{"std","13","電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む)"},
		{"std","14","電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む)"},		{"std","15","電子国土基本図"},		{"std","16","電子国土基本図"},		{"std","17","電子国土基本図"},		{"std","18","電子国土基本図"}, {"pale","2","Vector Map Level 0"}, {"pale","3","Vector Map Level 0"},	{"pale","4","Vector Map Level 0"},
		{"pale","5","小縮尺地図(500万分1)"},{"pale","6","小縮尺地図(500万分1)"},		{"pale","7","小縮尺地図(500万分1)"},		{"pale","8","小縮尺地図(500万分1)"},		{"pale","9","小縮尺地図(100万分1)"},		{"pale","10","小縮尺地図(100万分1)"},		{"pale","11","小縮尺地図(100万分1)"},
		{"pale","12","電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む) "},{"pale","13","電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む) "},{"pale","14","電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む) "},{"pale","15","電子国土基本図"},{"pale","16","電子国土基本図"},{"pale","17","電子国土基本図"},{"pale","18","電子国土基本図"},
		{"english","5","Japan And Its Surroundings"},	{"english","6","Japan And Its Surroundings"},		{"english","7","Japan And Its Surroundings"},		{"english","8","Japan And Its Surroundings"},	{"english","9","1:1,000,000 INTERNATIONAL MAP"},			{"english","10","1:1,000,000 INTERNATIONAL MAP"},		{"english","11","1:1,000,000 INTERNATIONAL MAP"},
		{"seamlessphoto","2","世界衛星モザイク画像"},{"seamlessphoto","3","世界衛星モザイク画像"},	{"seamlessphoto","4","世界衛星モザイク画像"},	{"seamlessphoto","5","全国ランドサットモザイク画像"}, {"seamlessphoto","6","全国ランドサットモザイク画像"},{"seamlessphoto","7","全国ランドサットモザイク画像"}, {"seamlessphoto","8","全国ランドサットモザイク画像"},
		{"seamlessphoto","9","全国ランドサットモザイク画像"},		{"seamlessphoto","10","全国ランドサットモザイク画像"},	{"seamlessphoto","11","全国ランドサットモザイク画像"},	{"seamlessphoto","12","全国ランドサットモザイク画像"}, {"seamlessphoto","13","電子国土基本図（オルソ画像）"},	{"seamlessphoto","14","シームレス空中写真"},	{"seamlessphoto","15","シームレス空中写真"},	{"seamlessphoto","16","シームレス空中写真"}, {"seamlessphoto","17","シームレス空中写真"},	{"seamlessphoto","18","シームレス空中写真"},
		{"ort","14","電子国土基本図（オルソ画像）"}, {"ort","15","電子国土基本図（オルソ画像）"}, {"ort","16","電子国土基本図（オルソ画像）"},		{"ort","17","電子国土基本図（オルソ画像）"}, {"ort","18","電子国土基本図（オルソ画像）"},	{"lum4bl_capital1994","13","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1994","14","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1994","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1994","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_capital1989","13","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1989","14","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1989","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1989","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_capital1984","13","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1984","14","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1984","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1984","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_capital1979","13","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1979","14","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1979","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1979","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_capital1974","13","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1974","14","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1974","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_capital1974","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_chubu1997","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1997","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1997","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1997","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1991","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1991","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1991","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1991","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_chubu1987","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1987","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1987","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1987","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1982","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1982","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1982","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1982","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_chubu1977","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1977","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_chubu1977","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_chubu1977","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1996","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1996","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1996","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1996","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_kinki1991","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1991","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1991","15","細密数値情報（宅地利用動向調査）"},	{"lum4bl_kinki1991","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1985","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1985","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1985","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1985","16","細密数値情報（宅地利用動向調査）"},
		{"lum4bl_kinki1979","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1979","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1979","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1979","16","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1974","13","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1974","14","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1974","15","細密数値情報（宅地利用動向調査）"},		{"lum4bl_kinki1974","16","細密数値情報（宅地利用動向調査）"},
		{"gmld_glcnmo2","0","地球地図全球版 土地被覆（GLCNMO） 第2版"}, {"gmld_glcnmo2","1","地球地図全球版 土地被覆（GLCNMO） 第2版"}, {"gmld_glcnmo2","2","地球地図全球版 土地被覆（GLCNMO） 第2版"}, {"gmld_glcnmo2","3","地球地図全球版 土地被覆（GLCNMO） 第2版"},
		{"gmld_glcnmo2","4","地球地図全球版 土地被覆（GLCNMO） 第2版"}, {"gmld_glcnmo2","5","地球地図全球版 土地被覆（GLCNMO） 第2版"}, {"gmld_glcnmo2","6","地球地図全球版 土地被覆（GLCNMO） 第2版"}, {"gmld_glcnmo2","7","地球地図全球版 土地被覆（GLCNMO） 第2版"},
		{"gmld_ptc2","0","地球地図全球版 植生（樹木被覆率） 第2版"},   {"gmld_ptc2","1","地球地図全球版 植生（樹木被覆率） 第2版"},    {"gmld_ptc2","2","地球地図全球版 植生（樹木被覆率） 第2版"},    {"gmld_ptc2","3","地球地図全球版 植生（樹木被覆率） 第2版"},
		{"gmld_ptc2","4","地球地図全球版 植生（樹木被覆率） 第2版"},   {"gmld_ptc2","5","地球地図全球版 植生（樹木被覆率） 第2版"},    {"gmld_ptc2","6","地球地図全球版 植生（樹木被覆率） 第2版"},    {"gmld_ptc2","7","地球地図全球版 植生（樹木被覆率） 第2版"}
	};
	/** 国土院タイルのユーザ設定テーブル読み込み初期化済フラグ */
	private static boolean haikeizuUserLoadInit = false;
	/** 国土院タイルのユーザ設定テーブル(拡大率の上限・下限・ズームレベル・タイルID)配列 */
	private static ArrayList haikeizuUserDefineArray = new ArrayList();
	/**
	 * 背景地図のユーザ設定テーブルを読み込む
	 */
	public static void haikeizuUserLoad () {
		// The flag makes loading happen once per run. It is set even when either load returns
		// false, so a missing file is not tried again on later calls.
		if (haikeizuUserLoadInit == true) {
			return;
		}
		// The system table is loaded before the user table, though neither load reads the other's
		// data.
		loadHaikeizuSystemDefine();
		loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUserOver.txt");
		haikeizuUserLoadInit = true;
	}
	/**
	 * 背景地図のシステム設定テーブルを読み込む(tile)
	 * @return 読み込みに成功したか
	 */
	public static boolean loadHaikeizuSystemDefine (){
		// The system file always sits in the system background-map directory under a fixed name;
		// only the user table's location can be passed in.
		String pathFile = EgnStaticDefine.EGG_ENV_SYSTEM_HAIKEIZU()+"/"+"haikeizuChiriinTileSystemOver.txt";
		File f = new File(pathFile);		
		// A missing file leaves haikeizuSystemDefine as it was, which is null if it was never
		// loaded.
		if (! f.exists()) {
			return false;
		}
		FileReader in = null;
		BufferedReader br = null;
		String [] parts;
		String line;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// 1回目で有効行数を数え、2回目で値を格納する
		int count = 0;
		try {
			in = new FileReader(pathFile);
			br = new BufferedReader(in);
			// The first pass skips blank lines, lines whose first character is '#', and lines
			// without exactly six fields. The limit -1 keeps trailing empty fields, so
			// "a,b,1,5,u," still counts as six fields with an empty extension.
			while ((line = br.readLine()) != null) {
				if (line == null)
					continue;
				if (line.trim().length() == 0)
					continue;
				if (line.indexOf("#") == 0)
					continue;
				parts = line.split(",", -1);
				if (parts == null)
					continue;
				if (parts.length != 6) {
					continue;
				}
				count++;
			}
			// The array is sized to the exact number of valid lines, so the second pass must apply
			// the same filters in the same way.
			haikeizuSystemDefine = new String [count][6];
			System.out.println("EgnStaticDataChiriinTile: loadHaikeizuSystemDefine() count="+count);
			// Both readers are closed before the file is opened again for the second pass.
			br.close();
			in.close();
		} catch (Exception e) {
			System.out.println("EgnStaticDataChiriinTile: loadHaikeizuSystemDefine() e="+e.toString());
			e.printStackTrace();
			return false;
		}
		// If the file gains valid lines between the passes, the write past the array's end throws
		// inside this try. The method then returns false, and the rows filled so far stay in
		// place.
		try {
			in = new FileReader(pathFile);
			br = new BufferedReader(in);
			int cnt = 0;
			while ((line = br.readLine()) != null) {
				if (line == null)
					continue;
				if (line.trim().length() == 0)
					continue;
				if (line.indexOf("#") == 0)
					continue;
				parts = line.split(",", -1);
				if (parts == null)
					continue;
				if (parts.length != 6)
					continue;
				// Each field is trimmed and then loses every double quote, so ` "std" ` is stored
				// as std; zoom columns must still parse as integers for the lookups.
				haikeizuSystemDefine[cnt][0] = parts[0].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][1] = parts[1].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][2] = parts[2].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][3] = parts[3].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][4] = parts[4].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][5] = parts[5].trim().replaceAll("\"", "");
				cnt++;
			}
			br.close();
			in.close();
			return true;
		} catch (Exception e) {
			System.out.println("EgnStaticDataChiriinTile: loadHaikeizuSystemDefine() e="+e.toString());
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 背景地図のタイトルを取得(タイルID,ズームレベル)
	 * @param tileId タイルID
	 * @param zoomLevel ズームレベル
	 * @return タイトル
	 */
	public static String getTitleDetail (String tileId, String zoomLevel) {
		// Both keys are compared as exact strings, so zoom "05" does not match "5", and a null
		// tileId throws. The first matching row's title is returned, or null if none match.
		for (int i = 0; i < haikeizuDetailDefine.length; i++) {
			if (tileId.equals(haikeizuDetailDefine[i][0]) == true && zoomLevel.equals(haikeizuDetailDefine[i][1]) == true) {
				return haikeizuDetailDefine[i][2];
			}
		}
		return null;
	}
	/**
	 * ズームレベルの統合上限値を取得する
	 * @return 国土院ズームレベル上限値
	 */
	public static int getMaxLevel() {
		// Starting from 0 means an empty table gives 0. Column 3 holds the highest zoom of each
		// row, and a non-numeric value there throws NumberFormatException.
		int maxLevel = 0;
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int level = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (level > maxLevel) {
				maxLevel = level;
			}
		}
		return maxLevel;
	}
 	/**
 	 * 基本図(タイルID)の数を取得する
 	 * @return 基本図の数
 	 */
	public static int getTileIdKindNum () {
		// This counts rows, so a tile ID listed on several rows is counted once per row.
		return haikeizuSystemDefine.length;
	}
	/**
	 * 背景地図種別(日本語名)のリストを取得する
	 * @param zoomLevel ズームレベル
	 * @return 背景地図種別(日本語名)のリスト
	 */
	public static String[] getHaikeizuSystemJpnShubetu(String zoomLevel) {
		// Two passes are used: the first counts rows whose range includes the level, the second
		// fills an array of that size. Both ends are inclusive, so a row with range 5–18 matches
		// level 5 and level 18.
		int lvl = Integer.parseInt(zoomLevel);
		int cnt = 0;
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				cnt++;				
			}
		}
		// When no row covers the level this returns null, whereas getTileIds returns an empty
		// array.
		if (cnt == 0) {
			System.out.println("EgnStaticDataChiriinTile: getHaikeizuSystemJpnShubetu() cnt=0");
			return null;
		}
		String [] japaneseShubetu = new String[cnt];
		cnt = 0;
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				japaneseShubetu[cnt++] = haikeizuSystemDefine[i][1];				
			}
		}
		return japaneseShubetu;
	}
	/**
	 * 指定ズームレベルで使えるタイルIDのリストを取得する
	 * @param zoomLevel ズームレベル
	 * @return タイルIDのリスト
	 */
	public static String[] getTileIds (String zoomLevel) {
		// getTileIds uses the same inclusive range test and row order as
		// getHaikeizuSystemJpnShubetu, so position i in both results refers to the same system
		// row.
		int lvl = Integer.parseInt(zoomLevel);
		int cnt = 0;
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				cnt++;				
			}
		}
		// When no row covers the level this array has length 0 and is returned as is.
		String [] tileIds = new String[cnt];
		cnt = 0;
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				tileIds[cnt++] = haikeizuSystemDefine[i][0];				
			}
		}
		return tileIds;
	}
	/**
	 * タイルIDのインデックス番号を取得する
	 * @param zoomLevel ズームレベル
	 * @return タイルIDのインデックス番号
	 */
	public static int getTileIdIndex (String zoomLevel) {
		// The result is the position, within the tile IDs valid at this zoom, of the tile the user
		// table chose for that zoom. It is -1 if the user table has no entry, or if its tile is
		// not valid at this level.
		String[] tileIds = getTileIds (zoomLevel);
		String tileId = getHaikeizuTileId (zoomLevel);
		if (tileId == null) {
			return -1;
		}
		// If the chosen ID appears on several covering rows, the first position is returned.
		for (int i = 0; i < tileIds.length; i++) {
			if (tileId.equals(tileIds[i]) == true) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 国土院タイルのURLのベースを取得する
	 * @param zoomLevel ズームレベル
	 * @return 国土院タイルのURLのベース
	 */
	public static String getUrlBase (String zoomLevel) {
		// A null tileId never equals a row ID, so a zoom missing from the user table yields null.
		String tileId = getHaikeizuTileId (zoomLevel);
		int lvl = Integer.parseInt(zoomLevel);
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				if (haikeizuSystemDefine[i][0].equals(tileId) == true) {
					// The zoom string is appended unchanged after the base. For example, base "B/"
					// with zoom "12" gives "B/12/"; the base itself must carry any separator it
					// needs.
					return haikeizuSystemDefine[i][4]+zoomLevel+"/";
				}
			}
		}
		return null;
	}
	/**
	 * 国土院タイルの拡張子を取得する
	 * @param zoomLevel ズームレベル
	 * @return 国土院タイルの拡張子
	 */
	public static String getKakuchoshi(String zoomLevel) {
		// The row is chosen the same way as in getUrlBase: the user table's tile for this zoom, on
		// the first system row whose range covers the level.
		String tileId = getHaikeizuTileId (zoomLevel);
		int lvl = Integer.parseInt(zoomLevel);
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				if (haikeizuSystemDefine[i][0].equals(tileId) == true) {
					return haikeizuSystemDefine[i][5];
				}
			}
		}
		return null;
	}
	/**
	 * 背景地図種別の日本語名を取得する
	 * @param zoomLevel ズームレベル
	 * @return 背景地図種別の日本語名
	 */
	public static String getJapaneseTitle(String zoomLevel) {
		// Chooses the row as getUrlBase does and returns its Japanese name column.
		String tileId = getHaikeizuTileId (zoomLevel);
		int lvl = Integer.parseInt(zoomLevel);
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				if (haikeizuSystemDefine[i][0].equals(tileId) == true) {
					return haikeizuSystemDefine[i][1];
				}
			}
		}
		return null;
	}
	/**
	 * すべての背景地図種別の日本語名を取得する
	 * @return すべての背景地図種別の日本語名の配列
	 */
	public static String[] getAllJapaneseTitle (){
		// Names come in file order, one per row, duplicates included.
		String[] titles = new String [haikeizuSystemDefine.length];
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			titles[i] = haikeizuSystemDefine[i][1];
		}
		return titles;
	}
	/**
	 * すべての背景地図種別のタイルIDを取得する
	 * @return すべての背景地図種別のタイルIDの配列
	 */
	public static String[] getAllTileId() {
		// IDs come in the same row order as getAllJapaneseTitle, so equal indexes pair an ID with
		// its name.
		String[] tilesId = new String[haikeizuSystemDefine.length];
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			tilesId[i] = haikeizuSystemDefine[i][0];
		}
		return tilesId;
	}
	/**
	 * タイルIDの最低ズームレベルを取得する
	 * @param id タイルID
	 * @return 最低ズームレベル(見つからなければ-1)
	 */
	public static int getLowLevel(String id) {
		// Only the first row with this ID is used; later rows for the same ID do not widen the
		// range.
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			if (id.equals(haikeizuSystemDefine[i][0]) == true) {
				return Integer.parseInt(haikeizuSystemDefine[i][2]);
			}
		}
		return -1;
	}
	/**
	 * タイルIDの最高ズームレベルを取得する
	 * @param id タイルID
	 * @return 最高ズームレベル(見つからなければ-1)
	 */
	public static int getHighLevel(String id) {
		// As in getLowLevel, only the first matching row counts, and -1 means the ID is absent.
		for (int i = 0; i < haikeizuSystemDefine.length; i++) {
			if (id.equals(haikeizuSystemDefine[i][0]) == true) {
				return Integer.parseInt(haikeizuSystemDefine[i][3]);
			}
		}
		return -1;
	}

	/**
	 * ユーザ設定テーブルを読み込む
	 * @param path ディレクトリ
	 * @param file ファイル名
	 * @return 読み込み成功したかどうか
	 */
	public static boolean  loadHaikeizuUserDefine(String path, String file) {
		String pathFile = path+"/"+file;
		System.out.println("EgnStaticDataChiriinTile: loadHaikeizuUserDefine() pathFile#="+pathFile+"#");
		File f = new File(pathFile);
		if (! f.exists()) {
			return false;
		}
		// The list is cleared only once the file is known to exist, so a missing file keeps the
		// previous entries.
		haikeizuUserDefineArray.clear();
		FileReader in = null;
		BufferedReader br = null;
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		try {
			in = new FileReader(pathFile);
			br = new BufferedReader(in);
			String line;
			// A blank or short line has fewer than four fields and is skipped.
			while ((line = br.readLine()) != null){
				// Fields beyond the fourth are ignored and none are trimmed, so a zoom written as
				// " 12" will not equal "12" in later lookups. The field order is zoom, tile ID,
				// upper, lower, matching what saveHaikeizuUserDefine writes.
				String[] parts = line.split(",", -1);
				if (parts.length < 4) continue;
				setHaikeizuInfo(parts[0],parts[1],utilutil.parseInt(parts[2]),utilutil.parseInt(parts[3]));
			}
			br.close();
			in.close();
			return true;
		} catch (Exception e) {
			System.out.println("EgnStaticDataChiriinTile: loadHaikeizuUserDefine() e="+e.toString());
			e.printStackTrace();
			// On a failure the entries read before it stay in the list.
			if (in != null) {
				try { in.close(); } catch (Exception ex) { }
			}
			return false;
		}
	}
	/**
	 * ユーザ設定テーブルをセーブする
	 * @param path ディレクトリ
	 * @param file ファイル名
	 */
	public static void saveHaikeizuUserDefine(String path, String file) {
		String pathFile = path+"/"+file;
		PrintWriter pw = null;
		System.out.println("EgnStaticDataChiriinTile: saveHaikeizuUserDefine() pathFile="+pathFile);
		try {
			File f = new File(pathFile);
			// Passing false to FileWriter replaces the whole file rather than appending to it.
			pw = new PrintWriter(new BufferedWriter(new FileWriter(f,false)));
			ArrayList array = getHaikeizuKindArray();
			for (Iterator it = array.iterator(); it.hasNext();) {
				EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
				// Each line uses the same order that loadHaikeizuUserDefine reads back: zoom, tile
				// ID, upper, lower.
				pw.println(info.getZoomLevel()+","+info.getTileId()+","+info.getUpper()+","+info.getLower());
			}
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
			if (pw != null) {
				pw.close();
			}
		}
	}

	// ZoomLevel,TileId,Upper,Lower
	/**
	 * ユーザ設定テーブル(拡大率の上限・下限・ズームレベル・タイルID)配列に１つ追加する
	 * @param zoomLevel ズームレベル
	 * @param tileId タイルID
	 * @param upper 拡大率の上限値
	 * @param lower 拡大率の下限値
	 */
	public static void setHaikeizuInfo(String zoomLevel, String tileId, int upper, int lower) {
		// Entries are appended with no duplicate check. The zoom lookups return the first match,
		// so a later entry for the same zoom has no effect on them.
		EgnHaikeizuInfo info = new EgnHaikeizuInfo();
		info.setInfo(zoomLevel, tileId, upper, lower);
		haikeizuUserDefineArray.add(info);
	}
	/**
	 * ユーザ設定テーブル(拡大率の上限・下限・ズームレベル・タイルID)配列をクリアする
	 */
	public static void clearHaikeizuUserDefine() {
		haikeizuUserDefineArray.clear();
	}
	/**
	 * ユーザ設定テーブル(拡大率の上限・下限・ズームレベル・タイルID)配列を取得する
	 * @return ユーザ設定テーブル(拡大率の上限・下限・ズームレベル・タイルID)配列
	 */
	public static ArrayList getHaikeizuKindArray() {
		// The live list is returned, not a copy, so changes made by callers change the shared
		// table.
		return haikeizuUserDefineArray;
	}
	/**
	 * 指定ズームレベルの背景地図データを取得する
	 * @param zoomLevel ズームレベル
	 * @return 背景地図データ
	 */
	public static EgnHaikeizuInfo getHaikeizuInfo (String zoomLevel) {
		// Entries are scanned in insertion order, and the first with an exactly equal zoom string
		// wins.
		for (Iterator it = haikeizuUserDefineArray.iterator(); it.hasNext();) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
			String z = info.getZoomLevel();
			System.out.println("EgnStaticDataChiriinTile: getHaikeizuScaleInfo() zoomLevel=#"+zoomLevel+"#, z=#"+z+"#");
			if (z.equals(zoomLevel)) {
				return info;
			}
		}
		return null;
	}
	/**
	 * 印刷縮尺に適合した背景地図のズームレベルを取得する
	 * @param shukushaku 印刷縮尺
	 */
	public static String getHaikeizuZoomLevel(int shukushaku) {
		for (Iterator it = haikeizuUserDefineArray.iterator(); it.hasNext();) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
			int u = info.getUpper();
			int l = info.getLower();
			// The range is upper-inclusive and lower-exclusive. For example, with upper 5000 and
			// lower 2500, a scale of 5000 matches and 2500 does not. This lets adjacent entries
			// share a boundary without overlap, and the first match in list order wins.
			if (shukushaku <= u && shukushaku > l) {
				return info.getZoomLevel();
			}
		}
		// When no entry covers the scale, including when the list is empty, zoom level "10" is
		// returned.
		return "10";
	}
	/**
	 * ズームレベルに適合した背景地図のタイルIDを取得する
	 * @param zoomLevel ズームレベル
	 */
	public static String getHaikeizuTileId(String zoomLevel) {
		// Most lookups by zoom level go through this method. A zoom level with no user entry gives
		// null, which the system-table queries then treat as no match.
		for (Iterator it = haikeizuUserDefineArray.iterator(); it.hasNext();) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
			String z = info.getZoomLevel();
			if (z.equals(zoomLevel))
				return info.getTileId();
		}
		return null;
	}
	/**
	 * 背景地図毎拡大率上限を取得する
	 * @param zoomLevel ズームレベル
	 * @return 背景地図毎拡大率上限
	 */
	public static int getHaikeizuUpper(String zoomLevel) {
		for (Iterator it = haikeizuUserDefineArray.iterator(); it.hasNext();) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
			String z = info.getZoomLevel();
			if (z.equals(zoomLevel))
				return info.getUpper();
		}
		// -1 means no user entry exists for this zoom, which is distinct from any upper value read
		// from the file.
		return -1;
	}
	/**
	 * 背景地図毎拡大率下限を取得する
	 * @param zoomLevel ズームレベル
	 * @return 背景地図毎拡大率下限
	 */
	public static int getHaikeizuLower(String zoomLevel) {
		for (Iterator it = haikeizuUserDefineArray.iterator(); it.hasNext();) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo) it.next();
			String z = info.getZoomLevel();
			if (z.equals(zoomLevel))
				return info.getLower();
		}
		// As with getHaikeizuUpper, -1 is returned only when no entry has this zoom level.
		return -1;
	}
}
