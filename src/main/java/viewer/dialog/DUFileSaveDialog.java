/*
 * Shows a save-file chooser and records the outcome for the caller. The constructor opens the
 * dialog immediately and blocks until it closes. The caller then reads getStatus, getPathFileName
 * and getPathName. Before a choice is accepted, the overridden approveSelection checks the typed
 * name and asks whether to overwrite a file that already has the configured extension. The filter
 * message and extension are stored in fields first, because the chooser subclass and
 * ExtensionFilter read them back through the private getters.
 */
package viewer.dialog;

import java.io.File;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import viewer.egn.EgnUtilityUtility;

/**
 * ファイル保存ダイアログ(ファイル選択ダイアログ）<br>
 */
public class DUFileSaveDialog {
	/**
	 * Holds the JFileChooser result code from the last dialog: APPROVE_OPTION, CANCEL_OPTION or
	 * ERROR_OPTION.
	 */
	private int status;
	/** 選択されたファイル（ファイルの絶対パス） */
	private String absolutePathFileName = "";
	/** 選択されたファイル（ディレクトリ名） */
	private String pathName = "";

	/** ファイルフィルタメッセージ */
	private String message = "";
	/**  ファイルフィルタ拡張子 */
	private String extension = "";

	/**
	 * Blocks until the user closes the dialog, because showSaveDialog is modal, so the getters are
	 * ready once construction returns.
	 */
	public DUFileSaveDialog(JFrame f,
			String pathName, String fileName ,String msg, String ext) {
		inputFileName(f, pathName, fileName, msg, ext);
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

	/**
	 * The path and directory fields change only on approval, so after a cancel they keep their
	 * earlier values, which are empty strings the first time.
	 */
	public void inputFileName(JFrame frm,
			String path, String fileName , String msg, String ext) {
		System.out.println("DialogSaveDialog: inputFileName() pathName=" + path);
		System.out.println("DialogSaveDialog: inputFileName() fileName=" + fileName);

		// ファイルフィルタ設定
		setSiteiMessage(msg);
		// Must run before the chooser is built, since approveSelection and the filter read the
		// extension from this field.
		setSiteiExtension(ext);
		// approveSelection returns without calling super whenever a check fails, which leaves the
		// dialog open for another try.
		JFileChooser filechooser = new JFileChooser(path) {
			/**
			 * 選択ボタンが押下された際の動作をカスタマイズします。
			 */
			@Override
			public void approveSelection() {
				File f = getSelectedFile();
				String work = f.getAbsolutePath();
				// Turns each backslash into a slash so onlyFileName can split on "/", e.g.
				// "C:\out\F_a" becomes "C:/out/F_a".
				work = work.replaceAll("\\\\", "/");

				final EgnUtilityUtility utilutil = new EgnUtilityUtility();
				// フォルダ区切りは"/"にして一番後ろを返す。
				final String onlyFileName = utilutil.onlyFileName(work, "/");
				// ファイル名のnullチェック
				if (onlyFileName == null) {
					// A null name gets the same prompt as an empty one.
					utilutil.showMessage("ファイル名を入力して下さい。");
					return;
				}
				// ファイル名の長さチェック...0チェック
				if (onlyFileName.length() == 0) {
					utilutil.showMessage("ファイル名を入力して下さい。");
					return;
				}
				// 使用できない文字のチェック
				if (!utilutil.checkIllegalString(onlyFileName)) {
					// Rejected names keep the dialog open after the warning is shown.
					utilutil.showMessage("ファイル名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
					return;
				}

				// ************************************
				// 同じファイル名が存在する時は上書きするか否か確認
				// ************************************
				final File f2 = new File(f.getAbsolutePath() + "."
						+ getSiteiExtension());
				// Asks only in save mode, and checks the name with the extension appended. Any
				// reply other than YES_OPTION keeps the dialog open.
				if (f2.exists() == true && getDialogType() == JFileChooser.SAVE_DIALOG) {
					// The existence test appends the configured extension, e.g. a selection of
					// ".../F_a" with extension "csv" checks ".../F_a.csv".
					int rv = utilutil
							.showConfirm("このファイル名はすでに使用されています。置き換えますか？");
					if (rv != JOptionPane.YES_OPTION) {
						return;
					}
				}

				// 継承元に戻す
				super.approveSelection();
			}
		};

		// 新しくJFileFilterを作成する(ファイル拡張子フィルター）
		String[] extensions = { getSiteiExtension() };
		// Only files with the single configured extension are listed, and the message is the
		// filter's label.
		FileNameExtensionFilter filter = new FileNameExtensionFilter(
				getSiteiMessage(), extensions);
		// 作成したフィルターを設定する
		filechooser.setFileFilter(filter);
		// ファイル名を設定する
		filechooser.setSelectedFile(new File(path, "F_" + fileName));
		// The initial suggestion is "F_" plus the given name inside the start directory, e.g. path
		// "/tmp" and name "a" give "/tmp/F_a".
		System.out.println("DialogSaveDialog: inputFileName() filechooser.setSelectedFile() ... fileName=F_" + fileName);

		// ファイル保存ダイアログを表示する
		int selected = filechooser.showSaveDialog(frm);
		// 「保存」ボタンが押下された場合
		if (selected == JFileChooser.APPROVE_OPTION) {
			File file = filechooser.getSelectedFile();
			status = JFileChooser.APPROVE_OPTION;

			// 区切り文字の円マーク（バックスラッシュ）をスラッシュに変換する。
			absolutePathFileName = file.getAbsolutePath();
			// The regex "\\\\" matches one literal backslash, so all Windows separators become
			// "/".
			absolutePathFileName = absolutePathFileName.replaceAll("\\\\", "/");

			// 親ディレクトリも区切り文字をスラッシュに変換する。
			pathName = file.getParent();
			pathName = pathName.replaceAll("\\\\", "/");
			System.out.println("DialogSaveDialog: inputFileName() absolutePathFileName=" + absolutePathFileName);
			System.out.println("DialogSaveDialog: inputFileName() pathName=" + pathName);
		} else if (selected == JFileChooser.CANCEL_OPTION) {
			// 「キャンセル」ボタンが押下された場合
			status = JFileChooser.CANCEL_OPTION;

			// エラーまたはダイアログが閉じられた場合
		} else if (selected == JFileChooser.ERROR_OPTION) {
			// Reached when the dialog ends in an error or is closed without a button.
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
			// Directories are always accepted so the user can still move between folders while the
			// filter is active.
			if (f.isDirectory()) {
				return true;
			}

			// The configured extension is read live, so it follows the latest setSiteiExtension
			// call.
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

			// Files with no usable extension are hidden.
			return false;
		}

		/**
		 * フィルタ表示文字を返す処理です。
		 * 
		 * @return String型 --ファイル記述文字列を含むフィルター表示文字列です。
		 */
		@Override
		public String getDescription() {
			// Labels the filter with the extension followed by "ファイル", e.g. "csvファイル".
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
			// A dot at index 0 (".profile") or at the end ("a.") yields no extension, and
			// "Data.CSV" yields "csv".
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

	public String getPathFileName() {
		return absolutePathFileName;
	}

	public String getPathName() {
		return pathName;
	}
}
