/*
 * Shows a modal dialog that gives one point primitive its own icon, starting the preview from the
 * layer's icon. The constructor builds the widgets and blocks in setVisible(true) until an adapter
 * calls closing, and the caller then reads getEditStatus. iconPathFileName is the one shared
 * value: myInit seeds it from the layer's PointIconInfo, a successful pick in actionPerformed
 * replaces it, and the canvas draws it. When 設定・終了 is pressed, updatePointIcon stores it in a
 * fresh PointIconInfoOne.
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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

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
 * ポイント個別アイコン設定 ダイアログを表すクラスです。
 *
 * 処理：個別アイコンを設定するダイアログを開きます。
 *      ダイアログを閉じる時に、閉じる方法を示す番号を戻します。
 * </PRE>
 */
public class DialogPointModifyLayer extends JDialog implements ActionListener {

	private String    fontName  = "";
	private int       fontType  = Font.PLAIN; // PLAIN:0
	private int       fontSize   = 12;
	private Font      font01     = new Font(fontName, fontType, fontSize);

	/** 閉じる方法を示す番号（設定・終了、キャンセル） */
	public static final int KAKUTEI= 0;
	/**
	 * Initial value of editStatus. Closing through the window's close box never changes it, so
	 * that way out reports CANCEL.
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
	/** カラーサンプルキャンバス（アイコンサンプル） */
	private ColorSampleCanvas colorSampleCanvas = null;

	//コンストラクタ
	public DialogPointModifyLayer(JFrame parent, String title,
					 EgnLayer layerP,
					 EgnAllPrimitive primitiveP) {
		// Modal: setVisible(true) at the end of this constructor returns only after closing hides
		// the dialog.
		super(parent, title, true);
		myInit(parent, title, layerP, primitiveP);
		addWindowListener(new WinAdapter());
		// Height 160 fits the picker row and preview plus the button panel at y 80, with no radio
		// rows.
		setSize(277, 160);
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
		// With a null layout every component is placed only by its setBounds coordinates.
		getContentPane().setLayout(null);

		// アイコンのファイル名
		EgnParaIconInfo iconInfo =
			(EgnParaIconInfo)layerP.getLayerDrawInfo().getParameter("PointIconInfo");
		// The layer must carry a PointIconInfo. Its path is the starting preview, so confirming
		// without picking stores the layer's own path on the primitive.
		String iconPathFileNmae = iconInfo.getIconImageFilePath();
		System.out.println("DialogPointModify: myInit() iconPathFileNmae=" + iconPathFileNmae);
		this.setIconPathFileName(iconPathFileNmae);

		//// カラー見本１ ////
		colorSampleCanvas = new ColorSampleCanvas();
		colorSampleCanvas.setLayout(null);
		colorSampleCanvas.setBounds(183, 8, 70, 70);
		colorSampleCanvas.setBackground(new Color(255,200,200));
		colorSampleCanvas.setVisible(true);
		getContentPane().add(colorSampleCanvas);

		// 個別アイコン
		kobetuBtn = new JButton("個別アイコンを設定する");
		// This is the only command actionPerformed acts on.
		kobetuBtn.setActionCommand("YUSEN_KOBETU");
		kobetuBtn.setBounds(5, 8, 170, 20);
		kobetuBtn.setFont(this.font01);
		kobetuBtn.addActionListener(this);
		getContentPane().add(kobetuBtn);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0, 80, 260, 40);

		JButton kakuteiBtn = new JButton("設定・終了");
		// The adapters do not read these commands, because each button has its own listener class.
		kakuteiBtn.setActionCommand("KAKUTEI");
		kakuteiBtn.setBounds(27, 5, 100, 30);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		buttonPanel.add(kakuteiBtn);

		JButton closeBtn = new JButton("閉じる");
		closeBtn.setActionCommand("CANCEL");
		closeBtn.setBounds(137, 5, 100, 30);
		closeBtn.setFont(font01);
		closeBtn.addActionListener(new CancelBtnAdapter());
		buttonPanel.add(closeBtn);

