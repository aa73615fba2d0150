/*
 * Non-modal dialog that lets the user set one condition per attribute field of the current layer's
 * shape database, combine the conditions with AND or OR, and highlight the segments that match.
 * The constructor builds a null-layout form: header labels, a scrollable panel with one row per
 * field (number, name, type, operator combo, value box), and search and close buttons. A search
 * tests each segment's DB record through EgnJokenCheck, collects the matching segment indices in
 * searchSegDBList, hands that list to the shared draw panel with its attribute-search flag set,
 * and opens a result dialog that receives this instance. resetMode undoes the draw-panel state and
 * re-enables searching, and closing tears everything down, including the menu button's highlight.
 */
package viewer.dialog;

import java.awt.BorderLayout;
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
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.edt.EdtEditorController;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnInterfaceAttAreaSearchEditor;
import viewer.egn.EgnJokenCheck;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnShapeDBField;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnShapeDBRecord;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;
import viewer.gis.GisFunctionController;

/**
 * Implements the area-search editor interface so the result dialog can be given this instance, and
 * listens to its own scrollbar and buttons.
 */
public class DialogAttSearchZokusei extends JDialog implements EgnInterfaceAttAreaSearchEditor,AdjustmentListener,ActionListener{


	//フォント種類
	private static String fontKind = "";
	//フォントの太さ
	private static int fontType = Font.PLAIN;
	//フォントの大きさ
	private static int fontSize = 12;

	//標準フォント
	private Font font01 = new Font(fontKind,fontType,fontSize);

	//////////////////////////////////////////////////////
	//フレーム及びパネル
	private JFrame parent = null;
	/**
	 * Tall inner panel holding every field row; scrolling works by moving it up inside its
	 * fixed-height parent rather than through a JScrollPane.
	 */
	private CenterPanel center = null; 		//中央コンポーネント表示用パネル
	private JScrollBar tateSBar = null;		//縦スクロールバー
	/**
	 * Indexed by field number, parallel to text; filled by CenterPanel.creator and read by search,
	 * checkAnd and checkOr.
	 */
	private JComboBox[] jokenShiki = null;	//条件式コンボボックス
	/**
	 * One value box per field, same indexing as jokenShiki; an empty text is still passed on as a
	 * condition value.
	 */
	private JTextField[] text = null; 		//条件値テキストボックス
	private JButton searchBtn = null; 		//検索ボタン
	private JButton closeBtn = null; 		//閉じるボタン

	private  JButton menuBtn = null;		//メニューボタン

	/**
	 * Holds Integer positions into the layer's segment list, not the segments themselves; it is
	 * replaced on each search and cleared in resetMode.
	 */
	private ArrayList searchSegDBList = null;//検索結果を格納するリスト

	/**
	 * Layer captured once in myInit; the rows and searches use this instance even if the current
	 * layer changes later.
	 */
	private EgnLayer layerInfo = null;

	/**
	 * Open result dialog, or null when none is shown; closing uses it to shut that dialog first.
	 */
	private DialogAttSearchArea dialog = null;

	//AND条件 OR条件コンボボックス
	private JComboBox comboAndOr = null;

	//////////////////////////////////////////////////////
	//コンストラクタ
	public DialogAttSearchZokusei  (JFrame frm,String title,JButton btn) {

		//親クラスのコンストラクタ
        super(frm, title, false);

        // Kept as the owner frame; all later positioning is absolute.
        parent = frm;

        menuBtn = btn;
        // Marks the launching menu button while this dialog is open; closing resets its background
        // to null.
        menuBtn.setBackground(Color.CYAN);

		//レイアウトマネージャーを使わない
		getContentPane().setLayout(null);

		//初期化
        myInit();

		//////////////////////////////////////////////////
		//各種リスナーの登録

		//ウインドウリスナーの追加
		this.addWindowListener(new WinAdapter());



        //自身の場所、サイズ、可変
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		// The height follows from the layout built in myInit, so myInit must run first. Example
		// with 10 fields: base panel height 204, close button at y 75+204+7 = 286, dialog height
		// 286+30+45 = 361.
		setSize(692,closeBtn.getLocation().y + closeBtn.getHeight() + 45);

		setResizable(true);
		// Non-modal, so the constructor returns immediately and the user can still use the main
		// frame.
		setVisible(true);

	}

