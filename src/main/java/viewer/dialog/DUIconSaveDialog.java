package viewer.dialog;

import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

import viewer.egn.EgnUtilityUtility;

/**
 * アイコンファイルを保存するファイルダイアログクラス
 */
public class DUIconSaveDialog {
	/**
	 * Result code, set by the constructor, which shows the dialog.
	 */
	private int status;
	/** 選択されたファイル（フルパスファイル文字列） */
	private String absolutePathName = "";
	/** ファイルフィルタメッセージ */
	private String message = "";
	/**  ファイルフィルタ拡張子 */
	private String extension = "";

	public DUIconSaveDialog(JFrame f,
			String pathName, String saveFileName ,String msg, String ext) {
		inputFileName( f, pathName, saveFileName, msg, ext);
	}

	/**
	 * ファイルフィルタmessageを設定する
	 * 
	 * @param msg メッセージ
	 */
	private void setSiteiMessage(String msg) {
		message = msg;
	}

	/**
	 * ファイルフィルタmessageを返送する
	 * 
	 * @return String
	 */
	private String getSiteiMessage() {
		return message;
	}

	/**
	 * ファイルフィルタ拡張子を設定する
	 * 
	 * @param ext 拡張子
	 */
	private void setSiteiExtension(String ext) {
		extension = ext;
	}

	/**
	 * ファイルフィルタ拡張子を返送する
	 * 
	 * @return String
	 */
	private String getSiteiExtension() {
		return extension;
	}

	public void inputFileName(JFrame frm,
			String pathName, String saveFileName , String msg, String ext) {
		// ファイルフィルタ設定
		setSiteiMessage(msg);
		setSiteiExtension(ext);
		JFileChooser filechooser = new JFileChooser(pathName) {
			/**
			 * 選択ボタンが押下された際の動作をカスタマイズします。
			 */
			@Override
			public void approveSelection() {
				File f = getSelectedFile();

				// ************************************
				// 同じファイル名が存在する時は上書きするか否か確認
				// ************************************
				File f2 = new File( f.getAbsolutePath() + "." + getSiteiExtension()) ;
				// Checks the name with the extension appended and asks only in save mode. Any
				// reply other than YES_OPTION keeps the dialog open.
				if (f2.exists() == true) {
					if (getDialogType() == JFileChooser.SAVE_DIALOG) {
						EgnUtilityUtility utilutil = new EgnUtilityUtility();
						int rv = utilutil
								.showConfirm("このファイル名はすでに使用されています。置き換えますか？");
						if (rv != JOptionPane.YES_OPTION) {
							return;
						}
					}
				}

				// 継承元に戻す
				super.approveSelection();
			}
		};
		// 初期表示のファイル名を設定する
		BasicFileChooserUI ui = (BasicFileChooserUI) filechooser.getUI();
		// Throws ClassCastException unless the look and feel's chooser UI extends
		// BasicFileChooserUI. setFileName fills only the name field, so the start directory still
		// comes from pathName.
		ui.setFileName(saveFileName);

		// 新しくJFileFilterを作成する(ファイル拡張子フィルター）
		String[] extensions = { getSiteiExtension() };
		// Throws IllegalArgumentException for a null or empty extension.
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				getSiteiMessage(), extensions);
		// 作成したフィルターを設定する
		filechooser.setFileFilter(filter);

		// ファイル保存ダイアログを表示する
		int selected = filechooser.showSaveDialog(frm);
		// 「保存」ボタンが押下された場合
		if (selected == JFileChooser.APPROVE_OPTION) {
			File file = filechooser.getSelectedFile();
			status = JFileChooser.APPROVE_OPTION;

			// 区切り文字の円マーク（バックスラッシュ）をスラッシュに変換する。
			absolutePathName = file.getAbsolutePath();
			// Backslashes become "/", e.g. C:\icons\a becomes C:/icons/a.
			absolutePathName = absolutePathName.replaceAll("\\\\", "/");
			String path = file.getPath();
			String pathFolder = file.getParent();
			String fileName = file.getName();
			String absolutePath = file.getAbsolutePath();

		} else if (selected == JFileChooser.CANCEL_OPTION) {
			// 「キャンセル」ボタンが押下された場合
			status = JFileChooser.CANCEL_OPTION;

			// エラーまたはダイアログが閉じられた場合
		} else if (selected == JFileChooser.ERROR_OPTION) {
			// On cancel or error, absolutePathName keeps its earlier value, which is "" on the
			// first call.
			status = JFileChooser.ERROR_OPTION;
		}
	}

	/**
	 * ExtensionFilterクラスを生成します。
	 */
	public class ExtensionFilter extends FileFilter {

		/**
		 * フィルター文字列を判定します。
		 * 
		 * @param f
		 *            ファイル名を記述するFlie型引数です。
		 * @return true -- ファイル文字列が残る。 false -- ファイル文字列が除外される。
		 */
		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}

			String argExt = getSiteiExtension();

			String ext = getExtension(f);
			if (ext != null) {
				// The extension is lowercased and compared ignoring case, so a configured
				// extension matches whatever its case.
				if (ext.equals(argExt) || ext.equalsIgnoreCase(argExt)) {
					return true;
				} else {
					return false;
				}
			}

			return false;
		}

		/**
		 * フィルタ表示文字を返す処理です。
		 * 
		 * @return String型 --ファイル記述文字列を含むフィルター表示文字列です。
		 */
		@Override
		public String getDescription() {
			return getSiteiExtension() + "ファイル";
		}

		/**
		 * 拡張子を調べます。
		 * 
		 * @param f
		 *            ファイルの選択をおこなうファイルオブジェクトです。
		 * @return 小文字化した拡張子（無い場合はnull）
		 */
		private String getExtension(File f) {
			String ext = null;
			String filename = f.getName();
			int dotIndex = filename.lastIndexOf('.');
			if ((dotIndex > 0) && (dotIndex < filename.length() - 1)) {
				ext = filename.substring(dotIndex + 1).toLowerCase(
						Locale.ENGLISH);
			}
			return ext;
		}
	}

	public int getStatus() {
		return status;
	}

	/** ファイル名を取得します。 */
	public String getPathName() {
		// Returns the full file path as chosen, with no extension appended.
		return absolutePathName;
	}


}
