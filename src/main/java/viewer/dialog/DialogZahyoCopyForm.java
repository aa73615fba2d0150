/*
 * Shows a modeless dialog for setting how coordinates are copied: what to copy, the number format,
 * the decimal digit count, the order and the separator. When it opens, it reads the combo indices
 * saved under the key "zahyoCopyForm" in EgnStaticDataBuffer, or uses defaults if nothing is
 * saved. Changing the format combo swaps the choices in the digit combo. The confirm button writes
 * all five indices back to the buffer as strings and then closes; cancel and the window close
 * button only close. While the dialog is open, the button passed in is tinted cyan, and closing()
 * clears that tint.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 * 座標コピー書式設定ダイアログ
 * 座標コピーの対象、書式、桁数、並び順、区切りマークの設定を行う
 */
public class DialogZahyoCopyForm extends JDialog {
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * One font object shared by every label, combo and button, so changing the three fields above
	 * restyles the whole dialog.
	 */
	private Font font01 = new Font(fontName, fontType, fontSize);

	private JComboBox taishoCombo = null;
	private JComboBox shoshikiCombo = null;
	private JComboBox ketasuCombo = null;
	private JComboBox narabiCombo = null;
	private JComboBox kugiriCombo = null;

	private JButton execbtn;

	// コンストラクタ
	public DialogZahyoCopyForm(JFrame parent, JButton btn) {
		//コンポーネントの配置等を行う
		super(parent, "座標コピー書式設定", false);

		// Kept so closing() can clear the cyan highlight set on the next line.
		execbtn = btn;
		execbtn.setBackground(Color.CYAN);

		// GUIの初期化
		myInit();

		setSize(415, 550);
		setResizable(true);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		// The dialog is modeless, so the constructor returns while the dialog stays open.
		setVisible(true);
	}

	private void myInit(){
		// Absolute layout: every component below is placed by setBounds, and the 415x550 size set
		// in the constructor must hold the parameter panel (y 2 to 462) and the button panel (y
		// 466 to 518).
		getContentPane().setLayout(null);
		addWindowListener(new WinAdapter());

		// パラメータ入力コンポーネントを配置
		addParameterPanel();

		// ボタンパネル配置
		addButtonPanel();
	}

