/*
 * Holds the constants and the few switchable static settings shared across the viewer: version and
 * title strings, file names, numeric type codes with their display labels, drawing colours and
 * strokes, scale thresholds and character-set names. Nothing is instantiated and every member is
 * static. A small block of mutable state (honban, topFolder, debugPrint and the JSAT flag) is
 * changed only through static setters or direct field writes. Each folder method rebuilds its path
 * from TOP_FOLDER() on every call, so setHonban and setTopFolder must run before the first path is
 * requested or paths resolve under the wrong base.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;

/**
 * プログラム全体で使用する定数をまとめて定義。
 */
public class EgnStaticDefine {

    /**
     * The version and revision are joined into the title strings when the class initialises:
     * FRAME_TITLE_01 carries only the version, while TITLE_REVISION ends in "Version 9.00 Revision
     * 0"; changing either constant changes both titles.
     */
    public static final String FALCON_EYE_GIS_VERSION = "9.00";
    public static final String FALCON_EYE_GIS_REVISION = "0";
    public static final String FRAME_TITLE_01 = "フリーウェアFalconEyeGIS　Version " + EgnStaticDefine.FALCON_EYE_GIS_VERSION;
    public static final String FRAME_TITLE_02 = "サンプル開発室";
    public static final String FRAME_TITLE_03 = "サンプル開発室";
    public static final String TITLE_REVISION = "フリーウェアFalconEyeGIS　Version " + FALCON_EYE_GIS_VERSION + " Revision " + FALCON_EYE_GIS_REVISION;

    /**
     * Public and not final, so any class may reassign it at run time; no read of it appears in
     * this class.
     */
    public static String AAA = "AAA";


    /**
     * Also public and not final, unlike the neighbouring file-name constants, so its value can be
     * replaced at run time.
     */
    public static String FALCON_EYE_GIS_JAR = "FalconEyeGIS.jar";

    public static final int DIALOG_LOCATION_X = 20;
    public static final int DIALOG_LOCATION_Y = 20;

    public static final String HOME_PAGE_OSHIRASE = "https://maker.example/GISMNG/oshirase.txt";
    public static final String HTTP_COM_CHECK = "https://maker.example/";

    /**
     * Both constants hold the same file name, so the two roles resolve to one file; giving one of
     * them a new name splits them.
     */
    public static final String NINSHO_FILE = "work_haikei_image.fep";  //認証ファイル
    public static final String INSTALL_MNG_FILE = "work_haikei_image.fep";  //インストール管理ファイル

    /**
     * Each numeric location sits beside a marker string with a matching name (SEND_MARK,
     * INSTALL_MARK); COUNTER_ADDRESS is 256 above SEND_ADDRESS and INSTALL_ADDRESS is twice
     * SEND_ADDRESS, so the regions do not overlap as long as each stays within those gaps.
     */
    public static final int SEND_ADDRESS = 4096;  //送信確認数値格納場所
    public static final String SEND_MARK = "SEND";
    public static final int COUNTER_ADDRESS = 4352;  //回答数カウンター格納場所
    public static final int ENQUETE_COUNT = 10;

    public static final int INSTALL_ADDRESS = 8192;  //インストール状況格納場所
    public static final String INSTALL_MARK = "INSTALL";

    public static final String GIS_VERSION_REVISION = "version_revision.txt";

    public static final String GIS_MANUAL = "FalconEyeGIS操作マニュアル.pdf";

    public static final String SYSTEM_PROPERTY = "EgnSystemParam.properties";
    public static final String USER_PROPERTY = "EgnUserParam.properties";
    public static final String GOBJ = "gobj";

    public static final String USER_GAZO = "user(画像)";
    public static final String USER_MOJI = "user(文字)";

    public static final String SHP_KAIGANSEN = "海岸線.shp";
    public static final String SHP_SHICHOSONKYOKAISEN = "市町村境界.shp";
    public static final String SHP_TODOFUKENKYOKAISEN = "都道府県境界.shp";

    public static final String TKY2JGD = "TKY2JGD.par";

    public static final String PROGRAM_PATH = "programPath.txt";

