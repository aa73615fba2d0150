/*
 * Shows a non-modal, resizable 900×400 window holding an EgnZokuseiIchiranPanel, with the class
 * name appended to its title. The caller's button is tinted cyan while the window is open.
 * Closing, by the close box or a direct call, clears the drawing panel's attribute-list flag and
 * segment index and repaints it. It then restores the button colour and reports the end of the
 * attribute-list mode to GisFunctionController before disposing.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

import viewer.edt.EdtEditorController;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnZokuseiIchiranPanel;
import viewer.gis.GisFunctionController;

/**
 * 属性情報一覧表示処理
 */
public class DialogAttIchiran extends JDialog implements ActionListener {
    private JButton menuBtn;

    /**
     * 属性情報一覧表示処理ダイアログを表示する
     * @param parent 親ウィンドウのフレーム
     * @param title タイトル
     * @param btn 参照ボタン
     */
    public DialogAttIchiran( JFrame parent, String title, JButton btn ) {
        // The dialog is non-modal, so the constructor returns right after showing it and the
        // parent frame stays usable.
        super( parent, title + " (DialogAttIchiran)", false );
        menuBtn = btn;
        if( menuBtn != null ) {
            menuBtn.setBackground( Color.CYAN );
        }
        myInit();

        setSize( 900, 400 );
        addWindowListener( new WinAdapter() );
        setLocation( EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y );
        setResizable( true );
        setVisible( true );
   }

    /**
     * 初期化イベント処理
     */
    private void myInit() {
        EgnZokuseiIchiranPanel panel = new EgnZokuseiIchiranPanel();
        getContentPane().add( panel );
    }

    /**
     * イベント処理 ActionEvent
     */
    public void actionPerformed( ActionEvent e ) {
    }

    /**
     * 表示を閉じる時のクローズ処理
     *
     */
    public void closing() {
        EgnStaticDrawParameter.getDrawPanel().setAttIchiranDispOneFlag( false );
        EgnStaticDrawParameter.getDrawPanel().setAttIchiranInfoSegmentIndex( -1 );
        EgnStaticDrawParameter.getDrawPanel().repaint();
        if( menuBtn != null ) {
            menuBtn.setBackground( null );
        }
        GisFunctionController.hyojiContorol_2( EdtEditorController.EDIT_MODE_ATT_ICHIRAN_ZOKUSEI, null );
        setVisible( false );
        dispose();
    }

    /**
     * Window Closing
     */
    class WinAdapter extends WindowAdapter {
        public void windowClosing( WindowEvent we ) {
            closing();
        }
    }
}
