package viewer.gis;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;
import viewer.edt.EdtEditorController;
import viewer.egn.EgnDoUndoManager;
import viewer.egn.EgnStaticDataBuffer;

/**
 * Every button and the layer combo register this panel as their listener, so the action command
 * string is the only thing that tells their events apart. Renaming a command means changing the
 * code that compares against it.
 */
public class GisMainPanel extends JPanel implements ActionListener, ChangeListener{
    /**
     * Built once when the class loads and shared by all instances. Static fields initialize in
     * textual order, so unless fontKind, fontType and fontSize are compile-time constants, they
     * must be declared above this line.
     */
    private static Font font01 = new Font(GisMainPanel.fontKind, GisMainPanel.fontType, GisMainPanel.fontSize);

    /** DB編集、図形編集用ツールバー */
    private JToolBar toolBarZukeiEdit = new JToolBar();
    private JToolBar toolBarDbEdit = new JToolBar();

    /** ボタン定義 */
    private JButton zokuseiItemEditButton = null;//DB項目編集ボタン
    private JButton zokuseiItemTypeButton = null;//DB項目型編集ボタン
    private JButton dbIchiranEditButton = null;//DB一覧編集ボタン
    private JButton dbKobetuEditButton = null;//DB個別編集ボタン
    private JButton attIchiranButton = null;//DB一覧表示ボタン
    private JButton attributeButton = null;//DB個別表示ボタン
    private JButton tenpuOpenButton = null;//添付ファイルを開くボタン
    private JButton redoButton = null;//やり直すボタン
    private JButton undoButton = null;//元に戻すボタン
    private JButton kobetuByogaButton = null;//個別描画属性編集ボタン
    private JButton addButton = null;//追加ボタン
    private JButton modifyButton = null;//変更ボタン
    private JButton deleteButton = null;//削除ボタン
    private JButton moveButton = null;//移動ボタン
    private JButton copyButton = null;//複写ボタン
    private JButton expandButton = null;//拡縮ボタン
    private JButton rotateButton = null;//回転ボタン

