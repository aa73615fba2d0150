package viewer.gis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.HashMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDataChiriinTile;
import viewer.egn.EgnStaticDataChiriinTileOver;
import viewer.egn.EgnStaticDataChiriinTileSaigai;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

public class GisMainPanel extends javax.swing.JPanel implements ActionListener , ChangeListener {

	private JFrame frame = null;

	private JPanel      topPanel = new JPanel() ;

	private JToolBar    toolBarByogaSettei = new JToolBar();

	private JToolBar    toolBarKakushuku = new JToolBar();

	private JToolBar    toolBarIdo = new JToolBar();

	private JToolBar    toolBarKensaku = new JToolBar() ;


	private JToolBar    toolBarZukeiEdit  = new JToolBar() ;

	private JToolBar    toolBarZukeiAreaEdit  = new JToolBar() ;

	private JToolBar    toolBarDbEdit  = new JToolBar() ;

	private JToolBar    toolBarShudai  = new JToolBar();

	private JToolBar    toolBarKukan  = new JToolBar();

	private JToolBar    toolBarLoadSave = new JToolBar();

	private JSplitPane  underSplitPane    = new javax.swing.JSplitPane();

	private javax.swing.JButton kobetuByogaButton;

	private javax.swing.JButton addButton;

	private javax.swing.JButton modifyButton;

	private javax.swing.JButton deleteButton;

	private javax.swing.JButton moveButton;

	private javax.swing.JButton copyButton;

	private javax.swing.JButton expandButton;

	private javax.swing.JButton rotateButton;

	private javax.swing.JCheckBox cmdAreaAllPointCheckBox;

	private javax.swing.JButton arDeleteButton;

	private javax.swing.JButton arMoveButton;

	private javax.swing.JButton arCopyButton;

	private javax.swing.JButton arExpandButton;

	private javax.swing.JButton arRotateButton;

	private javax.swing.JButton attSearchZokuseiButton;

	private javax.swing.JButton kukeinaiSearchButton;

	private javax.swing.JButton takakkeinaiSearchButton;

	private javax.swing.JButton ennaiSearchButton;

	private javax.swing.JMenu labelMenu;

	private javax.swing.JMenu dankaiMenu;

	private javax.swing.JMenu komokuchiMenu;

	private javax.swing.JMenu jokenchiMenu;

	private javax.swing.JMenu graphMenu;

	private javax.swing.JMenu enScaleMenu;

	private javax.swing.JMenu JSATPolygonColorMenu;

	private javax.swing.JButton shapeOutButton;

	private javax.swing.JButton geojsonOutButton;

	private javax.swing.JButton csvOutButton;

	// 背景図3種の透過率値を利用者プロパティに保存する
	private void getHaikeizu3KindTokaValueAndSetUserPropertyFile() {

		EgnUtility util = new EgnUtility();

		int value01 = EgnStaticDrawParameter.getDrawPanel().getHaikeizu01StdAlpah();

		String valueStr01 = Integer.toString(value01);

		util.setUserProperty("haikeizuTokaValue", valueStr01);

		int value02 = EgnStaticDrawParameter.getDrawPanel().getHaikeizuOverAlpah();

		String valueStr02 = Integer.toString(value02);

		util.setUserProperty("haikeizuOverTokaValue", valueStr02);

		int value03 = EgnStaticDrawParameter.getDrawPanel().getHaikeizuSaigaiAlpah();

		String valueStr03 = Integer.toString(value03);

		util.setUserProperty("haikeizuSaigaiTokaValue", valueStr03);

	}

