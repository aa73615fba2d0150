package viewer.gis;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnChizuPanel;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnFileReaderPanel;
import viewer.egn.EgnFileReaderPanelHaikei;
import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnInfoPanel;
import viewer.egn.EgnMemoriMonitorPanel;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnTabKanpaPanel;
import viewer.egn.EgnTabTool01Panel;
import viewer.egn.EgnTabTool02Panel;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * Main GIS panel. It builds the output toolbar, the left tree, navigator and memory panes, and the
 * right map tabs. The shared panes are published through EgnStaticDrawParameter so that other
 * classes can reach them.
 */
public class GisMainPanel extends JPanel
                       implements ActionListener,
                                  ChangeListener {
    
    /**
     * A single static font is shared by every instance and every component styled here. It is
     * built once, when the class loads.
     */
    private static Font font01 = new Font(fontKind,fontType,fontSize);

    private JButton shapeOutButton         = null;
    private JButton geojsonOutButton       = null;
    private JButton csvOutButton           = null;
    private JButton imageSaveButton        = null;
    private JButton printOutButton         = null;
    private JButton clipBoardButton        = null;
    private JButton zahyoCopyFormButton    = null;
    private JButton zahyoCopyStartStopButton    = null;
    private Color   zahyoCopyStartStopButtonBackColor    = null;
    
    
    private JTabbedPane underLeftPane = null;
    private EgnIconIchiranPanel iconIchiran = null; // Iconアイコン一覧
    
    
    //---------------------------------------
    // 地図出力・変更
    //---------------------------------------
    private void outputMenuBar() {
        JMenuBar mbLoadSave = new JMenuBar();    // SHAPE/地図/PRINT
        mbLoadSave.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        toolBarLoadSave.add("West", mbLoadSave);
        
        // SHAPE出力ボタン
        shapeOutButton = new JButton("SHAPE出力");
        shapeOutButton.setFont(font01);
        mbLoadSave.add(shapeOutButton);
        shapeOutButton.addActionListener(this);
        shapeOutButton.setActionCommand("SHAPE_OUT");
        shapeOutButton.setToolTipText("現在選択されているレイヤのデータをシェープファイル形式でファイルに保存します。");

        // geojson出力ボタン
        geojsonOutButton = new JButton("geojson出力");
        geojsonOutButton.setFont(font01);
        mbLoadSave.add(geojsonOutButton);
        geojsonOutButton.addActionListener(this);
        geojsonOutButton.setActionCommand("GEOJSON_OUT");
        geojsonOutButton.setToolTipText("現在選択されているレイヤのDB項目データをgeojson形式でファイルに保存します。");

        // CSV出力ボタン
        csvOutButton = new JButton("CSV出力");
        csvOutButton.setFont(font01);
        mbLoadSave.add(csvOutButton);
        csvOutButton.addActionListener(this);
        csvOutButton.setActionCommand("CSV_OUT");
        csvOutButton.setToolTipText("現在選択されているレイヤのDB項目データをCSV形式でファイルに保存します。");

        // イメージ保存ボタン
        imageSaveButton = new JButton("画像保存");
        imageSaveButton.setFont(font01);
        mbLoadSave.add(imageSaveButton);
        imageSaveButton.addActionListener(this);
        imageSaveButton.setActionCommand("IMAGE_SAVE");
        imageSaveButton.setToolTipText("現在表示されている地図のイメージを画像ファイルとして保存します。");
        
        // PRINT出力ボタン
        printOutButton = new JButton("印刷");
        printOutButton.setFont(font01);
        mbLoadSave.add(printOutButton);
        printOutButton.addActionListener(this);
        printOutButton.setActionCommand("PRINT_OUT");
        printOutButton.setToolTipText("現在表示されている地図を印刷します。");
        
        // クリップボードへ地図イメージ
        clipBoardButton = new JButton("地図画面⇒クリップボード");
        clipBoardButton.setFont(font01);
        mbLoadSave.add(clipBoardButton);
        clipBoardButton.addActionListener(this);
        clipBoardButton.setActionCommand("CLIPBOARD_COPY");
        clipBoardButton.setToolTipText("現在表示されている地図の画面イメージをクリップボードにコピーします。");

        // セパレータ設定
        mbLoadSave.add(new JLabel("｜"));
        
        // Zahyo Copy Form 座標コピー書式設定
        zahyoCopyFormButton = new JButton("座標コピー書式設定");
        zahyoCopyFormButton.setPreferredSize(new Dimension(150,20));
        zahyoCopyFormButton.setFont(font01);
        zahyoCopyFormButton.addActionListener(this);        
        zahyoCopyFormButton.setActionCommand("ZAHYO_COPY_FORM");
        zahyoCopyFormButton.setToolTipText("<html>座標値の取得対象、及び表示・取得するときの書式を設定します。</html>");
        mbLoadSave.add(zahyoCopyFormButton);


        // Zahyo Copy Start-Stop 座標コピー開始
        zahyoCopyStartStopButton = new JButton("座標コピー開始");
        zahyoCopyStartStopButton.setPreferredSize(new Dimension(120, 20));
        zahyoCopyStartStopButton.setFont(font01);
        zahyoCopyStartStopButton.addActionListener(this);        
        zahyoCopyStartStopButton.setActionCommand("ZAHYO_COPY_STARTSTOP");
        zahyoCopyStartStopButton.setToolTipText("<html>座標コピーの機能を開始します。<br>右クリックすると、設定された書式で座標値が表示されます。</html>");
        mbLoadSave.add(zahyoCopyStartStopButton);
        
        // The start/stop button is registered with the shared buffer, so code outside this panel
        // can reach it.
        EgnStaticDataBuffer.setZahyoCopyStartStopButton(zahyoCopyStartStopButton);
        // Read right after construction, before anything recolors the button, so this holds its
        // original background.
        zahyoCopyStartStopButtonBackColor = zahyoCopyStartStopButton.getBackground();
    }
    //---------------------------------------
    // ツリーパネル
    //---------------------------------------
    private void myCreatorTreePanel() {

        // The tree tab pane is shared, not owned here. myCreatorUnderPane reads it back as the top
        // of the left split, so this method must run before that one.
        JTabbedPane tp = EgnStaticDrawParameter.getTreeJTabbedPane();
        tp.setPreferredSize(new Dimension(320,400));
        tp.setFont(font01);
        

        TreeContoroller.createTreeLayerTree();
        JTree tree = TreeContoroller.createLayerTree();
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(340, 680));

        tp.add("レイヤツリー",treePane);
        
        EgnStaticDrawParameter.setTreeJTabbedPane(tp);
    }
    //---------------------------------------
    // Pane
    //---------------------------------------
    class MouseEventAdapter extends MouseAdapter {
        /**
         * Only logs. No press, click or release on the left split pane changes any state.
         */
        public void mouseClicked(MouseEvent me) {
            System.out.println("GisMainPanel: MouseEventAdapter: mouseClicked() START");
        }
        public void mousePressed(MouseEvent me) {
            System.out.println("GisMainPanel: MouseEventAdapter: mousePressed() START");
        }
        public void mouseReleased(MouseEvent me) {
            System.out.println("GisMainPanel: MouseEventAdapter: mouseReleased() START");
        }
    }

    //---------------------------------------
    // Pane
    //---------------------------------------
    class ChangeListenerAdapter implements ChangeListener  {

        /**
         * Only logs. Switching between the navigator and icon tabs triggers nothing else here.
         */
        public void stateChanged(ChangeEvent e)  {
            System.out.println("stateChanged() START");
        }
    }

    private void myCreatorUnderPane() {
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true);
        pane.setOneTouchExpandable(true);
        pane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        pane.addMouseListener(new MouseEventAdapter());
        pane.setTopComponent(EgnStaticDrawParameter.getTreeJTabbedPane());
        
        underLeftPane = new JTabbedPane();
        underLeftPane.setFont(font01);
        underLeftPane.setSize(300,370);
        underLeftPane.addChangeListener(new ChangeListenerAdapter());
        EgnChizuPanel chizu = new EgnChizuPanel();
        chizu.setPreferredSize(new Dimension(300,100));
        underLeftPane.add("ナビゲータ", chizu);

        // The icon list receives both containers it is placed in, so it can act on the split pane
        // and the tab pane itself.
        iconIchiran = new EgnIconIchiranPanel(pane,underLeftPane);
        underLeftPane.add("アイコン", iconIchiran);
        
        // The 250 px minimum height stops the divider from squeezing the navigator and icon tabs
        // shut.
        underLeftPane.setMinimumSize(new Dimension(10,250));
        
        // 下
        JSplitPane ppp = new JSplitPane();
        ppp.setOrientation(JSplitPane.VERTICAL_SPLIT);
        ppp.setTopComponent(underLeftPane);
        ppp.setMinimumSize(new Dimension(10,180));
        EgnMemoriMonitorPanel monitor = new EgnMemoriMonitorPanel();
        monitor.setToolTipText("このプログラムに割り当てられているメモリのサイズ、及び現在使用されているメモリのサイズを表示します。");
        monitor.setPreferredSize(new Dimension(300,50));
        monitor.setVisible(true);
        monitor.surf.start();
        monitor.setMinimumSize(new Dimension(10,30));
        monitor.setMaximumSize(new Dimension(10,30));
        ppp.setBottomComponent(monitor);

        // Resize weight divides only extra or lost height, not the first split. With 0.7, a pane
        // that grows by 100 px gives 70 px to the tabs and 30 px to the monitor.
        ppp.setResizeWeight(0.7);   // 7対3
        pane.setBottomComponent(ppp);
        
        EgnStaticDrawParameter.setUnderLeftJTabbedPane(underLeftPane);
        pane.setPreferredSize(new Dimension(255,100));
        // Here the tree tabs on top get 30% of any height change, and the navigator and monitor
        // below get 70%.
        pane.setResizeWeight(0.3);     // 3対7
        // underSplitPane and rightPanel are field initializers further down. They still run before
        // any constructor code, so neither is null here. rightPanel is the same object that
        // myCreatorRightPanel fills, so the two methods can run in either order.
        underSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        underSplitPane.setLeftComponent(pane);
        underSplitPane.setRightComponent(rightPanel);
        underSplitPane.setOneTouchExpandable(true);
        EgnStaticDrawParameter.setUnderSplitPane(underSplitPane);
    }
    
    private JToolBar toolBarLoadSave = new JToolBar();    // SHAPE/地図/PRINT
    private JSplitPane underSplitPane   = new JSplitPane();
    private JTabbedPane mainTabbedPane  = null;

    private JPanel  rightPanel  = new JPanel();
    private EgnDrawPanel drawPanel   = new EgnDrawPanel();
    private EgnInfoPanel bottomPanel = new EgnInfoPanel();

    //---------------------------------------
    // 右ペイン(地図パネルSet)
    //---------------------------------------
    private void myCreatorRightPanel() {
        
        drawPanel.eventHandler(true);
        mainTabbedPane = EgnStaticDrawParameter.getChizuJTabbedPane();
        mainTabbedPane.setFont(font01);
        
        JPanel panel = new JPanel();
        panel.setBackground(new Color(0,150,150));
        // ボーダーレイアウト
        panel.setLayout(new BorderLayout());
        panel.add(drawPanel);
        panel.add(bottomPanel,BorderLayout.SOUTH);
        mainTabbedPane.add("地図", panel);
        
        // 地図シェープ読み込みセット
        EgnFileReaderPanel vectorReadPanel = new EgnFileReaderPanel();
        mainTabbedPane.add("ベクトル読込(編集用)", vectorReadPanel );
        
        // 地図_背景図パネル
        EgnFileReaderPanelHaikei jp = new EgnFileReaderPanelHaikei(mainTabbedPane);
        jp.setBackground(new Color(200,150,150));
        mainTabbedPane.add("ベクトル読込(背景図用)", jp);
        
        // ツールパネル
        EgnTabTool01Panel tabTool = new EgnTabTool01Panel();
        mainTabbedPane.add("ツール(1)", tabTool );
        
        // ツールパネル(2)
        EgnTabTool02Panel tabTool2 = new EgnTabTool02Panel();
        mainTabbedPane.add("ツール(2)", tabTool2 );
        
        // カンパお願いパネル
        EgnTabKanpaPanel tabKanpa = new EgnTabKanpaPanel();
        tabKanpa.setBackground(new Color(150,200,150));
        mainTabbedPane.add("カンパのお願い", tabKanpa);
        // Index 5 is the sixth tab, the donation tab, only if the shared pane held no tabs before
        // this method. Adding or removing a tab above it shifts the index. A pane with fewer than
        // six tabs throws IndexOutOfBoundsException.
        mainTabbedPane.setBackgroundAt(5,java.awt.Color.GREEN);
        
        rightPanel.setBackground(new Color(100,150,100));   // 暗い深緑
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(mainTabbedPane, BorderLayout.CENTER);

    }
    public class TabbedMouseMotionAdapter extends MouseMotionAdapter {
        public void mouseMoved(MouseEvent e) {
            // Only moves within the top 18 pixels of the source component are logged. Lower moves
            // return at once.
            if (e.getY() > 18) return;
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() START");
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() Source="+e.getSource().toString());
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() e.getX()="+e.getX());
            System.out.println("GisMainPanel: TabbedMouseMotionAdapter: mouseMoved() e.getY()="+e.getY());
        }
    }

    /*------*/
    /* 内部 */
    /*------*/
    // 前後の空白を除いた数値文字列として比較する
    public class Comparator2 implements Comparator {

        /**
         * The arguments must be Strings, otherwise the casts throw ClassCastException. The result
         * is the difference of the two parsed values, so the order is numeric, not by characters.
         * For example, " 12" and "3 " trim to 12 and 3, giving 9, so " 12" sorts after "3 ".
         */
        public int compare(Object first, Object second) {
            String x = (String) first;
            String y = (String) second;
            x = x.trim();
            y = y.trim();
            EgnUtilityUtility utilutil = new EgnUtilityUtility();
            return utilutil.parseInt(x) - utilutil.parseInt(y);
        }
    }
    
    /*****************/
    /* アクション処理 */
    /*****************/
    public void actionPerformed(ActionEvent evt) {
        // Every toolbar button uses this panel as its listener. They are told apart only by the
        // action command strings set in outputMenuBar, such as SHAPE_OUT and ZAHYO_COPY_STARTSTOP.
        actionExecute(evt);
    }
}
