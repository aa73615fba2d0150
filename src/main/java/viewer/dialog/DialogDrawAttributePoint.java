/*
 * Modal dialog that edits a point layer's name, icon and icon-priority flag in one of three modes:
 * creating a new edit layer, adjusting a layer read from a file, or modifying an existing layer.
 * The constructor prepares the layer, builds the panels and then blocks in setVisible until the
 * dialog closes; after that, callers read getResult and getLayer. The preview and set buttons both
 * go through entry. It validates and writes the fields via changeDrawParam, stores the layer in
 * the shared static data buffer, and repaints. Cancel and window close report CANCEL, and in
 * modify mode they restore the saved draw info.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * 点オブジェクトの属性窓
 */
public class DialogDrawAttributePoint extends JDialog implements ActionListener {

  /**
   * Values returned by getResult. They are set only by the set button (ENTRY), or by cancel and
   * window close (CANCEL).
   */
  public final static int ENTRY = 0;
  public final static int CANCEL = 1;
  /**
   * Starts as CANCEL, so a dialog that is closed without a successful set still reports CANCEL.
   */
  private int result = CANCEL;

  public final static int MODE_ADD_CRT = 10; // 新規描画モード
  public final static int MODE_ADD_FILE = 11; // ファイルリードから自動的に登録モード
  public final static int MODE_MODIFY = 20; // 変更モード
  /**
   * Stays -1 until the constructor sets it. An unknown mode matches no case in the constructor or
   * addButtonPanel, so layerInfo stays null and no buttons are built.
   */
  private int shoriMode = -1; // 新規描画モード、変更モード

// 表示フォント
  private String fontKind = "";
  private int fontType = Font.PLAIN;
  private int fontSize = 12;
  /**
   * One shared font for every label, button and field. The empty family name is passed as given to
   * the Font constructor.
   */
  private Font font01 = new Font(fontKind, fontType, fontSize);

// パネル等
  private JFrame jframe = null;
  private JPanel samplePanel = null; // 親ウィンドウに表示するサンプルパネル
  private JPanel buttonPanel = null; // ボタンパネル

// GUI系
  private JTextField layerNameText = null;
  private JPanel colorSampleCanvas = null; // アイコンのサンプル表示
  private JButton byogaZokuseiButton = null;
  /**
   * This initial instance is replaced in addPointTypePanel only for edit layers. For background
   * layers it is never added to a panel, but its selection state is still set there and read by
   * changeDrawParam.
   */
  private JCheckBox iconYusenCheck = new JCheckBox("個別アイコン優先表示");

  private viewer.egn.EgnLayer layerInfo = null;

  /**
   * Filled only in the file and modify modes. The cancel and window-close handlers put it back
   * only in modify mode.
   */
  private viewer.egn.EgnLayerDrawInfo orgDrawInfo = null; // 描画変更をキャンセルした時に戻すための用意

  /**
   * Path of the icon shown in the sample canvas and written to the layer's icon info. It is set in
   * myInit and replaced when an icon is picked in actionPerformed.
   */
  private String iconImagePath = "";

// 新規作成する時のShoriMode指定は"10"とする。既存情報の変更時は"20"とする
  private void setShoriMode(int argMode) {
    shoriMode = argMode;
  }

  private int getShoriMode() {
    return shoriMode;
  }

