/*
 * Shows a modal dialog where the user chooses, for one point primitive, whether its layer's icon
 * or its own icon is drawn, picks a new own icon, or removes the own icon setting. The constructor
 * builds the widgets in myInit and then blocks in setVisible(true) until an adapter calls closing,
 * so the caller reads getEditStatus only after construction returns. The radio buttons,
 * actionPerformed and the preview canvas share iconPathFileName and newIconPathFileName, and
 * paintComponent reads the radio state to decide which path to draw. Only the 設定・終了 adapter writes
 * back, through updatePointIcon, to the primitive's PointIconInfoOne and the layer's
 * PointIconInfo.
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import viewer.egn.EgnAllPrimitive;
import viewer.egn.EgnLayer;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 *
 * <PRE>
 * ポイント個別アイコン変更 ダイアログを表すクラスです。
 *
 * 処理：レイヤアイコンを優先して表示するか、個別のアイコンを優先して表示するかのダイアログを開きます。
 *      ダイアログを閉じる時に、閉じる方法を示す番号を戻します。
 * </PRE>
 */
public class DialogPointModifyKobetu extends JDialog implements ActionListener {

	private String    fontName  = "";
	private int       fontType  = Font.PLAIN; // PLAIN:0
	private int       fontSize   = 12;
	private Font      font01     = new Font(fontName, fontType, fontSize);

	/** 閉じる方法を示す番号（設定・終了、キャンセル） */
	public static final int KAKUTEI= 0;
	/**
	 * Initial value of editStatus. Closing through the window's close box never changes it, so
	 * that way out reports CANCEL just like the 閉じる button.
	 */
	public static final int CANCEL = -1;
	/** 閉じる方法を示す番号（設定・終了、キャンセル） */
	private int editStatus = CANCEL;

	/** レイヤ情報 */
	private EgnLayer layerInfo = null;
	/** ポイントデータ */
	private EgnAllPrimitive primitive = null;

	/** 個別アイコン */
	private JButton kobetuBtn = null;
	/** 個別アイコンファイル名（フルパス） */
	private String iconPathFileName = "";
	/** 新しい個別アイコンファイル名（フルパス） */
	private String newIconPathFileName = "";
	/** カラーサンプルキャンバス（アイコンサンプル） */
	private ColorSampleCanvas colorSampleCanvas = null;

	private JRadioButton iconLayerRB       = null;
	private JRadioButton iconKobetuRB      = null;
	private JRadioButton iconResetRB       = null;

	//コンストラクタ
	public DialogPointModifyKobetu(JFrame parent, String title,
					 EgnLayer layerP,
					 EgnAllPrimitive primitiveP) {
		// Modal: setVisible(true) at the end of this constructor does not return until closing
		// hides the dialog, so all edits are done by the time the caller gets the object.
		super(parent, title, true);
		myInit(parent, title, layerP, primitiveP);
		addWindowListener(new WinAdapter());
		// Height 180 fits the radio rows, which end at y 94, plus the button panel placed at y
		// 100.
		setSize(277, 180);
		// 表示位置
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		setVisible(true);
	}

