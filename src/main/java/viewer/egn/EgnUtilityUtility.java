package viewer.egn;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * General purpose helper methods.
 */
public class EgnUtilityUtility implements java.io.Serializable {
	
	/** Half-width space. */
	private static final char SPACE_CHAR_HALF = ' ';

	/** Full-width (ideographic) space. */
	private static final char SPACE_CHAR_WID = '\u3000';
	

	/**
	 * Prints to standard output.
	 * @param s text
	 */
	public void PRINT(String s) {
		System.out.println(s);
	}
	/**
	 * Prints to standard error.
	 * @param s text
	 */
	public void EPRPRINT(String s) {
		System.err.println(s);
	}

	/**
	 * Returns the part before the last "/".
	 * 
	 * @param param path
	 * @return directory part
	 */
	public String onlyPathName(String param) {
		if (param == null) return null;
		int lastIndex = param.lastIndexOf("/");
		return lastIndex < 0 ? "" : param.substring(0, lastIndex);
	}
	/**
	 * Returns the last element after splitting by the separator.
	 * 
	 * @param param path
	 * @param separator separator character
	 * @return file name part
	 */
	public String onlyFileName(String param, String separator) {
		if (param == null) return null;
		if (separator == null) return null;

		String[] word = null;
		try {
		   word = param.split(new StringBuilder("\\").append(separator).toString());
		} catch (Exception e) {
		}

		if (word == null) return null;
		return word[word.length-1];
	}
	
	/**
	 * Returns the Java version.
	 * 
	 * @return java.version
	 */
	public String getJavaVersion() {
		return System.getProperty("java.version");
	}

	/**
	 * Returns the OS name.
	 * 
	 * @return os.name
	 */
	public String getOS() {
		return System.getProperty("os.name");
	}

	/**
	 * Captures a screen area.
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return captured image
	 * @throws AWTException 
	 */
	public Image captureScreen(int x, int y, int w, int h) throws AWTException {
		Robot robot = new Robot();
		return robot.createScreenCapture(new Rectangle(x,y,w,h));
	}
	

	/**
	 * Reads a serialized Object from a file.
	 * @param pathFile
	 * @return the Object, or null on failure
	 */
	public Object loadObject(String pathFile) {
		FileInputStream fileInStream = null;
		ObjectInputStream objectInput = null;

		Object obj = null;

		try {
			fileInStream = new FileInputStream(pathFile);
			objectInput = new ObjectInputStream(fileInStream);

			obj = objectInput.readObject();

			objectInput.close();
			fileInStream.close();
		} catch (Exception ex) {
			System.out.println("EgnUtilityUtility: loadObject() 2 ex=" + ex.toString());
			System.out.println(ex.getMessage());
			System.out.println(ex.getMessage());
			ex.printStackTrace();

			return null;
		} finally {
			try {
				if (objectInput != null) objectInput.close();
				if (fileInStream != null) fileInStream.close();
			} catch (Exception ex2) {
				System.out.println("EgnUtilityUtility: loadObject() 2 ex2=" + ex2.toString());
				System.out.println(ex2.getMessage());
				ex2.printStackTrace();

				return null;
			}
		}
		return obj;
	}

