package viewer.gis;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;

/**
 * This panel is the one ActionListener for every button and menu item built here. Clicks are told
 * apart only by their action command strings, so a renamed command has to match whatever the
 * handler compares it with.
 */
public class GisMainPanel extends JPanel
                        implements ActionListener,ChangeListener{

  /**
   * This one Font is shared by every component on both bars. Changing it restyles them all.
   */
  private static Font font01 = new Font(GisMainPanel.fontKind, GisMainPanel.fontType, GisMainPanel.fontSize);

  private JToolBar toolBarShudai = new JToolBar();

  // 空間編集ツール
  private JToolBar toolBarKukan  = new JToolBar();

  //label menu
  private JMenu labelMenu = null;
  //段階区分menu
  private JMenu dankaiMenu = null;
  //項目区分menu
  private JMenu komokuchiMenu = null;
  //条件区分Menu
  private JMenu jokenchiMenu = null;
  //グラフ表示menu
  private JMenu graphMenu = null;
  //円スケール表示menu
  private JMenu enScaleMenu = null;
  // JSATポリゴン色替え
  private JMenu JSATPolygonColorMenu = null;
  // 空間編集ツール 距離計算ボタン宣言
  /** tool bar 距離計算 */
  private JButton kyoriKeisanButton = null;
  /** tool bar 距離表示 */
  private JButton kyoriKeisanSensiteiButton = null;
  /** tool bar 距離自動計算 */
  private JButton kyoriJidouKeisanButton = null;
  // 空間編集ツール 面積計算ボタン宣言
  /** tool bar 面積計算 */
  private JButton mensekiKeisanButton = null;
  /** tool bar 面積表示(面指定) */
  private JButton mensekiKeisanMensiteiButton = null;
  /** tool bar 面積自動計算 */
  private JButton mensekiJidouKeisanButton = null;

  /**
   * 主題図メニューバーの作成
   */
  private void shudaiMenuBar()
  {

    JMenuBar mbShudai = new JMenuBar();
    //レイアウトの変更
    mbShudai.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
    toolBarShudai.add("West", mbShudai);

    // 「主題図一覧」ボタン
    JButton shudaiIchiranButton = new JButton("主題図状況一覧");
    // Only this button gets a fixed size of 120 x 20. FlowLayout honours the preferred size, so a
    // longer caption would be clipped rather than widen the button.
    shudaiIchiranButton.setPreferredSize(new Dimension(120, 20));
    //フォントを変更
    shudaiIchiranButton.setFont(font01);
    //アクションリスナーの追加
    shudaiIchiranButton.addActionListener(this);
    //アクションコマンドの設定
    shudaiIchiranButton.setActionCommand("SHUDAIZU_ICHIRAN");
    // ツールチップの設定
    shudaiIchiranButton.setToolTipText("<html>全レイヤの主題図の設定状態を一覧表で表示します。</html>");
    mbShudai.add(shudaiIchiranButton);

    //区切
    mbShudai.add(new JLabel("｜"));

    //ラベル
    labelMenu = new JMenu("DB項目値表示");
    //フォントを変更
    labelMenu.setFont(font01);
    // Making the menu opaque means it paints its whole background, so the border and fill show on
    // the bar.
    labelMenu.setOpaque(true);
    // ツールチップの設定
    labelMenu.setToolTipText("<html>指定した項目のデータを地図上に表示します。</html>");
    //Borderをつける
    LineBorder border = new LineBorder(Color.GRAY, 1, true);
    labelMenu.setBorder(border);
    mbShudai.add(labelMenu);
    // ラベル表示
    labelItem = new JCheckBoxMenuItem("DB項目値表示");
    //フォントを変更
    labelItem.setFont(font01);
    labelItem.addActionListener(this);
    // This command string is how the listener identifies the item. Each pair in this bar follows
    // the same pattern, with the release item adding the suffix "_KAIJO".
    labelItem.setActionCommand("SHUDAI_LABEL");
    labelMenu.add(labelItem);
    //ラベル解除
    labelKaijoItem = new JMenuItem("表示の解除");

    //フォントを変更
    labelKaijoItem.setFont(font01);
    // The release item starts disabled because no label display is active when the bar is built.
    // The same holds for every "表示の解除" item below.
    labelKaijoItem.setEnabled(false);
    labelKaijoItem.addActionListener(this);
    labelKaijoItem.setActionCommand("SHUDAI_LABEL_KAIJO");
    labelMenu.add(labelKaijoItem);

    dankaiMenu = new JMenu("段階色区分");
    dankaiMenu.setFont(font01);
    dankaiMenu.setOpaque(true);
    dankaiMenu.setBorder(border);
    // ツールチップの設定
    dankaiMenu.setToolTipText("<html>値の範囲ごとに設定した色階調で図形を表示します。</html>");
    mbShudai.add(dankaiMenu);
    //段階区分表示
    dankaiItem = new JCheckBoxMenuItem("段階色区分");
    //フォントを変更
    dankaiItem.setFont(font01);
    dankaiItem.addActionListener(this);
    dankaiItem.setActionCommand("SHUDAI_DANKAI");
    dankaiMenu.add(dankaiItem);
    //段階区分解除
    dankaiKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    dankaiKaijoItem.setFont(font01);
    dankaiKaijoItem.setEnabled(false);
    dankaiKaijoItem.addActionListener(this);
    dankaiKaijoItem.setActionCommand("SHUDAI_DANKAI_KAIJO");
    dankaiMenu.add(dankaiKaijoItem);


    komokuchiMenu = new JMenu("項目値色区分");
    komokuchiMenu.setFont(font01);
    komokuchiMenu.setOpaque(true);
    komokuchiMenu.setBorder(border);
    // ツールチップの設定
    komokuchiMenu.setToolTipText("<html>値に応じて設定した色階調で図形を表示します。</html>");
    mbShudai.add(komokuchiMenu);
    //項目値区分表示
    komokuchiItem = new JCheckBoxMenuItem("項目値色区分");
    //フォントを変更
    komokuchiItem.setFont(font01);
    komokuchiItem.addActionListener(this);
    komokuchiItem.setActionCommand("SHUDAI_KOMOKUCHI");
    komokuchiMenu.add(komokuchiItem);
    //項目値区分解除
    komokuchiKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    komokuchiKaijoItem.setFont(font01);
    komokuchiKaijoItem.setEnabled(false);
    komokuchiKaijoItem.addActionListener(this);
    komokuchiKaijoItem.setActionCommand("SHUDAI_KOMOKUCHI_KAIJO");
    komokuchiMenu.add(komokuchiKaijoItem);

    //条件式色区分
    jokenchiMenu = new JMenu("条件式色区分");
    jokenchiMenu.setFont(font01);
    jokenchiMenu.setOpaque(true);
    jokenchiMenu.setBorder(border);
    // ツールチップの設定
    jokenchiMenu.setToolTipText("<html>条件式、入力値に合致する図形を指定の描画属性で表示します。</html>");
    mbShudai.add(jokenchiMenu);
    //条件値区分表示
    jokenchiItem = new JCheckBoxMenuItem("条件式色区分");
    //フォントを変更
    jokenchiItem.setFont(font01);
    jokenchiItem.addActionListener(this);
    jokenchiItem.setActionCommand("SHUDAI_JOKENCHI");
    jokenchiMenu.add(jokenchiItem);
    //条件値区分解除
    jokenchiKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    jokenchiKaijoItem.setFont(font01);
    jokenchiKaijoItem.setEnabled(false);
    jokenchiKaijoItem.addActionListener(this);
    jokenchiKaijoItem.setActionCommand("SHUDAI_JOKENCHI_KAIJO");
    jokenchiMenu.add(jokenchiKaijoItem);

    graphMenu = new JMenu("グラフ表示");
    graphMenu.setFont(font01);
    graphMenu.setOpaque(true);
    graphMenu.setBorder(border);
    // ツールチップの設定
    graphMenu.setToolTipText("<html>項目の値をもとに地図上に円グラフ、棒グラフを表示します。</html>");
    mbShudai.add(graphMenu);
    graphItem = new JCheckBoxMenuItem("グラフ表示");
    //フォントを変更
    graphItem.setFont(font01);
    graphItem.addActionListener(this);
    graphItem.setActionCommand("SHUDAI_GRAPH");
    graphMenu.add(graphItem);
    //グラフ表示解除
    graphKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    graphKaijoItem.setFont(font01);
    graphKaijoItem.setEnabled(false);
    graphKaijoItem.addActionListener(this);
    graphKaijoItem.setActionCommand("SHUDAI_GRAPH_KAIJO");
    graphMenu.add(graphKaijoItem);

    //円スケール表示
    enScaleMenu = new JMenu("円スケール表示");
    enScaleMenu.setFont(font01);
    enScaleMenu.setOpaque(true);
    enScaleMenu.setBorder(border);
    // ツールチップの設定
    enScaleMenu.setToolTipText("<html>点レイヤの場合、各点を中心とした円のスケールを表示することができます。</html>");
    mbShudai.add(enScaleMenu);
    enScaleItem = new JCheckBoxMenuItem("円スケール表示");
    //フォントを変更
    enScaleItem.setFont(font01);
    enScaleItem.addActionListener(this);
    enScaleItem.setActionCommand("SHUDAI_ENSCALE");
    enScaleMenu.add(enScaleItem);
    //円スケール表示解除
    enScaleKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    enScaleKaijoItem.setFont(font01);
    enScaleKaijoItem.setEnabled(false);
    enScaleKaijoItem.addActionListener(this);
    enScaleKaijoItem.setActionCommand("SHUDAI_ENSCALE_KAIJO");
    enScaleMenu.add(enScaleKaijoItem);

    //jsatポリゴン色替え
    JSATPolygonColorMenu = new JMenu("JSATポリゴン色替");
    JSATPolygonColorMenu.setFont(font01);
    JSATPolygonColorMenu.setOpaque(true);
    JSATPolygonColorMenu.setBorder(border);
    JSATPolygonColorMenu.setToolTipText("<html>CSV定義と一致したポリゴンを色替え表示します。</html>");
    // The JSAT menu is put on the bar only when EgnStaticDefine.isJSAT() is true. Its items are
    // still built, wired and registered below in either case, so code that reads them from
    // EgnStaticDataBuffer never gets null, even when the menu is not shown.
    if(EgnStaticDefine.isJSAT()){
      mbShudai.add(JSATPolygonColorMenu);
    }
    //JSATポリゴン色替え
    JSATPolygonColorItem = new JCheckBoxMenuItem("JSATポリゴン色替");
    //フォントを変更
    JSATPolygonColorItem.setFont(font01);
    JSATPolygonColorItem.addActionListener(this);
    JSATPolygonColorItem.setActionCommand("SHUDAI_JSATPOLYGONCOLOR");
    JSATPolygonColorMenu.add(JSATPolygonColorItem);
    //JSATポリゴン色替え解除
    JSATPolygonColorKaijoItem = new JMenuItem("表示の解除");
    //フォントを変更
    JSATPolygonColorKaijoItem.setFont(font01);
    JSATPolygonColorKaijoItem.setEnabled(false);
    JSATPolygonColorKaijoItem.addActionListener(this);
    JSATPolygonColorKaijoItem.setActionCommand("SHUDAI_JSATPOLYGONCOLOR_KAIJO");
    JSATPolygonColorMenu.add(JSATPolygonColorKaijoItem);

    // These three components are published through static setters in EgnStaticDataBuffer, so other
    // classes can reach them. Calling this method a second time would replace the stored
    // references with the new components.
    EgnStaticDataBuffer.setJSATMenu(JSATPolygonColorMenu);
    EgnStaticDataBuffer.setJSATBoxMenuItem(JSATPolygonColorItem);
    EgnStaticDataBuffer.setJSATMenuItem(JSATPolygonColorKaijoItem);


  }


  //CheckBoxMenuItem
  //label表示
  private JCheckBoxMenuItem labelItem = null;
  //ラベル解除
  private JMenuItem labelKaijoItem = null;

  //段階区分
  private JCheckBoxMenuItem dankaiItem = null;
  //段階区分解除
  private JMenuItem dankaiKaijoItem = null;

  //値区分
  private JCheckBoxMenuItem komokuchiItem = null;
  //項目値区分解除
  private JMenuItem komokuchiKaijoItem = null;

  //条件式色区分
  private JCheckBoxMenuItem jokenchiItem = null;
  //条件式色区分解除
  private JMenuItem jokenchiKaijoItem = null;

  //グラフ表示
  private JCheckBoxMenuItem graphItem = null;
  //グラフ表示解除
  private JMenuItem graphKaijoItem = null;

  //円スケール
  private JCheckBoxMenuItem enScaleItem = null;
  //円スケール解除
  private JMenuItem enScaleKaijoItem = null;

  //jsatポリゴン色替え
  private JCheckBoxMenuItem JSATPolygonColorItem = null;
  //jsatポリゴン色替え解除
  private JMenuItem JSATPolygonColorKaijoItem = null;
   

  /**
   * 空間編集メニューバー作成
   */
  private void kukanMenuBar()
  {
      // This bar gets the same left-aligned FlowLayout as the thematic bar, so the two toolbars
      // look alike.
      JMenuBar mbKukan2 = new JMenuBar();
      //レイアウトの変更
      mbKukan2.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
      toolBarKukan.add("West", mbKukan2);

      //空間編集ツール 距離計算ボタン追加
      kyoriKeisanButton = new JButton("距離計算");
      //フォントを変更
      kyoriKeisanButton.setFont(font01);
      //アクションリスナーの追加
      kyoriKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      kyoriKeisanButton.setActionCommand("KYORI_KEISAN");
      // ツールチップの設定
      kyoriKeisanButton.setToolTipText("<html>地図画面上でクリックされた点をもとに距離を計算し、表示します。</html>");
      // Each button on this bar is added and then registered in EgnStaticDataBuffer, so other
      // classes can enable or disable it. The registration keeps the instance created here.
      mbKukan2.add(kyoriKeisanButton);
      //空間編集ツール 距離計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setKyoriKeisanButton(kyoriKeisanButton);

      //空間編集ツール 距離表示(線指定)ボタン追加
      kyoriKeisanSensiteiButton = new JButton("距離表示(線指定)");
      //フォントを変更
      kyoriKeisanSensiteiButton.setFont(font01);
      // 使用不可
      kyoriKeisanSensiteiButton.setEnabled(false);
      //アクションリスナーの追加
      kyoriKeisanSensiteiButton.addActionListener(this);
      //アクションコマンドの設定
      kyoriKeisanSensiteiButton.setActionCommand("KYORI_DISP");
      // ツールチップの設定
      kyoriKeisanSensiteiButton.setToolTipText("<html>線レイヤが選択されている場合、マウスで線の図形をクリックすることにより、<br>その線図形の長さ(距離)を計算、表示します。</html>");
      // The button starts disabled. Its tooltip limits it to the case where a line layer is
      // selected.
      mbKukan2.add(kyoriKeisanSensiteiButton);
      //空間編集ツール 距離表示(線指定)ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setKyoriKeisanSensiteiButton(kyoriKeisanSensiteiButton);

      //空間編集ツール 距離自動計算ボタン追加
      kyoriJidouKeisanButton = new JButton("距離自動計算");
      //フォントを変更
      kyoriJidouKeisanButton.setFont(font01);
      // 使用不可
      kyoriJidouKeisanButton.setEnabled(false);
      //アクションリスナーの追加
      kyoriJidouKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      kyoriJidouKeisanButton.setActionCommand("KYORI_KEISAN_AUTO");
      // ツールチップの設定
      kyoriJidouKeisanButton.setToolTipText("<html>線レイヤが選択されている場合、そのレイヤに属している全図形(線)の長さ(距離)を計算し、<br>DB項目「距離(KYORI$)」に、その計算結果を格納します。</html>");
      // The button starts disabled. Its tooltip says it writes a result into the DB item KYORI$
      // for every line in the selected layer.
      mbKukan2.add(kyoriJidouKeisanButton);
      //空間編集ツール 距離自動計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setKyoriJidouKeisanButton(kyoriJidouKeisanButton);

      // 区切
      mbKukan2.add(new JLabel("｜"));

      //空間編集ツール 面積計算ボタン追加
      mensekiKeisanButton = new JButton("面積計算");
      //フォントを変更
      mensekiKeisanButton.setFont(font01);
      //アクションリスナーの追加
      mensekiKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      mensekiKeisanButton.setActionCommand("MENSEKI_KEISAN");
      // ツールチップの設定
      mensekiKeisanButton.setToolTipText("<html>地図画面上でクリックされた点をもとに面積を計算し、表示します。</html>");
      // This button, like the distance button, is enabled from the start and does not depend on
      // the selected layer.
      mbKukan2.add(mensekiKeisanButton);
      //空間編集ツール 面積計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setMensekiKeisanButton(mensekiKeisanButton);


      //空間編集ツール 面積表示(面指定)ボタン追加
      mensekiKeisanMensiteiButton = new JButton("面積表示(面指定)");
      //フォントを変更
      mensekiKeisanMensiteiButton.setFont(font01);
      // 使用不可
      mensekiKeisanMensiteiButton.setEnabled(false);
      //アクションリスナーの追加
      mensekiKeisanMensiteiButton.addActionListener(this);
      //アクションコマンドの設定
      mensekiKeisanMensiteiButton.setActionCommand("MENSEKI_DISP");
      // ツールチップの設定
      mensekiKeisanMensiteiButton.setToolTipText("<html>面レイヤが選択されている場合、マウスで面の図形をクリックすることにより、<br>その面図形の面積を計算、表示します。</html>");
      // The button starts disabled. Its tooltip limits it to the case where a polygon layer is
      // selected.
      mbKukan2.add(mensekiKeisanMensiteiButton);
      //空間編集ツール 面積表示(面指定)ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setMensekiKeisanMensiteiButton(mensekiKeisanMensiteiButton);

      //空間編集ツール 面積自動計算ボタン追加
      mensekiJidouKeisanButton = new JButton("面積自動計算");
      //フォントを変更
      mensekiJidouKeisanButton.setFont(font01);
      // 使用不可
      mensekiJidouKeisanButton.setEnabled(false);
      //アクションリスナーの追加
      mensekiJidouKeisanButton.addActionListener(this);
      //アクションコマンドの設定
      mensekiJidouKeisanButton.setActionCommand("MENSEKI_KEISAN_AUTO");
      // ツールチップの設定
      mensekiJidouKeisanButton.setToolTipText("<html>面レイヤが選択されている場合、そのレイヤに属している全図形(面)の面積・周囲長を計算し、<br>DB項目「面積(MENSEKI$)」「周囲長(SHUICHO$)」に、その計算結果を格納します。</html>");
      // The button starts disabled. Its tooltip says it writes into the DB items MENSEKI$ and
      // SHUICHO$ for every polygon in the selected layer.
      mbKukan2.add(mensekiJidouKeisanButton);
      //空間編集ツール 面積自動計算ボタンをEgnStaticDataBufferに設定
      EgnStaticDataBuffer.setMensekiJidouKeisanButton(mensekiJidouKeisanButton);

  }

}