	private void addParameterPanel(){
		JPanel parameterPanel = new JPanel();
		parameterPanel.setLayout(null);
		parameterPanel.setBounds(2, 2, 400,  460);
		getContentPane().add(parameterPanel);

		// 前回の設定データを取得する
		HashMap zahyoCopyFormMap
							= EgnStaticDataBuffer.getParameterMap("zahyoCopyForm");
		// First use with nothing saved: digit index 4 means "8" digits under format A, and order
		// index 1 means longitude then latitude.
		if(zahyoCopyFormMap == null){
			zahyoCopyFormMap = new HashMap();
			zahyoCopyFormMap.put("zahyoCopyForm_taisho", "0");
			zahyoCopyFormMap.put("zahyoCopyForm_shoshiki", "0");
			zahyoCopyFormMap.put("zahyoCopyForm_ketasu", "4");
			zahyoCopyFormMap.put("zahyoCopyForm_narabi", "1");
			zahyoCopyFormMap.put("zahyoCopyForm_kugiri", "0");
		}

		// 説明ラベル
		JLabel labelSetumei01 = new JLabel(	"<html>" +
		"座標値の取得対象、及び取得・表示するときの書式を設定します。<br>" +
		"右クリックすると緯度・経度の座標がポップアップ画面に表示され、<br>" +
		"座標をコピーすることができます。<br>" +
		"コピーされた座標のテキストデータはメモ帳等に貼り付けることが<br>" +
		"できます。" +
		"</html>");
		labelSetumei01.setFont(font01);
		labelSetumei01.setOpaque(true);
		labelSetumei01.setBounds(10, 10, 375, 105);

		LineBorder border = new LineBorder(Color.BLACK, 1, true); // 角丸
		labelSetumei01.setBorder(border);
		parameterPanel.add(labelSetumei01);


		// 対象コンボ
		int BASE01 = 130;
		JLabel labelTaisho = new JLabel("座標のコピー対象");
		labelTaisho.setFont(font01);
		labelTaisho.setOpaque(true);
		labelTaisho.setBounds(10, BASE01, 100, 20);
		parameterPanel.add(labelTaisho);

		String[] dataTarget = {	"地図の指定点",
								"編集用選択レイヤ図形(地物)の端点",
								"編集・背景用全レイヤ図形(地物)の端点",
		};
		taishoCombo = new JComboBox(dataTarget);
		taishoCombo.setFont(font01);
		taishoCombo.setBounds(120, BASE01, 265, 20);
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		String taishoIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_taisho");
		// The saved values are list indices stored as strings, so they are parsed back to int
		// here; a value outside the combo's range makes setSelectedIndex throw
		// IllegalArgumentException.
		int taishoIndex = utilUtil.parseInt(taishoIndexStr);
		taishoCombo.setSelectedIndex(taishoIndex);
		// The listener is added after the saved index is selected, so restoring the selection does
		// not fire it.
		taishoCombo.addActionListener(new CopyTaishoAdapter());
		parameterPanel.add(taishoCombo);

		// 書式コンボ
		int BASE02 = 160;
		JLabel labelform = new JLabel("座標の書式");
		labelform.setFont(font01);
		labelform.setOpaque(true);
		labelform.setBounds(10, BASE02, 100, 20);
		parameterPanel.add(labelform);
		String[] dataShoshiki = { 	"(書式 A)　34.12345678",
									"(書式 B)　34°23′45.1234″",
									"(書式 C)　342345.1234",
		};

		shoshikiCombo = new JComboBox(dataShoshiki);
		shoshikiCombo.setFont(font01);
		shoshikiCombo.setBounds(120, BASE02, 265, 20);
		String shoshikiIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_shoshiki");
		int shoshikiIndex = utilUtil.parseInt(shoshikiIndexStr);
		shoshikiCombo.setSelectedIndex(shoshikiIndex);
		shoshikiCombo.addActionListener(new ShoshikiAdapter());
		parameterPanel.add(shoshikiCombo);

		// 桁数コンボ
		int BASE03 = 190;
		JLabel labelketasu = new JLabel("小数点以下桁数");
		labelketasu.setFont(font01);
		labelketasu.setOpaque(true);
		labelketasu.setBounds(10, BASE03, 100, 20);
		parameterPanel.add(labelketasu);
		String[] dataKetasu = { "", "", "", "", "",};
		String[] dataKetasu8 = { "4", "5", "6", "7", "8",};
		String[] dataKetasu4 = { "0", "1", "2", "3", "4",};
		// The digit list depends on the format: format A (index 0) offers 4 to 8 digits, and
		// formats B and C offer 0 to 4. This matches the precision note further down.
		if(shoshikiIndex == 0){
			dataKetasu = dataKetasu8;
		} else {
			dataKetasu = dataKetasu4;
		}
		ketasuCombo = new JComboBox(dataKetasu);
		ketasuCombo.setFont(font01);
		ketasuCombo.setBounds(120, BASE03, 100, 20);
		String ketasuIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_ketasu");
		int ketasuIndex = utilUtil.parseInt(ketasuIndexStr);
		// Only the index is stored, so the same saved index 4 shows "8" under format A and "4"
		// under B or C; both lists have five entries, so any index from 0 to 4 is valid for either
		// format.
		ketasuCombo.setSelectedIndex(ketasuIndex);
		ketasuCombo.addActionListener(new KetasuAdapter());
		parameterPanel.add(ketasuCombo);

		// 並びコンボ
		int BASE04 = 220;
		JLabel labelnarabi = new JLabel("データの並び順");
		labelnarabi.setFont(font01);
		labelnarabi.setOpaque(true);
		labelnarabi.setBounds(10, BASE04, 100, 20);
		parameterPanel.add(labelnarabi);

		String[] dataNarabi = { "緯度・経度",
								"経度・緯度",
		};
		narabiCombo = new JComboBox(dataNarabi);
		narabiCombo.setFont(font01);
		narabiCombo.setBounds(120, BASE04, 100, 20);
		String naranbiIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_narabi");
		int naranbiIndex = utilUtil.parseInt(naranbiIndexStr);
		narabiCombo.setSelectedIndex(naranbiIndex);
		narabiCombo.addActionListener(new NarabiAdapter());
		parameterPanel.add(narabiCombo);

		// 区切りコンボ
		int BASE05 = 250;
		JLabel labelkugiri = new JLabel("区切りマーク");
		labelkugiri.setFont(font01);
		labelkugiri.setOpaque(true);
		labelkugiri.setBounds(10, BASE05, 100, 20);
		parameterPanel.add(labelkugiri);

		String[] dataKugiri = { "カンマ",
								"半角空白",
		};
		kugiriCombo = new JComboBox(dataKugiri);
		kugiriCombo.setFont(font01);
		kugiriCombo.setBounds(120, BASE05, 100, 20);
		String kugiriIndexStr = (String)zahyoCopyFormMap.get("zahyoCopyForm_kugiri");
		int kugiriIndex = utilUtil.parseInt(kugiriIndexStr);
		kugiriCombo.setSelectedIndex(kugiriIndex);
		kugiriCombo.addActionListener(new KugiriAdapter());
		parameterPanel.add(kugiriCombo);

		// 設定書式の説明ラベル
		int BASE06 = 270;
		JLabel labelSetumei03 = new JLabel(	"<html>" +
"※小数点以下桁数と精度の関係<br>" +
"　(書式A) の場合　4桁：10m　～　8桁：1mm<br>" +
"　(書式B) の場合　0桁：10m　～　4桁：1mm<br>" +
"　(書式C) の場合　0桁：10m　～　4桁：1mm" +
"</html>");
		labelSetumei03.setFont(font01);
		labelSetumei03.setOpaque(true);
		labelSetumei03.setBounds(10, BASE06, 260,  80);
		parameterPanel.add(labelSetumei03);
		// 説明ラベル
		int BASE07 = 350;
		JLabel labelSetumei02 = new JLabel(	"<html>" +
		"※座標のコピー対象<br>" +
		"　地図の指定点 ：地図上の任意の点の座標を対象とします。<br>" +
		"　選択レイヤ 　：選択されているレイヤの図形端点を検索<br>" +
		"　　　　　　　　して、最近傍の図形の座標を対象とします。<br>" +
		"　全レイヤ　　：全レイヤの図形端点を検索して、最近傍の<br>" +
		"　　　　　　　　図形の座標を対象とします。" +
		"</html>");
		labelSetumei02.setFont(font01);
		labelSetumei02.setOpaque(true);
		labelSetumei02.setBounds(10, BASE07, 340,  100);
		parameterPanel.add(labelSetumei02);
}

