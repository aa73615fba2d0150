/*
 * Static helpers that position a JDialog on screen. Each one clamps the dialog so it stays inside
 * the screen size given by EgnUtilityUtility. Each helper reads the dialog's current width and
 * height, so the dialog should already be sized when it is called.
 */
package viewer.dialog;

import javax.swing.JDialog;

import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtilityUtility;

public class DUUtility {
	
	/**
	 * ダイアログをメインフレームの左端を基準にウインドウ表示します。
	 * 
	 * 画面からはみ出て表示されないように画面サイズで位置を調整します。
	 * @param dialog 表示するダイアログ
	 * @param y 表示位置のY座標
	 */
	public static void setDefaultLocation(JDialog dialog, int y) {
		// Starts from the main frame's left edge on screen, so the dialog lines up with it.
		int x =EgnStaticDrawParameter.getJFrame().getLocationOnScreen().x;
		// 表示画面の領域外にでないように調整します。
		//座標の調整
		if (x < 0) {
			x = 0;
		}
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int screenHeight = utilutil.getScreenSize().height;
		int screenWidth = utilutil.getScreenSize().width;

		// ウインドウの幅と高さ
		int dialogHeight = dialog.getHeight();
		int dialogWidth = dialog.getWidth();

		// 表示画面の領域外にでないように調整します。
		//座標の調整
		if (x + 5 + dialogWidth > screenWidth) {
			// Keeps a 5-pixel margin because setLocation adds 5 later, e.g. screen 1920, width
			// 400, x 1600 gives x = 1515 and a final x of 1520, so the right edge lands at 1920.
			x = screenWidth - dialogWidth - 5;
		}
		
		// タイトルの分30前後を加算する
		y += 30;
		// Adds 30 first to allow for the title bar. On overflow the dialog moves up to 50 pixels
		// above the bottom, e.g. screen 1080, height 300, y 900 becomes 730.
		if (y + dialogHeight  > screenHeight) {
			y = screenHeight - dialogHeight - 50;
		}
		
		dialog.setLocation(x+5, y);
	}

	/**
	 * ダイアログをボタンサイドにウインドウ表示します。
	 * 画面からはみ出て表示されないように画面サイズで位置を調整します。
	 * @param dialog 表示するダイアログ
	 * @param x 表示位置のX座標
	 * @param y 表示位置のY座標
	 */
	public static void setDefaultLocationButtonSide(JDialog dialog, int x, int y) {

		//座標の調整
		if (x < 0) {
			x = 0;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int screenHeight = utilutil.getScreenSize().height;
		int screenWidth = utilutil.getScreenSize().width;

		// ウインドウの幅と高さ
		int dialogHeight = dialog.getHeight();
		int dialogWidth = dialog.getWidth();

		// 表示画面の領域外にでないように調整します。
		//座標の調整
		if (x + dialogWidth > screenWidth) {
			// Puts the right edge flush with the screen edge, with no margin in this variant.
			x = screenWidth - dialogWidth;
		}
		if (y + dialogHeight > screenHeight) {
			y = screenHeight - dialogHeight - 50;
		}
		
		dialog.setLocation(x, y);
	}
	

	/**
	 * 画面中央に表示
	 */
	public static void setLocationDesktopCenter(JDialog childDialog) {
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		int screenHeight = utilutil.getScreenSize().height;
		int screenWidth = utilutil.getScreenSize().width;

		// ウインドウの幅と高さ
		int childDialogHeight = childDialog.getHeight();
		int childDialogWidth = childDialog.getWidth();
		
		// Works out to (screenWidth - width) / 2 with integer rounding, e.g. 1920 and 400 give
		// 760. The vertical position follows the same rule.
		int x = (screenWidth + childDialogWidth) / 2  - childDialogWidth;
		int y = (screenHeight + childDialogHeight ) / 2 - childDialogHeight;
		childDialog.setLocation(x,y);
		return;
	}

}
