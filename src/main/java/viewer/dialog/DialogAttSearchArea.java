/*
 * Shows a modal, resizable dialog that lists the given segments through an
 * EgnSearchZokuseiIchiranPanel. The width depends on the current layer's DB header: 900 pixels
 * normally, 1170 when its Kind parameter is GPX. Closing asks the given editor to reset its mode,
 * repaints the drawing panel and disposes the dialog.
 */
package viewer.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

import viewer.egn.EgnInterfaceAttAreaSearchEditor;
import viewer.egn.EgnLayer;
import viewer.egn.EgnSearchZokuseiIchiranPanel;
import viewer.egn.EgnShapeDBHeader;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;

public class DialogAttSearchArea extends JDialog implements ActionListener {
	private EgnInterfaceAttAreaSearchEditor editor = null;
	private ArrayList segList = null;

	/**
	 * コンストラクタ
	 * @param parent
	 * @param title
	 */
	public DialogAttSearchArea(JFrame parent, String title, EgnInterfaceAttAreaSearchEditor edt, ArrayList list) {
		super(parent, title, true);

		editor = edt;
		// segList must be stored before myInit, which hands it to the list panel.
		segList = list;

		//パネルの初期化
		myInit();

		int xchosei = 0;
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer( layerIndex );
		EgnShapeDBHeader dbHeader = layer.getDBHeader();
		String kind = (String)dbHeader.getParameter( "Kind" );
		if( "GPX".equals(kind) ) {
			xchosei = 270;			//GPXレイヤは幅を広げる
		}

		// Example: a GPX layer gives 600+270+300 = 1170 pixels wide.
		setSize( 600 + xchosei + 300, 400);

		addWindowListener( new WinAdapter() );
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		setResizable(true);
		// The dialog is modal, so the constructor does not return until closing disposes it.
		setVisible(true);
	}

	/**
	 * 初期化イベント処理
	 */
	private void myInit() {

		EgnSearchZokuseiIchiranPanel ichiranPanel = new EgnSearchZokuseiIchiranPanel( segList );
		getContentPane().add( ichiranPanel );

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

		// The editor may be null, in which case only the repaint happens.
		if( editor != null ) {
			editor.resetMode();
		}
		EgnStaticDrawParameter.getDrawPanel().repaint();

		setVisible(false);
		dispose();
	}

	/**
	* Window Closing
	*/

	class WinAdapter extends WindowAdapter {
		public void windowClosing(WindowEvent we) {
			closing();
		}
	}

}