	/**
	 * Restores the map position, scale, window bounds, background colour, menu flags and
	 * coordinate copy format from user properties. It always returns true.
	 */
	public boolean loadParamter() {

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		EgnUtility util = new EgnUtility();

		String xStr = util.getUserProperty("endingX");

		String yStr = util.getUserProperty("endingY");

		String shukushakuStr = util.getUserProperty("endingShukushaku");

		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();

		// X and Y are restored only as a pair. If either is not a valid double, the view is reset
		// with initDisp instead.
		if(utilutil.checkDouble(xStr) && utilutil.checkDouble(yStr)) {
			p.setSaMeterX(utilutil.parseDouble(xStr));
			p.setSaMeterY(utilutil.parseDouble(yStr));
			// The hold copies start out equal to the restored position.
			p.setHoldSaMeterX(p.getSaMeterX());
			p.setHoldSaMeterY(p.getSaMeterY());
		} else {
			initDisp();
		}

		// An invalid or missing scale leaves the panel's current scale unchanged.
		if(utilutil.checkDouble(shukushakuStr)) {
			p.setShukushaku(utilutil.parseDouble(shukushakuStr));
		}

		String xLocation = util.getUserProperty("windowLocationX");

		String yLocation = util.getUserProperty("windowLocationY");

		if(utilutil.checkInteger(xLocation) && utilutil.checkInteger(yLocation)) {

			int xl = utilutil.parseInt(xLocation);

			int yl = utilutil.parseInt(yLocation);

			// Negative saved coordinates are clamped to 0, e.g. -8,-8 becomes 0,0, so the frame
			// never starts above or left of the origin.
			if(xl < 0) {
				xl = 0;
			}

			if(yl < 0) {
				yl = 0;
			}

			frame.setLocation(xl, yl);

		}

		String xSize = util.getUserProperty("windowSizeX");

		String ySize = util.getUserProperty("windowSizeY");

		System.out.println("GisMainPanel: loadParamter() xSize=" + xSize);

		System.out.println("GisMainPanel: loadParamter() ySize=" + ySize);

		// The size is applied only when both dimensions parse as integers.
		if(utilutil.checkInteger(xSize) && utilutil.checkInteger(ySize)) {

			frame.setSize(utilutil.parseInt(xSize), utilutil.parseInt(ySize));

		}

		// 地図の背景色を、ユーザ設定から読み取る。
		String colorStr = util.getUserProperty("mapBackgroundColor");

		if(colorStr != null) {

			// The colour is stored as four colon-separated parts in r:g:b:a order, e.g.
			// "255:255:255:255" for opaque white. Any other number of parts leaves the current
			// background colour unchanged. java.awt.Color rejects parts outside 0–255.
			String[] rgba = colorStr.split(":");

			if(rgba != null && rgba.length == 4) {

				int r = utilutil.parseInt(rgba[0]);

				int g = utilutil.parseInt(rgba[1]);

				int b = utilutil.parseInt(rgba[2]);

				int a = utilutil.parseInt(rgba[3]);

				Color co = new Color(r, g, b, a);

				EgnStaticDrawParameter.getDrawPanel().setChizuBackColor(co);

			}

		}

		String flagStr = util.getUserProperty("serviceHaikeizuInfo");

		// Only the exact string "true" turns these menu flags on. A missing property turns them
		// off, unlike the display flags, which default to on.
		if("true".equals(flagStr)) {
			p.setLeftUpInfoSW2(true);
		} else {
			p.setLeftUpInfoSW2(false);
		}

		flagStr = util.getUserProperty("serviceHaikeizu01StdMenu");

		if("true".equals(flagStr)) {
			p.setHaikeizu01StdMenu(true);
		} else {
			p.setHaikeizu01StdMenu(false);
		}

		flagStr = util.getUserProperty("serviceHaikeizu02StdMenu");

		if("true".equals(flagStr)) {
			p.setHaikeizu02StdMenu(true);
		} else {
			p.setHaikeizu02StdMenu(false);
		}

		flagStr = util.getUserProperty("serviceHaikeizu03SaigaiMenu");

		if("true".equals(flagStr)) {
			p.setHaikeizu03SaigaiMenu(true);
		} else {
			p.setHaikeizu03SaigaiMenu(false);
		}

		/////////////////////////利用者プロパティから背景図をロードし表示フラグを作成するモジュールをコール///////////////////////////

		this.getUserPropertyAndSetHaikeizu3KindDispFlag();

		/////////////////////////利用者プロパティから背景図の透過率値をロードする///////////////////////////

		this.getUserPropertyAndSetHaikeizu3KindTokaValue();

		/////////////////////////座標複写の書式を利用者プロパティからロードして，バッファに保存する///////////////////////////

		String taisho = util.getUserProperty("zahyoCopyForm_taisho");

		String shoshiki = util.getUserProperty("zahyoCopyForm_shoshiki");

		String ketasu = util.getUserProperty("zahyoCopyForm_ketasu");

		String narabi = util.getUserProperty("zahyoCopyForm_narabi");

		String kugiri = util.getUserProperty("zahyoCopyForm_kugiri");

		// Values are stored under the same names as the properties and may be null when a property
		// is missing.
		HashMap zahyoCopyFormMap = new HashMap();

		zahyoCopyFormMap.put("zahyoCopyForm_taisho", taisho);

		zahyoCopyFormMap.put("zahyoCopyForm_shoshiki", shoshiki);

		zahyoCopyFormMap.put("zahyoCopyForm_ketasu", ketasu);

		zahyoCopyFormMap.put("zahyoCopyForm_narabi", narabi);

		zahyoCopyFormMap.put("zahyoCopyForm_kugiri", kugiri);

		EgnStaticDataBuffer.setParameterMap("zahyoCopyForm", zahyoCopyFormMap);

		return true;

	}

