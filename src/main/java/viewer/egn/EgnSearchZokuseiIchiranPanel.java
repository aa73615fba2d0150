/*
 * Builds the list panel shown after an attribute search: a toolbar with a pin checkbox and export
 * buttons, above a scrollable EgnSearchAttTable built from the found segment list. The constructor
 * picks one of two layouts from the current layer's "Kind" header parameter. "GPX" gets toolBar2,
 * with latitude/longitude notation radios and a GPX CSV export. Any other kind gets toolBar1, with
 * a plain CSV export and a sort hint. Every control sends its action command to actionPerformed,
 * which rebuilds the table, opens an export dialog with segList, or pushes the pin flag to the
 * shared draw panel.
 */
package viewer.egn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import viewer.dialog.DialogCsvSave;
import viewer.dialog.DialogGPXCsvSave;
import viewer.dialog.DialogGeojsonSave;
import viewer.dialog.DialogShapeSave;

/**
 * 属性検索結果の属性一覧画面
 */
public class EgnSearchZokuseiIchiranPanel extends JPanel implements ActionListener {

	// フォント
	private static String fontKind   = "";
	private static int    fontType   = Font.PLAIN;
	private static int    fontSize   = 12;
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * The table model starts with these three columns and zero rows.
	 */
	String columnNames[]  = { "データ１",  "データ２",  "データ３" };

	// コントロールのパネル
	private JToolBar  toolBar1     = new JToolBar();
	/**
	 * toolBar1 holds the shape-attribute layout and toolBar2 the GPX layout; only the one the
	 * constructor builds is added to the panel.
	 */
	private JToolBar  toolBar2     = new JToolBar();

	// ラジオボタン
	private JRadioButton   jissuRadio = null;
	/**
	 * Both radios are created only in the GPX layout and stay null otherwise; dosuRadio's state
	 * picks the notation for table rebuilds and for GPX CSV export.
	 */
	private JRadioButton   dosuRadio = null;

	// ボタン
	private JButton shapeButton = null;
	private JButton geojsonButton = null;
	/**
	 * csvButton carries action command "CSV" in the shape layout and "GPX-CSV" in the GPX layout,
	 * so this one field serves both CSV dialogs.
	 */
	private JButton csvButton = null;

	// チェックボタン
	private JCheckBox pinCheck = null;

	// 属性一覧テーブル
	private EgnSearchAttTable table = null;

	// 属性検索で検索されたセグメントデータのリスト
	private ArrayList segList = null;

	/**
	 * コンストラクタ
	 */
	public EgnSearchZokuseiIchiranPanel(ArrayList list) {
		// The list is kept as given; the table and every export dialog read this same reference.
		this.segList = list;

    	// With no current layer (index -1) or a null layer, neither creator runs, so the panel
    	// stays empty with no controls and no table.
    	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    	
    	if (layerIndex != -1) {
    		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
    		
    		if (layer != null) {
    			// GPXの場合は別
    			String kind = (String)layer.getDBHeader().getParameter("Kind");
    			// The literal is compared against kind, so a missing "Kind" parameter (null) falls
    			// into the shape layout.
    			if ("GPX".equals(kind)) {
    	    		// レイヤ属性[歩行軌跡属性]属性一覧用コンストラクタ
            		myCreator2(layer);
    			} else {
    	    		// レイヤ属性[shape属性]属性一覧用コンストラクタ
            		myCreator1(layer);
    			}
    		}
    	}
	}

	/**
	 * 初期化処理
	 * レイヤ属性[shape属性]属性一覧用
	 */
	private void myCreator1(EgnLayer layer) {
		// コンポーネントの設定
		this.setLayout(new BorderLayout());
		this.setBackground(new Color(100, 150, 100));

		pinCheck = new JCheckBox("ピンを表示");
		// Starts checked, and the draw panel's pin flag is set to true just below, so the checkbox
		// and the map agree before any click.
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);

		toolBar1.add(pinCheck);
		// ピン表示フラグをtrueにする
		EgnStaticDrawParameter.getDrawPanel().setAttSearchPinDisp(true);

		shapeButton = new JButton("SHAPE出力");
		shapeButton.setFont(font01);
		shapeButton.setActionCommand("SHAPE");
		shapeButton.addActionListener(this);

