/*
 * Provides a non-modal dialog for setting, per file extension, the program used to open a file. It
 * loads extension/path pairs from programPath.txt under the user program-path directory and fills
 * a fixed grid of editable rows. The rows sit in a tall inner panel that is scrolled by moving it
 * inside a shorter base panel. The scrollbar and the mouse wheel drive that scrolling, and
 * dropping a file on a path field writes its path there. Saving writes the non-blank rows back to
 * the same file, and every way of closing restores the menu item that opened the dialog.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityUtility;

/**
 * 拡張子ごとのプログラムパスの設定.
 */
public class DialogProgramPath extends JDialog implements ActionListener,AdjustmentListener{
	/**
	 * Fixed row count; file entries past the 40th are never shown, and because saving reads only
	 * the fields, they are not written back.
	 */
	private static final int PATH_MAX = 40;
	
	private String fontKind   = "";
    private int fontType      = Font.PLAIN;
    private int   fontSize    = 12;
    private Font  font01 = new Font( fontKind, fontType, fontSize);
	
	private JLabel[] noLabel;
	private JTextField[] expText;
	private JTextField[] pathText;
	
	/**
	 * Menu item that opened the dialog; it is tinted cyan while the dialog is open and reset in
	 * closing.
	 */
	private JMenuItem menuItem = null;
	
	private JButton saveBtn = null;
	private JButton closeBtn = null;
 
	private JPanel panel = null;

	private JScrollBar tateSBar = null;

	/**
	 * Extra vertical offset that pushes everything below the first label down; it is also added to
	 * the dialog height.
	 */
	private int ADD_YSIZE = 50;

	/**
	 * コンストラクタ.
	 * @param parent .
	 * @param title .タイトル
	 * @param menuItem .実行元のMenuItem。終了時に再び有効にする。
	 */
	public DialogProgramPath(JFrame parent, String title, JMenuItem menuItem) {
		// Non-modal, so the constructor returns as soon as the dialog is shown.
		super(parent, title, false);
		noLabel = new JLabel[PATH_MAX];
		expText = new JTextField[PATH_MAX];
		pathText = new JTextField[PATH_MAX];
				
		// Null layout: every component is placed by setBounds.
		getContentPane().setLayout(null);
		
		if(menuItem != null){
			this.menuItem = menuItem;
			this.menuItem.setBackground(Color.CYAN);
		}
		
		myInit();
		
        addWindowListener(new WinAdapter());

        WheelAdapter wheelAdapter = new WheelAdapter();
        addMouseWheelListener(wheelAdapter);

		// Height is 485 + 50 + 12 = 547 pixels.
		setSize(745, 485+ADD_YSIZE+12);
        setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);
        setResizable(false);
        
