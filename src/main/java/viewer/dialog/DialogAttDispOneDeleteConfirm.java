/*
 * Shows every attribute field of one record of the current layer as read-only values and asks the
 * user to confirm or cancel its deletion in a modal dialog. The constructor calls myInit, which
 * lays out absolutely positioned labels and value boxes on a tall scrollPanel clipped by a
 * fixed-height basePanel, fills them through dispAtt and returns the dialog size. The vertical bar
 * and the mouse wheel both move scrollPanel up by the bar value. While the dialog is open, flags
 * on the shared draw panel are set, and closing clears them. Because the dialog is modal, the
 * constructor returns only after closing, and the caller then reads getResult.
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

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

// =========================================================
// DIALOG(１件属性表示)

public class DialogAttDispOneDeleteConfirm extends JDialog implements ActionListener,AdjustmentListener
{
/**
 * Result codes for getResult; status starts at STATUS_NO, so closing the window without pressing a
 * button yields NO.
 */
public final static int	STATUS_YES = 1;
public final static int	STATUS_NO  = 2;

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;

private static Font font01 = new Font(fontKind,fontType,fontSize);

private JPanel basePanel = null;
private JPanel scrollPanel = null;
private JScrollBar tateSBar = null;
/**
 * One value component per DB field, indexed by field number: a JTextArea for a "C" field named
 * "SETUMEI$", otherwise a JTextField; valuePane is filled only at the text-area indexes and stays
 * null elsewhere.
 */
private JComponent valueCompo[] = null;
private javax.swing.JScrollPane valuePane[] = null;

private int status = STATUS_NO;

// 最大サイズでの修正に使用------------------------
private int originDialogXSize = 0;
/**
 * Captured once in the constructor after setSize and used by reSize as the baseline for widening.
 */
private int originDialogYSize = 0;
private int originBasePanelXSize = 0;
private int originBasePanelYSize = 0;
private int originCompoXSize = 0;
private int originCompoYSize = 0;
// ------------------------------------

public DialogAttDispOneDeleteConfirm(JFrame parent , String title , int segIndex)
{
	super(parent,title,true);
	// myInit must run first because it builds the components and returns the width and height to
	// apply.
	Point point = myInit(segIndex);

	addWindowListener(new WinAdapter());
	setBackground(Color.CYAN);
	
	setSize(point.x - 0,point.y - 0);
	setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
	setResizable(false);

	setOriginDialogXSize(this.getWidth());
	setOriginDialogYSize(this.getHeight());
	// When there is no current layer, myInit returns early, basePanel and valueCompo stay null,
	// and these baselines remain 0.
	if(basePanel != null)
	{
		setOriginBasePanelXSize(basePanel.getWidth());
		setOriginBasePanelYSize(basePanel.getHeight());
	}
	if(valueCompo != null && valueCompo.length > 0)
	{
		setOriginCompoXSize(valueCompo[0].getWidth());
		setOriginCompoYSize(valueCompo[0].getHeight());
	}

	addComponentListener(new NewComponentAdapter());
	// For a modal dialog this call blocks until closing disposes it.
	setVisible(true);
}

