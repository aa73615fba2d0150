/*
 * Shows a modal dialog listing every DB field of the current layer, one row per field. Each row
 * has the field name, a locked data type combo, a locked decimal-digits combo for numeric fields
 * and a 型変更 button. The constructor builds the rows through myInit, which also returns the height
 * the dialog needs, and then shows the dialog. Pressing a row's button opens DialogEditType for
 * that field index, after which the content pane is emptied and rebuilt from the layer's header.
 * Past twenty rows, the scroll bar and the mouse wheel both shift the inner row panel upward by a
 * pixel offset. Closing restores the caller's button colour and reports the end of the mode to
 * GisFunctionController.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.edt.EdtEditorController;
import viewer.egn.EgnLayer;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

public class DialogAttEditTypeEdit extends JDialog implements ActionListener, AdjustmentListener {

	private JButton	button = null;
	public static final int		ENTRY = 0;
	public static final int		CANCEL = 1;
	/**
	 * Starts as CANCEL, and the only setter call in this class, from the close button, also sets
	 * CANCEL.
	 */
	private int			result = CANCEL;

	private final String fontKind = "";
    private final int fontType = Font.PLAIN;
    private final int fontSize = 12;
	private final Font	font01	 = new Font( fontKind, fontType, fontSize );

    private static final int		ITEM_NUM = 10;

    private JPanel				scrollPanel = null;
	private JScrollBar			tateSBar = null;
	private JTextField itemNameTxt[] = null;
	/**
	 * Positions match convStrType2intType: 0 is text for C, 1 numeric for N, 2 date for D.
	 */
	private String[] dataTypes = { "文字", "数値", "日付", "" };
	private JComboBox dataTypeCombo[] = null;
	/**
	 * The list position equals the digit count, which myInit relies on when it selects the stored
	 * digit count by index.
	 */
	private String[] shosutenikaKetasu = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	private JComboBox shosutenikaKetasuCombo[] = new JComboBox[ITEM_NUM];
	private JLabel shosutenDmyLbl[] = null;
	private JButton typeChangeBtn[] = null;

	/**
	 * コンストラクタ
	 * @param parent
	 * @param title
	 */
	public DialogAttEditTypeEdit(JFrame parent, String title, JButton btn) {
		super(parent, title, true);

		// btn may be null; when given, it stays cyan while the dialog is open and is reset in
		// closing.
		if (btn != null) {
			button = btn;
			button.setBackground(Color.CYAN);
		}

		//パネルの初期化
		int ysize = myInit();

		addWindowListener( new WinAdapter() );
		setBackground(Color.CYAN);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		// Example: with 5 fields myInit returns 257, so the dialog is 272 pixels high.
		setSize(495, ysize + 15);
		setResizable(false);
		// The dialog is modal, so this call does not return until closing hides and disposes it.
		setVisible(true);

	}

	/**
	 *	パネルの初期化
	 */

	private int myInit() {

		// Every component is placed by setBounds, and this method runs again on an emptied pane
		// after each type change.
		getContentPane().setLayout(null);

		/* ****	制限コメント	*****/
		final int			BASE_X = 10;
		final int			BASE_Y = 40;

		final int		TATE_GYO_SIZE = 24;
		final int		LINE_DISP_MAX = 20;

		JLabel seigenLbl = new JLabel("データ型を変更するDB項目の「型変更」ボタンをクリックして下さい。");
		seigenLbl.setFont(font01);
		seigenLbl.setOpaque(true);
		seigenLbl.setBounds(10, 10, 400, 20);
		getContentPane().add(seigenLbl);

		/**
		* 項目名・項目データラベル出力
		*/

		JLabel itemNamelbl = new JLabel("【項目名】");
		itemNamelbl.setFont(font01);
		itemNamelbl.setOpaque(true);
		itemNamelbl.setBounds( 40, BASE_Y, 70, 20 );
		getContentPane().add(itemNamelbl);

		JLabel itemValuelbl = new JLabel("【データ型】");
		itemValuelbl.setFont(font01);
		itemValuelbl.setOpaque(true);
		itemValuelbl.setBounds( 150, BASE_Y, 80, 20 );
		getContentPane().add(itemValuelbl);

		JLabel shosulenLbl = new JLabel("【小数点以下桁数】");
		shosulenLbl.setFont(font01);
		shosulenLbl.setOpaque(true);
		shosulenLbl.setBounds( 247, BASE_Y, 120, 20 );
		getContentPane().add(shosulenLbl);

		LineBorder border = new LineBorder(Color.lightGray, 1, true );

		// Rows come from whichever layer is current at call time, so a rebuild reads the header as
		// it is then.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		int conpoNum = header.getDBFieldNum();

		JLabel[] lineLabel = new JLabel[conpoNum];
		itemNameTxt = new JTextField[conpoNum];
		dataTypeCombo = new JComboBox[conpoNum];
		shosutenikaKetasuCombo = new JComboBox[conpoNum];
		shosutenDmyLbl = new JLabel[conpoNum];
		typeChangeBtn = new JButton[conpoNum];

		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);

		// The visible height is capped at 20 rows: 5 fields give 120 pixels, 30 fields give 480.
		int tateSize = TATE_GYO_SIZE * conpoNum;
		if( tateSize > TATE_GYO_SIZE * LINE_DISP_MAX ) {
			tateSize = TATE_GYO_SIZE * LINE_DISP_MAX;
		}
		basePanel.setSize( 465, tateSize + 4 );
		basePanel.setLocation( 0, 60 );
		getContentPane().add( basePanel );

		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		// Sized from DB_ITEM_MAX rather than the actual field count; basePanel clips it to the
		// visible rows.
		scrollPanel.setSize( 445, TATE_GYO_SIZE * EgnStaticDefine.DB_ITEM_MAX
				+ TATE_GYO_SIZE * EgnStaticDefine.DB_ITEM_MAX );
		scrollPanel.setLocation(0, 0);
		basePanel.add(scrollPanel);

		WheelAdapter wheelAdapter = new WheelAdapter();
		// The wheel listener sits on the row panel and does nothing when no scroll bar was
		// created.
		scrollPanel.addMouseWheelListener( wheelAdapter );


		// The scroll range is the pixel height of the rows that do not fit. For example, 25 fields
		// give 24*25 - 24*20 = 120.
		int maxSize = TATE_GYO_SIZE * ( conpoNum + 0 ) - TATE_GYO_SIZE * LINE_DISP_MAX;
		if( maxSize < 2 ) {
			 maxSize = 2;
		}

		// The bar is created only past 20 fields and is named tate for adjustmentValueChanged.
		// With extent 2 its value runs from 0 to maxSize minus 2, so 0 to 118 for 25 fields.
		if( conpoNum > LINE_DISP_MAX ) {
			tateSBar = new JScrollBar( JScrollBar.VERTICAL, 0, 2, 0, maxSize );
			tateSBar.setBackground( new Color(130, 180, 255, 255) );
			tateSBar.setBounds( basePanel.getLocation().x + basePanel.getWidth() - 20, 0, 20, basePanel.getHeight() + 0 );
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);
			basePanel.add( tateSBar );
		}

		int PANEL_BASE_Y = 0;

		// The first pass only builds empty widgets, each row 24 pixels below the last, starting at
		// 0 inside the scroll panel.
		for( int i = 0; i < conpoNum; i++ ) {

			lineLabel[i] = new JLabel("");
			lineLabel[i].setFont(font01);
			lineLabel[i].setOpaque(true);
			lineLabel[i].setVisible(true);
			lineLabel[i].setBounds(BASE_X, PANEL_BASE_Y + 0 + i * TATE_GYO_SIZE, 10, 20);
			scrollPanel.add(lineLabel[i]);

			itemNameTxt[i] = new JTextField("");
			itemNameTxt[i].setFont(font01);
			itemNameTxt[i].setBounds(lineLabel[i].getX() + lineLabel[i].getWidth() + 0, PANEL_BASE_Y + 0 + i * TATE_GYO_SIZE, 100, 20 );
			scrollPanel.add(itemNameTxt[i]);

			dataTypeCombo[i] = new JComboBox(dataTypes);
			dataTypeCombo[i].setEnabled(true);
			dataTypeCombo[i].setFont(font01);
			dataTypeCombo[i].setBounds(itemNameTxt[i].getX() + itemNameTxt[i].getWidth() + 15, PANEL_BASE_Y + 0 + i * TATE_GYO_SIZE, 100, 20);
			dataTypeCombo[i].setActionCommand( "TYPE_COMBO_" + String.valueOf(i) );
			scrollPanel.add(dataTypeCombo[i]);

			shosutenikaKetasuCombo[i] = new JComboBox(shosutenikaKetasu);
			shosutenikaKetasuCombo[i].setMaximumRowCount(11);
			shosutenikaKetasuCombo[i].setSelectedIndex(2);
			shosutenikaKetasuCombo[i].setVisible(false);
			shosutenikaKetasuCombo[i].setFont(font01);
			shosutenikaKetasuCombo[i].setBounds(dataTypeCombo[i].getX() + dataTypeCombo[i].getWidth() + 15, PANEL_BASE_Y + 0 + i * TATE_GYO_SIZE, 100, 20);
			scrollPanel.add(shosutenikaKetasuCombo[i]);

			// This label has the same bounds as the digits combo and fills that cell with a
			// bordered blank box whenever the combo is hidden.
			shosutenDmyLbl[i] = new JLabel("");
			shosutenDmyLbl[i].setOpaque(true);
			shosutenDmyLbl[i].setBorder(border);
			shosutenDmyLbl[i].setVisible(true);
			shosutenDmyLbl[i].setBounds(dataTypeCombo[i].getX() + dataTypeCombo[i].getWidth() + 15, PANEL_BASE_Y + 0 + i * TATE_GYO_SIZE, 100, 20);
			scrollPanel.add(shosutenDmyLbl[i]);

			typeChangeBtn[i] = new JButton("型変更");
			typeChangeBtn[i].setFont(font01);
			// The row index is the action command, which actionPerformed parses back to pick the
			// field.
			typeChangeBtn[i].setActionCommand( String.valueOf(i) );
			typeChangeBtn[i].addActionListener( this );
			typeChangeBtn[i].setBounds(shosutenDmyLbl[i].getX() + shosutenDmyLbl[i].getWidth() + 10, PANEL_BASE_Y + 0 + i * TATE_GYO_SIZE, 80, 20);
			scrollPanel.add(typeChangeBtn[i]);

		}
		// The second pass fills rows from the header. Both combos end up disabled, so a type is
		// changed only through the dialog the row's button opens.
		for( int i = 0; i < conpoNum; i++ ) {
			EgnShapeDBField field = header.getDBField(i);
			String name = field.getFieldName();
			int tyepIndex = this.convStrType2intType(field.getFieldType());
			int keta = field.getShosuLength();

			itemNameTxt[i].setText( name );
			dataTypeCombo[i].setSelectedIndex( tyepIndex );
			dataTypeCombo[i].setEnabled(false);

			// Index 1 is 数値. keta is used directly as a combo index; values above 10 get extra
			// entries, so that keta is always a valid index.
			if( tyepIndex == 1 ) {
				shosutenikaKetasuCombo[i].setVisible(true);
				shosutenikaKetasuCombo[i].setEnabled(false);
				// For keta 12 the loop adds "11" and "12", giving 13 items, so index 12 exists.
				for( int k = shosutenikaKetasuCombo[i].getItemCount(); k <= keta; k++ ) {
					shosutenikaKetasuCombo[i].addItem( String.valueOf(k) );
				}
				shosutenikaKetasuCombo[i].setSelectedIndex(keta);
			}
			else {
				shosutenikaKetasuCombo[i].setVisible(false);
				// Non-numeric rows keep the combo hidden at index 0 and show only the blank label.
				shosutenikaKetasuCombo[i].setSelectedIndex(0);
				shosutenDmyLbl[i].setVisible(true);
			}
		}

		/* ****	閉じるボタン設定	***** */
		JButton cancelBtn = new JButton("閉じる");
		// The button sits just below the rows: 5 fields put it at y = 40+24+120+7 = 191.
		cancelBtn.setBounds(185, ( BASE_Y + TATE_GYO_SIZE + tateSize + 7), 100, 30);
		cancelBtn.setFont( font01 );
		cancelBtn.addActionListener(new CancelBtnAdapter());
		getContentPane().add(cancelBtn);

		/* **** コンポーネント表示最大位置からY座標Address を求める	*****/
		final int	BOTTOM_MARGIN = 38;
		// The result is the content height down to the button's bottom plus a margin: 5 fields
		// give 40+24+120+5+30+38 = 257.
		return ( BASE_Y + TATE_GYO_SIZE + tateSize + 5 ) + 30 + BOTTOM_MARGIN;
	}

	/**
	 * Only the row buttons register this listener, and checkInteger drops any command that is not
	 * a plain number.
	 */
	public void actionPerformed(ActionEvent e) {
		System.out.println("DialogAttEditTypeEdit: actionPerformed() START");
		String cmd = e.getActionCommand();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		if( utilutil.checkInteger(cmd) == false ) {
			return;
		}
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layerInfo = EgnStaticDataBuffer.getLayer( layerIndex );
		int fieldIndex = utilutil.parseInt( cmd );

		// The field index picks the field to edit, and the layer name goes into that dialog's
		// title.
		new DialogEditType( EgnStaticDrawParameter.getJFrame(), "DB項目型編集（" + layerInfo.getLayerName() + "）" , fieldIndex );

		//フィールドパネルをPane から除去
		getContentPane().removeAll();

		//新規フィールドパネルを配置する
		myInit();
		// myInit's returned height is ignored here, so the dialog keeps its size; validate and
		// then repaint lay out and draw the new components.
		getContentPane().validate();
		getContentPane().repaint();
	}

	/**
	* イベント処理 AdjustmentListener
	*/

	public void adjustmentValueChanged( AdjustmentEvent e ) {

		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();
		// The panel moves up by exactly the bar value in pixels, so a value of 48 hides the first
		// two rows.
		if( "tate".equals(name) ) {
			int value = tateSBar.getValue();
			scrollPanel.setLocation(0, -value * 1);
			repaint();
			scrollPanel.repaint();
			return;
		}
	}

	/**
	*  マウスホイールイベントアダプター
	*/
	public class WheelAdapter implements MouseWheelListener {
		/**
		 * Each wheel event moves 30 pixels whatever rotation count it reports, clamped between 0
		 * and the bar maximum.
		 */
		public void mouseWheelMoved( MouseWheelEvent me ) {

			if( tateSBar == null ) {
				return;
			}

			int rotation = me.getWheelRotation();			// + : down   - : up;
			int value = tateSBar.getValue();
			if( rotation < 0 ) {
				value = value - 30;
				if( value > 0 ) {
					tateSBar.setValue( value );
				}
				else {
					tateSBar.setValue( 0 );
				}
			}
			else if( rotation > 0 ) {
				value = value + 30;
				if( value < tateSBar.getMaximum() ) {
					tateSBar.setValue( value );
				}
				else {
					tateSBar.setValue( tateSBar.getMaximum() );
				}
			}
		}
	}

	/**
	 * Any other letter, including null, falls back to 0 (text), so the fourth, empty dataTypes
	 * entry is never selected here.
	 */
	private int convStrType2intType(String typeStr) {
		if( "C".equals(typeStr) ) {
			return 0;
		}
		if( "N".equals(typeStr) ) {
			return 1;
		}
		if( "D".equals(typeStr) ) {
			return 2;
		}
		return 0;
	}

	/**
	 * 表示を閉じる時のクローズ処理
	 *
	 */
	public void closing() {
		if (button != null) {
			button.setBackground(null);
		}
		// Reports the end of the type-edit mode before the window is hidden and disposed.
		GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_TYPE_EDIT, null);
 		setVisible(false);
		dispose();
	}

	/**
	 * 編集結果を返す。
	 *
	 * @return		ENTRY/CANCEL
	 */
	public int getResult() {
		return result;
	}

	/**
	 * 編集結果を設定する
	 *
	 * @param r		結果
	 */
	private void setResult(int r) {
		result = r;
	}

	/**
	* Window Closing
	*/

	class CancelBtnAdapter implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
    		setResult(CANCEL);
    		closing();
		}
	}

	/**
	 * Both the close button and the window's close box end in closing().
	 */
	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}

}
