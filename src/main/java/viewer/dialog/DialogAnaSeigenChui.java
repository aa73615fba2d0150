/*
 * Shows a fixed, read-only notice text in a non-modal dialog whose content panel is taller than
 * the visible area and is scrolled by moving it up or down inside a fixed base panel. The
 * constructor sizes the dialog before building the panels, because the panel and scroll bar
 * geometry is derived from that size, and only then shows it. Scroll bar drags and mouse wheel
 * steps both change the bar's value, which ends in adjustmentValueChanged repositioning the panel.
 * A calling menu item, if given, is highlighted while the dialog is open and restored when the
 * window closes.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;

import viewer.egn.EgnStaticDefine;

/**
 * 制限・注意事項表示クラス
 */
public class DialogAnaSeigenChui extends JDialog implements AdjustmentListener {

	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType, fontSize);

	private JPanel scrollPanel = null;
	/**
	 * Its value is the number of pixels the scroll panel is shifted upward.
	 */
	private JScrollBar tateSBar = null;

	private JMenuItem menuItem = null;// 呼出元メニュー

	/**
	 * 制限・注意事項クラス表示
	 * @param parent		:親フレーム
	 * @param title		:ウィンドウタイトル
	 * @param item	:呼出元メニュー
	 */
	public DialogAnaSeigenChui(JFrame parent, String title,
			JMenuItem item) {

		// Passing false makes the dialog non-modal, so setVisible below does not block the caller.
		super(parent, title, false);

		// With no layout manager, every component is placed only by its explicit bounds.
		this.getContentPane().setLayout(null);
		// Must come before myInit, which derives every panel size from this width and height: 710
		// by 515 gives a base panel of 695 by 465.
		this.setSize(710, 515);

		if (item == null) {
		} else {
			this.menuItem = item;
			// The highlight stays until closing resets it.
			this.menuItem.setBackground(Color.CYAN);
		}

		myInit();

		// クローズ処理 イベント登録
		addWindowListener(new WinAdapter());
		WheelAdapter whAdapter = new WheelAdapter();
		this.addMouseWheelListener(whAdapter);

		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

		this.setResizable(true);
		// Shown last, so the dialog appears with all of its components already built.
		this.setVisible(true);

	}/* constructor */

	/**
	 * 各種設定（パネル設定、項目群の設定・配置）
	 *
	 */
	private void myInit() {

		final int TATE_GYO_SIZE = 24;// スクロールパネルのSIZE
		final int LINE_DISP_MAX = 20;

		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		basePanel.setSize(this.getWidth() - 15, this.getHeight() - 40 - 10);
		basePanel.setLocation(0, 0);
		getContentPane().add(basePanel);

		// スクロールパネルを生成
		scrollPanel = new JPanel();
		scrollPanel.setLayout(null);
		// The fixed 1000 px height, larger than the 465 px base panel, is what creates the scroll
		// range.
		scrollPanel.setSize(basePanel.getWidth() - 20, 1000);
		scrollPanel.setLocation(0, 0);
		basePanel.add(scrollPanel);

		// Maximum is the overflow height: 1000 - 465 = 535 px. The visible amount of 100 is
		// added to the maximum, so the value can reach 535.
		tateSBar = new JScrollBar(JScrollBar.VERTICAL, 0, 100, 0,
				scrollPanel.getHeight() - basePanel.getHeight() + 100);
		tateSBar.setBackground(new Color(130, 180, 255, 255));// 薄い青
		// Sits at x = 675, just right of the 675 px wide scroll panel, and spans the full base
		// panel height.
		tateSBar.setBounds(basePanel.getWidth() - 20, 0, 20,
				basePanel.getHeight() + 0);
		// adjustmentValueChanged matches this name to recognise events from this bar.
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		basePanel.add(tateSBar);

		JTextArea area = new JTextArea();
		area.setBounds(5, 5, basePanel.getWidth() - 20, 1000 + 10);

		String msg = "";

		msg = "【制限注意事項】\n";
		msg = msg + "　１．測地系\n";
		msg = msg + "　　　世界測地系（JGD2011）を基本として扱います。\n";
		msg = msg + "　　　背景図(地理院タイル)も国内については世界測地系（JGD2011）です。\n";
		msg = msg + "　　　日本測地系のデータは、読込み時に世界測地系に変換しています。\n";
		msg = msg + "\n";

		msg = msg + "　２．座標系\n";
		msg = msg + "　　　緯度経度座標系を基本として扱います。\n";
		msg = msg + "　　　平面直角座標系のデータは、読込み時に緯度経度座標系に変換しています。\n";
		msg = msg + "\n";

		msg = msg + "　３．文字コード\n";
		msg = msg
				+ "　　　ファイルから読み込まれたデータ、画面から編集・登録されたデータの文字はSJIS(MS932)として扱われます。\n";
		msg = msg
				+ "　　　シェープファイルとしてファイル保存する場合は、SJIS(MS932)またはUTF-8のどちらかを選択できます。\n";
		msg = msg + "\n";
		msg = msg
				+ "　　　CSVファイルの場合は、SJIS(MS932)で出力・保存しています。\n";
		msg = msg
				+ "　　　UTF-8に変換する必要があれば、「ツール」タブの変換ツールをご利用下さい。\n";
		msg = msg + "\n";
		msg = msg + "　　　geojsonファイルの場合は、仕様に従いUTF-8で出力・保存しています。\n";
		msg = msg + "\n";

		msg = msg + "　４．距離、面積計算\n";
		msg = msg + "　　　距離計算：　ヒュベニの距離計算式を用いています。\n";
		msg = msg + "　　　面積計算：　UTM座標系を用いて計算しています。計測可能な経度方向の範囲は6度以内です。\n";
		msg = msg + "　　　　　　　　　緯度方向は北緯80度～南緯80度の範囲です。\n";
		msg = msg + "\n";

		msg = msg + "　５．データ量に関して\n";
		msg = msg
				+ "　　　本ソフトウェアで扱うデータ量が表示速度、操作時の反応に大きく影響を与えます。\n";
		msg = msg
				+ "　　　同時に扱うレイヤ数、データ量、DB項目数、背景画像の表示有無、各レイヤの縮尺値等を考慮・調整して下さい。\n";
		msg = msg + "　　　\n";
		msg = msg + "　　　一度に大量のメモリを消費するような状況では、画面左下部に表示されているメモリ使用状況が実際の使用状態\n";
		msg = msg + "　　　を反映していない場合があります。\n";
		msg = msg + "　　　\n";
		msg = msg + "　　　　　例１：大きなファイルの読込み\n";
		msg = msg + "　　　　　例２：大量のデータを対象とした領域関連の操作コマンド、及びそれらの「元に戻す」「やり直す」\n";
		msg = msg + "　　　\n";
		msg = msg
				+ "　　　編集操作の途中で適宜、プロジェクトに保存する等によりデータのバックアップを行うことをお勧めします。\n";
		msg = msg + "\n";

		msg = msg + "　６．使用メモリサイズの調整\n";
		msg = msg + "　　　本ソフトウェアに余裕を持ってメモリを割り当てると、より安定してソフトウェアを稼働させることができます。\n";
		msg = msg + "　　　本ソフトウェアの起動コマンドを以下、用意しています。\n";
		msg = msg + "　　　\n";
		msg = msg
				+ "　　　ご利用者様のパソコン環境に応じて、コマンドを選択して下さい。\n";
		msg = msg
				+ "　　　※メモリの割当量、消費・利用状況は画面左下部のグラフで確認できます\n";
		msg = msg + "　　　\n";
		msg = msg + "　　　　　メモリ要求サイズ　　　　　起動コマンド\n";
		msg = msg + "　　　　　　256MB　　　　　　　　　  FalconEyeGIS256.bat\n";
		msg = msg + "　　　　　　512MB　　　　　　　　　  FalconEyeGIS512.bat\n";
		msg = msg + "　　　　　　768MB　　　　　　　　　  FalconEyeGIS768.bat\n";
		msg = msg + "　　　　　 1024MB　　　　　　　　　  FalconEyeGIS1024.bat\n";
		msg = msg + "　　　　　 1536MB　　　　　　　　　  FalconEyeGIS1536.bat\n";
		msg = msg + "　　　　　 2048MB　　　　　　　　　  FalconEyeGIS2048.bat\n";
		msg = msg + "　　　\n";
		msg = msg
				+ "　　　（注意）要求したメモリサイズが必ず確保できる訳ではありません。\n";
		msg = msg
				+ "　　　　　　　本ソフトウェアが起動しない場合、メモリの要求サイズが少ない起動コマンドをお試し下さい。\n";
		msg = msg + "\n";

		msg = msg + "　以上";

		area.setText(msg);

		area.setBackground(this.getBackground());
		// Disabling keeps the text read-only; the black disabled colour keeps it readable instead
		// of greyed out.
		area.setEnabled(false);// 無効化
		area.setDisabledTextColor(Color.BLACK);// 無効化時の文字色設定

		scrollPanel.add(area);

		this.getContentPane().add(basePanel);

	}

	/**
	 * スクロールバーイベント処理
	 */
	@SuppressWarnings("static-access")
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		// The cast holds because only tateSBar registers this listener.
		JScrollBar sbar = (JScrollBar) obj;
		String name = sbar.getName();
		if ("tate".equals(name)) {
			int value = tateSBar.getValue();
			// Moves the panel up by the bar value; at the limit of 535 the panel sits at y = -535,
			// so its 1000 px bottom lines up with the 465 px base bottom.
			scrollPanel.setLocation(0, -value * 1);
			repaint();
			scrollPanel.repaint();
			return;
		}
	}

	/**
	 * マウスホイールによる表示領域の制御
	 */
	public class WheelAdapter implements MouseWheelListener {
		@Override
		public void mouseWheelMoved(MouseWheelEvent me) {
			if (tateSBar == null) {
				return;
			}
			// Each wheel event with a nonzero rotation moves 30 px in its direction, whatever the
			// rotation amount.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if (rotation < 0) {
				// 上
				value = value - 30;
				if (value > 0) {
					tateSBar.setValue(value);
				} else {
					// Clamps at the top: a value of 20 minus 30 gives -10, so 0 is set.
					tateSBar.setValue(0);
				}
			} else if (rotation > 0) {
				// 下
				value = value + 30;
				if (value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				} else {
					// getMaximum is 635, but the bar's range model limits the value to maximum
					// minus visible amount, so scrolling stops at 535.
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}/* WheelAdapter */

	/**
	 * ダイアログクローズ
	 */
	private void closing() {
		// Undoes the constructor's highlight and re-enables the calling item.
		if (menuItem != null) {
			menuItem.setBackground(null);
			menuItem.setEnabled(true);
		}
		setVisible(false);
		// Releases the dialog's native resources; the instance is not shown again.
		dispose();
	}

	/**
	 * Sends the window's close request through closing, so the menu item is restored before
	 * disposal.
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}

}/* class */
