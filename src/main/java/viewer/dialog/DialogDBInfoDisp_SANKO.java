/*
 * Shows one database record of a map layer in a non-modal dialog, with each field name in a label
 * beside its value, and a read-only scrolling text area for a C-type field named SETUMEI$. The
 * constructor lays the components out by absolute position in myInit, fills them through dispAtt,
 * shows the dialog, and only then records the shown sizes that later widening is measured against.
 * A vertical scroll bar or the mouse wheel scrolls the rows by moving the inner panel upward.
 * Closing removes the dialog's entry from EgnStaticDrawParameter and repaints the draw panel.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

/////// 画面属性情報表示 ダイアログ
public class  DialogDBInfoDisp_SANKO extends JDialog implements AdjustmentListener {  

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	private JPanel basePanel = null;
	private JPanel scrollPanel = null; 
	private JScrollBar tateSBar = null;
	private int layerIndex = -1;
	private int dataNo = 0;
	private JLabel dataNoLbl = null;
	private JLabel []nameLbl = null;
	private JComponent []valueCompo = null;
	private JScrollPane []valuePane = null;
	private int originDialogXSize = 0;
	private int originDialogYSize = 0;	
	private int originBasePanelXSize = 0;
	private int originBasePanelYSize = 0;
	private int originCompoXSize = 0;
	private int originCompoYSize = 0;
	private Image     offImage = null;
	
	/**
	 * Requires the layer to have at least one field, because valueCompo[0] is read for the
	 * original component size.
	 */
	public DialogDBInfoDisp_SANKO(JFrame parent, String title, int x, int y, int layerIdx, int no) { 
		super(parent, title, false);   		

		Point point = myInit();
		
		setLayerIndex(layerIdx);
		setDataNo(no);
		
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(getLayerIndex());
		dispAtt(layerInfo, getDataNo());
		addWindowListener(new WinAdapter());
    	setBackground(Color.CYAN);
    	setLocation(x, y);
    	setSize(point.x, point.y);
    	////// reSize を有効に
    	setResizable(true);
    	setVisible(true);
    	
    	// These sizes are read after setVisible so that they reflect the shown dialog; reSize
    	// later adds the width gain to these baselines.
    	setOriginDialogXSize(getWidth());
    	setOriginDialogYSize(getHeight());
    	setOriginBasePanelXSize(basePanel.getWidth());
    	setOriginBasePanelYSize(basePanel.getHeight());
    	setOriginCompoXSize(valueCompo[0].getWidth());
    	setOriginCompoYSize(valueCompo[0].getHeight());
    	////// reSize を有効に
    	addComponentListener(new NewComponentAdapter());
	} 
	
	/////// レイヤindexを設定する。
	private void setLayerIndex(int idx) {
		layerIndex = idx;
	}
	
	/////// レイヤindexを取得する。
	public int  getLayerIndex() {
		return layerIndex;
	}
	
	/////// レコードセット番号を設定する。
	public void setDataNo(int no) {
		dataNo = no;
	}
	
	/////// レコードセット番号を取得する。
	public int getDataNo() {
		return dataNo;
	}
	
	//////// 初期化
    private Point myInit() {
			
		////// ルートペインを定義する。
		getContentPane().setLayout(null);
		
		// The rows are built from the header of the current layer, not from the layer index passed
		// to the constructor, while dispAtt and reSize use the stored index.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);		
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		final int ITEM_NAME_DOT = 100;
		int ITEM_VALUE_DOT = 150;
		final int  itemNum = header.getDBFieldNum();
		
		nameLbl = new JLabel[itemNum];
		valueCompo = new JComponent[itemNum];
		valuePane = new JScrollPane[itemNum];
		
		LineBorder border = new LineBorder(Color.lightGray, 1, true);
		JLabel dataNo = new JLabel("データNo");
		dataNo.setFont(font01);
		dataNo.setOpaque(true);
		dataNo.setBorder(border);
		dataNo.setBounds(5,5,ITEM_NAME_DOT,20);
		getContentPane().add(dataNo);
		dataNoLbl = new JLabel("");
		dataNoLbl.setFont(font01);
		dataNoLbl.setBorder(border);
		dataNoLbl.setBounds(5+ITEM_NAME_DOT+5,5,ITEM_VALUE_DOT,20);
		getContentPane().add(dataNoLbl);
				
		// Each plain row takes 24 pixels, so ten rows give a 240-pixel visible area, and the
		// 258-row scroll panel is 6192 pixels tall; the text area height is 24*4-4 = 92.
		int ITEM_MAX = 258;		int TATE_GYO_SIZE = 24;
		final int LINE_DISP_MAX = 10;
		int BASE_PANEL_YSIZE = TATE_GYO_SIZE*LINE_DISP_MAX;
		int SCROLL_PANEL_YSIZE = TATE_GYO_SIZE*ITEM_MAX;
		int TEXTAREA_YSIZE = TATE_GYO_SIZE*4 - 4;

		basePanel = new JPanel();
	    basePanel.setLayout(null);	    
	    basePanel.setSize(285,BASE_PANEL_YSIZE+4);
	    basePanel.setLocation(0, 30);
	    getContentPane().add(basePanel);
	    
	    scrollPanel = new JPanel();
	    scrollPanel.setLayout(null);
	    scrollPanel.setSize(265,SCROLL_PANEL_YSIZE);
	    scrollPanel.setLocation(0, 0);
	    basePanel.add(scrollPanel);
	    
	    WheelAdapter wheelAdapter = new WheelAdapter();
	    scrollPanel.addMouseWheelListener(wheelAdapter);
	    
	    int offsetY = 0;
		// offsetY grows by 24 for each label row and by 96 for the text area row, so it ends as
		// the total content height.
		for(int i=0; i<itemNum; i++) {
			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();
			String fieldType = field.getFieldType();
			
			nameLbl[i] = new JLabel(itemName);
			nameLbl[i].setFont(font01);
			nameLbl[i].setOpaque(true);
			nameLbl[i].setBorder(border);

			nameLbl[i].setBounds(5 ,offsetY, ITEM_NAME_DOT, 20);
			scrollPanel.add(nameLbl[i]);

			// Only a C-type field named SETUMEI$ gets a JTextArea inside a JScrollPane; every
			// other field gets a JLabel, and dispAtt and reSize cast on the same test.
			if("C".equals(fieldType) && "SETUMEI$".equals(itemName)) {
				JTextArea area = new JTextArea("");
				area.setEditable(false);
				area.setDisabledTextColor(Color.BLUE);
				area.setFont(font01);
				area.setBorder(border);
				valueCompo[i] = area;
				JScrollPane jScrollPane = new JScrollPane();
				jScrollPane.setViewportView(area);
				jScrollPane.setBounds(5+ITEM_NAME_DOT+5, offsetY, ITEM_VALUE_DOT, TEXTAREA_YSIZE);
				scrollPanel.add(jScrollPane);
				valuePane[i] = jScrollPane;
				offsetY += TEXTAREA_YSIZE+4;
			}
			else {
				JLabel vLbl = new JLabel("");
				vLbl.setFont(font01);
				vLbl.setBorder(border);
				vLbl.setBounds(5+ITEM_NAME_DOT+5,offsetY,ITEM_VALUE_DOT,20);
				valueCompo[i] = vLbl;
				scrollPanel.add(vLbl);
				offsetY += TATE_GYO_SIZE;
			}
		}
		
		// The bar is always created, so later code can call it without a null check, but it is
		// attached to the panel only when the content overflows.
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 12,0,100);
		
		// The scroll range runs from 0 to offsetY-240+24 with an extent of 12; for 15 plain fields
		// offsetY is 360, so the maximum is 144 and the highest reachable value is 132.
		if(offsetY > BASE_PANEL_YSIZE) {
			//縦スクロールバーを画面に張り付ける。
			tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 12,
					0,offsetY-BASE_PANEL_YSIZE+TATE_GYO_SIZE);
			tateSBar.setOpaque(true);
			tateSBar.setBackground(new Color(130,180,255,255));
			// The bar sits at x = 0+285-20 = 265, just right of the 265-pixel-wide scroll panel.
			tateSBar.setBounds(basePanel.getLocation().x+basePanel.getWidth()-20,0,
					20, BASE_PANEL_YSIZE);
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			basePanel.add(tateSBar);
		}else {
			//スクロールバーなし
			int xsize = basePanel.getWidth();
			// Without a scroll bar the base panel shrinks to the content height, so the dialog has
			// no empty space below the last row.
			basePanel.setSize(xsize, offsetY);
		}
		
		int baseY = basePanel.getLocation().y + basePanel.getHeight();
		final Point point = new Point();
		//////// ダイアログサイズを調整する。
		if(offsetY > BASE_PANEL_YSIZE) {
			//縦スクロールバーを右に作る場合の幅を合わせる
			point.x = 305;	
		}else {
			//スクロールバーなしの場合の幅
			point.x = 285;	
		}
			
		// With a scroll bar, baseY is 30+244 = 274, so the dialog height becomes 30+274+10 = 314.
		point.y = 30+baseY+10;
		
		return point;
	}
	
	/////// 窓サイズを修正する。
	private void reSize(int sabun) {
		// Widens from the stored baselines each time, so repeated events with the same width give
		// the same layout. For example, a dialog that grows from 305 to 405 gives sabun 100, a
		// 385-pixel base panel, a 360-pixel scroll panel, the bar at x 365, and value components
		// 150+100-10 = 240 wide.
		int x = getOriginBasePanelXSize();
		int y = getOriginBasePanelYSize();
		
		
		x = x + sabun;
		basePanel.setSize(x,y);
		int x2 = x-25;
		int y2 = scrollPanel.getHeight();
		scrollPanel.setSize(x2, y2);
		
		tateSBar.setLocation(x-20, 0);
		
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(getLayerIndex());		
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		final int  itemNum = header.getDBFieldNum();
		final int w = getOriginCompoXSize()+sabun;
		for(int i=0; i<itemNum; i++) {
			EgnShapeDBField field = header.getDBField(i);
			String itemName = field.getFieldName();
			String fieldType = field.getFieldType();
			if("C".equals(fieldType) && "SETUMEI$".equals(itemName)) {
				JScrollPane pane = valuePane[i];
				// 92 matches TEXTAREA_YSIZE in myInit, so resizing keeps the text area height.
				int TEXTAREA_YSIZE = 92;
				pane.setSize(w-10, TEXTAREA_YSIZE);
			}
			else {
				JLabel lbl = (JLabel)valueCompo[i];
				lbl.setSize(w-10, 20);
			}
		}
		
		
	}
		
	////////// リサイズ処理
	private void myResize() { 	
		// Only a gain in width is applied; when the dialog is narrowed back to or below its
		// original width, the components keep their last widened sizes.
		int sabun = getWidth() - getOriginDialogXSize();		
		if(sabun > 0) {
			reSize(sabun);
		}
		
	}
	
	
	private class NewComponentAdapter extends  ComponentAdapter  {
	    /**
	     * Moving also re-runs the resize step and repaints the main draw panel.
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

	private void setOriginDialogXSize(int xsize) {	
		originDialogXSize = xsize;
	}
	private int getOriginDialogXSize() {	
		return originDialogXSize;
	}
	
	private void setOriginDialogYSize(int ysize) {	
		originDialogYSize = ysize;
	}
	private int getOriginDialogYSize() {		
		return originDialogYSize;
	}
	
	private void setOriginBasePanelXSize(int xsize) {
		originBasePanelXSize = xsize;
	}
	private int getOriginBasePanelXSize() {
		return originBasePanelXSize;
	}
	private void setOriginBasePanelYSize(int ysize) {
		originBasePanelYSize = ysize;
	}
	private int getOriginBasePanelYSize() {
		return originBasePanelYSize;
	}
	private void setOriginCompoXSize(int xsize) {
		originCompoXSize = xsize;
	}
	private int getOriginCompoXSize() {
		return originCompoXSize;
	}
	private void setOriginCompoYSize(int ysize) {
		originCompoYSize = ysize;
	}
	private int getOriginCompoYSize() {
		return originCompoYSize;
	}
	
	
	/////////// 画面表示
	public void dispAtt(EgnLayer layerInfo, int dataNo) {
		// Returns before building anything if the layout is missing, and leaves the previous
		// values shown if no record matches dataNo.
		if(valueCompo == null) return;
		EgnShapeDBRecord rec = layerInfo.getDBRecordByDataNo(dataNo);
		if(rec == null) return;
		dataNoLbl.setText(String.valueOf(dataNo));
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int fieldNum = header.getDBFieldNum();
		
		for(int column=0; column<fieldNum; column++) {
			// Field values are looked up by the column index written as a string, in the header's
			// field order.
			String value = rec.getFieldData(String.valueOf(column));
			
			EgnShapeDBField field = header.getDBField(column);
			String fieldType = field.getFieldType();
			// A field labelled タイトル with a non-empty value also becomes the dialog title.
			if("タイトル".equals(nameLbl[column].getText())) {
				if(value!=null && value.length()>0) {
					setTitle("タイトル："+value);
				}
			}
			
			if("C".equals(fieldType) && "SETUMEI$".equals(nameLbl[column].getText())) {
				JTextArea area = (JTextArea)valueCompo[column];
				area.setText(value);
			}	
			else if("N".equals(fieldType)) {
				//数値型の場合、少数桁の処理を入れる。
				EgnUtility util = new EgnUtility();
				value = util.toDoubleFormat(value, field.getShosuLength(), true);
				JLabel lbl = (JLabel)valueCompo[column];
				lbl.setText(value);
			}
			else {
				JLabel lbl = (JLabel)valueCompo[column];
				lbl.setText(value);
			}
		}
	}
    
    //////// adjustmentValueChanged
    public void adjustmentValueChanged(AdjustmentEvent e)	{
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();
		// Only the bar named tate is handled. Its value moves the scroll panel to y = -value, so a
		// value of 48 hides the first two 24-pixel rows.
		if("tate".equals(name)) {
			int value = tateSBar.getValue();
			scrollPanel.setLocation(0, -value*1);
			repaint();
			scrollPanel.repaint();
			return;
		}
		
	}
    
    /**
     * Maps the one-letter type codes C, N and D to Japanese type names, and returns the character
     * type name for any other code, including null.
     */
    public String getAttJapanType(String typeChr) {
		String typeJpn = "";
		if("C".equals(typeChr)) {
			typeJpn = "文字型";
		}
		else if("N".equals(typeChr)) {
			typeJpn = "数値型";
		}
		else if("D".equals(typeChr)) {
			typeJpn = "日付型";
		}		
		else {
			typeJpn = "文字型";
		}
		return typeJpn;
    }

    //////// DB属性情報表示イメージ作成
    public Image getDrawImage2Panel() {
    	
			// AWT createImage returns null while the dialog is not displayable, so this works only
			// on a shown dialog. The image is filled white and gets a fixed sample string at
			// (30,30), not record data.
			offImage = createImageService(getWidth(), getHeight());
			
			Graphics og = offImage.getGraphics();
			final Graphics2D gv = (Graphics2D)og;
			gv.clearRect(0, 0, getWidth()-0, getHeight()-0);
			gv.setColor(Color.WHITE);
			gv.fillRect(0, 0, getWidth()-0, getHeight()-0);
			
			gv.setFont(font01);
			gv.setColor(Color.BLACK);
			String msg = "日本ABCDE";
			gv.drawString(msg, 30, 30);			
			og.dispose();
		
		return offImage;
    }
	
	/////// バッファードイメージ対応
	public Image createImageService(int x, int y) {		
		return createImage(x,y);
	}

	/////// マウス
	///// マウスホイール実装
	public class WheelAdapter implements MouseWheelListener {
		public void mouseWheelMoved(MouseWheelEvent me) {
			if(tateSBar == null) return;
			// Each wheel event moves the bar 30 units in the rotation's direction, whatever the
			// rotation's size, clamped to 0 at the top and to getMaximum at the bottom.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if(rotation < 0) {
				value -= 30;
				if(value > 0) {
					tateSBar.setValue(value);
				}else {
					tateSBar.setValue(0);
				}
			}else if(rotation > 0) {
				value += 30;
				if(value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				}else {
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
			
		}
	}
	
	public void closing() {
		// The dialog's entry is removed while getLayerIndex still returns the real index, because
		// that index and the data number form the key; the index is reset to -1 only afterwards.
		EgnStaticDrawParameter.removeDBInfoDialogInfo(getLayerIndex(), getDataNo());
		setLayerIndex(-1);
		setVisible(false);
		dispose();
		/////// 表示更新
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}
	
	class WinAdapter extends WindowAdapter {		
	    /**
	     * Pressing the window's close button routes through closing so the entry is removed from
	     * EgnStaticDrawParameter.
	     */
	    public void windowClosing (WindowEvent we) {
	    	closing();
	    }
	}
}
