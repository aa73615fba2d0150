/*
 * Shows a modal dialog that creates a new layer or edits an existing one, letting the user set its
 * name and two display choices: icon or extension display, and whether the file name is shown. The
 * constructor picks add mode when no layer is passed and modify mode otherwise, builds the
 * fixed-position GUI, preselects the radio buttons, then blocks in setVisible until the dialog
 * closes, so callers read getResult and getLayer afterwards. The confirm and preview buttons run
 * entry, which validates and copies the inputs into the layer through changeDrawParam, then adds
 * or replaces it in EgnStaticDataBuffer and repaints. In modify mode, cancel and window close put
 * back a deep copy of the draw info taken at construction.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

//##############################################################
//##############################################################
//##############################################################
//【名称】DialogDrawAttributeTenpu
//【機能】描画属性設定ダイアログ（添付ファイルレイヤ）
//##############################################################
//##############################################################

public class DialogDrawAttributeTenpu extends JDialog implements ActionListener {

  //#########################################################
  //#########################################################
  // 定数定義
  //#########################################################
  //#########################################################
  // 操作結果種別
  public static final int ENTRY = 0;                           // 「設定・終了」を選択
  /**
   * getResult returns ENTRY only after the confirm button's entry call has succeeded; otherwise it
   * returns this value.
   */
  public static final int CANCEL = 1;                          // 「キャンセル」を選択

  //#########################################################
  //#########################################################
  // インスタンス変数
  //#########################################################
  //#########################################################
  // 変数定義
  private int	result = CANCEL;                                    // ダイアログの操作結果の戻り値
  private String					fontKind = "";
  private int						fontType = Font.PLAIN;
  private int						fontSize = 12;
  /**
   * Every label, field and button uses this font; it is built once from the three fields above
   * during field initialization, so changing them later does not change it.
   */
  private Font						font01 = new Font(fontKind, fontType, fontSize);

  // 描画パラメータ
  private EgnLayer layerInfo = null;                           // 描画パラメータ設定に使用するレイヤ情報
  /**
   * Filled only in modify mode, as a deep copy taken before any edit; cancel and window close put
   * it back on the layer.
   */
  private EgnLayerDrawInfo orgDrawInfo = null;                 // オリジナルの描画パラメータ情報
  
  /**
   * May be null; it is repainted only after a successful entry.
   */
  private JPanel samplePanel = null;	                       // 操作対象のパネル

  // GUIパーツ
  private JButton byogaZokuseiButton = null;
  private JTextField layerNameText = null;
  private JRadioButton radioIcon = null;
  private JRadioButton radioExp = null;
  private JRadioButton radioVisible1 = null;
  private JRadioButton radioVisible2 = null;
  
  // ダイアログの動作種別
  private static final int MODE_ADD = 1;
  private static final int MODE_MOD = 2;
  /**
   * Stays -1 until the constructor sets it, which happens before myInit, because myInit and
   * addButtonPanel choose editability and buttons from it.
   */
  private int mode = -1;

  //#########################################################
  //#########################################################
  // コンストラクタ
  //#########################################################
  //#########################################################
  //----------------
  // レイヤ情報参照
  //----------------
  public DialogDrawAttributeTenpu(JFrame parent, JPanel sp, String title, JButton btn, EgnLayer info) {

    //----------
    // 初期処理
    //----------
    super(parent, title, true);

    // [注記]
    // 　レイアウトマネージャを「null」に設定し、各部品は固定位置で表示を行う。
    getContentPane().setLayout(null);

    //-------------
    // ＧＵＩ初期化
    //-------------
    // 配置、サイズ
    setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
    // With the null layout, every bound set in myInit and addButtonPanel assumes this fixed,
    // non-resizable size.
    setSize(355, 195);
    setResizable(false);
    
    // ダイアログ背景
    setBackground(Color.GREEN);

    // ダイアログクローズ動作
    addWindowListener(new WinAdapter());

    //--------
    // 初期化
    //--------
    // 操作対象パネルの保存
    samplePanel = sp;
    
    // レイヤ情報の作成
    if (info == null) {
      //--------------------
      // レイヤ情報：新規作成
      //--------------------
      // 動作モードの設定
      mode = MODE_ADD;
      
      // レイヤ情報の作成
      layerInfo = new EgnLayer(EgnLayer.KIND_LAYER_EDIT);

      // レイヤ種別の設定
      EgnUtility util = new EgnUtility();
      // A generated default name; the user may overwrite it, and the duplicate check runs only
      // when the entry is confirmed.
      String layerName = util.createLayerName_LayerKind(EgnLayer.KIND_LAYER_EDIT, EgnStaticDefine.LAYER_KIND_TENPU);
      layerInfo.setLayerName(layerName);
      layerInfo.setLayerKind(EgnStaticDefine.LAYER_KIND_TENPU);
      layerInfo.setKindEditHaikei(EgnLayer.KIND_LAYER_EDIT);
      layerInfo.setHyojiJuni(EgnStaticDataBuffer.createHyojiJuni());

      // 属性情報の作成
      EgnLayerDrawInfo dinfo = new EgnLayerDrawInfo();
      layerInfo.setLayerDrawInfo(dinfo);
    } else {
      //--------------------
      // レイヤ情報：参照情報から作成
      //--------------------
      // 動作モードの設定
      mode = MODE_MOD;
      
      // レイヤ情報の複製
      EgnUtilityUtility utilutil = new EgnUtilityUtility();
      // The snapshot is a deep copy, so later changes to the layer cannot reach it before it is
      // restored.
      orgDrawInfo = (EgnLayerDrawInfo)utilutil.deepCopy(info.getLayerDrawInfo());

      // The caller's own layer object is edited in place, so a successful entry changes it
      // directly and getLayer returns that same object.
      layerInfo = info;
    }

    // 描画属性設定ボタン
    if (btn != null) {
      byogaZokuseiButton = btn;
      // The caller's button stays cyan while the dialog is open; closing clears the colour and
      // re-enables it.
      byogaZokuseiButton.setBackground(Color.CYAN);
    }

    // GUIの初期化
    myInit(layerInfo);

    // 規定値を選択する。
    if (mode == MODE_ADD) {
      radioIcon.setSelected(true);
      radioVisible1.setSelected(true);
    }
    if (mode == MODE_MOD) {
      // The stored int array uses index 0 with 1 for icon and 2 for extension, and index 1 with 1
      // for shown and 2 for hidden; any other value, or a null array, keeps the defaults that
      // myInit selected.
      int[] param = (int[])layerInfo.getLayerDrawInfo().getParameter("TenpuDispInfo");
      if (param != null) {
        if (param[0] == 1) {
          radioIcon.setSelected(true);
        } else if (param[0] == 2) {
          radioExp.setSelected(true);
        }
        if (param[1] == 1) {
          radioVisible1.setSelected(true);
        } else if (param[1] == 2) {
          radioVisible2.setSelected(true);
        }
      }
    }
    
    // モーダルで表示する
    setVisible(true);
  }

  //#########################################################
  //#########################################################
  // GUI初期化
  //#########################################################
  //#########################################################
  //----------
  // 初期処理
  //----------
  private void myInit(EgnLayer info) {

    //----------
    // レイヤ名
    //----------
    JLabel layerLabel = new JLabel("レイヤ名");
    layerLabel.setFont(font01);
    layerLabel.setBounds(10, 10, 80, 30);
    getContentPane().add(layerLabel);

    layerNameText = new JTextField();
    layerNameText.setText(info.getLayerName());
    layerNameText.setFont(font01);
    layerNameText.setBounds(130, 10, 200, 30);
    if (mode == MODE_MOD) {
      // entry later finds the stored layer by passing this name to getLayerIndex, so in modify
      // mode the name cannot be edited.
      layerNameText.setEditable(false);
    }
    getContentPane().add(layerNameText);
    
    //------------
    // 表示方法選択
    //------------
    JLabel dispStyle = new JLabel("表示方法の選択");
    dispStyle.setFont(font01);
    dispStyle.setBounds(10, 45, 150, 30);
    getContentPane().add(dispStyle);

    // ラジオボタン
    ButtonGroup grp1 = new ButtonGroup();
    radioIcon = new JRadioButton("アイコン表示");
    radioIcon.setBounds(130, 45, 100, 30);
    // actionPerformed handles only CANCEL, TEKIYO and KAKUTEI, so this command and the other radio
    // commands only change the selection; the selection is read when the entry is confirmed.
    radioIcon.setActionCommand("ICON");
    radioIcon.setFont(font01);
    radioIcon.addActionListener(this);
    // JDialog.add forwards to the content pane, so this matches the getContentPane().add calls
    // used elsewhere.
    add(radioIcon);
    // Each ButtonGroup keeps its two buttons mutually exclusive, so exactly one option per row
    // stays selected.
    grp1.add(radioIcon);

    // [注記]　デフォルト設定
    radioIcon.setSelected(true);

    radioExp = new JRadioButton("拡張子表示");
    radioExp.setBounds(230, 45, 110, 30);
    radioExp.setActionCommand("EXP");
    radioExp.setFont(font01);
    radioExp.addActionListener(this);
    getContentPane().add(radioExp);
    grp1.add(radioExp);

    //------------------
    // ファイル名表示有無
    //------------------
    JLabel disp = new JLabel("ファイル名表示有無");
    disp.setFont(font01);
    disp.setBounds(10, 80, 150, 30);
    getContentPane().add(disp);

    // ラジオボタン
    ButtonGroup grp2 = new ButtonGroup();
    radioVisible1 = new JRadioButton("表示する");
    radioVisible1.setBounds(130, 80, 100, 30);
    radioVisible1.setActionCommand("VISIBLE_TRUE");
    radioVisible1.setFont(font01);
    radioVisible1.addActionListener(this);
    getContentPane().add(radioVisible1);
    grp2.add(radioVisible1);

    // [注記]　デフォルト設定
    radioVisible1.setSelected(true);

    radioVisible2 = new JRadioButton("表示しない");
    radioVisible2.setBounds(230, 80, 110, 30);
    radioVisible2.setActionCommand("VISIBLE_FALSE");
    radioVisible2.setFont(font01);
    radioVisible2.addActionListener(this);
    getContentPane().add(radioVisible2);
    grp2.add(radioVisible2);

    //--------
    // ボタン
    //--------
    // ボタンパネル
    addButtonPanel();
  }

  //----------
  // ボタンパネル
  //----------
  private JPanel addButtonPanel() {
    // ボタンパネル
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(null);
    // The panel sits below the two radio rows and holds the buttons at their own fixed positions.
    buttonPanel.setBounds(0, 110, 403, 46);
    getContentPane().add(buttonPanel);

    // 設定・終了ボタン
    JButton kakuteiBtn = null;
    // Add mode gets only confirm and cancel; modify mode also gets a preview button, which shifts
    // the confirm and cancel positions.
    if (mode == MODE_ADD) {
      // ボタンの配置
      kakuteiBtn = new JButton("設定・終了");
      kakuteiBtn.setBounds(65,8, 100, 30);
      kakuteiBtn.setFont(font01);
      buttonPanel.add(kakuteiBtn);

      // アクション設定
      kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

      // キャンセルボタン
      JButton cancelBtn = new JButton("キャンセル");
      cancelBtn.setBounds(175, 8, 100, 30);
      cancelBtn.setFont(font01);
      buttonPanel.add(cancelBtn);

      // アクション設定
      cancelBtn.addActionListener(new CancelBtnAdapter());
    } else {
      // プレビューボタン
      JButton tekiyoBtn = new JButton("プレビュー");
      tekiyoBtn.setBounds(10, 10, 100, 30);
      tekiyoBtn.setFont(font01);
      buttonPanel.add(tekiyoBtn);

      // アクション設定
      tekiyoBtn.addActionListener(new PreviewBtnAdapter());

      // 設定・終了ボタン
      kakuteiBtn = new JButton("設定・終了");
      kakuteiBtn.setBounds(120,10, 100, 30);
      kakuteiBtn.setFont(font01);
      buttonPanel.add(kakuteiBtn);

      // アクション設定
      kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

      // キャンセルボタン
      JButton cancelBtn = new JButton("キャンセル");
      cancelBtn.setBounds(230, 10, 100, 30);
      cancelBtn.setFont(font01);
      buttonPanel.add(cancelBtn);

      // アクション設定
      cancelBtn.addActionListener(new CancelBtnAdapter());
    }
    
    return buttonPanel;
  }

  //----------
  // メソッド
  //----------
  // ダイアログの操作結果の取得
  public int getResult() {
    // Meaningful once the constructor has returned, because the dialog is modal and the
    // constructor blocks until it closes.
    return result;
  }

  // ダイアログの操作結果の設定
  private void setResult(int r) {
    result = r;
  }

  // レイヤ情報を返す。
  public EgnLayer getLayer() {
    // In add mode this is the layer built by the constructor, stored only if the entry succeeded;
    // in modify mode it is the caller's object.
    return layerInfo;
  }
  
  //----------------
  // イベントリスナ
  //----------------
  public void actionPerformed(ActionEvent e) {
    // イベント取得
    String cmd = e.getActionCommand();

    // キャンセル
    if (cmd.equals("CANCEL")) {
      // ダイアログ終了
      closing();
    }
    // 適用
    else if (cmd.equals("TEKIYO")) {
      // ダイアログ終了
      closing();
    }
    // 設定・終了
    else if (cmd.equals("KAKUTEI")) {
      // ダイアログ終了
      closing();
    }
  }

  // 描画パラメータの変更
  private boolean changeDrawParam() {
    EgnUtilityUtility utilutil = new EgnUtilityUtility();

    // レイヤ名の設定
    /*
     * 名前の重複チェックは追加モードの場合のみ行う。
     */
    String layerName = layerNameText.getText();
    // A null or blank name stops the entry with a message and leaves the layer unchanged, as every
    // validation failure here does.
    if (layerName == null) {
      utilutil.showMessage("レイヤ名を入力して下さい。");
      // キャンセル
      return false;
    }
    if (layerName.trim().length() == 0) {
      utilutil.showMessage("レイヤ名を入力して下さい。");
      // キャンセル
      return false;
    }
    // The trimmed name is the one that is checked and stored, so "  A " becomes "A".
    layerName = layerName.trim();
    
    // 文字列に所定の文字を含まないかチェックする
    /*
     * 以下の文字を除外する。
     *
     * ・半角の＼／：，；＊？”＜＞｜
     *
     * これらの文字を含む場合には「キャンセル」して処理を終了する。
     */
    if (!utilutil.checkIllegalString(layerName)) {
      // checkIllegalString returns false for an unusable name, and that case is rejected.
      utilutil.showMessage("レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
      // キャンセル
      return false;
    }
    
    // Only add mode checks for duplicates, because in modify mode the name field is read-only.
    if (mode == MODE_ADD) {
      // 参照系で同一文字列のレイヤが存在するかをチェックする。
      EgnUtility util = new EgnUtility();
      // A false return means the name is already in use within this layer's edit or background
      // kind.
      if (!util.checkLayerNameDuplicate(layerInfo.getKindEditHaikei(),
                                        layerName)) {
        utilutil.showMessage("この" + "レイヤ名（" + layerName +"）はすでに使用されています。");
        // キャンセル
        return false;
      }
    }
    layerInfo.setLayerName(layerName);
    
    // 描画パラメータの変更
    /*
     * 追加、修正どちらでも処理を実施する。
     */
    // プロパティの設定
    EgnLayerDrawInfo drawInfo = new EgnLayerDrawInfo();

    // 添付ファイル表示情報
    int[] selectedInfo = new int[2];
    // The encoding matches what the constructor reads back; for example, extension display with
    // the name hidden gives {2, 2}.
    if (radioIcon.isSelected()) {
      selectedInfo[0] = 1;
    } else {
      selectedInfo[0] = 2;
    }
    if (radioVisible1.isSelected()) {
      selectedInfo[1] = 1;
    } else {
      selectedInfo[1] = 2;
    }
    // A fresh EgnLayerDrawInfo holding this parameter replaces the layer's draw info, so the
    // modify-mode snapshot in orgDrawInfo is not touched.
    drawInfo.addParameter("TenpuDispInfo", selectedInfo);

    // レイヤ情報に設定
    layerInfo.setLayerDrawInfo(drawInfo);

    // 成功
    return true;
  }
  
  //--------
  // コンポ
  //--------
  // ダイアログの終了
  private void closing() {
    // プロパティボタンの色を戻す。
    if (byogaZokuseiButton != null) {
      // Undoes the highlight set in the constructor so the caller's button looks and works
      // normally again.
      byogaZokuseiButton.setBackground(null);
      byogaZokuseiButton.setEnabled(true);
    }
    // ダイアログを終了する。
    setVisible(false);
    // Every close path (confirm, cancel and the window close button) ends here, which releases the
    // dialog's resources.
    dispose();
  }

  //#########################################################
  //#########################################################
  // 内部クラス
  //#########################################################
  //#########################################################
  //----------
  // プレビュー
  //----------
  class PreviewBtnAdapter implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // The outcome does not matter here; a failed validation has already shown its message.
      switch(entry()) {
      case ENTRY :
        break;
      default :
        break;
      }
    }
  }

  //----------
  // 設定終了
  //----------
  class SetteiEndBtnAdapter implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // On CANCEL from entry the dialog stays open, so the user can correct the name and try
      // again.
      switch(entry()) {
      case ENTRY :
        // 操作結果の設定
        setResult(ENTRY);
        // ダイアログを終了
        closing();
        break;
      default :
        break;
      }
    }
  }

  //----------
  // 設定処理
  //----------
  private int entry() {
    // データ変更
    if (!changeDrawParam()) {
      // Returned before any buffer change, so a failed validation stores nothing.
      return CANCEL;
    }

    // 追加・修正
    switch(mode) {
      case MODE_ADD :
          // ＤＢ用ダミーヘッダを作る。
        EgnUtility util = new EgnUtility();
        // A new layer gets a dummy DB header before it is added to the shared buffer.
        EgnShapeDBHeader header = util.createDBDummyHeader();
        EgnLayer info = getLayer();
        info.setDBHeader(header);
        EgnStaticDataBuffer.addLayer(info);
        break;
      case MODE_MOD :
        // The index is looked up by the layer's unchanged name, and the same layer object is
        // written back at that index.
        int layerIndex = EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
        EgnStaticDataBuffer.modLayer(layerIndex, layerInfo);
        break;
    }

    // モデル変更後の再描画: 操作対象パネルに対する変更
    if (samplePanel != null) {
      // Repaints the caller's panel first, then the shared drawing panel, so both show the new
      // settings.
      samplePanel.repaint();
    }

    // モデル変更後の再描画: 地図パネルに対する変更
    EgnStaticDrawParameter.getDrawPanel().repaint();

    // 終了
    return ENTRY;
  }

  //----------
  // キャンセル
  //----------
  class CancelBtnAdapter implements ActionListener {
    /**
     * In modify mode, puts back the snapshot and repaints, because a preview may already have
     * stored and drawn the edited settings.
     */
    public void actionPerformed(ActionEvent e) {
      // オリジナルの表示情報へ変更
      if (mode == MODE_MOD) {
        // オリジナルデータの戻し
        layerInfo.setLayerDrawInfo(orgDrawInfo);

        // 描画実施
        EgnStaticDrawParameter.getDrawPanel().repaint();
      }
      
      // 操作結果の設定
      setResult(CANCEL);

      // ダイアログを終了
      closing();
    }
  }

  //----------------
  // ウィンドウクローズ
  //----------------
  class WinAdapter extends WindowAdapter {
    /**
     * Closing the window does not call setResult, so the result stays at its initial value CANCEL
     * unless an entry already succeeded.
     */
    public void windowClosing(WindowEvent we) {
      // オリジナルの表示情報へ変更
      if (mode == MODE_MOD) {
        // Restores the layer the same way the cancel button does, so closing the window from its
        // title bar also undoes any previewed change.
        layerInfo.setLayerDrawInfo(orgDrawInfo);
        EgnStaticDrawParameter.getDrawPanel().repaint();
      }
      closing();
    }
  }
}
