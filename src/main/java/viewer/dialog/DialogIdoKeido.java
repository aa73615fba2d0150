/*
 * Builds a modeless dialog that edits the latitude/longitude grid settings stored under the
 * "idoKeido" key of EgnStaticDataBuffer. On opening, the stored map seeds two checkboxes, a span
 * combo box, a line color, and width and kind combos; when no map is stored, built-in defaults are
 * used instead. The map found at opening is kept so Cancel can put it back. Preview and the
 * confirm button both call entryParameter, which writes a new map to the buffer and repaints the
 * shared draw panel, and confirm then closes the dialog. The menu button passed in is tinted cyan
 * while the dialog is open and has its tint cleared by closing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 * <p>Title: 地形ビューア</p>
 * <p>Description: 地形ビューア</p>
 * 
 * 地形ビューア
 * 緯度経度線
 * 緯度・経度線の設定
 */
public class DialogIdoKeido extends JDialog implements ActionListener {

	/**
	 * Empty family name, plain style, 12 point; every label, box and button in the dialog uses the
	 * resulting font01.
	 */
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontName, fontType, fontSize);

	private JCheckBox idoKeidoLineCheck;
	private JCheckBox idoKeidoSuchiCheck;
	
	private JComboBox spanBox;
	
	private JComboBox lineWidthCombo = null;
	private JComboBox lineKindCombo = null;

	private JButton menuBtn;

	/**
	 * Working color: starts black, is replaced from the stored map in myInit and by the color
	 * selector, and is written to the buffer only when entryParameter runs.
	 */
	private Color lineColor = Color.BLACK;

	/**
	 * Reference to the map stored when the dialog opened, put back by Cancel; it is null when no
	 * settings had been stored yet.
	 */
	private HashMap orgHashMap = new HashMap();

	/**
	 * mi must be non-null, because its background is set with no check.
	 */
	public DialogIdoKeido(JFrame parent, String title, JButton mi) {

		super(parent, title, false); // モードレス

		menuBtn = mi;
		menuBtn.setBackground(Color.CYAN);

		// Components are built before setVisible so the dialog shows fully populated.
		myInit();

		addWindowListener(new WinAdapter());

		this.setBackground(Color.CYAN);
		this.setSize(355, 255);

		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(false);
		this.setVisible(true);

	}

	private void myInit() {

		getContentPane().setLayout(null);

		HashMap map = EgnStaticDataBuffer.getParameterMap("idoKeido");
		
		orgHashMap = EgnStaticDataBuffer.getParameterMap("idoKeido");

		// Defaults live only in this local map; nothing reaches the buffer until preview or
		// confirm.
		if (map == null) {
			// 初期データ
			map = new HashMap();
			map.put("idoKeidoLine", "true");			// 緯度・経度線
			map.put("idoKeidoSuchi", "true");			// 緯度・経度値
			map.put("idoKeidoLineColor", Color.BLACK);	// 線の色
    		map.put("idoKeidoLineWidth", "1");			// 線幅
    		map.put("idoKeidoLineKind", "1");			// 線種
    		map.put("idoKeidoSpan", "1度");			// 緯度・経度最小単位
		}

		// 緯度・経度線
		String idoKeidoLineStr = (String)map.get("idoKeidoLine");
		// Any value other than the exact string "false", including a missing key, leaves the box
		// checked.
		boolean idoKeidoLineBool = true;
		if("false".equals(idoKeidoLineStr)) {
			idoKeidoLineBool = false;
		}
		
		idoKeidoLineCheck = new JCheckBox("緯度・経度線",  idoKeidoLineBool);
		idoKeidoLineCheck.setBounds(10, 10, 120, 20);
		idoKeidoLineCheck.setFont(font01);
		idoKeidoLineCheck.setActionCommand("IDO_KEIDO_LINE_CHECK");
		idoKeidoLineCheck.addActionListener(this);
		getContentPane().add(idoKeidoLineCheck);

		// 緯度・経度値
		String idoKeidoSuchiStr = (String)map.get("idoKeidoSuchi");
		boolean idoKeidoSuchiBool = true;
		if("false".equals(idoKeidoSuchiStr)) {
			idoKeidoSuchiBool = false;
		}

		idoKeidoSuchiCheck = new JCheckBox("緯度・経度値",  idoKeidoSuchiBool);
		idoKeidoSuchiCheck.setBounds(150, 10, 120, 20);
		idoKeidoSuchiCheck.setFont(font01);

		// The values box is usable only while lines are on, the same rule actionPerformed applies
		// when the lines box is toggled.
		if(idoKeidoLineBool) {			// 緯度・経度線
			idoKeidoSuchiCheck.setEnabled(true);
		} else {
			idoKeidoSuchiCheck.setEnabled(false);
		}
		getContentPane().add(idoKeidoSuchiCheck);
		
		JLabel idoKeidoSaishoLbl = new JLabel("緯度・経度最小単位");
		idoKeidoSaishoLbl.setBounds(10, 40, 200, 20);
		idoKeidoSaishoLbl.setFont(font01);
		getContentPane().add(idoKeidoSaishoLbl);
		
	    //  コンボボックス
	    String[] spanItems = {"1秒", "2秒", "5秒", "10秒", "20秒", "30秒", "1分", "2分", "5分", "10分", "20分", "30分", "1度", "2度", "5度", "10度", "20度"};
	    spanBox = new JComboBox(spanItems);
	    spanBox.setMaximumRowCount(17);				//  コンボボックスの行数表示
	    spanBox.setActionCommand("SPAN");
	    spanBox.setBounds(150, 40, 100, 20);
	    spanBox.setFont(font01);
	    
	    String spanStr = (String)map.get("idoKeidoSpan");
	    
	    // The stored span text picks the matching index; if nothing matches, the combo keeps its
	    // default first item "1秒".
	    for(int i=0;i<spanItems.length;i++) {
		    if(spanItems[i].equals(spanStr)) {
		    	spanBox.setSelectedIndex(i);
		    }
	    }

	    // Being editable, the box can return typed text from getSelectedItem, and entryParameter
	    // stores that text as is.
	    spanBox.setEditable(true);
	    spanBox.addActionListener(this);
	    getContentPane().add(spanBox);
	    
		// 線の色
		setLineColor((Color)map.get("idoKeidoLineColor"));
		
		JButton colorBtn = new JButton("線の色");
		colorBtn.setBounds(10, 80, 130, 20);
		colorBtn.setActionCommand("LINE_COLOR");
		colorBtn.setFont(font01);
		colorBtn.addActionListener(this);
		getContentPane().add(colorBtn);

		// line width
        JLabel labelWidth = new JLabel("線幅");
        labelWidth.setFont(font01);
        labelWidth.setOpaque(true);
        labelWidth.setBounds(10, 110, 35, 20);
        getContentPane().add(labelWidth);

        String[] dataWidth = { "1", "2", "3", "4", "5"};
        lineWidthCombo = lineWidthCombo = new JComboBox(dataWidth);
        lineWidthCombo.setFont(font01);
        lineWidthCombo.setBounds(50, 110, 90, 20);
		String lineWidthStr = (String)map.get("idoKeidoLineWidth");
		
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		int lineWidth = utilUtil.parseInt(lineWidthStr);
		
		// The stored width "1" to "5" maps to index value minus one, so "3" selects index 2; a
		// value outside that range gives an index the combo rejects.
		lineWidthCombo.setSelectedIndex(lineWidth - 1);
		lineWidthCombo.addActionListener(new LineKindWidthAdapter());
        getContentPane().add(lineWidthCombo);

        // line kind
        JLabel labelKind = new JLabel("線種");
        labelKind.setFont(font01);
        labelKind.setOpaque(true);
        labelKind.setBounds(10, 140, 35, 20);
        getContentPane().add(labelKind);

        String[] dataKind = { "実線", "点線", "破線", "跳び破線", "一点鎖線", "二点鎖線", "一点長鎖線", "二点長鎖線" };
        lineKindCombo = new JComboBox(dataKind);
        lineKindCombo.setFont(font01);
        lineKindCombo.setBounds(50, 140, 90, 20);
		String lineKindStr = (String)map.get("idoKeidoLineKind");
		
		int lineKind = utilUtil.parseInt(lineKindStr);
		
		// The same value-minus-one mapping over eight kinds, so "4" selects index 3, "跳び破線".
		lineKindCombo.setSelectedIndex(lineKind - 1);
		lineKindCombo.addActionListener(new LineKindWidthAdapter());
        getContentPane().add(lineKindCombo);

		// プレビュー（preview）
		JButton previewBtn = new JButton("プレビュー");
		previewBtn.setBounds(10, 180, 100, 30);
		previewBtn.setFont(font01);
		previewBtn.addActionListener(new PreviewBtnAdapter());
		getContentPane().add(previewBtn);

		// 設定・終了
		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(120, 180, 100, 30);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		getContentPane().add(kakuteiBtn);

		// キャンセル
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(230, 180, 100, 30);
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);

	}

	private void setLineColor(Color color) {
		lineColor = color;
	}

	private Color getLineColor() {
		return lineColor;
	}

	class LineKindWidthAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {

		}
	}

	/**
	 * Handles the lines checkbox and the color button; the span box's "SPAN" command also arrives
	 * here but matches neither branch, and its value is read only in entryParameter.
	 */
	public void actionPerformed(ActionEvent e) {

		String cmd = e.getActionCommand();

		// Turning lines on also checks and enables the values box; turning them off unchecks and
		// disables it, so the values setting is stored as "false" whenever the lines are off.
		if (cmd.equals("IDO_KEIDO_LINE_CHECK")){
			if(idoKeidoLineCheck.isSelected()) {	// 緯度経度チェック
				idoKeidoSuchiCheck.setSelected(true);
				idoKeidoSuchiCheck.setEnabled(true);
			} else {
				idoKeidoSuchiCheck.setSelected(false);
				idoKeidoSuchiCheck.setEnabled(false);
			}
		}

		if (cmd.equals("LINE_COLOR")) {

			DialogColorSelector selector = new DialogColorSelector(
					EgnStaticDrawParameter.getJFrame(), "色選択",
					getLineColor());

			// The result is read right after the selector's constructor returns; only ENTRY
			// replaces the color, and any other result keeps the previous one.
			if (selector.getResult() == DialogColorSelector.ENTRY) {
				setLineColor(selector.getSelectColor());
			}

		}

	}

	/**
	 * A new map is built on every call, so the map held in orgHashMap is not changed here and
	 * Cancel can still restore it.
	 */
	private void entryParameter() {

		HashMap param = new HashMap();
		
		// "myKey" holds the same key used for the buffer slot below.
		param.put("myKey", "idoKeido");

		if(idoKeidoLineCheck.isSelected()) {
			param.put("idoKeidoLine", "true");
		} else {
			param.put("idoKeidoLine", "false");
		}

		if(idoKeidoSuchiCheck.isSelected()) {
			param.put("idoKeidoSuchi", "true");
		} else {
			param.put("idoKeidoSuchi", "false");
		}
		
		String span = (String)spanBox.getSelectedItem();
		param.put("idoKeidoSpan", span);

		param.put("idoKeidoLineColor", getLineColor());

		// Index plus one reverses the mapping used in myInit, so index 0 is stored as "1".
		int widthIndex = lineWidthCombo.getSelectedIndex();
		param.put("idoKeidoLineWidth",String.valueOf(widthIndex + 1));	// 線幅

		int kindIndex = lineKindCombo.getSelectedIndex();
		param.put("idoKeidoLineKind", String.valueOf(kindIndex + 1));

		// The map is stored before the repaint, so the panel is redrawn after the new settings are
		// in the buffer.
		EgnStaticDataBuffer.setParameterMap("idoKeido", param);
		
		EgnStaticDrawParameter.getDrawPanel().repaint();

	}

	class PreviewBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			entryParameter();
		}

	}

	class KakuteiBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			entryParameter();
			closing();
		}
	}

	class CancelBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// Restoring the snapshot undoes every preview made while the dialog was open; if
			// nothing was stored at opening, null is put back.
			EgnStaticDataBuffer.setParameterMap("idoKeido", orgHashMap);
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
	}

	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			winClose();
		}
	}
	
	/**
	 * Closing from the title bar repaints and closes but does not restore orgHashMap, so any
	 * previewed settings stay in place.
	 */
	public void winClose() {
		canvasRepaint();
		closing();
	}
		
	// 画面のリペイント（canvasRepaint：キャンバス再描画）
	private void canvasRepaint() {
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}
		
	/**
	 * A null background makes the menu button take its parent's background again, which clears the
	 * cyan tint.
	 */
	public void closing() {
		if(menuBtn!=null) {
			menuBtn.setBackground(null);
		}
		this.dispose();
	}

}