	/**
	 * Writes an Object to a file by serialization.
	 * @param pathFile
	 * @param obj
	 * @return false if writing failed
	 */
	public boolean saveObject(String pathFile, Object obj) {
		FileOutputStream fileOutStream = null;
		ObjectOutputStream objectOutput = null;

		try {
			fileOutStream = new FileOutputStream(pathFile);
			objectOutput = new ObjectOutputStream(fileOutStream);
			objectOutput.writeObject(obj);
			fileOutStream.close();
		} catch (Exception e) {
			System.out.println("EgnUtilityUtility: saveObject() 1 e=" + e.toString());
			e.printStackTrace();

			return false;
		} finally {
			try {
				if (objectOutput != null) objectOutput.close();
				if (fileOutStream != null) fileOutStream.close();
			} catch (Exception ex2) {
				System.out.println("EgnUtilityUtility: saveObject() 2 ex2=" + ex2.toString());
				ex2.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * Integer check.
	 * @param str text to check
	 * @return TRUE: integer / FALSE: not an integer
	 */
	public boolean checkInteger(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Converts to int.
	 * @param str
	 * @return value, 0 if not a number
	 */
	public int parseInt(String str) {
		int integer = 0;
		try {
			integer = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}
		return integer;
	}
	
	/**
	 * long check.
	 * 
	 * @param str the string to be parsed
	 * @return TRUE: long / FALSE: not a long
	 */
	public boolean checkLong(String str) {
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Converts to long.
	 * @param str
	 * @return value, 0 if not a number
	 */
	public long parseLong(String str) {
		long lng = 0L;
		try {
			lng = Long.parseLong(str);
		} catch (NumberFormatException e) {
		}
		return lng;
	}
	
	/**
	 * float check.
	 * @param str text to check
	 * @return TRUE: float / FALSE: not a float
	 */
	public boolean checkFloat(String str) {
		try {
			Float.parseFloat(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Converts to float.
	 * @param str
	 * @return value, 0 if not a number
	 */
	public float parseFloat(String str) {
		float flt = 0.0f;
		try {
			flt = Float.parseFloat(str);
		} catch (NumberFormatException e) {
		}
		return flt;
	}
	
	/**
	 * double check.
	 * @param str text to check
	 * @return TRUE: double / FALSE: not a double
	 */
	public boolean checkDouble(String str) {
		try {
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Converts to double.
	 * @param str
	 * @return value, 0 if not a number
	 */
	public double parseDouble(String str) {
		double dbl = 0.0;
		try {
			dbl = Double.parseDouble(str);
		} catch (NumberFormatException e) {
		}
		return dbl;
	}


	/**
	 * Last modified time of a file.
	 * @param file file
	 * @return milliseconds, 0 if the file does not exist
	 */
	public long updateLongFormat(File file) {
		if (!file.exists()) {
			return 0;
		}
		return file.lastModified();
	}

	public long updateLongFormat(String pathFile) {
		File file = new File(pathFile);

		if (!file.exists()) {
			return 0;
		}
		return file.lastModified();
	}
	/**
	 * Last modified time of a file as text.
	 * @param pathFile file path
	 * @return "yyyy-MM-dd HH:mm:ss", or "-----" if the file does not exist
	 */
	public String updateDateFormat(String pathFile) {
		File file = new File(pathFile);

		if (!file.exists()) {
				return "-----";
		}
		long lastModifytime = file.lastModified();
		Date date = new Date(lastModifytime);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * Checks a date given as yyyymmdd.
	 * 
	 * @param date date text
	 * @return true if it is an existing date
	 */
	public boolean checkDate(String date) {

		if (date == null) {
			System.out.println("EgnUtilityUtility: checkDate() No.1");
			return false;
		}

		date = date.trim();

		if (date.length() != 8) {
			return false;
		}

		try {
			Double.parseDouble(date);
		} catch (NumberFormatException e) {
			System.out.println("EgnUtilityUtility: checkDate() No.2");
			return false;
		} catch (Exception e) {
			System.out.println("EgnUtilityUtility: checkDate() No.3");
			return false;
		}		

		String yearStr = date.substring(0, 4);
		String monthStr = date.substring(4, 6);
		String dayStr = date.substring(6, 8);
		
		int year = parseInt(yearStr);
		if (year < 0) {
		   System.out.println("EgnUtilityUtility: checkDate() No.4");
   		   return false;
   	    }

		String zeroCheck = monthStr.substring(0, 1);
		if ("0".equals(zeroCheck)) {
			monthStr = monthStr.substring(1, 2);
		}
		int month = parseInt(monthStr);
		if (month<1 || month>12) {
			System.out.println("EgnUtilityUtility: checkDate() No.5 monthStr=#" + monthStr + "#");
			return false;
		}
		
		zeroCheck = dayStr.substring(0, 1);
		if ("0".equals(zeroCheck)) {
			dayStr = dayStr.substring(1, 2);
		}
		int day = parseInt(dayStr);
		if (day<1 || day>31) {
			System.out.println("EgnUtilityUtility: checkDate() No.6 dayStr=#" + dayStr + "#");
			return false;
		}

		try {
			Calendar cal = Calendar.getInstance();
			cal.setLenient(false);
			cal.set(year, month-1, day);
			cal.getTime();		// throws if the date does not exist

		} catch (IllegalArgumentException e) {
			System.out.println("EgnUtilityUtility: checkDate() No.7");
			System.out.println("EgnUtilityUtility: checkDate() year="+year);
			System.out.println("EgnUtilityUtility: checkDate() month="+month);
			System.out.println("EgnUtilityUtility: checkDate() day="+day);
			return false;
		} catch (Exception e) {
			System.out.println("EgnUtilityUtility: checkDate() No.8");
			System.out.println("EgnUtilityUtility: checkDate() year="+year);
			System.out.println("EgnUtilityUtility: checkDate() month="+month);
			System.out.println("EgnUtilityUtility: checkDate() day="+day);
			return false;
		}

		return true;
	}
	//short byte order conversion.
	public short shortBigToLittle(short value) {
		ByteBuffer bb = ByteBuffer.allocate(16);
		//Big Endian -> Little Endian
		bb.putShort(value);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getShort(0);
	}
	public short shortLittleToBigOLDOLDOLD(short value) {
		ByteBuffer bb = ByteBuffer.allocate(16);
		//Little Endian -> Big Endian
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putShort(value);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.position(0);
		return bb.getShort();
	}
	//16bit (short) LittleEndian -> BigEndian.
	public short shortLittleToBig(short value) {
		ByteBuffer bb = ByteBuffer.allocate(SHORT_BYTES); 
		bb.order(ByteOrder.LITTLE_ENDIAN); 
		bb.putShort(value);	
		byte[] bytes = bb.array();
		return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getShort();
	}

	//int byte order conversion.
	public int intBigToLittle(int value) {
		ByteBuffer bb = ByteBuffer.allocate(32);
		//Big Endian ->Little Endian
		bb.putInt(value);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getInt(0);
	}
	public int intLittleToBigOLDOLDOLD(int value) {
		ByteBuffer bb = ByteBuffer.allocate(32);
		//Little Endian -> Big Endian
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(value);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.position(0);
		return bb.getInt();
	}
	//32bit (int) LittleEndian -> BigEndian.
	public int intLittleToBig(int value) {
		ByteBuffer bb = ByteBuffer.allocate(INT_BYTES);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putInt(value);		
		byte[] bytes = bb.array();
		return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getInt();
	}

	//long byte order conversion.
	public long longBigToLittle(long value) {
		ByteBuffer bb = ByteBuffer.allocate(64);
		//Big Endian -> Little Endian
		bb.putLong(value);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getLong(0);
	}
	public long longLittleToBigOLDOLDOLD(long value) {
		ByteBuffer bb = ByteBuffer.allocate(32);
		//Little Endian -> Big Endian
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(value);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.position(0);
		return bb.getLong();
	}
	//64bit (long) LittleEndian -> BigEndian.
	public long longLittleToBig(long value) {
		ByteBuffer bb = ByteBuffer.allocate(LONG_BYTES);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putLong(value);
		byte[] bytes = bb.array();
		return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getLong();
	}

	//double byte order conversion.
	public double doubleBigToLittle(double value) {
		ByteBuffer bb = ByteBuffer.allocate(96);
		//Big Endian -> Little Endian
		bb.putDouble(value);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		return bb.getDouble(0);
	}
	public double doubleLittleToBigOLDOLDOLD(double value) {
		ByteBuffer bb = ByteBuffer.allocate(96);
		//Little Endian -> Big Endian
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putDouble(value);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.position(0);
		return bb.getDouble();
	}
	//64bit (double) LittleEndian -> BigEndian.
	public double doubleLittleToBig(double value) {
		ByteBuffer bb = ByteBuffer.allocate(LONG_BYTES);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.putDouble(value);
		byte[] bytes = bb.array();
		return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getDouble();
	}

	/**
	 * Builds a string from bytes up to the first 00h, at most max bytes.
	 * @param data bytes
	 * @param max
	 * @return text
	 */
	public String byte2StringMax(byte[] data, int max) {
		int len = Math.max(max, 0); // no terminator within max: take all max bytes
		for (int j=0 ; j<max ; j++) {
			if (data[j] == 0) {
				len = j;
				break;
			}
		}
		byte[] work = new byte[len];
		for (int j=0 ; j<len ; j++) {
			work[j] = data[j];
		}
		return new String(work);
	}
	
	/**
	 * Builds a string from the first len bytes.
	 * @param data bytes
	 * @param len
	 * @return text
	 */
	public String byte2StringLen(byte[] data, int len) {
		byte[] work = new byte[len];
		for (int j=0 ; j<len ; j++) {
			work[j] = data[j];
		}
		return new String(work);
	}

	/**
	 * file delete.
	 * @param pathFile file path
	 * @return true if deleted
	 */
	public boolean deleteFile(String pathFile) {
		File	file = new File (pathFile);

		if (file == null){
			return false;
		} else {
			if (!(file.exists())) {
				return false;
			}
			if (!(file.isFile())) {
				return false;
			}

			if (!(file.delete())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * File existence check.
	 * @param name file name
	 * @return -1 = no such file, 0 or more = file length
	 */
	public long checkFileExist(String name) {
		return myCheckFileExist(name);
	}

	/**
	 * File existence check.
	 * @param name file name
	 * @return true if the file exists
	 */
	public boolean fileExist(String name) {
		long len = myCheckFileExist(name);
		if (len < 0) {
			return false;
		}
		return true;
	}

	/**
	 * File existence check.
	 * @param name file name
	 * @return -1 = no such file, 0 or more = file length
	 */
	public long myCheckFileExist(String name) {
		File	file = new File (name);

		if (file == null){
			return -1;
		} else {
			if (file.exists()){
				if (file.isFile()) {
					return file.length();
				}
				return -1;
			}
			return -1;
		}
	}	
	/**
	 * Folder existence check.
	 * @param name path
	 * @return true if the folder exists
	 */
	public boolean checkFolderExist(String name) {
		File file = new File (name);
		if ((file.exists()) && file.isDirectory()) {
			return true;
		}
		return false;
	}

	/**
	 * Deletes the files directly inside a folder.
	 * @param folderName folder path
	 */
	public void deleteFiles(String folderName) {
		File directory = new File(folderName);
		File[] filelist = directory.listFiles();
		if (filelist == null) return;
		for (int i = 0; i < filelist.length; i++) {
			if (filelist[i].isFile()) {
				filelist[i].delete();
			} else if (filelist[i].isDirectory()) { 
			}
		}
	}

	/**
	 * Deletes everything under a folder.
	 * The folder itself is kept.
	 * 
	 * @param folderName folder whose contents are deleted
	 */
	public void deleteFilesUnderFolder(String folderName) {
		File directory = new File(folderName);
		if(directory==null) return;
		File[] filelist = directory.listFiles();
		if(filelist==null) return;
		
		for (int i = 0; i < filelist.length; i++) {
			deleteFileOrDirectory(filelist[i]);
		}
	}

	/**
	 * Deletes a file, or a directory together with its contents.
	 * 
	 * @param f file or directory
	 */
	private void deleteFileOrDirectory(File f) {
		if(!f.exists()) return;
			
		if (f.isFile()) {
			f.delete();
		}
		else if (f.isDirectory()) {
			File[] files = f.listFiles();
			if(files!=null) {
				for (int i = 0; i < files.length; i++) {
					deleteFileOrDirectory(files[i]);
				}
			}
			f.delete();
		}
	}
	
	/**
	 * Checks for a number made of half-width digits, an optional leading '-' and '.'.
	 * 
	 * @param moji text to check
	 * @return TRUE: valid / FALSE: invalid
	 */
	public boolean jissuCheck(String moji) {
		if (moji == null) return false;
		if (moji.length() == 0) return false;
		char c0 = '0';
		char c1 = '1';
		char c9 = '9';
		for (int i=0 ; i<moji.length() ; i++ ) {
			char c = moji.charAt(i);
			if (i==0) {
				if (c == '0') {              //no leading "0"
					return false;
				}
				if (c == '.') {              //no leading "."
					return false;
				}
				if (c != '-') {              //"-" only at the head
					if (c < c1 || c > c9) {
						return false;
					}
				}
			} else {
				if (c == '-') {
					return false;
				}
				if (c != '.') {
					if (c < c0 || c > c9) {
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Removes leading and trailing half-width and full-width spaces.
	 * @param value  text
	 * @return text
	 */
	public String trimZ(String value){
	    return ltrimZ(rtrimZ(value));
	}

	/**
	 * Removes leading half-width and full-width spaces.
	 * @param value text
	 * @return text
	 */
	public String ltrimZ(String value) {
		if (value==null || value.equals("")) {
			return value;
		}
		int pos = 0;
		for (int i=0; i<value.length(); i++) {
			char c = value.charAt(i);
			if (c!=SPACE_CHAR_HALF && c!=SPACE_CHAR_WID) {
				break;
			} else  {
				pos = i+1;
			}
		}
		if (pos > 0) {
			return value.substring(pos);
		} else {
			return value;
		}
	}
	
	/**
	 * Removes trailing half-width and full-width spaces.
	 * @param value text
	 * @return text
	 */
	public String rtrimZ(String value){
		if (value==null || value.equals("")) {
			return value;
		}
		int pos = value.length();
		for (int i=value.length()-1; i>=0; i--) {
			char c = value.charAt(i);
			if (c!=SPACE_CHAR_HALF && c!=SPACE_CHAR_WID) {
				break;
			} else {
				pos = i;
			}
		}
		if (pos < value.length()) {
			return value.substring(0, pos);
		} else {
			return value;
		}
	}
	
	
	/**
	 * Deep copy through serialization.
	 * 
	 * @param obj 
	 * @return the copy, or null on failure
	 */
	public Object deepCopy(Serializable obj) {
		if (obj == null) return null;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(obj);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
	
			return in.readObject();
		} catch (Exception e) {
			System.out.println("EgnUtility:deepCopy() E=" + e.toString());
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Screen resolution.
	 * @return dots per inch
	 */
	public int getScreenResolution() {
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	/**
	 * Screen size.
	 * 
	 * @return screen size
	 */
	public Dimension getScreenSize() {
		return Toolkit.getDefaultToolkit().getScreenSize();
	}
	
	public void setLookAndFeelSuitable() {
		try {
		   UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		   e.printStackTrace();
		}
	}
	
	public void setLookAndFeelSuitableMetal() {
		try {
		    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void setLookAndFeelSuitableMotif() {
		try {
		    UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void setLookAndFeelSuitableWindows() {
		try {
		    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void setLookAndFeelSuitableWindowsClassic() {
		try {
		    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel");
		} catch(Exception e) {
		    e.printStackTrace();
		}
	}

	/**
	 * Current directory.
	 * @return absolute path of the working directory
	 */
	public String getCurrentDir() {
		String currentDir = "";
		try {
			File file = new File("");
			currentDir = file.getAbsolutePath();
		} catch (Exception e) {
			
		}
		return currentDir;
	}
	
	/**
	 * Binary copy of a file.
	 * 
	 * @param inFile source
	 * @param outFile destination
	 */
	public void binCopy(String inFile, String outFile) {

		DataInputStream  in = null;
		DataOutputStream out = null;
		
		try {
			in =  new DataInputStream(new BufferedInputStream(new FileInputStream(inFile)));
			out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outFile)));
			
			byte[] buf = new byte[1024];
			while (true) {
				int c;
				if ((c = in.read(buf, 0, 1024))==-1) {
					break;				
				}
				out.write(buf, 0, c);
			}
		} catch (FileNotFoundException e) {
			System.out.println(e.toString());
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			System.out.println(e.toString());
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				if (in!=null) in.close();
				if (out!=null) {
					out.flush();
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	

	/**
	 * FileCopy.
	 * 
	 * Copies a file through file channels.
	 * @return false when the copy failed
	 */
	public boolean fileCopy(String orgFileName, String newFileName) {

		File file = new File(orgFileName);
		FileInputStream fis  = null;
		FileChannel     ifc  = null;
		FileChannel     ofc  = null;
		
		try {
    			fis = new FileInputStream(file);
    			ifc = fis.getChannel();
    			File outFile = new File(newFileName);
    			FileOutputStream fos = new FileOutputStream(outFile);
    			ofc = fos.getChannel();
    			ifc.transferTo(0, ifc.size(), ofc);
            
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ifc != null) {
				try {
					ifc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (ofc != null) {
				try {
					ofc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
        /**
         * CSV Loading.
         * Reads a CSV file; each line becomes one String[] of its fields.
         * @param filePath CSV file path
         * @return list of String[], or null on failure
         */
	public ArrayList csvLoading(String filePath) {
		ArrayList list = new ArrayList();
		
		FileReader in = null;
		String line;
		BufferedReader br = null;
		try {
			in  = new FileReader(filePath);
			br = new BufferedReader(in);
			while((line = br.readLine()) != null) {
				String parts[] = line.split(",",-1); // keeps trailing empty fields
				list.add(parts);
			}
			br.close();
			in.close();
			return list;
			
		} catch (Exception e) {
			System.out.println("loading() e=" + e.toString());
			e.printStackTrace();
			try {
				if (br != null) br.close();
			} catch (IOException e2) {
			}
			return null;
		}
	}
        /**
         * Writes a list of String[] as CSV.
         */
	public void csvSaving(String filePath, ArrayList list) { 

		PrintWriter pw = null;
		
		try {
			File file = new File(filePath);
			pw = new PrintWriter(new BufferedWriter(new FileWriter(file, false)));

			Iterator it = list.iterator();
			while(it.hasNext()) {
				String parts[] = (String[])it.next();
				String line = "";
				for (int j=0 ; j<parts.length ; j++ ) {
					if (j==0) {
						line = parts[j];
					} else {
						line = line + "," + parts[j];
					}
				}
				pw.println(line);
			}
			pw.close();
		} catch (Exception e) {
			System.out.println("csvSaving() e=" + e.toString());
			e.printStackTrace();
			if (pw != null) pw.close();
		}
		
	}
	/**
	 * Today's date.
	 * 
	 * @return yyyymmdd
	 */
	public String getToday() {

            Calendar cal = Calendar.getInstance(Locale.JAPAN);

            int year  = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day   = cal.get(Calendar.DATE);

            DecimalFormat df = new DecimalFormat("00");

            String yearStr = df.format(year);
            String monthStr = df.format(month);
            String dayStr = df.format(day);

            return yearStr+monthStr+dayStr;
	}

	/**
	 * Checks for characters that are not allowed in file names, and for "," and ";".
	 * 
	 * @param work
	 * @return true if no such character is contained
	 */
	public boolean checkIllegalString(String work) {
          if (work == null) return false;
          if (work.length() == 0) return false;
          Pattern illegalFileNamePattern = Pattern.compile("[\\|/|:|\\*|?|\"|<|>|\\\\|]");
          String newWork = illegalFileNamePattern.matcher(work).replaceAll("-");
          if (!work.equals(newWork)) return false;
          if (newWork.indexOf(",") >= 0) return false;
          if (newWork.indexOf(";") >= 0) return false;
          return true;
	}

	/**
	 * Converts half-width and full-width digits to kanji numerals.
	 * 
	 * @param str
	 * @return converted text
	 */
	public String suji2kanji(String str) {
            String work = "";
            for (int i=0; i<str.length(); i++) {
                String m = str.substring(i, i+1);
                m = s2k(m);
                work += m;
            }
            return work;
	}

        public String s2k(String w) { 
            String work = "";
            if ("1".equals(w)) {
                work = "\u4e00";
            } else if ("2".equals(w)) {
                work = "\u4e8c";
            } else if ("3".equals(w)) {
                work = "\u4e09";
            } else if ("4".equals(w)) {
                work = "\u56db";
            } else if ("5".equals(w)) {
                work = "\u4e94";
            } else if ("6".equals(w)) {
                work = "\u516d";
            } else if ("7".equals(w)) {
                work = "\u4e03";
            } else if ("8".equals(w)) {
                work = "\u516b";
            } else if ("9".equals(w)) {
                work = "\u4e5d";
            } else if ("0".equals(w)) {
                work = "\u3007";

            } else if ("\uff11".equals(w)) {
                work = "\u4e00";
            } else if ("\uff12".equals(w)) {
                work = "\u4e8c";
            } else if ("\uff13".equals(w)) {
                work = "\u4e09";
            } else if ("\uff14".equals(w)) {
                work = "\u56db";
            } else if ("\uff15".equals(w)) {
                work = "\u4e94";
            } else if ("\uff16".equals(w)) {
                work = "\u516d";
            } else if ("\uff17".equals(w)) {
                work = "\u4e03";
            } else if ("\uff18".equals(w)) {
                work = "\u516b";
            } else if ("\uff19".equals(w)) {
                work = "\u4e5d";
            } else if ("\uff10".equals(w)) {
                work = "\u3007";

            } else {
                work = w;
            }
            return work;
        }

	/**
	 * Converts half-width digits and kanji numerals to full-width digits.
	 * 
	 * @param str
	 * @return full-width digit text
	 */
	public String hankakusujiKanji2ZenkakuSuji(String str) {
            String work = "";
            for (int i=0; i<str.length(); i++) {
                String m = str.substring(i, i+1);
                m = k2s(m);
                work += m;
            }
            return work;
	}

	public String k2s(String w) { 
            String work = "";
            if ("1".equals(w)) {
                work = "\uff11";
            } else if ("2".equals(w)) {
                work = "\uff12";
            } else if ("3".equals(w)) {
                work = "\uff13";
            } else if ("4".equals(w)) {
                work = "\uff14";
            } else if ("5".equals(w)) {
                work = "\uff15";
            } else if ("6".equals(w)) {
                work = "\uff16";
            } else if ("7".equals(w)) {
                work = "\uff17";
            } else if ("8".equals(w)) {
                work = "\uff18";
            } else if ("9".equals(w)) {
                work = "\uff19";
            } else if ("0".equals(w)) {
                work = "\uff10";

            } else if ("\u4e00".equals(w)) {
                work = "\uff11";
            } else if ("\u4e8c".equals(w)) {
                work = "\uff12";
            } else if ("\u4e09".equals(w)) {
                work = "\uff13";
            } else if ("\u56db".equals(w)) {
                work = "\uff14";
            } else if ("\u4e94".equals(w)) {
                work = "\uff15";
            } else if ("\u516d".equals(w)) {
                work = "\uff16";
            } else if ("\u4e03".equals(w)) {
                work = "\uff17";
            } else if ("\u516b".equals(w)) {
                work = "\uff18";
            } else if ("\u4e5d".equals(w)) {
                work = "\uff19";
            } else if ("\u3007".equals(w)) {
                work = "\uff10";
            } else if ("\u5341".equals(w)) {
                work = "\uff11\uff10"; // ten becomes two digits
            } else {
                work = w;
            }
            return work;
	}

	/**
	 * Returns the part before the first period, if there is one.
	 * @param str
	 * @return text before the period
	 */
	public String getBodySeparatingPeriod(String str) {
		if (str != null ) {
			String[] work = str.split("\\.");
			if (work != null) {
				if (work.length >= 2) {
					str = work[0];
				}
			}
		}
		return str;
	}
	
	/**
	 * Splits a line by ":".
	 * @return the parts, or two empty strings if there are fewer than two
	 */
	public String[] separatingColon(String line) {
		String[] parts      = line.split(":");
		if (parts == null) {
			String[] work = new String[2];
			work[0] = "";
			work[1] = "";
			return work;
		}
		if (parts.length >= 2) {
			return parts;
		}
		String[] work = new String[2];
		work[0] = "";
		work[1] = "";
		return work;
	}
	/**
	 * Splits a line by ",".
	 * @return the parts
	 */
	public String[] separatingComma(String line) {
		String[] parts      = line.split(",");
		if (parts == null) {
			return null;
		}
		return parts;
	}
	
	/**
	 * Prints Java system properties.
	 */
	public void javaPropertyPrint() {
		System.out.println("EgnUtilityUtility() ************************************************");
		System.out.println("EgnUtilityUtility() java.version   =" + System.getProperty("java.version"));
		System.out.println("EgnUtilityUtility() java.vendor    =" + System.getProperty("java.vendor"));
		System.out.println("EgnUtilityUtility() java.vendor.url=" + System.getProperty("java.vendor.url"));
		System.out.println("EgnUtilityUtility() java.home      =" + System.getProperty("java.home"));
		System.out.println("EgnUtilityUtility() java.vm.specification.versione=" + System.getProperty("java.vm.specification.versione"));
		System.out.println("EgnUtilityUtility() java.vm.specification.vendor  =" + System.getProperty("java.vm.specification.vendor"));
		System.out.println("EgnUtilityUtility() java.vm.specification.name    =" + System.getProperty("java.vm.specification.name"));
		System.out.println("EgnUtilityUtility() java.vm.version               =" + System.getProperty("java.vm.version"));
		System.out.println("EgnUtilityUtility() java.vm.vendor                =" + System.getProperty("java.vm.vendor"));
		System.out.println("EgnUtilityUtility() java.vm.name                  =" + System.getProperty("java.vm.name"));
		System.out.println("EgnUtilityUtility() java.specification.version    =" + System.getProperty("java.specification.version"));
		System.out.println("EgnUtilityUtility() java.specification.vendor     =" + System.getProperty("java.specification.vendor"));
		System.out.println("EgnUtilityUtility() java.specification.name       =" + System.getProperty("java.specification.name"));
		System.out.println("EgnUtilityUtility() java.class.version=" + System.getProperty("java.class.version"));
		System.out.println("EgnUtilityUtility() java.class.path   =" + System.getProperty("java.class.path"));
		System.out.println("EgnUtilityUtility() java.library.path =" + System.getProperty("java.library.path"));
		System.out.println("EgnUtilityUtility() java.io.tmpdir    =" + System.getProperty("java.io.tmpdir"));
		System.out.println("EgnUtilityUtility() java.compiler     =" + System.getProperty("java.compiler"));
		System.out.println("EgnUtilityUtility() java.ext.dirs     =" + System.getProperty("java.ext.dirs"));
		System.out.println("EgnUtilityUtility() os.name           =" + System.getProperty("os.name"));
		System.out.println("EgnUtilityUtility() os.arch           =" + System.getProperty("os.arch"));
		System.out.println("EgnUtilityUtility() os.version        =" + System.getProperty("os.version"));
		System.out.println("EgnUtilityUtility() file.separator    =" + System.getProperty("file.separator"));
		System.out.println("EgnUtilityUtility() path.separator    =" + System.getProperty("path.separator"));
		System.out.println("EgnUtilityUtility() line.separator    =" + System.getProperty("line.separator"));
		System.out.println("EgnUtilityUtility() user.name         =" + System.getProperty("user.name"));
		System.out.println("EgnUtilityUtility() user.home         =" + System.getProperty("user.home"));
		System.out.println("EgnUtilityUtility() user.dir          =" + System.getProperty("user.dir"));
		System.out.println("EgnUtilityUtility() ************************************************");
	}
	
	/**
	 * Display width of a string in the given font.<br>
	 * The font is set on the Graphics.
	 * 
	 * @param g Graphics
	 * @param str text
	 * @return width in dots
	 */
	public int getStringWidthDots(Graphics g, String str, Font font) {
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		return fm.stringWidth(str);
	}

	/**
	 * Display width of a string in the current font.<br>
	 * 
	 * @param g Graphics
	 * @param str text
	 * @return width in dots
	 */
	public int getStringWidthDots(Graphics g, String str) {
		FontMetrics fm = g.getFontMetrics();
		return fm.stringWidth(str);
	}
	/**
	 * Line height of the current font.
	 * @param g Graphics
	 * @param str text
	 * @return height in dots
	 */
	public int getStringHeightDots(Graphics g, String str) {
		FontMetrics fm = g.getFontMetrics();
		return fm.getHeight();
	}

	
	/**
	 * Free memory check.
	 * 
	 * @param runTime
	 * @param yoyuPercent FALSE when the free share is below this percentage
	 * @return true if enough memory is free
	 */
	public boolean checkFreeMemory(Runtime runTime, int yoyuPercent) {
		
		
		long freeMemory = runTime.freeMemory();
		long totalMemory = runTime.totalMemory();
		double d = freeMemory;
		d = d / totalMemory * 100;
		if (d < yoyuPercent) {
			System.out.println("checkFreeMemory() -------------------------------------");

			System.out.println("checkFreeMemory() totalMemory=" + totalMemory);
			System.out.println("checkFreeMemory() freeMemory=" + freeMemory);
			return false;
		}
		return true;
	}

	
	/**
	 * Display message on window.
	 * @param msg message
	 */
	public void showMessage(String msg) {
		
		JOptionPane.showMessageDialog(EgnStaticDrawParameter.getJFrame(), msg);

	}
	
	/**
	 * Display a yes/no confirmation on window.
	 * @param msg
	 * @return the chosen option
	 */
	public int showConfirm(String msg) {
		int option = JOptionPane.showConfirmDialog(EgnStaticDrawParameter.getJFrame(), msg,
				"\u78ba\u8a8d", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		return option;
	}
	
	/**
	 * Pads the decimal part with zeros when it has fewer than shosuKeta digits.
	 * 
	 * @param data number text
	 * @param shosuKeta number of decimal digits
	 * @return formatted text
	 */
	public String floatAppendZero(String data, int shosuKeta, boolean ketakugiri) {
		EgnUtility util = new EgnUtility();
		if (data == null) return "";
		int index = data.indexOf(".");
		if (index >= 0) {
			int len = data.length();
			int cnt = len - index - 1;
			if (shosuKeta - cnt > 0) {
				return util.toDoubleFormat(data, shosuKeta, ketakugiri);
			} else {
				return data;
			}
		} else {
			return util.toDoubleFormat(data, shosuKeta, ketakugiri);
		}
	}
	
	/**
	 * Formats with shosuKeta decimal digits, truncating the rest.
	 * 
	 * @param data value
	 * @param shosuKeta number of decimal digits
	 * @return formatted text, "" on failure
	 */
	public String floatFormating(double data, int shosuKeta, boolean ketakugiri) {
		String value = "";
		try {
			String format="#0.";
			if (ketakugiri) format = "#,##0.";
			for (int i=0; i<shosuKeta; i++) format += "0";
			format += "#";
			DecimalFormat df = new DecimalFormat(format);
			BigDecimal bigDecimal = BigDecimal.valueOf(data);
			bigDecimal = bigDecimal.setScale(shosuKeta, BigDecimal.ROUND_DOWN);
			value = df.format(bigDecimal);
		} catch (Exception e) {
			return "";
		}
		return value;
	}
	
	/**
	 * Formats with shosuKeta decimal digits, truncating the rest.
	 * 
	 * @param data value
	 * @param shosuKeta number of decimal digits
	 * @return formatted text, "" on failure
	 */
	public String floatFormating(int data, int shosuKeta, boolean ketakugiri) {
		String value = "";
		try {
			String format="#0.";
			if (ketakugiri) format = "#,##0.";
			for (int i=0; i<shosuKeta; i++) format += "0";
			format += "#";
			DecimalFormat df = new DecimalFormat(format);
			BigDecimal bigDecimal = new BigDecimal(data);
			bigDecimal = bigDecimal.setScale(shosuKeta, BigDecimal.ROUND_DOWN);
			value = df.format(bigDecimal);
		} catch (Exception e) {
			return "";
		}
		return value;
	}
	
	/**
	 * Formats with n decimal digits, rounding half up.
	 * 
	 * @param d value
         * @param n number of decimal digits
	 * @return formatted text, "" on failure
	 */
	public String floatFormating4s5n(double d, int n, boolean ketakugiri) {

		String value = "";
		try {
			String format="#0.";
			if (ketakugiri) format = "#,##0.";
			for (int i=0; i<n; i++) format += "0";
			format += "#";
			DecimalFormat df = new DecimalFormat(format);
			BigDecimal bigDecimal = BigDecimal.valueOf(d);
			bigDecimal = bigDecimal.setScale(n, BigDecimal.ROUND_HALF_UP);
			value = df.format(bigDecimal);
			
		} catch (Exception e) {
			return "";
		}
		return value;
	}
	
	/**
	 * Corner points of a hexagon centred at (x, y), pointed top and bottom.
	 * 
	 * @param x
	 * @param y
	 * @param size hexagon height
	 * @return six points
	 */
	public Point[] createHexagons(int x, int y, int size) {
		Point[] points = new Point[6];
		double half=size/2;
		Point p1 = new Point();
		p1.x = x;
		p1.y = (int) (y-half);
		Point p2 = new Point();
		p2.x = (int)(x+Math.cos(Math.toRadians(30))*half);
		p2.y = (int)(y-Math.sin(Math.toRadians(30))*half);
		Point p3 = new Point();
		p3.x = (int)(x+Math.cos(Math.toRadians(30))*half);
		p3.y = (int)(y+Math.sin(Math.toRadians(30))*half);
		
		Point p4 = new Point();
		p4.x = x;
		p4.y = (int)(y+half);
		Point p5 = new Point();
		p5.x = (int)(x-Math.cos(Math.toRadians(30))*half);
		p5.y = (int)(y+Math.sin(Math.toRadians(30))*half);
		Point p6 = new Point();
		p6.x = (int)(x-Math.cos(Math.toRadians(30))*half);
		p6.y = (int)(y-Math.sin(Math.toRadians(30))*half);
		points[0] = p1;
		points[1] = p2;
		points[2] = p3;
		points[3] = p4;
		points[4] = p5;
		points[5] = p6;
		return points;
	}

	/**
	 * get host name.
	 * 
	 * @return hostname
	 */
	public String getHostName() {
		String str = "xxxx";
		try {
			InetAddress inetAddress = InetAddress.getLocalHost();
			str = inetAddress.getHostName();
			return str;

		} catch (Exception e) {
			e.printStackTrace();
			return "UnknownHost";
		}
	}

	/**
	 * get current path.
	 */
	public String getCurrentPath() {
            String sCurrentDir = new File(".").getAbsoluteFile().getParent();
            return sCurrentDir.replaceAll("\\\\", "/"); // backslashes to slashes
	}
	
	
	//-----------------------------------------------------
        private static final int BYTE_BITS = Byte.SIZE;
	private static final int SHORT_BYTES = Short.SIZE/BYTE_BITS;
	private static final int INT_BYTES = Integer.SIZE/BYTE_BITS;
	private static final int LONG_BYTES = Long.SIZE/BYTE_BITS;
        
	
	public void bbbb() {}


	//--------------------------------------------------------------------------
	
}