    /**
     * System and user variants come in pairs, each with a plain and a background-map file, four
     * names in all.
     */
    public static final String SYSTEM_DRAW_INFO = "SystemDrawInfo.dinf";  //システム環境設定-システム
    public static final String SYSTEM_DRAW_INFO_HAIKEIZU = "SystemDrawInfoHaikeizu.dinf";  //システム環境設定-背景図
    public static final String USER_DRAW_INFO = "UserDrawInfo.dinf";  //システム環境設定-ユーザ
    public static final String USER_DRAW_INFO_HAIKEIZU = "UserDrawInfoHaikeizu.dinf";  //システム環境設定-ユーザ背景図

    /**
     * System and user each have a plain, an "Over" and a "Saigai" file name; the constant names
     * order their parts differently (SAIGAI_SYSTEM versus USER_SAIGAI) while the file names both
     * end in "Saigai".
     */
    public static final String HAIEKIZU_CHIRIIN_TILE_SYSTEM = "haikeizuChiriinTileSystem.txt";
    public static final String HAIEKIZU_CHIRIIN_TILE_SYSTEM_OVER = "haikeizuChiriinTileSystemOver.txt";
    public static final String HAIEKIZU_CHIRIIN_TILE_SAIGAI_SYSTEM = "haikeizuChiriinTileSystemSaigai.txt";
    public static final String HAIEKIZU_CHIRIIN_TILE_USER = "haikeizuChiriinTileUser.txt";
    public static final String HAIEKIZU_CHIRIIN_TILE_USER_OVER = "haikeizuChiriinTileUserOver.txt";
    public static final String HAIEKIZU_CHIRIIN_TILE_USER_SAIGAI = "haikeizuChiriinTileUserSaigai.txt";

    /**
     * The leading "000-" puts this name ahead of names that start with a letter or a higher digit
     * in a plain string sort.
     */
    public static final String KARA_PROJECT_NAME = "000-空プロジェクト";
    public static final String BIKO_FILE = "biko.txt";
    public static final String PROJECT_LAYER_INFO = "layer_edit.txt";
    public static final String PROJECT_HAIKEIZU_LAYER_LIST = "layer_haikei_edit";
    public static final String PROJECT_PARAMETER = "projectParameter";
    public static final String CHIZU_IMAGE = "chizuImage.gif";  //プロジェクトの地図イメージ
    public static final String TOUCH_FILE_CREATE = "createTouchFile.txt";
    public static final String TOUCH_FILE_UPDATE = "updateTouchFile.txt";
    /**
     * Multiplying a pixel count by this factor gives metres, e.g. 1000 pixels × 0.000264583 ≈
     * 0.2646 m.
     */
    public static final double METER_PER_1PIXEL = 0.0002645833333333333;

    public static final int FONT_SIZE_01 = 12;  //システム使用フォントサイズ
    public static final int MAX_LAYER_NUMBER = 100;
    /**
     * Upper bound on field count for the dBase tables; DB_DIALOG_MAX is a separate, smaller limit
     * of 20.
     */
    public static final int DB_ITEM_MAX = 255;  //dbaseフィールド数
    public static final int DB_DIALOG_MAX = 20;
    public static final int CHIZU_IMAGE_WIDTH_SIZE = 240;  //プロジェクトを選択時の表示イメージサイズ
    /**
     * Same values as the Java literals true and false; code can use either.
     */
    public static final boolean TRUE = true;
    public static final boolean FALSE = false;

    /**
     * Each string value equals its constant name without the prefix, e.g. GEOKIND_JAPAN is
     * "JAPAN".
     */
    public static final String GEOKIND_WORLD = "WORLD";
    public static final String GEOKIND_JAPAN = "JAPAN";

    public static final String COODINATE_SYSTEM_IDOKEIDO = "IDOKEIDO";
    public static final String COODINATE_SYSTEM_HEIMEN = "HEIMEN";