		// Export needs at least one segment: a null or empty list disables the button, so a search
		// with 0 hits leaves SHAPE, GEOJSON and CSV all greyed out.
		if (this.segList == null) {
			// SHAPE出力不可
			shapeButton.setEnabled(false);
		} else if (this.segList.size() == 0) {
			// 属性検索結果のセグメントが0の場合はSHAPE出力不可
			shapeButton.setEnabled(false);
		} else {
			// 出力可
			shapeButton.setEnabled(true);
		}

		toolBar1.add(shapeButton);

		geojsonButton = new JButton("GEOJSON出力");
		geojsonButton.setFont(font01);
		geojsonButton.setActionCommand("GEOJSON");
		geojsonButton.addActionListener(this);
		toolBar1.add(geojsonButton);

		if (this.segList == null) {
			// GEOJSON出力不可
			geojsonButton.setEnabled(false);
		} else if (this.segList.size() == 0) {
			// 属性検索結果のセグメントが0の場合はGEOJSON出力不可
			geojsonButton.setEnabled(false);
		} else {
			// 出力可
			geojsonButton.setEnabled(true);
		}

		csvButton = new JButton("CSV出力");
		csvButton.setFont(font01);
		csvButton.setActionCommand("CSV");
		csvButton.addActionListener(this);

		if (this.segList == null) {
			// CSV出力不可
			csvButton.setEnabled(false);
		} else if (this.segList.size() == 0) {
			// 属性検索結果のセグメントが0の場合はCSV出力不可
			csvButton.setEnabled(false);
		} else {
			// 出力可
			csvButton.setEnabled(true);
		}

		toolBar1.add(csvButton);

		JLabel sortLbl = new JLabel("　※列名をクリックするとその列の情報でソート、逆ソートできます。");
		sortLbl.setFont(font01);
		sortLbl.setBackground(new Color(210,210,255));
		toolBar1.add(sortLbl);
		// The toolbar's own layout is replaced by a left-aligned FlowLayout with 4-pixel gaps, and
		// floating is turned off so it stays docked at the top.
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBar1.setFloatable(false);
		toolBar1.setVisible(true);
		this.add("North", toolBar1);