private Point myInit(int segIndex)
{
	EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(true);
	
	getContentPane().setLayout(null);

	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	// With no current layer the dialog is an empty 100x100 box without buttons; only the window
	// close button ends it, with status NO.
	if(layerIndex == -1) return (new Point(100 , 100));
	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
	EgnShapeDBHeader header = layerInfo.getDBHeader();
	
		final int ITEM_NAME_DOT = 100;
		final int ITEM_VALUE_DOT = 150;
		final int ITEM_MAX = 258;
		final int TATE_GYO_SIZE = 24;
		final int LINE_DISP_MAX = 10;	// 表示可能行数
		// 24 * 10 = 240 px of rows are visible at once; the scroll panel is 24 * 258 = 6192 px
		// tall, and a text area is 24 * 4 - 4 = 92 px.
		final int BASE_PANEL_YSIZE = TATE_GYO_SIZE * LINE_DISP_MAX;
		final int SCROLL_PANEL_YSIZE = TATE_GYO_SIZE * ITEM_MAX;
		final int TEXTAREA_YSIZE = TATE_GYO_SIZE * 4 - 4;	//テキストエリアの大きさ
	int offsetY = 0;

	int itemNum = header.getDBFieldNum();
	valueCompo = new JComponent[itemNum];
	valuePane = new javax.swing.JScrollPane[itemNum];

	LineBorder border = new LineBorder(Color.lightGray , 1 , true);
	
	JLabel dataNoLbl = new JLabel("データNo");
	dataNoLbl.setFont(font01);
	dataNoLbl.setOpaque(true);
	dataNoLbl.setBorder(border);
	dataNoLbl.setBounds(5 , 5 , ITEM_NAME_DOT , 20);
	getContentPane().add(dataNoLbl);
	int dataNo = layerInfo.getDataNoFromSegmentIndex(segIndex);
	JLabel dataNoLabel = new JLabel(String.valueOf(dataNo),SwingConstants.CENTER);
	dataNoLabel.setFont(font01);
	dataNoLabel.setOpaque(true);
	dataNoLabel.setBorder(border);
	// Value column x = 5 + 102 + 5 = 112, the same x used for every value box below.
	dataNoLabel.setBounds(5 + (ITEM_NAME_DOT + 2) + 5,5, ITEM_VALUE_DOT , 20);
	getContentPane().add(dataNoLabel);

	
	basePanel = new JPanel();
	basePanel.setLayout(null);
	basePanel.setSize(290 , BASE_PANEL_YSIZE + 4);
	// y = 30 places the panel just under the 20 px data No row.
	basePanel.setLocation(0,5 + 25);
	getContentPane().add(basePanel);
	
	scrollPanel = new JPanel();
	scrollPanel.setLayout(null);
	scrollPanel.setSize(270 , SCROLL_PANEL_YSIZE);
	scrollPanel.setLocation(0 , 0);
	basePanel.add(scrollPanel);

	// --------------------------------------------
	// アイテム部のループ
	// --------------------------------------------
	for (int i = 0 ; i < itemNum ; i++)
	{
		EgnShapeDBField field = header.getDBField(i);
		String itemName = field.getFieldName();
		String fieldType = field.getFieldType();

		JLabel lbl = new JLabel(itemName);
		lbl.setFont(font01);
		lbl.setOpaque(true);
		lbl.setBorder(border);
		lbl.setBounds(5 , offsetY , ITEM_NAME_DOT,20);
		getContentPane().add(lbl);
		// A Swing component has only one parent, so this add moves the label from the content pane
		// into scrollPanel; its bounds are relative to scrollPanel.
		scrollPanel.add(lbl);
		
		// アイテムの値表示部-----------------------------
		if("C".equals(fieldType) && "SETUMEI$".equals(itemName))
		{
			// JTEXTAREAの場合------------------------------
			JTextArea area = new JTextArea("");
			area.setEditable(false);
			area.setDisabledTextColor(Color.BLUE);
			area.setFont(font01);
			area.setDisabledTextColor(Color.BLUE);
			area.setBorder(border);

			valueCompo[i] = area;

			javax.swing.JScrollPane jScrollPane = new javax.swing.JScrollPane();
			jScrollPane.setViewportView(area);
			
			jScrollPane.setBounds(5 + (ITEM_NAME_DOT + 2) + 5,offsetY,ITEM_VALUE_DOT , TEXTAREA_YSIZE);
			scrollPanel.add(jScrollPane);
			
			valuePane[i] = jScrollPane;
			
			// A text area row advances offsetY by 96, a text field row by 24, so offsetY ends as
			// the total content height.
			offsetY = offsetY + TEXTAREA_YSIZE + 4;
			// ----------------------------------------------
		}
		else
		{	// JTEXTFIELDの場合------------------------------
			JTextField text = new JTextField("");
			text.setFont(font01);
			// Disabled keeps the field read-only while the blue disabled text colour keeps it
			// readable.
			text.setEnabled(false);
			text.setDisabledTextColor(Color.BLUE);
			text.setBounds(5 + (ITEM_NAME_DOT + 2) + 5 , offsetY , ITEM_VALUE_DOT , 20);
			getContentPane().add(text);
			valueCompo[i] = text;
			
			// As with the label, this moves the field out of the content pane into scrollPanel.
			scrollPanel.add(text);
			
			offsetY = offsetY + TATE_GYO_SIZE;
			// ----------------------------------------------
		}
	}
	// --------------------------------------------

	// 縦（上下）スクロールバー-------------------
	WheelAdapter wheelAdapter = new WheelAdapter();	// スクロールパネル上でのホイール操作用
	scrollPanel.addMouseWheelListener(wheelAdapter);
	
	// This default bar is never added when the content fits, but it keeps tateSBar non-null for
	// the wheel handler and reSize.
	tateSBar = new JScrollBar(JScrollBar.VERTICAL , 0 , 12 , 0 , 100);
	if(offsetY > BASE_PANEL_YSIZE)
	{
		// Maximum = offsetY - 240 + 24; for 15 text fields offsetY = 360, so the maximum is 144,
		// and with extent 12 the value reaches 132, shifting the panel far enough to show the last
		// row.
		tateSBar = new JScrollBar(JScrollBar.VERTICAL , 0 , 12 , 0 , offsetY - BASE_PANEL_YSIZE + TATE_GYO_SIZE);
		tateSBar.setOpaque(true);
		tateSBar.setBackground(new Color(130 , 180 , 255 , 255));
		// x = 0 + 290 - 20 = 270, flush with the right edge of basePanel and beside the 270 px
		// scroll panel.
		tateSBar.setBounds(basePanel.getLocation().x + basePanel.getWidth() - 20 , 0 , 20 , BASE_PANEL_YSIZE);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		basePanel.add(tateSBar);
	}
	else
	{
		int xsize = basePanel.getWidth();
		// Without scrolling, the panel shrinks to the content height, e.g. 5 text fields give 120
		// px.
		basePanel.setSize(xsize , offsetY);
	}

	// アイテムごとの値を表示
	dispAtt(segIndex);
	
	// ボタンの設置--------------------------------
	int baseY = basePanel.getLocation().y + basePanel.getHeight();
	JButton deleteYes = new JButton("削除");
	deleteYes.setBounds(30 , baseY + 10 , 100 , 30);
	deleteYes.addActionListener(this);
	deleteYes.setActionCommand("YES");
	deleteYes.setFont(font01);
	getContentPane().add(deleteYes);
	
	JButton deleteNo = new JButton("キャンセル");
	deleteNo.setBounds(140 , baseY + 10 , 100 , 30);
	deleteNo.addActionListener(this);
	deleteNo.setActionCommand("NO");
	deleteNo.setFont(font01);
	getContentPane().add(deleteNo);
	// --------------------------------------------

	// ダイアログの大きさの設定（スクロールバーの有無で幅が異なる）
		final int SHORT_DIALOG_XSIZE = 285;
		final int LONG_DIALOG_XSIZE = 305;
	Point point = new Point();
	// The extra 20 px of the wide size makes room for the 20 px scroll bar.
	if(offsetY > BASE_PANEL_YSIZE)
	{	// スクロールバーが存在する場合
		point.x = LONG_DIALOG_XSIZE;
	}
	else
	{	// スクロールバーが存在しない場合
		point.x = SHORT_DIALOG_XSIZE;
	}
	// Height is baseY + 85, e.g. 274 + 85 = 359.
	point.y = 30 + baseY + 10 + 30 + 15;

	return(point);
}

