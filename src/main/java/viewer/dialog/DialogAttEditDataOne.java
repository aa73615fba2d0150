/*
 * A modeless dialog that shows one record of the current layer's attribute table and lets the user
 * edit and save it. myInit builds a fixed-pixel grid with one row per DB field: name, type,
 * decimal places for numeric fields, and a value editor. The editor is a JTextArea in a scroll
 * pane for the "C" field named SETUMEI$, and a JTextField for every other field. The rows sit in
 * scrollPanel inside basePanel, and a scrollbar or the mouse wheel shifts scrollPanel up and down.
 * dispAtt loads a record into the editors, and UPDATE runs checkUpdateData and then updateDb,
 * which writes the texts back to the record. valueCompo is indexed by header field column, so the
 * current layer must stay the same from construction to closing.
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

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import viewer.edt.EdtEditorController;
import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

/**
 * 属性データ表示(1点)用ダイアログクラス
 */
public class DialogAttEditDataOne extends JDialog implements ActionListener,DUAttDispOneInterface,AdjustmentListener {
	
	/*
	 * フォントフィールド
	 */
	private static String fontKind = "";
	/**
	 * Shared by every instance; font01 is built once at class loading, so later changes to
	 * fontKind, fontType or fontSize do not reach it.
	 */
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind,fontType,fontSize);
	
	
	
	/**
	 * フィールド
	 */
	private JPanel basePanel = null;
	private JPanel scrollPanel = null;			// 表示パネル
	private JScrollBar tateSBar = null;			// スクロールバー(縦) 
	/**
	 * One editor per DB field, in header column order. It stays null when no layer was current at
	 * construction, and dispAtt and updateDb return early in that case.
	 */
	private JComponent[] valueCompo = null;
	/**
	 * Only the SETUMEI$ columns get an entry here; it is the pane that reSize resizes, while
	 * valueCompo holds the text area inside it.
	 */
	private JScrollPane[] valuePane = null;
	/**
	 * The caller's button stays cyan while the dialog is open, and closing resets its background.
	 */
	private JButton argBtn = null;	
	private JLabel datanoLabel = null;			// DataNo
	private JCheckBox pinCheck = null;			// チェックボックス(ピンの表示)
	private DUAttMouseAdapter dialogMA = null;	//マウスアダプタ
	private DUAttMouseMotionAdapter dialogMMA = null;	//マウスモーションアダプタ
	private JButton updateBtn = null;	
	/**
	 * Baseline sizes captured once after the dialog is shown; reSize widens components relative to
	 * these values.
	 */
	private int originDialogXSize = 0;
	private int originDialogYSize = 0;
	private int originBasePanelXSize = 0;
	private int originBasePanelYSize = 0;
	private int originCompoXSize = 0;
	private int originCompoYSize = 0;
	
	
	
	/**
	 * コンストラクタ
	 * @param parent
	 * @param title
	 * @param btn
	 */
	public DialogAttEditDataOne(JFrame parent,String title,JButton btn) {
		// The false flag makes the dialog modeless, so the draw panel stays usable while this
		// dialog receives clicks through DUAttMouseAdapter.
		super(parent,title,false);
		System.out.println("DialogAttEditDataOne: DialogAttEditDataOne() START");
		// ボタンセット
		if(btn != null){
			argBtn = btn;
			argBtn.setBackground(Color.CYAN);	
		}

		// ダイアログ初期化
		Point point = myInit();
		
		// 閉じるクリック
		addWindowListener(
			new WindowAdapter(){
				// Closing through the window frame calls closing directly, without the
				// unsaved-changes prompt that the CLOSE button shows.
				public void windowClosing(WindowEvent we){
					DialogAttEditDataOne.this.closing();
				}
			}
		);
		
		// ダイアログの色
		setBackground(Color.CYAN);

		// ダイアログの表示位置(これはこの位置でいい)
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		// Size computed by myInit; it is 100 by 100 when there is no current layer.
		setSize(point.x,point.y);
		
		// リサイズ不可
		setResizable(false);

		// ダイアログ表示フラグをTRUEにする
		setVisible(true);
		
		// These values must be recorded before the component listener is added, because myResize
		// measures against them.
		setOriginDialogXSize(getWidth());
		setOriginDialogYSize(getHeight());
		// basePanel is null when myInit returned early. Reading valueCompo[0] assumes the layer
		// has at least one DB field.
		if(basePanel != null){
			setOriginBasePanelXSize(basePanel.getWidth());
			setOriginBasePanelYSize(basePanel.getHeight());
			setOriginCompoXSize(valueCompo[0].getWidth());
			setOriginCompoYSize(valueCompo[0].getHeight());
		}
		// Added last, so sizing and showing the dialog above do not trigger myResize before the
		// baseline exists.
		addComponentListener(new NewComponentAdapter());
	}
	
	/**
	 * private: ダイアログ初期化
	 * @return Point(親ダイアログのwidth,height)
	 */
	private Point myInit(){
		
		// 1点表示中フラグを設定
		EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(true);

		// contents初期設定
		getContentPane().setLayout(null);
		
		
		// 現在のレイヤのインデックスを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		
		
		
		// Early exit when there is no current layer. The one-point flag is already set, but
		// basePanel, valueCompo and updateBtn stay null.
		if(layerIndex == -1){
			return new Point(100,100);
		}
		
		// レイヤ情報を取得
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		// ヘッダ情報を取得
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		
		/*
		 * 以下変更あるとき用の定数
		 */
		// [項目名]の横幅
		int ITEM_NAME_DOT = 100;
		// [項目値]の横幅
		int ITEM_VALUE_DOT = 150;
		
		// DB項目数を取得
		int itemNum = header.getDBFieldNum();
		
		// コンポーネント設定
		valueCompo = new JComponent[itemNum];
		valuePane = new JScrollPane[itemNum];
		
		// One border instance shared by every bordered label and editor.
		LineBorder border = new LineBorder(Color.BLACK,1);
		
		/*
		 * 表頭表示a(データNo)
		 */
		JLabel dataNoLbl = new JLabel("データNo",SwingConstants.CENTER);
		dataNoLbl.setFont(font01);
		dataNoLbl.setOpaque(true);
		dataNoLbl.setBorder(border);
		
		dataNoLbl.setBounds(5,5,ITEM_NAME_DOT,20);
		getContentPane().add(dataNoLbl);
		
		/*
		 * 表頭表示b(データNo)
		 */
		datanoLabel = new JLabel("",SwingConstants.CENTER);
		datanoLabel.setFont(font01);
		datanoLabel.setOpaque(true);
		datanoLabel.setBorder(border);
		
		// Placed right of the caption: 5 + 100 + 5 = 110.
		datanoLabel.setBounds(5+ITEM_NAME_DOT+5,5,100,20);
		getContentPane().add(datanoLabel);
		
		
		/*
		 * 表頭表示c(固定) 【項目名】
		 */
		JLabel titleItemLbl = new JLabel("【項目名】");
		titleItemLbl.setFont(font01);
		// Header captions use fixed x positions over their columns: name at 5, type at 110,
		// decimals at 193, value at 352.
		titleItemLbl.setBounds(27,35,70,20);
		getContentPane().add(titleItemLbl);
		
		/*
		 * 表頭表示d(固定) 【データ型】
		 */
		JLabel titleTypeLbl = new JLabel("【データ型】");
		titleTypeLbl.setFont(font01);
		titleTypeLbl.setBounds(110,35,80,20);
		getContentPane().add(titleTypeLbl);
		
		
		/*
		 * 表頭表示e(固定) 【小数点以下桁数】
		 */
		JLabel titleShosuLbl = new JLabel("【小数点以下桁数】");
		titleShosuLbl.setFont(font01);
		titleShosuLbl.setBounds(193,35,110,20);
		getContentPane().add(titleShosuLbl);
		
		
		/*
		 * 表頭表示f(固定) 【項目値】
		 */
		JLabel titleValueLbl = new JLabel("【項目値】");
		titleValueLbl.setFont(font01);
		titleValueLbl.setBounds(352,35,70,20);
		getContentPane().add(titleValueLbl);
		

		
		/*
		 * 基底表示パネル設定
		 */
		
		// 項目値の最大値設定
		int ITEM_MAX = 258;
		
		// 縦1ゴトの単位(pixel)
		int TATE_GYO_SIZE = 24;
		
		// 一度に表示する行数
		int LINE_DISP_MAX = 10;
		
		// 表示pixel数（本体）
		int BASE_PANEL_YSIZE = TATE_GYO_SIZE * LINE_DISP_MAX;
		
		// 表示pixel数（本体内の表示パネル）
		int SCROLL_PANEL_YSIZE = TATE_GYO_SIZE * ITEM_MAX;
		
		/*
		 * 基底パネルの作成
		 */
		basePanel = new JPanel();
		basePanel.setLayout(null);
		// The visible body is ten 24-pixel rows plus 4 pixels: 485 by 244.
		basePanel.setSize(485,BASE_PANEL_YSIZE + 4);
		
		// 【項目名】が表示される下部を設定
		basePanel.setLocation(0,60);
		// y = 60 puts the body just below the header captions, which are at y = 35 with a height
		// of 20.
		getContentPane().add(basePanel);
		
		
		
		/*
		 * カバーパネルの作成（スクロール幅設定用）
		 */
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		// Fixed at 258 rows of 24 pixels, 6192 pixels, whatever the field count; rows below that
		// height fall outside the panel.
		scrollPanel.setSize(465,SCROLL_PANEL_YSIZE);
		scrollPanel.setLocation(0,0);	// 基底パネルのいちに配置
		basePanel.add(scrollPanel);
		
		// マウスホイールアダプター設定
		WheelAdapter wheelAdapter = new WheelAdapter();
		scrollPanel.addMouseWheelListener(wheelAdapter);

		

		// 項目名、項目値の欄表示y座標
		int offsetY = 0;
		

		/*
		 * scrollPanel内に表示する内容の生成
		 * ・項目名 … JLabel
		 * ・項目値 … JTextField(説明欄はJTextArea)
		 */
		for(int i = 0 ; i < itemNum ; i++){

			// Each field i becomes one row at offsetY, and valueCompo[i] must line up with header
			// column i.
			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();		// 項目名
			String fieldType = field.getFieldType();
			
			/*
			 * 項目名表示
			 */
			JLabel lbl = new JLabel(itemName);
			lbl.setFont(font01);
			lbl.setOpaque(true);
			lbl.setBorder(border);
			lbl.setBounds(5,offsetY,ITEM_NAME_DOT,20);
			scrollPanel.add(lbl);
			
			
			
			/*
			 * データ型 表示 開始
			 */
			JLabel typeLbl = new JLabel(getAttJapanType(field.getFieldType()),SwingConstants.CENTER);
			typeLbl.setFont(font01);
			typeLbl.setOpaque(true);
			typeLbl.setBorder(border);
			// Type column x = 5 + 100 + 5 = 110.
			typeLbl.setBounds(5+ITEM_NAME_DOT+5,offsetY,70,20);
			scrollPanel.add(typeLbl);
			
			
			
			/*
			 * 小数点以下桁数 表示 ※データ型：数値型
			 */
			if("N".equals(fieldType)){
				// Decimal places are shown only for numeric ("N") fields; other rows leave this
				// cell empty.
				JLabel ketaLbl = new JLabel(String.valueOf(field.getShosuLength()),SwingConstants.CENTER);
				ketaLbl.setFont(font01);
				ketaLbl.setOpaque(true);
				ketaLbl.setBorder(border);
				// Decimals column x = 5 + 100 + 105 = 210.
				ketaLbl.setBounds(5+ITEM_NAME_DOT+105,offsetY,70,20);
				scrollPanel.add(ketaLbl);				
			}
			
			/*
			 * データ値（説明欄）
			 */
			if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){
				/*
				 * JTextArea生成
				 */
				JTextArea area = new JTextArea("");
				area.setEditable(true);
				area.setFont(font01);
				area.setBorder(border);
				
				/*
				 * ドキュメントリスナー設定（Update'active'ボタン）
				 */
				area.getDocument().addDocumentListener(new MyDocumentListener());
				
				// Any document change, including setText from dispAtt, enables the update button
				// through MyDocumentListener.
				valueCompo[i] = area;
				
				/*
				 * JScrollPane生成
				 */
				JScrollPane jScrollPane = new JScrollPane();
				jScrollPane.setViewportView(area);
				// Value column x = 5 + 102 + 80 + 120 = 307. The area is 150 wide and 24*4 - 4 =
				// 92 high.
				jScrollPane.setBounds(5+(ITEM_NAME_DOT+2)+80+120,offsetY,ITEM_VALUE_DOT,TATE_GYO_SIZE*4-4);
				
				scrollPanel.add(jScrollPane);
				
				valuePane[i] = jScrollPane;
				// The description row advances by 92 + 4 = 96 pixels, the height of four normal
				// rows.
				offsetY += TATE_GYO_SIZE*4-4+4;
			}else{
				/*
				 * データ値
				 */
				JTextField text = new JTextField("");
				text.setFont(font01);
				text.setDisabledTextColor(Color.BLUE);
				text.setBounds(5+(ITEM_NAME_DOT+2)+80+120,offsetY,ITEM_VALUE_DOT,20);
				// Plain fields enable the update button only when Enter fires this "DATA" action.
				// They have no document listener, so typing alone leaves the button disabled.
				text.setActionCommand("DATA");
				text.addActionListener(new TextFieldAction());
				valueCompo[i] = text;
				scrollPanel.add(text);
				
				/*
				 * JTextArea以外の場合、TATE_GYO_SIZE pixel分移動
				 */
				offsetY += TATE_GYO_SIZE;
			}
			
			/*
			 * レイヤ種別280～282の2、3番目のデータ値は変更不可にする
			 */
			if(
					(layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY
					|| layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE
					|| layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK)
					&&
					(i == 1 || i == 2)
			){
				// For the GPS way, route and track layers the second and third fields are read-only.
				// updateDb() still writes their displayed text back.
				valueCompo[i].setBackground(Color.LIGHT_GRAY);
				// For a text field, the disabled text is drawn in the blue set by
				// setDisabledTextColor.
				valueCompo[i].setEnabled(false);
			}
			
		}
		
		/*
		 * 縦スクロールバー生成(基底パネルより大きい場合)
		 */
		tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,12,0,100);
		// A scrollbar is added only when the rows are taller than the 240-pixel visible body.
		if(offsetY > BASE_PANEL_YSIZE){
			// Maximum = offsetY - 240 + 24. For 20 plain rows, offsetY = 480 gives 264, and with
			// an extent of 12 the bar reaches value 252.
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,12,0,offsetY-BASE_PANEL_YSIZE+TATE_GYO_SIZE);
			tateSBar.setOpaque(true);
			tateSBar.setBackground(new Color(130,180,255,255));
			// x = 0 + 485 - 20 = 465, the right edge of the 465-wide scrollPanel; the height is
			// the full 240-pixel body.
			tateSBar.setBounds(basePanel.getLocation().x + basePanel.getWidth() - 20,0,20,BASE_PANEL_YSIZE);
			// adjustmentValueChanged reacts only to a bar with this name.
			tateSBar.setName("tate");
			
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			basePanel.add(tateSBar);
			
		}else{
			// Without scrolling, the body shrinks to its content height. tateSBar then keeps the
			// default bar, which is never added to any panel, so the wheel handler and reSize
			// still find a non-null bar.
			int xsize = basePanel.getWidth();
			basePanel.setSize(xsize,offsetY);
		}
		
		
		/*
		 * ここからそれ以外のボタン
		 */
		
		// 基底パネルのy座標
		int baseY = basePanel.getLocation().y + basePanel.getHeight();
		
		/*
		 * マウスアダプタセット
		 */
		dialogMA = new DUAttMouseAdapter(this);
		// The listener is attached to the shared draw panel, and closing must remove it.
		EgnStaticDrawParameter.getDrawPanel().addMouseListener(dialogMA);
		
		/*
		 * チェックボタン セット(ピンの表示)
		 */		
		pinCheck = new JCheckBox("ピンの表示");
		pinCheck.setBounds(25,baseY+7,100,20);
		pinCheck.setSelected(true);
		pinCheck.addActionListener(this);
		pinCheck.setActionCommand("PIN");
		pinCheck.setFont(font01);
		getContentPane().add(pinCheck);
		// Pin display is switched on to match the checkbox, which starts selected.
		EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(true);
		
		/*
		 * 更新ボタン表示
		 */
		updateBtn = new JButton("更新");
		// Disabled until an edit is made; dispAtt also disables it after loading a record.
		updateBtn.setEnabled(false);
		updateBtn.setBounds(130,baseY+7,100,30);
		updateBtn.addActionListener(this);
		updateBtn.setActionCommand("UPDATE");
		updateBtn.setFont(font01);
		getContentPane().add(updateBtn);
		
		/*
		 * 閉じるボタン表示
		 */
		JButton closeBtn = new JButton("閉じる");
		closeBtn.setBounds(240,baseY+7,100,30);
		closeBtn.addActionListener(this);
		closeBtn.setActionCommand("CLOSE");
		closeBtn.setFont(font01);
		getContentPane().add(closeBtn);
		
		/*
		 * ダイアログサイズ取得
		 */
		Point point = new Point();
		// Twenty pixels wider when the scrollbar is present.
		if(offsetY > BASE_PANEL_YSIZE){
			point.x = 500;
		}else{
			point.x = 480;
		}
		
		// Example without a scrollbar and with 5 plain fields: offsetY = 120, baseY = 60 + 120 =
		// 180, height = 30 + 180 + 55 = 265.
		point.y = 30 + baseY + 50 + 5;			//	30 + 基底パネル下端 + 50ガボタン分 + 5ガ余裕分
		return point;

	}
	
	/**
	 * ダイアログリサイズ
	 * @param sabun
	 */
	private void reSize(int sabun){
		
		// Only widths grow, by sabun; heights stay at their baseline.
		int x = getOriginBasePanelXSize();
		int y = getOriginBasePanelYSize();
		x += sabun;
		basePanel.setSize(x, y);
		// scrollPanel stays 25 pixels narrower than basePanel, and the scrollbar is pinned to
		// basePanel's right edge.
		int x2 = x - 25;
		int y2 = scrollPanel.getHeight();
		scrollPanel.setSize(x2, y2);
		tateSBar.setLocation(x - 20, 0);
		
		
		// Reads the current layer again and assumes it is the one the rows were built from;
		// otherwise the indexes or casts below will not match.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int itemNum = header.getDBFieldNum();
		// Every value editor gets the first editor's original width plus sabun. For example, 150
		// plus 40 gives 190.
		int w = this.getOriginCompoXSize() + sabun;
		getOriginCompoYSize();
		for(int i = 0 ; i < itemNum ; i++){

			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();		// 項目名
			String fieldType = field.getFieldType();
			
			
			/*
			 * 大きさ設定
			 * ・JScrollPane
			 * ・JTextField
			 */
			if("C".equals(fieldType) && "SETUMEI$".equals(itemName)){
				JScrollPane pane = this.valuePane[i];
				int TATE_GYO_SIZE = 24;
				int TEXTAREA_YSIZE = TATE_GYO_SIZE*4-4;
				// Description pane keeps its 92-pixel height; only its width changes.
				pane.setSize(w-0, TEXTAREA_YSIZE);
			}else{
				JTextField text = (JTextField)valueCompo[i];
				// The cast relies on myInit having created a JTextField for every column except
				// SETUMEI$.
				text.setSize(w-0, 20);
			}
		}
		
	}
	
	/**
	 * ダイアログのリサイズ
	 */
	private void myResize(){
		int w = getWidth();
		// Only growth past the original dialog width is applied; a smaller width leaves the
		// components as they are.
		int sabun = w - getOriginDialogXSize();
		if(sabun > 0){
			reSize(sabun);	
		}
	}

	/**
	 * リスナークラス
	 */
	private class NewComponentAdapter extends ComponentAdapter {

		/**
		 * Both a move and a resize re-apply the width and repaint the draw panel.
		 */
		public void componentMoved(ComponentEvent e) {
			myResize();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}

		public void componentResized(ComponentEvent e) {
			myResize();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		
	}
	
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
	
	
	
	
	
	/**
	 * Document Listener
	 */
	class MyDocumentListener implements DocumentListener {
		/**
		 * Every kind of change to the description text marks the record as edited.
		 */
		public void changedUpdate(DocumentEvent de) {
			active();
		}

		public void removeUpdate(DocumentEvent de) {
			active();
		}

		public void insertUpdate(DocumentEvent de) {
			active();
		}
		
		private void active(){
			DialogAttEditDataOne.this.updateBtnSetEnabled(true);
		}
	}
	
	/**
	 * Updateボタン Set
	 * @param sw (ture:Updateボタン有効 false:Updateボタン無効)
	 */
	private void updateBtnSetEnabled(boolean sw){
		
		if(sw){
			updateBtn.setEnabled(true);
		}else{
			updateBtn.setEnabled(false);
		}
	}

	/**
	 * スクロールバーが移動した際の処理
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(java.awt.event.AdjustmentEvent)
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {

		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();
		
		
		
		if("tate".equals(name)){
			// Scroll value v moves scrollPanel to y = -v. For example, value 100 shows the content
			// from 100 pixels down.
			int value = tateSBar.getValue();
			
			
			scrollPanel.setLocation(0,-value*1);
			this.repaint();
			scrollPanel.repaint();
	
		}
	}
	
	
	
	/**
	 * ホイールアダプター
	 */
	public class WheelAdapter implements MouseWheelListener{

		@Override
		public void mouseWheelMoved(MouseWheelEvent me) {
			
			// tateSBar is null only when myInit returned early.
			if(tateSBar == null){
				return;
			}
			
			// Each event moves 30 pixels in the wheel direction, whatever the rotation amount. The
			// value is clamped at 0 going up and at getMaximum going down; for example, 10 - 30
			// gives 0.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if(rotation < 0){
				value -= 30;
				if(value > 0){
					tateSBar.setValue(value);
				}
				else{
					tateSBar.setValue(0);
				}
				
			}else if(rotation > 0){
				value += 30;
				if(value < tateSBar.getMaximum()){
					tateSBar.setValue(value);
				}
				else{
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
			
		}
		
	};
	
	
	/**
	 * 【データ型】項目値 文字列変換用
	 * @param typeChr
	 * @return データ型の日本語表記
	 */
	public String getAttJapanType(String typeChr){
		// "C", "N" and "D" map to their labels; any other code, including null, is shown as the
		// character type.
		String typeJpn = "";
		if("C".equals(typeChr)){
			typeJpn = "文字型";
		}
		else if("N".equals(typeChr)){
			typeJpn = "数値型";
		}
		else if("D".equals(typeChr)){
			typeJpn = "日付型";
		}else{
			typeJpn = "文字型";
		}
		return typeJpn;
	}
	
	/**
	 * テキストフィールドアクションクラス
	 */
	public class TextFieldAction extends AbstractAction{
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
		
			// データ値入力
			if("DATA".equals(cmd)){
				DialogAttEditDataOne.this.updateBtnSetEnabled(true);
			}
		}
	}
	
	
	
	/**
	 * 緯度、経度のフラグ
	 */
	private boolean update_ido = false;
	private boolean update_keido = false;
	
	/*
	 * (非 Javadoc)
	 * @see viewer.dialog.DUAttDispOneInterface#dispAtt()
	 */
	public void dispAtt(int index){
		
		// No editors exist when construction found no current layer.
		if(valueCompo == null){
			return;
		}
		
		// 現在のレイヤのインデックスを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			return;
		}
		
		// レイヤ情報を取得
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			return;
		}
		
		
		// index is a segment index; the label shows the data number converted from it, and
		// updateDb converts it back.
		EgnShapeDBRecord rec = layerInfo.getDBRecord(index);
		if(rec == null){
			return;
		}
		
		
		// データNoセット
		int dataNo = layerInfo.getDataNoFromSegmentIndex(index);
		datanoLabel.setText(String.valueOf(dataNo));
		
		// ヘッダ情報を取得
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		// DB項目数を取得
		int fieldNum = header.getDBFieldNum();
		
		EgnUtility util = new EgnUtility();
		

		/*
		 * 各項目値をコンポーネントに設定
		 */
		for(int column = 0 ; column < fieldNum ; column++){

			EgnShapeDBField field = header.getDBField(column);
			String value = "";
			// For a "D" field named KOSHIN_D, today's date replaces the stored value, so saving
			// writes today's date. Other date fields keep their stored value.
			if("D".equals(field.getFieldType())){
				// 更新年月日の場合は、今日の日付を編集後の値とする。
				// それ以外の項目の場合は編集前の値を編集後にも設定する。
				if("KOSHIN_D".equals(field.getFieldName())){
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					value = utilutil.getToday();
				}else{
					value = rec.getFieldData(String.valueOf(column));
				}
			}
			else if("N".equals(field.getFieldType())){
				

				// データ型：数値型の場合は 小数点以下桁数 の指定に従って小数点以下が0で埋められた数値で項目に代入する。
				value = util.toDoubleFormat(rec.getFieldData(String.valueOf(column)), field.getShosuLength(), false);

			}
			else{
				// データ型：文字型の場合はそのまま設定する。
				value = rec.getFieldData(String.valueOf(column));
				
			}
				
			

			// Chooses the editor with the same "C" plus SETUMEI$ rule myInit used, so the cast
			// matches the created component.
			String fieldTyepe = field.getFieldType();			// フィールドタイプ C N D
			String itemName = field.getFieldName();		// 項目名
			if("C".equals(fieldTyepe)){
				if("SETUMEI$".equals(itemName)){
					JTextArea area = (JTextArea)valueCompo[column];	
					area.setText(value);
				}else{
					JTextField text = (JTextField)valueCompo[column];	
					text.setText(value);
				}
			}
			else{
				
				JTextField text = (JTextField)valueCompo[column];
				text.setText(value);
			}

		}
		
		// Must run after all setText calls, because those calls fire the document listener and
		// enable the button.
		updateBtnSetEnabled(false);
		
	}
	
	/*
	 * (非 Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		
		// Handles "UPDATE", "CLOSE" and "PIN" from this dialog's buttons and checkbox; Enter in a
		// text field goes to TextFieldAction instead.
		String cmd = e.getActionCommand();
		
		/*
		 * 更新ボタン押下
		 */
		if(cmd.equals("UPDATE")){
			
			// Validation can rewrite field texts by trimming and formatting, even when it stops at
			// an invalid field.
			if(!checkUpdateData()){
				return;
			}
			
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			// Success and failure both repaint the draw panel and disable the button; only the
			// message differs.
			if(updateDb()){
				
				EgnStaticDrawParameter.getDrawPanel().repaint();
				utilutil.showMessage("DBデータを更新しました。");
				updateBtnSetEnabled(false);
			}
			else{
				EgnStaticDrawParameter.getDrawPanel().repaint();
				utilutil.showMessage("DBデータの更新に失敗しました。");
				updateBtnSetEnabled(false);
			}
			

			return;
			
		}

		/*
		 * 閉じるボタン押下
		 */
		if(cmd.equals("CLOSE")){
			// Asks for confirmation only while the update button marks unsaved edits. NO cancels,
			// and any other answer closes.
			if(updateBtn.isEnabled()){
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				int value = utilutil.showConfirm("更新した内容を破棄してもよろしいですか？");
				if(value == JOptionPane.NO_OPTION){
					return;
				}
			}
			// closing disposes the dialog; the "PIN" check below does not match "CLOSE".
			closing();
		}
		
		// ピンのチェックボックス
		if(cmd.equals("PIN")){
			boolean pin = pinCheck.isSelected();
			EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(pin);
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
		
	}

	/**
	 * Update処理前のデータチェック
	 * @return チェックOKならtrue
	 */
	private boolean checkUpdateData(){
		
		// Checks fields in header order and stops at the first invalid one. Fields before it have
		// already been trimmed or formatted.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();

		// 現在のレイヤのインデックスを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		// ヘッダ情報を取得
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		// DB項目数を取得
		int itemNum = header.getDBFieldNum();

		for(int i = 0 ; i < itemNum ; i++){
			EgnShapeDBField field = header.getDBField(i);
			String fieldTyepe = field.getFieldType();			// フィールドタイプ C N D
			String itemName = field.getFieldName();		// 項目名
			
			//データ型：文字型
			// ○編集後の値の前後の半角スペースは削除する。
			if("C".equals(fieldTyepe)){
				
				if("SETUMEI$".equals(itemName)){
					JTextArea area = (JTextArea)valueCompo[i];
					String data = area.getText();
					if(data == null){
						area.setText("");
						continue;
					}
					// Character values are trimmed at both ends and written back.
					data = data.trim();
					area.setText(data);
				}else{
					JTextField text = (JTextField)valueCompo[i];
					String data = text.getText();
					if(data == null){
						text.setText("");
						continue;
					}
					data = data.trim();
					text.setText(data);
				}

				continue;
			}
			
			//データ型：数値型
			// ○数値でない場合はエラーとする。
			if("N".equals(fieldTyepe)){
				
				JTextField text = (JTextField)valueCompo[i];
				String data = text.getText();
				if(data == null){
					text.setText("");
					continue;
				}
				
				data = data.trim();
				// A blank numeric value passes without being checked or rewritten.
				if(data.length() == 0){
					continue;
				}
			
				// 数値チェック
				if(!utilutil.checkDouble(data)){
					utilutil.showMessage(	(i+2) + "行目　" + 
										"項目「" + field.getFieldName() + "」" +
										"には数値を入力して下さい。");
					return false;
				}

				// Valid numbers are rewritten padded to the field's decimal places.
				String work = util.toDoubleFormat(data, field.getShosuLength(), false);
				text.setText(work);
				continue;
			}
			
			//データ型：日付型
			//○日付の形式は西暦8桁とする（YYYYMMDD）。これに合致しない場合はエラーとする。
			if("D".equals(fieldTyepe)){
				
				JTextField text = (JTextField)valueCompo[i];
				String data = text.getText();
				if(data == null){
					text.setText("");
					continue;
				}
				
				data = data.trim();
				if(data.length() == 0){
					continue;
				}
			
				// 日付チェック
				if(!utilutil.checkDate(data)){
					utilutil.showMessage(	(i+2) + "行目　" + 
										"項目「" + field.getFieldName() + "」" +
										"には8桁のカレンダー日付を入力して下さい（例：20130401）。");
					return false;
				}

				text.setText(data);
				continue;
			}
			
			// その他のデータ型
			JTextField text = (JTextField)valueCompo[i];
			String data = text.getText();
			if(data == null){
				text.setText("");
				continue;
			}
			
			data = data.trim();
			text.setText(data);
		}
		
		
		
		
		return true;
	}
	/**
	 * DB更新
	 */
	private boolean updateDb(){
		
		if(valueCompo == null){
			System.out.println("DialogAttEditDataOne: updateDb() valueTxt is null");
			return false;
		}
		
		
		// 現在のレイヤのインデックスを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		if(layerIndex < 0){
			System.out.println("DialogAttEditDataOne: updateDb() layerIndex < 0 : layerIndex=" + layerIndex);
			return false;
		}
		// レイヤ情報を取得
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		if(layerInfo == null){
			System.out.println("DialogAttEditDataOne: updateDb() layerInfo is null");
			return false;
		}
		
		// Db更新のキーデータNoを取得
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The record to update is identified by the data number shown in the label, which is the
		// record last loaded by dispAtt.
		String dataNoStr = datanoLabel.getText();	
		
		// DataNo正当性チェック
		if(!utilutil.checkInteger(dataNoStr)){
			System.out.println("DialogAttEditDataOne: updateDb() utilutil.checkInteger(dataNoStr) == false");
			System.out.println("DialogAttEditDataOne: updateDb() dataNoStr=#" + dataNoStr + "#");

			return false;
		}
		int dataNo = utilutil.parseInt(dataNoStr);
		
		// レコード情報を取得
		int index = layerInfo.getSegmentIndexFromDataNo(dataNo);
		// The segment index is converted back from the data number; if no record is found, nothing
		// is written.
		EgnShapeDBRecord rec = layerInfo.getDBRecord(index);
		if(rec == null){
			System.out.println("DialogAttEditDataOne: updateDb() rec == null");
			return false;
		}

		// ヘッダ情報を取得
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		// DB項目数を取得
		int fieldNum = header.getDBFieldNum();

		// Every column's current text is stored under its column index as a string, without
		// comparing it to the old value.
		for(int column = 0 ; column < fieldNum ; column++){
			
			EgnShapeDBField field = header.getDBField(column);	// フィールドを取得
			String fieldTyepe = field.getFieldType();				// フィールドタイプ C N D
			String itemName = field.getFieldName();				// 項目名
			
			if("C".equals(fieldTyepe)){
				if("SETUMEI$".equals(itemName)){
					JTextArea area = (JTextArea)valueCompo[column];
					rec.setFieldData(String.valueOf(column),area.getText());
				}else{
					JTextField text = (JTextField)valueCompo[column];
					rec.setFieldData(String.valueOf(column),text.getText());
				}
				
			}else{
				JTextField text = (JTextField)valueCompo[column];
				rec.setFieldData(String.valueOf(column),text.getText());
			}

		}
		
		return true;

	}
	
	/**
	 * ダイアログ閉じる
	 */
	public void closing()
	{

		// Removes the listener from the draw panel so it does not keep calling this disposed
		// dialog.
		if(dialogMA != null){
			EgnStaticDrawParameter.getDrawPanel().removeMouseListener(dialogMA);
			dialogMA = null;
		}
		if(dialogMMA != null){
			EgnStaticDrawParameter.getDrawPanel().removeMouseMotionListener(dialogMMA);
			dialogMMA = null;
		}
		
		// 1点表示中フラグを解除
		EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(false);
		EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(-1);	//属性ピン表示OFF
		EgnStaticDrawParameter.getDrawPanel().repaint();

		if(argBtn != null){
			// Restores the caller's button to its default background.
			argBtn.setBackground(null);
		}
		// Notifies GisFunctionController with the edit-mode constant before the dialog is
		// disposed.
		GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_KOBETU_DB_EDIT, null);
		dispose();
	}

}
