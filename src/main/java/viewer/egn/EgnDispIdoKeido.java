/*
 * Draws a latitude and longitude grid with a red line at ido 0 on the shared drawing panel, and
 * can add degree, minute and second labels. drawIdoKeido reads its settings from the "idoKeido"
 * parameter map and maps the panel's top-left and bottom-right pixels to world ido and keido. It
 * then asks the inner CreateParameterFromShukushaku for a grid step, chosen from the panel's
 * getShukushaku value and the configured span. Three passes walk fixed ranges: keido from -360 to
 * 360, ido northward from 0 and ido southward from 0. Each pass draws only the lines that fall
 * between those corners and inside the panel. Each pass also keeps a count in whole seconds next
 * to its degree step, and createKeidoStr or createIdoStr turn that count into label text.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.util.HashMap;

public class EgnDispIdoKeido {
	
	private static String fontKind = "";		// フォント種類(fontKind)
	private static int fontType = Font.PLAIN;			// ﾌｫﾝﾄﾀｲﾌﾟ(fontType)
	private static int fontSize = 12;			// フォントサイズ
	/**
	 * Shared by every instance for all grid labels. It is built once from the three statics above
	 * when the class loads.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	
	/**
	 * Half the panel size, reset from the panel on each drawIdoKeido call and used only to place
	 * the red ido-0 line relative to the panel centre.
	 */
	private int halfWidth;
	private int halfHeight;
	
	// 経度線、緯度線、赤道を描画する
	public void drawIdoKeido(Graphics g){
		HashMap map = EgnStaticDataBuffer.getParameterMap("idoKeido");
		// With no map the grid is not drawn. Only the exact string "false" in idoKeidoLine also
		// stops drawing, so a missing key still draws.
		if(map == null){
			return;
		}
		
		String idoKeidoLineStr = (String)map.get("idoKeidoLine");
		if("false".equals(idoKeidoLineStr)){
			return;
		}
		// Labels are drawn only when this value is exactly "true". The span string is matched
		// against fixed labels in CreateParameterFromShukushaku.
		String idoKeidoSuchiStr = (String)map.get("idoKeidoSuchi");
		String spanStr = (String)map.get("idoKeidoSpan");
		Color lineColor = (Color)map.get("idoKeidoLineColor");
		String lineWidthStr = (String)map.get("idoKeidoLineWidth");
		EgnUtilityUtility utilUtil = new EgnUtilityUtility();
		int lineWidth = utilUtil.parseInt(lineWidthStr);
		String lineKindStr = (String)map.get("idoKeidoLineKind");
		int lineKind = utilUtil.parseInt(lineKindStr);
		
		EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		double shuku = canvas.getShukushaku();
		// Yields the step in degrees (zobun), the same step in whole seconds, and a label mode
		// from 1 to 3.
		CreateParameterFromShukushaku param = new CreateParameterFromShukushaku(shuku, spanStr);
		double zobun = param.getZobun();
		int zobunSecond = param.getZobunSecond();
		
		int mode = param.getMode();

		EgnUtility util = new EgnUtility();
		double keidoLeftUp = util.getDistanceX(0);
		double idoLeftUp = util.getDistanceY(0);
		// Index 0 of each result is used as ido and index 1 as keido. So xy supplies the upper ido
		// bound and left keido bound, and xy2 supplies the lower ido and right keido bounds.
		double[] xy = util.inner2WorldIdokeido(idoLeftUp, keidoLeftUp);
		
		double keidoRightDown = util.getDistanceX(canvas.getWidth() - 1);
		double idoRightDown = util.getDistanceY(canvas.getHeight() - 1);
		double[] xy2 = util.inner2WorldIdokeido(idoRightDown, keidoRightDown);
		
		Graphics2D g2d = (Graphics2D)g;			// 線グラフィックインスタンス
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);	// アンチエイル描き
		util.setLineWidthKind(g2d, lineWidth, lineKind);
		// The keido pass always walks from -360 to 360. The visible window sk..ek, not these
		// bounds, decides which lines are drawn.
		double startKeido = -360.0d;		// 描画開始keido位置(-360度から360度に固定)
		double endKeido = 360.0d;			// 描画終了keido位置 (-360度から360度に固定)
		double startIdo = -90.0d;			// idoスタート位置(-90度)
		double endIdo = 90.0d;				// idoエンド位置(90度)
		double sk = xy[1];
		double ek = xy2[1];
		drawKeidoLine(g2d, lineColor, mode, zobunSecond, startKeido, endKeido, startIdo, endIdo, sk, ek, zobun, idoKeidoSuchiStr);
		startKeido = -360.0d;		// 描画開始keido位置(-360度から360度に固定)
		endKeido = 360.0d;			// 描画終了keido位置 (-360度から360度に固定)
		// The northward pass runs from 0 up to 90. The southward pass also starts at 0, so the 0
		// line is handled by both passes and is then drawn over in red.
		startIdo = 0.0d;			// idoスタート位置(0度)
		endIdo = 90d;				// idoエンド位置(90度)
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);	// アンチエイル描き
		util.setLineWidthKind(g2d, lineWidth, lineKind);
		double downIdo = xy2[0];
		double upIdo = xy[0];
		drawIdoLineNORTH(g2d, lineColor, mode, zobunSecond, startKeido, endKeido, startIdo, endIdo, upIdo, downIdo, zobun, idoKeidoSuchiStr);
		startKeido = -360.0d;		// 描画開始keido位置(-360度から360度に固定)
		endKeido = 360.0d;			// 描画終了keido位置 (-360度から360度に固定)
		startIdo = 0.0d;			// idoスタート位置(0度)
		endIdo = -90d;				// idoエンド位置(-90度)
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);	// アンチエイル描き
		util.setLineWidthKind(g2d, lineWidth, lineKind);
		drawIdoLineSOUTH(g2d, lineColor, mode, zobunSecond, startKeido, endKeido, startIdo, endIdo, upIdo, downIdo, zobun, idoKeidoSuchiStr);
		
		// 赤道を赤線で描く
		double[] spoSekido = util.idokeido2Inner(10, 0, -360);
		double[] epoSekido = util.idokeido2Inner(10, 0, 360);
		halfWidth = canvas.getWidth() / 2;
		halfHeight = canvas.getHeight() / 2;
		// Inner values become pixels by adding the panel's held offset, dividing by getShukushaku
		// and then by METER_PER_1PIXEL, and shifting by half the panel. For y the inner value is
		// subtracted, because pixel y grows downward. With a zero offset and an inner x of 0, the
		// result is halfWidth.
		int sxSekido = (int)((canvas.getHoldSaMeterX() + spoSekido[1]) / canvas.getShukushaku() / EgnStaticDefine.METER_PER_1PIXEL) + halfWidth;
		int sySekido = (int)((canvas.getHoldSaMeterY() - spoSekido[0]) / canvas.getShukushaku() / EgnStaticDefine.METER_PER_1PIXEL) + halfHeight;
		int exSekido = (int)((canvas.getHoldSaMeterX() + epoSekido[1]) / canvas.getShukushaku() / EgnStaticDefine.METER_PER_1PIXEL) + halfWidth;
		int eySekido = sySekido;
		// Only x is clamped, to 0..width-1. The line is drawn only when its y lies strictly
		// between 0 and the panel height.
		if(sxSekido < 0){
			sxSekido = 0;
		}
		if(exSekido >= canvas.getWidth()){
			exSekido = canvas.getWidth() - 1;
		}
		if(sySekido > 0 && sySekido < canvas.getHeight()){
			g2d.setColor(Color.RED);
			g2d.drawLine(sxSekido, sySekido, exSekido, eySekido);
		}	
	}
	
	
	// 経度線を描く
	private void drawKeidoLine(Graphics2D g2d, Color lineColor, int mode, int zobunSecond, double startKeido, double endKeido, double startIdo, double endIdo, double sk, double ek, double zobun, String idoKeidoSuchiStr){
		EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		
		// second holds the current keido in whole seconds. It starts at startKeido*3600, which is
		// -1296000 for -360, and adds zobunSecond on every step, skipped steps included, so labels
		// come from exact integers while x is a summed double. With a 0.5 step and a left edge of
		// 139.7, the first drawn x is 140.0 after 1000 steps: second = -1296000 + 1000*1800 =
		// 504000, labelled E140°  0′.
		int second = (int)(startKeido) * 3600;
		int keidoLineCnt = 0;
		for(double x = startKeido; x <= endKeido; x += zobun){
			// Steps left of the visible keido sk are skipped, and the loop stops once x passes ek.
			if(x < sk){
				second += zobunSecond;
				continue;
			}else if(x > ek){
				break;
			}
			double s_ido = startIdo;
			double s_keido = x;
			double e_ido = endIdo;
			double e_keido = x;
			EgnUtility util = new EgnUtility();
			double[] spo = util.idokeido2Inner(10, s_ido, s_keido);
			double[] epo = util.idokeido2Inner(10, e_ido, e_keido);
			Point point = util.inner2Graphics(spo[1], spo[0], canvas);
			int sx = (int)point.getX();
			int sy = (int)point.getY();
			point = util.inner2Graphics(epo[1], epo[0], canvas);
			int ex = (int)point.getX();
			int ey = (int)point.getY();
			// A line is dropped when either end falls outside the panel horizontally, so any line
			// that reaches the clamps already has x in 0..width-1.
			if(sx < 0 || ex < 0){
				second += zobunSecond;
				continue;
			}else if(sx >= canvas.getWidth() || ex >= canvas.getWidth()){
				second += zobunSecond;
				continue;
			}
			// The clamps keep both ends within 0..width and 0..height, because the ends at ido -90
			// and 90 may map far off the panel.
			if(sx < 0){
				sx = 0;
			}
			if(sy < 0){
				sy = 0;
			}
			if(ex < 0){
				ex = 0;
			}
			if(ey < 0){
				ey = 0;
			}
			if(sx > canvas.getWidth()){
				sx = canvas.getWidth();
			}
			if(sy > canvas.getHeight()){
				sy = canvas.getHeight();
			}
			if(ex > canvas.getWidth()){
				ex = canvas.getWidth();
			}
			if(ey > canvas.getHeight()){
				ey = canvas.getHeight();
			}
			g2d.setColor(lineColor);
			g2d.drawLine(sx, sy, ex, ey);
			if("true".equals(idoKeidoSuchiStr)){
				String keidoStr = createKeidoStr(second, mode);
				// The keido label sits two pixels right of the line and four pixels above the
				// panel's bottom edge.
				drawKeidoString(g2d,  sx + 2, canvas.getHeight() - 4, keidoStr);
			}
			second += zobunSecond;
			keidoLineCnt++;
		}		
	}
	
	
	// 緯度線を描く
	private void drawIdoLineNORTH(Graphics2D g2d, Color lineColor, int mode, int zobunSecond, double startKeido, double endKeido, double startIdo, double endIdo, double upIdo, double downIdo, double zobun, String idoKeidoSuchiStr){
		EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		
		// startIdo is 0 here, so second starts at 0 and counts up by zobunSecond per step;
		// createIdoStr then prints positive values with an N.
		int second = (int)startIdo * 3600;
		int idoLineCnt = 0;
		for(double y = startIdo; y <= endIdo; y += zobun){
			// A step above upIdo ends the pass. A step below downIdo is skipped, but second still
			// advances.
			if(y > upIdo){
				break;
			}else if(y < downIdo){
				second += zobunSecond;
				continue;
			}
			double s_ido = y;
			double s_keido = startKeido;
			double e_ido = y;
			double e_keido = endKeido;
			EgnUtility util = new EgnUtility();
			double[] spo = util.idokeido2Inner(10, s_ido, s_keido);
			double[] epo = util.idokeido2Inner(10, e_ido, e_keido);
			Point point = util.inner2Graphics(spo[1], spo[0], canvas);
			int sx = (int)point.getX();
			int sy = (int)point.getY();
			point = util.inner2Graphics(epo[1], epo[0], canvas);
			int ex = (int)point.getX();
			int ey = (int)point.getY();
			// A line is dropped when either end lies outside the panel vertically. The x ends are
			// clamped afterwards, since each line spans keido -360 to 360.
			if(sy < 0 || ey < 0){
				second += zobunSecond;
				continue;
			}else if(sy >= canvas.getHeight() || ey >= canvas.getHeight()){
				second += zobunSecond;
				continue;
			}
			if(sx < 0){
				sx = 0;
			}
			if(sy < 0){
				sy = 0;
			}
			if(ex < 0){
				ex = 0;
			}
			if(ey < 0){
				ey = 0;
			}
			if(sx > canvas.getWidth()){
				sx = canvas.getWidth();
			}
			if(sy > canvas.getHeight()){
				sy = canvas.getHeight();
			}
			if(ex > canvas.getWidth()){
				ex = canvas.getWidth();
			}
			if(ey > canvas.getHeight()){
				ey = canvas.getHeight();
			}
			g2d.setColor(lineColor);
			g2d.drawLine(sx, sy, ex, ey);
			if("true".equals(idoKeidoSuchiStr)){
				String idoStr = createIdoStr(second, mode);
				// The label sits two pixels from the left edge and four pixels above the line.
				drawIdoString(g2d,  2, sy - 4, idoStr);
			}
			second += zobunSecond;
			idoLineCnt++;
		}	
	}
	
	
	// 緯度線を描く(南緯)
	private void drawIdoLineSOUTH(Graphics2D g2d, Color lineColor, int mode, int zobunSecond, double startKeido, double endKeido, double startIdo, double endIdo, double upIdo, double downIdo, double zobun, String idoKeidoSuchiStr){
		EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		
		int second = (int)startIdo * 3600;
		int idoLineCnt = 0;
		// Walks from 0 down to -90 while second counts down, so createIdoStr gets negative values
		// and prints S. For example, -1800 in mode 2 gives S0°  30′.
		for(double y = startIdo; y >= endIdo; y -= zobun){
			// Steps above upIdo are skipped until the view is reached, and the pass ends once a
			// step falls below downIdo.
			if(y > upIdo){
				second -= zobunSecond;
				continue;
			}else if(y < downIdo){
				break;
			}
			double s_ido = y;
			double s_keido = startKeido;
			double e_ido = y;
			double e_keido = endKeido;
			EgnUtility util = new EgnUtility();
			double[] spo = util.idokeido2Inner(10, s_ido, s_keido);
			double[] epo = util.idokeido2Inner(10, e_ido, e_keido);
			Point point = util.inner2Graphics(spo[1], spo[0], canvas);
			int sx = (int)point.getX();
			int sy = (int)point.getY();
			point = util.inner2Graphics(epo[1], epo[0], canvas);
			int ex = (int)point.getX();
			int ey = (int)point.getY();
			if(sy < 0 || ey < 0){
				second -= zobunSecond;
				continue;
			}else if(sy >= canvas.getHeight() || ey >= canvas.getHeight()){
				second -= zobunSecond;
				continue;
			}
			if(sx < 0){
				sx = 0;
			}
			if(sy < 0){
				sy = 0;
			}
			if(ex < 0){
				ex = 0;
			}
			if(ey < 0){
				ey = 0;
			}
			if(sx > canvas.getWidth()){
				sx = canvas.getWidth();
			}
			if(sy > canvas.getHeight()){
				sy = canvas.getHeight();
			}
			if(ex > canvas.getWidth()){
				ex = canvas.getWidth();
			}
			if(ey > canvas.getHeight()){
				ey = canvas.getHeight();
			}
			g2d.setColor(lineColor);
			g2d.drawLine(sx, sy, ex, ey);
			if("true".equals(idoKeidoSuchiStr)){
				String idoStr = createIdoStr(second, mode);
				drawIdoString(g2d,  2, sy - 4, idoStr);
			}
			second -= zobunSecond;
			idoLineCnt++;
		}	
	}
	
	
	// 表示単位決定内部クラス作成
	private class CreateParameterFromShukushaku{
		/**
		 * Step in degrees between grid lines. Every branch of creator keeps zobun*3600 equal to
		 * zobunSecond, for example 1/3 and 1200.
		 */
		double zobun = 1.0;
		int zobunSecond = 0;
		/**
		 * Label mode: 1 shows degrees, 2 adds minutes and 3 adds seconds. creator always replaces
		 * the -1, because its first chain ends in an else.
		 */
		int mode = -1;

		
		public CreateParameterFromShukushaku(double shuku, String spanStr){
			// All three values are set here, and the getters only read them.
			creator(shuku, spanStr);
		}
		
		public double getZobun(){
			return zobun;
		}
		
		public int getZobunSecond(){
			return zobunSecond;
		}
		
		public int getMode(){
			return mode;
		}
		
		private void creator(double shuku, String spanStr){
			// The larger the getShukushaku value, the coarser the step. For example, 500000 falls
			// in the >= 375000 band, which gives a half-degree step (1800 seconds) with minute
			// labels. Any value below 416 gets a one-second step.
			if(shuku >= 15000000.0){
				zobun = 15.0;
				zobunSecond = 54000;
				mode = 1;
			}else if(shuku >= 7500000.0){
				zobun = 10.0;
				zobunSecond = 36000;
				mode = 1;
			}else if(shuku >= 3750000.0){
				zobun = 5.0;
				zobunSecond = 18000;
				mode = 1;
			}else if(shuku >= 1500000.0){
				zobun = 2.0;
				zobunSecond = 7200;
				mode = 1;
			}else if(shuku >= 750000.0){
				zobun = 1;
				zobunSecond = 3600;
				mode = 1;
			}else if(shuku >= 375000.0){
				zobun = 0.5;
				zobunSecond = 1800;
				mode = 2;
			}else if(shuku >= 250000.0){
				zobun = 1.0 / 3.0;
				zobunSecond = 1200;
				mode = 2;
			}else if(shuku >= 125000.0){
				zobun = 1.0 / 6.0;
				zobunSecond = 600;
				mode = 2;
			}else if(shuku >= 62500.0){
				zobun = 1.0 / 12.0;
				zobunSecond = 300;
				mode = 2;
			}else if(shuku >= 25000.0){
				zobun = 1.0 / 30.0;
				zobunSecond = 120;
				mode = 2;
			}else if(shuku >= 12500.0){
				zobun = 1.0 / 60.0;
				zobunSecond = 60;
				mode = 2;
			}else if(shuku >= 6250.0){
				zobun = 1.0 / 120.0;
				zobunSecond = 30;
				mode = 3;
			}else if(shuku >= 4166.0){
				zobun = 1.0 / 180.0;
				zobunSecond = 20;
				mode = 3;
			}else if(shuku >= 2083.0){
				zobun = 1.0 / 360.0;
				zobunSecond = 10;
				mode = 3;
			}else if(shuku >= 1041.0){
				zobun = 1.0 / 720.0;
				zobunSecond = 5;
				mode = 3;
			}else if(shuku >= 416.0){
				zobun = 1.0 / 1800.0;
				zobunSecond = 2;
				mode = 3;
			}else {
				zobun = 1.0 / 3600.0;
				zobunSecond = 1;
				mode = 3;
			}
			
			
			// 指定のspanの秒度より算定間隔の秒度が小さい場合は指定のspanの秒度にする
			if("20度".equals(spanStr)){
				if(zobunSecond < 20 * 3600){
					zobun = 20.0;
					zobunSecond = 20 * 3600;
					mode = 1;
				}
			}else if("10度".equals(spanStr)){
				if(zobunSecond < 10 * 3600){
					zobun = 10.0;
					zobunSecond = 10 * 3600;
					mode = 1;
				}
			}else if("5度".equals(spanStr)){
				if(zobunSecond < 5 * 3600){
					zobun = 5.0;
					zobunSecond = 5 * 3600;
					mode = 1;
				}
			}else if("2度".equals(spanStr)){
				if(zobunSecond < 2 * 3600){
					zobun = 2.0;
					zobunSecond = 2 * 3600;
					mode = 1;
				}
			}else if("1度".equals(spanStr)){
				if(zobunSecond < 1 * 3600){
					zobun = 1.0;
					zobunSecond = 1 * 3600;
					mode = 1;
				}
			}else if("30分".equals(spanStr)){
				if(zobunSecond < 30 * 60){
					zobun = 0.5;
					zobunSecond = 30 * 60;
					mode = 2;
				}
			}else if("20分".equals(spanStr)){
				if(zobunSecond < 20 * 60){
					zobun = 1.0 / 3.0;
					zobunSecond = 20 * 60;
					mode = 2;
				}
			}else if("10分".equals(spanStr)){
				if(zobunSecond < 10 * 60){
					zobun = 1.0 / 6.0;
					zobunSecond = 10 * 60;
					mode = 2;
				}
			}else if("5分".equals(spanStr)){
				if(zobunSecond < 5 * 60){
					zobun = 1.0 / 12.0;
					zobunSecond = 5 * 60;
					mode = 2;
				}
			}else if("2分".equals(spanStr)){
				if(zobunSecond < 2 * 60){
					zobun = 1.0 / 30.0;
					zobunSecond = 2 * 60;
					mode = 2;
				}
			}else if("1分".equals(spanStr)){
				if(zobunSecond < 1 * 60){
					zobun = 1.0 / 60.0;
					zobunSecond = 1 * 60;
					mode = 2;
				}				
			}else if("30秒".equals(spanStr)){
				if(zobunSecond < 30){
					zobun = 1.0 / 120.0;
					zobunSecond = 30;
					mode = 3;
				}
			}else if("20秒".equals(spanStr)){
				if(zobunSecond < 20){
					zobun = 1.0 / 180.0;
					zobunSecond = 20;
					mode = 3;
				}
			}else if("10秒".equals(spanStr)){
				if(zobunSecond < 10){
					zobun = 1.0 / 360.0;
					zobunSecond = 10;
					mode = 3;
				}
			}else if("5秒".equals(spanStr)){
				if(zobunSecond < 5){
					zobun = 1.0 / 720.0;
					zobunSecond = 5;
					mode = 3;
				}
			}else if("2秒".equals(spanStr)){
				if(zobunSecond < 2){
					zobun = 1.0 / 1800.0;
					zobunSecond = 2;
					mode = 3;
				}
			}else if("1秒".equals(spanStr)){
				if(zobunSecond < 1){
					zobun = 1.0 / 3600.0;
					zobunSecond = 1;
					mode = 3;
				}
			}
			
			
		}
	}
	
	
	private String createKeidoStr(int second, int mode){

		String eastWest = "E";
		// A negative count is W and is made positive before splitting. Zero and positive counts
		// are E, so keido 0 reads E0°.
		if(second < 0){
			eastWest = "W";
			second = second * -1;
		}
		// Splits whole seconds into degrees, minutes and seconds. For example, 3690 gives 1, 1 and
		// 30, shown in mode 3 as E1°  1′30″.
		int doSu = second / 3600;
		int funSu = second % 3600 / 60;
		int byoSu = second % 3600 % 60;
		
		String doStr = "";
		String funStr = "";
		String byoStr = "";
		String keidoStr = "";
		// Only the parts allowed by mode are shown, and a mode outside 1 to 3 returns an empty
		// string.
		switch(mode){
		case 1:
			doStr = new Integer(doSu).toString();
			keidoStr = eastWest + doStr + "°  ";
			
			break;
		case 2:
			doStr = new Integer(doSu).toString();
			funStr = new Integer(funSu).toString();
			keidoStr = eastWest + doStr + "°  " + funStr + "′";
			
			break;
		case 3:
			doStr = new Integer(doSu).toString();
			funStr = new Integer(funSu).toString();
			byoStr = new Integer(byoSu).toString();
			keidoStr = eastWest + doStr + "°  " + funStr + "′" + byoStr + "″";
			
			break;
		}
		return keidoStr;
	}
	
	
	// 経度表示
	private void drawKeidoString(Graphics g, int x, int y, String str){
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(new Color(255, 255, 255, 255));
		// Before the text is drawn, a white rounded box is filled behind it: seven pixels wide per
		// character, 17 pixels high, starting 14 pixels above the baseline.
		g2d.fillRoundRect(x, y - 14, str.length() * 07, 17, 2, 4);
		g2d.setFont(font01);
		g2d.setColor(new Color(0, 0, 0, 255));
		g2d.drawString(str, x + 2, y);
	}
	
	
	private String createIdoStr(int second, int mode){

		String northSouth = "N";
		// Zero gets no hemisphere letter, so the 0 line reads 0°. Positive counts get N, and
		// negative counts get S after being made positive.
		if(second == 0){
			northSouth = "";
		}
		if(second < 0){
			northSouth = "S";
			second = second * -1;
		}
		int doSu = second / 3600;
		int funSu = second % 3600 / 60;
		int byoSu = second % 3600 % 60;
		
		String doStr = "";
		String funStr = "";
		String byoStr = "";
		String idoStr = "";
		switch(mode){
		case 1:
			doStr = new Integer(doSu).toString();
			idoStr = northSouth + doStr + "°  ";
			
			break;
		case 2:
			doStr = new Integer(doSu).toString();
			funStr = new Integer(funSu).toString();
			idoStr = northSouth + doStr + "°  " + funStr + "′";
			
			break;
		case 3:
			doStr = new Integer(doSu).toString();
			funStr = new Integer(funSu).toString();
			byoStr = new Integer(byoSu).toString();
			idoStr = northSouth + doStr + "°  " + funStr + "′" + byoStr + "″";
			
			break;
		}
		return idoStr;
	}
	
	
	// 緯度表示
	private void drawIdoString(Graphics g, int x, int y, String str){
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(new Color(255, 255, 255, 255));
		// Uses the same white-backed label layout as drawKeidoString.
		g2d.fillRoundRect(x, y - 14, str.length() * 07, 17, 2, 4);
		g2d.setFont(font01);
		g2d.setColor(new Color(0, 0, 0, 255));
		g2d.drawString(str, x + 2, y);
	}
}