	//////////////////////////////////////////////////////
	//初期化メソッド
	private int myInit() {

		//レイヤー上のカレントレイヤーを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();

		//レイヤーインスタンスを取得
		layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);

		////////////////////////////////////////////////
		//ラベルの作成
		////////////////////////////////////////////////
		JLabel lbl = new JLabel("【説明】　条件式を選択し、条件値を入力して下さい。");
		lbl.setFont(font01);
		lbl.setBounds(5, 5, 300, 20);
		getContentPane().add(lbl);


		JLabel lbl2 = new JLabel("　　　　　条件値として空文字（未入力）も可能です。");
		lbl2.setFont(font01);
		lbl2.setBounds(5, 25, 600, 20);
		getContentPane().add(lbl2);

		JLabel lbl03 = new JLabel("<html>条件が複数項目の場合は、AND条件か<br>OR条件かを選択して下さい。</html>");
		lbl03.setFont(font01);
		lbl03.setOpaque(true);
		lbl03.setBounds(340,5,210, 40);
		add(lbl03);

		//フォントの作成



		String fontKind = "";
		// These locals shadow the static font settings and give only the AND/OR combo a 16-point
		// font.
		int fontType = Font.PLAIN;
		int fontSize = 16;
		Font font00 = new Font(fontKind,fontType,fontSize);

		//コンボボックスの作成
		String[] data = {"AND条件","OR条件"};
		// Index 0 means AND and index 1 means OR; search relies on this order.
		comboAndOr = new JComboBox(data);
		comboAndOr.setFont(font00);
		comboAndOr.setOpaque(true);
		comboAndOr.setBounds(560,10,110,30);
		add(comboAndOr);



		////////////////////////////////////////////////
		//レコードタイトルを作成
		////////////////////////////////////////////////
		retuTitle();

		///////////////////////////////////
		//1行の高さ
		int TATE_GYO_SIZE = 20;
		//表示行最大数
		int LINE_DISP_MAX = 20;
		//条件項目最大値
		int ITEM_MAX = 255;



		//DB項目
		EgnShapeDBHeader header = layerInfo.getDBHeader();
		// The field count sets both the visible height and whether a scrollbar is needed.
		int itemNum  = header.getDBFieldNum();

