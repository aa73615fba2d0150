/*
 * Builds a non-modal dialog that lists every layer not marked discarded (getDataHaki() false) as
 * one row: the layer name, then six columns reading "ON", "OFF" or "---" for each theme-map
 * setting. The constructor counts the kept layers and lays out a fixed title strip, a clipped data
 * area, a scrollbar and a close button, all with absolute coordinates. The scrollbar and the mouse
 * wheel scroll the rows by moving the inner NorthPanel up inside baseDataPanel. The menu button
 * passed in is tinted cyan while the dialog is open, and closing() clears the tint and disposes
 * the dialog, whether the close button or the window's close box is used.
 */
package viewer.dialog;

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
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnDankaiParameter;
import viewer.egn.EgnEnScaleParameter;
import viewer.egn.EgnGraphParameter;
import viewer.egn.EgnJokenchiParameter;
import viewer.egn.EgnKomokuchiParameter;
import viewer.egn.EgnLabelParameter;
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;

/**
 * 主題図一覧画面
 */
public class DialogShudaizuIchiran extends JDialog implements AdjustmentListener{

	/** フォントの種類	 */
	private static String fontKind = "";
	/** フォントのタイプ０：標準、１：太字、２：斜字 */
	private static int fontType = Font.PLAIN;
	/** フォントのサイズ */
	private static int fontSize  = 12;

	/** 標準フォントの設定 */
	private Font font01 = new Font(fontKind, fontType, fontSize);


	/** レイヤリスト順から一覧の順番にするためのindex配列	 */
	private int[] layerIndexArray = null;
	/** ラインパネル	 */
	private JPanel[] linePanel = null;
	/** レイヤ名	 */
	private JTextField[] layerName = null;

	/** DB項目値状態 */
	private JLabel[] dbKomukuLbl = null;

	/** 段階色区分状態 */
	private JLabel[] dankaiKubunLbl = null;

	/** 項目値色区分状態 */
	private JLabel[] komokuchiLbl = null;

	/** 条件式色区分状態 */
	private JLabel[] jokenshikiLbl = null;

	/** グラフ表示状態 */
	private JLabel[] graphDispLbl = null;

	/** 円スケール表示状態 */
	private JLabel[] enScaleLbl = null;





	/** mainウィンドウへの参照変数	 */
	private JFrame jframe = null;




	/** １レイヤ分のコンポーネントの縦の大きさ	 */
	private static int GYO_TATE_SIZE_COMPO = 23;
	/** １レイヤ分の縦の大きさ	 */
	private static int GYO_TATE_SIZE_PANEL = 26;

	/** メニューボタンへの参照変数	 */
	private JButton menuBtn = null;