  public DialogDrawAttributePoint(JFrame argJframe, JPanel argSamplePanel, String argTitle,
    JButton argByogaZokuseiButton, viewer.egn.EgnLayer argLayerInfo, int argShoriMode) {
    // The true flag makes the dialog modal, so the setVisible(true) call at the end of this
    // constructor does not return until closing() hides the dialog.
    super(argJframe, argTitle, true);
    jframe = argJframe;
    samplePanel = argSamplePanel;
    setShoriMode(argShoriMode);

    switch (getShoriMode()) {
    case MODE_ADD_CRT:
      // A fresh point layer is built as an edit layer (1), with a new display order and a
      // generated name. It enters the shared buffer only when entry() succeeds.
      layerInfo = new viewer.egn.EgnLayer(viewer.egn.EgnLayer.KIND_LAYER_EDIT);

      layerInfo.setLayerKind(viewer.egn.EgnStaticDefine.LAYER_KIND_POINT);
      layerInfo.setKindEditHaikei(viewer.egn.EgnLayer.KIND_LAYER_EDIT);
      layerInfo.setHyojiJuni(viewer.egn.EgnStaticDataBuffer.createHyojiJuni()); // レイヤの表示順番を決める

      viewer.egn.EgnUtility util = new viewer.egn.EgnUtility();
      String layerName = util.createLayerName_LayerKind(layerInfo.getKindEditHaikei(),
        viewer.egn.EgnStaticDefine.LAYER_KIND_POINT);
      layerInfo.setLayerName(layerName);
      break;
    case MODE_ADD_FILE:
      viewer.egn.EgnUtilityUtility utilutil = new viewer.egn.EgnUtilityUtility();
      // Deep copy, not a reference. Preview writes into the caller's draw info in place, so only
      // an independent copy can restore the state that existed before the dialog opened.
      orgDrawInfo = (viewer.egn.EgnLayerDrawInfo) utilutil.deepCopy(argLayerInfo.getLayerDrawInfo());
      layerInfo = argLayerInfo; // ファイルから読み込まれた情報を変更する
      break;
    case MODE_MODIFY:
      utilutil = new viewer.egn.EgnUtilityUtility();
      orgDrawInfo = (viewer.egn.EgnLayerDrawInfo) utilutil.deepCopy(argLayerInfo.getLayerDrawInfo());
      layerInfo = argLayerInfo;
      break;
    default:
      break;
    }
    if (argByogaZokuseiButton != null) {
      byogaZokuseiButton = argByogaZokuseiButton;
      // The caller's button stays cyan while the dialog is open. closing() resets its colour and
      // enables it again.
      byogaZokuseiButton.setBackground(Color.CYAN);
    }

    // myInit needs layerInfo already chosen above, because its icon default and panel contents
    // come from that layer.
    myInit(layerInfo);

    setSize(330, 216);
    setResizable(false);
    setLocation(viewer.egn.EgnStaticDefine.DIALOG_LOCATION_X,
      viewer.egn.EgnStaticDefine.DIALOG_LOCATION_Y);
    // Must stay last: for a modal dialog this call blocks, and any statement after it would run
    // only after the dialog is closed.
    setVisible(true);
  }

  public int getResult() {
    return result;
  }

  private void setResult(int argResult) {
    result = argResult;
  }

  private void setIconImagePath(String arg) {
    iconImagePath = arg;
  }

  private String getIconImagePath() {
    return iconImagePath;
  }

  public viewer.egn.EgnLayer getLayer() {
    return layerInfo;
  }

  /**
   * Returns the field text with surrounding whitespace removed, for example "  Pins " becomes
   * "Pins". A null text is passed through unchanged.
   */
  public String getLayerName() {
    String ret = layerNameText.getText();
    if (ret == null)
      return null;
    else {
      ret = ret.trim();
      return ret;
    }
  }

  private void myInit(viewer.egn.EgnLayer argLayerInfo) {
    // Null layout: each panel below is placed with fixed setBounds values that fit the fixed
    // 330x216 dialog size.
    getContentPane().setLayout(null);
    addWindowListener(new WinAdapter());

// アイコン画像パスの初期値を決める
    viewer.egn.EgnUtilityImage uiImage = new viewer.egn.EgnUtilityImage();
    // The icon path is settled before the panels are built, so the sample canvas shows the right
    // icon on its first paint.
    viewer.egn.EgnParaIconInfo iconInfo = (viewer.egn.EgnParaIconInfo) argLayerInfo.getLayerDrawInfo()
      .getParameter("PointIconInfo");
// default InternalIconName
    if (iconInfo != null)
      setIconImagePath(iconInfo.getIconImageFilePath());
    else
      switch (layerInfo.getKindEditHaikei()) {
      case viewer.egn.EgnLayer.KIND_LAYER_EDIT:
        setIconImagePath(uiImage.createSystemPointIconPathFileName("ピン矢印等", "DefaultIconEDIT.png"));
        break;
      case viewer.egn.EgnLayer.KIND_LAYER_HAIKEI:
        setIconImagePath(uiImage.createSystemPointIconPathFileName("ピン矢印等", "DefaultIconHAIKEI.png"));
        break;
      default:
        break;
      }

    addLayerNamePanel(argLayerInfo);

    addPointTypePanel(argLayerInfo);

    addButtonPanel();
  }

