/*
 * Loads and looks up background tile definitions from two comma-separated text files, keeping
 * everything in static fields that all callers share. The system file gives one row of six fields
 * per tile kind: tile ID, Japanese title, lowest zoom level, highest zoom level, base URL and
 * extension. The user file gives, per zoom level, the chosen tile ID and an upper/lower scale
 * pair. load() reads the system table and then the user list, once. Most zoom-level queries first
 * take the tile ID from the user entry for that zoom level and then scan the system rows for one
 * whose level range covers the zoom and whose ID matches.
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
 * 既往白地図データ設定用定義情報を取り扱うstatic class
 */
public class EgnStaticDataChiriinTileSaigai {
	/** 背景図 システム設定 */
	private static String[][] haikeizuSystemDefine = null;
	/** 読み込み済みフラグ */
	private static boolean loadInit = false;

	/** 背景図 ユーザ設定 */
	private static ArrayList haikeizuUserDefineArray = new ArrayList();

	/** 背景図 表示切替 */
	private static boolean gazoDisp = true;

	/**
	 * 背景図情報設定ファイルをロードします。
	 */
	public static void load() {
		// 読み込み済みの場合は処理しない
		if ( loadInit ) { return; }

		// システム定義、ユーザ定義の順に実行
		loadHaikeizuSystemDefine();
		
		// The user file is read after the system table, so the user list reflects the latest file
		// even when the system file is absent.
		loadHaikeizuUserDefine( EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(), "haikeizuChiriinTileUserSaigai.txt" );
		// The flag is set whatever the two loaders return, so a missing or unreadable file is not
		// retried on later calls to load().
		loadInit = true;
	}

	/**
	 * 背景図 表示切替をセットします
	 * @param f 表示切替t
	 */
	public static void setGazoDisp( boolean f ) {
		gazoDisp = f;
	}

	/**
	 * 背景図 表示切替を返します。
	 * @return t:ON f:OFF
	 */
	public static boolean getGazoDisp() {
		return gazoDisp;
	}

