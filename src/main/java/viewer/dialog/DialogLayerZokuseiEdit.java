/*
 * Shows a modal table with one row per layer from EgnStaticDataBuffer whose getDataHaki() is
 * false, and lets the user edit each row's name, hyojijuni, visibility, minimum and maximum scale
 * and dataHaki flag, or open a draw-attribute dialog for that layer kind. Rows live in NorthPanel,
 * which sits inside a fixed-height viewport; tateSBar and the mouse wheel scroll it by moving
 * NorthPanel upward. The per-row component arrays are parallel and indexed by row (compoIndex),
 * and layerIndexArray maps each row back to its position in the layer list. The two setting
 * buttons run checkLayerData first and then updateLayerComboTreeTitle, which writes the fields
 * back through updateLayerData and rebuilds the layer combo and tree. Because the dialog is modal
 * and the constructor ends with setVisible(true), the constructor does not return until the dialog
 * is hidden.
 */
package viewer.dialog;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import viewer.egn.EgnLayer;
import viewer.egn.EgnLayerDrawInfo;
import viewer.egn.EgnParaIconInfo;
import viewer.egn.EgnStaticDataBuffer;
import viewer.egn.EgnStaticDefine;
import viewer.egn.EgnStaticDrawParameter;
import viewer.egn.EgnUtility;
import viewer.egn.EgnUtilityImage;
import viewer.egn.EgnUtilityUtility;
import viewer.tree.TreeContoroller;

/**
 * The dialog is its own AdjustmentListener, so tateSBar reports scroll changes straight to
 * adjustmentValueChanged below.
 */
