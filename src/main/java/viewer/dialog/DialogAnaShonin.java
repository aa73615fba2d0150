/*
 * Shows a fixed block of approval and source notices in a non-modal, fixed-size dialog that
 * scrolls without a JScrollPane. A vertical scroll bar's value moves the inner text panel upward
 * by that many pixels, and the mouse wheel steps the bar by 5. The menu item that opened the
 * dialog turns cyan while the dialog is open. On window close its colour is reset, it is enabled
 * again, and the dialog is disposed. The constructor builds the contents and makes the dialog
 * visible itself.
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

public class DialogAnaShonin extends JDialog implements AdjustmentListener {
	private final String fontKind = "";
	private final int fontType = Font.PLAIN;
	private final int fontSize = 12;
	private Font font01 = new Font(fontKind,fontType,fontSize);
	private JPanel scrollPanel = null; // パネル
	private JScrollBar tateSBar = null; // 縦スクロールバー
	private JMenuItem menuItem = null; // 本ダイアログをコールするアイテム
	
	// コンストラクタ
	public DialogAnaShonin(JFrame parent, String title, JMenuItem item) {
		// Passing false makes the dialog non-modal, so setVisible(true) at the end returns
		// immediately to the caller.
		super(parent, title, false);
		// With a null layout, every child below must be placed with explicit sizes and locations.
		this.getContentPane().setLayout(null);
		this.setSize(730, 545);

		if(item!=null) {
			this.menuItem = item;
			this.menuItem.setBackground(Color.CYAN);
		}
		
		// This must run after setSize, because myInit derives every child size from this dialog's
		// width and height.
		this.myInit();
		this.addWindowListener(new WinAdapter());
		// マウスホイールのリスナを設定する
		WheelAdapter wheelAdapter = new WheelAdapter();
		this.addMouseWheelListener(wheelAdapter);
		
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(false);
		this.setVisible(true);
}
	
	//
	//  ダイアログ初期化処理
	//
	private void myInit() {
		final int TATE_GYO_SIZE = 24; // 縦スクロールバーの移動量 1
		final int LINE_DISP_MAX = 20; // ダイアログの最大表示行数

		// 表示パネル
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		// With a 730x545 dialog this gives a 715x505 viewport.
		basePanel.setSize(this.getWidth()-15, this.getHeight()-40);
		basePanel.setLocation(0, 0);
		this.getContentPane().add(basePanel);
		
		// 記述用パネル
		this.scrollPanel = new JPanel();
		this.scrollPanel.setLayout(null);
		// The panel is 600 pixels tall, taller than the 505-pixel viewport, so the overflow is
		// what the scroll bar reveals.
		this.scrollPanel.setSize(basePanel.getWidth()-20, 600);
		this.scrollPanel.setLocation(0, 0);
		basePanel.add(this.scrollPanel);
		
		// スクロールバー(縦)の生成
		this.tateSBar = new JScrollBar(JScrollBar.VERTICAL,
				0,
				LINE_DISP_MAX*2,
				0,
				this.scrollPanel.getHeight() - basePanel.getHeight()); // 最大値は記述用パネルと表示パネルの高さの差
		this.tateSBar.setBackground(new Color(130, 180, 255, 255));
		// The bar sits at x=695 in the rightmost 20 pixels, covering the viewport's full height.
		this.tateSBar.setBounds(basePanel.getWidth()-20, 0, 20, basePanel.getHeight()+0);
		this.tateSBar.setName("tate");
		this.tateSBar.addAdjustmentListener(this); // リスナの追加
		this.tateSBar.setVisible(true);
		basePanel.add(this.tateSBar);
		
		JTextArea area = new JTextArea();
		area.setBounds(5, 5, basePanel.getWidth()-20, 600);
		area.setOpaque(false);
		area.setBackground(new Color(255,230,230));

		// 記述
		String msg = "【承認・許諾】\n" +
				"　国土地理院　背景地図\n" +
				"　「この地図は、国土地理院長の承認を得て、同院発行の地理院タイル（数値地図25000（土地条 件））、\n" +
				"　　地理院タイル（数値地図5000（土地利用））、地理院タイル（土地条件図）、地理院タイル （沿岸海域土地条件図）、\n" +
				"　　地理院タイル（火山基本図）、地理院タイル（火山土地条件図）、地理院タ イル（土地利用図）、\n" +
				"　　地理院タイル（湖沼図）及び電子地形図(タイル)を複製したものである。 （承認番号　平29情複、 第342号）」\n" +
				"\n" +
				"【出典元】\n" +
				"　背景地図　　国土地理院の地理院タイル画像を使用。\n" +
				"　　　　　　　基本測量成果全て（上記の承認・許諾参照）、及び基本測量成果以外全て。\n" +
				"\n" +
				"　位置参照情報　住所検索にて使用。\n" +
				"　　　　　　　e-Stat 政府統計の窓口（日本の統計が閲覧できる政府統計ポータルサイト）\n" +
				"　　　　　　　境界データ－小地域－国政調査－2020年－小地域(町丁・字等)(JGD2011)を使用。\n" +
				"\n" +
				"　世界地図　　ナビゲータの世界地図（ベクトルデータを画像化して使用）。\n" +
				"　　　　　　　Made with Natural Earth. Free vector and raster map data @ naturalearthdata.com.\n" +
				"\n" +
				"　日本地図　　日本地図（海岸線、都道府県境界、市町村境界）、ナビゲータの日本地図。\n" +
				"　　　　　　　国土地理院発行の地球地図日本第2.2版ベクタ（2016年公開）全レイヤを使用。\n" +
				"　　　　　　　都道府県境界は市町村境界のデータから都道府県境界のみのデータを抽出して作成。\n" +
				"\n" +
				"　測地系変換　日本測地系から世界測地系への変換。\n" +
				"　　　　　　　国土地理院の技術資料H1-No.2「測地成果2000のための座標変換ソフトウェアTKY2JGD」の\n" +
				"　　　　　　　「座標変換パラメータファイル(V2.1.2)」を使用。\n" +
				"\n" +
				"　　　　　　　【参考】\n" +
				"　　　　　　　平面直角座標系から緯度・経度への変換は、変換式を基にプログラムにて計算。\n" +
				"\n" +
				"　以上";
		
		area.setText(msg);
		area.setBackground(this.getBackground());
		// Disabling the area blocks editing, and the black disabled colour keeps the text
		// readable.
		area.setEnabled(false);
		area.setDisabledTextColor(Color.BLACK);
		this.scrollPanel.add(area);
		this.getContentPane().add(basePanel);
	}
	
	//
	// スクロールバーイベント処理
	//
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();
		// The name check ensures only the vertical bar drives the panel offset.
		if("tate".equals(name)) {
			int value = tateSBar.getValue() ;
			// The offset is negative so the content rises as the value grows; for example, a value
			// of 30 places the panel at y=-30.
			scrollPanel.setLocation( 0, -(value * 1) );
			repaint();
			scrollPanel.repaint();
			return;
		}
	}
	
	//
	// マウスホイール移動イベント処理
	//
	public class WheelAdapter implements MouseWheelListener {
		@Override
		public void mouseWheelMoved(MouseWheelEvent me) {
			int rotation;
			int value;
			// Wheel events before myInit has created the bar are ignored.
			if( tateSBar == null ) { // バーがまだ生成されていない
				return; // 戻る
			}
			rotation = me.getWheelRotation(); // 回転方向取得(ー方向:上,＋方向:下)
			value = tateSBar.getValue() ;
			// A rotation of zero matches neither branch and leaves the bar unchanged.
			if( rotation < 0 ) { // 上方向
				value -= 5; // 5だけ上へスクロール
				if( value > 0 ) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(0);
				}
			} else if( rotation > 0 ) { // 下方向
				value += 5; // 5だけ下へスクロール
				// Passing getMaximum() to setValue is clamped by the bar's model to maximum minus
				// extent, which is 55 here.
				if( value < tateSBar.getMaximum() ) {
					tateSBar.setValue(value);
				} else {
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}
	}
	
	//
	// ダイアログクローズ時処理
	//
	private void closing() {
		// A dialog created with a null item has no menu state to restore.
		if(this.menuItem!=null) {
			// 指定されたメニューを活性化
			this.menuItem.setBackground(null);
			this.menuItem.setEnabled(true);
		}
		this.setVisible(false);
		// Disposing releases the native window resources, so this instance is not meant to be
		// shown again.
		this.dispose();
	}
	
	//
	// クローズ判定用
	//
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}
}