		getContentPane().add(buttonPanel);
	}

	//閉じる方法を示す番号のセット
	private void setEditStatus(int status) {
		this.editStatus = status;
	}
	//閉じる方法を示す番号のゲット
	public int getEditStatus() {
		// KAKUTEI only after 設定・終了, otherwise CANCEL.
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
	///////////////////////////////////////////////////////////////////////////

	//ボタンアクション
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();

		if (cmd.equals("YUSEN_KOBETU")) {
			// アイコン選択ダイアログ
			DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(EgnStaticDrawParameter.getJFrame(),
																	   "アイコン選択",
																	   DialogIconExplorerAll.MODE_SELECT);
			// Only ENTRY replaces the preview path. Any other result keeps the previous path.
			if (selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY) {
				// アイコンのファイル名
				this.setIconPathFileName(selectIconDialog.getIconPathFileName());
				this.colorSampleCanvas.repaint();
			}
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
			Graphics2D g2d = (Graphics2D)g;

			BasicStroke widthStroke = new BasicStroke((float)1.0);
			g2d.setStroke(widthStroke);
			Color color = new Color(200,200,255,255);

			g2d.setColor(color);
			g2d.fillRect(0, 0, getWidth(), getHeight());

			// アイコン
			try {
				// An exception while loading or drawing is caught and logged, so a bad path leaves
				// only the filled background, and the tooltip below is still set.
				drawIconImage(g, getIconPathFileName());
			} catch (Exception e) {
				System.out.println("DialogPointModify1: ColorSampleCanvas: paintComponent() Exception e=" + e.getStackTrace());
			}

			// Tool Tipの設定
			this.setToolTipText(getIconPathFileName());
		}

		//UtilityImageのアイコンイメージの表示を呼ぶ。
		private void drawIconImage(Graphics gp, String path) {
			Graphics2D g2d = (Graphics2D)gp;
			EgnUtilityImage ui = new EgnUtilityImage();
			// A null image draws nothing.
			Image imageIcon = ui.getPointIconFromFolderOrJar(path);
			if(imageIcon != null) {
				// Centers the icon: a 24 by 24 image in the 70 by 70 canvas lands at (23, 23),
				// since (70 - 24) / 2 = 23.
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

		// 個別アイコン優先表示
		// レイヤアイコン優先→個別アイコン優先
		EgnParaIconInfo iconInfo =
			(EgnParaIconInfo)this.layerInfo.getLayerDrawInfo().getParameter("PointIconInfo");
		// 個別アイコン優先
		if (iconInfo.getIconYusen() == EgnParaIconInfo.ICON_YUSEN_LAYER) {
			// This turns on individual priority for the whole layer, and only when it was
			// ICON_YUSEN_LAYER, showing the message once. Other values are left as they are.
			iconInfo.setIconYusen(EgnParaIconInfo.ICON_YUSEN_KOBETU);
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			utilUtil.showMessage("レイヤアイコンの優先表示から個別アイコンの優先表示に切り替わります。");
		}

		// アイコン情報セット
		EgnParaIconInfo iconInfoOne =
			new EgnParaIconInfo();
		// A new PointIconInfoOne always replaces any existing one on the primitive. It gets
		// individual priority ICON_YUSEN_KOBETU and the current preview path.
		iconInfoOne.setIconYusen(EgnParaIconInfo.ICON_YUSEN_KOBETU);
		iconInfoOne.setIconImageFilePath(this.getIconPathFileName());
		// A new object is always built here, so the primitive needs no earlier PointIconInfoOne,
		// and any earlier one is dropped.
		this.primitive.setParameter("PointIconInfoOne", iconInfoOne);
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
		// Hiding the modal dialog lets the constructor return to the caller, and dispose then
		// frees the window.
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
			// caller sees KAKUTEI with the new icon info in place.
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
