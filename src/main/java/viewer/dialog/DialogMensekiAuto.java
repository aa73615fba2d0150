/*
 * Modal dialog that fills the DB columns MENSEKI$ and SHUICHO$ with computed area and perimeter
 * for the current layer. The run button first calls checkColumn. Depending on the checkbox,
 * checkColumn either registers any missing column on the layer's DB header or requires both
 * columns to exist already, and an existing column must be of type "N". Area is then calculated
 * before perimeter through EgnMensekiKyoriKeisan. The launching button stays cyan while the dialog
 * is open, and closing() restores it on success, cancel and window close.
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
import javax.swing.JDialog;
import javax.swing.JFrame;

import viewer.egn.EgnLayer;
import viewer.egn.EgnMensekiKyoriKeisan;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

public class DialogMensekiAuto extends JDialog {
	
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontName,fontType,fontSize);
	private JCheckBox autoCheck;
	private JButton menuBtn;
	
	/**
	 * mi is dereferenced straight away, so it must be non-null here, even though closing()
	 * null-checks it.
	 */
	public DialogMensekiAuto(JFrame parent,String title,JButton mi){
		super(parent,title,true);
		menuBtn = mi;
		menuBtn.setBackground(Color.CYAN);
		
		myInit();
		addWindowListener(new WinAdapter());
		
		setBackground(Color.CYAN);
		setSize(520,125);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(false);
		// Because the dialog is modal, this call blocks the caller until dispose() runs.
		setVisible(true);
	}
	
	private void myInit(){
		// A null layout means every component relies on the absolute setBounds values below.
		getContentPane().setLayout(null);
		autoCheck = new JCheckBox("DB項目「面積(MENSEKI$)」「周囲長(SHUICHO$)」が無ければ、自動で生成する",false);
		autoCheck.setBounds(10,10,540,20);
		autoCheck.setFont(font01);
		getContentPane().add(autoCheck);
		
		JButton kakuteiBtn = new JButton("計算実行");
		kakuteiBtn.setBounds(135,50,100,20);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		getContentPane().add(kakuteiBtn);
		
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(245,50,100,20);
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);	
	}
	
	class KakuteiBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){

			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
			
			System.out.println("DialogMensekiAuto: KakuteiBtnAdapter: actionPerformed() START");
			try{
				// checkColumn shows its own message on failure, so this only returns and leaves
				// the dialog open.
				if(!checkColumn()){
					return;
				}

				int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
				
				// Perimeter is only attempted after area succeeds, and either failure keeps the
				// dialog open for another try.
				boolean flag = keisan.executeMensekiKeisanLayer(layerIndex);
				if(!flag){
					utilutil.showMessage("<html>面積の計算処理中に異常が発生しました。</html>");
					return;
				}
				flag = keisan.executeKyoriKeisanLayer(layerIndex, "SHUICHO$");
				if(!flag){
					utilutil.showMessage("<html>周囲長の計算処理中に異常が発生しました。</html>");
					return;
				}
			}catch(Exception e1){
				e1.printStackTrace();
				utilutil.showMessage("<html>面積、周囲長の計算処理中に異常が発生しました。</html>");
				return;
				
			}
			utilutil.showMessage("<html>面積、周囲長の計算が終了しました。<br>DB項目「面積(MENSEKI$)」「周囲長(SHUICHO$)」に計算結果が格納されました。</html>");
				
			// The dialog closes only when both calculations succeeded.
			closing();
		}
		
		/**
		 * Returns true when both columns are usable numeric columns, after adding any missing ones
		 * if the checkbox is ticked. On false, the reason has already been shown.
		 */
		private boolean checkColumn(){
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			EgnShapeDBHeader header = layerInfo.getDBHeader();
			
			//面積、周囲長項目が存在するか、存在しないかチェックする
			EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
			
			if(autoCheck.isSelected()){
				//自動で生成する場合
				int itemIndex = keisan.searchColumn(layerIndex, "MENSEKI$");
				// searchColumn returning -1 means the column is absent from the current layer.
				if(itemIndex == -1){
					//項目が無いので、新規に生成する
					EgnShapeDBField field = new EgnShapeDBField();
					// The new numeric field is registered on the header with the add flag, length
					// N_TYPE_SIZE and 2 decimal places.
					field.setAddFieldFlag(true);
					field.setFieldType("N");
					field.setFieldName("MENSEKI$");
					field.setFieldLength(EgnStaticDefine.N_TYPE_SIZE);
					field.setShosuLength(2);
					header.setDBField(field);
					
				}else{
					String type = keisan.getColumnType(layerIndex, "MENSEKI$");
					// Comparing from the literal side makes a null type count as non-numeric
					// instead of throwing.
					if(!"N".equals(type)){
						utilutil.showMessage("<html>すでに存在するDB項目「面積(MENSEKI$)」のデータ型が数値型ではありません。</html>");
						return false;
					}
				}
				itemIndex = keisan.searchColumn(layerIndex, "SHUICHO$");
				if(itemIndex == -1){
					//項目が無いので、新規に生成する
					EgnShapeDBField field = new EgnShapeDBField();
					field.setAddFieldFlag(true);
					field.setFieldType("N");
					field.setFieldName("SHUICHO$");
					field.setFieldLength(EgnStaticDefine.N_TYPE_SIZE);
					field.setShosuLength(2);
					header.setDBField(field);
					
				}else{
					String type = keisan.getColumnType(layerIndex, "SHUICHO$");
					if(!"N".equals(type)){
						utilutil.showMessage("<html>すでに存在するDB項目「周囲長(SHUICHO$)」のデータ型が数値型ではありません。</html>");
						return false;
					}
					
				}
			}else{
				//自動では生成しない場合
				int itemIndexMen = keisan.searchColumn(layerIndex, "MENSEKI$");
				int itemIndexShu = keisan.searchColumn(layerIndex,"SHUICHO$");
				// When not auto-creating, both columns must already exist, and the message tells
				// the user to tick the checkbox.
				if(itemIndexMen == -1 || itemIndexShu == -1){
					//項目が無い場合の対応
					utilutil.showMessage("<html>DB項目「面積(MENSEKI$)」又は「周囲長(SHUICHO$)」がありません。<br>"
							+ "【DB項目「面積(MENSEKI$)」「周囲長(SHUICHO$)」が無ければ、自動で生成する】<br>"
							+ "にチェックを入れて実行して下さい。</html>");
					return false;
				}
				
				//すでに存在する場合は、やはりデータ型は数値型でないとだめ
				String type = keisan.getColumnType(layerIndex, "MENSEKI$");
				if(!"N".equals(type)){
					utilutil.showMessage("<html>すでに存在するDB項目「面積(MENSEKI$)」のデータ型が数値型ではありません。</html>");
					return false;
				}
				type = keisan.getColumnType(layerIndex, "SHUICHO$");
				if(!"N".equals(type)){
					utilutil.showMessage("<html>すでに存在するDB項目「周囲長(SHUICHO$)」のデータ型が数値型ではありません。</html>");
					return false;
				}
			}
			
			return true;
		}
		
	}
	
	class CancelBtnAdapter implements ActionListener{
		public void actionPerformed(ActionEvent e){
			closing();
		}
	}

	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			winClose();
		}
	}
	
	public void winClose(){
		closing();
	}
	
	/**
	 * closing() is the single exit path. It resets the launching button to its default background
	 * and then disposes the dialog.
	 */
	public void closing(){
		if(menuBtn != null){
			menuBtn.setBackground(null);
		}
		dispose();
	}
}
