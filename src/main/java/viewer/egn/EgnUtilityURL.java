/*
 * Asks the server for a URL's Last-Modified time and returns it in milliseconds since the epoch,
 * or 0 when it cannot be had.
 */
package viewer.egn;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;

public class EgnUtilityURL {
    public long getURLFileLastModified(URL url) {
        long miliTime = 0;
        try {
            // The cast only succeeds for http or https URLs; any other scheme throws a
            // ClassCastException that none of the catches below handle.
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();

            // getLastModified opens the connection itself and yields 0 when the response has no
            // Last-Modified header.
            miliTime = uc.getLastModified();
            Date date = new Date(miliTime);
            System.out.println("EgnUtilityURL: getURLFileLastModified() url date=" + date.toString());
            uc.disconnect();
            System.out.println("EgnUtilityURL: getURLFileLastModified() 接続を解除した");
        } catch (MalformedURLException ex) {
            System.out.println("EgnUtilityURL: getURLFileLastModified() URLが不正です。 URL=" + url.toString());
            ex.printStackTrace();
        } catch (UnknownHostException ex) {
            System.out.println("EgnUtilityURL: getURLFileLastModified() サイトが見つかりません。 URL=" + url.toString());
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Stays 0 after any caught exception, because the assignment never ran.
        return miliTime;
    }
}
