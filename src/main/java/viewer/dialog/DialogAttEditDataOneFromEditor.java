/*
 * Shows and edits the attribute record of one shape in the current layer, inside a modal dialog.
 * myInit builds one row per header field, with a name, a type, the decimal places for N fields and
 * a value component. These rows sit in scrollPanel, which the vertical bar and the mouse wheel
 * shift inside the fixed basePanel. The constructor fills the rows through dispAtt, and ENTRY runs
 * checkUpdateData and then entry, which writes the text back into the record found from the shown
 * data number. valueCompo is indexed by field position, and every method that casts it repeats the
 * same C/SETUMEI$ test to know which component type sits at each index.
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * 属性編集ダイアログ シェープ一筆分
 */
public class DialogAttEditDataOneFromEditor extends JDialog implements ActionListener, DUAttDispOneInterface, AdjustmentListener 
{
    /**
     * Read only by dispAtt through shoriMode: in add mode both TOROKU_D$ and KOSHIN_D$ date fields
     * show today's date, in modify mode only KOSHIN_D$ does.
     */
    public static final int MODE_ADD							= 1;
    public static final int MODE_MOD							= 2;
    
    private static final String fontKind						= "";
    private static final int fontType							= Font.PLAIN;
    private static final int fontSize							= 12;
    /**
     * One shared font instance, applied to every label, field and button the dialog creates.
     */
    private static final Font font01							= new Font(fontKind, fontType, fontSize);
    
    /**
     * Fixed-height viewport placed under the title row; it holds scrollPanel and, when needed, the
     * vertical scroll bar.
     */
    private JPanel basePanel									= null;
    /**
     * Content panel taller than basePanel; scrolling works by moving its y location to a negative
     * offset, not through a JScrollPane.
     */
    private JPanel scrollPanel									= null;
    /**
     * Always reassigned in myInit, so after construction it is non-null even when no scrolling is
     * needed.
     */
    private JScrollBar tateSBar									= null;
    /**
     * Holds the shape's data number as text; entry parses it back to locate the record it writes.
     */
    private JLabel datanoLabel									= null;
    private JButton entryBtn									= null;
    /**
     * One component per header field, in field order: a JTextArea for the C field named SETUMEI$
     * and a JTextField for every other field.
     */
    private JComponent[] valueCompo								= null;
    /**
     * Only the SETUMEI$ text-area index gets a scroll pane here; every other slot stays null, and
     * reSize reads only that slot.
     */
    private JScrollPane[] valuePane								= null;
    
    /**
     * Registered on the shared draw panel in myInit and removed in close, so close must run on
     * every path that ends the dialog.
     */
    private DUAttMouseAdapter dialogMA 							= null;
    
    /**
     * Stays -1 unless the constructor sets it; any value other than MODE_ADD or MODE_MOD makes
     * dispAtt show every field exactly as stored.
     */
    private int shoriMode										= -1;

    /**
     * Baseline sizes recorded once in the constructor; reSize adds the width difference to these
     * values rather than to the current sizes, so repeated resize events do not accumulate growth.
     */
    private int originDialogXSize								= 0;
    private int originDialogYSize								= 0;
    private int originBasePanelXSize							= 0;
    private int originBasePanelYSize							= 0;
    private int originCompoXSize								= 0;	
    private int originCompoYSize								= 0;
    
