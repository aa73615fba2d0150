/*
 * A modal Swing dialog that creates a layer for geotagged photos or edits an existing one, keeping
 * three radio-group choices as an int[3] under the "ExifDispInfo" draw parameter. The constructor
 * picks add or modify mode from whether a layer is passed. It then builds the widgets and
 * preselects the radios, and its final setVisible(true) blocks until the dialog closes. Preview
 * and confirm go through entry(), which validates and rebuilds the draw info in changeDrawParam,
 * then adds or replaces the layer in EgnStaticDataBuffer and repaints. Cancel and window close
 * restore a deep copy of the original draw info in modify mode, and callers read getResult and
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
 *  レイヤ描画情報編集ダイアログ（位置情報付き写真）
 *
 */
public class DialogDrawAttributeExif extends JDialog implements ActionListener {
	//	 定数
	public static final int ENTRY = 0;
	public static final int CANCEL = 1;

	//	 作業用変数
	private int result = CANCEL;
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Shared by every label and button built in myInit and addButtonPanel.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/**
	 * In add mode this is a new layer created here; in modify mode it is the caller's own object,
	 * so edits change that layer directly.
	 */
	private EgnLayer layerInfo = null;
	/**
	 * Set only in modify mode; it is a snapshot taken before any edit so cancel can undo previews.
	 */
	private EgnLayerDrawInfo orgDrawInfo = null;

	private JPanel samplePanel = null;
	private JButton byogaZokuseiButton = null;
	private JTextField layerNameText = null;
	private JRadioButton radioDispHowLayer = null; // 優先表示の選択
	private JRadioButton radioDispHowKobetu = null; // 優先表示の選択
	private JRadioButton radioIconGazoInfo = null; // 表示方法の選択
	private JRadioButton radioIconGazo = null; // 表示方法の選択
	private JRadioButton radioIcon = null; // 表示方法の選択
	private JRadioButton radioVisible1 = null; // ファイル名表示有無
	private JRadioButton radioVisible2 = null; // ファイル名表示有無

	private static final int MODE_ADD = 1; // new
	private static final int MODE_MOD = 2; // change
	/**
	 * Stays -1 until the constructor sets it, and it must be set before myInit runs because myInit
	 * and addButtonPanel branch on it.
	 */
	private int mode = -1; // others error