    /**
     * Nineteen numbers, each equal to its own suffix, so HEIMEN_SYSTEM_NO_07 is 7; no zero entry
     * exists.
     */
    public static final int HEIMEN_SYSTEM_NO_01 = 1;
    public static final int HEIMEN_SYSTEM_NO_02 = 2;
    public static final int HEIMEN_SYSTEM_NO_03 = 3;
    public static final int HEIMEN_SYSTEM_NO_04 = 4;
    public static final int HEIMEN_SYSTEM_NO_05 = 5;
    public static final int HEIMEN_SYSTEM_NO_06 = 6;
    public static final int HEIMEN_SYSTEM_NO_07 = 7;
    public static final int HEIMEN_SYSTEM_NO_08 = 8;
    public static final int HEIMEN_SYSTEM_NO_09 = 9;
    public static final int HEIMEN_SYSTEM_NO_10 = 10;
    public static final int HEIMEN_SYSTEM_NO_11 = 11;
    public static final int HEIMEN_SYSTEM_NO_12 = 12;
    public static final int HEIMEN_SYSTEM_NO_13 = 13;
    public static final int HEIMEN_SYSTEM_NO_14 = 14;
    public static final int HEIMEN_SYSTEM_NO_15 = 15;
    public static final int HEIMEN_SYSTEM_NO_16 = 16;
    public static final int HEIMEN_SYSTEM_NO_17 = 17;
    public static final int HEIMEN_SYSTEM_NO_18 = 18;
    public static final int HEIMEN_SYSTEM_NO_19 = 19;

    /**
     * Shapefile shape-type codes: a Z variant is the base code plus 10 and an M variant the base
     * plus 20, e.g. POINT 1, POINTZ 11, POINTM 21; codes in the gaps (2, 4, 6 and so on) have no
     * constant.
     */
    public static final int SHAPE_NULL_SHAPE = 0;
    public static final int SHAPE_POINT = 1;
    public static final int SHAPE_POLYLINE = 3;
    public static final int SHAPE_POLYGON = 5;
    public static final int SHAPE_MULTI_POINT = 8;
    public static final int SHAPE_POINTZ = 11;
    public static final int SHAPE_POLYLINEZ = 13;
    public static final int SHAPE_POLYGONZ = 15;
    public static final int SHAPE_MULTI_POINTZ = 18;
    public static final int SHAPE_POINTM = 21;
    public static final int SHAPE_POLYLINEM = 23;
    public static final int SHAPE_POLYGONM = 25;
    public static final int SHAPE_MULTI_POINTM = 28;
    public static final int SHAPE_MULTI_PATCH = 31;

    /**
     * Layer codes form groups: vector layers 100 to 130 in steps of 10, image-like layers 200 to
     * 270, the three GPS layers 280 to 282, then overlay images at 300. They use a different
     * numbering from the ZUKEI_KIND codes below, e.g. a point layer is 100 but a point figure is
     * 10, so the two must not be compared with each other.
     */
    public static final int LAYER_KIND_NON = 0;
    public static final int LAYER_KIND_POINT = 100;
    public static final int LAYER_KIND_POLYLINE = 110;
    public static final int LAYER_KIND_POLYGON = 120;
    public static final int LAYER_KIND_TEXT = 130;
    public static final int LAYER_KIND_GAZO = 200;
    public static final int LAYER_KIND_TENPU = 240;
    public static final int LAYER_KIND_EXIF = 250;
    public static final int LAYER_KIND_FUSENSHI = 260;
    public static final int LAYER_KIND_FUKIDASHI = 270;
    public static final int LAYER_KIND_GPS_WAY = 280;
    public static final int LAYER_KIND_GPS_RTE = 281;
    public static final int LAYER_KIND_GPS_TRK = 282;
    public static final int LAYER_KIND_OVERLAYGAZO = 300;