	class CopyTaishoAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
		}
	}

	class ShoshikiAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The digit index is read before the model is replaced, because a new
			// DefaultComboBoxModel selects its first item.
			int shoshikiIndex = shoshikiCombo.getSelectedIndex();
			int ketasuIndex = ketasuCombo.getSelectedIndex();
			String[] dataKetasu8 = { "4", "5", "6", "7", "8",};
			String[] dataKetasu4 = { "0", "1", "2", "3", "4",};

			// Keeps the list in line with the one chosen at start-up; for example, index 2 shows
			// "6" under format A and "2" after switching to B.
			switch(shoshikiIndex){
				case 0:
					ketasuCombo.setModel(new DefaultComboBoxModel(dataKetasu8));
					break;
				case 1:
				case 2:
					ketasuCombo.setModel(new DefaultComboBoxModel(dataKetasu4));
					break;
			}
			// Restores the earlier position in the new list, so the digit count moves with the
			// format instead of jumping back to the first entry.
			ketasuCombo.setSelectedIndex(ketasuIndex);
		}
	}

	class KetasuAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
// Only prints a trace line; the selection itself is read when the confirm button runs entry().
System.out.println( "DialogZahyoCopyForm: KetasuAdapter actionPerformed() START" );
		}
	}

	class NarabiAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
System.out.println( "DialogZahyoCopyForm: NarabiAdapter actionPerformed() START" );
		}
	}

	class KugiriAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
System.out.println( "DialogZahyoCopyForm: KugiriAdapter actionPerformed() START" );
		}
	}

	//ボタンパネル
	private void addButtonPanel(){
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// Placed just below the parameter panel, which ends at y 462.
		buttonPanel.setBounds(2, 466, 360, 52);
		getContentPane().add(buttonPanel);

		// 設定完了ボタン
		JButton kakuteiBtn = new JButton("設定・閉じる");
		// The font set here is replaced by font01 two lines below, so the button uses the shared
		// dialog font.
		kakuteiBtn.setFont(new Font("ＭＳ ゴシック", Font.PLAIN,30));
		kakuteiBtn.setBounds(  10, 6, 110, 30);
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		kakuteiBtn.addActionListener(new SetteiCloseBtnAdapter());

		// キャンセルボタン
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(  130, 6, 110, 30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}

	// 設定完了ボタン
	class SetteiCloseBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Saves first and then disposes the dialog, so entry() still reads the combos while
			// they exist.
			entry();
			closing();
		}

		/**
		 * Builds a new map from the current selections and replaces the stored one. The keys must
		 * match the ones read in addParameterPanel, or the next opening falls back to the
		 * defaults.
		 */
		private void entry(){
			// 各コンボの選択インデックスをパラメータマップに保存
			HashMap zahyoCopyFormMap = new HashMap();
			zahyoCopyFormMap.put("zahyoCopyForm_taisho", String.valueOf(taishoCombo.getSelectedIndex()));
			zahyoCopyFormMap.put("zahyoCopyForm_shoshiki", String.valueOf(shoshikiCombo.getSelectedIndex()));
			zahyoCopyFormMap.put("zahyoCopyForm_ketasu", String.valueOf(ketasuCombo.getSelectedIndex()));
			zahyoCopyFormMap.put("zahyoCopyForm_narabi", String.valueOf(narabiCombo.getSelectedIndex()));
			zahyoCopyFormMap.put("zahyoCopyForm_kugiri", String.valueOf(kugiriCombo.getSelectedIndex()));
			EgnStaticDataBuffer.setParameterMap("zahyoCopyForm", zahyoCopyFormMap);
		}
	}

	// キャンセルボタン
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Nothing is written, so the map saved last time stays in the buffer.
			closing();
		}
	}

	//閉じる操作
	private void closing() {
		if(execbtn != null){
			execbtn.setBackground(null);
		}
		setVisible(false);
		dispose();
	}

	//ウインドウ終了処理
	class WinAdapter extends WindowAdapter {
		/**
		 * Closing the window behaves like cancel and saves nothing.
		 */
		public void windowClosing(WindowEvent we){
			closing();
		}
	}
}