	/**
	 * 
	 * @param owner 親フレーム
	 * @param samplePanelInfo 再描画するサンプルパネル（null可）
	 * @param zokuseiBtn 属性ボタン（null可）
	 * @param layer 修正するレイヤ（nullなら新規作成）
	 */
	public DialogDrawAttributeExif(JFrame owner, JPanel samplePanelInfo, JButton zokuseiBtn,
			EgnLayer layer) {
		
		// The true flag makes the dialog modal, so the setVisible(true) at the end of this
		// constructor does not return until closing() hides it.
		super(owner, "レイヤ描画情報編集（位置情報付き写真）", true);

		samplePanel = samplePanelInfo;
		// With no layout manager, every component's position comes from its setBounds call.
		getContentPane().setLayout(null);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setSize(360, 322);
		setResizable(false);
		setBackground(Color.GREEN);
		addWindowListener(new WinAdapter());

		//			レイヤ作成か修正かの判定
		if (layer == null) {
			//					追加
			mode = MODE_ADD;

			//				初期データの作成
			layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);
			EgnUtility util = new EgnUtility();
			String layerName =
					util.createLayerName_LayerKind(
							EgnLayer.KIND_LAYER_EDIT,
							EgnStaticDefine.LAYER_KIND_EXIF);
			layerInfo.setLayerName(layerName);
			// The same kind code is passed to the name generator above and stored here, so the
			// generated name matches the kind.
			layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_EXIF);
			layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
			// The display order is obtained from the shared data buffer.
			layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());

			//				EgnLayerDrawInfo
			EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
			// An empty draw info is only a placeholder; a confirmed entry replaces it with the one
			// built in changeDrawParam.
			layerInfo.setLayerDrawInfo(dinfo);
		} else {
			mode = MODE_MOD;
			//			 データのコピー
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// A deep copy is needed because the restore in the cancel and close handlers must not
			// share state with what later edits change.
			orgDrawInfo =
					(EgnLayerDrawInfo) utilutil.deepCopy(
							layer.getLayerDrawInfo());
			//					ポインタのみのコピー
			layerInfo = layer;
		}

		//			パレット補関
		if (zokuseiBtn != null) {
			//				 属性ボタン
			byogaZokuseiButton = zokuseiBtn;
			// The attribute button stays highlighted while the dialog is open; closing() clears
			// the colour and re-enables it.
			byogaZokuseiButton.setBackground(Color.CYAN);
		}

		//				 画面表示
		myInit(layerInfo);

		// This has to come after myInit because the radio fields are null until myInit creates
		// them.
		if (mode == MODE_ADD) {
			radioDispHowLayer.setSelected(true);
			radioIconGazoInfo.setSelected(true);
			radioVisible1.setSelected(true);
		} else if (mode == MODE_MOD) {
			// パラメータより描画情報属性を取得
			int[] param =
					(int[]) layer.getLayerDrawInfo().getParameter(
							"ExifDispInfo");
			// The stored array is read as three codes: slot 0 is 1 or 2, slot 1 is 1 to 3, and
			// slot 2 is 1 or 2. For example {2, 3, 1} selects per-image priority, icon only and
			// show file name. Any other value leaves that group with no selection.
			if (param[0] == 1)
				radioDispHowLayer.setSelected(true);
			else if (
					param[0]
							== 2)
				radioDispHowKobetu.setSelected(true);
			if (param[1] == 1)
				radioIconGazoInfo.setSelected(true);
			else if (param[1] == 2)
				radioIconGazo.setSelected(true);
			else if (param[1] == 3)
				radioIcon.setSelected(true);
			if (param[2] == 1)
				radioVisible1.setSelected(true);
			else if (param[2] == 2)
				radioVisible2.setSelected(true);
		}

		//			 表示
		setVisible(true);
	}

	/**
	 * 画面表示
	 * 
	 *
	 */
	private void myInit(EgnLayer info) {
		JLabel gazoLabel = null;

		// テキストラベル
		gazoLabel = new JLabel("レイヤ名");
		gazoLabel.setFont(font01);
		gazoLabel.setBounds(10, 10, 80, 30);
		add(gazoLabel);

		layerNameText = new JTextField();
		layerNameText.setText(info.getLayerName());
		layerNameText.setFont(font01);
		layerNameText.setBounds(120, 10, 200, 30);
		// The name is locked in modify mode, so the lookup by name in entry() finds the same
		// layer.
		if (mode == MODE_MOD)
			layerNameText.setEditable(false);
		getContentPane().add(layerNameText);

		//				「優先表示の選択」
		JLabel disp = new JLabel("優先表示の選択");
		disp.setFont(font01);
		disp.setOpaque(true);
		disp.setBounds(10, 50, 105, 20);
		getContentPane().add(disp);

		ButtonGroup grp1 = new ButtonGroup();

		radioDispHowLayer = new JRadioButton("レイヤの設定を優先");
		radioDispHowLayer.setBounds(125, 50, 230, 20);
		radioDispHowLayer.setFont(font01);
		getContentPane().add(radioDispHowLayer);
		grp1.add(radioDispHowLayer);

		radioDispHowKobetu = new JRadioButton("画像毎の個別設定を優先");
		radioDispHowKobetu.setBounds(125, 70, 230, 20);
		radioDispHowKobetu.setFont(font01);
		getContentPane().add(radioDispHowKobetu);
		grp1.add(radioDispHowKobetu);

		//				「表示方法の選択」
		JLabel dispStyle = new JLabel("表示方法の選択");
		dispStyle.setFont(font01);
		dispStyle.setOpaque(true);
		dispStyle.setBounds(10, 100, 105, 20);
		getContentPane().add(dispStyle);

		ButtonGroup grp2 = new ButtonGroup();

		radioIconGazoInfo = new JRadioButton("アイコン＋画像＋画像情報");
		radioIconGazoInfo.setBounds(125, 100, 230, 20);
		radioIconGazoInfo.setFont(font01);
		getContentPane().add(radioIconGazoInfo);
		grp2.add(radioIconGazoInfo);

		radioIconGazo = new JRadioButton("アイコン＋画像");
		radioIconGazo.setBounds(125, 120, 230, 20);
		radioIconGazo.setFont(font01);
		getContentPane().add(radioIconGazo);
		grp2.add(radioIconGazo);

		radioIcon = new JRadioButton("アイコン");
		radioIcon.setBounds(125, 140, 230, 20);
		radioIcon.setFont(font01);
		getContentPane().add(radioIcon);
		grp2.add(radioIcon);

		JLabel visibleLbl =
				new JLabel("ファイル名表示有無(画像情報の非表示時にこの設定は有効)");
		visibleLbl.setFont(font01);
		visibleLbl.setBounds(10, 170, 330, 20);
		getContentPane().add(visibleLbl);

		ButtonGroup grp3 = new ButtonGroup();

		radioVisible1 = new JRadioButton("表示する");
		radioVisible1.setBounds(125, 190, 110, 20);
		radioVisible1.setFont(font01);
		getContentPane().add(radioVisible1);
		grp3.add(radioVisible1);

		radioVisible2 = new JRadioButton("表示しない");
		radioVisible2.setBounds(125, 210, 110, 20);
		radioVisible2.setFont(font01);
		getContentPane().add(radioVisible2);
		grp3.add(radioVisible2);

		addButtonPanel();
	}

	/**
	 * ボタンパネルの追加
	 * 
	 */
	private JPanel addButtonPanel() {
		// パネルの作成
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// The panel sits at y=232, just below the last radio button, which ends at 210+20.
		buttonPanel.setBounds(0, 232, 390, 46);
		getContentPane().add(buttonPanel);

		//	ボタン作成
		JButton kakuteiBtn = null;

		// Add mode offers no preview button, so entry() is reached in add mode only through
		// confirm.
		if (mode == MODE_ADD) {

			// 設定・終了ボタンの作成
			kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(70, 8, 100, 30);
			kakuteiBtn.setFont(font01);
			buttonPanel.add(kakuteiBtn);
			kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

			// キャンセルボタン
			JButton cancelBtn = new JButton("キャンセル");
			cancelBtn.setBounds(180, 8, 100, 30);
			// The command string matches the "CANCEL" branch of actionPerformed, but this button's
			// click is handled by CancelBtnAdapter.
			cancelBtn.setActionCommand("CANCEL");
			cancelBtn.setFont(font01);
			buttonPanel.add(cancelBtn);
			cancelBtn.addActionListener(new CancelBtnAdapter());

		} else {
			// プレビューボタンの作成
			JButton previewBtn = new JButton("プレビュー");
			previewBtn.setBounds(13, 10, 100, 30);
			previewBtn.setFont(font01);
			buttonPanel.add(previewBtn);
			previewBtn.addActionListener(new PreviewBtnAdapter());

			//	設定・終了ボタンの作成
			kakuteiBtn = new JButton("設定・終了");
			kakuteiBtn.setBounds(123, 10, 100, 30);
			kakuteiBtn.setFont(font01);
			buttonPanel.add(kakuteiBtn);
			kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

			//	キャンセルボタン
			JButton cancelBtn = new JButton("キャンセル");
			cancelBtn.setBounds(233, 10, 100, 30);
			cancelBtn.setFont(font01);
			buttonPanel.add(cancelBtn);
			cancelBtn.addActionListener(new CancelBtnAdapter());
		}
		return buttonPanel;
	}

	/**
	 * ダイアログ処理終了時のフラグ値を返す。
	 * 
	 * @return 終了フラグ
	 */
	public int getResult() {
		// This stays CANCEL unless confirm succeeds; preview never changes it.
		return result;
	}

	/**
		 * ダイアログ処理終了時のフラグ値を設定する。
		 * 
		 * @param r 終了フラグ
		 */
	private void setResult(int r) {
		result = r;
	}

	/**
	 * 設定レイヤの編集の結果を取得する。
	 * 
	 * @return 編集後のレイヤ
	 */
	public EgnLayer getLayer() {
		// In modify mode this is the same object the caller passed in.
		return layerInfo;
	}

	/**
	 * イベント・ハンドラの実装
	 * <p>
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		//		 イベントの取得
		String cmd = e.getActionCommand();

		//		 イベント処理
		if (cmd.equals("CANCEL")) {
			// 閉じる
			closing();

		} else if (cmd.equals("TEKIYO")) {
			// Each recognised command only closes the dialog and leaves result as it was.
			closing();

		} else if (cmd.equals("KAKUTEI")) {
			closing();
		}
	}

	/**
	 * ユーザが変更したパラメータ情報を設定する。(データの再構築）
	 * （モードによらずレイヤ名は再設定される）
	 * 
	 * @return boolean 書式・レイヤ名に問題なし：true,エラー：false
	 */
	private boolean changeDrawParam() {
		//			EgnUtilityUtility class
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		//			レイヤ名が未入力ならエラー
		String layerName = layerNameText.getText();
		// A null name and a name of only whitespace both get the same message and stop before
		// anything is changed.
		if (layerName == null) {
			utilutil.showMessage("レイヤ名を入力して下さい。");
			return false;
		} else if (layerName.trim().length() == 0) {
			utilutil.showMessage("レイヤ名を入力して下さい。");
			return false;
		}
		//			レイヤ名の正しい書式チェック
		layerName = layerName.trim(); // 前後の空白文字を除去
		if (utilutil.checkIllegalString(layerName) == false) {
			utilutil.showMessage(
					"レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
			return false;
		}
		// レイヤ名重複チェック
		if (mode == MODE_ADD) {
			//			EgnUtility class
			EgnUtility util = new EgnUtility();
			// Duplicate names are checked only when adding, within the group given by
			// getKindEditHaikei.
			if (util.checkLayerNameDuplicate(
					layerInfo.getKindEditHaikei(),
					layerName)
					== false) {
				utilutil.showMessage("このレイヤ名（" + layerName + "）はすでに使用されています。");
				return false;
			}
		}
		//			 レイヤ名設定
		layerInfo.setLayerName(layerName);

		//			 描画属性情報の再構築
		EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
		// パラメータ設定
		//				 表示情報
		int[] selectedInfo = new int[3];
		// The constructor preselects one radio in each group, so every slot normally gets a
		// nonzero code; a group with nothing selected leaves its slot at 0.
		if (radioDispHowLayer.isSelected() == true)
			selectedInfo[0] = 1;
		if (radioDispHowKobetu.isSelected() == true)
			selectedInfo[0] = 2;
		if (radioIconGazoInfo.isSelected() == true)
			selectedInfo[1] = 1;
		if (radioIconGazo.isSelected() == true)
			selectedInfo[1] = 2;
		if (radioIcon.isSelected() == true)
			selectedInfo[1] = 3;
		if (radioVisible1.isSelected() == true)
			selectedInfo[2] = 1;
		if (radioVisible2.isSelected() == true)
			selectedInfo[2] = 2;
		//				 セットする
		drawInfo.addParameter(
				"ExifDispInfo",
				selectedInfo);

		//			 再設定
		layerInfo.setLayerDrawInfo(drawInfo);

		return true;
	}

	/**
	 *  ウィンドウクローズおよび各ボタンからコールされる終了処理
	 * 
	 */
	private void closing() {
		//			 パレット補関
		if (byogaZokuseiButton != null) {
			// Passing null lets the button fall back to its default background.
			byogaZokuseiButton.setBackground(null);
			byogaZokuseiButton.setEnabled(true);
		}
		setVisible(false);
		// Hiding the dialog releases the modal block in the constructor, and dispose frees its
		// window resources.
		dispose();
	}

	/**
	*  プレビューボタンをクリックした時の処理を定義する内部クラス
	* 
	*/
	class PreviewBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Preview writes the edits into the buffer and repaints but keeps the dialog open and
			// leaves result unchanged.
			if (entry() != ENTRY) // 入力用の共通処理 error
				return;
		}
	} // end.class PreviewBtnAdapter

	/**
	 *  設定・終了ボタンをクリックした時の処理を定義する内部クラス
	 * 
	 */
	class SetteiEndBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {

			if (entry() != ENTRY) // 入力用の共通処理 error
				return;

			// The result becomes ENTRY only after entry() has succeeded; a validation error keeps
			// the dialog open.
			setResult(ENTRY); // 追加か修正処理
			closing();
		}
	} // end.class SetteiEndBtnAdapter

	/**
	* プレビュー・設定・終了ボタンからコールされる処理（共通部）
	* 
	*/
	private int entry() {
		// Validation failure returns before the buffer or the panels are touched.
		if (changeDrawParam() == false) { // 描画属性の設定とエラー処理
			return CANCEL;
		}

		//			動作モード判定
		switch (mode) {
			case MODE_ADD : {
				EgnUtility util = new EgnUtility();
				// A new layer gets a placeholder DB header before it is added to the buffer.
				EgnShapeDBHeader header = util.createDBDummyHeader();
				EgnLayer info = getLayer();
				info.setDBHeader(header);
				//					 追加処理
				EgnStaticDataBuffer.addLayer(info);
				break;
			}
			case MODE_MOD : {
				// The index comes from the current name, which modify mode keeps unchanged.
				int layerIndex =
						EgnStaticDataBuffer.getLayerIndex(
								layerInfo.getLayerName());
				EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);
				break;
			}
		}
		//			 データ再表示
		if (samplePanel != null)
			samplePanel.repaint();
		// The main draw panel is always repainted; the sample panel is repainted only when one was
		// given.
		EgnStaticDrawParameter.getDrawPanel().repaint();

		return ENTRY;
	}

	/**
	 *  キャンセルボタンをクリックした時の処理を定義する内部クラス
	 * 
	 */
	class CancelBtnAdapter implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			//				修正モードなら元の描画情報に戻す
			if (mode == MODE_MOD) {
				// This restores the snapshot taken when the dialog opened, undoing any draw info
				// applied by preview.
				layerInfo.setLayerDrawInfo(orgDrawInfo);
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			//				共通処理
			setResult(CANCEL);
			closing();
		}
	} // end.class CancelBtnAdapter

	/**
	 * ダイアログ用のウィンドウ・アダプター
	 * <p>
	 * ウィンドウを閉じた時に、ダイアログのクローズ処理メソッドを呼びます。
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			//				修正モードなら元の描画情報に戻す
			if (mode == MODE_MOD) {
				// Closing the window undoes preview edits the same way as cancel but does not set
				// result, so it keeps its current value.
				layerInfo.setLayerDrawInfo(orgDrawInfo);
				EgnStaticDrawParameter.getDrawPanel().repaint();
			}
			closing();
		}
	} // end.class WinAdapter

}