/**
 * Widens basePanel, scrollPanel (panel width minus 25) and every value box by sabun over their
 * baseline widths and keeps the bar at the right edge; heights stay fixed. All value boxes share
 * the width taken from valueCompo[0].
 */
private void reSize(int sabun)
{
	int x = this.getOriginBasePanelXSize();
	int y = this.getOriginBasePanelYSize();
	x = x + sabun;
	basePanel.setSize(x , y);
	
	int x2 = x - 25;
	int y2 = scrollPanel.getHeight();
	scrollPanel.setSize(x2 , y2);
	
	tateSBar.setLocation(x - 20 , 0);
	
	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
	EgnShapeDBHeader header = layerInfo.getDBHeader();

	int itemNum = header.getDBFieldNum();
	int w = this.getOriginCompoXSize() + sabun;
	int w2 = this.getOriginCompoYSize();
	for (int i = 0 ; i < itemNum ; i++)
	{
		EgnShapeDBField field = header.getDBField(i);
		String itemName = field.getFieldName();
		String fieldType = field.getFieldType();
		
		if("C".equals(fieldType) && "SETUMEI$".equals(itemName))
		{
			// 23 * 4 = 92 px, the same height myInit gives the text area.
			final int TEXTAREA_YSIZE = 23 * 4;
			javax.swing.JScrollPane pane = valuePane[i];
			pane.setSize(w - 0 , TEXTAREA_YSIZE);
		}
		else
		{
			JTextField text = (JTextField)valueCompo[i];
			text.setSize(w - 0 , 20);
		}
	}
}

private void myResize()
{
	// Only growth past the original width is applied; a width at or below it leaves the last
	// applied sizes untouched.
	int sabun = this.getWidth() - this.getOriginDialogXSize();
	if(sabun > 0)
	{
		this.reSize(sabun);
	}
}

private class NewComponentAdapter extends ComponentAdapter
{
	public NewComponentAdapter()
	{
	}
	/**
	 * Moves also re-apply the sizing and repaint the draw panel, not only resizes.
	 */
	public void componentMoved(ComponentEvent ce)
	{
		myResize();
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}
	public void componentResized(ComponentEvent ce)
	{
		myResize();
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}
}

private void setOriginDialogXSize(int xsize){ originDialogXSize = xsize; }
private int getOriginDialogXSize(){ return(originDialogXSize); }

private void setOriginDialogYSize(int ysize){ originDialogYSize = ysize; }
private int getOriginDialogYSize(){ return(originDialogYSize); }

private void setOriginBasePanelXSize(int xsize){ originBasePanelXSize = xsize; }
private int getOriginBasePanelXSize(){ return(originBasePanelXSize); }

