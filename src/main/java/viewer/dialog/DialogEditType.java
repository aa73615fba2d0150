/*
 * Builds a modal dialog that shows one DB field of the current layer (name, type label, decimal
 * digits) and lets the user change its type among the C, N and D codes. On confirm, the handler
 * checks the field's value in every record of the layer with checkDouble or checkDate. In strict
 * mode it stops at the first bad value; in forced mode it counts the bad values and blanks them
 * after the user agrees. It then sets the new type on the field, replaces all six thematic-map
 * parameters with fresh objects, reports completion and disposes the dialog. Both myInit and the
 * handler look up the layer through EgnStaticDataBuffer's current layer index, and the field
 * through fieldIndex.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnEnScaleParameter;
import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 *   Class Name: DialogEditType
 *   処理概要    : データ型の変更するためのダイアログ
 */
public class DialogEditType extends JDialog {
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * font01 is built once from the three fields above, in declaration order, so changing them
	 * later does not change the font already used by the widgets.
	 */
	private Font font01 = new Font(fontName,fontType,fontSize);
	/**
	 * Stays -1 until the constructor stores the caller's index; it selects the field from the
	 * header and, through String.valueOf, is also the key used to read and write each record's
	 * value.
	 */
	private int fieldIndex = -1;
	private String[] dmy = {"",""};
	/**
	 * Placeholder with two empty entries; myInit replaces it only for the C, N and D types, so for
	 * any other type code its selected item is "" and the confirm handler matches no branch and
	 * just closes.
	 */
	private JComboBox typeKindCombo = new JComboBox(dmy);

	/**
	 * Replaced in myInit by a labelled box; the handler reads whichever instance the field holds
	 * at click time.
	 */
	private JCheckBox forceCheck = new JCheckBox("",false);
	
	// コンストラクタ
	public DialogEditType(JFrame parent,String title,int findex) {
		super(parent,title,true);
		
		// Must be stored before myInit runs, because myInit reads header.getDBField(fieldIndex) to
		// fill the labels and choose the combo entries.
		fieldIndex = findex;

		myInit();

		addWindowListener(new WinAdapter());

		setBackground(Color.CYAN);
		
		setSize(280,260);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);