public class DialogLayerZokuseiEdit extends JDialog
		 	implements AdjustmentListener  {

	/**
	 * These static font settings are shared by every instance, and font01 is built from them once
	 * when each dialog is created, so later changes to them do not affect an open dialog.
	 */
	private static String fontKind = "";
	private static int fontType = Font.PLAIN;
	private static int fontSize = 12;
	private Font font01 = new Font(fontKind, fontType,fontSize);

	/**
	 * Maps a row index to a position in the layer list. For example, with four layers where only
	 * layer 1 has dataHaki set, it holds {0, 2, 3}. It stays null when no row is built, and
	 * checkLayerData and updateLayerData return early in that case.
	 */
	private int[] layerIndexArray = null;
	/**
	 * The arrays from here to can are parallel per-row component arrays, filled in myLayerInit and
	 * read by index in the check, update and button handlers.
	 */
	private JPanel[] layerPanel = null;
	private JLabel[] fileNamelbl = null;
	private JTextField[] hyojijuni = null;
	private JCheckBox[] visible = null;
	private JTextField[] layerName = null;
	/**
	 * Holds each row's layer name as it was loaded (or as last saved by updateLayerData).
	 * checkLayerData compares against it, so only a changed name goes through the
	 * illegal-character and duplicate checks.
	 */
	private String[] originalLayerName = null;
	private JCheckBox[] dataHaki = null;
	private JTextField[] minScaleName = null;
	private JTextField[] maxScaleName = null;
	private JLabel[] zukeiKind = null;
	private JLabel[] segmentNum = null;
	private JLabel[] zahyoNum = null;
	private JButton[] byougaZokuseiBtn = null;
	/**
	 * Holds each row's colour preview panel. It is repainted after a draw-attribute dialog is
	 * opened so the preview shows the current draw info.
	 */
	private LayerColorCanvas[] can = null;

	private JFrame jframe = null;
	/**
	 * Each component is 23 px tall, placed 3 px down inside a row panel that is 26 px tall, which
	 * leaves a visible gap between rows.
	 */
	private static int GYO_TATE_SIZE_COMPO = 23;
	private static int GYO_TATE_SIZE_PANEL = 26;
	private JButton menuBtn = null;

	/**
	 * This initial bar is replaced in the constructor before use. Its range starts at 0..200 with
	 * a visible amount of 10.
	 */
	private JScrollBar tateSBar = new JScrollBar( JScrollBar.VERTICAL, 0, 10, 0, 200);
	private JPanel baseDataPanel = null;

	private NorthPanel panelNorth = null;

	/**
	 * The viewport shows 12 rows: 12 × 26 = 312 px of row area, plus a 30 px title strip above it.
	 */
	private int MAX_BASE_LINE = 12;
	private int TITLE_TATE_SIZE = 30;

	/**
	 * The constructor builds the whole dialog and only returns after the modal dialog closes. The
	 * btn passed in is highlighted cyan while the dialog is open, and closing() clears that
	 * highlight.
	 */
	public DialogLayerZokuseiEdit(JFrame frm, String title, JButton btn) {
		super(frm, title, true);
		jframe = frm;


		getContentPane().setLayout(null);

		// The height is 26 × 12 + 30 + 75 + 10 = 427 px, which leaves room below the row area for
		// the 36 px button strip placed at basePanel height + 5.
		setSize(1166, (GYO_TATE_SIZE_PANEL * MAX_BASE_LINE) + TITLE_TATE_SIZE + 75 + 10);
		setLocation(EgnStaticDefine.DIALOG_LOCATION_X, EgnStaticDefine.DIALOG_LOCATION_Y);

		if(btn != null){
			menuBtn = btn;
			menuBtn.setBackground(Color.CYAN);
		}


		// Counts the layers whose dataHaki is not set. This must match the number of rows
		// myLayerInit builds, because both the NorthPanel height and the scroll range are derived
		// from it.
		int layerCnt = 0;
		int layerIndex = 0;
		ArrayList list = EgnStaticDataBuffer.getLayerList();
		for(layerIndex = 0; layerIndex < list.size(); layerIndex++){
			EgnLayer layerInfo = (EgnLayer)list.get(layerIndex);
			if(layerInfo.getDataHaki() == false ){
				layerCnt += 1;
			}
		}

		// basePanel holds the title strip and the clipping viewport. The scrollbar and button
		// strip are added to the content pane beside and below it.
		JPanel basePanel = new JPanel();
		basePanel.setLayout(null);
		basePanel.setBounds(0, 0, 1126, (GYO_TATE_SIZE_PANEL * MAX_BASE_LINE) + TITLE_TATE_SIZE);
		getContentPane().add(basePanel);


		TitlePanel titlePanel = new TitlePanel();
		titlePanel.setBounds(0,0,1126,TITLE_TATE_SIZE);
		basePanel.add(titlePanel);

		// baseDataPanel has a fixed 312 px height and clips NorthPanel, so moving NorthPanel to a
		// negative y is what scrolls the rows.
		baseDataPanel = new JPanel();
		baseDataPanel.setLayout(null);
		baseDataPanel.setBounds(0, TITLE_TATE_SIZE, 1126, (GYO_TATE_SIZE_PANEL * MAX_BASE_LINE));
		basePanel.add(baseDataPanel);

		panelNorth = new NorthPanel(layerCnt);
		// The row panel is sized for two more rows than there are layers, which gives the scroll
		// range a little extra travel past the last row.
		panelNorth.setBounds(0, 0, 1126, GYO_TATE_SIZE_PANEL * (layerCnt+2));
		baseDataPanel.add(panelNorth);

		tateSBar = new JScrollBar( JScrollBar.VERTICAL, 0, 10, 0, 200);
		tateSBar.setBackground(new Color(130, 180, 255, 255));
		// The bar sits flush against the right edge of the viewport (x = 0 + 1126) and matches its
		// top and height.
		tateSBar.setBounds(	baseDataPanel.getLocation().x + baseDataPanel.getWidth() - 0 ,
							baseDataPanel.getLocation().y,
							20,
							baseDataPanel.getHeight() + 0);
		tateSBar.setName("tate");
		tateSBar.addAdjustmentListener(this);
		tateSBar.setVisible(true);
		getContentPane().add(tateSBar);

		// The scroll maximum is the row content height minus the viewport height. For 20 layers
		// this is 26 × 22 − 312 = 260, and because the bar keeps a visible amount of 10, its value
		// can reach at most 250. With 10 or fewer layers the result is negative and is clamped to
		// 0, so the rows cannot scroll.
		int max = ((GYO_TATE_SIZE_PANEL * (layerCnt+2)) - baseDataPanel.getHeight());
		if(max < 0){max = 0;}
		tateSBar.setMaximum(max);


		SouthPanel panelSouth = new SouthPanel();
		panelSouth.setBounds(0, basePanel.getHeight() + 5, basePanel.getWidth(), 36);
		getContentPane().add(panelSouth);



		// The wheel listener is registered on the dialog itself and moves the same tateSBar, so
		// wheel scrolling goes through adjustmentValueChanged just like dragging the bar.
		WheelAdapter wheelAdapter = new WheelAdapter();
		this.addMouseWheelListener(wheelAdapter);

		addWindowListener(new WinAdapter());

		setResizable(false);
		setVisible(true);

	}


	/**
	 * Scrolls by shifting NorthPanel up by the bar's value in pixels; a value of 52, for example,
	 * hides the first two 26 px rows. The name test picks out the bar named "tate" in the
	 * constructor, and events from any other bar are ignored.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e){

		Object obj = e.getSource();
		JScrollBar sbar = (JScrollBar)obj;

		String name = sbar.getName();

		if("tate".equals(name)){
			int value = tateSBar.getValue();
			panelNorth.setLocation(0,-value * 1);
			repaint();
			panelNorth.repaint();
			return;
		}
	}


	/**
	 * Every wheel event moves 30 px up or down according to the sign of the rotation, whatever its
	 * size. The result is clamped to 0 at the top and to getMaximum() at the bottom, and the bar's
	 * range model further limits it to the maximum minus the visible amount.
	 */
	public class WheelAdapter implements MouseWheelListener {
		public void mouseWheelMoved(MouseWheelEvent me){

			if(tateSBar == null){
				return;
			}
			int rotation = me.getWheelRotation();

			int value = tateSBar.getValue();
			if(rotation < 0){
				value += -30;
				if(value > 0){
					tateSBar.setValue(value);
				}else{
					tateSBar.setValue(0);
				}
			}else if(rotation > 0){

				value += 30;
				if(value < tateSBar.getMaximum()){
					tateSBar.setValue(value);
				}else{
					tateSBar.setValue(tateSBar.getMaximum());
				}
			}
		}

	}


	/**
	 * Builds the fixed header strip. Its label x positions and widths (3/170, 174/60, 235/60, and
	 * so on up to 1054/70) line up with the row components that myLayerInit places, so any column
	 * change must be made in both places.
	 */
	private class TitlePanel extends JPanel {
		private Color bgCol = null;
		private JLabel layerNameHeaderLbl = null;
		private JLabel hyojijuniHeaderLbl = null;
		private JLabel visibleHeaderLbl = null;
		private JLabel byogaZokuseiHeaderLbl = null;

		public TitlePanel(){
			myTitleInit();
		}
		private void myTitleInit(){

			this.setLayout(null);

			LineBorder border = new LineBorder(Color.BLACK, 1);
			// A null background on an opaque Swing component makes it take its background from its
			// parent, so the header labels show the panel's colour.
			bgCol = null;

			layerNameHeaderLbl = new JLabel("レイヤ名" ,JLabel.CENTER);
			layerNameHeaderLbl.setFont( font01 );
			layerNameHeaderLbl.setOpaque(true);
			layerNameHeaderLbl.setBackground( bgCol );
			layerNameHeaderLbl.setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
			layerNameHeaderLbl.setBorder(border);
			this.add(layerNameHeaderLbl);

			hyojijuniHeaderLbl = new JLabel("表示順位" ,JLabel.CENTER);
			hyojijuniHeaderLbl.setFont( font01 );
			hyojijuniHeaderLbl.setOpaque(true);
			hyojijuniHeaderLbl.setBackground( bgCol );
			hyojijuniHeaderLbl.setBounds(174, 3, 60, GYO_TATE_SIZE_COMPO);
			hyojijuniHeaderLbl.setBorder(border);
			this.add(hyojijuniHeaderLbl);

			visibleHeaderLbl = new JLabel("表示" ,JLabel.CENTER);
			visibleHeaderLbl.setFont( font01 );
			visibleHeaderLbl.setOpaque(true);
			visibleHeaderLbl.setBackground( bgCol );
			visibleHeaderLbl.setBounds(235, 3, 60, GYO_TATE_SIZE_COMPO);
			visibleHeaderLbl.setBorder(border);
			this.add(visibleHeaderLbl);

			JLabel fileNameHeaderLbl = new JLabel("ファイル名" ,JLabel.CENTER);
			fileNameHeaderLbl.setFont( font01 );
			fileNameHeaderLbl.setOpaque(true);
			fileNameHeaderLbl.setBackground( bgCol );
			fileNameHeaderLbl.setBounds(296, 3, 170, GYO_TATE_SIZE_COMPO);
			fileNameHeaderLbl.setBorder(border);
			this.add(fileNameHeaderLbl);

			JLabel dataClearHeaderLbl = new JLabel("ﾃﾞｰﾀ破棄" ,JLabel.CENTER);
			dataClearHeaderLbl.setFont( font01 );
			dataClearHeaderLbl.setOpaque(true);
			dataClearHeaderLbl.setBackground( bgCol );
			dataClearHeaderLbl.setBounds(467, 3, 60, GYO_TATE_SIZE_COMPO);
			dataClearHeaderLbl.setBorder(border);
			this.add(dataClearHeaderLbl);

			JLabel minScaleHeaderLbl = new JLabel("最小ｽｹｰﾙ" ,JLabel.CENTER);
			minScaleHeaderLbl.setFont( font01 );
			minScaleHeaderLbl.setOpaque(true);
			minScaleHeaderLbl.setBackground( bgCol );
			minScaleHeaderLbl.setBounds(528, 3, 80, GYO_TATE_SIZE_COMPO);
			minScaleHeaderLbl.setBorder(border);
			this.add(minScaleHeaderLbl);

			JLabel maxScaleHeaderLbl = new JLabel("最大ｽｹｰﾙ" ,JLabel.CENTER);
			maxScaleHeaderLbl.setFont( font01 );
			maxScaleHeaderLbl.setOpaque(true);
			maxScaleHeaderLbl.setBackground( bgCol );
			maxScaleHeaderLbl.setBounds(609, 3, 80, GYO_TATE_SIZE_COMPO);
			maxScaleHeaderLbl.setBorder(border);
			this.add(maxScaleHeaderLbl);

			JLabel zukeiKindHeaderLbl = new JLabel("図形種別" ,JLabel.CENTER);
			zukeiKindHeaderLbl.setFont( font01 );
			zukeiKindHeaderLbl.setOpaque(true);
			zukeiKindHeaderLbl.setBackground( bgCol );
			zukeiKindHeaderLbl.setBounds(690, 3, 120, GYO_TATE_SIZE_COMPO);
			zukeiKindHeaderLbl.setBorder(border);
			this.add(zukeiKindHeaderLbl);

			JLabel segmentNumHeaderLbl = new JLabel("ﾃﾞｰﾀ個数" ,JLabel.CENTER);
			segmentNumHeaderLbl.setFont( font01 );
			segmentNumHeaderLbl.setOpaque(true);
			segmentNumHeaderLbl.setBackground( bgCol );
			segmentNumHeaderLbl.setBounds(811, 3, 80, GYO_TATE_SIZE_COMPO);
			segmentNumHeaderLbl.setBorder(border);
			this.add(segmentNumHeaderLbl);

			JLabel zahyoTensuHeaderLbl = new JLabel("座標点数" ,JLabel.CENTER);
			zahyoTensuHeaderLbl.setFont( font01 );
			zahyoTensuHeaderLbl.setOpaque(true);
			zahyoTensuHeaderLbl.setBackground( bgCol );
			zahyoTensuHeaderLbl.setBounds(892, 3, 80, GYO_TATE_SIZE_COMPO);
			zahyoTensuHeaderLbl.setBorder(border);
			this.add(zahyoTensuHeaderLbl);

			JLabel dispLbl = new JLabel("表示色" ,JLabel.CENTER);
			dispLbl.setFont( font01 );
			dispLbl.setOpaque(true);
			dispLbl.setBackground( bgCol );
			dispLbl.setBounds(973, 3, 80, GYO_TATE_SIZE_COMPO);
			dispLbl.setBorder(border);
			this.add(dispLbl);

			byogaZokuseiHeaderLbl = new JLabel("描画属性" ,JLabel.CENTER);
			byogaZokuseiHeaderLbl.setFont( font01 );
			byogaZokuseiHeaderLbl.setOpaque(true);
			byogaZokuseiHeaderLbl.setBackground( bgCol );
			byogaZokuseiHeaderLbl.setBounds(1054, 3, 70, GYO_TATE_SIZE_COMPO);
			byogaZokuseiHeaderLbl.setBorder(border);
			this.add(byogaZokuseiHeaderLbl);

		}

	}


	/**
	 * Wraps a single LayerPanel that holds all of the row panels. The NorthPanel is the component
	 * the scrollbar moves.
	 */
	private class NorthPanel extends JPanel {

		public NorthPanel(int layerCnt){
			this.setLayout(null);

			LayerPanel lp = new LayerPanel();
			lp.setBounds(0, 0, 1340, 30 * (layerCnt) );
			this.add(lp);

		}



		private class LayerPanel extends JPanel {

			public LayerPanel(){
				myLayerInit();
			}
			/**
			 * Builds one row panel per layer without dataHaki set. It first counts those layers so
			 * the arrays can be sized to that count, and returns early, leaving every array null,
			 * when the list is empty or every layer has dataHaki set.
			 */
			private void myLayerInit(){
				this.setLayout(null);

				int layerCnt = EgnStaticDataBuffer.getLayerListSize();
				if(layerCnt <= 0){
					return;
				}

				int compoCnt = 0;
				int layerIndex = 0;
				ArrayList layerList = EgnStaticDataBuffer.getLayerList();
				Iterator it = layerList.iterator();
				while(it.hasNext()){
					EgnLayer info = (EgnLayer)it.next();
					if(info.getDataHaki()){
						continue;
					}
					compoCnt += 1;
				}
				if(compoCnt <= 0){
					return;
				}
				layerIndexArray = new int[compoCnt];

				layerPanel = new JPanel[compoCnt];
				fileNamelbl = new JLabel[compoCnt];
				hyojijuni = new JTextField[compoCnt];
				visible = new JCheckBox[compoCnt];
				layerName = new JTextField[compoCnt];
				originalLayerName = new String[compoCnt];

				// dataHaki alone is sized to the full list length, so any slots past the row count
				// stay null. The loops in checkLayerData and updateLayerData stop at
				// layerIndexArray.length and never reach those slots.
				dataHaki = new JCheckBox[layerCnt];
				minScaleName = new JTextField[compoCnt];
				maxScaleName = new JTextField[compoCnt];
				zukeiKind = new JLabel[compoCnt];
				segmentNum = new JLabel[compoCnt];
				zahyoNum = new JLabel[compoCnt];
				byougaZokuseiBtn = new JButton[compoCnt];
				can = new LayerColorCanvas[compoCnt];

				Color bgCol = new Color(0,200,255);
				LineBorder border = new LineBorder(Color.BLACK, 1);

				int compoIndex = 0;
				layerIndex = 0;
				// compoIndex advances only for rows that are actually built, while layerIndex
				// walks the whole list, so the two indexes drift apart after each skipped layer.
				for(layerIndex = 0; layerIndex < layerList.size(); layerIndex++){
					EgnLayer layerInfo = (EgnLayer)layerList.get(layerIndex);
					if(layerInfo.getDataHaki()){
						continue;
					}

					layerIndexArray[compoIndex] = layerIndex;

					layerPanel[compoIndex] = new JPanel();
					layerPanel[compoIndex].setLayout(null);
					// Each row is stacked at compoIndex × 26 px inside LayerPanel. Row 3, for
					// example, starts at y = 78.
					layerPanel[compoIndex].setBounds(0, compoIndex * GYO_TATE_SIZE_PANEL, 1340, GYO_TATE_SIZE_PANEL);
					this.add(layerPanel[compoIndex]);

					layerName[compoIndex] = new JTextField();
					layerName[compoIndex].setText(layerInfo.getLayerName());
					layerName[compoIndex].setToolTipText("レイヤ名：【" + layerInfo.getLayerName() + "】");
					layerName[compoIndex].setOpaque(true);
					layerName[compoIndex].setBounds(3, 3, 170, GYO_TATE_SIZE_COMPO);
					layerName[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(layerName[compoIndex]);
					// Records the loaded name for the comparison in checkLayerData.
					originalLayerName[compoIndex] = layerInfo.getLayerName();

					hyojijuni[compoIndex] = new JTextField();
					// fusenshi and fukidashi layers have no editable display order
					if(layerInfo.getLayerKind()==EgnStaticDefine.LAYER_KIND_FUSENSHI || layerInfo.getLayerKind()==EgnStaticDefine.LAYER_KIND_FUKIDASHI){
						hyojijuni[compoIndex].setText("－－－－");
						hyojijuni[compoIndex].setEditable(false);
					}else{
						hyojijuni[compoIndex].setText(Integer.toString( layerInfo.getHyojiJuni() ));
					}
					hyojijuni[compoIndex].setOpaque(true);
					hyojijuni[compoIndex].setBounds(174, 3, 60, GYO_TATE_SIZE_COMPO);
					hyojijuni[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(hyojijuni[compoIndex]);

					// The visible checkbox starts from getHyoji() and is written back with
					// setHyoji in updateLayerData.
					visible[compoIndex] = new JCheckBox("");
					visible[compoIndex].setSelected(layerInfo.getHyoji());
					visible[compoIndex].setBounds(256, 3, 35, GYO_TATE_SIZE_COMPO);
					layerPanel[compoIndex].add(visible[compoIndex]);

					System.out.println("DialogLayerZokuseiEdit: readHaikeiLayer() layerInfo.getPathFileName()=#" + layerInfo.getPathFileName() + "#");
					System.out.println("DialogLayerZokuseiEdit: readHaikeiLayer() layerInfo.getFileName()=#" + layerInfo.getFileName() + "#");
					fileNamelbl[compoIndex] = new JLabel(layerInfo.getFileName());
					fileNamelbl[compoIndex].setFont(font01);
					fileNamelbl[compoIndex].setOpaque(true);
					fileNamelbl[compoIndex].setBounds(296, 3, 170, GYO_TATE_SIZE_COMPO);
					fileNamelbl[compoIndex].setBorder(border);
					fileNamelbl[compoIndex].setToolTipText("パスファイル名：【" + layerInfo.getPathFileName() + "】");
					layerPanel[compoIndex].add(fileNamelbl[compoIndex]);

					// Every row built here has dataHaki unset, because those layers were skipped
					// above, so this checkbox always starts unchecked.
					dataHaki[compoIndex] = new JCheckBox("");
					dataHaki[compoIndex].setSelected(layerInfo.getDataHaki());
					dataHaki[compoIndex].setBounds(488, 3, 35, GYO_TATE_SIZE_COMPO);
					layerPanel[compoIndex].add(dataHaki[compoIndex]);

					minScaleName[compoIndex] = new JTextField();
					// The scale fields show plain integers, and checkLayerData requires the
					// minimum to be strictly less than the maximum before anything is saved.
					minScaleName[compoIndex].setText(Integer.toString( layerInfo.getMinScale() ));
					minScaleName[compoIndex].setOpaque(true);
					minScaleName[compoIndex].setBounds(528, 3, 80, GYO_TATE_SIZE_COMPO);
					minScaleName[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(minScaleName[compoIndex]);

					maxScaleName[compoIndex] = new JTextField();
					maxScaleName[compoIndex].setText(Integer.toString( layerInfo.getMaxScale()));
					maxScaleName[compoIndex].setOpaque(true);
					maxScaleName[compoIndex].setBounds(609, 3, 80, GYO_TATE_SIZE_COMPO);
					maxScaleName[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(maxScaleName[compoIndex]);

					zukeiKind[compoIndex] = new JLabel("", JLabel.CENTER );
					EgnUtility util = new EgnUtility();
					zukeiKind[compoIndex].setText(util.layerKind2ZukeiKind( layerInfo.getLayerKind() ));
					zukeiKind[compoIndex].setFont( font01 );
					zukeiKind[compoIndex].setBackground( bgCol );
					zukeiKind[compoIndex].setBounds(690, 3, 120, GYO_TATE_SIZE_COMPO);
					zukeiKind[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(zukeiKind[compoIndex]);

					segmentNum[compoIndex] = new JLabel("", JLabel.RIGHT );
					segmentNum[compoIndex].setText( Integer.toString(layerInfo.getSegmentNum()));
					segmentNum[compoIndex].setFont( font01 );
					segmentNum[compoIndex].setBackground( bgCol );
					segmentNum[compoIndex].setBounds(811, 3, 80, GYO_TATE_SIZE_COMPO);
					segmentNum[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(segmentNum[compoIndex]);

					zahyoNum[compoIndex] = new JLabel("", JLabel.RIGHT);
					zahyoNum[compoIndex].setText( Integer.toString(layerInfo.getZahyoNum() ));
					zahyoNum[compoIndex].setFont( font01 );
					zahyoNum[compoIndex].setBackground( bgCol );
					zahyoNum[compoIndex].setBounds(892, 3, 80, GYO_TATE_SIZE_COMPO);
					zahyoNum[compoIndex].setBorder(border);
					layerPanel[compoIndex].add(zahyoNum[compoIndex]);

					// The preview is given the list position rather than the row index, because
					// paintComponent looks up its layer with EgnStaticDataBuffer.getLayer(index).
					can[compoIndex] = new LayerColorCanvas(layerIndex);
					can[compoIndex].setBounds(973, 3, 80, GYO_TATE_SIZE_COMPO);
					layerPanel[compoIndex].add(can[compoIndex]);


					// layer kinds that have an editable drawing attribute dialog
					switch( layerInfo.getLayerKind() ){
						case EgnStaticDefine.LAYER_KIND_POINT:
						case EgnStaticDefine.LAYER_KIND_POLYLINE:
						case EgnStaticDefine.LAYER_KIND_POLYGON:
						case EgnStaticDefine.LAYER_KIND_TEXT:
						case EgnStaticDefine.LAYER_KIND_GAZO:
						case EgnStaticDefine.LAYER_KIND_TENPU:
						case EgnStaticDefine.LAYER_KIND_EXIF:
						case EgnStaticDefine.LAYER_KIND_GPS_WAY:
						case EgnStaticDefine.LAYER_KIND_GPS_RTE:
						case EgnStaticDefine.LAYER_KIND_GPS_TRK:
						case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:
							// The action command carries the row index so the listener can reach
							// this row's button and preview. The listener's constructor also turns
							// that row index into a list position through layerIndexArray, which
							// has already been filled for this row.
							byougaZokuseiBtn[compoIndex] = new JButton("描画属性");
							byougaZokuseiBtn[compoIndex].setActionCommand(Integer.toString(compoIndex));
							byougaZokuseiBtn[compoIndex].setFont(font01);
							byougaZokuseiBtn[compoIndex].setOpaque(true);
							byougaZokuseiBtn[compoIndex].setBounds(1054, 3, 70, GYO_TATE_SIZE_COMPO);
							byougaZokuseiBtn[compoIndex].setBorder(border);
							byougaZokuseiBtn[compoIndex].addActionListener(
									new ByogaZokuseiBtnAdapter(compoIndex, byougaZokuseiBtn[compoIndex]));
							layerPanel[compoIndex].add(byougaZokuseiBtn[compoIndex]);

							break;
						// Other layer kinds get a placeholder button with no listener attached, so
						// clicking it does nothing.
						default:
							byougaZokuseiBtn[compoIndex] = new JButton("－－－－");
							byougaZokuseiBtn[compoIndex].setActionCommand(Integer.toString(compoIndex));
							byougaZokuseiBtn[compoIndex].setFont(font01);
							byougaZokuseiBtn[compoIndex].setOpaque(true);
							byougaZokuseiBtn[compoIndex].setBounds(1054, 3, 70, GYO_TATE_SIZE_COMPO);
							byougaZokuseiBtn[compoIndex].setBorder(border);
							layerPanel[compoIndex].add(byougaZokuseiBtn[compoIndex]);

							break;
					}
					compoIndex += 1;
				}


			}
		}
	}


    /**
     * Draws a small preview of a layer's current draw settings. The layer and its draw info are
     * read again on every paint, so calling repaint() after its attributes change is enough to
     * update it.
     */
    class LayerColorCanvas extends JPanel{
		int index;

		public LayerColorCanvas(){}
		public LayerColorCanvas(int idx){
			index = idx;
		}

		/**
		 * Paints nothing beyond the panel background when the layer or its draw info is missing.
		 * Otherwise it draws a 1 px black frame and then a preview chosen by layer kind; kinds not
		 * listed in the switch keep just the frame. Each colour channel and alpha is passed to new
		 * Color, which accepts only values from 0 to 255.
		 */
		public void paintComponent(Graphics g){
			super.paintComponent(g);
			EgnLayer info = EgnStaticDataBuffer.getLayer(index);
			if (info == null){return;}

			EgnLayerDrawInfo dinfo = info.getLayerDrawInfo();
			if(dinfo == null){return;}
			g.setColor(Color.BLACK);
			g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
			Graphics2D g2d = (Graphics2D)g;
			int fr = dinfo.getFixRedRate();
			int fg = dinfo.getFixGreenRate();
			int fb = dinfo.getFixBlueRate();
			int ft = dinfo.getFixTrans();
			int lr = dinfo.getLineRedRate();
			int lg = dinfo.getLineGreenRate();
			int lb = dinfo.getLineBlueRate();
			int lt = dinfo.getLineTrans();

		    switch (info.getLayerKind()){
				case EgnStaticDefine.LAYER_KIND_POINT:
					drawPoint(g, dinfo );
					break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					{
						Color lineColor = new Color( lr, lg, lb, lt );
						g2d.setColor( lineColor );
						BasicStroke widthStroke = new BasicStroke( dinfo.getLineWidth() );
						g2d.setStroke( widthStroke );
						// A polyline is previewed as a horizontal line across the middle of the
						// panel, inset 10 px at each end, drawn with the configured line width.
						g2d.drawLine(10,getHeight()/2-0, getWidth()-10, getHeight()/2-0);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
				{
					Color fillColor = new Color( fr, fg, fb, ft );
					g2d.setColor( fillColor );
					// A polygon is previewed as a rectangle inset 5 px on each side, filled with
					// the fill colour and then outlined with the line colour using the width and
					// kind that EgnUtility.setLineWidthKind applies.
					g2d.fillRect(5, 5, getWidth()-10, getHeight()-10);

					Color lineColor = new Color( lr, lg, lb, lt );
					g2d.setColor( lineColor );

					EgnUtility util = new EgnUtility();
					util.setLineWidthKind( g, dinfo.getLineWidth(), dinfo.getLineKind() );
					g2d.drawRect(5, 5, getWidth()-10, getHeight()-10);

				}
					break;
				case EgnStaticDefine.LAYER_KIND_TEXT:
					{
						Color fillColor = new Color( fr, fg, fb, ft );
						g2d.setColor( fillColor );

						String fontKind = "";
						int fontType = Font.BOLD;
						int fontSize = 12;
						Font font = new Font(fontKind, fontType, fontSize);
						g2d.setFont(font);

						// Draws sample text with its baseline 7 px above the bottom edge; for the
						// 23 px high panel that is y = 16.
						g2d.drawString("文字列", 24, getHeight()-7);
					}
					break;

				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
					drawPointGPSWay(g,dinfo);
					break;
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
					drawPointGPSRte(g,dinfo);
					break;
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					drawPointGPSTrk(g,dinfo);
					break;

		    }

		}


	    /**
	     * When the GPX_BLUE_MARK parameter is "true", draws either a filled 8 px circle with a 6
	     * px outline (when GPX_KESSEN is also "true") or the triangle from EgnUtility, centred on
	     * the panel, and then returns. Otherwise it draws the PointIconInfo icon, and draws
	     * nothing when there is no icon info or its path is null or empty.
	     */
	    private void drawPoint(Graphics g, EgnLayerDrawInfo layerDrawInfo){

	    	Graphics2D g2d = (Graphics2D)g;

	    	String blueMarkStr = (String)layerDrawInfo.getParameter( "GPX_BLUE_MARK" );
	    	if("true".equals(blueMarkStr)){
	    		String kessen = (String)layerDrawInfo.getParameter( "GPX_KESSEN" );
	    		if("true".equals(kessen)){
					int x = getWidth()/2;
					int y = getHeight()/2;
					g2d.setColor( new Color( 0, 0, 150, 130 ) );
					BasicStroke ws = new BasicStroke( 1 );
					g2d.setStroke( ws );
					g2d.fillArc(x-4,y-4, 8, 8,0,360);
					g2d.setColor(new Color( 0, 0, 150, 130 ));
					g2d.drawArc(x-3,y-3, 6, 6,0,360);
	    		}else{
					int x = getWidth()/2;
					int y = getHeight()/2;

					EgnUtility util = new EgnUtility();
					util.drawPointTriangle(g, x, y, x+10, y);
	    		}
				return;
	    	}

			EgnParaIconInfo iconInfo = (EgnParaIconInfo)layerDrawInfo.getParameter( "PointIconInfo" );
			if(iconInfo == null){
				return;
			}
			if(iconInfo.getIconImageFilePath() == null){
				return;
			}
			if(iconInfo.getIconImageFilePath().length() == 0){
				return;
			}
			drawIconImage( g, this, iconInfo.getIconImageFilePath(), getWidth()/2, getHeight()/2 );

	    }


	    /**
	     * Loads the icon through EgnUtilityImage and draws it at half its natural size, centred on
	     * (px, py). A 32 × 32 icon, for example, becomes 16 × 16 drawn from (px − 8, py − 8). If
	     * loading throws, the error is logged and nothing is drawn.
	     */
	    private void drawIconImage( Graphics gp, JPanel p, String imageFilePath, int px, int py ){
	    	Graphics2D g2d = (Graphics2D)gp;

			Image imageIcon = null;
			try{
				EgnUtilityImage ui = new EgnUtilityImage();
				imageIcon = ui.getPointIconFromFolderOrJar( imageFilePath );

			}catch(Exception e){
				System.out.println("DialogLayerZokuseiEdit: drawIconImage() e=" + e.toString());
				e.printStackTrace();
				return;

			}

			if(imageIcon != null){
				// Image.getWidth and getHeight return −1 while the size is still unknown; −1 / 2
				// truncates to 0, so the image is then drawn with zero size.
				int w = imageIcon.getWidth(p)/2;
				int h = imageIcon.getHeight(p)/2;
				int x = px - (w/2);
				int y = py - (h/2);
				g2d.drawImage( imageIcon, x, y, w, h, p );

			}else{
				// When no image is returned, a dark grey 9 px circle is drawn instead. Its
				// top-left corner is at (px, py), so it sits below and to the right of the centre.
				Color lineColor = new Color( 0, 0, 0, 200 );
				Color fillColor = new Color( 50, 50, 50, 200 );
				g2d.setColor( lineColor );
				g2d.drawArc(px, py, 9, 9, 0, 360);
				g2d.setColor( fillColor );
				g2d.fillArc(px, py, 9, 9, 0, 360);
			}

	    }

	    /**
	     * Uses the same guards as the icon path of drawPoint, but reads the GPSWayPointIconInfo
	     * parameter.
	     */
	    private void drawPointGPSWay(Graphics g, EgnLayerDrawInfo layerDrawInfo){

	    	Graphics2D g2d = (Graphics2D)g;

			EgnParaIconInfo iconInfo = (EgnParaIconInfo)layerDrawInfo.getParameter( "GPSWayPointIconInfo" );
			if(iconInfo == null){
				return;
			}
			if(iconInfo.getIconImageFilePath() == null){
				return;
			}
			if(iconInfo.getIconImageFilePath().length() == 0){
				return;
			}
			drawIconImage( g, this, iconInfo.getIconImageFilePath(), getWidth()/2, getHeight()/2 );

	    }

	    /**
	     * Reads GPS_RTE_POINT_DRAW_KIND. "CircleMark" draws the fixed route circle colour as a
	     * filled 8 px circle with a 6 px outline; "IconImage" draws the GPSRtePointIconInfo icon.
	     * Any other value, including null, leaves only the frame.
	     */
	    private void drawPointGPSRte(Graphics g, EgnLayerDrawInfo layerDrawInfo){
	    	Graphics2D g2d = (Graphics2D)g;

			String gpsTrkPointDrawKind = (String)layerDrawInfo.getParameter( "GPS_RTE_POINT_DRAW_KIND" );

			if("CircleMark".equals(gpsTrkPointDrawKind)){

				g2d.setColor( EgnStaticDefine.GPS_RTE_COLOR_CIRCLE );
				BasicStroke ws = new BasicStroke( 1 );
				g2d.setStroke( ws );
				int x = getWidth()/2;
				int y = getHeight()/2;
				g2d.fillArc(x-4,y-4, 8, 8,0,360);
				g2d.setColor( EgnStaticDefine.GPS_RTE_COLOR_CIRCLE );
				g2d.drawArc(x-3,y-3, 6, 6,0,360);

				return;
			}

			if("IconImage".equals(gpsTrkPointDrawKind)){
				EgnParaIconInfo iconInfo = (EgnParaIconInfo)layerDrawInfo.getParameter( "GPSRtePointIconInfo" );
				if(iconInfo == null){
					return;
				}
				drawIconImage( g, this, iconInfo.getIconImageFilePath(), getWidth()/2, getHeight()/2 );
				return;
			}

	    }

	    /**
	     * Works like drawPointGPSRte, but uses the track parameters and GPS_TRK_COLOR_CIRCLE.
	     */
	    private void drawPointGPSTrk(Graphics g, EgnLayerDrawInfo layerDrawInfo){
	    	Graphics2D g2d = (Graphics2D)g;

			String gpsTrkPointDrawKind = (String)layerDrawInfo.getParameter( "GPS_TRK_POINT_DRAW_KIND" );

			if("CircleMark".equals(gpsTrkPointDrawKind)){

				g2d.setColor( EgnStaticDefine.GPS_TRK_COLOR_CIRCLE );
				BasicStroke ws = new BasicStroke( 1 );
				g2d.setStroke( ws );
				int x = getWidth()/2;
				int y = getHeight()/2;
				g2d.fillArc(x-4,y-4, 8, 8,0,360);
				g2d.setColor( EgnStaticDefine.GPS_TRK_COLOR_CIRCLE );
				g2d.drawArc(x-3,y-3, 6, 6,0,360);

				return;
			}

			if("IconImage".equals(gpsTrkPointDrawKind)){
				EgnParaIconInfo iconInfo = (EgnParaIconInfo)layerDrawInfo.getParameter( "GPSTrkPointIconInfo" );
				if(iconInfo == null){
					return;
				}
				drawIconImage( g, this, iconInfo.getIconImageFilePath(), getWidth()/2, getHeight()/2 );
				return;
			}

	    }

	}



	/**
	 * Runs in two passes. The first asks for confirmation on every row whose dataHaki box is
	 * enabled and checked. If any one is declined, that box is unchecked and false is returned
	 * before anything changes. The second pass applies the checked dataHaki rows and validates
	 * every other row, returning false at the first invalid field with a message shown and, for
	 * number fields, the focus moved there. Because both steps share one loop, a validation
	 * failure on one row stops the loop before any dataHaki rows after it are applied.
	 */
	private boolean checkLayerData( ){

		if(layerIndexArray == null){
			return true;
		}
		if(layerIndexArray.length == 0){
			return true;
		}

		EgnUtilityUtility utilutil = new EgnUtilityUtility();

		for(int compoIndex = 0; compoIndex < layerIndexArray.length; compoIndex++){

			// Rows locked by an earlier press are disabled, so they are not asked about again.
			if(dataHaki[compoIndex].isEnabled() && dataHaki[compoIndex].isSelected()){
				int value = utilutil.showConfirm(
							"「" + layerName[compoIndex].getText() + "」を破棄してもよろしいですか？");
				if(value != JOptionPane.OK_OPTION){
					dataHaki[compoIndex].setSelected(false);
					return false;
				}
			}
		}

		boolean haki = false;
		for(int compoIndex = 0; compoIndex < layerIndexArray.length; compoIndex++){
			// A row locked by an earlier press is still checked, so it takes this branch on every
			// press and setLayerDataHaki is called again for it.
			if(dataHaki[compoIndex].isSelected()){

				int layerIndex = layerIndexArray[compoIndex];

				// This writes to the shared buffer straight away, even though rows later in the
				// loop have not been validated yet.
				EgnStaticDataBuffer.setLayerDataHaki(layerIndex);
				dataHaki[compoIndex].setEnabled(false);
				// A discarded row is locked so it cannot be edited any further.
				layerName[compoIndex].setEnabled(false);
				hyojijuni[compoIndex].setEnabled(false);
				visible[compoIndex].setEnabled(false);
				minScaleName[compoIndex].setEnabled(false);
				maxScaleName[compoIndex].setEnabled(false);
				byougaZokuseiBtn[compoIndex].setEnabled(false);
				haki = true;
				continue;
			}


			// An empty name is rejected for every row, even when the name has not been changed.
			String lname = layerName[compoIndex].getText();
			if(lname == null){
				utilutil.showMessage("レイヤ名を入力して下さい。");
				return false;
			}
			if(lname.length() == 0){
				utilutil.showMessage("レイヤ名を入力して下さい。");
				return false;
			}

			// Only a name that differs from the loaded or last-saved one is checked for illegal
			// characters and for duplicates; a checkLayerNameDuplicate result of false is treated
			// as a clash.
			if(originalLayerName[compoIndex].equals(lname) == false){
				if(utilutil.checkIllegalString(lname) == false){
					utilutil.showMessage("レイヤ名には特殊文字（￥／：，；＊？”＜＞｜）を使用できません。半角英数字、全角文字を使用して下さい。");
					return false;
				}

				EgnUtility util = new EgnUtility();
				if( util.checkLayerNameDuplicate( EgnLayer.KIND_LAYER_EDIT, lname )==false ){
					utilutil.showMessage("このレイヤ名（" + lname + "）はすでに使用されています。");
					return false;
				}
			}

			int idx = layerIndexArray[compoIndex];
			EgnLayer layer = EgnStaticDataBuffer.getLayer(idx);
			// Fusenshi and fukidashi layers show a placeholder instead of a display order, so they
			// are not checked.
			if(layer.getLayerKind()!=EgnStaticDefine.LAYER_KIND_FUSENSHI && layer.getLayerKind()!=EgnStaticDefine.LAYER_KIND_FUKIDASHI){
				String s = hyojijuni[compoIndex].getText();
				if(utilutil.checkInteger(s) == false){
					utilutil.showMessage("表示順位の設定値が不正です。");
					hyojijuni[compoIndex].requestFocus();
					return false;
				}
			}

			// The scale fields are checked for every row, including the kinds whose hyojijuni
			// check is skipped above.
			String s = minScaleName[compoIndex].getText();
			if(utilutil.checkInteger(s) == false){
				utilutil.showMessage("最小スケールの設定値が不正です。");
				minScaleName[compoIndex].requestFocus();
				return false;
			}

			s = maxScaleName[compoIndex].getText();
			if(utilutil.checkInteger(s) == false){
				utilutil.showMessage("最大スケールの設定値が不正です。");
				maxScaleName[compoIndex].requestFocus();
				return false;
			}

			int minScale = Integer.parseInt( minScaleName[compoIndex].getText() );
			int maxScale = Integer.parseInt( maxScaleName[compoIndex].getText() );
			// The maximum must be strictly greater than the minimum, so a minimum of 1000 with a
			// maximum of 1000 is rejected.
			if(minScale >= maxScale){
				utilutil.showMessage("最大スケールは最小スケールより大きい値を設定して下さい。");
				maxScaleName[compoIndex].requestFocus();
				return false;
			}
		}

		return true;
	}


	/**
	 * Deletes the files under EGG_PROJECT()/project/files/layerName and then the folder itself.
	 * The result of folder.delete() is not checked, so true only means that no exception was
	 * thrown.
	 */
	private boolean deletelayerFolder( String project,String layerName){

		String folderName = EgnStaticDefine.EGG_PROJECT() + "/"+project+ "/files/" + layerName;

		try{
			EgnUtilityUtility utilutil = new EgnUtilityUtility();
			utilutil.deleteFilesUnderFolder( folderName );
			File folder = new File(folderName);
			folder.delete();
			return true;

		}catch(Exception e){
			System.out.println("EgnProjectSave: deletelayerFolder() e=" + e.toString());
			e.printStackTrace();
			return false;

		}
	}


	/**
	 * Writes one fixed line of text to the project's project/updateTouchFile.txt and returns
	 * whether the write succeeded.
	 */
	public boolean saveUpdateTouchFile(String project){

		String pathFileName = EgnStaticDefine.EGG_PROJECT() + "/"+project+ "/project/" + "updateTouchFile.txt";

		String biko = "プロジェクト更新ファイル";

		return saveText( pathFileName, biko );

	}


	/**
	 * FileWriter replaces any existing file. FileNotFoundException is caught before IOException
	 * because it is a subclass, and Java rejects a catch that can no longer be reached. The
	 * finally block flushes and closes the writer whether or not the write succeeded; a failure
	 * while closing is only printed and does not change the return value.
	 */
	private boolean saveText( String pathFileName, String biko ){
		boolean ret = true;
		BufferedWriter writer = null;
		try{

			writer = new BufferedWriter( new FileWriter(pathFileName) );
			writer.write(biko, 0, biko.length());
			writer.newLine();

		}catch(FileNotFoundException e){
			System.out.println("saveBiko() FileNotFoundException e=" + e);
			e.printStackTrace();
			ret = false;
		}catch(IOException e){
			System.out.println("saveBiko() IOException e=" + e);
			e.printStackTrace();
			ret = false;
		}finally{
			try{
				if( writer != null ){
					writer.flush();
					writer.close();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return ret;

	}


	/**
	 * Copies each row's fields back into the EgnLayer objects and is meant to run after
	 * checkLayerData has returned true. Checked dataHaki rows are applied again; for every other
	 * row it sets hyojijuni (except for fusenshi and fukidashi layers, whose field only holds a
	 * placeholder), visibility, name and both scales. A field that fails checkInteger returns
	 * false, and any setters already called for that layer stay applied.
	 */
	private boolean updateLayerData(){

		if(layerIndexArray == null){
			return true;
		}
		if(layerIndexArray.length == 0){
			return true;
		}

		ArrayList layerList = EgnStaticDataBuffer.getLayerList();
		for(int compoIndex = 0; compoIndex < layerIndexArray.length; compoIndex++){
			if(dataHaki[compoIndex].isSelected()){
				int layerIndex = layerIndexArray[compoIndex];
				EgnStaticDataBuffer.setLayerDataHaki(layerIndex);
				dataHaki[compoIndex].setEnabled(false);

			}else{
				String lname = layerName[compoIndex].getText();
				// Saving the name as the new baseline means a later press of either button does
				// not check an unchanged name for duplicates again.
				originalLayerName[compoIndex] = lname;

				int layerIndex = layerIndexArray[compoIndex];
				EgnLayer layerInfo = (EgnLayer)layerList.get(layerIndex);

				EgnUtilityUtility utilUtil = new EgnUtilityUtility();

				int idx = layerIndexArray[compoIndex];
				EgnLayer layer = EgnStaticDataBuffer.getLayer(idx);
				if(layer.getLayerKind()!=EgnStaticDefine.LAYER_KIND_FUSENSHI && layer.getLayerKind()!=EgnStaticDefine.LAYER_KIND_FUKIDASHI){
					String s = hyojijuni[compoIndex].getText();
					if(utilUtil.checkInteger(s) == false){
						return false;
					}
					layerInfo.setHyojiJuni( utilUtil.parseInt(s) );
				}

				layerInfo.setHyoji( visible[compoIndex].isSelected() );

				layerInfo.setLayerName( layerName[compoIndex].getText() );

				String s = minScaleName[compoIndex].getText();
				if(utilUtil.checkInteger(s) == false){
					return false;
				}
				layerInfo.setMinScale( utilUtil.parseInt(s) );

				s = maxScaleName[compoIndex].getText();
				if(utilUtil.checkInteger(s) == false){
					return false;
				}
				layerInfo.setMaxScale( utilUtil.parseInt(s) );

			}
		}

		return true;
	}



	/**
	 * Validates, saves and repaints the tool tabs and drawing panel, but leaves the dialog open,
	 * so the user can keep editing after an apply.
	 */
	class SetteiBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e){
			if(checkLayerData() == false){
				return;
			}
			updateLayerComboTreeTitle();

			EgnStaticDrawParameter.getToolMenuJTabbedPane().repaint();
			EgnStaticDrawParameter.getDrawPanel().repaint();
		}
	}


	/**
	 * Does the same as SetteiBtnAdapter and then closes the dialog. If validation fails, the
	 * dialog stays open.
	 */
	class SetteiEndBtnAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e){
			if(checkLayerData() == false){
				return;
			}
			updateLayerComboTreeTitle();

			EgnStaticDrawParameter.getToolMenuJTabbedPane().repaint();
			EgnStaticDrawParameter.getDrawPanel().repaint();

			closing();

		}
	}


	/**
	 * updateLayerData must run first so that the layer combo and tree are rebuilt from the updated
	 * buffer. The tree's target node is then cleared.
	 */
	private void updateLayerComboTreeTitle(){

		updateLayerData();

		EgnStaticDataBuffer.remakeLayerCombo();


		TreeContoroller.updateLayerTree();
		TreeContoroller.setTargetNode(null);
	}


	/**
	 * Opens the draw-attribute dialog that matches the layer kind of the clicked row and then
	 * repaints every preview.
	 */
	class ByogaZokuseiBtnAdapter implements ActionListener {
		private int layerIndex = -1;

		public ByogaZokuseiBtnAdapter(){}
		public ByogaZokuseiBtnAdapter(int compoIndex, JButton btn){
			// The list position is fixed when the listener is created. This relies on
			// layerIndexArray already holding this row's entry, which myLayerInit sets before
			// adding the listener.
			layerIndex = layerIndexArray[compoIndex];
		}

		public void actionPerformed(ActionEvent e){

			String cmd = e.getActionCommand();
			// The row index comes back from the button's action command and is used to reach this
			// row's button and preview in the parallel arrays.
			int compoIndex = new Integer( cmd );
			byougaZokuseiBtn[compoIndex].setBackground(Color.CYAN);

			EgnLayer layerInfo = EgnStaticDataBuffer.getLayer(layerIndex);
			if(layerInfo == null){
				return;
			}

			int layerKind = layerInfo.getLayerKind();
			switch(layerKind){
				case EgnStaticDefine.LAYER_KIND_POINT:
					{

						// A point layer opens the GPX dialog only when its GPX parameter is
						// exactly "true". A missing parameter or any other value opens the plain
						// point dialog.
						String gpx = (String)layerInfo.getLayerDrawInfo().getParameter( "GPX" );
						if(gpx == null){
							new DialogDrawAttributePoint(jframe, null, "レイヤ描画情報編集（点）", byougaZokuseiBtn[compoIndex], layerInfo, 20);

						}else if("true".equals(gpx)){
							new DialogDrawAttributePointGpx(jframe, null, "レイヤ描画情報編集（GPX）", byougaZokuseiBtn[compoIndex], layerInfo);

						}else{

							new DialogDrawAttributePoint(jframe, null, "レイヤ描画情報編集（点）", byougaZokuseiBtn[compoIndex], layerInfo, 20);
						}


					}
					break;
				case EgnStaticDefine.LAYER_KIND_POLYLINE:
					{

						// The polyline, polygon, text, gazo, tenpu and exif dialogs receive this
						// row's preview panel, while the point, GPS and overlay dialogs receive
						// null or no preview panel.
						new DialogDrawAttributePolyline(jframe, can[compoIndex],"レイヤ描画情報編集（線）", byougaZokuseiBtn[compoIndex], layerInfo, 20);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_POLYGON:
					{
						new DialogDrawAttributePolygon(jframe, can[compoIndex],"レイヤ描画情報編集（面）", byougaZokuseiBtn[compoIndex], layerInfo, 20);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_TEXT:
					{
						new DialogDrawAttributeText(jframe, can[compoIndex],"レイヤ描画情報編集（文字）", byougaZokuseiBtn[compoIndex], layerInfo);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_GAZO:
					{
						new DialogDrawAttributeGazo( jframe, can[compoIndex], byougaZokuseiBtn[compoIndex], layerInfo);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_TENPU:
					{
						new DialogDrawAttributeTenpu(jframe, can[compoIndex], "レイヤ描画情報編集（添付ファイル）", byougaZokuseiBtn[compoIndex], layerInfo);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_EXIF:
					{
						new DialogDrawAttributeExif(jframe, can[compoIndex], byougaZokuseiBtn[compoIndex], layerInfo);
					}
					break;
				case EgnStaticDefine.LAYER_KIND_GPS_WAY:
					new DialogDrawAttributeGPSWay(jframe, null, "レイヤ描画情報編集（GPS-Way）", byougaZokuseiBtn[compoIndex], layerInfo);
					break;
				case EgnStaticDefine.LAYER_KIND_GPS_RTE:
					new DialogDrawAttributeGPSRte(jframe, null, "レイヤ描画情報編集（GPS-Rte）", byougaZokuseiBtn[compoIndex], layerInfo);
					break;
				case EgnStaticDefine.LAYER_KIND_GPS_TRK:
					new DialogDrawAttributeGPSTrk(jframe, null, "レイヤ描画情報編集（GPS-Trk）", byougaZokuseiBtn[compoIndex], layerInfo);
					break;
				case EgnStaticDefine.LAYER_KIND_OVERLAYGAZO:

					new DialogDrawAttributeOverlayGazo( jframe, byougaZokuseiBtn[compoIndex], layerInfo);
					break;

			}

			// The check guards against can being null, which only happens when no rows were built.
			if(can != null){
				for(int i=0; i<can.length; i++){
					can[i].repaint();
				}
			}
		}
	}


	/**
	 * Clears the menu button highlight set by the constructor, then hides and disposes of the
	 * dialog. This is the single close path for the cancel button, the set-and-close button and
	 * the window close box.
	 */
	private void closing(){

		if(menuBtn != null){
			menuBtn.setBackground(null);
		}
		setVisible(false);
    	dispose();
	}


	/**
	 * Holds the three bottom buttons. The two setting buttons have their own adapters, and only
	 * the cancel button, identified by its "CANCEL" action command, is handled here.
	 */
	private class SouthPanel extends JPanel implements ActionListener {

		public SouthPanel(){
			myInit();
		}
		private void myInit(){

			this.setLayout(null);
			JButton tekiyoBtn = new JButton("設定");
			tekiyoBtn.setFont( font01 );
			tekiyoBtn.setBounds( 395, 3, 100, 30 );
			tekiyoBtn.addActionListener( new SetteiBtnAdapter() );
			this.add(tekiyoBtn);

			JButton tekiyoEndBtn = new JButton("設定・終了");
			tekiyoEndBtn.setFont( font01 );
			tekiyoEndBtn.setBounds( 505, 3, 100, 30 );
			tekiyoEndBtn.addActionListener( new SetteiEndBtnAdapter() );
			this.add(tekiyoEndBtn);

			JButton cancelBtn = new JButton("閉じる");
			cancelBtn.setActionCommand("CANCEL");
			cancelBtn.setFont( font01 );
			cancelBtn.setBounds( 615, 3, 100, 30 );
			cancelBtn.addActionListener( this );
			this.add(cancelBtn);

		}

		public void actionPerformed(ActionEvent e){

			String cmd = e.getActionCommand();
			// Any action command other than "CANCEL" is ignored here.
			if(cmd.equals("CANCEL")){
				closing();
			}
		}
	}


	/**
	 * Closing the window from its title bar goes through closing() without saving, just like the
	 * cancel button.
	 */
	class WinAdapter extends WindowAdapter{
		public void windowClosing(WindowEvent we){
			closing();
		}
	}

}