    // コンストラクタ
    public DialogAttEditDataOneFromEditor(JFrame parent, String title, 
    									int mode, int sindex)
    {
        // The true argument makes the dialog modal, which blocks the caller while it is shown.
        super(parent, title, true);
        
        // Must be set before dispAtt runs further down, because dispAtt chooses the date values by
        // this mode.
        shoriMode = mode;
        
        // 初期化
        Point point = myInit();
        
        // リスナ
        addWindowListener(new WinAdapter());
        // myInit returns the dialog size it computed, and setSize below relies on that value being
        // non-null, which only holds when a current layer exists.
        setBackground(Color.CYAN);
        
        // ダイアログサイズ
        setSize(point.x, point.y);
        
        // プレイス
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        
        // 全項目に表示
        dispAtt(sindex);
        
        // Fixing the size before showing keeps the absolute layout built by myInit matching the
        // computed dialog size.
        setResizable(false);
        // Because the dialog is modal, this call returns only after the dialog has been hidden, so
        // the statements below run after close.
        setVisible(true);
        
        setOriginDialogXSize(getWidth());
        setOriginDialogYSize(getHeight());
        setOriginBasePanelXSize(basePanel.getWidth());
        setOriginBasePanelYSize(basePanel.getHeight());
        // Reads valueCompo[0], so the layer header must contain at least one field.
        setOriginCompoXSize(valueCompo[0].getWidth());
        setOriginCompoYSize(valueCompo[0].getHeight());

        // The same adapter type is attached to both the dialog and its content pane; each move or
        // resize event calls myResize.
        addComponentListener(new NewComponentAdapter());
        getContentPane().addComponentListener(new NewComponentAdapter());
    }

    
    // 初期化
    private Point myInit()
    {
        // A null layout means every component below is positioned by explicit pixel bounds, and
        // the sizes computed here depend on those numbers.
        getContentPane().setLayout(null);
        
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        // Returning before the arrays are created leaves valueCompo null, which dispAtt and entry
        // test for.
        if (layerIndex == -1)
            return null;

        EgnLayer layerInfo            = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header      = layerInfo.getDBHeader();

        // 属性項目エリアの設定
		final int ITEM_NAME_DOT	= 100;		// 項目名用ドット数
		final int ITEM_VALUE_DOT	= 150;		// 項目値入力エリア用ドット数
		
        // Array lengths equal the header's field count, so index i in valueCompo and valuePane
        // always refers to header field i.
        final int itemNum			= header.getDBFieldNum();
        valueCompo = new JComponent[itemNum];
        valuePane = new JScrollPane[itemNum];
        
        // ①データNo
        LineBorder border = new LineBorder(Color.BLACK, 1);
        JLabel dataNoLbl = new JLabel("データNo", JLabel.CENTER);
        dataNoLbl.setFont(font01);
        dataNoLbl.setOpaque(true);
        dataNoLbl.setBorder(border);
        int ySpos3 = 5;		// タイトル行のスタート位置(縦)
        int tygoSize = 20;	// タイトル行＆各行の行高
        // The data number row sits at y=5 and is 20 px high; the column titles below are placed at
        // 5 + 20 + 10 = 35.
        dataNoLbl.setBounds(5, ySpos3, ITEM_NAME_DOT, tygoSize);
        getContentPane().add(dataNoLbl); 
        
        datanoLabel = new JLabel("", JLabel.CENTER);
        datanoLabel.setFont(font01);
        datanoLabel.setOpaque(true);
        datanoLabel.setBorder(border);
        // Placed right of the caption at x = 5 + 100 + 5 = 110, the same x that the type labels
        // use.
        datanoLabel.setBounds(5 + ITEM_NAME_DOT + 5, ySpos3, 100, tygoSize);
        getContentPane().add(datanoLabel); 

        // ②属性項目タイトル
        JLabel titleItemLbl = new JLabel("【項目名】");
        titleItemLbl.setFont(font01);
        titleItemLbl.setBounds(27, ySpos3 + tygoSize + 10, 70, tygoSize);
        getContentPane().add(titleItemLbl);

        // ③データ型タイトル
        JLabel titleTypeLbl = new JLabel("【データ型】");
        titleTypeLbl.setFont(font01);
        titleTypeLbl.setBounds(110, ySpos3 + tygoSize + 10, 80, tygoSize);
        getContentPane().add(titleTypeLbl);
        
        // ④小数点以下桁数タイトル
        JLabel titleShosuLbl = new JLabel("【小数点以下桁数】");
        titleShosuLbl.setFont(font01);
        titleShosuLbl.setBounds(193, ySpos3 + tygoSize + 10, 110, tygoSize);
        getContentPane().add(titleShosuLbl);
        
        // ⑤項目値タイトル
        JLabel titleValueLbl = new JLabel("【項目値】");
        titleValueLbl.setFont(font01);
        titleValueLbl.setBounds(352, ySpos3 + tygoSize + 10, 70, tygoSize);
        getContentPane().add(titleValueLbl);
        
        // ⑥項目入力域
        int ITEM_MAX			= 258;														// 最大表示属性項目数
        // 20 px of row height plus a 4 px gap gives a 24 px row pitch.
        int TATE_GYO_SIZE		= tygoSize + 4;												// 縦１行の高さ（行間があるので２０ではだめ！）							
        int LINE_DISP_MAX		= 10;														// 一屏での最大表示行数
        // Ten rows are visible at once: 24 * 10 = 240 px.
        int BASE_PANEL_YSIZE	= TATE_GYO_SIZE * LINE_DISP_MAX;							// ベースパネル縦サイズ
        // 24 * 258 = 6192 px of content height; any row placed below that falls outside
        // scrollPanel's bounds.
        int SCROLL_PANEL_YSIZE	= TATE_GYO_SIZE * ITEM_MAX;									// スクロールパネル縦サイズ   	
        // Four row pitches minus the trailing gap: 24 * 4 - 4 = 92 px, the same height reSize uses
        // for the text-area pane.
        int TEXTAREA_YSIZE 		= TATE_GYO_SIZE * 4 - 4;									// 四行分の高さ
        
        // ＰＡＮＥＬインスタンス生成
        basePanel = new JPanel();
        basePanel.setLayout(null);
        // 485 px wide and 244 px high, placed at y=55, just under the title row at 35 + 20.
        basePanel.setSize(485, BASE_PANEL_YSIZE + 4);
        basePanel.setLocation(0, 55);
        getContentPane().add(basePanel);
        
        // スクロール用ＰＡＮＥＬインスタンス生成
        scrollPanel = new JPanel();
        scrollPanel.setLayout(null);
        // 465 px wide, which leaves the rightmost 20 px of basePanel free for the scroll bar at x
        // = 485 - 20.
        scrollPanel.setSize(465, SCROLL_PANEL_YSIZE);
        scrollPanel.setLocation(0, 0);
        basePanel.add(scrollPanel);
        
        // テキスト項目追加
        int offsetY = 0;
        // offsetY accumulates each row's height, so after the loop it equals the total content
        // height.
        for (int i=0; i<itemNum; i++)
        {
            // コンポーネント
            EgnShapeDBField field = header.getDBField(i);
            String itemName		= field.getFieldName();
            String fieldType		= field.getFieldType();
            
            JLabel lbl = new JLabel(itemName);
            lbl.setFont(font01);
            lbl.setOpaque(true);
            lbl.setBorder(border);
            lbl.setBounds(5, offsetY, ITEM_NAME_DOT, 20);	// 項目名
            scrollPanel.add(lbl);
            
            JLabel typeLbl = new JLabel(getAttJapanType(field.getFieldType()), JLabel.CENTER);
            typeLbl.setFont(font01);
            typeLbl.setOpaque(true);
            typeLbl.setBorder(border);
            typeLbl.setBounds(5 + ITEM_NAME_DOT + 5, offsetY, 70, 20);		// 型
            scrollPanel.add(typeLbl);
            
            
            // Only numeric fields get a decimal-places label, at x = 5 + 100 + 105 = 210; other
            // rows leave that column empty.
            if ("N".equals(fieldType))
            {
                JLabel shosuLbl = new JLabel(String.valueOf(field.getShosuLength()), JLabel.CENTER);
                shosuLbl.setFont(font01);
                shosuLbl.setOpaque(true);
                shosuLbl.setBorder(border);
                shosuLbl.setBounds(5 + ITEM_NAME_DOT + 105, offsetY, 70, 20);	// 小数点以下桁数
                scrollPanel.add(shosuLbl);
            }
            
            // This is the only field that gets a multi-line editor. Every later cast of valueCompo
            // depends on this exact test of type C plus the name SETUMEI$.
            if ("C".equals(fieldType) && "SETUMEI$".equals(itemName))
            {
                JTextArea area = new JTextArea("");
                area.setEditable(true);
                area.setFont(font01);
	            area.setBorder(border);
	            valueCompo[i] = area;
	            
	            JScrollPane jScrollPane = new JScrollPane();
	            jScrollPane.setViewportView(area);
	            // The value column starts at x = 5 + 102 + 80 + 120 = 307 for both component
	            // kinds.
	            jScrollPane.setBounds(5 + (ITEM_NAME_DOT + 2) + 80 + 120, offsetY, ITEM_VALUE_DOT, TEXTAREA_YSIZE);
	            scrollPanel.add(jScrollPane);
	            
	            valuePane[i] = jScrollPane;
	            
	            // A text-area row takes 92 + 4 = 96 px, the height of four ordinary rows.
	            offsetY += TEXTAREA_YSIZE + 4;
            }
            else
            {
                JTextField text = new JTextField("");
                text.setFont(font01);
                // A blue disabled colour keeps the values of locked fields readable.
                text.setDisabledTextColor(Color.BLUE);
                text.setBounds(5 + (ITEM_NAME_DOT + 2) + 80 + 120, offsetY, ITEM_VALUE_DOT, 20);
                
                // レイヤ種別ごとの変更不可項目
                if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY
                		&&(i==0||i==1||i==2)){
                	// For GPS waypoint layers fields 0 to 2 are locked, and for track and route
                	// layers fields 1 to 3 are; clearText skips these same indices.
                	text.setEnabled(false);
                }else if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK
                		&&(i==1||i==2||i==3)){
                	text.setEnabled(false);
                }else if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE
                		&&(i==1||i==2||i==3)){
                	text.setEnabled(false);
                }
                
