package viewer.gis;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeListener;
import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnRasterDownLoad;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;

public class GisMainPanel extends JPanel implements ActionListener, ChangeListener

{

 /**
  * One font shared by every button and the checkbox on both toolbars.
  */
 private static Font font01 = new Font(GisMainPanel.fontKind,GisMainPanel.fontType,GisMainPanel.fontSize);

 private JToolBar toolBarIdo = new JToolBar();

 private JToolBar toolBarKensaku = new JToolBar();

 //移動ツールバー
 private JButton wholeOneLayerDispButton = null;
 private JButton wholeHenshuLayerDispButton = null;
 private JButton wholeHenshuHaikeiLayerDispButton = null;

 private JComboBox levelCombo = null;

 //検索ツールバー　属性検索
 private JButton attSearchZokuseiButton			= null;
 private JCheckBox  searchAllPointCheckBox 		= null;
 //検索ツールバー　領域内
 private JButton kukeinaiSearchButton			= null;
 private JButton takakkeinaiSearchButton		= null;
 private JButton ennaiSearchButton				= null;
 //検索ツールバー　文字列
 private JButton adrSearchButton 			= null;
 private JButton idoKeidoSearch10Button		= null;
 private JButton idoKeidoSearchDosuButton = null;

 //////////////////////////////////////////////////////////////////////////////
 //
 // 地図移動
 //
 //////////////////////////////////////////////////////////////////////////////
 private void idoMenuBar() {
	 new BevelBorder(BevelBorder.RAISED,Color.white,Color.black);

	 //地図移動
	 JMenuBar mb = new JMenuBar();
	 // Lay the buttons out left-aligned, with a 4 px horizontal gap and no vertical gap.
	 mb.setLayout(new FlowLayout(FlowLayout.LEFT,4,0));
	 toolBarIdo.add("West",mb);

	 //地図移動（選択レイヤの編集処理対象図形を全図形表示）
	 wholeOneLayerDispButton = new JButton("選択レイヤ全図形表示(編集用)");
	 mb.add(wholeOneLayerDispButton);
	 wholeOneLayerDispButton.setFont(font01);
	 wholeOneLayerDispButton.addActionListener(this);
	 // This string is how this panel's actionPerformed tells the button apart, so it must stay in
	 // step with that handler.
	 wholeOneLayerDispButton.setActionCommand("WHOLE_ONE_LAYER");
	 wholeOneLayerDispButton.setEnabled(false);
	 wholeOneLayerDispButton.setToolTipText("<html>現在選択されている編集用レイヤの図形がすべて表示できる縮尺・位置に変更します。</html>");
	 // Register the button in EgnStaticDataBuffer so it can be reached from outside this panel. It
	 // starts disabled, and this class never enables it.
	 EgnStaticDataBuffer.setWholeOneLayerDispButton(wholeOneLayerDispButton);

	 //地図移動（全レイヤ編集処理対象図形を全図形表示）
	 wholeHenshuLayerDispButton = new JButton("全レイヤ全図形表示(編集用)");
	 mb.add(wholeHenshuLayerDispButton);
	 wholeHenshuLayerDispButton.setFont(font01);
	 wholeHenshuLayerDispButton.addActionListener(this);
	 wholeHenshuLayerDispButton.setActionCommand("WHOLE_HENSHU_LAYER");
	 wholeHenshuLayerDispButton.setEnabled(false);
	 wholeHenshuLayerDispButton.setToolTipText("<html>編集用全レイヤの図形がすべて表示できる縮尺・位置に変更します。</html>");
	 // Same registration as above, for the all-editing-layers button; it also starts disabled.
	 EgnStaticDataBuffer.setEditWholeAllLayerDispButton(wholeHenshuLayerDispButton);

	 //地図移動（全レイヤ編集・背景用図形を全図形表示）
	 wholeHenshuHaikeiLayerDispButton = new JButton("全レイヤ全図形表示(編集用・背景用)");
	 mb.add(wholeHenshuHaikeiLayerDispButton);
	 wholeHenshuHaikeiLayerDispButton.setFont(font01);
	 wholeHenshuHaikeiLayerDispButton.addActionListener(this);
	 wholeHenshuHaikeiLayerDispButton.setActionCommand("WHOLE_HENSHU_HAIKEI_LAYER");
	 wholeHenshuHaikeiLayerDispButton.setEnabled(false);
	 wholeHenshuHaikeiLayerDispButton.setToolTipText("<html>編集・背景用全レイヤの図形がすべて表示できる縮尺・位置に変更します。</html>");
	 // Same registration as above, for the editing plus background layers button; it also starts
	 // disabled.
	 EgnStaticDataBuffer.setEHWholeAllLayerDispButton(wholeHenshuHaikeiLayerDispButton);

	 // Text label used as a visual separator between button groups.
	 mb.add(new JLabel("｜"));

	 idoKeidoSearch10Button = new JButton("緯度・経度(10進数)-移動");
	 mb.add(idoKeidoSearch10Button);
	 idoKeidoSearch10Button.setFont(font01);
	 idoKeidoSearch10Button.addActionListener(this);
	 idoKeidoSearch10Button.setActionCommand("IDOKEIDO_SEARCH_10SIN");
	 idoKeidoSearch10Button.setToolTipText("<html>入力した緯度・経度(10進数)の位置に地図を移動します。</html>");

	 idoKeidoSearchDosuButton = new JButton("緯度・経度(度数)-移動");
	 mb.add(idoKeidoSearchDosuButton);
	 idoKeidoSearchDosuButton.setFont(font01);
	 idoKeidoSearchDosuButton.addActionListener(this);
	 idoKeidoSearchDosuButton.setActionCommand("IDOKEIDO_SEARCH_DOSU");
	 idoKeidoSearchDosuButton.setToolTipText("<html>入力した緯度・経度(度数)の位置に地図を移動します。</html>");

}//idoMenuBar


