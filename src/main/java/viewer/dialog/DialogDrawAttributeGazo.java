/*
 * A modal Swing dialog that either creates a new image-kind layer or edits how an existing one is
 * displayed. The constructor picks add or modify mode depending on whether a layer is passed in.
 * It builds the form through myInit, preselects the radio buttons from the layer's "GazoDispInfo"
 * parameter, then shows itself and blocks until closed. The confirm and preview buttons call
 * entry, which validates through changeDrawParam and then adds or replaces the layer in
 * EgnStaticDataBuffer before repainting. Cancel and the window close button restore the saved draw
 * info in modify mode, and closing re-enables the caller's button. Callers read getResult and
 * getLayer after the constructor returns.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * レイヤ描画情報編集（画像・写真）
 */
public class DialogDrawAttributeGazo  extends JDialog implements ActionListener {

	/**
	 * ENTRY and CANCEL are both returned by entry() and stored in result, so callers compare
	 * getResult() against them.
	 */
	public static final int ENTRY = 0;

	public static final int CANCEL = 1;

	/**
	 * Starts as CANCEL, so closing through the window button, which never calls setResult, reports
	 * a cancel.
	 */
	private int result = CANCEL;

	private String fontKind = "";

	private int fontType = Font.PLAIN;

	private int fontSize = 12;

	/**
	 * Built once at field initialisation from the three fields above and shared by every label,
	 * radio button and button.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/** レイヤ情報 */
	private EgnLayer layerInfo = null;

	/**
	 * Deep copy of the draw info taken only in modify mode; it stays null in add mode and is put
	 * back on Cancel or window close.
	 */
	private EgnLayerDrawInfo orgDrawInfo = null;

	/** 色属性設定パネルの保持 */
	private JPanel samplePanel = null;

	/** 表示属性ボタンの保持 */
	private JButton byogaZokuseiButton = null;

	/** レイヤ名入力テキスト */
	private JTextField layerNameText = null;

	/**
	 * radioGazo and radioIcon share one ButtonGroup; their selection becomes param[0], where 1
	 * means image display and 2 means icon display.
	 */
	private JRadioButton radioGazo = null;

	private JRadioButton radioIcon = null;

	private JRadioButton radioVisible1 = null;

	private JRadioButton radioVisible2 = null;

	/**
	 * モード
	 */
	private static final int MODE_ADD = 1;

	/**
	 * Set once in the constructor to MODE_ADD when no layer is given and MODE_MOD otherwise;
	 * myInit, addButtonPanel, entry and the adapters all branch on it.
	 */
	private static final int MODE_MOD = 2;

	/** モード */
	private int mode = -1;

	/**
	 * コンストラクタ
	 * @param parent
	 * @param sp
	 * @param btn
	 * @param info
	 */
	public DialogDrawAttributeGazo(
		JFrame parent,
		JPanel sp,
		JButton btn,
		EgnLayer info) {
		super(parent, "レイヤ描画情報編集（画像・写真）", true);
		// With a null layout every component is placed by absolute setBounds, so the fixed 355x198
		// size must cover the rows and the button panel.
		getContentPane().setLayout(null);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(355, 198);
		setResizable(false); //サイズ変更不可
		setBackground(Color.GREEN);
		addWindowListener(new WinAdapter());
		samplePanel = sp;

		// モード判断
		// 新規モード
		if (info == null) {
			mode = MODE_ADD;

			// A new layer is only built here and is not registered until entry() passes
			// validation.
			layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

			EgnUtility util = new EgnUtility();

			// レイヤ名の確定
			String layerName = util.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT,
					EgnStaticDefine.LAYER_KIND_GAZO);

			layerInfo.setLayerName(layerName);

			// レイヤ種別の確定
			layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_GAZO);


