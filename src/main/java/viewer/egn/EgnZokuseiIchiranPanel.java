/*
 * Builds the attribute list panel for the current layer: a toolbar of controls above a table in a
 * scroll pane. The constructor reads the current layer's "Kind" once and picks one of two
 * builders. GPX layers also get radio buttons for the coordinate notation and a different CSV
 * export. Every control sends an action command to actionPerformed, which opens the export
 * dialogs, rebuilds the table or switches the pin display. The pin flag on the shared draw panel
 * is turned on when the panel is built and then follows the checkbox.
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

public class EgnZokuseiIchiranPanel extends JPanel implements ActionListener {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	/**
	 * Built once, when the class loads, from the three fields above, which must stay declared
	 * before it; assigning them later does not change this font.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * Header labels for the empty model that createTable1 hands to the table.
	 */
	private String[] columnNames = {"データ１", "データ２", "データ３"};

	private JToolBar toolBar1 = new JToolBar(); // GPX以外
	private JToolBar toolBar2 = new JToolBar(); // GPX

	/**
	 * Created by createTable1 in either builder; the JISSU and DOSU commands rebuild its contents.
	 */
	private EgnIchiranAttTable table = null;

	/**
	 * Only the GPX builder creates the radio buttons, so they stay null otherwise; only commands
	 * that toolbar alone sends read them, including GPX-CSV.
	 */
	private JRadioButton jissuRadio = null;
	private JRadioButton dosuRadio = null;

	private JButton shapeButton = null;
	private JButton geojsonButton = null;
	private JButton csvButton = null;
	private JCheckBox pinCheck = null;

	// コンストラクタ
	public EgnZokuseiIchiranPanel() {
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		String kind = (String)layer.getDBHeader().getParameter("Kind");
		// Exact, case-sensitive match; a missing Kind (null) takes the non-GPX path.
		if ("GPX".equals(kind)) {
			myCreator2();
		} else {
			myCreator1();
		}
	}

	// GPX以外のデータ
	private void myCreator1() {
		System.out.println("*****************************EgnZokuseiIchiranPanel: myCreator1() START");
		//　レイアウトマネージャの設定
		setLayout(new BorderLayout());
		setBackground(new Color(100, 150, 100));

		pinCheck = new JCheckBox("ピンを表示");
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN"); 
		pinCheck.setFont(font01);
		toolBar1.add(pinCheck);
		// Matches the checkbox's preselected state, so the pins show as soon as the panel appears.
		EgnStaticDrawParameter.getDrawPanel().setAttIchiranPinDisp(true);

		// ツールバー
		shapeButton = new JButton("SHAPE出力");
		shapeButton.setFont(font01);
		shapeButton.setActionCommand("SHAPE");
		shapeButton.addActionListener(this);
		toolBar1.add(shapeButton);

		geojsonButton = new JButton("GEOJSON出力");
		geojsonButton.setFont(font01);
		geojsonButton.setActionCommand("GEOJSON");
		geojsonButton.addActionListener(this);
		toolBar1.add(geojsonButton);

		csvButton = new JButton("CSV出力");
		csvButton.setFont(font01);
		csvButton.setActionCommand("CSV");
		csvButton.addActionListener(this);
		toolBar1.add(csvButton);

		JLabel sortLbl = new JLabel("　※列名をクリックするとその列名で順・逆ソートできます。");
		sortLbl.setFont(font01);
		toolBar1.add(sortLbl);

		// Replaces the toolbar's own layout so its items sit left-aligned with 4-pixel gaps and
		// wrap instead of being squeezed into one row.
		toolBar1.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBar1.setFloatable(false);
		toolBar1.setVisible(true);
		// レイアウト順
		add("North", toolBar1);
		add("Center", createTable1());
	}

	// GPXデータ
	private void myCreator2() {
		System.out.println("*****************************EgnZokuseiIchiranPanel: myCreator2() START");
		//　レイアウトマネージャの設定
		setLayout(new BorderLayout());
		setBackground(new Color(100, 150, 100));

		pinCheck = new JCheckBox("ピンを表示");
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN"); 
		pinCheck.setFont(font01);
		toolBar2.add(pinCheck);
		// Same pin setup as for other layers, so both toolbars start with the pins shown.
		EgnStaticDrawParameter.getDrawPanel().setAttIchiranPinDisp(true);

		dosuRadio = new JRadioButton("度数表記（緯度経度）");
		dosuRadio.setFont(font01);
		dosuRadio.setActionCommand("DOSU");
		dosuRadio.addActionListener(this);
		dosuRadio.setSelected(true);
		toolBar2.add(dosuRadio);    

		jissuRadio = new JRadioButton("10進表記（緯度経度）");
		jissuRadio.setFont(font01);
		jissuRadio.setActionCommand("JISSU");
		jissuRadio.addActionListener(this);
		toolBar2.add(jissuRadio);    
		
		// Grouping makes the two radio buttons exclusive, so dosuRadio.isSelected() alone tells
		// which notation is active.
		ButtonGroup group = new ButtonGroup();
		
		group.add(jissuRadio);
		group.add(dosuRadio);

		// ツールバー
		shapeButton = new JButton("SHAPE出力");
		shapeButton.setFont(font01);
		shapeButton.setActionCommand("SHAPE");
		shapeButton.addActionListener(this);
		toolBar2.add(shapeButton);

		geojsonButton = new JButton("GEOJSON出力");
		geojsonButton.setFont(font01);
		geojsonButton.setActionCommand("GEOJSON");
		geojsonButton.addActionListener(this);
		toolBar2.add(geojsonButton);

		csvButton = new JButton("CSV出力(図形座標情報なし)");
		csvButton.setFont(font01);
		csvButton.setActionCommand("GPX-CSV");
		csvButton.addActionListener(this);
		toolBar2.add(csvButton);

		toolBar2.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 4));
		toolBar2.setFloatable(false);
		toolBar2.setVisible(true);
		// レイアウト順
		add("North", toolBar2);
		add("Center", createTable1());
	}

	//　テーブル作成
	private JScrollPane createTable1() {
		DefaultTableModel model = new DefaultTableModel(columnNames, 0);
		table = new EgnIchiranAttTable(model);
		return new JScrollPane(table);
	}

	/*****************************************/
	/*********イベントリスナーの実装***********/
	/*****************************************/
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		if (cmd.equals("JISSU")) {
			// Both radio commands pass the same flag: the event fires after the selection changes,
			// so it is true for DOSU and false for JISSU.
			table.createTable(dosuRadio.isSelected());
		} else if (cmd.equals("DOSU")){
			table.createTable(dosuRadio.isSelected());
		} else if (cmd.equals("SHAPE")) {
			showDialogShapeSave();
		} else if (cmd.equals("GEOJSON")) {
			showDialogGeojsonSave();
		} else if (cmd.equals("CSV")) {
			showDialogCsvSave1();
		} else if (cmd.equals("GPX-CSV")) {
			showDialogGPXCsvSave2();
		} else if (cmd.equals("PIN")) {	
			// Hands the checkbox state to the shared draw panel and repaints it so the pins appear
			// or disappear at once.
			EgnStaticDrawParameter.getDrawPanel().setAttIchiranPinDisp(pinCheck.isSelected());
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}
	
	// ＳＨＡＰＥ保存
	private void showDialogShapeSave() {
		// The dialog gets the main frame and the clicked button; the panel keeps no reference to
		// it afterwards.
		DialogShapeSave shapeSaveDialog = new DialogShapeSave(EgnStaticDrawParameter.getJFrame(), "SHAPE出力", shapeButton);
		shapeSaveDialog = null;
	}
	
	// ＧＥＯＪＳＯＮ保存
	private void showDialogGeojsonSave() {
		DialogGeojsonSave geojsonSaveDialog = new DialogGeojsonSave(EgnStaticDrawParameter.getJFrame(), "GEOJSON出力", geojsonButton);
		geojsonSaveDialog = null;
	}

	// ＣＳＶ保存１
	private void showDialogCsvSave1() {
		System.out.println("EgnZokuseiIchiranPanel:showDialogCsvSave() START");
		DialogCsvSave csvSaveDialog = new DialogCsvSave(EgnStaticDrawParameter.getJFrame(), "CSV出力", csvButton);
		csvSaveDialog = null;
	}

	// ＣＳＶ保存２
	private void showDialogGPXCsvSave2() {
		System.out.println("EgnZokuseiIchiranPanel:showDialogCsvSave2() START");
		// The current layer is read again at click time, so this uses whatever layer is current
		// now, not necessarily the one the panel was built for.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		ArrayList segIndexList = new ArrayList();
		// Collects every segment index of the layer, in order; three segments give [0, 1, 2], and
		// an empty layer gives an empty list.
		for (int i = 0; i < layer.getSegmentList().size(); i++) {
			segIndexList.add(new Integer(i));
		}
		// Passes the chosen notation along, so the export follows the radio buttons.
		DialogGPXCsvSave csvSaveDialog = new DialogGPXCsvSave(EgnStaticDrawParameter.getJFrame(), "CSV出力", dosuRadio.isSelected(), segIndexList);
		csvSaveDialog = null;	
	}

}
