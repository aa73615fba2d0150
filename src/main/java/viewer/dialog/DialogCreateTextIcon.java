/*
 * Edits a text icon in a non-modal dialog. The user types a string, picks a font and the frame's
 * line kind and width, and sets text and frame colours in two companion panels, while a sample
 * canvas rebuilds the icon image each time it repaints. The canvas's paintComponent builds the
 * image from the current widget state and stores it as the save image, so saving writes whatever
 * was last painted. Saving writes that image as a PNG and the settings as a "key:value" text file
 * beside it; loading an existing icon reads such a text file back into the widgets. The combo
 * boxes, text fields and canvas are fields shared by the inner classes, and the input panel must
 * be built before the two companion panels that receive them.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import viewer.egn.EgnIconIchiranPanel;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityUtility;

/**
 * Keeps the settings as widget state rather than in a model: fonts come from the combo boxes,
 * colours from the companion panels, the line kind from lineKind plus its label, and the scale
 * from expandDbl.
 */
public class DialogCreateTextIcon extends JDialog
{
	// constants
	public static int SAVE=0;
	public static int CANCEL=1;
	// dialog
    private int result = CANCEL;	// SAVE or CANCEL
	private EgnLayerDrawInfo drawInfo = null;	// レイヤー描画情報
	private DUEditTextIconMoji mojiCompo = null;
	private DUEditTextIconHaikei haikeiCompo = null;
	private String fontKind = "";
	private int fontType = Font.PLAIN;
	private int fontSize = 12;
	/**
	 * Shared font for every label, field, box and button, built once from the three fields above
	 * during construction, so changing fontKind, fontType or fontSize afterwards does not affect
	 * it.
	 */
	private Font font01 = new Font(fontKind,fontType,fontSize);
	// identify
	private static final int MODE_ADD = 1;
	/**
	 * The constructor chooses MODE_ADD when no text is given and MODE_MOD otherwise.
	 */
	private static final int MODE_MOD = 2;
	private int mode = -1;
	// base panel
	private JFrame jframe = null;
	private JPanel buttonPanel = null;
	// コンポ、実態
	private static final int ICON_BASE_HEIGHT = 30;
	/**
	 * Height in pixels of the last painted sample image, starting at the 30-pixel base; the
	 * constructor seeds it for an existing icon and each paint of the sample overwrites it with
	 * the image height.
	 */
	private int iconHeight = ICON_BASE_HEIGHT;
	/**
	 * Scale applied to the 30-pixel base text size; the wheel handler keeps it between 0.15 and
	 * 2.0, while a loaded file or the constructor can set other values.
	 */
	private double expandDbl = 1.0D;
	/**
	 * Serves both as the initial line-kind string and to pick the initial line width: "1" parses
	 * to 1, which selects width index 0, the "1" item.
	 */
	private final String DEFAULT_LINE_KIND = "1";
	private JTextField iconMojiText = null;		// アイコン文字列
	private JTextField fileNameText = null;		// アイコンのファイル名
	private JTextField setumeiText = null;		// アイコンの説明テキスト
	private JComboBox fontNameBox = null;		// フォント
	private JComboBox fontTypeBox = null;		// フォント
	private JComboBox lineWidthChoice = null;	// 線の太さ
	private ColorSampleCanvas colorSampleCanvas = null;		// Canvas アイコン
	private JLabel tateYokoSizeLbl = null;
	private JLabel tateYokoMsgLbl1 = null;
	private JLabel senshuSelectorLbl = null;
	/**
	 * Last image built by the sample canvas. Text of only spaces stores null here, while an empty
	 * field leaves the previous image in place because paint returns before storing; imageSave
	 * writes this image.
	 */
	private BufferedImage saveImage = null;
	/**
	 * Frame line-kind number 1 to 8, matching getLineKindStr; it drives the sample frame and is
	 * kept in step with senshuSelectorLbl, whose text is what textInfoSave writes.
	 */
	private int lineKind = 1;
	private JMenuItem menuItem = null;