    /**
     * Short display labels, one per layer code above, matched by name suffix rather than by any
     * lookup in this class.
     */
    public static final String LAYER_KIND_STR_NON = "NON";
    public static final String LAYER_KIND_STR_POINT = "点";
    public static final String LAYER_KIND_STR_POLYLINE = "線";
    public static final String LAYER_KIND_STR_POLYGON = "面";
    public static final String LAYER_KIND_STR_TEXT = "文字";
    public static final String LAYER_KIND_STR_GAZO = "画像・写真";
    public static final String LAYER_KIND_STR_EXIF = "位置情報付き写真";
    public static final String LAYER_KIND_STR_TENPU = "添付";
    public static final String LAYER_KIND_STR_FUSENSHI = "付箋紙";
    public static final String LAYER_KIND_STR_FUKIDASHI = "吹出し";
    public static final String LAYER_KIND_STR_GPS_WAY = "GPS-Way";
    public static final String LAYER_KIND_STR_GPS_RTE = "GPS-Rte";
    public static final String LAYER_KIND_STR_GPS_TRK = "GPS-Trk";
    public static final String LAYER_KIND_STR_OVERLAYGAZO = "オーバーレイ画像";

    /**
     * Longer labels that add the geometry in brackets; the overlay entry is named
     * LAYER_KIND_STR_OVERLAY_GAXZO with no _02 suffix, so a search for the suffix misses it.
     */
    public static final String LAYER_KIND_STR_NON_02 = "NON";
    public static final String LAYER_KIND_STR_POINT_02 = "点（ポイント）";
    public static final String LAYER_KIND_STR_POLYLINE_02 = "線（ポリライン）";
    public static final String LAYER_KIND_STR_POLYGON_02 = "面（ポリゴン）";
    public static final String LAYER_KIND_STR_TEXT_02 = "文字（テキスト）";
    public static final String LAYER_KIND_STR_GAZO_02 = "画像（ポリゴン）";
    public static final String LAYER_KIND_STR_EXIF_02 = "Exif画像（ポイント）";
    public static final String LAYER_KIND_STR_TENPU_02 = "添付（ポイント）";
    public static final String LAYER_KIND_STR_FUSENSHI_02 = "付箋紙（XXX）";
    public static final String LAYER_KIND_STR_FUKIDASHI_02 = "吹出し（XXX）";
    public static final String LAYER_KIND_STR_GPS_WAY_02 = "GPS（ウェイ）";
    public static final String LAYER_KIND_STR_GPS_RTE_02 = "GPS（ルート）";
    public static final String LAYER_KIND_STR_GPS_TRK_02 = "GPS（トラック）";
    public static final String LAYER_KIND_STR_OVERLAY_GAXZO = "オーバーレイ画像（ポリゴン）";


    /**
     * Figure codes: point, polyline and polygon step by 10, text is 70 and the remaining kinds run
     * from 310 upward, with the GPS codes consecutive (400 to 402); ZUKEI_KIND_DEM has no matching
     * label constant in this class.
     */
    public static final int ZUKEI_KIND_NON = 0;
    public static final int ZUKEI_KIND_POINT = 10;
    public static final int ZUKEI_KIND_POLYLINE = 20;
    public static final int ZUKEI_KIND_POLYGON = 30;
    public static final int ZUKEI_KIND_TEXT = 70;
    public static final int ZUKEI_KIND_GAZO = 310;
    public static final int ZUKEI_KIND_TENPU = 350;
    public static final int ZUKEI_KIND_DEM = 360;
    public static final int ZUKEI_KIND_EXIF = 370;
    public static final int ZUKEI_KIND_FUSENSHI = 380;
    public static final int ZUKEI_KIND_FUKIDASHI = 390;
    public static final int ZUKEI_KIND_GPS_WAY = 400;
    public static final int ZUKEI_KIND_GPS_RTE = 401;
    public static final int ZUKEI_KIND_GPS_TRK = 402;
    public static final int ZUKEI_KIND_OVERLAYGAZO = 410;

    public static final String ZUKEI_KIND_STR_NON = "";
    public static final String ZUKEI_KIND_STR_POINT = "点";
    public static final String ZUKEI_KIND_STR_POLYLINE = "線";
    public static final String ZUKEI_KIND_STR_POLYGON = "面";
    public static final String ZUKEI_KIND_STR_TEXT = "文字列";
    public static final String ZUKEI_KIND_STR_GAZO = "画像・写真";
    public static final String ZUKEI_KIND_STR_EXIF = "位置情報付き写真";
    public static final String ZUKEI_KIND_STR_TENPU = "添付";
    public static final String ZUKEI_KIND_STR_FUSENSHI = "付箋紙";
    public static final String ZUKEI_KIND_STR_FUKIDASHI = "吹出し";
    public static final String ZUKEI_KIND_STR_GPS_WAY = "GPS-Way";
    public static final String ZUKEI_KIND_STR_GPS_RTE = "GPS-Rte";
    public static final String ZUKEI_KIND_STR_GPS_TRK = "GPS-Trk";
    public static final String ZUKEI_KIND_STR_OVERLAYGAZO = "オーバーレイ画像";


