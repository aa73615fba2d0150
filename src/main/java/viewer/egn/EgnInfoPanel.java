/*
 * Status-bar panel that registers itself with EgnStaticDrawParameter on construction and draws its
 * own contents in paint. It paints a light blue background and border, then the latitude and
 * longitude of the last cursor position given to setGraphicXY. After that it shows download
 * progress, or the background-map zoom level and display flags, or, while a command name is set,
 * that name in red. Callers push state through the setters, which do not repaint; the values
 * appear on the next repaint.
 */
package viewer.egn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EgnInfoPanel extends JPanel {

	/**
	 * Screen coordinates of the cursor, converted to latitude and longitude only when painted.
	 */
	private int	graphicX = 0;
	private int	graphicY = 0;

	/**
	 * An empty string means no command is running, and paint shows map information instead.
	 */
	private	String	command = "";

	private boolean		downLoad = false;
	private int			downLoadCount = 0;
	private int			downLoadAllCount = 0;


	public EgnInfoPanel() {
		myCreator();

		EgnStaticDrawParameter.setInfoPanel(this);
	}

	/**
	 * 起動時生成
	 */
	private void myCreator() {
		// Opaque because paint fills the whole area itself.
		setOpaque(true);

		setLayout(new BorderLayout());
		JPanel	p1 = new JPanel();
		p1.setBounds(5,5,400,40);
		add(p1);

		JLabel	l1 = new JLabel("X");
		p1.add(l1);


	}

	/**
	 * Switching download mode also resets both counters, so progress starts from 0/0.
	 */
	public void setDownLoad(boolean stat) {
		downLoad = stat;
		downLoadAllCount = 0;
		downLoadCount = 0;
	}
	public boolean getDownLoad() {
		return downLoad;
	}
	public void setDownLoadCount(int all, int cnt) {
		downLoadAllCount = all;
		downLoadCount = cnt;
	}

	/**
	 * カーソルXY座標変更
	*/
	public void setGraphicXY(int x, int y) {
		graphicX = x;
		graphicY = y;
	}
	/**
	 * コマンド名変更
	*/
	public void setCommandName(String cmd) {
		command = cmd;
	}
	/**
	 * コマンド名取得
	*/
	public String getCommandName() {
		return command;
	}
	/**
	 * super.paint is not called, so child components added in myCreator are not drawn; everything
	 * visible comes from this method.
	 */
	public void paint(Graphics g) {
		Graphics2D	g2d = (Graphics2D)g;

		// Anti aliasingの設定
		g2d.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);


		g2d.setColor(new Color(180,180,255,255));
		g2d.fillRect(0,0,getWidth(),getHeight());
		g2d.setColor(Color.BLACK);

		// 枠線
		g2d.drawRect(0,0,getWidth()-1,getHeight()-1);
		g2d.setColor(Color.BLACK);

		// 緯度経度
		drawIdoKeido(g2d,graphicX,graphicY);

		// The command name takes priority; map or download information is shown only when it is
		// empty.
		if("".equals(getCommandName())) {
			// 背景地図ごとのレベル文字を表示
			if(getDownLoad()) {	// 地図データダウンロード時
				// Shows completed against total counts as set by setDownLoadCount.
				g2d.drawString(new StringBuilder().append("ダウンロード完了:").append(downLoadCount).append("/").append(downLoadAllCount).append("").toString(),440,18);
			} else {

				EgnDrawPanel	panel = EgnStaticDrawParameter.getDrawPanel();

				// The zoom level is derived from the draw panel's shukushaku truncated to int; the
				// title, tile id and detail are all looked up from that level, and a null detail
				// shows the title alone.
				String	zoom_level = EgnStaticDataChiriinTile.getHaikeizuZoomLevel((int)panel.getShukushaku());
				String	jTitle = EgnStaticDataChiriinTile.getJapaneseTitle(zoom_level);
				String	tileId = EgnStaticDataChiriinTile.getHaikeizuTileId(zoom_level);
				String	detail = EgnStaticDataChiriinTile.getTitleDetail(tileId,zoom_level);
				String	info = "";
				if(detail == null) {
					info = jTitle;
				} else {
					info = new StringBuilder().append(jTitle).append("-").append(detail).append(" ").toString();
				}

				boolean	flag01 = panel.getHaikeizu01StdDispFlag();
				boolean	flag02 = panel.getHaikeizu02StdDispFlag();
				boolean	flag03 = panel.getHaikeizu03SaigaiDispFlag();
				String	levelStr = new StringBuilder().append("ズームレベル:").append(zoom_level).toString();
				String	h01 = "";
				if(flag01) {
					h01 = "背景図1(標準):表示";
				} else {
					h01 = "背景図1(標準):非表示";
				}
				String	h02 = "";
				if(flag02) {
					h02 = "、背景図2(標準):表示";
				} else {
					h02 = "、背景図2(標準):非表示";
				}
				String	h03 = "";
				if(flag03) {
					h03 = "、背景図3(災害):表示";
				} else {
					h03 = "、背景図3(災害):非表示";
				}
				g2d.drawString(new StringBuilder().append(levelStr).append("、").append(h01).append(h02).append(h03).toString(),280,18);


				EgnUtilityUtility	utilutil = new EgnUtilityUtility();
				int	levelInt = utilutil.parseInt(zoom_level);
			}
		} else {
			// 実行中コマンド名表示用フォント
			String		fontKind02 = "";
			int			fontType02 = Font.BOLD;
			int			fontSize02 = 13;
			Font		font02 = new Font(fontKind02,fontType02,fontSize02);
			g2d.setFont(font02);

			g2d.setColor(Color.RED);

			String	cmd = new StringBuilder().append("実行中コマンド：　").append(getCommandName()).toString();
			// Positioned 300 pixels left of the draw panel's right edge, measured on the draw
			// panel's width rather than this panel's.
			g2d.drawString(cmd,EgnStaticDrawParameter.getDrawPanel().getWidth()-300,18);

		}
	}

	/**
	* カーソル位置の緯度経度を度分秒で表示
	*/
	private void drawIdoKeido(Graphics g, int cx, int cy) {
		// Converts the cursor to plane distances, then to world latitude and longitude;
		// inner2WorldIdokeido takes Y before X and returns latitude at index 0 and longitude at
		// index 1.
		EgnUtility	util = new EgnUtility();

		double	heimenX = util.getDistanceX(cx);
		double	heimenY = util.getDistanceY(cy);

		// 緯度経度
		double[]	xy= util.inner2WorldIdokeido(heimenY,heimenX);

		// The int casts truncate toward zero and seconds are whole numbers; 35.6895 shows as 35°
		// 41′22″.
		int	idoDo = (int)xy[0];
		int	idoFun = (int)((xy[0] - idoDo) *60);
		int	idoByo = (int)((((xy[0] - idoDo) *60) - idoFun) *60);

		int	keidoDo = (int)xy[1];
		int	keidoFun = (int)((xy[1] - keidoDo) *60);
		int	keidoByo = (int)((((xy[1] - keidoDo) *60) - keidoFun) *60);


		String	idoDoStr = new Integer(Math.abs(idoDo)).toString();
		String	idoFunStr = new Integer(Math.abs(idoFun)).toString();
		String	idoByoStr = new Integer(Math.abs(idoByo)).toString();
		String	keidoDoStr = new Integer(Math.abs(keidoDo)).toString();
		String	keidoFunStr = new Integer(Math.abs(keidoFun)).toString();
		String	keidoByoStr = new Integer(Math.abs(keidoByo)).toString();

		// Any negative part selects 南緯 and the absolute values are printed. For -0.5, degrees
		// truncate to 0 but minutes are -30, so it reads 南緯 0° 30′0″.
		if(idoDo >= 0 && idoFun >= 0 && idoByo >= 0) {
			g.drawString(new StringBuilder().append("北緯　").append(idoDoStr).append("° ").append(idoFunStr).append("′").append(idoByoStr).append("″").toString(),10,18);
		} else {
			g.drawString(new StringBuilder().append("南緯　").append(idoDoStr).append("° ").append(idoFunStr).append("′").append(idoByoStr).append("″").toString(),10,18);
		}
		if(keidoDo >= 0 && keidoFun >= 0 && keidoByo >= 0) {
			g.drawString(new StringBuilder().append("東経　").append(keidoDoStr).append("° ").append(keidoFunStr).append("′").append(keidoByoStr).append("″").toString(),140,18);
		} else {
			g.drawString(new StringBuilder().append("西経　").append(keidoDoStr).append("° ").append(keidoFunStr).append("′").append(keidoByoStr).append("″").toString(),140,18);
		}
	}
}
