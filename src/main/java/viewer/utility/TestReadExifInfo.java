/*
 * Lets the user pick an image file and prints every tag of every metadata directory read from it.
 * It then asks EgnUtilityExif for the latitude and longitude of the same file and prints its
 * return code with both values; cancelling the chooser ends it with nothing printed.
 */
package viewer.utility;

import java.io.File;

import javax.swing.JFileChooser;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;

import viewer.egn.EgnUtilityExif;

//==============================
// !TestReadExifInfo
// 写真のExif情報の表示試験（開発者用）
//==============================
public class TestReadExifInfo {

	/**
	 * 写真ファイルを選んで、Exif の全項目と読み取った緯度経度を標準出力に表示します。
	 */
	public TestReadExifInfo() {
		JFileChooser chooser = new JFileChooser();
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		System.out.println("TestReadExifInfo: file=" + file.getAbsolutePath());
		// A read failure is only printed; the EgnUtilityExif step below still runs on the same
		// file, with its path in forward slashes.
		try {
			Metadata metadata = ImageMetadataReader.readMetadata(file);
			for (Directory directory : metadata.getDirectories()) {
				for (Tag tag : directory.getTags()) {
					System.out.println("TestReadExifInfo: [" + directory.getName() + "] " + tag.getTagName() + "=" + tag.getDescription());
				}
			}
		} catch (Exception e) {
			System.out.println("TestReadExifInfo: e=" + e.toString());
		}
		EgnUtilityExif exif = new EgnUtilityExif();
		int ret = exif.parametersGetter(file.getAbsolutePath().replaceAll("\\\\", "/"));
		System.out.println("TestReadExifInfo: parametersGetter()=" + ret + " ido=" + exif.getIdo() + " keido=" + exif.getKeido());
	}
}