                valueCompo[i] = text;
                
                scrollPanel.add(text);
                
                // An ordinary row advances by one 24 px pitch; e.g. 15 plain fields give offsetY =
                // 360.
                offsetY += TATE_GYO_SIZE;
            }
        }
        
        // ホイールリスナーの取り付け
        WheelAdapter wheelAdapter = new WheelAdapter();
        // The wheel listener is on scrollPanel only, so the wheel scrolls only while the pointer
        // is over the rows.
        scrollPanel.addMouseWheelListener(wheelAdapter);            
            
        // This default bar is not added to any panel; it only keeps tateSBar non-null for reSize
        // and the wheel handler when the content fits.
        tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 12, 0, 100);
        if (offsetY > BASE_PANEL_YSIZE)
        {
            // The maximum is the overflow plus one row. With offsetY = 360 it is 360 - 240 + 24 =
            // 144, and with an extent of 12 the value can reach 132.
            tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 12, 0, offsetY - BASE_PANEL_YSIZE + TATE_GYO_SIZE);
            tateSBar.setOpaque(true);
            tateSBar.setBackground(new Color(130, 180, 255, 255));
            // x = 0 + 485 - 20 = 465, flush with the right edge of basePanel; its height is the
            // 240 px viewport.
            tateSBar.setBounds(basePanel.getLocation().x + basePanel.getWidth() - 20, 0, 20, BASE_PANEL_YSIZE);
            // adjustmentValueChanged handles only events from a bar with this name.
            tateSBar.setName("tate");
            tateSBar.addAdjustmentListener(this);
            tateSBar.setVisible(true);
            basePanel.add(tateSBar);
        }
        else
        {
            int xsize = basePanel.getWidth();
            // With no overflow the viewport shrinks to the content; e.g. 5 plain fields give 5 *
            // 24 = 120 px.
            basePanel.setSize(xsize, offsetY);        	
        }

    	// The buttons are positioned from the viewport's bottom edge; in the scrolling case it is
    	// 55 + 244 = 299.
    	int baseY = basePanel.getLocation().y + basePanel.getHeight();

        // 一屏マウスアダプタ設定
        dialogMA = new DUAttMouseAdapter(this);
    	// The adapter listens on the shared drawing panel outside this dialog, which is why close
    	// must remove it.
    	EgnStaticDrawParameter.getDrawPanel().addMouseListener(dialogMA);
    	
    	// クリアボタン
        JButton clearBtn = new JButton("クリアー");
        clearBtn.setBounds(5, baseY + 5, ITEM_VALUE_DOT, 20);
        clearBtn.addActionListener(this);
        clearBtn.setActionCommand("CLEAR");
        clearBtn.setFont(font01);
        getContentPane().add(clearBtn);        
        
        entryBtn = new JButton("登録");
        entryBtn.setEnabled(true);
        entryBtn.setBounds(190, baseY + 30, 100, 30);
        entryBtn.addActionListener(this);
        entryBtn.setActionCommand("ENTRY");
        entryBtn.setFont(font01);
        getContentPane().add(entryBtn);    
               
        Point point = new Point();
        // Adds 20 px of width for the scroll bar only when it is shown.
        if (offsetY > BASE_PANEL_YSIZE)
        	point.x = 500;
        else
            point.x = 480;
        // The height leaves room under the entry button; e.g. 299 + 30 + 75 = 404.
        point.y = (baseY + 30) + 75;
        
        return point;
    }
    
    // ウィンドウのサイズ変更メソッド
    private void reSize(int sabun){
  		System.out.println("DialogAttEditDataOneFromEditor: reSize() START");
  		
        // Starts from the recorded baseline plus the growth sabun; e.g. 485 + 40 gives a base
        // panel width of 525.
        int x = getOriginBasePanelXSize();
        int y = getOriginBasePanelYSize();
        x = x + sabun;
        basePanel.setSize(x, y);
        
        // スクロールパネルサイズ
        x = x - 25;
        // The height is kept, and the width becomes 25 px less than the base panel, e.g. 500, with
        // the bar then moved to x = 505.
        y = scrollPanel.getHeight();
        scrollPanel.setSize(x, y);
        
        tateSBar.setLocation(x + 5, 0);
        
        // 属性項目エリアの設定
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header = layerInfo.getDBHeader();

        final int itemNum = header.getDBFieldNum();
        
        // Every value component gets the width of the first component plus sabun, e.g. 150 + 40 =
        // 190.
        int w = getOriginCompoXSize();
        w = w + sabun;
        for (int i=0; i<itemNum; i++)
        {
        	
            // コンポーネント
            EgnShapeDBField field = header.getDBField(i);
            String itemName 		= field.getFieldName();
            String fieldType		= field.getFieldType();
            
            
            if ("C".equals(fieldType) && "SETUMEI$".equals(itemName))
            {
            	JScrollPane pane = valuePane[i];
            	// Must equal the 92 px computed in myInit, so the text area keeps its four-row
            	// height.
            	int TEXTAREA_YSIZE 		= 92;	// 四行分
        		pane.setSize(w - 0, TEXTAREA_YSIZE);
            }
            else
            {
            	// The cast is valid only because the text-area test above matches the one in
            	// myInit.
            	JTextField text = (JTextField) valueCompo[i];
                text.setSize(w - 0, 20);
            }
        }
  		
  	}
    
    // ウィンドウのサイズを変更するメソッド
    private void myResize(){
  		System.out.println("DialogAttEditDataOneFromEditor: myResize() START");
  		// The width difference from the baseline; zero or negative values are ignored, so the
  		// layout never shrinks below its original size.
  		int sabun = getWidth() - getOriginDialogXSize();
  		if (sabun > 0)
  			reSize(sabun);
  	}
  	
  	// コンポーネントのリスナー
	private class NewComponentAdapter extends ComponentAdapter{
		/**
		 * Moving the dialog also re-applies the size and repaints the draw panel behind the
		 * dialog.
		 */
		public void componentMoved(ComponentEvent e){
			System.out.println("DialogAttEditDataOneFromEditor: NewComponentAdapter: componentMoved() START");
			myResize();
			EgnStaticDrawParameter.getDrawPanel().repaint();
			return;
		}
		public void componentResized(ComponentEvent e){
			System.out.println("DialogAttEditDataOneFromEditor: NewComponentAdapter: componentResized() START");
			myResize();
			EgnStaticDrawParameter.getDrawPanel().repaint();
			return;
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
    
    // ドキュメントリスナ:文字列イベントを監視し、登録ボタンをアクティブにする
    class MyDocumentListener implements DocumentListener 
    {
      // テキストが変更された+ の処理 
      public void changedUpdate(DocumentEvent de) 
      {
        // Insert, remove and attribute changes all route to active, so any edit enables the entry
        // button.
        active();
      } 

      // テキストが削除された - の処理 
      public void removeUpdate(DocumentEvent de) 
      {
        active();
      }

      // テキストが挿入された+ の処理 
      public void insertUpdate(DocumentEvent de) 
      {
        active();
      }
      
      private void active()
      {
    	  entryBtn.setEnabled(true);	// アクティブにする
      }
    }
    
    // 登録ボタンをアクティブにする
    public class TextFieldAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e) 
        {
            // Only the action command DATA enables the button; any other command is ignored.
            String cmd = e.getActionCommand();
            if ("DATA".equals(cmd))
            	entryBtn.setEnabled(true);	// アクティブにする
        } 
   }
    
    // スクロールバーの動きに応じて、アクションする
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        Object obj = e.getSource(); 
        // The cast assumes this listener is registered only on scroll bars.
        JScrollBar sbar = (JScrollBar)obj;
        String name = sbar.getName();
        
        if ("tate".equals(name))
        {
            int value = tateSBar.getValue();

            // The bar value is a pixel offset; e.g. a value of 48 moves scrollPanel to y = -48,
            // which hides the first two 24 px rows.
            scrollPanel.setLocation(0, (-value * 1));
            repaint(); 
            scrollPanel.repaint();
            
            return;
        } 
    }
    
    // ホイールリスナー   
    public class WheelAdapter implements MouseWheelListener
    {
        public void mouseWheelMoved(MouseWheelEvent me)
        {
            // Guards the case where myInit returned before creating the bar.
            if (tateSBar == null)
                return;
            
            // A negative rotation means scrolling up. Only the sign is used, so each event moves
            // 30 px whatever its magnitude.
            int rotation = me.getWheelRotation();
            int LINE_PLUS = 30;
            
            int value = tateSBar.getValue();
            if (rotation < 0)	// スクロールアップ
            {
                value = value - LINE_PLUS;
                // Clamps at the top so the value never goes below 0.
                if (value > 0)
                    tateSBar.setValue(value);
                else
                    tateSBar.setValue(0);
            }
            else if (rotation > 0)	// スクロールダウン
            {
                value = value + LINE_PLUS;
                // Setting the maximum itself is allowed, because JScrollBar limits the value to
                // maximum minus extent; e.g. maximum 144 and extent 12 settle at 132.
                if (value < tateSBar.getMaximum())
                    tateSBar.setValue(value);
                else
                    tateSBar.setValue(tateSBar.getMaximum());
            }
        }
    }
    
    /**
     * Maps the C, N and D type codes to display labels; any other code, including null, falls back
     * to the character-type label.
     */
    public String getAttJapanType(String typeChr)
    {
        String typeJpn = "";
        
        if ("C".equals(typeChr))
            typeJpn = "文字型";
        else if("N".equals(typeChr))
            typeJpn = "数値型";
        else if("D".equals(typeChr))
            typeJpn = "日付型";
        else
            typeJpn = "文字型";
        
        return typeJpn;
    }

    /**
     * 属性情報の表示
     * 
     * @param index シェープのインデックス
     */
    public void dispAtt(int index)
    {
        // A null array means myInit returned early, so there are no components to fill.
        if (valueCompo == null)
            return;
        
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0)
            return;
        
        // 現在のレイヤー
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layerInfo == null)
            return;
        
        // ダイアログ内のデータNoラベル表示
        EgnShapeDBRecord rec = layerInfo.getDBRecord(index);
        if (rec == null)
            return;
        EgnSegment seg = layerInfo.getSegment(index);
        int dataNo = seg.getDataNo();
        // entry later converts this number back to an index with getSegmentIndexFromDataNo, so the
        // label is the link between display and save.
        datanoLabel.setText(String.valueOf(dataNo));
        
        // シェープ情報の抽出
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        int fieldNum = header.getDBFieldNum();
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        for (int column=0; column<fieldNum; column++)
        {
            // コンポーネント
            EgnShapeDBField field = header.getDBField(column);
            
            // 処理モードにより日付項目の値の取得を変える
            String value = "";
            // In add mode both the TOROKU_D$ and KOSHIN_D$ date fields are filled with today's
            // date. In modify mode only KOSHIN_D$ is, and every other field shows its stored
            // value.
            if (shoriMode == DialogAttEditDataOneFromEditor.MODE_ADD)
            {
                            if ("D".equals(field.getFieldType()))
                            {
                                if ("TOROKU_D$".equals(field.getFieldName())
                                    ||"KOSHIN_D$".equals(field.getFieldName()))
                                {
                                        value =  utilutil.getToday();
                                }
                                else
                                {
                                        value = rec.getFieldData(String.valueOf(column));
                                }
                            }
                            else
                            {
                                    value = rec.getFieldData(String.valueOf(column));
                            }
            }
            else if (shoriMode == DialogAttEditDataOneFromEditor.MODE_MOD)
            {
                            if ("D".equals(field.getFieldType()))
                            {
                                if ("KOSHIN_D$".equals(field.getFieldName()))
                                {
                                        value =  utilutil.getToday();
                                }
                                else
                                {
                                        value = rec.getFieldData(String.valueOf(column));
                                }
                            }
                            else
                            {
                                    value = rec.getFieldData(String.valueOf(column));
                            }
            }
            else
            {
                value = rec.getFieldData(String.valueOf(column));
            }
            
            
            String fieldType = field.getFieldType();
            String itemName = field.getFieldName();
            
            // Uses the same test as myInit, so the cast matches the component that was created.
            if ("C".equals(fieldType) && "SETUMEI$".equals(itemName))
            {
                JTextArea area = (JTextArea)valueCompo[column];
                area.setText(value);
            }
            else
            {
                if ("N".equals(fieldType))
                {
                    EgnUtility util = new EgnUtility();
                    // Numeric values are reformatted to the field's decimal places before display.
                    value = util.toDoubleFormat(value, field.getShosuLength(), false);

                    JTextField text = (JTextField)valueCompo[column];
                    text.setText(value);

                }
                else
                {
                    JTextField text = (JTextField)valueCompo[column];
                    text.setText(value);
                }
            }
        }
    	
    	// Leaves the entry button enabled after every successful fill.
    	entryBtn.setEnabled(true);	// 登録ボタンをアクティブにする
    }

    // コンポーネントイベントハンドラ
    public void actionPerformed(ActionEvent e){
        
        // The three command checks are independent, so each command reaches only its own branch.
        String cmd = e.getActionCommand();
        
        // クリアボタン
        if (cmd.equals("CLEAR")){
        	clearText();
        }
        
        // 登録ボタン
        if (cmd.equals("ENTRY")){

        	// フォーマットチェック
        	if (!checkUpdateData())
        	{
        		// A failed check returns with the dialog still open, so the user can correct the
        		// value shown in the message.
        		return;
        	}

            // 属性データの登録
            if (entry())
            {
                // On a successful save the dialog closes, and close also removes the draw-panel
                // listener.
                close();
            }
            else
            {
                EgnUtilityUtility utilutil = new EgnUtilityUtility();
                utilutil.showMessage("DBデータの登録に失敗しました。");
                // On a failed save the dialog still closes, but only after the error message.
                close();
            }
        }

        // 閉じるボタン
        if (cmd.equals("CLOSE")){
            close();
        }
        
    }
    
    // クリアボタン
    private void clearText()
    {
        // Clears value fields in place; nothing is written to the record until ENTRY.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        for (int i=0; i<header.getDBFieldNum(); i++)
        {
            // 変更不可項目はクリアしない
            if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_WAY
            		&&(i==0||i==1||i==2))
            {
                // Skips the same locked indices per layer kind that myInit disabled, so locked
                // values survive a clear.
                continue;
            }else if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_TRK
            		&&(i==1||i==2||i==3))
            {
                continue;
            }else if (layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_GPS_RTE
            		&&(i==1||i==2||i==3))
            {
                continue;
            }
            //コンポーネント
            EgnShapeDBField field = header.getDBField(i);
            
            String itemName = field.getFieldName();
            String fieldType = field.getFieldType();
            
            // The TOROKU_D$ and KOSHIN_D$ dates keep the values dispAtt filled in; every other
            // date field is emptied.
            if ("D".equals(field.getFieldType()))
            {
                if ("TOROKU_D$".equals(field.getFieldName())
                     ||"KOSHIN_D$".equals(field.getFieldName()))
                {
                		;
                }
                else
                {
	                // Date fields are never the text-area field, so the JTextField cast holds.
	                JTextField text = (JTextField)valueCompo[i];
	                text.setText("");
                }
            }
            else if ("C".equals(fieldType) && "SETUMEI$".equals(itemName))
            {
                JTextArea area = (JTextArea)valueCompo[i];
                area.setText("");            	
            }
            else
            {
                JTextField text = (JTextField)valueCompo[i];
                text.setText("");
            }
        }
    }

    // フィールドデータのチェック
    private boolean checkUpdateData()
    {
        // Trims every field in place and stops at the first invalid numeric or date entry,
        // returning false after showing a message.
        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        
        //フィールドデータ
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        int itemNum = header.getDBFieldNum();
        for (int i=0; i<itemNum; i++)
        {
            // フィールドヘッダー
            EgnShapeDBField field = header.getDBField(i);
            String fieldTyepe = field.getFieldType();
            String itemName = field.getFieldName();
            
            if ("C".equals(fieldTyepe))
            {
            	if ("SETUMEI$".equals(itemName))
            	{
            		JTextArea area = (JTextArea)valueCompo[i];
                    String data = area.getText();
                    // The null branch only guards getText; it resets the field to an empty string.
                    if (data == null)
                    {
                        area.setText("");
                    }
            		else
                    {
            			area.setText(data.trim());
                    }            		
            	}
            	else
            	{
	                JTextField text = (JTextField)valueCompo[i];
	                String data = text.getText();
	                if (data == null)
	                {
	                    text.setText("");
	                }
	                else
	                {
	                    text.setText(data.trim());
	                }
            	}
            }
            else if ("N".equals(fieldTyepe))
            {
                JTextField text = (JTextField)valueCompo[i];
                String data = text.getText();
                if (data == null)
                {
                    text.setText("");
                }
                else
                {
                    data = data.trim();

                    //もし項目数値内容があれば
                    if (data.length() != 0)
                    {
                        if (utilutil.checkDouble(data) == false)
                        {
                            // The message numbers the field as i + 2; e.g. the third field (i = 2)
                            // is reported as row 4.
                            utilutil.showMessage((i + 2) + "行目　" + "項目「" +
                                    field.getFieldName() + "」には数値を入力して下さい。");
                            // The untrimmed text stays in the field when the check fails, because
                            // setText runs only on success.
                            return false;
                        }
                        else
                        		text.setText(data);
                    }                    
                }
            }

            else if ("D".equals(fieldTyepe))
            {
                JTextField text = (JTextField)valueCompo[i];
                String data = text.getText();
                if (data == null)
                {
                    text.setText("");
                }
                else
                {
                    data = data.trim();

                    //もし項目内容があれば
                    if (data.length() != 0)
                    {
                        // Empty dates pass the check; non-empty ones must satisfy checkDate, and
                        // the message shows the expected form.
                        if (utilutil.checkDate(data) == false)
                        {
                            utilutil.showMessage((i + 2) + "行目　" + "項目「" +
                                    field.getFieldName() + "」には8桁のカレンダー日付を入力して下さい（例：20130209）。");
                            return false;
                        }
                        else
                        		text.setText(data);
                    }                    
                }                
            }
          
            else
            {
                JTextField text = (JTextField)valueCompo[i];
                String data = text.getText();
                if (data == null)
                {
                    text.setText("");
                }
                else
                {
                    data = data.trim();

                    // Fields of any other type are only trimmed, not validated.
                    text.setText(data);
                }
            }
        }
        
        return true;
    }

    // データ登録
    public boolean entry()
    {
        // A null array means myInit returned early, so there is nothing to save.
        if (valueCompo == null)
            return false;
        
        // 表示シェープデータ
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        if (layerIndex < 0)
            return false;
        
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        if (layerInfo == null)
            return false;
        
        EgnUtilityUtility utilutil = new EgnUtilityUtility();

        // The target record is found from the shown data number, not from the index given to
        // dispAtt; a label that does not parse as an integer makes entry return false.
        String dataNoStr = datanoLabel.getText();
        if (utilutil.checkInteger(dataNoStr) == false)
            return false;
        
        int dataNo = utilutil.parseInt(dataNoStr);
        int index = layerInfo.getSegmentIndexFromDataNo(dataNo);
        EgnShapeDBRecord rec = layerInfo.getDBRecord(index);
        if (rec == null)
            return false;
        
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        
        int fieldNum = header.getDBFieldNum();
        // Writes every column, including the disabled locked fields, as raw component text keyed
        // by the column index as a string.
        for (int column=0; column<fieldNum; column++)
        {
            // コンポーネント
            EgnShapeDBField field = header.getDBField(column);
            String fieldTyepe = field.getFieldType();
            String itemName = field.getFieldName();
            
            if ("C".equals(fieldTyepe) && "SETUMEI$".equals(itemName))
            {
                JTextArea area = (JTextArea)valueCompo[column];
                // The text area's content is stored exactly as typed, including any line breaks.
                rec.setFieldData(String.valueOf(column), area.getText());
            }
            else
            {
                JTextField text = (JTextField) valueCompo[column];
                rec.setFieldData(String.valueOf(column), text.getText());
            }
        }
        return true;
    }

    // ダイアログを閉じる
    public void close()
    {
        // Removing the adapter first stops the draw panel from calling into this dialog after it
        // is disposed.
        if (dialogMA != null)
        	EgnStaticDrawParameter.getDrawPanel().removeMouseListener(dialogMA);
        setVisible(false);
        dispose();
        
    }

    // ウィンドウアダプタ
    class WinAdapter extends WindowAdapter{
        /**
         * The window close button goes through close too, so the draw-panel listener is removed on
         * that path as well.
         */
        public void windowClosing(WindowEvent we){
           close();
        }
    }
}
