/*
 * Shows a modeless dialog that edits how labels are drawn for the layer that is current when it
 * opens: which database fields to show, font size, whether field names or numbers go with them,
 * and a small position offset. The constructor reads the layer's "LabelParameter" object, creating
 * and storing one if absent, and keeps that object aside for restoring. Every preview builds a
 * fresh parameter object from the controls, stores it on the layer and repaints the draw panel.
 * Cancel and the window close button put the saved object back. "Setting/end" keeps the last
 * preview. All three paths end in closing(), which clears the static visible flag.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

public class DialogShudaiLabel extends JDialog
	implements ActionListener,AdjustmentListener {

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind,fontType,fontSize);

	private int fieldNum = 0;	// フィールド数

	private JPanel scrollPanel = null;	// 項目チェックボックスを配置するパネル

	private JScrollBar tateSBar = null;			// 縦スクロール


	private JCheckBox[] jbox = null;			// 表示するアイテムを選択する用の項目チェックボックス


	private JRadioButton koumokuNameDispRB = null;	// 項目名を表示する
	private JRadioButton koumokuNumberDispRB = null;	// 項目Noを表示する
	private JRadioButton koumokuNonDispRB = null;	// 項目名・Noを表示しない

	private JTextField mojiSizeTxt = null;	// 文字サイズ
	private JSlider sizeSlider = null;		// 文字サイズ調整スライダー

	/**
	 * The parameter object found on, or created for, the layer at open time. preview() always
	 * stores a new object, so this one stays unchanged and can be put back on cancel.
	 */
	private EgnLabelParameter labelParameter = null;

	/**
	 * Fixed at construction, so a later change of the current layer does not redirect preview or
	 * cancel.
	 */
	private EgnLayer targetLayer = null;

	/**
	 * Offset of the position marker from the centre of the Position panel, written on each of its
	 * repaints and read by preview().
	 */
	private int tuningX = 0;
	private int tuningY = 0;

	private JMenu labelMenu = null;

	/**
	 * True from construction until closing().
	 */
	public static boolean visible = false;

	public DialogShudaiLabel(JFrame parent,String title,JMenu lm) {
		super(parent,title,false);

		visible = true;
		labelMenu = lm;
		// The menu stays highlighted while the dialog is open; closing() clears it.
		labelMenu.setBackground(Color.CYAN);

		getContentPane().setLayout(null);
		int lpy = myInit();
		addWindowListener(new WinAdapter());
		// myInit always returns 270, so the dialog is always 340 pixels high.
		setSize(635,lpy+70);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);

		setResizable(false);

		setVisible(true);
	}

	private int myInit() {
		final int TATE_GYO_SIZE = 24;
		final int ITEM_MAX = EgnStaticDefine.DB_ITEM_MAX;
		final int LINE_DISP_MAX = 10;

		//-------------------------------------------------------------------------
		// フィールド数を求める
		//-------------------------------------------------------------------------
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		targetLayer = layerInfo;
		fieldNum = layerInfo.getDBHeader().getDBFieldNum();
		jbox = new JCheckBox[fieldNum];

		JLabel lbl = new JLabel("※表示する項目にチェックを入れて下さい。");
		lbl.setFont(font01);
		lbl.setOpaque(true);
		lbl.setBounds(10,7,300,20);
		getContentPane().add(lbl);

		//-----------------------------------------------------------------------------
		// 保存されている情報を読み取る
		//-----------------------------------------------------------------------------
		EgnLabelParameter labelParam;

		// The same key is used by preview, cancel and window close, so all of them replace this
		// one entry on the layer.
		labelParam = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");

		if(labelParam == null) {	// 未定義の場合、新規作成する
			labelParam = new EgnLabelParameter();
			layerInfo.setShudaizuParameter("LabelParameter",labelParam);
		}

		// Kept before any control can trigger preview(), which overwrites the layer's entry.
		setLabelParameter(labelParam);	// 変更する場合に備えて一時保存

		//-----------------------------------------------------------------------------
		// 項目数が多い場合
		//-----------------------------------------------------------------------------
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		// Each checkbox row is 24 pixels. With 15 fields this gives 360, which is capped to 240 so
		// that at most 10 rows are visible.
		int tateSize = TATE_GYO_SIZE*fieldNum;

		if(tateSize > TATE_GYO_SIZE*LINE_DISP_MAX) {	// 1画面を超える場合
			tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
		}

		basePanel.setSize(270,tateSize+4);
		basePanel.setLocation(0,30);
		getContentPane().add(basePanel);

		scrollPanel = new JPanel();	// 項目チェックボックスを配置するパネル
		scrollPanel.setLayout(null);

		// The inner panel is sized from the item maximum, not from fieldNum, so it is tall enough
		// for any field count the layer can have.
		scrollPanel.setSize(243,TATE_GYO_SIZE*ITEM_MAX+TATE_GYO_SIZE*ITEM_MAX);
		scrollPanel.setLocation(5,0);
		basePanel.add(scrollPanel);

		// Scroll range in pixels. With 15 fields, 360-240+100 = 220. With 3 fields the result is
		// negative and is raised to 2, but no bar is created then.
		int maxSize = (TATE_GYO_SIZE*(fieldNum+0))-TATE_GYO_SIZE*LINE_DISP_MAX+100;
		if(maxSize < 2) {
			maxSize = 2;
		}

		WheelAdapter wheelAdapter = new WheelAdapter();
		addMouseWheelListener(wheelAdapter);	// マウスホイールリスナーの登録

		// スクロールバー
		if(fieldNum > LINE_DISP_MAX) {	// 1画面を超える場合
			// Extent 2, so the model limits the value to maxSize-2. With 15 fields, 218 is the
			// largest value.
			tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0 , 2, 0 ,maxSize);
			tateSBar.setBackground(
				new Color(130,180,255,255));

			tateSBar.setBounds(
				basePanel.getLocation().x+basePanel.getWidth()-20,
				0,
				20,
				basePanel.getHeight()+0);

			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			basePanel.add(tateSBar);
		}

		//-----------------------------------------------------------------------------
		// 各項目チェックボックスを配置する
		//-----------------------------------------------------------------------------
		for(int i=0; i<fieldNum; i++) {
			String itemName = layerInfo.getDBHeader().getDBField(i).getFieldName();
			String drawStr = (i+1) + ". " + itemName;

			// A checkbox's action command defaults to its text, for example "1. NAME", which
			// matches no command in actionPerformed, so ticking a box does not preview by itself.
			jbox[i] = new JCheckBox(drawStr);
			jbox[i].setOpaque(true);
			jbox[i].setFont(font01);
			jbox[i].setBounds(10,0+(i*TATE_GYO_SIZE),230,20);

			// Checkbox i matches field index i, the same index that preview() passes to
			// addDispItem.
			if(labelParam.existCheck(i) == true) {	// 設定チェック項目の確認
				jbox[i].setSelected(true);
			}
			else {
				jbox[i].setSelected(false);
			}

			jbox[i].addActionListener(this);
			scrollPanel.add(jbox[i]);
		}

		//-----------------------------------------------------------------------------
		// 全選択、全解除ボタンを配置する
		//-----------------------------------------------------------------------------
		JButton allSentakuBtn = new JButton("全選択");
		allSentakuBtn.setFont(font01);
		allSentakuBtn.setBounds(290,35,80,20);
		allSentakuBtn.setActionCommand("ALL_SENTAKU");
		allSentakuBtn.addActionListener(this);
		getContentPane().add(allSentakuBtn);

		JButton allKaijoBtn = new JButton("全解除");
		allKaijoBtn.setFont(font01);
		allKaijoBtn.setBounds(390,35,80,20);
		allKaijoBtn.setActionCommand("ALL_KAIJO");
		allKaijoBtn.addActionListener(this);
		getContentPane().add(allKaijoBtn);


		//-----------------------------------------------------------------------------
		// 文字サイズ変更用のスライダーを配置する
		//-----------------------------------------------------------------------------

		// 表示文字サイズ
		JLabel sizelbl = new JLabel("文字サイズ(9～50)");
		sizelbl.setFont(font01);
		sizelbl.setOpaque(true);
		sizelbl.setBounds(290,70,110,20);
		getContentPane().add(sizelbl);

		mojiSizeTxt = new JTextField(String.valueOf(labelParam.getFontSize()));
		mojiSizeTxt.setBounds(415,70,30,20);
		mojiSizeTxt.setFont(font01);
		mojiSizeTxt.setEnabled(true);
		// Only Enter in the field fires this listener; typing alone leaves the slider and the
		// layer unchanged.
		mojiSizeTxt.addActionListener(new JTextActionListener());
		getContentPane().add(mojiSizeTxt);

		// The 9 to 50 range matches the checks in JTextActionListener and preview().
		sizeSlider = new JSlider(JSlider.HORIZONTAL,9,50,labelParam.getFontSize());
		sizeSlider.setBounds(405+46,70,120,20);
		sizeSlider.setValue(labelParam.getFontSize());
		sizeSlider.addChangeListener(new SizeChangeListener());
		getContentPane().add(sizeSlider);

		JLabel koumokuDispLbl = new JLabel("項目名・Noの表示設定");
		koumokuDispLbl.setFont(font01);
		koumokuDispLbl.setOpaque(true);
		koumokuDispLbl.setBounds(290,95,140,20);
		getContentPane().add(koumokuDispLbl);

		ButtonGroup grp = new ButtonGroup();

		koumokuNameDispRB = new JRadioButton("項目名を表示する");
		koumokuNameDispRB.setBounds(415+15,95,200,20);
		koumokuNameDispRB.setFont(font01);
		grp.add(koumokuNameDispRB);
		getContentPane().add(koumokuNameDispRB);

		koumokuNumberDispRB = new JRadioButton("項目Noを表示する");
		koumokuNumberDispRB.setBounds(415+15,115,200,20);
		koumokuNumberDispRB.setFont(font01);
		grp.add(koumokuNumberDispRB);
		getContentPane().add(koumokuNumberDispRB);

		koumokuNonDispRB = new JRadioButton("項目名・Noを表示しない");
		koumokuNonDispRB.setBounds(415+15,135,200,20);
		koumokuNonDispRB.setFont(font01);
		grp.add(koumokuNonDispRB);
		getContentPane().add(koumokuNonDispRB);

		// Replaced by the switch below; any pattern other than 0, 1 or 2 selects "not shown".
		koumokuNameDispRB.setSelected(true);

		// 0:表示しない 1:項目名 2:項目No
		switch(labelParam.isKomokuDispPatern()) {
		case 0:
			koumokuNonDispRB.setSelected(true);
			break;
		case 1:
			koumokuNameDispRB.setSelected(true);
			break;
		case 2:
			koumokuNumberDispRB.setSelected(true);
			break;
		default:
			koumokuNonDispRB.setSelected(true);
			break;
		}

		JLabel labelLbl = new JLabel("表示位置調整");
		labelLbl.setFont(font01);
		labelLbl.setOpaque(true);
		labelLbl.setBounds(290,165,90,20);
		getContentPane().add(labelLbl);

		// Starts its marker at the saved tuning offset, and its repaints feed setTuningX/Y and
		// preview().
		Position pos = new Position(387,165,labelParam);
		getContentPane().add(pos);

		//---------------------------------------------------------------------
		// 設定、終了ボタン類
		//---------------------------------------------------------------------
		JPanel btnPanel = createButtonPanel();
		btnPanel.setBounds(288,260,340,40);
		btnPanel.setOpaque(true);
		getContentPane().add(btnPanel);

		// Fewer than 20 fields resets the size to 10 rows; at 20 or more it is already capped at
		// 240, so 270 is returned in every case.
		if(fieldNum < 20) {
			tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
		}

		return(tateSize+30);
	}

	//----------------------------------------------------------------------------------
	// 縦横イベント処理
	//----------------------------------------------------------------------------------
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj=e.getSource();
		JScrollBar sbar=(JScrollBar)obj;
		String name = sbar.getName();

		// 縦
		if("tate".equals(name)) {
			// The inner panel moves up by the scroll value. With value 218 and 15 fields, the last
			// row (y 336) is drawn at y 118, inside the 244-pixel view.
			int value = tateSBar.getValue();
			scrollPanel.setLocation(5,-value*1);
			repaint();
			scrollPanel.repaint();
			return;
		}
	}

	//----------------------------------------------------------------------------------
	// マウスホイールリスナー
	//----------------------------------------------------------------------------------
	public class WheelAdapter implements MouseWheelListener{
		public void mouseWheelMoved(MouseWheelEvent me) {
			// No bar exists when 10 or fewer fields fit, so the wheel does nothing then.
			if(tateSBar == null) {
				return;
			}

			// Only the sign of the rotation is used: a notch up subtracts 10, clamped to 0; a
			// notch down adds 10.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			int henka = 10;

			// A rotation of 0 moves nothing. Each notch moves 10 pixels.
			if(rotation < 0) {
				value = value-(henka);
				if(value > 0) {
					tateSBar.setValue(value);
				}
				else {
					tateSBar.setValue(0);
				}
			}
			else if(rotation > 0) {
				value = value+(henka);
				if(value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				}
				else {
					// Setting the maximum is allowed because the model clamps the value to maximum
					// minus extent.
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}


	private void setLabelParameter(EgnLabelParameter labelParam) {
		labelParameter = labelParam;
	}

	private EgnLabelParameter getLabelParameter() {
		return(labelParameter);
	}

	public void setTuningX(int x) {
		tuningX = x;
	}

	public int getTuningX() {
		return(tuningX);
	}

	public void setTuningY(int y) {
		tuningY = y;
	}

	public int getTuningY() {
		return(tuningY);
	}

	//------------------------------------------------------------
	// 文字の位置合わせ
	//------------------------------------------------------------
	class Position extends JPanel {
		/**
		 * Draws a 6x6 square on a 146x90 panel; its top-left corner (ppx, ppy) is moved by mouse
		 * press and drag.
		 */
		private MouseEventAdapter mouseAdapter = new MouseEventAdapter();
		private MotionAdapter mouseMotion = new MotionAdapter();

		private Polygon polygon = new Polygon();

		public Position(int px,int py,EgnLabelParameter labelParam) {
			setSize(146,90);
			setLocation(px,py);

			// Inverse of the tuning formula in paintComponent. The centre is 73,45, so tuning 0,0
			// puts the corner at 70,42.
			ppx = labelParam.getTuningX()+(getWidth()/2)-3;
			ppy = labelParam.getTuningY()+(getHeight()/2)-3;

			polygon.addPoint(ppx,ppy);
			polygon.addPoint(ppx+6,ppy+0);
			polygon.addPoint(ppx+6,ppy+6);
			polygon.addPoint(ppx+0,ppy+6);

			addMouseListener(mouseAdapter);
			addMouseMotionListener(mouseMotion);
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D)g;

			g2d.setColor(Color.BLACK);
			g2d.drawRect(0,0,getWidth()-1,getHeight()-1);

			// Keeps the whole square inside the panel: ppx stays in 0..139 and ppy in 0..83, so
			// tuningX ranges from -70 to 69 and tuningY from -42 to 41.
			if(ppx < 0 ) {
				ppx = 0;
			}
			if(ppx > getWidth()-7 ) {
				ppx = getWidth()-7;
			}
			if(ppy < 0) {
				ppy = 0;
			}
			if(ppy > getHeight()-7) {
				ppy = getHeight()-7;
			}

			polygon.reset();
			polygon.addPoint(ppx,ppy);
			polygon.addPoint(ppx+6,ppy+0);
			polygon.addPoint(ppx+6,ppy+6);
			polygon.addPoint(ppx+0,ppy+6);
			g2d.setColor(Color.RED);
			g2d.fillPolygon(polygon);

			g2d.setColor(Color.BLACK);
			g2d.drawPolygon(polygon);

			// Dragging to x=100 gives 100-73+3 = 27.
			setTuningX(ppx-getWidth()/2+3);
			setTuningY(ppy-getHeight()/2+3);

			// Every repaint of this panel, including the first one when the dialog is shown,
			// stores a new parameter on the layer. Opening the dialog therefore already replaces
			// the saved object, which is why cancel must restore it.
			preview();
		}

		public void myRepaint() {
			repaint();
		}

		/**
		 * Field initializers run before the constructor body, so the zeros do not overwrite the
		 * values set there despite appearing later in the class.
		 */
		int ppx = 0;
		int ppy = 0;

		class MouseEventAdapter extends MouseAdapter {
			public void mouseClicked(MouseEvent me) {
				// NOP
			}

			public void mousePressed(MouseEvent me) {
				// The click point becomes the square's top-left corner, not its centre;
				// paintComponent clamps it.
				ppx = me.getX();
				ppy = me.getY();

				myRepaint();
			}

			public void mouseReleased(MouseEvent me) {
				myRepaint();
			}
		}

		class MotionAdapter extends MouseMotionAdapter {
			public void mouseDragged(MouseEvent me) {
				ppx = me.getX();
				ppy = me.getY();

				myRepaint();
			}
		}
	}

	//------------------------------------------------------------
	// 文字サイズ編集用テキストフィールドアダプター
	//------------------------------------------------------------
	class JTextActionListener
		implements ActionListener {

		public JTextActionListener() {
			super();
		}

		public void actionPerformed(ActionEvent e) {
			String sizeStr = mojiSizeTxt.getText();

			EgnUtilityUtility utilUtil = new EgnUtilityUtility();

			// Invalid text or an out-of-range value is ignored silently and the field keeps the
			// typed text.
			if(utilUtil.checkInteger(sizeStr) == false) {
				return;
			}

			int size = utilUtil.parseInt(sizeStr);
			if(size < 9 || size > 50) {
				return;
			}

			// setValue fires SizeChangeListener, which previews, and preview() then runs again
			// here. A value equal to the current slider value fires no change.
			sizeSlider.setValue(size);
			preview();
		}
	}

	//------------------------------------------------------------
	// スライダー変更リスナー
	//------------------------------------------------------------
	class SizeChangeListener
		implements ChangeListener {
		public SizeChangeListener() {
			super();
		}

		public void stateChanged(ChangeEvent e) {
			if(mojiSizeTxt == null) {
				return;
			}
			// Writes the slider value back, so the text field always holds a valid size after any
			// slider move.
			mojiSizeTxt.setText(String.valueOf(sizeSlider.getValue()));
			preview();
		}
	}

	//---------------------------------------------------------------------------
	// 下部の各種ボタンを定義する
	//---------------------------------------------------------------------------
	private JPanel createButtonPanel() {
		final int btnLen = 100;
		final int btnHeight = 30;
		final int startX = 0;

		JPanel panelSouth = new JPanel();
		panelSouth.setLayout(null);

		//--------------------------
		// プレビューボタン
		//--------------------------
		JButton tekiyoBtn = new JButton("プレビュー");
		// Buttons are 100 wide with 10-pixel gaps, at x 0, 110 and 220 within the panel.
		tekiyoBtn.setBounds(startX + btnLen*0,3,btnLen,btnHeight);
		tekiyoBtn.setActionCommand("PREVIEW");
		tekiyoBtn.addActionListener(this);
		tekiyoBtn.setFont(font01);
		panelSouth.add(tekiyoBtn);

		//--------------------------
		// 設定終了ボタン
		//--------------------------
		JButton tekiyoEndBtn = new JButton("設定・終了");
		tekiyoEndBtn.setBounds(startX + btnLen*1 + 10,3,btnLen,btnHeight);
		tekiyoEndBtn.setActionCommand("SETTEI_END");
		tekiyoEndBtn.addActionListener(this);
		tekiyoEndBtn.setFont(font01);
		panelSouth.add(tekiyoEndBtn);

		//--------------------------
		// キャンセルボタン
		//--------------------------
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(startX + btnLen*2 + 20,3,btnLen,btnHeight);
		cancelBtn.setActionCommand("CANCEL");
		cancelBtn.addActionListener(this);
		cancelBtn.setFont(font01);
		panelSouth.add(cancelBtn);

		return(panelSouth);
	}

	//--------------------------------------------------------------------------
	// リスナー
	//--------------------------------------------------------------------------
	public void actionPerformed(ActionEvent e) {
		// Commands are tested one after another without else, and each checkbox's command is its
		// label text, which matches none of them.
		String cmd = e.getActionCommand();

		//----------------------------------------------------------------------
		// 設定
		//----------------------------------------------------------------------
		if(cmd.equals("ALL_SENTAKU")) {
			for(int i=0; i<fieldNum; i++) {
				// setSelected fires no action event, so selecting all does not preview until a
				// preview is requested.
				jbox[i].setSelected(true);
			}
		}

		if(cmd.equals("ALL_KAIJO")) {
			for(int i=0; i<fieldNum; i++) {
				jbox[i].setSelected(false);
			}
		}

		if(cmd.equals("PREVIEW")) {
			preview();
		}

		if(cmd.equals("SETTEI_END")) {
			int itemCnt = 0;
			for(int i=0; i<fieldNum; i++) {
				if(jbox[i].isSelected() == true) {
					itemCnt++;
				}
			}

			// With no field ticked the dialog stays open and nothing is written; the layer keeps
			// whatever the last preview stored.
			if(itemCnt == 0) {
				return;
			}

			// A font size text that is not an integer within 9-50 keeps the dialog open, and no
			// parameter is written.
			if(preview() == false) {
				return;
			}

			closing();
		}

		if(cmd.equals("CANCEL")) {
			// 変更前の状態に戻す
			EgnLayer layerInfo = targetLayer;

			// Puts back the object read at open time, undoing every preview.
			layerInfo.setShudaizuParameter("LabelParameter",getLabelParameter());
			EgnStaticDrawParameter.getDrawPanel().repaint();

			closing();
		}

	}

	/**
	 * Returns false, without touching the layer, when the size text is not an integer from 9 to
	 * 50. Otherwise it returns true after the new object is stored and the draw panel repainted.
	 */
	private boolean preview() {
		EgnLayer layerInfo = targetLayer;

		// The display flag is always set true, even if no field is ticked.
		EgnLabelParameter labelParam = new EgnLabelParameter();

		labelParam.setDispFlag(true);

		int itemCnt = 0;
		for(int i=0; i<fieldNum; i++) {
			if(jbox[i].isSelected() == true) {
				labelParam.addDispItem(i);
				itemCnt++;
			}
		}

		// Font size comes from the text field, not the slider, and must be an integer within
		// 9-50.
		String text = mojiSizeTxt.getText();

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();

		if(utilUtil.checkInteger(text) == false) {
			return(false);
		}

		int size = utilUtil.parseInt(text);
		if(size < 9 || size > 50) {
			return(false);
		}

		labelParam.setFontSize(size);

		// Maps the radio buttons back to the pattern codes read in myInit: name 1, number 2,
		// otherwise 0.
		if(koumokuNameDispRB.isSelected() == true) {
			labelParam.setKoumokuDispPatern(1);
		}
		else if(koumokuNumberDispRB.isSelected() == true) {
			labelParam.setKoumokuDispPatern(2);
		}
		else {
			labelParam.setKoumokuDispPatern(0);
		}

		// Taken from the last repaint of the Position panel, not from the mouse position.
		labelParam.setTuningX(getTuningX());
		labelParam.setTuningY(getTuningY());

		// The result goes to the layer that was current when the dialog was built.
		layerInfo.setShudaizuParameter("LabelParameter",labelParam);
		EgnStaticDrawParameter.getDrawPanel().repaint();
		return(true);
	}

	private void closing() {
		if(labelMenu != null) {
			// Clears the background set in the constructor.
			labelMenu.setBackground(null);
		}

		GisFunctionController.hyojiContorol_2(5010,null);

		visible = false;
		// Clears the static flag before disposing, so it reads false once the dialog is gone.
		setVisible(false);
		dispose();
	}

	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			// 変更前の状態に戻す
			EgnLayer layerInfo = targetLayer;

			// Same restore as the cancel button, so closing the window also undoes every preview.
			layerInfo.setShudaizuParameter("LabelParameter",getLabelParameter());
			EgnStaticDrawParameter.getDrawPanel().repaint();

			closing();
		}
	}
}
