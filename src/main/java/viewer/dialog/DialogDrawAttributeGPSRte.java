/*
 * A modal Swing dialog that edits how one GPS route layer draws its measured points: as a circle
 * mark, as an icon, or not at all, plus whether points are joined by lines and whether direction
 * triangles are shown. The constructor deep-copies the layer's draw info, builds the panels from
 * the layer's current parameters, and then shows itself, blocking until the dialog closes. Preview
 * and set-and-close both run entry, which writes the controls back into the layer's draw info in
 * place, stores the layer in EgnStaticDataBuffer and repaints the map. Cancel and the window close
 * button put the saved copy back.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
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

/**
 *
 * GPSルートの描画属性を設定するためのダイアログです。
 * 
 */

public class DialogDrawAttributeGPSRte extends JDialog implements ActionListener {
	//戻り値を定義
	public static final int ENTRY = 0;// 設定
	public static final int CANCEL = 1;// 取り消し

	/**
	 * Starts as CANCEL and becomes ENTRY only on set-and-close. A preview followed by cancel or
	 * the close box still reports CANCEL.
	 */
	private int result = CANCEL;

	// 文字列に使用するフォントを指定
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);

	private JFrame jframe = null;

	private JPanel samplePanel = null; // 画面上のサンプルパネル

	private JPanel buttonPanel = null;

	/** レイヤ名のテキストボックスです。 */
	private JTextField layerNameText = null;

	/** 測定点を線で結ぶかの選択チェックボックスです。 */
	private JCheckBox kessenCheck = null;

	/** 進行方向を示す三角形を表示するかの選択チェックボックスです。 */
	private JCheckBox triangleCheck = null;

	/** 測定点の表示サンプルを描くパネルです。 */
	private JPanel colorSampleCanvas = null;

	/** 画面上の描画属性ボタンです。 */
	private JButton byogaZokuseiButton = null;

	// このクラスにおいて編集した属性を保持します。
	/** 設定対象のレイヤ情報です。 */
	private EgnLayer layerInfo = null; // 設定対象のレイヤ属性を格納します。

	/** 元の描画情報です。 */
	private EgnLayerDrawInfo orgDrawInfo = null;

	// アイコンイメージパス
	/** 選択したアイコンのパスです。 */
	private String iconImagePath = "";

	/**
	 * Because the dialog is modal, setVisible(true) at the end blocks until closing() disposes it.
	 * Callers therefore read getResult and getLayer after the constructor returns. myInit reads
	 * info's draw info directly, so the layer passed in needs one.
	 */
	public DialogDrawAttributeGPSRte(JFrame parent, JPanel sp, String title, JButton btn, EgnLayer info) {
		super(parent, title, true);
		jframe = parent;
		samplePanel = sp;

		//元々の描画情報の設定です。
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The copy is taken before any edit because changeDrawParam adds parameters to the same
		// draw info object. This copy is the only way cancel can restore the previous look.
		orgDrawInfo = (EgnLayerDrawInfo) utilutil.deepCopy(info.getLayerDrawInfo());

		layerInfo = info;
		if (btn != null) {
			//背景色をシアンに変更します。
			byogaZokuseiButton = btn;
			// closing() clears this highlight and re-enables the button, so the caller's button is
			// tied to this dialog's lifetime.
			byogaZokuseiButton.setBackground(Color.CYAN);
		}

		//初期設定です。
		myInit(layerInfo);

		//ウィンドウサイズを決定します。
		setSize(330, 336);
		//ウィンドウのサイズ変更を不可能とします。
		setResizable(false);
		// All panels use null layouts with absolute bounds. The fixed, non-resizable size keeps
		// the button panel at y 256 to 302 inside the window.
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		//表示します。
		setVisible(true);

	}

	/**
	 * 結果を取得します。
	 * @return
	 */
	public int getResult() {
		return result;
	}

	/**
	 * 結果を設定します。
	 * @param r
	 */
	private void setResult(int r) {
		result = r;
	}

	private void setIconImagePath(String path) {
		iconImagePath = path;
	}

	private String getIconImagePath() {
		return iconImagePath;
	}

	/**
	 * 編集後のレイヤ情報を取得します。
	 * 
	 * @return
	 */
	public EgnLayer getLayer() {
		return layerInfo;
	}

	/**
	 * レイヤ名を取得します。
	 * @return
	 */
	public String getLayerName() {
		// The field is not editable, so this returns the layer's own name with surrounding spaces
		// removed; for example, "  Route1 " becomes "Route1".
		String name = layerNameText.getText();
		if (name == null) {
			return null;
		}
		// 前後の空白を削除します
		name = name.trim();
		return name;
	}

	/**
	 * ダイアログを初期化します。
	 * 
	 * @param info 画面表示に使用するレイヤ
	 */
	private void myInit(EgnLayer info) {
		getContentPane().setLayout(null);

		//終了（X）ボタンが押されたときに、ダイアログを終了します。
		addWindowListener(new WinAdapter());

		EgnUtilityImage ui = new EgnUtilityImage();

		// デフォルトのアイコンイメージパスを読み込みます
		EgnParaIconInfo iconInfo = (EgnParaIconInfo) info.getLayerDrawInfo().getParameter("GPSRtePointIconInfo");
		// A layer without a saved icon falls back to a built-in system point icon, so
		// changeDrawParam always has a path to store.
		if (iconInfo != null) {
			//アイコンが設定されている場合です。
			setIconImagePath(iconInfo.getIconImageFilePath());
		} else {
			setIconImagePath(ui.createSystemPointIconPathFileName("ピン矢印等", "ico05-001.png"));
		}

		//レイヤ名の画面表示です。
		addLayerNamePanel(info);

		// 測定点の表示方法のパネルです。
		addPointTypePanel(info);

		//下部のボタンのパネルです。
		addButtonPanel();

	}

	//下部のボタンを貼り付けます。
	private void addButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(2, 256, 310, 46);
		getContentPane().add(buttonPanel);

		//プレビューボタンです。
		JButton tekiyoBtn = new JButton("プレビュー");
		tekiyoBtn.setBounds(2, 6, 100, 30);
		tekiyoBtn.setFont(font01);
		buttonPanel.add(tekiyoBtn);
		// Preview runs entry without setting the result or closing, so the map shows the change
		// while the dialog stays open and cancel can still undo it.
		tekiyoBtn.addActionListener(new PreviewBtnAdapter());

		//設定・終了ボタンです。
		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(104, 6, 100, 30);
		kakuteiBtn.setFont(font01);
		buttonPanel.add(kakuteiBtn);
		kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

		//キャンセルボタンです。
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(206, 6, 100, 30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}

	/**
	 * レイヤ名の表示部分を追加します。
	 * 
	 * @param info
	 */
	private void addLayerNamePanel(EgnLayer info) {
		//レイヤ名の表示です。
		JPanel layerNamePanel = new JPanel();
		layerNamePanel.setLayout(null);
		layerNamePanel.setBounds(2, 3, 310, 40);
		getContentPane().add(layerNamePanel);

		//レイヤ名のラベルです。
		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);
		gazoLabel.setBounds(10, 3, 80, 30);
		layerNamePanel.add(gazoLabel);

		//レイヤ名の表示です。
		layerNameText = new JTextField();
		layerNameText.setText(info.getLayerName());
		layerNameText.setFont(font01);
		layerNameText.setBounds(73, 3, 200, 30);
		// The name is shown only for reference; entry uses the layer's stored name to find it in
		// the buffer.
		layerNameText.setEditable(false);
		layerNamePanel.add(layerNameText);

		//枠線をつけます。
		layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));

	}

	/** 円マーク表示の選択ボタンです。 */
	private JRadioButton radio1 = new JRadioButton();

	/** アイコン表示の選択ボタンです。 */
	private JRadioButton radio2 = new JRadioButton();

	/** 表示しないの選択ボタンです。 */
	private JRadioButton radio3 = new JRadioButton();

	/**
	 * 測定点の表示方法の設定部分を追加します。
	 * 
	 * @param info
	 */
	private void addPointTypePanel(EgnLayer info) {
		//描画情報を取得します。
		EgnLayerDrawInfo dinfo = info.getLayerDrawInfo();

		// タイプの選択パネルです。
		JPanel textTypePanel = new JPanel();
		textTypePanel.setLayout(null);
		textTypePanel.setBounds(2, 47, 310, 210);
		textTypePanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(textTypePanel);

		// アイコンの選択です。
		JButton iconSelectorBtn = new JButton("アイコン選択");
		iconSelectorBtn.setFont(font01);
		iconSelectorBtn.setBounds(10, 10, 130, 20);
		iconSelectorBtn.setOpaque(true);
		iconSelectorBtn.setActionCommand("ICON_SELECTOR");
		iconSelectorBtn.addActionListener(this);
		textTypePanel.add(iconSelectorBtn);

		// ラベルです。
		JLabel lbl = new JLabel();
		lbl.setBounds(12, 45, 200, 20);
		lbl.setFont(font01);
		lbl.setText("測定点の表示方法");
		textTypePanel.add(lbl);

		/** ボタングループです。 */
		ButtonGroup bgroup = new ButtonGroup();

		//ラジオボタンです。
		radio1.setBounds(27, 70, 200, 20);
		radio2.setBounds(27, 95, 200, 20);
		radio3.setBounds(27, 115, 200, 20);
		radio1.setFont(font01);
		radio2.setFont(font01);
		radio3.setFont(font01);
		// The ButtonGroup allows at most one of the three to be selected, but it does not force
		// one to be selected.
		bgroup.add(radio1);
		bgroup.add(radio2);
		bgroup.add(radio3);
		textTypePanel.add(radio1);
		textTypePanel.add(radio2);
		textTypePanel.add(radio3);

		// All three radios share actionPerformed, whose only effect for them is repainting the
		// sample, since the sample reads isSelected directly.
		radio1.addActionListener(this);
		radio2.addActionListener(this);
		radio3.addActionListener(this);

		radio1.setText("円マークの表示");
		radio2.setText("アイコンの表示");
		radio3.setText("表示しない");

		// These commands are the same strings stored under GPS_RTE_POINT_DRAW_KIND, so load, save
		// and event handling all use one set of values.
		radio1.setActionCommand("CircleMark");
		radio2.setActionCommand("IconImage");
		radio3.setActionCommand("Non");

		// If the parameter is missing or holds another value, no radio is selected. The sample
		// then draws no mark, and changeDrawParam leaves the existing kind untouched.
		String pointDrawKind = (String) dinfo.getParameter("GPS_RTE_POINT_DRAW_KIND");
		if ("CircleMark".equals(pointDrawKind)) {
			radio1.setSelected(true);
		} else if ("IconImage".equals(pointDrawKind)) {
			radio2.setSelected(true);
		} else if ("Non".equals(pointDrawKind)) {
			radio3.setSelected(true);
		}

		// 測定点を線で結ぶかの選択です。
		kessenCheck = new JCheckBox("測定点を線で結ぶ");
		kessenCheck.setBounds(7, 140, 200, 20);
		kessenCheck.setSelected(true);
		kessenCheck.setFont(font01);
		textTypePanel.add(kessenCheck);

		String kessen = (String) dinfo.getParameter("GPS_RTE_KESSEN");
		// Only the exact string "true" checks the box; null, a missing value or "TRUE" all leave
		// it unchecked, overriding the default set above.
		if ("true".equals(kessen)) {
			kessenCheck.setSelected(true);
		} else {
			kessenCheck.setSelected(false);
		}

		// 三角形の表示です。
		triangleCheck = new JCheckBox("進行方向を示す三角形の表示");
		triangleCheck.setBounds(7, 165, 200, 20);
		triangleCheck.setSelected(false);
		triangleCheck.setFont(font01);
		textTypePanel.add(triangleCheck);

		String triangle = (String) dinfo.getParameter("GPS_RTE_TRIANGLE");
		// Same rule as the line option: only the exact string "true" turns the triangle on.
		if ("true".equals(triangle)) {
			triangleCheck.setSelected(true);
		} else {
			triangleCheck.setSelected(false);
		}

		// 測定点の表示のサンプルを描画します。
		colorSampleCanvas = new ColorSampleCanvas();
		colorSampleCanvas.setLayout(null);
		colorSampleCanvas.setBounds(225, 10, 70, 70);
		colorSampleCanvas.setBackground(new Color(0xff, 0xc8, 0xc8));
		textTypePanel.add(colorSampleCanvas);
	}

	/**
	 * ActionCommandで識別します。
	 * 
	 * @param e ActionEventが入力されます。
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		// Icon choice comes only from the icon dialog, whose result is read right after it is
		// constructed.
		if ("ICON_SELECTOR".equals(cmd)) {
			// マーカーのアイコン設定です。
			DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(jframe, "アイコン選択",
					DialogIconExplorerAll.MODE_EDIT);

			// A result of ENTRY from the icon dialog means an icon was chosen. Choosing one also
			// switches the mode to icon display; setSelected fires no action event, so the repaint
			// at the end of this method refreshes the sample.
			if (selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY) {
				setIconImagePath(selectIconDialog.getIconPathFileName());

				//アイコンを設定し、描画モードにも反映します。
				radio2.setSelected(true);

			}

			selectIconDialog = null;
			System.gc();

		} else if ("CircleMark".equals(cmd)) {
			//radio1
		} else if ("IconImage".equals(cmd)) {
			//radio2
		} else if ("Non".equals(cmd)) {
			//radio3
		}

		//画面表示
		colorSampleCanvas.repaint();
	}

	/**
	 * 描画パラメータを変更します。
	 * @return
	 */
	private boolean changeDrawParam() {
		//アイコンの設定です。
		EgnParaIconInfo iconInfo = new EgnParaIconInfo();
		// A new icon info is written on every save, even in circle or no-display mode, so the
		// chosen icon is kept for later.
		iconInfo.setIconImageFilePath(getIconImagePath());

		//新しい描画情報を作成します。
		EgnLayerDrawInfo drawInfo = null;

		// In the usual case the existing draw info is changed in place rather than replaced, which
		// is why the constructor keeps a deep copy.
		if (layerInfo.getLayerDrawInfo() == null) {
			//何もない場合は、新たに作成します。
			drawInfo = new EgnLayerDrawInfo();
			drawInfo.addParameter("GPSRtePointIconInfo", iconInfo);
		} else {
			drawInfo = layerInfo.getLayerDrawInfo();
			drawInfo.addParameter("GPSRtePointIconInfo", iconInfo);
		}

		//属性を追加します。
		if (radio1.isSelected()) {
			//radio1
			drawInfo.addParameter("GPS_RTE_POINT_DRAW_KIND", "CircleMark");
		}
		// With no radio selected, none of these three branches runs, so the previous draw kind
		// stays in the parameters.
		if (radio2.isSelected()) {
			//radio2
			drawInfo.addParameter("GPS_RTE_POINT_DRAW_KIND", "IconImage");
		}
		if (radio3.isSelected()) {
			//radio3
			drawInfo.addParameter("GPS_RTE_POINT_DRAW_KIND", "Non");
		}

		// The booleans are stored as the strings "true" and "false", matching the exact-string
		// test used when loading.
		if (kessenCheck.isSelected()) {
			drawInfo.addParameter("GPS_RTE_KESSEN", "true");
		} else {
			drawInfo.addParameter("GPS_RTE_KESSEN", "false");
		}

		//三角形か否かの設定です。
		if (triangleCheck.isSelected()) {
			drawInfo.addParameter("GPS_RTE_TRIANGLE", "true");
		} else {
			drawInfo.addParameter("GPS_RTE_TRIANGLE", "false");
		}

		// ラインの種類
		drawInfo.setLineKind(layerInfo.getLayerDrawInfo().getLineKind());

		// Setting the layer's draw info back completes the edit for both the new and the in-place
		// case.
		layerInfo.setLayerDrawInfo(drawInfo);
		return true; //実行結果が成功した
	}

	/**
	 * 測定点の表示サンプルを描画します。
	 */
	class ColorSampleCanvas extends JPanel {
		int backImageNo = 1;

		public ColorSampleCanvas() {
			setLayout(null);
			setBackground(Color.WHITE);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D) g;

			//線の太さを決定します。
			BasicStroke widthStroke = new BasicStroke(1f);
			g2d.setStroke(widthStroke);

			//背景色を塗ります。
			Color color = new Color(200, 200, 255, 255);
			g2d.setColor(color);
			g2d.fillRect(0, 0, getWidth(), getHeight());

			//描画情報を取得します。
			EgnLayerDrawInfo dinfo = layerInfo.getLayerDrawInfo();

			// Worked example for the 70x70 sample: the centre is (35,35), the fill covers an 8x8
			// box from (31,31), and the outline covers a 6x6 box from (32,32).
			if (radio1.isSelected()) {
				//radio1
				int intX = getWidth() / 2;
				int intY = getHeight() / 2;

				// 円を塗ります。
				g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_FILLARC);
				BasicStroke ws = new BasicStroke(2f);
				ws = new BasicStroke(1f);
				g2d.setStroke(ws);
				g2d.fillArc(intX - 4, intY - 4, 8, 8, 0, 360);
				g2d.setColor(EgnStaticDefine.GPS_RTE_COLOR_DRAWARC);
				g2d.drawArc(intX - 3, intY - 3, 6, 6, 0, 360);
			}
			// The third choice, no display, falls through both branches and leaves only the
			// background.
			if (radio2.isSelected()) {
				//radio2
				drawIconImage(g, getIconImagePath());
			}

		}

		//アイコンパスからアイコンイメージを取得して描画します。
		private void drawIconImage(Graphics gp, String path) {

			Graphics2D g2d = (Graphics2D) gp;

			Image imageIcon = null;

			// アイコンの読み込みです。
			EgnUtilityImage ui = new EgnUtilityImage();
			// The icon is loaded on every repaint from the current path, so choosing a new icon
			// needs only a repaint to show it.
			imageIcon = ui.getPointIconFromFolderOrJar(path);

			if (imageIcon != null) {
				// Centres the image in the panel; for example, a 32x32 icon in the 70x70 sample is
				// drawn at (19,19).
				int x = (getWidth() - imageIcon.getWidth(this)) / 2;
				int y = (getHeight() - imageIcon.getHeight(this)) / 2;
				g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(this), imageIcon.getHeight(this), this);
			}

			imageIcon = null;

		}
	}

	/**
	 * ウィンドウを閉じるときに、後片付けをします。
	 */
	private void closing() {

		if (byogaZokuseiButton != null) {
			// A null background makes the button take its background from its parent again,
			// undoing the cyan set in the constructor.
			byogaZokuseiButton.setBackground(null);
			//ボタンを有効にします。
			byogaZokuseiButton.setEnabled(true);
		}
		// 終了
		setVisible(false);
		// Disposing ends the modal wait, so the constructor returns to its caller at this point.
		dispose();
	}

	/** プレビューボタンのアダプタです。 */
	class PreviewBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			//属性情報を設定します。
			if (entry() != ENTRY) {
				// On failure, preview simply leaves the dialog open without further action.
				return;
			}
		}
	}

	/** 設定・終了ボタンのアダプタです。 */
	class SetteiEndBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			//属性情報を設定します。
			if (entry() != ENTRY) {
				// The result and closing are reached only after a successful entry, so a failed
				// write keeps the dialog open.
				return;
			}

			//結果を設定します。
			setResult(ENTRY);
			//終了
			closing();
		}
	}

	/**
	 * 描画属性を変更します。
	 * @return
	 */
	private int entry() {
		if (!changeDrawParam()) {
			return CANCEL;
		}

		//レイヤ情報を設定します。
		int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
		// The layer is looked up by its name and replaced at that index, so two layers with the
		// same name would resolve to whichever index getLayerIndex returns.
		EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);

		//画面表示の対象パネルを再描画します。
		if (samplePanel != null) {
			samplePanel.repaint();
		}
		//マップも更新します。
		EgnStaticDrawParameter.getDrawPanel().repaint();
		return ENTRY;
	}

	/** キャンセルボタンのアダプタです。 */
	class CancelBtnAdapter implements ActionListener {

		/**
		 * Cancel restores the deep copy onto the layer and repaints the map. It does not call
		 * modLayer, so only the layer object itself is reset.
		 */
		public void actionPerformed(ActionEvent e) {
			//結果を設定します。
			setResult(CANCEL);

			//元の属性値に戻します。
			layerInfo.setLayerDrawInfo(orgDrawInfo);

			//マップも更新します。
			EgnStaticDrawParameter.getDrawPanel().repaint();

			//終了
			closing();
		}
	}

	/**
	 * ウィンドウの右上（×）が押された時の処理です。
	 */
	class WinAdapter extends WindowAdapter {
		/**
		 * The close box behaves exactly like cancel, so closing the window throws away any
		 * previewed changes.
		 */
		public void windowClosing(WindowEvent we) {
			//結果を設定します。
			setResult(CANCEL);
			//元の属性値に戻します。
			layerInfo.setLayerDrawInfo(orgDrawInfo);
			//マップも更新します。
			EgnStaticDrawParameter.getDrawPanel().repaint();
			//終了
			closing();
		}
	}

}
