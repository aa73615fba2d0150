/*
 * Runs stand-alone checks that print their results to standard output. They cover number parsing
 * through the utility objects, JAR entry listing, screen capture, elapsed-day counting, network
 * interface listing, redirecting standard output, fetching a web page, launching external commands
 * and decimal formatting. Apart from the two utility fields, the methods share no instance state,
 * and several private methods build their own local utility objects instead of using the fields.
 * urlTest passes its parsed URL on to htlmPrintTest, and captureTest relies on captureScreen.
 * stdoutTest alone touches process-wide state: it swaps System.out and then puts a stream over the
 * original back in place.
 */
package viewer.gis;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JTextArea;

import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.utility.TestDom;
import viewer.utility.TestMath;
import viewer.utility.TestReadExifInfo;
import viewer.utility.TestSax;

public class GisTestProgram
{
  
  /**
   * Shared helper used by the string parsing tests; javaPropertyPrintTest and checkAndParseTest
   * declare a local variable of the same name that shadows this field.
   */
  EgnUtilityUtility utilutil = new EgnUtilityUtility();
  /**
   * Shared helper instance; iamgeFileHeaderTest, calcKyoriTest, utmTest, heimen2InnerTest and
   * formatTest each create a local EgnUtility of the same name instead of using this one.
   */
  EgnUtility util = new EgnUtility();
  
  /**
   * 文字列から整数値に変換するテスト
   */
  public void string2IntegerTEST(String data)
  {
    ///////////////////////////////////////////
    //入力文字列が整数値に変換できるかのテスト
    boolean result = utilutil.checkInteger(data);
    // parseInt is only reached after checkInteger accepts the text, so a rejected string only logs
    // NG and never reaches the parser.
    if(result == true)
    {
      System.out.println("GisTestProgram: string2Integer() data=#" + data + "#, OK");
      // The input is wrapped in # marks in the log so that leading or trailing spaces in the
      // tested string stay visible.
      int value = utilutil.parseInt(data);
      System.out.println("GisTestProgram: string2Integer() int value=" + value);
    }
    else
    {
      System.out.println("GisTestProgram: string2Integer() str data=#" + data + "#, NG");
    }
  }
  
  /**
   * 文字列から実数値(double値)に変換するテスト
   */
  public void string2DoubleTEST(String data)
  {
    ///////////////////////////////////////////
    //入力文字列が実数値に変換できるかのテスト
    boolean result = utilutil.checkDouble(data);
    // Same check-then-parse order as the integer test: parseDouble only sees strings that
    // checkDouble accepted.
    if(result == true)
    {
      System.out.println("GisTestProgram: string2DoubleTEST() data=#" + data + "#, OK");
      double value = utilutil.parseDouble(data);
      System.out.println("GisTestProgram: string2DoubleTEST() double value=" + value);
    }
    else
    {
      System.out.println("GisTestProgram: string2DoubleTEST() double data=#" + data + "#, NG");
    }
    
  }
  
  /**
   * JARファイル内部のディレクトリエントリをリストに表示する
   */
  public void printJarEntries()
  {
    System.out.println("GisTestProgram: printJarEntries() JarEntry");
    
    JarFile jf = null;
    try
    {
      // Resolves the JAR against the working directory (user.dir), not the classpath, so the
      // result depends on where the program was started.
      File f = new File(System.getProperty("user.dir"),EgnStaticDefine.FALCON_EYE_GIS_JAR);
      jf = new JarFile(f);
      // The raw Enumeration yields ZipEntry objects (JarEntry extends ZipEntry), which is why the
      // cast below holds.
      Enumeration e = jf.entries();
      while (e.hasMoreElements())
      {
        ZipEntry ze = (ZipEntry)e.nextElement();
        // Only directory entries are printed, with a D: prefix; file entries are looked at but
        // produce no output.
        if (ze.isDirectory())
        {
         System.out.println("D:" + ze.getName());
        }
        else
        {
         String fileName = ze.getName();
         int index = fileName.indexOf("system/image");
        }
      }
    }
    catch (Exception e)
    {
      // Any failure, such as a missing JAR or an unreadable archive, is reported as one line
      // instead of being thrown.
      System.out.println("GisTestProgram: printJarEntries() e=" + e.toString());
    }
    finally
    {
      try
      {
        // Closing happens in finally so the archive handle is released on both the normal and the
        // exception path; a failure while closing is ignored.
        if (jf != null) jf.close();
      }
      catch (IOException ex)
      {
      }
    }
    
  }
  