    /**
     *   DB編集用メニューバーの構築
     */
    private void dbEditMenuBar() {

        JMenuBar dbMenuBar = new JMenuBar();
        // This replaces the menu bar's default layout so that items pack to the left with a
        // 4-pixel horizontal gap and no vertical gap.
        dbMenuBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        dbMenuBar.setFont(font01);
        // The "West" string is passed to the toolbar's layout manager as a constraint.
        this.toolBarDbEdit.add("West", dbMenuBar);

        JLabel nlLabel = new JLabel("レイヤ追加");
        nlLabel.setFont(font01);
        dbMenuBar.setFont(font01);
        dbMenuBar.add(nlLabel);

        // The combo is one shared instance held by EgnStaticDataBuffer. Adding it to this menu bar
        // takes it out of any container it was in before. Running this method again would also
        // register this panel as a listener a second time.
        EgnStaticDataBuffer.getNewLayerListCombo().setFont(font01);
        // The selection is set before this panel starts listening, so the initial selection does
        // not trigger ADD_LAYER. The combo must already have at least one item, or
        // setSelectedIndex(0) throws IllegalArgumentException.
        EgnStaticDataBuffer.getNewLayerListCombo().setSelectedIndex(0);
        EgnStaticDataBuffer.getNewLayerListCombo().addActionListener(this);
        EgnStaticDataBuffer.getNewLayerListCombo().setActionCommand("ADD_LAYER");
        EgnStaticDataBuffer.getNewLayerListCombo().setEnabled(true);
        EgnStaticDataBuffer.getNewLayerListCombo().setToolTipText("レイヤを追加します。");
        dbMenuBar.add(EgnStaticDataBuffer.getNewLayerListCombo());

        //DB項目編集ボタンの設定
        this.zokuseiItemEditButton = new JButton("DB項目編集");
        this.zokuseiItemEditButton.setFont(font01);
        this.zokuseiItemEditButton.addActionListener(this);
        this.zokuseiItemEditButton.setActionCommand("ZOKUSEI_ITEM_EDIT");
        // The DB buttons start disabled. Each one is also registered with EgnStaticDataBuffer,
        // which gives code outside this panel a reference it can use to enable it.
        this.zokuseiItemEditButton.setEnabled(false);
        this.zokuseiItemEditButton.setToolTipText("現在選択中のレイヤにDB項目を追加したり、削除することができます。");
        dbMenuBar.add(this.zokuseiItemEditButton);
        EgnStaticDataBuffer.setAttItemEditButton(this.zokuseiItemEditButton);


        //DB項目型編集ボタンの設定
        this.zokuseiItemTypeButton = new JButton("DB項目型編集");
        this.zokuseiItemTypeButton.setFont(font01);
        this.zokuseiItemTypeButton.addActionListener(this);
        this.zokuseiItemTypeButton.setActionCommand("ZOKUSEI_ITEM_TYPE_EDIT");
        this.zokuseiItemTypeButton.setEnabled(false);
        // The html wrapper is what allows br to break the tooltip into lines.
        this.zokuseiItemTypeButton.setToolTipText("<html>現在選択されているレイヤのDB項目のデータ型を変更することができます。<br>数値、文字、日付の3種類の型があります。</html>");
        dbMenuBar.add(this.zokuseiItemTypeButton);
        EgnStaticDataBuffer.setAttTypeEditButton(this.zokuseiItemTypeButton);

        // A plain label is used as a visual divider between groups of buttons.
        dbMenuBar.add(new JLabel("｜"));

        //DB一覧編集ボタンの設定
        this.dbIchiranEditButton = new JButton("DB一覧編集");
        this.dbIchiranEditButton.setFont(font01);
        this.dbIchiranEditButton.addActionListener(this);
        this.dbIchiranEditButton.setActionCommand("DB_ICHIRAN_EDIT");
        this.dbIchiranEditButton.setEnabled(false);
        this.dbIchiranEditButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを編集することができます。</html>");
        dbMenuBar.add(this.dbIchiranEditButton);
        EgnStaticDataBuffer.setDbIchiranButton(this.dbIchiranEditButton);

        //DB個別編集ボタンの設定
        this.dbKobetuEditButton = new JButton("DB個別編集");
        this.dbKobetuEditButton.setFont(font01);
        this.dbKobetuEditButton.addActionListener(this);
        this.dbKobetuEditButton.setActionCommand("DB_KOBETU_EDIT");
        this.dbKobetuEditButton.setEnabled(false);
        this.dbKobetuEditButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを個別に編集することができます。<br>このボタンをクリック後、画面上の図形を選択(クリック)すると図形が赤枠で強調表示され、DB項目値が表示されます。</html>");
        dbMenuBar.add(this.dbKobetuEditButton);
        EgnStaticDataBuffer.setDbKobetuButton(this.dbKobetuEditButton);

        dbMenuBar.add(new JLabel("｜"));

        //属性一覧表示ボタンの設定
        this.attIchiranButton = new JButton("DB一覧表示");
        this.attIchiranButton.setFont(font01);
        this.attIchiranButton.addActionListener(this);
        this.attIchiranButton.setActionCommand("ATT_ICHIRAN");
        this.attIchiranButton.setEnabled(false);
        this.attIchiranButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを表示します。</html>");
        dbMenuBar.add(this.attIchiranButton);
        EgnStaticDataBuffer.setAttIchiranButton(this.attIchiranButton);

        //属性個別表示ボタンの設定
        this.attributeButton = new JButton("DB個別表示");
        this.attributeButton.setFont(font01);
        this.attributeButton.addActionListener(this);
        this.attributeButton.setActionCommand("ZUKEI_ZOKUSEIHYOJI");
        this.attributeButton.setEnabled(false);
        this.attributeButton.setToolTipText("<html>現在選択されているレイヤのDB項目データを個別に表示します。<br>このボタンをクリック後、画面上の図形を選択(クリック)すると図形が赤枠で強調表示され、DB項目値が表示されます。</html>");
        dbMenuBar.add(this.attributeButton);
        EgnStaticDataBuffer.setAttributeButton(this.attributeButton);

    }

