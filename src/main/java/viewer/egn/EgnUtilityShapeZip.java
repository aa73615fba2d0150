/*
 * Packs a list of files into one zip archive and unpacks a zip archive into a directory, reporting
 * where its shape file landed. zipShape copies each input file, in 1024-byte chunks, into an entry
 * named by EgnUtilityUtility.onlyFileName with "/" as separator. unzipShape writes each entry
 * under tmpDir, skips entries that resolve outside it, and returns the path of the last entry for
 * which expCheck with "shp" holds. Neither method throws; failures are printed, and unzipShape
 * then returns "".
 */
package viewer.egn;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class EgnUtilityShapeZip {
    /**
     * Two inputs that yield the same entry name make putNextEntry throw a ZipException; the
     * generic catch prints it and the finally block closes the streams, leaving a partial archive.
     */
    public void zipShape(String outfilePath, String[] files) {
        EgnUtilityUtility uu = new EgnUtilityUtility();
        ZipOutputStream out = null;
        InputStream in = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(outfilePath));
            byte[] buffer = new byte[1024]; 
            for (int i = 0; i < files.length; i++) {
                in = new FileInputStream(files[i]);
                out.putNextEntry(new ZipEntry(uu.onlyFileName(files[i], "/"))); 
                int len;
                // read returns -1 at end of file, so the loop stops there; a 2500-byte file is
                // written as chunks of 1024, 1024 and 452 bytes.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close(); 
            }
            // Closing the ZipOutputStream finishes the archive, so an archive is only complete
            // when the loop has run through every file.
            out.close(); 
        } catch (FileNotFoundException e) {
            System.out.println("DialogShapeSave2: shapeZipCreate() FileNotFoundException e=" + e.toString());
        } catch (Exception e) { 
            System.out.println("DialogShapeSave2: shapeZipCreate() Exception e=" + e.toString());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) { }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) { }
        }
    }
    
    public String unzipShape(String zipPathFile, String tmpDir) {
        System.out.println("unzipShape() arg zipPathFile=" + zipPathFile);
        ZipInputStream zistr = null;
        BufferedOutputStream bostr = null;
        String shpPathFile = "";
        try {
            byte[] buf = new byte[1024];
            File zipFile = new File(zipPathFile);
            zistr = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry = null;
            EgnUtility util = new EgnUtility();
            while ((zipEntry = zistr.getNextEntry()) != null) {
                System.out.println("unzipShape() zipEntry=" + zipEntry);
                // Any directory entry aborts the whole extraction with "", even after earlier
                // files were written; the finally block still closes the streams.
                if (zipEntry.isDirectory()) {
                    return "";
                }
                // ZipEntry.toString returns the entry name, so tmpDir "/tmp/x" and entry "a.shp"
                // give "/tmp/x/a.shp".
                String outPathFile = tmpDir + "/" + zipEntry;
                // 展開先ディレクトリの外を指すエントリは展開しない
                if (!new File(outPathFile).getCanonicalPath()
                        .startsWith(new File(tmpDir).getCanonicalPath() + File.separator)) {
                    // Adding File.separator to the canonical tmpDir keeps a sibling such as
                    // "/tmp/x2" from matching the prefix "/tmp/x"; the skipped entry's bytes are
                    // passed over by the next getNextEntry call.
                    continue;
                }
                // A later match overwrites an earlier one, so with several .shp entries the last
                // one wins.
                if (util.expCheck(outPathFile, "shp")) {
                    shpPathFile = outPathFile;
                }
                // Parent directories named inside an entry are not created, so an entry such as
                // "sub/a.shp" fails here and the catch turns the result into "".
                bostr = new BufferedOutputStream(new FileOutputStream(outPathFile));
                int len;
                // -1 marks the end of the current entry, not of the whole archive.
                while ((len = zistr.read(buf)) != -1) {
                    bostr.write(buf, 0, len);
                }
                bostr.close();
            }
            zistr.close();
        } catch (Exception e) {
            System.out.println("unzipShape() e=" + e.toString());
            e.printStackTrace();
            // Clears any path already found, so callers cannot tell a failure from an archive with
            // no .shp entry.
            shpPathFile = "";
        } finally {
            try {
                if (zistr != null) {
                    zistr.close();
                }
                if (bostr != null) {
                    bostr.close();
                }
            } catch (Exception e) { }
        }
        return shpPathFile;
    }
}