    //点・線・面色 (薄赤色) - 面で使用
    public static final Color COLOR_EDIT_FILL_RED = new Color(255, 50, 50, 80);
    /**
     * The fourth Color argument is alpha out of 255, so each fill at 80 is about 31% opaque and
     * lets the map show through, while each outline at 255 is fully opaque; the green and blue
     * pairs follow the same pattern.
     */
    public static final Color COLOR_EDIT_LINE_RED = new Color(255, 0, 0, 255);

    //点・線・面色 (薄緑色) - 面で使用
    public static final Color COLOR_EDIT_FILL_GREEN = new Color(50, 255, 50, 80);
    public static final Color COLOR_EDIT_LINE_GREEN = new Color(0, 255, 0, 255);

    //点・線・面色 (薄青色) - 面で使用
    public static final Color COLOR_EDIT_FILL_BLUE = new Color(50, 50, 255, 80);
    public static final Color COLOR_EDIT_LINE_BLUE = new Color(0, 0, 255, 255);

    //強調表示
    public static final Color KYOCHO_LINE_COLOR = Color.GREEN;  //線色
    /**
     * The highlight fill has alpha 50 of 255 (about 20% opaque) and the outline is the fully
     * opaque predefined green.
     */
    public static final Color KYOCHO_FILL_COLOR = new Color(255, 40, 40, 50);  //フィル色

