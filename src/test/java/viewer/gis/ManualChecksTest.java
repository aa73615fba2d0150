package viewer.gis;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnLayer;
import viewer.egn.EgnSegment;
import viewer.egn.EgnStaticDataBuffer;
import viewer.utility.TestDom;
import viewer.utility.TestJTableSort;
import viewer.utility.TestMath;
import viewer.utility.TestSax;

/**
 * The developers' manual checks run without failing. They print their results, which are not checked here.
 * Left out: urlTest (network), the Windows program and command checks, the *NOUSED checks with fixed Windows paths,
 * and stdoutTest, which writes a file named "nul" into the working folder.
 */
class ManualChecksTest {

    @Test
    void manualChecksRun() throws Exception {
        GisTestStart.start();
        GisTestProgram program = new GisTestProgram();
        program.string2IntegerTEST("12");
        program.string2IntegerTEST("1x");
        program.string2DoubleTEST("1.5");
        program.printJarEntries();
        program.captureTest();
        program.calendarTest();
        GisTestStart.onEdt(() -> {
            EgnLayer layer = new EgnLayer(1);
            layer.addSegment(new EgnSegment());
            EgnStaticDataBuffer.addLayer(layer);
        });
        program.printSegIndexDataNo(EgnStaticDataBuffer.getLayerListSize() - 1);
        for (String name : new String[] {"iamgeFileHeaderTest", "calcKyoriTest", "utmTest", "directryPathTest",
                "javaPropertyPrintTest", "heimen2InnerTest", "parallel2DemTest", "byte2StringTest", "bit2DoubleTest",
                "checkAndParseTest", "formatTest"}) {
            Method check = GisTestProgram.class.getDeclaredMethod(name);
            check.setAccessible(true);
            check.invoke(program);
        }

        // the utility checks, on a small JPGIS-like file and the Exif test photo
        File xml = GisTestStart.topFolder().resolve("check.xml").toFile();
        Files.write(xml.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Dataset><BldA><fid>1</fid></BldA>"
                + "<BldA><fid>2</fid></BldA></Dataset>").getBytes("UTF-8"));
        new TestSax().callSax(xml.getPath());
        new TestDom().callDom(xml.getPath());
        new TestMath().parallel2DemRotateDouble(1.0, 0.0, Math.PI / 2);
        Method exif = GisTestProgram.class.getDeclaredMethod("readExifInfoTest");
        exif.setAccessible(true);
        Exception[] failed = new Exception[1];
        SwingUtilities.invokeLater(() -> {
            try {
                exif.invoke(program);
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        SwingFind.approveChooser(new File(getClass().getResource("/viewer/egn/exif_gps.jpg").toURI()));
        JFrame[] table = new JFrame[1];
        GisTestStart.onEdt(() -> new TestJTableSort(table[0] = new JFrame("サンプル")));
        GisTestStart.onEdt(table[0]::dispose);
        assertNull(failed[0]);
    }
}