	//初期設定
	private void myInit(JFrame parent, String title,
					EgnLayer layerP,
					EgnAllPrimitive primitiveP) {
		this.layerInfo = layerP;
		this.primitive = primitiveP;
		// With a null layout every component below is placed only by its setBounds, so moving one
		// means editing its coordinates by hand.
		getContentPane().setLayout(null);

		// アイコンのファイル名
		EgnParaIconInfo iconInfo =
			(EgnParaIconInfo)primitiveP.getParameter("PointIconInfoOne");
		// The primitive must already carry a PointIconInfoOne. Its stored path is the starting
		// preview and the fallback used when the individual option is chosen without picking a new
		// icon.
		this.setIconPathFileName(iconInfo.getIconImageFilePath());

		//// カラー見本１ ////
		colorSampleCanvas = new ColorSampleCanvas();
		colorSampleCanvas.setLayout(null);
		colorSampleCanvas.setBounds(183, 8, 70, 70);
		colorSampleCanvas.setBackground(new Color(255,200,200));
		colorSampleCanvas.setVisible(true);
		getContentPane().add(colorSampleCanvas);

		// 個別アイコン
		kobetuBtn = new JButton("個別アイコンを変更する");
		// The picker button and the three radio buttons all report to this dialog's
		// actionPerformed, which tells them apart by these action command strings.
		kobetuBtn.setActionCommand("YUSEN_KOBETU");
		kobetuBtn.setBounds(5, 8, 170, 20);
		kobetuBtn.setFont(this.font01);
		kobetuBtn.addActionListener(this);
		getContentPane().add(kobetuBtn);

		// Grouping makes the three options mutually exclusive, so updatePointIcon runs at most one
		// of its branches.
		ButtonGroup grp = new ButtonGroup();

		// レイヤアイコン優先表示
		iconLayerRB = new JRadioButton("レイヤアイコン優先表示");
		iconLayerRB.setBounds(10, 34, 170, 20);
		iconLayerRB.setFont(this.font01);
		iconLayerRB.addActionListener(this);
		iconLayerRB.setActionCommand("DISP_LAYER_YUSEN");
		grp.add(iconLayerRB);
		getContentPane().add(iconLayerRB);

		// 個別アイコン優先表示
		iconKobetuRB = new JRadioButton("個別アイコン優先表示");
		iconKobetuRB.setBounds(10, 54, 170, 20);
		iconKobetuRB.setFont(this.font01);
		iconKobetuRB.addActionListener(this);
		iconKobetuRB.setActionCommand("DISP_KOBETU_YUSEN");
		grp.add(iconKobetuRB);
		getContentPane().add(iconKobetuRB);

		// 個別アイコン設定取消
		iconResetRB = new JRadioButton("個別アイコン設定取消");
		iconResetRB.setBounds(10, 74, 170, 20);
		iconResetRB.setFont(this.font01);
		iconResetRB.addActionListener(this);
		iconResetRB.setActionCommand("DISP_KOBETU_RESET");
		grp.add(iconResetRB);
		getContentPane().add(iconResetRB);

		EgnParaIconInfo iconInfoOne = (EgnParaIconInfo)primitiveP.getParameter("PointIconInfoOne");
		// ICON_YUSEN_LAYER selects the layer option and ICON_YUSEN_KOBETU the individual option. Any
		// other value leaves no option selected. The preview then shows iconPathFileName, and 設定・終了
		// writes nothing.
		switch (iconInfoOne.getIconYusen()) {
		case EgnParaIconInfo.ICON_YUSEN_LAYER:
			iconLayerRB.setSelected(true);
			break;
		case EgnParaIconInfo.ICON_YUSEN_KOBETU:
			iconKobetuRB.setSelected(true);
			break;
		default:
			break;
		}


		// The confirm and close buttons use their own adapter classes instead of actionPerformed.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0, 100, 260, 40);

		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(27, 5, 100, 30);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		buttonPanel.add(kakuteiBtn);

		JButton cancelBtn = new JButton("閉じる");
		//キャンセルボタン
		cancelBtn.setBounds(137, 5, 100, 30);
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		buttonPanel.add(cancelBtn);

		getContentPane().add(buttonPanel);

	}

	//閉じる方法を示す番号のセット
	private void setEditStatus(int status) {
		this.editStatus = status;
	}
	//閉じる方法を示す番号のゲット
	public int getEditStatus() {
		// Read by the caller after the constructor returns: KAKUTEI only when 設定・終了 was pressed,
		// otherwise CANCEL.
		return this.editStatus;
	}
	///////////////////////////////////////////////////////////////////////////
	//個別アイコンファイル名（フルパス）のセット
	private void setIconPathFileName(String name) {
		this.iconPathFileName = name;
	}
	//個別アイコンファイル名（フルパス）のゲット
	private String getIconPathFileName() {
		return this.iconPathFileName;
	}
	//新しい個別アイコンファイル名（フルパス）のセット
	private void setNewIconPathFileName(String name) {
		// Set only after a successful pick, so an empty value means no new icon was chosen while
		// this dialog was open.
		this.newIconPathFileName = name;
	}
	//新しい個別アイコンファイル名（フルパス）のゲット
	private String getNewIconPathFileName() {
		return this.newIconPathFileName;
	}
	///////////////////////////////////////////////////////////////////////////

