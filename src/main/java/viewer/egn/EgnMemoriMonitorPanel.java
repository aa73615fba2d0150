/*
 * Shows the JVM's heap usage in a small Swing panel as a bar of 40 blocks, with used and allocated
 * kilobytes printed above it, and redraws it on a low-priority background thread. Clicking the
 * outer panel swaps the graph for a sample-rate text field and stops the thread. Clicking again
 * reads the field into the Surface's sleep interval and restarts the thread. The Surface paints
 * into an offscreen image that only its thread creates, so nothing is drawn until the thread has
 * seen a size of at least 50x10. Clearing the thread field is how stop() ends the loop.
 */
package viewer.egn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/* 	MemoriMonitorPanel
	JAVA Swingで作成したアプリケーションの
	使用メモリ量がわかるグラフと
	更新間隔がコントロールできる機能をつけました。
*/

public class EgnMemoriMonitorPanel extends JPanel {
	public Surface surf;
	private JPanel controls;
	private boolean doControls;
	private JTextField tf;
	/**
	 * Flips on every Surface paint, so the used blocks alternate between green and a second
	 * colour, which makes the bar blink.
	 */
	private boolean sw = false;

	public EgnMemoriMonitorPanel() {
		setLayout(new BorderLayout());
		myInit();
	}

	public EgnMemoriMonitorPanel(String title) { //タイトル付
		setLayout(new BorderLayout());
		setBorder(new TitledBorder(new EtchedBorder(), title));
		myInit();
	}

	private void myInit() {

		// グラフ表示部分
		add(surf = new Surface());

		// インターバル設定部分
		controls = new JPanel();
		controls.setPreferredSize(new Dimension(135, 80));

		Font font = new Font("serif", Font.PLAIN, 10);
		JLabel label = new JLabel("Sample Rate");
		label.setFont(font);
		label.setForeground(Color.BLACK);
		controls.add(label);

		tf = new JTextField("1000");
		tf.setPreferredSize(new Dimension(45, 20));
		controls.add(tf);

		controls.add(label = new JLabel("ms"));
		label.setFont(font);
		label.setForeground(Color.BLACK);

		// マウスクリックで表示切り替え
		addMouseListener(new MouseAdapter() {
			// Showing the controls stops the thread; hiding them parses the field and starts a new
			// one, so each pair of clicks creates one new thread.
			public void mouseClicked(MouseEvent e) {
				removeAll();
				doControls = !doControls;
				if (doControls) {
					surf.stop();
					add(controls);
				} else {
					try {
						// Any parse failure is swallowed, so the previous sleepAmount stays in
						// force; the field starts at "1000" while the default here is 1500.
						surf.sleepAmount = Long.parseLong(tf.getText().trim());
					} catch (Exception ex) {
					}
					surf.start();
					add(surf);
				}
				revalidate();
				repaint();
			}
		});
	}

	public class Surface extends JPanel implements Runnable {
		public Thread thread;
		/**
		 * Milliseconds between repaints; run reads it anew on each pass, so a change takes effect
		 * after the current sleep.
		 */
		public long sleepAmount = 1500;
		private int w, h;
		private BufferedImage bimg;
		private Graphics2D g2d;
		private Font font = new Font("Times New Roman", Font.PLAIN, 11);
		private Runtime runTime = Runtime.getRuntime();

		private int ascent, descent;
		private Rectangle2D mfRect = new Rectangle2D.Float();
		private Rectangle2D muRect = new Rectangle2D.Float();
		private Color mfColor = new Color(50, 80, 170);

