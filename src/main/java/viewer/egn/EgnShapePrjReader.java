/*
 * Reads a projection file and returns its text as one uppercase string, with the lines joined and
 * no separator.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

public class EgnShapePrjReader{
    public EgnShapePrjReader() {
    }

    /**
     *  prjファイルを読む
     * @param prjPathFileName String
     * @return String
     */
    public String readShapePrj(String prjPathFileName){
        String line = "";
        String lineAll = "";
        BufferedReader reader = null;
        // Uppercasing uses Locale.ENGLISH so the result does not depend on the default locale.
        try {
            File file = new File(prjPathFileName);
            reader = new BufferedReader(new FileReader(file));
            // Lines are appended without line breaks, so a definition spread over several lines
            // comes back as one line.
            while ((line = reader.readLine()) != null){
                lineAll+=line;
                System.out.println("EgnShapePrjReader: readShapePrj() line="+line);
            }
            // 全部大文字に
            lineAll = lineAll.toUpperCase(Locale.ENGLISH);

        }catch (Exception e) {
            // On failure the text read so far is returned without uppercasing; that is an empty
            // string when the file cannot be opened.
            System.out.println("EgnShapePrjReader: can not open ... "+prjPathFileName);
        }finally{
            closer(reader);
        }
        return lineAll;
    }

    /**
     * Closes the reader if it was opened, logging a close error rather than throwing it.
     */
    private void closer(BufferedReader reader){
        try {
            if (reader != null) reader.close();

        }catch (Exception e) {
            System.out.println("EgnShapePrjReader: closer() reader.close() e="+e);
            e.printStackTrace();
        }
    }

}
