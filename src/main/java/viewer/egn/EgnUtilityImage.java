/*
 * Loads, converts, scales, rotates and draws images for the map viewer. Icons and images come from
 * the running JAR through the class loader when EgnStaticDefine.isHonban() is true, and otherwise
 * from folders under src/Esystem on disk. The JAR loaders block on a MediaTracker bound to the
 * frame from EgnStaticDrawParameter until loading ends. getFileImage is the shared disk reader and
 * substitutes the system icon 仮アイコン.png when a file cannot be decoded. Drawing helpers place a
 * cached or freshly loaded icon at a point with a coloured frame, or draw a boxed text label, and
 * the copy helper puts a snapshot of the draw panel on the system clipboard.
 */
package viewer.egn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Holds no instance fields, so any instance behaves the same and callers such as
 * drawIconImageAndFrame can create one per use.
 */
public class EgnUtilityImage {
	public EgnUtilityImage() {
	}
	
	/**
	 * 地図の描画結果をクリップボードにコピーする
	 */
	public void chizu2ClipBoard() {
		// The panel's current width and height fix the snapshot size; BufferedImage throws
		// IllegalArgumentException for a zero or negative size, so the panel must already be laid
		// out.
		EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
		BufferedImage image = new BufferedImage(canvas.getWidth(),canvas.getHeight(),BufferedImage.TYPE_INT_BGR);
		Graphics g = image.createGraphics();
		// Paints the whole panel into the offscreen image, then disposes the graphics so its
		// resources are released before the image is handed to the clipboard.
		canvas.paint(g);
		g.dispose();
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		ImageSelection imgselection = new ImageSelection(image);
		// With a null owner the clipboard sends no lostOwnership notice for this copy, so the
		// selection keeps its image until it is garbage collected.
		clipboard.setContents(imgselection, null);
	}

	/**
	 * Offers exactly one flavor, DataFlavor.imageFlavor, wrapping the image it was built with.
	 */
	public class ImageSelection implements Transferable, ClipboardOwner {
	    protected Image data;

	    public ImageSelection(Image image) {
	      this.data = image;
	    }

	    public DataFlavor[] getTransferDataFlavors() {
	      return new DataFlavor[] { DataFlavor.imageFlavor };
	    }

	    public boolean isDataFlavorSupported(DataFlavor flavor) {
	      return DataFlavor.imageFlavor.equals(flavor);
	    }