		// テーブルの追加
		this.add("Center", createTable1());
	}

	/**
	 * 初期化処理
	 * レイヤ属性[歩行軌跡属性]属性一覧用
	 */
	private void myCreator2(EgnLayer layer) {
		// コンポーネントの設定
		this.setLayout(new BorderLayout());
		this.setBackground(new Color(100, 150, 100));

		pinCheck = new JCheckBox("ピンを表示");
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);

		toolBar2.add(pinCheck);
		// ピン表示フラグをtrueにする
		EgnStaticDrawParameter.getDrawPanel().setAttSearchPinDisp(true);

		// ラジオボタンの設定
	    dosuRadio = new JRadioButton("度数表記（緯度経度）");
	    dosuRadio.setFont(font01);
	    dosuRadio.setActionCommand("DOSU");
	    dosuRadio.addActionListener(this);
	    // Degree notation is the initial choice, so the first table and any GPX CSV export use it
	    // until JISSU is picked.
	    dosuRadio.setSelected(true);
	    toolBar2.add(dosuRadio);

	    jissuRadio = new JRadioButton("10進表記（緯度経度）");
	    jissuRadio.setFont(font01);
	    jissuRadio.setActionCommand("JISSU");
	    jissuRadio.addActionListener(this);
	    toolBar2.add(jissuRadio);

	    // The group makes the radios mutually exclusive, so reading dosuRadio alone tells which
	    // notation is active.
	    ButtonGroup group = new ButtonGroup();
	    group.add(jissuRadio);
	    group.add(dosuRadio);

		shapeButton = new JButton("SHAPE出力");
		shapeButton.setFont(font01);
		shapeButton.setActionCommand("SHAPE");
		shapeButton.addActionListener(this);

		if (this.segList == null) {
			// SHAPE出力不可
			shapeButton.setEnabled(false);
		} else if (this.segList.size() == 0) {
			// 属性検索結果のセグメントが0の場合はSHAPE出力不可
			shapeButton.setEnabled(false);
		} else {
			// 出力可
			shapeButton.setEnabled(true);
		}

		toolBar2.add(shapeButton);

		geojsonButton = new JButton("GEOJSON出力");
		geojsonButton.setFont(font01);
		geojsonButton.setActionCommand("GEOJSON");
		geojsonButton.addActionListener(this);
		toolBar2.add(geojsonButton);

		if (this.segList == null) {
			// GEOJSON出力不可
			geojsonButton.setEnabled(false);
		} else if (this.segList.size() == 0) {
			// 属性検索結果のセグメントが0の場合はGEOJSON出力不可
			geojsonButton.setEnabled(false);
		} else {
			// 出力可
			geojsonButton.setEnabled(true);
		}

		csvButton = new JButton("CSV出力(図形座標情報なし)");
		csvButton.setFont(font01);
		csvButton.setActionCommand("GPX-CSV");
		csvButton.addActionListener(this);

		if (this.segList == null) {
			// CSV出力不可
			csvButton.setEnabled(false);
		} else if (this.segList.size() == 0) {
			// 属性検索結果のセグメントが0の場合はCSV出力不可
			csvButton.setEnabled(false);
		} else {
			// 出力可
			csvButton.setEnabled(true);
		}

		toolBar2.add(csvButton);
		toolBar2.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBar2.setFloatable(false);
		toolBar2.setVisible(true);
		this.add("North", toolBar2);

		// テーブルの追加
		this.add("Center", createTable1());
	}

	/**
	 * テーブルデータ作成
	 */
	private JScrollPane createTable1() {
		// The table field is assigned here, and actionPerformed rebuilds it later; the table gets
		// both the empty model and segList.
		DefaultTableModel model = new DefaultTableModel(columnNames, 0);
		table = new EgnSearchAttTable(model, segList);
		return new JScrollPane(table);
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// JISSU and DOSU run the same call, because the group has already updated the selection by
		// the time of the click: JISSU passes false and DOSU passes true.
		if (cmd.equals("JISSU")) {
			table.createTable(dosuRadio.isSelected());
		} else if (cmd.equals("DOSU")) {
			table.createTable(dosuRadio.isSelected());
		} else if (cmd.equals("SHAPE")) {
			// SHAPE出力
			showDialogShapeSave();

		} else if (cmd.equals("GEOJSON")) {
			// GEOJSON出力
			showDialogGeojsonSave();

		} else if (cmd.equals("CSV")) {
			// CSV出力（レイヤ属性 [shape属性]の場合）
			showDialogCsvSave();
			
		} else if (cmd.equals("GPX-CSV")) {
			// CSV出力（レイヤ属性 [歩行軌跡属性]の場合）
			showDialogGpxCsvSave();

		} else if (cmd.equals("PIN")) {
			// ピンのチェック状態を保持
			EgnStaticDrawParameter.getDrawPanel().setAttSearchPinDisp(pinCheck.isSelected());
			// Repainting right after storing the flag makes the pin change appear at once.
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}

	/**
	 * SHAPE出力用ダイアログ表示
	 */
	@SuppressWarnings("unused")
	private void showDialogShapeSave() {
		// The dialog gets the main frame, a title, the button that opened it and the whole search
		// result; the panel keeps no reference to it afterwards.
		DialogShapeSave shapeSaveDialog = new DialogShapeSave(
				EgnStaticDrawParameter.getJFrame(), "SHAPE出力",shapeButton, segList);
		shapeSaveDialog = null;
	}

	/**
	 * GEOJSON出力用ダイアログ表示
	 */
	@SuppressWarnings("unused")
	private void showDialogGeojsonSave() {
		DialogGeojsonSave geojsonSaveDialog = new DialogGeojsonSave(
				EgnStaticDrawParameter.getJFrame(), "GEOJSON出力",geojsonButton, segList);
		geojsonSaveDialog = null;
	}

	/**
	 * CSV出力（レイヤ属性 [shape属性]の場合）用ダイアログ表示
	 */
	@SuppressWarnings("unused")
	private void showDialogCsvSave() {
		// Unlike the other exports, this dialog is given null instead of the main frame as its
		// owner.
		DialogCsvSave csvSaveDialog = new DialogCsvSave(
				null, "CSV出力",csvButton, segList);
		csvSaveDialog = null;
	}

	/**
	 * CSV出力（レイヤ属性 [歩行軌跡属性]の場合）用ダイアログ表示
	 */
	@SuppressWarnings("unused")
	private void showDialogGpxCsvSave() {
		// The notation flag from dosuRadio is passed instead of a button; only the GPX-CSV command
		// reaches this method, and that command exists only in the GPX layout, where dosuRadio is
		// built.
		DialogGPXCsvSave csvSaveDialog = new DialogGPXCsvSave(
				EgnStaticDrawParameter.getJFrame(), "CSV出力",dosuRadio.isSelected(), segList);
		csvSaveDialog = null;
	}
}
