/*
 * Drives the icon image dialog end to end. It writes a 100 by 50 PNG into the top folder, picks it
 * in the dialog, names and describes the icon and saves it where the chooser offers. It then
 * checks the saved size and that the icon tab lists the icon with its description.
 */
package viewer.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.gis.GisTestStart;
import viewer.gis.SwingFind;

/** アイコン画像作成 (dialogCreateGazoIcon): the saved icon shows up in the icon tab. */
class DialogCreateGazoIconTest {

    @Test
    void savedIconIsListedInIconTab() throws Exception {
        JFrame frame = GisTestStart.start();
        Path top = GisTestStart.topFolder();
        // The user icon folder the icon tab reads (made by the start).
        File userGazo = new File(EgnStaticDefine.EGG_ENV_USER_POINTICON(), EgnStaticDefine.USER_GAZO);
        File src = top.resolve("photo.png").toFile();
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_ARGB), "png", src);

        // One-element array so the panel found inside the event-thread block can be read after it.
        EgnIconIchiranPanel[] iip = new EgnIconIchiranPanel[1];
        JMenuItem item = new JMenuItem();
        GisTestStart.onEdt(() -> {
            iip[0] = (EgnIconIchiranPanel) EgnStaticDrawParameter.getUnderLeftJTabbedPane().getComponentAt(1);
            // The icon tab is component 1 of the lower left tabbed pane; its combo is set to the
            // user image set before the dialog is built.
            iip[0].getIconCombo().setSelectedItem("15_ユーザ作成(画像)");
            new DialogCreateGazoIcon(frame, "アイコン画像作成", item);
        });

        SwingFind.clickLater("参照");
        SwingFind.approveChooser(src);
        // The read-only field shows the chosen path in forward slashes, so text ending in
        // /photo.png shows the pick was taken.
        SwingFind.waitFor(JTextField.class, t -> !t.isEditable() && t.getText().endsWith("/photo.png"));
        DialogCreateGazoIcon d = (DialogCreateGazoIcon) SwingFind.button("保存・終了").getTopLevelAncestor();
        GisTestStart.onEdt(() -> {
            // the editable fields in order: file name, description
            JTextField name = SwingFind.find(d, JTextField.class, t -> t.isEditable());
            name.setText("myicon");
            SwingFind.find(d, JTextField.class, t -> t.isEditable() && t != name).setText("テスト説明");
        });
        SwingFind.clickLater("保存・終了");
        // A null file accepts the folder and name the chooser already offers, which the checks
        // below expect to be the user icon folder and myicon.png.
        SwingFind.approveChooser(null); // offered folder and name

        File png = new File(userGazo, "myicon.png");
        // Polls up to 200 times 50 ms, about 10 s, until the menu item given to the dialog has a
        // null background, which the next assertion takes as the dialog having closed.
        for (int i = 0; i < 200 && item.getBackground() != null; i++) {
            Thread.sleep(50);
        }
        assertNull(item.getBackground(), "dialog closed");
        // 100x50 fitted into the default 32 px box, keeping the aspect ratio
        BufferedImage saved = ImageIO.read(png);
        assertEquals(32, saved.getWidth());
        assertEquals(16, saved.getHeight());

        GisTestStart.onEdt(() -> {
            JButton listed = SwingFind.find(iip[0], JButton.class,
                    b -> png.getAbsolutePath().replace('\\', '/').equals(b.getToolTipText()));
            assertNotNull(listed, "icon listed in the icon tab");
            assertNotNull(SwingFind.find(iip[0], JLabel.class, l -> "【説明】テスト説明".equals(l.getText())),
                    "description listed");
        });
    }
}
