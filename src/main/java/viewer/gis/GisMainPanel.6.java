package viewer.gis;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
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
import viewer.edt.EdtEditorController;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnStaticDataBuffer;

/**
 * Builds the figure-edit and zoom toolbars. The panel itself receives the action events of every
 * button and checkbox here, except the zoom-level combo.
 */
public class GisMainPanel extends JPanel implements ActionListener, ChangeListener{

	//フォント情報
	private static Font font01 = new Font(GisMainPanel.fontKind, GisMainPanel.fontType, GisMainPanel.fontSize);

	//ツールバー
	private JToolBar					toolBarKakushuku = new JToolBar();
	private JToolBar					toolBarZukeiAreaEdit = new JToolBar();

	//コマンドの取り消しボタン
	private JButton                 redoAreaButton = null;              //やり直し(元に戻す取消)
	private JButton                 undoAreaButton = null;              //もとに戻す(やり直しの取消)

	//全端点を含むのチェックボックス
	private JCheckBox               cmdAreaAllPointCheckBox = null;     //全端点を含むチェックボックス

	/*** 領域編集ボタン ***/
	private JButton                 arDeleteButton = null;              //領域削除
	private JButton                 arMoveButton = null;                //領域移動
	private JButton                 arCopyButton = null;                //領域複写
	private JButton                 arExpandButton = null;              //領域拡縮
	private JButton                 arRotateButton = null;              //領域回転
	private JButton                 shukushakuBtn = null;               //縮尺設定ボタン
	private JButton                 dispAreaButton = null;              //表示領域設定ボタン
	private JComboBox               levelCombo = null;                  //ズームレベルコンボボックス

	/**
	 * This is the listener for the zoom-level combo only. Combo selections reach it, not this
	 * panel's actionPerformed.
	 */
	private ShukushakuLevel shukushakuLevel = new ShukushakuLevel();

