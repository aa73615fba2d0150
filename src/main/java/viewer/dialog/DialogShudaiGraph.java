/*
 * Provides a non-modal Swing dialog that edits the graph settings stored as "GraphParameter" on
 * the current layer of EgnStaticDataBuffer. On opening, it reads that parameter (creating a
 * default one if it is absent), keeps the instance as the committed value and builds every control
 * from it. Item, kind, size, wheel, transparency and position changes each call preview().
 * preview() validates the inputs, builds a fresh EgnGraphParameter, reserves a graph slot on the
 * draw panel, stores the new parameter on the layer and repaints. The settings button previews and
 * then closes the dialog, while cancel and the window close box put the committed instance back
 * before closing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;
import viewer.gis.GisFunctionController;

/**
 * Dialog for one layer's graph settings; it is its own ActionListener and routes the graph kind,
 * color and control buttons through actionPerformed by action command.
 */
public class DialogShudaiGraph  extends JDialog implements ActionListener{

	/**
	 * Font settings shared by every label, combo and button through font01; because they are
	 * static, all instances of the dialog use the same Font object.
	 */
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind,fontType,fontSize);

	/**
	 * Offsets from a panel's top-left corner used by the absolute (null-layout) placement of the
	 * first controls in each section.
	 */
	private int XPADING = 10;
	private int YPADING = 10;
	
	private JRadioButton circleGraph = null;
	private JRadioButton barGraph01 = null;
	private JRadioButton barGraph02 = null;
	/**
	 * Parallel arrays filled by createItemSelectCompo: position i of itemSelectCombo shows
	 * combo_names[i] and stands for DB field combo_targetIndex[i]. For example, if fields 0..2
	 * have types C, N and N, the names are those of fields 1 and 2 and combo_targetIndex is {1,
	 * 2}. Both arrays stay null when the layer has no numeric field.
	 */
	private String[] combo_names = null;
	private int[] combo_targetIndex = null;
	/**
	 * Preview panel on the right that draws the sample graph; size, color and kind changes are
	 * pushed to it before it repaints.
	 */
	private DUGraphSizePanel sizeGraphPanel = null;
	private JSlider sizeSlider = null;
	private JSlider alphaSlider = null;
	private JComboBox itemSelectCombo = null; 
	private JLabel zokuseiMinValueLbl = null;
	private JLabel zokuseiMaxValueLbl = null;
	private JTextField graphMaxValueText = null;
	private JTextField graphMinValueText = null;
	private JTextField taniText = null;

	private JComboBox itemSelectCombo1 = null; 
	private JComboBox itemSelectCombo2 = null; 
	private JComboBox itemSelectCombo3 = null; 
	private JComboBox itemSelectCombo4 = null; 
	
	
	private JTextField tani1 = null;
	private JTextField tani2 = null;
	private JTextField tani3 = null;
	private JTextField tani4 = null;
	
	private JRadioButton koumokuNameDispRB = null;
	private JRadioButton koumokuNumberDispRB = null;
	private JRadioButton koumokuNonDispRB = null;
	private JCheckBox ketakugiriCheck = null;

	/**
	 * One wheel listener instance, attached to the preview panel, that resizes the graph through
	 * sizeSlider.
	 */
	private WheelAdapter wheelAdapter = new WheelAdapter();
	private JFrame jframe = null;
	
	/**
	 * Working graph color, including its alpha. myInit overwrites it from the stored parameter;
	 * the color button and the transparency slider replace it, and preview() copies it into each
	 * new parameter.
	 */
	private Color GraphColor =  new Color(0,200,255,200);
	/**
	 * Committed parameter captured when the dialog opens. Because preview() always stores a new
	 * object on the layer, this reference keeps pointing at the original. Cancel and window close
	 * put it back.
	 */
	private EgnGraphParameter graphParameter = null;
	
	/**
	 * Offset of the position marker from the centre of the Position pad. Position.paintComponent
	 * writes it, and preview() copies it into the parameter.
	 */
	private int tuningX = 0;
	private int tuningY = 0;
	private JMenu graphMenu = null;
	/**
	 * Static flag that is true from construction until closing() runs.
	 */
	public static boolean visible = false;
	
	/**
	 * 
	 * @param parent
	 * @param title
	 * @param gm
	 */
	public DialogShudaiGraph(JFrame parent,String title,JMenu gm){
		// The last argument false makes the dialog non-modal, so setVisible(true) at the end of
		// the constructor returns immediately and the caller keeps running.
		super(parent,title,false);
		visible = true;
		graphMenu = gm;
		// The graph menu stays highlighted while the dialog is open; closing() clears the
		// background again.
		graphMenu.setBackground(Color.CYAN);		
		 
		jframe = parent;
		
		//画面の構築
		myInit();
		//ウィンドウリスナーを追加
		addWindowListener(new WinAdapter());
		//ウィンドウサイズ及び位置の設定
		setSize(640,630);
		// Size, position and visibility are set only after myInit has built every control, so the
		// dialog first appears fully populated.
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		setVisible(true);		
	}


	/**
	 * 
	 * @param param
	 */
	private void setKakuteiGraphParameter(EgnGraphParameter param){
		// Called once from myInit with the parameter object currently stored on the layer.
		graphParameter = param;
	}
	
	/**
	 * 
	 * @return
	 */
	private EgnGraphParameter getKakuteiGraphParameter(){
		return graphParameter;
	}
		
	/**
	 * x方向調整
	 * @param x
	 */
	public void setTuningX(int x){
		// Written by Position.paintComponent on every paint with the marker's offset from the pad
		// centre.
		tuningX = x;
	}
	public int getTuningX(){
		return tuningX;
	}
	
	/**
	 * y方向調整
	 * @param y
	 */
	public void setTuningY(int y){
		tuningY = y;
	}
	public int getTuningY(){
		return tuningY;
	}

	/**
	 * Builds the whole dialog in a fixed order. createItemSelectCompo fills combo_targetIndex
	 * before createMaxValueAndMaxScaleTaniCompo reads it. createGraphCompo creates sizeGraphPanel
	 * before its helper hands the panel to the slider listeners.
	 */
	private void myInit(){
		
		getContentPane().setLayout(null);
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		// If the layer has no graph parameter yet, a default one is stored on the layer itself, so
		// the committed value captured next, and restored by cancel, is that default rather than
		// null.
		if(layerInfo.getShudaizuParameter("GraphParameter") == null){
			System.out.println("DialogShudaiGraph2: myInit() layerInfo.getShudaizuParameter() is null");
			layerInfo.setShudaizuParameter("GraphParameter",new EgnGraphParameter());
		}
		
		setKakuteiGraphParameter((EgnGraphParameter)(layerInfo.getShudaizuParameter("GraphParameter")));

		// Seeds the working color from the stored parameter so that the first preview keeps the
		// saved color and alpha.
		setGraphColor(((EgnGraphParameter)(layerInfo.getShudaizuParameter("GraphParameter"))).getGraphColor());
		
		//[01] 項目選択
		JPanel panel;
		panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(2,5,360,40);
	    getContentPane().add(panel);
		createItemSelectCompo(panel,layerInfo);
		//[01] 以上

		//[02] 左側部分
		// (02-00) 枠
		JPanel panel2;
		panel2 = new JPanel();
		panel2.setLayout(null);
		panel2.setBounds(2,50,370,490);
		LineBorder lineborder2 = new LineBorder(Color.BLACK,1);
		TitledBorder tborder2 = new TitledBorder(lineborder2,"",TitledBorder.LEFT,TitledBorder.TOP,font01,Color.BLACK);
		panel2.setBorder(tborder2);
	    getContentPane().add(panel2);
	    
	    //(02-01)
		createGraphSelectCompo(panel2,layerInfo);
	    //(02-02)
	    createMaxValueAndMaxScaleTaniCompo(panel2,layerInfo);	    
	    //(02-03)
	    createDispItemSelectCompo(panel2,layerInfo);
	    //(02-04)
	    cretaeItemDispSettei(panel2);
	    //(02-05)
	    createDispParameter(panel2,layerInfo);
		//[02] 以上
	    
		//[03] 右側部分
	    JPanel GraphPanel = createGraphCompo(layerInfo);
	    getContentPane().add(GraphPanel);
		//[03] 以上
	    
		//[04] コントロール部分
	    createControlCompo();
		//[04] 以上
				    
	}

	/**
	 * 項目選択
	 * @param p
	 */
	private void createItemSelectCompo(JPanel p,EgnLayer layer){
		
		//(01-01) ******------- Label
		JLabel labelItem = new JLabel("項目選択");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING,YPADING,70,20);
		p.add(labelItem);
		//(01-01) 以上
		
		//[00] 数値項目数を求める
		int fieldNum = 0;
		// First pass only counts fields of type "N" so that both combo arrays can be sized
		// exactly.
		int fn = layer.getDBHeader().getDBFieldNum();
		for(int i = 0 ; i < fn ; i++){
			String type = layer.getDBHeader().getDBField(i).getFieldType();
			if("N".equals(type)){
				fieldNum++;
			}
		}
		
		//[01] アイテム名のストリング配列を作成する
		if(fieldNum == 0){
			// With no numeric field, no item combo is created and the combo arrays stay null;
			// createMaxValueAndMaxScaleTaniCompo checks combo_targetIndex for null.
			return;
		}
			
		combo_names = new String[fieldNum];
		combo_targetIndex = new int[fieldNum];
		int cnt = 0;
		// Second pass fills the parallel arrays in field order, so combo position cnt always maps
		// to the cnt-th numeric field.
		for(int i = 0 ; i < fn ; i++){
			String type = layer.getDBHeader().getDBField(i).getFieldType();
			if("N".equals(type)){
				combo_names[cnt] = layer.getDBHeader().getDBField(i).getFieldName();
				combo_targetIndex[cnt] = i;
				cnt++;
			}
		}
		//[01] 以上
		
		//--選択項目コンボ作成
		itemSelectCombo = new JComboBox(combo_names);
		itemSelectCombo.setMaximumRowCount(10);
		itemSelectCombo.setFont(font01);
		itemSelectCombo.setBounds(XPADING+80,YPADING,220,20);
		p.add(itemSelectCombo);
		
		// Defaults to the first numeric field; the loop below moves the selection to the saved
		// field if it is still in the list. The item listener is added only afterwards, so these
		// selections trigger no preview.
		itemSelectCombo.setSelectedIndex(0);

		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));
		int itemIndex = gp.getGraphItemIndex();
		// -1 means no graph item has been saved. Otherwise the saved DB field index is mapped back
		// to its combo position. If the field is not among the numeric fields, the selection stays
		// at 0.
		if(itemIndex != -1){
			for(int i = 0 ;i < combo_targetIndex.length ; i++){
				if(combo_targetIndex[i] == itemIndex){
					itemSelectCombo.setSelectedIndex(i);
					break;
				}
			}
		}
		
		itemSelectCombo.addItemListener(new ItemSelectListener());					
	}

	/**
	 * Reacts to a new graph item by refreshing the DB minimum and maximum labels and the suggested
	 * scale values, then previewing the result on the map.
	 */
	class ItemSelectListener implements ItemListener{

		@Override
		public void itemStateChanged(ItemEvent ie) {

			// The listener is attached in createItemSelectCompo, before the min/max labels exist;
			// this guard ignores any event that arrives before createMaxValueAndMaxScaleTaniCompo
			// has created them.
			if(zokuseiMaxValueLbl == null){
				return;
			}

			String cbName = ie.getItem().toString();
			int state = ie.getStateChange();

			// JComboBox fires DESELECTED for the old item and then SELECTED for the new one; only
			// the SELECTED event does any work.
			if(state == ItemEvent.DESELECTED){
				;
			}
			else if(state == ItemEvent.SELECTED){
			
				//[01] 属性値の最大値最小値を求める		
				int selectedIndex = itemSelectCombo.getSelectedIndex();
				int itemIndex = combo_targetIndex[selectedIndex];
				
				//[01b] 数値：数値の最大値、最小値を設定する
				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
				EgnShapeDBField field = layerInfo.getDBHeader().getDBField(itemIndex);
				String type = field.getFieldType();
				String minStr = "";
				String maxStr = "";
				if("N".equals(type)){
					// The scanned minimum and maximum are formatted again just below, using the
					// field's decimal length, before they are shown.
					minStr = getMinValueStrOfDouble(itemIndex,field.getFieldLength());
					maxStr = getMaxValueStrOfDouble(itemIndex,field.getFieldLength());
				}
			
				//[02b] 文字列の値を再フォーマットする
				  EgnUtility util = new EgnUtility();
					minStr = util.toDoubleFormat(minStr, field.getShosuLength(),false);
					maxStr = util.toDoubleFormat(maxStr, field.getShosuLength(),false);
			
				zokuseiMinValueLbl.setText(minStr);
				zokuseiMaxValueLbl.setText(maxStr);

				// For integer fields this rounds the maximum up to two significant digits (see
				// createGraphMaxValueStr); the result becomes the value drawn at full graph size.
				String zokuseiMaxValueStr = createGraphMaxValueStr(itemIndex,maxStr);

				if(zokuseiMaxValueStr != null){
					zokuseiMaxValueStr = util.toDoubleFormat(zokuseiMaxValueStr, field.getShosuLength(),false);
					graphMaxValueText.setText(zokuseiMaxValueStr);
				}
	
				// The value drawn at size zero defaults to the data minimum.
				graphMinValueText.setText(minStr);
			
				// Stores the new selection on the layer right away, so the map follows the combo
				// without pressing the preview button.
				preview();
				// 保有しているパネルが再描画される
				EgnStaticDrawParameter.getDrawPanel().repaint();			
				//[01] 以上
			}
		}
		
	}	

	/**
	 * 
	 * @param itemIndex
	 * @param text
	 * @return
	 */
	private String createGraphMaxValueStr(int itemIndex,String text){
		
		// Suggests the value drawn at full graph size. Decimal fields return the text unchanged if
		// it parses, or "" if it does not. Integer fields round up at the second significant
		// digit. Any field that is not of type "N" yields "".
		if(text == null){
			return "";
		}
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo		 = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		
		String fieldType			= header.getDBField(itemIndex).getFieldType();
		String retValueStr 	= "";
		
		if("N".equals(fieldType)){
			
			//ここで数値として整数の場合は桁を求めて丸めた値にするか、整数にしないときは普通にテキストを返す
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			// A positive decimal length marks the field as decimal, so the text is checked for
			// being a number but otherwise left alone.
			if(header.getDBField(itemIndex).getShosuLength() > 0 ){
				if(!utilUtil.checkDouble(text)){
					return "";
				}
				retValueStr = text;
			}
			else{
				// Rounds integers of three or more characters up past the next step of the second
				// digit. For example, 4567 has keta 4, so it is divided by 10^2, giving 45, and
				// becomes (45+1)*100 = 4600. The value 100 becomes 110. Values of one or two
				// characters, such as 99, are kept as they are. keta counts the characters of the
				// number's text.
				long valueLong = utilUtil.parseLong(text);
				int keta = String.valueOf(valueLong).length();
				if(keta >= 3){
					long baseValue = (long)(valueLong / Math.pow(10,keta-2));
					valueLong = (long)((baseValue + 1) * Math.pow(10,keta-2));
				}
				retValueStr = String.valueOf(valueLong);				
			}
		}
			
		return retValueStr;
	}
	
	/**
	 * 
	 * @param itemIndex
	 * @param shosuKeta
	 * @return
	 */
	private String getMinValueStrOfDouble(int itemIndex,int shosuKeta){
		
		// Scans every segment's record for the given field and returns the smallest parsable
		// value, keeping its original text. Records that are null, blank or not numeric are
		// skipped. A field that is not of type "N" returns null.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		EgnShapeDBField field = header.getDBField(itemIndex);
		String fieldType = field.getFieldType();
		
		if("N".equals(fieldType) == false){
			return null;
		}
		
		ArrayList segList = layerInfo.getSegmentList();
		int segNum = segList.size();
		double minDbl = 0.0;
		String minStr = "";
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		for(int i = 0 ; i < segNum ; i++){
			
			//[01] セグメントを読み込む
			EgnSegment segment = (EgnSegment)segList.get(i);
			
			//[02] ＤＢレコードを読み込む
			EgnShapeDBRecord rec = segment.getDBRecord();
			
			//[03] 対象となる属性データ値を読み込む
			String data = rec.getFieldData(String.valueOf(itemIndex));
			
			if(data == null){
				continue;
			}
			
			data = data.trim();
			if(data.length() == 0){
				continue;
			}
			if(utilutil.checkDouble(data) == false){
				continue;
			}
			
			double dbl = utilutil.parseDouble(data);
			// An empty minStr means that no valid value has been seen yet, so the first valid
			// value seeds the minimum whatever its sign. If no record is valid, the empty string
			// is what gets formatted and returned.
			if(minStr.length() == 0){
				minDbl = dbl;
				minStr = data;
			}
			else{
				if( dbl < minDbl){
					minDbl = dbl;
					minStr = data;
				}
			}
		}
		
		return util.toDoubleFormat(minStr,shosuKeta,false);
	}

	/**
	 * 
	 * @param itemIndex
	 * @param shosuKeta
	 * @return
	 */
	private String getMaxValueStrOfDouble(int itemIndex,int shosuKeta){

		// Mirror of getMinValueStrOfDouble: the same skipping rules, but it keeps the largest
		// parsable value and its original text.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		EgnShapeDBField field = header.getDBField(itemIndex);
		String fieldType = field.getFieldType();
		
		if("N".equals(fieldType) == false){
			return null;
		}
		
		ArrayList segList = layerInfo.getSegmentList();
		int segNum = segList.size();
		double maxDbl = 0.0;
		String maxStr = "";
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();

		for(int i = 0 ; i < segNum ; i++){
			
			//[01] セグメントを読み込む
			EgnSegment segment = (EgnSegment)segList.get(i);
			
			//[02] ＤＢレコードを読み込む
			EgnShapeDBRecord rec = segment.getDBRecord();
			
			//[03] 対象となる属性データ値を読み込む
			String data = rec.getFieldData(String.valueOf(itemIndex));
						
			if(data == null){
				continue;
			}
			
			data = data.trim();
			if(data.length() == 0){
				continue;
			}
			if(utilutil.checkDouble(data) == false){
				continue;
			}
			double dbl = utilutil.parseDouble(data);				
			// An empty maxStr marks that no value has been seen yet, so the first valid record
			// becomes the maximum even when it is negative.
			if(maxStr.length() == 0){
				maxDbl = dbl;
				maxStr = data;
			}
			else{
				if( dbl > maxDbl){
					maxDbl = dbl;
					maxStr = data;
				}
			}			
		}
	
		return util.toDoubleFormat(maxStr,shosuKeta,false);
	}

	/**
	 * (02-01) グラフ種別選択
	 * @param p
	 * @param layer
	 */
	private void createGraphSelectCompo(JPanel p,EgnLayer layer){

		// The three radio buttons share one ButtonGroup, so at most one kind is selected. Each
		// button sends its action command to actionPerformed, which updates the preview panel and
		// the layer.
		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));
		
		//(01-01) ******------- Label
		JLabel labelItem = new JLabel("グラフ種別選択");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING,YPADING + 0,100,20);
		p.add(labelItem);
		//(01-01) 以上

		//(01-02) ******------- 円グラフ
		ButtonGroup grp = new ButtonGroup();
		circleGraph = new JRadioButton("円グラフ");
		circleGraph.setBounds(XPADING+110,YPADING+0,100,20);
		circleGraph.setFont(font01);
		circleGraph.addActionListener(this);
		circleGraph.setActionCommand("GRAPH_CIRCLE");
		grp.add(circleGraph);
		p.add(circleGraph);
		//(01-02) 以上
		
		//(02-03) ******------- 棒グラフ(角柱)
		barGraph01 = new JRadioButton("棒グラフ(角柱)");
		barGraph01.setBounds(XPADING+110,YPADING+21+0,120,20);
		barGraph01.setFont(font01);
		barGraph01.addActionListener(this);
		barGraph01.setActionCommand("GRAPH_BAR_01");
		grp.add(barGraph01);
		p.add(barGraph01);
		//(01-03) 以上
		
		//(02-03) ******------- 棒グラフ(円柱)
		barGraph02 = new JRadioButton("棒グラフ(円柱)");
		barGraph02.setBounds(XPADING+110,YPADING+42+0,120,20);
		barGraph02.setFont(font01);
		barGraph02.addActionListener(this);
		barGraph02.setActionCommand("GRAPH_BAR_02");
		grp.add(barGraph02);
		p.add(barGraph02);
		//(01-03) 以上

		//(03-09)	グラフ種別選択の最初の状態を設定する
		switch(gp.getGraphKind()){
			
			case EgnGraphParameter.GRAPH_KIND_CIRCLE: //円グラフ
				circleGraph.setSelected(true);
				break;
			case EgnGraphParameter.GRAPH_KIND_BAR_01: //角柱のグラフ
				barGraph01.setSelected(true);
				break;
			case EgnGraphParameter.GRAPH_KIND_BAR_02: //円柱のグラフ
				barGraph02.setSelected(true);
				break;			
			default:
				break;
		}
		//(03-09) 以上
		
	}
	
	/**
	 * (02-02) DB項目最大値&DB項目最小値&右図サイズ時の値&サイズ0時の値
	 * @param p
	 * @param layer
	 */
	private void createMaxValueAndMaxScaleTaniCompo(JPanel p,EgnLayer layer){

		// Builds the read-only DB minimum and maximum labels and the editable fields for the
		// full-size value, the zero-size value and the unit. It then fills them either from the
		// saved parameter or from values computed over the layer's data.
		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));

		LineBorder border = new LineBorder(Color.DARK_GRAY,1);

		JLabel labelItem = new JLabel("DB項目最大値");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING,YPADING+70,100,20);
		p.add(labelItem);

		zokuseiMaxValueLbl = new JLabel("");
		zokuseiMaxValueLbl.setFont(font01);
		zokuseiMaxValueLbl.setOpaque(true);
		zokuseiMaxValueLbl.setBorder(border);
		zokuseiMaxValueLbl.setEnabled(true);
		zokuseiMaxValueLbl.setBounds(XPADING+110,YPADING+70,120,20);
		p.add(zokuseiMaxValueLbl);

		JLabel labelMin = new JLabel("DB項目最小値");
		labelMin.setFont(font01);
		labelMin.setOpaque(true);
		labelMin.setBounds(XPADING,YPADING+100,100,20);		
		p.add(labelMin);

		zokuseiMinValueLbl = new JLabel("");
		zokuseiMinValueLbl.setFont(font01);
		zokuseiMinValueLbl.setBorder(border);
		zokuseiMinValueLbl.setOpaque(true);
		zokuseiMinValueLbl.setEnabled(true);
		zokuseiMinValueLbl.setBounds(XPADING+110,YPADING+100,120,20);
		p.add(zokuseiMinValueLbl);

		JLabel labelItem2 = new JLabel("右図サイズ時の値");
		labelItem2.setFont(font01);
		labelItem2.setOpaque(true);
		labelItem2.setBounds(XPADING,YPADING+130,100,20);
		p.add(labelItem2);
		graphMaxValueText = new JTextField("");
		graphMaxValueText.setFont(font01);
		graphMaxValueText.setEditable(true);
		graphMaxValueText.setDisabledTextColor(Color.BLUE);
		graphMaxValueText.setBounds(XPADING+110,YPADING+130,120,20);
		p.add(graphMaxValueText);

		JLabel labelGraphMin = new JLabel("サイズ0時の値");
		labelGraphMin.setFont(font01);
		labelGraphMin.setOpaque(true);
		labelGraphMin.setBounds(XPADING,YPADING+160,100,20);		
		p.add(labelGraphMin);
		graphMinValueText = new JTextField("");
		graphMinValueText.setFont(font01);
		graphMinValueText.setEditable(true);
		graphMinValueText.setDisabledTextColor(Color.BLUE);
		graphMinValueText.setBounds(XPADING+110,YPADING+160,120,20);
		p.add(graphMinValueText);
		
		JLabel labelItem3 = new JLabel("単位");
		labelItem3.setFont(font01);
		labelItem3.setOpaque(true);
		labelItem3.setBounds(XPADING,YPADING+190,90,20);
		p.add(labelItem3);
		taniText = new JTextField("");
		taniText.setFont(font01);
		taniText.setEditable(true);
		taniText.setDisabledTextColor(Color.BLUE);
		taniText.setBounds(XPADING+110,YPADING+190,90,20);
		p.add(taniText);
		
		//[01] 属性値の最大値最小値を求める			
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		int itemIndex = -1;
		String minStr = "";
		String maxStr = "";
    EgnUtility util = new EgnUtility();

		// The item shown is the saved graph item, or else the first numeric field; the label
		// values are the scanned minimum and maximum of that field.
		if(combo_targetIndex != null){		
				if(gp.getGraphItemIndex() != -1){
					itemIndex = gp.getGraphItemIndex();
				}
				else{
					itemIndex = combo_targetIndex[0];
				}
			
				EgnShapeDBHeader header = layerInfo.getDBHeader();
				EgnShapeDBField field = header.getDBField(itemIndex);
				String type = field.getFieldType();
				if("N".equals(type)){
					minStr = getMinValueStrOfDouble(itemIndex,field.getFieldLength());
					maxStr = getMaxValueStrOfDouble(itemIndex,field.getFieldLength());
				}
				minStr = util.toDoubleFormat(minStr, layerInfo.getDBHeader().getDBField(itemIndex).getShosuLength(),false);
				maxStr = util.toDoubleFormat(maxStr, layerInfo.getDBHeader().getDBField(itemIndex).getShosuLength(),false);
		}
		
		zokuseiMinValueLbl.setText(minStr);
		zokuseiMaxValueLbl.setText(maxStr);
	
		// When a graph item has been saved, the text fields show the saved scale strings.
		// Otherwise they get the rounded-up maximum and the data minimum as suggestions.
		if(gp.getGraphItemIndex() != -1){
			graphMaxValueText.setText(gp.getMaxGraphValueStr());
			graphMinValueText.setText(gp.getMinGraphValueStr());			
		}else{
			String zokuseiMaxValueStr = createGraphMaxValueStr(itemIndex,maxStr);

			String valMax = util.toDoubleFormat(zokuseiMaxValueStr, layerInfo.getDBHeader().getDBField(itemIndex).getShosuLength(),false);
			graphMaxValueText.setText(valMax);

			String valMin = util.toDoubleFormat(minStr, layerInfo.getDBHeader().getDBField(itemIndex).getShosuLength(),false);
			graphMinValueText.setText(valMin);
		}
		
		// The unit is restored only for a saved item; otherwise the field stays empty.
		if(gp.getGraphItemIndex() != -1){
			taniText.setText(gp.getGraphItemTani());			
		}
	}
	
	/**
	 * （02-03） 表示項目(1)-(4)
	 * @param p
	 * @param layer
	 */
	private void createDispItemSelectCompo(JPanel p,EgnLayer layer){
		
		// Builds four rows, each with a combo of every DB field (any type) and a unit or note
		// field, for the extra values shown with the graph.
		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));
	
		// (02-03-00)
		JLabel labelItem = new JLabel("表示項目(1)-(4)");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING,YPADING+190,130,20);
		p.add(labelItem);
		
		// (02-03-01)
		JLabel labelTani = new JLabel("単位・備考");
		labelTani.setFont(font01);
		labelTani.setOpaque(true);
		labelTani.setBounds(XPADING+274,YPADING+190,65,20);
		p.add(labelTani);
		
		//(02-03-10) ******------- (1)
		JLabel labelItem1 = new JLabel("(1)");
		labelItem1.setFont(font01);
		labelItem1.setOpaque(true);
		labelItem1.setBounds(XPADING,YPADING+220,20,20);
		p.add(labelItem1);
		
		//--1つ目の項目
		String[] items1 = getItemStrings(layer);
				
		itemSelectCombo1 = new JComboBox(items1);
		itemSelectCombo1.setMaximumRowCount(11);
		itemSelectCombo1.setFont(font01);
		itemSelectCombo1.setBounds(XPADING+30,YPADING+220,220,20);
		p.add(itemSelectCombo1);		
		// Combo position 0 is the blank entry, so a saved index is shifted by one. The saved value
		// -1 (nothing chosen) selects the blank entry, and preview() subtracts the one again.
		itemSelectCombo1.setSelectedIndex(gp.getDispItemIndex(0) + 1);

		//--単位
		tani1 = new JTextField(gp.getDispItemTani(0));
		tani1.setFont(font01);
		tani1.setBounds(XPADING + 30 + 220 + 10, YPADING + 220, 90, 20);
		p.add(tani1);
		// (02-03-10) 以上
		
		//(02-03-20) ******------- (2)
		JLabel labelItem2 = new JLabel("(2)");
		labelItem2.setFont(font01);
		labelItem2.setOpaque(true);
		labelItem2.setBounds(XPADING,YPADING+250,20,20);
		p.add(labelItem2);
	
		//--2つ目の項目
		String[] items2 = getItemStrings(layer);
	
		itemSelectCombo2 = new JComboBox(items2);
		itemSelectCombo2.setMaximumRowCount(11);
		itemSelectCombo2.setFont(font01);
		itemSelectCombo2.setBounds(XPADING+30,YPADING+250,220,20);
		p.add(itemSelectCombo2);		
		itemSelectCombo2.setSelectedIndex(gp.getDispItemIndex(1) + 1);
		
		//--単位
		tani2 = new JTextField(gp.getDispItemTani(1));
		tani2.setFont(font01);
		tani2.setBounds(XPADING + 30 + 220 + 10, YPADING + 250, 90, 20);
		p.add(tani2);
		// (02-03-20) 以上
	
		//(02-03-30) ******------- (3)
		JLabel labelItem3 = new JLabel("(3)");
		labelItem3.setFont(font01);
		labelItem3.setOpaque(true);
		labelItem3.setBounds(XPADING,YPADING+280,20,20);
		p.add(labelItem3);
	
		//--3つ目の項目
		String[] items3 = getItemStrings(layer);
	
		itemSelectCombo3 = new JComboBox(items3);
		itemSelectCombo3.setMaximumRowCount(11);
		itemSelectCombo3.setFont(font01);
		itemSelectCombo3.setBounds(XPADING+30,YPADING+280,220,20);
		p.add(itemSelectCombo3);		
		itemSelectCombo3.setSelectedIndex(gp.getDispItemIndex(2) + 1);
		
		//--単位
		tani3 = new JTextField(gp.getDispItemTani(2));
		tani3.setFont(font01);
		tani3.setBounds(XPADING + 30 + 220 + 10, YPADING + 280, 90, 20);
		p.add(tani3);
		// (02-03-30) 以上
	
		//(02-03-40) ******------- (4)
		JLabel labelItem4 = new JLabel("(4)");
		labelItem4.setFont(font01);
		labelItem4.setOpaque(true);
		labelItem4.setBounds(XPADING,YPADING+310,20,20);
		p.add(labelItem4);
	
		//--4つ目の項目
		String[] items4 = getItemStrings(layer);
	
		itemSelectCombo4 = new JComboBox(items4);
		itemSelectCombo4.setMaximumRowCount(11);
		itemSelectCombo4.setFont(font01);
		itemSelectCombo4.setBounds(XPADING+30,YPADING+310,220,20);
		p.add(itemSelectCombo4);		
		itemSelectCombo4.setSelectedIndex(gp.getDispItemIndex(3) + 1);
		
		//--単位
		tani4 = new JTextField(gp.getDispItemTani(3));
		tani4.setFont(font01);
		tani4.setBounds(XPADING + 30 + 220 + 10, YPADING + 310, 90, 20);
		p.add(tani4);
		// (02-03-40) 以上			
	}
	
	/**
	 * Returns a new array whose entry 0 is "" and whose entry i+1 is the name of field i, for
	 * every field regardless of type. Each combo gets its own array.
	 */
	private String[] getItemStrings(EgnLayer layer){
		String[] names = null;
		int fn = layer.getDBHeader().getDBFieldNum();
		names = new String[fn+1];
		names[0] = "";
		for(int i = 0 ; i < fn ; i++){
			names[i+1] = layer.getDBHeader().getDBField(i).getFieldName();
		}
		return names;
	}
	
	/**
	 * （02-04）項目名・Noの表示設定
	 * @param p
	 */
	private void cretaeItemDispSettei(JPanel p){
		
		// The three radio buttons share a ButtonGroup, so exactly one pattern ends up selected.
		JLabel koumokuDispLbl = new JLabel("項目名・Noの表示設定");
		koumokuDispLbl.setFont(font01);
		koumokuDispLbl.setOpaque(true);
		koumokuDispLbl.setBounds(XPADING+30,YPADING+340,140,20);
		p.add(koumokuDispLbl);
		
		ButtonGroup grp = new ButtonGroup();
		
		koumokuNameDispRB = new JRadioButton("項目名を表示する");
		koumokuNameDispRB.setBounds(XPADING+30+60,YPADING+340+20,200,20);
		koumokuNameDispRB.setFont(font01);
		grp.add(koumokuNameDispRB);
		p.add(koumokuNameDispRB);

		koumokuNumberDispRB = new JRadioButton("項目Noを表示する");
		koumokuNumberDispRB.setBounds(XPADING+30+60,YPADING+340+40,200,20);
		koumokuNumberDispRB.setFont(font01);
		grp.add(koumokuNumberDispRB);
		p.add(koumokuNumberDispRB);
		
		koumokuNonDispRB = new JRadioButton("項目名・Noを表示しない");
		koumokuNonDispRB.setBounds(XPADING+30+60,YPADING+340+60,200,20);
		koumokuNonDispRB.setFont(font01);
		grp.add(koumokuNonDispRB);
		p.add(koumokuNonDispRB);

		//--最初にonにしておく
		koumokuNameDispRB.setSelected(true);

		//[01] 初期表示のパターンを設定する
		switch(graphParameter.isKomokuDispPatern()){
			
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
		//[01] 以上
	}
	
	/**
	 * （02-05）桁区切り表示設定
	 * @param p
	 * @param layer
	 */
	private void createDispParameter(JPanel p,EgnLayer layer){

		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));

		ketakugiriCheck = new JCheckBox("桁区切り(,)を表示する(数値項目)");
		ketakugiriCheck.setFont(font01);
		ketakugiriCheck.setOpaque(true);
		ketakugiriCheck.setBounds(XPADING+30,YPADING+340+90,220,20);
		p.add(ketakugiriCheck);
		
		// Shows whether thousands separators are enabled in the saved parameter.
		ketakugiriCheck.setSelected(gp.isKetakugiri());
		
	}
		
	/**
	 * (03-02) 色選択
	 * @param p
	 * @param baseY
	 */
	private void createColorSelectorCompo(JPanel p,int baseY){
		
		// Its action command opens the color dialog in actionPerformed.
		JButton colorBtn = new JButton("色選択");
		colorBtn.setFont(font01);
		colorBtn.setActionCommand("COLOR_SELECTOR");
		colorBtn.addActionListener(this);
		colorBtn.setBounds(XPADING,baseY+10,100,20);
		p.add(colorBtn);
	
	}
	
	/**
	 * 右側部分（グラフパネル、色選択、スライダー）を作成する
	 */
	private JPanel createGraphCompo(EgnLayer layer){

		// Builds the right-hand column: the preview panel, then the color button and the sliders
		// below it at y 180. The preview panel must exist before createSizeAndAlphCompo, which
		// hands it to the slider listeners.
		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));
	
		JPanel panel;
		panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(375,50,240,490);
		LineBorder lineborder = new LineBorder(Color.BLACK,1);
		TitledBorder tborder = new TitledBorder(lineborder,"",TitledBorder.LEFT,TitledBorder.TOP,font01,Color.BLACK);
		panel.setBorder(tborder);
		
		//(03-01)-----右側 グラフパネルの作成		
		//グラフパネル作成
		sizeGraphPanel = new DUGraphSizePanel(gp.getGraphColor(),150);
		sizeGraphPanel.setGraphColor(gp.getGraphColor());
		sizeGraphPanel.setGraphKind(gp.getGraphKind());
		sizeGraphPanel.addMouseWheelListener(wheelAdapter);
		sizeGraphPanel.setBounds(10,10,170,170);
		panel.add(sizeGraphPanel);
		//-----以上
		
		//(03-02)	色選択
		createColorSelectorCompo(panel,180);
		//(03-02) 以上
		
		//(03-09)	グラフ設定
		createSizeAndAlphCompo(panel,layer,180);
		//(03-09) 以上

		//右側部分作成完了
		return panel;	
	}
	
	/**
	 * (03-09)
	 * @param p
	 * @param layer
	 * @param baseY
	 */
	private void createSizeAndAlphCompo(JPanel p,EgnLayer layer,int baseY){

		EgnGraphParameter gp = (EgnGraphParameter)(layer.getShudaizuParameter("GraphParameter"));
		
		//(03-09-01) ******------- グラフの大きさのスライダー生成
		JLabel labelItem = new JLabel("グラフの大きさ");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING,baseY+40,100,20);
		p.add(labelItem);

		// The slider range comes from the preview panel's size limits. The initial 128 is replaced
		// by the saved size on the next line.
		sizeSlider = new JSlider(JSlider.HORIZONTAL,DUGraphSizePanel.GRAPH_MIN_SIZE,DUGraphSizePanel.GRAPH_MAX_SIZE,128);
		sizeSlider.setBounds(XPADING+110,baseY+40,110,20);
		// The saved value is set before the change listener is added, so building the dialog does
		// not trigger a preview.
		sizeSlider.setValue(gp.getMaxSize());
		sizeSlider.addChangeListener(new SizeChangeListener(sizeGraphPanel));
		p.add(sizeSlider);
		sizeGraphPanel.setGraphSize(gp.getMaxSize());
		//(03-09-01) 以上

		//(03-09-02) ******------- 透過度スライドバー生成
		JLabel labelItem2 = new JLabel("透過度");
		labelItem2.setFont(font01);
		labelItem2.setOpaque(true);
		labelItem2.setBounds(XPADING,baseY+70,100,20);
		p.add(labelItem2);

		alphaSlider = new JSlider(JSlider.HORIZONTAL,0,255,128);
		alphaSlider.setBounds(XPADING+110,baseY+70,110,20);
		// The transparency slider starts at the saved color's alpha (0 to 255), again before its
		// listener is attached.
		alphaSlider.setValue(gp.getGraphColor().getAlpha());
		alphaSlider.addChangeListener(new AlphaChangeListener(sizeGraphPanel));
		p.add(alphaSlider);
		//(03-09-02) 以上	

		//(03-09-02) ******------- 表示位置の調整
		JLabel labelItem3 = new JLabel("表示位置調整");
		labelItem3.setFont(font01);
		labelItem3.setOpaque(true);
		labelItem3.setBounds(XPADING,baseY+70 + 35,90,20);
		p.add(labelItem3);

		// Pad where the user drags a marker to shift the graph; it starts from the saved tuning
		// offsets.
		Position pos = new Position(XPADING+95,baseY+70 + 35,gp);
		p.add(pos);
		//(03-09-02) 以上	
			
	}

	/**
	 * 表示位置調整用のパネル
	 *
	 */
	private class Position extends JPanel{
		
		private MouseEventAdapter mouseAdapter  = new MouseEventAdapter();
		private MotionAdapter mouseMotion  = new MotionAdapter();	
		private Polygon polygon = new Polygon(); 
		public Position(int px,int py,EgnGraphParameter gp){
			setSize(120,100);
			setLocation(px,py);
	
			// Turns the saved offset into the marker's top-left corner: offset 0 gives (60-3,
			// 50-3) = (57, 47), which centres the 6-pixel square.
			ppx = gp.getTuningX() + getWidth()/2 - 3;
			ppy = gp.getTuningY() + getHeight()/2 - 3;
		
			polygon.addPoint(ppx, ppy);
			polygon.addPoint(ppx + 6, ppy + 0);
			polygon.addPoint(ppx + 6, ppy + 6);
			polygon.addPoint(ppx + 0, ppy + 6);
			
			addMouseListener(mouseAdapter);
			addMouseMotionListener(mouseMotion);
		}
		
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			
			Graphics2D g2d = (Graphics2D)g;
			g2d.setColor(Color.BLACK);
			g2d.drawRect(0,0,this.getWidth()-1,this.getHeight()-1);
			
			// Clamps the corner to the range 0..width-7 and 0..height-7 so the whole square,
			// including its outline, stays inside the pad. With a width of 120, the largest x is
			// 113.
			if(ppx < 0){
				ppx = 0;
			}
			if(ppx > this.getWidth()-7){
				ppx = this.getWidth()-7;
			}
			
			if(ppy < 0){
				ppy = 0;
			}
			if(ppy > this.getHeight()-7){
				ppy = this.getHeight()-7;
			}
			
			polygon.reset();
			polygon.addPoint(ppx, ppy);
			polygon.addPoint(ppx + 6, ppy + 0);
			polygon.addPoint(ppx + 6, ppy + 6);
			polygon.addPoint(ppx + 0, ppy + 6);
			g2d.setColor(Color.RED);
			g2d.fillPolygon(polygon);
			g2d.setColor(Color.BLACK);
			g2d.drawPolygon(polygon);

			// Converts the clamped corner back to an offset from the centre. For example, a press
			// at (100, 20) gives tuning (100-60+3, 20-50+3) = (43, -27). The offset changes only
			// when this paint runs.
			DialogShudaiGraph.this.setTuningX(ppx - this.getWidth()/2 + 3);
			DialogShudaiGraph.this.setTuningY(ppy - this.getHeight()/2 + 3);
		}
		
		/**
		 * repaint() only schedules a paint, so the preview() run here reads the tuning values
		 * stored by the most recent completed paint.
		 */
		public void myRepaint(){
			repaint();
			preview();
		}
			
		/**
		 * Field initialisers run before the constructor body whatever their place in the class, so
		 * these zeros are replaced by the constructor.
		 */
		int ppx = 0;
		int ppy = 0;
		
		class MouseEventAdapter extends MouseAdapter{
			
			public MouseEventAdapter(){
			}
			
			public void mouseClicked(MouseEvent me){
			}
			
			public void mousePressed(MouseEvent me){

				ppx = me.getX();
				ppy = me.getY();
				myRepaint();
			}
			
			/**
			 * Runs one more repaint and preview after the drag, so the last stored position
			 * reaches the layer.
			 */
			public void mouseReleased(MouseEvent me){
				myRepaint();
			}
		}
		
		class MotionAdapter extends MouseMotionAdapter{
			
			public void mouseDragged(MouseEvent me){
				ppx = me.getX();
				ppy = me.getY();
				myRepaint();
			}	
		}	
	}
	
	/**
	 * DUGraphSizePanelへのコントロールは
	 * 一旦ここでリスンしDialogShudaiGraphが
	 * その制御を受け持つ
	 *
	 */
	class SizeChangeListener implements ChangeListener{
		
		private DUGraphSizePanel myGraphSizePanel = null;
		
		/*
		 * コンストラクタ
		 */
		public SizeChangeListener(DUGraphSizePanel scp){
			myGraphSizePanel = scp;
		}
		
		/**
		 * Copies the slider value to the preview panel and previews. It also runs when the wheel
		 * handler or anything else calls setValue with a new value.
		 */
		public void stateChanged(ChangeEvent e) {
			
			if(myGraphSizePanel != null){
				myGraphSizePanel.setGraphSize(sizeSlider.getValue());
				myGraphSizePanel.repaint();
				preview();
			}                                  
		}
	}
		
	/**
	 * アルファ値変更
	 *
	 */
	class AlphaChangeListener implements ChangeListener{

		private DUGraphSizePanel myGraphSizePanel = null;
		
		/*
		 * コンストラクタ
		 */
		public AlphaChangeListener(DUGraphSizePanel scp){
			myGraphSizePanel = scp;
		}

		public void stateChanged(ChangeEvent e) {
			
			if(myGraphSizePanel != null){
				
				// Keeps the working color's RGB and replaces only its alpha with the slider value.
				// The result is stored as the working color and on the preview panel, so the next
				// parameter uses it.
				Color color = getGraphColor();
				int red				= color.getRed();
				int green 		= color.getGreen();
				int blue 			= color.getBlue();
				int alpha 		= alphaSlider.getValue();
				
				Color newColor = new Color(red,green,blue,alpha);
				
				setGraphColor(newColor);
				myGraphSizePanel.setGraphColor(newColor);
				
				myGraphSizePanel.repaint();
	
				preview();
			}
		}
	}

	/**
	 * ホイール制御
	 * ホイールが動くとグラフの大きさが変わる
	 *
	 */
	public class WheelAdapter implements MouseWheelListener{

		/*
		 * コンストラクタ
		 */
		public WheelAdapter(){
		}
		
		/*
		 * ホイールを動かした
		 */		
		public void mouseWheelMoved(MouseWheelEvent me) {
		
			//--------------------
			// 上下はホイールの増減方向で変える
			//--------------------
			int rotation = me.getWheelRotation();
			// A negative rotation enlarges the graph by 4 percent and a positive one shrinks it by
			// dividing by 1.04. For example, 100 becomes 104 or 100/1.04 = 96.15, which the int
			// cast truncates to 96.
			if(rotation == 0) return;
			try{
				double rot = 1.04;
				double circleSize = 0.0;
				if(rotation < 0){
					circleSize = sizeSlider.getValue() * rot;
				}
				else{
					circleSize = sizeSlider.getValue() * (1 / rot);
				}
				
				// Only the lower limit is enforced here; setValue on the slider keeps the value
				// within the slider's own range.
				if(circleSize < DUGraphSizePanel.GRAPH_MIN_SIZE){
					circleSize = DUGraphSizePanel.GRAPH_MIN_SIZE;
				}
			
				// A changed value also fires SizeChangeListener, so the size is applied and
				// previewed there as well as in the lines below.
				sizeSlider.setValue((int)circleSize);
				
				if(sizeGraphPanel != null){
					sizeGraphPanel.setGraphSize(sizeSlider.getValue());
					sizeGraphPanel.repaint();
					preview();
				}
			}catch(Exception e){
				System.out.println("@@@ Exception=" + e.toString());
				e.printStackTrace();
			}	
		}
	}

	/**
	 * ボタン類
	 */
	private void createControlCompo(){
		
		// All three buttons are handled by actionPerformed through their action commands.
		JButton tekiyoBtn  = new JButton("プレビュー");
		tekiyoBtn.setFont(font01);
		tekiyoBtn.setActionCommand("PREVIEW");
		tekiyoBtn.addActionListener(this);
		tekiyoBtn.setBounds(20, 550, 100, 30);
		this.getContentPane().add(tekiyoBtn);
		
		JButton tekiyoEndBtn  = new JButton("設定・終了");
		tekiyoEndBtn.setFont(font01);
		tekiyoEndBtn.setActionCommand("SETTEI_END");
		tekiyoEndBtn.addActionListener(this);
		tekiyoEndBtn.setBounds(130, 550, 100, 30);
		this.getContentPane().add(tekiyoEndBtn);

		JButton cancelBtn  = new JButton("キャンセル");
		cancelBtn.setFont(font01);
		cancelBtn.setActionCommand("CANCEL");
		cancelBtn.addActionListener(this);
		cancelBtn.setBounds(240, 550, 100, 30);
		this.getContentPane().add(cancelBtn);	
	}	

	@Override
	public void actionPerformed(ActionEvent e) {

		// Each command is tested in turn; the commands are distinct, so at most one branch runs
		// for a given event.
		String cmd = e.getActionCommand();

		if(cmd.equals("COLOR_SELECTOR")){
			//--色選択ダイアログを表示する
			DialogColorSelector dcs = new DialogColorSelector(jframe,"色選択",this.getGraphColor());
			if(dcs.getResult() == DialogColorSelector.ENTRY){
				Color color = dcs.getSelectColor();
				setGraphColor(color);		
				sizeGraphPanel.setGraphColor(color);
				// If the chosen alpha differs from the slider's, the slider's listener runs and
				// previews the new color. Otherwise the color reaches the layer only at the next
				// preview.
				alphaSlider.setValue(color.getAlpha());		
				sizeGraphPanel.repaint();
			}
		}

		if(cmd.equals("GRAPH_CIRCLE")){
			sizeGraphPanel.setGraphKind(EgnGraphParameter.GRAPH_KIND_CIRCLE);
			sizeGraphPanel.repaint();	
			preview();
		}
		
		if(cmd.equals("GRAPH_BAR_01")){
			sizeGraphPanel.setGraphKind(EgnGraphParameter.GRAPH_KIND_BAR_01);
			sizeGraphPanel.repaint();
			preview();
		}

		if(cmd.equals("GRAPH_BAR_02")){
			sizeGraphPanel.setGraphKind(EgnGraphParameter.GRAPH_KIND_BAR_02);
			sizeGraphPanel.repaint();
			preview();
		}
		
		if(cmd.equals("PREVIEW")){
			preview();
		}
		
		// Closes only after a successful preview, so invalid values or a refused graph slot keep
		// the dialog open. On success, the layer keeps the parameter just stored.
		if(cmd.equals("SETTEI_END")){
			if(preview() == false){
				return;
			}
			closing();
		}
		
		if(cmd.equals("CANCEL")){
			// Puts the parameter captured at opening back on the layer, undoing every preview made
			// while the dialog was open.
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			layerInfo.setShudaizuParameter("GraphParameter",getKakuteiGraphParameter());
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}
	}

	/**
	 * 色を設定する
	 * @param color
	 */
	private void setGraphColor(Color color){
		GraphColor = color;
	}
	
	/**
	 * 色を取得する
	 */
	private Color getGraphColor(){
		return GraphColor;
	}
	
	
	/**
	 * 入力内容からグラフパラメータを作成してレイヤーに反映する
	 * @return
	 */
	private boolean preview(){
		
		// Builds a new EgnGraphParameter from the controls and stores it on the current layer only
		// after every check passes. It returns false, leaving the layer untouched, if a scale text
		// is not numeric or the draw panel refuses a graph slot. itemSelectCombo and
		// combo_targetIndex must have been built.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnGraphParameter gp = null;		
		EgnUtilityUtility utilUtil = null;
		
		//--新しいパラメータを作成する
		gp = new EgnGraphParameter();
		gp.setDispFlag(true);
		
		//--グラフ項目インデックスを設定する
		int selectedIndex = itemSelectCombo.getSelectedIndex();
		int graphItemIndex = combo_targetIndex[selectedIndex];
		gp.setGraphItemIndex(graphItemIndex);
		
		//--グラフの種別を設定する
		if(circleGraph.isSelected()){
			gp.setGraphKind(EgnGraphParameter.GRAPH_KIND_CIRCLE);
		}
		else if(barGraph01.isSelected()){
			gp.setGraphKind(EgnGraphParameter.GRAPH_KIND_BAR_01);
		}
		else if(barGraph02.isSelected()){
			gp.setGraphKind(EgnGraphParameter.GRAPH_KIND_BAR_02);
		}
		
		//--色の設定
		gp.setGraphColor(this.getGraphColor());
		
		//--最大値と最小値を設定する
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		EgnShapeDBField field = header.getDBField(graphItemIndex);
		ArrayList segList = layerInfo.getSegmentList();
		    utilUtil = new EgnUtilityUtility();
	 EgnUtility util = new EgnUtility();

		if("N".equals(field.getFieldType())){

			double maxDbl 		= 0;
			double minDbl 		= 0;
			double maxLng	  = 0;
			double minLng		  = 0;
			String maxStr 	= "";	
			String minStr 	= "";
			
			for(int i = 0 ; i < segList.size() ; i++){
						
				EgnSegment seg = (EgnSegment)segList.get(i);
				EgnShapeDBRecord rec = seg.getDBRecord();			
				String data = rec.getFieldData(String.valueOf(graphItemIndex));

				if(field.getShosuLength() >= 0){
					if(utilUtil.checkDouble(data) ){
						String dbValueStr = util.toDoubleFormat(data, field.getShosuLength(),false);				
						double d = utilUtil.parseDouble(dbValueStr);
							
						if(i == 0){
							minDbl = d;
							minStr = dbValueStr;
							maxDbl = d;
							maxStr = dbValueStr; 
						}
						else{
							if( d < minDbl){
								minDbl = d;
								minStr = data;
							}
							if( d > maxDbl){
								maxDbl = d;
								maxStr = data;
							}
						}
					}
				}
				else{
					if(utilUtil.checkLong(data) ){
						String dbValueStr = util.toDoubleFormat(data, 0,false);	
						long l = utilUtil.parseLong(dbValueStr);
					
						if(i == 0){
							minLng = l;
							minStr = dbValueStr;
							maxLng = l;
							maxStr = dbValueStr; 
						}
						else{
							if( l < minDbl){
								minLng = l;
								minStr = dbValueStr;
							}
							if( l > maxDbl){
								maxLng = l;
								maxStr = dbValueStr;
							}
						}
					}					
				}
			}
			
			gp.setMinGraphValueStr(minStr);
			gp.setMaxGraphValueStr(maxStr);
		}

		
		// For numeric fields, both scale texts must parse as numbers. On failure, a message is
		// shown and focus moves to the bad field before returning false.
		String maxValueStr = graphMaxValueText.getText();
		if( "N".equals(field.getFieldType())){
			
			if(utilUtil.checkDouble(maxValueStr) == false){
				utilUtil.showMessage("「右図サイズ時の値」の設定値が不正です。数値を設定して下さい。");
				graphMaxValueText.requestFocus();
				return false;
			}
		}
		gp.setMaxGraphValueStr(maxValueStr);
		
		
		String minValueStr = graphMinValueText.getText(); 
		if( "N".equals(field.getFieldType())){
			
			if(utilUtil.checkDouble(minValueStr) == false){
				utilUtil.showMessage("「サイズ0時の値」の設定値が不正です。数値を設定して下さい。");
				graphMinValueText.requestFocus();
				return false;
			}
		}		
		gp.setMinGraphValueStr(minValueStr);

		//--サイズの設定

		gp.setMaxSize(sizeSlider.getValue());

		//--単位の設定
		
		gp.setGraphItemTani(taniText.getText());
	
		//--表示項目1-4の設定
		gp.setDispItemIndex(0,itemSelectCombo1.getSelectedIndex() - 1);
		gp.setDispItemIndex(1,itemSelectCombo2.getSelectedIndex() - 1);
		gp.setDispItemIndex(2,itemSelectCombo3.getSelectedIndex() - 1);
		gp.setDispItemIndex(3,itemSelectCombo4.getSelectedIndex() - 1);

		//--表示項目の単位・備考の設定
		gp.setDispItemTani(0,tani1.getText());
		gp.setDispItemTani(1,tani2.getText());
		gp.setDispItemTani(2,tani3.getText());
		gp.setDispItemTani(3,tani4.getText());
			
		//--項目名・No表示パターンの設定
		if(koumokuNonDispRB.isSelected() == true){
			gp.setKoumokuDispPatern(0);
		}
		if(koumokuNameDispRB.isSelected() == true){
			gp.setKoumokuDispPatern(1);
		}
		if(koumokuNumberDispRB.isSelected() == true){
			gp.setKoumokuDispPatern(2);
		}
		
		//--「,」点表示を設定する
		if(ketakugiriCheck.isSelected()){
			gp.setKetakugiri(true);
		}
		else{
			gp.setKetakugiri(false);
		}

		//--内部では使わないパラメータはfalseにしておく
		gp.setShironuki(false);			
		
		//--パネル調整パラメータを設定する
		gp.setTuningX(getTuningX());
		gp.setTuningY(getTuningY());
		
		//--グラフ表示パネルを確保する
		boolean kekka = EgnStaticDrawParameter.getDrawPanel().setUseGraphPanel(layerIndex);
		
		if(kekka == false){
			utilUtil.showMessage("グラフ表示個数の制限を越えています。");
			return false; 
		}
		
		//--パラメータを反映させる
		layerInfo.setShudaizuParameter("GraphParameter",gp);
		EgnStaticDrawParameter.getDrawPanel().repaint();
		
		return true;
	}
	
	/**
	 * ウィンドウ処理
	 */
	class WinAdapter extends WindowAdapter{
		
		public WinAdapter(){
		}		
		
		/**
		 * 閉じる時は確定済みのパラメータに戻す
		 * @param we
		 */
		public void windowClosing(WindowEvent we){
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			layerInfo.setShudaizuParameter("GraphParameter",getKakuteiGraphParameter());
			EgnStaticDrawParameter.getDrawPanel().repaint();
			closing();
		}		
	}
		
	/**
	 * Shared by the settings, cancel and window-close paths. It clears the menu highlight, calls
	 * GisFunctionController with code 5030, resets the static visible flag, then hides and
	 * disposes the dialog.
	 */
	private void closing(){
		
		if(graphMenu != null){
			graphMenu.setBackground(null);
		}
		GisFunctionController.hyojiContorol_2(5030, null);
		
		visible = false;		
		setVisible(false);
		dispose();
	}
}
