/*
 * Starts the program in production mode with the working folder as the top folder, then builds the
 * window on the Swing event thread. start creates each working folder, puts a GisMainPanel in a
 * new frame and lets it load its parameters. It sizes the frame to 1280 by 900 only when nothing
 * has given it a width, shows it and returns it.
 */
package viewer.gis;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import viewer.egn.EgnStaticDefine;

/**
 * 起動クラス。実行したフォルダを基準フォルダとして、本番モードでメイン画面を開く。
 */
public class GisMain {

    public static void main(String[] args) {
        EgnStaticDefine.setHonban(true);
        // user.dir may hold backslashes; the regex \\\\ matches one backslash, so C:\work becomes
        // C:/work, the form the folder paths in start are joined in with '/'.
        EgnStaticDefine.setTopFolder(System.getProperty("user.dir").replaceAll("\\\\", "/"));
        // Both settings are made before start is queued, so every folder path start reads is
        // computed after they are in place.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                start();
            }
        });
    }

    /**
     * EGGのフォルダを作り、メイン画面を表示する。
     */
    static JFrame start() {
        String[] folders = {
            EgnStaticDefine.EGG_ADDRESS(), EgnStaticDefine.EGG_HAIKEIZU() + "/chiriintile", EgnStaticDefine.EGG_PROJECT(),
            EgnStaticDefine.EGG_TMP(), EgnStaticDefine.EGG_ENV_SYSTEM_PROPERTY(), EgnStaticDefine.EGG_ENV_SYSTEM_HAIKEIZU(),
            EgnStaticDefine.EGG_ENV_SYSTEM_SHAPE(), EgnStaticDefine.EGG_ENV_SYSTEM_TKY2JGD(), EgnStaticDefine.EGG_ENV_SYSTEM_URL(),
            EgnStaticDefine.EGG_ENV_SYSTEM_DRAWINFO(), EgnStaticDefine.EGG_ENV_USER_PROPERTY(), EgnStaticDefine.EGG_ENV_USER_HAIKEIZU(),
            EgnStaticDefine.EGG_ENV_USER_PROGRAMPATH(), EgnStaticDefine.EGG_ENV_USER_DRAWINFO(),
            EgnStaticDefine.EGG_ENV_USER_POINTICON() + "/" + EgnStaticDefine.USER_GAZO,
            EgnStaticDefine.EGG_ENV_USER_POINTICON() + "/" + EgnStaticDefine.USER_MOJI};
        for (String folder : folders) {
            // mkdirs also makes missing parents and returns false when the folder already exists;
            // the result is ignored, so starting again on the same top folder goes through.
            new File(folder).mkdirs();
        }

        JFrame frame = new JFrame(EgnStaticDefine.FRAME_TITLE_01);
        GisMainPanel panel = new GisMainPanel(frame);
        frame.getContentPane().add(panel);
        // The width check below comes after loadParamter, so a size it gives the frame is kept.
        panel.loadParamter();
        // 保存された大きさがなければ既定の大きさ
        if (frame.getWidth() == 0) {
            frame.setSize(1280, 900);
        }
        frame.setVisible(true);
        return frame;
    }
}