		///////////////////////////////////
		//レイヤー表示パネルの作成
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);

		int tateSize = 0;

		//項目数分の高さ
		tateSize = TATE_GYO_SIZE * itemNum;

		//項目数がLINE_DISP_MAXより大きい場合は
		//LINE_DISP_MAX分に限定する
		if(tateSize > TATE_GYO_SIZE * LINE_DISP_MAX) {
			// Caps the visible area at 20 rows. Example: 30 fields give 600 px, cut to 400 px.
			tateSize = TATE_GYO_SIZE * LINE_DISP_MAX;
		}

		// The extra 4 px leave room below the last row's border.
		basePanel.setSize(670,tateSize+4);
		basePanel.setLocation(0,75);
		getContentPane().add(basePanel,BorderLayout.CENTER);

		//コンポーネント表示用パネルの作成
		center = new CenterPanel();
		center.creator(layerInfo);
		// The panel is sized for twice the 255-item limit regardless of the real field count; only
		// the part that falls inside basePanel shows.
		center.setSize(645,TATE_GYO_SIZE * ITEM_MAX + TATE_GYO_SIZE * ITEM_MAX);

		center.setLocation(0,0);
		basePanel.add(center);

		//マウスホイールリスナーを追加
		WheelAdapter wheelAdapter = new WheelAdapter();
		// The wheel listener sits on the inner panel, so wheel scrolling works while the pointer
		// is over the rows.
		center.addMouseWheelListener(wheelAdapter);




		//スクロール可能最大値
		int maxSize = (TATE_GYO_SIZE * (itemNum + 0) - TATE_GYO_SIZE * LINE_DISP_MAX);
		//最小値は２
		if(maxSize < 2) {
			// Keeps the scrollbar maximum above its extent of 2 when there are 20 fields or fewer.
			// Example: 30 fields give 600-400 = 200 px of scroll range.
			maxSize = 2;
		}


		// With 20 fields or fewer every row fits, tateSBar stays null, and the wheel handler does
		// nothing.
		if(itemNum > LINE_DISP_MAX) {
			//縦スクロールバーの作成
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,2,0,maxSize);

			tateSBar.setBackground(new Color(130,180,255,255));

			// Placed inside basePanel along its right edge, over the 25 px left free by the 645 px
			// inner panel.
			tateSBar.setBounds(basePanel.getLocation().x + basePanel.getWidth() - 20,0,20,basePanel.getHeight()+0);
			tateSBar.setName("tate");
			tateSBar.addAdjustmentListener(this);
			tateSBar.setVisible(true);

			//縦スクロールバーを登録
			basePanel.add(tateSBar);

		}


		//検索ボタン
		searchBtn = new JButton("検索");
		// Both buttons sit 7 px below the base panel, so they move down as the field count grows
		// up to 20.
		searchBtn.setBounds(210,basePanel.getLocation().y + basePanel.getHeight() + 7,100,30);

		searchBtn.setFont(font01);
		searchBtn.addActionListener(this);
		searchBtn.setActionCommand("SEARCH");
		getContentPane().add(searchBtn);

		//ダイアログを閉じるボタン
		closeBtn = new JButton("閉じる");
		// The constructor sizes the dialog from this button's final position.
		closeBtn.setBounds(340,basePanel.getLocation().y + basePanel.getHeight() + 7,100,30);
		closeBtn.setFont(font01);
		closeBtn.addActionListener(this);
		closeBtn.setActionCommand("CLOSE");
		getContentPane().add(closeBtn);


		return 600;
	}

	//テーブルタイトルを作成するメソッド
	private void retuTitle() {

		//番号
		JLabel itemLbl01 = new JLabel("項目番号" );
		// Heading x positions and widths (10, 90, 220, 310, 450) match the row cells built in
		// CenterPanel, so headings line up with their columns.
		itemLbl01.setHorizontalAlignment(JLabel.CENTER);
		itemLbl01.setFont(font01);
		itemLbl01.setBounds(10,50,70,20);
		getContentPane().add(itemLbl01);

		//項目
		JLabel itemLbl02 = new JLabel("項目名" );
		itemLbl02.setHorizontalAlignment(JLabel.CENTER);
		itemLbl02.setFont(font01);
		itemLbl02.setBounds(90,50,120,20);
		getContentPane().add(itemLbl02);

		//型
		JLabel itemLbl03 = new JLabel("データ形式");
		itemLbl03.setHorizontalAlignment(JLabel.CENTER);
		itemLbl03.setFont(font01);
		itemLbl03.setBounds(220,50,80,20);
		getContentPane().add(itemLbl03);

		//条件式
		JLabel itemLbl04 = new JLabel("条件式");
		itemLbl04.setHorizontalAlignment(JLabel.CENTER);
		itemLbl04.setFont(font01);
		itemLbl04.setBounds(310,50,130,20);
		getContentPane().add(itemLbl04);

		//条件値
		JLabel itemLbl05 = new JLabel("条件値");
		itemLbl05.setHorizontalAlignment(JLabel.CENTER);
		itemLbl05.setFont(font01);
		itemLbl05.setBounds(450,50,190,20);
		getContentPane().add(itemLbl05);



	}

	//////////////////////////////////////////////////////
	//縦スクロールアクション
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {

		//スクロールバーを取得
		Object obj =  e.getSource();
		// Only scrollbars register this listener, so the cast holds for every event it receives.
		JScrollBar sbar = (JScrollBar)obj;

		//名前を取り出し縦用かを識別する
		String name = sbar.getName();


		// The name check picks out the vertical bar set up in myInit.
		if("tate".equals(name)) {

			//縦用スクロールバー のバー値を取得
			int value = tateSBar.getValue();
			//中央コンポーネントを移動
			center.setLocation(0,-value * 1);
			// The scroll value is a pixel offset. Example: value 40 shifts the panel up 40 px and
			// hides the first two 20 px rows.
			repaint();
			center.repaint();
			return;
		}

	}


	//////////////////////////////////////////////////////
	//マウスホイールリスナー
	public class WheelAdapter implements MouseWheelListener {

		/**
		 * Scrolls 30 px per wheel notch in either direction, clamped to 0 and the scrollbar
		 * maximum; setValue then fires adjustmentValueChanged, which moves the panel.
		 */
		@Override
		public void mouseWheelMoved(MouseWheelEvent me) {

			//縦スクロールバーが無かったら無処理
			if(tateSBar == null) {
				return;
			}
			//ホイールの回転量を取得
			int rotation = me.getWheelRotation();
			//縦スクロールバーの値を取得
			int value = tateSBar.getValue();

			//ホイールが上に回転した時の処理を行う
			if(rotation<0){
				//縦スクロールバーの値を減少
				value = value -30;
				//スクロール値がまだ最小値を下回らなければ値を更新
				//最小値が０であることが前提
				if(value > 0) {
					// A value of exactly 0 falls through to the else branch, which also sets 0, so
					// the result is the same.
					tateSBar.setValue(value);

				}
				//下回れば値を最小値に更新する
				else {
					tateSBar.setValue(0);
				}
			}
			//ホイールが下に回転した時の処理を行う
			else if(rotation>0){
				//縦スクロールバーの値を増加
				value = value + 30;

				//スクロール値がまだ最大値を超えなければ値を更新
				if(value < tateSBar.getMaximum()) {
					// Example: value 190 with maximum 200 becomes 220, which is not below 200, so
					// the else branch sets the maximum.
					tateSBar.setValue(value);
				}
				//超えれば値を最大値に更新
				else {
					// JScrollBar limits value plus extent to the maximum, so the bar settles at
					// the maximum minus its extent of 2.
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}

		}

	}




	//////////////////////////////////////////////////////
	//中央表示パネルクラス
	private class CenterPanel extends JPanel{

		/**
		 * Null layout because every cell is placed with absolute bounds at row index times 20 px.
		 */
		public CenterPanel() {
			setLayout(null);
		}

		//生成メソッド レイヤーインスタンスを引数
			public void creator (EgnLayer layerInfo){

				//項目数
				int fieldNum  = (layerInfo.getDBHeader().getDBFieldNum());

				// Only the first fieldNum entries are filled and read.
				String[] names = new String[fieldNum + 1];
				for(int i = 0 ; i < fieldNum;i++) {

					//項目名を格納
					names[ i +  0 ]  = layerInfo.getDBHeader().getDBField(i ).getFieldName();
				}

				//項目数だけコンボボックスとテキストのインスタンス用意
				jokenShiki = new JComboBox[fieldNum];
				// Creating the shared arrays here means searches can only run after creator has
				// built the rows.
				text = new JTextField[fieldNum];

				// Each row's cells are added in column order; item03 returns the type label that
				// item04 uses to pick the operator list.
				for(int i = 0 ; i < fieldNum; i++) {

					//項目に対応するフィールドインスタンスを取得
					EgnShapeDBField field = layerInfo.getDBHeader().getDBField(i);

					//第一項目の作成
					item01(i);
					//第二項目の作成
					item02(i , names[i]);
					//第三項目の作成
					String type = item03(i,field);

					//第四項目の作成
					item04(i,type);

					//第五項目の作成
					item05(i);

				}


			}
			//第一項目の作成
			private void item01 (int i) {
				//項目番号
				LineBorder border = new LineBorder(Color.BLACK,1);

				//ラベルを作成
				JLabel itemNoLbl = new JLabel(String.valueOf(i+1));
				itemNoLbl.setHorizontalAlignment(JLabel.CENTER);
				itemNoLbl.setFont(font01);
				itemNoLbl.setOpaque(true);
				itemNoLbl.setBackground(new Color(220,220,255));
				// Row i starts at y = i*20, so rows touch with no gap.
				itemNoLbl.setBounds(10,i*20,70,20);
				itemNoLbl.setBorder(border);
				add(itemNoLbl);


			}
			//第二項目の作成
			private void item02 (int i , String name) {
				//項目名
				LineBorder border = new LineBorder(Color.BLACK,1);

				//ラベルを作成
				JLabel itemItemLbl = new JLabel(name);
				itemItemLbl.setFont(font01);
				itemItemLbl.setBounds(90,i*20,120,20);
				itemItemLbl.setBorder(border);
				add(itemItemLbl);


			}
			//第三項目の作成
			private String item03 (int i,EgnShapeDBField field) {
				//型
				String type = field.getFieldType();
				String type2 = "";
				// Maps the type code C, N or D to a display label; any other code is shown and
				// searched as text, so item04 always gets one of its three labels.
				if("C".equals(type))
					type2 = "文字";
				else if("N".equals(type))
					type2 = "数値";
				else if("D".equals(type))
					type2 = "日付";
				else
					type2 = "文字";

				LineBorder border = new LineBorder(Color.BLACK,1);
				//ラベルを作成
				JLabel itemTypeLbl = new JLabel(type2);
				itemTypeLbl.setFont(font01);
				itemTypeLbl.setHorizontalAlignment(JLabel.CENTER);
				itemTypeLbl.setBounds(220,i*20,80,20);
				add(itemTypeLbl);
				itemTypeLbl.setBorder(border);

				// The display label, not the raw code, is what item04 compares against.
				return type2;
			}
			//第四項目の作成
			private void item04 (int i,String type) {

				//文字の場合
				if("文字".equals(type)) {
					//コンボボックスの作成
					//空文字，一致、不一致、前方一致、後方一致、前方一致(Not)、後方一致(Not)
					//中間一致
					String[] data = {"","一致","不一致",
								"前方一致","後方一致",
								"前方一致(not)","後方一致(not)","中間一致"
							};
					// The empty first entry means "no condition"; searches skip fields whose combo
					// still shows it.
					jokenShiki[i] = new JComboBox(data);

				}
				//数値の場合
				else if("数値".equals(type)) {

					//コンボボックスの作成
					//空文字，＝(イコール)，＜＞(あらず)、＞(よりおおきい)、＜(よりちいさい)、＞＝(以上)、＜＝(以下)
					String[] data = {"","項目値＝条件値","項目値＜＞条件値",
										"項目値＞条件値","項目値＜条件値",
										"項目値＞＝条件値","項目値＜＝条件値"
					};
					jokenShiki[i] = new JComboBox(data);

				}
				//日付の場合
				else if("日付".equals(type)) {
					//コンボボックスの作成
					//空文字，＝(イコール)，＜＞(あらず)、＞(よりおおきい)、＜(よりちいさい)、＞＝(以上)、＜＝(以下)
					String[] data = {"","項目値＝条件値","項目値＜＞条件値",
										"項目値＞条件値","項目値＜条件値",
										"項目値＞＝条件値","項目値＜＝条件値"
					};
					jokenShiki[i] = new JComboBox(data);
				}
				//その他は何もしない
				else{
					return;
				}


				// Reached only when one of the three branches above created the combo.
				jokenShiki[i].setFont(font01);
				jokenShiki[i].setBounds(310,i*20,130,20);
				add(jokenShiki[i]);

			}
			//第五項目の作成
			private void item05 (int i) {
					//条件値の入力枠 データ値を条件値として入力する
					//テキストボックス
					text[i] = new JTextField("");
					// Value boxes start empty and keep their text between searches.
					text[i].setFont(font01);
					text[i].setBounds(450,i*20,190,20);
					add(text[i]);
			}




		}


	//////////////////////////////////////////////////////
	//以下アクションリスナー
	@Override
	public void actionPerformed(ActionEvent e) {

		// The commands are set in myInit: SEARCH on the search button and CLOSE on the close
		// button.
		String cmd = e.getActionCommand();

		//検索ボタンを押した場合
		if (cmd.equals("SEARCH")){
			// Search is disabled by dispIchiran until resetMode, so a second result dialog cannot
			// be opened from here in the meantime.
			search();
		}

		//閉じるボタンを押した場合
		if (cmd.equals("CLOSE")){

			//終了メソッドを使用
			closing();
		}
	}

	//////////////////////////////////////////////////////
	//検索メソッド
	private void search() {

		//セグメントリストを取得
		ArrayList segList = layerInfo.getSegmentList();

		//項目数を取得
		int fnum = layerInfo.getDBHeader().getDBFieldNum();


		//検索結果リストの再生成
		searchSegDBList = new ArrayList();

		//事前検索 条件式が選択されているかチェック
		//無ければセグメントリストをそのまま検索結果リストへ作成する
		int shikiCnt = 0;
		// Counts fields that have an operator; the value text is not checked.
		for(int i = 0 ; i< fnum ;i++){
			String shiki = (String)jokenShiki[i].getSelectedItem();
			//条件式が空文字ではない場合
			if(!"".equals(shiki)){
				//選択数をカウント
				shikiCnt++;
			}
		}
		//全て空文字の場合は、セグメントをそのまま格納
		if(shikiCnt == 0){
			// With no operator chosen, every segment counts as a match, so all indices 0 to size-1
			// are listed and the no-result message is never shown.
			for(int i = 0; i < segList.size();i++){
				searchSegDBList.add(new Integer(i));
			}
			dispIchiran();

			//処理を抜ける
			return;
		}


		//AND条件かOR条件か
		int selectIndex = comboAndOr.getSelectedIndex();
		// Any index other than 1, including -1 for no selection, falls back to AND.
		String AndOr = "";
		if(selectIndex == 0){
			AndOr = "AND";
		}
		else if(selectIndex ==1){
			AndOr = "OR";
		}
		else{
			AndOr = "AND";
		}

		//AND条件の場合
		if("AND".equals(AndOr)){
			// Both checks append into the fresh searchSegDBList created above.
			checkAnd(segList,fnum);
		}
		//OR条件の場合
		else{
			checkOr(segList,fnum);
		}


		//検索結果セグメントリストの個数が ０個の場合はメッセージを出す
		if(searchSegDBList.size() == 0) {
			 //ユーティリティインスタンスを作成
			 EgnUtilityUtility utilUtil = new EgnUtilityUtility();			 //出力
			 // No result dialog opens here, and the search button stays enabled.
			 utilUtil.showMessage("検索条件に一致するデータはありません。");
		}

		//検索結果リストが有る場合
		else {
			//一覧表示
			dispIchiran();
		}

	}

	
	//AND条件に一致しているかのチェック
	private void checkAnd(ArrayList segList,int fnum){
		

		//チェック実行クラス
		EgnJokenCheck jc = new EgnJokenCheck();
		
		//区域セグメントリストを１つずつチェックしてAND条件に一致しているか検査
		for(int i =0 ; i < segList.size();i++){
			
			//セグメントを１つ取り出す
			EgnSegment seg = (EgnSegment)segList.get(i);
			//DBレコード
			EgnShapeDBRecord dbRec = seg.getDBRecord();
			
			//AND条件を格納、最初はfalse
			boolean okBln = false;
			
			//項目数分条件値と一致しているかチェック
			for(int j =0 ; j < fnum ;j++){
				//条件値チェック用フィールド
				//j列目のDB項目（フィールド）インスタンスを取得
				EgnShapeDBField field = layerInfo.getDBHeader().getDBField(j);
				// The record's field data is looked up by the column index as a string. Example:
				// field 3 is read with key "3".
				String dbValue  = dbRec.getFieldData(String.valueOf(j));
				
				//データの型 文字、数値、日付のいずれか
				String type = jc.getType(field);
				//条件式
				String shiki = (String)jokenShiki[j].getSelectedItem();
				// Trimming does not change the fixed operator strings; an unselected combo still
				// gives "".
				shiki = shiki.trim();
				
				String jokenValue = text[j].getText();

				//空文字の場合は、条件なしとみなす
				//検索式が設定されている場合実行
				if(!"".equals(shiki)){
					
					//文字でのチェック
					if("文字".equals(type)) {
						// okBln holds the result of the last condition checked. A failure breaks
						// out with false, so okBln ends true only if every non-blank condition
						// matched.
						boolean match = jc.checkMoji(shiki,dbValue,jokenValue);
						okBln = match;

						// Stopping at the first failure skips later fields, since one failing
						// condition already rules the segment out under AND.
						if(!match){
							//一致しなければ項目のループを抜ける
							break;
						}
					}
					//数値でのチェック
					else if("数値".equals(type)) {
						boolean match = jc.checkSuuchi(shiki,dbValue,jokenValue,field.getShosuLength());
						okBln = match;
						if(!match){
							//一致しなければ項目のループを抜ける
							break;
						}
					}
					//日付でのチェック
					else if("日付".equals(type)) {
						// Date fields are compared through checkSeisu with the same operator
						// strings as numbers.
						boolean match = jc.checkSeisu(shiki,dbValue,jokenValue);
						okBln = match;
						if(!match){
							//一致しなければ項目のループを抜ける
							break;
						}
					}	
				}
			}
			
			//AND条件がｔｒｕｅになった場合は、セグメントリストに追加する
			if(okBln){
				// Storing index i ties each result to its position in the layer's segment list.
				searchSegDBList.add(new Integer(i));
			}

		}

		
	}

	//OR条件に一致しているかのチェック
	private void checkOr(ArrayList segList,int fnum){
		
		//チェック実行クラス
		EgnJokenCheck jc = new EgnJokenCheck();
		
		//区域セグメントリストを１つずつチェックしてOR条件に一致しているか検査
		for(int i =0 ; i < segList.size();i++){
			
			//セグメントを１つ取り出す
			EgnSegment seg = (EgnSegment)segList.get(i);
			//DBレコード
			EgnShapeDBRecord dbRec = seg.getDBRecord();
			
			//OR条件を格納、最初はfalse
			boolean okBln = false;
			
			//項目数分条件値と一致しているかチェック
			for(int j =0 ; j < fnum ;j++){
				//条件値チェック用フィールド
				EgnShapeDBField field = layerInfo.getDBHeader().getDBField(j);
				// Same lookup as checkAnd; only the loop's stop rule differs.
				String dbValue  = dbRec.getFieldData(String.valueOf(j));

				//データの型 文字、数値、日付のいずれか
				String type = jc.getType(field);
				//条件式
				String shiki = (String)jokenShiki[j].getSelectedItem();
				shiki = shiki.trim();
				
				String jokenValue = text[j].getText();

				//空文字の場合は、条件なしとみなす
				//検索式が設定されている場合実行
				if(!"".equals(shiki)){
					
					//文字でのチェック
					if("文字".equals(type)) {
						boolean match = jc.checkMoji(shiki,dbValue,jokenValue);
						okBln = match;

						// The loop stops at the first match, which leaves okBln true. Without a
						// match okBln holds the last result, which is false. Example: field 0
						// fails and field 2 matches, so the segment is kept.
						if(match){
							//一致すれば項目のループを抜ける
							break;
						}
					}
					//数値でのチェック
					else if("数値".equals(type)) {
						boolean match = jc.checkSuuchi(shiki,dbValue,jokenValue,field.getShosuLength());
						okBln = match;
						
						if(match){
							//一致すれば項目のループを抜ける
							break;
						}
					}
					//日付でのチェック
					else if("日付".equals(type)) {
						boolean match = jc.checkSeisu(shiki,dbValue,jokenValue);
						okBln = match;
						
						if(match){
							//一致すれば項目のループを抜ける
							break;
						}
					}
				}
			}
			
			//OR条件がｔｒｕｅになった場合は、セグメントリストに追加する
			if(okBln){
				// Each segment is added at most once, because the field loop ends at its first
				// match.
				searchSegDBList.add(new Integer(i));
			}

		}
		
	}


	//////////////////////////////////////////////////////
	//一覧表示
	private void dispIchiran(){

		// The draw panel is shared through a static holder; setting its flag and list changes what
		// the main view draws until resetMode clears them.
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();

		//属性検索モードフラグを立てる
		p.setAttSearchFlag(true);
		//検索リストを渡す
		p.setAttSearchSegList(searchSegDBList);


		//再描画
		p.repaint();

		//検索ボタンを無効
		searchBtn.setEnabled(false);

		//////////////////////////////////////////////
		//属性検索結果一覧ダイアログを開く

		//カレントレイヤーのインスタンスを取得
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		// The layer is fetched again here only to put its name in the result dialog title.
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);

		//検索結果一覧ダイアログを表示
		dialog  = new DialogAttSearchArea(EgnStaticDrawParameter.getJFrame(),
				"DB項目値検索データ一覧（レイヤ名：" + layer.getLayerName() + "）",
				getClassInstance(),searchSegDBList);
	}

	//属性検索ダイアログのインスタンスをクリア
	private void clearDialogInstnace() {
		// Called from resetMode so that closing will not try to close a result dialog that is
		// already gone.
		dialog = null;
	}


	//属性検索インスタンスを返す
	public DialogAttSearchZokusei getClassInstance() {
		// Used inside dispIchiran, where this is passed on to the result dialog as its search
		// editor.
		return this;
	}

	//検索モードを抜ける
	@Override
	public void resetMode() {

		/////////////////////////////////////
		//一覧表示を閉じるときの処理
		EgnDrawPanel p = EgnStaticDrawParameter.getDrawPanel();

		//// 属性（DB項目）検索モード解除関係 ///////////////////////////
		//属性検索モードフラグを切る
		p.setAttSearchFlag(false);
		//検索リストを元に戻す
		p.setAttSearchSegList(null);
		//検索ボタンを有効
		searchBtn.setEnabled(true);
		//DBデータ一覧ダイアログインスタンスをクリア
	   clearDialogInstnace();
		//リストがあるときはリストをクリアしておく。
		if(searchSegDBList != null) {
			 // The list is emptied, not dropped, and the draw panel's reference was set to null
			 // first. The next search creates a new list anyway.
			 searchSegDBList.clear();
		}
		//属性検索オブジェクトに検索結果１項目のみに対して属性編集を行う用意があるか
		//否かを表すフラグもクリア
		p.setAttSearchDispOneFlag(false);

		//再描画
		p.repaint();


	}

	//終了メソッド
	private void closing(){

		//ダイアログがあった場合
		if(dialog != null){
			// The result dialog is closed first, so it goes away before the search mode is reset
			// below.
			dialog.closing();
		}
		//メニューボタンの色を無色に
		if(menuBtn != null) {
			// Undoes the cyan highlight set in the constructor.
			menuBtn.setBackground(null);
		}

		////////////////////////////////
		//終了時に表示コントロールを呼び出す
		GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_SEARCH_ZOKUSEI, null);

      //検索モードを抜ける
      resetMode();

      //属性検索ウインドウを閉じる
  	  setVisible(false);
      //属性検索ウインドウを破棄する
      dispose();
	}



	////////////////////////////////////////////////////////
	//内部クラス
	////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////
	//ウインドウクローズ時の処理を行う内部クラス
	/////////////////////////////////////////////////////////
	class WinAdapter extends WindowAdapter{
		//ウインドウをクローズする際のアクション
		@Override
		public void windowClosing(WindowEvent we){

			//ダイアログを閉じる
			closing();

		}
	}
}
