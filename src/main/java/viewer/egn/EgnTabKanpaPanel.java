/*
 * Builds a fixed donation-request text panel that scrolls vertically. The constructor fills a list
 * of message lines, and because that list is never null it always lays out the view. scrollPanel
 * sizes an inner panel from the line count, puts a disabled text area in it, and wires a scroll
 * bar and a wheel listener to it. Moving the bar shifts the inner panel upward inside the fixed
 * base panel. The fields scrollPanel and tateSBar are set by the layout method and then read by
 * both listeners.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;

public class EgnTabKanpaPanel extends JPanel implements AdjustmentListener
{
	private static String fontKind = "";
	private static int    fontType = Font.PLAIN;
	/**
	 * Shared by every instance. It also sets the estimated row height in scrollPanel, so changing
	 * it changes both the text size and the scroll range.
	 */
	private static int    fontSize = 15;
	private static Font font01 = new Font(fontKind,fontType,fontSize);


	// パネル
	private JPanel scrollPanel = null;

	// スクロールバー
	private JScrollBar tateSBar = null;


	/*****************/
	/*** コンストラクタ ***/
	/*****************/
	public EgnTabKanpaPanel()
	{
		// All content is built here at construction, so the panel's text stays fixed for its
		// lifetime.
		myInit();
	}


	/*******************/
	/*** 初期化処理 ***/
	/*******************/
	private void myInit()
	{
		/*** パネルを設定します ***/
		this.setLayout(null);

		/*** お寄付の詳細メッセージを取得します ***/
		ArrayList list = getKanpaMessage();
		// getKanpaMessage always returns a list, so this guard only takes effect if that method is
		// changed.
		if (list != null)
		{
			scrollPanel(list);
		}
	}



	/**************************/
	/*** スクロールパネル処理 ***/
	/**************************/
	private void scrollPanel(ArrayList list)
	{
		// 内部数値を整理します
		int tateSize = 0;
		if (list != null)
		{
			// Each line is assumed to take fontSize+5 = 20 pixels, so the 44 entries below give
			// 880.
			tateSize = list.size() * (fontSize+5);
		}


		// 基本パネルを生成します
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		basePanel.setBackground(new Color(200,220,250));
		basePanel.setSize(647,560);
		basePanel.setLocation(10,10);
		this.add(basePanel);

		// The content is never shorter than the visible 560 pixels, so a short list still fills
		// the base panel and needs no scrolling.
		if (tateSize < basePanel.getHeight())
		{
			tateSize = basePanel.getHeight();
		}


		// スクロールパネルを生成します
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		scrollPanel.setBackground(new Color(200,220,250));
		scrollPanel.setSize(620,tateSize);
		scrollPanel.setLocation(3,3);
		basePanel.add(scrollPanel);
		System.out.println("EgnTabKanpaPanel: scrollPanel() scrollPanel.getHeight()=" + scrollPanel.getHeight());
		System.out.println("EgnTabKanpaPanel: scrollPanel() basePanel.getHeight()=" + basePanel.getHeight());


		// スクロールバーを生成します
		if (scrollPanel.getHeight() <= basePanel.getHeight())
		{
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,10,0,10);
		}
		else
		{
			// The range covers the overflow plus the 3-pixel margins: 10+880-560+3+3 = 336. With
			// an extent of 10, the bar's model lets the value reach 326.
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,10,0,10+scrollPanel.getHeight()-basePanel.getHeight()+3+3);
		}
		tateSBar.setBackground(new Color(130,180,255));
		// The bar fills the rightmost 20 pixels of the 647-wide base panel. The 620-wide inner
		// panel, starting at x=3, ends at 623, which is short of the bar at 627.
		tateSBar.setBounds(basePanel.getWidth()-20,0,20,basePanel.getHeight()+0);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		basePanel.add(tateSBar);



		// 文字列表示パネルを生成します
		JTextArea area = new JTextArea();
		area.setBounds(3,3,scrollPanel.getWidth()-3-3,scrollPanel.getHeight()+5);
		area.setOpaque(true);
		area.setBackground(new Color(200,220,250));

		String msg = "";
		for (int i=0;i<list.size();i++)
		{
			msg += (String)list.get(i) + "\n";
		}
		area.setText(msg);
		// Disabling makes the text read-only, and the disabled colour is set to black so the text
		// does not render greyed out.
		area.setEnabled(false);
		area.setDisabledTextColor(Color.BLACK);
		area.setFont(font01);
		scrollPanel.add(area);


		// 表示を完了します
		this.add(basePanel);


		// ホイールリスナーを登録します
		WheelAdapter wheelAdapter = new WheelAdapter();
		// The listener is registered on this outer panel. It moves the bar, and the bar's own
		// adjustment listener then moves the content.
		addMouseWheelListener(wheelAdapter);
	}


	/**************************************/
	/*** スクロールバー制御のアダプタ ***/
	/**************************************/
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();

		if ("tate".equals(name))
		{
			int value = tateSBar.getValue();
			// A value v puts the inner panel's top at 3-v. At v=326 the top sits at -323, so the
			// bottom of the 880-pixel panel lands at 557, just inside the 560-pixel view.
			scrollPanel.setLocation(3,3+(-value)*1);
			this.repaint();
			scrollPanel.repaint();
		}
		return;
	}


	/**********************************/
	/*** ホイールアダプタ制御のクラス ***/
	/**********************************/
	public class WheelAdapter implements MouseWheelListener
	{
		 @Override
		 public void mouseWheelMoved(MouseWheelEvent me)
		 {
			 if (tateSBar == null)
				 return;
			 // Only the sign of the rotation is used, so each event moves 30 pixels whatever the
			 // number of notches.
			 int rotation = me.getWheelRotation();
			 int value = tateSBar.getValue();
			 if (rotation < 0)
			 {
				 value -= 30;
				 if (value > 0)
					 tateSBar.setValue(value);
				 else
					 tateSBar.setValue(0);
			 }
			 else if (rotation > 0)
			 {
				 value += 30;
				 // The bar's model clamps any request past the reachable top, so asking for
				 // getMaximum() stops at the maximum minus the extent of 10.
				 if (value < tateSBar.getMaximum())
					 tateSBar.setValue(value);
				 else
					 tateSBar.setValue(tateSBar.getMaximum());
			 }
		 }
	}



	/**********************************/
	/*** 寄付のお願いメッセージを作成します ***/
	/**********************************/
	private ArrayList getKanpaMessage()
	{
		// This text takes no input. Each entry becomes one line of the text area, and blank
		// entries make spacing rows that still count toward the scroll height.
		ArrayList list = new ArrayList();

		list.add("");
		list.add("　****************************************");
		list.add("　* サンプル工房から寄付のお願い *");
		list.add("　****************************************");
		list.add("　FalconEyeGISは全ての機能を無料でお使いいただけるフリーウェアですが、");
		list.add("　FalconEyeGISの維持、発展のため、寄付をお願いをしております。");
		list.add("");
		list.add("　金額は特に設定しておりません、回数も設定しておりませんが、");
		list.add("　役に立ってるなあ、応援したいなあ、というお気持ちになられた時に");
		list.add("　お振込みという形でお願いできればとても有難いです。");
		list.add("");
		list.add("　ご理解、ご協力をよろしくお願い致します。");
		list.add("");
		list.add("　【お振込み】");
		list.add("　下記の振込先へお願い致します。");
		list.add("");
		list.add("　金融機関名　　尼崎信用金庫");
		list.add("　支店名　　　　門戸支店");
		list.add("　支店番号　　　030");
		list.add("　預金種目　　　普通預金");
		list.add("　口座番号　　　0000000");
		list.add("　口座名義　　　ヤマダ　タロウ（山田　太郎）");
		list.add("");
		list.add("　【お振込み後】");
		list.add("　お振込みいただいた方は donation@lab.example までご連絡いただければ、");
		list.add("　お礼のメールを送付させていただきます。");
		list.add("　メールアドレスを知られたくない等で、メールを送ることを躊躇される場合は、");
		list.add("　メールでのご連絡は必須ではありませんので、お送りいただかなくても結構です。");
		list.add("");
		list.add("　メールをお送り頂く際に、当サイトで提供しています");
		list.add("　　・ソフトウェア");
		list.add("　　・ダウンロードデータ");
		list.add("　　・ホームページ上での記事・情報");
		list.add("　等についてご指摘、ご要望などがございましたらご自由にお書き下さい。");
		list.add("");
		list.add("　※ご要望はその実現を必ずしも保障するものではありませんので、");
		list.add("　　予めご了承下さい。");
		list.add("");
		list.add("　※振込後に返金することはできませんので、お振込みの際は十分に");
		list.add("　　お気を付けて下さるようお願い致します。");
		list.add("");
		list.add("　以上、よろしくお願い致します。");
		list.add("");
		list.add("");

		return list;
	}
}
