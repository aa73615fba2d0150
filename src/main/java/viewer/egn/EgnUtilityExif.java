/*
 * Reads the shooting date and GPS position of a photo file, then draws the photo on a map panel.
 * It can draw a framed, rotated image, a text box with the photo's details, and a triangle
 * pointing at the shape's first vertex. parametersGetter fills an instance's errorCode, ido, keido
 * and dateTime. drawExifBaseInfo and drawExifTriangle2 read those fields from the instance passed
 * to them, so the position only appears after a successful read on that instance. Display pattern
 * and file-name display come from the layer when its ExifDispInfo flag is 1, and otherwise from
 * the shape's EgnExifDrawInfo. Rotated images are cached in EgnStaticDataBuffer so repaints skip
 * the file read.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import com.drew.imaging.ImageMetadataReader;
import com.drew.lang.GeoLocation;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.GpsDirectory;

/**
 * 位置情報付き写真（Exif）の読込みと描画の共通処理。
 */
public class EgnUtilityExif {

	/** 写真の基本情報の文字 */
	private static Font font01 = new Font("", Font.PLAIN, 12);

	/** 最後の parametersGetter の結果（-1 は未読込み） */
	private int errorCode = -1;

	/** 撮影位置の緯度（10進度） */
	private double ido = 0.0;

	/** 撮影位置の経度（10進度） */
	private double keido = 0.0;

	/** 撮影日時（Exif の書式のまま） */
	private String dateTime = null;

	/**
	 * 写真ファイルの Exif 情報を読み込みます。
	 * @param pathFileName 写真ファイルのパス
	 * @return 0:成功, 1:Exif の読込みに失敗, 2:GPS 情報が無い
	 */
	public int parametersGetter(String pathFileName) {
		try {
			Metadata metadata = ImageMetadataReader.readMetadata(new File(pathFileName));
			ExifSubIFDDirectory exifDir = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
			// dateTime is set before the GPS check, so a photo without GPS still updates it; it is
			// null when there is no SubIFD directory.
			dateTime = (exifDir == null) ? null : exifDir.getString(ExifSubIFDDirectory.TAG_DATETIME_ORIGINAL);
			GpsDirectory gpsDir = metadata.getFirstDirectoryOfType(GpsDirectory.class);
			GeoLocation location = (gpsDir == null) ? null : gpsDir.getGeoLocation();
			// A missing GPS directory or unusable location gives code 2, and ido and keido keep
			// the values from this instance's earlier successful read.
			if (location == null) {
				errorCode = 2;
				return errorCode;
			}
			// 南緯・西経は負の値になる
			ido = location.getLatitude();
			keido = location.getLongitude();
			errorCode = 0;
		} catch (Exception e) {
			// Any exception from reading or parsing lands here, so every failure reports code 1;
			// dateTime may already hold this file's value or null.
			System.out.println("EgnUtilityExif: parametersGetter() e=" + e.toString() + " pathFileName=" + pathFileName);
			errorCode = 1;
		}
		return errorCode;
	}

	/**
	 * 読み込んだ撮影位置の緯度（10進度）を取得します。
	 */
	public double getIdo() {
		return ido;
	}

	/**
	 * 読み込んだ撮影位置の経度（10進度）を取得します。
	 */
	public double getKeido() {
		return keido;
	}