  //////////////////////////////////////////////////////////////////////////////
  //
  // 縮尺　レベル
  //
 //////////////////////////////////////////////////////////////////////////////
  private ShukushakuLevel shukushakuLevel = new ShukushakuLevel();

  private class ShukushakuLevel implements ActionListener	{
    @Override
    public void actionPerformed(ActionEvent e) {
    	System.out.println("GisMainPanel: ShukushakuLevel: actionPerformed() START");

    	//イベントがくる度に処理
   	    //現在の選択
   	    int level = levelCombo.getSelectedIndex()-1;
   	    // Item 0 of the combo is a blank row, so the level is the index minus one. The blank row
   	    // gives -1 and no selection gives -2; both stop here.
   	    if(level<0) return;
   	    // Only levels 0 to 18 (combo indices 1 to 19) are handled; anything higher is ignored.
   	    if(level>18) return;

   	    // Detach this listener while reselecting the item so the programmatic setSelectedIndex
   	    // does not fire actionPerformed again. It must be re-added at once, or later picks in the
   	    // combo would be ignored.
   	    levelCombo.removeActionListener(shukushakuLevel);
   	    //空白文字行を考慮
   	    levelCombo.setSelectedIndex(level+1);
   	    levelCombo.addActionListener(shukushakuLevel);
	    EgnUtility util = new EgnUtility();
   	    //倍率の取得
        double shukushaku = util.getLevelScale(level);
        //縮尺の設定
        EgnAbstractDrawPanel p = EgnStaticDrawParameter.getDrawPanel();
        // Set the new scale before the raster download so the download works from the new scale.
        // Repaint last so the redraw shows the downloaded raster.
        p.setShukushaku(shukushaku);
        EgnRasterDownLoad load = new EgnRasterDownLoad();
        load.downLoad();
        p.repaint();
   	}
  }