	/*** 図形編集ボタンメニューバー作成 ***********************************************/
	private void zukeiAreaEditMenuBar(){

		JMenuBar mb3 = new JMenuBar();
		// FlowLayout.LEFT with a 4-pixel horizontal gap and no vertical gap. Components appear
		// left to right in the order of the add calls below.
		mb3.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		mb3.setFont(font01);
		this.toolBarZukeiAreaEdit.add(BorderLayout.WEST, mb3);
		//もとに戻す
		this.undoAreaButton = new JButton("元に戻す");
		mb3.add(undoAreaButton);
		undoAreaButton.addActionListener(this);
		// The command string is what this panel's actionPerformed receives from getActionCommand.
		// Renaming it breaks dispatch for this button.
		undoAreaButton.setActionCommand("UNDO");
		// Undo starts disabled because no edit exists yet when the toolbar is built.
		undoAreaButton.setEnabled(false);  //初期はDisabledにする
		undoAreaButton.setToolTipText("<html>"
			+"図形の編集を元に戻します。"
			+"</html>");
		// The same button instance goes to both EgnDoUndoManager and EdtEditorController, so
		// either one can change its state.
		EgnDoUndoManager.setUndoAreaButton(undoAreaButton);
		EdtEditorController.setUndoAreaButton(undoAreaButton);  //edt対応
		//やり直し
		this.redoAreaButton = new JButton("やり直す");
		mb3.add(redoAreaButton);
		redoAreaButton.addActionListener(this);
		redoAreaButton.setActionCommand("REDO");
		redoAreaButton.setEnabled(false);  //初期はDisbledにする
		redoAreaButton.setToolTipText("<html>"
			+"図形の編集をやり直します。"
			+"</html>");
		// Like undo, this one instance is shared by both controllers.
		EgnDoUndoManager.setRedoAreaButton(redoAreaButton);
		EdtEditorController.setRedoAreaButton(redoAreaButton);  //edt対応
		//境界線
		mb3.add(new JLabel("｜"));
		// 全端点を含むか」を指定する
		this.cmdAreaAllPointCheckBox = new JCheckBox("全端点を含む");
		// Checked by default, so area edits by default search only figures with every endpoint
		// inside the chosen area. Unchecked, figures with only some endpoints inside are searched
		// too.
		this.cmdAreaAllPointCheckBox.setSelected(true);//チェックオン
		mb3.add(cmdAreaAllPointCheckBox);
		cmdAreaAllPointCheckBox.setFont(font01);
		cmdAreaAllPointCheckBox.addActionListener(this);
		cmdAreaAllPointCheckBox.setActionCommand("AREA_ALL_POINT");
		cmdAreaAllPointCheckBox.setToolTipText("<html>"
			+"領域編集の機能で、指定領域内に全端点を含む図形を検索対象とするか、"
			+"一部端点のみを含む図形も検索対象とするかを指定します。"
			+"</html>");
		//領域削除
		this.arDeleteButton = new JButton("領域削除");
		mb3.add(arDeleteButton);
		arDeleteButton.setFont(font01);
		arDeleteButton.addActionListener(this);
		arDeleteButton.setActionCommand("ZUKEI_AREA_DELETE");
		// All area tools share the same selection: click the top-left point, move without
		// pressing, click the bottom-right point. A right click cancels.
		arDeleteButton.setToolTipText("<html>"
		+"①削除領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③削除領域の右下点をクリックして下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域移動
		this.arMoveButton = new JButton("領域移動");
		mb3.add(arMoveButton);
		arMoveButton.setFont(font01);
		arMoveButton.addActionListener(this);
		arMoveButton.setActionCommand("ZUKEI_AREA_MOVE");
		arMoveButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④任意の場所で左ボタンを押下し、ボタンを押したままでマウスを移動させます(移動対象の図形がマウスとともに移動します)。<br>"
		+"⑤移動確定位置でマウスボタンを離して下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域複写
		this.arCopyButton = new JButton("領域複写");
		mb3.add(arCopyButton);
		arCopyButton.setFont(font01);
		arCopyButton.addActionListener(this);
		arCopyButton.setActionCommand("ZUKEI_AREA_COPY");
		arCopyButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④任意の場所で左ボタンを押下し、ボタンを押したままでマウスを移動させます(複写対象の図形がマウスとともに移動します)。<br>"
		+"⑤複写確定位置でマウスボタンを離して下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域拡縮
		this.arExpandButton = new JButton("領域拡縮");
		mb3.add(arExpandButton);
		arExpandButton.setFont(font01);
		arExpandButton.addActionListener(this);
		arExpandButton.setActionCommand("ZUKEI_AREA_EXPAND");
		arExpandButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④マウスのホイールを操作し、拡大・縮小させて下さい(対象の図形がマウスとともに拡縮します)。<br>"
		+"⑤希望のサイズになれば、マウスをクリックして下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
		//領域回転
		this.arRotateButton = new JButton("領域回転");
		mb3.add(arRotateButton);
		arRotateButton.setFont(font01);
		arRotateButton.addActionListener(this);
		arRotateButton.setActionCommand("ZUKEI_AREA_ROTATE");
		arRotateButton.setToolTipText("<html>"
		+"①対象領域の左上点をクリックして下さい。<br>"
		+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
		+"③対象領域の右下点をクリックして下さい。<br>"
		+"④対象領域の中心を基点にマウスを右、または左方向に回転させて下さい(対象の図形がマウスとともに回転します)。<br>"
		+"⑤希望の位置で、マウスをクリックして下さい。<br>"
		+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
		+"</html>");
	}
	/*** 縮尺設定ボタンメニューバー作成 **************************************/
	private void kakushukuMenuBar(){

		BevelBorder bb =
			new BevelBorder(BevelBorder.RAISED, Color.white, Color.black);

		// Zoom-level label, level combo, scale button and display-area button appear in that
		// left-to-right order.
		JMenuBar mb = new JMenuBar();
		mb.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
		toolBarKakushuku.add(BorderLayout.WEST, mb);

		//ズームレベル指定
		JLabel nlLabel = new JLabel("ズームレベル指定");
		nlLabel.setFont(font01);
		mb.setFont(font01);
		mb.add(nlLabel);

		//ズームレベル（コンボボックス）設定
		String[] levelNo = { "      ", "レベル0", "レベル1", "レベル2",
							"レベル3", "レベル4", "レベル5", "レベル6",
							"レベル7", "レベル8", "レベル9", "レベル10",
							"レベル11", "レベル12", "レベル13", "レベル14",
							"レベル15", "レベル16", "レベル17", "レベル18" };
		levelCombo = new JComboBox(levelNo);
		levelCombo.setFont(font01);
		// Index 0 is the blank entry, so no level is selected at startup. Level N sits at index
		// N+1; for example レベル0 is index 1 and レベル18 is index 19.
		levelCombo.setSelectedIndex(0);
		// Twenty rows fit all entries, the blank one plus levels 0 to 18, so the list never
		// scrolls.
		levelCombo.setMaximumRowCount(20);
		levelCombo.addActionListener(shukushakuLevel);
		// The combo instance is handed to EgnStaticDataBuffer, so other code can reach this same
		// combo.
		EgnStaticDataBuffer.setShukushakuLevelCombo(levelCombo);
		mb.add(levelCombo);

		//縮尺設定ボタン
		this.shukushakuBtn = new JButton("　縮尺設定　");
            shukushakuBtn.setFont(font01);
		this.shukushakuBtn.addActionListener(this);
		this.shukushakuBtn.setActionCommand("SHUKUSHAKU_SETTEI");
		this.shukushakuBtn.setToolTipText("<html>"
		+"地図の縮尺を指定します。"
		+"</html>");
		mb.add(shukushakuBtn);
		//表示領域設定ボタン
		this.dispAreaButton = new JButton("　領域指定　");
		mb.add(dispAreaButton);
		dispAreaButton.setFont(font01);
		dispAreaButton.addActionListener(this);
		dispAreaButton.setActionCommand("DISP_AREA");
		dispAreaButton.setToolTipText("<html>"
			+"画面上で指定した領域を表示する縮尺に変更します。<br>"
			+"①対象領域の左上点をクリックして下さい。<br>"
			+"②マウスを右下に移動して下さい(マウスのボタンは押さない)。<br>"
			+"③対象領域の右下点をクリックして下さい。<br>"
			+"※操作を中止する場合は、マウスの右ボタンをクリックして下さい。"
			+"</html>");
	}

}
