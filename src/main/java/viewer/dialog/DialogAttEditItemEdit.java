/*
 * Shows a modal dialog for editing the attribute fields of the current layer's DB header: renaming
 * them, setting decimal places, deleting them, or adding up to five new ones. myInit builds one
 * row of controls for each existing field, then five blank rows, on a panel that a vertical
 * scrollbar or the mouse wheel shifts when there are more than twenty rows. The confirm button
 * checks every row, asks for confirmation before discarding thematic settings or deleting fields,
 * and builds a new header from a copy. It then realigns the record data to match deletions, resets
 * the thematic parameters and installs the new header. Each way of leaving goes through closing(),
 * and result shows whether the confirm path finished.
 */
package viewer.dialog;

import java.awt.Adjustable;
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
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.edt.EdtEditorController;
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
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

/**
 * The dialog is its own listener for the per-row data-type combos and the vertical scrollbar,
 * while the two buttons and the window close use inner adapters.
 */
public class DialogAttEditItemEdit extends JDialog implements ActionListener, AdjustmentListener {
    /**
     * The caller's button, tinted cyan while the dialog is open and reset in closing(); it may be
     * null.
     */
    private JButton button = null;

    public static final int ENTRY      = 0;
    public static final int CANCEL     = 1;

    /**
     * Stays CANCEL unless the confirm path passes every check and commits, which is the only place
     * ENTRY is set.
     */
    private int             result     = CANCEL;

    //項目追加可能数
    private final int ADD_ITEM_NUM = 5;

    private final String fontKind          = "";
    private final int    fontType          = Font.PLAIN;
    private final int    fontSize          = 12;
    private final Font   font01            = new Font(fontKind, fontType, fontSize);

    //スクロールパネル
    private JPanel  scrollPanel = null;
    /**
     * Stays null when all rows fit in the visible area; WheelAdapter checks for that before
     * scrolling.
     */
    private JScrollBar tateSBar = null;

    //項目名
    private JTextField[] itemNameTxt = null;
    //データ型
    private String[] dataTypes = {"文字", "数値", "日付"};
    /**
     * Index 0, 1 and 2 match the letters C, N and D in convStrType2intType and in the switch of
     * the confirm path.
     */
    private JComboBox[]  dataTypeCombo = null;

    //小数点以下桁数
    private String[]  shosutenikaKetasu  = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
    /**
     * Item k is the string of k, so the selected index is the decimal count itself; the confirm
     * path writes getSelectedIndex straight into the field.
     */
    private JComboBox[]  shosutenikaKetasuCombo  = null;
    /**
     * Each label has the same bounds as its decimals combo, so a bordered blank box shows in that
     * slot while the combo is hidden.
     */
    private JLabel[] shosutenDmyLbl = null;

    //削除
    private JCheckBox[] deleteCheck = null;

    //追加項目数
    private int addFieldCount = 0;

    /**
     * Because the dialog is modal and setVisible(true) comes last, the constructor blocks until
     * closing() disposes it, so callers read getResult after it returns.
     */
    public DialogAttEditItemEdit(JFrame parent, String title, JButton btn) {
        super(parent, title, true);
        if(btn != null) {
            button = btn;
            button.setBackground(Color.CYAN);
        }
        // myInit returns the content height, which sizes the dialog; the width is fixed.
        int ysize = myInit();
        //クローズ処理
        addWindowListener(new WinAdapter());
        //画面設定
        setBackground(Color.CYAN);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setSize(475, ysize+15);
        this.setResizable(false);
        this.setVisible(true);
    }

