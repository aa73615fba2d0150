/*
 * Holds static lookup data for map tile sources and answers queries on it; every field is static,
 * so all callers share one state. A system table is read from a comma-separated file with six
 * columns per row (tile id, title, lowest and highest zoom level, URL base, and the value
 * getKakuchoshi returns). A user list of EgnHaikeizuInfo entries maps each zoom level to a tile id
 * and an upper and lower bound, and is read from and written back to a four-column file. Per-level
 * queries such as getUrlBase first ask the user list which tile id is chosen for the level, then
 * scan the system table for the row with that id whose level range covers it. The system-table
 * queries need loadHaikeizuSystemDefine to have filled the table first, since it stays null until
 * then.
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
 * 地理院タイル静的データ版
 *
 */
public class EgnStaticDataChiriinTile {
	//----------------------------------------------
	//システム定義
	//名称,説明,min,max,urlBase,kakuchoshi
	static private String[][] haikeizuSystemDefine = null;
	/**
	 * Fixed rows of tile id, zoom level and description, searched only by getTitleDetail; both
	 * keys are strings, so a level must be written exactly as here, e.g. "7" matches but "07" does
	 * not.
	 */
	static private final String[][] haikeizuDetailDefine = {
		{"std",				"2",	"地球地図(標高)"},			    //0
		{"std",				"3",	"地球地図(標高)"},	            //1
		{"std",				"4",	"地球地図(標高)"},	            //2
		{"std",				"5",	"小縮尺地図(500万分1)"},	    //3
		{"std",				"6",	"小縮尺地図(500万分1)"},	    //4
		{"std",				"7",	"小縮尺地図(500万分1)"},	    //5
		{"std",				"8",	"小縮尺地図(500万分1)"},	    //6
		{"std",				"9",	"小縮尺地図(100万分1)"},	    //7
		{"std",				"10",	"小縮尺地図(100万分1)"},	    //8
		{"std",				"11",	"小縮尺地図(100万分1)"},	    //9
		{"std",				"12",	"電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む)"},	//10
		{"std",				"13",	"電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む)"},	//11
		{"std",				"14",	"電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む)"},	//12
		{"std",				"15",	"電子国土基本図"},          //13
		{"std",				"16",	"電子国土基本図"},          //14
		{"std",				"17",	"電子国土基本図"},          //15
		{"std",				"18",	"電子国土基本図"},          //16
		{"pale",			"2",	"Vector Map Level 0"},      //17
		{"pale",			"3",	"Vector Map Level 0"},      //18
		{"pale",			"4",	"Vector Map Level 0"},      //19
		{"pale",			"5",	"小縮尺地図(500万分1)"},    //20
		{"pale",			"6",	"小縮尺地図(500万分1)"},    //21
		{"pale",			"7",	"小縮尺地図(500万分1)"},    //22
		{"pale",			"8",	"小縮尺地図(500万分1)"},    //23
		{"pale",			"9",	"小縮尺地図(100万分1)"},    //24
		{"pale",			"10",	"小縮尺地図(100万分1)"},    //25
		{"pale",			"11",	"小縮尺地図(100万分1)"},    //26
		{"pale",			"12",	"電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む) "},    //27
		{"pale",			"13",	"電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む) "},    //28
		{"pale",			"14",	"電子国土基本図(一部、小縮尺地図(20万分１)の情報を含む) "},    //29
		{"pale",			"15",	"電子国土基本図"},          //30
		{"pale",			"16",	"電子国土基本図"},          //31
		{"pale",			"17",	"電子国土基本図"},          //32
		{"pale",			"18",	"電子国土基本図"},          //33
		{"english",			"5",	"Japan And Its Surroundings"},          //34
		{"english",			"6",	"Japan And Its Surroundings"},          //35
		{"english",			"7",	"Japan And Its Surroundings"},          //36
		{"english",			"8",	"Japan And Its Surroundings"},          //37
		{"english",			"9",	"1:1,000,000 INTERNATIONAL MAP"},       //38
		{"english",			"10",	"1:1,000,000 INTERNATIONAL MAP"},       //39
		{"english",			"11",	"1:1,000,000 INTERNATIONAL MAP"},       //40
		{"seamlessphoto",	"2",	"世界衛星モザイク画像"},    //41
		{"seamlessphoto",	"3",	"世界衛星モザイク画像"},    //42
		{"seamlessphoto",	"4",	"世界衛星モザイク画像"},    //43
		{"seamlessphoto",	"5",	"全国ランドサットモザイク画像"},    //44
		{"seamlessphoto",	"6",	"全国ランドサットモザイク画像"},    //45
		{"seamlessphoto",	"7",	"全国ランドサットモザイク画像"},    //46
		{"seamlessphoto",	"8",	"全国ランドサットモザイク画像"},    //47
		{"seamlessphoto",	"9",	"全国ランドサットモザイク画像"},    //48
		{"seamlessphoto",	"10",	"全国ランドサットモザイク画像"},    //49
		{"seamlessphoto",	"11",	"全国ランドサットモザイク画像"},    //50
		{"seamlessphoto",	"12",	"全国ランドサットモザイク画像"},    //51
		{"seamlessphoto",	"13",	"電子国土基本図（オルソ画像）"},    //52
		{"seamlessphoto",	"14",	"シームレス空中写真"},      //53
		{"seamlessphoto",	"15",	"シームレス空中写真"},      //54
		{"seamlessphoto",	"16",	"シームレス空中写真"},      //55
		{"seamlessphoto",	"17",	"シームレス空中写真"},      //56
		{"seamlessphoto",	"18",	"シームレス空中写真"},      //57
		{"ort",				"14",	"電子国土基本図（オルソ画像）"},      //58
		{"ort",				"15",	"電子国土基本図（オルソ画像）"},      //59
		{"ort",				"16",	"電子国土基本図（オルソ画像）"},      //60
		{"ort",				"17",	"電子国土基本図（オルソ画像）"},      //61
		{"ort",				"18",	"電子国土基本図（オルソ画像）"},      //62
		{"lum4bl_capital1994",	"13",	"細密数値情報（宅地利用動向調査）"},	   //63
		{"lum4bl_capital1994",	"14",	"細密数値情報（宅地利用動向調査）"},	   //64
		{"lum4bl_capital1994",	"15",	"細密数値情報（宅地利用動向調査）"},	   //65
		{"lum4bl_capital1994",	"16",	"細密数値情報（宅地利用動向調査）"},	   //66
		{"lum4bl_capital1989",	"13",	"細密数値情報（宅地利用動向調査）"},	   //67
		{"lum4bl_capital1989",	"14",	"細密数値情報（宅地利用動向調査）"},	   //68
		{"lum4bl_capital1989",	"15",	"細密数値情報（宅地利用動向調査）"},	   //69
		{"lum4bl_capital1989",	"16",	"細密数値情報（宅地利用動向調査）"},	   //70
		{"lum4bl_capital1984",	"13",	"細密数値情報（宅地利用動向調査）"},	   //71
		{"lum4bl_capital1984",	"14",	"細密数値情報（宅地利用動向調査）"},	   //72
		{"lum4bl_capital1984",	"15",	"細密数値情報（宅地利用動向調査）"},	   //73
		{"lum4bl_capital1984",	"16",	"細密数値情報（宅地利用動向調査）"},	   //74
		{"lum4bl_capital1979",	"13",	"細密数値情報（宅地利用動向調査）"},	   //75
		{"lum4bl_capital1979",	"14",	"細密数値情報（宅地利用動向調査）"},	   //76
		{"lum4bl_capital1979",	"15",	"細密数値情報（宅地利用動向調査）"},	   //77
		{"lum4bl_capital1979",	"16",	"細密数値情報（宅地利用動向調査）"},	   //78
		{"lum4bl_capital1974",	"13",	"細密数値情報（宅地利用動向調査）"},	   //79
		{"lum4bl_capital1974",	"14",	"細密数値情報（宅地利用動向調査）"},	   //80
		{"lum4bl_capital1974",	"15",	"細密数値情報（宅地利用動向調査）"},	   //81
		{"lum4bl_capital1974",	"16",	"細密数値情報（宅地利用動向調査）"},	   //82
		{"lum4bl_chubu1997",	"13",	"細密数値情報（宅地利用動向調査）"},	   //83
		{"lum4bl_chubu1997",	"14",	"細密数値情報（宅地利用動向調査）"},	   //84
		{"lum4bl_chubu1997",	"15",	"細密数値情報（宅地利用動向調査）"},	   //85
		{"lum4bl_chubu1997",	"16",	"細密数値情報（宅地利用動向調査）"},	   //86
		{"lum4bl_chubu1991",	"13",	"細密数値情報（宅地利用動向調査）"},	   //87
		{"lum4bl_chubu1991",	"14",	"細密数値情報（宅地利用動向調査）"},	   //88
		{"lum4bl_chubu1991",	"15",	"細密数値情報（宅地利用動向調査）"},	   //89
		{"lum4bl_chubu1991",	"16",	"細密数値情報（宅地利用動向調査）"},	   //90
		{"lum4bl_chubu1987",	"13",	"細密数値情報（宅地利用動向調査）"},	   //91
		{"lum4bl_chubu1987",	"14",	"細密数値情報（宅地利用動向調査）"},	   //92
		{"lum4bl_chubu1987",	"15",	"細密数値情報（宅地利用動向調査）"},	   //93
		{"lum4bl_chubu1987",	"16",	"細密数値情報（宅地利用動向調査）"},	   //94
		{"lum4bl_chubu1982",	"13",	"細密数値情報（宅地利用動向調査）"},	   //95
		{"lum4bl_chubu1982",	"14",	"細密数値情報（宅地利用動向調査）"},	   //96
		{"lum4bl_chubu1982",	"15",	"細密数値情報（宅地利用動向調査）"},	   //97
		{"lum4bl_chubu1982",	"16",	"細密数値情報（宅地利用動向調査）"},	   //98
		{"lum4bl_chubu1977",	"13",	"細密数値情報（宅地利用動向調査）"},	   //99
		{"lum4bl_chubu1977",	"14",	"細密数値情報（宅地利用動向調査）"},	   //100
		{"lum4bl_chubu1977",	"15",	"細密数値情報（宅地利用動向調査）"},	   //101
		{"lum4bl_chubu1977",	"16",	"細密数値情報（宅地利用動向調査）"},	   //102
		{"lum4bl_kinki1996",	"13",	"細密数値情報（宅地利用動向調査）"},	   //103
		{"lum4bl_kinki1996",	"14",	"細密数値情報（宅地利用動向調査）"},	   //104
		{"lum4bl_kinki1996",	"15",	"細密数値情報（宅地利用動向調査）"},	   //105
		{"lum4bl_kinki1996",	"16",	"細密数値情報（宅地利用動向調査）"},	   //106
		{"lum4bl_kinki1991",	"13",	"細密数値情報（宅地利用動向調査）"},	   //107
		{"lum4bl_kinki1991",	"14",	"細密数値情報（宅地利用動向調査）"},	   //108
		{"lum4bl_kinki1991",	"15",	"細密数値情報（宅地利用動向調査）"},	   //109
		{"lum4bl_kinki1991",	"16",	"細密数値情報（宅地利用動向調査）"},	   //110
		{"lum4bl_kinki1985",	"13",	"細密数値情報（宅地利用動向調査）"},	   //111
		{"lum4bl_kinki1985",	"14",	"細密数値情報（宅地利用動向調査）"},	   //112
		{"lum4bl_kinki1985",	"15",	"細密数値情報（宅地利用動向調査）"},	   //113
		{"lum4bl_kinki1985",	"16",	"細密数値情報（宅地利用動向調査）"},	   //114
		{"lum4bl_kinki1979",	"13",	"細密数値情報（宅地利用動向調査）"},	   //115
		{"lum4bl_kinki1979",	"14",	"細密数値情報（宅地利用動向調査）"},	   //116
		{"lum4bl_kinki1979",	"15",	"細密数値情報（宅地利用動向調査）"},	   //117
		{"lum4bl_kinki1979",	"16",	"細密数値情報（宅地利用動向調査）"},	   //118
		{"lum4bl_kinki1974",	"13",	"細密数値情報（宅地利用動向調査）"},	   //119
		{"lum4bl_kinki1974",	"14",	"細密数値情報（宅地利用動向調査）"},	   //120
		{"lum4bl_kinki1974",	"15",	"細密数値情報（宅地利用動向調査）"},	   //121
		{"lum4bl_kinki1974",	"16",	"細密数値情報（宅地利用動向調査）"},	   //122
		//以下GMLD
		{"gmld_glcnmo2",		"0",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //123
		{"gmld_glcnmo2",		"1",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //124
		{"gmld_glcnmo2",		"2",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //125
		{"gmld_glcnmo2",		"3",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //126
		{"gmld_glcnmo2",		"4",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //127
		{"gmld_glcnmo2",		"5",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //128
		{"gmld_glcnmo2",		"6",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //129
		{"gmld_glcnmo2",		"7",	"地球地図全球版 土地被覆（GLCNMO） 第2版"},	   //130
		{"gmld_ptc2",			"0",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //131
		{"gmld_ptc2",			"1",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //132
		{"gmld_ptc2",			"2",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //133
		{"gmld_ptc2",			"3",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //134
		{"gmld_ptc2",			"4",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //135
		{"gmld_ptc2",			"5",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //136
		{"gmld_ptc2",			"6",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //137
		{"gmld_ptc2",			"7",	"地球地図全球版 植生（樹木被覆率） 第2版"},	   //138
	};

	//----------------------------------------------
	//利用者定義
	//ロード中
	private static boolean haikeizuUserLoadInit = false;
	//ZoomLevel,TileId,upper,lower
	static private ArrayList haikeizuUserDefineArray = new ArrayList();

	/**
	 * 利用者ファイルのロード
	 */
	public static void haikeizuUserLoad() {
		// The flag makes this a one-time load, and it is set whatever the two loaders return, so a
		// missing file is not retried on a later call.
		if (haikeizuUserLoadInit) {
			return;
		}
		// The system table is loaded before the user list; neither loader reads the other's data,
		// but every per-level query needs both in place.
		loadHaikeizuSystemDefine();
		loadHaikeizuUserDefine(EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUser.txt");
		haikeizuUserLoadInit = true;
	}


	/**
	 * システム背景地図定義のロード。
	 * @return ロード可否
	 */
	public static boolean loadHaikeizuSystemDefine() {
		// The file name is fixed and is joined to the configured directory with "/".
		String pathFile = new StringBuilder(String.valueOf(EgnStaticDefine.EGG_ENV_SYSTEM_HAIKEIZU())).append("/").
								append("haikeizuChiriinTileSystem.txt").toString();
		File f = new File(pathFile);
		if ( ! f.exists() ) {
			return false;
		}
		FileReader in = null;
		BufferedReader br = null;
	    EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// The first pass only counts usable lines so the table can be made with an exact row count
		// before any row is stored.
		int cnt = 0;
	    try {
	        in = new FileReader(pathFile);
	        br = new BufferedReader(in);
	        String str;
	        while ((str = br.readLine()) != null) {
	    	    // Lines that are blank after trimming, or whose first character is '#', are
	    	    // skipped; a '#' after leading spaces does not mark a comment.
	    	    if (str == null || str.trim().length() == 0 || str.indexOf("#") == 0) {
	    	    	continue;
	    	    }
	    	    // A limit of -1 keeps trailing empty fields, so "a,b,1,2,u," yields six fields
	    	    // with an empty last one and counts as a row, while a line with five or seven
	    	    // fields is dropped.
	    	    String[] ret = str.split(",", -1);
	    	    if (ret == null || ret.length != 6) {
	    	    	continue;
	    	    }
	    	    cnt++;
	        }
	        // The table is replaced only after the count succeeds; if reading fails before this
	        // point, any earlier table is kept.
	        haikeizuSystemDefine = new String[cnt][6];

	        br.close();
	        in.close();
	    } catch (Exception e) {
	    	System.out.println(new StringBuilder("EgnStaticDataChiriinTile: loadHaikeizuSystemDefine() e=").
	    				append(e.toString()).toString());
	        e.printStackTrace();
	        return false;
	    }

	    // The second pass applies exactly the same filters as the first, so cnt2 ends equal to cnt
	    // and every allocated row is filled.
	    try {
	        in = new FileReader(pathFile);
	        br = new BufferedReader(in);
	        String str;
	        int cnt2 = 0;
	        while ((str = br.readLine()) != null) {
	    	    if (str == null || str.trim().length() == 0 || str.indexOf("#") == 0) {
	    	    	continue;
	    	    }
	    	    String[] ret = str.split(",", -1);
	    	    if (ret == null || ret.length != 6) {
	    	    	continue;
	    	    }
	    	    // Each field is trimmed and then has every double quote removed, so "\"std\"" and
	    	    // " std " both store as std.
	    	    haikeizuSystemDefine[cnt2][0] = ret[0].trim().replaceAll("\"", "");
	    	    haikeizuSystemDefine[cnt2][1] = ret[1].trim().replaceAll("\"", "");
	    	    haikeizuSystemDefine[cnt2][2] = ret[2].trim().replaceAll("\"", "");
	    	    haikeizuSystemDefine[cnt2][3] = ret[3].trim().replaceAll("\"", "");
	    	    haikeizuSystemDefine[cnt2][4] = ret[4].trim().replaceAll("\"", "");
	    	    haikeizuSystemDefine[cnt2][5] = ret[5].trim().replaceAll("\"", "");
	    	    cnt2++;
	        }

	        br.close();
	        in.close();
	        return true;
	    } catch (Exception e) {
	    	System.out.println(new StringBuilder("EgnStaticDataChiriinTile: loadHaikeizuSystemDefine() e=").
	    				append(e.toString()).toString());
	        e.printStackTrace();
	        return false;
	    }
	}


	/**
	 * ZoomLevel毎のタイル画像説明
	 * @param tileId タイルID
	 * @param zoomLevel ZoomLevel
	 * @return タイル画像説明
	 */
	public static String getTitleDetail(String tileId, String zoomLevel) {
		// Returns the first description whose tile id and level both match, or null when the pair
		// is absent from the table.
		for (int i=0; i<haikeizuDetailDefine.length; i++) {
			if (tileId.equals(haikeizuDetailDefine[i][0]) && zoomLevel.equals(haikeizuDetailDefine[i][1])) {
				return haikeizuDetailDefine[i][2];
			}
		}
		return null;
	}

	/**
	 * システムで定義しているZoomLevel上限値の取得
	 * @return システムで定義しているZoomLevel上限値
	 */
	public static int getMaxLevel() {
		// Starts from 0, so an empty table yields 0; the fourth column of each row must parse as
		// an int or parseInt throws.
		int maxLevel = 0;
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int level = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (level > maxLevel) {
				maxLevel = level;
			}
		}
		return maxLevel;
	}

	/**
	 * システムから提供するタイルIDの種類数を取得
	 * @return システムから提供するタイルIDの種類数
	 */
	public static int getTileIdKindNum() {
		// Counts system rows, not distinct ids, so an id listed on two rows is counted twice.
		return haikeizuSystemDefine.length;
	}

	/**
	 * システムから提供する地図種別名の配列を取得
	 * @param zoomLevel ZoomLevel
	 * @return システムから提供する地図種別名(日本語)の配列
	 */
	public static String[] getHaikeizuSystemJpnShubetu(String zoomLevel) {
		String[] japaneseShubetu = null;
		// The level is compared numerically against each row's range, inclusive at both ends.
		int lvl = Integer.parseInt(zoomLevel);
		int cnt = 0;
		// Two passes over the table: one counts rows whose range covers the level to size the
		// array, the second fills it in file order.
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				cnt++;
			}
		}
		// No matching row gives null here, whereas getTileIds gives an empty array in the same
		// case.
		if (cnt == 0) {
			System.out.println("EgnStaticDataChiriinTile: getHaikeizuSystemJpnShubetu() cnt=0");
			return japaneseShubetu;
		}
		japaneseShubetu = new String[cnt];
		cnt = 0;
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				japaneseShubetu[cnt++] = haikeizuSystemDefine[i][1];
			}
		}
		return japaneseShubetu;
	}

	/**
	 * システムから提供するタイルIDの配列を取得
	 * @param zoomLevel ZoomLevel
	 * @return システムから提供する地図種別のタイルIDの配列
	 */
	public static String[] getTileIds(String zoomLevel) {
		String[] tileIds = null;
		int lvl = Integer.parseInt(zoomLevel);
		int cnt = 0;
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				cnt++;
			}
		}
		// Built with the same filter and order as getHaikeizuSystemJpnShubetu, so for one level
		// index i in both arrays refers to the same system row.
		tileIds = new String[cnt];
		cnt = 0;
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				tileIds[cnt++] = haikeizuSystemDefine[i][0];
			}
		}
		return tileIds;
	}

	/**
	 * システムから提供するタイルIDの配列中の位置を取得
	 * @param zoomLevel ZoomLevel
	 * @return システムから提供するタイルID毎の位置
	 */
	public static int getTileIdIndex(String zoomLevel) {
		// Finds where the user's chosen tile id for this level sits in getTileIds(zoomLevel); e.g.
		// if the rows covering level 12 are A, B, C and the user chose B, the result is 1.
		String[] tileIds = getTileIds(zoomLevel);
		String tileId = getHaikeizuTileId(zoomLevel);
		if (tileId == null) {
			return -1;
		}
		for (int i=0; i<tileIds.length; i++) {
			if (tileId.equals(tileIds[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 地図画像のURL基本部を取得
	 * @param zoomLevel ZoomLevel
	 * @return 地図画像のURL基本部
	 */
	public static String getUrlBase(String zoomLevel) {
		// The user's tile id is looked up first; if none is set for this level, tileId is null, no
		// row's equals matches, and the method returns null.
		String tileId = getHaikeizuTileId(zoomLevel);
		int lvl = Integer.parseInt(zoomLevel);
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				if (haikeizuSystemDefine[i][0].equals(tileId)) {
					// The level and a slash are appended to the fourth column, so a URL base of
					// "base/" at level 12 gives "base/12/"; the base must carry its own trailing
					// separator.
					return new StringBuilder(String.valueOf(haikeizuSystemDefine[i][4])).append(zoomLevel).append("/").toString();
				}
			}
		}
		return null;
	}

	/**
	 * 地図画像の拡張子を取得
	 * @param zoomLevel ZoomLevel
	 * @return 地図画像の拡張子
	 */
	public static String getKakuchoshi(String zoomLevel) {
		// Same row selection as getUrlBase, returning the sixth column unchanged.
		String tileId = getHaikeizuTileId(zoomLevel);
		int lvl = Integer.parseInt(zoomLevel);
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				if (haikeizuSystemDefine[i][0].equals(tileId)) {
					return haikeizuSystemDefine[i][5];
				}
			}
		}
		return null;
	}

	/**
	 * 地図種別(日本語)を取得
	 * @param zoomLevel ZoomLevel
	 * @return 地図種別(日本語)取得
	 */
	public static String getJapaneseTitle(String zoomLevel) {
		// Same row selection again, returning the title column of the chosen row.
		String tileId = getHaikeizuTileId(zoomLevel);
		int lvl = Integer.parseInt(zoomLevel);
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			int l_lvl = Integer.parseInt(haikeizuSystemDefine[i][2]);
			int h_lvl = Integer.parseInt(haikeizuSystemDefine[i][3]);
			if (lvl >= l_lvl && lvl <= h_lvl) {
				if (haikeizuSystemDefine[i][0].equals(tileId)) {
					return haikeizuSystemDefine[i][1];
				}
			}
		}
		return null;
	}

	/**
	 * 地図種別(日本語)の全てを取得
	 * @return 地図種別(日本語)の全て
	 */
	public static String[] getAllJapaneseTitle() {
		// Titles are returned in file order, one per system row, so the array lines up with
		// getAllTileId.
		String[] titles = new String[haikeizuSystemDefine.length];
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			titles[i] = haikeizuSystemDefine[i][1];
		}
		return titles;
	}

	/**
	 * タイルIDの全てを取得
	 * @return タイルIDの全て
	 */
	public static String[] getAllTileId() {
		String[] tilesId = new String[haikeizuSystemDefine.length];
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			tilesId[i] = haikeizuSystemDefine[i][0];
		}
		return tilesId;
	}


	/**
	 * 下位側ZoomLevelを取得
	 * @param id タイルID
	 * @return 下位側ZoomLevel
	 */
	public static int getLowLevel(String id) {
		// Uses the first row with this id, so if an id appears on several rows with different
		// ranges only the first range is reported; an unknown id yields -1.
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			if (id.equals(haikeizuSystemDefine[i][0])) {
				return Integer.parseInt(haikeizuSystemDefine[i][2]);
			}
		}
		return -1;
	}

	/**
	 * 上位側ZoomLevelを取得
	 * @param id タイルID
	 * @return 上位側ZoomLevel
	 */
	public static int getHighLevel(String id) {
		// Same first-row rule as getLowLevel, returning the upper end of that row's range.
		for (int i=0; i<haikeizuSystemDefine.length; i++) {
			if (id.equals(haikeizuSystemDefine[i][0])) {
				return Integer.parseInt(haikeizuSystemDefine[i][3]);
			}
		}
		return -1;
	}


	/**
	 * 利用者設定値ロード
	 * @param path パス
	 * @param file ファイル名
	 * @return ロード可否
	 */
	public static boolean loadHaikeizuUserDefine(String path, String file) {
		// A null path becomes the text "null" through String.valueOf.
		String pathFile = new StringBuilder(String.valueOf(path)).append("/").append(file).toString();
		File f = new File(pathFile);
		// When the file is missing the current user list is left untouched.
		if ( ! f.exists() ) {
			return false;
		}
		// The list is emptied before reading, so a read that fails partway leaves only the entries
		// read so far.
		haikeizuUserDefineArray.clear();
		FileReader in = null;
		BufferedReader br = null;
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

	    try {
	        in = new FileReader(pathFile);
	        br = new BufferedReader(in);
	        String str;
	        while ((str = br.readLine()) != null) {
        	    // '#' lines are not skipped here. Blank lines and lines with fewer than 4 fields
        	    // are skipped.
        	    String[] ret = str.split(",", -1);
        	    if (ret.length < 4) continue;
        	    // Fields map by position to zoom level, tile id, upper and lower, the same order
        	    // saveHaikeizuUserDefine writes, so a saved file reloads into the same list.
        	    setHaikeizuInfo(ret[0], ret[1], utilutil.parseInt(ret[2]), utilutil.parseInt(ret[3]));
	        }

	        br.close();
	        in.close();
	        return true;
	    } catch (Exception e) {
	    	System.out.println(new StringBuilder("EgnStaticDataChiriinTile: loadHaikeizuUserDefine() e=").
	    				append(e.toString()).toString());
	        e.printStackTrace();
	        // Closing the BufferedReader also closes the FileReader it wraps, so only one of the
	        // two is closed here.
	        try {
	            if (br != null) {
	                br.close();
	            } else if (in != null) {
	                in.close();
	            }
	        } catch (Exception e2) {
	        }
	        return false;
	    }
	}


	/**
	 * 利用者設定値セーブ
	 * @param path パス
	 * @param file ファイル名
	 */
	public static void saveHaikeizuUserDefine(String path, String file) {
    	String pathFile = new StringBuilder(String.valueOf(path)).append("/").append(file).toString();
    	PrintWriter pw = null;
		try {
	    	File f = new File(pathFile);
	    	// Passing false to FileWriter truncates any existing file, so the list written here
	    	// replaces the whole file.
	    	pw = new PrintWriter(new BufferedWriter(new FileWriter(f, false)));

	    	ArrayList array = getHaikeizuKindArray();
	    	Iterator it = array.iterator();
	    	while (it.hasNext()) {
	    		EgnHaikeizuInfo info = (EgnHaikeizuInfo)it.next();
	    		// Each entry becomes one line in the order zoom level, tile id, upper, lower,
	    		// matching the positions loadHaikeizuUserDefine parses.
	    		pw.println(new StringBuilder().append(info.getZoomLevel()).append(",").append(info.getTileId()).
	    				append(",").append(info.getUpper()).append(",").append(info.getLower()).toString());
	    	}
    	    pw.close();
    	    return;
		} catch(Exception e) {
		    // A failure is only printed; the caller is not told whether anything was written.
		    e.printStackTrace();
		    if (pw != null) {
		    	pw.close();
		    }
		}
	}

	/**
	 * ZoomLevel毎の背景地図種別データ設定
	 * @param zoomLevel ZoomLevel
	 * @param tileId タイルID
	 * @param upper 上限値
	 * @param lower 下限値
	 */
	public static void setHaikeizuInfo(String zoomLevel, String tileId, int upper, int lower) {
		EgnHaikeizuInfo info = new EgnHaikeizuInfo();
		info.setInfo(zoomLevel, tileId, upper, lower);
		// Entries are appended without a duplicate check; because lookups by level return the
		// first match, a later entry for the same level is shadowed.
		haikeizuUserDefineArray.add(info);
	}

	/**
	 * 設定値を全て削除
	 */
	public static void clearHaikeizuUserDefine() {
		haikeizuUserDefineArray.clear();
	}

	/**
	 * 設定値を全て取得
	 * @return ZoomLevel毎の背景地図種別データの配列
	 */
	public static ArrayList getHaikeizuKindArray() {
		// Returns the shared list itself, so changes a caller makes to it change what every lookup
		// here sees and what is saved.
		return haikeizuUserDefineArray;
	}


	/**
	 * ZoomLevel毎の背景地図種別データ取得
	 * @param zoomLevel ZoomLevel
	 * @return ZoomLevel毎の背景地図種別データ
	 */
	public static EgnHaikeizuInfo getHaikeizuInfo(String zoomLevel) {
		Iterator it = haikeizuUserDefineArray.iterator();
		while (it.hasNext()) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo)it.next();
			String z = info.getZoomLevel();
			// Prints one line for every entry compared, not only the match, so a list of n entries
			// can print up to n lines per call.
			System.out.println(new StringBuilder("EgnStaticDataChiriinTile: getHaikeizuScaleInfo() zoomLevel=#").
					append(zoomLevel).append("#, z=#").append(z).append("#").toString());
			if (z.equals(zoomLevel)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 縮尺に対するZoomLevel取得
	 * @param shukushaku 縮尺
	 * @return ZoomLevel
	 */
	public static String getHaikeizuZoomLevel(int shukushaku) {
		int u;
		int l;
		Iterator it = haikeizuUserDefineArray.iterator();
		while (it.hasNext()) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo)it.next();
			u = info.getUpper();
			l = info.getLower();
			// The bound is half-open: a scale matches when lower < scale <= upper, so with upper
			// 50000 and lower 25000 a scale of 50000 matches and 25000 does not; the first
			// matching entry in list order wins.
			if (shukushaku <= u && shukushaku > l) {
				return info.getZoomLevel();
			}
		}
		// When no entry's range holds the scale, level "10" is returned, including when the user
		// list is empty.
		return "10";
	}


	/**
	 * ZoomLevelに対するタイルID取得
	 * @param zoomLevel ZoomLevel
	 * @return タイルID
	 */
	public static String getHaikeizuTileId(String zoomLevel) {
		// Matching is by exact string equality on the level, returning the first entry's tile id
		// or null when none matches.
		Iterator it = haikeizuUserDefineArray.iterator();
		while (it.hasNext()) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo)it.next();
			String z = info.getZoomLevel();
			if (z.equals(zoomLevel)) {
				return info.getTileId();
			}
		}
		return null;
	}

	/**
	 * ZoomLevel毎の上限値取得
	 * @param zoomLevel ZoomLevel
	 * @return ZoomLevel毎の上限値
	 */
	public static int getHaikeizuUpper(String zoomLevel) {
		Iterator it = haikeizuUserDefineArray.iterator();
		while (it.hasNext()) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo)it.next();
			String z = info.getZoomLevel();
			if (z.equals(zoomLevel)) {
				return info.getUpper();
			}
		}
		// -1 marks a level with no user entry.
		return -1;
	}

	/**
	 * ZoomLevel毎の下限値取得
	 * @param zoomLevel ZoomLevel
	 * @return ZoomLevel毎の下限値
	 */
	public static int getHaikeizuLower(String zoomLevel) {
		Iterator it = haikeizuUserDefineArray.iterator();
		while (it.hasNext()) {
			EgnHaikeizuInfo info = (EgnHaikeizuInfo)it.next();
			String z = info.getZoomLevel();
			if (z.equals(zoomLevel)) {
				return info.getLower();
			}
		}
		return -1;
	}

}
