/*
 * Applies each line of a CSV file, read as MS932, to a layer's polygon colours. It looks up the
 * field numbers of PREF_NAME, CITY_NAME and S_NAME, can first reset every primitive's
 * JSAT_polygonColorChangeParameter to "0", then passes each line with those indexes to
 * EgnJSATPolygonColorInfoSetter. After the last line it makes sure the layer has a JSAT shudaizu
 * parameter, restores the default cursor, updates the JSAT menu items and display, and shows the
 * map tab. I/O failures are only printed, and the reader is closed in finally.
 */
package viewer.egn;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import viewer.edt.EdtEditorController;
import viewer.gis.GisFunctionController;

public class EgnJSATCsvReader {
	public void readCsv(String pathFileName, EgnLayer layer, boolean primFlagClear) {
		System.out.println(new StringBuilder().append("readCsv() pathFileName=").append(pathFileName).toString());

		EgnJSATUtility	jsatu = new EgnJSATUtility();
		// These field numbers are looked up once and reused for every line.
		int	prefIndex = jsatu.getFieldNoFromFieldName(layer, "PREF_NAME");
		int	cityIndex = jsatu.getFieldNoFromFieldName(layer, "CITY_NAME");
		int	sNameIndex = jsatu.getFieldNoFromFieldName(layer, "S_NAME");

		BufferedReader	reader = null;

		try {
			Runtime runTime = Runtime.getRuntime();

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(pathFileName),"MS932"));
			String line;
			int	cnt=0;

			EgnUtilityUtility	utilutil = new EgnUtilityUtility();

			EgnJSATPolygonColorInfoSetter	setter = new EgnJSATPolygonColorInfoSetter();
			// Clearing runs before any line is applied, so values set by this file's lines are not
			// overwritten by the reset.
			if(primFlagClear) {
				// 全プリミティブの色変更パラメータをクリア
				ArrayList	slist = layer.getSegmentList();
				for(int i=0;i<slist.size();i++) {
					EgnSegment	seg = (EgnSegment)slist.get(i);
					ArrayList	plist = seg.getPrimitiveList();
					for(int j=0;j<plist.size();j++) {
						EgnAllPrimitive	prim = (EgnAllPrimitive)plist.get(j);
						prim.setParameter("JSAT_polygonColorChangeParameter" , Integer.toString(0));
					}
				}
			}

			while((line = reader.readLine()) != null) {
				// When checkFreeMemory fails, reading stops and the method returns at once,
				// skipping the parameter, menu and display updates below; lines already applied
				// keep their effect.
				if(!utilutil.checkFreeMemory(runTime, 20)) {
					reader.close();
					reader = null;
					return;
				}
				setter.execPolygonColorChange(line, layer, prefIndex, cityIndex, sNameIndex);
				cnt++;
			}

			// レイヤーにパラメータ設定
			EgnJSATPolygonColorChangeParameter	jsatp = (EgnJSATPolygonColorChangeParameter)layer.getShudaizuParameter("JSAT_polygonColorChangeParameter");
			// A default parameter object is created only when the layer has none, so an existing
			// one is kept.
			if(jsatp == null) {
				layer.setShudaizuParameter("JSAT_polygonColorChangeParameter", new EgnJSATPolygonColorChangeParameter());
				jsatp = (EgnJSATPolygonColorChangeParameter)layer.getShudaizuParameter("JSAT_polygonColorChangeParameter");
			}

			EgnUtility	util = new EgnUtility();
			util.setUtilDefaultCursor(null);

			// 表示チェックを付ける
			JCheckBoxMenuItem	hyoji = EgnStaticDataBuffer.getJSATBoxMenuItem();
			// The display item is checked and the clear item disabled after loading.
			hyoji.setSelected(true);

			// 解除メニューを無効化
			JMenuItem		kaijo = EgnStaticDataBuffer.getJSATMenuItem();
			kaijo.setEnabled(false);

			JMenu		menu = EgnStaticDataBuffer.getJSATMenu();
			// hyojiContorol_2 is called twice with the same mode, first with the JSAT menu and
			// then with null.
			GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR, menu);


			// 変更レイヤを表示するよう設定
			GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_SHUDAIZU_JSATPOLYGONCOLOR,null);


			util.dispChizuTab();

		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(new StringBuilder().append("read() IOException e=").append(e).toString());
			e.printStackTrace();
		} finally {
			try {
				if(reader != null) {
					reader.close();
				}
			} catch(Exception e) {
				System.out.println(new StringBuilder().append("read() reader.close() e=").append(e).toString());
				e.printStackTrace();
			}
		}
	}
}
