/*
 * Opens a non-modal, resizable dialog holding an EgnZokuseiIchiranEditPanel for attribute data,
 * and turns the menu button that opened it cyan. closing undoes this: it clears the draw panel's
 * attribute-list flag and segment index, repaints, and restores the button colour. It then calls
 * GisFunctionController.hyojiContorol_2 with the attribute-list DB edit mode and disposes the
 * dialog.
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
import viewer.egn.EgnLayer;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnZokuseiIchiranEditPanel;
import viewer.gis.GisFunctionController;

/**
 * 属性情報編集ダイアログ<br>
 */
public class DialogAttEditDataIchiran extends JDialog implements ActionListener{
	private JButton menuBtn;

	/**
	 * コンストラクタ<br>
	 * @param parent		親フレーム
	 * @param title			タイトル
	 * @param btn			メニューボタン
	 */
	public DialogAttEditDataIchiran(JFrame parent, String title, JButton btn) {
		// Passing false makes the dialog non-modal, so the constructor returns at once and the
		// caller keeps running while the dialog is open.
		super(parent, title+" (DialogAttEditDataIchiran)", false);
		menuBtn=btn;
      menuBtn.setBackground(Color.CYAN);
      myInit();

      //GPXレイヤの場合は幅を広げる
      int xchosei = 0;
		int layerIndex = EgnStaticDataBuffer.getCurrentLayerIndex();
		EgnLayer layer = EgnStaticDataBuffer.getLayer(layerIndex);
		// The layer's header "Kind" parameter decides the width: 900+0+60 = 960 normally, and 1030
		// when it equals "GPX".
		String kind=(String)layer.getDBHeader().getParameter("Kind");
		if("GPX".equals(kind)){
			xchosei=70;
		}

		this.setSize(900+xchosei+60, 400);
		this.addWindowListener(new WinAdapter());
		this.setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
		this.setResizable(true);
		this.setVisible(true);
	}
	/**
	 * 全体画面初期化<br>
	 */
	private void myInit(){
		EgnZokuseiIchiranEditPanel ichiranPanel = new EgnZokuseiIchiranEditPanel(this);
		this.getContentPane().add(ichiranPanel);
	}
	/**
	 * アクションイベント処理<br>
	 * @param e					イベント要素
	 */
	public void actionPerformed(ActionEvent e){
	}
	/**
	 * 閉じる処理<br>
	 */
	public void closing(){
		EgnStaticDrawParameter.getDrawPanel().setAttIchiranDispOneFlag(false);
		// Setting the segment index to -1 after clearing the display flag resets the draw panel's
		// attribute-list highlight before the repaint.
		EgnStaticDrawParameter.getDrawPanel().setAttIchiranInfoSegmentIndex(-1);
		EgnStaticDrawParameter.getDrawPanel().repaint();
      // Restoring the background with null undoes the cyan marking set in the constructor.
      if(menuBtn!=null)
      menuBtn.setBackground(null);

    		GisFunctionController.hyojiContorol_2(EdtEditorController.EDIT_MODE_ATT_ICHIRAN_DB_EDIT, null);

      this.setVisible(false);
      this.dispose();
	}

	/**
	 * ウィンドウ処置用<br>
	 */
	class WinAdapter extends WindowAdapter{
		/**
		 * Closing from the window frame runs the same cleanup as closing.
		 */
		public void windowClosing(WindowEvent we){
			closing();
		}
	}
}
