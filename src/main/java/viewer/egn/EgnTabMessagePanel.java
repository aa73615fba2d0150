/*
 * Shows text fetched over HTTPS in a scrollable tab. The constructor reads the remote file line by
 * line and, if that succeeds, builds the same base-panel, inner-panel and scroll-bar layout used
 * for fixed messages, with a wider 850-pixel view. Any failure while fetching yields null, and
 * then nothing is added, so the panel stays empty. The fetch runs synchronously inside the
 * constructor, so the calling thread waits on the network before the panel exists. scrollPanel and
 * tateSBar are set once by the layout method and then read by the adjustment and wheel listeners.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;

public class EgnTabMessagePanel extends JPanel implements AdjustmentListener
{
	private static String fontKind = "";
	private static int    fontType = Font.PLAIN;
	private static int    fontSize = 15;
	private static Font font01 = new Font(fontKind,fontType,fontSize);


	// パネル
	private JPanel scrollPanel = null;

	// スクロールバー
	private JScrollBar tateSBar = null;


	/*****************/
	/*** コンストラクタ ***/
	/*****************/
	public EgnTabMessagePanel()
	{
		myInit();
	}


	/*******************/
	/*** 初期化処理 ***/
	/*******************/
	private void myInit()
	{
		/*** パネルを設定します ***/
		this.setLayout(null);

		/*** Homeページを取得します ***/
		ArrayList list = checkHomePageNewsHTML();
		// Null means the fetch failed. An empty but non-null list still builds the layout, just
		// with no text.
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
			// Each line is estimated at 20 pixels; for example, 40 fetched lines give 800, which
			// is taller than the 560-pixel view.
			tateSize = list.size() * (fontSize+5);
		}


		// 基本パネルを生成します
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		basePanel.setSize(850,560);
		basePanel.setLocation(10,10);
		this.add(basePanel);

		// An empty download gives 0, which is raised here to 560, so the scroll range collapses to
		// the small default below.
		if (tateSize < basePanel.getHeight())
		{
			tateSize = basePanel.getHeight();
		}


		// スクロールパネルを生成します
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		scrollPanel.setSize(824,tateSize);
		scrollPanel.setLocation(3,3);
		basePanel.add(scrollPanel);
		System.out.println("EgnTabMesagePanel: scrollPanel() scrollPanel.getHeight()=" + scrollPanel.getHeight());
		System.out.println("EgnTabMesagePanel: scrollPanel() basePanel.getHeight()=" + basePanel.getHeight());


		// スクロールバーを生成します
		if (scrollPanel.getHeight() <= basePanel.getHeight())
		{
			// When the content fits, a maximum of 10 with an extent of 10 leaves the value fixed
			// at 0, so neither the bar nor the wheel can move the text.
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,10,0,10);
		}
		else
		{
			// With 800 pixels of content the maximum is 10+800-560+6 = 256, and the reachable
			// value is 256-10 = 246. That puts the inner panel's bottom at 3-246+800 = 557.
			tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,10,0,10+scrollPanel.getHeight()-basePanel.getHeight()+3+3);
		}
		tateSBar.setBackground(new Color(130,180,255));
		// The bar takes the rightmost 20 of 850 pixels. The 824-wide inner panel, starting at x=3,
		// ends at 827, short of the bar at 830.
		tateSBar.setBounds(basePanel.getWidth()-20,0,20,basePanel.getHeight()+0);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		basePanel.add(tateSBar);



		// 文字列表示パネルを生成します
		JTextArea area = new JTextArea();
		area.setBounds(3,3,scrollPanel.getWidth()-3-3,scrollPanel.getHeight()+5);
		area.setOpaque(true);
		// Only the text area gets a colour here; the base and inner panels keep the default
		// background.
		area.setBackground(new Color(250,220,180));
		area.setFont(font01);

		String msg = "";
		for (int i=0;i<list.size();i++)
		{
			msg += (String)list.get(i) + "\n";
		}
		area.setText(msg);
		// The area is disabled so it cannot be edited, and the disabled text colour is set to
		// black so the fetched text stays fully readable.
		area.setEnabled(false);
		area.setDisabledTextColor(Color.BLACK);
		scrollPanel.add(area);


		// 表示を完了します
		this.add(basePanel);


		// ホイールリスナーを登録します
		WheelAdapter wheelAdapter = new WheelAdapter();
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
			// Shifting the inner panel by -value inside the base panel is what scrolls the view.
			// Both panels are repainted so that the moved content and the area it left behind are
			// redrawn.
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
			 // Only the direction counts, and each wheel event steps the bar by a fixed 30 pixels.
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
				 // Requests past the reachable top are clamped by the bar's model to the maximum
				 // minus the extent.
				 if (value < tateSBar.getMaximum())
					 tateSBar.setValue(value);
				 else
					 tateSBar.setValue(tateSBar.getMaximum());
			 }
		 }
	}



	/**********************/
	/*** Homeページを取得します ***/
	/**********************/
	private ArrayList checkHomePageNewsHTML()
	{
		URL url = null;
		try
		{
			// The URL constructor can throw for a malformed string; that is caught below and
			// turned into null. readHomePageNews already turns its own failures into null.
			url = new URL("https://lab.example/GISMNG/oshirase.txt");
			ArrayList list = readHomePageNews(url);
			System.out.println("EgnTabMessagePanel: checkHomePageNewsHTML() RETURN from readHomePageNews()");
			return list;
		}
		catch (Exception e)
		{
			System.out.println("EgnTabMessagePanel: checkHomePageNewsHTML() URL ERROR e=" + e.toString());
			e.printStackTrace();
			return null;
		}
	}



	/********************************/
	/*** ニュース情報を読み込みます ***/
	/********************************/
	private ArrayList readHomePageNews(URL url)
	{
		System.out.println("EgnTabMessagePanel: readHomePageNews() START");
		// データ格納先
		ArrayList list = new ArrayList();

		// ウェブページから読み込みます
		try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(),"UTF-8")))
		{
			String inputLine;
		    // readLine strips line terminators, and scrollPanel adds them back as \n when it joins
		    // the lines.
		    while ((inputLine = in.readLine()) != null)
		    {
		    	System.out.println("EgnTabMessagePanel: readHomePageNews() inputLine=#" + inputLine + "#");
		    	list.add(inputLine);
		    }
		 }
		 catch (MalformedURLException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() MalformedURLException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (UnknownHostException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() UnknownHostException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (FileNotFoundException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() FileNotFoundException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (IOException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() IOException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (Exception e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() Exception e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }

		// 表示パネル情報に返します
		System.out.println("EgnTabMessagePanel: readHomePageNews() END..");
		// This is reached only after the whole stream has been read, so the list holds every line
		// in order.
		return list;
	}



	/********************************/
	/*** ニュース情報を読み込みます ***/
	/********************************/
	private ArrayList readHomePageNews_OLD(URL url)
	{
		// 文字コードの設定
		String charset = "UTF-8";

		// データ格納先
		ArrayList list = new ArrayList();

		// ウェブページから読み込みます
		 try
		 {
			// 接続します
			HttpURLConnection uc = (HttpURLConnection)url.openConnection();
			// The cast assumes an http or https URL. Any other scheme throws ClassCastException,
			// which the final Exception clause turns into null.
			BufferedInputStream  bis = new BufferedInputStream(uc.getInputStream());
			BufferedReader br = new BufferedReader(new InputStreamReader(bis,charset));

			// データを読み込みます
			int    cnt  = 0;
			String line = "";
			// Reads UTF-8 lines until the end of the stream, logging each one, so the returned
			// list has the same shape as the one readHomePageNews gives.
			while ((line = br.readLine()) != null)
			{
				System.out.println("EgnTabMessagePanel: readHomePageIndex() line=#" + line + "#");
				list.add(line);
			}

			// データの読み込みに成功しましたら
			// 切断してから処理の終了
			uc.disconnect();
		 }
		 catch (MalformedURLException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() MalformedURLException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (UnknownHostException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() UnknownHostException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (FileNotFoundException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() FileNotFoundException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (IOException e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() IOException e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }
		 catch (Exception e)
		 {
			 System.out.println("EgnTabMessagePanel: readHomePageNews() Exception e=" + e.toString());
			 e.printStackTrace();
			 return null;
		 }

		// 表示パネル情報に返します
		return list;
	}
}