	/**
	 * システム設定の背景図情報設定ファイルを読み込みます。
	 * @return 正常に終了したかどうかを示す真偽値。
	 *         正常に処理終了した場合はtrue、異常が発生した場合はfalse。
	 */
	public static boolean loadHaikeizuSystemDefine() {

		// Column meanings are fixed by the getters: 0 tile ID, 1 title, 2 lowest level, 3 highest
		// level, 4 base URL, 5 extension.
		String pathFile = EgnStaticDefine.EGG_ENV_SYSTEM_HAIKEIZU() + "/" + "haikeizuChiriinTileSystemSaigai.txt";

		File f = new File( pathFile );
		// A missing file leaves haikeizuSystemDefine unchanged, which is null on first load; the
		// system-table queries below then throw NullPointerException.
		if ( ! f.exists() ) {
			return false;
		}

		FileReader		in = null;
		BufferedReader	br = null;

		String line;
		EgnUtilityUtility	utilutil = new EgnUtilityUtility();

		// The first pass only counts accepted rows so the array can be sized exactly; its filters
		// must stay identical to the second pass or rows will overrun or be left null.
		int count = 0;

		try {

			in = new FileReader( pathFile );
			br = new BufferedReader( in );

			while ((line = br.readLine()) != null) {

				if ( line == null ) { continue; }
				if ( line.trim().length() == 0 ) { continue; }
				// Only a '#' in the very first column marks a comment; an indented "#" line goes
				// on to the field check.
				if ( line.indexOf( "#" ) == 0 ) { continue; }	// 先頭＃の場合は読み飛ばし

				// The -1 limit keeps trailing empty fields, so "a,b,c,d,e," still counts as six
				// fields.
				String[] parts = line.split( ",", -1 );

				if ( parts == null ) { continue; }
				// Rows with more or fewer than six fields are dropped silently.
				if ( parts.length != 6 ) { continue; }

				count ++;
			}
			
			// The table is replaced before the second pass, so if that pass fails the new table is
			// left partly filled.
			haikeizuSystemDefine = new String[count][6];
			
			br.close();
			in.close();
		}
		catch (Exception e) {
			System.out.println( "loadHaikeizuSystemDefine() e=" + e.toString() );
			e.printStackTrace();
			return false;
		}


		// The file is reopened and the same filters applied, so row cnt here matches the count
		// taken above.
		try {

			in = new FileReader( pathFile );
			br = new BufferedReader( in );
			
			int cnt = 0;

			while ((line = br.readLine()) != null) {

				if ( line == null ) { continue; }
				if ( line.trim().length() == 0 ) { continue; }
				if ( line.indexOf( "#" ) == 0 ) { continue; }	// 先頭＃の場合は読み飛ばし

				String[] parts = line.split( ",", -1 );

				if ( parts == null ) { continue; }
				if ( parts.length != 6 ) { continue; }
			
				// Each field is trimmed and every double quote removed, so  "12"  is stored as 12.
				haikeizuSystemDefine[cnt][0] = parts[0].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][1] = parts[1].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][2] = parts[2].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][3] = parts[3].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][4] = parts[4].trim().replaceAll("\"", "");
				haikeizuSystemDefine[cnt][5] = parts[5].trim().replaceAll("\"", "");
				
				cnt ++;
			}
			br.close();
			in.close();
		} catch (Exception e) {
			System.out.println( "loadHaikeizuSystemDefine() e=" + e.toString() );
			e.printStackTrace();
			return false;
		}

		return true;
	}




	/**
	 * 提供されているZoomレベルの最大値を返します。
	 * @return 提供されているZoomレベルの最大値
	 */
	public static int getMaxLevel() {
		// Starting at 0 means an empty table yields 0; a non-numeric highest level throws
		// NumberFormatException.
		int maxLevel = 0;
		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {
			int level = Integer.parseInt( haikeizuSystemDefine[i][3] );
			if ( level > maxLevel ) {
				maxLevel = level;
			}
		}
		return maxLevel;
	}


	/**
	 * Equals the number of accepted system rows.
	 */
	public static int getTileIdKindNum() {
		return haikeizuSystemDefine.length;
	}


	/**
	 * 縮尺に応じた背景図情報名を日本語で配列に格納して返します。
	 * @param zoomLevel ズームレベル
	 * @return ズームレベルに応じた背景図情報名格納配列
	 */
	public static String[] getHaikeizuSystemJpnShubetu( String zoomLevel ) {

		// A non-numeric zoom level throws NumberFormatException.
		int lvl = Integer.parseInt( zoomLevel );
		int l_lvl;		// 最下位表示ズームレベル
		int h_lvl;		// 最上位表示ズームレベル
		int cnt = 0;
		
		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {

			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );

			// Both bounds are inclusive: a row with lowest 5 and highest 8 matches zooms 5, 6, 7
			// and 8.
			if ( lvl >= l_lvl && lvl <= h_lvl ) {
				cnt ++;
			}
		}

		// No matching row gives null here, not an empty array.
		if ( cnt == 0 ) {
			System.out.println( "getHaikeizuSystemJpnShubetu() cnt=0" );
			return null;
		}

		// Filled in file order, so positions line up with getTileIds for the same zoom level.
		String[] japaneseShubetu = new String[cnt];

		cnt = 0;

		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {

			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );

			if ( lvl >= l_lvl && lvl <= h_lvl ) {
				japaneseShubetu[cnt++] = haikeizuSystemDefine[i][1];
			}
		}

		return japaneseShubetu;

	}



	/**
	 * 縮尺に応じたタイルIDを配列に格納して返します。
	 * @param zoomLevel ズームレベル
	 * @return ズームレベルに応じたタイルID格納配列
	 */
	public static String[] getTileIds( String zoomLevel ) {

		int lvl = Integer.parseInt( zoomLevel );
		int l_lvl;		// 最下位表示ズームレベル
		int h_lvl;		// 最上位表示ズームレベル
		int cnt = 0;
		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {
			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );
			if ( lvl >= l_lvl && lvl <= h_lvl ) {
				cnt ++;
			}
		}

		// When no row covers the zoom level this is an empty array, never null.
		String[] tileIds = new String[cnt];

		cnt = 0;

		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {
			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );
			if ( lvl >= l_lvl && lvl <= h_lvl ) {
				tileIds[cnt++] = haikeizuSystemDefine[i][0];
			}
		}

		return tileIds;
	}


	/**
	 * ズームレベルに設定されたタイルIDが、ズームレベルに応じたタイルID配列の何番目かを返します。
	 * @param zoomLevel ズームレベル
	 * @return タイルIDのIndex。見つからない場合は-1
	 */
	public static int getTileIdIndex( String zoomLevel ) {

		// The returned index refers to this array, in system file order.
		String[] tileIds = EgnStaticDataChiriinTileSaigai.getTileIds( zoomLevel );

		if ( tileIds == null ) {
			return -1;
		}

		// The tile ID comes from the user entry for zoomLevel. With no such entry it is null, no
		// row matches, and -1 is returned.
		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId( zoomLevel );

		for ( int i = 0; i < tileIds.length; i ++ ) {

			// equals on a null tileId is false, so no user entry means no match.
			if ( tileIds[i].equals( tileId ) ) {
				return i;
			}
		}

		return -1;
	}


	/**
	 * 指定された Zoomレベルに対応する Base URL 文字列 を返します。
	 * @param zoomLevel ズームレベル
	 * @return Base URL 文字列
	 */
	public static String getUrlBase( String zoomLevel ) {

		// No user entry for the zoom level gives a null tile ID; no row then matches and null is
		// returned.
		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId( zoomLevel );

		int lvl = Integer.parseInt( zoomLevel );
		int l_lvl;		// 最下位表示ズームレベル
		int h_lvl;		// 最上位表示ズームレベル
		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {
			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );
			// The first row in file order that covers the zoom and has the user's tile ID wins.
			if ( lvl >= l_lvl && lvl <= h_lvl && haikeizuSystemDefine[i][0].equals( tileId ) ) {

				// With base B and zoom "12" the result is B + "12/".
				return haikeizuSystemDefine[i][4] + zoomLevel + "/";
			}
		}
		return null;
	}



	/**
	 * 指定された Zoomレベルに対応する 拡張子 を返します。
	 * @param zoomLevel ズームレベル
	 * @return 拡張子
	 */
	public static String getKakuchoshi( String zoomLevel ) {

		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId( zoomLevel );

		int lvl = Integer.parseInt( zoomLevel );
		int l_lvl;		// 最下位表示ズームレベル
		int h_lvl;		// 最上位表示ズームレベル
		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {
			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );
			if ( lvl >= l_lvl && lvl <= h_lvl && haikeizuSystemDefine[i][0].equals( tileId ) ) {
				// Same row selection as getUrlBase; returns the extension column.
				return haikeizuSystemDefine[i][5];
			}
		}
		return null;
	}



	/**
	 * 指定された Zoomレベルに対応する 背景図情報名（日本語）出力する。
	 * @param zoomLevel ズームレベル
	 * @return 背景図名（日本語）
	 */
	public static String getJapaneseTitle( String zoomLevel ) {

		String tileId = EgnStaticDataChiriinTileSaigai.getHaikeizuTileId( zoomLevel );

		int lvl = Integer.parseInt( zoomLevel );
		int l_lvl;		// 最下位表示ズームレベル
		int h_lvl;		// 最上位表示ズームレベル
		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {
			l_lvl = Integer.parseInt( haikeizuSystemDefine[i][2] );
			h_lvl = Integer.parseInt( haikeizuSystemDefine[i][3] );
			if ( lvl >= l_lvl && lvl <= h_lvl && haikeizuSystemDefine[i][0].equals( tileId ) ) {
				// Same row selection as getUrlBase; returns the title column.
				return haikeizuSystemDefine[i][1];
			}
		}
		return null;
	}



	/**
	 * Every row in file order, whatever its zoom range.
	 */
	public static String[] getAllJapaneseTitle() {

		String[] titles = new String[haikeizuSystemDefine.length];

		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {

			titles[i] = haikeizuSystemDefine[i][1];
		}

		return titles;
	}


	/**
	 * Every tile ID in file order, matching the positions of getAllJapaneseTitle.
	 */
	public static String[] getAllTileId() {

		String[] tilesId = new String[haikeizuSystemDefine.length];

		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {

			tilesId[i] = haikeizuSystemDefine[i][0];
		}

		return tilesId;
	}


	/**
	 * 指定されたIDに対応する最小ズームレベルを返す。
	 * @param id 背景図情報ID
	 * @return 最小ズームレベル
	 */
	public static int getLowLevel( String id ) {

		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {

			// The first row with this ID wins; a null id throws NullPointerException.
			if ( id.equals( haikeizuSystemDefine[i][0] ) ) {
				return Integer.parseInt( haikeizuSystemDefine[i][2] );
			}
		}

		// -1 when no row has this ID.
		return -1;
	}




	/**
	 * 指定されたIDに対応する最大ズームレベルを返す。
	 * @param id 背景図情報ID
	 * @return 最大ズームレベル
	 */
	public static int getHighLevel( String id ) {

		for ( int i = 0 ; i < haikeizuSystemDefine.length ; i ++ ) {

			if ( id.equals( haikeizuSystemDefine[i][0] ) ) {
				// Same lookup as getLowLevel, returning the highest level column.
				return Integer.parseInt( haikeizuSystemDefine[i][3] );
			}
		}

		return -1;
	}



	/**
	 * ユーザ設定の背景図情報設定ファイルを読み込みます。
	 * @param path 背景図情報設定ファイルが保存されているパス
	 * @param file 背景図情報設定ファイル
	 * @return 正常に終了したかどうかを示す真偽値。true:正常 false:異常
	 */
	public static boolean loadHaikeizuUserDefine( String path, String file ) {

		String pathFile = path + "/" + file;

		File f = new File( pathFile );
		if ( ! f.exists() ) {
			return false;
		}

		// Cleared only after the existence check, so a missing file keeps the previous entries.
		haikeizuUserDefineArray.clear();

		FileReader		in = null;
		BufferedReader	br = null;

		String line;
		EgnUtilityUtility	utilutil = new EgnUtilityUtility();

		try {

			in = new FileReader( pathFile );
			br = new BufferedReader( in );

			// Comment lines are not skipped and fields are not trimmed. Blank lines and lines
			// with fewer than four fields are skipped.
			while ((line = br.readLine()) != null) {

				// Fields are not trimmed, so " 12" will not equal "12" in the zoom-level lookups.
				String[] parts = line.split( ",", -1 );

				if ( parts.length < 4 ) { continue; }

				// Field order is zoom level, tile ID, upper, lower, the same order
				// saveHaikeizuUserDefine writes.
				EgnStaticDataChiriinTileSaigai.setHaikeizuInfo(	parts[0], parts[1], utilutil.parseInt( parts[2] ), utilutil.parseInt( parts[3] ) );
			}
			br.close();
			in.close();
		}

		catch (Exception e) {
			System.out.println( "loading() e=" + e.toString() );
			e.printStackTrace();
			// Entries added before the failure stay in the list.
			return false;
		}
		return true;
	}

	/**
	 * ユーザ設定の背景図情報設定ファイルへ出力します。
	 * @param path 背景図情報設定ファイルが保存されているパス
	 * @param file 背景図情報設定ファイル
	 */
	public static void saveHaikeizuUserDefine( String path, String file ) {

		String pathFile = path + "/" + file;

		PrintWriter pw = null;

		try {
			File f = new File( pathFile );

			// Opening with append false overwrites any existing file.
			pw = new PrintWriter(
						new BufferedWriter(
								new FileWriter( f, false )));
			
			EgnHaikeizuInfo info;
			
			ArrayList array = EgnStaticDataChiriinTileSaigai.getHaikeizuKindArray();
			Iterator it = array.iterator();
			
			while ( it.hasNext() ) {
				info = ( EgnHaikeizuInfo )it.next();
				
				// Writes the four fields in the order loadHaikeizuUserDefine reads them, so a
				// saved list loads back in the same order.
				pw.println( info.getZoomLevel() + "," + info.getTileId() + "," + info.getUpper() + "," + info.getLower() );

			}

			pw.close();

		} catch (Exception e) {

			// Failures are printed and swallowed; the caller gets no result to check.
			e.printStackTrace();

			if (pw != null) {
				pw.close();
			}
		}
	}

	/**
	 * 背景図情報を設定します。（ファイルの読み込み時用）
	 * @param zoomLevel ズームレベル
	 * @param tileId タイルID
	 * @param upper 表示最上位縮尺
	 * @param lower 表示最下位縮尺
	 */
	public static void setHaikeizuInfo( String zoomLevel, String tileId, int upper, int lower ) {

		EgnHaikeizuInfo info = new EgnHaikeizuInfo();

		info.setInfo( zoomLevel, tileId, upper, lower );

		// Entries are appended with no duplicate check; the lookups return the first entry for a
		// zoom level, so later duplicates are never reached.
		haikeizuUserDefineArray.add( info );
	}

	/**
	 * 格納された背景図情報をクリアします。
	 */
	public static void clearHaikeizuUserDefine() {
		// The next loadHaikeizuUserDefine or setHaikeizuInfo calls rebuild the list from empty.
		haikeizuUserDefineArray.clear();
	}

	/**
	 * 格納された背景図情報を配列で返します。
	 * @return 格納された背景図情報
	 */
	public static ArrayList getHaikeizuKindArray() {
		// Returns the live list, so changes made through it affect every lookup and the next save.
		return haikeizuUserDefineArray;
	}

	/**
	 * ズームレベルに対応する背景図情報を返します。
	 * @param zoomLevel ズームレベル
	 * @return 対応する背景図情報
	 */
	public static EgnHaikeizuInfo getHaikeizuInfo( String zoomLevel ) {

		Iterator it = haikeizuUserDefineArray.iterator();
		EgnHaikeizuInfo info;
		String z;
		while ( it.hasNext() ) {
			info = ( EgnHaikeizuInfo )it.next();

			z = info.getZoomLevel();

			// Prints one line for each entry checked.
			System.out.println("getHaikeizuScaleInfo() zoomLevel=#" + zoomLevel + "#, z=#" + z + "#" );

			if ( z.equals(zoomLevel) ) {
				return info;
			}
		}
		return null;
	}

	/**
	 * 該当縮尺が属しているズームレベルを返します。
	 * @param shukushaku 縮尺
	 * @return 指定縮尺に対応するズームレベルを返す。縮尺が範囲外の場合はnullを返す。
	 */
	public static String getHaikeizuZoomLevel( int shukushaku ) {

		Iterator it = haikeizuUserDefineArray.iterator();
		EgnHaikeizuInfo info;
		int u;
		int l;
		while ( it.hasNext() ) {
			info = ( EgnHaikeizuInfo )it.next();

			u = info.getUpper();
			l = info.getLower();
			// Upper is inclusive and lower exclusive: with upper 25000 and lower 10000, scale
			// 25000 matches but 10000 does not; the first matching entry wins.
			if ( shukushaku <= u && shukushaku > l ) {
				return info.getZoomLevel();
			}
		}
		return null;
	}

	/**
	 * ズームレベルに対応するタイルIDを返します。
	 * @param zoomLevel ズームレベル
	 * @return 指定ズームレベルに対応するタイルID
	 */
	public static String getHaikeizuTileId( String zoomLevel ) {

		Iterator it = haikeizuUserDefineArray.iterator();
		EgnHaikeizuInfo info;
		String z;		
		while ( it.hasNext() ) {
			info = ( EgnHaikeizuInfo )it.next();

			z = info.getZoomLevel();

			// Exact string match on the stored, untrimmed zoom level.
			if ( z.equals(zoomLevel) ) {
				return info.getTileId();
			}
		}

		return null;
	}



	/**
	 * ズームレベルに対応する最上位縮尺を返します。
	 * @param zoomLevel ズームレベル
	 * @return 指定ズームレベルに対応する最上位縮尺
	 */
	public static int getHaikeizuUpper( String zoomLevel ) {

		Iterator it = haikeizuUserDefineArray.iterator();
		EgnHaikeizuInfo info;
		String z;
		while ( it.hasNext() ) {
			info = ( EgnHaikeizuInfo )it.next();

			z = info.getZoomLevel();

			if ( z.equals(zoomLevel) ) {
				return info.getUpper();
			}
		}
		// -1 when no entry has this zoom level.
		return -1;
	}
	/**
	 * ズームレベルに対応する最下位縮尺を返します。
	 * @param zoomLevel ズームレベル
	 * @return 指定ズームレベルに対応する最下位縮尺
	 */
	public static int getHaikeizuLower( String zoomLevel ) {

		Iterator it = haikeizuUserDefineArray.iterator();
		EgnHaikeizuInfo info;
		String z;
		while ( it.hasNext() ) {
			info = ( EgnHaikeizuInfo )it.next();

			z = info.getZoomLevel();

			if ( z.equals(zoomLevel) ) {
				return info.getLower();
			}
		}
		// -1 when no entry has this zoom level.
		return -1;
	}
}