  /**
   * 画面全体をキャプチャし、50x50に縮小した画像を返す
   */
  public java.awt.Image captureTest()
  {
    java.awt.Image img;
    img = captureScreen();
    // A hint of 0 is Image.SCALE_DEFAULT; the full screen image is stretched to 50x50 regardless
    // of its aspect ratio.
    return img.getScaledInstance(50, 50, 0);
  }
  
  private Image captureScreen()
  {
    // The capture rectangle starts at 0,0 and spans the default toolkit's screen size.
    Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
    try
    {
      Robot robot = new java.awt.Robot();
      return robot.createScreenCapture(new Rectangle(0, 0, sz.width, sz.height));
    }
    catch (AWTException e)
    {
      // AWTException, raised for instance when the platform does not allow low-level input
      // control, is rethrown unchecked, so captureTest has no checked exception to declare.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * 全セグメントインデックスのセグメントDATA番号の一覧を表示する
   */
  public void printSegIndexDataNo(int layerIndex)
  {
    EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
    // An unknown layer index gives null from the buffer, and the method then returns without
    // printing anything.
    if(layer == null)return;
    ArrayList list = layer.getSegmentList();
    for(int i=0;i<list.size();i++)
    {
      // The list is raw, so each element is cast; the printed index is the position in the segment
      // list, shown beside the segment's own data number.
      EgnSegment seg = (EgnSegment)list.get(i);
      int no = seg.getDataNo();
      System.out.println("GisTestProgram: printSegIndexDataNo() seg Index=" + i + ", DataNo=" + no);
    }
    
  }
  
  /**
   * カレンダーテスト
   * 初回公開日時から何日経過したかを計算して表示する
   */
  public void calendarTest()
  {
    //////////////
    //テスト用データ
    String shokaiKido = "2013-06-10 03:04:05"; //初回公開起動
    int keikaNisu = getKeikaNisu(shokaiKido);
    //////////////
    
    System.out.println("GisTestProgram: calendarTest() keikaNisu=" + keikaNisu);
  }
  
  /**
   * Expects the fixed layout yyyy-MM-dd HH:mm:ss, because the fields are cut out by character
   * position; a shorter string makes substring throw, and non-digits make parseInt throw.
   */
  private int getKeikaNisu(String shokaiKido)
  {
    int yearInt  = Integer.parseInt(shokaiKido.substring(0,4));
    int monthInt = Integer.parseInt(shokaiKido.substring(5,7));
    // Calendar.MONTH counts from zero, so a month text of 07 becomes 6.
    monthInt--;
    int dateInt  = Integer.parseInt(shokaiKido.substring(8,10));
    int hourInt  = Integer.parseInt(shokaiKido.substring(11,13));
    int minuteInt  = Integer.parseInt(shokaiKido.substring(14,16));
    int secondInt  = Integer.parseInt(shokaiKido.substring(17,19));
    
    // getInstance starts at the current time; the milliseconds field is never set, so it keeps the
    // current millisecond value.
    Calendar shokaiCal = Calendar.getInstance();
    shokaiCal.set(Calendar.YEAR,yearInt);
    shokaiCal.set(Calendar.MONTH,monthInt);
    shokaiCal.set(Calendar.DATE,dateInt);
    shokaiCal.set(Calendar.HOUR_OF_DAY,hourInt);
    shokaiCal.set(Calendar.MINUTE,minuteInt);
    shokaiCal.set(Calendar.SECOND,secondInt);
    System.out.println("GisTestProgram: calendarTest() shokaiCal.getTime()=" + shokaiCal.getTime());
    
    Calendar currentCal = Calendar.getInstance();
    Date currentDate = currentCal.getTime();
    System.out.println("GisTestProgram: calendarTest() currentDate=" + currentDate);
    long currentTime = currentCal.getTime().getTime();
    long shoakiTime  = shokaiCal.getTime().getTime();
    
    // 1000 * 60 * 60 * 24 = 86,400,000 milliseconds; the product fits in an int before it is
    // widened to long.
    long one_date_time = 1000 * 60 * 60 * 24; //ミリ秒１日の単位
    
    // Integer division drops partial days: a gap of 36 hours is 129,600,000 / 86,400,000 = 1 day,
    // and a start time in the future gives zero or a negative count.
    int diffDays = (int)((currentTime - shoakiTime) / one_date_time);
    System.out.println("GisTestProgram: getKeikaNisu() diffDays=" + diffDays);
    
    return diffDays;
  }
  
  /**
   * MacAdressテスト
   */
  private void printMacInfo()
  {
    try
    {
      // ネットワークインターフェイスを取得
      Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();

      // Every interface reported by the system is visited; which ones print is decided by the
      // filters below.
      while (nics.hasMoreElements())
      {
        NetworkInterface nic = nics.nextElement();

        // ループバック、PPPインターフェス、仮想インターフェースを除外
        if ( nic.isLoopback() || nic.isPointToPoint() || nic.isVirtual() )
        {
          //考慮しない
        }
        else
        {
          // MACアドレスを取得
          byte[] hardwareAddress = nic.getHardwareAddress();
          // Only 6-byte, 48-bit hardware addresses are printed; interfaces that report no address
          // or another length are skipped.
          if ( hardwareAddress == null || hardwareAddress.length != 6 )
          {
            //考慮しない
          }
          else
          {
            // インターフェース名を取得
            System.out.println("Name            : " + nic.getName());

            // インターフェース表示名を取得
            System.out.println("Display name    : " + nic.getDisplayName());

            // MACアドレスを16進数で表示
            for(int i=0;i<hardwareAddress.length;i++)
            {
              // Masking with 0xff turns the signed byte into 0..255, so -1 prints as ff; there is
              // no zero padding, so a byte of 10 prints as a.
              String hex = Integer.toHexString(hardwareAddress[i] & 0xff);
              System.out.print(hex + " ");
            }

            // Ends the line that the hex bytes were written to with print.
            System.out.println("");
          }
        }

      }
    }
    catch (Exception e)
    {
      // Covers the SocketException that getNetworkInterfaces, getHardwareAddress and the interface
      // flag queries may throw.
      System.out.println("aaaaa() e=" + e.toString());
    }
  }
  
  /**
   * 標準出力を捨てるテストメソッド
   */
  public void stdoutTest()
  {
    System.out.println("GisTestProgram: stdoutTest() No.1");
    // Keeps the console stream so it can be brought back after the redirect.
    PrintStream org = System.out;
    try
    {
      // On Windows, nul is the null device, so output written after setOut is discarded; on other
      // systems the same call creates a file named nul in the working directory.
      PrintStream out = new PrintStream("nul");
      System.setOut(out);
    }
    catch (Exception e)
    {
      System.out.println("GisTestProgram: PrintStrema(),setOut() ERROR e=" + e.toString());
    }
    // This line goes to the redirected stream, so with the null device it never appears on the
    // console.
    System.out.println("GisTestProgram: PrintStrema(),setOut() No.2");
    try
    {
      // Wraps the saved console stream with autoflush on; the stream installed earlier is closed
      // only when it is not the original, so the console itself is never closed.
      PrintStream out = new PrintStream(org,true);
      PrintStream discard = System.out;
      System.setOut(out);
      if (discard != org) discard.close();
    }
    catch (Exception e)
    {
      System.out.println("GisTestProgram: PrintStrema(),setOut() ERROR e=" + e.toString());
    }
    // Written after the restore, so this one reaches the console again.
    System.out.println("GisTestProgram: PrintStrema(),setOut() No.2");
    
  }
  
  /**
   * URLクラステスト
   */
  public void urlTest()
  {
    String strUrl = "http://www.host.example/gissw/index.html";
    URL url = null;
    try
    {
      url = new URL(strUrl);
      System.out.println("GisTestProgram: urlTest() url.getAuthority()  =" + url.getAuthority());
      // getContent opens a network connection and fetches the resource, so this line needs the
      // host to be reachable; otherwise the catch below logs the error.
      System.out.println("GisTestProgram: urlTest() url.getContent()    =" + url.getContent().toString());
      System.out.println("GisTestProgram: urlTest() url.getDefaultPort()=" + url.getDefaultPort());
      System.out.println("GisTestProgram: urlTest() url.getFile()       =" + url.getFile());
      System.out.println("GisTestProgram: urlTest() url.getHost()       =" + url.getHost());
      System.out.println("GisTestProgram: urlTest() url.getPath()       =" + url.getPath());
      // The URL names no explicit port, so getPort gives -1, while getDefaultPort gives 80 for
      // http.
      System.out.println("GisTestProgram: urlTest() url.getPort()       =" + url.getPort());
      System.out.println("GisTestProgram: urlTest() url.getProtocol()   =" + url.getProtocol());
      System.out.println("GisTestProgram: urlTest() url.getQuery()      =" + url.getQuery());
      System.out.println("GisTestProgram: urlTest() url.getRef()        =" + url.getRef());
      System.out.println("GisTestProgram: urlTest() url.getUserInfo()   =" + url.getUserInfo());
      htlmPrintTest(url);
    }
    catch (Exception e)
    {
      System.out.println("GisTestProgram: urlTest() URL ERROR e=" + e.toString());
      e.printStackTrace();
    }
    
  }
  
  private void htlmPrintTest(URL url)
  {
    // Page bytes are decoded as Shift_JIS no matter what charset the server declares.
    String charset = "Shift_JIS";
    // The text area serves only as a text buffer; it is never shown, and its contents are printed
    // at the end.
    JTextArea htmlArea = new JTextArea();
    HttpURLConnection uc = null;
    BufferedReader br = null;
    
    try
    {
      // 接続オブジェクト取得
      uc = (HttpURLConnection) url.openConnection();
      // タイムスタンプ参照
      long miliTime = uc.getLastModified(); // ミリ秒で取得
      // Converts the Last-Modified header (0 when absent) into a Date object, which is not kept.
      new Date(miliTime);
      // ストリーム作成
      BufferedInputStream bis = new BufferedInputStream(uc.getInputStream());
      br = new BufferedReader(new InputStreamReader(bis, charset));
      // テキスト読み出し
      htmlArea.setText("");
      String line;
      // readLine strips line endings, so each line is appended with \n to rebuild the page text.
      while ((line = br.readLine()) != null)
      {
        htmlArea.append(line + "\n");
      }
      // 切断
      uc.disconnect();
    }
    catch (MalformedURLException ex)
    {
      htmlArea.setText("URLが不正です。");
      ex.printStackTrace();
    }
    catch (UnknownHostException ex)
    {
      htmlArea.setText("サイトが見つかりません。");
      ex.printStackTrace();
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    finally
    {
      try
      {
        // The reader and the connection are released in finally so that a read failure does not
        // leave them open; a close error is ignored.
        if (br != null) br.close();
      }
      catch (IOException ex)
      {
      }
      if (uc != null) uc.disconnect();
    }
    // Prints either the page text or the error message set by a catch block; after a plain
    // IOException the text stays as it was, which is empty if it failed before reading began.
    System.out.println(htmlArea.getText());
  }
  
  /**
   * 画像ファイルからカスタムカーソルを作成してコンポーネントに設定する
   */
  public void cursol2GazoTestNOUSED(Component compo)
  {
    // The default cursor built here is overwritten on the next line; only the custom cursor gets
    // applied.
    java.awt.Cursor cursor = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR); 
    // Toolkit.getImage loads lazily from a fixed absolute path; the hotspot at 0,0 puts the click
    // point at the image's top-left corner.
    cursor = java.awt.Toolkit.getDefaultToolkit().createCustomCursor( 
    java.awt.Toolkit.getDefaultToolkit().getImage("C:\\devtmp\\GdcHome\\EXEC_ENV\\ICON\\images[1].jpg"), new java.awt.Point(0,0), "Temp" ); 
    compo.setCursor(cursor); 
    System.out.println("GisTestProgram: cursol2GazoTest() Return");
  }
  
  public void allTest()
  {
  }
  
  private void iamgeFileHeaderTest()
  {
    EgnUtility util = new EgnUtility();
    // Only the length of the returned header array is printed, not its contents.
    byte[] bbb = util.createImageFileHeader();
    System.out.println("iamgeFileHeaderTest() bbb.length=" + bbb.length);
  }
  
  private void calcKyoriTest()
  {
    EgnUtility util = new EgnUtility();
    // Return values are ignored, so any visible result has to come from output inside the called
    // methods.
    util.calcKyoriHUBENY(35.0,135.0,36.0,136.0);
    util.calcKyoriTEST02(35.0,135.0,36.0,136.0);
    util.calcKyoriTEST02(0.0,0.0,0.0,90.0);
  }
  
  private void utmTest()
  {
    EgnUtility util = new EgnUtility();
    // Seven coordinate pairs are passed; the last two change only one value compared with earlier
    // pairs.
    util.idoKeido2UTM(35.0,135.0);
    util.idoKeido2UTM(36.0,136.0);
    util.idoKeido2UTM(37.0,137.0);
    util.idoKeido2UTM(38.0,138.0);
    util.idoKeido2UTM(39.0,139.0);
    util.idoKeido2UTM(39.0,135.0);
    util.idoKeido2UTM(35.0,141.0);
  }
  
  private void directryPathTest()
  {
    // The absolute form of "." ends in a . segment, so taking its parent yields the working
    // directory itself, e.g. C:\work\app\. becomes C:\work\app.
    String sCurrentDir = new File(".").getAbsoluteFile().getParent();
    // The regex \\\\ matches a single backslash, so C:\work\app becomes C:/work/app.
    sCurrentDir = sCurrentDir.replaceAll("\\\\", "/");
    System.out.println("GisMainPanel() sCurrentDir=" + sCurrentDir);
    System.out.println("GisMainPanel() GetCurrentPath.class.getPackage().getName();=" + GisMainPanel.class.getPackage().getName());
  }
  
  private void javaPropertyPrintTest()
  {
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    utilutil.javaPropertyPrint();
  }
  
  private void heimen2InnerTest()
  {
    EgnUtility util = new EgnUtility();
    util.heimen2Inner(30,13,-119195.642,-84657.219);
    util.ImageFormatKind();
  }
  
  private void execAplTest()
  {
    try
    {
      Process process = Runtime.getRuntime().exec("C:/Users/user01/Desktop/地図太郎PLUS/ChizuTaroPlus.exe");
      // waitFor blocks this thread until the launched program exits, and the output stream is
      // taken only after that.
      process.waitFor();
      InputStream is = process.getInputStream();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void execDosWindowTest()
  {
    try
    {
      // Running the shortcut through cmd /c lets the Windows shell resolve the .lnk file; the
      // process is started but not waited for.
      String[] cmdarray2 = {"cmd.exe","/c","C:/Users/user01/Desktop/ChizuTaroPlus.exe - ショートカット.lnk"};
      Process process = Runtime.getRuntime().exec(cmdarray2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void readDosWindowTest()
  {
    Process process = null;
    try
    {
      // cmd's time command prints the current time and then prompts for a new one, so only the
      // first output line is read.
      String[] cmdarray2 = {"cmd.exe","/c","time"};
      process = Runtime.getRuntime().exec(cmdarray2);
      InputStream is = process.getInputStream();
      
      BufferedReader br = new BufferedReader(new InputStreamReader(is));
      String readInfoStr = br.readLine();
      System.out.println("フォーマットされた日付：" + readInfoStr);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (process != null)
      {
        // destroy ends the child, which would otherwise keep waiting for input; its three pipes
        // are then closed and close errors are ignored.
        process.destroy();
        try
        {
          process.getOutputStream().close();
          process.getInputStream().close();
          process.getErrorStream().close();
        }
        catch (IOException ex)
        {
        }
      }
    }
  }
  
  private void readExifInfoTest()
  {
    try
    {
      // Only the constructor runs; the reference is cleared at once and no other method is called.
      TestReadExifInfo exifInfo = new TestReadExifInfo();
      exifInfo = null;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void saxAndDomTestNOUSED()
  {
    // Runs the SAX parser on two fixed file paths, then the DOM parser on a third; each call gets
    // a path that must exist on the local machine.
    TestSax sax = new TestSax();
    sax.callSax("C:\\devtmp\\基盤地図情報縮尺レベル2500_JPGIS\\25000\\建物の外周線\\FG-JPS-28-BldA25000-20080331-0001.xml");
    sax.callSax("C:\\ppp\\FG-JPS-28-BldA25000-20080331-0001.xml");
    TestDom dom = new TestDom();
    dom.callDom("C:\\devtmp\\XML\\FG-JPS-28-BldA25000-20080331-0017.xml");
  }
  
  private void parallel2DemTest()
  {
    TestMath math = new TestMath();
    // Each transform returns a three-element array, and all three elements are printed.
    double[] kekka = math.parallel2DemMoveDouble(20.0,30.0,50.0,-100.0);
    System.out.println("GisMainPanel() X kekka[0]=" + kekka[0]);
    System.out.println("GisMainPanel() Y kekka[1]=" + kekka[1]);
    System.out.println("GisMainPanel() 1 kekka[2]=" + kekka[2]);
    
    double[] kekka2 = math.parallel2DemScaleDouble(20.0,30.0,5.0,5.0);
    System.out.println("GisMainPanel() X kekka2[0]=" + kekka2[0]);
    System.out.println("GisMainPanel() Y kekka2[1]=" + kekka2[1]);
    System.out.println("GisMainPanel() 1 kekka2[2]=" + kekka2[2]);
    
    // Passes Math.PI/2 as the angle argument, a quarter turn if it is read as radians.
    double[] kekka3 = math.parallel2DemRotateDouble(50.0,40.0,Math.PI/2);
    System.out.println("GisMainPanel() X kekka3[0]=" + kekka3[0]);
    System.out.println("GisMainPanel() Y kekka3[1]=" + kekka3[1]);
    System.out.println("GisMainPanel() 1 kekka3[2]=" + kekka3[2]);
  }
  
  private void byte2StringTest()
  {
    byte bytes[] = new byte[10];
    bytes[0] = 1;
    bytes[1] = 1;
    bytes[2] = 1;
    bytes[3] = 1;
    bytes[4] = 0;
    // Decodes all 10 bytes with the platform default charset; the zero bytes at index 4 and after
    // do not end the string, so it keeps length 10 for single-byte charsets.
    String a = new String(bytes);
    System.out.println("testAndTest() a=" + a);
  }
  
  private void bit2DoubleTest()
  {
    // Double.longBitsToDouble reinterprets the long's 64 bits as an IEEE 754 double rather than
    // converting the integer numerically.
    double fff1 = Double.longBitsToDouble(4639098442261460863L);
    System.out.println("GisMainPanel() fff1=" + fff1);
    double fff2 = Double.longBitsToDouble(4639098442261462911L);
    System.out.println("GisMainPanel() fff2=" + fff2);
  }
  
  private void checkAndParseTest()
  {
    String data = "123";
    
    EgnUtilityUtility utilutil = new EgnUtilityUtility();
    // parseDouble below runs whatever the check returns; "123" is integer text, so this shows
    // whether checkDouble accepts it.
    if(utilutil.checkDouble(data) == true)
    {
      System.out.println("GisMainPanel() checkDouble() true");
    }
    else
    {
      System.out.println("GisMainPanel() checkDouble() false");
    }
    double dbl = utilutil.parseDouble(data);
    System.out.println("GisMainPanel() dbl=" + dbl);
  }
  
  private void formatTest()
  {
    /////////////////////////////////////
    //フォーマットの組み合わせテスト
    DecimalFormat df = null;
    
    // DecimalFormat rounds HALF_EVEN by default: "#,###.#" turns 12345.6789 into 12,345.7, and
    // "#,###.00#" turns it into 12,345.679.
    df = new DecimalFormat("#");
    String data = df.format(1234L);
    System.out.println("testAndTest() 1. data=" + data);
    // "#,###" groups by three, e.g. 123456 becomes 123,456 and 123456789 becomes 123,456,789.
    df = new DecimalFormat("#,###");
    data = df.format(123456L);
    System.out.println("testAndTest() 2. data=" + data);
    df = new DecimalFormat("#,###");
    data = df.format(123456789L);
    System.out.println("testAndTest() 2. data=" + data);
    df = new DecimalFormat("#,###.#");
    data = df.format(12345.6789);
    System.out.println("testAndTest() 3. data=" + data);
    // Eight required zeros pad the fraction: 12345.6789 becomes 12,345.67890000.
    df = new DecimalFormat("#,###.00000000");
    data = df.format(12345.6789);
    System.out.println("testAndTest() 4. data=" + data);
    df = new DecimalFormat("#,###.00#");
    data = df.format(12345.6789);
    System.out.println("testAndTest() 5. data=" + data);
    df = new DecimalFormat("#,###.00#");
    // A BigDecimal built from a double holds the exact binary value, which is close to but not the
    // same as 12345.6789; truncating to 2 places still gives 12345.67, printed as 12,345.67.
    BigDecimal bigDecimal = new BigDecimal(12345.6789);
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 6. data=" + data);
    df = new DecimalFormat("#,###.00#");
    // Scaled to 12345.00, which the two required fraction digits print as 12,345.00.
    bigDecimal = new BigDecimal(12345.0);
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 7. data=" + data);
    df = new DecimalFormat("#,###.00#");
    bigDecimal = new BigDecimal("12345.6789");
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 8. data=" + data);
    df = new DecimalFormat("#,###.00#");
    bigDecimal = new BigDecimal("12345.0");
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 9. data=" + data);
    df = new DecimalFormat("#,###.00#");
    bigDecimal = new BigDecimal("12345");
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 10. data=" + data);
    // Without a comma in the pattern, grouping is off, so 12345.00 prints as 12345.00.
    df = new DecimalFormat("#.00#");
    bigDecimal = new BigDecimal("12345.0");
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 11. data=" + data);
    df = new DecimalFormat("#.00#");
    bigDecimal = new BigDecimal("12345");
    bigDecimal = bigDecimal.setScale(2,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 12. data=" + data);
    df = new DecimalFormat("#.#");
    bigDecimal = new BigDecimal("12345");
    // setScale(0, ROUND_DOWN) truncates toward zero, so 1.2 becomes 1 and 0.2 becomes 0 before
    // formatting.
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 13. data=" + data);
    df = new DecimalFormat("#.#");
    bigDecimal = new BigDecimal("1.2");
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 14. data=" + data);
    // Patterns 0.# and #0.# require at least one integer digit, in contrast to #.#, which requires
    // none.
    df = new DecimalFormat("0.#");
    bigDecimal = new BigDecimal("1.2");
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 15. data=" + data);
    df = new DecimalFormat("#0.#");
    bigDecimal = new BigDecimal("1.2");
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 16. data=" + data);
    df = new DecimalFormat("#.#");
    bigDecimal = new BigDecimal("0.2");
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 17. data=" + data);
    df = new DecimalFormat("0.#");
    bigDecimal = new BigDecimal("0.2");
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 18. data=" + data);
    df = new DecimalFormat("#0.#");
    bigDecimal = new BigDecimal("0.2");
    bigDecimal = bigDecimal.setScale(0,BigDecimal.ROUND_DOWN);
    data = df.format(bigDecimal);
    System.out.println("testAndTest() 19. data=" + data);
    
    System.out.println("testAndTest() ******************************");
    
    String val = "";
    EgnUtility util = new EgnUtility();
    // The second argument changes from 0 to 2 and the same five strings are passed again, so the
    // outputs can be compared line by line.
    val = util.toDoubleFormat("12",0,true);
    System.out.println("testAndTest() 1. val=" + val);
    val = util.toDoubleFormat("12.",0,true);
    System.out.println("testAndTest() 2. val=" + val);
    val = util.toDoubleFormat("12.3",0,true);
    System.out.println("testAndTest() 3. val=" + val);
    val = util.toDoubleFormat("12.34",0,true);
    System.out.println("testAndTest() 4. val=" + val);
    val = util.toDoubleFormat("12.345",0,true);
    System.out.println("testAndTest() 5. val=" + val);
    
    val = util.toDoubleFormat("12",2,true);
    System.out.println("testAndTest() 11. val=" + val);
    val = util.toDoubleFormat("12.",2,true);
    System.out.println("testAndTest() 12. val=" + val);
    val = util.toDoubleFormat("12.3",2,true);
    System.out.println("testAndTest() 13. val=" + val);
    val = util.toDoubleFormat("12.34",2,true);
    System.out.println("testAndTest() 14. val=" + val);
    val = util.toDoubleFormat("12.345",2,true);
    System.out.println("testAndTest() 15. val=" + val);
    
    val = utilutil.floatFormating(12.0,2,true);
    System.out.println("testAndTest() 21. val=" + val);
    val = utilutil.floatFormating(12.0,2,true);
    System.out.println("testAndTest() 22. val=" + val);
    val = utilutil.floatFormating(12.3,2,true);
    System.out.println("testAndTest() 23. val=" + val);
    val = utilutil.floatFormating(12.34,2,true);
    System.out.println("testAndTest() 24. val=" + val);
    val = utilutil.floatFormating(12.345,2,true);
    System.out.println("testAndTest() 25. val=" + val);
    // Passes the int 12, which Java widens to a double at the call, unlike the 12.0 used in cases
    // 21 and 22.
    val = utilutil.floatFormating(12,2,true);
    System.out.println("testAndTest() 31. val=" + val);
    
    val = utilutil.floatAppendZero("12",2,true);
    System.out.println("testAndTest() 41. val=" + val);
    val = utilutil.floatAppendZero("12.",2,true);
    System.out.println("testAndTest() 42. val=" + val);
    val = utilutil.floatAppendZero("12.3",2,true);
    System.out.println("testAndTest() 43. val=" + val);
    val = utilutil.floatAppendZero("12.34",2,true);
    System.out.println("testAndTest() 44. val=" + val);
    val = utilutil.floatAppendZero("12.345",2,true);
    System.out.println("testAndTest() 45. val=" + val);
    // The last input has a grouping comma, to show how floatAppendZero treats already formatted
    // text.
    val = utilutil.floatAppendZero("123,123.345",2,true);
    System.out.println("testAndTest() 46. val=" + val);
  }
 
}
