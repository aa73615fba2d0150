/*
 * Runs a modal dialog that edits how a GPS waypoint layer is drawn: which point icon to use and
 * whether consecutive waypoints are joined by lines. The constructor deep-copies the layer's draw
 * info as a backup, builds the panels and shows itself; because the dialog is modal, the
 * constructor does not return until the dialog is hidden, so callers read getResult() afterwards.
 * Preview and Set/Close both go through entry(), which writes the icon path and line flag into the
 * layer's draw info, stores the layer in EgnStaticDataBuffer and repaints the views. Cancel and
 * the window close box put the backup back on the layer. The icon path lives in iconImagePath,
 * shared by the icon picker, the sample canvas and changeDrawParam.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

//==================================================
// レイヤ描画属性情報設定ダイアログ(ＧＰＳトラック・ウェイポイント)
//==================================================
public class DialogDrawAttributeGPSWay extends JDialog implements ActionListener {

	// 制御返戻コード定数
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;

	// 返戻値
	private int result = CANCEL;

	// フォント情報の設定
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Field initializers run in order, so this font takes the fontType and fontSize values above;
	 * it is built once and shared by every label, button and check box, so later changes to those
	 * fields would not reach it.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	// 親フレームインスタンス
	private JFrame jframe = null;

	// サンプル画面インスタンス
	private JPanel samplePanel = null;

	// ボタンパネルインスタンス
	private JPanel buttonPanel = null;

	// レイヤ名テキストフィールド
	private JTextField layerNameText = null;

	/**
	 * Its selection is written to the draw parameter "GPS_WAY_KESSEN" as the string "true" or
	 * "false" by changeDrawParam.
	 */
	private JCheckBox kessenCheck = null;

	// 色見本キャンバス
	private JPanel colorSampleCanvas = null;

	// 凡例操作ボタン
	private JButton byogaZokuseiButton = null;

	/**
	 * The caller's live layer; Preview and Set/Close change its draw info in place.
	 */
	private EgnLayer layerInfo = null;
	/**
	 * Deep copy of the draw info taken before any edit, put back on Cancel or window close.
	 */
	private EgnLayerDrawInfo orgDrawInfo = null;

	// アイコンイメージ
	private String iconImagePath = "";

	//----------------------------------------------
	// コンストラクタ
	//----------------------------------------------
	public DialogDrawAttributeGPSWay(JFrame parent, JPanel sp, String title, JButton btn, EgnLayer info) {

		// The true flag makes the dialog modal, which is what lets setVisible(true) below block
		// until closing() hides it.
		super(parent, title, true);

		jframe = parent;
		samplePanel = sp;

		// 描画属性をバックアップする
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// A deep copy is needed because changeDrawParam adds parameters to the same draw info
		// object; a plain reference would change along with the edits and Cancel could not undo
		// them.
		orgDrawInfo = (EgnLayerDrawInfo) utilutil.deepCopy(info.getLayerDrawInfo());

		layerInfo = info;

		if (btn != null) {
			byogaZokuseiButton = btn;
			// The calling button stays highlighted while the dialog is open; closing() clears the
			// colour again.
			byogaZokuseiButton.setBackground(Color.CYAN); // 水色
		}

		// myInit reads info.getLayerDrawInfo() without a null check, so the layer must already
		// carry draw info when the dialog is opened.
		myInit(layerInfo);

		setSize(330, 216);
		setResizable(false);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		// Blocks here until closing() hides the dialog.
		setVisible(true);

	}

	//----------------------------------------------
	// 返戻値の取得
	//----------------------------------------------
	public int getResult() {
		return result;
	}

	//----------------------------------------------
	// 返戻コードの設定
	//----------------------------------------------
	private void setResult(int r) {
		result = r;
	}

	//----------------------------------------------
	// アイコンパスファイルの設定
	//----------------------------------------------
	private void setIconImagePath(String path) {
		iconImagePath = path;
	}

	//----------------------------------------------
	// アイコンパスファイル名の取得
	//----------------------------------------------
	private String getIconImagePath() {
		return iconImagePath;
	}

	//----------------------------------------------
	// レイヤの取得
	//----------------------------------------------
	public EgnLayer getLayer() {
		return layerInfo;
	}

	//----------------------------------------------
	// レイヤ名の取得
	//----------------------------------------------
	public String getLayerName() {
		// Surrounding spaces are trimmed so the name matches the layer name used for lookups.
		String name = layerNameText.getText();
		if (name == null)
			return null;
		name = name.trim();
		return name;
	}

	//----------------------------------------------
	// 画面の初期化
	//----------------------------------------------
	private void myInit(EgnLayer info) {

		// With no layout manager every panel is placed by setBounds, sized to fit the fixed
		// 330x216 dialog.
		getContentPane().setLayout(null);

		//----------------------------------------------
		// ウィンドウイベントの設定
		//----------------------------------------------
		addWindowListener(new WinAdapter());

		EgnUtilityImage ui = new EgnUtilityImage();

		//　アイコン情報の取得(レイヤ情報があるとき)
		EgnParaIconInfo iconInfo = (EgnParaIconInfo) info.getLayerDrawInfo().getParameter("GPSWayPointIconInfo");

		// アイコン画面パスを保管
		if (iconInfo != null) {
			// すでに保存されたレイヤ情報があるとき
			setIconImagePath(iconInfo.getIconImageFilePath());
		} else {
			// 初めてのとき
			setIconImagePath(ui.createSystemPointIconPathFileName("ピン矢印等", "ico05-004.png"));
		}
		//----------------------------------------------
		// レイヤ名設定パネル（北）
		//----------------------------------------------
		addLayerNamePanel(info);

		//----------------------------------------------
		// ポイント種別設定パネル（中）
		//----------------------------------------------
		addPointTypePanel(info);

		//----------------------------------------------
		// ボタンパネルをレイヤに加える
		//----------------------------------------------
		addButtonPanel();
	}

	//----------------------------------------------
	// ボタンパネルの設定
	//----------------------------------------------
	private void addButtonPanel() {

		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// Sits just below the point panel, which spans y 47 to 137.
		buttonPanel.setBounds(2, 133 + 3, 310, 46);
		getContentPane().add(buttonPanel);

		// プレビューボタン
		JButton tekiyoBtn = new JButton("プレビュー");
		tekiyoBtn.setBounds(2, 6, 100, 30);
		tekiyoBtn.setFont(font01);
		buttonPanel.add(tekiyoBtn);
		tekiyoBtn.addActionListener(new PreviewBtnAdapter());

		// 設定・終了ボタン：設定して終了する
		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(104, 6, 100, 30);
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

		// キャンセルボタン： 保存しないで終了する
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(206, 6, 100, 30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}

	//----------------------------------------------
	// 名称パネルの設定
	//----------------------------------------------
	private void addLayerNamePanel(EgnLayer info) {

		JPanel layerNamePanel = new JPanel();
		layerNamePanel.setLayout(null);
		layerNamePanel.setBounds(2, 3, 310, 40);
		getContentPane().add(layerNamePanel);

		// レイヤ名ラベル
		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);
		gazoLabel.setBounds(10, 3, 80, 30);
		layerNamePanel.add(gazoLabel);

		// レイヤ名テキスト
		layerNameText = new JTextField();
		layerNameText.setText(info.getLayerName());
		layerNameText.setFont(font01);
		layerNameText.setBounds(73, 3, 200, 30);
		// The name is read-only, so entry() can find the layer in the static buffer by the same
		// name it had when the dialog opened.
		layerNameText.setEditable(false);
		layerNamePanel.add(layerNameText);

		layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));
	}

	//----------------------------------------------
	// アイコン・結線指定パネルの設定
	//----------------------------------------------
	private void addPointTypePanel(EgnLayer info) {

		EgnLayerDrawInfo dinfo = info.getLayerDrawInfo();

		JPanel textTypePanel = new JPanel();
		textTypePanel.setLayout(null);
		textTypePanel.setBounds(2, 47, 310, 90);
		textTypePanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(textTypePanel);

		// アイコン選択ボタン
		JButton iconSelectorBtn = new JButton("アイコン選択");
		iconSelectorBtn.setFont(font01);
		iconSelectorBtn.setBounds(10, 10, 130, 20);
		iconSelectorBtn.setOpaque(true);
		iconSelectorBtn.setActionCommand("ICON_SELECTOR");
		iconSelectorBtn.addActionListener(this);
		textTypePanel.add(iconSelectorBtn);

		// ウェイポイント間結線チェック
		kessenCheck = new JCheckBox("ウェイポイント間を線で結ぶ");
		kessenCheck.setBounds(7, 60, 200, 20);
		// This default is overwritten just below by the stored parameter.
		kessenCheck.setSelected(true);
		kessenCheck.addActionListener(this);
		kessenCheck.setActionCommand("KESSEN_LINE");
		kessenCheck.setFont(font01);
		textTypePanel.add(kessenCheck);

		String kessen = (String) dinfo.getParameter("GPS_WAY_KESSEN");
		// Only the exact string "true" checks the box; a missing parameter or any other value
		// leaves it unchecked.
		if ("true".equals(kessen)) {
			kessenCheck.setSelected(true);
		} else {
			kessenCheck.setSelected(false);
		}

		// 色見本パネル
		colorSampleCanvas = new ColorSampleCanvas();
		colorSampleCanvas.setLayout(null);
		colorSampleCanvas.setBounds(225, 10, 70, 70);
		// Replaces the white background set in the canvas constructor.
		colorSampleCanvas.setBackground(new Color(255, 200, 200));
		textTypePanel.add(colorSampleCanvas);
	}

	//--------------------------------------------------
	// ActionListener
	//--------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// アイコン選択
		String cmd = e.getActionCommand();

		// The line check box also sends events here but only reaches the repaint below; its state
		// is read later by changeDrawParam.
		if ("ICON_SELECTOR".equals(cmd)) {
			// The icon explorer is modal, so its result is ready as soon as its constructor
			// returns.
			DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(jframe, "アイコン選択",
					DialogIconExplorerAll.MODE_EDIT);
			// A result of ENTRY means an icon was chosen; otherwise the previous path is kept.
			if (selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY) {
				setIconImagePath(selectIconDialog.getIconPathFileName());
			}
			selectIconDialog = null;
			System.gc();
		}

		// Makes the sample canvas redraw, since paintComponent reads iconImagePath on every paint.
		colorSampleCanvas.repaint();
	}

	//----------------------------------------------
	// 描画パラメータの変更
	//----------------------------------------------
	private boolean changeDrawParam() {

		// ＧＰＳ位置のアイコン指定
		EgnParaIconInfo iconInfo = new EgnParaIconInfo();
		iconInfo.setIconImageFilePath(getIconImagePath());

		EgnLayerDrawInfo drawInfo = null;

		// 空の場合
		if (layerInfo.getLayerDrawInfo() == null) {
			drawInfo = new EgnLayerDrawInfo();
			drawInfo.addParameter("GPSWayPointIconInfo", iconInfo);
		} else {
			// 描画情報があるとき
			drawInfo = layerInfo.getLayerDrawInfo();
			drawInfo.addParameter("GPSWayPointIconInfo", iconInfo);
		}

		//GPSウェイポイント間を線で結ぶ指定
		if (kessenCheck.isSelected()) {
			drawInfo.addParameter("GPS_WAY_KESSEN", "true");
		} else {
			drawInfo.addParameter("GPS_WAY_KESSEN", "false");
		}
		//ＧＰＳウェイポイント部分のライン種別指定
		drawInfo.setLineKind(layerInfo.getLayerDrawInfo().getLineKind());
		// Needed for the newly created object; for an existing one it stores the same instance
		// again.
		layerInfo.setLayerDrawInfo(drawInfo);

		return true;
	}

	//----------------------------------------------
	// 色見本のキャンバスクラス
	//----------------------------------------------
	class ColorSampleCanvas extends JPanel {

		int backImageNo = 1;

		public ColorSampleCanvas() {
			this.setLayout(null);
			this.setBackground(Color.WHITE);
		}

		//----------------------------------------------
		// パネルの描画
		//----------------------------------------------
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			// Passing the current path on every paint shows a newly picked icon as soon as the
			// canvas is repainted.
			drawIconImage(g, getIconImagePath());
		}

		//----------------------------------------------
		//  アイコンイメージ描画
		//----------------------------------------------
		private void drawIconImage(Graphics gp, String path) {

			Graphics2D g2d = (Graphics2D) gp;
			Image imageIcon = null;

			EgnUtilityImage ui = new EgnUtilityImage();

			// アイコンイメージ ファイルを取得
			imageIcon = ui.getPointIconFromFolderOrJar(path);
			// When the icon cannot be loaded the canvas shows only its background.
			if (imageIcon == null)
				return;

			// アイコンがパネルの中央に来るようにする
			int x = (getWidth() - imageIcon.getWidth(this)) / 2;
			int y = (getHeight() - imageIcon.getHeight(this)) / 2;

			g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(this), imageIcon.getHeight(this), this);
			imageIcon = null;
		}
	}

	//----------------------------------------------
	// ダイアログの終了
	//----------------------------------------------
	private void closing() {
		if (byogaZokuseiButton != null) {
			// Setting the background to null lets the button use its normal colour again.
			byogaZokuseiButton.setBackground(null); // 大元のボタンの色を戻す
			byogaZokuseiButton.setEnabled(true);
		}
		setVisible(false);
		// Hiding the dialog releases the blocked constructor; dispose frees its window resources.
		dispose();
	}

	//-----------------------------------------------------
	// ボタンアダプタ
	//  プレビューボタン
	//-----------------------------------------------------
	class PreviewBtnAdapter implements ActionListener {
		/**
		 * Preview applies the settings to the layer and views but leaves the dialog open and
		 * result unchanged, so a later Cancel still reverts to the backup.
		 */
		public void actionPerformed(ActionEvent e) {

			if (entry() != ENTRY)
				return;

		}
	}

	//-----------------------------------------------------
	// ボタンアダプタ
	//  設定・終了ボタン
	//-----------------------------------------------------
	class SetteiEndBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (entry() != ENTRY)
				return;

			// This is the only place result becomes ENTRY; all other exits leave it CANCEL.
			setResult(ENTRY);

			closing();
		}
	}

	//-----------------------------------------------------
	// 確定処理
	//-----------------------------------------------------

	private int entry() {
		// 描画指定
		if (!changeDrawParam()) {
			return CANCEL;
		}

		// Replaces the stored copy of the layer at the index found for its name, so other code
		// reading the buffer sees the new draw settings.
		int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
		EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);

		// サンプル画面をリペイントさせる
		if (samplePanel != null)
			samplePanel.repaint();

		// 親フレームをリペイントさせる
		EgnStaticDrawParameter.getDrawPanel().repaint();

		return ENTRY;
	}

	//-----------------------------------------------------
	// ボタンアダプタ
	//  キャンセルボタン
	//-----------------------------------------------------
	class CancelBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			// バックアップした描画属性に戻す
			setResult(CANCEL);
			// Putting the backup object back undoes any changes already applied by Preview.
			layerInfo.setLayerDrawInfo(orgDrawInfo);

			// 親フレームをリペイントさせる
			EgnStaticDrawParameter.getDrawPanel().repaint();

			closing();
		}
	}

	//----------------------------------------------
	// ウインドウアダプタ
	//----------------------------------------------
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			// Like the Cancel button, this restores orgDrawInfo, so changes already applied by
			// Preview are undone.
			setResult(DialogDrawAttributeGPSWay.CANCEL);
			layerInfo.setLayerDrawInfo(orgDrawInfo);
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
	}
}
