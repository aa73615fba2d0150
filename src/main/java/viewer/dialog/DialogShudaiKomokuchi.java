/*
 * Builds a non-modal dialog that gives each distinct value of one attribute field of the current
 * layer its own drawing style. The constructor keeps deep copies of the layer's four thematic
 * parameters for CANCEL and works on a separate item-value parameter. Choosing a field makes
 * CreateIchiran.creator() gather the distinct values into a sorted map and build one row per
 * value: a label, a colour swatch (ColorCanvas) and an attribute button. Every style edit writes
 * the draw info into the row's swatch and into the working parameter, keyed by the row label's
 * text. PREVIEW and ENTRY store that parameter on the layer and switch off the other thematic
 * modes, CANCEL writes the saved copies back, and closing the window stores the parameter without
 * switching modes.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

// 項目値による色分け設定ダイアログ
public class DialogShudaiKomokuchi extends JDialog
	implements ActionListener, AdjustmentListener{
	/**
	 * Parent frame; the line-kind selector dialog opened from the LINE_KIND action is owned by it.
	 */
	private JFrame jframe = null;

	// フォント
	private static String fontKind = "";
	private static int  fontType = Font.PLAIN;
	private static int  fontSize = 12;
	/**
	 * Built once when the class loads from the three fields above, so later changes to fontKind,
	 * fontType or fontSize do not reach it; every label and button in the dialog uses it.
	 */
	private static Font font01 = new Font( fontKind, fontType, fontSize);

	// 一覧内のコンポーネント定数
	private static int GYO_TATE_SIZE_COMPO = 23;
	/**
	 * Row pitch in pixels inside movePanel: row i sits at y = 26*i, and its 23 px high controls
	 * start 3 px down, leaving a small gap between rows.
	 */
	private static int GYO_TATE_SIZE_PANEL = 26;

	// 対象レイヤ
	private EgnLayer layerInfo = null;
	// 「項目値」メニュー
	private JMenu komokuchiMenu = null;
	// 縦スクロールバー
	private JScrollBar tateSBar = null;
	// 項目選択コンボ
	private JComboBox itemSelectCombo = null;
	/**
	 * Combo labels: entry 0 is blank, and entry k+1 is the name of DB field k.
	 */
	private String[] combo_names = null;
	/**
	 * Maps a combo index to a DB field index: -1 for the blank entry and k for entry k+1, so with
	 * three fields combo index 2 gives field 1.
	 */
	private int[] combo_targetIndex = null;
	// 透過スライダー
	private JSlider tokaSlider = null;

	// 線幅選択コンボ
	private JComboBox lineWidthChoice = null;
	// 点サイズ
	private JSlider pointSizeSlider = null;

	//描画用パネル
	private CreateIchiran basePanel = null;
	/**
	 * Holds every value row and is slid up and down inside basePanel by the scrollbar; creator()
	 * replaces it with a new panel each time it runs.
	 */
	private JPanel movePanel = null;
	/**
	 * linePanel, valuelbl, can and byougaZokuseiBtn are parallel arrays indexed by row, sized to
	 * the number of distinct values. valuelbl[i].getText() is the key each handler uses to store
	 * row i's draw info.
	 */
	private JPanel[] linePanel = null;
	private JLabel[] valuelbl = null;
	private ColorCanvas[] can = null;
	private JButton[] byougaZokuseiBtn = null;

	/**
	 * Static, so it is shared by all instances: the constructor sets it true and closing() sets it
	 * false.
	 */
	public static boolean visible = false;

	//項目値設定パラメータ
	private EgnKomokuchiParameter komokuchiParameter = null;

	// キャンセル処理用
	private EgnDankaiParameter originalDankaiParameter = null;
	/**
	 * These four snapshots are taken in the constructor before any edit. The CANCEL action writes
	 * each one back to the layer exactly as taken.
	 */
	private EgnKomokuchiParameter originalKomokuchiParameter = null;
	private EgnJokenchiParameter originalJokenchiParameter = null;
	private EgnJSATPolygonColorChangeParameter originalJSATPolygonColorChangeParameter = null;

	// コンストラクタ
	public DialogShudaiKomokuchi(JFrame parent, String title, JMenu dm) {
		// The false argument makes the dialog non-modal, so the constructor returns after
		// setVisible while the user goes on working in it.
		super(parent, title, false);
		visible = true;
		this.komokuchiMenu = dm;
		// The menu stays cyan while the dialog is open; closing() resets its background to null.
		this.komokuchiMenu.setBackground(Color.CYAN);
		jframe=parent;

		// With a null layout, every component below is placed by setBounds, and the window size
		// chosen further down is fitted to those fixed coordinates.
		getContentPane().setLayout(null);

		// The layer is looked up once here. creator(), entry(), the attribute buttons and CANCEL
		// look up the current layer again each time they run.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		setLayerInfo(layerInfo);//レイヤ情報保持

		// キャンセル処理用
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The snapshots are made before the working parameter is set up, so they reflect the
		// layer's state before this dialog touched it.
		setOriginalDankaiParameter((EgnDankaiParameter)utilutil.deepCopy((EgnDankaiParameter)layerInfo.getShudaizuParameter( "DankaiParameter")));
		setOriginalKomokuchiParameter((EgnKomokuchiParameter)utilutil.deepCopy((EgnKomokuchiParameter)layerInfo.getShudaizuParameter( "KomokuchiParameter")));
		setOriginalJokenchiParameter((EgnJokenchiParameter)utilutil.deepCopy((EgnJokenchiParameter)layerInfo.getShudaizuParameter( "JokenchiParameter")));
		setOriginalJSATPolygonColorChangeParameter((EgnJSATPolygonColorChangeParameter)utilutil.deepCopy((EgnJSATPolygonColorChangeParameter)layerInfo.getShudaizuParameter( "JSAT_polygonColorChangeParameter")));

		// With no stored item-value parameter, the dialog starts from a new instance. Otherwise it
		// edits the object returned by deepCopy, and the layer only receives it through entry() or
		// the window-close handler.
		if (layerInfo.getShudaizuParameter( "KomokuchiParameter") == null) {
			// 新規作成
			setKomokuchiParameter(new EgnKomokuchiParameter());
		}else{
			// 修正
			setKomokuchiParameter((EgnKomokuchiParameter)utilutil.deepCopy((EgnKomokuchiParameter)layerInfo.getShudaizuParameter( "KomokuchiParameter")));
		}

		// This must run after the working parameter is set, because createItemSelectCompo reads it
		// to preselect the stored field.
		myInit(layerInfo);

		// Handles the title-bar close button. It stores the working parameter rather than
		// restoring the snapshots.
		addWindowListener(new WinAdapter());//WindowListenerの登録
		// The height fits the layout: the list frame spans y 40–442, the colour panel y 450–570,
		// and the buttons sit at y 580.
		this.setSize(375,650);
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(false);
		// Shown only after every component exists, so the first paint sees the full layout.
		this.setVisible(true);
	}

	private void setKomokuchiParameter(EgnKomokuchiParameter parameter) {
		this.komokuchiParameter = parameter;
	}
	private EgnKomokuchiParameter getKomokuchiParameter() {
		return this.komokuchiParameter;
	}

	private void setOriginalDankaiParameter(EgnDankaiParameter param) {
		this.originalDankaiParameter = param;
	}
	private EgnDankaiParameter getOriginalDankaiParameter() {
		return this.originalDankaiParameter;
	}
	private void setOriginalKomokuchiParameter(EgnKomokuchiParameter param) {
		this.originalKomokuchiParameter = param;
	}
	private EgnKomokuchiParameter getOriginalKomokuchiParameter() {
		return this.originalKomokuchiParameter;
	}
	private void setOriginalJokenchiParameter(EgnJokenchiParameter param) {
		this.originalJokenchiParameter = param;
	}
	private EgnJokenchiParameter getOriginalJokenchiParameter() {
		return this.originalJokenchiParameter;
	}
	private void setOriginalJSATPolygonColorChangeParameter(EgnJSATPolygonColorChangeParameter param) {
		this.originalJSATPolygonColorChangeParameter = param;
	}
	private EgnJSATPolygonColorChangeParameter getOriginalJSATPolygonColorChangeParameter() {
		return this.originalJSATPolygonColorChangeParameter;
	}

	/**
	 * Builds the combo first, then the list frame and scrollbar, then the colour panel, then the
	 * rows. creator() needs both the combo's selection and the scrollbar, so it must come after
	 * them; the control buttons are added last.
	 */
	private void myInit(EgnLayer layerInfo){

		// 項目選択コンボの作成
		createItemSelectCompo(layerInfo);

		// 描画用パネルの作成
			JPanel wakuPanel = new JPanel();
			wakuPanel.setLayout(null);
			// Bordered frame at (2,40), 332x402; basePanel sits 1 px inside it so the border stays
			// visible.
			wakuPanel.setBounds(2,40, 332, 402);
		    LineBorder border = new LineBorder( Color.BLACK, 1 );
		    wakuPanel.setBorder( border );
			basePanel = new CreateIchiran();
			basePanel.setLayout(null);//< コンポーネント単位の相対的配置
			basePanel.setBounds(1,1, 330, 400);

			// マウスホイールリスナ 自前クラス
			WheelAdapter wheelAdapter = new WheelAdapter();
			// The wheel listener sits on basePanel. It scrolls by changing the scrollbar value,
			// which in turn fires adjustmentValueChanged to move the rows.
			basePanel.addMouseWheelListener(wheelAdapter);

			wakuPanel.add(basePanel);
			getContentPane().add(wakuPanel);

		// 縦スクロールバーの作成
			// JScrollBar(int orientation, int value, int extent, int min, int max)
		    //  orientation JScrollBar.HORIZONTALまたはJScrollBar.VERTICAL のいずれか
		    //  value       バーの位置のバインドされた値
		    //  extent      次の maximum までのエクステントのアンバウンド、非負の値
		    //  min         スクロールバーの最小値
		    //  max         スクロールバーの最大値
	        tateSBar = new JScrollBar( JScrollBar.VERTICAL, 0, 10, 0, 200 ) ;
	        // The initial range of 0–200 with extent 10 is provisional; creator() sets the real
	        // maximum and resets the value.
	        tateSBar.setBackground(new Color( 130,180,255,255 ));
			// Placed directly right of the frame with the same top and height: x = 2+332 = 334, y
			// = 40, height 402.
			tateSBar.setBounds(wakuPanel.getLocation().x+wakuPanel.getWidth()-0
					, wakuPanel.getLocation().y, 20, wakuPanel.getHeight() + 0);
			// adjustmentValueChanged checks this name to recognise events from this bar.
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			getContentPane().add(tateSBar);

		// 色設定パネルの作成
			createColorEditPanel(layerInfo);
		// 描画領域の作成
			basePanel.creator();
			// 各種コントロールボタンの作成
		createControlCompo();

	}

	/**
	 * Scroll units map one-to-one to pixels: a value of 60 puts movePanel at y = -60, hiding the
	 * first two 26 px rows and 8 px of the third.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();

		// movePanel is null until rows exist, so before a field is chosen this only repaints.
		if("tate".equals(name) && movePanel != null){
			int value = tateSBar.getValue();
			movePanel.setLocation(0, (-(value*1) ));
		}

  		myRepaint();
	}

	// マウスホイールリスナ
	public class WheelAdapter implements MouseWheelListener{
		//マウスホイール
		public void mouseWheelMoved(MouseWheelEvent me) {

	    	// スクロールバーが利用できない場合は処理無し
		    if (tateSBar == null) {
		    	return;
		    }

			// Each wheel event moves 30 units, and the result is clamped to between 0 and the
			// scrollbar maximum.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if (rotation < 0) {
				// 負の回転、 → マウスホイールを回転させた方向から見て後方に回転 → 表示内容は上方に移動
				value = value - 30;
				// Example: a value of 20 scrolled up gives -10, so the bar is pinned at 0.
				if (value > 0) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(0);
				}

			} else if (rotation > 0) {
				// 正の回転 → マウスホイールを回転させた方向から見て前方に回転 → 表示内容は下方に移動
				value = value + 30;
				// Example: with maximum 200 and value 190, scrolling down gives 220, so the
				// maximum is requested instead; the bar's model may hold the value lower by its
				// extent.
				if (value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}

		}
	}


	// レイヤ情報のセッター
	private void setLayerInfo(EgnLayer layer){
		this.layerInfo = layer;
	}

	// レイヤ情報のゲッター
	private EgnLayer getLayerInfo(){
		return this.layerInfo;
	}

	// 色設定パネルの作成
	private void createColorEditPanel(EgnLayer layerInfo) {
		//色設定パネル
		JPanel panel = new JPanel();
		panel.setLayout(null);//< コンポーネント単位の相対的配置
		// Sits just below the list frame, which ends at y 442.
		panel.setBounds(2, 450, 330, 120);

	    LineBorder border = new LineBorder( Color.BLACK, 1 );
	    panel.setBorder( border );

	    //ランダム色を設定
		JButton rdmColorBtn = new JButton("ランダム色を設定");
		rdmColorBtn.setFont(font01);
		rdmColorBtn.setBounds(10,10,130,30);
		// The action command selects the matching branch in actionPerformed.
		rdmColorBtn.setActionCommand("RANDAM_COLOR");
		rdmColorBtn.addActionListener(this);
		panel.add(rdmColorBtn);


		//初期の色に戻す
		JButton layerColorBtn = new JButton("初期の色に戻す");
		layerColorBtn.setFont(font01);
		layerColorBtn.setBounds(10,45,130,30);
		layerColorBtn.setActionCommand("LAYER_COLOR");
		layerColorBtn.addActionListener(this);
		panel.add(layerColorBtn);

		//透過スライダー
		JLabel tokaLbl = new JLabel("透過設定");
		tokaLbl.setFont(font01);
		tokaLbl.setBounds(150, 5, 60, 20);
		panel.add(tokaLbl);
		// The alpha range is 0–255, starting at 255 (opaque). Major ticks every 51 label the
		// positions 0, 51, 102, 153, 204 and 255.
		tokaSlider = new JSlider( JSlider.HORIZONTAL, 0, 255, 255);
		tokaSlider.setBackground(new Color(220, 230, 255));
		tokaSlider.setBounds(150, 25, 170, 50);
		tokaSlider.setBorder( border );
		tokaSlider.setPaintLabels(true);
		tokaSlider.setPaintTicks(true);
		tokaSlider.setMajorTickSpacing(51);
		// Applies the slider value as alpha to every row's style. Other handlers call
		// tokaSlider.setValue(255) after changing styles; if the slider was lower, that call fires
		// this listener and sets every row's alpha back to 255.
		tokaSlider.addChangeListener(new ChangeListener(){
			public void stateChanged( ChangeEvent e){
				// 項目値パラメータ取り出し
				EgnKomokuchiParameter kp = getKomokuchiParameter();

				// can is null before rows exist and right after a field change, so the slider then
				// changes nothing.
				if (can != null) {
					for (int i = 0; i < can.length; i++) {
						// 描画属性を引っ張り出し
						EgnLayerDrawInfo drawInfo = can[i].getDrawInfo();
						// A row without draw info is skipped, and the other rows are still
						// updated.
						if (drawInfo == null) {
							System.out.println("createColorEditPanel() drawInfo == null");
							continue;
						}


						// Only the alpha is replaced. For example, a fix colour of (200,10,10,255)
						// with the slider at 128 becomes (200,10,10,128).
						Color color = drawInfo.getFixColor();
						int R =  color.getRed() ;
					    int G =  color.getGreen() ;
					    int B =  color.getBlue() ;
						int A = tokaSlider.getValue();
						Color color2 = new Color( R, G, B, A );

						// スライダの値をセットする
						int layerKind = getLayerInfo().getLayerKind();
						// The layer kind decides which colour receives the alpha. A kind not
						// listed leaves the draw info unchanged, but it is still written back
						// below.
						switch (layerKind) {
						case EgnStaticDefine.LAYER_KIND_POINT:
							drawInfo.setFixColor(color2);
							break;
						// For this kind the alpha goes onto the line colour, keeping its own red,
						// green and blue.
						case EgnStaticDefine.LAYER_KIND_POLYLINE:
							Color lineColor = drawInfo.getLineColor();
							drawInfo.setLineColor(new Color(lineColor.getRed(), lineColor.getGreen(), lineColor.getBlue(), A));
							break;
						case EgnStaticDefine.LAYER_KIND_POLYGON:
							drawInfo.setFixColor(color2);
							break;
						case EgnStaticDefine.LAYER_KIND_GPS_WAY:
							drawInfo.setFixColor(color2);
							break;
						case EgnStaticDefine.LAYER_KIND_GPS_RTE:
							drawInfo.setFixColor(color2);
							break;
						case EgnStaticDefine.LAYER_KIND_GPS_TRK:
							drawInfo.setFixColor(color2);
							break;
						}

						// Writes back under the label text, the same key creator() used when
						// registering the row.
						String itemValue = valuelbl[i].getText();
						kp.setDrawInfo(itemValue, drawInfo);
						can[i].setDrawInfo(drawInfo);
					} // end of for

					// 透過率を設定したら、画面を再描画
					myRepaint();
				}

			}
		});
		panel.add(tokaSlider );




		// Opens the line-kind selector and applies its choice to every row.
		JButton lineKindBtn = new JButton("線種");
		lineKindBtn.setFont(font01);
		lineKindBtn.setBounds(10,80, 60, 30);
		lineKindBtn.setActionCommand("LINE_KIND");
		lineKindBtn.addActionListener(this);
		panel.add(lineKindBtn);

		JLabel senshuLbl = new JLabel("線幅：");
		senshuLbl.setBounds(85, 80, 37, 30);
		senshuLbl.setFont(font01);
		panel.add(senshuLbl);

		// Holds widths 1–10, with index i holding width i+1. RANDAM_COLOR uses
		// getSelectedIndex()+1 directly, while LINE_WIDTH parses the item text; both give the same
		// width.
		lineWidthChoice = new JComboBox();
		lineWidthChoice.setMaximumRowCount( 10 );
		lineWidthChoice.addItem("1");
		lineWidthChoice.addItem("2");
		lineWidthChoice.addItem("3");
		lineWidthChoice.addItem("4");
		lineWidthChoice.addItem("5");
		lineWidthChoice.addItem("6");
		lineWidthChoice.addItem("7");
		lineWidthChoice.addItem("8");
		lineWidthChoice.addItem("9");
		lineWidthChoice.addItem("10");
		lineWidthChoice.setSelectedIndex(0);
		lineWidthChoice.setBounds(122,80,50,30);
		lineWidthChoice.setActionCommand("LINE_WIDTH");
		// The listener is attached after the items and selection are set, so building the combo
		// fires no LINE_WIDTH action.
		lineWidthChoice.addActionListener(this);
		panel.add(lineWidthChoice);


		// 点のサイズ
		if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
			JLabel pointSizeLbl = new JLabel("サイズ：");
			pointSizeLbl.setFont(font01);
			pointSizeLbl.setBounds(190, 80, 50, 30);
			panel.add(pointSizeLbl);

			int shokiSize = 12;
			// The range is 6–40 and the slider starts at 12 whatever size the parameter already
			// holds. The parameter's size changes only when the slider is moved.
			pointSizeSlider = new JSlider( JSlider.HORIZONTAL, 6, 40, shokiSize );
			// 左端の位置、上端の位置、幅、高さ
			pointSizeSlider.setBounds(240, 80, 80, 30);
			pointSizeSlider.setValue(12);
			pointSizeSlider.addChangeListener(new PointSizeChangeListener());
			panel.add(pointSizeSlider);
			pointSizeSlider.setEnabled(true);
		}

		// GPS経由点の点のサイズ
		if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY) {
			JLabel pointSizeLbl = new JLabel("サイズ：");
			pointSizeLbl.setFont(font01);
			pointSizeLbl.setBounds(190, 80, 50, 30);
			panel.add(pointSizeLbl);

			int shokiSize = 12;
			pointSizeSlider = new JSlider( JSlider.HORIZONTAL, 6, 40, shokiSize );
			// 左端の位置、上端の位置、幅、高さ
			pointSizeSlider.setBounds(240, 80, 80, 30);
			pointSizeSlider.setValue(12);
			pointSizeSlider.addChangeListener(new PointSizeChangeListener());
			panel.add(pointSizeSlider);
			pointSizeSlider.setEnabled(true);
		}

		// GPS経路の点のサイズ
		if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE) {
			JLabel pointSizeLbl = new JLabel("サイズ：");
			pointSizeLbl.setFont(font01);
			pointSizeLbl.setBounds(190, 80, 50, 30);
			panel.add(pointSizeLbl);

			int shokiSize = 12;
			pointSizeSlider = new JSlider( JSlider.HORIZONTAL, 6, 40, shokiSize );
			// 左端の位置、上端の位置、幅、高さ
			pointSizeSlider.setBounds(240, 80, 80, 30);
			pointSizeSlider.setValue(12);
			pointSizeSlider.addChangeListener(new PointSizeChangeListener());
			panel.add(pointSizeSlider);
			pointSizeSlider.setEnabled(true);
		}

		// GPS軌跡の点のサイズ
		if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK) {
			JLabel pointSizeLbl = new JLabel("サイズ：");
			pointSizeLbl.setFont(font01);
			pointSizeLbl.setBounds(190, 80, 50, 30);
			panel.add(pointSizeLbl);

			int shokiSize = 12;
			pointSizeSlider = new JSlider( JSlider.HORIZONTAL, 6, 40, shokiSize );
			// 左端の位置、上端の位置、幅、高さ
			pointSizeSlider.setBounds(240, 80, 80, 30);
			pointSizeSlider.setValue(12);
			pointSizeSlider.addChangeListener(new PointSizeChangeListener());
			panel.add(pointSizeSlider);
			pointSizeSlider.setEnabled(true);
		}
		getContentPane().add(panel);
	}

	// 点サイズ変更用リスナ（自作クラス）
	class PointSizeChangeListener implements ChangeListener {
		// コンストラクタ
		public PointSizeChangeListener() {

		}
		// 点サイズを変更
		public void stateChanged(ChangeEvent e) {
			// 項目値パラメータ取り出し
			EgnKomokuchiParameter kp = getKomokuchiParameter();

				// 項目値パラメータに点のサイズをセットする
				kp.setPointSize(pointSizeSlider.getValue());

				// 点のサイズを設定したら、画面を再描画
				myRepaint();
		}
	}

	// 各種コントロールボタンの作成
	private void createControlCompo() {
		//プレビュー
		JButton tekiyoBtn = new JButton("プレビュー");
		tekiyoBtn.setFont(font01);
		// PREVIEW stores the settings and keeps the dialog open, ENTRY stores them and closes, and
		// CANCEL restores the snapshots and closes.
		tekiyoBtn.setActionCommand("PREVIEW");
		tekiyoBtn.addActionListener(this);
		tekiyoBtn.setBounds(10, 580, 100, 25);
		getContentPane().add(tekiyoBtn);

		//設定・終了
		JButton tekiyoEndBtn = new JButton("設定・終了");
		tekiyoEndBtn.setFont(font01);
		tekiyoEndBtn.setActionCommand("ENTRY");
		tekiyoEndBtn.addActionListener(this);
		tekiyoEndBtn.setBounds(120, 580, 100, 25);
		getContentPane().add(tekiyoEndBtn);

		//キャンセル
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setFont(font01);
		cancelBtn.setActionCommand("CANCEL");
		cancelBtn.addActionListener(this);
		cancelBtn.setBounds(230, 580, 100, 25);
		getContentPane().add(cancelBtn);
	}

	// 項目選択コンボの作成
	private void createItemSelectCompo(EgnLayer layer) {
		// ラベル
		JLabel labelItem = new JLabel("項目選択");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds( 5, 10, 57, 20);
		getContentPane().add(labelItem);

		// コンボボックスの作成
		// コンボボックスに表示する項目名の配列作成
		int fieldNum = layer.getDBHeader().getDBFieldNum();
		combo_names = new String[fieldNum+1];
		combo_targetIndex = new int[fieldNum+1];
		//1行目には空欄を表示する
		combo_names[0] = "";
		combo_targetIndex[0] = -1;

		for (int i = 0; i < fieldNum; i++) {
			combo_names[i+1] = layer.getDBHeader().getDBField(i).getFieldName();
			combo_targetIndex[i+1] = i;
		}

		// コンボボックス本体の作成
		itemSelectCombo = new JComboBox(combo_names);
		itemSelectCombo.setFont(font01);
	    itemSelectCombo.setBounds( 65, 10, 220, 20);
	    // The selection is cleared first. If the stored field index matches nothing below, the
	    // combo stays at -1 and creator() shows no rows.
	    itemSelectCombo.setSelectedIndex(-1);
	    // 保持されている項目番号があれば、その項目を選択状態にする
	    EgnKomokuchiParameter kp = getKomokuchiParameter();
	    if (kp != null) {
	    	// The stored field index is matched through combo_targetIndex: a stored -1 selects the
	    	// blank entry 0, and a stored k selects entry k+1.
	    	int itemIndex = kp.getKomokuchiItemIndex();
	    	for (int i = 0; i < combo_targetIndex.length; i++) {
	    		if (combo_targetIndex[i] == itemIndex) {
	    			itemSelectCombo.setSelectedIndex(i);
	    			break;
	    		}
	    	}

	    }
	    // The listener is attached after the preselection, so restoring the stored field neither
	    // clears the map nor rebuilds rows a second time.
	    itemSelectCombo.addItemListener( new ItemSelectListener());
		getContentPane().add(itemSelectCombo);

	}


	// 項目選択コンボの選択リスナ（自作クラス）
	class ItemSelectListener implements ItemListener {
		// 選択が変更された場合
		public void itemStateChanged( ItemEvent ie) {
			// 選択状態解除イベントは無視する
			if (ie.getStateChange() == ie.DESELECTED) {
				// Changing the selection also fires a DESELECTED event for the previous entry;
				// only the SELECTED event that follows does any work.
				return;
			}

			// 選択中のステート
			int state = ie.getStateChange();

			// 不正な選択状態はreturn
			if (state != ItemEvent.DESELECTED
					&& state != ItemEvent.SELECTED) {
				return;
			}
			// A new field means the old value styles no longer apply.
			if (state == ItemEvent.SELECTED) {

			// Clearing the map makes the new rows start from the layer's draw info.
			if (getKomokuchiParameter() != null) {
				// 事前に項目値パラメータに登録されている値があれば消す
				getKomokuchiParameter().clearMap();
			}
			// Setting can to null first means the slider reset below fires the slider listener
			// with no rows, so the outgoing rows are not rewritten.
			can = null;

			// 項目選択コンボのインデックス
			int selectedIndex = itemSelectCombo.getSelectedIndex();
			// 項目番号
			int itemIndex = combo_targetIndex[selectedIndex];

			// スクロールバーの位置を「０」に
			tateSBar.setValue(0);
			// 色設定の透過スライダを「２５５」
			tokaSlider.setValue(255);
			// 一覧を再作成
			basePanel.creator();

			} // end of if
		}
	}


	/**
	 * Repaints only the dialog's own panels. The map is repainted separately by the PREVIEW,
	 * ENTRY, CANCEL and close handlers through the draw panel.
	 */
	public void myRepaint() {
		// 再描画
		if (basePanel != null) {
			basePanel.repaint();
		}
		if (movePanel != null) {
			movePanel.repaint();
		}
		this.repaint();
	}
	//*-----------------------------------------------------------------------------
	// [表示内容処理] 基盤パネル
	//*-----------------------------------------------------------------------------
	private class CreateIchiran extends JPanel {
		// コンストラクタ
		public CreateIchiran() {
			setLayout(null);//< コンポーネント単位の相対的配置
		}

		// データを取り出して、項目値毎の表示領域を作成する
		public void creator() {

		    LineBorder border1 = new LineBorder( Color.BLACK, 1 );

	  		// Uses the current layer as looked up now, not the layerInfo field.
	  		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	  		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );

			//選択中レイヤの総セグメント数を取得
			int cnt = layerInfo.getSegmentNum();

			if (linePanel != null) {
			for (int i=0; i< linePanel.length; i++){
				if(linePanel[i] != null){
					remove( linePanel[i]);
					linePanel[i] = null;
				}
			}
			}
			// Removing movePanel detaches the previous rows from basePanel, since every row panel
			// was added to movePanel.
			if (movePanel != null) {
				remove( movePanel );
				movePanel = null;
			}

			// 項目選択コンボのインデックス
			int fieldIndex = itemSelectCombo.getSelectedIndex() - 1;

			// A selection of -1 (none) gives -2 and the blank entry gives -1. Both clear the
			// scroll range and leave the list empty.
			if (fieldIndex < 0) {
				tateSBar.setMaximum(0);
				tateSBar.setValue(0);
				myRepaint();
				return;
			}

			EgnShapeDBHeader header = layerInfo.getDBHeader();
			// The field's type and decimal length are used below to normalise numeric values.
			EgnShapeDBField field = header.getDBField(fieldIndex);


			EgnUtility util = new EgnUtility();
			// 選択されたデータ項目の値一覧を取得 （重複無し）
			TreeMap tm = new TreeMap();
			// Reads one record per segment and stops at the first null record.
			for (int i = 0; i < cnt; i++) {
				EgnShapeDBRecord rec = layerInfo.getDBRecord(i);
				if (rec == null) {
					break;
				}
				// フィールドに対するデータ取り出し
				String value = rec.getFieldData(String.valueOf(fieldIndex));
				// A record with no data for the field adds the key "", so such records share one
				// blank row.
				if (value == null) {
					tm.put("","");
				}else{
					if ("N".equals(field.getFieldType())) {
						// 符号付小数点数の場合
						// 小数点桁数で、値を丸めてやる
						String work = util.toDoubleFormat(value, field.getShosuLength(), false);
						// Key and value are the same string, so a value already present just
						// overwrites itself and no duplicate row appears.
						tm.put(work, work);
					}else{
						// キーの登録（これで、同じ項目値が排除される）
						tm.put(value, value);
					}
				}
			}

			// The TreeMap orders String keys lexicographically, so row order follows string order;
			// for example "10" comes before "9".
			int count = tm.size();

			linePanel = new JPanel[count];
			valuelbl = new JLabel[count];
			can = new ColorCanvas[count];
			byougaZokuseiBtn = new JButton[count];

			movePanel = new JPanel();
			movePanel.setLayout(null);//< コンポーネント単位の相対的配置
			// Height is 26 per value plus 30; for example, 20 values give 26*20+30 = 550 px.
			movePanel.setBounds(0, 0, 330, (GYO_TATE_SIZE_PANEL+0)*tm.size()+30);
			add(movePanel);

			if (tateSBar == null) {
			 System.out.println("creator() getSCBar() is null : RETURN");
			 return;
			}
		// スクロールバーの設定
			int max = movePanel.getHeight() -  basePanel.getHeight()+ 50;
			if(max < 0){
				max = 0;
			}

			tateSBar.setMaximum( max );
			// スクロールバーを「０」に
			tateSBar.setValue(0);

			// Rows are built in the map's sorted order, so row i is the i-th smallest value.
			Iterator it = tm.keySet().iterator();

			// 項目値毎の表示領域を作成
			int i = 0;
			while (it.hasNext()) {

				String key =(String)it.next();

				String value =(String)tm.get(key);

				//----------------------------------------------------------------------
				//
				//＞ 行パネルの作成
				//
				//----------------------------------------------------------------------
				linePanel[i] = new JPanel();
				linePanel[i].setLayout(null);//< コンポーネント単位の相対的配置
				// Each row is 600 px wide, wider than the 330 px panel; the extra width is
				// clipped.
				linePanel[i].setBounds(0, GYO_TATE_SIZE_PANEL*i, 600, GYO_TATE_SIZE_PANEL );
				movePanel.add(linePanel[i]);

				// ラベル
				valuelbl[i] = new JLabel(value);
				valuelbl[i].setFont(font01);
				valuelbl[i].setOpaque(true);// これがないとラベルに背景色が反映されない
				valuelbl[i].setBounds(5,3,150,GYO_TATE_SIZE_COMPO);
				valuelbl[i].setBorder(border1);
				linePanel[i].add(valuelbl[i]);//項目値のラベル

				// 色設定エリア
				can[i] = new ColorCanvas(i, layerInfo, (EgnLayerDrawInfo)getKomokuchiParameter().getDrawInfo(value));
				can[i].setBounds(160, 3, 80, GYO_TATE_SIZE_COMPO);
				linePanel[i].add(can[i]);

				// 項目値パラメータに登録
				getKomokuchiParameter().setDrawInfo(value, can[i].getDrawInfo());

				// 「描画属性」ボタン
				byougaZokuseiBtn[i] = new JButton("描画属性");
				// Identifies the row by its index, but the listener receives the index and value
				// directly through its constructor.
				byougaZokuseiBtn[i].setActionCommand(Integer.toString(i));// この描画属性ボタンのID
				byougaZokuseiBtn[i].setFont(font01);
				byougaZokuseiBtn[i].setOpaque(true);
				byougaZokuseiBtn[i].setBounds(245,3,80,GYO_TATE_SIZE_COMPO );
				byougaZokuseiBtn[i].setBorder(border1);
				// Each listener captures its own row index and value string, so it edits only that
				// row.
				byougaZokuseiBtn[i].addActionListener(
						new ByogaZokuseiBtnAdapter(i,value, byougaZokuseiBtn[i] )
					);
				linePanel[i].add(byougaZokuseiBtn[i]);

				i++;
			}
				// Repaint so the new rows show up at once.
				myRepaint();
		}


	}//end of class CreateIchiran


	// 描画属性ボタンリスナ（一覧側　自作クラス）
	class ByogaZokuseiBtnAdapter implements ActionListener {
		/**
		 * Row index into can, used to update that row's swatch.
		 */
		private int compoIndex = -1;
		/**
		 * The value string this row represents, used as the map key.
		 */
		private String itemValue = ""; // 値一覧の内、どの値なのか
		private JButton button = null;


		// コンストラクタ
		public ByogaZokuseiBtnAdapter(int cmpIndex, String value, JButton btn) {
			compoIndex = cmpIndex;
			itemValue = value;
			button = btn;
		}


		// actionPerformedメソッド
		public void actionPerformed(ActionEvent e) {
			e.getActionCommand();
			// レイヤのデータ取り出し
	  		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			// Looks up the current layer at click time; its kind selects which attribute dialog
			// opens.
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			int layerKind = layerInfo.getLayerKind();
		    // Point layers use the point attribute dialog, which edits the style stored for this
		    // one value.
		    if (layerKind == EgnStaticDefine.LAYER_KIND_POINT) {
	    		// 描画属性ダイアログを起動
		    	DialogDrawAttributePointKomokuchi dialog =
				    new DialogDrawAttributePointKomokuchi( EgnStaticDrawParameter.getJFrame()
						    , layerInfo
						    , getKomokuchiParameter()
						    , itemValue
						    , "項目値描画属性の編集"
						    , null
						    );
				// The result is read as soon as the constructor returns; a CANCEL result changes
				// nothing.
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.CANCEL) {

				}
				// ENTRY applies the choice; CANCEL leaves everything unchanged.
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.ENTRY) {
					// レイヤカラーが指定されている場合は、
					// 項目値パラメータから、描画属性を削除してレイヤの描画属性を見せるようにする
					if (dialog.isLayerSelected() == true) {
						// 項目値パラメータから該当項目値の属性を削除
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// Removing the entry means the value falls back to the layer style; the
						// swatch shows a deepCopy of the layer's draw info. A later slider,
						// line-kind or line-width action puts an entry back through setDrawInfo.
						kp.removeDrawInfo(itemValue);
						// 描画属性
						can[compoIndex].setDrawInfo((EgnLayerDrawInfo)new EgnUtilityUtility().deepCopy(layerInfo.getLayerDrawInfo()));
					}else{
						// The map and the swatch get the same object returned by getDrawDrawInfo,
						// so later in-place edits reach both.
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// 指定状態の描画属性情報を保持させる
						kp.setDrawInfo(itemValue, dialog.getDrawDrawInfo());
						can[compoIndex].setDrawInfo(dialog.getDrawDrawInfo());
					}
					// 透過スライダを255に変更
					tokaSlider.setValue(255);

					// 属性が変わったので、表示情報を再設定
					myRepaint();
				}
		    }

		    //線種
		    if (layerKind == EgnStaticDefine.LAYER_KIND_POLYLINE) {
		    	// Polyline layers use the polyline attribute dialog; its result is handled as in
		    	// the point branch.
		    	DialogDrawAttributePolylineKomokuchi dialog =
				    new DialogDrawAttributePolylineKomokuchi( EgnStaticDrawParameter.getJFrame()
						    , layerInfo
						    , getKomokuchiParameter()
						    , itemValue
						    , "項目値描画属性の編集"
						    , null
						    );
				// A CANCEL result changes nothing.
				if (dialog.getResult() == DialogDrawAttributePolylineKomokuchi.CANCEL) {

				}
				if (dialog.getResult() == DialogDrawAttributePolylineKomokuchi.ENTRY) {
					// レイヤカラーが指定されている場合は、
					// 項目値パラメータから、描画属性を削除してレイヤの描画属性を見せるようにする
					if (dialog.isLayerSelected() == true) {
						// 項目値パラメータから該当項目値の属性を削除
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// The value reverts to the layer style, as in the point branch.
						kp.removeDrawInfo(itemValue);
						// 描画属性
						can[compoIndex].setDrawInfo((EgnLayerDrawInfo)new EgnUtilityUtility().deepCopy(layerInfo.getLayerDrawInfo()));
					}else{
						// The map and the swatch share the draw info chosen in the dialog.
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// 指定状態の描画属性情報を保持させる
						kp.setDrawInfo(itemValue, dialog.getDrawDrawInfo());
						can[compoIndex].setDrawInfo(dialog.getDrawDrawInfo());
					}
					// 透過スライダを255に変更
					tokaSlider.setValue(255);

					// 属性が変わったので、表示情報を再設定
					myRepaint();
				}
		    }

		  //面種
		    if (layerKind == EgnStaticDefine.LAYER_KIND_POLYGON) {
		    	// Polygon layers use the polygon attribute dialog with the same handling of the
		    	// result.
		    	DialogDrawAttributePolygonKomokuchi dialog =
				    new DialogDrawAttributePolygonKomokuchi( EgnStaticDrawParameter.getJFrame()
						    , layerInfo
						    , getKomokuchiParameter()
						    , itemValue
						    , "項目値描画属性の編集"
						    , null
						    );
				if (dialog.getResult() == DialogDrawAttributePolygonKomokuchi.CANCEL) {

				}
				if (dialog.getResult() == DialogDrawAttributePolygonKomokuchi.ENTRY) {
					// レイヤカラーが指定されている場合は、
					// 項目値パラメータから、描画属性を削除してレイヤの描画属性を見せるようにする
					if (dialog.isLayerSelected() == true) {
						// 項目値パラメータから該当項目値の属性を削除
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// The value reverts to the layer style and the swatch shows a copy of it.
						kp.removeDrawInfo(itemValue);
						// 描画属性
						can[compoIndex].setDrawInfo((EgnLayerDrawInfo)new EgnUtilityUtility().deepCopy(layerInfo.getLayerDrawInfo()));
					}else{
						// The chosen draw info is stored in the map and shown in the swatch.
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// 指定状態の描画属性情報を保持させる
						kp.setDrawInfo(itemValue, dialog.getDrawDrawInfo());
						can[compoIndex].setDrawInfo(dialog.getDrawDrawInfo());
					}
					// 透過スライダを255に変更
					tokaSlider.setValue(255);

					// 属性が変わったので、表示情報を再設定
					myRepaint();
				}
		    }
		    // GPS waypoint layers reuse the point attribute dialog, with the same handling of the
		    // result.
		    if (layerKind == EgnStaticDefine.LAYER_KIND_GPS_WAY) {
	    		// 描画属性ダイアログを起動
		    	DialogDrawAttributePointKomokuchi dialog =
				    new DialogDrawAttributePointKomokuchi( EgnStaticDrawParameter.getJFrame()
						    , layerInfo
						    , getKomokuchiParameter()
						    , itemValue
						    , "項目値描画属性の編集"
						    , null
						    );
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.CANCEL) {

				}
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.ENTRY) {
					// レイヤカラーが指定されている場合は、
					// 項目値パラメータから、描画属性を削除してレイヤの描画属性を見せるようにする
					if (dialog.isLayerSelected() == true) {
						// 項目値パラメータから該当項目値の属性を削除
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// The value reverts to the layer style.
						kp.removeDrawInfo(itemValue);
						// 描画属性
						can[compoIndex].setDrawInfo((EgnLayerDrawInfo)new EgnUtilityUtility().deepCopy(layerInfo.getLayerDrawInfo()));
					}else{
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// 指定状態の描画属性情報を保持させる
						kp.setDrawInfo(itemValue, dialog.getDrawDrawInfo());
						can[compoIndex].setDrawInfo(dialog.getDrawDrawInfo());
					}
					// 透過スライダを255に変更
					tokaSlider.setValue(255);

					// 属性が変わったので、表示情報を再設定
					myRepaint();
				}
		    }
		    // GPS route layers also reuse the point attribute dialog.
		    if (layerKind == EgnStaticDefine.LAYER_KIND_GPS_RTE) {
	    		// 描画属性ダイアログを起動
		    	DialogDrawAttributePointKomokuchi dialog =
				    new DialogDrawAttributePointKomokuchi( EgnStaticDrawParameter.getJFrame()
						    , layerInfo
						    , getKomokuchiParameter()
						    , itemValue
						    , "項目値描画属性の編集"
						    , null
						    );
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.CANCEL) {

				}
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.ENTRY) {
					// レイヤカラーが指定されている場合は、
					// 項目値パラメータから、描画属性を削除してレイヤの描画属性を見せるようにする
					if (dialog.isLayerSelected() == true) {
						// 項目値パラメータから該当項目値の属性を削除
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// The value reverts to the layer style.
						kp.removeDrawInfo(itemValue);
						// 描画属性
						can[compoIndex].setDrawInfo((EgnLayerDrawInfo)new EgnUtilityUtility().deepCopy(layerInfo.getLayerDrawInfo()));
					}else{
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// 指定状態の描画属性情報を保持させる
						kp.setDrawInfo(itemValue, dialog.getDrawDrawInfo());
						can[compoIndex].setDrawInfo(dialog.getDrawDrawInfo());
					}
					// 透過スライダを255に変更
					tokaSlider.setValue(255);

					// 属性が変わったので、表示情報を再設定
					myRepaint();
				}
		    }if (layerKind == EgnStaticDefine.LAYER_KIND_GPS_TRK) {
	    		// 描画属性ダイアログを起動
		    	DialogDrawAttributePointKomokuchi dialog =
				    new DialogDrawAttributePointKomokuchi( EgnStaticDrawParameter.getJFrame()
						    , layerInfo
						    , getKomokuchiParameter()
						    , itemValue
						    , "項目値描画属性の編集"
						    , null
						    );
				// GPS track layers, in the branch above, also reuse the point attribute dialog; a
				// CANCEL result changes nothing.
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.CANCEL) {

				}
				if (dialog.getResult() == DialogDrawAttributePointKomokuchi.ENTRY) {
					// レイヤカラーが指定されている場合は、
					// 項目値パラメータから、描画属性を削除してレイヤの描画属性を見せるようにする
					if (dialog.isLayerSelected() == true) {
						// 項目値パラメータから該当項目値の属性を削除
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// The value reverts to the layer style.
						kp.removeDrawInfo(itemValue);
						// 描画属性
						can[compoIndex].setDrawInfo((EgnLayerDrawInfo)new EgnUtilityUtility().deepCopy(layerInfo.getLayerDrawInfo()));
					}else{
						EgnKomokuchiParameter kp = getKomokuchiParameter();
						// 指定状態の描画属性情報を保持させる
						kp.setDrawInfo(itemValue, dialog.getDrawDrawInfo());
						can[compoIndex].setDrawInfo(dialog.getDrawDrawInfo());
					}
					// 透過スライダを255に変更
					tokaSlider.setValue(255);

					// 属性が変わったので、表示情報を再設定
					myRepaint();
				}
		    }
		}
	}

	// 色見本のキャンバス (一覧側　自作クラス)
	class ColorCanvas extends JPanel {
		private int index;
		private EgnLayer layerInfo = null;
		/**
		 * Usually the same object that the working parameter holds for this value, so in-place
		 * edits show in both places.
		 */
		private EgnLayerDrawInfo drawInfo = null;// 項目値パラメータの描画属性

		// コンストラクタ
		public ColorCanvas(int idx, EgnLayer layer, EgnLayerDrawInfo dinfo) {
			index = idx;

			layerInfo = layer;

			 // With no stored style, the swatch starts from a copy of the layer's draw info.
			 if (dinfo == null) {
			 	// 項目値パラメータの描画属性が保持されていなければ、レイヤ属性をコピーする
			 	EgnUtilityUtility utilutil = new EgnUtilityUtility();
				drawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(layer.getLayerDrawInfo());
			 }else{
			 	drawInfo = dinfo;
			 }


		}

		public void setDrawInfo(EgnLayerDrawInfo dinfo) {
			drawInfo = dinfo;
		}

		public EgnLayerDrawInfo getDrawInfo() {
			return drawInfo;
		}

		// 色見本の描画
		public void paintComponent(Graphics g) {
			// The panel background is painted first, so translucent colours are drawn over it.
			super.paintComponent(g);

			//項目値パラメータに保持されている描画属性の表示
			EgnLayerDrawInfo dinfo = null;
			// Falls back to the layer's draw info only when setDrawInfo(null) has been called.
			if ( getDrawInfo() == null) {
			// 設定されていなければ、レイヤ属性の表示を行う
				dinfo = layerInfo.getLayerDrawInfo();
			}else{
				// 項目値の描画属性を表示
				dinfo = getDrawInfo();
			}


			Graphics2D g2d = (Graphics2D)g;
		    EgnUtility util = new EgnUtility();

		    // Every colour below is built with its alpha, so transparency set by the slider shows
		    // in the swatch.
		    int lineKind = dinfo.getLineKind();
		    int linewidth = dinfo.getLineWidth() ;
		    int fr = dinfo.getFixRedRate();
		    int fg = dinfo.getFixGreenRate();
		    int fb = dinfo.getFixBlueRate();
		    int ft = dinfo.getFixTrans();
		    int lr = dinfo.getLineRedRate() ;
		    int lg = dinfo.getLineGreenRate();
		    int lb = dinfo.getLineBlueRate();
		    int lt = dinfo.getLineTrans();

			// The kind comes from the dialog's layer through the outer getLayerInfo(), while the
			// fallback draw info comes from this canvas's own layer.
			int kind = getLayerInfo().getLayerKind();
			//レイヤ種別に応じた見本を描く
		    switch (kind) {
			case EgnStaticDefine.LAYER_KIND_POINT:
				// 点
				EgnKomokuchiParameter kp = getKomokuchiParameter();
				// The point size comes from the shared parameter, so every row draws the same
				// size. Example: size 12 on an 80x23 swatch puts the square at x = 40-6 = 34, y =
				// 11-6 = 5.
				int pointSize = kp.getPointSize();

		        Color fillColor = new Color( fr, fg, fb, ft );
		        g2d.setColor(fillColor);
		        // Sizes larger than the 23 px height are clipped top and bottom; for example, size
		        // 40 starts at y = 11-20 = -9.
		        g2d.fillRect(getWidth()/2-pointSize/2, getHeight()/2-pointSize/2, pointSize, pointSize);
		        // 枠線
		        Color lineColor = new Color( lr, lg, lb, lt );
		        g2d.setColor(lineColor);
		        // The line width and kind are applied before the outline so it matches the row's
		        // style.
		        util.setLineWidthKind( g, linewidth, lineKind);
		        g2d.drawRect(getWidth()/2-pointSize/2, getHeight()/2-pointSize/2, pointSize, pointSize);
				break;
			case EgnStaticDefine.LAYER_KIND_POLYLINE:
                Color LineColor = new Color( lr, lg, lb, lt );
		        g2d.setColor(LineColor);
		        util.setLineWidthKind( g, linewidth, lineKind);
	        	// A horizontal line across the middle, 10 px in from each side.
	        	g2d.drawLine(10, getHeight()/2, getWidth()-10, getHeight()/2);
				break;
			case EgnStaticDefine.LAYER_KIND_POLYGON:
				// 四角の面
		        Color Odolor = new Color( fr, fg, fb, ft );
		        g2d.setColor(Odolor);
		        // Filled rectangle inset 5 px, which is 70x13 on an 80x23 swatch, outlined with
		        // the line colour below.
		        g2d.fillRect(5, 5, getWidth()-10, getHeight()-10);
		        Color Lolor = new Color( lr, lg, lb, lt );
		        g2d.setColor(Lolor);
		        util.setLineWidthKind( g, linewidth, lineKind);
		        g2d.drawRect(5, 5, getWidth()-10, getHeight()-10);
				break;
			case EgnStaticDefine.LAYER_KIND_GPS_WAY:
				// 点
				EgnKomokuchiParameter kgpsway = getKomokuchiParameter();
				// GPS waypoints are drawn like point layers, using the shared point size.
				int gpswayPointSize = kgpsway.getPointSize();

		        Color gpswayfillColor = new Color( fr, fg, fb, ft );
		        g2d.setColor(gpswayfillColor);
		        g2d.fillRect(getWidth()/2-gpswayPointSize/2, getHeight()/2-gpswayPointSize/2, gpswayPointSize, gpswayPointSize);
		        // 枠線
		        Color gpswaylineColor = new Color( lr, lg, lb, lt );
		        g2d.setColor(gpswaylineColor);
		        util.setLineWidthKind( g, linewidth, lineKind);
		        g2d.drawRect(getWidth()/2-gpswayPointSize/2, getHeight()/2-gpswayPointSize/2, gpswayPointSize, gpswayPointSize);
				break;
			case EgnStaticDefine.LAYER_KIND_GPS_RTE:
				// 点
				EgnKomokuchiParameter kgpsrte = getKomokuchiParameter();
				// GPS routes are drawn like point layers.
				int gpsrtePointSize = kgpsrte.getPointSize();

		        Color gpsrtefillColor = new Color( fr, fg, fb, ft );
		        g2d.setColor(gpsrtefillColor);
		        g2d.fillRect(getWidth()/2-gpsrtePointSize/2, getHeight()/2-gpsrtePointSize/2, gpsrtePointSize, gpsrtePointSize);
		        // 枠線
		        Color gpsrtelineColor = new Color( lr, lg, lb, lt );
		        g2d.setColor(gpsrtelineColor);
		        util.setLineWidthKind( g, linewidth, lineKind);
		        g2d.drawRect(getWidth()/2-gpsrtePointSize/2, getHeight()/2-gpsrtePointSize/2, gpsrtePointSize, gpsrtePointSize);
				break;
			case EgnStaticDefine.LAYER_KIND_GPS_TRK:
				// 点
				EgnKomokuchiParameter kgpstrk = getKomokuchiParameter();
				// GPS tracks are drawn like point layers.
				int gpstrkPointSize = kgpstrk.getPointSize();

		        Color gpstrkfillColor = new Color( fr, fg, fb, ft );
		        g2d.setColor(gpstrkfillColor);
		        g2d.fillRect(getWidth()/2-gpstrkPointSize/2, getHeight()/2-gpstrkPointSize/2, gpstrkPointSize, gpstrkPointSize);
		        // 枠線
		        Color gpstrklineColor = new Color( lr, lg, lb, lt );
		        g2d.setColor(gpstrklineColor);
		        util.setLineWidthKind( g, linewidth, lineKind);
		        g2d.drawRect(getWidth()/2-gpstrkPointSize/2, getHeight()/2-gpstrkPointSize/2, gpstrkPointSize, gpstrkPointSize);
				break;
			}
	        g.setColor(Color.BLACK);
	        // Resets the width and kind to (1,1) so the frame is not drawn with the sample's
	        // stroke.
	        util.setLineWidthKind( g, 1, 1);
	        // A 1 px black frame drawn last, on top of the sample.
	        g.drawRect( 0, 0, this.getWidth()-1, this.getHeight()-1 );
	    }
	}


	// --------------------------------------------------------------------------
	//
	//  [ アクションイベントハンドラ ]
	//
	// --------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// The branches are independent ifs; each command string matches only its own branch.
		String cmd = e.getActionCommand();
		//ランダム色を設定
		if ( cmd.equals("RANDAM_COLOR") && can != null) {
			// 項目値パラメータ取り出し
			EgnKomokuchiParameter kp = getKomokuchiParameter();

			// Each row gets a new draw info, so earlier per-value edits such as line kind or
			// transparency are replaced. The map and the swatch share the new object.
			if (getLayerInfo().getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT) {
				for (int i = 0; i < can.length; i++) {
					Color color = createRandamColor();
					// 描画属性のインスタンスを生成
					EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
					drawInfo.setLineKind(1);
					// Width comes from the combo index; index 2 gives width 3.
					drawInfo.setLineWidth(lineWidthChoice.getSelectedIndex()+1);
					// Point kinds get a dark grey outline, polygons a black one, and polylines use
					// the random colour for both line and fill. Other kinds are left unchanged.
					drawInfo.setLineColor( new Color(50, 50, 50, 255));
					drawInfo.setFixColor(color);
					String itemValue = valuelbl[i].getText();
					kp.setDrawInfo(itemValue, drawInfo);

					can[i].setDrawInfo(drawInfo);
				}
			}
			// For polylines the random colour goes into both the line and fill colours.
			if (getLayerInfo().getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE) {
				for (int i = 0; i < can.length; i++) {
					Color color = createRandamColor();
					// 描画属性のインスタンスを生成
					EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
					drawInfo.setLineKind(1);
					drawInfo.setLineWidth(lineWidthChoice.getSelectedIndex()+1);
					drawInfo.setLineColor(color);
					drawInfo.setFixColor(color);
					String itemValue = valuelbl[i].getText();
					kp.setDrawInfo(itemValue, drawInfo);

					can[i].setDrawInfo(drawInfo);
				}
			}
			// Polygons keep a black outline with a random fill.
			if (getLayerInfo().getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYGON) {
				for (int i = 0; i < can.length; i++) {
					Color color = createRandamColor();
					// 描画属性のインスタンスを生成
					EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
					drawInfo.setLineKind(1);
					drawInfo.setLineWidth(lineWidthChoice.getSelectedIndex()+1);
					drawInfo.setLineColor( new Color(0, 0, 0, 255));
					drawInfo.setFixColor(color);
					String itemValue = valuelbl[i].getText();
					kp.setDrawInfo(itemValue, drawInfo);

					can[i].setDrawInfo(drawInfo);
				}
			}
			// GPS waypoints are treated like point layers.
			if (getLayerInfo().getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY) {
				for (int i = 0; i < can.length; i++) {
					Color color = createRandamColor();
					// 描画属性のインスタンスを生成
					EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
					drawInfo.setLineKind(1);
					drawInfo.setLineWidth(lineWidthChoice.getSelectedIndex()+1);
					drawInfo.setLineColor( new Color(50, 50, 50, 255));
					drawInfo.setFixColor(color);
					String itemValue = valuelbl[i].getText();
					kp.setDrawInfo(itemValue, drawInfo);

					can[i].setDrawInfo(drawInfo);
				}
			}
			// GPS routes are treated like point layers.
			if (getLayerInfo().getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE) {
				for (int i = 0; i < can.length; i++) {
					Color color = createRandamColor();
					// 描画属性のインスタンスを生成
					EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
					drawInfo.setLineKind(1);
					drawInfo.setLineWidth(lineWidthChoice.getSelectedIndex()+1);
					drawInfo.setLineColor( new Color(50, 50, 50, 255));
					drawInfo.setFixColor(color);
					String itemValue = valuelbl[i].getText();
					kp.setDrawInfo(itemValue, drawInfo);

					can[i].setDrawInfo(drawInfo);
				}
			}
			// GPS tracks are treated like point layers.
			if (getLayerInfo().getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK) {
				for (int i = 0; i < can.length; i++) {
					Color color = createRandamColor();
					// 描画属性のインスタンスを生成
					EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();
					drawInfo.setLineKind(1);
					drawInfo.setLineWidth(lineWidthChoice.getSelectedIndex()+1);
					drawInfo.setLineColor( new Color(50, 50, 50, 255));
					drawInfo.setFixColor(color);
					String itemValue = valuelbl[i].getText();
					kp.setDrawInfo(itemValue, drawInfo);

					can[i].setDrawInfo(drawInfo);
				}
			}

			// 色変更したら透過スライダを255に
			tokaSlider.setValue(255);
			// 色が変わったので、表示情報を再設定
			myRepaint();
		}

		//元の色に戻す
		if ( cmd.equals("LAYER_COLOR")) {
			// 項目値パラメータ取り出し
			EgnKomokuchiParameter kp = getKomokuchiParameter();
			// Emptying the map drops every value's style. creator() then rebuilds the rows from
			// layer draw-info copies and registers them again. The transparency slider keeps its
			// position.
			kp.clearMap();

			// 描画領域の再作成
			basePanel.creator();
			// 色が変わったので、表示情報を再設定
			myRepaint();
		}



		// 線種を設定
		if( cmd.equals("LINE_KIND")){
			// The selection is read right after construction and applied to every row.
			DialogLineKindSelector selector =
				new DialogLineKindSelector( jframe, "線種の選択", 1);

			if (can != null) {
				// 項目値パラメータ取り出し
				EgnKomokuchiParameter kp = getKomokuchiParameter();
				for ( int i=0; i< can.length; i++){
					// 描画属性を引っ張り出し
					EgnLayerDrawInfo drawInfo = can[i].getDrawInfo();
					if (drawInfo != null) {
						// The draw info is changed in place, so the swatch shows the new kind
						// without setDrawInfo.
						drawInfo.setLineKind(selector.getLineKind());
						String itemValue = valuelbl[i].getText();
						kp.setDrawInfo(itemValue, drawInfo);
					}
				}
				// 線種を変更したので、画面を再描画
				myRepaint();
			}
		}


		//線幅選択
		if ( cmd.equals("LINE_WIDTH")) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Parses the selected item text, "1" to "10", into the width.
			int width = utilutil.parseInt((String)lineWidthChoice.getSelectedItem());

			if (can != null) {
				// 項目値パラメータ取り出し
				EgnKomokuchiParameter kp = getKomokuchiParameter();
				for ( int i=0; i< can.length; i++){
					// 描画属性を引っ張り出し
					EgnLayerDrawInfo drawInfo = can[i].getDrawInfo();
					if (drawInfo != null) {
						// Changed in place, so it reaches both the swatch and the map entry.
						drawInfo.setLineWidth(width);
						String itemValue = valuelbl[i].getText();
						kp.setDrawInfo(itemValue, drawInfo);
					}
				}
				// 線幅を変更したので、画面を再描画
				myRepaint();
			}
		}


		// プレビュー
		if ( cmd.equals("PREVIEW")) {
			// A blank or missing field selection makes PREVIEW do nothing, and the dialog stays
			// open.
			if (itemSelectCombo.getSelectedIndex() <= 0) {
				return;
			}
			entry();

			// Redraws the map with the stored parameter.
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		// 設定・終了
		if ( cmd.equals("ENTRY")) {
			// The same guard as PREVIEW: with no real field, ENTRY neither stores nor closes.
			if (itemSelectCombo.getSelectedIndex() <= 0) {
				return;
			}
			entry();

			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
		// キャンセル
		if ( cmd.equals("CANCEL") ) {


	  		// Restores the snapshots to the layer that is current now.
	  		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

			// 元に戻す
			layerInfo.setShudaizuParameter("DankaiParameter",getOriginalDankaiParameter());
			// Each snapshot is put back exactly as taken, null included, undoing earlier PREVIEW
			// stores as well.
			layerInfo.setShudaizuParameter("KomokuchiParameter",getOriginalKomokuchiParameter());
			layerInfo.setShudaizuParameter("JokenchiParameter",getOriginalJokenchiParameter());
			layerInfo.setShudaizuParameter("JSAT_polygonColorChangeParameter",getOriginalJSATPolygonColorChangeParameter());

			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
	}

	/**
	 * Shared by PREVIEW and ENTRY; the caller has already checked that a real field is selected.
	 */
	private void entry() {
		// エントリ処理
  		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
  		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

	    // 項目値パラメータの取り出し
		EgnKomokuchiParameter kp = getKomokuchiParameter();
		// Enables item-value display; the three checks below turn off the other thematic modes
		// that exist, so this mode is the one shown.
		kp.setDispFlag(true);

		// フラグの変更 -----------------------------------------------------------------

		if (layerInfo.getShudaizuParameter( "DankaiParameter") != null) {
			// 段階設定はＯＦＦになる
			((EgnDankaiParameter)layerInfo.getShudaizuParameter( "DankaiParameter")).setDispFlag(false);
		}

		if (layerInfo.getShudaizuParameter( "JokenchiParameter") != null) {
			//「条件値」もＯＦＦ
			((EgnJokenchiParameter)layerInfo.getShudaizuParameter( "JokenchiParameter")).setDispFlag(false);

		}


		if (layerInfo.getShudaizuParameter( "JSAT_polygonColorChangeParameter") != null) {
			// 面の属性色分け設定もＯＦＦになる
			((EgnJSATPolygonColorChangeParameter)layerInfo.getShudaizuParameter( "JSAT_polygonColorChangeParameter")).setDispFlag(false);
		}

		// 項目コンボの選択項目のインデックス位置を項目値パラメータに保持
		int selectedIndex = itemSelectCombo.getSelectedIndex();
System.out.println("DialogShudaiKomokuchi: entry() selectedIndex="+ selectedIndex);

		// 項目番号
		int itemIndex = combo_targetIndex[selectedIndex];

		// Stores the DB field index, not the combo index; combo index 3 gives field 2.
		kp.setKomokuchiItemIndex(itemIndex);

		// 項目値パラメータを保持させる
		layerInfo.setShudaizuParameter("KomokuchiParameter", kp);
	}

	/**
	 * Math.random() is in [0,1), so 256 times it truncates to 0–255 per channel. The
	 * three-argument Color is opaque.
	 */
	private Color createRandamColor() {
		int R = (int)( 256*Math.random() );
	    int G = (int)( 256*Math.random() );
	    int B = (int)( 256*Math.random() );
		return new Color( R, G, B );
	}

	// WindowListener
	class WinAdapter extends WindowAdapter {
		/**
		 * Stores the working parameter and the selected field, but unlike entry() it neither sets
		 * the display flag nor turns off the other modes.
		 */
		public void windowClosing(WindowEvent we) { // ウィンドウを閉じる場合
		    int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		    EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		    int selectedIndex = itemSelectCombo.getSelectedIndex();
		    // Skipped when nothing is selected; the blank entry stores -1.
		    if (selectedIndex >= 0) {
		    	getKomokuchiParameter().setKomokuchiItemIndex(combo_targetIndex[selectedIndex]);
		    }
		    layerInfo.setShudaizuParameter("KomokuchiParameter", getKomokuchiParameter());
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
	}

	/**
	 * Shared by ENTRY, CANCEL and the window-close handler.
	 */
	private void closing() {
		if (komokuchiMenu != null) {
			komokuchiMenu.setBackground(null);
		}

		GisFunctionController.hyojiContorol_2( 5040,null);
		// Cleared before dispose so the static flag reports the dialog as closed.
		visible = false;
		setVisible(false);
		dispose();
	}

}
