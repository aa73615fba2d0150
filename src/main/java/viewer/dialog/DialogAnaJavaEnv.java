/*
 * Lists Java runtime properties and the screen size and resolution as fixed labels in a non-modal
 * dialog with a close button. Everything is built in the constructor with a null layout, one label
 * per 20-pixel row from y 5 to y 145. The close button and the window's close box both lead to
 * closing, which clears the launching menu item's cyan tint, re-enables it and disposes the
 * dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**<b>java 環境情報 - 解析画面 </b></br>
 * ＜機能＞
 * - 実行環境(java,モニター)を表示する。
 *
 * @param
 * - JFrame parent 親画面インスタンス
 * - String title　画面に表示されるタイトル
 **/

public class DialogAnaJavaEnv extends JDialog implements ActionListener {

    /** フォント関係(共通) */
    private static String fontKind = "";
    private static int fontType = Font.PLAIN;
    private static int fontSize = 12;
    /**
     * Shared by every label and the close button in this dialog.
     */
    private Font font01 = new Font(fontKind, fontType, fontSize);

    private JButton closeButton = null;

    /**
     * Stays null when no item is passed, so each use of it is guarded.
     */
    private JMenuItem menuItem = null;


    /**
     * --- parentParam1 ---
     * メインのJFrameインスタンス
     */

    public  DialogAnaJavaEnv(JFrame parent ,String title,JMenuItem menuItem) {
        // The false flag makes the dialog non-modal.
        super(parent,title,false);
        // --- 共通設定 ---
        getContentPane().setLayout(null);
        if ( menuItem != null ) {
            this.menuItem = menuItem;
            this.menuItem.setBackground(Color.CYAN);
        }


        // The OS name is only printed to the console and is not shown in the dialog.
        System.out.println("OS NAME=" + System.getProperty("os.name"));

        // A missing property would appear as the text "null", since string concatenation turns a
        // null reference into that word.
        String message02 = "  Java.version: " + System.getProperty("java.version") + "            ";
        JLabel label02 = new JLabel( message02 );
        label02.setFont(font01);
        // Rows are 20 pixels apart, so the eight labels sit at y 5, 25, 45 and on up to 145.
        label02.setBounds(5,5,400,20);
        getContentPane().add(label02);

        System.out.println("Java Version=" + System.getProperty("java.version"));

        String message03 = "  Java.vendor: " + System.getProperty("java.vendor") + "            ";
        JLabel label03 = new JLabel( message03 );
        label03.setFont(font01);
        label03.setBounds(5,25,400,20);
        getContentPane().add(label03);

        String message04 = "  Java.home: " + System.getProperty("java.home") + "            ";
        JLabel label04 = new JLabel( message04 );
        label04.setFont(font01);
        label04.setBounds(5,45,400,20);
        getContentPane().add(label04);


        String message05 = "  Java.vm.name: " + System.getProperty("java.vm.name") + "            ";
        JLabel label05 = new JLabel( message05 );
        label05.setFont(font01);
        label05.setBounds(5,65,400,20);
        getContentPane().add(label05);

        String message06 = "  Java.vm.vendor: " + System.getProperty("java.vm.vendor") + "            ";
        JLabel label06 = new JLabel( message06 );
        label06.setFont(font01);
        label06.setBounds(5,85,400,20);
        getContentPane().add(label06);

        String message07 = "  Java.vm.version: " + System.getProperty("java.vm.version") + "            ";
        JLabel label07 = new JLabel( message07 );
        label07.setFont(font01);
        label07.setBounds(5,105,400,20);
        getContentPane().add(label07);

        EgnUtilityUtility utilutil = new EgnUtilityUtility();
        // getScreenSize is called once per dimension and each double is truncated to int.
        int tate = (int)utilutil.getScreenSize().getHeight();
        int yoko = (int)utilutil.getScreenSize().getWidth();
        String message08 = "  モニターサイズ: 横=" + yoko + ",  縦=" + tate;
        JLabel label08 = new JLabel( message08 );
        label08.setFont(font01);
        label08.setBounds(5,125,400,20);
        getContentPane().add(label08);

        int pixel = utilutil.getScreenResolution();
        // The label presents this value as pixels per inch.
        String message09 = "  スクリーン解像度: 1インチあたり=" + pixel + "ピクセル";
        JLabel label09 = new JLabel( message09 );
        label09.setFont(font01);
        label09.setBounds(5,145,400,20);
        getContentPane().add(label09);

        closeButton = new JButton("閉じる");
        closeButton.setFont(font01);
        // The button sits at y 195, 30 pixels below the last label row, which ends at y 165.
        closeButton.setBounds(152,195,90,30);
        getContentPane().add(closeButton);

        // With a null layout, setting the size after adding components does not move them.
        setSize(408 , 272);

        closeButton.addActionListener(this);
        addWindowListener(new WinAdapter());
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        setVisible(true);

    }
//----- event  -----------------------------------------------------------
    /** アクションイベント */
    public void actionPerformed(ActionEvent e) {
        if(e.equals(closeButton)){
            closing();
        }
        // The listener is registered only on closeButton, so a click ends here and closes the
        // dialog.
        closing();
    }

    //------------------------------------------------------------
    private void closing() {
        // Undoes the constructor's cyan tint and re-enables the item.
        if ( menuItem != null ) {
            menuItem.setBackground(null);
            menuItem.setEnabled(true);
        }
        setVisible(false);
        // Disposing after hiding releases the dialog's native resources.
        dispose();
    }


    class WinAdapter extends WindowAdapter {
        public void windowClosing(WindowEvent we) {
            // Routes the window close box through the same cleanup as the close button.
            closing();
        }
    }
}