private void setOriginBasePanelYSize(int ysize){ originBasePanelYSize = ysize; }
private int getOriginBasePanelYSize(){ return(originBasePanelYSize); }

private void setOriginCompoXSize(int xsize){ originCompoXSize = xsize; }
private int getOriginCompoXSize(){ return(originCompoXSize); }

private void setOriginCompoYSize(int ysize){ originCompoYSize = ysize; }
private int getOriginCompoYSize(){ return(originCompoYSize); }

// スクロール値の変化イベント（縦スクロールバー）
public void adjustmentValueChanged(AdjustmentEvent e)
{
	Object obj = e.getSource();
	// Only tateSBar registers this listener, so the source is always a JScrollBar.
	JScrollBar sbar = (JScrollBar)obj;
	String name = sbar.getName();
	
	if("tate".equals(name))
	{
		int value = tateSBar.getValue();
		// A bar value v moves scrollPanel up by v pixels inside the clipping basePanel.
		scrollPanel.setLocation(0 , -1*value);
		this.repaint();
		scrollPanel.repaint();
		return;
	}
}

public class WheelAdapter implements MouseWheelListener
{
	public void mouseWheelMoved(MouseWheelEvent me)
	{
		if(tateSBar == null) return;
		
		// ホイールの値を取得
		int rotation = me.getWheelRotation();

		int value = tateSBar.getValue();
		
		// 上スクロール
		if(rotation < 0){
			// Each event moves 30 px in the wheel direction regardless of how many notches turned;
			// e.g. value 10 scrolled up gives -20, clamped to 0.
			value = value - 30;
			if(value > 0)
				tateSBar.setValue(value);
			else
				tateSBar.setValue(0);
		}
		// 下スクロール
		else if(rotation > 0){
			value = value + 30;
			// Near the end, the value is set to the maximum, and JScrollBar itself limits it to
			// maximum minus extent.
			if(value < tateSBar.getMaximum())
				tateSBar.setValue(value);
			else
				tateSBar.setValue(tateSBar.getMaximum());
		}
	}
}

private void dispAtt(int index)
{
	if(this.valueCompo == null) return;
		
	int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
	if(layerIndex < 0) return;
	
	EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
	if(layerInfo == null) return;

	// The same index passed as segIndex is used directly as the record index here.
	EgnShapeDBRecord rec = layerInfo.getDBRecord(index);
	if(rec == null) return;
		
	// 描画用パネルに属性情報セグメントINDEXを設定
	EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(index);
	EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(true);
	EgnStaticDrawParameter.getDrawPanel().setAttPinDisp(true);

	EgnShapeDBHeader header = layerInfo.getDBHeader();
	int fieldNum = header.getDBFieldNum();

	EgnUtility util = new EgnUtility();

	for (int column = 0 ; column < fieldNum ; column++)
	{
		// Field data is looked up by the column number as a string key.
		String value = rec.getFieldData(String.valueOf(column));

		EgnShapeDBField field = header.getDBField(column);
		String itemName = field.getFieldName();
		String fieldType = field.getFieldType();

		// 表示フォーマット
		if("N".equals(field.getFieldType()))
		{ 
			// Numeric fields are formatted to the field's getShosuLength decimal places; the
			// JTextField cast holds because only "C" fields can be text areas.
			String work = util.toDoubleFormat(value , field.getShosuLength() , true);
			JTextField text = (JTextField)valueCompo[column];
			text.setText(work);
		}
		else if("C".equals(fieldType) && "SETUMEI$".equals(itemName))
		{
			JTextArea area = (JTextArea)valueCompo[column];
			area.setText(value);
		}
		else
		{
			JTextField text = (JTextField)valueCompo[column];
			text.setText(value);
		}
	}
}

//=========================================
// イベントリスナ
//=========================================
public void actionPerformed(ActionEvent e)
{
	String cmd = e.getActionCommand();

	// The commands match the setActionCommand values given to the two buttons in myInit.
	if(cmd.equals("YES"))
	{	setResult(STATUS_YES);
		closing();
	}
	if(cmd.equals("NO"))
	{	setResult(STATUS_NO);
		closing();
	}
}

public int getResult()
{
	return(status);
}
private void setResult(int st)
{
	status = st;
}

public void closing()
{
	// Shared by both buttons and the window close; disposing ends the modal wait in the
	// constructor.
	EgnStaticDrawParameter.getDrawPanel().setAttDispOneFlag(false);
	EgnStaticDrawParameter.getDrawPanel().setAttInfoSegmentIndex(-1);
	setVisible(false);
	dispose();
}


//================================
// WindowAdapter
//================================
class WinAdapter extends WindowAdapter
{
public void windowClosing(WindowEvent we)
{
	// Leaves status as it is, so a window close reports STATUS_NO unless YES was already set.
	closing();
}
}
}
