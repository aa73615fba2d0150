/*
 * Lets the user compute distances for the current layer into the numeric DB field KYORI$,
 * optionally adding that field first. The constructor tints the launching menu button, builds a
 * fixed-layout panel and shows the dialog modally. The run button first validates or adds the
 * field in checkColumn. It then hands the layer to EgnMensekiKyoriKeisan.executeKyoriKeisanLayer
 * and reports the outcome in a message. Cancel, the window close box and a successful run all end
 * in closing, which clears the button tint and disposes the dialog.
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

public class DialogKyoriAuto extends JDialog {
	private String fontName = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	private Font font01 = new Font(fontName, fontType, fontSize);
	
	private JCheckBox autoCheck;
	
	/**
	 * Menu button that opened the dialog; it is tinted cyan while the dialog is open and its
	 * background is reset to null in closing.
	 */
	private JButton menuBtn;
	
	public DialogKyoriAuto(JFrame parent, String title, JButton mi) {
		super(parent, title, true);

		menuBtn = mi;
		menuBtn.setBackground(Color.CYAN);
		
		myInit();
		
		addWindowListener(new WinAdapter());
		setBackground(Color.CYAN);
		
		setSize(370, 125);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		
		setResizable(false);
		// Because the dialog is modal, this call blocks the constructor's caller until the dialog
		// is disposed.
		setVisible(true);
	}
	
	private void myInit() {
		// 画面のレイアウトを定義
		getContentPane().setLayout(null);
		
		// チェックボックス
		autoCheck = new JCheckBox("DB項目「距離(KYORI$)」が無ければ、自動で生成する",false);
		autoCheck.setBounds(10, 10, 360, 20);
		autoCheck.setFont(font01);
		getContentPane().add(autoCheck);
		
		// 確定ボタンを追加
		JButton kakuteiBtn = new JButton("計算実行");
		kakuteiBtn.setBounds(65, 50, 100, 20);
		kakuteiBtn.setFont(font01);
		kakuteiBtn.addActionListener(new KakuteiBtnAdapter());
		getContentPane().add(kakuteiBtn);
				
		// キャンセルボタンを追加
		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(175, 50, 100, 20);
		cancelBtn.setFont(font01);
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);

	}
	
	// 実行ボタン
	class KakuteiBtnAdapter implements ActionListener {
		/**
		 * Any failure, whether a false result or an exception, shows an error and returns before
		 * closing, so the dialog stays open for another try or for cancel.
		 */
		public void actionPerformed(ActionEvent e) {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			
			// DB項目「距離(Kyori$)」の自動作成オプションを確認
			try {
				boolean check = checkColumn();
				// checkColumn has already shown its own message when it returns false.
				if(!check) return;
				
				boolean result = keisan.executeKyoriKeisanLayer(layerIndex, "KYORI$");
				if(!result) {
					utilutil.showMessage("<html>距離の計算処理中に異常が発生しました。</html>");
					return;
				}
			} catch(Exception e1) {
				e1.printStackTrace();
				utilutil.showMessage("<html>距離の計算処理中に異常が発生しました。</html>");
				return;
			}
			
			utilutil.showMessage("<html>距離の計算が終了しました。<br>DB項目「距離(KYORI$)」に計算結果が格納されました。</html>");	
			
			// Reached only after a successful calculation.
			DialogKyoriAuto.this.closing();
		}
		
		// 列チェック
		private boolean checkColumn() {
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			
			int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

			EgnShapeDBHeader header = layerInfo.getDBHeader();
			EgnMensekiKyoriKeisan keisan = new EgnMensekiKyoriKeisan();
			
			if(autoCheck.isSelected()) {
				// チェックを入れた場合
				int itemIndex = keisan.searchColumn(layerIndex, "KYORI$");
				
				if(itemIndex == -1) { // カラムが無い場合
					EgnShapeDBField field = new EgnShapeDBField();
					
					// Marks the definition as newly added; it is a numeric field of length
					// EgnStaticDefine.N_TYPE_SIZE with 2 decimal places.
					field.setAddFieldFlag(true);
					field.setFieldType("N");
					field.setFieldName("KYORI$");
					field.setFieldLength(EgnStaticDefine.N_TYPE_SIZE);
					field.setShosuLength(2);
					
					header.setDBField(field);
				}else { // カラムが有る場合
					String type = keisan.getColumnType(layerIndex, "KYORI$");
					
					// An existing field is accepted only if its type is N; ticking the box does
					// not replace a field of another type.
					if("N".equals(type)) {
						// N型の場合
					}else {
						utilutil.showMessage("<html>すでに存在するDB項目「距離(KYORI$)」のデータ型が数値型ではありません。</html>");
						return false;
					}

				}
			}else {
				// チェックを入れなかった場合
				int itemIndex = keisan.searchColumn(layerIndex, "KYORI$");
				
				if(itemIndex == -1) { // カラムが無い場合
					utilutil.showMessage("<html>DB項目「距離(KYORI$)」がありません。<br>【DB項目「距離(KYORI$)」が無ければ、自動で生成する】<br>にチェックを入れて実行して下さい。</html>");
					return false;
				}else { // カラムが有る場合
					// N型になっているか
					String type = keisan.getColumnType(layerIndex, "KYORI$");
					
					if("N".equals(type)) {
						// N型の場合
					}else {
						utilutil.showMessage("<html>すでに存在するDB項目「距離(KYORI$)」のデータ型が数値型ではありません。</html>");
						return false;
					}

				}
			}
			
			return true;
		}
		
	}
	
	// キャンセルボタン
	class CancelBtnAdapter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			DialogKyoriAuto.this.closing();
		}
	}
	
	// 終了
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			winClose();
		}
	}

	// 終了
	public void winClose() {
		closing();
	}
	
	// 終了
	public void closing() {
		if (menuBtn != null)
			menuBtn.setBackground(null);
		
		dispose();
	}
}
