/*
 * Non-modal dialog for choosing the map scale denominator, either from a fixed list or by typing a
 * number. The dialog reads the draw panel's current scale into the text field when it opens. Both
 * the combo box listener and the 設定 button pass the new value to expander(), then run a raster
 * download and repaint the shared draw panel. The menu button that opened the dialog is tinted
 * cyan while it is open, and closing() clears that tint whether the dialog is closed with the 閉じる
 * button or the window's close box.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;

// 縮尺 入力
public class DialogShukushakuInput extends JDialog
   implements ActionListener
{
  public int ENTRY = 0;
  public int CANCEL = 1;
  private int result = CANCEL;

  /**
   * Field initializers run in textual order, so fontKind, fontType and fontSize must stay declared
   * above font01, which is built from them.
   */
  private String fontKind = "";
  private int fontType = Font.PLAIN;
  private int fontSize = 12;
  private Font font01 = new Font(fontKind, fontType, fontSize);

  private JFrame jframe = null;
  private JComboBox shukushakuSelect = null;
  private JTextField shukushakuTxt = null;
  private JButton menuBtn = null;

  /**
   * Constructor
   *
   * @param parent    親Frame
   * @param title     タイトル
   * @param btn       押下されたメニューボタン
   */
  public DialogShukushakuInput(JFrame parent, String title, JButton btn)
  {
    // The false argument makes the dialog non-modal, so the map can still be used while it is
    // open.
    super(parent, title, false);
    jframe = parent;
    menuBtn = btn;

    // closing() resets this background to null, so every path that shuts the dialog goes through
    // closing().
    menuBtn.setBackground(Color.CYAN); //押下カラー
    myInit();
    addWindowListener(new WinAdapter());
    setSize(280, 145);
    setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
    setResizable(false);
    setVisible(true);
  }

  private void myInit()
  {
    // With a null layout each component is placed only by its setBounds call; the setPreferredSize
    // calls below do not affect placement.
    getContentPane().setLayout(null);
    setBackground(Color.GREEN);

    // ---------------------------------------------
    // 基本縮尺　選択
    // ---------------------------------------------
    JLabel shukushakuLbl1 = new JLabel("縮尺  1 ／ ");
    shukushakuLbl1.setFont(font01);
    shukushakuLbl1.setBackground(Color.GREEN);
    shukushakuLbl1.setBounds(10, 10, 60, 20);
    getContentPane().add(shukushakuLbl1);

    // Combo box の要素
    String shukushaku[] = {
        "",
        "1億2千万(世界レベル)", 
        "1000万(日本レベル)",
        "400万", 
        "200万(都道府県レベル)",
        "100万(都道府県レベル)", 
        "80万",
        "40万(市町村レベル)", 
        "20万(市町村レベル)", 
        "10万",
        "5万",
        "2万(大字・町丁目レベル)", 
        "1万(大字・町丁目レベル)",
        "5000", 
        "3000", 
        "1500"
    };
    shukushakuSelect = new JComboBox(shukushaku);
    // Sixteen rows matches the sixteen entries (the blank first entry plus fifteen scales), so the
    // whole list opens without a scrollbar.
    shukushakuSelect.setMaximumRowCount(16);
    shukushakuSelect.setPreferredSize(new Dimension(170, 20)); // サイズ
    shukushakuSelect.setFont(font01);
    shukushakuSelect.setEditable(false);
    shukushakuSelect.addItemListener(new ShukushakuItemListener());
    shukushakuSelect.setBounds(65, 10, 190, 20);
    getContentPane().add(shukushakuSelect);


    // ---------------------------------------------
    // 縮尺の入力
    // ---------------------------------------------
    JLabel shukushakuLbl2 = new JLabel("縮尺  1 ／ ");
    shukushakuLbl2.setFont(font01);
    shukushakuLbl2.setBackground(Color.GREEN);
    shukushakuLbl2.setBounds(10, 40, 60, 20);
    getContentPane().add(shukushakuLbl2);

    shukushakuTxt = new JTextField("");
    shukushakuTxt.setFont(font01);
    shukushakuTxt.setPreferredSize(new Dimension(130, 20));
    shukushakuTxt.setBounds(65, 40, 120, 20);
    getContentPane().add(shukushakuTxt);

    EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
    double shukushakuDbl = p.getShukushaku();
    // The scale is truncated to a whole number for display, e.g. 25000.7 is shown as "25000".
    String shukushakuStr = String.valueOf((long) shukushakuDbl);
    shukushakuTxt.setText(shukushakuStr);

    JButton setteiBtn = new JButton("設定");
    setteiBtn.setBounds(195, 40, 60, 20);
    setteiBtn.setFont(font01);
    setteiBtn.addActionListener(new SetteiBtnAdapter());
    getContentPane().add(setteiBtn);

 
    // ---------------------------------------------
    // close ボタン
    // ---------------------------------------------
    JButton closeBtn = new JButton("閉じる");
    closeBtn.setBounds(85, 70, 100, 30);
    closeBtn.setFont(font01);
    closeBtn.addActionListener(new CloseBtnAdapter());
    getContentPane().add(closeBtn);

  }

  
  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  /**
   * 縮尺選択
   */
  class ShukushakuItemListener
    implements ItemListener
  {
    /**
     * Each entry's label is mapped back to its denominator by exact string comparison, so a label
     * edited in the array above must be edited here too.
     */
    public void itemStateChanged(ItemEvent ie)
    {
      // Changing the selection fires two events, DESELECTED for the old item and SELECTED for the
      // new one; only the SELECTED event is acted on.
      if (ie.getStateChange() == ItemEvent.DESELECTED) {
        // 選択解除は何もしない
        return;
      }

      String item = ie.getItem().toString();
      System.out.println("ShukushakuItemListener itemStateChanged() item=" + item);
      double shukushakuAfter = 0;

      if (item.equals("1億2千万(世界レベル)")) {
        // 万 is ten thousand, so the labels become a count of 万 times 10000; for example
        // "40万(市町村レベル)" gives 40.0 × 10000.0 = 400000.
        shukushakuAfter = 12000.0 * 10000.0;
      } else if (item.equals("1000万(日本レベル)")) {
        shukushakuAfter = 1000.0 * 10000.0;
      } else if (item.equals("400万")) {
        shukushakuAfter = 400.0 * 10000.0;
      } else if (item.equals("200万(都道府県レベル)")) {
        shukushakuAfter = 200.0 * 10000.0;
      } else if (item.equals("100万(都道府県レベル)")) {
        shukushakuAfter = 100.0 * 10000.0;
      } else if (item.equals("80万")) {
        shukushakuAfter = 80.0 * 10000.0;
      } else if (item.equals("40万(市町村レベル)")) {
        shukushakuAfter = 40.0 * 10000.0;
      } else if (item.equals("20万(市町村レベル)")) {
        shukushakuAfter = 20.0 * 10000.0;
      } else if (item.equals("10万")) {
        shukushakuAfter = 10.0 * 10000.0;
      } else if (item.equals("5万")) {
        shukushakuAfter = 5.0 * 10000.0;
      } else if (item.equals("2万(大字・町丁目レベル)")) {
        shukushakuAfter = 2.0 * 10000.0;
      } else if (item.equals("1万(大字・町丁目レベル)")) {
        shukushakuAfter = 1.0 * 10000.0;
      } else if (item.equals("5000")) {
        shukushakuAfter = 5000.0;
      } else if (item.equals("3000")) {
        shukushakuAfter = 3000.0;
      } else if (item.equals("1500")) {
        shukushakuAfter = 1500.0;
      } else {
        // The blank first entry lands here, so selecting it (as the 設定 button does) leaves the
        // scale unchanged.
        return;
      }

      // 表示
      shukushakuTxt.setText(String.valueOf((long) shukushakuAfter));

      // 縮尺を変更
      EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
      // The raster download and repaint below run after this call has stored the new scale.
      expander(shukushakuAfter);

      // ラスター画像を更新
      EgnRasterDownLoad load = new EgnRasterDownLoad();
      load.downLoad();

      p.repaint();
    }
  }

  // -------------------------------------------------------------------------------
  // -------------------------------------------------------------------------------
  public void actionPerformed(ActionEvent e)
  {
  }

  //------------------------------------------------------------------------------------------------------
  //------------------------------------------------------------------------------------------------------
  /**
   * ダイアログをクローズする
   *
   */
  private void closing()
  {
    // The null check keeps closing from failing if no menu button was stored; a null background
    // makes the button use its default color again.
    if (menuBtn != null) {
      menuBtn.setBackground(null);
    }
    this.setVisible(false); // ウインドゥを見えなくする
    this.dispose();    // dialogを消去
  }

  /**
   * Handles the 設定 button by applying the typed scale.
   */
  class SetteiBtnAdapter implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // Resetting the combo box to the blank entry shows that a typed value is in effect; the
      // resulting SELECTED event for "" returns early in ShukushakuItemListener.
      shukushakuSelect.setSelectedIndex(0);
      String s = shukushakuTxt.getText();

      EgnUtilityUtility utilUtil = new EgnUtilityUtility();

      // Input that is not a number, or is below EgnStaticDefine.INIT_SCALE_MIN, is ignored without
      // a message, and the text field keeps what was typed.
      if (!utilUtil.checkDouble(s)) {
        return;
      }
      double shukushaku = utilUtil.parseDouble(s);
      if (shukushaku < EgnStaticDefine.INIT_SCALE_MIN) {
        return;
      }

      // 縮尺を変更
      expander(shukushaku);

      // ラスター画像を更新
      EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
      EgnRasterDownLoad load = new EgnRasterDownLoad();
      load.downLoad();

      p.repaint();
    }
  }

  // -----------------------------------------------------------------------------------------------------
  // -----------------------------------------------------------------------------------------------------
  /**
   * 縮尺変更処理
   * <p>
   * @param newShukushaku 新しい縮尺
   * <p>
   */
  private void expander(double newShukushaku)
  {
    try {
      // Any exception, including a failed cast of the panel, is printed and swallowed; the callers
      // still go on to download and repaint.
      EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)EgnStaticDrawParameter.getDrawPanel();
      p.setShukushaku(newShukushaku);

    } catch (Exception e) {
      System.out.println("@@@ Exception=" + e.toString());
      e.printStackTrace();
    }
  }

  class CloseBtnAdapter implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      closing();
    }
  }

  // -----------------------------------------------------------------------------------------
  // -----------------------------------------------------------------------------------------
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
      closing();
    }
  }

}