 //////////////////////////////////////////////////////////////////////////////
 //
 // 検索ツールバー
 //
 //////////////////////////////////////////////////////////////////////////////
 private void kensakuMenuBar() {
	 //検索
	 //検索ツールバー　属性検索
	 JMenuBar mb = new JMenuBar();
	 // Same left-aligned layout as the move toolbar.
	 mb.setLayout(new FlowLayout(FlowLayout.LEFT,4,0));
	 toolBarKensaku.add("West",mb);
	 attSearchZokuseiButton		= new JButton("DB項目値検索");
	 attSearchZokuseiButton.setFont(font01);
	 attSearchZokuseiButton.addActionListener(this);
	 attSearchZokuseiButton.setActionCommand("ATTVALUE_ATT_SEARCH");
	 attSearchZokuseiButton.setToolTipText("<html>条件式を選択、条件値を入力することにより、条件を満たすデータを一覧表画面に表示し、図形を赤色で強調表示します。</html>");
	 mb.add(attSearchZokuseiButton);

	 mb.add(new JLabel("｜"));

	 // Starts checked and disabled, so searches include only shapes with all endpoints inside the
	 // area until something enables the box.
	 searchAllPointCheckBox		= new JCheckBox("全端点を含む");
	 searchAllPointCheckBox.setSelected(true);
	 searchAllPointCheckBox.setEnabled(false);
	 searchAllPointCheckBox.setFont(font01);
	 searchAllPointCheckBox.addActionListener(this);
	 searchAllPointCheckBox.setActionCommand("SEARCH_ALL_POINT");
	 searchAllPointCheckBox.setToolTipText("<html>指定領域内に全端点を含む図形を検索対象とするか、一部端点のみを含む図形も検索対象とするかを指定します。</html>");
	 mb.add(searchAllPointCheckBox);

	 //矩形内検索
	 kukeinaiSearchButton 	= new JButton("矩形内検索");
	 kukeinaiSearchButton.setFont(font01);
	 kukeinaiSearchButton.addActionListener(this);
	 kukeinaiSearchButton.setActionCommand("KUKEINAI_ATT_SEARCH");
	 kukeinaiSearchButton.setToolTipText("<html>指定した矩形内の図形を検索します。<br>①対象領域の左上点をクリックして下さい。<br>②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>③対象領域の右下点をクリックして下さい。<br>※操作を中止する場合は、マウスの右ボタンをクリックして下さい。</html>");
	 mb.add(kukeinaiSearchButton);
	 //多角形内検索
	 takakkeinaiSearchButton 	= new JButton("多角形内検索");
	 takakkeinaiSearchButton.setFont(font01);
	 takakkeinaiSearchButton.addActionListener(this);
	 takakkeinaiSearchButton.setActionCommand("TAKAKKEINAI_ATT_SEARCH");
	 takakkeinaiSearchButton.setToolTipText("<html>指定した領域内の図形を検索します。<br>①領域の各点をクリックして下さい。<br>②最終点でダブルクリックして下さい。<br>※操作を中止する場合は、マウスの右ボタンをクリックして下さい。</html>");
	 mb.add(takakkeinaiSearchButton);
	 //円内検索
	 ennaiSearchButton 	= new JButton("円内検索");
	 ennaiSearchButton.setFont(font01);
	 ennaiSearchButton.addActionListener(this);
	 ennaiSearchButton.setActionCommand("ENNAI_ATT_SEARCH");
	 ennaiSearchButton.setToolTipText("<html>指定した円内の図形を検索します。<br>①検索領域の中心点をクリックして下さい。<br>②マウスを移動し、検索範囲を決めてクリックして下さい。<br>※操作を中止する場合は、マウスの右ボタンをクリックして下さい。</html>");
	 mb.add(ennaiSearchButton);

	 mb.add(new JLabel("｜"));

	 //住所検索
	 adrSearchButton = new JButton("住所検索");
	 mb.add(adrSearchButton);
	 adrSearchButton.setFont(font01);
	 adrSearchButton.addActionListener(this);
	 adrSearchButton.setActionCommand("ADR_SEARCH");
	 adrSearchButton.setToolTipText("<html>入力した住所の地域に地図を移動します。</html>");

}//kensakuMenuBar

}
