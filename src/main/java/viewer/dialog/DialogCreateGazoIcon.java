/*
 * Lets the user pick an image file, scales it to the icon size chosen in the combo box, previews
 * it, and saves it as a PNG plus a one-line description text file. Picking a file fills gazoImage.
 * createIconImage then derives saveImage from gazoImage and the selected size, and both a file
 * choice and a size change lead to it, so saveImage tracks the latest pair. The two save buttons
 * run iconSave, which validates the input, asks DUIconSaveDialog for a path body and writes
 * body.png, then body.txt. Only a zero result refreshes the icon panel through
 * DialogCreateTextIcon. Cancel, the close box and save-and-close all end in closing, which hands
 * the menu item back.
 */
package viewer.dialog;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;

/**
 * アイコン画像作成ダイアログ
 * 画像ファイルをアイコンの大きさに縮小・拡大し、ユーザ作成(画像)のフォルダにPNGで保存する
 */
public class DialogCreateGazoIcon extends JDialog
{
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Built once from the three fields above while the dialog is constructed, so assigning them
	 * later does not change this font. It must stay below them because field initializers run in
	 * order.
	 */
	private Font font01 = new Font(fontKind,fontType,fontSize);
	// base panel
	private JFrame jframe = null;
	private JPanel buttonPanel = null;
	// コンポ、実態
	private static final String[] ICON_SIZE = { "16", "20", "24", "28", "32", "40", "48" };
	/**
	 * Must equal one of the ICON_SIZE entries, or setSelectedItem on the non-editable combo leaves
	 * the first entry selected.
	 */
	private static final String DEFAULT_ICON_SIZE = "32";
	private JTextField gazoFileText = null;		// 元の画像ファイル
	private JComboBox iconSizeBox = null;		// アイコンの大きさ（縦横の最大）
	private JTextField fileNameText = null;		// アイコンのファイル名
	private JTextField setumeiText = null;		// アイコンの説明テキスト
	private JLabel iconSampleLbl = null;		// アイコン表示部
	private JLabel tateYokoSizeLbl = null;
	private BufferedImage gazoImage = null;		// 読み込んだ画像
	private BufferedImage saveImage = null;		// アイコンの大きさにした画像
	private JMenuItem menuItem = null;
	/**
	 * Reset at the start of each textInfoSave call and read by iconSave right after it, since
	 * textInfoSave returns nothing.
	 */
	private boolean textInfoError = false;	// 説明文の保存に失敗した