			// 背景レイヤ種別の確定（暫定）
			layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);

			// 表示順番号の確定
			layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());

			// 描画情報の追加
			EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
			// Placeholder draw info, which changeDrawParam replaces on confirm.
			layerInfo.setLayerDrawInfo(dinfo);

		// 変更モード
		} else {
			mode = MODE_MOD;

			// 現在の値を保持
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Snapshot restored by Cancel or window close, so edits written by Preview can be
			// undone.
			orgDrawInfo = (EgnLayerDrawInfo) utilutil.deepCopy(info.getLayerDrawInfo());

			// 対象レイヤを保持
			layerInfo = info;
		}
		// 表示属性ボタンの背景色を変更する
		if (btn != null) {
			byogaZokuseiButton = btn;
			// Marks the caller's button while the dialog is open; closing() clears the colour and
			// re-enables it.
			byogaZokuseiButton.setBackground(Color.CYAN);
		}

		// 実際の画面描画.
		myInit(layerInfo);

		// 初期値設定
		// 新規モード
		if (mode == MODE_ADD) {
			radioGazo.setSelected(true);
			radioVisible1.setSelected(true);
		}

		// 変更モード
		if (mode == MODE_MOD) {
			// param[0] holds 1 for image or 2 for icon, and param[1] holds 1 to show the file name
			// or 2 to hide it; any other value, or a missing array, keeps the defaults chosen in
			// myInit.
			int[] param = (int[]) (layerInfo.getLayerDrawInfo().getParameter("GazoDispInfo"));
			if (param != null) {
				if (param[0] == 1) {
					radioGazo.setSelected(true);
				} else if (param[0] == 2) {
					radioIcon.setSelected(true);
				}

				if (param[1] == 1) {
					radioVisible1.setSelected(true);
				} else if (param[1] == 2) {
					radioVisible2.setSelected(true);
				}
			}
		}

		// 表示
		setVisible(true);

	}

	/**
	 * 初期化
	 */
	private void myInit(EgnLayer info) {
		// レイヤ名のラベル
		JLabel gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);
		gazoLabel.setBounds(10, 10, 80, 30);
		getContentPane().add(gazoLabel);

		layerNameText = new JTextField();
		layerNameText.setText(info.getLayerName());
		layerNameText.setFont(font01);
		layerNameText.setBounds(130, 10, 200, 30);
		// 追加モードなら編集可、修正モードなら変更不可
		if (mode == MODE_MOD) {
			// The name is read-only in modify mode because entry() finds the layer to replace by
			// that name.
			layerNameText.setEditable(false);
		}
		getContentPane().add(layerNameText);

		// 画像・アイコン表示
		JLabel dispStyle = new JLabel("表示形式");
		dispStyle.setFont(font01);
		dispStyle.setBounds(10, 45, 120, 30);
		getContentPane().add(dispStyle);

		ButtonGroup grp1 = new ButtonGroup();
		radioGazo = new JRadioButton("画像表示");
		radioGazo.setBounds(130, 45, 80, 30);
		radioGazo.setActionCommand("GAZO");
		radioGazo.setFont(font01);
		radioGazo.addActionListener(this);
		getContentPane().add(radioGazo);
		grp1.add(radioGazo);
		// Default selection; the constructor may change it afterwards from the stored parameters.
		radioGazo.setSelected(true);

		radioIcon = new JRadioButton("アイコン表示");
		radioIcon.setBounds(210, 45, 110, 30);
		radioIcon.setActionCommand("ICON");
		radioIcon.setFont(font01);
		radioIcon.addActionListener(this);
		getContentPane().add(radioIcon);
		grp1.add(radioIcon);

		// ファイル名の、表示する/しないを選択
		JLabel disp = new JLabel("ファイル名表示有無");
		disp.setFont(font01);
		disp.setBounds(10, 80, 120, 30);
		getContentPane().add(disp);

		ButtonGroup grp2 = new ButtonGroup();
		radioVisible1 = new JRadioButton("表示する");
		radioVisible1.setBounds(130, 80, 80, 30);
		radioVisible1.setActionCommand("VISIBLE_TRUE");
		radioVisible1.setFont(font01);
		radioVisible1.addActionListener(this);
		getContentPane().add(radioVisible1);
		grp2.add(radioVisible1);
		radioVisible1.setSelected(true);

		radioVisible2 = new JRadioButton("表示しない");
		radioVisible2.setBounds(210, 80, 110, 30);
		radioVisible2.setActionCommand("VISIBLE_FALSE");
		radioVisible2.setFont(font01);
		radioVisible2.addActionListener(this);
		getContentPane().add(radioVisible2);
		grp2.add(radioVisible2);

		// 拡張ボタンの表示
		addButtonPanel();

	}
	/**
	 * 拡張ボタンの表示
	 * @return
	 */
	private JPanel addButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// y=110 puts the panel just below the last radio row, which ends at 80+30.
		buttonPanel.setBounds(0, 110, 403, 46);
		getContentPane().add(buttonPanel);

		// 「設定・終了」ボタン
		JButton kakuteiBtn = null;
		// Add mode offers no Preview, because entry() would add the layer to the buffer without
		// closing.
		if (mode == MODE_ADD) {
			kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(65, 8, 100, 30);
			kakuteiBtn.setFont(font01);
			buttonPanel.add(kakuteiBtn);
			kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

			// 「キャンセル」ボタン
			JButton cancelBtn = new JButton("キャンセル");
			cancelBtn.setBounds(175, 8, 100, 30);
			cancelBtn.setFont(font01);
			buttonPanel.add(cancelBtn);
			cancelBtn.addActionListener(new CancelBtnAdapter());
		} else {
			// 「プレビュー」ボタン
			JButton tekiyoBtn = new JButton("プレビュー");
			tekiyoBtn.setBounds(10, 10, 100, 30);
			tekiyoBtn.setFont(font01);
			buttonPanel.add(tekiyoBtn);
			tekiyoBtn.addActionListener(new PreviewBtnAdapter());

			// 「設定・終了」ボタン
			kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(120, 10, 100, 30);
			kakuteiBtn.setFont(font01);
			buttonPanel.add(kakuteiBtn);
			kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

			// 「キャンセル」ボタン
			JButton cancelBtn = new JButton("キャンセル");
			cancelBtn.setBounds(230, 10, 100, 30);
			cancelBtn.setFont(font01);
			buttonPanel.add(cancelBtn);
			cancelBtn.addActionListener(new CancelBtnAdapter());
		}

		return buttonPanel;

	}


	/**
	 * 結果取得
	 *
	 * @return result
	 */
	public int getResult() {
		// Meaningful once the modal constructor has returned.
		return result;
	}

	/**
	 * 設定された結果の設定
	 *
	 * @param r
	 */
	private void setResult(int r) {
		result = r;
	}


	/**
	 * レイヤ情報の取得
	 * @return
	 */
	public EgnLayer getLayer() {
		// In add mode this is the layer built in the constructor; in modify mode it is the layer
		// that was passed in.
		return layerInfo;
	}


	/**
	 * ボタン・イベント
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	}

	/**
	 * パラメータの変更
	 * @return
	 */
	private boolean changeDrawParam() {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// レイヤ名
		String layerName = layerNameText.getText();
		// Checks run in order: null, blank, illegal characters, then duplicates in add mode; each
		// failure shows a message and returns false before the layer is touched.
		if (layerName == null) {
			utilutil.showMessage("レイヤ名を入力して下さい。");
			return false;
		}
		if (layerName.trim().length() == 0) {
			utilutil.showMessage("レイヤ名を入力して下さい。");
			return false;
		}

		// レイヤ名の入力制限チェック
		layerName = layerName.trim();
		// Checked on the trimmed name, so "  abc " is tested and stored as "abc".
		if (!utilutil.checkIllegalString(layerName)) {
			utilutil.showMessage(
				"レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
			return false;
		}

		// 新規モードならレイヤ名の重複チェック
		if (mode == MODE_ADD) {

			EgnUtility util = new EgnUtility();
			// Duplicates are looked up within the layer's edit/background kind.
			if (!util.checkLayerNameDuplicate(
					layerInfo.getKindEditHaikei(),
					layerName)) {
				utilutil.showMessage(
						"このレイヤ名（" + layerName + "）はすでに使用されています。");
				return false;
			}

		}

		layerInfo.setLayerName(layerName);


		// A fresh object replaces the old draw info, so parameters other than GazoDispInfo are not
		// carried over.
		EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();

		// Example: icon display with the file name hidden gives {2, 2}.
		int[] selectedInfo = new int[2];
		if (radioGazo.isSelected()) {
			selectedInfo[0] = 1;
		} else {
			selectedInfo[0] = 2;
		}
		if (radioVisible1.isSelected()) {
			selectedInfo[1] = 1;
		} else {
			selectedInfo[1] = 2;
		}
		drawInfo.addParameter("GazoDispInfo", selectedInfo);

		layerInfo.setLayerDrawInfo(drawInfo);

		return true;
	}

	/**
	 * 画面の閉じる処理. ダイアログの後始末をする
	 *
	 */
	private void closing() {
		// 背景色復帰
		if (byogaZokuseiButton != null) {
			byogaZokuseiButton.setBackground(null);
			byogaZokuseiButton.setEnabled(true);
		}
		setVisible(false);
		// dispose() releases the dialog's window resources once it has been hidden.
		dispose();
	}

	/**
	 * プレビューボタン
	 */
	class PreviewBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Preview applies the changes through entry() but leaves the dialog open; if
			// validation fails it simply returns.
			if (entry() != ENTRY) {
				return;
			}
		}
	}

	/**
	 * 設定・終了ボタン
	 */
	class SetteiEndBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (entry() != ENTRY) {
				return;
			}

			// OKボタン押下時の処理
			setResult(ENTRY);
			// The result is set before closing() so it is ready when the blocked constructor
			// returns to the caller.
			closing();
		}
	}

	/**
	 * 登録処理
	 *
	 * @return
	 */
	private int entry() {
		// 手入力チェックを行い設定
		if (!changeDrawParam()) {
			// Validation failed; nothing is added to or changed in the buffer.
			return CANCEL;
		}

		// レイヤの追加・更新
		switch (mode) {
			case MODE_ADD :
				EgnUtility util = new EgnUtility();
				// A dummy DB header is attached before the new layer goes into the shared buffer.
				EgnShapeDBHeader header = util.createDBDummyHeader();
				EgnLayer info = this.getLayer();
				info.setDBHeader(header);
				EgnStaticDataBuffer.addLayer(info);
				break;

			case MODE_MOD :
				// The index is looked up by the layer name, which cannot be edited in modify mode.
				int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
				EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);
		}

		// インプットリストに見本を表示
		if (samplePanel != null) {
			// Refreshes the caller's sample panel, if one was given, so it shows the new settings.
			samplePanel.repaint();
		}

		// 描画
		EgnStaticDrawParameter.getDrawPanel().repaint();

		return ENTRY;
	}

	/**
	 * キャンセルボタン
	 */
	class CancelBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// 変更箇所を復旧する
			if (mode == MODE_MOD) {
				// Undoes any draw info written by changeDrawParam, for example after Preview, then
				// repaints to show the original settings.
				layerInfo.setLayerDrawInfo(orgDrawInfo);
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}

			setResult(CANCEL);
			closing();
		}
	}



	/**
	 * 閉じるボタン押下時の処理
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			// Same restore as Cancel; result is never set here, so it stays CANCEL.
			if (mode == MODE_MOD) {
				layerInfo.setLayerDrawInfo(orgDrawInfo);
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			closing();
		}
	}
}
