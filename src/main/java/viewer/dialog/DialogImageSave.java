/*
 * Lets the user save the current map drawing as a JPG, PNG, GIF or BMP file. Opening the dialog
 * tints the menu button cyan and turns off the draw panel's upper-left info display so that the
 * capture leaves it out; closing restores both and disposes the dialog. Each format button calls
 * imageSave, which paints the shared draw panel into a BufferedImage and asks for confirmation
 * through EgnUtility.showImageDialog. It then opens a save chooser whose approveSelection checks
 * the name and asks before overwriting. The chosen file is written with ImageIO and its folder is
 * stored as the "imageSaveFolder" user property; closing runs after every format button, whether
 * or not a file was saved.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import viewer.egn.EgnAbstractDrawPanel;
import viewer.egn.EgnDrawPanel;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;
import viewer.egn.EgnStaticDefine;

/**
 * イメージファイル保存ダイアログ
 * 
 */
public class DialogImageSave extends JDialog implements ActionListener {
    /** フォント種類 */
    private static String fontKind = "";

    /** フォントのタイプ */
    private static int fontType = Font.PLAIN;

    /** フォントサイズ */
    private static int fontSize = 12;

    /** フォント設定 */
    private Font font01 = new Font(fontKind, fontType, fontSize);

    /** フレーム親 */
    private JFrame jframe = null;

    /** 選択した拡張子 */
    private String EXT = "";

    /** メニューのボタン */
    private JButton menuBtn = null;

    /**
     * イメージファイル保存ダイアログ
     * 
     * @param parent JFrame
     * @param title String
     * @param btn JButton
     */
    public DialogImageSave(JFrame parent, String title, JButton btn) {
        // Passing false makes the dialog non-modal, so the constructor returns right after
        // setVisible and the main window stays usable.
        super(parent, title, false);
        this.jframe = parent;
        this.menuBtn = btn;
        // メニューのボタン
        menuBtn.setBackground(Color.CYAN);

        // With a null layout every component below is placed by absolute setBounds pixels inside
        // the 230x250 dialog.
        getContentPane().setLayout(null);
        JLabel lbl = new JLabel("※拡張子の入力は不要です。");
        lbl.setBounds(10, 10, 200, 20);
        lbl.setOpaque(true);
        lbl.setFont(font01);
        getContentPane().add(lbl);
        // JPEG
        JButton rbJpeg = new JButton("JPG");
        rbJpeg.setBounds(70, 40, 80, 20);
        rbJpeg.setFont(font01);
        rbJpeg.setBorderPainted(true);
        // actionPerformed matches this command string, and each format's command leads to the
        // lowercase format name that is passed to imageSave and on to ImageIO.
        rbJpeg.setActionCommand("JPG");
        rbJpeg.addActionListener(this);
        getContentPane().add(rbJpeg);
        // PNG
        JButton rbPing = new JButton("PNG");
        rbPing.setBounds(70, 70, 80, 20);
        rbPing.setFont(font01);
        rbPing.setBorderPainted(true);
        rbPing.setActionCommand("PNG");
        rbPing.addActionListener(this);
        getContentPane().add(rbPing);
        // GIF
        JButton rbGif = new JButton("GIF");
        rbGif.setBounds(70, 100, 80, 20);
        rbGif.setFont(font01);
        rbGif.setBorderPainted(true);
        rbGif.setActionCommand("GIF");
        rbGif.addActionListener(this);
        getContentPane().add(rbGif);
        // BMP
        JButton rbBmp = new JButton("BMP");
        rbBmp.setBounds(70, 130, 80, 20);
        rbBmp.setFont(font01);
        rbBmp.setBorderPainted(true);
        rbBmp.setActionCommand("BMP");
        rbBmp.addActionListener(this);
        getContentPane().add(rbBmp);
        // 閉じるボタン
        JButton cancelBtn = new JButton("閉じる");
        cancelBtn.setActionCommand("CLOSE");
        cancelBtn.setBounds(60, 170, 100, 30);
        cancelBtn.setFont(font01);
        cancelBtn.addActionListener(this);
        getContentPane().add(cancelBtn);

        this.setSize(230, 250);
        this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        addWindowListener(new WinAdapter());
        this.setResizable(false);
        this.setVisible(true);

        // The info display is turned off after the dialog is shown and stays off until closing
        // turns it back on, so every capture made from this dialog omits it.
        EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
        canvas.setLeftUpInfoDisp(false); // 画像保存時には左上の情報を表示しない
        canvas.repaint();
    }