	/**
	 * Non-modal, like DialogCreateTextIcon: the constructor returns as soon as the dialog is shown.
	 */
	public DialogCreateGazoIcon(JFrame jframe, String title, JMenuItem item)
	{
		super(jframe, title, false);	// non-Modal
		this.jframe = jframe;
		// ===========================================================
		// メインメニューのオブジェクトがnull以外の時は、JMenuItemの背景色を変える
		// ===========================================================
		if( item != null )
		{
			// Kept so closing can clear the cyan highlight and enable the item again; with a null
			// item nothing is marked or restored.
			this.menuItem = item;
			this.menuItem.setBackground( java.awt.Color.CYAN );
		}
		// Components are built before the size is set and the dialog is shown, so the first paint
		// already has every field.
		myInit();
		setSize(335,395);
		setResizable(false);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setVisible(true);
	}
	private void myInit()
	{
		// Null layout, so every child sits at its setBounds values: the input panel takes y 0 to
		// 310 and the button panel starts at y 315.
		getContentPane().setLayout(null);
		// Routes the title bar close box to closing, the same path as the cancel button.
		addWindowListener(new WinAdapter());
		// パラメータ入力の領域
		InputParamPanel inputPanel = new InputParamPanel();
		inputPanel.setBounds(0,0,320,310);
		inputPanel.setVisible(true);
		getContentPane().add(inputPanel);
		// ボタンパネル
		addButtonPanel();
	}
	class InputParamPanel extends JPanel implements ActionListener
	{
		public InputParamPanel()
		{
			super();
			setLayout(null);
			myInit();
		}
		private void myInit()
		{
			// 画像ファイル
			JLabel gazoLabel = new JLabel("画像ファイル");
			gazoLabel.setFont(font01);
			gazoLabel.setOpaque(true);
			gazoLabel.setBounds(5, 5, 90, 20);
			add(gazoLabel);
			JButton sanshoBtn = new JButton("参照");
			sanshoBtn.setBounds(225, 5, 90, 20);
			sanshoBtn.setFont(font01);
			sanshoBtn.setActionCommand("GAZO_SANSHO");
			sanshoBtn.addActionListener(this);
			add(sanshoBtn);
			gazoFileText = new JTextField("");
			gazoFileText.setBounds(5, 30, 310, 20);
			// Read-only: the path only comes from the file chooser in selectGazoFile.
			gazoFileText.setEditable(false);
			gazoFileText.setFont(font01);
			add(gazoFileText);
			// アイコンの大きさ
			JLabel sizeLbl = new JLabel("大きさ：");
			sizeLbl.setBounds(5, 60, 75, 20);
			sizeLbl.setOpaque(true);
			sizeLbl.setFont(font01);
			add(sizeLbl);
			iconSizeBox = new JComboBox(ICON_SIZE);
			// Selected before the listener is attached, so this default choice does not run
			// createIconImage.
			iconSizeBox.setSelectedItem(DEFAULT_ICON_SIZE);
			iconSizeBox.setFont(font01);
			iconSizeBox.setActionCommand("ICON_SIZE");
			iconSizeBox.addActionListener(this);
			iconSizeBox.setBounds(100, 60, 60, 20);
			add(iconSizeBox);
			JLabel pixelLbl = new JLabel("ピクセル（縦横の最大）");
			pixelLbl.setBounds(165, 60, 150, 20);
			pixelLbl.setFont(font01);
			add(pixelLbl);
			// ファイル名
			JLabel fileNameLbl = new JLabel("ファイル名：");
			fileNameLbl.setBounds(5, 95, 75, 20);
			fileNameLbl.setOpaque(true);
			fileNameLbl.setFont(font01);
			add(fileNameLbl);
			fileNameText = new JTextField("");
			fileNameText.setBounds(100, 95, 215, 20);
			fileNameText.setFont(font01);
			add(fileNameText);
			// 説明
			JLabel setumeiLbl = new JLabel("説明：");
			setumeiLbl.setBounds(5, 120, 75, 20);
			setumeiLbl.setOpaque(true);
			setumeiLbl.setFont(font01);
			add(setumeiLbl);
			setumeiText = new JTextField("");
			setumeiText.setBounds(100, 120, 215, 20);
			setumeiText.setFont(font01);
			add(setumeiText);
			// サンプル表示領域
			JPanel base = new JPanel();
			base.setLayout(null);
			base.setBounds(5, 155, 312, 150);
			base.setBorder(new LineBorder(Color.black,1,true));
			add(base);
			// アイコン表示部
			iconSampleLbl = new JLabel();
			iconSampleLbl.setOpaque(true);
			iconSampleLbl.setBackground(Color.WHITE);
			// Starts at 60 by 60; createIconImage resizes it to the scaled image, so the white
			// background only covers the icon itself.
			iconSampleLbl.setBounds(10,10,60,60);
			base.add(iconSampleLbl);
			// 高さと幅
			tateYokoSizeLbl = new JLabel("横×縦(0×0)");
			tateYokoSizeLbl.setBounds(10, 75, 206, 20);
			tateYokoSizeLbl.setFont(font01);
			base.add(tateYokoSizeLbl);
		}
		public void actionPerformed(ActionEvent e)
		{
			// Each component sets one command string, so at most one of the two tests matches per
			// event.
			String cmd = e.getActionCommand();
			if( "GAZO_SANSHO".equals(cmd) )
			{
				selectGazoFile();
			}
			if( "ICON_SIZE".equals(cmd) )
			{
				createIconImage();
			}
		}
	}
	/**
	 * 画像ファイルを選択して読み込む
	 */
	private void selectGazoFile()
	{
		JFileChooser filechooser = new JFileChooser();
		// The filter only limits what the chooser lists; ImageIO still decides below whether the
		// file can be read.
		filechooser.setFileFilter(new FileNameExtensionFilter("画像ファイル", "png", "jpg", "jpeg", "gif", "bmp"));
		// Cancel or an error leaves the current image, path text and preview as they were.
		if( filechooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION )
		{
			return;
		}
		// The regex literal matches a single backslash, so C:\a\b.png becomes C:/a/b.png.
		String pathFileName = filechooser.getSelectedFile().getAbsolutePath().replaceAll("\\\\", "/");
		BufferedImage image = null;
		try
		{
			// ImageIO.read returns null when no installed reader accepts the file and throws
			// IOException when reading fails. Both leave image null and end in the message below.
			image = ImageIO.read(new File(pathFileName));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		// A file ImageIO cannot decode leaves the previous image as it was.
		if( image == null )
		{
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.showMessage("画像ファイルを読み込めませんでした。");
			return;
		}
		// Assigned before createIconImage, which reads the gazoImage field rather than taking a
		// parameter.
		gazoImage = image;
		gazoFileText.setText(pathFileName);
		createIconImage();
	}
	/**
	 * 読み込んだ画像を、縦横比を保ったまま選択した大きさに収めてサンプルに表示する
	 */
	private void createIconImage()
	{
		// Without a loaded image a size change does nothing and saveImage stays null.
		if( gazoImage == null )
		{
			return;
		}
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// The same number is passed below as both the width and the height limit.
		int size = utilutil.parseInt((String)iconSizeBox.getSelectedItem());
		EgnUtilityImage utilImage = new EgnUtilityImage();
		// The width and height are read back from the result below instead of being assumed equal
		// to size.
		saveImage = utilImage.image2BufferedImage(gazoImage, size, size);
		iconSampleLbl.setIcon(new ImageIcon(saveImage));
		iconSampleLbl.setSize(saveImage.getWidth(), saveImage.getHeight());
		// For a result 32 wide and 24 high the label reads 32×24(横×縦).
		tateYokoSizeLbl.setText(saveImage.getWidth() + "×" + saveImage.getHeight() + "(横×縦)" );
	}
	private void closing()
	{
		// ===========================================================
		// メインメニューのオブジェクトがnull以外の時は、JMenuItemをenabledにする
		// ===========================================================
		if( this.menuItem != null )
		{
			// A null background returns the item to the look-and-feel colour, undoing the cyan set
			// in the constructor.
			this.menuItem.setBackground(null);
			this.menuItem.setEnabled(true);
		}
		setVisible(false);
		dispose();
	}
	private void addButtonPanel()
	{
		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0,315,320,40);
		getContentPane().add(buttonPanel);

		JButton saveBtn = new JButton("保存");
		saveBtn.setBounds(5,5,100,30);
		saveBtn.setFont(font01);
		buttonPanel.add(saveBtn);
		saveBtn.addActionListener(new SaveBtnAdapter());

		JButton endSaveBtn = new JButton("保存・終了");
		endSaveBtn.setBounds(110,5,100,30);
		endSaveBtn.setFont(font01);
		buttonPanel.add(endSaveBtn);
		endSaveBtn.addActionListener(new EndSaveBtnAdapter());

		JButton cancelBtn = new JButton("キャンセル");
		cancelBtn.setBounds(215,5,100,30);
		cancelBtn.setFont(font01);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener(new CancelBtnAdapter());
	}
	class SaveBtnAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// A nonzero result means iconSave has already shown or logged the problem, so the
			// panel is not refreshed.
			if( iconSave() != 0 )
			{
				return;
			}
			// Refreshed only after both files are written, so the list picks up the new icon and
			// its description together.
			DialogCreateTextIcon.updateIconPanel();
		}
	}
	class EndSaveBtnAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			if( iconSave() != 0 )
			{
				return;
			}
			DialogCreateTextIcon.updateIconPanel();
			// Closes only after a successful save; on failure the dialog stays open with its
			// inputs.
			closing();
		}
	}
	/**
	 * Returns 0 once the save dialog confirms and both files are written. Returns -1 for no image
	 * or a missing or illegal file name, or the save dialog's own nonzero status.
	 */
	private int iconSave()
	{
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		// saveImage is null until an image has been read, whatever size is chosen.
		if( saveImage == null )
		{
			utilutil.showMessage("画像ファイルを選択して下さい。");
			return -1;
		}
		// Only what getBodySeparatingPeriod returns is checked below and used as the file name.
		String fileName = utilutil.getBodySeparatingPeriod(fileNameText.getText());
		if( fileName == null || fileName.length() == 0 )
		{
			utilutil.showMessage("ファイル名を入力して下さい。");
			return -1;
		}
		if( !utilutil.checkIllegalString(fileName))
		{
			utilutil.showMessage("ファイル名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
			return -1;
		}
		String defaultPath = EgnStaticDefine.EGG_ENV_USER_POINTICON() + "/" + EgnStaticDefine.USER_GAZO;
		// Given the default folder, the proposed name, a label and the png extension; its status
		// is read right after construction.
		DUIconSaveDialog dialog = new DUIconSaveDialog(jframe, defaultPath, fileName, "アイコン画像", "png");
		int status = dialog.getStatus();
		// APPROVE_OPTION is 0, so any other status is passed back as a nonzero result and nothing
		// is written.
		if( status != JFileChooser.APPROVE_OPTION )
		{
			System.out.println("DialogCreateGazoIcon: iconSave() CANCEL or ERROR status=" + status );
			return status;
		}
		// The image and its description share the path body, as the icon lists expect.
		String pathName = dialog.getPathName();
		try
		{
			// The extension is appended here, so the value from getPathName is used as a path
			// without extension.
			ImageIO.write(saveImage, "PNG", new File(pathName + ".png") );
		}
		catch(IOException e)
		{
			e.printStackTrace();
			// If the PNG cannot be written, the description file is not attempted.
			return -1;
		}
		// Written only after the PNG succeeded; if this fails, the PNG stays on disk and -1 is
		// still returned.
		textInfoSave(pathName);
		if( textInfoError )
		{
			utilutil.showMessage("説明ファイルを保存できませんでした。");
			return -1;
		}
		return status;
	}
	/**
	 * 説明文を保存する（アイコン一覧はMS932で読む）
	 */
	private void textInfoSave(String pathFileName)
	{
		// Cleared first so a failure from an earlier save does not carry over.
		textInfoError = false;
		PrintWriter pw = null;
		try
		{
			// A missing folder or an unsupported charset fails here and goes to the catch block.
			pw = new PrintWriter( new BufferedWriter( new OutputStreamWriter( new FileOutputStream(pathFileName + ".txt"), "MS932")));
			pw.println("setumeiText:" + setumeiText.getText());
			// close flushes the buffered text. PrintWriter swallows IOExceptions, so checkError
			// after close is the way to see a failed write.
			pw.close();
			if( pw.checkError() )
			{
				throw new IOException("write error: " + pathFileName + ".txt");
			}
		}
		catch(Exception e)
		{
			textInfoError = true;
			System.out.println("DialogCreateGazoIcon: textInfoSave() e=" + e.toString());
			// Closing again is harmless and releases the file if it was opened.
			if( pw != null ) pw.close();
			e.printStackTrace();
		}
	}
	/**
	 * Closes without saving; files already written by the save button stay.
	 */
	class CancelBtnAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			closing();
		}
	}
	class WinAdapter extends WindowAdapter
	{
		public void windowClosing(WindowEvent we)
		{
			closing();
		}
	}
}
