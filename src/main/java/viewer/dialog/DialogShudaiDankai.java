/*
 * A modeless dialog for the current layer's graded-color theme: the user picks a numeric database
 * field, a number of classes (1 to 20), a color for each class and the boundary values between
 * classes, along with alpha, point size, line style, unit and digit grouping. Building the dialog
 * captures deep copies of the layer's four theme parameters, then fills the controls from the
 * saved graded parameter or from defaults taken from the field's minimum and maximum. Each change
 * runs a check and then a preview, which builds a fresh parameter from the controls, stores it on
 * the layer and repaints the shared draw panel. Cancel and closing the window put the copies back;
 * Set-and-end keeps the last preview.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnJSATPolygonColorChangeParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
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
import viewer.gis.GisFunctionController;

public class DialogShudaiDankai  extends JDialog implements ActionListener {
	
	/**
	 * Parent frame, passed on to the color selector dialogs opened from the buttons.
	 */
	private JFrame jframe = null;

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private static Font font01 = new Font(fontKind,fontType,fontSize);

	private int XPADING = 5;
	private int YPADING = 10;
	
	/**
	 * Names of the numeric ("N") fields shown in the item combo, in database order.
	 */
	private String[] combo_names = null;
	/**
	 * Maps a position in the item combo to the database field index; for fields typed C,N,C,N it
	 * holds {1,3}. It stays null when the layer has no numeric field.
	 */
	private int[] combo_targetIndex = null;
	private JComboBox itemSelectCombo = null;

	/**
	 * The selected index plus one is the class count, so index 9 means 10 classes.
	 */
	private JComboBox colorNumberCombo = null;//色分け数
	
	private JComboBox lineKindCombo = null;
	private JComboBox lineWidthCombo = null;
	
	private LineSamplePanel lineSamplePanel = null;
	
	private JLabel zokuseiMaxValueLbl = null;//値の最大値ラベル
	private JLabel zokuseiMinValueLbl = null;//値の最小値ラベル
	
	/**
	 * One fill-color button per class, top to bottom. Only the first "class count" buttons are
	 * visible, and that visible count is also read back as the previous class count.
	 */
	private GJButton btnGlb[] = new GJButton[20];//色ボタン
	/**
	 * Class boundary texts: row 0 holds the highest value and row n the lowest, so n classes use
	 * n+1 rows, each class lying between two neighbouring rows.
	 */
	private javax.swing.JTextField txtGlb[] = new javax.swing.JTextField[21];//デフォルト表示＋20色分け
	
	private JSlider alphaSlider = null;

	private JSlider pointSizeSlider = null;
	
	private JTextField taniTxt = null;
	
	private JCheckBox ketakugiriCheck = null;

	/**
	 * Hue, saturation and brightness of the last color chosen for each button index, written by
	 * the color button listener.
	 */
	private float HSB_H[] = new float[20];
	private float HSB_S[] = new float[20];
	private float HSB_B[] = new float[20];
	
	/**
	 * Ten default fill colors shared by every instance and refilled by each constructor before the
	 * buttons are built.
	 */
	private static Color colorPalette[] = new Color[10];
	
	private JMenu dankaiMenu = null;
	
	/**
	 * Set true by the constructor and false by closing(), so other code can tell whether this
	 * dialog is open.
	 */
	public static boolean visible = false;
	
	/**
	 * The parameter used to fill the controls. It is either the layer's stored object itself or a
	 * new one, so it is never null once the constructor has run.
	 */
	private EgnDankaiParameter dankaiParameter = null;//updateされるパラメタ用

	/**
	 * This and the next three fields hold deep copies taken before any preview changes the layer;
	 * Cancel and window closing write them back, including null when the layer had none.
	 */
	private EgnDankaiParameter originalDankaiParameter = null;//元のパラメタ
	private EgnKomokuchiParameter originalKomokuchiParameter = null;//元のパラメタ
	private EgnJokenchiParameter originalJokenchiParameter = null;//元のパラメタ
	private EgnJSATPolygonColorChangeParameter originalJSATPolygonColorChangeParameter = null;//元のパラメタ
	
	private void setDankaiParameter(EgnDankaiParameter parameter){
		dankaiParameter = parameter;
	}
	private EgnDankaiParameter getDankaiParameter(){
		return dankaiParameter;
	}
	
	private void setOriginalDankaiParameter(EgnDankaiParameter parameter){
		originalDankaiParameter = parameter;
	}
	private EgnDankaiParameter getOriginalDankaiParameter(){
		return originalDankaiParameter;
	}
	
	private void setOriginalKomokuchiParameter(EgnKomokuchiParameter parameter){
		originalKomokuchiParameter = parameter;
	}
	private EgnKomokuchiParameter getOriginalKomokuchiParameter(){
		return originalKomokuchiParameter;
	}

	private void setOriginalJokenchiParameter(EgnJokenchiParameter parameter){
		originalJokenchiParameter = parameter;
	}
	private EgnJokenchiParameter getOriginalJokenchiParameter(){
		return originalJokenchiParameter;
	}
	
	private void setOriginalJSATPolygonColorChangeParameter(EgnJSATPolygonColorChangeParameter parameter){
		originalJSATPolygonColorChangeParameter = parameter;
	}
	private EgnJSATPolygonColorChangeParameter getOriginalJSATPolygonColorChangeParameter(){
		return originalJSATPolygonColorChangeParameter;
	}

	
	public DialogShudaiDankai(JFrame parent,String title,JMenu dm){ 
        super(parent,title,false);

        // The static flag and the cyan menu background both mark the dialog as open until
        // closing() clears them.
        visible = true;
		dankaiMenu = dm;
		dankaiMenu.setBackground(Color.CYAN);
		jframe = parent;

        getContentPane().setLayout(null);


        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
        
        // The copies must be taken before myInit, because later previews replace the graded
        // parameter and switch off the display flags of the other three in place.
        setOriginalDankaiParameter((EgnDankaiParameter)utilutil.deepCopy((EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter")));
        setOriginalKomokuchiParameter((EgnKomokuchiParameter)utilutil.deepCopy((EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter")));
        setOriginalJokenchiParameter((EgnJokenchiParameter)utilutil.deepCopy((EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter")));
        setOriginalJSATPolygonColorChangeParameter((EgnJSATPolygonColorChangeParameter)utilutil.deepCopy((EgnJSATPolygonColorChangeParameter)layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter")));

		// When a graded parameter exists, the dialog reads it as stored, not a copy; previews then
		// store new objects instead of changing this one.
		if(layerInfo.getShudaizuParameter("DankaiParameter") == null){
			setDankaiParameter(new EgnDankaiParameter());
		}else{
			setDankaiParameter((EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter"));
		}

		// The palette has to be filled first, because createColorButton in myInit uses it for a
		// layer with no saved theme.
		createColorPalette();
		
		myInit();

		// Closing through the window frame is routed to WinAdapter, which restores the saved
		// copies like Cancel.
		this.addWindowListener(new WinAdapter());
		
		setSize(337, 610);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        setVisible(true);
        
        
    }
    
	/**
	 * 色パレットを生成 10 色用
	 */
	private void createColorPalette(){
		
		float f1[] = new float[3];
		f1 = Color.RGBtoHSB(255,96,96,f1);
		float f2[] = new float[3];
		f2 = Color.RGBtoHSB(128,224,224,f2);
		
		// Splits the difference between the two HSB end colors into nine steps, so entry 0 is the
		// first color and entry 9 the second, with eight evenly spaced colors between.
		float delta_H = (f2[0] - f1[0])/9;
		float delta_S = (f2[1] - f1[1])/9;
		float delta_B = (f2[2] - f1[2])/9;
		
		for(int i = 0;i < 10;i++){

			// Each step adds i times the delta to every HSB component, so hue moves straight from
			// one value to the other without wrapping around the color wheel.
			colorPalette[i] = Color.getHSBColor(f1[0] + (delta_H*i), f1[1] + (delta_S*i), f1[2] + (delta_B*i));
			
		}


	}
	
	/**
	 * 初期設定
	 */
	private void myInit(){
		// Builds the controls in a fixed order: the item combo fills combo_targetIndex, which the
		// max/min labels then read; the button and text arrays come before the class count combo;
		// and every control exists before any listener that touches the others can fire.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBounds(0, 3, 830, 980);

		this.getContentPane().add(panel);

		/** 項目選択 */
		this.createItemSelectCompo(panel,layerInfo);
		
		/** DB項目最大値 */
		this.createMaxValueCompo(panel);
		
		/** 色選択ボタン */
		this.createColorButton(panel);
		
		/** 色数選択 */
		this.createColorParts(panel);
		
		/** 色階調自動生成ボタンほか */
		this.createColorSelectCompo(panel,layerInfo);
		
		/** コントロールボタン */
		this.createControlCompo(panel);


		
		// An item index of -1 in the parameter means no graded theme has been saved yet, so
		// defaults are used; any other value restores the saved settings.
		int dankaiItemIndex = -1;
		EgnDankaiParameter dp = this.getDankaiParameter();
		if(dp != null){
			dankaiItemIndex = dp.getDankaiItemIndex();
		}

		if(dankaiItemIndex == -1){
			/** 最大値を初期表示 */
			String maxValueStr = zokuseiMaxValueLbl.getText();
			// The default case uses the first numeric field, which is also the one selected in the
			// item combo.
			int itemIndex = combo_targetIndex[0];
			String zokuseiMaxValueStr = this.createMaxValueStr(itemIndex,maxValueStr);

			if(txtGlb != null && txtGlb[0] != null){
				txtGlb[0].setText(zokuseiMaxValueStr);
			}
		}else{

			/** 色 */
			int num = dp.getColorSeparateNumber();
			// Restores the saved count of colors and boundaries; boundary rows need one more than
			// the color count.
			for(int i = 0;i < num;i++){
				btnGlb[i].setBackground(dp.getFillColor(i));
				btnGlb[i].setVisible(true);
			}
			for(int i = 0;i < num + 1;i++){
				txtGlb[i].setVisible(true);
			}
			
			/** 段階設定値 */
			
			int shosuKeta = -1;
			
			// Saved boundaries are reformatted to the decimal count of the saved field, for
			// example "12.5" shown with two decimals as the field defines them.
			EgnShapeDBHeader header = layerInfo.getDBHeader();
			
			EgnShapeDBField field = header.getDBField(dankaiItemIndex);
			
			shosuKeta = field.getShosuLength();

			EgnUtility util = new EgnUtility();

			for(int i = 0;i < num + 1;i++){
				String kyokaichi = dp.getDankaiValue(i);
				kyokaichi = util.toDoubleFormat(kyokaichi,shosuKeta,false);
				txtGlb[i].setText(kyokaichi);
			}
			
			// This selection happens before the listeners are added, so it does not recompute
			// boundaries or trigger a preview.
			colorNumberCombo.setSelectedIndex(num-1);

			// Listeners are added only after the controls hold their starting values, so that
			// setting those values runs no preview during construction.
			itemSelectCombo.addItemListener(new ItemSelectListener());
			colorNumberCombo.addItemListener(new ColorNumSelectListener());

			return;
		}

		/** デフォルト */
		colorNumberCombo.setSelectedIndex(9);
		
		this.setDankaiValue();

		itemSelectCombo.addItemListener(new ItemSelectListener());
		colorNumberCombo.addItemListener(new ColorNumSelectListener());
		
	}
	/**
	 * 段階設定値
	 */
	private void setDankaiValue(){

		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		EgnShapeDBHeader header = layerInfo.getDBHeader();

		// Uses the field currently selected in the item combo; only numeric ("N") fields get
		// boundaries, so for other types the texts are left as they are.
		int selectedIndex = itemSelectCombo.getSelectedIndex();
		int itemIndex = combo_targetIndex[selectedIndex];
		
		EgnShapeDBField field = header.getDBField(itemIndex);
		
		String fieldType = field.getFieldType();
		
		int shosuKeta = field.getShosuLength();

		if("N".equals(fieldType)){
			//Double型
			this.setDankaiValueDouble(shosuKeta);
		}


	}
	/**
	 * 段階設定値（整数表示）
	 */
	private void setDankaiValueInt(){

		// Fills the boundary rows like the decimal version, but the inner values are cut down to
		// whole numbers by an int cast.
		int selectedIndex = itemSelectCombo.getSelectedIndex();
		int itemIndex = combo_targetIndex[selectedIndex];
		
		String[] minMax = this.getMaxMinValueStr(itemIndex);
		
		String createMinValueStr = "";
		String createMaxValueStr = "";

			
		if(minMax != null){
			zokuseiMaxValueLbl.setText(minMax[1]);
			/* 最大値、最小値を作成 */
			createMinValueStr = this.createMinValueStr(itemIndex, minMax[0]);
			createMaxValueStr = this.createMaxValueStr(itemIndex, minMax[1]);
			zokuseiMinValueLbl.setText(minMax[0]);
		}
		
		// The count is read from the class count combo, so that combo must already hold its final
		// selection before this runs.
		int num = colorNumberCombo.getSelectedIndex() + 1;
		
		// When no value can be found for the field, every visible row from 0 to num is cleared
		// instead of filled.
		if(minMax == null || createMaxValueStr == null){

			txtGlb[0].setText("");
			txtGlb[0].setVisible(true);
			for(int i = 1;i < num;i++){

				txtGlb[i].setText("");
				txtGlb[i].setVisible(true);
			}
			txtGlb[num].setText("");
			txtGlb[num].setVisible(true);

			return;
		}

		txtGlb[0].setText(createMaxValueStr);//最大
		txtGlb[0].setVisible(true);

		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		
		if(!utilUtil.checkDouble(createMaxValueStr)){
			return;
		}
		
		double createHighValue = utilUtil.parseDouble(createMaxValueStr);
		
		if(!utilUtil.checkDouble(createMinValueStr)){
			return;
		}
			
		double createLowValue = utilUtil.parseDouble(createMinValueStr);
		

		
		// Even split of the range into num classes: max 10, min 0 and 3 classes give a delta of
		// 3.33, and rows 1 and 2 become 6 and 3 after truncation.
		double deltaValue = (createHighValue - createLowValue)/(0 + num);

		
		
		for(int i = 1;i < num;i++){
	

			double v = createHighValue - (deltaValue*i);

			txtGlb[i].setText(String.valueOf((int)v));
			txtGlb[i].setVisible(true);

		}

		txtGlb[num].setText(createMinValueStr);//最小
		txtGlb[num].setVisible(true);


		
	}
	
	
	/**
	 * 段階設定値（小数表示）
	 * @param shosuKeta
	 */
	private void setDankaiValueDouble(int shosuKeta){

		int selectedIndex = itemSelectCombo.getSelectedIndex();
		int itemIndex = combo_targetIndex[selectedIndex];
		
		// The labels show the raw minimum and maximum, while the texts get the same values
		// formatted to the field's decimal count.
		String[] minMax = this.getMaxMinValueStr(itemIndex);
		
		String createMinValueStr = "";
		String createMaxValueStr = "";

			
		if(minMax != null){
			zokuseiMaxValueLbl.setText(minMax[1]);
			/* 最大値、最小値を作成 */
			createMinValueStr = this.createMinValueStr(itemIndex, minMax[0]);
			createMaxValueStr = this.createMaxValueStr(itemIndex, minMax[1]);
			zokuseiMinValueLbl.setText(minMax[0]);
		}
		
		int num = colorNumberCombo.getSelectedIndex() + 1;
		
		// Row num is the lowest row in use, so clearing rows 0 to num covers every row the current
		// class count shows.
		if(minMax == null || createMaxValueStr == null){

			txtGlb[0].setText("");
			txtGlb[0].setVisible(true);
			for(int i = 1;i < num;i++){

				txtGlb[i].setText("");
				txtGlb[i].setVisible(true);
			}
			txtGlb[num].setText("");
			txtGlb[num].setVisible(true);

			return;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		
		EgnUtility util = new EgnUtility();
		
		// The top row gets the field maximum formatted to the field's decimal count.
		createMaxValueStr = util.toDoubleFormat(createMaxValueStr, shosuKeta, false);
		txtGlb[0].setText(createMaxValueStr);//最大
		txtGlb[0].setVisible(true);

		if(!utilutil.checkDouble(createMaxValueStr)){
			return;
		}
		
		double createHighValue = utilutil.parseDouble(createMaxValueStr);
		
		if(!utilutil.checkDouble(createMinValueStr)){
			return;
		}

		double createLowValue = utilutil.parseDouble(createMinValueStr);
		
		// Divides by the class count, not by the count of inner rows: max 100, min 0 and 4 classes
		// give a delta of 25, so the rows read 100, 75, 50, 25, 0.
		double deltaValue = (createHighValue - createLowValue)/(0 + num);

		
		
		// Only the inner rows 1 to num-1 are computed; rows 0 and num hold the exact maximum and
		// minimum.
		for(int i = 1;i < num;i++){
	

			double v = createHighValue - (deltaValue*i);

			String data = utilutil.floatFormating(v, shosuKeta, false);
			txtGlb[i].setText(data);
			txtGlb[i].setVisible(true);

		}
		
		// The bottom row gets the field minimum, formatted like the top row.
		createMinValueStr = util.toDoubleFormat(createMinValueStr, shosuKeta, false);
		txtGlb[num].setText(createMinValueStr);//最小
		txtGlb[num].setVisible(true);


		
	}

	
	/**
	 * 項目選択
	 * @param layer
	 */
	private void createItemSelectCompo(JPanel p,EgnLayer layer){

		JLabel labelItem = new JLabel("項目選択");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING, YPADING,70,20);
		p.add(labelItem);
		
		// The first pass only counts numeric fields, so the arrays can be sized exactly before the
		// second pass fills them.
		int fieldNum = 0;
		
		int fn = layer.getDBHeader().getDBFieldNum();
		for(int i = 0;i < fn;i++){
			
			String type = layer.getDBHeader().getDBField(i).getFieldType();
			if("N".equals(type)){
				fieldNum++;
			}
		}
		// With no numeric field the method returns early, leaving the item combo, the name array
		// and the index map null.
		if(fieldNum == 0){

			return;
		}
		
		combo_names = new String[fieldNum];
		combo_targetIndex = new int[fieldNum];

		int cnt = 0;
		
		// The second pass keeps the database order and records each numeric field's real index
		// beside its name.
		for(int i = 0;i < fn;i++){
			
			String type = layer.getDBHeader().getDBField(i).getFieldType();
			if("N".equals(type)){

				combo_names[cnt] = layer.getDBHeader().getDBField(i).getFieldName();
				combo_targetIndex[cnt] = i;
				cnt++;
			}
		}
		
		
		itemSelectCombo = new JComboBox(combo_names);
		itemSelectCombo.setMaximumRowCount(10);
		itemSelectCombo.setFont(font01);
		itemSelectCombo.setBounds(XPADING + 80, YPADING,220,20);
		// Starts at the first numeric field and then switches to the saved field by finding its
		// database index in combo_targetIndex; a saved index that is not found leaves the first
		// field selected.
		itemSelectCombo.setSelectedIndex(0);
		EgnDankaiParameter gp = this.getDankaiParameter();
		if(gp != null){
			
			int itemIndex = gp.getDankaiItemIndex();
			
			if(itemIndex != -1){
				
				for(int i = 0;i < combo_targetIndex.length;i++){
					
					if(combo_targetIndex[i] == itemIndex){
						
						itemSelectCombo.setSelectedIndex(i);
						break;
					}
				}
			}
			
		}
		
		p.add(itemSelectCombo);
		
		
		
	}
	
	/**
	 * 項目選択リスナ<br>
	 * 最大最小文字列ラベルの内容更新 <br>
	 */
	class ItemSelectListener implements ItemListener {
		
		public void itemStateChanged(ItemEvent ie) {
			// A combo selection change fires a DESELECTED event for the old item and a SELECTED
			// event for the new one, so DESELECTED is skipped to handle each change once.
			if (ie.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			
			if(zokuseiMaxValueLbl == null){
				return;
			}
			
			switch (ie.getStateChange()) {
				case ItemEvent.SELECTED:
					int selectedIndex = itemSelectCombo.getSelectedIndex();
					// Maps the combo position to the database field, then refreshes the labels,
					// recomputes boundaries for the current class count and previews.
					int itemIndex = combo_targetIndex[selectedIndex];
					String[] minMax = getMaxMinValueStr(itemIndex);
					
					if(minMax != null){
						zokuseiMaxValueLbl.setText(minMax[1]);
						zokuseiMinValueLbl.setText(minMax[0]);
					}else{
						zokuseiMaxValueLbl.setText("");
						zokuseiMinValueLbl.setText("");
					}
					
					setDankaiValue();
					
					preview();
			}
			
			
		}
	}
	/**
	 * 最大値の文字列を作成
	 * @param itemIndex
	 * @param text
	 * @return retValueStr
	 */
	private String createMaxValueStr(int itemIndex,String text){
		
		
		// A null text, such as a label that has no value, gives null, which callers treat as "no
		// value".
		if(text == null){
			return null;
		}
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		String fieldType = header.getDBField(itemIndex).getFieldType();
		
		
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		
		String retValueStr = "";
		
		// Only numeric fields are formatted; a non-numeric text gives null, while a field of any
		// other type gives an empty string.
		if("N".equals(fieldType)){
			//Double型の場合.
			
			if(!utilUtil.checkDouble(text)){
				return null;
			}
			
			EgnUtility util = new EgnUtility();
			retValueStr = util.toDoubleFormat(text, header.getDBField(itemIndex).getShosuLength(), false);

		}
		
		// The result is the input reformatted to the field's decimal count.
		return retValueStr;
		
	}
	
	/**
	 * 最小値の文字列を作成
	 * @param itemIndex
	 * @param text
	 * @return retValueStr
	 */
	private String createMinValueStr(int itemIndex,String text){
		
		
		if(text == null){
			return null;
		}
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		String fieldType = header.getDBField(itemIndex).getFieldType();
		
		
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		
		String retValueStr = "";
		
		if("N".equals(fieldType)){
			//Double型の場合.
			
			if(!utilUtil.checkDouble(text)){
				return null;
			}
			
			EgnUtility util = new EgnUtility();
			retValueStr = util.toDoubleFormat(text, header.getDBField(itemIndex).getShosuLength(), false);

		}
		
		return retValueStr;
		
	}
	
	
	
	
	
	
	/**
	 * DB項目最大値
	 * @param p
	 */
	private void createMaxValueCompo(JPanel p){

	    //   文字用Borderの作成.
	    LineBorder border = new LineBorder(Color.DARK_GRAY,1);

		JLabel labelItem = new JLabel("DB項目最大値");
		labelItem.setFont(font01);
		labelItem.setOpaque(true);
		labelItem.setBounds(XPADING, 40,100,20);
		p.add(labelItem);


		zokuseiMaxValueLbl = new JLabel("");
		zokuseiMaxValueLbl.setFont(font01);
		zokuseiMaxValueLbl.setBorder(border);
		zokuseiMaxValueLbl.setBounds(XPADING + 105, 40,120,20);
		p.add(zokuseiMaxValueLbl);

		
		JLabel labelMinItem = new JLabel("DB項目最小値");
		
		labelMinItem.setFont(font01);
		labelMinItem.setOpaque(true);
		labelMinItem.setBounds(XPADING, 65,100,20);
		p.add(labelMinItem);

		
		zokuseiMinValueLbl = new JLabel("");
		zokuseiMinValueLbl.setFont(font01);
		zokuseiMinValueLbl.setBorder(border);
		zokuseiMinValueLbl.setBounds(XPADING + 105, 65,120,20);
		p.add(zokuseiMinValueLbl);

		
		int itemIndex;
		String[] minMax;
		
		// Fills the max and min labels from the saved field when there is one, or else from the
		// first numeric field.
		if(combo_targetIndex != null){
		
			EgnDankaiParameter dp = this.getDankaiParameter();
			if(dp != null){
				
				itemIndex = dp.getDankaiItemIndex();
			
				if(itemIndex == -1){
					
					itemIndex = combo_targetIndex[0];
					minMax = getMaxMinValueStr(itemIndex);
					if(minMax != null){
						zokuseiMaxValueLbl.setText(minMax[1]);
						zokuseiMinValueLbl.setText(minMax[0]);
					}
					
				}else{
					minMax = getMaxMinValueStr(itemIndex);
					if(minMax != null){
						zokuseiMaxValueLbl.setText(minMax[1]);
						zokuseiMinValueLbl.setText(minMax[0]);
					}
				}
			
			}

		}else{
			itemIndex = combo_targetIndex[0];
			minMax = getMaxMinValueStr(itemIndex);
			if(minMax != null){
				zokuseiMaxValueLbl.setText(minMax[1]);
				zokuseiMinValueLbl.setText(minMax[0]);
			}
		}

	}
	/**
	 * フィールドのタイプを返す
	 * @param itemIndex
	 * @return
	 */
	private String getFieldType(int itemIndex){
		
		// Any failure while looking up the layer, header or field gives an empty type string
		// instead of an exception.
		try{
			
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			
			
			EgnShapeDBHeader header = layerInfo.getDBHeader();
			return header.getDBField(itemIndex).getFieldType();
			
		}catch(Exception e){
			
			return "";
		}
		
	}
	
	/**
	 * 最大値、最小値の文字列配列を取得
	 * 取れなかった場合は null
	 * @param itemIndex
	 * @return
	 */
	private String[] getMaxMinValueStr(int itemIndex){
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		EgnShapeDBField field = header.getDBField(itemIndex);
		String fieldType = field.getFieldType();
		
		
			// Non-numeric fields give null here, so the "N" branch below is the only path that
			// returns values.
			if(!"N".equals(fieldType)){
				//Double型以外の場合
				return null;
			}
		
		if("N".equals(fieldType)){
			//Double型の場合
			return getMaxMinDoubleStr(itemIndex,field.getShosuLength());
			
		}else{
			//文字系
			return null;
			
		}
		
	}
	
	/**
	 * Double型の最大値、最小値を取得
	 * 取れなかった場合は null
	 * @param itemIndex
	 * @param shosuKeta
	 * @return
	 */
	private String[] getMaxMinDoubleStr(int itemIndex,int shosuKeta){


		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		// Scans the records of all of the layer's segments to find the field's range.
		ArrayList segList = layerInfo.getSegmentList();

		int segNum = segList.size();
		double minDbl = 0;
		double maxDbl = 0;
		
		boolean search = false;
		
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		EgnSegment segment = null;
		EgnShapeDBRecord rec = null;
		String data = "";
		double n;
		EgnUtility util = new EgnUtility();
		
		for(int i = 0;i < segNum;i++){
				
			segment = (EgnSegment)segList.get(i);
				
			rec = segment.getDBRecord();
			// Record data is looked up by the field index written as a string, for example "3".
			data = rec.getFieldData(String.valueOf(itemIndex));
				
			if(data != null){
				data = data.trim();
				if(data.length() == 0){
					continue;
				}
				if(!utilutil.checkDouble(data)){
					continue;
				}
					
				n = utilutil.parseDouble(data);
					
				// Null, blank and non-numeric entries are skipped; the first valid value sets both
				// bounds. For "5", "", "x", "-2", "9" the result is min -2 and max 9.
				if(search == false){
						
					minDbl = n;
					maxDbl = n;
					
					search = true;
						
				}else{
					if(n < minDbl){
						minDbl = n;
					}
					if(n > maxDbl){
						maxDbl = n;
					}
						
				}
			}
		}
			
		// Null when no record holds a valid number, which callers take as "no range".
		if(search == false){
			return null;
		}else{
			String[] values = new String[2];
			values[0] = String.valueOf(minDbl);
			values[1] = String.valueOf(maxDbl);
			// Element 0 is the minimum and element 1 the maximum, both formatted to the field's
			// decimal count.
			values[0] = util.toDoubleFormat(values[0], shosuKeta, false);
			values[1] = util.toDoubleFormat(values[1], shosuKeta, false);
			return values;
		}
		
		
	}

	/**
	 * 色選択 <br>
	 */
	private void createColorButton(JPanel p){

		int BASE_Y = 125;

		// Fresh arrays are made here, so the buttons and texts added to the panel are the ones
		// every later method uses.
		btnGlb = new GJButton[20];
		txtGlb = new javax.swing.JTextField[21];

		
		//色選択ボタン 20色分の20個です。
		for(int i = 0;i < 20;i++){
			
			btnGlb[i] = new GJButton("");
			btnGlb[i].setActionCommand(String.valueOf(i));
			
			// Buttons are 22 pixels apart. Text rows sit 11 pixels higher, so each boundary text
			// lies between the two buttons whose classes it separates.
			btnGlb[i].setBounds( XPADING , BASE_Y + i*22, 40, 20);
			// The button index, set as the action command, lets one listener class serve all
			// twenty buttons.
			btnGlb[i].addActionListener(new ColorBtnAdapter());
			p.add(btnGlb[i]);
		}
		/**色選択ボタンを初期的に非表示に設定 */
		for(int i = 0;i < 20;i++){
			btnGlb[i].setVisible(false);
		}
		
		// Visible buttons show the saved fill colors, or the ten palette colors when no theme is
		// saved; the else branch never runs because the parameter is set in the constructor.
		EgnDankaiParameter dp = this.getDankaiParameter();
		if(dp != null){
	
			int itemIndex = dp.getDankaiItemIndex();
			if(itemIndex == -1){
				//初期値として色選択ボタンを設定
				for(int i = 0;i < colorPalette.length;i++){
					btnGlb[i].setBackground(colorPalette[i]);
					btnGlb[i].setVisible(true);
				}
			}else{
				int num = dp.getColorSeparateNumber();
				for(int i = 0;i < num;i++){
					btnGlb[i].setBackground(dp.getFillColor(i));
					btnGlb[i].setVisible(true);
				}
			}
		}else{

			for(int i = 0;i < colorPalette.length;i++){
				btnGlb[i].setBackground(colorPalette[i]);
				btnGlb[i].setVisible(true);
			}
		}
		
		
		//数字入力用Text Default + 20色分の21個です。
		for(int i = 0;i < 21;i++){

			txtGlb[i] = new javax.swing.JTextField("");
		
			txtGlb[i].setFont(font01);
			// Row i is drawn at 125 + 22i - 11, so row 0 is above the first button and row 20
			// below the last.
			txtGlb[i].setBounds( XPADING + 43, BASE_Y + i*22 - 11, 100, 20);
			txtGlb[i].setVisible(false);

			p.add(txtGlb[i]);

		}
		
		
	}
	
	/**
	 * 色ボタンアクションリスナ <br>
	 * 色ボタンをクリック時に処理を行う。 <br>
	 */
	class ColorBtnAdapter implements ActionListener {	

		public void actionPerformed(ActionEvent e){
			
			// Opens the color selector only when the current boundaries pass the checks, so an
			// invalid entry must be corrected first.
			if(!checkData()){
				return;
			}
			
			String cmd = e.getActionCommand();
			
			
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			if(!utilUtil.checkInteger(cmd)){
				return;
			}
			// The action command is the button's index as set in createColorButton.
			int btnIndex = utilUtil.parseInt(cmd);
			
			Color col = btnGlb[btnIndex].getBackground();
			
			// The result is read as soon as the selector has been built; ENTRY means a color was
			// chosen, and any other result leaves the button unchanged.
			DialogColorSelectorDankaiKubun dcs = new DialogColorSelectorDankaiKubun(jframe,"色選択",col);
			
			if(dcs.getResult() == DialogColorSelector.ENTRY){
				
				Color color = dcs.getSelectColor();
				btnGlb[btnIndex].setBackground(color);
				btnGlb[btnIndex].setName("");
				btnGlb[btnIndex].repaint();
				
				int red = color.getRed();
				int green = color.getGreen();
				int blue = color.getBlue();
				
				int alpha = alphaSlider.getValue();

				float[] f = new float[3];
				f = Color.RGBtoHSB(red,green,blue,f);
				
				// Records the chosen color in HSB form under the same index as the button.
				HSB_H[btnIndex] = f[0];
				HSB_S[btnIndex] = f[1];
				HSB_B[btnIndex] = f[2];
			}

			// Repainted because for a polyline layer the sample shows the top button color.
			lineSamplePanel.repaint();
			//プレビュー
			preview();

		}
	}
	
	/**
	 * 色ボタンセット
	 * @param num
	 */
	private void setButtonColor(int num){
		
		// The first hidden button marks the class count in use before this call; when all twenty
		// are visible the last index stays 19.
		int oldLastIndex = 19;
		
		for(int i = 0;i < 20;i++){
			if(!btnGlb[i].isVisible()){
				oldLastIndex = i-1;
				break;
			}
		}
		
		for(int i = 0;i < num;i++){
			btnGlb[i].setVisible(true);
			txtGlb[i].setVisible(true);
		}
		
		txtGlb[num].setVisible(true);

		// With one class there is nothing to interpolate, so the single button keeps its color.
		if(num > 1){
			
			// 先頭ボタンと旧最終ボタンの色の間を補間する
			Color btnColor = btnGlb[0].getBackground();
			float f1[] = new float[3];
			f1 = Color.RGBtoHSB(btnColor.getRed(),btnColor.getGreen(),btnColor.getBlue(),f1);

			btnColor = btnGlb[oldLastIndex].getBackground();
			
			float f2[] = new float[3];
			f2 = Color.RGBtoHSB(btnColor.getRed(),btnColor.getGreen(),btnColor.getBlue(),f2);

			
			// Interpolates from the top button to the previous last button across the new count.
			// For 10 classes cut to 5, the delta is a quarter of the gap, so button 4 takes the
			// old button 9 color and buttons 1 to 3 fall evenly between.
			float delta_H = (f2[0] - f1[0])/(num - 1);
			float delta_S = (f2[1] - f1[1])/(num - 1);
			float delta_B = (f2[2] - f1[2])/(num - 1);
			
			for(int i = 0;i < num;i++){

				// Color.getHSBColor gives fully opaque colors, so the regenerated buttons have
				// alpha 255.
				Color color = Color.getHSBColor(f1[0] + (delta_H*i), f1[1] + (delta_S*i), f1[2] + (delta_B*i));
				
				btnGlb[i].setBackground(color);

				
			}
		}

		// Hides the buttons past the new count and the text rows past row num, which stays visible
		// as the lowest boundary.
		for(int i = num;i < 20;i++){
			btnGlb[i].setVisible(false);
			txtGlb[i+1].setVisible(false);
		}
		
	
	}
	
	/**
	 * 段階設定数 <br>
	 * 
	 */
	private void setDankaiNumParts(int num){
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		
		EgnShapeDBHeader header = layerInfo.getDBHeader();

		// Picks the selected field; only numeric fields get their boundaries rescaled.
		int selectedIndex = itemSelectCombo.getSelectedIndex();
		int itemIndex = combo_targetIndex[selectedIndex];
		
		EgnShapeDBField field = header.getDBField(itemIndex);
		
		String fieldType = field.getFieldType();
		
		int shosuKeta = field.getShosuLength();

		// Boundaries of other field types are left as they are when the class count changes.
		if("N".equals(fieldType)){
			//Double型
			this.setDankaiNumPartsDouble(num,shosuKeta);
		}

		
		
	}
	/**
	 * Rescales the inner boundary rows for a new class count while keeping the top and bottom
	 * values, truncating inner values to whole numbers.
	 */
	private void setDankaiNumPartsInt(int num){
		  
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		
		if(!utilUtil.checkDouble(txtGlb[0].getText())){
			return;
		}

		double highValue = utilUtil.parseDouble(txtGlb[0].getText());
		  
		// The visible buttons still show the old count here, which is why this must run before
		// setButtonColor changes them.
		int oldLastIndex = 19;
		for(int i = 0;i < 20;i++){
			  
			if(!btnGlb[i].isVisible()){
				oldLastIndex = i-1;
				break;
			}
		}

		  
		// The old lowest boundary is the row just below the old last button: with 10 old classes
		// this is row 10.
		String lowValueStr = txtGlb[oldLastIndex+1].getText();

		if(!utilUtil.checkDouble(lowValueStr)){
			return;
		}
		
		double lowValue = utilUtil.parseDouble(lowValueStr);
			
		// Even split of the kept range: top 100, bottom 0 and a new count of 4 give inner rows 75,
		// 50 and 25.
		double deltaValue = (highValue - lowValue)/(0 + num);

		double v;
			
		for(int i = 1;i < num;i++){
			
			v = highValue - (deltaValue*i);
			
			// The old bottom value moves down to row num, the new lowest row.
			txtGlb[i].setText(String.valueOf((int)v));
			
		}

		txtGlb[num].setText(lowValueStr);
		  
	}
	/**
	 * Same rescaling as the integer version, but the top, inner and bottom values are formatted to
	 * the field's decimal count.
	 */
	private void setDankaiNumPartsDouble(int num,int shosuketa){
		  
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		EgnUtility util = new EgnUtility();
		
		if(!utilUtil.checkDouble(txtGlb[0].getText())){
			return;
		}
		
		String high = txtGlb[0].getText();
		// The top value is reformatted and written back, so the top row matches the other rows'
		// format.
		high = util.toDoubleFormat(high, shosuketa, false);
		txtGlb[0].setText(high);
		
		double highValue = utilUtil.parseDouble(high);
		  
		int oldLastIndex = 19;
		for(int i = 0;i < 20;i++){
			  
			if(!btnGlb[i].isVisible()){
				oldLastIndex = i-1;
				break;
			}
		}

		  
		// The old lowest boundary is read before setButtonColor changes which buttons are visible;
		// the listener calls the two methods in that order for this reason.
		String lowValueStr = txtGlb[oldLastIndex+1].getText();

		if(!utilUtil.checkDouble(lowValueStr)){
			return;
		}

		double lowValue = utilUtil.parseDouble(lowValueStr);
	
		double deltaValue = (highValue - lowValue)/(0 + num);

		double v;
			
		for(int i = 1;i < num;i++){
			
			v = highValue - (deltaValue*i);
			
			String data = utilUtil.floatFormating(v, shosuketa, false);
			txtGlb[i].setText(data);
			
		}
		
		lowValueStr = util.toDoubleFormat(lowValueStr, shosuketa, false);
		txtGlb[num].setText(lowValueStr);
		  
	}

	
	/** 色分け数 */
	private void createColorParts(JPanel p){

		JLabel label = new JLabel("色分け数");
		label.setFont(font01);
		label.setOpaque(true);
		label.setBounds(170, 105,70,20);
		p.add(label);
		
		String data[] = {
				"1","2","3","4","5",
				"6","7","8","9","10",
				"11","12","13","14","15",
				"16","17","18","19","20"};
		
		
		// Entries "1" to "20" sit at indexes 0 to 19, so every reader adds one to the index to get
		// the class count.
		colorNumberCombo = new JComboBox(data);
		colorNumberCombo.setMaximumRowCount(20);
		colorNumberCombo.setFont(font01);
		colorNumberCombo.setBounds(250, 105,60,20);
		colorNumberCombo.setSelectedIndex(0);
		p.add(colorNumberCombo);
	}
	/**
	 * 色数選択リスナ <br>
	 * 色分け数を選択時に色分けボタン表示、数字表示。 <br>
	 */
	class ColorNumSelectListener implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			if (ie.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			switch (ie.getStateChange()) {
				case ItemEvent.SELECTED:
					int num = colorNumberCombo.getSelectedIndex() + 1;

					setDankaiNumParts(num);//段階設定値を再計算
				
					setButtonColor(num);//色ボタン数値表示
			}

			preview();
		}

	}


	/** 色階調自動生成ほか */
	private void createColorSelectCompo(JPanel p,EgnLayer layer){

		JButton gradatioBtn = new JButton("色階調の自動生成");
		gradatioBtn.setFont(font01);
		gradatioBtn.setBounds(170, 135,140,20);
		gradatioBtn.addActionListener(new ColorCreateAdapter());
		p.add(gradatioBtn);
		
		
		JLabel labelItem2 = new JLabel("透過度");
		labelItem2.setFont(font01);
		labelItem2.setOpaque(true);
		labelItem2.setBounds(170, 165,45,20);
		p.add(labelItem2);
		
		// Alpha ranges from 50 to 255, so the fill colors never become fully transparent; the
		// slider starts opaque.
		alphaSlider = new JSlider(JSlider.HORIZONTAL,50,255,255);
		
		alphaSlider.setBounds(220, 165,90,20);
		

		EgnDankaiParameter dp = this.getDankaiParameter();
		if(dp != null){
			
			if(dp.getDankaiItemIndex() != -1){
				alphaSlider.setValue(dp.getItemAlphaColor());
			}else{
				alphaSlider.setValue(255);
			}
			
		}else{
			alphaSlider.setValue(255);
		}
		
		alphaSlider.addChangeListener(new AlphaChangeListener());
		p.add(alphaSlider);
		
		// The point size slider exists only for point layers and stays null for others, which is
		// why preview reads it only for point layers.
		if(layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT){
			
			JLabel pointSizeLbl = new JLabel("サイズ");
			pointSizeLbl.setFont(font01);
			pointSizeLbl.setOpaque(true);
			pointSizeLbl.setBounds(170, 190,45,20);
			p.add(pointSizeLbl);

			int shokiSize = 12;
			
			// Point size ranges from 6 to 40 and starts at 12 unless a saved theme gives a size.
			pointSizeSlider = new JSlider(JSlider.HORIZONTAL,6,40,shokiSize);
			
			pointSizeSlider.setBounds(220, 190,90,20);

			
			// The parameter is never null here because the constructor set it, so no null check is
			// needed.
			if(dp.getDankaiItemIndex() != -1){
				pointSizeSlider.setValue(dp.getPointSize());
			}else{
				pointSizeSlider.setValue(shokiSize);
			}
			
			pointSizeSlider.addChangeListener(new PointSizeChangeListener());
			p.add(pointSizeSlider);
			
			pointSizeSlider.setEnabled(true);
			
			
		}
		
		

		
		/** 線色サンプル */
		lineSamplePanel = new LineSamplePanel();
		lineSamplePanel.setLocation(170, 230);
		p.add(lineSamplePanel);
		
		
		
		
		JLabel labelKind = new JLabel("線種");
		labelKind.setFont(font01);
		labelKind.setOpaque(true);
		labelKind.setBounds(170, 275,40,20);
		p.add(labelKind);
		
		String dataKind[] = {
				"実線","点線","破線","跳び破線","一点鎖線",
				"二点鎖線","一点長鎖線","二点長鎖線"};

		
		lineKindCombo = new JComboBox(dataKind);
		lineKindCombo.setFont(font01);
		lineKindCombo.setBounds(220, 275,90,20);
		
		if(dp != null){
			if(dp.getDankaiItemIndex() != -1){
				// Saved line kind and width are counted from 1, while the combo indexes start at
				// 0.
				lineKindCombo.setSelectedIndex(dp.getLineKind() - 1);
			}else{
				lineKindCombo.setSelectedIndex(0);
			}
		}else{
			lineKindCombo.setSelectedIndex(0);
		}
		
		lineKindCombo.addActionListener(new LineKindWidthAdapter());
		
		p.add(lineKindCombo);
		
		
		
		
		
		
		JLabel labelWidth = new JLabel("線幅");
		labelWidth.setFont(font01);
		labelWidth.setOpaque(true);
		labelWidth.setBounds(170, 305,40,20);
		p.add(labelWidth);
		
		String dataWidth[] = {"1","2","3","4","5","6","7","8","9","10"};

		lineWidthCombo = new JComboBox(dataWidth);
		lineWidthCombo.setMaximumRowCount(10);
		lineWidthCombo.setFont(font01);
		lineWidthCombo.setBounds(220, 305,90,20);
		
		if(dp != null){
			
			if(dp.getDankaiItemIndex() != -1){
				// The width combo item text equals the index plus one, which preview relies on
				// when it parses the item text.
				lineWidthCombo.setSelectedIndex(dp.getLineWidth() - 1);
			}else{
				lineWidthCombo.setSelectedIndex(0);
			}
		}else{
			lineWidthCombo.setSelectedIndex(0);
		}
		
		lineWidthCombo.addActionListener(new LineKindWidthAdapter());
		
		p.add(lineWidthCombo);
		
		
		
		
		
		JButton lineColorBtn = new JButton("線の色");
		lineColorBtn.setFont(font01);
		lineColorBtn.setBounds(170, 335,140,20);
		lineColorBtn.addActionListener(new LineColorBtnAdapter());
		p.add(lineColorBtn);

		// For a polyline layer, the sample line follows the top fill button instead, so the line
		// color button is hidden.
		if(layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE){
			lineColorBtn.setVisible(false);
		}
		
		if(dp != null){
			
			if(dp.getDankaiItemIndex() != -1){
				// Without a saved theme the sample panel keeps its default gray line color.
				lineSamplePanel.setLineColor(dp.getLineColor());
			}
		}
		
	
		
		JLabel labelTani = new JLabel("単位");
		labelTani.setFont(font01);
		labelTani.setOpaque(true);
		labelTani.setBounds(170, 385,40,20);
		p.add(labelTani);
		
		taniTxt = new JTextField();
		taniTxt.setFont(font01);
		taniTxt.setEditable(true);
		taniTxt.setBounds(220, 385,90,20);
		if(dp != null){
			
			if(dp.getDankaiItemIndex() != -1){
				taniTxt.setText(dp.getItemTani());
			}
		}
		p.add(taniTxt);
		
		
		
		

		// The checkbox and the unit text are restored only from a saved theme, and otherwise start
		// unchecked and empty.
		ketakugiriCheck = new JCheckBox("桁区切り表示(数値)");
		ketakugiriCheck.setFont(font01);
		ketakugiriCheck.setOpaque(true);
		ketakugiriCheck.setBounds(170, 415,140,20);
		if(dp != null){
			
			if(dp.getDankaiItemIndex() != -1){
				ketakugiriCheck.setSelected(dp.isKetakugiri());
			}
		}
		p.add(ketakugiriCheck);

		
		
	

	}
	
	/**
	 * 線色ボタンアクションリスナ <br>
	 */
	class LineColorBtnAdapter implements ActionListener {	

		public void actionPerformed(ActionEvent e) {
			
			if(!checkData()){
				return;
			}

			// The selector starts from the current sample color; only an ENTRY result changes the
			// sample and runs a preview.
			DialogColorSelector dcs = new DialogColorSelector(jframe,"色選択",lineSamplePanel.getLineColor());
			
		    if(dcs.getResult() == DialogColorSelector.ENTRY){

		    	lineSamplePanel.setLineColor(dcs.getSelectColor());
		    	lineSamplePanel.repaint();

		    	//プレビュー
		    	preview();
		    }

			
		}
	}

	/**
	 * 線種・線幅変更リスナ <br>
	 */
	class LineKindWidthAdapter implements ActionListener {	

		public void actionPerformed(ActionEvent e) {
			
			String cmd = e.getActionCommand();
			
			if(!checkData()){
				return;
			}
			
			// The sample reads the kind and width combos while painting, so a repaint is all it
			// needs to show the new style.
			lineSamplePanel.repaint();

			//プレビュー
			preview();
		}
	}
	
	/**
	 * 線色サンプル用キャンバス <br>
	 * 線色サンプルのキャンバス描画 <br>
	 */
	class LineSamplePanel extends JPanel {
		
		/**
		 * Default line color, used until a saved theme or the line color button replaces it.
		 */
		Color lineColor = new Color(80,80,80,255);
		
		public LineSamplePanel() {

			// The panel sets its own size because the container uses no layout manager.
			this.setSize(140,30);
			this.setBackground(Color.WHITE);
		}
		

		public void setLineColor(Color lc) {
			lineColor = lc;
		}

		public Color getLineColor() {
			return lineColor;
		}
		
		/**
		 * 色ボタンの先頭の色を返す
		 * @return
		 */
		private Color getTopButtonColor(){
			// Falls back to black when there are no color buttons.
			if(btnGlb != null && btnGlb.length > 0){
				return btnGlb[0].getBackground();
			}

			return Color.BLACK;
		}

		
		/**
		 * 描画
		 */
		public void paintComponent(Graphics g) {

			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D)g;

			// Both combos are counted from 1 for the drawing helper, matching the values preview
			// stores.
			int lineWidth = lineWidthCombo.getSelectedIndex() + 1;
			int lineKind = lineKindCombo.getSelectedIndex() + 1;
			
			EgnUtility util = new EgnUtility();
			util.setLineWidthKind(g2d,lineWidth,lineKind);
			
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
			
			//線色設定値
			if(layer.getLayerKind() == EgnStaticDefine.LAYER_KIND_POLYLINE){//塗りの場合は、線色を色選択ボタン最上部と合わせる
				g2d.setColor(this.getTopButtonColor());
			}else{
				g2d.setColor(this.getLineColor());
			}
			// A horizontal line across the panel's middle, 15 pixels down in a 30-pixel-high
			// panel, with 10 pixels of margin at each end.
			g2d.drawLine(10, 15, 130, 15);
			
			
			// Resets the stroke to width 1 and kind 1 so the frame below is drawn thin and plain
			// whatever sample style was used.
			util.setLineWidthKind(g2d,1,1);
			
			//枠線
			g2d.setColor(new Color(160,160,160));
			g2d.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
			
			
		}
	}	
	

	/**
	 * 色自動生成ボタンリスナ <br>
	 */
	class ColorCreateAdapter implements ActionListener {
		
		public ColorCreateAdapter() {
			
		}
		
		public void actionPerformed(ActionEvent e) {
			
			if(!checkData()){
				return;
			}
			
			// Calling setButtonColor with the count already in use interpolates between the first
			// and last visible colors, spreading the middle buttons evenly between those two ends.
			int index = colorNumberCombo.getSelectedIndex();
			int num = index + 1;
			
			/**色ボタン表示*/
			setButtonColor(num);
			preview();
		}
	}	

	/**
	 * アルファ変更リスナ <br>
	 * スライダでの色透過度変更時に各ボタンの背景色を変更する。 <br>
	 */
	class AlphaChangeListener implements ChangeListener {
		
		public AlphaChangeListener() { }
		
		public void stateChanged(ChangeEvent e) {

			
			if(!checkData()){
				return;
			}
			
			int newAlpha = alphaSlider.getValue();

			// All twenty buttons, hidden ones included, get the new alpha with their RGB kept, so
			// a button shown later has the same alpha.
			for(int i = 0;i < 20;i++){
				
				Color color = btnGlb[i].getBackground();
				
				int red = color.getRed();
				int green = color.getGreen();
				int blue = color.getBlue();
				// For example, a red button at slider 128 becomes Color(255,0,0,128).
				Color newColor = new Color(red,green,blue,newAlpha);
				btnGlb[i].setBackground(newColor);
				
			}
			
			//プレビュー
			preview();
		}
	}	
	
	/**
	 * ポイントサイズ変更リスナ <br>
	 * スライダでのサイズ変更時にプレビューする。 <br>
	 */
	class PointSizeChangeListener implements ChangeListener {
		
		public PointSizeChangeListener() { }
		
		/**
		 * Previews only after the boundary check passes, so a size change is not applied while any
		 * boundary is invalid.
		 */
		public void stateChanged(ChangeEvent e) {

			if(!checkData()){
				return;
			}
			
		
			//プレビュー
			preview();
		}
	}	


	/**
	 * コントロール部品
	 * @param p
	 */
	private void createControlCompo(JPanel p){
		
		  // The three buttons send their action commands to this dialog's actionPerformed.
		  JButton tekiyoBtn = new JButton("プレビュー");
		  tekiyoBtn.setFont(font01);
		  tekiyoBtn.setActionCommand("PREVIEW");
		  tekiyoBtn.addActionListener(this);
		  tekiyoBtn.setBounds(170, 460,100,25);
		  p.add(tekiyoBtn);
		  
		  JButton tekiyoEndBtn = new JButton("設定・終了");
		  tekiyoEndBtn.setFont(font01);
		  tekiyoEndBtn.setActionCommand("SETTEI_END");
		  tekiyoEndBtn.addActionListener(this);
		  tekiyoEndBtn.setBounds(170, 490,100, 25);
		  p.add(tekiyoEndBtn);
		  
		  JButton cancelBtn = new JButton("キャンセル");
		  cancelBtn.setFont(font01);
		  cancelBtn.setActionCommand("CANCEL");
		  cancelBtn.addActionListener(this);
		  cancelBtn.setBounds(170, 520,100, 25);
		  p.add(cancelBtn);


	}


	/**
	 *  イベント処理
	 */
	public void actionPerformed(ActionEvent e){
		String cmd = e.getActionCommand();
		
		// Preview checks the boundaries first; an invalid entry shows a message and stops.
		if(cmd.equals("PREVIEW")){

			if(!checkData()){
				return;
			}
			
			this.preview();
			
			EgnStaticDrawParameter.getDrawPanel().repaint();
			
		}
		
		// Stores the current settings through preview and closes without restoring, so the
		// previewed parameter stays on the layer.
		if(cmd.equals("SETTEI_END")){

			if(!checkData()){
				return;
			}

			this.preview();
			
			EgnStaticDrawParameter.getDrawPanel().repaint();

			this.closing();
		}
		
		// Writes the four copies taken at construction back to the layer, undoing every preview.
		if(cmd.equals("CANCEL")){

			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

			layerInfo.setShudaizuParameter("DankaiParameter",this.getOriginalDankaiParameter());
			layerInfo.setShudaizuParameter("KomokuchiParameter",this.getOriginalKomokuchiParameter());
			layerInfo.setShudaizuParameter("JokenchiParameter",this.getOriginalJokenchiParameter());
			layerInfo.setShudaizuParameter("JSAT_polygonColorChangeParameter",this.getOriginalJSATPolygonColorChangeParameter());

			EgnStaticDrawParameter.getDrawPanel().repaint();

			this.closing();
			
			return;
		}
	
	}
	
	/**
	 * データチェック
	 */
	private boolean checkData(){
		
		int num = colorNumberCombo.getSelectedIndex() + 1;
		
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		
		// First pass: each row in use, 0 to num, must parse as a number; the message gives the row
		// counted from 1 and focus moves to that row.
		for(int i = 0;i < num+1;i++){
			String s = txtGlb[i].getText();
			if(!utilUtil.checkDouble(s)){
				utilUtil.showMessage("段階色区分("+(i+1)+"行目)の設定値が不正です["+s+"]。");
				txtGlb[i].requestFocus();
				return false;
			}
		}
		
		
		// Second pass: each row must be strictly below the one above it, since classes are listed
		// from high to low.
		for(int i = 0;i < num;i++){

			String s1 = txtGlb[i].getText();
			String s2 = txtGlb[i+1].getText();
			
			if(!utilUtil.checkDouble(s1)){
				return false;
			}
			
			double d1 = utilUtil.parseDouble(s1);
			
			if(!utilUtil.checkDouble(s2)){
				return false;
			}
			
			double d2 = utilUtil.parseDouble(s2);
			
			// Equal neighbours are rejected too. Example: 100, 50, 50 fails at row 3.
			if(d2 >= d1){
				utilUtil.showMessage("段階色区分("+(i+2)+"行目)の設定値が大き過ぎます。");
				txtGlb[i+1].requestFocus();
				return false;
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * preview
	 *
	 */
	private void preview(){
		
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		// Every preview builds a new parameter, so the object stored earlier on the layer is not
		// changed.
		EgnDankaiParameter dp = new EgnDankaiParameter();

		dp.setDispFlag(true);

		// Switches off the other three theme types on this layer so that only the graded theme is
		// shown; the original flags are in the copies restored by Cancel or window closing.
		if(layerInfo.getShudaizuParameter("KomokuchiParameter") != null){
			((EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter")).setDispFlag(false);
		}
		if(layerInfo.getShudaizuParameter("JokenchiParameter") != null){
			((EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter")).setDispFlag(false);
		}
		if(layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter") != null){
			((EgnJSATPolygonColorChangeParameter)layerInfo.getShudaizuParameter("JSAT_polygonColorChangeParameter")).setDispFlag(false);
		}
		
		int selectedIndex = itemSelectCombo.getSelectedIndex();
		int itemIndex = combo_targetIndex[selectedIndex];
		dp.setDankaiItemIndex(itemIndex);
		dp.setColorSeparateNumber(colorNumberCombo.getSelectedIndex() + 1);

		int num = colorNumberCombo.getSelectedIndex() + 1;

		// Stores one fill color for each class in use and num+1 boundary strings, exactly as
		// typed.
		for(int i = 0;i < num;i++){
			dp.setFillColor(i,btnGlb[i].getBackground());
		}
		
		for(int i = 0;i < num+1;i++){
			String s = txtGlb[i].getText();
			
			dp.setDankaiValue(i,s);
		}
		
		dp.setItemAlphaColor(alphaSlider.getValue());
		
		// pointSizeSlider is created only for a point layer, so it is read only then.
		if(layerInfo.getLayerKind() == EgnStaticDefine.LAYER_KIND_POINT){
			dp.setPointSize(pointSizeSlider.getValue());
		}

		dp.setLineKind(lineKindCombo.getSelectedIndex() + 1);
		
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		// The line width is parsed from the combo item text, which equals the index plus one.
		dp.setLineWidth(utilUtil.parseInt((String)lineWidthCombo.getSelectedItem()));

		dp.setLineColor(lineSamplePanel.getLineColor());
		
		dp.setKetakugiri(ketakugiriCheck.isSelected());
		
		dp.setItemTani(taniTxt.getText());
		
		// The draw panel can refuse another graded panel; the parameter is then not stored and a
		// message is shown.
		boolean kekka = EgnStaticDrawParameter.getDrawPanel().setUseDankaiPanel(layerIndex);
		if(kekka == false){
			utilUtil.showMessage("段階色区分表示個数の制限を越えています。");
			return;
		}
		
		
		// Replaces the layer's graded parameter with the one just built, then repaints so the map
		// shows it.
		layerInfo.setShudaizuParameter("DankaiParameter",dp);
		
		EgnStaticDrawParameter.getDrawPanel().repaint();
	}

	

	class WinAdapter extends WindowAdapter {
		
		public void windowClosing(WindowEvent we) {
			// Closing the window restores all four deep copies, as Cancel does.
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			layerInfo.setShudaizuParameter("DankaiParameter",getOriginalDankaiParameter());
			layerInfo.setShudaizuParameter("KomokuchiParameter",getOriginalKomokuchiParameter());
			layerInfo.setShudaizuParameter("JokenchiParameter",getOriginalJokenchiParameter());
			layerInfo.setShudaizuParameter("JSAT_polygonColorChangeParameter",getOriginalJSATPolygonColorChangeParameter());
			EgnStaticDrawParameter.getDrawPanel().repaint();

			closing();
		}
	}
	
	private void closing(){

		// Removes the cyan tint set by the constructor.
		if(dankaiMenu != null){
			dankaiMenu.setBackground(null);
		}

		GisFunctionController.hyojiContorol_2(5020, null);

		// Clears the shared open flag before hiding and disposing of the dialog.
		this.visible = false;
		setVisible(false);
		dispose();
	}
	class GJButton extends JButton{

		public GJButton(){super();}
		public GJButton(String text){super(text);}
		
		
		/**
		 * Paints white and then the background color over the whole button, so a translucent fill
		 * is blended over white and covers anything super.paintComponent drew.
		 */
		public void paintComponent(Graphics g){
			super.paintComponent(g);

			g.setColor(Color.WHITE);
			g.fillRect(0,0, this.getWidth(), this.getHeight());
			
			Color col = this.getBackground();
			g.setColor(col);
			g.fillRect(0,0,this.getWidth(),this.getHeight());
			
		}
		
	}
}
