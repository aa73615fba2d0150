/*
 * Builds a modeless Swing dialog that shows every attribute field of one record in the current
 * layer and stays open while the draw panel is used. The constructor calls myInit, which lays out
 * one name/value row per database field on a tall inner panel and returns the dialog size; dispAtt
 * then fills the value components for a given segment index. Depending on the chosen mode, the
 * draw panel gets a click or motion adapter that receives this dialog. A vertical scroll bar or
 * the mouse wheel slides the inner panel, and closing() detaches the adapters, resets draw-panel
 * state and disposes the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import viewer.edt.EdtEditorController;
import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.gis.GisFunctionController;

//################################################
// 1要素属性表示ダイアログ
//################################################
public class DialogAttDispOne extends JDialog implements ActionListener, DUAttDispOneInterface, AdjustmentListener
{
	//==========================================
	// ダイアローグ共通設定
	//==========================================
	private static String        fontKind = "";
	private static int           fontType = Font.PLAIN;  // 0:標準  1:太字  2:イタリック
	private static int           fontSize = 12;
	/**
	 * One font shared by every label, radio button and check box in all instances of this dialog,
	 * because the field is static.
	 */
	private static Font        font01 = new Font(fontKind,fontType,fontSize);


	//================================
	// その他 変数
	//================================
	private JPanel          basePanel = null;
	private JPanel          scrollPanel = null;
	private JScrollBar      tateSBar = null;
	private JButton         argBtn = null;
	private JLabel          dataNoLbl = null;
	/**
	 * Indexed by field number: a JTextArea for a character field named SETUMEI$, a JLabel for
	 * every other field; dispAtt and reSize cast by repeating the same test.
	 */
	private JComponent[]    valueCompo = null;
	/**
	 * Only entries for SETUMEI$ text areas are filled; other indices stay null.
	 */
	private JScrollPane[]   valuePane = null;
	private JCheckBox       pinCheck = null;
	private JCheckBox       commaCheck = null;
	/**
	 * At most one of dialogMA and dialogMMA is non-null, and only that one is registered on the
	 * draw panel.
	 */
	private DUAttMouseAdapter        dialogMA = null;
	private DUAttMouseMotionAdapter  dialogMMA = null;

	//================================
	// 画面リサイズ処理 対応　変数
	//================================
	private int originDialogXSize = 0;
	private int originDialogYSize = 0;
	private int originBasePanelXSize = 0;
	private int originBasePanelYSize = 0;
	private int originCompoXSize = 0;
	private int originCompoYSize = 0;


	//================================
	// コンストラクタ
	//================================
	public DialogAttDispOne(JFrame parent, String title, JButton b){
		super(parent, title, false); // false: モードレス 属性表示画面を表示したまま他のメニュー操作可能

		System.out.println("DialogAttDispOne: DialogAttDispOne() START");

		//リソース
		argBtn = b;
		// Colours the launching button as a marker while the dialog is open; closing() resets its
		// background to null.
		argBtn.setBackground(Color.CYAN);

		Point point = myInit();

		//各種の設定(初期化)を行う。
		addWindowListener(new WinAdapter());	//ウィンドウリスナを追加する。
		setBackground(Color.CYAN);			//背景色を設定する。
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);		//ダイアログの位置を設定する。
		setSize(point.x, point.y);		//ダイアログのサイズを設定する。
		setResizable(false);		//ダイアログのサイズ変更は不可。
		setVisible(true);		//ダイアログを表示する。

		// 画面リサイズ対応　変数初期化
		setOriginDialogXSize(this.getWidth());
		setOriginDialogYSize(this.getHeight());
		// レイヤー未選択時や項目なしの場合はパネルが生成されていない
		if(basePanel != null && valueCompo != null && valueCompo.length > 0){
			setOriginBasePanelXSize(basePanel.getWidth());
			setOriginBasePanelYSize(basePanel.getHeight());
			setOriginCompoXSize(valueCompo[0].getWidth());
			setOriginCompoYSize(valueCompo[0].getHeight());
		}

		// Registered only after the original sizes are stored, since myResize measures growth
		// against them.
		this.addComponentListener(new NewComponentAdapter());
	}


	//###################################################
	// 初期化処理
	//###################################################
	private Point myInit(){
		// Set even when no layer is current; closing() clears it again.
		EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(true);

		// ダイアログのデフォルトレイアウトをNULLに設定する
		this.getContentPane().setLayout(null);

		//================================
		// データー取得処理
		//================================
		int       layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// With no current layer the dialog shows only a 100x100 empty frame, and valueCompo stays
		// null so dispAtt returns at once.
		if(layerIndex == -1){
			return new Point(100,100);
		}
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();

		//========================
		// 固定サイズ
		//========================
		int ITEM_NAME_DOT  = 100;
		int ITEM_VALUE_DOT = 150;

		//========================
		// 再利用　コンポーネント
		//========================
		int itemNum = header.getDBFieldNum();
		valueCompo = new JComponent[ itemNum ];
		valuePane  = new JScrollPane[ itemNum ];

		//========================
		// 枠線
		//========================
		LineBorder border = new LineBorder(Color.lightGray, 1, true);


		//========================
		// データNO
		//========================
		// 名称
		JLabel dataNo = new JLabel("データNo");
		dataNo.setFont(font01);
		dataNo.setOpaque(true);
		dataNo.setBorder(border);
		dataNo.setBounds(5,5,ITEM_NAME_DOT,20);
		getContentPane().add(dataNo); // ダイアログに追加

		// 値
		dataNoLbl = new JLabel("", JLabel.CENTER);
		dataNoLbl.setFont(font01);
		dataNoLbl.setBorder(border);
		// The value column starts at x = 5 + 100 + 2 + 5 = 112, the same offset used for every
		// field row below.
		dataNoLbl.setBounds(5+ITEM_NAME_DOT+2+5,5,ITEM_VALUE_DOT,20);

		getContentPane().add(dataNoLbl); // ダイアログに追加


		//========================
		// ベースパネル
		//========================
		int ITEM_MAX = 258;
		int TATE_GYO_SIZE = 24;
		int LINE_DISP_MAX = 10; // 表示行数
		// Ten visible rows of 24 px give a 240 px viewport; the inner panel is sized for 258 rows
		// (6192 px) so all rows fit as it slides.
		int BASE_PANEL_YSIZE = TATE_GYO_SIZE * LINE_DISP_MAX;
		int SCROLL_PANEL_YSIZE = TATE_GYO_SIZE * ITEM_MAX;

		// A SETUMEI$ text area is 24*4-4 = 92 px tall; reSize uses the same literal 92.
		int TEXTAREA_YSIZE = TATE_GYO_SIZE * 4 - 4;

		basePanel = new JPanel();
		basePanel.setLayout(null);
		// The null layout makes basePanel clip scrollPanel, so moving scrollPanel to a negative y
		// scrolls its contents.
		basePanel.setSize(290, BASE_PANEL_YSIZE+4);
		basePanel.setLocation(0, 30);
		getContentPane().add(basePanel);

		//scrollPanel
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		scrollPanel.setSize(270, SCROLL_PANEL_YSIZE);
		scrollPanel.setLocation(0, 0);
		basePanel.add(scrollPanel);


		WheelAdapter wheelAdapter = new WheelAdapter();
		scrollPanel.addMouseWheelListener(wheelAdapter);


		int offsetY = 0;
		// offsetY grows by 24 per normal row and by 96 per text area row; after the loop it is the
		// total content height.
		for(int ii=0;ii<itemNum;ii++){
			EgnShapeDBField field = header.getDBField(ii);

			String itemName = field.getFieldName();
			String fieldType = field.getFieldType();

			//========================================
			// ラベル宣言(項目名)
			//========================================
			JLabel lbl = new JLabel(itemName);
			lbl.setFont(font01);
			lbl.setOpaque(true);
			lbl.setBorder(border);
			lbl.setBounds(5,offsetY,ITEM_NAME_DOT,20);

			scrollPanel.add(lbl);

			if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){ // 説明$項目なら入力複数行項目
				JTextArea area = new JTextArea(""); // 複数行
				area.setEditable(false);               // 編集不可属性
				area.setDisabledTextColor(Color.BLUE); // 無効時の文字色をBLUEにする
				area.setFont(font01);
				area.setBorder(border);

				valueCompo[ii] = area;


				JScrollPane jScrollPane = new JScrollPane();
				jScrollPane.setViewportView(area);
				jScrollPane.setBounds(5 + (ITEM_NAME_DOT+2) + 5 , offsetY, ITEM_VALUE_DOT, TEXTAREA_YSIZE);

				scrollPanel.add(jScrollPane);

				valuePane[ii] = jScrollPane;


				offsetY = offsetY + TEXTAREA_YSIZE + 4;
			}
			else{ // 通常項目
				JLabel vLbl = new JLabel("");
				vLbl.setFont(font01);
				vLbl.setBorder(border);
				vLbl.setBounds(5 + (ITEM_NAME_DOT+2) + 5 , offsetY, ITEM_VALUE_DOT, 20);

				scrollPanel.add(vLbl);

				valueCompo[ii] = vLbl;

				offsetY = offsetY + TATE_GYO_SIZE;
			}

		}// 属性項目分表示ループ終り


		//########################
		// スクロールバー(縦)
		//########################
		int tateBrightMax = 12;
		int tateMax = 100;

		// A default bar (range 0 to 100) is created even without scrolling, so the wheel handler
		// finds a non-null bar; it is not added to the panel and has no listener in that case.
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, tateBrightMax, 0, tateMax);
		// Example: 15 normal fields give offsetY 360 > 240, so the maximum is 360 - 240 + 24 = 144
		// with a visible amount of 12.
		if(offsetY > BASE_PANEL_YSIZE){
			tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, tateBrightMax, 0, offsetY - BASE_PANEL_YSIZE + TATE_GYO_SIZE);

			tateSBar.setOpaque(true);
			tateSBar.setBackground(new Color(130,180,255,255));
			// The bar sits at x = 0 + 290 - 20 = 270, right of the 270 px wide inner panel, and
			// spans the 240 px viewport.
			tateSBar.setBounds(basePanel.getLocation().x+basePanel.getWidth()-20,0,20,BASE_PANEL_YSIZE);

			// adjustmentValueChanged matches on this name to pick the vertical bar.
			tateSBar.setName("tate");

			// アクション追加
			tateSBar.addAdjustmentListener(this);
			// ダイアローグエリアに表示
			tateSBar.setVisible(true);
			basePanel.add(tateSBar);
		}
		else{
			// Without scrolling the base panel shrinks to the content height, e.g. 5 normal fields
			// give 120 px.
			int xsize = basePanel.getWidth();
			basePanel.setSize(xsize,offsetY);
		}

		// Bottom edge of the rows area; the radio buttons and check boxes are placed 10 and 35 px
		// below it.
		int baseY = basePanel.getLocation().y + basePanel.getHeight();


		// Makes the two mode radio buttons mutually exclusive.
		ButtonGroup group = new ButtonGroup();

		JRadioButton mcrb = new JRadioButton("マウスクリック");
		mcrb.setBounds(10,baseY+10,130,20);
		mcrb.addActionListener(this);
		mcrb.setActionCommand("MOUSE_CLICK");
		mcrb.setFont(font01);
		group.add(mcrb);
		getContentPane().add(mcrb);

		JRadioButton mmrb = new JRadioButton("マウスモーション");
		mmrb.setBounds(10,baseY+35,130,20);
		mmrb.addActionListener(this);
		mmrb.setActionCommand("MOUSE_MOTION");
		mmrb.setFont(font01);
		group.add(mmrb);
		getContentPane().add(mmrb);


		EgnUtility util = new EgnUtility();
		//================================
		// ユーザープロパティからマウスモードを取得
		//================================
		String key = util.getUserProperty("attMouseMode");
		// Only the stored value "click" selects click mode; any other value selects motion mode,
		// and exactly one adapter is registered to match.
		if("click".equals(key)){
			mcrb.setSelected(true);
			mmrb.setSelected(false);
			dialogMA = new DUAttMouseAdapter(this);
			EgnStaticDrawParameter.getDrawPanel().addMouseListener(dialogMA);
		}
		else{
			mcrb.setSelected(false);
			mmrb.setSelected(true);
			dialogMMA = new DUAttMouseMotionAdapter(this);
			EgnStaticDrawParameter.getDrawPanel().addMouseMotionListener(dialogMMA);
		}

		//==========================
		// チェックボックス ピン
		//==========================
		pinCheck = new JCheckBox("ピンの表示");
		pinCheck.setBounds(150,baseY+10,100,20);
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);
		getContentPane().add(pinCheck);

		// Pin display starts on to match the pre-selected check box.
		EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(true); //初期表示 true


		// This box has no branch in actionPerformed; dispAtt reads its state, so toggling it
		// affects only the next record shown.
		commaCheck = new JCheckBox("桁区切り表示");
		commaCheck.setBounds(150,baseY+35,100,20);
		commaCheck.setSelected(true);
		commaCheck.addActionListener(this);
		commaCheck.setActionCommand("COMMA");
		commaCheck.setFont(font01);
		getContentPane().add(commaCheck);


		//================================
		// サイズ 引数返し値
		//================================
		Point point = new Point();

		// The scroll bar case adds 20 px of width for the bar.
		if(offsetY > BASE_PANEL_YSIZE){ // スクロールバーがある場合
			point.x = 305;
		}
		else{
			point.x = 285;
		}
		// Example with a scroll bar: basePanel height 244, so baseY = 30 + 244 = 274 and the
		// height is 30 + 274 + 10 + 20 + 40 + 5 = 379.
		point.y = 30+baseY+10+20+40+5;

		return point;
	}

	//#################################################
	// リサイズ処理
	//#################################################
	private void reSize(int sabun){

		// Widens everything by the same sabun: for growth 40 the base panel goes from 290 to 330,
		// the inner panel to 305, the bar moves to x = 310 and value columns to 150 + 40 = 190.
		int x = getOriginBasePanelXSize();
		int y = getOriginBasePanelYSize();
		x = x + sabun;
		basePanel.setSize(x,y);

		int x2 = x - 25;
		int y2  = scrollPanel.getHeight();
		scrollPanel.setSize(x2,y2);

		tateSBar.setLocation(x-20,0);


		//========================
		// データー取得処理
		//========================
		int       layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();


		int itemNum = header.getDBFieldNum();


		int w = getOriginCompoXSize() + sabun;


		for(int ii=0;ii<itemNum;ii++){
			EgnShapeDBField field = header.getDBField(ii);

			String itemName = field.getFieldName();
			String fieldType = field.getFieldType();

			if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){ // 説明$項目なら
				JScrollPane pane = valuePane[ii];
				int TEXTAREA_YSIZE = 92;
				pane.setSize(w-0,TEXTAREA_YSIZE);
			}
			else{ // 通常項目
				JLabel lbl = (JLabel)valueCompo[ii];
				lbl.setSize(w-0,20);
			}

		}



	}


	private void myResize(){
		// Only growth past the original width is applied; a width at or below the original leaves
		// every component size as it is.
		int sabun = this.getWidth() - getOriginDialogXSize();
		if(sabun > 0){
			reSize(sabun);
		}
	}


	//###########################################################################
	// コンポーネントイベント
	//###########################################################################
	private class NewComponentAdapter extends ComponentAdapter {
		/**
		 * Both moving and resizing re-run myResize and repaint the draw panel.
		 */
		@Override
		public void componentMoved(ComponentEvent e) {
			DialogAttDispOne.this.myResize();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		@Override
		public void componentResized(ComponentEvent e) {
			DialogAttDispOne.this.myResize();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}


	//###########################################################################
	// サイズ対応
	//###########################################################################
	private void setOriginDialogXSize(int xsize){
		originDialogXSize = xsize;
	}
	private int getOriginDialogXSize(){
		return originDialogXSize;
	}
	private void setOriginDialogYSize(int ysize){
		originDialogYSize = ysize;
	}
	private int getOriginDialogYSize(){
		return originDialogYSize;
	}
	private void setOriginBasePanelXSize(int xsize){
		originBasePanelXSize = xsize;
	}
	private int getOriginBasePanelXSize(){
		return originBasePanelXSize;
	}
	private void setOriginBasePanelYSize(int ysize){
		originBasePanelYSize = ysize;
	}
	private int getOriginBasePanelYSize(){
		return originBasePanelYSize;
	}

	private void setOriginCompoXSize(int xsize){
		originCompoXSize = xsize;
	}
	private int getOriginCompoXSize(){
		return originCompoXSize;
	}
	private void setOriginCompoYSize(int ysize){
		originCompoYSize = ysize;
	}
	private int getOriginCompoYSize(){
		return originCompoYSize;
	}



	//#######################################
	// AdjustmentListener
	//#######################################
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e){

		//AdjustmentEvent 情報取得
		Object obj = e.getSource();

		// Only JScrollBars are registered with this listener, so the cast holds for events it
		// receives.
		JScrollBar sbar = (JScrollBar)obj;

		String name = sbar.getName();

		if("tate".equals(name)){
			int value = tateSBar.getValue();

			// Shifts the inner panel up by the bar value, e.g. value 48 hides the first two 24 px
			// rows.
			scrollPanel.setLocation(0,-value);

			this.repaint();
			scrollPanel.repaint();
			return;
		}




	}

	//###############################
	//ホイールの上下時の処理
	//###############################
	public class WheelAdapter implements MouseWheelListener {

		@Override
		public void mouseWheelMoved(MouseWheelEvent me) {
			// The bar is null only when myInit returned early for a missing layer.
			if(tateSBar == null){
				return;
			} // スクロールバー未生成時は処理しない

			// ホイールの回転値(上下の別を取得)
			int rotation = me.getWheelRotation();
			// スクロールバー現在値
			int value = tateSBar.getValue();

			// Each wheel event moves 30 px regardless of rotation size: from value 20, scrolling
			// up gives -10, which is clamped to 0.
			if(rotation < 0){// 上方向

				value = value - 30;

				if(value > 0){
					tateSBar.setValue(value);
				}
				else{ // 0以下になる場合は 0をセットする。
					tateSBar.setValue(0);
				}
			}
			else if(rotation > 0){ // 下方向
				value = value + 30;

				if(value < tateSBar.getMaximum()){
					tateSBar.setValue(value);
				}
				else{ // 最大値以上になる場合は 最大値をセットする。
					// The bar's model further limits the value to maximum minus visible amount,
					// e.g. 144 - 12 = 132.
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}


	//###########################################################################
	// 属性型の日本語名称取得
	//###########################################################################
	public String getAttJapanType(String typeChr){

		String typeJpn = "";

		if("C".equals(typeChr)){
			typeJpn = "文字型";
		}
		else if("N".equals(typeChr)){
			typeJpn = "数値型";
		}
		else if("D".equals(typeChr)){
			typeJpn = "日付型";
		}
		else{ // 誤っている場合は文字と見なす
			typeJpn = "文字型";
		}

		return typeJpn;
	}



	//###########################################################################
	// 属性表示処理
	//###########################################################################
	@Override
	public void dispAtt(int index){
		//index は セグメントIndex

		if(valueCompo == null){
			return;
		}

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}


		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}

		// index is a segment index; the record and the displayed data number are both looked up
		// from it in the layer.
		EgnShapeDBRecord rec = layerInfo.getDBRecord(index);
		if(rec == null){
			return;
		}

		//==========================
		// データNo処理
		//==========================
		int dataNo = layerInfo.getDataNoFromSegmentIndex(index);
		dataNoLbl.setText(String.valueOf(dataNo));


		//==========================
		// 属性項目（コラム）処理
		//==========================
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int fieldNum = header.getDBFieldNum();

		EgnUtility util = new EgnUtility();


		for(int column=0;column<fieldNum;column++){ // columnは属性のコラム番号

			// Field data is keyed by the column number converted to a string.
			String value = rec.getFieldData(String.valueOf(column));

			EgnShapeDBField field = header.getDBField(column);
			String itemName = field.getFieldName();
			String fieldType = field.getFieldType();


			//==============
			// ALIGN指定
			//==============
			if("C".equals(field.getFieldType())){ // 文字項目
												  // デフォルト
				if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){ // 説明$項目なら
					JTextArea area = (JTextArea)valueCompo[column];
					area.setText(value);
				}
				else{ // 通常項目
					JLabel lbl = (JLabel)valueCompo[column];
					lbl.setText(value);
				}
			}
			else{ // それ以外は右寄せ
				JLabel lbl = (JLabel)valueCompo[column];
				lbl.setHorizontalAlignment(JLabel.RIGHT);
			}


			//==================================================================
			// 桁区切り表示変換
			//==================================================================
			if(commaCheck.isSelected()){ // 区切り対応

				if("N".equals(field.getFieldType())){ // 数値項目の場合
					String work = util.toDoubleFormat(value,field.getShosuLength(), true);
					JLabel lbl = (JLabel)valueCompo[column];
					lbl.setText(work);
				}
				else{ // 文字項目（区切り対応）
					if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){ // 説明$項目なら
						JTextArea area = (JTextArea)valueCompo[column];
						area.setText(value);
					}
					else{ // 通常項目
						JLabel lbl = (JLabel)valueCompo[column];
						lbl.setText(value);
					}
				}
			}
			else{ // 区切りなし
				if("N".equals(field.getFieldType())){
					String work = util.toDoubleFormat(value, field.getShosuLength(), false);
					JLabel lbl = (JLabel)valueCompo[column];
					lbl.setText(work);
				}
				else{// 文字項目
					if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){ // 説明$項目なら
						JTextArea area = (JTextArea)valueCompo[column];
						area.setText(value);
					}
					else{ // 通常項目
						JLabel lbl = (JLabel)valueCompo[column];
						lbl.setText(value);
					}
				}

			}

		}//end of for(column..)
	}


	//##########################################################
	// ActionListener
	//##########################################################
	@Override
	public void actionPerformed(ActionEvent e){

		EgnUtility util = new EgnUtility();

		String cmd = e.getActionCommand();


		//==========================
		// MOUSECLICK
		//==========================
		if(cmd.equals("MOUSE_CLICK")){
			// Switching to click mode detaches the motion adapter first so the two modes never
			// both feed this dialog, then saves the choice for the next dialog opened.
			if(dialogMMA != null){
				EgnStaticDrawParameter.getDrawPanel().removeMouseMotionListener(dialogMMA);
				dialogMMA = null;
			}
			if(dialogMA == null){
				dialogMA = new DUAttMouseAdapter(this);
				EgnStaticDrawParameter.getDrawPanel().addMouseListener(dialogMA);
			}

			util.setUserProperty("attMouseMode","click");
		}

		//==========================
		// MOUSEMOTION
		//==========================
		if(cmd.equals("MOUSE_MOTION")){
			// The mirror of the click branch: detaches the click adapter, adds the motion adapter
			// only if missing, and saves "motion".
			if(dialogMA != null){
				EgnStaticDrawParameter.getDrawPanel().removeMouseListener(dialogMA);
				dialogMA = null;
			}
			if(dialogMMA == null){
				dialogMMA = new DUAttMouseMotionAdapter(this);
				EgnStaticDrawParameter.getDrawPanel().addMouseMotionListener(dialogMMA);
			}

			util.setUserProperty("attMouseMode","motion");
		}

		//==========================
		// PIN
		//==========================
		if(cmd.equals("PIN")){

			// Pushes the check box state to the draw panel and repaints so pins appear or vanish
			// at once.
			boolean pin = pinCheck.isSelected();

			EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(pin);
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

	}


	//###########################################################################
	// 終了処理
	//###########################################################################
	public void closing(){

		// Adapters are removed before dispose so the draw panel stops calling back into this
		// closed dialog.
		if(dialogMA != null){
			EgnStaticDrawParameter.getDrawPanel().removeMouseListener(dialogMA);
			dialogMA = null;
		}
		if(dialogMMA != null){
			EgnStaticDrawParameter.getDrawPanel().removeMouseMotionListener(dialogMMA);
			dialogMMA = null;
		}


		//描画パネルの属性表示状態クリア
		EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(false);
		// Segment index -1 clears the highlighted record on the draw panel before repainting.
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(-1);
		EgnStaticDrawParameter.getDrawPanel().repaint();

		if(argBtn != null){
			argBtn.setBackground(null);
		}

		//現在のコントロールを終了する。
		GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_KOBETU_ZOKUSEI, null);


		dispose(); // ダイアログを破棄する
	}


	//######################
	// WindowsClosingの検出
	//######################
	class WinAdapter extends WindowAdapter{
		@Override
		public void windowClosing(WindowEvent we){
			// Routes the window close button through closing() so listener removal and draw-panel
			// reset also happen then.
			DialogAttDispOne.this.closing();
		}
	}


}