    /**
     *   図形編集用メニューバーの構築
     */
    private void zukeiEditMenuBar() {

        //メニューバーの作成
        JMenuBar zukeiMenuBar = new JMenuBar();
        zukeiMenuBar.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 0));
        zukeiMenuBar.setFont(font01);
        this.toolBarZukeiEdit.add("West", zukeiMenuBar);

        //元に戻すボタンの設定
        this.undoButton = new JButton("元に戻す");
        zukeiMenuBar.add(this.undoButton);
        this.undoButton.addActionListener(this);
        this.undoButton.setActionCommand("UNDO");
        // Undo and redo start disabled. The same button instance is handed to both
        // EgnDoUndoManager and EdtEditorController, so either of them can change its state.
        this.undoButton.setEnabled(false);
        this.undoButton.setToolTipText("<html>図形の編集を元に戻します。</html>");
        EgnDoUndoManager.setUndoButton(this.undoButton);
        EdtEditorController.setUndoButton(this.undoButton);

        //やり直すボタンの設定
        this.redoButton = new JButton("やり直す");
        zukeiMenuBar.add(this.redoButton);
        this.redoButton.addActionListener(this);
        this.redoButton.setActionCommand("REDO");
        // The same setup as undo applies here: the button starts disabled and both managers
        // receive this instance.
        this.redoButton.setEnabled(false);
        this.redoButton.setToolTipText("<html>図形の編集をやり直します。</html>");
        EgnDoUndoManager.setRedoButton(this.redoButton);
        EdtEditorController.setRedoButton(this.redoButton);

        zukeiMenuBar.add(new JLabel("｜"));

        //個別描画属性編集ボタンの設定
        this.kobetuByogaButton = new JButton("個別描画属性(線・面)");
        this.kobetuByogaButton.setFont(font01);
        zukeiMenuBar.add(this.kobetuByogaButton);
        this.kobetuByogaButton.addActionListener(this);
        this.kobetuByogaButton.setActionCommand("EDIT_MODE_KOBETUBYOGA");
        this.kobetuByogaButton.setToolTipText("<html>図形ごとに描画属性を設定することができます。<br>レイヤの描画属性と異なる属性を設定したい場合に利用します。<br>※線レイヤ、面レイヤのみ操作可能です。</html>");

        zukeiMenuBar.add(new JLabel("｜"));

        //図形追加ボタンの設定
        this.addButton = new JButton("追加");
        this.addButton.setFont(font01);
        zukeiMenuBar.add(this.addButton);
        this.addButton.addActionListener(this);
        this.addButton.setActionCommand("ZUKEI_ADD");
        this.addButton.setToolTipText("<html>現在選択中のレイヤに図形を追加します。</html>");

        //図形変更ボタンの設定
        this.modifyButton = new JButton("変更");
        this.modifyButton.setFont(font01);
        zukeiMenuBar.add(this.modifyButton);
        this.modifyButton.addActionListener(this);
        this.modifyButton.setActionCommand("ZUKEI_MODIFY");
        this.modifyButton.setToolTipText("<html>現在選択中のレイヤの図形を変更します。</html>");

        //図形削除ボタンの設定
        this.deleteButton = new JButton("削除");
        this.deleteButton.setFont(font01);
        zukeiMenuBar.add(this.deleteButton);
        this.deleteButton.addActionListener(this);
        this.deleteButton.setActionCommand("ZUKEI_DELETE");
        this.deleteButton.setToolTipText("<html>現在選択中のレイヤの図形を削除します。</html>");

        //図形移動ボタンの設定
        this.moveButton = new JButton("移動");
        this.moveButton.setFont(font01);
        zukeiMenuBar.add(this.moveButton);
        this.moveButton.addActionListener(this);
        this.moveButton.setActionCommand("ZUKEI_MOVE");
        this.moveButton.setToolTipText("<html>現在選択中のレイヤの図形を移動します。</html>");

        //図形複写ボタンの設定
        this.copyButton = new JButton("複写");
        this.copyButton.setFont(font01);
        zukeiMenuBar.add(this.copyButton);
        this.copyButton.addActionListener(this);
        this.copyButton.setActionCommand("ZUKEI_COPY");
        this.copyButton.setToolTipText("<html>現在選択中のレイヤの図形を複写します。</html>");

        //図形拡縮ボタンの設定
        this.expandButton = new JButton("拡縮");
        this.expandButton.setFont(font01);
        zukeiMenuBar.add(this.expandButton);
        this.expandButton.addActionListener(this);
        this.expandButton.setActionCommand("ZUKEI_EXPAND");
        this.expandButton.setToolTipText("<html>現在選択中のレイヤの図形を拡縮します。</html>");

        //図形回転ボタンの設定
        this.rotateButton = new JButton("回転");
        this.rotateButton.setFont(font01);
        zukeiMenuBar.add(this.rotateButton);
        this.rotateButton.addActionListener(this);
        this.rotateButton.setActionCommand("ZUKEI_ROTATE");
        this.rotateButton.setToolTipText("<html>現在選択中のレイヤの図形を回転します。</html>");

        zukeiMenuBar.add(new JLabel("｜"));

        //添付ファイルを開くボタンの設定
        this.tenpuOpenButton = new JButton("添付ファイルを開く");
        zukeiMenuBar.add(this.tenpuOpenButton);
        this.tenpuOpenButton.setFont(font01);
        this.tenpuOpenButton.addActionListener(this);
        this.tenpuOpenButton.setActionCommand("TENPU_OPEN");
        // The attachment button starts disabled, unlike the shape-edit buttons before it.
        this.tenpuOpenButton.setEnabled(false);
        this.tenpuOpenButton.setToolTipText("<html>現在選択中のレイヤの図形(添付ファイル)を開きます(ダブルクリック)。</html>");
    }
}