	/**
	 * 写真ファイルを、図形の表示サイズ（回転前の向き）に縮小した画像で取得します。
	 * @param prim 写真図形
	 * @return 画像（読めない場合は null）
	 */
	public BufferedImage getExifFileImage(EgnAllPrimitive prim) {
		String pathFileName = (String) prim.getParameter("PathFileName");
		BufferedImage image = null;
		try {
			image = ImageIO.read(new File(pathFileName));
		} catch (Exception e) {
			System.out.println("EgnUtilityExif: getExifFileImage() e=" + e.toString() + " pathFileName=" + pathFileName);
		}
		if (image == null) {
			return null;
		}
		// The stored size is the size after rotation. With rotate 90 and display size 200x150,
		// makeImage is asked for 150x200, which becomes 200x150 once rotated.
		EgnExifDrawInfo exifInfo = (EgnExifDrawInfo) prim.getParameter("EgnExifDrawInfo");
		int xsize = exifInfo.getXSize();
		int ysize = exifInfo.getYSize();
		// 表示サイズは回転後の縦横なので、90度・270度では回転前の縦横に戻す
		if (exifInfo.getRotate() == 90 || exifInfo.getRotate() == 270) {
			xsize = exifInfo.getYSize();
			ysize = exifInfo.getXSize();
		}
		EgnUtilityImage ui = new EgnUtilityImage();
		return ui.makeImage(0, 0, xsize, ysize, image, null);
	}

	/**
	 * 表示パターン（1:アイコン＋画像＋画像情報, 2:アイコン＋画像, 3:アイコン）を取得します。
	 * レイヤの設定が優先（ExifDispInfo[0]が1）ならレイヤの値、それ以外は写真毎の値です。
	 */
	public int getExifDispPatern(EgnLayerDrawInfo drawInfo, EgnAllPrimitive prim) {
		// ExifDispInfo holds the layer priority flag at [0], the pattern at [1] and the file-name
		// setting at [2]; null means the layer has no setting.
		int[] info = (int[]) drawInfo.getParameter("ExifDispInfo");
		if (info != null && info[0] == 1) {
			return info[1];
		}
		EgnExifDrawInfo exifInfo = (EgnExifDrawInfo) prim.getParameter("EgnExifDrawInfo");
		return exifInfo.getDisp4Patern();
	}

	/**
	 * ファイル名表示（1:表示, 2:非表示）を取得します。優先の決め方は getExifDispPatern と同じです。
	 */
	public int getFileNameDisp(EgnLayerDrawInfo drawInfo, EgnAllPrimitive prim) {
		int[] info = (int[]) drawInfo.getParameter("ExifDispInfo");
		if (info != null && info[0] == 1) {
			return info[2];
		}
		EgnExifDrawInfo exifInfo = (EgnExifDrawInfo) prim.getParameter("EgnExifDrawInfo");
		return exifInfo.getFileNameDisp();
	}

	/**
	 * 写真の画像を枠付きで描画します。画像の中心は図形の点から gazoOffset だけずれた位置です。
	 * @param expand true は拡大縮小中（読み込んだ画像をバッファに保存しない）
	 * @return 画像の左下の座標 {x,y}（画像が無い場合は null）
	 */
	public int[] drawExifGazo(Graphics g, int layerIndex, int segmentIndex, EgnAllPrimitive prim,
			JPanel panel, Color color, int width, boolean expand) {
		Point point = getGraphicPoint(panel, prim);
		EgnExifDrawInfo exifInfo = (EgnExifDrawInfo) prim.getParameter("EgnExifDrawInfo");
		int[] xyoffset = (int[]) prim.getParameter("gazoOffset");
		int xsize = exifInfo.getXSize();
		int ysize = exifInfo.getYSize();
		// The image is centred on the vertex plus gazoOffset. With vertex (100,100), offset
		// (50,-30) and size 80x60, the top-left corner is (110,40).
		int x1 = point.x + xyoffset[0] - xsize / 2;
		int y1 = point.y + xyoffset[1] - ysize / 2;

		// 回転済みの画像はレイヤ番号と「セグメント番号@パス」で保持する
		String key2 = "" + segmentIndex + "@" + prim.getParameter("PathFileName");
		BufferedImage image = EgnStaticDataBuffer.getExifImage(layerIndex, key2);
		if (image == null) {
			image = getExifFileImage(prim);
			if (image == null) {
				return null;
			}
			EgnUtilityImage ui = new EgnUtilityImage();
			image = ui.rotateImage(image, exifInfo.getRotate());
			if (image == null) {
				return null;
			}
			// Images read during expand are not stored, so the next normal draw reads and rotates
			// the file again.
			if (!expand) {
				EgnStaticDataBuffer.setExifImage(layerIndex, key2, image);
			}
		}
		g.drawImage(image, x1, y1, xsize, ysize, panel);

		// 枠
		Graphics2D g2 = (Graphics2D) g;
		// The stroke is saved and restored so later drawing keeps the caller's stroke; the colour
		// is left as set.
		Stroke stroke = g2.getStroke();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(width));
		g2.drawRect(x1, y1, xsize, ysize);
		g2.setStroke(stroke);