	/** 縦方向のスクロールバー	 */
	private JScrollBar tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 10, 0, 200);

	/** ベースパネル	 */
	private JPanel baseDataPanel = null;
	/** ベースパネルより上のパネル	 */
	private NorthPanel panelNorth = null;

	/** ダイアログに最大同時出力ラインを横線 */
	private int MAX_BASE_LINE = 12;

	/** ダイアログに出力する上部タイトル表示のy座標サイズ */
	private int TITLE_TATE_SIZE = 30;

	/**
	 * コンストラクタ
	 * @param frm
	 * @param title
	 * @param btn
	 */
	public DialogShudaizuIchiran(JFrame frm, String title, JButton btn){
		super(frm, title, false);
		jframe = frm;

		getContentPane().setLayout(null);
		// Height works out to 26 * 12 + 30 + 75 + 10 = 427 pixels, enough for twelve rows, the
		// title strip and the south panel. The 881 width leaves room right of the 843-wide panels
		// for the 20-wide scrollbar placed at x = 843.
		setSize(881, (GYO_TATE_SIZE_PANEL * MAX_BASE_LINE) + TITLE_TATE_SIZE + 75 +10);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);

		// The button is optional. When it is null, nothing is tinted and closing() skips the
		// reset.
		if(btn != null){
			menuBtn = btn;
			menuBtn.setBackground(Color.CYAN);
		}

		/** 画面に出力するレイヤ数を設定 */
		int layerCnt = 0;
		ArrayList list = EgnStaticDataBuffer.getLayerList();
		// This count must match the one LayerPanel makes, because it sizes panelNorth and the
		// scroll range. Both skip exactly the layers whose getDataHaki() is true.
		for(int layerIndex = 0; layerIndex < list.size(); layerIndex++){
			EgnLayer layerInfo = (EgnLayer) list.get(layerIndex);
			if(layerInfo.getDataHaki()){
				continue;
			}
			layerCnt++;
		}

		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		// The height is the 30-pixel title plus twelve 26-pixel rows, giving 342. The south panel
		// is placed just below it.
		basePanel.setBounds(0, 0, 843, (GYO_TATE_SIZE_PANEL * MAX_BASE_LINE) + TITLE_TATE_SIZE );
		getContentPane().add(basePanel);

		/** レイヤリストの上部にタイトルパネルを付加 */
		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setBounds(0, 0, 843, TITLE_TATE_SIZE);
		basePanel.add(titlePanel);

		baseDataPanel = new JPanel();
		baseDataPanel.setLayout(null);
		// The data area shows at most twelve rows (312 pixels). Since it has no layout, NorthPanel
		// may be taller, and anything outside these bounds is clipped. That clipping is what makes
		// the scrolling work.
		baseDataPanel.setBounds(0, TITLE_TATE_SIZE, 843, (GYO_TATE_SIZE_PANEL * MAX_BASE_LINE));
		basePanel.add(baseDataPanel);

		/** Northパネルを設定 */
		panelNorth = new NorthPanel(layerCnt);
		// The height reserves two rows beyond the layer count. For example, 20 layers give (20 +
		// 2) * 26 = 572 pixels.
		panelNorth.setBounds(0,0, 843 , (layerCnt + 2)* GYO_TATE_SIZE_PANEL);
		baseDataPanel.add(panelNorth);


		/** スクロールバーを配置 */
		tateSBar = new JScrollBar( JScrollBar.VERTICAL , 0 , 10 , 0, 200 );
		tateSBar.setBackground( new Color(130,180,255,255) );
		// The bar sits flush against the right edge of baseDataPanel (x = 843, y = 30) and matches
		// its 312-pixel height.
		tateSBar.setBounds(baseDataPanel.getLocation().x+baseDataPanel.getWidth()-0,
						  baseDataPanel.getLocation().y,
						  20,
						  baseDataPanel.getHeight()+0 );
		// adjustmentValueChanged recognises the bar by this name, so the two strings must stay
		// equal.
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		getContentPane().add(tateSBar);

		/** スクロールバーの最大値を設定	 */
		int max = ((layerCnt + 2) * GYO_TATE_SIZE_PANEL)  - baseDataPanel.getHeight();
		if(max < 0){
			max = 0;
		}
		// Swing's range model keeps value plus extent within the maximum, so the largest value
		// actually reachable is the maximum minus the extent.
		tateSBar.setMaximum(max);

		SouthPanel panelSouth = new SouthPanel();
		// Placed at y = 342 + 5 = 347, under the base panel, spanning its width.
		panelSouth.setBounds(0, basePanel.getHeight() + 5, basePanel.getWidth(), 36);
		getContentPane().add(panelSouth);



		WheelAdapter wheelAdapter = new WheelAdapter();
		// The listener is registered on the dialog itself and drives the scrollbar's value. Any
		// wheel movement therefore goes through adjustmentValueChanged like a drag on the bar.
		addMouseWheelListener(wheelAdapter );

        // Routes the window's close box through the same closing() as the button, so the menu
        // button tint is cleared either way.
        addWindowListener(new WinAdapter());

		setResizable(false);
		// The dialog is non-modal, so it is shown here and the constructor returns right away
		// while the dialog stays open.
		setVisible(true);
	}


	/**
	 * 下部に配置したパネル閉じるボタンを配置するパネル
	 */
	private class SouthPanel extends JPanel implements ActionListener{

		/**
		 * コンストラクタ
		 */
		public SouthPanel(){
			/** 初期処理 */
			setLayout(null);
			myInit();
		}


		/**
		 * 初期処理
		 */
		private void myInit(){

			/** 閉じるボタン */
			JButton cancelBtn = new JButton("閉じる");
			// actionPerformed compares against this command string to decide to close.
			cancelBtn.setActionCommand("CANCEL");
			cancelBtn.setFont(font01);
			cancelBtn.setBounds(330, 3, 100, 30);
			cancelBtn.addActionListener(this);
			add(cancelBtn);

		}


		/**
		 * アクションリスナ処理
		 * @param e ActionEvent
		 */
		public void actionPerformed(ActionEvent e){

			String cmd = e.getActionCommand();

			// Only the close button is registered with this listener, so any other command is
			// ignored.
			if(cmd.equals("CANCEL")){
				closing();
			}
		}

	}

	/**
	 * アジャストメントリスナ処理
	 * @param e アジャストメントイベント
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		// The cast assumes the event comes from a JScrollBar. Only tateSBar registers this
		// listener.
		JScrollBar sbar = (JScrollBar)obj;

		String name = sbar.getName();

		/** 縦スクロール処理 */
		if("tate".equals(name)){

			int value = tateSBar.getValue();

			// Moving panelNorth up by the bar value scrolls the rows inside the clipping
			// baseDataPanel. For example, a value of 52 hides the first two 26-pixel rows.
			panelNorth.setLocation(0,-value * 1);

			// The dialog and panelNorth are both repainted so no stale pixels remain after a
			// layout-free move.
			repaint();
			panelNorth.repaint();
			return;
		}

	}

	/**
	 * マウスホイールに対するインナークラスリスナ
	 */
	public class WheelAdapter implements MouseWheelListener{
		/**
		 * マウスホイール時の処理
		 * @param me マウスホイールイベント
		 */
		public void mouseWheelMoved(MouseWheelEvent me){

			if(tateSBar == null){
				return;
			}

			// A negative rotation means the wheel moved up (scroll toward the top), and a positive
			// one means down. A rotation of zero changes nothing.
			int rotation = me.getWheelRotation();

			int value = tateSBar.getValue();
			if(rotation < 0){
				// Each event moves a fixed 30 pixels, whatever the size of the rotation. The
				// result is clamped so it never goes below 0.
				value -= 30;
				if(value > 0){
					tateSBar.setValue(value);
				}else{
					tateSBar.setValue(0);
				}

			}else if(rotation > 0){
				value += 30;
				// The step is clamped to the bar's maximum. The range model may then limit it
				// further by the extent.
				if(value < tateSBar.getMaximum()){
					tateSBar.setValue(value);
				}else{
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}




	/**
	 * タイトルパネル
	 *
	 */
	private class TitlePanel extends JPanel{

		/**
		 * コンストラクタ
		 */
		public TitlePanel(){
			myTitleInit();
		}


		/**
		 * 初期処理：タイトルパネルの初期設定を行う。
		 */
		private void myTitleInit(){

			// The headers use fixed x positions 3, 174, 285, 396, 507, 618 and 729, each 111
			// apart. LayerPanel reuses the same positions so the column cells line up under these
			// labels.
			setLayout(null);

			/** 横方向のコンポーネントの大きさ */
			final int YOKOSIZE = 110;

			LineBorder border = new LineBorder(Color.BLACK, 1);
			// A null background makes the opaque labels paint with the inherited default colour,
			// while the border still outlines each header.
			Color bgCol = null;

			/** レイヤ名ラベル */
			JLabel layerNameHeaderLbl = new JLabel("レイヤ名", JLabel.CENTER);
			layerNameHeaderLbl.setFont(font01);
			layerNameHeaderLbl.setOpaque(true);
			layerNameHeaderLbl.setBackground(bgCol);
			layerNameHeaderLbl.setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
			layerNameHeaderLbl.setBorder(border);
			add(layerNameHeaderLbl);

			/** 主題のDB表示ラベル */
			JLabel dbLbl = new JLabel("DB項目値表示", JLabel.CENTER);
			dbLbl.setFont(font01);
			dbLbl.setOpaque(true);
			dbLbl.setBackground(bgCol);
			dbLbl.setBounds(174, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
			dbLbl.setBorder(border);
			add(dbLbl);

			/** 段階色区分ラベル */
			JLabel dankaiLbl = new JLabel("段階色区分", JLabel.CENTER);
			dankaiLbl.setFont(font01);
			dankaiLbl.setOpaque(true);
			dankaiLbl.setBackground(bgCol);
			dankaiLbl.setBounds(285, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
			dankaiLbl.setBorder(border);
			add(dankaiLbl);

			/** 項目値色区分ラベル */
			JLabel komokuLbl = new JLabel("項目値色区分", JLabel.CENTER);
			komokuLbl.setFont(font01);
			komokuLbl.setOpaque(true);
			komokuLbl.setBackground(bgCol);
			komokuLbl.setBounds(396, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
			komokuLbl.setBorder(border);
			add(komokuLbl);

			/** 条件式色区分ラベル */
			JLabel jokenLbl = new JLabel("条件式色区分", JLabel.CENTER);
			jokenLbl.setFont(font01);
			jokenLbl.setOpaque(true);
			jokenLbl.setBackground(bgCol);
			jokenLbl.setBounds(507, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
			jokenLbl.setBorder(border);
			add(jokenLbl);

			/** グラフ表示ラベル */
			JLabel graphLbl = new JLabel("グラフ表示", JLabel.CENTER);
			graphLbl.setFont(font01);
			graphLbl.setOpaque(true);
			graphLbl.setBackground(bgCol);
			graphLbl.setBounds(618, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
			graphLbl.setBorder(border);
			add(graphLbl);

			/** 円スケール表示ラベル */
			JLabel enScaleLbl = new JLabel("円スケール表示", JLabel.CENTER);
			enScaleLbl.setFont(font01);
			enScaleLbl.setOpaque(true);
			enScaleLbl.setBackground(bgCol);
			enScaleLbl.setBounds(729, 3, YOKOSIZE, GYO_TATE_SIZE_COMPO);
			enScaleLbl.setBorder(border);
			add(enScaleLbl);

		}
	}



	/**
	 * ベースパネルよりの上パネル
	 *
	 */
	private class NorthPanel extends JPanel{

		/**
		 * コンストラクタ
		 */
		public NorthPanel(int layerCnt){

			/** レイアウトをnullに設定 */
			setLayout(null);

			/** レイヤリスト入力値設定パネル */
			LayerPanel lp = new LayerPanel();
			// The panel is sized at 30 pixels per layer and 1300 pixels wide. That is larger than
			// its 26-pixel rows and its parent, so the surplus is simply clipped.
			lp.setBounds(0, 0, 1300, 30 * layerCnt);
			add(lp);


		}



		/**
		 * レイヤリスト入力値設定パネル
		 *
		 */
		private class LayerPanel extends JPanel{

			/**
			 * コンストラクタ
			 */
			public LayerPanel(){
				myLayerInit();
			}


			/**
			 * 初期処理：レイヤリストパネルの設定を行う。
			 */
			private void myLayerInit(){

				/** レイアウトをnullに設定 */
				setLayout(null);

				/** レイヤー数を取得 */
				int layerCnt = EgnStaticDataBuffer.getLayerListSize();
				if(layerCnt <= 0){
					return;
				}

				// Counts the kept layers again, so the arrays hold exactly one slot per displayed
				// row. If every layer is discarded, the method returns with the arrays still null.
				int compoCnt = 0;
				ArrayList layerList = EgnStaticDataBuffer.getLayerList();

				Iterator it = layerList.iterator();
				while(it.hasNext()){
					EgnLayer info = (EgnLayer)it.next();

					if(info.getDataHaki()){
						continue;
					}

					compoCnt++;

				}
				if(compoCnt <= 0){
					return;
				}


				/** レイヤリスト順から一覧の順番にするためのindex配列	 */
				 layerIndexArray = new int[compoCnt];

				/** ラインパネル	 */
				linePanel = new JPanel[compoCnt];
				/** レイヤ名	 */
				layerName  = new JTextField[compoCnt];

				/** 主題のDB表示ラベル */
				dbKomukuLbl = new JLabel[compoCnt];

				/** 段階色区分ラベル */
				dankaiKubunLbl = new JLabel[compoCnt];

				/** 項目値色区分ラベル */
				komokuchiLbl = new JLabel[compoCnt];

				/** 条件式色区分ラベル */
				jokenshikiLbl = new JLabel[compoCnt];

				/** グラフ表示ラベル */
				graphDispLbl = new JLabel[compoCnt];

				/** 円スケール表示ラベル */
				enScaleLbl = new JLabel[compoCnt];


				/** ラインパネル色 */
				Color lineCol = new Color(0,200,255);

				LineBorder border = new LineBorder(Color.BLACK, 1);

				int compoIndex = 0;
				// compoIndex advances only for kept layers, while layerIndex walks the whole list.
				// For example, list [A, B discarded, C] gives rows 0 and 1 with layerIndexArray =
				// {0, 2}.
				for(int layerIndex = 0; layerIndex < layerList.size(); layerIndex++){

					EgnLayer layerInfo = (EgnLayer) layerList.get(layerIndex);

					/** 破棄されたレイヤは処理しない */
					if(layerInfo.getDataHaki()){
						continue;
					}

					/** レイヤ番号*/
					layerIndexArray[compoIndex] = layerIndex;
					linePanel[compoIndex] = new JPanel();
					linePanel[compoIndex].setLayout(null);
					// Row y is compoIndex * 26, so each row sits directly under the previous one
					// with no gap.
					linePanel[compoIndex].setBounds(0, (compoIndex * GYO_TATE_SIZE_PANEL), 1300, GYO_TATE_SIZE_PANEL);
					add(linePanel[compoIndex]);



					/** レイヤ名 */
					layerName[compoIndex] = new JTextField();
					// The name is shown in a text field rather than a label. This class never
					// reads its text back.
					layerName[compoIndex].setText(layerInfo.getLayerName());
					layerName[compoIndex].setOpaque(true);

					layerName[compoIndex].setBounds( 3, 3, 170, GYO_TATE_SIZE_COMPO);
					layerName[compoIndex].setBorder(border);
					linePanel[compoIndex].add(layerName[compoIndex]);

					/** DB項目値表示 */
					dbKomukuLbl[compoIndex] = new JLabel("");
					dbKomukuLbl[compoIndex].setHorizontalAlignment( JLabel.CENTER );
					dbKomukuLbl[compoIndex].setFont(font01);
					dbKomukuLbl[compoIndex].setOpaque(true);

					dbKomukuLbl[compoIndex].setBounds(174, 3, 110, GYO_TATE_SIZE_COMPO);
					dbKomukuLbl[compoIndex].setBorder(border);
					linePanel[compoIndex].add(dbKomukuLbl[compoIndex]);


					/** 段階色区分 */
					dankaiKubunLbl[compoIndex] = new JLabel("");
					dankaiKubunLbl[compoIndex].setHorizontalAlignment( JLabel.CENTER );
					dankaiKubunLbl[compoIndex].setFont(font01);
					dankaiKubunLbl[compoIndex].setOpaque(true);

					dankaiKubunLbl[compoIndex].setBounds(285, 3, 110, GYO_TATE_SIZE_COMPO);
					dankaiKubunLbl[compoIndex].setBorder(border);
					linePanel[compoIndex].add(dankaiKubunLbl[compoIndex]);

					/** 項目値色区分 */
					komokuchiLbl[compoIndex] = new JLabel("");
					komokuchiLbl[compoIndex].setHorizontalAlignment( JLabel.CENTER );
					komokuchiLbl[compoIndex].setFont(font01);
					komokuchiLbl[compoIndex].setOpaque(true);

					komokuchiLbl[compoIndex].setBounds(396, 3, 110, GYO_TATE_SIZE_COMPO);
					komokuchiLbl[compoIndex].setBorder(border);
					linePanel[compoIndex].add(komokuchiLbl[compoIndex]);

					/** 条件式色区分 */
					jokenshikiLbl[compoIndex] = new JLabel("");
					jokenshikiLbl[compoIndex].setHorizontalAlignment( JLabel.CENTER );
					jokenshikiLbl[compoIndex].setFont(font01);
					jokenshikiLbl[compoIndex].setOpaque(true);

					jokenshikiLbl[compoIndex].setBounds(507, 3, 110, GYO_TATE_SIZE_COMPO);
					jokenshikiLbl[compoIndex].setBorder(border);
					linePanel[compoIndex].add(jokenshikiLbl[compoIndex]);

					/** グラフ表示 */
					graphDispLbl[compoIndex] = new JLabel("");
					graphDispLbl[compoIndex].setHorizontalAlignment( JLabel.CENTER );
					graphDispLbl[compoIndex].setFont(font01);
					graphDispLbl[compoIndex].setOpaque(true);

					graphDispLbl[compoIndex].setBounds(618, 3, 110, GYO_TATE_SIZE_COMPO);
					graphDispLbl[compoIndex].setBorder(border);
					linePanel[compoIndex].add(graphDispLbl[compoIndex]);


					/** 円スケール表示 */
					enScaleLbl[compoIndex] = new JLabel("");
					enScaleLbl[compoIndex].setHorizontalAlignment( JLabel.CENTER );
					enScaleLbl[compoIndex].setFont(font01);
					enScaleLbl[compoIndex].setOpaque(true);

					enScaleLbl[compoIndex].setBounds(729, 3, 110, GYO_TATE_SIZE_COMPO);
					enScaleLbl[compoIndex].setBorder(border);
					linePanel[compoIndex].add(enScaleLbl[compoIndex]);


					/** 各値状態を設定 */
					String state = "";

					/** DB項目値表示状態 */
					state = getShudaiState1(layerInfo);
					dbKomukuLbl[compoIndex].setText(state);
					if("ON".equals(state)){
						dbKomukuLbl[compoIndex].setBackground(new Color(180,200,255));
					}


					/** 段階色区分状態 */
					state = getShudaiState2(layerInfo);
					dankaiKubunLbl[compoIndex].setText(state);
					if("ON".equals(state)){
						dankaiKubunLbl[compoIndex].setBackground(new Color(180,200,255));
					}

					/** 項目値色区分状態 */
					state = getShudaiState3(layerInfo);
					komokuchiLbl[compoIndex].setText(state);
					if("ON".equals(state)){
						komokuchiLbl[compoIndex].setBackground(new Color(180,200,255));
					}

					/** 条件式色区分状態 */
					state = getShudaiState4(layerInfo);
					jokenshikiLbl[compoIndex].setText(state);
					if("ON".equals(state)){
						jokenshikiLbl[compoIndex].setBackground(new Color(180,200,255));
					}

					/** グラフ表示状態 */
					state = getShudaiState5(layerInfo);
					graphDispLbl[compoIndex].setText(state);
					if("ON".equals(state)){
						graphDispLbl[compoIndex].setBackground(new Color(180,200,255));
					}

					/** 円スケール表示状態 */
					state = getShudaiState6(layerInfo);
					enScaleLbl[compoIndex].setText(state);
					if("ON".equals(state)){
						enScaleLbl[compoIndex].setBackground(new Color(180,200,255));
					}

					// Incremented only after a row is fully built, so a skipped layer leaves no
					// gap in the arrays or on screen.
					compoIndex++;
				}
			}
		}
	}



	/**
	 * DB項目値表示状態の取得
	 * @param layerInfo レイヤ情報
	 * @return 状態
	 */
	private String getShudaiState1(EgnLayer layerInfo){

		// Sticky-note and balloon layer kinds show "---" for the DB value column. Every other kind
		// falls through to the parameter check.
		switch(layerInfo.getLayerKind()){
			case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
				return "---";

		}

		// The empty initial value is overwritten on every path below, so the result is always "ON"
		// or "OFF" from here on.
		String state = "";
		// Looked up by the key "LabelParameter". A missing parameter counts as "OFF", and "ON"
		// requires both a parameter and a true display flag.
		EgnLabelParameter param = (EgnLabelParameter)layerInfo.getShudaizuParameter("LabelParameter");
		if(param == null){
			state = "OFF";
		}else{
			if(param.getDispFlag()){
				state = "ON";
			}else{
				state = "OFF";
			}
		}

		return state;
	}

	/**
	 * 段階色区分状態の取得
	 * @param layerInfo レイヤ情報
	 * @return 状態
	 */
	private String getShudaiState2(EgnLayer layerInfo){

		// The same seven kinds are excluded in states 2 to 5. State 1 excludes only fusenshi and
		// fukidashi, and state 6 adds polyline and polygon.
		switch(layerInfo.getLayerKind()){

			case EgnStaticDefine.LAYER_KIND_TEXT:
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:
			case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
			case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
				return "---";
		}

		// A non-excluded layer gets "ON" only when its "DankaiParameter" exists and its display
		// flag is true. Otherwise it gets "OFF".
		String state = "OFF";
		EgnDankaiParameter param = (EgnDankaiParameter)layerInfo.getShudaizuParameter("DankaiParameter");
		if(param == null){
			state = "OFF";
		}else{
			if(param.getDispFlag()){
				state = "ON";
			}else{
				state = "OFF";
			}
		}
		return state;
	}


	/**
	 * 項目値色区分状態の取得
	 * @param layerInfo レイヤ情報
	 * @return 状態
	 */
	private String getShudaiState3(EgnLayer layerInfo){

		switch(layerInfo.getLayerKind()){
			case EgnStaticDefine.LAYER_KIND_TEXT:
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:
			case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
			case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
				return "---";
		}

		String state = "OFF";
		// Uses the key "KomokuchiParameter". A null result and a false display flag both give
		// "OFF".
		EgnKomokuchiParameter param = (EgnKomokuchiParameter)layerInfo.getShudaizuParameter("KomokuchiParameter");
		if(param == null){
			state = "OFF";
		}else{
			if(param.getDispFlag()){
				state = "ON";
			}else{
				state = "OFF";
			}
		}
		return state;
	}

	/**
	 * 条件式色区分状態の取得
	 * @param layerInfo レイヤ情報
	 * @return 状態
	 */
	private String getShudaiState4(EgnLayer layerInfo){

		switch(layerInfo.getLayerKind()){
			case EgnStaticDefine.LAYER_KIND_TEXT:
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:
			case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
			case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
				return "---";
		}

		String state = "OFF";
		// Uses the key "JokenchiParameter", applying the same null-or-flag rule to decide between
		// "ON" and "OFF".
		EgnJokenchiParameter param = (EgnJokenchiParameter)layerInfo.getShudaizuParameter("JokenchiParameter");
		if(param == null){
			state = "OFF";
		}else{
			if(param.getDispFlag()){
				state = "ON";
			}else{
				state = "OFF";
			}
		}

		return state;
	}


	/**
	 * グラフ表示状態の取得
	 * @param layerInfo レイヤ情報
	 * @return 状態
	 */
	private String getShudaiState5(EgnLayer layerInfo){

		switch(layerInfo.getLayerKind()){
			case EgnStaticDefine.LAYER_KIND_TEXT:
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:
			case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
			case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
				return "---";
		}

		String state = "OFF";
		// Uses the key "GraphParameter". The layer kinds excluded here are the same as in the
		// three colour-classification getters above.
		EgnGraphParameter param = (EgnGraphParameter)layerInfo.getShudaizuParameter("GraphParameter");
		if(param == null){
			state = "OFF";
		}else{
			if(param.getDispFlag()){
				state = "ON";
			}else{
				state = "OFF";
			}
		}
		return state;
	}

	/**
	 * 円スケール状態の取得
	 * @param layerInfo レイヤ情報
	 * @return 状態
	 */
	private String getShudaiState6(EgnLayer layerInfo){

		switch(layerInfo.getLayerKind()){

			// Unlike the other columns, polyline and polygon are excluded here as well.
			case EgnStaticDefine.LAYER_KIND_POLYLINE:
			case EgnStaticDefine.LAYER_KIND_POLYGON:
			case EgnStaticDefine.LAYER_KIND_TEXT:
			case EgnStaticDefine.LAYER_KIND_GAZO:
			case EgnStaticDefine.LAYER_KIND_TENPU:
			case EgnStaticDefine.LAYER_KIND_EXIF:
			case EgnStaticDefine.LAYER_KIND_FUSENSHI:
			case EgnStaticDefine.LAYER_KIND_FUKIDASHI:
			case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
				return "---";
		}

		String state = "OFF";
		// Uses the key "EnScaleParameter". Only kinds not listed in the switch above reach this
		// lookup.
		EgnEnScaleParameter param = (EgnEnScaleParameter)layerInfo.getShudaizuParameter("EnScaleParameter");
		if(param == null){
			state = "OFF";
		}else{
			if(param.getDispFlag()){
				state = "ON";
			}else{
				state = "OFF";
			}
		}

		return state;
	}



	/** ウィンドウを閉じる */
	private void closing(){
		// Setting the background back to null removes the cyan tint applied in the constructor, so
		// the menu button no longer shows the dialog as open.
		if(menuBtn != null){
			menuBtn.setBackground(null);
		}
		setVisible(false);
		// dispose() releases the dialog's window resources. JDialog's default close action only
		// hides it, so this call is what frees it.
		dispose();
	}


	/** ウィンドウクローズ処理 */
    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we) {
            // Sends the close box through closing() so the menu button is reset and the dialog
            // disposed, the same as pressing the close button.
            closing();
        }
    }


}