	//ボタンアクション
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		// Picking an icon does not change the radio selection. With the layer option selected, the
		// preview keeps drawing the layer icon, and the picked path is written only if the
		// individual option is selected before 設定・終了.
		if (cmd.equals("YUSEN_KOBETU")) {
			// アイコン選択ダイアログ
			DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(EgnStaticDrawParameter.getJFrame(),
																	   "アイコン選択",
																	   DialogIconExplorerAll.MODE_SELECT);
			// Only ENTRY takes the chosen path. Any other result leaves the preview unchanged.
			if (selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY) {
				// Kept separately because choosing the layer option overwrites iconPathFileName.
				// Switching back to the individual option restores the path from here.
				this.setNewIconPathFileName(selectIconDialog.getIconPathFileName());
				// アイコンのファイル名
				this.setIconPathFileName(selectIconDialog.getIconPathFileName());
				this.colorSampleCanvas.repaint();
			}
		}

		// Puts the layer's path into iconPathFileName so the tooltip names the layer icon.
		// updatePointIcon writes no path for this option.
		if (cmd.equals("DISP_LAYER_YUSEN")) {
			// アイコンのファイル名
			EgnParaIconInfo iconInfo =
				(EgnParaIconInfo)this.layerInfo.getLayerDrawInfo().getParameter("PointIconInfo");
			this.setIconPathFileName(iconInfo.getIconImageFilePath());
			this.colorSampleCanvas.repaint();
		}

		// Choosing the individual option shows the icon picked in this session, or the path stored
		// on the primitive if none was picked.
		if (cmd.equals("DISP_KOBETU_YUSEN")) {
			// アイコンのファイル名
			EgnParaIconInfo iconInfo =
				(EgnParaIconInfo)this.primitive.getParameter("PointIconInfoOne");
			String iconPathFileNmae = iconInfo.getIconImageFilePath();
			if (this.getNewIconPathFileName() != null && this.getNewIconPathFileName().length() > 0) {
				iconPathFileNmae = this.getNewIconPathFileName();
			}
			this.setIconPathFileName(iconPathFileNmae);
			this.colorSampleCanvas.repaint();
		}