		public Surface() {
			setBackground(Color.BLACK);
			addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (thread == null)
						start();
					else
						stop();
				}
			});
		}

		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public Dimension getMaximumSize() {
			return getPreferredSize();
		}

		public Dimension getPreferredSize() {
			return new Dimension(135, 80);
		}

		public void paint(Graphics g) {

			// g2d stays null until run creates the buffer, which needs a width of at least 50 and
			// a height of at least 10.
			if (g2d == null)
				return;
			g2d.setBackground(getBackground());
			g2d.clearRect(0, 0, w, h);

			// グラフ・カウント表示用設定
			float freeMemory = runTime.freeMemory();
			float totalMemory = runTime.totalMemory();

			//グラフのブロック数
			final int BUNKATU = 40;

			// 割り当て量
			g2d.setColor(Color.GREEN);

			DecimalFormat decimalFormat = new DecimalFormat("#,##0");
			// Example: 268,435,456 bytes of total memory divided by 1024 gives 262,144, which is
			// shown as "262,144K allocated".
			String totalMemoryStr = decimalFormat.format(totalMemory / (float) 1024);
			String alocedStr = totalMemoryStr + "K allocated";

			//引数に必ずgraphicが必要なのでサブルーチン外で計算
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			int size = utilutil.getStringWidthDots(g2d, alocedStr, g2d.getFont());

			// Right-aligns the text with a 3-pixel margin by subtracting its measured width from
			// the panel width.
			g2d.drawString(alocedStr, getWidth() - size - 3, 10);

			// 使用量
			decimalFormat = new DecimalFormat("#,##0");
			String usedMemoryStr = decimalFormat.format((totalMemory - freeMemory) / (float) 1024);
			String usedStr = usedMemoryStr + "K used";
			g2d.drawString(usedStr, 3, 10);

			float w2 = w - 10;
			// Example: w = 135 gives w2 = 125 and xinc = 3.125, so each block is 2.125 pixels wide
			// and starts after a 5-pixel left gap.
			float xinc = w2 / BUNKATU;
			float tHeight = 12;
			// Example: 64 MB free of 256 MB gives 0.25 * 40 = 10 free blocks, so 30 blocks are
			// painted as used.
			int freeWidt = (int) (freeMemory / totalMemory * BUNKATU); //空き率にブロック数をかける

			float x = 0;

			//開放分
			g2d.setColor(mfColor);
			// All 40 blocks are first filled in the free colour; the used blocks are then painted
			// over them from the left.
			for (int i = 0; i < BUNKATU; i++) {
				x = xinc * i;
				x = x + 5; //左側にすき間

				mfRect.setRect(x, 13, xinc - 1, tHeight - 1);
				g2d.fill(mfRect);
			}

			//使用分
			if (sw == false) {
				g2d.setColor(new Color(0, 200, 0));
				sw = true;
			} else {
				// The threshold is (int)(32.0) + 1 = 33, so the second colour is red once at least
				// 33 of the 40 blocks are used, and white otherwise.
				if ((BUNKATU - freeWidt) >= ((int) (BUNKATU * 0.8f) + 1)) {
					g2d.setColor(Color.RED);

				} else
					g2d.setColor(Color.WHITE); //点滅用
				sw = false;
			}
			for (int i = 0; i < BUNKATU - freeWidt; i++) {
				x = xinc * i;
				x = x + 5; //左側にすき間

				muRect.setRect(x, 13, xinc - 1, tHeight - 1);
				g2d.fill(muRect);
			}

			// Copies the finished offscreen image to the screen in one step.
			g.drawImage(bimg, 0, 0, this);
		}

		public void start() {
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setName("MemoryMonitor");
			thread.start();
		}

		public synchronized void stop() {
			thread = null;
			// notify thread
			notify();
		}

		//-- sleep 後の処理
		//-- 定期的にメンバーの再描画

		public void run() {

			Thread me = Thread.currentThread();
			// Because && binds tighter than ||, this waits while the panel is hidden, and also
			// while the width is zero whatever the thread field holds.
			while (thread == me && !isShowing() || getSize().width == 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
			}

			int cnt = 0;

			while (thread == me && isShowing()) {
				Dimension d = getSize();
				// Rebuilds the buffer only when the size changes. Below the minimum, w and h are
				// still updated but the old buffer, or none, is kept.
				if (d.width != w || d.height != h) {
					w = d.width;
					h = d.height;
					if (w >= 50 && h >= 10) { //サイズ変更時の最小値チェック
						bimg = (BufferedImage) createImage(w, h);
						g2d = bimg.createGraphics();
						g2d.setFont(font);
						FontMetrics fm = g2d.getFontMetrics(font);
						ascent = fm.getAscent(); //fontのascnetを
						descent = fm.getDescent(); //fontのdescentを
					}
				}
				repaint();
				try {
					Thread.sleep(sleepAmount);

				} catch (InterruptedException e) {
					break;
				}
				// cnt runs 0..5, so System.gc() is called on every sixth pass, after the sleep.
				if (cnt==5){
					System.gc();
					cnt=0;
				}else
					cnt++;
			}
			// Clears the field only if it still refers to this thread, so a thread started by a
			// later start() is left in place.
			if (thread == me)
				thread = null;
		} //-- run end

	} //-- SURFACE class END

} // -- main class END