  private void addButtonPanel() {
    JButton kakuteiBtn = null;
    buttonPanel = new JPanel();
    buttonPanel.setLayout(null);
    buttonPanel.setBounds(2, 136, 310, 46);
    getContentPane().add(buttonPanel);

    // The button set depends on the mode. Create has set and cancel. File mode has preview and
    // set, but no cancel. Modify has all three, packed closer together to fit the 310-pixel panel.
    switch (getShoriMode()) {
    case MODE_ADD_CRT:
      kakuteiBtn = new JButton("設定・終了");
      kakuteiBtn.setBounds(50, 6, 100, 30);
      kakuteiBtn.setFont(font01);
      buttonPanel.add(kakuteiBtn);
      kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

      JButton cancelBtn = new JButton("キャンセル");
      cancelBtn.setBounds(160, 6, 100, 30);
      cancelBtn.setFont(font01);
      buttonPanel.add(cancelBtn);
      cancelBtn.addActionListener(new CancelBtnAdapter());
      break;
    case MODE_ADD_FILE:
      JButton tekiyoBtn = new JButton("プレビュー");
      tekiyoBtn.setBounds(50, 6, 100, 30);
      tekiyoBtn.setFont(font01);
      buttonPanel.add(tekiyoBtn);
      tekiyoBtn.addActionListener(new PreviewBtnAdapter());

      kakuteiBtn = new JButton("設定・終了");
      kakuteiBtn.setBounds(160, 6, 100, 30);
      kakuteiBtn.setFont(font01);
      buttonPanel.add(kakuteiBtn);
      kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());
      break;
    case MODE_MODIFY:
      tekiyoBtn = new JButton("プレビュー");
      tekiyoBtn.setBounds(2, 6, 100, 30);
      tekiyoBtn.setFont(font01);
      buttonPanel.add(tekiyoBtn);
      tekiyoBtn.addActionListener(new PreviewBtnAdapter());

      kakuteiBtn = new JButton("設定・終了");
      kakuteiBtn.setBounds(104, 6, 100, 30);
      kakuteiBtn.setFont(font01);
      buttonPanel.add(kakuteiBtn);
      kakuteiBtn.addActionListener(new SetteiEndBtnAdapter());

      cancelBtn = new JButton("キャンセル");
      cancelBtn.setBounds(206, 6, 100, 30);
      cancelBtn.setFont(font01);
      buttonPanel.add(cancelBtn);
      cancelBtn.addActionListener(new CancelBtnAdapter());
      break;
    default:
      break;
    }
  }

  private void addLayerNamePanel(viewer.egn.EgnLayer argLayerInfo) {
    JPanel layerNamePanel = new JPanel();
    layerNamePanel.setLayout(null);
    layerNamePanel.setBounds(2, 3, 310, 40);
    getContentPane().add(layerNamePanel);

// レイヤ名
    JLabel gazoLabel = new JLabel("レイヤ名");
    gazoLabel.setFont(font01);
    gazoLabel.setBounds(10, 3, 80, 30);
    layerNamePanel.add(gazoLabel);

    layerNameText = new JTextField();
    layerNameText.setText(argLayerInfo.getLayerName());
    layerNameText.setFont(font01);
    layerNameText.setBounds(73, 3, 200, 30);
    // The name can only be typed in create mode. In the other modes entry looks the layer up by
    // this name, so the name must stay as it was opened.
    if (getShoriMode() == MODE_MODIFY || getShoriMode() == MODE_ADD_FILE)
      layerNameText.setEditable(false);
    layerNamePanel.add(layerNameText);

    layerNamePanel.setBorder(new LineBorder(Color.black, 1, true));
  } // finish method

  private void addPointTypePanel(viewer.egn.EgnLayer argLayerInfo) {
    JPanel textTypePanel = new JPanel();
    textTypePanel.setLayout(null);
    textTypePanel.setBounds(2, 47, 310, 90);
    textTypePanel.setBorder(new LineBorder(Color.black, 1, true));
    getContentPane().add(textTypePanel);

// Iconの選択
    JButton iconSelectorBtn = new JButton("アイコン選択");
    iconSelectorBtn.setFont(font01);
    iconSelectorBtn.setBounds(10, 10, 130, 22);
    iconSelectorBtn.setOpaque(true);
    iconSelectorBtn.setActionCommand("ICON_SELECTOR");
    iconSelectorBtn.addActionListener(this);
    textTypePanel.add(iconSelectorBtn);

    // The priority checkbox is shown only for edit layers. Background layers keep the hidden
    // default instance, whose state changeDrawParam still reads.
    if (layerInfo != null) {
      System.out.println("DialogDrawAttributePoint: addPointTypePanel() edit or haikei =" + layerInfo.getKindEditHaikei());
      if (layerInfo.getKindEditHaikei() == viewer.egn.EgnLayer.KIND_LAYER_EDIT) {
        // 個別アイコン優先度
        iconYusenCheck = new JCheckBox("個別アイコン優先表示");
        iconYusenCheck.setFont(font01);
        iconYusenCheck.setBounds(10, 35, 170, 22);
        iconYusenCheck.setOpaque(true);
        iconYusenCheck.addActionListener(this);
        textTypePanel.add(iconYusenCheck);
      }
    }

    // Only layers that already exist can carry a stored priority. In create mode, or when no icon
    // info exists, the box starts unchecked.
    if (getShoriMode() == MODE_MODIFY || getShoriMode() == MODE_ADD_FILE) {
      viewer.egn.EgnParaIconInfo iconInfo = (viewer.egn.EgnParaIconInfo) argLayerInfo.getLayerDrawInfo()
        .getParameter("PointIconInfo");
      if (iconInfo != null) {
        int yusen = iconInfo.getIconYusen();
        // Stored priority ICON_YUSEN_KOBETU means the individual icon is shown first, and
        // ICON_YUSEN_LAYER means it is not. changeDrawParam writes the same mapping back.
        switch (yusen) {
        case viewer.egn.EgnParaIconInfo.ICON_YUSEN_LAYER:
          iconYusenCheck.setSelected(false);
          break;
        case viewer.egn.EgnParaIconInfo.ICON_YUSEN_KOBETU:
          iconYusenCheck.setSelected(true);
          break;
        default:
          break;
        }
      } else
        iconYusenCheck.setSelected(false);
    } else
      iconYusenCheck.setSelected(false);

// サンプルカラーキャンバスを登録する
    colorSampleCanvas = new ColorSampleCanvas();
    colorSampleCanvas.setLayout(null);
    colorSampleCanvas.setBounds(200, 10, 70, 70);
    colorSampleCanvas.setBackground(new Color(255, 200, 200));
    textTypePanel.add(colorSampleCanvas);
  }

  /**
   * Handles both the icon button and the priority checkbox. A checkbox click only reaches the
   * repaint, since its action command is not ICON_SELECTOR.
   */
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    // Only a result of ENTRY from the icon dialog replaces the path. Any other result keeps the
    // current icon.
    if ("ICON_SELECTOR".equals(command)) {
      // DialogIconExplorerAll is built the same way as this class, and this code reads its result
      // right after construction, so it runs as a modal picker.
      DialogIconExplorerAll selectIconDialog = new DialogIconExplorerAll(jframe, "アイコン選択",
        DialogIconExplorerAll.MODE_EDIT);
      if (selectIconDialog.getResult() == DialogIconExplorerAll.ENTRY)
        setIconImagePath(selectIconDialog.getIconPathFileName());
      selectIconDialog = null;
      System.gc();
    }

    colorSampleCanvas.repaint();
  }

  /**
   * Validation runs in order: null name, blank name, illegal characters, then, only in create
   * mode, duplicate names within the same edit or background kind. Any failure shows a message and
   * returns false before the layer is touched. On success, the trimmed name, icon path and
   * priority are written into the layer's draw info. A new draw info or icon info object is
   * created only when none exists yet.
   */
  private boolean changeDrawParam() {
    viewer.egn.EgnUtilityUtility utilutil = new viewer.egn.EgnUtilityUtility();

    String layerName = layerNameText.getText();
    if (layerName == null) {
      utilutil.showMessage("レイヤ名を入力して下さい。");
      return false;
    }

    if ((layerName.trim().length()) == 0) {
      utilutil.showMessage("レイヤ名を入力して下さい。");
      return false;
    }

    layerName = layerName.trim();

    if (!utilutil.checkIllegalString(layerName)) {
      utilutil.showMessage("レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
      return false;
    }

    if (getShoriMode() == MODE_ADD_CRT) {
      viewer.egn.EgnUtility util = new viewer.egn.EgnUtility();
      if (!util.checkLayerNameDuplicate(layerInfo.getKindEditHaikei(), layerName)) {
        utilutil.showMessage("このレイヤ名（" + layerName + "）はすでに使用されています。");
        return false;
      }
    }

    layerInfo.setLayerName(layerName);

    viewer.egn.EgnLayerDrawInfo drawInfoTmp = layerInfo.getLayerDrawInfo();
    if (drawInfoTmp == null)
      drawInfoTmp = new viewer.egn.EgnLayerDrawInfo();

    viewer.egn.EgnParaIconInfo iconInfo = (viewer.egn.EgnParaIconInfo) drawInfoTmp.getParameter("PointIconInfo");
    if (iconInfo == null)
      iconInfo = new viewer.egn.EgnParaIconInfo();

    iconInfo.setIconImageFilePath(getIconImagePath());

    if (iconYusenCheck.isSelected())
      iconInfo.setIconYusen(viewer.egn.EgnParaIconInfo.ICON_YUSEN_KOBETU);
    else
      iconInfo.setIconYusen(viewer.egn.EgnParaIconInfo.ICON_YUSEN_LAYER);

    // Stores the icon info under the same "PointIconInfo" key that myInit and addPointTypePanel
    // read.
    drawInfoTmp.addParameter("PointIconInfo", iconInfo);

    drawInfoTmp.setLineKind(layerInfo.getLayerDrawInfo().getLineKind());
    layerInfo.setLayerDrawInfo(drawInfoTmp);
    return true;
  } // finish changeDrawParam()

  class ColorSampleCanvas extends JPanel {
    /**
     * Not read anywhere in this class.
     */
    int backImageNo = 1;

    public ColorSampleCanvas() {
      setLayout(null);
      setBackground(Color.WHITE);
    }

    public void paintComponent(Graphics g) {
      super.paintComponent(g);

// 背景を塗りつぶしてアイコンを描く
      Graphics2D g2d = (Graphics2D) g;
      BasicStroke widthStroke = new BasicStroke(1);
      g2d.setStroke(widthStroke);
      Color color = new Color(200, 200, 255, 255);
      g2d.setColor(color);
      g2d.fillRect(0, 0, getWidth(), getHeight());

      drawIconImage(g, getIconImagePath());
    }

    private void drawIconImage(Graphics argGraphics, String argPath) {
      Graphics2D g2d = (Graphics2D) argGraphics;
      Image imageIcon = null;
      viewer.egn.EgnUtilityImage ui = new viewer.egn.EgnUtilityImage();
      imageIcon = ui.getPointIconFromFolderOrJar(argPath);
      if (imageIcon != null) {
        // Centres the icon in the canvas. For example, a 32x32 icon in the 70x70 canvas is drawn
        // at (70-32)/2 = 19 on both axes.
        int x = (this.getWidth() - imageIcon.getWidth(this)) / 2;
        int y = (this.getHeight() - imageIcon.getHeight(this)) / 2;

        // Passing this canvas as the ImageObserver lets Swing repaint it if the image is still
        // loading when it is first drawn.
        g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(this), imageIcon.getHeight(this), this);
      }
      imageIcon = null;
    }
  } // finish class

  /**
   * Used by every exit path. It undoes the cyan marking on the caller's button, then hides and
   * disposes the dialog, which releases the modal setVisible call in the constructor.
   */
  private void closing() {
    if (byogaZokuseiButton != null) {
      byogaZokuseiButton.setBackground(null);
      byogaZokuseiButton.setEnabled(true);
    }
    setVisible(false);
    dispose();
  }