        setVisible(true);
	}
	

	private void myInit() {
		JLabel setumeiLbl = new JLabel("<html>ご使用のパソコンで添付レイヤの添付ファイルや紹介ホームページが開けない場合は、<br>この画面にてファイルを開くためのソフトウェア（プログラム）を設定する必要があります。</html>");
		setumeiLbl.setBounds(10, 0, 650, 60);
		setumeiLbl.setFont(font01);
		getContentPane().add(setumeiLbl);
		
		JLabel msgLbl = new JLabel("<html>ファイルの拡張子をキーボードで手入力し、そのファイルを開くプログラムの実行ファイル、又は添付ファイルを<br> 「プログラムパス」の欄にドラッグして下さい。キーボードで手入力することもできます。</html>");
		msgLbl.setBounds(10, 5+ADD_YSIZE, 700, 60);
		msgLbl.setFont(font01);
		getContentPane().add(msgLbl);
		
		JLabel noLbl = new JLabel("NO.");
		noLbl.setBounds(10, 70+ADD_YSIZE, 40, 30);
		noLbl.setFont(font01);
		getContentPane().add(noLbl);
		
		JLabel expLbl = new JLabel("拡張子");
		expLbl.setBounds(50, 70+ADD_YSIZE, 80, 30);
		expLbl.setFont(font01);
		getContentPane().add(expLbl);
		
		JLabel ppLbl = new JLabel("プログラムパス（又はショートカットパス）");
		ppLbl.setBounds(240, 70+ADD_YSIZE, 300, 30);
		ppLbl.setFont(font01);
		getContentPane().add(ppLbl);
		
		
		
		String pathFile = EgnStaticDefine.EGG_ENV_USER_PROGRAMPATH()+"/"+"programPath.txt";
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// Each entry is cast to String[] and its first two elements are used, so every loaded row
		// needs at least two columns.
		ArrayList list = utilutil.csvLoading(pathFile);
		
		MyDropTargetAdapter adp = new MyDropTargetAdapter();

		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		// The base panel is a 310-pixel-high viewport; the taller inner panel is clipped to it and
		// shifted upward to scroll.
		basePanel.setBounds(0, 100+ADD_YSIZE, 700+32, 310);
		getContentPane().add(basePanel);
		
	
		panel = new JPanel();
		panel.setLayout(null);
		// Holds 40 rows of 30 pixels, which is 1200 pixels, within the 1300-pixel height.
		panel.setBounds(0, 0, 700+2, 1300);
		basePanel.add(panel);

		for (int i = 0; i <PATH_MAX ; i ++) {
			String exp = "";
			String cmd = "";
			// Rows beyond the loaded entries start with empty fields.
			if(i < list.size()){
				String temp[] = (String[])list.get(i);
				exp = temp[0];
				cmd = temp[1];
			}
			
			noLabel[i] = new JLabel(Integer.toString(i + 1));
			// Row i sits at y = 30*i, so row 40 (i = 39) starts at y 1170.
			noLabel[i].setBounds(15, 0+(30*i), 30, 30);
			noLabel[i].setFont(font01);
			panel.add(noLabel[i]);
			
			expText[i] = new JTextField();
			expText[i].setText(exp);
			expText[i].setBounds(40, 0+(30*i), 50, 30);
			expText[i].setFont(font01);
			panel.add(expText[i]);

			pathText[i] = new JTextField();
			pathText[i].setText(cmd);
			pathText[i].setBounds(100, 0+(30*i), 600, 30);
			pathText[i].setFont(font01);
			panel.add(pathText[i]);
			
			// A single adapter serves all path fields, because drop reads the target field from
			// the event.
			new DropTarget(pathText[i],adp);
		}
		
		

		
		// Value 0, extent 10, range 0 to 910, so the reachable value is 0 to 900. At 900 the view
		// shows y 900 to 1210, which includes the end of the last row at 1200.
		tateSBar = new JScrollBar(JScrollBar.VERTICAL,0,10,0,910);
		
		tateSBar.setBackground(new Color(130,180,255,255));
		// x = 0 + 732 - 30 = 702, just right of the 702-wide inner panel.
		tateSBar.setBounds(basePanel.getLocation().x +  basePanel.getWidth() - 30, 0, 20, basePanel.getHeight() + 0);
		tateSBar.setName("tate");

		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		basePanel.add(tateSBar);
		
		saveClose();
	}
	
	/**
	 *スクロールバー値の変更処理. 
	 */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;
		String name = sbar.getName();
		
		if("tate".equals(name) == true) {
			int value = tateSBar.getValue();
			// Scrolls by moving the inner panel up by the scrollbar value in pixels.
			panel.setLocation(0,-value*1);
			repaint();
			panel.repaint();
			return;
		}
	}
	
	/**
	 * マウスホイールアダプタ.<br>
	 *  ホイールの回転に合わせて縦スクロールバーを動かす.
	 */
	public class WheelAdapter implements MouseWheelListener {
		@Override
		public void mouseWheelMoved(final MouseWheelEvent me) {
			if(tateSBar == null) {
				return;
			}
			// Only the sign of the rotation is used; each wheel event moves 30 pixels, one row,
			// whatever the notch count.
			int rotation = me.getWheelRotation();
			int value = tateSBar.getValue();
			if(rotation < 0) {
				value = value - 30;
				if(value > 0) {
					tateSBar.setValue(value);
				}
				else {
					// Clamps at the top so the value never goes below 0.
					tateSBar.setValue(0);
				}
			}
			else if(rotation > 0) {
				value = value + 30;
				if(value < tateSBar.getMaximum()) {
					tateSBar.setValue(value);
				}
				else {
					// Set to the maximum of 910; the scrollbar model limits the value to maximum
					// minus extent, which is 900.
					tateSBar.setValue(tateSBar.getMaximum());
				}

			}
    			
		}
	}

	/**
	 * 保存、閉じるボタン.
	 */
	private void saveClose(){
		//保存、閉じる
		saveBtn = new JButton("設定・終了");
		// y = 285 + 135 + 50 = 470, below the 310-pixel row area that starts at y 150.
		saveBtn.setBounds(260, 285+135+ADD_YSIZE, 100, 30);
		saveBtn.setFont(font01);
		saveBtn.addActionListener(this);
		saveBtn.setActionCommand("SAVE");
		getContentPane().add(saveBtn);

		//閉じる
		closeBtn = new JButton("キャンセル");
		closeBtn.setBounds(370, 285+135+ADD_YSIZE, 100, 30);
		closeBtn.setFont(font01);
		closeBtn.addActionListener(this);
		closeBtn.setActionCommand("CLOSE");
		getContentPane().add(closeBtn);
	}
	
	/**
	 * アクションイベント.
	 * @param e .ActionEvent.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		
		//閉じる
		if(cmd.equals("CLOSE")){
			closing();
		}
		//保存
		if(cmd.equals("SAVE")){
			// Saves first, then closes, because closing disposes the dialog and its fields.
			saving();
			closing();
		}
	}

	/**
	 * データの保存.
	 */
	private void saving(){
		//保存処理
		ArrayList list = new ArrayList();
		// A row is kept only if both the trimmed extension and the trimmed path are non-empty.
		// Blank rows are dropped and order is kept, so rows 1 and 3 filled become entries 1 and 2.
		for(int i = 0; i < PATH_MAX; i++){
			String exp = expText[i].getText();
			if(exp != null){
				exp = exp.trim();
				if(exp.length() != 0){
					String path = pathText[i].getText();
					if(path != null){
						path  = path.trim();
						if(path.length() != 0){
							String data[] = new String[2];
							data[0] = exp;
							data[1] = path;
							list.add(data);
						}
					}
				}
			}
		}
		// Same path as when loading, so the edited rows replace what was read.
		String pathFile = EgnStaticDefine.EGG_ENV_USER_PROGRAMPATH()+"/"+"programPath.txt";
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		utilutil.csvSaving(pathFile , list);
		
		
	}

	/**
	 * 終了処理.
	 */
	private void closing(){
		// Restores the menu item's default background and re-enables it for the next use.
		if(menuItem != null){
			menuItem.setBackground(null);
			menuItem.setEnabled(true);
		}
		
		setVisible(false);
		dispose();
	}

	/**
	 * WindowAdapterクラス.
	 * ×ボタンが押された場合の処理.
	 */
	class WinAdapter extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent we) {
			// The window's close button goes through the same closing, so nothing is saved but the
			// menu item is still restored.
			closing();
		}
	}
	
	/**
	 * データのドラッグアンドドロップ操作(アダプター版).
	 */
	private class MyDropTargetAdapter extends DropTargetAdapter {
		  @Override
		public void dragEnter(DropTargetDragEvent dtde) {
		    dtde.getDropTargetContext().getComponent();
		  }

		  @Override
		public void dragExit(DropTargetEvent dte) {
		    dte.getDropTargetContext().getComponent();
		  }

		  @SuppressWarnings("rawtypes")
		@Override
		public void drop(DropTargetDropEvent dtde) {
		    try {
		      dtde.getDropTargetContext().getComponent();
		      Transferable transfer = dtde.getTransferable();
		      // Only file-list drops are handled; any other data leaves the field unchanged.
		      if (transfer.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
		        dtde.acceptDrop(DnDConstants.ACTION_COPY);
		        List fileList = (List) transfer.getTransferData(DataFlavor.javaFileListFlavor);
		        dropExecute(fileList,dtde);
		        dtde.dropComplete(true);
		      }
		    } catch (Exception e) {
		      // Any failure during transfer is printed, and the field keeps its previous text.
		      System.out.println("drop() Error e="+e.toString());
		      e.printStackTrace();
		    }
		  }
		  
		  /**
		   * ドロップされた先頭のファイルのパスをテキスト欄に設定する.
		   */
		  @SuppressWarnings("rawtypes")
		private void dropExecute(List fileList,DropTargetDropEvent dtde) {
			  Object obj = dtde.getDropTargetContext().getComponent();
			  // The component is always a path JTextField, since drop targets are registered only
			  // on the pathText fields.
			  JTextField text = (JTextField)obj;
			  int i = 0;
			  // Only the first dropped file is used; an empty list leaves the field unchanged.
			  if(i < fileList.size()) {
				  File file = (File)fileList.get(i);
				  String path = file.getAbsolutePath();
				  if(path == null) {
					  return;
				  }
				  // The regex matches a single backslash, so C:\a\b.exe becomes C:/a/b.exe.
				  path = path.replaceAll("\\\\", "/");
				  text.setText(path);
			  }	
		  }
	}

}
