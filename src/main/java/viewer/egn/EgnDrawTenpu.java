/*
 * Draws an attachment marker for a primitive. A grey leader line runs from the primitive's first
 * screen point to an icon position shifted by its "iconOffset" parameter. The layer's
 * "TenpuDispInfo" parameter then chooses an image icon or a text mark, and whether the file name
 * is shown beneath it. Icon images are cached per layer in EgnStaticDataBuffer.
 */
package viewer.egn;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/*******************************************
 * 添付資料
 *******************************************/
public class EgnDrawTenpu extends EgnAbstractDrawZukei{

	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 14;
	/**
	 * Built once from these static values when the class loads and shared by every instance for
	 * file names.
	 */
	private static Font font01 = new Font(fontKind, fontType, fontSize);
	
	public static final int TENPU_YOKO_SIZE = 24;
	public static final int TENPU_TATE_SIZE = 24;


	/************************************
	 * 形状を描画します
	 * @param panel
	 * @param prim
	 * @param drawInfo
	 ************************************/
	public void drawTenpu(JPanel panel, Graphics g, int layerIndex, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo){
		
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		int[] intX = new int[coords.length];
		int[] intY = new int[coords.length];
		int x = 0, y = 0;
		int iconx = 0;
		int icony = 0;
		
		EgnUtility util = new EgnUtility();
		
		EgnAbstractDrawPanel p = (EgnAbstractDrawPanel)panel;
		int couter = 0;
		//
		// 座標変換
		//
		for(int i=0; i < coords.length; i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			int wkX = (int)point.getX();
			int wkY = (int)point.getY();
			//
			// 一点でもパネル周辺（500ピクセル以内）にあれば描画
			//
			if((wkX >= -500 && wkY >= -500) && (wkX <= (p.getWidth() + 500) && wkY <= (p.getHeight() + 500))){
				couter++;
			}
		}
		// Nothing at all is drawn if no point is near the panel.
		if(couter == 0){
			return;
		}
		//
		// 座標点をセット（先頭の座標のみ）
		//
		for(int i=0; i < coords.length; i++){
			Point point = util.inner2Graphics(coords[i].getX_keido(), coords[i].getY_ido(), p);
			intX[i] = (int)point.getX();
			intY[i] = (int)point.getY();
			x = intX[i];
			y = intY[i];
			break;
		}
		//
		// 印になる画像のオフセットを取得します。
		//
		int[] xyoffset = (int[])prim.getParameter("iconOffset");
		iconx = x + xyoffset[0];
		icony = y + xyoffset[1];
		//
		// 画像の線を描画
		//
		util.drawPointPointZukei(g, x, y, iconx, icony, new Color(100, 100, 100), 2, 1);
		//
		// イメージを表示する情報が無い場合は、デフォルトの表示をしない
		//						new int[]{第１パラメータ, 第２パラメータ}
		//
		int[] gazoDispInfo = (int[])drawInfo.getParameter("TenpuDispInfo");
		if(gazoDispInfo == null){
			return;
		}
		//
		// 画像の描画を行う
		//
		switch(gazoDispInfo[0]){
			case 1:
				drawIconImage(g, panel, layerIndex, prim, "floppy.png", iconx + 0, icony + 0, gazoDispInfo[1]);
				break;
			case 2:
				//
				// 説明を表示します。
				//
				drawIconExp(g, prim, iconx + 0, icony + 0, gazoDispInfo[1]);
				break;
			default:
				break;
		}
		//
		// 座標の描画
		//
		util.drawPointPoint(g, x, y, new Color(100, 100, 100));

	}
	
	
	/************************************
	 * 説明の印を描画します
	 * @param g
	 * @param prim
	 * @param x
	 * @param y
	 * @param visible
	 ************************************/
	private void drawIconExp(Graphics g, EgnAllPrimitive prim, int x, int y, int visible){
		int SIZE_TATE = 12;			//　印の高さ
		
		//
		// ２次元イメージに変換
		//
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		EgnUtility util = new EgnUtility();
		//
		// 添付資料位置
		//
		String exp = util.getUpperExp(prim);
		//
		// 印を描画
		//
		EgnUtilityImage ui = new EgnUtilityImage();
		// If the mark is not drawn (null), the file name is skipped too; otherwise the name goes
		// at x = leftUp[0] with its baseline at leftUp[1] + leftUp[3] + 13.
		int[] leftUp = ui.drawIconText(g, exp, x, y, SIZE_TATE, null);
		if(leftUp == null){
			return;
		}
		// The file name appears only when the flag is exactly 1.
		if(visible != 1){
			return;
		}
		//
		// ファイル名を表示します。
		//
		String pathFileName = (String)prim.getParameter("PathFileName");
		
		// The last piece after "/" is shown; e.g. "docs/a/report.pdf" shows "report.pdf".
		String[] w3 = pathFileName.split("/");
		
		if(w3 == null){
			return;
		}
		g2d.setColor(Color.BLACK);
		g2d.setFont(font01);
		g2d.drawString(w3[(w3.length - 1)], leftUp[0], (leftUp[1] + leftUp[3] + 13));
	}

	
	/************************************
	 * 画像の印を描画します
	 * @param g
	 * @param p
	 * @param layerIndex
	 * @param prim
	 * @param fileName
	 * @param px
	 * @param py
	 * @param visible
	 ************************************/
	private void drawIconImage(Graphics g, JPanel p, int layerIndex, EgnAllPrimitive prim, String fileName, int px, int py, int visible){
		//
		// ２次元イメージに変換
		//
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		EgnUtilityImage ui = new EgnUtilityImage();
		//
		// イメージを表示します。
		//
		String imageFilePath = ui.createSystemIconPathFileName(fileName);
		// Looked up by layer index and icon path; on a miss the image is loaded and stored for
		// later calls.
		BufferedImage buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
		Image imageIcon = null;
		if(buffImage == null){
			// バッファーに無い場合、システム画像から読み込んでバッファーに保持します。
			buffImage = ui.getSystemBufferedImage(fileName);		
			EgnStaticDataBuffer.setTenpuImage(layerIndex, imageFilePath, buffImage);
		}
		imageIcon = buffImage;
		if(imageIcon != null){
			// The image is centred on the icon point; e.g. a 32x32 image at (130,30) is drawn at
			// (114,14).
			int x = px - imageIcon.getWidth(p) / 2;
			int y = py - imageIcon.getHeight(p) / 2;
			g2d.drawImage(imageIcon, x, y, imageIcon.getWidth(p), imageIcon.getHeight(p), p);
		}
		else{
			// Without an image, a 9 px circle is drawn with its top-left corner at the icon point,
			// not centred on it.
			Color lineColor = new Color(0, 0, 0, 200);		//　線の色
			Color fillColor = new Color(50, 50, 50, 200);		//　塗りの色
			//
			// 印を描画
			//
			g2d.setColor(lineColor);
			g2d.drawArc(px, py, 9, 9, 0, 360);
			g2d.setColor(fillColor);
			g2d.fillArc(px, py, 9, 9, 0, 360);
		}
		if(visible != 1){
			return;
		}
		//
		// Fileのpathを取得
		//
		String pathFileName = (String)prim.getParameter("PathFileName");
		
		String[] w3 = pathFileName.split("/");
		
		if(w3 == null){
			return;
		}
		//
		// ファイル名を表示します。
		//
		g2d.setColor(Color.BLACK);
		g2d.setFont(font01);
		// The name's baseline is 13 px below the bottom edge of the image or fallback circle.
		int x = (imageIcon != null) ? px - imageIcon.getWidth(p) / 2 : px;
		int y = (imageIcon != null) ? py - imageIcon.getHeight(p) / 2 : py;
		int h = (imageIcon != null) ? imageIcon.getHeight(p) : 9;
		g2d.drawString(w3[(w3.length - 1)], x, (y + h + 13));
		
		// Only the local references are cleared; the cached image stays in EgnStaticDataBuffer.
		imageIcon = null;
		buffImage = null;
	}

	
}