		// Leaves iconPathFileName as it was. paintComponent draws the layer icon for this option
		// because it checks iconResetRB.
		if (cmd.equals("DISP_KOBETU_RESET")) {
			this.colorSampleCanvas.repaint();
		}
	}

	//////////////////////////////////////////////////////////////////////////
	//
	// ＜カラーサンプルキャンバス＞
	//
	/////////////////////////////////////////////////////////////////////////
	class ColorSampleCanvas extends JPanel implements ActionListener {
		int backImageNo = 1;

		//コンストラクタ////////////////////////////////////////////////////////////
		public ColorSampleCanvas() {
			this.setLayout(null);
			this.setBackground(Color.WHITE);
		}

		//ボタンアクション//////////////////////////////////////////////////////////
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();

			repaint();
		}

		// 描画 ////////////////////////////////////////////////////////////////////
		public void paintComponent(Graphics g) {
			// Fills the whole panel, then picks the icon by radio state. The layer or reset option
			// draws the layer's PointIconInfo path, while the individual option or no selection
			// draws iconPathFileName.
			Graphics2D g2d = (Graphics2D)g;

			BasicStroke widthStroke = new BasicStroke((float)1.0);
			g2d.setStroke(widthStroke);
			Color color = new Color(200,200,255,255);

			g2d.setColor(color);
			g2d.fillRect(0, 0, getWidth(), getHeight());

			// アイコン

			if(iconLayerRB.isSelected() || iconResetRB.isSelected()) {
				// レイヤアイコン優先表示
				// 個別アイコン設定取消

				// アイコンのファイル名
				EgnParaIconInfo iconInfo =
					(EgnParaIconInfo)layerInfo.getLayerDrawInfo().getParameter("PointIconInfo");
				drawIconImage(g, iconInfo.getIconImageFilePath());

			} else {
				// 個別アイコン優先表示
				// プレビュー
				drawIconImage(g, getIconPathFileName());
			}

			// Tool Tipの設定
			this.setToolTipText(getIconPathFileName());
		}

		//UtilityImageのアイコンイメージの表示を呼ぶ。
		private void drawIconImage(Graphics gp, String path) {
			Graphics2D g2d = (Graphics2D)gp;
			EgnUtilityImage ui = new EgnUtilityImage();
			// A null image draws nothing, leaving only the filled background.
			Image imageIcon = ui.getPointIconFromFolderOrJar(path);
			if(imageIcon != null) {
				// Centers the icon: a 32 by 32 image in the 70 by 70 canvas gives x = y = (70 -
				// 32) / 2 = 19. Passing this panel as the image observer lets it repaint once the
				// image finishes loading.
				int x = (this.getWidth() - imageIcon.getWidth(this))/2;
				int y = (this.getHeight() - imageIcon.getHeight(this))/2;

				g2d.drawImage(imageIcon, x, y,
							  imageIcon.getWidth(this),
							   imageIcon.getHeight(this), this);
			}
		}

	} // 内部クラス ColorSampleCanvas ////////////////////////////////////////////////////

	//
	// privateメソッド //////////////////////////////////////////////////////////
	// 

	/**
	 * アイコン情報の更新を行う。
	 */
	private void updatePointIcon() {
		//設定・終了ボタンが押されたら、ポイントアイコン情報をセットする。
		if( iconLayerRB.isSelected() ) {
			// レイヤアイコン優先表示

			// アイコン情報
			EgnParaIconInfo iconInfoOne =
				(EgnParaIconInfo)this.primitive.getParameter("PointIconInfoOne");
			// Only the priority changes. The path already stored on PointIconInfoOne is kept, so a
			// later switch to the individual option can show it again.
			iconInfoOne.setIconYusen(EgnParaIconInfo.ICON_YUSEN_LAYER);
		}

		// This raises the layer-wide PointIconInfo priority from ICON_YUSEN_LAYER to
		// ICON_YUSEN_KOBETU, which affects the whole layer and not only this point. The message is
		// shown only when that switch happens.
		if( iconKobetuRB.isSelected() ) {
			// 個別アイコン優先表示
			// レイヤアイコン優先→個別アイコン優先
			EgnParaIconInfo iconInfo =
				(EgnParaIconInfo)this.layerInfo.getLayerDrawInfo().getParameter("PointIconInfo");
			// 個別アイコン優先
			if (iconInfo.getIconYusen() == EgnParaIconInfo.ICON_YUSEN_LAYER) {
				iconInfo.setIconYusen(EgnParaIconInfo.ICON_YUSEN_KOBETU);
				EgnUtilityUtility utilUtil = new EgnUtilityUtility();
				utilUtil.showMessage("レイヤアイコンの優先表示から個別アイコンの優先表示に切り替わります。");
			}

			// アイコン情報セット
			EgnParaIconInfo iconInfoOne =
				(EgnParaIconInfo)this.primitive.getParameter("PointIconInfoOne");
			// The primitive's PointIconInfoOne must exist here and is updated in place. Its path
			// becomes the preview path, which is the picked icon or the stored path set in myInit
			// or by DISP_KOBETU_YUSEN.
			iconInfoOne.setIconYusen(EgnParaIconInfo.ICON_YUSEN_KOBETU);

			iconInfoOne.setIconImageFilePath(this.getIconPathFileName());
		}

		// Setting the parameter to null drops the individual icon entirely, and the layer-wide
		// priority is not touched.
		if( iconResetRB.isSelected() ) {
			// 個別アイコン設定取消
			// 個別利用に設定してあるPointIconInfoOneを削除

			// アイコン情報
			this.primitive.setParameter("PointIconInfoOne", null);
		}
	}

	///////////////////////////////////////////////////////////////////////////////

	/**
	 *
	 * 終了時の処理を行う。
	 *
	 */
	private void closing() {
		//ダイアログを消す処理です。
		this.setVisible(false);
		// Hiding the modal dialog lets the constructor's setVisible(true) return to the caller,
		// and dispose then frees the window.
		this.dispose();
	}
	////////////////////////////////////////////////////////////////////////////////////

	///////////////////////////////////////////////////////////////////////
	//
	// ＜adapter＞
	//
	///////////////////////////////////////////////////////////////////////
	//設定・終了ボタン
	class KakuteiBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The data is written and the status set before closing releases the caller, so the
			// caller sees KAKUTEI together with the updated icon info.
			updatePointIcon();
			setEditStatus(KAKUTEI);
			closing();
		}
	}

	//閉じるボタン
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Writes nothing, so the primitive and the layer stay as they were.
			setEditStatus(CANCEL);
			closing();
		}
	}

	//ウィンドウが閉じられるとき
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			// Leaves editStatus at its initial CANCEL and writes nothing.
			closing();
		}
	}
	//////////////////////////////////////////////////////////////////////////
}
