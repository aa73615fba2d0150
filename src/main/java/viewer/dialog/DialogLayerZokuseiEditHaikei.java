/*
 * Modal Swing dialog that lists every background-map layer whose getDataHaki() is false, one row
 * per layer. Each row lets the user edit the layer's name, display order, visibility, scale range
 * and discard flag, shows a colour preview, and opens a per-kind drawing-attribute dialog. The
 * constructor builds a fixed header, a 12-row viewport and a button strip; the vertical scroll bar
 * and the mouse wheel move the NorthPanel inside the viewport. Row widgets live in parallel arrays
 * indexed by row position, and layerIndexArray maps each row back to its index in the layer list.
 * Both apply buttons run checkLayerData first, and only on success write the rows back and refresh
 * the layer tree and drawing panel.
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
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * ダイアログ：背景図用レイヤ情報編集
 */
public class DialogLayerZokuseiEditHaikei extends JDialog implements AdjustmentListener {
	/**
	 * Family, style and size behind font01, which every header label, row label and button in this
	 * dialog uses.
	 */
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);

	/** 背景図レイヤリストの添え字リスト */
	private int[] layerIndexArray = null;
	/** パネル：各コンポーネント */
	private JPanel[] layerPanel = null;
	/** ラベル：入力ファイル名 */
	private JLabel[] fileNamelbl = null;
	/** テキスト：表示順位 */
	private JTextField[] hyojijuni = null;
	/** チェックボックス：表示 */
	private JCheckBox[] visible = null;
	/** テキスト：レイヤ名 */
	private JTextField[] layerName = null;
	/** テキスト：レイヤ名(オリジナル) */
	private String[] originalLayerName = null;
	/** チェックボックス：データ破棄 */
	private JCheckBox[] dataHaki = null;
	/** テキスト：最小スケール */
	private JTextField[] minScaleName = null;
	/** テキスト：最大スケール */
	private JTextField[] maxScaleName = null;
	/** ラベル：図形種別 */
	private JLabel[] zukeiKind = null;
	/** ラベル：個数 */
	private JLabel[] segmentNum = null;
	/** ラベル：座標点数 */
	private JLabel[] zahyoNum = null;
	/** ボタン：描画属性 */
	private JButton[] byougaZokuseiBtn = null;
	/** 色表示キャンバス */
	private LayerColorCanvas[] can = null;

	/** フレーム */
	private JFrame jframe = null;

	/**
	 * Widgets sit at y=3 inside their row panel, so a height of 23 ends exactly on the 26-pixel
	 * row boundary.
	 */
	private static int GYO_TATE_SIZE_COMPO = 23;
	/**
	 * Vertical stride of one row: row i is placed at y = i × 26, and the panel sizes and scroll
	 * range are multiples of it.
	 */
	private static int GYO_TATE_SIZE_PANEL = 26;

	private JButton menuBtn = null;
	private JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0,200);
	private JPanel baseDataPanel = null;
	/**
	 * The panel that scrolling actually moves; the title panel lies outside it and stays fixed.
	 */
	private NorthPanel panelNorth = null;

	/**
	 * Rows visible at once: 12 × 26 = 312 pixels of viewport height.
	 */
	private int MAX_BASE_LINE = 12;
	/**
	 * Height of the header band; the viewport starts directly below it at y=30.
	 */
	private int TITLE_TATE_SIZE = 30;

	/**
	 * コンストラクタ
	 * @param frm：親フレーム
	 * @param title：ダイアログタイトル
	 * @param btn：呼び出し元ボタン
	 */
	public DialogLayerZokuseiEditHaikei(JFrame frm, String title, JButton btn) {
		// The dialog is modal, so the setVisible(true) at the end of this constructor blocks until
		// the dialog is hidden.
		super(frm, title, true);

		jframe = frm;
		getContentPane().setLayout(null);
		// Height works out to 312 + 30 + 75 + 10 = 427 pixels; the width leaves room for the
		// 1086-pixel panels plus the 20-pixel scroll bar.
		setSize(1126, GYO_TATE_SIZE_PANEL*MAX_BASE_LINE + TITLE_TATE_SIZE + 75 + 10);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

		// The calling button stays cyan while the dialog is open; closing() resets it to a null
		// background.
		if(btn != null) {
			menuBtn = btn;
			menuBtn.setBackground(Color.CYAN);
		}

		/** データ破棄されていない背景図レイヤの個数 */
		int layerCnt = 0;

		// Uses the same getDataHaki() filter as LayerPanel, so this count matches the number of
		// rows actually built.
		ArrayList list = EgnStaticDataBuffer.getHaikeizuLayerList();
		for(int layerIndex = 0 ; layerIndex < list.size() ; layerIndex ++) {
			EgnLayer layerInfo = (EgnLayer)list.get(layerIndex);
			if(layerInfo.getDataHaki() == false) {
				// データが破棄されていない
				layerCnt ++;
			}
		}

		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		basePanel.setBounds(0, 0, 1086, GYO_TATE_SIZE_PANEL*MAX_BASE_LINE+TITLE_TATE_SIZE);
		getContentPane().add(basePanel);

		// タイトルパネルの作成
		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setBounds(0, 0, 1086, TITLE_TATE_SIZE);
		basePanel.add(titlePanel);

		// ベースデータパネルの作成
		baseDataPanel = new JPanel();
		baseDataPanel.setLayout(null);
		baseDataPanel.setBounds(0, TITLE_TATE_SIZE, 1086, GYO_TATE_SIZE_PANEL*MAX_BASE_LINE);
		basePanel.add(baseDataPanel);

		// ベースデータパネルの最上部にレイヤデータをまとめるパネルを設定
		panelNorth = new NorthPanel(layerCnt);
		// Sized two rows taller than the layer count, e.g. 20 layers give 22 × 26 = 572 pixels.
		panelNorth.setBounds(0, 0, 1086, (layerCnt + 2) * GYO_TATE_SIZE_PANEL);
		baseDataPanel.add(panelNorth);

		// 縦スクロールバー
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0,200);
		tateSBar.setBackground(new Color(130, 180, 255, 255));
		// Places the bar just right of the viewport: x = 0 + 1086 = 1086, y = 30, 20 wide and 312
		// tall.
		tateSBar.setBounds(baseDataPanel.getLocation().x + baseDataPanel.getWidth() - 0,
			baseDataPanel.getLocation().y, 20, baseDataPanel.getHeight() + 0);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		getContentPane().add(tateSBar);

		// 縦スクロールバーの値の設定
		int max = (layerCnt + 2) * GYO_TATE_SIZE_PANEL - baseDataPanel.getHeight();
		if(max < 0) {
			max = 0;
		}
		// With a visible amount of 10, Swing's default range model keeps value + 10 within the
		// maximum, so a maximum of 260 lets the value reach only 250.
		tateSBar.setMaximum(max);

		SouthPanel panelSouth = new SouthPanel();
		// Puts the button strip 5 pixels under the base panel, at y = 342 + 5 = 347.
		panelSouth.setBounds(0, basePanel.getHeight() + 5, basePanel.getWidth(), 36);
		getContentPane().add(panelSouth);

		WheelAdapter wheelAdapter = new WheelAdapter();
		addMouseWheelListener(wheelAdapter);

		addWindowListener(new WinAdapter());

		setResizable(false);

		// Every component and listener must be in place before this call, because a modal dialog
		// does not return from it until closed.
		setVisible(true);
	}

	/**
	 * Only the bar named "tate" is handled; its value becomes a negative y offset for panelNorth.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;

		String name = sbar.getName();

		if("tate".equals(name)) {
			// 縦スクロールバー
			int value = tateSBar.getValue();
			// A value of 52 shifts the rows up by exactly two 26-pixel rows inside the clipping
			// baseDataPanel.
			panelNorth.setLocation(0, -value*1);
			repaint();
			panelNorth.repaint();
			return;
		}
	}

	/**
	 * マウスホイールリスナー
	 */
	public class WheelAdapter implements MouseWheelListener {
		/**
		 * マウスホイールが回転された時の処理
		 */
		public void mouseWheelMoved(final MouseWheelEvent me) {
			// Guards against a wheel event with no scroll bar to drive.
			if(tateSBar == null) {
				return;
			}

			// Each wheel event moves a fixed 30 pixels whatever its rotation amount; a rotation of
			// zero moves nothing.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			// Scrolling up clamps at 0, e.g. value 20 − 30 = −10 is set as 0.
			if(rotation < 0) {
				// 前方に回転（上方向へスクロール）
				value = value - 30;
				if(value > 0) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(0);
				}
			} else if(rotation > 0) {
				// 後方に回転（下方向へスクロール）
				value = value + 30;
				// Scrolling down clamps at getMaximum(); the range model then holds the value to
				// the maximum minus the visible amount.
				if(value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}

	/**
	 * タイトルパネル
	 */
	private class TitlePanel extends JPanel {
		/**
		 * Header labels use the same x positions and widths as the row widgets, so the columns
		 * line up; each x is the previous x plus width plus 1 (3, 174, 235, 296, 467, ...).
		 */
		public TitlePanel() {
			myTitleInit();
		}

		/**
		 * タイトルパネルの描画
		 */
		private void myTitleInit() {
			setLayout(null);

			LineBorder border = new LineBorder(Color.BLACK, 1);
			// A null background makes each opaque label take its parent's background colour.
			Color bgCol = null;

			JLabel layerNameHeaderLbl = new JLabel("レイヤ名", JLabel.CENTER);
			layerNameHeaderLbl.setFont(font01);
			layerNameHeaderLbl.setOpaque(true);
			layerNameHeaderLbl.setBackground(bgCol);
			layerNameHeaderLbl.setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
			layerNameHeaderLbl.setBorder(border);
			add(layerNameHeaderLbl);

			JLabel hyojijuniHeaderLbl = new JLabel("表示順位", JLabel.CENTER);
			hyojijuniHeaderLbl.setFont(font01);
			hyojijuniHeaderLbl.setOpaque(true);
			hyojijuniHeaderLbl.setBackground(bgCol);
			hyojijuniHeaderLbl.setBounds(174, 3, 60, GYO_TATE_SIZE_COMPO);
			hyojijuniHeaderLbl.setBorder(border);
			add(hyojijuniHeaderLbl);

			JLabel visibleHeaderLbl = new JLabel("表示", JLabel.CENTER);
			visibleHeaderLbl.setFont(font01);
			visibleHeaderLbl.setOpaque(true);
			visibleHeaderLbl.setBackground(bgCol);
			visibleHeaderLbl.setBounds(235, 3, 60, GYO_TATE_SIZE_COMPO);
			visibleHeaderLbl.setBorder(border);
			add(visibleHeaderLbl);
	
			JLabel fileNameHeaderLbl = new JLabel("ファイル名", JLabel.CENTER);
			fileNameHeaderLbl.setFont(font01);
			fileNameHeaderLbl.setOpaque(true);
			fileNameHeaderLbl.setBackground(bgCol);
			fileNameHeaderLbl.setBounds(296, 3, 170, GYO_TATE_SIZE_COMPO);
			fileNameHeaderLbl.setBorder(border);
			add(fileNameHeaderLbl);
	
			JLabel dataClearHeaderLbl = new JLabel("ﾃﾞｰﾀ破棄", JLabel.CENTER);
			dataClearHeaderLbl.setFont(font01);
			dataClearHeaderLbl.setOpaque(true);
			dataClearHeaderLbl.setBackground(bgCol);
			dataClearHeaderLbl.setBounds(467, 3, 60, GYO_TATE_SIZE_COMPO);
			dataClearHeaderLbl.setBorder(border);
			add(dataClearHeaderLbl);
	
			JLabel minScaleHeaderLbl = new JLabel("最小ｽｹｰﾙ", JLabel.CENTER);
			minScaleHeaderLbl.setFont(font01);
			minScaleHeaderLbl.setOpaque(true);
			minScaleHeaderLbl.setBackground(bgCol);
			minScaleHeaderLbl.setBounds(528, 3, 80, GYO_TATE_SIZE_COMPO);
			minScaleHeaderLbl.setBorder(border);
			add(minScaleHeaderLbl);
	
			JLabel maxScaleHeaderLbl = new JLabel("最大ｽｹｰﾙ", JLabel.CENTER);
			maxScaleHeaderLbl.setFont(font01);
			maxScaleHeaderLbl.setOpaque(true);
			maxScaleHeaderLbl.setBackground(bgCol);
			maxScaleHeaderLbl.setBounds(609, 3, 80, GYO_TATE_SIZE_COMPO);
			maxScaleHeaderLbl.setBorder(border);
			add(maxScaleHeaderLbl);
	
			JLabel zukeiKindHeaderLbl = new JLabel("図形種別", JLabel.CENTER);
			zukeiKindHeaderLbl.setFont(font01);
			zukeiKindHeaderLbl.setOpaque(true);
			zukeiKindHeaderLbl.setBackground(bgCol);
			zukeiKindHeaderLbl.setBounds(690, 3, 80, GYO_TATE_SIZE_COMPO);
			zukeiKindHeaderLbl.setBorder(border);
			add(zukeiKindHeaderLbl);
	
			JLabel segmentNumHeaderLbl = new JLabel("ﾃﾞｰﾀ個数", JLabel.CENTER);
			segmentNumHeaderLbl.setFont(font01);
			segmentNumHeaderLbl.setOpaque(true);
			segmentNumHeaderLbl.setBackground(bgCol);
			segmentNumHeaderLbl.setBounds(771, 3, 80, GYO_TATE_SIZE_COMPO);
			segmentNumHeaderLbl.setBorder(border);
			add(segmentNumHeaderLbl);
	
			JLabel zahyoTensuHeaderLbl = new JLabel("座標点数", JLabel.CENTER);
			zahyoTensuHeaderLbl.setFont(font01);
			zahyoTensuHeaderLbl.setOpaque(true);
			zahyoTensuHeaderLbl.setBackground(bgCol);
			zahyoTensuHeaderLbl.setBounds(852, 3, 80, GYO_TATE_SIZE_COMPO);
			zahyoTensuHeaderLbl.setBorder(border);
			add(zahyoTensuHeaderLbl);
	
			JLabel dispLbl = new JLabel("表示色", JLabel.CENTER);
			dispLbl.setFont(font01);
			dispLbl.setOpaque(true);
			dispLbl.setBackground(bgCol);
			dispLbl.setBounds(933, 3, 80, GYO_TATE_SIZE_COMPO);
			dispLbl.setBorder(border);
			add(dispLbl);
	
			JLabel byogaZokuseiHeaderLbl = new JLabel("描画属性", JLabel.CENTER);
			byogaZokuseiHeaderLbl.setFont(font01);
			byogaZokuseiHeaderLbl.setOpaque(true);
			byogaZokuseiHeaderLbl.setBackground(bgCol);
			byogaZokuseiHeaderLbl.setBounds(1014, 3, 70, GYO_TATE_SIZE_COMPO);
			byogaZokuseiHeaderLbl.setBorder(border);
			add(byogaZokuseiHeaderLbl);
		}
	}

	/**
	 * ベースパネルの最上部に設けるベースデータパネル
	 */
	private class NorthPanel extends JPanel {
		/**
		 * layerCnt only sizes the inner LayerPanel; the rows themselves are built by LayerPanel
		 * from the data buffer.
		 */
		public NorthPanel(int layerCnt) {
			setLayout(null);

			// レイヤ情報パネル
			LayerPanel lp = new LayerPanel();
			// The 1300-pixel width matches each row panel created in myLayerInit.
			lp.setBounds(0, 0, 1300, 30 * layerCnt);
			add(lp);
		}

		/**
		 * ベースデータパネル
		 */
		private class LayerPanel extends JPanel {
			/**
			 * コンストラクタ
			 */
			public LayerPanel() {
				myLayerInit();
			}

			/**
			 * Fills all row arrays and widgets; if there are no layers, or all are discarded, it
			 * returns with the arrays still null, which checkLayerData and updateLayerDataHaikei
			 * treat as nothing to do.
			 */
			private void myLayerInit() {
				setLayout(null);

				/** 背景図レイヤリストの個数 */
				int layerCnt = EgnStaticDataBuffer.getHaikeiLayerListSize();
				if(layerCnt <= 0) {
					return;
				}

				/** データ破棄されていない背景図レイヤの個数 */
				int compoCnt = 0;
				// データ破棄されていないレイヤを数える
				ArrayList layerList = EgnStaticDataBuffer.getHaikeizuLayerList();
				Iterator it = layerList.iterator();
				while(it.hasNext()) {
					EgnLayer info = (EgnLayer)it.next();
					if(info.getDataHaki() == true) {
						continue;
					}
					compoCnt ++;
				}

				if(compoCnt <= 0) {
					return;
				}

				// One slot per kept row; layerIndexArray translates a row position back to a list
				// position.
				layerIndexArray = new int[compoCnt];
				layerPanel = new JPanel[compoCnt];
				fileNamelbl = new JLabel[compoCnt];
				hyojijuni = new JTextField[compoCnt];
				visible = new JCheckBox[compoCnt];
				layerName = new JTextField[compoCnt];
				originalLayerName = new String[compoCnt];
				dataHaki = new JCheckBox[layerCnt];
				minScaleName = new JTextField[compoCnt];
				maxScaleName = new JTextField[compoCnt];
				zukeiKind = new JLabel[compoCnt];
				segmentNum = new JLabel[compoCnt];
				zahyoNum = new JLabel[compoCnt];
				byougaZokuseiBtn = new JButton[compoCnt];
	
				can = new LayerColorCanvas[compoCnt];
	
				Color bgCol = new Color(0, 200, 255);
				LineBorder border = new LineBorder (Color.BLACK, 1);

				int compoIndex = 0;

				// compoIndex advances only for kept layers, e.g. a list [A discarded, B, C] gives
				// rows 0 and 1 with layerIndexArray {1, 2}.
				for(int layerIndex = 0 ; layerIndex < layerList.size() ; layerIndex ++) {
					EgnLayer layerInfo = (EgnLayer)layerList.get(layerIndex);

					if(layerInfo.getDataHaki() == true) {
						// データが破棄されている
						continue;
					}

					// Must be written before the ByogaZokuseiBtnAdapter for this row is built
					// below, because that constructor reads this slot.
					layerIndexArray[compoIndex] = layerIndex;
	
					layerPanel[compoIndex] = new JPanel();
					layerPanel[compoIndex].setLayout(null);
					layerPanel[compoIndex].setBounds(0, compoIndex * GYO_TATE_SIZE_PANEL,
						1300, GYO_TATE_SIZE_PANEL);
					add (layerPanel[compoIndex]);
	
					layerName[compoIndex] = new JTextField();
					layerName[compoIndex].setText(layerInfo.getLayerName());
					layerName[compoIndex].setToolTipText("レイヤ名：【" + layerInfo.getLayerName() + "】");
					layerName[compoIndex].setOpaque(true);
					layerName[compoIndex].setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
					layerName[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(layerName[compoIndex]);
	
					// The name as loaded, compared later in checkLayerData so that only renamed
					// rows get the character and duplicate checks.
					originalLayerName[compoIndex] = layerInfo.getLayerName();

					hyojijuni[compoIndex] = new JTextField();
					hyojijuni[compoIndex].setText(Integer.toString(layerInfo.getHyojiJuni()));
					hyojijuni[compoIndex].setOpaque(true);
					hyojijuni[compoIndex].setBounds(174, 3, 60, GYO_TATE_SIZE_COMPO);
					hyojijuni[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(hyojijuni[compoIndex]);
	
					visible[compoIndex] = new JCheckBox("");
					visible[compoIndex].setSelected(layerInfo.getHyoji());
					visible[compoIndex].setBounds(256, 3, 35, GYO_TATE_SIZE_COMPO);
					layerPanel[compoIndex].add(visible[compoIndex]);
	
					fileNamelbl[compoIndex] = new JLabel(layerInfo.getFileName());
					fileNamelbl[compoIndex].setFont(font01);
					fileNamelbl[compoIndex].setOpaque(true);
					fileNamelbl[compoIndex].setBounds(296, 3, 170, GYO_TATE_SIZE_COMPO);
					fileNamelbl[compoIndex].setBorder(border);
					fileNamelbl[compoIndex].setToolTipText("パスファイル名：【" + layerInfo.getPathFileName() + "】");
					layerPanel[compoIndex].add(fileNamelbl[compoIndex]);
	
					dataHaki[compoIndex] = new JCheckBox("");
					// Starts unticked here, since discarded layers were skipped; the user ticks it
					// to request a discard.
					dataHaki[compoIndex].setSelected(layerInfo.getDataHaki());
					dataHaki[compoIndex].setBounds(488, 3, 35, GYO_TATE_SIZE_COMPO);
					layerPanel[compoIndex].add(dataHaki[compoIndex]);
	
					minScaleName[compoIndex] = new JTextField();
					minScaleName[compoIndex].setText(Integer.toString(layerInfo.getMinScale()));
					minScaleName[compoIndex].setOpaque(true);
					minScaleName[compoIndex].setBounds(528, 3, 80, GYO_TATE_SIZE_COMPO);
					minScaleName[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(minScaleName[compoIndex]);
	
					maxScaleName[compoIndex] = new JTextField();
					maxScaleName[compoIndex].setText(Integer.toString(layerInfo.getMaxScale()));
					maxScaleName[compoIndex].setOpaque(true);
					maxScaleName[compoIndex].setBounds(609, 3, 80, GYO_TATE_SIZE_COMPO);
					maxScaleName[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(maxScaleName[compoIndex]);
	
					zukeiKind[compoIndex] = new JLabel("", JLabel.CENTER);
					EgnUtility util = new EgnUtility();
					zukeiKind[compoIndex].setText(util.layerKind2ZukeiKind(layerInfo.getLayerKind()));
					zukeiKind[compoIndex].setFont(font01);
					zukeiKind[compoIndex].setBackground(bgCol);
					zukeiKind[compoIndex].setBounds(690, 3, 80, GYO_TATE_SIZE_COMPO);
					zukeiKind[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(zukeiKind[compoIndex]);
	
					segmentNum[compoIndex] = new JLabel("", JLabel.RIGHT);
					segmentNum[compoIndex].setText(Integer.toString(layerInfo.getSegmentNum()));
					segmentNum[compoIndex].setFont(font01);
					segmentNum[compoIndex].setBackground(bgCol);
					segmentNum[compoIndex].setBounds(771, 3, 80, GYO_TATE_SIZE_COMPO);
					segmentNum[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(segmentNum[compoIndex]);
	
					zahyoNum[compoIndex] = new JLabel("", JLabel.RIGHT);
					zahyoNum[compoIndex].setText(Integer.toString(layerInfo.getZahyoNum()));
					zahyoNum[compoIndex].setFont(font01);
					zahyoNum[compoIndex].setBackground(bgCol);
					zahyoNum[compoIndex].setBounds(852, 3, 80, GYO_TATE_SIZE_COMPO);
					zahyoNum[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(zahyoNum[compoIndex]);
	
					// The canvas receives the list index rather than the row index, because it
					// looks the layer up with getHaikeizuLayer on each paint.
					can[compoIndex] = new LayerColorCanvas(layerIndex);
					can[compoIndex].setBounds(933, 3, 80, GYO_TATE_SIZE_COMPO);
					layerPanel[compoIndex].add(can[compoIndex]);
	
					// The six listed kinds get a working button; any other kind gets a dashed
					// button that has an action command but no listener, so clicking it does
					// nothing.
					switch (layerInfo.getLayerKind()){
						case EgnStaticDefine.LAYER_KIND_POINT: // 点
						case EgnStaticDefine.LAYER_KIND_POLYLINE: // 線
						case EgnStaticDefine.LAYER_KIND_POLYGON: // 面
						case EgnStaticDefine.LAYER_KIND_TEXT: // 文字列
						case EgnStaticDefine.LAYER_KIND_GAZO: // 画像
						case EgnStaticDefine.LAYER_KIND_TENPU: // 添付ファイル
						// 描画属性ボタン
							byougaZokuseiBtn[compoIndex] = new JButton("描画属性");
							// The row index as text; ByogaZokuseiBtnAdapter parses it back to find
							// this row's button and canvas.
							byougaZokuseiBtn[compoIndex].setActionCommand(Integer.toString(compoIndex));
							byougaZokuseiBtn[compoIndex].setFont(font01);
							byougaZokuseiBtn[compoIndex].setOpaque(true);
							byougaZokuseiBtn[compoIndex].setBounds(1014, 3, 70, GYO_TATE_SIZE_COMPO);
							byougaZokuseiBtn[compoIndex].setBorder(border);
							layerPanel[compoIndex].add(byougaZokuseiBtn[compoIndex]);
							byougaZokuseiBtn[compoIndex].addActionListener(new ByogaZokuseiBtnAdapter(
								compoIndex, byougaZokuseiBtn[compoIndex]));
							break;
	
						default:	// 描画属性を編集しないレイヤ
							byougaZokuseiBtn[compoIndex] = new JButton("－－－－");
							byougaZokuseiBtn[compoIndex].setActionCommand(Integer.toString(compoIndex));
							byougaZokuseiBtn[compoIndex].setFont(font01);
							byougaZokuseiBtn[compoIndex].setOpaque(true);
							byougaZokuseiBtn[compoIndex].setBounds(1014, 3, 70, GYO_TATE_SIZE_COMPO);
							byougaZokuseiBtn[compoIndex].setBorder(border);
							layerPanel[compoIndex].add(byougaZokuseiBtn[compoIndex]);
							break;
					}
					compoIndex ++;
				}
			}
		}
	}

	/**
	 * キャンバスパネル
	 */
	class LayerColorCanvas extends JPanel {
		/**
		 * Index into the background layer list, not the row index.
		 */
		int index = 0;

		public LayerColorCanvas() {
		}

		/**
		 * コンストラクタ
		 * @param idx：レイヤ配列の添え字
		 */
		public LayerColorCanvas(int idx) {
			index = idx; 
		}

		/**
		 * キャンバスパネルの描画
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);    // 親の描画処理

			EgnLayer info = EgnStaticDataBuffer.getHaikeizuLayer(index);
			if(info == null) {
				return;
			}

			EgnLayerDrawInfo dinfo = info.getLayerDrawInfo();
			if(dinfo == null) {
				return;
			}

			g.setColor(Color.BLACK);
			// One-pixel black frame drawn just inside the component edges.
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

			Graphics2D g2d = (Graphics2D)g;

			// Fill colour components with alpha; of the cases below only the polygon preview uses
			// them.
			int nr = dinfo.getFixRedRate();
			int ng = dinfo.getFixGreenRate();
			int nb = dinfo.getFixBlueRate();
			int nt = dinfo.getFixTrans();

			int lr = dinfo.getLineRedRate();
			int lg = dinfo.getLineGreenRate();
			int lb = dinfo.getLineBlueRate();
			int lt = dinfo.getLineTrans();



			// Kinds not listed here show only the frame.
			switch(info.getLayerKind()) {
				case EgnStaticDefine.LAYER_KIND_POINT:		// 点
					this.drawPoint(g, dinfo);
					break;

				case EgnStaticDefine.LAYER_KIND_POLYLINE:		// 線
					// For an 80×23 canvas the sample line runs from (10, 11) to (70, 11), with a
					// stroke as wide as getLineWidth().
					Color lineColor = new Color(lr, lg, lb, lt);
					g2d.setColor(lineColor);
					BasicStroke widthStroke = new BasicStroke(dinfo.getLineWidth());
					g2d.setStroke(widthStroke);
					g2d.drawLine(10, getHeight() / 2 - 0, getWidth() - 10, getHeight() / 2 - 0);
					break;

				case EgnStaticDefine.LAYER_KIND_POLYGON:		// 面
					// The fill is inset 5 pixels, covering 70×13 at (5, 5) on an 80×23 canvas; the
					// outline is then drawn on the same rectangle after setLineWidthKind adjusts
					// g.
					Color fillColor = new Color(nr, ng, nb, nt);
					g2d.setColor(fillColor);
					g2d.fillRect(5, 5, getWidth() - 10, getHeight() - 10);
					lineColor = new Color(lr, lg, lb, lt);
					g2d.setColor(lineColor);
					EgnUtility util = new EgnUtility();
					util.setLineWidthKind(g, dinfo.getLineWidth(), dinfo.getLineKind());
					g2d.drawRect(5, 5, getWidth() - 10, getHeight() - 10);
					break;

				case EgnStaticDefine.LAYER_KIND_TEXT:		// 文字
					lineColor = new Color(lr, lg, lb, lt);
					g2d.setColor(lineColor);
					String fontKind = "";
					int fontType = Font.BOLD;
					int fontSize = 12;
					Font font = new Font(fontKind, fontType, fontSize);
					g2d.setFont(font);
					// Sample text starts at x=24 with its baseline at height − 7, i.e. 16 on a
					// 23-pixel canvas.
					g2d.drawString("文字列", 24, getHeight() - 7);
					break;
			}
		}

		/**
		 * 点の描画	
		 * @param g : Graphics
		 * @param layerDrawInfo : 描画属性
		 */
		private void drawPoint(Graphics g, EgnLayerDrawInfo layerDrawInfo) {

			// The icon comes from the draw parameter "PointIconInfo"; a missing entry or an empty
			// path leaves only the frame.
			EgnParaIconInfo iconInfo = (EgnParaIconInfo)layerDrawInfo.getParameter("PointIconInfo");
			if(iconInfo == null) {
				return;
			}
			if(iconInfo.getIconImageFilePath() == null) {
				return;
			}
			if(iconInfo.getIconImageFilePath().length() == 0) {
				return;
			}

			// Centres the icon on the canvas, at (40, 11) for an 80×23 canvas.
			drawIconImage(g, this, iconInfo.getIconImageFilePath(), getWidth() / 2, getHeight() / 2);
		}

		/**
		 * アイコン画像の描画
		 * @param gp : Graphics
		 * @param p : JPanel
		 * @param imageFilePath : 画像ファイルパス
		 * @param px : アイコン画像を描画する中心X座標（ピクセル）
		 * @param py : アイコン画像を描画する中心Y座標（ピクセル）
		 */
		private void drawIconImage(Graphics gp, JPanel p, String imageFilePath, int px, int py) {
			// If loading throws, the exception is printed and nothing is drawn; if loading returns
			// null, a small dark disc is drawn instead.
			Graphics2D g2d = (Graphics2D)gp;

			Image imageIcon = null;

			try {
				EgnUtilityImage ui = new EgnUtilityImage();
				imageIcon = ui.getPointIconFromFolderOrJar(imageFilePath);
			} catch(Exception e) {
				System.out.println("DialogLayerZokuseiEditHaikei: drawIconImage() e=" + e.toString());
				e.printStackTrace();
				return;
			}

			if(imageIcon != null) {
				// 画像アイコンが取得できた場合は半分の大きさで描画
				int w = imageIcon.getWidth(p) / 2;
				int h = imageIcon.getHeight(p) / 2;
				int x = px - w / 2;
				int y = py - h / 2;

				g2d.drawImage(imageIcon, x, y, w, h, p);
			} else {
				// 画像アイコンが取得できない場合は、黒色の円を描画
				Color lineColor = new Color(0,  0,  0, 200);
				Color fillColor = new Color(50, 50, 50, 200);

				g2d.setColor(lineColor);
				// The disc's bounding box starts at (px, py), so the 9-pixel disc extends right of
				// and below the centre point; the outline is drawn first, then the fill.
				g2d.drawArc(px, py, 9, 9, 0, 360);
				g2d.setColor(fillColor);
				g2d.fillArc(px, py, 9, 9, 0, 360);
			}
		}
	}

	/**
	 * 各種入力チェック処理
	 * @return true:入力値が正しい<br>
	 * 		   false:入力値が不正、または破棄が取り消された<br>
	 */
	private boolean checkLayerData() {
		// With no rows built there is nothing to validate, so the caller goes on to apply.
		if(layerIndexArray == null) {
			return true;
		}
		if(layerIndexArray.length == 0) {
			return true;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		// First pass asks for confirmation only on ticked boxes that are still enabled; rows
		// discarded by an earlier apply were disabled and are not asked again. Answering anything
		// but yes unticks that box and aborts before any row is applied.
		for(int compoIndex = 0 ; compoIndex < layerIndexArray.length ; compoIndex ++) {
			if((dataHaki[compoIndex].isEnabled() == true)
				&& (dataHaki[compoIndex].isSelected() == true)) {
				// データ破棄
				int value = utilutil.showConfirm("「" + layerName[compoIndex].getText()
					+ "」を破棄してもよろしいですか？");

				if(value != JOptionPane.YES_OPTION) {
					dataHaki[compoIndex].setSelected(false);
					return false;
				}
			}
		}

		// Second pass goes in row order and returns at the first invalid row; discards on rows
		// before that row have already been passed to setHaikeizuLayerDataHaki and locked.
		for(int compoIndex = 0 ; compoIndex < layerIndexArray.length ; compoIndex ++) {
			if(dataHaki[compoIndex].isSelected() == true) {
				// データを削除するデータが選択された場合、ここでは入力チェックを行わない
				int layerIndex = layerIndexArray[compoIndex];
				EgnStaticDataBuffer.setHaikeizuLayerDataHaki(layerIndex);
				dataHaki[compoIndex].setEnabled(false);
				// Discarded rows are locked against further edits.
				layerName[compoIndex].setEnabled(false);
				hyojijuni[compoIndex].setEnabled(false);
				visible[compoIndex].setEnabled(false);
				minScaleName[compoIndex].setEnabled(false);
				maxScaleName[compoIndex].setEnabled(false);
				byougaZokuseiBtn[compoIndex].setEnabled(false);
			} else {
				String lname = layerName[compoIndex].getText();
				if(lname == null) {
					utilutil.showMessage("レイヤ名を入力して下さい。");
					return false;
				}
				if(lname.length() == 0) {
					utilutil.showMessage("レイヤ名を入力して下さい。");
					return false;
				}
	
				// Only a changed name is checked, so an unchanged name is never reported as a
				// duplicate of itself.
				if(originalLayerName[compoIndex].equals(lname) == false) {
					// レイヤ名が変更されている
					boolean checkResult = utilutil.checkIllegalString(lname);
					if(checkResult == false) {
						utilutil.showMessage("レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
						return false;
					}
	
					EgnUtility util = new EgnUtility();
					if(util.checkLayerNameDuplicate(EgnLayer.KIND_LAYER_HAIKEI, lname) == false) {
						utilutil.showMessage("このレイヤ名（" + lname + "）はすでに使用されています。");
						return false;
					}
				}

				String s = hyojijuni[compoIndex].getText();
				if(utilutil.checkInteger(s) == false) {
					utilutil.showMessage("表示順位の設定値が不正です。");
					// Focus moves to the offending field so the user can correct it directly.
					hyojijuni[compoIndex].requestFocus();
					return false;
				}
	
				s = minScaleName[compoIndex].getText();
				if(utilutil.checkInteger(s) == false) {
					utilutil.showMessage("最小スケールの設定値が不正です。");
					minScaleName[compoIndex].requestFocus();
					return false;
				}
				s = maxScaleName[compoIndex].getText();
				if(utilutil.checkInteger(s) == false) {
					utilutil.showMessage("最大スケールの設定値が不正です。");
					maxScaleName[compoIndex].requestFocus();
					return false;
				}

				// Parsed only after checkInteger has accepted both texts.
				int minScale = Integer.parseInt(minScaleName[compoIndex].getText());
				int maxScale = Integer.parseInt(maxScaleName[compoIndex].getText());

				// Equal values are rejected as well, e.g. min 1000 with max 1000 fails, while max
				// 1001 passes.
				if(minScale >= maxScale) {
					utilutil.showMessage("最大スケールは最小スケールより大きい値を設定して下さい。");
					maxScaleName[compoIndex].requestFocus();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 入力内容を背景図レイヤ情報へ反映する
	 * @return true:常に true<br>
	 */
	private boolean updateLayerDataHaikei() {
		// Called only after checkLayerData succeeded; copies each kept row's fields into the
		// EgnLayer at that row's list index.
		if(layerIndexArray == null) {
			return true;
		}
		if(layerIndexArray.length == 0) {
			return true;
		}

		ArrayList layerList = EgnStaticDataBuffer.getHaikeizuLayerList();
		for(int compoIndex = 0 ; compoIndex < layerIndexArray.length ; compoIndex ++) {
			// Ticked rows are passed to setHaikeizuLayerDataHaki again; their fields are not
			// copied back.
			if(dataHaki[compoIndex].isSelected() == true) {
				// データを削除するデータが選択された場合
				int layerIndex = layerIndexArray[compoIndex];
				EgnStaticDataBuffer.setHaikeizuLayerDataHaki(layerIndex);
				dataHaki[compoIndex].setEnabled(false);
			} else {
				String lname = layerName[compoIndex].getText();
				// Keeps the stored original in step with the applied name, so a later
				// checkLayerData compares against the name now in effect.
				if(originalLayerName[compoIndex].equals(lname) == false) {
					originalLayerName[compoIndex] = lname;
				}

				int layerIndex = layerIndexArray[compoIndex];
				EgnLayer layerInfo = (EgnLayer)layerList.get(layerIndex);

				// The texts were already checked by checkInteger in checkLayerData, which runs
				// first in both apply paths.
				layerInfo.setHyojiJuni(new Integer(hyojijuni[compoIndex].getText()));
				layerInfo.setHyoji(visible[compoIndex].isSelected());
				layerInfo.setLayerName(layerName[compoIndex].getText());
				layerInfo.setMinScale(new Integer(minScaleName[compoIndex].getText()));
				layerInfo.setMaxScale(new Integer(maxScaleName[compoIndex].getText()));
			}
		}

		return true;
	}

	/**
	 * 設定ボタンの処理
	 */
	class SetteiBtnAdapter implements ActionListener {
		/**
		 * 設定ボタンの処理
		 */
		public void actionPerformed(ActionEvent e) {
			// Validate, apply, confirm with a message, then repaint; unlike SetteiEndBtnAdapter,
			// the dialog stays open for more edits.
			boolean result = checkLayerData();
			if(result == false) {
				return;
			}

			updateLayerComboTreeTitle();

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("レイヤ情報（背景図用）を更新しました。");

			EgnStaticDrawParameter.getToolMenuJTabbedPane().repaint();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}

	/**
	 * 設定・終了ボタンの処理
	 */
	class SetteiEndBtnAdapter implements ActionListener {
		/**
		 * 設定・終了ボタンの処理
		 */
		public void actionPerformed(ActionEvent e) {
			// Same validate-and-apply order as SetteiBtnAdapter, without the message, followed by
			// closing the dialog.
			boolean result = checkLayerData();
			if(result == false) {
				return;
			}

			updateLayerComboTreeTitle();

			EgnStaticDrawParameter.getToolMenuJTabbedPane().repaint();
			EgnStaticDrawParameter.getDrawPanel().repaint();

			closing();
		}
	}

	/**
	 * レイヤ情報の反映とレイヤツリーの更新処理
	 */
	private void updateLayerComboTreeTitle() {
		// Layer data is written before the tree is rebuilt, so the tree reflects the new names and
		// visibility; the target node is then cleared.
		updateLayerDataHaikei();

		TreeContoroller.updateLayerTree();
		TreeContoroller.setTargetNode(null);
	}

	/**
	 * 描画属性画面表示のための処理
	 */
	class ByogaZokuseiBtnAdapter implements ActionListener {
		/**
		 * List index of the row's layer, fixed when the button is built.
		 */
		private int layerIndex = -1;

		/**
		 * コンストラクタ
		 */
		public ByogaZokuseiBtnAdapter() {
		}

		/**
		 * コンストラクタ
		 * @param compoIndex  : コンポーネント配列の添え字
		 * @param btn : JButton ボタン
		 */
		public ByogaZokuseiBtnAdapter(int compoIndex, JButton btn) {
			// Reads layerIndexArray, so the row's slot must already be filled when this
			// constructor runs.
			layerIndex = layerIndexArray[compoIndex];
		}

		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();

			// Row index recovered from the action command set in myLayerInit, used to reach this
			// row's button and canvas.
			int compoIndex  = new Integer(cmd);
			// The row's button is highlighted and passed to the attribute dialog along with the
			// row's preview canvas.
			byougaZokuseiBtn[compoIndex].setBackground(Color.CYAN);

			// The layer is fetched by its list index each time, so the attribute dialog works on
			// the current EgnLayer object.
			EgnLayer layerInfo = EgnStaticDataBuffer.getHaikeizuLayer(layerIndex);
			int layerKind = layerInfo.getLayerKind ();

			switch(layerKind) {
				case EgnStaticDefine.LAYER_KIND_POINT: 		// 点
					new DialogDrawAttributePoint(
							jframe, can[compoIndex], "レイヤ描画情報編集（点）",
							byougaZokuseiBtn[compoIndex], layerInfo, 20);
					break;

				case EgnStaticDefine.LAYER_KIND_POLYLINE: 		// 線
					new DialogDrawAttributePolyline(
							jframe, can[compoIndex], "レイヤ描画情報編集（線）",
							byougaZokuseiBtn[compoIndex], layerInfo, 20);
					break;

				case EgnStaticDefine.LAYER_KIND_POLYGON: 		// 面
					new DialogDrawAttributePolygon(
							jframe, can[compoIndex], "レイヤ描画情報編集（面）",
							byougaZokuseiBtn[compoIndex], layerInfo, 20);
					break;

				case EgnStaticDefine.LAYER_KIND_TEXT: 	// 文字
					new DialogDrawAttributeText(
							jframe, can[compoIndex], "レイヤ描画情報編集（文字）",
							byougaZokuseiBtn[compoIndex], layerInfo);
					break;

				case EgnStaticDefine.LAYER_KIND_GAZO: 	// 画像
					new DialogDrawAttributeGazo(
							jframe, can[compoIndex], byougaZokuseiBtn[compoIndex], layerInfo);
					break;

				case EgnStaticDefine.LAYER_KIND_TENPU: 	// 添付ファイル
					new DialogDrawAttributeTenpu(
							jframe, can[compoIndex], "レイヤ描画情報編集（添付ファイル）",
							byougaZokuseiBtn[compoIndex], layerInfo);
					break;

				case EgnStaticDefine.LAYER_KIND_EXIF: 	// EXIF
					new DialogDrawAttributeExif(
							jframe, can[compoIndex], byougaZokuseiBtn[compoIndex], layerInfo);
					break;
			}

			// Repaints every preview once the attribute dialog's constructor returns, so the
			// previews pick up any changed colours or icons.
			if(can != null) {
				for(int i = 0 ; i < can.length ; i++) {
					can[i].repaint();
				}
			}
		}
	}

	/**
	 * 閉じる
	 */
	private void closing() {
		// Shared by the close button, the window close box and the set-and-close button: it
		// restores the caller's button colour, then hides and disposes the dialog.
		if(menuBtn != null) {
			menuBtn.setBackground(null);
		}

		setVisible(false);
		dispose();
	}

	/**
	 * ウィンドウ閉じるボタンの処理
	 */
	class WinAdapter extends WindowAdapter {
		/**
		 * Closing from the title bar takes the same path as the close button and applies nothing.
		 */
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}

	/**
	 * サウスパネル
	 */
	private class SouthPanel extends JPanel implements ActionListener {
		public SouthPanel() {
			myInit();
		}

		private void myInit() {
			setLayout(null);

			JButton tekiyoBtn = new JButton("設定");
			tekiyoBtn.setFont(font01);
			tekiyoBtn.setBounds(395, 3, 100, 30);
			tekiyoBtn.addActionListener(new SetteiBtnAdapter());
			add(tekiyoBtn);

			JButton tekiyoEndBtn = new JButton("設定・終了");
			tekiyoEndBtn.setFont(font01);
			tekiyoEndBtn.setBounds(505, 3, 100, 30);
			tekiyoEndBtn.addActionListener(new SetteiEndBtnAdapter());
			add(tekiyoEndBtn);

			JButton cancelBtn = new JButton("閉じる");
			// Only the close button uses this panel as its listener, and the command string lets
			// actionPerformed tell it apart.
			cancelBtn.setActionCommand("CANCEL");
			cancelBtn.setFont(font01);
			cancelBtn.setBounds(615, 3, 100, 30);
			cancelBtn.addActionListener(this);
			add(cancelBtn);
		}

		public void actionPerformed(ActionEvent e) {
			// 閉じるボタンの処理
			String cmd = e.getActionCommand();

			// Closes without validating or applying, so unsaved edits in the rows are dropped.
			if(cmd.equals("CANCEL") == true) {
				closing();
			}
		}
	}
}