	    /**
	     * Returns the held image only for imageFlavor; once lostOwnership has run, the held value
	     * is null and that null is returned.
	     */
	    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
	      if (DataFlavor.imageFlavor.equals(flavor)) {
	        return data;
	      } else {
	        throw new UnsupportedFlavorException(flavor);
	      }
	    }
		@Override
		public void lostOwnership(Clipboard clipboard, Transferable contents) {
			// Drops the image reference so a large snapshot can be collected after another owner
			// takes the clipboard.
			data = null;
		}
	}

	
	/**
	 * Jar形式の時に、ポイントのアイコン名のリストを作成する
	 */
	public void savePointIconList() {
        System.out.println("EgnUtilityImage: savePointIconList() HONBAN?=" + EgnStaticDefine.isHonban());
		// Outside isHonban() mode the stored point icon list is left untouched.
		if (EgnStaticDefine.isHonban()==false) return;	//本番の時以外は何もしない
		System.out.println("EgnUtilityImage: savePointIconList() JarEntry");
		try {
			ArrayList list =new ArrayList();
			// The JAR is looked up by the constant name inside the process working directory
			// (user.dir), not on the classpath.
			File f = new File(System.getProperty("user.dir"), EgnStaticDefine.FALCON_EYE_GIS_JAR);
			JarFile jf = new JarFile(f);
			try {
			// Directory entries are only logged; every file entry whose name contains the point
			// icon folder text is collected.
			for (Enumeration e = jf.entries(); e.hasMoreElements();) {
				ZipEntry ze = (ZipEntry) e.nextElement();
				if (ze.isDirectory()) {
					System.out.println("D:" + ze.getName());
				} else {
					String pathFileName = ze.getName();
					// A substring match, so files in nested folders also count, e.g.
					// "src/Esystem/pointIcon/car/a.png" matches with index 0.
					int index = pathFileName.indexOf("src/Esystem/pointIcon");
					if (index >=0) {
						list.add(pathFileName);
					}
		        }
			}
			} finally {
				// Closing in finally releases the JAR handle even when enumeration throws.
				jf.close();
			}
			// Reached only when the whole scan succeeds; on any exception the list is not
			// published.
			EgnStaticDataBuffer.setPointIconList(list);
		} catch (Exception e) {
			// Every failure, including a missing JAR file, is logged and swallowed, so callers
			// cannot tell an empty result from an error.
			System.out.println("EgnUtilityImage: savePointIconList() e=" + e.toString());
		}
	}
	
	public String createSystemIconPathFileName(String fileName) {
		// Paths are relative and use forward slashes, so they serve both as class-loader resource
		// names and as working-directory file paths.
		return "src/Esystem/icon/" + fileName;
	}
	private String createSystemImagePathFileName(String fileName) {
		return "src/Esystem/image/" + fileName;
	}
	public String createEsystemPointIconPath(String kind) {
		return "src/Esystem/pointIcon/" + kind;
	}
	/**
	 * Tries ImageIO first when the existence check does not report -1; if ImageIO.read throws, or
	 * the file is reported absent, the path is handed to the ImageIcon(String) constructor, which
	 * loads through the Toolkit instead.
	 */
	public ImageIcon ImageIconReadIO(String pathFile) {
		EgnUtilityUtility uu = new EgnUtilityUtility();
		ImageIcon icon = null;
		if (uu.checkFileExist(pathFile)!= -1) {
			BufferedImage readImage = null;
			try {
				readImage = ImageIO.read(new File(pathFile));
				Image img = readImage;
           	 	icon = new ImageIcon(img);
			} catch (Exception e) {
           	 	icon = new ImageIcon(pathFile);
			}
		} else {
       	 	icon = new ImageIcon(pathFile);
		}
		return icon;
	}
	public String createSystemPointIconPathFileName(String kind,String fileName) {
		// For kind "car" and file "a.png" this gives "src/Esystem/pointIcon/car/a.png".
		return createEsystemPointIconPath(kind) + "/" + fileName;
	}
	public BufferedImage getSystemBufferedImage(String fileName) {
		Image image = getSystemIcon(fileName);
	    if (image == null) {
	    	System.out.println("getSystemBufferedImage() image is null ERROR");
	    	return null;
	    }
	    // A non-positive width means the image never loaded or failed, and copying it would need a
	    // non-positive BufferedImage size.
	    if (image.getWidth(null) <= 0) {
	    	System.out.println("getSystemBufferedImage() image.getWidth(null) <= 0");
	    	return null;
	    }
	    return createBufferedImage(image);
	}
	private BufferedImage createBufferedImage(Image img) {
        // Sizes are read with a null observer, so the image must already be fully loaded; callers
        // pass images whose width was checked or that came from ImageIO. ARGB keeps any
        // transparency of the source.
        BufferedImage bimg =new BufferedImage(img.getWidth(null),img.getHeight(null),BufferedImage.TYPE_INT_ARGB);
        Graphics g = bimg.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return bimg;
    }

	public ImageIcon getSystemIconImage(String fileName) {
	    Image image = getSystemIcon(fileName);
	    if (image == null) {
	    	System.out.println("getSystemImageIcon() image is null ERROR");
	    	return null;
	    }
	    if (image.getWidth(null) <= 0) {
	    	System.out.println("getSystemImageIcon() image.getWidth(null) <= 0");
	    	return null;
	    }
	    ImageIcon iic = new ImageIcon();
	    iic.setImage(image);
	    return iic;
	}

	/**
	 * Same file name, two sources: a class-loader resource in isHonban() mode, a working-directory
	 * file otherwise.
	 */
	public Image getSystemIcon(String fileName) {
		Image image  = null;
		if (EgnStaticDefine.isHonban()) {
			image = getSystemIconFromJar(fileName);
		} else {
			image = getSystemIconFromFolder(fileName);
		}
		return image;
	}
	private Image getSystemIconFromFolder(String fileName) {
		Image image = null;
		String iconPathFile = createSystemIconPathFileName(fileName);
		// The regex "\\\\" matches one backslash, so Windows separators become slashes, e.g.
		// "sub\a.png" becomes "src/Esystem/icon/sub/a.png".
		iconPathFile = iconPathFile.replaceAll("\\\\", "/");
		// getFileImage returns a BufferedImage, which is already an Image, and substitutes
		// 仮アイコン.png on read failure.
		return getFileImage(iconPathFile);
	}
	private Image getSystemIconFromJar(String fileName) {
        Image image = null;
	    try {
            // Jar ファイル内の画像ファイルを取得する．
            ClassLoader loader = getClass().getClassLoader();
            String resourcePath = createSystemIconPathFileName(fileName);
            // Resource names have no leading slash because ClassLoader.getResource resolves from
            // the classpath root.
            URL url = loader.getResource(resourcePath);
            // A missing resource is only logged here; loading continues and the later checks or
            // the catch decide the result.
            if (url== null) { 
   	        	System.out.println("getSystemIconFromJar() ERROR, url is null");
   	        	System.out.println("getSystemIconFromJar() resourcePath=" + resourcePath);
   	        }
            image = Toolkit.getDefaultToolkit().getImage(url);
	        // Toolkit.getImage loads asynchronously; waiting on the MediaTracker makes width and
	        // height known before the checks below, which would otherwise see -1.
	        MediaTracker tracker =new MediaTracker (EgnStaticDrawParameter.getJFrame());
		    tracker.addImage(image, 0);
		    tracker.waitForAll();
		    if (image== null) { 
	    	    System.out.println("getSystemIconFromJar() BBB ERROR, image is null");
	    	    return null;
		    }
		    // A load that errored in the tracker still yields an Image object, so a width of zero
		    // or less is how such failures are detected.
		    if (image.getWidth(null) <= 0) {
	    	    System.out.println("getSystemIconFromJar() BBB image.getWidth(null) <= 0");
	    	    return null;
		    }
	    } catch (Exception e) {
	    	System.out.println("getSystemIconFromJar() ERROR, Read Image from JAR File : e=" + e.toString());
	    	e.printStackTrace();
	    	return null;
	    }
	    return image;
	}
	public Image getSystemImage(String fileName) {
		Image image  = null;
		if (EgnStaticDefine.isHonban()) {
			image = getSystemImageFromJar(fileName);
		} else {
			image = getSystemImageFromFolder(fileName);
		}
		return image;
	}
	private Image getSystemImageFromFolder(String fileName) {
		Image image = null;
		String iconPathFile = createSystemImagePathFileName(fileName);
		iconPathFile = iconPathFile.replaceAll("\\\\", "/");
		return getFileImage(iconPathFile);	
	}
    /**
     * Same flow as getSystemIconFromJar, but resolved under src/Esystem/image instead of the icon
     * folder.
     */
    private Image getSystemImageFromJar(String fileName) {
        Image image = null;
	    try {
            // Jar ファイル内の画像ファイルを取得する．
            ClassLoader loader = getClass().getClassLoader();
            String resourcePath = createSystemImagePathFileName(fileName);
            URL url = loader.getResource(resourcePath);
            if (url== null) { 
   	        	System.out.println("getSystemImageFromJar() ERROR, url is null");
   	        	System.out.println("getSystemImageFromJar() resourcePath=" + resourcePath);
   	        }
            image = Toolkit.getDefaultToolkit().getImage(url);
	        MediaTracker tracker =new MediaTracker (EgnStaticDrawParameter.getJFrame());
		    tracker.addImage(image, 0);
		    tracker.waitForAll();
		    if (image== null) { 
	    	    System.out.println("getSystemImageFromJar() BBB ERROR, image is null");
	    	    return null;
		    }
		    if (image.getWidth(null) <= 0) {
	    	    System.out.println("getSystemImageFromJar() BBB image.getWidth(null) <= 0");
	    	    return null;
		    }
	    } catch (Exception e) {
	    	System.out.println("getSystemImageFromJar() ERROR, Read Image from JAR File : e=" + e.toString());
	    	e.printStackTrace();
	    	return null;
	    }
	    return image;
	}

    /**
     * Takes the resource path verbatim and, unlike the two loaders above, returns null at once
     * when the resource is missing.
     */
    public Image getSystemPointIconFromJar2(String resourcePath) {
	    Image image = null;
	    try {
            // Jar ファイル内の画像ファイルを取得する．
            ClassLoader loader = getClass().getClassLoader();
            URL url = loader.getResource(resourcePath);
            if (url== null) { 
   	        	System.out.println("getSystemPointIconFromJar2() ERROR, url is null");
   	        	System.out.println("getSystemPointIconFromJar2() resourcePath=" + resourcePath);
   	    	    return null;
   	        }
            image = Toolkit.getDefaultToolkit().getImage(url);
	        MediaTracker tracker =new MediaTracker (EgnStaticDrawParameter.getJFrame());
		    tracker.addImage(image, 0);
		    tracker.waitForAll();
		    if (image== null) { 
	    	    System.out.println("getSystemPointIconFromJar2() BBB ERROR, image is null");
	    	    return null;
		    }
		    if (image.getWidth(null) <= 0) {
	    	    System.out.println("getSystemPointIconFromJar2() BBB image.getWidth(null) <= 0");
	    	    return null;
		    }
	    } catch (Exception e) {
	    	System.out.println("getSystemPointIconFromJar2() ERROR, Read Image from JAR File : e=" + e.toString());
	    	e.printStackTrace();
	    	return null;
	    }
	    return image;
    }

    /**
     * No width check here; both branches of getPointIconFromFolderOrJar return either null or a
     * loaded image of known size.
     */
    public BufferedImage getPointIconFromFolderOrJarBI(String resourcePath) {
    	Image image = getPointIconFromFolderOrJar(resourcePath);
    	if (image== null) {
    		return null;
    	}
        return createBufferedImage(image);
    }
    public Image getPointIconFromFolderOrJar(String imageFilePath) {
		Image image = null;
		try {
			if (EgnStaticDefine.isHonban()) {
				String big = imageFilePath;
				// In isHonban() mode the path is cut at the user folder and made relative to the
				// working directory, e.g. "/home/u/EGG/ENV/user/pointIcon/a.png" becomes
				// "./EGG/ENV/user/pointIcon/a.png".
				int index = big.indexOf("/EGG/ENV/user");
				if (index >=0) {
					String work = "." + imageFilePath.substring(index);
					image = getFileImage(work);
				}
				// Checked independently of the first test, so a path containing both markers ends
				// up loaded from the JAR; a path with neither yields null.
				index = big.indexOf("src/Esystem");
				if (index >=0) {
					String work = imageFilePath.substring(index);
					image = getSystemPointIconFromJar2(work);
				}
			} else {
				String big = imageFilePath;
				big = big.replaceAll("\\\\", "/");
				// Outside isHonban() mode the path is read as given through getFileImage.
				image = getFileImage(imageFilePath);
			}
			return image;
		} catch (Exception e) {
	        System.out.println("EgnUtilityImage: getPointIconFromFolderOrJar() imageFilePath=" + imageFilePath);
	        System.out.println("EgnUtilityImage: getPointIconFromFolderOrJar() e=" + e.toString());
	        e.printStackTrace();
	        return null;
		}
	}


    public ImageIcon getSystemPointIconImageIcon(String resourcePath) {
    	// Always reads from the JAR resources, whatever the isHonban() mode.
    	Image image = getSystemPointIconFromJar2(resourcePath);
    	if (image== null) {
    		System.out.println("getSystemPointIconImageIcon() image is null ERROR");
    		return null;
    	}
    	if (image.getWidth(null) <=0) {
    		System.out.println("getSystemPointIconImageIcon() image.getWidth(null) <= 0");
    		return null;
    	}
        ImageIcon iic = new ImageIcon();
    	iic.setImage(image);
    	return iic;
    }

    public BufferedImage getSystemPointIconBufferedImage(String resourcePath) {
    	Image image = getSystemPointIconFromJar2(resourcePath);
    	if (image== null) {
    		System.out.println("getSystemPointIconBufferedImage() image is null ERROR");
    		return null;
    	}
    	if (image.getWidth(null) <=0) {
    		System.out.println("getSystemPointIconBufferedImage() image.getWidth(null) <= 0");
    		return null;
    	}
        return createBufferedImage(image);
    }
    
    
    
    
    /**
	 * アイコンを指定のサイズに変換する
	 * @param icon
	 * @param yoko 英単語も同じ
	 * @param tate 英単語も同じ
	 * @return
	 */
	  public ImageIcon iconImage2iconImage(ImageIcon icon, int yoko ,int tate){
		// Shrinks the icon to fit within yoko by tate while keeping its aspect ratio; it never
		// enlarges.
		int xsize =0;
		int ysize =0;
	    // Returns the same instance, not a copy, when the icon already fits.
	    if (icon.getIconWidth() <= yoko && icon.getIconHeight() <= tate) {
		      return icon;
	    }
	    int iconWidth  = icon.getIconWidth();
	    int iconHeight = icon.getIconHeight();
	    // Clamping the box to the icon size keeps both ratios at or below 1, which is what
	    // prevents enlargement.
	    if (yoko>iconWidth) yoko = iconWidth;
	    if (tate>iconHeight) tate = iconHeight;
	   		
	    double wHiritu = (double)yoko/(double)iconWidth;
	    double hHiritu = (double)tate/(double)iconHeight;
	    // The smaller ratio is used so both sides fit; e.g. 200x100 into 50x50 gives ratios 0.25
	    // and 0.5, so 0.25 is used and the result is 50x25. The int cast truncates toward zero.
	    if (wHiritu<hHiritu){
	       xsize = (int)(iconWidth*wHiritu);
	       ysize = (int)(iconHeight*wHiritu);
	    }else{
	       xsize =  (int)(iconWidth*hHiritu);
	       ysize =  (int)(iconHeight*hHiritu);	
	    }
	    Image img = icon.getImage();
	    BufferedImage image =new BufferedImage(xsize ,ysize ,BufferedImage.TYPE_INT_ARGB);		
	    Graphics g = image.getGraphics();
	    // Uses the corner form of drawImage, mapping source corners (0,0)-(w-1,h-1) onto
	    // destination corners (0,0)-(xsize-1,ysize-1).
	    g.drawImage(img,
  		  	 0 ,
  		  	 0 ,
  		  	 xsize-1,
  		  	 ysize-1,
  		  	 0,
  		  	 0 ,
  		  	 img.getWidth(getImageObserver())-1,
  		 		 	img.getHeight(getImageObserver())-1,
  		  	 getImageObserver());	
	    return new ImageIcon(image);
	  }


	/**
	 * BufferedImageを作る
	 * @param image
	 * @param yoko 英単語も同じ
	 * @param tate 英単語も同じ
	 * @return
	 */
	  public BufferedImage image2BufferedImage(Image image,int tate,int yoko ){
		 // Note the parameter order tate then yoko. Scales the image to touch the box on its
		 // tighter side, enlarging as well as shrinking; the image must be loaded, since an
		 // unknown width of -1 would give a negative size.
		 int xsize=0;
		 int ysize=0;
		 int imageWidth,imageHeight;
		 BufferedImage buffImage;
		 double wHiritu ,hHiritu;  
	 		
		 imageWidth =image.getWidth(getImageObserver());
		 imageHeight = image.getHeight(getImageObserver());
			
		 wHiritu = (double)imageWidth/(double)yoko;
		 hHiritu = (double)imageHeight/(double)tate;
		 // For 400x200 into tate 100, yoko 100, the ratios are 4 and 2, so width wins: 100 by
		 // 200/4 = 50. For 50x50 both are 0.5 and the else branch gives 100x100.
		 if (wHiritu > hHiritu){
			 xsize = yoko;
			 ysize =(int)((double)(imageHeight)*(1/wHiritu));
		 }else{
			 xsize = (int)((double)(imageWidth)*(1/hHiritu));
			 ysize = tate;
		 }
		 buffImage = new BufferedImage(xsize,ysize,BufferedImage.TYPE_INT_ARGB);
		 Graphics g = buffImage.getGraphics();
		 g.drawImage(image,
			 0,
			 0,
			 xsize-1,
			 ysize-1,
			 0,
			 0,
			image.getWidth(getImageObserver())-1,
			image.getHeight(getImageObserver())-1,
			 getImageObserver());	
		return buffImage;
	}
	
	  public BufferedImage image2BufferedImage(Image image){
		 BufferedImage buffImage = null;
		 try {
			 // Width and height of -1 grab the whole image; false keeps the source ColorModel
			 // instead of forcing default RGB.
			 PixelGrabber pixelGrabber = new PixelGrabber(image,0,0,-1,-1,false);
			 // Blocks until the pixels are delivered; an interruption or grab error lands in the
			 // catch and yields null.
			 pixelGrabber.grabPixels();
			 ColorModel cm = pixelGrabber.getColorModel();
			 int w = pixelGrabber.getWidth();
			 int h = pixelGrabber.getHeight();
			 WritableRaster raster = cm.createCompatibleWritableRaster(w, h);
			 buffImage = new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), new Hashtable());
			 // getPixels returns int[] or byte[] to match the ColorModel, which is why a raster
			 // compatible with that same model is built first.
			 buffImage.getRaster().setDataElements(0, 0, w, h, pixelGrabber.getPixels());
			 return buffImage;
		 } catch (Exception e) {
		      System.out.println("drawExifGazo() PixelGrabber e=" + e.toString());
		      e.printStackTrace();
		      return null;
		 }
	}
	 /**
	  * Iconを指定のサイズに変換する
	 * @param icon
	 * @param tate 英単語も同じ
	 * @param yoko 英単語も同じ
	 * @return
	 */
	public Icon icon2icon(Icon icon,int tate,int yoko ){
		// Same fitting rule as image2BufferedImage, but icons that already fit are returned
		// unchanged, so this one only shrinks; e.g. 300x150 into tate 100, yoko 100 gives ratios 3
		// and 1.5, so 100x50.
		int xsize =0;
		int ysize =0;
  		if (icon.getIconWidth()<=yoko && icon.getIconHeight()<=tate){
  			 xsize =  icon.getIconWidth();
  			 ysize =  icon.getIconHeight();
  		}else{
  			int iconWidth,iconHeight;
  			iconWidth = icon.getIconWidth();
  			iconHeight = icon.getIconHeight();
  			int buffWidth  = yoko;
  			int buffHeight = tate;
  			double wHiritu = (double)iconWidth/(double)buffWidth;
  			double hHiritu = (double)iconHeight/(double)buffHeight;
  			if (wHiritu > hHiritu){
  				xsize = yoko;
  				ysize =(int)((double)(iconHeight)*(1/wHiritu));
  			}else{
  				xsize = (int)((double)(iconWidth)*(1/hHiritu));
  				ysize = tate;
  			}
  		}
  		if (icon.getIconWidth()<=yoko-0 && icon.getIconHeight()<=tate-0){
               return icon;
  		}
  		BufferedImage image =new BufferedImage(xsize,ysize,BufferedImage.TYPE_INT_ARGB);
		 Graphics g = image.getGraphics();
		 // Draws the ImageIcon's underlying image, mapping the full icon onto the xsize by ysize
		 // area.
		 g.drawImage(icon instanceof ImageIcon ? ((ImageIcon)icon).getImage() : (Image)icon,
			 0,
			 0,
			 xsize-1,
			 ysize-1,
			 0,
			 0,
			icon.getIconWidth()-1,
			icon.getIconHeight()-1,
			 getImageObserver());
  		return new ImageIcon(image);
	}   

	  /**
	   * 縮小して読む
	 * @param filename
	 * @return
	 */
	protected Image myReadImage(String filename) {
	    // Chooses the first ImageIO reader registered for the file suffix; returns null when none
	    // exists.
	    Iterator readers = ImageIO.getImageReadersBySuffix(getSuffix(filename));
	    if (readers.hasNext()) {
	      ImageReader reader = (ImageReader) readers.next();
	      ImageInputStream stream = null;
	      try {
	        stream = ImageIO.createImageInputStream(new File(filename));
	        reader.setInput(stream);
	        ImageReadParam param = reader.getDefaultReadParam();
	        // Reads a fixed 4320x3240 region from the top left, keeping every 40th pixel on both
	        // axes, so a full region gives 108x81 pixels.
	        param.setSourceRegion(new Rectangle(0, 0, 4320, 3240));
	        param.setDestinationOffset(new Point(0, 0));
	        param.setSourceSubsampling(40, 40, 0, 0);
	        return reader.read(0, param);
	      } catch (IOException ex) {
	        ex.printStackTrace();
	        return null;
	      } finally {
	        // Disposing in finally releases the reader on success and failure alike; the stream is
	        // closed after it.
	        reader.dispose(); // 最後にこれを呼んであげる。
	        if (stream != null) {
	          try {
	            stream.close();
	          } catch (IOException ex) {
	            ex.printStackTrace();
	          }
	        }
	      }
	    }
	    return null;
	  }
	  protected void myWriteImage(final BufferedImage image, final String filename) {
		    // The suffix is used as a format name, so "png" or "jpg" selects a writer; with no
		    // writer nothing is written and no error is reported.
		    Iterator writers = ImageIO.getImageWritersByFormatName(getSuffix(filename));
		    if (writers.hasNext()) {
		      ImageWriter writer = (ImageWriter) writers.next();
			      ImageOutputStream stream = null;
			      try {
			        stream = ImageIO.createImageOutputStream(new File(filename));
			        writer.setOutput(stream);
			        writer.write(image);
			        writer.dispose(); // 最後にこれを呼んであげる。
			      } catch (IOException ex) {
			        // Write errors are printed and not rethrown, so the caller cannot see a failed
			        // save.
			        ex.printStackTrace();
			      } finally {
			        if (stream != null) {
			          try {
			            stream.close();
			          } catch (IOException ex) {
			            ex.printStackTrace();
			          }
			        }
			      }
		   }
	  }

	  protected String getSuffix(final String filename) {
		    // "photo.JPG" gives "jpg"; ".hidden" (dot at index 0) and "name." (dot last) both give
		    // "". Locale.ENGLISH keeps lowercasing independent of the default locale.
		    int i = filename.lastIndexOf('.');
		    if (i > 0 && i < filename.length() - 1) {
		      return filename.substring(i + 1).toLowerCase(Locale.ENGLISH);
		    }
		    return "";
	  }
	  
	  private Image bufferedImage2Image(BufferedImage bufferedImage) {
		  // A BufferedImage is already an Image, so the same object is returned with no copy.
		  return bufferedImage;
	  }

	
    public BufferedImage makeImage(	int x1,
    								int y1,
    								int xsize,
    								int ysize,
    								Image image,
    								JPanel panel){
    	// TYPE_INT_BGR has no alpha channel; transparent areas of the source end up white because
    	// of the clear and the background colour below.
    	BufferedImage bufferImage = new BufferedImage(xsize,ysize,BufferedImage.TYPE_INT_BGR);

    	Graphics2D g2 = bufferImage.createGraphics();
    	//---------------------
    	g2.setBackground(Color.WHITE);

    	g2.clearRect(0, 0, xsize, ysize);
    	// The whole image is scaled into xsize by ysize with no regard to aspect ratio; the panel
    	// is the observer for images still loading.
    	g2.drawImage(image,
    				 0,
    				 0,
    				 xsize,
    				 ysize, 
    			     Color.WHITE,
    			     panel);
    	//---------------------
    	g2.dispose();
    	return bufferImage;
    }

    public BufferedImage rotateImage(BufferedImage bufferedImage ,int rotate){
    	BufferedImage newBufferedImage = null;
    	Graphics2D g2 =null;
    	AffineTransform affin = new AffineTransform();
    	AffineTransform affin2 = null;

		try {
			if (rotate ==0) {
				// Rotation 0 returns the input object itself, not a copy.
				return bufferedImage;
			}else if (rotate == 180) {
        		newBufferedImage =new BufferedImage(bufferedImage.getWidth(),bufferedImage.getHeight(),BufferedImage.TYPE_INT_BGR);
                g2 = newBufferedImage.createGraphics();
                // 180 degrees keeps the size and rotates about the centre, using integer halves of
                // width and height.
                affin.rotate(Math.toRadians(rotate),bufferedImage.getWidth()/2,bufferedImage.getHeight()/2);
			}else if (rotate == 90) {
        		newBufferedImage =new BufferedImage(bufferedImage.getHeight(),bufferedImage.getWidth(),BufferedImage.TYPE_INT_BGR);
                g2 = newBufferedImage.createGraphics();
                affin = new AffineTransform();
                // For 90 degrees the output swaps width and height; rotating maps (x,y) to (-y,x)
                // and the translate shifts it to (h-y,x). For a 400x300 source, source (0,299)
                // lands at (1,0) in the 300x400 output.
                affin.translate(bufferedImage.getHeight(),0);
                affin.rotate(Math.toRadians(rotate));
			}else if (rotate == 270) {
        		newBufferedImage =new BufferedImage(bufferedImage.getHeight(),bufferedImage.getWidth(),BufferedImage.TYPE_INT_BGR);
                g2 = newBufferedImage.createGraphics();
                affin = new AffineTransform();
                // For 270 degrees a point maps to (y, w-x); with w = 400, source (399,0) lands at
                // (0,1).
                affin.translate(0, bufferedImage.getWidth());
                affin.rotate(Math.toRadians(rotate));				
			}
    		g2.drawImage(bufferedImage,affin,null);
    		g2.dispose();
		} catch(Exception e){
			System.out.println("rotateImage() ImageIO.read(new File(pathFileName)) e=" + e.toString());
			e.printStackTrace();
			return null;
		}
		return newBufferedImage;
    }
    public BufferedImage getFileImage(EgnAllPrimitive prim) {
		// Reads the file path from the primitive's "PathFileName" parameter.
		String pathFileName = (String) prim.getParameter("PathFileName");
		return getFileImage(pathFileName);
    }
    public BufferedImage getFileImage(String pathFileName) {
		BufferedImage buffImage = null;
        try {
        	// ImageIO.read returns null when no reader understands the file, and throws for a
        	// missing or unreadable file; both cases fall back to 仮アイコン.png.
        	buffImage =  javax.imageio.ImageIO.read(new File(pathFileName));
        	if(buffImage!=null) return buffImage;
    		System.out.println("EgnUtilityImage: getFileImage() buffImage is null");
    		System.out.println("EgnUtilityImage: getFileImage() pathFileName=" + pathFileName);
    		buffImage =  getSystemBufferedImage("仮アイコン.png");
    		return buffImage;
        } catch(Exception e){
        	System.out.println("EgnUtilityImage: getFileImage() ImageIO.read(new File(pathFileName)) e=" + e.toString());
    		System.out.println("EgnUtilityImage: getFileImage() pathFileName=" + pathFileName);
			try {
	    		buffImage =  getSystemBufferedImage("仮アイコン.png");
			}catch(Exception e2){
	        	System.out.println("EgnUtilityImage: getFileImage() ImageIO.read(仮アイコン.png) e2=" + e2.toString());
			}
		}
        // Null only when the fallback icon also fails to load.
        return buffImage;
    }
    public void drawIconImageAndFrame(	Graphics g,
									 	String imageFilePath,
									 	int px ,
									 	int py ,
									 	Color color) {
		Graphics2D g2d = (Graphics2D) g;
		BufferedImage buffImage = null;
		int		idx;
		
		// Uses the current layer from the shared data buffer; its kind decides whether a per-layer
		// cache keyed by path is consulted.
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		switch (layer.getLayerKind()) {
			case EgnStaticDefine.LAYER_KIND_POINT:
				buffImage = EgnStaticDataBuffer.getPointImage(layerIndex, imageFilePath);
				break;
			case EgnStaticDefine.LAYER_KIND_TENPU:
				buffImage = EgnStaticDataBuffer.getTenpuImage(layerIndex, imageFilePath);
				break;
			case EgnStaticDefine.LAYER_KIND_GPS_WAY:
			case EgnStaticDefine.LAYER_KIND_GPS_RTE:
			case EgnStaticDefine.LAYER_KIND_GPS_TRK:
				// GPS layers rebase icon paths onto EGG_ENV(), e.g. "C:/x/user/pointIcon/a.png"
				// becomes EGG_ENV() + "/user/pointIcon/a.png"; the second test runs on the already
				// rewritten path.
				idx =  imageFilePath.indexOf("user/pointIcon");
				if (idx>=0) {
					imageFilePath = EgnStaticDefine.EGG_ENV() + "/" +imageFilePath.substring(idx);
				}
				idx = imageFilePath.indexOf("src/Esystem/pointIcon");
				if (idx>=0) {
					imageFilePath = EgnStaticDefine.EGG_ENV() + "/" +imageFilePath.substring(idx);
				}
				EgnUtilityImage utilImage = new EgnUtilityImage();
				buffImage = utilImage.getPointIconFromFolderOrJarBI(imageFilePath);
				break;
			default:
				break;
		}

		// On a cache miss, or a failed GPS load, the possibly rewritten path is read from disk;
		// only point and tenpu layers store the result, so GPS layers load again on every draw.
		if (buffImage==null) {
			buffImage = getFileImage(imageFilePath);
			if (buffImage== null) {
	    		System.out.println("EgnDrawTenpu: drawIconImage() utilImage.getFileImage() is null");
				return;
			}
			switch (layer.getLayerKind()) {
				case EgnStaticDefine.LAYER_KIND_POINT:
					EgnStaticDataBuffer.setPointImage(layerIndex,imageFilePath,buffImage);
					break;
				case EgnStaticDefine.LAYER_KIND_TENPU:
					EgnStaticDataBuffer.setTenpuImage(layerIndex,imageFilePath,buffImage);
					break;
			}
		}
    	int x =0;
    	int y =0;
    	// indexOf must be above 0, so a match at the very start does not count. Matching paths put
    	// the icon's bottom-left corner at the point; others centre it, e.g. a 32x32 icon at
    	// (100,100) is drawn at (84,84), or at (100,68) in the first two cases.
    	if (imageFilePath.indexOf("国旗")>0) {
    		x = px + 0;
    		y = py - buffImage.getHeight();
    	} else if (imageFilePath.indexOf("旗")>0) {
    		x = px + 0;
    		y = py - buffImage.getHeight();
    	} else {
    		x = px - buffImage.getWidth() / 2;
    		y = py - buffImage.getHeight() / 2;
    	}
		g2d.drawImage(buffImage, x, y, buffImage.getWidth(), buffImage.getHeight(), getImageObserver());

		//枠描画
		g2d.setColor(color);
		BasicStroke widthStroke = new BasicStroke(3.0f);
		g2d.setStroke(widthStroke);
		// The 3-pixel frame is drawn one pixel up and left of the image; afterwards the stroke is
		// set to a plain 1-pixel stroke, not restored to whatever the caller had.
		g2d.drawRect(x - 1, y - 1, buffImage.getWidth(), buffImage.getHeight());
		widthStroke = new BasicStroke(1.0f);	//線を戻す
		g2d.setStroke(widthStroke);
		
    }


	public int[] drawIconText(Graphics gp,
							String 	text,						// 文字列
							int 	x,
							int 	y,
							int		iconHeight,
							Color	frameColor) {
        // Null or blank text draws nothing and returns null.
        if (text==null) return null;
		String textData = text.trim();
		if (textData.length()==0) return null;
                
		Graphics2D g2d = (Graphics2D) gp;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

		EgnUtility util = new EgnUtility();
		Shape shape;
		Rectangle rec;
		EgnLayerDrawInfo textDrawInfo = new EgnLayerDrawInfo();
		textDrawInfo.setFontName("Serif");
		textDrawInfo.setFontType(Font.PLAIN);
		// The first shape is built only to measure its size; the second call passes the same
		// arguments except position, which is shifted so the text is centred on (x,y).
		shape = util.createDrawShapeExpandString2(	textDrawInfo,
													iconHeight,
													200,
													18,
													6,
													textData,
													0.0,
													1.0);
		rec = shape.getBounds();
		shape = util.createDrawShapeExpandString2(	textDrawInfo,
													iconHeight,
													200,
													x-rec.width/2,
													y-rec.height/2,
													textData,
													0.0,
													1.0);
		Color boxFillColor = new Color(
								255,
							 	255,
							 	255,
							 	255);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		//背景を少し塗りつぶす
		rec = shape.getBounds();
		g2d.setColor(boxFillColor);
		util.setLineWidthKind(g2d,1,1);
		// Fills a white box with 2 pixels of padding so the label stays readable over the map.
		g2d.fillRect(rec.x-2, rec.y-2, rec.width+4, rec.height+4);
		//文字
		Color mojiFillColor = new Color(
							0,
							0,
							0,255);			// 着色色 R,G,B
		g2d.setColor(mojiFillColor);
		util.setLineWidthKind(g2d,1,1);
		// The text is filled and then outlined in black.
		g2d.fill(shape);
		Color mojiLineColor = new Color(
							0,
							0,
							0,
							255);				// 線画色 R,G,B
		g2d.setColor(mojiLineColor);
		g2d.draw(shape);
        //背景の枠
		util.setLineWidthKind(gp,1,1);
		Color boxLineColor = new Color(
						0,
						0,
						0,
						255);			// 線画色 R,G,B
		g2d.setColor(boxLineColor);
		g2d.drawRect(rec.x-2, rec.y-2, rec.width+4, rec.height+4);
		
        //指定色の外枠
		if (frameColor!=null) {
			g2d.setColor(frameColor);
			BasicStroke widthStroke = new BasicStroke(3.0f);
			g2d.setStroke(widthStroke);
			g2d.drawRect(rec.x-3, rec.y-3, rec.width+6, rec.height+6);
			widthStroke = new BasicStroke(1.0f);	//線を戻す
			g2d.setStroke(widthStroke);
		}
		// Returns the padded box as x, y, width, height; bounds (10,20,50,12) give {8,18,54,16}.
		int[] leftUp = new int[4];
		leftUp[0] = rec.x-2;
		leftUp[1] = rec.y-2;
		leftUp[2] = rec.width+4;
		leftUp[3] = rec.height+4;
		
		return leftUp;
	}
	
    /**
     * 常にtrueを返すダミーのImageObserver。
     */
    private class DummyImageObserver implements ImageObserver {
        public boolean imageUpdate(Image img,
                        int infoflags,
                        int x,
                        int y,
                        int width,
                        int height) {
            return true;
        }
    }
    /**
     * ダミーのImageObserverを返す。
     */
    public ImageObserver getImageObserver() {
        // A new observer on every call; because it does nothing, sizes queried through it are -1
        // until an image has fully loaded.
        return new DummyImageObserver();
    }
}