		// y grows downward, so y1 + ysize is the image's bottom edge.
		return new int[] { x1, y1 + ysize };
	}

	/**
	 * 写真の基本情報（ファイル名・撮影日時・緯度経度）を (xp,yp) を左上として描画します。
	 * @param exif 写真ファイルを読み込んだ EgnUtilityExif（未読込みならファイル名のみ）
	 */
	public void drawExifBaseInfo(Graphics g, EgnAllPrimitive prim, int xp, int yp,
			EgnUtilityExif exif, Color color, int width) {
		String pathFileName = (String) prim.getParameter("PathFileName");
		// The file name is the text after the last '/', so a path that uses other separators shows
		// whole.
		String[] w = pathFileName.split("/");
		String[] lines;
		// Only errorCode 0 on the passed instance shows date and position; codes 1, 2 and the
		// unread -1 show just the file name.
		if (exif.errorCode == 0) {
			lines = new String[] {
				"ファイル名：" + w[w.length - 1],
				"撮影日時：" + (exif.dateTime == null ? "" : exif.dateTime),
				"緯度：" + String.format("%.6f", exif.ido),
				"経度：" + String.format("%.6f", exif.keido) };
		} else {
			lines = new String[] { "ファイル名：" + w[w.length - 1] };
		}

		g.setFont(font01);
		FontMetrics fm = g.getFontMetrics();
		int boxWidth = 0;
		for (int i = 0; i < lines.length; i++) {
			boxWidth = Math.max(boxWidth, fm.stringWidth(lines[i]));
		}
		// The box width is the widest line plus 4 pixels of padding each side. Its height is the
		// line count times the line height plus 2 above and 2 below, so 4 lines of height 15 give
		// 64.
		boxWidth += 8;
		int lineHeight = fm.getHeight();
		int boxHeight = lineHeight * lines.length + 4;

		g.setColor(Color.WHITE);
		g.fillRect(xp, yp, boxWidth, boxHeight);
		g.setColor(Color.BLACK);
		for (int i = 0; i < lines.length; i++) {
			// fm.getAscent() moves from the top of each line to its baseline.
			g.drawString(lines[i], xp + 4, yp + 2 + fm.getAscent() + lineHeight * i);
		}
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(width));
		g2.drawRect(xp, yp, boxWidth, boxHeight);
		g2.setStroke(stroke);
	}

	/**
	 * 撮影位置の三角を塗りつぶして描画します。アイコン表示ではファイル名も表示します。
	 */
	public void drawExifTriangle1(JPanel panel, Graphics g, EgnAllPrimitive prim,
			EgnLayerDrawInfo drawInfo, EgnUtilityExif exif, Color color, int width) {
		Point point = getGraphicPoint(panel, prim);
		Polygon triangle = createTriangle(point, prim, drawInfo);
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(width));
		g2.fillPolygon(triangle);
		g2.drawPolygon(triangle);
		g2.setStroke(stroke);

		// ファイル名は画像を出さないアイコン表示の時だけ（三角の左端から点の下に）
		if (getExifDispPatern(drawInfo, prim) == 3 && getFileNameDisp(drawInfo, prim) == 1) {
			String[] w = ((String) prim.getParameter("PathFileName")).split("/");
			g.setFont(font01);
			g.drawString(w[w.length - 1], point.x - 8, point.y + font01.getSize() + 2);
		}
	}

	/**
	 * 編集中の三角を枠線で描画し、撮影位置（exif で読み込んだ位置）から図形の点までの線を引きます。
	 */
	public void drawExifTriangle2(JPanel panel, Graphics g, EgnAllPrimitive prim,
			EgnLayerDrawInfo drawInfo, EgnUtilityExif exif, Color color, int width) {
		Point point = getGraphicPoint(panel, prim);
		Polygon triangle = createTriangle(point, prim, drawInfo);
		Graphics2D g2 = (Graphics2D) g;
		Stroke stroke = g2.getStroke();
		g2.setColor(color);
		g2.setStroke(new BasicStroke(width));
		g2.drawPolygon(triangle);
		// The line is drawn only after a successful read. po[1] goes in the x (keido) slot and
		// po[0] in the y slot, matching the order used in getGraphicPoint.
		if (exif.errorCode == 0) {
			EgnUtility util = new EgnUtility();
			double[] po = util.idokeido2Inner(10, exif.getIdo(), exif.getKeido());
			Point shot = util.inner2Graphics(po[1], po[0], (EgnAbstractDrawPanel) panel);
			g2.drawLine((int) shot.getX(), (int) shot.getY(), point.x, point.y);
		}
		g2.setStroke(stroke);
	}

	/**
	 * 図形の先頭の点の画面座標を求めます。
	 */
	private Point getGraphicPoint(JPanel panel, EgnAllPrimitive prim) {
		// Only the first vertex is used; an empty vertex array makes this throw.
		EgnInterfaceCoordinate[] coords = prim.getVerCoordinates();
		EgnUtility util = new EgnUtility();
		Point point = util.inner2Graphics(coords[0].getX_keido(), coords[0].getY_ido(), (EgnAbstractDrawPanel) panel);
		return new Point((int) point.getX(), (int) point.getY());
	}

	/**
	 * 点を頂点とする三角を作ります。画像を表示する時は点に向いた画像の辺を底辺とする吹き出し、
	 * 表示しない時は点の上に立つ小さな三角です。
	 */
	private Polygon createTriangle(Point point, EgnAllPrimitive prim, EgnLayerDrawInfo drawInfo) {
		int x = point.x;
		int y = point.y;
		Polygon triangle = new Polygon();
		triangle.addPoint(x, y);
		int patern = getExifDispPatern(drawInfo, prim);
		if (patern == 1 || patern == 2) {
			EgnExifDrawInfo exifInfo = (EgnExifDrawInfo) prim.getParameter("EgnExifDrawInfo");
			int[] xyoffset = (int[]) prim.getParameter("gazoOffset");
			int w = exifInfo.getXSize();
			int h = exifInfo.getYSize();
			// 画像の中心
			int cx = x + xyoffset[0];
			int cy = y + xyoffset[1];
			int dx = x - cx;
			int dy = y - cy;
			// This cross-multiplies to compare |dx|/w with |dy|/h without dividing, which picks
			// the image edge that faces the vertex. With w=200, h=100, dx=-150 and dy=40, 15000 >
			// 8000 selects the left/right edges, and dx<0 selects the left one.
			if (Math.abs(dx) * h > Math.abs(dy) * w) {
				// 左右の辺
				int ex = (dx < 0) ? cx - w / 2 : cx + w / 2;
				// The half-width of the base is capped at a quarter of the edge, so h=100 gives 10
				// and h=24 gives 6.
				int b = Math.min(10, h / 4);
				triangle.addPoint(ex, cy - b);
				triangle.addPoint(ex, cy + b);
			} else {
				// 上下の辺
				int ey = (dy < 0) ? cy - h / 2 : cy + h / 2;
				int b = Math.min(10, w / 4);
				triangle.addPoint(cx - b, ey);
				triangle.addPoint(cx + b, ey);
			}
		} else {
			// Without an image the triangle is 16 pixels wide and 16 tall, with its apex at the
			// vertex and pointing down.
			triangle.addPoint(x - 8, y - 16);
			triangle.addPoint(x + 8, y - 16);
		}
		return triangle;
	}
}