    //GPS_WAY
    public static final String GPS_WAY_DEFAULT_ICON = "ico_flag5d_4_16x18.png";
    /**
     * Width 4 with a one-element dash array of 6, so 6 units drawn and 6 skipped, starting at
     * phase 0; the miter limit of 1 has no effect here because the join style is bevel.
     */
    public static final BasicStroke GPS_WAY_WIDTH_LINE_4DOT = new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1, new float[]{6}, 0);
    /**
     * Alpha 100 of 255 keeps connecting lines fainter than the edit lines at 200.
     */
    public static final Color GPS_WAY_COLOR_CONNECT_LINE = new Color(0, 0, 0, 100);
    public static final Color GPS_WAY_EDIT_COLOR_LINE_ALL = new Color(0, 0, 0, 200);
    public static final Color GPS_WAY_EDIT_COLOR_LINE2 = new Color(0, 0, 0, 200);

    //GPS_RTE
    public static final BasicStroke GPS_RTE_WIDTH_LINE_2DOT = new BasicStroke(2);
    public static final Color GPS_RTE_COLOR_LINE = new Color(0, 0, 255, 255);
    public static final Color GPS_RTE_COLOR_CIRCLE = new Color(0, 0, 150, 130);
    public static final Color GPS_RTE_COLOR_FILLARC = new Color(50, 50, 255, 180);
    public static final Color GPS_RTE_COLOR_DRAWARC = new Color(255, 255, 255, 255);
    public static final Color GPS_RTE_COLOR_STRING = new Color(0, 0, 0, 255);
    public static final Color GPS_RTE_COLOR_TRIANGLE = new Color(40, 40, 255, 110);
    public static final Color GPS_RTE_COLOR_CIRCLE_KYOCHO = new Color(255, 0, 0, 255);
    public static final Color GPS_RTE_EDIT_COLOR_LINE2 = new Color(0, 0, 0, 200);

    //GPS_TRK
    public static final BasicStroke GPS_TRK_WIDTH_LINE_2DOT = new BasicStroke(2);
    /**
     * Track colours mirror the route colours above role for role, with the channels swapped from
     * blue to red.
     */
    public static final Color GPS_TRK_COLOR_LINE = new Color(255, 0, 0, 255);
    public static final Color GPS_TRK_COLOR_CIRCLE = new Color(150, 0, 0, 130);
    public static final Color GPS_TRK_COLOR_FILLARC = new Color(255, 50, 50, 180);
    public static final Color GPS_TRK_COLOR_DRAWARC = new Color(255, 255, 255, 255);
    public static final Color GPS_TRK_COLOR_STRING = new Color(0, 0, 0, 255);
    public static final Color GPS_TRK_COLOR_TRIANGLE = new Color(255, 40, 40, 110);
    public static final Color GPS_TRK_EDIT_COLOR_CIRCLE_KYOCHO = new Color(255, 0, 0, 255);
    public static final Color GPS_TRK_EDIT_COLOR_LINE2 = new Color(0, 0, 0, 200);



    public static final String PROJECT_EXP = ".prj";

    public static final double HYOKO_TANI_KEIDO = 91000.0;
    public static final double HYOKO_TANI_IDO = 111000.0;

    /**
     * Holds the same value as CHARCODE_MS932, but the two are separate constants, so changing one
     * does not change the other.
     */
    public static final String ENCODE = "MS932";

    public static final int INIT_SCALE_MIN = 50;
    /**
     * The upper bound of one billion still fits in an int, whose maximum is 2147483647.
     */
    public static final int INIT_SCALE_MAX = 1000000000;

    /**
     * Stores the scale denominator as a double, so 1.66E7 means 16,600,000, matching the
     * 1/16600000 noted beside it.
     */
    public static final double SHUKUSHAKU_DEFAULT = 1.66E7D;   // 1/16600000
    /**
     * Both defaults are strings of three hyphen-separated numbers; any parsing of them happens
     * outside this class.
     */
    public static final String KEIDO_DEFAULT = "138-28-1";
    public static final String IDO_DEFAULT = "32-54-52";

    /**
     * 36 by 27 keeps a 4:3 ratio.
     */
    public static final int GAZO_YOKO_SIZE = 36;
    public static final int GAZO_TATE_SIZE = 27;


    //メインタブパネルインデックス
    public static final int MAIN_TAB_INDEX_CHIZU = 0;

    //レイヤーノード名
    public static final String NODE_EDIT = "レイヤ(編集用)";
    public static final String NODE_HAIKEI = "レイヤ(背景用)";




    /**
     * In MS932 a full-width character takes 2 bytes, so 10 bytes fit 5 full-width or 10
     * single-byte characters.
     */
    public static final int FIELDNAME_MAX_BYTES = 10;  //全角5文字までを保証
    public static final int C_TYPE_SIZE = 10;  //Cタイプ 文字列型 10byte
    public static final int N_TYPE_SIZE = 8;  //Nタイプ 数値型 8byte
    public static final int D_TYPE_SIZE = 8;  //Dタイプ 日付型 8byte




    //主題図
    public static final String SHUDAIZU_LABEL = "LabelParameter";
    /**
     * Each value is a fixed key string; changing one changes the key that code using these
     * constants works with.
     */
    public static final String SHUDAIZU_DANKAI = "DankaiParameter";
    public static final String SHUDAIZU_KOMOKUCHI = "KomokuchiParameter";
    public static final String SHUDAIZU_JOKENCHI = "JokenchiParameter";
    public static final String SHUDAIZU_GRAPH = "GraphParameter";
    public static final String SHUDAIZU_ENSCALE = "EnScaleParameter";
    public static final String SHUDAIZU_JSAT_POLYGON_COLOR_CHANGE = "JSAT_polygonColorChangeParameter";


    //レベル判定で使用するスケール値
    public static final int LEVEL_0_SCALE =  484000000;
    /**
     * Each level is about half the level above: 484000000, 242000000, 121000000, 60500000; deeper
     * levels are rounded, e.g. half of 30250000 is 15125000 but LEVEL_5_SCALE is 15100000. All of
     * them fit in an int.
     */
    public static final int LEVEL_1_SCALE =  242000000;
    public static final int LEVEL_2_SCALE =  121000000;
    public static final int LEVEL_3_SCALE =   60500000;
    public static final int LEVEL_4_SCALE =   30250000;
    public static final int LEVEL_5_SCALE =   15100000;
    public static final int LEVEL_6_SCALE =   7570000;
    public static final int LEVEL_7_SCALE =   3790000;
    public static final int LEVEL_8_SCALE =   1890000;
    public static final int LEVEL_9_SCALE =   946000;
    public static final int LEVEL_10_SCALE =  473000;
    public static final int LEVEL_11_SCALE =  236000;
    public static final int LEVEL_12_SCALE =  117900;
    public static final int LEVEL_13_SCALE =   59100;
    public static final int LEVEL_14_SCALE =   29550;
    public static final int LEVEL_15_SCALE =   14710;
    public static final int LEVEL_16_SCALE =   7360;
    public static final int LEVEL_17_SCALE =   3690;
    public static final int LEVEL_18_SCALE =   1850;

    //GPSデータのテーブルロックインデックス
    public static final int GPS_ITEM_LOCK_INDEX_1 = 1;  //座標のみロック
    public static final int GPS_ITEM_LOCK_INDEX_2 = 2;  //座標＋時刻ロック



    /**
     * Public and not final, so the default of 3 can be changed at run time.
     */
    public static int HAIKEIZU_MENU_MAX_DISP_RETU_NUM = 3;  //背景図システム・ユーザの描画範囲、表示する背景図の一覧数

    public static final String CHARCODE_MS932= "MS932";
    public static final String CHARCODE_UTF8= "UTF-8";

    /**
     * Java treats "SJIS" as Shift_JIS, which differs from MS932 for some characters, so these CPG
     * names are not interchangeable with the charset constants above.
     */
    public static final String CHARCODE_CPG_SJIS= "SJIS";
    public static final String CHARCODE_CPG_UTF8= "UTF-8";


    /**
     * Every name ends with "$".
     */
    public static final String ITEMNAME_SYS_MENSEKI = "MENSEKI$";
    public static final String ITEMNAME_SYS_SHUICHO = "SHUICHO$";
    public static final String ITEMNAME_SYS_KYORI = "KYORI$";
    public static final String ITEMNAME_SYS_GPX_IDOKYORI = "GPX_IDOKYORI$";


    /**
     * Starts empty and matters only while honban is true; if setTopFolder is never called,
     * TOP_FOLDER() returns "" and EGG_HOME() becomes "/EGG".
     */
    private static String topFolder ="" ;

    /**
     * False by default, so every folder path resolves under the fixed development folder until
     * setHonban(true) is called.
     */
    private static boolean honban = false;
    public static void setHonban(boolean hon) {
        EgnStaticDefine.honban = hon;
    }
    public static boolean isHonban() {
        return honban;
    }


    /**
     * False by default; the flag is only stored and returned here, and nothing in this class reads
     * it.
     */
    private static boolean debugPrint = false;
    public static void setDebugPrint(boolean debugPrint) {
        EgnStaticDefine.debugPrint = debugPrint;
    }
    public static boolean isDebugPrint() {
        return debugPrint;
    }



    //本番環境において初めて読み込まれるフォルダ設定
    public static void setTopFolder(String topFolder) {
        // The value is stored as given with no check; a trailing slash produces a doubled
        // separator, e.g. "D:/app/" gives "D:/app//EGG".
        EgnStaticDefine.topFolder = topFolder;
    }

    //各フォルダの基準フォルダ
    public static String TOP_FOLDER() {
        // Chooses the base on every call, so a later setHonban or setTopFolder call changes every
        // path built afterwards; with honban false the result is always the fixed development
        // folder, whatever topFolder holds.
        String kijyun = "";

        if (EgnStaticDefine.isHonban()) {

            kijyun = topFolder;

        } else {
            kijyun = "C:/devtmp";
        }

        return kijyun;
    }

    //家フォルダ
    public static String EGG_HOME() {
        // Every folder method below extends this one by a single "/"-joined segment, so they all
        // move together when the base changes.
        return EgnStaticDefine.TOP_FOLDER() + "/EGG";
    }

    //EGG家//ADDRESS
    public static String EGG_ADDRESS() {

        return  EgnStaticDefine.EGG_HOME() + "/ADDRESS";
    }

    //EGG家//HAIKEIZU
    public static String EGG_HAIKEIZU() {

        return  EgnStaticDefine.EGG_HOME() + "/HAIKEIZU";
    }


    //EGG家//PROJECT
    public static String EGG_PROJECT() {

        // Worked example: with honban true and topFolder "D:/app" this returns
        // "D:/app/EGG/PROJECT".
        return  EgnStaticDefine.EGG_HOME() + "/PROJECT";
    }

    //EGG家//tmp
    public static String EGG_TMP() {

        return  EgnStaticDefine.EGG_HOME() + "/tmp";
    }


    //EGG家//ENV
    public static String EGG_ENV() {

        return  EgnStaticDefine.EGG_HOME() + "/ENV";
    }

    //EGG家//ENV/system
    public static String EGG_ENV_SYSTEM() {

        // The system and user folders both sit under the ENV folder, and each of the methods below
        // adds one more segment to one of them.
        return  EgnStaticDefine.EGG_ENV() + "/system";
    }

    //EGG家//ENV/user
    public static String EGG_ENV_USER() {

        return  EgnStaticDefine.EGG_ENV() + "/user";
    }


    //EGG家//ENV/system/property
    public static String EGG_ENV_SYSTEM_PROPERTY() {

        // With topFolder "D:/app" in honban mode this yields "D:/app/EGG/ENV/system/property".
        return  EgnStaticDefine.EGG_ENV_SYSTEM() + "/property";
    }

    //EGG家//ENV/system/haikeizu
    public static String EGG_ENV_SYSTEM_HAIKEIZU() {

        return  EgnStaticDefine.EGG_ENV_SYSTEM() + "/haikeizu";
    }


    //EGG家//ENV/system/shape
    public static String EGG_ENV_SYSTEM_SHAPE() {

        return  EgnStaticDefine.EGG_ENV_SYSTEM() + "/shape";
    }

    //EGG家//ENV/system/tky2jgd
    public static String EGG_ENV_SYSTEM_TKY2JGD() {

        return  EgnStaticDefine.EGG_ENV_SYSTEM() + "/tky2jgd";
    }

    //EGG家//ENV/system/url
    public static String EGG_ENV_SYSTEM_URL() {

        return  EgnStaticDefine.EGG_ENV_SYSTEM() + "/url";
    }

    //EGG家//ENV/system/drawInfo
    public static String EGG_ENV_SYSTEM_DRAWINFO() {

        return  EgnStaticDefine.EGG_ENV_SYSTEM() + "/drawInfo";
    }


    //EGG家//ENV/user/property
    public static String EGG_ENV_USER_PROPERTY() {

        // Mirrors EGG_ENV_SYSTEM_PROPERTY() on the user side, giving ".../EGG/ENV/user/property".
        return  EgnStaticDefine.EGG_ENV_USER() + "/property";
    }

    //EGG家//ENV/user/haikeizu
    public static String EGG_ENV_USER_HAIKEIZU() {

        return  EgnStaticDefine.EGG_ENV_USER() + "/haikeizu";
    }

    //EGG家//ENV/user/pointIcon
    public static String EGG_ENV_USER_POINTICON() {

        return  EgnStaticDefine.EGG_ENV_USER() + "/pointIcon";
    }

    //EGG家//ENV/user/programPath
    public static String EGG_ENV_USER_PROGRAMPATH() {

        return  EgnStaticDefine.EGG_ENV_USER() + "/programPath";
    }


    //EGG家//ENV/user/drawInfo
    public static String EGG_ENV_USER_DRAWINFO() {

        // Built the same way as the system drawInfo folder, only under the user branch.
        return  EgnStaticDefine.EGG_ENV_USER() + "/drawInfo";
    }




    // - JSAT専用
    public static boolean JSAT = false;
    /**
     * The field is public and not final, so a direct write has the same effect as this setter.
     */
    public static void setJSAT(boolean JSAT) {
        EgnStaticDefine.JSAT = JSAT;
    }
    public static boolean isJSAT() {
        return JSAT;
    }

}
