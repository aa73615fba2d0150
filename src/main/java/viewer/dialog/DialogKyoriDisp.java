/*
 * Shows, in a non-modal dialog, the data number and distance of a primitive picked on the draw
 * panel for the current layer. myInit switches the draw panel into its display mode, builds the
 * labels and buttons, and registers a DUAttMouseAdapterPrimitive that is given this dialog as its
 * callback. dispAttPrimitive fills the labels with a distance from EgnUtility.calcKyoriUTM and
 * remembers the layer, segment and primitive indices, which the detail button passes on to
 * DialogKyoriDispShosai. closing undoes the draw panel flags and the mouse listener, clears the
 * launching button's tint and disposes the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnStaticDefine;
import viewer.gis.GisFunctionController;

public class DialogKyoriDisp extends JDialog implements ActionListener, DUAttDispOnePrimitiveInterface {
	private static String fontKind = ""; // フォントの種類
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12; // フォントの大きさ
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	
	// ボタン
	private JButton btn = null;
	
	// ラベル
	private JLabel dataNoLbl = null;
	/**
	 * Sized to the layer's DB field count in myInit; a non-null array also shows that myInit got
	 * past the layer check.
	 */
	private JLabel[] valueLbl = null;
	
	private JCheckBox pinCheck = null;
	
	// マウス処理
	private DUAttMouseAdapterPrimitive dialogMA = null;
	
	// 距離結果ラベル
	private JLabel kyoriKekkaLbl = null;
	
	// 対象値
	private int layerIndexGl = -1;
	/**
	 * Together with layerIndexGl, these hold the selection last shown by dispAttPrimitive, -1
	 * until then.
	 */
	private int segIndexGl = -1;
	private int primIndexGl = - 1;
	
	private JButton shosaiBtn = null;
	
	// コンストラクタ
	public DialogKyoriDisp(JFrame parent, String title, JButton b) {
		// Non-modal, so the constructor returns and the user can keep clicking the draw panel
		// while the dialog is open.
		super(parent, title, false);
		this.btn = b;
		btn.setBackground(Color.CYAN);
		myInit(); // 初期化
		
		addWindowListener(new WinAdapter()); // クローズ処理
		setBackground(Color.CYAN);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y); // 表示位置
		setSize(242, 195);
		setResizable(false);
		setVisible(true); // 表示
	}
	
	// 初期化
	private void myInit() {
		// Turns on the draw panel's display mode and clears its highlighted segment and primitive
		// before any selection; closing reverses both.
		EgnStaticDrawParameter.getDrawPanel().setMensekiDispFlag(true);
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentAndPrimIndex(-1, -1);
		// 画面のレイアウトを定義
		getContentPane().setLayout(null);
		
		// レイヤーINDEXを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// With no current layer, initialisation stops here: no controls are added, valueLbl stays
		// null and no mouse listener is registered.
		if(layerIndex == -1)
			return;
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		// DB項目を取得
		int itemNum = header.getDBFieldNum();
		valueLbl = new JLabel[itemNum];
		
		LineBorder border = new LineBorder(Color.lightGray, 1, true);
		
		// データNOラベル
		JLabel dataNo = new JLabel("データNo");
		dataNo.setFont(font01);
		dataNo.setOpaque(true);
		dataNo.setBorder(border);
		dataNo.setBounds(10, 10, 80, 20);
		getContentPane().add(dataNo);
		
		// データNOテキスト
		dataNoLbl = new JLabel("");
		dataNoLbl.setFont(font01);
		dataNoLbl.setBorder(border);
		dataNoLbl.setBounds(110, 10, 110, 20);
		getContentPane().add(dataNoLbl);
		
		// 距離ラベル
		JLabel kyoriLbl = new JLabel("距離");
		kyoriLbl.setFont(font01);
		kyoriLbl.setOpaque(true);
		kyoriLbl.setBorder(border);
		kyoriLbl.setBounds(10, 40, 80, 20);
		getContentPane().add(kyoriLbl);
		
		// 距離の結果ラベル
		kyoriKekkaLbl = new JLabel("");
		kyoriKekkaLbl.setFont(font01);
		kyoriKekkaLbl.setBorder(border);
		kyoriKekkaLbl.setBounds(110, 40, 110, 20);
		getContentPane().add(kyoriKekkaLbl);
		
		// チェックボックス
		pinCheck = new JCheckBox("ピンの表示");
		pinCheck.setBounds(10, 80, 100, 20);
		// Pins start shown, matching the setAttPinDisp(true) call below; the PIN command later
		// toggles that flag.
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01); // フォント
		getContentPane().add(pinCheck);
		
		EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(true);
		
		// 詳細表示ボタン
		shosaiBtn = new JButton("詳細表示");
		shosaiBtn.setFont(font01); // フォント
		// Disabled until dispAttPrimitive records a selection, so SHOSAI_DISP never sends the
		// initial -1 indices.
		shosaiBtn.setEnabled(false);
		shosaiBtn.setBounds(110, 80, 100, 20);
		shosaiBtn.addActionListener(this);
		shosaiBtn.setActionCommand("SHOSAI_DISP");		
		getContentPane().add(shosaiBtn);
		
		// 閉じるボタン
		JButton closeBtn = new JButton("閉じる");
		closeBtn.setBounds(66, 120, 100, 30);
		closeBtn.addActionListener(this);
		closeBtn.setActionCommand("CLOSE");
		closeBtn.setFont(font01);
		getContentPane().add(closeBtn);
		
		/*
		 *  マウスリスナーの追加
		 */
		dialogMA = new DUAttMouseAdapterPrimitive(this);
		EgnStaticDrawParameter.getDrawPanel().addMouseListener(dialogMA);
	}
	
	/* *****************
	 * マウスでセグメントが指定された場合の表示処理
	 * **************** */
	public void dispAttPrimitive(int segIndex, int primIndex, int primNum) {
		
		// Negative segment or primitive indices leave the labels and stored selection unchanged.
		if(segIndex >= 0 && primIndex >= 0) {
			
			// valueLbl is null only when myInit stopped early for lack of a current layer.
			if(valueLbl == null) {
				System.out.println("DialogMensekiDisp: dispAttPrimitive() POLYLINE SEARCH SUCCESS!! seg index=" + segIndex);
				return;
			}
			
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			if(layerIndex < 0) {
				System.out.println("DialogMensekiDisp: dispAttPrimitive() layerIndex < 0");
				return;
			}
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			if(layerInfo == null) {
				System.out.println("DialogMensekiDisp: dispAttPrimitive() layerInfo is null");
				return;
			}
			EgnShapeDBRecord rec = layerInfo.getDBRecord(segIndex);
			if(rec == null) {
				System.out.println("DialogMensekiDisp: dispAttPrimitive() rec is null");
				return;
			}
			
			int dataNo = layerInfo.getDataNoFromSegmentIndex(segIndex); // データNOを取得
			
			// When a segment has several primitives, the position is appended; for example dataNo
			// 15 with primIndex 0 and primNum 3 gives "15(1/3)".
			if(primNum > 1) {
				dataNoLbl.setText(String.valueOf(dataNo) + "(" + (primIndex+1) + "/" + primNum + ")");
			}else {
				dataNoLbl.setText(String.valueOf(dataNo));
			}
			
			// 距離に関する計算処理
			kyoriKekkaLbl.setText("");
			String kyoriStr = createKyoriStr(layerIndex,segIndex,primIndex);
			
			kyoriKekkaLbl.setText(kyoriStr);
			
			// 選択情報の保持
			layerIndexGl = layerIndex;
			segIndexGl = segIndex;
			primIndexGl = primIndex;
			
			shosaiBtn.setEnabled(true);
			
		}
		
	}
	// 距離文字列を生成
	private String createKyoriStr(int layerIndex,int segIndex,int primIndex) {
		// Distances of 10000 or more are shown in km with three decimals, shorter ones in m with
		// one, both rounded half-up with thousands separators: 12345.6789 gives "12.346km" and
		// 9876.54 gives "9,876.5m".
		DecimalFormat decimalFormat = null;
		
		EgnUtility util = new EgnUtility();
		double kyoriGokei = util.calcKyoriUTM(layerIndex,segIndex,primIndex);
		String kyoriGokeiStr = "";
		String tani = "";
		
		if(kyoriGokei >= 10000) {
			kyoriGokei = kyoriGokei / 1000;
			tani = "km";
			
			decimalFormat = new DecimalFormat("#,##0.000");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			
			kyoriGokeiStr = decimalFormat.format(kyoriGokei);
		}else {
			tani = "m";
			
			decimalFormat = new DecimalFormat("#,##0.0");
			decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
			
			kyoriGokeiStr = decimalFormat.format(kyoriGokei);
		}
		
		return kyoriGokeiStr + tani;
	}
	
	// アクションリスナー
	public void actionPerformed(ActionEvent e) {
		// Each control sets a distinct action command, so at most one of these independent checks
		// matches.
		String cmd = e.getActionCommand();
		if(cmd.equals("CLOSE")) {
			closing();
		}
		
		// 詳細表示
		if(cmd.equals("SHOSAI_DISP")) {
			new DialogKyoriDispShosai(
					                  EgnStaticDrawParameter.getJFrame(),
					                  "距離詳細情報",
					                  this.layerIndexGl,this.segIndexGl,this.primIndexGl
					                  );
		}
		
		// ピンの表示・非表示
		if(cmd.equals("PIN")) {
			boolean pin = pinCheck.isSelected();
			EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(pin);
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		
	}
	
	// クローズ処理
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}
	
	/* *****************
	 * ダイアログの終了
	 * **************** */
	public void closing() {
		// Undoes what myInit set on the shared draw panel; the listener field is nulled so that a
		// second call does not try to remove the listener again.
		EgnStaticDrawParameter.getDrawPanel().setMensekiDispFlag(false);
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentAndPrimIndex(-1, -1);
		if (dialogMA != null) {
			EgnStaticDrawParameter.getDrawPanel().removeMouseListener(dialogMA);
			dialogMA = null;
		}
		EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(false);
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(-1);
		EgnStaticDrawParameter.getDrawPanel().repaint();

		if (btn != null) {
			btn.setBackground(null);
		}

		GisFunctionController.hyojiContorol_2(3060, null);

		dispose();
	}
}