	/**
	 * Uses absolute positioning throughout. Rows below itemNum mirror the header fields one to
	 * one, and every later method relies on row i being header field i.
	 */
	private int myInit(){
        getContentPane().setLayout(null);

        int BASE_X = 10;
        int BASE_Y = 40;
        // Each row is 24 px apart with 20 px controls, leaving a 4 px gap.
        int TATE_GYO_SIZE = 24;
        int LINE_DISP_MAX = 20;

        JLabel seigenLbl = new JLabel("【制限】項目名は半角10文字以内で設定して下さい。");
        seigenLbl.setFont(font01);
        seigenLbl.setOpaque(true);
        seigenLbl.setBounds(10, 10, 400, 20);
        getContentPane().add(seigenLbl);

        //項目名
        JLabel itemNamelbl = new JLabel("【項目名】");
        itemNamelbl.setFont(font01);
        itemNamelbl.setOpaque(true);
        itemNamelbl.setBounds(40, BASE_Y, 70, 20);
        getContentPane().add(itemNamelbl);

        //値区分
        JLabel itemValuelbl = new JLabel("【データ型】");
        itemValuelbl.setFont(font01);
        itemValuelbl.setOpaque(true);
        itemValuelbl.setBounds(150, BASE_Y, 80, 20);
        getContentPane().add(itemValuelbl);

        //小数点以下桁数
        JLabel shosulenLbl = new JLabel("【小数点以下桁数】");
        shosulenLbl.setFont(font01);
        shosulenLbl.setOpaque(true);
        shosulenLbl.setBounds(247, BASE_Y, 120, 20);
        getContentPane().add(shosulenLbl);


        //DBフィールドを取得
        LineBorder border = new LineBorder(Color.lightGray, 1, true);
        // The confirm path repeats this same lookup, so both see the layer that is current while
        // the dialog is open.
        int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
        EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
        EgnShapeDBHeader header = layerInfo.getDBHeader();
        int itemNum = header.getDBFieldNum();

        // For example, 12 existing fields give 17 rows, with rows 12 to 16 for new fields.
        int conpoNum = itemNum + ADD_ITEM_NUM;

        JLabel[] lineLabel = new JLabel[conpoNum];
        itemNameTxt = new JTextField[conpoNum];
        dataTypeCombo = new JComboBox[conpoNum];
        shosutenikaKetasuCombo  = new JComboBox[conpoNum];
        shosutenDmyLbl = new JLabel[conpoNum];
        deleteCheck = new JCheckBox[conpoNum];

        //base
        JPanel basePanel = new JPanel();
        basePanel.setLayout(null);
        // The visible height follows the row count up to twenty rows: 17 rows give 408 px, and 30
        // rows are capped at 480 px.
        int tateSize = TATE_GYO_SIZE*conpoNum;
        if(tateSize > TATE_GYO_SIZE*LINE_DISP_MAX) {
            tateSize = TATE_GYO_SIZE*LINE_DISP_MAX;
        }
        basePanel.setSize(445, tateSize+4);
        basePanel.setLocation(0, 60);
        getContentPane().add(basePanel);

        //scroll
        scrollPanel = new JPanel();
        scrollPanel.setLayout(null);
        // The height does not depend on conpoNum. basePanel clips this panel to the visible area,
        // and adjustmentValueChanged slides it upward.
        scrollPanel.setSize(425,
                TATE_GYO_SIZE*EgnStaticDefine.DB_ITEM_MAX+TATE_GYO_SIZE*EgnStaticDefine.DB_ITEM_MAX);
        scrollPanel.setLocation(0, 0);
        basePanel.add(scrollPanel);

        //マウスホイールアダプタを追加
        WheelAdapter wheelAdapter = new WheelAdapter();
        scrollPanel.addMouseWheelListener(wheelAdapter);
        //縦スクロールバー
        int maxSize = TATE_GYO_SIZE*(conpoNum)-(TATE_GYO_SIZE*LINE_DISP_MAX);
        if(maxSize < 2) {
            maxSize = 2;
        }
        // The bar sits at x = 0 + 445 - 20 = 425, right where scrollPanel's 425 px width ends.
        if(conpoNum > LINE_DISP_MAX) {
            tateSBar = new JScrollBar(Adjustable.VERTICAL, 0, 2, 0, maxSize);
            tateSBar.setBackground(new Color(130, 180, 255, 255));
            tateSBar.setBounds(basePanel.getLocation().x+basePanel.getWidth()-20, 0, 20, basePanel.getHeight()+0);
            tateSBar.setName("tate");
            tateSBar.addAdjustmentListener(this);
            tateSBar.setVisible(true);
            basePanel.add(tateSBar);
        }

        int PANEL_BASE_Y = 0;
        // Every row is built the same way first; the loop that follows fills in and locks the rows
        // that have existing fields.
        for(int i = 0; i < conpoNum; i++) {
            //線
            lineLabel[i] = new JLabel("");
            lineLabel[i].setFont(font01);
            lineLabel[i].setOpaque(true);
            lineLabel[i].setVisible(true);
            // Each row's top is i*24, so row 3 sits at y = 72 inside scrollPanel.
            lineLabel[i].setBounds(BASE_X, PANEL_BASE_Y+0+i*TATE_GYO_SIZE, 10, 20);
            scrollPanel.add(lineLabel[i]);

            //項目名
            itemNameTxt[i] = new JTextField("");
            itemNameTxt[i].setFont(font01);
            itemNameTxt[i].setBounds(lineLabel[i].getX()+lineLabel[i].getWidth()+0, PANEL_BASE_Y+0+i*TATE_GYO_SIZE, 100, 20);
            scrollPanel.add(itemNameTxt[i]);

            //データ型
            dataTypeCombo[i] = new JComboBox<String>(dataTypes);
            dataTypeCombo[i].setEnabled(true);
            dataTypeCombo[i].setFont(font01);
            dataTypeCombo[i].setBounds(itemNameTxt[i].getX()+itemNameTxt[i].getWidth()+15, PANEL_BASE_Y+0+i*TATE_GYO_SIZE, 100, 20);
            // The command carries the row index, which actionPerformed parses back out of the
            // text.
            dataTypeCombo[i].setActionCommand("TYPE_COMBO_"+String.valueOf(i));
            dataTypeCombo[i].addActionListener(this);
            scrollPanel.add(dataTypeCombo[i]);

            //小数点以下桁数
            shosutenikaKetasuCombo[i] = new JComboBox<String>(shosutenikaKetasu);
            shosutenikaKetasuCombo[i].setMaximumRowCount(11);
            shosutenikaKetasuCombo[i].setSelectedIndex(0);//初期選択値を設定
            // New rows start as 文字, so their decimals combo begins hidden, with the dummy label
            // showing in its place.
            shosutenikaKetasuCombo[i].setVisible(false);
            shosutenikaKetasuCombo[i].setFont(font01);
            shosutenikaKetasuCombo[i].setBounds(dataTypeCombo[i].getX()+dataTypeCombo[i].getWidth()+15, PANEL_BASE_Y+0+i*TATE_GYO_SIZE, 100, 20);
            scrollPanel.add(shosutenikaKetasuCombo[i]);

            //小数点以下桁数のダミーラベル
            shosutenDmyLbl[i] = new JLabel("");
            shosutenDmyLbl[i].setOpaque(true);
            shosutenDmyLbl[i].setBorder(border);
            shosutenDmyLbl[i].setVisible(true);
            shosutenDmyLbl[i].setBounds(dataTypeCombo[i].getX()+dataTypeCombo[i].getWidth()+15, PANEL_BASE_Y+0+i*TATE_GYO_SIZE, 100, 20);
            scrollPanel.add(shosutenDmyLbl[i]);

            //削除
            deleteCheck[i] = new JCheckBox("削除");
            deleteCheck[i].setVisible(true);
            // Only rows with existing fields get this box enabled later, so deletion applies only
            // below itemNum.
            deleteCheck[i].setEnabled(false);
            deleteCheck[i].setFont(font01);
            deleteCheck[i].setOpaque(true);
            deleteCheck[i].setBorder(border);
            deleteCheck[i].setBounds(shosutenDmyLbl[i].getX()+shosutenDmyLbl[i].getWidth()+15, PANEL_BASE_Y+0+i*TATE_GYO_SIZE, 50, 20);
            scrollPanel.add(deleteCheck[i]);
        }

        //設定済項目名
        for(int i = 0; i < itemNum; i++) {
            //フィールドからデータ型を変換する
            EgnShapeDBField field = header.getDBField(i);
            String name = field.getFieldName();

            //データ型
            int tyepIndex = this.convStrType2intType(field.getFieldType());
            //桁数
            int keta  = field.getShosuLength();
            // The asterisk marks rows that come from the header, as opposed to blank rows for new
            // fields.
            lineLabel[i].setText("*");
            lineLabel[i].setVisible(true);
            //項目名
            itemNameTxt[i].setText(name);
            itemNameTxt[i].setVisible(true);
            //データ型
            dataTypeCombo[i].setSelectedIndex(tyepIndex);
            dataTypeCombo[i].setVisible(true);
            // The type of an existing field cannot be changed; only its name, decimal count and
            // delete mark are editable.
            dataTypeCombo[i].setEnabled(false);

            if(tyepIndex == 1) {
                shosutenikaKetasuCombo[i].setVisible(true);
                // Values of keta above the range of shosutenikaKetasu get extra entries, so that
                // keta is always a valid index. JComboBox rejects other indexes with IllegalArgumentException.
                for(int k = shosutenikaKetasuCombo[i].getItemCount(); k <= keta; k++) {
                    shosutenikaKetasuCombo[i].addItem(String.valueOf(k));
                }
                // For example, keta = 12 adds the items "11" and "12", then selects index 12.
                shosutenikaKetasuCombo[i].setSelectedIndex(keta);
            }else {
                shosutenikaKetasuCombo[i].setVisible(false);
                // A non-numeric field keeps index 0 here, so the confirm path writes back a
                // decimal count of 0 for it.
                shosutenikaKetasuCombo[i].setSelectedIndex(0);
                shosutenDmyLbl[i].setVisible(true);
            }
            //削除
            deleteCheck[i].setEnabled(true);
        }


        //設定完了ボタン
        JButton kakuteiBtn = new JButton("設定・終了");
        // The buttons sit just below the visible rows at y = 40 + 24 + tateSize + 7.
        kakuteiBtn.setBounds(110, BASE_Y+TATE_GYO_SIZE+tateSize+7, 100, 30);
        kakuteiBtn.setFont(font01);
        kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
        getContentPane().add(kakuteiBtn);
        //閉じるボタン
        JButton cancelBtn = new JButton("閉じる");
        cancelBtn.setBounds(220, BASE_Y+TATE_GYO_SIZE+tateSize+7, 100, 30);
        cancelBtn.setFont(font01);
        cancelBtn.addActionListener(new CancelBtnAdapter());
        getContentPane().add(cancelBtn);
		// For example, 17 rows give 40 + 24 + 408 + 5 + 30 + 38 = 545, which makes the dialog 560
		// px tall.
		return BASE_Y+TATE_GYO_SIZE+tateSize+5+30+38;
	}