	private void setLineKind(int kind)
	{
		lineKind = kind;
	}
	private int getLineKind()
	{
		return lineKind;
	}
	/**
	 * Builds and shows the dialog at once. A null text means a new icon; any other value marks an
	 * existing one, and only its nullness is used here, while iconHeight seeds the scale.
	 */
	public DialogCreateTextIcon(JFrame jframe, String title, JMenuItem item,String text, int iconHeight )
	{
		// The false flag makes the dialog non-modal, so this constructor returns while the dialog
		// stays open, and a caller that reads getResult right away sees CANCEL.
		super(jframe, title, false);	// non-Modal
		// ===========================================================
		// 処理種別（追加か修正か）の判断
		// ===========================================================
		this.jframe = jframe;

		if( text == null )
		{
			// 新規追加のケース
			this.mode = MODE_ADD;
		}
		else
		{
			this.mode = MODE_MOD;
			//修正のケース
			setIconTextHeight( iconHeight );
			// Derives the scale from the stored height, e.g. 45 / 30.0 = 1.5; the double division
			// keeps the fraction that int division would drop.
			setExpand( iconHeight / (double)ICON_BASE_HEIGHT );

		}
		// ===========================================================
		// メインメニューのオブジェクトがnull以外の時は、JMenuItemの背景色を変える
		// ===========================================================
		if( item != null )
		{
			this.menuItem = item;
			// The menu item stays cyan while this dialog is open; closing clears the colour and
			// re-enables the item.
			this.menuItem.setBackground( java.awt.Color.CYAN );
		}
		// ===========================================================
		// そのた
		// ===========================================================
		myInit();
		setSize(1035,575);
		setResizable(false);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X,EgnStaticDefine.DIALOG_LOCATION_Y);
		setVisible(true);
	}
	private void myInit()
	{
		// Null layout: every component is placed with absolute bounds, so the fixed 1035x575 size
		// set by the constructor must contain them.
		getContentPane().setLayout(null);
		addWindowListener(new WinAdapter());
		// 左列コンポ
		// パラメータ入力の領域
		InputParamPanel inputPanel = new InputParamPanel();
		inputPanel.setBounds(0,0,320,460);
		inputPanel.setVisible(true);
		getContentPane().add(inputPanel);
		// アイコン文字のコンポーネント
		this.mojiCompo = new DUEditTextIconMoji(jframe, this);
		// The input panel must already be built here, since it creates colorSampleCanvas and
		// lineWidthChoice, which the two companion panels receive; building them first would hand
		// them null.
		this.mojiCompo.colorSampleCanvas = colorSampleCanvas;
		this.mojiCompo.setBounds(320, 0, 700, 265);
		this.mojiCompo.setVisible(true);
		getContentPane().add(mojiCompo);
		// 背景、枠のコンポーネント
		this.haikeiCompo = new DUEditTextIconHaikei(jframe, this, lineWidthChoice);
		// Gives the frame panel access to the text colour panel.
		this.haikeiCompo.setMojiCompo(this.mojiCompo);
		this.haikeiCompo.setBounds(320, 265, 700, 265);
		this.haikeiCompo.setVisible(true);
		getContentPane().add(haikeiCompo);
		// Requested only once all three panels exist, since painting the sample reads colour
		// fields from both companion panels.
		colorSampleCanvas.repaint();
		// ボタンパネル
		addButtonPanel();
	}
	/**
	 * Lets code outside this class request a fresh sample image, which also refreshes the save
	 * image and the size label.
	 */
	public void repaintSample()
	{
		colorSampleCanvas.repaint();
	}
	/**
	 * Left column of the dialog: the text, font, line and file-name inputs, the edit button and
	 * the sample area, with one actionPerformed dispatching on each control's action command.
	 */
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
			// アイコン文字
			JLabel gazoLabel = new JLabel("アイコン文字");
			gazoLabel.setFont(font01);
			gazoLabel.setOpaque(true);
			gazoLabel.setBounds(5, 5, 80, 20);
			add(gazoLabel);
			// アイコンの文字列入力
			iconMojiText = new JTextField();
			iconMojiText.setText("");
			iconMojiText.setFont(font01);
			iconMojiText.setBounds(100, 5, 200, 20);
			// Every insert, removal or attribute change in the text repaints the sample, so each
			// keystroke rebuilds the image.
			iconMojiText.getDocument().addDocumentListener(new MyListener());
			add(iconMojiText);
			// フォント名
			JLabel fontNameLbl =  new JLabel("フォント名");
			fontNameLbl.setFont(font01);
			fontNameLbl.setBounds(5, 30, 75, 20);
			fontNameLbl.setOpaque(true);
			add(fontNameLbl);
			int fontNameSelectedIndex = 0;
			// Java logical font family names; the box is editable, so a typed family name also
			// reaches the shape builder.
			String[] fontName = { "Dialog", "DialogInput", "Monospaced", "Serif", "SansSerif" };
			fontNameBox = new JComboBox(fontName);
			fontNameBox.setActionCommand("fontNameBox");
			fontNameBox.setFont(font01);
			fontNameBox.setSelectedIndex(fontNameSelectedIndex );
			fontNameBox.setEditable(true);
			fontNameBox.addActionListener(this);
			fontNameBox.setBounds(100, 30, 105, 20);
			add(fontNameBox);
			// フォントタイプ
			JLabel fontTypeLbl =  new JLabel("フォントタイプ");
			fontTypeLbl.setFont(font01);
			fontTypeLbl.setBounds(5, 55, 90, 20);
			fontTypeLbl.setOpaque(true);
			add(fontTypeLbl);
			int selectedFontType = 0;
			// Labels map to Font constants through getFontType; a typed value it does not know
			// falls back to PLAIN.
			String[] fontType = { "PLAIN", "BOLD", "ITALIC" };
			fontTypeBox = new JComboBox(fontType);
			fontTypeBox.setActionCommand("fontTypeBox");
			fontTypeBox.setFont(font01);
			fontTypeBox.setSelectedIndex(selectedFontType );
			fontTypeBox.setEditable(true);
			fontTypeBox.addActionListener(this);
			fontTypeBox.setBounds(100, 55, 80, 20);
			add(fontTypeBox);
			// 線種
			String lineKind = DEFAULT_LINE_KIND;
			JLabel senshuLbl = new JLabel("線種：");
			senshuLbl.setBounds(5, 100, 40, 20);
			senshuLbl.setFont(font01);
			senshuLbl.setOpaque(true);
			add(senshuLbl);
			String lineKindStr = lineKind;
			// Starts at "実線", which getLineKindNo maps to 1, matching the initial lineKind field.
			senshuSelectorLbl = new JLabel("実線");
			senshuSelectorLbl.setBounds(100, 100, 50, 20);
			senshuSelectorLbl.setFont(font01);
			senshuSelectorLbl.setOpaque(true);
			add(senshuSelectorLbl);
			JButton lineKindBtn = new JButton("線種変更");
			lineKindBtn.setBounds(160, 100, 90, 20);
			lineKindBtn.setFont(font01);
			lineKindBtn.setActionCommand("LINE_KIND");
			lineKindBtn.addActionListener(this);
			add(lineKindBtn);
			// 線幅
			JLabel wakuLineWidthLbl = new JLabel("線幅：");
			wakuLineWidthLbl.setBounds(5, 125, 40, 20);
			wakuLineWidthLbl.setOpaque(true);
			wakuLineWidthLbl.setFont(font01);
			add(wakuLineWidthLbl);
			// Items are "1" to "10" in order, so selected index + 1 equals the width;
			// createIconImage and textInfoSave rely on that, while the LINE_WIDTH branch parses
			// the item text.
			lineWidthChoice = new JComboBox();
			lineWidthChoice.setMaximumRowCount(10);
			lineWidthChoice.addItem("1");
			lineWidthChoice.addItem("2");
			lineWidthChoice.addItem("3");
			lineWidthChoice.addItem("4");
			lineWidthChoice.addItem("5");
			lineWidthChoice.addItem("6");
			lineWidthChoice.addItem("7");
			lineWidthChoice.addItem("8");
			lineWidthChoice.addItem("9");
			lineWidthChoice.addItem("10");
			EgnUtilityUtility utilUtil = new EgnUtilityUtility();
			if( !utilUtil.checkInteger(DEFAULT_LINE_KIND) ) return;
			int lw  =	utilUtil.parseInt(DEFAULT_LINE_KIND);
			lineWidthChoice.setSelectedIndex(lw-1);
			// The item listener only repaints; the action listener added below also pushes the new
			// width into the frame panel's two sample canvases.
			lineWidthChoice.addItemListener(new LineWidthItemChangeLitener());
			lineWidthChoice.setBounds(100, 125, 60, 20);
			lineWidthChoice.setActionCommand("LINE_WIDTH");
			lineWidthChoice.addActionListener(this);
			add(lineWidthChoice);
			// ファイル名
			JLabel fileNameLbl = new JLabel("ファイル名：");
			fileNameLbl.setBounds(5, 170, 75, 20);
			fileNameLbl.setOpaque(true);
			fileNameLbl.setFont(font01);
			add(fileNameLbl);
			fileNameText = new JTextField("");
			fileNameText.setBounds(100, 170, 215, 20);
			fileNameText.setOpaque(true);
			fileNameText.setBackground(Color.WHITE);
			fileNameText.setFont(font01);
			add(fileNameText);

			// 説明
			JLabel setumeiLbl = new JLabel("説明：");
			setumeiLbl.setBounds(5, 195, 75, 20);
			setumeiLbl.setOpaque(true);
			setumeiLbl.setFont(font01);
			add(setumeiLbl);
			setumeiText = new JTextField("");
			setumeiText.setBounds(100, 195, 215, 20);
			setumeiText.setOpaque(true);
			setumeiText.setFont(font01);
			add(setumeiText);
			// 登録済み文字画像の編集ボタン
			JButton editButton = new JButton("登録済み文字画像の編集");
			editButton.setBounds(75, 240, 170, 20);
			editButton.setFont(font01);
			editButton.setActionCommand("ICON_EDIT");
			editButton.addActionListener(this);
			add(editButton);
			// サンプル表示領域
			JPanel base = new JPanel();
			// Framed sample area; its null layout lets paintComponent move the size and message
			// labels under the canvas as the image grows or shrinks.
			base.setLayout(null);
			base.setBounds(5, 310, 312, 150);
			base.setBorder(new LineBorder(Color.black,1,true));
			add(base);
			// The wheel listener sits on this panel, so turning the wheel over the sample area
			// scales the text.
			base.addMouseWheelListener(new WheelAdapter());
			// アイコン表示部
			colorSampleCanvas = new ColorSampleCanvas();
			colorSampleCanvas.setLayout(null);
			// Initial bounds only; each paint resizes the canvas to the image size.
			colorSampleCanvas.setBounds(10,10,206,60);
			base.add(colorSampleCanvas);
			// 高さと幅
			tateYokoSizeLbl = new JLabel("横×縦(0×0)");
			tateYokoSizeLbl.setBounds(10, 70, 206, 20);
			tateYokoSizeLbl.setFont(font01);
			tateYokoSizeLbl.setOpaque(true);
			base.add(tateYokoSizeLbl);
			// 説明ラベル
			String message = "<html>※文字の拡大・縮小は、サンプル表示領域内で<br>\u3000マウスホイールを上下に動かして下さい。<html>";
			// paintComponent sets this same message again and moves the label along with the
			// canvas.
			tateYokoMsgLbl1 = new JLabel(message);
			tateYokoMsgLbl1.setBounds(10, 90, 280, 40);
			tateYokoMsgLbl1.setFont(font01);
			tateYokoMsgLbl1.setOpaque(true);
			base.add(tateYokoMsgLbl1);
		}
		class LineWidthItemChangeLitener implements ItemListener
		{
			/**
			 * Repaints the four sample canvases of the two companion panels and the main sample
			 * when the width selection changes.
			 */
			public void itemStateChanged(ItemEvent ie)
			{
				// Canvasの色がリアルに変更
				mojiCompo.colorSampleCanvasLine.repaint();
				// Canvasの色がリアルに変更
				mojiCompo.colorSampleCanvasFill.repaint();
				// Canvasの色がリアルに変更
				haikeiCompo.colorSampleCanvasLine.repaint();
				// Canvasの色がリアルに変更
				haikeiCompo.colorSampleCanvasFill.repaint();
				colorSampleCanvas.repaint();
			}
		}
		/**
		 * Checks the command against independent ifs; each control has its own command string, so
		 * one branch runs per event.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String cmd = e.getActionCommand();
			// Opens the icon explorer on the user text-icon folder; its result is read straight
			// after construction.
			if( "ICON_EDIT".equals(cmd) )
			{
				// 画像・文字名選択へ
				DialogIconExplorer iconDialog = new DialogIconExplorer( jframe
								, "文字画像選択"
								, EgnStaticDefine.EGG_ENV_USER_POINTICON() + "/" + "user(文字)");
				// ENTRY means a file was chosen. Any other result leaves the form untouched.
				if( iconDialog.getResult() == DialogIconExplorer.ENTRY	)
				{
					String iconPathFileName = iconDialog.getIconPathFileName();
					if( iconPathFileName == null )
					{
						iconDialog = null;
						return;
					}
					// Swaps a trailing ".png" or ".PNG" for ".txt", e.g. "folder/star.png" becomes
					// "folder/star.txt", the settings file iconSave writes beside each image; the
					// $ anchor leaves earlier occurrences alone.
					String textFile = iconPathFileName.replaceAll("\\.png$", ".txt");
					textFile = textFile.replaceAll("\\.PNG$", ".txt");
					textIconRead(textFile);
					String pathFileName = iconDialog.getIconPathFileName();
					EgnUtilityUtility utilutil = new EgnUtilityUtility();
					// Reduces the chosen path by its "/" separator; if that yields null, the full
					// path is used before the extension is split off.
					String fileName = utilutil.onlyFileName(pathFileName, "/");
					if(	fileName == null )		fileName = iconPathFileName;
					fileName = utilutil.getBodySeparatingPeriod(fileName);
					fileNameText.setText(fileName);
					setumeiText.setText(iconDialog.getSetumei());

					iconDialog = null;
					// Canvasの色がリアルに変更
					mojiCompo.colorSampleCanvasFill.repaint();
					// Canvasの色がリアルに変更
					mojiCompo.colorSampleCanvasLine.repaint();
					// Canvasの色がリアルに変更
					haikeiCompo.colorSampleCanvasFill.repaint();
					// Canvasの色がリアルに変更
					haikeiCompo.colorSampleCanvasLine.repaint();
					colorSampleCanvas.repaint();
					repaint();
				}
			}
			if( "LINE_KIND".equals(cmd) )
			{
				// The current kind comes from the label text, so the label and lineKind must
				// agree; the selector starts from that kind.
				String lineKindStr = senshuSelectorLbl.getText();
				int lineKind = getLineKindNo(lineKindStr);
				DialogLineKindSelector selector = new DialogLineKindSelector( jframe, "線種の選択", lineKind);

				// The chosen kind updates the label, the lineKind field and the frame panel's two
				// canvases; the main sample picks it up through getLineKind on its next paint.
				lineKindStr = getLineKindStr(selector.getLineKind());
				senshuSelectorLbl.setText(lineKindStr);
				setLineKind( selector.getLineKind() );
				// ここへ噛ませることで、キャンバスの枠配表示に反映するようにする
				haikeiCompo.colorSampleCanvasLine.setLineKind( selector.getLineKind() );
				// Canvasの色がリアルに変更
				haikeiCompo.colorSampleCanvasLine.repaint();
				// ここへ噛ませることで、キャンバスの枠配表示に反映するようにする
				haikeiCompo.colorSampleCanvasFill.setLineKind( selector.getLineKind() );
				// Canvasの色がリアルに変更
				haikeiCompo.colorSampleCanvasFill.repaint();
				colorSampleCanvas.repaint();
				repaint();
			}
			if( "LINE_WIDTH".equals(cmd) )
			{
				// Parses the selected item text, e.g. "3" gives width 3, into both frame canvases;
				// the main sample instead reads the selected index when it repaints.
				EgnUtilityUtility utilutil = new EgnUtilityUtility();
				//ここへ噛ませることで、キャンバスの枠配表示に反映するようにする
				haikeiCompo.colorSampleCanvasLine.setLineWidth(utilutil.parseInt((String)(lineWidthChoice.getSelectedItem())));
				// Canvasの色がリアルに変更
				haikeiCompo.colorSampleCanvasLine.repaint();
				//ここへ噛ませることで、キャンバスの枠配表示に反映するようにする
				haikeiCompo.colorSampleCanvasFill.setLineWidth(utilutil.parseInt((String)(lineWidthChoice.getSelectedItem())));
				// Canvasの色がリアルに変更
				haikeiCompo.colorSampleCanvasFill.repaint();
			}
			// Font changes need only a repaint, since createIconImage reads both font boxes each
			// time it runs.
			if( "fontNameBox".equals(cmd) )
			{
				colorSampleCanvas.repaint();
				repaint();
			}
			if( "fontTypeBox".equals(cmd) )
			{
				colorSampleCanvas.repaint();
				repaint();
			}
		}

	}
	class WheelAdapter implements MouseWheelListener
	{
		/**
		 * One step per event regardless of scroll amount: up adds 0.01, down subtracts 0.01, and
		 * the result is clamped to 0.15..2.0. For example 1.00 becomes 1.01 on an upward turn,
		 * while 0.15 turned down gives about 0.14, which the clamp returns to 0.15.
		 */
		public void mouseWheelMoved(MouseWheelEvent me)
		{
			int rotation = me.getWheelRotation();
			if( rotation == 0 ) return;
			int scrollAmount = me.getScrollAmount();
			double lExpand = getExpand(); 	// 初期値をセット
			if( rotation < 0)
			{
				// 上スクロール
				lExpand = lExpand + 0.01;
			}
			else
			{
				// 下スクロール
				double wk = lExpand - 0.01;
				if( wk < 0.001 ) return;
				lExpand = lExpand - 0.01;
			}
			if( lExpand < 0.15 ) lExpand = 0.15D;
			if( lExpand > 2.0  ) lExpand = 2.0D;

			// Only the sample is repainted; the new scale reaches the image, the size label and
			// iconHeight through paintComponent.
			setExpand( lExpand );

			// サンプルを再描画
			colorSampleCanvas.repaint();
		}
	}
	/**
	 * Maps kinds 1 to 8 to their names; any other number yields an empty string, which
	 * getLineKindNo turns back into 1.
	 */
	private String getLineKindStr(int kind)
	{
		String kindStr = "";
		switch(kind)
		{
			case 1	: kindStr = "実線";					break;
			case 2	: kindStr = "点線";					break;
			case 3	: kindStr = "破線";					break;
			case 4	: kindStr = "跳び破線";				break;
			case 5	: kindStr = "一点鎖線";				break;
			case 6	: kindStr = "二点鎖線";				break;
			case 7	: kindStr = "一点長鎖線";			break;
			case 8	: kindStr = "二点長鎖線";			break;
		}
		return kindStr;
	}
	/**
	 * Inverse of getLineKindStr, so kind numbers survive the trip through the label; any unknown
	 * text, including an empty label, gives 1.
	 */
	private int getLineKindNo(String kindStr)
	{
		if( "実線".equals(kindStr)			) return 1;
		if( "点線".equals(kindStr)			) return 2;
		if( "破線".equals(kindStr)			) return 3;
		if( "跳び破線".equals(kindStr)		) return 4;
		if( "一点鎖線".equals(kindStr)		) return 5;
		if( "二点鎖線".equals(kindStr)		) return 6;
		if( "一点長鎖線".equals(kindStr)	) return 7;
		if( "二点長鎖線".equals(kindStr)	) return 8;
		return 1;
	}
	private int getFontType(String typeStr)
	{
		if( "PLAIN".equals(typeStr) ) return Font.PLAIN;
		if( "BOLD".equals(typeStr) ) return Font.BOLD;
		if( "ITALIC".equals(typeStr) ) return Font.ITALIC;
		return Font.PLAIN;	//エラーケース
	}
	/**
	 * アイコン表示部クラス
	 */
	class ColorSampleCanvas extends JPanel
	{
		/**
		 * Until text is entered, only this white background shows.
		 */
		public ColorSampleCanvas()
		{
			super();
			this.setBackground(Color.WHITE);
		}
		/**
		 * Rebuilds the icon on every paint, stores it as the save image, resizes itself to the
		 * image and moves the size and message labels just below it.
		 */
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if( getIconText() == null )
			{
				return;
			}
			if( "".equals(getIconText() ) )
			{
				return;
			}
			// イメージ作成
			BufferedImage image = createIconImage();
			setSaveImage(image);
			// 空白のみの文字列ではイメージが作成されない
			if( image == null )
			{
				return;
			}
			Graphics2D g2d = (Graphics2D)g;
			g2d.drawImage(image ,0 ,0 ,this );
			// Resizing here makes the canvas track the image, e.g. a 120x40 image gives a 120x40
			// canvas.
			this.setSize(image.getWidth() + 0	,image.getHeight() + 0 );
			int yoko = image.getWidth();
			int tate = image.getHeight();
			// 横×縦のラベルの位置合わせ
			DialogCreateTextIcon.this.tateYokoSizeLbl.setBounds( (int)this.getLocation().getX()
																, (int)this.getLocation().getY() + this.getHeight()
																, 206, 20 );
			// Shows e.g. "120×40(横×縦)"; the label sits directly under the canvas at the canvas's y
			// plus its new height.
			DialogCreateTextIcon.this.tateYokoSizeLbl.setText(yoko + "×" + tate + "(横×縦)" );
			// 説明ラベル
			DialogCreateTextIcon.this.tateYokoMsgLbl1.setBounds( (int)this.getLocation().getX()
																, (int)this.getLocation().getY() + this.getHeight() + 16
																, 280, 40 );
			String message = "<html>※文字の拡大・縮小は、サンプル表示領域内で<br>\u3000マウスホイールを上下に動かして下さい。<html>";
			DialogCreateTextIcon.this.tateYokoMsgLbl1.setText(message );
			// Records the painted height, margin included, as the value getIconTextHeight returns,
			// e.g. a shape 35 pixels high gives 40.
			DialogCreateTextIcon.this.setIconTextHeight( tate );
		}
		/**
		 * Builds the icon in layers on a fresh ARGB image sized to the text shape plus a 5-pixel
		 * margin: frame fill, frame outline, text fill, text outline, then the frame redrawn over
		 * white. Returns null when the trimmed text is empty.
		 */
		private BufferedImage createIconImage()
		{
			BufferedImage image = new BufferedImage(100,100,BufferedImage.TYPE_INT_ARGB);
			Graphics g = image.getGraphics();
			String textData =	getIconText();
			if( textData == null ) return null;
			textData = textData.trim();
			// Trimming means text of only spaces yields no image.
			if( textData.length() == 0 ) return null;
			Graphics2D g2d = (Graphics2D)g;
			BasicStroke widthStroke = new BasicStroke(1); 	// 線幅 １で仮セット
			g2d.setStroke(widthStroke);
			int width = image.getWidth();
			int height = image.getHeight();
			g.setColor( new Color(255,255,255,255) );
			g.fillRect(0,0,width-1,height-1);
			// The eight colour values are parsed from the text panel's fields, so each must hold
			// integer text, since new Integer throws NumberFormatException otherwise.
			int lineR = new Integer( mojiCompo.lineRedColorText.getText()).intValue();
			int lineG = new Integer( mojiCompo.lineGreenColorText.getText()).intValue();
			int lineB = new Integer( mojiCompo.lineBlueColorText.getText()).intValue();
			int lineT = new Integer( mojiCompo.lineTokadoText.getText()).intValue();
			int fillR = new Integer( mojiCompo.fillRedColorText.getText()).intValue();
			int fillG = new Integer( mojiCompo.fillGreenColorText.getText()).intValue();
			int fillB = new Integer( mojiCompo.fillBlueColorText.getText()).intValue();
			int fillT = new Integer( mojiCompo.fillTokadoText.getText()).intValue();
			// A local draw-info object carries the font and colours to the shape builder; the
			// dialog's drawInfo field is not involved.
			EgnLayerDrawInfo dinf = new EgnLayerDrawInfo();
			String fontName = (String)fontNameBox.getSelectedItem();
			dinf.setFontName(fontName);
			String fontType = (String)fontTypeBox.getSelectedItem();
			dinf.setFontType( getFontType(fontType) );
			dinf.setLineRedRate(lineR);
			dinf.setLineGreenRate(lineG);
			dinf.setLineBlueRate(lineB);
			dinf.setLineTrans(lineT);
			dinf.setFixRedRate(fillR);
			dinf.setFixGreenRate(fillG);
			dinf.setFixBlueRate(fillB);
			dinf.setFixTrans(fillT);
			double size = ICON_BASE_HEIGHT;
			// Text size is the 30-pixel base times the scale, e.g. 30 × 1.5 = 45, cast to int when
			// passed.
			size = size * getExpand();
			EgnUtility util = new EgnUtility();
			Shape shape3 = null;
			shape3 = util.createDrawShapeExpandString2( dinf,(int)size
														, 200
														,18
														,6
														,textData
														,0D
														,1D);
			int newX = 0, newY = 0;
			// ベースとなる領域の指定（左上座標）
			newX = newX + 2;
			newY = newY + 2;
			// This shape, anchored at (2,2), is the one drawn; the inset keeps the text clear of
			// the frame line at the image edge.
			shape3 = util.createDrawShapeExpandString2( dinf,(int)size
														, 200
														,newX										// X座標のリアルを指定
														,newY										// Y座標のリアルを指定
														,textData
														,0D										// 回転角度
														,1D );									// 縮小・拡大率
			// E.g. a 100x30 shape gives a 105x35 image, leaving room around the frame rectangle of
			// width + 3 by height + 3.
			BufferedImage imageNew = new BufferedImage( shape3.getBounds().width + 5	// アイコンの幅（増幅）を考慮
														, shape3.getBounds().height + 5	// アイコンの高さ（増幅）を考慮
														, BufferedImage.TYPE_INT_ARGB);
			Graphics   gNew = imageNew.getGraphics();
			Graphics2D g2dNew = (Graphics2D)gNew;
			int lineWidth = 1;
			int lineKind = 1;
			util.setLineWidthKind( g2dNew, lineWidth,lineKind);
			Color kukeiFillColor = haikeiCompo.getKukeiFillColor();
			g2dNew.setColor( kukeiFillColor );
			g2dNew.fillRect( 0,0
									, shape3.getBounds().width + 3
									, shape3.getBounds().height + 3 );
			// 矩形の枠
			lineWidth = lineWidthChoice.getSelectedIndex()+1;
			// The frame uses the chosen width (index + 1) and line kind.
			lineKind = getLineKind();
			util.setLineWidthKind( g2dNew, lineWidth,lineKind);
			Color kukeiLineColor = haikeiCompo.getKukeiLineColor();
			g2dNew.setColor( kukeiLineColor );
			g2dNew.drawRect( 0,0
									, shape3.getBounds().width + 3
									, shape3.getBounds().height + 3 );
			// Antialiasing is switched on only after the first frame pass, so it smooths the text
			// and the later frame passes.
			g2dNew.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			lineWidth = 1;
			lineKind = 1;
			util.setLineWidthKind( g2dNew, lineWidth,lineKind);
			// 塗り色
			Color mojiFillColor = new Color(fillR,fillG,fillB,fillT);
			// Text fill and outline use the parsed values, the fourth being alpha.
			g2dNew.setColor( mojiFillColor );
			g2dNew.fill(shape3);
			// アイコン文字の色のセット
			Color mojiLineColor = new Color(lineR,lineG,lineB,lineT);
			g2dNew.setColor( mojiLineColor );
			g2dNew.draw( shape3 );
			// 枠を白で消してから線種で描き直す
			lineWidth = lineWidthChoice.getSelectedIndex()+1;
			lineKind = getLineKind();
			// The frame is first redrawn solid in white at the chosen width, then in the chosen
			// kind and colour, so gaps in a dotted or dashed frame show white rather than the fill
			// or text beneath.
			g2dNew.setColor(Color.WHITE);
			util.setLineWidthKind( g2dNew, lineWidth, 1);
			g2dNew.drawRect( 0,0
									, shape3.getBounds().width + 3
									, shape3.getBounds().height + 3 );
			g2dNew.setColor( kukeiLineColor );
			util.setLineWidthKind( g2dNew, lineWidth,lineKind);
			g2dNew.drawRect( 0,0
									, shape3.getBounds().width + 3
									, shape3.getBounds().height + 3 );
			return imageNew;
		}
	}
	private void setSaveImage(BufferedImage img)
	{
		this.saveImage = img;
	}
	public BufferedImage getSaveImage()
	{
		return this.saveImage;
	}
	private void setExpand(double exp)
	{
		this.expandDbl = exp;
	}
	public double getExpand()
	{
		return this.expandDbl;
	}
	/**
	 * Repaints on every document change, which also refreshes saveImage and the size label.
	 */
	class MyListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent de)
		{
			// サンプルを再描画
			colorSampleCanvas.repaint();
		}
		public void insertUpdate(DocumentEvent de)
		{
			// サンプルを再描画
			colorSampleCanvas.repaint();
		}
		public void removeUpdate(DocumentEvent de)
		{
			// サンプルを再描画
			colorSampleCanvas.repaint();
		}
	}
	/**
	 * Buttons sit in a strip at y 488 under the input panel: Save keeps the dialog open,
	 * Save-and-close closes it after a successful save, and Cancel closes without saving.
	 */
	private void addButtonPanel()
	{
		buttonPanel = new JPanel();
		buttonPanel.setLayout(null);
		buttonPanel.setBounds(0,488,320,40);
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
	/**
	 * アイコンの文字画像のテキストを読み込む
	 */
	private void textIconRead(String iconTextData)
	{
		// Applies a settings file written by textInfoSave to the widgets, one "key:value" line at
		// a time and in any order; unknown lines are ignored, and a missing key leaves its widget
		// unchanged.
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		BufferedReader reader = null;
		try
		{
			// MS932 matches the encoding textInfoSave writes, so Japanese text and descriptions
			// read back intact.
			reader = new BufferedReader(new InputStreamReader( new FileInputStream(iconTextData),"MS932"));
			String line = null;
			String[] p = null;
			// A line matches a key only when lastIndexOf returns 0, meaning the key starts the
			// line and does not occur again later in it; "iconText:abc" matches, while
			// "iconText:iconText" gives 9 and is skipped.
			while (null != (line = reader.readLine()))
			{
				// =====================================================================
				// アイコン文字
				// =====================================================================
				if( line.lastIndexOf( "iconText" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					// continue skips the remaining key checks for this line; since the keys start
					// differently, a line can match one of them at most.
					if( p == null || p.length < 1 ) continue;
					this.iconMojiText.setText(p[1]);
				}
				// =====================================================================
				// フォント名
				// =====================================================================
				if( line.lastIndexOf( "fontName" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					this.fontNameBox.setSelectedItem(p[1]);
				}
				// =====================================================================
				// フォントタイプ
				// =====================================================================
				if( line.lastIndexOf( "fontType" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					this.fontTypeBox.setSelectedItem(p[1]);
				}
				// =====================================================================
				// 説明文
				// =====================================================================
				if( line.lastIndexOf( "setumeiText" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					this.setumeiText.setText(p[1]);
				}
				// =====================================================================
				// 拡大率
				// =====================================================================
				if( line.lastIndexOf( "expand" ) == 0 )
				{
					// The scale is taken only when the value passes the double check, e.g.
					// "expand:1.5" sets 1.5; it is not clamped to the wheel range here.
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					if( !utilutil.checkDouble(p[1]) ) continue;
					setExpand(utilutil.parseDouble(p[1]));
				}
				// =====================================================================
				// 枠の線種（全て）
				// =====================================================================
				if( line.lastIndexOf( "lineKind" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					// The kind updates the frame panel, the label through getLineKindStr, and the
					// lineKind field together, keeping the three in step.
					this.haikeiCompo.setCompoLineKind(utilutil.parseInt(p[1]));
					this.haikeiCompo.setLineKind(utilutil.parseInt(p[1]));
					String str = getLineKindStr( utilutil.parseInt(p[1]) );
					this.senshuSelectorLbl.setText(str);
					setLineKind(utilutil.parseInt(p[1]));
				}
				// =====================================================================
				// 枠の線幅（全て）
				// =====================================================================
				if( line.lastIndexOf( "lineWidth" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					this.haikeiCompo.setCompoLineWidth(utilutil.parseInt(p[1]));
					this.haikeiCompo.setLineWidth(utilutil.parseInt(p[1]));
					// Width n selects index n − 1, e.g. "lineWidth:3" selects the "3" item, which
					// also notifies the box's listeners.
					this.lineWidthChoice.setSelectedIndex(utilutil.parseInt(p[1])-1);
				}
				// =====================================================================
				// アイコン文字のライン色
				// =====================================================================
				if( line.lastIndexOf( "mojiLineColor" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if (p == null || p.length < 2 ) continue;
					// Colour values are "r,g,b,alpha", split by comma and set on the panel's
					// sliders; fewer than four parts skips the line.
					String[] p2 = utilutil.separatingComma(p[1]);
					if (p2 == null || p2.length < 4 ) continue;
					this.mojiCompo.lineRedColorSlider.setValue(utilutil.parseInt(p2[0]));
					this.mojiCompo.lineGreenColorSlider.setValue(utilutil.parseInt(p2[1]));
					this.mojiCompo.lineBlueColorSlider.setValue(utilutil.parseInt(p2[2]));
					this.mojiCompo.lineTokaSlider.setValue(utilutil.parseInt(p2[3]));
				}
				// =====================================================================
				// アイコン文字の塗り色
				// =====================================================================
				if( line.lastIndexOf( "mojiFillColor" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					String[] p2 = utilutil.separatingComma(p[1]);
					if (p2 == null || p2.length < 4 ) continue;
					this.mojiCompo.fillRedColorSlider.setValue(utilutil.parseInt(p2[0]));
					this.mojiCompo.fillGreenColorSlider.setValue(utilutil.parseInt(p2[1]));
					this.mojiCompo.fillBlueColorSlider.setValue(utilutil.parseInt(p2[2]));
					this.mojiCompo.fillTokaSlider.setValue(utilutil.parseInt(p2[3]));
				}
				// =====================================================================
				// アイコン矩形のライン色
				// =====================================================================
				if( line.lastIndexOf( "kukeiLineColor" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					String[] p2 = utilutil.separatingComma(p[1]);
					if (p2 == null || p2.length < 4 ) continue;
					this.haikeiCompo.lineRedColorSlider.setValue(utilutil.parseInt(p2[0]));
					this.haikeiCompo.lineGreenColorSlider.setValue(utilutil.parseInt(p2[1]));
					this.haikeiCompo.lineBlueColorSlider.setValue(utilutil.parseInt(p2[2]));
					this.haikeiCompo.lineTokaSlider.setValue(utilutil.parseInt(p2[3]));
				}
				// =====================================================================
				// アイコン矩形の塗り色
				// =====================================================================
				if( line.lastIndexOf( "kukeiFillColor" ) == 0 )
				{
					p = utilutil.separatingColon(line);
					if( p == null || p.length < 2 ) continue;
					String[] p2 = utilutil.separatingComma(p[1]);
					if (p2 == null || p2.length < 4 ) continue;
					this.haikeiCompo.fillRedColorSlider.setValue(utilutil.parseInt(p2[0]));
					this.haikeiCompo.fillGreenColorSlider.setValue(utilutil.parseInt(p2[1]));
					this.haikeiCompo.fillBlueColorSlider.setValue(utilutil.parseInt(p2[2]));
					this.haikeiCompo.fillTokaSlider.setValue(utilutil.parseInt(p2[3]));
				}
			}
			// The reader is closed here on success and in the catch on failure; settings read
			// before an error stay applied.
			reader.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if( reader != null )
			{
				try
				{
					reader.close();
				}
				catch (Exception e2)
				{
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * SAVE after a successful save, CANCEL otherwise.
	 */
	public int getResult()
	{
		return this.result;
	}
	private void setResult(int r)
	{
		this.result = r;
	}
	public String getIconText()
	{
		return this.iconMojiText.getText();
	}
	public String getFileNameText()
	{
		return this.fileNameText.getText();
	}
	public String getSetumeiText()
	{
		return this.setumeiText.getText();
	}

	public void setIconTextHeight(int height)
	{
		this.iconHeight = height;
	}
	/**
	 * Image height from the last paint, or the constructor's value until then.
	 */
	public int getIconTextHeight()
	{
		return this.iconHeight;
	}
	private void setDrawInfo(EgnLayerDrawInfo info)
	{
		this.drawInfo = info;
	}
	public EgnLayerDrawInfo getDrawInfo()
	{
		return this.drawInfo;
	}
	/**
	 * Restores the menu item, then hides and disposes the dialog; Cancel, the window's close
	 * button and Save-and-close all end here.
	 */
	private void closing()
	{
		// ===========================================================
		// メインメニューのオブジェクトがnull以外の時は、JMenuItemをenabledにする
		// ===========================================================
		if( this.menuItem != null )
		{
			this.menuItem.setBackground(null);
			this.menuItem.setEnabled(true);
		}
		setVisible(false);
		dispose();
	}
	class SaveBtnAdapter implements ActionListener
	{
		/**
		 * Rejects empty or all-space text before iconSave runs; on success it refreshes the icon
		 * list and marks the result SAVE while the dialog stays open.
		 */
		public void actionPerformed(ActionEvent e)
		{
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			String moji = getIconText();
			if( moji == null )
			{
				utilutil.showMessage("アイコンの文字を入力して下さい。");
				return;
			}
			moji = moji.trim();
			if( moji.length() == 0 )
			{
				utilutil.showMessage("アイコンの文字を入力して下さい。");
				return;
			}
			int status = iconSave();
			if( status != 0 )
			{
				return;
			}
			updateIconPanel();
			setResult(SAVE);
		}
	}
	/**
	 * Same checks and save as SaveBtnAdapter, then closes the dialog; a failed or cancelled save
	 * leaves it open.
	 */
	class EndSaveBtnAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			String moji = getIconText();
			if( moji == null )
			{
				utilutil.showMessage("アイコンの文字を入力して下さい。");
				return;
			}
			moji = moji.trim();
			if( moji.length() == 0 )
			{
				utilutil.showMessage("アイコンの文字を入力して下さい。");
				return;
			}
			int status = iconSave();
			if( status != 0 )
			{
				return;
			}
			updateIconPanel();
			setResult(SAVE);
			closing();
		}
	}
	/**
	 * Makes the text icon list reload by moving the combo away from its selection and back, since
	 * reselecting the current index does not notify listeners; the combo needs at least two
	 * entries.
	 */
	static void updateIconPanel()
	{
		// Expects tab 1 of the shared lower-left tabbed pane to hold an EgnIconIchiranPanel;
		// anything else there fails the cast.
		EgnIconIchiranPanel iip = (EgnIconIchiranPanel)EgnStaticDrawParameter.getUnderLeftJTabbedPane().getComponentAt(1);	// 表示は文字
		iip.whoAreYou();
		JComboBox cb = iip.getIconCombo();
		int index = cb.getSelectedIndex();
		// From index 0 it steps to 1 and back; from any other index, e.g. 3, it steps to 0 and
		// back to 3.
		if( index == 0 )
		{
			//画像・文字コンボを一度他へ移してから同じ項目へ戻す
			cb.setSelectedIndex(1 );
			cb.setSelectedIndex(0);
		}
		else
		{
			//画像・文字コンボを全て再表示
			cb.setSelectedIndex(0 );
			cb.setSelectedIndex(index);
		}
	}
	/**
	 * Returns 0 once the save dialog confirms and both writes succeed. Returns -1 for a missing
	 * or illegal file name or a failed write, or the save dialog's own nonzero status.
	 */
	private int iconSave()
	{
		// The typed name is reduced by getBodySeparatingPeriod and must be non-empty and pass the
		// special-character check before the save dialog opens.
		String fileName = getFileNameText();
		EgnUtilityUtility utilutil = new EgnUtilityUtility();
		fileName = utilutil.getBodySeparatingPeriod(fileName);
		if( fileName == null )
		{
			utilutil.showMessage("ファイル名を入力して下さい。");
			return -1;
		}
		if( fileName.length() == 0 )
		{
			utilutil.showMessage("ファイル名を入力して下さい。");
			return -1;
		}
		if( !utilutil.checkIllegalString(fileName))
		{
			utilutil.showMessage("ファイル名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
			return -1;
		}
		// Proposes the same user text-icon folder that the edit button browses, with png as the
		// extension.
		String defaultPath = EgnStaticDefine.EGG_ENV_USER_POINTICON() + "/" + "user(文字)";
		String defaultExt = "png";
		DUIconSaveDialog dialog = new DUIconSaveDialog(jframe, defaultPath, fileName, "文字画像", defaultExt);
		int status = dialog.getStatus();
		// JFileChooser.APPROVE_OPTION is 0, so the status returned is 0 exactly on approval, which
		// is what the save buttons test for.
		if( status != JFileChooser.APPROVE_OPTION )
		{
			System.out.println("inputIconFileName() CANCEL or ERROR status=" + status );
			return status;
		}
		// =========================================================
		// イメージとしての保存
		// =========================================================
		String pathName = dialog.getPathName();
		// The image is written before the text file; a failed image write returns before any text
		// file is written, while a failed text write leaves the PNG already saved.
		if( !imageSave(pathName) ) return -1;
		// =========================================================
		// テキストファイルとしての保存
		// =========================================================
		if( !textInfoSave(pathName) ) return -1;
		return status;
	}
	private boolean imageSave(String pathFileName)
	{
		try
		{
			BufferedImage image = this.getSaveImage();
			// The same base path gets ".png" here and ".txt" in textInfoSave, the pair the edit
			// button later finds by swapping the extension.
			ImageIO.write(image, "PNG", new File(pathFileName + ".png") );
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	private boolean textInfoSave(String pathFileName)
	{
		String iconText = getIconText();
		String fontName = (String)fontNameBox.getSelectedItem();
		String fontType = (String)fontTypeBox.getSelectedItem();
		String setumeiText = getSetumeiText();
		double expand = getExpand();
		Color mojiLineColor = mojiCompo.getMojiLineColor();
		Color mojiFillColor = mojiCompo.getMojiFillColor();
		// The kind written comes from the label text, not from the lineKind field; both are set
		// together wherever the kind changes.
		int lineKind =getLineKindNo( senshuSelectorLbl.getText());
		// Index + 1 gives the width, e.g. index 2 writes "lineWidth:3".
		int lineWidth = lineWidthChoice.getSelectedIndex()+1;
		Color kukeiLineColor = haikeiCompo.getKukeiLineColor();
		Color kukeiFillColor = haikeiCompo.getKukeiFillColor();

		PrintWriter pw = null;
		try
		{
			File file = new File(pathFileName + ".txt");
			pw = new PrintWriter( new BufferedWriter( new OutputStreamWriter( new FileOutputStream(file,false), "MS932")));
			// One "key:value" line per setting, read back by textIconRead. Expand is written with
			// Double.toString, e.g. "expand:1.25", and colours as "r,g,b,alpha". Written in MS932,
			// as every reader reads it; false replaces any existing file.
			String line = "iconText:"	+ iconText;
			pw.println(line);
			line = "fontName:"	+ fontName;
			pw.println(line);
			line = "fontType:"	+ fontType;
			pw.println(line);
			line = "setumeiText:"	+ setumeiText;
			pw.println(line);
			line = "expand:" + expand;					// 拡大・縮小率
			pw.println(line);
			line = "lineKind:" + lineKind;				// 枠の線種
			pw.println(line);
			line = "lineWidth:" + lineWidth;				// 枠の線幅
			pw.println(line);
			line = "mojiLineColor:"	+ mojiLineColor.getRed() + "," + mojiLineColor.getGreen() + "," + mojiLineColor.getBlue() + "," + mojiLineColor.getAlpha();		// アイコン文字のライン色
			pw.println(line);
			line = "mojiFillColor:"	+ mojiFillColor.getRed() + "," + mojiFillColor.getGreen() + "," + mojiFillColor.getBlue() + "," + mojiFillColor.getAlpha();		// アイコン文字の塗り色
			pw.println(line);
			line = "kukeiLineColor:"	+ kukeiLineColor.getRed() + "," + kukeiLineColor.getGreen() + "," + kukeiLineColor.getBlue() + "," + kukeiLineColor.getAlpha();		// アイコン矩形のライン色
			pw.println(line);
			line = "kukeiFillColor:" + kukeiFillColor.getRed() + "," + kukeiFillColor.getGreen() + "," + kukeiFillColor.getBlue() + "," + kukeiFillColor.getAlpha();		// アイコン矩形の塗り色
			pw.println(line);
			pw.close();
			// PrintWriter does not throw on write errors, so checkError, which still reports after
			// close, is how a failed write reaches the caller.
			if( pw.checkError() ) return false;
		}
		catch(Exception e)
		{
			System.out.println("textInfoSave() e=" + e.toString());
			if( pw != null ) pw.close();
			e.printStackTrace();
			return false;
		}
		return true;
	}
	class CancelBtnAdapter implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Sets CANCEL even after an earlier Save succeeded, since result holds only the latest
			// outcome.
			setResult(CANCEL);
			closing();
		}
	}
	class WinAdapter extends WindowAdapter
	{
		public void windowClosing(WindowEvent we)
		{
			// Closing with the window's close button behaves like Cancel.
			setResult(CANCEL);
			closing();
		}
	}

}