	/**
	 * A display flag is off only when its property is exactly "false". A missing or unrecognised
	 * value turns that background map on.
	 */
	private void getUserPropertyAndSetHaikeizu3KindDispFlag() {

		EgnUtility util = new EgnUtility();

		String flag01 = util.getUserProperty("haikeizuDispFlag");

		if(flag01 == null) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
		} else if ("true".equals(flag01)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
		} else if ("false".equals(flag01)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(false);
		} else {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdDispFlag(true);
		}

		String flag02 = util.getUserProperty("haikeizuOverDispFlag");

		if(flag02 == null) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
		} else if ("true".equals(flag02)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
		} else if ("false".equals(flag02)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(false);
		} else {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu02StdDispFlag(true);
		}

		String flag03 = util.getUserProperty("haikeizuSaigaiDispFlag");

		if(flag03 == null) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
		} else if ("true".equals(flag03)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
		} else if ("false".equals(flag03)) {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(false);
		} else {
			EgnStaticDrawParameter.getDrawPanel().setHaikeizu03SaigaiDispFlag(true);
		}

		// The download control is enabled only when at least one flag is exactly "true". With all
		// three properties missing, every background map is shown, yet the download control stays
		// disabled.
		if(!("true".equals(flag01)) && !("true".equals(flag02)) && !("true".equals(flag03))) {

			EgnStaticDataBuffer.setDownLoadCtrlEnabled(false);

		} else {

			EgnStaticDataBuffer.setDownLoadCtrlEnabled(true);

		}

	}

	/**
	 * Reads the three transparency values back from the keys written by
	 * getHaikeizu3KindTokaValueAndSetUserPropertyFile. A missing value becomes 100, and a value
	 * outside 0–100 is replaced by 100, so 150 gives 100 while 0 stays 0.
	 */
	private void getUserPropertyAndSetHaikeizu3KindTokaValue() {

		EgnUtility util = new EgnUtility();

		String toka01 = util.getUserProperty("haikeizuTokaValue");

		if(toka01 == null) {

			EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(100);

		} else {

			EgnUtilityUtility uu = new EgnUtilityUtility();

			if(uu.checkInteger(toka01) == false) return;

			int value = Integer.parseInt(toka01);

			if(value >= 0 && value <= 100) {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(value);

			} else {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizu01StdAlpah(100);

			}

		}

		String toka02 = util.getUserProperty("haikeizuOverTokaValue");

		if(toka02 == null) {

			EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(100);

		} else {

			EgnUtilityUtility uu = new EgnUtilityUtility();

			if(uu.checkInteger(toka02) == false) return;

			int value = Integer.parseInt(toka02);

			if(value >= 0 && value <= 100) {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(value);

			} else {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuOverAlpah(100);

			}

		}

		String toka03 = util.getUserProperty("haikeizuSaigaiTokaValue");

		if(toka03 == null) {

			EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(100);

		} else {

			EgnUtilityUtility uu = new EgnUtilityUtility();

			if(uu.checkInteger(toka03) == false) return;

			int value = Integer.parseInt(toka03);

			if(value >= 0 && value <= 100) {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(value);

			} else {

				EgnStaticDrawParameter.getDrawPanel().setHaikeizuSaigaiAlpah(100);

			}

		}

	}

	@Override
	public void stateChanged(ChangeEvent e) {

		int index = EgnStaticDrawParameter.getToolMenuJTabbedPane().getSelectedIndex();

		if(index == 0){

			EgnStaticDrawParameter.getToolMenuJTabbedPane().getTabCount();

		}

	}

	private void myCreator() {

		// This stays first so that every later step runs with this panel already registered in
		// EgnStaticDrawParameter.
		EgnStaticDrawParameter.setGisMainPanel(this);

		EgnUtilityImage ui = new EgnUtilityImage();

		ui.savePointIconList();

		myCreatorTopToolMenu();

		myCreatorTopToolItem();

		myCreatorTopCommandMenu();

		myCreatorTreePanel();

		myCreatorRightPanel();

		myCreatorUnderPane();

		// These fields have no initializer, so registration must stay after the builder calls
		// above. Moving it earlier would pass null.
		EgnStaticDataBuffer.setEditCommandCompo(kobetuByogaButton);
		EgnStaticDataBuffer.setEditCommandCompo(addButton);
		EgnStaticDataBuffer.setEditCommandCompo(deleteButton);
		EgnStaticDataBuffer.setEditCommandCompo(moveButton);
		EgnStaticDataBuffer.setEditCommandCompo(copyButton);
		EgnStaticDataBuffer.setEditCommandCompo(expandButton);
		EgnStaticDataBuffer.setEditCommandCompo(modifyButton);
		EgnStaticDataBuffer.setEditCommandCompo(rotateButton);
		EgnStaticDataBuffer.setEditCommandCompo(cmdAreaAllPointCheckBox);

		EgnStaticDataBuffer.setEditCommandCompo(arDeleteButton);
		EgnStaticDataBuffer.setEditCommandCompo(arMoveButton);
		EgnStaticDataBuffer.setEditCommandCompo(arCopyButton);
		EgnStaticDataBuffer.setEditCommandCompo(arExpandButton);
		EgnStaticDataBuffer.setEditCommandCompo(arRotateButton);

		EgnStaticDataBuffer.setEditCommandCompo(kukeinaiSearchButton);
		EgnStaticDataBuffer.setEditCommandCompo(takakkeinaiSearchButton);
		EgnStaticDataBuffer.setEditCommandCompo(ennaiSearchButton);
		EgnStaticDataBuffer.setEditCommandCompo(attSearchZokuseiButton);

		EgnStaticDataBuffer.setEditCommandCompo(labelMenu);

		EgnStaticDataBuffer.setEditCommandCompo(dankaiMenu);

		EgnStaticDataBuffer.setEditCommandCompo(komokuchiMenu);

		EgnStaticDataBuffer.setEditCommandCompo(jokenchiMenu);

		EgnStaticDataBuffer.setEditCommandCompo(graphMenu);

		EgnStaticDataBuffer.setEditCommandCompo(enScaleMenu);

		EgnStaticDataBuffer.setEditCommandCompo(JSATPolygonColorMenu);

		EgnStaticDataBuffer.setEditCommandCompo(shapeOutButton);

		EgnStaticDataBuffer.setEditCommandCompo(geojsonOutButton);

		EgnStaticDataBuffer.setEditCommandCompo(csvOutButton);

		JPanel allPanel = new JPanel();

		allPanel.setLayout(new BorderLayout());

		allPanel.setBackground(new Color(150, 150, 100));

		allPanel.setLayout(new BorderLayout());

		// "North" and "Center" are the string values of BorderLayout.NORTH and
		// BorderLayout.CENTER.
		allPanel.add(topPanel, "North");

		allPanel.add(underSplitPane, "Center");

		this.setLayout(new BorderLayout());

		this.add(allPanel, "Center");

		// The background tile sources are loaded before setJapanMap and initDisp, so the first
		// display can use them.
		EgnStaticDataChiriinTile.haikeizuUserLoad();

		EgnStaticDataChiriinTileOver.haikeizuUserLoad();

		EgnStaticDataChiriinTileSaigai.load();

		EgnUtility util = new EgnUtility();

		String kind = util.getUserProperty("japanMap");

		setJapanMap(kind);

		initDisp();

		// Selects the first tab of the map tab pane once the layout is complete.
		this.dispTab(0);

	}

	private void dispTab(int tabIndex) {

		EgnStaticDrawParameter.getChizuJTabbedPane().setSelectedIndex(tabIndex);

	}

	/**
	 * Every toolbar gets the same BorderLayout with a 1-pixel gap and starts with a separator.
	 */
	private void myCreatorTopToolMenu() {

		topPanel.setBackground(new Color(100, 100, 100));

		topPanel.setLayout(new BorderLayout(1, 1));

		toolBarByogaSettei.setLayout(new BorderLayout(1, 1));

		toolBarByogaSettei.addSeparator();

		toolBarKakushuku.setLayout(new BorderLayout(1, 1));

		toolBarKakushuku.addSeparator();

		toolBarIdo.setLayout(new BorderLayout(1, 1));

		toolBarIdo.addSeparator();

		toolBarKensaku.setLayout(new BorderLayout(1, 1));

		toolBarKensaku.addSeparator();

		toolBarZukeiEdit.setLayout(new BorderLayout(1, 1));

		toolBarZukeiEdit.addSeparator();

		toolBarZukeiAreaEdit.setLayout(new BorderLayout(1, 1));

		toolBarZukeiAreaEdit.addSeparator();

		toolBarDbEdit.setLayout(new BorderLayout(1, 1));

		toolBarDbEdit.addSeparator();

		toolBarShudai.setLayout(new BorderLayout(1, 1));

		toolBarShudai.addSeparator();

		toolBarKukan.setLayout(new BorderLayout(1, 1));

		toolBarKukan.addSeparator();

		toolBarLoadSave.setLayout(new BorderLayout(1, 1));

		toolBarLoadSave.addSeparator();

	}

}