  //*******************************************************************************************************
  //     スクロールバーアクションが発生
  //*******************************************************************************************************
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // The scrollbar value is a pixel offset, and moving scrollPanel to y = -value scrolls the
        // rows up inside the clipping basePanel.
        Object obj = e.getSource();
        JScrollBar sbar = (JScrollBar)obj;
        String name = sbar.getName();
        //tate
        if("tate".equals(name)) {
            int value = tateSBar.getValue();
            scrollPanel.setLocation(0, -value*1);
            repaint();
            scrollPanel.repaint();
            return;
        }
    }

    //*******************************************************************************************************
    //     ● マウスホイールアダプタ
    //*******************************************************************************************************
    public class WheelAdapter implements MouseWheelListener {
        /**
         * Each wheel event moves 30 px in the direction of rotation, whatever its size, and is
         * clamped to 0 or the maximum. setValue then fires adjustmentValueChanged, which moves the
         * panel.
         */
        public void mouseWheelMoved(MouseWheelEvent me) {
            if(tateSBar == null) {
                return;
            }
            //回転数
            int rotation = me.getWheelRotation();
            int value = tateSBar.getValue();
            if(rotation < 0) {
                value = value-30;
                if(value > 0) {
                    tateSBar.setValue(value);
                }else {
                    tateSBar.setValue(0);
                }
            }else if(rotation > 0) {
                value = value+30;
                if(value < tateSBar.getMaximum()){
                    tateSBar.setValue(value);
                }else {
                    tateSBar.setValue(tateSBar.getMaximum());
                }
            }
        }
    }


    /**
     * Maps a DBF type letter to a combo index; null or any other letter falls back to 0 (文字).
     */
    private int convStrType2intType(String typeStr) {
        if("C".equals(typeStr)) {
            return 0;
        }else if("N".equals(typeStr)) {
            return 1;
        }else if("D".equals(typeStr)) {
            return 2;
        }
        return 0;
    }

    /**
     * Only commands from the type combos are handled. "TYPE_COMBO_7" yields row 7, whose decimals
     * combo is shown only when 数値 is selected.
     */
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();

        if(cmd.indexOf("TYPE_COMBO_") >= 0) {
            //コマンドからインデックスを取得
            String comboIndex = cmd.replaceFirst("TYPE_COMBO_", "");
            //コンボインデックスをintに変換
            int index = Integer.parseInt(comboIndex);

            //選択が数値の場合は、小数点以下を編集可にする
            if(dataTypeCombo[index].getSelectedIndex() == 1) {
                //表示状態を設定
                shosutenikaKetasuCombo[index].setVisible(true);
            }else {
                //表示状態を設定
                shosutenikaKetasuCombo[index].setVisible(false);
            }
        }
    }


    //*******************************************************************************************************
    //    ■ 後始末
    //*******************************************************************************************************
    public void closing() {
        // Shared by confirm, the close button and the window close, so the caller's button and the
        // controller are reset however the dialog ends.
        if(button != null) {
            button.setBackground(null);
        }
        GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_ITEM_EDIT, null);
        this.setVisible(false);
        dispose();
    }

    /**
     * Meaningful once the blocking constructor has returned.
     */
    public int getResult() {
        return result;
    }
    private void setResult(int r) {
        result = r;
    }


    //*******************************************************************************************************
    //     ● 設定・終了ボタンアクションアダプタ
    //*******************************************************************************************************
    class SetteiEndBtnAdapter implements ActionListener{
        /**
         * Works in a fixed order: confirm the thematic discard, check the existing rows, check the
         * new rows, confirm deletions, build the header, check the field count and duplicates,
         * then commit. Each early return leaves the layer untouched, because all edits up to the
         * commit go to copies.
         */
        public void actionPerformed(ActionEvent e){
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            //選択されたレイヤデータを取得
            int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
            EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);


            boolean lf = false;
            boolean df = false;
            boolean kf = false;
            boolean jf = false;
            boolean gf = false;
            boolean esf = false;
            // Each flag records whether that thematic view is shown. The prompt appears only when
            // one is, but all six parameters are reset at commit either way.
            if(layerInfo.getShudaizuParameter("LabelParameter") != null) {
                lf = ((EgnLabelParameter)(layerInfo.getShudaizuParameter("LabelParameter"))).getDispFlag();
            }
            if(layerInfo.getShudaizuParameter("DankaiParameter") != null) {
                df = ((EgnDankaiParameter)(layerInfo.getShudaizuParameter("DankaiParameter"))).getDispFlag();
            }
            if(layerInfo.getShudaizuParameter("KomokuchiParameter") != null) {
                kf = ((EgnKomokuchiParameter)(layerInfo.getShudaizuParameter("KomokuchiParameter"))).getDispFlag();
            }
            if(layerInfo.getShudaizuParameter("JokenchiParameter") != null) {
                jf = ((EgnJokenchiParameter)(layerInfo.getShudaizuParameter("JokenchiParameter"))).getDispFlag();
            }
            if(layerInfo.getShudaizuParameter("GraphParameter") != null) {
                gf = ((EgnGraphParameter)(layerInfo.getShudaizuParameter("GraphParameter"))).getDispFlag();
            }
            if(layerInfo.getShudaizuParameter("EnScaleParameter") != null) {
                esf = ((EgnEnScaleParameter)(layerInfo.getShudaizuParameter("EnScaleParameter"))).getDispFlag();
            }
            if(lf || df || kf || jf || gf || esf) {
                //確認メッセージ
                int value = utilutil.showConfirm("<html>DB項目を更新すると、主題図の設定情報が破棄されます。<br/>DB項目を更新してもよろしいですか？</html>");
                // showConfirm returning NO_OPTION means the user declined. Nothing has been changed
                // yet.
                if(value == JOptionPane.NO_OPTION) {
                    //Ｎｏの場合はリターン
                    return;
                }
            }

            // A copy, so a refused setting leaves the layer's own header as it was.
            EgnShapeDBHeader header = (EgnShapeDBHeader)utilutil.deepCopy(layerInfo.getDBHeader());
            int itemNum = header.getDBFieldNum();

            //設定済項目チェック
            for(int i = 0; i < itemNum; i++) {
                if(deleteCheck[i].isSelected() == false) {
                    //項目名存在チェック
                    String fieldName = itemNameTxt[i].getText();
                    if(fieldName == null) {
                        utilutil.showMessage("<html>"+(i+1)+"行目の項目名が設定されていません。入力して下さい。<br/>削除する場合は「削除」にチェックを入れて下さい。</html>");
                        return;
                    }
                    //スペースを除去
                    fieldName = fieldName.trim();
                    if(fieldName.length() == 0) {
                        utilutil.showMessage("<html>"+(i+1)+"行目の項目名が設定されていません。入力して下さい。<br/>削除する場合は「削除」にチェックを入れて下さい。</html>");
                        return;
                    }
                    //特殊文字チェック
                    if(utilutil.checkIllegalString(fieldName) == false) {
                        utilutil.showMessage("DB項目名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字を使用して下さい。");
                        return;
                    }
                    //バイト数チェック
                    byte[] bytes = fieldName.getBytes(Charset.forName("MS932"));
                    // The limit is in bytes of MS932, the charset the DBF field names are written
                    // in, so a full-width character counts twice.
                    if(bytes.length > EgnStaticDefine.FIELDNAME_MAX_BYTES) {
                        utilutil.showMessage("<html>"+(i+1)+"行目の項目名が長過ぎます。<br/>半角英数字を10文字以内で設定して下さい。</html>");
                        return;
                    }
                }
            }


            //追加項目チェック
            for(int i = itemNum; i < itemNum+ADD_ITEM_NUM; i++) {
                if(deleteCheck[i].isSelected() == false) {
                    //項目名存在チェック
                    String fieldName = itemNameTxt[i].getText();
                    if(fieldName == null) {
                        continue;
                    }
                    //スペースを除去
                    fieldName = fieldName.trim();
                    if(fieldName.length() == 0) {
                        continue;
                    }
                    //特殊文字チェック
                    if(utilutil.checkIllegalString(fieldName) == false) {
                        utilutil.showMessage("DB項目名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字を使用して下さい。");
                        return;
                    }
                    //バイト数チェック
                    byte[] bytes = fieldName.getBytes(Charset.forName("MS932"));
                    // New names get the same MS932 byte limit as existing ones, counting each
                    // full-width character as two bytes.
                    if(bytes.length > EgnStaticDefine.FIELDNAME_MAX_BYTES) {
                        utilutil.showMessage("<html>"+(i+1)+"行目の項目名が長過ぎます。<br/>半角英数字を10文字以内で設定して下さい。</html>");
                        return;
                    }
                }
            }

            //削除チェック
            boolean deleteBl = false;
            // Only existing rows can be checked for deletion, so only they are scanned.
            for(int i = 0; i < itemNum; i++) {
                if(deleteCheck[i].isSelected() == true) {
                    deleteBl = true;
                    break;
                }
            }

            //選択されていれば確認メッセージ
            if(deleteBl) {
                //確認メッセージ
                int ret = utilutil.showConfirm("<html>削除してもよろしいですか？<br/>（注意）一度削除すると復元することはできません。</html>");
                // Last chance to back out. The layer's header is replaced only once every check
                // has passed.
                if(ret == JOptionPane.NO_OPTION) {
                    //Ｃａｎｃｅｌの場合はリターン
                    return;
                }
            }

            //ユーザ設定項目用のヘッダー（既存DB項目用）
            EgnShapeDBHeader header4userYuko = new EgnShapeDBHeader();

            //既存DB項目名を設定
            for(int i = 0; i < itemNum; i++) {
                //削除チェックされていない項目のみ追加する
                if(deleteCheck[i].isSelected() == false) {
                    //項目名
                    String itemName = itemNameTxt[i].getText();
                    //項目名変更
                    header.getDBField(i).setFieldName(itemName);
                    //桁数
                    header.getDBField(i).setShosuLength(shosutenikaKetasuCombo[i].getSelectedIndex());

                    //ユーザが設定した項目用ヘッダーにセット
                    header4userYuko.setDBField(header.getDBField(i));
                }
            }

            //項目追加用リスト
            ArrayList addFieldList = new ArrayList();
            for(int i = itemNum; i < itemNum+ADD_ITEM_NUM; i++) {
                String fieldName = itemNameTxt[i].getText();
                if(fieldName == null) {
                    continue;
                }
                //スペースを除去
                fieldName = fieldName.trim();
                if(fieldName.length() == 0) {
                    continue;
                }

                //項目追加用フィールド
                EgnShapeDBField field = new EgnShapeDBField();
                //項目追加フラグをＯＮする
                field.setAddFieldFlag(true);

                //データ型
                String type = "C";
                //桁数
                int length = EgnStaticDefine.C_TYPE_SIZE;
                //小数点以下桁数
                int shosulen = (dataTypeCombo[i].getSelectedIndex() == 1) ? shosutenikaKetasuCombo[i].getSelectedIndex() : 0;

                // Any index outside 0 to 2 keeps the "C" defaults set above.
                switch (dataTypeCombo[i].getSelectedIndex()) {
                    case 0:
                        type = "C";
                        length = EgnStaticDefine.C_TYPE_SIZE;
                        break;
                    case 1:
                        type = "N";
                        length = EgnStaticDefine.N_TYPE_SIZE;
                        break;
                    case 2:
                        type = "D";
                        length = EgnStaticDefine.D_TYPE_SIZE;
                        break;
                }

                field.setFieldType(type);
                field.setFieldName(fieldName);
                field.setFieldLength(length);
                field.setShosuLength(shosulen);
                addFieldList.add(field);
            }

            //DB最大数チェック
            if(header4userYuko.getDBFieldNum()+addFieldList.size() > EgnStaticDefine.DB_ITEM_MAX) {
                utilutil.showMessage("登録可能なDB項目数は「255」までです。");
                return;
            }

            //旧ヘッダーデータのクローン
            EgnShapeDBHeader newHeader = (EgnShapeDBHeader)utilutil.deepCopy(header);
            //フィールド部分をクリア
            newHeader.clearDBFieldList();
            //ユーザ削除されなかったフィールドのみをセットする
            for(int i = 0; i < header4userYuko.getDBFieldNum(); i++) {
                newHeader.setDBField(header4userYuko.getDBField(i));
            }

            //追加フィールドを追加する
            addFieldCount = 0;
            for(int i = 0; i < addFieldList.size(); i++) {
                newHeader.setDBField((EgnShapeDBField)addFieldList.get(i));
                addFieldCount ++;
            }

            //項目名重複チェック
            if(checkDuplicateItemName(newHeader) == false) {
                //重複していた場合
                utilutil.showMessage("DB項目名が重複しています。");
                return;
            }


            //DB項目属性編集時の表示系オプションのメモリデータを破棄
            EgnStaticDrawParameter.removeDBInfoDialogInfo(layerIndex);


            //フィールドデータの移動
            moveFieldData(layerInfo);

            //主題図設定を初期化
            layerInfo.setShudaizuParameter("LabelParameter", new EgnLabelParameter());
            layerInfo.setShudaizuParameter("DankaiParameter", new EgnDankaiParameter());
            layerInfo.setShudaizuParameter("KomokuchiParameter", new EgnKomokuchiParameter());
            layerInfo.setShudaizuParameter("JokenchiParameter", new EgnJokenchiParameter());
            layerInfo.setShudaizuParameter("GraphParameter", new EgnGraphParameter());
            layerInfo.setShudaizuParameter("EnScaleParameter", new EgnEnScaleParameter());


            //フィールド数が１つもない場合は、ダミー項目を生成させる
            if(newHeader.getDBFieldNum() <= 0) {
                EgnUtility util = new EgnUtility();
                newHeader = util.createDBDummyHeader();
            }

            //ヘッダー設定
            layerInfo.setDBHeader(newHeader);

            //再描画
            EgnStaticDrawParameter.getDrawPanel().repaint();


            //閉じる
            setResult(ENTRY);
            closing();
        }
    }//*** 設定完了ボタンアダプタ・クラス終了


    //*****************************************************************************************
    //         項目名重複チェック
    //*****************************************************************************************
    private boolean checkDuplicateItemName(EgnShapeDBHeader header) {
        // Compares every ordered pair of fields, skipping null names. It uppercases with
        // Locale.ENGLISH so that "Name" and "NAME" clash whatever the default locale, and returns
        // false at the first match.
        for(int i = 0; i < header.getDBFieldNum(); i++) {
            EgnShapeDBField field1 = header.getDBField(i);
            String name1 = field1.getFieldName();
            if(name1 == null) {
                continue;
            }
            //大文字化
            name1 = name1.toUpperCase(Locale.ENGLISH);

            for(int j = 0; j < header.getDBFieldNum(); j++) {
                if(i == j) {
                    continue;
                }
                EgnShapeDBField field2 = header.getDBField(j);
                String name2 = field2.getFieldName();
                if(name2 == null) {
                    continue;
                }else {
                    //大文字化
                    name2 = name2.toUpperCase(Locale.ENGLISH);

                    if(name1.equals(name2)) {                        System.out.println("DialogAttEditItemEdit: checkDuplicateItemName() name1=#"+name1+"#, name1=#"+name2+"#");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    //*****************************************************************************************
    //         削除項目に応じてフィールドデータを移動させる
    //*****************************************************************************************
    private void moveFieldData(EgnLayer layer) {
        // Records store values under keys "0", "1" and so on, by column position. Only deletions
        // shift positions, so renames and additions need no move.
        EgnShapeDBHeader header = layer.getDBHeader();
        int itemNum = header.getDBFieldNum();
        int deleteCnt = 0;
        for(int i = 0; i < itemNum; i++) {
            if(deleteCheck[i].isSelected()) {
                deleteCnt++;
            }
        }

        //フィールドデータの移動が不要
        if(deleteCnt == 0) {
            return;
        }

        //削除フラグ
        boolean[] deleteIndex = new boolean[layer.getDBHeader().getDBFieldNum()];

        for(int i =0; i <itemNum; i++) {
            if(deleteCheck[i].isSelected()) {
                deleteIndex[i] = true;
            }else {
                deleteIndex[i] = false;
            }
        }

        //レコード数
        for(int i = 0; i < layer.getSegmentList().size(); i++) {
            //現在データ
            EgnShapeDBRecord dbRec = layer.getDBRecord(i);
            //新データ
            EgnShapeDBRecord newDbRec = new EgnShapeDBRecord();

            //移動レコード
            int newIndex = 0;
            for(int j = 0; j < layer.getDBHeader().getDBFieldNum(); j++) {
                if(deleteIndex[j] == false) {
                    // Compacts the kept columns. With four fields and row 1 deleted, old keys "0",
                    // "2" and "3" become "0", "1" and "2".
                    newDbRec.setFieldData(""+newIndex, dbRec.getFieldData(""+j));
                    newIndex ++;
                }
            }
            // The old record is replaced whole, so the data of deleted columns is dropped.
            layer.setDBRecord(i, newDbRec);
        }
    }

    //****************************************************************
    //    ● 「閉じる」ボタンアクションアダプタ
    //****************************************************************
    class CancelBtnAdapter implements ActionListener{
        public void actionPerformed(ActionEvent e){
            // The layer is not touched on this path.
            setResult(CANCEL);
            closing();
        }
    }//*** 閉じるボタンアダプタ・クラス終了

    //**********************************************************************************
    //    ●ＷｉｎＡｄａｐｔｅｒ
    //**********************************************************************************
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we){
            // Leaves result as it stands, which is CANCEL because the confirm path closes the
            // dialog itself.
            closing();
        }
    }//*** ＷｉｎｄｏｗＡｄａｐｔｅｒ・クラス終了
}
