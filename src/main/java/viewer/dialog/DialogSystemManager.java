/*
 * Shows a non-modal, resizable status dialog for the EGN system and holds its one setting, a
 * switch for log output. myInit reads each value once, at construction: the working directory, the
 * top folder, the current layer index and name, the current layer's do and undo list sizes, and
 * whether the build is production or development. The labels are not refreshed afterwards, so the
 * dialog must be reopened to see later changes. The two radio buttons share actionPerformed, which
 * tells them apart by action command and opens or closes stdout and stderr through
 * EgnStaticDataBuffer.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;

// EGN システム：総合　マネージャ　ダイアログ
public class DialogSystemManager extends JDialog
   implements ActionListener
{
  /**
   * These constants must stay declared above font01, because field initializers run in textual
   * order.
   */
  private final String fontKind = "";
  private final int fontType = Font.PLAIN;
  private final int fontSize = 12;
  private final Font font01 = new Font(fontKind, fontType, fontSize);


  /**
   * Constructor
   *
   * @param parent    親Frame
   * @param title     タイトル
   */
  public DialogSystemManager(JFrame parent, String title)
  {
    // Passing false makes the dialog non-modal, so the main frame stays usable while it is shown.
    super(parent, title, false);
    // The null layout is set before myInit so that every component is positioned only by its own
    // setBounds call.
    getContentPane().setLayout(null);
    addWindowListener(new WinAdapter());
    myInit();
    setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
    setSize(700, 600);
    setResizable(true);
    setVisible(true);
  }

  private void myInit()
  {
    JLabel lbl = new JLabel("ログ出力");
    lbl.setFont(font01);
    lbl.setOpaque(true);
    lbl.setBackground(Color.LIGHT_GRAY);
    lbl.setBounds(20, 20, 110, 20);
    getContentPane().add(lbl);

    //出力する／出力しない
    ButtonGroup group = new ButtonGroup();
    // オープン
    JRadioButton openBtn = new JRadioButton("出力する");
    openBtn.setFont(font01);
    openBtn.setOpaque(true);
    openBtn.setVisible(true);
    openBtn.setBounds(150, 20, 100, 20);
    // Both radio buttons report to this dialog's actionPerformed, which tells them apart by the
    // action command set just below.
    openBtn.addActionListener(this);
    openBtn.setActionCommand("OUT");
    getContentPane().add(openBtn);
    group.add(openBtn);  // ラジオボタン設定

    // クローズ
    JRadioButton closeBtn = new JRadioButton("出力しない");
    closeBtn.setFont(font01);
    closeBtn.setOpaque(true);
    closeBtn.setVisible(true);
    closeBtn.setBounds(150, 40, 100, 20);
    closeBtn.addActionListener(this);
    closeBtn.setActionCommand("NOT_OUT");
    getContentPane().add(closeBtn);
    group.add(closeBtn);  // ラジオボタン設定

    // setSelected does not fire an ActionEvent, so this only shows the current log state and does
    // not open or close any stream.
    if (EgnStaticDefine.isDebugPrint()) { //「true」のとき、ログを出力する
      openBtn.setSelected(true);
    } else {
      closeBtn.setSelected(true);
    }

    //カレントフォルダ
    JLabel currentFolderLbl = new JLabel("カレントフォルダ");
    currentFolderLbl.setFont(font01);
    currentFolderLbl.setOpaque(true);
    currentFolderLbl.setBackground(Color.ORANGE);
    currentFolderLbl.setBounds(20, 70, 110, 20);
    getContentPane().add(currentFolderLbl);

    String currentFolder = System.getProperty("user.dir");
    // The regex "\\\\" matches a single backslash, so a Windows path such as C:\work\egn is shown
    // as C:/work/egn.
    currentFolder = currentFolder.replaceAll("\\\\", "/");
    JLabel currentFolderLbl2 = new JLabel(currentFolder);
    currentFolderLbl2.setFont(font01);
    currentFolderLbl2.setOpaque(true);
    currentFolderLbl2.setBackground(Color.ORANGE);
    // The 1000-pixel width is wider than the 700-pixel dialog, so long text is cut off at the
    // right edge unless the window is widened.
    currentFolderLbl2.setBounds(150, 70, 1000, 20);
    getContentPane().add(currentFolderLbl2);

    //アイコンフォルダ
    JLabel iconFolderLbl = new JLabel("アイコンフォルダ");
    iconFolderLbl.setFont(font01);
    iconFolderLbl.setOpaque(true);
    iconFolderLbl.setBackground(Color.LIGHT_GRAY);
    iconFolderLbl.setBounds(20, 100, 110, 20);
    getContentPane().add(iconFolderLbl);

    JLabel iconFolderLbl2 = new JLabel("Eclipseから起動時はカレントフォルダ配下の、バッチから起動時はJARファイル内の「system.icon, system.image, system.pointIcon.*」");
    iconFolderLbl2.setFont(font01);
    iconFolderLbl2.setOpaque(true);
    iconFolderLbl2.setBackground(Color.LIGHT_GRAY);
    iconFolderLbl2.setBounds(150, 100, 1000, 20);
    getContentPane().add(iconFolderLbl2);

    //トップフォルダ
    JLabel topFolderLbl = new JLabel("トップフォルダ");
    topFolderLbl.setFont(font01);
    topFolderLbl.setOpaque(true);
    topFolderLbl.setBackground(Color.ORANGE);
    topFolderLbl.setBounds(20, 130, 110, 20);
    getContentPane().add(topFolderLbl);

    String topFolder = EgnStaticDefine.TOP_FOLDER();
    JLabel topFolderLbl2 = new JLabel(topFolder + "　・・・・・　EGG---ENV,ADDRESS,HEIKEIZU,PROJECT");
    topFolderLbl2.setFont(font01);
    topFolderLbl2.setOpaque(true);
    topFolderLbl2.setBackground(Color.ORANGE);
    topFolderLbl2.setBounds(150, 130, 1000, 20);
    getContentPane().add(topFolderLbl2);

    //カレントレイヤ
    JLabel currentLayerLbl = new JLabel("カレントレイヤ");
    currentLayerLbl.setFont(font01);
    currentLayerLbl.setOpaque(true);
    currentLayerLbl.setBackground(Color.LIGHT_GRAY);
    currentLayerLbl.setBounds(20, 160, 110, 20);
    getContentPane().add(currentLayerLbl);

    // The loop below only prints the index and name of each non-null layer to stdout; it does not
    // affect what the label shows.
    int currentLayerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
    String currentLayerName = "";
    System.out.println("DialogSystemManager: myInit() currentLayerIndex=" + currentLayerIndex);
    ArrayList list = EgnStaticDataBuffer.getLayerList();
    EgnLayer layerInfo;
    if (list != null) {
      for (int i = 0; i < list.size(); i++) {
        layerInfo = (EgnLayer) list.get(i);
        if (layerInfo != null) {
          System.out.println("DialogSystemManager: myInit() index=" + i);
          System.out.println("DialogSystemManager: myInit() layer Name=" + layerInfo.getLayerName());
        }
      }
    }

    // A negative index means there is no current layer, and the label shows "Non" instead of a
    // name.
    if (currentLayerIndex >= 0) {
      EgnLayer layer = EgnStaticDataBuffer.getLayer(currentLayerIndex);
      currentLayerName = layer.getLayerName();
    } else {
      currentLayerName = "Non";
    }

    JLabel currentLayerLbl2 = new JLabel("CurrenLayrIndex ・・・　"
            + currentLayerIndex + ", Current Layer Name ・・・　" + currentLayerName);
    currentLayerLbl2.setFont(font01);
    currentLayerLbl2.setOpaque(true);
    currentLayerLbl2.setBackground(Color.LIGHT_GRAY);
    currentLayerLbl2.setBounds(150, 160, 1000, 20);
    getContentPane().add(currentLayerLbl2);


    //DoList size 
    JLabel dolistSizeLbl = new JLabel("DoList size");
    dolistSizeLbl.setFont(font01);
    dolistSizeLbl.setOpaque(true);
    dolistSizeLbl.setBackground(Color.ORANGE);
    dolistSizeLbl.setBounds(20, 190, 110, 20);
    getContentPane().add(dolistSizeLbl);

    // Both list sizes are for the current layer only and are read once, when the dialog is built.
    int dolistSize = EgnDoUndoManager.getCurrentLayerDoListSize();
    JLabel dolistSizeLbl2 = new JLabel("SIZE=" + dolistSize);
    dolistSizeLbl2.setFont(font01);
    dolistSizeLbl2.setOpaque(true);
    dolistSizeLbl2.setBackground(Color.ORANGE);
    dolistSizeLbl2.setBounds(150, 190, 1000, 20);
    getContentPane().add(dolistSizeLbl2);

    //UndoList size 
    JLabel undolistSizeLbl = new JLabel("UndoList size");
    undolistSizeLbl.setFont(font01);
    undolistSizeLbl.setOpaque(true);
    undolistSizeLbl.setBackground(Color.LIGHT_GRAY);
    undolistSizeLbl.setBounds(20, 220, 110, 20);
    getContentPane().add(undolistSizeLbl);

    int undolistSize = EgnDoUndoManager.getCurrentLayerUndoListSize();
    JLabel undolistSizeLbl2 = new JLabel("SIZE=" + undolistSize);
    undolistSizeLbl2.setFont(font01);
    undolistSizeLbl2.setOpaque(true);
    undolistSizeLbl2.setBackground(Color.LIGHT_GRAY);
    undolistSizeLbl2.setBounds(150, 220, 1000, 20);
    getContentPane().add(undolistSizeLbl2);


    //本番・開発
    JLabel honbanLbl = new JLabel("本番・開発");
    honbanLbl.setFont(font01);
    honbanLbl.setOpaque(true);
    honbanLbl.setBackground(Color.ORANGE);
    honbanLbl.setBounds(20, 250, 110, 20);
    getContentPane().add(honbanLbl);

    // The label defaults to the development environment and switches to production only when
    // EgnStaticDefine.isHonban() returns true.
    String kankyo = "開発環境";
    if (EgnStaticDefine.isHonban()) {
      kankyo = "本番環境";
    }
    JLabel honbanLbl2 = new JLabel(kankyo);
    honbanLbl2.setFont(font01);
    honbanLbl2.setOpaque(true);
    honbanLbl2.setBackground(Color.ORANGE);
    honbanLbl2.setBounds(150, 250, 1000, 20);
    getContentPane().add(honbanLbl2);

  }

  //------------------------------------------------------------------------------------------------------
  // -------------------------------------------------------------------------------
  /**
   * ActionLister インタフェース
   *
   * @param e    イベント
   */
  public void actionPerformed(ActionEvent e)
  {
    // The commands "OUT" and "NOT_OUT" come from the radio buttons built in myInit; any other
    // command changes nothing.
    String cmd = e.getActionCommand();
    if (cmd.equals("OUT")) { // 出力する
      EgnStaticDataBuffer.openStdoutStderr();

    }
    if (cmd.equals("NOT_OUT")) { // 出力しない
      EgnStaticDataBuffer.closeStdoutStderr();

    }
  }

  //------------------------------------------------------------------------------
  // ------------------------------------------------------------------------------
  /**
   * ダイアログをクローズする
   *
   */
  private void closing()
  {
    // Hiding the dialog first and then calling dispose releases its window resources, so a new
    // instance is needed to show it again.
    this.setVisible(false); // ウインドゥを見えなくする
    this.dispose();    // dialogを消去
  }

  // ------------------------------------------------------------------------------
  // ------------------------------------------------------------------------------
  /**
   * Windowイベントの処理
   */
  class WinAdapter extends WindowAdapter
  {
    /**
     * ウインドゥがクローズされる時に実行される(xボタンで閉じる)
     */
    public void windowClosing(WindowEvent we)
    {
      // Closing with the window's close box has the same effect as calling closing() directly.
      closing();
    }
  }

}