//  Preview Button Action
  class PreviewBtnAdapter implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent ev) {
      // Preview commits through entry like the set button but leaves the dialog open and the
      // result unchanged. A later cancel undoes it only in modify mode.
      if (entry() != ENTRY)
        return;
    }
  }

//  OK Button Action
  class SetteiEndBtnAdapter implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent ev) {
      // On a failed validation the dialog stays open, so the user can correct the name.
      if (entry() != ENTRY)
        return;

      setResult(ENTRY);
      closing();
    }
  }

  /**
   * Returns CANCEL when validation fails and ENTRY otherwise. Edit layers are stored by mode:
   * create adds the new layer with a dummy DB header, while file and modify replace the entry
   * found by the layer name. Background layers are always replaced by name, whatever the mode.
   * Both the caller's sample panel and the main draw panel are then repainted.
   */
  private int entry() {
    if (!changeDrawParam())
      return CANCEL;

    switch (layerInfo.getKindEditHaikei()) {
    case viewer.egn.EgnLayer.KIND_LAYER_EDIT:
      switch (getShoriMode()) {
      case MODE_ADD_CRT:
        viewer.egn.EgnUtility util = new viewer.egn.EgnUtility();
        viewer.egn.EgnShapeDBHeader header = util.createDBDummyHeader();
        viewer.egn.EgnLayer layer = getLayer();
        layer.setDBHeader(header); // ダミーのヘッダを入れておく
        // This runs only when the set button succeeds in create mode, because create mode has no
        // preview button. The new layer is therefore added once.
        viewer.egn.EgnStaticDataBuffer.addLayer(layer);
        break;
      case MODE_ADD_FILE:
        int sIndex = viewer.egn.EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
        viewer.egn.EgnStaticDataBuffer.modLayer(sIndex, layerInfo);
        break;
      case MODE_MODIFY:
        sIndex = viewer.egn.EgnStaticDataBuffer.getLayerIndex(layerInfo.getLayerName());
        viewer.egn.EgnStaticDataBuffer.modLayer(sIndex, layerInfo);
        break;
      default:
      }
      break;
    case viewer.egn.EgnLayer.KIND_LAYER_HAIKEI:
      int haikeiLayerIndex = viewer.egn.EgnStaticDataBuffer.getHaikeizuLayerIndex(layerInfo.getLayerName());
      viewer.egn.EgnStaticDataBuffer.modHaikeizuLayer(haikeiLayerIndex, layerInfo);
      break;
    default:
    }

    if (samplePanel != null) {
      samplePanel.repaint();
    }
    viewer.egn.EgnStaticDrawParameter.getDrawPanel().repaint();
    return ENTRY;
  }

// キャンセルボタン
  class CancelBtnAdapter implements java.awt.event.ActionListener {
    public void actionPerformed(java.awt.event.ActionEvent ev) {
      setResult(CANCEL);
      // Only modify mode rolls back. In create mode nothing was added to the buffer, and file mode
      // has no cancel button.
      if (getShoriMode() == MODE_MODIFY) {
        layerInfo.setLayerDrawInfo(orgDrawInfo); // 描画情報を変更前に戻す
        viewer.egn.EgnStaticDrawParameter.getDrawPanel().repaint();
      }
      closing();
    }
  }

  /**
   * Closing the window counts as cancel, including the same rollback of the draw info in modify
   * mode.
   */
  class WinAdapter extends WindowAdapter {
    public void windowClosing(WindowEvent we) {
      setResult(CANCEL);
      if (getShoriMode() == MODE_MODIFY) {
        layerInfo.setLayerDrawInfo(orgDrawInfo); // 描画情報を変更前に戻す
        viewer.egn.EgnStaticDrawParameter.getDrawPanel().repaint();
      }
      closing();
    }
  }

} // finish class
