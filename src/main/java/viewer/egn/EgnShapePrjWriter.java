/*
 * Writes a fixed WKT geographic coordinate system for JGD 2011 on the GRS 1980 ellipsoid to the
 * given path, replacing any existing file.
 */
package viewer.egn;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class EgnShapePrjWriter {
    public EgnShapePrjWriter() {
    }

    public boolean writeShapePrjJGD2011(String cpgPathFileName) {

        PrintWriter pw = null;
        try {
            File file = new File(cpgPathFileName);
            // FileWriter with append set to false truncates an existing file.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(file,false)));


            pw.println("GEOGCS[");
            pw.println("  \"GCS_JGD_2011\",");
            pw.println("  DATUM[\"D_JGD_2011\",SPHEROID[\"GRS_1980\",6378137.0,298.257222101]],");
            pw.println("  PRIMEM[\"Greenwich\",0.0],");
            // The unit value is one degree expressed in radians.
            pw.println("  UNIT[\"Degree\",0.0174532925199433]");
            pw.println("]");

            pw.close();
            // PrintWriter does not throw on write errors, so checkError is how a failure is
            // reported; closing first flushes the buffered text.
            return !pw.checkError();

        }catch (Exception e) {
            e.printStackTrace();
            if (pw != null) pw.close();
            return false;
        }
    }
}