    /**
     * アクションイベント
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // ボタンのアクションコマンド取得
        String cmd = e.getActionCommand();

        // 閉じるボタン
        if (cmd.equals("CLOSE")) {
            closing();
        }

        // Each format button saves and then closes, so one dialog produces at most one file, and
        // closing runs even when the user cancels the save.
        if (cmd.equals("JPG")) {
            imageSave("jpg");
            closing();
        }

        if (cmd.equals("PNG")) {
            imageSave("png");
            closing();
        }

        if (cmd.equals("GIF")) {
            imageSave("gif");
            closing();
        }

        if (cmd.equals("BMP")) {
            imageSave("bmp");
            closing();
        }

    }

    /**
     * 選択した拡張子
     * 
     * @param ext String
     */
    public void setEXT(String ext) {
        // imageSave stores the format here so that the anonymous chooser's approveSelection can
        // read it through getEXT when checking for an existing file.
        this.EXT = ext;
    }

    /**
     * 選択した拡張子
     * 
     * @return String
     */
    public String getEXT() {
        return this.EXT;
    }

    /**
     * イメージファイルを保存する
     * 
     * @param ext String
     */
    private void imageSave(String ext) {
        try {
            EgnAbstractDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();
            // The image has the panel's current pixel size and no alpha channel; paint draws the
            // panel's content into it, and the Graphics is disposed once the drawing is done.
            BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_BGR);
            Graphics graphics = image.createGraphics();
            canvas.paint(graphics);
            graphics.dispose();

            // ImageIO書き込み可能拡張子の表示
            String[] fs = ImageIO.getWriterFormatNames();
            if (fs != null) {
                for (int i = 0; i < fs.length; i++) {
                    System.out.println("ImageIO:" + fs[i]);
                }
            }

            final EgnUtility util = new EgnUtility();
            // Any answer other than YES ends the save with nothing written.
            int ret = util.showImageDialog(image);

            if (ret != JOptionPane.YES_OPTION) {
                return; // キャンセルされた場合は処理中止
            }

            // The last saved folder becomes the chooser's starting directory.
            String path = util.getUserProperty("imageSaveFolder");
            setEXT(ext);
            // approveSelection is overridden so that an invalid name or a declined overwrite keeps
            // the chooser open; only the final super.approveSelection call lets showSaveDialog
            // return APPROVE_OPTION.
            JFileChooser filechooser = new JFileChooser(path) {
                public void approveSelection() {
                    File f = getSelectedFile();
                    String work = f.getAbsolutePath();
                    // 「ファイル名に使用できない記号の処理」
                    work = work.replaceAll("\\\\", "/");
                    EgnUtilityUtility utilutil = new EgnUtilityUtility();
                    String onlyFileName = utilutil.onlyFileName(work, "/");

                    if (onlyFileName == null) {
                        utilutil.showMessage("ファイル名を入力して下さい。");
                        return;

                    } else if (onlyFileName.length() == 0) {
                        utilutil.showMessage("ファイル名を入力して下さい。");
                        return;

                    } else if (!utilutil.checkIllegalString(onlyFileName)) {
                        utilutil.showMessage("ファイル名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
                        return;

                    } else {

                        // 「同じファイル名が存在するか否かのチェック」
                        if ((utilutil.checkFileExist(f.getAbsolutePath() + "." + getEXT()) != -1) || (utilutil.checkFileExist(f.getAbsolutePath() + "." + getEXT().toUpperCase(Locale.ENGLISH)) != -1)) {
                            // 上書きの確認
                            String m = "「" + f.getName() + "." + getEXT() + "」はすでに存在します。上書きしますか？";
                            // The existence check above tries both the lowercase and uppercase
                            // extension, for example area1.png and area1.PNG, and this
                            // confirmation appears if either exists.
                            int ret = utilutil.showConfirm(m);

                            if (ret != JOptionPane.YES_OPTION) {
                                return;
                            }

                        }
                        super.approveSelection();
                    }
                }
            };

            filechooser.setFileFilter(new GazoFileFilter(ext));
            // 保存ダイアログ
            int selected = filechooser.showSaveDialog(jframe);
            // Only APPROVE_OPTION falls through to the write, while cancel and error return with
            // nothing saved.
            if (selected == JFileChooser.APPROVE_OPTION) {
                filechooser.getSelectedFile();

            } else if (selected == JFileChooser.CANCEL_OPTION) {
                return;

            } else if (selected == JFileChooser.ERROR_OPTION) {
                return;
            }
            File file = filechooser.getSelectedFile();
            // ファイルのPATHを取得
            String pathName = file.getParent();
            pathName = pathName.replaceAll("\\\\", "/");
            String fileName = file.getName();
            // The extension is always appended to the chosen name, so a chooser path of
            // C:\maps\area1 with ext png becomes C:/maps/area1.png.
            String pathFileName = pathName + "/" + fileName + "." + ext;
            ImageIO.write(image, ext, new File(pathFileName));

            // The folder is remembered only when the write finished without an exception.
            util.setUserProperty("imageSaveFolder", pathName);
        } catch (IOException exception) {
            exception.printStackTrace();
            // Only an IOException, such as a failed write, is reported to the user; any other
            // exception is just printed to the console.
            JOptionPane.showMessageDialog(jframe, "画像の保存に失敗しました。", getTitle(), JOptionPane.ERROR_MESSAGE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * GIF,JPG、ＰＮＧ、ＢＭＰだけを取り込むようにするFileFilter
     */
    public class GazoFileFilter extends FileFilter {
        /**
         * Files with any of these four extensions pass the filter whichever format was chosen, and
         * the chosen format only shows up in the description.
         */
        String[] ok = { "JPG", "PNG", "GIF", "BMP", "jpg", "png", "gif", "bmp" };
        String extension = null;

        public GazoFileFilter(String extStr) {
            this.extension = extStr;
        }

        public boolean accept(File f) {
            // Directories always pass so that the user can move into folders.
            if (f.isDirectory()) {
                return true;
            }

            String ext = getExtension(f);
            if (ext != null) {
                for (int i = 0; i < ok.length; i++) {
                    if (ok[i].equals(ext)) {
                        return true;
                    }
                }
                return false;
            } else
                return false;
        }

        public String getDescription() {
            return extension + "ファイル";
        }

        private String getExtension(File f) {
            String ext = null;
            String filename = f.getName();
            int dotIndex = filename.lastIndexOf('.');

            // dotIndex > 0 skips names that start with a dot and the upper bound skips names that
            // end in a dot, both giving null, while map.PNG yields png.
            if (dotIndex > 0 && dotIndex < filename.length() - 1) {
                ext = filename.substring(dotIndex + 1).toLowerCase(Locale.ENGLISH);
            }
            return ext;
        }
    }

    /**
     * フレームのイベント定義
     */
    class WinAdapter extends WindowAdapter {
        /**
         * ウィンドウが閉じているとき
         * 
         * @param we WindowEvent
         */
        public void windowClosing(WindowEvent we) {
            // 閉じる処理
            closing();
        }
    }

    /**
     * 閉じる
     */
    private void closing() {
        // メニューのボタン
        if (menuBtn != null) {
            // This undoes the cyan tint set in the constructor.
            menuBtn.setBackground(null);
        }

        EgnDrawPanel canvas = EgnStaticDrawParameter.getDrawPanel();

        // This turns the upper-left info display back on after the constructor hid it for
        // capturing, then repaints the main panel.
        canvas.setLeftUpInfoDisp(true);
        canvas.repaint();
        setVisible(false);
        dispose();
    }

}
