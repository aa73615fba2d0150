/*
 * Holds the per-layer legend settings that EgnGraphItemDispPanel reads through the layer's
 * "GraphParameter" key: the display flag, panel location, graph kind, graphed field, colour,
 * max/min value strings, symbol size, four listed field slots with units, and formatting flags.
 * The panel also writes its location back here while being dragged. The fixed serialVersionUID is
 * what Java serialization compares when reading a saved instance.
 */
package viewer.egn;

import java.awt.Color;
import java.io.Serializable;

// レイヤごとの　グラフ表示のための　パラメータ
public class EgnGraphParameter implements Serializable{
	public static final long serialVersionUID = 201302L;

	// 処理区分など
	private boolean dispFlag = false;  // グラフ項目表示　true or  false

	// 表示開始位置
	private int locationX = 0;
	/**
	 * The legend panel starts at x 0, y 65 until a drag stores a new location.
	 */
	private int locationY = 65;

	// グラフの種類上
	public static final int GRAPH_KIND_CIRCLE   = 1;
	public static final int GRAPH_KIND_BAR_01  = 11;
	public static final int GRAPH_KIND_BAR_02  = 12;
	/**
	 * Circle is the default, and the display panel draws the two bar kinds the same way.
	 */
	private int graphKind = GRAPH_KIND_CIRCLE;

	/**
	 * -1 means no field is graphed, and the display panel then draws nothing past its background.
	 */
	private int itemIndex = -1;              // グラフ表示対象項目
	/**
	 * The alpha of 150 makes the fill translucent.
	 */
	private Color graphColor = new Color(60,60,255,150);   // グラフの色

	/**
	 * Both strings may be null; the panel checks them with checkDouble before drawing any value
	 * labels.
	 */
	private String maxGraphValueStr = null; // 最大値（表示時　任意に）
	private String minGraphValueStr= null; // 最小値（表示時　任意に）
	/**
	 * Size in pixels: the circle's diameter or the bar's height.
	 */
	private int maxSize = 100;  // 最大サイズ

	// 表示項目リスト
	private int[] dispItemIndex = {-1, -1, -1, -1};  // 最大表示項目４項目
	private String graphTani = "";                   // 単位
	private String[] dispItemTani = {"", "", "", ""};

	private boolean ketakugiri = false;  // 桁区切り
	private boolean shironuki  = false;  // 指定なし　背景で「白」を抜くか

	// チューニング用
	private int tuningX = 0;
	private int tuningY = 0;

	private int koumokuDispPatern = 1;

	public void setKoumokuDispPatern(int p){
		koumokuDispPatern = p;
	}
	public int isKomokuDispPatern(){
		return koumokuDispPatern;
	}

	public void setGraphKind(int kind){
		graphKind = kind;
	}
	public int getGraphKind(){
		return graphKind;
	}

	public void setKetakugiri(boolean flag){
		ketakugiri = flag;
	}
	public boolean isKetakugiri(){
		return ketakugiri;
	}
	public void setShironuki(boolean flag){
		shironuki = flag;
	}
	public boolean isShironuki(){
		return shironuki;
	}

	public void setDispFlag(boolean flag){
		dispFlag = flag;
	}
	public boolean getDispFlag(){
		return dispFlag;
	}

	public void setLocationX(int x){
		locationX = x;
	}
	public int getLocationX(){
		return locationX;
	}

	public void setLocationY(int y){
		locationY = y;
	}
	public int getLocationY(){
		return locationY;
	}
			
	public void setGraphItemIndex(int index){
		itemIndex = index;
	}
	public int getGraphItemIndex(){
		return itemIndex;
	}

	public void setGraphColor(Color color){
		graphColor = color;
	}
	public Color getGraphColor(){
		return graphColor;
	}

	public void setMaxGraphValueStr(String value){
		maxGraphValueStr = value;
	}
	public String getMaxGraphValueStr(){
		return maxGraphValueStr;
	}

	public void setMinGraphValueStr(String value){
		minGraphValueStr = value;
	}
	public String getMinGraphValueStr(){
		return minGraphValueStr;
	}

	public void setMaxSize(int size){
		maxSize = size;
	}
	public int getMaxSize(){
		return maxSize;
	}
	public void setGraphItemTani(String tani){
		graphTani = tani;
	}
	public String getGraphItemTani(){
		return graphTani;
	}

	/**
	 * An out-of-range slot or a negative item index is ignored, so this setter cannot put a slot
	 * back to -1.
	 */
	public void setDispItemIndex(int no, int itemIndex){
		if(no < 0) return;
		if(no >= dispItemIndex.length) return;
		if(itemIndex < 0) return;

		dispItemIndex[no] = itemIndex;
	}
	/**
	 * There is no bounds check; any slot outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public int getDispItemIndex(int no){
		return dispItemIndex[no];
	}

	/**
	 * Only the slot is checked, so a null unit is stored as given.
	 */
	public void setDispItemTani(int no, String tani){
		if(no < 0) return;
		if(no >= dispItemTani.length) return;

		dispItemTani[no] = tani;
	}
	public String getDispItemTani(int no){
		return dispItemTani[no];
	}

	public void setTuningX(int x){
		tuningX = x;
	}
	public int getTuningX(){
		return tuningX;
	}

	public void setTuningY(int y){
		tuningY = y;
	}
	public int getTuningY(){
		return tuningY;
	}

}
