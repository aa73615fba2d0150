/*
 * Shows a modal dialog for editing the line kind, width and RGBA color of the shared display-line
 * settings held by EgnStaticDrawParameter. The constructor reads the current settings, builds the
 * controls and shows the dialog, which blocks until it closes; the caller then reads getResult.
 * The red, green, blue and alpha sliders copy their values into read-only text fields. The sample
 * canvas and color circle are given those same fields. On confirm, a new EgnDBInfoLine is built
 * from the kept line kind, the width combo and those text fields, stored back, and the parent
 * panels are repainted; cancel or closing the window stores nothing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnDBInfoLine;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;

//-------------------------------------------------------------
//　DB表示線の設定ダイアログ
//-------------------------------------------------------------
public class DialogDBInfoLine_SANKO extends JDialog implements ActionListener {
	
	// 編集結果
	public static final int ENTRY = 0; //　登録
	public static final int CANCEL = 1; //　キャンセル
	/**
	 * Starts as CANCEL so any close that skips the confirm button reports cancel to the caller.
	 */
	private int result = CANCEL;
	
	// 色見本パネル
	private DUColorSampleCanvasLine colorSampleCanvasLine = null;
	/**
	 * Receives the four text fields and four sliders, so it is tied to the same color state as the
	 * sample canvas.
	 */
	private DUColorCircleCanvas circle = null; // カラーサークル
	
	// フォント
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built once when the field is initialised, so later changes to fontKind, fontType or fontSize
	 * do not alter this font.
	 */
	private Font font01 = new Font(fontKind, fontType, fontSize);
	
	// 変数
	private EgnDBInfoLine dbInfoLine = null;
	/**
	 * Created fresh by changeDrawParam on each confirm and then handed to EgnStaticDrawParameter
	 * by entry.
	 */
	private EgnDBInfoLine newDbInfoLine = null;
	// 選択中の線種（確定時に反映する）
	private int lineKind = 0;
	
	// 親フレーム
	private JFrame jframe = null;
	// 呼び出し元のボタン（設定されていれば終了時に再度有効化する）
	private JButton byogaZokuseiButton = null;
	// 描画を再描画したいパネル
	private JPanel samplePanel = null;
	
	// 外枠線
	private JComboBox lineWidthChoice = null;
	private JLabel senshuSelectorLbl = null;
	private JTextField lineRedColorText = null;
	private JTextField lineGreenColorText = null;
	private JTextField lineBlueColorText = null;
	private JTextField lineTokadoText = null;
	private JSlider lineRedColorSlider = null;
	private JSlider lineGreenColorSlider = null;
	private JSlider lineBlueColorSlider = null;
	private JSlider lineTokaSlider = null;
	
	
	//-------------------------------------------------------------
	//　コンストラクタ
	//-------------------------------------------------------------
	public DialogDBInfoLine_SANKO(JFrame parent, JPanel sp, String title, JButton btn){
		// The true flag makes the dialog modal, so the setVisible call at the end of this
		// constructor blocks until closing disposes the dialog.
		super(parent, title, true);
		jframe = parent;
		samplePanel = sp;
		byogaZokuseiButton = btn;
		
		
		
		// 基本設定
		myInit();
		// Fixed pixel size matches the absolute bounds of the panels, which use null layouts.
		setSize(353,385);
		setResizable(false);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		// Shown last so every control is built before display; because the dialog is modal, the
		// constructor returns only after the dialog closes, and getResult is meaningful from then
		// on.
		setVisible(true);
		
	}
	//-------------------------------------------------------------
	
	//-------------------------------------------------------------
	// 結果戻し
	//-------------------------------------------------------------
	public int getResult() {
		// Returns ENTRY only when the confirm button stored new settings; otherwise CANCEL.
		return( result );
	}
	//-------------------------------------------------------------
	private void setResult( int r ) {
		result = r;
	}

	//-------------------------------------------------------------
	
	//-------------------------------------------------------------
	// 線種
	//-------------------------------------------------------------
	private String getLineKindStr( int lineKind ) {
		// Maps the kind codes 1 to 8 to label text; any other code, such as 0, leaves the label
		// blank.
		String kindStr = "";
		switch( lineKind ) {
		case 1:
			kindStr = "実線";
			break;
		case 2:
			kindStr = "点線";
			break;
		case 3:
			kindStr = "破線";
			break;
		case 4:
			kindStr = "跳び破線";
			break;
		case 5:
			kindStr = "一点鎖線";
			break;
		case 6:
			kindStr = "二点鎖線";
			break;
		case 7:
			kindStr = "一点長鎖線";
			break;
		case 8:
			kindStr = "二点長鎖線";
			break;
		}
				
		return kindStr;
	}
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	// Frameの基本設定を定義する
	//-------------------------------------------------------------
	private void myInit(){
		// レイアウト
		getContentPane().setLayout(null);
		
		// ウィンドウリスナー
		addWindowListener(new WinAdapter());
		
		// 枠線パネル
		addWakuColorPanel();//枠線設定パネル
		addSousaPanel();//設定・終了・キャンセルボタン
		
	}
	
	//-------------------------------------------------------------
	// 外枠線設定＆透過度設定パネル
	//-------------------------------------------------------------
	private void addWakuColorPanel(){
		// DB表示データ
		dbInfoLine = EgnStaticDrawParameter.getDBInfoLine();
		// Seeds lineKind from the stored settings so confirming without choosing a kind keeps the
		// old one.
		lineKind = dbInfoLine.getLineKind();
		
		// 外枠線設定パネル
		JPanel lineKindPanel = new JPanel();
		lineKindPanel.setLayout(null);
		lineKindPanel.setBounds(2, 2, 341, 40);
		lineKindPanel.setBorder(new LineBorder(Color.black, 1, true));
		getContentPane().add(lineKindPanel);

		// 線種ラベル
		JLabel senshuLbl = new JLabel("線種：");
		senshuLbl.setBounds(10, 3, 42, 30);
		senshuLbl.setFont(font01);
		senshuLbl.setOpaque(true);
		lineKindPanel.add(senshuLbl);

		//　線種選択
		String lineKindStr = getLineKindStr(dbInfoLine.getLineKind());
		senshuSelectorLbl = new JLabel(lineKindStr);
		senshuSelectorLbl.setBounds(57, 3, 60, 30);
		senshuSelectorLbl.setFont(font01);
		senshuSelectorLbl.setOpaque(true);
		lineKindPanel.add(senshuSelectorLbl);
		JButton lineKindBtn = new JButton("線種変更");
		lineKindBtn.setBounds(130, 4, 90, 30);
		lineKindBtn.setFont(font01);
		lineKindBtn.setActionCommand("LINE_KIND");
		lineKindBtn.addActionListener(this);
		lineKindPanel.add(lineKindBtn);

		// 線幅ラベル
		JLabel wakuLineWidthLbl = new JLabel("線幅");
		wakuLineWidthLbl.setBounds(240, 3, 30, 30);
		wakuLineWidthLbl.setOpaque(true);
		wakuLineWidthLbl.setFont(font01);
		lineKindPanel.add(wakuLineWidthLbl);

		// 枠線線幅
		lineWidthChoice = new JComboBox();
		// Ten visible rows lets all widths 1 to 10 show without scrolling.
		lineWidthChoice.setMaximumRowCount(10);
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
		int lw = dbInfoLine.getLineWidth();
		// Width is stored from 1 but indexes count from 0, so a width of 3 selects index 2, the
		// item "3". This expects a stored width between 1 and 10.
		lineWidthChoice.setSelectedIndex(lw-1);
		// Listeners are added after the initial selection so seeding the combo fires neither of
		// them.
		lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
		lineWidthChoice.setBounds(275,4,60,30);
		lineWidthChoice.setActionCommand("LINE_WIDTH");
		// The action listener updates the sample's width; the item listener added above only
		// repaints.
		lineWidthChoice.addActionListener(this);
		lineKindPanel.add(lineWidthChoice);

		// 枠線色＆透過度パネル ==============================================================
		JPanel wakuAllPanel = new JPanel();
		wakuAllPanel.setBounds(0, 47, 345, 265);
		wakuAllPanel.setLayout(null);
		LineBorder lineborder = new LineBorder(Color.BLACK, 1);
		TitledBorder tborder = new TitledBorder(lineborder, "枠線", TitledBorder.LEFT, TitledBorder.TOP, font01, Color.BLACK);
		wakuAllPanel.setBorder(tborder);
		getContentPane().add(wakuAllPanel);

		// テキスト
		lineRedColorText = new JTextField();
		lineGreenColorText = new JTextField();
		lineBlueColorText = new JTextField();
		lineTokadoText = new JTextField();
		// 色見本パネル
		colorSampleCanvasLine = new DUColorSampleCanvasLine(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText);
		// Seeds the preview with the stored kind and width so it matches the controls on opening.
		colorSampleCanvasLine.setLineKind(dbInfoLine.getLineKind());
		colorSampleCanvasLine.setLineWidth(lw);
		// 色見本パネル
		JPanel lineColorChoicePanel = new JPanel();
		lineColorChoicePanel.setBounds(10, 25, 230, 50);
		lineColorChoicePanel.setLayout(null);
		lineColorChoicePanel.setBorder( new LineBorder( Color.black, 1, true ) );
		wakuAllPanel.add( lineColorChoicePanel );
		// 色見本
		colorSampleCanvasLine.setBounds(10,10,90,30);
		colorSampleCanvasLine.setBackground(new Color(240,240,240));
		// 色選択ボタン======================================
		lineColorChoicePanel.add(colorSampleCanvasLine);
		JButton colorChoiceButton = new JButton("色見本表示");
		colorChoiceButton.setBounds(110, 10, 100, 30);
		colorChoiceButton.setFont(font01);
		colorChoiceButton.setActionCommand("COLOR_SAMPLE_LINE");
		colorChoiceButton.addActionListener(this);
		lineColorChoicePanel.add(colorChoiceButton);
		
		// 色設定
		Color color = dbInfoLine.getLineColor();
		int red = color.getRed();
		int green = color.getGreen();
		int blue = color.getBlue();
		int alpha = color.getAlpha();
		// 赤色
		lineRedColorText.setText(String.valueOf(red));
		// Disabled so the value changes only through the slider or the color sample; the blue
		// disabled text color keeps it readable.
		lineRedColorText.setEnabled(false);
		lineRedColorText.setDisabledTextColor(Color.BLUE);
		// The range 0 to 255 matches a Color component, so any slider value is valid for new
		// Color.
		lineRedColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,red);
		JPanel redPanel = new DUCreateColorPanel().createColorPanel("赤色", lineRedColorText, String.valueOf(red), lineRedColorSlider,
											new ColorChangeListener(lineRedColorText, lineRedColorSlider, colorSampleCanvasLine));
		redPanel.setBounds(10,80,230,40);
		// A translucent channel tint behind each slider row marks which component it controls.
		redPanel.setBackground(new Color(255,0,0,130));
		wakuAllPanel.add(redPanel);
		
		// 緑色
		lineGreenColorText.setText(String.valueOf(green));
		lineGreenColorText.setEnabled(false);
		lineGreenColorText.setDisabledTextColor(Color.BLUE);
		lineGreenColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,green);
		JPanel greenPanel = new DUCreateColorPanel().createColorPanel("緑色", lineGreenColorText, String.valueOf(green), lineGreenColorSlider,
											new ColorChangeListener(lineGreenColorText, lineGreenColorSlider, colorSampleCanvasLine));
		greenPanel.setBounds(10,125,230,40);
		greenPanel.setBackground(new Color(0,255,0,130));
		wakuAllPanel.add(greenPanel);
		// 青色
		lineBlueColorText.setText(String.valueOf(blue));
		lineBlueColorText.setEnabled(false);
		lineBlueColorText.setDisabledTextColor(Color.BLUE);
		lineBlueColorSlider = new JSlider(JSlider.HORIZONTAL,0,255,blue);
		JPanel bluePanel = new DUCreateColorPanel().createColorPanel("青色", lineBlueColorText, String.valueOf(blue), lineBlueColorSlider,
											new ColorChangeListener(lineBlueColorText, lineBlueColorSlider, colorSampleCanvasLine));
		bluePanel.setBounds(10,170,230,40);
		bluePanel.setBackground(new Color(0,0,255,130));
		wakuAllPanel.add(bluePanel);
		
		// 透過色
		lineTokadoText.setText(String.valueOf(alpha));
		lineTokadoText.setEnabled(false);
		lineTokadoText.setDisabledTextColor(Color.BLUE);
		lineTokaSlider = new JSlider(JSlider.HORIZONTAL,0,255,alpha);
		JPanel lineTokaColorPanel = new DUCreateColorPanel().createColorPanel("透過", lineTokadoText, String.valueOf(alpha), lineTokaSlider,
											new ColorChangeListener(lineTokadoText, lineTokaSlider, colorSampleCanvasLine));
		lineTokaColorPanel.setBounds(10,215,230,40);
		lineTokaColorPanel.setBackground(new Color(50,50,50,130));
		wakuAllPanel.add(lineTokaColorPanel);
		
		// カラーサークルキャンバス
		circle = new DUColorCircleCanvas(lineRedColorText, lineGreenColorText, lineBlueColorText, lineTokadoText,
												lineRedColorSlider, lineGreenColorSlider, lineBlueColorSlider, lineTokaSlider);
		circle.setBounds(245,25,90,90);
		wakuAllPanel.add(circle);
	 
	}
	//-------------------------------------------------------------

	//-------------------------------------------------------------
	// 設定・終了ボタン・キャンセルボタンパネル
	//-------------------------------------------------------------
	private void addSousaPanel(){
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		// Placed below the color panel, which ends at y 312.
		buttonPanel.setBounds(2, 315, 341, 46);
		getContentPane().add(buttonPanel);
        // 設定・終了ボタン
	    JButton kakuteiBtn = new JButton("設定・終了");
	    kakuteiBtn.setBounds(73,4,100,30);
	    kakuteiBtn.setFont(font01);
	    buttonPanel.add(kakuteiBtn);
	    // Confirm runs entry and closes only if the settings were stored.
	    kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
        // キャンセル
	    JButton cancelBtn = new JButton("キャンセル");
	    cancelBtn.setBounds(183,4,100,30);
	    cancelBtn.setFont(font01);
	    buttonPanel.add(cancelBtn);
	    cancelBtn.addActionListener(new CancelBtnAdapter());

	    
	}
	//-------------------------------------------------------------
	// 色パラメータ変更リスナー
	//-------------------------------------------------------------
	class ColorChangeListener implements ChangeListener {
		private JTextField text = null;
		private JSlider slider = null;
		private DUColorSampleCanvasLine lcan = null;
		//------------------------------------------------
		// コンストラクタ
		//------------------------------------------------
		public ColorChangeListener(JTextField t, JSlider s, DUColorSampleCanvasLine lc) {
			text = t;
			slider = s;
			lcan = lc;
		}
		//------------------------------------------------
		// 変更処理
		//------------------------------------------------
		public void stateChanged(ChangeEvent e) {
			// The text field is what changeDrawParam parses on confirm, so it must follow every
			// slider move.
			text.setText(Integer.toString(slider.getValue()));
			if( lcan != null ) lcan.repaint();
		}
	}
	//-------------------------------------------------------------
	// サークル更新リスナー
	//-------------------------------------------------------------
	class CircleResetChangeListener implements ChangeListener {
		//------------------------------------------------
		// 変更処理
		//------------------------------------------------
		public void stateChanged(ChangeEvent e) {
			circle.myReset();
		}
	}

	//-------------------------------------------------------------
	// 線種・線幅・色見本のアクション処理
	//-------------------------------------------------------------
	public void actionPerformed( ActionEvent e ) {
		// Routes by the action commands set on the line kind button, the width combo and the color
		// sample button.
		String cmd = e.getActionCommand();
		
		
		// 線種選択ボタン
		if( "LINE_KIND".equals(cmd) ) {
			// The chosen kind is kept in lineKind until confirm. changeDrawParam takes the kind
			// from lineKind, not from this label.
			EgnDBInfoLine lineInfo = EgnStaticDrawParameter.getDBInfoLine();
			// Opens the selector starting at the kind chosen so far, not the stored one, so
			// repeated changes build on each other.
			DialogLineKindSelector selector = new DialogLineKindSelector(jframe, "線種の選択", lineKind);
			String str = getLineKindStr(selector.getLineKind());
			senshuSelectorLbl.setText(str);
			
			// Only the field and preview change here; the shared settings are untouched until
			// confirm.
			lineKind = selector.getLineKind();
			colorSampleCanvasLine.setLineKind(lineKind);
			colorSampleCanvasLine.repaint();
		}

		// 線幅選択コンボ
		if( "LINE_WIDTH".equals(cmd) ) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();	
			// The combo items are decimal strings, so choosing "4" sets a preview width of 4.
			colorSampleCanvasLine.setLineWidth( utilutil.parseInt( (String)lineWidthChoice.getSelectedItem() ) );
			colorSampleCanvasLine.repaint();
		}

		// 色見本ボタン
		if( "COLOR_SAMPLE_LINE".equals(cmd) ) {
			// Opens the color sample 415 pixels to the right of this dialog at the same height, so
			// both stay visible.
			DialogColorSample colorSampleDialog =  new DialogColorSample(jframe,"色見本（枠色）", getLocation().x + 415, getLocation().y);
			// Only a confirmed choice changes the controls; cancelling the sample dialog leaves
			// them unchanged.
			if( colorSampleDialog.getResult() == colorSampleDialog.ENTRY ) {
				Color col = colorSampleDialog.getSelectedColor();
				int r = col.getRed();
				int g = col.getGreen();
				int b = col.getBlue();
				int a = col.getAlpha();
				// Texts are set directly as well as through the sliders, since a slider fires its
				// change listener only when its value actually changes.
				lineRedColorText.setText(String.valueOf(r));
				lineGreenColorText.setText(String.valueOf(g));
				lineBlueColorText.setText(String.valueOf(b));
				lineTokadoText.setText(String.valueOf(a));
				// Moving the sliders fires the channel listeners, which rewrite the same text and
				// repaint the sample.
				lineRedColorSlider.setValue(r);
				lineGreenColorSlider.setValue(g);
				lineBlueColorSlider.setValue(b);
				lineTokaSlider.setValue(a);
			}
		}
		
	}
	//-------------------------------------------------------------
	// 枠線線幅内部クラスリスナー
	//-------------------------------------------------------------
	class LineWidthItemChangeLitener implements ItemListener {
		 //-------------------------------
		 //　変更処理
		 //-------------------------------
		 public void itemStateChanged(ItemEvent ie){
		     // Each selection change fires a DESELECTED event for the old item and a SELECTED
		     // event for the new one; skipping the first repaints once per change.
		     if (ie.getStateChange() == ItemEvent.DESELECTED)return;
		     colorSampleCanvasLine.repaint();
		}
	}
	
	//-------------------------------------------------------------
	// 内部クラスリスナー
	//-------------------------------------------------------------
	class PreviewBtnAdapter implements ActionListener {
		//-------------------------------
		//　プレビューボタン処理
		//-------------------------------
		public void actionPerformed(ActionEvent e) {
			// Applies the current values through entry but leaves the dialog open.
			if( entry() != ENTRY ) return;
			
		}
	}
	//-------------------------------------------------------------
	// 設定が終わったときの処理
	//-------------------------------------------------------------
	class SetteiEndBtnAdapter implements ActionListener {
		//-------------------------------
		//　設定・終了処理
		//-------------------------------
		public void actionPerformed(ActionEvent e) {
			// Settings are stored before the result is set, so ENTRY is reported only after a
			// successful store.
			if( entry() != ENTRY ) return;
			setResult( ENTRY );
			closing();
		}
	}
	//-------------------------------------------------------------
	// 確定処理
	//-------------------------------------------------------------
	private int entry() {
		//　パラメータ変更
		if( !changeDrawParam() ) {
			// If building the new settings fails, nothing is stored and the caller sees CANCEL.
			return( CANCEL );
		}
		// Replaces the shared settings object as a whole with the newly built one.
		EgnStaticDrawParameter.setDBInfoLine(newDbInfoLine);
		// 親パネル再描画
		if( samplePanel != null ) samplePanel.repaint();
		// The main drawing panel is repainted on every confirm; samplePanel is optional, so it is
		// null-checked.
		EgnStaticDrawParameter.getDrawPanel().repaint();

		return( ENTRY );
	}
	//-------------------------------------------------------------
	// キャンセルボタン
	//-------------------------------------------------------------
	class CancelBtnAdapter implements ActionListener {
		//-------------------------------
		//　キャンセルボタン処理
		//-------------------------------
		public void actionPerformed(ActionEvent e) {
			setResult( CANCEL );
			closing();
		}
	}

	//-------------------------------------------------------------
	// ウィンドウを閉じる
	//-------------------------------------------------------------
	private void closing(){
		if( byogaZokuseiButton != null ) {
			// A null background makes the caller's button inherit its parent's background again;
			// it is then re-enabled.
			byogaZokuseiButton.setBackground(null);
			byogaZokuseiButton.setEnabled(true);
		}
		// Disposing ends the modal wait, so the constructor returns to its caller.
		setVisible(false);
		dispose();
	}
	//-------------------------------------------------------------
	// 設定値反映
	//-------------------------------------------------------------
	private boolean changeDrawParam() {
		//　ユーティリティ
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		// newクラス生成
		newDbInfoLine = new EgnDBInfoLine();

		// 共通
		newDbInfoLine.setLineKind( lineKind );
		
		// 線幅
		int lineWidth = utilutil.parseInt( (String)lineWidthChoice.getSelectedItem() );
		newDbInfoLine.setLineWidth(lineWidth);
		// 色
		int lineRedRate = new Integer(lineRedColorText.getText()).intValue();
		int lineGreenRate = new Integer(lineGreenColorText.getText()).intValue();
		int lineBlueRate = new Integer(lineBlueColorText.getText()).intValue();
		int lineTrans = new Integer(lineTokadoText.getText()).intValue();
		Color color = new Color(lineRedRate, lineGreenRate, lineBlueRate, lineTrans);
		newDbInfoLine.setLineColor(color);
		
		return true;
	}
	//-------------------------------------------------------------
	// 内部クラスリスナー
	//-------------------------------------------------------------
	class WinAdapter extends WindowAdapter {
		//--------------------------------
		//　ウィンドウを閉じようとするときの処理
		//--------------------------------
		public void windowClosing(WindowEvent we) {
			// Closing from the title bar is treated the same as the cancel button.
			setResult( CANCEL );
			closing();
		}
	}
	
}
