/*
 * Draws map attribution logos (GIF images) onto a caller's Graphics at a given top-left point.
 * Each draw method loads its image once through EgnUtilityImage.getSystemBufferedImage, keeps it
 * in a field, and draws from that field on later calls. Most images sit in static fields, so one
 * load serves every instance; the plain Chiriin image is per instance. A method returns false only
 * when loading or the first draw throws, and true otherwise.
 */
package viewer.egn;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class EgnDenshiKokudoDrawLogo{
	/**
	 * Static cache shared by all instances, like the other static image fields below; null means
	 * not loaded yet, so the next draw call tries the load again.
	 */
	private static BufferedImage buffImageChiriinTile = null;
	private static BufferedImage buffImage_std_5_8 = null;
	private static BufferedImage buffImage_seamlessv2api1_2_3_13 = null;
	private static BufferedImage buffImage_pale_2_4 = null;
	private static BufferedImage buffImage_pale_5_8 = null;
	private static BufferedImage buffImage_relief_5_15 = null;
	private static BufferedImage buffImage_english_5_8 = null;
	private static BufferedImage buffImage_seamlessphoto_2_4 = null;
	private static BufferedImage buffImage_seamlessphoto_5_13 = null;
/**
 * Unlike the static caches above, this field is per instance: each new EgnDenshiKokudoDrawLogo
 * loads the Chiriin logo again on its first drawChiriin call.
 */
BufferedImage buffImageChiriin = null;

// 出所明示（国土地理院）
public boolean drawChiriin(Graphics g, int x, int y){
	// Cached path: no try block here, so any exception thrown while drawing escapes to the caller
	// instead of producing false.
	if(buffImageChiriin != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		// Always drawn scaled to 104 by 22 pixels, whatever the source size; for example, a 208 by
		// 44 GIF would appear at half size.
		g.drawImage(buffImageChiriin, x, y, 104, 22, utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			// If this throws, the field stays null, so the next call retries the load rather than
			// reusing a failure.
			buffImageChiriin = ui.getSystemBufferedImage("出所明示_国土地理院.gif");
			EgnUtilityImage utilImage = new EgnUtilityImage();
			g.drawImage(buffImageChiriin, x, y, 104, 22, utilImage.getImageObserver());
		}catch(Exception e){
			// The failure is printed and the method reports false; nothing is drawn and no cache
			// entry is kept.
			System.out.println("EgnDenshiKokudoDrawLogo: drawChiriin() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	// True means no exception was thrown, not that drawing finished; the boolean from drawImage is
	// ignored.
	return true;
}

// 出所明示（地理院タイル）
public boolean drawChiriinTile(Graphics g, int x, int y){
	// From here on each method follows one pattern: draw from the static cache if set, otherwise
	// load, store and draw inside a try.
	if(buffImageChiriinTile != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		// Passing the image's own width and height draws it at natural size with no scaling,
		// unlike drawChiriin.
		g.drawImage(buffImageChiriinTile,
			x, y,
			buffImageChiriinTile.getWidth(),  buffImageChiriinTile.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			// If the loader returns null, the getWidth call below throws a NullPointerException,
			// which the catch turns into false; the field stays null, so the load is tried again
			// next time.
			buffImageChiriinTile = ui.getSystemBufferedImage("出所明示_国土地理院－地理院タイル.gif");
			EgnUtilityImage utilImage = new EgnUtilityImage();
			g.drawImage(buffImageChiriinTile,
				x, y,
				buffImageChiriinTile.getWidth(),  buffImageChiriinTile.getHeight(),
				utilImage.getImageObserver());
		}catch(Exception e){
			// Message and stack trace go to standard output and standard error; the caller sees
			// only the false result.
			System.out.println("EgnDenshiKokudoDrawLogo: drawChiriinTile() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// pale出所明示（国土地理院）
public boolean draw_pale_5_8(Graphics g, int x, int y){
	// Shares its pattern with draw_pale_2_4 but uses a separate cache field and GIF, so the two
	// images load independently.
	if(buffImage_pale_5_8 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_pale_5_8,
			x, y,
			buffImage_pale_5_8.getWidth(),  buffImage_pale_5_8.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_pale_5_8 = ui.getSystemBufferedImage("出所明示_pale_5_8.gif");
			// The loader instance is reused as the image observer here, where the Chiriin methods
			// create a second EgnUtilityImage.
			g.drawImage(buffImage_pale_5_8,
				x, y,
				buffImage_pale_5_8.getWidth(),  buffImage_pale_5_8.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_pale_5_8() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// english出所明示（国土地理院）
public boolean draw_english_5_8(Graphics g, int x, int y){
	// Same load-once, draw-at-natural-size pattern, backed by the static english cache.
	if(buffImage_english_5_8 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_english_5_8,
			x, y,
			buffImage_english_5_8.getWidth(),  buffImage_english_5_8.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_english_5_8 = ui.getSystemBufferedImage("出所明示_english_5_8.gif");
			g.drawImage(buffImage_english_5_8,
				x, y,
				buffImage_english_5_8.getWidth(),  buffImage_english_5_8.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_english_5_8() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// std出所明示（国土地理院）
public boolean draw_std_5_8(Graphics g, int x, int y){
	// Same pattern, backed by the static std cache; a failed load leaves it null for a retry.
	if(buffImage_std_5_8 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_std_5_8,
			x, y,
			buffImage_std_5_8.getWidth(),  buffImage_std_5_8.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_std_5_8 = ui.getSystemBufferedImage("出所明示_std_5_8.gif");
			g.drawImage(buffImage_std_5_8,
				x, y,
				buffImage_std_5_8.getWidth(),  buffImage_std_5_8.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_std_5_8() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// seamlessv2出典明示（シームレス地質図）
public boolean draw_seamlessv2api1_2_3_13(Graphics g, int x, int y){
	// Same pattern; this method's comment says 出典 rather than 出所, matching the GIF name it loads.
	if(buffImage_seamlessv2api1_2_3_13 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_seamlessv2api1_2_3_13,
			x, y,
			buffImage_seamlessv2api1_2_3_13.getWidth(),  buffImage_seamlessv2api1_2_3_13.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_seamlessv2api1_2_3_13 = ui.getSystemBufferedImage("出典明示_シームレス地質図.gif");
			g.drawImage(buffImage_seamlessv2api1_2_3_13,
				x, y,
				buffImage_seamlessv2api1_2_3_13.getWidth(),  buffImage_seamlessv2api1_2_3_13.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_seamlessv2api1_2_3_13() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}
// pale出所明示（国土地理院）
public boolean draw_pale_2_4(Graphics g, int x, int y){
	// Same pattern, backed by its own static pale cache, separate from draw_pale_5_8.
	if(buffImage_pale_2_4 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_pale_2_4,
			x, y,
			buffImage_pale_2_4.getWidth(),  buffImage_pale_2_4.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_pale_2_4 = ui.getSystemBufferedImage("出所明示_pale_2_4.gif");
			g.drawImage(buffImage_pale_2_4,
				x, y,
				buffImage_pale_2_4.getWidth(),  buffImage_pale_2_4.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_pale_2_4() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// seamlessphoto出所明示（国土地理院）
public boolean draw_seamlessphoto_5_13(Graphics g, int x, int y){
	// Same pattern, backed by the static seamlessphoto_5_13 cache, separate from
	// draw_seamlessphoto_2_4.
	if(buffImage_seamlessphoto_5_13 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_seamlessphoto_5_13,
			x, y,
			buffImage_seamlessphoto_5_13.getWidth(),  buffImage_seamlessphoto_5_13.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_seamlessphoto_5_13 = ui.getSystemBufferedImage("出所明示_seamlessphoto_5_13.gif");
			g.drawImage(buffImage_seamlessphoto_5_13,
				x, y,
				buffImage_seamlessphoto_5_13.getWidth(),  buffImage_seamlessphoto_5_13.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_seamlessphoto_5_13() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// seamlessphoto出所明示（国土地理院）
public boolean draw_seamlessphoto_2_4(Graphics g, int x, int y){
	// Same pattern; once this cache is set, every instance draws from it without reloading.
	if(buffImage_seamlessphoto_2_4 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_seamlessphoto_2_4,
			x, y,
			buffImage_seamlessphoto_2_4.getWidth(),  buffImage_seamlessphoto_2_4.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_seamlessphoto_2_4 = ui.getSystemBufferedImage("出所明示_seamlessphoto_2_4.gif");
			g.drawImage(buffImage_seamlessphoto_2_4,
				x, y,
				buffImage_seamlessphoto_2_4.getWidth(),  buffImage_seamlessphoto_2_4.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			System.out.println("EgnDenshiKokudoDrawLogo: draw_seamlessphoto_2_4() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	return true;
}

// relief出所明示（国土地理院）
public boolean draw_relief_5_15(Graphics g, int x, int y){
	// Same pattern, backed by the static relief cache.
	if(buffImage_relief_5_15 != null){
		EgnUtilityImage utilImage = new EgnUtilityImage();
		g.drawImage(buffImage_relief_5_15,
			x, y,
			buffImage_relief_5_15.getWidth(),  buffImage_relief_5_15.getHeight(),
			utilImage.getImageObserver());
	} else{
		try{
			EgnUtilityImage ui = new EgnUtilityImage();
			buffImage_relief_5_15 = ui.getSystemBufferedImage("出所明示_relief_5_15.gif");
			g.drawImage(buffImage_relief_5_15,
				x, y,
				buffImage_relief_5_15.getWidth(),  buffImage_relief_5_15.getHeight(),
				ui.getImageObserver());
		}catch(Exception e){
			// As elsewhere, any exception from loading or the first draw is caught here and
			// reported as false.
			System.out.println("EgnDenshiKokudoDrawLogo: draw_relief_5_15() e=" + e.toString());
			e.printStackTrace();
			return false;
		}
	}
	// Reached after either a cached or a fresh draw that threw nothing.
	return true;
}

}