		// Called last because the dialog is modal: setVisible(true) blocks the constructor's
		// caller until closing() disposes the dialog.
		setVisible(true);
	}

	// 初期化処理
	private void myInit(){
		// Paneレイアウトをnull指定(手動指定にする)
		getContentPane().setLayout(null);
		
		// DB項目の設定
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// The layer is taken from the current layer index at build time; the handler looks it up
		// again when the button is pressed.
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);	

		EgnShapeDBHeader header = layerInfo.getDBHeader();
		EgnShapeDBField field = header.getDBField(fieldIndex);

		LineBorder border = new LineBorder(Color.lightGray,1,true);

		JLabel itemNameLbl = new JLabel("DB項目名");
		itemNameLbl.setBounds(10,10,100,20);
		itemNameLbl.setFont(font01);
		itemNameLbl.setBorder(border);
		getContentPane().add(itemNameLbl);

		JLabel itemNameLbl2 = new JLabel(field.getFieldName());
		itemNameLbl2.setBounds(120,10,100,20);
		itemNameLbl2.setFont(font01);
		itemNameLbl2.setHorizontalAlignment(JLabel.CENTER);
		itemNameLbl2.setBorder(border);
		getContentPane().add(itemNameLbl2);
		
		// データ型の設定
		JLabel itemTypeLbl = new JLabel("データ型");
		itemTypeLbl.setBounds(10,40,100,20);
		itemTypeLbl.setFont(font01);
		itemTypeLbl.setBorder(border);
		getContentPane().add(itemTypeLbl);

		JLabel itemTypeLbl2 = new JLabel(getAttJapanType(field.getFieldType()));
		itemTypeLbl2.setBounds(120,40,100,20);
		itemTypeLbl2.setFont(font01);
		itemTypeLbl2.setHorizontalAlignment(JLabel.CENTER);
		itemTypeLbl2.setBorder(border);
		getContentPane().add(itemTypeLbl2);

		// 小数点以下桁数の設定
		JLabel shosuIkaKetaLbl = new JLabel("小数点以下桁数");
		shosuIkaKetaLbl.setBounds(10,70,100,20);
		shosuIkaKetaLbl.setFont(font01);
		shosuIkaKetaLbl.setBorder(border);
		getContentPane().add(shosuIkaKetaLbl);

		// Decimal digits only mean something for the numeric type, so every other type shows a
		// dash placeholder instead of the stored length.
		if("N".equals(field.getFieldType())) { 
			JLabel shosuIkaKetaLbl2 = new JLabel(String.valueOf(field.getShosuLength()));
			shosuIkaKetaLbl2.setBounds(120,70,100,20);
			shosuIkaKetaLbl2.setFont(font01);
			shosuIkaKetaLbl2.setHorizontalAlignment(JLabel.CENTER);
			shosuIkaKetaLbl2.setBorder(border);
			getContentPane().add(shosuIkaKetaLbl2);
		} else {
			JLabel shosuIkaKetaLbl2 = new JLabel("－－－");
			shosuIkaKetaLbl2.setBounds(120,70,100,20);
			shosuIkaKetaLbl2.setFont(font01);
			shosuIkaKetaLbl2.setHorizontalAlignment(JLabel.CENTER);
			shosuIkaKetaLbl2.setBorder(border);
			getContentPane().add(shosuIkaKetaLbl2);
		}
		
		// 変換できないデータを空欄にチェックボックス
		forceCheck = new JCheckBox("変換できないDB項目値は空文字にする",false);
		forceCheck.setBounds(10,110,250,20);
		forceCheck.setFont(font01);
		getContentPane().add(forceCheck);
		
		// 変更後のデータ型
		JLabel typeLbl = new JLabel("変更後のデータ型");
		typeLbl.setBounds(10,140,110,20);
		typeLbl.setFont(font01);
		getContentPane().add(typeLbl);
		
		// コンボ
		if("C".equals(field.getFieldType())) { 
			String[] typeKinds = {"数値","日付"};
			typeKindCombo = new JComboBox(typeKinds);
			typeKindCombo.setFont(font01);
			typeKindCombo.setBounds(130,140,80,20);
			getContentPane().add(typeKindCombo);
		} else if("N".equals(field.getFieldType())) {
			String[] typeKinds = {"文字","日付"};
			typeKindCombo = new JComboBox(typeKinds);
			typeKindCombo.setFont(font01);
			typeKindCombo.setBounds(130,140,80,20);
			getContentPane().add(typeKindCombo);
		} else if("D".equals(field.getFieldType())) {
			String[] typeKinds = {"文字","数値"};
			typeKindCombo = new JComboBox(typeKinds);
			typeKindCombo.setFont(font01);
			typeKindCombo.setBounds(130,140,80,20);
			getContentPane().add(typeKindCombo);
		}

		// 設定ボタンの設定
		JButton kakuteiBtn = new JButton("設定・終了");
		kakuteiBtn.setBounds(30,180,100,30);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		getContentPane().add(kakuteiBtn);		

		// キャンセルボタンの設定
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(140,180,100,30);
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);		
	}
	
	// 設定ボタン押下
	class KakuteiBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The combo is never null after construction, so in practice this guard does not stop
			// the handler.
			if(typeKindCombo == null) {
				return;
			}

			EgnUtilityUtility utilutil = new EgnUtilityUtility();

			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);	

			// 主題図のパラメータ登録チェック
			boolean lf = false;
			if(layerInfo.getShudaizuParameter("LabelParameter")!=null) {
				lf = ((EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter")).getDispFlag();
			}
			boolean df = false;
			if(layerInfo.getShudaizuParameter("DankaiParameter")!=null) {
				df = ((EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter")).getDispFlag();
			}
			boolean kf = false;
			if(layerInfo.getShudaizuParameter("KomokuchiParameter")!=null) {
				kf = ((EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter")).getDispFlag();
			}
			boolean jf = false;
			if(layerInfo.getShudaizuParameter("JokenchiParameter")!=null) {
				jf = ((EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter")).getDispFlag();
			}
			boolean gf = false;
			if(layerInfo.getShudaizuParameter("GraphParameter")!=null) {
				gf = ((EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter")).getDispFlag();
			}
			boolean ef = false;
			if(layerInfo.getShudaizuParameter("EnScaleParameter")!=null) {
				ef = ((EgnEnScaleParameter)layerInfo.getShudaizuParameter("EnScaleParameter")).getDispFlag();
			}
			// The warning appears only when at least one thematic map is displayed; only NO_OPTION
			// stops here, and any other returned value goes on to the conversion.
			if( lf || df || kf || jf || gf || ef ) {
				int value = utilutil.showConfirm("<html>DB項目の情報を更新すると、主題図の設定情報が破棄されます。<br>更新してもよろしいですか？</html>");
				if( value == javax.swing.JOptionPane.NO_OPTION) {
					return;
				}
			}

			// 変更先のデータ型
			String type = (String)typeKindCombo.getSelectedItem();
			System.out.println("DialogEditType: actionPerformed() type=#"+type+"#");

			EgnShapeDBHeader header = layerInfo.getDBHeader();
			EgnShapeDBField field = header.getDBField(fieldIndex);
			
			// 数値型へ変換
			if("数値".equals(type)) {
				// Forced mode counts first. With values "12", "abc" and "  ", the blank is skipped
				// and "abc" fails, so errCnt is 1. If errCnt is 0, nothing is blanked and the
				// conversion goes ahead without asking.
				if ( forceCheck.isSelected() == true ) {
					int errCnt = getErrCntSuuchi(fieldIndex);
					if(errCnt>0) {
						int value = utilutil.showConfirm("<html>数値に変換できないデータが" + errCnt + "個ありました。<br>" + "空文字に置き換えますか？</html>");    
				    	if( value == javax.swing.JOptionPane.NO_OPTION) {
				    		return;
						}	
				    	force2Suuchi(fieldIndex);
					}
				} else {
					// Strict mode leaves the dialog open and the field unchanged on the first
					// value that fails the check.
					if ( check2Suuchi(fieldIndex) == false ) {
						return;
					}
				}
				// 変更したデータ型と桁数はDB項目に設定
				field.setFieldType("N");
				field.setFieldLength(20);
				field.setShosuLength(2);
																											
				// 元データに対するデータ項目値の変更→元のデータのままでOK
				// 主題図情報→破棄
				layerInfo.setShudaizuParameter("LabelParameter",new EgnLabelParameter());
				layerInfo.setShudaizuParameter("DankaiParameter",new EgnDankaiParameter());
				layerInfo.setShudaizuParameter("KomokuchiParameter",new EgnKomokuchiParameter());
				layerInfo.setShudaizuParameter("JokenchiParameter",new EgnJokenchiParameter());
				layerInfo.setShudaizuParameter("GraphParameter",new EgnGraphParameter());
				layerInfo.setShudaizuParameter("EnScaleParameter",new EgnEnScaleParameter());
				
				// 完了メッセージ
				utilutil.showMessage("数値型への変更が完了しました。");
			}
			// 文字型へ変換
			else if("文字".equals(type)) {
				// 変更したデータ型はDB項目に設定
				field.setFieldType("C");

				// 元データに対するデータ項目値の変更→元のデータのままでOK
				// 主題図情報→破棄
				layerInfo.setShudaizuParameter("LabelParameter",new EgnLabelParameter());
				layerInfo.setShudaizuParameter("DankaiParameter",new EgnDankaiParameter());
				layerInfo.setShudaizuParameter("KomokuchiParameter",new EgnKomokuchiParameter());
				layerInfo.setShudaizuParameter("JokenchiParameter",new EgnJokenchiParameter());
				layerInfo.setShudaizuParameter("GraphParameter",new EgnGraphParameter());
				layerInfo.setShudaizuParameter("EnScaleParameter",new EgnEnScaleParameter());

				// 完了メッセージ
				utilutil.showMessage("文字型への変更が完了しました。");				
			}
			// 日付型へ変換
			else if("日付".equals(type)) {
				if ( forceCheck.isSelected() == true ) {
					int errCnt = getErrCntDate(fieldIndex);
					if(errCnt>0) {
						int value = utilutil.showConfirm("<html>日付に変換できないデータが" + errCnt + "個ありました。<br>" + "空文字に置き換えますか？</html>");						
				    	if( value == javax.swing.JOptionPane.NO_OPTION) {
				    		return;
						}			
						force2Date(fieldIndex);						
					}
				} else {
					if ( check2Date(fieldIndex) == false ) {
						return;
					}
				}
				// 変更したデータ型はDB項目に設定
				field.setFieldType("D");

				// 元データに対するデータ項目値の変更→元のデータのままでOK
				// 主題図情報→破棄
				layerInfo.setShudaizuParameter("LabelParameter",new EgnLabelParameter());
				layerInfo.setShudaizuParameter("DankaiParameter",new EgnDankaiParameter());
				layerInfo.setShudaizuParameter("KomokuchiParameter",new EgnKomokuchiParameter());
				layerInfo.setShudaizuParameter("JokenchiParameter",new EgnJokenchiParameter());
				layerInfo.setShudaizuParameter("GraphParameter",new EgnGraphParameter());
				layerInfo.setShudaizuParameter("EnScaleParameter",new EgnEnScaleParameter());
				
				// 完了メッセージ
				utilutil.showMessage("日付型への変更が完了しました。");
			}

			// ダイアログを終了する
			closing();
		}
		
		// 数値型チェックエラーカウント
		private int getErrCntSuuchi(int itemIndex) {
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex ();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			int dataNum = layerInfo.getSegmentNum();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			int errCnt = 0;
			
			for(int i=0;i<dataNum;i++) {
				EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
				if(dbRec!=null) {
					String value = dbRec.getFieldData(String.valueOf(itemIndex));
					if(value!= null) {
						String work = value.trim();
						if(work.length()!= 0) {
							if(utilutil.checkDouble(value)==false) {
								errCnt++;	
							}
						}
					}
				}
			}
			return errCnt;
		}
		
		// 数値型チェック
		private boolean check2Suuchi(int itemIndex) {
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex ();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			int dataNum = layerInfo.getSegmentNum();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			for(int i=0;i<dataNum;i++) {
				EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
				if(dbRec!=null) {
					String value = dbRec.getFieldData(String.valueOf(itemIndex));
					if(value!= null) {
						String work = value.trim();
						if(work.length()!= 0) {
							if(utilutil.checkDouble(value)==false) {
								int datano = i + 1;
								utilutil.showMessage("データNo(" + datano + ")の該当DB項目の値[　" + value + "　]が数値型に変換できないため、処理を中止します。");
								return false;	
							}
						}
					}
				}
			}
			return true;
		}
		
		// 数値型強制変換
		private boolean force2Suuchi(int itemIndex) {
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex ();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			int dataNum = layerInfo.getSegmentNum();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			for(int i=0;i<dataNum;i++) {
				EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
				if(dbRec!=null) {
					String value = dbRec.getFieldData(String.valueOf(itemIndex));
					if(value!= null) {
						String work = value.trim();
						if(work.length()!= 0) {
							if(utilutil.checkDouble(value)==false) {
								dbRec.setFieldData(String.valueOf(itemIndex),"");         
							}
						}
					}
				}
			}
			return true;
		}
		
		// 日付型チェックエラーカウント
		private int getErrCntDate(int itemIndex) {
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex ();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			int dataNum = layerInfo.getSegmentNum();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			int errCnt = 0;
			
			for(int i=0;i<dataNum;i++) {
				EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
				if(dbRec!=null) {
					String value = dbRec.getFieldData(String.valueOf(itemIndex));
					if(value!= null) {
						String work = value.trim();
						if(work.length()!= 0) {
							if(utilutil.checkDate(value)==false) {
								errCnt++;	
							}
						}
					}
				}
			}
			return errCnt;
		}
		
		// 日付型チェック
		private boolean check2Date(int itemIndex) {
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex ();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			int dataNum = layerInfo.getSegmentNum();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			for(int i=0;i<dataNum;i++) {
				EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
				if(dbRec!=null) {
					String value = dbRec.getFieldData(String.valueOf(itemIndex));
					if(value!= null) {
						String work = value.trim();
						if(work.length()!= 0) {
							if(utilutil.checkDate(value)==false) {
								int datano = i + 1;
								utilutil.showMessage("データNo(" + datano + ")の該当DB項目の値[　" + value + "　]が日付型に変換できないため、処理を中止します。");
								return false;	
							}
						}
					}
				}
			}
			return true;
		}
		
		// 日付型強制変換
		private boolean force2Date(int itemIndex) {	
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex ();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			
			int dataNum = layerInfo.getSegmentNum();
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			for(int i=0;i<dataNum;i++) {
				EgnShapeDBRecord dbRec = layerInfo.getDBRecord(i);
				if(dbRec!=null) {
					String value = dbRec.getFieldData(String.valueOf(itemIndex));
					if(value!= null) {
						String work = value.trim();
						if(work.length()!= 0) {
							if(utilutil.checkDate(value)==false) {
								dbRec.setFieldData(String.valueOf(itemIndex),"");         
							}
						}
					}
				}
			}
			return true;
		}
	}

	// キャンセルボタン押下
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Cancel repaints the drawing panel before disposing, a step the confirm path does not
			// take.
			canvasRepaint();
			closing();
	    }
	}

	// ウインドウ閉じる時の処理
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			// Closing the window with the title-bar button goes through winClose, so it behaves
			// exactly like Cancel.
			winClose();
		}
	}
	
	public void winClose() {
		canvasRepaint();
		closing();
    }

	// リペイント
	private void canvasRepaint() { 
		// Repaints the shared drawing panel obtained from EgnStaticDrawParameter.
		EgnStaticDrawParameter.getDrawPanel().repaint(); 
	}

	// ダイアログを閉じる
	public void closing() {
		// dispose releases the dialog and ends the modal wait started by setVisible(true) in the
		// constructor.
		dispose();
    }

	/**
	 * Maps a one-letter type code to its display label; null or an unknown code falls through to
	 * 文字型, the same label as C.
	 */
	public String getAttJapanType(String typeChr)
	{
		String typeJpn = "";
		
		if("C".equals(typeChr))
		{
			typeJpn="文字型";
		}
		else if("N".equals(typeChr))
		{
			typeJpn="数値型";
		}
		else if("D".equals(typeChr))
		{
			typeJpn="日付型";
		}
		else
		{
			typeJpn="文字型";
		}
		
		return typeJpn;
	}

}
